package cse.unl.edu.test;

/*
 * Write a class called Account.java in the package cse.unl.edu.test that has a field for the balance.
 * In the Account class, make a method called setBalance which sets the balance, getBalance which gets
 * the balance, withdraw which subtracts the given amount from the existing balance and updates the
 * balance, deposit which gives the given amount to the existing balance and updates the balance.
 */
public class Account {

	/**
	 * The balance has no lower bound and can go below zero.
	 */
	private double balance;
	
	/**
	 * The starting amount is stored as given, including negative values.
	 */
	public Account(double amt){
		this.balance = amt;
	}

	public double getBalance() {
		return balance;
	}
	
	public void setBalance(double amt) {
		this.balance = amt;
	}
	
	public void deposit(double amt) {
		synchronized(this){
			double tmpAmt = this.balance;
			this.balance = tmpAmt + amt;
		}
	}
	
	/**
	 * Nothing checks the amount against the current balance, so withdrawing 150 from 100 leaves
	 * -50.
	 */
	public void withdraw(double amt) {
		synchronized(this){
			double tmpAmt = this.balance;
			this.balance = tmpAmt - amt;
		}
	}

	
}

/*
 * Checks that withdrawing then depositing the same amount leaves the starting balance unchanged.
 */
package cse.unl.edu.test;

public class TestAccount {
	
	public static void balanceTest(){
		Account account = new Account(10000.0);
		account.withdraw(100.0);
		account.deposit(100.0);
		// Exact equality holds here because these whole-number doubles add and subtract without
		// rounding; the check runs only with assertions enabled.
		assert account.getBalance()==10000.0;		
	}

}

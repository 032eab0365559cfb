package cse.unl.edu.test;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AccountTest {

	@Test
	public void depositAndWithdrawUpdateTheBalanceWithNoLowerBound() {
		Account account = new Account(100.0);
		account.deposit(25.0);
		account.withdraw(150.0);
		assertEquals(-25.0, account.getBalance(), 0.0);
	}
}

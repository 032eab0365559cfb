/*
 * Checks Account in two ways: one thread overdrawing it, then two threads updating it at once,
 * where any lost update changes the exact final total.
 */
package cse.unl.edu.test;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AccountTest {

	@Test
	public void depositAndWithdrawUpdateTheBalanceWithNoLowerBound() {
		Account account = new Account(100.0);
		account.deposit(25.0);
		account.withdraw(150.0);
		// 100 + 25 - 150 gives -25, so the overdrawing withdrawal still applies.
		assertEquals(-25.0, account.getBalance(), 0.0);
	}

	@Test
	public void depositsAndWithdrawalsFromTwoThreadsAreAllKept() throws Exception {
		Account account = new Account(0.0);
		Thread depositor = new Thread(() -> {
			for (int i = 0; i < 200000; i++) {
				account.deposit(2.0);
			}
		});
		depositor.start();
		for (int i = 0; i < 200000; i++) {
			account.withdraw(1.0);
		}
		depositor.join();
		// 200000 × 2 - 200000 × 1 = 200000, with whole numbers keeping the double sum exact.
		assertEquals(200000.0, account.getBalance(), 0.0);
	}
}

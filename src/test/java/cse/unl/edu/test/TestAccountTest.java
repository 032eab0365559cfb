/*
 * Runs TestAccount.balanceTest, first failing unless Java assertions are enabled for the
 * TestAccount class.
 */
package cse.unl.edu.test;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TestAccountTest {

	@Test
	public void balanceTestPassesWithAssertionsOn() {
		assertTrue("assertions must be on for balanceTest to check anything",
				TestAccount.class.desiredAssertionStatus());
		TestAccount.balanceTest();
	}
}

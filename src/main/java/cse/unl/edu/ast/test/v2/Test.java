/*
 * Two integer methods; callSmall passes i or j through small, depending on i's sign.
 */
package cse.unl.edu.ast.test.v2;

public class Test {
	public int small(int i) {
		// Zero takes the else branch, so small(0) returns -2.
		if (i > 0)
			return i;
		else
			return i - 2;
	}
	
	public int callSmall(int i, int j) {
		int k = 9;
		if (i < 0) {
			k = small(i) + 1;
			j = j + 1;
		}		
		else {
			k = small(j);
		}
			
		return k;
	}
}

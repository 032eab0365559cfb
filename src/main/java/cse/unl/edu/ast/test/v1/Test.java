package cse.unl.edu.ast.test.v1;

/**
 * Small sample class whose two methods exist only to be parsed; it is the original version of
 * the v2 class, which updates j in callSmall.
 */
public class Test {
	public int small(int i) {
		if (i > 0)
			return i;
		else
			return i - 2;
	}
	
	public int callSmall(int i, int j) {
		int k = 9;
		if (i < 0) {
			// For negative i small returns i - 2, so k is i - 1; i = -3 gives -4.
			k = small(i) + 1;
		}		
		else {
			k = small(j);
		}
			
		return k;
	}
}

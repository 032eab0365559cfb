package cse.unl.edu.ast;

/*
 * A static initialization block: it runs once, when its class is initialized. Static blocks are
 * only ever paired with static blocks.
 */
public class StaticBlock extends InitializationBlock {

	public StaticBlock(int index) {
		// The index counts all initialization blocks of the class, static or not.
		super(index);
	}
}

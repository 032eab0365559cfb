package cse.unl.edu.ast;

import com.sun.source.tree.Tree;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * A single-entry single-exit region of a method body or an initialization block: either a run of
 * plain statements, or the head of one compound statement (an if, a loop, a try, a switch, a
 * synchronized or a nested block), whose inner statement lists make up its child blocks.
 * Positions are character offsets in the source file; lines are 1-based and follow the positions.
 */
public class SESEBlock {

	/**
	 * Indexed by changeType, so the order must stay that of the codes 0 to 5; a change type
	 * outside 0..5 makes getChangeTypeString throw.
	 */
	private static final String[] CHANGE_TYPES = {"UNCHANGED", "MOVED", "MODIFIED", "ADDED", "REMOVED", "CHANGED"};

	/** The source the block lies in; its compilation unit gives the line map */
	private JavaSourceTreeInfo source;

	/** Place in its owner's list of blocks, in source order from 0 */
	private int index;

	/** SEQUENCE for a run of statements, else the kind of the compound statement */
	private String kind;

	/** Which statement list of its parent the block lies in: 0 for the first (a then part, a
	 * loop or try body), 1 for the next (an else part, the first catch), and so on */
	private int type;

	private long startPosition;

	/** Offset just past the block's last character */
	private long endPosition;

	/** Column of the block's last character on its end line */
	private long endCharPosition;

	/** 0 unchanged, 1 moved, 2 modified, 3 added, 4 removed, 5 merged from changed blocks */
	private int changeType = 0;

	/** Index of the partner block in the other version's list, -1 for none */
	private int matchedTo = -1;

	private SESEBlock parent;

	private Vector<SESEBlock> children = new Vector<SESEBlock>();

	private Vector<Tree> statements = new Vector<Tree>();

	/** The text the block is compared by: its statements as parsed, without layout or comments */
	private String code = "";

	private boolean hasLoops = false;

	private boolean hasAsserts = false;

	private boolean hasNonLinearArithmetic = false;

	private List<Integer> assertStatements = new ArrayList<Integer>();

	/**
	 * Creates the block and adds it to its parent's children.
	 */
	public SESEBlock(JavaSourceTreeInfo source, SESEBlock parent, String kind, int type, int index,
			long startPosition) {
		this.source = source;
		// Null for a block at the top of a method or initialization block.
		this.parent = parent;
		this.kind = kind;
		this.type = type;
		this.index = index;
		this.startPosition = startPosition;
		if (parent != null) {
			// Creating a block is enough to link it into its parent's children; adding it again
			// would list it twice.
			parent.getChildren().add(this);
		}
	}

	private int line(long position) {
		// Positions must be offsets in the compilation unit of source.
		return (int) source.getCompileTree().getLineMap().getLineNumber(position);
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getKind() {
		return kind;
	}

	public int getType() {
		return type;
	}

	public int getStartLine() {
		return line(startPosition);
	}

	public int getEndLine() {
		// endPosition is exclusive, so the last character sits at endPosition - 1: a block
		// covering offsets 40 to 59 has endPosition 60, and its end line is that of offset 59.
		return line(endPosition - 1);
	}

	public long getStartPosition() {
		return startPosition;
	}

	public long getEndPosition() {
		return endPosition;
	}

	public void setEndPosition(long endPosition) {
		this.endPosition = endPosition;
	}

	public long getEndCharPosition() {
		return endCharPosition;
	}

	public void setEndCharPosition(long endCharPosition) {
		this.endCharPosition = endCharPosition;
	}

	public int getChangeType() {
		return changeType;
	}

	public void setChangeType(int changeType) {
		this.changeType = changeType;
	}

	public String getChangeTypeString() {
		return CHANGE_TYPES[changeType];
	}

	public int getMatchedTo() {
		return matchedTo;
	}

	public void setMatchedTo(int matchedTo) {
		this.matchedTo = matchedTo;
	}

	public SESEBlock getParent() {
		return parent;
	}

	public Vector<SESEBlock> getChildren() {
		return children;
	}

	public Vector<Tree> getStatements() {
		return statements;
	}

	public String getCode() {
		return code;
	}

	public void addCode(String text) {
		// No separator comes before the first text, so blocks built from the same statements get
		// equal code, which is what the matching compares.
		code = code.isEmpty() ? text : code + "\n" + text;
	}

	public boolean hasLoops() {
		return hasLoops;
	}

	public void setHasLoops(boolean hasLoops) {
		this.hasLoops = hasLoops;
	}

	public boolean hasAsserts() {
		return hasAsserts;
	}

	public void setHasAsserts(boolean hasAsserts) {
		this.hasAsserts = hasAsserts;
	}

	/**
	 * The lines of the block's assert statements.
	 */
	public List<Integer> getAssertStatements() {
		return assertStatements;
	}

	public boolean hasNonLinearArithmetic() {
		return hasNonLinearArithmetic;
	}

	public void setHasNonLinearArithmetic(boolean hasNonLinearArithmetic) {
		this.hasNonLinearArithmetic = hasNonLinearArithmetic;
	}

	@Override
	public String toString() {
		return kind + " lines " + getStartLine() + "-" + getEndLine() + ", " + getChangeTypeString()
				+ ", matched to " + matchedTo + System.getProperty("line.separator") + code;
	}
}

/*
 * Mutable holder implementing JavaSourceTree that narrows getTree to return a ClassTree. Each of
 * the three fields starts null and is filled only by its setter, so every getter returns null
 * until its matching setter has run.
 */
package cse.unl.edu.ast;

import com.sun.source.tree.ClassTree;
import com.sun.source.tree.CompilationUnitTree;
import com.sun.source.util.SourcePositions;

public class JavaSourceTreeInfo implements JavaSourceTree {

	private ClassTree tree = null;
	private CompilationUnitTree compileTree = null;
	private SourcePositions sourcePos = null;
	
	@Override
	public CompilationUnitTree getCompileTree() {
		return compileTree;
	}
	
	public void setCompileTree(CompilationUnitTree compileTree) {
		this.compileTree = compileTree;
	}
	
	@Override
	public ClassTree getTree() {
		return tree;
	}
	
	public void setTree(ClassTree tree) {
		this.tree = tree;
	}
	
	@Override
	public SourcePositions getSourcePos() {
		return sourcePos;
	}
	
	public void setSourcePos(SourcePositions sourcePos) {
		this.sourcePos = sourcePos;
	}
}

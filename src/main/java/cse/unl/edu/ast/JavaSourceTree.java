/*
 * Exposes a parsed compilation unit, one tree inside it, and the source positions locating its
 * nodes.
 */
package cse.unl.edu.ast;

import com.sun.source.tree.CompilationUnitTree;
import com.sun.source.tree.Tree;
import com.sun.source.util.SourcePositions;

public interface JavaSourceTree {
	
	public CompilationUnitTree getCompileTree();
	public Tree getTree();
	public SourcePositions getSourcePos();
}

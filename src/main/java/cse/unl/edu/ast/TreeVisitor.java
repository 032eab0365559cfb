package cse.unl.edu.ast;

import com.sun.source.tree.BinaryTree;
import com.sun.source.tree.BlockTree;
import com.sun.source.tree.CaseTree;
import com.sun.source.tree.CatchTree;
import com.sun.source.tree.ClassTree;
import com.sun.source.tree.CompilationUnitTree;
import com.sun.source.tree.CompoundAssignmentTree;
import com.sun.source.tree.DoWhileLoopTree;
import com.sun.source.tree.EnhancedForLoopTree;
import com.sun.source.tree.ExpressionTree;
import com.sun.source.tree.ForLoopTree;
import com.sun.source.tree.IfTree;
import com.sun.source.tree.LabeledStatementTree;
import com.sun.source.tree.LiteralTree;
import com.sun.source.tree.MethodTree;
import com.sun.source.tree.ParenthesizedTree;
import com.sun.source.tree.SwitchTree;
import com.sun.source.tree.SynchronizedTree;
import com.sun.source.tree.Tree;
import com.sun.source.tree.TryTree;
import com.sun.source.tree.VariableTree;
import com.sun.source.tree.WhileLoopTree;
import com.sun.source.util.TreePathScanner;
import com.sun.source.util.TreeScanner;
import com.sun.source.util.Trees;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.tools.Diagnostic;

/**
 * The scanner that ASTGenerator runs on each top-level class of a compiled file. It builds the
 * JavaClassInfo model of the version it scans: the first top-level class is the file's main
 * class, and every other class of the file, top-level, nested or local to a method, is listed in
 * the main class's getAllClasses(). Anonymous classes and lambdas stay part of the statement that
 * holds them. With doCompare set, the scanned version is the modified one: its model becomes
 * classInfo2, and each of its classes is matched against the original model, classInfo1, setting
 * partners and change types on both sides.
 */
public class TreeVisitor extends TreePathScanner<Void, Trees> {

	/**
	 * Only the head block of one of these statements gets hasLoops; the blocks of its body do not.
	 */
	private static final Set<Tree.Kind> LOOPS = EnumSet.of(Tree.Kind.WHILE_LOOP, Tree.Kind.DO_WHILE_LOOP,
			Tree.Kind.FOR_LOOP, Tree.Kind.ENHANCED_FOR_LOOP);

	/**
	 * Addition and subtraction never count; these count only when no operand is a literal, as
	 * nonLinear checks.
	 */
	private static final Set<Tree.Kind> NON_LINEAR = EnumSet.of(Tree.Kind.MULTIPLY, Tree.Kind.DIVIDE,
			Tree.Kind.REMAINDER, Tree.Kind.MULTIPLY_ASSIGNMENT, Tree.Kind.DIVIDE_ASSIGNMENT,
			Tree.Kind.REMAINDER_ASSIGNMENT);

	/** The original version's main class */
	private JavaClassInfo classInfo1 = null;

	/** The modified version's main class, built when doCompare is set */
	private JavaClassInfo classInfo2 = null;

	private boolean doCompare = false;

	private Trees trees;

	/** The classes built by the current scan */
	private List<JavaClassInfo> scanned = new ArrayList<JavaClassInfo>();

	public JavaClassInfo getClassInfo1() {
		return classInfo1;
	}

	public void setClassInfo1(JavaClassInfo classInfo1) {
		this.classInfo1 = classInfo1;
	}

	public JavaClassInfo getClassInfo2() {
		return classInfo2;
	}

	public void setDoCompare(boolean doCompare) {
		this.doCompare = doCompare;
	}

	/**
	 * Builds the model of one top-level class and the classes inside it; the first one scanned is
	 * the main class of its version.
	 */
	@Override
	public Void visitClass(ClassTree tree, Trees trees) {
		// Nested and local classes are modelled by buildClass, so this returns without calling
		// super: scanning on would visit them a second time.
		this.trees = trees;
		CompilationUnitTree unit = getCurrentPath().getCompilationUnit();
		String name = tree.getSimpleName().toString();
		// In the default package the name stays the simple one, e.g. "A"; in package p.q it
		// becomes "p.q.A".
		if (unit.getPackageName() != null) {
			name = unit.getPackageName() + "." + name;
		}
		JavaClassInfo main = doCompare ? classInfo2 : classInfo1;
		// Only this top-level class is matched below; classes paired by earlier scans keep their
		// partners.
		scanned.clear();
		JavaClassInfo info = buildClass(tree, name, unit, main);
		// The first top-level class scanned becomes the main one; later ones find main set and are
		// listed in it by buildClass.
		if (main == null && doCompare) {
			classInfo2 = info;
		} else if (main == null) {
			classInfo1 = info;
		}
		if (doCompare) {
			matchScanned();
		}
		return null;
	}

	/**
	 * Models a class and, through its members, the classes declared in it. Each class but the
	 * main one is added to the main class's list.
	 */
	private JavaClassInfo buildClass(ClassTree tree, String name, CompilationUnitTree unit, JavaClassInfo main) {
		JavaClassInfo info = new JavaClassInfo();
		info.setName(name);
		info.setModifiers(tree.getModifiers().getFlags());
		info.setInterface(tree.getKind() == Tree.Kind.INTERFACE || tree.getKind() == Tree.Kind.ANNOTATION_TYPE);
		for (Tree type : tree.getImplementsClause()) {
			// Only the implements clause as written is looked at: "Serializable" and
			// "java.io.Serializable" match, "MySerializable" does not, and an inherited
			// Serializable is not seen.
			info.setSerializable(info.isSerializable() || type.toString().matches("(.*\\.)?Serializable"));
		}
		if (main != null) {
			main.getAllClasses().add(info);
		}
		scanned.add(info);

		JavaSourceTreeInfo source = new JavaSourceTreeInfo();
		source.setTree(tree);
		source.setCompileTree(unit);
		source.setSourcePos(trees.getSourcePositions());
		// Classes inside this one are listed in the main class, which for a top-level main class
		// is this one; the main class is never in its own list.
		main = (main == null) ? info : main;
		for (Tree member : tree.getMembers()) {
			if (member instanceof ClassTree) {
				buildClass((ClassTree) member, name + "." + ((ClassTree) member).getSimpleName(), unit, main);
			} else if (member instanceof MethodTree) {
				addMethod(info, (MethodTree) member, source, main);
			} else if (member instanceof VariableTree) {
				// Fields are compared by this printed text, not by the source characters.
				info.addField((VariableTree) member, member.toString());
			} else if (member instanceof BlockTree) {
				BlockTree block = (BlockTree) member;
				int index = info.getInitializationBlocks().size();
				InitializationBlock init = block.isStatic() ? new StaticBlock(index) : new InitializationBlock(index);
				init.setOwningClass(info);
				info.getInitializationBlocks().add(init);
				// No method is passed, so local variables are not recorded and a class declared in
				// an initialization block is not modelled.
				addBlocks(block.getStatements(), null, 0, init.getCodeSequences(), source, null, main);
			}
		}
		return info;
	}

	/**
	 * Models a method or a constructor; a constructor is named after its class. A constructor
	 * that the compiler made for a class without one has no source and so no blocks.
	 */
	private void addMethod(JavaClassInfo owner, MethodTree tree, JavaSourceTreeInfo source, JavaClassInfo main) {
		Method method = new Method();
		// javac gives a constructor no return type.
		boolean constructor = tree.getReturnType() == null;
		method.setConstructor(constructor);
		method.setName(constructor ? source.getTree().getSimpleName().toString() : tree.getName().toString());
		method.setModifiers(tree.getModifiers().getFlags());
		method.setReturnType(constructor ? "" : tree.getReturnType().toString());
		method.setOwningClass(owner);
		method.setMethodTree(tree);
		for (VariableTree parameter : tree.getParameters()) {
			method.addParameterType(parameter.getType().toString());
			method.addParameterName(parameter.getName().toString());
		}
		for (ExpressionTree exception : tree.getThrows()) {
			method.addException(exception.toString());
		}
		List<Method> methods = constructor ? owner.getConstructors() : owner.getMethods();
		// Constructors and methods are numbered separately; a partner's matchedTo indexes into the
		// list of the same kind.
		method.setIndex(methods.size());
		methods.add(method);

		// A constructor javac added for a class without one has no end position.
		if (source.getSourcePos().getEndPosition(source.getCompileTree(), tree) == Diagnostic.NOPOS) {
			if (constructor) {
				method.setDefaultConstructorName("defaultConstructor");
			}
		} else if (tree.getBody() != null) {
			addBlocks(tree.getBody().getStatements(), null, 0, method.getBody(), source, method, main);
		}
	}

	/**
	 * Splits one statement list into blocks, which become children of parent. Plain statements
	 * in a row form one block; a compound statement forms a block of its own, its head, and its
	 * inner statement lists are split in turn. Blocks are added in source order. A class
	 * declared among the statements of a method is modelled too, as a local class of that method.
	 */
	private void addBlocks(List<? extends Tree> statements, SESEBlock parent, int type, List<SESEBlock> blocks,
			JavaSourceTreeInfo source, Method method, JavaClassInfo main) {
		SESEBlock run = null;
		for (Tree statement : statements) {
			String label = "";
			Tree inner = statement;
			// Labels are peeled so a labelled loop is still split like a loop; e.g. "a: b: while"
			// gives the label "a: b: ", kept in the head's code.
			while (inner instanceof LabeledStatementTree) {
				label += ((LabeledStatementTree) inner).getLabel() + ": ";
				inner = ((LabeledStatementTree) inner).getStatement();
			}
			List<Tree> head = new ArrayList<Tree>();
			List<Tree> rest = new ArrayList<Tree>();
			List<List<? extends Tree>> bodies = new ArrayList<List<? extends Tree>>();
			int keyword = split(inner, head, rest, bodies);

			if (keyword == 0) {
				if (run == null) {
					// A run starts at the first plain statement of a list, or the first one after
					// a compound statement, since a compound statement resets run.
					run = newBlock(source, parent, "SEQUENCE", type, blocks, statement);
				}
				run.getStatements().add(statement);
				run.addCode(statement.toString());
				// Each statement moves the run's end to its own end.
				setEnd(run, source, source.getSourcePos().getEndPosition(source.getCompileTree(), statement));
				run.setHasNonLinearArithmetic(run.hasNonLinearArithmetic() || nonLinear(statement));
				if (statement.getKind() == Tree.Kind.ASSERT) {
					run.setHasAsserts(true);
					run.getAssertStatements().add((int) source.getCompileTree().getLineMap()
							.getLineNumber(source.getSourcePos().getStartPosition(source.getCompileTree(), statement)));
				}
				if (method != null && statement instanceof VariableTree) {
					method.addLocalType(String.valueOf(((VariableTree) statement).getType()));
					method.addLocalName(((VariableTree) statement).getName().toString());
				}
				if (method != null && statement instanceof ClassTree) {
					// E.g. class Local in a method run of p.A whose parameter types are given as
					// int and String is named "p.A.run(int,String).Local".
					String name = method.getOwningClass().getName() + "." + method.getName() + "("
							+ String.join(",", method.getParameterTypesNoPackage()) + ")."
							+ ((ClassTree) statement).getSimpleName();
					// The local class is listed in the main class like a nested one and matched by
					// this name.
					buildClass((ClassTree) statement, name, source.getCompileTree(), main);
				}
			} else {
				// A compound statement ends the current run, so plain statements before and after
				// it form separate blocks.
				run = null;
				SESEBlock block = newBlock(source, parent, inner.getKind().name(), type, blocks, statement);
				block.getStatements().add(statement);
				// The head runs from the keyword to the end of its last head part, never over the
				// bodies: an if at offset 100 whose condition ends at 110 ends at 110; a do head
				// is only "do", its condition being in rest.
				long end = source.getSourcePos().getStartPosition(source.getCompileTree(), inner) + keyword;
				for (Tree tree : head) {
					end = Math.max(end, source.getSourcePos().getEndPosition(source.getCompileTree(), tree));
				}
				setEnd(block, source, end);
				// Rest parts join the code only after the end is taken, since they lie after or
				// between the bodies.
				head.addAll(rest);
				// Bodies are not part of the code, so a compound statement whose body alone
				// changed keeps equal code; the change shows in its child blocks.
				String code = label + inner.getKind();
				for (Tree tree : head) {
					code += " " + tree;
					block.setHasNonLinearArithmetic(block.hasNonLinearArithmetic() || nonLinear(tree));
				}
				block.addCode(code);
				block.setHasLoops(LOOPS.contains(inner.getKind()));
				for (int i = 0; i < bodies.size(); i++) {
					// i becomes the children's type: 0 for the first statement list, 1 for the
					// next. Children go into the same flat list, after their parent.
					addBlocks(bodies.get(i), block, i, blocks, source, method, main);
				}
			}
		}
	}

	/**
	 * Splits a compound statement into its head, the parts that are compared with its head but
	 * lie elsewhere (a do loop's condition, catch parameters, case labels), and its inner
	 * statement lists. Returns the length of its keyword, which ends a head without parts, or 0
	 * for a plain statement.
	 */
	private static int split(Tree tree, List<Tree> head, List<Tree> rest, List<List<? extends Tree>> bodies) {
		// The return value is the keyword's length in characters: 2 for "if", 5 for "while", 12
		// for "synchronized", 1 for the "{" of a bare block; 0 leaves the statement to a run.
		switch (tree.getKind()) {
		case IF:
			IfTree ifTree = (IfTree) tree;
			head.add(ifTree.getCondition());
			bodies.add(statements(ifTree.getThenStatement()));
			if (ifTree.getElseStatement() != null) {
				// An else if is an unbraced else holding an if, so the inner if becomes a child
				// block of type 1.
				bodies.add(statements(ifTree.getElseStatement()));
			}
			return 2;
		case WHILE_LOOP:
			head.add(((WhileLoopTree) tree).getCondition());
			bodies.add(statements(((WhileLoopTree) tree).getStatement()));
			return 5;
		case DO_WHILE_LOOP:
			rest.add(((DoWhileLoopTree) tree).getCondition());
			bodies.add(statements(((DoWhileLoopTree) tree).getStatement()));
			return 2;
		case FOR_LOOP:
			ForLoopTree forLoop = (ForLoopTree) tree;
			head.addAll(forLoop.getInitializer());
			// A for with no condition, as in for (;;), has a null one.
			if (forLoop.getCondition() != null) {
				head.add(forLoop.getCondition());
			}
			head.addAll(forLoop.getUpdate());
			bodies.add(statements(forLoop.getStatement()));
			return 3;
		case ENHANCED_FOR_LOOP:
			head.add(((EnhancedForLoopTree) tree).getVariable());
			head.add(((EnhancedForLoopTree) tree).getExpression());
			bodies.add(statements(((EnhancedForLoopTree) tree).getStatement()));
			return 3;
		case SYNCHRONIZED:
			head.add(((SynchronizedTree) tree).getExpression());
			bodies.add(((SynchronizedTree) tree).getBlock().getStatements());
			return 12;
		case TRY:
			TryTree tryTree = (TryTree) tree;
			head.addAll(tryTree.getResources());
			bodies.add(tryTree.getBlock().getStatements());
			for (CatchTree catchTree : tryTree.getCatches()) {
				rest.add(catchTree.getParameter());
				bodies.add(catchTree.getBlock().getStatements());
			}
			if (tryTree.getFinallyBlock() != null) {
				bodies.add(tryTree.getFinallyBlock().getStatements());
			}
			return 3;
		case SWITCH:
			head.add(((SwitchTree) tree).getExpression());
			for (CaseTree caseTree : ((SwitchTree) tree).getCases()) {
				rest.addAll(caseTree.getExpressions());
				// A case in arrow form has a body instead of a statement list; a default case has
				// no expressions.
				bodies.add(caseTree.getStatements() != null ? caseTree.getStatements() : statements(caseTree.getBody()));
			}
			return 6;
		case BLOCK:
			bodies.add(((BlockTree) tree).getStatements());
			return 1;
		default:
			return 0;
		}
	}

	/** The statements of a braced block, or the single statement that stands in its place. */
	private static List<? extends Tree> statements(Tree tree) {
		return (tree instanceof BlockTree) ? ((BlockTree) tree).getStatements() : Collections.singletonList(tree);
	}

	private static SESEBlock newBlock(JavaSourceTreeInfo source, SESEBlock parent, String kind, int type,
			List<SESEBlock> blocks, Tree first) {
		long start = source.getSourcePos().getStartPosition(source.getCompileTree(), first);
		// The index is the block's place in the member's flat list, parents before their children,
		// and is what matchedTo indexes.
		SESEBlock block = new SESEBlock(source, parent, kind, type, blocks.size(), start);
		blocks.add(block);
		return block;
	}

	private static void setEnd(SESEBlock block, JavaSourceTreeInfo source, long end) {
		block.setEndPosition(end);
		// end is exclusive, so the last character is at end - 1.
		block.setEndCharPosition(source.getCompileTree().getLineMap().getColumnNumber(end - 1));
	}

	/**
	 * True when the tree holds a *, / or % (or its assignment form) with no constant operand.
	 */
	private static boolean nonLinear(Tree tree) {
		boolean[] found = {false};
		// The scan also descends into lambdas and anonymous classes within the tree.
		new TreeScanner<Void, Void>() {
			@Override
			public Void visitBinary(BinaryTree node, Void p) {
				// a * b counts; a * 2 and (2) * a do not; a named constant is not a literal and so
				// counts.
				found[0] |= NON_LINEAR.contains(node.getKind()) && !constant(node.getLeftOperand())
						&& !constant(node.getRightOperand());
				return super.visitBinary(node, p);
			}

			@Override
			public Void visitCompoundAssignment(CompoundAssignmentTree node, Void p) {
				// x *= 3 does not count; x *= y does.
				found[0] |= NON_LINEAR.contains(node.getKind()) && !constant(node.getExpression());
				return super.visitCompoundAssignment(node, p);
			}
		}.scan(tree, null);
		return found[0];
	}

	private static boolean constant(ExpressionTree expression) {
		while (expression instanceof ParenthesizedTree) {
			expression = ((ParenthesizedTree) expression).getExpression();
		}
		return expression instanceof LiteralTree;
	}

	/**
	 * Matches each class of the current scan with the original class of the same place: the
	 * main classes with each other whatever their names, the others by their names relative to
	 * the package. A class with no partner lists all its fields as differences, and so does each
	 * original class that no scan has matched yet.
	 */
	private void matchScanned() {
		List<JavaClassInfo> originals = new ArrayList<JavaClassInfo>();
		// classInfo1 is null when no original model was handed over; every scanned class is then
		// unmatched.
		if (classInfo1 != null) {
			originals.add(classInfo1);
			originals.addAll(classInfo1.getAllClasses());
		}
		for (JavaClassInfo modified : scanned) {
			// The main classes pair whatever their names.
			JavaClassInfo original = (modified == classInfo2) ? classInfo1 : null;
			for (JavaClassInfo candidate : originals) {
				if (modified != classInfo2 && candidate != classInfo1
						&& relativeName(candidate, classInfo1).equals(relativeName(modified, classInfo2))) {
					original = candidate;
				}
			}
			// An original already paired, by an earlier scan or an earlier class of this one, is
			// not paired again; the modified class then counts as added.
			if (original != null && !original.isMatched()) {
				matchClasses(original, modified);
			} else {
				for (VariableTree field : modified.getFields().values()) {
					modified.getGlobalVarsNotEq().add(new VariableTree[] {null, field});
				}
			}
		}
		// Cleared first: there is one scan per top-level class, and without this each scan would
		// list the same fields again.
		for (JavaClassInfo original : originals) {
			if (!original.isMatched()) {
				original.getGlobalVarsNotEq().clear();
				for (VariableTree field : original.getFields().values()) {
					original.getGlobalVarsNotEq().add(new VariableTree[] {field, null});
				}
			}
		}
	}

	private static String relativeName(JavaClassInfo info, JavaClassInfo main) {
		return info.getName().substring(main.getName().lastIndexOf('.') + 1);
	}

	/**
	 * Pairs two classes and their members: constructors and methods, fields by name, and
	 * initialization blocks in order, static with static.
	 */
	private static void matchClasses(JavaClassInfo original, JavaClassInfo modified) {
		original.setMatchedTo(modified);
		modified.setMatchedTo(original);
		matchMethods(original.getConstructors(), modified.getConstructors(), true);
		matchMethods(original.getMethods(), modified.getMethods(), false);

		// Cleared because an earlier scan may have listed every field of this class as a
		// difference while it was unmatched.
		original.getGlobalVarsNotEq().clear();
		// Original field order first, then names only the modified class has.
		Set<String> names = new LinkedHashSet<String>(original.getFields().keySet());
		names.addAll(modified.getFields().keySet());
		for (String name : names) {
			if (!Objects.equals(original.getFieldCode(name), modified.getFieldCode(name))) {
				VariableTree[] pair = {original.getFields().get(name), modified.getFields().get(name)};
				original.getGlobalVarsNotEq().add(pair);
				modified.getGlobalVarsNotEq().add(pair);
			}
		}

		// Static blocks pair first, then instance blocks, each nth with the nth in source order;
		// extra blocks on either side stay unmatched.
		for (boolean isStatic : new boolean[] {true, false}) {
			Iterator<InitializationBlock> originals = original.getInitializationBlocks().stream()
					.filter(block -> (block instanceof StaticBlock) == isStatic).iterator();
			for (InitializationBlock block : modified.getInitializationBlocks()) {
				if ((block instanceof StaticBlock) == isStatic && originals.hasNext()) {
					InitializationBlock partner = originals.next();
					partner.setMatchedTo(block.getIndex());
					block.setMatchedTo(partner.getIndex());
					matchBlocks(partner.getCodeSequences(), block.getCodeSequences());
				}
			}
		}
	}

	/**
	 * Pairs methods by name and parameter types, constructors by parameter types alone. Then a
	 * name that is the only one of its kind in both lists pairs even though its parameters
	 * changed.
	 */
	private static void matchMethods(List<Method> originals, List<Method> modifieds, boolean constructors) {
		for (Method modified : modifieds) {
			for (Method original : originals) {
				// First pass: exact signatures; the unmatched checks keep every pairing one to
				// one.
				if (!modified.getMatched() && !original.getMatched()
						&& (constructors || original.getName().equals(modified.getName()))
						&& original.getParameterTypes().equals(modified.getParameterTypes())) {
					pair(original, modified);
				}
			}
		}
		// Second pass: e.g. f(int) and f(long), each the only f on its side, pair; a lone
		// constructor pairs with a lone constructor.
		for (Method modified : modifieds) {
			Method original = onlyOne(originals, modified, constructors);
			if (!modified.getMatched() && original != null && !original.getMatched()
					&& onlyOne(modifieds, modified, constructors) == modified) {
				pair(original, modified);
			}
		}
	}

	/** The one method of the list named like the given one (any constructor), or null. */
	private static Method onlyOne(List<Method> methods, Method like, boolean constructors) {
		Method found = null;
		int count = 0;
		for (Method method : methods) {
			if (constructors || method.getName().equals(like.getName())) {
				found = method;
				count++;
			}
		}
		return (count == 1) ? found : null;
	}

	private static void pair(Method original, Method modified) {
		original.setMatchedTo(modified.getIndex());
		modified.setMatchedTo(original.getIndex());
		matchBlocks(original.getBody(), modified.getBody());
	}

	/**
	 * Matches the blocks of two paired members. Blocks on the longest common sequence of equal
	 * code are unchanged, or moved when they now lie elsewhere in the statement tree; other
	 * blocks with equal code are moved; a block of the same kind at the same place (in the same
	 * statement list of paired parents or, at the top, between the same unchanged blocks) is
	 * modified; the rest are removed or added.
	 */
	private static void matchBlocks(List<SESEBlock> originals, List<SESEBlock> modifieds) {
		int n = originals.size();
		int m = modifieds.size();
		// common[i][j] is the length of the longest common sequence of originals from i and
		// modifieds from j; row n and column m stay 0. E.g. codes [A, B, C] and [A, C] give
		// common[0][0] = 2.
		int[][] common = new int[n + 1][m + 1];
		for (int i = n - 1; i >= 0; i--) {
			for (int j = m - 1; j >= 0; j--) {
				common[i][j] = sameCode(originals.get(i), modifieds.get(j)) ? common[i + 1][j + 1] + 1
						: Math.max(common[i + 1][j], common[i][j + 1]);
			}
		}
		// how many unchanged blocks come before each of the others
		int[] originalGap = new int[n];
		int[] modifiedGap = new int[m];
		int anchors = 0;
		// Walks one longest common sequence; on a tie it skips an original block first. Each
		// skipped block records how many unchanged blocks precede it.
		for (int i = 0, j = 0; i < n || j < m;) {
			if (i < n && j < m && sameCode(originals.get(i), modifieds.get(j))) {
				pair(originals.get(i++), modifieds.get(j++), 0);
				anchors++;
			} else if (j == m || (i < n && common[i + 1][j] >= common[i][j + 1])) {
				originalGap[i++] = anchors;
			} else {
				modifiedGap[j++] = anchors;
			}
		}

		// Equal code off the sequence pairs as moved, with the first free partner in list order.
		for (SESEBlock original : originals) {
			for (SESEBlock modified : modifieds) {
				if (original.getMatchedTo() < 0 && modified.getMatchedTo() < 0 && sameCode(original, modified)) {
					pair(original, modified, 1);
				}
			}
		}
		for (int i = 0; i < n; i++) {
			for (int j = 0; j < m; j++) {
				SESEBlock original = originals.get(i);
				SESEBlock modified = modifieds.get(j);
				if (original.getMatchedTo() < 0 && modified.getMatchedTo() < 0
						&& (original.getParent() != null || originalGap[i] == modifiedGap[j])
						&& original.getKind().equals(modified.getKind()) && samePlace(original, modified, modifieds)) {
					pair(original, modified, 2);
				}
			}
		}

		// Unchanged blocks whose parents are not paired to each other, or that lie in another
		// statement list, become moved.
		for (SESEBlock original : originals) {
			if (original.getMatchedTo() < 0) {
				original.setChangeType(4);
			} else if (original.getChangeType() == 0
					&& !samePlace(original, modifieds.get(original.getMatchedTo()), modifieds)) {
				pair(original, modifieds.get(original.getMatchedTo()), 1);
			}
		}
		for (SESEBlock modified : modifieds) {
			if (modified.getMatchedTo() < 0) {
				modified.setChangeType(3);
			}
		}
	}

	private static boolean sameCode(SESEBlock original, SESEBlock modified) {
		return original.getCode().equals(modified.getCode());
	}

	/**
	 * True when both blocks are top-level, or lie in the same statement list of paired parents.
	 */
	private static boolean samePlace(SESEBlock original, SESEBlock modified, List<SESEBlock> modifieds) {
		SESEBlock parent = original.getParent();
		if (parent == null || modified.getParent() == null) {
			// Two top-level blocks are in the same place; a top-level and a nested one never are.
			return parent == modified.getParent();
		}
		return parent.getMatchedTo() >= 0 && modifieds.get(parent.getMatchedTo()) == modified.getParent()
				&& original.getType() == modified.getType();
	}

	private static void pair(SESEBlock original, SESEBlock modified, int changeType) {
		original.setMatchedTo(modified.getIndex());
		modified.setMatchedTo(original.getIndex());
		original.setChangeType(changeType);
		modified.setChangeType(changeType);
	}
}

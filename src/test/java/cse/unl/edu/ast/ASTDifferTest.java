/*
 * Each test writes two versions of a Java source into a fresh temporary folder, runs ASTDiffer on
 * them, and checks the model built for each side. The model covers the blocks of each method with
 * their kind, lines, change type and partner, the pairs of fields that differ, initialization
 * blocks, how methods and classes pair, and the matched and unmatched counts. The diff helper
 * stores sameAST's answer in same and the original file in originalFile, so a test must call diff
 * before it reads either field. The blocks helper turns a body into strings so a whole body
 * compares in one assertion.
 */
package cse.unl.edu.ast;

import static cse.unl.edu.ast.Runs.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.source.tree.VariableTree;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The rules by which two versions of a file are modelled and matched.
 */
public class ASTDifferTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * Holds sameAST's answer from the latest diff call, and stays false until diff runs.
	 */
	private boolean same;

	/**
	 * Kept so a test can parse the original again with a fresh ASTDiffer, as the nested-classes
	 * test does.
	 */
	private File originalFile;

	/**
	 * Both sides are named A.java, so they are stored as a/A.java and b/A.java and differ only in
	 * content.
	 */
	private ASTDiffer diff(String original, String modified) throws Exception {
		return diff("A.java", original, "A.java", modified);
	}

	private ASTDiffer diff(String originalName, String original, String modifiedName, String modified)
			throws Exception {
		// A new folder on each call keeps the a/ and b/ paths of separate calls apart.
		File root = temp.newFolder();
		ASTDiffer differ = new ASTDiffer();
		originalFile = write(root.toPath(), "a/" + originalName, original).toFile();
		same = differ.sameAST(originalFile, write(root.toPath(), "b/" + modifiedName, modified).toFile(), "", "", "",
				"");
		return differ;
	}

	/** Each block as its kind, lines, change type and partner */
	private static List<String> blocks(List<SESEBlock> blocks) {
		List<String> described = new ArrayList<String>();
		for (SESEBlock block : blocks) {
			described.add(block.getKind() + " " + block.getStartLine() + "-" + block.getEndLine() + " "
					+ block.getChangeTypeString() + " " + block.getMatchedTo());
		}
		return described;
	}

	@Test
	public void layoutAndCommentsAloneLeaveThePairEqual() throws Exception {
		ASTDiffer differ = diff("class A { int f(int x) { if (x > 0) { return x * 2; } return 0; } }",
				"/* a comment */\nclass A {\n\tint f(int x)\n\t{\n\t\tif (x>0)\n\t\t\treturn x*2; // twice\n"
						+ "\t\treturn 0;\n\t}\n}");
		assertTrue(same);
		assertTrue(new FileDiffData("a", "b", differ).isASTEq());
		assertEquals(Arrays.asList("IF 5-5 UNCHANGED 0", "SEQUENCE 6-6 UNCHANGED 1", "SEQUENCE 7-7 UNCHANGED 2"),
				blocks(differ.getNewClassInfo().getMethods().get(0).getBody()));
	}

	@Test
	public void blocksAreUnchangedMovedModifiedAddedOrRemoved() throws Exception {
		// Between the two versions, the two ifs swap places, the a > 0 branch gains a statement,
		// and the while loop becomes a for loop.
		ASTDiffer differ = diff("""
				class A {
					int f(int a) {
						int r = 0;
						if (a > 0) {
							r = 1;
						}
						if (a > 5) {
							r = 5;
						}
						while (a < 0) {
							a++;
						}
						return r;
					}
				}""", """
				class A {
					int f(int a) {
						int r = 0;
						if (a > 5) {
							r = 5;
						}
						if (a > 0) {
							r = 1;
							r = 2;
						}
						for (int i = 0; i < a; i++) {
							r += i;
						}
						return r;
					}
				}""");
		assertFalse(same);
		assertEquals(Arrays.asList("SEQUENCE 3-3 UNCHANGED 0", "IF 4-4 MOVED 3", "SEQUENCE 5-5 MODIFIED 4",
				"IF 7-7 UNCHANGED 1", "SEQUENCE 8-8 UNCHANGED 2", "WHILE_LOOP 10-10 REMOVED -1",
				"SEQUENCE 11-11 REMOVED -1", "SEQUENCE 13-13 UNCHANGED 7"),
				blocks(differ.getOldClassInfo().getMethods().get(0).getBody()));
		assertEquals(Arrays.asList("SEQUENCE 3-3 UNCHANGED 0", "IF 4-4 UNCHANGED 3", "SEQUENCE 5-5 UNCHANGED 4",
				"IF 7-7 MOVED 1", "SEQUENCE 8-9 MODIFIED 2", "FOR_LOOP 11-11 ADDED -1", "SEQUENCE 12-12 ADDED -1",
				"SEQUENCE 14-14 UNCHANGED 7"), blocks(differ.getNewClassInfo().getMethods().get(0).getBody()));
		assertFalse(new FileDiffData("a", "b", differ).isASTEq());
	}

	@Test
	public void aBlockWithTheSameCodeInAnotherStatementListIsMoved() throws Exception {
		// The branch bodies trade places, so each SEQUENCE finds its code in the other branch: old
		// index 1 pairs with new index 2 and the reverse, both MOVED. The IF keeps its condition
		// and stays UNCHANGED.
		ASTDiffer differ = diff("class A { void f(int a) { if (a > 0) { a = 1; } else { a = 2; } } }",
				"class A { void f(int a) { if (a > 0) { a = 2; } else { a = 1; } } }");
		assertEquals(Arrays.asList("IF 1-1 UNCHANGED 0", "SEQUENCE 1-1 MOVED 2", "SEQUENCE 1-1 MOVED 1"),
				blocks(differ.getOldClassInfo().getMethods().get(0).getBody()));
	}

	@Test
	public void fieldsThatDifferOrAreOnOneSideArePaired() throws Exception {
		// The expected pairs cover a changed initializer (a), changed modifiers (b), a removed
		// field (null on the right), a changed type (d) and an added field (null on the left). C
		// and same are equal, so they are left out.
		ASTDiffer differ = diff(
				"class A { int a = 1; private int b; int gone; static final String C = \"x\"; long d; int same = 3; }",
				"class A { int a = 2; int b; static final String C = \"x\"; int d; int same = 3; double e; }");
		assertFalse(same);
		List<String> pairs = new ArrayList<String>();
		for (VariableTree[] pair : differ.getOldClassInfo().getGlobalVarsNotEq()) {
			pairs.add(pair[0] + " -> " + pair[1]);
		}
		assertEquals(Arrays.asList("int a = 1 -> int a = 2", "private int b -> int b", "int gone -> null",
				"long d -> int d", "null -> double e"), pairs);
		// Arrays compare by identity, so these lists are equal only if both models hold the very
		// same pair arrays.
		assertEquals(differ.getOldClassInfo().getGlobalVarsNotEq(), differ.getNewClassInfo().getGlobalVarsNotEq());
		assertFalse(new FileDiffData("a", "b", differ).isASTEq());
	}

	@Test
	public void initializationBlocksPairInOrderStaticWithStatic() throws Exception {
		ASTDiffer differ = diff("class A { static int s; int i; static { s = 1; } { i = 1; } }",
				"class A { static int s; int i; { i = 1; } static { s = 2; } static { s = 3; } }");
		List<InitializationBlock> inits = differ.getNewClassInfo().getInitializationBlocks();
		assertFalse(inits.get(0) instanceof StaticBlock);
		assertTrue(inits.get(1) instanceof StaticBlock);
		// The new instance block pairs with old index 1 and the first new static block with old
		// index 0, so blocks pair in order within their kind. The second static block has no
		// partner left.
		assertEquals(Arrays.asList(1, 0, -1), Arrays.asList(inits.get(0).getMatchedTo(), inits.get(1).getMatchedTo(),
				inits.get(2).getMatchedTo()));
		assertEquals("UNCHANGED", inits.get(0).getCodeSequence(0).getChangeTypeString());
		assertEquals("MODIFIED", inits.get(1).getCodeSequence(0).getChangeTypeString());
		assertFalse(same);
		assertFalse(new FileDiffData("a", "b", differ).isASTEq());
	}

	@Test
	public void methodsPairByNameAndParameterTypes() throws Exception {
		ASTDiffer differ = diff("""
				class A {
					A(int x) { }
					void f(int x) { }
					void f(String s) { }
					void g(int x) { }
					void h(int x) { }
					void h(String s) { }
					void k() { }
				}""", """
				class A {
					A(long x) { }
					void f(String s) { }
					void f(int x) { }
					void g(long x) { }
					void h(long x) { }
					void h(String s) { }
					void m() { }
				}""");
		List<Integer> partners = new ArrayList<Integer>();
		for (Method method : differ.getNewClassInfo().getMethods()) {
			partners.add(method.getMatchedTo());
		}
		// Old order is f(int) 0, f(String) 1, g(int) 2, h(int) 3, h(String) 4, k 5. g pairs
		// despite its new parameter type because it is the only g. h(long) stays unpaired while
		// h(String) pairs with 4. The five matched are the constructor and four methods; h(int)
		// and k are unmatched.
		assertEquals(Arrays.asList(1, 0, 2, -1, 4, -1), partners);
		assertEquals(0, differ.getNewClassInfo().getConstructors().get(0).getMatchedTo());
		assertEquals(Arrays.asList(5, 2, 5, 2), Arrays.asList(differ.getOldMatched(), differ.getOldUnmatched(),
				differ.getNewMatched(), differ.getNewUnmatched()));
		assertFalse(same);
	}

	@Test
	public void mainClassesPairWhateverTheirNamesAndOthersByRelativeName() throws Exception {
		// The files, packages and main class names all differ, yet the main classes pair; Helper
		// pairs by its name relative to the package.
		ASTDiffer differ = diff("p/A.java", "package p; public class A { int f() { return 1; } } class Helper { }",
				"q/Copy.java", "package q;\npublic class Z {\n\tint f() {\n\t\treturn 1;\n\t}\n}\nclass Helper {\n}");
		assertTrue(same);
		assertEquals("q.Z", differ.getNewClassInfo().getName());
		assertEquals("p.A", differ.getNewClassInfo().getMatchedTo().getName());
		// Only Helper is listed here; the main class is not part of this list.
		assertEquals(1, differ.getNewClassInfo().getAllClasses().size());
		assertEquals("p.Helper", differ.getNewClassInfo().getAllClasses().get(0).getMatchedTo().getName());
	}

	@Test
	public void nestedAndLocalClassesAreNamedAfterWhatHoldsThem() throws Exception {
		String source = """
				package p;
				public class A {
					A() { class InCtor { } }
					static class Inner { class Deep { } }
					void m(int n, java.util.List<String> l) {
						if (n > 0) {
							class Local { void x() { } }
						}
						Runnable r = new Runnable() { public void run() { } };
					}
				}
				class Helper { }""";
		// Only the local class's method body changes, so every class still pairs.
		ASTDiffer differ = diff(source, source.replace("void x() { }", "void x() { n++; }"));
		List<String> names = new ArrayList<String>();
		for (JavaClassInfo info : differ.getOldClassInfo().getAllClasses()) {
			names.add(info.getName() + (info.isMatched() ? "" : " unmatched"));
		}
		// Nested classes are named after their enclosing class, and a class declared in a
		// constructor or method is named after that member's signature, with simple parameter type
		// names. The anonymous Runnable does not appear in the list.
		assertEquals(Arrays.asList("p.A.A().InCtor", "p.A.Inner", "p.A.Inner.Deep", "p.A.m(int,List<String>).Local",
				"p.Helper"), names);
		assertFalse(same);
		assertFalse(new FileDiffData("a", "b", differ).isASTEq());
		// local classes are entered after processing, so they have no default constructor yet
		assertEquals(6, new ASTDiffer().getNumMethods(originalFile, "", ""));
	}

	@Test
	public void aFileThatCannotBeParsedGivesAnEmptyModel() throws Exception {
		// The modified side does not parse, so its model keeps an empty name and nothing on the
		// original side can pair.
		ASTDiffer differ = diff("class A { void f() { } }", "class A { void f() { int x = ; } }");
		assertFalse(same);
		assertEquals("", differ.getNewClassInfo().getName());
		assertEquals(Arrays.asList(0, 2), Arrays.asList(differ.getOldMatched(), differ.getOldUnmatched()));
	}

	@Test
	public void blocksRecordLoopsAssertsAndNonLinearArithmetic() throws Exception {
		String source = """
				class A {
					void f(int x, int y) {
						int z = x * 2;
						assert z > 0;
						while (x < y) {
							x++;
						}
						z = x * y;
						assert z != 1 : (z % 2);
					}
				}""";
		List<SESEBlock> body = diff(source, source).getNewClassInfo().getMethods().get(0).getBody();
		List<String> flags = new ArrayList<String>();
		for (SESEBlock block : body) {
			flags.add(block.hasLoops() + " " + block.hasNonLinearArithmetic() + " " + block.getAssertStatements());
		}
		assertEquals(Arrays.asList("false false [4]", "true false []", "false false []", "false true [9]"), flags);
		assertEquals(body.get(1), body.get(2).getParent());
		assertEquals(Arrays.asList(body.get(2)), body.get(1).getChildren());
	}
}

/*
 * Runs ASTro's main through Runs.astro, as a user would, with paths relative to the working
 * folder. It then checks the printed statistics, the text results file, the XML summary written
 * for each pair and the HTML table. Sources are written into a temporary folder. pair lays out
 * v1/name, v2/Newname and an out folder beside them, and run builds the -original, -modified and
 * -dir arguments from out's siblings plus any extra options. The constant fixtures hold two
 * versions of a class, and each version differs in a few chosen places.
 */
package cse.unl.edu.ast;

import static cse.unl.edu.ast.Runs.astro;
import static cse.unl.edu.ast.Runs.read;
import static cse.unl.edu.ast.Runs.relative;
import static cse.unl.edu.ast.Runs.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The jobs of ASTro's main, run as a user runs them, with relative paths.
 */
public class ASTroTest {

	/**
	 * Against SHOP_V2, this changes stock's initializer and the static block's body. price gains a
	 * statement, quiet differs only in layout and comments, gone is replaced by added, Item.weight
	 * returns another value and interface Old is dropped.
	 */
	private static final String SHOP_V1 = """
			package p;

			public class Shop {
				int stock = 1;
				static int count;

				static {
					count = 1;
				}

				int price(int n) {
					if (n > 2) {
						n = n + 1;
					}
					return n;
				}

				int quiet(int x) {
					return x + 1;
				}

				void gone() {
				}

				static class Item {
					int weight() {
						return 1;
					}
				}

				interface Old {
				}
			}""";

	private static final String SHOP_V2 = """
			package p;

			public class Shop {
				int stock = 2;
				static int count;

				static {
					count = 2;
				}

				int price(int n) {
					if (n > 2) {
						n = n + 1;
						n = n * 2;
					}
					return n;
				}

				/** the same, laid out anew */
				int quiet(int x)
				{
					return x+1; // unchanged
				}

				void added() {
				}

				static class Item {
					int weight() {
						return 2;
					}
				}
			}""";

	/**
	 * Nested ifs whose blocks the -seq test expects to be merged into one span.
	 */
	private static final String NEST_V1 = """
			package q;

			public class Nest {
				int run(int a) {
					if (a > 0) {
						a = 1;
						if (a > 5) {
							a = 5;
						}
					}
					return a;
				}
			}""";

	/**
	 * Against FLOW_V2, the static block and run's first if body change and r = r * 2 is dropped.
	 * The two final ifs swap, old becomes fresh, and the local class's method returns another
	 * value.
	 */
	private static final String FLOW_V1 = """
			package q;

			public class Flow {
				static int seed;

				static {
					seed = 1;
				}

				int run(int a) {
					int r = 0;
					if (a > 0) {
						r = a;
					}
					r = r + 1;
					r = r * 2;
					if (a > 10) {
						r = 10;
					}
					if (a < -10) {
						r = -10;
					}
					return r;
				}

				void old() {
					seed = 0;
				}

				void helper() {
					class Local {
						int v() {
							return 1;
						}
					}
					new Local().v();
				}
			}""";

	private static final String FLOW_V2 = """
			package q;

			public class Flow {
				static int seed;

				static {
					seed = 2;
				}

				int run(int a) {
					int r = 0;
					if (a > 0) {
						r = a;
						r++;
					}
					r = r + 1;
					if (a < -10) {
						r = -10;
					}
					if (a > 10) {
						r = 10;
					}
					return r;
				}

				void fresh() {
					seed = 3;
				}

				void helper() {
					class Local {
						int v() {
							return 2;
						}
					}
					new Local().v();
				}
			}""";

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * The modified file gets a "New" prefix, so the two versions never share a file name. The
	 * returned out folder has v1 and v2 as siblings, which run relies on.
	 */
	private Path pair(String folder, String name, String original, String modified) throws Exception {
		Path root = temp.getRoot().toPath().resolve(folder);
		write(root, "v1/" + name, original);
		write(root, "v2/New" + name, modified);
		return Files.createDirectories(root.resolve("out"));
	}

	/**
	 * Options go after the path arguments, so a test only passes what sets it apart, such as -cs
	 * or -seq.
	 */
	private String run(Path out, String name, String... options) throws Exception {
		List<String> args = new ArrayList<String>(Arrays.asList("-original",
				relative(out.resolveSibling("v1/" + name)), "-modified", relative(out.resolveSibling("v2/New" + name)),
				"-dir", relative(out)));
		args.addAll(Arrays.asList(options));
		return astro(args.toArray(new String[0]));
	}

	/** The two files are named differently, and still paired */
	@Test
	public void comparesTwoFilesAndWritesTheReports() throws Exception {
		Path out = pair("shop", "Shop.java", SHOP_V1, SHOP_V2);
		String printed = run(out, "Shop.java");

		assertTrue(printed, printed.contains("Shop.java has changes between versions (based on AST diff)"));
		// price and weight change their bodies, so two matched pairs are not equal. gone and added
		// are the single unmatched method on each side.
		for (String stat : new String[] {"files removed from the \"original\" directory: 0",
				"matched methods in original version: 5", "unmatched methods in original version: 1",
				"matched methods in modified version: 5", "unmatched methods in modified version: 1",
				"equal methods in original version: 3", "matched but not equal methods in original version: 2",
				"equal methods in modified version: 3", "matched but not equal methods in modified version: 2"}) {
			assertTrue(stat, printed.contains("Number of " + stat + "\n"));
		}
		// Both files are listed under different, and the matched and ignored sections stay empty.
		// Paths are the absolute forms of the relative paths that were typed.
		assertEquals("<---different--->\n" + typed(out.resolveSibling("v1/Shop.java")) + "\n"
				+ "<---different--->\n" + typed(out.resolveSibling("v2/NewShop.java")) + "\n"
				+ "<---matched--->\n<---ignored--->\n", read(out.resolve("ASTroTextResults.txt")));

		// The XML file is named after both qualified class names, with dots turned into
		// underscores.
		String xml = read(out.resolve("p_Shop_TO_p_Shop.xml"));
		// stock keeps empty modifiers and its type, and only its initializer goes from 1 to 2.
		assertTrue(xml, xml.contains("<name>stock</name><originalModifiers></originalModifiers>"
				+ "<modifiedModifiers></modifiedModifiers><originalType>int</originalType>"
				+ "<modifiedType>int</modifiedType><originalInitialization>1</originalInitialization>"
				+ "<modifiedInitialization>2</modifiedInitialization>"));
		// The one static block pairs at index 0 on both sides and is matched but not equivalent,
		// since count goes from 1 to 2.
		assertTrue(xml, xml.contains("<originalIndex>0</originalIndex><modifiedIndex>0</modifiedIndex>"
				+ "<static>true</static><matched>true</matched><equivalent>false</equivalent>"));
		assertTrue(xml, xml.contains("<methodName>quiet</methodName>"));
		assertTrue(xml, xml.contains("<className>p.Shop.Item</className>"));
		// Old exists only in the original, yet it still gets a summary.
		assertTrue(xml, xml.contains("<className>p.Shop.Old</className>"));

		String html = read(out.resolve("diffsData.html"));
		assertTrue(html, html.contains("<td>Item<br>Shop<br>quiet<br></td>"));
		assertTrue(html, html.contains("<td>weight<br>price<br>added<br>gone<br></td>"));
		// The pair's row is expected to carry the FFCCCC colour.
		assertTrue(html, html.contains("<tr bgcolor=\"FFCCCC\">"));
	}

	@Test
	public void readsTheResultsDirectoryFromTheConfigFile() throws Exception {
		Path out = pair("config", "Shop.java", SHOP_V1, SHOP_V2);
		// No -dir is passed in this test, so the results folder comes only from results.dir in
		// this file.
		Path config = write(out.getParent(), "astro.properties", "results.dir=" + relative(out));
		String args = "-original " + relative(out.resolveSibling("v1/Shop.java")) + " -modified "
				+ relative(out.resolveSibling("v2/NewShop.java"));

		astro((args + " -c " + relative(config)).split(" "));
		assertTrue(Files.exists(out.resolve("p_Shop_TO_p_Shop.xml")));
		assertTrue(Files.exists(out.resolve("diffsData.html")));

		// The same config file is rewritten to point at a folder that does not exist. The program
		// must report it and must not create the folder.
		write(out.getParent(), "astro.properties", "results.dir=" + relative(out.resolveSibling("missing")));
		String printed = astro((args + " -c " + relative(config)).split(" "));
		assertTrue(printed, printed.contains("Invalid output directory"));
		assertFalse(Files.exists(out.resolveSibling("missing")));
	}

	@Test
	public void comparesTwoTrees() throws Exception {
		// The roots lie in a folder whose name holds the name of a compared file.
		Path root = Files.createDirectory(temp.getRoot().toPath().resolve("Changed.java.trees"));
		Path out = Files.createDirectory(root.resolve("out"));
		// Same is copied unchanged, and Twin's text is copied to another folder under another
		// name, so both pairs can match on text alone.
		String same = "package p;\npublic class Same {\n\tint one() { return 1; }\n}";
		String twin = "package p;\npublic class Twin {\n\tint two() { return 2; }\n}";
		write(root, "old/p/Same.java", same);
		write(root, "new/p/Same.java", same);
		write(root, "old/p/Twin.java", twin);
		write(root, "new/p/copies/TwinCopy.java", twin);
		// The Layout pair differs only in layout, Changed changes a return value, and Mover
		// changes package and folder. Gone and Fresh have no partner, and notes.txt is not Java.
		write(root, "old/p/Layout.java", "package p;\nclass Layout {\n\tint a(int x) { return x * 2; }\n}");
		write(root, "new/p/Layout.java", "package p;\n// note\nclass Layout\n{\n\tint a(int x)\n\t{\n\t\treturn x*2;\n\t}\n}");
		write(root, "old/p/Changed.java", "package p;\nclass Changed {\n\tint a() { return 1; }\n}");
		write(root, "new/p/Changed.java", "package p;\nclass Changed {\n\tint a() { return 2; }\n}");
		write(root, "old/p/Mover.java", "package p;\nclass Mover {\n\tvoid go() { int x = 1; x++; }\n}");
		write(root, "new/q/Mover.java", "package q;\n\nclass Mover {\n\tvoid go() {\n\t\tint x = 1;\n\t\tx++;\n\t}\n}");
		write(root, "old/p/Gone.java", "package p;\nclass Gone {\n\tvoid a() {}\n\tvoid b() {}\n}");
		write(root, "new/p/Fresh.java", "package p;\nclass Fresh {\n\tvoid c() {}\n}");
		write(root, "old/notes.txt", "a");
		write(root, "new/notes.txt", "b");

		String printed = astro("-original", relative(root.resolve("old")), "-modified", relative(root.resolve("new")),
				"-dir", relative(out));

		for (String stat : new String[] {"files ignored: 6", "files added in the \"modified\" directory: 1",
				"files removed from the \"original\" directory: 1", "(Java) files with no text match: 8",
				"pairs of files matched based on text: 2", "pairs of files matched via file name and AST: 1",
				"files moved directories or changed names (based on AST): 1",
				"matched methods in original version: 10", "unmatched methods in original version: 3",
				"unmatched methods in modified version: 2", "matched but not equal methods in modified version: 1"}) {
			assertTrue(stat, printed.contains("Number of " + stat + "\n"));
		}
		String text = read(out.resolve("ASTroTextResults.txt"));
		String oldRoot = typed(root.resolve("old")) + File.separator;
		String newRoot = typed(root.resolve("new")) + File.separator;
		// Each text match is written as original=modified; Twin pairs with its copy despite the
		// new folder and name.
		assertTrue(text, text.contains(oldRoot + "p" + File.separator + "Twin.java=" + newRoot + "p" + File.separator
				+ "copies" + File.separator + "TwinCopy.java\n"));
		assertTrue(text, text.contains("<---ignored--->\n" + oldRoot + "notes.txt\n"));
		assertTrue(text, text.contains("<---different--->\n" + oldRoot + "p" + File.separator + "Changed.java\n"));

		List<String> xml = new ArrayList<String>(Arrays.asList(out.toFile().list((dir, name) -> name.endsWith(".xml"))));
		xml.sort(null);
		// File.list gives no set order, hence the sort. Only the pairs compared by AST get XML,
		// and Mover's file carries both packages.
		assertEquals(Arrays.asList("p_Changed_TO_p_Changed.xml", "p_Layout_TO_p_Layout.xml", "p_Mover_TO_q_Mover.xml"), xml);
		String html = read(out.resolve("diffsData.html"));
		// Splitting on a marker gives one piece more than its number of occurrences, provided the
		// page does not end with the marker.
		assertEquals(2, html.split("<tr >").length - 1);
		assertEquals(2, html.split("<tr bgcolor=\"#FFFF99\">").length - 1);
		assertEquals(1, html.split("<tr bgcolor=\"FFCCCC\">").length - 1);
	}

	@Test
	public void writesChangeScripts() throws Exception {
		Path out = pair("cs", "Flow.java", FLOW_V1, FLOW_V2);
		// With -cs, a text change script is written in place of the XML and HTML.
		run(out, "Flow.java", "-cs");

		assertFalse(Files.exists(out.resolve("q_Flow_TO_q_Flow.xml")));
		assertFalse(Files.exists(out.resolve("diffsData.html")));
		String script = read(out.resolve("q_Flow_TO_q_Flow.txt"));
		for (String line : new String[] {"public class q.Flow [matched=true]",
				"|   Line 7(o) appears as MODIFIED in line 7(m).",
				"|   int run (int)  [matched=true]",
				"|   Lines 13-13(o) appears as MODIFIED in lines 13-14(m).",
				"|   Lines 15-16(o) appears as MODIFIED in lines 16-16(m).",
				"|   Line 17(o) MOVED TO line 20(m).",
				"|   Line 18(o) MOVED TO line 21(m).",
				"|   void fresh ()  [matched=false]",
				"|   Method has been ADDED to the modified version of the program.",
				"|   void old ()  [matched=false]",
				"|   Method existed in original version, but has been REMOVED!",
				"|   |   class q.Flow.helper().Local [matched=true]",
				"|   |   |   Line 33(o) appears as MODIFIED in line 33(m)."}) {
			// Script lines end in the platform separator, unlike the "\n" used in the printed
			// statistics.
			assertTrue(line, script.contains(line + System.lineSeparator()));
		}
	}

	@Test
	public void mergesCodeSequences() throws Exception {
		Path out = pair("seq", "Flow.java", FLOW_V1, FLOW_V2);
		run(out, "Flow.java", "-seq");
		// On the modified side, the if at 12, its body and r = r + 1 at 16 merge into block 1,
		// spanning 12-16. The moved if and its body merge into block 6, spanning 20-21, and ids of
		// blocks merged away are skipped.
		assertEquals(Arrays.asList("0 unchanged 11-11", "1 changed 12-16", "4 unchanged 17-18", "6 changed 20-21",
				"8 unchanged 23-23"), runBlocks(out.resolve("q_Flow_TO_q_Flow.xml"), "modified"));

		// A block merged into one that is merged in turn still extends the original summary.
		out = pair("nest", "Nest.java", NEST_V1, NEST_V1.replace("return a;", "return a + 1;"));
		run(out, "Nest.java", "-seq");
		assertEquals(Arrays.asList("0 unchanged 5-8", "4 modified 11-11"),
				runBlocks(out.resolve("q_Nest_TO_q_Nest.xml"), "original"));
	}

	/** The blocks of one version of method run in the XML summary, as "id change start-end" */
	private static List<String> runBlocks(Path xml, String version) throws Exception {
		NodeList methods = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(xml.toFile()).getElementsByTagName("methodSummary");
		List<String> blocks = new ArrayList<String>();
		for (int i = 0; i < methods.getLength(); i++) {
			Element method = (Element) methods.item(i);
			NodeList infos = method.getElementsByTagName("blockInfo");
			// The loop tests the method's name on each step, so a method not named run adds
			// nothing.
			for (int j = 0; method.getElementsByTagName("methodName").item(0).getTextContent().equals("run")
					&& j < infos.getLength(); j++) {
				Element info = (Element) infos.item(j);
				if (text(info, "version").equals(version)) {
					blocks.add(text(info, "blockId") + " " + text(info, "changeType") + " " + text(info, "start")
							+ "-" + text(info, "end"));
				}
			}
		}
		return blocks;
	}

	/** The absolute path ASTro reports for a path typed relative to the working folder */
	private static String typed(Path path) {
		// Resolving the relative form against the working folder gives the absolute path ASTro
		// prints.
		return new File(relative(path)).getAbsolutePath();
	}

	private static String text(Element element, String tag) {
		// Reads the first element with this tag at any depth; if the tag is missing, item(0) is
		// null and the call throws.
		return element.getElementsByTagName(tag).item(0).getTextContent();
	}
}

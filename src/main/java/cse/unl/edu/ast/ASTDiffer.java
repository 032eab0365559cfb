package cse.unl.edu.ast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.ForwardingJavaFileObject;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

/**
 * Compares two versions of a Java file by their ASTs. Each version is compiled by javac, through
 * javax.tools, with an ASTGenerator as its annotation processor, which models the file's classes;
 * the processor of the modified version is handed the original model and matches the two.
 */
public class ASTDiffer {

	/** Model of the original version's main class; an empty one while nothing was read */
	private JavaClassInfo oldClassInfo = new JavaClassInfo();

	/** Model of the modified version's main class; an empty one while nothing was read */
	private JavaClassInfo newClassInfo = new JavaClassInfo();

	/** Whether block summaries merge neighbouring blocks into code sequences */
	private boolean codeSequences = false;

	/* Equal and changed members of each version, counted by BlockSummaryWriter */
	private int oldEq = 0;
	private int oldNotEq = 0;
	private int newEq = 0;
	private int newNotEq = 0;

	/**
	 * Models and matches the two files. True when nothing differs: every class, constructor,
	 * method and initialization block of both versions is paired, no field differs and every block
	 * is unchanged. A classpath or class output directory that is empty is not passed on; with no
	 * class output directory no class files are written.
	 */
	public boolean sameAST(File original, File modified, String originalClasspath, String modifiedClasspath,
			String originalClassOut, String modifiedClassOut) {
		ASTGenerator first = new ASTGenerator();
		List<Diagnostic<? extends JavaFileObject>> diagnostics = compile(first, original, originalClasspath,
				originalClassOut);
		oldClassInfo = model(first.getJavaClassInfo1(), original, diagnostics);

		// javac initializes a processor only once, so a second one compares the modified version
		ASTGenerator second = new ASTGenerator();
		// The same original model object is handed over, so oldClassInfo, taken above, receives
		// the partners and change types this compile sets; when no original model was read,
		// oldClassInfo stays an empty, unmatched one.
		second.setJavaClassInfo1(first.getJavaClassInfo1());
		second.setFirstTime(false);
		diagnostics = compile(second, modified, modifiedClasspath, modifiedClassOut);
		newClassInfo = model(second.getJavaClassInfo2(), modified, diagnostics);

		// Both sides are checked: a removed class, member or block is marked only in the original
		// model, an added one only in the modified model.
		return same(oldClassInfo) && same(newClassInfo);
	}

	/**
	 * The number of methods and constructors of all the classes of one file.
	 */
	public int getNumMethods(File file, String classpath, String classOut) {
		ASTGenerator generator = new ASTGenerator();
		List<Diagnostic<? extends JavaFileObject>> diagnostics = compile(generator, file, classpath, classOut);
		int count = 0;
		// A generator that compares nothing leaves its model in getJavaClassInfo1; an unreadable
		// file counts the members of an empty model, which is 0.
		for (JavaClassInfo info : classes(model(generator.getJavaClassInfo1(), file, diagnostics))) {
			count += members(info).size();
		}
		return count;
	}

	private static List<Diagnostic<? extends JavaFileObject>> compile(ASTGenerator generator, File file,
			String classpath, String classOut) {
		JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
		DiagnosticCollector<JavaFileObject> diagnostics = new DiagnosticCollector<JavaFileObject>();
		List<String> options = new ArrayList<String>();
		// Without -classpath, javac falls back to its own default class path.
		if (classpath != null && !classpath.isEmpty()) {
			options.add("-classpath");
			options.add(classpath);
		}
		if (classOut != null && !classOut.isEmpty()) {
			options.add("-d");
			options.add(classOut);
		} else {
			// -proc:only still runs the processor that builds the model, but generates no class
			// files.
			options.add("-proc:only");
		}
		try (StandardJavaFileManager files = compiler.getStandardFileManager(diagnostics, null, null)) {
			// A renamed or copied file still holds the class it was named after, which javac would
			// refuse; javac also asks whether the file is module-info or package-info.
			JavaFileObject source = new ForwardingJavaFileObject<JavaFileObject>(
					files.getJavaFileObjects(file).iterator().next()) {
				@Override
				public boolean isNameCompatible(String simpleName, JavaFileObject.Kind kind) {
					// For example, a file named A.orig.java holding public class A passes, while
					// module-info and package-info still get javac's own answer.
					return super.isNameCompatible(simpleName, kind) || !simpleName.contains("-");
				}
			};
			JavaCompiler.CompilationTask task = compiler.getTask(null, files, diagnostics, options, null,
					Collections.singletonList(source));
			task.setProcessors(Collections.singletonList(generator));
			// The result of call() is not used: compile errors do not stop the comparison, and
			// model() prints them only when no class was modelled.
			task.call();
		} catch (IOException e) {
			// A failure to close the file manager is only printed; the diagnostics gathered so far
			// are still returned.
			e.printStackTrace();
		}
		return diagnostics.getDiagnostics();
	}

	/**
	 * The model javac gave, or, when the file held no class that could be read, an empty one,
	 * after printing javac's errors.
	 */
	private static JavaClassInfo model(JavaClassInfo info, File file,
			List<Diagnostic<? extends JavaFileObject>> diagnostics) {
		if (info != null) {
			return info;
		}
		System.err.println("No class could be read from " + file);
		for (Diagnostic<? extends JavaFileObject> diagnostic : diagnostics) {
			if (diagnostic.getKind() == Diagnostic.Kind.ERROR) {
				System.err.println(diagnostic);
			}
		}
		// An empty model is unmatched, so same() is false for it: a file with no readable class
		// never compares as unchanged.
		return new JavaClassInfo();
	}

	/** The main class of a file followed by all its other classes */
	private static List<JavaClassInfo> classes(JavaClassInfo main) {
		List<JavaClassInfo> classes = new ArrayList<JavaClassInfo>();
		classes.add(main);
		classes.addAll(main.getAllClasses());
		return classes;
	}

	private static List<Method> members(JavaClassInfo info) {
		List<Method> members = new ArrayList<Method>(info.getConstructors());
		members.addAll(info.getMethods());
		return members;
	}

	private static boolean same(JavaClassInfo main) {
		for (JavaClassInfo info : classes(main)) {
			if (!info.isMatched() || !info.getGlobalVarsNotEq().isEmpty()) {
				return false;
			}
			for (Method method : members(info)) {
				// Any change type other than 0 counts, including a block that only moved.
				if (!method.getMatched() || changed(method.getBody())) {
					return false;
				}
			}
			for (InitializationBlock block : info.getInitializationBlocks()) {
				// Initialization blocks keep their blocks in getCodeSequences, not in a body.
				if (!block.isMatched() || changed(block.getCodeSequences())) {
					return false;
				}
			}
		}
		return true;
	}

	private static boolean changed(List<SESEBlock> blocks) {
		for (SESEBlock block : blocks) {
			if (block.getChangeType() != 0) {
				return true;
			}
		}
		return false;
	}

	/** How many methods and constructors of one version are, or are not, matched */
	private static int count(JavaClassInfo main, boolean matched) {
		int count = 0;
		for (JavaClassInfo info : classes(main)) {
			for (Method method : members(info)) {
				if (method.getMatched() == matched) {
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * Writes the XML block summary of this pair into the directory. Building a summary counts
	 * the equal and changed members; ASTro also builds one for the HTML table and reads the counts
	 * once for each pair, so this one leaves them as they were.
	 */
	public void writeBlockSummary(String directory) {
		int[] counts = {oldEq, oldNotEq, newEq, newNotEq};
		new BlockSummaryWriter(this).writeBlockSummary(directory, "");
		oldEq = counts[0];
		oldNotEq = counts[1];
		newEq = counts[2];
		newNotEq = counts[3];
	}

	public void setCodeSequences(boolean codeSequences) {
		this.codeSequences = codeSequences;
	}

	public boolean getCodeSequences() {
		return codeSequences;
	}

	public JavaClassInfo getOldClassInfo() {
		return oldClassInfo;
	}

	public JavaClassInfo getNewClassInfo() {
		return newClassInfo;
	}

	public int getOldMatched() {
		return count(oldClassInfo, true);
	}

	public int getOldUnmatched() {
		return count(oldClassInfo, false);
	}

	public int getNewMatched() {
		return count(newClassInfo, true);
	}

	public int getNewUnmatched() {
		return count(newClassInfo, false);
	}

	public int getOldEq() {
		return oldEq;
	}

	public void setOldEq(int oldEq) {
		this.oldEq = oldEq;
	}

	public int getOldNotEq() {
		return oldNotEq;
	}

	public void setOldNotEq(int oldNotEq) {
		this.oldNotEq = oldNotEq;
	}

	public int getNewEq() {
		return newEq;
	}

	public void setNewEq(int newEq) {
		this.newEq = newEq;
	}

	public int getNewNotEq() {
		return newNotEq;
	}

	public void setNewNotEq(int newNotEq) {
		this.newNotEq = newNotEq;
	}
}

package cse.unl.edu.ast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Test helper: writes source files, and runs ASTro's main as a user would, with its static
 * output flags set back to their defaults first.
 */
final class Runs {

	private Runs() {
	}

	static Path write(Path dir, String name, String... lines) throws IOException {
		Path file = dir.resolve(name);
		Files.createDirectories(file.getParent());
		// Lines are joined with newlines and one more is added at the end, so ("a", "b") writes
		// "a\nb\n".
		Files.write(file, String.join("\n", lines).concat("\n").getBytes(StandardCharsets.UTF_8));
		return file;
	}

	static String read(Path file) throws IOException {
		return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
	}

	/** The path as a user would type it, relative to the working folder */
	static String relative(Path path) {
		return Paths.get("").toAbsolutePath().relativize(path.toAbsolutePath()).toString();
	}

	/** Runs ASTro and returns what it printed, standard output then standard error */
	static String astro(String... args) throws Exception {
		// ASTro keeps its output flags in static fields, which outlive a run in the same test JVM,
		// so every run sets them back first.
		for (String flag : new String[] {"XMLout", "HTMLout"}) {
			set(flag, true);
		}
		set("CSout", false);
		set("codeSequences", false);
		ASTro.outDir = "";
		PrintStream out = System.out;
		PrintStream err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		ByteArrayOutputStream errors = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		System.setErr(new PrintStream(errors, true, "UTF-8"));
		try {
			ASTro.main(args);
		} finally {
			// Restored in finally so that a failing main still leaves later tests printing to the
			// console.
			System.setOut(out);
			System.setErr(err);
		}
		// Standard output comes first and errors after, so the two are not interleaved as they
		// were printed.
		return printed.toString("UTF-8") + errors.toString("UTF-8");
	}

	private static void set(String name, boolean value) throws Exception {
		Field field = ASTro.class.getDeclaredField(name);
		field.setAccessible(true);
		field.setBoolean(null, value);
	}
}

package cse.unl.edu.ast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The textual stage of the comparison: two files are the same when they hold the same text.
 */
public class TextDiffer {

	/**
	 * True when the two files hold exactly the same bytes, so a change of layout or comments
	 * already makes them differ.
	 */
	public boolean sameText(File original, File modified) throws IOException {
		// mismatch gives -1 only for equal contents, two empty files included; otherwise it gives
		// the offset of the first differing byte.
		return Files.mismatch(original.toPath(), modified.toPath()) == -1;
	}
}

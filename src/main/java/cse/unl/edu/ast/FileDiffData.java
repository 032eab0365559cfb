package cse.unl.edu.ast;

import cse.unl.edu.block.jaxbiface.BlockSummary;
import cse.unl.edu.block.jaxbiface.ClassSummary;
import cse.unl.edu.block.jaxbiface.InitializationBlockSummary;
import cse.unl.edu.block.jaxbiface.MethodSummary;

import java.util.ArrayList;
import java.util.List;

/**
 * Data related to differences in original and modified versions of a file.
 */
public class FileDiffData implements Comparable {

	private String origFile;
	private String modFile;
	private boolean isTextEq = false;
	private boolean isASTEq = false;
	private List<String> astEqMethods;
	private List<String> astNotEqMethods;
	
	public FileDiffData(String origFile, String modFile) {
		this.origFile = origFile;
		this.modFile = modFile;
		this.astEqMethods = new ArrayList<String>();
		this.astNotEqMethods = new ArrayList<String>();
	}
	
	/**
	 * The file is AST-equal only when no method differs and no class, at any nesting depth, has
	 * unequal global variables or initialization blocks.
	 */
	public FileDiffData(String origFile, String modFile, ASTDiffer ast) {
		this.origFile = origFile;
		this.modFile = modFile;
		this.astEqMethods = new ArrayList<String>();
		this.astNotEqMethods = new ArrayList<String>();
		
		BlockSummary bs = new BlockSummaryWriter(ast).getBlockSummary();
		boolean equal = getMethodEquivalences(bs.getClassSummary());
		if (this.astNotEqMethods.size() == 0 && equal) {
			this.isASTEq = true;
		}
	}
	
	public FileDiffData(String origFile, String modFile, boolean textEq) {
		this.origFile = origFile;
		this.modFile = modFile;

		// If the file contents are equivalent then it may be inferred that the
		// entire AST is equivalent as well.
		if (textEq) {
			this.isTextEq = true;
			this.isASTEq = true;
		}

		this.astEqMethods = new ArrayList<String>();
		this.astNotEqMethods = new ArrayList<String>();
		
		// If the the file contents are equivalent then
		// all methods should be equivalent as well
		if (textEq) {
			this.astEqMethods.add("All Methods ARE Equivalent");
		}
	}
	
	/**
	 * Recurses into nested class summaries and into classes inside methods, collecting method
	 * names into the two lists. The result reports unequal global variables and initialization
	 * blocks. Nested classes inside methods are walked for their method names, but their result
	 * is discarded.
	 */
	private boolean getMethodEquivalences(List<ClassSummary> classSumList) {
		boolean returnVal = true;
		for (ClassSummary cs : classSumList) {
			if (cs.getGlobalVarNotEqual().size() > 0) {
				returnVal = false;
			}
			for (InitializationBlockSummary ibs : cs.getInitializationBlockSummary()) {
				returnVal &= ibs.isEquivalent();
			}
			returnVal &= getMethodEquivalences(cs.getClassSummary());
			for (MethodSummary ms : cs.getMethodSummary()) {
				getMethodEquivalences(ms.getClassSummary());
				if (ms.isEquivalent()) {
					this.astEqMethods.add(ms.getMethodName());
				} else {
					this.astNotEqMethods.add(ms.getMethodName());
				}
			}
		}
		return returnVal;
	}
	
	public String getHTMLTableRow() {
		String html = "";
		
		// Add <tr> tag and the background color
		html += "<tr ";
		// Yellow means only the AST matched, red means neither matched, and a text match leaves
		// the row uncoloured.
		if (!this.isTextEq && this.isASTEq) { // Partially Equivalent
			html += "bgcolor=\"#FFFF99\"";
		} else if (!this.isTextEq && !this.isASTEq) {	// Not Equivalent
			html += "bgcolor=\"FFCCCC\"";
		}
		html += ">" + System.getProperty("line.separator");
		
		html += "    <td>" + this.origFile + "</td>" + System.getProperty("line.separator");
		html += "    <td>" + this.modFile + "</td>" + System.getProperty("line.separator");
		if (this.isTextEq) {
			html += "    <td align=\"center\"><b>&#10003;</b></td>" + System.getProperty("line.separator");
		} else {
			html += "    <td>&nbsp;</td>" + System.getProperty("line.separator");
		}
		if (this.isASTEq) {
			html += "    <td align=\"center\"><b>&#10003;</b></td>" + System.getProperty("line.separator");
		} else {
			html += "    <td>&nbsp;</td>" + System.getProperty("line.separator");
		}
		html += "    <td>"; 
		for (String methodName : this.astEqMethods) {
			html += methodName + "<br>";
		}
		if (this.astEqMethods.size() == 0) {
			html += "&nbsp;";
		}
		html += "</td>" + System.getProperty("line.separator");
		html += "    <td>"; 
		for (String methodName : this.astNotEqMethods) {
			html += methodName + "<br>";
		}
		if (this.astNotEqMethods.size() == 0) {
			html += "&nbsp;";
		}
		html += "</td>" + System.getProperty("line.separator");
		
		html += "</tr>" + System.getProperty("line.separator");
		
		return html;
	}

	/**
	 * @return the origFile
	 */
	public String getOrigFile() {
		return origFile;
	}

	/**
	 * @return the modFile
	 */
	public String getModFile() {
		return modFile;
	}

	/**
	 * @return the isTextEquivalent
	 */
	public boolean isTextEq() {
		return isTextEq;
	}

	/**
	 * @return the isASTEquivalent
	 */
	public boolean isASTEq() {
		return isASTEq;
	}

	/**
	 * @return the astEqMethods
	 */
	public List<String> getAstEqMethods() {
		return astEqMethods;
	}

	/**
	 * @return the astNotEqMethods
	 */
	public List<String> getAstNotEqMethods() {
		return astNotEqMethods;
	}

	/**
	 * Orders by original file name, then modified file name. Below that, pairs that differ in
	 * isTextEq rank true above false, and pairs alike in it are compared on AST equality the same
	 * way, then on more equal methods, then on fewer unequal methods. Any non-FileDiffData compares
	 * as smaller than this one.
	 */
	@Override
	public int compareTo(Object o) {
		if (o instanceof FileDiffData) {
			FileDiffData diffData = (FileDiffData)o;
			if (this.origFile.compareTo(diffData.getOrigFile()) == 0) {
				if (this.modFile.compareTo(diffData.getModFile()) == 0) {
					if (this.isTextEq == diffData.isTextEq()) {
						if (this.isASTEq == diffData.isASTEq()) {
							if (this.astEqMethods.size() == diffData.getAstEqMethods().size()) {
								if (this.astNotEqMethods.size() == diffData.getAstNotEqMethods().size()) {
									return 0;
								} else {
									return (this.astNotEqMethods.size() < diffData.getAstNotEqMethods().size() ? 1 : -1);
								}
							} else {
								return (this.astEqMethods.size() > diffData.getAstEqMethods().size() ? 1 : -1);
							}
						} else {
							return (this.isASTEq ? 1 : -1);
						}
					} else {
						return (this.isTextEq ? 1 : -1);
					}
				} else {
					return this.modFile.compareTo(diffData.getModFile());
				}
			} else {
				return this.origFile.compareTo(diffData.getOrigFile());
			}
		} else {
			return 1;
		}
	}
	
}

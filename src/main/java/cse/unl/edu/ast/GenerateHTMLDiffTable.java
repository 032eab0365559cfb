/*
 * Builds an HTML report from a list of FileDiffData entries and can save it to disk. fileHTML
 * sorts the list in place by its natural order, then concatenates a colour key table, a header
 * row, one row per entry from getHTMLTableRow, and a summary table of counts gathered during that
 * same loop. writeHTMLFile calls fileHTML and writes the result to diffsData.html in the given
 * directory. The list is held by reference, so the caller's list ends up reordered.
 */
package cse.unl.edu.ast;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Collections;
import java.util.List;

public class GenerateHTMLDiffTable {

	/**
	 * Held by reference and sorted in place by fileHTML. Collections.sort only compiles here
	 * because FileDiffData is Comparable.
	 */
	private List<FileDiffData> diffData;
	
	public GenerateHTMLDiffTable(List<FileDiffData> diffData) {
		this.diffData = diffData;
	}
	
	/**
	 * Sorts by FileDiffData's own compareTo, and skips the call for a null or empty list.
	 */
	private void sortDiffData() {
		if(diffData != null && diffData.size() > 0) {
			Collections.sort(diffData);
		}
	}
	
	/**
	 * Builds the page by plain string concatenation, ending each line with the platform line
	 * separator. The report is always re-sorted first, so rows appear in FileDiffData's natural
	 * order.
	 */
	public String fileHTML() {
		sortDiffData();
		String html = "";
		
		html += "<html>" + System.getProperty("line.separator");
        html += "<head>" + System.getProperty("line.separator");
        html += "<title>File Differences Table</title>" + System.getProperty("line.separator");
        html += "</head>" + System.getProperty("line.separator");
        html += "<body>" + System.getProperty("line.separator");    
        html += "<table style=\"border:1px solid black;\" cellspacing=\"10\" width=\"300\">" + System.getProperty("line.separator");
        html += "<tr><th>KEY</th><td>&nbsp;</td></tr>" + System.getProperty("line.separator");
        html += "<tr>" + System.getProperty("line.separator");
        html += "    <td bgcolor=\"#FFFF99\" style=\"border:1px solid black;\">&nbsp;</td>" + System.getProperty("line.separator");
        html += "    <td>Not Text Equivalent but AST Equivalent</td>" + System.getProperty("line.separator");
        html += "</tr>" + System.getProperty("line.separator");
        html += "<tr>" + System.getProperty("line.separator");
        html += "    <td bgcolor=\"#FFCCCC\" style=\"border:1px solid black;\">&nbsp;</td>" + System.getProperty("line.separator");
        html += "    <td>Not Text or AST Equivalent<br><br></td>" + System.getProperty("line.separator");
        html += "</tr>" + System.getProperty("line.separator");
        html += "</table><br><br>" + System.getProperty("line.separator");
        html += "<table border=\"1\" cellpadding=\"3\" cellspacing=\"0\">" + System.getProperty("line.separator");
        html += "<tr bgcolor=\"#EEEEEE\">" + System.getProperty("line.separator");
        html += "    <th>Original File</th>" + System.getProperty("line.separator");
        html += "    <th>Modified File</th>" + System.getProperty("line.separator");
        html += "    <th>Textually Equivalent</th>" + System.getProperty("line.separator");
        html += "    <th>AST Equivalent</th>" + System.getProperty("line.separator");
        html += "    <th>AST Equivalent Methods</th>" + System.getProperty("line.separator");
        html += "    <th>AST Non-Equivalent Methods</th>" + System.getProperty("line.separator");
        html += "</tr>" + System.getProperty("line.separator");
        
        // The text counters and the AST counters each add up to countTotal, and
        // countTextDiffASTSame is a subset of countTextDiff. Example with three files: A is text
        // and AST equal, B differs in text but is AST equal, and C differs in both. That gives
        // total 3, textSame 1, textDiff 2, textDiffASTSame 1, astSame 2 and astDiff 1.
        long countTotal = 0;
        long countTextDiff = 0;
        long countTextSame = 0;
        long countASTDiff = 0;
        long countASTSame = 0;
        long countTextDiffASTSame = 0;
        // diffData must be non-null here, because this loop has no null guard. An empty list
        // yields a table with only the header row and all counts at zero.
        for(FileDiffData fileDiff : diffData) {
        	// The row markup comes wholly from getHTMLTableRow and must supply the six columns
        	// named in the header above.
        	html += fileDiff.getHTMLTableRow();
        	
        	++countTotal;
        	if(fileDiff.isTextEq()) {
        		++countTextSame;
        	} else {
        		++countTextDiff;
        		if(fileDiff.isASTEq()) {
        			++countTextDiffASTSame;
        		}
        	}
        	if(fileDiff.isASTEq()) {
        		++countASTSame;
        	} else {
        		++countASTDiff;
        	}
        }
        
        // Summary rows are four cells wide, and rows with a single figure are padded with &nbsp;
        // cells.
        html += "</table><br><br>" + System.getProperty("line.separator");
        html += "<table border=\"0\" width=\"100%\">" + System.getProperty("line.separator");
        html += "<tr bgcolor=\"#EEEEEE\">" + System.getProperty("line.separator");
        html += "    <th align=\"left\">Total Files:</th>" + System.getProperty("line.separator");
        html += "    <td>" + countTotal + "</td>" + System.getProperty("line.separator");
        html += "    <td>&nbsp;</td>" + System.getProperty("line.separator");
        html += "    <td>&nbsp;</td>" + System.getProperty("line.separator");
        html += "</tr>" + System.getProperty("line.separator");
        html += "<tr>" + System.getProperty("line.separator");
        html += "    <th align=\"left\">Text Differences:</th>" + System.getProperty("line.separator");
        html += "    <td>" + countTextDiff + "</td>" + System.getProperty("line.separator");
        html += "    <th align=\"left\">Files Textually Equivalent:</th>" + System.getProperty("line.separator");
        html += "    <td>" + countTextSame + "</td>" + System.getProperty("line.separator");
        html += "</tr>" + System.getProperty("line.separator");
        html += "<tr bgcolor=\"#EEEEEE\">" + System.getProperty("line.separator");
        html += "    <th align=\"left\">AST Differences:</th>" + System.getProperty("line.separator");
        html += "    <td>" + countASTDiff + "</td>" + System.getProperty("line.separator");
        html += "    <th align=\"left\">Files AST Equivalent:</th>" + System.getProperty("line.separator");
        html += "    <td>" + countASTSame + "</td>" + System.getProperty("line.separator");
        html += "</tr>" + System.getProperty("line.separator");
        html += "<tr>" + System.getProperty("line.separator");
        html += "    <th align=\"left\">Text Differences that are AST Equivalent:</th>" + System.getProperty("line.separator");
        html += "    <td>" + countTextDiffASTSame + "</td>" + System.getProperty("line.separator");
        html += "    <td>&nbsp;</td>" + System.getProperty("line.separator");
        html += "    <td>&nbsp;</td>" + System.getProperty("line.separator");
        html += "</tr>" + System.getProperty("line.separator");
        html += "</table>" + System.getProperty("line.separator");
        html += "</body>" + System.getProperty("line.separator");
        html += "</html>" + System.getProperty("line.separator");
        
		return html;
	}
	
	/**
	 * Overwrites any existing diffsData.html, since FileWriter is opened without append.
	 */
	public void writeHTMLFile(String directory) {
		try {
			String fileLocation = "";
			String fileName = "diffsData.html";
			// Avoids a doubled separator. With "/" as the separator, "out/" becomes
			// "out/diffsData.html", and "out" has the separator added to give the same path.
			if(directory.endsWith(File.separator)) {
				fileLocation += directory + fileName;
			} else {
				fileLocation += directory + File.separator + fileName;
			}
			
			// close flushes the buffer, and runs even when write throws.
			try (BufferedWriter out = new BufferedWriter(new FileWriter(fileLocation))) {
				// The whole report is built in memory before any byte is written. FileWriter uses
				// the platform default charset.
				out.write(fileHTML());
			}
		} catch (Exception e) {
			// Any failure, including a NullPointerException from a null directory, is only printed
			// to stderr, and the method returns normally, so callers cannot detect it.
			System.err.println("Error: " + e.getMessage());
		}
	}
}

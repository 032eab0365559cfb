/*
 * Builds a plain-text change script that compares the old and new versions of parsed Java classes
 * and writes it to a file. The two write methods render the root class pair through writeClass,
 * then add the other top-level classes of the same package. writeClass recurses into nested
 * classes and, through getMethods and getInitBlocks, renders each method, constructor and
 * initializer pair. Method and initializer bodies are diffed by merging both sides' SESE blocks,
 * sorting them by start position and describing each block from its change type. Pairing comes
 * entirely from the isMatched/getMatched flags and the getMatchedTo links that are already set on
 * the class infos, methods, initializers and blocks.
 */
package cse.unl.edu.ast;

import com.sun.source.tree.VariableTree;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Stateless helpers that build the script as strings, with every nesting level indented by
 * getTabs; the output of each helper is concatenated into its caller's result.
 */
public class ChangeScriptWriter {
	/**
	 * Builds the indentation prefix by repeating "|   " once per level, so 2 gives "|   |   " and
	 * 0 or a negative count gives an empty string.
	 */
	public static String getTabs(int tabs) {
		String tabStr = "";
		for(int i = 0; i < tabs; i++) {
			tabStr += "|   ";
		}
		return tabStr;
	}
	
	/*
	 * Bubble sort of the blocks by start position, O(n^2).
	 */
	public static void sort(List<SESEBlock> blocks) {
		// Sorts in place using list get/set, so the list must support set. Blocks swap only on a
		// strictly greater start position, so the sort is stable: ties keep their order, and
		// blocks from the body added first stay ahead.
		for(int k = blocks.size() - 1; k > 0; k--) {
			for(int j = 0; j < k; j++) {
				if(blocks.get(j).getStartPosition() > blocks.get(j+1).getStartPosition()) {
					SESEBlock temp = blocks.get(j);
					blocks.set(j, blocks.get(j+1));
					blocks.set(j+1, temp);
				}
			}
		}
	}
	
	/**
	 * Renders the classes declared inside a method, in both versions. New-side classes are written
	 * whether or not they are matched, paired with their old match if there is one. Old-side
	 * classes are written only when unmatched, because matched ones were already written alongside
	 * their new partner.
	 */
	private static String getLocalClasses(JavaClassInfo oldClassInfo, JavaClassInfo newClassInfo,
			Method oldMethod, Method newMethod, int tabLevel) {
		String localClass = "";
		
		if(newMethod != null && newMethod.getOwningClass() != null) {
			for(JavaClassInfo nClass : newClassInfo.getAllClasses()) {
				// The prefix is the method's qualified signature; for example, owner p.A, method
				// run and parameter types [int, String] give "p.A.run(int,String).". The prefix
				// does not depend on nClass, so the same value is rebuilt on every iteration.
				String baseName = newMethod.getOwningClass().getName() + "." + newMethod.getName() + "(";
				String sep = "";
				for(String param : newMethod.getParameterTypesNoPackage()) {
					baseName += sep + param;
					sep = ",";
				}
				baseName += ").";
				String remainingName = "";
				if(nClass.getName().startsWith(baseName)) {
					remainingName = nClass.getName().substring(baseName.length());
				}
				// Only direct children of the method qualify. "p.A.run(int,String).Local" leaves
				// "Local" and is written, while "...Local.Inner" leaves a dotted remainder and is
				// skipped here. A class whose name does not start with the prefix leaves an empty
				// remainder and is also skipped.
				if(!remainingName.equals("") && ! remainingName.contains(".")) {
					if(nClass.isMatched()) {
						localClass += writeClass(oldClassInfo, newClassInfo, nClass.getMatchedTo(), nClass, tabLevel);
					} else {
						localClass += writeClass(oldClassInfo, newClassInfo, null, nClass, tabLevel);
					}
				}
			}
		}
		
		if(oldMethod != null && oldMethod.getOwningClass() != null) {
			for(JavaClassInfo oClass : oldClassInfo.getAllClasses()) {
				String baseName = oldMethod.getOwningClass().getName() + "." + oldMethod.getName() + "(";
				String sep = "";
				for(String param : oldMethod.getParameterTypesNoPackage()) {
					baseName += sep + param;
					sep = ",";
				}
				baseName += ").";
				String remainingName = "";
				if(oClass.getName().startsWith(baseName)) {
					remainingName = oClass.getName().substring(baseName.length());
				}
				if(!remainingName.equals("") && ! remainingName.contains(".")) {
					// A matched old class was already emitted from the new-side loop above, so
					// skipping it here avoids writing it twice.
					if(!oClass.isMatched()) {
						localClass += writeClass(oldClassInfo, newClassInfo, oClass, null, tabLevel);
					} 
				}
			}
		}
		
		return localClass;
	}
	
	/**
	 * Walks the sorted mix of old and new body blocks and writes one line per reported change.
	 * Change type 3 is written as ADDED with (m) lines, and 4 as REMOVED with (o) lines. Types 1
	 * and 2 are written as MOVED and MODIFIED, naming both sides. Any other change type, or a type
	 * 1 or 2 block found in neither body, adds nothing.
	 */
	public static String getDifferences(List<SESEBlock> blocks, Method oldMethod, Method newMethod, int tabLevel) {
		String diffStr = "";
		// Moved and modified pairs appear twice in the list, once from each body. The two maps
		// record the block indexes of each side that are already reported, so whichever half of a
		// pair is reached first writes the line and the other is skipped.
		Map<Integer, Boolean> oldMatched = new HashMap<Integer, Boolean>();
		Map<Integer, Boolean> newMatched = new HashMap<Integer, Boolean>();
		for(SESEBlock block : blocks) {
			// Single-line blocks print "Line n", and spans print "Lines a-b"; the (o) and (m) tags
			// say whether numbers come from the old or the modified version.
			if(block.getChangeType() == 3) {
				diffStr += getTabs(tabLevel);
				if(block.getStartLine() == block.getEndLine()) {
					diffStr += "Line " + block.getStartLine() + "(m) ADDED.";
				} else {
					diffStr += "Lines " + block.getStartLine() + "-" + block.getEndLine() + "(m) ADDED.";
				}
				diffStr += System.getProperty("line.separator");
			} else if(block.getChangeType() == 4) {
				diffStr += getTabs(tabLevel);
				if(block.getStartLine() == block.getEndLine()) {
					diffStr += "Line " + block.getStartLine() + "(o) REMOVED.";
				} else {
					diffStr += "Lines " + block.getStartLine() + "-" + block.getEndLine() + "(o) REMOVED.";
				}
				diffStr += System.getProperty("line.separator");
			} else if(block.getChangeType() == 1) {
				// Which body owns the block decides the wording: an old block is printed first and
				// its partner is looked up in the new body. The reverse holds for a new block, so
				// old lines always come before "MOVED TO".
				if(oldMethod.getBody().contains(block)) {
					if(oldMatched.get(block.getIndex()) != null && oldMatched.get(block.getIndex())) {
						//already matched this change. don't need to add duplicate
					} else {
						diffStr += getTabs(tabLevel);
						if(block.getStartLine() == block.getEndLine()) {
							diffStr += "Line " + block.getStartLine() + "(o)";
							diffStr += " MOVED TO line "; 
							// getMatchedTo is used as an index into the other side's body list, so
							// it must be a valid position there.
							diffStr += newMethod.getBody().get(block.getMatchedTo()).getStartLine() + "(m).";
						} else {
							diffStr += "Lines " + block.getStartLine() + "-" + block.getEndLine();
							diffStr += "(o) MOVED TO lines ";
							diffStr += newMethod.getBody().get(block.getMatchedTo()).getStartLine() + "-";
							diffStr += newMethod.getBody().get(block.getMatchedTo()).getEndLine() + "(m).";
						}
						// Example: old block index 2 matched to new index 5 sets newMatched[5] and
						// oldMatched[2]. When new block 5 comes up later in the sorted list, its
						// newMatched check is true and it is skipped.
						newMatched.put(block.getMatchedTo(), true);
						oldMatched.put(block.getIndex(), true);
						diffStr += System.getProperty("line.separator");
					}
				} else if(newMethod.getBody().contains(block)) {
					// This is the mirror case, where the new half of the pair is reached first.
					// Its partner's index goes into oldMatched so the old half is suppressed
					// later.
					if(newMatched.get(block.getIndex()) != null && newMatched.get(block.getIndex())) {
						//already matched this change. don't need to add duplicate
					} else {
						diffStr += getTabs(tabLevel);
						if(block.getStartLine() == block.getEndLine()) {
							diffStr += "Line " + oldMethod.getBody().get(block.getMatchedTo()).getStartLine() + "(o)";
							diffStr += " MOVED TO line ";
							diffStr += block.getStartLine() + "(m).";
						} else {
							diffStr += "Lines " + oldMethod.getBody().get(block.getMatchedTo()).getStartLine();
							diffStr += "-" + oldMethod.getBody().get(block.getMatchedTo()).getEndLine();
							diffStr += "(o) MOVED TO lines ";
							diffStr += block.getStartLine() + "-" + block.getEndLine() + "(m).";
						}
						oldMatched.put(block.getMatchedTo(), true);
						newMatched.put(block.getIndex(), true);
						diffStr += System.getProperty("line.separator");
					}
				} 
			} else if(block.getChangeType() == 2) {
				if(oldMethod.getBody().contains(block)) {
					if(oldMatched.get(block.getIndex()) != null && oldMatched.get(block.getIndex())) {
						//already matched this change. don't need to add duplicate
					} else {
						diffStr += getTabs(tabLevel);
						if(block.getStartLine() == block.getEndLine()) {
							diffStr += "Line " + block.getStartLine() + "(o)";
							diffStr += " appears as MODIFIED in line "; 
							diffStr += newMethod.getBody().get(block.getMatchedTo()).getStartLine() + "(m).";
						} else {
							diffStr += "Lines " + block.getStartLine() + "-" + block.getEndLine();
							diffStr += "(o) appears as MODIFIED in lines ";
							diffStr += newMethod.getBody().get(block.getMatchedTo()).getStartLine() + "-";
							diffStr += newMethod.getBody().get(block.getMatchedTo()).getEndLine() + "(m).";
						}
						newMatched.put(block.getMatchedTo(), true);
						oldMatched.put(block.getIndex(), true);
						diffStr += System.getProperty("line.separator");
					}
				} else if(newMethod.getBody().contains(block)) {
					if(newMatched.get(block.getIndex()) != null && newMatched.get(block.getIndex())) {
						//already matched this change. don't need to add duplicate
					} else {
						diffStr += getTabs(tabLevel);
						if(block.getStartLine() == block.getEndLine()) {
							diffStr += "Line " + oldMethod.getBody().get(block.getMatchedTo()).getStartLine() + "(o)";
							diffStr += " appears as MODIFIED in line ";
							diffStr += block.getStartLine() + "(m).";
						} else {
							diffStr += "Lines " + oldMethod.getBody().get(block.getMatchedTo()).getStartLine();
							diffStr += "-" + oldMethod.getBody().get(block.getMatchedTo()).getEndLine();
							diffStr += "(o) appears as MODIFIED in lines ";
							diffStr += block.getStartLine() + "-" + block.getEndLine() + "(m).";
						}
						oldMatched.put(block.getMatchedTo(), true);
						newMatched.put(block.getIndex(), true);
						diffStr += System.getProperty("line.separator");
					}
				}
			}
		}
		
		return diffStr;
	}
	
	/**
	 * Same algorithm as the method overload, but it reads the code sequences of initializer
	 * blocks. getCodeSequences is used for the membership test, and getCodeSequence(index)
	 * resolves a matchedTo index on the other side.
	 */
	public static String getDifferences(List<SESEBlock> blocks, InitializationBlock oldInit, 
			InitializationBlock newInit, int tabLevel) {
		String diffStr = "";
		Map<Integer, Boolean> oldMatched = new HashMap<Integer, Boolean>();
		Map<Integer, Boolean> newMatched = new HashMap<Integer, Boolean>();
		for(SESEBlock block : blocks) {
			if(block.getChangeType() == 3) {
				diffStr += getTabs(tabLevel);
				if(block.getStartLine() == block.getEndLine()) {
					diffStr += "Line " + block.getStartLine() + "(m) ADDED.";
				} else {
					diffStr += "Lines " + block.getStartLine() + "-" + block.getEndLine() + "(m) ADDED.";
				}
				diffStr += System.getProperty("line.separator");
			} else if(block.getChangeType() == 4) {
				diffStr += getTabs(tabLevel);
				if(block.getStartLine() == block.getEndLine()) {
					diffStr += "Line " + block.getStartLine() + "(o) REMOVED.";
				} else {
					diffStr += "Lines " + block.getStartLine() + "-" + block.getEndLine() + "(o) REMOVED.";
				}
				diffStr += System.getProperty("line.separator");
			} else if(block.getChangeType() == 1) {
				// As in the method version, the block's own side is found by list membership, and
				// the partner's line numbers are fetched by matchedTo index.
				if(oldInit.getCodeSequences().contains(block)) {
					if(oldMatched.get(block.getIndex()) != null && oldMatched.get(block.getIndex())) {
						//already matched this change. don't need to add duplicate
					} else {
						diffStr += getTabs(tabLevel);
						if(block.getStartLine() == block.getEndLine()) {
							diffStr += "Line " + block.getStartLine() + "(o)";
							diffStr += " MOVED TO line "; 
							diffStr += newInit.getCodeSequence(block.getMatchedTo()).getStartLine() + "(m).";
						} else {
							diffStr += "Lines " + block.getStartLine() + "-" + block.getEndLine();
							diffStr += "(o) MOVED TO lines ";
							diffStr += newInit.getCodeSequence(block.getMatchedTo()).getStartLine() + "-";
							diffStr += newInit.getCodeSequence(block.getMatchedTo()).getEndLine() + "(m).";
						}
						newMatched.put(block.getMatchedTo(), true);
						oldMatched.put(block.getIndex(), true);
						diffStr += System.getProperty("line.separator");
					}
				} else if(newInit.getCodeSequences().contains(block)) {
					if(newMatched.get(block.getIndex()) != null && newMatched.get(block.getIndex())) {
						//already matched this change. don't need to add duplicate
					} else {
						diffStr += getTabs(tabLevel);
						if(block.getStartLine() == block.getEndLine()) {
							diffStr += "Line " + oldInit.getCodeSequence(block.getMatchedTo()).getStartLine() + "(o)";
							diffStr += " MOVED TO line ";
							diffStr += block.getStartLine() + "(m).";
						} else {
							diffStr += "Lines " + oldInit.getCodeSequence(block.getMatchedTo()).getStartLine();
							diffStr += "-" + oldInit.getCodeSequence(block.getMatchedTo()).getEndLine();
							diffStr += "(o) MOVED TO lines ";
							diffStr += block.getStartLine() + "-" + block.getEndLine() + "(m).";
						}
						oldMatched.put(block.getMatchedTo(), true);
						newMatched.put(block.getIndex(), true);
						diffStr += System.getProperty("line.separator");
					}
				} 
			} else if(block.getChangeType() == 2) {
				if(oldInit.getCodeSequences().contains(block)) {
					if(oldMatched.get(block.getIndex()) != null && oldMatched.get(block.getIndex())) {
						//already matched this change. don't need to add duplicate
					} else {
						diffStr += getTabs(tabLevel);
						if(block.getStartLine() == block.getEndLine()) {
							diffStr += "Line " + block.getStartLine() + "(o)";
							diffStr += " appears as MODIFIED in line "; 
							diffStr += newInit.getCodeSequence(block.getMatchedTo()).getStartLine() + "(m).";
						} else {
							diffStr += "Lines " + block.getStartLine() + "-" + block.getEndLine();
							diffStr += "(o) appears as MODIFIED in lines ";
							diffStr += newInit.getCodeSequence(block.getMatchedTo()).getStartLine() + "-";
							diffStr += newInit.getCodeSequence(block.getMatchedTo()).getEndLine() + "(m).";
						}
						newMatched.put(block.getMatchedTo(), true);
						oldMatched.put(block.getIndex(), true);
						diffStr += System.getProperty("line.separator");
					}
				} else if(newInit.getCodeSequences().contains(block)) {
					if(newMatched.get(block.getIndex()) != null && newMatched.get(block.getIndex())) {
						//already matched this change. don't need to add duplicate
					} else {
						diffStr += getTabs(tabLevel);
						if(block.getStartLine() == block.getEndLine()) {
							diffStr += "Line " + oldInit.getCodeSequence(block.getMatchedTo()).getStartLine() + "(o)";
							diffStr += " appears as MODIFIED in line ";
							diffStr += block.getStartLine() + "(m).";
						} else {
							diffStr += "Lines " + oldInit.getCodeSequence(block.getMatchedTo()).getStartLine();
							diffStr += "-" + oldInit.getCodeSequence(block.getMatchedTo()).getEndLine();
							diffStr += "(o) appears as MODIFIED in lines ";
							diffStr += block.getStartLine() + "-" + block.getEndLine() + "(m).";
						}
						oldMatched.put(block.getMatchedTo(), true);
						newMatched.put(block.getIndex(), true);
						diffStr += System.getProperty("line.separator");
					}
				}
			}
		}
		
		return diffStr;
	}
	
	/**
	 * Renders one method entry: a declaration line, then either an added/removed note or the block
	 * diff. At least one argument must be non-null, and the old method's modifiers, return type
	 * and matched flag win when both are given.
	 */
	public static String getMethod(Method oldMethod, Method newMethod, int tabLevel) {
		String method = "";
		
		// With no old method, the new one supplies the declaration; getMethods passes null only on
		// the side that has no counterpart.
		Method mInfo = oldMethod;
		if(oldMethod == null) {
			mInfo = newMethod;
		}
		
		//put out the method declaration...
		method += getTabs(tabLevel);
		method += mInfo.isPublic() ? "public " : "";
		method += mInfo.isPrivate() ? "private " : "";
		method += mInfo.isProtected() ? "protected " : "";
		method += mInfo.isAbstract() ? "abstract " : "";
		method += mInfo.isStatic() ? "static " : "";
		method += mInfo.isNative() ? "native " : "";
		method += mInfo.isFinal() ? "final " : "";
		method += mInfo.getReturnTypeNoPackage() + " ";
		
		// A matched method is expected to have both sides present, because names and parameter
		// lists are read from oldMethod and newMethod directly.
		if(mInfo.getMatched()) {
			//if the matched methods have different names, note that
			if(oldMethod.getName().equals(newMethod.getName())) {
				method += mInfo.getName() + " ";
			} else {
				method += oldMethod.getName() + "->" + newMethod.getName() + " ";
			}
			
			// Parameter lists are compared as sets through mutual containsAll, so a reordering
			// such as (int, String) against (String, int) counts as unchanged and is printed in
			// the new order. Only a difference in member types produces the "(old) -> (new)" form.
			if(oldMethod.getParameterTypesNoPackage().containsAll(newMethod.getParameterTypesNoPackage()) &&
					newMethod.getParameterTypesNoPackage().containsAll(oldMethod.getParameterTypesNoPackage())) {
				method += "(";
				String sep = "";
				for(String param : newMethod.getParameterTypesNoPackage()) {
					method += sep + param;
					sep = ", ";
				}
				method += ") ";
			} else {
				method += "(";
				String sep = "";
				for(String param : oldMethod.getParameterTypesNoPackage()) {
					method += sep + param;
					sep = ", ";
				}
				method += ") -> (";
				sep = "";
				for(String param : newMethod.getParameterTypesNoPackage()) {
					method += sep + param;
					sep = ", ";
				}
				method += ") ";
			}
		} else {
			method += mInfo.getName() + " ";
			method += "(";
			String sep = "";
			for(String param : mInfo.getParameterTypesNoPackage()) {
				method += sep + param;
				sep = ", ";
			}
			method += ") ";
		}
		
		// Example of a complete header: "public void run->execute (int, String)  [matched=true]",
		// where the double space comes from the ") " above plus this leading space.
		method += " [matched=" + mInfo.getMatched() + "]";
		method += System.getProperty("line.separator");
		//put out the method body.
		if(newMethod == null) {
			method += getTabs(tabLevel);
			method += "Method existed in original version, but has been REMOVED!";
			method += System.getProperty("line.separator");
		} else if(oldMethod == null) {
			method += getTabs(tabLevel);
			method += "Method has been ADDED to the modified version of the program.";
			method += System.getProperty("line.separator");
		} else {
			// New blocks are added before old ones, and the stable sort keeps that order for
			// blocks that share a start position.
			List<SESEBlock> blocks = new Vector<SESEBlock>();
			blocks.addAll(newMethod.getBody());
			blocks.addAll(oldMethod.getBody());
			
			// getDifferences relies on this ordering to report each pair at the earlier of its two
			// halves.
			sort(blocks);
			method += getDifferences(blocks, oldMethod, newMethod, tabLevel);
		}
		
		return method;
	}
	
	/**
	 * Same layout as getMethod for initializer blocks: a header naming the block, with "old->new"
	 * when a matched pair's names differ. This is followed by an added/removed note or the sorted
	 * block diff, and the notes reuse the method wording.
	 */
	public static String getInitBlock(InitializationBlock oldInit, InitializationBlock newInit, int tabLevel) {
		String initCS = "";
		
		InitializationBlock initInfo = oldInit;
		if(oldInit == null) {
			initInfo = newInit;
		}
		
		initCS += getTabs(tabLevel);
		// The matched branch reads names from both oldInit and newInit, so a matched flag with a
		// missing side would fail here.
		if(initInfo.isMatched()) {
			//if the matched blocks have different names, note that
			if(oldInit.getName().equals(newInit.getName())) {
				initCS += initInfo.getName();
			} else {
				initCS += oldInit.getName() + "->" + newInit.getName();
			}
		} else {
			initCS += initInfo.getName() + " ";
		}
		
		initCS += " [matched=" + initInfo.isMatched() + "]";
		initCS += System.getProperty("line.separator");
		//put out the init block body.
		if(newInit == null) {
			initCS += getTabs(tabLevel);
			initCS += "Method existed in original version, but has been REMOVED!";
			initCS += System.getProperty("line.separator");
		} else if(oldInit == null) {
			initCS += getTabs(tabLevel);
			initCS += "Method has been ADDED to the modified version of the program.";
			initCS += System.getProperty("line.separator");
		} else {
			List<SESEBlock> blocks = new Vector<SESEBlock>();
			blocks.addAll(newInit.getCodeSequences());
			blocks.addAll(oldInit.getCodeSequences());
			
			sort(blocks);
			initCS += getDifferences(blocks, oldInit, newInit, tabLevel);
		}
		
		return initCS;
	}
	
	/**
	 * Lists new-version methods first, in list order: each one is paired with its old match or
	 * written as added. Old methods that are unmatched follow as removed. Each entry is followed
	 * by its local classes, one level deeper, and a line holding only indentation.
	 */
	public static String getMethods(JavaClassInfo oldClassInfo, 
			JavaClassInfo newClassInfo, List<Method> oldMethods, 
			List<Method> newMethods, int tabLevel) {
		String methodCS = "";
		Iterator<Method> it = newMethods.iterator();
		while(it.hasNext()) {
			Method m = it.next();
			if(m.getMatched()) {
				// getMatchedTo on a new method is an index into oldMethods, so both lists must be
				// the ones the matching was computed over.
				methodCS += getMethod(oldMethods.get(m.getMatchedTo()), m, tabLevel);
				String locals = getLocalClasses(oldClassInfo, newClassInfo,
						oldMethods.get(m.getMatchedTo()), m, tabLevel+1);
				if(!(locals.equals(""))) {
					methodCS += getTabs(tabLevel) + "LOCAL CLASSES for " + m.getName();
					methodCS += System.getProperty("line.separator") + locals;
					methodCS += getTabs(tabLevel) + "+ END LOCAL CLASSES for " + m.getName();
					methodCS += System.getProperty("line.separator");
				}
				// The trailing line of indentation separates entries in the script.
				methodCS += getTabs(tabLevel) + System.getProperty("line.separator");
			} else { //this is a new method so just write with null deleted method.
				methodCS += getMethod(null, m, tabLevel);
				String locals = getLocalClasses(oldClassInfo, newClassInfo, null, m, tabLevel+1);
				if(!(locals.equals(""))) {
					methodCS += getTabs(tabLevel) + "LOCAL CLASSES for " + m.getName();
					methodCS += System.getProperty("line.separator") + locals;
					methodCS += getTabs(tabLevel) + "+ END LOCAL CLASSES for " + m.getName();
					methodCS += System.getProperty("line.separator");
				}
				methodCS += getTabs(tabLevel) + System.getProperty("line.separator");
			}
		}
		
		// Matched old methods were already rendered with their new partner, so only unmatched ones
		// are written here.
		Iterator<Method> oldIt = oldMethods.iterator();
		while(oldIt.hasNext()) {
			Method m = oldIt.next();
			if(!m.getMatched()) { //only pulling out the deleted methods
				methodCS += getMethod(m, null, tabLevel);
				String locals = getLocalClasses(oldClassInfo, newClassInfo, m, null, tabLevel+1);
				if(!(locals.equals(""))) {
					methodCS += getTabs(tabLevel) + "LOCAL CLASSES for " + m.getName();
					methodCS += System.getProperty("line.separator") + locals;
					methodCS += getTabs(tabLevel) + "+ END LOCAL CLASSES for " + m.getName();
					methodCS += System.getProperty("line.separator");
				}
				methodCS += getTabs(tabLevel) + System.getProperty("line.separator");
			}
		}
		
		return methodCS;
	}
	

	
	/**
	 * Mirrors getMethods for initializer blocks: new blocks come first, paired through
	 * getMatchedTo as an index into oldInits, and then unmatched old blocks. No local-class
	 * section is written.
	 */
	public static String getInitBlocks(List<InitializationBlock> oldInits, 
			List<InitializationBlock> newInits, int tabLevel) {
		String initCS = "";
		Iterator<InitializationBlock> it = newInits.iterator();
		while(it.hasNext()) {
			InitializationBlock init = it.next();
			if(init.isMatched()) {
				initCS += getInitBlock(oldInits.get(init.getMatchedTo()), init, tabLevel);
				initCS += getTabs(tabLevel) + System.getProperty("line.separator");
			} else { //this is a new block so just write with null deleted block.
				initCS += getInitBlock(null, init, tabLevel);
				initCS += getTabs(tabLevel) + System.getProperty("line.separator");
			}
		}
		
		Iterator<InitializationBlock> oldIt = oldInits.iterator();
		while(oldIt.hasNext()) {
			InitializationBlock init = oldIt.next();
			if(!init.isMatched()) { //only pulling out the deleted blocks
				initCS += getInitBlock(init, null, tabLevel);
				initCS += getTabs(tabLevel) + System.getProperty("line.separator");
			}
		}
		return initCS;
	}
	
	
	/**
	 * Writes one "old -> new" line per differing field, printing "null" for a side where the field
	 * is absent. Each entry is a two-element array holding the old declaration at index 0 and the
	 * new one at index 1.
	 */
	public static String getGlobalVarDiffs(JavaClassInfo oldClass, JavaClassInfo newClass, 
			int tabLevel) {
		
		String globalVarDiffs = "";
	
		// The old class's list is used whenever it is non-empty, and the new class's list only
		// otherwise, so at most one of the two lists is printed. Nothing is written when both are
		// empty.
		if(oldClass != null && oldClass.getGlobalVarsNotEq().size() > 0){
			globalVarDiffs += getTabs(tabLevel) + "Global Variable Differences:";
			globalVarDiffs += System.getProperty("line.separator");
			
			for(VariableTree[] vtMatch : oldClass.getGlobalVarsNotEq()){
				
				//if the variables exist in new and old(but are different)
				if(vtMatch[0] != null && vtMatch[1] != null){
					// Echoes the new field's annotations to standard output; this does not affect
					// the script text.
					System.out.println(vtMatch[1].getModifiers().getAnnotations());
					globalVarDiffs += getTabs(tabLevel) + vtMatch[0].toString();
					globalVarDiffs += " -> " + vtMatch[1].toString() + System.getProperty("line.separator");
					
				}
				//if the var only exists in old, write with the new var to be removed
				else if(vtMatch[1] == null){
					globalVarDiffs += getTabs(tabLevel) + vtMatch[0].toString();
					globalVarDiffs += " -> " + "null" + System.getProperty("line.separator");
				}
				//otherwise, the var only exists in new, write with old to be "empty"
				else if (vtMatch[0] == null){
					globalVarDiffs += getTabs(tabLevel) + "null -> ";
					globalVarDiffs += vtMatch[1].toString() + System.getProperty("line.separator");
				}

			}
		}else if(newClass != null && newClass.getGlobalVarsNotEq().size() > 0){
			globalVarDiffs += getTabs(tabLevel) + "Global Variable Differences:";
			globalVarDiffs += System.getProperty("line.separator");
			
			for(VariableTree[] vtMatch : newClass.getGlobalVarsNotEq()){
				
				//if the variables exist in new and old(but are different)
				if(vtMatch[0] != null && vtMatch[1] != null){
					System.out.println(vtMatch[1].getModifiers().getAnnotations());
					globalVarDiffs += getTabs(tabLevel) + vtMatch[0].toString();
					globalVarDiffs += " -> " + vtMatch[1].toString() + System.getProperty("line.separator");
				}
				//if the var only exists in old, write with the new var to be removed
				else if(vtMatch[1] == null){
					globalVarDiffs += getTabs(tabLevel) + vtMatch[0].toString();
					globalVarDiffs += " -> " + "null" + System.getProperty("line.separator");
				}
				//otherwise, the var only exists in new, write with old to be "empty"
				else if (vtMatch[0] == null){
					globalVarDiffs += getTabs(tabLevel) + "null -> ";
					globalVarDiffs += vtMatch[1].toString() + System.getProperty("line.separator");
				}
					

			}
		}
		
		return globalVarDiffs;
	}
	
	/**
	 * Renders one class entry and everything under it. oldClassInfo and newClassInfo are the roots
	 * whose getAllClasses lists are searched for nested classes, and oldClass and newClass are the
	 * pair being written. Either of the pair may be null, but not both, since ci is read right
	 * away.
	 */
	public static String writeClass(JavaClassInfo oldClassInfo,
			JavaClassInfo newClassInfo, JavaClassInfo oldClass, 
			JavaClassInfo newClass, int tabLevel) {

		String classStr = "";
		
		// The header describes the old class when present, otherwise the new one. A missing side
		// is replaced by an empty JavaClassInfo so the member lookups below still have an object
		// to query.
		JavaClassInfo ci = oldClass;
		if(oldClass == null) {
			ci = newClass;
			// The empty placeholder is created only after ci is chosen, so ci never points at it.
			oldClass = new JavaClassInfo();
		}
		if(newClass == null) {
			newClass = new JavaClassInfo();
		}
		
		classStr += getTabs(tabLevel);
		classStr += ci.isPublic() ? "public " : "";
		classStr += ci.isPrivate() ? "private " : "";
		classStr += ci.isProtected() ? "protected " : "";
		classStr += ci.isFinal() ? "final " : "";
		classStr += ci.isAbstract() ? "abstract " : "";
		classStr += ci.isNative() ? "native " : "";
		classStr += ci.isStatic() ? "static " : "";
		classStr += ci.isSerializable() ? "serializable " : "";
		classStr += ci.isInterface() ? "interface " : "class ";
		classStr +=  ci.getName() + " [matched=" + ci.isMatched() + "]";
		
		classStr += System.getProperty("line.separator");
		
		//get the inner classes -- need to know which new classes have 
		//not been matched
		for(JavaClassInfo nClass : newClassInfo.getAllClasses()) {
			
			// Direct nested classes are those named "Outer.X" with no further dot; for example,
			// "p.A" picks up "p.A.B" but leaves "p.A.B.C" to the recursive call for B.
			String baseName = newClass.getName() + ".";
		
			String remainingName = "";
			if(nClass.getName().startsWith(baseName)) {
				remainingName = nClass.getName().substring(baseName.length());
			}
			
			//if there is no ".", then this is a new inner class in the current
			//outer most class.
			if(!remainingName.equals("") && ! remainingName.contains(".")) {
				//write the local class.
				if(nClass.isMatched()) {
					classStr += writeClass(oldClassInfo, newClassInfo, nClass.getMatchedTo(), nClass, tabLevel+1);
				} else {
					classStr += writeClass(oldClassInfo, newClassInfo, null, nClass, tabLevel+1);
				}
			}
		}
		
		
		// Old nested classes that were matched already appeared through their new partner above,
		// so only unmatched ones are added, as removed classes.
		for(JavaClassInfo oClass : oldClassInfo.getAllClasses()) {
			String baseName = oldClass.getName() + ".";
			
			String remainingName = "";
			if(oClass.getName().startsWith(baseName)) {
				
				remainingName = oClass.getName().substring(baseName.length());
			}
			
			//if there is no ".", then this is a new inner class in the current
			//outer most class.
			if(!remainingName.equals("") && ! remainingName.contains(".")) {
				//write the local class, but only if it hasn't already been matched
				if(!oClass.isMatched()) {
					classStr += writeClass(oldClassInfo, newClassInfo, oClass, null, tabLevel+1);
				} 
			}
		}
		
		// The output order within a class is nested classes, field differences, initializers,
		// constructors, methods, and then the END CLASS marker.
		classStr += getGlobalVarDiffs(oldClass, newClass, tabLevel+1);
		
		classStr += getInitBlocks(oldClass.getInitializationBlocks(), 
				newClass.getInitializationBlocks(), tabLevel+1);
		
		//get all of the constructors for the class 
		classStr += getMethods(oldClassInfo, newClassInfo, oldClass.getConstructors(), newClass.getConstructors(), tabLevel+1);
		
		//get the changes to the class methods.
		classStr += getMethods(oldClassInfo, newClassInfo, oldClass.getMethods(), newClass.getMethods(), tabLevel+1);
		
		// The closing marker carries the class's indentation so nested entries stay visually
		// bracketed.
		classStr += getTabs(tabLevel) + "+ END CLASS" + System.getProperty("line.separator"); 
		classStr += getTabs(tabLevel) + System.getProperty("line.separator");
		
		return classStr;
	}
	
	/**
	 * Renders the whole comparison and writes it to the given directory, using a file name derived
	 * from both root class names.
	 */
	public static void write(ASTDiffer ast, String directory) {
		
		JavaClassInfo oldClassInfo = ast.getOldClassInfo();
		JavaClassInfo newClassInfo = ast.getNewClassInfo();
		String changeScript = writeClass(oldClassInfo, newClassInfo, oldClassInfo, newClassInfo, 0);
		
		//write out the other top-level new classes.
		for(JavaClassInfo nClass : newClassInfo.getAllClasses()) {
			
			// The package prefix is everything before the last dot, so "p.A" gives "p." and "p.B"
			// then leaves "B". This expects a qualified name, because with no dot lastIndexOf
			// returns -1 and substring(0, -1) throws StringIndexOutOfBoundsException.
			String baseName = newClassInfo.getName().substring(0,
					newClassInfo.getName().lastIndexOf("."));
			baseName = baseName + ".";
		
			String remainingName = "";
			if(nClass.getName().startsWith(baseName)) {
				remainingName = nClass.getName().substring(baseName.length());
			}
			
			//if there is no ".", then this is a top-level class in the
			//same package.
			if(!remainingName.equals("") && ! remainingName.contains(".")) {
				if(nClass.isMatched()) {
					changeScript += writeClass(oldClassInfo, newClassInfo, 
							nClass.getMatchedTo(), nClass, 0);
				} else {
					changeScript += writeClass(oldClassInfo, newClassInfo, null, nClass, 0);
				}
			}
		}
		
		// Only unmatched old top-level classes are added, as removed, because matched ones were
		// written through their new partner.
		for(JavaClassInfo oClass : oldClassInfo.getAllClasses()) {
			String baseName = oldClassInfo.getName().substring(0,
					oldClassInfo.getName().lastIndexOf("."));
			baseName = baseName + ".";
		
			String remainingName = "";
			if(oClass.getName().startsWith(baseName)) {
				remainingName = oClass.getName().substring(baseName.length());
			}
			
			//if there is no ".", then this is a top-level class in the
			//same package.
			if(!remainingName.equals("") && ! remainingName.contains(".") && 
					!oClass.isMatched()) {
				//write the unmatched outerclass.
				
				changeScript += writeClass(oldClassInfo, newClassInfo, oClass, null, 0);
			}
		}
		
		
		// Example: roots p.A and p.A give "p_A_TO_p_A.txt", with every dot turned into an
		// underscore.
		String fileName = oldClassInfo.getName() + "_TO_" + newClassInfo.getName();
		fileName = fileName.replace('.', '_') + ".txt";
		System.out.println(fileName);
		
		String fileLocation = "";
		// A separator is inserted only when the directory does not already end with one.
		if(directory.endsWith(File.separator)) {
			fileLocation += directory + fileName;
		} else {
			fileLocation += directory + File.separator + fileName;
		}
		
		//now write the data to the file.
		//the output stream is closed even when the write fails
		try (BufferedWriter out = new BufferedWriter(new FileWriter(fileLocation))) {
	        out.write(changeScript);
		} catch (IOException e) {
			// An IOException is printed and swallowed, so callers get no signal that the file was
			// not written.
			e.printStackTrace();
		}
		
		
	}
	
	/**
	 * Same rendering as the two-argument write, but the caller chooses the file name, and the name
	 * is not echoed to standard output.
	 */
	public static void write(ASTDiffer ast, String directory, String fileName) {
		
		JavaClassInfo oldClassInfo = ast.getOldClassInfo();
		JavaClassInfo newClassInfo = ast.getNewClassInfo();
		String changeScript = writeClass(oldClassInfo, newClassInfo, oldClassInfo, newClassInfo, 0);
		
		//write out the other top-level new classes.
		for(JavaClassInfo nClass : newClassInfo.getAllClasses()) {
			
			// This method keeps the same package-prefix rule and the same requirement that the
			// name contain a dot.
			String baseName = newClassInfo.getName().substring(0,
					newClassInfo.getName().lastIndexOf("."));
			baseName = baseName + ".";
		
			String remainingName = "";
			if(nClass.getName().startsWith(baseName)) {
				remainingName = nClass.getName().substring(baseName.length());
			}
			
			//if there is no ".", then this is a top-level class in the
			//same package.
			if(!remainingName.equals("") && ! remainingName.contains(".")) {
				if(nClass.isMatched()) {
					changeScript += writeClass(oldClassInfo, newClassInfo, 
							nClass.getMatchedTo(), nClass, 0);
				} else {
					changeScript += writeClass(oldClassInfo, newClassInfo, null, nClass, 0);
				}
			}
		}
		
		for(JavaClassInfo oClass : oldClassInfo.getAllClasses()) {
			String baseName = oldClassInfo.getName().substring(0,
					oldClassInfo.getName().lastIndexOf("."));
			baseName = baseName + ".";
		
			String remainingName = "";
			if(oClass.getName().startsWith(baseName)) {
				remainingName = oClass.getName().substring(baseName.length());
			}
			
			//if there is no ".", then this is a top-level class in the
			//same package.
			if(!remainingName.equals("") && ! remainingName.contains(".") && 
					!oClass.isMatched()) {
				//write the unmatched outerclass.
				
				changeScript += writeClass(oldClassInfo, newClassInfo, oClass, null, 0);
			}
		}
		
		String fileLocation = "";
		if(directory.endsWith(File.separator)) {
			fileLocation += directory + fileName;
		} else {
			fileLocation += directory + File.separator + fileName;
		}
		
		//now write the data to the file.
		//the output stream is closed even when the write fails
		try (BufferedWriter out = new BufferedWriter(new FileWriter(fileLocation))) {
	        out.write(changeScript);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
	}
	
}

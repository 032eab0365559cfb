package cse.unl.edu.ast;

import java.util.ArrayList;
import java.util.List;

/*
 * InitializationBlock class.  This is a wrapper class for holding and managing the initialization
 * code sequences ("bodies") within a java class.  It is used because it makes it easier to manipulate
 * the information and code sequences for an initialization body than to use a generic vector for
 * storing it.
 */
public class InitializationBlock {

	// holds the code sequences
	private List<SESEBlock> codeSequences = new ArrayList<SESEBlock>();
	
	/**
	 * Stays null until setOwningClass is called; the constructor does not set it.
	 */
	private JavaClassInfo owningClass;
	
	// whether this init block has been compared
	private boolean compared = false;
	
	// whether this init block has been matched to another init block
	private boolean matched = false;
	
	// if matched, index of the matched init block (otherwise the default value of -1)
	private int matchedTo = -1;
	
	// index of this init block (starts at 0, -1 means that it hasn't been indexed yet)
	private int index = -1;
	
	/*
	 * Constructor which assigns the given index to the object
	 */
	public InitializationBlock(int index) {
		setIndex(index);
	}

	/*
	 * Adds a code sequence to the initialization body
	 */
	public void addCodeSequence(SESEBlock codeSequence){
		codeSequences.add(codeSequence);
	}
	
	/**
	 * Appends in list order without re-sorting. Call reIndexCodeSequences afterwards if the
	 * indexes must follow source position.
	 */
	public void addCodeSequences(List<SESEBlock> blks) {
		codeSequences.addAll(blks);
	}
	
	/**
	 * Inserts at the given position and shifts later blocks. Their stored indexes are not updated
	 * until reIndexCodeSequences runs.
	 */
	public void addCodeSequences(int index, List<SESEBlock> blks) {
		codeSequences.addAll(index, blks);
	}
	
	/*
	 * Returns the code sequence at the given index.
	 */
	public SESEBlock getCodeSequence(int index){
		return codeSequences.get(index);
	}
	
	/*
	 * Gets all code sequences
	 */
	public List<SESEBlock> getCodeSequences(){
		// Returns the live list, so changes made by callers alter this block directly.
		return codeSequences;
	}

	/*
	 * Removes a code section (SESEBlock) from the initialization body.
	 */
	public void removeCodeSequence(SESEBlock blk){
		// Removes by equals. Indexes of the remaining blocks are not renumbered.
		codeSequences.remove(blk);
	}
	
	/*
	 * Re-indexes the code sequences in order of the start position in the text
	 * of the class sourcecode.
	 */
	public void reIndexCodeSequences(){
		// This is a bubble sort on start position, and it renumbers each block after every
		// compare. With fewer than two blocks the loop never runs, so a single block keeps
		// whatever index it already had.
		for(int k=codeSequences.size()-1; k > 0; k--){
			for(int j=0; j < k; j++){
				if(codeSequences.get(j).getStartPosition() > codeSequences.get(j+1).getStartPosition()){
					SESEBlock temp = codeSequences.get(j);
					codeSequences.set(j, codeSequences.get(j+1));
					codeSequences.set(j+1, temp);
				}
				codeSequences.get(j).setIndex(j);
				codeSequences.get(j+1).setIndex(j+1);
			}
		}
	}
	
	/*
	 * Sets whether or not this block has been compared against every other block.
	 */
	public void setCompared(boolean compared){
		this.compared = compared;
	}
	
	/*
	 * Returns whether this block has been compared
	 */
	public boolean isCompared(){
		return compared;
	}
	
	/*
	 * Sets the class this block belongs to
	 */
	public void setOwningClass(JavaClassInfo owningClass){
		this.owningClass = owningClass;
	}
	
	/*
	 * Retrieves the class this block belongs to
	 */
	public JavaClassInfo getOwningClass(){
		return owningClass;
	}
	
	public void setMatched(boolean matched){
		this.matched = matched;
	}
	
	public boolean isMatched(){
		return matched;
	}
	
	/**
	 * Setting a match target also marks the block as matched. Unlike Method.setMatchedTo, it does
	 * not set compared.
	 */
	public void setMatchedTo(int matchedTo){
		this.matched = true;
		this.matchedTo = matchedTo;
	}
	
	public int getMatchedTo(){
		return matchedTo;
	}
	
	/*
	 * Sets the index of this block in the owning class.
	 */
	public void setIndex(int index){
		this.index = index;
	}
	
	/*
	 * Returns the index of this block in the owning class
	 */
	public int getIndex(){
		return index;
	}
	
	/**
	 * Returns a name for this block built from its index
	 */
	public String getName(){
		// An unindexed block is named "initializationBlock-1".
		return "initializationBlock"+getIndex();
	}
	
}

package cse.unl.edu.ast;

import com.sun.source.tree.MethodTree;

import java.util.Iterator;
import java.util.Vector;

/*
 * Class definition to contain all information about a particular method.
 */
public class Method extends BaseJavaClassModelInfo {
	
	/*
	 * Stores pointer to class that this method belongs to
	 */
	private JavaClassInfo owningClass;
	
	/*
	 * Stores pointer to method AST tree for future use
	 */
	private MethodTree mTree;
	
	/*
	 * Vector of method parameters
	 */
	private Vector<String> parameterTypes = new Vector<String>();
	
	/*
	 * Vector of method parameter names
	 */
	private Vector<String> parameterNames = new Vector<String>();
	
	/*
	 * Vector of method locals
	 */
	private Vector<String> localTypes = new Vector<String>();
	
	/*
	 * Vector of method local names
	 */
	private Vector<String> localNames = new Vector<String>();
	
	/*
	 * A string holding the return type of the given method
	 */
	private String returnType = "";
	
	/*
	 * Vector of exceptions that a method throws
	 */
	private Vector<String> exceptions = new Vector<String>();
	
	/*
	 * Vector of SESEBlocks (single-entry single-exit regions) that make up the body of the method.
	 */
	private Vector<SESEBlock> body = new Vector<SESEBlock>();
	
	/*
	 * Boolean indicating whether or not this method has been compared.
	 */
	private boolean compared = false;
	
	/*
	 * Boolean indicating whether or not this method has been matched to another method.
	 */
	private boolean matched = false;
	
	/*
	 * Integer value of index of the matching method. Defaults to -1 if not matched.
	 */
	private int matchedTo = -1;
	
	/*
	 * Index of the method. Defaults to -1 (sort of like saying that it isnt indexed anywhere)
	 */
	private int index = -1;
	
	/*
	 * True means that this "method" represents a constructor
	 */
	private boolean constructor = false;
	
	/**
	 * Stores a "name" for default constructors under which we can
	 * now refer to that constructor
	 */
	private String defaultConstructorName = "";
	
	/**
	 * Default constructor; all fields keep their default values
	 */
	public Method() {
	}
	
	/**
	 * Returns the class this method belongs to
	 * @return - owningClass
	 */
	public JavaClassInfo getOwningClass(){
		return owningClass;
	}
	
	/**
	 * Sets the currently owning class of this method
	 */
	public void setOwningClass(JavaClassInfo owningClass){
		this.owningClass = owningClass;
	}
	
	/*
	 *  Retrieves the AST tree for the original method and returns it
	 */
	public MethodTree getMethodTree() {
		return mTree;
	}
	
	/*
	 * Sets the MethodTree stored in the class
	 */
	public void setMethodTree(MethodTree m) {
		mTree = m;
	}
	
	/*
	 * Get the method parameter types without their package prefix.
	 */
	public Vector<String> getParameterTypesNoPackage(){
		Vector<String> types = new Vector<String>();
		for(int i=0; i < parameterTypes.size(); i++){
			// A "." at index 0 is not stripped, because the test is > 0. ".Foo" stays as ".Foo",
			// while "java.util.List" becomes "List".
			if(parameterTypes.get(i).lastIndexOf(".") > 0) types.add(parameterTypes.get(i).substring(parameterTypes.get(i).lastIndexOf(".")+1));
			else types.add(parameterTypes.get(i));
		}
		return types;
	}

	/*
	 * Get the method parameter types according to the AST of the method.
	 * includes package path
	 */
	public Vector<String> getParameterTypes(){
		// Returns the live Vector, and setParameterTypes stores the caller's Vector without
		// copying. In both cases, changes are shared with the caller.
		return parameterTypes;
	}
	
	/*
	 * Sets the parameters of the method to the given vector.
	 */
	public void setParameterTypes(Vector<String> parameters){
		// Passing null makes later calls that add or strip package prefixes throw a
		// NullPointerException.
		parameterTypes = parameters;
	}
	
	/*
	 * Adds a parameter to the end of the list of parameters.
	 */
	public void addParameterType(String parameter){
		parameterTypes.add(parameter);
		return;
	}
	
	/*
	 * Get the method parameter names according to the AST of the method.
	 */
	public Vector<String> getParameterNames(){
		return parameterNames;
	}

	/*
	 * Sets the parameter names of the method to the given vector.
	 */
	public void setParameterNames(Vector<String> parameters){
		parameterNames = parameters;
	}
	
	/*
	 * Adds a parameter name to the end of the list of parameter names.
	 */
	public void addParameterName(String parameter){
		parameterNames.add(parameter);
		return;
	}
	
	/*
	 * Get the method local types according to the AST of the method.
	 */ 
	public Vector<String> getLocalTypes(){
		return localTypes;
	}

	/*
	 * Sets the types of the local variables
	 */
	public void setLocalTypes(Vector<String> locals){
		localTypes = locals;
	}
	
	/**
	 * Types and names are kept in parallel Vectors, so each addLocalType needs a matching
	 * addLocalName at the same position.
	 */
	public void addLocalType(String local){
		localTypes.add(local);
	}
	
	/*
	 * Get the method Local names according to the AST of the method.
	 */ 
	public Vector<String> getLocalNames(){
		return localNames;
	}
	
	/*
	 * Sets the names of the locals to those in locals.
	 */
	public void setLocalNames(Vector<String> locals){
		localNames = locals;
	}
	
	/*
	 * Adds local to the list of locals.
	 */
	public void addLocalName(String local){
		localNames.add(local);
	}
	
	/*
	 * Retrieve the return type of the method without its package prefix.
	 */
	public String getReturnTypeNoPackage(){
		// Unlike getParameterTypesNoPackage, a leading "." is stripped here because the test is >=
		// 0, so ".Foo" becomes "Foo". A null return type is returned as null.
		if(returnType != null && returnType.lastIndexOf(".") >= 0) return returnType.substring(returnType.lastIndexOf(".")+1);
		else return returnType;
	}
	
	/*
	 * Retrieve the return type of the method.
	 */
	public String getReturnType(){
		return returnType;
	}
	
	/*
	 * Set the return type of the method.
	 */
	public void setReturnType(String returnType){
		this.returnType = returnType;
	}
	
	/*
	 * Get exceptions of the method
	 */
	public Vector<String> getExceptions(){
		return exceptions;
	}
	
	/*
	 * Adds an exception to the end of the list of exceptions in the method.
	 */
	public void addException(String exception){
		exceptions.add(exception);
	}
	
	/**
	 * Returns a block from the vector of SESEBlocks in a method at the requested index
	 */
	public SESEBlock getBlock(int index){
		// Throws ArrayIndexOutOfBoundsException when the index is outside the body.
		return body.elementAt(index);
	}
	
	/**
	 * Returns the vector of SESEBlocks that is the body of the method
	 *
	 */
	public Vector<SESEBlock> getBody(){
		return body;
	}
	
	/**
	 * Adds a block to the vector of SESEBlocks that comprise the body of a method
	 */
	public void addBlock(SESEBlock blk){
		body.add(blk);
	}
	
	public void addBlocks(Vector<SESEBlock> blks) {
		body.addAll(blks);
	}
	
	/**
	 * Inserted blocks shift the ones after them; call reIndexBlocks to bring the stored indexes
	 * back in line.
	 */
	public void addBlocks(int index, Vector<SESEBlock> blks) {
		body.addAll(index, blks);
	}
	
	/**
	 * Removes a block from the vector of SESEblocks in the body
	 */
	public void removeBlock(SESEBlock blk){
		body.remove(blk);
	}
	
	/**
	 * Sets whether or not this method has been compared against every other method yet.
	 */
	public void setCompared(boolean b){
		compared = b;
	}
	
	/**
	 * Gets whether or not this method has been compared against every other method yet.
	 */
	public boolean getCompared(){
		return compared;
	}
	
	public void setMatched(boolean b){
		matched = b;
	}
	
	public boolean getMatched(){
		return matched;
	}
	
	/**
	 * Recording a match also marks the method as both matched and compared.
	 */
	public void setMatchedTo(int i){
		matchedTo = i;
		matched = true;
		compared = true;
	}
	
	public int getMatchedTo(){
		return matchedTo;
	}
	
	/**
	 * Sets the index of this method in the vector of all methods in the owning class.  Indexes(indices) start at 0.
	 */
	public void setIndex(int i){
		index = i;
	}
	
	/**
	 * Returns the index of this method in the vector of all methods in the owning class
	 */
	public int getIndex(){
		return index;
	}
	
	/**
	 * Sets whether or not this method is really a constructor
	 * @param b - true, this "method" is really a constructor.
	 */
	public void setConstructor(boolean b){
		constructor = b;
	}
	
	/**
	 * Returns whether or not this method is really a constructor
	 * @return - true, this "method" is really a constructor.
	 */
	public boolean getConstructor(){
		return constructor;
	}
	
	/**
	 * If this method is a default constructor, returns
	 * the name (suffix to unique name) assigned to it
	 */
	public String getDefaultConstructorName() {
		return this.defaultConstructorName;
	}
	
	/**
	 * If this method is a default constructor, sets the unique name
	 * under which it can be referred to.
	 */
	public void setDefaultConstructorName(String name) {
		this.defaultConstructorName = name;
	}
	
	/**
	 * Re-indexes the blocks in order of the start position in the text of the methods sourcecode
	 * using a simple bubble sort.
	 */
	public void reIndexBlocks(){
		// A bubble sort by start position that renumbers blocks after every compare. A body with
		// one block is never renumbered.
		for(int k=body.size()-1; k > 0; k--){
			for(int j=0; j < k; j++){
				if(body.get(j).getStartPosition() > body.get(j+1).getStartPosition()){
					SESEBlock temp = body.get(j);
					body.set(j, body.get(j+1));
					body.set(j+1, temp);
				}
				body.get(j).setIndex(j);
				body.get(j+1).setIndex(j+1);
			}
		}
	}
	
	/**
	 * Prints out the sourcecode for each block (SESEBlock)
	 */
	public void printBlocks(){
		Iterator<SESEBlock> it = body.iterator();
		int b = 0;
		
		while (it.hasNext()){
			SESEBlock block = it.next();
			System.out.println("Block: "+b);
			System.out.println(block.toString());
			b++;
		}
	}
	
	/**
	 * Prints out the local vars for this method.
	 *
	 */
	public void printLocals(){
		// Walks names and types together. If localTypes is shorter than localNames, typeIt.next()
		// throws NoSuchElementException.
		Iterator<String> it = localNames.iterator();
		Iterator<String> typeIt = localTypes.iterator();
		
		System.out.println("Local Variables:");
		
		while (it.hasNext()){
			String name = it.next();
			
			String type = typeIt.next();
			
			System.out.println("..."+name+"("+type+")");
		}
	}
	
	
	/**
	 * Overrides the superclass' toString to allow for better listings of information
	 * about the instance of the class.
	 */
	@Override
	public String toString(){
		// getName comes from BaseJavaClassModelInfo. The string ends with a newline so that
		// consecutive methods print on separate lines.
		String temp = "";
		
		temp += "name="+getName()+", ";
		temp += "index="+index+", ";
		temp += "compared="+compared+", ";
		temp += "matched="+matched+", ";
		temp += "returnType="+returnType+"\n";
		
		return temp;
	}
}

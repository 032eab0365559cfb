package cse.unl.edu.ast;

import com.sun.source.tree.VariableTree;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Model of one class of a compared file: its members, and, once the two versions are matched,
 * its partner in the other version. A JavaClassInfo made with the constructor alone stands for a
 * class that the other version does not have: it is empty, unnamed and unmatched.
 */
public class JavaClassInfo extends BaseJavaClassModelInfo {

	private boolean isInterface = false;

	private boolean serializable = false;

	/** The class of the other version this one is paired with, null while unmatched */
	private JavaClassInfo matchedTo = null;

	private List<Method> methods = new ArrayList<Method>();

	private List<Method> constructors = new ArrayList<Method>();

	private List<InitializationBlock> initializationBlocks = new ArrayList<InitializationBlock>();

	/**
	 * Fields that differ from the other version, as {original, modified} pairs; the side that
	 * lacks the field holds null.
	 */
	private List<VariableTree[]> globalVarsNotEq = new ArrayList<VariableTree[]>();

	/** On the main class of a file, every other class of that file */
	private List<JavaClassInfo> allClasses = new ArrayList<JavaClassInfo>();

	/** The fields by name, in source order */
	private Map<String, VariableTree> fields = new LinkedHashMap<String, VariableTree>();

	/** The text of each field as it was parsed, which is what the versions are compared by */
	private Map<String, String> fieldCode = new LinkedHashMap<String, String>();

	public boolean isInterface() {
		return isInterface;
	}

	public void setInterface(boolean isInterface) {
		this.isInterface = isInterface;
	}

	public boolean isSerializable() {
		return serializable;
	}

	public void setSerializable(boolean serializable) {
		this.serializable = serializable;
	}

	/**
	 * Matched means having a partner; a model built with the constructor alone has none until
	 * setMatchedTo gives it one.
	 */
	public boolean isMatched() {
		return matchedTo != null;
	}

	public JavaClassInfo getMatchedTo() {
		return matchedTo;
	}

	public void setMatchedTo(JavaClassInfo matchedTo) {
		this.matchedTo = matchedTo;
	}

	public List<Method> getMethods() {
		return methods;
	}

	public List<Method> getConstructors() {
		return constructors;
	}

	public List<InitializationBlock> getInitializationBlocks() {
		return initializationBlocks;
	}

	/**
	 * For a matched pair, each differing field's {original, modified} array is the same object in
	 * both classes' lists.
	 */
	public List<VariableTree[]> getGlobalVarsNotEq() {
		return globalVarsNotEq;
	}

	public List<JavaClassInfo> getAllClasses() {
		return allClasses;
	}

	public Map<String, VariableTree> getFields() {
		return fields;
	}

	/**
	 * Null for a name the class lacks, which differs from any field text.
	 */
	public String getFieldCode(String name) {
		return fieldCode.get(name);
	}

	/**
	 * Keyed by simple name: a second field of the same name replaces the first in both maps but
	 * keeps the first one's place in the order.
	 */
	public void addField(VariableTree field, String code) {
		fields.put(field.getName().toString(), field);
		fieldCode.put(field.getName().toString(), code);
	}
}

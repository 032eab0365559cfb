/*
 * Stores a field's type names in the order they are added, duplicates included, in a list created
 * by the constructor, plus a settable link to its owning class.
 */
package cse.unl.edu.ast;

import java.util.ArrayList;
import java.util.List;

public class Field extends BaseJavaClassModelInfo {
	
	private List<String> fieldTypes;
	
	// reference back to the JavaClass that the Field belongs to
	private JavaClassInfo owningClass;
	
	public Field() {
		fieldTypes = new ArrayList<String>();
	}

	public void addFieldType(String fieldType) {
		this.fieldTypes.add(fieldType);
	}
	
	/**
	 * Returns the stored list itself, so callers' changes alter this field's types.
	 */
	public List<String> getFieldTypes() {
		return this.fieldTypes;
	}

	public JavaClassInfo getOwningClass() {
		return owningClass;
	}

	public void setOwningClass(JavaClassInfo owningClass) {
		this.owningClass = owningClass;
	}	
	
}

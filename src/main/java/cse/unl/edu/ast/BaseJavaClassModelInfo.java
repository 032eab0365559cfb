package cse.unl.edu.ast;

import java.util.EnumSet;
import java.util.Set;

import javax.lang.model.element.Modifier;

/**
 * Base of the class, method and field models: the name of the declaration and the modifiers it
 * was declared with. Until the visitor sets them, the name is empty and there are no modifiers.
 */
public class BaseJavaClassModelInfo {

	private String name = "";

	/**
	 * Empty rather than null, so every is* query answers false before setModifiers is called.
	 */
	private Set<Modifier> modifiers = EnumSet.noneOf(Modifier.class);

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Takes the modifiers of the declaration's ModifiersTree.
	 */
	public void setModifiers(Set<Modifier> modifiers) {
		// The set is kept as given, not copied; null makes every is* query throw.
		this.modifiers = modifiers;
	}

	public boolean isPublic() {
		return modifiers.contains(Modifier.PUBLIC);
	}

	public boolean isPrivate() {
		return modifiers.contains(Modifier.PRIVATE);
	}

	public boolean isProtected() {
		return modifiers.contains(Modifier.PROTECTED);
	}

	public boolean isFinal() {
		return modifiers.contains(Modifier.FINAL);
	}

	public boolean isAbstract() {
		return modifiers.contains(Modifier.ABSTRACT);
	}

	public boolean isStatic() {
		return modifiers.contains(Modifier.STATIC);
	}

	public boolean isNative() {
		return modifiers.contains(Modifier.NATIVE);
	}
}

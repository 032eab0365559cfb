package cse.unl.edu.block.jaxbiface;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface in the cse.unl.edu.block.jaxbiface package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

	/**
	 * Create a new ObjectFactory that can be used to create new instances of
	 * schema derived classes for package: cse.unl.edu.block.jaxbiface
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link InitializationBlockSummary }
	 * 
	 */
	public InitializationBlockSummary createInitializationBlockSummary() {
		// Every factory method returns a fresh instance with all fields at their defaults: null
		// objects, false booleans, and lists created on first get.
		return new InitializationBlockSummary();
	}

	/**
	 * Create an instance of {@link BlockInfo }
	 * 
	 */
	public BlockInfo createBlockInfo() {
		return new BlockInfo();
	}

	/**
	 * Create an instance of {@link BlockSummary }
	 * 
	 */
	public BlockSummary createBlockSummary() {
		// Registering BlockSummary here lets a JAXB context built from this package bind it, even
		// though no other type shown refers to it.
		return new BlockSummary();
	}

	/**
	 * Create an instance of {@link ClassSummary }
	 * 
	 */
	public ClassSummary createClassSummary() {
		// A ClassSummary built here has an empty methodSummary once read, which does not satisfy
		// the schema until one is added.
		return new ClassSummary();
	}

	/**
	 * Create an instance of {@link GlobalVarNotEqual }
	 * 
	 */
	public GlobalVarNotEqual createGlobalVarNotEqual() {
		return new GlobalVarNotEqual();
	}

	/**
	 * Create an instance of {@link MethodSummary }
	 * 
	 */
	public MethodSummary createMethodSummary() {
		return new MethodSummary();
	}

}

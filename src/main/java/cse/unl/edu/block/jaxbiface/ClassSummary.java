package cse.unl.edu.block.jaxbiface;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}className"/>
 *         &lt;element ref="{}computeMetaData"/>
 *         &lt;element ref="{}origModifiers" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{}modModifiers" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{}globalVarNotEqual" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{}initializationBlockSummary" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{}methodSummary" maxOccurs="unbounded"/>
 *         &lt;element ref="{}classSummary" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "className",
    "computeMetaData",
    "origModifiers",
    "modModifiers",
    "globalVarNotEqual",
    "initializationBlockSummary",
    "methodSummary",
    "classSummary"
})
@XmlRootElement(name = "classSummary")
public class ClassSummary {

    // The required className is a plain String with no default; an instance built by hand has it
    // null until setClassName is called.
    @XmlElement(required = true)
    protected String className;
    // computeMetaData is kept as an uninterpreted String; nothing in this class checks its
    // content.
    @XmlElement(required = true)
    protected String computeMetaData;
    // Optional repeated modifiers; each value is one element, and absence leaves the field null
    // until the getter runs.
    protected List<String> origModifiers;
    protected List<String> modModifiers;
    // Holds GlobalVarNotEqual entries as written in the XML; the list may be empty but the getter
    // never returns null.
    protected List<GlobalVarNotEqual> globalVarNotEqual;
    protected List<InitializationBlockSummary> initializationBlockSummary;
    // The schema requires at least one methodSummary, but the field alone does not enforce it; an
    // empty list still marshals as no elements.
    @XmlElement(required = true)
    protected List<MethodSummary> methodSummary;
    // Nested class summaries make this type recursive; a ClassSummary can hold further
    // ClassSummary entries to any depth.
    protected List<ClassSummary> classSummary;

    /**
     * Gets the value of the className property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getClassName() {
        return className;
    }

    /**
     * Sets the value of the className property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setClassName(String value) {
        this.className = value;
    }

    /**
     * Gets the value of the computeMetaData property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getComputeMetaData() {
        return computeMetaData;
    }

    /**
     * Sets the value of the computeMetaData property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setComputeMetaData(String value) {
        this.computeMetaData = value;
    }

    /**
     * Gets the value of the origModifiers property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the origModifiers property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getOrigModifiers().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getOrigModifiers() {
        // Lazy creation means that merely reading this list on a fresh object makes it non-null;
        // an empty list still writes no elements.
        if (origModifiers == null) {
            origModifiers = new ArrayList<String>();
        }
        return this.origModifiers;
    }

    /**
     * Gets the value of the modModifiers property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the modModifiers property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getModModifiers().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getModModifiers() {
        if (modModifiers == null) {
            modModifiers = new ArrayList<String>();
        }
        return this.modModifiers;
    }

    /**
     * Gets the value of the globalVarNotEqual property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the globalVarNotEqual property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getGlobalVarNotEqual().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link GlobalVarNotEqual }
     * 
     * 
     */
    public List<GlobalVarNotEqual> getGlobalVarNotEqual() {
        if (globalVarNotEqual == null) {
            globalVarNotEqual = new ArrayList<GlobalVarNotEqual>();
        }
        return this.globalVarNotEqual;
    }

    /**
     * Gets the value of the initializationBlockSummary property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the initializationBlockSummary property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getInitializationBlockSummary().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link InitializationBlockSummary }
     * 
     * 
     */
    public List<InitializationBlockSummary> getInitializationBlockSummary() {
        if (initializationBlockSummary == null) {
            initializationBlockSummary = new ArrayList<InitializationBlockSummary>();
        }
        return this.initializationBlockSummary;
    }

    /**
     * Gets the value of the methodSummary property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the methodSummary property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getMethodSummary().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link MethodSummary }
     * 
     * 
     */
    public List<MethodSummary> getMethodSummary() {
        // Reading an unpopulated instance yields an empty list, even though the schema expects at
        // least one entry.
        if (methodSummary == null) {
            methodSummary = new ArrayList<MethodSummary>();
        }
        return this.methodSummary;
    }

    /**
     * Gets the value of the classSummary property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the classSummary property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getClassSummary().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ClassSummary }
     * 
     * 
     */
    public List<ClassSummary> getClassSummary() {
        // The returned list is the stored one; adding a summary here attaches it as a child of
        // this class.
        if (classSummary == null) {
            classSummary = new ArrayList<ClassSummary>();
        }
        return this.classSummary;
    }

}

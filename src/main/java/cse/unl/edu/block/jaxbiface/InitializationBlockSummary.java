package cse.unl.edu.block.jaxbiface;

import java.math.BigInteger;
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
 *         &lt;element ref="{}originalIndex"/>
 *         &lt;element ref="{}modifiedIndex"/>
 *         &lt;element ref="{}static"/>
 *         &lt;element ref="{}matched"/>
 *         &lt;element ref="{}equivalent"/>
 *         &lt;element ref="{}blockInfo" maxOccurs="unbounded" minOccurs="0"/>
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
    "originalIndex",
    "modifiedIndex",
    "_static",
    "matched",
    "equivalent",
    "blockInfo"
})
@XmlRootElement(name = "initializationBlockSummary")
public class InitializationBlockSummary {

    // Position of the block among its class's initialization blocks, counted from 0; each Shop
    // version has one static block, reported at index 0 on both sides.
    @XmlElement(required = true)
    protected BigInteger originalIndex;
    @XmlElement(required = true)
    protected BigInteger modifiedIndex;
    // Named _static because static is a Java keyword; the element name and the isStatic and
    // setStatic accessors keep the plain name.
    @XmlElement(name = "static")
    protected boolean _static;
    // Primitive flags are always written and default to false, so an unset flag reads the same as
    // a false one.
    protected boolean matched;
    protected boolean equivalent;
    // Without an annotation the element takes the field name; it may occur zero times, unlike the
    // required indices.
    protected List<BlockInfo> blockInfo;

    /**
     * Gets the value of the originalIndex property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getOriginalIndex() {
        return originalIndex;
    }

    /**
     * Sets the value of the originalIndex property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setOriginalIndex(BigInteger value) {
        this.originalIndex = value;
    }

    /**
     * Gets the value of the modifiedIndex property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getModifiedIndex() {
        return modifiedIndex;
    }

    /**
     * Sets the value of the modifiedIndex property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setModifiedIndex(BigInteger value) {
        this.modifiedIndex = value;
    }

    /**
     * Gets the value of the static property.
     * 
     */
    public boolean isStatic() {
        return _static;
    }

    /**
     * Sets the value of the static property.
     * 
     */
    public void setStatic(boolean value) {
        this._static = value;
    }

    /**
     * Gets the value of the matched property.
     * 
     */
    public boolean isMatched() {
        return matched;
    }

    /**
     * Sets the value of the matched property.
     * 
     */
    public void setMatched(boolean value) {
        this.matched = value;
    }

    /**
     * Gets the value of the equivalent property.
     * 
     */
    public boolean isEquivalent() {
        return equivalent;
    }

    /**
     * Sets the value of the equivalent property.
     * 
     */
    public void setEquivalent(boolean value) {
        this.equivalent = value;
    }

    /**
     * Gets the value of the blockInfo property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the blockInfo property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getBlockInfo().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link BlockInfo }
     * 
     * 
     */
    public List<BlockInfo> getBlockInfo() {
        // Created on first use, so a summary read with no blockInfo elements still gives an empty
        // list rather than null.
        if (blockInfo == null) {
            blockInfo = new ArrayList<BlockInfo>();
        }
        return this.blockInfo;
    }

}

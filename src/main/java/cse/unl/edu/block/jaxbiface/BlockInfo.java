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
 *         &lt;element ref="{}blockId"/>
 *         &lt;element ref="{}version"/>
 *         &lt;element ref="{}matchingBlock"/>
 *         &lt;element ref="{}changeType"/>
 *         &lt;element ref="{}start"/>
 *         &lt;element ref="{}end"/>
 *         &lt;element ref="{}attributes" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{}assertStmts" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{}parentBlock"/>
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
    "blockId",
    "version",
    "matchingBlock",
    "changeType",
    "start",
    "end",
    "attributes",
    "assertStmts",
    "parentBlock"
})
@XmlRootElement(name = "blockInfo")
public class BlockInfo {

    // Required elements are only enforced if the unmarshaller validates against the schema;
    // otherwise a missing blockId is left null.
    @XmlElement(required = true)
    protected BigInteger blockId;
    @XmlElement(required = true)
    protected String version;
    @XmlElement(required = true)
    protected BigInteger matchingBlock;
    @XmlElement(required = true)
    protected String changeType;
    // The start and end values are BigInteger, matching the schema's integer type, which has no
    // upper bound, so they never overflow an int here.
    @XmlElement(required = true)
    protected BigInteger start;
    @XmlElement(required = true)
    protected BigInteger end;
    // No XmlElement annotation because the schema allows zero or many attributes elements; each
    // element becomes one list entry, in document order.
    protected List<String> attributes;
    protected List<String> assertStmts;
    // Must stay last in propOrder; the marshaller writes fields in that declared order, and
    // parentBlock closes the schema sequence.
    @XmlElement(required = true)
    protected BigInteger parentBlock;

    /**
     * Gets the value of the blockId property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getBlockId() {
        // Returns null when the element was absent and the instance was not validated.
        return blockId;
    }

    /**
     * Sets the value of the blockId property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setBlockId(BigInteger value) {
        this.blockId = value;
    }

    /**
     * Gets the value of the version property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the value of the version property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVersion(String value) {
        this.version = value;
    }

    /**
     * Gets the value of the matchingBlock property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getMatchingBlock() {
        return matchingBlock;
    }

    /**
     * Sets the value of the matchingBlock property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setMatchingBlock(BigInteger value) {
        this.matchingBlock = value;
    }

    /**
     * Gets the value of the changeType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getChangeType() {
        return changeType;
    }

    /**
     * Sets the value of the changeType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setChangeType(String value) {
        this.changeType = value;
    }

    /**
     * Gets the value of the start property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getStart() {
        return start;
    }

    /**
     * Sets the value of the start property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setStart(BigInteger value) {
        this.start = value;
    }

    /**
     * Gets the value of the end property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getEnd() {
        return end;
    }

    /**
     * Sets the value of the end property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setEnd(BigInteger value) {
        this.end = value;
    }

    /**
     * Gets the value of the attributes property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the attributes property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAttributes().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getAttributes() {
        // A list absent from the XML stays null until first read; this getter then replaces it
        // with an empty list, so callers never see null.
        if (attributes == null) {
            attributes = new ArrayList<String>();
        }
        // Callers get the live list, so adding to it changes what is marshalled; there is no
        // setter to replace it.
        return this.attributes;
    }

    /**
     * Gets the value of the assertStmts property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the assertStmts property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAssertStmts().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getAssertStmts() {
        // Same lazy creation as attributes: zero assertStmts elements in the XML yields an empty
        // list here, not null.
        if (assertStmts == null) {
            assertStmts = new ArrayList<String>();
        }
        return this.assertStmts;
    }

    /**
     * Gets the value of the parentBlock property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getParentBlock() {
        return parentBlock;
    }

    /**
     * Sets the value of the parentBlock property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setParentBlock(BigInteger value) {
        this.parentBlock = value;
    }

}

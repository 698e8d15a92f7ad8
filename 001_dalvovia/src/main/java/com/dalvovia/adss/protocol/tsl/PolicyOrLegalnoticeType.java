package com.dalvovia.adss.protocol.tsl;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder writes every TSLPolicy entry before any TSLLegalNotice entry, whatever order they were
 * added in.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PolicyOrLegalnoticeType", namespace = "http://uri.etsi.org/02231/v2#", propOrder = {
    "tslPolicy",
    "tslLegalNotice"
})
public class PolicyOrLegalnoticeType {

    // Optional list: an empty list writes no TSLPolicy element.
    @XmlElement(name = "TSLPolicy", namespace = "http://uri.etsi.org/02231/v2#")
    protected List<NonEmptyMultiLangURIType> tslPolicy;
    // Optional list: an empty list writes no TSLLegalNotice element.
    @XmlElement(name = "TSLLegalNotice", namespace = "http://uri.etsi.org/02231/v2#")
    protected List<MultiLangStringType> tslLegalNotice;

    /**
     * Gets the value of the tslPolicy property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the tslPolicy property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTSLPolicy().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link NonEmptyMultiLangURIType }
     * 
     * 
     */
    public List<NonEmptyMultiLangURIType> getTSLPolicy() {
        // Created on first access, so the result is never null. Policies are added through this
        // live list, since there is no setter.
        if (tslPolicy == null) {
            tslPolicy = new ArrayList<NonEmptyMultiLangURIType>();
        }
        return this.tslPolicy;
    }

    /**
     * Gets the value of the tslLegalNotice property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the tslLegalNotice property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTSLLegalNotice().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link MultiLangStringType }
     * 
     * 
     */
    public List<MultiLangStringType> getTSLLegalNotice() {
        // Created on first access. Note that calling the getter alone does not add any element to
        // the output.
        if (tslLegalNotice == null) {
            tslLegalNotice = new ArrayList<MultiLangStringType>();
        }
        return this.tslLegalNotice;
    }

}

package com.dalvovia.adss.protocol.verification.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for SignatureAuxInfoType complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType name="SignatureAuxInfoType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.dnv.com/ict/va/xdsss/}ResponseItem" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SignatureAuxInfoType", namespace = "http://www.dnv.com/ict/va/xdsss/", propOrder = "responseItem")
public class SignatureAuxInfoType {

	/**
	 * The schema asks for at least one ResponseItem, with no upper limit. required=true mirrors
	 * that, but nothing here checks the count.
	 */
	@XmlElement(name = "ResponseItem", namespace = "http://www.dnv.com/ict/va/xdsss/", required = true)
	protected List<ResponseItemType> responseItem;

	/**
	 * Gets the value of the responseItem property.
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the responseItem property.
	 * <p>
	 * For example, to add a new item, do as follows:
	 *
	 * <pre>
	 * getResponseItem().add(newItem);
	 * </pre>
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link ResponseItemType }
	 */
	public List<ResponseItemType> getResponseItem() {
		// The list starts empty on first access, so callers must add at least one item before
		// marshalling to meet the schema's minimum of one.
		if (responseItem == null) {
			responseItem = new ArrayList<ResponseItemType>();
		}
		return this.responseItem;
	}

}

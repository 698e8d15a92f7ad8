package com.dalvovia.adss.protocol.signing.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for UserCertificateChainType complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * 
 * 
 * <pre>
 * &lt;complexType name="UserCertificateChainType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="X509Certificate" type="{http://www.w3.org/2001/XMLSchema}base64Binary" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UserCertificateChainType", namespace = "http://www.dalvovia.com/products/adss/protocol/signing/xml", propOrder = { "x509Certificate" })
public class UserCertificateChainType {

	// Each byte[] in the list becomes one X509Certificate element holding base64 text. List order
	// is kept, so the chain order in the XML is the order in which entries were added.
	@XmlElement(name = "X509Certificate", namespace = "http://www.dalvovia.com/products/adss/protocol/signing/xml", required = true)
	protected List<byte[]> x509Certificate;

	/**
	 * Gets the value of the x509Certificate property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE>
	 * method for the x509Certificate property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getX509Certificate().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list byte[]
	 * 
	 */
	public List<byte[]> getX509Certificate() {
		// Created lazily so the getter never returns null. The arrays inside are held by
		// reference, so changing one after adding it changes the output.
		if (x509Certificate == null) {
			x509Certificate = new ArrayList<byte[]>();
		}
		return this.x509Certificate;
	}

}

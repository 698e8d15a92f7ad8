package com.dalvovia.adss.protocol.npkd;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CRLSeqType complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="CRLSeqType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{uri:eacBT/1.1}CRL" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CRLSeqType", namespace = "uri:eacBT/1.1", propOrder = { "crl" })
public class CRLSeqType {

	// Field access means JAXB reads and fills this list directly. The element name CRL and the
	// eacBT namespace must match the schema reference, or the entries are skipped when reading.
	@XmlElement(name = "CRL", namespace = "uri:eacBT/1.1")
	protected List<CRLType> crl;

	// The list is created empty on first call and returned live, so the result is never null.
	// Callers add CRLType entries through it, since the class offers no way to replace it.
	public List<CRLType> getCRL() {
		if (crl == null) {
			crl = new ArrayList<CRLType>();
		}
		return this.crl;
	}

}

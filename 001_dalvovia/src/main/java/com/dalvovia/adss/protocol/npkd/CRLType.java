/*
 * Binds a schema type that carries a country attribute and a list of binary CRL elements, both
 * read and written by JAXB through direct field access.
 */
package com.dalvovia.adss.protocol.npkd;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CRLType complex type: a sequence of binary CRL elements with a
 * country attribute.
 * 
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CRLType", namespace = "uri:eacBT/1.1", propOrder = { "crl" })
public class CRLType {

	@XmlElement(name = "CRL", namespace = "uri:eacBT/1.1")
	protected List<byte[]> crl;

	@XmlAttribute
	protected String country;

	public List<byte[]> getCRL() {
		// There is no setter for the list, so callers add entries to the list returned here, which
		// is created empty on first call and kept afterwards.
		if (crl == null) {
			crl = new ArrayList<byte[]>();
		}
		return this.crl;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String value) {
		this.country = value;
	}

}

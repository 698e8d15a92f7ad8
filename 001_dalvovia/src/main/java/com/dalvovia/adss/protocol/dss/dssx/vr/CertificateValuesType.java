/*
 * Carries the certificate values of a verification report as one mixed list, with an optional Id
 * attribute that references elsewhere in the XML can point to.
 */
package com.dalvovia.adss.protocol.dss.dssx.vr;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CertificateValuesType", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", propOrder = {
	"encapsulatedX509CertificateOrOtherCertificate"
})
public class CertificateValuesType
{

	// JAXB picks each entry's element name from its runtime class, so CertificateValidityType
	// entries come out as EncapsulatedX509Certificate. Both kinds share this list and keep their
	// list order.
	@XmlElements(
	{
		@XmlElement(name = "EncapsulatedX509Certificate", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", type = CertificateValidityType.class),
		@XmlElement(name = "OtherCertificate", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#")
	})
	protected List<Object> encapsulatedX509CertificateOrOtherCertificate;
	// Treated as an XML ID: whitespace is collapsed on read, and the value must be unique within
	// the document for references to it to resolve.
	@XmlAttribute(name = "Id")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlID
	@XmlSchemaType(name = "ID")
	protected String id;

	
	public List<Object> getEncapsulatedX509CertificateOrOtherCertificate()
	{
		if ( encapsulatedX509CertificateOrOtherCertificate == null )
		{
			encapsulatedX509CertificateOrOtherCertificate = new ArrayList<Object>( );
		}
		return this.encapsulatedX509CertificateOrOtherCertificate;
	}

	
	public String getId()
	{
		return id;
	}

	
	public void setId( String value )
	{
		this.id = value;
	}
}

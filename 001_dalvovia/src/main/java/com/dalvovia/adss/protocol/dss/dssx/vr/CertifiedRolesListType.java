/*
 * Wraps the list of attribute certificate validity results for certified roles as a JAXB-bound
 * type.
 */
package com.dalvovia.adss.protocol.dss.dssx.vr;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CertifiedRolesListType", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", propOrder = {
	"attributeCertificateValidity"
})
public class CertifiedRolesListType
{

	@XmlElement(name = "AttributeCertificateValidity", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", required = true)
	protected List<AttributeCertificateValidityType> attributeCertificateValidity;

	
	// Lazily creates and returns the live list that callers fill, since there is no setter. The
	// required flag only shapes the schema, so the list may still be empty here.
	public List<AttributeCertificateValidityType> getAttributeCertificateValidity()
	{
		if ( attributeCertificateValidity == null )
		{
			attributeCertificateValidity = new ArrayList<AttributeCertificateValidityType>( );
		}
		return this.attributeCertificateValidity;
	}
}

package com.dalvovia.adss.protocol.dss.dssx.vr;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * The type is anonymous because it is declared inline with its root element. XmlRootElement lets
 * this object be marshalled on its own.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
	"includeVerifier",
	"includeCertificateValues",
	"includeRevocationValues",
	"expandBinaryValues",
	"reportDetailLevel"
})
@XmlRootElement(name = "ReturnVerificationReport", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#")
public class ReturnVerificationReport
{
	// defaultValue is only annotation metadata. The getter returns null when IncludeVerifier was
	// absent, so callers must fall back to true themselves.
	@XmlElement(name = "IncludeVerifier", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", defaultValue = "true")
	protected Boolean includeVerifier;
	// Like the two flags below, a null here means absent, and callers must treat it as the default
	// false.
	@XmlElement(name = "IncludeCertificateValues", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", defaultValue = "false")
	protected Boolean includeCertificateValues;
	@XmlElement(name = "IncludeRevocationValues", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", defaultValue = "false")
	protected Boolean includeRevocationValues;
	@XmlElement(name = "ExpandBinaryValues", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", defaultValue = "false")
	protected Boolean expandBinaryValues;
	// The anyURI is kept as a plain String and is not checked as a URI. When the element is
	// absent, the getter returns null, not the all-details URN.
	@XmlElement(name = "ReportDetailLevel", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", defaultValue = "urn:oasis:names:tc:dss:1.0:profiles:verificationreport:reportdetail:allDetails")
	@XmlSchemaType(name = "anyURI")
	protected String reportDetailLevel;

	/**
	 * Gets the value of the includeVerifier property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isIncludeVerifier()
	{
		// This may return null. Use Boolean.TRUE.equals only if absent should mean false, which
		// contradicts the declared default.
		return includeVerifier;
	}

	/**
	 * Sets the value of the includeVerifier property.
	 * 
	 * @param value
	 *        allowed object is {@link Boolean }
	 * 
	 */
	public void setIncludeVerifier( Boolean value )
	{
		this.includeVerifier = value;
	}

	/**
	 * Gets the value of the includeCertificateValues property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isIncludeCertificateValues()
	{
		return includeCertificateValues;
	}

	/**
	 * Sets the value of the includeCertificateValues property.
	 * 
	 * @param value
	 *        allowed object is {@link Boolean }
	 * 
	 */
	public void setIncludeCertificateValues( Boolean value )
	{
		this.includeCertificateValues = value;
	}

	/**
	 * Gets the value of the includeRevocationValues property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isIncludeRevocationValues()
	{
		return includeRevocationValues;
	}

	/**
	 * Sets the value of the includeRevocationValues property.
	 * 
	 * @param value
	 *        allowed object is {@link Boolean }
	 * 
	 */
	public void setIncludeRevocationValues( Boolean value )
	{
		this.includeRevocationValues = value;
	}

	/**
	 * Gets the value of the expandBinaryValues property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isExpandBinaryValues()
	{
		return expandBinaryValues;
	}

	/**
	 * Sets the value of the expandBinaryValues property.
	 * 
	 * @param value
	 *        allowed object is {@link Boolean }
	 * 
	 */
	public void setExpandBinaryValues( Boolean value )
	{
		this.expandBinaryValues = value;
	}

	/**
	 * Gets the value of the reportDetailLevel property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getReportDetailLevel()
	{
		return reportDetailLevel;
	}

	/**
	 * Sets the value of the reportDetailLevel property.
	 * 
	 * @param value
	 *        allowed object is {@link String }
	 * 
	 */
	public void setReportDetailLevel( String value )
	{
		this.reportDetailLevel = value;
	}
}

package com.dalvovia.adss.protocol.xkms.peppol;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.Duration;

/**
 * This type contains information about specific instance(s) of the OCSP Responder
 * 
 * <p>
 * Java class for ResponderDetailsType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ResponderDetailsType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="InstanceName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="InstanceURI" type="{http://www.w3.org/2001/XMLSchema}anyURI"/>
 *         &lt;element name="ConfigurationVersion" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="OCSPCachingInterval" type="{http://www.w3.org/2001/XMLSchema}duration" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ResponderDetailsType", namespace = "http://www.lsp.eu/2009/04/xkmsExt#", propOrder = { "instanceName", "instanceURI", "configurationVersion", "ocspCachingInterval" })
public class ResponderDetailsType
{
	// Only InstanceURI is mandatory. The other three elements are optional and read back as null
	// when absent, and setting them to null omits them from the output.
	@XmlElement(name = "InstanceName", namespace = "http://www.lsp.eu/2009/04/xkmsExt#")
	protected String	instanceName;
	// The URI is held as a String, and the value is written as given. Nothing here checks URI
	// syntax, and a null value is not rejected despite the required flag.
	@XmlElement(name = "InstanceURI", namespace = "http://www.lsp.eu/2009/04/xkmsExt#", required = true)
	@XmlSchemaType(name = "anyURI")
	protected String	instanceURI;
	@XmlElement(name = "ConfigurationVersion", namespace = "http://www.lsp.eu/2009/04/xkmsExt#")
	protected String	configurationVersion;
	// The field name ocspCachingInterval differs from the accessor names, and propOrder must use
	// the field name because FIELD access binds fields. The value is an xs:duration, for example
	// "PT5M" for five minutes.
	@XmlElement(name = "OCSPCachingInterval", namespace = "http://www.lsp.eu/2009/04/xkmsExt#")
	protected Duration	ocspCachingInterval;

	/**
	 * Gets the value of the instanceName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getInstanceName()
	{
		return instanceName;
	}

	/**
	 * Sets the value of the instanceName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setInstanceName(String value)
	{
		this.instanceName = value;
	}

	/**
	 * Gets the value of the instanceURI property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getInstanceURI()
	{
		return instanceURI;
	}

	/**
	 * Sets the value of the instanceURI property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setInstanceURI(String value)
	{
		this.instanceURI = value;
	}

	/**
	 * Gets the value of the configurationVersion property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getConfigurationVersion()
	{
		return configurationVersion;
	}

	/**
	 * Sets the value of the configurationVersion property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setConfigurationVersion(String value)
	{
		this.configurationVersion = value;
	}

	/**
	 * Gets the value of the ocspCachingInterval property.
	 * 
	 * @return possible object is {@link Duration }
	 * 
	 */
	public Duration getOCSPCachingInterval()
	{
		return ocspCachingInterval;
	}

	/**
	 * Sets the value of the ocspCachingInterval property.
	 * 
	 * @param value
	 *            allowed object is {@link Duration }
	 * 
	 */
	public void setOCSPCachingInterval(Duration value)
	{
		this.ocspCachingInterval = value;
	}
}

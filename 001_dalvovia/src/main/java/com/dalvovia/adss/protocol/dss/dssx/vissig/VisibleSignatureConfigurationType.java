/*
 * Holds the settings of a visible signature configuration as a JAXB-bound object. Marshalling
 * writes the six fields as child elements in the propOrder sequence, and unmarshalling fills them
 * back from XML. Each field has a plain getter and setter that store or return the reference as
 * is, with no checks or copies.
 */
package com.dalvovia.adss.protocol.dss.dssx.vissig;

import com.dalvovia.adss.protocol.dss.AnyType;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access means JAXB reads and writes the fields directly, so any logic added to the getters
 * or setters is skipped during marshalling and unmarshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VisibleSignatureConfigurationType", namespace ="urn:oasis:names:tc:dssx:1.0:profiles:VisibleSignatures:schema#", propOrder = {
	"visibleSignaturePolicy",
	"fieldName",
	"documentRestrictionLevel",
	"visibleSignaturePosition",
	"visibleSignatureItemsConfiguration",
	"other"
})
public class VisibleSignatureConfigurationType
{

	// The required flag only shapes the generated schema. The setter does not reject null, and a
	// null field is left out of the marshalled output.
	@XmlElement(name = "VisibleSignaturePolicy", namespace = "urn:oasis:names:tc:dssx:1.0:profiles:VisibleSignatures:schema#", required = true)
	protected VisibleSignaturePolicyType visibleSignaturePolicy;
	@XmlElement(name = "FieldName", namespace = "urn:oasis:names:tc:dssx:1.0:profiles:VisibleSignatures:schema#")
	protected String fieldName;
	// BigInteger holds an integer of any size, so any number of digits in the XML maps here
	// without overflow. Null means the element was absent.
	@XmlElement(name = "DocumentRestrictionLevel", namespace = "urn:oasis:names:tc:dssx:1.0:profiles:VisibleSignatures:schema#")
	protected BigInteger documentRestrictionLevel;
	@XmlElement(name = "VisibleSignaturePosition", namespace = "urn:oasis:names:tc:dssx:1.0:profiles:VisibleSignatures:schema#")
	protected VisibleSignaturePositionType visibleSignaturePosition;
	@XmlElement(name = "VisibleSignatureItemsConfiguration", namespace = "urn:oasis:names:tc:dssx:1.0:profiles:VisibleSignatures:schema#")
	protected VisibleSignatureItemsConfigurationType visibleSignatureItemsConfiguration;
	// No name is given, so the element takes the field's name and appears as other in this
	// namespace.
	@XmlElement(namespace = "urn:oasis:names:tc:dssx:1.0:profiles:VisibleSignatures:schema#", required = true)
	protected AnyType other;

	
	public VisibleSignaturePolicyType getVisibleSignaturePolicy()
	{
		return visibleSignaturePolicy;
	}

	
	public void setVisibleSignaturePolicy( VisibleSignaturePolicyType value )
	{
		this.visibleSignaturePolicy = value;
	}

	
	public String getFieldName()
	{
		return fieldName;
	}

	
	public void setFieldName( String value )
	{
		this.fieldName = value;
	}

	
	public BigInteger getDocumentRestrictionLevel()
	{
		return documentRestrictionLevel;
	}

	
	public void setDocumentRestrictionLevel( BigInteger value )
	{
		this.documentRestrictionLevel = value;
	}

	
	public VisibleSignaturePositionType getVisibleSignaturePosition()
	{
		return visibleSignaturePosition;
	}

	
	public void setVisibleSignaturePosition( VisibleSignaturePositionType value )
	{
		this.visibleSignaturePosition = value;
	}

	
	public VisibleSignatureItemsConfigurationType getVisibleSignatureItemsConfiguration()
	{
		return visibleSignatureItemsConfiguration;
	}

	
	public void setVisibleSignatureItemsConfiguration( VisibleSignatureItemsConfigurationType value )
	{
		this.visibleSignatureItemsConfiguration = value;
	}

	
	public AnyType getOther()
	{
		return other;
	}

	
	public void setOther( AnyType value )
	{
		this.other = value;
	}
}

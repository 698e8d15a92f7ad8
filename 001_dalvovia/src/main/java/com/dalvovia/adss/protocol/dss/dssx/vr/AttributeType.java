/*
 * Binds an attribute of a verification report: a required result type followed by any number of
 * open-content values, written in that order.
 */
package com.dalvovia.adss.protocol.dss.dssx.vr;

import com.dalvovia.adss.protocol.dss.AnyType;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AttributeType", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", propOrder = {
	"type",
	"value"
})
public class AttributeType
{

	@XmlElement(name = "Type", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", required = true)
	protected VerificationResultType type;
	@XmlElement(name = "Value", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#")
	protected List<AnyType> value;

	
	public VerificationResultType getType()
	{
		return type;
	}

	
	public void setType( VerificationResultType value )
	{
		this.type = value;
	}

	
	// Creates the list on the first call and returns it live. There is no setter, so values are
	// added through this list, and an empty list marshals no Value elements.
	public List<AnyType> getValue()
	{
		if ( value == null )
		{
			value = new ArrayList<AnyType>( );
		}
		return this.value;
	}
}

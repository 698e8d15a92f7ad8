/*
 * Describes one item of a visible signature as a JAXB-bound object: a required item name followed
 * by an optional position and value, marshalled in that order. The accessors store and return
 * references unchanged, and a null field is left out of the XML.
 */
package com.dalvovia.adss.protocol.dss.dssx.vissig;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VisibleSignatureItemType", namespace = "urn:oasis:names:tc:dssx:1.0:profiles:VisibleSignatures:schema#", propOrder = {
	"itemName",
	"itemPosition",
	"itemValue"
})
public class VisibleSignatureItemType
{

	@XmlElement(name = "ItemName", namespace = "urn:oasis:names:tc:dssx:1.0:profiles:VisibleSignatures:schema#", required = true)
	protected ItemNameEnum itemName;
	// Both the position and the value are optional, so an item may carry only its name.
	@XmlElement(name = "ItemPosition", namespace = "urn:oasis:names:tc:dssx:1.0:profiles:VisibleSignatures:schema#")
	protected ItemPositionType itemPosition;
	@XmlElement(name = "ItemValue", namespace = "urn:oasis:names:tc:dssx:1.0:profiles:VisibleSignatures:schema#")
	protected ItemValueType itemValue;

	
	public ItemNameEnum getItemName()
	{
		return itemName;
	}

	
	public void setItemName( ItemNameEnum value )
	{
		this.itemName = value;
	}

	
	public ItemPositionType getItemPosition()
	{
		return itemPosition;
	}

	
	public void setItemPosition( ItemPositionType value )
	{
		this.itemPosition = value;
	}

	
	public ItemValueType getItemValue()
	{
		return itemValue;
	}

	
	public void setItemValue( ItemValueType value )
	{
		this.itemValue = value;
	}
}

/*
 * Groups the items of a visible signature with two optional display settings, a caption flag and
 * an orientation, for JAXB binding. The item list is created lazily on first access and can only
 * be changed through that list. The other two fields use plain accessors.
 */
package com.dalvovia.adss.protocol.dss.dssx.vissig;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VisibleSignatureItemsConfigurationType", namespace = "urn:oasis:names:tc:dssx:1.0:profiles:VisibleSignatures:schema#", propOrder = {
	"visibleSignatureItem",
	"includeCaption",
	"orientation"
})
public class VisibleSignatureItemsConfigurationType
{

	@XmlElement(name = "VisibleSignatureItem", namespace = "urn:oasis:names:tc:dssx:1.0:profiles:VisibleSignatures:schema#")
	protected List<VisibleSignatureItemType> visibleSignatureItem;
	@XmlElement(name = "IncludeCaption", namespace = "urn:oasis:names:tc:dssx:1.0:profiles:VisibleSignatures:schema#")
	protected Boolean includeCaption;
	@XmlElement(name = "Orientation", namespace = "urn:oasis:names:tc:dssx:1.0:profiles:VisibleSignatures:schema#")
	protected BigDecimal orientation;

	
	// Returns the live list and creates an empty one when none exists. There is no setter, so
	// callers add or remove items on this list directly, and those changes show up the next time
	// the object is marshalled.
	public List<VisibleSignatureItemType> getVisibleSignatureItem()
	{
		if ( visibleSignatureItem == null )
		{
			visibleSignatureItem = new ArrayList<VisibleSignatureItemType>( );
		}
		return this.visibleSignatureItem;
	}

	
	public Boolean isIncludeCaption()
	{
		return includeCaption;
	}

	
	public void setIncludeCaption( Boolean value )
	{
		this.includeCaption = value;
	}

	
	public BigDecimal getOrientation()
	{
		return orientation;
	}

	
	public void setOrientation( BigDecimal value )
	{
		this.orientation = value;
	}
}

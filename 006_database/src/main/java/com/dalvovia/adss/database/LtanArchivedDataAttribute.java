/*
 * Holds one attribute value of an archive entry, keyed by a composite key object, with an hmac
 * string and a link back to its LtanArchivedData. equals and hashCode go through comp_id's own
 * equals and hashCode, so how two keys match depends on that class.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class LtanArchivedDataAttribute implements Serializable
{
	private LtanArchivedDataAttributePK comp_id;
	private String attributeValue;
	private String hmac;
	private LtanArchivedData ltanArchivedData;
	
	public LtanArchivedDataAttribute(LtanArchivedDataAttributePK comp_id, String attributeValue, String hmac, LtanArchivedData ltanArchivedData) 
	{
		this.comp_id = comp_id;
		this.attributeValue = attributeValue;
		// Sets only this side of the link. The parent's ltanArchivedDataAttributes set is not
		// updated here.
		this.ltanArchivedData = ltanArchivedData;
		this.hmac = hmac;
	}

	public LtanArchivedDataAttribute() 
	{
	}
	
	/**
	 * Leaves hmac and the parent link null.
	 */
	public LtanArchivedDataAttribute(LtanArchivedDataAttributePK comp_id, String attributeValue) 
	{
		this.comp_id = comp_id;
		this.attributeValue = attributeValue;
	}

	public LtanArchivedDataAttributePK getComp_id()
	{
		return comp_id;
	}
	
	public String getAttributeValue()
	{
		return attributeValue;
	}
	
	public String getHmac()
	{
		return hmac;
	}
	
	public void setComp_id(LtanArchivedDataAttributePK comp_id)
	{
		this.comp_id = comp_id;
	}
	
	public void setAttributeValue(String attributeValue)
	{
		this.attributeValue = attributeValue;
	}
	
	public void setHmac(String hmac)
	{
		this.hmac = hmac;
	}
	
	public LtanArchivedData getLtanArchivedData() {
		return this.ltanArchivedData;
	}
	
	public void setLtanArchivedData(LtanArchivedData ltanArchivedData) {
		this.ltanArchivedData = ltanArchivedData;
	}

	@Override
	public String toString() {
		return new ToStringBuilder(this)
			.append("comp_id", getComp_id())
			.toString();
	}

	@Override
	public boolean equals(Object other) {
		if ( !(other instanceof LtanArchivedDataAttribute) ) return false;
		LtanArchivedDataAttribute castOther = (LtanArchivedDataAttribute) other;
		// Two attributes whose comp_id is null compare equal and both hash to 17 × 37 = 629.
		return new EqualsBuilder()
			.append(this.getComp_id(), castOther.getComp_id())
			.isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder()
			.append(getComp_id())
			.toHashCode();
	}
}

package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * @description : SystemUserGridSetting is POJO class of SystemUserGridSetting
 *              hibernate entity
 */
public class SystemUserGridSetting implements Serializable {

	/** identifier field */
	private SystemUserGridSettingPK comp_id;

	private String selectedColumns;

	private String hmac;

	/** default constructor */
	public SystemUserGridSetting() {
	}

	public SystemUserGridSetting(String selectedColumns) {
		this.selectedColumns = selectedColumns;
	}

	public void setSelectedColumns(String selectedColumns) {
		this.selectedColumns = selectedColumns;
	}

	public void setHmac(String hmac) {
		this.hmac = hmac;
	}

	public void setComp_id(SystemUserGridSettingPK comp_id) {
		this.comp_id = comp_id;
	}

	/**
	 * Writes the same field as setComp_id. Either name may be used, and the last call wins.
	 */
	public void setCompid(SystemUserGridSettingPK comp_id) {
		this.comp_id = comp_id;
	}

	public String getSelectedColumns() {
		return selectedColumns;
	}

	public String getHmac() {
		return hmac;
	}

	public SystemUserGridSettingPK getComp_id() {
		return comp_id;
	}

	public SystemUserGridSettingPK getCompid() {
		return comp_id;
	}

	@Override
	public String toString() {
		return new ToStringBuilder(this).append("comp_id", getCompid()).toString();
	}

	/**
	 * @description : This method is to compare the instance given
	 * @param other
	 * @return true or false
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof SystemUserGridSetting))
			return false;
		SystemUserGridSetting castOther = (SystemUserGridSetting) other;
		// Equality rests entirely on the composite key, so two settings with the same key are
		// equal even when selectedColumns differ. Two settings with null keys are also equal.
		return new EqualsBuilder().append(getCompid(), castOther.getCompid()).isEquals();
	}

	/**
	 * @description : This method is to return hashCode of instance
	 * @return int
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getCompid()).toHashCode();
	}
}

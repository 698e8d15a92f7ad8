package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * @description : SystemUserGridSettingPK is the composite key class of the
 *              SystemUserGridSetting hibernate entity
 */
public class SystemUserGridSettingPK implements Serializable {

	/** identifier field */
	private String moduleId;

	/** identifier field */
	private String subModuleId;

	/** identifier field */
	private SystemUser systemUserId;

	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}

	public void setSubModuleId(String subModuleId) {
		this.subModuleId = subModuleId;
	}

	public void setSystemUserId(SystemUser systemUserId) {
		this.systemUserId = systemUserId;
	}

	public String getModuleId() {
		return moduleId;
	}

	public String getSubModuleId() {
		return subModuleId;
	}

	public SystemUser getSystemUserId() {
		return systemUserId;
	}

	@Override
	public String toString() {
		return new ToStringBuilder(this).append("moduleId", getModuleId()).append("subModuleId", getSubModuleId()).append("systemUserId", getSystemUserId()).toString();
	}

	/**
	 * @description : This method is to compare the instance given
	 * @param other
	 * @return true or false
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof SystemUserGridSettingPK))
			return false;
		SystemUserGridSettingPK castOther = (SystemUserGridSettingPK) other;
		// Compares all three key parts. systemUserId is compared with SystemUser's own equals, so
		// key equality follows whatever that class treats as equal.
		return new EqualsBuilder().append(getModuleId(), castOther.getModuleId()).append(getSubModuleId(), castOther.getSubModuleId()).append(getSystemUserId(), castOther.getSystemUserId()).isEquals();
	}

	/**
	 * @description : This method is to return hashCode of instance
	 * @return int
	 */
	@Override
	public int hashCode() {
		// Hashes the same three parts as equals. Changing any of them while the key is in a
		// hash-based collection leaves it under its old hash.
		return new HashCodeBuilder().append(getModuleId()).append(getSubModuleId()).append(getSystemUserId()).toHashCode();
	}
}

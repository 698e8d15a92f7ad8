/*
 * Serves as the comp_id key of AdvancedSetting. equals, hashCode and toString each use both
 * strings, settingType first.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Composite key of one advanced setting row: settingType, parameterId. Equal when every part is
 * equal.
 */
public class AdvancedSettingPK implements Serializable {

    private String settingType;
    private String parameterId;

    public AdvancedSettingPK() {
    }

    /**
     * Neither part is checked, so a key may hold null parts.
     */
    public AdvancedSettingPK(String settingType, String parameterId) {
        this.settingType = settingType;
        this.parameterId = parameterId;
    }

    public String getSettingType() {
        return this.settingType;
    }

    public void setSettingType(String settingType) {
        this.settingType = settingType;
    }

    public String getParameterId() {
        return this.parameterId;
    }

    public void setParameterId(String parameterId) {
        this.parameterId = parameterId;
    }

    /**
     * Both parts appear, settingType first, which is also what AdvancedSetting.toString shows for
     * its key.
     */
    public String toString() {
        return new ToStringBuilder(this)
            .append("settingType", getSettingType())
            .append("parameterId", getParameterId())
            .toString();
    }

    /**
     * Parts are compared with String.equals, and two null parts count as equal, so new
     * AdvancedSettingPK(null, null) equals another such key.
     */
    public boolean equals(Object other) {
        if ( !(other instanceof AdvancedSettingPK) ) return false;
        AdvancedSettingPK castOther = (AdvancedSettingPK) other;
        return new EqualsBuilder()
            .append(this.getSettingType(), castOther.getSettingType())
            .append(this.getParameterId(), castOther.getParameterId())
            .isEquals();
    }

    /**
     * Combines the parts as (17 * 37 + h1) * 37 + h2, where a null part adds 0; both parts null
     * gives 23273.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getSettingType())
            .append(getParameterId())
            .toHashCode();
    }

}

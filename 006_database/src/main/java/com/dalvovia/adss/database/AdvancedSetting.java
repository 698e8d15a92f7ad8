/*
 * Holds one advanced setting row as a plain bean: an AdvancedSettingPK key, a parameter value, its
 * data type, a priority and an hmac string. The getters and setters only store and return
 * references, with no checks or conversion. equals, hashCode and toString each look at the key and
 * nothing else.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Persistent advanced setting record. Its identity is comp_id alone; the other fields, hmac
 * included, are ignored by equals and hashCode.
 */
public class AdvancedSetting implements Serializable {

    private AdvancedSettingPK comp_id;
    private String parameterValue;
    private String dataType;
    private Integer priority;
    private String hmac;

    public AdvancedSetting() {
    }

    /**
     * Fills every field in one call; a null argument is stored as is.
     */
    public AdvancedSetting(AdvancedSettingPK comp_id, String parameterValue, String dataType, Integer priority, String hmac) {
        this.comp_id = comp_id;
        this.parameterValue = parameterValue;
        this.dataType = dataType;
        this.priority = priority;
        this.hmac = hmac;
    }

    public AdvancedSettingPK getComp_id() {
        return this.comp_id;
    }

    public void setComp_id(AdvancedSettingPK comp_id) {
        this.comp_id = comp_id;
    }

    public String getParameterValue() {
        return this.parameterValue;
    }

    public void setParameterValue(String parameterValue) {
        this.parameterValue = parameterValue;
    }

    public String getDataType() {
        return this.dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public Integer getPriority() {
        return this.priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public String getHmac() {
        return this.hmac;
    }

    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    /**
     * Prints only comp_id, whose own toString shows settingType and parameterId, so the value and
     * hmac never appear in this text.
     */
    public String toString() {
        return new ToStringBuilder(this)
            .append("comp_id", getComp_id())
            .toString();
    }

    public boolean equals(Object other) {
        if ( !(other instanceof AdvancedSetting) ) return false;
        AdvancedSetting castOther = (AdvancedSetting) other;
        return new EqualsBuilder()
            .append(this.getComp_id(), castOther.getComp_id())
            .isEquals();
    }

    /**
     * Built from comp_id's own hash code, for example 17 * 37 + h for a key hash h, and 629 when
     * comp_id is null, so it stays in step with equals.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getComp_id())
            .toHashCode();
    }

}

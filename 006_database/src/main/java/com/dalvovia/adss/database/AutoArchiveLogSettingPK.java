/*
 * Keys one auto archive log setting by the pair of a module name and a log type, both mutable
 * strings filled through the two-argument constructor or the setters. equals and hashCode combine
 * both parts in a fixed order so the key works in hash-based collections.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Composite key of one auto archive log setting row: module, logType. Equal when every part is
 * equal.
 */
public class AutoArchiveLogSettingPK implements Serializable {

    private String module;
    private String logType;

    public AutoArchiveLogSettingPK() {
    }

    public AutoArchiveLogSettingPK(String module, String logType) {
        this.module = module;
        this.logType = logType;
    }

    public String getModule() {
        return this.module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getLogType() {
        return this.logType;
    }

    public void setLogType(String logType) {
        this.logType = logType;
    }

    public String toString() {
        return new ToStringBuilder(this)
            .append("module", getModule())
            .append("logType", getLogType())
            .toString();
    }

    /**
     * Both module and logType must match by String.equals; a null part equals only null, so all
     * keys from the no-argument constructor are equal to one another.
     */
    public boolean equals(Object other) {
        if ( !(other instanceof AutoArchiveLogSettingPK) ) return false;
        AutoArchiveLogSettingPK castOther = (AutoArchiveLogSettingPK) other;
        return new EqualsBuilder()
            .append(this.getModule(), castOther.getModule())
            .append(this.getLogType(), castOther.getLogType())
            .isEquals();
    }

    /**
     * Computes (17 * 37 + module.hashCode()) * 37 + logType.hashCode() with int overflow wrapping;
     * a null part adds 0, so a key with both parts null hashes to 629 * 37 = 23273.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getModule())
            .append(getLogType())
            .toHashCode();
    }

}

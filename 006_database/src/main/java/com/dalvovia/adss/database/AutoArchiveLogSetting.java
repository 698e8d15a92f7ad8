/*
 * Holds one set of automatic log archive settings under a composite key object, comp_id. The
 * values are the enable and deleteRecords strings, frequency, time, record life, file path, table,
 * field and column names, the last archive date, an hmac string, and two long record ids,
 * lastArchivedId and currentRecordId. Callers read and update these values; the class performs no
 * archiving itself. equals, hashCode and toString depend only on comp_id and delegate to
 * AutoArchiveLogSettingPK's own methods, so every other field can change without altering
 * identity.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Automatic Archive setting for log
 */
public class AutoArchiveLogSetting  implements Serializable 
{

	// Fields

    private AutoArchiveLogSettingPK comp_id;
    /**
     * Stored as text; this class neither checks nor converts it, and the same holds for
     * deleteRecords.
     */
    private String enable;
    private int frequency;
    private String time;
    private int recordLife;
    /**
     * Both ids are longs starting at 0 after the no-argument constructor; the class stores them
     * independently and relates them in no way.
     */
    private long lastArchivedId;
    private long currentRecordId;
    private String filePath;
    private String tableName;
    private String targetField;
    private String columnNames;
    private Date lastArchiveDate;
    private String deleteRecords;
    private String hmac;


    // Constructors

    /** full constructor */
    public AutoArchiveLogSetting(AutoArchiveLogSettingPK comp_id, String enable, int frequency, String time, int recordLife, long lastArchivedId, long currentRecordId, String filePath, String tableName, String targetField, String columnNames, Date lastArchiveDate, String deleteRecords, String hmac) {
        // The argument order differs from AutoArchiveCrlSetting: here deleteRecords comes before
        // hmac and there is no TrustedAuthority. Both are Strings, so swapping them compiles
        // silently.
        this.comp_id = comp_id;
        this.enable = enable;
        this.frequency = frequency;
        this.time = time;
        this.recordLife = recordLife;
        this.lastArchivedId = lastArchivedId;
        this.currentRecordId = currentRecordId;
        this.filePath = filePath;
        this.tableName = tableName;
        this.targetField = targetField;
        this.columnNames = columnNames;
        this.lastArchiveDate = lastArchiveDate;
        this.deleteRecords = deleteRecords;
        this.hmac = hmac;
    }

    /** default constructor */
    public AutoArchiveLogSetting() {
    }
    
    /**
     * Takes both record ids but leaves lastArchiveDate and hmac null, to be filled later through
     * setLastArchiveDate and setHmac.
     */
    public AutoArchiveLogSetting(AutoArchiveLogSettingPK comp_id, String enable, int frequency, String time, int recordLife, long lastArchivedId, long currentRecordId, String filePath, String tableName, String targetField, String columnNames, String deleteRecords) {
        this.comp_id = comp_id;
        this.enable = enable;
        this.frequency = frequency;
        this.time = time;
        this.recordLife = recordLife;
        this.lastArchivedId = lastArchivedId;
        this.currentRecordId = currentRecordId;
        this.filePath = filePath;
        this.tableName = tableName;
        this.targetField = targetField;
        this.columnNames = columnNames;
        this.deleteRecords = deleteRecords;
    }


    // Property accessors

    public AutoArchiveLogSettingPK getComp_id() {
        return this.comp_id;
    }
    
    /**
     * The key drives equals and hashCode, so replacing it while the object sits in a hash-based
     * collection leaves it under its old hash.
     */
    public void setComp_id(AutoArchiveLogSettingPK comp_id) {
        this.comp_id = comp_id;
    }

    public String getEnable() {
        return this.enable;
    }
    
    public void setEnable(String enable) {
        this.enable = enable;
    }

    public int getFrequency() {
        return this.frequency;
    }
    
    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public String getTime() {
        return this.time;
    }
    
    public void setTime(String time) {
        this.time = time;
    }

    public int getRecordLife() {
        return this.recordLife;
    }
    
    public void setRecordLife(int recordLife) {
        this.recordLife = recordLife;
    }

    public long getLastArchivedId() {
        return this.lastArchivedId;
    }
    
    public void setLastArchivedId(long lastArchivedId) {
        this.lastArchivedId = lastArchivedId;
    }

    public long getCurrentRecordId() {
        return this.currentRecordId;
    }
    
    public void setCurrentRecordId(long currentRecordId) {
        this.currentRecordId = currentRecordId;
    }

    public String getFilePath() {
        return this.filePath;
    }
    
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getTableName() {
        return this.tableName;
    }
    
    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getTargetField() {
        return this.targetField;
    }
    
    public void setTargetField(String targetField) {
        this.targetField = targetField;
    }

    public String getColumnNames() {
        return this.columnNames;
    }
    
    public void setColumnNames(String columnNames) {
        this.columnNames = columnNames;
    }

    public Date getLastArchiveDate() {
        return this.lastArchiveDate;
    }
    
    public void setLastArchiveDate(Date lastArchiveDate) {
        this.lastArchiveDate = lastArchiveDate;
    }

    public String getHmac() {
        return this.hmac;
    }
    
    public void setHmac(String hmac) {
        this.hmac = hmac;
    }
    
    public String getDeleteRecords() {
        return deleteRecords;
    }

    public void setDeleteRecords(String deleteRecords) {
        this.deleteRecords = deleteRecords;
    }




    /**
     * Shows only the key, rendered by AutoArchiveLogSettingPK's own toString.
     */
    public String toString() {
        return new ToStringBuilder(this)
            .append("comp_id", getComp_id())
            .toString();
    }

    /**
     * Two settings are equal when their keys are equal by the key's own equals, or when both keys
     * are null; null or another type gives false.
     */
    public boolean equals(Object other) {
        if ( !(other instanceof AutoArchiveLogSetting) ) return false;
        AutoArchiveLogSetting castOther = (AutoArchiveLogSetting) other;
        return new EqualsBuilder()
            .append(this.getComp_id(), castOther.getComp_id())
            .isEquals();
    }

    /**
     * Gives 17*37 plus the key's hashCode, or 629 when comp_id is null.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getComp_id())
            .toHashCode();
    }   
}

/*
 * Carries one certification authority's automatic CRL archive settings: the enable and
 * deleteRecords strings, a frequency and time, a record life, the file path, table, target field
 * and column names, the last archive date, an hmac string and a linked TrustedAuthority. The
 * object only stores these values and performs no archiving or checking itself. Identity rests on
 * the authority id alone. Two settings with the same id but different values therefore compare
 * equal, and toString shows nothing else.
 */
package com.dalvovia.adss.database;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Automatic Archive setting for CRL
 */
public class AutoArchiveCrlSetting  implements Serializable 
{

	// Fields

    private String certificationAuthorityId;
    /**
     * Stored as text rather than a boolean; this class neither checks nor converts it, and the
     * same holds for deleteRecords.
     */
    private String enable;
    /**
     * frequency and recordLife are ints that read 0 after the no-argument constructor; no range or
     * unit is enforced here.
     */
    private int frequency;
    private String time;
    private int recordLife;
    private String filePath;
    private String tableName;
    private String targetField;
    private String columnNames;
    private Date lastArchiveDate;
    private String deleteRecords;
    private String hmac;
    /**
     * Takes no part in equals or hashCode, so linking a different authority leaves the setting's
     * identity unchanged.
     */
    private TrustedAuthority trustedAuthority;


    // Constructors

    /** full constructor */
    public AutoArchiveCrlSetting(String certificationAuthorityId, String enable, int frequency, String time, int recordLife, String filePath, String tableName, String targetField, String columnNames, Date lastArchiveDate, String hmac, TrustedAuthority trustedAuthority, String deleteRecords) {
        // The full constructor takes deleteRecords last, after trustedAuthority. The shorter one
        // takes it right after columnNames, so positional calls must follow each signature
        // exactly.
        this.certificationAuthorityId = certificationAuthorityId;
        this.enable = enable;
        this.frequency = frequency;
        this.time = time;
        this.recordLife = recordLife;
        this.filePath = filePath;
        this.tableName = tableName;
        this.targetField = targetField;
        this.columnNames = columnNames;
        this.lastArchiveDate = lastArchiveDate;
        this.hmac = hmac;
        this.trustedAuthority = trustedAuthority;
        this.deleteRecords = deleteRecords;
    }

    /** default constructor */
    public AutoArchiveCrlSetting() {
    }
    
    /**
     * Sets every configuration value but leaves lastArchiveDate, hmac and trustedAuthority null
     * until their setters are called.
     */
    public AutoArchiveCrlSetting(String certificationAuthorityId, String enable, int frequency, String time, int recordLife, String filePath, String tableName, String targetField, String columnNames, String deleteRecords) {
        this.certificationAuthorityId = certificationAuthorityId;
        this.enable = enable;
        this.frequency = frequency;
        this.time = time;
        this.recordLife = recordLife;
        this.filePath = filePath;
        this.tableName = tableName;
        this.targetField = targetField;
        this.columnNames = columnNames;
        this.deleteRecords = deleteRecords;
    }


    // Property accessors

    public String getCertificationAuthorityId() {
        return this.certificationAuthorityId;
    }
    
    public void setCertificationAuthorityId(String certificationAuthorityId) {
        this.certificationAuthorityId = certificationAuthorityId;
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

    public TrustedAuthority getTrustedAuthority() {
        return this.trustedAuthority;
    }
    
    public void setTrustedAuthority(TrustedAuthority trustedAuthority) {
        this.trustedAuthority = trustedAuthority;
    }
    public String getDeleteRecords() {
        return deleteRecords;
    }

    public void setDeleteRecords(String deleteRecords) {
        this.deleteRecords = deleteRecords;
    }




    /**
     * Prints only the authority id, as ClassName@hexHash[certificationAuthorityId=...], with a
     * null id shown as <null>.
     */
    public String toString() {
        return new ToStringBuilder(this)
            .append("certificationAuthorityId", getCertificationAuthorityId())
            .toString();
    }

    /**
     * Compares only certificationAuthorityId; null or another type gives false, and two settings
     * whose ids are both null are equal.
     */
    public boolean equals(Object other) {
        if ( !(other instanceof AutoArchiveCrlSetting) ) return false;
        AutoArchiveCrlSetting castOther = (AutoArchiveCrlSetting) other;
        return new EqualsBuilder()
            .append(this.getCertificationAuthorityId(), castOther.getCertificationAuthorityId())
            .isEquals();
    }

    /**
     * Gives 17*37 plus the id's String hash, or 629 for a null id, so it matches equals, which
     * also looks only at the id.
     */
    public int hashCode() {
        return new HashCodeBuilder()
            .append(getCertificationAuthorityId())
            .toHashCode();
    }   
}

/*
 * Holds one archiving profile's settings as plain fields with getters and setters, together with
 * references to the two background threads working for that profile. The renewal thread reads the
 * renewal type, period, time stamp setting and hash algorithm from it each cycle, and both reads
 * and writes the status. The fields are package-private, so classes in the same package can reach
 * them without the accessors. No setter validates or copies its argument.
 */
package com.dalvovia.adss.service.ltan.ltap.vo;

import com.dalvovia.adss.service.ltan.ltap.engine.thread.ASC_ArchiveValidityThread;
import com.dalvovia.adss.service.ltan.ltap.engine.thread.ASC_RenewEvidenceThread;

public class ASC_ArchivingProfileVO {
	
	String   m_strProfileID;
	/**
	 * Validity is kept as three separate year, month and day counts; nothing in this class
	 * combines or normalises them, so 0 years and 14 months stays as given.
	 */
	int	m_iArchiveValidityYears ;
	int	m_iArchiveValidityMonths;
	int	m_iArchiveValidityDays;
	String	m_strProfileName;
	boolean  m_bDeleteArchiveAfterValidity;
	String	m_strArchiveSigningKey ;
	/**
	 * The renewal thread trims and lowercases this before use, so values differing only in case or
	 * surrounding spaces behave the same there; null makes every renewal cycle fail.
	 */
	String	m_strHashAlgorithm;
	/**
	 * Compared case-insensitively with RENEW_EVIDENCE_BEFORE_TSA and RENEW_EVIDENCE_AFTER by the
	 * renewal thread; any other non-null value stops that thread.
	 */
	String	m_strRenewEvidenceType;
	/**
	 * A count of days for both renewal types; the renewal thread converts it to milliseconds, so 7
	 * becomes 604,800,000.
	 */
	int	    m_iRenewEvidencePeriod ;
	/**
	 * Passed whole to the renewal manager's constructor on each cycle.
	 */
	String[]	m_strArrTimeStampSetting;
	String	m_strArchivePublishSettings;
	boolean  m_bExportArchivedObject	; //specifies if the archived data object needs to be exported along with the evidence record.
	boolean  m_bExportEvidenceRecord	 ; //specifies if the evidence record needs to be exported.
	String   m_strArchiveDeleteSetting ;
	
	boolean  m_bVerifyDataBeforeArchive; //performed on Data object before evidence generation
	boolean  m_bVerifyArchivedData; //performed on exported archive file(ZIP file); comprising data object and evidence record
	boolean  m_bVerifyEvidenceRecord; //performed on exported evidence record (ERS file)
	boolean  m_bVerifyDataObject; //performed on exported data object stored in Object store or Local Store
	/**
	 * Matched case-insensitively against STATUS_ACTIVE before renewal starts; the renewal thread
	 * sets it to STATUS_INACTIVE when its manager reports that the profile should be marked
	 * inactive.
	 */
	String   m_strStatus;
	
	// references of the running threads
	ASC_RenewEvidenceThread m_objRenewEvidenceThreadRef;
	ASC_ArchiveValidityThread m_objArchiveValidityThreadRef;
	
	public ASC_RenewEvidenceThread getRenewEvidenceThreadRef() {
		return m_objRenewEvidenceThreadRef;
	}
	/**
	 * Only replaces the reference; an earlier thread stored here is not stopped by this method.
	 */
	public void setRenewEvidenceThreadRef(ASC_RenewEvidenceThread a_renewEvidenceThread) {
		m_objRenewEvidenceThreadRef = a_renewEvidenceThread;
	}
	
	public ASC_ArchiveValidityThread getArchiveValidityThreadRef() {
		return m_objArchiveValidityThreadRef;
	}
	/**
	 * Like the renewal setter, this swaps the reference without touching the previously stored
	 * thread.
	 */
	public void setArchiveValidityThreadRef(ASC_ArchiveValidityThread a_archiveValidityThread) {
		m_objArchiveValidityThreadRef = a_archiveValidityThread;
	}
	
	public String getProfileID() {
		return m_strProfileID;
	}
	public void setProfileID(String a_strProfileID) {
		this.m_strProfileID = a_strProfileID;
	}
	public int getArchiveValidityYears() {
		return m_iArchiveValidityYears;
	}
	public void setArchiveValidityYears(int a_iArchiveValidityYears) {
		this.m_iArchiveValidityYears = a_iArchiveValidityYears;
	}
	public int getArchiveValidityMonths() {
		return m_iArchiveValidityMonths;
	}
	public void setArchiveValidityMonths(int a_iArchiveValidityMonths) {
		this.m_iArchiveValidityMonths = a_iArchiveValidityMonths;
	}
	
	public int getArchiveValidityDays() {
		return m_iArchiveValidityDays;
	}
	public void setArchiveValidityDays(int a_iArchiveValidityDays) {
		this.m_iArchiveValidityDays = a_iArchiveValidityDays;
	}
	
	public String getProfileName() {
		return m_strProfileName;
	}
	public void setProfileName(String a_strProfileName) {
		this.m_strProfileName = a_strProfileName;
	}
	public boolean isDeleteArchiveAfterValidity() {
		return m_bDeleteArchiveAfterValidity;
	}
	public void setDeleteArchiveAfterValidity(	boolean a_bDeleteArchiveAfterValidity) {
		this.m_bDeleteArchiveAfterValidity = a_bDeleteArchiveAfterValidity;
	}
	
	public boolean isExportArchivedObject() {
			return m_bExportArchivedObject;
	    }
	public void setExportArchivedObject(boolean a_bExportArchivedObject) {
		this.m_bExportArchivedObject = a_bExportArchivedObject;
	}
	public boolean isExportEvidenceRecord() {
		return m_bExportEvidenceRecord;
    }
	public void setExportEvidenceRecord(boolean a_bExportEvidenceRecord) {
		this.m_bExportEvidenceRecord = a_bExportEvidenceRecord;
	}

	public String getArchiveSigningKey() {
		return m_strArchiveSigningKey;
	}
	
	public void setArchiveSigningKey(String a_strArchiveSigningKey) {
		this.m_strArchiveSigningKey = a_strArchiveSigningKey;
	}
	public String getHashAlgorithm() {
		return m_strHashAlgorithm;
	}
	public void setHashAlgorithm(String a_strHashAlgorithm) {
		this.m_strHashAlgorithm = a_strHashAlgorithm;
	}
	public String getRenewEvidenceType() {
		return m_strRenewEvidenceType;
	}
	public void setRenewEvidenceType(String a_strRenewEvidenceType) {
		this.m_strRenewEvidenceType = a_strRenewEvidenceType;
	}
	public int getRenewEvidencePeriod() {
		return m_iRenewEvidencePeriod;
	}
	public void setRenewEvidencePeriod(int a_iRenewEvidencePeriod) {
		this.m_iRenewEvidencePeriod = a_iRenewEvidencePeriod;
	}
	
	/**
	 * Returns the stored array itself, and the setter keeps the caller's array, so later changes
	 * to either array change this profile's setting.
	 */
	public String[] getTimeStampSetting() {
		return m_strArrTimeStampSetting;
	}
	
	public void setTimeStampSetting(String[] a_strArrTimeStampSetting) {
		this.m_strArrTimeStampSetting = a_strArrTimeStampSetting;
	}
	public String getArchivePublishSettings() {
		return m_strArchivePublishSettings;
	}
	public void setArchivePublishSettings(String a_strArchivePublishSettings) {
		this.m_strArchivePublishSettings = a_strArchivePublishSettings;
	}
	public void setArchiveDeleteSetting(String a_strArchiveDeleteSetting) {
		this.m_strArchiveDeleteSetting = a_strArchiveDeleteSetting;
	}
	public String getArchiveDeleteSetting() {
		return m_strArchiveDeleteSetting;
	}
	public boolean isVerifyDataBeforeArchive() {
		return m_bVerifyDataBeforeArchive;
	}
	public void setVerifyDataBeforeArchive(boolean a_bVerifyDataBeforeArchive) {
		this.m_bVerifyDataBeforeArchive = a_bVerifyDataBeforeArchive;
	}
	
	public void setVerifyArchivedData(boolean a_bVerifyArchivedData) {
		this.m_bVerifyArchivedData = a_bVerifyArchivedData;
	}
	public boolean isVerifyArchivedData() {
		return this.m_bVerifyArchivedData;
	}
	
	public void setVerifyEvidenceRecord(boolean a_bVerifyEvidenceRecord) {
		m_bVerifyEvidenceRecord = a_bVerifyEvidenceRecord;		
	}
	
	public boolean isVerifyEvidenceRecord() {
		return this.m_bVerifyEvidenceRecord;
	}
	
	
	public void setVerifyDataObject(boolean a_bVerifyDataObject) {
		this.m_bVerifyDataObject = a_bVerifyDataObject;		
	}
	
	public boolean isVerifyDataObject() {
		return this.m_bVerifyDataObject;
	}
	
	/**
	 * Any string is accepted, including null; only a case-insensitive match with STATUS_ACTIVE
	 * lets the renewal thread leave its startup polling.
	 */
	public void setStatus(String a_strStatus) {
		this.m_strStatus = a_strStatus;
	}
	public String getStatus() {
		return m_strStatus;
	}
	

}

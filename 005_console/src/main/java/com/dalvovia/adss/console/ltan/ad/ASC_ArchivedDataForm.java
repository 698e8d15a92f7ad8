/*
 * Carries the request state of the LTAN archived data pages: the fields of the selected record,
 * the search filters, and the names of the views and session key used by ASC_ArchivedDataAction.
 * Request values are bound through the setters, and the action reads the filters when it builds
 * its search criteria. The search filters are cleared by the action's initSearch and not by reset.
 */
package com.dalvovia.adss.console.ltan.ad;

import com.dalvovia.adss.console.ASC_CommonForm;

public class ASC_ArchivedDataForm extends ASC_CommonForm { 
    
	public final static String MODULE_ID = "ADSS.Module.LTAN_SERVICE";
	public final static String SUB_MODULE_ID = "ADSS.SubModule.LTAN_SERVICE.ARCHIVED_DATA";

    /**
     * These match the view names that the action's list, initSearch and viewMetadataDetails
     * methods return.
     */
    public final static String LIST = "list";
    public final static String SEARCH = "search";
    public final static String VIEW_METADATA_DETAILS = "viewMetadataDetails";

	/**
	 * Session key under which doSearch stores the prepared records; doSearch removes it before
	 * each search.
	 */
	public final static String ARCHIVED_DATA = "logsList";

	private String archiveId;
	private String originatorId;
	private String archiveProfileId;
	private String showMessage;
	private String status;
	/**
	 * Embedded in the metadata queries of viewMetadataDetails after its single quotes are doubled.
	 */
	private String selectedArchiveId;
	private String metaItemName;
	private String metaItemValue;
	private String autoRenewArchive;
	
	// for searching ltan
	private String searchStatus;
	/**
	 * Search filters, which initSearch sets to null.
	 */
	private String searchArchiveId;
	private String searchArchiveProfileId;
	private String searchClientId;
	private String searchAutoRenewArchive;
	private String searchMetaItemName;
	private String searchMetaItemValue;
	

	
	public String getSearchAutoRenewArchive() {
		return searchAutoRenewArchive;
	}

	public void setSearchAutoRenewArchive(String searchAutoRenewArchive) {
		this.searchAutoRenewArchive = searchAutoRenewArchive;
	}

	public String getSearchStatus() {
		return searchStatus;
	}

	public void setSearchStatus(String searchStatus) {
		this.searchStatus = searchStatus;
	}

	public String getSearchArchiveId() {
		return searchArchiveId;
	}

	public void setSearchArchiveId(String searchArchiveId) {
		this.searchArchiveId = searchArchiveId;
	}

	public String getSearchArchiveProfileId() {
		return searchArchiveProfileId;
	}

	public void setSearchArchiveProfileId(String searchArchiveProfileId) {
		this.searchArchiveProfileId = searchArchiveProfileId;
	}

	public String getSearchClientId() {
		return searchClientId;
	}

	public void setSearchClientId(String searchClientId) {
		this.searchClientId = searchClientId;
	}

	public String getSearchMetaItemName() {
		return searchMetaItemName;
	}

	public void setSearchMetaItemName(String searchMetaItemName) {
		this.searchMetaItemName = searchMetaItemName;
	}

	public String getSearchMetaItemValue() {
		return searchMetaItemValue;
	}

	public void setSearchMetaItemValue(String searchMetaItemValue) {
		this.searchMetaItemValue = searchMetaItemValue;
	}

	public String getArchiveId() {
		return archiveId;
	}

	public String getOriginatorId() {
		return originatorId;
	}

	public String getArchiveProfileId() {
		return archiveProfileId;
	}

	public String getShowMessage() {
		return showMessage;
	}

	public String getStatus() {
		return status;
	}

	public String getSelectedArchiveId() {
		return selectedArchiveId;
	}

	public String getMetaItemName() {
		return metaItemName;
	}

	public String getMetaItemValue() {
		return metaItemValue;
	}

	public void setArchiveId(String archiveId) {
		this.archiveId = archiveId;
	}

	public void setOriginatorId(String originatorId) {
		this.originatorId = originatorId;
	}

	public void setArchiveProfileId(String archiveProfileId) {
		this.archiveProfileId = archiveProfileId;
	}

	public void setShowMessage(String showMessage) {
		this.showMessage = showMessage;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setSelectedArchiveId(String selectedArchiveId) {
		this.selectedArchiveId = selectedArchiveId;
	}

	public void setMetaItemName(String metaItemName) {
		this.metaItemName = metaItemName;
	}

	public void setMetaItemValue(String metaItemValue) {
		this.metaItemValue = metaItemValue;
	}

	public String getAutoRenewArchive() {
		return autoRenewArchive;
	}

	public void setAutoRenewArchive(String autoRenewArchive) {
		this.autoRenewArchive = autoRenewArchive;
	}

	/**
	 * Sets the fetch direction, method and most record fields to empty strings, but sets
	 * selectedArchiveId and both meta item fields to null; the search filters keep their values.
	 */
	public void reset() {		
		setFetchDirection("");
		setMethod("");		
		setArchiveId("");
		setOriginatorId("");
		setArchiveProfileId("");
		setShowMessage("");
		setStatus("");
		setSelectedArchiveId(null);
		setMetaItemName(null);
		setMetaItemValue(null);
		setAutoRenewArchive("");
	}
}

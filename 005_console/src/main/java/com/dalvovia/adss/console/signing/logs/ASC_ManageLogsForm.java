/*
 * Extends the common log-management form with a document-exists flag and a profile id, and names
 * two string keys.
 */
package com.dalvovia.adss.console.signing.logs;

import com.dalvovia.adss.console.ASC_ManageLogsCommonForm;

public class ASC_ManageLogsForm extends ASC_ManageLogsCommonForm {

	public ASC_ManageLogsForm() {
		reset();
	}
	
	public static final String LOGS_LIST = "logsList";
	public static final String CLIENT_ID = "clientIDs";
	private boolean isDocumentExist;
	private String profileId;

	/**
	 * This setter and isIsDocumentExist pair as a JavaBeans boolean property named
	 * isDocumentExist, so renaming either one breaks that pairing.
	 */
	public void setIsDocumentExist(boolean isDocumentExist){
		this.isDocumentExist = isDocumentExist;
	}
	
	public void setProfileId(String profileId) {
		this.profileId = profileId;
		
	}

	public boolean isIsDocumentExist() {
		return isDocumentExist;
	}

	public String getProfileId() {
		return profileId;
	}
	
}

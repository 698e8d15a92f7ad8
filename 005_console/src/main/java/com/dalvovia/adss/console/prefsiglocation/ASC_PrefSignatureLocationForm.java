/*
 * Carries the data for the preferred signature location screens of the signing service. It holds
 * XML preference and appearance text, preference identifiers, a temporary ID and three uploaded
 * files, each stored next to its file name. The constants name list keys, modules, outcomes,
 * database operations and action methods for the actions that use this form. Construction resets
 * the form and tags it with this screen's module and sub-module IDs. validate hands only the
 * preference name and ID to the injection check inherited from the common form.
 */
package com.dalvovia.adss.console.prefsiglocation;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;

import java.io.File;

public class ASC_PrefSignatureLocationForm extends ASC_CommonForm {
	/**
	 * Key under which the list of preferred signature locations is shared with the view.
	 */
	public static final String PREFERRED_SIGNATURE_LOCATION_LIST = "prefSigLocList";
	
	public static final String GOSIGN_MODULE = "gosign";
	public static final String SIGNING_MODULE = "signing";
	
	public static final String INPUT_XML = "INPUT_XML";
	public static final String NONE = "NONE";
	public static final String EXIST = "EXIST";
	public static final String SIG_APPEARANCES = "SIG_APPEARANCES";
	public static final String SIG_APPEARANCES_NEW = "SIG_APPEARANCES_NEW";
	
	public static final String LOAD_XML_PREFERENCES = "loadXMLPreferences";
	public static final String SUCCESS = "SUCCESS";
	public static final String FAILURE = "FAILURE";
	public static final String MANAGE_SIGAPP= "manageSigApp";
	
	public static final String UPDATE = "UPDATE";
	public static final String INSERT = "INSERT";
	public static final String DELETE = "DELETE";
	
	public static final String SEARCH = "search";
	public static final String SEARCH_SIGNING = "search_signing";
		
	public static final String MOVE_TO_LIST = "moveToList";
	public static final String DUPLICATE = "DUPLICATE";
	
	public static final String MODULE_ID = "ADSS.Module.SIGNING_SERVICE";
	public static final String SUB_MODULE_ID = "ADSS.SubModule.SIGNING_SERVICE.PREFERRED_SIGNATURE_LOCATIONS";
	
	/**
	 * Both XML strings start as null, and reset does not clear them, so on a reused form they keep
	 * their last values.
	 */
	private String xmlPreferences = null;
	private String xmlAppearance  = null;
	/**
	 * Together with preferenceId, the only values that validate passes to the injection check.
	 */
	private String preferenceName;
	private String preferenceId;
	private String searchPreferenceId;

	/**
	 * Each uploaded file is paired with a separate String that holds its name; the getters and
	 * setters read and write each half on its own.
	 */
	private File companyLogoImg;
	private String companyLogoImgFileName;

	private File handSignatureImg;
	private String handSignatureImgFileName;
	
	private File fileToImport;	
	private String fileToImportFileName;
	
	private String tempID;
	
	/**
	 * constructor.
	 */
	public ASC_PrefSignatureLocationForm() {
		// reset runs first and only clears the fetch direction, so the module IDs set after it
		// stay in place.
		reset();
		
		// m_strModule and m_strSubModule are inherited fields; setting them here binds every
		// instance to the preferred signature locations sub-module.
		m_strModule = MODULE_ID;
		m_strSubModule = SUB_MODULE_ID;
	}

	/**
	 * reset all values.
	 */
	@Override
	public void reset() {
		// Clears only the fetch direction to an empty string; every other field keeps its value.
		setFetchDirection("");
	}
	
	/**
	 * getter XML preferences.
	 * @return
	 */
	public String getXmlPreferences() {
		return xmlPreferences;
	}
	
	/**
	 * validate the form.
	 * @param a_objCommonAction
	 * @throws Exception 
	 */
	public void validate(ASC_CommonAction a_objCommonAction) throws Exception {
		// Only preferenceName and preferenceId reach validateInjection; the XML text, tempID,
		// searchPreferenceId and the file names are not checked here.
		validateInjection(a_objCommonAction, new String[]{preferenceName, preferenceId});
	}
	
	/**
	 * setter xml preferences.
	 * @param xmlPreferences
	 */
	public void setXmlPreferences(String xmlPreferences) {
		this.xmlPreferences = xmlPreferences;
	}
	
	/**
	 * getter XML appearance.
	 * @return
	 */
	public String getXmlAppearance() {
		return xmlAppearance;
	}
	
	/**
	 * setter XML appearance.
	 * @param xmlAppearance
	 */
	public void setXmlAppearance(String xmlAppearance) {
		this.xmlAppearance = xmlAppearance;
	}

	/**
	 * getter preference name.
	 * @return
	 */
	public String getPreferenceName() {
		return preferenceName;
	}

	/**
	 * setter preference name.
	 * @param preferenceName
	 */
	public void setPreferenceName(String preferenceName) {
		this.preferenceName = preferenceName;
	}

	/**
	 * getter preference ID.
	 * @return
	 */
	public String getPreferenceId() {
		return preferenceId;
	}

	/**
	 * setter preference ID.
	 * @param preferenceId
	 */
	public void setPreferenceId(String preferenceId) {
		this.preferenceId = preferenceId;
	}

	/**
	 * getter temp ID.
	 * @return
	 */
	public String getTempID() {
		return tempID;
	}

	/**
	 * setter temp ID.
	 * @param tempID
	 */
	public void setTempID(String tempID) {
		this.tempID = tempID;
	}

	/**
	 * getter company logo image.
	 * @return
	 */
	public File getCompanyLogoImg() {
		return companyLogoImg;
	}

	/**
	 * setter company logo image.
	 * @param companyLogoImg
	 */
	public void setCompanyLogoImg(File companyLogoImg) {
		this.companyLogoImg = companyLogoImg;
	}
	
	/**
	 * getter company logo image file name.
	 * @return
	 */
	public String getCompanyLogoImgFileName() {
		return companyLogoImgFileName;
	}
	
	/**
	 * setter company logo image file name.
	 * @param companyLogoImgFileName
	 */
	public void setCompanyLogoImgFileName(String companyLogoImgFileName) {
		this.companyLogoImgFileName = companyLogoImgFileName;
	}

	public File getHandSignatureImg() {
		return handSignatureImg;
	}

	public void setHandSignatureImg(File handSignatureImg) {
		this.handSignatureImg = handSignatureImg;
	}

	public String getHandSignatureImgFileName() {
		return handSignatureImgFileName;
	}

	public void setHandSignatureImgFileName(String handSignatureImgFileName) {
		this.handSignatureImgFileName = handSignatureImgFileName;
	}

	public File getFileToImport() {
		return fileToImport;
	}

	public void setFileToImport(File fileToImport) {
		this.fileToImport = fileToImport;
	}

	public String getFileToImportFileName() {
		return fileToImportFileName;
	}

	public void setFileToImportFileName(String fileToImportFileName) {
		this.fileToImportFileName = fileToImportFileName;
	}

	public String getSearchPreferenceId() {
		return searchPreferenceId;
	}

	public void setSearchPreferenceId(String searchPreferenceId) {
		this.searchPreferenceId = searchPreferenceId;
	}
}

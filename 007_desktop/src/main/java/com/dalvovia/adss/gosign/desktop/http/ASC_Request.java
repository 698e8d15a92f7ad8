/*
 * Carries the parameters of one request to the desktop signing component as a mutable bean. These
 * cover the operation, key store, key-generation settings, document and certificate identifiers,
 * dialog colours and font, hand-signature settings and PKCS#11 options. Most members are plain
 * getters and setters, but two getters compute their result. getKeyStoreType fills in a platform
 * default the first time it finds the field empty, and stores it. getApplicationId passes the
 * stored id through ASC_Util.getSHA256Hash unless hashing is switched off. toString builds a
 * one-line summary from the raw fields.
 */
package com.dalvovia.adss.gosign.desktop.http;

import com.dalvovia.adss.gosign.desktop.util.ASC_Util;
import com.dalvovia.adss.gosign.desktop.vo.CertificateFilter;
import com.dalvovia.adss.gosign.desktop.vo.Pkcs11ConfigurationVO;
import com.dalvovia.adss.gosign.desktop.vo.Pkcs11DeviceToReset;

import java.util.ArrayList;
import java.util.HashMap;

public class ASC_Request 
{

	private String requestType;
	private String keyStoreType;
	private String roamingKey;
	private String roamingCertificate;
	/**
	 * False until set, since boolean fields default to false.
	 */
	private boolean requestRoamingCredential;
	/**
	 * Defaults to "SHA256", so a request that never calls setHashingAlgorithm still carries an
	 * algorithm name. Setting null replaces this default.
	 */
	private String hashingAlgorithm="SHA256";
	/**
	 * Stays 0 until set, because int fields default to zero; toString prints that 0 as well.
	 */
	private int keySize;
	private String keyAlgorithm;
	private String curveType;
	private String subjectDN;
	/**
	 * The array reference is stored and returned as is, so element changes made through any holder
	 * of it show through this request.
	 */
	private String[] base64StringCertificateChain;
	private String base64StringKeyBag;
	private String passwordStrength;
	
	/**
	 * Null until setPkcs11Configurations is called. The list is kept by reference, not copied.
	 */
	private ArrayList<Pkcs11ConfigurationVO> pkcs11Configurations;
	private Pkcs11DeviceToReset pkcs11DeviceToReset;
	private CertificateFilter certificateFilter;
	
	private String requestId;
	private String documentId;
	private String documentType;
	private String certificateAlias;
	private String	titleColor;
	private String	titleTextColor;
	private String	backgroundColor;
	private String textColor;
	private String buttonsTextColor;
	private String appletDialogTextFont;
	private String computeHashBeforeSigning;
	private String base64D2S;
	private String signatureTabletName;
	private String handSignatureWidth;
	private String handSignatureHeight;
	/**
	 * Starts as "en" and is the second value toString prints.
	 */
	private String preferredLanguage="en";
	private String domainName;
	private String useNativeAuthentication;
	private String useCcSlotForKeyGeneration;
	private String deleteOrphanKeysInPKCS11;
	private String validateCertBeforeImportInPKCS11;
	
	private String signatureType;
	/**
	 * Starts as an empty map, so getSanExtensions returns a map rather than null unless
	 * setSanExtensions is later given null.
	 */
	private HashMap<String,Object> sanExtensions = new HashMap<String, Object>();
	private String applicationId;
	private String newUUID;
	
	/**
	 * True by default, which makes getApplicationId hash the stored id unless
	 * setHashApplicationId(false) is called.
	 */
	private boolean hashApplicationId=true;
	private int portNumber;
	private String userName;
	
	/**
	 * Creates a request holding only the defaults from the field declarations: hashing algorithm,
	 * language, an empty SAN map, and hashing of the application id switched on.
	 */
	public ASC_Request () {}
	
	public String getSignatureType() {
		return signatureType;
	}
	public void setSignatureType(String signatureType) {
		this.signatureType = signatureType;
	}
	
	
	public String getSignatureTabletName() {
		return signatureTabletName;
	}
	
	public String getHandSignatureWidth() {
		return handSignatureWidth;
	}
	public void setHandSignatureWidth(String handSignatureWidth) {
		this.handSignatureWidth = handSignatureWidth;
	}
	public String getHandSignatureHeight() {
		return handSignatureHeight;
	}
	public void setHandSignatureHeight(String handSignatureHeight) {
		this.handSignatureHeight = handSignatureHeight;
	}
	public void setSignatureTabletName(String signatureTabletName) {
		this.signatureTabletName = signatureTabletName;
	}
	
	public String getBase64StringKeyBag() {
		return base64StringKeyBag;
	}
	public void setBase64StringKeyBag(String base64StringKeyBag) {
		this.base64StringKeyBag = base64StringKeyBag;
	}
	public String getBase64D2S() {
		return base64D2S;
	}
	public void setBase64D2S(String base64d2s) {
		base64D2S = base64d2s;
	}
	public String getComputeHashBeforeSigning() {
		return computeHashBeforeSigning;
	}
	public void setComputeHashBeforeSigning(String computeHashBeforeSigning) {
		this.computeHashBeforeSigning = computeHashBeforeSigning;
	}
	public String getRequestType() {
		return requestType;
	}
	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}
	/**
	 * Reads and may write keyStoreType. When ASC_Util.isNullOrEmpty reports the field empty, the
	 * chosen default is stored in the field, so later calls return it directly. toString shows it
	 * only after this getter has run once.
	 */
	public String getKeyStoreType() {
		// Default to the platform's native key store when none was given
		if(ASC_Util.isNullOrEmpty(keyStoreType))
		{
			// The os.name check lowercases the name and matches "mac" anywhere in it. Every other
			// name, whatever the operating system, gets MSCAPI.
			if(System.getProperty("os.name").toLowerCase().contains("mac")){
				keyStoreType="MAC";
			}
			else
			{
				keyStoreType="MSCAPI";
			}
		}
		return keyStoreType;
	}
	
	

	/**
	 * @return the base64StringCertificateChain
	 */
	public String[] getBase64StringCertificateChain() {
		return base64StringCertificateChain;
	}
	/**
	 * @param base64StringCertificateChain the base64StringCertificateChain to set
	 */
	public void setBase64StringCertificateChain(
			String[] base64StringCertificateChain) {
		this.base64StringCertificateChain = base64StringCertificateChain;
	}
	
	
	
	/**
	 * Setting null or an empty value lets the next getKeyStoreType call pick and store the
	 * platform default again.
	 */
	public void setKeyStoreType(String keyStoreType) {
		this.keyStoreType = keyStoreType;
	}
	public String getRoamingKey() {
		return roamingKey;
	}
	public void setRoamingKey(String roamingKey) {
		this.roamingKey = roamingKey;
	}
	
	/**
	 * @return the roamingCertificate
	 */
	public String getRoamingCertificate() {
		return roamingCertificate;
	}
	/**
	 * @param roamingCertificate the roamingCertificate to set
	 */
	public void setRoamingCertificate(String roamingCertificate) {
		this.roamingCertificate = roamingCertificate;
	}

	/**
	 * @return the requestRoamingCredential
	 */
	public boolean isRequestRoamingCredential() {
		return requestRoamingCredential;
	}
	/**
	 * @param requestRoamingCredential the requestRoamingCredential to set
	 */
	public void setRequestRoamingCredential(boolean requestRoamingCredential) {
		this.requestRoamingCredential = requestRoamingCredential;
	}

	
	
	
	/**
	 * Returns "SHA256" until setHashingAlgorithm is called.
	 */
	public String getHashingAlgorithm() {
		return hashingAlgorithm;
	}
	public void setHashingAlgorithm(String algorithm) {
		this.hashingAlgorithm = algorithm;
	}
	public int getKeySize() {
		return keySize;
	}
	public void setKeySize(int keySize) {
		this.keySize = keySize;
	}
	public String getKeyAlgorithm() {
		return keyAlgorithm;
	}
	public void setKeyAlgorithm(String keyAlgorithm) {
		this.keyAlgorithm = keyAlgorithm;
	}
	public String getCurveType() {
		return curveType;
	}
	public void setCurveType(String curveType) {
		this.curveType = curveType;
	}
	public String getSubjectDN() {
		return subjectDN;
	}
	public void setSubjectDN(String subjectDN) {
		this.subjectDN = subjectDN;
	}
	
	public String getRequestId() {
		return requestId;
	}
	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}
	
	public String getDocumentId() {
		return documentId;
	}
	public void setDocumentId(String documentId) {
		this.documentId = documentId;
	}
	
	public String getDocumentType() {
		return documentType;
	}
	public void setDocumentType(String documentType) {
		this.documentType = documentType;
	}
	
	public String getCertificateAlias() {
		return certificateAlias;
	}
	public void setCertificateAlias(String certificateAlias) {
		this.certificateAlias = certificateAlias;
	}
	
	public String getTitleColor() {
		return titleColor;
	}
	
	public String getTitleTextColor() {
		return titleTextColor;
	}
	
	/**
	 * Returns the same backgroundColor field as getBackgroundColor. Both names read one value, and
	 * setBackgroundColor is the only setter for it.
	 */
	public String getBackroundColor() {
		return backgroundColor;
	}
	
	public String getTextColor() {
		return textColor;
	}
	
	public String getButtonsTextColor() {
		return buttonsTextColor;
	}
	
	public String getAppletDialogTextFont() {
		return appletDialogTextFont;
	}
	
	public String getPasswordStrength() {
		return passwordStrength;
	}	
	
	public String getBackgroundColor() {
		return backgroundColor;
	}

	public void setAppletDialogTextFont(String appletDialogTextFont) {
		this.appletDialogTextFont = appletDialogTextFont;
	}

	public void setPasswordStrength(String passwordStrength) {
		this.passwordStrength = passwordStrength;
	}

	public void setTitleColor(String titleColor) {
		this.titleColor = titleColor;
	}

	public void setTitleTextColor(String titleTextColor) {
		this.titleTextColor = titleTextColor;
	}

	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public void setTextColor(String textColor) {
		this.textColor = textColor;
	}

	public void setButtonsTextColor(String buttonsTextColor) {
		this.buttonsTextColor = buttonsTextColor;
	}
	
	/**
	 * @return the pkcs11Configurations
	 */
	public ArrayList<Pkcs11ConfigurationVO> getPkcs11Configurations() {
		return pkcs11Configurations;
	}

	/**
	 * @param pkcs11Configurations the pkcs11Configurations to set
	 */
	public void setPkcs11Configurations(
			ArrayList<Pkcs11ConfigurationVO> pkcs11Configurations) {
		this.pkcs11Configurations = pkcs11Configurations;
	}
	
	
	/**
	 * @return the pkcs11DeviceToReset
	 */
	public Pkcs11DeviceToReset getPkcs11DeviceToReset() {
		return pkcs11DeviceToReset;
	}

	/**
	 * @param pkcs11DeviceToReset the pkcs11DeviceToReset to set
	 */
	public void setPkcs11DeviceToReset(
			Pkcs11DeviceToReset pkcs11DeviceToReset) {
		this.pkcs11DeviceToReset = pkcs11DeviceToReset;
	}

	/**
	 * @return the certificateFilter
	 */
	public CertificateFilter getCertificateFilter() {
		return certificateFilter;
	}

	/**
	 * @param certificateFilter the certificateFilter to set
	 */
	public void setCertificateFilter(CertificateFilter certificateFilter) {
		this.certificateFilter = certificateFilter;
	}

	

	public String getPreferredLanguage() {
		return preferredLanguage;
	}

	public void setPreferredLanguage(String preferredLanguage) {
		this.preferredLanguage = preferredLanguage;
	}

	public String getDomainName() {
		return domainName;
	}

	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}

	public String getUseNativeAuthentication() {
		return useNativeAuthentication;
	}
	
	public void setUseNativeAuthentication(String useNativeAuthentication) {
		this.useNativeAuthentication = useNativeAuthentication;
	}
	
	/**
	 * Returns the live map, so entries a caller puts into it become part of this request.
	 */
	public HashMap<String, Object> getSanExtensions() {
		return sanExtensions;
	}

	/**
	 * Replaces the whole map reference. Passing null makes getSanExtensions return null and
	 * toString print "null".
	 */
	public void setSanExtensions(HashMap<String, Object> sanExtension) {
		this.sanExtensions = sanExtension;
	}
	/**
	 * Returns null when no id is set. Otherwise it returns the hashed id when hashApplicationId is
	 * true and the stored id unchanged when it is false. The hash is computed again on each call
	 * and never stored.
	 */
	public String getApplicationId() {
		if(applicationId!=null && hashApplicationId)
		{
			return ASC_Util.getSHA256Hash(applicationId);
		}
		else if(applicationId!=null && !hashApplicationId)
		{
			return applicationId;
		}
		return null;
	}
	public boolean isHashApplicationId() {
		return hashApplicationId;
	}
	public void setHashApplicationId(boolean hashApplicationId) {
		this.hashApplicationId = hashApplicationId;
	}
	/**
	 * Stores the raw id; hashing happens only when the id is read through getApplicationId.
	 */
	public void setApplicationId(String applicationId) {
		this.applicationId = applicationId;
	}


	public String getNewUUID() {
		return newUUID;
	}

	public void setNewUUID(String newUUID) {
		this.newUUID = newUUID;
	}

	/**
	 * Returns 0 until setPortNumber is called.
	 */
	public int getPortNumber() {
		return portNumber;
	}
	
	public void setPortNumber(int portNumber) {
		this.portNumber = portNumber;
	}
	
	public String getUserName() {
		return userName;
	}
	
	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUseCcSlotForKeyGeneration() {
		return useCcSlotForKeyGeneration;
	}

	public void setUseCcSlotForKeyGeneration(String useCcSlotForKeyGeneration) {
		this.useCcSlotForKeyGeneration = useCcSlotForKeyGeneration;
	}
	public String getDeleteOrphanKeysInPKCS11() {
		return deleteOrphanKeysInPKCS11;
	}

	public void setDeleteOrphanKeysInPKCS11(String deleteOrphanKeysInPKCS11) {
		this.deleteOrphanKeysInPKCS11 = deleteOrphanKeysInPKCS11;
	}
	public String getValidateCertBeforeImportInPKCS11() {
		return validateCertBeforeImportInPKCS11;
	}

	public void setValidateCertBeforeImportInPKCS11(String validateCertBeforeImportInPKCS11) {
		this.validateCertBeforeImportInPKCS11 = validateCertBeforeImportInPKCS11;
	}

	@Override
	public String toString() {
		// Reads fields directly rather than through getters, except for keyAlgorithm and
		// curveType. As a result keyStoreType appears as stored (null until getKeyStoreType has
		// filled it in) and applicationId appears unhashed.
		return "requestType="+requestType+" preferredLanguage="+preferredLanguage+" keyStoreType="+keyStoreType+ 
				" roamingKey="+roamingKey+ " roamingCertificate="+roamingCertificate+" requestRoamingCredential="+requestRoamingCredential
				+" keySize="+keySize+" keyAlgorithm="+getKeyAlgorithm()+" curveType="+getCurveType()+" subjectDN="+subjectDN+
				" requestId="+requestId+" documentId="+documentId+" documentType="+documentType+" certificateAlias="+certificateAlias+
				" titleColor="+titleColor+" titleTextColor="+titleTextColor+" backgroundColor="+backgroundColor+" appletDialogTextFont="+appletDialogTextFont
				+" computeHashBeforeSigning="+computeHashBeforeSigning+" signatureTabletName="+signatureTabletName+""
				+ " handSignatureHeight="+handSignatureHeight+" domainName="+domainName+" useNativeAuthentication="+useNativeAuthentication
				+" sanExtension="+sanExtensions+" applicationId="+applicationId;
	}

	
}

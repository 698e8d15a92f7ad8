/*
 * Holds the settings of one signing profile as a mutable bean. These cover identity and
 * description strings, digest and input type, the signing certificate ID, signer check values kept
 * as strings, explicit policy details, time stamping authority IDs, an authorisation profile ID,
 * conversion and SigG options, a grace period, and nested PDF and SigG settings objects. Each
 * field is written and read through a setter and getter pair with no validation, defaulting or
 * cross-field checks, so callers may fill fields in any order. Reference fields stay null, the
 * boolean false and the grace period 0 until set.
 */
package com.dalvovia.adss.service.signing.vo;

import java.util.Hashtable;

public class ASC_SigningProfileVO{
	private String m_strProfileID;
	private String m_strProfileName;
	private String m_strType;
	private String m_strDescription;
	private String m_strDigestAlgorithm;
    private String m_strInputType;
	private String m_strSigningCertID;
	private String m_strSignerBasicConsCheck;
	private String m_strSignerKeyUsageCheck;
	private ASC_PdfSignatureSettingsVO m_objPdfSignatureSetting;
	/**
	 * Raw Hashtable, so keys and values are untyped; Hashtable itself throws on null keys or
	 * values when entries are put into it.
	 */
	private Hashtable m_htProfileAttributes;
	private String m_strSignatureLabels;
	
	/**
	 * Kept apart from the OID, URI and user notice fields below; nothing here ties them together,
	 * so those can be set while this stays false.
	 */
	private boolean m_bExplicityPolicyEnabled;
	private String m_strExplicitPolicyOID;
	private String m_strExplicitPolicySpURI;
	private String m_strExplicitPolicySpUserNotice;
	/**
	 * Starts as null, so getTimeStampingAuthIds returns null until the setter runs, and a null
	 * passed to the setter is kept as is.
	 */
	private String [] m_strArrTimeStampingAuthIds = null;
	private String m_strAuthorisationProfileId;
	
	private String m_strSignatureConversion;
	private String m_strCreateSigGSignatures;
	/**
	 * Plain int with no range check, so zero or negative values are stored unchanged.
	 */
	private int m_iSignatureGracePeriod;
	private ASC_SigGSettingsVO m_objSigGSettingsVO;
	
	public void setAuthorisationProfileID(String a_strAuthorisationProfileId) {
		this.m_strAuthorisationProfileId = a_strAuthorisationProfileId;
	}
	
	public String getAuthorisationProfileID() {
		return m_strAuthorisationProfileId ;
	}

	/**
	 * Stores the caller's array itself, not a copy; later changes to its elements show through the
	 * getter.
	 */
	public void setTimeStampingAuthIds(String [] a_strArrTimeStampingAuthIds) {
		this.m_strArrTimeStampingAuthIds = a_strArrTimeStampingAuthIds;
	}
	
	public String [] getTimeStampingAuthIds() {
		return m_strArrTimeStampingAuthIds ;
	}

	public void setProfileID(String a_strProfileID){
		m_strProfileID=a_strProfileID;
	}
	
	public void setProfileName(String a_strProfileName){
		m_strProfileName=a_strProfileName;
	}

	public void setType(String a_strType){
		m_strType=a_strType;
	}
	
	public void setDescription(String a_strDescription){
		m_strDescription=a_strDescription;
	}

	public void setDigestAlgorithm(String a_strDigestAlgorithm){
		m_strDigestAlgorithm=a_strDigestAlgorithm;
	}

	public void setInputType(String a_strInputType){
		m_strInputType=a_strInputType;
	}

	
	public void setSigningCertID(String a_strSigningCertID){
		m_strSigningCertID=a_strSigningCertID;
	}
	
	/**
	 * Keeps the caller's Hashtable reference, so entries added or removed elsewhere afterwards are
	 * seen by every reader of this profile.
	 */
	public void setProfileAttributes(Hashtable a_htProfileAttributes){
		m_htProfileAttributes=a_htProfileAttributes;
	}

	public String getProfileID(){
		return m_strProfileID;
	}

	public String getProfileName(){
		return m_strProfileName;
	}

	public String getType(){
		return m_strType;
	}
	
	public String getDescription(){
		return m_strDescription;
	}

	public String getDigestAlgorithm(){
		return m_strDigestAlgorithm;
	}

	public String getInputType(){
		return m_strInputType;
	}

	public String getSigningCertID(){
		return m_strSigningCertID;
	}

	public Hashtable getProfileAttributes(){
		return m_htProfileAttributes;
	}
	public void setSignatureLabels(String a_strSignatureLabels){
		m_strSignatureLabels=a_strSignatureLabels;
	}

	public String getSignatureLabels(){
		return m_strSignatureLabels;
	}

	public void setSignerBasicConsCheck(String a_strSignerBasicConsCheck) {
		this.m_strSignerBasicConsCheck = a_strSignerBasicConsCheck;
	}

	public void setSignerKeyUsageCheck(String a_strSignerKeyUsageCheck) {
		this.m_strSignerKeyUsageCheck = a_strSignerKeyUsageCheck;
	}

	public String getSignerBasicConsCheck() {
		return m_strSignerBasicConsCheck;
	}

	public String getSignerKeyUsageCheck() {
		return m_strSignerKeyUsageCheck;
	}

    /**
     * The parameter has the same name as the field, so this. is what makes the assignment reach
     * the field; without it the parameter would be overwritten and the field would stay false.
     */
    public void setExplicityPolicyEnabled(boolean m_bExplicityPolicyEnabled) {
		this.m_bExplicityPolicyEnabled = m_bExplicityPolicyEnabled;
	}

	public boolean isExplicityPolicyEnabled() {
		return m_bExplicityPolicyEnabled;
	}

	public void setExplicitPolicyOID(String a_strExplicitPolicyOID) {
		this.m_strExplicitPolicyOID = a_strExplicitPolicyOID;
	}

	public String getExplicitPolicyOID() {
		return m_strExplicitPolicyOID;
	}

	public void setExplicitPolicySpURI(String a_strExplicitPolicySpURI) {
		this.m_strExplicitPolicySpURI = a_strExplicitPolicySpURI;
	}

	public void setExplicitPolicySpUserNotice(String a_strExplicitPolicySpUserNotice) {
		this.m_strExplicitPolicySpUserNotice = a_strExplicitPolicySpUserNotice;
	}

	public String getExplicitPolicySpURI() {
		return m_strExplicitPolicySpURI;
	}

	public String getExplicitPolicySpUserNotice() {
		return m_strExplicitPolicySpUserNotice;
	}

	public void setPdfSignatureSetting(ASC_PdfSignatureSettingsVO a_objPdfSignatureSetting) {
		this.m_objPdfSignatureSetting = a_objPdfSignatureSetting;
	}

	public ASC_PdfSignatureSettingsVO getPdfSignatureSetting() {
		return m_objPdfSignatureSetting;
	}

	public void setSignatureConversion(String a_strSignatureConversion) {
		this.m_strSignatureConversion = a_strSignatureConversion;
	}

	public String getSignatureConversion() {
		return m_strSignatureConversion ;
	}

	public void setCreateSigGSignatures(String a_strCreateSigGSignatures) {
		this.m_strCreateSigGSignatures = a_strCreateSigGSignatures;
	}

	public String getCreateSigGSignatures() {
		return m_strCreateSigGSignatures ;
	}

	/**
	 * The setter name ends in VO while the getter below does not, yet both use the same field.
	 */
	public void setSigGSettingsVO(ASC_SigGSettingsVO a_objSigGSettingsVO) {
		this.m_objSigGSettingsVO = a_objSigGSettingsVO;
	}

	public ASC_SigGSettingsVO getSigGSettings() {
		return m_objSigGSettingsVO ;
	}
	
	public void setSignatureGracePeriod(int a_iSignatureGracePeriod) {
		m_iSignatureGracePeriod = a_iSignatureGracePeriod;
	}

	public int getSignatureGracePeriod() {
		return m_iSignatureGracePeriod;
	}
	
}

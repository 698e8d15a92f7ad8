/*
 * Holds one signing request as plain fields that ASC_SigningBO.sign fills before passing the
 * object to ASC_SigningEngine. Each setter stores its argument by reference and each getter
 * returns that same reference, so arrays and the Hashtable are shared with the caller, not copied.
 * No field is checked or derived from another. String and byte-array forms of the same CAdES
 * attribute are kept apart, and nothing here converts one into the other.
 */
package com.dalvovia.adss.service.signing.core.engine.vo;

import com.dalvovia.adss.service.signing.vo.ASC_PdfSignatureSettingsVO;

import java.util.Hashtable;

/**
 ** ASC_SigningRequestVO is a value object class to hold Signing Request data in
 ** the form of class attributes. It provides a common mechanism to access all
 ** signing request attributes. 
 ** 
 **/
public class ASC_SigningRequestVO {
	
	/**
	 * Filled in sign from the signing profile that the access control response returns, not from
	 * the raw request.
	 */
	private String m_strProfileId;                     // Profile ID attribute
	/**
	 * Set to an empty string, never null, by sign when the request has no REQUEST_ID entry.
	 */
	private String m_strRequestId;                     // Request ID attribute 
	/**
	 * Taken from the request's ORIGINATOR_ID entry, with an empty string when that entry is
	 * absent.
	 */
	private String m_strRequestorId;                   // Requestor ID attribute
	private String m_strCertificateAlias;              // Certificate alias attribute for signing
	/**
	 * Set to an empty string by sign when the request carries no PFX_PASSWORD entry.
	 */
	private String m_strPfxPassword;                   // Password for PFX certificate
	/**
	 * Maps an attribute id such as SIGNING_AREA or COMPANY_LOGO to an
	 * ASC_SigningProfileAttributeVO. Only ids present in the request are added, and an image entry
	 * is left out when decoding it throws.
	 */
	private Hashtable m_htProfileAttributes;           // Profile attributes 
	/**
	 * sign sets either this field or m_byteArrDocumentHash, never both, so exactly one of them
	 * stays null after sign.
	 */
	private byte m_byteArrDocument[];                  // Document to be signed as byte array
	/**
	 * Receives the request bytes when MIME_TYPE equals HASH ignoring case, for example "hash". Any
	 * other type puts the bytes in m_byteArrDocument instead.
	 */
	private byte	m_byteArrDocumentHash[]; 		   // Hash of the document to be signed
	/**
	 * Holds the raw MIME_TYPE value, which may itself be HASH when only a digest was sent.
	 */
	private String m_strDocType;                       // Document type id of the document to be signed
	private String m_strVisibleSignaturePolicy;
	private String m_strSignatureForm;
	/**
	 * Both flags start as false and keep that value unless their setters are called.
	 */
	private boolean m_bSigningTimeRequired;
	private boolean m_bContentTimeStampRequired;
	
	private String m_strCity;
	private String m_strStateOrProvince;
	private String m_strCountryName; 
	private String m_strPostalCode;
	private String m_strSignerRole;
	private String m_strDocumentFormat;
	private String m_strCommitmentTypeIndication;
	/**
	 * The byte-array fields from here down are the CAdES forms of production place, signer role,
	 * document format and commitment type. They are set separately from the String fields above.
	 */
	private byte[] m_byteCadesSignatureProductionPlace;
	private byte[] m_byteCadesSignerRole;
	private byte[] m_byteCadesDcoumentFormat;
	private byte[] m_byteCadesCommitmentTypeIndication;
	
	private ASC_PdfSignatureSettingsVO m_objPdfSignatureSetting;
	
	public void setProfileId( String a_strProfileId ) {
		
		m_strProfileId = a_strProfileId;
	}

	public String getProfileId() {
		
		return m_strProfileId;
	}

	public void setRequestId( String a_strRequestId ) {
		
		m_strRequestId = a_strRequestId;
	}

	public String getRequestId() {
		
		return m_strRequestId;
	}

	public void setCertificateAlias( String a_strCertificateAlias ) {
		
		m_strCertificateAlias = a_strCertificateAlias;
	}

	public String getCertificateAlias() {
		
		return m_strCertificateAlias;
	}
	
	public void setPfxPassword( String a_strPfxPassword ) {
		
			m_strPfxPassword = a_strPfxPassword;
	}
	
	public String getPfxPassword() {
		
			return m_strPfxPassword;
	}

	/**
	 * The table is stored as given, so entries the caller adds later are visible through
	 * getProfileAttributes.
	 */
	public void setProfileAttributes( Hashtable a_htProfileAttributes ) {
		
		m_htProfileAttributes = a_htProfileAttributes;
	}

	public Hashtable getProfileAttributes() {
		
		return m_htProfileAttributes;
	}

	/**
	 * The array is stored as given, so later writes by the caller to the same array change what
	 * getDocument returns.
	 */
	public void setDocument( byte a_byteArrDocument[] ) {
		
		m_byteArrDocument = a_byteArrDocument;
	}

	public byte[] getDocument() {
		
		return m_byteArrDocument;
	}
	
	/**
	 * Like setDocument, this keeps the caller's array without copying it.
	 */
	public void setDocumentHash( byte[] a_byteArrHash ) {
		
		m_byteArrDocumentHash = a_byteArrHash;
	}

	public byte[] getDocumentHash() {
		
		return m_byteArrDocumentHash;
	}

	
	public void setDocType( String a_strDocType ) {
		
		m_strDocType = a_strDocType;
	}

	public String getDocType() {
		
		return m_strDocType;
	}
	
	public void setRequestorId( String a_strRequestorId ) {
		
		m_strRequestorId = a_strRequestorId;
	}

	public String getRequestorId() {
		
		return m_strRequestorId;
	}
	
	public void setVisibleSignaturePolicy(String a_strVisibleSignaturePolicy){
		m_strVisibleSignaturePolicy = a_strVisibleSignaturePolicy;
	}
	
	public String getVisibleSignaturePolicy() {
		return m_strVisibleSignaturePolicy;
	}

	public void setSignatureForm(String a_strSignatureForm) {
		this.m_strSignatureForm = a_strSignatureForm;
	}
	
	public String  getSignatureForm(){
		return m_strSignatureForm;
	}

	public void setCity(String a_strCity){
		this.m_strCity = a_strCity;
	}
	
	public void setStateOrProvince(String a_strStateOrProvince){
		this.m_strStateOrProvince = a_strStateOrProvince;
	}
	
	public void setCountryName(String a_strCountryName){
		this.m_strCountryName = a_strCountryName;
	}
	
	public void setPostalCode(String a_strPostalCode){
		this.m_strPostalCode = a_strPostalCode;
	}
	
	public String getCity(){
		return this.m_strCity;
	}
	
	public String getStateOrProvince(){
		return this.m_strStateOrProvince;
	}
	
	public String getCountryName(){
		return this.m_strCountryName;
	}
	
	public String getPostalCode(){
		return this.m_strPostalCode;
	}
	
	public void setSignerRole(String a_strSignerRole){
		this.m_strSignerRole = a_strSignerRole;
	}
	
	public String getSignerRole(){
		return this.m_strSignerRole;
	}
	
	public void setDocumentFormat(String a_strDocumentFormat){
		this.m_strDocumentFormat = a_strDocumentFormat;
	}
	
	public String getDocumentFormat(){
		return this.m_strDocumentFormat;
	}
	
	public void setCadesSignatureProductionPlace(byte[] a_byteCadesSignatureProductionPlace){
		this.m_byteCadesSignatureProductionPlace = a_byteCadesSignatureProductionPlace;
	}
	
	public void setCadesSignerRole(byte[] a_byteCadesSignerRole){
		this.m_byteCadesSignerRole = a_byteCadesSignerRole;
	}
	
	/**
	 * Stores the byte form of the document format. It does not update m_strDocumentFormat.
	 */
	public void setCadesDcoumentFormat(byte[] a_byteCadesDcoumentFormat){
		this.m_byteCadesDcoumentFormat = a_byteCadesDcoumentFormat;
	}
	
	public byte[] getCadesSignatureProductionPlace(){
		return this.m_byteCadesSignatureProductionPlace;
	}
	
	public byte[] getCadesSignerRole(){
		return this.m_byteCadesSignerRole;
	}
	
	public byte[] getCadesDcoumentFormat(){
		return this.m_byteCadesDcoumentFormat;
	}
	
	public void setPdfSignatureSetting( ASC_PdfSignatureSettingsVO a_objPdfSignatureSetting) {
		this.m_objPdfSignatureSetting = a_objPdfSignatureSetting;
	}

	public ASC_PdfSignatureSettingsVO getPdfSignatureSetting() {
		return this.m_objPdfSignatureSetting;
	}
	
	/**
	 * Returns false unless setContentTimeStampRequired(true) was called.
	 */
	public boolean isContentTimeStampRequired() {
		
		return m_bContentTimeStampRequired;
	}
	
	public void setContentTimeStampRequired( boolean a_bContentTimeStampRequired ) {
		
		m_bContentTimeStampRequired = a_bContentTimeStampRequired;
	}
	/**
	 * Returns false unless setSigningTimeRequired(true) was called.
	 */
	public boolean isSigningTimeRequired() {
		
		return m_bSigningTimeRequired;
	}

	public void setSigningTimeRequired( boolean a_bSigningTimeRequired ) {
		
		m_bSigningTimeRequired = a_bSigningTimeRequired;
	}

	public byte[] getCadesCommitmentTypeIndication() {
		return this.m_byteCadesCommitmentTypeIndication;
	}

	/**
	 * Independent of m_strCommitmentTypeIndication. Setting one leaves the other unchanged.
	 */
	public void setCadesCommitmentTypeIndication( byte[] a_byteCadesCommitmentTypeIndication ) {
		this.m_byteCadesCommitmentTypeIndication = a_byteCadesCommitmentTypeIndication;
	}

	public String getCommitmentTypeIndication() {
			return this.m_strCommitmentTypeIndication;
	}

	public void setCommitmentTypeIndication( String a_strCommitmentTypeIndication ) {
		this.m_strCommitmentTypeIndication = a_strCommitmentTypeIndication;
	}
}

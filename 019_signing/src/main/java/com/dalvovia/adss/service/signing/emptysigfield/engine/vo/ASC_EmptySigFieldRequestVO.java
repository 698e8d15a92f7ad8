/*
 * Carries one empty-signature-field request into the engine: the business object fills it through
 * the setters and hands it to the engine's constructor. Each setter stores what it is given with
 * no check or copy, so the byte arrays and the Hashtable stay shared with the caller, and every
 * field stays null until it is set.
 */
package com.dalvovia.adss.service.signing.emptysigfield.engine.vo;

import com.dalvovia.adss.service.signing.vo.ASC_PdfSignatureSettingsVO;

import java.util.Hashtable;

public class ASC_EmptySigFieldRequestVO {

	private	String						m_strProfileID;
	private	String						m_strRequestID;
	private	String						m_strSigningProfileID;
	private	String						m_strKeyAlias;
	private	String						m_strPassword;
	private	byte[]						m_byteArrDocument;
	/**
	 * Raw Hashtable keyed by attribute ID; as the business object fills it, each value is an
	 * ASC_SigningProfileAttributeVO that holds either a text value or image bytes.
	 */
	private	Hashtable					m_htProfileAttributes;
	private String                      m_strOriginatorID;
	/**
	 * Left null when the request carries no usable PKCS12 entry; otherwise the business object
	 * stores the bytes of the string it received.
	 */
	private byte[]                      m_byteArrPKCS12;
	/**
	 * The business object's emptySigField never calls this setter, so on that path the field stays
	 * null.
	 */
	private ASC_PdfSignatureSettingsVO	m_objPdfSignatureSetting;
	
	public	String						getProfileID()				{ return m_strProfileID; }
	public	String						getRequestID()				{ return m_strRequestID; }
	public	String						getSigningProfileID()		{ return m_strSigningProfileID; }
	public	String						getKeyAlias()				{ return m_strKeyAlias; }
	public	String						getPassword()				{ return m_strPassword; }
	public	byte[]						getDocument()				{ return m_byteArrDocument; }
	public	Hashtable					getProfileAttributes()		{ return m_htProfileAttributes; }
	

	public	void						setProfileID( String a_strProfileID)				{ m_strProfileID = a_strProfileID; }
	public	void						setRequestID( String a_strRequestID)				{ m_strRequestID = a_strRequestID; }
	public	void						setSigningProfileID( String a_strSigningProfileID)	{ m_strSigningProfileID = a_strSigningProfileID; }
	public	void						setKeyAlias( String a_strKeyAlias)					{ m_strKeyAlias = a_strKeyAlias; }
	public	void						setPassword( String a_strPassword)					{ m_strPassword = a_strPassword; }
	public	void						setDocument( byte[] a_byteArrDocument)				{ m_byteArrDocument = a_byteArrDocument; }
	public	void						setProfileAttributes( Hashtable a_htProfileAttributes)			{ m_htProfileAttributes = a_htProfileAttributes; }
	public void                         setOriginatorID(String a_strOriginatorID)                       { m_strOriginatorID = a_strOriginatorID; }
	public  String                      getOriginatorID()                                               { return m_strOriginatorID; }
        public void                         setPKCS12(byte[] a_byteArrPKCS12)                               { m_byteArrPKCS12 = a_byteArrPKCS12; }
	public byte[]                       getPKCS12()                                                     { return m_byteArrPKCS12; }
	public void setPdfSignatureSetting(ASC_PdfSignatureSettingsVO a_objPdfSignatureSetting)     {
		this.m_objPdfSignatureSetting = a_objPdfSignatureSetting;}
	public ASC_PdfSignatureSettingsVO getPdfSignatureSetting()  {
	    return this.m_objPdfSignatureSetting;}
}

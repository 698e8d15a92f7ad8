package com.dalvovia.adss.client.api.gosign.protocol;

import com.dalvovia.adss.client.api.gosign.protocol.util.Util;

import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

/** 
 * 
 * ResponseItem object which contains signature response.
 * 
 */
public class ResponseItem {
	
	/** The Constant DOCUMENT. */
	public static final String DOCUMENT = "Document";
	
	/** The Constant HASH. */
	public static final String HASH = "Hash";
	
	/** The Constant SIGNATURE. */
	public static final String SIGNATURE = "Signature";
	
	/** The Constant REVOCATION_INFO. */
	public static final String REVOCATION_INFO = "RevocationInfo";
	
	/** The Constant CERTIFICATE_CHAIN. */
	public static final String CERTIFICATE_CHAIN = "CeritificateChain";
	
	/** The Constant BASE64STRING_CERTIFICATE_CHAIN. */
	public static final String BASE64STRING_CERTIFICATE_CHAIN = "Base64StringCertificateChain";
	
	/** The Constant SIGNATURE_VERIFY_INFO. */
	public static final String SIGNATURE_VERIFY_INFO = "SignatureVerifyInfo";
	
	/** The Constant SIGNATURE_APPEARANCE. */
	public static final String SIGNATURE_APPEARANCE = "SignatureAppearance";
	
	/** The Constant CONTACTS. */
	public static final String CONTACTS = "Contacts";
	
	/** The Constant KEY_BAG. */
	public static final String KEY_BAG = "KeyBag";
	
	/** The Constant BASE64STRING_KEY_BAG. */
	public static final String BASE64STRING_KEY_BAG = "Base64StringKeyBag";
	
	/** The Constant WRAPPING_XML. */
	public static final String WRAPPING_XML = "WrappingXML";
	
	/** The ID. */
	private String id;
	
	/** The hash. */
	private byte[] hash;
	
	/** The m_str base64 hash. */
	private String base64Hash;
	
	/** The list of CRLs. */
	private List CRLs;
	
	/** The list of OcspResponses. */
	private List ocspResponses;
	
	/** The list of certificate chain. */
	private List certificateChain;

	/**
	 * Untyped list stored by reference. No conversion links it to certificateChain, so the two can
	 * hold different certificates.
	 */
	private List base64StringCertificateChain;

	/** The signautre type. */
	private String signaureType;
	
	/** The signature. */
	private byte[] signature;
	
	/** The signature verify info. */
	private List signatureVerifyInfo = new ArrayList();
	
	/** The signature appearance. */
	private byte[] signatureAppearance;
	
	/** The wrapping xml. */
	private byte[] wrappingXML;
	
	/** The contacts xml. */
	private byte[] contactsXML;
	
	/** The m_byte arr key bag. */
	private byte[] keyBag;
	
	/** Base64 encoded key bag. */
	private String base64StringKeyBag;
	
	/**
	 * Instantiates a new response item.
	 * 
	 * @param a_strId the a_str id
	 */
	public ResponseItem(String a_strId) {
		super();
		id = a_strId;
	}
	
	/**
	 * Gets the base64 string key bag.
	 *
	 * @return the base64 string key bag
	 */
	public String getBase64StringKeyBag() {
		return base64StringKeyBag;
	}

	/**
	 * Sets the base64 string key bag.
	 *
	 * @param base64StringKeyBag the new base64 string key bag
	 */
	public void setBase64StringKeyBag(String base64StringKeyBag) {
		this.base64StringKeyBag = base64StringKeyBag;
	}
	
	/**
	 * Adds the signature verify info.
	 * 
	 * @param a_objSignatureVerifyInfo the a_obj signature verify info
	 */
	public void addSignatureVerifyInfo(SignatureVerifyInfo a_objSignatureVerifyInfo) {
		// The list is created at construction, so adding never hits a null list. Only this method
		// adds to it, which keeps every element a SignatureVerifyInfo.
		signatureVerifyInfo.add(a_objSignatureVerifyInfo);
	}
	
	/**
	 * Get signature verification information and certificate status.
	 * 
	 * @return (SignatureVerifyInfo[]) - Array of SignatureVerifyInfo
	 */
	public SignatureVerifyInfo[] getSignatureVerifyInfos() {
		// Returns null, not an empty array, when no info has been added. Callers must check for
		// null before looping.
		SignatureVerifyInfo[] m_objSigVerifyInfos = null;
		if (signatureVerifyInfo.size() > 0) {
			m_objSigVerifyInfos = new SignatureVerifyInfo[signatureVerifyInfo.size()];
			for(int i = 0; i < signatureVerifyInfo.size(); i++) {
				// The cast always succeeds because addSignatureVerifyInfo is the only way elements
				// enter the list.
				m_objSigVerifyInfos[i] = (SignatureVerifyInfo)signatureVerifyInfo.get(i);
			}
		}
		
		return m_objSigVerifyInfos;
	}
	
	/**
	 * Set list of ocsp responses.
	 * 
	 * @param a_listOcspResponses (List) - List of ocsp response
	 */
	public void setOcspResponses(List a_listOcspResponses) {
		ocspResponses = a_listOcspResponses;
	}
	
	/**
	 * Set signature type.
	 * 
	 * @param a_strSignaureType (String) - Signature type
	 */
	public void setSignaureType(String a_strSignaureType) {
		signaureType = a_strSignaureType;
	}
	
	/**
	 * Set signature.
	 * 
	 * @param a_byteArrSignature (byte[]) - Signature
	 */
	public void setSignature(byte[] a_byteArrSignature) {
		signature = a_byteArrSignature;
	}
	
	/**
	 * Set certificate chain.
	 * 
	 * @param a_listCertificateChain (List) - List of X509Certificate
	 */
	public void setCertificateChain(List a_listCertificateChain) {
		// The list is untyped and stored by reference. getCertificateChain casts each element, so
		// anything other than X509Certificate here fails later there.
		certificateChain = a_listCertificateChain;
	}

	/**
	 * Gets the certificate chain in base 64.
	 *
	 * @return the base64 string certificate chain
	 * @throws CertificateEncodingException the certificate encoding exception
	 */
	public List getBase64StringCertificateChain() throws CertificateEncodingException {
		return base64StringCertificateChain;
	}

	/**
	 * Sets the certificate chain in base 64.
	 *
	 * @param base64StringCertificateChain the new base 64 string certificate chain
	 */
	public void setBase64StringCertificateChain(
			List base64StringCertificateChain) {
		this.base64StringCertificateChain = base64StringCertificateChain;
	}
	
	/**
	 * Set list of CRL.
	 * 
	 * @param a_listCRLs (List) - List of X509CRL
	 */
	public void setCRLs(List a_listCRLs) {
		this.CRLs = a_listCRLs;
	}
	
	/**
	 * Get ID against which this response item belongs to.
	 * 
	 * @return (String) - ID
	 */
	public String getId() {
		return this.id;
	}
	
	/**
	 * Get list of ocsp responses.
	 * 
	 * @return (List) - List of ocsp responses
	 */
	public List getOcspResponses() {
		return this.ocspResponses;
	}
	
	/**
	 * Get certificate chain.
	 * 
	 * @return (X509Certificate[]) - Array of X509Certificate
	 */
	public X509Certificate[] getCertificateChain() {
		// Returns null both when no chain was set and when the list is empty.
		X509Certificate[] m_arrCertificates = null;
		if (this.certificateChain != null) {
			if (certificateChain.size() > 0) {
				m_arrCertificates = new X509Certificate[certificateChain.size()];
				for (int nIndex =0; nIndex < certificateChain.size(); nIndex ++) {
					// Throws ClassCastException if the list passed to setCertificateChain held a
					// non-X509Certificate element.
					m_arrCertificates[nIndex] = (X509Certificate)certificateChain.get(nIndex);
				}
			}
		}
		
		return m_arrCertificates;
	}
	
	/**
	 * Get list of CRLs.
	 * 
	 * @return (List) - List of X509CRL
	 */
	public List getCRLs() {
		return this.CRLs;
	}
	
	/**
	 * Get signature type.
	 * 
	 * @return (String) - Signature type
	 */
	public String getSignaureType() {
		return signaureType;
	}
	
	/**
	 * Get signature.
	 * 
	 * @return (byte[]) - Signature
	 */
	public byte[] getSignature() {
		return signature;
	}
	
	/**
	 * Set the hash.
	 * 
	 * @param a_byteArrHash the new hash
	 * @throws Exception the exception
	 */
	public void setHash(byte[] a_byteArrHash) throws Exception {
		this.hash = a_byteArrHash;
		// The Base64 hash is derived here from the bytes, and every CRLF pair is removed so the
		// text is on one line. An exception from Util.encode propagates after hash has already
		// been assigned.
		this.base64Hash = Util.encode(a_byteArrHash).replaceAll("\r\n", "");
	}
	
	/**
	 * Get hash.
	 * 
	 * @return (byte[]) - Hash
	 */
	public byte[] getHash() {
		return hash;
	}
	
	/**
	 * Sets the signature appearance.
	 * 
	 * @param a_byteArrSignatureAppearance the new signature appearance
	 */
	public void setSignatureAppearance(byte[] a_byteArrSignatureAppearance) {
		this.signatureAppearance = a_byteArrSignatureAppearance;
	}
	
	/**
	 * Gets the signature appearance.
	 * 
	 * @return byte[] - Signature appearance
	 */
	public byte[] getSignatureAppearance() {
		return this.signatureAppearance;
	}
	
	/**
	 * Sets the wrapping xml.
	 * 
	 * @param a_byteArrWrappingXML the new wrapping xml
	 */
	public void setWrappingXML(byte[] a_byteArrWrappingXML) {
		this.wrappingXML = a_byteArrWrappingXML;
	}
	
	/**
	 * Gets the wrapping xml.
	 * 
	 * @return byte[] - Wrapping XML
	 */
	public byte[] getWrappingXML() {
		return this.wrappingXML;
	}
	
	/**
	 * Sets the contacts xml.
	 * 
	 * @param a_byteArrContactsXML the new contacts xml
	 */
	public void setContactsXML(byte[] a_byteArrContactsXML) {
		this.contactsXML = a_byteArrContactsXML;
	}
	
	/**
	 * Gets the contacts xml.
	 * 
	 * @return byte[] - Contacts XML
	 */
	public byte[] getContactsXML() {
		return this.contactsXML;
	}

	/**
	 * Sets the key bag.
	 * 
	 * @param a_byteArrKeyBag the new key bag
	 */
	public void setKeyBag(byte[] a_byteArrKeyBag) {
		this.keyBag = a_byteArrKeyBag;
	}
	
	/**
	 * Gets the key bag.
	 * 
	 * @return byte[] - Keybag
	 */
	public byte[] getKeyBag() {
		return this.keyBag;
	}
	
	/**
	 * Base64 encoded hash.
	 * @return (String) - Base64 Hash
	 */
	public String getBase64Hash() {
		return base64Hash;
	}
	
	/**
	 * Base64 hash.
	 *
	 * @param a_strBase64Hash the new base64 hash
	 */
	public void setBase64Hash(String a_strBase64Hash) {
		// Sets only the text form. The byte hash is left as it was, so getHash and getBase64Hash
		// can disagree after this call.
		this.base64Hash = a_strBase64Hash;
	}
}

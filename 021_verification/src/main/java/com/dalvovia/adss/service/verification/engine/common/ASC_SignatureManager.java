package com.dalvovia.adss.service.verification.engine.common;

import iaik.x509.X509Certificate;

import java.util.Date;
import java.util.Hashtable;

/**
 * One parsed signature of a given kind (CMS, CAdES, PDF, PAdES, XML/XAdES), as the signature
 * validator reads it. Implementations parse and verify the signature when constructed and are
 * obtained through ASC_SignatureFactory.
 */
public interface ASC_SignatureManager
{
	/**
	 * Replaces the signer chain with the trusted chain built for the signer certificate.
	 */
	public void setTrustedCertificateChain(X509Certificate[] a_certTrustedChain);

	/**
	 * Gets the digest algorithm name of the signature.
	 */
	public String getDigestAlgorithm();

	/**
	 * Gets the encryption algorithm name of the signature.
	 */
	public String getEncryptionAlgorithm();

	/**
	 * Gets the signature algorithm name.
	 */
	public String getSignatureAlgorithm();

	/**
	 * Gets the signer certificate chain, the signer certificate first.
	 */
	public X509Certificate[] getSignerCertificateChain();

	/**
	 * Returns true if the signature could be parsed.
	 */
	public boolean isSignatureFormatOK();

	/**
	 * Returns true if the signature value verified.
	 */
	public boolean isSignatureOK();

	/**
	 * Verifies the signed properties (BES, EPES); details go into getDetails().
	 */
	public boolean verifySignedProperties();

	/**
	 * Verifies the unsigned properties (timestamps, references, values); details go into
	 * getDetails().
	 */
	public boolean verifyUnsignedProperties();

	/**
	 * Gets the per-level details keyed by BES, EPES, ADES_T and so on.
	 */
	public Hashtable getDetails();

	/**
	 * Gets the signing time claimed in the signature, or null.
	 */
	public Date getSigningTime();

	/**
	 * Gets the time of the signature timestamp, or null.
	 */
	public Date getSignatureTimeStampTime();

	/**
	 * Gets the signature type, e.g. FILE_SIG_CMS, FILE_SIG_CADES_T, PDF_SIG, XML_SIG_XADES_BES.
	 */
	public String getSignatureType();

	/**
	 * Sets the time at which certificates are to be valid.
	 */
	public void setValidityTime(Date a_dtValidityTime);

	/**
	 * Gets the signed content.
	 */
	public byte[] getContent();

	/**
	 * Gets the signer role, or null.
	 */
	public String getSignerRole();

	/**
	 * Gets the production place city, or null.
	 */
	public String getProductionPlaceCity();

	/**
	 * Gets the production place country name, or null.
	 */
	public String getProductionPlaceCountryName();

	/**
	 * Gets the production place postal code, or null.
	 */
	public String getProductionPlacePostalCode();

	/**
	 * Gets the production place state or province, or null.
	 */
	public String getProductionPlaceStateOrProvince();

	/**
	 * Gets the signing location, or null.
	 */
	public String getLocation();
}

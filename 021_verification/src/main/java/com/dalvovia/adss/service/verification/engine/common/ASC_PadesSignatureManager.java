/*
 * Parses one PDF signature, either a CMS signature or a document time stamp, and checks it in
 * stages against a verification profile. The constructor runs process(). It finds the signature
 * among the PDF's filled signature fields to decide which kind it is, then fills the shared
 * fields: signer certificate and chain, signing time, BES and EPES details, signature time stamp,
 * and the CRLs and OCSP responses from the document security store. Callers then read
 * isSignatureFormatOK and isSignatureOK and run verifySignedProperties and
 * verifyUnsignedProperties. Those methods read the shared fields, call the time-stamp and path
 * validators, and record each step's outcome in the details table. setTrustedCertificateChain
 * replaces the chain that the later checks use, so it must be called before them to take effect.
 */
package com.dalvovia.adss.service.verification.engine.common;

import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificatePathValidatorRequestVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificatePathValidatorResponseVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_ResultVO;
import com.dalvovia.adss.common.tsp.ASC_TimeStampManager;
import com.dalvovia.adss.common.tsp.ASC_TimeStampValidityVO;
import com.dalvovia.adss.service.common.certvalidity.ASC_CertificatePathValidator;
import com.dalvovia.adss.service.common.sig.ASC_BesVO;
import com.dalvovia.adss.service.common.sig.ASC_CAdESSigningManager;
import com.dalvovia.adss.service.common.sig.ASC_EpesDetail;
import com.dalvovia.adss.service.verification.bootstrap.ASC_BootStrap;
import com.dalvovia.adss.service.verification.vo.ASC_VerificationProfileVO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.pdf.ASC_PdfParser;
import com.dalvovia.common.api.pdf.vo.DocumentSecurityStore;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfObject;

import iaik.asn1.ASN1;
import iaik.asn1.ASN1Object;
import iaik.asn1.OCTET_STRING;
import iaik.asn1.ObjectID;
import iaik.asn1.structures.AlgorithmID;
import iaik.asn1.structures.Attribute;
import iaik.cms.SignedData;
import iaik.cms.SignerInfo;
import iaik.tsp.MessageImprint;
import iaik.tsp.TimeStampToken;
import iaik.utils.Util;
import iaik.x509.X509CRL;
import iaik.x509.X509Certificate;
import iaik.x509.ocsp.OCSPResponse;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.crypto.Cipher;

/**
 * <p>Manager for PAdES signature.</p>
 * 
 *
 */
public class ASC_PadesSignatureManager implements ASC_SignatureManager {
	/**
	 * PKCS 7 signature.
	 */
	private byte[] m_byteArrSignature;

	/**
	 * Content of PKCS 7 detached signature.
	 */
	private byte[] m_byteArrContent;

	/**
	 * Hash of PKCS 7 detached signature.
	 */
	private byte[] m_byteArrContentHash;

	/**
	 * Default hash of PKCS 7 detached signature.
	 */
	private byte[] m_byteArrDefaultContentHash;

	/**
	 * Profile ID of current PAdES signature.
	 */
	private String m_strProfileID;

	/**
	 * Hash algorithm of current PKCS 7 signature.
	 */
	private String m_strDigestAlgorithm;

	/**
	 * Encryption algorithm of current PKCS 7 signature.
	 */
	private String m_strEncryptionAlgorithm;

	/**
	 * Signature algorithm of current PKCS 7 signature.
	 */
	private String m_strSignatureAlgorithm;

	/**
	 * PAdES signature type of current signature.
	 */
	private String m_strSignatureType;

	/**
	 * Certificate of signer.
	 */
	private X509Certificate m_certSignerCertificate;

	/**
	 * Certificate chain of signer.
	 */
	private X509Certificate m_certSignerCertificateChain[];

	/**
	 * Boolean value to check the status of signature.
	 */
	private boolean m_bIsSignatureOK;

	/**
	 * Boolean value to check the format of signature.
	 */
	private boolean m_bIsSignatureFormatOK;

	/**
	 * Contains document time stamp token.
	 */
	private byte[] m_byteArrDocumentTimeStamp;

	/**
	 * Contains signature time stamp token.
	 */
	private byte[] m_byteArrSignatureTimeStamp;

	/**
	 * Contains archive time stamp token.
	 */
	private byte[] m_byteArrArchiveTimeStamp;

	/**
	 * Contains IDs of certificates used in certificate chain of signer.
	 */
	private Vector m_vCompleteCertificateRefs;

	/**
	 * Contains revocation references.
	 */
	private Vector m_vCompleteRevocationRefs;

	/**
	 * Contains certificates used in certificate chain signer of PAdES profile.
	 */
	private Vector m_vCertificateValues;

	/**
	 * Contains revocation information of certificates used in certificate chain signer of PAdES profile.
	 */
	private Vector m_vRevocationValues;

	/**
	 * {@link ASC_BesVO BES signing certificate details.}
	 */
	private ASC_BesVO m_objBesVO;

	/**
	 * {@link ASC_EpesDetail EPES signature details.}
	 */
	private ASC_EpesDetail m_objEpesDetail;

	/**
	 * Date value of current signing time.
	 */
	private Date m_dtSigningDate;

	/**
	 * Date value of signature time stamp retrieved from the signer.
	 */
	private Date m_dtSignatureTimeStampTime;

	/**
	 * Date time value to use for validity check.
	 */
	private Date m_dtValidityTime;

	/**
	 * Signer role attached with signer.
	 */
	private String m_strSignerRole;

	/**
	 * Production place/city.
	 */
	private String m_strProductionPlaceCity;

	/**
	 * Country Name.
	 */
	private String m_strProductionPlaceCountryName;

	/**
	 * Postal code.
	 */
	private String m_strProductionPlacePostalCode;

	/**
	 * Hash table to store multiple details.
	 */
	private Hashtable m_htDetails = new Hashtable();

	/**
	 * Object of CMS manager.
	 * 
	 * {@link ASC_CAdESSigningManager Specified in <code>ASC_CAdESSigningManager</code>}
	 */
	private ASC_CAdESSigningManager m_objCadesManager;

	/**
	 * Log manager object.
	 */
	private ASC_LogManager m_objLogger = new ASC_LogManager(ASC_PadesSignatureManager.class);

	private static final ObjectID COMPLETE_CERT_REF_OID = new ObjectID("1.2.840.113549.1.9.16.2.21", "CompleteCertificateRefs");
	private static final ObjectID TIMESTAMP_TOKEN_OID = new ObjectID("1.2.840.113549.1.9.16.2.14", "TimeStampToken");
	private static final ObjectID COMPLETE_REVOCATION_REF_OID = new ObjectID("1.2.840.113549.1.9.16.2.22", "Complete Revocation Refs");
	private static final ObjectID CERT_VALUES_OID = new ObjectID("1.2.840.113549.1.9.16.2.23");
	/**
	 * Key of the unsigned attribute in the signature time-stamp token whose CRLs and OCSP
	 * responses verifyTimestampRevocationInfo decodes.
	 */
	private static final ObjectID REVOCATION_VALUES_OID = new ObjectID("1.2.840.113549.1.9.16.2.24", "Revocation Values");

	private static final ObjectID SIG_POLICY_OID = new ObjectID("1.2.840.113549.1.9.16.2.15");

	private static final ObjectID PRODUCTION_PLACE_OID = new ObjectID("1.2.840.113549.1.9.16.2.17");

	private static final ObjectID SIGNER_ROLE_OID = new ObjectID("1.2.840.113549.1.9.16.2.18");

	private static final ObjectID DOCUMENT_FORMAT_OID = new ObjectID("1.2.840.113549.1.9.16.2.4");

	/**
	 * Set only on the CMS path of process() and null for a document time stamp; verify reads its
	 * first signer info, so verify works only after process has taken that path.
	 */
	protected SignedData m_objSignedData = null;

	/**
	 * Contains <code>true</code> if signature is document time stamp, otherwise <code>false</code>.
	 */
	private boolean isDocumentTimeStamp = false;

	/**
	 * Content hash in case of document time stamp signature.
	 */
	private byte[] m_byteArrDocTimeStampContentHash;

	/**
	 * <p>Constructor to create an instance of {@link ASC_PadesSignatureManager}.</p>
	 * 
	 * @param a_byteArrSignature		PKCS 7 signature
	 * @param a_byteArrContent			Content
	 * @param a_byteArrContentHash		Content hash in case of PKCS 7 detached signature
	 * @param a_strProfileID			Profile ID of the request
	 * @param a_byteDefaultContentHash 	Fallback content hash in case of PKCS 7 detached signature
	 */
	public ASC_PadesSignatureManager(byte[] a_byteArrSignature, byte[] a_byteArrContent, byte[] a_byteArrContentHash, String a_strProfileID, byte[] a_byteDefaultContentHash) {
		// Parsing runs eagerly from here, and process() throws nothing, so any failure shows up
		// only through isSignatureFormatOK and isSignatureOK.
		m_byteArrSignature = a_byteArrSignature;
		m_byteArrContent = a_byteArrContent;
		m_byteArrContentHash = a_byteArrContentHash;
		m_byteArrDefaultContentHash = a_byteDefaultContentHash;
		m_strProfileID = a_strProfileID;
		process();

	}

	/**
	 * {@inheritDoc}
	 */
	public void setTrustedCertificateChain(X509Certificate[] a_certTrustedChain) {
		// Overwrites the chain taken from the signature. verifyBesSignature hashes element 0 of
		// whatever array is stored here and verifySignatureRevocationInfo validates it, so a chain
		// whose first entry is not the signer makes the BES check fail.
		m_certSignerCertificateChain = a_certTrustedChain;
	}

	/**
	 * Parses the PAdES signature and extracts its attributes.
	 */
	private void process() {
		try {
			// The content is parsed as a PDF because both the document time-stamp test and the
			// document security store come from the PDF, not from the CMS bytes.
			ASC_PdfParser obj_pdfParser = new ASC_PdfParser(m_byteArrContent);
			// Besides the yes/no answer, this call stores the signed PDF hash of the matching
			// field, which verifyDocumentTimeStamp later uses as the message imprint.
			if (isDocumentTimeStampedSignature(obj_pdfParser, m_byteArrSignature)) {
				this.m_byteArrDocumentTimeStamp = m_byteArrSignature;
				this.isDocumentTimeStamp = true;
				/*
				 * the following code segment sets data in order to work with LTV
				 */
				TimeStampToken obj_tsToken = new TimeStampToken(this.m_byteArrDocumentTimeStamp);
				// The token's generation time is used as the signing time and its signer
				// certificate as the signer, so getSigningTime and the chain getter return values
				// for a document time stamp too.
				m_dtSigningDate = obj_tsToken.getTSTInfo().getGenTime();
				java.security.cert.X509Certificate[] obj_certChain = new java.security.cert.X509Certificate[1];
				obj_certChain[0] = obj_tsToken.getSigningCertificate();
				m_certSignerCertificate = Util.convertCertificateChain(obj_certChain)[0];
				// When the token carries no certificates, the chain is just the signer
				// certificate, so the chain has at least one entry on this path.
				if (obj_tsToken.getCertificates() != null) {
					m_certSignerCertificateChain = Util.convertCertificateChain(obj_tsToken.getCertificates());
				} else {
					m_certSignerCertificateChain = new X509Certificate[1];
					m_certSignerCertificateChain[0] = m_certSignerCertificate;
				}
				// Both flags are set true here; the token itself is checked against the PDF hash
				// later, in verifyDocumentTimeStamp through verifySignedProperties.
				m_bIsSignatureFormatOK = true;
				m_bIsSignatureOK = true;
			} else {
				m_objCadesManager = new ASC_CAdESSigningManager(m_byteArrSignature);

				m_objCadesManager.setLogManager(m_objLogger);
				m_objSignedData = m_objCadesManager.getSignedData();

				try {
					// Tries the supplied content hash first. On any exception from verify,
					// including a null or empty hash, it retries with the default hash, and only
					// when both attempts throw is the signature marked not OK.
					try {
						m_objLogger.logDebug("Content hash : " + m_byteArrContentHash);
						verify(m_byteArrContentHash);
					} catch (Exception ex) {
						m_objLogger.logDebug("Default content hash : " + m_byteArrDefaultContentHash);
						verify(m_byteArrDefaultContentHash);
					}
					m_bIsSignatureOK = true;
				} catch (Exception ex) {
					// A failed cryptographic check does not stop parsing: the format flag below is
					// still set true and attribute extraction continues.
					m_bIsSignatureOK = false;
					m_objLogger.logException(ex.getMessage(), ex);
				}

				m_bIsSignatureFormatOK = true;

				m_strDigestAlgorithm = m_objCadesManager.getHashAlgorithm();

				m_strSignatureAlgorithm = m_objCadesManager.getSignatureAlgorithm();

				m_certSignerCertificate = m_objCadesManager.getSignerCertificate();

				// Chain as carried in the CMS signature; setTrustedCertificateChain may replace it
				// later.
				m_certSignerCertificateChain = m_objCadesManager.getSignerCertificateChain();

				m_dtSigningDate = m_objCadesManager.getSigningTime();

				m_objBesVO = m_objCadesManager.getSigningCertificate();

				m_objEpesDetail = m_objCadesManager.getEpesSignature();

				m_byteArrSignatureTimeStamp = m_objCadesManager.getSignatureTimeStampToken();

				// Certificates and revocation data come from the PDF's document security store,
				// not from CMS unsigned attributes. Each vector is created only when the store has
				// entries, so it stays null otherwise.
				DocumentSecurityStore obj_docSecStore = obj_pdfParser.getDocumentSecurityStore();

				if (obj_docSecStore != null) {
					ArrayList<byte[]> lst_certificates = obj_docSecStore.getCerts();

					if (lst_certificates != null && lst_certificates.size() > 0) {
						m_vCertificateValues = new Vector();

						X509Certificate obj_x509Certificate = null;

						for (int i = 0; i < lst_certificates.size(); i++) {
							// A malformed entry throws to the outer catch, which marks the format
							// not OK and skips the signer role and production place fields below.
							obj_x509Certificate = new X509Certificate(lst_certificates.get(i));

							m_vCertificateValues.add(obj_x509Certificate);
						}	
					}

					ArrayList<byte[]> lst_crl = obj_docSecStore.getCrls();

					if (lst_crl != null && lst_crl.size() > 0) {
						X509CRL obj_x509Crl = null;

						// CRLs and OCSP responses share one vector; verifySignatureRevocationInfo
						// splits them again by type.
						m_vRevocationValues = new Vector();

						for (int i = 0; i < lst_crl.size(); i++) {
							obj_x509Crl = new X509CRL(lst_crl.get(i));

							m_vRevocationValues.add(obj_x509Crl);
						}	
					}

					ArrayList<byte[]> lst_ocspResp = obj_docSecStore.getOcspResponses();

					if (lst_ocspResp != null && lst_ocspResp.size() > 0) {
						// The vector may already hold CRLs from the loop above, so it is reused
						// rather than replaced. Example: two CRLs and one OCSP response give a
						// vector of three entries, CRLs first.
						if (m_vRevocationValues == null) {
							m_vRevocationValues = new Vector();
						}

						OCSPResponse obj_ocspResponse = null;

						for (int i = 0; i < lst_ocspResp.size(); i++) {
							obj_ocspResponse = new OCSPResponse(lst_ocspResp.get(i));

							m_vRevocationValues.add(obj_ocspResponse);
						}	
					}
				}

				m_strSignerRole = m_objCadesManager.getSigSignerRole();

				m_strProductionPlaceCity = m_objCadesManager.getProductionPlaceCity();

				m_strProductionPlaceCountryName = m_objCadesManager.getProductionPlaceCountryName();

				m_strProductionPlacePostalCode = m_objCadesManager.getProductionPlacePostalCode();
			}
		} catch (Exception ex) {
			// Any exception here clears only the format flag. m_bIsSignatureOK keeps whatever
			// value it had, which is still its default false when the failure came before the
			// verification step.
			m_objLogger.logException(ex.getMessage(), ex);
			m_bIsSignatureFormatOK = false;
		}
	}



	private String getSignatureInHex(byte[] a_byteArrSig) {
		try {
			// Digests the bytes with SHA-1 and writes each of the 20 digest bytes as two uppercase
			// hex digits, giving 40 characters; on any exception it prints the trace and returns
			// null.
			MessageDigest dg = MessageDigest.getInstance("SHA1");
			byte[] digest = dg.digest(a_byteArrSig);
			StringBuffer buf = new StringBuffer();
			for (int i = 0; i < digest.length; i++) {
				// Masking with 0xFF turns a negative byte into 0..255. Example: byte -6 becomes
				// 250 and is written FA; byte 10 becomes A and the check below pads it to 0A.
				int b = digest[i] & 0xFF;
				if (b >= 0 && b <= 15) {
					buf.append("0");
				}
				buf.append(Integer.toHexString(b).toUpperCase());
			}

			return buf.toString();
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}

	}

	/**
	 * Verify the hash.
	 * 
	 * @param a_byteHash Hash to verify.
	 * 
	 * @return {@link X509Certificate verification certificate}.
	 * 
	 * @throws Exception if hash does not match.
	 */
	public X509Certificate verify(byte[] a_byteHash) throws Exception {
		// A null or empty hash throws at once, which is what lets process() fall back to the
		// default hash.
		if (a_byteHash == null || a_byteHash.length == 0) {
			throw new Exception("Hash Cannot be null");
		}

		// Every comparison below is between encoded strings, so the hash must match byte for byte;
		// only the first signer info is ever consulted.
		String str_hash = com.dalvovia.common.api.util.ASC_Util.encode(a_byteHash);

		String str_content = null;
		// Embedded content, when present, is the first value the hash is compared against.
		byte[] byte_content = m_objSignedData.getContent();

		if (byte_content != null) {
			str_content = com.dalvovia.common.api.util.ASC_Util.encode(byte_content);

			m_objLogger.logDebug("Content length = " + str_content.length());
		} else {
			m_objLogger.logDebug("Content is null");
		}

		String str_digest = null;
		// Reads the messageDigest signed attribute of signer 0 as raw bytes; when it is absent,
		// str_digest stays null and the second branch cannot match.
		if (m_objSignedData.getSignerInfos()[0].getSignedAttribute(ObjectID.messageDigest) != null) {
			byte[] byte_digest = (byte[]) m_objSignedData.getSignerInfos()[0].getSignedAttribute(ObjectID.messageDigest).getAttributeValue().toASN1Object().getValue();

			if (byte_digest != null) {
				str_digest = com.dalvovia.common.api.util.ASC_Util.encode(byte_digest);
				m_objLogger.logDebug("Message digest from signed attributes " + str_digest);
			} else {
				m_objLogger.logDebug("Message digest from signed attributes is null");
			}

		} else {
			m_objLogger.logDebug("Message digest from signed attributes is null");
		}

		// Branch order matters: a content match comes first, then a match with the
		// signed-attribute digest, then recovery from the raw signature only when neither content
		// nor digest exists. Any other case throws.
		if (str_content != null && str_hash.equals(str_content)) {
			m_objLogger.logDebug("FIRST TRUE");
			// The hash equals the embedded content here, so the library verifies signer 0 over
			// that content.
			m_objSignedData.verify(0);
		} else if (str_digest != null && str_hash.equals(str_digest)) {
			m_objLogger.logDebug("SECONDD TRUE");
			SignerInfo obj_signerInfo = m_objSignedData.getSignerInfos()[0];
			// The signer certificate is looked up by signer identifier, and a missing certificate
			// counts as a failed verification.
			X509Certificate obj_certificate = m_objSignedData.getCertificate(obj_signerInfo.getSignerIdentifier());

			if (obj_certificate == null || !obj_signerInfo.verifySignature(obj_certificate.getPublicKey())) {
				throw new Exception("Signature Verification failed");
			}
		} else if (str_content == null && str_digest == null) {
			/*
			 * recover the digest from the raw RSA signature value and compare it
			 */
			SignerInfo obj_signerInfo = m_objSignedData.getSignerInfos()[0];
			X509Certificate obj_certificate = m_objSignedData.getCertificate(obj_signerInfo.getSignerIdentifier());

			Cipher obj_cipher = Cipher.getInstance("RSA");

			// Passing a certificate to Cipher.init uses its public key; decrypting the signature
			// value yields the DER DigestInfo structure.
			obj_cipher.init(Cipher.DECRYPT_MODE, obj_certificate);
			ASN1 obj_asn = new ASN1(obj_cipher.doFinal(obj_signerInfo.getSignatureValue()));

			// Component 1 of DigestInfo is the digest octet string, after the algorithm at
			// component 0; this digest is compared with the given hash.
			byte[] byte_hash = ((OCTET_STRING) obj_asn.getComponentAt(1)).getWholeValue();
			String str_hashBase64 = com.dalvovia.common.api.util.ASC_Util.encode(byte_hash);

			if (!str_hash.equals(str_hashBase64)) {
				throw new Exception("Signature Verification failed");
			}
		} else {
			throw new Exception("Signature Verification failed");
		}

		// Returns the certificate of signer 0, which is null when the SignedData does not hold it.
		SignerInfo obj_signerInfo = m_objSignedData.getSignerInfos()[0];
		return m_objSignedData.getCertificate(obj_signerInfo.getSignerIdentifier());
	}

	/**
	 * {@inheritDoc}
	 */
	public String getDigestAlgorithm() {
		return m_strDigestAlgorithm;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getEncryptionAlgorithm() {
		return m_strEncryptionAlgorithm;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getSignatureAlgorithm() {
		return m_strSignatureAlgorithm;
	}

	/**
	 * {@inheritDoc}
	 */
	public X509Certificate[] getSignerCertificateChain() {
		return m_certSignerCertificateChain;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isSignatureFormatOK() {
		return m_bIsSignatureFormatOK;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isSignatureOK() {
		return m_bIsSignatureOK;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean verifySignedProperties() {
		try {
			// A document time stamp has no BES or EPES attributes, so only the token check decides
			// the result.
			if (this.isDocumentTimeStamp) {
				return (this.verifyDocumentTimeStamp());
			}
			/*
			 * checking PAdES-BES
			 */
			if (verifyBesSignature() == false) {
				return false;
			}

			/*
			 * get policies for CAdES
			 */
			Vector obj_vAllowedPolicyOID = ASC_BootStrap.getVerificationProfile(m_strProfileID).getPoliciesForCAdES();

			/*
			 * checking PAdES-EPES
			 */
			if (verifyEpesSignature(obj_vAllowedPolicyOID) == false) {

				// verifyEpesSignature also returns false when there is no EPES detail, so true
				// comes back only when both BES and EPES pass. If the profile lookup above finds
				// no profile it throws, and the catch turns that into false.
				return false;
			} else {
				return true;
			}

		} catch (Exception ex) {
			// Any exception, such as a null chain or an unknown digest algorithm, is logged and
			// reported as a failed check.
			m_objLogger.logException(ex.getMessage(), ex);
			return false;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean verifyUnsignedProperties() {
		try {
			if (this.isDocumentTimeStamp) {
				// Unsigned properties are not checked for a document time stamp and count as
				// passed.
				return true;
			}
			/*
			 * checking PAdES-T
			 */
			if (verifySignatureTimeStamp() == false) {
				// The signature time stamp must verify first; a signature without one fails here
				// and its revocation data is never checked.
				return false;
			}

			// True only when the document security store supplied revocation data and the signer
			// chain validated against it.
			if (verifySignatureRevocationInfo()) {

				return true;
			} else {
				return false;
			}

		} catch (Exception ex) {
			m_objLogger.logException(ex.getMessage(), ex);
			return false;
		}
	}







	/**
	 * {@inheritDoc}
	 */
	public Hashtable getDetails() {
		// All verify methods share this table and fill it as they run, under the keys BES, EPES,
		// ADES_T, ADES_T_RI and PDF_XL. Repeated runs overwrite keys, and a key is absent when its
		// step never ran.
		return m_htDetails;
	}

	// BES

	/**
	 * Verifying PAdES-BES signature.
	 */
	private boolean verifyBesSignature() throws Exception {
		// Without BES details the method logs and falls through to false.
		if (m_objBesVO != null) {
			m_objLogger.logInfo("Verifying PAdES-BES signature");
			/*
			 * verify from certificate hash matches with hash value from BES
			 * signature
			 */
			if (m_certSignerCertificateChain[0] != null) {
				// Element 0 of the chain is treated as the signer; if it is null the method also
				// ends with false, and a null chain throws, which the caller reports as false.
				byte[] obj_byteArrSignerCert = m_certSignerCertificateChain[0].getEncoded();

				// The digest algorithm named in the BES detail is used so the certificate hash is
				// comparable with the stored value; an unknown name throws
				// NoSuchAlgorithmException.
				MessageDigest obj_msgDigest = MessageDigest.getInstance(m_objBesVO.getDigestAlgorithm());

				byte[] obj_byteArrCertHash = obj_msgDigest.digest(obj_byteArrSignerCert);

				// Both digests are encoded the same way before comparison, so equal strings mean
				// identical digest bytes.
				String strCertHash = Util.encodeByteArray(obj_byteArrCertHash);

				String strCertHashFromBes = Util.encodeByteArray(m_objBesVO.getDigestValue());

				m_objLogger.logDebug("Cert hash value : " + strCertHash);

				m_objLogger.logDebug("Cert hash value in BES : " + strCertHashFromBes);

				if (strCertHash.equals(strCertHashFromBes)) {
					ASC_ResultVO obj_besStatus = new ASC_ResultVO();

					obj_besStatus.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:valid");

					m_objBesVO.setStatus(obj_besStatus);

					// The BES detail goes into the table with its status in both outcomes, so
					// callers can see why it failed.
					m_htDetails.put("BES", m_objBesVO);

					m_objLogger.logInfo("PAdES-BES signature verified");

					return true;
				} else {
					m_objLogger.logInfo("Signer certifiate hash does not match with signer certificate hash in PAdES-BES signature");

					ASC_ResultVO obj_besStatus = new ASC_ResultVO();

					obj_besStatus.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");

					obj_besStatus.setErrorMessage("Signer certifiate hash does not match with signer certificate hash in PAdES-BES signature");

					m_objBesVO.setStatus(obj_besStatus);

					m_htDetails.put("BES", m_objBesVO);

					m_objLogger.logInfo("Failed to verify PAdES-BES signature");

					return false;
				}
			}
		} else {
			m_objLogger.logInfo("Not a PAdES-BES signature");
		}

		return false;
	}

	// EPES

	/**
	 * Verifying PAdES-EPES signature.
	 * 
	 * @param a_vAllowedSigPolicyOID allowed signature policy OIDs
	 */
	private boolean verifyEpesSignature(Vector a_vAllowedSigPolicyOID) {
		// Stays false when there is no EPES detail, so absence counts as a failure in
		// verifySignedProperties.
		boolean b_epesSignatureVerified = false;

		if (m_objEpesDetail != null)

		{
			m_objLogger.logInfo("Verifying PAdES-EPES signature");

			// Checks the EPES policy details against the profile's allowed CAdES policy OIDs.
			b_epesSignatureVerified = ASC_Util.isEpesSignatureValid(m_objEpesDetail, a_vAllowedSigPolicyOID);

			m_objLogger.logInfo("EPES signature verification result : " + b_epesSignatureVerified);

			m_htDetails.put("EPES", m_objEpesDetail);

		} else {
			m_objLogger.logInfo("Not a PAdES-EPES signature");
		}

		return b_epesSignatureVerified;
	}

	/**
	 * Verifying PAdES document timestamp.
	 */

	private boolean verifyDocumentTimeStamp() throws Exception {

		boolean b_timeStampSignatureVerified = false;
		ASC_TimeStampValidityVO obj_timeStampValidityVO = null;

		// The token bytes are set only when process() found a document time stamp; otherwise the
		// result is false.
		if (this.m_byteArrDocumentTimeStamp != null) {
			m_objLogger.logInfo("Verifying PAdES document timestamp");

			TimeStampToken obj_token = new TimeStampToken(this.m_byteArrDocumentTimeStamp);

			Date obj_dtTokenTime = obj_token.getTSTInfo().getGenTime();

			// The generation time is kept so getSignatureTimeStampTime can return it, since there
			// are no signature time-stamp bytes in this case.
			m_dtSignatureTimeStampTime = obj_dtTokenTime;
			AlgorithmID obj_hashAlgoID = obj_token.getTSTInfo().getMessageImprint().getHashAlgorithm();

			// Algorithm names are taken from the token and overwrite the values the getters
			// return.
			this.m_strSignatureAlgorithm = obj_token.getSignedData().getSignerInfos()[0].getSignatureAlgorithm().getName();
			this.m_strDigestAlgorithm = obj_hashAlgoID.getName();

			MessageDigest obj_messageDigest = MessageDigest.getInstance(obj_hashAlgoID.getName());
			// The imprint pairs the signed PDF hash recorded by isDocumentTimeStampedSignature
			// with the token's own hash algorithm, so the token is checked against the PDF bytes
			// it covers.
			byte[] obj_byteArrSigHash = this.m_byteArrDocTimeStampContentHash;

			MessageImprint obj_msgImprint = new MessageImprint(obj_hashAlgoID, obj_byteArrSigHash);

			ASC_TimeStampManager obj_timestampManager = new ASC_TimeStampManager();
			obj_timestampManager.setLogManager(m_objLogger);
			// Revocation of the time-stamp signer is not checked here; the outcome is stored under
			// ADES_T, the same key the signature time-stamp check uses.
			obj_timestampManager.setCheckRevocation(false);
			b_timeStampSignatureVerified = obj_timestampManager.verifyTimeStampToken(obj_token, obj_msgImprint);
			obj_timeStampValidityVO = obj_timestampManager.getTimeStampValidity();
			m_htDetails.put("ADES_T", obj_timeStampValidityVO);
		} else {
			m_objLogger.logInfo("Document not timestamped");
		}
		return b_timeStampSignatureVerified;
	}

	/**
	 * Verifying PAdES-T signature.
	 */
	private boolean verifySignatureTimeStamp() throws Exception {
		boolean b_timeStampSignatureVerified = false;
		ASC_TimeStampValidityVO obj_timeStampValidityVO = null;
		if (m_byteArrSignatureTimeStamp != null) {
			m_objLogger.logInfo("Verifying PAdES-T signature");

			TimeStampToken obj_token = new TimeStampToken(m_byteArrSignatureTimeStamp);

			Date obj_dtTokenTime = obj_token.getTSTInfo().getGenTime();

			m_dtSignatureTimeStampTime = obj_dtTokenTime;

			AlgorithmID obj_hashAlgoID = obj_token.getTSTInfo().getMessageImprint().getHashAlgorithm();

			// A signature time stamp covers the signature value of signer 0, so that value is
			// hashed with the token's algorithm to rebuild the expected imprint.
			byte[] obj_byteArrSigValue = m_objCadesManager.getSignedData().getSignerInfos()[0].getSignatureValue();

			MessageDigest obj_messageDigest = MessageDigest.getInstance(obj_hashAlgoID.getName());

			byte[] obj_byteArrSigHash = obj_messageDigest.digest(obj_byteArrSigValue);

			MessageImprint obj_msgImprint = new MessageImprint(obj_hashAlgoID, obj_byteArrSigHash);

			ASC_TimeStampManager obj_timestampManager = new ASC_TimeStampManager();
			obj_timestampManager.setLogManager(m_objLogger);
			// The token is validated at its own generation time, and revocation is handled by the
			// step below instead of by the manager.
			obj_timestampManager.setHistoricalTime(obj_dtTokenTime);
			obj_timestampManager.setCheckRevocation(false);

			b_timeStampSignatureVerified = obj_timestampManager.verifyTimeStampToken(obj_token, obj_msgImprint);

			obj_timeStampValidityVO = obj_timestampManager.getTimeStampValidity();

			m_htDetails.put("ADES_T", obj_timeStampValidityVO);

			if (b_timeStampSignatureVerified) {
				// If the token verified but the manager still reports that revocation checking is
				// required, the result is reset to false and depends only on the revocation values
				// embedded in the token.
				if (obj_timestampManager.isRevocationCheckingRequired()) {
					b_timeStampSignatureVerified = false;

					try {
						m_objLogger.logInfo("Verifying revocation information embeded in timestamp token");

						// The token's certificates form the chain to validate; any exception in
						// this block leaves the result false.
						X509Certificate[] obj_certSignerCertChain = Util.convertCertificateChain(obj_token.getCertificates());

						Attribute obj_revocationInfoAttr = obj_token.getSignedData().getSignerInfos()[0].getUnsignedAttribute(REVOCATION_VALUES_OID);

						b_timeStampSignatureVerified = verifyTimestampRevocationInfo(obj_certSignerCertChain, obj_revocationInfoAttr);

						if (b_timeStampSignatureVerified) {
							m_objLogger.logInfo("Embeded revocation information in timestamp token verified");
						}
					} catch (Exception ex) {
						b_timeStampSignatureVerified = false;

						m_objLogger.logInfo("Failed to verify revocation information embeded in timestamp token");

						m_objLogger.logException(ex.getMessage(), ex);
					}
				}
			}
		} else {
			m_objLogger.logInfo("Not a PAdES-T signature");
		}
		return b_timeStampSignatureVerified;
	}

	/**
	 * Verifying PAdES-LTV revocation information of the signer certificate chain.
	 */
	private boolean verifySignatureRevocationInfo() throws Exception {
		Vector obj_VecRevocationInfoCRL = new Vector();
		Vector obj_VecRevocationInfoOCSP = new Vector();
		// Without any CRL or OCSP response from the document security store the method returns
		// false, so verifyUnsignedProperties fails for such signatures.
		if (m_vRevocationValues != null && m_vRevocationValues.size() > 0) {
			m_objLogger.logInfo("Verifying PAdES-LTV signature");
			m_objLogger.logInfo("Signature contains revocation information");
			m_objLogger.logDebug("Revocation components : " + m_vRevocationValues.size());
			// Entries of other types are ignored; the rest are split because the validator takes
			// CRLs and OCSP responses separately.
			for (int i = 0; i < m_vRevocationValues.size(); i++) {
				if (m_vRevocationValues.get(i) instanceof X509CRL) {
					obj_VecRevocationInfoCRL.add(m_vRevocationValues.get(i));
				} else if (m_vRevocationValues.get(i) instanceof OCSPResponse) {
					obj_VecRevocationInfoOCSP.add(m_vRevocationValues.get(i));
				}
			}

			ASC_VerificationProfileVO obj_verificationProfileVO = ASC_BootStrap.getVerificationProfile(m_strProfileID);
			if (obj_verificationProfileVO != null) {
				Hashtable obj_propProfileAttributes = obj_verificationProfileVO.getProfileAttributes();

				ASC_CertificatePathValidatorRequestVO obj_certPathValidatorRequestVO = new ASC_CertificatePathValidatorRequestVO();

				obj_certPathValidatorRequestVO.setTargetCertificateChain(m_certSignerCertificateChain);

				obj_certPathValidatorRequestVO.setUseProvidedRevocationInfo(true);

				obj_certPathValidatorRequestVO.setProvidedCrls(obj_VecRevocationInfoCRL);

				obj_certPathValidatorRequestVO.setProvidedOcsps(obj_VecRevocationInfoOCSP);

				// Profile attributes are optional: each one is applied only when present, and list
				// settings only when non-empty, so otherwise the validator keeps its own defaults.
				String strPathValidationAlgorithm = (String) obj_propProfileAttributes.get("PATH_VALIDATION_ALGORITHM");

				m_objLogger.logDebug("Setting PKIX parameters");

				String str_inhibitMappingPolicy = (String) obj_propProfileAttributes.get("INHIBIT_POLICY_MAPPINGS");

				String str_requiredExplicitPolicy = (String) obj_propProfileAttributes.get("REQUIRE_EXPLICIT_POLICY");

				String str_inhibitAnyPolicy = (String) obj_propProfileAttributes.get("INHIBIT_ANYPOLICY");

				Vector v_certificatePolicyOids = obj_verificationProfileVO.getPoliciesForCertificate();

				List lst_permittedSubjectNames = (List) obj_propProfileAttributes.get("PERMITTED_SUBJECT_NAMES");

				List lst_excludeSubjectNames = (List) obj_propProfileAttributes.get("EXCLUDED_SUBJECT_NAMES");

				List lst_keyUsages = (List) obj_propProfileAttributes.get("SIGNER_KU_CHECK");

				List lst_extendedkeyUsages = (List) obj_propProfileAttributes.get("SIGNER_EKU_CHECK");

				if (strPathValidationAlgorithm != null) {
					obj_certPathValidatorRequestVO.setPathValidaionMode(strPathValidationAlgorithm);
				}

				if (str_inhibitMappingPolicy != null) {
					// Boolean.valueOf yields true only for the text true in any letter case; any
					// other value sets false.
					obj_certPathValidatorRequestVO.setInhibitPolicyMapping(Boolean.valueOf(str_inhibitMappingPolicy));
				}

				if (str_requiredExplicitPolicy != null) {
					obj_certPathValidatorRequestVO.setRequireExplicitPolicy(Boolean.valueOf(str_requiredExplicitPolicy));
				}

				if (str_inhibitAnyPolicy != null) {
					obj_certPathValidatorRequestVO.setInhibitAnyPolicy(Boolean.valueOf(str_inhibitAnyPolicy));
				}

				if (v_certificatePolicyOids != null && v_certificatePolicyOids.size() > 0) {
					obj_certPathValidatorRequestVO.setAcceptableCertificatePolicies(v_certificatePolicyOids);
				}

				if (lst_permittedSubjectNames != null && lst_permittedSubjectNames.size() > 0) {
					obj_certPathValidatorRequestVO.setPermittedSubjectNames(lst_permittedSubjectNames);
				}

				if (lst_excludeSubjectNames != null && lst_excludeSubjectNames.size() > 0) {
					obj_certPathValidatorRequestVO.setExcludedSubjectNames(lst_excludeSubjectNames);
				}

				if (lst_keyUsages != null && lst_keyUsages.size() > 0) {
					obj_certPathValidatorRequestVO.setAcceptableKeyUsages(lst_keyUsages);
				}

				if (lst_extendedkeyUsages != null && lst_extendedkeyUsages.size() > 0) {
					obj_certPathValidatorRequestVO.setAcceptableExtendedKeyUsages(lst_extendedkeyUsages);
				}

				ASC_CertificatePathValidator obj_certPathValidator = new ASC_CertificatePathValidator(obj_certPathValidatorRequestVO);
				obj_certPathValidator.setLogManager(m_objLogger);
				obj_certPathValidator.validate();
				ASC_CertificatePathValidatorResponseVO obj_certificatePathValidatorResponseVO = obj_certPathValidator.getResponse();

				// The response is stored under PDF_XL before its status is returned, so the
				// details table holds it even when validation fails.
				m_htDetails.put("PDF_XL", obj_certificatePathValidatorResponseVO);

				return obj_certificatePathValidatorResponseVO.getStatus();
			} else {
				m_objLogger.logInfo("Invalid Profile : " + m_strProfileID);
				return false;
			}
		} else {
			m_objLogger.logInfo("Signature is not PAdES-LTV");
			m_objLogger.logInfo("Signature does not contain revocation information");
		}
		return false;
	}

	/**
	 * Verifying revocation information embedded in the signature timestamp token.
	 * 
	 * @param a_objCertSignerCertChain certificate chain of the timestamp signer
	 * @param a_objRevocationInfoAttr revocation values attribute of the timestamp token
	 */
	private boolean verifyTimestampRevocationInfo(X509Certificate[] a_objCertSignerCertChain, Attribute a_objRevocationInfoAttr) throws Exception {
		Vector obj_VecRevocationInfoCRL = new Vector();
		Vector obj_VecRevocationInfoOCSP = new Vector();
		if (a_objRevocationInfoAttr != null) {
			ASN1Object obj_asn1RevInfoSequence = a_objRevocationInfoAttr.getAttributeValue().toASN1Object();
			// An empty sequence still goes on to path validation below, with empty CRL and OCSP
			// lists.
			if (obj_asn1RevInfoSequence.countComponents() >= 1) {
				m_objLogger.logInfo("Signature contains revocation information");
				m_objLogger.logDebug("Revocation components : " + obj_asn1RevInfoSequence.countComponents());
				ASN1Object obj_contextspecific = null;
				try {
					// Only component 0 is tested for tag 0, the CRL part; its first child is the
					// list whose entries are each re-encoded and parsed as an X509CRL.
					if (obj_asn1RevInfoSequence.getComponentAt(0) != null && obj_asn1RevInfoSequence.getComponentAt(0).getAsnType().getTag() == 0) { // CRL
						obj_contextspecific = obj_asn1RevInfoSequence.getComponentAt(0).getComponentAt(0);

						for (int t = 0; t < obj_contextspecific.countComponents(); t++) {
							X509CRL obj_crlResponse = new X509CRL(new ASN1(obj_contextspecific.getComponentAt(t)).toByteArray());
							obj_VecRevocationInfoCRL.add(obj_crlResponse);
						}
					}
					// Every component is tested for tag 1, the OCSP part, and its entries are
					// parsed the same way as OCSP responses.
					for (int c = 0; c < obj_asn1RevInfoSequence.countComponents(); c++) {
						if (obj_asn1RevInfoSequence.getComponentAt(c) != null && obj_asn1RevInfoSequence.getComponentAt(c).getAsnType().getTag() == 1) { // OCSP
							obj_contextspecific = obj_asn1RevInfoSequence.getComponentAt(c).getComponentAt(0);

							for (int t = 0; t < obj_contextspecific.countComponents(); t++) {
								OCSPResponse obj_ocspResponse = new OCSPResponse(new ASN1(obj_contextspecific.getComponentAt(t)).toByteArray());
								obj_VecRevocationInfoOCSP.add(obj_ocspResponse);
							}
						}
					}
				} catch (ArrayIndexOutOfBoundsException aiobEx) {
					// An ArrayIndexOutOfBoundsException anywhere in the block ends parsing, and
					// whatever was gathered before it is still validated below. Because the CRL
					// step runs first, such an exception there means no OCSP responses are read.
					m_objLogger.logDebug("CRL not exist in revocationInfo sequence , getting the OCSP response from revocationInfo sequence");
				}

			} else {
				m_objLogger.logInfo("Signature does not contain revocation information");
			}
			ASC_VerificationProfileVO obj_verificationProfileVO = ASC_BootStrap.getVerificationProfile(m_strProfileID);
			if (obj_verificationProfileVO != null) {
				Hashtable obj_propProfileAttributes = obj_verificationProfileVO.getProfileAttributes();

				ASC_CertificatePathValidatorRequestVO obj_certPathValidatorRequestVO = new ASC_CertificatePathValidatorRequestVO();

				obj_certPathValidatorRequestVO.setTargetCertificateChain(a_objCertSignerCertChain);

				obj_certPathValidatorRequestVO.setUseProvidedRevocationInfo(true);

				obj_certPathValidatorRequestVO.setProvidedCrls(obj_VecRevocationInfoCRL);

				obj_certPathValidatorRequestVO.setProvidedOcsps(obj_VecRevocationInfoOCSP);

				// Unlike the signer chain check, no profile settings are applied here, and the
				// mode is fixed to BASIC.
				obj_certPathValidatorRequestVO.setPathValidaionMode("BASIC");

				ASC_CertificatePathValidator obj_certPathValidator = new ASC_CertificatePathValidator(obj_certPathValidatorRequestVO);
				obj_certPathValidator.setLogManager(m_objLogger);
				obj_certPathValidator.validate();
				ASC_CertificatePathValidatorResponseVO obj_certificatePathValidatorResponseVO = obj_certPathValidator.getResponse();

				// Stored under ADES_T_RI, apart from the signer chain result under PDF_XL.
				m_htDetails.put("ADES_T_RI", obj_certificatePathValidatorResponseVO);

				return obj_certificatePathValidatorResponseVO.getStatus();
			} else {
				m_objLogger.logInfo("Invalid Profile : " + m_strProfileID);
				return false;
			}
		} else {
			m_objLogger.logInfo("Signature does not contain revocation information");
		}
		return false;
	}

	private boolean verifyCertificateValues() {
		return false;
	}

	private boolean verifyRevocationValues() {
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	public Date getSigningTime() {
		// For a document time stamp this is the token's generation time; for a CMS signature it is
		// the signing time from the CAdES manager.
		return m_dtSigningDate;
	}

	/**
	 * {@inheritDoc}
	 */
	public Date getSignatureTimeStampTime() {
		// The token is parsed on every call. If parsing fails or there is no signature time stamp,
		// the last stored time is returned: for a document time stamp that is the value set by
		// verifyDocumentTimeStamp, and null before that method runs.
		if (m_byteArrSignatureTimeStamp != null) {
			try {
				TimeStampToken obj_token = new TimeStampToken(m_byteArrSignatureTimeStamp);

				Date obj_dtTokenTime = obj_token.getTSTInfo().getGenTime();

				m_dtSignatureTimeStampTime = obj_dtTokenTime;

			} catch (Exception ex) {
				m_objLogger.logException(ex.getMessage(), ex);
			}

		}

		return m_dtSignatureTimeStampTime;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getSignatureType() {
		// The checks run from weakest to strongest and each match overwrites the previous one, so
		// the last match wins. Example: BES and EPES details plus a time stamp but no revocation
		// values give PDF_SIG_PADES_T, and adding document security store revocation data gives
		// PDF_SIG_PADES_LTV. When nothing is set, null is returned.
		if (m_objBesVO != null) {
			m_strSignatureType = "PDF_SIG_PADES_BES";
		}

		if (m_objEpesDetail != null) {
			m_strSignatureType = "PDF_SIG_PADES_EPES";
		}

		if (m_byteArrSignatureTimeStamp != null) {
			m_strSignatureType = "PDF_SIG_PADES_T";
		}

		if (m_vRevocationValues != null && m_vRevocationValues.size() > 0) {
			m_strSignatureType = "PDF_SIG_PADES_LTV";
		}
		// A document time stamp is reported as the LTV type.
		if (m_byteArrDocumentTimeStamp != null) {
			m_strSignatureType = "PDF_SIG_PADES_LTV";
		}

		return m_strSignatureType;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setValidityTime(Date a_dtValidityTime) {
		m_dtValidityTime = a_dtValidityTime;
	}

	/**
	 * {@inheritDoc}
	 */
	public byte[] getContent() {
		return m_byteArrContent;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getSignerRole() {
		return m_strSignerRole;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getProductionPlaceCity() {
		return m_strProductionPlaceCity;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getProductionPlaceCountryName() {
		return m_strProductionPlaceCountryName;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getProductionPlacePostalCode() {
		return m_strProductionPlacePostalCode;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getProductionPlaceStateOrProvince() {
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getLocation() {
		return null;
	}

	/**
	 * Checks whether the given signature is a document time stamp in the PDF
	 * and remembers the signed PDF hash of the matching signature field.
	 * 
	 * @param a_objPdfParser parser of the signed PDF
	 * @param a_byteArrSig signature to look up
	 * 
	 */
	private boolean isDocumentTimeStampedSignature(ASC_PdfParser a_objPdfParser, byte[] a_byteArrSig) {

		boolean b_docTimeStampSig = false;
		try {
			// The loop does not stop at a match, so if several fields hold the same signature, the
			// last one decides both the stored hash and the type.
			for (int i = 0; i < a_objPdfParser.getFilledSignatureFields().length; i++) {

				// Fields are matched by comparing the encoded signature bytes.
				if (com.dalvovia.common.api.util.ASC_Util.encode(a_objPdfParser.getFilledSignatureFields()[i].getSignature()).equals(com.dalvovia.common.api.util.ASC_Util.encode(a_byteArrSig))) {
					// The signed PDF hash is stored for any matching field, not only for document
					// time stamps.
					this.m_byteArrDocTimeStampContentHash = a_objPdfParser.getFilledSignatureFields()[i].getSignedPdfHash();
					PdfDictionary obj_pdfSigDic = a_objPdfParser.getReader().getAcroFields().getSignatureDictionary(a_objPdfParser.getFilledSignatureFields()[i].getName());
					PdfObject obj_pdfObject = obj_pdfSigDic.get(PdfName.TYPE);

					// Only a signature dictionary whose /Type equals /DocTimeStamp, ignoring case,
					// marks a document time stamp; a missing /Type means a regular signature.
					if (obj_pdfObject != null && obj_pdfObject.toString().equalsIgnoreCase("/DocTimeStamp")) {
						b_docTimeStampSig = true;
					}
				}
			}
		} catch (Exception ex) {
			// Any exception, for example a missing signature dictionary, is printed and the
			// signature is treated as regular, so process() takes the CMS path.
			ex.printStackTrace();
		}
		return b_docTimeStampSig;
	}
}

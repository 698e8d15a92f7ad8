/*
 * Verifies an XML signature and its XAdES properties. The constructor parses the signature bytes
 * and runs the core signature check at once. It caches the signer chain, algorithms, signed
 * properties and every unsigned timestamp and reference structure in fields. Callers read the
 * result flags and getters, then may call verifySignedProperties and verifyUnsignedProperties,
 * which walk the XAdES levels in a fixed order and store one result object per level in the shared
 * Hashtable returned by getDetails. Timestamp checks go to a timestamp manager and certificate
 * path checks to a path validator, configured from the verification profile found by the profile
 * ID.
 */
package com.dalvovia.adss.service.verification.engine.common;

import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificatePathValidatorRequestVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificatePathValidatorResponseVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_ResultVO;
import com.dalvovia.adss.common.tsp.ASC_TimeStampManager;
import com.dalvovia.adss.common.tsp.ASC_TimeStampValidityVO;
import com.dalvovia.adss.service.common.certvalidity.ASC_CertificatePathValidator;
import com.dalvovia.adss.service.common.sig.ASC_BesVO;
import com.dalvovia.adss.service.common.sig.ASC_CertRefsVO;
import com.dalvovia.adss.service.common.sig.ASC_EpesDetail;
import com.dalvovia.adss.service.common.sig.ASC_XAdESSigningManager;
import com.dalvovia.adss.service.verification.bootstrap.ASC_BootStrap;
import com.dalvovia.adss.service.verification.dao.ASC_VerificationDAO;
import com.dalvovia.adss.service.verification.vo.ASC_VerificationProfileVO;
import com.dalvovia.common.api.log.ASC_LogManager;

import iaik.asn1.ASN1;
import iaik.asn1.ASN1Object;
import iaik.asn1.ObjectID;
import iaik.asn1.structures.Attribute;
import iaik.tsp.TimeStampToken;
import iaik.utils.Util;
import iaik.x509.X509CRL;
import iaik.x509.X509Certificate;
import iaik.x509.ocsp.OCSPResponse;
import iaik.xml.crypto.xades.ArchiveTimeStamp;
import iaik.xml.crypto.xades.CRLRef;
import iaik.xml.crypto.xades.CertID;
import iaik.xml.crypto.xades.CertificateValues;
import iaik.xml.crypto.xades.CompleteCertificateRefs;
import iaik.xml.crypto.xades.CompleteRevocationRefs;
import iaik.xml.crypto.xades.DigestAlgAndValue;
import iaik.xml.crypto.xades.IssuerSerial;
import iaik.xml.crypto.xades.OCSPRef;
import iaik.xml.crypto.xades.RefsOnlyTimeStamp;
import iaik.xml.crypto.xades.RevocationValues;
import iaik.xml.crypto.xades.SigAndRefsTimeStamp;
import iaik.xml.crypto.xades.SignatureTimeStamp;
import iaik.xml.crypto.xades.timestamp.TSPTimeStampToken;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.xml.security.Init;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Signature Manager to manage ETSI XAdES signature
 * 
 * 
 */
public class ASC_XadesSignatureManager implements ASC_SignatureManager
{
	/**
	 * Raw XML signature bytes; process parses them once, in the constructor.
	 */
	private byte[] m_byteArrSignature;
	private byte[] m_byteArrContent;
	/**
	 * When non-null, process checks the signature against this hash through
	 * ASC_Util.verifyXmlSignature instead of the signing manager's own verify.
	 */
	private byte[] m_byteArrContentHash;
	/**
	 * Key for ASC_BootStrap.getVerificationProfile, used for the XAdES policy list, the C-level
	 * path validation settings and the timestamp revocation check.
	 */
	private String m_strProfileID;

	private String m_strDigestAlgorithm;
	private String m_strEncryptionAlgorithm;
	private String m_strSignatureAlgorithm;
	/**
	 * Filled only when getSignatureType is called; nothing else reads it.
	 */
	private String m_strSignatureType;

	/**
	 * Element 0 is taken as the signer's own certificate by the BES digest check and by the
	 * C-level response fields. The chain parsed in process can be replaced through either setter,
	 * and later checks then use the replacement.
	 */
	private X509Certificate m_certSignerCertificateChain[];
	/**
	 * True only when the core signature check in process ends without an exception.
	 */
	private boolean m_bIsSignatureOK;
	/**
	 * True once a Signature element is found; an exception anywhere before the core check sets it
	 * back to false.
	 */
	private boolean m_bIsSignatureFormatOK;
	/**
	 * Null when the signature carries no signing certificate property, which makes
	 * verifyBesSignature, and so verifySignedProperties, return false.
	 */
	private ASC_BesVO m_objBesVO;
	private ASC_EpesDetail m_objEpesDetail;
	/**
	 * Only element 0 of this list, the SigAndRefs list and the RefsOnly list is examined; every
	 * element of the archive list is checked.
	 */
	private List m_lstSignatureTimeStamp;
	private List m_lstSigAndRefsTimeStamp;
	private List m_lstRefsOnlyTimeStamp;
	private List m_lstArchiveTimeStamp;

	private CompleteCertificateRefs m_objCompleteCertificateRefs;
	private CompleteRevocationRefs m_objCompleteRevocationRefs;
	private CertificateValues m_objCertificateValues;
	/**
	 * When present, C-level references are matched against the CRLs and OCSP responses embedded
	 * here. When null, CRLs come from the database cache and OCSP responses from files in interop
	 * mode.
	 */
	private RevocationValues m_objRevocationValues;

	/**
	 * Validation context of the parsed signature, passed to every timestamp's validate call so
	 * each timestamp is checked against the same document.
	 */
	private DOMValidateContext m_objValidateContext;

	/**
	 * Result store shared by all verify methods. Keys used: BES, EPES, ADES_T, ADES_CERT_REFS,
	 * ADES_CRL_REFS, ADES_OCSP_REFS, ADES_C, ADES_X with a TYPE1 or TYPE2 marker, ADES_A and
	 * ADES_T_RI. A later put with the same key replaces the earlier value.
	 */
	private Hashtable m_htDetails = new Hashtable();

	/**
	 * Signer role and production place values as read in process; they stay null if process fails
	 * before reading them.
	 */
	private String m_strSignerRole;
	private String m_strProductionPlaceCity;
	private String m_strProductionPlaceCountryName;
	private String m_strProductionPlacePostalCode;
	private String m_strProductionPlaceStateOrProvince;

	/**
	 * Handed to the signing manager, timestamp managers and path validators so their messages go
	 * to this class's log.
	 */
	private ASC_LogManager m_objLogger = new ASC_LogManager(ASC_XadesSignatureManager.class);

	/**
	 * Signing time from the signed properties, read in process.
	 */
	private Date m_dtSigningTime;
	/**
	 * Genuine time of the first signature timestamp; set by verifySignatureTimeStamp and by
	 * getSignatureTimeStampTime.
	 */
	private Date m_dtSignatureTimeStampTime;
	/**
	 * Historical time for the C-level path validation; stays null unless setValidityTime is called
	 * first.
	 */
	private Date m_dtValidityTime;

	/**
	 * Attribute identifier looked up among the unsigned attributes of a timestamp token's first
	 * SignerInfo to find the revocation data it carries.
	 */
	private static final ObjectID REVOCATION_VALUES_OID = new ObjectID("1.2.840.113549.1.9.16.2.24",
			"Revocation Values");

	static
	{
		// Initialises the Apache XML Security library once, when the class loads, before any
		// instance parses a signature.
		Init.init();
	}

	/**
	 * Base folder for OCSP response files read in interop mode; built from the installation
	 * directory property with "/temp/" appended.
	 */
	private String m_strTempPath;
	/**
	 * Turns on file-based lookup of OCSP responses for C-level references that have no embedded
	 * revocation values.
	 */
	private boolean m_bEtsiPlugTestInterOpMode;

	/**
	 * The constructor of the ASC_XadesSignatureManager class.
	 * 
	 * @param a_byteArrSignature
	 *            The signature data to verify.
	 * @param a_byteArrContent
	 *            The original content data used while signing.
	 * @param a_byteArrContentHash
	 *            The hash of the original content data.
	 * @param a_strProfileID
	 *            The profile ID for verification.
	 */
	public ASC_XadesSignatureManager(byte[] a_byteArrSignature, byte[] a_byteArrContent, byte[] a_byteArrContentHash, String a_strProfileID)
	{
		m_byteArrSignature = a_byteArrSignature;
		m_byteArrContent = a_byteArrContent;
		m_byteArrContentHash = a_byteArrContentHash;
		
		m_strProfileID = a_strProfileID;

		// Parsing and core verification run here, so all getters and flags have their values once
		// the object exists. A chain set later through a setter does not rerun the core check.
		process();
	}

	private void initTempPath()
	{
		// Any failure in reading the settings is swallowed, leaving the temp path null and interop
		// mode off.
		try
		{
			Properties systemProps = com.dalvovia.common.api.util.ASC_Util.getResourceBundle("system", null);
			// A missing or empty "system" bundle leaves both fields at their defaults.
			if (systemProps != null && systemProps.size() > 0)
			{
				m_strTempPath = systemProps.getProperty("ADSS_INSTALLATION_DIR") + "/temp/";
				String strPlugTestInterOpMode = systemProps.getProperty("ETSI_PLUGTEST_INTEROP_MODE");
				// Only a case-insensitive "TRUE" turns interop mode on; any other value, or no
				// value, leaves it off.
				if (strPlugTestInterOpMode != null && !strPlugTestInterOpMode.equals("") && strPlugTestInterOpMode.equalsIgnoreCase("TRUE"))
				{
					m_bEtsiPlugTestInterOpMode = true;
				}
			}
		}
		catch(Exception ex)
		{
			//No need to throw exception here as updating temp path or not having this setting will affect the ETSIPlugtest OCSP response validation part only.
		}
		
	}
	
	private static boolean isInsideFolder(String a_strBase, String a_strPath) throws IOException
	{
		// A null or empty base means the current directory. Canonical files resolve "." and ".."
		// segments and symbolic links before the comparison, and getCanonicalFile may throw
		// IOException.
		File obj_base = new File((a_strBase == null || a_strBase.length() == 0) ? "." : a_strBase).getCanonicalFile();
		File obj_target = new File(a_strPath).getCanonicalFile();
		// Path.startsWith compares whole name elements, not characters. With base /srv/app/temp,
		// the target /srv/app/temp/r.der gives true; /srv/app/tempx/r.der gives false;
		// /srv/app/temp/../r.der becomes /srv/app/r.der and gives false.
		return obj_target.toPath().startsWith(obj_base.toPath());
	}

	public void setTrustedCertificateChain(X509Certificate[] a_certTrustedChain)
	{
		// Replaces the chain parsed from the signature; the BES digest check and C-level path
		// validation then use this chain.
		m_certSignerCertificateChain = a_certTrustedChain;
	}
	
	/**
	 * This method performs all operations on XAdES signature i.e. check signature form and verify signature.
	 */
	void process()
	{
		try
		{
			
			// Read before anything else so the interop flag and temp path are ready for
			// verifyCompleteRevocationRefs.
			initTempPath();
			
			ByteArrayInputStream obj_bais = new ByteArrayInputStream(m_byteArrSignature);
			InputSource obj_inputSrc = new InputSource(obj_bais);

			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
			// Namespace awareness is needed so the signing manager can find the XML Signature and
			// XAdES elements by namespace.
			docBuilderFactory.setNamespaceAware(true);
			docBuilderFactory.setValidating(false);
			// do not resolve external entities or DTDs from the untrusted signature document
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

			// A parse failure goes to the outer catch, so the format flag ends false and every
			// cached field stays null.
			Document obj_docXML = docBuilderFactory.newDocumentBuilder().parse(obj_inputSrc);

			ASC_XAdESSigningManager obj_XadesSigningManager = new ASC_XAdESSigningManager(obj_docXML);
			obj_XadesSigningManager.setLogManager(m_objLogger);

			// A document without a Signature element throws here, so the outer catch clears the
			// format flag.
			if (obj_XadesSigningManager.isSignaturePresent())
			{
				m_bIsSignatureFormatOK = true;
			}
			else
			{
				throw new Exception("Signature element not found");
			}

			// If any getter throws, the outer catch clears the format flag and the fields after it
			// stay null.
			m_objValidateContext = obj_XadesSigningManager.getDOMValidateContext();
			m_strDigestAlgorithm = obj_XadesSigningManager.getDigestAlgorithm();
			m_strSignatureAlgorithm = obj_XadesSigningManager.getSignatureAlgorithm();
			m_certSignerCertificateChain = obj_XadesSigningManager.getSignerCertificate();
			m_dtSigningTime = obj_XadesSigningManager.getSigningTime();

			// The signed and unsigned XAdES properties are cached here; each verify method later
			// reads only these fields, not the document.
			m_objBesVO = obj_XadesSigningManager.getSigningCertificate();
			m_objEpesDetail = obj_XadesSigningManager.getEpesSignature();
			m_lstSignatureTimeStamp = obj_XadesSigningManager.getTimeStampToken();
			m_objCompleteCertificateRefs = obj_XadesSigningManager.getCompleteCertificateRefs();
			m_objCompleteRevocationRefs = obj_XadesSigningManager.getCompleteRevocationRefs();
			m_lstSigAndRefsTimeStamp = obj_XadesSigningManager.getSigAndRefsTimeStamp();
			m_lstRefsOnlyTimeStamp = obj_XadesSigningManager.getRefsOnlyTimeStamp();
			m_objCertificateValues = obj_XadesSigningManager.getCertificateValues();
			m_objRevocationValues = obj_XadesSigningManager.getRevocationValues();
			m_lstArchiveTimeStamp = obj_XadesSigningManager.getArchiveTimeStamps();

			m_strSignerRole = obj_XadesSigningManager.getSigSignerRole();
			m_strProductionPlaceCity = obj_XadesSigningManager.getProductionPlaceCity();
			m_strProductionPlaceCountryName = obj_XadesSigningManager.getProductionPlaceCountryName();
			m_strProductionPlacePostalCode = obj_XadesSigningManager.getProductionPlacePostalCode();
			m_strProductionPlaceStateOrProvince = obj_XadesSigningManager.getProductionPlaceStateOrProvince();

			try
			{
				// Two verification routes: with a supplied content hash the whole document element
				// is checked against it, otherwise the signing manager checks the signature with
				// its own references.
				if (m_byteArrContentHash != null)
				{
					Element obj_sigEle = obj_docXML.getDocumentElement();
					m_bIsSignatureOK = ASC_Util.verifyXmlSignature(obj_sigEle, m_byteArrContentHash);
				}
				else
				{
					// Success is judged only by whether verify throws: returning normally sets the
					// flag true, and any exception reaches the catch below.
					obj_XadesSigningManager.verify();
					m_bIsSignatureOK = true;	
				}				
			}
			catch (Exception ex)
			{
				// A core check failure clears only the signature flag; the format flag stays true
				// because the signature was read.
				m_bIsSignatureOK = false;
				m_objLogger.logException(ex.getMessage(), ex);
			}
		}
		catch (Exception ex)
		{
			// Reached for parse errors, a missing Signature element or a failing getter. The
			// signature flag also stays false, because the core check never ran.
			m_bIsSignatureFormatOK = false;
			m_objLogger.logException(ex.getMessage(), ex);
		}
	}// End of process method

	/**
	 * This method gets the digest algorithm OID which is used to compute digest and encoded in signature.
	 * 
	 * @return The digest algorithm OID
	 */
	public String getDigestAlgorithm()
	{
		// Null when process failed before reading the algorithms.
		return m_strDigestAlgorithm;
	}// End of getDigestAlgorithm method

	/**
	 * This method gets the encryption algorithm OID which is used to create signature and encoded in signature.
	 * 
	 * @return The encryption algorithm OID
	 */
	public String getEncryptionAlgorithm()
	{
		return m_strEncryptionAlgorithm;
	}// End of getEncryptionAlgorithm method

	/**
	 * This method gets the signature algorithm OID which is the combination of the digest and encryption algorithm OID.
	 * 
	 * @return The signature algorithm OID
	 */
	public String getSignatureAlgorithm()
	{
		return m_strSignatureAlgorithm;
	}// End of getSignatureAlgorithm method

	/**
	 * This method gets the certificate chain of the signer encoded in the signature.
	 * 
	 * @return The signer's certificate chain
	 */
	public X509Certificate[] getSignerCertificateChain()
	{
		// Either the chain read from the signature or one set later through a setter; null if
		// process failed early.
		return m_certSignerCertificateChain;
	}// End of getSignerCertificateChain method

	/**
	 * This method sets the certificate chain of the signer.
	 * 
	 * @param a_certChain
	 *            The signer's certificate chain
	 */
	public void setSignerCertificateTrustedChain(X509Certificate[] a_certChain)
	{
		// Same effect as setTrustedCertificateChain: it replaces the chain used by later checks.
		m_certSignerCertificateChain = a_certChain;
	}// End of setSignerCertificateTrustedChain method

	/**
	 * This method gets the status weather the signature form is correct or not.
	 * 
	 * @return a true or false value depending upon the signature format correctness
	 */
	public boolean isSignatureFormatOK()
	{
		// A false value here implies isSignatureOK is false as well, because the core check runs
		// only after every field was read.
		return m_bIsSignatureFormatOK;
	}// End of isSignatureFormatOK method

	/**
	 * This method gets the status weather the signature is valid or not.
	 * 
	 * @return a true or false value depending upon the signature validity
	 */
	public boolean isSignatureOK()
	{
		// Reflects only the core XML signature check done in process, not the XAdES property
		// checks.
		return m_bIsSignatureOK;
	}// End of isSignatureOK method

	/**
	 * This method verifies the signed signature properties.
	 * 
	 * @return a true or false value depending upon the verification status.
	 */
	public boolean verifySignedProperties()
	{
		try
		{
			// BES must pass before EPES is examined. A signature without a signing certificate
			// property fails here, so a true result needs both BES and EPES present and valid.
			if (!verifyBesSignature())
			{
				return false;
			}
			// An unknown profile ID makes this a null dereference, caught below, so the method
			// returns false.
			Vector obj_vAllowedPolicyOID = ASC_BootStrap.getVerificationProfile(m_strProfileID).getPoliciesForXAdES();

			// An EPES property missing from the signature also yields false, with no EPES entry
			// stored.
			if (!verifyEpesSignature(obj_vAllowedPolicyOID))
			{
				return false;
			}
			return true;
		}
		catch (Exception ex)
		{
			m_objLogger.logException(ex.getMessage(), ex);
		}
		return false;
	}// End of verifySignedProperties method

	/**
	 * This method verifies the unsigned signature properties.
	 * 
	 * @return a true or false value depending upon the verification status.
	 */
	public boolean verifyUnsignedProperties()
	{
		try
		{
			// Levels are checked in order T, C, X, A, and the first failing level stops the walk.
			// No signature timestamp means false, so a true result needs T, C-level revocation
			// refs and archive timestamps present.
			if (!verifySignatureTimeStamp())
			{
				return false;
			}

			// Certificate refs are only collected for the details, so this step never stops the
			// walk.
			if (!verifyCompleteCertificateRefs())
			{
				return false;
			}
			if (!verifyCompleteRevocationRefs())
			{
				return false;
			}

			// X level: the SigAndRefs timestamp is tried first. If it fails and left an ADES_X
			// entry whose status is false, the whole check fails. If it left no entry, because no
			// type 1 timestamp exists, the RefsOnly timestamp is tried. When neither exists, no
			// ADES_X entry is written and the walk goes on, so the X level is optional.
			boolean bSigAndRefsTimeStampOK = verifySigAndRefsTimeStamp();
			if (!bSigAndRefsTimeStampOK)
			{
				// Any ADES_X entry here was written during this call by verifySigAndRefsTimeStamp,
				// which sets its status false whenever it returns false.
				if (m_htDetails.containsKey("ADES_X"))
				{
					ASC_TimeStampValidityVO obj_timeStampValidityVO = (ASC_TimeStampValidityVO)m_htDetails.get("ADES_X");
					if(obj_timeStampValidityVO!= null && !obj_timeStampValidityVO.getStatus())
					{
						return false;
					}	
				}
				else
				{
					// Reached only when no type 1 result exists; a RefsOnly failure counts only if
					// it left an ADES_X entry with a false status.
					boolean bRefOnlyTimeStampOK = verifyRefsOnlyTimeStamp();
					if (!bRefOnlyTimeStampOK && m_htDetails.containsKey("ADES_X"))
					{
						ASC_TimeStampValidityVO obj_timeStampValidityVO = (ASC_TimeStampValidityVO)m_htDetails.get("ADES_X");
						if(obj_timeStampValidityVO!= null && !obj_timeStampValidityVO.getStatus())
						{
							return false;
						}
					}
				}
			}
			// Archive timestamps are required: without them verifyArchiveTimeStamp returns false
			// and so does this method.
			if (!verifyArchiveTimeStamp())
			{
				return false;
			}
			return true;
		}
		catch (Exception ex)
		{
			m_objLogger.logException(ex.getMessage(), ex);
		}
		return false;
	}// End of verifyUnsignedProperties method

	/**
	 * This method gets a hashtable which contains all the details about the signature validation.
	 * 
	 * @return a hashtable which contains signature validation details.
	 */
	public Hashtable getDetails()
	{
		// The live table is returned, not a copy, so later verify calls change what a caller
		// already holds.
		return m_htDetails ;
		}// End of getDetails method

	/**
	 * This method verifies the signing certificate which is encoded in the signature.
	 * 
	 * @return a true or false value depending upon the validation status of the certificate.
	 */
	private boolean verifyBesSignature() throws Exception
	{

		// Checks that the signing certificate property names the signer's certificate. The DER
		// encoding of chain element 0 is hashed with the digest algorithm named in the property,
		// and the result is compared with the stored digest value.
		if (m_objBesVO != null)
		{
			m_objLogger.logInfo("Verifying XAdES-BES signature");

			// When element 0 is null, no BES entry is stored and the method falls through to
			// return false.
			if (m_certSignerCertificateChain[0] != null)
			{

				byte[] obj_byteArrSignerCert = m_certSignerCertificateChain[0].getEncoded();
				// The algorithm name comes from the signature; a name the platform does not know
				// throws, and verifySignedProperties turns that into false.
				MessageDigest obj_msgDigest = MessageDigest.getInstance(m_objBesVO.getDigestAlgorithm());
				byte[] obj_byteArrCertHash = obj_msgDigest.digest(obj_byteArrSignerCert);
				String strCertHash = Util.encodeByteArray(obj_byteArrCertHash);
				m_objLogger.logDebug("Certificate hash value : " + strCertHash);

				// Both digests are converted to strings by the same routine, so equal bytes give
				// equal strings.
				String strCertHashFromBes = Util.encodeByteArray(m_objBesVO.getDigestValue());
				m_objLogger.logDebug("Certificate hash value in BES : " + strCertHashFromBes);

				// The BES entry records a valid or invalid DSS result major URI on the same BesVO
				// that holds the digest.
				if (strCertHash.equals(strCertHashFromBes))
				{
					ASC_ResultVO obj_besStatus = new ASC_ResultVO();
					obj_besStatus.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:valid");
					m_objBesVO.setStatus(obj_besStatus);
					m_htDetails.put("BES", m_objBesVO);
					m_objLogger.logInfo("XAdES-BES signature verified");
					return true;
				}
				else
				{
					m_objLogger.logInfo("Signer certifiate hash does not match with signer certificate hash in XAdES-BES signature");
					ASC_ResultVO obj_besStatus = new ASC_ResultVO();
					obj_besStatus.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
					obj_besStatus.setErrorMessage("Signer certifiate hash does not match with signer certificate hash in XAdES-BES signature");
					m_objBesVO.setStatus(obj_besStatus);
					m_htDetails.put("BES", m_objBesVO);
					m_objLogger.logInfo("Failed to verify XAdES-BES signature");
					return false;
				}
			}
		}
		else
		{
			m_objLogger.logInfo("Not a XAdES-BES signature");
			
		}
		
		// Reached when there is no signing certificate property or no signer certificate at
		// element 0.
		return false;
	}// End of verifyBesSignature method

	/**
	 * This method verifies the XAdES-EPES type signature.
	 * 
	 * @param a_vAllowedSigPolicyOID
	 *            vector which contains the allowed signature policy OIDs.
	 * 
	 * @return a true or false value depending upon the validation status of the XAdES-EPES signature.
	 */
	private boolean verifyEpesSignature(Vector a_vAllowedSigPolicyOID)
	{
		boolean b_epesSignatureVerified = false;

		// The EPES entry is stored whether the policy check passes or not; when the property is
		// missing, false is returned and nothing is stored.
		if (m_objEpesDetail != null)
		{
			m_objLogger.logInfo("Verifying XAdES-EPES signature");
			// The policy identifier is judged against the XAdES policy OIDs that the verification
			// profile allows.
			b_epesSignatureVerified = ASC_Util.isEpesSignatureValid(m_objEpesDetail, a_vAllowedSigPolicyOID);
			m_htDetails.put("EPES", m_objEpesDetail);
		}
		else
		{
			m_objLogger.logInfo("Not a XAdES-EPES signature");
		}
		// False both when the policy is not allowed and when the signature has no EPES property.
		return b_epesSignatureVerified;
	}// End of verifyEpesSignature method

	/**
	 * This method verifies the XAdES-T type signature.
	 * 
	 * @return a true or false value depending upon the validation status of the XAdES-T signature.
	 */
	private boolean verifySignatureTimeStamp() throws Exception
	{
		boolean b_timeStampTokenSignatureVerified = false;
		ASC_TimeStampValidityVO obj_timeStampValidityVO = new ASC_TimeStampValidityVO();

		// Only the first signature timestamp is verified; any further ones are ignored.
		if ((m_lstSignatureTimeStamp != null) && (m_lstSignatureTimeStamp.size() > 0))
		{
			m_objLogger.logInfo("Verifying XAdES-T signature");

			// The cast relies on the signing manager filling this list with SignatureTimeStamp
			// objects.
			SignatureTimeStamp obj_signatureTimestamp = (SignatureTimeStamp) m_lstSignatureTimeStamp.get(0);
			try{
				// First check: validate the timestamp's imprint against the signature through the
				// shared validation context. A false result records a valid format and an invalid
				// signature in ADES_T; an exception records an invalid format. Both return false.
				if (obj_signatureTimestamp.validate(m_objValidateContext))
				{
					m_objLogger.logInfo("XAdES-T signature verified");
					ASC_ResultVO obj_resultFormatOK = new ASC_ResultVO();
					obj_resultFormatOK.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:valid");
					obj_timeStampValidityVO.setFormatOK(obj_resultFormatOK);

					ASC_ResultVO obj_resultSignatureOK = new ASC_ResultVO();
					obj_resultSignatureOK.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:valid");
					obj_timeStampValidityVO.seSignatureOK(obj_resultSignatureOK);
				}
				else
				{
					m_objLogger.logInfo("Fail to verify XAdES-T signature");
					ASC_ResultVO obj_resultFormatOK = new ASC_ResultVO();
					obj_resultFormatOK.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:valid");
					obj_timeStampValidityVO.setFormatOK(obj_resultFormatOK);

					ASC_ResultVO obj_resultSignatureOK = new ASC_ResultVO();
					obj_resultSignatureOK.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
					obj_resultSignatureOK.setErrorMessage("Fail to verify XAdES-T signature");
					obj_timeStampValidityVO.seSignatureOK(obj_resultSignatureOK);

					obj_timeStampValidityVO.setStatus(false);
					obj_timeStampValidityVO.setErrorMessage("Fail to verify XAdES-T signature");
					m_htDetails.put("ADES_T", obj_timeStampValidityVO);

					return false;
				}
			}
			catch(Exception ex)
			{
				m_objLogger.logException(ex.getMessage(), ex);
				
				ASC_ResultVO obj_resultFormatOK = new ASC_ResultVO();
				obj_resultFormatOK.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
				obj_resultFormatOK.setErrorMessage(ex.getMessage());
				obj_timeStampValidityVO.setFormatOK(obj_resultFormatOK);

				obj_timeStampValidityVO.setStatus(false);
				obj_timeStampValidityVO.setErrorMessage(ex.getMessage());
				m_htDetails.put("ADES_T", obj_timeStampValidityVO);
			
				return false;
			}
			
			// Second check: the token itself. Its time is kept for getSignatureTimeStampTime, and
			// its DER bytes are handed to a fresh timestamp manager.
			TSPTimeStampToken obj_timeStampToken = (TSPTimeStampToken) obj_signatureTimestamp.getTimeStampToken();
			Date obj_dtTokenTime = obj_timeStampToken.getTime();
			m_dtSignatureTimeStampTime = obj_dtTokenTime; // set the signature time stamp time
			byte[] byteArrTimestampToken = obj_timeStampToken.getDEREncoded();
			obj_timeStampValidityVO.setTimeStampContent(byteArrTimestampToken);

			// The token is verified at its own genuine time with the manager's revocation checking
			// off; revocation is handled below from data embedded in the token.
			ASC_TimeStampManager obj_timeStampManager = new ASC_TimeStampManager();
			obj_timeStampManager.setLogManager(m_objLogger);
			obj_timeStampManager.setHistoricalTime(obj_dtTokenTime);
			obj_timeStampManager.setCheckRevocation(false);
			b_timeStampTokenSignatureVerified = obj_timeStampManager.verifyTimeStampToken(byteArrTimestampToken, null);
			// The manager's validity object replaces the local one, so the results set after the
			// first check are not kept in ADES_T.
			obj_timeStampValidityVO = obj_timeStampManager.getTimeStampValidity();
			m_htDetails.put("ADES_T", obj_timeStampValidityVO);
			
			// When the manager reports that revocation checking is needed, a verified token counts
			// only if the revocation data inside the token validates the token signer's chain.
			if((b_timeStampTokenSignatureVerified) && (obj_timeStampManager.isRevocationCheckingRequired()))
			{
				// Cleared first so any exception in the block below leaves the result false.
				b_timeStampTokenSignatureVerified = false;		
				
				try
				{
					m_objLogger.logInfo("Verifying revocation information embeded in timestamp token");
					
					// The token is parsed again from its DER bytes to reach its certificates and
					// the SignerInfo that holds the revocation attribute.
					TimeStampToken obj_token = new TimeStampToken(byteArrTimestampToken);
					X509Certificate[] obj_certSignerCertChain = Util.convertCertificateChain(obj_token.getCertificates());
					// Only the first SignerInfo is read; a null attribute makes
					// verifyTimestampRevocationInfo return false.
					Attribute obj_revocationInfoAttr = obj_token.getSignedData().getSignerInfos()[0].getUnsignedAttribute(REVOCATION_VALUES_OID);
					
					b_timeStampTokenSignatureVerified = verifyTimestampRevocationInfo(obj_certSignerCertChain, obj_revocationInfoAttr);
										
					if (b_timeStampTokenSignatureVerified)
					{
						m_objLogger.logInfo("Embeded revocation information in timestamp token verified");
					}
				}				
				catch (Exception ex)
				{
					b_timeStampTokenSignatureVerified = false;		
					m_objLogger.logInfo("Failed to verify revocation information embeded in timestamp token");
					m_objLogger.logException(ex.getMessage(), ex);
				}				
			}
		}
		else
		{
			m_objLogger.logInfo("Signature is not XAdES-T");
		}
		// False when there is no signature timestamp, so verifyUnsignedProperties then fails.
		return b_timeStampTokenSignatureVerified;
	}// End of verifySignatureTimeStamp method

	/**
	 * This method collects the complete certificate refs of the XAdES-C type signature.
	 * 
	 * @return always true.
	 */
	private boolean verifyCompleteCertificateRefs()
	{

		// Turns each CertID into a report entry holding the digest algorithm, encoded digest
		// value, issuer name and serial number. The digests are stored for reporting only, and the
		// result does not depend on them.
		if (m_objCompleteCertificateRefs != null)
		{
			List obj_lstCertRefs = m_objCompleteCertificateRefs.getCertRefs();
			Vector m_vCompleteCertificateRefs = new Vector();

			ASC_CertRefsVO obj_certRefVO = null;

			// ADES_CERT_REFS is stored only when the property holds at least one reference.
			if (obj_lstCertRefs != null && obj_lstCertRefs.size() > 0)
			{
				for (int i = 0; i < obj_lstCertRefs.size(); i++)
				{
					// A reference that fails to convert is logged and left out; the rest are still
					// collected.
					try
					{
						CertID obj_certID = (CertID) obj_lstCertRefs.get(i);
						obj_certRefVO = new ASC_CertRefsVO();

						DigestAlgAndValue obj_digestAlgoAndValue = obj_certID.getCertDigest();
						obj_certRefVO.setDigestAlgorithm(obj_digestAlgoAndValue.getDigestMethod().getAlgorithm());
						obj_certRefVO.setDigestValue(com.dalvovia.common.api.util.ASC_Util.encode(obj_digestAlgoAndValue.getDigestValue()));

						IssuerSerial obj_issuerSerial = obj_certID.getIssuerSerial();
						obj_certRefVO.setIssuerName(obj_issuerSerial.getIssuerName());
						obj_certRefVO.setIssuerSerialNumber(obj_issuerSerial.getSerialNumber().toString());

						m_vCompleteCertificateRefs.add(obj_certRefVO);
					}
					catch (Exception ex)
					{
						m_objLogger.logException(ex.getMessage(), ex);
					}
				}// end of for loop
				m_htDetails.put("ADES_CERT_REFS", m_vCompleteCertificateRefs);
			}// end of if statement
		}// end of if statement

		return true;
	}// End of verifyCompleteCertificateRefs method

	/**
	 * This method verifies the Complete Revocation Refs.
	 * 
	 * @return true or false depending upon the validation status of the Complete Revocation Refs.
	 * @throws Exception 
	 */
	private boolean verifyCompleteRevocationRefs() throws Exception
	{
		// Every CRL and OCSP reference must be matched to a revocation object. The matched objects
		// are then used as the only revocation data for a path validation of the signer chain. The
		// first reference left unmatched ends the method with an invalid ADES_C entry.
		boolean b_isCrlFound = false;
		// Filled with the signer certificate's serial number and issuer so every failure entry
		// stored under ADES_C names the certificate concerned.
		ASC_CertificatePathValidatorResponseVO obj_certPathValidatorResponseVO = new ASC_CertificatePathValidatorResponseVO();

		if (m_certSignerCertificateChain != null)
		{
			obj_certPathValidatorResponseVO.setTargetCertSerialNumber(m_certSignerCertificateChain[0].getSerialNumber().toString());
			obj_certPathValidatorResponseVO.setTargetCertIssuerName(m_certSignerCertificateChain[0].getIssuerDN().toString());
		}
		// One summary object is shared by all failure branches; at most one of them runs, because
		// each returns.
		ASC_ResultVO obj_pathValidationSummary = new ASC_ResultVO();

		// Collects the CRL matched to each reference; passed to the path validator as provided
		// CRLs.
		Vector<X509CRL> obj_vCRLs = new Vector<X509CRL>();

		// Without CompleteRevocationRefs the method returns false and no ADES_C entry is stored.
		if (m_objCompleteRevocationRefs != null)
		{
			m_objLogger.logInfo("Verifying XAdES-C signature");

			List obj_lstCrlRefs = m_objCompleteRevocationRefs.getCRLRefs();
			if (obj_lstCrlRefs != null && obj_lstCrlRefs.size() > 0)
			{
				// References are converted for the report before any matching, so ADES_CRL_REFS is
				// present even when a match later fails.
				List obj_lstAscCrlRefs = ASC_Util.getCrlRefs(obj_lstCrlRefs);
				m_htDetails.put("ADES_CRL_REFS", obj_lstAscCrlRefs);

				Iterator obj_itCrlRef = obj_lstCrlRefs.iterator();
				while (obj_itCrlRef.hasNext())
				{
					// Reset for each reference, so one unmatched reference fails the whole method.
					b_isCrlFound = false;
					CRLRef obj_crlref = (CRLRef) obj_itCrlRef.next();
					// The digest algorithm named by each reference is used to hash the candidate
					// CRLs, so references with different algorithms are each hashed their own way.
					String str_hashingAlgo = obj_crlref.getDigestAlgAndValue().getDigestMethod().getAlgorithm();
					m_objLogger.logInfo("CRL hash algorithm from signature : " + str_hashingAlgo);

					byte[] obj_byteArrCrlHash = obj_crlref.getDigestAlgAndValue().getDigestValue();
					String strCrlHash = com.dalvovia.common.api.util.ASC_Util.encode(obj_byteArrCrlHash);
					m_objLogger.logDebug("CRL hash value from signature : " + strCrlHash);

					// With embedded revocation values, every embedded CRL is hashed with the
					// reference's algorithm and compared with the reference's encoded digest; the
					// first match wins. The embedded list is extracted again for each reference.
					if (m_objRevocationValues != null)
					{
						List<X509CRL> obj_lstCRL = ASC_Util.getAllCrlFromXAdesXL(m_objRevocationValues);
						if (obj_lstCRL != null && obj_lstCRL.size() > 0)
						{
							for (int i = 0; i < obj_lstCRL.size(); i++)
							{
								X509CRL obj_x509CRL = obj_lstCRL.get(i);

								byte[] obj_byteArrCRL = obj_x509CRL.getEncoded();
								MessageDigest obj_digestMessage = MessageDigest.getInstance(str_hashingAlgo);
								byte[] obj_byteArrXlSigCrlHash = obj_digestMessage.digest(obj_byteArrCRL);
								String strXLSigCrlHash = com.dalvovia.common.api.util.ASC_Util.encode(obj_byteArrXlSigCrlHash);
								m_objLogger.logDebug("CRL hash embedded in signature : " + strXLSigCrlHash);

								// Both sides are encoded by the same routine, so equal digests
								// give equal strings.
								if (strXLSigCrlHash.equals(strCrlHash))
								{
									// The matched CRL is parsed again from its encoding, and that
									// new object is the one passed on.
									X509CRL obj_crl = new X509CRL(new ByteArrayInputStream(obj_byteArrCRL));
									b_isCrlFound = true;
									obj_vCRLs.add(obj_crl);
									break;
								}
							}
							// Embedded values are present but none match this reference, so the
							// method fails here and the CRLs matched earlier are dropped.
							if (!b_isCrlFound)
							{
								m_objLogger.logInfo("Relevant CRL not found in XAdES-XL signature");
								obj_pathValidationSummary.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
								obj_pathValidationSummary.setErrorMessage("Relevant CRL not found in XAdES-XL signature");
								obj_certPathValidatorResponseVO.setPathValidationSummary(obj_pathValidationSummary);

								obj_certPathValidatorResponseVO.setStatus(false);
								obj_certPathValidatorResponseVO.setErrorMessage("Relevant CRL not found in XAdES-XL signature");
								m_htDetails.put("ADES_C", obj_certPathValidatorResponseVO);

								return false;
							}
						}
						else
						{
							m_objLogger.logInfo("Relevant CRL not found in CAdES-X-L signature");
							obj_pathValidationSummary.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
							obj_pathValidationSummary.setErrorMessage("Relevant CRL not found in XAdES-X-L signature");
							obj_certPathValidatorResponseVO.setPathValidationSummary(obj_pathValidationSummary);

							obj_certPathValidatorResponseVO.setStatus(false);
							obj_certPathValidatorResponseVO.setErrorMessage("Relevant CRL not found in XAdES-X-L signature");
							m_htDetails.put("ADES_C", obj_certPathValidatorResponseVO);

							return false;
						}
					}
					else
					{
						// Without embedded revocation values the CRL is looked up in the database
						// cache by the reference's encoded digest string.
						m_objLogger.logInfo("validating CAdES-C using locally stored CRL in database");
						ASC_VerificationDAO obj_DAO = new ASC_VerificationDAO();

						// The session is closed right after the lookup; a null result means no
						// cached CRL has that digest.
						byte[] obj_byteArrCRL = obj_DAO.getCachedCrlByHash(strCrlHash);
						obj_DAO.closeSession();

						// A cached CRL is added without hashing it again; the lookup by digest is
						// the match.
						if (obj_byteArrCRL != null)
						{
							X509CRL obj_crl = new X509CRL(new ByteArrayInputStream(obj_byteArrCRL));
							obj_vCRLs.add(obj_crl);
						}
						else
						{
							m_objLogger.logInfo("CRL not found against CRL hash");
							obj_pathValidationSummary.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
							obj_pathValidationSummary.setErrorMessage("CRL not found against CRL hash");
							obj_certPathValidatorResponseVO.setPathValidationSummary(obj_pathValidationSummary);

							obj_certPathValidatorResponseVO.setStatus(false);
							obj_certPathValidatorResponseVO.setErrorMessage("CRL not found against CRL hash");
							m_htDetails.put("ADES_C", obj_certPathValidatorResponseVO);

							return false;
						}
					}
				}
			}

			// OCSP references follow the same rule as CRL references: each one must be matched, or
			// the method fails with an invalid ADES_C entry.
			boolean b_OcspResponseFound = false;
			Vector<OCSPResponse> obj_vOcsps = new Vector<OCSPResponse>();

			// Read from the same CompleteRevocationRefs; an empty or absent list adds no OCSP
			// responses.
			List obj_lstOcspRefs = m_objCompleteRevocationRefs.getOCSPRefs();
			if ((obj_lstOcspRefs != null) && (obj_lstOcspRefs.size() > 0))
			{
				List obj_lstAscOcspRefs = ASC_Util.getOcspRefs(obj_lstOcspRefs);
				m_htDetails.put("ADES_OCSP_REFS", obj_lstAscOcspRefs);

				Iterator obj_itOcspRef = obj_lstOcspRefs.iterator();
				while (obj_itOcspRef.hasNext())
				{
					b_OcspResponseFound = false;

					OCSPRef obj_ocspRef = (OCSPRef) obj_itOcspRef.next();
					String strDigestAlgo = obj_ocspRef.getDigestAlgAndValue().getDigestMethod().getAlgorithm();

					byte[] obj_byteArrOcspHashValue = obj_ocspRef.getDigestAlgAndValue().getDigestValue();
					String strSigCOcspHash = com.dalvovia.common.api.util.ASC_Util.encode(obj_byteArrOcspHashValue);

					// With embedded revocation values, each embedded OCSP response is hashed with
					// the reference's algorithm; the first equal digest matches.
					if (m_objRevocationValues != null)
					{
						List<OCSPResponse> obj_lstOCSP = ASC_Util.getAllOccspResponseFromXAdesXL(m_objRevocationValues);
						if (obj_lstOCSP != null && obj_lstOCSP.size() > 0)
						{
							for (int i = 0; i < obj_lstOCSP.size(); i++)
							{
								OCSPResponse obj_ocspResponse = obj_lstOCSP.get(i);

								byte[] obj_byteArrSigXlOcspResp = obj_ocspResponse.getEncoded();
								MessageDigest obj_msgDigest = MessageDigest.getInstance(strDigestAlgo);

								byte[] obj_byteArrSigXlOcspHashValue = obj_msgDigest.digest(obj_byteArrSigXlOcspResp);
								String strSigXlOcspHash = com.dalvovia.common.api.util.ASC_Util.encode(obj_byteArrSigXlOcspHashValue);

								// The response object is added as it was extracted, not parsed
								// again.
								if (strSigXlOcspHash.equals(strSigCOcspHash))
								{
									obj_vOcsps.add(obj_ocspResponse);
									b_OcspResponseFound = true;
									break;
								}
							}
							if (!b_OcspResponseFound)
							{
								m_objLogger.logInfo("Relevant OCSP response not found in XAdES-X-L signature");
								obj_pathValidationSummary.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
								obj_pathValidationSummary.setErrorMessage("Relevant OCSP response not found in XAdES-X-L signature");
								obj_certPathValidatorResponseVO.setPathValidationSummary(obj_pathValidationSummary);

								obj_certPathValidatorResponseVO.setStatus(false); 
								obj_certPathValidatorResponseVO.setErrorMessage("Relevant OCSP response not found in XAdES-X-L signature");
								m_htDetails.put("ADES_C", obj_certPathValidatorResponseVO);

								return false;
							}
						}
						else
						{
							m_objLogger.logInfo("Relevant OCSP response not found in CAdES-X-L signature");
							obj_pathValidationSummary.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
							obj_pathValidationSummary.setErrorMessage("Relevant OCSP response not found in CAdES-X-L signature");
							obj_certPathValidatorResponseVO.setPathValidationSummary(obj_pathValidationSummary);

							obj_certPathValidatorResponseVO.setStatus(false);
							obj_certPathValidatorResponseVO.setErrorMessage("Relevant OCSP response not found in CAdES-X-L signature");
							m_htDetails.put("ADES_C", obj_certPathValidatorResponseVO);

							return false;
						}
					}
					else
					{
						// Without embedded values, OCSP references can be resolved only in interop
						// mode, from a file named by the reference's URI; outside that mode any
						// OCSP reference fails.
						if(m_bEtsiPlugTestInterOpMode)
						{
							// A reference without a URI cannot name a file, so it fails the
							// method.
							if (obj_ocspRef.getOCSPIdentifier().getURI() != null)
							{
								m_objLogger.logInfo("getting OCSP response from URI :" + obj_ocspRef.getOCSPIdentifier().getURI());
								String strOcspResponseURI = obj_ocspRef.getOCSPIdentifier().getURI();
								// The URI is appended to the temp path as it stands. With temp
								// path "/srv/app/temp/" and URI "r1.der" the file is
								// "/srv/app/temp/r1.der"; a URI of "../r1.der" resolves outside
								// the folder and is rejected below.
								String strOcspResponsePath = m_strTempPath + strOcspResponseURI;

								// Canonical paths are compared, so ".." segments and links are
								// resolved before deciding whether the file lies under the temp
								// folder.
								if (!isInsideFolder(m_strTempPath, strOcspResponsePath))
								{
									m_objLogger.logInfo("OCSP response URI does not resolve to a file in the temp folder");
									obj_pathValidationSummary.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
									obj_pathValidationSummary.setErrorMessage("OCSP response URI does not resolve to a file in the temp folder");
									obj_certPathValidatorResponseVO.setPathValidationSummary(obj_pathValidationSummary);

									obj_certPathValidatorResponseVO.setStatus(false);
									obj_certPathValidatorResponseVO.setErrorMessage("OCSP response URI does not resolve to a file in the temp folder");
									m_htDetails.put("ADES_C", obj_certPathValidatorResponseVO);

									return false;
								}

								// The file is parsed as an OCSP response and encoded again before
								// hashing, so the digest covers the encoding that OCSPResponse
								// produces.
								byte[] byteOcspResponseFile = com.dalvovia.common.api.util.ASC_Util.readFile(strOcspResponsePath);
								OCSPResponse obj_ocspResponse = new OCSPResponse(byteOcspResponseFile);

								// Hashed with the algorithm named by the reference and compared as
								// encoded strings, like the embedded case.
								byte[] byteOcspResponse = obj_ocspResponse.getEncoded();
								MessageDigest obj_msgDigest = MessageDigest.getInstance(strDigestAlgo);
								byte[] obj_byteArrFileOcspHashValue = obj_msgDigest.digest(byteOcspResponse);
								String strFileOcspHash = com.dalvovia.common.api.util.ASC_Util.encode(obj_byteArrFileOcspHashValue);

								// A matching file response is kept for the path validation; a
								// mismatch fails the method.
								if (strFileOcspHash.equals(strSigCOcspHash))
								{
									obj_vOcsps.add(obj_ocspResponse);
									b_OcspResponseFound = true;
								}
								else
								{
									m_objLogger.logInfo("OCSP response hash not match against OCSP hash in CAdES-C");
									obj_pathValidationSummary.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
									obj_pathValidationSummary.setErrorMessage("OCSP response hash not match against OCSP hash in CAdES-C");
									obj_certPathValidatorResponseVO.setPathValidationSummary(obj_pathValidationSummary);

									obj_certPathValidatorResponseVO.setStatus(false);
									obj_certPathValidatorResponseVO.setErrorMessage("OCSP response hash not match against OCSP hash in CAdES-C");
									m_htDetails.put("ADES_C", obj_certPathValidatorResponseVO);

									return false;
								}
							}
							else
							{
								m_objLogger.logInfo("XAdES-C signature contains OCSP revocation references with missing URI attribute");
								m_objLogger.logInfo("XAdES-C signature contains OCSP revocation references with missing URI attribute");
								obj_pathValidationSummary.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
								obj_pathValidationSummary.setErrorMessage("XAdES-C signature contains OCSP revocation references with missing URI attribute");
								obj_certPathValidatorResponseVO.setPathValidationSummary(obj_pathValidationSummary);

								obj_certPathValidatorResponseVO.setStatus(false); 
								obj_certPathValidatorResponseVO.setErrorMessage("XAdES-C signature contains OCSP revocation references with missing URI attribute");
								m_htDetails.put("ADES_C", obj_certPathValidatorResponseVO);

								return false;
							}
						}
						else
						{
							// Outside interop mode the database cache is not consulted for OCSP
							// references, so any such reference fails.
							m_objLogger.logInfo("XAdES-C signatures having OCSP revocation references not validated using database");
							obj_pathValidationSummary.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
							obj_pathValidationSummary.setErrorMessage("XAdES-C signatures having OCSP revocation references not validated using database");
							obj_certPathValidatorResponseVO.setPathValidationSummary(obj_pathValidationSummary);

							obj_certPathValidatorResponseVO.setStatus(false); 
							obj_certPathValidatorResponseVO.setErrorMessage("XAdES-C signatures having OCSP revocation references not validated using database");
							m_htDetails.put("ADES_C", obj_certPathValidatorResponseVO);

							return false;
						}
					}
				}
			}

			// Reached only when every reference was matched. A null chain or an unknown profile
			// skips validation, so the method returns false with no ADES_C entry.
			if (m_certSignerCertificateChain != null)
			{
				// The profile supplies the path validation algorithm, policy flags, acceptable
				// policies, name constraints and key usage checks.
				ASC_VerificationProfileVO obj_verificationProfileVO = ASC_BootStrap.getVerificationProfile(m_strProfileID);
				if (obj_verificationProfileVO != null)
				{
					Hashtable obj_propProfileAttributes = obj_verificationProfileVO.getProfileAttributes();

					ASC_CertificatePathValidatorRequestVO obj_certPathValidatorRequestVO = new ASC_CertificatePathValidatorRequestVO();
					obj_certPathValidatorRequestVO.setTargetCertificateChain(m_certSignerCertificateChain);
					// The validator is told to use only the provided CRLs and OCSP responses,
					// those matched to the references above.
					obj_certPathValidatorRequestVO.setUseProvidedRevocationInfo(true);

					obj_certPathValidatorRequestVO.setProvidedCrls(obj_vCRLs);
					obj_certPathValidatorRequestVO.setProvidedOcsps(obj_vOcsps);
					// Null unless setValidityTime was called before this method.
					obj_certPathValidatorRequestVO.setHistoricalTime(m_dtValidityTime);

					// Each setting is applied only when present; the boolean flags are strings
					// read with Boolean.valueOf, so "TRUE" or "true" give true and any other text
					// gives false.
					String strPathValidationAlgorithm = (String) obj_propProfileAttributes.get("PATH_VALIDATION_ALGORITHM");
					String str_inhibitMappingPolicy = (String) obj_propProfileAttributes.get("INHIBIT_POLICY_MAPPINGS");
					String str_requiredExplicitPolicy = (String) obj_propProfileAttributes.get("REQUIRE_EXPLICIT_POLICY");
					String str_inhibitAnyPolicy = (String) obj_propProfileAttributes.get("INHIBIT_ANYPOLICY");

					Vector v_certificatePolicyOids = obj_verificationProfileVO.getPoliciesForCertificate();
					List lst_permittedSubjectNames = (List) obj_propProfileAttributes.get("PERMITTED_SUBJECT_NAMES");
					List lst_excludeSubjectNames = (List) obj_propProfileAttributes.get("EXCLUDED_SUBJECT_NAMES");

					List lst_keyUsages = (List) obj_propProfileAttributes.get("SIGNER_KU_CHECK");
					List lst_extendedkeyUsages = (List) obj_propProfileAttributes.get("SIGNER_EKU_CHECK");

					if (strPathValidationAlgorithm != null)
					{
						obj_certPathValidatorRequestVO.setPathValidaionMode(strPathValidationAlgorithm);
					}

					if (str_inhibitMappingPolicy != null)
					{
						obj_certPathValidatorRequestVO.setInhibitPolicyMapping(Boolean.valueOf(str_inhibitMappingPolicy));
					}

					if (str_requiredExplicitPolicy != null)
					{
						obj_certPathValidatorRequestVO.setRequireExplicitPolicy(Boolean.valueOf(str_requiredExplicitPolicy));
					}

					if (str_inhibitAnyPolicy != null)
					{
						obj_certPathValidatorRequestVO.setInhibitAnyPolicy(Boolean.valueOf(str_inhibitAnyPolicy));
					}

					if (v_certificatePolicyOids != null && v_certificatePolicyOids.size() > 0)
					{
						obj_certPathValidatorRequestVO.setAcceptableCertificatePolicies(v_certificatePolicyOids);
					}

					if (lst_permittedSubjectNames != null && lst_permittedSubjectNames.size() > 0)
					{
						obj_certPathValidatorRequestVO.setPermittedSubjectNames(lst_permittedSubjectNames);
					}

					if (lst_excludeSubjectNames != null && lst_excludeSubjectNames.size() > 0)
					{
						obj_certPathValidatorRequestVO.setExcludedSubjectNames(lst_excludeSubjectNames);
					}

					if (lst_keyUsages != null && lst_keyUsages.size() > 0)
					{
						obj_certPathValidatorRequestVO.setAcceptableKeyUsages(lst_keyUsages);
					}

					if (lst_extendedkeyUsages != null && lst_extendedkeyUsages.size() > 0)
					{
						obj_certPathValidatorRequestVO.setAcceptableExtendedKeyUsages(lst_extendedkeyUsages);
					}

					// The validator's response replaces the prefilled one, so ADES_C holds the
					// validator's own result.
					ASC_CertificatePathValidator obj_certPathValidator = new ASC_CertificatePathValidator(obj_certPathValidatorRequestVO);
					obj_certPathValidator.setLogManager(m_objLogger);
					obj_certPathValidator.validate();
					obj_certPathValidatorResponseVO = obj_certPathValidator.getResponse();
					m_htDetails.put("ADES_C", obj_certPathValidatorResponseVO);

					// True only when the validator's status is true; otherwise the method falls
					// through to return false with the failing response stored.
					if (obj_certPathValidatorResponseVO.getStatus()) { return true; }
				}
			}
		}// end of if statement
		else
		{
			m_objLogger.logInfo("Not a XAdES-C signatureC");
		}// end of else statement
		// Also reached when there are no refs, no signer chain or no profile.
		return false;
	}// End of verifyCompleteRevocationRefs method

	/**
	 * This method verifies the RefsOnlyTimeStamp.
	 * 
	 * @return true or false depending upon the validation status of the Refs Only Time Stamp.
	 */
	private boolean verifyRefsOnlyTimeStamp() throws Exception
	{
		boolean b_refsOnlyTimeStampTokenVerified = false;
		// Same two-step check as the other timestamps, applied to the first RefsOnly timestamp
		// only. Results go to ADES_X, with a TYPE2 marker showing which form produced them.
		if ((m_lstRefsOnlyTimeStamp != null) && (m_lstRefsOnlyTimeStamp.size() > 0))
		{
			m_objLogger.logInfo("Verifying XAdES-X type 2 signature");
			ASC_TimeStampValidityVO obj_timeStampValidityVO = new ASC_TimeStampValidityVO();

			// When the first element is not a RefsOnlyTimeStamp, false is returned with no ADES_X
			// entry, so verifyUnsignedProperties does not treat this as a failure.
			if ((m_lstRefsOnlyTimeStamp.get(0) instanceof RefsOnlyTimeStamp))
			{

				RefsOnlyTimeStamp obj_RefsOnlyTimeStamp = (RefsOnlyTimeStamp) m_lstRefsOnlyTimeStamp.get(0);
				
				try{
					// Checks the timestamp's imprint against the signature; a false result or an
					// exception stores a false-status entry and returns false.
					if (!obj_RefsOnlyTimeStamp.validate(m_objValidateContext))
					{
						m_objLogger.logInfo("Failed to verify XAdES-X type 2 signature");
						ASC_ResultVO obj_resultFormatOK = new ASC_ResultVO();
						obj_resultFormatOK.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:valid");
						obj_timeStampValidityVO.seSignatureOK(obj_resultFormatOK);
		
						ASC_ResultVO obj_resultSignatureOK = new ASC_ResultVO();
						obj_resultSignatureOK.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
						obj_resultSignatureOK.setErrorMessage("Failed to verify XAdES-X type 2 signature");
						obj_timeStampValidityVO.seSignatureOK(obj_resultSignatureOK);
		
						obj_timeStampValidityVO.setStatus(false);
						obj_timeStampValidityVO.setErrorMessage("Failed to verify XAdES-X type 2 signature");
						m_htDetails.put("ADES_X", obj_timeStampValidityVO);
						m_htDetails.put("TYPE2", "TYPE2");

						return false;
					}

					ASC_ResultVO obj_resultFormatOK = new ASC_ResultVO();
					obj_resultFormatOK.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:valid");
					obj_timeStampValidityVO.seSignatureOK(obj_resultFormatOK);

					ASC_ResultVO obj_resultSignatureOK = new ASC_ResultVO();
					obj_resultSignatureOK.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:valid");
					obj_timeStampValidityVO.seSignatureOK(obj_resultSignatureOK);
				}
				catch(Exception ex)
				{	
					m_objLogger.logException(ex.getMessage(), ex);
					
					ASC_ResultVO obj_resultFormatOK = new ASC_ResultVO();
					obj_resultFormatOK.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
					obj_resultFormatOK.setErrorMessage(ex.getMessage());
					obj_timeStampValidityVO.seSignatureOK(obj_resultFormatOK);
					
					obj_timeStampValidityVO.setStatus(false);
					obj_timeStampValidityVO.setErrorMessage(ex.getMessage());
					m_htDetails.put("ADES_X", obj_timeStampValidityVO);
					m_htDetails.put("TYPE2", "TYPE2");
				
					return false;
				}

				// The token is then verified on its own at its genuine time, with revocation
				// checking left to the embedded revocation data below.
				TSPTimeStampToken obj_timeStampToken = (TSPTimeStampToken) obj_RefsOnlyTimeStamp.getTimeStampToken();
				Date obj_dtTokenTime = obj_timeStampToken.getTime();

				byte[] byteArrTimestampToken = obj_timeStampToken.getDEREncoded();
				obj_timeStampValidityVO.setTimeStampContent(byteArrTimestampToken);

				ASC_TimeStampManager obj_timeStampManager = new ASC_TimeStampManager();
				obj_timeStampManager.setLogManager(m_objLogger);
				// The historical time is the token's own time, so its certificates are judged as
				// they were when it was issued.
				obj_timeStampManager.setHistoricalTime(obj_dtTokenTime);
				obj_timeStampManager.setCheckRevocation(false);

				b_refsOnlyTimeStampTokenVerified = obj_timeStampManager.verifyTimeStampToken(byteArrTimestampToken, null);
				obj_timeStampValidityVO = obj_timeStampManager.getTimeStampValidity();
				m_htDetails.put("ADES_X", obj_timeStampValidityVO);
				m_htDetails.put("TYPE2", "TYPE2");

				// As with the signature timestamp, a token needing revocation checking passes only
				// if its embedded revocation data validates its signer chain.
				if((b_refsOnlyTimeStampTokenVerified) && (obj_timeStampManager.isRevocationCheckingRequired()))
				{
					b_refsOnlyTimeStampTokenVerified = false;
					
					try
					{
						m_objLogger.logInfo("Verifying revocation information embeded in timestamp token");
						
						TimeStampToken obj_token = new TimeStampToken(byteArrTimestampToken);
						X509Certificate[] obj_certSignerCertChain = Util.convertCertificateChain(obj_token.getCertificates());
						Attribute obj_revocationInfoAttr = obj_token.getSignedData().getSignerInfos()[0].getUnsignedAttribute(REVOCATION_VALUES_OID);
						
						b_refsOnlyTimeStampTokenVerified = verifyTimestampRevocationInfo(obj_certSignerCertChain, obj_revocationInfoAttr);
											
						if (b_refsOnlyTimeStampTokenVerified)
						{
							m_objLogger.logInfo("Embeded revocation information in timestamp token verified");
						}
					}				
					catch (Exception ex)
					{
						b_refsOnlyTimeStampTokenVerified = false;		
						m_objLogger.logInfo("Failed to verify revocation information embeded in timestamp token");
						m_objLogger.logException(ex.getMessage(), ex);
					}				
				}				
				// Marks the stored entry false on any failure, because verifyUnsignedProperties
				// decides from this status and not from the return value.
				if (!b_refsOnlyTimeStampTokenVerified && obj_timeStampValidityVO != null)
				{
					obj_timeStampValidityVO.setStatus(false);
				}
			}
			else
			{
				m_objLogger.logInfo("Not a XAdES-X type 2 signature");
			
			}
		}
		else
		{
			m_objLogger.logInfo("Not a XAdES-X signature");
		
		}
		// False also when there is no RefsOnly timestamp or the first element has another type.
		return b_refsOnlyTimeStampTokenVerified;
	}// End of verifyRefsOnlyTimeStamp method

	/**
	 * This method verifies the SigAndRefs TimeStamp.
	 * 
	 * @return a true or false depending upon the validation status of the Sig and Refs Time Stamp.
	 */
	private boolean verifySigAndRefsTimeStamp() throws Exception
	{
		boolean b_refsOnlyTimeStampTokenVerified = false;

		// Verifies the first SigAndRefs timestamp with the same steps as the RefsOnly check.
		// Results go to ADES_X with a TYPE1 marker.
		if ((m_lstSigAndRefsTimeStamp != null) && (m_lstSigAndRefsTimeStamp.size() > 0))
		{
			m_objLogger.logInfo("Verifying XAdES-X type 1 signature");
			ASC_TimeStampValidityVO obj_timeStampValidityVO = new ASC_TimeStampValidityVO();

			// When the first element is not a SigAndRefsTimeStamp, no ADES_X entry is written, so
			// verifyUnsignedProperties tries the RefsOnly timestamp next.
			if ((m_lstSigAndRefsTimeStamp.get(0) instanceof SigAndRefsTimeStamp))
			{

				SigAndRefsTimeStamp obj_SigAndRefsTimeStamp = (SigAndRefsTimeStamp) m_lstSigAndRefsTimeStamp.get(0);
				
				try{
					// A false result or an exception from this imprint check stores a false-status
					// ADES_X entry and returns false.
					if (!obj_SigAndRefsTimeStamp.validate(m_objValidateContext))
					{
						m_objLogger.logInfo("Failed to verify XAdES-X type 1 signature");
						ASC_ResultVO obj_resultFormatOK = new ASC_ResultVO();
						obj_resultFormatOK.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:valid");
						obj_timeStampValidityVO.seSignatureOK(obj_resultFormatOK);
		
						ASC_ResultVO obj_resultSignatureOK = new ASC_ResultVO();
						obj_resultSignatureOK.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
						obj_resultSignatureOK.setErrorMessage("Failed to verify XAdES-X type 1 signature");
						obj_timeStampValidityVO.seSignatureOK(obj_resultSignatureOK);
		
						obj_timeStampValidityVO.setStatus(false);
						obj_timeStampValidityVO.setErrorMessage("Failed to verify XAdES-X type 1 signature");
						m_htDetails.put("ADES_X", obj_timeStampValidityVO);
						m_htDetails.put("TYPE1", "TYPE1");

						return false;
					}

					ASC_ResultVO obj_resultFormatOK = new ASC_ResultVO();
					obj_resultFormatOK.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:valid");
					obj_timeStampValidityVO.seSignatureOK(obj_resultFormatOK);

					ASC_ResultVO obj_resultSignatureOK = new ASC_ResultVO();
					obj_resultSignatureOK.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:valid");
					obj_timeStampValidityVO.seSignatureOK(obj_resultSignatureOK);
				}
				catch(Exception ex)
				{	
					m_objLogger.logException(ex.getMessage(), ex);
					
					ASC_ResultVO obj_resultFormatOK = new ASC_ResultVO();
					obj_resultFormatOK.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
					obj_resultFormatOK.setErrorMessage(ex.getMessage());
					obj_timeStampValidityVO.seSignatureOK(obj_resultFormatOK);
					
					obj_timeStampValidityVO.setStatus(false);
					obj_timeStampValidityVO.setErrorMessage(ex.getMessage());
					m_htDetails.put("ADES_X", obj_timeStampValidityVO);
					m_htDetails.put("TYPE1", "TYPE1");
				
					return false;
				}

				// The token is verified at its own time, with revocation checking off in the
				// manager.
				TSPTimeStampToken obj_timeStampToken = (TSPTimeStampToken) obj_SigAndRefsTimeStamp.getTimeStampToken();
				Date obj_dtTokenTime = obj_timeStampToken.getTime();
				byte[] byteArrTimestampToken = obj_timeStampToken.getDEREncoded();
				obj_timeStampValidityVO.setTimeStampContent(byteArrTimestampToken);

				ASC_TimeStampManager obj_timeStampManager = new ASC_TimeStampManager();
				obj_timeStampManager.setLogManager(m_objLogger);
				obj_timeStampManager.setHistoricalTime(obj_dtTokenTime);
				obj_timeStampManager.setCheckRevocation(false);

				b_refsOnlyTimeStampTokenVerified = obj_timeStampManager.verifyTimeStampToken(byteArrTimestampToken, null);
				obj_timeStampValidityVO = obj_timeStampManager.getTimeStampValidity();
				// Stored before the revocation step; the status is lowered below if that step
				// fails.
				m_htDetails.put("ADES_X", obj_timeStampValidityVO);
				m_htDetails.put("TYPE1", "TYPE1");
				
				if((b_refsOnlyTimeStampTokenVerified) && (obj_timeStampManager.isRevocationCheckingRequired()))
				{
					b_refsOnlyTimeStampTokenVerified = false;
					
					try
					{
						m_objLogger.logInfo("Verifying revocation information embeded in timestamp token");
						
						TimeStampToken obj_token = new TimeStampToken(byteArrTimestampToken);
						X509Certificate[] obj_certSignerCertChain = Util.convertCertificateChain(obj_token.getCertificates());
						Attribute obj_revocationInfoAttr = obj_token.getSignedData().getSignerInfos()[0].getUnsignedAttribute(REVOCATION_VALUES_OID);
						
						b_refsOnlyTimeStampTokenVerified = verifyTimestampRevocationInfo(obj_certSignerCertChain, obj_revocationInfoAttr);
											
						if (b_refsOnlyTimeStampTokenVerified)
						{
							m_objLogger.logInfo("Embeded revocation information in timestamp token verified");
						}
					}				
					catch (Exception ex)
					{
						b_refsOnlyTimeStampTokenVerified = false;		
						m_objLogger.logInfo("Failed to verify revocation information embeded in timestamp token");
						m_objLogger.logException(ex.getMessage(), ex);
					}				
				}																
				// Keeps the stored status in line with the returned result, which
				// verifyUnsignedProperties checks through ADES_X.
				if (!b_refsOnlyTimeStampTokenVerified && obj_timeStampValidityVO != null)
				{
					obj_timeStampValidityVO.setStatus(false);
				}
			}
			else
			{
				m_objLogger.logInfo("Not a XAdES-X type 1 signature");
			
			}
		}
		else
		{
			m_objLogger.logInfo("Not a XAdES-X signature");
		
		}
		// False also when there is no SigAndRefs timestamp, which leads the caller to the RefsOnly
		// check.
		return b_refsOnlyTimeStampTokenVerified;
	}// End of verifySigAndRefsTimeStamp method

	/**
	 * This method verifies the CertificateValues in XAdES-X-L type signature.
	 * 
	 * @return true or false depending upon the validation status of the Certificate Values.
	 */
	private boolean verifyCertificateValues()
	{
		return false;
	}// End of verifyCertificateValues method

	/**
	 * This method verifies the RevocationValues in XAdES-X-L type signature.
	 * 
	 * @return true or false depending upon the validation status of the Revocation Values.
	 */
	private boolean verifyRevocationValues()
	{
		return false;
	}// End of verifyRevocationValues method

	/**
	 * This method verifies the ArchiveTimeStamp in XAdES-A type signature.
	 * 
	 * @return true or false depending upon the validation status of the Archive Time Stamp.
	 */
	private boolean verifyArchiveTimeStamp() throws Exception
	{
		boolean b_archiveTimeStampTokenVerified = false;
		// Checks every archive timestamp, from the last list index down to index 0. Each token
		// after the first one processed is verified at the time of the token processed before it.
		// With three tokens, index 2 is verified with no historical time set, index 1 at index 2's
		// time, and index 0 at index 1's time.
		if ((m_lstArchiveTimeStamp != null) && (m_lstArchiveTimeStamp.size() > 0))
		{
			m_objLogger.logInfo("Verifying XAdES-A signature");
			m_objLogger.logDebug("Number of ArchiveTimeStamp tokens = " + m_lstArchiveTimeStamp.size());

			// Replaced by a new object for each token, so each list entry belongs to one token.
			ASC_TimeStampValidityVO obj_timeStampValidityVO = new ASC_TimeStampValidityVO();
			Date obj_dtTokenTime = null;
			TSPTimeStampToken obj_timeStampToken = null;
			byte[] byteArrTimestampToken = null;

			ArrayList lst_timeStampValidityVO = new ArrayList();
			ASC_TimeStampManager obj_timeStampManager = null;
			
			// Walks from the highest index down; the loop stops at the first token that fails.
			for (int i=(m_lstArchiveTimeStamp.size()-1); i>=0; i--)
			{
				ArchiveTimeStamp obj_archiveTimeStamp = (ArchiveTimeStamp) m_lstArchiveTimeStamp.get(i);								
				obj_timeStampValidityVO = new ASC_TimeStampValidityVO();
				try{
					// An imprint that does not validate, or throws, ends the method at once with
					// the entries gathered so far plus one for the failing token.
					if (!obj_archiveTimeStamp.validate(m_objValidateContext))
					{
						m_objLogger.logInfo("Failed to verify XAdES-A signature");
						ASC_ResultVO obj_resultFormatOK = new ASC_ResultVO();
						obj_resultFormatOK.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:valid");
						obj_timeStampValidityVO.setFormatOK(obj_resultFormatOK);
		
						ASC_ResultVO obj_resultSignatureOK = new ASC_ResultVO();
						obj_resultSignatureOK.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
						obj_resultSignatureOK.setErrorMessage("Failed to verify XAdES-A signature");
						obj_timeStampValidityVO.seSignatureOK(obj_resultSignatureOK);
		
						lst_timeStampValidityVO.add(obj_timeStampValidityVO);
						m_htDetails.put("ADES_A", lst_timeStampValidityVO);
						return false;
					}

					ASC_ResultVO obj_resultFormatOK = new ASC_ResultVO();
					obj_resultFormatOK.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:valid");
					obj_timeStampValidityVO.seSignatureOK(obj_resultFormatOK);

					ASC_ResultVO obj_resultSignatureOK = new ASC_ResultVO();
					obj_resultSignatureOK.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:valid");
					obj_timeStampValidityVO.seSignatureOK(obj_resultSignatureOK);
				}
				catch(Exception ex)
				{
					m_objLogger.logException(ex.getMessage(), ex);
					
					ASC_ResultVO obj_resultFormatOK = new ASC_ResultVO();
					obj_resultFormatOK.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
					obj_resultFormatOK.setErrorMessage(ex.getMessage());
					obj_timeStampValidityVO.seSignatureOK(obj_resultFormatOK);
					
					lst_timeStampValidityVO.add(obj_timeStampValidityVO);
					m_htDetails.put("ADES_A", lst_timeStampValidityVO);
				
					return false;
				}
				
				// The cast relies on every archive timestamp carrying a TSP token.
				obj_timeStampToken = (TSPTimeStampToken) obj_archiveTimeStamp.getTimeStampToken();
				byteArrTimestampToken = obj_timeStampToken.getDEREncoded();
				
				obj_timeStampManager = new ASC_TimeStampManager();
				obj_timeStampManager.setLogManager(m_objLogger);
				// Null only for the first token processed, which is then verified without a
				// historical time.
				if (obj_dtTokenTime != null)
				{
					obj_timeStampManager.setHistoricalTime(obj_dtTokenTime);
				}
				obj_timeStampManager.setCheckRevocation(false);
				
				// The manager's validity object is the one listed for this token, replacing the
				// local one.
				b_archiveTimeStampTokenVerified = obj_timeStampManager.verifyTimeStampToken(byteArrTimestampToken, null);
				obj_timeStampValidityVO = obj_timeStampManager.getTimeStampValidity();	
				lst_timeStampValidityVO.add(obj_timeStampValidityVO);
				
				// A failed token verification or revocation check stops the loop. The flag returned is that of
				// the last token processed, and the details list holds one entry per token
				// reached.
				if (!b_archiveTimeStampTokenVerified)
				{
					m_objLogger.logInfo("Multiple ArchiveTimeStamp tokens verification failed");
					break;
				}

				// Taken only after a successful verification, so the next token is checked at a
				// time vouched for by a verified token.
				obj_dtTokenTime = obj_timeStampToken.getTime();	
				// A token needing revocation checking passes only if its embedded revocation data
				// validates its signer chain; a failure ends the loop.
				if((b_archiveTimeStampTokenVerified) && (obj_timeStampManager.isRevocationCheckingRequired()))
				{
					b_archiveTimeStampTokenVerified = false;
					
					try
					{
						m_objLogger.logInfo("Verifying revocation information embeded in timestamp token");
						
						TimeStampToken obj_token = new TimeStampToken(byteArrTimestampToken);
						X509Certificate[] obj_certSignerCertChain = Util.convertCertificateChain(obj_token.getCertificates());
						Attribute obj_revocationInfoAttr = obj_token.getSignedData().getSignerInfos()[0].getUnsignedAttribute(REVOCATION_VALUES_OID);
						
						b_archiveTimeStampTokenVerified = verifyTimestampRevocationInfo(obj_certSignerCertChain, obj_revocationInfoAttr);
											
						if (b_archiveTimeStampTokenVerified)
						{
							m_objLogger.logInfo("Embeded revocation information in timestamp token verified");
						}
					}				
					catch (Exception ex)
					{
						b_archiveTimeStampTokenVerified = false;		
						m_objLogger.logInfo("Failed to verify revocation information embeded in timestamp token");
						m_objLogger.logException(ex.getMessage(), ex);
					}
				}
				if (!b_archiveTimeStampTokenVerified)
				{
					break;
				}
			}
			m_htDetails.put("ADES_A", lst_timeStampValidityVO);
			// True only when the last token processed passed; the ADES_A list holds one entry per
			// token reached.
			return b_archiveTimeStampTokenVerified;
		}
		else
		{
			m_objLogger.logInfo("Not a XAdES-A signature");

		}
		// False when there are no archive timestamps, which makes verifyUnsignedProperties fail.
		return b_archiveTimeStampTokenVerified;
	}// End of verifyArchiveTimeStamp method

	/**
	 * This method verifies the revocation info attached with timstamp token 
	 * 
	 * @param a_objCertSignerCertChain
	 *            The signer certificate chain for which revocation is to be check
	 * @param a_objRevocationInfoAttr
	 *            Revocation info (CRLS & OCSP Responses) attached with timestamp token
	 * 
	 * @return true if a_objRevocationInfoAttr exist and contains relevant revocation info of a_objCertSignerCertChain
	 */
	private boolean verifyTimestampRevocationInfo(X509Certificate[] a_objCertSignerCertChain, Attribute a_objRevocationInfoAttr) throws Exception
	{		
		// Gathers the CRLs and OCSP responses carried in the timestamp's revocation attribute,
		// then validates the token signer's chain with only that data. The result is stored under
		// ADES_T_RI, so it holds the outcome of the most recent timestamp that reached this step.
		Vector<X509CRL> obj_VecRevocationInfoCRL  = new Vector<X509CRL>();
		Vector<OCSPResponse> obj_VecRevocationInfoOCSP = new Vector<OCSPResponse>();
		
		// A null attribute returns false and stores nothing.
		if (a_objRevocationInfoAttr != null)
		{
			// The attribute value is decoded as ASN.1; each component is a context-tagged wrapper.
			ASN1Object obj_asn1RevInfoSequence = a_objRevocationInfoAttr.getAttributeValue().toASN1Object();
			// With no components, no revocation data is gathered, yet the path validation still
			// runs, with empty lists.
			if (obj_asn1RevInfoSequence.countComponents() >= 1)
			{
				m_objLogger.logInfo("Signature contains revocation information");
				// Ignoring sequence element and get the CRL sequence
				m_objLogger.logDebug("Revocation components : "+obj_asn1RevInfoSequence.countComponents());	
				// Holds the sequence inside a tagged component while its elements are parsed.
				ASN1Object obj_contextspecific = null;
				// obj_asn1RevInfoSequence.getComponentAt(0) CRL Response tagged for getting CRL Response List							
				try{
					// The first component is examined for CRLs and every component for OCSP
					// responses. Context tag 0 means it wraps a list of CRLs, and tag 1 a list of
					// OCSP responses, so both kinds can be read.
					if ((obj_asn1RevInfoSequence.getComponentAt(0) != null) && (obj_asn1RevInfoSequence.getComponentAt(0).getAsnType().getTag() == 0))
					{
						// The wrapped sequence is the tagged object's only child; each of its
						// elements is encoded back to DER and parsed into an X509CRL.
						obj_contextspecific = obj_asn1RevInfoSequence.getComponentAt(0).getComponentAt(0);
						for (int t = 0; t < obj_contextspecific.countComponents(); t++)
						{
							X509CRL obj_crlResponse = new X509CRL(new ASN1(obj_contextspecific.getComponentAt(t)).toByteArray());
							obj_VecRevocationInfoCRL.add(obj_crlResponse);
						}
					}
					// obj_asn1RevInfoSequence.getComponentAt(0) OCSP Response tagged for getting OCSP Response List			
					for (int c = 0; c < obj_asn1RevInfoSequence.countComponents(); c++)
					if ((obj_asn1RevInfoSequence.getComponentAt(c) != null) && (obj_asn1RevInfoSequence.getComponentAt(c).getAsnType().getTag() == 1))
					{
						// Each element of a tag-1 sequence is encoded back to DER and parsed as an
						// OCSP response.
						obj_contextspecific = obj_asn1RevInfoSequence.getComponentAt(c).getComponentAt(0);
						for (int t = 0; t < obj_contextspecific.countComponents(); t++)
						{
							OCSPResponse obj_ocspResponse = new OCSPResponse(new  ASN1 (obj_contextspecific.getComponentAt(t)).toByteArray());
							obj_VecRevocationInfoOCSP.add(obj_ocspResponse);
						}
					}
				}catch(ArrayIndexOutOfBoundsException aiobEx)
				{
					// An out-of-range component index ends the gathering early; items already
					// gathered are kept and the path validation still runs.
					m_objLogger.logDebug("CRL not exist in revocationInfo sequence , getting the OCSP response from revocationInfo sequence");
				}	
			}
			else
			{
				m_objLogger.logInfo("Signature does not contain revocation information");
				
			}
								
			//validate path using the revocation info provided in signature
			ASC_VerificationProfileVO obj_verificationProfileVO = ASC_BootStrap.getVerificationProfile(m_strProfileID);
			// An unknown profile ID logs and returns false without storing ADES_T_RI.
			if (obj_verificationProfileVO != null)
			{
				obj_verificationProfileVO.getProfileAttributes();
				
				ASC_CertificatePathValidatorRequestVO obj_certPathValidatorRequestVO = new ASC_CertificatePathValidatorRequestVO();
				// The target is the chain taken from the timestamp token, not the signer chain of
				// the XML signature.
				obj_certPathValidatorRequestVO.setTargetCertificateChain(a_objCertSignerCertChain);
				obj_certPathValidatorRequestVO.setUseProvidedRevocationInfo(true);				
				obj_certPathValidatorRequestVO.setProvidedCrls(obj_VecRevocationInfoCRL);
				obj_certPathValidatorRequestVO.setProvidedOcsps(obj_VecRevocationInfoOCSP);
				// BASIC mode is fixed here, and none of the profile's policy or name settings are
				// applied, unlike the C-level validation.
				obj_certPathValidatorRequestVO.setPathValidaionMode("BASIC");
				
				ASC_CertificatePathValidator obj_certPathValidator = new ASC_CertificatePathValidator(obj_certPathValidatorRequestVO);
				obj_certPathValidator.setLogManager(m_objLogger);
				obj_certPathValidator.validate();
				ASC_CertificatePathValidatorResponseVO obj_certificatePathValidatorResponseVO = obj_certPathValidator.getResponse();
				
				// Replaces any earlier ADES_T_RI entry from another timestamp's check.
				m_htDetails.put("ADES_T_RI", obj_certificatePathValidatorResponseVO);
								
				// The validator's status alone decides the result.
				return obj_certificatePathValidatorResponseVO.getStatus();
			}
			else
			{
				m_objLogger.logInfo("Invalid Profile : "+m_strProfileID);
			}
		}
		else
		{
			m_objLogger.logInfo("Signature does not contain revocation information");			
		}
		// Reached for a null attribute or an unknown profile.
		return false;
	}// End of verifyTimestampRevocationInfo method


	/**
	 * This method gets the date of signing from the signature.
	 * 
	 * @return The signature time.
	 */
	public Date getSigningTime()
	{
		return m_dtSigningTime;
	}// End of getSigningTime() method

	/**
	 * This method gets the date of signature time stamp from the signature.
	 * 
	 * @return The signature time stamp time.
	 */
	public Date getSignatureTimeStampTime()
	{
		// Read again from the first signature timestamp on every call, so a value is available
		// even if verifySignatureTimeStamp was never called.
		if((m_lstSignatureTimeStamp != null) && (m_lstSignatureTimeStamp.size() > 0))
		{							
			SignatureTimeStamp obj_signatureTimestamp = (SignatureTimeStamp) m_lstSignatureTimeStamp.get(0);
			TSPTimeStampToken obj_timeStampToken = (TSPTimeStampToken) obj_signatureTimestamp.getTimeStampToken();
			Date obj_dtTokenTime = obj_timeStampToken.getTime();
			// Also updates the cached field; with no signature timestamp the field keeps its old
			// value, null unless set before.
			m_dtSignatureTimeStampTime = obj_dtTokenTime; 
		}		
		return m_dtSignatureTimeStampTime;
	}// End of getSignatureTimeStampTime() method

	/**
	 * This method gets the type of signature.
	 * 
	 * @return type of the signature.
	 */
	public String getSignatureType()
	{
		// The checks run from lowest to highest level and each match overwrites the one before, so
		// the highest level present wins. A signature with a signature timestamp and an archive
		// timestamp gives "XML_SIG_XADES_A" even without C-level refs. When no check matches, null
		// is returned.
		if (m_objBesVO != null)
		{
			m_strSignatureType = "XML_SIG_XADES_BES";
		}
		if (m_objEpesDetail != null)
		{
			m_strSignatureType = "XML_SIG_XADES_EPES";
		}
		if ((m_lstSignatureTimeStamp != null) && (m_lstSignatureTimeStamp.size() > 0))
		{
			m_strSignatureType = "XML_SIG_XADES_T";
		}
		if ((m_objCompleteRevocationRefs != null))
		{
			m_strSignatureType = "XML_SIG_XADES_C";
		}
		if ((m_lstSigAndRefsTimeStamp != null) && (m_lstSigAndRefsTimeStamp.size() > 0))
		{
			m_strSignatureType = "XML_SIG_XADES_X";
		}
		if ((m_lstRefsOnlyTimeStamp != null) && (m_lstRefsOnlyTimeStamp.size() > 0))
		{
			m_strSignatureType = "XML_SIG_XADES_X";
		}
		if ((m_objRevocationValues != null))
		{
			m_strSignatureType = "XML_SIG_XADES_X_L";
		}
		if ((m_lstArchiveTimeStamp != null) && (m_lstArchiveTimeStamp.size() > 0))
		{
			m_strSignatureType = "XML_SIG_XADES_A";
		}
		// Either type of X timestamp gives the same X result; revocation values give X_L whether
		// or not X timestamps exist.
		return m_strSignatureType;
	}// End of getSignatureType method

	/**
	 * This method sets the specific validity date for the signature
	 * 
	 */
	public void setValidityTime(Date a_dtValidityTime)
	{
		// Must be set before verifyUnsignedProperties to take effect; it is read only by the
		// C-level path validation, not by the timestamp checks.
		m_dtValidityTime = a_dtValidityTime;
	}// End of setValidityTime method

	/**
	 * This method returns no content for XAdES signatures.
	 * 
	 * @return null
	 */
	public byte[] getContent()
	{
		return null;
	}// End of getContent method

	/**
	 * This method gets the signer role from the signature.
	 * 
	 * @return The signer's role.
	 */
	public String getSignerRole()
	{
		// Values as read from the signature in process; null when absent or when process failed
		// before reading them.
		return m_strSignerRole;
	}

	/**
	 * This method gets the production place city information from the signature.
	 * 
	 * @return The production place city
	 */
	public String getProductionPlaceCity()
	{
		return m_strProductionPlaceCity;
	}

	/**
	 * This method gets the production place country name information from the signature.
	 * 
	 * @return The production place country name
	 */
	public String getProductionPlaceCountryName()
	{
		return m_strProductionPlaceCountryName;
	}

	/**
	 * This method gets the production place postal code information from the signature.
	 * 
	 * @return The production place postal code
	 */
	public String getProductionPlacePostalCode()
	{
		return m_strProductionPlacePostalCode;
	}

	/**
	 * This method gets the production place state or province information from the signature.
	 * 
	 * @return The production place state or province
	 */
	public String getProductionPlaceStateOrProvince()
	{
		return m_strProductionPlaceStateOrProvince;
	}
	
	public String getLocation()
	{
		return null;
	}
}// End of class

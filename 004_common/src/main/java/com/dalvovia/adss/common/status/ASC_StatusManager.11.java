package com.dalvovia.adss.common.status;
import com.dalvovia.adss.common.crlmanager.stream.ASC_X509CRL;
import com.dalvovia.adss.common.crlmanager.stream.ASC_X509CRLProcessor;
import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.database.CachedCrl;
import com.dalvovia.adss.database.CrlMaster;
import com.dalvovia.adss.database.TrustedAuthority;
import com.dalvovia.common.api.ldap.ASC_LdapSearch;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.asn1.ObjectID;
import iaik.asn1.structures.AccessDescription;
import iaik.security.provider.IAIK;
import iaik.x509.RevokedCertificate;
import iaik.x509.V3Extension;
import iaik.x509.X509CRL;
import iaik.x509.X509Certificate;
import iaik.x509.extensions.AuthorityInfoAccess;
import iaik.x509.stream.RevokedCertificatesCRLListener;
import iaik.x509.stream.X509CRLStream;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.security.Security;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

public class ASC_StatusManager
{
	/**
	 * This value is compared with each OCSP status detail in isAlertRequired to count failed
	 * responders.
	 */
	public static int CERTIFICATE_INDETERMINATE = 3;
	/** Hashtable of trusted authorities <br> Key - (X509Certificate)cert <br>Value - (TrustedAuthority) details Object */
	private static Hashtable m_htTrustedAuhorities = null;
	/**
	 * Method to download CRL from LDAP resource address.
	 * 
	 * @param a_strLdapAddress
	 *        LDAP resource address.
	 * @param a_iTimeOut
	 *        Time out value of LDAP connection in seconds (not used; a fixed value of 60 is applied).
	 * @return byte[] CRL/ARL from the LDAP.
	 * @throws Exception
	 *         Exception while downloading CRL via LDAP.
	 */
	public byte[] downloadCRLFromLDAP (String a_strLdapAddress, int a_iTimeOut) throws Exception
	{
		byte[] byte_arrCRL = null;
		try
		{
			ASC_LdapSearch obj_ldapSearch = new ASC_LdapSearch (a_strLdapAddress, false, 60);
			obj_ldapSearch.connect ();

			if (obj_ldapSearch.doSearch ())
			{
				m_objLogManager.logDebug ("Getting CRLs");
				Vector v_fetchedCRLs = obj_ldapSearch.getCRLsByArrayOfByteArray ();

				// Only the first CRL returned by the search is used. ARLs are read only when no
				// CRL entry is present, so a CRL always wins over an ARL at the same address.
				if (v_fetchedCRLs != null && v_fetchedCRLs.size () > 0)
					byte_arrCRL = (byte[]) v_fetchedCRLs.elementAt (0);

				if (byte_arrCRL == null)
				{
					m_objLogManager.logDebug ("Getting ARLs");
					Vector v_fetchedARLs = obj_ldapSearch.getARLsByArrayOfByteArray ();

					if (v_fetchedARLs != null && v_fetchedARLs.size () > 0)
						byte_arrCRL = (byte[]) v_fetchedARLs.elementAt (0);
				}
			}
			else
			{
				m_objLogManager.logInfo ("No entry found on LDAP specified resource URL : " + a_strLdapAddress);
				byte_arrCRL = null;
			}
		}
		catch (Exception ex)
		{
			// The failure is logged and not rethrown. Callers get null both when the entry is
			// missing and when the download fails, and cannot tell the two apart.
			m_objLogManager.logInfo ("Failed to download CRL from LDAP/LDAPS resource address '" + a_strLdapAddress + "'. " + ex.getMessage ());
			m_objLogManager.logException (ex.getMessage (), ex);
		}
		return byte_arrCRL;
	}
	private boolean isValidCRL (X509CRL a_objX509CRL)
	{
		Date obj_currentDate = new Date ();
		// The window is strict at both ends. A CRL with no nextUpdate is never valid, and a time
		// equal to thisUpdate or nextUpdate counts as outside. For example, thisUpdate 10:00 and
		// nextUpdate 18:00 accept 10:00:01 to 17:59:59.
		if (a_objX509CRL.getNextUpdate () != null && a_objX509CRL.getThisUpdate ().before (obj_currentDate) && obj_currentDate.before (a_objX509CRL.getNextUpdate ()))
			return true;
		return false;
	}

	/**
	 * This method extracts first OCSP responder address specified in the AIA extension of the certificate.
	 * 
	 * @param a_cert
	 *        Certificate.
	 * @return First OCSP responder address found in the AIA extension of the certificate.
	 */
	private String getAiaAddressFromCertificate (X509Certificate a_cert)
	{
		String str_AiaAddress = null;
		try
		{
			AuthorityInfoAccess obj_AuthorityInfoAccess = (AuthorityInfoAccess) a_cert.getExtension (AuthorityInfoAccess.oid);

			if (obj_AuthorityInfoAccess != null)
			{
				Enumeration obj_Enumeration = obj_AuthorityInfoAccess.getAccessDescriptions ();

				if (obj_Enumeration != null)
				{
					int i_count = 0;
					while (obj_Enumeration.hasMoreElements ())
					{
						AccessDescription objAccessDescription = (AccessDescription) obj_Enumeration.nextElement ();

						if (objAccessDescription != null && objAccessDescription.getAccessMethod () != null)
						{
							// Only the first access description with the OCSP method and a named
							// location is returned. Others are ignored, and null means none was
							// found.
							if (objAccessDescription.getAccessMethod ().equals (ObjectID.ocsp) && objAccessDescription.getAccessLocation () != null && objAccessDescription.getAccessLocation ().getName () != null)
							{
								str_AiaAddress = objAccessDescription.getAccessLocation ().getName ().toString ().trim ();
								break;
							}
						}
					}
				}
			}
			else
			{
				m_objLogManager.logInfo ("Certifiate [" + a_cert.getSubjectDN ().toString () + "] doesn contain AIA extension");
			}
		}
		catch (Exception ex)
		{
			// Parse failures are logged and give null, the same result as a certificate with no
			// matching entry.
			m_objLogManager.logException ("Failed to get/parse AIA extension", ex);
		}
		return str_AiaAddress;
	}
	/**
	 * This method extracts CA's issuer certificate address specified in the AIA extension of the certificate.
	 * 
	 * @param a_cert
	 *        Certificate.
	 * @return First CA issuers address found in the AIA extension of the certificate.
	 */
	private String getCertAuthorityIssuerAddressFromCertificateAIA (X509Certificate a_cert)
	{
		String str_AiaAddress = null;
		try
		{
			AuthorityInfoAccess obj_AuthorityInfoAccess = (AuthorityInfoAccess) a_cert.getExtension (AuthorityInfoAccess.oid);

			if (obj_AuthorityInfoAccess != null)
			{
				Enumeration obj_Enumeration = obj_AuthorityInfoAccess.getAccessDescriptions ();
				if (obj_Enumeration != null)
				{
					int i_count = 0;
					while (obj_Enumeration.hasMoreElements ())
					{
						AccessDescription objAccessDescription = (AccessDescription) obj_Enumeration.nextElement ();

						if (objAccessDescription != null && objAccessDescription.getAccessMethod () != null)
						{
							// As above, but for the caIssuers method. Only the first match is
							// returned.
							if (objAccessDescription.getAccessMethod ().equals (ObjectID.caIssuers) && objAccessDescription.getAccessLocation () != null && objAccessDescription.getAccessLocation ().getName () != null)
							{
								str_AiaAddress = objAccessDescription.getAccessLocation ().getName ().toString ().trim ();
								break;
							}
						}
					}
				}
			}
			else
			{
				m_objLogManager.logInfo ("Certifiate [" + a_cert.getSubjectDN ().toString () + "] doesn contain AIA extension");
			}
		}
		catch (Exception ex)
		{
			m_objLogManager.logException ("Failed to get/parse AIA extension", ex);
		}
		return str_AiaAddress;
	}
	/**
	 * Method to check the revoked certificate, exists in the CRL Stream or not.
	 * 
	 * @param a_certTarget
	 *        Certificate.
	 * @param a_byteArrCrl
	 *        CRL in byte array.
	 * @return boolean flag
	 * @throws Exception
	 *         Exception while getting revoked certificate from CRL.
	 */
	public boolean checkCertificateExistInCRL (X509Certificate a_certTarget, byte[] a_byteArrCrl) throws Exception
	{
		boolean b_certExist = false;
		try
		{
			// The listener is given only the target certificate, so the streamed parse keeps just
			// the entry for that certificate. A large CRL is never built in memory as a whole.
			RevokedCertificatesCRLListener listener = new RevokedCertificatesCRLListener (new X509Certificate[]
			{a_certTarget}, null);

			X509CRLStream obj_crlStream = new X509CRLStream (listener);
			obj_crlStream.parse (new ByteArrayInputStream (a_byteArrCrl));
			Hashtable revCertsTable = listener.getRevokedCertificates ();

			RevokedCertificate obj_revokedCert = null;
			// Get the Revoked certificate if exists
			if (revCertsTable != null)
			{
				// The revoked-certificates table is keyed by the certificate object handed to the
				// listener, so the lookup must use the same target.
				obj_revokedCert = (RevokedCertificate) revCertsTable.get (a_certTarget);
			}
			// If Revoked certificate exist in Hashtable, then set cert revocation
			// date and revocation reason.
			if (obj_revokedCert != null)
			{
				// The revocation date and reason fields are written only when the target is found
				// on the CRL. A call that finds nothing leaves whatever an earlier call stored
				// there.
				b_certExist = true;
				// Revocation date of revoked cerificate.
				if (obj_revokedCert.getRevocationDate () != null)
				{
					m_dtRevocationDate = obj_revokedCert.getRevocationDate ();
				}
				// Extract the extension of Revoked certificate
				ObjectID obj_ReasonCode = new ObjectID ("2.5.29.21");
				V3Extension obj_extReasonCode = obj_revokedCert.getExtension (obj_ReasonCode);
				// if revocation code for Revoked certificate exist.
				if (obj_extReasonCode != null)
				{
					// Revocation reason
					m_strRevocationReason = obj_extReasonCode.getName ();
					// Revocation reason code
					if (obj_extReasonCode.getObjectID () != null)
					{
						m_strRevocationReasonCode = obj_extReasonCode.getObjectID ().getID ();
					}
				}
			}
		}
		catch (Exception ex)
		{
			// Any parse failure, including null or malformed CRL bytes, surfaces as this single
			// wrapped exception. The cause is kept.
			throw new Exception ("Failed to check certificate revocation from CRL", ex);
		}
		return b_certExist;
	}
	/** Object to log exception,errors,info & debug messages into/in given file. */
	private static ASC_LogManager m_objLogManager = null;
	/** Historical date for which validation is required */
	private Date m_dtHistoricalValidationDateTime = null;
	/** Target certificate to be validated. */
	private X509Certificate m_certTargetCertificate = null;
	/** Issuer/CA certificate. */
	private X509Certificate m_certIssuerCertificate = null;
	/** Flag indicating whether revocation of the responder chain is checked. */
	private boolean m_bResponderChainRevocation;
	private ASC_StatusDetail obj_StatusDetail = null;
	/** The Vector to hold object of type StatusDetails.To check the alert is required or not. */
	Vector m_vStatusDetail = new Vector ();
	/**
	 * This flag is used to indicate that historic revocation check will be performed using CRL.
	 */
	boolean b_isHistoricalCrlRevocation = true;
	/** Cached CRLs for non-registered CAs. */
	private static Hashtable m_objHtNonRegisteredCaCRL;
	/** Cached OCSP responses for non-registered CAs. */
	private static Hashtable m_objHtNonRegisteredCaOCSP;
	/**
	 * This method will return a vector of type  <b>StatusDetails </b> object
	 * 
	 * @return Vector containing all information regarding certificate status
	 */
	public Vector getStatusDetails ()
	{
		return m_vStatusDetail;
	}
	/**
	 * Source of revocation information. Possible sources are <br>
	 * 1) OCSP <br>
	 * 2) CRL
	 */
	private String m_strRevocationSource = null;
	/**
	 * Method to get the source of revocation information.
	 * 
	 * @return String containing the name of certificate status source property
	 */
	public String getRevocationSource ()
	{
		return m_strRevocationSource;
	}

	/** Revocation date */
	private Date m_dtRevocationDate = null;
	/** Revocation reason */
	private String m_strRevocationReason = null;
	/** Revocation reason code. */
	private String m_strRevocationReasonCode = null;
	/**
	 * method to get revocation date in the form of date
	 * 
	 * @return a Date representing certificate revocation date
	 */
	public Date getRevocationDate ()
	{
		return m_dtRevocationDate;
	}
	/**
	 * method to get revocation reason in the form of String
	 * 
	 * @return a String representing certificate revocation reason
	 */
	public String getRevocationReason ()
	{
		return m_strRevocationReason;
	}
	/**
	 * method to get revocation reason code in the form of String
	 * 
	 * @return a String representing certificate revocation reason code
	 */
	public String getRevocationReasonCode ()
	{
		return m_strRevocationReasonCode;
	}

	/**
	 * Method to get the CRL as String.
	 * 
	 * @return CRL
	 */
	public String getCRLAsString ()
	{
		Date dt_CurentDateTime = new Date ();
		/* Reading CRL for Target certificate */

		TrustedAuthority obj_TrustedAuthority = (TrustedAuthority) m_htTrustedAuhorities.get (m_certIssuerCertificate);
		if (obj_TrustedAuthority == null)
		{
			m_objLogManager.logInfo ("Certificate [" + m_certTargetCertificate + "] not trusted");
			return null;
		}
		String strCaFriendlyName = obj_TrustedAuthority.getId ();
		CachedCrl obj_CachedCrl = null;
		try
		{
			// This asks for the latest CRL at the current time, not at
			// m_dtHistoricalValidationDateTime.
			obj_CachedCrl = getLatestHistoricalCrlInfo (strCaFriendlyName, dt_CurentDateTime);
		}
		catch (Exception ex)
		{
			m_objLogManager.logException ("Failed to get CRL", ex);
			return null;
		}
		if (obj_CachedCrl != null)
		{
			try
			{
				return obj_CachedCrl.getCrl ();
			}
			catch (Exception ex)
			{
				m_objLogManager.logException ("Failed to get CRL", ex);
				return null;
			}
		}
		return null;
	}
	/**
	 * Method to get the CRL byte array.
	 * 
	 * @return CRL byte array
	 */
	private byte[] m_byteArrCRL = null;
	public byte[] getCRL ()
	{
		// The flag starts as true, so by default the stored m_byteArrCRL is returned. The
		// cached-CRL lookup runs only when historical CRL revocation is off.
		if (!b_isHistoricalCrlRevocation)
		{
			Date dt_CurentDateTime = new Date ();
			/* Reading CRL for Target certificate */

			TrustedAuthority obj_TrustedAuthority = (TrustedAuthority) m_htTrustedAuhorities.get (m_certIssuerCertificate);
			if (obj_TrustedAuthority == null)
			{
				m_objLogManager.logInfo ("Certificate [" + m_certTargetCertificate + "] not trusted");
				return null;
			}
			String strCaFriendlyName = obj_TrustedAuthority.getId ();
			CachedCrl obj_CachedCrl = null;
			try
			{
				obj_CachedCrl = getLatestHistoricalCrlInfo (strCaFriendlyName, dt_CurentDateTime);
			}
			catch (Exception ex)
			{
				m_objLogManager.logException ("Failed to get CRL", ex);
				return null;
			}
			if (obj_CachedCrl != null)
			{
				try
				{
					// The cached CRL is held encoded. This getter decodes it to bytes, while
					// getCRLAsString returns it as stored.
					return ASC_Util.decode (obj_CachedCrl.getCrl ());
				}
				catch (Exception ex)
				{
					m_objLogManager.logException ("Failed to get CRL", ex);
					return null;
				}
			}
		}
		// This field is also reached when historical revocation is off but no cached CRL exists
		// for the CA.
		return m_byteArrCRL;
	}
	/**
	 * Method to get the OCSP request byte array.
	 * 
	 * @return OCSP request byte array
	 */
	private byte[] m_byteArrOcspRequest = null;
	public byte[] getOcspRequest ()
	{
		return m_byteArrOcspRequest;
	}
	/**
	 * Method to get the OCSP response byte array.
	 * 
	 * @return OCSP response byte array
	 */
	private byte[] m_byteArrOcspResponse = null;
	public byte[] getOcspResponse ()
	{
		return m_byteArrOcspResponse;
	}

	/** CRL Address.*/
	private String m_strCrlAddress = null;
	/**
	 * Method to get CRL Address.
	 * 
	 * @return CRL Address
	 */
	public String getCrlAddress ()
	{
		return m_strCrlAddress;
	}
	/** OCSP responder address.*/
	private String m_strOcspAddress = null;
	
	/**
	 * This method returns OCSP address.
	 * 
	 * @return OCSP address
	 */
	public String getOcspAddress ()
	{
		return m_strOcspAddress;
	}

	/** Field to hold the CRL number. */
	private String m_strCrlNo;
	/**
	 * Method to get CRL Number.
	 * 
	 * @return CRL Number
	 */
	public String getCrlNo ()
	{
		return m_strCrlNo;
	}
	/** Field to hold the CRL thisUpdate date. */
	private Date m_dtThisUpdate;
	/**
	 * Method to get CRL This Update Date.
	 * 
	 * @return CRL thisUpdate
	 */
	public Date getThisUpdate ()
	{
		return m_dtThisUpdate;
	}
	
	/** Field to hold the CRL nextUpdate date. */
	private Date m_dtNextUpdate;
	/**
	 * Method to get CRL Next Update Date.
	 * 
	 * @return CRL nextUpdate
	 */
	public Date getNextUpdate ()
	{
		return m_dtNextUpdate;
	}

	public void setHistoricalValidationDateTime (Date a_dtHistoricalValidationDateTime)
	{
		m_dtHistoricalValidationDateTime = a_dtHistoricalValidationDateTime;
	}

	/** Field to hold the list of OcspResponder Address. */
	private Vector m_vAllOcspResponderAddress = null;
	private int i_certificateStatus;

	/**
	 * This method will return vector of Ocsp Responder Address.
	 * 
	 * @return Vector
	 */
	public Vector getAllOCSPResponderAddresses ()
	{
		return m_vAllOcspResponderAddress;
	}
	private static HashMap<String, ASC_CrlInfoVO> m_hmCacheCrlData = new HashMap<String, ASC_CrlInfoVO>();
	/**
	 * This is setter method of certificate status
	 * 
	 * @param a_iStatus
	 */

	public void setCertStatus (int a_iStatus)
	{
		i_certificateStatus = a_iStatus;
	}

	/**
	 * This is getter method of certificate status
	 * 
	 * @return certificate status
	 */

	public int getCertStatus ()
	{
		return i_certificateStatus;
	}
	/** Method to test the instance of StatusManger Class. */
	public static void main (String[] args) throws Exception
	{
		try
		{

			// The IAIK provider is registered before any certificate or CRL is parsed in this
			// routine.
			Security.addProvider (new IAIK ());
			X509Certificate obj_issuer1 = new X509Certificate (new FileInputStream ("E:/data/PKITS_data/certs/distributionPoint1CACert.crt"));
			iaik.x509.X509CRL obj = new iaik.x509.X509CRL (new FileInputStream ("E:/data/PKITS_data/crls/distributionPoint1CACRL.crl"));
			System.out.println (" nane " + obj_issuer1.getSubjectDN ().getName ());
			ASC_CrlParser obj_crlParser = new ASC_CrlParser (obj.getEncoded (), obj_issuer1);
			ASC_X509CRLProcessor obj_crlProcessor = new ASC_X509CRLProcessor (obj_crlParser);
			obj_crlProcessor.processCRL ();
			ASC_X509CRL obj_ascX509CRL = obj_crlProcessor.getX509CRL ();
			System.out.println (" CRL Issuer   " + obj_ascX509CRL.getIssuerDN ().getName ());
			System.out.println (" CRL No.   " + obj_ascX509CRL.getCRLNo ());
			System.out.println (" extensions   " + obj_ascX509CRL.getExtensions ().countExtensions ());
			System.out.println ("Status Manager Application Started...");
		}
		catch (Exception ex)
		{
			ex.printStackTrace ();
		}
	}
	/**
	 * method to check alert is required. <br>
	 * Returns true when every OCSP status detail has an indeterminate status.
	 */
	public boolean isAlertRequired ()
	{
		boolean bOcspResponderFail = false;
		int i_ocspResponderCount = 0;
		int i_ocspResponderFailCount = 0;
		Vector v_statusDetail = getStatusDetails ();
		for (int i = 0; i < v_statusDetail.size (); i++)
		{
			ASC_StatusDetail obj_StatusDetail = (ASC_StatusDetail) v_statusDetail.get (i);
			// Both loops filter on the same "OCSP" type test, so non-OCSP details affect neither
			// count.
			if (obj_StatusDetail.getType () == "OCSP")
				i_ocspResponderCount++;
		}
		for (int i = 0; i < v_statusDetail.size (); i++)
		{
			ASC_StatusDetail obj_StatusDetail = (ASC_StatusDetail) v_statusDetail.get (i);
			if (obj_StatusDetail.getType () == "OCSP" && obj_StatusDetail.getStatus () == CERTIFICATE_INDETERMINATE)
				i_ocspResponderFailCount++;
		}
		// With no OCSP details at all, both counts are 0, so an alert is reported. With three OCSP
		// details of which two are indeterminate, the counts differ and no alert is raised.
		if (i_ocspResponderCount == i_ocspResponderFailCount)
			bOcspResponderFail = true;

		return bOcspResponderFail;
	}
	/**
	 * method to get target certificate
	 * 
	 * @return target certificate
	 */
	public X509Certificate getTargetCertificate ()
	{
		return m_certTargetCertificate;
	}
	/**
	 * method to get issuer certificate
	 * 
	 * @return issuer certificate
	 */
	public X509Certificate getIssuerCertificate ()
	{
		return m_certIssuerCertificate;
	}
	/**
	 * method sets the responder chain revocation flag
	 * 
	 * @param a_bResponderChainRevocation
	 *        responder chain revocation flag
	 */
	public void setResponderChainRevocation (boolean a_bResponderChainRevocation)
	{
		m_bResponderChainRevocation = a_bResponderChainRevocation;
	}
	/**
	 * method returns the m_bResponderChainRevocation
	 * 
	 * @return m_bResponderChainRevocation
	 */
	public boolean isResponderChainRevocation ()
	{
		return m_bResponderChainRevocation;
	}

	/**
	 * This method returns Revocation Publisher CA profile settings for specified CA
	 * 
	 * @param a_strCaID
	 *        CA friendly name
	 * @return Revocation Publisher CA profile settings
	 */
	public ASC_RpProfileVO getRpCaProfileSettings (String a_strCaID)
	{
		return ASC_RpProfileSettingCache.getRevocationPublisherProfile (a_strCaID);
	}
	/**
	 * This method returns cached CRL for none registered CAs.
	 * 
	 * @return Cached CRL for none registered CAs.
	 */
	public static Hashtable getCachedCrlForNonRegistedCA ()
	{
		return m_objHtNonRegisteredCaCRL;
	}
	/**
	 * This method returns cached OCSP response for none registered CAs.
	 * 
	 * @return Cached OCSP response for none registered CAs.
	 */
	public static Hashtable getCachedOcspResponseForNonRegistedCA ()
	{
		return m_objHtNonRegisteredCaOCSP;
	}
	
	private String m_strAuthorityId;
	private String m_strCertSerial;
	
	/**
	 * Checks the revocation status of the serial number, using cached CRL data of the CA when it is enabled,
	 * otherwise the current CRL stored for the CA.
	 * 
	 * @return certificate status
	 */
	public ASC_CertStatusVO checkCertStatus ()
	{
		ASC_CertStatusVO obj_certStatus = null;
		// The cache is static and keyed by authority id, so all instances share one map.
		ASC_CrlInfoVO obj_crlInfoVO = (ASC_CrlInfoVO) (m_hmCacheCrlData.get (m_strAuthorityId));
		// The cache entry is used only when its status is ENABLE, compared case-insensitively. A
		// missing or disabled entry falls through to the CRL stored in the database.
		if ((obj_crlInfoVO != null) && (obj_crlInfoVO.getCrlStatus ().equalsIgnoreCase ("ENABLE")))
		{
			obj_certStatus = new ASC_CertStatusVO ();
			obj_certStatus.setSerialNo (m_strCertSerial);
			obj_certStatus.setRevocationStatus ("unknown");
			m_objLogManager.logInfo ("Checking revocation status of serial number '" + m_strCertSerial + "' using CRL of local CA : " + m_strAuthorityId);
			ASC_RevocationInfoVO obj_revocationInfoVO = null;
			// Revocation info is keyed by the serial string exactly as held in m_strCertSerial. A
			// serial written in a different format misses and is reported as good.
			if (obj_crlInfoVO.getRevocationInfo ().get (m_strCertSerial) != null)
				obj_revocationInfoVO = (ASC_RevocationInfoVO) (obj_crlInfoVO.getRevocationInfo ().get (m_strCertSerial));
			obj_certStatus.setCrlNo (obj_crlInfoVO.getCrlNo ());
			obj_certStatus.setCrlResourceAddress (obj_crlInfoVO.getCrlResourceAddress ());
			obj_certStatus.setCrlStatus (obj_crlInfoVO.getCrlStatus ());
			obj_certStatus.setThisUpdate (obj_crlInfoVO.getThisUpdate ());
			obj_certStatus.setNextUpdate (obj_crlInfoVO.getNextUpdate ());
			if (obj_revocationInfoVO != null)
			{
				// On a hit, the serial stored in the revocation entry replaces the requested one
				// in the result.
				obj_certStatus.setSerialNo (obj_revocationInfoVO.getSerialNumber ());
				obj_certStatus.setRevocationStatus ("revoked");
				obj_certStatus.setRevocationDate (obj_revocationInfoVO.getRevocationDate ());
				obj_certStatus.setReasonCode (obj_revocationInfoVO.getRevocationReason ());
			}
			else
			{
				obj_certStatus.setSerialNo (m_strCertSerial);
				obj_certStatus.setRevocationStatus ("good");
			}
		}
		else
		{
			obj_certStatus = checkCertStatusFromCurrentCRL ();
			// Good certificates and those on hold (reason code 6) are re-checked in real time when enabled
			if (obj_certStatus.getRevocationStatus ().equals ("good") || obj_certStatus.getRevocationStatus ().equals ("revoked") && obj_certStatus.getReasonCode ()==6)
			{
				// Real-time checking is looked up per authority id on every call that reaches this
				// point.
				boolean b_isRealTimeEnabled = (Boolean.valueOf(ASC_StatusManager.isRealTimeRevocationRequired(this.m_strAuthorityId))).booleanValue();
				if (b_isRealTimeEnabled)
				{
					checkRealTimeRevStatus(obj_certStatus, m_strAuthorityId);
				}
			}
		}
		return obj_certStatus;
	}
	
	private ASC_CertStatusVO checkCertStatusFromCurrentCRL ()
	{

		m_objLogManager.logInfo ("Checking revocation status of serial number '" + m_strCertSerial + "' using CRL of local CA : " + m_strAuthorityId);
		String strCacheCRLDetailTableName = null;
		CrlMaster obj_CaCrlMasterSetting = null;
		ASC_CommonDAO obj_CommonDAO = null;
		ASC_CertificateStatus obj_revokeStatus = null;

		ASC_CertStatusVO obj_certStatus = new ASC_CertStatusVO ();
		obj_certStatus.setSerialNo (m_strCertSerial);
		obj_certStatus.setRevocationStatus ("unknown");

		try
		{
			obj_CommonDAO = new ASC_CommonDAO ("ADSS.Module.COMMON");
			obj_CaCrlMasterSetting = obj_CommonDAO.getCaCurrentlyCrlMasterSetting (m_strAuthorityId);
			// A CRL number of "0" is treated the same as having no CRL. A null CRL number throws
			// inside the try and ends as unknown.
			if (obj_CaCrlMasterSetting != null && !(obj_CaCrlMasterSetting.getCrlNo ().equalsIgnoreCase ("0")))
			{
				obj_certStatus.setCrlNo (obj_CaCrlMasterSetting.getCrlNo ());
				obj_certStatus.setCrlResourceAddress (obj_CaCrlMasterSetting.getCrlAddress ());
				obj_certStatus.setCrlStatus (obj_CaCrlMasterSetting.getCrlStatus ());
				obj_certStatus.setThisUpdate (obj_CaCrlMasterSetting.getCrlThisUpdate ());
				obj_certStatus.setNextUpdate (obj_CaCrlMasterSetting.getCrlNextUpdate ());

				Date obj_currentDate = new Date ();
				// If current date time lies between CRL's thisUpdate and
				// nextUpdate date time then check revocation status of target
				// certificate else make status unknown.
				if (obj_CaCrlMasterSetting.getCrlThisUpdate ().before (obj_currentDate) && obj_currentDate.before (obj_CaCrlMasterSetting.getCrlNextUpdate ()))
				{
					strCacheCRLDetailTableName = obj_CaCrlMasterSetting.getCachedCrlDetailTable ();
					obj_revokeStatus = obj_CommonDAO.checkTargetCertificateRevocation (strCacheCRLDetailTableName, m_strCertSerial);
					if (obj_revokeStatus.isCertStatusRevoked ())
					{
						obj_certStatus.setRevocationStatus ("revoked");
						obj_certStatus.setRevocationDate (obj_revokeStatus.getRevocationDate ());
						obj_certStatus.setReasonCode (obj_revokeStatus.getRevocationReason ());
					}
					else
						obj_certStatus.setRevocationStatus ("good");
				}
				else
				{
					obj_certStatus.setRevocationStatus ("unknown");
					m_objLogManager.logInfo ("Current CRL for CA '" + m_strAuthorityId + "' has been expired or not yet valid. Revocation status of serial number '" + m_strCertSerial + "' is unknown");
				}
			}
			else
			{
				obj_certStatus.setRevocationStatus ("unknown");
				m_objLogManager.logInfo ("No CRL found for for CA '" + m_strAuthorityId + "'. Revocation status of serial number '" + m_strCertSerial + "' is unknown");
			}
		}
		catch (Exception ex)
		{
			// Any failure in the lookup or the database query yields unknown and never good.
			obj_certStatus.setRevocationStatus ("unknown");
			m_objLogManager.logException ("Failed to check revocation for serial number : " + m_strCertSerial, ex);
		}
		finally
		{
			// The session is closed even when the check fails. A failure to close is only logged
			// and does not change the status already computed.
			try
			{
				if (obj_CommonDAO != null)
					obj_CommonDAO.closeSession ("ADSS.Module.COMMON");
				obj_revokeStatus = null;
				obj_CaCrlMasterSetting = null;
			}
			catch (Exception ex)
			{
				obj_CommonDAO = null;
				m_objLogManager.logException ("Failed to close database session", ex);
			}
		}

		return obj_certStatus;
	}
}

package com.dalvovia.adss.common.cert;

import com.dalvovia.adss.common.ASC_EventLogger;
import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.common.alert.ASC_AlertManager;
import com.dalvovia.adss.common.crlmanager.ASC_CrlManager;
import com.dalvovia.adss.common.crlmanager.util.ASC_CrlDateUtil;
import com.dalvovia.adss.common.crlmanager.vo.ASC_CrlUpdateStatusVO;
import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.common.status.ASC_StatusManager;
import com.dalvovia.adss.database.IssuedCertificate;
import com.dalvovia.adss.database.LocalCertificateAuthority;
import com.dalvovia.adss.database.AttributeCertificate;
import com.dalvovia.adss.database.LocalAttributeAuthority;
import com.dalvovia.adss.database.TrustedAuthority;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.asn1.ObjectID;
import iaik.x509.RevokedCertificate;
import iaik.x509.X509CRL;
import iaik.x509.X509Certificate;
import iaik.x509.extensions.CRLNumber;
import iaik.x509.extensions.HoldInstructionCode;
import iaik.x509.extensions.ReasonCode;

import java.io.FileOutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.security.PrivateKey;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

/**
 * Implements Crl generation functionality.
 * 
 */
public class ASC_CrlGenerator 
{
	/**
	 * Defines Automatic CRL generation mode
	 */
	public static final String AUTOMATED="AUTOMATED";
	
	/**
	 * Defines Manual CRL generation mode
	 */
	public static final String MANAUAL="MANAUAL";
	
	/**
	 * An instance of ASC_CommonDAO for database related operations
	 */
	private ASC_CommonDAO m_objCommonDAO = null;
	
	/**
	 * An instance of ASC_KeyStoreManager for retrieving certificate and private key
	 */
	private ASC_KeyStoreManager m_objKeyStoreManager = null;
	
	/**
	 * An instance of SimpleDateFormat for Date formating operation
	 */
	private SimpleDateFormat m_dateFormatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
	
	/**
	 * Specifies the thisUpdateDate of the newly generated CRL
	 */
	private Date m_dateThisUpdate = null;
	
	/**
	 * Specifies the nextUpdateDate of the newly generated CRL 
	 */
	private Date m_dateNextUpdate = null;
	
	/**
	 * An instance of ASC_CrlGenerator
	 */
	private ASC_CrlGenerator m_objCrlGenerator = null;
	
	/**
	 * Specifies the CRL publishing mode
	 */
	private String m_strCrlPublishMode = null;
	
	/**
	 * Specifies the local location where the CRL is published
	 */
	private String m_strCrlPublishLocationLocal = null;
	
	/**
	 * Specifies the CRL publishing interval in minutes
	 */
	private String m_strCrlPublishInterval = null;
	
	/**
	 * Specifies the stored thisUpdate date of the CA's CRL
	 */
	private Date m_crlPublishThisUpdate = null;
	
	/**
	 * Specifies the stored nextUpdate date of the CA's CRL
	 */
	private Date m_crlPublishNextUpdate = null;
	
	/**
	 * Specifies the stored CRL Number of the CA's CRL
	 */
	private String m_strCrlPublishCrlNo = null;
	
	/**
	 * Specifies the CA certificate alias
	 */
	private String m_strCaSigningCertAlias = null;
	
	/**
	 * Specifies wether the CRL has been published or not
	 */
	private boolean m_bpublishCRL = false;
	
	/**
	 * Specifies the CRL generation mode. The available values are AUTOMATED or MANAUAL 
	 */
	private String m_generationMode = AUTOMATED;
	
	/**
	 * Specifies the local CA alias
	 */
	private String m_strCaAlias = null;
	
	/**
	 * The alias names a local attribute authority, whose CRL lists revoked attribute certificates
	 */
	private boolean m_bAttributeAuthority = false;
	
	/**
	 * An instance of ASC_LogManager for logging purposes
	 */
	ASC_LogManager m_objLogManager = null;
	
	/**
	 * Properties containing global settings
	 */
	private Properties m_propGlobalSettings = null;
	
	/**
	 * Constructor to create an ASC_CrlGenerator object
	 * @param a_strCaAlias Specifies the local CA alias
	 * @param a_objLogManager An instance of ASC_LogManager for logging purposes
	 * @throws Exception Throws exception in case of any error
	 */
     public ASC_CrlGenerator(String a_strCaAlias, ASC_LogManager a_objLogManager) throws Exception 
     {
		m_objLogManager = a_objLogManager;
		m_strCaAlias = a_strCaAlias;
				
		m_objLogManager.logInfo("Preparing CRL generation for CA : "+m_strCaAlias);
		
		try
		{
			// The session opened here stays open after a successful constructor. Only the finally
			// block of generateCRL closes it, so every generator built should be run through
			// generateCRL.
			m_objCommonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
			
			// Get the Global Settings
			m_propGlobalSettings = m_objCommonDAO.getGlobalSettings();
			
			// If no record exists for the alias, the first getter below fails, and the catch
			// closes the session before rethrowing.
			LocalCertificateAuthority obj_localCertificateAuthority = (LocalCertificateAuthority) m_objCommonDAO.getRecordForId(LocalCertificateAuthority.class, a_strCaAlias);
			
			if (obj_localCertificateAuthority == null)
			{
				// no local CA of that alias: a local attribute authority, which keeps no
				// this/next update dates
				LocalAttributeAuthority obj_localAttributeAuthority = (LocalAttributeAuthority) m_objCommonDAO.getRecordForId(LocalAttributeAuthority.class, a_strCaAlias);
				if (obj_localAttributeAuthority != null)
				{
					m_bAttributeAuthority = true;
					m_strCrlPublishMode = obj_localAttributeAuthority.getCrlPublishMode();
					m_strCrlPublishInterval = obj_localAttributeAuthority.getCrlPublishInterval();
					m_strCrlPublishLocationLocal = obj_localAttributeAuthority.getCrlPublishLocationLocal();
					m_strCrlPublishCrlNo = obj_localAttributeAuthority.getCrlNo();
					m_strCaSigningCertAlias = obj_localAttributeAuthority.getServiceCertificate().getId();
					m_objLogManager.logInfo("Attribute authority certificate alias : "+m_strCaSigningCertAlias);
					return;
				}
			}
			
			m_strCrlPublishMode = obj_localCertificateAuthority.getCrlPublishMode();
			m_objLogManager.logInfo("CRL publishing mode : "+m_strCrlPublishMode);
			
			m_strCrlPublishInterval = obj_localCertificateAuthority.getCrlPublishInterval();			
			m_objLogManager.logInfo("CRL publishing interval : "+m_strCrlPublishInterval);

			m_strCrlPublishLocationLocal = obj_localCertificateAuthority.getCrlPublishLocationLocal();
			m_objLogManager.logInfo("CRL publishing location : "+m_strCrlPublishLocationLocal);

			// This is held as text and parsed with Long.parseLong later. It is the number of the
			// last issued CRL, not the next one.
			m_strCrlPublishCrlNo = obj_localCertificateAuthority.getCrlNo(); //Populating with CRL Number
			m_objLogManager.logInfo("CRL Number : "+m_strCrlPublishCrlNo);

			m_crlPublishThisUpdate = obj_localCertificateAuthority.getCrlThisUpdate();		 //Populating with CRL issue Date
			m_objLogManager.logInfo("CRL ThisUpdate : "+m_crlPublishThisUpdate);
			
			m_crlPublishNextUpdate = obj_localCertificateAuthority.getCrlNextUpdate();       //Populating with CRL next update Date
			m_objLogManager.logInfo("CRL NextUpdate : "+m_crlPublishNextUpdate);
						
			// The signing key and certificate are later loaded by this service certificate id, not
			// by the CA alias itself.
			m_strCaSigningCertAlias = obj_localCertificateAuthority.getServiceCertificate().getId();
			m_objLogManager.logInfo("CA certificate alias : "+m_strCaSigningCertAlias);
		}
		catch(Exception ex)
		{
			// Any failure closes the session here, because the caller gets no object whose
			// generateCRL could close it.
			m_objLogManager.logException(ex.getMessage(), ex);
			if(m_objCommonDAO != null)
				m_objCommonDAO.closeSession("ADSS.Module.COMMON");
			throw ex;
		}		
	}
     
     /**
      * Returns the private key of the local CA
      * @param a_strCaAlias Specifies the local CA alias
      * @return The private key of the local CA
      * @throws Exception Throws exception in case of any error
      */
    public PrivateKey getCaPrivateKey(String a_strCaAlias) throws Exception
{
		return ASC_KeyStoreManager.getPrivateKey(a_strCaAlias, 0, null);
}
    
     /**
      * Returns the certificate of the local CA
      * @param a_strCaAlias Specifies the local CA alias
      * @return The certificate of the local CA
      * @throws Exception Throws exception in case of any error
      */
	public X509Certificate getCaCertificate(String a_strCaAlias) throws Exception
	{
		return ASC_KeyStoreManager.getCertificate(a_strCaAlias, 0);
	}
	
	/**
     * Returns a list of revoked/suspended certificates for a particular CA
     * @param a_strCaAlias  Specifies the alias of the local CA
     * @return a list of revoked/suspended certificates for a particular CA
     * @throws Exception Throws exception in case of any error
     */
	public List getAllRevokedCertificates(String a_strCaAlias) throws Exception
	{
		List revokeCertList;
		
		m_objLogManager.logDebug("Loading all revoked certificates entries");
		
		
		if (m_bAttributeAuthority)
			revokeCertList = m_objCommonDAO.getAllRevokedAttributeCertificates(a_strCaAlias);
		else
			revokeCertList = m_objCommonDAO.getAllRevokedCertificates(a_strCaAlias);
			                				
		return revokeCertList;
    }
	
	/**
     * Build X509CRL along with signature.
     * @param a_listRevokedCerts Specifies A list of RevokedCertificate objects
     * @param a_bFirstTimeOrUnPlanned Specifies wether CRL generation is FIRST TIME / UNPLANNED / SCHEDULED
     * @return X509CRL X509CRL along with signature
     * @throws Exception Throws exception in case of any error
     */
    private X509CRL buildX509CrlAndSign(List a_listRevokedCerts, boolean a_bFirstTimeOrUnPlanned) throws Exception
	{
		m_objLogManager.logInfo("Generating CRL...");
			
		Vector v_iaikRevokedCerts = null;		
		GregorianCalendar obj_calCurrentDateTime = new GregorianCalendar();		
		X509CRL obj_crl = null;
		
		m_objLogManager.logDebug("Populating RevokedCertificates");
		
		// A null or empty list still yields a signed CRL, just with no entries. In that case
		// v_iaikRevokedCerts stays null and the add loop below is skipped.
		if(a_listRevokedCerts!=null && !a_listRevokedCerts.isEmpty())
		{
			v_iaikRevokedCerts = new Vector();			
			
			// Loop on IssuedCertificate objects
			for(Iterator itrCerts = a_listRevokedCerts.iterator(); itrCerts.hasNext();)
			{
				// Every entry is decoded before the signing alias is checked, so one undecodable
				// certificate aborts the whole CRL. The revocation date is taken from
				// getLastUpdatedAt of the record.
				Object obj_entry = itrCerts.next();
				RevokedCertificate obj_iaikRevokedCert;
				IssuedCertificate obj_RevokedCert;
				if (obj_entry instanceof AttributeCertificate)
				{
					// attribute certificates are listed by their stored (hexadecimal) serial number;
					// the entry's revocation details are read the same way as for certificates
					AttributeCertificate obj_attributeCert = (AttributeCertificate) obj_entry;
					obj_RevokedCert = new IssuedCertificate();
					obj_RevokedCert.setRevocationReason(obj_attributeCert.getRevocationReason());
					obj_RevokedCert.setHoldInstructionCode(obj_attributeCert.getHoldInstructionCode());
					obj_iaikRevokedCert = new RevokedCertificate(new java.math.BigInteger(obj_attributeCert.getSerialNo().trim(), 16), obj_attributeCert.getLastUpdatedAt());
				}
				else
				{
				obj_RevokedCert = (IssuedCertificate) obj_entry;
				
				// Decode base64 encoded string
				byte[] byte_Revokedcert = ASC_Util.decode(obj_RevokedCert.getCertificate());
				
				// Build X509Certificate object from bytes
				X509Certificate obj_x509RevokedCert = new X509Certificate(byte_Revokedcert);
				
				// Build RevokedCertificate object with certificate and revocation date
				obj_iaikRevokedCert = new RevokedCertificate(obj_x509RevokedCert, obj_RevokedCert.getLastUpdatedAt());
				}
				
				// Set entry extension				
				int i_reasonCode = 0;
				
				// Reason names are matched case-insensitively. An unrecognised name, like a null
				// one, falls through to 0 (unspecified). Value 7 is never produced.
				if(obj_RevokedCert.getRevocationReason()!=null)
				{				
					if (obj_RevokedCert.getRevocationReason().equalsIgnoreCase("unspecified"))
						i_reasonCode = 0;
					else if (obj_RevokedCert.getRevocationReason().equalsIgnoreCase("keyCompromise"))
						i_reasonCode = 1;
					else if (obj_RevokedCert.getRevocationReason().equalsIgnoreCase("cACompromise"))
						i_reasonCode = 2;
					else if (obj_RevokedCert.getRevocationReason().equalsIgnoreCase("affiliationChanged"))
						i_reasonCode = 3;
					else if (obj_RevokedCert.getRevocationReason().equalsIgnoreCase("superseded"))
						i_reasonCode = 4;
					else if (obj_RevokedCert.getRevocationReason().equalsIgnoreCase("cessationOfOperation"))
						i_reasonCode = 5;
					else if (obj_RevokedCert.getRevocationReason().equalsIgnoreCase("removeFromCRL"))
						i_reasonCode = 8;
					else if (obj_RevokedCert.getRevocationReason().equalsIgnoreCase("privilegeWithdrawn"))
						i_reasonCode = 9;
					else if (obj_RevokedCert.getRevocationReason().equalsIgnoreCase("aACompromise"))
						i_reasonCode = 10;
					else if (obj_RevokedCert.getRevocationReason().equalsIgnoreCase("certificateHold"))
						i_reasonCode = 6;
				}		
				else
					i_reasonCode = 0;// default value
				
				// A ReasonCode extension is attached to every entry, including those with code 0.
				obj_iaikRevokedCert.addExtension(new ReasonCode(i_reasonCode));
				
				// Code 6 is certificateHold, and only held entries get a hold instruction.
				if (i_reasonCode == 6)
				{
					ObjectID obj_ObjectID = null;
					// With no stored instruction, the entry carries the reason code alone.
					if(obj_RevokedCert.getHoldInstructionCode() != null)
					{
						if (obj_RevokedCert.getHoldInstructionCode().equalsIgnoreCase("id-holdinstruction-none"))
							obj_ObjectID = HoldInstructionCode.holdInstructionNone;					
						if (obj_RevokedCert.getHoldInstructionCode().equalsIgnoreCase("id-holdinstruction-callissuer"))
							obj_ObjectID = HoldInstructionCode.holdInstructionCallIssuer;
						if (obj_RevokedCert.getHoldInstructionCode().equalsIgnoreCase("id-holdinstruction-reject"))
							obj_ObjectID = HoldInstructionCode.holdInstructionReject;
						
						
						HoldInstructionCode obj_holdInstructionCode = new HoldInstructionCode();
						obj_holdInstructionCode.setInstructionCode(obj_ObjectID);
						obj_iaikRevokedCert.addExtension(obj_holdInstructionCode);						
					}
				}
				
				// Add revoked certificate
				v_iaikRevokedCerts.add(obj_iaikRevokedCert);
			}
		}
		
		obj_crl = new X509CRL();
		// This is checked only after all entries are built. A blank or whitespace-only alias stops
		// generation before any key is loaded.
		if(m_strCaSigningCertAlias==null || m_strCaSigningCertAlias.trim().equalsIgnoreCase(""))
			throw new Exception("CA certificate alias not found");
		
		try
		{
			// Load the CA signing key and certificate
			PrivateKey obj_privateKeyCA = getCaPrivateKey(m_strCaSigningCertAlias.trim());
			
			X509Certificate obj_issuerCertCA = getCaCertificate(m_strCaSigningCertAlias.trim());
			
			// check the local CA Certificate validity
			m_objLogManager.logInfo("Checking CA certificate validity");
			
			try	{
				// This fails if the current time is outside the CA certificate's validity period,
				// so an expired or not-yet-valid CA cannot issue a CRL.
				obj_issuerCertCA.checkValidity();
			}
			catch (Exception ex){
				m_objLogManager.logInfo("");
				m_objLogManager.logException("CA Certificate '" + obj_issuerCertCA.getSubjectDN().toString() + "' is invalid", ex);
				throw ex;
			}
	
			// check the certificate revocation status based on global settings
			if(m_propGlobalSettings != null)
			{
				String str_localCertRevocationRequired = m_propGlobalSettings.getProperty("CHECK_INFRASTRUCTURE_CERTS_REVOCATION");
				// Only the value "true", in any case, enables this check. A missing setting skips
				// it.
				if(str_localCertRevocationRequired != null && str_localCertRevocationRequired.equalsIgnoreCase("true"))
				{	
					m_objLogManager.logInfo("Checking CA certificate revocation status");
					
					String strCertStatus="";
					ASC_StatusManager obj_statusManager = new ASC_StatusManager(obj_issuerCertCA);
					obj_statusManager.setLogManager(m_objLogManager);
					int i_revocationStatus = obj_statusManager.checkStatus();
					if (i_revocationStatus==ASC_StatusManager.CERTIFICATE_GOOD)
						strCertStatus = "GOOD"; 					
					else if (i_revocationStatus==ASC_StatusManager.CERTIFICATE_REVOKED)
						strCertStatus = "REVOKED";
					else
						strCertStatus="INDETERMINATE";
						
					// INDETERMINATE is treated like REVOKED: anything but GOOD stops generation.
					if (i_revocationStatus!=ASC_StatusManager.CERTIFICATE_GOOD)
						throw new Exception("Revocation status for CA certificate ["+obj_issuerCertCA.getSubjectDN().toString()+"] : "+strCertStatus);
				}				
			}
			
			// Set the issuer information
			obj_crl.setIssuerDN(obj_issuerCertCA.getSubjectDN());
								
			// Set signature algorithm
			Properties obj_systemProps = ASC_Util.getResourceBundle("system", null);
			String str_hashAlgo = obj_systemProps.getProperty("CRL_GENERATION_HASH_ALGO");
			// Without CRL_GENERATION_HASH_ALGO in the system bundle, the hash defaults to SHA1,
			// combined with the key's own algorithm.
			if(str_hashAlgo==null)
				str_hashAlgo = "SHA1";
			obj_crl.setSignatureAlgorithm(ASC_Util.convertToAlgorithmID(str_hashAlgo, obj_privateKeyCA.getAlgorithm()));
			
			// The stored number plus one becomes this CRL's number. updateCrlPublishingSetting
			// repeats the same increment, so both must change together. Example: stored "41" gives
			// CRL number 42, and 42 is written back. A null or non-numeric value throws here.
			long l_crlNumber = Long.parseLong(m_strCrlPublishCrlNo.trim());					
			l_crlNumber = l_crlNumber + 1;
			
			// Set CRL Number
			CRLNumber obj_crlNumber = new CRLNumber(BigInteger.valueOf(l_crlNumber));
			obj_crl.addExtension(obj_crlNumber);
			
			// Set ThisUpdate i.e. current date and time
			m_dateThisUpdate = obj_calCurrentDateTime.getTime();
			// thisUpdate is the moment the calendar was created at the start of this method, not
			// the time of signing.
			obj_crl.setThisUpdate(m_dateThisUpdate);
			
			// The interval is in minutes. Example: thisUpdate 10:00 with interval 60 gives
			// nextUpdate 11:00 for first-time or unplanned runs, and 11:05 for scheduled ones.
			int i_nextUpdateMinutes = Integer.parseInt(m_strCrlPublishInterval);
			
			// Scheduled generation gets 5 extra minutes beyond the publishing interval
			if (!a_bFirstTimeOrUnPlanned) {
				i_nextUpdateMinutes += 5;
			}
			
			// getTime above returned a separate Date, so moving the calendar here leaves
			// thisUpdate unchanged.
			obj_calCurrentDateTime.add(Calendar.MINUTE, i_nextUpdateMinutes);
			
			// NextUpdate i.e. current date and time plus publishing interval
			m_dateNextUpdate = obj_calCurrentDateTime.getTime();
			m_objLogManager.logDebug("CRL generation mode : "+m_generationMode);
			
			
			// In MANAUAL mode nextUpdate never moves earlier than the stored one. Example: a
			// manual CRL at 10:30 with interval 60 and stored nextUpdate 12:00 keeps 12:00.
			if(m_generationMode.equalsIgnoreCase(MANAUAL))
			{				
				Date tempNextUpdate = null;
				if(m_crlPublishNextUpdate != null && !m_crlPublishNextUpdate.equals(""))
				{
					tempNextUpdate = m_crlPublishNextUpdate;
					if(tempNextUpdate.after(m_dateNextUpdate))
						m_dateNextUpdate = tempNextUpdate;
				}
			}			
			obj_crl.setNextUpdate(m_dateNextUpdate);

			// Add v_iaikRevokedCerts into obj_crl
			if(v_iaikRevokedCerts!=null)
			{				
				for(Iterator itrRevCerts = v_iaikRevokedCerts.iterator(); itrRevCerts.hasNext();)
				{
					RevokedCertificate obj_iaikRevokedCertLocal = (RevokedCertificate) itrRevCerts.next();
					obj_crl.addCertificate(obj_iaikRevokedCertLocal);
				}				
			}			
			// Signing must come after every extension and entry is added, since the signature
			// covers them.
			obj_crl.sign(obj_privateKeyCA);
			
			m_objLogManager.logInfo("CRL generated for CA : ["+obj_issuerCertCA.getSubjectDN().toString()+"]");
			return obj_crl;
		}
		catch (Exception ex) {
			m_objLogManager.logException("CRL generation failed", ex);
			throw ex;
		}
	}

    /**
     * Publishes the CRL
     * @param a_strlocation Specifies location for CRL storage 
     * @param a_crl The CRL to be stored
     * @throws Exception Throws exception in case of any error
     */
	private void publishCRL(String a_strlocation, X509CRL a_crl) throws Exception
	{
		m_objLogManager.logDebug("Publishing CRL at : "+a_strlocation);
		
		FileOutputStream obj_osPublish = null;
		
		// This fails before opening any file when no location is configured.
		if(a_strlocation == null || a_strlocation.equalsIgnoreCase(""))
			throw new Exception("CRL publishing location not available");
		
		try
		{
			if(a_crl != null)
			{
				// This overwrites any existing file at the location. A null CRL only logs and
				// leaves the file untouched.
				obj_osPublish = new FileOutputStream(a_strlocation);
				a_crl.writeTo(obj_osPublish);
			}
			else
				m_objLogManager.logInfo("CRL published failed, CRL is NULL");
		}
		catch(Exception ex)
		{
			throw ex;
		}
		finally
		{
			try
			{
				// A failure while closing is swallowed, so it never masks the outcome of the
				// write.
				if(obj_osPublish != null)
					obj_osPublish.close();
			}
			catch(Exception ex){obj_osPublish = null;}
		}
	}
	
	/**
	 * Updates the CRL publishing setting in database
	 * @return Specifies wether CRL publishing setting has been update or not
	 * @throws Exception Throws exception in case of any error
	 */
	public boolean updateCrlPublishingSetting() throws Exception
	{		
		// This method returns true or throws; it never returns false.
		boolean b_CrlPublishingSettingUpdated = true;
		
		try
		{
			long l_crlNumber = Long.parseLong(m_strCrlPublishCrlNo.trim());
			l_crlNumber = l_crlNumber + 1;			
			String str_crlNumber = new Long(l_crlNumber).toString();
			
			// Stores the incremented number with the dates set by the last buildX509CrlAndSign, so
			// it must run after that build.
			if (m_bAttributeAuthority)
				m_objCommonDAO.updateAaCrlPublishingSetting(m_strCaAlias, str_crlNumber);
			else
				m_objCommonDAO.updateCrlPublishingSetting(m_strCaAlias, str_crlNumber, m_dateThisUpdate, m_dateNextUpdate);
		}
		catch (Exception ex)
		{
			m_objLogManager.logException("Failed to update the CRL information", ex);
			b_CrlPublishingSettingUpdated = false;
			throw ex;
		}
		
		return b_CrlPublishingSettingUpdated;
	}

	/**
	 * Generates the CRL
	 * @param a_bFirstTimeOrUnPlanned A boolean value representing wether CRL generation is FIRST TIME or UNPLANNED
	 */
	public void generateCRL(boolean a_bFirstTimeOrUnPlanned)
	{		
		// generateCRL never throws. Callers learn the outcome only from isCrlPublished.
		try
		{
			
			List list_RevokedCertsList = getAllRevokedCertificates(m_strCaAlias);			
			
			X509CRL obj_crl = buildX509CrlAndSign(list_RevokedCertsList, a_bFirstTimeOrUnPlanned);
			
			// The flag becomes true only after the settings update, the file publish and the
			// database store all succeed.
			m_bpublishCRL = false;
			// Settings are saved before the file is written. If publishing or storing then fails,
			// the stored CRL number and dates have already advanced.
			if(updateCrlPublishingSetting())
			{
				publishCRL(m_strCrlPublishLocationLocal, obj_crl);
				
				storeCrlInDB(obj_crl);			
				m_objLogManager.logDebug("CRL generated, published and stored in database");
				
				ASC_EventLogger.logEvent("CRL_PUBLISHING", "ADSS.Module.MANAGE_CAS", "ADSS.SubModule.MANAGE_CAS.CONFIGURE_LOCAL_CA", "INFORMATION", "CRL generated and published successfully", new Date());
				m_bpublishCRL = true;
			}
			else
			{
				ASC_EventLogger.logEvent("CRL_PUBLISHING", "ADSS.Module.MANAGE_CAS", "ADSS.SubModule.MANAGE_CAS.CONFIGURE_LOCAL_CA", "ERROR", "CRL generation/publishing failed", new Date());
				m_bpublishCRL = false;
				ASC_AlertManager.sendGeneralErrorAlert("Certification", "Failed to update CRL information", new Date(), new Exception("Failed to update CRL information"));
			}
		}
		catch (Exception ex)
		{
			m_bpublishCRL = false;
			m_objLogManager.logException("CRL generation/publishing failed", ex);
			// Issue with event or alert generation does not effect CRL process, so put in try/catch block
			try
			{
				// Failures from event logging or alerting are caught so they do not escape
				// generateCRL.
				ASC_EventLogger.logEvent("CRL_PUBLISHING", "ADSS.Module.MANAGE_CAS", "ADSS.SubModule.MANAGE_CAS.CONFIGURE_LOCAL_CA", "ERROR", "CRL generation/publishing failed : "+ex.getMessage(), new Date());
				ASC_AlertManager.sendGeneralErrorAlert("Certification", "CRL generation/publishing failed", new Date(), ex);
			}
			catch(Exception ex1)
			{
				m_bpublishCRL = false;
				m_objLogManager.logException(ex1.getMessage(), ex1);
			}			
		}
		finally
		{
			try
			{
				// Closes the session opened by the constructor, whatever the outcome.
				if(m_objCommonDAO != null)
					m_objCommonDAO.closeSession("ADSS.Module.COMMON");
			}
			catch(Exception ex)
			{
				m_bpublishCRL = false;
				m_objLogManager.logException(ex.getMessage(), ex);
			}
		}
	}	
	
		
	/**
	 * Stores the CRL in database
	 * @param a_crl The newly generated CRL
	 * @throws Exception Throws exception in case of any error
	 */
	public void storeCrlInDB(X509CRL a_crl) throws Exception 
	{
		ASC_CrlUpdateStatusVO obj_crlUpdateStatusVO = null;
		m_objLogManager.logDebug("Storing CRL in database");
		try {
			byte[] byte_crl = a_crl.toByteArray(); // convert X509CRL to byte array			
			X509Certificate obj_caCert = getCaCertificate(m_strCaSigningCertAlias.trim());
			
			// Get Trusted Authority
			ASC_CommonDAO obj_commonDAO = null;			
			String str_caFName = null;
			try {
				// This is a separate session, closed in its own finally, so the constructor's
				// session is left alone.
				obj_commonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
				// The trusted authority is matched by the encoded CA certificate, and the first
				// match supplies the friendly name.
				List obj_tas = obj_commonDAO.getRecordsForQuery(TrustedAuthority.class,"from TrustedAuthority where certificate LIKE '"+ASC_Util.encodeCertificate(obj_caCert)+"'");
				str_caFName = ((TrustedAuthority)obj_tas.get(0)).getId();
			} catch (Exception ex) {
				// On no match or any lookup error, the CRL cannot be stored without a friendly
				// name, so the error is logged and passed on.
				m_objLogManager.logException("Failed to load Trusted Authority", ex);
				throw ex;
			} finally {
				if (obj_commonDAO != null)
					obj_commonDAO.closeSession("ADSS.Module.COMMON");
			}
			
			m_objLogManager.logDebug("CA Friendly Name : "+str_caFName);
			ASC_CrlManager obj_CrlManager = new ASC_CrlManager(str_caFName);
			obj_CrlManager.setLogManager(m_objLogManager);			
			obj_CrlManager.setCrlResource("INTERNAL"); // Update CRL mode is internal because it is generated and stored in same module
			
			Properties obj_prop = new Properties();
			obj_prop.setProperty("MACHINE_NAME", InetAddress.getLocalHost().getHostName());		
			obj_prop.setProperty("CA_FRIENDLY_NAME", str_caFName);			
			obj_prop.setProperty("DATE", ASC_CrlDateUtil.composeNewDate(new Date()));
			obj_prop.setProperty("CRL_SIZE", String.valueOf(byte_crl.length));			
			obj_CrlManager.setCrlAlertDetails(obj_prop);
			
			obj_crlUpdateStatusVO = obj_CrlManager.processCRL(byte_crl, false);
			
			// Message type 1 is taken as success. Any other type is reported with the manager's
			// message.
			if(obj_crlUpdateStatusVO.getMessageType() == 1)
				m_objLogManager.logInfo("CRL updated in database");
			else
				throw new Exception("Failed to update CRL in database : "+obj_crlUpdateStatusVO.getMessage());
		} catch (Exception ex) {
			throw ex;
		}
		
	}	
	
	/**
	 * Returns boolean value representing wether CRL is published or not
	 * @return boolean value representing wether CRL is published or not
	 */
	/**
	 * Marks the alias as a local attribute authority; the constructor already sets this when the
	 * alias names no local CA.
	 */
	public void setAttributeAuthority(boolean a_bAttributeAuthority)
	{
		m_bAttributeAuthority = a_bAttributeAuthority;
	}

	public boolean isCrlPublished()
	{
		return m_bpublishCRL;
	}	
	
	/**
	 * Sets the CRL generation mode
	 * @param generationMode The mode of CRL generation
	 */
	public void setGenerationMode(String generationMode)
	{
		m_generationMode = generationMode;
	}
	
	/**
	 * Returns Date object after parsing specified string
	 * @param a_strDate Date in string format
	 * @return Date Date object
	 * @throws Exception Throws exception in case of any error
	 */
	public Date getDate(String a_strDate) throws Exception
	{
		// A new formatter is made per call, because SimpleDateFormat is not thread-safe. The
		// format is day first with a 24-hour clock.
		SimpleDateFormat obj_dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		return obj_dateFormat.parse(a_strDate);		
	}
	
}

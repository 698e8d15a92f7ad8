package com.dalvovia.adss.console.shared.dao;
import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.common.ASC_CommonUtil;
import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.common.cert.ASC_CertSafeSettingsVO;
import com.dalvovia.adss.common.cert.ASC_CrlGenerator;
import com.dalvovia.adss.common.cert.ca.ASC_CertificationAuthorityVO;
import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.common.keyvault.vo.ASC_KeyDeletionVO;
import com.dalvovia.adss.console.ASC_Form;
import com.dalvovia.adss.console.ASC_GenericConsoleDAO;
import com.dalvovia.adss.console.shared.mca.cert.ASC_IssuedCertificateForm;
import com.dalvovia.adss.database.CertificateProfileAttribute;
import com.dalvovia.adss.database.HardwareCryptoProfile;
import com.dalvovia.adss.database.IssuedCertificate;
import com.dalvovia.adss.database.IssuedCertificateDetail;
import com.dalvovia.adss.database.IssuedCertificatePK;
import com.dalvovia.adss.ras.client.api.v1.keypairs.ASC_DeleteKeyPairResponse;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import iaik.x509.X509Certificate;
import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import javax.servlet.http.HttpServletRequest;

/**
 * Data-access-object for console. This object will contain all functions that include data persistence.
 * 
 */
public class ASC_ConsoleDAO extends ASC_GenericConsoleDAO implements Serializable {

	/**
	 * A single static logger is shared by all instances of this DAO.
	 */
	static ASC_LogManager m_objLogManager	= new ASC_LogManager( ASC_ConsoleDAO.class );

        /**
	 * Revoke an issued certificate from local authority
	 * 
	 * @param a_objIssuedCertificate
	 *            IssuedCertificateDetail object
	 * @return True if certificate is successfully revoked; False otherwise
	 * @throws Exception
	 *             if any exception occurs
	 */
	public boolean revokeLocalCertificateForIssuedCertDetail(IssuedCertificateDetail a_objIssuedCertificate) throws Exception {
		boolean status = false;
		ASC_CommonDAO obj_commonDAO = null;
		try {

			obj_commonDAO = ASC_CommonDAO.getInstance( "ADSS.Module.COMMON" );

			// Revoke the issued certificate detail
			status = revokeIssuedCertificateDetail( a_objIssuedCertificate );
			m_objLogManager.logDebug( "Successfully revoked certificate with Serial#: "+ a_objIssuedCertificate.getSerialNo());
			obj_commonDAO.performRevocationOnCachedCrlDetailForICD( a_objIssuedCertificate,m_objLogger ); 
			// A new CRL is generated and published straight away only when the authority's flag is
			// "TRUE", compared case-insensitively. Otherwise the revocation waits for the next
			// regular CRL.
			if( a_objIssuedCertificate.getLocalCertificateAuthority() != null && a_objIssuedCertificate.getLocalCertificateAuthority().getCrlPublishCertRevocation().equalsIgnoreCase("TRUE") )
			{
				ASC_CrlGenerator obj_crlGenerator = new ASC_CrlGenerator( a_objIssuedCertificate.getLocalCertificateAuthority().getId(), m_objLogManager);
				m_objLogManager.logInfo("CRL publishing started at "
					+ new Date( System.currentTimeMillis() ));
				obj_crlGenerator.setGenerationMode( "MANAUAL" );
				obj_crlGenerator.generateCRL( true );
				
				if( obj_crlGenerator.isCrlPublished() )            		
				{
					m_objLogManager.logInfo("CRL published successfully");
					m_objLogManager.logInfo("CRL published at "
							+ new Date( System.currentTimeMillis() ) );
				}
				else{
					m_objLogManager.logInfo("Error publishing Crl");
				}
			}

		} catch( Exception ex ) {
			m_objLogManager.logException( ex.getMessage(), ex );
		} finally {
			// Closing the common module session in finally means it is released on every path. A
			// failure while closing is logged, not rethrown.
			try {
				if( obj_commonDAO != null ) {
					obj_commonDAO.clearSession();
					obj_commonDAO.closeSession( "ADSS.Module.COMMON" );
				}
			} catch( Exception e ) {
				m_objLogManager.logException( "Connection closing problem ", e );
			}
		}
		return status;
	}

        /**
	 * Revoke an IssuedCertificateDetail
	 * 
	 * @param a_certificateDetail
	 * 		  IssuedCertificateDetail object
	 * @return true if the IssuedCertificateDetail is revoked else false
	 * @throws Exception
	 *             if any exception occurs
	 */
	public boolean revokeIssuedCertificateDetail(IssuedCertificateDetail a_certificateDetail) throws Exception
	{
		boolean status = false;
		// A revocation here always stores status "REVOKED", reason "superseded", hold code "N/A"
		// and the current time as invalidity date.
		a_certificateDetail.setStatus( "Revoked".toUpperCase() );
		a_certificateDetail.setRevocationReason( "superseded" );
		a_certificateDetail.setInvalidityDate( new Date( System.currentTimeMillis() ) );
		a_certificateDetail.setHoldInstructionCode( "N/A" );
		a_certificateDetail.setLastUpdatedAt( new Date( System.currentTimeMillis() ) );
		super.beginTrans();
		status = super.saveOrUpdate( a_certificateDetail );
		super.commitTrans();

		return status;
	}


	/**
	* Activate the certificate that is in suspended state
	* 
	* 
	* @return true if certificate is activated;false otherwise
	*/
	public boolean activateCertificate(ASC_Form a_form,HttpServletRequest request,String a_strUser,Date a_date) throws Exception
	{		
		// The form must be an ASC_IssuedCertificateForm. Its certificate and client IDs select the
		// record to activate.
		boolean status = false;
		ASC_IssuedCertificateForm obj_form = (ASC_IssuedCertificateForm)a_form;
		IssuedCertificatePK issuedCertificatePK = new IssuedCertificatePK(obj_form.getCertificateID(),obj_form.getClientID());		
		IssuedCertificate obj_cert = loadIssuedCertificate(issuedCertificatePK);
		if( obj_cert != null && obj_cert.getExternalAuthorityAddress() != null)
		{
			// An "OfflineCA" authority is not contacted, and the certificate is only reactivated
			// locally. Any other external CA must accept the reinstatement first. Otherwise the
			// CA's error message is thrown and the local record is left unchanged.
			if( obj_cert.getExternalAuthorityAddress().getType().equalsIgnoreCase("OfflineCA") )
			{
				status = activateLocalCertificate(obj_cert,obj_form,a_date);
			}
			else
			{
				ASC_CertificationAuthorityVO obj_certAuthrityVO = revokeOrReinstateExternalCaCertificate(obj_cert,obj_form,true);
				if(obj_certAuthrityVO.isResponseStatus()){
					status = activateLocalCertificate(obj_cert,obj_form,a_date);
				}
				else{
					throw new Exception(obj_certAuthrityVO.getErrorMessage());
				}
			}			
		}
		else if(obj_cert != null)
		{
			status = activateLocalCertificate(obj_cert,obj_form,a_date);
		}
		else
		{
			// When no IssuedCertificate exists for the ID pair, the same certificate and client
			// IDs are looked up as an IssuedCertificateDetail instead.
			IssuedCertificateDetail obj_certDetail = loadIssuedCertificateDetail(obj_form.getCertificateID(),obj_form.getClientID());
			status = activateIssuedCertDetail(obj_certDetail,obj_form,a_date);
		}		
		return status;
	}

        /**
	 * Activate the IssuedCertificate using local certificate authority
	 * 
	 * @param a_objIssuedCertificate
	 *            IssuedCertificate object
	 * @param a_form
	 *            ASC_IssuedCertificateForm object
	 * @return true if activated successfully; false otherwise
	 * @throws Exception
	 *             if any exception occurs
	 */
	public boolean activateLocalCertificate(IssuedCertificate a_objIssuedCertificate,ASC_IssuedCertificateForm a_form,Date a_objDate) throws Exception
	{
		boolean status = false;
		boolean b_reportCertSafe = true;
		if (a_objIssuedCertificate.getExternalAuthorityAddress() == null) {
			// Only certificates with no external authority are reported to GlobalSign CertSafe. If
			// the report fails, this method saves nothing and returns false, so the certificate
			// stays in its current state.
			b_reportCertSafe = reportCertSafeStatus(a_objIssuedCertificate, "removeFromCRL");
		}

		if (b_reportCertSafe) {
			ASC_CommonDAO obj_commonDAO = ASC_CommonDAO.getInstance("ADSS.Module.COMMON");
			a_objIssuedCertificate.setStatus( "ACTIVE" );
			a_objIssuedCertificate.setRevocationReason( "removeFromCRL" );
			// Reactivation clears the invalidity date and hold code, so the record no longer
			// carries revocation data apart from the "removeFromCRL" reason.
			a_objIssuedCertificate.setInvalidityDate( null );
			a_objIssuedCertificate.setHoldInstructionCode( null );
			a_objIssuedCertificate.setLastUpdatedAt( a_objDate );
			// The status change is committed before the cached CRL and the CRL publishing are
			// touched. A failure in the try block below is only logged. It does not undo the
			// activation, and the returned status still reflects the save.
			super.beginTrans();
			status = super.saveOrUpdate( a_objIssuedCertificate );
			super.commitTrans();

			try {
				obj_commonDAO.performRevocationOnCachedCrlDetail( a_objIssuedCertificate, m_objLogManager );

				if( a_objIssuedCertificate.getLocalCertificateAuthority() != null && a_objIssuedCertificate.getLocalCertificateAuthority().getCrlPublishCertRevocation().equalsIgnoreCase("TRUE") )
				{
					ASC_CrlGenerator obj_crlGenerator = new ASC_CrlGenerator( a_objIssuedCertificate.getLocalCertificateAuthority().getId(), m_objLogManager);
					m_objLogManager.logInfo("CRL publishing started at "
							+ new Date( System.currentTimeMillis() ));
					obj_crlGenerator.setGenerationMode( "MANAUAL" );
					obj_crlGenerator.generateCRL( true );

					if( obj_crlGenerator.isCrlPublished() )            		
					{
						
						m_objLogManager.logInfo("CRL published successfully");
						m_objLogManager.logInfo("CRL published at "
							+ new Date( System.currentTimeMillis() ) );
					}
					else{
						m_objLogManager.logInfo("Error publishing Crl");
					}
				}
			}
			catch( Exception ex ) {
				m_objLogManager.logException( ex.getMessage(), ex );
				m_objLogManager.logDebug("Error publishing Crl");
			}
			finally {
				try {
					if( obj_commonDAO != null ) {
						obj_commonDAO.clearSession();
						obj_commonDAO.closeSession( "ADSS.Module.COMMON" );
					}
				} catch( Exception e ) {
					m_objLogManager.logException( "Connection closing problem ", e );
				}
			}
		}
		return status;
	}


	/**
	 * Activate the IssuedCertificateDetail
	 * 
	 * @param a_objIssuedCertificateDetail
	 * 			  IssuedCertificateDetail object
	 * @param a_form
	 *            ASC_IssuedCertificateForm object, related to IssuedCertificate object
	 * @return True if the issued certificate is successfully activated; false otherwise
	 * @throws Exception
	 *             if any exception occurs
	 */
	public boolean activateIssuedCertDetail(IssuedCertificateDetail a_objIssuedCertificateDetail,ASC_IssuedCertificateForm a_form,Date a_objDate) throws Exception
	{
		boolean status = false;
		boolean b_reportCertSafe = true;
		if (a_objIssuedCertificateDetail.getExternalAuthorityAddress() == null) {
			b_reportCertSafe = reportCertSafeStatusForIssuedCertDetail( a_objIssuedCertificateDetail, "removeFromCRL" );
		}

		if (b_reportCertSafe) {
			ASC_CommonDAO obj_commonDAO = ASC_CommonDAO.getInstance("ADSS.Module.COMMON");
			a_objIssuedCertificateDetail.setStatus( "ACTIVE" );
			a_objIssuedCertificateDetail.setRevocationReason( "removeFromCRL" );
			a_objIssuedCertificateDetail.setInvalidityDate( null );
			a_objIssuedCertificateDetail.setHoldInstructionCode( null );
			a_objIssuedCertificateDetail.setLastUpdatedAt( a_objDate );
			super.beginTrans();
			status = super.saveOrUpdate( a_objIssuedCertificateDetail );
			super.commitTrans();

			try {
				// Same order as in activateLocalCertificate: commit first, then update the cached
				// CRL detail. Publishing errors are logged and never roll back the saved status.
				obj_commonDAO.performRevocationOnCachedCrlDetailForICD( a_objIssuedCertificateDetail, m_objLogManager );

				if( a_objIssuedCertificateDetail.getLocalCertificateAuthority() != null && a_objIssuedCertificateDetail.getLocalCertificateAuthority().getCrlPublishCertRevocation().equalsIgnoreCase("TRUE") )
				{
					ASC_CrlGenerator obj_crlGenerator = new ASC_CrlGenerator( a_objIssuedCertificateDetail.getLocalCertificateAuthority().getId(), m_objLogManager);
					m_objLogManager.logInfo("CRL publishing started at "
							+ new Date( System.currentTimeMillis() ));
					obj_crlGenerator.setGenerationMode( "MANAUAL" );
					obj_crlGenerator.generateCRL( true );

					if( obj_crlGenerator.isCrlPublished() )            		
					{
						
						m_objLogManager.logInfo("CRL published successfully");
						m_objLogManager.logInfo("CRL published at "
							+ new Date( System.currentTimeMillis() ) );
					}
					else{
						m_objLogManager.logInfo("Error publishing Crl");
					}
				}
			}
			catch( Exception ex ) {
				m_objLogManager.logException( ex.getMessage(), ex );
				m_objLogManager.logDebug("Error publishing Crl");
			}
			finally {
				try {
					if( obj_commonDAO != null ) {
						obj_commonDAO.clearSession();
						obj_commonDAO.closeSession( "ADSS.Module.COMMON" );
					}
				} catch( Exception e ) {
					m_objLogManager.logException( "Connection closing problem ", e );
				}
			}
		}
		return status;
	}

        	/**
	 * Report certificate status to published to GlobalSign CertSafe
	 * 
	 * @param a_objCert
	 *            IssuedCertificate object
	 * @param a_strRevocationReason
	 *            Revocation reason string
	 * @return True if GlobalSign CertSafe revocation status published successfully; False otherwise
	 * @throws Exception
	 */
	private boolean reportCertSafeStatus(IssuedCertificate a_objCert, String a_strRevocationReason) throws Exception {

		boolean b_result = false;
		// Requires a local certificate authority on the certificate. The callers only reach this
		// method when no external authority is set.
		ASC_CertSafeSettingsVO obj_certSafeSettings = getLocalCertAuthoritySettings(a_objCert.getLocalCertificateAuthority().getId());

		if (obj_certSafeSettings != null) {
			obj_certSafeSettings.setCertificate( ASC_Util.certToPEMString( a_objCert.getCertificate() ) );
			obj_certSafeSettings.setRevocationReason(a_strRevocationReason);

			int nResponse = ASC_CommonUtil.reportCertSafeStatus(obj_certSafeSettings, m_objLogger);

			// Only HTTP 200 or 201 counts as a successful report. Any other code, including one
			// ASC_CommonUtil returns on failure, makes the caller skip activation.
			if (nResponse != 201 && nResponse != 200) {
				m_objLogger.logInfo("Failed to publish certificate ["+a_objCert.getSubjectName()+"] revocation status to GlobalSign CertSafe");
				m_objLogger.logInfo("Certificate status: "+ASC_CommonUtil.getCertStatusByRevocationReason(a_strRevocationReason)+", revocation reason: "+a_strRevocationReason);
				b_result = false;
			}
			else {
				m_objLogger.logInfo("Certificate ["+a_objCert.getSubjectName()+"] revocation status published to GlobalSign CertSafe");
				m_objLogger.logInfo("Certificate status: "+ASC_CommonUtil.getCertStatusByRevocationReason(a_strRevocationReason)+", revocation reason: "+a_strRevocationReason);
				b_result = true;
			}
		} else {
			// When the local authority has no CertSafe settings, there is nothing to report, and
			// this counts as success so activation can go ahead.
			b_result = true;
		}

		return b_result;
	}

        /**
	 * Report issued certificate status to published to GlobalSign CertSafe
	 * 
	 * @param a_objCertDetail
	 *            IssuedCertificateDetail object
	 * @param a_strRevocationReason
	 *            Revocation reason string
	 * @return True if GlobalSign CertSafe revocation status published successfully; False otherwise
	 * @throws Exception
	 */
	private boolean reportCertSafeStatusForIssuedCertDetail(IssuedCertificateDetail a_objCertDetail, String a_strRevocationReason) throws Exception {

		boolean b_result = false;
		ASC_CertSafeSettingsVO obj_certSafeSettings = getLocalCertAuthoritySettings(a_objCertDetail.getLocalCertificateAuthority().getId());

		if (obj_certSafeSettings != null) {
			obj_certSafeSettings.setCertificate( ASC_Util.certToPEMString( a_objCertDetail.getCertificate() ) );
			obj_certSafeSettings.setRevocationReason(a_strRevocationReason);

			int nResponse = ASC_CommonUtil.reportCertSafeStatus(obj_certSafeSettings, m_objLogger);

			// Same rule as reportCertSafeStatus: only 200 or 201 is success.
			if (nResponse != 201 && nResponse != 200) {
				m_objLogger.logInfo("Failed to publish certificate ["+a_objCertDetail.getSubjectName()+"] revocation status to GlobalSign CertSafe");
				m_objLogger.logInfo("Certificate status: "+ASC_CommonUtil.getCertStatusByRevocationReason(a_strRevocationReason)+", revocation reason: "+a_strRevocationReason);
				b_result = false;
			}
			else {
				m_objLogger.logInfo("Certificate ["+a_objCertDetail.getSubjectName()+"] revocation status published to GlobalSign CertSafe");
				m_objLogger.logInfo("Certificate status: "+ASC_CommonUtil.getCertStatusByRevocationReason(a_strRevocationReason)+", revocation reason: "+a_strRevocationReason);
				b_result = true;
			}
		} else {
			b_result = true;
		}

		return b_result;
	}


	/**
	 * Delete a certificate irrespective of its status
	 * 
	 * @return True if certificate is successfully deleted; False otherwise
	 */
	public boolean deleteIssuedCertificate(ASC_Form a_form,HttpServletRequest request,String a_strUser,Date a_date) {
		boolean deleteStatus = false;
		ASC_IssuedCertificateForm obj_form = (ASC_IssuedCertificateForm) a_form;

		IssuedCertificatePK obj_issuedCertificatePK = new IssuedCertificatePK( obj_form.getCertificateID(), obj_form.getClientID() );
		IssuedCertificate obj_cert = (IssuedCertificate) super.getRecordForId(IssuedCertificate.class, obj_issuedCertificatePK);
		if(obj_cert != null)
		{
			try {
				super.beginTrans();
				
				// delete the certificate details first, if any
				Set<IssuedCertificateDetail> list_issuedCertificateDetails = obj_cert.getIssuedCertificateDetails();
				if (list_issuedCertificateDetails != null && !list_issuedCertificateDetails.isEmpty() ) {
					list_issuedCertificateDetails.forEach((obj_certDetail) -> {
						super.deleteRecord(obj_certDetail);
					});
				}
				deleteStatus = super.deleteRecord(obj_cert);

				String str_cryptoProfileId = null;
				String str_keyAlias = null;
				String str_keyAlgo = null;
				String str_cryptoSource = null;

				HardwareCryptoProfile obj_cryptoProfile = obj_cert.getHardwareCryptoProfile();
				// The key is only looked up when the certificate has a crypto profile with a
				// non-empty ID.
				if (obj_cryptoProfile != null && !obj_cryptoProfile.getId().equals("")) {
					str_cryptoProfileId = obj_cryptoProfile.getId();
					// The key alias is the certificate ID followed by the relying party ID, e.g.
					// "1001" and "RP7" give "1001RP7".
					str_keyAlias = obj_cert.getComp_id().getId() + obj_cert.getComp_id().getRelyingPartyId();
					// The key algorithm is read from the stored certificate's public key, for
					// example "RSA".
					X509Certificate obj_tempCert = new X509Certificate(ASC_Util.decode( obj_cert.getCertificate() ));
					str_keyAlgo = obj_tempCert.getPublicKey().getAlgorithm();
					str_cryptoSource = obj_cryptoProfile.getCryptoSource();
				}

				if (str_cryptoProfileId != null && !str_cryptoProfileId.isEmpty()) {
					// Keys in Azure Key Vault are always deleted. A reported error throws, which
					// skips commitTrans, so the database deletes above are not committed.
					if (str_cryptoSource != null && str_cryptoSource.equalsIgnoreCase("AZURE_KEY_VAULT")) {
						ASC_KeyStoreManager.init(m_objLogManager);
						ASC_KeyDeletionVO obj_keyDeletionVO = ASC_KeyStoreManager.deleteAzureKey(str_cryptoProfileId, str_keyAlias, str_keyAlgo);
						if (obj_keyDeletionVO.getError() != null) {
							m_objLogger.logInfo(obj_keyDeletionVO.getError().getMessage());
							throw new Exception("Failed to delete the key on Azure Key Vault");
						}
					} else {
						Properties obj_consoleProps = ASC_AdvancedSettings.get( "console" );
						// For other crypto sources, the key is deleted only when the console
						// setting ENABLE_PKCS11_KEY_DELETION is "true". A missing setting parses
						// as false and leaves the key in place.
						boolean b_isDeletePKCSKey = Boolean.valueOf( obj_consoleProps.getProperty( "ENABLE_PKCS11_KEY_DELETION" ) );
						if (b_isDeletePKCSKey) {
							ASC_KeyStoreManager.init(m_objLogManager);
							// delete using keystore manager
							if (!ASC_KeyStoreManager.deleteKeyPair(str_cryptoProfileId, str_keyAlias, str_keyAlgo)) {
								// An unavailable device throws here, so the certificate rows are
								// not committed as deleted.
								throw new Exception("Failed to delete the key - The crypto device is not available");
							}
						}
					}
				}

				// Attributes are keyed by attribute ID. A repeated ID keeps the last value read.
				Map<String, String> obj_htProfileAttributes = new HashMap<String, String>();
				if (obj_cert.getCertificateProfile() != null) {
	
					Iterator it = obj_cert.getCertificateProfile().getCertificateProfileAttributes().iterator();
					while (it.hasNext()) {
						CertificateProfileAttribute a_objAttribute = (CertificateProfileAttribute) it.next();
						obj_htProfileAttributes.put(a_objAttribute.getComp_id().getAttributeId(), a_objAttribute.getAttributeValue());
					}
				}
				try {
					// RAS deletion runs only when the profile attribute ALLOW_RAS is "true". Its
					// outcome is only logged: a non-200 reply, a null reply or an exception never
					// prevents the commit below.
					if(Boolean.valueOf(obj_htProfileAttributes.get( "ALLOW_RAS" ))){
						m_objLogger.logInfo("Attempt Key Pair deletion at RAS");
						ASC_DeleteKeyPairResponse obj_deleteKeyPairResponse = rasDeleteKeyPair( obj_cert.getUserID(), obj_cert.getComp_id().getId(), obj_htProfileAttributes );
						if( obj_deleteKeyPairResponse!= null && obj_deleteKeyPairResponse.getHttpStatus() == 200) {
							m_objLogger.logInfo("Key Pair deleted, '" + obj_cert.getComp_id().getId() + ",");
						} else {
							m_objLogger.logError( "Failed to delete the key" + ((obj_deleteKeyPairResponse != null && !ASC_Util.isNullOrEmpty( obj_deleteKeyPairResponse.getErrorDescription() ))? " - " + obj_deleteKeyPairResponse.getErrorDescription() : "") );
						}
					}
				} catch(Exception e) {
					m_objLogger.logInfo("Key Pair deleted, '" + e.getMessage() + ",");
				}

				super.commitTrans();
			} catch (Exception ex) {
				// Errors are logged and not thrown, so callers only see the returned flag.
				m_objLogManager.logException("Unable to delete Certificate", ex);
			}
		}
		else{
			// With no IssuedCertificate for the ID pair, the matching IssuedCertificateDetail is
			// deleted on its own. No key or RAS cleanup is done on this path.
			try {
				IssuedCertificateDetail certificateDetail = loadIssuedCertificateDetail(obj_form.getCertificateID(),obj_form.getClientID());
				super.beginTrans();
				deleteStatus = super.deleteRecord(certificateDetail);
				super.commitTrans();
			} catch (Exception ex) {
				m_objLogManager.logException("Unable to delete Certificate", ex);
			}
		}		
		return deleteStatus;
	}	
}

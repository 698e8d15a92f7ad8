package com.dalvovia.adss.console.shared.dao;
import com.dalvovia.adss.console.ASC_Form;
import com.dalvovia.adss.console.ASC_GenericConsoleDAO;
import com.dalvovia.adss.console.ASC_UserInfo;
import com.dalvovia.adss.console.shared.gs.dao.ASC_RtrConsoleDAO;
import com.dalvovia.adss.console.shared.tm.ASC_CrlMonitorThread;
import com.dalvovia.adss.console.shared.tm.ASC_ManageTMForm;
import com.dalvovia.adss.database.AutoArchiveCrlSetting;
import com.dalvovia.adss.database.CertificateQualityProfile;
import com.dalvovia.adss.database.CertificateQualityProfilePK;
import com.dalvovia.adss.database.CrlManagerServiceQueue;
import com.dalvovia.adss.database.CrlMaster;
import com.dalvovia.adss.database.CrlProvider;
import com.dalvovia.adss.database.CrlProviderPK;
import com.dalvovia.adss.database.OcspResponder;
import com.dalvovia.adss.database.OcspResponderPK;
import com.dalvovia.adss.database.OcspTemplate;
import com.dalvovia.adss.database.OcspTemplatePK;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.adss.database.TimeStampingAuthority;
import com.dalvovia.adss.database.TrustedAuthority;
import com.dalvovia.adss.database.TrustedAuthorityTsa;
import com.dalvovia.adss.database.TrustedAuthorityTsaPK;
import com.dalvovia.adss.database.ValidationPolicy;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.asn1.structures.AlgorithmID;
import iaik.asn1.structures.Name;
import iaik.x509.X509Certificate;
import iaik.x509.ocsp.CertID;
import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Console data access for trusted CA settings. It rebuilds the CA's validation policy, OCSP, CRL,
 * quality-profile and TSA records from the form.
 */
public class ASC_ConsoleDAO extends ASC_GenericConsoleDAO implements Serializable
{
	
	static ASC_LogManager m_objLogManager = new ASC_LogManager( ASC_ConsoleDAO.class );
	
	
	/**
	 * Updates the CA identified by the form id. With certificate issuance, all related records are
	 * rebuilt in one transaction and CRL polling may be started. Otherwise only the trust type,
	 * certificate and status are saved. The keystore is refreshed at the end in both cases.
	 */
	public void updateCAActionForm(ASC_Form a_objForm, HttpServletRequest a_objRequest, String a_strUser, Date a_date) throws Exception  {
        ASC_ManageTMForm manage_ca = (ASC_ManageTMForm) a_objForm;
        StringBuilder str_trustType = new StringBuilder();
        X509Certificate obj_certificate = null;
        TrustedAuthority dao_ca = null;
        dao_ca = getCA(manage_ca.getId());
        if (manage_ca.isCertificateIssuance()) {
            try {
                // If the certificate bytes cannot be parsed, the stored certificate fields stay
                // unchanged and the rest of the update still runs.
                obj_certificate = new X509Certificate(manage_ca.getCertificateBytes());
                dao_ca.setCertificate(ASC_Util.encode(obj_certificate.getEncoded()));
                dao_ca.setSubjectName(obj_certificate.getSubjectDN().toString());
                dao_ca.setIssuerName(obj_certificate.getIssuerDN().toString());
                // These SHA-1 hashes of the subject name and public key are stored so that OCSP
                // CertIDs naming this CA as issuer can be matched. The issuer-name hash uses the
                // certificate's own issuer DN.
                dao_ca.setNameHash(ASC_Util.encode(CertID.calculateIssuerNameHash((Name) obj_certificate.getSubjectDN(), AlgorithmID.sha1)));
                dao_ca.setKeyHash(ASC_Util.encode(CertID.calculateIssuerKeyHash(obj_certificate.getPublicKey(), AlgorithmID.sha1)));
                dao_ca.setIssuerNameHash(ASC_Util.encode(CertID.calculateIssuerNameHash((Name) obj_certificate.getIssuerDN(), AlgorithmID.sha1)));
            } catch (Exception ex) {
                m_objLogManager.logInfo("User did'nt update the previous certificate");
            }
			// The trust type is an ampersand-joined list in a fixed order: CI, CRL, OCSP, TSA,
			// TSU, ML. For example, issuance with CRL and TSA gives "CI&CRL&TSA".
			if( manage_ca.isCertificateIssuance() && "".equals( str_trustType.toString() ) )
				str_trustType.append( "CI" );
			if( manage_ca.getEnableCrlIssuer() == 1 )
			{
				if( "".equals( str_trustType.toString() ) )
					str_trustType.append( "CRL" );
				else  
					str_trustType.append( "&CRL" );					
			}		
			if( manage_ca.getEnableOcspResponder() == 1 )
			{
				if( "".equals( str_trustType.toString() ) )
					str_trustType.append( "OCSP" );
				else 					
					str_trustType.append( "&OCSP" );					
			}
			if( manage_ca.getEnableTsa() == 1 )
			{
				if( "".equals( str_trustType.toString() ) )
					str_trustType.append( "TSA" );
				else  
					str_trustType.append( "&TSA" );					
			}
			if( manage_ca.getEnableTrustSystemUser() == 1 )
			{
				if( "".equals( str_trustType.toString() ) )
					str_trustType.append( "TSU" );
				else
					str_trustType.append( "&TSU" );					
			}
            if (manage_ca.isVerifyMLSignerCert()) {
                if ("".equals(str_trustType.toString())) {
                    str_trustType.append("ML");
                } else {
                    str_trustType.append("&").append("ML");
                }
            }			
			dao_ca.setTrustType( str_trustType.toString() );
			dao_ca.setStatus( manage_ca.getStatus() );
            m_objLogManager.logDebug("Rekey CA check box status:::::::::::::::::;" + manage_ca.isEnableReKeyCA());
            m_objLogManager.logDebug("Rekey CA crl issuer value:::::::::::::::::;" + manage_ca.getReKeyCACRLIssuer());
            if (manage_ca.isEnableReKeyCA()) {
                // The re-key CRL issuer is kept only when re-keying is enabled and the value is
                // non-blank. Otherwise it is cleared.
                if (manage_ca.getReKeyCACRLIssuer() != null && !manage_ca.getReKeyCACRLIssuer().equalsIgnoreCase("")) {
                    dao_ca.setReKeyCACRLIssuer(manage_ca.getReKeyCACRLIssuer());
                } else {
                    dao_ca.setReKeyCACRLIssuer(null);
                }
            } else {
                dao_ca.setReKeyCACRLIssuer(null);
            }
            SystemUser systemuser = this.getSystemUser( a_strUser);
            ValidationPolicy obj_ValidationPolicy = dao_ca.getValidationPolicy();
            obj_ValidationPolicy.setTargetPrimaryRevMethod(manage_ca.getTargetPriMethod());
            String str_targetpriaddr = " ";            
            // A target primary address is stored only for CRL or OCSP. Any other method clears it.
            if (manage_ca.getTargetPriMethod().equalsIgnoreCase("CRL") || manage_ca.getTargetPriMethod().equalsIgnoreCase("OCSP")) {
            	if (manage_ca.getTargetPriAddr() != null && manage_ca.getTargetPriAddr().length > 0){
                	String[] str_targetPriAddr = manage_ca.getTargetPriAddr();
                	for (int i = 0; i < manage_ca.getTargetPriAddr().length; i++) {
                		str_targetpriaddr += "," + str_targetPriAddr[i];
                	}
                	// The joined string starts with a space and a comma, so the first two
                	// characters are dropped. For example, ["a","b"] builds " ,a,b", which becomes
                	// "a,b".
                	obj_ValidationPolicy.setTargetPrimaryRevAddress(str_targetpriaddr.substring(2, str_targetpriaddr.length()).trim());
                	// An empty first entry clears the whole address, even when later entries are
                	// filled in.
                	if (str_targetPriAddr[0].equals("")){
                		obj_ValidationPolicy.setTargetPrimaryRevAddress(null);
                	}
            	}else{ 
            		obj_ValidationPolicy.setTargetPrimaryRevAddress(null);
            	}
            } else {
                obj_ValidationPolicy.setTargetPrimaryRevAddress(null);
            }
            obj_ValidationPolicy.setTargetSecondryRevMethod(manage_ca.getTargetSecMethod());
            ASC_RpConsoleDAO obj_rpConsoleDAO = null;
            Connection obj_connnection = null;
            
            
            if (manage_ca.isLocalAuthority()) {
            	m_objLogManager.logDebug("Update real time revocation status for local certification authority in validation policy");
            	// For a local CA, real-time revocation is "CHECK_GOOD" when the issued-certificate
            	// check is on and "FALSE" otherwise.
            	if (manage_ca.getCheckCertificateIssued()) {
            		{
            			m_objLogManager.logDebug("Update real time revocation status for local certification authority in validation policy with 'CHECK_GOOD' status");
            			obj_ValidationPolicy.setUseRealTimeRevocation("CHECK_GOOD");	
            		}
            	} else {
            		//If Check certificate issued is disabled, the UseRealtimeRevocation value will be false
            		{
            			obj_ValidationPolicy.setUseRealTimeRevocation("FALSE");
            			m_objLogManager.logDebug("Update real time revocation status for local certification authority in validation policy with 'FALSE' status");
            		}
            	}
            } else {
                m_objLogManager.logDebug("Real time use for non local CA ??????????" + manage_ca.isUseRealTimeRevocationDB());
                // The previous check type is captured before any change, because dropTables below
                // needs it.
                String prevCheckCertStatusType = obj_ValidationPolicy.getCheckCertStatusType();
                // For a non-local CA, real-time revocation is stored as "TRUE" or "FALSE" from the
                // form flag.
                obj_ValidationPolicy.setUseRealTimeRevocation(String.valueOf(manage_ca.isUseRealTimeRevocationDB()).toUpperCase());
                // The database type is read before branching, because both the list-check writes
                // and dropTables use it.
                String str_dbType = loadGlobalSetting("RT_DB_TYPE").getParameterValue();
                if (manage_ca.isUseRealTimeFlag() && manage_ca.isUseRealTimeRevocationDB()) {
                	obj_ValidationPolicy.setCheckCertStatusType(manage_ca.getRealTimeRevocationType());                	
                    obj_rpConsoleDAO = new ASC_RtrConsoleDAO();                    
                    if (manage_ca.getRealTimeRevocationType().equalsIgnoreCase("BLACK_LIST_CHECK")) {
                    	obj_ValidationPolicy.setCreateTable("");
                		obj_ValidationPolicy.setTableName(""); 
                        try {
                            obj_connnection = getConnection();
                            m_objLogManager.logDebug("Real time data base populated by " + manage_ca.getRealTimeDatabasePopulated());
                            // When the real-time table is populated directly, the file-import
                            // settings are overwritten with fixed values. The record written by
                            // executeUpdateRecord then carries these values instead of whatever
                            // the form held.
                            if (manage_ca.getRealTimeDatabasePopulated().equalsIgnoreCase("directly")) {
                                manage_ca.setInputFolderPath("dummy");
                                manage_ca.setProcessedFolderPath("dummy");
                                manage_ca.setErrorFolderPath("dummy");
                                manage_ca.setTempFolderPath("dummy");
                                manage_ca.setIdleSleepTime(0);
                                manage_ca.setBatchSize(0);
                                manage_ca.setFileExtensionFilter("dummy");
                                manage_ca.setFileNameFilter("dummy");
                                manage_ca.setRevocReqProcessGracePeriod(0);
                            }
                            obj_rpConsoleDAO.executeUpdateRecord(obj_connnection, manage_ca, str_dbType);
                        } catch (Exception ex) {
                            // A failure while writing the black-list record is only logged, and
                            // the rest of the CA update still runs. The connection is closed
                            // either way.
                            m_objLogManager.logException(ex.getMessage(), ex);
                        } finally {
                            if (obj_connnection != null) {
                                obj_connnection.close();
                            }
                        }
                    } else if (manage_ca.getRealTimeRevocationType().equalsIgnoreCase("WHITE_LIST_CHECK")) {
                    	boolean prevTableCreationIsAuto = false;
            			// The previous CreateTable value must be read before it is overwritten on
            			// the next line. It decides whether a table has to be created.
            			if(obj_ValidationPolicy.getCreateTable() != null && obj_ValidationPolicy.getCreateTable().equalsIgnoreCase("AUTO")) prevTableCreationIsAuto = true;
            			obj_ValidationPolicy.setCreateTable(manage_ca.getCreateTable());
            			// With AUTO, a table is created only when switching from a non-AUTO
            			// setting. If the setting was already AUTO, the form's table name is
            			// reused.
            			if(manage_ca.getCreateTable().equalsIgnoreCase("AUTO")){
            				if(prevTableCreationIsAuto)
            					obj_ValidationPolicy.setTableName(manage_ca.getAutoTableName());
            				else{
            					obj_connnection = getConnection();
            					obj_ValidationPolicy.setTableName(obj_rpConsoleDAO.executeUpdateRecordForWhiteListCheck(obj_connnection, manage_ca, str_dbType, manage_ca.getAutoTableName()));
            				}
            			}
            			else
            				obj_ValidationPolicy.setTableName(manage_ca.getTableName());    
                    }
                } else {
                    // Turning real-time checking off drops the tables of the previous check type.
                    // The list-check fields are then cleared only if that previous type was a
                    // white- or black-list check.
                    dropTables(prevCheckCertStatusType, manage_ca, obj_ValidationPolicy, str_dbType);
        			if(prevCheckCertStatusType != null && !prevCheckCertStatusType.isEmpty() && (prevCheckCertStatusType.equals("WHITE_LIST_CHECK") || prevCheckCertStatusType.equals("BLACK_LIST_CHECK"))){
        				obj_ValidationPolicy.setCheckCertStatusType(null);
        				obj_ValidationPolicy.setCreateTable(null);
        				obj_ValidationPolicy.setTableName(null);
        			}
                }
            }
            String str_targetsecaddr = " ";
            if (manage_ca.getTargetSecMethod() != null) {
                if (!manage_ca.getTargetSecMethod().equals("NONE")) {
                    if ((manage_ca.getTargetSecAddr() != null && manage_ca.getTargetSecAddr().length > 0) && !Arrays.toString(manage_ca.getTargetSecAddr()).equalsIgnoreCase("null")) {
                        String[] str_targetsecAddr = manage_ca.getTargetSecAddr();
                        for (int i = 0; i < manage_ca.getTargetSecAddr().length; i++) {
                            str_targetsecaddr += "," + str_targetsecAddr[i];
                        }
                        obj_ValidationPolicy.setTargetSecondryRevAddress(str_targetsecaddr.substring(2, str_targetsecaddr.length()).trim());
                        if (str_targetsecAddr[0].equals("")) {
                            obj_ValidationPolicy.setTargetSecondryRevAddress(null);
                        }
                    } else {
                        obj_ValidationPolicy.setTargetSecondryRevAddress(null);
                    }
                } else {
                    obj_ValidationPolicy.setTargetSecondryRevAddress(null);
                }
            }
            if (manage_ca.getEnableResponderRevocation() == 1) {
                obj_ValidationPolicy.setCheckResponderRev("TRUE");
            } else {
                obj_ValidationPolicy.setCheckResponderRev("FALSE");
            }
            obj_ValidationPolicy.setStatus("ACTIVE");
            obj_ValidationPolicy.setUseCurrentCrlForHV(String.valueOf(manage_ca.isUseCurrentCrlForHV()).toUpperCase());
            // The TARGET template is loaded or created. Its key is always reset to the trimmed CA
            // id with type TARGET.
            OcspTemplate obj_targetOcspTemplate = getOcspTemplate(dao_ca.getId(), "TARGET");
            if (obj_targetOcspTemplate == null) {
                obj_targetOcspTemplate = new OcspTemplate();
            }
            OcspTemplatePK obj_targetOcspTemplatePk = new OcspTemplatePK();
            obj_targetOcspTemplatePk.setCertificationAuthorityId(manage_ca.getId().trim());
            obj_targetOcspTemplatePk.setCertificateType("TARGET");
            // These flags are stored as lowercase "true"/"false" through string concatenation,
            // unlike the uppercase values used elsewhere.
            obj_targetOcspTemplate.setPerformAuthorityCheck(manage_ca.isTargetAuthorityCheck() + "");
            obj_targetOcspTemplate.setResponseTimeOut(manage_ca.getTargetResponseTimeout());
            obj_targetOcspTemplate.setNonce(manage_ca.isTargetNonce() + "");
            obj_targetOcspTemplate.setHashAlgo(manage_ca.getHashAlgo());
            obj_targetOcspTemplate.setServiceLocator(manage_ca.isTargetServiceLocator() + "");
            obj_targetOcspTemplate.setSignOcspRequest(manage_ca.isTargetSignOCSPRequest() + "");
            obj_targetOcspTemplate.setComp_id(obj_targetOcspTemplatePk);
            obj_targetOcspTemplate.setStatus("Active");
            obj_targetOcspTemplate.setThreshold(manage_ca.getTargetThreshold());
            obj_targetOcspTemplate.setTrustedAuthority(dao_ca);
            dao_ca.setValidationPolicy(obj_ValidationPolicy);
            dao_ca.setStatus(manage_ca.getStatus());
            dao_ca.setLastUpdatedAt(a_date);
            dao_ca.setSystemUserByLastUpdatedBy(systemuser);
/////////////////////////////////Delete Certificate Quality Profile///////////////////////////////////////
            CertificateQualityProfile[] delete_dao_certprofile = new CertificateQualityProfile[dao_ca.getCertificateQualityProfiles().size()];
            // The existing profiles, responders and CRL providers are copied into arrays now,
            // before any new entities are built. The deletions run later inside the transaction,
            // and the saves there rely on these old rows being gone first.
            Set delete_cert_profile = dao_ca.getCertificateQualityProfiles();
            int delete_certprofile = 0;
            for (Iterator it = delete_cert_profile.iterator(); it.hasNext();) {
                delete_dao_certprofile[delete_certprofile] = (CertificateQualityProfile) it.next();
                delete_certprofile += 1;
            }
/////////////////////////////////Delete Certificate Quality Profile///////////////////////////////////////            
/////////////////////////////////Delete OCSP Responders///////////////////////////////////////
            OcspResponder[] delete_ocsp_responder = new OcspResponder[dao_ca.getOcspResponders().size()];
            CrlProvider[] delete_crl_provider = null;
            ArrayList list_delete_crl_provider = null;
            Set delete_ocsp_responders = dao_ca.getOcspResponders();
            Set delete_crl_providers = dao_ca.getCrlProviders();
            int delete_ocsp = 0;
            int delete_crl = 0;
            for (Iterator it = delete_ocsp_responders.iterator(); it.hasNext();) {
				delete_ocsp_responder[delete_ocsp] = (OcspResponder) it.next();
				delete_ocsp += 1;
            }
/////////////////////////////////Delete OCSP Responders///////////////////////////////////////           
/////////////////////////////////Delete CRL Providers///////////////////////////////////////
            for (Iterator it = delete_crl_providers.iterator(); it.hasNext();) {
            	// The list is created on the first element only. With no CRL providers it stays
            	// null and nothing is deleted.
            	if(delete_crl == 0) {
            		list_delete_crl_provider = new ArrayList();
            	}
            	CrlProvider obj_tempCrlProvider = (CrlProvider) it.next();
            	// Delta CRL providers are kept out of the delete list, so they survive this
            	// update. Only full, segmented and partitioned providers are removed and rebuilt.
            	if(!obj_tempCrlProvider.getCrlType().equalsIgnoreCase("DELTA_CRL"))
            		//filter out delta crl
            		list_delete_crl_provider.add(obj_tempCrlProvider);
            	delete_crl += 1;
            }
            if(list_delete_crl_provider != null && list_delete_crl_provider.size() > 0) {
            	delete_crl_provider = new CrlProvider[list_delete_crl_provider.size()];
            	for (int i = 0; i<list_delete_crl_provider.size(); i++ ) {
            		delete_crl_provider[i] = (CrlProvider)list_delete_crl_provider.get(i);
            	}
            			
            }
            
/////////////////////////////////Delete CRL Providers///////////////////////////////////////
            
/////////////////////////////////Certificate Profile Save///////////////////////////////////////
            CertificateQualityProfilePK[] dao_certprofile_pk = null;
            CertificateQualityProfile[] dao_certprofile = null;
            String[] strCertPolicies = null;
            String[] split_certpolicy = null;
            if (manage_ca.getPolicyId() != null && manage_ca.getPolicyId().length > 0) {
                strCertPolicies = manage_ca.getPolicyId();
                //Testing for if Null Policy Exist
                
                List list_policyIds = new ArrayList();
                // Null policy entries are dropped first, so the arrays below are sized to the
                // non-null entries only.
                for(String str_certPolicy : strCertPolicies) {
                	if(str_certPolicy != null)
                		list_policyIds.add(str_certPolicy);
                }
                strCertPolicies = new String[list_policyIds.size()];
                list_policyIds.toArray(strCertPolicies);
                dao_certprofile_pk = new CertificateQualityProfilePK[strCertPolicies.length];
                dao_certprofile = new CertificateQualityProfile[strCertPolicies.length];
                for (int i = 0; i < strCertPolicies.length; i++) {   
                    split_certpolicy = strCertPolicies[i].split(" ");                    
                    // Entries without a space-separated second token build nothing, so their slot
                    // in both arrays stays null.
                    if(split_certpolicy.length > 1){
                    	dao_certprofile_pk[i] = new CertificateQualityProfilePK();
                    	dao_certprofile_pk[i].setCertificationAuthorityId(manage_ca.getId());
                    	dao_certprofile_pk[i].setPolicyId(split_certpolicy[0]);
                    	dao_certprofile[i] = new CertificateQualityProfile();
                    	dao_certprofile[i].setComp_id(dao_certprofile_pk[i]);
                    	// The second token loses its first and last characters before parsing. For
                    	// example, "1.2.3 (70)" stores policy "1.2.3" with quality 70. A token
                    	// that is not numeric inside throws NumberFormatException.
                    	dao_certprofile[i].setQualityValue(Integer.parseInt(split_certpolicy[1].substring(1, split_certpolicy[1].length() - 1)));
                    	dao_certprofile[i].setTrustedAuthority(dao_ca);
                    }
                }
            }
            // The DEFAULT and INDEPENDENT_ASSURANCE profiles are always rebuilt and saved, because
            // every existing profile for this CA is deleted above.
            CertificateQualityProfilePK dao_defaultcertprofile_pk = new CertificateQualityProfilePK();
            CertificateQualityProfile dao_default_certprofile = new CertificateQualityProfile();
            dao_defaultcertprofile_pk.setCertificationAuthorityId(manage_ca.getId());
            dao_defaultcertprofile_pk.setPolicyId("DEFAULT");
            dao_default_certprofile.setComp_id(dao_defaultcertprofile_pk);
            if (manage_ca.getDefaultCertQuality().trim() != null && !manage_ca.getDefaultCertQuality().equalsIgnoreCase("null")) {
                dao_default_certprofile.setQualityValue(Integer.parseInt(manage_ca.getDefaultCertQuality()));
            }
            dao_default_certprofile.setTrustedAuthority(dao_ca);
            CertificateQualityProfilePK dao_indAssuranceLevel_pk = new CertificateQualityProfilePK();
            CertificateQualityProfile dao_indAssuranceLevel = new CertificateQualityProfile();
            dao_indAssuranceLevel_pk.setCertificationAuthorityId(dao_ca.getId());
            dao_indAssuranceLevel_pk.setPolicyId("INDEPENDENT_ASSURANCE");
            dao_indAssuranceLevel.setComp_id(dao_indAssuranceLevel_pk);
            dao_indAssuranceLevel.setQualityValue(manage_ca.getIndependentLevel());
            dao_indAssuranceLevel.setTrustedAuthority(dao_ca);
/////////////////////////////////Certificate Profile Save///////////////////////////////////////            
/////////////////////////////////OCSP Responder Save///////////////////////////////////////            
            OcspResponderPK[] dao_OCSPResponder_PK = null;
            OcspResponder[] dao_OCSPResponder = null;
            String[] ocspResponderAddress = manage_ca.getOcspResponderAddress();
    		int loopCounter;
            // The CA is CRL-only when the primary method is CRL and the secondary is NONE or CRL.
            // In that case its OCSP responders are removed here, before the transaction begins,
            // and none are saved later.
            if ((manage_ca.getTargetPriMethod().equalsIgnoreCase("CRL")) && (manage_ca.getTargetSecMethod().equals("NONE") || manage_ca.getTargetSecMethod().equalsIgnoreCase("CRL"))) {
                super.deleteRecords(dao_ca.getOcspResponders().toArray());
            } else if ((manage_ca.getOcspResponderAddress() != null && manage_ca.getOcspResponderAddress().length > 0) && (!ocspResponderAddress[0].equals("") || !ocspResponderAddress[0].equals("null"))) {
                dao_OCSPResponder_PK = new OcspResponderPK[manage_ca.getOcspResponderAddress().length];
                dao_OCSPResponder = new OcspResponder[manage_ca.getOcspResponderAddress().length];
				for (loopCounter = 0; loopCounter < manage_ca.getOcspResponderAddress().length; loopCounter++) {
					dao_OCSPResponder_PK[loopCounter] = new OcspResponderPK();
					dao_OCSPResponder_PK[loopCounter].setCertificationAuthorityId(dao_ca.getId());
					dao_OCSPResponder_PK[loopCounter].setOcspResponderAddress(ocspResponderAddress[loopCounter]);
					dao_OCSPResponder[loopCounter] = new OcspResponder();
					dao_OCSPResponder[loopCounter].setComp_id(dao_OCSPResponder_PK[loopCounter]);
					dao_OCSPResponder[loopCounter].setTrustedAuthority(dao_ca);
					// The processing order follows the position in the form array, starting at 0.
					// The same rule applies to CRL providers and TSA links.
					dao_OCSPResponder[loopCounter].setProcessingOrder(loopCounter);
				}
            }
/////////////////////////////////OCSP Responder Save///////////////////////////////////////            
/////////////////////////////////CRL Provider Save///////////////////////////////////////            
            CrlProviderPK[] crl_provider_pk = null;
            CrlProvider[] crl_provider = null;
            Set crl_providers = dao_ca.getCrlProviders();
            if (manage_ca.getCrlResources() != null) {
                crl_provider_pk = new CrlProviderPK[manage_ca.getCrlResources().length];
                crl_provider = new CrlProvider[manage_ca.getCrlResources().length];
                String[] strocrl_provider_address = manage_ca.getCrlResources();
                for (int i = 0; i < manage_ca.getCrlResources().length; i++) {
                    crl_provider_pk[i] = new CrlProviderPK();
                    crl_provider_pk[i].setCertificationAuthiorityId(dao_ca.getId());
                    crl_provider_pk[i].setCrlAddress(strocrl_provider_address[i]);
                    crl_provider[i] = new CrlProvider();
                    crl_provider[i].setComp_id(crl_provider_pk[i]);                  
                    if (manage_ca.getDownloadAll() != null && manage_ca.getDownloadAll().equalsIgnoreCase("SEGMENTED")) {
                    	crl_provider[i].setCrlType("SEG_CRL");
                    } else if(manage_ca.getDownloadAll() != null && manage_ca.getDownloadAll().equalsIgnoreCase("PARTITION")){
                    	m_objLogManager.logDebug("CrlType: "+manage_ca.getDownloadAll());
                    	crl_provider[i].setCrlType("PRT_CRL");
                    	crl_provider[i].setCrlFilterQry(manage_ca.getCrlFilterQry());
                    	crl_provider[i].setLdapUserId(manage_ca.getLdapUserId());
                    	String str_password = manage_ca.getLdapPassword();
	                        // An empty password on the form keeps the stored one. The old provider
	                        // is matched on its composite key (CA id plus CRL address) in the set
	                        // read from the CA before any deletion runs.
	                        if (ASC_Util.isNullOrEmpty(str_password)) {
                            // keep the password stored for the same provider
                            Iterator it = crl_providers.iterator();
                            while(it.hasNext()) {
                            	CrlProvider crlProvider = (CrlProvider) it.next();
                            	if(crlProvider.getComp_id().equals(crl_provider[i].getComp_id())) {
                            		crl_provider[i].setLdapPassword(crlProvider.getLdapPassword());
                            		break;
                            	}
                            }
	                        } else {
	                            if (str_password != null && !str_password.trim().equals(""))
	                            	crl_provider[i].setLdapPassword(str_password);
	                        }
                    } else {
                    	crl_provider[i].setCrlType("CRL");
                    }
                    crl_provider[i].setProcessingOrder(i);
                    crl_provider[i].setTrustedAuthority(dao_ca);
                }
            }
/////////////////////////////////CRL Provider Save///////////////////////////////////////            
/////////////////////////////////CRL Master Save///////////////////////////////////////            
            CrlMaster crlmaster = dao_ca.getCrlMasterByCertificationAuthorityId();            
            if (crlmaster == null) {
                crlmaster = new CrlMaster();
            }
            if (dao_ca.getCrlMasterByCertificationAuthorityId() != null) {
                crlmaster.setCachedCrlDetailTable(dao_ca.getCrlMasterByCertificationAuthorityId().getCachedCrlDetailTable());
                crlmaster.setCachedOCSPResponseTable(dao_ca.getCrlMasterByCertificationAuthorityId().getCachedOCSPResponseTable());
                crlmaster.setCachedCrlsCount(dao_ca.getCrlMasterByCertificationAuthorityId().getCachedCrlsCount());
                crlmaster.setCrlStatus(dao_ca.getCrlMasterByCertificationAuthorityId().getCrlStatus());
            }          
            if (!ASC_Util.isNullOrEmpty(manage_ca.getNextFetch())) {
             	String[] str_Split_Date_Time = manage_ca.getNextFetch().split(" ");
             	String[] str_SplitDate = str_Split_Date_Time[0].split("-");
             	// The dash-separated date parts are rejoined with slashes ahead of the time so
             	// that Date(String) can parse the value. The parsed value also replaces a_date for
             	// the CRL master.
             	String str_Date_Time = str_SplitDate[0]+"/"+str_SplitDate[1]+"/"+str_SplitDate[2]+" "+str_Split_Date_Time[1];
             	a_date = new Date(str_Date_Time);
                crlmaster.setNextFetch( a_date );    
            } else {
            	crlmaster.setNextFetch( a_date );    
            }
            crlmaster.setDownloadAll(manage_ca.getDownloadAll());
            // Segmented and partitioned downloads always store delta CRL use as "FALSE", whatever
            // the form says.
            if (manage_ca.getDownloadAll() != null && (manage_ca.getDownloadAll().equalsIgnoreCase("SEGMENTED") || manage_ca.getDownloadAll().equalsIgnoreCase("PARTITION"))) {
                crlmaster.setUseDeltaCrl("FALSE");
            } else {
                crlmaster.setUseDeltaCrl(String.valueOf(manage_ca.isUseDeltaCrl()).toUpperCase());
            }
            
            // This throws NumberFormatException if the form value is not an integer. The same
            // applies to the other Integer.parseInt calls below.
            crlmaster.setPollingPeriodAfterFailure( Integer.parseInt( manage_ca.getPollingPeriodAfterFailure() ) );
            crlmaster.setTimeout( manage_ca.getTimeout() );
            // Only UPDATETIME and CONFIGUREABLETIME change the polling settings. Any other value
            // leaves both the flag and the period as they were.
            if (manage_ca.getRdNextUpdate().equals("UPDATETIME")) {
                crlmaster.setPollingAtCrlNextUpdate("TRUE");
            } else if (manage_ca.getRdNextUpdate().equals("CONFIGUREABLETIME")) {
                crlmaster.setPollingAtCrlNextUpdate("FALSE");
                crlmaster.setPollingPeriod(Integer.parseInt(manage_ca.getPollingPeriod()));
            }
            crlmaster.setUseUpdatePendingCrl(Boolean.toString(manage_ca.isUpdatePendingCRL()).toUpperCase());
            // DIRECT clears any indirect CRL issuer. "CRL" links the CA named by the form's
            // indirect issuer id.
            if (manage_ca.getIssueCRL().equals("DIRECT")) {
                crlmaster.setCrlType("DIRECT");
                crlmaster.setTrustedAuthorityByIndirectCrlIssuer(null);
            } else if (manage_ca.getIssueCRL().equals("CRL")) {
            	crlmaster.setCrlType("CRL");
            	this.getTrustAuthority(manage_ca.getIndirectCRLIssuer());
                crlmaster.setTrustedAuthorityByIndirectCrlIssuer(this.getCA(manage_ca.getIndirectCRLIssuer()));
            }
            if (manage_ca.getChkPolling() == 1) {
                crlmaster.setPollingEnabled("TRUE");
            } else {
                crlmaster.setPollingEnabled("FALSE");
            }
            crlmaster.setCheckCrlIssuerRevocation(String.valueOf(manage_ca.isCheckIssuerRevocation()).toUpperCase());
            crlmaster.setCacheCrl(String.valueOf(manage_ca.isCacheCrl()).toUpperCase());
            if (manage_ca.isEnableCrlFreshnessPolicy()) {
                crlmaster.setCheckCrlFreshness("TRUE");
                crlmaster.setFreshCrlPublishingPeriod(Integer.parseInt(manage_ca.getFreshCrlPublishingPeriod()));
            } else {
                crlmaster.setCheckCrlFreshness("FALSE");
            }
            if (manage_ca.isEnableCrlPublishing()) {
                crlmaster.setEnableCrlPublishing("TRUE");
                crlmaster.setCrlPublishingAddress(manage_ca.getCrlPublishingAddress());
                crlmaster.setCrlPublishingFileName(manage_ca.getCrlFileName());
                crlmaster.setKeepCrlPublishingHistory(String.valueOf(manage_ca.isEnableCrlHistory()));
            } else {
                crlmaster.setEnableCrlPublishing("FALSE");
            }
            if (manage_ca.isKeepOldCRLsInDatabase()) {
                crlmaster.setKeepOldCRLs("TRUE");
            } else {
                crlmaster.setKeepOldCRLs("FALSE");
            }
            if (manage_ca.getOcspRequestSigningCertificate() != null) {
                // "NONE" and the string "null" both clear the OCSP request signing certificate.
                if (manage_ca.getOcspRequestSigningCertificate().equalsIgnoreCase("NONE") || manage_ca.getOcspRequestSigningCertificate().equalsIgnoreCase("null")) {
                    dao_ca.setServiceCertificateByOcspCertId(null);
                } else {
                    dao_ca.setServiceCertificateByOcspCertId(this.getServiceCertificatebyId( manage_ca.getOcspRequestSigningCertificate()));
                }
            } else {
                dao_ca.setServiceCertificateByOcspCertId(null);
            }
/////////////////////////////////CRL Master Save///////////////////////////////////////
/////////////////////////////////AutoArchiveCrlSetting Save///////////////////////////////////////
            AutoArchiveCrlSetting obj_acas = dao_ca.getAutoArchiveCrlSetting();
            // A new archive setting is bound to this CA's id once. Later updates reuse it.
            if (obj_acas == null) {//new
                obj_acas = new AutoArchiveCrlSetting();
                obj_acas.setCertificationAuthorityId(dao_ca.getId());
                obj_acas.setTrustedAuthority(dao_ca);
            }
            // Archiving is enabled only when old CRLs are also kept in the database.
            if (manage_ca.getEnableArchiving() == 1 && manage_ca.isKeepOldCRLsInDatabase()) {
                obj_acas.setEnable(String.valueOf(true).toUpperCase());
            } else {
                obj_acas.setEnable(String.valueOf(false).toUpperCase());
            }
            obj_acas.setFrequency(Integer.parseInt(manage_ca.getFrequency()));
            obj_acas.setRecordLife(Integer.parseInt( manage_ca.getRecordLife()));
            obj_acas.setTime( manage_ca.getTime());
            obj_acas.setFilePath( manage_ca.getFilePath());
            obj_acas.setTableName("CachedCrls");
            obj_acas.setTargetField("ThisUpdate");
            if (manage_ca.getDeleteArchiveRecords() != null && !manage_ca.getDeleteArchiveRecords().isEmpty()) {
                obj_acas.setDeleteRecords(manage_ca.getDeleteArchiveRecords().toUpperCase());
            } else {
                obj_acas.setDeleteRecords("FALSE");
            }
            // A fixed column list is archived from the CachedCrls table, keyed on ThisUpdate.
            obj_acas.setColumnNames("CertificationAuthorityId,CrlNo,Version,ThisUpdate,NextUpdate,Crl,CrlType,CreatedAt,CrlAddress,Hmac");
/////////////////////////////////AutoArchiveCrlSetting Save///////////////////////////////////////
/////////////////////////////////TrustedAuthorityTsa Save///////////////////////////////////////            
            TrustedAuthorityTsa[] obj_tsa = null;
            if (manage_ca.getSelectedTsas() != null && manage_ca.getSelectedTsas().length > 0) {
                String[] str_tsaArray = manage_ca.getSelectedTsas();
                TrustedAuthorityTsaPK[] obj_tsaPK = new TrustedAuthorityTsaPK[str_tsaArray.length];
                obj_tsa = new TrustedAuthorityTsa[str_tsaArray.length];
                for (int i = 0; i < str_tsaArray.length; i++) {
                    String str_tsa = str_tsaArray[i];
                    long tsa_id = 0;
                    // A blank TSA id becomes 0 and is still looked up and linked.
                    if (str_tsa != null && !str_tsa.trim().equals("")) {
                        tsa_id = Long.parseLong(str_tsa);
                    }
                    obj_tsaPK[i] = new TrustedAuthorityTsaPK( dao_ca.getId(), tsa_id);
                    obj_tsa[i] = new TrustedAuthorityTsa();
                    obj_tsa[i].setComp_id(obj_tsaPK[i]);
                    obj_tsa[i].setTrustedAuthority(dao_ca);
                    TimeStampingAuthority obj_timeStm = (TimeStampingAuthority) this.getRecordForId(TimeStampingAuthority.class, tsa_id);
                    obj_tsa[i].setTimestampingAuthority(obj_timeStm);
                    obj_tsa[i].setProcessingOrder(i);
                }
            }
/////////////////////////////////TrustedAuthorityTsa Save///////////////////////////////////////
            this.beginTrans();
///////////////////////Delete Certificate Quality Profile////////////////
            if (delete_dao_certprofile != null && delete_dao_certprofile.length > 0) {            	
                this.deleteCertificateQualityProfiles(delete_dao_certprofile);
            }
///////////////////////Delete Certificate Quality Profile////////////////

///////////////////////Delete OCSPResponder Profile////////////////
            if (delete_ocsp_responder != null && delete_ocsp_responder.length > 0) {
                this.deleteOCSPResponders(delete_ocsp_responder);
            }
///////////////////////Delete OCSPResponder Profile////////////////            
            /*
 *  Delete crl providers and add again the non delta crl
 */
///////////////////////Delete CRL Provider Profile////////////////
            if (delete_crl_provider != null && delete_crl_provider.length > 0) {
                this.deleteCRLResponders(delete_crl_provider);
            }
///////////////////////Delete CRL Provider Profile////////////////           
///////////////////////Delete TSA Provider Profile////////////////
            if (dao_ca.getTrustedAuthorityTsas() != null && dao_ca.getTrustedAuthorityTsas().size() > 0) {
                this.deleteRecords(dao_ca.getTrustedAuthorityTsas().toArray());
            }
///////////////////////Delete TSA Provider Profile////////////////            
            if (dao_ca != null) {
                this.saveOrUpdateCA(dao_ca);
            }
            if (obj_ValidationPolicy != null) {
                this.updateValidationPolicy(obj_ValidationPolicy);
            }
            if (obj_targetOcspTemplate != null) {
                this.saveOrUpdate(obj_targetOcspTemplate);
            }
            if (manage_ca.getPolicyId() != null && manage_ca.getPolicyId().length > 0) {
                if (split_certpolicy.length > 1 && !dao_certprofile[0].equals("") && !dao_certprofile[0].equals("null")) {
                   this.saveCertificateQualityProfiles(dao_certprofile);
                }
            }
            // This mirrors the CRL-only check above. In that case no responders are written.
            if (manage_ca.getTargetPriMethod().equalsIgnoreCase("CRL") && (manage_ca.getTargetSecMethod().equals("NONE") || manage_ca.getTargetSecMethod().equalsIgnoreCase("CRL"))) {
            } else if (manage_ca.getOcspResponderAddress() != null && manage_ca.getOcspResponderAddress().length > 0 && !ocspResponderAddress[0].equals("") && !ocspResponderAddress[0].equalsIgnoreCase("null")) {
                this.saveOCSPResponders(dao_OCSPResponder);
            }
            if (dao_default_certprofile != null) {
                this.saveCertificateQualityProfile(dao_default_certprofile);
            }
            if (dao_indAssuranceLevel != null) {
                this.saveCertificateQualityProfile(dao_indAssuranceLevel);
            }
            // CRL providers are saved only when the first resource is neither empty nor the string
            // "null".
            if (manage_ca.getCrlResources() != null && manage_ca.getCrlResources().length > 0 && !manage_ca.getCrlResources()[0].equals("") && !manage_ca.getCrlResources()[0].equals("null")) {
                this.saveCRLProviders(crl_provider);
            }
            if (crlmaster != null) {
                this.updateCRLMaster(crlmaster);
            }
            if (manage_ca.getSelectedTsas() != null && manage_ca.getSelectedTsas().length > 0 && !manage_ca.getSelectedTsas()[0].equals("") && !manage_ca.getSelectedTsas()[0].equals("null")) {
                this.insertRecords(obj_tsa);
            }
            this.saveOrUpdate(obj_acas);
            
            
            this.commitTrans();            
            
            //Polling manual check
            
            if( manage_ca.getChkPolling() == 1 ){
		        HttpSession obj_session = a_objRequest.getSession( false );
		        // This needs an existing session holding UserInfoBean. getSession(false) returns
		        // null when there is none.
		        String str_userCert = ( (ASC_UserInfo) obj_session.getAttribute( "UserInfoBean" ) ).getCertificate();
		        
				// The first row, the one with the lowest priority value, is taken as the master
				// CRL manager machine.
				List list_masterSlaveServers = loadByQuery( "from CrlManagerServiceQueue as hac order by hac.priority asc" );
				if( list_masterSlaveServers.size() > 0 && !list_masterSlaveServers.isEmpty() )
				{
					String str_masterMachineName = ( (CrlManagerServiceQueue) list_masterSlaveServers.get( 0 ) ).getMachineName();
					
					String[] strArr;
					
					String str_compAddr = str_masterMachineName;
					// ADSS_SERVICE_INSTANCE is comma-separated. The last entry that contains the
					// machine name replaces it. With no match, the bare machine name is used.
					strArr = getGlobalSetting( "ADSS_SERVICE_INSTANCE" ).split(",");
					for( String str_value : strArr )
					{
						if( str_value.contains( str_compAddr ) )
						{
							str_compAddr = str_value;
						}
					}
					m_objLogManager.logDebug( "Master Machine host/IP: " + str_compAddr );
					ASC_CrlMonitorThread obj_crlMonitorThread = new ASC_CrlMonitorThread( manage_ca.getId().trim(), str_userCert, str_compAddr, m_objLogManager );
					obj_crlMonitorThread.start();
				}
            }
			
        } else {
            // Without certificate issuance, only the trust type, certificate fields and status are
            // updated. The trust type here never includes CI.
            dao_ca = getCA(manage_ca.getId());
			
			if( manage_ca.getEnableCrlIssuer() == 1 && "".equals( str_trustType.toString() ) )
				str_trustType.append( "CRL" );
			
			if( manage_ca.getEnableOcspResponder() == 1)
			{
				if( "".equals( str_trustType.toString() ) )
					str_trustType.append( "OCSP" );
				else 					
					str_trustType.append( "&OCSP" );					
			}			
			if(manage_ca.getEnableTsa() == 1){
				if( "".equals( str_trustType.toString() ) )
					str_trustType.append( "TSA" );
				else  
					str_trustType.append( "&TSA" );					
			}			
			if(manage_ca.getEnableTrustSystemUser() == 1){
				if( "".equals( str_trustType.toString() ) )
					str_trustType.append( "TSU" );
				else
					str_trustType.append( "&TSU" );					
			}
            if (manage_ca.isVerifyMLSignerCert()) {
                if ("".equals(str_trustType.toString())) {
                    str_trustType.append("ML");
                } else {
                    str_trustType.append("&").append("ML");
                }
            }
            obj_certificate = null;
            try {
                obj_certificate = new X509Certificate( manage_ca.getCertificateBytes() );
                dao_ca.setCertificate(ASC_Util.encode(obj_certificate.getEncoded()));
                dao_ca.setSubjectName(obj_certificate.getSubjectDN().toString());
                dao_ca.setIssuerName(obj_certificate.getIssuerDN().toString());
                dao_ca.setNameHash(ASC_Util.encode(CertID.calculateIssuerNameHash((Name) obj_certificate.getSubjectDN(), AlgorithmID.sha1)));
                dao_ca.setKeyHash(ASC_Util.encode(CertID.calculateIssuerKeyHash(obj_certificate.getPublicKey(), AlgorithmID.sha1)));
                dao_ca.setIssuerNameHash(ASC_Util.encode(CertID.calculateIssuerNameHash((Name) obj_certificate.getIssuerDN(), AlgorithmID.sha1)));
            } catch (Exception ex) {
                m_objLogManager.logInfo( "User did'nt update the previous certificate" );
                // If parsing fails here, the stored certificate is decoded instead, so the
                // keystore step below still has one.
                obj_certificate = ASC_Util.decodeCertificate( dao_ca.getCertificate() );
            }
			
			dao_ca.setTrustType( str_trustType.toString() );
			dao_ca.setStatus( manage_ca.getStatus() );
			
			this.beginTrans();
			this.saveOrUpdateCA( dao_ca );
			this.commitTrans();
        }
        // The certificate is parsed again for the keystore update, falling back to the stored one.
        // The keystore gets the same trust-type string that was saved.
        obj_certificate = null;
        try {
            obj_certificate = new X509Certificate( manage_ca.getCertificateBytes() );
        } catch (Exception ex) {
            m_objLogManager.logInfo( "User did'nt update the previous certificate" );
            obj_certificate = ASC_Util.decodeCertificate( dao_ca.getCertificate() );
        }
        this.updateKeystore( obj_certificate, str_trustType.toString(), a_objRequest );
    }    

}

package com.dalvovia.adss.console.shared.dao;
import com.dalvovia.adss.common.svc.ASC_ServiceManagerClient;
import com.dalvovia.adss.console.ASC_Form;
import com.dalvovia.adss.console.ASC_GenericConsoleDAO;
import com.dalvovia.adss.console.ASC_UserInfo;
import com.dalvovia.adss.console.shared.tm.ASC_ManageTMForm;
import com.dalvovia.adss.database.AutoArchiveCrlSetting;
import com.dalvovia.adss.database.CertificateQualityProfile;
import com.dalvovia.adss.database.CertificateQualityProfilePK;
import com.dalvovia.adss.database.CrlManagerServiceQueue;
import com.dalvovia.adss.database.CrlMaster;
import com.dalvovia.adss.database.CrlProvider;
import com.dalvovia.adss.database.CrlProviderPK;
import com.dalvovia.adss.database.OcspMonScenTrustAnchor;
import com.dalvovia.adss.database.OcspMonScenTrustAnchorPK;
import com.dalvovia.adss.database.OcspResponder;
import com.dalvovia.adss.database.OcspResponderPK;
import com.dalvovia.adss.database.OcspTemplate;
import com.dalvovia.adss.database.OcspTemplatePK;
import com.dalvovia.adss.database.ScvpProfileTrustAnch;
import com.dalvovia.adss.database.ScvpProfileTrustAnchPK;
import com.dalvovia.adss.database.TimeStampingAuthority;
import com.dalvovia.adss.database.TrustedAuthority;
import com.dalvovia.adss.database.TrustedAuthorityTsa;
import com.dalvovia.adss.database.TrustedAuthorityTsaPK;
import com.dalvovia.adss.database.ValidationPolicy;
import com.dalvovia.adss.database.VerificationProfileTrustAnch;
import com.dalvovia.adss.database.VerificationProfileTrustAnchPK;
import com.dalvovia.adss.database.XkmsProfileTrustAnchor;
import com.dalvovia.adss.database.XkmsProfileTrustAnchorPK;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.asn1.structures.AlgorithmID;
import iaik.asn1.structures.Name;
import iaik.x509.X509Certificate;
import iaik.x509.ocsp.CertID;
import java.io.Serializable;
import java.sql.Connection;
import java.util.Date;
import java.util.List;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Console data access for creating trusted authorities and for queries that auto-assign them to
 * profiles.
 */
public class ASC_ConsoleDAO extends ASC_GenericConsoleDAO implements Serializable {
	
	static ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ConsoleDAO.class);
	
	/**
	 * Builds and saves a trusted authority from the form. With certificate issuance, it stores the
	 * full validation, OCSP, CRL, archiving and TSA configuration and may start CRL polling.
	 * Otherwise it stores a minimal CA with fixed defaults. Both paths then update the keystore
	 * and increment the TRUST_MANAGER evaluation count.
	 */
	public void insertCAActionForm(ASC_Form a_objForm, HttpServletRequest a_objRequest,String a_strUser,java.util.Date a_date) throws Exception {
		ASC_ManageTMForm manage_ca = (ASC_ManageTMForm) a_objForm;
		StringBuilder str_trustType = new StringBuilder();
		
		X509Certificate obj_certificate = null;
		
		if (manage_ca.isCertificateIssuance()) {
			manage_ca.setId(manage_ca.getId().trim());
			
			java.util.Date date = new java.util.Date();
			TrustedAuthority dao_ca = new TrustedAuthority();
			if (manage_ca.getCertificateBytes() != null) {
				try {
					obj_certificate = new X509Certificate(manage_ca.getCertificateBytes());
				} catch (Exception ex) {
					m_objLogManager.logException(ex.getMessage(), ex);
				}
			}
			dao_ca.setId(manage_ca.getId());
			try {
				dao_ca.setCertificate(ASC_Util.encode(obj_certificate.getEncoded()));
			} catch (Exception ex) {
				m_objLogManager.logException(ex.getMessage(), ex);
			}
			dao_ca.setSubjectName(obj_certificate.getSubjectDN().toString());
			dao_ca.setIssuerName(obj_certificate.getIssuerDN().toString());
			// NameHash and KeyHash are SHA-1 values over this certificate's subject name and
			// public key, the values an OCSP CertID carries for certificates this CA issues.
			// IssuerNameHash is the same hash over this certificate's own issuer name.
			dao_ca.setNameHash(ASC_Util.encode(CertID.calculateIssuerNameHash((Name) obj_certificate.getSubjectDN(), AlgorithmID.sha1)));
			dao_ca.setKeyHash(ASC_Util.encode(CertID.calculateIssuerKeyHash(obj_certificate.getPublicKey(), AlgorithmID.sha1)));
			dao_ca.setIssuerNameHash(ASC_Util.encode(CertID.calculateIssuerNameHash((Name) obj_certificate.getIssuerDN(), AlgorithmID.sha1)));
			
			// The trust type is a "&"-joined list in the fixed order CI, CRL, OCSP, TSA, TSU, ML,
			// where only the first token has no separator. For example, issuance plus OCSP plus
			// TSA gives "CI&OCSP&TSA".
			if (manage_ca.isCertificateIssuance() && "".equals(str_trustType.toString())) {
				str_trustType.append("CI");
			}
			if (manage_ca.isCrlIssuer()) {
				if ("".equals(str_trustType.toString())) {
					str_trustType.append("CRL");
				}
				else {
					str_trustType.append("&CRL");
				}
			}
			if (manage_ca.isOcspResponder()) {
				if ("".equals(str_trustType.toString())) {
					str_trustType.append("OCSP");
				}
				else {
					str_trustType.append("&OCSP");
				}
			}
			if (manage_ca.isTsa()) {
				if ("".equals(str_trustType.toString())) {
					str_trustType.append("TSA");
				}
				else {
					str_trustType.append("&TSA");
				}
			}
			if (manage_ca.isTrustSystemUser()) {
				if ("".equals(str_trustType.toString())) {
					str_trustType.append("TSU");
				}
				else {
					str_trustType.append("&TSU");
				}
			}
			if (manage_ca.isVerifyMLSignerCert()) {
				if ("".equals(str_trustType.toString())) {
					str_trustType.append("ML");
				}
				else {
					str_trustType.append("&").append("ML");
				}
			}
			
			dao_ca.setEnableOcsp("FALSE");
			dao_ca.setEnableOcspRepeater("FALSE");
			dao_ca.setTrustType(str_trustType.toString());
			dao_ca.setStatus(manage_ca.getStatus());
						
			dao_ca.setSystemUserByCreatedBy(getSystemUser(a_strUser));
			dao_ca.setStatus(manage_ca.getStatus());
			m_objLogManager.logDebug("Rekey CA check box status:::::::::::::::::;"+manage_ca.isEnableReKeyCA());
			m_objLogManager.logDebug("Rekey CA crl issuer value:::::::::::::::::;"+manage_ca.getReKeyCACRLIssuer());
			// The rekey CRL issuer is kept only when rekey is enabled and the value is not empty.
			// Otherwise it is cleared to null.
			if(manage_ca.isEnableReKeyCA()){
			
				if (manage_ca.getReKeyCACRLIssuer() !=null && !manage_ca.getReKeyCACRLIssuer().equalsIgnoreCase("")) {					
					dao_ca.setReKeyCACRLIssuer(manage_ca.getReKeyCACRLIssuer());
				}
				else{
					dao_ca.setReKeyCACRLIssuer(null);
				}
			}else{
				dao_ca.setReKeyCACRLIssuer(null);
			}
			dao_ca.setCreatedAt(date);
			
			ValidationPolicy obj_VP = new ValidationPolicy();
			obj_VP.setCertificationAuthorityId(dao_ca.getId());
			
			obj_VP.setTargetCertValidationStrategy("TARGET");
			obj_VP.setTargetPrimaryRevMethod(manage_ca.getTargetPriMethod());
			if (manage_ca.getTargetPriAddr() != null) {
				// The joined string starts as " " and each element is prefixed with ",", so
				// {"a","b"} gives " ,a,b". substring(2) then removes the leading " ," to give
				// "a,b". At least one element is required, because for an empty array substring(2,
				// 1) throws.
				String str_targetpriaddr = " ";
				String[] str_targetPriAddr = new String[manage_ca.getTargetPriAddr().length];
				str_targetPriAddr = manage_ca.getTargetPriAddr();
				for (int i = 0; i < manage_ca.getTargetPriAddr().length; i++) {
					str_targetpriaddr += "," + str_targetPriAddr[i];
				}
				obj_VP.setTargetPrimaryRevAddress(str_targetpriaddr.substring(2, str_targetpriaddr.length()).trim());
			}
			obj_VP.setTargetSecondryRevMethod(manage_ca.getTargetSecMethod());
			// Built the same way as the primary address list, so it also needs at least one
			// element. It is stored only when the secondary method is not "NONE".
			// getTargetSecMethod must be non-null.
			String str_targetsecaddr = " ";
			String[] str_targetsecAddr = null;
			if (!manage_ca.getTargetSecMethod().equals("NONE")) {
				if (manage_ca.getTargetSecAddr() != null) {
					str_targetsecAddr = new String[manage_ca.getTargetSecAddr().length];
					str_targetsecAddr = manage_ca.getTargetSecAddr();
					for (int i = 0; i < manage_ca.getTargetSecAddr().length; i++) {
						str_targetsecaddr += "," + str_targetsecAddr[i];
					}
					obj_VP.setTargetSecondryRevAddress(str_targetsecaddr.substring(2, str_targetsecaddr.length()).trim());
				}
			}
			if (manage_ca.getEnableResponderRevocation() == 1) {
				obj_VP.setCheckResponderRev("TRUE");
			}
			else {
				obj_VP.setCheckResponderRev("FALSE");
			}
			
			ASC_RpConsoleDAO obj_rpConsoleDAO=null;
			Connection obj_connnection=null;
			// Stored as "TRUE" or "FALSE" from the checkbox. The type-specific setup below runs
			// only when the real-time flag is also set.
			obj_VP.setUseRealTimeRevocation(String.valueOf(manage_ca.isUseRealTimeRevocationDB()).toUpperCase());
			if(manage_ca.isUseRealTimeFlag() && manage_ca.isUseRealTimeRevocationDB()){
				obj_VP.setCheckCertStatusType(manage_ca.getRealTimeRevocationType());
				// The blacklist and whitelist setup below runs on its own connection from
				// getConnection, before beginTrans is called. Its writes therefore happen outside
				// the transaction committed further down.
				String str_dbType=loadGlobalSetting("RT_DB_TYPE").getParameterValue();
				if(manage_ca.getRealTimeRevocationType().equalsIgnoreCase("BLACK_LIST_CHECK")){
					obj_VP.setCreateTable(null);
					obj_VP.setTableName(null);
					obj_rpConsoleDAO=new ASC_RpConsoleDAO();
					try {
						obj_connnection=getConnection();
						m_objLogManager.logDebug("Real time data base populated by "+manage_ca.getRealTimeDatabasePopulated());
						// With direct population, the folder-import fields on the form itself are
						// overwritten with "dummy" and zeros before the record is written, so the
						// caller's form is changed.
						if(manage_ca.getRealTimeDatabasePopulated().equalsIgnoreCase("directly")){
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
						obj_rpConsoleDAO.executeInsertRecord(obj_connnection,manage_ca,str_dbType);
					}catch (Exception ex) {
						m_objLogManager.logException(ex.getMessage(), ex);} finally {obj_connnection.close();}
				}else if(manage_ca.getRealTimeRevocationType().equalsIgnoreCase("WHITE_LIST_CHECK")){
					obj_VP.setCreateTable(manage_ca.getCreateTable());
					// With AUTO, the table name stored on the policy is whatever
					// executeUpdateRecordForWhiteListCheck returns. Otherwise the name typed on
					// the form is used as is.
					if(manage_ca.getCreateTable().equalsIgnoreCase("AUTO")){
						obj_connnection= getConnection();
						obj_rpConsoleDAO=new ASC_RpConsoleDAO();
						obj_VP.setTableName(obj_rpConsoleDAO.executeUpdateRecordForWhiteListCheck(obj_connnection, manage_ca,str_dbType,manage_ca.getAutoTableName()));
					}else{
						obj_VP.setTableName(manage_ca.getTableName());
					}
				}
			}
			obj_VP.setStatus("ACTIVE");
			obj_VP.setTrustedAuthority(dao_ca);
			obj_VP.setUseCurrentCrlForHV(String.valueOf(manage_ca.isUseCurrentCrlForHV()).toUpperCase());
			
			OcspTemplate obj_targetOcspTemplate = new OcspTemplate();
			OcspTemplatePK obj_targetOcspTemplatePk = new OcspTemplatePK();
			obj_targetOcspTemplatePk.setCertificationAuthorityId(manage_ca.getId().trim());
			obj_targetOcspTemplatePk.setCertificateType("TARGET");
			// These flags are stored as lowercase "true" or "false" through string concatenation,
			// unlike the uppercased columns elsewhere.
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
			
			CertificateQualityProfilePK[] dao_certprofile_pk = null;
			CertificateQualityProfile[] dao_certprofile = null;
			String[] split_certpolicy = null;
			if (manage_ca.getPolicyId() != null) {
				dao_certprofile_pk = new CertificateQualityProfilePK[manage_ca.getPolicyId().length];
				dao_certprofile = new CertificateQualityProfile[manage_ca.getPolicyId().length];
				String[] strCertPolicy = manage_ca.getPolicyId();
				for (int i = 0; i < manage_ca.getPolicyId().length; i++) {
					// each entry holds the policy id and the bracketed quality value, separated by a space
					split_certpolicy = strCertPolicy[i].split(" ");
					// Entries without a space are skipped, which leaves null slots at their index
					// in both arrays.
					if(split_certpolicy.length>1){
						dao_certprofile_pk[i] = new CertificateQualityProfilePK();
						dao_certprofile_pk[i].setCertificationAuthorityId(dao_ca.getId());
						dao_certprofile_pk[i].setPolicyId(split_certpolicy[0]);
						dao_certprofile[i] = new CertificateQualityProfile();
						dao_certprofile[i].setComp_id(dao_certprofile_pk[i]);
						// Drops the first and last characters of the second token to get the
						// number, so "2.5.29.32.0 [3]" yields 3. The value must be an integer once
						// its wrapping characters are stripped, or parseInt throws.
						dao_certprofile[i].setQualityValue(Integer.parseInt(split_certpolicy[1].substring(1, split_certpolicy[1].length() - 1)));
						dao_certprofile[i].setTrustedAuthority(dao_ca);
					}
				}
			}
			
			CertificateQualityProfilePK dao_defaultcertprofile_pk = new CertificateQualityProfilePK();
			CertificateQualityProfile dao_default_certprofile = new CertificateQualityProfile();
			dao_defaultcertprofile_pk.setCertificationAuthorityId(dao_ca.getId());
			dao_defaultcertprofile_pk.setPolicyId("DEFAULT");
			dao_default_certprofile.setComp_id(dao_defaultcertprofile_pk);
			dao_default_certprofile.setQualityValue(Integer.parseInt(manage_ca.getDefaultCertQuality()));
			dao_default_certprofile.setTrustedAuthority(dao_ca);
			
			CertificateQualityProfilePK dao_indAssuranceLevel_pk = new CertificateQualityProfilePK();
			CertificateQualityProfile dao_indAssuranceLevel = new CertificateQualityProfile();
			dao_indAssuranceLevel_pk.setCertificationAuthorityId(dao_ca.getId());
			dao_indAssuranceLevel_pk.setPolicyId("INDEPENDENT_ASSURANCE");
			dao_indAssuranceLevel.setComp_id(dao_indAssuranceLevel_pk);
			dao_indAssuranceLevel.setQualityValue(manage_ca.getIndependentLevel());
			dao_indAssuranceLevel.setTrustedAuthority(dao_ca);
			
			CrlProviderPK[] crl_provider_pk = null;
			CrlProvider[] crl_provider = null;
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
					
	                // Download mode sets the provider CRL type: SEGMENTED gives SEG_CRL, PARTITION
	                // gives PRT_CRL with LDAP filter and credentials, and anything else, including
	                // null, gives CRL. The LDAP password is stored only when it is not blank.
	                if(manage_ca.getDownloadAll() != null && manage_ca.getDownloadAll().equalsIgnoreCase("SEGMENTED")){
						crl_provider[i].setCrlType("SEG_CRL");
					}
					else if(manage_ca.getDownloadAll() != null && manage_ca.getDownloadAll().equalsIgnoreCase("PARTITION")){
						crl_provider[i].setCrlType("PRT_CRL");
						crl_provider[i].setCrlFilterQry(manage_ca.getCrlFilterQry());
						crl_provider[i].setLdapUserId(manage_ca.getLdapUserId());
						String str_encPassword = manage_ca.getLdapPassword();
						if(str_encPassword != null && !str_encPassword.trim().equals("")){
							crl_provider[i].setLdapPassword(str_encPassword);
						}
					}
	                else
	                {
	                	crl_provider[i].setCrlType("CRL");
	                }
					// Providers are tried in form order, since the processing order is the array
					// index.
					crl_provider[i].setProcessingOrder(i);
					crl_provider[i].setTrustedAuthority(dao_ca);
				}
			}
			
			// Both cache tables share one counter value. For example, counter 7 gives
			// CachedCrlDetails7 and CachedOCSPResponseDetails7.
			int i_tableNo = this.getNextCrlTableCounter();
			String str_tableName = "CachedCrlDetails" + i_tableNo;
			String str_ocspTableName = "CachedOCSPResponseDetails" + i_tableNo;
			
			m_objLogManager.logDebug("Created cached crl detail table name : " + str_tableName);
			m_objLogManager.logDebug("Created cached ocsp response detail table name : " + str_ocspTableName);
			
			CrlMaster crlmaster = new CrlMaster();
			crlmaster.setCertificationAuthorityId(dao_ca.getId());
			crlmaster.setCachedCrlDetailTable(str_tableName);
			crlmaster.setCachedOCSPResponseTable(str_ocspTableName); 
			crlmaster.setCachedCrlsCount(0);
			crlmaster.setCrlNo(Integer.toString(0));
			crlmaster.setCrlStatus("EXPIRED");
			crlmaster.setDownloadAll(manage_ca.getDownloadAll());
			// Delta CRLs are forced off for segmented and partitioned downloads, whatever the form
			// says.
			if(manage_ca.getDownloadAll() != null && (manage_ca.getDownloadAll().equalsIgnoreCase("SEGMENTED") || manage_ca.getDownloadAll().equalsIgnoreCase("PARTITION") ) ){
				crlmaster.setUseDeltaCrl("FALSE");
			}else{
				crlmaster.setUseDeltaCrl(String.valueOf(manage_ca.isUseDeltaCrl()).toUpperCase());
			}
			crlmaster.setCrlType("DIRECT");
			crlmaster.setInstantRevocation("FALSE");
			// Date(String) reads "01/01/1900" as month/day/year in the local time zone. Together
			// with status EXPIRED and CRL number 0, this is the starting state before any CRL is
			// fetched.
			crlmaster.setCrlNextUpdate(new java.util.Date("01/01/1900"));
			crlmaster.setCrlThisUpdate(new java.util.Date("01/01/1900"));
			crlmaster.setPollingAtCrlNextUpdate("FALSE");
			// Expects a date part and a time part separated by a space, with the date split on
			// "-". "A-B-C T" is rebuilt as "A/B/C T" for the Date(String) constructor. A value
			// without a space or without two dashes throws ArrayIndexOutOfBoundsException.
			if(manage_ca.getNextFetch() != null && !manage_ca.getNextFetch().equals("") )
			{
				String[] str_Split_Date_Time = manage_ca.getNextFetch().split(" ");
				String[] str_SplitDate = str_Split_Date_Time[0].split("-");
				String str_Date_Time = str_SplitDate[0]+"/"+str_SplitDate[1]+"/"+str_SplitDate[2] +" "+str_Split_Date_Time[1];
				a_date = new java.util.Date(str_Date_Time);
				crlmaster.setNextFetch(a_date);
			}
			else
			{
				java.util.Date a_dateNextFetch = new java.util.Date();
				crlmaster.setNextFetch(a_dateNextFetch);
			}
			// A non-null value must parse as an integer.
			if(manage_ca.getPollingPeriodAfterFailure() != null)
			{
				crlmaster.setPollingPeriodAfterFailure(Integer.parseInt(manage_ca.getPollingPeriodAfterFailure()));
			}
			crlmaster.setTimeout(manage_ca.getTimeout());
			// UPDATETIME polls at the CRL's next update. CONFIGUREABLETIME uses the parsed polling
			// period. Any other value keeps polling-at-next-update at "FALSE", as set above, and
			// sets no period.
			if (manage_ca.getRdNextUpdate().equals("UPDATETIME")) {
				crlmaster.setPollingAtCrlNextUpdate("TRUE");
			}
			else {
				if (manage_ca.getRdNextUpdate().equals("CONFIGUREABLETIME")) {
					crlmaster.setPollingAtCrlNextUpdate("FALSE");
					crlmaster.setPollingPeriod(Integer.parseInt(manage_ca.getPollingPeriod()));
				}
			}
			crlmaster.setUseUpdatePendingCrl(Boolean.toString(manage_ca.isUpdatePendingCRL()).toUpperCase());
			// Any IssueCRL value other than DIRECT or CRL leaves the indirect CRL issuer unset.
			// getIssueCRL must be non-null.
			if (manage_ca.getIssueCRL().equals("DIRECT")) {
				crlmaster.setTrustedAuthorityByIndirectCrlIssuer(null);
			}

			else if (manage_ca.getIssueCRL().equals("CRL")) {
				crlmaster.setTrustedAuthorityByIndirectCrlIssuer(getCA(manage_ca.getIndirectCRLIssuer()));
			}

			if (manage_ca.getChkPolling() == 1) {
				crlmaster.setPollingEnabled("TRUE");
			}
			else {
				crlmaster.setPollingEnabled("FALSE");
			}
			crlmaster.setCrlAddress("N/A");

			crlmaster.setTrustedAuthorityByCertificationAuthorityId(dao_ca);
			crlmaster.setCheckCrlIssuerRevocation(String.valueOf(manage_ca.isCheckIssuerRevocation()).toUpperCase());
			crlmaster.setCacheCrl(String.valueOf(manage_ca.isCacheCrl()).toUpperCase());
			if (manage_ca.isEnableCrlFreshnessPolicy()) {
				crlmaster.setCheckCrlFreshness("TRUE");
				crlmaster.setFreshCrlPublishingPeriod(Integer.parseInt(manage_ca.getFreshCrlPublishingPeriod()));
			}
			else {
				crlmaster.setCheckCrlFreshness("FALSE");
			}
			if (manage_ca.isEnableCrlPublishing()) {
				crlmaster.setEnableCrlPublishing("TRUE");
				crlmaster.setCrlPublishingAddress(manage_ca.getCrlPublishingAddress());
				crlmaster.setCrlPublishingFileName(manage_ca.getCrlFileName());
				crlmaster.setKeepCrlPublishingHistory(String.valueOf(manage_ca.isEnableCrlHistory()));
			}
			else {
				crlmaster.setEnableCrlPublishing("FALSE");
			}
			if (manage_ca.isKeepOldCRLsInDatabase()) {
				crlmaster.setKeepOldCRLs("TRUE");
			}
			else {
				crlmaster.setKeepOldCRLs("FALSE");
			}
			
			OcspResponderPK[] dao_OCSPResponder_PK = null;
			OcspResponder[] dao_OCSPResponder = null;
			if (manage_ca.getOcspResponderAddress() != null) {
				String[] ocspResponderAddress = manage_ca.getOcspResponderAddress();
				dao_OCSPResponder_PK = new OcspResponderPK[manage_ca.getOcspResponderAddress().length];
				dao_OCSPResponder = new OcspResponder[manage_ca.getOcspResponderAddress().length];
				for (int loopCounter = 0; loopCounter < manage_ca.getOcspResponderAddress().length; loopCounter++) {
					dao_OCSPResponder_PK[loopCounter] = new OcspResponderPK();
					dao_OCSPResponder_PK[loopCounter].setCertificationAuthorityId(dao_ca.getId());
					dao_OCSPResponder_PK[loopCounter].setOcspResponderAddress(ocspResponderAddress[loopCounter]);
					dao_OCSPResponder[loopCounter] = new OcspResponder();
					dao_OCSPResponder[loopCounter].setComp_id(dao_OCSPResponder_PK[loopCounter]);
					dao_OCSPResponder[loopCounter].setTrustedAuthority(dao_ca);
					dao_OCSPResponder[loopCounter].setProcessingOrder(loopCounter);
				}
			}
			
			// Both "NONE" and the literal string "null" from the form mean no OCSP request signing
			// certificate.
			if (manage_ca.getOcspRequestSigningCertificate() != null) {
				if (!manage_ca.getOcspRequestSigningCertificate().equalsIgnoreCase("NONE")
						&& !manage_ca.getOcspRequestSigningCertificate().equalsIgnoreCase("null")) {
					dao_ca.setServiceCertificateByOcspCertId(getServiceCertificatebyId(manage_ca
							.getOcspRequestSigningCertificate()));
				}
				else{
					dao_ca.setServiceCertificateByOcspCertId(null);
				}
			}
			else{
				dao_ca.setServiceCertificateByOcspCertId(null);
			}
			
			AutoArchiveCrlSetting obj_acas = new AutoArchiveCrlSetting();
			obj_acas.setCertificationAuthorityId(dao_ca.getId());
			obj_acas.setTrustedAuthority(dao_ca);
			// Archiving is enabled only when it is requested and old CRLs are also kept in the
			// database. Otherwise it is stored as "FALSE".
			if(manage_ca.getEnableArchiving()==1 && manage_ca.isKeepOldCRLsInDatabase()){
				obj_acas.setEnable(String.valueOf(true).toUpperCase());
			}else{
				obj_acas.setEnable(String.valueOf(false).toUpperCase());
			}
			// Frequency and record life must be numeric strings, or parseInt throws before the
			// transaction starts.
			obj_acas.setFrequency(Integer.parseInt(manage_ca.getFrequency()));
			obj_acas.setRecordLife(Integer.parseInt(manage_ca.getRecordLife()));
			obj_acas.setTime(manage_ca.getTime());
			obj_acas.setFilePath(manage_ca.getFilePath());
			obj_acas.setTableName("CachedCrls");
			obj_acas.setTargetField("ThisUpdate");
			obj_acas.setDeleteRecords(manage_ca.getDeleteArchiveRecords().toUpperCase());
			obj_acas
					.setColumnNames("CertificationAuthorityId,CrlNo,Version,ThisUpdate,NextUpdate,Crl,CrlAddress,CrlType,CreatedAt,Hmac");
			
			TrustedAuthorityTsa[] obj_tsa = null;
			if (manage_ca.getSelectedTsas()!= null && manage_ca.getSelectedTsas().length > 0) {
				String[] str_tsaArray = manage_ca.getSelectedTsas();
				TrustedAuthorityTsaPK[] obj_tsaPK = new TrustedAuthorityTsaPK[str_tsaArray.length];
				obj_tsa = new TrustedAuthorityTsa[str_tsaArray.length];
				for (int i = 0; i < str_tsaArray.length; i++) {
					String str_tsa = str_tsaArray[i];
					// Blank TSA ids leave null slots in the array. The insert below checks only
					// the first slot.
					long tsa_id = 0;
					if (str_tsa != null && !str_tsa.trim().equals("")) {
						tsa_id = Long.parseLong(str_tsa);
						obj_tsaPK[i] = new TrustedAuthorityTsaPK(dao_ca.getId(), tsa_id);
						obj_tsa[i] = new TrustedAuthorityTsa();
						obj_tsa[i].setComp_id(obj_tsaPK[i]);
						obj_tsa[i].setTrustedAuthority(dao_ca);
						TimeStampingAuthority obj_timeStm = (TimeStampingAuthority) this.getRecordForId(TimeStampingAuthority.class, tsa_id);
						obj_tsa[i].setTimestampingAuthority(obj_timeStm);
						obj_tsa[i].setProcessingOrder(i);
					}
				}
			}
			
			// Everything saved from here to commitTrans, including the auto-assignment rows, is
			// written in one transaction.
			this.beginTrans();
		
			this.saveCA(dao_ca);
			this.saveValidationPolicy(obj_VP);
			this.saveOCSPTemplate(obj_targetOcspTemplate);
			if (manage_ca.getOcspResponderAddress() != null) {
				String[] ocspAdress = manage_ca.getOcspResponderAddress();
				// Only the first address is checked, and an empty first entry skips saving all
				// responders.
				if (!ocspAdress[0].equals("")) {
					this.saveOCSPResponders(dao_OCSPResponder);
				}
			}
			if (manage_ca.getPolicyId() != null){
				// This condition looks only at the split of the last policy entry, because
				// split_certpolicy keeps the value from the final loop pass. If that entry has no
				// bracketed value, none of the profiles are saved. If it has one, the whole array
				// is passed, including null slots left by entries without a value.
				if(split_certpolicy != null && split_certpolicy.length>1){
					this.saveCertificateQualityProfiles(dao_certprofile);
				}
			}
			this.saveCertificateQualityProfile(dao_default_certprofile);
			this.saveCertificateQualityProfile(dao_indAssuranceLevel);
			if (manage_ca.getCrlResources() != null) {
				String[] crlProvders = manage_ca.getCrlResources();
				// As with responders, an empty first CRL address skips saving all providers.
				if (!crlProvders[0].equals("")) {
					this.saveCRLProviders(crl_provider);
				}
			}
			this.saveCrlMaster(crlmaster); 
			this.insertRecord(obj_acas);
			if ( obj_tsa != null  && obj_tsa.length > 0 && obj_tsa[0] != null) {
				this.insertRecords(obj_tsa);
			}
			
			// assign the new CA to verification profiles that auto-assign trusted authorities
			List<String> listVerificationProfile = this.getAutoAssignTrustedAuthEnable();
			if(!listVerificationProfile.isEmpty()){
				//build the bean.
				VerificationProfileTrustAnch	objVerificationProfileTrustAnch= null;
				VerificationProfileTrustAnchPK	objVerificationProfileTrustAnchPK = null;
				for(String verificationProfile: listVerificationProfile)
				{
					objVerificationProfileTrustAnchPK = new VerificationProfileTrustAnchPK(verificationProfile, dao_ca.getId());
					objVerificationProfileTrustAnch = new VerificationProfileTrustAnch(objVerificationProfileTrustAnchPK);
					super.insertRecord(objVerificationProfileTrustAnch);
				}
			}
			List<String> listSvcpProfile = this.getAutoAssignTrustedAuthSvcp();
			if(!listSvcpProfile.isEmpty()){
				//build the bean.
				ScvpProfileTrustAnch	objSvcpProfileTrustAnch= null;
				ScvpProfileTrustAnchPK	objSvcpProfileTrustAnchPK = null;
				for(String svcpProfile: listSvcpProfile)
				{
					objSvcpProfileTrustAnchPK = new ScvpProfileTrustAnchPK(svcpProfile, dao_ca.getId());
					objSvcpProfileTrustAnch = new ScvpProfileTrustAnch(objSvcpProfileTrustAnchPK);
					super.insertRecord(objSvcpProfileTrustAnch);
				}
			}
			List<String> listXkmsProfile = this.getAutoAssignTrustedAuthXkms();
			if(!listXkmsProfile.isEmpty()){
				//build the bean.
				XkmsProfileTrustAnchor objXkmsProfileTrustAnch = null;
				XkmsProfileTrustAnchorPK	objXkmsProfileTrustAnchPK = null;
				for(String xkmsProfile: listXkmsProfile)
				{
					objXkmsProfileTrustAnchPK = new XkmsProfileTrustAnchorPK(xkmsProfile, dao_ca.getId());
					objXkmsProfileTrustAnch = new XkmsProfileTrustAnchor(objXkmsProfileTrustAnchPK);
					super.insertRecord(objXkmsProfileTrustAnch);
				}
			}
			
			// Unlike the other lists, this result is null-checked, and scenarios are assigned only
			// in the issuance branch.
			List<String> listTestScenarios = this.getAutoAssignTestScenarios();
			if(listTestScenarios != null && listTestScenarios.size() > 0){
				OcspMonScenTrustAnchor  objScenTA = null;
				OcspMonScenTrustAnchorPK objScenTA_PK = null;
				for(String testScenario: listTestScenarios)
				{
					objScenTA_PK = new OcspMonScenTrustAnchorPK(testScenario, dao_ca.getId());
					objScenTA = new OcspMonScenTrustAnchor(objScenTA_PK);
					super.insertRecord(objScenTA);
				}
			}
			
			this.commitTrans();
			
			// This runs after commitTrans. A failure to start polling is only logged and leaves
			// the saved CA in place.
			if (manage_ca.getChkPolling() == 1) {
				// Needs an existing session holding "UserInfoBean". getSession(false) returns null
				// when there is none.
				HttpSession obj_session = a_objRequest.getSession(false);
				String str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();
				// Rows are ordered by ascending priority, and the first row is taken as the master
				// CRL manager.
				List list_masterSlaveServers = this.loadByQuery("from CrlManagerServiceQueue as hac order by hac.priority asc");
				if (list_masterSlaveServers.size() > 0) {
					String str_masterMachineName = ((CrlManagerServiceQueue) list_masterSlaveServers.get(0)).getMachineName();
					String str_compAddr = str_masterMachineName;
					// resolve the master machine name to its configured service instance address
					String[] strArr = this.getGlobalSetting("ADSS_SERVICE_INSTANCE").split(",");
					for (String str_value : strArr) {
						if (str_value.contains(str_compAddr)) {
							str_compAddr = str_value;
						}
					}
					m_objLogManager.logDebug("Master Machine host/IP: "+str_compAddr);
					ASC_ServiceManagerClient obj_serviceManagerClient = new ASC_ServiceManagerClient("CRLMANAGER", str_compAddr, str_userCert);
					obj_serviceManagerClient.setLogManager(m_objLogManager);
					obj_serviceManagerClient.setServiceParameter(manage_ca.getId().trim());
					try {
						if(obj_serviceManagerClient.start()){
							m_objLogManager.logInfo("CRL polling for CA '"+manage_ca.getId()+"' started successfully");
						}else{
							m_objLogManager.logInfo("Unable to start CRL polling for CA '"+manage_ca.getId()+"'");
						}
					}catch (Exception ex) {
						m_objLogManager.logException(ex.getMessage(), ex);
					}
				}
			}			
		}
		else {
			// Without certificate issuance, the CA gets fixed defaults instead of form values.
			// These are a 5 timeout, a polling period of 1, download mode FIRST, an all-false OCSP
			// template, and OCSP then CRL revocation methods.
			manage_ca.setId(manage_ca.getId().trim());
			TrustedAuthority objTA = new TrustedAuthority();
			
			if (manage_ca.getCertificateBytes() != null) {
				try {
					obj_certificate = new X509Certificate(manage_ca.getCertificateBytes());
				} catch (Exception ex) {
					m_objLogManager.logException(ex.getMessage(), ex);
				}
			}
			
			objTA.setId(manage_ca.getId());
			try {
				objTA.setCertificate(ASC_Util.encode(obj_certificate.getEncoded()));
			} catch (Exception ex) {
				m_objLogManager.logException(ex.getMessage(), ex);
			}
			objTA.setSubjectName(obj_certificate.getSubjectDN().toString());
			objTA.setIssuerName(obj_certificate.getIssuerDN().toString());
			objTA.setNameHash(ASC_Util.encode(CertID.calculateIssuerNameHash((Name) obj_certificate.getSubjectDN(), AlgorithmID.sha1)));
			objTA.setKeyHash(ASC_Util.encode(CertID.calculateIssuerKeyHash(obj_certificate.getPublicKey(), AlgorithmID.sha1)));
			objTA.setIssuerNameHash(ASC_Util.encode(CertID.calculateIssuerNameHash((Name) obj_certificate.getIssuerDN(), AlgorithmID.sha1)));
			// This branch never adds "CI", so a trust type here starts with CRL or a later token.
			if (manage_ca.isCrlIssuer() && "".equals(str_trustType.toString())) {
				str_trustType.append("CRL");
			}
			if (manage_ca.isOcspResponder()) {
				if ("".equals(str_trustType.toString())) {
					str_trustType.append("OCSP");
				}
				else {
					str_trustType.append("&OCSP");
				}
			}
			if (manage_ca.isTsa()) {
				if ("".equals(str_trustType.toString())) {
					str_trustType.append("TSA");
				}
				else {
					str_trustType.append("&TSA");
				}
			}
			if (manage_ca.isTrustSystemUser()) {
				if ("".equals(str_trustType.toString())) {
					str_trustType.append("TSU");
				}
				else {
					str_trustType.append("&TSU");
				}
			}
			
			if (manage_ca.isVerifyMLSignerCert()) {
				if ("".equals(str_trustType.toString())) {
					str_trustType.append("ML");
				}
				else {
					str_trustType.append("&").append("ML");
				}
			}

			objTA.setTrustType(str_trustType.toString());
			objTA.setEnableOcsp("FALSE");
			objTA.setEnableOcspRepeater("FALSE");
			objTA.setStatus(manage_ca.getStatus());
			java.util.Date obj_date = new java.util.Date();
			objTA.setCreatedAt(obj_date);
			// This branch records "admin" as creator regardless of a_strUser.
			objTA.setSystemUserByCreatedBy(getSystemUser("admin"));
			
			int i_tableNo = this.getNextCrlTableCounter();
			String str_tableName = "CachedCrlDetails" + i_tableNo;
			String str_ocspTableName = "CachedOCSPResponseDetails" + i_tableNo;
			m_objLogManager.logDebug("Created cached crl detail table name : " + str_tableName);
			m_objLogManager.logDebug("Created cached ocsp response detail table name : " + str_ocspTableName);
			CrlMaster crlmaster = new CrlMaster();
			crlmaster.setCertificationAuthorityId(objTA.getId());
			crlmaster.setCachedCrlDetailTable(str_tableName);
			crlmaster.setCachedOCSPResponseTable(str_ocspTableName);
			crlmaster.setCachedCrlsCount(0);
			crlmaster.setCrlNo(Integer.toString(0)); // by default it is 0
			crlmaster.setTimeout(5);
			crlmaster.setCrlStatus("EXPIRED");
			crlmaster.setCrlType("DIRECT");
			crlmaster.setPollingPeriod(1);
			crlmaster.setInstantRevocation("FALSE");
			crlmaster.setUseDeltaCrl(String.valueOf(manage_ca.isUseDeltaCrl()).toUpperCase());
			crlmaster.setCrlNextUpdate(new java.util.Date("01/01/1900"));
			crlmaster.setCrlThisUpdate(new java.util.Date("01/01/1900"));
			crlmaster.setPollingAtCrlNextUpdate("FALSE");
			crlmaster.setCheckCrlIssuerRevocation("FALSE");
			crlmaster.setCacheCrl(String.valueOf(manage_ca.isCacheCrl()).toUpperCase());
			crlmaster.setCheckCrlFreshness("FALSE");
			crlmaster.setEnableCrlPublishing("FALSE");

			if(manage_ca.getNextFetch() != null && !manage_ca.getNextFetch().equals("") )
			{
				String[] str_Split_Date_Time = manage_ca.getNextFetch().split(" ");
				String[] str_SplitDate = str_Split_Date_Time[0].split("-");
				String str_Date_Time = str_SplitDate[0]+"/"+str_SplitDate[1]+"/"+str_SplitDate[2] +" "+str_Split_Date_Time[1];
				a_date = new java.util.Date(str_Date_Time);
				crlmaster.setNextFetch(a_date);
			}
			else
			{
				java.util.Date a_dateNextFetch = new java.util.Date();
				crlmaster.setNextFetch(a_dateNextFetch);
			}
			if(manage_ca.getPollingPeriodAfterFailure() != null)
			{
				// The form value is not parsed here, and any non-null value stores 0.
				crlmaster.setPollingPeriodAfterFailure(0);
			}
			if (manage_ca.getRdNextUpdate().equals("UPDATETIME")) {
				crlmaster.setPollingAtCrlNextUpdate("TRUE");
			}
			else {
				if (manage_ca.getRdNextUpdate().equals("CONFIGUREABLETIME")) {
					crlmaster.setPollingAtCrlNextUpdate("FALSE");
				}
			}
			crlmaster.setUseUpdatePendingCrl(Boolean.toString(manage_ca.isUpdatePendingCRL()).toUpperCase());

			if (manage_ca.getIssueCRL().equals("DIRECT")) {
				crlmaster.setTrustedAuthorityByIndirectCrlIssuer(null);
			}

			else if (manage_ca.getIssueCRL().equals("CRL")) {
				crlmaster.setTrustedAuthorityByIndirectCrlIssuer(getCA(manage_ca.getIndirectCRLIssuer()));
			}

			if (manage_ca.getChkPolling() == 1) {
				crlmaster.setPollingEnabled("TRUE");
			}
			else {
				crlmaster.setPollingEnabled("FALSE");
			}
			crlmaster.setDownloadAll("FIRST");
			crlmaster.setCrlAddress("N/A");

			crlmaster.setTrustedAuthorityByCertificationAuthorityId(objTA);
			
			
			OcspTemplate obj_targetOcspTemplate = new OcspTemplate();
			OcspTemplatePK obj_targetOcspTemplatePk = new OcspTemplatePK();
			obj_targetOcspTemplatePk.setCertificationAuthorityId(manage_ca.getId().trim());
			obj_targetOcspTemplatePk.setCertificateType("TARGET");
			obj_targetOcspTemplate.setPerformAuthorityCheck("false");
			obj_targetOcspTemplate.setResponseTimeOut(0);
			obj_targetOcspTemplate.setNonce("false");
			obj_targetOcspTemplate.setServiceLocator("false");
			obj_targetOcspTemplate.setSignOcspRequest("false");
			obj_targetOcspTemplate.setComp_id(obj_targetOcspTemplatePk);
			obj_targetOcspTemplate.setStatus("Active");
			obj_targetOcspTemplate.setThreshold(manage_ca.getTargetThreshold());
			obj_targetOcspTemplate.setTrustedAuthority(objTA);
			
			ValidationPolicy obj_ValidationPolicy = new ValidationPolicy();
			obj_ValidationPolicy.setCertificationAuthorityId(objTA.getId());
			obj_ValidationPolicy.setTargetCertValidationStrategy("TARGET");
			obj_ValidationPolicy.setTrustedAuthority(objTA);
			obj_ValidationPolicy.setTargetPrimaryRevMethod("OCSP");
			obj_ValidationPolicy.setTargetSecondryRevMethod("CRL");
			obj_ValidationPolicy.setCheckResponderRev("TRUE");
			obj_ValidationPolicy.setUseRealTimeRevocation(String.valueOf(false).toUpperCase());
			obj_ValidationPolicy.setUseCurrentCrlForHV("FALSE");
			// This overrides the "TRUE" set a few lines above, so responder revocation checking is
			// stored as "FALSE".
			obj_ValidationPolicy.setCheckResponderRev("FALSE");
			obj_ValidationPolicy.setStatus("ACTIVE");
			this.beginTrans();
			this.saveCA(objTA);
			this.saveValidationPolicy(obj_ValidationPolicy);
			this.saveOCSPTemplate(obj_targetOcspTemplate);
			this.saveCrlMaster(crlmaster);
			List<String> listVerificationProfile = this.getAutoAssignTrustedAuthEnable();
			if(!listVerificationProfile.isEmpty()){
				//build the bean.
				VerificationProfileTrustAnch	objVerificationProfileTrustAnch= null;
				VerificationProfileTrustAnchPK	objVerificationProfileTrustAnchPK = null;
				for(String verificationProfile: listVerificationProfile)
				{
					objVerificationProfileTrustAnchPK = new VerificationProfileTrustAnchPK(verificationProfile, objTA.getId());
					objVerificationProfileTrustAnch = new VerificationProfileTrustAnch(objVerificationProfileTrustAnchPK);
					super.insertRecord(objVerificationProfileTrustAnch);
				}
			}
			List<String> listSvcpProfile = this.getAutoAssignTrustedAuthSvcp();
			if(!listSvcpProfile.isEmpty()){
				//build the bean.
				ScvpProfileTrustAnch	objSvcpProfileTrustAnch= null;
				ScvpProfileTrustAnchPK	objSvcpProfileTrustAnchPK = null;
				for(String svcpProfile: listSvcpProfile)
				{
					objSvcpProfileTrustAnchPK = new ScvpProfileTrustAnchPK(svcpProfile, objTA.getId());
					objSvcpProfileTrustAnch = new ScvpProfileTrustAnch(objSvcpProfileTrustAnchPK);
					super.insertRecord(objSvcpProfileTrustAnch);
				}
			}
			
			List<String> listXkmsProfile = this.getAutoAssignTrustedAuthXkms();
			m_objLogManager.logDebug("size of list = "+listXkmsProfile.size());
			if(!listXkmsProfile.isEmpty()){
				XkmsProfileTrustAnchor objXkmsProfileTrustAnch = null;
				XkmsProfileTrustAnchorPK	objXkmsProfileTrustAnchPK = null;
				for(String xkmsProfile: listXkmsProfile)
				{
					objXkmsProfileTrustAnchPK = new XkmsProfileTrustAnchorPK(xkmsProfile, objTA.getId());
					objXkmsProfileTrustAnch = new XkmsProfileTrustAnchor(objXkmsProfileTrustAnchPK);
					super.insertRecord(objXkmsProfileTrustAnch);
				}
			}
			
			this.commitTrans();
		}
		// Runs for both branches after the transaction commits. It uses the same trust type string
		// that was stored on the CA.
		updateKeystore(obj_certificate, str_trustType.toString(), a_objRequest);
		ASC_LicensingManager.incrementModuleEvaluationCount("TRUST_MANAGER");
	}
	
	/**
	 * Returns false on any error. A failure to close the connection also returns false, and this
	 * overrides a result that found the table.
	 */
	public boolean isTableExist(String a_strTableName) {
		Connection obj_connection=null;
		ASC_RpConsoleDAO obj_rpConsoleDAO=null;
		try{
			obj_connection=getConnection();
			obj_rpConsoleDAO=new ASC_RpConsoleDAO();
			return obj_rpConsoleDAO.verifyTableExistance(obj_connection, a_strTableName);
		}catch (Exception ex) {m_objLogManager.logException(ex.getMessage(), ex);return false;}finally{
			if(obj_connection!=null)
				try {obj_connection.close();} 
				catch (Exception exp) {return false;}
			}		
	}
	
	public List getAutoAssignTrustedAuthEnableRelyingParties() {
		String query = " select rp.id from RelyingParty as rp  where rp.autoAssignTrustedAuthority='TRUE'";
		return super.getRecordsForQuery(query);
	}
	
	/**
	 * These return the ids of profiles flagged with autoAssignTrustedAuthority = 'TRUE', and a
	 * newly added CA is linked to each of them.
	 */
	public List getAutoAssignTrustedAuthEnable() {
		String query = " select vp.id from VerificationProfile as vp  where vp.autoAssignTrustedAuthority='TRUE'";
		return super.getRecordsForQuery(query);
	}
	
	public List getAutoAssignTrustedAuthSvcp() {
		String query = " select svp.id from ScvpProfile as svp  where svp.autoAssignTrustedAuthority='TRUE'";
		return super.getRecordsForQuery(query);
	}
	
	public List getAutoAssignTrustedAuthXkms() {
		String query = " select xp.id from XkmsProfile as xp  where xp.autoAssignTrustedAuthority='TRUE'";
		return super.getRecordsForQuery(query);
	}

	public List getAutoAssignTestScenarios() {
		String query = " select ts.id from OcspMonitorScenario as ts  where ts.autoAssignTrustedAuthority='TRUE'";
		return super.getRecordsForQuery(query);
	}
}

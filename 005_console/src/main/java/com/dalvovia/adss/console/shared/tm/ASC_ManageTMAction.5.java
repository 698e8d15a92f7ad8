package com.dalvovia.adss.console.shared.tm;

import com.dalvovia.adss.common.svc.ASC_ServiceManagerClient;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.ASC_UserInfo;
import com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.CertificateQualityProfile;
import com.dalvovia.adss.database.CrlManagerServiceQueue;
import com.dalvovia.adss.database.CrlProvider;
import com.dalvovia.adss.database.OcspResponder;
import com.dalvovia.adss.database.OcspTemplate;
import com.dalvovia.adss.database.TrustedAuthority;
import com.dalvovia.adss.database.ValidationPolicy;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.interceptor.ScopedModelDriven;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Console action for trust manager entries. delete() loads a trusted authority into the scoped
 * form and submits the deletion. movetoSearchTM() clears the search criteria.
 */
public class ASC_ManageTMAction extends ASC_CommonAction implements ScopedModelDriven<ASC_CommonForm>,
		ValidationErrorAware {
	ASC_LogManager m_logger = new ASC_LogManager(getClass());
	private ASC_ManageTMForm m_objManageTMForm;
	ASC_ConsoleDAO m_objActionDAO;

	/**
	 * Copies the posted OCSP responder addresses into a list under m_sessionOcspResponder,
	 * replacing any earlier one. A null array leaves the session unchanged. getSession(false)
	 * requires an existing session.
	 */
	public void setOCSPAddresses(ASC_ManageTMForm manage_ca, HttpServletRequest request) {

		if (manage_ca.getOcspResponderAddress() != null) {
			List<String> lbTargetCertResponder = new ArrayList<String>();
			String[] arr_ocspResAddr = null;
			arr_ocspResAddr = manage_ca.getOcspResponderAddress();
			lbTargetCertResponder.addAll(Arrays.asList(arr_ocspResAddr));
		     request.getSession(false).removeAttribute("m_sessionOcspResponder");
		     request.getSession(false).setAttribute("m_sessionOcspResponder", lbTargetCertResponder);
		}
	}

	/**
	 * Stores the posted policy ids under m_sessionCQP and skips null entries. A null array leaves
	 * the session unchanged.
	 */
	public void setcertQualityConfig(ASC_ManageTMForm manage_ca, HttpServletRequest request) {

		if (manage_ca.getPolicyId() != null) {
			List<String> lbCertQualityProfiles = new ArrayList<String>();
			String[] arr_policyIds = null;
			arr_policyIds = manage_ca.getPolicyId();
			for (String str_policyId : arr_policyIds) {
				if (str_policyId != null) {
					lbCertQualityProfiles.add(str_policyId);
				}
			}
		     request.getSession(false).removeAttribute("m_sessionCQP");
		     request.getSession(false).setAttribute("m_sessionCQP", lbCertQualityProfiles);
		}
	}
	
	private String requestId;
	
	/**
	 * Returns "notAuthorized" on a bad token and "delete" otherwise, including when the CRL
	 * manager service cannot be stopped.
	 */
	public String delete() throws Exception {

		// Token verification
		if(!isValidToken())
			return "notAuthorized";
		requestId = request.getParameter("rdRequestID");

		this.m_objActionDAO = new ASC_ConsoleDAO("ADSS.Module.TRUST_MANAGER_CONSOLE");
		try {
			HttpSession m_session = request.getSession(false);
			TrustedAuthority load_ca = null;

			if (requestId != null) {
				load_ca = m_objActionDAO.getCA(requestId);
				m_session.setAttribute("deleteCAid", requestId);
			} else {
				// Without rdRequestID the CA id comes from the session key deleteCAid, so this
				// path depends on an earlier call having stored it at line 82.
				load_ca = m_objActionDAO.getCA(m_session.getAttribute("deleteCAid").toString());
				m_session.setAttribute("deleteCAid", load_ca.getId());
			}

			// Ascending priority puts the master machine first. The CRL manager service for this
			// CA is stopped on it before anything is deleted.
			String query = "from CrlManagerServiceQueue as hac order by hac.priority asc";
			List<CrlManagerServiceQueue> list_masterSlaveServers = m_objActionDAO.loadByQuery(query);

			if (list_masterSlaveServers != null && !list_masterSlaveServers.isEmpty()) {
				String str_masterMachineName = list_masterSlaveServers.get(0).getMachineName();
				String str_userCert = ((ASC_UserInfo) m_session.getAttribute("UserInfoBean")).getCertificate();

				m_logger.logDebug("Master Machine : " + str_masterMachineName);
				ASC_ServiceManagerClient obj_serviceManagerClient = new ASC_ServiceManagerClient("CRLMANAGER", str_masterMachineName, str_userCert);

				obj_serviceManagerClient.setLogManager(m_logger);
				// The service parameter is the CA id with surrounding whitespace trimmed.
				obj_serviceManagerClient.setServiceParameter(load_ca.getId().trim());

				// If the service cannot be stopped, the action returns with error 23010 before the
				// delete is processed.
				if (!obj_serviceManagerClient.stop()) {
					ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "23010");
					return "delete";
				}
			}
			m_objManageTMForm.setId(load_ca.getId());
			m_objManageTMForm.setSubjectName(load_ca.getSubjectName());
			ValidationPolicy obj_VP = load_ca.getValidationPolicy();

			if (obj_VP != null) {

				String str_dbType = m_objActionDAO.loadGlobalSetting("RT_DB_TYPE").getParameterValue();

				try {
					// A failure while dropping the policy's tables is only logged, so the delete
					// still goes ahead.
					m_objActionDAO.dropTables(obj_VP.getCheckCertStatusType(), m_objManageTMForm, obj_VP, str_dbType);
				} catch (Exception ex) {
					m_logger.logException(ex.getMessage(), ex);
				}

				// The form id is overwritten with the policy's CA id.
				m_objManageTMForm.setId(obj_VP.getCertificationAuthorityId());
				m_objManageTMForm.setTargetPriMethod(obj_VP.getTargetPrimaryRevMethod());
				m_objManageTMForm.setTargetSecMethod(obj_VP.getTargetSecondryRevMethod());

				String[] strTargetPriAddresses = null;
				String strdbTargetPriAddress = obj_VP.getTargetPrimaryRevAddress();
				List<String> lbList = new ArrayList<String>();
				if (strdbTargetPriAddress != null) {
					strTargetPriAddresses = strdbTargetPriAddress.split(",");
					m_objManageTMForm.setTargetPriAddr(strTargetPriAddresses);
					for (String str_targetPriAddress : strTargetPriAddresses) {
						// The OCSP_CONFIG and CRL_CONFIG placeholders become display labels only
						// when they match the primary method.
						if (obj_VP.getTargetPrimaryRevMethod().equalsIgnoreCase("OCSP") && str_targetPriAddress.equalsIgnoreCase("OCSP_CONFIG")) {
							str_targetPriAddress = "Configured OCSP Addresses";
						}

						if (obj_VP.getTargetPrimaryRevMethod().equalsIgnoreCase("CRL") && str_targetPriAddress.equalsIgnoreCase("CRL_CONFIG")) {
							str_targetPriAddress = "Configured CRL Addresses";
						}

						lbList.add(str_targetPriAddress);
					}
				}

				List<String> lbTargetSecList = new ArrayList<String>();
				// Secondary addresses are read only when a secondary method other than NONE is
				// set.
				if (!obj_VP.getTargetSecondryRevMethod().equalsIgnoreCase("NONE")) {
					String[] strTargetSecAddresses = null;
					String strdbTargetSecAddress = obj_VP.getTargetSecondryRevAddress();
					if (strdbTargetSecAddress != null) {
						strTargetSecAddresses = strdbTargetSecAddress.split(",");
						m_objManageTMForm.setTargetSecAddr(strTargetSecAddresses);

						for (String str_targetSecAddress : strTargetSecAddresses) {
							if (obj_VP.getTargetSecondryRevMethod().equalsIgnoreCase("OCSP") && str_targetSecAddress.equalsIgnoreCase("OCSP_CONFIG")) {
								str_targetSecAddress = "Configured OCSP Addresses";
							}

							if (obj_VP.getTargetSecondryRevMethod().equalsIgnoreCase("CRL") && str_targetSecAddress.equalsIgnoreCase("CRL_CONFIG")) {
								str_targetSecAddress = "Configured CRL Addresses";
							}

							lbTargetSecList.add(str_targetSecAddress);
						}
					}
				}

				// Only "TRUE", in any case, counts as enabled. Any other value clears the flag and
				// sets 0.
				if (obj_VP.getCheckResponderRev().equalsIgnoreCase("TRUE")) {
					m_objManageTMForm.setCheckResRevocation(true);
					m_objManageTMForm.setEnableResponderRevocation(1);
				} else {
					m_objManageTMForm.setCheckResRevocation(false);
					m_objManageTMForm.setEnableResponderRevocation(0);
				}
			}

			OcspTemplate obj_targetOcspTemplate = m_objActionDAO.getOcspTemplate(load_ca.getId(), "TARGET");

			if (obj_targetOcspTemplate != null) {
				if (obj_targetOcspTemplate.getNonce().equalsIgnoreCase("TRUE")) {
					m_objManageTMForm.setTargetNonce(true);
					m_objManageTMForm.setEnableTargetNonce(1);
				} else {
					m_objManageTMForm.setTargetNonce(false);
					m_objManageTMForm.setEnableTargetNonce(0);
				}
				m_objManageTMForm.setHashAlgo(obj_targetOcspTemplate.getHashAlgo());
				if (obj_targetOcspTemplate.getServiceLocator().equalsIgnoreCase("TRUE")) {
					m_objManageTMForm.setTargetServiceLocator(true);
					m_objManageTMForm.setEnableTargetServiceLocator(1);
				} else {
					m_objManageTMForm.setTargetServiceLocator(false);
					m_objManageTMForm.setEnableTargetServiceLocator(0);
				}
				if (obj_targetOcspTemplate.getSignOcspRequest().equalsIgnoreCase("TRUE")) {
					m_objManageTMForm.setTargetSignOCSPRequest(true);
				} else {
					m_objManageTMForm.setTargetSignOCSPRequest(false);
				}

				if (obj_targetOcspTemplate.getPerformAuthorityCheck().equalsIgnoreCase("TRUE")) {
					m_objManageTMForm.setTargetAuthorityCheck(true);
					m_objManageTMForm.setEnableTargetAuthorityCheck(1);
				} else {
					m_objManageTMForm.setTargetAuthorityCheck(false);
					m_objManageTMForm.setEnableTargetAuthorityCheck(0);
				}
				m_objManageTMForm.setTargetResponseTimeout(obj_targetOcspTemplate.getResponseTimeOut());
				m_objManageTMForm.setTargetThreshold(obj_targetOcspTemplate.getThreshold());
			}
			m_objManageTMForm.setStatus(load_ca.getStatus());
			// getBytes() without a charset encodes with the platform default.
			byte[] cert = load_ca.getCertificate().getBytes();
			m_objManageTMForm.setCertificateBytes(cert);

			String str_tt = load_ca.getTrustType();

			// The trust type is upper-cased and split on "&". For example, "ci&ocsp" sets
			// certificate issuance and OCSP responder.
			str_tt = str_tt.toUpperCase();
			String[] str_split = str_tt.split("&");

			// reset the trust purpose flags before applying the stored ones
			int i = 0;
			// The purpose flags are reset before the stored ones are applied, so flags left on the
			// form by an earlier request do not carry over.
			m_objManageTMForm.setCertificateIssuance(false);
			request.getSession(false).setAttribute("CERTIFCIATE_ISSUANCE", "FALSE");
			m_objManageTMForm.setCrlIssuer(false);
			m_objManageTMForm.setOcspResponder(false);
			m_objManageTMForm.setTsa(false);

			for (; i < str_split.length; i++) {

				if (str_split[i].equalsIgnoreCase("CI")) {
					m_objManageTMForm.setCertificateIssuance(true);
					request.getSession(false).setAttribute("CERTIFCIATE_ISSUANCE", "TRUE");
					m_objManageTMForm.setEnableCertificateIssuance(1);
				}
				if (str_split[i].equalsIgnoreCase("CRL")) {
					m_objManageTMForm.setCrlIssuer(true);
					m_objManageTMForm.setEnableCrlIssuer(1);
				}
				if (str_split[i].equalsIgnoreCase("OCSP")) {
					m_objManageTMForm.setOcspResponder(true);
					m_objManageTMForm.setEnableOcspResponder(1);
				}
				if (str_split[i].equalsIgnoreCase("TSA")) {
					m_objManageTMForm.setTsa(true);
					m_objManageTMForm.setEnableTsa(1);
				}
				if (str_split[i].equalsIgnoreCase("ML")) {
					m_objManageTMForm.setVerifyMLSignerCert(true);
				}
			}

			Set set_certQuality = load_ca.getCertificateQualityProfiles();
			Iterator it;
			String str_DefaultQualityProfile = null;
			int i_independentLevel = 0;
			for (it = set_certQuality.iterator(); it.hasNext(); ) {

				CertificateQualityProfile certQualityProfile = (CertificateQualityProfile) it.next();
				if (certQualityProfile.getComp_id().getPolicyId().equalsIgnoreCase("DEFAULT")) {

					str_DefaultQualityProfile = Integer.toString(certQualityProfile.getQualityValue());
					continue;
				}
				if (certQualityProfile.getComp_id().getPolicyId().equalsIgnoreCase("INDEPENDENT_ASSURANCE")) {
					i_independentLevel = certQualityProfile.getQualityValue();
				}
			}

			// With no DEFAULT profile the default quality falls back to "2".
			if (str_DefaultQualityProfile != null && !str_DefaultQualityProfile.equalsIgnoreCase("null")) {
				m_objManageTMForm.setDefaultCertQuality(str_DefaultQualityProfile);
			} else {
				m_objManageTMForm.setDefaultCertQuality("2");
			}
			// A level of 0 is taken to mean no INDEPENDENT_ASSURANCE profile, and the level falls
			// back to 2.
			if (i_independentLevel == 0) {
				m_objManageTMForm.setIndependentLevel(2);
			} else {
				m_objManageTMForm.setIndependentLevel(i_independentLevel);
			}

			Set set_certQualityConfig = load_ca.getCertificateQualityProfiles();
			Iterator iCert;
			List<String> lbCertQualityProfiles = new ArrayList<String>();
			String strCertQualityProfile = null;
			for (iCert = set_certQualityConfig.iterator(); iCert.hasNext(); ) {

				CertificateQualityProfile certQualityProfile = (CertificateQualityProfile) iCert.next();
				if (!certQualityProfile.getComp_id().getPolicyId().equalsIgnoreCase("DEFAULT")) {
					// Every profile except DEFAULT is listed as "policyId [quality]". For example,
					// policy "P1" with quality 3 becomes "P1 [3]".
					strCertQualityProfile = certQualityProfile.getComp_id().getPolicyId() + " [" + certQualityProfile.getQualityValue() + "]";
					lbCertQualityProfiles.add(strCertQualityProfile);
				}
			}

			int i_OcspResponderAddressForTargetCert = 0;
			List<OcspResponder> list_ocspResonders = m_objActionDAO.getOcspResponders(load_ca.getId());
			String str_OcspResponder = null;
			List<String> lbTargetCertResponder = new ArrayList<String>();
			for (OcspResponder obj_ocspResponder : list_ocspResonders) {
				str_OcspResponder = obj_ocspResponder.getComp_id().getOcspResponderAddress();
				lbTargetCertResponder.add(str_OcspResponder);
				i_OcspResponderAddressForTargetCert++;
			}
			// With no responders the form gets null, not an empty array.
			if (i_OcspResponderAddressForTargetCert > 0) {
				String[] str_ocspResponderAddressForTargetCert = new String[lbTargetCertResponder.size()];
				for (int j = 0; j < lbTargetCertResponder.size(); j++) {
					str_ocspResponderAddressForTargetCert[j] = lbTargetCertResponder.get(j);
				}
				m_objManageTMForm.setOcspResponderAddress(str_ocspResponderAddressForTargetCert);
			} else {
				m_objManageTMForm.setOcspResponderAddress(null);
			}
			
			String str_CRLProvider = null;
			List<CrlProvider> list_cRLProviders = m_objActionDAO.getCrlProviders(load_ca.getId());
			List<String> lbTargetCRLProvider = new ArrayList<String>();
			int i_CrlProviders = 0;
			// The array is sized to the provider list, so no providers gives an empty array rather
			// than null.
			String[] crlProviders = new String[list_cRLProviders.size()];
			for (CrlProvider obj_cRLProvider : list_cRLProviders) {
				str_CRLProvider = obj_cRLProvider.getComp_id().getCrlAddress();
				lbTargetCRLProvider.add(str_CRLProvider);

				crlProviders[i_CrlProviders++] = str_CRLProvider;
			}

			m_objManageTMForm.setCrlResources(crlProviders);
			if (load_ca.getCrlMasterByCertificationAuthorityId() != null) {

				if (load_ca.getCrlMasterByCertificationAuthorityId().getPollingAtCrlNextUpdate().equalsIgnoreCase("TRUE")) {
					m_objManageTMForm.setRdNextUpdate("UPDATETIME");
				} else if (load_ca.getCrlMasterByCertificationAuthorityId().getPollingAtCrlNextUpdate().equalsIgnoreCase("FALSE")) {
					m_objManageTMForm.setRdNextUpdate("CONFIGUREABLETIME");
				}
				m_objManageTMForm.setPollingPeriod(Integer.toString(load_ca.getCrlMasterByCertificationAuthorityId().getPollingPeriod()));
				if(load_ca.getCrlMasterByCertificationAuthorityId().getNextFetch() != null) {
					String str_NextFetch = load_ca.getCrlMasterByCertificationAuthorityId().getNextFetch().toString();
					// Everything from the last "." is dropped. For example, "12:30:45.0" becomes
					// "12:30:45".
					int index = str_NextFetch.lastIndexOf(".");
					String nextFetch = str_NextFetch.substring(0,index);
					m_objManageTMForm.setNextFetch(nextFetch);
				}
				m_objManageTMForm.setPollingPeriodAfterFailure(Integer.toString(load_ca.getCrlMasterByCertificationAuthorityId().getPollingPeriodAfterFailure()));
				if (load_ca.getCrlMasterByCertificationAuthorityId().getTimeout() != null) {
					m_objManageTMForm.setTimeout(load_ca.getCrlMasterByCertificationAuthorityId().getTimeout());
				} else {
					// When no timeout is stored, the form shows 5.
					m_objManageTMForm.setTimeout(5);
				}

				if (load_ca.getCrlMasterByCertificationAuthorityId().getLastFetch() != null) {
					m_objManageTMForm.setLastFetch(load_ca.getCrlMasterByCertificationAuthorityId().getLastFetch().toString());
				}

				if (load_ca.getCrlMasterByCertificationAuthorityId().getCrlThisUpdate() != null) {
					m_objManageTMForm.setCrlThisUpdate(load_ca.getCrlMasterByCertificationAuthorityId().getCrlThisUpdate().toString());
				}

				if (load_ca.getCrlMasterByCertificationAuthorityId().getCrlNextUpdate() != null) {
					m_objManageTMForm.setNextUpdate(load_ca.getCrlMasterByCertificationAuthorityId().getCrlNextUpdate().toString());
				}

				if (load_ca.getCrlMasterByCertificationAuthorityId().getCrlNo() != null) {
					m_objManageTMForm.setCurrentCRLNum(load_ca.getCrlMasterByCertificationAuthorityId().getCrlNo());
				}
				if (load_ca.getCrlMasterByCertificationAuthorityId().getLastFetch() != null) {
					m_objManageTMForm.setLastCRLFetchStatus(load_ca.getCrlMasterByCertificationAuthorityId().getLastFetch().toString());
				}

				m_objManageTMForm.setCurrentCRLStatus(load_ca.getCrlMasterByCertificationAuthorityId().getCrlStatus());
				m_objManageTMForm.setUpdatePendingCRL(Boolean.valueOf(load_ca.getCrlMasterByCertificationAuthorityId().getUseUpdatePendingCrl()));
				if (load_ca.getCrlMasterByCertificationAuthorityId().getPollingEnabled() != null) {

					if (load_ca.getCrlMasterByCertificationAuthorityId().getPollingEnabled().equalsIgnoreCase("TRUE")) {
						m_objManageTMForm.setPollingEnabled(true);
						m_objManageTMForm.setChkPolling(1);
					} else {
						m_objManageTMForm.setPollingEnabled(false);
						m_objManageTMForm.setChkPolling(0);
					}
				}

				if (load_ca != null) {
					m_objManageTMForm.setIssueCRL("CRL");
					m_objManageTMForm.setIndirectCRLIssuer(load_ca.getId());
				} else {
					m_objManageTMForm.setIssueCRL("DIRECT");
				}

				if (load_ca.getReKeyCACRLIssuer() != null && !load_ca.equals("")) {
					m_objManageTMForm.setReKeyCACRLIssuer(load_ca.getReKeyCACRLIssuer());
				}
				List lstTAs = m_objActionDAO.getTrustedAuthorities();
				m_session.setAttribute("m_sessionTAs", lstTAs);
				
				
				// The populated form is kept in the session as m_sessionCRLType for later use.
				m_session.setAttribute("m_sessionCRLType", m_objManageTMForm);
			}

			if (load_ca.getServiceCertificateByOcspCertId() != null) {
				m_objManageTMForm.setOcspRequestSigningCertificate(load_ca.getServiceCertificateByOcspCertId().getId());
			}

			String str_trustType = load_ca.getTrustType();
			m_objActionDAO.getServiceCertificatesList(ASC_PurposeEnum.OCSP_REQUEST_SIGNING);
			m_objActionDAO.getServiceCertificatesList(ASC_PurposeEnum.SSL_CLIENT_AUTHENTICATION);

			// The before-state XML is built from the fully populated form, so every form setter
			// above must run before this line.
			m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageTMForm, null);

			int result = -1;
			// Result 2 means the request awaits dual control, 1 means it was applied and 3 shows
			// error 22005. Any other value sets no message.
			result = processUpdate("ADSS.Module.TRUST_MANAGER", null, "DELETE", m_objManageTMForm, (String) m_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);

			String str_customizeMessage = "manageca.delete.success";
			String str_messageType = "ALERT_MESSAGE";

			if (str_trustType != null && str_trustType.contains("TSU")) {
				str_customizeMessage = "manageca.update.success.ssl";
			}

			String str_notCoreConnected = (String) m_session.getAttribute("notCoreConnected");
			// This check runs after the TSU one, so a lost core connection always replaces the
			// success text with a warning.
			if (str_notCoreConnected != null && str_notCoreConnected.equalsIgnoreCase("true")) {
				str_customizeMessage = "manageca.delete.success.core.problem";
				str_messageType = "WARNING_MESSAGE";
			}
			if (result == 2) {
				ASC_WebUtil.setActionMessage(m_session, "PENDING_MESSAGE", "dual.control.success");
			} else if (result == 1) {
				ASC_WebUtil.setActionMessage(request.getSession(false), str_messageType, str_customizeMessage);
			} else if (result == 3) {
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "22005");
			}

		} catch (Exception e) {
			throw e;
		} finally {
			// Runs on every exit, including the early return after a failed service stop, so the
			// DAO session is always cleared and closed.
			m_objActionDAO.clearSession();
			m_objActionDAO.closeSession("ADSS.Module.TRUST_MANAGER_CONSOLE");
		}
		return "delete";
	}

		/**
		 * Clears every search criterion, so the search page opens unfiltered.
		 */
		public String movetoSearchTM() throws Exception {
			m_objManageTMForm.setSearchTaFriendlyName(null);
			m_objManageTMForm.setSearchSubjectName(null);
			m_objManageTMForm.setSearchTaStatus(null);
			m_objManageTMForm.setSearchTaPurpose(null);
			m_objManageTMForm.setAlertType(null);
			return "movetoSearchTM";
		}
}

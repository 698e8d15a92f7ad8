package com.dalvovia.adss.console.shared.tm;

import com.dalvovia.adss.common.ASC_TrustManager;
import com.dalvovia.adss.console.ASC_CertificateViewerForm;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.console.shared.dao.ASC_RpConsoleDAO;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.adss.database.TrustedAuthority;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.interceptor.ScopedModelDriven;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;
import iaik.x509.X509Certificate;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class ASC_ManageTMAction extends ASC_CommonAction implements ScopedModelDriven<ASC_CommonForm>, ValidationErrorAware {

	ASC_LogManager m_logger = new ASC_LogManager(this.getClass());
	private ASC_ManageTMForm m_objManageTMForm;
	ASC_ConsoleDAO m_objActionDAO;
	private String requestId;
	boolean m_chkSession_Id;

	/**
	 * Collects the values of the profile list whose keys are among the given selected options.
	 */
	private String[] fillArray(Map<String, String> a_profileList, String[] a_strArrTimeStampAuth) {
		// Matching against the selected keys ignores case. Output order follows the map's
		// iteration, and a key selected twice still adds its value once.
		List<String> arr_timeStampingAuthrities = new ArrayList<>();
		a_profileList.forEach((key, value) -> {
			for(String strTimeStampAuth : a_strArrTimeStampAuth) {
				if(strTimeStampAuth.equalsIgnoreCase(key)) {
					arr_timeStampingAuthrities.add(value);
					break;
				}
			}
		});

		return arr_timeStampingAuthrities.toArray(new String[0]);
	}

	/**
	 * Returns the available entries whose values are not among the selected ones.
	 */
	public Map<String, String> makeAvailableTsaList(Map<String, String> a_availableMap, Map<String, String> a_selectedMap) {
		Map<String, String> obj_newList = new HashMap<>();
		for(Map.Entry<String, String> entry : a_availableMap.entrySet()) {
			boolean b_found = false;
			if(a_selectedMap.containsValue(entry.getValue())) {
				for(Map.Entry<String, String> obj_sel : a_availableMap.entrySet()) {
					if(obj_sel.getValue().equals(obj_sel.getValue())) {
						b_found = true;
						break;
					}
				}
			}

			if(!b_found) {
				obj_newList.put(entry.getKey(), entry.getValue());
			}
		}

		return obj_newList;
	}

	public String processPage() throws Exception {
		HttpSession m_objSession = request.getSession(false);
		boolean b_flag = true;
		// The CERTIFCIATE_ISSUANCE session attribute must be present; it is read before the try
		// block, so a missing value ends this call with an exception.
		m_objManageTMForm.setCertificateIssuance(Boolean.valueOf(getRequestSession().getAttribute("CERTIFCIATE_ISSUANCE").toString()));
		if (!m_objManageTMForm.isCertificateIssuance()) {
			m_objManageTMForm.setEnableCertificateIssuance(0);
		}
		// A certificate parked in the session by an earlier failed step is restored only when the
		// form has none. b_flag then turns false, so the trust chain is not rebuilt if the form
		// already marks it trusted.
		if (m_objSession.getAttribute("preCertFile") != null && m_objManageTMForm.getCertificateBytes() == null) {
			m_objManageTMForm.setCertificateBytes((byte[]) m_objSession.getAttribute("preCertFile"));
			b_flag = false;
		}
		if (m_objManageTMForm.getCertificateBytes() != null && m_objManageTMForm.getPrevCaCertificate() != null) {
			try {
				X509Certificate obj_cert = new X509Certificate(m_objManageTMForm.getCertificateBytes());
				X509Certificate obj_prevCert = new X509Certificate(m_objManageTMForm.getPrevCaCertificate());
				// Validity is checked only when the uploaded certificate differs from the stored
				// CA certificate. On an expired or not yet valid certificate the bytes are parked
				// in the session and the user stays on the General tab.
				if (!obj_prevCert.equals(obj_cert)) {
					try {
						obj_cert.checkValidity();
					} catch (CertificateNotYetValidException | CertificateExpiredException certificateNotYetValidException) {
						m_logger.logException(certificateNotYetValidException.getMessage(), certificateNotYetValidException);
						m_objManageTMForm.setCurrentPage("general");
						ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "adss.console.tm.errorcode.22009");
						m_objSession.setAttribute("preCertFile", m_objManageTMForm.getCertificateBytes());
						return "general";
					}
				}
			} catch (Exception ex) {
				m_logger.logException(ex.getMessage(), ex);
			}
		}
		// In insert mode a failed chain clears the certificate bytes after parking them in the
		// session. The update branch below keeps them on the form.
		if (m_objManageTMForm.getCurrentPage().equalsIgnoreCase("general") && (!m_objManageTMForm.isTrustedCertificate() || b_flag) && !m_objManageTMForm.getMode().equals("update")) {
			m_objManageTMForm.setTrustedCertificate(true);
			try {
				X509Certificate obj_cert = new X509Certificate(m_objManageTMForm.getCertificateBytes());
				if (!buildTrust(obj_cert)) {
					m_objManageTMForm.setMethod("onInsert");
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "adss.console.tm.errorcode.22001");
					m_objSession.setAttribute("preCertFile", m_objManageTMForm.getCertificateBytes());
					m_objManageTMForm.setCertificateBytes(null);
					return m_objManageTMForm.getCurrentPage();
				}
			} catch (Exception ex) {
				m_logger.logException(ex.getMessage(), ex);
			}
		} else if (m_objManageTMForm.getCertificateBytes() != null && m_objManageTMForm.getCurrentPage().equalsIgnoreCase("general") && (!m_objManageTMForm.isTrustedCertificate() || b_flag)
				&& m_objManageTMForm.getMode().equals("update")) {
			m_objManageTMForm.setTrustedCertificate(true);
			try {
				X509Certificate obj_cert = new X509Certificate(m_objManageTMForm.getCertificateBytes());
				if (!buildTrust(obj_cert)) {
					m_objManageTMForm.setMethod("onUpdate");
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "adss.console.tm.errorcode.22001");
					m_objSession.setAttribute("preCertFile", m_objManageTMForm.getCertificateBytes());
					return m_objManageTMForm.getCurrentPage();
				}
			} catch (Exception ex) {
				m_logger.logException(ex.getMessage(), ex);
			}
		} 
		m_objManageTMForm.setSkip("FALSE");
		if (m_objManageTMForm.getCurrentPage().equalsIgnoreCase("general") && m_objManageTMForm.getMode().equalsIgnoreCase("insert")) {
			validateCertificateSignature(request, m_objManageTMForm);
		}
		try {
			if (!m_objManageTMForm.getMode().equalsIgnoreCase("insert")) {
				String str_hmac = m_objManageTMForm.getHmac();
				// HMAC values other than these two add no warning.
				switch (str_hmac) {
				case "TAMPERED":
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac");
					break;
				case "PKCS11_DEVICE_CONNECTION_ERROR":
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
					break;
				}
			}		
			// The real-time revocation table name is looked up once and kept on the form. A lookup
			// failure is logged, and the name stays unset for the next call to retry.
			if (m_objManageTMForm.getAutoTableName() == null || m_objManageTMForm.getAutoTableName().isEmpty()) {
				m_objActionDAO = new ASC_ConsoleDAO("ADSS.Module.TRUST_MANAGER_CONSOLE");
				Connection obj_connnection = null;
				try {
					obj_connnection = m_objActionDAO.getConnection();
					if (obj_connnection != null) {
						m_objManageTMForm.setAutoTableName(new ASC_RpConsoleDAO().verifyTableNameFoWhiteListCheck(obj_connnection, m_objActionDAO.loadGlobalSetting("RT_DB_TYPE").getParameterValue(), "CertStatus1"));
					}				
				} catch (Exception ex) {
					m_logger.logException("Failed to get available table name for real time revocation", ex);
				}
			}

			String str_nextPage = getNextTab(m_objManageTMForm, request);
			if (str_nextPage != null && str_nextPage.equalsIgnoreCase("validation_policy")) {
				if (m_objManageTMForm.getMode().equalsIgnoreCase("insert")) {
					m_objManageTMForm.setTargetPriMethod("CRL");
					m_objManageTMForm.setTargetSecMethod("NONE");
				}
				setOCSPAddresses(m_objManageTMForm, request);
			}
			if (str_nextPage != null && str_nextPage.equalsIgnoreCase("crl_settings")) {
				if (m_objManageTMForm.getMode().equalsIgnoreCase("insert")) {
					m_objManageTMForm.setUpdatePendingCRL(false);
					m_objManageTMForm.setRdNextUpdate("CONFIGUREABLETIME");
					m_objManageTMForm.setNextFetch(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
					m_objManageTMForm.setPollingPeriodAfterFailure("15");
					m_objManageTMForm.setTimeout(5);
					m_objManageTMForm.setPollingPeriod("30");
					m_objManageTMForm.setIssueCRL("DIRECT");
				}
				String str_targetPriMethod = m_objManageTMForm.getTargetPriMethod();
				String str_targetSecMethod = m_objManageTMForm.getTargetSecMethod();
				// The local CRL cache is off only for CRL with no secondary method and exactly one
				// address that is not CRL_CACHE, or no address at all. Several addresses or any
				// other method combination turn it on.
				if (str_targetPriMethod != null && str_targetPriMethod.equalsIgnoreCase("CRL") && str_targetSecMethod != null && str_targetSecMethod.equalsIgnoreCase("NONE")) {
					String[] str_priAddress = m_objManageTMForm.getTargetPriAddr();
					if (str_priAddress != null && str_priAddress.length > 1) {
						m_objManageTMForm.setLocalCrlCache(true);
					} else if (str_priAddress != null && str_priAddress.length == 1) {
						if (str_priAddress[0].equalsIgnoreCase("CRL_CACHE")) {
							m_objManageTMForm.setLocalCrlCache(true);
						} else {
							m_objManageTMForm.setLocalCrlCache(false);
							// Polling is reset only in the single explicit address case. With no
							// address the checkbox keeps its value.
							m_objManageTMForm.setChkPolling(0);
						}
					} else {
						m_objManageTMForm.setLocalCrlCache(false);
					}
				} else {
					m_objManageTMForm.setLocalCrlCache(true);
				}
				if (m_objManageTMForm.getCrlResources() != null && m_objManageTMForm.getCrlResources().length > 0) {
					request.getSession(false).removeAttribute("m_sessionCRLProviders");
					request.getSession(false).setAttribute("m_sessionCRLProviders", m_objManageTMForm.getCrlResources());
				}
			}
			// authid is written to the session once for each action instance, on its first call.
			if (!m_chkSession_Id) {
				request.getSession(false).setAttribute("authid", m_objManageTMForm.getId());
				m_chkSession_Id = true;
			}
			// The checkbox value 1 means enabled; any other value disables polling.
			if (m_objManageTMForm.getChkPolling() == 1) {
				m_objManageTMForm.setPollingEnabled(true);
			} else {
				m_objManageTMForm.setPollingEnabled(false);
			}
			// requestId is only set by viewCACertificate, so a null value means no existing
			// authority was opened and the form submits as an insert.
			if (requestId == null) {
				m_objManageTMForm.setMethod("onInsert");
			} else {
				m_objManageTMForm.setMethod("onUpdate");
			}			
			if (str_nextPage == null) {
				str_nextPage = m_objManageTMForm.getCurrentPage();
			}
			tabsController(m_objManageTMForm, request, str_nextPage);
			markTabVisited(m_objManageTMForm.getNextPage(), request);
		} catch (Exception ex) {
			m_logger.logException("", ex);
		} finally {
			if (m_objActionDAO != null) {
				m_objActionDAO.clearSession();
				m_objActionDAO.closeSession("ADSS.Module.TRUST_MANAGER_CONSOLE");
			}
		}		
		return m_objManageTMForm.getNextPage();
	}

	private void validateCertificateSignature(HttpServletRequest a_request, ASC_ManageTMForm a_form) {
		ASC_ConsoleDAO obj_cosoleDao = null;
		try {
			X509Certificate obj_x509Certificate = new X509Certificate(a_form.getCertificateBytes());
			obj_cosoleDao = new ASC_ConsoleDAO("ADSS.Module.TRUST_MANAGER_CONSOLE");
			List lst_allTAs = obj_cosoleDao.getTrustedAuthorities();
			List lst_finalTAs = null;
			a_request.getSession(false).removeAttribute("m_lstCACerts");
			for (Object lst_allTA : lst_allTAs) {
				TrustedAuthority obj_trustedAuthority = (TrustedAuthority) lst_allTA;
				byte[] certByteArr = ASC_Util.decode(obj_trustedAuthority.getCertificate());
				X509Certificate obj_caCert = new X509Certificate(certByteArr);
				try {
					m_logger.logDebug("verifing signature :::::::::::::::: " + obj_caCert.getSubjectDN().getName());
					// Each stored authority is checked against the public key of the uploaded
					// certificate. Matches are those the uploaded certificate signed, and the
					// session list is only replaced when at least one matches.
					obj_caCert.verify(obj_x509Certificate.getPublicKey());
					m_logger.logDebug("'" + obj_caCert.getSubjectDN().getName() + "' is issued by '" + obj_x509Certificate.getSubjectDN().getName() + "'");
					if (lst_finalTAs == null) {
						lst_finalTAs = new ArrayList<>();
					}
					lst_finalTAs.add(obj_trustedAuthority);
				} catch (CertificateException | NoSuchAlgorithmException | InvalidKeyException | NoSuchProviderException | SignatureException ex) {
					m_logger.logDebug("'" + obj_caCert.getSubjectDN().getName() + "' is not issued by '" + obj_x509Certificate.getSubjectDN().getName() + "'");
				}
			}
			if (lst_finalTAs != null) {
				a_request.getSession(false).setAttribute("m_lstCACerts", lst_finalTAs);
			}
		} catch (Exception exception) {
			m_logger.logException("", exception);
		} finally {
			if (obj_cosoleDao != null) {
				obj_cosoleDao.clearSession();
				obj_cosoleDao.closeSession("ADSS.Module.TRUST_MANAGER_CONSOLE");
			}
		}
	}

	private List loadTabs(HttpServletRequest a_request, ASC_ManageTMForm a_form) {
		boolean b_isCrlManagerEnabled = ASC_LicensingManager.isModuleEnabled("CRLMANAGER_SERVICE");
		boolean b_isVerificationEnabled = ASC_LicensingManager.isModuleEnabled("VERIFICATION_SERVICE");
		boolean b_isSigningEnabled = ASC_LicensingManager.isModuleEnabled("SIGNING_SERVICE");
		boolean b_isXkmsEnabled = ASC_LicensingManager.isModuleEnabled("XKMS_SERVICE");
		List list_menuItems = new ArrayList();
		list_menuItems.add(new ASC_PageTab("General", "general", false, false));
		list_menuItems.add(new ASC_PageTab("Validation Policy", "validation_policy", false, false));
		if (b_isCrlManagerEnabled) {
			// The CRL Settings tab is hidden only when the primary method is OCSP and the
			// secondary is NONE, which mirrors the rule in getNextTab.
			if (a_form.getTargetPriMethod() == null || !a_form.getTargetPriMethod().equalsIgnoreCase("OCSP") || !a_form.getTargetSecMethod().equalsIgnoreCase("NONE")) {
				list_menuItems.add(new ASC_PageTab("CRL Settings", "crl_settings", false, false));
			}
		}
		if (b_isVerificationEnabled || b_isSigningEnabled || b_isXkmsEnabled) {
			list_menuItems.add(new ASC_PageTab("Advanced Settings", "advanced_settings", false, false));
		}
		// When certificate issuance is FALSE in update or load mode, the whole tab list is
		// replaced by General alone.
		if (a_request.getSession(false).getAttribute("CERTIFCIATE_ISSUANCE") != null) {
			if (a_request.getSession().getAttribute("CERTIFCIATE_ISSUANCE").toString().equalsIgnoreCase("FALSE") && (a_form.getMode().equalsIgnoreCase("UPDATE") || a_form.getMode().equalsIgnoreCase("LOAD"))) {
				list_menuItems = new ArrayList();
				list_menuItems.add(new ASC_PageTab("General", "general", false, false));
			}
		}
		a_request.getSession(false).setAttribute("session_PageTabs", list_menuItems);
		return list_menuItems;
	}

	private void setCurrentTab(String a_strTab, HttpServletRequest a_request) {
		ArrayList list_menuItems = (ArrayList) a_request.getSession(false).getAttribute("session_PageTabs");
		if (list_menuItems != null) {
			for (Object list_menuItem : list_menuItems) {
				ASC_PageTab objTab = (ASC_PageTab) list_menuItem;
				if (objTab.getTabPage().equalsIgnoreCase(a_strTab)) {
					objTab.setCurrentTab(true);
				} else {
					objTab.setCurrentTab(false);
				}
			}
		}
	}

	private void markTabVisited(String a_strTab, HttpServletRequest a_request) {
		ArrayList list_menuItems = (ArrayList) a_request.getSession(false).getAttribute("session_PageTabs");
		if (list_menuItems != null) {
			for (Object list_menuItem : list_menuItems) {
				ASC_PageTab objTab = (ASC_PageTab) list_menuItem;
				if (objTab.getTabPage().equalsIgnoreCase(a_strTab)) {
					objTab.setVisited(true);
				}
			}
		}
	}

	private String getNextTab(ASC_ManageTMForm a_form, HttpServletRequest a_request) {
		String str_nextPage = null;
		ArrayList list_menuItems = (ArrayList) a_request.getSession(false).getAttribute("session_PageTabs");
		if (list_menuItems != null) {
			if (a_form.getCurrentPage().equalsIgnoreCase("validation_policy")) {
				boolean b_crlSettingPageTabPresent = false;
				int j=0;
				for (j = 0; j < list_menuItems.size(); j++) {
					ASC_PageTab objLV = (ASC_PageTab) list_menuItems.get(j);					
					if (objLV.getTabPage().equalsIgnoreCase("crl_settings")) {
						b_crlSettingPageTabPresent = true;
						break;																
					}
				}
				// Only the pair primary OCSP with secondary NONE drops the CRL Settings tab; any
				// other combination puts it back, so the wizard can never skip to a later tab with
				// it missing.
				if(a_form.getTargetPriMethod().equalsIgnoreCase("OCSP") && a_form.getTargetSecMethod().equalsIgnoreCase("NONE")) {
					if(b_crlSettingPageTabPresent) {
						// j still holds the index of the CRL Settings tab here, because the loop
						// above breaks on it; when the tab is absent j equals the list size and
						// this removal is skipped.
						list_menuItems.remove(j);
					}
				} else if(!b_crlSettingPageTabPresent) {
					// Index 2 places CRL Settings right after General and Validation Policy, which
					// are always the first two tabs that loadTabs builds.
					list_menuItems.add(2, new ASC_PageTab("CRL Settings", "crl_settings", false, false));
				}				
			}
			int i = 0;
			// The i + 1 bound leaves the last tab without a successor, so the result stays null on
			// the final tab (or an unknown page), and processPage then stays on the current page.
			for (i = 0; i + 1 < list_menuItems.size(); i++) {
				ASC_PageTab objLV = (ASC_PageTab) list_menuItems.get(i);
				if (a_form.getCurrentPage().equalsIgnoreCase(objLV.getTabPage())) {
					objLV = (ASC_PageTab) list_menuItems.get(i + 1);
					str_nextPage = objLV.getTabPage();

					break;
				}
			}
			a_request.getSession(false).removeAttribute("session_PageTabs");
			a_request.getSession(false).setAttribute("session_PageTabs", list_menuItems);
			return str_nextPage;
		}
		return str_nextPage;
	}

	private String getLastTab(ASC_ManageTMForm a_form, HttpServletRequest a_request) {
		String str_lastPage = null;
		ArrayList list_menuItems = (ArrayList) a_request.getSession(false).getAttribute("session_PageTabs");
		if (list_menuItems != null) {
			// This assumes a non-empty list; an empty tab list would throw here.
			ASC_PageTab obj_lastPage = (ASC_PageTab) list_menuItems.get(list_menuItems.size() - 1);
			if (obj_lastPage != null) {
				str_lastPage = obj_lastPage.getTabPage();
			}
		}
		return str_lastPage;
	}

	public void tabsController(ASC_ManageTMForm a_form, HttpServletRequest a_request, String a_strNextPage) {
		// The result is discarded; the call only reapplies the CRL tab add or remove and stores
		// the tab list again before the current and last tabs are computed.
		getNextTab(a_form, a_request);
		a_form.setNextPage(a_strNextPage);
		a_form.setCurrentPage(a_strNextPage);
		setCurrentTab(a_strNextPage, a_request);
		String str_lastPage = getLastTab(a_form, a_request);
		a_form.setLastPage(str_lastPage);
		a_request.getSession(false).setAttribute("pageTitle", a_form.getPageTitle());
	}
	
	// Self-signed certificates are accepted as trusted; others need a trust chain.
	private boolean buildTrust(X509Certificate m_cert) {
		boolean flag = false;
		if (!ASC_Util.isCertificateSelfSigned(m_cert)) {	
			ASC_TrustManager obj_trustManager = new ASC_TrustManager(m_cert);
			obj_trustManager.setLogManager(m_logger);
			if (obj_trustManager.buildTrust()) {
				flag = true;
			}
		} else {
			flag = true;
		}
		return flag;
	}

	public String viewCACertificate() throws Exception {
		// The chosen ID is kept on the action, so later processPage calls submit as updates.
		requestId = request.getParameter("rdRequestID");
		HttpSession m_sessionViewCertificate = request.getSession(false);
		m_sessionViewCertificate.removeAttribute("certInfo");
		ASC_ConsoleDAO obj_actionDAO = new ASC_ConsoleDAO("ADSS.Module.TRUST_MANAGER_CONSOLE");
		TrustedAuthority load_ca = obj_actionDAO.getCA(requestId);
		ASC_CertificateViewerForm viewer = new ASC_CertificateViewerForm();
		ServiceCertificate serviceCertificate = new ServiceCertificate();
		serviceCertificate.setCertificate(load_ca.getCertificate());
		viewer.loadCertificate(serviceCertificate.getCertificate());
		m_sessionViewCertificate.setAttribute("certInfo", viewer);
		obj_actionDAO.clearSession();
		obj_actionDAO.closeSession("ADSS.Module.TRUST_MANAGER_CONSOLE");
		return "view_certificate";
	}
	
}

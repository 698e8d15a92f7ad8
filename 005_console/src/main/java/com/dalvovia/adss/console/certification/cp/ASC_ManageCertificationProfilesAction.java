/*
 * Serves the console pages that list, create, duplicate, edit, delete and view certification
 * profiles, with one public method per request method name, each returning a result string. Each
 * handler fills the shared form model from the database through a short-lived ASC_ConsoleDAO and
 * publishes dropdown data (configured CAs, crypto profiles, certificate templates, SSL client
 * certificates) as session attributes that the pages read. Editing takes two requests: initUpdate
 * loads the stored profile, keeps it in the session as certProfile and snapshots the form as
 * before-state XML, and update then restores the locked fields from that stored profile before
 * handing the form to processUpdate. Insert, update and delete all go through processUpdate, whose
 * result code picks a pending, success or error message.
 */
package com.dalvovia.adss.console.certification.cp;

import com.dalvovia.adss.client.api.util.Util;
import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.common.enums.cryptosource.ASC_HardwareCryptoProfileAttributesEnum;
import com.dalvovia.adss.console.ASC_CertificateViewerForm;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.ASC_TestingServiceUrlThread;
import com.dalvovia.adss.console.certification.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.CertificateProfile;
import com.dalvovia.adss.database.CertificateProfileAttribute;
import com.dalvovia.adss.database.CertificateTemplate;
import com.dalvovia.adss.database.ExternalAuthorityAddress;
import com.dalvovia.adss.database.HardwareCryptoProfile;
import com.dalvovia.adss.database.HardwareCryptoProfileAttribute;
import com.dalvovia.adss.database.LocalCertificateAuthority;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.pkcs11.ASC_HsmManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ScopedModelDriven;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpSession;

import org.hibernate.Criteria;

/**
 * Action bound to its form through ScopedModelDriven, so the same form object can carry values
 * from one request of a flow into the next. Through ValidationErrorAware it also learns of
 * validation errors, which lets a failed insert or update return to the input page that validate
 * chose.
 */
public class ASC_ManageCertificationProfilesAction extends ASC_CommonAction implements ScopedModelDriven<ASC_CommonForm>, ValidationErrorAware {

	private static final long serialVersionUID = 486590303952450235L;
	private static final ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageCertificationProfilesAction.class);
	/**
	 * Form model that every handler reads and writes. The constructor supplies a fresh one, and
	 * setModel replaces it with the scoped instance, which must be of this form class or the cast
	 * fails.
	 */
	private ASC_ManageCertificationProfilesActionForm m_objManageCertificationProfileForm = null;

	String str_information = null;
	String str_exception = null;
	int intFetchRecSize;
	String str_pagingQry = "";
	String str_CriteriaQry = "";

	public ASC_ManageCertificationProfilesAction() {
		m_objManageCertificationProfileForm = new ASC_ManageCertificationProfilesActionForm();
	}


	/**
	 * This method is used to get model
	 * 
	 * @return model
	 * 
	 */
	public ASC_CommonForm getModel() {
		return m_objManageCertificationProfileForm;
	}
	
	/**
	 * Result name chosen in validate when errors are found. actionErrorOccurred returns it and
	 * ignores the result name it is given.
	 */
	private String m_errorResult;

	public String actionErrorOccurred(String currentResultName) {
		
		return m_errorResult;
	}
	/**
	 * This method is used to validate form
	 * 
	 */
	public void validate() {

		// The request's method parameter decides where the user is sent after validation errors,
		// so a method parameter is expected on every validated request.
		String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();
		m_objManageCertificationProfileForm.validate(this, request.getSession(false));
		if (hasErrors()) {
			// Insert errors and update errors both return the initInsert result. What differs is
			// the form's method value, initUpdate or initInsert, which tells the page which submit
			// to offer again. For any other method name, m_errorResult is not set here.
			switch (actionMethod) {
			case "update":
				m_objManageCertificationProfileForm.setMethod("initUpdate");
				m_errorResult = "initInsert";
				break;
			case "insert":
				m_objManageCertificationProfileForm.setMethod("initInsert");
				m_errorResult = "initInsert";
				break;
			}
		}
	}


	/**
	 * This method is used to set model
	 * 
	 * @param a_objCommonForm
	 * 
	 */
	public void setModel(ASC_CommonForm a_objCommonForm) {
		m_objManageCertificationProfileForm = (ASC_ManageCertificationProfilesActionForm) a_objCommonForm;
	}
	
	/**
	 * The scope key is fixed, so any value passed in is ignored, and getScopeKey always answers
	 * manageCertificationProfiles.
	 */
	public void setScopeKey(String scopeKey) {
    }
	
	public String getScopeKey() {
        return "manageCertificationProfiles";
    }

	/**
	 * This method will initialize the search form to search profiles
	 * 
	 * @throws Exception
	 *             if an exception occurs externally
	 * @return String
	 */

	public String initSearch() throws Exception {
		// Clears the shared form so that no earlier profile's values appear in the search fields.
		// validityPeriod is set to null separately, after reset.
		m_objLogManager.logDebug("Calling initSearch() of Certificate Profile");
		m_objManageCertificationProfileForm.reset();
		m_objManageCertificationProfileForm.setValidityPeriod(null);
		return "initSearch";
	}

	/**
	 * This method will store the service URL in the session and start a
	 * thread to test it.
	 * 
	 * @throws Exception
	 *             if an exception occurs externally
	 * @return String
	 */
	public String testUrl() throws Exception {
		// Builds the test address from the RASAddress parameter and records the URL and service
		// name in the session. The test then runs on a background thread, so the request returns
		// at once with the test_url result. An existing session is required, because
		// getSession(false) gives null without one.
		HttpSession obj_session = request.getSession(false);
		final StringBuilder str_RASAddress = new StringBuilder();
		str_RASAddress.append(request.getParameter("RASAddress"));

		// The session keys ServiceURL and service hold the values for the test that is about to
		// start. Removing each key before setting it replaces any value left by an earlier test.
		obj_session.removeAttribute("ServiceURL");
		obj_session.setAttribute("ServiceURL", m_objManageCertificationProfileForm.getServiceURL());

		obj_session.removeAttribute("service");
		obj_session.setAttribute("service", request.getParameter("service"));

		// The optional clientID and profileID parameters become the query string. For example, a
		// RASAddress value X with clientID "a b" yields X?client_id=a%20b: URLEncoder turns the
		// space into +, which is then rewritten as %20. The first entry gets ? and later ones get
		// &, and HashMap iteration decides which key comes first.
		HashMap<String, String> m_objCriteria = new HashMap<String, String>();
		if (!ASC_Util.isNullOrEmpty(request.getParameter("clientID"))) {
			m_objCriteria.put("client_id", request.getParameter("clientID"));
		}
		if (!ASC_Util.isNullOrEmpty(request.getParameter("profileID"))) {
			m_objCriteria.put("profile_id", request.getParameter("profileID"));
		}
		if (!m_objCriteria.isEmpty()) {
			int i_count = 0;
			for (Map.Entry<String, String> a_strKey : m_objCriteria.entrySet()) {
				str_RASAddress.append(i_count++ == 0 ? "?" : "&");
				str_RASAddress.append(a_strKey.getKey()).append("=").append(URLEncoder.encode(m_objCriteria.get(a_strKey.getKey()), "UTF-8").replaceAll("\\+", "%20"));
			}
		}
		// The thread receives the form, the built address and the session. This method starts it
		// and does not wait for it to finish.
		ASC_TestingServiceUrlThread objOcspTestURLThread = new ASC_TestingServiceUrlThread(m_objManageCertificationProfileForm, str_RASAddress.toString(), obj_session);
		objOcspTestURLThread.start();
		return "test_url";
	}

	/**
	 * This method will initialize the form to insert profiles
	 * 
	 * @throws Exception
	 *             if an exception occurs externally
	 * @return String
	 */

	public String initInsert() throws Exception {
		// The licence check comes before any database work. An expired profiles sub-module ends
		// here with message 03030.
		if (ASC_LicensingManager.isSubModuleExpired("CERTIFICATION_SERVICE", "PROFILES")) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "03030");
			return "insert";
		}
		ASC_ConsoleDAO obj_consoleDAO = null;

		// profileList and configureCA are removed up front, so lists from an earlier page cannot
		// survive when this run does not rebuild them.
		HttpSession obj_session = request.getSession(false);
		obj_session.removeAttribute("profileList");
		boolean success = false;
		HashMap<String, String> obj_CAList = null;
		String str_defaultCryptoProfile = null;
		Iterator it_configuredCA = null;
		m_objLogManager.logDebug("Calling initInsert() of Certification Profile");
		obj_session.removeAttribute("configureCA");
		try {
			obj_consoleDAO = new ASC_ConsoleDAO();
			m_objManageCertificationProfileForm.setPurpose("DOCUMENT_SIGNING");
			// success means that at least one licensed local CA is configured. Together with the
			// external CA list, it selects one of the four cases below.
			HashMap<String, String> map_configureLocalCAs = loadLicensedBasedConfiguredLocalCAs(obj_consoleDAO);
			if (map_configureLocalCAs != null && map_configureLocalCAs.isEmpty() == false)
				success = true;
			List obj_listEca = obj_consoleDAO.loadConfiguredExternalCAs();

			// With no local CA and no external CA the page cannot be filled, so message 03031 is
			// queued and the profile list is shown instead. The finally block still closes this
			// DAO, and list() opens its own.
			if (success == false && obj_listEca.isEmpty()) {
				m_objLogManager.logDebug("Neither Local nor External CA is configured");
				ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", "03031");
				return list();
			} else {
				// Local CAs only: the page fixes the choice to the local CA.
				if (success == true && obj_listEca.isEmpty()) {
					m_objLogManager.logDebug("Local CA is configured");
					m_objManageCertificationProfileForm.setInternalCA("local");
					m_objManageCertificationProfileForm.setSelectedCA("LOCAL_CA");
				} else {
					// External CAs only: configureCA maps "id,type" to id for every external CA
					// whose type is not OfflineCA, compared ignoring case. For an address with id
					// X and type T the key is "X,T". Insert and update later keep only the part
					// before the comma.
					if (success == false && obj_listEca.size() > 0) {
						m_objManageCertificationProfileForm.setInternalCA("external");
						m_objLogManager.logDebug("External CA is configured ");
						m_objManageCertificationProfileForm.setSelectedCA("EXTERNAL_CA");
						it_configuredCA = obj_listEca.iterator();
						obj_CAList = new HashMap<String, String>();
						while (it_configuredCA.hasNext()) {
							ExternalAuthorityAddress obj_CA = (ExternalAuthorityAddress) it_configuredCA.next();
							if (!obj_CA.getType().equalsIgnoreCase("OfflineCA"))
								obj_CAList.put(obj_CA.getId() + "," + obj_CA.getType(), obj_CA.getId());
						}
						obj_session.setAttribute("configureCA", obj_CAList);
					} else {
						// Both kinds configured: internalCA becomes both and LOCAL_CA is
						// preselected. The same list of non-offline external CAs is still
						// published, so the user can switch to one of them.
						if (success == true && obj_listEca.size() > 0) {
							m_objManageCertificationProfileForm.setInternalCA("both");
							m_objLogManager.logDebug("Both CAs are configured");
							m_objManageCertificationProfileForm.setSelectedCA("LOCAL_CA");
							it_configuredCA = obj_listEca.iterator();
							obj_CAList = new HashMap<String, String>();
							while (it_configuredCA.hasNext()) {
								ExternalAuthorityAddress obj_CA = (ExternalAuthorityAddress) it_configuredCA.next();
								if (!obj_CA.getType().equalsIgnoreCase("OfflineCA"))
									obj_CAList.put(obj_CA.getId() + "," + obj_CA.getType(), obj_CA.getId());
							}
							obj_session.setAttribute("configureCA", obj_CAList);
						}
					}
				}
			}
			// The new profile ID is taken now so the page can display it. insert asks for a fresh
			// one again before saving.
			m_objManageCertificationProfileForm.setCertificationProfileID(getCertificationProfileID());
			m_objManageCertificationProfileForm.setMethod("initInsert");
			obj_session.setAttribute("value", "initInsert");

			// New profiles start in synchronous mode, and RAS is switched off further down.
			m_objManageCertificationProfileForm.setEnableSynchMode(true);
			m_objLogManager.logDebug("Profile ID : " + m_objManageCertificationProfileForm.getCertificationProfileID());

			List<CertificateTemplate> listCertTemplate = null;
			HashMap<String, String> listTemplateVB = null;
			// Templates go into a LinkedHashMap of id to name, so the dropdown keeps the DAO's
			// order. If no templates come back, certTemplateList is not touched, so any value left
			// by an earlier page remains.
			listCertTemplate = obj_consoleDAO.loadCertificateTemplateOnLicenseBased();
			if (listCertTemplate != null && !listCertTemplate.isEmpty()) {
				listTemplateVB = new LinkedHashMap<>();
				for (int i = 0; i < listCertTemplate.size(); i++) {
					listTemplateVB.put(listCertTemplate.get(i).getId(), listCertTemplate.get(i).getName());
				}
				obj_session.removeAttribute("certTemplateList");
				obj_session.setAttribute("certTemplateList", listTemplateVB);
			}

			// populating the list of trusted Certificate Authorities
			if (success) {

				// Among the local CAs, the one whose isDefault is TRUE (in any case) is
				// preselected. If several are marked, the last one iterated wins, and ids that
				// have no record are skipped. The map is then published as
				// list_certificateAuthorities, and without local CAs that attribute is removed.
				for (String str_ID : map_configureLocalCAs.keySet()) {
					Object obj_localca = obj_consoleDAO.getRecordForId(LocalCertificateAuthority.class, str_ID);

					if (obj_localca != null) {
						LocalCertificateAuthority obj_localCertificateAuthority = (LocalCertificateAuthority) obj_localca;
						if (obj_localCertificateAuthority.getIsDefault() != null && obj_localCertificateAuthority.getIsDefault().equalsIgnoreCase("TRUE")) {
							m_objManageCertificationProfileForm.setLocalCaAuthority(obj_localCertificateAuthority.getId());
						}

					}
				}
				obj_session.setAttribute("list_certificateAuthorities", map_configureLocalCAs);
			} else {
				obj_session.removeAttribute("list_certificateAuthorities");
			}
			m_objManageCertificationProfileForm.setEnableRAS(false);

			// The global DEFAULT_CRYPTO_PROFILE setting is the first choice.
			// setDefaultCryptoProfileList may then rewrite it to its azure~ key so that it matches
			// a dropdown entry.
			str_defaultCryptoProfile = obj_consoleDAO.getGlobalSetting("DEFAULT_CRYPTO_PROFILE");
			m_objManageCertificationProfileForm.setCryptoProfileID(str_defaultCryptoProfile);
			setDefaultCryptoProfileList(str_defaultCryptoProfile, obj_consoleDAO, obj_session);
			// SSL client authentication certificates are listed whenever some exist, even for a
			// new profile. A null or empty map removes the attribute instead.
			Map<String, String> map_sslClientAuthCertLabelValueBeans = obj_consoleDAO.getServiceCertificateMap(ASC_PurposeEnum.SSL_CLIENT_AUTHENTICATION);
			if (map_sslClientAuthCertLabelValueBeans != null && !map_sslClientAuthCertLabelValueBeans.isEmpty()) {
				obj_session.removeAttribute("list_sslClientAuthCertificates");
				obj_session.setAttribute("list_sslClientAuthCertificates", map_sslClientAuthCertLabelValueBeans);
			} else {
				obj_session.removeAttribute("list_sslClientAuthCertificates");
			}

		} catch (Exception ex1) {
			// Any failure is logged and the page is still shown, holding whatever was filled
			// before the failure.
			m_objLogManager.logException("Unable to initiallise page for certificate profile", ex1);
			return "initInsert";
		} finally {
			// list_rasAddresses is removed from the session on every exit, including the early
			// return to list().
			obj_session.removeAttribute("list_rasAddresses");
			if (obj_consoleDAO != null) {
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}
		return "initInsert";
	}

	/**
	 * Builds the crypto profile dropdown as profileList, with Software first and then entries in
	 * DAO order. Keys take one of three forms: azure~id for Azure Key Vault, cc_enabled~id for an
	 * HSM profile marked CC certified, and the bare id for other HSM profiles; the value is always
	 * the plain id. For example, an Azure profile K gives the key azure~K, and if K is the
	 * default, the form's crypto profile id also becomes azure~K. Other crypto sources are not
	 * listed. With no profiles at all, profileList is not set.
	 */
	private void setDefaultCryptoProfileList(String a_strDefaultCryptoProfile, ASC_ConsoleDAO a_objConsoleDAO, HttpSession a_objSession) {
		List<HardwareCryptoProfile> list_hardwareCryptoProfile = a_objConsoleDAO.getAllCryptoProfiles();
		if (list_hardwareCryptoProfile != null && !list_hardwareCryptoProfile.isEmpty()) {
			Map<String, String> map_hardwareCryptoProfiles = new LinkedHashMap<>();
			map_hardwareCryptoProfiles.put("Software", "Software");

			for (HardwareCryptoProfile obj_hardwareCryptoProfile : list_hardwareCryptoProfile) {
				if (obj_hardwareCryptoProfile.getCryptoSource().equals("AZURE_KEY_VAULT")) {
					map_hardwareCryptoProfiles.put("azure~" + obj_hardwareCryptoProfile.getId(), obj_hardwareCryptoProfile.getId());

					if (a_strDefaultCryptoProfile != null && !a_strDefaultCryptoProfile.equals("") && a_strDefaultCryptoProfile.equals(obj_hardwareCryptoProfile.getId())) {
						m_objManageCertificationProfileForm.setCryptoProfileID("azure~" + obj_hardwareCryptoProfile.getId());
					}
				}

				else if (obj_hardwareCryptoProfile.getCryptoSource().equals("PKCS_11") || obj_hardwareCryptoProfile.getCryptoSource().equals("AWS_CLOUD_HSM")) {
					// PKCS_11 and AWS_CLOUD_HSM profiles are offered only when the multi-HSM
					// manager holds at least one manager, this profile has one, its connection
					// validates and a user is logged in. A failed check silently drops the
					// profile.
					if (ASC_KeyStoreManager.getMultiHsmManager() != null && ASC_KeyStoreManager.getMultiHsmManager().getAllHsmManagers() != null
							&& ASC_KeyStoreManager.getMultiHsmManager().getAllHsmManagers().length > 0) {
						ASC_HsmManager obj_hsmManager = ASC_KeyStoreManager.getMultiHsmManager().getHsmManager(obj_hardwareCryptoProfile.getId());
						if (obj_hsmManager != null) {
							try {
								if (obj_hsmManager.validateConnection()) {

									if (obj_hsmManager.isUserLoggedIn()) {
										// A profile counts as CC certified when any of its
										// attributes has the CRYPTO_SOURCE_CC_CERTIFIED id and the
										// value TRUE, both compared ignoring case.
										if (obj_hardwareCryptoProfile.getHardwareCryptoProfileAttributes().stream().filter(prop -> {
											HardwareCryptoProfileAttribute hardwareproperty = prop;
											return ASC_HardwareCryptoProfileAttributesEnum.CRYPTO_SOURCE_CC_CERTIFIED.name().equalsIgnoreCase(hardwareproperty.getComp_id().getAttributeId())
													&& "TRUE".equalsIgnoreCase(hardwareproperty.getAttributeValue());
										}).count() > 0) {
											map_hardwareCryptoProfiles.put("cc_enabled~" + obj_hardwareCryptoProfile.getId(), obj_hardwareCryptoProfile.getId());
										} else {
											map_hardwareCryptoProfiles.put(obj_hardwareCryptoProfile.getId(), obj_hardwareCryptoProfile.getId());
										}
									}
								}
							} catch (Exception e) {
								// unreachable HSM profiles are left out of the list
							}
						}
					}
				}
			}
			a_objSession.setAttribute("profileList", map_hardwareCryptoProfiles);
		}

	}

	/**
	 * This method will initialize the form to duplicate profiles
	 * 
	 * @throws Exception
	 *             if an exception occurs externally
	 * @return String
	 */

	public String initDuplicateProfile() throws Exception {
		// The licence check uses message 03030 here, as initInsert does.
		if (ASC_LicensingManager.isSubModuleExpired("CERTIFICATION_SERVICE", "PROFILES")) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "03030");
			return "insert";
		}
		ASC_ConsoleDAO obj_consoleDAO = null;

		HttpSession obj_session = request.getSession(false);
		// reset clears the form before initUpdate refills it from the profile named by the
		// requestId parameter. The copy then gets a new ID, no name and no description, so that
		// insert saves it as a separate profile.
		m_objManageCertificationProfileForm.reset();
		boolean success = false;
		obj_session.removeAttribute("configureCA");
		try {
			obj_consoleDAO = new ASC_ConsoleDAO();
			// The CA check is the same one initInsert makes: with neither a local nor an external
			// CA, the user is sent to the list with 03031.
			HashMap<String, String> map_configureLocalCAs = loadLicensedBasedConfiguredLocalCAs(obj_consoleDAO);
			if (map_configureLocalCAs != null && map_configureLocalCAs.isEmpty() == false)
				success = true;
			List obj_listEca = obj_consoleDAO.loadConfiguredExternalCAs();

			if (success == false && obj_listEca.isEmpty()) {
				m_objLogManager.logDebug("Neither Local nor External CA is configured");
				ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", "03031");
				return list();
			} else
				initUpdate();
			// initUpdate uses its own DAO and closes it. Its result string is ignored, but the
			// messages and session attributes it set remain. The method value initInsert turns the
			// page's submit into an insert.
			m_objManageCertificationProfileForm.setCertificationProfileID(getCertificationProfileID());
			m_objManageCertificationProfileForm.setMethod("initInsert");

			m_objManageCertificationProfileForm.setCertificationProfileName(null);
			m_objManageCertificationProfileForm.setDescription(null);
			// The crypto list is rebuilt from scratch in a HashMap, so apart from Software its
			// entry order is not fixed. AWS_CLOUD_HSM profiles get a cavium~ key, which matches
			// the prefix initUpdate gives the selected id. Unlike setDefaultCryptoProfileList,
			// this loop produces no cc_enabled~ key.
			obj_session.removeAttribute("profileList");
			List<HardwareCryptoProfile> listData = null;
			HashMap<String, String> listDataVB = null;
			listData = obj_consoleDAO.getAllCryptoProfiles();
			if (listData != null && !listData.isEmpty()) {
				listDataVB = new HashMap<>();
				listDataVB.put("Software", "Software");

				for (int i = 0; i < listData.size(); i++) {

					if (listData.get(i).getCryptoSource().equals("AZURE_KEY_VAULT")) {
						listDataVB.put("azure~" + listData.get(i).getId(), listData.get(i).getId());

						// If the copied profile uses this Azure profile, its selected id gets the
						// azure~ prefix so the dropdown shows it as chosen.
						if (m_objManageCertificationProfileForm.getCryptoProfileID() != null && !m_objManageCertificationProfileForm.getCryptoProfileID().equals("")
								&& m_objManageCertificationProfileForm.getCryptoProfileID().equals(listData.get(i).getId())) {
							m_objManageCertificationProfileForm.setCryptoProfileID("azure~" + listData.get(i).getId());
						}
					}

					else if (listData.get(i).getCryptoSource().equals("PKCS_11") || listData.get(i).getCryptoSource().equals("AWS_CLOUD_HSM")) {
						if (ASC_KeyStoreManager.getMultiHsmManager() != null && ASC_KeyStoreManager.getMultiHsmManager().getAllHsmManagers() != null
								&& ASC_KeyStoreManager.getMultiHsmManager().getAllHsmManagers().length > 0) {
							ASC_HsmManager hsm = ASC_KeyStoreManager.getMultiHsmManager().getHsmManager(listData.get(i).getId());
							if (hsm != null) {
								// Only runtime exceptions from the HSM calls are caught, and such
								// a profile is left out of the list.
								try {
									if (hsm.validateConnection()) {

										if (hsm.isUserLoggedIn()) {
											if (m_objManageCertificationProfileForm.getCryptoProfileID() != null && !m_objManageCertificationProfileForm.getCryptoProfileID().equals("")
													&& m_objManageCertificationProfileForm.getCryptoProfileID().equals(listData.get(i).getId())) {
												String str_defaultProfile = listData.get(i).getId();
												if(listData.get(i).getCryptoSource().equals("AWS_CLOUD_HSM")) {
													listDataVB.put("cavium~" + listData.get(i).getId(), str_defaultProfile);
												}else {
													listDataVB.put(listData.get(i).getId(), str_defaultProfile);
												}
											} else {
												if(listData.get(i).getCryptoSource().equals("AWS_CLOUD_HSM")) {
													listDataVB.put("cavium~" + listData.get(i).getId(), listData.get(i).getId());
												}else {
													listDataVB.put(listData.get(i).getId(), listData.get(i).getId());
												}
												}
										}
									}
								} catch (RuntimeException e) {
								}
							}
						}
					}
				}
				obj_session.setAttribute("profileList", listDataVB);
			}

			obj_session.setAttribute("value", "initInsert");
			m_objLogManager.logDebug("Profile ID : " + m_objManageCertificationProfileForm.getCertificationProfileID());
			// No before-state is kept, because the copy is a new record, and the later insert
			// passes this null as its before state.
			m_strBeforeStateXML = null;
		} catch (Exception ex1) {
			m_objLogManager.logException("Unable to initiallise page for certificate profile", ex1);
			return "initInsert";
		} finally {
			if (obj_consoleDAO != null) {
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}
		return "initInsert";
	}

	/**
	 * This method will list the profiles
	 * 
	 * @throws Exception
	 *             if an exception occurs externally
	 * @return String
	 */

	public String list() throws Exception {
		// Sort column and order are copied only when they are sent, so a plain list request keeps
		// the form's earlier sort.
		if (request.getParameter("sortColumn") != null)
			m_objManageCertificationProfileForm.setSortedColumn(request.getParameter("sortColumn"));
		if (request.getParameter("sortOrder") != null)
			m_objManageCertificationProfileForm.setSortedOrder(request.getParameter("sortOrder"));
		m_objLogManager.logDebug("'list()'");
		return search();
	}

	/**
	 * This method will delete the profile
	 * 
	 * @throws Exception
	 *             if an exception occurs externally
	 * @return String
	 */

	public String delete() throws Exception {
		// A missing or invalid token ends the request as notAuthorized before any database work is
		// done.
		if (!isValidToken()) {
			return "notAuthorized";
		}

		ASC_ConsoleDAO obj_consoleDAO = null;

		HttpSession obj_session = request.getSession(false);

		try {
			obj_consoleDAO = new ASC_ConsoleDAO();
			// A profile still referenced in the client manager is not deleted, and the request
			// ends with message 03032 and the delete result.
			boolean b_profileUsed = obj_consoleDAO.isProfileUsedinClientManager(m_objManageCertificationProfileForm.getCertificationProfileID());
			m_objLogManager.logDebug("Certification profile used in client manager: " + b_profileUsed);
			if (b_profileUsed) {
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "03032");
				m_objLogManager.logInfo(this.getFormattedMessage("03032"));
				return "delete";
			}

			CertificateProfile obj_profile = obj_consoleDAO.loadCertificateProfile(m_objManageCertificationProfileForm.getCertificationProfileID());
			// A profile that has issued certificates is also kept, with message 03048. Deletion
			// goes ahead only when that collection is null or empty.
			if (obj_profile.getIssuedCertificates() != null && obj_profile.getIssuedCertificates().size() > 0) {
				m_objLogManager.logInfo(this.getFormattedMessage("03048"));
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "03048");
			} else {

				m_objManageCertificationProfileForm.setCertificationProfileName(obj_profile.getName());
				m_objManageCertificationProfileForm.setDescription(obj_profile.getDescription());
				// The stored attributes are copied into the form so that the before-state XML and
				// processUpdate describe the profile being removed. CA_ALIAS fills both caAlias
				// and localCaAuthority, and each overridable flag is true only for the exact
				// string TRUE.
				Iterator it_profileAttributes = obj_profile.getCertificateProfileAttributes().iterator();
				while (it_profileAttributes.hasNext()) {
					CertificateProfileAttribute obj_pAtt = (CertificateProfileAttribute) it_profileAttributes.next();
					if (obj_pAtt.getComp_id().getAttributeId().equals("CA_ALIAS")) {

						if (obj_pAtt.getAttributeValue().equals("INTERNAL")) {
							m_objManageCertificationProfileForm.setCaAlias(obj_pAtt.getAttributeValue());
						} else
							m_objManageCertificationProfileForm.setCaAlias(obj_pAtt.getAttributeValue());
						if (obj_pAtt.getAttributeValue().equals("INTERNAL"))
							m_objManageCertificationProfileForm.setLocalCaAuthority(obj_pAtt.getAttributeValue());
						else
							m_objManageCertificationProfileForm.setLocalCaAuthority(obj_pAtt.getAttributeValue());
					} else if (obj_pAtt.getComp_id().getAttributeId().equals("KEY_SIZE")) {
						m_objManageCertificationProfileForm.setSelectedKeySize(obj_pAtt.getAttributeValue());
						if (obj_pAtt.getOverrideable().equals("TRUE"))
							m_objManageCertificationProfileForm.setOverridableKeySize(true);
						else
							m_objManageCertificationProfileForm.setOverridableKeySize(false);
					} else if (obj_pAtt.getComp_id().getAttributeId().equals("KEY_TYPE")) {
						m_objManageCertificationProfileForm.setSelectedKeyAlgorithm(obj_pAtt.getAttributeValue());
						if (obj_pAtt.getOverrideable().equals("TRUE"))
							m_objManageCertificationProfileForm.setOverrideableKeyAlgorithm(true);
						else
							m_objManageCertificationProfileForm.setOverrideableKeyAlgorithm(false);
					} else if (obj_pAtt.getComp_id().getAttributeId().equals("SUBJECT_DN")) {
						m_objManageCertificationProfileForm.setSubjectName(obj_pAtt.getAttributeValue());
						if (obj_pAtt.getOverrideable().equals("TRUE"))
							m_objManageCertificationProfileForm.setOverrideableSubjectName(true);
						else
							m_objManageCertificationProfileForm.setOverrideableSubjectName(false);
					} else if (obj_pAtt.getComp_id().getAttributeId().equals("VALIDITY_PERIOD")) {
						m_objManageCertificationProfileForm.setValidityPeriod(obj_pAtt.getAttributeValue());
						if (obj_pAtt.getOverrideable().equals("TRUE"))
							m_objManageCertificationProfileForm.setOverrideableValidityPeriod(true);
						else
							m_objManageCertificationProfileForm.setOverrideableValidityPeriod(false);
					}
				}
				m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageCertificationProfileForm, null);

				// OPERATION_PENDING, OPERATION_COMPLETED and OPERATION_FAILED pick a pending,
				// success or error message. Any other code leaves no message.
				int result = processUpdate("ADSS.Module.CERTIFICATION_SERVICE", "ADSS.SubModule.CERTIFICATION_SERVICE.CERTIFICATION_PROFILES", "DELETE",
						m_objManageCertificationProfileForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);
				if (result == OPERATION_PENDING)
					ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
				else if (result == OPERATION_COMPLETED)
					ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "certification.profile.update.success");
				else if (result == OPERATION_FAILED) {
					ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "03032");
				}
			}
		} catch (Exception ex) {
			// Any exception is logged and reported as 03032, and the same delete result is
			// returned.
			m_objLogManager.logException(ex.getMessage(), ex);
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "03032");
			return "delete";
		} finally {
			if (obj_consoleDAO != null) {
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}
		return "delete";

	}

	/**
	 * This method will insert the profile
	 * 
	 * @throws Exception
	 *             if an exception occurs externally
	 * @return String
	 */

	public String insert() throws Exception {
		if (!isValidToken()) {
			return "notAuthorized";
		}

		ASC_ConsoleDAO obj_consoleDAO = null;

		HttpSession obj_session = request.getSession(false);

		try {
			obj_consoleDAO = new ASC_ConsoleDAO();
			// The ID is assigned again here from the current maximum instead of reusing the one
			// shown by initInsert.
			m_objManageCertificationProfileForm.setCertificationProfileID(getCertificationProfileID());
			// check for duplicate name
			CertificateProfile obj_profile = obj_consoleDAO.loadCertificateProfileByName(m_objManageCertificationProfileForm.getCertificationProfileName());
			// Profile names must be unique: an existing profile with this name sends the user back
			// to initInsert with 03044. The finally block closes the DAO before processUpdate
			// runs.
			if (obj_profile != null) {
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "03044");
				return "initInsert";
			}
		} finally {
			if (obj_consoleDAO != null) {
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}

		// A caAlias taken from the external CA dropdown has the form "id,type", and keeping
		// element 0 stores just the id, so "X,T" becomes "X". A value with no comma stays as it
		// is.
		if (m_objManageCertificationProfileForm.getCaAlias() != null)
			m_objManageCertificationProfileForm.setCaAlias(m_objManageCertificationProfileForm.getCaAlias().split(",")[0]);
		// The before state comes from m_strBeforeStateXML, which initDuplicateProfile sets to
		// null.
		int result = processUpdate("ADSS.Module.CERTIFICATION_SERVICE", "ADSS.SubModule.CERTIFICATION_SERVICE.CERTIFICATION_PROFILES", "INSERT", m_objManageCertificationProfileForm,
				(String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);

		if (result == OPERATION_PENDING)
			ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
		else if (result == OPERATION_COMPLETED)
			ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "certification.profile.create.success");
		else if (result == OPERATION_FAILED) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "03033");
		}
		return "insert";
	}

	/**
	 * This method will initialize the form to update profiles
	 * 
	 * @throws Exception
	 *             if an exception occurs externally
	 * @return String
	 */

	public String initUpdate() throws Exception {
		ASC_ConsoleDAO obj_consoleDAO = null;
		try {

			obj_consoleDAO = new ASC_ConsoleDAO();
			// This method serves the edit page and also runs inside initDuplicateProfile.
			// Everything it stores in the session, including certProfile, configureCA, profileList
			// and the template and certificate lists, is therefore shared by both flows.
			HttpSession obj_session = request.getSession(false);
			obj_session.removeAttribute("certProfile");
			obj_session.removeAttribute("profileList");
			m_objManageCertificationProfileForm.setRasServiceAddresses(null);
			// The form's hmac value is a status string. TAMPERED and
			// PKCS11_DEVICE_CONNECTION_ERROR each queue a warning, but neither stops the page from
			// loading.
			if (m_objManageCertificationProfileForm.getHmac().equals("TAMPERED"))
				ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
			else if (m_objManageCertificationProfileForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR"))
				ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
			Iterator it_configuredCA = null;
			HashMap<String, String> map_configureLocalCAs = null;
			HashMap<String, String> obj_CAList = null;
			obj_session.removeAttribute("value");
			String str_status = "false";
			boolean success = false;
			List obj_listEca = null;
			// Failures while loading CAs are only logged. The CA values then stay empty or null,
			// and the check that follows treats that as no CA configured.
			try {
				map_configureLocalCAs = loadLicensedBasedConfiguredLocalCAs(obj_consoleDAO);
				if (map_configureLocalCAs != null && map_configureLocalCAs.isEmpty() == false)
					success = true;
				obj_listEca = obj_consoleDAO.loadConfiguredExternalCAs();
			} catch (Exception ex) {
				m_objLogManager.logException("No CA configured", ex);
			}

			if ((success == false && (obj_listEca == null || obj_listEca.isEmpty()))) {
				m_objLogManager.logDebug("Neither Local nor External CA is configured");
				ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", "03031");
				return list();
			}
			// str_status records that local CAs exist. It later decides whether an external
			// profile is shown as both.
			if (success == true)
				str_status = "true";
			try {
				// The profile to edit is named by the requestId parameter. The loaded entity is
				// kept in the session as certProfile, and update() reads it back in
				// populateDisabledFieldValues and removes it when done.
				m_objManageCertificationProfileForm.setCertificationProfileID(request.getParameter("requestId"));
				CertificateProfile obj_profile = obj_consoleDAO.loadCertificateProfile(m_objManageCertificationProfileForm.getCertificationProfileID());
				obj_session.setAttribute("certProfile", obj_profile);

				m_objManageCertificationProfileForm.setCertificationProfileID(obj_profile.getId());
				m_objManageCertificationProfileForm.setStatus(obj_profile.getStatus());
				m_objManageCertificationProfileForm.setCertificationProfileName(obj_profile.getName());
				m_objManageCertificationProfileForm.setDescription(obj_profile.getDescription());
				m_objManageCertificationProfileForm.setRenewKeyPair(Boolean.parseBoolean(obj_profile.getRenewKeyPair()));
				m_objManageCertificationProfileForm.setEnableSynchMode(true);
				m_objManageCertificationProfileForm.setEnableRAS(false);
				// CA_ALIAS is only remembered during the loop, because how it is used depends on
				// the template and mode attributes, which may come later in the iteration.
				String str_caAlias = "";

				Iterator it_profileAttributes = obj_profile.getCertificateProfileAttributes().iterator();
				while (it_profileAttributes.hasNext()) {
					CertificateProfileAttribute obj_pAtt = (CertificateProfileAttribute) it_profileAttributes.next();
					if (obj_pAtt.getComp_id().getAttributeId().equals("CA_ALIAS")) {
						str_caAlias = obj_pAtt.getAttributeValue();
					} else if (obj_pAtt.getComp_id().getAttributeId().equals("KEY_SIZE")) {
						m_objManageCertificationProfileForm.setSelectedKeySize(obj_pAtt.getAttributeValue());
						m_objManageCertificationProfileForm.setKeySizeHidden(obj_pAtt.getAttributeValue());
						if (obj_pAtt.getOverrideable().equals("TRUE"))
							m_objManageCertificationProfileForm.setOverridableKeySize(true);
						else
							m_objManageCertificationProfileForm.setOverridableKeySize(false);

					} else if (obj_pAtt.getComp_id().getAttributeId().equals("ASYNCHRONOUS_MODE")) {
						// ASYNCHRONOUS_MODE is stored inverted, so a stored true gives
						// enableSynchMode false. Upper-casing does not change what parseBoolean
						// returns, since it ignores case.
						m_objManageCertificationProfileForm.setEnableSynchMode(!Boolean.parseBoolean(obj_pAtt.getAttributeValue().toUpperCase(Locale.getDefault())));
					} else if (obj_pAtt.getComp_id().getAttributeId().equals("ALLOW_RAS")) {
						m_objManageCertificationProfileForm.setEnableRAS(Boolean.parseBoolean(obj_pAtt.getAttributeValue().toUpperCase(Locale.getDefault())));
					} else if (obj_pAtt.getComp_id().getAttributeId().equals("RAS_SERVICE_ADDRESSES")) {
						// A non-empty comma list such as "a,b" becomes the array [a, b] and a
						// request attribute list_rasAddresses that maps each address to itself in
						// that order. Repeated addresses collapse into one map entry.
						if (!Util.isNullOrEmptyString(obj_pAtt.getAttributeValue())) {
							request.removeAttribute("list_rasAddresses");
							m_objManageCertificationProfileForm.setRasServiceAddresses(obj_pAtt.getAttributeValue().split(","));
							HashMap<String, String> lbTargetList = new LinkedHashMap<>();
							for (String strTargetAddres : m_objManageCertificationProfileForm.getRasServiceAddresses()) {
								lbTargetList.put(strTargetAddres, strTargetAddres);
							}
							request.setAttribute("list_rasAddresses", lbTargetList);
						}
					} else if (obj_pAtt.getComp_id().getAttributeId().equalsIgnoreCase("RAS_PROFILE")) {
						m_objManageCertificationProfileForm.setRasProfile(obj_pAtt.getAttributeValue());
					} else if (obj_pAtt.getComp_id().getAttributeId().equalsIgnoreCase("ORIGINATOR_ID")) {
						m_objManageCertificationProfileForm.setOriginatorID(obj_pAtt.getAttributeValue());
					}else if (obj_pAtt.getComp_id().getAttributeId().equalsIgnoreCase("CA_SSL_CLIENT_CERT")) {
						if (!Util.isNullOrEmptyString(obj_pAtt.getAttributeValue())) {
							m_objManageCertificationProfileForm.setCommunicateOverSSL(true);
							m_objManageCertificationProfileForm.setSslCertificate(obj_pAtt.getAttributeValue());
							Map<String, String> map_sslClientAuthCertLabelValueBeans = obj_consoleDAO.getServiceCertificateMap(ASC_PurposeEnum.SSL_CLIENT_AUTHENTICATION);
							if (map_sslClientAuthCertLabelValueBeans != null && !map_sslClientAuthCertLabelValueBeans.isEmpty()) {
								obj_session.removeAttribute("list_sslClientAuthCertificates");
								obj_session.setAttribute("list_sslClientAuthCertificates", map_sslClientAuthCertLabelValueBeans);
							} else {
								obj_session.removeAttribute("list_sslClientAuthCertificates");
							}
						}else {
							m_objManageCertificationProfileForm.setCommunicateOverSSL(false);
						}
					}
					else if (obj_pAtt.getComp_id().getAttributeId().equals("KEY_TYPE")) {
						m_objManageCertificationProfileForm.setSelectedKeyAlgorithm(obj_pAtt.getAttributeValue());
						if (obj_pAtt.getOverrideable().equals("TRUE"))
							m_objManageCertificationProfileForm.setOverrideableKeyAlgorithm(true);
						else
							m_objManageCertificationProfileForm.setOverrideableKeyAlgorithm(false);
					} else if (obj_pAtt.getComp_id().getAttributeId().equals("CERTIFICATE_TEMPLATE_ID")) {
						// The template id is kept in the purpose field. A non-empty purpose is
						// what later marks the profile as issued by a local CA.
						m_objManageCertificationProfileForm.setPurpose(obj_pAtt.getAttributeValue());
					} else if (obj_pAtt.getComp_id().getAttributeId().equals("SUBJECT_DN")) {
						m_objManageCertificationProfileForm.setSubjectName(obj_pAtt.getAttributeValue());
						if (obj_pAtt.getOverrideable().equals("TRUE"))
							m_objManageCertificationProfileForm.setOverrideableSubjectName(true);
						else
							m_objManageCertificationProfileForm.setOverrideableSubjectName(false);
					} else if (obj_pAtt.getComp_id().getAttributeId().equals("CRYPTO_PROFILE")) {
						// The stored crypto profile id gets the prefix its dropdown entry uses:
						// azure~ for Azure Key Vault, cavium~ for AWS_CLOUD_HSM, and none for
						// other sources or when no hardware profile record exists. For example, a
						// stored K for an Azure profile becomes azure~K.
						HardwareCryptoProfile obj_hardwareCryptoProfile = (HardwareCryptoProfile) obj_consoleDAO.getRecordForId(HardwareCryptoProfile.class, obj_pAtt.getAttributeValue());
						if ((obj_hardwareCryptoProfile != null) && obj_hardwareCryptoProfile.getCryptoSource().equals("AZURE_KEY_VAULT")) {
							m_objManageCertificationProfileForm.setCryptoProfileID("azure~"+obj_pAtt.getAttributeValue());
						}
						else if ((obj_hardwareCryptoProfile != null) && obj_hardwareCryptoProfile.getCryptoSource().equals("AWS_CLOUD_HSM")) {
							m_objManageCertificationProfileForm.setCryptoProfileID("cavium~"+obj_pAtt.getAttributeValue());
						}
						else
							m_objManageCertificationProfileForm.setCryptoProfileID(obj_pAtt.getAttributeValue());
					} else if (obj_pAtt.getComp_id().getAttributeId().equals("DN_PATTERN_MATCHING_REQUIRED")) {
						m_objManageCertificationProfileForm.setMatchPatternWithSubjectDN(Boolean.parseBoolean(obj_pAtt.getAttributeValue()));
					} else if (obj_pAtt.getComp_id().getAttributeId().equals("VALIDITY_PERIOD")) {
						m_objManageCertificationProfileForm.setValidityPeriod(obj_pAtt.getAttributeValue());
						if (obj_pAtt.getOverrideable().equals("TRUE"))
							m_objManageCertificationProfileForm.setOverrideableValidityPeriod(true);
						else
							m_objManageCertificationProfileForm.setOverrideableValidityPeriod(false);
					} else if (obj_pAtt.getComp_id().getAttributeId().equals("VALID_FROM")) {
						String validFrom = obj_pAtt.getAttributeValue();
						// VALID_FROM replaces the form value only when it is not blank.
						if(validFrom != null && !validFrom.trim().equals("")) {
						m_objManageCertificationProfileForm.setValidFrom(validFrom);
						}
					}
					else if (obj_pAtt.getComp_id().getAttributeId().equals("VALID_AFTER_DAYS")) {
						
						m_objManageCertificationProfileForm.setValidFromAfterDays(obj_pAtt.getAttributeValue());
						
					}
					else if (obj_pAtt.getComp_id().getAttributeId().equals("VALID_AT_TIME")) {
						
						m_objManageCertificationProfileForm.setValidFromAtTime(obj_pAtt.getAttributeValue());
						
					}
					else if (obj_pAtt.getComp_id().getAttributeId().equals("VALIDITY_PERIOD_UNIT")) {
						
						m_objManageCertificationProfileForm.setValidityPeriodUnit(obj_pAtt.getAttributeValue());
						
					}

				}
				// In synchronous mode without a template, the raw alias is set first. The branches
				// below may extend it with the CA type.
				if (m_objManageCertificationProfileForm.isEnableSynchMode() && ASC_Util.isNullOrEmpty(m_objManageCertificationProfileForm.getPurpose())) {
					m_objManageCertificationProfileForm.setCaAlias(str_caAlias);
				}
				String str_cryptoProfileId = m_objManageCertificationProfileForm.getCryptoProfileID();
				if (str_cryptoProfileId != null && str_cryptoProfileId.contains("~"))
					m_objManageCertificationProfileForm.setCryptoProfileID(m_objManageCertificationProfileForm.getCryptoProfileID().split("~")[1]);

				m_objManageCertificationProfileForm.setCryptoProfileID(str_cryptoProfileId);

				// CA choice after loading: a template means a local CA whose id is CA_ALIAS.
				// Otherwise, synchronous mode means an external CA, with caAlias set to
				// "alias,type" when the address is found, which matches the configureCA keys.
				// Otherwise, asynchronous mode shows a local CA with the DOCUMENT_SIGNING purpose.
				if ((m_objManageCertificationProfileForm.getPurpose() != null) && (m_objManageCertificationProfileForm.getPurpose().equalsIgnoreCase("") == false)) {
					m_objManageCertificationProfileForm.setSelectedCA("LOCAL_CA");
					m_objManageCertificationProfileForm.setInternalCA("local");
					m_objManageCertificationProfileForm.setLocalCaAuthority(str_caAlias);
				} else {
					if (m_objManageCertificationProfileForm.isEnableSynchMode()) {
						ExternalAuthorityAddress obj_externalAuthorityAddress = (ExternalAuthorityAddress) obj_consoleDAO.get(ExternalAuthorityAddress.class, str_caAlias);
						if (obj_externalAuthorityAddress != null)
							m_objManageCertificationProfileForm.setCaAlias(str_caAlias + "," + obj_externalAuthorityAddress.getType());
						m_objManageCertificationProfileForm.setInternalCA("external");
						m_objManageCertificationProfileForm.setSelectedCA("EXTERNAL_CA");
					} else {
						m_objManageCertificationProfileForm.setInternalCA("local");
						m_objManageCertificationProfileForm.setSelectedCA("LOCAL_CA");
						m_objManageCertificationProfileForm.setPurpose("DOCUMENT_SIGNING");
					}
				}
				try {
					// The form, as now filled, is serialised as the before-state for the later
					// update. A serialisation failure is only logged and leaves the previous value
					// in place.
					m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageCertificationProfileForm, null);
				} catch (Exception ex) {
					m_objLogManager.logException(ex.getMessage(), ex);
				}
				obj_session.removeAttribute("configureCA");
				// Unlike initInsert, configureCA here lists every external CA, offline ones
				// included. When any external CA is configured, a local selection widens to both,
				// and an external selection widens to both only when local CAs also exist, that
				// is, when str_status is true.
				List list_Eca = obj_consoleDAO.loadConfiguredExternalCAs();
				if (list_Eca != null && list_Eca.size() > 0) {
					obj_session.removeAttribute("configureCA");
					it_configuredCA = list_Eca.iterator();
					obj_CAList = new HashMap<String, String>();
					while (it_configuredCA.hasNext()) {
						ExternalAuthorityAddress obj_CA = (ExternalAuthorityAddress) it_configuredCA.next();
						obj_CAList.put(obj_CA.getId() + "," + obj_CA.getType(), obj_CA.getId());
					}
					if (m_objManageCertificationProfileForm.getInternalCA().equalsIgnoreCase("local")) {
						m_objManageCertificationProfileForm.setInternalCA("both");
					} else if (m_objManageCertificationProfileForm.getInternalCA().equalsIgnoreCase("external")) {
						if (str_status.equalsIgnoreCase("TRUE")) {
							m_objManageCertificationProfileForm.setInternalCA("both");
						} else {
							m_objManageCertificationProfileForm.setInternalCA("external");
						}
					}
					obj_session.setAttribute("configureCA", obj_CAList);
				}
				if (map_configureLocalCAs != null && !map_configureLocalCAs.isEmpty())
					obj_session.setAttribute("list_certificateAuthorities", map_configureLocalCAs);
				else
					obj_session.removeAttribute("list_certificateAuthorities");
				m_objManageCertificationProfileForm.setMethod("initUpdate");
				obj_session.setAttribute("value", "initUpdate");
				obj_consoleDAO.clearSession();
			} catch (RuntimeException ex) {
				m_objLogManager.logException("Unable to initUpdate of Certification Profile", ex);
			}
			// Runtime failures while reading the profile are only logged, and the page data below
			// is still prepared. With RAS off, the crypto dropdown holds only Software and the
			// profile's current entry. The value from loadCertificateProfileAttribute supplies
			// that entry, prefixed to match the form's selected id. If the DAO returns no
			// attribute, the form's own crypto profile id is used as both key and value.
			if ((String.valueOf(m_objManageCertificationProfileForm.isEnableRAS())).equalsIgnoreCase("FALSE")) {
				CertificateProfileAttribute obj_certProfileAtt = obj_consoleDAO.loadCertificateProfileAttribute(m_objManageCertificationProfileForm.getCertificationProfileID());
				HashMap<String, String> listDataVB = new HashMap<String, String>();
				listDataVB.put("Software", "Software");
				if (obj_certProfileAtt != null) {
					if (m_objManageCertificationProfileForm.getCryptoProfileID().contains("azure~")) {
						listDataVB.put("azure~" + obj_certProfileAtt.getAttributeValue(), obj_certProfileAtt.getAttributeValue());
					}
					else if (m_objManageCertificationProfileForm.getCryptoProfileID().contains("cavium~")) {
						listDataVB.put("cavium~" + obj_certProfileAtt.getAttributeValue(), obj_certProfileAtt.getAttributeValue());
					}
					else
						listDataVB.put(obj_certProfileAtt.getAttributeValue(), obj_certProfileAtt.getAttributeValue());
					obj_session.setAttribute("profileList", listDataVB);
				} else {
					listDataVB.put(m_objManageCertificationProfileForm.getCryptoProfileID(), m_objManageCertificationProfileForm.getCryptoProfileID());
					obj_session.setAttribute("profileList", listDataVB);
				}
			}
			// Templates here go into a HashMap, so their order is not kept, unlike in initInsert.
			List<CertificateTemplate> listCertTemplate = null;
			HashMap<String, String> listTemplateVB = null;
			listCertTemplate = obj_consoleDAO.loadCertificateTemplateOnLicenseBased();
			if (listCertTemplate != null && !listCertTemplate.isEmpty()) {
				listTemplateVB = new HashMap<>();
				for (int i = 0; i < listCertTemplate.size(); i++) {
					listTemplateVB.put(listCertTemplate.get(i).getId(), listCertTemplate.get(i).getName());
				}
				obj_session.removeAttribute("certTemplateList");
				obj_session.setAttribute("certTemplateList", listTemplateVB);
			}
			Map<String, String> map_sslClientAuthCertLabelValueBeans = obj_consoleDAO.getServiceCertificateMap(ASC_PurposeEnum.SSL_CLIENT_AUTHENTICATION);
			if (map_sslClientAuthCertLabelValueBeans != null && !map_sslClientAuthCertLabelValueBeans.isEmpty()) {
				obj_session.removeAttribute("list_sslClientAuthCertificates");
				obj_session.setAttribute("list_sslClientAuthCertificates", map_sslClientAuthCertLabelValueBeans);
			} else {
				obj_session.removeAttribute("list_sslClientAuthCertificates");
			}
		} catch (RuntimeException e) {
			// Runtime failures outside the inner block end with the same initUpdate result, while
			// checked exceptions, such as those from list(), propagate.
			return "initUpdate";
		} finally {
			if (obj_consoleDAO != null) {
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}
		return "initUpdate";
	}

	/**
	 * This method will update the profile
	 * 
	 * @throws Exception
	 *             if an exception occurs externally
	 * @return String
	 */

	public String update() throws Exception {

		HttpSession obj_session = request.getSession(false);
		if (!isValidToken()) {
			return "notAuthorized";
		}

		ASC_ConsoleDAO obj_consoleDAO = null;

		try {
			obj_consoleDAO = new ASC_ConsoleDAO();
			// With RAS off, the dropdown key is turned back into a plain id. For example,
			// "azure~K" split on azure~ gives ["", "K"], and element 1, trimmed, is K. The cavium~
			// prefix is stripped the same way.
			if ((String.valueOf(m_objManageCertificationProfileForm.isEnableRAS())).equalsIgnoreCase("FALSE")) {
				if (m_objManageCertificationProfileForm.getCryptoProfileID().contains("azure~"))
					m_objManageCertificationProfileForm.setCryptoProfileID(m_objManageCertificationProfileForm.getCryptoProfileID().split("azure~")[1].trim());
				if (m_objManageCertificationProfileForm.getCryptoProfileID().contains("cavium~"))
					m_objManageCertificationProfileForm.setCryptoProfileID(m_objManageCertificationProfileForm.getCryptoProfileID().split("cavium~")[1].trim());
			}
			if (m_objManageCertificationProfileForm.getHmac().equals("TAMPERED"))
				ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
			else if (m_objManageCertificationProfileForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR"))
				ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
			CertificateProfile obj_profile = obj_consoleDAO.loadCertificateProfileByName(m_objManageCertificationProfileForm.getCertificationProfileName());
			// Another profile with the same name blocks the save with 03044, with IDs compared
			// ignoring case. This early return skips the removal of certProfile at the end, so a
			// corrected resubmit can still restore from it.
			if (obj_profile != null && !obj_profile.getId().equalsIgnoreCase(m_objManageCertificationProfileForm.getCertificationProfileID())) {
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "03044");
				return "initUpdate";
			}
				// Fields the page shows but does not submit are restored from the stored profile
				// before saving.
				populateDisabledFieldValues(obj_consoleDAO, obj_session);
				// Only a synchronous external CA carries the "id,type" form, and its type suffix
				// is cut off so that only the id is stored.
				if (m_objManageCertificationProfileForm.getSelectedCA().equals("EXTERNAL_CA") && m_objManageCertificationProfileForm.isEnableSynchMode())
					m_objManageCertificationProfileForm.setCaAlias(m_objManageCertificationProfileForm.getCaAlias().split(",")[0]);
				// The before-state is the XML that initUpdate captured in m_strBeforeStateXML.
				int result = processUpdate("ADSS.Module.CERTIFICATION_SERVICE", "ADSS.SubModule.CERTIFICATION_SERVICE.CERTIFICATION_PROFILES", "UPDATE", m_objManageCertificationProfileForm,
						(String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);
				if (result == OPERATION_PENDING)
					ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
				else if (result == OPERATION_COMPLETED)
					ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "certification.profile.update.success");
				else if (result == OPERATION_FAILED) {
					ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "03034");
				}
				// A pending warning_message is cleared once the update has not failed. After a
				// failure it stays so the page can show it.
				if (obj_session.getAttribute("warning_message") != null && result != OPERATION_FAILED) {
					obj_session.removeAttribute("warning_message");
				}
		} catch (Exception e) {
			// Errors are logged and reported, and the user still gets the "update" result.
			m_objLogManager.logException(e.getMessage(), e);
			ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", "03034");
		} finally {
			if (obj_consoleDAO != null) {
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}
		// certProfile is dropped on every path that reaches this point, including errors caught
		// above.
		obj_session.removeAttribute("certProfile");

		return "update";

	}

	/**
	 * Restores from the session's certProfile the fields the update page does not let the user
	 * change: asynchronous mode, RAS settings, SSL client certificate, crypto profile, template
	 * and CA choice. purpose is cleared first, so only a stored CERTIFICATE_TEMPLATE_ID can set
	 * it. Without certProfile in the session, the form stays as submitted apart from the cleared
	 * purpose. The crypto profile id is restored without any azure~ or cavium~ prefix, matching
	 * what update stripped.
	 */
	private void populateDisabledFieldValues(ASC_ConsoleDAO a_objConsoleDAO, HttpSession a_objSession) {
		Iterator it_configuredCA = null;
		HashMap<String, String> obj_CAList = null;
		String str_status = "false";
		m_objManageCertificationProfileForm.setPurpose("");
		CertificateProfile obj_profile = (CertificateProfile) a_objSession.getAttribute("certProfile");
		if (obj_profile != null) {
			String str_caAlias = "";
			Iterator it_profileAttributes = obj_profile.getCertificateProfileAttributes().iterator();
			while (it_profileAttributes.hasNext()) {
				CertificateProfileAttribute obj_pAtt = (CertificateProfileAttribute) it_profileAttributes.next();
				if (obj_pAtt.getComp_id().getAttributeId().equals("CA_ALIAS")) {
					str_caAlias = obj_pAtt.getAttributeValue();
				} else if (obj_pAtt.getComp_id().getAttributeId().equals("ASYNCHRONOUS_MODE")) {
					m_objManageCertificationProfileForm.setEnableSynchMode(!Boolean.parseBoolean(obj_pAtt.getAttributeValue().toUpperCase(Locale.getDefault())));
				} else if (obj_pAtt.getComp_id().getAttributeId().equals("ALLOW_RAS")) {
					m_objManageCertificationProfileForm.setEnableRAS(Boolean.parseBoolean(obj_pAtt.getAttributeValue().toUpperCase(Locale.getDefault())));
				} else if (!m_objManageCertificationProfileForm.isEnableRAS() && obj_pAtt.getComp_id().getAttributeId().equals("RAS_SERVICE_ADDRESSES")) {
					if (!Util.isNullOrEmptyString(obj_pAtt.getAttributeValue())) {
						request.removeAttribute("list_rasAddresses");
						m_objManageCertificationProfileForm.setRasServiceAddresses(obj_pAtt.getAttributeValue().split(","));
						HashMap<String, String> lbTargetList = new LinkedHashMap<>();
						for (String strTargetAddres : m_objManageCertificationProfileForm.getRasServiceAddresses()) {
							lbTargetList.put(strTargetAddres, strTargetAddres);
						}
						request.setAttribute("list_rasAddresses", lbTargetList);
					}
				} else if (!m_objManageCertificationProfileForm.isEnableRAS() && obj_pAtt.getComp_id().getAttributeId().equalsIgnoreCase("RAS_PROFILE")) {
					m_objManageCertificationProfileForm.setRasProfile(obj_pAtt.getAttributeValue());
				} else if (!m_objManageCertificationProfileForm.isEnableRAS() && obj_pAtt.getComp_id().getAttributeId().equalsIgnoreCase("ORIGINATOR_ID")) {
					m_objManageCertificationProfileForm.setOriginatorID(obj_pAtt.getAttributeValue());
				}
				else if (!m_objManageCertificationProfileForm.isEnableRAS() && obj_pAtt.getComp_id().getAttributeId().equalsIgnoreCase("CA_SSL_CLIENT_CERT")) {
					if (!Util.isNullOrEmptyString(obj_pAtt.getAttributeValue())) {
						m_objManageCertificationProfileForm.setCommunicateOverSSL(true);
						m_objManageCertificationProfileForm.setSslCertificate(obj_pAtt.getAttributeValue());
						Map<String, String> map_sslClientAuthCertLabelValueBeans = a_objConsoleDAO.getServiceCertificateMap(ASC_PurposeEnum.SSL_CLIENT_AUTHENTICATION);
						if (map_sslClientAuthCertLabelValueBeans != null && !map_sslClientAuthCertLabelValueBeans.isEmpty()) {
							a_objSession.removeAttribute("list_sslClientAuthCertificates");
							a_objSession.setAttribute("list_sslClientAuthCertificates", map_sslClientAuthCertLabelValueBeans);
						} else {
							a_objSession.removeAttribute("list_sslClientAuthCertificates");
						}
					}else {
						m_objManageCertificationProfileForm.setCommunicateOverSSL(false);
					}
				}
				else if (obj_pAtt.getComp_id().getAttributeId().equals("CRYPTO_PROFILE")) {
					HardwareCryptoProfile obj_hardwareCryptoProfile = (HardwareCryptoProfile) a_objConsoleDAO.getRecordForId(HardwareCryptoProfile.class, obj_pAtt.getAttributeValue());
					if ((obj_hardwareCryptoProfile != null) && obj_hardwareCryptoProfile.getCryptoSource().equals("AZURE_KEY_VAULT")) {
						m_objManageCertificationProfileForm.setCryptoProfileID(obj_pAtt.getAttributeValue());
					}else if ((obj_hardwareCryptoProfile != null) && obj_hardwareCryptoProfile.getCryptoSource().equals("AWS_CLOUD_HSM")) {
						m_objManageCertificationProfileForm.setCryptoProfileID(obj_pAtt.getAttributeValue());
					}
					else
						m_objManageCertificationProfileForm.setCryptoProfileID(obj_pAtt.getAttributeValue());
				} else if (obj_pAtt.getComp_id().getAttributeId().equals("CERTIFICATE_TEMPLATE_ID")) {
					m_objManageCertificationProfileForm.setPurpose(obj_pAtt.getAttributeValue());
				} else if (obj_pAtt.getComp_id().getAttributeId().equals("CRYPTO_PROFILE")) {
					HardwareCryptoProfile obj_hardwareCryptoProfile = (HardwareCryptoProfile) a_objConsoleDAO.getRecordForId(HardwareCryptoProfile.class, obj_pAtt.getAttributeValue());
					if ((obj_hardwareCryptoProfile != null) && obj_hardwareCryptoProfile.getCryptoSource().equals("AZURE_KEY_VAULT")) {
						m_objManageCertificationProfileForm.setCryptoProfileID(obj_pAtt.getAttributeValue());
					}else if ((obj_hardwareCryptoProfile != null) && obj_hardwareCryptoProfile.getCryptoSource().equals("AWS_CLOUD_HSM")) {
						m_objManageCertificationProfileForm.setCryptoProfileID(obj_pAtt.getAttributeValue());
					}
					else
						m_objManageCertificationProfileForm.setCryptoProfileID(obj_pAtt.getAttributeValue());
				}else if(obj_pAtt.getComp_id().getAttributeId().equals("CERTIFICATE_TEMPLATE_ID")) {
					m_objManageCertificationProfileForm.setPurpose(obj_pAtt.getAttributeValue());
				}
			}

			// The CA choice follows the same rules as in initUpdate, except that a missing
			// external address leaves the alias without a type suffix.
			if ((m_objManageCertificationProfileForm.getPurpose() != null) && (m_objManageCertificationProfileForm.getPurpose().equalsIgnoreCase("") == false)) {
				m_objManageCertificationProfileForm.setSelectedCA("LOCAL_CA");
				m_objManageCertificationProfileForm.setInternalCA("local");
				m_objManageCertificationProfileForm.setLocalCaAuthority(str_caAlias);
			} else {
				if (m_objManageCertificationProfileForm.isEnableSynchMode()) {
					ExternalAuthorityAddress obj_externalAuthorityAddress = (ExternalAuthorityAddress) a_objConsoleDAO.get(ExternalAuthorityAddress.class, str_caAlias);
					m_objManageCertificationProfileForm.setCaAlias(obj_externalAuthorityAddress != null ? str_caAlias + "," + obj_externalAuthorityAddress.getType() : str_caAlias);
					m_objManageCertificationProfileForm.setInternalCA("external");
					m_objManageCertificationProfileForm.setSelectedCA("EXTERNAL_CA");
				} else {
					m_objManageCertificationProfileForm.setInternalCA("local");
					m_objManageCertificationProfileForm.setSelectedCA("LOCAL_CA");
					m_objManageCertificationProfileForm.setPurpose("DOCUMENT_SIGNING");
				}
			}
			// This list comes from loadConfiguredCA for the external address class. str_status is
			// never changed in this method, so an external selection stays external here.
			List list_Eca = a_objConsoleDAO.loadConfiguredCA(ExternalAuthorityAddress.class);
			if (list_Eca != null && list_Eca.size() > 0) {
				if (m_objManageCertificationProfileForm.getInternalCA().equalsIgnoreCase("local")) {
					m_objManageCertificationProfileForm.setInternalCA("both");
				} else if (m_objManageCertificationProfileForm.getInternalCA().equalsIgnoreCase("external")) {
					if (str_status.equalsIgnoreCase("TRUE")) {
						m_objManageCertificationProfileForm.setInternalCA("both");
					} else {
						m_objManageCertificationProfileForm.setInternalCA("external");
					}
				}
			}
			// In asynchronous mode the selection ends as EXTERNAL_CA, overriding LOCAL_CA set
			// above, with the stored CA_ALIAS as the alias the save stores. update() then skips
			// the alias split, which needs synch mode.
			if (!m_objManageCertificationProfileForm.isEnableSynchMode()) {
				m_objManageCertificationProfileForm.setSelectedCA("EXTERNAL_CA");
				m_objManageCertificationProfileForm.setCaAlias(str_caAlias);
			}
		}
	}

	/**
	 * This method will load the selected certificate to view it
	 * 
	 * @throws Exception
	 *             if an exception occurs externally
	 * @return String
	 */

	public String viewCertificate() throws Exception {

		// The alias parameter names the certificate to show. With a non-empty ssl parameter it is
		// a service certificate id; otherwise it is a local CA id, and that CA's service
		// certificate is shown.
		String str_alias = request.getParameter("alias");
		HttpSession m_sessionViewCertificate = request.getSession(false);
		// certInfo is removed first, so after any failure the page finds no viewer rather than an
		// old certificate.
		m_sessionViewCertificate.removeAttribute("certInfo");
		ASC_CertificateViewerForm viewer = new ASC_CertificateViewerForm();
		ASC_ConsoleDAO obj_consoleDAO = null;

		try {
			obj_consoleDAO = new ASC_ConsoleDAO();
			//Looking for SSL Authentication Certificate
			if(!ASC_Util.isNullOrEmpty(request.getParameter("ssl"))) {
				ServiceCertificate objServiceCertificate=obj_consoleDAO.getServiceCertificatebyId(str_alias);
				viewer.loadCertificate(objServiceCertificate.getCertificate());
			}
			else {
				m_objLogManager.logDebug("Selected CA Alias : " + str_alias);
				LocalCertificateAuthority obj_localCertificateAuthority = (LocalCertificateAuthority) obj_consoleDAO.getRecordForId(LocalCertificateAuthority.class, str_alias);
				viewer.loadCertificate(obj_localCertificateAuthority.getServiceCertificate().getCertificate());
			}
			// The viewer is stored only after loading succeeds. Errors are logged and give the
			// same view_certificate result.
			m_sessionViewCertificate.setAttribute("certInfo", viewer);
		} catch (Exception ex) {
			m_objLogManager.logException("Unable to View Certificate", ex);
			return "view_certificate";
		} finally {
			if (obj_consoleDAO != null) {
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}

		return "view_certificate";
	}

	/**
	 * This method will return the next ID after the given profile ID
	 * 
	 * @return String
	 */

	public static String getCertificationProfileID2(String str_profileID) {

		String str_newData = null;

		m_objLogManager.logDebug("Profile ID : " + str_profileID);

		// The input 000 yields the first profile ID, numbered 001. Otherwise the text after the
		// last colon is parsed, increased by one and zero-padded to three digits: a suffix 009
		// becomes 10 and gives an ID ending in 010, 099 gives 100, and 999 gives 1000 without
		// padding. A non-numeric suffix throws NumberFormatException.
		if (str_profileID.equals("000")) {
			str_newData = "adss:certification:profile:001";
		} else {
			str_newData = str_profileID.substring(str_profileID.lastIndexOf(":") + 1, str_profileID.length());

			int i_newData = Integer.parseInt(str_newData);
			if (++i_newData <= 9)
				str_newData = "adss:certification:profile:00" + i_newData;
			else if (i_newData <= 99)
				str_newData = "adss:certification:profile:0" + i_newData;
			else
				str_newData = "adss:certification:profile:" + i_newData;
		}

		m_objLogManager.logDebug("Maximum Profile ID Returned : " + str_newData);
		return str_newData;
	}

	/**
	 * Reads the current maximum ID through a short-lived DAO, which is closed even when the read
	 * fails, and returns what getMaxID makes of it with the certification profile prefix.
	 * initInsert, initDuplicateProfile and insert all call this method.
	 */
	public static String getCertificationProfileID() throws Exception {
		String strProfileID = null;
		ASC_ConsoleDAO obj_consoleDAO = null;
		try {
			obj_consoleDAO = new ASC_ConsoleDAO();
			strProfileID = obj_consoleDAO.getMaxID();
		} catch (Exception ex) {
			throw ex;
		} finally {
			if (obj_consoleDAO != null) {
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}
		return getMaxID(strProfileID, "adss:certification:profile");
	}

	/**
	 * This method will search the profiles matching the criteria
	 * 
	 * @throws Exception
	 *             if an exception occurs externally
	 * @return String
	 */

	public String search() throws Exception {
		m_objLogManager.logDebug("'search()'");
		ASC_ConsoleDAO obj_consoleDAO = null;

		List<CertificateProfile> list_records = null;
		try {
			HttpSession obj_session = request.getSession(false);
			obj_session.removeAttribute("certificationProfilesList");
			obj_consoleDAO = new ASC_ConsoleDAO();
			// The DAO builds a Hibernate Criteria from the form's search fields. Paging, and the
			// sort choices that list() copied, are then applied through the form before the
			// records are fetched.
			Criteria obj_criteria = obj_consoleDAO.getServiceProfileSearchCriteria(m_objManageCertificationProfileForm);
			processPagingTraverse(m_objManageCertificationProfileForm, obj_criteria);
			list_records = getRecordsList(m_objManageCertificationProfileForm, obj_criteria);
			if (list_records != null && list_records.size() > 0) {
				// Found records pass through verifyHmacForGrid and have their zero validity
				// periods filled from templates. The list and the still-open DAO are then put in
				// the session as certificationProfilesList and dao_object.
				verifyHmacForGrid(list_records);
				setValidityPeriod(list_records, obj_consoleDAO);
				obj_session.setAttribute("certificationProfilesList", list_records);
				obj_session.setAttribute("dao_object", obj_consoleDAO);
			}
		} catch (Exception e) {
			throw e;
		} finally {
			// the DAO stays open while the listed records are in the session
			if (list_records == null || list_records.isEmpty()) {
				if (obj_consoleDAO != null) {
					obj_consoleDAO.clearSession();
					obj_consoleDAO.closeSession();
				}
			}
		}

		return "list";
	}

	/**
	 * Fills in display values for profiles whose VALIDITY_PERIOD is "0": when the profile has a
	 * CERTIFICATE_TEMPLATE_ID, the template's validity period replaces the zero. For example, a
	 * profile with VALIDITY_PERIOD 0 and a template whose period is 365 shows 365. The first pass
	 * finds the template id and the second changes the attribute object itself, so search sees the
	 * change without using the returned list. Profiles without a template keep 0.
	 */
	private List setValidityPeriod(List<CertificateProfile> a_list, ASC_ConsoleDAO obj_consoleDAO) {
		String certPurpose = null;
		for (CertificateProfile profile : a_list) {
			certPurpose = null;
			Set obj_certificationProfileAttributeSet = profile.getCertificateProfileAttributes();
			Iterator obj_certificationProfileAttributesIterator = obj_certificationProfileAttributeSet.iterator();
			while (obj_certificationProfileAttributesIterator.hasNext()) {
				CertificateProfileAttribute attr = (CertificateProfileAttribute) obj_certificationProfileAttributesIterator.next();
				if (attr.getComp_id().getAttributeId().equalsIgnoreCase("CERTIFICATE_TEMPLATE_ID")) {
					certPurpose = attr.getAttributeValue();
					break;
				}
			}
			obj_certificationProfileAttributeSet = profile.getCertificateProfileAttributes();
			obj_certificationProfileAttributesIterator = obj_certificationProfileAttributeSet.iterator();
			while (obj_certificationProfileAttributesIterator.hasNext()) {
				CertificateProfileAttribute attr = (CertificateProfileAttribute) obj_certificationProfileAttributesIterator.next();
				if (attr.getComp_id().getAttributeId().equalsIgnoreCase("VALIDITY_PERIOD") && attr.getAttributeValue().equals("0") && !ASC_Util.isNullOrEmpty(certPurpose)) {
					CertificateTemplate cert_temp =obj_consoleDAO.loadCertificateTemplate(certPurpose);
					int validity =cert_temp.getValidityPeriod();
					attr.setAttributeValue(validity+"");
					break;
				}
			}
		}
		return a_list;
	}

}

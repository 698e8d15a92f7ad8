package com.dalvovia.adss.console.shared.km;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CountryLabelValueBean;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.CertificateTemplate;
import com.dalvovia.adss.database.CvServiceCertificate;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.adss.database.HardwareCryptoProfile;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.adss.database.ServiceKey;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.cv.certificate.ASC_CVCertificate;
import com.dalvovia.common.api.cv.certificate.ASC_CVCertificateManager;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;
import iaik.x509.X509Certificate;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;

public class ASC_ManageKeyManagerAction extends ASC_CommonAction implements ValidationErrorAware {
	private String m_strCertCriteriaQuery = null;
	private static final ASC_LogManager m_logger = new ASC_LogManager(ASC_ManageKeyManagerAction.class);
	private ASC_ManageKeyManagerForm m_objManageKeyManagerForm = null;
	
	private CertificateTemplate getCertificateTemplate(String a_strId) {
		CertificateTemplate obj_template = null;
		ASC_ConsoleDAO obj_ConsoleDAO = null;
		try {
			obj_ConsoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
			obj_template = obj_ConsoleDAO.getCertificateTemplate(a_strId);
		}catch(Exception exception) {
			m_logger.logException("", exception);
			// On failure the exception is logged and null is returned. The finally block still
			// closes the DAO session.
			return obj_template;
		}finally {
		if(obj_ConsoleDAO != null) {
			obj_ConsoleDAO.clearSession();
			obj_ConsoleDAO.closeSession();
		}
		}
		return obj_template;
	}
	
	public String exportPKCS10() throws Exception {
		// This requires an existing session, because getSession(false) does not create one.
		HttpSession obj_session = request.getSession(false);
	
		obj_session.setAttribute("pkcs10", m_objManageKeyManagerForm.getPkcs10().getBytes("UTF-8"));
		obj_session.setAttribute("fileName", "pkcssample.p10");
		obj_session.setAttribute("file", m_objManageKeyManagerForm.getPkcs10().getBytes("UTF-8"));
		// This replaces the earlier "fileName", so the file is named after the trimmed alias, e.g.
		// "signer " gives "signer.p10".
		obj_session.setAttribute("fileName", m_objManageKeyManagerForm.getCertificateAlias().trim() + ".p10");
		return "exportPKCS10";
	}
	
	public String movetoSearchKeyManagerPage() throws Exception {
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
		HttpSession obj_session = request.getSession(false);
		// The old list is removed first, so no stale profile map remains when there are no
		// hardware profiles.
		obj_session.removeAttribute("profileList");
		List<HardwareCryptoProfile> list_hardwareCryptoProfiles = null;
		Map<String, String> map_cryptoProfiles = null;
		list_hardwareCryptoProfiles = obj_consoleDAO.getAllCryptoProfiles();
		if (list_hardwareCryptoProfiles != null && !list_hardwareCryptoProfiles.isEmpty()) {
			map_cryptoProfiles = new HashMap<String, String>();
			// The "SOFTWARE" entry is only offered when at least one hardware profile exists. Each
			// hardware profile id maps to itself.
			map_cryptoProfiles.put("SOFTWARE", "Software");
			for (HardwareCryptoProfile hardwareCryptoProfile : list_hardwareCryptoProfiles) {
				map_cryptoProfiles.put(hardwareCryptoProfile.getId(), hardwareCryptoProfile.getId());
			}
			obj_session.setAttribute("profileList", map_cryptoProfiles);
		}
		// The purpose list is built once per session and reused on later visits.
		if(obj_session.getAttribute("certTemplateList") == null) {
			
			List list_purpose=getPurposeEnumListWithHMAC();
			if (ASC_LicensingManager.isSubModuleEnabled("KEY_MANAGER",
					"EPASSPORT_CVCA")) {
				list_purpose.addAll(getCvCertPurposeEnumList());
			}
			if (ASC_LicensingManager.isSubModuleEnabled("KEY_MANAGER",
					"EPASSPORT_DVCA")) {
				list_purpose.addAll(getDvCertPurposeEnumList());
			}
			// Without the EPASSPORT_CSCA sub-module, the CSCA, DS and master list signing purposes
			// are removed from the list.
			if(!ASC_LicensingManager.isSubModuleEnabled("KEY_MANAGER",
					"EPASSPORT_CSCA")) {
				list_purpose.remove(ASC_PurposeEnum.CSCA);
				list_purpose.remove(ASC_PurposeEnum.DS);
				list_purpose.remove(ASC_PurposeEnum.MASTER_LIST_SIGNING);
			}
			obj_session.setAttribute("certTemplateList", list_purpose);
		}
		obj_consoleDAO.clearSession();
		obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
		return "movetoSearchKeyManagerPage";
	}
	
	public String searchKeyManager() throws Exception {
		return list();
	}
	
	public String searchKeyManagerList() throws Exception {
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
		m_objManageKeyManagerForm.setCancel("searchKeyManagerList");
		// An empty sort defaults to the "id" column in ascending order.
		if (StringUtils.isEmpty(m_objManageKeyManagerForm.getSortedColumn())) {
			m_objManageKeyManagerForm.setSortedColumn("id");
		}
		if (StringUtils.isEmpty(m_objManageKeyManagerForm.getSortedOrder())) {
			m_objManageKeyManagerForm.setSortedOrder("asc");
		}
		setCriteriaQuery(m_objManageKeyManagerForm.getSearchKeyManagerQuery());
		m_logger.logDebug("Paging Query: " + getPagingQuery());
		m_logger.logDebug("Search Query: " + getCriteriaQuery());
		obj_consoleDAO.clearSession();
		obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
		return "backtoKeyManager";

	}
	
	
public String movetoSearchCertificatePage() throws Exception {
		
		
		// reset these certificate variables to null
		
		m_objManageKeyManagerForm.setSearchCertificateAlias((String)null);
		// Null fields add no filter in searchServiceCertificate.
		m_objManageKeyManagerForm.setSearchCertificateStatus((String)null);
		m_objManageKeyManagerForm.setSearchCertificateType((String)null);
		m_objManageKeyManagerForm.setSearchCertificateValidFrom((String)null);
		m_objManageKeyManagerForm.setSearchCertificateValidTo((String)null);
		return "movetoSearchCertificatePage";
	}
	
	public String searchServiceCertificate() throws Exception {
		m_objManageKeyManagerForm.setBacktoKeyManager(false);
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
		Connection obj_connection = obj_consoleDAO.getSession().connection();
		StringBuffer str_query = new StringBuffer("from ServiceCertificate as sc where sc.serviceKey.id = :keyId");
		// This stores only the base key filter, because it is taken before any of the optional
		// filters below are appended.
		m_objManageKeyManagerForm.setSearchKeyManagerQuery(str_query.toString());
		
		String str_concat = null;
		if (StringUtils.isNotEmpty(m_objManageKeyManagerForm.getSearchCertificateAlias())) {
			// The alias is trimmed and wrapped in wildcards, so "abc" matches any certificate id
			// containing "abc".
			str_concat = " AND sc.id LIKE :id";
			str_query.append(str_concat);
			getPropQueryParameters().setProperty("id",
					"%" + m_objManageKeyManagerForm.getSearchCertificateAlias().trim() + "%");
		}
		if (StringUtils.isNotEmpty(m_objManageKeyManagerForm.getSearchCertificateStatus())) {
			str_concat = " AND sc.status = :status";
			str_query.append(str_concat);
			getPropQueryParameters().setProperty("status", m_objManageKeyManagerForm.getSearchCertificateStatus());
		}

		if (StringUtils.isNotEmpty(m_objManageKeyManagerForm.getSearchCertificateValidFrom())) {
			// The date is inlined as a quoted literal formatted for the connected database, which
			// is why the JDBC connection is fetched above. It is not bound as a named parameter.
			str_concat = " AND sc.validFrom >= '" + ASC_Util.composeDateForDatabase(
					getDate(m_objManageKeyManagerForm.getSearchCertificateValidFrom().trim()), obj_connection) + "'";
			str_query.append(str_concat);
		}
		if (StringUtils.isNotEmpty(m_objManageKeyManagerForm.getSearchCertificateValidTo())) {
			str_concat = " AND sc.validTo <= '" + ASC_Util.composeDateForDatabase(
					getDate(m_objManageKeyManagerForm.getSearchCertificateValidTo().trim()), obj_connection) + "'";
			str_query.append(str_concat);
		}
		if (StringUtils.isNotEmpty(m_objManageKeyManagerForm.getSearchCertificateType())) {
			str_concat = " AND sc.type = :type";
			str_query.append(str_concat);
			getPropQueryParameters().setProperty("type", m_objManageKeyManagerForm.getSearchCertificateType());
		}

		if (m_objManageKeyManagerForm.isSearchCertificateAutoRenew()) {
			// Auto-renew is stored as the string 'TRUE'. An unchecked box adds no filter, so keys
			// are matched whether they auto-renew or not.
			str_concat = " AND sc.autoRenew = 'TRUE'";
			str_query.append(str_concat);
		}

		m_objManageKeyManagerForm.setSearchServiceCertificateQuery(str_query.toString());
		StringBuilder str_pagingQuery = new StringBuilder(str_query);
		// Replacing everything before "where " turns the search into its count query, e.g. "from
		// ServiceCertificate as sc where sc.serviceKey.id = :keyId AND sc.status = :status"
		// becomes "select count(*) from ServiceCertificate as sc where sc.serviceKey.id = :keyId
		// AND sc.status = :status". This relies on the base query always containing "where ".
		str_pagingQuery.replace(0, str_pagingQuery.indexOf("where "), "select count(*) from ServiceCertificate as sc ");
		m_objManageKeyManagerForm.setSearchServiceCertificateQueryCount(str_pagingQuery.toString());
		setCertificatePagingQuery(str_pagingQuery.toString());
		m_strCertCriteriaQuery=str_query.toString();
		obj_consoleDAO.clearSession();
		obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
		m_logger.logDebug("Criteria PagingQuery in searchServiceCertificate " + m_strCertCriteriaQuery);
		m_logger.logDebug("PagingQuery in searchServiceCertificate " + getCertificatePagingQuery());
		return "searchServiceCertificate";
	}
	
	public String searchServiceCertificateList() throws Exception {
		return listCertificates();
	}
	
	
	public String backtoKeyManager() throws Exception {
		HttpSession m_objSession = request.getSession(false);
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
		ServiceKey obj_servicekey = obj_consoleDAO
				.getServiceKey(m_objSession.getAttribute("keyId").toString());
		m_objManageKeyManagerForm.setKeyAlias(obj_servicekey.getId());
		obj_consoleDAO.clearSession();
		obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
		return "backtoKeyManager";

	}
	
	
	
	public String preloadDD() throws Exception {
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
		GlobalSetting obj_gs = null;
		List<GlobalSetting> list_temp = new ArrayList<GlobalSetting>();
		HttpSession obj_session = request.getSession(false);
		
		obj_gs = obj_DAO.loadGlobalSetting("COMMON_NAME");
		// Every loaded setting is collected so that all of them are HMAC-checked together below.
		list_temp.add(obj_gs);
		m_objManageKeyManagerForm.setCommonName(obj_gs.getParameterValue());
		obj_gs = obj_DAO.loadGlobalSetting("GIVEN_NAME");
		list_temp.add(obj_gs);
		m_objManageKeyManagerForm.setGivenName(obj_gs.getParameterValue());
		obj_gs = obj_DAO.loadGlobalSetting("SURNAME");
		list_temp.add(obj_gs);
		m_objManageKeyManagerForm.setSurname(obj_gs.getParameterValue());
		obj_gs = obj_DAO.loadGlobalSetting("TITLE");
		list_temp.add(obj_gs);
		m_objManageKeyManagerForm.setTitle(obj_gs.getParameterValue());
		obj_gs = obj_DAO.loadGlobalSetting("ORGANIZATION_IDENTIFIER");
		list_temp.add(obj_gs);
		m_objManageKeyManagerForm.setOrganizationIdentifier(obj_gs.getParameterValue());
		obj_gs = obj_DAO.loadGlobalSetting("ORGANIZATION_UNIT");
		list_temp.add(obj_gs);
		m_objManageKeyManagerForm.setOrganizationUnit(obj_gs.getParameterValue());
		obj_gs = obj_DAO.loadGlobalSetting("ORGANIZATION");
		list_temp.add(obj_gs);
		m_objManageKeyManagerForm.setOrganization(obj_gs.getParameterValue());
		obj_gs = obj_DAO.loadGlobalSetting("LOCALITY");
		list_temp.add(obj_gs);
		m_objManageKeyManagerForm.setLocality(obj_gs.getParameterValue());
		obj_gs = obj_DAO.loadGlobalSetting("STREET_ADDRESS");
		list_temp.add(obj_gs);
		m_objManageKeyManagerForm.setStreet(obj_gs.getParameterValue());
		obj_gs = obj_DAO.loadGlobalSetting("POSTAL_CODE");
		list_temp.add(obj_gs);
		m_objManageKeyManagerForm.setPostalCode(obj_gs.getParameterValue());
		obj_gs = obj_DAO.loadGlobalSetting("STATE");
		list_temp.add(obj_gs);
		m_objManageKeyManagerForm.setState(obj_gs.getParameterValue());
		obj_gs = obj_DAO.loadGlobalSetting("COUNTRY");
		list_temp.add(obj_gs);
		m_objManageKeyManagerForm.setCountry(obj_gs.getParameterValue());
		obj_gs = obj_DAO.loadGlobalSetting("EMAIL_ADDRESS");
		list_temp.add(obj_gs);
		// A missing email value is shown as an empty string instead of null.
		if(obj_gs.getParameterValue() != null) {
			m_objManageKeyManagerForm.setEmail(obj_gs.getParameterValue());
		} else {
			m_objManageKeyManagerForm.setEmail("");
		}
		obj_gs = obj_DAO.loadGlobalSetting("SERIAL_NUMBER");
		list_temp.add(obj_gs);
		m_objManageKeyManagerForm.setSerialNumber(obj_gs.getParameterValue());
		obj_gs = obj_DAO.loadGlobalSetting("BUSINESS_CATAGORY");
		list_temp.add(obj_gs);
		m_objManageKeyManagerForm.setBusinessCatagory(obj_gs.getParameterValue());
		obj_gs = obj_DAO.loadGlobalSetting("EV_SSL_LOCALITY");
		list_temp.add(obj_gs);
		m_objManageKeyManagerForm.setEvSslLocality(obj_gs.getParameterValue());
		obj_gs = obj_DAO.loadGlobalSetting("EV_SSL_STATE");
		list_temp.add(obj_gs);
		m_objManageKeyManagerForm.setEvSslState(obj_gs.getParameterValue());
		obj_gs = obj_DAO.loadGlobalSetting("EV_SSL_COUNTRY");
		list_temp.add(obj_gs);
		m_objManageKeyManagerForm.setEvSslCountry(obj_gs.getParameterValue());

		String str_hmacVerify = verifyHmacForObjectList(list_temp);
		// A null result or "VERIFIED" raises no warning. A device connection error gets its own
		// message, and any other result gets the generic HMAC warning.
		if (str_hmacVerify != null && !str_hmacVerify.equals("VERIFIED")) {
			if (str_hmacVerify.equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
				ASC_WebUtil.setActionMessage(request.getSession(false),
						"WARNING_MESSAGE", "manage.warning.hmac.unavailable");
			} else {
				ASC_WebUtil.setActionMessage(request.getSession(false),
						"WARNING_MESSAGE", "manage.warning.hmac");
			}

		}

		List<ASC_CountryLabelValueBean> list_countries = getCountriesList();
		if (obj_session.getAttribute("list_countries") != null)
			obj_session.removeAttribute("list_countries");
		obj_session.setAttribute("list_countries", list_countries);
		m_strBeforeStateXML = null;
		// The before-state is captured after the form is filled. updateDD passes it to
		// processUpdate as the state before the edit.
		m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageKeyManagerForm, null);
		obj_DAO.clearSession();
		obj_DAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
		return "preloadDD";
	}
	
	
	public String updateDD() throws Exception {
		// The token is checked before anything is read or written.
		if(!isValidToken())
			return "notAuthorized";
		HttpSession obj_session = request.getSession(false);
		int result = processUpdate("ADSS.Module.KEY_MANAGER",
				"ADSS.SubModule.KEY_MANAGER.DEFAULT_DNAME", "update_dd".toUpperCase(), m_objManageKeyManagerForm,
				(String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);
		// The result code 2 means the change awaits dual control, 1 means it was applied, and 3
		// reports error 24015. Any other value sets no message.
		if (result == 2) {
			ASC_WebUtil.setActionMessage(
					obj_session, "PENDING_MESSAGE", "dual.control.success");
		} else if (result == 1) {
			ASC_WebUtil.setActionMessage(request.getSession(false),
					"SUCCESS_MESSAGE", "managegsdn.update.success");
		}else if(result == 3){
			ASC_WebUtil.setActionMessage(request.getSession(false),
					"ERROR_MESSAGE", "24015");
		}
		m_logger.logDebug("Distinguish Name Updating DONE");
		return "reloadDD";

	}

	
	
	
	private List<ServiceKey> getKeysNotInUse(List<ServiceKey> a_listTotalKeys) {
		List<ServiceKey> list_keysNotInUse = new ArrayList<ServiceKey>();
		ServiceKey obj_serviceKey = null;
		for (Iterator iterator = a_listTotalKeys.iterator(); iterator.hasNext();) {
			obj_serviceKey = (ServiceKey) iterator.next();
			// Keys whose algorithm name contains "Hmac" or "AES" are never reported. The match is
			// case-sensitive.
			if(!obj_serviceKey.getAlgorithm().contains("Hmac") && !obj_serviceKey.getAlgorithm().contains("AES")) {
				if ((obj_serviceKey.getServiceCertificates() == null) || (obj_serviceKey.getServiceCertificates().isEmpty()&&(obj_serviceKey.getCvServiceCertificates()==null || obj_serviceKey.getCvServiceCertificates().isEmpty()))) {
						list_keysNotInUse.add(obj_serviceKey);
						// The continue stops the check below from adding the same key a second
						// time.
						continue;
					
				}
				if ((obj_serviceKey.getCvServiceCertificates() == null) || (obj_serviceKey.getCvServiceCertificates().isEmpty()&&(obj_serviceKey.getServiceCertificates()==null || obj_serviceKey.getServiceCertificates().isEmpty())))  {
						list_keysNotInUse.add(obj_serviceKey);
					
				}
			}
		}
		return list_keysNotInUse;

	}

	private String getKeysId(List<ServiceKey> a_listKeysNotInUsed) {
		ServiceKey obj_serviceKey = null;
		String str_keysIds = "";
		if(a_listKeysNotInUsed != null) {
			for(int i = 0; i < a_listKeysNotInUsed.size(); i++) {
				obj_serviceKey = (ServiceKey) a_listKeysNotInUsed.get(i);
				// This builds a quoted, comma-separated list, e.g. keys k1 and k2 give
				// "'k1','k2'". An empty list gives "" and a null list gives null.
				str_keysIds += ("'" + obj_serviceKey.getId() + "'");
				if(i + 1 < a_listKeysNotInUsed.size())
					str_keysIds += ",";
			}
			return str_keysIds;
		} else {
			return null;
		}
	}

	private List<ServiceKey> getExpiredCerts(List<ServiceKey> a_listTotalKeys) throws Exception {
		List<ServiceKey> list_certToExpireKeys = new ArrayList<ServiceKey>();
		ServiceKey obj_serviceKey = null;
		// The manager is obtained once and reused to parse every CV certificate in the loop.
		ASC_CVCertificateManager obj_cvCertManager = ASC_CVCertificateManager.getInstance("BC");
		for (Iterator iterator = a_listTotalKeys.iterator(); iterator.hasNext();) {
			obj_serviceKey = (ServiceKey) iterator.next();
			X509Certificate obj_x509Certificate;
			if (obj_serviceKey.getServiceCertificates() != null
					&& !obj_serviceKey.getServiceCertificates().isEmpty()) {
				Set obj_setServiceCerts = (Set) obj_serviceKey.getServiceCertificates();
				for (Iterator iterator2 = obj_setServiceCerts.iterator(); iterator2.hasNext();) {
					ServiceCertificate obj_serviceCert = (ServiceCertificate) iterator2.next();
					if (obj_serviceCert.getCertificate() != null) {
						obj_x509Certificate = ASC_Util.decodeCertificate(obj_serviceCert.getCertificate());
						try {
							obj_x509Certificate.checkValidity();
						} catch (Exception ex) {
							// Any exception from checkValidity, whether the certificate is expired
							// or not yet valid, marks the key. The break stops further checks
							// within this set.
							list_certToExpireKeys.add(obj_serviceKey);
							break;
						}
					}
				}
			}

			// The CV set is checked even if the X.509 set already marked the key. A key can
			// therefore appear twice when both sets hold an invalid certificate.
			if (obj_serviceKey.getCvServiceCertificates() != null
					&& !obj_serviceKey.getCvServiceCertificates().isEmpty()) {
				Set obj_setServiceCerts = (Set) obj_serviceKey.getCvServiceCertificates();
				for (Iterator iterator2 = obj_setServiceCerts.iterator(); iterator2.hasNext();) {
					CvServiceCertificate obj_serviceCert = (CvServiceCertificate) iterator2.next();
					if (obj_serviceCert.getCertificate() != null) {
						ASC_CVCertificate obj_cvCertificate = obj_cvCertManager
								.parseCertificate(obj_serviceCert.getCertificate());
						try {
							obj_cvCertificate.checkValidity();
						} catch (Exception ex) {
							list_certToExpireKeys.add(obj_serviceKey);
							break;
						}
					}
				}
			}

		}
		return list_certToExpireKeys;
	}

	}

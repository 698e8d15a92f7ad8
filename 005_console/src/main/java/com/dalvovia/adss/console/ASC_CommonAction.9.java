package com.dalvovia.adss.console;

import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.common.ASC_TransportFactory;
import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.adss.database.SystemUserGridSetting;
import com.dalvovia.adss.database.SystemUserGridSettingPK;
import com.dalvovia.common.api.certificate.utils.ASC_RdnUtils;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.transporter.ASC_HttpTransporter;
import com.dalvovia.common.api.util.ASC_Util;
import com.opensymphony.xwork2.ActionSupport;
import com.opensymphony.xwork2.ModelDriven;

import iaik.asn1.structures.AlgorithmID;
import iaik.asn1.structures.Name;
import iaik.asn1.structures.RDN;
import iaik.x509.X509Certificate;
import iaik.x509.ocsp.CertID;
import iaik.x509.ocsp.OCSPRequest;
import iaik.x509.ocsp.OCSPResponse;
import iaik.x509.ocsp.ReqCert;
import iaik.x509.ocsp.Request;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;

/**
 * Struts 2 action behind shared console screens: column customisation, certificate and group
 * viewers, OCSP responder test and country list. Every action expects an existing HTTP session and
 * reads "Module" and "userDisplaySettings" from it.
 */
public class ASC_CommonAction extends ActionSupport implements ServletRequestAware, ServletResponseAware, ModelDriven<ASC_CommonForm> {

	static final ASC_LogManager m_logger = new ASC_LogManager(ASC_CommonAction.class);

	protected HttpServletRequest request;

	protected ASC_CommonForm m_commonForm = null;

	/**
	 * Returns the Countries Map.
	 * 
	 * @return Map
	 */
	public Map getCountriesMap() {
		// The bundle maps country name to code; the result is inverted to code to name. If two
		// names share a code, only one survives. On any error the method returns whatever was
		// collected, possibly an empty map.
		String str_countryName = null, str_countryCode = null;
		Properties prop_countries = null;
		Map<String, String> map = new HashMap<String, String>();

		try {
			prop_countries = ASC_Util.getResourceBundle("countries", null);

			Set countriesSet = prop_countries.keySet();
			Iterator iter_countriesKey = countriesSet.iterator();
			while (iter_countriesKey.hasNext()) {
				str_countryName = (String) iter_countriesKey.next();
				str_countryCode = prop_countries.getProperty(str_countryName);
				map.put(str_countryCode, str_countryName);
			}
		}
		catch (Exception ex) {
			m_logger.logException("Error occurred while populating country listt  ", ex);
		}

		// Sorts entries by country name and collects them into a LinkedHashMap so the sorted order
		// survives. Keys are already unique, so the merge function never runs.
		Map sortedMap = map.entrySet().stream().sorted(Map.Entry.<String, String> comparingByValue()).collect(Collectors.toMap(e -> e.getKey(), e -> e.getValue(), (e1, e2) -> e2, LinkedHashMap<String, String>::new));

		return sortedMap;
	}

	/**
	 * This method is used to test OCSP Responder Address
	 * 
	 * @param a_responderAddress
	 * @return boolean
	 */
	public boolean testOcspResponderAddress(String a_responderAddress) {

		byte[] reqBytes = null;
		int responseCode = 0;
		X509Certificate issuerCertificate = null;
		X509Certificate targetCertificate = null;
		boolean flag = false;
		FileInputStream obj_issuer = null;
		FileInputStream obj_target = null;
		try {
			Properties obj_system = ASC_AdvancedSettings.get("system");
			// Both certificates are read from the installation directory. The request asks about
			// the target's serial number under the issuer's name and key, hashed with SHA-1 as the
			// CertID requires.
			obj_issuer = new FileInputStream(obj_system.getProperty("ADSS_INSTALLATION_DIR") + "/conf/console/certs/issuer.cer");
			obj_target = new FileInputStream(obj_system.getProperty("ADSS_INSTALLATION_DIR") + "/conf/console/certs/target.cer");
			issuerCertificate = new X509Certificate(obj_issuer);
			targetCertificate = new X509Certificate(obj_target);

			//create ocspRequest
			CertID obj_certID = new CertID(AlgorithmID.sha1, (Name) issuerCertificate.getSubjectDN(), issuerCertificate.getPublicKey(), targetCertificate.getSerialNumber());
			ReqCert obj_reqCert = new ReqCert(0, obj_certID);
			Request reqList = new Request(obj_reqCert);
			// create an OCSP request
			OCSPRequest obj_ocspReq = new OCSPRequest();
			obj_ocspReq.setRequestList(new Request[] { reqList });

			reqBytes = obj_ocspReq.getEncoded();
			ASC_HttpTransporter obj_transporter = ASC_TransportFactory.getHttpTransporter(a_responderAddress);

			obj_transporter.setContentType("application/ocsp-request");
			obj_transporter.setTimeout(60);
			obj_transporter.setRequestMethod(2);
			responseCode = obj_transporter.send(reqBytes);
			// Any status other than 200 is treated as a failed test through the catch block below.
			if (responseCode != HttpURLConnection.HTTP_OK) {
				throw new Exception("Http response code : " + responseCode);
			}

			// parsing the body checks that the responder returned a valid OCSP response
			new OCSPResponse(obj_transporter.getResponseBody());
			flag = true;
		}
		catch (Exception ex) {
			m_logger.logException("Test OCSP Responder Exception :", ex);
			flag = false;
		}
		finally {
			if (obj_issuer != null) {
				try {
					obj_issuer.close();
				}
				catch (IOException e) {
				}
			}
			if (obj_target != null) {
				try {
					obj_target.close();
				}
				catch (IOException e) {
				}
			}
		}
		return flag;

	}

	/**
	 * saveColumnsSettings method
	 * 
	 * @return String
	 */
	public String saveColumnsSettings() throws Exception {
		return savedCustomiseColumns();
	}

	/**
	 * customiseColumns method
	 * 
	 * @return String
	 */
	public String customiseColumns() throws Exception {
		return customiseColumnsSettings();
	}

	/**
	 * savedCustomiseColumns method
	 * 
	 * @return String
	 */
	public String savedCustomiseColumns() throws Exception {
		 // getSession(false) does not create a session, so this needs an existing session carrying
		 // "Module", "user" and "userDisplaySettings".
		 HttpSession obj_session = request.getSession(false);
		 String strModuleId = (String) obj_session.getAttribute("Module");
		 String strSubModuleId = null;

		 ASC_CommonDAO obj_commonDAO = ASC_CommonDAO.getInstance("ADSS.Module.COMMON");

		 String str_user = (String) obj_session.getAttribute("user"); 
		 String str_mobile = (String) obj_session.getAttribute("mobile");


		 // "mobile" is stored by customiseColumnsSettings when the screen was opened with
		 // mobile=log. It selects the alternate sub-module so the save goes to the same grid that
		 // was shown.
		 if(str_mobile != null && str_mobile.equalsIgnoreCase("log")) {
			 strSubModuleId = getSubModule(strModuleId, str_mobile);	 
		 
		 }else {
			 strSubModuleId = getSubModule(strModuleId);
		 }

		 SystemUser objSystemUser = obj_commonDAO.getSystemUser(str_user);
		 String strSelectedCols = getColumnsNameString(m_commonForm.getSelectedColumns());

		 SystemUserGridSetting objSystemUserGridSetting = new SystemUserGridSetting();
		 SystemUserGridSettingPK objSystemUserGridSettingPK = new SystemUserGridSettingPK();
		 objSystemUserGridSettingPK.setSystemUserId(objSystemUser);
		 objSystemUserGridSettingPK.setModuleId(strModuleId);
		 objSystemUserGridSettingPK.setSubModuleId(strSubModuleId);
		 objSystemUserGridSetting.setCompid(objSystemUserGridSettingPK);
		 objSystemUserGridSetting.setSelectedColumns(strSelectedCols != null ? strSelectedCols : null);

		 ASC_UserDisplaySettings objUserDisplaySettings = (ASC_UserDisplaySettings) obj_session.getAttribute("userDisplaySettings");
		 List list_selectRecords = objUserDisplaySettings.getListAllRecords();
		 boolean b_indicator = false;
		 // Updates the cached record in place when user (case-insensitive), module and sub-module
		 // match. Otherwise the new setting is appended below. Either way the session cache holds
		 // the new selection before the column map is rebuilt from it.
		 for (Object obj : list_selectRecords) {

			 SystemUserGridSetting objDbSystemUserGridSetting = (SystemUserGridSetting) obj;
			 String userid = objDbSystemUserGridSetting.getCompid().getSystemUserId().getId();
			 String moduleId = objDbSystemUserGridSetting.getCompid().getModuleId();
			 String subModuleId = objDbSystemUserGridSetting.getCompid().getSubModuleId();
			 if (str_user.equalsIgnoreCase(userid) && strModuleId.equals(moduleId) && strSubModuleId.equals(subModuleId)) {
				 objDbSystemUserGridSetting.setSelectedColumns(strSelectedCols != null ? strSelectedCols : null);
				 b_indicator = true;
				 break;
			 }
		 }

		 if (!b_indicator) {
			 list_selectRecords.add(objSystemUserGridSetting);
		 }
		 if (list_selectRecords == null || list_selectRecords.isEmpty()) {
			 List<SystemUserGridSetting> list_selRecords = new ArrayList<SystemUserGridSetting>();
			 list_selRecords.add(objSystemUserGridSetting);
			 objUserDisplaySettings.setListAllRecords(list_selRecords);
		 }

		 Map<String, Map<String, String>> hm_remainingAndSelectedCols = objUserDisplaySettings.getAvailableAndSelectedColumnsMap(strModuleId, strSubModuleId);

		 calculateSelectedAndAvailableCols(m_commonForm, hm_remainingAndSelectedCols);

		 obj_commonDAO.beginTrans();
		 // The saved entity is the new object, not the cached one. Its key is user, module and
		 // sub-module, so saveOrUpdate replaces an existing row for that key.
		 obj_commonDAO.saveOrUpdate(objSystemUserGridSetting);
		 obj_commonDAO.commitTrans();

		 obj_commonDAO.clearSession();
		 obj_commonDAO.closeSession("ADSS.Module.COMMON");
		 
		 // Cleared so a later save without the mobile flow falls back to the regular sub-module.
		 obj_session.removeAttribute("mobile");

		 return "savedCustomiseColumns";
	}

	/**
	 * Calculates totally selected columns and totally available(after select
	 * some filters) columns
	 * 
	 * @param form
	 * @param a_hmColumns
	 */
	private void calculateSelectedAndAvailableCols(ASC_Form form, Map<String, Map<String, String>> a_hmColumns) {
		ASC_CommonForm obj_commonForm = (ASC_CommonForm) form;
		Map<String, String> listTotalAvailableCols = a_hmColumns.get("totalAvailableCols");
		String[] str_selectedCols = obj_commonForm.getSelectedColumns();
		Map<String, String> listAvailableColumns = new HashMap<String, String>();
		Map<String, String> listSelectedColumns = new HashMap<String, String>();

		listTotalAvailableCols.entrySet().stream().forEach(cols -> {
			boolean flag = false;
			if (str_selectedCols != null) {
				for (String selectedColumn : str_selectedCols) {
					if (cols.getValue().equalsIgnoreCase(selectedColumn)) {
						listSelectedColumns.put(cols.getKey(), cols.getValue());
						flag = true;
						break;

					}
				}
			}
			if (!flag) {
				listAvailableColumns.put(cols.getKey(), cols.getValue());
			}
		});

		// With no selection "selectedCols" is removed, so callers checking for it see no selection
		// rather than an empty map.
		if (str_selectedCols != null && str_selectedCols.length != 0) {
			a_hmColumns.put("selectedCols", listSelectedColumns);
		}
		else {
			a_hmColumns.remove("selectedCols");
		}
		a_hmColumns.put("availableCols", listAvailableColumns);

	}

	/**
	 * Prepares the column chooser. Stores the mobile flag for the later save and puts the column
	 * lists into the session for the view.
	 */
	public String customiseColumnsSettings() throws Exception {
		HttpSession obj_session = request.getSession(false);
		String strModuleId = (String) obj_session.getAttribute("Module");
		String strSubModuleId = null;

		String str_mobile = request.getParameter("mobile");

		
   
		 if(str_mobile != null && str_mobile.equalsIgnoreCase("log")) {
			obj_session.setAttribute("mobile", str_mobile);
			 strSubModuleId = getSubModule(strModuleId, str_mobile);	 
		 
		 }else {
			 obj_session.removeAttribute("mobile");
			 strSubModuleId = getSubModule(strModuleId); 
		 }
		ASC_UserDisplaySettings objUserDisplaySettings = (ASC_UserDisplaySettings) obj_session.getAttribute("userDisplaySettings");

		m_commonForm.setModuleLabel(getModuleLabel((String) obj_session.getAttribute("Module")));

		Map<String, Map<String, String>> hm_remainingAndSelectedCols = objUserDisplaySettings.getAvailableAndSelectedColumnsMap(strModuleId, strSubModuleId);

		Map<String, String> listTotalAvailableColumns = hm_remainingAndSelectedCols.get("totalAvailableCols");
		Map<String, String> listAvailableCols = null;
		Map<String, String> listSelectedCols = null;

		// A size above 1 means the map holds more than "totalAvailableCols", so the selected and
		// available lists exist.
		if (hm_remainingAndSelectedCols != null && hm_remainingAndSelectedCols.size() > 1) {
			listSelectedCols = hm_remainingAndSelectedCols.get("selectedCols");
			listAvailableCols = hm_remainingAndSelectedCols.get("availableCols");
		}

		if (listSelectedCols != null && !listSelectedCols.isEmpty()) {
			obj_session.setAttribute("list_selectedColumns", listSelectedCols);
			obj_session.setAttribute("list_availableColumns", listAvailableCols);
		}
		else if (listAvailableCols != null && !listAvailableCols.isEmpty()) {
			obj_session.setAttribute("list_availableColumns", listAvailableCols);
		}
		else {
			obj_session.removeAttribute("list_availableColumns");
			obj_session.removeAttribute("list_selectedColumns");
			obj_session.setAttribute("list_selectedColumns", listTotalAvailableColumns);
		}

		return "customiseColsSettings";
	}

	/**
	 * Returns the result name of the customise columns view.
	 * 
	 * @return String
	 * @throws Exception
	 *             Error
	 */
	public String processCustomiseColumnsSetting() throws Exception {
		return "viewCustomise";
	}

	/**
	 * Loads the requested service certificate into the session for viewing.
	 * 
	 * @return String
	 * @throws Exception
	 */
	public String viewServiceCert() throws Exception {
		ASC_CommonDAO obj_DAO = ASC_CommonDAO.getInstance("ADSS.Module.COMMON");
		HttpSession obj_session = request.getSession(false);
		// certId comes straight from the request. The old "certInfo" is replaced so the viewer
		// never shows a previous certificate.
		ServiceCertificate cert = obj_DAO.loadServiceCertificate(request.getParameter("certId"));

		ASC_CertificateViewerForm obj_CertActionForm = new ASC_CertificateViewerForm();
		obj_CertActionForm.loadCertificate(cert.getCertificate());
		obj_session.removeAttribute("certInfo");
		obj_session.setAttribute("certInfo", obj_CertActionForm);

		obj_DAO.clearSession();
		obj_DAO.closeSession();
		return "view_certificate";
	}

	/**
	 * Loads the requested certificate group into the session for viewing.
	 * 
	 * @return String
	 * @throws Exception
	 */
	public String viewGroup() throws Exception {
		HttpSession obj_session = request.getSession(false);
		ASC_CommonDAO obj_commonDAO = ASC_CommonDAO.getInstance("ADSS.Module.COMMON");
		try {

			if (obj_session.getAttribute("groupViewerForm") != null) {
				obj_session.removeAttribute("groupViewerForm");
			}
			
			ASC_GroupViewerForm obj_groupViewerForm = new ASC_GroupViewerForm(obj_commonDAO.loadCertificateGroup(request.getParameter("grpId")));
			obj_session.setAttribute("groupViewerForm", obj_groupViewerForm);

		} catch (Exception ex) {
			m_logger.logException(ex.getMessage(), ex);
		}
		finally {
			if (obj_commonDAO != null) {
				obj_commonDAO.clearSession();
				obj_commonDAO.closeSession("ADSS.Module.COMMON");
			}
		}

		return "view_group";

	}

	/**
	 * Sets the dN.
	 * 
	 * @param a_objDistinuishedName
	 *            the distinguished name
	 * @param a_lStrArrDN
	 *            the list receiving label and value pairs
	 */
	public static void setDN(Name a_objDistinuishedName, List<String[]> a_lStrArrDN) {
		// Entries are added to the given list. Each RDN string must contain '='; its attribute
		// type, upper-cased, looks up a display label. An unknown type yields a null label.
		a_lStrArrDN = (a_lStrArrDN == null) ? new ArrayList<String[]>() : a_lStrArrDN;
		for (RDN arr_rdn1 : a_objDistinuishedName.getRDNs()) {
			String str_rdn = arr_rdn1.toString();
			// Splits at the first '=' only, so "CN=Test CA" gives the CN label with "Test CA", and
			// any later '=' stays in the value.
			a_lStrArrDN.add(new String[] { (String) ASC_RdnUtils.RDN_LABELS.get(str_rdn.substring(0, str_rdn.indexOf("=")).toUpperCase()), str_rdn.substring(str_rdn.indexOf("=") + 1) });
		}
		// Reverses the whole list, including any entries it held before the call.
		Collections.reverse(a_lStrArrDN);
	}

	/**
	 * processCustomiseColumns.
	 * 
	 * @return String
	 * @throws Exception
	 */
	public String processCustomiseColumns() throws Exception {
		return "view_customise";
	}

	/**
	 * getSubModule.
	 * 
	 * @return String
	 */
	public String getSubModule(String a_moduleName) {
		// Maps a module id, case-insensitively, to its log grid sub-module. An unknown module
		// gives an empty string, and a null module throws.
		String strSubModuleId = "";

		m_logger.logDebug(" a_moduleName : " + a_moduleName);

		if (a_moduleName.equalsIgnoreCase("ADSS.Module.CERTIFICATION_SERVICE")) {
			strSubModuleId = "ADSS.SubModule.CERTIFICATION_SERVICE.TRANSACTION_LOGS";
		}

		else if (a_moduleName.equalsIgnoreCase("ADSS.Module.VERIFICATION_SERVICE")) {
			strSubModuleId = "ADSS.SubModule.VERIFICATION_SERVICE.TRANSACTION_LOGS";
		}

		else if (a_moduleName.equalsIgnoreCase("ADSS.Module.SIGNING_SERVICE")) {
			strSubModuleId = "ADSS.SubModule.SIGNING_SERVICE.TRANSACTION_LOGS";
		}
		else if (a_moduleName.equalsIgnoreCase("ADSS.Module.CRLMANAGER_SERVICE")) {
			strSubModuleId = "ADSS.SubModule.CRLMANAGER_SERVICE.CRL_LOGS";
		}

		else if (a_moduleName.equalsIgnoreCase("ADSS.Module.TSA_SERVICE")) {
			strSubModuleId = "ADSS.SubModule.TSA_SERVICE.TRANSACTION_LOGS";
		}

		else if (a_moduleName.equalsIgnoreCase("ADSS.Module.OCSP_SERVICE")) {
			strSubModuleId = "ADSS.SubModule.OCSP_SERVICE.TRANSACTION_LOGS";
		}

		else if (a_moduleName.equalsIgnoreCase("ADSS.Module.OCSP_REPEATER")) {
			strSubModuleId = "ADSS.SubModule.OCSP_REPEATER.TRANSACTION_LOGS";
		}

		else if (a_moduleName.equalsIgnoreCase("ADSS.Module.XKMS_SERVICE")) {
			strSubModuleId = "ADSS.SubModule.XKMS_SERVICE.TRANSACTION_LOGS";
		}
		else if (a_moduleName.equalsIgnoreCase("ADSS.Module.LTAN_SERVICE")) {
			strSubModuleId = "ADSS.SubModule.LTAN_SERVICE.TRANSACTION_LOGS";
		}
		else if (a_moduleName.equalsIgnoreCase("ADSS.Module.DECRYPTION_SERVICE")) {
			strSubModuleId = "ADSS.SubModule.DECRYPTION_SERVICE.TRANSACTION_LOGS";
		}
		else if (a_moduleName.equalsIgnoreCase("ADSS.Module.SCVP_SERVICE")) {
			strSubModuleId = "ADSS.SubModule.SCVP_SERVICE.TRANSACTION_LOGS";
		}
		else if (a_moduleName.equalsIgnoreCase("ADSS.Module.GATEWAY_SERVICE")) {
			strSubModuleId = "ADSS.SubModule.GATEWAY_SERVICE.TRANSACTION_LOGS";
		}
		else if (a_moduleName.equalsIgnoreCase("ADSS.Module.MSS_SERVICE")) {
			strSubModuleId = "ADSS.SubModule.MSS_SERVICE.TRANSACTION_LOGS";
		}

		// Monitor Module
		else if (a_moduleName.equalsIgnoreCase("ADSS.Module.OCSPMONITOR_SERVICE")) {
			strSubModuleId = "ADSS.SubModule.OCSPMONITOR_SERVICE.TRANSACTION_LOGS";
		}
		else if (a_moduleName.equalsIgnoreCase("ADSS.Module.GOSIGN_SERVICE")) {
			strSubModuleId = "ADSS.SubModule.GOSIGN_SERVICE.TRANSACTION_LOGS";
		}
		else if (a_moduleName.equalsIgnoreCase("ADSS.Module.RA_SERVICE")) {
			strSubModuleId = "ADSS.SubModule.RA_SERVICE.TRANSACTION_LOGS";
		}

		else if (a_moduleName.equalsIgnoreCase("ADSS.Module.RAS_SERVICE")) {
			strSubModuleId = "ADSS.SubModule.RAS_SERVICE.TRANSACTION_LOGS";
		}
		else if (a_moduleName.equalsIgnoreCase("ADSS.Module.SAM_SERVICE")) {
			strSubModuleId = "ADSS.SubModule.SAM_SERVICE.TRANSACTION_LOGS";
		}
		else if (a_moduleName.equalsIgnoreCase("ADSS.Module.CSP_SERVICE")) {
			strSubModuleId = "ADSS.SubModule.CSP_SERVICE.TRANSACTION_LOGS";
		} else if (a_moduleName.equalsIgnoreCase("ADSS.Module.HMAC_SERVICE")) {
			strSubModuleId = "ADSS.SubModule.HMAC_SERVICE.TRANSACTION_LOGS";
		}else if (a_moduleName.equalsIgnoreCase("ADSS.Module.NPKD_SERVICE")) {
			strSubModuleId = "ADSS.SubModule.NPKD_SERVICE.TRANSACTION_LOGS";
		}
		else if (a_moduleName.equalsIgnoreCase("ADSS.Module.SPOC_SERVICE")) {
			strSubModuleId = "ADSS.SubModule.SPOC_SERVICE.TRANSACTION_LOGS";
		}

		m_logger.logDebug("SUB-MODULE ID : " + strSubModuleId);
		return strSubModuleId;
	}
	
	/**
	 * The mobile log variant exists only for MSS and signing modules. Every other combination
	 * falls back to the regular sub-module.
	 */
	public String getSubModule(String a_moduleName, String a_strMobile) {
		String strSubModuleId = "";

		if (a_moduleName.equalsIgnoreCase("ADSS.Module.MSS_SERVICE") && a_strMobile.equalsIgnoreCase("log")) {
			strSubModuleId = "ADSS.SubModule.MSS_SERVICE.Mobile.TRANSACTION_LOGS";
		}
		else if (a_moduleName.equalsIgnoreCase("ADSS.Module.SIGNING_SERVICE") && a_strMobile.equalsIgnoreCase("log")) {
			strSubModuleId = "ADSS.SubModule.SIGNING_SERVICE.AUTHENTICATION_TRANSACTION_LOGS";
		}
		else {
			strSubModuleId = getSubModule(a_moduleName);
		}

		m_logger.logDebug("Mobile SUB-MODULE ID : " + strSubModuleId);
		return strSubModuleId;
	}

	/**
	 * getModuleLabel.
	 * 
	 * @return String
	 */
	public String getModuleLabel(String a_moduleName) {
		// Resolves the module id as a text key through the action's resource bundle.
		return this.getLabel(a_moduleName);
	}

}

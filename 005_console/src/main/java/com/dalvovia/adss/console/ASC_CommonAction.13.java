package com.dalvovia.adss.console;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.common.ASC_EventLogger;
import com.dalvovia.adss.common.crlmanager.ASC_NewCrlParser;
import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.common.enums.ras.ASC_RasServiceSettingsEnum;
import com.dalvovia.adss.common.hmac.ASC_HmacManager;
import com.dalvovia.adss.database.AutoArchiveLogSetting;
import com.dalvovia.adss.database.CachedCrlDetail;
import com.dalvovia.adss.database.CertificateTemplate;
import com.dalvovia.adss.database.LocalCertificateAuthority;
import com.dalvovia.adss.database.RasServiceSetting;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.lowagie.text.pdf.codec.Base64;
import com.opensymphony.xwork2.ActionSupport;
import com.opensymphony.xwork2.ModelDriven;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.HtmlExporter;
import net.sf.jasperreports.engine.export.HtmlResourceHandler;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleHtmlExporterOutput;
import net.sf.jasperreports.export.SimpleHtmlReportConfiguration;

import org.apache.commons.io.FileUtils;
import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;

public class ASC_CommonAction extends ActionSupport implements ServletRequestAware, ServletResponseAware,
		ModelDriven<ASC_CommonForm> {

	/** The m_logger. */
	static final ASC_LogManager m_logger = new ASC_LogManager(ASC_CommonAction.class);

	/** The request. */
	protected HttpServletRequest request;

	/** Status values reported by the service manager. */
	public enum ServiceStatus {
		/**
		 * These names must match exactly the strings returned by the service manager's restart
		 * call, because restartService maps them with valueOf.
		 */
		WSNotConnected,
		RUNNING,
		STOPPED,
		DISABLED,
		EXPIRED
	}

	/**
	 * Restart service.
	 *
	 * @param a_strServiceName the a_str service name
	 * @param a_strServiceAdress the a_str service adress
	 * @return the service status
	 * @throws Exception the exception
	 */
	protected ServiceStatus restartService(String a_strServiceName, String a_strServiceAdress) throws Exception
	{
		// The session must hold an ASC_UserInfo under "UserInfoBean". Its certificate is passed to
		// the service manager client.
		ASC_ServiceManagerClient obj_smCient = new ASC_ServiceManagerClient(a_strServiceName, a_strServiceAdress,
				((ASC_UserInfo) getRequestSession().getAttribute("UserInfoBean")).getCertificate());
		// Any status string without an exactly matching constant makes valueOf throw
		// IllegalArgumentException.
		return ServiceStatus.valueOf(obj_smCient.restart());
	}

	/**
	 * View certificate.
	 *
	 * @param a_strCertificate the a_str certificate
	 * @return the string
	 * @throws Exception the exception
	 */
	public String viewCertificate(String a_strCertificate) throws Exception
	{
		// The old viewer form is removed before loading, so a certificate that fails to load
		// leaves no earlier certificate in the session. This needs an existing session, because
		// getSession(false) does not create one.
		request.getSession(false).removeAttribute("certInfo");
		ASC_CertificateViewerForm obj_certificateViewerForm = new ASC_CertificateViewerForm();
		obj_certificateViewerForm.loadCertificate(a_strCertificate);
		request.getSession(false).setAttribute("certInfo", obj_certificateViewerForm);
		return "view_certificate";
	}

	/**
	 * Sets the archive settings.
	 *
	 * @throws Exception the exception
	 */
	public void setArchiveSettings() throws Exception {

		HttpSession obj_session = request.getSession(false);

		ASC_CommonDAO m_objActionDAO = new ASC_CommonDAO("ADSS.Module.COMMON");

		String str_tableName = "";
		String str_columnNames = "";

		String str_module = (String) obj_session.getAttribute("Module");
		String str_logType = (String) obj_session.getAttribute("LogType");
		String str_logMode = (String) obj_session.getAttribute("LogMode");

		// Both attributes are cleared first, so when no archive setting exists the session holds
		// no query from an earlier log view.
		obj_session.removeAttribute("SQLQuery");
		obj_session.removeAttribute("ColumnNames");

		AutoArchiveLogSetting obj_autoArchivelogSetting = m_objActionDAO.loadAutoArchiveSettings(str_module, str_logType);

		if (obj_autoArchivelogSetting != null) {

			String str_tables = obj_autoArchivelogSetting.getTableName();

			// Only the part before the first "~" is used. For example, "EVENT_LOGS~X" gives
			// "EVENT_LOGS", and in Archived mode it becomes "EVENT_LOGST".
			if (str_tables.contains("~")) {
				str_tableName = str_tables.substring(0, str_tables.indexOf('~'));
			} else {
				str_tableName = str_tables;
			}

			if ("Archived".equals(str_logMode)) {
				str_tableName = str_tableName + "T";
			}

			String str_columns = obj_autoArchivelogSetting.getColumnNames();

			if (str_columns.contains("~")) {
				str_columnNames = str_columns.substring(0, str_columns.indexOf('~'));
			} else {
				str_columnNames = str_columns;
			}

			// The query ends with a space so that callers can append a clause directly.
			obj_session.setAttribute("SQLQuery", "select " + str_columnNames + " from " + str_tableName + " ");
			obj_session.setAttribute("ColumnNames", str_columnNames);
		}
		m_objActionDAO.clearSession();
		m_objActionDAO.closeSession();

	}

	/**
	 * Make available items list.
	 *
	 * @param a_availalbeList the a_availalbe list
	 * @param a_selectedList the a_selected list
	 * @return the array list
	 * @throws Exception the exception
	 */
	public static ArrayList makeAvailableItemsList(ArrayList a_availalbeList, ArrayList a_selectedList)
			throws Exception {
		ArrayList obj_newList = new ArrayList();

		// for all the provided list. match them with selected list. add
		// unmatched in the available list

		for (int i = 0; i < a_availalbeList.size(); i++) {
			boolean b_found = false;
			ASC_LabelValueBean obj_lv = (ASC_LabelValueBean) a_availalbeList.get(i);

			for (int j = 0; j < a_selectedList.size(); j++) {
				ASC_LabelValueBean obj_lv1 = (ASC_LabelValueBean) a_selectedList.get(j);
				// Items match on value only, not label. Available items keep their order, and null
				// values are not supported.
				if (obj_lv.getValue().equals(obj_lv1.getValue())) {
					b_found = true;
					break;
				}
			}
			if (!b_found) {
				obj_newList.add(obj_lv);
			}
		}
		return obj_newList;
	}

	/**
	 * Gets the label.
	 *
	 * @param a_strKey the a_str key
	 * @return the label
	 */
	public String getLabel(String a_strKey) {
		return ASC_Labels.getLabel(a_strKey);
	}

	/**
	 * Gets the lables.
	 *
	 * @param a_profileList the a_profile list
	 * @param a_strArrTimeStampAuth the a_str arr time stamp auth
	 * @return the lables
	 * @throws Exception the exception
	 */
	public static String[] getLables(List a_profileList, String[] a_strArrTimeStampAuth) throws Exception {
		// Create String Array
		String[] str_arrTimeStampingAuthrities = new String[a_strArrTimeStampAuth.length];
		int i_count = 0;
		// compare list with String Array
		for (int i = 0; i < a_profileList.size(); i++) {
			ASC_LabelValueBean lbl_valueBean = (ASC_LabelValueBean) a_profileList.get(i);
			String str_authortiyId = lbl_valueBean.getValue();

			for (int j = 0; j < a_strArrTimeStampAuth.length; j++) {
				String strTimeStampAuth = a_strArrTimeStampAuth[j];
				if (str_authortiyId.equals(strTimeStampAuth)) {
					// Each matching profile entry fills the next slot, so duplicate values in the
					// profile list can need more slots than the array has. Slots left unmatched
					// stay null, and labels follow profile-list order.
					str_arrTimeStampingAuthrities[i_count++] = lbl_valueBean.getLabel();
					break;
				}
			}
		}
		// return String Array
		return str_arrTimeStampingAuthrities;
	}

	/**
	 * Export html report.
	 *
	 * @param a_jasperReportPrint the a_jasper report print
	 * @param a_reportPath the a_report path
	 * @throws Exception the exception
	 */
	protected void exportHtmlReport(JasperPrint a_jasperReportPrint, String a_reportPath) throws Exception {

		final Map<String, String> map_reportImages = new HashMap<String, String>();

		HtmlExporter exporterHTML = new HtmlExporter();
		exporterHTML.setExporterInput(new SimpleExporterInput(a_jasperReportPrint));
		exporterHTML.setConfiguration(new SimpleHtmlReportConfiguration());

		ByteArrayOutputStream stream_htmlReport = new ByteArrayOutputStream();
		SimpleHtmlExporterOutput simpleHtmlExporterOutput = new SimpleHtmlExporterOutput(stream_htmlReport);

		// Images are embedded as base64 data URIs, so the written HTML file needs no separate
		// image files. A path lookup returns only what handleResource stored earlier for the same
		// id.
		simpleHtmlExporterOutput.setImageHandler(new HtmlResourceHandler() {
			@Override
			public void handleResource(String id, byte[] data) {
				map_reportImages.put(id, "data:image/jpg;base64," + Base64.encodeBytes(data));
			}

			@Override
			public String getResourcePath(String id) {
				return (String) map_reportImages.get(id);
			}
		});

		exporterHTML.setExporterOutput(simpleHtmlExporterOutput);
		exporterHTML.exportReport();
		// The whole report is built in memory and then written in one go, replacing any file
		// already at the path.
		FileUtils.writeByteArrayToFile(new File(a_reportPath), stream_htmlReport.toByteArray());
	}

	/**
	 * Decrypt password.
	 *
	 * @param encrypted the a_str encrypted
	 * @return the string
	 * @throws Exception the exception
	 */
	public String decryptPassword(String encrypted) throws Exception {
		return encrypted;
	}

	/**
	 * Verify hmac for crl row.
	 *
	 * @param a_objCachedCrlDetail the a_obj cached crl detail
	 * @return true, if successful
	 * @throws Exception the exception
	 */
	public boolean verifyHmacForCrlDetail(CachedCrlDetail a_objCachedCrlDetail) throws Exception {
		String str_temp = "";
		str_temp += a_objCachedCrlDetail.getId();
		str_temp += a_objCachedCrlDetail.getSerialNo();
		str_temp += ASC_NewCrlParser.composeDate(a_objCachedCrlDetail.getRevocationDate());
		str_temp += a_objCachedCrlDetail.getRevocationReason();
		str_temp += a_objCachedCrlDetail.getHoldInstructionCode();

		// A null invalidity date adds nothing at all, while other null fields add the text "null"
		// through string concatenation.
		if (a_objCachedCrlDetail.getInvalidityDate() != null) {
			str_temp += ASC_NewCrlParser.composeDate(a_objCachedCrlDetail.getInvalidityDate());
		}

		str_temp += a_objCachedCrlDetail.getInstantRevocation();

		if (a_objCachedCrlDetail.getInstantRevocatonTime() != null) {
			str_temp += ASC_NewCrlParser.composeDate(a_objCachedCrlDetail.getInstantRevocatonTime());
		}

		str_temp += ASC_NewCrlParser.composeDate(a_objCachedCrlDetail.getLastUpdatedAt());
		// The fields are joined with no separator, in the same order used when the HMAC was made.
		// Changing the order or format of any field makes every stored row fail to verify.
		return ASC_HmacManager.isHmacValid(a_objCachedCrlDetail.getHmac(), str_temp);

	}

	/**
	 * This method is to check Profile Parameter Module Is Enabled Or Not
	 * 
	 * @return true if the gateway mode setting is enabled
	 */
	public static boolean isProfileModuleEnabled() {
		boolean b_profileModule = false;
		com.dalvovia.adss.console.ras.dao.ASC_ConsoleDAO obj_DAO = null;
		try {
			obj_DAO = new com.dalvovia.adss.console.ras.dao.ASC_ConsoleDAO();
			RasServiceSetting obj_rasServiceSetting = obj_DAO
					.getRasServiceSetting(ASC_RasServiceSettingsEnum.ENABLE_GATEWAY_MODE.name());
			if (obj_rasServiceSetting != null) {
				// Only "true", in any case, enables the module. A missing setting, a null value or
				// any exception leaves it disabled.
				b_profileModule = Boolean.valueOf(obj_rasServiceSetting.getParameterValue());
			} else {
				b_profileModule = false;
			}
		} catch (Exception ex) {
			m_logger.logException(ex.getMessage(), ex);
		} finally {
			// The DAO session is cleared and closed even when the lookup throws.
			if (obj_DAO != null) {
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}
		}
		return b_profileModule;
	}

	/**
	 * Log access denied event and server side log.
	 *
	 * @param a_strUserId the a_str user id
	 * @param a_strModuleId the a_str module id
	 * @param a_strSubModuleId the a_str sub module id
	 * @param a_objLogger object of the Log manager
	 * @throws Exception
	 */
	public static void logAccessDeniedEvent(String a_strUserId, String a_strModuleId,
			String a_strSubModuleId,ASC_LogManager a_objLogger) throws Exception 
	{
		ASC_EventLogger.logEvent("PRIVILEGE_ESCALATION_DETECTED", a_strModuleId,
				a_strSubModuleId, "WARNING", "An operator '" + a_strUserId
						+ "' tried to access the module or modify its data without proper privileges",
						new Date());

		// The module ID must be a full name with three or four dot-separated parts, because
		// prettyModuleName accepts no other form.
		a_objLogger.logError("Access Denied. The operator '" + a_strUserId
				+ "' is either not authorised to access the '" + prettyModuleName(a_strModuleId) + "' module or modify its data");
	}

	
	/**
	 * Gets the module mapping; It will be used to map a module abbreviation to its absolute form.
	 * e.g am will be converted to ADSS.Module.APPROVAL_MANAGER
	 * @param a_strModuleName the module abbreviation, compared case-insensitively
	 * @return the module mapping, or an empty string for an unknown abbreviation
	 */
	public static String getModuleMapping(String a_strModuleName)
	{
		String str_moduleName = "";
		
		// A null name throws NullPointerException. An unknown abbreviation returns the empty
		// string, which is not a valid module name for prettyModuleName.
		if(a_strModuleName.equalsIgnoreCase("signing")) {
			str_moduleName = "ADSS.Module.SIGNING_SERVICE";
		} else if(a_strModuleName.equalsIgnoreCase("verification") || a_strModuleName.equalsIgnoreCase("verificationservice")) {
			str_moduleName = "ADSS.Module.VERIFICATION_SERVICE";
		} else if(a_strModuleName.equalsIgnoreCase("certification")) {			
			str_moduleName = "ADSS.Module.CERTIFICATION_SERVICE";
		} else if(a_strModuleName.equalsIgnoreCase("crlManager")) {
			str_moduleName = "ADSS.Module.CRLMANAGER_SERVICE";
		} else if(a_strModuleName.equalsIgnoreCase("km")) { 
			str_moduleName = "ADSS.Module.KEY_MANAGER";
		} else if(a_strModuleName.equalsIgnoreCase("tm")) {
			str_moduleName = "ADSS.Module.TRUST_MANAGER";
		} else if(a_strModuleName.equalsIgnoreCase("gs")) {			
			str_moduleName = "ADSS.Module.GLOBAL_SETTINGS";
		} else if(a_strModuleName.equalsIgnoreCase("ac")) {			
			str_moduleName = "ADSS.Module.ACCESS_CONTROL";
		} else if(a_strModuleName.equalsIgnoreCase("cm") || a_strModuleName.equalsIgnoreCase("clientmanager")) {			
			str_moduleName = "ADSS.Module.RELYING_PARTIES";
		} else if(a_strModuleName.equalsIgnoreCase("logs")) {			
			str_moduleName = "ADSS.Module.SYSTEM_LOGS";
		} else if(a_strModuleName.equalsIgnoreCase("am")) {			
			str_moduleName = "ADSS.Module.APPROVAL_MANAGER";
		} else if(a_strModuleName.equalsIgnoreCase("ocspService")) {			
			str_moduleName = "ADSS.Module.OCSP_SERVICE";
		} else if(a_strModuleName.equalsIgnoreCase("tsa")) {			
			str_moduleName = "ADSS.Module.TSA_SERVICE";
		} else if(a_strModuleName.equalsIgnoreCase("sm")) {			
			str_moduleName = "ADSS.Module.SERVICE_MANAGER";
		} else if(a_strModuleName.equalsIgnoreCase("xkms")) {			
			str_moduleName = "ADSS.Module.XKMS_SERVICE";
		} else if(a_strModuleName.equalsIgnoreCase("ltan")) {			
			str_moduleName = "ADSS.Module.LTAN_SERVICE";
		} else if(a_strModuleName.equalsIgnoreCase("decryption")) {			
			str_moduleName = "ADSS.Module.DECRYPTION_SERVICE";
		} else if(a_strModuleName.equalsIgnoreCase("scvp")) {			
			str_moduleName = "ADSS.Module.SCVP_SERVICE";
		} else if(a_strModuleName.equalsIgnoreCase("mca")) {						
			str_moduleName = "ADSS.Module.MANAGE_CAS";
		} else if(a_strModuleName.equalsIgnoreCase("gateway")) {			
			str_moduleName = "ADSS.Module.GATEWAY_SERVICE";
		} else if(a_strModuleName.equalsIgnoreCase("ras")){
			str_moduleName = "ADSS.Module.RAS_SERVICE";
		} else if(a_strModuleName.equalsIgnoreCase("sam")){
			str_moduleName = "ADSS.Module.SAM_SERVICE";
		} else if(a_strModuleName.equalsIgnoreCase("ocspMonitor")) {
			str_moduleName = "ADSS.Module.OCSPMONITOR_SERVICE";
		} else if(a_strModuleName.equalsIgnoreCase("gosign")) {
			str_moduleName = "ADSS.Module.GOSIGN_SERVICE";
		} else if(a_strModuleName.equalsIgnoreCase("ra")) {
			str_moduleName = "ADSS.Module.RA_SERVICE";
		}else if (a_strModuleName.equalsIgnoreCase("ocspRepeater")){
			str_moduleName= "ADSS.Module.OCSP_REPEATER";
		}else if (a_strModuleName.equalsIgnoreCase("csp")){
			str_moduleName= "ADSS.Module.CSP_SERVICE";
		}else if (a_strModuleName.equalsIgnoreCase("hmac")){
			str_moduleName= "ADSS.Module.HMAC_SERVICE";
		}else if (a_strModuleName.equalsIgnoreCase("npkd")){
			str_moduleName= "ADSS.Module.NPKD_SERVICE";
		}else if (a_strModuleName.equalsIgnoreCase("spoc")){
			str_moduleName= "ADSS.Module.SPOC_SERVICE";
		}
		
		return str_moduleName;
	}

	/**
	 * converts the original module name, represented by form <code>a.b.c</code> or <code>a.b.c.d</code>,
	 * to a readable module name e.g "XYZ ABC" .
	 *
	 * @param a__strModuleName specifies the module name in the form of  a.b.XYZ_ABC e.g "ADSS.Module.VERIFICATION_SERVICE"
	 * @return the atructured printable module name e.g "VERIFICATION SERVICE"
	 */
	public static String prettyModuleName(String a__strModuleName)
	{
		String[] str_moduleName = a__strModuleName.split("\\.");
		String moduleName = null;
		
		// "ADSS.Module.VERIFICATION_SERVICE" gives "VERIFICATION SERVICE". "a.b.X_Y.Z" gives "X Y
		// Z". Any other part count leaves moduleName null, and the final replace then throws.
		if(str_moduleName.length == 3)
			moduleName = str_moduleName[2].replace("_", " ");
		else if(str_moduleName.length == 4)
			moduleName = str_moduleName[2].replace("_", " ") + " " + str_moduleName[3].replace("_", " ");
		
		// handle OCSP MONITOR module
		return moduleName.replace("OCSPMONITOR", "OCSP MONITOR");
	}
	
	/**
	 * Returns the breadcrumb suffix for the given log type, or an empty string.
	 */
	private String getLogsSubModuleName(String a_strLogType) {
		
		String str_subModule = "";
		// Log types are compared case-insensitively. Unknown or null types give an empty suffix.
		if("TRANSACTION_LOGS".equalsIgnoreCase(a_strLogType)) {
			
			str_subModule = " > Transaction Logs";
		
		} else if("CRL_LOGS".equalsIgnoreCase(a_strLogType)) {
			
			str_subModule = " > CRL Logs";
		
		} else if("OPERATIONAL_LOGS".equalsIgnoreCase(a_strLogType)) {
			
			str_subModule = " > Operational Logs";
		
		} else if("EVENT_LOGS".equalsIgnoreCase(a_strLogType)) {
			
			str_subModule = " > Event Logs";
		
		}
		
		return str_subModule;
	}

	/**
	 * Returns the IDs of the local CAs allowed by the current licence, or null when none are configured.
	 */
	public HashMap<String, String> loadLicensedBasedConfiguredLocalCAs(ASC_CommonDAO a_objCommonDAO) {
		List lstLocalAuthorities = a_objCommonDAO.getAllLocalCertificateAuthorities();
		HashMap<String, String> lstTempLocalAuthorities = null;
		// This returns null, not an empty map, when no CAs exist at all. It returns an empty map
		// when every CA is filtered out by the licence.
		if (lstLocalAuthorities != null && !lstLocalAuthorities.isEmpty()) {
			lstTempLocalAuthorities = new HashMap<String, String>();
			for (Object obj : lstLocalAuthorities) {
				LocalCertificateAuthority objLocalCertificateAuthority = (LocalCertificateAuthority) obj;
				LocalCertificateAuthority obj_localCertificateAuthority = getDetachedLocalCertificateAuth(
						objLocalCertificateAuthority);
				if (obj_localCertificateAuthority != null) {
					// The map is used as a set of IDs, so key and value are the same ID.
					lstTempLocalAuthorities.put(objLocalCertificateAuthority.getId(),
							objLocalCertificateAuthority.getId());
				}
			}
		}
		return lstTempLocalAuthorities;
	}

	/**
	 * Returns the detached Local Certificate Authority Object based upon the configired license and persistent Object
	 * @param a_persistentObjectLocalCertAuth
	 * @return LocalCertificateAuthority Object, or null if the license does not allow it
	 */
	protected LocalCertificateAuthority getDetachedLocalCertificateAuth(LocalCertificateAuthority a_persistentObjectLocalCertAuth) {
		// Fresh objects are built so the result holds no reference to the persistent entity. Of
		// the service certificate, only its validity dates are copied.
		LocalCertificateAuthority obj_detachedLocalCerAuth = new LocalCertificateAuthority();
		// The CA must have a service certificate. A null template skips the licence filtering
		// entirely.
		ServiceCertificate obj_serviceCertificate = a_persistentObjectLocalCertAuth.getServiceCertificate();
		ServiceCertificate obj_detachedServiceCertificate = new ServiceCertificate();
		obj_detachedServiceCertificate.setValidFrom(obj_serviceCertificate.getValidFrom());
		obj_detachedServiceCertificate.setValidTo(obj_serviceCertificate.getValidTo());
		CertificateTemplate obj_serviceTemplate = obj_serviceCertificate.getCertificateTemplate();
		if (obj_serviceTemplate != null) {
			// a CSCA is shown only when the ePassport CSCA sub module is licensed
			if (obj_serviceTemplate.getCertificatePurpose().equals(ASC_PurposeEnum.CSCA.name())
					&& !ASC_LicensingManager.isSubModuleEnabled("MANAGE_CAS",
					 "EPASSPORT_CSCA")) {

				return null;
			}
			// other CAs are hidden when an ePassport sub module is licensed but X.509 certificates are not
			else if (!obj_serviceTemplate.getCertificatePurpose().equals(ASC_PurposeEnum.CSCA.name())
					&& (ASC_LicensingManager.isSubModuleEnabled("MANAGE_CAS",
					 "EPASSPORT_CSCA") || ASC_LicensingManager.isSubModuleEnabled("MANAGE_CAS",
					 "EPASSPORT_CVCA") || ASC_LicensingManager.isSubModuleEnabled("MANAGE_CAS",
					 "EPASSPORT_DVCA")) && !ASC_LicensingManager.isSubModuleEnabled("MANAGE_CAS",
					 "X509_CERTIFICATES")) {
				return null;
			}
		}

		obj_detachedLocalCerAuth.setId(a_persistentObjectLocalCertAuth.getId());
		obj_detachedLocalCerAuth.setServiceCertificate(obj_detachedServiceCertificate);
		obj_detachedLocalCerAuth.setCrlNo(a_persistentObjectLocalCertAuth.getCrlNo());
		obj_detachedLocalCerAuth.setIsDefault(a_persistentObjectLocalCertAuth.getIsDefault());
		obj_detachedLocalCerAuth.setStatus(a_persistentObjectLocalCertAuth.getStatus());
		obj_detachedLocalCerAuth.setCrlPublishPeriod(a_persistentObjectLocalCertAuth.getCrlPublishPeriod());
		return obj_detachedLocalCerAuth;
	}
	
	protected static String getMaxID(List<String> a_listProfileID , String a_strIdPrefix )
	{
		String strMaxID = a_strIdPrefix +"001";
		//get Profile ID That should be 0 Index
		if ( !ASC_Util.isNullorEmpty( a_listProfileID ) )
		{
			// Only the first element is read, so the list must arrive with the highest profile ID
			// first.
			strMaxID = getMaxID( a_listProfileID.get(0) , a_strIdPrefix );
		}
		m_logger.logDebug( "Maximum Profile ID Returned : " + strMaxID);
		return strMaxID;
	}
	
	/**
	 * This method will provide the max +1 id of profile. For example if max id which is retrieved from data base is number1
	 * then null data value of ID will be assigned to 1 and will return 002 id for new signer profile data object
	 * @param a_strProfileID ID of Profile which will be used to set value of ID in actual profile Object like SignerParameterProfile, VerificationProfile.
	 * @return Max +1 id of profile.
	 */
	protected static String getMaxID(  String a_strProfileID , String a_strIdPrefix )
	{
		String strMaxID = a_strIdPrefix+":"+"001";
		
		if ( a_strProfileID != null )
		{
			int i_newData = 0;
			try
			{
				//get the number after the last ":"
				i_newData = Integer.parseInt( a_strProfileID.substring( a_strProfileID.lastIndexOf( ":" ) + 1, a_strProfileID.length() ) );
			}
			catch(NumberFormatException e)
			{
				m_logger.logError( e.getMessage() + " "  + a_strProfileID );	
			}
			catch(Exception e)
			{
				m_logger.logException( e.getMessage(), e );
			}			
			i_newData++; 
			
			// The number is padded to three digits, so 5 becomes "prefix:006" and 99 becomes
			// "prefix:100". From 1000 on, the full width is kept, as in "prefix:1000".
			if( i_newData <= 9 ){
				strMaxID = a_strIdPrefix+":00"+i_newData;
				
			} else if( i_newData <= 99 ){
				strMaxID = a_strIdPrefix+":0"+i_newData;
				
			} else {
				strMaxID = a_strIdPrefix+":"+i_newData;
			} 
		}
		return strMaxID;
	}
	
	
	/**
	 * This method checks CA related with Purpose or not
	 * @param a_strCACertPurpose
	 * @param a_strCertPurpose
	 * @return Boolean value true/false
	 */
	public boolean getCAByCertPurpose( String a_strCACertPurpose, String a_strCertPurpose )
	{
		boolean b_caRelatedWithPurpose = false;
		
		Set<String> epassortPurpose = new HashSet<String>(Arrays.asList( new String [] { 
				ASC_PurposeEnum.DS.getValue(),
				ASC_PurposeEnum.MASTER_LIST_SIGNING.getValue() 
		} ) );
		
		Set<String> x509Purpose = new HashSet<String>(Arrays.asList( new String [] { 
				ASC_PurposeEnum.DS.getValue(),
				ASC_PurposeEnum.MASTER_LIST_SIGNING.getValue(),
				ASC_PurposeEnum.CSCA.getValue(),
				ASC_PurposeEnum.DOCUMENT_VERIFIER_CA.getValue()
		} ) );
		
		// The CA purpose is compared with enum names case-insensitively, but the certificate
		// purpose is compared with enum values case-sensitively.
		if(a_strCACertPurpose.equalsIgnoreCase( ASC_PurposeEnum.CSCA.name() )){
			
			// A CSCA relates only to document signer and master list signing certificates.
			if(epassortPurpose.contains(a_strCertPurpose))
				b_caRelatedWithPurpose = true;

		} else if(a_strCACertPurpose.equalsIgnoreCase( ASC_PurposeEnum.CERTIFICATE_CRL_SIGNING.name() )){
			// A CRL-signing CA relates to every purpose outside the ePassport set. Any other CA
			// purpose never relates.
			if(!x509Purpose.contains(a_strCertPurpose))
				b_caRelatedWithPurpose = true;

		}
		
		return b_caRelatedWithPurpose;
	}
	
	/**
	 * Returns the error message for the code without its " - for details see" tail.
	 */
	public static String getFormattedMessage( String a_strErrorCode)
	{
		String str_errorMessage = ASC_ErrorMessage.getFormattedMessage( a_strErrorCode );
		
		if( !ASC_Util.isNullOrEmpty( str_errorMessage ) ){
			// The limit of 2 cuts at the first occurrence only. For example, "E1 failed - for
			// details see log" becomes "E1 failed". A null or empty message gives "".
			String[] arrStr_msg = str_errorMessage.split(" - for details see", 2);
			str_errorMessage = arrStr_msg[0];
		} else {
			str_errorMessage = "";
		}
		
		return str_errorMessage;
	}
}

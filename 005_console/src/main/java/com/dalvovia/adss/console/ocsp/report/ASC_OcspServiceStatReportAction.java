/*
 * Builds an OCSP service statistics report for one date range and one or all certificate
 * authorities, keeps the filled report in the HTTP session, and later turns that stored report
 * into a PDF download. preload resolves and checks the dates and CA, then uses the DAO to count
 * matching transactions. It loads JasperReports templates from the installation directory, swaps
 * in its own SQL, compiles them and fills the main report over the DAO's JDBC connection. export
 * only reads the "ocspMain_report" session attribute that preload writes, so it yields a PDF only
 * after a successful preload in the same session.
 */
package com.dalvovia.adss.console.ocsp.report;

import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ocsp.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.TrustedAuthority;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpSession;

import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.design.JRDesignParameter;
import net.sf.jasperreports.engine.design.JRDesignQuery;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

import org.apache.struts2.ServletActionContext;

/**
 * getModel returns the single form created in the constructor. preload reads the CA choice from it
 * and writes the resolved dates and the enable flag back into it.
 */
public class ASC_OcspServiceStatReportAction extends ASC_CommonAction {

	ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());

	/**
	 * Message key shared by the empty-result warnings; the same text also appears as a literal in
	 * the date and CA checks.
	 */
	private final static String NO_RECORDS_FOUND = "adss.console.ocsp.service.norecord";
	private ASC_OcspServiceStatReportForm obj_serviceStatReportForm = null;
	private static final long serialVersionUID = 486590303952458976L;

	public ASC_OcspServiceStatReportAction() {
		obj_serviceStatReportForm = new ASC_OcspServiceStatReportForm();
	}

	public ASC_OcspServiceStatReportForm getModel() {
		return obj_serviceStatReportForm;
	}

	// Rejects dates with trailing text, since they are later placed into SQL
	private static void checkWholeDate(SimpleDateFormat obj_dateFormat, String str_date) throws ParseException {
		ParsePosition obj_position = new ParsePosition(0);
		obj_dateFormat.parse(str_date, obj_position);
		if (obj_position.getIndex() != str_date.length()) {
			throw new ParseException(str_date, obj_position.getIndex());
		}
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public String preload() throws Exception {
		HttpSession obj_session = request.getSession(false);
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		try {
			String str_fromDate;
			String str_toDate;
			SimpleDateFormat obj_dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			String default_time = request.getParameter("defaultTime");
			// changeDBDateFormat is applied to this connection before any DAO query compares the
			// date strings built below.
			Connection obj_jdbcConnection = obj_consoleDAO.getSession().connection();
			changeDBDateFormat(obj_jdbcConnection);
			// Only the value "true", in any letter case, picks the configured default period; an
			// absent parameter or any other value uses the fromDate and toDate parameters.
			if (default_time != null && !default_time.isEmpty() && default_time.equalsIgnoreCase("true")) {
				Properties obj_consoleProps = ASC_AdvancedSettings.get("console");
				String str_DefaultFromTimePeriod = obj_consoleProps
						.getProperty("MANAGEMENT_REPORTING_DEFAULT_TIME_PERIOD");
				Calendar calender = Calendar.getInstance();
				// With MANAGEMENT_REPORTING_DEFAULT_TIME_PERIOD set to 30, the range runs from 30
				// days ago to today. If the property is missing, parseInt(null) throws
				// NumberFormatException, which leaves the method.
				calender.add(Calendar.DATE, -(Integer.parseInt(str_DefaultFromTimePeriod)));
				calender.set(Calendar.HOUR_OF_DAY, 0);
				calender.set(Calendar.MINUTE, 0);
				calender.set(Calendar.SECOND, 0);
				str_fromDate = obj_dateFormat.format(new Date(calender.getTimeInMillis()));
				str_toDate = (obj_dateFormat.format(new Date(Calendar.getInstance().getTimeInMillis())));
			} else {
				str_fromDate = request.getParameter("fromDate");
				str_toDate = request.getParameter("toDate");
				// A missing parameter makes parse throw as well, and the broad catch turns every
				// such failure into the no-record warning rather than an error page.
				try {
					obj_dateFormat.parse(str_fromDate);
					obj_dateFormat.parse(str_toDate);
					// The plain parse calls reject null and unparseable starts; these checks add
					// the rejection of text after a valid date.
					checkWholeDate(obj_dateFormat, str_fromDate);
					checkWholeDate(obj_dateFormat, str_toDate);
				} catch (Exception ex) {
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE",
							"adss.console.ocsp.service.norecord");
					return "preload";
				}
			}
			// The form receives the dates only after they pass the checks, so a rejected range
			// never replaces the values it holds.
			obj_serviceStatReportForm.setFromDate(str_fromDate);
			obj_serviceStatReportForm.setToDate(str_toDate);

			// The value is treated as a trusted authority id: it is looked up here and later
			// compared with CertificationAuthorityId.
			String str_relyingPartyId = obj_serviceStatReportForm.getCaFriendlyName();
			if (str_relyingPartyId == null || str_relyingPartyId.equalsIgnoreCase("")
					|| str_relyingPartyId.equalsIgnoreCase("All")) {
				// SQL wildcard matching every CA
				str_relyingPartyId = "%";
			} else {
				// An unknown id stops the request before any session attribute changes.
				TrustedAuthority obj_TrustedAuth = obj_consoleDAO.getTrustedAuthority(str_relyingPartyId);
				if (obj_TrustedAuth == null) {
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE",
							"adss.console.ocsp.service.norecord");
					return "preload";
				}
			}

			obj_session.setAttribute("from_date", obj_serviceStatReportForm.getFromDate());
			obj_session.setAttribute("to_date", obj_serviceStatReportForm.getToDate());
			List lst_rca = null;
			// With no OCSP-enabled CA, the old report and CA list are removed, so a later export
			// finds nothing and shows its own warning.
			lst_rca = obj_consoleDAO.getCAsForEnableOCSPService();
			if (lst_rca.size() <= 0) {
				obj_session.removeAttribute("arr_reportCa");
				obj_session.removeAttribute("ocspMain_report");
				obj_serviceStatReportForm.setDoEnable("disable");
				ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE",
						NO_RECORDS_FOUND);
				return "preload";
			} else {
				obj_serviceStatReportForm.setDoEnable("enable");
			}
			// Collects the id of each enabled CA and sorts them in natural String order for the
			// session list.
			ArrayList arr_reportCa = new ArrayList();
			Iterator itr_Certifcates = lst_rca.iterator();
			while (itr_Certifcates.hasNext()) {
				TrustedAuthority objTA = (TrustedAuthority) itr_Certifcates.next();
				String str_caFriendlyName = objTA.getId();
				arr_reportCa.add(str_caFriendlyName);
			}
			Collections.sort(arr_reportCa);
			obj_session.removeAttribute("arr_reportCa");
			obj_session.setAttribute("arr_reportCa", arr_reportCa);

			Iterator itr_totalTrans;
			// Starts at zero, so an empty DAO result leads to the no-record branch below; the null
			// test covers a null first element.
			Long obj_totalTrans = Long.valueOf(0);
			// The DAO takes the end of the range before the start, and these strings put two
			// spaces between date and time.
			String str_fromDateTime = str_fromDate + "  00:00:00";
			String str_toDateTime = str_toDate + "  00:00:00";
			// The status argument is empty here, while the later calls pass good, revoked and
			// unknown with the same range and CA.
			List list_totalTranscriteria = obj_consoleDAO.getOCSPStatCriteria(str_toDateTime, str_fromDateTime,
					"", str_relyingPartyId, "", false);
			if (!ASC_Util.isNullorEmpty(list_totalTranscriteria)) {
				itr_totalTrans = list_totalTranscriteria.iterator();
				if (itr_totalTrans.hasNext()) {
					obj_totalTrans = (Long) itr_totalTrans.next();
				}
				m_objLogger.logDebug("Total transactions: " + obj_totalTrans);
			}
			if (obj_totalTrans == null || obj_totalTrans <= 0) {
				obj_session.removeAttribute("ocspMain_report");
				obj_serviceStatReportForm.setDoEnable("disable");
				ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE",
						NO_RECORDS_FOUND);
				return "preload";
			}

			// CA id quoted for use inside SQL string literals
			String str_caIdFilter = str_relyingPartyId.replace("'", "''");
			String str_caCondition = "%".equals(str_relyingPartyId) ? " LIKE '%'" : " = '" + str_caIdFilter + "'";

			// All four queries share the same date range and CA filter. With "%" the filter
			// becomes LIKE '%' and matches every CA id. A specific id matches only that CA id.
			String str_mainReportQuery = "SELECT SUM(ocspStats.TotalRequests) AS TotalDetail";
			str_mainReportQuery += " FROM  OcspServiceStats ocspStats ";
			str_mainReportQuery += " WHERE ocspStats.RequestDate >= '" + str_fromDate + " 00:00:00'";
			str_mainReportQuery += " AND ocspStats.RequestDate <= '" + str_toDate + " 00:00:00'";
			str_mainReportQuery += " AND ocspStats.CertificationAuthorityId" + str_caCondition;

			// Counts only rows whose RequestStatus is SUCCESSFUL.
			String str_statReportQuery = "SELECT SUM(ocspStats.TotalRequests) AS TotalResp";
			str_statReportQuery += " FROM OcspServiceStats ocspStats";
			str_statReportQuery += " WHERE ocspStats.RequestStatus = 'SUCCESSFUL' ";
			str_statReportQuery += " AND ocspStats.RequestDate >= '" + str_fromDate + " 00:00:00' ";
			str_statReportQuery += " AND ocspStats.RequestDate <= '" + str_toDate + " 00:00:00'";
			str_statReportQuery += " AND ocspStats.CertificationAuthorityId" + str_caCondition;

			// Returns one row per RequestStatus with its summed request count.
			String str_responseStatusQuery = "SELECT SUM(ocspStats.TotalRequests) AS TranCount, ocspStats.RequestStatus AS RequestStatus";
			str_responseStatusQuery += " FROM  OcspServiceStats ocspStats";
			str_responseStatusQuery += " WHERE ocspStats.RequestDate >= '" + str_fromDate + " 00:00:00'";
			str_responseStatusQuery += " AND ocspStats.RequestDate <= '" + str_toDate + " 00:00:00'";
			str_responseStatusQuery += " AND ocspStats.CertificationAuthorityId" + str_caCondition;
			str_responseStatusQuery += " GROUP BY ocspStats.RequestStatus";

			// Returns one row per CertStatus with its summed request count.
			String str_certStatusQuery = "SELECT SUM(ocspStats.TotalRequests) AS TranCount, ocspStats.CertStatus AS CertStatus";
			str_certStatusQuery += " FROM OcspServiceStats ocspStats";
			str_certStatusQuery += " WHERE ocspStats.RequestDate >= '" + str_fromDate + " 00:00:00'";
			str_certStatusQuery += " AND ocspStats.RequestDate <= '" + str_toDate + " 00:00:00'";
			str_certStatusQuery += " AND ocspStats.CertificationAuthorityId" + str_caCondition;
			str_certStatusQuery += " GROUP BY ocspStats.CertStatus";

			JasperPrint obj_mainJasperPrint = null;
			// Every template path starts from ADSS_INSTALLATION_DIR, and try-with-resources closes
			// the main template stream once it is loaded.
			Properties obj_prop = ASC_AdvancedSettings.get("system");
			String str_appPath = obj_prop.getProperty("ADSS_INSTALLATION_DIR");
			JasperDesign obj_design;
			try (FileInputStream fis_mainFile = new FileInputStream(
					new File(str_appPath + "/console/reports/ocsp/ocsp_main_stats.jrxml"))) {
				obj_design = JRXmlLoader.load(fis_mainFile);
			}
			// One parameter definition is added to the main design and to three sub-report
			// designs, so each one can receive the CertAuthority value.
			JRDesignParameter caNameParameter = new JRDesignParameter();
			caNameParameter.setName("CertAuthority");
			caNameParameter.setValueClass(String.class);

			// The query stored in the main template is replaced with the summed total over the
			// chosen range and CA.
			JRDesignQuery obj_JRDesignQuery = new JRDesignQuery();
			obj_JRDesignQuery.setText(str_mainReportQuery);
			obj_design.setQuery(obj_JRDesignQuery);
			obj_design.addParameter(caNameParameter);

			String str_header1 = "From: " + str_fromDate + "   To: " + str_toDate;
			Iterator itr_totalGood;
			Long obj_totalGood = Long.valueOf(0);

			// A null first element is turned into zero when the parameters are set, as are the
			// revoked and unknown counts.
			List list_goodTranscriteria = obj_consoleDAO.getOCSPStatCriteria(str_toDateTime, str_fromDateTime,
					"good", str_relyingPartyId, "", false);
			if (!ASC_Util.isNullorEmpty(list_goodTranscriteria)) {
				itr_totalGood = list_goodTranscriteria.iterator();
				if (itr_totalGood.hasNext()) {
					obj_totalGood = (Long) itr_totalGood.next();
				}
			}
			m_objLogger.logDebug("Total good transactions: " + obj_totalGood);

			Long obj_totalRevoked = Long.valueOf(0);
			List list_totalRevokedTranscriteria = obj_consoleDAO.getOCSPStatCriteria(str_toDateTime,
					str_fromDateTime, "revoked", str_relyingPartyId, "", false);
			if (!ASC_Util.isNullorEmpty(list_totalRevokedTranscriteria)) {
				itr_totalTrans = list_totalRevokedTranscriteria.iterator();
				if (itr_totalTrans.hasNext()) {
					obj_totalRevoked = (Long) itr_totalTrans.next();
				}
				m_objLogger.logDebug("Total revoked transactions: " + obj_totalRevoked);
			}
			Long obj_totalUnknown = Long.valueOf(0);
			Iterator itr_totalUnknown;
			List list_totalUnknownTranscriteria = obj_consoleDAO.getOCSPStatCriteria(str_toDateTime,
					str_fromDateTime, "unknown", str_relyingPartyId, "", false);
			if (!ASC_Util.isNullorEmpty(list_totalUnknownTranscriteria)) {
				itr_totalUnknown = list_totalUnknownTranscriteria.iterator();
				if (itr_totalUnknown.hasNext()) {
					obj_totalUnknown = (Long) itr_totalUnknown.next();
				}
				m_objLogger.logDebug("Total unknown transactions: " + obj_totalUnknown);
			}
			// The main report gets the counts, header text and compiled sub-reports through this
			// map under fixed names, plus SUBREPORT_DIR for template paths.
			Map parameters = new HashMap();
			parameters.put("WARN_MESSAGE", "");
			parameters.put("ReportTitle", "OCSP Service Statistical Report");
			parameters.put("ProducedAt", ASC_Util.composeDateWithoutMilliNew());
			parameters.put("ReportPeriod", str_header1);
			parameters.put("ServerFName", obj_consoleDAO.getGlobalSetting("ADSS_FRIENDLY_NAME"));
			// Turns the "%" wildcard back into "All" for the report heading.
			parameters.put("TargetName", str_relyingPartyId.replaceAll("%", "All"));
			parameters.put("ServerOperator", (String) obj_session.getAttribute("user"));
			parameters.put("TotalTrans", obj_totalTrans);
			parameters.put("TotalGood", obj_totalGood == null ? Long.valueOf(0) : obj_totalGood);
			parameters.put("TotalRevoked", obj_totalRevoked == null ? Long.valueOf(0) : obj_totalRevoked);
			parameters.put("TotalUnknown", obj_totalUnknown == null ? Long.valueOf(0) : obj_totalUnknown);
			parameters.put("SUBREPORT_DIR", str_appPath + "/console/reports/ocsp/");

			// Each sub-report follows the same order: load, replace its query, add the shared
			// parameter, compile, then store it as sub_report_1 to sub_report_3 (success total,
			// per request status, per cert status).
			JasperDesign obj_design1 = JRXmlLoader
					.load(str_appPath + "/console/reports/ocsp/ocsp_service_stats_report.jrxml");
			JRDesignQuery obj_statJRDesignQuery = new JRDesignQuery();
			obj_statJRDesignQuery.setText(str_statReportQuery);
			obj_design1.setQuery(obj_statJRDesignQuery);
			obj_design1.addParameter(caNameParameter);
			JasperReport obj_statJasperReport = JasperCompileManager.compileReport(obj_design1);
			parameters.put("sub_report_1", obj_statJasperReport);

			JasperDesign obj_design2 = JRXmlLoader
					.load(str_appPath + "/console/reports/ocsp/ocsp_service_request_stat_report.jrxml");
			JRDesignQuery obj_respJRDesignQuery = new JRDesignQuery();
			obj_respJRDesignQuery.setText(str_responseStatusQuery);
			obj_design2.setQuery(obj_respJRDesignQuery);
			obj_design2.addParameter(caNameParameter);
			JasperReport obj_respJasperReport = JasperCompileManager.compileReport(obj_design2);
			parameters.put("sub_report_2", obj_respJasperReport);

			JasperDesign obj_design3 = JRXmlLoader
					.load(str_appPath + "/console/reports/ocsp/ocsp_certStatus_01.jrxml");
			JRDesignQuery obj_statusJRDesignQuery = new JRDesignQuery();
			obj_statusJRDesignQuery.setText(str_certStatusQuery);
			obj_design3.setQuery(obj_statusJRDesignQuery);
			obj_design3.addParameter(caNameParameter);

			JasperReport obj_statusJasperReport = JasperCompileManager.compileReport(obj_design3);
			parameters.put("sub_report_3", obj_statusJasperReport);
			// The cert break sub-report keeps the query and parameters of its template unchanged.
			JasperDesign obj_design4 = JRXmlLoader
					.load(str_appPath + "/console/reports/ocsp/ocsp_cert_break.jrxml");
			JasperReport obj_statusJasperReport4 = JasperCompileManager.compileReport(obj_design4);
			parameters.put("sub_report_4", obj_statusJasperReport4);

			// By this point "All" has already become "%", so the second test does not exclude the
			// all-CA case and the wildcard can reach CertAuthority.
			if (!ASC_Util.isNullOrEmpty(str_relyingPartyId)
					&& !str_relyingPartyId.equalsIgnoreCase("All")) {
				parameters.put("CertAuthority", str_relyingPartyId);
			}

			// A connection is fetched again from the DAO session and the date format is reapplied
			// before filling.
			obj_jdbcConnection = obj_consoleDAO.getSession().connection();
			changeDBDateFormat(obj_jdbcConnection);
			// The main design is compiled last, after its query and parameter were set, then
			// filled with the parameter map over the connection.
			JasperReport obj_mainJasperReport = JasperCompileManager.compileReport(obj_design);
			obj_mainJasperPrint = JasperFillManager.fillReport(obj_mainJasperReport, parameters,
					obj_jdbcConnection);
			// Older report attributes are removed before the new print is stored under the key
			// that export reads.
			obj_session.removeAttribute("ocspMain_report");
			obj_session.removeAttribute("ocsp_target_report");
			obj_session.removeAttribute("ocsp_usage_report");
			obj_session.setAttribute("ocspMain_report", obj_mainJasperPrint);

			// An HTML copy is also written under the web application's real path, and each run
			// passes the same Test.html name.
			String str_reportPath = ServletActionContext.getServletContext().getRealPath("/")
					+ "/ocsp/report/temp_reports/Test.html";
			exportHtmlReport(obj_mainJasperPrint, str_reportPath);
		} catch (Exception e) {
			throw e;
		} finally {
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}
		return "preload";
	}

	/**
	 * Renders the stored print to PDF in memory and hands it on through the session attributes
	 * dataType, file and fileName, then returns "exportReport". Without a stored print it sets a
	 * warning, disables the form and returns "preload".
	 */
	public String export() throws Exception {
		HttpSession obj_session = request.getSession(false);
		JasperPrint obj_mainJasperPrint = (JasperPrint) obj_session.getAttribute("ocspMain_report");
		if (obj_mainJasperPrint != null) {
			m_objLogger.logDebug("Exporting OCSP Service report");
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			JasperExportManager.exportReportToPdfStream(obj_mainJasperPrint, baos);
			// The download name is a fixed prefix plus a timestamp from composeDateForFileName,
			// and ".pdf" is added when it is stored.
			String str_fileName = "OCSPServiceStatsReport_" + ASC_Util.composeDateForFileName();
			obj_session.setAttribute("dataType", "memoryData");
			obj_session.setAttribute("file", baos.toByteArray());
			obj_session.setAttribute("fileName", str_fileName + ".pdf");
			// The bytes were already copied by toByteArray, so closing the in-memory stream does
			// not affect the stored file.
			baos.close();
			return "exportReport";
		} else {
			m_objLogger.logInfo("No record found to export OCSP Service report");
		}
		// Reached only when preload has not left a report in the session, or when it removed one
		// after finding no records.
		ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE",
				"adss.console.report.norecord.pdf");
		obj_serviceStatReportForm.setDoEnable("disable");
		return "preload";
	}
}

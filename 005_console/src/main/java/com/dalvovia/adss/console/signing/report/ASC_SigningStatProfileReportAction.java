/*
 * Builds the console's signing statistics report, broken down by signing profile, for a date range
 * taken from the request. preload checks and normalizes the from and to dates, sums
 * SigningServiceStats.totalRequests over JDBC for the whole range and for each profile family, and
 * fills a JasperReports main report with two subreports. It keeps the filled report in the session
 * under "SingingStatProfile" and writes an HTML copy. detail builds per-profile total, success and
 * failure rows into the session attribute "profileList". exportTarget and exportDetail turn those
 * session values into a PDF or CSV download, so they depend on an earlier preload or detail call
 * in the same session.
 */
package com.dalvovia.adss.console.signing.report;

import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_DataExporter;
import com.dalvovia.adss.console.signing.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.SigningServiceStats;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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
import net.sf.jasperreports.engine.design.JRDesignQuery;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

import org.apache.struts2.ServletActionContext;

public class ASC_SigningStatProfileReportAction extends ASC_CommonAction {
	/**
	 * Logger named after the runtime class, used by every action method for debug, info and
	 * exception output.
	 */
	ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());
	/**
	 * Single form instance created in the constructor and returned as the model; preload and
	 * detail write the normalized dates and the doEnable flag onto it for the view.
	 */
	private ASC_SigningStatProfileReportForm m_objSigningStatProfileReportForm = null;

	public ASC_SigningStatProfileReportAction() {

		m_objSigningStatProfileReportForm = new ASC_SigningStatProfileReportForm();
	}

	@Override
	public ASC_SigningStatProfileReportForm getModel() {
		return m_objSigningStatProfileReportForm;
	}

	/**
	 * Returns "preload" on every path, including errors; success, no data or an invalid date are
	 * told apart only by session messages, session attributes and the form's doEnable flag.
	 */
	public String preload() throws Exception {
		m_objLogger.logDebug(this.getClass().getName() + "Report is loading...");

		// Passing false means no new session is created; the session is read later for "user" and
		// written with the filled report, so the caller is expected to already have one.
		HttpSession obj_session = request.getSession(false);
		String str_fromDate = request.getParameter("fromDate");
		String str_toDate = request.getParameter("toDate");
		SimpleDateFormat obj_sdf = new SimpleDateFormat("yyyy-MM-dd");

		try {
			// Parsing and then formatting again rewrites each date as yyyy-MM-dd, dropping any
			// text after the parsed prefix; a null or unparsable value throws, and the catch sets
			// an error message and leaves before any database work.
			obj_sdf.parse(str_fromDate);
			str_fromDate = obj_sdf.format(obj_sdf.parse(str_fromDate));
			obj_sdf.parse(str_toDate);
			str_toDate = obj_sdf.format(obj_sdf.parse(str_toDate));
		} catch (Exception ex) {
			m_objLogger.logException("Failed to generate report.Date parse exception", ex);
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "Invalid date format");
			return "preload";
		}

		// The normalized strings go back on the form, so the page shows the exact dates the
		// queries use.
		m_objSigningStatProfileReportForm.setFromDate(str_fromDate);
		m_objSigningStatProfileReportForm.setToDate(str_toDate);

		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();

		// Plain JDBC connection taken from the DAO's session; the finally block below clears and
		// closes that session whatever path is taken.
		Connection obj_jdbcConnection = obj_consoleDAO.getSession().connection();

		try {

			// Runs on this connection before any date-filtered query and is repeated later on the
			// connection passed to the report fill.
			changeDBDateFormat(obj_jdbcConnection);

			// Counters for total transactions
			Long obj_totalTrans = new Long(0);
			// Each family counter first holds the last per-profile sum read in its loop, then is
			// replaced by the family total boxed as a Long for the report parameters.
			Long obj_pdf = new Long(0);
			Long obj_pkcs = new Long(0);
			Long obj_xml = new Long(0);
			Long obj_sMime = new Long(0);
			Long obj_hash = new Long(0);

			// Query for total transactions
			String str_totalTran = "SELECT SUM(SigningServiceStats.totalRequests) AS totalTrans FROM SigningServiceStats";
			// The range runs from fromDate 00:00:00 through toDate 23:59:00 inclusive, with the
			// dates inserted into the SQL as quoted literals; every query in this method uses the
			// same bounds.
			str_totalTran += " where SigningServiceStats.requestDate >='" + str_fromDate + " 00:00:00'";
			str_totalTran += " and SigningServiceStats.requestDate <='" + str_toDate + " 23:59:00'";

			m_objLogger.logDebug("Executing the Query :" + str_totalTran);
			// Each query opens its own Statement, and the matching getStatement().close() after
			// reading closes it together with its ResultSet.
			ResultSet obj_rs = obj_jdbcConnection.createStatement().executeQuery(str_totalTran);

			// SUM over no matching rows returns one row holding SQL NULL, and getLong turns that
			// into 0, so an empty range yields a total of 0.
			if (obj_rs != null && obj_rs.next()) {
				obj_totalTrans = new Long(obj_rs.getLong("totalTrans"));
				m_objLogger.logDebug("Total transactions: " + obj_totalTrans.longValue());
			}
			obj_rs.getStatement().close();

			m_objLogger.logDebug("Query execution done.");

			// A zero total stops the report: a warning carrying the earliest recorded requestDate
			// is shown, the form is disabled, and no template is loaded.
			if (obj_totalTrans.equals("0") || obj_totalTrans == 0) {

				ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE",
						"adss.console.signing.service.stats.nodata",
						obj_consoleDAO
								.getMinRecordDateFromReportMsg(SigningServiceStats.class, "requestDate"));
				m_objSigningStatProfileReportForm.setDoEnable("disable");
				return "preload";
			} else {

				// Family totals are kept as int, and each per-profile Long is narrowed with
				// intValue before it is added.
				String str_pdfProfileId = "";
				int i_pdfTotalTransaction = 0;
				int i_xmlTotalTransaction = 0;
				int i_pkcsTotalTransaction = 0;
				int i_smimeTotalTransaction = 0;
				int i_hashTotalTransaction = 0;

				// Holds the profile ids of one family; it is replaced with a new list before each
				// later family so ids never carry over.
				List<String> list_signingProfiles = new ArrayList<>();

				// Get PDF Signing Profile's Ids
				String str_profileIdQuery = "select singPr.Id as pdfProfileId from SigningProfiles singPr";
				// Families are chosen by a LIKE prefix on SigningProfiles.Type; the alias
				// pdfProfileId is kept for every family's id query.
				str_profileIdQuery += " where singPr.Type like 'PDF_SIG%'";

				m_objLogger.logDebug("Executing the Query :" + str_profileIdQuery);
				obj_rs = obj_jdbcConnection.createStatement().executeQuery(str_profileIdQuery);

				if (obj_rs != null) {
					while (obj_rs.next()) {
						str_pdfProfileId = obj_rs.getString("pdfProfileId");
						list_signingProfiles.add(str_pdfProfileId);
					}
				}

				obj_rs.getStatement().close();
				m_objLogger.logDebug("PDF Profile Id Size: " + list_signingProfiles.size());

				m_objLogger.logDebug("Query execution done.");

				// Query for Total PDF
				for (int i = 0; i < list_signingProfiles.size(); i++) {

					String str_profileId = list_signingProfiles.get(i).toString();
					String str_TotalPDFQuery = null;

					str_TotalPDFQuery = "select SUM(SigningServiceStats.totalRequests) as totalPDF from SigningServiceStats";
					str_TotalPDFQuery += " where SigningServiceStats.requestDate >='" + str_fromDate
							+ " 00:00:00'";
					str_TotalPDFQuery += " and SigningServiceStats.requestDate <='" + str_toDate + " 23:59:00'";
					str_TotalPDFQuery += " and SigningServiceStats.ProfileId ='" + str_profileId + "'";

					obj_rs = obj_jdbcConnection.createStatement().executeQuery(str_TotalPDFQuery);

					// A profile with no rows in range still returns a NULL sum, which reads as 0,
					// so the previous profile's value is never added twice.
					if (obj_rs != null && obj_rs.next()) {
						obj_pdf = new Long(obj_rs.getLong("totalPDF"));
						m_objLogger.logDebug("Profile Id : " + str_profileId);
						m_objLogger.logDebug("Total transactions per profile : " + obj_pdf.longValue());
					}
					obj_rs.getStatement().close();

					i_pdfTotalTransaction += obj_pdf.intValue();
				}

				// The int sum is boxed back into the Long that becomes pdf_param.
				obj_pdf = new Long(i_pdfTotalTransaction);
				m_objLogger.logDebug("Total PDF Transactions : " + i_pdfTotalTransaction);

				// Get XML Signing Profile's Ids
				list_signingProfiles = new ArrayList<String>();
				// Same id query with an XML_SIG prefix; the XML totals go into xml_param.
				str_profileIdQuery = "select singPr.Id as pdfProfileId from SigningProfiles singPr";
				str_profileIdQuery += " where singPr.Type like 'XML_SIG%'";

				m_objLogger.logDebug("Executing the Query :" + str_profileIdQuery);
				obj_rs = obj_jdbcConnection.createStatement().executeQuery(str_profileIdQuery);

				if (obj_rs != null) {
					while (obj_rs.next()) {
						str_pdfProfileId = obj_rs.getString("pdfProfileId");
						list_signingProfiles.add(str_pdfProfileId);
					}
				}

				obj_rs.getStatement().close();
				m_objLogger.logDebug("XML Profile Id Size: " + list_signingProfiles.size());

				m_objLogger.logDebug("Query execution done.");

				// Query for Total XML
				for (int i = 0; i < list_signingProfiles.size(); i++) {

					String str_profileId = list_signingProfiles.get(i).toString();
					String str_TotalXMLQuery = null;

					str_TotalXMLQuery = "select SUM(SigningServiceStats.totalRequests) as totalXML from SigningServiceStats";
					str_TotalXMLQuery += " where SigningServiceStats.requestDate >='" + str_fromDate
							+ " 00:00:00'";
					str_TotalXMLQuery += " and SigningServiceStats.requestDate <='" + str_toDate + " 23:59:00'";
					str_TotalXMLQuery += " and SigningServiceStats.ProfileId ='" + str_profileId + "'";

					obj_rs = obj_jdbcConnection.createStatement().executeQuery(str_TotalXMLQuery);

					if (obj_rs != null && obj_rs.next()) {
						obj_xml = new Long(obj_rs.getLong("totalXML"));
						m_objLogger.logDebug("Total transactions: " + obj_xml.longValue());
					}
					obj_rs.getStatement().close();

					i_xmlTotalTransaction += obj_xml.intValue();

				}

				obj_xml = new Long(i_xmlTotalTransaction);
				m_objLogger.logDebug("Total XML  Transactions : " + i_xmlTotalTransaction);

				// Get PKCS #7 Signing Profile's Ids
				list_signingProfiles = new ArrayList<String>();
				str_profileIdQuery = "select singPr.Id as pdfProfileId from SigningProfiles singPr";
				// Types starting with FILE_SIG feed the pkcs counter and the pkcs_param report
				// value.
				str_profileIdQuery += " where singPr.Type like 'FILE_SIG%'";

				m_objLogger.logDebug("Executing the Query :" + str_profileIdQuery);
				obj_rs = obj_jdbcConnection.createStatement().executeQuery(str_profileIdQuery);

				if (obj_rs != null) {
					while (obj_rs.next()) {
						str_pdfProfileId = obj_rs.getString("pdfProfileId");
						list_signingProfiles.add(str_pdfProfileId);
					}
				}

				obj_rs.getStatement().close();
				m_objLogger.logDebug("File Profile Id Size: " + list_signingProfiles.size());

				m_objLogger.logDebug("Query execution done.");

				// Query for PKCS #7
				for (int i = 0; i < list_signingProfiles.size(); i++) {

					String str_profileId = list_signingProfiles.get(i).toString();
					String str_TotalPKCSQuery = null;

					str_TotalPKCSQuery = "select SUM(SigningServiceStats.totalRequests) as totalPKCS from SigningServiceStats";
					str_TotalPKCSQuery += " where SigningServiceStats.requestDate >='" + str_fromDate
							+ " 00:00:00'";
					str_TotalPKCSQuery += " and SigningServiceStats.requestDate <='" + str_toDate + " 23:59:00'";
					str_TotalPKCSQuery += " and SigningServiceStats.ProfileId ='" + str_profileId + "'";

					obj_rs = obj_jdbcConnection.createStatement().executeQuery(str_TotalPKCSQuery);

					if (obj_rs != null && obj_rs.next()) {
						obj_pkcs = new Long(obj_rs.getLong("totalPKCS"));
						m_objLogger.logDebug("Total transactions: " + obj_pkcs.longValue());
					}
					obj_rs.getStatement().close();

					i_pkcsTotalTransaction += obj_pkcs.intValue();
				}

				obj_pkcs = new Long(i_pkcsTotalTransaction);
				m_objLogger.logDebug("Total PKCS #7 Transactions : " + i_pkcsTotalTransaction);

				// Get S/MIME Signing Profile's Ids
				list_signingProfiles = new ArrayList<String>();
				str_profileIdQuery = "select singPr.Id as pdfProfileId from SigningProfiles singPr";
				// Types starting with SMIME feed sMime_param; unlike the earlier families, the id
				// query text is not logged.
				str_profileIdQuery += " where singPr.Type like 'SMIME%'";

				obj_rs = obj_jdbcConnection.createStatement().executeQuery(str_profileIdQuery);

				if (obj_rs != null) {
					while (obj_rs.next()) {
						str_pdfProfileId = obj_rs.getString("pdfProfileId");
						list_signingProfiles.add(str_pdfProfileId);
					}
				}

				obj_rs.getStatement().close();
				m_objLogger.logDebug("SMIME Profile Id Size: " + list_signingProfiles.size());

				// Query for S/MIME
				for (int i = 0; i < list_signingProfiles.size(); i++) {

					String str_profileId = list_signingProfiles.get(i).toString();
					String str_TotalSMIMEQuery = null;

					str_TotalSMIMEQuery = "select SUM(SigningServiceStats.totalRequests) as totalSMIME from SigningServiceStats";
					str_TotalSMIMEQuery += " where SigningServiceStats.requestDate >='" + str_fromDate
							+ " 00:00:00'";
					str_TotalSMIMEQuery += " and SigningServiceStats.requestDate <='" + str_toDate
							+ " 23:59:00'";
					str_TotalSMIMEQuery += " and SigningServiceStats.ProfileId ='" + str_profileId + "'";

					obj_rs = obj_jdbcConnection.createStatement().executeQuery(str_TotalSMIMEQuery);

					if (obj_rs != null && obj_rs.next()) {
						obj_sMime = new Long(obj_rs.getLong("totalSMIME"));
					}
					obj_rs.getStatement().close();

					i_smimeTotalTransaction += obj_sMime.intValue();
				}

				obj_sMime = new Long(i_smimeTotalTransaction);
				m_objLogger.logDebug("Total S/MIME Transactions : " + i_smimeTotalTransaction);

				// Get HASH Signing Profile's Ids
				list_signingProfiles = new ArrayList<String>();
				str_profileIdQuery = "select singPr.Id as pdfProfileId from SigningProfiles singPr";
				// Types starting with HASH feed hash_param; profiles whose Type matches none of
				// the five prefixes count toward totalTrans only.
				str_profileIdQuery += " where singPr.Type like 'HASH%'";

				obj_rs = obj_jdbcConnection.createStatement().executeQuery(str_profileIdQuery);

				if (obj_rs != null) {
					while (obj_rs.next()) {
						str_pdfProfileId = obj_rs.getString("pdfProfileId");
						list_signingProfiles.add(str_pdfProfileId);
					}
				}

				obj_rs.getStatement().close();
				m_objLogger.logDebug("Hash Profile Id Size: " + list_signingProfiles.size());

				// Query for HASH
				for (int i = 0; i < list_signingProfiles.size(); i++) {

					String str_profileId = list_signingProfiles.get(i).toString();
					String str_TotalHashQuery = null;

					str_TotalHashQuery = "select SUM(SigningServiceStats.totalRequests) as totalHash from SigningServiceStats";
					str_TotalHashQuery += " where SigningServiceStats.requestDate >='" + str_fromDate
							+ " 00:00:00'";
					str_TotalHashQuery += " and SigningServiceStats.requestDate <='" + str_toDate + " 23:59:00'";
					str_TotalHashQuery += " and SigningServiceStats.ProfileId ='" + str_profileId + "'";

					obj_rs = obj_jdbcConnection.createStatement().executeQuery(str_TotalHashQuery);

					if (obj_rs != null && obj_rs.next()) {
						obj_hash = new Long(obj_rs.getLong("totalHash"));
					}
					obj_rs.getStatement().close();

					i_hashTotalTransaction += obj_hash.intValue();
				}

				obj_hash = new Long(i_hashTotalTransaction);
				m_objLogger.logDebug("Total HASH Transactions : " + i_hashTotalTransaction);

				// String for Sub Report
				String str_subReportQuery = "select pl.Name as ProfileName,SUM(st.totalRequests) as total";
				str_subReportQuery += " from SigningServiceStats st,SigningProfiles pl";
				str_subReportQuery += " where pl.Id = st.ProfileId";
				str_subReportQuery += " and st.requestDate >='" + str_fromDate + " 00:00:00'";
				str_subReportQuery += " and st.requestDate <='" + str_toDate + " 23:59:00'";
				str_subReportQuery += " group by pl.Name";

				// The installation directory from the "system" settings is the base path for all
				// three jrxml templates and for SUBREPORT_DIR.
				Properties obj_prop = ASC_AdvancedSettings.get("system");
				String str_appPath = obj_prop.getProperty("ADSS_INSTALLATION_DIR");

				m_objLogger.logDebug("Compling jasper report.");

				// The stream is closed in the finally block right after the design is parsed,
				// whether or not loading succeeds.
				FileInputStream fis_mainFile = new FileInputStream(
						new File(str_appPath + "/console/reports/signing/Signing_Profile1.jrxml"));

				JasperDesign obj_design;
				try {
					obj_design = JRXmlLoader.load(fis_mainFile);
				} finally {
					fis_mainFile.close();
				}

				// The period header repeats the exact time bounds used in the queries.
				String str_header1 = "From: " + str_fromDate + " 00:00:00  To: " + str_toDate + " 23:59:00";

				// JasperReports matches these keys by name to the parameters declared in the
				// templates, so renaming a key here requires the same change in the jrxml files.
				Map parameters = new HashMap();

				parameters.put("WARN_MESSAGE", "");
				parameters.put("ReportTitle", "Signing Stats Profile Report");
				parameters.put("ProducedAt", ASC_Util.composeDateWithoutMilliNew());
				parameters.put("ReportPeriod", str_header1);
				parameters.put("ServerFName", obj_consoleDAO.getGlobalSetting("ADSS_FRIENDLY_NAME"));
				// The operator name comes from the session's "user" attribute.
				parameters.put("ServerOperator", (String) obj_session.getAttribute("user"));
				parameters.put("SUBREPORT_DIR", str_appPath + "/console/reports/signing/");

				// A connection is taken again from the DAO session and given the same date-format
				// setup, because the fill runs the main report's own query and its subreports on
				// it.
				obj_jdbcConnection = obj_consoleDAO.getSession().connection();
				changeDBDateFormat(obj_jdbcConnection);

				// Compile main report which will fill other two sub reports
				JasperReport obj_mainJasperReport = JasperCompileManager.compileReport(obj_design);

				// Load Sub Report 1
				JasperDesign obj_subDesign1 = JRXmlLoader
						.load(str_appPath + "/console/reports/signing/Signing_Profile2.jrxml");

				// The six totals computed above reach the report only through these Long
				// parameters.
				parameters.put("totalTrans", obj_totalTrans);
				parameters.put("pdf_param", obj_pdf);
				parameters.put("xml_param", obj_xml);
				parameters.put("pkcs_param", obj_pkcs);
				parameters.put("sMime_param", obj_sMime);
				parameters.put("hash_param", obj_hash);

				// Compile Sub Report 1
				JasperReport obj_subJasperReport1 = JasperCompileManager.compileReport(obj_subDesign1);

				parameters.put("sub_report_1", obj_subJasperReport1);

				// Load Sub Report 2
				JasperDesign obj_subDesign2 = JRXmlLoader
						.load(str_appPath + "/console/reports/signing/Signing_Profile3.jrxml");

				// Subreport 2's template query is replaced with the grouped per-name query,
				// because the date bounds are known only at request time.
				JRDesignQuery obj_subJRDesignQuery2 = new JRDesignQuery();
				obj_subJRDesignQuery2.setText(str_subReportQuery);
				obj_subDesign2.setQuery(obj_subJRDesignQuery2);

				// Compile Sub Report 2
				JasperReport obj_subJasperReport2 = JasperCompileManager.compileReport(obj_subDesign2);
				parameters.put("sub_report_2", obj_subJasperReport2);

				// Filling runs the main query and the subreports through the given connection and
				// resolves every parameter from the map.
				JasperPrint obj_mainJasperPrint = JasperFillManager.fillReport(obj_mainJasperReport, parameters,
						obj_jdbcConnection);

				// exportTarget later reads the filled report from this same session key to produce
				// the PDF.
				obj_session.removeAttribute("SingingStatProfile");
				obj_session.setAttribute("SingingStatProfile", obj_mainJasperPrint);

				// The HTML copy always goes to one fixed file under the web application root, so
				// each run overwrites the previous one.
				String str_reportPath = ServletActionContext.getServletContext().getRealPath("/")
						+"/signing/report/temp_reports/signing_profile_report.html";

				exportHtmlReport(obj_mainJasperPrint, str_reportPath);

				m_objLogger.logDebug(this.getClass().getName() + " Report compiled. Forwarding to page");

			}
		} catch (Exception e) {

			m_objLogger.logException("Exception occured while fetching profile statitics report", e);
			return "preload";

		} finally {
			// Runs on every path after the connection was taken, including the zero-data return,
			// and releases the DAO session both connections came from.
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}

		return "preload";

	}

	/**
	 * Builds one map per profile id found in the stats, holding its name, total, successful and
	 * failed request sums for the range, and returns "detailView" except on an invalid date.
	 */
	public String detail() throws Exception {

		// The DAO session opens before date validation, and the finally block still closes it when
		// the invalid-date branch returns.
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		Connection obj_connection = obj_consoleDAO.getSession().connection();
		String str_fromDate = request.getParameter("fromDate");
		String str_toDate = request.getParameter("toDate");

		try {
			SimpleDateFormat obj_sdf = new SimpleDateFormat("yyyy-MM-dd");
			try {
				obj_sdf.parse(str_fromDate);
				str_fromDate = obj_sdf.format(obj_sdf.parse(str_fromDate));
				obj_sdf.parse(str_toDate);
				str_toDate = obj_sdf.format(obj_sdf.parse(str_toDate));
			} catch (Exception ex) {
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "Invalid date format");
				return "preload";
			}

			m_objSigningStatProfileReportForm.setFromDate(str_fromDate);
			m_objSigningStatProfileReportForm.setToDate(str_toDate);

			// Lists every profile id present in the stats regardless of date; the date range is
			// applied only in the sum queries below.
			String str_clientProfileReportQuery = "select distinct(stat.profileId) from SigningServiceStats stat";
			List obj_statsList = new ArrayList();

			changeDBDateFormat(obj_connection);

			obj_statsList = obj_consoleDAO.loadByQuery(str_clientProfileReportQuery);
			List<HashMap> obj_spList = new ArrayList<HashMap>();
			// Set to 1 when at least one profile has a positive total in the range; it decides
			// whether the list is published.
			int i_flageNoRecord = 0;

			// When the stats hold no profile ids at all, neither branch below runs and the
			// session's profileList is left as it was.
			if (obj_statsList != null && obj_statsList.size() > 0) {

				m_objLogger.logDebug("Distinct Profile ID : " + obj_statsList.size());
				for (int i = 0; i < obj_statsList.size(); i++) {

					HashMap obj_data = new HashMap();
					List obj_signingProfilesList = new ArrayList();

					// Null ids are skipped, so they get no row in the list.
					if (obj_statsList.get(i) != null && obj_statsList.get(i) != "") {

						str_clientProfileReportQuery = "select sp.name from SigningProfile sp where sp.id ='"
								+ obj_statsList.get(i) + "'";
						obj_signingProfilesList = obj_consoleDAO.loadByQuery(str_clientProfileReportQuery);
						if (obj_signingProfilesList != null && obj_signingProfilesList.size() > 0)
							obj_data.put("profileName", obj_signingProfilesList.get(0));
						else
							obj_data.put("profileName", "No Name");

						// Get Total Transactions for profile
						obj_signingProfilesList = new ArrayList();
						// A profile with no rows in range gets a null sum, which is stored as the
						// String "0" instead of a number.
						str_clientProfileReportQuery = " select SUM(stat.totalRequests) from SigningServiceStats stat where stat.profileId ='"
								+ obj_statsList.get(i) + "'";
						str_clientProfileReportQuery += " and stat.requestDate >='" + str_fromDate + " 00:00:00'";
						str_clientProfileReportQuery += " and stat.requestDate <='" + str_toDate + " 23:59:00'";
						obj_signingProfilesList = obj_consoleDAO.loadByQuery(str_clientProfileReportQuery);

						if (obj_signingProfilesList != null && obj_signingProfilesList.get(0) != null)
							obj_data.put("totalTran", obj_signingProfilesList.get(0));
						else
							obj_data.put("totalTran", "0");

						// Get Successful for profile
						obj_signingProfilesList = new ArrayList();
						str_clientProfileReportQuery = " select SUM(stat.totalRequests) from SigningServiceStats stat where stat.profileId ='"
								+ obj_statsList.get(i) + "'";
						// Only rows with requestStatus SUCCESS count here, and only FAILED in the
						// next query; rows with any other status appear only in the total.
						str_clientProfileReportQuery += " and (stat.requestStatus ='SUCCESS')";
						str_clientProfileReportQuery += " and stat.requestDate >='" + str_fromDate + " 00:00:00'";
						str_clientProfileReportQuery += " and stat.requestDate <='" + str_toDate + " 23:59:00'";
						obj_signingProfilesList = obj_consoleDAO.loadByQuery(str_clientProfileReportQuery);

						if (obj_signingProfilesList != null && obj_signingProfilesList.get(0) != null)
							obj_data.put("successTrans", obj_signingProfilesList.get(0));
						else
							obj_data.put("successTrans", "0");

						// Get Failed for profile
						obj_signingProfilesList = new ArrayList();
						str_clientProfileReportQuery = " select SUM(stat.totalRequests) from SigningServiceStats stat where stat.profileId ='"
								+ obj_statsList.get(i) + "'";
						str_clientProfileReportQuery += " and (stat.requestStatus ='FAILED')";
						str_clientProfileReportQuery += " and stat.requestDate >='" + str_fromDate + " 00:00:00'";
						str_clientProfileReportQuery += " and stat.requestDate <='" + str_toDate + " 23:59:00'";
						obj_signingProfilesList = obj_consoleDAO.loadByQuery(str_clientProfileReportQuery);

						if (obj_signingProfilesList != null && obj_signingProfilesList.get(0) != null)
							obj_data.put("failTrans", obj_signingProfilesList.get(0));
						else
							obj_data.put("failTrans", "0");

						// Each map carries the four keys that exportDetail lists as its column
						// keys.
						obj_spList.add(obj_data);

					}

				}

				// Checks the collected rows to find whether any profile had requests in the range.
				Iterator itr_tsaProfileList = obj_spList.iterator();
				while (itr_tsaProfileList.hasNext()) {
					Map obj_signingProfile = new HashMap();
					obj_signingProfile = (Map) itr_tsaProfileList.next();

					// Profiles without transactions in the period hold the string "0"
					Object obj_total = obj_signingProfile.getOrDefault("totalTran", "0");
					// Only Long totals count; the String "0" fallback or any other type is treated
					// as 0, and a Long is narrowed to int before the test.
					Integer obj_trans = obj_total instanceof Long ? ((Long) obj_total).intValue() : 0;

					if (obj_trans > 0)
						i_flageNoRecord = 1;

					m_objLogger.logDebug("Transaction Exist " + obj_trans);
				}

				HttpSession obj_session = request.getSession(false);

				// The list is published only if some profile had a positive total; otherwise it is
				// removed, a warning with the earliest recorded date is set, and the form is
				// disabled.
				if (i_flageNoRecord != 0) {
					obj_session.removeAttribute("profileList");
					obj_session.setAttribute("profileList", obj_spList);
				} else {
					obj_session.removeAttribute("profileList");
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE",
							"adss.console.signing.service.stats.nodata",
							obj_consoleDAO.getMinRecordDateFromReportMsg(SigningServiceStats.class, "requestDate"));
					m_objSigningStatProfileReportForm.setDoEnable("disable");
				}

			}
		} catch (Exception e) {

			m_objLogger.logException("Exception occured while fetching detail statitics report", e);
			// Removing the list on failure means a later exportDetail writes no data rows.
			request.getSession(false).removeAttribute("profileList");

		} finally {

			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}
		return "detailView";
	}

	/**
	 * Writes the profile rows stored by detail to a CSV file and records the download details in
	 * the session.
	 */
	public String exportDetail() throws Exception {

		HttpSession obj_session = request.getSession(false);
		List<HashMap> list_certUsageData = new ArrayList<HashMap>();

		// Reads the list that detail stored; it is null if detail never stored one in this session
		// or removed it.
		list_certUsageData = (ArrayList<HashMap>) obj_session.getAttribute("profileList");

		// The session id in the file name keeps exports from different sessions in separate files.
		String str_filePath = ServletActionContext.getServletContext().getRealPath("/")
				+ "/signing/report/temp_reports/signingProfileDetailReport_" + obj_session.getId() + ".csv";

		String str_pageHeaders = "Signing Profile Name,Total Transactions,Total Successful,Total Failed";
		// The map keys are given in the same order as the column headers, so each column reads the
		// map entry with the matching key.
		String str_mapHeaders = "profileName,totalTran,successTrans,failTrans";
		ASC_DataExporter obj_dataExporter = new ASC_DataExporter(str_filePath, null, str_pageHeaders, ASC_DataExporter.HASH_MAP,
				str_mapHeaders);

		obj_dataExporter.setLogger(m_objLogger);

		// With no list or an empty one, no data rows are added, but the exporter is still
		// completed and the download is still set up.
		if (list_certUsageData != null && list_certUsageData.size() > 0)
			obj_dataExporter.addData(list_certUsageData);

		obj_dataExporter.notifyComplete();

		String str_fileName = "SigningProfileStatsDetailReport_" + ASC_Util.composeDateForFileName();
		// "fileData" pairs with a file path in "file", whereas exportTarget uses "memoryData" with
		// a byte array.
		obj_session.setAttribute("dataType", "fileData");
		obj_session.setAttribute("file", str_filePath);
		obj_session.setAttribute("fileName", str_fileName + ".csv");

		// An audit entry naming the report and the session user is written on every call, even
		// when no data rows were added.
		logAuditEventExportReportInfo("Signing Profile Stats Detail report", (String) obj_session.getAttribute("user"),
				"ADSS.Module.SIGNING_SERVICE", "ADSS.SubModule.SIGNING_SERVICE.REPORTS");

		return "exportReport";
	}

	/**
	 * Turns the report stored by preload into an in-memory PDF download, or shows a warning when
	 * none is stored.
	 */
	public String exportTarget() throws Exception {
		HttpSession obj_session = request.getSession(false);
		JasperPrint obj_targetJasperPrint = (JasperPrint) obj_session.getAttribute("SingingStatProfile");

		if (null != obj_targetJasperPrint) {
			m_objLogger.logDebug("Exporting Stats report");
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			// The whole PDF is built in memory before it is stored, so its size is bounded by
			// available heap.
			JasperExportManager.exportReportToPdfStream(obj_targetJasperPrint, baos);

			String str_fileName = "SigningStatsProfileReport_" + ASC_Util.composeDateForFileName();

			obj_session.setAttribute("dataType", "memoryData");
			// The PDF bytes are kept in the session under "file" for the download step, together
			// with the file name set next.
			obj_session.setAttribute("file", baos.toByteArray());
			obj_session.setAttribute("fileName", str_fileName + ".pdf");
			
			if(baos != null){
				baos.close();
			}

			logAuditEventExportReportInfo("Signing Profile Stats report", (String) obj_session.getAttribute("user"),
					"ADSS.Module.SIGNING_SERVICE", "ADSS.SubModule.SIGNING_SERVICE.REPORTS");

			return "exportReport";
		}

		// Reached when preload has not stored a filled report in this session, for example after
		// no data, an invalid date or a failure.
		m_objLogger.logInfo("No record found to export Service report");

		ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "adss.console.report.norecord.pdf");
		return "preload";

	}

}

/*
 * Produces OCSP target statistics for a requested date range, either as a compiled JasperReports
 * document or as count rows per CA, and exports each one as a download. preload checks the dates
 * and a DAO total. It then compiles a main design and two subreport designs with SQL over
 * OcspServiceStats, fills the main report on the DAO's JDBC connection and keeps the resulting
 * JasperPrint in the HTTP session. detail merges the counts for each status into one row per CA
 * and stores the rows and a header in the session. exportTarget and exportDetail only read those
 * session attributes, so each must follow its builder in the same session.
 */
package com.dalvovia.adss.console.ocsp.report;

import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_DataExporter;
import com.dalvovia.adss.console.ocsp.dao.ASC_ConsoleDAO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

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

public class ASC_OcspTargetStatReportAction extends ASC_CommonAction
{
	/**
	 * Per-instance logger used for the debug traces of counts and CA names and for the export
	 * messages.
	 */
	ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());
	/**
	 * Message key shown as a warning when the dates fail to parse, when the range has no
	 * transactions, and when there are no rows to export.
	 */
	private static final String NO_RECORDS_FOUND = "adss.console.ocsp.service.norecord";

	/**
	 * Form created once per action instance in the constructor and exposed through getModel; every
	 * action method writes its dates, enable flag or total into it.
	 */
	private ASC_OcspTargetStatReportForm obj_targetStatReportForm = null;

	private static final long serialVersionUID = 486590303952458980L;

	public ASC_OcspTargetStatReportAction()
	{
		obj_targetStatReportForm = new ASC_OcspTargetStatReportForm();
	}

	public ASC_OcspTargetStatReportForm getModel()
	{
		return obj_targetStatReportForm;
	}

	// The dates are concatenated into report SQL, so the whole text must be a date
	private static void parseWholeDate(SimpleDateFormat obj_dateFormat, String str_date) throws ParseException
	{
		// Parsing from position 0 and then requiring the index to equal the length rejects
		// trailing text: for a ten-character date followed by extra characters, the index stops at
		// 10 while the length is larger, so the method throws. SimpleDateFormat is lenient by
		// default, so out-of-range month or day values roll over instead of failing.
		ParsePosition obj_position = new ParsePosition(0);
		if (obj_dateFormat.parse(str_date, obj_position) == null || obj_position.getIndex() != str_date.length())
			throw new ParseException(str_date, obj_position.getErrorIndex());
	}

	public String preload() throws Exception
	{
		// getSession(false) returns null rather than creating a session, so this method, like the
		// others, expects an existing session for the attribute reads and writes below.
		HttpSession obj_session = request.getSession(false);

		String str_fromDate = request.getParameter("fromDate");
		String str_toDate = request.getParameter("toDate");

		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();

		try
		{
			// Both dates must match yyyy-MM-dd in full; any exception from either check ends the
			// request with the no-records warning and the "preload" result before any query runs,
			// and the finally block still clears and closes the DAO session.
			SimpleDateFormat obj_dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			try
			{
				parseWholeDate(obj_dateFormat, str_fromDate);
				parseWholeDate(obj_dateFormat, str_toDate);
			} catch (Exception ex)
			{
				ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE",
						ASC_OcspTargetStatReportAction.NO_RECORDS_FOUND);
				return "preload";
			}

			// Dates are stored on the form only after they parse, so the view echoes back only
			// checked values.
			obj_targetStatReportForm.setFromDate(str_fromDate);
			obj_targetStatReportForm.setToDate(str_toDate);

			// Starts at zero so that an empty or null criteria list counts as no transactions.
			Long obj_totalTrans = 0L;

			// The DAO receives the to-date before the from-date, each with a midnight time
			// appended; only the first element of the result is read and cast to Long as the
			// total.
			List list_totalTranscriteria = obj_consoleDAO.getOCSPStatCriteria(str_toDate + " 00:00:00",
					str_fromDate + " 00:00:00", "", "", "", false);
			if (!ASC_Util.isNullorEmpty(list_totalTranscriteria))
			{
				Iterator itr_totalTrans = list_totalTranscriteria.iterator();
				if (itr_totalTrans.hasNext())
					obj_totalTrans = (Long) itr_totalTrans.next();

				m_objLogger.logDebug("Total transactions: " + obj_totalTrans);
			}

			Connection obj_jdbcConnection = obj_consoleDAO.getSession().connection();
			changeDBDateFormat(obj_jdbcConnection);

			// A null or non-positive total clears both stored reports from the session and
			// disables the view's export, so no report from an earlier range stays available; for
			// example, a total of 0 returns here without compiling any design.
			if (obj_totalTrans == null || obj_totalTrans <= 0)
			{
				obj_session.removeAttribute("ocsp_usage_report");
				obj_session.removeAttribute("ocsp_target_stat_report");
				obj_targetStatReportForm.setDoEnable("disable");

				ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE",
						ASC_OcspTargetStatReportAction.NO_RECORDS_FOUND);
				return "preload";
			}

			// Sums TotalRequests over the range; both bounds carry 00:00:00, so rows stamped later
			// on the to-date fall outside, and a range whose from and to are equal matches only
			// rows stamped exactly at midnight.
			String str_targetReportQuery = "SELECT SUM(ocspStats.TotalRequests)AS TotalDetail FROM";
			str_targetReportQuery += " OcspServiceStats ocspStats ";
			str_targetReportQuery += " WHERE ocspStats.RequestDate >= '" + str_fromDate
					+ " 00:00:00' AND ocspStats.RequestDate <= '" + str_toDate + " 00:00:00'";
			JasperPrint jasperPrint = null;

			// Report designs are read from console/reports/ocsp under the ADSS_INSTALLATION_DIR
			// system setting, and the same directory is passed to the report as SUBREPORT_DIR.
			Properties obj_prop = ASC_AdvancedSettings.get("system");
			String str_appPath = obj_prop.getProperty("ADSS_INSTALLATION_DIR");

			JasperDesign obj_design;
			// try-with-resources closes the stream once the main design is loaded; the two
			// subreport designs below are loaded by path instead.
			try (InputStream input = new FileInputStream(
					new File(str_appPath + "/console/reports/ocsp/ocsp_target_main.jrxml")))
			{
				obj_design = JRXmlLoader.load(input);
			}
			JRDesignQuery obj_targetJRDesignQuery = new JRDesignQuery();

			// The query set here replaces any query the .jrxml carries, so the design supplies the
			// layout and this method supplies the SQL.
			obj_targetJRDesignQuery.setText(str_targetReportQuery);
			obj_design.setQuery(obj_targetJRDesignQuery);

			JasperReport report = JasperCompileManager.compileReport(obj_design);
			String str_header1 = "From: " + str_fromDate + "   To: " + str_toDate;
			// JasperReports matches these keys by name against the parameters the designs declare;
			// WARN_MESSAGE is sent empty and ServerOperator comes from the session "user"
			// attribute.
			Map parameters = new HashMap();

			parameters.put("WARN_MESSAGE", "");

			parameters.put("ReportTitle", "OCSP Target Statistical Report");
			parameters.put("ProducedAt", ASC_Util.composeDateWithoutMilliNew());
			parameters.put("ReportPeriod", str_header1);
			parameters.put("ServerFName", obj_consoleDAO.getGlobalSetting("ADSS_FRIENDLY_NAME"));
			parameters.put("ServerOperator", (String) obj_session.getAttribute("user"));
			parameters.put("SUBREPORT_DIR", str_appPath + "/console/reports/ocsp/");

			JasperDesign obj_design1 = JRXmlLoader
					.load(str_appPath + "/console/reports/ocsp/ocsp_target_report.jrxml");

			// The first subreport sums only rows with CaType 'LOCAL' over the same range; it is
			// compiled here and passed as a JasperReport object under sub_report_1.
			String str_targetSubQuery1 = "SELECT SUM(ocspStats.TotalRequests)AS TotalResp FROM";
			str_targetSubQuery1 += " OcspServiceStats ocspStats ";
			str_targetSubQuery1 += " WHERE ocspStats.CaType = 'LOCAL' AND ocspStats.RequestDate >= '" + str_fromDate
					+ " 00:00:00' AND ocspStats.RequestDate <= '" + str_toDate + " 00:00:00'";

			JRDesignQuery obj_subJRDesignQuery1 = new JRDesignQuery();

			obj_subJRDesignQuery1.setText(str_targetSubQuery1);
			obj_design1.setQuery(obj_subJRDesignQuery1);

			JasperReport report1 = JasperCompileManager.compileReport(obj_design1);
			parameters.put("sub_report_1", report1);

			JasperDesign obj_design2 = JRXmlLoader
					.load(str_appPath + "/console/reports/ocsp/ocsp_target_chart.jrxml");

			// The chart subreport groups totals by CA id, and COALESCE labels the null-id group
			// 'Foreign CAs', the same label that detail uses.
			String str_targetSubQuery2 = "SELECT SUM(ocspStats.TotalRequests)AS TranCount,COALESCE(ocspStats.CertificationAuthorityId, 'Foreign CAs') AS AuthorityId FROM";
			str_targetSubQuery2 += " OcspServiceStats ocspStats";
			str_targetSubQuery2 += " WHERE ocspStats.RequestDate >= '" + str_fromDate
					+ " 00:00:00' AND ocspStats.RequestDate <= '" + str_toDate + " 00:00:00'";
			str_targetSubQuery2 += " GROUP BY ocspStats.CertificationAuthorityId";

			JRDesignQuery obj_subJRDesignQuery2 = new JRDesignQuery();

			obj_subJRDesignQuery2.setText(str_targetSubQuery2);
			obj_design2.setQuery(obj_subJRDesignQuery2);

			JasperReport report2 = JasperCompileManager.compileReport(obj_design2);
			parameters.put("sub_report_2", report2);

			// The connection is fetched again and passed through changeDBDateFormat right before
			// the fill, because the fill runs the report queries on this connection.
			obj_jdbcConnection = obj_consoleDAO.getSession().connection();
			changeDBDateFormat(obj_jdbcConnection);

			// Filling happens while the DAO session is open; the finally block closes it only
			// after the fill and the HTML export finish.
			jasperPrint = JasperFillManager.fillReport(report, parameters, obj_jdbcConnection);
			// Other OCSP report attributes are removed before the new print is stored under
			// ocsp_target_stat_report, which is the key exportTarget reads.
			obj_session.removeAttribute("ocspMain_report");
			obj_session.removeAttribute("ocsp_target_stat_report");
			obj_session.removeAttribute("ocsp_usage_report");
			obj_session.setAttribute("ocsp_target_stat_report", jasperPrint);

			// The HTML copy uses one fixed file name under the web application's temp_reports
			// directory, shared by every request.
			String str_reportPath = ServletActionContext.getServletContext().getRealPath("/")
					+ "/ocsp/report/temp_reports/ocspTarget.html";
			exportHtmlReport(jasperPrint, str_reportPath);
		} catch (Exception e)
		{
			throw e;
		} finally
		{
			// cleaning up
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}
		return "preload";
	}

	public String detail() throws Exception
	{
		HttpSession obj_session = request.getSession(false);

		// Dates are taken as given and passed to the DAO with a midnight time appended.
		String str_fromDate = request.getParameter("fromDate");
		String str_toDate = request.getParameter("toDate");

		obj_targetStatReportForm.setFromDate(str_fromDate);
		obj_targetStatReportForm.setToDate(str_toDate);

		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		List list_authorityId, list_goodCounts, list_revokedCounts, list_unknownCounts;

		try
		{
			String str_fromDateAndTime = str_fromDate + " 00:00:00";
			String str_toDateAndTime = str_toDate + " 00:00:00";

			// Per the casts below, the call with the last flag true yields CA names as strings,
			// and the "good", "revoked" and "unknown" calls yield Object[] rows of a name and a
			// Long count.
			list_authorityId = obj_consoleDAO.getOCSPStatCriteria(str_toDateAndTime, str_fromDateAndTime, "", "",
					"detail", true);
			list_goodCounts = obj_consoleDAO.getOCSPStatCriteria(str_toDateAndTime, str_fromDateAndTime, "good", "",
					"detail", false);
			list_revokedCounts = obj_consoleDAO.getOCSPStatCriteria(str_toDateAndTime, str_fromDateAndTime, "revoked",
					"", "detail", false);
			list_unknownCounts = obj_consoleDAO.getOCSPStatCriteria(str_toDateAndTime, str_fromDateAndTime, "unknown",
					"", "detail", false);

			changeDBDateFormat(obj_consoleDAO.getSession().connection());

			ArrayList obj_vTargetList = new ArrayList();
			ArrayList list_statusInfo = new ArrayList();

			int i_totalTrans = 0;
			// Rows are built only when at least one CA name came back; otherwise list_statusInfo
			// stays empty and the view is disabled below.
			if (list_authorityId != null && list_authorityId.size() > 0)
			{
				Iterator obj_targetList = list_authorityId.iterator();
				while (obj_targetList.hasNext())
				{
					String str_target = (String) obj_targetList.next();
					m_objLogger.logDebug("Target CA Name : " + str_target);
					obj_vTargetList.add(str_target);
				}

				// Each status list becomes a map from CA name to a count string, so a CA missing
				// from a status list can default to "0" during the merge. intValue narrows each
				// Long, which wraps values above Integer.MAX_VALUE.
				HashMap obj_goodCounts = new HashMap();
				Iterator obj_goodCount = list_goodCounts.iterator();
				while (obj_goodCount.hasNext())
				{
					Object[] obj_goodStatus = (Object[]) obj_goodCount.next();
					String str_targetName = (String) obj_goodStatus[0];
					Integer obj_count = ((Long) obj_goodStatus[1]).intValue();
					String str_statusCount = "" + obj_count;
					m_objLogger.logDebug(
							"Target CA Name : " + str_targetName + " AND Good Status: " + str_statusCount);
					obj_goodCounts.put(str_targetName, str_statusCount);
				}

				HashMap obj_revokedCounts = new HashMap();
				Iterator obj_revokedCount = list_revokedCounts.iterator();
				while (obj_revokedCount.hasNext())
				{
					Object[] obj_revokedStatus = (Object[]) obj_revokedCount.next();
					String str_targetName = (String) obj_revokedStatus[0];
					Integer obj_count = ((Long) obj_revokedStatus[1]).intValue();
					String str_statusCount = "" + obj_count;
					m_objLogger.logDebug(
							"Target CA Name : " + str_targetName + " AND Revoked Status: " + str_statusCount);
					obj_revokedCounts.put(str_targetName, str_statusCount);
				}

				HashMap obj_unknownCounts = new HashMap();
				Iterator obj_unknownCount = list_unknownCounts.iterator();
				while (obj_unknownCount.hasNext())
				{
					Object[] obj_unknownStatus = (Object[]) obj_unknownCount.next();
					String str_targetName = (String) obj_unknownStatus[0];
					Integer obj_count = ((Long) obj_unknownStatus[1]).intValue();
					String str_statusCount = "" + obj_count;
					m_objLogger.logDebug(
							"Target CA Name : " + str_targetName + " AND Unknown Status: " + str_statusCount);
					obj_unknownCounts.put(str_targetName, str_statusCount);
				}

				// For each CA, TotalSuccessful is good + revoked + unknown; for example, good "5",
				// revoked "2" and no unknown entry give 5 + 2 + 0 = 7, which is also added to
				// i_totalTrans.
				for (int i = 0; i < obj_vTargetList.size(); i++)
				{
					HashMap obj_hashMap = new HashMap();
					String str_targetCAs = (String) obj_vTargetList.get(i);
					String str_goodCount = "0";
					if (obj_goodCounts.get(str_targetCAs) != null)
						str_goodCount = (String) obj_goodCounts.get(str_targetCAs);
					String str_revokedCount = "0";
					if (obj_revokedCounts.get(str_targetCAs) != null)
						str_revokedCount = (String) obj_revokedCounts.get(str_targetCAs);
					String str_unknownCount = "0";
					if (obj_unknownCounts.get(str_targetCAs) != null)
						str_unknownCount = (String) obj_unknownCounts.get(str_targetCAs);

					int i_totalSuccess = Integer.parseInt(str_goodCount) + Integer.parseInt(str_revokedCount)
							+ Integer.parseInt(str_unknownCount);

					String str_successCount = "" + i_totalSuccess;

					i_totalTrans += i_totalSuccess;

					// Normalisation happens after the map lookups, so counts are found under the
					// raw key (HashMap allows null), and only the displayed label becomes "Foreign
					// CAs" for a null, "null" or empty name.
					if (str_targetCAs != null)
					{
						if (str_targetCAs.equalsIgnoreCase("null") || str_targetCAs.equals(""))
						{
							str_targetCAs = "Foreign CAs";
						}
					} else
					{
						str_targetCAs = "Foreign CAs";
					}

					// These keys must match str_mapHeaders in exportDetail, which reads each row
					// by these names.
					obj_hashMap.put("TargetCA", str_targetCAs);
					obj_hashMap.put("TotalSuccessful", str_successCount);
					obj_hashMap.put("TotalGood", str_goodCount);
					obj_hashMap.put("TotalRevoked", str_revokedCount);
					obj_hashMap.put("TotalUnknown", str_unknownCount);
					list_statusInfo.add(obj_hashMap);
					String str_test = str_targetCAs + " = " + str_successCount + " : " + str_goodCount + " : "
							+ str_revokedCount + " : " + str_unknownCount;
					m_objLogger.logDebug("Value is as(" + i + ") : " + str_test);
				}
			}

			// The total and "enable" are set only when rows exist; an empty result disables the
			// view and removes the stored rows, so a later exportDetail finds nothing.
			if (list_statusInfo.size() > 0)
			{
				obj_targetStatReportForm.setTotalTrans(i_totalTrans);
				obj_targetStatReportForm.setDoEnable("enable");
				obj_session.removeAttribute("ocsp_Target");
				obj_session.setAttribute("ocsp_Target", list_statusInfo);
			} else
			{
				obj_targetStatReportForm.setDoEnable("disable");
				obj_session.removeAttribute("ocsp_Target");
			}

			// The header properties go into the session next to the rows and are passed to the CSV
			// exporter by exportDetail; they are stored even when no rows exist.
			Properties obj_reportHeader = new Properties();
			obj_reportHeader.put("From", obj_targetStatReportForm.getFromDate());
			obj_reportHeader.put("To", obj_targetStatReportForm.getToDate());
			obj_reportHeader.put("Total Transactions for all CAs", "" + obj_targetStatReportForm.getTotalTrans());
			obj_session.removeAttribute("reportHeader");
			obj_session.setAttribute("reportHeader", obj_reportHeader);
		} catch (Exception e)
		{
			throw e;
		} finally
		{
			// cleaning up the opened session
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}
		return ASC_OcspTargetStatReportForm.DETAIL;
	}

	public String exportTarget() throws Exception
	{
		HttpSession obj_session = request.getSession(false);
		ByteArrayOutputStream baos;
		// Reads the print stored by preload; if preload has not stored one in this session,
		// nothing is exported, but the same EXPORT_REPORT result is returned.
		JasperPrint obj_targetJasperPrint = (JasperPrint) obj_session.getAttribute("ocsp_target_stat_report");
		if (obj_targetJasperPrint != null)
		{
			m_objLogger.logDebug("Exporting OCSP Service report");
			baos = new ByteArrayOutputStream();
			// The PDF is built in memory and handed on through the session as bytes with dataType
			// "memoryData", whereas exportDetail passes a file path with "fileData".
			JasperExportManager.exportReportToPdfStream(obj_targetJasperPrint, baos);
			String str_fileName = "OCSPTargetStatsReport_" + ASC_Util.composeDateForFileName();
			obj_session.setAttribute("dataType", "memoryData");
			obj_session.setAttribute("file", baos.toByteArray());
			obj_session.setAttribute("fileName", str_fileName + ".pdf");
			baos.close();

			// The audit event is recorded only on the branch that actually exported a report.
			logAuditEventExportReportInfo("OCSP Target Stats Report", (String) obj_session.getAttribute("user"),
					"ADSS.Module.OCSP_SERVICE",
					"ADSS.SubModule.OCSP_SERVICE.REPORTS");

		} else
		{
			m_objLogger.logInfo("No record found to export OCSP Target report");
		}

		return ASC_OcspTargetStatReportForm.EXPORT_REPORT;
	}

	public String exportDetail() throws Exception
	{
		HttpSession obj_session = request.getSession(false);
		Properties obj_reportHeader = (Properties) obj_session.getAttribute("reportHeader");

		// Rows are read under the form's OCSP_TARGET_KEY_LIST key and the header under
		// "reportHeader", the latter written by detail.
		ArrayList list_statusInfo = (ArrayList) obj_session
				.getAttribute(ASC_OcspTargetStatReportForm.OCSP_TARGET_KEY_LIST);
		// With no rows, the method returns to the detail result with the no-records warning
		// instead of writing an empty CSV.
		if ((list_statusInfo == null) || (list_statusInfo.isEmpty()))
		{
			obj_targetStatReportForm.setDoEnable("disable");
			obj_session.removeAttribute("ocsp_cert_usage");
			ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE",
					ASC_OcspTargetStatReportAction.NO_RECORDS_FOUND);
			return ASC_OcspTargetStatReportForm.DETAIL;
		}

		// The random UUID in the file name keeps concurrent exports from writing the same CSV file
		// under temp_reports.
		String str_filePath = ServletActionContext.getServletContext().getRealPath("/")
				+ "/ocsp/report/temp_reports/ocspTargetReport_" + UUID.randomUUID() + ".csv";
		// Page headers and map keys correspond by position: the first column title labels the
		// TargetCA value, and so on across all five columns.
		String str_pageHeaders = "Target CA Friendly Name,Total Successful,Total Good,Total Revoked,Total Unknown";
		String str_mapHeaders = "TargetCA,TotalSuccessful,TotalGood,TotalRevoked,TotalUnknown";

		ASC_DataExporter obj_ASC_DataExporter;

		obj_ASC_DataExporter = new ASC_DataExporter(str_filePath, obj_reportHeader, str_pageHeaders,
				ASC_DataExporter.HASH_MAP, str_mapHeaders);

		obj_ASC_DataExporter.setLogger(m_objLogger);
		obj_ASC_DataExporter.addData(list_statusInfo);
		obj_ASC_DataExporter.notifyComplete();

		m_objLogger.logDebug("Going to export OCSP Target report");

		String str_fileName = "OCSPTargetStatReport_" + ASC_Util.composeDateForFileName();
		// The session carries the file path rather than its contents, so the file on disk is what
		// the download step reads.
		obj_session.setAttribute("dataType", "fileData");
		obj_session.setAttribute("file", str_filePath);
		obj_session.setAttribute("fileName", str_fileName + ".csv");

		logAuditEventExportReportInfo("OCSP Target Stat Report", (String) obj_session.getAttribute("user"),
				"ADSS.Module.OCSP_SERVICE",
				"ADSS.SubModule.OCSP_SERVICE.REPORTS");
		return ASC_OcspTargetStatReportForm.EXPORT_REPORT;
	}
}

/*
 * Builds the SCVP CA target report for the console from logged SCVP transaction details, and lets
 * the user export the results. preload decodes each transaction's XML detail, counts requests per
 * CA validation policy and, for LOCAL ones, per CA friendly name. It writes those per-CA counts to
 * GlobalTemp rows keyed by the user id, then fills a JasperReports report whose graph subreport
 * reads them back. detail builds one row per CA with success, failure and trust-result counts from
 * separate SUCCESS and FAILED queries. The HTTP session carries results between calls: preload
 * stores the filled report for export to turn into a PDF, and detail stores the row list for
 * exportDetailAsCSV.
 */
package com.dalvovia.adss.console.scvp.report;

import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.common.ASC_CommonUtil;
import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_DataExporter;
import com.dalvovia.adss.console.scvp.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.GlobalTemp;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpSession;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathFactory;

import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.design.JRDesignQuery;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

import org.apache.struts2.ServletActionContext;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class ASC_TargetReportAction extends ASC_CommonAction {
	ASC_LogManager	m_objLogger = new com.dalvovia.common.api.log.ASC_LogManager(this.getClass());
	// Message key for the warning shown when a query yields nothing and no archive date exists for
	// the requested start date.
	private final static String NO_RECORDS_FOUND = "adss.console.scvp.service.norecord";
	// Last archive date found by preload or detail; an empty string means none, which selects the
	// plain no-record warning instead of the archive-date warning.
	String str_lastArchiveDate = "";
	// Form handed out by getModel; preload and detail write the date range and the doEnable flag
	// into it, and the constructor creates it so getModel never returns null.
	private ASC_TargetReportForm m_objCaTargetScvpReportForm = null;

	public ASC_TargetReportAction() {
		m_objCaTargetScvpReportForm = new ASC_TargetReportForm();
	}

	@Override
	public ASC_TargetReportForm getModel() {
		return m_objCaTargetScvpReportForm;
	}

	// Reads the date range from the request, counts transactions by validation policy, and either
	// sets a warning and returns early when nothing was counted, or fills the report and stores it
	// in the session under xkms_target_report. Every path, including failure, returns "preload".
	public String preload() throws Exception {
		m_objLogger.logDebug("CA Target SCVP Preload method ......");
		HttpSession obj_session = request.getSession(false);
		String str_reportWarningMessage = "";
		String str_minFromDate = "";
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		String str_forward = null;
		try {
			// changeDBDateFormat from the base action is applied to the DAO connection before the
			// date-filtered query runs; it is applied again to each connection fetched later.
			changeDBDateFormat(obj_consoleDAO.getSession().connection());

			Connection obj_jdbcConnection = null;
			// The dates come straight from the request here, while detail reads them from the
			// form.
			String str_fromDate = request.getParameter("fromDate");
			String str_toDate = request.getParameter("toDate");
			this.m_objCaTargetScvpReportForm.setFromDate(str_fromDate);
			this.m_objCaTargetScvpReportForm.setToDate(str_toDate);
			// The to-date is passed before the from-date, and the status argument is an empty
			// string here, whereas detail passes SUCCESS and FAILED.
			List list_detailTrans = obj_consoleDAO.getScvpReportCriteria(str_toDate, str_fromDate, "", false);
			int i_local = 0;
			int i_foreign = 0;
			// ht_data maps each non-empty CaValidationPolicy value to its number of occurrences
			// across all transactions; i_local counts LOCAL entries and i_foreign counts every
			// other entry.
			HashMap ht_data = new HashMap();
			if (list_detailTrans != null && list_detailTrans.size() > 0) {
				ArrayList lst_caValidationPolicy = null;
				Iterator obj_it = list_detailTrans.iterator();
				while (obj_it.hasNext()) {
					// parseTranDetail(String) returns null for an empty detail or one without
					// ScvpTransactionDetail elements, hence the null check below.
					lst_caValidationPolicy = parseTranDetail((String) obj_it.next());
					if (lst_caValidationPolicy != null && lst_caValidationPolicy.size() > 0) {
						String str_caValidationPolicy = null;
						for (Object lst_caValidationPolicy1 : lst_caValidationPolicy) {
							str_caValidationPolicy = (String) lst_caValidationPolicy1;
							// The first occurrence of a policy is stored as 1 and later ones
							// increment it; for example, policies LOCAL, LOCAL, X give LOCAL=2,
							// X=1, i_local=2 and i_foreign=1.
							if (ht_data.size() > 0 && str_caValidationPolicy != null && !str_caValidationPolicy.isEmpty()
									&& ht_data.containsKey(str_caValidationPolicy)) {
								Integer obj_value = (Integer) ht_data.get(str_caValidationPolicy);
								obj_value++;
								ht_data.put(str_caValidationPolicy, obj_value);
							} else if (str_caValidationPolicy != null && !str_caValidationPolicy.isEmpty()) {
								ht_data.put(str_caValidationPolicy, 1);
							}
							if (str_caValidationPolicy.equals("LOCAL")) {
								i_local++;
							} else {
								i_foreign++;
							}
						}
					}
				}
			}
			obj_jdbcConnection = obj_consoleDAO.getSession().connection();
			changeDBDateFormat(obj_jdbcConnection);
			// No policy was counted, so no report is built; the stored report is removed so that
			// export finds nothing, and export is disabled on the form.
			if (ht_data.size() <= 0) {
				obj_session.removeAttribute("xkms_target_report");
				this.m_objCaTargetScvpReportForm.setDoEnable("disable");
				
				str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_jdbcConnection,
						"ADSS.Module.SCVP_SERVICE", "TRANSACTION_LOGS", str_fromDate);
				// With no archive date the plain no-record warning is shown; otherwise the warning
				// names the archive date.
				if ("".equals(str_lastArchiveDate)) {
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
					str_forward = "preload";
					return str_forward;
				} else {
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE",
							"adss.console.global.report.warning.message", str_lastArchiveDate);
					str_forward = "preload";
					return str_forward;
				}
			} else {
				// When SHOW_WARNING is set, the archive-date warning is always computed; otherwise
				// it is computed only when checkFromDate returns a start date different from the
				// requested one.
				if (ASC_CommonForm.isSHOW_WARNING()) {
					String str_warningMessage = ASC_ErrorMessage
							.getCompleteCodeMessage("adss.console.general.report.warning.message");
					str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_jdbcConnection,
							"ADSS.Module.SCVP_SERVICE", "TRANSACTION_LOGS",
							str_fromDate);
					// %ARGUMENT% in the message template is replaced by the archive date; with no
					// archive date the report carries an empty warning.
					str_reportWarningMessage = !str_lastArchiveDate.isEmpty()
							? str_warningMessage.replaceAll("%ARGUMENT%", str_lastArchiveDate) : "";
					this.m_objCaTargetScvpReportForm.setFromDate(str_fromDate);
				} else {
					str_minFromDate = ASC_CommonUtil.checkFromDate(
							obj_consoleDAO.getSession().connection(), "ADSS.Module.SCVP_SERVICE",
							"ScvpTransactionLogs", "RequestTime", str_fromDate,
							"TRANSACTION_LOGS");
					// A returned date equal to the requested one leaves the warning empty.
					if (!str_minFromDate.equals(str_fromDate)) {
						String str_warningMessage = ASC_ErrorMessage
								.getCompleteCodeMessage("adss.console.general.report.warning.message");
						str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_jdbcConnection,
								"ADSS.Module.SCVP_SERVICE", "TRANSACTION_LOGS",
								str_fromDate);
						str_reportWarningMessage = !str_lastArchiveDate.isEmpty()
								? str_warningMessage.replaceAll("%ARGUMENT%", str_lastArchiveDate) : "";
					} else {
						str_reportWarningMessage = "";
					}
				}
			}
			// Report templates are read from console/reports/scvp under the installation directory
			// taken from the system settings.
			Properties obj_prop = ASC_AdvancedSettings.get("system");
			String str_appPath = obj_prop.getProperty("ADSS_INSTALLATION_DIR");
			FileInputStream fis_mainFile = new FileInputStream(
					new File(str_appPath + "/console/reports/scvp/scvp_CATarget_report.jrxml"));
			JasperDesign obj_design;
			// The finally block closes the template stream even when loading fails.
			try {
				obj_design = JRXmlLoader.load(fis_mainFile);
			} finally {
				fis_mainFile.close();
			}
			String str_userId = (String) obj_session.getAttribute("user");
			// The user's earlier GlobalTemp rows are deleted before new ones are saved, so the
			// subreport, which selects by RecordId equal to the user id, sees only this run's
			// counts.
			obj_consoleDAO.deleteGlobalTemp(str_userId);
			String str_header1 = "From: " + str_fromDate + "   To: " + str_toDate;
			Map parameters = new HashMap();
			parameters.put("WARN_MESSAGE", str_reportWarningMessage);
			parameters.put("ReportTitle", "XKMS Target Report");
			parameters.put("ProducedAt", ASC_Util.composeDateWithoutMilliNew());
			parameters.put("ReportPeriod", str_header1);
			parameters.put("ServerFName", obj_consoleDAO.getGlobalSetting("ADSS_FRIENDLY_NAME"));
			parameters.put("ServerOperator", str_userId);
			parameters.put("SUBREPORT_DIR", str_appPath + "/console/reports/scvp/");
			// The cast applies to i_local alone, and the int sum is then widened to long.
			parameters.put("TotalRequests", (long) i_local + i_foreign);
			Long l_localReqPercent = 0l;
			Long l_foreignReqPercent = 0l;
			// The zero-total guard keeps both percentages at 0. Each share is rounded separately;
			// for example, 1 local and 2 foreign give 33 and 67, and 3 and 1 give 75 and 25.
			if (i_local + i_foreign != 0) {
				l_localReqPercent = Math.round((double) i_local / (i_local + i_foreign) * 100.0);
				l_foreignReqPercent = Math.round((double) i_foreign / (i_local + i_foreign) * 100.0);
			}
			parameters.put("LocalReqPercent", "(" + String.valueOf(l_localReqPercent) + " %)");
			parameters.put("ForeignReqPercent", "(" + String.valueOf(l_foreignReqPercent) + " %)");
			HashMap ht_dataLocalCAs = new HashMap();
			// Fills ht_dataLocalCAs with per-friendly-name counts of transactions whose policy is
			// LOCAL; the loop below then adds the combined foreign count.
			parseTranDetail(list_detailTrans, ht_dataLocalCAs);
			Iterator obj_hmIterator = ht_data.entrySet().iterator();
			while (obj_hmIterator.hasNext()) {
				Map.Entry obj_mElement = (Map.Entry) obj_hmIterator.next();
				String str_caValidationPolicy = obj_mElement.getKey().toString();
				// Every policy other than LOCAL is added under the one key "Foreign CAs", so
				// their counts are summed.
				if (!str_caValidationPolicy.equals("LOCAL")) {
					Integer obj_foreignCount = (Integer) ht_dataLocalCAs.get("Foreign CAs");
					ht_dataLocalCAs.put("Foreign CAs", (obj_foreignCount == null ? 0 : obj_foreignCount.intValue())
							+ ((Integer) ht_data.get(str_caValidationPolicy)).intValue());
				}
			}
			// Each entry becomes one GlobalTemp row with RecordId set to the user id, ParameterId
			// set to the CA name or "Foreign CAs", and ParameterValue set to the count as text.
			Iterator ht_LocalIterator = ht_dataLocalCAs.entrySet().iterator();
			while (ht_LocalIterator.hasNext()) {
				Map.Entry obj_mElement = (Map.Entry) ht_LocalIterator.next();
				String str_caName = obj_mElement.getKey().toString();
				GlobalTemp obj_globalTemp = new GlobalTemp();
				obj_globalTemp.setRecordId(str_userId);
				obj_globalTemp.setParameterId(str_caName);
				Integer i_value = (Integer) ht_dataLocalCAs.get(str_caName);
				obj_globalTemp.setParameterValue(i_value.toString());
				obj_consoleDAO.saveGlobalTemp(obj_globalTemp);
			}
			parameters.put("TotalLocal", (long) i_local);
			parameters.put("TotalForeign", (long) i_foreign);
			JasperReport obj_mainJasperReport = JasperCompileManager.compileReport(obj_design);
			// The graph subreport is loaded from a path string and gets its query set in code, not
			// from its template.
			JasperDesign obj_subDesign2 = JRXmlLoader.load(str_appPath + "/console/reports/scvp/scvp_CATarget_graph.jrxml");
			String str_subReport2Query = null;
			m_objLogger.logDebug("Sub report2");
			// The columns TranCount and ParameterId carry the count and CA name saved above.
			str_subReport2Query = "SELECT GlobalTemp.ParameterValue AS TranCount,GlobalTemp.ParameterId AS ParameterId";
			// quotes in the user id are doubled so the SQL string literal stays intact
			str_subReport2Query += " FROM GlobalTemp where GlobalTemp.RecordId = '"
					+ String.valueOf(str_userId).replace("'", "''") + "'";
			JRDesignQuery obj_subJRDesignQuery2 = new JRDesignQuery();
			obj_subJRDesignQuery2.setText(str_subReport2Query);
			obj_subDesign2.setQuery(obj_subJRDesignQuery2);
			JasperReport obj_subJasperReport2 = JasperCompileManager.compileReport(obj_subDesign2);
			// The compiled subreport reaches the main report only through this parameter.
			parameters.put("sub_report_1", obj_subJasperReport2);
			// A fresh connection, with the date format applied again, is used for the fill because
			// the main report's own query runs on it.
			obj_jdbcConnection = obj_consoleDAO.getSession().connection();
			changeDBDateFormat(obj_jdbcConnection);
			JasperPrint obj_mainJasperPrint = JasperFillManager.fillReport(obj_mainJasperReport, parameters,
					obj_jdbcConnection);
			obj_session.removeAttribute("xkms_target_report");
			// Replaces any earlier report; export reads this same session key.
			obj_session.setAttribute("xkms_target_report", obj_mainJasperPrint);
			// The HTML copy goes under the web application's root with a fixed file name, unlike
			// the CSV path, which includes the session id.
			String str_reportPath = ServletActionContext.getServletContext().getRealPath("/")
					+ "/scvp/report/temp_reports/ocspTarget.html";
			exportHtmlReport(obj_mainJasperPrint, str_reportPath);
			obj_jdbcConnection = null;
		} catch (Exception e) {
			m_objLogger.logException("Failed to generate SCVP CA target report", e);
			return "preload";
		} finally {
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}
		return "preload";
	}

	// For each decoded transaction detail, counts ScvpTransactionDetail entries whose
	// CaValidationPolicy child is LOCAL into ht_caData, keyed by the CaFriendlyName child; empty
	// or null details are skipped.
	private void parseTranDetail(List obj_XkmsTransactionsDetail, HashMap ht_caData) throws Exception {
		Node obj_node = null;
		Node obj_childNode = null;
		NodeList obj_XkmsTransactionDetail = null;
		NodeList lst_childNodes = null;
		Iterator obj_it = obj_XkmsTransactionsDetail.iterator();
		while (obj_it.hasNext()) {
			String str_detail = (String) obj_it.next();
			if (str_detail != null && !str_detail.isEmpty()) {
				// Each stored string is decoded to bytes first, and those bytes are parsed as XML.
				byte[] detail = ASC_Util.decode(str_detail);
				DocumentBuilderFactory obj_factory = DocumentBuilderFactory.newInstance();
				// This feature makes parsing fail on any document that has a DOCTYPE declaration,
				// so no DTD or external entity is processed.
				obj_factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				DocumentBuilder builder = obj_factory.newDocumentBuilder();
				Document obj_document = builder.parse(new ByteArrayInputStream(detail));
				obj_XkmsTransactionDetail = obj_document.getElementsByTagName("ScvpTransactionDetail");
				for (int i = 0; i < obj_XkmsTransactionDetail.getLength(); i++) {
					obj_node = obj_XkmsTransactionDetail.item(i);
					String str_caFriendlyName = null;
					// The fields are read from the children of the element's first child node, not
					// from the element itself.
					lst_childNodes = obj_node.getFirstChild().getChildNodes();
					for (int j = 0; j < lst_childNodes.getLength(); j++) {
						obj_childNode = lst_childNodes.item(j);
						// Once a LOCAL policy is found, all siblings are scanned again for
						// CaFriendlyName; for example, two LOCAL transactions for CA A and one for
						// B give A=2 and B=1.
						if (obj_childNode.getNodeName().equals("CaValidationPolicy")
								&& obj_childNode.getTextContent().equals("LOCAL")) {
							for (int k = 0; k < lst_childNodes.getLength(); k++) {
								obj_childNode = lst_childNodes.item(k);
								if (obj_childNode.getNodeName().equals("CaFriendlyName")) {
									str_caFriendlyName = obj_childNode.getTextContent();
									if (ht_caData.size() > 0 && str_caFriendlyName != null
											&& !str_caFriendlyName.isEmpty()
											&& ht_caData.containsKey(str_caFriendlyName)) {
										Integer obj_value = (Integer) ht_caData.get(str_caFriendlyName);
										obj_value++;
										ht_caData.put(str_caFriendlyName, obj_value);
									} else if (str_caFriendlyName != null && !str_caFriendlyName.isEmpty()) {
										ht_caData.put(str_caFriendlyName, 1);
									}
								}
							}
						}
					}
				}
			}
		}
	}

	// Returns the text of every CaValidationPolicy child of each ScvpTransactionDetail's first
	// child, in document order, or null when the input is null or empty or has no such element.
	private ArrayList parseTranDetail(String a_strXkmsTransactionsDetail) throws Exception {
		Node obj_node = null;
		Node obj_childNode = null;
		NodeList obj_XkmsTransactionDetail = null;
		NodeList lst_childNodes = null;
		ArrayList lst_caValidationPolicy = null;
		if (a_strXkmsTransactionsDetail != null && !a_strXkmsTransactionsDetail.isEmpty()) {
			byte[] bytes_detail = ASC_Util.decode(a_strXkmsTransactionsDetail);
			DocumentBuilderFactory obj_factory = DocumentBuilderFactory.newInstance();
			obj_factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder builder = obj_factory.newDocumentBuilder();
			Document obj_document = builder.parse(new ByteArrayInputStream(bytes_detail));
			obj_XkmsTransactionDetail = obj_document.getElementsByTagName("ScvpTransactionDetail");
			// The list is created only when an element exists, so a detail without any yields
			// null, not an empty list.
			if (obj_XkmsTransactionDetail != null && obj_XkmsTransactionDetail.getLength() > 0) {
				lst_caValidationPolicy = new ArrayList();
				for (int i = 0; i < obj_XkmsTransactionDetail.getLength(); i++) {
					obj_node = obj_XkmsTransactionDetail.item(i);
					lst_childNodes = obj_node.getFirstChild().getChildNodes();
					for (int j = 0; j < lst_childNodes.getLength(); j++) {
						obj_childNode = lst_childNodes.item(j);
						if (obj_childNode.getNodeName().equals("CaValidationPolicy")) {
							lst_caValidationPolicy.add(obj_childNode.getTextContent());
						}
					}
				}
			}
		}
		return lst_caValidationPolicy;
	}

	// Builds one map per CA friendly name with total, success, fail, trusted, nottrusted and
	// indeterminate counts, and stores the list in the session under profileList for
	// exportDetailAsCSV; it returns "preload" with a warning when no successful transaction was
	// found.
	public String detail() throws Exception {
		m_objLogger.logDebug("Processing CA target SCVP detail method");
		HttpSession obj_session = request.getSession(false);
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		String str_forward = null;
		try {
			Connection obj_jdbcConnection = null;
			List list_detailTrans = null;
			String str_fromDate = m_objCaTargetScvpReportForm.getFromDate();
			String str_toDate = m_objCaTargetScvpReportForm.getToDate();
			// default to the last 24 hours when no range is given
			if (null == str_fromDate || str_fromDate.equals("")) {
				SimpleDateFormat obj_dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Long long_toDate = Calendar.getInstance().getTimeInMillis();
				// 24 * 60 * 60 * 1000 is 86,400,000 ms, which fits in an int before being widened
				// for the subtraction.
				Long long_fromDate = long_toDate - (24 * 60 * 60 * 1000);
				str_toDate = obj_dateFormat.format(new Date(long_toDate));
				str_fromDate = obj_dateFormat.format(new Date(long_fromDate));
				m_objCaTargetScvpReportForm.setFromDate(str_fromDate);
				m_objCaTargetScvpReportForm.setToDate(str_toDate);
			}
			changeDBDateFormat(obj_consoleDAO.getSession().connection());
			list_detailTrans = obj_consoleDAO.getScvpReportCriteria(str_toDate, str_fromDate, "SUCCESS", false);
			HashMap ht_dataSuccess = null;
			if (list_detailTrans != null && list_detailTrans.size() > 0) {
				// parseCaDetail returns a map from CA name to that CA's counter map, with all
				// counters starting at zero.
				ht_dataSuccess = parseCaDetail(list_detailTrans);
			}
			Iterator ht_dataIterator = null;
			if (ht_dataSuccess != null && ht_dataSuccess.size() > 0) {
				m_objLogger.logDebug("Total success detail size: " + ht_dataSuccess.size());
				ht_dataIterator = ht_dataSuccess.entrySet().iterator();
			}
			if (ht_dataIterator != null) {
				// Total is set to trusted plus nottrusted plus indeterminate, because
				// parseCaDetail leaves total at 0; for example, trusted 2 and nottrusted 1 give
				// total 3.
				while (ht_dataIterator.hasNext()) {
					Map.Entry obj_mElement = (Map.Entry) ht_dataIterator.next();
					String str_caName = obj_mElement.getKey().toString();
					Map obj_caTarget = (Map) ht_dataSuccess.get(str_caName);
					Integer i_total = (Integer) obj_caTarget.get("total");
					Integer I_value = (Integer) obj_caTarget.get("trusted");
					if (I_value != null) {
						i_total = i_total.intValue() + I_value.intValue();
					}
					Integer I_value1 = (Integer) obj_caTarget.get("nottrusted");
					if (I_value1 != null) {
						i_total = i_total.intValue() + I_value1.intValue();
					}
					Integer I_value2 = (Integer) obj_caTarget.get("indeterminate");
					if (I_value2 != null) {
						i_total = i_total.intValue() + I_value2.intValue();
					}
					obj_caTarget.put("total", i_total);
					// Every transaction in this pass succeeded, so success equals the total.
					obj_caTarget.put("success", i_total);
					ht_dataSuccess.put(str_caName, obj_caTarget);
				}
			}
			// The same counting pass is repeated for failed transactions, with fail set equal to
			// the total.
			list_detailTrans = obj_consoleDAO.getScvpReportCriteria(str_toDate, str_fromDate, "FAILED", false);
			m_objLogger.logDebug("@@@@@@@@@@ no of records "+list_detailTrans.size());
			HashMap ht_datafailed = new HashMap();
			if (list_detailTrans != null && list_detailTrans.size() > 0) {
				ht_datafailed = parseCaDetail(list_detailTrans);
				m_objLogger.logDebug("Total failed detail size: " + ht_datafailed.size());
			}
			ht_dataIterator = null;
			if (ht_datafailed != null && ht_datafailed.size() > 0) {
				ht_dataIterator = ht_datafailed.entrySet().iterator();
			}
			if (ht_dataIterator != null) {
				while (ht_dataIterator.hasNext()) {
					Map.Entry obj_mElement = (Map.Entry) ht_dataIterator.next();
					String str_caName = obj_mElement.getKey().toString();
					Map obj_caTarget = (Map) ht_datafailed.get(str_caName);
					Integer i_total = (Integer) obj_caTarget.get("total");
					Integer I_value = (Integer) obj_caTarget.get("trusted");
					if (I_value != null) {
						i_total = i_total.intValue() + I_value.intValue();
					}
					Integer I_value1 = (Integer) obj_caTarget.get("nottrusted");
					if (I_value1 != null) {
						i_total = i_total.intValue() + I_value1.intValue();
					}
					Integer I_value2 = (Integer) obj_caTarget.get("indeterminate");
					if (I_value2 != null) {
						i_total = i_total.intValue() + I_value2.intValue();
					}
					obj_caTarget.put("total", i_total);
					obj_caTarget.put("fail", i_total);
					ht_datafailed.put(str_caName, obj_caTarget);
				}
			}
			ht_dataIterator = null;
			// The merge walks only the CAs from the success map, so a CA that appears only among
			// failed transactions produces no row.
			if (ht_dataSuccess != null && ht_dataSuccess.size() > 0) {
				ht_dataIterator = ht_dataSuccess.entrySet().iterator();
			}
			List list_caTarget = new ArrayList();
			if (ht_dataIterator != null) {
				while (ht_dataIterator.hasNext()) {
					Map.Entry obj_mElement = (Map.Entry) ht_dataIterator.next();
					String str_caName = obj_mElement.getKey().toString();
					Map obj_caSuccess = (Map) ht_dataSuccess.get(str_caName);
					// A CA missing from the failed map is merged against an empty map, so each of
					// its counters reads as 0.
					Map obj_caFailed = (Map) ht_datafailed.get(str_caName);
					if (obj_caSuccess == null) {
						obj_caSuccess = new HashMap();
					}
					if (obj_caFailed == null) {
						obj_caFailed = new HashMap();
					}
					Integer i_totalFinal = null;
					Integer i_totalFailed = null;
					if (obj_caSuccess.containsKey("total")) {
						i_totalFinal = (Integer) obj_caSuccess.get("total");
					}
					else{
						i_totalFinal = 0;
					}
					if (obj_caFailed.containsKey("total")) {
						i_totalFailed = (Integer) obj_caFailed.get("total");
					}else{
						i_totalFailed = 0;
					}
					// Each counter is the sum of both maps; for example, success trusted 2 and
					// nottrusted 1 (total 3), plus failed indeterminate 1 (total 1), give total 4,
					// success 3, fail 1, trusted 2, nottrusted 1 and indeterminate 1.
					i_totalFinal = i_totalFinal.intValue() + i_totalFailed.intValue();
					obj_caSuccess.put("total", i_totalFinal);
					if (obj_caSuccess.containsKey("success")) {
						i_totalFinal = (Integer) obj_caSuccess.get("success");
					}else{
						i_totalFinal = 0;
					}
					if (obj_caFailed.containsKey("success")) {
						i_totalFailed = (Integer) obj_caFailed.get("success");
					}else{
						i_totalFailed= 0;
					}
					i_totalFinal = i_totalFinal.intValue() + i_totalFailed.intValue();
					obj_caSuccess.put("success", i_totalFinal);
					if (obj_caSuccess.containsKey("fail")) {
						i_totalFinal = (Integer) obj_caSuccess.get("fail");
					}else{
						i_totalFinal= 0;
					}
					if (obj_caFailed.containsKey("fail")) {
						i_totalFailed = (Integer) obj_caFailed.get("fail");
					}else{
						i_totalFailed = 0;
					}
					i_totalFinal = i_totalFinal.intValue() + i_totalFailed.intValue();
					obj_caSuccess.put("fail", i_totalFinal);
					if (obj_caSuccess.containsKey("trusted")) {
						i_totalFinal = (Integer) obj_caSuccess.get("trusted");
					}
					else{
						i_totalFinal =0;
					}
					if (obj_caFailed.containsKey("trusted")) {
						i_totalFailed = (Integer) obj_caFailed.get("trusted");
					}else{
						i_totalFailed= 0;
					}
					i_totalFinal = i_totalFinal.intValue() + i_totalFailed.intValue();
					obj_caSuccess.put("trusted", i_totalFinal);
					if (obj_caSuccess.containsKey("nottrusted")) {
						i_totalFinal = (Integer) obj_caSuccess.get("nottrusted");
					}else{
						i_totalFinal = 0;
					}
					if (obj_caFailed.containsKey("nottrusted")) {
						i_totalFailed = (Integer) obj_caFailed.get("nottrusted");
					}else{
						i_totalFailed = 0;
					}
					i_totalFinal = i_totalFinal.intValue() + i_totalFailed.intValue();
					obj_caSuccess.put("nottrusted", i_totalFinal);
					if (obj_caSuccess.containsKey("indeterminate")) {
						i_totalFinal = (Integer) obj_caSuccess.get("indeterminate");
					}else{
						i_totalFinal = 0;
					}
					if (obj_caFailed.containsKey("indeterminate")) {
						i_totalFailed = (Integer) obj_caFailed.get("indeterminate");
					}else{
						i_totalFailed= 0;
					}
					i_totalFinal = i_totalFinal.intValue() + i_totalFailed.intValue();
					obj_caSuccess.put("indeterminate", i_totalFinal);
					ht_dataSuccess.put(str_caName, obj_caSuccess);
					list_caTarget.add(obj_caSuccess);
				}
			}
			obj_jdbcConnection = obj_consoleDAO.getSession().connection();
			changeDBDateFormat(obj_jdbcConnection);
			// A null map means the SUCCESS query returned nothing, so both null and empty maps
			// take the no-data branch.
			if (ht_dataSuccess == null || ht_dataSuccess.size() <= 0) {
				obj_session.removeAttribute("xkms_target_report");
				this.m_objCaTargetScvpReportForm.setDoEnable("disable");
				str_lastArchiveDate = ASC_CommonUtil.getLastArchiveDate(obj_jdbcConnection,
						"ADSS.Module.SCVP_SERVICE", "TRANSACTION_LOGS", str_fromDate);
				if ("".equals(str_lastArchiveDate)) {
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
					str_forward = "preload";
					return str_forward;
				} else {
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE",
							"adss.console.global.report.warning.message", str_lastArchiveDate);
					str_forward = "preload";
					return str_forward;
				}
			}
			obj_session.removeAttribute("profileList");
			// Each list element is a CA map whose keys match the CSV header keys in
			// exportDetailAsCSV.
			obj_session.setAttribute("profileList", list_caTarget);
			obj_jdbcConnection = null;
		} catch (Exception e) {
			// Any failure is logged and returns "detailView", the same result as success.
			m_objLogger.logException("Failed to build SCVP CA target detail", e);
			return "detailView";
		} finally {
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}
		return "detailView";
	}

	// Turns the report stored by preload into PDF bytes held in the session; when preload has not
	// stored a report, only a log line is written, and "exportReport" is still returned.
	public String export() throws Exception {
		HttpSession obj_session = request.getSession(false);
		JasperPrint obj_mainJasperPrint = (JasperPrint) obj_session.getAttribute("xkms_target_report");
		if (obj_mainJasperPrint != null) {
			m_objLogger.logDebug("Exporting service report");
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The PDF is built wholly in memory; the byte array, not a file path, is placed in the
			// session.
			JasperExportManager.exportReportToPdfStream(obj_mainJasperPrint, baos);
			String str_fileName = "ScvpTargetReport_" + ASC_Util.composeDateForFileName();
			// dataType memoryData goes with a byte array here, while exportDetailAsCSV sets
			// fileData with a file path.
			obj_session.setAttribute("dataType", "memoryData");
			obj_session.setAttribute("file", baos.toByteArray());
			obj_session.setAttribute("fileName", str_fileName + ".pdf");
			if (baos != null) {
				baos.close();
			}
			logAuditEventExportReportInfo("SCVP Target report", (String) obj_session.getAttribute("user"),
					"ADSS.Module.SCVP_SERVICE", "ADSS.SubModule.SCVP_SERVICE.REPORTS");
		} else {
			m_objLogger.logInfo("No record found to export service report");
		}
		return "exportReport";
	}

	// Writes the rows stored by detail to a CSV file and records its path in the session; with no
	// rows, it disables export, shows the no-record warning and returns "detailView".
	public String exportDetailAsCSV() throws Exception {
		HttpSession obj_session = request.getSession(false);
		ArrayList list_statusInfo = (ArrayList) obj_session.getAttribute("profileList");
		if (list_statusInfo != null && !list_statusInfo.isEmpty()) {
			String str_filePath = ServletActionContext.getServletContext().getRealPath("/")
					+ "/scvp/report/temp_reports/scvpTargetReport_" + obj_session.getId() + ".csv";
			String str_pageHeaders = "Target CA Friendly Name,Total Transactions,Total Successful,Total Failed,Total Trusted,Total NotTrusted,Total Indeterminate";
			// Headers pair by position with these map keys, so caName fills the Target CA Friendly
			// Name column, total fills Total Transactions, and so on.
			String str_mapHeaders = "caName,total,success,fail,trusted,nottrusted,indeterminate";
			ASC_DataExporter obj_ASC_DataExporter = new ASC_DataExporter(str_filePath, null, str_pageHeaders, ASC_DataExporter.HASH_MAP, str_mapHeaders);
			obj_ASC_DataExporter.setLogger(m_objLogger);
			obj_ASC_DataExporter.addData(list_statusInfo);
			obj_ASC_DataExporter.notifyComplete();
			m_objLogger.logDebug("Going to export SCVP target report");
			String str_fileName = "CATargetScvpReport_" + ASC_Util.composeDateForFileName();
			obj_session.setAttribute("dataType", "fileData");
			obj_session.setAttribute("file", str_filePath);
			obj_session.setAttribute("fileName", str_fileName + ".csv");
			logAuditEventExportReportInfo("SCVP CA Target report", (String) obj_session.getAttribute("user"),
					"ADSS.Module.SCVP_SERVICE", "ADSS.SubModule.SCVP_SERVICE.REPORTS");
			return "exportReport";
		} else {
			this.m_objCaTargetScvpReportForm.setDoEnable("disable");
			obj_session.removeAttribute("profileList");
			ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
			return "detailView";
		}
	}

	// Groups transaction details by CA friendly name into maps that hold caName and six counters
	// set to zero, and increments trusted, nottrusted or indeterminate from each transaction's
	// result text.
	private HashMap parseCaDetail(List obj_XkmsTransactionsDetail) throws Exception {
		Node obj_node = null;
		Node obj_childNode = null;
		NodeList obj_XkmsTransactionDetail = null;
		NodeList lst_childNodes = null;
		XPathFactory factory = XPathFactory.newInstance();
		factory.newXPath();
		Iterator obj_it = obj_XkmsTransactionsDetail.iterator();
		HashMap ht_caData = new HashMap();
		while (obj_it.hasNext()) {
			String str_detail = (String) obj_it.next();
			if (str_detail != null && !str_detail.isEmpty()) {
				byte[] detail = ASC_Util.decode(str_detail);
				DocumentBuilderFactory obj_factory = DocumentBuilderFactory.newInstance();
				obj_factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				DocumentBuilder builder = obj_factory.newDocumentBuilder();
				Document obj_document = builder.parse(new ByteArrayInputStream(detail));
				obj_XkmsTransactionDetail = obj_document.getElementsByTagName("ScvpTransactionDetail");
				for (int i = 0; i < obj_XkmsTransactionDetail.getLength(); i++) {
					obj_node = obj_XkmsTransactionDetail.item(i);
					String str_caName = null;
					lst_childNodes = obj_node.getFirstChild().getChildNodes();
					// When several CaFriendlyName children exist, the last one read is kept.
					for (int j = 0; j < lst_childNodes.getLength(); j++) {
						obj_childNode = lst_childNodes.item(j);
						if (obj_childNode.getNodeName().equals("CaFriendlyName")) {
							str_caName = obj_childNode.getTextContent();
						}
					}
					// Both branches create a zero-filled entry only for a non-empty name not yet
					// present, so an existing CA's counts are never reset.
					if (ht_caData.size() > 0) {
						if (str_caName != null && !str_caName.isEmpty() && !ht_caData.containsKey(str_caName)) {
							Map obj_caTarget = new HashMap();
							obj_caTarget.put("caName", str_caName);
							obj_caTarget.put("total", 0);
							obj_caTarget.put("success", 0);
							obj_caTarget.put("fail", 0);
							obj_caTarget.put("trusted", 0);
							obj_caTarget.put("nottrusted", 0);
							obj_caTarget.put("indeterminate", 0);
							ht_caData.put(str_caName, obj_caTarget);
						}
					} else if (str_caName != null && !str_caName.isEmpty()) {
						Map obj_caTarget = new HashMap();
						obj_caTarget.put("caName", str_caName);
						obj_caTarget.put("total", 0);
						obj_caTarget.put("success", 0);
						obj_caTarget.put("fail", 0);
						obj_caTarget.put("trusted", 0);
						obj_caTarget.put("nottrusted", 0);
						obj_caTarget.put("indeterminate", 0);
						ht_caData.put(str_caName, obj_caTarget);
					}
					if (str_caName != null && !str_caName.isEmpty()) {
						// The result is the text of the last child of the first child. Matching
						// ignores case, so "Not Trusted" counts as nottrusted, while any other
						// value leaves all counters unchanged even though the CA entry exists.
						String str_result = obj_node.getFirstChild().getLastChild().getTextContent();
						Map mp_data = (Map) ht_caData.get(str_caName);
						if (str_result.equalsIgnoreCase("trusted")) {
							Integer i_value = (Integer) mp_data.get("trusted");
							if (i_value != null) {
								i_value++;
								mp_data.put("trusted", i_value);
							} else {
								Integer i_value1 = 1;
								mp_data.put("trusted", i_value1);
							}
						} else if (str_result.equalsIgnoreCase("not trusted")) {
							Integer i_value = (Integer) mp_data.get("nottrusted");
							if (i_value != null) {
								i_value++;
								mp_data.put("nottrusted", i_value);
							} else {
								Integer i_value1 = 1;
								mp_data.put("nottrusted", i_value1);
							}
						} else if (str_result.equalsIgnoreCase("indeterminate")) {
							Integer i_value = (Integer) mp_data.get("indeterminate");
							if (i_value != null) {
								i_value++;
								mp_data.put("indeterminate", i_value);
							} else {
								Integer i_value1 = 1;
								mp_data.put("indeterminate", i_value1);
							}
						}
					}
				}
			}
		}
		return ht_caData;
	}
}

/*
 * Builds the OCSP daily request report for one day, either in 15-minute or hourly slots, and
 * serves it as an HTML download. preload() takes the date part of the form's toDate value and
 * queries request counts for that day. It fills the matching Jasper template from a row grid built
 * by initializeMapCollection() from the getIntervalsData() strings. It keeps the filled
 * JasperPrint in the HTTP session under "ocspDaily_report" and writes an HTML copy under the web
 * root. export() depends on preload() having run first in the same session, because it only
 * re-exports that stored print into session download attributes.
 */
package com.dalvovia.adss.console.ocsp.report;

import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ocsp.dao.ASC_ConsoleDAO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpSession;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRMapCollectionDataSource;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

import org.apache.struts2.ServletActionContext;

/**
 * The Class ASC_OcspDailyReportAction.
 */
public class ASC_OcspDailyReportAction extends ASC_CommonAction {

	/** The Constant NO_RECORDS_FOUND. */
	private static final String NO_RECORDS_FOUND = "adss.console.ocsp.service.norecord";

	/** The m obj logger. */
	ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());

	/** The obj daily report form. */
	private ASC_OcspDailyReportForm obj_dailyReportForm = new ASC_OcspDailyReportForm();

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 486590303952458965L;

	@Override
	public ASC_OcspDailyReportForm getModel() {
		return obj_dailyReportForm;
	}
	
	/**
	 * Preload.
	 *
	 * @return the string
	 * @throws Exception the exception
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public String preload() throws Exception {
		HttpSession obj_session = request.getSession(false);
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		// The JDBC connection belongs to the DAO session, so the finally block clears and closes
		// that session rather than the connection itself.
		Connection obj_jdbcConnection = obj_consoleDAO.getSession().connection();
		try {
			String str_dbName = obj_jdbcConnection.getMetaData().getDatabaseProductName();
			changeDBDateFormat(obj_jdbcConnection);
			// toDate is the only date input; both day bounds below are derived from it, and the
			// value is written back unchanged.
			String str_fromDate = obj_dailyReportForm.getToDate();
			obj_dailyReportForm.setToDate(str_fromDate);
			obj_dailyReportForm.setSelectedReport(obj_dailyReportForm.getSelectedReport());

			// Keeps only the part before the first space, so "D 14:30:00" becomes "D 00:00:00"
			// here and "D 23:59:59" on the next line.
			str_fromDate = str_fromDate.split(" ")[0] + " 00:00:00";
			String str_toDate = str_fromDate.split(" ")[0] + " 23:59:59";

			// The end-of-day bound is passed first and the start-of-day bound second, together
			// with the database product name and the report type.
			List list = obj_consoleDAO.getOCSPDailyReportCriteria(str_toDate, str_fromDate, str_dbName, obj_dailyReportForm.getSelectedReport());
			// doEnable becomes "minutesReport" or "hourlyReport" when rows exist, and "disable"
			// with a warning message otherwise.
			if ((list != null) && (list.size() > 0)) {
				if (obj_dailyReportForm.getSelectedReport().equalsIgnoreCase("per15minutes")) {
					obj_dailyReportForm.setDoEnable("minutesReport");
				} else {
					obj_dailyReportForm.setDoEnable("hourlyReport");
				}
			} else {
				ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
				obj_dailyReportForm.setDoEnable("disable");
			}
			JasperPrint obj_mainJasperPrint = null;
			Properties obj_properties = ASC_AdvancedSettings.get("system");
			String str_appPath = obj_properties.getProperty("ADSS_INSTALLATION_DIR");
			JasperDesign obj_jasperDesign;
			// The template must match the row grid built later: "per15minutes" yields 96
			// quarter-hour rows, and every other value yields 24 hourly rows.
			if (obj_dailyReportForm.getSelectedReport().equalsIgnoreCase("per15minutes")) {
				try (FileInputStream obj_fileInputStream = new FileInputStream(new File(str_appPath + "/console/reports/ocsp/ocsp_daily_minutes.jrxml"))) {
					obj_jasperDesign = JRXmlLoader.load(obj_fileInputStream);
				}
			} else {
				try (FileInputStream obj_fileInputStream =  new FileInputStream(new File(str_appPath + "/console/reports/ocsp/ocsp_daily_hours.jrxml"))) {
					obj_jasperDesign = JRXmlLoader.load(obj_fileInputStream);
				}
			}
			Map hm_parameters = new HashMap();
			hm_parameters.put("ReportTitle", "OCSP Service Report");
			hm_parameters.put("Report_label", "Daily Request Report");

			// A null list leaves the print null, and that null is still stored in the session, so
			// export() then finds nothing. An empty but non-null list still fills a report of
			// all-zero rows.
			if (list != null) {

				JRDataSource obj_jrDataSource = createReportDataSource(list, obj_dailyReportForm.getSelectedReport());
				JasperReport obj_mainJasperReport = JasperCompileManager.compileReport(obj_jasperDesign);
				obj_mainJasperPrint = JasperFillManager.fillReport(obj_mainJasperReport, hm_parameters, obj_jrDataSource);
			}

			// Removes the other OCSP report attributes so only this daily print stays in the
			// session, under the key export() reads.
			obj_session.removeAttribute("ocspDaily_report");
			obj_session.removeAttribute("ocsp_target_report");
			obj_session.removeAttribute("ocsp_usage_report");
			obj_session.setAttribute("ocspDaily_report", obj_mainJasperPrint);

			String str_reportPath = "";
			if (obj_dailyReportForm.getSelectedReport().equalsIgnoreCase("per15minutes")) {
				str_reportPath = ServletActionContext.getServletContext().getRealPath("/") + "/ocsp/report/temp_reports/MinutesIntervalReport.html";
			} else {
				str_reportPath = ServletActionContext.getServletContext().getRealPath("/") + "/ocsp/report/temp_reports/HoursIntervalReport.html";
			}
			// The HTML path is fixed per report type, so each run overwrites the file that the
			// previous run wrote. export() writes its own temporary copy.
			exportHtmlReport(obj_mainJasperPrint, str_reportPath);

		} catch (Exception e) {
			throw e;
		}
		finally {
			// Runs on success and on failure, so the DAO session is released even when loading the
			// template or filling the report throws.
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
			obj_jdbcConnection = null;

		}
		return ASC_OcspDailyReportForm.PRE_LOAD;
	}

	/**
	 * Creates the report data source.
	 *
	 * @param a_rsRequests the a rs requests
	 * @param a_selectedReport the selected report type
	 * @return the JR data source
	 * @throws Exception the exception
	 */
	private JRDataSource createReportDataSource(List a_rsRequests, String a_selectedReport) throws Exception {
		// Each row map's keys, numRequest and hourInterval, are the field names the Jasper
		// template reads.
		Collection reportRows = initializeMapCollection(a_rsRequests, a_selectedReport);
		return new JRMapCollectionDataSource(reportRows);
	}

	/**
	 * Initialize map collection.
	 *
	 * @param a_rsRequests the a rs requests
	 * @param a_strSelectedReportType the a str selected report type
	 * @return the collection
	 * @throws Exception the exception
	 */
	private Collection initializeMapCollection(List a_rsRequests, String a_strSelectedReportType) throws Exception {

		// Lays a fixed grid of hours (and quarter-hours) over the sparse query rows, inserting
		// zero-count rows for slots with no data. A single forward cursor walks the query rows, so
		// they must arrive sorted ascending by time in "HH:mm" form.
		String[] arr_strHours = {"00", "01", "02", "03", "04", "05", "06", "07", "08", "09",
			"10", "11", "12", "13", "14", "15", "16", "17", "18", "19",
			"20", "21", "22", "23"};
		String[] arr_strIntervals = {"00", "15", "30", "45"};

		ArrayList list_reportRows = new ArrayList();
		int i_dbTimeIntervalIndex = 0;
		String[] arr_strResult = getIntervalsData(a_rsRequests);
		// Both strings end in a comma, and split drops the trailing empty entry, so the array
		// length equals the row count. An empty query result gives [""], which matches no slot, so
		// every row is zero.
		String[] arr_strTimeIntervals = arr_strResult[0].split(",");
		String[] arr_strNoRequest = arr_strResult[1].split(",");

		if (a_strSelectedReportType.equalsIgnoreCase("per15minutes")) {
			for (int i = 0; i < arr_strHours.length; i++) {
				for (int j = 0; j < arr_strIntervals.length; j++) {
					HashMap hm_row1Map = new HashMap();
					// The query row under the cursor is compared with the current slot; on a match
					// its count is used and the cursor moves forward.
					String str_timeIntervalRow = arr_strTimeIntervals[i_dbTimeIntervalIndex];
					if (str_timeIntervalRow.split(":")[0].equals(arr_strHours[i]) && str_timeIntervalRow.split(":")[1].equals(arr_strIntervals[j])) {
						hm_row1Map.put("numRequest", Integer.parseInt(arr_strNoRequest[i_dbTimeIntervalIndex]));
						hm_row1Map.put("hourInterval", str_timeIntervalRow);
						i_dbTimeIntervalIndex++;
						// Clamps the cursor to the last row instead of running past the end. After
						// all rows are used, the last row is compared again and, lying earlier
						// than the remaining slots, matches none of them.
						if (i_dbTimeIntervalIndex == arr_strTimeIntervals.length) {
							i_dbTimeIntervalIndex = arr_strTimeIntervals.length - 1;
						}
					} else {
						hm_row1Map.put("numRequest", 0);
						if (j == 0) {
							// For a zero row the label is built from j: j=0 gives "HH:" + 0 + "0"
							// = "HH:00", and j=2 gives "HH:30".
							hm_row1Map.put("hourInterval", arr_strHours[i] + ":" + (j * 15) + "0");
						} else {
							hm_row1Map.put("hourInterval", arr_strHours[i] + ":" + (j * 15));
						}
					}
					list_reportRows.add(hm_row1Map);
				}
			}
		} else {
			// The hourly grid compares only the hour part, so a row such as "07:00" fills slot 07
			// and unmatched hours get "HH:00" with count 0.
			for (String arr_strHour : arr_strHours) {
				HashMap hm_row1Map = new HashMap();
				String str_timeIntervalRow = arr_strTimeIntervals[i_dbTimeIntervalIndex];
				if (str_timeIntervalRow.split(":")[0].equals(arr_strHour)) {
					hm_row1Map.put("numRequest", Integer.parseInt(arr_strNoRequest[i_dbTimeIntervalIndex]));
					hm_row1Map.put("hourInterval", str_timeIntervalRow);
					i_dbTimeIntervalIndex++;
					if (i_dbTimeIntervalIndex == arr_strTimeIntervals.length) {
						i_dbTimeIntervalIndex = arr_strTimeIntervals.length - 1;
					}
				} else {
					hm_row1Map.put("numRequest", 0);
					hm_row1Map.put("hourInterval", arr_strHour + ":00");
				}
				list_reportRows.add(hm_row1Map);
			}
		}
		return list_reportRows;
	}

	/**
	 * Gets the intervals data.
	 *
	 * @param a_rsIntervals the a rs intervals
	 * @return the intervals data
	 * @throws Exception the exception
	 */
	String[] getIntervalsData(List a_rsIntervals) throws Exception {
		// Expects each row as Object[] {count, interval label}. Returns [0] the labels and [1] the
		// counts, each comma-joined with a trailing comma; rows {5,"00:15"} and {3,"01:30"} give
		// ["00:15,01:30,", "5,3,"].
		List list_intervals = new ArrayList();
		StringBuilder str_intervals = new StringBuilder();
		StringBuilder str_requests = new StringBuilder();

		for (Object a_rsInterval : a_rsIntervals) {
			Object[] arr_object = (Object[]) a_rsInterval;
			str_requests.append(String.valueOf(arr_object[0])).append(",");
			str_intervals.append(String.valueOf(arr_object[1])).append(",");
		}
		list_intervals.add(str_intervals.toString());
		list_intervals.add(str_requests.toString());
		return Arrays.copyOf(list_intervals.toArray(), list_intervals.toArray().length, String[].class);
	}

	/**
	 * Export.
	 *
	 * @return the string
	 * @throws Exception the exception
	 */
	public String export() throws Exception {
		HttpSession obj_session = request.getSession(false);
		String str_reportPath = null;
		if (obj_dailyReportForm.getSelectedReport().equalsIgnoreCase("per15minutes")) {
			str_reportPath = ServletActionContext.getServletContext().getRealPath("/") + "/ocsp/report/temp_reports/MinutesIntervalReport.html";
		} else {
			str_reportPath = ServletActionContext.getServletContext().getRealPath("/") + "/ocsp/report/temp_reports/HoursIntervalReport.html";
		}

		JasperPrint obj_mainJasperPrint = (JasperPrint) obj_session.getAttribute("ocspDaily_report");
		if (obj_mainJasperPrint != null) {
			m_objLogger.logDebug("Exporting OCSP Daily report");
			byte[] arr_bytesImage;
			// Exports into a uniquely named temporary file and deletes it in finally, so the
			// fixed-path HTML written by preload() is not reused here.
			File obj_tempReport = File.createTempFile("OCSPDailyReport_", ".html");
			try {
				exportHtmlReport(obj_mainJasperPrint, obj_tempReport.getAbsolutePath());
				arr_bytesImage = ASC_Util.readFile(obj_tempReport.getAbsolutePath());
			} finally {
				obj_tempReport.delete();
			}
			try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
				baos.write(arr_bytesImage);
				String str_fileName = "OCSPDailyReport_" + ASC_Util.composeDateForFileName();
				// The report bytes, their kind and a time-stamped file name are handed on through
				// the session as "dataType", "file" and "fileName".
				obj_session.setAttribute("dataType", "memoryData");
				obj_session.setAttribute("file", baos.toByteArray());
				obj_session.setAttribute("fileName", str_fileName + ".html");
			}
			/* logging audit event that report has exported */
			logAuditEventExportReportInfo("OCSP Daily report", (String) obj_session.getAttribute("user"), "ADSS.Module.OCSP_SERVICE", "ADSS.SubModule.OCSP_SERVICE.REPORTS");
		} else {
			// Reached when preload() has not run in this session or found no rows, so no download
			// attributes are set.
			m_objLogger.logInfo("No record found to export OCSP Service report");
		}
		return ASC_OcspDailyReportForm.EXPORT_REPORT;
	}
}

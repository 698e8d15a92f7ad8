/*
 * Builds the OCSP monthly request statistics report for a console action, and exports it as a PDF
 * on request. preload takes a month and year from the backing form, or uses the current month. It
 * then queries per-day request counts for that month, spreads them over 31 day rows, and fills a
 * JasperReports template loaded from the installation directory. The filled JasperPrint is kept in
 * the HTTP session under "ocspMonthly_report", and an HTML copy is written under the web root.
 * export reads that session attribute, so it has output only after a successful preload in the
 * same session.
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
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpSession;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRMapCollectionDataSource;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

import org.apache.struts2.ServletActionContext;

public class ASC_OcspMonthlyStatReportAction extends ASC_CommonAction {

	/**
	 * Logger for this action; export uses it to note whether a report was found.
	 */
	ASC_LogManager m_objLogger = new ASC_LogManager(getClass());
	/**
	 * Backing form returned by getModel; preload reads the selected month and year from it and
	 * writes the dates, month name and enable state back.
	 */
	private ASC_OcspMonthlyStatReportForm obj_monthlyStatReportForm = null;
	/**
	 * Message key shown as a warning when the chosen month has no rows.
	 */
	private static final String NO_RECORDS_FOUND = "adss.console.ocsp.service.norecord";

	private static final long serialVersionUID = 486590303952458970L;

	/**
	 * Constructor
	 */
	public ASC_OcspMonthlyStatReportAction() {
		super();
		// Created here so getModel never returns null before request values are bound to it.
		this.obj_monthlyStatReportForm = new ASC_OcspMonthlyStatReportForm();
	}

	/**
	 * It serves as form key for the ModelDriven interface to allow access to the backing form.
	 */
	public ASC_OcspMonthlyStatReportForm getModel() {
		return this.obj_monthlyStatReportForm;
	}

	/**
	 * get Ocsp monthly stats report
	 */
	public String preload() throws Exception {

		HttpSession obj_session = request.getSession(false);
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		// This JDBC connection is used for metadata and the date-format change; the DAO session
		// that supplies it is cleared and closed in the finally block.
		Connection obj_jdbcConnection = obj_consoleDAO.getSession().connection();

		try {

			// The product name is passed to the DAO query with the month range.
			String str_dbName = obj_jdbcConnection.getMetaData().getDatabaseProductName();
			changeDBDateFormat(obj_jdbcConnection);

			SimpleDateFormat obj_dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			String str_fromDate;
			String str_toDate;
			String default_time = request.getParameter("defaultTime");
			// use the default reporting period from the console settings
			if (default_time != null
					&& (!default_time.isEmpty())
					&& (default_time.equalsIgnoreCase("true"))) {

				Properties obj_consoleProps = ASC_AdvancedSettings.get("console");
				String str_defaultFromTimePeriod = obj_consoleProps.getProperty("MANAGEMENT_REPORTING_DEFAULT_TIME_PERIOD");

				Calendar calender = Calendar.getInstance();
				// The property holds a number of days to go back; a missing or non-numeric value
				// makes parseInt throw.
				calender.add(Calendar.DATE, -(Integer.parseInt(str_defaultFromTimePeriod)));
				calender.set(Calendar.HOUR_OF_DAY, 0);
				calender.set(Calendar.MINUTE, 0);
				calender.set(Calendar.SECOND, 0);
				// Only the yyyy-MM-dd part is formatted, so the time fields set above do not reach
				// the string.
				str_fromDate = obj_dateFormat.format(new Date(calender.getTimeInMillis()));
				str_toDate = obj_dateFormat.format(new Date(Calendar.getInstance().getTimeInMillis()));
			}
			else {

				str_fromDate = request.getParameter("fromDate");
				str_toDate = request.getParameter("toDate");
			}
			// These from and to dates are stored on the form only; the query below uses the month
			// range instead.
			obj_monthlyStatReportForm.setFromDate(str_fromDate);
			obj_monthlyStatReportForm.setToDate(str_toDate);

			obj_session.removeAttribute("arr_months");
			// The month and year lists are replaced on every call so the form's drop-downs always
			// match the current locale list.
			obj_session.setAttribute("arr_months", getMonthsList());

			obj_session.removeAttribute("arr_years");
			obj_session.setAttribute("arr_years", getYearsList());

			String str_selectedMonth = obj_monthlyStatReportForm.getSelectedMonth();
			String str_selectedYear = obj_monthlyStatReportForm.getSelectedYear();		

			// Both values must be present to use the form's choice; otherwise the current month
			// and year are used and written back to the form.
			if (str_selectedMonth != null && str_selectedYear != null) {
				// English or default-locale month names match, ignoring case; the result is two digits, e.g.
				// "March" gives "03".
				str_selectedMonth = getMonthNumber(str_selectedMonth);
			}			
			else {
				// Calendar.MONTH is zero-based, so one is added; a month under 10 is padded, e.g.
				// 4 gives "04".
				int i_month = Calendar.getInstance().get(Calendar.MONTH) + 1;
				str_selectedMonth = ((i_month) < 10) ? "0" + Integer.toString(i_month)
						: Integer.toString(i_month);
				str_selectedYear = Integer.toString(Calendar.getInstance().get(Calendar.YEAR));		
				// Subtracting one again gives the zero-based index that getMonthForInt expects,
				// e.g. "04" gives index 3.
				String str_month = getMonthForInt(Integer.parseInt(str_selectedMonth) - 1);
				obj_monthlyStatReportForm.setSelectedMonth(str_month);
				obj_monthlyStatReportForm.setSelectedYear(str_selectedYear);
			}	

			// If getMonthNumber found no match, the month is null here and parseInt throws.
			String str_dayOfMonth = getLastDayOfMonth(Integer.parseInt(str_selectedYear), Integer.parseInt(str_selectedMonth));
			// Example: year "2024" and month "02" give "2024-02-01 00:00:00" to "2024-02-29
			// 23:59:59", since the last day is 29.
			String from_Date = str_selectedYear + "-" + str_selectedMonth
					+ "-" + "01" + " " + "00:00:00";		
			String to_date = str_selectedYear + "-" + str_selectedMonth + "-"
					+ str_dayOfMonth + " " + "23:59:59";
			// The end of the range is passed before the start.
			List list_monthlyReportData = obj_consoleDAO.getOCSPMonthlyReportCriteria(to_date, from_Date, str_dbName);
			// With no rows, the report is not built and the form's export control is set to
			// "disable".
			if(list_monthlyReportData == null || list_monthlyReportData.isEmpty())
			{
				ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", NO_RECORDS_FOUND);
				obj_monthlyStatReportForm.setDoEnable("disable");
				return "preload";
			}

			JasperPrint obj_mainJasperPrint = null;
			Properties obj_properties = ASC_AdvancedSettings.get("system");
			String str_appPath = obj_properties.getProperty("ADSS_INSTALLATION_DIR");
			JasperDesign obj_jasperDesign = null;

			// The template is read from the installation directory on each call, and
			// try-with-resources closes the stream once it is parsed.
			try (FileInputStream obj_fileInputStream = new FileInputStream(new File(str_appPath + "/console/reports/ocsp/ocsp_monthly_stats.jrxml"))) {

				obj_jasperDesign = JRXmlLoader.load(obj_fileInputStream);
			}
			
			Map hm_parameters = new HashMap();
			hm_parameters.put("ReportTitle", "OCSP Service Statistical Report");
			hm_parameters.put("Report_label", "Monthly Request Report");
			JRDataSource obj_jrDataSource = createReportDataSource(list_monthlyReportData);
			// The template is compiled on every request; nothing is cached.
			JasperReport obj_mainJasperReport = JasperCompileManager.compileReport(obj_jasperDesign);
			obj_mainJasperPrint = JasperFillManager.fillReport(obj_mainJasperReport, hm_parameters, obj_jrDataSource);		
			// The other OCSP report attributes are removed so only this monthly report stays in
			// the session.
			obj_session.removeAttribute("ocspMonthly_report");
			obj_session.removeAttribute("ocsp_target_report");
			obj_session.removeAttribute("ocsp_usage_report");
			// export reads this attribute to produce the PDF.
			obj_session.setAttribute("ocspMonthly_report", obj_mainJasperPrint);
			obj_monthlyStatReportForm.setDoEnable("monthlyReport");
			String str_reportPath = ServletActionContext.getServletContext()
					.getRealPath("/")
					+ "/ocsp/report/temp_reports/MonthlyStatsReport.html";
			// The HTML copy is written to a fixed file name under the web application root,
			// replacing the previous one.
			exportHtmlReport(obj_mainJasperPrint, str_reportPath);
		}
		catch (Exception e) {

			throw e;
		}
		finally {

			// Runs on success, on the early "no records" return and on an exception, so the DAO
			// session is always released.
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
			obj_jdbcConnection = null;
		}
		return "preload";
	}

	/**
	 * create data source for jasper report
	 * 
	 * @param a_rsRequests
	 *            list of result rows
	 * @return --jrDataSource
	 * @throws Exception
	 */
	@SuppressWarnings("rawtypes")
	private JRDataSource createReportDataSource(List a_rsRequests) throws Exception {

		// Each map becomes one report row; its keys "numRequest" and "dayInterval" are the field
		// names the template reads.
		Collection reportRows = initializeMapCollection(a_rsRequests);
		return new JRMapCollectionDataSource(reportRows);
	}

	/**
	 * This method create a list of HashMap Maps into a Collection
	 * 
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	private Collection initializeMapCollection(List a_rsRequests) throws Exception {

		/**
		 * List of days of month
		 */
		String[] arr_strDays = { "01", "02", "03", "04", "05", "06", "07", "08",
				"09", "10", "11", "12", "13", "14", "15", "16", "17", "18",
				"19", "20", "21", "22", "23", "24", "25", "26", "27", "28",
				"29", "30", "31" };

		ArrayList list_reportRows = new ArrayList();
		// Points at the next database row still to be matched; it only moves forward, so rows must
		// come in ascending day order to be matched.
		int i_DB_timeInterval_index = 0;				
		// Day values are taken from element 1 and counts from element 0, paired by position. split
		// drops the trailing empty entry left by the final comma.
		String[] arr_strResult = getIntervalsData(a_rsRequests);
		String[] arr_strTimeIntervals = arr_strResult[1].split(",");
		String[] arr_strNoRequest = arr_strResult[0].split(",");

		// Always produces 31 rows, whatever the month's length; days with no matching row get a
		// count of 0.
		for (String arr_strDay : arr_strDays) {

			HashMap hm_row1Map = new HashMap();

			String str_timeIntervalRow = this.extractDayPart(arr_strTimeIntervals[i_DB_timeInterval_index]);
			if (str_timeIntervalRow != null && str_timeIntervalRow.equals(arr_strDay)) {
				hm_row1Map.put("numRequest", Integer.parseInt(arr_strNoRequest[i_DB_timeInterval_index]));
				hm_row1Map.put("dayInterval", str_timeIntervalRow);
				i_DB_timeInterval_index++; 

				// After the last row is used, the index stays on it, so later days compare against
				// that day and get zero. Example: rows for days 3 and 5 give counts on 03 and 05,
				// and zero on every other day.
				if (i_DB_timeInterval_index == arr_strTimeIntervals.length) {
					i_DB_timeInterval_index = arr_strTimeIntervals.length - 1;
				}
			}
			else {
				hm_row1Map.put("numRequest", 0);
				hm_row1Map.put("dayInterval", arr_strDay);
			}

			list_reportRows.add(hm_row1Map);
		}
		return list_reportRows;
	}

	/**
	 * extract day part
	 */
	String extractDayPart(String a_strDateTime) {

		String str_day = null;
		if (a_strDateTime != null && !a_strDateTime.isEmpty()) {
			// Non-numeric input throws NumberFormatException. Only an unpadded single digit
			// matches a day label: "7" gives "07", but "07" gives "007".
			int i_day = Integer.parseInt(a_strDateTime);
			if (i_day < 10) 
				str_day = "0" + a_strDateTime;
			else 
				str_day = a_strDateTime;
		}
		return str_day;
	}

	/**
	 * get list of months of year
	 */
	ArrayList getMonthsList() {

		ArrayList<String> monthsList = new ArrayList<String>();
		// getMonths returns 13 entries, the last one empty for Gregorian calendars, so only the
		// first 12 non-empty names are kept. Names follow the default locale.
		String[] months = new DateFormatSymbols().getMonths();
		monthsList.addAll(Arrays.asList(months));
		ArrayList arr_monthsList = new ArrayList();
		for (int i=0; i<12; i++) {
			String str_month = monthsList.get(i);
			if(str_month != null && !str_month.isEmpty())
			arr_monthsList.add(str_month);
		}
		return arr_monthsList;
	}

	/**
	 * get years
	 */
	ArrayList getYearsList()	
	{
		ArrayList yearsList = new ArrayList();
		// Gives the 30 years 2010 to 2039 as strings. Sorting keeps the same order, because
		// four-digit strings sort the same as numbers.
		for(int i = 2010; i<2040; i++)
		{
			yearsList.add(String.valueOf(i));
		}
		Collections.sort(yearsList);
		return yearsList;
	}

	/**
	 * get month number
	 * @param a_strmonth
	 * @return string
	 */
	public String getMonthNumber(String a_strmonth) {		

		String[] monthNames = { "January", "February", "March", "April", "May", 
				"June", "July", "August", "September", "October", "November", "December" };
		String[] localMonthNames = new DateFormatSymbols().getMonths();
		for (int i = 0; i < monthNames.length; i++) {
			// Each month is matched against its English name and its default-locale name, at the
			// same index.
			if (a_strmonth.equalsIgnoreCase(monthNames[i]) || a_strmonth.equalsIgnoreCase(localMonthNames[i])) {
				if (i < 9) {
					return "0" + String.valueOf(i + 1);
				}
				else 
					return String.valueOf(i + 1);
			}
		}
		// A name that matches neither list gives null.
		return null;
	}

	/**
	 * get month
	 * @param num
	 * @return String
	 */
	String getMonthForInt(int num) {
		String month = "January";
		DateFormatSymbols dfs = new DateFormatSymbols();
		String[] months = dfs.getMonths();
		// Any index outside 0 to 11 falls back to "January".
		if (num >= 0 && num <= 11) {
			month = months[num];
		}
		return month;
	}

	/**
	 * get last day of month
	 * @param a_year
	 * @param a_month
	 */
	public String getLastDayOfMonth(int a_year, int a_month) {

		// YearMonth.of throws DateTimeException for a month outside 1 to 12. Example: 2023 and 2
		// give "28", and 2024 and 2 give "29".
		YearMonth yearMonth = YearMonth.of(a_year, a_month);
		LocalDate endOfMonth = yearMonth.atEndOfMonth();
		return String.valueOf(endOfMonth.getDayOfMonth());		
	}

	/**
	 *  get time intervals data
	 * @param a_rsIntervals
	 */
	@SuppressWarnings("rawtypes")
	String[] getIntervalsData(List a_rsIntervals) throws Exception {

		List list_intervals = new ArrayList();
		StringBuilder str_intervals = new StringBuilder();
		StringBuilder str_requests = new StringBuilder();		
		Iterator obj_iterator = a_rsIntervals.iterator();

		while (obj_iterator.hasNext()) {

			// Each row must be an Object array with the count at index 0 and the day at index 1.
			Object[] arr_object = (Object[]) obj_iterator.next();

			// String.valueOf turns a null column into the text "null", which later fails to parse.
			str_requests.append(String.valueOf(arr_object[0])).append(",");
			str_intervals.append(String.valueOf(arr_object[1])).append(",");
		}
		list_intervals.add(str_intervals.toString());
		list_intervals.add(str_requests.toString());

		// The result has two entries: index 0 holds the comma-joined days, and index 1 holds the
		// comma-joined counts.
		return Arrays.copyOf(list_intervals.toArray(), list_intervals.toArray().length, String[].class);
	}

	/**
	 * Export OCSP stats report in PDF format
	 */
	public String export() throws Exception {

		HttpSession obj_session = request.getSession(false);
		// This attribute is only set by a successful preload in this session.
		JasperPrint obj_mainJasperPrint = (JasperPrint) obj_session.getAttribute("ocspMonthly_report");

		if (obj_mainJasperPrint != null) {

			m_objLogger.logDebug("Exporting OCSP Montly Stats report");
			try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {

				JasperExportManager.exportReportToPdfStream(obj_mainJasperPrint, baos);
				String str_fileName = "OCSPMontlyStatsReport_" + ASC_Util.composeDateForFileName();
				obj_session.setAttribute("dataType", "memoryData");
				// The PDF bytes, name and data type are left in the session for the download
				// result mapped to "exportReport".
				obj_session.setAttribute("file", baos.toByteArray());
				obj_session.setAttribute("fileName", str_fileName+ ".pdf");
				baos.close();
			}
			// An audit event is logged only when a report was exported; the user comes from the
			// session's "user" attribute.
			logAuditEventExportReportInfo("OCSP Montly Stats report", (String) obj_session.getAttribute("user"),
					"ADSS.Module.OCSP_SERVICE", "ADSS.SubModule.OCSP_SERVICE.REPORTS");
		}
		else {
			m_objLogger.logInfo("No record found to export OCSP Service report");
		}
		// Returned even when nothing was exported, in which case the export attributes are not
		// set.
		return "exportReport";
	}
}

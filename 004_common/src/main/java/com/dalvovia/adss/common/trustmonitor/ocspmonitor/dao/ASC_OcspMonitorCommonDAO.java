package com.dalvovia.adss.common.trustmonitor.ocspmonitor.dao;

import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.database.OcspMonitorScenario;
import com.dalvovia.adss.database.OcspMonitorTestCase;
import com.dalvovia.adss.database.OcspMonitorTransactionLog;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reads OCSP monitor scenarios and their transaction logs for the live and daily reports. Logs
 * hold the ids of their scenario and test case. A day is given as yyyy-MM-dd, a time of today as
 * HH:mm.
 */
public class ASC_OcspMonitorCommonDAO extends ASC_CommonDAO {

	private ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_OcspMonitorCommonDAO.class);

	public ASC_OcspMonitorCommonDAO() throws Exception {
		super(ADSS_Module_COMMON);
	}

	public void setLogManager(ASC_LogManager a_objLogManager) {
		m_objLogManager = a_objLogManager;
	}

	public List getScenariosByStatus(String a_strStatus) throws Exception {
		return query("from OcspMonitorScenario sc where sc.status = :value", "value", a_strStatus);
	}

	public List getScenariosByState(String a_strState) throws Exception {
		return query("from OcspMonitorScenario sc where sc.state = :value", "value", a_strState);
	}

	/**
	 * The smallest frequency (minutes) of the active scenarios; 0 when there is none.
	 */
	public int getMinInterval() throws Exception {
		Object obj_min = super.createQuery("select min(sc.frequency) from OcspMonitorScenario sc where sc.status = 'ACTIVE'").uniqueResult();
		return obj_min == null ? 0 : ((Number) obj_min).intValue();
	}

	/**
	 * The latest log of the test case in the scenario requested today between the two times
	 * (HH:mm, end excluded), or null.
	 */
	public OcspMonitorTransactionLog getTestCaseResult(String a_strScenarioId, String a_strTestCaseId, String a_strStartTime, String a_strEndTime) throws Exception {
		Map<String, Object> map_params = new HashMap<String, Object>();
		map_params.put("scenario", a_strScenarioId);
		map_params.put("testCase", a_strTestCaseId);
		map_params.put("start", todayAt(a_strStartTime));
		map_params.put("end", todayAt(a_strEndTime));
		List list_logs = super.getRecordsForQuery("from OcspMonitorTransactionLog log where log.testScenarioName = :scenario and log.testCaseName = :testCase"
				+ " and log.requestTime >= :start and log.requestTime < :end order by log.requestTime desc", map_params);
		return list_logs == null || list_logs.isEmpty() ? null : (OcspMonitorTransactionLog) list_logs.get(0);
	}

	/**
	 * The day of the latest transaction log, or null when there is none.
	 */
	public Date getLastSummaryReportDate() throws Exception {
		return (Date) super.createQuery("select max(log.requestTime) from OcspMonitorTransactionLog log").uniqueResult();
	}

	// scenarios that send an end-of-day summary
	public List<OcspMonitorScenario> getDailySummaryReportScenarios() throws Exception {
		return query("from OcspMonitorScenario sc where upper(sc.endDaySummary) = :value", "value", "TRUE");
	}

	/**
	 * Response times of the scenario on the day: one row { scenario name, min, max, average } in
	 * milliseconds, over the logs that have a response time; no row when there is none.
	 */
	public List getScenarioResponseTimes(String a_strScenarioId, String a_strDate) throws Exception {
		List list_rows = new ArrayList();
		String str_scenario = getScenarioName(a_strScenarioId);
		long l_min = Long.MAX_VALUE, l_max = 0, l_total = 0;
		int i_count = 0;
		for (Iterator it = logsOfDay(a_strScenarioId, a_strDate, null).iterator(); it.hasNext();) {
			OcspMonitorTransactionLog obj_log = (OcspMonitorTransactionLog) it.next();
			if (obj_log.getResponseTime() == null || obj_log.getRequestTime() == null) {
				continue;
			}
			long l_time = obj_log.getResponseTime().getTime() - obj_log.getRequestTime().getTime();
			l_min = Math.min(l_min, l_time);
			l_max = Math.max(l_max, l_time);
			l_total += l_time;
			i_count++;
		}
		if (i_count > 0) {
			list_rows.add(new Object[] { str_scenario, l_min, l_max, (double) l_total / i_count });
		}
		return list_rows;
	}

	public int getTotalFailedTestCasesInScenario(String a_strScenarioId, String a_strDate) throws Exception {
		return logsOfDay(a_strScenarioId, a_strDate, "FAILED").size();
	}

	public int getTotalPassedTestCasesInScenario(String a_strScenarioId, String a_strDate) throws Exception {
		return logsOfDay(a_strScenarioId, a_strDate, "PASSED").size();
	}

	/**
	 * The failed test cases of the scenario on the day: rows { test case id, number of failures }.
	 */
	public List getTotalFailedTestCases(String a_strScenarioId, String a_strDate) throws Exception {
		Map<String, Integer> map_failures = new HashMap<String, Integer>();
		for (Iterator it = logsOfDay(a_strScenarioId, a_strDate, "FAILED").iterator(); it.hasNext();) {
			String str_testCase = ((OcspMonitorTransactionLog) it.next()).getTestCaseName();
			map_failures.put(str_testCase, map_failures.containsKey(str_testCase) ? map_failures.get(str_testCase) + 1 : 1);
		}
		List list_rows = new ArrayList();
		for (Map.Entry<String, Integer> obj_entry : map_failures.entrySet()) {
			list_rows.add(new Object[] { obj_entry.getKey(), obj_entry.getValue() });
		}
		return list_rows;
	}

	public String getTestCaseName(String a_strTestCaseId) throws Exception {
		OcspMonitorTestCase obj_testCase = (OcspMonitorTestCase) super.getRecordForId(OcspMonitorTestCase.class, a_strTestCaseId);
		return obj_testCase == null ? null : obj_testCase.getName();
	}

	private String getScenarioName(String a_strScenarioId) throws Exception {
		OcspMonitorScenario obj_scenario = (OcspMonitorScenario) super.getRecordForId(OcspMonitorScenario.class, a_strScenarioId);
		if (obj_scenario == null) {
			throw new Exception("OCSP monitor scenario not found : " + a_strScenarioId);
		}
		return obj_scenario.getName();
	}

	// logs of the scenario requested on the day, of the given result (any when null)
	private List logsOfDay(String a_strScenario, String a_strDate, String a_strResult) throws Exception {
		Date dt_start = new SimpleDateFormat("yyyy-MM-dd").parse(a_strDate);
		Calendar obj_end = Calendar.getInstance();
		obj_end.setTime(dt_start);
		obj_end.add(Calendar.DAY_OF_MONTH, 1);
		Map<String, Object> map_params = new HashMap<String, Object>();
		map_params.put("scenario", a_strScenario);
		map_params.put("start", dt_start);
		map_params.put("end", obj_end.getTime());
		String str_query = "from OcspMonitorTransactionLog log where log.testScenarioName = :scenario and log.requestTime >= :start and log.requestTime < :end";
		if (a_strResult != null) {
			map_params.put("result", a_strResult);
			str_query += " and upper(log.result) = :result";
		}
		return super.getRecordsForQuery(str_query, map_params);
	}

	private List query(String a_strQuery, String a_strName, Object a_objValue) throws Exception {
		Map<String, Object> map_params = new HashMap<String, Object>();
		map_params.put(a_strName, a_objValue);
		return super.getRecordsForQuery(a_strQuery, map_params);
	}

	private static Date todayAt(String a_strTime) throws Exception {
		Calendar obj_time = Calendar.getInstance();
		obj_time.setTime(new SimpleDateFormat("HH:mm").parse(a_strTime));
		Calendar obj_today = Calendar.getInstance();
		obj_today.set(Calendar.HOUR_OF_DAY, obj_time.get(Calendar.HOUR_OF_DAY));
		obj_today.set(Calendar.MINUTE, obj_time.get(Calendar.MINUTE));
		obj_today.set(Calendar.SECOND, 0);
		obj_today.set(Calendar.MILLISECOND, 0);
		return obj_today.getTime();
	}
}

/*
 * The test writes one scenario, one test case and three transaction logs sharing one request time,
 * then reads the day's figures through ASC_OcspMonitorCommonDAO. The DAO's session is closed in
 * finally, and every inserted row is deleted after the test by its fixed ids.
 */
package com.dalvovia.adss.common.trustmonitor.ocspmonitor.dao;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dalvovia.adss.common.ASC_TestPki;

import java.sql.Connection;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The daily summary of an OCSP monitor scenario is read from its transaction logs of the day:
 * response times (response minus request time) and passed/failed test cases.
 */
class ASC_OcspMonitorCommonDAOTest {

	@AfterEach
	void removeRows() throws Exception {
		try (Connection obj_db = ASC_TestPki.database()) {
			ASC_TestPki.sql(obj_db, "DELETE FROM OcspMonitorTransactionLogs WHERE TestScenarioName = 'test_scenario'");
			ASC_TestPki.sql(obj_db, "DELETE FROM OcspMonitorScenarios WHERE Id = 'test_scenario'");
			ASC_TestPki.sql(obj_db, "DELETE FROM OcspMonitorTestCases WHERE Id = 'test_case'");
		}
	}

	@Test
	void dailySummaryOfScenario() throws Exception {
		// All three logs use this instant, and str_day is formatted from it, so every log falls on
		// the queried day.
		long l_now = System.currentTimeMillis();
		try (Connection obj_db = ASC_TestPki.databaseWithHmac()) {
			ASC_TestPki.sql(obj_db, "INSERT INTO OcspMonitorScenarios (Id, Name, Status, EndDaySummary) VALUES ('test_scenario', 'Test Scenario', 'ACTIVE', 'TRUE')");
			ASC_TestPki.sql(obj_db, "INSERT INTO OcspMonitorTestCases (Id, Name) VALUES ('test_case', 'Test Case')");
			String str_log = "INSERT INTO OcspMonitorTransactionLogs (Result, TestScenarioName, TestCaseName, RequestTime, ResponseTime) VALUES (?, 'test_scenario', 'test_case', ?, ?)";
			ASC_TestPki.sql(obj_db, str_log, "PASSED", new Timestamp(l_now), new Timestamp(l_now + 100));
			ASC_TestPki.sql(obj_db, str_log, "PASSED", new Timestamp(l_now), new Timestamp(l_now + 300));
			// The failed log has no response time.
			ASC_TestPki.sql(obj_db, str_log, "FAILED", new Timestamp(l_now), null);
		}
		String str_day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(l_now));
		ASC_OcspMonitorCommonDAO obj_dao = new ASC_OcspMonitorCommonDAO();
		try {
			List obj_times = obj_dao.getScenarioResponseTimes("test_scenario", str_day);
			Object[] obj_row = (Object[]) obj_times.get(0);
			// Only the two passed logs have response times (100 and 300 ms after the request), so
			// the expected figures are 100, 300 and their mean (100 + 300) / 2 = 200.0.
			assertEquals("100 300 200.0", obj_row[1] + " " + obj_row[2] + " " + obj_row[3]);
			assertEquals(2, obj_dao.getTotalPassedTestCasesInScenario("test_scenario", str_day));
			assertEquals(1, obj_dao.getTotalFailedTestCasesInScenario("test_scenario", str_day));
			// Each row pairs the TestCaseName value with its failure count: test_case failed once.
			assertArrayEquals(new Object[] { "test_case", 1 }, (Object[]) obj_dao.getTotalFailedTestCases("test_scenario", str_day).get(0));
		} finally {
			// Runs even when an assertion fails, so the DAO session is always closed.
			obj_dao.closeSession();
		}
	}
}

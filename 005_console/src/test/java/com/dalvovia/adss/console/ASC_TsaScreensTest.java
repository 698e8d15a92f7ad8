/*
 * Drives the TSA policy action and three TSA report actions with page parameters given as request
 * attributes named "parameter.<name>". The reports leave their results in session attributes or,
 * for the service statistics, in an HTML file under the servlet context's real path, and the tests
 * read them back from there. Statistics and transaction rows are inserted directly with SQL under
 * one test policy id. removeRows deletes them after each test, along with the test policy and its
 * log entries.
 */
package com.dalvovia.adss.console;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvovia.adss.console.tsa.pol.ASC_ManageTSAPoliciesAction;
import com.dalvovia.adss.console.tsa.pol.ASC_ManageTSAPoliciesActionForm;
import com.dalvovia.adss.console.tsa.report.ASC_TSAProfileStatReportAction;
import com.dalvovia.adss.console.tsa.report.ASC_TSAServiceStatReportAction;
import com.dalvovia.adss.console.tsa.report.ASC_TSAUsageReportAction;
import com.dalvovia.adss.database.TsaPolicy;
import com.dalvovia.adss.database.TsaTransactionLog;
import com.opensymphony.xwork2.ActionContext;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.FileUtils;
import org.apache.struts2.ServletActionContext;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The TSA policy screens through ASC_ManageTSAPoliciesAction: a policy proxying to an external TSA
 * is created, listed, edited and deleted; the profile statistics detail sums a policy's stats rows.
 */
class ASC_TsaScreensTest {

	private HttpServletRequest m_objRequest;

	@BeforeEach
	void logIn() throws Exception {
		ASC_ConsoleTestSupport.database().close();
		m_objRequest = ASC_SharedScreensTest.loggedInRequest();
		// Every test's requests carry profStatus ACTIVE.
		m_objRequest.setAttribute("parameter.profStatus", "ACTIVE");
	}

	@AfterEach
	void removeRows() throws Exception {
		ASC_ConsoleTestSupport.sql("DELETE FROM TsaPolicies WHERE Id = 'test-screen-tsa'");
		ASC_ConsoleTestSupport.sql("DELETE FROM TsaServiceStats WHERE PolicyId = '1.3.6.1.4.1.99999.22'");
		ASC_ConsoleTestSupport.sql("DELETE FROM TsaTransactionLogs WHERE PolicyId = '1.3.6.1.4.1.99999.22'");
		ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE SubModuleId = 'ADSS.SubModule.TSA_SERVICE.POLICIES' AND (AfterState LIKE '%test-screen-tsa%' OR BeforeState LIKE '%test-screen-tsa%')");
	}

	/**
	 * The action supplies its own form through getModel(), which the tests fill in place.
	 */
	private ASC_ManageTSAPoliciesAction action() {
		ASC_ManageTSAPoliciesAction obj_action = new ASC_ManageTSAPoliciesAction();
		obj_action.setServletRequest(m_objRequest);
		obj_action.setAscInfo("token");
		return obj_action;
	}

	/** An action whose form holds the test policy as the create and edit pages post it. */
	private ASC_ManageTSAPoliciesAction policy(String a_strMethod, String a_strAddress) {
		// Fills the form as the create and edit pages post a policy that forwards requests to an
		// external TSA, as a non-default policy; only the address and the method vary between
		// calls.
		ASC_ManageTSAPoliciesAction obj_action = action();
		ASC_ManageTSAPoliciesActionForm obj_form = obj_action.getModel();
		obj_form.setTsaProfileID("test-screen-tsa");
		obj_form.setPolicyId("1.3.6.1.4.1.99999.21");
		obj_form.setProxyToExt("TRUE");
		obj_form.setExtServerAddress(a_strAddress);
		obj_form.setExternalTsaHashAlgo("SHA256");
		obj_form.setIsDefault("false");
		obj_form.setIsDefaultHidden("false");
		obj_form.setTimeOut("30");
		obj_form.setHmac("EMPTY");
		obj_form.setMethod(a_strMethod);
		return obj_action;
	}

	@Test
	void tsaPolicyIsCreatedListedUpdatedAndDeleted() throws Exception {
		// insert returns "moveToList"; the stored address and ACTIVE status are then read back
		// directly.
		assertEquals("moveToList", policy("insert", "http://127.0.0.1:1/tsa").insert());
		assertEquals("http://127.0.0.1:1/tsa ACTIVE", ASC_ConsoleTestSupport.sql("SELECT ExternalTsaAddress || ' ' || Status FROM TsaPolicies WHERE Id = 'test-screen-tsa'"));

		assertEquals("list", action().list());
		// list leaves the policies in the session attribute "tsaList".
		List<TsaPolicy> list_policies = (List<TsaPolicy>) m_objRequest.getSession(false).getAttribute("tsaList");
		assertTrue(list_policies.stream().anyMatch(obj_policy -> "test-screen-tsa".equals(obj_policy.getId())));
		// a proxy policy signs with no certificate of its own: its row has none for the list's viewTSACert link, which list.jspf leaves out
		assertNull(list_policies.stream().filter(obj_policy -> "test-screen-tsa".equals(obj_policy.getId())).findFirst().get().getServiceCertificate());

		// update's result is not checked; the stored address shows whether the change was saved.
		policy("update", "http://127.0.0.1:2/tsa").update();
		assertEquals("http://127.0.0.1:2/tsa", ASC_ConsoleTestSupport.sql("SELECT ExternalTsaAddress FROM TsaPolicies WHERE Id = 'test-screen-tsa'"));

		ASC_ManageTSAPoliciesAction obj_delete = action();
		// The delete takes the policy from the hidden id on its form.
		obj_delete.getModel().setTsaPolIDHidden("test-screen-tsa");
		obj_delete.delete();
		assertNull(ASC_ConsoleTestSupport.sql("SELECT Id FROM TsaPolicies WHERE Id = 'test-screen-tsa'"));
	}

	/** The detail button of the profile statistics page: a policy's totals of the period the page posts, by status. */
	@Test
	void tsaProfileStatisticsDetailShowsEachPolicysTotalsForThePeriod() throws Exception {
		// Three rows: a successful 4 and a failed 1 inside the posted period, and a successful 9
		// after it. The detail must count 4 + 1 = 5 in total, 4 successful and 1 failed, and leave
		// out the 9.
		String str_insert = "INSERT INTO TsaServiceStats (PolicyId, TsaType, RequestDate, RequestStatus, TotalRequests) VALUES ('1.3.6.1.4.1.99999.22', 'LOCAL', ?::timestamp, ?, ?)";
		ASC_ConsoleTestSupport.sql(str_insert, "2001-01-10 10:00:00", "SUCCESSFUL", 4);
		ASC_ConsoleTestSupport.sql(str_insert, "2001-01-11 10:00:00", "FAILED", 1);
		ASC_ConsoleTestSupport.sql(str_insert, "2001-03-01 10:00:00", "SUCCESSFUL", 9);

		ASC_TSAProfileStatReportAction obj_action = new ASC_TSAProfileStatReportAction();
		obj_action.setServletRequest(m_objRequest);
		obj_action.getModel().setFromDate("2001-01-01 00:00:00");
		obj_action.getModel().setToDate("2001-02-01 00:00:00");
		// detail returns "detailView" and puts one map per policy in the session's "profileList".
		assertEquals("detailView", obj_action.detail());

		// The rows are keyed by the policy's OID under "profileName", so the test's row is picked
		// by that id.
		Map<?, ?> obj_row = ((List<Map<?, ?>>) m_objRequest.getSession(false).getAttribute("profileList")).stream()
				.filter(obj_profile -> "1.3.6.1.4.1.99999.22".equals(obj_profile.get("profileName"))).findFirst().get();
		assertEquals(List.of(5, 4, 1), List.of(obj_row.get("totalTran"), obj_row.get("successTrans"), obj_row.get("failTrans")));
	}

	/** A client's link on the usage page opened from its menu (profile All) passes no profile: it lists that client's requests. */
	@Test
	void tsaUsageClientLinkWithNoProfileListsTheClientsRequests() throws Exception {
		String str_insert = "INSERT INTO TsaTransactionLogs (RelyingPartyIp, PolicyId, ResponseStatus, RequestTime) VALUES (?, '1.3.6.1.4.1.99999.22', 'SUCCESS', now())";
		// Two clients of the same policy. The link names only the first, so the second must not
		// appear in the detail list.
		ASC_ConsoleTestSupport.sql(str_insert, "192.0.2.63");
		ASC_ConsoleTestSupport.sql(str_insert, "192.0.2.64");
		m_objRequest.setAttribute("parameter.clientIP", "192.0.2.63");
		// The link's total for that client is one request.
		m_objRequest.setAttribute("parameter.totalTran", "1");
		ASC_TSAUsageReportAction obj_action = new ASC_TSAUsageReportAction();
		obj_action.setServletRequest(m_objRequest);
		assertEquals("viewDetail", obj_action.viewDetail());
		// The detail list in "tsaUsageDetailView" must hold just the linked client's log.
		assertEquals(List.of("192.0.2.63"), ((List<TsaTransactionLog>) m_objRequest.getSession(false).getAttribute("tsaUsageDetailView")).stream().map(TsaTransactionLog::getRelyingPartyIp).toList());
	}

	/**
	 * The service statistics report of one profile, as its page posts it: the period's totals of
	 * that profile's policy alone, and its successful and per-status subreports.
	 */
	@Test
	void tsaServiceStatisticsReportOfOneProfileShowsItsRequestsByStatus(@TempDir Path a_objWebApp) throws Exception {
		// A local, non-proxy profile whose policy OID the statistics rows use.
		ASC_ConsoleTestSupport.sql("INSERT INTO TsaPolicies (Id, PolicyId, ProxyToExternal, IsDefault, Status, Nonce, Ordering, AddTimeFraction, AddAccuracy) "
				+ "VALUES ('test-screen-tsa', '1.3.6.1.4.1.99999.22', 'FALSE', 'FALSE', 'ACTIVE', 'FALSE', 'FALSE', 'FALSE', 'FALSE')");
		String str_insert = "INSERT INTO TsaServiceStats (PolicyId, TsaType, RequestDate, RequestStatus, TotalRequests) VALUES (?, 'LOCAL', ?::timestamp, ?, ?)";
		ASC_ConsoleTestSupport.sql(str_insert, "1.3.6.1.4.1.99999.22", "2001-01-10 00:00:00", "SUCCESSFUL", 4);
		ASC_ConsoleTestSupport.sql(str_insert, "1.3.6.1.4.1.99999.22", "2001-01-11 00:00:00", "FAILED", 1);
		// another policy, whose id begins with the profile's
		ASC_ConsoleTestSupport.sql(str_insert, "1.3.6.1.4.1.99999.221", "2001-01-12 00:00:00", "SUCCESSFUL", 70);
		// The report action reads the servlet context through Struts, so a bare ActionContext is
		// installed first.
		ActionContext.setContext(new ActionContext(new HashMap<>()));
		// Each ServletContext call returns null except getRealPath, which returns the temporary
		// directory, so the report file is written there.
		ServletActionContext.setServletContext((ServletContext) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { ServletContext.class },
				(obj_proxy, obj_method, obj_args) -> "getRealPath".equals(obj_method.getName()) ? a_objWebApp.toString() : null));
		try {
			m_objRequest.setAttribute("parameter.fromDate", "2001-01-01");
			m_objRequest.setAttribute("parameter.toDate", "2001-02-01");
			ASC_TSAServiceStatReportAction obj_action = new ASC_TSAServiceStatReportAction();
			obj_action.setServletRequest(m_objRequest);
			obj_action.getModel().setTsaProfileName("test-screen-tsa");
			// preload returns "preload" and writes the HTML report that is read below.
			assertEquals("preload", obj_action.preload());
			String str_html = FileUtils.readFileToString(new File(a_objWebApp.toFile(), "tsa/report/temp_reports/tsa_manage_report.html"), "UTF-8");
			// Takes the text of each span in page order; the values are found by their position
			// next to their labels.
			List<String> list_texts = Pattern.compile(">([^<>]+)</span>").matcher(str_html).results().map(obj_match -> obj_match.group(1)).toList();
			// The period's total follows its label: 4 + 1 = 5.
			assertEquals("5", list_texts.get(list_texts.indexOf("Total Transactions:") + 1));
			assertEquals("4", list_texts.get(list_texts.indexOf("TotalResp") + 1));
			// A status row puts its count before the status name, so the failed count is the text
			// just before "FAILED".
			assertEquals("1", list_texts.get(list_texts.indexOf("FAILED") - 1));
		} finally {
			// The prefix-sharing policy's rows are outside removeRows, so they are deleted here,
			// and the context is cleared for later tests.
			ASC_ConsoleTestSupport.sql("DELETE FROM TsaServiceStats WHERE PolicyId = '1.3.6.1.4.1.99999.221'");
			ActionContext.setContext(null);
		}
	}

	/** The usage report of one profile pages the clients of its period, not those of every stored log. */
	@Test
	void tsaUsageReportPagesTheClientsOfItsPeriod() throws Exception {
		ASC_ConsoleTestSupport.sql("INSERT INTO TsaPolicies (Id, PolicyId, ProxyToExternal, IsDefault, Status, Nonce, Ordering, AddTimeFraction, AddAccuracy) "
				+ "VALUES ('test-screen-tsa', '1.3.6.1.4.1.99999.22', 'FALSE', 'FALSE', 'ACTIVE', 'FALSE', 'FALSE', 'FALSE', 'FALSE')");
		String str_insert = "INSERT INTO TsaTransactionLogs (RelyingPartyIp, PolicyId, ResponseStatus, RequestTime) VALUES (?, '1.3.6.1.4.1.99999.22', 'SUCCESS', ?::timestamp)";
		// The timestamp pattern used for the rows and for the posted period.
		SimpleDateFormat obj_format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long l_now = System.currentTimeMillis();
		// One request an hour ago (3600000 ms), inside the period, and one far in the past,
		// outside it.
		ASC_ConsoleTestSupport.sql(str_insert, "192.0.2.71", obj_format.format(new Date(l_now - 3600000L)));
		ASC_ConsoleTestSupport.sql(str_insert, "192.0.2.72", "2001-01-10 10:00:00");
		// The period runs from two days before now (2 × 86400000 ms) to one day after, so only the
		// recent request falls inside.
		m_objRequest.setAttribute("parameter.fromDate", obj_format.format(new Date(l_now - 2 * 86400000L)));
		m_objRequest.setAttribute("parameter.toDate", obj_format.format(new Date(l_now + 86400000L)));
		ASC_TSAUsageReportAction obj_action = new ASC_TSAUsageReportAction();
		obj_action.setServletRequest(m_objRequest);
		obj_action.getModel().setTsaProfileName("test-screen-tsa");
		assertEquals("preload", obj_action.preload());
		// "usageList" holds one entry, for the one client inside the period; the old log does not
		// add a second.
		assertEquals(1, ((List<?>) m_objRequest.getSession(false).getAttribute("usageList")).size());
		// one client on one page of one row
		ASC_NewPagingManager obj_paging = (ASC_NewPagingManager) m_objRequest.getSession(false).getAttribute("NewPagingManager");
		assertEquals(List.of(1, 1), List.of(obj_paging.getTotalPages(), obj_paging.getPageSize()));
	}
}

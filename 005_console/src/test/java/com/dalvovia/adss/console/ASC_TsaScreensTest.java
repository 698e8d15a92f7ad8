package com.dalvovia.adss.console;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvovia.adss.console.tsa.pol.ASC_ManageTSAPoliciesAction;
import com.dalvovia.adss.console.tsa.pol.ASC_ManageTSAPoliciesActionForm;
import com.dalvovia.adss.console.tsa.report.ASC_TSAProfileStatReportAction;
import com.dalvovia.adss.console.tsa.report.ASC_TSAUsageReportAction;
import com.dalvovia.adss.database.TsaPolicy;
import com.dalvovia.adss.database.TsaTransactionLog;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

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
		m_objRequest.setAttribute("parameter.profStatus", "ACTIVE");
	}

	@AfterEach
	void removeRows() throws Exception {
		ASC_ConsoleTestSupport.sql("DELETE FROM TsaPolicies WHERE Id = 'test-screen-tsa'");
		ASC_ConsoleTestSupport.sql("DELETE FROM TsaServiceStats WHERE PolicyId = '1.3.6.1.4.1.99999.22'");
		ASC_ConsoleTestSupport.sql("DELETE FROM TsaTransactionLogs WHERE PolicyId = '1.3.6.1.4.1.99999.22'");
		ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE SubModuleId = 'ADSS.SubModule.TSA_SERVICE.POLICIES' AND (AfterState LIKE '%test-screen-tsa%' OR BeforeState LIKE '%test-screen-tsa%')");
	}

	private ASC_ManageTSAPoliciesAction action() {
		ASC_ManageTSAPoliciesAction obj_action = new ASC_ManageTSAPoliciesAction();
		obj_action.setServletRequest(m_objRequest);
		obj_action.setAscInfo("token");
		return obj_action;
	}

	/** An action whose form holds the test policy as the create and edit pages post it. */
	private ASC_ManageTSAPoliciesAction policy(String a_strMethod, String a_strAddress) {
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
		assertEquals("moveToList", policy("insert", "http://127.0.0.1:1/tsa").insert());
		assertEquals("http://127.0.0.1:1/tsa ACTIVE", ASC_ConsoleTestSupport.sql("SELECT ExternalTsaAddress || ' ' || Status FROM TsaPolicies WHERE Id = 'test-screen-tsa'"));

		assertEquals("list", action().list());
		List<TsaPolicy> list_policies = (List<TsaPolicy>) m_objRequest.getSession(false).getAttribute("tsaList");
		assertTrue(list_policies.stream().anyMatch(obj_policy -> "test-screen-tsa".equals(obj_policy.getId())));
		// a proxy policy signs with no certificate of its own: its row has none for the list's viewTSACert link, which list.jspf leaves out
		assertNull(list_policies.stream().filter(obj_policy -> "test-screen-tsa".equals(obj_policy.getId())).findFirst().get().getServiceCertificate());

		policy("update", "http://127.0.0.1:2/tsa").update();
		assertEquals("http://127.0.0.1:2/tsa", ASC_ConsoleTestSupport.sql("SELECT ExternalTsaAddress FROM TsaPolicies WHERE Id = 'test-screen-tsa'"));

		ASC_ManageTSAPoliciesAction obj_delete = action();
		obj_delete.getModel().setTsaPolIDHidden("test-screen-tsa");
		obj_delete.delete();
		assertNull(ASC_ConsoleTestSupport.sql("SELECT Id FROM TsaPolicies WHERE Id = 'test-screen-tsa'"));
	}

	/** The detail button of the profile statistics page: a policy's totals of the period the page posts, by status. */
	@Test
	void tsaProfileStatisticsDetailShowsEachPolicysTotalsForThePeriod() throws Exception {
		String str_insert = "INSERT INTO TsaServiceStats (PolicyId, TsaType, RequestDate, RequestStatus, TotalRequests) VALUES ('1.3.6.1.4.1.99999.22', 'LOCAL', ?::timestamp, ?, ?)";
		ASC_ConsoleTestSupport.sql(str_insert, "2001-01-10 10:00:00", "SUCCESSFUL", 4);
		ASC_ConsoleTestSupport.sql(str_insert, "2001-01-11 10:00:00", "FAILED", 1);
		ASC_ConsoleTestSupport.sql(str_insert, "2001-03-01 10:00:00", "SUCCESSFUL", 9);

		ASC_TSAProfileStatReportAction obj_action = new ASC_TSAProfileStatReportAction();
		obj_action.setServletRequest(m_objRequest);
		obj_action.getModel().setFromDate("2001-01-01 00:00:00");
		obj_action.getModel().setToDate("2001-02-01 00:00:00");
		assertEquals("detailView", obj_action.detail());

		Map<?, ?> obj_row = ((List<Map<?, ?>>) m_objRequest.getSession(false).getAttribute("profileList")).stream()
				.filter(obj_profile -> "1.3.6.1.4.1.99999.22".equals(obj_profile.get("profileName"))).findFirst().get();
		assertEquals(List.of(5, 4, 1), List.of(obj_row.get("totalTran"), obj_row.get("successTrans"), obj_row.get("failTrans")));
	}

	/** A client's link on the usage page opened from its menu (profile All) passes no profile: it lists that client's requests. */
	@Test
	void tsaUsageClientLinkWithNoProfileListsTheClientsRequests() throws Exception {
		String str_insert = "INSERT INTO TsaTransactionLogs (RelyingPartyIp, PolicyId, ResponseStatus, RequestTime) VALUES (?, '1.3.6.1.4.1.99999.22', 'SUCCESS', now())";
		ASC_ConsoleTestSupport.sql(str_insert, "192.0.2.63");
		ASC_ConsoleTestSupport.sql(str_insert, "192.0.2.64");
		m_objRequest.setAttribute("parameter.clientIP", "192.0.2.63");
		m_objRequest.setAttribute("parameter.totalTran", "1");
		ASC_TSAUsageReportAction obj_action = new ASC_TSAUsageReportAction();
		obj_action.setServletRequest(m_objRequest);
		assertEquals("viewDetail", obj_action.viewDetail());
		assertEquals(List.of("192.0.2.63"), ((List<TsaTransactionLog>) m_objRequest.getSession(false).getAttribute("tsaUsageDetailView")).stream().map(TsaTransactionLog::getRelyingPartyIp).toList());
	}
}

/*
 * Drives the log and profile screens of many console modules through their actions, the way the
 * list pages' links call them. Tests insert rows with RETURNING Id, call a list, load, detail or
 * export method, then read the first row of a session list by reflection or a session attribute.
 * follow parses a list page's JSP for a row link, binds its parameters through a Struts value
 * stack like the params interceptor, and calls the named method on a new action. page reads JSP
 * sources so tests can check that pages and actions agree on attribute and parameter names.
 * Cleanup deletes every row a test may have inserted, by its test-screen marker.
 */
package com.dalvovia.adss.console;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dalvovia.adss.console.certification.ap.ASC_ManageACProfilesAction;
import com.dalvovia.adss.console.certification.ap.ASC_ManageACProfilesActionForm;
import com.dalvovia.adss.console.shared.gs.uap.ASC_AuthenticationProfileAction;
import com.dalvovia.adss.console.shared.gs.uap.ASC_AuthenticationProfileForm;
import com.dalvovia.adss.console.shared.logs.ASC_OperationalLogsAction;
import com.dalvovia.adss.console.verification.logs.ASC_TransactionLogsAction;
import com.dalvovia.adss.console.verification.logs.ASC_VerificationTransactionDetailVO;
import com.dalvovia.adss.protocol.scvp.ScvpValidationRequest;
import com.dalvovia.adss.protocol.scvp.ScvpValidationResponse;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.util.ValueStack;
import com.opensymphony.xwork2.util.ValueStackFactory;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts2.dispatcher.Dispatcher;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The log and profile screens as their list pages' row links reach them: the signing and
 * authentication log details (their DAO rows), the authentication log list (current and
 * archived), the details that take the row's table or log mode from the link, the operation
 * names of the operational log, and the profile rows' ids and hmac that their edit and delete
 * links pass on.
 */
class ASC_LogScreensTest {

	/**
	 * Logged-in request shared by the actions of one test.
	 */
	private HttpServletRequest m_objRequest;
	/**
	 * Session of that request, kept because most checks read it.
	 */
	private HttpSession m_objSession;

	@BeforeEach
	void logIn() throws Exception {
		ASC_ConsoleTestSupport.database().close();
		m_objRequest = ASC_SharedScreensTest.loggedInRequest();
		m_objSession = m_objRequest.getSession(false);
		// List pages read the user's display settings from the session, so the admin's are put
		// there before any list runs.
		m_objSession.setAttribute("userDisplaySettings", new ASC_UserDisplaySettings("admin"));
	}

	@AfterEach
	void removeRows() throws Exception {
		// Each log table is cleared by the column its test rows carry the test-screen-log marker
		// in.
		ASC_ConsoleTestSupport.sql("DELETE FROM SigningTransactionLogs WHERE RequestId = 'test-screen-log'");
		ASC_ConsoleTestSupport.sql("DELETE FROM AuthenticationLogs WHERE RequestId = 'test-screen-log'");
		ASC_ConsoleTestSupport.sql("DELETE FROM AuthenticationLogsT WHERE RequestId = 'test-screen-log'");
		ASC_ConsoleTestSupport.sql("DELETE FROM TsaTransactionLogs WHERE SerialNumber = 'test-screen-log'");
		ASC_ConsoleTestSupport.sql("DELETE FROM TsaTransactionLogsT WHERE SerialNumber = 'test-screen-log'");
		ASC_ConsoleTestSupport.sql("DELETE FROM CertificationTransactionLogs WHERE RequestId = 'test-screen-log'");
		ASC_ConsoleTestSupport.sql("DELETE FROM CrlLogs WHERE Message = 'test-screen-log'");
		ASC_ConsoleTestSupport.sql("DELETE FROM HmacTransactionLogs WHERE RelyingPartyId = 'test-screen-log'");
		ASC_ConsoleTestSupport.sql("DELETE FROM GoSignTransactionLogs WHERE RelyingPartyId = 'test-screen-log'");
		ASC_ConsoleTestSupport.sql("DELETE FROM ScvpTransactionLogs WHERE RelyingPartyId = 'test-screen-log'");
		ASC_ConsoleTestSupport.sql("DELETE FROM OcspMonitorTransactionLogs WHERE TestCaseName = 'test-screen-log'");
		ASC_ConsoleTestSupport.sql("DELETE FROM VerificationTransactionLogs WHERE TransactionId = 'test-screen-log'");
		// Operational rows are matched by message, or by a before-state naming the profile for
		// rows written by the profile delete.
		ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE Message = 'test-screen-log' OR BeforeState LIKE '%test-screen-profile%'");
		ASC_ConsoleTestSupport.sql("DELETE FROM AttributeProfiles WHERE Id = 'test-screen-profile'");
		ASC_ConsoleTestSupport.sql("DELETE FROM AuthenticationProfiles WHERE Id = 'test-screen-profile'");
	}

	private <T extends ASC_CommonAction> T action(T a_objAction) {
		a_objAction.setServletRequest(m_objRequest);
		a_objAction.setAscInfo("token");
		return a_objAction;
	}

	/**
	 * RETURNING Id makes the insert yield the new row's id; String.valueOf gives the text the
	 * assertions compare, or "null" if nothing came back.
	 */
	private String insertLog(String a_strSql, Object... a_objArrValues) throws Exception {
		return String.valueOf(ASC_ConsoleTestSupport.sql(a_strSql + " RETURNING Id", a_objArrValues));
	}

	/**
	 * Calls getProperty on the first row of a session list; an empty or absent list throws, which
	 * fails the test.
	 */
	private Object sessionRow(String a_strList, String a_strProperty) throws Exception {
		Object obj_row = ((List<?>) m_objSession.getAttribute(a_strList)).get(0);
		return obj_row.getClass().getMethod("get" + a_strProperty).invoke(obj_row);
	}

	@Test
	void signingAndAuthenticationLogsShowTheirRows() throws Exception {
		String str_signingId = insertLog("INSERT INTO SigningTransactionLogs (RequestType, ResponseStatus, RequestTime, RequestId) VALUES ('SIGN', 'SUCCESS', now(), 'test-screen-log')");
		String str_authId = insertLog("INSERT INTO AuthenticationLogs (RequestTime, ResponseStatus, RequestId) VALUES (now(), 'SUCCESS', 'test-screen-log')");
		String str_archivedId = insertLog("INSERT INTO AuthenticationLogsT (RequestTime, ResponseStatus, RequestId) VALUES (now(), 'SUCCESS', 'test-screen-log')");

		// a signing log's detail, with the authentication logs of its request
		com.dalvovia.adss.console.signing.logs.ASC_ManageLogsAction obj_signing = action(new com.dalvovia.adss.console.signing.logs.ASC_ManageLogsAction());
		obj_signing.getModel().setLogID(str_signingId);
		assertEquals("load", obj_signing.load());
		assertEquals(str_signingId, String.valueOf(sessionRow("logsList", "Id")));
		// The signing log's detail also lists the authentication logs of the same request id.
		assertEquals(str_authId, String.valueOf(sessionRow("authLogsList", "Id")));

		// the authentication log list as the signing menu opens it, current and archived
		m_objRequest.setAttribute("parameter.sortColumn", "logs.id");
		// Newest first by id, so the row just inserted is row 0 of the list.
		m_objRequest.setAttribute("parameter.sortOrder", "desc");
		// Each mode gives the log mode posted, the id expected first and the table name the action
		// should report: Current reads AuthenticationLogs, Archived reads AuthenticationLogsT.
		String[][] arr_modes = { { "Current", str_authId, "AuthenticationLog" }, { "Archived", str_archivedId, "AuthenticationLogsT" } };
		for (String[] arr_mode : arr_modes) {
			m_objRequest.setAttribute("parameter.logMode", arr_mode[0]);
			com.dalvovia.adss.console.authentication.logs.ASC_ManageLogsAction obj_list = action(new com.dalvovia.adss.console.authentication.logs.ASC_ManageLogsAction());
			assertEquals("list", obj_list.list());
			assertEquals(arr_mode[1], String.valueOf(sessionRow("authLogsList", "Id")));
			assertEquals(arr_mode[2], obj_list.getTableName());
		}

		// an authentication log's detail (its list link passes the table), with its signing logs
		com.dalvovia.adss.console.authentication.logs.ASC_ManageLogsAction obj_auth = action(new com.dalvovia.adss.console.authentication.logs.ASC_ManageLogsAction());
		obj_auth.getModel().setLogID(str_authId);
		// The list link passes this table name; load reads it to choose the table.
		obj_auth.setTableName("AuthenticationLog");
		assertEquals("load", obj_auth.load());
		assertEquals(str_authId, String.valueOf(sessionRow("authLogsList", "Id")));
		// The authentication log's detail also lists the signing logs of its request.
		assertEquals(str_signingId, String.valueOf(sessionRow("logsList", "Id")));
	}

	@Test
	void logDetailsLoadTheRowTheirLinkNames() throws Exception {
		// the TSA log's load link passes the row's table
		String str_tsaId = insertLog("INSERT INTO TsaTransactionLogs (RequestTime, ResponseStatus, SerialNumber) VALUES (now(), 'GRANTED', 'test-screen-log')");
		com.dalvovia.adss.console.tsa.logs.ASC_ManageLogsAction obj_tsa = action(new com.dalvovia.adss.console.tsa.logs.ASC_ManageLogsAction());
		((com.dalvovia.adss.console.tsa.logs.ASC_ManageLogsForm) obj_tsa.getModel()).setLogID(str_tsaId);
		// TSA load takes the row's table from the link, as the list page passes it.
		obj_tsa.setTableName("TsaTransactionLog");
		assertEquals("load", obj_tsa.load());
		assertEquals(str_tsaId, String.valueOf(sessionRow("logsList", "Id")));

		// the verification log's detail link passes the log mode
		String str_verificationId = insertLog("INSERT INTO VerificationTransactionLogs (TransactionId, RequestType, RequestTime, ResponseStatus) VALUES ('test-screen-log', 'VERIFY', now(), 'SUCCESS')");
		ASC_TransactionLogsAction obj_verification = action(new ASC_TransactionLogsAction());
		obj_verification.getModel().setArchivingLogMode("Current");
		// Verification detail takes its row id from rdRequestID, with the log mode from the form.
		m_objRequest.setAttribute("parameter.rdRequestID", str_verificationId);
		obj_verification.detail();
		assertEquals("test-screen-log", ((ASC_VerificationTransactionDetailVO) m_objSession.getAttribute("verificationTransactionDetail")).getTransactionLogId());

		// the operational log list names the operation; its detail link passes the row's table
		String str_opId = insertLog("INSERT INTO OperationalLogs (OperationId, ModuleId, SubModuleId, Message, MessageType, SystemUserId, PerformedAt) "
				+ "VALUES ('INSERT', 'ADSS.Module.SIGNING_SERVICE', 'ADSS.SubModule.SIGNING_SERVICE.SIGNING_PROFILES', 'test-screen-log', 'SUCCESS', 'admin', now())");
		m_objRequest.setAttribute("parameter.logMode", "Current");
		ASC_OperationalLogsAction obj_opLogs = action(new ASC_OperationalLogsAction());
		obj_opLogs.getModel().setLogID(str_opId);
		assertEquals("list", obj_opLogs.list());
		// The list turns the stored OperationId INSERT into the display name Insert.
		assertEquals("Insert", sessionRow("m_sessionListOpLogs", "OperationId"));
		ASC_OperationalLogsAction obj_opDetail = action(new ASC_OperationalLogsAction());
		// The detail link passes the row's class name as the table, so it is taken from the listed
		// row.
		obj_opDetail.setStrTableName(((List<?>) m_objSession.getAttribute("m_sessionListOpLogs")).get(0).getClass().getSimpleName());
		m_objRequest.setAttribute("parameter.rdRequestID", str_opId);
		assertEquals("detail", obj_opDetail.detail());
		assertEquals("test-screen-log", ((com.dalvovia.adss.database.OperationalLog) m_objSession.getAttribute("m_sessionOpLogDetail")).getMessage());
	}

	/** A GoSign log search by document ID alone, from the list's log mode, finds the log of that document. */
	@Test
	void goSignLogSearchByDocumentIdFindsItsLog() throws Exception {
		String str_id = insertLog("INSERT INTO GoSignTransactionLogs (RequestTime, ResponseStatus, RelyingPartyId, RequestType, DocumentId) VALUES (now(), 'SUCCESS', 'test-screen-log', 'SIGN', 'test-screen-document')");
		m_objRequest.setAttribute("parameter.logMode", "Current");
		// Listing first sets the log mode that the search then uses.
		action(new com.dalvovia.adss.console.gosign.logs.ASC_ManageLogsAction()).list();
		com.dalvovia.adss.console.gosign.logs.ASC_ManageLogsAction obj_search = action(new com.dalvovia.adss.console.gosign.logs.ASC_ManageLogsAction());
		// Only the document id is given, so the search must not need any other field.
		obj_search.getModel().setDocumentId("test-screen-document");
		assertEquals("moveToList", obj_search.search());
		assertEquals(str_id, String.valueOf(sessionRow("logsList", "Id")));
	}

	/** The operational log names the operation of a login and a logout row (module Common, no sub-module). */
	@Test
	void loginAndLogoutRowsNameTheirOperation() throws Exception {
		m_objRequest.setAttribute("parameter.logMode", "Current");
		// Each pair is the stored OperationId and the name the list must show for it.
		for (String[] arr_row : new String[][] { { "INSERT_LOGIN", "Login" }, { "INSERT_LOGOUT", "Logout" } }) {
			// No SubModuleId is given, as login and logout rows have none.
			String str_id = insertLog("INSERT INTO OperationalLogs (OperationId, ModuleId, Message, MessageType, SystemUserId, PerformedAt) VALUES (?, 'ADSS.Module.COMMON', 'test-screen-log', 'INFO', 'admin', now())", arr_row[0]);
			ASC_OperationalLogsAction obj_opLogs = action(new ASC_OperationalLogsAction());
			obj_opLogs.getModel().setLogID(str_id);
			assertEquals("list", obj_opLogs.list());
			assertEquals(arr_row[1], sessionRow("m_sessionListOpLogs", "OperationId"));
		}
	}

	/** A log's detail page shows the record its load or detail method put in the session. */
	@Test
	void logDetailPagesShowTheRecordTheirActionLoaded() throws Exception {
		// the certification log's load link passes the list's log mode, which the load reads for its table
		String str_id = insertLog("INSERT INTO CertificationTransactionLogs (RequestType, ResponseStatus, RequestTime, RequestId) VALUES ('CREATE', 'SUCCESS', now(), 'test-screen-log')");
		com.dalvovia.adss.console.certification.logs.ASC_ManageLogsAction obj_load = action(new com.dalvovia.adss.console.certification.logs.ASC_ManageLogsAction());
		obj_load.getModel().setLogID(str_id);
		// The load reads the log mode to choose between the current and archived tables.
		obj_load.getModel().setArchivingLogMode("Current");
		assertEquals("load", obj_load.load());
		assertEquals(str_id, String.valueOf(sessionRow("logsList", "Id")));
		// Checks the search page's link really passes the log mode the load reads, and the load
		// page reads the session list the load fills.
		assertTrue(page("certification/logs/manageLogs/search.jsp").contains("\"load:logID=id&archivingLogMode=\" + logMode"));
		assertTrue(page("certification/logs/manageLogs/load.jsp").contains("String rows = \"logsList\""));

		// the CRL manager event's detail
		String str_event = insertLog("INSERT INTO CrlLogs (EventId, MessageType, Message, PerformedAt) VALUES ('CRL_DOWNLOAD', 'FAILURE', 'test-screen-log', now())");
		m_objRequest.setAttribute("parameter.rdRequestID", str_event);
		// The event detail reads rdRequestID and puts the CrlLog in the session for its page.
		action(new com.dalvovia.adss.console.crlmanager.logs.ASC_EventLogsAction()).detail();
		assertEquals("test-screen-log", ((com.dalvovia.adss.database.CrlLog) m_objSession.getAttribute("session_EventLogs")).getMessage());
		assertTrue(page("crlmanager/logs/eventLogs/detail.jsp").contains("String rows = \"session_EventLogs\""));
	}

	/**
	 * A log list's row links pass what the detail methods read (the log id as the form's logID or as
	 * rdRequestID, and the list's table or log mode), and the details show their row: the HMAC load, the
	 * GoSign and OCSP monitor loads (their queries select what their rows take) and the SCVP detail.
	 */
	@Test
	void logListLinksPassWhatTheirDetailsRead() throws Exception {
		// All four lists run in the Current log mode, which their row links then pass on.
		m_objRequest.setAttribute("parameter.logMode", "Current");
		String str_hmac = insertLog("INSERT INTO HmacTransactionLogs (RequestTime, RequestType, ResponseStatus, RelyingPartyId) VALUES (now(), 'COMPUTE_HMAC', 'SUCCESS', 'test-screen-log')");
		com.dalvovia.adss.console.hmac.logs.ASC_ManageLogsAction obj_hmac = action(new com.dalvovia.adss.console.hmac.logs.ASC_ManageLogsAction());
		// The HMAC list is given an empty fetch direction, as the page posts it.
		obj_hmac.getModel().setFetchDirection("");
		obj_hmac.list();
		// The link's parameters come from the list page and the list action; the load must find
		// the row from them alone.
		assertEquals("load", follow("hmac/logs/manageLogs/list.jsp", "load", obj_hmac, str_hmac, action(new com.dalvovia.adss.console.hmac.logs.ASC_ManageLogsAction())));
		assertEquals(str_hmac, String.valueOf(sessionRow("logsList", "Id")));

		String str_gosign = insertLog("INSERT INTO GoSignTransactionLogs (RequestTime, ResponseStatus, RelyingPartyId, RequestType, UserName) VALUES (now(), 'SUCCESS', 'test-screen-log', 'SIGN', 'Screen user')");
		com.dalvovia.adss.console.gosign.logs.ASC_ManageLogsAction obj_gosign = action(new com.dalvovia.adss.console.gosign.logs.ASC_ManageLogsAction());
		obj_gosign.list();
		assertEquals("load", follow("gosign/logs/manageLogs/list.jsp", "load", obj_gosign, str_gosign, action(new com.dalvovia.adss.console.gosign.logs.ASC_ManageLogsAction())));
		// A column only the GoSign load selects shows the load's query fills that property.
		assertEquals("Screen user", sessionRow("logsList", "UserName"));

		String str_monitor = insertLog("INSERT INTO OcspMonitorTransactionLogs (RequestTime, TestCaseName, TestScenarioName, Result) VALUES (now(), 'test-screen-log', 'test-screen-log', 'PASSED')");
		com.dalvovia.adss.console.ocspmonitor.logs.ASC_ManageLogsAction obj_monitor = action(new com.dalvovia.adss.console.ocspmonitor.logs.ASC_ManageLogsAction());
		obj_monitor.list();
		assertEquals("load", follow("ocspmonitor/logs/manageLogs/list.jsp", "load", obj_monitor, str_monitor, action(new com.dalvovia.adss.console.ocspmonitor.logs.ASC_ManageLogsAction())));
		// Result is shown only if the monitor load selects it.
		assertEquals("PASSED", sessionRow("logsList", "Result"));

		// The transaction detail is Base64 XML; the detail parses the subject name from its path
		// validation summary.
		String str_scvp = insertLog("INSERT INTO ScvpTransactionLogs (RequestTime, ResponseStatus, RelyingPartyId, TransactionDetail) VALUES (now(), 'SUCCESS', 'test-screen-log', ?)",
				java.util.Base64.getEncoder().encodeToString("<ScvpTransactionDetail><CertificatePathValidationSummary><SubjectName>CN=Screen</SubjectName></CertificatePathValidationSummary></ScvpTransactionDetail>".getBytes("UTF-8")));
		com.dalvovia.adss.console.scvp.logs.ASC_ManageLogsAction obj_scvp = action(new com.dalvovia.adss.console.scvp.logs.ASC_ManageLogsAction());
		obj_scvp.list();
		// The SCVP list links to detail, whose outcome is moveToDetail.
		assertEquals("moveToDetail", follow("scvp/logs/manageLogs/list.jsp", "detail", obj_scvp, str_scvp, action(new com.dalvovia.adss.console.scvp.logs.ASC_ManageLogsAction())));
		assertEquals("CN=Screen", sessionRow("scvpTransactionDetail", "SubjectName"));
		assertTrue(page("scvp/logs/manageLogs/moveToDetail.jsp").contains("String rows = \"scvpTransactionDetail\""));
	}

	/**
	 * An SCVP log row whose response carries the full request (the client asked for it in its
	 * request): the row's viewRequestResponse link leaves it for the viewer's exportScvpFullRequest,
	 * which sends it.
	 */
	@Test
	void scvpLogViewerExportsTheFullRequestOfItsResponse() throws Exception {
		ScvpValidationRequest obj_request = new ScvpValidationRequest(List.of(ASC_ConsoleTestSupport.certificate("CN=Screen SCVP")));
		// The request asks for the full request in the response, so the response below carries it.
		obj_request.addCertChecks("1.3.6.1.5.5.7.17.3");
		obj_request.setValidationPolicyRef("1.3.6.1.4.1.99999.84");
		obj_request.setFullRequestInResponse(true);
		byte[] byte_cvRequest = obj_request.getEncoded();
		ScvpValidationResponse obj_response = new ScvpValidationResponse(84L, new Date(), 0);
		obj_response.setResponseValidationPolicy("1.3.6.1.4.1.99999.84");
		// The response holds the encoded request, which the viewer's export must return byte for
		// byte.
		obj_response.setFullRequest(byte_cvRequest);
		// unprotected, as the service stores them: a ContentInfo of the request and of the response
		String str_scvp = insertLog("INSERT INTO ScvpTransactionLogs (RequestTime, ResponseStatus, RelyingPartyId, Request, Response) VALUES (now(), 'SUCCESS', 'test-screen-log', ?, ?)",
				java.util.Base64.getEncoder().encodeToString(new ContentInfo(new ASN1ObjectIdentifier("1.2.840.113549.1.9.16.1.10"), ASN1Primitive.fromByteArray(byte_cvRequest)).getEncoded("DER")),
				java.util.Base64.getEncoder().encodeToString(new ContentInfo(new ASN1ObjectIdentifier("1.2.840.113549.1.9.16.1.11"), ASN1Primitive.fromByteArray(obj_response.getEncoded())).getEncoded("DER")));
		m_objRequest.setAttribute("parameter.logMode", "Current");
		com.dalvovia.adss.console.scvp.logs.ASC_ManageLogsAction obj_scvp = action(new com.dalvovia.adss.console.scvp.logs.ASC_ManageLogsAction());
		obj_scvp.list();
		// viewRequestResponse leaves the request and response in the session for the viewer.
		assertEquals("showScvpRequestResponse", follow("scvp/logs/manageLogs/list.jsp", "viewRequestResponse", obj_scvp, str_scvp, action(new com.dalvovia.adss.console.scvp.logs.ASC_ManageLogsAction())));
		// A new action exports, so the full request must come from the session, not from the
		// viewer action's fields.
		assertEquals("export", action(new com.dalvovia.adss.console.scvp.logs.ASC_ManageLogsAction()).exportScvpFullRequest());
		assertArrayEquals(byte_cvRequest, (byte[]) m_objSession.getAttribute("file"));
	}

	/**
	 * One Struts dispatcher for all tests of the class, created by follow on first use; it
	 * supplies the value stack factory.
	 */
	private static Dispatcher m_objDispatcher;

	/**
	 * Follows the row link to a_strMethod of a list page as the page renders it for the row a_strId
	 * after a_objList's read, to the method of a new action: its parameters are bound as the params
	 * interceptor binds them, and are the request's parameters.
	 */
	private String follow(String a_strPage, String a_strMethod, ASC_CommonAction a_objList, String a_strId, ASC_CommonAction a_objAction) throws Exception {
		if (m_objDispatcher == null) {
			m_objDispatcher = new Dispatcher(ASC_ConsoleTestSupport.context(), new HashMap<>());
			m_objDispatcher.init();
		}
		// Matches a quoted "method:params" literal with an optional + variable after it; for
		// "load:logID=id&archivingLogMode=" + logMode, group 1 is the query part and group 2 is
		// logMode.
		Matcher obj_link = Pattern.compile("\"" + a_strMethod + ":([^\"]*)\"(?: \\+ (\\w+))?").matcher(page(a_strPage));
		assertTrue(obj_link.find(), a_strPage);
		// A link ending in + table takes the list action's tableName; any other takes its
		// archivingLogMode.
		String str_listValue = stack(a_objList).findString("table".equals(obj_link.group(2)) ? "tableName" : "archivingLogMode");
		ValueStack obj_stack = stack(a_objAction);
		try {
			for (String str_pair : obj_link.group(1).split("&")) {
				// The limit -1 keeps an empty value: archivingLogMode= splits into two parts, the
				// second empty, instead of one part that would fail below.
				String[] arr_pair = str_pair.split("=", -1);
				// A value of id becomes the row id; any other value, the empty one included,
				// becomes the value read from the list action.
				String str_value = "id".equals(arr_pair[1]) ? a_strId : str_listValue;
				obj_stack.setParameter(arr_pair[0], new String[] { str_value });
				// Also set as a request parameter, since some actions read parameters from the
				// request instead of their model.
				m_objRequest.setAttribute("parameter." + arr_pair[0], str_value);
			}
			return (String) a_objAction.getClass().getMethod(a_strMethod).invoke(a_objAction);
		} finally {
			// stack sets the action context for this thread, so it is cleared even when the call
			// throws.
			ActionContext.setContext(null);
		}
	}

	private ValueStack stack(ASC_CommonAction a_objAction) {
		ValueStack obj_stack = m_objDispatcher.getContainer().getInstance(ValueStackFactory.class).createValueStack();
		// The action context must hold this stack while parameters are bound and the action runs.
		ActionContext.setContext(new ActionContext(obj_stack.getContext()));
		obj_stack.push(a_objAction);
		// The model is pushed last so it is on top, as with a model-driven action: properties
		// resolve on the model before the action.
		obj_stack.push(a_objAction.getModel());
		return obj_stack;
	}

	private static String page(String a_strPage) throws Exception {
		// The path is relative to the working directory, so these tests must run from the console
		// module's directory.
		return new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/main/webapp/console", a_strPage)), "UTF-8");
	}

	@Test
	void profileRowsCarryWhatTheirEditAndDeleteLinksPass() throws Exception {
		// an authentication profile stored with hmac NULL is listed by its id, and its edit link's hmac loads it
		ASC_ConsoleTestSupport.sql("INSERT INTO AuthenticationProfiles (Id, Status, Name, AuthenticationType) VALUES ('test-screen-profile', 'ACTIVE', 'Screen profile', 'MS_ACTIVE_DIRECTORY')");
		ASC_AuthenticationProfileAction obj_list = action(new ASC_AuthenticationProfileAction());
		obj_list.getModel().setSearchProfileId("test-screen-profile");
		assertEquals("list", obj_list.list());
		ASC_AuthenticationProfileForm obj_row = (ASC_AuthenticationProfileForm) ((List<?>) m_objSession.getAttribute("authenticationProfilesList")).get(0);
		assertEquals("test-screen-profile Screen profile MS_ACTIVE_DIRECTORY", obj_row.getProfileId() + " " + obj_row.getProfileName() + " " + obj_row.getUserAuthMethod());
		ASC_AuthenticationProfileAction obj_load = action(new ASC_AuthenticationProfileAction());
		// The edit link passes the hmac the list row holds, so loading works for a row whose HMAC
		// is null.
		obj_load.getModel().setHmac(obj_row.getHmac());
		m_objRequest.setAttribute("parameter.authenticationProfileIDHidden", obj_row.getProfileId());
		assertEquals("update", obj_load.load());
		assertEquals("Screen profile", obj_load.getModel().getProfileName());

		// an attribute certificate profile is deleted by the id its list link passes
		ASC_ConsoleTestSupport.sql("INSERT INTO AttributeProfiles (Id, Name, Status, Extensions) VALUES ('test-screen-profile', 'Screen AC profile', 'ACTIVE', '<Extensions/>')");
		ASC_ManageACProfilesAction obj_delete = action(new ASC_ManageACProfilesAction());
		((ASC_ManageACProfilesActionForm) obj_delete.getModel()).setId("test-screen-profile");
		// The list link passes only the id; delete must remove the row from it.
		obj_delete.delete();
		assertNull(ASC_ConsoleTestSupport.sql("SELECT Id FROM AttributeProfiles WHERE Id = 'test-screen-profile'"));
	}

	/**
	 * The TSA log viewer, opened on a log stored without a response after one with a response:
	 * exporting the response exports none (the viewer page stays), not the earlier log's.
	 */
	@Test
	void tsaLogViewerExportsNoResponseOfAnotherLog() throws Exception {
		String str_request = java.util.Base64.getEncoder().encodeToString(new org.bouncycastle.tsp.TimeStampRequestGenerator()
				.generate(org.bouncycastle.tsp.TSPAlgorithms.SHA256, new byte[32]).getEncoded());
		String str_insert = "INSERT INTO TsaTransactionLogs (RequestTime, ResponseStatus, SerialNumber, Request, Response) VALUES (now(), 'GRANTED', 'test-screen-log', ?, ?)";
		String str_answered = insertLog(str_insert, str_request, java.util.Base64.getEncoder().encodeToString("first response".getBytes("UTF-8")));
		// Null stores no response for the second log.
		String str_unanswered = insertLog(str_insert, str_request, null);
		m_objRequest.setAttribute("parameter.logMode", "Current");
		// One viewer after another: the answered log first, then the unanswered one, in the same
		// session.
		for (String str_id : new String[] { str_answered, str_unanswered }) {
			com.dalvovia.adss.console.tsa.logs.ASC_TSARequestResponseViewerAction obj_viewer = action(new com.dalvovia.adss.console.tsa.logs.ASC_TSARequestResponseViewerAction());
			((com.dalvovia.adss.console.tsa.logs.ASC_TSARequestResponseViewerForm) obj_viewer.getModel()).setLogID(Long.parseLong(str_id));
			assertEquals("viewTSA", obj_viewer.viewTSA());
		}
		m_objRequest.setAttribute("parameter.type", "tspresponse");
		// Exporting the tspresponse of the unanswered log must leave no file and stay on the
		// viewer, not export the first log's response.
		assertEquals("viewTSA", action(new com.dalvovia.adss.console.tsa.logs.ASC_TSARequestResponseViewerAction()).export());
		assertNull(m_objSession.getAttribute("file"));
	}

	/** The TSA log viewer opened on an archived log exports that log's response. */
	@Test
	void tsaLogViewerExportsTheResponseOfAnArchivedLog() throws Exception {
		String str_id = insertLog("INSERT INTO TsaTransactionLogsT (RequestTime, ResponseStatus, SerialNumber, Response) VALUES (now(), 'GRANTED', 'test-screen-log', ?)",
				java.util.Base64.getEncoder().encodeToString("archived response".getBytes("UTF-8")));
		// The Archived mode makes the viewer read TsaTransactionLogsT, where this row is.
		m_objRequest.setAttribute("parameter.logMode", "Archived");
		com.dalvovia.adss.console.tsa.logs.ASC_TSARequestResponseViewerAction obj_viewer = action(new com.dalvovia.adss.console.tsa.logs.ASC_TSARequestResponseViewerAction());
		((com.dalvovia.adss.console.tsa.logs.ASC_TSARequestResponseViewerForm) obj_viewer.getModel()).setLogID(Long.parseLong(str_id));
		assertEquals("export", obj_viewer.exportResponse());
		assertEquals("archived response", new String((byte[]) m_objSession.getAttribute("file"), "UTF-8"));
	}

	@Test
	void npkdLogSearchOpenedAgainKeepsItsRequestTypes() throws Exception {
		com.dalvovia.adss.console.npkd.logs.ASC_ManageLogsAction obj_logs = action(new com.dalvovia.adss.console.npkd.logs.ASC_ManageLogsAction());
		assertEquals("search", obj_logs.initSearch());
		// Opened twice, the request-type list must stay a single GET_CRL entry, not be added to
		// again.
		assertEquals("search", obj_logs.initSearch());
		assertEquals(List.of(com.dalvovia.adss.common.enums.npkd.ASC_NpkdRequestTypeEnum.GET_CRL), obj_logs.getRequestTypes());
	}

	@Test
	void xkmsLogCertificateViewerShowsNoCertificateForAnAliasItDoesNotList() throws Exception {
		HashMap<String, String> map_certificate = new HashMap<>();
		map_certificate.put("certAlias", "test-screen-listed");
		map_certificate.put("certificate", java.util.Base64.getEncoder().encodeToString(ASC_ConsoleTestSupport.certificate("CN=test-screen-listed").getEncoded()));
		// The session holds one certificate, under another alias than the one requested.
		m_objSession.setAttribute("list_Requestcert", new java.util.ArrayList<>(List.of(map_certificate)));
		m_objRequest.setAttribute("parameter.type", "req");
		m_objRequest.setAttribute("parameter.certAlias", "test-screen-other");
		// An alias not in the list still returns the viewer page, but with no certificate info in
		// the session.
		assertEquals("view_certificate", action(new com.dalvovia.adss.console.xkms.logs.ASC_ManageLogsAction()).viewCertificateForOcspViewer());
		assertNull(m_objSession.getAttribute("certInfo"));
	}

	@Test
	void certificateViewerRefusesACertificateItCannotRead() {
		assertThrows(Exception.class, () -> new ASC_CertificateViewerForm().loadCertificate(java.util.Base64.getEncoder().encodeToString("not a certificate".getBytes())));
	}

	@Test
	void archiveSignedWithAnUntrustedCertificateIsNotTakenAsVerified() throws Exception {
		// an operational log archive signed with a key and certificate that anyone can make
		java.security.KeyPair obj_keys = java.security.KeyPairGenerator.getInstance("RSA").generateKeyPair();
		org.bouncycastle.operator.ContentSigner obj_signer = new org.bouncycastle.operator.jcajce.JcaContentSignerBuilder("SHA256withRSA").build(obj_keys.getPrivate());
		// Self-signed and valid from a day before to a day after now, so only trust in its issuer,
		// not its dates, can reject it.
		org.bouncycastle.cert.X509CertificateHolder obj_cert = new org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder(new org.bouncycastle.asn1.x500.X500Name("CN=test-screen-archive-signer"),
				java.math.BigInteger.ONE, new Date(System.currentTimeMillis() - 86400000L), new Date(System.currentTimeMillis() + 86400000L),
				new org.bouncycastle.asn1.x500.X500Name("CN=test-screen-archive-signer"), obj_keys.getPublic()).build(obj_signer);
		org.bouncycastle.cms.CMSSignedDataGenerator obj_cms = new org.bouncycastle.cms.CMSSignedDataGenerator();
		obj_cms.addSignerInfoGenerator(new org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder(new org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder().build()).build(obj_signer, obj_cert));
		obj_cms.addCertificate(obj_cert);
		// Encapsulated signed data over a one-line CSV, written as the archive's csv entry.
		byte[] byte_signed = obj_cms.generate(new org.bouncycastle.cms.CMSProcessableByteArray("Id\n".getBytes("UTF-8")), true).getEncoded();
		java.io.File obj_zip = java.io.File.createTempFile("test-screen-archive", ".zip");
		try (java.util.zip.ZipOutputStream obj_out = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(obj_zip))) {
			obj_out.putNextEntry(new java.util.zip.ZipEntry("test-screen-archive.csv"));
			obj_out.write(byte_signed);
		}
		try {
			m_objSession.setAttribute("Module", "ADSS.Module.SYSTEM_LOGS");
			m_objSession.setAttribute("LogType", "OPERATIONAL_LOGS");
			ASC_OperationalLogsAction obj_import = action(new ASC_OperationalLogsAction());
			obj_import.getCommonForm().setArchiveFileProcessType("readArchivingFile");
			obj_import.getCommonForm().setArchivingZipFilePath(obj_zip.getPath());
			// The archive is read, but the signature must not be marked as verified.
			assertEquals("loadLogFile", obj_import.showArchived());
			assertNull(m_objSession.getAttribute("signatureVerified"));
		} finally {
			obj_zip.delete();
		}
	}

	@Test
	void olderArchiveWithoutTheIdColumnIsImported() throws Exception {
		// an operational log archive of an older version, whose columns lack the table's Id
		java.io.File obj_zip = java.io.File.createTempFile("test-screen-archive", ".zip");
		try (java.util.zip.ZipOutputStream obj_out = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(obj_zip))) {
			obj_out.putNextEntry(new java.util.zip.ZipEntry("test-screen-archive.csv"));
			// The header lacks Id; each row starts with ; and its values are separated by ~&~.
			obj_out.write(("OperationId,ModuleId,Message,MessageType,PerformedAt\n"
					+ ";'UPDATE'~&~'ADSS.Module.SYSTEM_LOGS'~&~'test-screen-log'~&~'INFO'~&~01/02/2020 10:00:00:0000\n").getBytes("UTF-8"));
		}
		try {
			m_objSession.setAttribute("Module", "ADSS.Module.SYSTEM_LOGS");
			m_objSession.setAttribute("LogType", "OPERATIONAL_LOGS");
			ASC_OperationalLogsAction obj_import = action(new ASC_OperationalLogsAction());
			obj_import.getCommonForm().setArchiveFileProcessType("readArchivingFile");
			obj_import.getCommonForm().setArchivingZipFilePath(obj_zip.getPath());
			// The import must map the columns by name into OperationalLogsT despite the missing
			// Id.
			assertEquals("viewArchived", obj_import.showArchived());
			assertEquals("UPDATE ADSS.Module.SYSTEM_LOGS", ASC_ConsoleTestSupport.sql("SELECT OperationId || ' ' || ModuleId FROM OperationalLogsT WHERE Message = 'test-screen-log'"));
		} finally {
			obj_zip.delete();
			// Cleanup is here because the class cleanup does not touch OperationalLogsT.
			ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogsT WHERE Message = 'test-screen-log'");
		}
	}

	@Test
	void operationalLogExportFilteredByAnOperatorWithABackslashFindsItsLog() throws Exception {
		// The Java literal holds a single backslash, so the stored operator id is a domain and
		// user name joined by one backslash.
		ASC_ConsoleTestSupport.sql("INSERT INTO OperationalLogs (OperationId, ModuleId, Message, MessageType, SystemUserId, PerformedAt) VALUES ('UPDATE', 'ADSS.Module.SYSTEM_LOGS', 'test-screen-log', 'INFO', 'CORP\\test-screen', now())");
		m_objSession.setAttribute("Module", "ADSS.Module.SYSTEM_LOGS");
		m_objSession.setAttribute("LogType", "OPERATIONAL_LOGS");
		// the search form's performed-by filter holds a domain operator id
		ASC_OperationalLogsAction obj_export = action(new ASC_OperationalLogsAction());
		obj_export.getModel().setPerformedBy("CORP\\test-screen");
		assertEquals("exportLogs", obj_export.exportLog());
		// The session holds the zip's path; the CSV is read from the same path with .csv and then
		// deleted.
		java.nio.file.Path obj_csv = java.nio.file.Paths.get(((String) m_objSession.getAttribute("file")).replace(".zip", ".csv"));
		String str_csv = new String(java.nio.file.Files.readAllBytes(obj_csv), "UTF-8");
		java.nio.file.Files.delete(obj_csv);
		// The CSV must contain the quoted message, so the backslash filter matched the row.
		assertTrue(str_csv.contains("\"test-screen-log\""), str_csv);
	}
}

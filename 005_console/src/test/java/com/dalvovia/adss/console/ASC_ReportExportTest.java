/*
 * Drives the console's report actions outside a running container, against a test database. Each
 * test seeds log or statistics rows through ASC_ConsoleTestSupport.sql and gives an action a
 * request whose session already exists. It then calls the action's methods in the order a page's
 * buttons would and reads back what the action left in the session or on disk. Export methods are
 * judged by the session attributes dataType, fileName and file, where file holds PDF bytes for
 * memoryData or a CSV path for fileData. Tests that read files back install a fresh XWork
 * ActionContext and a proxied ServletContext whose getRealPath answers with a temporary folder,
 * and reset the context to null in finally. Seeded rows carry test-only ids, and the finally
 * blocks delete rows by those ids.
 */
package com.dalvovia.adss.console;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvovia.adss.console.certification.report.ASC_CertProfileReportAction;
import com.dalvovia.adss.console.certification.report.ASC_CertUsageReportAction;
import com.dalvovia.adss.console.ltan.report.ASC_UsageReportAction;
import com.dalvovia.adss.console.ocsp.report.ASC_OcspTargetStatReportAction;
import com.dalvovia.adss.console.ocsp.report.ASC_OcspUsageReportAction;
import com.dalvovia.adss.console.ocsprepeater.report.ASC_OcspRepeaterUsageReportAction;
import com.dalvovia.adss.console.signing.report.ASC_SigningClientStatReportAction;
import com.dalvovia.adss.console.signing.report.ASC_SigningProfileReportAction;
import com.dalvovia.adss.console.signing.report.ASC_SigningServiceReportAction;
import com.dalvovia.adss.console.signing.report.ASC_SigningUsageReportAction;
import com.dalvovia.adss.console.tsa.report.ASC_TSAProfileReportAction;
import com.dalvovia.adss.console.tsa.report.ASC_TSAUsageReportAction;
import com.dalvovia.adss.console.verification.report.ASC_CATargetVerificationReportAction;
import com.dalvovia.adss.console.verification.report.ASC_UsageVerificationReportAction;
import com.dalvovia.common.api.util.ASC_MessageBean;
import com.opensymphony.xwork2.ActionContext;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;

import org.apache.commons.io.FileUtils;
import org.apache.struts2.ServletActionContext;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Report export: a report filled from its installation template is exported to PDF (JasperReports
 * writing through iText 2.1.7) and left in the session for the file export servlet.
 */
class ASC_ReportExportTest {

	/**
	 * Fills the TSA profile template from the installation folder and stores the filled print in
	 * the session under profile_report. It then expects export to turn that stored print into PDF
	 * bytes held in memory, with a .pdf download name.
	 */
	@Test
	void tsaProfileReportExportsToPdf() throws Exception {
		// The support request carries a session; getSession(false) returns null when there is
		// none, so the attribute calls below depend on it existing.
		HttpServletRequest obj_request = ASC_ConsoleTestSupport.request();
		HttpSession obj_session = obj_request.getSession(false);
		// The connection is needed only while the template is filled; try-with-resources closes it
		// before the action is built, so export has only the stored print to work from.
		try (Connection obj_db = ASC_ConsoleTestSupport.database()) {
			// The .jrxml is compiled on every run, with an empty parameter map, from a path
			// relative to the module's working folder, so the test fails if the installation
			// template stops compiling.
			obj_session.setAttribute("profile_report", JasperFillManager.fillReport(
					JasperCompileManager.compileReport("../installation/console/reports/tsa/TSA_Profile1.jrxml"), new HashMap<>(), obj_db));
		}
		ASC_TSAProfileReportAction obj_action = new ASC_TSAProfileReportAction();
		obj_action.setServletRequest(obj_request);

		// Every export method in this class is expected to answer exportReport, for PDF and CSV
		// alike; only the dataType attribute tells the two apart.
		assertEquals("exportReport", obj_action.export());
		assertEquals("memoryData", obj_session.getAttribute("dataType"));
		assertTrue(((String) obj_session.getAttribute("fileName")).endsWith(".pdf"));
		// Only the first four bytes are compared, the %PDF header every PDF starts with; they are
		// decoded as US-ASCII so the platform charset cannot change the result.
		assertEquals("%PDF", new String((byte[]) obj_session.getAttribute("file"), 0, 4, "US-ASCII"));
	}

	/**
	 * The certification profile report page as its buttons call it: preload writes the HTML the page
	 * shows, exportTarget the PDF, detail and exportDetail the CSV of the same rows.
	 */
	@Test
	void certificationProfileReportPageShowsItsReportAndExportsPdfAndCsv() throws Exception {
		// This request's session is read with getSession(false), so the shared screens helper must
		// return a request that already carries one.
		HttpServletRequest obj_request = ASC_SharedScreensTest.loggedInRequest();
		HttpSession obj_session = obj_request.getSession(false);
		// This directory is used as the web application's root for the HTML preload writes; unlike
		// the @TempDir folders of later tests, JUnit does not remove it, hence the deleteDirectory
		// in finally.
		File obj_root = Files.createTempDirectory("screen-report").toFile();
		ServletContext obj_context = ASC_ConsoleTestSupport.context();
		// Struts keeps the servlet context inside the current ActionContext, so a fresh
		// ActionContext has to be set before setServletContext, and it is cleared in finally so
		// later tests on this thread start without it.
		ActionContext.setContext(new ActionContext(new HashMap<>()));
		// The proxy answers getRealPath with the temp root for any path asked and forwards every
		// other call to the support context; obj_args is null for methods without arguments, which
		// Method.invoke accepts.
		ServletActionContext.setServletContext((ServletContext) Proxy.newProxyInstance(ServletContext.class.getClassLoader(), new Class[] { ServletContext.class },
				(obj_proxy, obj_method, obj_args) -> obj_method.getName().equals("getRealPath") ? obj_root.getPath() : obj_method.invoke(obj_context, obj_args)));
		// Closes one value tuple with the profile id, the IDENTITY type and a time one hour back,
		// so each row built with it falls inside the 2000 to 2100 period set below.
		String str_status = "'test-screen-cp', 'IDENTITY', now() - interval '1 hour')";
		// Builds four rows: SUCCESS, SUCCESS and FAILED an hour ago, then SUCCESS in 1990. The
		// period covers only the first three, which gives the 3, 2 and 1 the CSV check expects and
		// leaves the 1990 row out of the total.
		ASC_ConsoleTestSupport.sql("INSERT INTO CertificationTransactionLogs (ResponseStatus, ProfileId, CertificateType, RequestTime) VALUES ('SUCCESS', " + str_status
				+ ", ('SUCCESS', " + str_status + ", ('FAILED', " + str_status + ", ('SUCCESS', 'test-screen-cp', 'IDENTITY', '1990-01-01 00:00:00')");
		// Gives the test profile a CA_ALIAS attribute of external; the HTML check below expects
		// the period's transactions under the External CA total.
		ASC_ConsoleTestSupport.sql("INSERT INTO CertificateProfileAttributes (ProfileId, AttributeId, AttributeValue) VALUES ('test-screen-cp', 'CA_ALIAS', 'external')");
		try {
			// The period reaches the action as parameter.-prefixed request attributes, the form
			// the test request uses for a page's posted fields.
			obj_request.setAttribute("parameter.fromDate", "2000-01-01 00:00:00");
			obj_request.setAttribute("parameter.toDate", "2100-01-01 00:00:00");
			ASC_CertProfileReportAction obj_action = new ASC_CertProfileReportAction();
			obj_action.setServletRequest(obj_request);
			// The model's selected profile name is set to certification, the same word that starts
			// the folder path the HTML is read from below.
			obj_action.getModel().setSelectedProfileName("certification");
			assertEquals("preload", obj_action.preload());
			// getRealPath returned the root itself, so the page sits at the root plus the relative
			// report path; if the file is missing, readFileToString throws and the test fails.
			String str_html = FileUtils.readFileToString(new File(obj_root, "certification/report/temp_reports/cert_profile_report.html"), "UTF-8");
			// The whole HTML is passed as the failure message, so a mismatch shows the page that
			// was written.
			assertTrue(str_html.contains("Internal CA Transactions:"), str_html);
			// the external CA total counts the period's three transactions, not the one logged before it
			assertTrue(str_html.split("External CA Transactions:")[1].replaceAll("<[^>]*>", "").trim().startsWith("3\n"), str_html);

			// exportTarget works from the report preload stored and replaces the session's file
			// attribute with the new PDF bytes.
			assertEquals("exportReport", obj_action.exportTarget());
			assertEquals("%PDF", new String((byte[]) obj_session.getAttribute("file"), 0, 4, "US-ASCII"));
			// detail runs before exportDetail because the CSV is meant to hold the rows detail
			// loaded; that export puts a file path, not bytes, into the session, hence fileData.
			assertEquals("detailView", obj_action.detail());
			assertEquals("exportReport", obj_action.exportDetail());
			assertEquals("fileData", obj_session.getAttribute("dataType"));
			// Every cell is quoted. After the first cell, the counts 3, 2 and 1 match the period's
			// three rows: three in all, two SUCCESS and one FAILED.
			assertTrue(FileUtils.readFileToString(new File((String) obj_session.getAttribute("file")), "UTF-8").contains("\"No Name\",\"3\",\"2\",\"1\""));
		} finally {
			// Deleting by the test profile id also removes the 1990 row, which lies outside the
			// period.
			ASC_ConsoleTestSupport.sql("DELETE FROM CertificationTransactionLogs WHERE ProfileId = 'test-screen-cp'");
			ASC_ConsoleTestSupport.sql("DELETE FROM CertificateProfileAttributes WHERE ProfileId = 'test-screen-cp'");
			FileUtils.deleteDirectory(obj_root);
			// Clearing the ActionContext also drops the proxied servlet context stored on it.
			ActionContext.setContext(null);
		}
	}

	/**
	 * The service report's HTML lands under the web application's folder, which Jetty gives as a
	 * real path without a trailing separator.
	 */
	@Test
	void signingServiceReportIsWrittenInsideTheWebApplication(@TempDir Path a_objWebApp) throws Exception {
		// This request comes from the support class rather than the shared screens login, so the
		// test sets the user attribute on the session itself.
		HttpServletRequest obj_request = ASC_ConsoleTestSupport.request();
		obj_request.getSession(false).setAttribute("user", "admin");
		// No from or to date is given, only defaultTime; the row seeded one hour back is expected
		// to be covered by the period preload uses.
		obj_request.setAttribute("parameter.defaultTime", "true");
		ActionContext.setContext(new ActionContext(new HashMap<>()));
		// Every method other than getRealPath gets null from this proxy; a proxy that returns null
		// for a method with a primitive return type throws NullPointerException, so preload may
		// call only methods that tolerate null.
		ServletActionContext.setServletContext((ServletContext) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { ServletContext.class },
				(obj_proxy, obj_method, obj_args) -> "getRealPath".equals(obj_method.getName()) ? a_objWebApp.toString() : null));
		ASC_ConsoleTestSupport.sql("INSERT INTO SigningTransactionLogs (RequestType, ResponseStatus, RequestTime, ProfileId) VALUES ('SIGN', 'SUCCESS', now() - interval '1 hour', 'test-report-profile')");
		try {
			ASC_SigningServiceReportAction obj_action = new ASC_SigningServiceReportAction();
			obj_action.setServletRequest(obj_request);
			// This action also receives a response object, built by the support class with null as
			// its second argument.
			obj_action.setServletResponse(ASC_ConsoleTestSupport.servletObject(HttpServletResponse.class, null));

			assertEquals("preload", obj_action.preload());
			// If the action joined the real path and the relative path without a separator, the
			// file would land beside the folder and this read would throw instead of finding the
			// report title.
			assertTrue(Files.readString(a_objWebApp.resolve("signing/report/temp_reports/signing_manage_report.html")).contains("Signing Service Report"));
		} finally {
			ASC_ConsoleTestSupport.sql("DELETE FROM SigningTransactionLogs WHERE ProfileId = 'test-report-profile'");
			ActionContext.setContext(null);
		}
	}

	/**
	 * The signing profile report page posts the report period, which its read and detail methods take as request
	 * parameters, and offers the PDF, detail and CSV buttons of its action.
	 */
	@Test
	void signingProfileReportPageExportsWithItsPeriod(@TempDir Path a_objWebApp) throws Exception {
		// Reads the JSP fragment from the module's source tree and checks its markup: the posted
		// period fields and the button list the page renders for this action.
		String str_page = Files.readString(Path.of("src/main/webapp/WEB-INF/jspf/console/signing/report/signingProfileReport.jspf"));
		assertTrue(str_page.contains("name=\"fromDate\"") && str_page.contains("name=\"toDate\"") && str_page.contains("reportButtons = \"exportTarget detail exportDetail\""));
		// pageRequest also installs the ActionContext and the proxied servlet context, which the
		// finally block resets.
		HttpServletRequest obj_request = pageRequest(a_objWebApp);
		ASC_ConsoleTestSupport.sql("INSERT INTO SigningTransactionLogs (RequestType, ResponseStatus, RequestTime, ProfileId) VALUES ('SIGN', 'SUCCESS', now() - interval '1 hour', 'test-report-profile')");
		try {
			ASC_SigningProfileReportAction obj_action = new ASC_SigningProfileReportAction();
			obj_action.setServletRequest(obj_request);
			// The calls follow the page's buttons: preload stores the report, exportTarget renders
			// it as a PDF, detail loads the rows and exportDetail writes them as CSV.
			assertEquals("preload", obj_action.preload());
			assertEquals("exportReport", obj_action.exportTarget());
			assertEquals("%PDF", new String((byte[]) obj_request.getSession(false).getAttribute("file"), 0, 4, "US-ASCII"));
			assertEquals("detailView", obj_action.detail());
			assertEquals("exportReport", obj_action.exportDetail());
			assertEquals("fileData", obj_request.getSession(false).getAttribute("dataType"));
		} finally {
			ASC_ConsoleTestSupport.sql("DELETE FROM SigningTransactionLogs WHERE ProfileId = 'test-report-profile'");
			ActionContext.setContext(null);
		}
	}

	/** The LTAN archive usage exports, of all originators and of one, count and list only the archives of the period. */
	@Test
	void ltanArchiveUsageExportsListTheArchivesOfThePeriod(@TempDir Path a_objWebApp) throws Exception {
		HttpServletRequest obj_request = pageRequest(a_objWebApp);
		// Two archives a year apart for one originator. The 2001 period below admits only
		// test-usage-1, so the summary counts 1 and the detail lists test-usage-1 without
		// test-usage-2.
		ASC_ConsoleTestSupport.sql("INSERT INTO LtanArchivedData (ArchiveId, ArchiveCreationTime, OriginatorId) VALUES ('test-usage-1', '2001-06-01 00:00:00', 'test-usage-client'), ('test-usage-2', '2002-06-01 00:00:00', 'test-usage-client')");
		try {
			ASC_UsageReportAction obj_action = new ASC_UsageReportAction();
			obj_action.setServletRequest(obj_request);
			// Here showClient, the period and the originator are all set on the model directly
			// rather than taken from request attributes.
			obj_action.getModel().setShowClient("showArchive");
			obj_action.getModel().setFromDate("2001-01-01 00:00:00");
			obj_action.getModel().setToDate("2001-12-31 00:00:00");
			obj_action.getModel().setUsageId("test-usage-client");
			// The summary line for the originator is expected to read its id followed by the count
			// 1.
			assertEquals("exportReport", obj_action.exportCSV());
			assertTrue(FileUtils.readFileToString(new File((String) obj_request.getSession(false).getAttribute("file")), "UTF-8").contains("\"test-usage-client\",\"1\""));
			// exportCSVDetail writes a second file and replaces the session's file path with it,
			// which is why the summary was checked first.
			assertEquals("exportReport", obj_action.exportCSVDetail());
			String str_detail = FileUtils.readFileToString(new File((String) obj_request.getSession(false).getAttribute("file")), "UTF-8");
			assertTrue(str_detail.contains("test-usage-1") && !str_detail.contains("test-usage-2"), str_detail);
		} finally {
			ASC_ConsoleTestSupport.sql("DELETE FROM LtanArchivedData WHERE OriginatorId = 'test-usage-client'");
			ActionContext.setContext(null);
		}
	}

	/** An operator's request of a report page for the whole period, in a web application at the given folder. */
	private static HttpServletRequest pageRequest(Path a_objWebApp) throws Exception {
		HttpServletRequest obj_request = ASC_SharedScreensTest.loggedInRequest();
		// A period from 2000 to 2100 covers the rows callers seed one hour back, as well as the
		// fixed 2001 and 2002 rows some tests insert.
		obj_request.setAttribute("parameter.fromDate", "2000-01-01 00:00:00");
		obj_request.setAttribute("parameter.toDate", "2100-01-01 00:00:00");
		ActionContext.setContext(new ActionContext(new HashMap<>()));
		// Each call replaces the thread's ActionContext and servlet context, so a second
		// pageRequest acts like a second operator's request on the same thread.
		ServletActionContext.setServletContext((ServletContext) Proxy.newProxyInstance(ASC_ReportExportTest.class.getClassLoader(), new Class[] { ServletContext.class },
				(obj_proxy, obj_method, obj_args) -> "getRealPath".equals(obj_method.getName()) ? a_objWebApp.toString() : null));
		// The request is returned with no rows seeded; each caller inserts and deletes its own.
		return obj_request;
	}

	/**
	 * The OCSP target statistics page opened from its preload link (no period) stores no report, so
	 * exportTarget leaves no file for the export servlet: the page offers exportTarget only when
	 * preload stored its report.
	 */
	@Test
	void ocspTargetStatReportPageOffersItsPdfOnlyForAStoredReport() throws Exception {
		// The fragment has to guard the exportTarget button on the stored report; this test shows
		// why, since exportTarget without a stored report yields no file.
		String str_page = Files.readString(Path.of("src/main/webapp/WEB-INF/jspf/console/ocsp/report/ocspTargetStatReport.jspf"));
		assertTrue(str_page.contains("session.getAttribute(\"ocsp_target_stat_report\") == null ? \"\" : \"exportTarget \""), str_page);
		// Opens a connection from the test support and closes it at once; the test keeps no
		// connection of its own.
		ASC_ConsoleTestSupport.database().close();
		HttpServletRequest obj_request = ASC_SharedScreensTest.loggedInRequest();
		ASC_OcspTargetStatReportAction obj_action = new ASC_OcspTargetStatReportAction();
		obj_action.setServletRequest(obj_request);
		// Opened from the link, with no period, preload is expected to store nothing under
		// ocsp_target_stat_report and still answer with doEnable set to enable.
		assertEquals("preload", obj_action.preload());
		assertEquals("enable", obj_action.getModel().getDoEnable());
		assertNull(obj_request.getSession(false).getAttribute("ocsp_target_stat_report"));
		// exportTarget still answers exportReport, but with no stored report it sets no file
		// attribute, leaving the export servlet nothing to send.
		assertEquals("exportReport", obj_action.exportTarget());
		assertNull(obj_request.getSession(false).getAttribute("file"));
	}

	/**
	 * Two operators export the OCSP usage page's clients, each for their own period: the first
	 * operator's file still holds the first period's client after the second export.
	 */
	@Test
	void ocspClientUsageExportsOfTwoOperatorsKeepTheirOwnRows(@TempDir Path a_objWebApp) throws Exception {
		// Two requests from one relying party, one in 2001 and one in 2002, so each operator's
		// period holds exactly one client address.
		ASC_ConsoleTestSupport.sql("INSERT INTO OcspTransactionLogs (RelyingPartyIp, RelyingPartyId, ResponseStatus, RequestTime) VALUES ('192.0.2.71', 'test-usage-ocsp', 'successful', '2001-06-01 10:00:00'),"
				+ " ('192.0.2.72', 'test-usage-ocsp', 'successful', '2002-06-01 10:00:00')");
		try {
			// Each operator gets a separate request and session, but both share one web
			// application folder and therefore one temp_reports location.
			HttpServletRequest obj_first = pageRequest(a_objWebApp);
			ASC_OcspUsageReportAction obj_action = new ASC_OcspUsageReportAction();
			obj_action.setServletRequest(obj_first);
			obj_action.getModel().setFromDate("2001-01-01 00:00:00");
			obj_action.getModel().setToDate("2001-12-31 00:00:00");
			assertEquals("exportReport", obj_action.exportClient());
			// The second pageRequest replaces the thread's contexts, as a second operator's
			// request would.
			HttpServletRequest obj_second = pageRequest(a_objWebApp);
			obj_action = new ASC_OcspUsageReportAction();
			obj_action.setServletRequest(obj_second);
			obj_action.getModel().setFromDate("2002-01-01 00:00:00");
			obj_action.getModel().setToDate("2002-12-31 00:00:00");
			assertEquals("exportReport", obj_action.exportClient());
			String str_first = Files.readString(Path.of((String) obj_first.getSession(false).getAttribute("file")));
			assertTrue(str_first.contains("192.0.2.71") && !str_first.contains("192.0.2.72"), str_first);
		} finally {
			ASC_ConsoleTestSupport.sql("DELETE FROM OcspTransactionLogs WHERE RelyingPartyId = 'test-usage-ocsp'");
			ActionContext.setContext(null);
		}
	}

	/**
	 * The TSA usage page has no PDF (its action stores none): the period's rows export as CSV, and
	 * the detail page, reached with the client and its count the page posts, exports its rows, in a
	 * fresh web application with no temp_reports folder yet.
	 */
	@Test
	void tsaUsageReportPageExportsItsClientsAndTheirDetailAsCsv(@TempDir Path a_objWebApp) throws Exception {
		// The page must post clientIP and totalTran, and once viewDetail has been submitted its
		// buttons narrow to exportDetailCSV alone.
		String str_page = Files.readString(Path.of("src/main/webapp/WEB-INF/jspf/console/tsa/report/tSAUsageReport.jspf"));
		assertTrue(str_page.contains("name=\"clientIP\"") && str_page.contains("name=\"totalTran\"")
				&& str_page.contains("\"viewDetail\".equals(submit) ? \"exportDetailCSV\" : \"exportCSV viewDetail\""), str_page);
		HttpServletRequest obj_request = pageRequest(a_objWebApp);
		HttpSession obj_session = obj_request.getSession(false);
		ASC_ConsoleTestSupport.sql("INSERT INTO TsaTransactionLogs (RelyingPartyIp, PolicyId, ResponseStatus, RequestTime) VALUES ('192.0.2.61', 'test-usage', 'SUCCESS', now() - interval '1 hour')");
		try {
			ASC_TSAUsageReportAction obj_action = new ASC_TSAUsageReportAction();
			obj_action.setServletRequest(obj_request);
			// No temp_reports folder exists in this fresh @TempDir, so exportCSV must create it
			// before writing.
			assertEquals("preload", obj_action.preload());
			assertEquals("exportReport", obj_action.exportCSV());
			assertTrue(Files.readString(Path.of((String) obj_session.getAttribute("file"))).contains("192.0.2.61"));
			// The detail link's parameters: the client address and its count of 1.
			obj_request.setAttribute("parameter.clientIP", "192.0.2.61");
			obj_request.setAttribute("parameter.totalTran", "1");
			// A fresh action, as a new request would get; state carried over from the first action
			// can come only from the shared session.
			obj_action = new ASC_TSAUsageReportAction();
			obj_action.setServletRequest(obj_request);
			// The profile name is set to an empty string rather than left unset.
			obj_action.getModel().setTsaProfileName("");
			assertEquals("viewDetail", obj_action.viewDetail());
			assertEquals("exportReport", obj_action.exportDetailCSV());
			// Finding the policy id shows that the detail file holds the client's transaction
			// rows.
			assertTrue(Files.readString(Path.of((String) obj_session.getAttribute("file"))).contains("test-usage"));
		} finally {
			ASC_ConsoleTestSupport.sql("DELETE FROM TsaTransactionLogs WHERE PolicyId = 'test-usage'");
			ActionContext.setContext(null);
		}
	}

	/**
	 * A signing usage detail opened after a TSA usage detail keeps its query under its own key: the
	 * TSA detail's CSV export still writes the TSA client's rows (it ran the signing query and threw).
	 */
	@Test
	void tsaUsageDetailExportsItsRowsAfterASigningUsageDetail(@TempDir Path a_objWebApp) throws Exception {
		HttpServletRequest obj_request = pageRequest(a_objWebApp);
		HttpSession obj_session = obj_request.getSession(false);
		// Unlike the test above, the folder exists beforehand, so only the detail query kept in
		// the session is being tested.
		Files.createDirectories(a_objWebApp.resolve("tsa/report/temp_reports"));
		ASC_ConsoleTestSupport.sql("INSERT INTO TsaTransactionLogs (RelyingPartyIp, PolicyId, ResponseStatus, RequestTime) VALUES ('192.0.2.62', 'test-usage-tsa', 'SUCCESS', now() - interval '1 hour')");
		// The signing client gets a RelyingParties row with the same id as its log row.
		ASC_ConsoleTestSupport.sql("INSERT INTO RelyingParties (Id, Name, Status) VALUES ('test-usage-signer', 'Usage signer', 'ACTIVE')");
		ASC_ConsoleTestSupport.sql("INSERT INTO SigningTransactionLogs (RequestType, ResponseStatus, RequestTime, RelyingPartyId) VALUES ('SIGN', 'SUCCESS', now() - interval '1 hour', 'test-usage-signer')");
		try {
			// The TSA viewDetail keeps its detail query in the session; the signing viewDetail
			// that follows must store its own query without replacing it.
			obj_request.setAttribute("parameter.clientIP", "192.0.2.62");
			obj_request.setAttribute("parameter.totalTran", "1");
			ASC_TSAUsageReportAction obj_tsa = new ASC_TSAUsageReportAction();
			obj_tsa.setServletRequest(obj_request);
			obj_tsa.getModel().setTsaProfileName("");
			assertEquals("viewDetail", obj_tsa.viewDetail());
			// Same request and session; only clientIP changes, to the signing client's id.
			obj_request.setAttribute("parameter.clientIP", "test-usage-signer");
			ASC_SigningUsageReportAction obj_signing = new ASC_SigningUsageReportAction();
			obj_signing.setServletRequest(obj_request);
			obj_signing.getModel().setFromDate("2000-01-01 00:00:00");
			obj_signing.getModel().setToDate("2100-01-01 00:00:00");
			assertEquals("viewDetail", obj_signing.viewDetail());
			// A new TSA action with the period on its model and no viewDetail of its own, so
			// exportDetailCSV has to use the query the first viewDetail left.
			obj_tsa = new ASC_TSAUsageReportAction();
			obj_tsa.setServletRequest(obj_request);
			obj_tsa.getModel().setFromDate("2000-01-01 00:00:00");
			obj_tsa.getModel().setToDate("2100-01-01 00:00:00");
			assertEquals("exportReport", obj_tsa.exportDetailCSV());
			// The TSA policy id in the file shows that the TSA query ran; a signing query would
			// have listed the signing client's row.
			assertTrue(Files.readString(Path.of((String) obj_session.getAttribute("file"))).contains("test-usage-tsa"));
		} finally {
			ASC_ConsoleTestSupport.sql("DELETE FROM TsaTransactionLogs WHERE PolicyId = 'test-usage-tsa'");
			ASC_ConsoleTestSupport.sql("DELETE FROM SigningTransactionLogs WHERE RelyingPartyId = 'test-usage-signer'");
			ASC_ConsoleTestSupport.sql("DELETE FROM RelyingParties WHERE Id = 'test-usage-signer'");
			ActionContext.setContext(null);
		}
	}

	/** The OCSP Repeater usage page's client summary exports its clients: address, name and count. */
	@Test
	void ocspRepeaterClientUsageExportsTheClientsOfThePeriod(@TempDir Path a_objWebApp) throws Exception {
		HttpServletRequest obj_request = pageRequest(a_objWebApp);
		// This test creates the temp_reports folder beforehand, so the check concerns the CSV
		// content rather than the creation of the folder.
		Files.createDirectories(a_objWebApp.resolve("ocsprepeater/report/temp_reports"));
		ASC_ConsoleTestSupport.sql("INSERT INTO OcspRepeaterTransactionLogs (RelyingPartyIp, RelyingPartyId, CertSerial, CertificationAuthorityId, ResponseStatus, RequestTime) "
				+ "VALUES ('192.0.2.71', 'test-usage-repeater', '7101', 'test-usage-ca', 'successful', now() - interval '1 hour')");
		try {
			ASC_OcspRepeaterUsageReportAction obj_action = new ASC_OcspRepeaterUsageReportAction();
			obj_action.setServletRequest(obj_request);
			obj_action.getModel().setFromDate("2000-01-01 00:00:00");
			obj_action.getModel().setToDate("2100-01-01 00:00:00");
			assertEquals("exportReport", obj_action.exportClient());
			assertTrue(Files.readString(Path.of((String) obj_request.getSession(false).getAttribute("file"))).contains("\"192.0.2.71\",\"test-usage-repeater\",\"1\""));
		} finally {
			ASC_ConsoleTestSupport.sql("DELETE FROM OcspRepeaterTransactionLogs WHERE RelyingPartyId = 'test-usage-repeater'");
			ActionContext.setContext(null);
		}
	}

	/** An OCSP repeater report that cannot be built (a period without its times) leaves no earlier report to export, and warns. */
	@Test
	void ocspRepeaterReportThatCannotBeBuiltDropsTheEarlierReport() throws Exception {
		ASC_ConsoleTestSupport.database().close();
		HttpServletRequest obj_request = ASC_SharedScreensTest.loggedInRequest();
		// The dates lack their time part, which is the period this test expects reload to be
		// unable to build a report from.
		obj_request.setAttribute("parameter.fromDate", "2000-01-01");
		obj_request.setAttribute("parameter.toDate", "2100-01-01");
		// An earlier report is put in the session first, so the test can show that the failed
		// reload removes it.
		obj_request.getSession(false).setAttribute("ocspMain_report", new net.sf.jasperreports.engine.JasperPrint());
		com.dalvovia.adss.console.ocsprepeater.report.ASC_ManageOcspRepeaterReportAction obj_action = new com.dalvovia.adss.console.ocsprepeater.report.ASC_ManageOcspRepeaterReportAction();
		obj_action.setServletRequest(obj_request);
		obj_action.getModel().setCaFriendlyName("All");
		// reload still answers reload; only the session shows the failure, through the dropped
		// report and the warning.
		assertEquals("reload", obj_action.reload());
		assertNull(obj_request.getSession(false).getAttribute("ocspMain_report"));
		// The warning is stored as a message bean holding a resource key, not display text.
		assertEquals("adss.console.ocsp.service.norecord", ((ASC_MessageBean) obj_request.getSession(false).getAttribute("warning_message")).getMessage());
	}

	/** A CSV cell holding a double quote keeps its row's columns: the quote is doubled. */
	@Test
	void csvExportDoublesTheQuotesOfAValue(@TempDir Path a_objDir) throws Exception {
		// The exporter gets the target path, null as its second argument, the header line, the
		// HASH_MAP row kind and the map keys to read, in header order.
		String str_file = a_objDir.resolve("usage.csv").toString();
		ASC_DataExporter obj_exporter = new ASC_DataExporter(str_file, null, "Client,Transactions", ASC_DataExporter.HASH_MAP, "clientIp,countTran");
		obj_exporter.setLogger(new com.dalvovia.common.api.log.ASC_LogManager(getClass()));
		HashMap<String, Object> obj_row = new HashMap<>();
		// The value holds both quotes and a comma; quoting the cell keeps the comma inside it, and
		// doubling the quotes keeps the cell from closing early.
		obj_row.put("clientIp", "Branch \"North\", 2");
		// The Integer 7 is written as the quoted text 7, like any other value.
		obj_row.put("countTran", 7);
		obj_exporter.addData(List.of(obj_row));
		// notifyComplete follows the last addData, and the file is read only after it.
		obj_exporter.notifyComplete();
		// Worked example: the value Branch "North", 2 becomes "Branch ""North"", 2", with its
		// inner quotes doubled and the whole cell quoted, while the header line stays unquoted.
		assertEquals(List.of("Client,Transactions", "\"Branch \"\"North\"\", 2\",\"7\""), Files.readAllLines(Path.of(str_file)));
	}

	/** The usage pages' last page starts on a page boundary, so paging back from it shows whole pages. */
	@Test
	void usagePagingLastPageStartsOnAPageBoundary() {
		// Built with 250, 0 and 100; the asserted starts of 200 and then 100 fit 250 records shown
		// in pages of 100.
		ASC_NewPagingManager obj_paging = new ASC_NewPagingManager(250, 0, 100);
		obj_paging.moveToLast();
		// The last page starts at 200, the last multiple of 100 below 250, not at 150 (250 minus
		// 100), so it shows the remaining 50 records.
		assertEquals(200, obj_paging.getStartRecord());
		// Paging back from 200 lands on 100, a whole page again, rather than on 50.
		obj_paging.moveBackward();
		assertEquals(100, obj_paging.getStartRecord());
	}

	/**
	 * The signing, verification and certification usage pages show the clients of their period and
	 * enable the exports of their action once preload found rows (report.jspf's doEnable): the
	 * clients' CSV (in the temp_reports folder the export makes; the verification signatures' after
	 * showCert) and, after viewDetail with the client the page posts, the client's transactions; the
	 * signing page offers no PDF.
	 */
	@Test
	void usageReportPagesEnableTheExportsOfThePeriodsRows(@TempDir Path a_objWebApp) throws Exception {
		// Reads the signing usage fragment's source and checks its posted fields, its button
		// choice and the viewDetail link that maps the row keys clientIp and countTran to the
		// parameters clientIP and totalTran.
		String str_page = Files.readString(Path.of("src/main/webapp/WEB-INF/jspf/console/signing/report/signingUsageReport.jspf"));
		assertTrue(str_page.contains("name=\"fromDate\"") && str_page.contains("name=\"signingProfileName\"") && str_page.contains("name=\"totalTran\"")
				&& str_page.contains("detail ? \"exportDetail\" : \"exportCSV viewDetail\"") && str_page.contains("\"viewDetail:clientIP=clientIp&totalTran=countTran\""), str_page);
		HttpServletRequest obj_request = pageRequest(a_objWebApp);
		HttpSession obj_session = obj_request.getSession(false);
		// One client, test-usage-client, gets a RelyingParties row and one row in each of the
		// signing, verification and certification logs, all one hour back.
		ASC_ConsoleTestSupport.sql("INSERT INTO RelyingParties (Id, Name, Status) VALUES ('test-usage-client', 'Usage client', 'ACTIVE')");
		ASC_ConsoleTestSupport.sql("INSERT INTO SigningTransactionLogs (RequestType, ResponseStatus, RequestTime, RelyingPartyId) VALUES ('SIGN', 'SUCCESS', now() - interval '1 hour', 'test-usage-client')");
		// The verification detail column is bound through the ? parameter as base64 of a small XML
		// holding one TRUSTED signature.
		ASC_ConsoleTestSupport.sql("INSERT INTO VerificationTransactionLogs (RequestType, ResponseStatus, RequestTime, OriginaterId, TransactionDetail) VALUES ('VERIFY', 'SUCCESS', now() - interval '1 hour', 'test-usage-client', ?)",
				java.util.Base64.getEncoder().encodeToString("<Detail><SignatureValidity result=\"TRUSTED\"/></Detail>".getBytes("UTF-8")));
		ASC_ConsoleTestSupport.sql("INSERT INTO CertificationTransactionLogs (RequestType, CertificateType, ResponseStatus, RequestTime, RelyingPartyId) VALUES ('CREATE', 'IDENTITY', 'SUCCESS', now() - interval '1 hour', 'test-usage-client')");
		try {
			ASC_SigningUsageReportAction obj_signing = new ASC_SigningUsageReportAction();
			obj_signing.setServletRequest(obj_request);
			// The profile name All is set on the model before preload runs.
			obj_signing.getModel().setSigningProfileName("All");
			assertEquals("preload", obj_signing.preload());
			assertEquals("enable", obj_signing.getModel().getDoEnable());
			assertEquals("exportReport", obj_signing.exportCSV());
			assertTrue(Files.readString(Path.of((String) obj_session.getAttribute("file"))).contains("test-usage-client"));
			// the client row's viewDetail link passes its client and count
			for (Object obj_row : (List<?>) obj_session.getAttribute("usageList")) {
				if ("test-usage-client".equals(((Map<?, ?>) obj_row).get("clientIp"))) {
					obj_request.setAttribute("parameter.clientIP", "test-usage-client");
					// String.valueOf turns the row's count into the text a posted parameter would
					// carry, whatever number type the row holds.
					obj_request.setAttribute("parameter.totalTran", String.valueOf(((Map<?, ?>) obj_row).get("countTran")));
				}
			}
			// The same action object runs viewDetail after preload and exportCSV; exportDetail
			// then writes the client's transactions, which carry the seeded SIGN request type.
			assertEquals("viewDetail", obj_signing.viewDetail());
			assertEquals("exportReport", obj_signing.exportDetail());
			assertTrue(Files.readString(Path.of((String) obj_session.getAttribute("file"))).contains("SIGN"));

			// Verification usage needs no detail step: preload followed by export writes the
			// clients' CSV.
			ASC_UsageVerificationReportAction obj_verification = new ASC_UsageVerificationReportAction();
			obj_verification.setServletRequest(obj_request);
			assertEquals("preload", obj_verification.preload());
			assertEquals("enable", obj_verification.getModel().getDoEnable());
			assertEquals("exportReport", obj_verification.export());
			assertTrue(Files.readString(Path.of((String) obj_session.getAttribute("file"))).contains("test-usage-client"));
			// showCert runs on a fresh action with the period on its model rather than in the
			// request, and must enable exportSign, the signatures' CSV.
			obj_verification = new ASC_UsageVerificationReportAction();
			obj_verification.setServletRequest(obj_request);
			obj_verification.getModel().setFromDate("2000-01-01 00:00:00");
			obj_verification.getModel().setToDate("2100-01-01 00:00:00");
			assertEquals("showCert", obj_verification.showCert());
			assertEquals("enable", obj_verification.getModel().getDoEnable());
			assertEquals("exportReport", obj_verification.exportSign());
			assertTrue(Files.readString(Path.of((String) obj_session.getAttribute("file"))).contains("test-usage-client"));

			// Certification usage follows the same order, preload and then export, on the same
			// request and session.
			ASC_CertUsageReportAction obj_certification = new ASC_CertUsageReportAction();
			obj_certification.setServletRequest(obj_request);
			assertEquals("preload", obj_certification.preload());
			assertEquals("enable", obj_certification.getModel().getDoEnable());
			assertEquals("exportReport", obj_certification.export());
			assertTrue(Files.readString(Path.of((String) obj_session.getAttribute("file"))).contains("test-usage-client"));
		} finally {
			// Cleanup removes the log rows before the RelyingParties row they name.
			ASC_ConsoleTestSupport.sql("DELETE FROM SigningTransactionLogs WHERE RelyingPartyId = 'test-usage-client'");
			ASC_ConsoleTestSupport.sql("DELETE FROM VerificationTransactionLogs WHERE OriginaterId = 'test-usage-client'");
			ASC_ConsoleTestSupport.sql("DELETE FROM CertificationTransactionLogs WHERE RelyingPartyId = 'test-usage-client'");
			ASC_ConsoleTestSupport.sql("DELETE FROM RelyingParties WHERE Id = 'test-usage-client'");
			ActionContext.setContext(null);
		}
	}

	/**
	 * Two certification rows for one client, in 2001 and 2002. The detail for a 2001 period, with
	 * the client and a count of 1 posted, is expected to list only the 2001 row.
	 */
	@Test
	void certificationUsageDetailListsTheClientsTransactionsOfThePeriod() throws Exception {
		// Opens a connection from the test support and closes it at once; the test keeps no
		// connection of its own.
		ASC_ConsoleTestSupport.database().close();
		HttpServletRequest obj_request = ASC_SharedScreensTest.loggedInRequest();
		ASC_ConsoleTestSupport.sql("INSERT INTO CertificationTransactionLogs (RequestType, CertificateType, ResponseStatus, RequestTime, RelyingPartyId) VALUES ('CREATE', 'IDENTITY', 'SUCCESS', '2001-06-01 00:00:00', 'test-usage-client'), ('CREATE', 'IDENTITY', 'FAILED', '2002-06-01 00:00:00', 'test-usage-client')");
		try {
			// the client row's link passes the period of the report, the client and its count
			obj_request.setAttribute("parameter.fromDate", "2001-01-01 00:00:00");
			obj_request.setAttribute("parameter.toDate", "2001-12-31 00:00:00");
			// This page posts clientID and totalTrans, names that differ from the clientIP and
			// totalTran the signing and TSA pages use.
			obj_request.setAttribute("parameter.clientID", "test-usage-client");
			obj_request.setAttribute("parameter.totalTrans", "1");
			ASC_CertUsageReportAction obj_action = new ASC_CertUsageReportAction();
			obj_action.setServletRequest(obj_request);
			assertEquals("viewDetail", obj_action.viewDetail());
			// client_all_transactions holds the listed rows: one, since the 2002 FAILED row falls
			// after the to-date.
			assertEquals(1, ((List<?>) obj_request.getSession(false).getAttribute("client_all_transactions")).size());
		} finally {
			// No ActionContext was set in this test, so cleanup only deletes the rows.
			ASC_ConsoleTestSupport.sql("DELETE FROM CertificationTransactionLogs WHERE RelyingPartyId = 'test-usage-client'");
		}
	}

	/**
	 * A report's no-records warning has its text, and a key the console's texts share with its
	 * messages (as the key manager's error codes) reads the same in both.
	 */
	@Test
	void noRecordsWarningAndSharedMessageKeysHaveTheirTexts() throws Exception {
		// Both bundles are loaded from the classpath root; a missing resource yields a null
		// stream, and load then throws.
		Properties obj_texts = new Properties(), obj_messages = new Properties();
		try (InputStream obj_in = getClass().getResourceAsStream("/console_resources.properties"); InputStream obj_msgs = getClass().getResourceAsStream("/console_messages.properties")) {
			obj_texts.load(obj_in);
			obj_messages.load(obj_msgs);
		}
		ASC_ConsoleTestSupport.database().close();
		HttpServletRequest obj_request = ASC_SharedScreensTest.loggedInRequest();
		// A one-day period in 2000 with no TSA rows, so preload is expected to leave a no-records
		// warning.
		obj_request.setAttribute("parameter.fromDate", "2000-01-01 00:00:00");
		obj_request.setAttribute("parameter.toDate", "2000-01-02 00:00:00");
		ASC_TSAUsageReportAction obj_action = new ASC_TSAUsageReportAction();
		obj_action.setServletRequest(obj_request);
		assertEquals("preload", obj_action.preload());
		// The warning's message key must exist among the console texts.
		assertTrue(obj_texts.containsKey(((ASC_MessageBean) obj_request.getSession(false).getAttribute("warning_message")).getMessage()));
		// Each message key is compared with its text; a key missing from the texts falls back to
		// the message itself and passes, so only keys present in both files are really compared.
		for (String str_key : obj_messages.stringPropertyNames()) {
			assertEquals(obj_messages.getProperty(str_key), obj_texts.getProperty(str_key, obj_messages.getProperty(str_key)), str_key);
		}
	}

	/**
	 * The signing client statistics of one client (no profile or instance chosen) chart that client's
	 * requests: per month up to the to-date's month, also when its day comes before the from-date's
	 * day; per hour in the user's own time zone, on the days asked for.
	 */
	@Test
	void signingClientStatisticsOfOneClientChartItsMonthsAndItsHoursInTheUsersZone() throws Exception {
		ASC_ConsoleTestSupport.database().close();
		HttpServletRequest obj_request = ASC_SharedScreensTest.loggedInRequest();
		HttpSession obj_session = obj_request.getSession(false);
		// One statistics row: 3 successful requests from test-stat-client on 2001-01-31 at 03:00.
		ASC_ConsoleTestSupport.sql("INSERT INTO SigningServiceStats (MachineName, ProfileId, RelyingPartyId, RequestDate, RequestStatus, TotalRequests) VALUES ('test-stat-host', 'test-stat-profile', 'test-stat-client', '2001-01-31 03:00:00', 'SUCCESS', 3)");
		try {
			// The to-date's day, the 15th, comes before the from-date's day, the 31st, yet March
			// must still appear in the chart.
			obj_request.setAttribute("parameter.fromDate", "2001-01-31 00:00:00");
			obj_request.setAttribute("parameter.toDate", "2001-03-15 00:00:00");
			ASC_SigningClientStatReportAction obj_action = new ASC_SigningClientStatReportAction();
			obj_action.setServletRequest(obj_request);
			obj_action.getModel().setClientId("test-stat-client");
			// With UTC display and Month periods, the chart runs Jan, Feb and Mar 2001: 3 requests
			// in January and zeros for the two empty months.
			obj_action.getModel().setShowTimeAs("UTC");
			obj_action.getModel().setPeriodType("Month");
			assertEquals("preload", obj_action.preload());
			assertEquals("[{\"period\":\"Jan 2001\",\"totalreq\":3},{\"period\":\"Feb 2001\",\"totalreq\":0},{\"period\":\"Mar 2001\",\"totalreq\":0}]",
					obj_session.getAttribute("clientStatData"));

			// From and to are now both 2001-01-31 for the hour chart; the request keeps its
			// earlier from-date.
			obj_request.setAttribute("parameter.toDate", "2001-01-31 00:00:00");
			obj_action = new ASC_SigningClientStatReportAction();
			obj_action.setServletRequest(obj_request);
			obj_action.getModel().setClientId("test-stat-client");
			// A local time zone of Asia/Tokyo is given, without showTimeAs, on a fresh action with
			// Hours periods.
			obj_action.getModel().setLocalTimeZone("Asia/Tokyo");
			obj_action.getModel().setPeriodType("Hours");
			assertEquals("preload", obj_action.preload());
			String str_chart = (String) obj_session.getAttribute("clientStatData");
			// Only the first entry, 31/00:00 with 0, the 31/03:00 entry with 3 and the last entry,
			// 31/23:00 with 0, are checked; the hours between are not.
			assertTrue(str_chart.startsWith("[{\"period\":\"31/00:00\",\"totalreq\":0}") && str_chart.contains("{\"period\":\"31/03:00\",\"totalreq\":3}")
					&& str_chart.endsWith("{\"period\":\"31/23:00\",\"totalreq\":0}]"), str_chart);
		} finally {
			ASC_ConsoleTestSupport.sql("DELETE FROM SigningServiceStats WHERE RelyingPartyId = 'test-stat-client'");
		}
	}

	/**
	 * The signing usage detail export of a client lists its transactions, the one that names no
	 * signing profile among them, while signing profiles exist.
	 */
	@Test
	void signingUsageDetailExportListsAClientsTransactionWithoutProfile(@TempDir Path a_objWebApp) throws Exception {
		HttpServletRequest obj_request = pageRequest(a_objWebApp);
		HttpSession obj_session = obj_request.getSession(false);
		ASC_ConsoleTestSupport.sql("INSERT INTO SigningProfiles (Id, Name, Status) VALUES ('test-usage-profile', 'Usage profile', 'ACTIVE')");
		ASC_ConsoleTestSupport.sql("INSERT INTO RelyingParties (Id, Name, Status) VALUES ('test-usage-client', 'Usage client', 'ACTIVE')");
		// Two rows for the client: a SUCCESS under test-usage-profile and a FAILED with a NULL
		// ProfileId. The CSV must show the profile's name for the first and the FAILED status for
		// the second.
		ASC_ConsoleTestSupport.sql("INSERT INTO SigningTransactionLogs (RequestType, ResponseStatus, RequestTime, RelyingPartyId, ProfileId) VALUES ('SIGN', 'SUCCESS', now() - interval '1 hour', 'test-usage-client', 'test-usage-profile'), ('SIGN', 'FAILED', now() - interval '1 hour', 'test-usage-client', NULL)");
		try {
			ASC_SigningUsageReportAction obj_action = new ASC_SigningUsageReportAction();
			obj_action.setServletRequest(obj_request);
			obj_action.getModel().setFromDate("2000-01-01 00:00:00");
			obj_action.getModel().setToDate("2100-01-01 00:00:00");
			// There is no viewDetail first, so exportDetail has to read clientIP and totalTran of
			// 2 from the request itself.
			obj_request.setAttribute("parameter.clientIP", "test-usage-client");
			obj_request.setAttribute("parameter.totalTran", "2");
			assertEquals("exportReport", obj_action.exportDetail());
			String str_csv = Files.readString(Path.of((String) obj_session.getAttribute("file")));
			assertTrue(str_csv.contains("Usage profile") && str_csv.contains("FAILED"), str_csv);
		} finally {
			ASC_ConsoleTestSupport.sql("DELETE FROM SigningTransactionLogs WHERE RelyingPartyId = 'test-usage-client'");
			ASC_ConsoleTestSupport.sql("DELETE FROM RelyingParties WHERE Id = 'test-usage-client'");
			ASC_ConsoleTestSupport.sql("DELETE FROM SigningProfiles WHERE Id = 'test-usage-profile'");
			ActionContext.setContext(null);
		}
	}

	/**
	 * The verification CA target detail credits each signature of a transaction to the CA its own
	 * certificate path was built to.
	 */
	@Test
	void verificationCaTargetDetailCreditsEachSignatureToItsOwnCa() throws Exception {
		HttpServletRequest obj_request = ASC_SharedScreensTest.loggedInRequest();
		// Two signatures in one transaction: a trusted one whose path was built to
		// test-report-ca-1 and a not trusted one built to test-report-ca-2; the detail is stored
		// base64-encoded.
		String str_detail = "<VerificationTransactionDetail><SignaturesValidityDetail>"
				+ "<SignatureValidity result=\"trusted\"><CertificatePathValidityDetail><TrustBuildCheck result=\"SUCCESS\">test-report-ca-1</TrustBuildCheck></CertificatePathValidityDetail></SignatureValidity>"
				+ "<SignatureValidity result=\"not trusted\"><CertificatePathValidityDetail><TrustBuildCheck result=\"SUCCESS\">test-report-ca-2</TrustBuildCheck></CertificatePathValidityDetail></SignatureValidity>"
				+ "</SignaturesValidityDetail></VerificationTransactionDetail>";
		ASC_ConsoleTestSupport.sql("INSERT INTO VerificationTransactionLogs (ResponseStatus, OriginaterId, RequestTime, TransactionDetail) VALUES ('SUCCESS', 'test-report-ca-target', '2031-03-03 10:00:00', ?)",
				java.util.Base64.getEncoder().encodeToString(str_detail.getBytes("UTF-8")));
		try {
			// A one-day period around the seeded 2031 row.
			obj_request.setAttribute("parameter.fromDate", "2031-03-03 00:00:00");
			obj_request.setAttribute("parameter.toDate", "2031-03-04 00:00:00");
			ASC_CATargetVerificationReportAction obj_action = new ASC_CATargetVerificationReportAction();
			obj_action.setServletRequest(obj_request);
			assertEquals("detailView", obj_action.detail());
			// A TreeSet sorts the rows' summaries as text, so the check does not depend on the
			// order of profileList.
			java.util.TreeSet<String> set_counts = new java.util.TreeSet<>();
			for (Object obj_row : (List<?>) obj_request.getSession(false).getAttribute("profileList")) {
				Map<?, ?> map_row = (Map<?, ?>) obj_row;
				set_counts.add(map_row.get("caName") + " valid " + map_row.get("valid") + " invalid " + map_row.get("invalid"));
			}
			// Each CA is credited with exactly one signature, ca-1 one valid and ca-2 one invalid,
			// rather than the whole transaction being counted under both.
			assertEquals("[test-report-ca-1 valid 1 invalid 0, test-report-ca-2 valid 0 invalid 1]", set_counts.toString());
		} finally {
			ASC_ConsoleTestSupport.sql("DELETE FROM VerificationTransactionLogs WHERE OriginaterId = 'test-report-ca-target'");
		}
	}
}

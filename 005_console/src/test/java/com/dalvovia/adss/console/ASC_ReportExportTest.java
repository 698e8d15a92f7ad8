package com.dalvovia.adss.console;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvovia.adss.console.signing.report.ASC_SigningServiceReportAction;
import com.dalvovia.adss.console.tsa.report.ASC_TSAProfileReportAction;
import com.opensymphony.xwork2.ActionContext;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.util.HashMap;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;

import org.apache.struts2.ServletActionContext;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Report export: a report filled from its installation template is exported to PDF (JasperReports
 * writing through iText 2.1.7) and left in the session for the file export servlet.
 */
class ASC_ReportExportTest {

	@Test
	void tsaProfileReportExportsToPdf() throws Exception {
		HttpServletRequest obj_request = ASC_ConsoleTestSupport.request();
		HttpSession obj_session = obj_request.getSession(false);
		try (Connection obj_db = ASC_ConsoleTestSupport.database()) {
			obj_session.setAttribute("profile_report", JasperFillManager.fillReport(
					JasperCompileManager.compileReport("../installation/console/reports/tsa/TSA_Profile1.jrxml"), new HashMap<>(), obj_db));
		}
		ASC_TSAProfileReportAction obj_action = new ASC_TSAProfileReportAction();
		obj_action.setServletRequest(obj_request);

		assertEquals("exportReport", obj_action.export());
		assertEquals("memoryData", obj_session.getAttribute("dataType"));
		assertTrue(((String) obj_session.getAttribute("fileName")).endsWith(".pdf"));
		assertEquals("%PDF", new String((byte[]) obj_session.getAttribute("file"), 0, 4, "US-ASCII"));
	}

	/**
	 * The service report's HTML lands under the web application's folder, which Jetty gives as a
	 * real path without a trailing separator.
	 */
	@Test
	void signingServiceReportIsWrittenInsideTheWebApplication(@TempDir Path a_objWebApp) throws Exception {
		HttpServletRequest obj_request = ASC_ConsoleTestSupport.request();
		obj_request.getSession(false).setAttribute("user", "admin");
		obj_request.setAttribute("parameter.defaultTime", "true");
		ActionContext.setContext(new ActionContext(new HashMap<>()));
		ServletActionContext.setServletContext((ServletContext) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { ServletContext.class },
				(obj_proxy, obj_method, obj_args) -> "getRealPath".equals(obj_method.getName()) ? a_objWebApp.toString() : null));
		ASC_ConsoleTestSupport.sql("INSERT INTO SigningTransactionLogs (RequestType, ResponseStatus, RequestTime, ProfileId) VALUES ('SIGN', 'SUCCESS', now() - interval '1 hour', 'test-report-profile')");
		try {
			ASC_SigningServiceReportAction obj_action = new ASC_SigningServiceReportAction();
			obj_action.setServletRequest(obj_request);
			obj_action.setServletResponse(ASC_ConsoleTestSupport.servletObject(HttpServletResponse.class, null));

			assertEquals("preload", obj_action.preload());
			assertTrue(Files.readString(a_objWebApp.resolve("signing/report/temp_reports/signing_manage_report.html")).contains("Signing Service Report"));
		} finally {
			ASC_ConsoleTestSupport.sql("DELETE FROM SigningTransactionLogs WHERE ProfileId = 'test-report-profile'");
			ActionContext.setContext(null);
		}
	}
}

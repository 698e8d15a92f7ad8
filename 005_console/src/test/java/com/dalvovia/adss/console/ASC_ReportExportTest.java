package com.dalvovia.adss.console;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvovia.adss.console.tsa.report.ASC_TSAProfileReportAction;

import java.sql.Connection;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;

import org.junit.jupiter.api.Test;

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
}

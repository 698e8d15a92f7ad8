/*
 * Drives the console's CRL manager actions against the test database, as the pages would call
 * them. Each test starts from a logged-in request and a trusted CA named test-screen-crl-ca, which
 * gives it a CRL source row in CrlMasters. Tests change that row's CRL number, status and detail
 * table with SQL, call the action, then check the row or the session attributes and messages the
 * action left. The instant-revocation test also writes a detail row through the DAO and checks its
 * HMAC input order. Cleanup removes the CA, its operational log rows and the detail table and
 * sequence a test may have created.
 */
package com.dalvovia.adss.console;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvovia.adss.common.crlmanager.ASC_NewCrlParser;
import com.dalvovia.adss.common.hmac.ASC_HmacManager;
import com.dalvovia.adss.console.crlmanager.details.ASC_CrlDetailsAction;
import com.dalvovia.adss.console.crlmanager.hac.ASC_ManageHACAction;
import com.dalvovia.adss.database.CrlManagerServiceQueue;
import com.dalvovia.adss.database.CrlMaster;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The CRL manager screens through ASC_CrlDetailsAction: the CRL source of a trusted CA is listed,
 * and deleting its CRLs (operation CRL_VIEWER.DELETE) resets it.
 */
class ASC_CrlManagerScreensTest {

	/**
	 * Logged-in request shared by the actions of one test; they read and write its session, which
	 * the assertions then inspect.
	 */
	private HttpServletRequest m_objRequest;

	@BeforeEach
	void logIn() throws Exception {
		ASC_ConsoleTestSupport.database().close();
		m_objRequest = ASC_SharedScreensTest.loggedInRequest();
		// Every test relies on this CA's CrlMasters row, created along with the trusted CA.
		ASC_TrustManagerScreensTest.addTrustedCa(m_objRequest, "test-screen-crl-ca");
	}

	@AfterEach
	void removeRows() throws Exception {
		// Log rows go first, matched by the CA id in their before-state, then the CA itself, so no
		// row written by a test outlives it.
		ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE SubModuleId = 'ADSS.SubModule.CRLMANAGER_SERVICE.CRL_VIEWER' AND BeforeState LIKE '%test-screen-crl-ca%'");
		ASC_TrustManagerScreensTest.removeTrustedCa("test-screen-crl-ca");
		// IF EXISTS because only some tests create the table; a standalone sequence is dropped
		// too, since the first test makes one apart from the table.
		ASC_ConsoleTestSupport.sql("DROP TABLE IF EXISTS TestScreenCrlDetails");
		ASC_ConsoleTestSupport.sql("DROP SEQUENCE IF EXISTS TestScreenCrlDetails_id_seq");
	}

	/**
	 * Fresh action per call, bound to the shared request, because each page request gets its own
	 * action instance.
	 */
	private ASC_CrlDetailsAction action() {
		ASC_CrlDetailsAction obj_action = new ASC_CrlDetailsAction();
		obj_action.setServletRequest(m_objRequest);
		obj_action.setAscInfo("token");
		return obj_action;
	}

	@Test
	void crlSourceIsListedAndItsCrlsDeleted() throws Exception {
		assertEquals("list", action().list());
		// list() leaves the CRL sources in the session under this attribute, as the list page
		// reads them.
		List<CrlMaster> list_crls = (List<CrlMaster>) m_objRequest.getSession(false).getAttribute("m_sessionCRLs");
		assertTrue(list_crls.stream().anyMatch(obj_crl -> "test-screen-crl-ca".equals(obj_crl.getCertificationAuthorityId())));

		// a downloaded CRL: its number, status and the detail table and sequence the CRL manager keeps it in
		ASC_ConsoleTestSupport.sql("CREATE TABLE TestScreenCrlDetails (Id bigint)");
		ASC_ConsoleTestSupport.sql("CREATE SEQUENCE TestScreenCrlDetails_id_seq");
		// Simulates a downloaded CRL: number 7, status VALID and a detail table, so the delete has
		// something to reset.
		ASC_ConsoleTestSupport.sql("UPDATE CrlMasters SET CrlNo = '7', CrlStatus = 'VALID', CachedCrlDetailTable = 'TestScreenCrlDetails' WHERE CertificationAuthorityId = 'test-screen-crl-ca'");
		ASC_CrlDetailsAction obj_delete = action();
		obj_delete.getModel().setRdRequestID("test-screen-crl-ca");
		obj_delete.getModel().setPollingEnabled("FALSE");
		// With polling off, the delete resets the row instead of leaving it for the poller.
		obj_delete.deleteCrls();
		// The delete resets CrlNo from 7 to 0 and CrlStatus from VALID to EXPIRED.
		assertEquals("0 EXPIRED", ASC_ConsoleTestSupport.sql("SELECT CrlNo || ' ' || CrlStatus FROM CrlMasters WHERE CertificationAuthorityId = 'test-screen-crl-ca'"));
	}

	@Test
	void crlsOfASourceWithNoDownloadedCrlAreDeleted() throws Exception {
		// No table of this name exists here, so the delete must still reset the row when its
		// detail table is missing.
		ASC_ConsoleTestSupport.sql("UPDATE CrlMasters SET CrlNo = '7', CrlStatus = 'VALID', CachedCrlDetailTable = 'TestScreenCrlDetails' WHERE CertificationAuthorityId = 'test-screen-crl-ca'");
		ASC_CrlDetailsAction obj_delete = action();
		obj_delete.getModel().setRdRequestID("test-screen-crl-ca");
		obj_delete.getModel().setPollingEnabled("FALSE");
		obj_delete.deleteCrls();
		assertEquals("0 EXPIRED", ASC_ConsoleTestSupport.sql("SELECT CrlNo || ' ' || CrlStatus FROM CrlMasters WHERE CertificationAuthorityId = 'test-screen-crl-ca'"));
	}

	@Test
	void crlViewOfTheCaInTheSessionShowsItsImportType() throws Exception {
		// reached again after an import or a delete: no request id, the CA is the session's
		m_objRequest.getSession(false).setAttribute("m_sessionviewCAID", "test-screen-crl-ca");
		ASC_CrlDetailsAction obj_view = action();
		// With no request id set, viewCRL takes the CA from the session attribute above.
		assertEquals("viewCRL", obj_view.viewCRL());
		assertEquals("importCrl", obj_view.getModel().getImportCrlType());
	}

	/** Revoking a serial number on a CA whose CRL was never downloaded fails, and the page says so. */
	@Test
	void failedInstantRevocationShowsItsError() throws Exception {
		com.dalvovia.adss.console.crlmanager.ir.ASC_InstantRevocationAction obj_revoke = new com.dalvovia.adss.console.crlmanager.ir.ASC_InstantRevocationAction();
		obj_revoke.setServletRequest(m_objRequest);
		obj_revoke.setAscInfo("token");
		obj_revoke.getModel().setSerial("serialNo");
		obj_revoke.getModel().setCertificateSerialNo("1a2b");
		obj_revoke.getModel().setCaFriendlyName("test-screen-crl-ca");
		obj_revoke.getModel().setReasonCode("keyCompromise");
		// The CA has no detail table, so the revocation fails but the action still returns its
		// page outcome; the failure shows only as the session message.
		assertEquals("revokeCert", obj_revoke.revokeCert());
		assertEquals("03026", ((com.dalvovia.common.api.util.ASC_MessageBean) m_objRequest.getSession(false).getAttribute("action_message")).getMessage());
	}

	/** An instant revocation's HMAC leads with the Id the table gives the row, not one past the highest Id left (here none: ids 1 to 5 were removed). */
	@Test
	void instantRevocationHmacCoversAssignedId() throws Exception {
		// bigserial gives Id a default from a sequence named TestScreenCrlDetails_id_seq, which
		// the next line moves.
		ASC_ConsoleTestSupport.sql("CREATE TABLE TestScreenCrlDetails (Id bigserial, SerialNo varchar(50), RevocationDate timestamp, RevocationReason integer, HoldInstructionCode varchar(50), InvalidityDate timestamp, InstantRevocation varchar(10), InstantRevocatonTime timestamp, LastUpdatedAt timestamp, Hmac text)");
		// After setval to 5 the next Id is 6, while the empty table has no highest Id at all; the
		// expected HMAC below leads with 6.
		ASC_ConsoleTestSupport.sql("SELECT setval('TestScreenCrlDetails_id_seq', 5)");
		ASC_ConsoleTestSupport.sql("UPDATE CrlMasters SET CachedCrlDetailTable = 'TestScreenCrlDetails' WHERE CertificationAuthorityId = 'test-screen-crl-ca'");
		com.dalvovia.adss.console.crlmanager.ir.ASC_InstantRevocationActionForm obj_form = new com.dalvovia.adss.console.crlmanager.ir.ASC_InstantRevocationActionForm();
		obj_form.setRevokeSerialNo("1a2b");
		obj_form.setCaFriendlyName("test-screen-crl-ca");
		obj_form.setReasonCode("keyCompromise");
		obj_form.setRevocationDate("2026-01-02 03:04:05");
		obj_form.setHoldInstructionCode("N/A");
		java.util.Date obj_now = new java.util.Date(0);
		// The HMAC setting is shared state read by the DAO, so finally turns it off again even if
		// the revocation throws.
		ASC_HmacManager.getTableHmacProperties("CachedCrlDetails").setCalculateHMAC("TRUE");
		try {
			// Date 0 stands for now, so the revocation time and last-updated time in the HMAC
			// input are known in advance.
			new com.dalvovia.adss.console.crlmanager.dao.ASC_ConsoleDAO().instantRevokeCertificate(obj_form, m_objRequest, "admin", obj_now);
		} finally {
			ASC_HmacManager.getTableHmacProperties("CachedCrlDetails").setCalculateHMAC("FALSE");
		}
		java.text.SimpleDateFormat obj_format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The expected input follows the columns after Id: 6, serial 1a2b, revocation date, reason
		// 1 for keyCompromise, hold code N/A, invalidity date 1990-01-01, TRUE for instant
		// revocation, then the instant-revocation time and last update (both the given date).
		assertEquals(ASC_HmacManager.calculateHMAC("6" + "1a2b" + ASC_NewCrlParser.composeDate(obj_format.parse("2026-01-02 03:04:05")) + 1
				+ "N/A" + ASC_NewCrlParser.composeDate(obj_format.parse("1990-01-01 00:00:00"))
				+ "TRUE" + ASC_NewCrlParser.composeDate(obj_now) + ASC_NewCrlParser.composeDate(obj_now)), ASC_ConsoleTestSupport.sql("SELECT Hmac FROM TestScreenCrlDetails"));
	}

	@Test
	void removedHostIsTheSelectedOne() throws Exception {
		List<CrlManagerServiceQueue> list_hosts = new ArrayList<>();
		// Two offline hosts stand in for the service queue the HA page lists.
		for (String str_machine : new String[] { "test-screen-node-a", "test-screen-node-b" }) {
			CrlManagerServiceQueue obj_host = new CrlManagerServiceQueue();
			obj_host.setMachineName(str_machine);
			obj_host.setStatus("OFFLINE");
			list_hosts.add(obj_host);
		}
		// The action removes from this session list in place, so the test's own reference shows
		// the result.
		m_objRequest.getSession(false).setAttribute("intermediateItems", list_hosts);
		ASC_ManageHACAction obj_remove = new ASC_ManageHACAction();
		obj_remove.setServletRequest(m_objRequest);
		obj_remove.getModel().setHmac("");
		// the first row, the page's default selection
		obj_remove.getModel().setPriority("1");
		obj_remove.remove();
		assertEquals(1, list_hosts.size());
		assertEquals("test-screen-node-b", list_hosts.get(0).getMachineName());
	}
}

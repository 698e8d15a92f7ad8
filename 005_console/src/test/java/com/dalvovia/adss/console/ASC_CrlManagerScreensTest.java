package com.dalvovia.adss.console;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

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

	private HttpServletRequest m_objRequest;

	@BeforeEach
	void logIn() throws Exception {
		ASC_ConsoleTestSupport.database().close();
		m_objRequest = ASC_SharedScreensTest.loggedInRequest();
		ASC_TrustManagerScreensTest.addTrustedCa(m_objRequest, "test-screen-crl-ca");
	}

	@AfterEach
	void removeRows() throws Exception {
		ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE SubModuleId = 'ADSS.SubModule.CRLMANAGER_SERVICE.CRL_VIEWER' AND BeforeState LIKE '%test-screen-crl-ca%'");
		ASC_TrustManagerScreensTest.removeTrustedCa("test-screen-crl-ca");
		ASC_ConsoleTestSupport.sql("DROP TABLE IF EXISTS TestScreenCrlDetails");
		ASC_ConsoleTestSupport.sql("DROP SEQUENCE IF EXISTS TestScreenCrlDetails_id_seq");
	}

	private ASC_CrlDetailsAction action() {
		ASC_CrlDetailsAction obj_action = new ASC_CrlDetailsAction();
		obj_action.setServletRequest(m_objRequest);
		obj_action.setAscInfo("token");
		return obj_action;
	}

	@Test
	void crlSourceIsListedAndItsCrlsDeleted() throws Exception {
		assertEquals("list", action().list());
		List<CrlMaster> list_crls = (List<CrlMaster>) m_objRequest.getSession(false).getAttribute("m_sessionCRLs");
		assertTrue(list_crls.stream().anyMatch(obj_crl -> "test-screen-crl-ca".equals(obj_crl.getCertificationAuthorityId())));

		// a downloaded CRL: its number, status and the detail table and sequence the CRL manager keeps it in
		ASC_ConsoleTestSupport.sql("CREATE TABLE TestScreenCrlDetails (Id bigint)");
		ASC_ConsoleTestSupport.sql("CREATE SEQUENCE TestScreenCrlDetails_id_seq");
		ASC_ConsoleTestSupport.sql("UPDATE CrlMasters SET CrlNo = '7', CrlStatus = 'VALID', CachedCrlDetailTable = 'TestScreenCrlDetails' WHERE CertificationAuthorityId = 'test-screen-crl-ca'");
		ASC_CrlDetailsAction obj_delete = action();
		obj_delete.getModel().setRdRequestID("test-screen-crl-ca");
		obj_delete.getModel().setPollingEnabled("FALSE");
		obj_delete.deleteCrls();
		assertEquals("0 EXPIRED", ASC_ConsoleTestSupport.sql("SELECT CrlNo || ' ' || CrlStatus FROM CrlMasters WHERE CertificationAuthorityId = 'test-screen-crl-ca'"));
	}

	@Test
	void crlsOfASourceWithNoDownloadedCrlAreDeleted() throws Exception {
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
		assertEquals("revokeCert", obj_revoke.revokeCert());
		assertEquals("03026", ((com.dalvovia.common.api.util.ASC_MessageBean) m_objRequest.getSession(false).getAttribute("action_message")).getMessage());
	}

	@Test
	void removedHostIsTheSelectedOne() throws Exception {
		List<CrlManagerServiceQueue> list_hosts = new ArrayList<>();
		for (String str_machine : new String[] { "test-screen-node-a", "test-screen-node-b" }) {
			CrlManagerServiceQueue obj_host = new CrlManagerServiceQueue();
			obj_host.setMachineName(str_machine);
			obj_host.setStatus("OFFLINE");
			list_hosts.add(obj_host);
		}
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

/*
 * Drives the trust manager action to add, list, edit and delete a trusted CA, and runs the
 * console's path-testing threads. Each thread runs on the test's own thread, so its ProgressCode
 * is in the session as soon as run() returns. addTrustedCa and removeTrustedCa are static so other
 * tests in the package can create and remove a CA. removeTrustedCa clears the tables that refer to
 * the CA before the CA row itself, along with its log entries.
 */
package com.dalvovia.adss.console;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvovia.adss.console.shared.tm.ASC_ManageTMAction;
import com.dalvovia.adss.console.shared.tm.ASC_ManageTMForm;
import com.dalvovia.adss.console.shared.tm.ASC_TestingCrlURLThread;
import com.dalvovia.adss.database.TrustedAuthority;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The trust manager screens through ASC_ManageTMAction: a trusted CA (a self-signed certificate,
 * trusted for certificate issuance) is added, listed, edited and deleted.
 */
class ASC_TrustManagerScreensTest {

	private HttpServletRequest m_objRequest;

	@BeforeEach
	void logIn() throws Exception {
		ASC_ConsoleTestSupport.database().close();
		m_objRequest = ASC_SharedScreensTest.loggedInRequest();
	}

	@AfterEach
	void removeRows() throws Exception {
		// Removes the CA some tests add, together with everything that names it.
		removeTrustedCa("test-screen-ca");
	}

	/**
	 * A CA whose CRL was published can have its own detail table, named in CrlMasters. That table
	 * and its sequence are dropped first, then every row keyed by the CA's id.
	 */
	static void removeTrustedCa(String a_strId) throws Exception {
		// the CA's CRL detail table, where a published CRL made one
		Object obj_detailTable = ASC_ConsoleTestSupport.sql("SELECT CachedCrlDetailTable FROM CrlMasters WHERE CertificationAuthorityId = ?", a_strId);
		// null when no CrlMasters row exists for the CA, or when it has no detail table.
		if (obj_detailTable != null) {
			// The sequence name is the table name plus "_id_seq", the name PostgreSQL gives a
			// serial column's sequence.
			ASC_ConsoleTestSupport.sql("DROP TABLE IF EXISTS " + obj_detailTable);
			ASC_ConsoleTestSupport.sql("DROP SEQUENCE IF EXISTS " + obj_detailTable + "_id_seq");
		}
		// Rows referring to the CA are deleted before the TrustedAuthorities row.
		for (String str_table : new String[] { "CrlMasters", "AutoArchiveCrlSettings", "CertificateQualityProfiles", "OcspTemplates", "ValidationPolicies" }) {
			ASC_ConsoleTestSupport.sql("DELETE FROM " + str_table + " WHERE CertificationAuthorityId = ?", a_strId);
		}
		ASC_ConsoleTestSupport.sql("DELETE FROM TrustedAuthorities WHERE Id = ?", a_strId);
		ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE ModuleId = 'ADSS.Module.TRUST_MANAGER' AND (AfterState LIKE ? OR BeforeState LIKE ?)", "%" + a_strId + "%", "%" + a_strId + "%");
	}

	private ASC_ManageTMAction action(ASC_ManageTMForm a_objForm) {
		return action(m_objRequest, a_objForm);
	}

	/**
	 * The static form takes its request as an argument, so addTrustedCa can run against any
	 * logged-in request.
	 */
	private static ASC_ManageTMAction action(HttpServletRequest a_objRequest, ASC_ManageTMForm a_objForm) {
		ASC_ManageTMAction obj_action = new ASC_ManageTMAction();
		obj_action.setServletRequest(a_objRequest);
		obj_action.setAscInfo("token");
		obj_action.setModel(a_objForm);
		return obj_action;
	}

	/** Adds a trusted CA (a self-signed certificate, trusted for certificate issuance) as the add pages post it. */
	static void addTrustedCa(HttpServletRequest a_objRequest, String a_strId) throws Exception {
		// the add pages start from the defaults preload puts on the form
		ASC_ManageTMForm obj_form = new ASC_ManageTMForm();
		action(a_objRequest, obj_form).preload();
		obj_form.setId(a_strId);
		// A self-signed certificate whose subject embeds the id; the listing test reads back this
		// subject.
		obj_form.setCertificateBytes(ASC_ConsoleTestSupport.certificate("CN=Screen Test CA " + a_strId).getEncoded());
		obj_form.setCertificateIssuance(true);
		obj_form.setStatus("ACTIVE");
		// Revocation is checked by CRL from the certificate's distribution point, with no
		// secondary method.
		obj_form.setTargetPriMethod("CRL");
		obj_form.setTargetPriAddr(new String[] { "CDP" });
		obj_form.setTargetSecMethod("NONE");
		obj_form.setDefaultCertQuality("1");
		obj_form.setPollingPeriod("60");
		obj_form.setPollingPeriodAfterFailure("10");
		obj_form.setFreshCrlPublishingPeriod("0");
		obj_form.setRdNextUpdate("UPDATETIME");
		obj_form.setIssueCRL("DIRECT");
		obj_form.setOcspRequestSigningCertificate("NONE");
		obj_form.setFrequency("1");
		obj_form.setRecordLife("30");
		obj_form.setDeleteArchiveRecords("false");
		// Posted as the general page in insert mode. insert's result is not checked here, and
		// callers check the stored row with SQL instead.
		obj_form.setCurrentPage("general");
		obj_form.setChkMode("insert");
		action(a_objRequest, obj_form).insert();
	}

	/** Testing the path of an existing file (the page's test=file) finds it and leaves its content as it was. */
	@Test
	void testingAFilePathKeepsTheFile(@TempDir Path a_objDir) throws Exception {
		Path obj_file = Files.writeString(a_objDir.resolve("crl.pem"), "configured content");
		// run() is called directly, so the thread's code is in the session when it returns; 101 is
		// what the test expects for a found file.
		new ASC_TestingCommonPathThread(new ASC_ManageTMForm(), obj_file.toString(), "file", m_objRequest.getSession(false)).run();
		assertEquals(101, m_objRequest.getSession(false).getAttribute("ProgressCode"));
		// The file's text is unchanged after the path test.
		assertEquals("configured content", Files.readString(obj_file));
	}

	@Test
	void trustedCaIsAddedListedUpdatedAndDeleted() throws Exception {
		addTrustedCa(m_objRequest, "test-screen-ca");
		// The stored subject and status show the insert took the posted certificate and status.
		assertEquals("CN=Screen Test CA test-screen-ca ACTIVE", ASC_ConsoleTestSupport.sql("SELECT SubjectName || ' ' || Status FROM TrustedAuthorities WHERE Id = 'test-screen-ca'"));

		ASC_ManageTMForm obj_listForm = new ASC_ManageTMForm();
		// list is called with the id column chosen for sorting, and puts its result in the session
		// under "m_CAsList".
		obj_listForm.setSortedColumn("id");
		assertEquals("list", action(obj_listForm).list());
		List<TrustedAuthority> list_cas = (List<TrustedAuthority>) m_objRequest.getSession(false).getAttribute("m_CAsList");
		assertTrue(list_cas.stream().anyMatch(obj_ca -> "test-screen-ca".equals(obj_ca.getId())));

		// the edit pages are loaded by one request; the save is another, carrying the before-state back
		m_objRequest.setAttribute("parameter.rdRequestID", "test-screen-ca");
		// The edit form gets the CA from the rdRequestID parameter set above, not from a field on
		// the form.
		ASC_ManageTMForm obj_editForm = new ASC_ManageTMForm();
		obj_editForm.setHmac("EMPTY");
		ASC_ManageTMAction obj_load = action(obj_editForm);
		obj_load.load();
		obj_editForm.setStatus("INACTIVE");
		obj_editForm.setDownloadAll("ALL");
		ASC_ManageTMAction obj_update = action(obj_editForm);
		// The before-state recorded by the load action goes to the separate update action.
		obj_update.setStrBeforeStateXML(obj_load.getStrBeforeStateXML());
		obj_update.update();
		assertEquals("INACTIVE", ASC_ConsoleTestSupport.sql("SELECT Status FROM TrustedAuthorities WHERE Id = 'test-screen-ca'"));

		// The delete's form is empty; it finds the CA through rdRequestID, which is still set on
		// the request from the edit step.
		action(new ASC_ManageTMForm()).delete();
		assertNull(ASC_ConsoleTestSupport.sql("SELECT Id FROM TrustedAuthorities WHERE Id = 'test-screen-ca'"));
	}
	@Test
	void trustedCaSaveAndDeleteMessagesReadAsText() throws Exception {
		// Each message key must resolve to text in the console_resources bundle.
		java.util.ResourceBundle obj_texts = java.util.ResourceBundle.getBundle("console_resources");
		// the core instance was not reached: the save and the delete warn with their own texts
		for (String str_message : new String[] { "manageca.update.success.core.problem", "manageca.delete.success.core.problem" }) {
			// Set in every round, so both the save and the delete take the not-connected path.
			m_objRequest.getSession(false).setAttribute("notCoreConnected", "true");
			if (str_message.contains("update")) {
				// The add goes through insert, yet the check expects the update warning's key. The
				// CA added in the first round is the one the second round deletes.
				addTrustedCa(m_objRequest, "test-screen-ca");
			} else {
				m_objRequest.setAttribute("parameter.rdRequestID", "test-screen-ca");
				action(new ASC_ManageTMForm()).delete();
			}
			// The warning is kept in the session as a message bean holding the key, not the text.
			assertEquals(str_message, ((com.dalvovia.common.api.util.ASC_MessageBean) m_objRequest.getSession(false).getAttribute("warning_message")).getMessage());
			assertTrue(obj_texts.getString(str_message).startsWith(str_message.contains("update") ? "Update completed" : "Delete completed"));
		}
	}

	/** Testing a CRL address while no CA certificate is on the page reports the test failed (code 10). */
	@Test
	void testingACrlAddressWithoutACaCertificateReportsFailure() throws Exception {
		ASC_ManageTMForm obj_form = new ASC_ManageTMForm();
		obj_form.setMode("insert");
		// No CA certificate and no form certificate are given, so the test cannot verify a CRL.
		new ASC_TestingCrlURLThread(obj_form, null, 5, "http://127.0.0.1:9/ca.crl", null, m_objRequest.getSession(false)).run();
		assertEquals(10, m_objRequest.getSession(false).getAttribute("ProgressCode"));
	}
}

/*
 * Runs certification-service and manage-CAs console actions against the test database, each given
 * one shared logged-in request whose session carries the lists and messages the actions leave.
 * Tests insert the rows they need, call the actions in the order their pages do (list, load the
 * edit page, save with the before-state carried back, delete, search, export), and check result
 * strings, session or request attributes and rows read back by SQL. The directory profile tests
 * change the secure store held in the GlobalObjects row SECURE_INFO, so they save that row's value
 * first and restore it, with the stored password record, in a finally block. Rows every test may
 * leave are removed in removeRows, the others in each test's own finally block.
 */
package com.dalvovia.adss.console;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.console.certification.ad.ASC_ManageADProfilesAction;
import com.dalvovia.adss.console.certification.ad.ASC_ManageADProfilesActionForm;
import com.dalvovia.adss.console.certification.cp.ASC_ManageCertificationProfilesAction;
import com.dalvovia.adss.console.certification.cp.ASC_ManageCertificationProfilesActionForm;
import com.dalvovia.adss.console.init.ASC_Initializer;
import com.dalvovia.adss.console.init.ASC_StartupServlet;
import com.dalvovia.adss.console.shared.mca.cert.ASC_IssuedCertificateAction;
import com.dalvovia.adss.console.ltan.ap.ASC_ManageArchivingProfilesAction;
import com.dalvovia.adss.console.shared.mca.cvca.ASC_IssuedCvCertificateAction;
import com.dalvovia.adss.console.shared.mca.cvca.ASC_ManageLocalCVCAAction;
import com.dalvovia.adss.console.shared.mca.lca.ASC_ManageLocalCaAction;
import com.dalvovia.adss.console.shared.mca.mc.cv.ASC_ManualCvCertificateAction;
import com.dalvovia.adss.database.AttributeCertificate;
import com.dalvovia.adss.database.CertificateProfile;
import com.dalvovia.adss.database.IssuedCertificate;
import com.dalvovia.adss.database.LocalCertificateAuthority;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.secure.ASC_SecurityManager;
import com.dalvovia.common.api.util.ASC_MessageBean;

import java.util.List;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

import org.ejbca.cvc.AccessRightEnum;
import org.ejbca.cvc.AuthorizationRoleEnum;
import org.ejbca.cvc.CAReferenceField;
import org.ejbca.cvc.CertificateGenerator;
import org.ejbca.cvc.HolderReferenceField;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The certification profile screens through ASC_ManageCertificationProfilesAction: a profile is
 * created, listed, edited with the before-state its edit page carries back, and deleted.
 */
class ASC_CertificationScreensTest {

	/**
	 * The logged-in request every action in a test is given; its session is where list actions
	 * leave their results.
	 */
	private HttpServletRequest m_objRequest;

	@BeforeEach
	void logIn() throws Exception {
		// The handle from ASC_ConsoleTestSupport.database() is closed before the shared request is
		// built.
		ASC_ConsoleTestSupport.database().close();
		m_objRequest = ASC_SharedScreensTest.loggedInRequest();
		// a profile is edited only where a CA is configured
		ASC_ConsoleTestSupport.sql("INSERT INTO ExternalAuthorityAddress (Id, Address, Type) VALUES ('test-screen-ca', 'http://127.0.0.1:1/ca', 'ADSS')");
	}

	/**
	 * Runs after each test and deletes rows left by any of them, by their fixed test ids, so a
	 * test that fails midway does not leave rows for the next.
	 */
	@AfterEach
	void removeRows() throws Exception {
		ASC_ConsoleTestSupport.sql("DELETE FROM ExternalAuthorityAddress WHERE Id = 'test-screen-ca'");
		// The profile's id is generated on insert, so it is found by its name prefix; null means
		// no profile remains.
		Object obj_id = ASC_ConsoleTestSupport.sql("SELECT Id FROM CertificateProfiles WHERE Name LIKE 'Screen certification%'");
		if (obj_id != null) {
			// The profile's attribute rows are removed before the profile row.
			ASC_ConsoleTestSupport.sql("DELETE FROM CertificateProfileAttributes WHERE ProfileId = ?", obj_id);
			ASC_ConsoleTestSupport.sql("DELETE FROM CertificateProfiles WHERE Id = ?", obj_id);
		}
		ASC_ConsoleTestSupport.sql("DELETE FROM IssuedCertificates WHERE Id = 'test-screen-issued'");
		ASC_ConsoleTestSupport.sql("DELETE FROM IssuedCvCertificates WHERE LocalCVCAId = 'test-screen-cvca'");
		ASC_ConsoleTestSupport.sql("DELETE FROM LocalCertificateAuthorities WHERE Id = 'test-screen-lca'");
		ASC_ConsoleTestSupport.sql("DELETE FROM ServiceCertificates WHERE Id = 'test-screen-lca'");
		// Log rows of the certification profiles submodule are matched by the profile name in
		// either the before or after state, covering insert, update and delete entries.
		ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE SubModuleId = 'ADSS.SubModule.CERTIFICATION_SERVICE.CERTIFICATION_PROFILES' AND (AfterState LIKE '%Screen certification%' OR BeforeState LIKE '%Screen certification%')");
	}

	/**
	 * Each call builds a new action around the given form, with the shared request and the posted
	 * token, so load and save run as separate requests.
	 */
	private ASC_ManageCertificationProfilesAction action(ASC_ManageCertificationProfilesActionForm a_objForm) {
		ASC_ManageCertificationProfilesAction obj_action = new ASC_ManageCertificationProfilesAction();
		obj_action.setServletRequest(m_objRequest);
		obj_action.setAscInfo("token");
		obj_action.setModel(a_objForm);
		return obj_action;
	}

	@Test
	void certificationProfileIsCreatedListedUpdatedAndDeleted() throws Exception {
		ASC_ManageCertificationProfilesActionForm obj_form = new ASC_ManageCertificationProfilesActionForm();
		obj_form.setCertificationProfileName("Screen certification");
		obj_form.setDescription("screen");
		obj_form.setStatus("ACTIVE");
		obj_form.setSelectedCA("EXTERNAL_CA");
		// The CA alias names the address row inserted in setup, its id and its type joined by a
		// comma.
		obj_form.setCaAlias("test-screen-ca,ADSS");
		obj_form.setEnableSynchMode(true);
		obj_form.setCryptoProfileID("SOFTWARE");
		action(obj_form).insert();
		// The generated id is read back by name and used for every later step.
		String str_id = (String) ASC_ConsoleTestSupport.sql("SELECT Id FROM CertificateProfiles WHERE Name = 'Screen certification'");
		assertEquals("screen ACTIVE", ASC_ConsoleTestSupport.sql("SELECT Description || ' ' || Status FROM CertificateProfiles WHERE Id = ?", str_id));

		assertEquals("list", action(new ASC_ManageCertificationProfilesActionForm()).list());
		// The list action leaves its profiles in the session attribute certificationProfilesList.
		List<CertificateProfile> list_profiles = (List<CertificateProfile>) m_objRequest.getSession(false).getAttribute("certificationProfilesList");
		assertTrue(list_profiles.stream().anyMatch(obj_profile -> str_id.equals(obj_profile.getId())));

		// the edit page is loaded by one request; the save is another, carrying the before-state back
		m_objRequest.setAttribute("parameter.requestId", str_id);
		ASC_ManageCertificationProfilesActionForm obj_editForm = new ASC_ManageCertificationProfilesActionForm();
		obj_editForm.setHmac("EMPTY");
		ASC_ManageCertificationProfilesAction obj_load = action(obj_editForm);
		// initUpdate fills the shared form from the stored profile and produces the before-state;
		// the form is then edited and saved by a second action that receives that before-state.
		obj_load.initUpdate();
		obj_editForm.setDescription("screen 2");
		obj_editForm.setCryptoProfileID("SOFTWARE");
		ASC_ManageCertificationProfilesAction obj_save = action(obj_editForm);
		obj_save.setStrBeforeStateXML(obj_load.getStrBeforeStateXML());
		obj_save.update();
		assertEquals("screen 2", ASC_ConsoleTestSupport.sql("SELECT Description FROM CertificateProfiles WHERE Id = ?", str_id));

		ASC_ManageCertificationProfilesActionForm obj_deleteForm = new ASC_ManageCertificationProfilesActionForm();
		obj_deleteForm.setCertificationProfileID(str_id);
		obj_deleteForm.setHmac("EMPTY");
		// Deletion is by profile id; the following query returns null once the row is gone.
		action(obj_deleteForm).delete();
		assertNull(ASC_ConsoleTestSupport.sql("SELECT Id FROM CertificateProfiles WHERE Id = ?", str_id));
	}

	/**
	 * The test saves the SECURE_INFO row, inserts a profile with a password, reloads the secure
	 * store from the row as a restart would, then loads and saves the edit page unchanged; the
	 * password stored under DIR_ADMIN_PASSWORD_ plus the domain must still be "dir secret".
	 */
	@Test
	void directoryProfileReopensWithItsPasswordAfterARestart() throws Exception {
		Object obj_secureInfo = ASC_ConsoleTestSupport.sql("SELECT Object FROM GlobalObjects WHERE Id = 'SECURE_INFO'");
		try {
			ASC_ManageADProfilesAction obj_insert = directoryProfileAction();
			ASC_ManageADProfilesActionForm obj_form = (ASC_ManageADProfilesActionForm) obj_insert.getModel();
			obj_form.setDomainName("test-screen.example");
			obj_form.setStatus("ACTIVE");
			obj_form.setMachineName("dir.example");
			obj_form.setPassword("dir secret");
			obj_insert.insert();
			// a restart reads the secure store again from its row; the edit page loads and saves unchanged
			ASC_SecurityManager.loadData((String) ASC_ConsoleTestSupport.sql("SELECT Object FROM GlobalObjects WHERE Id = 'SECURE_INFO'"));
			ASC_ManageADProfilesAction obj_edit = directoryProfileAction();
			((ASC_ManageADProfilesActionForm) obj_edit.getModel()).setDomainName("test-screen.example");
			obj_edit.initUpdate();
			obj_edit.update();
			// Machine name and password are checked together in one string, "dir.example dir
			// secret".
			assertEquals("dir.example dir secret", ((ASC_ManageADProfilesActionForm) obj_edit.getModel()).getMachineName() + " "
					+ ASC_SecurityManager.getHouseRecord("DIR_ADMIN_PASSWORD_test-screen.example", "SECURE_INFO"));
		} finally {
			removeDirectoryProfile(obj_secureInfo);
		}
	}

	@Test
	void directoryProfileWithoutAStoredPasswordOpensAndSavesTheOneTyped() throws Exception {
		Object obj_secureInfo = ASC_ConsoleTestSupport.sql("SELECT Object FROM GlobalObjects WHERE Id = 'SECURE_INFO'");
		try {
			ASC_ManageADProfilesAction obj_insert = directoryProfileAction();
			ASC_ManageADProfilesActionForm obj_form = (ASC_ManageADProfilesActionForm) obj_insert.getModel();
			obj_form.setDomainName("test-screen.example");
			obj_form.setStatus("ACTIVE");
			obj_form.setMachineName("dir.example");
			obj_insert.insert();
			// no password is stored for the profile: its edit page opens with its fields, and the password typed there is saved
			ASC_ManageADProfilesAction obj_edit = directoryProfileAction();
			((ASC_ManageADProfilesActionForm) obj_edit.getModel()).setDomainName("test-screen.example");
			obj_edit.initUpdate();
			((ASC_ManageADProfilesActionForm) obj_edit.getModel()).setPassword("dir secret");
			obj_edit.update();
			assertEquals("dir.example dir secret", ((ASC_ManageADProfilesActionForm) obj_edit.getModel()).getMachineName() + " "
					+ ASC_SecurityManager.getHouseRecord("DIR_ADMIN_PASSWORD_test-screen.example", "SECURE_INFO"));
		} finally {
			removeDirectoryProfile(obj_secureInfo);
		}
	}

	/**
	 * Unlike action(), sets no model, so the action's own form is used and tests fill it through
	 * getModel().
	 */
	private ASC_ManageADProfilesAction directoryProfileAction() {
		ASC_ManageADProfilesAction obj_action = new ASC_ManageADProfilesAction();
		obj_action.setServletRequest(m_objRequest);
		obj_action.setAscInfo("token");
		return obj_action;
	}

	/** Removes the directory profile test-screen.example, its log rows and its password, and puts the secure store row back. */
	private static void removeDirectoryProfile(Object a_objSecureInfo) throws Exception {
		ASC_ConsoleTestSupport.sql("DELETE FROM DirectoryProfileAttributes WHERE ProfileId = 'test-screen.example'");
		ASC_ConsoleTestSupport.sql("DELETE FROM DirectoryProfiles WHERE Id = 'test-screen.example'");
		ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE SubModuleId = 'ADSS.SubModule.CERTIFICATION_SERVICE.DIRECTORY_INTEGRATION'");
		// Writes back the SECURE_INFO value read before the test began.
		ASC_ConsoleTestSupport.sql("UPDATE GlobalObjects SET Object = ? WHERE Id = 'SECURE_INFO'", a_objSecureInfo);
		// Clears the password record by its key in the secure store's in-memory data as well as in
		// the row.
		ASC_SecurityManager.clearHouseRecord("DIR_ADMIN_PASSWORD_test-screen.example", "SECURE_INFO");
	}

	@Test
	void expiredAndNotYetValidSearchesListTheirIssuedCertificates() throws Exception {
		long l_now = System.currentTimeMillis();
		// Each entry is an id and two day offsets from now for the certificate's dates; for
		// test-screen-expired, -2 and -1 give l_now - 172800000 ms and l_now - 86400000 ms, so it
		// has already expired, while test-screen-future starts one day ahead.
		for (String[] arr_cert : new String[][] { { "test-screen-expired", "-2", "-1" }, { "test-screen-future", "1", "2" } }) {
			ASC_ConsoleTestSupport.sql("INSERT INTO IssuedCertificates (Id, RelyingPartyId, SubjectName, Certificate, Source, Status) VALUES (?, 'test-screen-client', ?, ?, 'MANUAL', 'ACTIVE')", arr_cert[0], "CN=" + arr_cert[0],
					java.util.Base64.getEncoder().encodeToString(ASC_ConsoleTestSupport.certificate("CN=" + arr_cert[0], new java.util.Date(l_now + Long.parseLong(arr_cert[1]) * 86400000L),
							new java.util.Date(l_now + Long.parseLong(arr_cert[2]) * 86400000L)).getEncoded()));
		}
		try {
			// Each search status is paired with the one id it is expected to list: "Expired" the
			// past certificate, "notyetvalid" the future one.
			for (String[] arr_search : new String[][] { { "Expired", "test-screen-expired" }, { "notyetvalid", "test-screen-future" } }) {
				// Named in full because the imported ASC_IssuedCertificateAction is the one of the
				// shared manage-CAs package.
				com.dalvovia.adss.console.certification.cert.ASC_IssuedCertificateAction obj_action = new com.dalvovia.adss.console.certification.cert.ASC_IssuedCertificateAction();
				obj_action.setServletRequest(m_objRequest);
				obj_action.getModel().setSearchClientID("test-screen-client");
				obj_action.getModel().setSearchStatus(arr_search[0]);
				assertEquals("list", obj_action.list());
				List<IssuedCertificate> list_issued = (List<IssuedCertificate>) m_objRequest.getSession(false).getAttribute("issuedCertificateList");
				// Count and id are joined into one string so a failure shows both, e.g. "1
				// test-screen-expired".
				assertEquals("1 " + arr_search[1], list_issued.size() + " " + list_issued.get(0).getComp_id().getId());
			}
		} finally {
			// Both certificates are removed by client and id whether or not the searches passed.
			ASC_ConsoleTestSupport.sql("DELETE FROM IssuedCertificates WHERE RelyingPartyId = 'test-screen-client' AND Id IN ('test-screen-expired', 'test-screen-future')");
		}
	}

	@Test
	void caRowLinksListTheCertificatesTheyIssued() throws Exception {
		String str_cert = java.util.Base64.getEncoder().encodeToString(ASC_ConsoleTestSupport.certificate("CN=test-screen-issued").getEncoded());
		// The service certificate and the local CA share the id test-screen-lca; the issued
		// certificate refers to that CA through LocalCertificateAuthorityId.
		ASC_ConsoleTestSupport.sql("INSERT INTO ServiceCertificates (Id, Certificate, Status, SubjectName, ValidFrom, ValidTo) VALUES ('test-screen-lca', ?, 'ACTIVE', 'CN=test-screen-lca', now(), now())", str_cert);
		ASC_ConsoleTestSupport.sql("INSERT INTO LocalCertificateAuthorities (Id, IsDefault, Status, ServiceCertificateId, CreatedAt) VALUES ('test-screen-lca', 'FALSE', 'ACTIVE', 'test-screen-lca', now())");
		ASC_ConsoleTestSupport.sql("INSERT INTO IssuedCertificates (Id, RelyingPartyId, SubjectName, Certificate, Source, Status, LocalCertificateAuthorityId) VALUES ('test-screen-issued', 'test-screen-client', 'CN=test-screen-issued', ?, 'MANUAL', 'ACTIVE', 'test-screen-lca')", str_cert);

		ASC_ManageLocalCaAction obj_cas = new ASC_ManageLocalCaAction();
		obj_cas.setServletRequest(m_objRequest);
		assertEquals("list", obj_cas.list());
		// This list is read from a request attribute, not from the session.
		assertTrue(((List<LocalCertificateAuthority>) m_objRequest.getAttribute("list_localCertificateAuthority")).stream().anyMatch(obj_ca -> "test-screen-lca".equals(obj_ca.getId())));

		// the row's link: showIssuedCertificates with selectedCA, then the issued certificate list
		ASC_ManageLocalCaAction obj_row = new ASC_ManageLocalCaAction();
		obj_row.setServletRequest(m_objRequest);
		obj_row.getModel().setSelectedCA("test-screen-lca");
		// The row link records the selected CA; the issued certificate action below is given only
		// the shared request, and its list returns list_lca for that CA.
		assertEquals("viewIssuedCertList", obj_row.showIssuedCertificates());
		ASC_IssuedCertificateAction obj_issued = new ASC_IssuedCertificateAction();
		obj_issued.setServletRequest(m_objRequest);
		assertEquals("list_lca", obj_issued.list());
		List<IssuedCertificate> list_issued = (List<IssuedCertificate>) m_objRequest.getSession(false).getAttribute("issuedCertificateList");
		// The first listed certificate must be the one issued by test-screen-lca, checked by id
		// and relying party together.
		assertEquals("test-screen-issued test-screen-client", list_issued.get(0).getComp_id().getId() + " " + list_issued.get(0).getComp_id().getRelyingPartyId());

		// the manage-CAs menu opens issued CV certificates the same way, through the local CVCA list, whose row link names the CVCA
		ASC_ManageLocalCVCAAction obj_cvcaRow = new ASC_ManageLocalCVCAAction();
		obj_cvcaRow.setServletRequest(m_objRequest);
		obj_cvcaRow.getModel().setSelectedCa("test-screen-cvca");
		// No CV certificates exist for test-screen-cvca in this test; the list must still carry
		// the chosen CVCA into its model and leave no action_message in the session.
		assertEquals("viewIssuedCvCertList", obj_cvcaRow.showIssuedCvCertificates());
		ASC_IssuedCvCertificateAction obj_issuedCv = new ASC_IssuedCvCertificateAction();
		obj_issuedCv.setServletRequest(m_objRequest);
		assertEquals("list", obj_issuedCv.list());
		assertEquals("test-screen-cvca", obj_issuedCv.getModel().getSelectedCVCA());
		assertNull(m_objRequest.getSession(false).getAttribute("action_message"));
	}

	@Test
	void localCvcaIssuedCvCertificatesListFromBothMenus() throws Exception {
		// the console's start-up, which stops at its licence step, registers BouncyCastle by the name the list parses CV certificates with
		java.security.Security.removeProvider("BC");
		// The initializer is run directly in the test; its first argument is null and its last
		// false.
		ASC_StartupServlet.systemInitializer = new ASC_Initializer(null, ASC_AdvancedSettings.get("system"), new ASC_LogManager(getClass()), false);
		ASC_StartupServlet.systemInitializer.run();
		// An RSA 2048 key pair signs a self-issued CVCA certificate, CA and holder references
		// being the same, valid from now for one day, created through the "BC" provider the
		// start-up registered.
		java.security.KeyPairGenerator obj_generator = java.security.KeyPairGenerator.getInstance("RSA");
		obj_generator.initialize(2048);
		java.security.KeyPair obj_keys = obj_generator.generateKeyPair();
		byte[] byte_cv = CertificateGenerator.createCertificate(obj_keys.getPublic(), obj_keys.getPrivate(), "SHA256WITHRSA", new CAReferenceField("SE", "TESTCVCA", "00001"),
				new HolderReferenceField("SE", "TESTCVCA", "00001"), AuthorizationRoleEnum.CVCA, AccessRightEnum.READ_ACCESS_DG3_AND_DG4, new java.util.Date(),
				new java.util.Date(System.currentTimeMillis() + 86400000L), "BC").getDEREncoded();
		// The CV certificate is stored as Base64 text of its DER encoding.
		ASC_ConsoleTestSupport.sql("INSERT INTO IssuedCvCertificates (Certificate, Status, Source, LocalCVCAId, RelyingPartyId) VALUES (?, 'ACTIVE', 'MANUAL', 'test-screen-cvca', 'test-screen-client')",
				java.util.Base64.getEncoder().encodeToString(byte_cv));

		// the trust manager and manage-CAs menus both open them through the local CVCA list, whose row link names the CVCA
		for (String str_menu : new String[] { "tm", "mca" }) {
			// Reads each menu JSP by a path relative to the working directory, so the test must
			// run from the console module's directory; both menus must link to the local CVCA
			// list.
			assertTrue(new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/main/webapp/console/modules", str_menu + ".jsp")), "UTF-8")
					.contains("issuedCvCertificate (of the CVCA chosen in its list): <a href=\"<%= request.getContextPath() %>/console/shared/mca/cvca/manageLocalCVCA_list.action"));
		}
		ASC_ManageLocalCVCAAction obj_row = new ASC_ManageLocalCVCAAction();
		obj_row.setServletRequest(m_objRequest);
		obj_row.getModel().setSelectedCa("test-screen-cvca");
		assertEquals("viewIssuedCvCertList", obj_row.showIssuedCvCertificates());
		ASC_IssuedCvCertificateAction obj_issued = new ASC_IssuedCvCertificateAction();
		obj_issued.setServletRequest(m_objRequest);
		assertEquals("list", obj_issued.list());
		// The first listed CV certificate is the ACTIVE one inserted above.
		assertEquals("ACTIVE", obj_issued.getModel().getListOfIssuedCvCerts().get(0).getStatus());
	}

	/** A search for revoked attribute certificates lists those past their validity end too. */
	@Test
	void revokedAttributeCertificateSearchListsTheExpiredOnesToo() throws Exception {
		try {
			// The authority and profile rows the attribute certificates refer to are inserted
			// first.
			ASC_ConsoleTestSupport.sql("INSERT INTO LocalAttributeAuthorities (Id, Status) VALUES ('test-screen-aa', 'ACTIVE')");
			ASC_ConsoleTestSupport.sql("INSERT INTO AttributeProfiles (Id, Name, Status) VALUES ('test-screen-ap', 'test-screen-ap', 'ACTIVE')");
			long l_now = System.currentTimeMillis();
			// One certificate is inside its validity, from a day ago to a day ahead, the other
			// ended a day ago; both rows are REVOKED, so the search must list both.
			for (String[] arr_cert : new String[][] { { "test-screen-ac-valid", "-1", "1" }, { "test-screen-ac-expired", "-2", "-1" } }) {
				java.security.KeyPairGenerator obj_generator = java.security.KeyPairGenerator.getInstance("RSA");
				obj_generator.initialize(2048);
				// Holder and issuer are given by name and the serial number by the current time;
				// each certificate is signed with a newly generated key.
				org.bouncycastle.cert.X509v2AttributeCertificateBuilder obj_builder = new org.bouncycastle.cert.X509v2AttributeCertificateBuilder(
						new org.bouncycastle.cert.AttributeCertificateHolder(new org.bouncycastle.asn1.x500.X500Name("CN=" + arr_cert[0])),
						new org.bouncycastle.cert.AttributeCertificateIssuer(new org.bouncycastle.asn1.x500.X500Name("CN=test-screen-aa")), java.math.BigInteger.valueOf(l_now),
						new java.util.Date(l_now + Long.parseLong(arr_cert[1]) * 86400000L), new java.util.Date(l_now + Long.parseLong(arr_cert[2]) * 86400000L));
				obj_builder.addAttribute(new org.bouncycastle.asn1.ASN1ObjectIdentifier("2.5.4.72"), new org.bouncycastle.asn1.x509.RoleSyntax("screen"));
				byte[] byte_cert = obj_builder.build(new org.bouncycastle.operator.jcajce.JcaContentSignerBuilder("SHA256withRSA").build(obj_generator.generateKeyPair().getPrivate())).getEncoded();
				ASC_ConsoleTestSupport.sql("INSERT INTO AttributeCertificates (Id, Status, Certificate, AttributeProfileId, LocalAaNameId, SerialNo, RevocationReason, CreatedAt) VALUES (?, 'REVOKED', ?, 'test-screen-ap', 'test-screen-aa', '1', 'keyCompromise', now())",
						arr_cert[0], java.util.Base64.getEncoder().encodeToString(byte_cert));
			}
			com.dalvovia.adss.console.certification.ac.ASC_AttributeCertificateAction obj_search = new com.dalvovia.adss.console.certification.ac.ASC_AttributeCertificateAction();
			obj_search.setServletRequest(m_objRequest);
			obj_search.getModel().setSearchAttributeAuthorityName("test-screen-aa");
			obj_search.getModel().setSearchStatus("REVOKED");

			assertEquals("list", obj_search.search());

			List<AttributeCertificate> list_found = (List<AttributeCertificate>) m_objRequest.getSession(false).getAttribute("attributeCertificateList");
			// Ids are sorted before comparison so the result does not depend on the order the
			// search returns.
			assertEquals(List.of("test-screen-ac-expired", "test-screen-ac-valid"), list_found.stream().map(AttributeCertificate::getId).sorted().collect(java.util.stream.Collectors.toList()));
		} finally {
			ASC_ConsoleTestSupport.sql("DELETE FROM AttributeCertificates WHERE LocalAaNameId = 'test-screen-aa'");
			ASC_ConsoleTestSupport.sql("DELETE FROM AttributeProfiles WHERE Id = 'test-screen-ap'");
			ASC_ConsoleTestSupport.sql("DELETE FROM LocalAttributeAuthorities WHERE Id = 'test-screen-aa'");
		}
	}

	/** The manual CV certificate page's exports of an issued CV certificate each close the database session they open. */
	@Test
	void cvCertificateExportsCloseTheirDatabaseSession() throws Exception {
		// RETURNING Id gives the generated id of the inserted row, which the export reads through
		// the session attribute certId.
		Object obj_id = ASC_ConsoleTestSupport.sql("INSERT INTO IssuedCvCertificates (Certificate, CertificateChain, Status, Source, LocalCVCAId, RelyingPartyId)"
				+ " VALUES ('Y2VydA==', 'Y2hhaW4=', 'ACTIVE', 'MANUAL', 'test-screen-cvca', 'test-screen-client') RETURNING Id");
		m_objRequest.getSession(false).setAttribute("certId", obj_id);
		// The open session count is taken before both exports and must be the same after them.
		String str_open = openManageCasSessions();
		ASC_ManualCvCertificateAction obj_export = new ASC_ManualCvCertificateAction();
		obj_export.setServletRequest(m_objRequest);
		assertEquals("saveCvCertificate", obj_export.exportCvCertificate());
		// The export leaves the bytes of the stored Certificate value in the session attribute
		// "file"; decoded as UTF-8 they equal the column's text.
		assertEquals("Y2VydA==", new String((byte[]) m_objRequest.getSession(false).getAttribute("file"), "UTF-8"));
		assertEquals("saveCvCertificate", obj_export.exportCvCertificateChain());
		assertEquals(str_open, openManageCasSessions());
	}

	/** The count of open manage-CAs console database sessions, as the connection statistics give it. */
	private static String openManageCasSessions() throws Exception {
		java.io.ByteArrayOutputStream obj_out = new java.io.ByteArrayOutputStream();
		com.dalvovia.adss.common.dao.ASC_CommonDAO.dumpModuleConnectionStatistics(obj_out);
		// Finds the count in the dumped statistics text, in the form
		// ADSS.Module.MANAGE_CAS_CONSOLE= followed by digits; it is returned as a string and
		// compared as one.
		java.util.regex.Matcher obj_count = java.util.regex.Pattern.compile("ADSS\\.Module\\.MANAGE_CAS_CONSOLE=(\\d+)").matcher(obj_out.toString());
		// Fails the test when the statistics have no entry for that module.
		assertTrue(obj_count.find());
		return obj_count.group(1);
	}

	@Test
	void profilePagesStoppedByTheLicenceSayWhy() throws Exception {
		// Messages are resolved through the console_resources bundle, whose getString throws when
		// a key is missing, so the two lookups at the end also check that the keys exist.
		ResourceBundle obj_texts = ResourceBundle.getBundle("console_resources");
		// no licence is loaded: each create page stops at its licence line with the licence message
		action(new ASC_ManageCertificationProfilesActionForm()).initInsert();
		// The session's action_message bean holds a resource key, and its text must be the
		// certification profile licence message.
		assertEquals("Certification profiles license expire", obj_texts.getString(((ASC_MessageBean) m_objRequest.getSession(false).getAttribute("action_message")).getMessage()));
		ASC_ManageArchivingProfilesAction obj_ltan = new ASC_ManageArchivingProfilesAction();
		obj_ltan.setServletRequest(m_objRequest);
		// The archiving profile create page is checked the same way with its own licence message.
		obj_ltan.initInsert();
		assertEquals("Ltans profiles license expire", obj_texts.getString(((ASC_MessageBean) m_objRequest.getSession(false).getAttribute("action_message")).getMessage()));
		// the LTAN profile create and the CRL manager HA failure messages have their texts
		assertEquals("Create completed successfully", obj_texts.getString("ltap.profile.create.success"));
		assertEquals("Crl monitor high availability conf update failure", obj_texts.getString("23022"));
	}
}

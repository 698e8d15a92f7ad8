/*
 * Drives the console's service profile screens by calling their action methods directly, the way
 * the pages would, and checks the database rows and session attributes they leave behind. Each
 * test builds its actions through the action helper. The helper wraps the logged-in request in a
 * proxy, so getParameter answers from a map given per call while the session and every other call
 * go to the shared request. List screens are checked by reading the list they store in that
 * session. Edits run load on one action and hand its before-state XML to a second action that
 * saves, so load must run before the save. Every row a test writes carries a test-screen name or
 * id, and the after-each step deletes those rows, children before the profiles their subqueries
 * select on.
 */
package com.dalvovia.adss.console;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvovia.adss.console.csp.sp.ASC_ManageCspProfileAction;
import com.dalvovia.adss.console.csp.sp.ASC_ManageCspProfileForm;
import com.dalvovia.adss.console.decryption.dp.ASC_ManageDecryptionProfilesAction;
import com.dalvovia.adss.console.decryption.dp.ASC_ManageDecryptionProfilesForm;
import com.dalvovia.adss.console.gosign.gp.ASC_ManageGoSignProfileAction;
import com.dalvovia.adss.console.gosign.gp.ASC_ManageGoSignProfileActionForm;
import com.dalvovia.adss.console.gosign.lm.ASC_ManageGoSignLanguageAction;
import com.dalvovia.adss.console.gosign.lm.ASC_ManageGoSignLanguageForm;
import com.dalvovia.adss.console.hmac.hp.ASC_ManageHmacProfileAction;
import com.dalvovia.adss.console.hmac.hp.ASC_ManageHmacProfileForm;
import com.dalvovia.adss.console.ltan.ap.ASC_ManageArchivingProfilesAction;
import com.dalvovia.adss.console.ltan.ap.ASC_ManageArchivingProfilesForm;
import com.dalvovia.adss.console.npkd.ml.ASC_ManageMasterListForm;
import com.dalvovia.adss.console.npkd.pkd.ASC_ManagePKDAction;
import com.dalvovia.adss.console.npkd.pkd.ASC_ManagePKDForm;
import com.dalvovia.adss.console.ocsp.mr.ASC_ManageOCSPMRAction;
import com.dalvovia.adss.console.ocsp.mr.ASC_ManageOCSPMRForm;
import com.dalvovia.adss.console.ocsp.rca.ASC_ManageOCSPRCAAction;
import com.dalvovia.adss.console.ocsp.rca.ASC_ManageOCSPRCAForm;
import com.dalvovia.adss.console.ocspmonitor.testcase.ASC_ManageTestCasesAction;
import com.dalvovia.adss.console.ocspmonitor.testcase.ASC_ManageTestCasesForm;
import com.dalvovia.adss.console.ra.dcm.ASC_ManageDeviceCertificatesAction;
import com.dalvovia.adss.console.ra.dcm.ASC_ManageDeviceCertificatesForm;
import com.dalvovia.adss.console.ra.pa.ASC_ManageProfileAccessAction;
import com.dalvovia.adss.console.ra.pa.ASC_ManageProfileAccessForm;
import com.dalvovia.adss.console.ra.rap.ASC_ManageRAProfileAction;
import com.dalvovia.adss.console.ra.rap.ASC_ManageRAProfileForm;
import com.dalvovia.adss.console.ras.rp.ASC_ManageRasProfileAction;
import com.dalvovia.adss.console.ras.rp.ASC_ManageRasProfileForm;
import com.dalvovia.adss.console.sam.sp.ASC_ManageSamProfileAction;
import com.dalvovia.adss.console.sam.sp.ASC_ManageSamProfileForm;
import com.dalvovia.adss.console.scvp.svp.ASC_ManageScvpProfilesAction;
import com.dalvovia.adss.console.scvp.svp.ASC_ManageScvpProfilesForm;
import com.dalvovia.adss.console.spoc.sp.ASC_ManageSpocProfilesForm;
import com.dalvovia.adss.console.spoc.sp.ASC_ManageSpocProfilesAction;
import com.dalvovia.adss.console.xkms.xp.ASC_ManageXkmsProfilesAction;
import com.dalvovia.adss.console.xkms.xp.ASC_ManageXkmsProfilesForm;

import com.dalvovia.adss.database.EncryptionProfile;
import com.dalvovia.adss.database.GoSignLanguage;
import com.dalvovia.adss.database.GoSignProfile;
import com.dalvovia.adss.database.HmacProfile;
import com.dalvovia.adss.database.LtanProfile;
import com.dalvovia.adss.database.RaDevice;
import com.dalvovia.adss.database.SpocProfile;
import com.dalvovia.adss.database.TrustedAuthority;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The profile screens of the services through their actions, as the pages call them: a profile is
 * created, shown in the list the list page reads from the session, edited with the before-state the
 * edit page carries back, and deleted.
 */
class ASC_ServiceScreensTest {

	/**
	 * The request of the logged-in session, set again before each test. Its session is where the
	 * actions leave their lists, so every helper here reads and writes that one session.
	 */
	private HttpServletRequest m_objRequest;

	@BeforeEach
	void logIn() throws Exception {
		// Closes whatever database handle the support class holds before logging in, so nothing
		// left open by an earlier test carries into this one.
		ASC_ConsoleTestSupport.database().close();
		// Taken per test; every action built in the test shares this request's session and login.
		m_objRequest = ASC_SharedScreensTest.loggedInRequest();
	}

	/**
	 * Runs after every test, passed or failed, so rows of a test that stopped halfway are removed
	 * too. Each delete is keyed on test-screen names or ids, or on the loopback directory
	 * addresses of the PKD test.
	 */
	@AfterEach
	void removeRows() throws Exception {
		// Attribute rows go before their profile because they are found through a subquery on the
		// profile's name. Once the profile row is gone, the subquery matches nothing and the
		// attributes would stay behind. The same holds for each IN (SELECT ...) pair below.
		ASC_ConsoleTestSupport.sql("DELETE FROM XkmsProfileAttributes WHERE ProfileId IN (SELECT Id FROM XkmsProfiles WHERE Name = 'test-screen-xkms')");
		ASC_ConsoleTestSupport.sql("DELETE FROM XkmsProfiles WHERE Name = 'test-screen-xkms'");
		// The SCVP profile id is the one the test posts, so its attributes are matched on
		// ProfileId directly rather than through the name.
		ASC_ConsoleTestSupport.sql("DELETE FROM ScvpProfileAttributes WHERE ProfileId = 'test-screen-scvp'");
		ASC_ConsoleTestSupport.sql("DELETE FROM ScvpProfiles WHERE Id = 'test-screen-scvp'");
		// Covers both the decryption profile the screens create and the test-screen-dec-old row
		// the creator test inserts directly.
		ASC_ConsoleTestSupport.sql("DELETE FROM EncryptionProfiles WHERE Name LIKE 'test-screen-%'");
		// The creator user is removed only after the encryption profile that names it in
		// CreatedBy.
		ASC_ConsoleTestSupport.sql("DELETE FROM SystemUsers WHERE Id = 'test_screen_creator'");
		// Clients of the HMAC alerts test. One of them names a test HMAC profile in
		// AssignedHmacProfiles.
		ASC_ConsoleTestSupport.sql("DELETE FROM RelyingParties WHERE Id LIKE 'test-screen-%'");
		ASC_ConsoleTestSupport.sql("DELETE FROM HmacProfileAttributes WHERE ProfileId IN (SELECT Id FROM HmacProfiles WHERE Name LIKE 'test-screen-%')");
		ASC_ConsoleTestSupport.sql("DELETE FROM HmacProfiles WHERE Name LIKE 'test-screen-%'");
		// Linked timestamping rows, if any, go before the LTAN profiles their subquery selects on.
		ASC_ConsoleTestSupport.sql("DELETE FROM LtanTimestampingProfiles WHERE ProfileId IN (SELECT Id FROM LtanProfiles WHERE Name LIKE 'test-screen-%')");
		ASC_ConsoleTestSupport.sql("DELETE FROM LtanProfiles WHERE Name LIKE 'test-screen-%'");
		ASC_ConsoleTestSupport.sql("DELETE FROM CspProfileAttributes WHERE ProfileId IN (SELECT Id FROM CspProfiles WHERE Name LIKE 'test-screen-%')");
		ASC_ConsoleTestSupport.sql("DELETE FROM CspProfiles WHERE Name LIKE 'test-screen-%'");
		ASC_ConsoleTestSupport.sql("DELETE FROM SamProfileAttributes WHERE ProfileId IN (SELECT Id FROM SamProfiles WHERE Name LIKE 'test-screen-%')");
		ASC_ConsoleTestSupport.sql("DELETE FROM SamProfiles WHERE Name LIKE 'test-screen-%'");
		ASC_ConsoleTestSupport.sql("DELETE FROM RasProfileAttributes WHERE ProfileId IN (SELECT Id FROM RasProfiles WHERE Name LIKE 'test-screen-%')");
		ASC_ConsoleTestSupport.sql("DELETE FROM RasProfiles WHERE Name LIKE 'test-screen-%'");
		ASC_ConsoleTestSupport.sql("DELETE FROM GoSignProfileAttributes WHERE ProfileId IN (SELECT Id FROM GoSignProfiles WHERE Name LIKE 'test-screen-%')");
		ASC_ConsoleTestSupport.sql("DELETE FROM GoSignProfiles WHERE Name LIKE 'test-screen-%'");
		// GoSign languages are matched on the short name the test posts, since the test learns the
		// language id only by reading it back.
		ASC_ConsoleTestSupport.sql("DELETE FROM GoSignLanguages WHERE ShortName = 'tsl'");
		// Both devices of the numbering test and the device of the RA test carry this one name, so
		// one delete clears them all.
		ASC_ConsoleTestSupport.sql("DELETE FROM RaDevices WHERE Name = 'test-screen-device'");
		// The RA profile and its category use fixed ids, so each of their rows is deleted by id:
		// attributes, then the profile, then the category's operators, then the category.
		ASC_ConsoleTestSupport.sql("DELETE FROM RaProfileAttributes WHERE ProfileId = 'test-screen-ra'");
		ASC_ConsoleTestSupport.sql("DELETE FROM RaProfiles WHERE Id = 'test-screen-ra'");
		// The operators the profile access screen gave the category go before the category itself.
		ASC_ConsoleTestSupport.sql("DELETE FROM RaCategoryOperators WHERE CategoryId = 'test-screen-category'");
		ASC_ConsoleTestSupport.sql("DELETE FROM RaCategories WHERE Id = 'test-screen-category'");
		// The test case goes before the test certificates. The certificates are matched on the
		// subject name the pre-inserted rows of the thousand-certificates test carry.
		ASC_ConsoleTestSupport.sql("DELETE FROM OcspMonitorTestCases WHERE Name = 'test-screen-testcase'");
		ASC_ConsoleTestSupport.sql("DELETE FROM TestCaseCertificates WHERE SubjectName = 'CN=test-screen-testcase'");
		ASC_ConsoleTestSupport.sql("DELETE FROM SpocProfileAttributes WHERE ProfileId IN (SELECT Id FROM SpocProfiles WHERE Name = 'test-screen-spoc')");
		ASC_ConsoleTestSupport.sql("DELETE FROM SpocProfiles WHERE Name = 'test-screen-spoc'");
		// Download settings are cleared only when every server address row is a loopback address
		// of the kind the PKD test writes. The NOT EXISTS looks for any address row pointing
		// elsewhere; if one exists, all DOWNLOAD_PKD_ rows are left alone. With no address rows at
		// all, the rows are cleared as well.
		ASC_ConsoleTestSupport.sql("DELETE FROM IcaoPkdSettings WHERE ParameterId LIKE 'DOWNLOAD_PKD_%' AND NOT EXISTS (SELECT 1 FROM IcaoPkdSettings WHERE ParameterId LIKE 'DOWNLOAD_PKD_SERVER_ADDRESS%' AND ParameterValue NOT LIKE 'ldap://127.0.0.1:%')");
		// Certificates of both the old and the renamed master list id, removed before the lists
		// themselves.
		ASC_ConsoleTestSupport.sql("DELETE FROM MasterListCertificates WHERE MasterListId LIKE 'test-screen-ml%'");
		ASC_ConsoleTestSupport.sql("DELETE FROM MasterLists WHERE Id LIKE 'test-screen-ml%'");
		// OCSP CA policies and validation policies name the trusted authority, so they are removed
		// before it. The responder certificate is removed before the service key it names.
		ASC_ConsoleTestSupport.sql("DELETE FROM OcspCaPolicies WHERE CertificationAuthorityId = 'test-screen-rca'");
		ASC_ConsoleTestSupport.sql("DELETE FROM ServiceCertificates WHERE Id = 'test-screen-responder'");
		ASC_ConsoleTestSupport.sql("DELETE FROM ServiceKeys WHERE Id = 'test-screen-responder'");
		ASC_ConsoleTestSupport.sql("DELETE FROM ValidationPolicies WHERE CertificationAuthorityId = 'test-screen-rca'");
		ASC_ConsoleTestSupport.sql("DELETE FROM TrustedAuthorities WHERE Id = 'test-screen-rca'");
		// Routes are matched on the subject text of the CA certificate the routing test uploads.
		ASC_ConsoleTestSupport.sql("DELETE FROM OcspManualRoutings WHERE SubjectName LIKE '%test-screen-route%'");
		// MANUAL_ROUTING is set back to FALSE only when no manual route of any kind is left. A
		// route that does not belong to the tests keeps the flag as it is.
		ASC_ConsoleTestSupport.sql("UPDATE OcspBasicPolicies SET ParameterValue = 'FALSE' WHERE ParameterId = 'MANUAL_ROUTING' AND NOT EXISTS (SELECT 1 FROM OcspManualRoutings)");
		// ProfileConfigurations rows are matched on a test name anywhere in their TransactionState
		// text.
		ASC_ConsoleTestSupport.sql("DELETE FROM ProfileConfigurations WHERE TransactionState LIKE '%test-screen-%'");
		// Log rows of the service modules used here whose before- or after-state mentions a test
		// name. Also removed are rows whose after-state holds a loopback address with 389 in its
		// port, as each of the PKD test's addresses has.
		ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE ModuleId IN ('ADSS.Module.XKMS_SERVICE', 'ADSS.Module.SCVP_SERVICE', 'ADSS.Module.DECRYPTION_SERVICE', 'ADSS.Module.HMAC_SERVICE', "
				+ "'ADSS.Module.LTAN_SERVICE', 'ADSS.Module.CSP_SERVICE', 'ADSS.Module.SAM_SERVICE', 'ADSS.Module.RAS_SERVICE', 'ADSS.Module.RA_SERVICE', 'ADSS.Module.GOSIGN_SERVICE', "
				+ "'ADSS.Module.OCSPMONITOR_SERVICE', 'ADSS.Module.SPOC_SERVICE', 'ADSS.Module.NPKD_SERVICE', 'ADSS.Module.OCSP_SERVICE') AND (AfterState LIKE '%test-screen-%' OR BeforeState LIKE '%test-screen-%' OR AfterState LIKE '%127.0.0.1:%389%')");
	}

	/** The action with its form, on a request of the logged-in session carrying the given parameters (name, value, ...). */
	private <A extends ASC_CommonAction> A action(A a_objAction, ASC_CommonForm a_objForm, String... a_strArrParameters) throws Exception {
		// Parameters come as name, value pairs: ("getAlerts", "true") gives the map
		// {getAlerts=true}. An odd count throws ArrayIndexOutOfBoundsException when it reads the
		// value after the last name. A repeated name keeps its last value.
		Map<String, String> map_parameters = new HashMap<>();
		for (int i = 0; i < a_strArrParameters.length; i += 2) {
			map_parameters.put(a_strArrParameters[i], a_strArrParameters[i + 1]);
		}
		// Only getParameter is answered from the map, and a name not in it gives null rather than
		// the real request's value. Every other call, getSession among them, goes through
		// reflection to the logged-in request, so all actions of a test share its session and
		// login.
		a_objAction.setServletRequest((HttpServletRequest) Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(), new Class[] { HttpServletRequest.class },
				(obj_proxy, obj_method, obj_args) -> "getParameter".equals(obj_method.getName()) ? map_parameters.get(obj_args[0]) : obj_method.invoke(m_objRequest, obj_args)));
		a_objAction.setAscInfo("token");
		if (a_objForm != null) { // a session-scoped form (scopedModelDriven); else the action's own form is filled
			// getMethod needs a public setModel whose parameter type is exactly ASC_CommonForm. An
			// action whose setModel takes only a narrower form type makes it throw
			// NoSuchMethodException. Passing the form this way lets a test keep one form object
			// across load and save.
			a_objAction.getClass().getMethod("setModel", ASC_CommonForm.class).invoke(a_objAction, a_objForm);
		}
		// The action comes back typed as passed in, so callers reach its own methods without a
		// cast.
		return a_objAction;
	}

	private List<?> sessionList(String a_strName) {
		// getSession(false) relies on the login having made a session. A name the action never
		// stored gives null, and the caller's stream() then fails with a NullPointerException
		// instead of an assertion message. The cast gives a list of unknown element type, so each
		// caller casts the elements itself.
		return (List<?>) m_objRequest.getSession(false).getAttribute(a_strName);
	}

	@Test
	void xkmsProfileIsCreatedListedUpdatedAndDeleted() throws Exception {
		// The XKMS screen takes its form from outside, so the test builds the form and hands it
		// over through the action helper.
		ASC_ManageXkmsProfilesForm obj_form = new ASC_ManageXkmsProfilesForm();
		obj_form.setXkmsConfigurationID("1");
		obj_form.setXkmsProfileName("test-screen-xkms");
		obj_form.setStatus("ACTIVE");
		obj_form.setPathDiscovery("BASIC");
		// Insert ends on moveToList; the list is built only by the separate list call below.
		assertEquals("moveToList", action(new ASC_ManageXkmsProfilesAction(), obj_form).insert());
		// The form carries only the name, so the generated id is read back by that unique test
		// name.
		String str_id = (String) ASC_ConsoleTestSupport.sql("SELECT Id FROM XkmsProfiles WHERE Name = 'test-screen-xkms'");

		assertEquals("list", action(new ASC_ManageXkmsProfilesAction(), new ASC_ManageXkmsProfilesForm()).list());
		// The rows of this list are forms, so the id is compared through getXkmsProfileId.
		assertTrue(sessionList("listXkmsProfileData").stream().anyMatch(o -> str_id.equals(((ASC_ManageXkmsProfilesForm) o).getXkmsProfileId())));

		ASC_ManageXkmsProfilesForm obj_editForm = new ASC_ManageXkmsProfilesForm();
		obj_editForm.setSelectedProfileId(str_id);
		obj_editForm.setHmac("EMPTY");
		// Load fills this same form object with the stored profile, so the description set next is
		// edited on top of the loaded values.
		ASC_ManageXkmsProfilesAction obj_load = action(new ASC_ManageXkmsProfilesAction(), obj_editForm);
		assertEquals("update", obj_load.load());
		obj_editForm.setDescription("edited");
		ASC_ManageXkmsProfilesAction obj_save = action(new ASC_ManageXkmsProfilesAction(), obj_editForm);
		// The save is a new action instance, as a new page post would be. The before-state XML
		// that load produced is therefore passed across by hand, the way the edit page carries it
		// back.
		obj_save.setStrBeforeStateXML(obj_load.getStrBeforeStateXML());
		assertEquals("moveToList", obj_save.update());
		// The description is read from the table rather than from the form, so only a write that
		// reached the database passes.
		assertEquals("edited", ASC_ConsoleTestSupport.sql("SELECT Description FROM XkmsProfiles WHERE Id = ?", str_id));

		ASC_ManageXkmsProfilesForm obj_deleteForm = new ASC_ManageXkmsProfilesForm();
		// Delete gets the id both as the selected id the list page fills and as the profile id.
		obj_deleteForm.setSelectedProfileId(str_id);
		obj_deleteForm.setXkmsProfileId(str_id);
		obj_deleteForm.setHmac("EMPTY");
		assertEquals("moveToList", action(new ASC_ManageXkmsProfilesAction(), obj_deleteForm).delete());
		// The lookup by id finding nothing shows the row itself is gone, not only hidden from the
		// list.
		assertNull(ASC_ConsoleTestSupport.sql("SELECT Id FROM XkmsProfiles WHERE Id = ?", str_id));
	}

	@Test
	void scvpProfileIsCreatedListedUpdatedAndDeleted() throws Exception {
		ASC_ManageScvpProfilesForm obj_form = new ASC_ManageScvpProfilesForm();
		// Here the form supplies the id itself. The checks below use that fixed id, and the
		// teardown deletes by it.
		obj_form.setVerificationProfileID("test-screen-scvp");
		obj_form.setVerificationProfileName("Screen SCVP");
		obj_form.setStatus("ACTIVE");
		obj_form.setConfigurationId("1");
		assertEquals("moveToList", action(new ASC_ManageScvpProfilesAction(), obj_form).insert());
		// The stored name is the display name posted, kept apart from the id.
		assertEquals("Screen SCVP", ASC_ConsoleTestSupport.sql("SELECT Name FROM ScvpProfiles WHERE Id = 'test-screen-scvp'"));

		assertEquals("list", action(new ASC_ManageScvpProfilesAction(), new ASC_ManageScvpProfilesForm()).list());
		// The rows of this list are forms, compared through the verification profile id.
		assertTrue(sessionList("listScvpProfileData").stream().anyMatch(o -> "test-screen-scvp".equals(((ASC_ManageScvpProfilesForm) o).getVerificationProfileID())));

		ASC_ManageScvpProfilesForm obj_editForm = new ASC_ManageScvpProfilesForm();
		obj_editForm.setSelectedProfileId("test-screen-scvp");
		obj_editForm.setHmac("EMPTY");
		// Load fills the same edit form that the save action gets next, so the description is set
		// after load.
		ASC_ManageScvpProfilesAction obj_load = action(new ASC_ManageScvpProfilesAction(), obj_editForm);
		assertEquals("update", obj_load.load());
		obj_editForm.setDescription("edited");
		ASC_ManageScvpProfilesAction obj_save = action(new ASC_ManageScvpProfilesAction(), obj_editForm);
		// The before-state travels from the load action to the save action, as the edit page posts
		// it.
		obj_save.setStrBeforeStateXML(obj_load.getStrBeforeStateXML());
		assertEquals("moveToList", obj_save.update());
		assertEquals("edited", ASC_ConsoleTestSupport.sql("SELECT Description FROM ScvpProfiles WHERE Id = 'test-screen-scvp'"));

		ASC_ManageScvpProfilesForm obj_deleteForm = new ASC_ManageScvpProfilesForm();
		obj_deleteForm.setSelectedProfileId("test-screen-scvp");
		// Delete here needs only the selected id and the hmac field, unlike XKMS, which also sets
		// the profile id.
		obj_deleteForm.setHmac("EMPTY");
		assertEquals("moveToList", action(new ASC_ManageScvpProfilesAction(), obj_deleteForm).delete());
		assertNull(ASC_ConsoleTestSupport.sql("SELECT Id FROM ScvpProfiles WHERE Id = 'test-screen-scvp'"));
	}

	@Test
	void decryptionProfileIsCreatedListedUpdatedAndDeleted() throws Exception {
		// No form is passed, so the action's own model is filled through getModel.
		ASC_ManageDecryptionProfilesAction obj_insert = action(new ASC_ManageDecryptionProfilesAction(), null);
		obj_insert.getModel().setProfileName("test-screen-decryption");
		obj_insert.getModel().setStatus("ACTIVE");
		obj_insert.getModel().setEncryptionType("CMS");
		obj_insert.getModel().setEncryptionCertId("NONE");
		assertEquals("moveToList", obj_insert.insert());
		// The decryption screen generates the id; it is read back by name.
		String str_id = (String) ASC_ConsoleTestSupport.sql("SELECT Id FROM EncryptionProfiles WHERE Name = 'test-screen-decryption'");

		assertEquals("list", action(new ASC_ManageDecryptionProfilesAction(), null).list());
		// This list holds database EncryptionProfile objects, not forms, so the id comes from
		// getId.
		assertTrue(sessionList("decryptionProfilesList").stream().anyMatch(o -> str_id.equals(((EncryptionProfile) o).getId())));

		// The shared edit helper runs load then save; its result is checked here and the
		// description is then read from the table.
		assertEquals("moveToList", editDecryptionProfile(str_id, "test-screen-decryption"));
		assertEquals("edited", ASC_ConsoleTestSupport.sql("SELECT Description FROM EncryptionProfiles WHERE Id = ?", str_id));

		// The id goes in both as the archivingProfileIDHidden parameter and in the model, as the
		// load in editDecryptionProfile also passes it.
		ASC_ManageDecryptionProfilesAction obj_delete = action(new ASC_ManageDecryptionProfilesAction(), null, "archivingProfileIDHidden", str_id);
		obj_delete.getModel().setProfileId(str_id);
		obj_delete.getModel().setHmac("EMPTY");
		assertEquals("moveToList", obj_delete.delete());
		assertNull(ASC_ConsoleTestSupport.sql("SELECT Id FROM EncryptionProfiles WHERE Id = ?", str_id));
	}

	@Test
	void decryptionProfileEditKeepsItsCreator() throws Exception {
		// A separate user is made first, so the profile can name a creator other than the
		// logged-in admin.
		ASC_ConsoleTestSupport.sql("INSERT INTO SystemUsers (Id, FirstName, Status, CreatedAt, RoleId) VALUES ('test_screen_creator', 'Creator', 'ACTIVE', now(), 'Administrator')");
		// Inserted directly rather than through the screen, so CreatedBy names
		// test_screen_creator. An edit that overwrote the creator with the editing user would show
		// up as a changed CreatedBy.
		ASC_ConsoleTestSupport.sql("INSERT INTO EncryptionProfiles (Id, Name, Status, EncryptionType, CreatedAt, CreatedBy) VALUES ('test-screen-dec-old', 'test-screen-dec-old', 'ACTIVE', 'CMS', now(), 'test_screen_creator')");
		assertEquals("moveToList", editDecryptionProfile("test-screen-dec-old", "test-screen-dec-old"));
		// admin edited the profile; test_screen_creator made it
		assertEquals("test_screen_creator admin", ASC_ConsoleTestSupport.sql("SELECT CreatedBy || ' ' || LastUpdatedBy FROM EncryptionProfiles WHERE Id = 'test-screen-dec-old'"));
	}

	/** Opens a decryption profile's edit page and posts back the fields it shows, the description "edited" and the before-state. */
	private String editDecryptionProfile(String a_strId, String a_strName) throws Exception {
		// Load finds the profile through the archivingProfileIDHidden parameter and answers load,
		// where most other screens here answer update.
		ASC_ManageDecryptionProfilesAction obj_load = action(new ASC_ManageDecryptionProfilesAction(), null, "archivingProfileIDHidden", a_strId);
		obj_load.getModel().setHmac("EMPTY");
		assertEquals("load", obj_load.load());
		// A second action stands for the page post. It gets every field the edit page shows, plus
		// the edited description.
		ASC_ManageDecryptionProfilesAction obj_save = action(new ASC_ManageDecryptionProfilesAction(), null);
		obj_save.getModel().setProfileId(a_strId);
		obj_save.getModel().setProfileName(a_strName);
		obj_save.getModel().setStatus("ACTIVE");
		obj_save.getModel().setEncryptionType("CMS");
		obj_save.getModel().setEncryptionCertId("NONE");
		obj_save.getModel().setDescription("edited");
		obj_save.setStrBeforeStateXML(obj_load.getStrBeforeStateXML());
		return obj_save.update();
	}

	/** With more than one client, the list the alerts link asks for (getAlerts=true) shows the HMAC profiles no client has assigned. */
	@Test
	void hmacProfilesNotAssignedToAnyClientAreListed() throws Exception {
		// Two active profiles: hp-1 will be assigned to a client, hp-2 to none.
		ASC_ConsoleTestSupport.sql("INSERT INTO HmacProfiles (Id, Name, Status, CreatedAt) VALUES ('test-screen-hp-1', 'test-screen-hp-1', 'ACTIVE', now()), ('test-screen-hp-2', 'test-screen-hp-2', 'ACTIVE', now())");
		// rp-1 names hp-1 in AssignedHmacProfiles and rp-2 names nothing, which gives the two
		// clients the alerts list needs.
		ASC_ConsoleTestSupport.sql("INSERT INTO RelyingParties (Id, Name, Status, AssignedHmacProfiles) VALUES ('test-screen-rp-1', 'Client 1', 'ACTIVE', 'test-screen-hp-1'), ('test-screen-rp-2', 'Client 2', 'ACTIVE', NULL)");
		// The getAlerts=true parameter reaches the action through the proxy's map.
		assertEquals("list", action(new ASC_ManageHmacProfileAction(), null, "getAlerts", "true").list());
		List<?> list_profiles = sessionList("list_hmacProfiles");
		// hp-2 must be listed and hp-1 must not. Other profiles may also appear, so only these two
		// are checked.
		assertTrue(list_profiles.stream().anyMatch(o -> "test-screen-hp-2".equals(((HmacProfile) o).getId())));
		assertTrue(list_profiles.stream().noneMatch(o -> "test-screen-hp-1".equals(((HmacProfile) o).getId())));
	}

	@Test
	void hmacProfileIsCreatedListedUpdatedAndDeleted() throws Exception {
		ASC_ManageHmacProfileAction obj_insert = action(new ASC_ManageHmacProfileAction(), null);
		((ASC_ManageHmacProfileForm) obj_insert.getModel()).setProfileName("test-screen-hmac");
		((ASC_ManageHmacProfileForm) obj_insert.getModel()).setStatus("ACTIVE");
		((ASC_ManageHmacProfileForm) obj_insert.getModel()).setHmacKey("test-screen-key");
		// Insert answers list and leaves the list in the session itself, so the list is checked
		// without a separate list call.
		assertEquals("list", obj_insert.insert());
		// The HMAC screen generates the id; it is read back by the unique name.
		String str_id = (String) ASC_ConsoleTestSupport.sql("SELECT Id FROM HmacProfiles WHERE Name = 'test-screen-hmac'");
		assertTrue(sessionList("list_hmacProfiles").stream().anyMatch(o -> str_id.equals(((HmacProfile) o).getId())));

		// the edit page (load) posts the fields it shows to update, which builds the before-state itself
		ASC_ManageHmacProfileAction obj_load = action(new ASC_ManageHmacProfileAction(), null);
		((ASC_ManageHmacProfileForm) obj_load.getModel()).setProfileId(str_id);
		((ASC_ManageHmacProfileForm) obj_load.getModel()).setHmac("EMPTY");
		// Load answers insert, so the edit reuses the insert page. The form's method is switched
		// to update, which the next line checks.
		assertEquals("insert", obj_load.load());
		assertEquals("update", ((ASC_ManageHmacProfileForm) obj_load.getModel()).getMethod());
		// The save is a fresh action filled with every field the page shows. No before-state is
		// passed here, as the comment above describes.
		ASC_ManageHmacProfileAction obj_save = action(new ASC_ManageHmacProfileAction(), null);
		((ASC_ManageHmacProfileForm) obj_save.getModel()).setProfileId(str_id);
		((ASC_ManageHmacProfileForm) obj_save.getModel()).setProfileName("test-screen-hmac");
		((ASC_ManageHmacProfileForm) obj_save.getModel()).setStatus("ACTIVE");
		((ASC_ManageHmacProfileForm) obj_save.getModel()).setHmacKey("test-screen-key");
		((ASC_ManageHmacProfileForm) obj_save.getModel()).setDescription("edited");
		((ASC_ManageHmacProfileForm) obj_save.getModel()).setHmac("EMPTY");
		// Update answers list, like insert.
		assertEquals("list", obj_save.update());
		assertEquals("edited", ASC_ConsoleTestSupport.sql("SELECT Description FROM HmacProfiles WHERE Id = ?", str_id));

		// Delete is given only the profile id; it answers list as well.
		ASC_ManageHmacProfileAction obj_delete = action(new ASC_ManageHmacProfileAction(), null);
		((ASC_ManageHmacProfileForm) obj_delete.getModel()).setProfileId(str_id);
		assertEquals("list", obj_delete.delete());
		assertNull(ASC_ConsoleTestSupport.sql("SELECT Id FROM HmacProfiles WHERE Id = ?", str_id));
	}

	/** The fields the archiving profile pages post. */
	private static void archivingProfile(ASC_ManageArchivingProfilesForm a_objForm, String a_strDescription) {
		// The name is fixed, so the tests find the profile by it and the teardown deletes by its
		// prefix.
		a_objForm.setProfileName("test-screen-ltan");
		a_objForm.setStatus("ACTIVE");
		a_objForm.setDescription(a_strDescription);
		a_objForm.setDeleteArchiveAfterValidity("false");
		// One year of validity is posted as an int, while the other fields are strings.
		a_objForm.setArchiveValidityYears(1);
		a_objForm.setHashAlgorithem("SHA256");
		a_objForm.setArchiveSigningKey("");
		a_objForm.setRenewEvidenceAfterRadio("evidencemanually");
		a_objForm.setArchivePublishSettings("STORE_ARCHIVE");
		a_objForm.setDirectoryPath("archive");
		a_objForm.setArchiveDeletionSettings("DONOT_DELETE_ARCHIVE");
		// An empty array rather than null, so no timestamping profile is chosen.
		a_objForm.setSelectedTsaProfiles(new String[0]);
	}

	@Test
	void ltanArchivingProfileIsCreatedListedUpdatedAndDeleted() throws Exception {
		ASC_ManageArchivingProfilesAction obj_insert = action(new ASC_ManageArchivingProfilesAction(), null);
		// The model is cast because its declared type is not the archiving form, while setHmac
		// below needs no cast.
		archivingProfile((ASC_ManageArchivingProfilesForm) obj_insert.getModel(), "created");
		assertEquals("moveToList", obj_insert.insert());
		// The archiving screen generates the id; it is read back by name.
		String str_id = (String) ASC_ConsoleTestSupport.sql("SELECT Id FROM LtanProfiles WHERE Name = 'test-screen-ltan'");

		assertEquals("list", action(new ASC_ManageArchivingProfilesAction(), null).list());
		// This list holds LtanProfile rows, compared by getId.
		assertTrue(sessionList("archivingProfilesList").stream().anyMatch(o -> str_id.equals(((LtanProfile) o).getId())));

		// The id reaches load only through the archivingProfileIDHidden parameter.
		ASC_ManageArchivingProfilesAction obj_load = action(new ASC_ManageArchivingProfilesAction(), null, "archivingProfileIDHidden", str_id);
		obj_load.getModel().setHmac("EMPTY");
		assertEquals("load", obj_load.load());
		ASC_ManageArchivingProfilesAction obj_save = action(new ASC_ManageArchivingProfilesAction(), null);
		// The helper posts every field again with the new description. The id is set afterwards
		// because the helper leaves it out.
		archivingProfile((ASC_ManageArchivingProfilesForm) obj_save.getModel(), "edited");
		((ASC_ManageArchivingProfilesForm) obj_save.getModel()).setProfileId(str_id);
		obj_save.setStrBeforeStateXML(obj_load.getStrBeforeStateXML());
		assertEquals("moveToList", obj_save.update());
		assertEquals("edited", ASC_ConsoleTestSupport.sql("SELECT Description FROM LtanProfiles WHERE Id = ?", str_id));

		// Delete gets the id both as the parameter and in the model, like the decryption screen.
		ASC_ManageArchivingProfilesAction obj_delete = action(new ASC_ManageArchivingProfilesAction(), null, "archivingProfileIDHidden", str_id);
		((ASC_ManageArchivingProfilesForm) obj_delete.getModel()).setProfileId(str_id);
		obj_delete.getModel().setHmac("EMPTY");
		assertEquals("moveToList", obj_delete.delete());
		assertNull(ASC_ConsoleTestSupport.sql("SELECT Id FROM LtanProfiles WHERE Id = ?", str_id));
	}

	/** The alerts list of archiving profiles (those no client is given) lists them all while no client has one. */
	@Test
	void ltanAlertsListShowsProfilesWhileNoClientHasOne() throws Exception {
		// A fresh archiving profile that no client has been given.
		ASC_ManageArchivingProfilesAction obj_insert = action(new ASC_ManageArchivingProfilesAction(), null);
		archivingProfile((ASC_ManageArchivingProfilesForm) obj_insert.getModel(), "created");
		assertEquals("moveToList", obj_insert.insert());
		String str_id = (String) ASC_ConsoleTestSupport.sql("SELECT Id FROM LtanProfiles WHERE Name = 'test-screen-ltan'");

		// With getAlerts=true the list keeps the profiles no client is given. The new profile is
		// given to none, so it must be listed.
		assertEquals("list", action(new ASC_ManageArchivingProfilesAction(), null, "getAlerts", "true").list());
		assertTrue(sessionList("archivingProfilesList").stream().anyMatch(o -> str_id.equals(((LtanProfile) o).getId())));
	}

	@Test
	void cspProfileIsCreatedListedUpdatedAndDeleted() throws Exception {
		ASC_ManageCspProfileAction obj_insert = action(new ASC_ManageCspProfileAction(), null);
		// Only the name and status are posted for a new CSP profile.
		obj_insert.getModel().setCspProfileName("test-screen-csp");
		obj_insert.getModel().setStatus("ACTIVE");
		// Insert answers list and stores the list forms in the session, whose ids are read through
		// getCspProfileID.
		assertEquals("list", obj_insert.insert());
		String str_id = (String) ASC_ConsoleTestSupport.sql("SELECT Id FROM CspProfiles WHERE Name = 'test-screen-csp'");
		assertTrue(sessionList("cspProfilesList").stream().anyMatch(o -> str_id.equals(((ASC_ManageCspProfileForm) o).getCspProfileID())));

		// Load finds the profile through the id in the model and answers update.
		ASC_ManageCspProfileAction obj_load = action(new ASC_ManageCspProfileAction(), null);
		obj_load.getModel().setCspProfileID(str_id);
		obj_load.getModel().setHmac("EMPTY");
		assertEquals("update", obj_load.load());
		// the edit page posts its fields to update, which builds the before-state itself
		ASC_ManageCspProfileAction obj_save = action(new ASC_ManageCspProfileAction(), null);
		// The save sets the id and every field again, because its result is not taken from the
		// load action.
		obj_save.getModel().setCspProfileID(str_id);
		obj_save.getModel().setCspProfileName("test-screen-csp");
		obj_save.getModel().setStatus("ACTIVE");
		obj_save.getModel().setDescription("edited");
		obj_save.getModel().setHmac("EMPTY");
		assertEquals("list", obj_save.update());
		assertEquals("edited", ASC_ConsoleTestSupport.sql("SELECT Description FROM CspProfiles WHERE Id = ?", str_id));

		ASC_ManageCspProfileAction obj_delete = action(new ASC_ManageCspProfileAction(), null);
		// Delete needs only the id in the model and answers list.
		obj_delete.getModel().setCspProfileID(str_id);
		assertEquals("list", obj_delete.delete());
		assertNull(ASC_ConsoleTestSupport.sql("SELECT Id FROM CspProfiles WHERE Id = ?", str_id));
	}

	@Test
	void cspProfileEditKeepsItsCreationDate() throws Exception {
		// A row with a fixed creation time and creator admin. It is edited without a load first,
		// the way a post of the edit page reaches update.
		ASC_ConsoleTestSupport.sql("INSERT INTO CspProfiles (Id, Name, Status, CreatedAt, CreatedBy) VALUES ('test-screen-csp-old', 'test-screen-csp-old', 'ACTIVE', '2020-01-02 03:04:05', 'admin')");
		ASC_ManageCspProfileAction obj_save = action(new ASC_ManageCspProfileAction(), null);
		obj_save.getModel().setCspProfileID("test-screen-csp-old");
		obj_save.getModel().setCspProfileName("test-screen-csp-old");
		obj_save.getModel().setStatus("ACTIVE");
		obj_save.getModel().setDescription("edited");
		obj_save.getModel().setHmac("EMPTY");
		// Update answers list even though no load ran in this action or before it.
		assertEquals("list", obj_save.update());
		// Description and creation time are joined into one text, so a single query shows that the
		// edit landed and that CreatedAt kept its inserted value. The expected text depends on how
		// the database prints a timestamp as text.
		assertEquals("edited 2020-01-02 03:04:05", ASC_ConsoleTestSupport.sql("SELECT Description || ' ' || CreatedAt FROM CspProfiles WHERE Id = 'test-screen-csp-old'"));
	}

	@Test
	void samProfileIsCreatedListedUpdatedAndDeleted() throws Exception {
		// The action's own model is filled; each key-type field is posted because the page sends
		// them all.
		ASC_ManageSamProfileAction obj_insert = action(new ASC_ManageSamProfileAction(), null);
		obj_insert.getModel().setSamProfileName("test-screen-sam");
		obj_insert.getModel().setKeyType("RSA");
		obj_insert.getModel().setKakAlgorithm("RSA");
		obj_insert.getModel().setDeviceKeyType("RSA");
		obj_insert.getModel().setStatus("ACTIVE");
		// Insert answers list and leaves the SAM list forms in the session.
		assertEquals("list", obj_insert.insert());
		String str_id = (String) ASC_ConsoleTestSupport.sql("SELECT Id FROM SamProfiles WHERE Name = 'test-screen-sam'");
		// The ids of the SAM list forms are read through getSamProfileID.
		assertTrue(sessionList("samProfilesList").stream().anyMatch(o -> str_id.equals(((ASC_ManageSamProfileForm) o).getSamProfileID())));

		ASC_ManageSamProfileAction obj_load = action(new ASC_ManageSamProfileAction(), null);
		obj_load.getModel().setSamProfileID(str_id);
		obj_load.getModel().setHmac("EMPTY");
		// Load answers update and is not carried into the save below.
		assertEquals("update", obj_load.load());
		// the edit page posts its fields to update, which builds the before-state itself
		ASC_ManageSamProfileAction obj_save = action(new ASC_ManageSamProfileAction(), null);
		// The save repeats every field, including the three key types, since the page posts them
		// all.
		obj_save.getModel().setSamProfileID(str_id);
		obj_save.getModel().setSamProfileName("test-screen-sam");
		obj_save.getModel().setKeyType("RSA");
		obj_save.getModel().setKakAlgorithm("RSA");
		obj_save.getModel().setDeviceKeyType("RSA");
		obj_save.getModel().setStatus("ACTIVE");
		obj_save.getModel().setDescription("edited");
		obj_save.getModel().setHmac("EMPTY");
		assertEquals("list", obj_save.update());
		assertEquals("edited", ASC_ConsoleTestSupport.sql("SELECT Description FROM SamProfiles WHERE Id = ?", str_id));

		ASC_ManageSamProfileAction obj_delete = action(new ASC_ManageSamProfileAction(), null);
		// Delete names only the id.
		obj_delete.getModel().setSamProfileID(str_id);
		assertEquals("list", obj_delete.delete());
		assertNull(ASC_ConsoleTestSupport.sql("SELECT Id FROM SamProfiles WHERE Id = ?", str_id));
	}

	/** The fields the RAS profile pages post. */
	private static void rasProfile(ASC_ManageRasProfileForm a_objForm, String a_strDescription) {
		// The fixed name lets the tests read the id back and the teardown delete by prefix.
		a_objForm.setRasProfileName("test-screen-ras");
		a_objForm.setStatus("ACTIVE");
		a_objForm.setDescription(a_strDescription);
		a_objForm.setMobileUserAuthMethod("NONE");
		// One SAM service address on the loopback interface, given as an array of one.
		a_objForm.setSamServiceAddresses(new String[] { "http://127.0.0.1:8777/adss/sam" });
	}

	@Test
	void rasProfileIsCreatedListedUpdatedAndDeleted() throws Exception {
		ASC_ManageRasProfileAction obj_insert = action(new ASC_ManageRasProfileAction(), null);
		rasProfile(obj_insert.getModel(), "created");
		// The RAS screen answers moveToList on insert, update and delete.
		assertEquals("moveToList", obj_insert.insert());
		String str_id = (String) ASC_ConsoleTestSupport.sql("SELECT Id FROM RasProfiles WHERE Name = 'test-screen-ras'");

		assertEquals("list", action(new ASC_ManageRasProfileAction(), null).list());
		// The ids of the RAS list forms are read through getRasProfileID.
		assertTrue(sessionList("rasProfilesList").stream().anyMatch(o -> str_id.equals(((ASC_ManageRasProfileForm) o).getRasProfileID())));

		ASC_ManageRasProfileAction obj_load = action(new ASC_ManageRasProfileAction(), null);
		obj_load.getModel().setRasProfileID(str_id);
		obj_load.getModel().setHmac("EMPTY");
		// Load fills its own model from the id and hmac set on it.
		assertEquals("update", obj_load.load());
		ASC_ManageRasProfileAction obj_save = action(new ASC_ManageRasProfileAction(), null);
		// The helper reposts all fields with the new description. The id and hmac are set after
		// it, since the helper leaves them out.
		rasProfile(obj_save.getModel(), "edited");
		obj_save.getModel().setRasProfileID(str_id);
		obj_save.getModel().setHmac("EMPTY");
		// The before-state of the load action goes to the save action.
		obj_save.setStrBeforeStateXML(obj_load.getStrBeforeStateXML());
		assertEquals("moveToList", obj_save.update());
		assertEquals("edited", ASC_ConsoleTestSupport.sql("SELECT Description FROM RasProfiles WHERE Id = ?", str_id));

		ASC_ManageRasProfileAction obj_delete = action(new ASC_ManageRasProfileAction(), null);
		obj_delete.getModel().setRasProfileID(str_id);
		// Delete gets the id and the hmac field in the model.
		obj_delete.getModel().setHmac("EMPTY");
		assertEquals("moveToList", obj_delete.delete());
		assertNull(ASC_ConsoleTestSupport.sql("SELECT Id FROM RasProfiles WHERE Id = ?", str_id));
	}

	@Test
	void goSignProfileIsCreatedListedUpdatedAndDeleted() throws Exception {
		// The GoSign screen takes a form from outside, like XKMS.
		ASC_ManageGoSignProfileActionForm obj_form = new ASC_ManageGoSignProfileActionForm();
		obj_form.setGoSignProfileName("test-screen-gosign");
		obj_form.setGoSignProfileType("PDF_SIG");
		obj_form.setOperationType("CERTIFICATION");
		obj_form.setStatus("ACTIVE");
		// Insert answers list and leaves database GoSignProfile objects in the session list.
		assertEquals("list", action(new ASC_ManageGoSignProfileAction(), obj_form).insert());
		String str_id = (String) ASC_ConsoleTestSupport.sql("SELECT Id FROM GoSignProfiles WHERE Name = 'test-screen-gosign'");
		assertTrue(sessionList("goSignProfilesList").stream().anyMatch(o -> str_id.equals(((GoSignProfile) o).getId())));

		// the same session form is loaded and saved; update builds the before-state itself
		ASC_ManageGoSignProfileActionForm obj_editForm = new ASC_ManageGoSignProfileActionForm();
		// The edit and delete pages name the profile through a hidden id field.
		obj_editForm.setGoSignProfileIDHidden(str_id);
		obj_editForm.setHmac("EMPTY");
		// Load fills the same form object that update receives next.
		assertEquals("update", action(new ASC_ManageGoSignProfileAction(), obj_editForm).load());
		obj_editForm.setDescription("edited");
		// The description and type are set on the loaded form just before update.
		obj_editForm.setType("PDF");
		// Update answers list.
		assertEquals("list", action(new ASC_ManageGoSignProfileAction(), obj_editForm).update());
		assertEquals("edited", ASC_ConsoleTestSupport.sql("SELECT Description FROM GoSignProfiles WHERE Id = ?", str_id));

		ASC_ManageGoSignProfileActionForm obj_deleteForm = new ASC_ManageGoSignProfileActionForm();
		obj_deleteForm.setGoSignProfileIDHidden(str_id);
		obj_deleteForm.setHmac("EMPTY");
		// Delete answers moveToList, while insert and update answer list.
		assertEquals("moveToList", action(new ASC_ManageGoSignProfileAction(), obj_deleteForm).delete());
		assertNull(ASC_ConsoleTestSupport.sql("SELECT Id FROM GoSignProfiles WHERE Id = ?", str_id));
	}

	@Test
	void goSignLanguageIsCreatedListedUpdatedAndDeleted(@TempDir File a_objFolder) throws Exception {
		// the uploaded workbook names the language in its first row
		File obj_workbook = new File(a_objFolder, "language.xls");
		// try-with-resources closes both the workbook and the stream after write, so the file is
		// complete before the action reads it. JUnit removes the temporary folder after the test.
		try (HSSFWorkbook obj_xls = new HSSFWorkbook(); FileOutputStream obj_out = new FileOutputStream(obj_workbook)) {
			// A single cell in the first row of a new sheet.
			obj_xls.createSheet().createRow(0).createCell(0).setCellValue("test-screen-language");
			obj_xls.write(obj_out);
		}
		ASC_ManageGoSignLanguageAction obj_insert = action(new ASC_ManageGoSignLanguageAction(), null);
		ASC_ManageGoSignLanguageForm obj_form = (ASC_ManageGoSignLanguageForm) obj_insert.getModel();
		obj_form.setLanguageName("test-screen-language");
		obj_form.setShortName("tsl");
		obj_form.setStatus("ACTIVE");
		// The import file is the workbook on disk.
		obj_form.setImportFile(obj_workbook);
		assertEquals("moveToList", obj_insert.insert());
		// LanguageId is read back by the short name, the same key the teardown uses.
		String str_id = (String) ASC_ConsoleTestSupport.sql("SELECT LanguageId FROM GoSignLanguages WHERE ShortName = 'tsl'");

		assertEquals("list", action(new ASC_ManageGoSignLanguageAction(), null).list());
		// The language list holds GoSignLanguage objects, compared by getLanguageId.
		assertTrue(sessionList("goSignLanguagesList").stream().anyMatch(o -> str_id.equals(((GoSignLanguage) o).getLanguageId())));

		ASC_ManageGoSignLanguageAction obj_load = action(new ASC_ManageGoSignLanguageAction(), null);
		((ASC_ManageGoSignLanguageForm) obj_load.getModel()).setLanguageIdHidden(str_id);
		obj_load.getModel().setHmac("EMPTY");
		assertEquals("update", obj_load.load());
		// the edit page posts its fields to update, which builds the before-state itself
		ASC_ManageGoSignLanguageAction obj_save = action(new ASC_ManageGoSignLanguageAction(), null);
		// The save's model is cast to the language form to reach its own setters.
		ASC_ManageGoSignLanguageForm obj_editForm = (ASC_ManageGoSignLanguageForm) obj_save.getModel();
		obj_editForm.setLanguageId(str_id);
		obj_editForm.setLanguageName("test-screen-language");
		obj_editForm.setShortName("tsl");
		obj_editForm.setStatus("ACTIVE");
		obj_editForm.setDescription("edited");
		// Update answers moveToList; no import file is posted on the edit.
		assertEquals("moveToList", obj_save.update());
		assertEquals("edited", ASC_ConsoleTestSupport.sql("SELECT Description FROM GoSignLanguages WHERE LanguageId = ?", str_id));

		ASC_ManageGoSignLanguageAction obj_delete = action(new ASC_ManageGoSignLanguageAction(), null);
		((ASC_ManageGoSignLanguageForm) obj_delete.getModel()).setLanguageId(str_id);
		assertEquals("moveToList", obj_delete.delete());
		assertNull(ASC_ConsoleTestSupport.sql("SELECT LanguageId FROM GoSignLanguages WHERE LanguageId = ?", str_id));
	}

	/** The fields the RA profile pages post. */
	private static void raProfile(ASC_ManageRAProfileForm a_objForm, String a_strDescription) {
		// The id and name are both fixed; the teardown deletes by this id.
		a_objForm.setRaProfileID("test-screen-ra");
		a_objForm.setRaProfileName("test-screen-ra");
		a_objForm.setStatus("ACTIVE");
		a_objForm.setDescription(a_strDescription);
		// The category must exist before the profile is inserted; the RA test makes it first
		// through the profile access screen.
		a_objForm.setProfileCategory("test-screen-category");
		a_objForm.setCertificationServiceAddresses(new String[] { "http://127.0.0.1:8777/adss/certification/csi" });
		a_objForm.setCertificationProfile("adss:certification:profile:001");
		a_objForm.setCertificationProfileClientId("test-screen-client");
		a_objForm.setKeyType("RSA");
		// Key size and validity are posted as strings.
		a_objForm.setSize("2048");
		a_objForm.setdName("CN=test-screen");
		a_objForm.setValidityPeriod("1");
		a_objForm.setValidityPeriodUnit("YEARS");
	}

	/** The device page proposes the id after the highest device number, also past 999. */
	@Test
	void raDevicePageProposesTheIdAfterDeviceOneThousand() throws Exception {
		// Ids 999 and 1000 are inserted. Compared as text, ...:999 sorts after ...:1000, so a next
		// id taken from the text maximum would be ...:1000, which already exists. The expected
		// ...:1001 needs the numbers compared.
		ASC_ConsoleTestSupport.sql("INSERT INTO RaDevices (Id, Name, Status) VALUES ('adss:ra:device:999', 'test-screen-device', 'ACTIVE'), ('adss:ra:device:1000', 'test-screen-device', 'ACTIVE')");
		ASC_ManageDeviceCertificatesAction obj_init = action(new ASC_ManageDeviceCertificatesAction(), null);
		// initInsert fills the proposed device id into the model, which the next line reads.
		obj_init.initInsert();
		assertEquals("adss:ra:device:1001", obj_init.getModel().getDeviceId());
	}

	@Test
	void raCategoryAndProfileAreCreatedListedUpdatedAndDeleted() throws Exception {
		// the profile access screen makes the category the operator may use
		ASC_ManageProfileAccessAction obj_category = action(new ASC_ManageProfileAccessAction(), null);
		ASC_ManageProfileAccessForm obj_categoryForm = obj_category.getModel();
		// The category id is fixed so that the RA profile below can name it.
		obj_categoryForm.setCategoryId("test-screen-category");
		obj_categoryForm.setCategoryName("test-screen-category");
		obj_categoryForm.setStatus("ACTIVE");
		// admin is the logged-in operator, so the category is among the operator's categories the
		// device page offers later.
		obj_categoryForm.setSelectedOperators(new String[] { "admin" });
		assertEquals("moveToList", obj_category.insert());
		assertEquals("list", action(new ASC_ManageProfileAccessAction(), null).list());
		// The rows of the category list are forms, compared by getCategoryId.
		assertTrue(sessionList("raCategoriesList").stream().anyMatch(o -> "test-screen-category".equals(((ASC_ManageProfileAccessForm) o).getCategoryId())));

		// The RA profile is made after the category because it is filed under it.
		ASC_ManageRAProfileAction obj_insert = action(new ASC_ManageRAProfileAction(), null);
		raProfile(obj_insert.getModel(), "created");
		assertEquals("moveToList", obj_insert.insert());
		assertEquals("list", action(new ASC_ManageRAProfileAction(), null).list());
		// The rows of the RA list are forms, compared by getRaProfileID.
		assertTrue(sessionList("raProfilesList").stream().anyMatch(o -> "test-screen-ra".equals(((ASC_ManageRAProfileForm) o).getRaProfileID())));

		// the edit page reads the service's certificate-expiry setting (a shipped row)
		ASC_ManageRAProfileAction obj_load = action(new ASC_ManageRAProfileAction(), null);
		// Load finds the profile by the hidden id.
		obj_load.getModel().setRaProfileIDHidden("test-screen-ra");
		obj_load.getModel().setHmac("EMPTY");
		assertEquals("update", obj_load.load());
		ASC_ManageRAProfileAction obj_save = action(new ASC_ManageRAProfileAction(), null);
		// The helper also sets the fixed id, so the save needs no separate id.
		raProfile(obj_save.getModel(), "edited");
		obj_save.getModel().setHmac("EMPTY");
		// The before-state of the load action goes to the save action.
		obj_save.setStrBeforeStateXML(obj_load.getStrBeforeStateXML());
		assertEquals("moveToList", obj_save.update());
		assertEquals("edited", ASC_ConsoleTestSupport.sql("SELECT Description FROM RaProfiles WHERE Id = 'test-screen-ra'"));

		// the device page offers the operator's categories and their profiles as choices
		action(new ASC_ManageDeviceCertificatesAction(), null).initInsert();
		// Both maps are keyed by id.
		assertTrue(((Map<?, ?>) m_objRequest.getSession(false).getAttribute("list_raCategories")).containsKey("test-screen-category"));
		assertTrue(((Map<?, ?>) m_objRequest.getSession(false).getAttribute("list_raProfiles")).containsKey("test-screen-ra"));

		// a device of the profile's category on the device certificates screen
		ASC_ManageDeviceCertificatesAction obj_device = action(new ASC_ManageDeviceCertificatesAction(), null);
		// The device id is set by hand here instead of the proposed number.
		obj_device.getModel().setDeviceId("test-screen-device");
		obj_device.getModel().setDeviceName("test-screen-device");
		obj_device.getModel().setStatus("ACTIVE");
		// The device belongs to the test RA profile.
		obj_device.getModel().setProfileId("test-screen-ra");
		obj_device.getModel().setEncryptionAlgorithm("AES256_CBC");
		assertEquals("moveToList", obj_device.insert());
		assertEquals("list", action(new ASC_ManageDeviceCertificatesAction(), null).list());
		// The list key comes from the form's constant. Its rows are RaDevice objects, compared by
		// name.
		assertTrue(sessionList(ASC_ManageDeviceCertificatesForm.RA_DEVICES_LIST).stream().anyMatch(o -> "test-screen-device".equals(((RaDevice) o).getName())));
		ASC_ManageDeviceCertificatesAction obj_deviceDelete = action(new ASC_ManageDeviceCertificatesAction(), null);
		// Delete names the device through the hidden id field, and the check afterwards goes by
		// name.
		obj_deviceDelete.getModel().setIdHidden("test-screen-device");
		assertEquals("moveToList", obj_deviceDelete.delete());
		assertNull(ASC_ConsoleTestSupport.sql("SELECT Id FROM RaDevices WHERE Name = 'test-screen-device'"));

		// The device was removed before its profile; the profile is deleted last.
		ASC_ManageRAProfileAction obj_delete = action(new ASC_ManageRAProfileAction(), null);
		obj_delete.getModel().setRaProfileID("test-screen-ra");
		obj_delete.getModel().setHmac("EMPTY");
		assertEquals("moveToList", obj_delete.delete());
		assertNull(ASC_ConsoleTestSupport.sql("SELECT Id FROM RaProfiles WHERE Id = 'test-screen-ra'"));
	}

	/** The fields the OCSP monitor test case pages post. */
	private static void testCase(ASC_ManageTestCasesForm a_objForm, String a_strDescription) {
		// The fixed name lets the tests read the id back and the teardown delete by it.
		a_objForm.setTestCaseName("test-screen-testcase");
		a_objForm.setStatus("ACTIVE");
		a_objForm.setDescription(a_strDescription);
		// The test case expects a good status.
		a_objForm.setExpectedResult("GOOD");
		a_objForm.setHashAlgo("2.16.840.1.101.3.4.2.1");
		a_objForm.setCertificateType("INDIVIDUAL");
	}

	@Test
	void ocspMonitorTestCaseIsCreatedListedUpdatedAndDeleted() throws Exception {
		// the upload step leaves the target and issuer certificates in the session
		byte[] byte_certificate = ASC_ConsoleTestSupport.certificate("CN=test-screen-testcase").getEncoded();
		// Both attributes are in place before insert runs. One certificate serves as both target
		// and issuer.
		m_objRequest.getSession(false).setAttribute("targetCertFile", byte_certificate);
		m_objRequest.getSession(false).setAttribute("issuerCertFile", byte_certificate);
		ASC_ManageTestCasesAction obj_insert = action(new ASC_ManageTestCasesAction(), null);
		testCase(obj_insert.getModel(), "created");
		assertEquals("moveToList", obj_insert.insert());
		// The test case id is generated; it is read back by name.
		String str_id = (String) ASC_ConsoleTestSupport.sql("SELECT Id FROM OcspMonitorTestCases WHERE Name = 'test-screen-testcase'");

		ASC_ManageTestCasesAction obj_list = action(new ASC_ManageTestCasesAction(), null);
		assertEquals("list", obj_list.list());
		// this list page reads the rows from the form
		assertTrue(((List<?>) obj_list.getModel().getListTestCaseData()).stream().anyMatch(o -> str_id.equals(((ASC_ManageTestCasesForm) o).getTestCaseId())));

		// Load takes the id from the selectedProfileId parameter.
		ASC_ManageTestCasesAction obj_load = action(new ASC_ManageTestCasesAction(), null, "selectedProfileId", str_id);
		obj_load.getModel().setHmac("EMPTY");
		assertEquals("update", obj_load.load());
		ASC_ManageTestCasesAction obj_save = action(new ASC_ManageTestCasesAction(), null);
		testCase(obj_save.getModel(), "edited");
		// The id is set after the helper, which leaves it out.
		obj_save.getModel().setTestCaseId(str_id);
		// The before-state of the load action goes to the save action.
		obj_save.setStrBeforeStateXML(obj_load.getStrBeforeStateXML());
		assertEquals("moveToList", obj_save.update());
		assertEquals("edited", ASC_ConsoleTestSupport.sql("SELECT Description FROM OcspMonitorTestCases WHERE Id = ?", str_id));

		ASC_ManageTestCasesAction obj_delete = action(new ASC_ManageTestCasesAction(), null);
		// Delete needs only the test case id in the model.
		obj_delete.getModel().setTestCaseId(str_id);
		assertEquals("moveToList", obj_delete.delete());
		assertNull(ASC_ConsoleTestSupport.sql("SELECT Id FROM OcspMonitorTestCases WHERE Id = ?", str_id));
	}

	/** A test case uploaded after the thousandth test certificate is stored with its own, new certificate. */
	@Test
	void ocspMonitorTestCaseIsCreatedAfterAThousandTestCertificates() throws Exception {
		// Two existing certificate rows numbered 999 and 1000, with serials test-999 and
		// test-1000, unlike the uploaded certificate's serial.
		ASC_ConsoleTestSupport.sql("INSERT INTO TestCaseCertificates (Id, SubjectName, SerialNo) VALUES ('trustmonitor:ocsp:testcertificate:999', 'CN=test-screen-testcase', 'test-999'),"
				+ " ('trustmonitor:ocsp:testcertificate:1000', 'CN=test-screen-testcase', 'test-1000')");
		java.security.cert.X509Certificate obj_certificate = ASC_ConsoleTestSupport.certificate("CN=test-screen-testcase");
		// The same certificate goes in as target and issuer, as in the test above.
		m_objRequest.getSession(false).setAttribute("targetCertFile", obj_certificate.getEncoded());
		m_objRequest.getSession(false).setAttribute("issuerCertFile", obj_certificate.getEncoded());
		ASC_ManageTestCasesAction obj_insert = action(new ASC_ManageTestCasesAction(), null);
		testCase(obj_insert.getModel(), "created");
		assertEquals("moveToList", obj_insert.insert());
		// The join follows the test case to its certificate row. Getting the uploaded serial back,
		// in decimal as BigInteger.toString gives it, shows a row of its own was linked rather
		// than either pre-inserted row.
		assertEquals(obj_certificate.getSerialNumber().toString(), ASC_ConsoleTestSupport.sql("SELECT c.SerialNo FROM OcspMonitorTestCases t JOIN TestCaseCertificates c ON c.Id = t.TestCaseCertificateId WHERE t.Name = 'test-screen-testcase'"));
	}

	/** An OCSP test thread made from the proxy settings alone, with no responder to test, reports the test failed (code 13). */
	@Test
	void ocspTestThreadOfProxySettingsReportsItsFailure() throws Exception {
		// run is called directly, not start, so the work finishes on the test thread and its
		// progress code is in the session before the assertion. Only the proxy host and port are
		// given; the four nulls leave out the rest.
		new com.dalvovia.adss.console.ocspmonitor.ts.ASC_OcspTestURLThread("127.0.0.1", "8080", null, null, null, null, m_objRequest.getSession(false)).run();
		// assertEquals compares the int, boxed as an Integer, with the stored attribute, so the
		// attribute must be an Integer for the check to pass.
		assertEquals(13, m_objRequest.getSession(false).getAttribute("ProgressCode"));
	}

	/** The fields the SPOC profile pages post. */
	private static void spocProfile(ASC_ManageSpocProfilesForm a_objForm, String a_strDescription) {
		// The fixed name lets the tests read the id back and the teardown delete by it.
		a_objForm.setSpocProfileName("test-screen-spoc");
		a_objForm.setStatus("ACTIVE");
		a_objForm.setDescription(a_strDescription);
		// A single automatic target request type.
		a_objForm.setTargetRequestAuto(new String[] { "CV_CERTIFICATE" });
		a_objForm.setExternalCAAlias("NONE");
	}

	@Test
	void spocProfileIsCreatedListedUpdatedAndDeleted() throws Exception {
		ASC_ManageSpocProfilesAction obj_insert = action(new ASC_ManageSpocProfilesAction(), null);
		spocProfile((ASC_ManageSpocProfilesForm) obj_insert.getModel(), "created");
		// The results on this screen name the step that ran: insert, initUpdate, update and
		// delete.
		assertEquals("insert", obj_insert.insert());
		String str_id = (String) ASC_ConsoleTestSupport.sql("SELECT Id FROM SpocProfiles WHERE Name = 'test-screen-spoc'");

		assertEquals("list", action(new ASC_ManageSpocProfilesAction(), null).list());
		assertTrue(sessionList("spocProfilesList").stream().anyMatch(o -> str_id.equals(((SpocProfile) o).getId())));

		// initUpdate finds the profile through the requestId parameter.
		ASC_ManageSpocProfilesAction obj_load = action(new ASC_ManageSpocProfilesAction(), null, "requestId", str_id);
		obj_load.getModel().setHmac("EMPTY");
		assertEquals("initUpdate", obj_load.initUpdate());
		ASC_ManageSpocProfilesAction obj_save = action(new ASC_ManageSpocProfilesAction(), null);
		// The helper reposts every field with the new description; the id is set after it.
		spocProfile((ASC_ManageSpocProfilesForm) obj_save.getModel(), "edited");
		((ASC_ManageSpocProfilesForm) obj_save.getModel()).setSpocProfileID(str_id);
		obj_save.getModel().setHmac("EMPTY");
		obj_save.setStrBeforeStateXML(obj_load.getStrBeforeStateXML());
		assertEquals("update", obj_save.update());
		assertEquals("edited", ASC_ConsoleTestSupport.sql("SELECT Description FROM SpocProfiles WHERE Id = ?", str_id));

		ASC_ManageSpocProfilesAction obj_delete = action(new ASC_ManageSpocProfilesAction(), null);
		((ASC_ManageSpocProfilesForm) obj_delete.getModel()).setSpocProfileID(str_id);
		// Delete needs only the id in the model.
		assertEquals("delete", obj_delete.delete());
		assertNull(ASC_ConsoleTestSupport.sql("SELECT Id FROM SpocProfiles WHERE Id = ?", str_id));
	}

	/** The ICAO PKD download page's fields with the given directory addresses. */
	private ASC_ManagePKDAction pkdDownload(String... a_strArrAddresses) throws Exception {
		// The download page's settings are filled on the action's own model.
		ASC_ManagePKDAction obj_save = action(new ASC_ManagePKDAction(), null);
		ASC_ManagePKDForm obj_form = obj_save.getModel();
		obj_form.setDownloadPkdServerAddresses(a_strArrAddresses);
		// Port, interval and retry are the same on every save; only the addresses differ between
		// saves.
		obj_form.setDownloadPkdServerPort("389");
		obj_form.setDownloadPkdInterval("1440");
		obj_form.setDownloadPkdRetry("5");
		return obj_save;
	}

	@Test
	void npkdDownloadSourcesAreStoredShownAndRemoved() throws Exception {
		ASC_ManagePKDAction obj_read = action(new ASC_ManagePKDAction(), null);
		// Reading the page first gives the before-state for the first save.
		assertEquals("download_pkd", obj_read.download());
		// a first save creates the sources, a second replaces them, dropping the one left out
		ASC_ManagePKDAction obj_save = pkdDownload("ldap://127.0.0.1:1389", "ldap://127.0.0.1:2389");
		// The before-state read above goes with the first save.
		obj_save.setStrBeforeStateXML(obj_read.getStrBeforeStateXML());
		assertEquals("download", obj_save.updateDPKD());
		ASC_ManagePKDAction obj_shown = action(new ASC_ManagePKDAction(), null);
		assertEquals("download_pkd", obj_shown.download());
		// The addresses come back in the order they were saved. List.of on the returned array
		// throws NullPointerException if the array is null or holds a null.
		assertEquals(List.of("ldap://127.0.0.1:1389", "ldap://127.0.0.1:2389"), List.of(obj_shown.getModel().getDownloadPkdServerAddresses()));

		// The second save carries the before-state shown after the first save.
		ASC_ManagePKDAction obj_update = pkdDownload("ldap://127.0.0.1:3389");
		obj_update.setStrBeforeStateXML(obj_shown.getStrBeforeStateXML());
		assertEquals("download", obj_update.updateDPKD());
		// Traced: two addresses saved, then one, leaves that one under
		// DOWNLOAD_PKD_SERVER_ADDRESS.
		assertEquals("ldap://127.0.0.1:3389", ASC_ConsoleTestSupport.sql("SELECT ParameterValue FROM IcaoPkdSettings WHERE ParameterId = 'DOWNLOAD_PKD_SERVER_ADDRESS'"));
		// No DOWNLOAD_PKD_SERVER_ADDRESS_1 row is left from the first save's second address.
		assertNull(ASC_ConsoleTestSupport.sql("SELECT ParameterValue FROM IcaoPkdSettings WHERE ParameterId = 'DOWNLOAD_PKD_SERVER_ADDRESS_1'"));
	}

	@Test
	void renamedMasterListKeepsNoCertificatesUnderItsOldId() throws Exception {
		// An old list with one certificate row under its id.
		ASC_ConsoleTestSupport.sql("INSERT INTO MasterLists (Id, Status, CscaCertificates, IsDefault) VALUES ('test-screen-ml-old', 'VALID', 1, false)");
		ASC_ConsoleTestSupport.sql("INSERT INTO MasterListCertificates (MasterListId, CertHash, Certificate) VALUES ('test-screen-ml-old', 'test-screen-hash', 'test-screen-cert')");
		ASC_ManageMasterListForm obj_form = new ASC_ManageMasterListForm();
		obj_form.setOldId("test-screen-ml-old");
		obj_form.setId("test-screen-ml-new");
		// No CSCA certificate is selected for the renamed list.
		obj_form.setSelectedCscaCerts(new String[0]);
		// The DAO is called directly, outside any action, and closed by try-with-resources.
		try (com.dalvovia.adss.console.npkd.dao.ASC_ConsoleDAO obj_dao = new com.dalvovia.adss.console.npkd.dao.ASC_ConsoleDAO()) {
			obj_dao.updateMasterList(obj_form, m_objRequest, "admin", new Date());
		}
		// Only the new id is left among the test lists.
		assertEquals("test-screen-ml-new", ASC_ConsoleTestSupport.sql("SELECT Id FROM MasterLists WHERE Id LIKE 'test-screen-ml%'"));
		// count(*) comes back as a Long, so the expected value is 0L; a plain 0 would box to an
		// Integer and not equal it.
		assertEquals(0L, ASC_ConsoleTestSupport.sql("SELECT count(*) FROM MasterListCertificates WHERE MasterListId LIKE 'test-screen-ml%'"));
	}

	/** The fields the OCSP responder CA pages post. */
	private static void responderCa(ASC_ManageOCSPRCAForm a_objForm, String a_strTimeOut) {
		// The friendly name is the trusted authority's id that the test inserts.
		a_objForm.setCaFriendlyName("test-screen-rca");
		// Names the responder's service certificate that the test inserts.
		a_objForm.setClientCommunicationCert("test-screen-responder");
		a_objForm.setSslEnableClientAuth("false");
		a_objForm.setOcspSigningRespHashAlgorithem("SHA256");
		a_objForm.setOcspSigningReqHashAlgorithem("SHA256");
		a_objForm.setIdentifyResponderBy("NAME");
		a_objForm.setResponderChainOrTargetCert("TARGET");
		// The timeout is passed in, so insert and update can store different values.
		a_objForm.setTimeOut(a_strTimeOut);
	}

	@Test
	void ocspResponderCaIsCreatedListedUpdatedAndDeleted() throws Exception {
		// a CA of the trust manager that the OCSP service may answer for
		ASC_ConsoleTestSupport.sql("INSERT INTO TrustedAuthorities (Id, Certificate, SubjectName, TrustType, EnableOcsp, Status) VALUES ('test-screen-rca', ?, 'CN=test-screen-rca', 'CI', 'FALSE', 'ACTIVE')",
				java.util.Base64.getEncoder().encodeToString(ASC_ConsoleTestSupport.certificate("CN=test-screen-rca").getEncoded()));
		// The CA's validation policy row, with real-time revocation off.
		ASC_ConsoleTestSupport.sql("INSERT INTO ValidationPolicies (CertificationAuthorityId, UseRealTimeRevocation, Status) VALUES ('test-screen-rca', 'FALSE', 'ACTIVE')");
		// the key manager's response signing certificate, issued by that CA
		KeyPair obj_caKeys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		// 86400000 ms is one day, so the responder certificate is valid from a day ago to a day
		// from now.
		long l_now = System.currentTimeMillis();
		// The issuer name matches the trusted authority's subject. The certificate has serial 1
		// and a fresh RSA key for the responder, and is signed with SHA256withRSA by the generated
		// CA key.
		byte[] byte_responder = new JcaX509v3CertificateBuilder(new X500Name("CN=test-screen-rca"), BigInteger.ONE, new Date(l_now - 86400000L), new Date(l_now + 86400000L),
				new X500Name("CN=test-screen-responder"), KeyPairGenerator.getInstance("RSA").generateKeyPair().getPublic()).build(new JcaContentSignerBuilder("SHA256withRSA").build(obj_caKeys.getPrivate())).getEncoded();
		// The service key is marked for OCSP response signing, and the certificate row points at
		// it through ServiceKeyId.
		ASC_ConsoleTestSupport.sql("INSERT INTO ServiceKeys (Id, CertificatePurpose, Status) VALUES ('test-screen-responder', 'OCSP_RESPONSE_SIGNING', 'ACTIVE')");
		ASC_ConsoleTestSupport.sql("INSERT INTO ServiceCertificates (Id, Certificate, ServiceKeyId, Status, SubjectName) VALUES ('test-screen-responder', ?, 'test-screen-responder', 'ACTIVE', 'CN=test-screen-responder')", java.util.Base64.getEncoder().encodeToString(byte_responder));

		ASC_ManageOCSPRCAAction obj_insert = action(new ASC_ManageOCSPRCAAction(), null);
		// Inserted with a timeout of 30.
		responderCa(obj_insert.getModel(), "30");
		obj_insert.getModel().setHmac("EMPTY");
		// Insert stores the timeout as the TIME_OUT parameter among the CA's policy rows, which
		// the next line reads.
		assertEquals("insert", obj_insert.insert());
		assertEquals("30", ASC_ConsoleTestSupport.sql("SELECT ParameterValue FROM OcspCaPolicies WHERE CertificationAuthorityId = 'test-screen-rca' AND ParameterId = 'TIME_OUT'"));

		assertEquals("list", action(new ASC_ManageOCSPRCAAction(), null).list());
		// The responder CA list holds TrustedAuthority objects, compared by id.
		assertTrue(sessionList("lst_rca").stream().anyMatch(o -> "test-screen-rca".equals(((TrustedAuthority) o).getId())));

		// Load and delete find the CA through the rdRequestId parameter.
		ASC_ManageOCSPRCAAction obj_load = action(new ASC_ManageOCSPRCAAction(), null, "rdRequestId", "test-screen-rca");
		obj_load.getModel().setHmac("EMPTY");
		assertEquals("load", obj_load.load());
		ASC_ManageOCSPRCAAction obj_save = action(new ASC_ManageOCSPRCAAction(), null);
		// The save posts the same fields with a timeout of 60.
		responderCa(obj_save.getModel(), "60");
		obj_save.getModel().setHmac("EMPTY");
		// The before-state of the load action goes to the save action.
		obj_save.setStrBeforeStateXML(obj_load.getStrBeforeStateXML());
		assertEquals("update", obj_save.update());
		assertEquals("60", ASC_ConsoleTestSupport.sql("SELECT ParameterValue FROM OcspCaPolicies WHERE CertificationAuthorityId = 'test-screen-rca' AND ParameterId = 'TIME_OUT'"));

		ASC_ManageOCSPRCAAction obj_delete = action(new ASC_ManageOCSPRCAAction(), null, "rdRequestId", "test-screen-rca");
		obj_delete.getModel().setHmac("EMPTY");
		assertEquals("delete", obj_delete.delete());
		// No policy row of any parameter is left for the CA.
		assertNull(ASC_ConsoleTestSupport.sql("SELECT ParameterValue FROM OcspCaPolicies WHERE CertificationAuthorityId = 'test-screen-rca'"));
	}

	@Test
	void ocspManualRouteIsAddedListedAndRemoved(@TempDir File a_objFolder) throws Exception {
		ASC_ManageOCSPMRAction obj_preload = action(new ASC_ManageOCSPMRAction(), null);
		// Preload's before-state is the one the first save carries.
		assertEquals("preload", obj_preload.preload());
		// the page uploads a CA certificate with the responder address it routes to, then saves the list
		File obj_certificate = new File(a_objFolder, "ca.cer");
		// The certificate is written in the DER form that getEncoded gives.
		java.nio.file.Files.write(obj_certificate.toPath(), ASC_ConsoleTestSupport.certificate("CN=test-screen-route").getEncoded());
		ASC_ManageOCSPMRAction obj_add = action(new ASC_ManageOCSPMRAction(), null);
		// Adding takes the uploaded file and the responder URL; the table is checked only after
		// the save below.
		obj_add.getModel().setCaCertificate(List.of(obj_certificate));
		obj_add.getModel().setResponderUrl("http://127.0.0.1:8777/adss/ocsp");
		assertEquals("addCertificateAndAddress", obj_add.addCertificateAndAddress());
		ASC_ManageOCSPMRAction obj_save = action(new ASC_ManageOCSPMRAction(), null);
		// The save posts manual routing as on, with the module and mode fields the page sends.
		obj_save.getModel().setManualRouting("true");
		obj_save.getModel().setModuleId("proxyUrl");
		obj_save.getModel().setManualRoutingMode("SERVICE_LOCATOR");
		// The before-state of the preload goes to the first save.
		obj_save.setStrBeforeStateXML(obj_preload.getStrBeforeStateXML());
		assertEquals("update", obj_save.update());
		assertEquals("http://127.0.0.1:8777/adss/ocsp", ASC_ConsoleTestSupport.sql("SELECT ResponderUrl FROM OcspManualRoutings WHERE SubjectName LIKE '%test-screen-route%'"));

		ASC_ManageOCSPMRAction obj_shown = action(new ASC_ManageOCSPMRAction(), null);
		assertEquals("preload", obj_shown.preload());
		List<?> list_routes = sessionList("mr_certs");
		// The new route is expected last in the shown list.
		assertEquals("http://127.0.0.1:8777/adss/ocsp", ((ASC_ManageOCSPMRForm) list_routes.get(list_routes.size() - 1)).getResponderUrl());

		ASC_ManageOCSPMRAction obj_remove = action(new ASC_ManageOCSPMRAction(), null);
		// rdID is that last route's index in the list, given as text.
		obj_remove.getModel().setRdID(String.valueOf(list_routes.size() - 1));
		obj_remove.getModel().setHmac("EMPTY");
		assertEquals("removeCertificateAndAddress", obj_remove.removeCertificateAndAddress());
		ASC_ManageOCSPMRAction obj_removeSave = action(new ASC_ManageOCSPMRAction(), null);
		obj_removeSave.getModel().setManualRouting("false");
		obj_removeSave.getModel().setModuleId("proxyUrl");
		obj_removeSave.getModel().setManualRoutingMode("SERVICE_LOCATOR");
		// The removal save turns manual routing off and carries the before-state of the second
		// preload.
		obj_removeSave.setStrBeforeStateXML(obj_shown.getStrBeforeStateXML());
		assertEquals("update", obj_removeSave.update());
		// After the removal save, no route with the test subject is left in the table.
		assertNull(ASC_ConsoleTestSupport.sql("SELECT ResponderUrl FROM OcspManualRoutings WHERE SubjectName LIKE '%test-screen-route%'"));
	}

	@Test
	void xkmsProfileStoresNoPeerSigningCertificateWhileSigningIsOff() throws Exception {
		ASC_ManageXkmsProfilesForm obj_form = new ASC_ManageXkmsProfilesForm();
		obj_form.setXkmsConfigurationID("1");
		obj_form.setXkmsProfileName("test-screen-xkms");
		obj_form.setStatus("ACTIVE");
		obj_form.setPathDiscovery("BASIC");
		// PEER_SERVER is the only target. Signing of its requests is off, but a signing
		// certificate is still posted.
		obj_form.setTargetOcspAddress(new String[] { "PEER_SERVER" });
		obj_form.setSignReq4PeerServer(false);
		obj_form.setRequestSigningCert4Peer("test-screen-peer-signer");
		assertEquals("moveToList", action(new ASC_ManageXkmsProfilesAction(), obj_form).insert());
		// The join needs the attribute row to exist, and coalesce maps a null value to none. The
		// check therefore passes when the row holds no value, and fails if the posted signer was
		// stored.
		assertEquals("none", ASC_ConsoleTestSupport.sql("SELECT coalesce(a.AttributeValue, 'none') FROM XkmsProfileAttributes a JOIN XkmsProfiles p ON p.Id = a.ProfileId "
				+ "WHERE p.Name = 'test-screen-xkms' AND a.AttributeId = 'NON_LOCAL_CA_PEER_SIGN_XKMS_CERTIFICATE'"));
	}
}

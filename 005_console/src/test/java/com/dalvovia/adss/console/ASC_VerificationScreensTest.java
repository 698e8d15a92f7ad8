/*
 * Tests the verification-profile screen action against the test database, using a logged-in
 * request from ASC_SharedScreensTest. Every step builds a fresh action through action(), and all
 * of them share one request, so session attributes set by one step are visible to the next. One
 * test walks a profile through insert, list, load plus update, and delete. The other checks that
 * an XKMS signing choice stores its alias as a profile attribute. Cleanup removes profile
 * attributes before their profile, then the operational log rows naming either test's profile.
 */
package com.dalvovia.adss.console;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvovia.adss.console.verification.vp.ASC_ManageVerificationProfilesAction;
import com.dalvovia.adss.console.verification.vp.ASC_ManageVerificationProfilesForm;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The verification profile screens through ASC_ManageVerificationProfilesAction: a profile is
 * created, listed, edited with the before-state its edit page carries back, and deleted.
 */
class ASC_VerificationScreensTest {

	/**
	 * Shared by every action in a test; the list step's session attribute is read back through it.
	 */
	private HttpServletRequest m_objRequest;

	@BeforeEach
	void logIn() throws Exception {
		ASC_ConsoleTestSupport.database().close();
		m_objRequest = ASC_SharedScreensTest.loggedInRequest();
	}

	@AfterEach
	void removeRows() throws Exception {
		// The name prefix covers both tests' profiles. If no profile matches, only the log rows
		// are deleted.
		Object obj_id = ASC_ConsoleTestSupport.sql("SELECT Id FROM VerificationProfiles WHERE Name LIKE 'Screen verification%'");
		if (obj_id != null) {
			// Attributes refer to the profile by ProfileId and are deleted before it.
			ASC_ConsoleTestSupport.sql("DELETE FROM VerificationProfileAttributes WHERE ProfileId = ?", obj_id);
			ASC_ConsoleTestSupport.sql("DELETE FROM VerificationProfiles WHERE Id = ?", obj_id);
		}
		ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE SubModuleId = 'ADSS.SubModule.VERIFICATION_SERVICE.PROFILES' AND (AfterState LIKE '%Screen verification%' OR BeforeState LIKE '%Screen verification%')");
	}

	/**
	 * Each action gets the shared request, a fixed ascInfo value and the given form as its model.
	 */
	private ASC_ManageVerificationProfilesAction action(ASC_ManageVerificationProfilesForm a_objForm) {
		ASC_ManageVerificationProfilesAction obj_action = new ASC_ManageVerificationProfilesAction();
		obj_action.setServletRequest(m_objRequest);
		obj_action.setAscInfo("token");
		obj_action.setModel(a_objForm);
		return obj_action;
	}

	@Test
	void verificationProfileIsCreatedListedUpdatedAndDeleted() throws Exception {
		ASC_ManageVerificationProfilesForm obj_form = new ASC_ManageVerificationProfilesForm();
		obj_form.setVerificationProfileName("Screen verification");
		obj_form.setConfigurationId("90001");
		obj_form.setStatus("ACTIVE");
		action(obj_form).insert();
		// Insert does not hand back the new Id, so it is read back by name.
		String str_id = (String) ASC_ConsoleTestSupport.sql("SELECT Id FROM VerificationProfiles WHERE Name = 'Screen verification'");
		assertEquals("90001 ACTIVE", ASC_ConsoleTestSupport.sql("SELECT ConfigurationId || ' ' || Status FROM VerificationProfiles WHERE Id = ?", str_id));

		assertEquals("list", action(new ASC_ManageVerificationProfilesForm()).list());
		// After list returns "list", the profiles are found in the session under
		// listVerificationProfileData.
		List<ASC_ManageVerificationProfilesForm> list_profiles = (List<ASC_ManageVerificationProfilesForm>) m_objRequest.getSession(false).getAttribute("listVerificationProfileData");
		assertTrue(list_profiles.stream().anyMatch(obj_profile -> str_id.equals(obj_profile.getVerificationProfileID())));

		// the edit page is loaded by one request; the save is another, carrying the before-state back
		ASC_ManageVerificationProfilesForm obj_editForm = new ASC_ManageVerificationProfilesForm();
		obj_editForm.setSelectedProfileId(str_id);
		obj_editForm.setHmac("EMPTY");
		ASC_ManageVerificationProfilesAction obj_load = action(obj_editForm);
		// Loading returns "update" and fills the before-state XML that the save step copies in
		// below.
		assertEquals("update", obj_load.load());
		obj_editForm.setVerificationProfileName("Screen verification 2");
		ASC_ManageVerificationProfilesAction obj_save = action(obj_editForm);
		obj_save.setStrBeforeStateXML(obj_load.getStrBeforeStateXML());
		obj_save.update();
		assertEquals("Screen verification 2", ASC_ConsoleTestSupport.sql("SELECT Name FROM VerificationProfiles WHERE Id = ?", str_id));

		ASC_ManageVerificationProfilesForm obj_deleteForm = new ASC_ManageVerificationProfilesForm();
		// The delete form carries the id in both the profile-id and selected-id fields.
		obj_deleteForm.setVerificationProfileID(str_id);
		obj_deleteForm.setSelectedProfileId(str_id);
		obj_deleteForm.setHmac("EMPTY");
		action(obj_deleteForm).delete();
		// The support query returns null when no row matches, so null means the profile is gone.
		assertNull(ASC_ConsoleTestSupport.sql("SELECT Id FROM VerificationProfiles WHERE Id = ?", str_id));
	}

	@Test
	void verificationProfileInsertStoresTheXkmsSigningAliasOfTheXkmsChoice() throws Exception {
		ASC_ManageVerificationProfilesForm obj_form = new ASC_ManageVerificationProfilesForm();
		obj_form.setVerificationProfileName("Screen verification peer");
		obj_form.setConfigurationId("90001");
		obj_form.setStatus("ACTIVE");
		// A PEER_SERVER target together with signXKMSRequest true is the case in which the alias
		// is stored as NON_LOCAL_CA_PEER_SIGN_XKMS_REQUEST.
		obj_form.setTargetOcspAddress(new String[] { "PEER_SERVER" });
		obj_form.setNonRegisteredCaHashAlgo("SHA256");
		obj_form.setSignXKMSRequest(true);
		obj_form.setXkmsSigningCertAlias("screen-xkms-signer");
		action(obj_form).insert();
		assertEquals("screen-xkms-signer", ASC_ConsoleTestSupport.sql("SELECT a.AttributeValue FROM VerificationProfileAttributes a JOIN VerificationProfiles p ON p.Id = a.ProfileId "
				+ "WHERE p.Name = 'Screen verification peer' AND a.AttributeId = 'NON_LOCAL_CA_PEER_SIGN_XKMS_REQUEST'"));
	}
}

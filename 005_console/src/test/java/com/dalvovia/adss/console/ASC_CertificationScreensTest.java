package com.dalvovia.adss.console;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvovia.adss.console.certification.cp.ASC_ManageCertificationProfilesAction;
import com.dalvovia.adss.console.certification.cp.ASC_ManageCertificationProfilesActionForm;
import com.dalvovia.adss.database.CertificateProfile;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The certification profile screens through ASC_ManageCertificationProfilesAction: a profile is
 * created, listed, edited with the before-state its edit page carries back, and deleted.
 */
class ASC_CertificationScreensTest {

	private HttpServletRequest m_objRequest;

	@BeforeEach
	void logIn() throws Exception {
		ASC_ConsoleTestSupport.database().close();
		m_objRequest = ASC_SharedScreensTest.loggedInRequest();
		// a profile is edited only where a CA is configured
		ASC_ConsoleTestSupport.sql("INSERT INTO ExternalAuthorityAddress (Id, Address, Type) VALUES ('test-screen-ca', 'http://127.0.0.1:1/ca', 'ADSS')");
	}

	@AfterEach
	void removeRows() throws Exception {
		ASC_ConsoleTestSupport.sql("DELETE FROM ExternalAuthorityAddress WHERE Id = 'test-screen-ca'");
		Object obj_id = ASC_ConsoleTestSupport.sql("SELECT Id FROM CertificateProfiles WHERE Name LIKE 'Screen certification%'");
		if (obj_id != null) {
			ASC_ConsoleTestSupport.sql("DELETE FROM CertificateProfileAttributes WHERE ProfileId = ?", obj_id);
			ASC_ConsoleTestSupport.sql("DELETE FROM CertificateProfiles WHERE Id = ?", obj_id);
		}
		ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE SubModuleId = 'ADSS.SubModule.CERTIFICATION_SERVICE.CERTIFICATION_PROFILES' AND (AfterState LIKE '%Screen certification%' OR BeforeState LIKE '%Screen certification%')");
	}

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
		obj_form.setCaAlias("test-screen-ca,ADSS");
		obj_form.setEnableSynchMode(true);
		obj_form.setCryptoProfileID("SOFTWARE");
		action(obj_form).insert();
		String str_id = (String) ASC_ConsoleTestSupport.sql("SELECT Id FROM CertificateProfiles WHERE Name = 'Screen certification'");
		assertEquals("screen ACTIVE", ASC_ConsoleTestSupport.sql("SELECT Description || ' ' || Status FROM CertificateProfiles WHERE Id = ?", str_id));

		assertEquals("list", action(new ASC_ManageCertificationProfilesActionForm()).list());
		List<CertificateProfile> list_profiles = (List<CertificateProfile>) m_objRequest.getSession(false).getAttribute("certificationProfilesList");
		assertTrue(list_profiles.stream().anyMatch(obj_profile -> str_id.equals(obj_profile.getId())));

		// the edit page is loaded by one request; the save is another, carrying the before-state back
		m_objRequest.setAttribute("parameter.requestId", str_id);
		ASC_ManageCertificationProfilesActionForm obj_editForm = new ASC_ManageCertificationProfilesActionForm();
		obj_editForm.setHmac("EMPTY");
		ASC_ManageCertificationProfilesAction obj_load = action(obj_editForm);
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
		action(obj_deleteForm).delete();
		assertNull(ASC_ConsoleTestSupport.sql("SELECT Id FROM CertificateProfiles WHERE Id = ?", str_id));
	}
}

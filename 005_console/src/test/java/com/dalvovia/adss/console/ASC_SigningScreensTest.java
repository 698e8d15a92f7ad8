/*
 * Drives the signing profile and signature appearance actions as the console pages post to them,
 * then checks the stored rows with SQL against the test database. Every test shares one logged-in
 * request, and its session carries lists, messages and forms from one action call to the next. The
 * edit flows run in a fixed order. load fills the form and records the before-state XML on its own
 * action. validate and processPage may then walk the pages, and update runs on a later action that
 * is handed that before-state. removeRows deletes the fixed test ids and their operational log
 * entries after each test.
 */
package com.dalvovia.adss.console;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvovia.adss.common.ASC_AccessControl;
import com.dalvovia.adss.console.signing.pdfsigappearance.utils.ASC_XmlPdfAppearanceSettings;
import com.dalvovia.adss.console.signing.sa.ASC_PdfSignatureAppearanceAction;
import com.dalvovia.adss.console.signing.sp.ASC_ManageSigningProfilesAction;
import com.dalvovia.adss.console.signing.sp.ASC_ManageSigningProfilesForm;
import com.dalvovia.adss.console.signing.sp.pdfeditor.utils.ASC_XmlPreferences;
import com.dalvovia.adss.database.SigningProfile;
import com.dalvovia.common.api.pdf.vo.ASC_SignatureAppearanceSettingVO;
import com.dalvovia.common.api.util.ASC_MessageBean;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.util.ValueStackFactory;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts2.dispatcher.Dispatcher;
import org.apache.struts2.dispatcher.HttpParameters;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The signing profile screens through ASC_ManageSigningProfilesAction: a profile is created, shown
 * in the list, edited with the before-state the edit page carries back, and deleted.
 */
class ASC_SigningScreensTest {

	/**
	 * Request shared by every action a test builds; the actions read and write its session, where
	 * the tests then look for lists and messages.
	 */
	private HttpServletRequest m_objRequest;

	@BeforeEach
	void logIn() throws Exception {
		ASC_ConsoleTestSupport.database().close();
		// A fresh logged-in request is taken before each test, so attributes one test puts in the
		// session are not read by the next.
		m_objRequest = ASC_SharedScreensTest.loggedInRequest();
	}

	@AfterEach
	void removeRows() throws Exception {
		// Attribute rows are deleted before the profile row they belong to.
		ASC_ConsoleTestSupport.sql("DELETE FROM SigningProfileAttributes WHERE ProfileId = 'test-screen-sp'");
		ASC_ConsoleTestSupport.sql("DELETE FROM SigningProfiles WHERE Id = 'test-screen-sp'");
		ASC_ConsoleTestSupport.sql("DELETE FROM SignatureAppearanceSettings WHERE Id = 'test-screen-sa'");
		// Log entries are matched by the test id in either state column, which also catches
		// entries that carry only one of the two states.
		ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE SubModuleId = 'ADSS.SubModule.SIGNING_SERVICE.SIGNATURE_APPEARANCE' AND (AfterState LIKE '%test-screen-sa%' OR BeforeState LIKE '%test-screen-sa%')");
		ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE SubModuleId = 'ADSS.SubModule.SIGNING_SERVICE.SIGNING_PROFILES' AND (AfterState LIKE '%test-screen-sp%' OR BeforeState LIKE '%test-screen-sp%')");
	}

	/**
	 * Returns a new action on every call, as each page post is a separate request. Several actions
	 * may share one form object, so values one call puts on the form are seen by the next.
	 */
	private ASC_ManageSigningProfilesAction action(ASC_ManageSigningProfilesForm a_objForm) {
		ASC_ManageSigningProfilesAction obj_action = new ASC_ManageSigningProfilesAction();
		obj_action.setServletRequest(m_objRequest);
		obj_action.setAscInfo("token");
		obj_action.setModel(a_objForm);
		return obj_action;
	}

	/** The signing profile page's fields for a PDF profile "test-screen-sp". */
	private static ASC_ManageSigningProfilesForm profileForm() {
		ASC_ManageSigningProfilesForm obj_form = new ASC_ManageSigningProfilesForm();
		obj_form.setSigningProfileID("test-screen-sp");
		obj_form.setSigningProfileName("Screen profile");
		obj_form.setSigningProfileType("PDF_SIG");
		obj_form.setStatus("ACTIVE");
		obj_form.setHashAlgorithm("SHA256");
		return obj_form;
	}

	@Test
	void signingProfileIsCreatedListedUpdatedAndDeleted() throws Exception {
		ASC_ManageSigningProfilesForm obj_form = profileForm();
		// A successful insert returns "moveToList"; the row is then read back directly with SQL.
		assertEquals("moveToList", action(obj_form).insert());
		// no key usage check is stored as the signing engine reads it
		assertEquals("Screen profile ACTIVE NONE", ASC_ConsoleTestSupport.sql("SELECT Name || ' ' || Status || ' ' || SignerKuCheck FROM SigningProfiles WHERE Id = 'test-screen-sp'"));

		// list leaves its result in the session attribute "signingProfilesList". getSession(false)
		// finds the session the login created and does not make a new one.
		assertEquals("list", action(new ASC_ManageSigningProfilesForm()).list());
		List<SigningProfile> list_profiles = (List<SigningProfile>) m_objRequest.getSession(false).getAttribute("signingProfilesList");
		assertTrue(list_profiles.stream().anyMatch(obj_profile -> "test-screen-sp".equals(obj_profile.getId())));

		// the edit page is loaded by one request; the save is another, carrying the before-state back
		ASC_ManageSigningProfilesForm obj_editForm = new ASC_ManageSigningProfilesForm();
		// The hidden id names the profile that load reads.
		obj_editForm.setSigningProfileIDHidden("test-screen-sp");
		obj_editForm.setHmac("EMPTY");
		ASC_ManageSigningProfilesAction obj_load = action(obj_editForm);
		// load returns "update" and fills obj_editForm with the stored values. The before-state
		// XML stays on obj_load, not on the form.
		assertEquals("update", obj_load.load());
		obj_editForm.setSigningProfileName("Screen profile 2");
		// Ticking the key usage check with AND makes SignerKuCheck read "AND". The insert above,
		// with nothing ticked, stored "NONE".
		obj_editForm.setSignerKuCheck(true);
		obj_editForm.setDsAndOr("AND");
		ASC_ManageSigningProfilesAction obj_save = action(obj_editForm);
		// obj_save is a new action with no before-state of its own, so the one recorded by the
		// load is passed across.
		obj_save.setStrBeforeStateXML(obj_load.getStrBeforeStateXML());
		assertEquals("moveToList", obj_save.update());
		assertEquals("Screen profile 2 AND", ASC_ConsoleTestSupport.sql("SELECT Name || ' ' || SignerKuCheck FROM SigningProfiles WHERE Id = 'test-screen-sp'"));
		// The same form is loaded again to show that the stored "AND" reads back as a ticked
		// checkbox with AND chosen.
		obj_load = action(obj_editForm);
		assertEquals("update", obj_load.load());
		assertTrue(obj_editForm.getSignerKuCheck() && "AND".equals(obj_editForm.getDsAndOr()));

		ASC_ManageSigningProfilesForm obj_deleteForm = new ASC_ManageSigningProfilesForm();
		obj_deleteForm.setSigningProfileIDHidden("test-screen-sp");
		assertEquals("moveToList", action(obj_deleteForm).delete());
		// sql returns null when the query finds no row, which shows the delete removed the
		// profile.
		assertNull(ASC_ConsoleTestSupport.sql("SELECT Id FROM SigningProfiles WHERE Id = 'test-screen-sp'"));
	}

	/** A stored CAdES profile, opened from its list row and posted page by page as its pages show it, is saved unchanged. */
	@Test
	void storedSigningProfileIsSavedFromItsPagesAsShown() throws Exception {
		ASC_ManageSigningProfilesForm obj_form = profileForm();
		// A CAdES type with a DETACHED attribute gives the profile an attribute row, so the
		// comparison below also covers SigningProfileAttributes.
		obj_form.setSigningProfileType("FILE_SIG_CADES_T");
		obj_form.setSigningProfileAttribute("DETACHED");
		assertEquals("moveToList", action(obj_form).insert());
		// Builds one text value: the profile row as JSON without its last-updated and hmac
		// columns, followed by its attribute rows as a JSON array ordered by AttributeId without
		// hmac. Equal text before and after means the save changed no other stored value.
		String str_rows = "SELECT (to_jsonb(p) - 'lastupdatedat' - 'lastupdatedby' - 'hmac')::text || (SELECT jsonb_agg(to_jsonb(a) - 'hmac' ORDER BY AttributeId)::text"
				+ " FROM SigningProfileAttributes a WHERE ProfileId = p.Id) FROM SigningProfiles p WHERE Id = 'test-screen-sp'";
		// Snapshot taken straight after the insert, for comparison once the pages are saved.
		Object obj_stored = ASC_ConsoleTestSupport.sql(str_rows);

		ASC_ManageSigningProfilesForm obj_editForm = new ASC_ManageSigningProfilesForm();
		obj_editForm.setSigningProfileIDHidden("test-screen-sp");
		obj_editForm.setHmac("EMPTY");
		ASC_ManageSigningProfilesAction obj_load = action(obj_editForm);
		assertEquals("update", obj_load.load());
		// The long-term signature type on the form is derived from the stored type by load.
		assertEquals("CADES", obj_editForm.getLongTermSigType());
		ASC_ManageSigningProfilesAction obj_post = null;
		// Walks the edit pages in order. Page2 and Page3 are posted with PROCESS_PAGE, and the
		// final null step is the save post with UPDATE.
		for (String str_nextPage : new String[] { "Page2", "Page3", null }) {
			obj_post = action(obj_editForm);
			obj_editForm.setMethod(str_nextPage == null ? ASC_ManageSigningProfilesForm.UPDATE : ASC_ManageSigningProfilesForm.PROCESS_PAGE);
			obj_editForm.setNextPage(str_nextPage);
			// Runs the form's validation against this post's action and session, as it would run
			// before each post; any action error fails the test and shows its text.
			obj_editForm.validate(obj_post, m_objRequest.getSession(false));
			assertTrue(obj_post.getActionErrors().isEmpty(), obj_post.getActionErrors().toString());
			// On a page step processPage must return that page's name. On the save step
			// processPage is not called, so the check reduces to null equals null.
			assertEquals(str_nextPage, str_nextPage == null ? null : obj_post.processPage());
		}
		// obj_post is the action of the last loop step, the save post.
		obj_post.setStrBeforeStateXML(obj_load.getStrBeforeStateXML());
		assertEquals("moveToList", obj_post.update());
		assertEquals(obj_stored, ASC_ConsoleTestSupport.sql(str_rows));
	}

	/** A stored profile's only TSA, unticked on Page1 (its list's marker empties the list) and saved through Page3, is removed and reopens unticked. */
	@Test
	void signingProfileTsaUntickedAndSavedThroughPage3IsRemoved() throws Exception {
		// Adds a TSA row and returns its generated id, which the profile then selects.
		Object obj_tsa = ASC_ConsoleTestSupport.sql("INSERT INTO TimeStampingAuthorities (Address, ResponseTimeOut, ProcessingOrder, Status) VALUES ('http://tsa.example.org', 30, 1, 'ACTIVE') RETURNING Id");
		// Returns the profile's linked TSA ids joined by commas; string_agg over no rows gives
		// null, which the check after the save relies on.
		String str_tsas = "SELECT string_agg(TimeStampingAuthorityId::text, ',') FROM SigningTimeStampProfiles WHERE ProfileId = 'test-screen-sp'";
		// The link rows and the TSA row are outside removeRows, so finally removes them even when
		// an assertion fails.
		try {
			ASC_ManageSigningProfilesForm obj_form = profileForm();
			obj_form.setSelectedTsaProfiles(new String[] { String.valueOf(obj_tsa) });
			assertEquals("moveToList", action(obj_form).insert());
			assertEquals(String.valueOf(obj_tsa), ASC_ConsoleTestSupport.sql(str_tsas));

			// the form is kept in the session from the load to the save
			ASC_ManageSigningProfilesForm obj_editForm = new ASC_ManageSigningProfilesForm();
			obj_editForm.setSigningProfileIDHidden("test-screen-sp");
			obj_editForm.setHmac("EMPTY");
			ASC_ManageSigningProfilesAction obj_load = action(obj_editForm);
			assertEquals("update", obj_load.load());
			// An empty selection is what the page posts when the only TSA is unticked.
			obj_editForm.setSelectedTsaProfiles(new String[0]);
			obj_editForm.setNextPage("Page3");
			// processPage carries the emptied selection on the form to Page3, before the save.
			assertEquals("Page3", action(obj_editForm).processPage());
			ASC_ManageSigningProfilesAction obj_save = action(obj_editForm);
			obj_save.setStrBeforeStateXML(obj_load.getStrBeforeStateXML());
			assertEquals("moveToList", obj_save.update());
			assertNull(ASC_ConsoleTestSupport.sql(str_tsas));
			// A reload into the same form must show no TSA selected.
			assertEquals("update", action(obj_editForm).load());
			assertEquals(0, obj_editForm.getSelectedTsaProfiles().length);
		} finally {
			// Link rows go before the TSA row they point to.
			ASC_ConsoleTestSupport.sql("DELETE FROM SigningTimeStampProfiles WHERE ProfileId = 'test-screen-sp'");
			ASC_ConsoleTestSupport.sql("DELETE FROM TimeStampingAuthorities WHERE Id = ?", obj_tsa);
		}
	}

	/** A CAdES profile given an authorisation profile's id on Page3 (validated as Struts validates each post) stores it, reopens with it and, saved as shown, keeps it. */
	@Test
	void signingProfileGivenAuthorisationProfileOnPage3KeepsIt() throws Exception {
		// The authorisation profile row the signing profile is given on Page3.
		ASC_ConsoleTestSupport.sql("INSERT INTO AuthorisationProfiles (Id, Name, Status, MinNumberOfAuthorisersReq) VALUES ('test-screen-ap', 'Screen auth', 'ACTIVE', 1)");
		// Starts a Struts dispatcher over the test servlet context and installs an ActionContext
		// with a fresh value stack, so the action's own validate() can run as it would under
		// Struts.
		Dispatcher obj_dispatcher = new Dispatcher(ASC_ConsoleTestSupport.context(), new HashMap<>());
		obj_dispatcher.init();
		ActionContext.setContext(new ActionContext(obj_dispatcher.getContainer().getInstance(ValueStackFactory.class).createValueStack().getContext()));
		try {
			ASC_ManageSigningProfilesForm obj_form = profileForm();
			obj_form.setSigningProfileType("FILE_SIG_CADES_T");
			obj_form.setSigningProfileAttribute("DETACHED");
			assertEquals("moveToList", action(obj_form).insert());
			// The first round sets the authorisation profile on the save post. The second round
			// saves the reopened form unchanged, and the stored id must survive both.
			for (String str_authoriseProfileId : new String[] { "test-screen-ap", null }) {
				ASC_ManageSigningProfilesForm obj_editForm = new ASC_ManageSigningProfilesForm();
				obj_editForm.setSigningProfileIDHidden("test-screen-sp");
				obj_editForm.setHmac("EMPTY");
				ASC_ManageSigningProfilesAction obj_load = action(obj_editForm);
				assertEquals("update", obj_load.load());
				ASC_ManageSigningProfilesAction obj_post = null;
				for (String str_nextPage : new String[] { "Page2", "Page3", null }) {
					obj_post = action(obj_editForm);
					obj_editForm.setMethod(str_nextPage == null ? ASC_ManageSigningProfilesForm.UPDATE : ASC_ManageSigningProfilesForm.PROCESS_PAGE);
					obj_editForm.setNextPage(str_nextPage);
					// The id is set only on the save post of the first round; the second round
					// keeps whatever load put on the form.
					if (str_nextPage == null && str_authoriseProfileId != null) {
						obj_editForm.setAuthoriseProfileId(str_authoriseProfileId);
					}
					// The context's parameters carry only "method", taken from the form, as the
					// page posts it for this step.
					ActionContext.getContext().setParameters(HttpParameters.create(Collections.singletonMap("method", obj_editForm.getMethod())).build());
					obj_post.validate();
					assertTrue(obj_post.getActionErrors().isEmpty(), obj_post.getActionErrors().toString());
					assertEquals(str_nextPage, str_nextPage == null ? null : obj_post.processPage());
				}
				obj_post.setStrBeforeStateXML(obj_load.getStrBeforeStateXML());
				assertEquals("moveToList", obj_post.update());
				assertEquals("test-screen-ap", ASC_ConsoleTestSupport.sql("SELECT AuthorisationProfilesId FROM SigningProfiles WHERE Id = 'test-screen-sp'"));
			}
		} finally {
			// Clearing the context keeps it from reaching other tests, and the extra row is
			// removed here because removeRows does not cover it.
			ActionContext.setContext(null);
			ASC_ConsoleTestSupport.sql("DELETE FROM AuthorisationProfiles WHERE Id = 'test-screen-ap'");
		}
	}

	/** The appearance list's delete link: refused with 01024 while a signing profile names the appearance, done once none does. */
	@Test
	void signatureAppearanceIsDeletedOnlyWhenNoProfileUsesIt() throws Exception {
		// An appearance with no fields, serialised by ASC_XmlPdfAppearanceSettings and stored
		// Base64-encoded in AppearanceXml.
		ASC_SignatureAppearanceSettingVO obj_appearance = new ASC_SignatureAppearanceSettingVO();
		obj_appearance.setName("test-screen-sa");
		obj_appearance.setSigAppearanceFields(new Hashtable());
		ASC_ConsoleTestSupport.sql("INSERT INTO SignatureAppearanceSettings (Id, AppearanceXml) VALUES ('test-screen-sa', ?)",
				Base64.getEncoder().encodeToString(new ASC_XmlPdfAppearanceSettings().save(obj_appearance)));
		ASC_ManageSigningProfilesForm obj_form = profileForm();
		// The profile names the appearance as its default; this reference is what blocks the first
		// delete.
		obj_form.setDefaultSignatureAppearance("test-screen-sa");
		assertEquals("moveToList", action(obj_form).insert());

		// the signing menu's list (module=signing) keeps its module in the session; the row's delete link names the appearance
		m_objRequest.getSession(false).setAttribute("module", "signing");
		// Logs in a user whose role grants UPDATE and DELETE on the signature appearance
		// sub-module before the appearance action runs.
		ASC_UserManager.init(ASC_ConsoleTestSupport.context());
		ASC_UserManager.loginUser("admin", "Administrator", new ASC_AccessControl(("<Role><Modules><Module id=\"ADSS.Module.SIGNING_SERVICE\"><SubModules>"
				+ "<SubModule id=\"ADSS.SubModule.SIGNING_SERVICE.SIGNATURE_APPEARANCE\"><Operations><Operation id=\"UPDATE\" value=\"TRUE\"/><Operation id=\"DELETE\" value=\"TRUE\"/></Operations></SubModule>"
				+ "</SubModules></Module></Modules></Role>").getBytes("UTF-8")), new String[] { "ADSS.Module.SIGNING_SERVICE" },
				new String[] { "ADSS.SubModule.SIGNING_SERVICE.SIGNATURE_APPEARANCE" }, "test-session");
		// Names the appearance that the delete acts on.
		m_objRequest.setAttribute("parameter.signatureAppearanceIDHidden", "test-screen-sa");
		// A refused delete still returns "moveToList". The refusal shows only in the session's
		// action_message and in the row that remains.
		assertEquals("moveToList", appearanceAction().delete());
		assertEquals("01024", ((ASC_MessageBean) m_objRequest.getSession(false).getAttribute("action_message")).getMessage());
		assertEquals("test-screen-sa", ASC_ConsoleTestSupport.sql("SELECT Id FROM SignatureAppearanceSettings WHERE Id = 'test-screen-sa'"));

		ASC_ManageSigningProfilesForm obj_deleteForm = new ASC_ManageSigningProfilesForm();
		obj_deleteForm.setSigningProfileIDHidden("test-screen-sp");
		// Once the profile is deleted nothing names the appearance, so the same delete goes
		// through.
		assertEquals("moveToList", action(obj_deleteForm).delete());
		assertEquals("moveToList", appearanceAction().delete());
		assertNull(ASC_ConsoleTestSupport.sql("SELECT Id FROM SignatureAppearanceSettings WHERE Id = 'test-screen-sa'"));
	}

	/** Saving preferred signature locations fails when the XML cannot be written, so the save page reports the failure. */
	@Test
	void preferredLocationsSaveFailsWhenTheXmlCannotBeWritten() {
		// The stream fails on every byte written, so save must let the failure out; any Exception
		// type is accepted.
		assertThrows(Exception.class, () -> new ASC_XmlPreferences(842.0).save(new OutputStream() {
			public void write(int a_iByte) throws IOException { throw new IOException("disk full"); }
		}, Collections.emptyList()));
	}

	/**
	 * No model is set, because the delete reads the appearance id from the request.
	 */
	private ASC_PdfSignatureAppearanceAction appearanceAction() {
		ASC_PdfSignatureAppearanceAction obj_action = new ASC_PdfSignatureAppearanceAction();
		obj_action.setServletRequest(m_objRequest);
		obj_action.setAscInfo("token");
		return obj_action;
	}
}

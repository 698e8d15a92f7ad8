/*
 * Drives the key manager's certificate template action as its pages would, with a fresh Struts
 * ActionContext for each simulated request and one shared logged-in HttpServletRequest, whose
 * session carries the lists one action fills and the next reads. The first test loads the insert
 * page, posts the insert form with choices taken from the session lists that page left, and checks
 * the stored row by SQL. It then lists the templates, opens the edit page with the listed
 * template's HMAC, and posts the update with the view's fields copied across. The second test logs
 * in an operator whose role lacks the templates submodule and expects both the view and the edit
 * links to answer accessDenied.
 */
package com.dalvovia.adss.console;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvovia.adss.common.ASC_AccessControl;
import com.dalvovia.adss.database.CertificateTemplate;
import com.opensymphony.xwork2.ActionContext;

import java.beans.PropertyDescriptor;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts2.dispatcher.HttpParameters;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Certificate templates of the key manager, as the km menu opens them: the insert page's form
 * (WEB-INF/jspf/console/certTemplate.jspf) posted to processInsertCertButton stores the template,
 * the list page shows it from the session list cert_templates, and its edit page's form posted to
 * processUpdateCertButton updates it.
 */
class ASC_CertTemplateScreensTest {

	/**
	 * Shared by every action a test builds, so session attributes set by one action, such as the
	 * purpose, key usage and cert_templates lists, are there for the next.
	 */
	private HttpServletRequest m_objRequest;

	/**
	 * Logs in "admin" with a role granting UPDATE on the key manager module and on its certificate
	 * templates submodule, the rights the insert and update screens are run under.
	 */
	@BeforeEach
	void logIn() throws Exception {
		ASC_ConsoleTestSupport.database().close();
		m_objRequest = ASC_SharedScreensTest.loggedInRequest();
		// The user manager is initialised with the test servlet context before loginUser is
		// called.
		ASC_UserManager.init(ASC_ConsoleTestSupport.context());
		ASC_UserManager.loginUser("admin", "Administrator", new ASC_AccessControl(("<Role><Modules><Module id=\"ADSS.Module.KEY_MANAGER\"><Operations>"
				+ "<Operation id=\"UPDATE\" value=\"TRUE\"/></Operations><SubModules><SubModule id=\"ADSS.SubModule.KEY_MANAGER.CERTIFICATE_TEMPLATES\">"
				+ "<Operations><Operation id=\"UPDATE\" value=\"TRUE\"/></Operations></SubModule></SubModules></Module></Modules></Role>").getBytes("UTF-8")),
				new String[] { "ADSS.Module.KEY_MANAGER" }, new String[] { "ADSS.SubModule.KEY_MANAGER.CERTIFICATE_TEMPLATES" }, "test-session");
	}

	/**
	 * Deletes only what the tests created, matched by the fixed id test-screen-template, including
	 * log rows whose AfterState names it, then clears the thread's ActionContext so no context
	 * outlives the test.
	 */
	@AfterEach
	void removeRows() throws Exception {
		ASC_ConsoleTestSupport.sql("DELETE FROM CertificateTemplates WHERE Id = 'test-screen-template'");
		ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE SubModuleId = 'ADSS.SubModule.KEY_MANAGER.CERTIFICATE_TEMPLATES' AND AfterState LIKE '%test-screen-template%'");
		ActionContext.setContext(null);
	}

	/**
	 * Builds an action as one request reaches it: a new ActionContext whose only parameter is
	 * "method", the shared request, and module id "km", the module whose result names, such as
	 * load_cert_template_km and list_km, the tests expect.
	 */
	private ASC_CertTemplateAction action(String a_strMethod) {
		ActionContext.setContext(new ActionContext(new HashMap<>()));
		ActionContext.getContext().setParameters(HttpParameters.create(Collections.singletonMap("method", a_strMethod)).build());
		ASC_CertTemplateAction obj_action = new ASC_CertTemplateAction();
		obj_action.setServletRequest(m_objRequest);
		obj_action.setModuleId("km");
		return obj_action;
	}

	@Test
	void templateIsSavedFromItsPageAndListedFromTheMenu() throws Exception {
		// The session lists listCertificateTemplatePurpose and key_usage read below are the ones
		// present after this page load, and its model supplies the signature algorithm.
		ASC_CertTemplateAction obj_page = action("initInsert");
		assertEquals("load_cert_template_km", obj_page.initInsert());

		// the page's fields, with the choices its session lists offer
		ASC_CertTemplateAction obj_insert = action("processInsertCertButton");
		ASC_CertTemplateForm obj_form = obj_insert.getModel();
		obj_form.setMethod("processInsertCertButton");
		// The token the posted form carries is supplied through setAscInfo.
		obj_insert.setAscInfo("token");
		obj_form.setTemplateId("test-screen-template");
		obj_form.setTemplateName("Screen template");
		// Blank description and blank private key validity unit are posted as the page posts empty
		// fields, and validation must still pass.
		obj_form.setTemplateDescription("");
		obj_form.setCertificatePurpose(((List<?>) m_objRequest.getSession(false).getAttribute("listCertificateTemplatePurpose")).get(0).toString());
		obj_form.setCertValidityPeriod("365");
		obj_form.setSelectedSignatureAlgorithm(obj_page.getModel().getSelectedSignatureAlgorithm());
		obj_form.setPrivateKeyValidityPeriodUnit("");
		obj_form.setAssignedKeyUsages(new String[] { ((List<?>) m_objRequest.getSession(false).getAttribute("key_usage")).get(0).toString() });
		// validate() is called by hand before the submit method, in the order the framework uses;
		// the message supplier prints any action errors.
		obj_insert.validate();
		assertFalse(obj_insert.hasActionErrors(), () -> obj_insert.getActionErrors().toString());

		assertEquals("list_km", obj_insert.processInsertCertButton());
		// Name and validity period are concatenated in one query so one assertion checks both.
		assertEquals("Screen template 365", ASC_ConsoleTestSupport.sql("SELECT Name || ' ' || ValidityPeriod FROM CertificateTemplates WHERE Id = 'test-screen-template'"));

		// the km menu's entry lists it
		assertEquals("list_km", action("processLoadManageCertPage").processLoadManageCertPage());
		// The list is read back from the session attribute cert_templates that the menu's entry
		// fills.
		List<CertificateTemplate> list_templates = (List<CertificateTemplate>) m_objRequest.getSession(false).getAttribute("cert_templates");
		assertTrue(list_templates.stream().anyMatch(obj_template -> "test-screen-template".equals(obj_template.getId())));

		// its row link opens the edit page, whose form is posted to processUpdateCertButton
		ASC_CertTemplateAction obj_view = action("processViewCertButton");
		obj_view.getModel().setRdRequestID("test-screen-template");
		// The edit link carries the template id together with the HMAC the list holds for that
		// template.
		obj_view.getModel().setHmac(list_templates.stream().filter(obj_template -> "test-screen-template".equals(obj_template.getId())).findFirst().get().getHmac());
		assertEquals("load_cert_template_km", obj_view.processViewCertButton());
		assertEquals("UPDATE", obj_view.getModel().getRequestType());
		ASC_CertTemplateAction obj_update = action("processUpdateCertButton");
		obj_update.getModel().setMethod("processUpdateCertButton");
		obj_update.setAscInfo("token");
		// The before-state XML the edit page received is handed back to the update, as the page's
		// form posts it.
		obj_update.setStrBeforeStateXML(obj_view.getStrBeforeStateXML());
		// Copies each named field from the view's model to the update's model through its JavaBean
		// getter and setter, so the update posts what the edit page showed; only the validity
		// period is then changed, from 365 to 730.
		for (String str_field : new String[] { "rdRequestID", "templateId", "templateName", "templateDescription", "certificatePurpose", "selectedSignatureAlgorithm", "assignedKeyUsages" }) {
			PropertyDescriptor obj_property = new PropertyDescriptor(str_field, ASC_CertTemplateForm.class);
			obj_property.getWriteMethod().invoke(obj_update.getModel(), obj_property.getReadMethod().invoke(obj_view.getModel()));
		}
		obj_update.getModel().setCertValidityPeriod("730");
		obj_update.getModel().setPrivateKeyValidityPeriodUnit("");
		obj_update.validate();
		assertFalse(obj_update.hasActionErrors(), () -> obj_update.getActionErrors().toString());
		assertEquals("list_km", obj_update.processUpdateCertButton());
		// After the update the same query gives "Screen template 730".
		assertEquals("Screen template 730", ASC_ConsoleTestSupport.sql("SELECT Name || ' ' || ValidityPeriod FROM CertificateTemplates WHERE Id = 'test-screen-template'"));
	}

	@Test
	void templateIsNotShownToAnOperatorWithoutTheTemplatesSubModule() throws Exception {
		// The template row is inserted directly, its XML passed as the statement's parameter.
		ASC_ConsoleTestSupport.sql("INSERT INTO CertificateTemplates (Id, CertificatePurpose, Template, ValidityPeriod, SignatureAlgorithm, Name, Description)"
				+ " VALUES ('test-screen-template', 'ATTRIBUTE_CERTIFICATE_CRL_SIGNING', ?, 365, 'SHA256', 'Screen template', '')",
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?><CertificateTemplate id=\"test-screen-template\"><Extensions><KeyUsage Add=\"TRUE\" Critical=\"FALSE\">"
						+ "<KeyUsageItem>DIGITAL_SIGNATURE</KeyUsageItem></KeyUsage></Extensions></CertificateTemplate>");
		// an operator of the key manager whose role leaves out its certificate templates
		ASC_UserManager.loginUser("test-keys-operator", "Keys operator", new ASC_AccessControl(("<Role><Modules><Module id=\"ADSS.Module.KEY_MANAGER\"><SubModules>"
				+ "<SubModule id=\"ADSS.SubModule.KEY_MANAGER.KEYS\"/></SubModules></Module></Modules></Role>").getBytes("UTF-8")),
				new String[] { "ADSS.Module.KEY_MANAGER" }, new String[] { "ADSS.SubModule.KEY_MANAGER.KEYS" }, "test-keys-session");
		// The session's user is switched to the operator, whose login above has only the KEYS
		// submodule.
		m_objRequest.getSession(false).setAttribute("user", "test-keys-operator");

		// the list's view and edit links, opened with the template's id
		ASC_CertTemplateAction obj_view = action("viewCertTemplate");
		// The view link's template id is read from the request attribute parameter.template.
		m_objRequest.setAttribute("parameter.template", "test-screen-template");
		assertEquals("accessDenied", obj_view.viewCertTemplate());
		ASC_CertTemplateAction obj_edit = action("processViewCertButton");
		obj_edit.getModel().setRdRequestID("test-screen-template");
		// The edit link is posted with an empty HMAC and is expected to be refused like the view
		// link.
		obj_edit.getModel().setHmac("");
		assertEquals("accessDenied", obj_edit.processViewCertButton());
	}
}

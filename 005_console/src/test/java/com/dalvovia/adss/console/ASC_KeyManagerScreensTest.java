/*
 * Drives the key manager screens through their actions as the pages post to them. The key tests
 * cover insert, list, edit and delete. The summary and delete-warning tests follow a key's
 * certificates to the TSA policies and external authorities that use them. The certificate tests
 * cover requesting a certificate with a console template, importing it after the untrusted-chain
 * warning, grouping it and viewing it, and the signing-request viewer. A test chains several fresh
 * actions on one logged-in request, and one action's session output or model state is the next
 * one's input. Cleanup deletes rows that name a certificate or key before the certificate or key
 * itself.
 */
package com.dalvovia.adss.console;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvovia.adss.common.ASC_AccessControl;
import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.console.shared.km.ASC_ManageCertificateGroupAction;
import com.dalvovia.adss.console.shared.km.ASC_ManageKeyManagerAction;
import com.dalvovia.adss.database.ServiceKey;
import com.dalvovia.common.api.util.ASC_MessageBean;

import java.io.File;
import java.io.StringReader;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The key manager screens through ASC_ManageKeyManagerAction: a software RSA key is generated
 * from its page's fields (and read back by the key store), listed, edited with the before-state
 * its edit page carries back, and deleted; its certificate is requested, imported and put in a
 * certificate group, whose page links the certificate.
 */
class ASC_KeyManagerScreensTest {

	/**
	 * Logged-in request whose session passes state from one action to the next within a test.
	 */
	private HttpServletRequest m_objRequest;

	@BeforeEach
	void logIn() throws Exception {
		ASC_ConsoleTestSupport.database().close();
		m_objRequest = ASC_SharedScreensTest.loggedInRequest();
	}

	@AfterEach
	void removeRows() throws Exception {
		// Groups are stored under their name wrapped in tildes, so the group rows are deleted by
		// that form.
		ASC_ConsoleTestSupport.sql("DELETE FROM CertificateGroupCerts WHERE CertificateGroupName = '~test-screen-group~'");
		ASC_ConsoleTestSupport.sql("DELETE FROM CertificateGroups WHERE Name = '~test-screen-group~'");
		ASC_ConsoleTestSupport.sql("DELETE FROM ServiceCertificates WHERE Id = '~test-screen-group~'");
		ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE AfterState LIKE '%test-screen-group%'");
		// TSA policy and external authority rows name test-screen-cert, so they go before the
		// certificates they name.
		ASC_ConsoleTestSupport.sql("DELETE FROM TsaPolicies WHERE Id = 'test-screen-tsa'");
		ASC_ConsoleTestSupport.sql("DELETE FROM ExternalAuthoritiesSettings WHERE ExternalAuthoritId = 'test-screen-eca'");
		ASC_ConsoleTestSupport.sql("DELETE FROM ServiceCertificates WHERE Id LIKE 'test-screen-cert%'");
		ASC_ConsoleTestSupport.sql("DELETE FROM CertificateTemplates WHERE Id = 'test-screen-template'");
		ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE AfterState LIKE '%test-screen-template%' OR AfterState LIKE '%test-screen-cert%'");
		// The key goes last, after every certificate of it, and its log rows are matched by
		// before- or after-state.
		ASC_ConsoleTestSupport.sql("DELETE FROM ServiceKeys WHERE Id = 'test-screen-key'");
		ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE SubModuleId = 'ADSS.SubModule.KEY_MANAGER.SERVICE_KEYS' AND (AfterState LIKE '%test-screen-key%' OR BeforeState LIKE '%test-screen-key%')");
	}

	/**
	 * Binds any console action to the shared request; the no-argument form below is the same for
	 * the key manager action.
	 */
	private <T extends ASC_CommonAction> T action(T a_objAction) {
		a_objAction.setServletRequest(m_objRequest);
		a_objAction.setAscInfo("token");
		return a_objAction;
	}

	private ASC_ManageKeyManagerAction action() {
		ASC_ManageKeyManagerAction obj_action = new ASC_ManageKeyManagerAction();
		obj_action.setServletRequest(m_objRequest);
		obj_action.setAscInfo("token");
		return obj_action;
	}

	@Test
	void keyIsGeneratedListedUpdatedAndDeleted() throws Exception {
		// what the key page (kmList.jspf) posts: its fields, those left blank as ""
		ASC_ManageKeyManagerAction obj_insert = action();
		obj_insert.getModel().setKeyAlias("test-screen-key");
		obj_insert.getModel().setAlgorithm("RSA");
		obj_insert.getModel().setKeyLength(2048);
		obj_insert.getModel().setPurpose("DOCUMENT_SIGNING");
		obj_insert.getModel().setKakAlgorithm("");
		obj_insert.getModel().setRequestPage("");
		obj_insert.getModel().setDescription("screen");
		obj_insert.insert();
		// The success message is a message key left in the session, not rendered text.
		assertEquals("managekey.insert.success", ((ASC_MessageBean) m_objRequest.getSession(false).getAttribute("action_message")).getMessage());
		assertEquals("RSA screen", ASC_ConsoleTestSupport.sql("SELECT Algorithm || ' ' || Description FROM ServiceKeys WHERE Id = 'test-screen-key'"));

		// the key store reads the key as the key manager stored it (a secure record): it signs, and its public key verifies
		Signature obj_signature = Signature.getInstance("SHA256withRSA");
		// A signature round trip proves the stored private key and the stored public key are one
		// pair and both readable by the key store.
		obj_signature.initSign(ASC_KeyStoreManager.getPrivateKeyImpl("test-screen-key"));
		obj_signature.update("document".getBytes("UTF-8"));
		byte[] byte_signature = obj_signature.sign();
		obj_signature.initVerify(ASC_KeyStoreManager.getPublicKeyImpl("test-screen-key", "RSA"));
		obj_signature.update("document".getBytes("UTF-8"));
		assertTrue(obj_signature.verify(byte_signature));

		// list() puts the keys in the session under m_sessionList for the list page.
		assertEquals("list", action().list());
		List<ServiceKey> list_keys = (List<ServiceKey>) m_objRequest.getSession(false).getAttribute("m_sessionList");
		assertTrue(list_keys.stream().anyMatch(obj_key -> "test-screen-key".equals(obj_key.getId())));

		// the edit page is loaded by one request; the save is another, carrying the before-state back
		ASC_ManageKeyManagerAction obj_load = action();
		obj_load.getModel().setKeyId("test-screen-key");
		obj_load.getModel().setHmac("EMPTY");
		// initUpdate builds the before-state XML from the stored key; the save, a separate
		// request, needs that XML carried back.
		obj_load.initUpdate();
		ASC_ManageKeyManagerAction obj_update = action();
		obj_update.getModel().setKeyAlias("test-screen-key");
		obj_update.getModel().setDescription("screen 2");
		obj_update.getModel().setHmac("EMPTY");
		// Without the copied before-state, the update would run with none from the edit page.
		obj_update.setStrBeforeStateXML(obj_load.getStrBeforeStateXML());
		obj_update.update();
		assertEquals("screen 2", ASC_ConsoleTestSupport.sql("SELECT Description FROM ServiceKeys WHERE Id = 'test-screen-key'"));

		ASC_ManageKeyManagerAction obj_delete = action();
		obj_delete.getModel().setKeyId("test-screen-key");
		obj_delete.delete();
		// sql returns null when the query finds no row, so null means the key is gone.
		assertNull(ASC_ConsoleTestSupport.sql("SELECT Id FROM ServiceKeys WHERE Id = 'test-screen-key'"));
	}

	/** An SSL client key whose certificate test-screen-cert a TSA policy uses. */
	private void sslClientKeyUsedByATsaPolicy() throws Exception {
		// Purpose SSL client authentication makes the key's certificate usable as a TSA policy's
		// client certificate.
		ASC_ManageKeyManagerAction obj_insert = action();
		obj_insert.getModel().setKeyAlias("test-screen-key");
		obj_insert.getModel().setAlgorithm("RSA");
		obj_insert.getModel().setKeyLength(2048);
		obj_insert.getModel().setPurpose("SSL_CLIENT_AUTHENTICATION");
		obj_insert.insert();
		// Chain used by the usage tests: key, its certificate test-screen-cert, and a TSA policy
		// naming that certificate.
		ASC_ConsoleTestSupport.sql("INSERT INTO ServiceCertificates (Id, ServiceKeyId, Status) VALUES ('test-screen-cert', 'test-screen-key', 'ACTIVE')");
		ASC_ConsoleTestSupport.sql("INSERT INTO TsaPolicies (Id, PolicyId, SslClientAuthCert) VALUES ('test-screen-tsa', '1.2.3.4', 'test-screen-cert')");
	}

	@Test
	void keySummaryOfAnSslClientKeyNamesTheTsaPolicyUsingItsCertificate() throws Exception {
		sslClientKeyUsedByATsaPolicy();
		// the key row's viewKeySummary link: each usage query takes the parameters it names
		m_objRequest.setAttribute("parameter.requestKeyId", "test-screen-key");
		assertEquals("keySummary", action().viewKeySummary());
		// Each usage list is a list of maps with name and id; for a TSA policy the name is its
		// policy OID 1.2.3.4.
		assertEquals("[{name=1.2.3.4, id=test-screen-tsa}]", String.valueOf(m_objRequest.getSession(false).getAttribute("list_tsaPolicies")));
	}

	@Test
	void keySummaryOfAnSslClientKeyNamesTheExternalAuthorityUsingItsCertificate() throws Exception {
		sslClientKeyUsedByATsaPolicy();
		ASC_ConsoleTestSupport.sql("INSERT INTO ExternalAuthoritiesSettings (ExternalAuthoritId, AttributeId, AttributeValue) VALUES ('test-screen-eca', 'SSL_CLIENT_CERTIFICATE_ALIAS', 'test-screen-cert')");
		m_objRequest.setAttribute("parameter.requestKeyId", "test-screen-key");
		assertEquals("keySummary", action().viewKeySummary());
		// For an external authority the name is the certificate alias its setting holds.
		assertEquals("[{name=test-screen-cert, id=test-screen-eca}]", String.valueOf(m_objRequest.getSession(false).getAttribute("list_externalCAClientSslCert")));
	}

	@Test
	void keyDeletePageLeftAfterACertificateDeletePageNamesTheTsaPolicyAndOffersNoDelete() throws Exception {
		sslClientKeyUsedByATsaPolicy();
		// A second certificate of the key that nothing uses.
		ASC_ConsoleTestSupport.sql("INSERT INTO ServiceCertificates (Id, ServiceKeyId, Status) VALUES ('test-screen-cert2', 'test-screen-key', 'ACTIVE')");
		// the key's certificates page and the delete page of its unused certificate, left undeleted
		m_objRequest.setAttribute("parameter.certificateAlias", "test-screen-key");
		// Visiting the certificates page and the unused certificate's delete page leaves session
		// state for test-screen-cert2; the key's delete page must not be limited to it.
		action().certificates();
		m_objRequest.setAttribute("parameter.id", "test-screen-cert2");
		action().deleteCertificateMessage();

		// the key row's delete link: the key's users are searched over all its certificates
		m_objRequest.setAttribute("parameter.id", "test-screen-key");
		ASC_ManageKeyManagerAction obj_delete = action();
		// The key's users must be found through test-screen-cert, the certificate the TSA policy
		// uses, giving the case4 message and the policy list.
		obj_delete.deleteKeyMessage();
		assertEquals("case4", obj_delete.getModel().getDeleteServiceKeyMessage());
		assertEquals("[{name=1.2.3.4, id=test-screen-tsa}]", String.valueOf(m_objRequest.getSession(false).getAttribute("list_tsaPolicies")));
	}

	@Test
	void certificateChosenAgainAfterTheUntrustedChainWarningIsImported() throws Exception {
		ASC_ManageKeyManagerAction obj_key = action();
		obj_key.getModel().setKeyAlias("test-screen-key");
		obj_key.getModel().setAlgorithm("RSA");
		obj_key.getModel().setKeyLength(2048);
		obj_key.getModel().setPurpose("DOCUMENT_SIGNING");
		obj_key.insert();
		// A pending certificate row for the key, waiting for an issued certificate.
		ASC_ConsoleTestSupport.sql("INSERT INTO ServiceCertificates (Id, ServiceKeyId, Status) VALUES ('test-screen-cert', 'test-screen-key', 'PENDING')");
		KeyPairGenerator obj_generator = KeyPairGenerator.getInstance("RSA");
		obj_generator.initialize(2048);
		// Issued for the stored public key by a one-off CA key that is not trusted, valid for one
		// day (86400000 ms).
		X509Certificate obj_issued = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(new X500Name("CN=Screen CA"), BigInteger.TEN,
				new Date(), new Date(System.currentTimeMillis() + 86400000L), new X500Name("CN=Screen signer"), ASC_KeyStoreManager.getPublicKeyImpl("test-screen-key", "RSA"))
				.build(new JcaContentSignerBuilder("SHA256withRSA").build(obj_generator.generateKeyPair().getPrivate())));
		File obj_file = File.createTempFile("screen", ".cer");
		Files.write(obj_file.toPath(), obj_issued.getEncoded());

		// the import page posted, warned of the untrusted chain, and posted again with the same file chosen anew
		m_objRequest.setAttribute("parameter.certificateAlias", "test-screen-key");
		// Opening the certificates page first sets the session state the import reads.
		action().certificates();
		// First post with newFile false gets the untrusted-chain warning; the second, with newFile
		// true for the file chosen again, must import it.
		for (String str_newFile : new String[] { "false", "true" }) {
			m_objRequest.setAttribute("parameter.newFile", str_newFile);
			ASC_ManageKeyManagerAction obj_import = action();
			obj_import.getModel().setServiceCertId("test-screen-cert");
			obj_import.getModel().setKeyAlias("test-screen-key");
			obj_import.getModel().setCertificateFile(obj_file);
			obj_import.saveImportCertificate();
		}
		obj_file.delete();
		assertEquals("managekm.saveimportcert.success", ((ASC_MessageBean) m_objRequest.getSession(false).getAttribute("action_message")).getMessage());
		// A successful import turns the pending row to ACTIVE.
		assertEquals("ACTIVE", ASC_ConsoleTestSupport.sql("SELECT Status FROM ServiceCertificates WHERE Id = 'test-screen-cert'"));
	}

	/** The operator who may save certificate templates. */
	static void logInTemplateOperator() throws Exception {
		// Logs admin in with a role granting UPDATE on certificate templates only in the key
		// manager module; other tests in this package can call it too.
		ASC_UserManager.init(ASC_ConsoleTestSupport.context());
		ASC_UserManager.loginUser("admin", "Administrator", new ASC_AccessControl(("<Role><Modules><Module id=\"ADSS.Module.KEY_MANAGER\"><SubModules>"
				+ "<SubModule id=\"ADSS.SubModule.KEY_MANAGER.CERTIFICATE_TEMPLATES\"><Operations><Operation id=\"UPDATE\" value=\"TRUE\"/></Operations></SubModule>"
				+ "</SubModules></Module></Modules></Role>").getBytes("UTF-8")), new String[] { "ADSS.Module.KEY_MANAGER" },
				new String[] { "ADSS.SubModule.KEY_MANAGER.CERTIFICATE_TEMPLATES" }, "test-session");
	}

	@Test
	void certificateIsRequestedWithItsConsoleTemplateAndImported() throws Exception {
		logInTemplateOperator();
		// a template saved by the console stores its key usages under the console's names
		ASC_CertTemplateAction obj_template = new ASC_CertTemplateAction();
		obj_template.setServletRequest(m_objRequest);
		obj_template.setAscInfo("token");
		obj_template.setModuleId("km");
		obj_template.getModel().setTemplateId("test-screen-template");
		obj_template.getModel().setTemplateName("test-screen-template");
		obj_template.getModel().setCertificatePurpose("DOCUMENT_SIGNING");
		obj_template.getModel().setCertValidityPeriod("365");
		obj_template.getModel().setSelectedSignatureAlgorithm("SHA256");
		// Key usages under the console's names; the CSR below must carry them as digitalSignature
		// and nonRepudiation bits.
		obj_template.getModel().setAssignedKeyUsages(new String[] { "DIGITAL_SIGNATURE", "NON_REPUDIATION" });
		obj_template.getModel().setSelectedType("");
		obj_template.processInsertCertButton();
		ASC_ManageKeyManagerAction obj_key = action();
		obj_key.getModel().setKeyAlias("test-screen-key");
		obj_key.getModel().setAlgorithm("RSA");
		obj_key.getModel().setKeyLength(2048);
		obj_key.getModel().setPurpose("DOCUMENT_SIGNING");
		obj_key.insert();

		// the key row's certificates link, the CSR page, and its form posted for an offline CA
		m_objRequest.setAttribute("parameter.certificateAlias", "test-screen-key");
		action().certificates();
		// The CSR page is loaded before its form is posted, as the certificates link then the CSR
		// link would.
		action().preloadPKCS10();
		ASC_ManageKeyManagerAction obj_csr = action();
		obj_csr.getModel().setCertificateAlias("test-screen-cert");
		obj_csr.getModel().setCertficateTemplateId("test-screen-template");
		obj_csr.getModel().setCommonName("Screen signer");
		obj_csr.getModel().setUseCA("EXTERNAL_CA");
		obj_csr.getModel().setExternalCA("OFFLINE_CA");
		obj_csr.getModel().setRequestPage("create");
		obj_csr.getModel().setCscaRequest("");
		// For an offline external CA the request is only offered for download, so the certificate
		// row stays PENDING.
		assertEquals("downloadPKCS10", obj_csr.createPKCS10());
		assertEquals("PENDING", ASC_ConsoleTestSupport.sql("SELECT Status FROM ServiceCertificates WHERE Id = 'test-screen-cert'"));
		PKCS10CertificationRequest obj_request = (PKCS10CertificationRequest) new PEMParser(new StringReader(obj_csr.getModel().getPkcs10())).readObject();
		// The extension request attribute's first value is the Extensions block that holds the key
		// usage.
		Extensions obj_extensions = Extensions.getInstance(obj_request.getAttributes(PKCSObjectIdentifiers.pkcs_9_at_extensionRequest)[0].getAttrValues().getObjectAt(0));
		assertEquals(new KeyUsage(KeyUsage.digitalSignature | KeyUsage.nonRepudiation), KeyUsage.fromExtensions(obj_extensions));

		// the CA's certificate for the request, imported from the pending row's link (confirmed after the untrusted-chain warning)
		KeyPairGenerator obj_generator = KeyPairGenerator.getInstance("RSA");
		obj_generator.initialize(2048);
		java.security.KeyPair obj_caKeys = obj_generator.generateKeyPair();
		// Signed by a one-off CA key for the CSR's own subject and key, repeating the requested
		// key usage.
		X509Certificate obj_issued = new JcaX509CertificateConverter().getCertificate(new X509v3CertificateBuilder(new org.bouncycastle.asn1.x500.X500Name("CN=Screen CA"),
				BigInteger.TEN, new Date(), new Date(System.currentTimeMillis() + 86400000L), obj_request.getSubject(), obj_request.getSubjectPublicKeyInfo())
				.addExtension(Extension.keyUsage, true, KeyUsage.fromExtensions(obj_extensions)).build(new JcaContentSignerBuilder("SHA256withRSA").build(obj_caKeys.getPrivate())));
		File obj_file = File.createTempFile("screen", ".cer");
		Files.write(obj_file.toPath(), obj_issued.getEncoded());
		m_objRequest.setAttribute("parameter.newFile", "false");
		// Two posts of the same file, both with newFile false: the first is warned of the
		// untrusted chain, the second confirms the import.
		for (int i = 0; i < 2; i++) {
			ASC_ManageKeyManagerAction obj_import = action();
			obj_import.getModel().setServiceCertId("test-screen-cert");
			obj_import.getModel().setKeyAlias("test-screen-key");
			obj_import.getModel().setCertificateFile(obj_file);
			obj_import.saveImportCertificate();
		}
		assertEquals("managekm.saveimportcert.success", ((ASC_MessageBean) m_objRequest.getSession(false).getAttribute("action_message")).getMessage());
		// The imported certificate is ACTIVE, typed DELEGATED and carries the CSR's subject.
		assertEquals("ACTIVE DELEGATED CN=Screen signer", ASC_ConsoleTestSupport.sql("SELECT Status || ' ' || Type || ' ' || SubjectName FROM ServiceCertificates WHERE Id = 'test-screen-cert'"));
		obj_file.delete();

		// a certificate group takes the certificate; its row's edit and view links open it, and the group page's certificate link shows it
		ASC_ManageCertificateGroupAction obj_group = action(new ASC_ManageCertificateGroupAction());
		obj_group.getModel().setGroupName("test-screen-group");
		obj_group.getModel().setGroupPurpose("DOCUMENT_SIGNING");
		obj_group.getModel().setAssignedCertificates(new String[] { "test-screen-cert" });
		// moveToList is the outcome of a successful group insert.
		assertEquals("moveToList", obj_group.insert());
		ASC_ManageCertificateGroupAction obj_edit = action(new ASC_ManageCertificateGroupAction());
		// The edit link passes the group's stored id, its name wrapped in tildes.
		obj_edit.getModel().setSelectedGroup("~test-screen-group~");
		obj_edit.getModel().setHmac("EMPTY");
		assertEquals("initUpdate", obj_edit.initUpdate());
		assertEquals("test-screen-group [test-screen-cert]", obj_edit.getModel().getGroupName() + " " + java.util.Arrays.toString(obj_edit.getModel().getAssignedCertificates()));
		m_objRequest.setAttribute("parameter.grpId", "~test-screen-group~");
		assertEquals("view_group", action(new ASC_ManageCertificateGroupAction()).viewGroup());
		// The group page's certificate link carries the first certificate id the viewer form
		// lists.
		m_objRequest.setAttribute("parameter.certId", ((ASC_GroupViewerForm) m_objRequest.getSession(false).getAttribute("groupViewerForm")).getGroupCertificates().get(0));
		assertEquals("view_certificate", action(new ASC_GroupViewerAction()).viewCertificate());
		assertEquals("CN=Screen signer", ((ASC_CertificateViewerForm) m_objRequest.getSession(false).getAttribute("certInfo")).getSubjectDN());
	}

	/** The request viewer, given a second request, shows none of the first one's unknown extensions. */
	@Test
	void signingRequestViewerKeepsNoExtensionOfAnEarlierRequest() throws Exception {
		java.security.KeyPair obj_keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		org.bouncycastle.pkcs.PKCS10CertificationRequestBuilder obj_builder = new org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder(new X500Name("CN=test-screen-first"), obj_keys.getPublic());
		// The first request carries an extension the viewer does not know, so it lands in the
		// custom extension list.
		obj_builder.addAttribute(PKCSObjectIdentifiers.pkcs_9_at_extensionRequest,
				new Extensions(new Extension(new org.bouncycastle.asn1.ASN1ObjectIdentifier("1.3.6.1.4.1.99999.1"), false, new byte[] { 5, 0 })));
		byte[] byte_first = obj_builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(obj_keys.getPrivate())).getEncoded();
		byte[] byte_second = new org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder(new X500Name("CN=test-screen-second"), obj_keys.getPublic())
				.build(new JcaContentSignerBuilder("SHA256withRSA").build(obj_keys.getPrivate())).getEncoded();

		// the extension request attribute is known by its name once its class is loaded
		assertEquals("extensionRequest", iaik.pkcs.pkcs9.ExtensionRequest.oid.getName());
		ASC_CertSigningRequestViewerForm obj_viewer = new ASC_CertSigningRequestViewerForm();
		obj_viewer.loadCertSigningRequest(java.util.Base64.getEncoder().encodeToString(byte_first), "test-screen-first", "", "");
		assertTrue(obj_viewer.getListOfCustomExtensions().containsKey("1.3.6.1.4.1.99999.1"));
		// The same viewer form is reused; loading the request without extensions must clear the
		// earlier list to null.
		obj_viewer.loadCertSigningRequest(java.util.Base64.getEncoder().encodeToString(byte_second), "test-screen-second", "", "");
		assertNull(obj_viewer.getListOfCustomExtensions());
	}
}

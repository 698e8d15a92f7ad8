package com.dalvovia.adss.gosign.desktop.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvovia.adss.gosign.desktop.ASC_Bootstrap;
import com.dalvovia.adss.gosign.desktop.http.ASC_Request;
import com.dalvovia.adss.gosign.desktop.http.ASC_Response;
import com.dalvovia.adss.gosign.desktop.keystore.ASC_KeyStore;
import com.dalvovia.adss.gosign.desktop.keystore.ASC_KeyStoreFactory;
import com.dalvovia.adss.gosign.desktop.keystore.util.Util;
import com.dalvovia.adss.gosign.desktop.util.ASC_Message;
import com.dalvovia.adss.gosign.desktop.vo.CertificateFilter;
import com.dalvovia.adss.gosign.desktop.vo.Pkcs11ConfigurationVO;
import com.dalvovia.adss.gosign.desktop.vo.Pkcs11DeviceToReset;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.X509v1CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Request processing behind the start gate: the configuration is loaded as ASC_DesktopMain loads
 * it, and the settings and messages that ASC_Bootstrap.loadConfiguration sets after its jar
 * signature check are set here directly. ASC_Bootstrap needs the APPDATA environment variable.
 */
class ASC_RequestProcessorFactoryTest {

	@BeforeAll
	static void loadConfiguration() throws Exception {
		Assumptions.assumeTrue(System.getenv("APPDATA") != null, "APPDATA must be set");

		// The application home is the working directory when its path contains "app".
		Path obj_home = Files.createTempDirectory("gsd-app");
		Files.createDirectories(obj_home.resolve("conf"));
		for (String str_file : new String[] { "go-sign-desktop.properties", "go-sign-desktop.version", "messages.xml" }) {
			try (InputStream obj_in = ASC_RequestProcessorFactoryTest.class.getResourceAsStream("/conf/" + str_file)) {
				Files.copy(obj_in, obj_home.resolve("conf").resolve(str_file));
			}
		}
		System.setProperty("user.dir", obj_home.toString());
		// The child-instance database GSD.db lies in <home>/documents/Dalvovia/Go-Sign-Desktop.
		Path obj_userHome = Files.createTempDirectory("gsd-home");
		Files.createDirectories(obj_userHome.resolve("documents/Dalvovia/Go-Sign-Desktop"));
		System.setProperty("user.home", obj_userHome.toString());

		ASC_Bootstrap.loadDesktopConfProperties();
		ASC_Bootstrap.initializeLogger();
		ASC_Bootstrap.loadApplicationVersion();
		ASC_Bootstrap.getSettings().setInstalltionMode(ASC_Bootstrap.getProperty(ASC_Bootstrap.GOSIGN_DESKTOP_INSTALLATION_MODE));
		ASC_Bootstrap.getSettings().setHttpsPort(Integer.parseInt(ASC_Bootstrap.getProperty(ASC_Bootstrap.GOSIGN_DESKTOP_HTTPS_PORT)));
		ASC_Message.init(new ASC_LogManager(ASC_RequestProcessorFactoryTest.class), ASC_Bootstrap.APPLICATION_CONF_DIR + "messages.xml");
	}

	@Test
	void statusReportsBuildNumber() {
		ASC_Request obj_request = new ASC_Request();
		obj_request.setRequestType("STATUS");

		ASC_DesktopProcessor obj_processor = new ASC_RequestProcessorFactory().getProcessor(obj_request);
		obj_processor.process();

		assertInstanceOf(ASC_StatusCall.class, obj_processor);
		assertEquals("SUCCESS", obj_processor.getResponse().getResponseStatus());
		assertEquals("1.0.0.1", obj_processor.getResponse().getBuildNumber());
	}

	@Test
	void signWithRoamingKey() throws Exception {
		KeyPairGenerator obj_generator = KeyPairGenerator.getInstance("RSA");
		obj_generator.initialize(2048);
		KeyPair obj_keyPair = obj_generator.generateKeyPair();
		X500Name obj_name = new X500Name("CN=Roaming Signer");
		X509Certificate obj_cert = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(
				obj_name, BigInteger.ONE, new Date(), new Date(System.currentTimeMillis() + 86400000L), obj_name,
				obj_keyPair.getPublic()).build(new JcaContentSignerBuilder("SHA256withRSA").build(obj_keyPair.getPrivate())));
		// A BouncyCastle PKCS#12 (3DES): with BC first in the provider list, as the roaming store
		// puts it, the JDK cannot open the JDK's own AES-256 PKCS#12 default.
		KeyStore obj_p12 = KeyStore.getInstance("PKCS12", new BouncyCastleProvider());
		obj_p12.load(null, null);
		obj_p12.setKeyEntry("signer", obj_keyPair.getPrivate(), "secret".toCharArray(), new X509Certificate[] { obj_cert });
		ByteArrayOutputStream obj_p12Bytes = new ByteArrayOutputStream();
		obj_p12.store(obj_p12Bytes, "secret".toCharArray());
		byte[] arr_data = "data to be signed".getBytes(StandardCharsets.UTF_8);

		ASC_Request obj_request = new ASC_Request();
		obj_request.setRequestType("SIGN");
		obj_request.setKeyStoreType("ROAMING_KEY");
		obj_request.setBase64StringKeyBag(Base64.getEncoder().encodeToString(obj_p12Bytes.toByteArray()));
		obj_request.setBase64StringCertificateChain(new String[] { Base64.getEncoder().encodeToString(obj_cert.getEncoded()) });
		obj_request.setBase64D2S(Base64.getEncoder().encodeToString(arr_data));
		obj_request.setComputeHashBeforeSigning("TRUE");
		obj_request.setHashingAlgorithm("SHA256");
		obj_request.setSignatureType("PKCS1");
		obj_request.setCertificateFilter(new CertificateFilter());

		// The password dialog cannot show headless: the store is opened as after an earlier
		// dialog, with the password the user typed held by Util; the token store another test's
		// SIGN left cached is released first, as a new agent holds none.
		ASC_KeyStoreFactory.destroy();
		ASC_KeyStore obj_keyStore = ASC_KeyStoreFactory.getKeyStore(obj_request);
		obj_request.setCertificateAlias(obj_keyStore.getAliases()[0]);
		Field obj_loaded = obj_keyStore.getClass().getDeclaredField("b_isKeyStoreLoaded");
		obj_loaded.setAccessible(true);
		obj_loaded.setBoolean(obj_keyStore, true);
		Util.setUserPin("secret");

		ASC_DesktopProcessor obj_processor = new ASC_RequestProcessorFactory().getProcessor(obj_request);
		obj_processor.process();
		ASC_Response obj_response = obj_processor.getResponse();

		assertEquals("SUCCESS", obj_response.getResponseStatus(), String.valueOf(obj_response.getException()));
		Signature obj_verifier = Signature.getInstance("SHA256withRSA");
		obj_verifier.initVerify(obj_cert.getPublicKey());
		obj_verifier.update(arr_data);
		assertTrue(obj_verifier.verify(Base64.getDecoder().decode(obj_response.getBase64SignatureValue())));
	}

	/**
	 * RESET_USER_PIN on a SoftHSM token made here: the new PIN is the token's PIN, so it resets it
	 * back. A read-only session is left open on the token first, as a SIGN whose login failed leaves
	 * it: the security officer cannot log in while one is open, so RESET_SO_PIN succeeds only
	 * because the user PIN reset's destroy finalized the module, which ends every session.
	 */
	@Test
	void resetPinsOfASoftHsmToken() throws Exception {
		softHsmToken("reset test", false);
		Thread obj_chooser = tokenChooser("reset test");
		try {
			iaik.pkcs.pkcs11.Module obj_pkcs11 = iaik.pkcs.pkcs11.Module.getInstance("libsofthsm2.so");
			try {
				obj_pkcs11.initialize(null);
			} catch (iaik.pkcs.pkcs11.wrapper.PKCS11Exception ex) {
				// already initialized
			}
			for (iaik.pkcs.pkcs11.Slot obj_slot : obj_pkcs11.getSlotList(true)) {
				if (obj_slot.getToken().getTokenInfo().getLabel().contains("reset test")) {
					obj_slot.getToken().openSession(true, false, null, null);
				}
			}
			assertEquals("SUCCESS", resetPin("RESET_USER_PIN", "123456", "654321").getResponseStatus());
			assertEquals("SUCCESS", resetPin("RESET_USER_PIN", "654321", "123456").getResponseStatus());
			assertEquals("SUCCESS", resetPin("RESET_SO_PIN", "87654321", "87654321").getResponseStatus());
		} finally {
			obj_chooser.interrupt();
		}
	}

	/**
	 * KEY_GEN after a SIGN, whose key store the agent keeps for the next requests, makes its key on
	 * the token and answers the CSR that key signs; the SIGN right after it signs again. A v1
	 * certificate (no extensions) issued for the CSR is imported by KEY_GEN as an end user's, and
	 * its key signs.
	 */
	@Test
	void keyGenBetweenSignsGivesACsr() throws Exception {
		softHsmToken("keygen test", true);
		Thread obj_chooser = tokenChooser("keygen test");
		try {
			ASC_Request obj_sign = signRequest("123456");
			assertEquals("SUCCESS", process(obj_sign).getResponseStatus());
			ASC_Request obj_keyGen = tokenRequest("KEY_GEN", "123456");
			obj_keyGen.setKeyAlgorithm("RSA");
			obj_keyGen.setKeySize(2048);
			obj_keyGen.setSubjectDN("CN=New Key");
			obj_keyGen.setCertificateAlias("newkey");
			ASC_Response obj_response = process(obj_keyGen);
			assertEquals("SUCCESS", obj_response.getResponseStatus(), String.valueOf(obj_response.getException()));
			PKCS10CertificationRequest obj_csr = new PKCS10CertificationRequest(Base64.getDecoder().decode(obj_response.getPKCS10CertificationRequest()));
			assertEquals("CN=New Key", obj_csr.getSubject().toString());
			assertTrue(obj_csr.isSignatureValid(new JcaContentVerifierProviderBuilder().build(obj_csr.getSubjectPublicKeyInfo())));
			assertEquals("SUCCESS", process(obj_sign).getResponseStatus());

			KeyPairGenerator obj_generator = KeyPairGenerator.getInstance("RSA");
			obj_generator.initialize(2048);
			X509Certificate obj_cert = new JcaX509CertificateConverter().getCertificate(new X509v1CertificateBuilder(new X500Name("CN=Test CA"),
					BigInteger.TEN, new Date(), new Date(System.currentTimeMillis() + 86400000L), obj_csr.getSubject(), obj_csr.getSubjectPublicKeyInfo())
					.build(new JcaContentSignerBuilder("SHA256withRSA").build(obj_generator.generateKeyPair().getPrivate())));
			ASC_Request obj_import = tokenRequest("KEY_GEN", "123456");
			obj_import.setCertificateAlias("newkey");
			obj_import.setBase64StringCertificateChain(new String[] { Base64.getEncoder().encodeToString(obj_cert.getEncoded()) });
			obj_response = process(obj_import);
			assertEquals("End User certificate imported successfully", obj_response.getResponseMessage(), String.valueOf(obj_response.getException()));
			for (var obj_listed : process(tokenRequest("SHOW_CERTIFICATES", "123456")).getCertificateLabelValueVOs()) {
				if (obj_listed.getLabel().contains("New Key")) {
					obj_sign.setCertificateAlias(obj_listed.getValue());
				}
			}
			obj_response = process(obj_sign);
			Signature obj_verifier = Signature.getInstance("SHA256withRSA");
			obj_verifier.initVerify(obj_cert.getPublicKey());
			obj_verifier.update("data to be signed".getBytes(StandardCharsets.UTF_8));
			assertTrue(obj_verifier.verify(Base64.getDecoder().decode(obj_response.getBase64SignatureValue())));
		} finally {
			obj_chooser.interrupt();
		}
	}

	/** A SIGN whose login fails leaves no session open: after RESET, the security officer logs in to reset the SO PIN. */
	@Test
	void soPinResetAfterASignWithAWrongPin() throws Exception {
		softHsmToken("login test", true);
		Thread obj_chooser = tokenChooser("login test");
		try {
			ASC_Request obj_sign = signRequest("000000");
			ASC_Request obj_reset = new ASC_Request();
			obj_reset.setRequestType("RESET");
			// the listing's key store, logged in with the right PIN, is not the one to sign with
			assertEquals("SUCCESS", process(obj_reset).getResponseStatus());
			assertEquals("FAILED", process(obj_sign).getResponseStatus());
			assertEquals("SUCCESS", process(obj_reset).getResponseStatus());
			assertEquals("SUCCESS", resetPin("RESET_SO_PIN", "87654321", "87654321").getResponseStatus());
		} finally {
			obj_chooser.interrupt();
		}
	}

	/**
	 * With native authentication the security officer logs in with the SO PIN of a RESET_SO_PIN
	 * request; a new user PIN the token refuses (too short) is reported as such, not as the
	 * generic reset failure.
	 */
	@Test
	void pinResetsLogInTheOfficerNativelyAndReportTheirOwnFailure() throws Exception {
		softHsmToken("native test", false);
		Thread obj_chooser = tokenChooser("native test");
		try {
			assertEquals("SUCCESS", resetPin("RESET_SO_PIN", "87654321", "87654321", "TRUE").getResponseStatus());
			assertEquals("gosign.error.message.1133", resetPin("RESET_USER_PIN", "123456", "12").getErrorCode());
		} finally {
			obj_chooser.interrupt();
		}
	}

	/** KEY_GEN of an EC key on a Brainpool curve answers a CSR carrying that key. */
	@Test
	void keyGenOnABrainpoolCurveGivesACsr() throws Exception {
		softHsmToken("brainpool test", false);
		Thread obj_chooser = tokenChooser("brainpool test");
		try {
			ASC_Request obj_keyGen = tokenRequest("KEY_GEN", "123456");
			obj_keyGen.setKeyAlgorithm("ECDSA");
			obj_keyGen.setCurveType("BRAINPOOL_R");
			obj_keyGen.setKeySize(256);
			obj_keyGen.setSubjectDN("CN=Brainpool Key");
			obj_keyGen.setCertificateAlias("bpkey");
			ASC_Response obj_response = process(obj_keyGen);
			assertEquals("SUCCESS", obj_response.getResponseStatus(), String.valueOf(obj_response.getException()));
			PKCS10CertificationRequest obj_csr = new PKCS10CertificationRequest(Base64.getDecoder().decode(obj_response.getPKCS10CertificationRequest()));
			assertEquals("1.3.36.3.3.2.8.1.1.7", obj_csr.getSubjectPublicKeyInfo().getAlgorithm().getParameters().toString());
		} finally {
			obj_chooser.interrupt();
		}
	}

	/**
	 * A SoftHSM token made here (softhsm2-util; SOFTHSM2_CONF and the module's folder set by the
	 * build) with user PIN 123456 and SO PIN 87654321, with a key and its certificate made by
	 * keytool where a_bKey; the module is finalized, so the agent's next initialize reads the new
	 * token folder.
	 */
	private static void softHsmToken(String a_strLabel, boolean a_bKey) throws Exception {
		Path obj_module = Path.of("/usr/lib/softhsm/libsofthsm2.so");
		Assumptions.assumeTrue(Files.exists(obj_module) && System.getenv("SOFTHSM2_CONF") != null, "softhsm2 is not installed");
		Path obj_tokens = Files.createTempDirectory("softhsm-tokens");
		Files.writeString(Path.of(System.getenv("SOFTHSM2_CONF")), "directories.tokendir = " + obj_tokens + "\nobjectstore.backend = file\n");
		run("softhsm2-util", "--init-token", "--free", "--label", a_strLabel, "--so-pin", "87654321", "--pin", "123456");
		if (a_bKey) {
			Path obj_config = Files.writeString(obj_tokens.resolve("p11.cfg"), "name = TestToken\nlibrary = " + obj_module + "\n");
			run(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair", "-alias", "signer", "-keyalg", "RSA",
					"-dname", "CN=Signer", "-keystore", "NONE", "-storetype", "PKCS11", "-providerClass", "sun.security.pkcs11.SunPKCS11",
					"-providerArg", obj_config.toString(), "-storepass", "123456");
		}
		try {
			iaik.pkcs.pkcs11.Module.getInstance("libsofthsm2.so").finalize(null);
		} catch (iaik.pkcs.pkcs11.TokenException ex) {
			// not initialized
		}
	}

	private static void run(String... a_strArrCommand) throws Exception {
		assertEquals(0, new ProcessBuilder(a_strArrCommand).inheritIO().start().waitFor());
	}

	/** SoftHSM lists a free slot beside the token: this chooses the token in each of the agent's token dialogs until interrupted. */
	private static Thread tokenChooser(String a_strLabel) {
		Thread obj_chooser = new Thread(() -> {
			while (!Thread.currentThread().isInterrupted()) {
				for (java.awt.Window obj_window : java.awt.Window.getWindows()) {
					if (obj_window instanceof com.dalvovia.adss.gosign.desktop.keystore.util.MultipleTokensDialog && obj_window.isVisible()) {
						javax.swing.SwingUtilities.invokeLater(() -> {
							javax.swing.JComboBox obj_list = (javax.swing.JComboBox) field(obj_window, "m_availableTokensJCombo");
							for (int i = 0; i < obj_list.getItemCount(); i++) {
								if (obj_list.getItemAt(i).toString().contains(a_strLabel)) {
									obj_list.setSelectedIndex(i);
								}
							}
							((javax.swing.JButton) field(obj_window, "m_objOkJButton")).doClick();
						});
					}
				}
				try {
					Thread.sleep(200);
				} catch (InterruptedException ex) {
					return;
				}
			}
		});
		obj_chooser.start();
		return obj_chooser;
	}

	/** A SIGN with the key of the token's certificate (listed by SHOW_CERTIFICATES, as a page lists it first). */
	private static ASC_Request signRequest(String a_strPin) {
		ASC_Request obj_request = tokenRequest("SIGN", a_strPin);
		obj_request.setCertificateAlias(process(tokenRequest("SHOW_CERTIFICATES", "123456")).getCertificateLabelValueVOs().get(0).getValue());
		obj_request.setBase64D2S(Base64.getEncoder().encodeToString("data to be signed".getBytes(StandardCharsets.UTF_8)));
		obj_request.setComputeHashBeforeSigning("TRUE");
		obj_request.setHashingAlgorithm("SHA256");
		obj_request.setSignatureType("PKCS1");
		return obj_request;
	}

	private static ASC_Request tokenRequest(String a_strRequestType, String a_strPin) {
		Pkcs11ConfigurationVO obj_device = new Pkcs11ConfigurationVO();
		obj_device.setDeviceName("SoftHSM");
		obj_device.setPkcs11Library("libsofthsm2.so");
		obj_device.setPin(a_strPin);
		ASC_Request obj_request = new ASC_Request();
		obj_request.setRequestType(a_strRequestType);
		obj_request.setKeyStoreType("PKCS11");
		obj_request.setPkcs11Configurations(new java.util.ArrayList<Pkcs11ConfigurationVO>(java.util.Collections.singletonList(obj_device)));
		obj_request.setCertificateFilter(new CertificateFilter());
		return obj_request;
	}

	private static ASC_Response process(ASC_Request a_objRequest) {
		ASC_DesktopProcessor obj_processor = new ASC_RequestProcessorFactory().getProcessor(a_objRequest);
		obj_processor.process();
		return obj_processor.getResponse();
	}

	private static ASC_Response resetPin(String a_strRequestType, String a_strPin, String a_strNewPin) {
		return resetPin(a_strRequestType, a_strPin, a_strNewPin, null);
	}

	private static ASC_Response resetPin(String a_strRequestType, String a_strPin, String a_strNewPin, String a_strNativeAuthentication) {
		Pkcs11ConfigurationVO obj_device = new Pkcs11ConfigurationVO();
		obj_device.setDeviceName("SoftHSM");
		obj_device.setPkcs11Library("libsofthsm2.so");
		Pkcs11DeviceToReset obj_reset = new Pkcs11DeviceToReset();
		obj_reset.setDeviceName("SoftHSM");
		obj_reset.setPin(a_strPin);
		obj_reset.setNewUserPin(a_strNewPin);
		obj_reset.setSoPin(a_strPin);
		obj_reset.setNewSoPin(a_strNewPin);
		ASC_Request obj_request = new ASC_Request();
		obj_request.setRequestType(a_strRequestType);
		obj_request.setKeyStoreType("PKCS11");
		obj_request.setPkcs11Configurations(new java.util.ArrayList<Pkcs11ConfigurationVO>(java.util.Collections.singletonList(obj_device)));
		obj_request.setPkcs11DeviceToReset(obj_reset);
		obj_request.setUseNativeAuthentication(a_strNativeAuthentication);
		obj_request.setCertificateFilter(new CertificateFilter());
		ASC_DesktopProcessor obj_processor = new ASC_RequestProcessorFactory().getProcessor(obj_request);
		obj_processor.process();
		return obj_processor.getResponse();
	}

	private static Object field(Object a_obj, String a_strName) {
		try {
			Field obj_field = a_obj.getClass().getDeclaredField(a_strName);
			obj_field.setAccessible(true);
			return obj_field.get(a_obj);
		} catch (ReflectiveOperationException ex) {
			throw new IllegalStateException(ex);
		}
	}

	@Test
	void childInstanceIsRegisteredLookedUpAndRemoved() {
		assertEquals("SUCCESS", process("CHECK_UUID", "child-1", 0).getResponseStatus());
		assertEquals("SUCCESS", process("TYPE_INSERT_UPDATE_CHILD_ENTRY", "child-1", 8790).getResponseStatus());
		assertEquals("8790", process("TYPE_GET_CHILD_INSTANCE_PORT", "child-1", 0).getPort());
		assertEquals("FAILED", process("CHECK_UUID", "child-1", 0).getResponseStatus());
		assertEquals(1, process("TYPE_GET_CHILD_INSTANCE_COUNT_USERNAME", "child-1", 8790).getInstanceCount());

		// A child registering on a port takes it over from the entry that held it before.
		process("TYPE_INSERT_UPDATE_CHILD_ENTRY", "child-2", 8790);
		assertNull(process("TYPE_GET_CHILD_INSTANCE_PORT", "child-1", 0).getPort());
		assertEquals("8790", process("TYPE_GET_CHILD_INSTANCE_PORT", "child-2", 0).getPort());

		process("TYPE_DELETE_CHILD_INSTANCE_ENTRY", "child-2", 0);
		assertNull(process("TYPE_GET_CHILD_INSTANCE_PORT", "child-2", 0).getPort());
		assertEquals("SUCCESS", process("CHECK_UUID", "child-2", 0).getResponseStatus());
	}

	private static ASC_Response process(String a_strRequestType, String a_strApplicationId, int a_iPort) {
		ASC_Request obj_request = new ASC_Request();
		obj_request.setRequestType(a_strRequestType);
		obj_request.setApplicationId(a_strApplicationId);
		obj_request.setPortNumber(a_iPort);
		obj_request.setUserName("tester");
		ASC_DesktopProcessor obj_processor = new ASC_RequestProcessorFactory().getProcessor(obj_request);
		obj_processor.process();
		return obj_processor.getResponse();
	}

	/** In multi-user mode a SHUT_DOWN carrying another application's id is refused, as a SIGN carrying it is. */
	@Test
	void shutDownForAnotherApplicationIdIsRefused() throws Exception {
		String str_mode = ASC_Bootstrap.getSettings().getInstallationMode();
		ASC_Bootstrap.getSettings().setInstalltionMode("MULTI_USER");
		ASC_Bootstrap.getSettings().setApplicationId("registered-app");
		try {
			ASC_Request obj_request = new ASC_Request();
			obj_request.setRequestType("SHUT_DOWN");
			obj_request.setApplicationId("other-app");
			ASC_DesktopProcessor obj_processor = new ASC_ShutDownCall(obj_request);
			obj_processor.process();
			assertEquals("FAILED", obj_processor.getResponse().getResponseStatus());
			assertEquals("Access Denied", obj_processor.getResponse().getErrorMessage());
		} finally {
			ASC_Bootstrap.getSettings().setInstalltionMode(str_mode);
			ASC_Bootstrap.getSettings().setApplicationId(null);
		}
	}

	/** The servlet host runs a request only for a page whose origin the ACL allows, as the HTTPS handler does. */
	@Test
	void servletRunsRequestsOnlyForAllowedOrigins() throws Exception {
		Field obj_acl = ASC_Bootstrap.class.getDeclaredField("m_aclAddressesProperties");
		obj_acl.setAccessible(true);
		Object obj_previous = obj_acl.get(null);
		// the Codebase of the signed jar, as ASC_Bootstrap.loadACLProperties stores it
		java.util.Properties obj_codebase = new java.util.Properties();
		obj_codebase.put("https://signing\\.example\\.com", "https://signing\\.example\\.com");
		obj_acl.set(null, obj_codebase);
		try {
			assertEquals("SUCCESS", postToServlet("https://signing.example.com").getResponseStatus());
			ASC_Response obj_response = postToServlet("https://other.example.com");
			assertEquals("FAILED", obj_response.getResponseStatus());
			assertEquals("403", obj_response.getErrorCode());
		} finally {
			obj_acl.set(null, obj_previous);
		}
	}

	/** POSTs a STATUS request from a page of the given origin to the servlet host and reads its JSON answer. */
	private static ASC_Response postToServlet(String a_strOrigin) throws Exception {
		java.io.ByteArrayInputStream obj_body = new java.io.ByteArrayInputStream("{\"requestType\":\"STATUS\"}".getBytes(StandardCharsets.UTF_8));
		ByteArrayOutputStream obj_answer = new ByteArrayOutputStream();
		jakarta.servlet.http.HttpServletRequest obj_request = (jakarta.servlet.http.HttpServletRequest) java.lang.reflect.Proxy.newProxyInstance(
				ASC_RequestProcessorFactoryTest.class.getClassLoader(), new Class<?>[] { jakarta.servlet.http.HttpServletRequest.class },
				(a_objProxy, a_objMethod, a_objArrArgs) -> switch (a_objMethod.getName()) {
					case "getMethod" -> "POST";
					case "getHeader" -> "Origin".equals(a_objArrArgs[0]) ? a_strOrigin : null;
					case "getInputStream" -> new jakarta.servlet.ServletInputStream() {
						public int read() { return obj_body.read(); }
						public boolean isFinished() { return obj_body.available() == 0; }
						public boolean isReady() { return true; }
						public void setReadListener(jakarta.servlet.ReadListener a_objListener) { }
					};
					default -> null;
				});
		jakarta.servlet.http.HttpServletResponse obj_servletResponse = (jakarta.servlet.http.HttpServletResponse) java.lang.reflect.Proxy.newProxyInstance(
				ASC_RequestProcessorFactoryTest.class.getClassLoader(), new Class<?>[] { jakarta.servlet.http.HttpServletResponse.class },
				(a_objProxy, a_objMethod, a_objArrArgs) -> "getOutputStream".equals(a_objMethod.getName()) ? new jakarta.servlet.ServletOutputStream() {
					public void write(int a_iByte) { obj_answer.write(a_iByte); }
					public boolean isReady() { return true; }
					public void setWriteListener(jakarta.servlet.WriteListener a_objListener) { }
				} : null);
		new com.dalvovia.adss.gosign.desktop.handler.ASC_ProcessServlet().service(obj_request, obj_servletResponse);
		return new com.google.gson.GsonBuilder().registerTypeAdapterFactory(com.dalvovia.adss.gosign.desktop.util.ASC_ThrowableAdapterFactory.INSTANCE).create()
				.fromJson(obj_answer.toString(StandardCharsets.UTF_8), ASC_Response.class);
	}

	@Test
	void unknownRequestTypeIsRejected() {
		ASC_Request obj_request = new ASC_Request();
		obj_request.setRequestType("UNKNOWN");

		UnsupportedOperationException ex = assertThrows(UnsupportedOperationException.class,
				() -> new ASC_RequestProcessorFactory().getProcessor(obj_request));
		assertEquals("Unsupported request: UNKNOWN", ex.getMessage());
	}

	/** KEY_GEN for a subject whose unit's name holds the word "Email" asks for no e-mail address in its CSR. */
	@Test
	void keyGenTakesNoEmailAddressFromAnotherAttribute() throws Exception {
		softHsmToken("email test", false);
		Thread obj_chooser = tokenChooser("email test");
		try {
			ASC_Request obj_keyGen = tokenRequest("KEY_GEN", "123456");
			obj_keyGen.setKeyAlgorithm("RSA");
			obj_keyGen.setKeySize(2048);
			obj_keyGen.setSubjectDN("CN=Team Key,OU=Email Team");
			obj_keyGen.setCertificateAlias("teamkey");
			ASC_Response obj_response = process(obj_keyGen);
			assertEquals("SUCCESS", obj_response.getResponseStatus(), String.valueOf(obj_response.getException()));
			PKCS10CertificationRequest obj_csr = new PKCS10CertificationRequest(Base64.getDecoder().decode(obj_response.getPKCS10CertificationRequest()));
			assertEquals(0, org.bouncycastle.asn1.x509.GeneralNames.fromExtensions(obj_csr.getRequestedExtensions(),
					org.bouncycastle.asn1.x509.Extension.subjectAlternativeName).getNames().length);
		} finally {
			obj_chooser.interrupt();
		}
	}

	/** The NSS store finds its folders for a user who has no Firefox profile (the user home made above has none). */
	@Test
	void nssFoldersResolveWithoutAFirefoxProfile() throws Exception {
		String[] arr_paths = com.dalvovia.adss.gosign.desktop.keystore.nss.ASC_NssKeyStore.resolveKeyStoreConfigPaths("Linux");
		assertTrue(arr_paths[0].startsWith("/usr/lib/"), arr_paths[0]);
	}
}

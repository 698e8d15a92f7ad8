package com.dalvovia.adss.console;

import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.common.ASC_GlobalSettings;
import com.dalvovia.adss.common.hmac.ASC_HmacManager;
import com.dalvovia.common.api.secure.ASC_SecurityManager;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

/**
 * Test material of the console: the test database (as hibernate.cfg.xml names it), an operator
 * certificate, and plain attribute-holding servlet context, session and request objects.
 */
class ASC_ConsoleTestSupport {

	private static final String DATABASE_URL = "jdbc:postgresql://127.0.0.1:5432/adss";

	private static boolean m_bHmacInitialized = false;

	// The trust manager's saves re-store the console's TLS key store (made by console-certs.sh):
	// the tests put it back as they found it when they end.
	static {
		Path obj_keystore = Paths.get("../installation/conf/adss.keystore");
		try {
			byte[] byte_keystore = Files.readAllBytes(obj_keystore);
			Runtime.getRuntime().addShutdownHook(new Thread(() -> {
				try {
					Files.write(obj_keystore, byte_keystore);
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}));
		} catch (IOException ex) {
			// none made yet: the saves find no key store to re-store
		}
	}

	/**
	 * Opens the test database; the DAOs get the (empty) database password from the secure store,
	 * and the HMAC manager is initialised as start-up does, since the DAOs give every record its HMAC.
	 */
	static synchronized Connection database() throws Exception {
		ASC_SecurityManager.setSecureInfo("DB_PASSWORD", "");
		Connection obj_connection = DriverManager.getConnection(DATABASE_URL, "postgres", "");
		if (!m_bHmacInitialized) {
			m_bHmacInitialized = true;
			ASC_HmacManager.init();
			// the settings start-up loads before the screens run
			Properties obj_dbSettings = new Properties();
			obj_dbSettings.setProperty("hibernate.connection.url", DATABASE_URL);
			obj_dbSettings.setProperty("hibernate.connection.username", "postgres");
			obj_dbSettings.setProperty("hibernate.connection.password", "");
			ASC_AdvancedSettings.load(obj_dbSettings, null);
			ASC_GlobalSettings.load(obj_dbSettings, null);
		}
		return obj_connection;
	}

	/** Runs an SQL statement with the values as parameters; a query answers its first column of the first row. */
	static Object sql(String a_strSql, Object... a_objArrValues) throws Exception {
		try (Connection obj_db = database(); PreparedStatement obj_statement = obj_db.prepareStatement(a_strSql)) {
			for (int i = 0; i < a_objArrValues.length; i++) {
				obj_statement.setObject(i + 1, a_objArrValues[i]);
			}
			if (!obj_statement.execute()) {
				return null;
			}
			ResultSet obj_rs = obj_statement.getResultSet();
			return obj_rs.next() ? obj_rs.getObject(1) : null;
		}
	}

	/** A self-signed operator certificate with a random serial number. */
	static X509Certificate certificate(String a_strSubject) throws Exception {
		long l_now = System.currentTimeMillis();
		return certificate(a_strSubject, new Date(l_now - 86400000L), new Date(l_now + 86400000L));
	}

	/** The same, valid from and to the given times. */
	static X509Certificate certificate(String a_strSubject, Date a_objNotBefore, Date a_objNotAfter) throws Exception {
		KeyPairGenerator obj_generator = KeyPairGenerator.getInstance("RSA");
		obj_generator.initialize(2048);
		KeyPair obj_keys = obj_generator.generateKeyPair();
		long l_now = System.currentTimeMillis();
		JcaX509v3CertificateBuilder obj_builder = new JcaX509v3CertificateBuilder(new X500Name(a_strSubject),
				BigInteger.valueOf(l_now), a_objNotBefore, a_objNotAfter, new X500Name(a_strSubject), obj_keys.getPublic());
		return new JcaX509CertificateConverter().getCertificate(obj_builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(obj_keys.getPrivate())));
	}

	/**
	 * A servlet context, session or request keeping its attributes in a map; the request gives this
	 * session, and its parameters are the attributes named "parameter.<name>".
	 */
	@SuppressWarnings("unchecked")
	static <T> T servletObject(Class<T> a_objType, HttpSession a_objSession) {
		Map<String, Object> obj_attributes = new HashMap<>();
		return (T) Proxy.newProxyInstance(a_objType.getClassLoader(), new Class[] { a_objType }, (obj_proxy, obj_method, obj_args) -> {
			switch (obj_method.getName()) {
			case "getAttribute": return obj_attributes.get(obj_args[0]);
			case "getParameter": return obj_attributes.get("parameter." + obj_args[0]);
			case "setAttribute": obj_attributes.put((String) obj_args[0], obj_args[1]); return null;
			case "removeAttribute": obj_attributes.remove(obj_args[0]); return null;
			case "getAttributeNames": return Collections.enumeration(obj_attributes.keySet());
			case "getSession": return a_objSession;
			case "getContextPath": return "/adss";
			case "getRequestURL": return new StringBuffer("https://127.0.0.1:8780/adss/console");
			case "getId": return "test-session";
			case "hashCode": return System.identityHashCode(obj_proxy);
			case "equals": return obj_proxy == obj_args[0];
			case "toString": return a_objType.getSimpleName();
			default: return obj_method.getReturnType() == boolean.class ? Boolean.FALSE : obj_method.getReturnType() == int.class ? 0 : null;
			}
		});
	}

	static ServletContext context() {
		return servletObject(ServletContext.class, null);
	}

	static HttpServletRequest request() {
		return servletObject(HttpServletRequest.class, servletObject(HttpSession.class, null));
	}
}

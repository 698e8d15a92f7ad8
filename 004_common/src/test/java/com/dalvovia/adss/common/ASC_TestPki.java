package com.dalvovia.adss.common;

import com.dalvovia.adss.common.hmac.ASC_HmacManager;
import com.dalvovia.common.api.secure.ASC_SecurityManager;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.CRLReason;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.cert.X509v2CRLBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

/**
 * Test material: RSA keys, certificates and CRLs made with BouncyCastle, and the test database
 * (PostgreSQL, as hibernate.cfg.xml names it) the DAOs of this module use.
 */
public class ASC_TestPki {

	public static final long DAY = 24L * 3600 * 1000;

	public static KeyPair rsaKeyPair() throws Exception {
		KeyPairGenerator obj_generator = KeyPairGenerator.getInstance("RSA");
		obj_generator.initialize(2048);
		return obj_generator.generateKeyPair();
	}

	/** A certificate of the subject DN signed by the issuer (self-signed when a_certIssuer is null). */
	public static X509Certificate certificate(String a_strSubject, X509Certificate a_certIssuer, KeyPair a_objSubjectKeys,
			PrivateKey a_objSignerKey, long a_lSerial, boolean a_bCa) throws Exception {
		X500Name obj_issuer = new X500Name(a_certIssuer == null ? a_strSubject : a_certIssuer.getSubjectX500Principal().getName());
		JcaX509v3CertificateBuilder obj_builder = new JcaX509v3CertificateBuilder(obj_issuer, BigInteger.valueOf(a_lSerial),
				new Date(System.currentTimeMillis() - DAY), new Date(System.currentTimeMillis() + 365 * DAY), new X500Name(a_strSubject),
				a_objSubjectKeys.getPublic());
		obj_builder.addExtension(Extension.basicConstraints, true, new BasicConstraints(a_bCa));
		return new JcaX509CertificateConverter().getCertificate(obj_builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(a_objSignerKey)));
	}

	/** A CRL of the CA revoking the serial numbers for key compromise. */
	public static byte[] crl(X509Certificate a_certCa, PrivateKey a_objCaKey, long... a_lArrRevokedSerials) throws Exception {
		X509v2CRLBuilder obj_builder = new X509v2CRLBuilder(new X500Name(a_certCa.getSubjectX500Principal().getName()),
				new Date(System.currentTimeMillis() - 60000));
		obj_builder.setNextUpdate(new Date(System.currentTimeMillis() + DAY));
		obj_builder.addExtension(Extension.cRLNumber, false, new org.bouncycastle.asn1.x509.CRLNumber(BigInteger.ONE));
		for (long l_serial : a_lArrRevokedSerials) {
			obj_builder.addCRLEntry(BigInteger.valueOf(l_serial), new Date(System.currentTimeMillis() - 60000), CRLReason.keyCompromise);
		}
		return obj_builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(a_objCaKey)).getEncoded();
	}

	/**
	 * Opens the database the hibernate.cfg.xml on the class path names; the DAOs get the (empty)
	 * database password from the secure store.
	 */
	public static Connection database() throws Exception {
		ASC_SecurityManager.setSecureInfo("DB_PASSWORD", "");
		String str_cfg = new String(ASC_TestPki.class.getResourceAsStream("/hibernate.cfg.xml").readAllBytes(), "UTF-8");
		return DriverManager.getConnection(hibernateProperty(str_cfg, "url"), hibernateProperty(str_cfg, "username"), "");
	}

	private static String hibernateProperty(String a_strCfg, String a_strName) {
		java.util.regex.Matcher obj_matcher = java.util.regex.Pattern.compile("name=\"hibernate.connection." + a_strName + "\">([^<]*)<").matcher(a_strCfg);
		return obj_matcher.find() ? obj_matcher.group(1).trim() : null;
	}

	private static boolean m_bHmacInitialized = false;

	/**
	 * Opens the test database and initialises the HMAC manager as start-up does, since every
	 * record the DAOs write gets its HMAC.
	 */
	public static synchronized Connection databaseWithHmac() throws Exception {
		Connection obj_connection = database();
		if (!m_bHmacInitialized) {
			ASC_HmacManager.init();
			m_bHmacInitialized = true;
		}
		return obj_connection;
	}

	/** The time the number of days ago, as a database timestamp. */
	public static java.sql.Timestamp daysAgo(int a_iDays) {
		return new java.sql.Timestamp(System.currentTimeMillis() - a_iDays * DAY);
	}

	/** Runs an SQL statement with the values as parameters. */
	public static void sql(Connection a_objConnection, String a_strSql, Object... a_objArrValues) throws Exception {
		try (PreparedStatement obj_statement = a_objConnection.prepareStatement(a_strSql)) {
			for (int i = 0; i < a_objArrValues.length; i++) {
				obj_statement.setObject(i + 1, a_objArrValues[i]);
			}
			obj_statement.execute();
		}
	}
}

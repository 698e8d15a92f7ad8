/*
 * Makes test keys, X.509 certificates and CRLs with BouncyCastle, and opens a JDBC connection
 * described by the classpath Hibernate configuration. certificate builds and signs with
 * BouncyCastle, then re-reads the DER bytes as an IAIK certificate for the product's APIs.
 * certificate and crl both sign through signer with SHA256withRSA, so each signing key must be
 * RSA, as keyPair produces. All validity times are taken from the current clock, which lets tests
 * ask for "expired" or "current" without fixed dates.
 */
package com.dalvovia.adss.service.common;

import iaik.x509.X509Certificate;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Date;
import java.util.Properties;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.CRLDistPoint;
import org.bouncycastle.asn1.x509.CRLNumber;
import org.bouncycastle.asn1.x509.CRLReason;
import org.bouncycastle.asn1.x509.DistributionPoint;
import org.bouncycastle.asn1.x509.DistributionPointName;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.X509v2CRLBuilder;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.hibernate.cfg.Configuration;

/**
 * Keys, certificates and CRLs the tests make with BouncyCastle, and a JDBC connection to the
 * database named by the classpath hibernate.cfg.xml (password empty: trust authentication).
 */
public final class TestPki
{
	/**
	 * Milliseconds in a day: 24*60*60*1000 = 86,400,000. The L makes the arithmetic long, so day
	 * counts times DAY do not overflow int.
	 */
	public static final long DAY = 24L * 60 * 60 * 1000;

	public static KeyPair keyPair() throws Exception
	{
		// Each call generates a new 2048-bit RSA pair.
		KeyPairGenerator obj_generator = KeyPairGenerator.getInstance("RSA");
		obj_generator.initialize(2048);
		return obj_generator.generateKeyPair();
	}

	/** A certificate valid from a_lFromDays to a_lToDays (days from now); a_strCrlUri null for no CDP. */
	public static X509Certificate certificate(String a_strSubject, PublicKey a_objKey, String a_strIssuer, PrivateKey a_objSigner,
			long a_lSerial, long a_lFromDays, long a_lToDays, boolean a_bCa, String a_strCrlUri) throws Exception
	{
		// Both ends are measured from a single reading of the clock. For example, from -1 and to
		// 30 gives one day ago to thirty days ahead, and -30 and -1 gives a certificate that ended
		// yesterday.
		long l_now = System.currentTimeMillis();
		X509v3CertificateBuilder obj_builder = new JcaX509v3CertificateBuilder(new X500Name(a_strIssuer), BigInteger.valueOf(a_lSerial),
				new Date(l_now + a_lFromDays * DAY), new Date(l_now + a_lToDays * DAY), new X500Name(a_strSubject), a_objKey);
		// CA certificates get critical basic constraints with cA true and key usage keyCertSign
		// plus cRLSign. All others get digitalSignature plus nonRepudiation, also critical.
		if (a_bCa)
		{
			obj_builder.addExtension(Extension.basicConstraints, true, new BasicConstraints(true));
			obj_builder.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.keyCertSign | KeyUsage.cRLSign));
		}
		else
		{
			obj_builder.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.digitalSignature | KeyUsage.nonRepudiation));
		}
		// The CDP extension, when present, is non-critical and holds one distribution point with a
		// single URI name.
		if (a_strCrlUri != null)
		{
			DistributionPointName obj_dpName = new DistributionPointName(new GeneralNames(new GeneralName(GeneralName.uniformResourceIdentifier, a_strCrlUri)));
			obj_builder.addExtension(Extension.cRLDistributionPoints, false, new CRLDistPoint(new DistributionPoint[] { new DistributionPoint(obj_dpName, null, null) }));
		}
		// The encoded bytes are re-parsed into the IAIK class that callers and the product take.
		return new X509Certificate(obj_builder.build(signer(a_objSigner)).getEncoded());
	}

	/** A CRL valid for a day, with a CRL number (RFC 5280 5.2.3), that lists the given serial numbers as revoked. */
	public static byte[] crl(String a_strIssuer, PrivateKey a_objSigner, long... a_lArrRevoked) throws Exception
	{
		// thisUpdate is now and nextUpdate is now + DAY.
		Date dt_now = new Date();
		X509v2CRLBuilder obj_builder = new X509v2CRLBuilder(new X500Name(a_strIssuer), dt_now);
		obj_builder.setNextUpdate(new Date(dt_now.getTime() + DAY));
		// Every CRL made here carries CRL number 1.
		obj_builder.addExtension(Extension.cRLNumber, false, new CRLNumber(BigInteger.ONE));
		// With no serials passed the CRL has no entries. Each listed serial is revoked as of now
		// with reason keyCompromise.
		for (long l_serial : a_lArrRevoked)
		{
			obj_builder.addCRLEntry(BigInteger.valueOf(l_serial), dt_now, CRLReason.keyCompromise);
		}
		return obj_builder.build(signer(a_objSigner)).getEncoded();
	}

	public static Connection database() throws Exception
	{
		// configure() reads hibernate.cfg.xml from the classpath; only its URL and username are
		// used, and the password is passed separately.
		Properties obj_props = new Configuration().configure().getProperties();
		return DriverManager.getConnection(obj_props.getProperty("hibernate.connection.url"),
				obj_props.getProperty("hibernate.connection.username"), "");
	}

	/**
	 * One algorithm for every signature made here, so certificates and CRLs all need an RSA
	 * private key.
	 */
	private static ContentSigner signer(PrivateKey a_objKey) throws Exception
	{
		return new JcaContentSignerBuilder("SHA256withRSA").build(a_objKey);
	}
}

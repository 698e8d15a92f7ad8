package com.dalvovia.common.api.util;

import iaik.asn1.ObjectID;
import iaik.asn1.structures.AlgorithmID;
import iaik.asn1.structures.Name;
import iaik.pkcs.PKCS7CertList;
import iaik.pkcs.pkcs12.CertificateBag;
import iaik.pkcs.pkcs12.PKCS12;
import iaik.utils.Util;
import iaik.x509.X509CRL;
import iaik.x509.X509Certificate;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.DSAPublicKey;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPublicKey;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TimeZone;

import javax.crypto.interfaces.DHPublicKey;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

/**
 * General helper methods shared by the server, the services and the console:
 * Base64, certificates and CRLs, dates, files, serialization, reflection and
 * property bundles.
 */
public class ASC_Util
{
	/** date and time as the product shows and parses it */
	private static final String ISO_DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/** date only */
	private static final String ISO_DATE_FORMAT = "yyyy-MM-dd";

	/** attributes tried in turn when an alias is made from a subject DN */
	private static final String[] ALIAS_ATTRIBUTES = { "CN", "OU", "O", "S", "C", "serialNumber", "EMAIL", "STREET", "L",
			"2.5.4.15", "postalCode", "1.3.6.1.4.1.311.60.2.1.1", "1.3.6.1.4.1.311.60.2.1.2", "1.3.6.1.4.1.311.60.2.1.3" };

	/*
	 * ------------------------------------------------------------------
	 * Null / empty checks
	 * ------------------------------------------------------------------
	 */

	/**
	 * @param a_strValue value to check
	 * @return true if the value is null or ""
	 */
	public static boolean isNullOrEmpty(String a_strValue)
	{
		return a_strValue == null || a_strValue.length() == 0;
	}

	/**
	 * @param a_objArrValue array to check
	 * @return true if the array is null or has no element
	 */
	public static boolean isNullOrEmpty(Object[] a_objArrValue)
	{
		return a_objArrValue == null || a_objArrValue.length == 0;
	}

	/**
	 * @param a_colValue collection to check
	 * @return true if the collection is null or has no element
	 */
	public static boolean isNullOrEmpty(Collection a_colValue)
	{
		return a_colValue == null || a_colValue.isEmpty();
	}

	/**
	 * @param a_mapValue map to check
	 * @return true if the map is null or has no entry
	 */
	public static boolean isNullOrEmpty(Map a_mapValue)
	{
		return a_mapValue == null || a_mapValue.isEmpty();
	}

	/**
	 * Same as isNullOrEmpty(Collection).
	 *
	 * @param a_colValue collection to check
	 * @return true if the collection is null or has no element
	 */
	public static boolean isNullorEmpty(Collection a_colValue)
	{
		return isNullOrEmpty(a_colValue);
	}

	/**
	 * @param a_strValue value to check
	 * @return true if the value is a whole number (optionally signed)
	 */
	public static boolean isNumber(String a_strValue)
	{
		try
		{
			Long.parseLong(a_strValue);
			return true;
		}
		catch (Exception ex)
		{
			return false;
		}
	}

	/**
	 * @param a_strValue value to check
	 * @return true if the value holds a double quote
	 */
	public static boolean containsDoubleQuotes(String a_strValue)
	{
		return a_strValue != null && a_strValue.indexOf('"') >= 0;
	}

	/*
	 * ------------------------------------------------------------------
	 * Base64
	 * ------------------------------------------------------------------
	 */

	/**
	 * Base64-encodes data on one line.
	 *
	 * @param a_byteArrData data
	 * @return Base64 text
	 */
	public static String encode(byte[] a_byteArrData)
	{
		return encode(a_byteArrData, false);
	}

	/**
	 * Base64-encodes data.
	 *
	 * @param a_byteArrData data
	 * @param a_bLineBreaks true to cut the text into 64 character lines ended by CRLF
	 * @return Base64 text
	 */
	public static String encode(byte[] a_byteArrData, boolean a_bLineBreaks)
	{
		if (a_bLineBreaks)
		{
			return Base64.getMimeEncoder(64, "\r\n".getBytes()).encodeToString(a_byteArrData);
		}
		return Base64.getEncoder().encodeToString(a_byteArrData);
	}

	/**
	 * Base64-encodes data on one line.
	 *
	 * @param a_byteArrData data
	 * @return Base64 text
	 */
	public static String encodeToString(byte[] a_byteArrData)
	{
		return Base64.getEncoder().encodeToString(a_byteArrData);
	}

	/**
	 * Decodes Base64 text; line breaks and other characters outside the alphabet are skipped.
	 * Base64 texts joined one after another, each with its own padding, give their data joined.
	 *
	 * @param a_strData Base64 text
	 * @return decoded data
	 */
	public static byte[] decode(String a_strData)
	{
		ByteArrayOutputStream obj_data = new ByteArrayOutputStream();
		for (String str_part : a_strData.split("(?<==)(?=[^=])"))
			obj_data.writeBytes(Base64.getMimeDecoder().decode(str_part));
		return obj_data.toByteArray();
	}

	/**
	 * Decodes Base64 text (as written by encodeToString).
	 *
	 * @param a_strData Base64 text
	 * @return decoded data
	 */
	public static byte[] decodeStringToBytes(String a_strData)
	{
		return decode(a_strData);
	}

	/**
	 * Decodes Base64 text held as bytes.
	 *
	 * @param a_byteArrData Base64 text as bytes
	 * @return decoded data
	 */
	public static byte[] decodeByteArray(byte[] a_byteArrData)
	{
		return Base64.getMimeDecoder().decode(a_byteArrData);
	}

	/*
	 * ------------------------------------------------------------------
	 * Certificates, CRLs, keys and names
	 * ------------------------------------------------------------------
	 */

	/**
	 * @param a_objCertificate certificate
	 * @return Base64 of the DER encoding, on one line
	 * @throws Exception if the certificate cannot be encoded
	 */
	public static String encodeCertificate(java.security.cert.X509Certificate a_objCertificate) throws Exception
	{
		return encode(a_objCertificate.getEncoded());
	}

	/**
	 * @param a_strCertificate Base64 of a DER certificate
	 * @return the certificate
	 * @throws Exception if the data is no certificate
	 */
	public static X509Certificate decodeCertificate(String a_strCertificate) throws Exception
	{
		return new X509Certificate(decode(a_strCertificate));
	}

	/**
	 * @param a_objArrCertificates certificates
	 * @return Base64 of a PKCS#7 certificate list holding them
	 * @throws Exception if encoding fails
	 */
	public static String encodeCertificateChain(X509Certificate[] a_objArrCertificates) throws Exception
	{
		PKCS7CertList obj_certList = new PKCS7CertList();
		obj_certList.setCertificateList(a_objArrCertificates);
		return encode(obj_certList.toByteArray());
	}

	/**
	 * @param a_strCertificateChain Base64 of a PKCS#7 certificate list (as written by encodeCertificateChain)
	 * @return the certificate list
	 * @throws Exception if the data is no certificate list
	 */
	public static PKCS7CertList decodeCertificateChain(String a_strCertificateChain) throws Exception
	{
		return getPkcs7CertList(decode(a_strCertificateChain));
	}

	/**
	 * @param a_strArrCertificates Base64 DER certificates
	 * @return a PKCS#7 certificate list holding them, in the given order
	 * @throws Exception if an entry is no certificate
	 */
	public static PKCS7CertList decodeCertificateChain(String[] a_strArrCertificates) throws Exception
	{
		X509Certificate[] obj_arrCertificates = new X509Certificate[a_strArrCertificates.length];
		for (int i = 0; i < a_strArrCertificates.length; i++)
		{
			obj_arrCertificates[i] = decodeCertificate(a_strArrCertificates[i]);
		}
		PKCS7CertList obj_certList = new PKCS7CertList();
		obj_certList.setCertificateList(obj_arrCertificates);
		return obj_certList;
	}

	/**
	 * @param a_byteArrCertList DER PKCS#7 certificate list
	 * @return the certificate list
	 * @throws Exception if the data is no certificate list
	 */
	public static PKCS7CertList getPkcs7CertList(byte[] a_byteArrCertList) throws Exception
	{
		return new PKCS7CertList(new ByteArrayInputStream(a_byteArrCertList));
	}

	/**
	 * @param a_objCrl CRL
	 * @return Base64 of the DER encoding, on one line
	 * @throws Exception if the CRL cannot be encoded
	 */
	public static String encodeCRL(java.security.cert.X509CRL a_objCrl) throws Exception
	{
		return encode(a_objCrl.getEncoded());
	}

	/**
	 * @param a_strCrl Base64 of a DER CRL
	 * @return the CRL
	 * @throws Exception if the data is no CRL
	 */
	public static X509CRL decodeCRL(String a_strCrl) throws Exception
	{
		return new X509CRL(decode(a_strCrl));
	}

	/**
	 * @param a_strCertificate Base64 of a DER certificate (line breaks allowed)
	 * @return the certificate in PEM form
	 */
	public static String certToPEMString(String a_strCertificate)
	{
		return "-----BEGIN CERTIFICATE-----\r\n" + encode(decode(a_strCertificate), true) + "\r\n-----END CERTIFICATE-----";
	}

	/**
	 * A certificate is self-signed when its issuer is its subject and its own public key
	 * verifies its signature.
	 *
	 * @param a_objCertificate certificate, or null for none
	 * @return true if self-signed (false for no certificate)
	 */
	public static boolean isCertificateSelfSigned(java.security.cert.X509Certificate a_objCertificate)
	{
		if (a_objCertificate == null || !a_objCertificate.getIssuerX500Principal().equals(a_objCertificate.getSubjectX500Principal()))
		{
			return false;
		}
		try
		{
			a_objCertificate.verify(a_objCertificate.getPublicKey());
			return true;
		}
		catch (Exception ex)
		{
			return false;
		}
	}

	/**
	 * @param a_objPublicKey public key
	 * @return key size in bits (RSA modulus, EC field, DSA/DH prime), or the encoded size in bits for other keys
	 */
	public static int getKeyLength(PublicKey a_objPublicKey)
	{
		if (a_objPublicKey instanceof RSAPublicKey)
		{
			return ((RSAPublicKey) a_objPublicKey).getModulus().bitLength();
		}
		if (a_objPublicKey instanceof ECPublicKey)
		{
			return ((ECPublicKey) a_objPublicKey).getParams().getCurve().getField().getFieldSize();
		}
		if (a_objPublicKey instanceof DSAPublicKey)
		{
			return ((DSAPublicKey) a_objPublicKey).getParams().getP().bitLength();
		}
		if (a_objPublicKey instanceof DHPublicKey)
		{
			return ((DHPublicKey) a_objPublicKey).getParams().getP().bitLength();
		}
		return a_objPublicKey.getEncoded().length * 8;
	}

	/**
	 * Gives the signature algorithm for a digest and a key algorithm.
	 *
	 * @param a_strDigestAlgorithm digest name, e.g. SHA1, SHA-256, RipeMD160
	 * @param a_strKeyAlgorithm key algorithm, e.g. RSA, EC, ECDSA, DSA
	 * @return the signature algorithm, or null if the pair cannot be combined
	 */
	public static AlgorithmID convertToAlgorithmID(String a_strDigestAlgorithm, String a_strKeyAlgorithm)
	{
		if (a_strDigestAlgorithm == null || a_strKeyAlgorithm == null)
		{
			return null;
		}
		String str_digest = a_strDigestAlgorithm.replace("-", "").toUpperCase();
		String str_key = a_strKeyAlgorithm.toUpperCase();

		if (str_key.equals("RSA"))
		{
			switch (str_digest)
			{
				case "SHA1":		return AlgorithmID.sha1WithRSAEncryption;
				case "SHA224":		return AlgorithmID.sha224WithRSAEncryption;
				case "SHA256":		return AlgorithmID.sha256WithRSAEncryption;
				case "SHA384":		return AlgorithmID.sha384WithRSAEncryption;
				case "SHA512":		return AlgorithmID.sha512WithRSAEncryption;
				case "RIPEMD128":	return AlgorithmID.rsaSignatureWithRipemd128;
				case "RIPEMD160":	return AlgorithmID.rsaSignatureWithRipemd160;
				default:			return null;
			}
		}
		if (str_key.equals("EC") || str_key.equals("ECDSA"))
		{
			switch (str_digest)
			{
				case "SHA1":		return AlgorithmID.ecdsa_With_SHA1;
				case "SHA224":		return AlgorithmID.ecdsa_With_SHA224;
				case "SHA256":		return AlgorithmID.ecdsa_With_SHA256;
				case "SHA384":		return AlgorithmID.ecdsa_With_SHA384;
				case "SHA512":		return AlgorithmID.ecdsa_With_SHA512;
				default:			return null;
			}
		}
		if (str_key.equals("DSA"))
		{
			switch (str_digest)
			{
				case "SHA1":		return AlgorithmID.dsa_With_SHA1;
				case "SHA224":		return new AlgorithmID(new ObjectID("2.16.840.1.101.3.4.3.1"));
				case "SHA256":		return new AlgorithmID(new ObjectID("2.16.840.1.101.3.4.3.2"));
				default:			return null;
			}
		}
		return null;
	}

	/**
	 * Returns the value of one attribute of a DN such as "CN=Name, O=Org, C=GB".
	 * The attribute name is matched without regard to case.
	 *
	 * @param a_strSubjectDN DN text
	 * @param a_strAttribute attribute name, e.g. CN
	 * @return the first value of the attribute, its RFC 2253 escapes ("\,") undone, or null if it is absent
	 */
	public static String getSubjectAttributeValue(String a_strSubjectDN, String a_strAttribute)
	{
		if (a_strSubjectDN == null || a_strAttribute == null)
		{
			return null;
		}
		for (String str_part : splitDN(a_strSubjectDN))
		{
			int i_equals = str_part.indexOf('=');
			if (i_equals > 0 && str_part.substring(0, i_equals).trim().equalsIgnoreCase(a_strAttribute))
			{
				return str_part.substring(i_equals + 1).trim().replaceAll("\\\\(.)", "$1");
			}
		}
		return null;
	}

	/**
	 * Splits a DN into its attribute=value parts at unescaped ',', ';' and '+'.
	 */
	private static List<String> splitDN(String a_strDN)
	{
		List<String> list_parts = new ArrayList<String>();
		StringBuilder obj_part = new StringBuilder();
		boolean b_quoted = false;
		for (int i = 0; i < a_strDN.length(); i++)
		{
			char c = a_strDN.charAt(i);
			if (c == '\\' && i + 1 < a_strDN.length())
			{
				obj_part.append(c).append(a_strDN.charAt(++i));
			}
			else if (c == '"')
			{
				b_quoted = !b_quoted;
				obj_part.append(c);
			}
			else if (!b_quoted && (c == ',' || c == ';' || c == '+'))
			{
				list_parts.add(obj_part.toString().trim());
				obj_part.setLength(0);
			}
			else
			{
				obj_part.append(c);
			}
		}
		list_parts.add(obj_part.toString().trim());
		return list_parts;
	}

	/**
	 * Makes an alias from a subject DN: the value of the first of CN, OU, O, S, C, serialNumber,
	 * EMAIL, STREET, L, businessCategory, postalCode and the EV jurisdiction attributes that is present.
	 *
	 * @param a_strSubjectDN DN text
	 * @return the alias, or null if none of these attributes is present
	 */
	public static String createSubjectAlias(String a_strSubjectDN)
	{
		String str_alias = null;
		for (int i = 0; str_alias == null && i < ALIAS_ATTRIBUTES.length; i++)
		{
			str_alias = getSubjectAttributeValue(a_strSubjectDN, ALIAS_ATTRIBUTES[i]);
		}
		return str_alias;
	}

	/**
	 * @param a_objName name
	 * @return the friendly name (alias) of the name, see createSubjectAlias
	 */
	public static String extractFriendlyName(Name a_objName)
	{
		return createSubjectAlias(a_objName.toString());
	}

	/**
	 * @param a_objName directory name
	 * @return the name as DN text
	 */
	public static String composeIaikNameToAscDNs(Name a_objName)
	{
		return a_objName.toString();
	}

	/**
	 * Compares two DNs attribute by attribute, without regard to the order of the
	 * attributes, to the case of the attribute names or to spacing.
	 *
	 * @param a_strFirstDN first DN
	 * @param a_strSecondDN second DN
	 * @return true if both name the same subject
	 */
	public static boolean checkSubjectDnAreEqual(String a_strFirstDN, String a_strSecondDN)
	{
		if (a_strFirstDN == null || a_strSecondDN == null)
		{
			return a_strFirstDN == a_strSecondDN;
		}
		try
		{
			Set<Rdn> set_first = new HashSet<Rdn>(new LdapName(a_strFirstDN).getRdns());
			Set<Rdn> set_second = new HashSet<Rdn>(new LdapName(a_strSecondDN).getRdns());
			return set_first.equals(set_second);
		}
		catch (Exception ex)
		{
			return a_strFirstDN.trim().equalsIgnoreCase(a_strSecondDN.trim());
		}
	}

	/**
	 * Opens a PKCS#12 file and decrypts it with the password.
	 *
	 * @param a_objInputStream PKCS#12 data
	 * @param a_strPassword password
	 * @return the decrypted PKCS#12
	 * @throws Exception if the data cannot be read or the password is wrong
	 */
	public static PKCS12 constructAndDecryptPKCS12(InputStream a_objInputStream, String a_strPassword) throws Exception
	{
		PKCS12 obj_pkcs12 = new PKCS12(a_objInputStream);
		obj_pkcs12.decrypt(a_strPassword.toCharArray());
		return obj_pkcs12;
	}

	/**
	 * @param a_objPkcs12 decrypted PKCS#12
	 * @return its certificates ordered from the end entity to the root
	 * @throws Exception if the chain cannot be arranged
	 */
	public static X509Certificate[] getCertificateChain(PKCS12 a_objPkcs12) throws Exception
	{
		return Util.arrangeCertificateChain(CertificateBag.getCertificates(a_objPkcs12.getCertificateBags()), false);
	}

	/**
	 * Builds the chain of a certificate from a set of certificates: the certificate, then its
	 * issuer, and so on while an issuer is found and the last one is not self-issued.
	 *
	 * @param a_objCertificate first certificate of the chain
	 * @param a_objArrCertificates certificates to search the issuers in
	 * @return the chain, starting with a_objCertificate
	 */
	public static X509Certificate[] getCertificateChain(X509Certificate a_objCertificate, X509Certificate[] a_objArrCertificates)
	{
		List<X509Certificate> list_chain = new ArrayList<X509Certificate>();
		X509Certificate obj_current = a_objCertificate;
		while (obj_current != null)
		{
			list_chain.add(obj_current);
			if (obj_current.getIssuerX500Principal().equals(obj_current.getSubjectX500Principal()) || a_objArrCertificates == null)
			{
				break;
			}
			X509Certificate obj_issuer = null;
			for (X509Certificate obj_candidate : a_objArrCertificates)
			{
				if (obj_candidate != null && !list_chain.contains(obj_candidate)
						&& obj_candidate.getSubjectX500Principal().equals(obj_current.getIssuerX500Principal()))
				{
					obj_issuer = obj_candidate;
					break;
				}
			}
			obj_current = obj_issuer;
		}
		return list_chain.toArray(new X509Certificate[list_chain.size()]);
	}

	/**
	 * Gives the sequence number that follows the given one, keeping its length: a number
	 * counts up in decimal ("009" gives "010"), any other value counts up over 0-9 and a-z
	 * ("a0z" gives "a10"). After the last value it starts again from zeros.
	 *
	 * @param a_strSequenceNumber current sequence number
	 * @return next sequence number
	 */
	public static String changeSequnceNumberForRekey(String a_strSequenceNumber)
	{
		String str_alphabet = a_strSequenceNumber.matches("[0-9]+") ? "0123456789" : "0123456789abcdefghijklmnopqrstuvwxyz";
		char[] c_arrDigits = a_strSequenceNumber.toLowerCase().toCharArray();
		for (int i = c_arrDigits.length - 1; i >= 0; i--)
		{
			int i_index = str_alphabet.indexOf(c_arrDigits[i]);
			if (i_index < str_alphabet.length() - 1)
			{
				c_arrDigits[i] = str_alphabet.charAt(i_index + 1);
				return new String(c_arrDigits);
			}
			c_arrDigits[i] = str_alphabet.charAt(0);
		}
		return new String(c_arrDigits);
	}

	/*
	 * ------------------------------------------------------------------
	 * Dates
	 * ------------------------------------------------------------------
	 */

	/**
	 * @param a_dtDate date
	 * @return the date as "yyyy-MM-dd HH:mm:ss"
	 */
	public static String composeDateToIsoFormat(Date a_dtDate)
	{
		return new SimpleDateFormat(ISO_DATE_TIME_FORMAT).format(a_dtDate);
	}

	/**
	 * @param a_strDate date as "yyyy-MM-dd HH:mm:ss"
	 * @return the date
	 * @throws Exception if the text is no such date
	 */
	public static Date composeDateToIsoFormat(String a_strDate) throws Exception
	{
		return new SimpleDateFormat(ISO_DATE_TIME_FORMAT).parse(a_strDate);
	}

	/**
	 * @param a_dtDate date
	 * @return the date as "yyyy-MM-dd"
	 */
	public static String composeOnlyDateToIsoFormat(Date a_dtDate)
	{
		return new SimpleDateFormat(ISO_DATE_FORMAT).format(a_dtDate);
	}

	/**
	 * @param a_strDate date as "yyyy-MM-dd"
	 * @return the date (start of that day)
	 * @throws Exception if the text is no such date
	 */
	public static Date composeOnlyDateToIsoFormat(String a_strDate) throws Exception
	{
		return new SimpleDateFormat(ISO_DATE_FORMAT).parse(a_strDate);
	}

	/**
	 * @param a_strDate date text
	 * @param a_strFormat its SimpleDateFormat pattern
	 * @return the date
	 * @throws Exception if the text does not fit the pattern
	 */
	public static Date composeDateToFormat(String a_strDate, String a_strFormat) throws Exception
	{
		return new SimpleDateFormat(a_strFormat).parse(a_strDate);
	}

	/**
	 * @return the current time for use in a file name, e.g. 2024-05-07_12-30-00
	 */
	public static String composeDateForFileName()
	{
		return new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date());
	}

	/**
	 * @return the current time as "yyyy-MM-dd HH:mm:ss z"
	 */
	public static String composeDateWithoutMilliNew()
	{
		return new SimpleDateFormat(ISO_DATE_TIME_FORMAT + " z").format(new Date());
	}

	/**
	 * @return the current time as "yyyy-MM-dd HH:mm:ss"
	 */
	public static String composeDateWithoutMilliSecond()
	{
		return composeDateToIsoFormat(new Date());
	}

	/**
	 * Gives a date as a literal the database of the connection compares with its date
	 * columns: "yyyy-MM-dd HH:mm:ss". On Oracle the session's date formats are set to it first.
	 *
	 * @param a_dtDate date
	 * @param a_objConnection connection the literal is used on
	 * @return the date text
	 * @throws Exception if the Oracle session cannot be changed
	 */
	public static String composeDateForDatabase(Date a_dtDate, Connection a_objConnection) throws Exception
	{
		if (a_objConnection != null && a_objConnection.getMetaData().getDatabaseProductName().contains("Oracle"))
		{
			a_objConnection.createStatement().execute("alter session set nls_date_format='YYYY-MM-DD HH24:MI:SS'");
			a_objConnection.createStatement().execute("alter session set nls_timestamp_format='YYYY-MM-DD HH24:MI:SS'");
		}
		return composeDateToIsoFormat(a_dtDate);
	}

	/**
	 * @param a_strDate date text
	 * @param a_strFormat its SimpleDateFormat pattern
	 * @return month and year, e.g. "Jan 2024"
	 * @throws Exception if the text does not fit the pattern
	 */
	public static String convertDateToMonthYearShortForm(String a_strDate, String a_strFormat) throws Exception
	{
		return new SimpleDateFormat("MMM yyyy", Locale.ENGLISH).format(new SimpleDateFormat(a_strFormat).parse(a_strDate));
	}

	/**
	 * @param a_dtDate date
	 * @param a_objTimeZone time zone
	 * @return the date as "yyyy-MM-dd HH:mm:ss z" in the time zone
	 */
	public static String getDateWithTimeZone(Date a_dtDate, TimeZone a_objTimeZone)
	{
		SimpleDateFormat obj_format = new SimpleDateFormat(ISO_DATE_TIME_FORMAT + " z");
		obj_format.setTimeZone(a_objTimeZone);
		return obj_format.format(a_dtDate);
	}

	/**
	 * Gives the date whose local "yyyy-MM-dd HH:mm:ss" text is the wall-clock time that the
	 * given local time has in the time zone.
	 *
	 * @param a_strDate local time as "yyyy-MM-dd HH:mm:ss"
	 * @param a_objTimeZone time zone
	 * @return the shifted date
	 * @throws Exception if the text is no such date
	 */
	public static Date composeDateWithTimeZone(String a_strDate, TimeZone a_objTimeZone) throws Exception
	{
		SimpleDateFormat obj_zoneFormat = new SimpleDateFormat(ISO_DATE_TIME_FORMAT);
		obj_zoneFormat.setTimeZone(a_objTimeZone);
		SimpleDateFormat obj_localFormat = new SimpleDateFormat(ISO_DATE_TIME_FORMAT);
		return obj_localFormat.parse(obj_zoneFormat.format(obj_localFormat.parse(a_strDate)));
	}

	/**
	 * @param a_iDays number of days
	 * @return now plus the days
	 */
	public static Date calculateDate(int a_iDays)
	{
		Calendar obj_calendar = Calendar.getInstance();
		obj_calendar.add(Calendar.DAY_OF_YEAR, a_iDays);
		return obj_calendar.getTime();
	}

	/**
	 * @param a_iPeriod validity period
	 * @param a_strUnit its unit: MINS, HOURS, DAYS, WEEKS, MONTHS or YEARS (any case, singular or plural)
	 * @return now plus the period
	 */
	public static Date calculateValidityPeriod(int a_iPeriod, String a_strUnit)
	{
		Calendar obj_calendar = Calendar.getInstance();
		String str_unit = a_strUnit == null ? "DAYS" : a_strUnit.toUpperCase();
		if (str_unit.startsWith("MIN"))
		{
			obj_calendar.add(Calendar.MINUTE, a_iPeriod);
		}
		else if (str_unit.startsWith("HOUR"))
		{
			obj_calendar.add(Calendar.HOUR_OF_DAY, a_iPeriod);
		}
		else if (str_unit.startsWith("WEEK"))
		{
			obj_calendar.add(Calendar.WEEK_OF_YEAR, a_iPeriod);
		}
		else if (str_unit.startsWith("MONTH"))
		{
			obj_calendar.add(Calendar.MONTH, a_iPeriod);
		}
		else if (str_unit.startsWith("YEAR"))
		{
			obj_calendar.add(Calendar.YEAR, a_iPeriod);
		}
		else
		{
			obj_calendar.add(Calendar.DAY_OF_YEAR, a_iPeriod);
		}
		return obj_calendar.getTime();
	}

	/**
	 * @param a_dtDate date
	 * @return the start (00:00:00.000) of its day
	 */
	public static Date getCurrentDateWithoutTimePart(Date a_dtDate)
	{
		Calendar obj_calendar = Calendar.getInstance();
		obj_calendar.setTime(a_dtDate);
		obj_calendar.set(Calendar.HOUR_OF_DAY, 0);
		obj_calendar.set(Calendar.MINUTE, 0);
		obj_calendar.set(Calendar.SECOND, 0);
		obj_calendar.set(Calendar.MILLISECOND, 0);
		return obj_calendar.getTime();
	}

	/*
	 * ------------------------------------------------------------------
	 * Text
	 * ------------------------------------------------------------------
	 */

	/**
	 * Replaces every %NAME% token of a template with the value of NAME.
	 *
	 * @param a_strTemplate template, e.g. "[Error-%ERROR_CODE%] %ERROR_MESSAGE%"
	 * @param a_objValues token values
	 * @return the filled template
	 */
	public static String formatNotification(String a_strTemplate, Properties a_objValues)
	{
		if (a_strTemplate == null || a_objValues == null)
		{
			return a_strTemplate;
		}
		String str_result = a_strTemplate;
		for (Enumeration e = a_objValues.propertyNames(); e.hasMoreElements();)
		{
			String str_name = (String) e.nextElement();
			str_result = str_result.replace("%" + str_name + "%", a_objValues.getProperty(str_name));
		}
		return str_result;
	}

	/**
	 * @param a_strArrValues values
	 * @return the values joined by commas
	 */
	public static String getCommaSeparatedString(String[] a_strArrValues)
	{
		return a_strArrValues == null ? "" : String.join(",", a_strArrValues);
	}

	/**
	 * Capitalises each word: "MANUAL DOWNLOAD" gives "Manual Download".
	 *
	 * @param a_strValue text
	 * @return the text in camel case
	 */
	public static String toCamelCase(String a_strValue)
	{
		if (isNullOrEmpty(a_strValue))
		{
			return a_strValue;
		}
		StringBuilder obj_result = new StringBuilder();
		boolean b_wordStart = true;
		for (char c : a_strValue.toCharArray())
		{
			obj_result.append(b_wordStart ? Character.toUpperCase(c) : Character.toLowerCase(c));
			b_wordStart = !Character.isLetterOrDigit(c);
		}
		return obj_result.toString();
	}

	/**
	 * Encodes the characters of a URL that may not stand in it (such as spaces), keeping its structure.
	 *
	 * @param a_strUrl URL
	 * @return the encoded URL
	 * @throws Exception if the text is no URL
	 */
	public static String encodeURL(String a_strUrl) throws Exception
	{
		URL obj_url = new URL(a_strUrl);
		return new URI(obj_url.getProtocol(), obj_url.getUserInfo(), obj_url.getHost(), obj_url.getPort(), obj_url.getPath(),
				obj_url.getQuery(), obj_url.getRef()).toASCIIString();
	}

	/**
	 * @param a_objException exception
	 * @return its stack trace as text
	 */
	public static String getExceptionStackTrace(Throwable a_objException)
	{
		StringWriter obj_writer = new StringWriter();
		a_objException.printStackTrace(new PrintWriter(obj_writer));
		return obj_writer.toString();
	}

	/**
	 * @return a random positive number of 20 digits
	 */
	public static String createRandomNumber()
	{
		return createRandomNumber(20);
	}

	/**
	 * @param a_iLength number of digits
	 * @return a random number of that many digits (the first is never 0)
	 */
	public static String createRandomNumber(int a_iLength)
	{
		SecureRandom obj_random = new SecureRandom();
		StringBuilder obj_number = new StringBuilder();
		for (int i = 0; i < a_iLength; i++)
		{
			obj_number.append(i == 0 ? 1 + obj_random.nextInt(9) : obj_random.nextInt(10));
		}
		return obj_number.toString();
	}

	/**
	 * @param a_iLength total length, even, 10 to 40
	 * @param a_iPrefix two-digit number put first, 10 to 99
	 * @return the prefix followed by random digits, a_iLength characters in all
	 * @throws Exception if a parameter is out of range
	 */
	public static String createRandomNumber(int a_iLength, int a_iPrefix) throws Exception
	{
		if (a_iLength < 10 || a_iLength > 40 || a_iLength % 2 != 0 || a_iPrefix < 10 || a_iPrefix > 99)
		{
			throw new Exception("Invalid Parameters");
		}
		String str_digits = createRandomNumber(a_iLength - 2);
		return a_iPrefix + str_digits.substring(0, 1).replace('0', '1') + str_digits.substring(1);
	}

	/*
	 * ------------------------------------------------------------------
	 * Files, streams and serialization
	 * ------------------------------------------------------------------
	 */

	/**
	 * @param a_strFileName file path
	 * @return the file content
	 * @throws Exception if the file cannot be read
	 */
	public static byte[] readFile(String a_strFileName) throws Exception
	{
		return readFile(new File(a_strFileName));
	}

	/**
	 * @param a_objFile file
	 * @return the file content
	 * @throws Exception if the file cannot be read
	 */
	public static byte[] readFile(File a_objFile) throws Exception
	{
		return readStream(new FileInputStream(a_objFile));
	}

	/**
	 * @param a_strFileName file path
	 * @return the file content as UTF-8 text
	 * @throws Exception if the file cannot be read
	 */
	public static String readFileAsString(String a_strFileName) throws Exception
	{
		return new String(readFile(a_strFileName), StandardCharsets.UTF_8);
	}

	/**
	 * Reads a stream to its end and closes it.
	 *
	 * @param a_objInputStream stream
	 * @return the bytes read
	 * @throws Exception if reading fails
	 */
	public static byte[] readStream(InputStream a_objInputStream) throws Exception
	{
		try
		{
			ByteArrayOutputStream obj_baos = new ByteArrayOutputStream();
			byte[] byte_buffer = new byte[64 * 1024];
			int i_read;
			while ((i_read = a_objInputStream.read(byte_buffer)) > -1)
			{
				obj_baos.write(byte_buffer, 0, i_read);
			}
			return obj_baos.toByteArray();
		}
		finally
		{
			a_objInputStream.close();
		}
	}

	/**
	 * Writes data to a file, replacing its content.
	 *
	 * @param a_strFileName file path
	 * @param a_byteArrData data
	 * @throws Exception if the file cannot be written
	 */
	public static void writeToFile(String a_strFileName, byte[] a_byteArrData) throws Exception
	{
		writeToFile(new File(a_strFileName), a_byteArrData);
	}

	/**
	 * Writes data to a file, replacing its content.
	 *
	 * @param a_objFile file
	 * @param a_byteArrData data
	 * @throws Exception if the file cannot be written
	 */
	public static void writeToFile(File a_objFile, byte[] a_byteArrData) throws Exception
	{
		try (FileOutputStream obj_fos = new FileOutputStream(a_objFile))
		{
			obj_fos.write(a_byteArrData);
		}
	}

	/**
	 * @param a_objValue serializable object
	 * @return its Java serialization
	 * @throws Exception if the object cannot be serialized
	 */
	public static byte[] objectToByteArray(Object a_objValue) throws Exception
	{
		ByteArrayOutputStream obj_baos = new ByteArrayOutputStream();
		try (ObjectOutputStream obj_oos = new ObjectOutputStream(obj_baos))
		{
			obj_oos.writeObject(a_objValue);
		}
		return obj_baos.toByteArray();
	}

	/**
	 * @param a_byteArrData Java serialization (as written by objectToByteArray)
	 * @return the object
	 * @throws Exception if the data cannot be read back
	 */
	public static Object byteArrayToObject(byte[] a_byteArrData) throws Exception
	{
		try (ObjectInputStream obj_ois = new ObjectInputStream(new ByteArrayInputStream(a_byteArrData)))
		{
			return obj_ois.readObject();
		}
	}

	/**
	 * Reads a properties bundle by name (e.g. "system" for system.properties) from the classpath,
	 * choosing the locale variant as ResourceBundle does.
	 *
	 * @param a_strBundleName bundle name
	 * @param a_objLocale locale, or null for the default locale
	 * @return the bundle's keys and values
	 */
	public static Properties getResourceBundle(String a_strBundleName, Locale a_objLocale)
	{
		ResourceBundle obj_bundle = ResourceBundle.getBundle(a_strBundleName, a_objLocale == null ? Locale.getDefault() : a_objLocale);
		Properties obj_properties = new Properties();
		for (String str_key : obj_bundle.keySet())
		{
			obj_properties.setProperty(str_key, obj_bundle.getString(str_key));
		}
		return obj_properties;
	}

	/*
	 * ------------------------------------------------------------------
	 * Reflection and threads
	 * ------------------------------------------------------------------
	 */

	/**
	 * Calls a public method of an object.
	 *
	 * @param a_objTarget object
	 * @param a_strMethodName method name
	 * @param a_clsArrParameterTypes parameter types, or null for none
	 * @param a_objArrArguments arguments, or null for none
	 * @return the method's result
	 * @throws Exception the exception the method threw, or a lookup failure
	 */
	public static Object invokeMethod(Object a_objTarget, String a_strMethodName, Class[] a_clsArrParameterTypes, Object[] a_objArrArguments) throws Exception
	{
		Method obj_method = a_objTarget.getClass().getMethod(a_strMethodName, a_clsArrParameterTypes == null ? new Class[0] : a_clsArrParameterTypes);
		return invoke(obj_method, a_objTarget, a_objArrArguments);
	}

	/**
	 * Calls a public static method of a class.
	 *
	 * @param a_clsTarget class
	 * @param a_strMethodName method name
	 * @param a_clsArrParameterTypes parameter types, or null for none
	 * @param a_objArrArguments arguments, or null for none
	 * @return the method's result
	 * @throws Exception the exception the method threw, or a lookup failure
	 */
	public static Object invokeStaticMethod(Class a_clsTarget, String a_strMethodName, Class[] a_clsArrParameterTypes, Object[] a_objArrArguments) throws Exception
	{
		Method obj_method = a_clsTarget.getMethod(a_strMethodName, a_clsArrParameterTypes == null ? new Class[0] : a_clsArrParameterTypes);
		return invoke(obj_method, null, a_objArrArguments);
	}

	private static Object invoke(Method a_objMethod, Object a_objTarget, Object[] a_objArrArguments) throws Exception
	{
		try
		{
			return a_objMethod.invoke(a_objTarget, a_objArrArguments == null ? new Object[0] : a_objArrArguments);
		}
		catch (InvocationTargetException ex)
		{
			if (ex.getCause() instanceof Exception)
			{
				throw (Exception) ex.getCause();
			}
			throw ex;
		}
	}

	/**
	 * Sleeps; an interrupt ends the sleep early and stays set on the thread.
	 *
	 * @param a_lMillis milliseconds
	 */
	public static void sleep(long a_lMillis)
	{
		try
		{
			Thread.sleep(a_lMillis);
		}
		catch (InterruptedException ex)
		{
			Thread.currentThread().interrupt();
		}
	}
}

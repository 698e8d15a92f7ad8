/*
 * Tests the common access-control business object in two ways. parseXML is given access settings
 * documents, and its value objects are checked field by field. isAuthenticated is checked against
 * one originator row inserted for the whole class, with a client authentication certificate and a
 * request signing certificate issued under a CA key generated at start. Each test builds a fresh
 * business object with the shared log manager, and the row is deleted both before the insert and
 * after all tests.
 */
package com.dalvovia.adss.service.common.ac.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.service.common.TestPki;
import com.dalvovia.adss.service.common.ac.common.vo.ASC_AccessControlVO;
import com.dalvovia.adss.service.common.ac.common.vo.ASC_FilterCriteriaVO;
import com.dalvovia.adss.service.common.ac.common.vo.ASC_FilteredAccessVO;
import com.dalvovia.adss.service.common.ac.exception.ASC_AccessControlException;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.secure.ASC_SecurityManager;
import com.dalvovia.common.api.util.ASC_Util;

import java.security.KeyPair;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Arrays;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Service access control: the access settings document (IP address and client certificate
 * lists) and the authentication of a registered originator by its client certificates.
 */
class ASC_CommonBoTest
{
	private static final String RP_ID = "commonbo-rp";
	private static final String CA_DN = "CN=CommonBo Client CA";
	private static final ASC_LogManager LOGGER = new ASC_LogManager(ASC_CommonBoTest.class);
	/**
	 * Signs every client certificate this class makes, and is never stored in the database.
	 */
	private static KeyPair s_caKeys;
	/**
	 * Valid from one day ago to 30 days ahead, so its registration alone decides whether it
	 * authenticates.
	 */
	private static String s_strSslCert;
	/**
	 * Valid from 30 days ago to one day ago, so it has already expired.
	 */
	private static String s_strExpiredSigningCert;

	@BeforeAll
	static void registerOriginator() throws Exception
	{
		ASC_SecurityManager.setSecureInfo("DB_PASSWORD", "");
		ASC_ErrorMessage.init(LOGGER);
		// Must be set before clientCertificate is called, since that signs with this key.
		s_caKeys = TestPki.keyPair();
		s_strSslCert = clientCertificate("CN=" + RP_ID, -1, 30);
		s_strExpiredSigningCert = clientCertificate("CN=" + RP_ID + " signer", -30, -1);
		try (Connection obj_db = TestPki.database())
		{
			// Clears any row left by an earlier run so the insert does not meet the same Id.
			removeOriginator(obj_db);
			// The row holds the valid certificate as ClientAuthCertificate and the expired one as
			// RequestSigningCertificate.
			PreparedStatement obj_rp = obj_db.prepareStatement("insert into RelyingParties (Id, ClientAuthCertificate, RequestSigningCertificate, Status) values (?, ?, ?, 'ACTIVE')");
			obj_rp.setString(1, RP_ID);
			obj_rp.setString(2, s_strSslCert);
			obj_rp.setString(3, s_strExpiredSigningCert);
			obj_rp.executeUpdate();
		}
	}

	@AfterAll
	static void unregisterOriginator() throws Exception
	{
		try (Connection obj_db = TestPki.database())
		{
			removeOriginator(obj_db);
		}
	}

	@Test
	void parsesIpAndClientCertificateLists() throws Exception
	{
		String str_xml = "<AccessControl><FilteredAccess>"
				+ "<IpAddress><Include><Address>10.0.0.1</Address><Address>10.0.0.2</Address></Include>"
				+ "<Exclude><Address>10.0.0.9</Address></Exclude></IpAddress>"
				+ "<SslClientCertificate><CertificateInTrustManager/><FilterCriteria>"
				+ "<Include><SubjectDN><CN>Client</CN><O>Org</O></SubjectDN><IssuerDN><CN>Issuing CA</CN><C>GB</C></IssuerDN></Include>"
				+ "<Exclude><SubjectDN><CN>Blocked</CN></SubjectDN></Exclude>"
				+ "</FilterCriteria></SslClientCertificate>"
				+ "</FilteredAccess></AccessControl>";
		ASC_CommonBo obj_bo = new ASC_CommonBo();
		obj_bo.setLogManager(LOGGER);
		// parseXML returns the access control value object, whose filtered part holds the IP
		// address lists and the certificate lists.
		ASC_FilteredAccessVO obj_filtered = obj_bo.parseXML(str_xml).getFilteredAccessVO();

		assertEquals(Arrays.asList("10.0.0.1", "10.0.0.2"), obj_filtered.getIpAddressVO().getIpIncludeVO().getAddresses());
		assertEquals(Arrays.asList("10.0.0.9"), obj_filtered.getIpAddressVO().getIpExcludeVO().getAddresses());
		assertTrue(obj_filtered.getSslClientCertificateVO().isCertificateInTrustManager());
		ASC_FilterCriteriaVO obj_criteria = obj_filtered.getSslClientCertificateVO().getFilterCriteriaVO();
		// Names print as comma-joined attributes in the order the XML gives them, so CN then O
		// gives CN=Client,O=Org.
		assertEquals("CN=Client,O=Org", obj_criteria.getIncludeList().get(0).getSubjectDN().toString());
		assertEquals("CN=Issuing CA,C=GB", obj_criteria.getIncludeList().get(0).getIssuerDN().toString());
		assertEquals("CN=Blocked", obj_criteria.getExcludeList().get(0).getSubjectDN().toString());
	}

	@Test
	void fullAccessNeedsNoLists() throws Exception
	{
		ASC_CommonBo obj_bo = new ASC_CommonBo();
		obj_bo.setLogManager(LOGGER);
		// A FullAccess element alone is enough, with no FilteredAccess part.
		ASC_AccessControlVO obj_access = obj_bo.parseXML("<AccessControl><FullAccess/></AccessControl>");
		assertTrue(obj_access.isFullAccess());
	}

	@Test
	void registeredSslClientCertificateAuthenticates() throws Exception
	{
		assertTrue(bo().isAuthenticated(s_strSslCert, null, RP_ID, true));
	}

	@Test
	void unregisteredSslClientCertificateIsRefused() throws Exception
	{
		// Has the same subject and CA as the registered certificate but a new key and serial, so a
		// match on the name alone would not do; it is refused with 86005.
		String str_other = clientCertificate("CN=" + RP_ID, -1, 30);
		assertEquals("86005", assertThrows(ASC_AccessControlException.class, () -> bo().isAuthenticated(str_other, null, RP_ID, false)).getErrorCode());
	}

	@Test
	void expiredSigningCertificateIsRefused() throws Exception
	{
		// Only the signing certificate is passed, and it is the registered but expired one, which
		// is refused with 86006.
		assertEquals("86006", assertThrows(ASC_AccessControlException.class, () -> bo().isAuthenticated(null, s_strExpiredSigningCert, RP_ID, false)).getErrorCode());
	}

	private static ASC_CommonBo bo()
	{
		ASC_CommonBo obj_bo = new ASC_CommonBo();
		obj_bo.setLogManager(LOGGER);
		return obj_bo;
	}

	/**
	 * Each call makes a new key pair and uses System.nanoTime() as the serial, so two calls with
	 * the same subject still give different certificates. The two day arguments bound the
	 * validity, and -30 and -1 give one that has already expired.
	 */
	private static String clientCertificate(String a_strSubject, long a_lFromDays, long a_lToDays) throws Exception
	{
		return ASC_Util.encodeCertificate(TestPki.certificate(a_strSubject, TestPki.keyPair().getPublic(), CA_DN, s_caKeys.getPrivate(),
				System.nanoTime(), a_lFromDays, a_lToDays, false, null));
	}

	/**
	 * Used both before the insert and after all tests.
	 */
	private static void removeOriginator(Connection a_objDb) throws Exception
	{
		PreparedStatement obj_delete = a_objDb.prepareStatement("delete from RelyingParties where Id = ?");
		obj_delete.setString(1, RP_ID);
		obj_delete.executeUpdate();
	}
}

/*
 * Builds one self-signed client certificate through ASC_TestPki.certificate, valid from a day ago
 * to 365 days ahead. It wraps the certificate in an RpCertificate and checks it against two
 * cut-off dates with ASC_CommonUtil.getExpiredCertificates.
 */
package com.dalvovia.adss.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvovia.adss.database.RpCertificate;
import com.dalvovia.common.api.util.ASC_Util;

import java.security.KeyPair;
import java.util.Calendar;
import java.util.Collections;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * The expiry check the client manager runs on a client's certificates: expired now, and expired
 * by the alert threshold date.
 */
class ASC_CommonUtilExpiryTest {

	@Test
	void clientCertificateExpiresByThresholdDateOnly() throws Exception {
		KeyPair obj_keys = ASC_TestPki.rsaKeyPair();
		RpCertificate obj_rpCert = new RpCertificate();
		obj_rpCert.setCertificate(ASC_Util.encodeCertificate(ASC_TestPki.certificate("CN=Client", null, obj_keys, obj_keys.getPrivate(), 7, false)));
		Set<RpCertificate> set_certs = Collections.singleton(obj_rpCert);

		assertTrue(ASC_CommonUtil.getExpiredCertificates(set_certs).isEmpty());
		Calendar obj_threshold = Calendar.getInstance();
		// 400 days ahead is past the 365-day end of validity, so the certificate counts as expired
		// by the threshold but not now.
		obj_threshold.add(Calendar.DAY_OF_MONTH, 400);
		assertEquals(1, ASC_CommonUtil.getExpiredCertificates(set_certs, obj_threshold).size());
	}
}

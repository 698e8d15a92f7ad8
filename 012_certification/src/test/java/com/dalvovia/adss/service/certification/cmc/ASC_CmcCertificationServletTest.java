/*
 * Starts the CMC servlet on a local HTTP server through ASC_ServletTestSupport.serve. It then
 * sends a create request carrying a PKCS#10 and a revoke request by serial and issuer, in both
 * simple and full CMC mode, using the client SDK's own send. No licence is loaded, so each of the
 * four answers must come back in a form the SDK can read, with error code 43016 in its message.
 */
package com.dalvovia.adss.service.certification.cmc;

import static com.dalvovia.adss.service.common.ASC_ServletTestSupport.serve;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dalvovia.adss.client.api.Response;
import com.dalvovia.adss.client.api.certification.CertificationRequest;
import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * The SDK's CMC requests (create and revoke, simple and full) sent with its own send to the CMC
 * servlet while no licence is loaded: each reaches the facade and comes back as a CMC answer the
 * SDK reads, carrying the licence refusal.
 */
class ASC_CmcCertificationServletTest {

	@Test
	void sdkCmcRequestsGetTheLicenceRefusalInCmcForm() throws Exception {
		// The error messages must be initialised before the servlet can format the refusal text
		// that the assertion reads.
		ASC_ErrorMessage.init(new ASC_LogManager(ASC_CmcCertificationServletTest.class));
		KeyPair obj_keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		// One PKCS#10 is built and reused for both modes, since each request only needs a valid
		// one to send.
		byte[] byte_pkcs10 = new JcaPKCS10CertificationRequestBuilder(new X500Name("CN=CMC Entity"), obj_keys.getPublic())
				.build(new JcaContentSignerBuilder("SHA256withRSA").build(obj_keys.getPrivate())).getEncoded();
		HttpServer obj_server = serve(new ASC_CmcCertificationServlet());
		try {
			for (String str_mode : new String[] { CertificationRequest.SIMPLE_PKI_REQUEST, CertificationRequest.FULL_PKI_REQUEST }) {
				CertificationRequest obj_create = new CertificationRequest("cmc_client", CertificationRequest.REQUEST_TYPE_CREATE_CERTIFICATE, "cmc_alias");
				obj_create.setPKCS10(byte_pkcs10);
				CertificationRequest obj_revoke = new CertificationRequest("cmc_client", CertificationRequest.REQUEST_TYPE_REVOKE, "4712");
				obj_revoke.setIssuerDN("CN=CMC CA");
				for (CertificationRequest obj_request : new CertificationRequest[] { obj_create, obj_revoke }) {
					obj_request.setRequestMode(CertificationRequest.CMC);
					obj_request.setCmcRequestMode(str_mode);
					obj_request.setProfileId("adss:certification:profile:001");
					// The URL uses the port the server actually got, read back from its address.
					Response obj_response = obj_request.send("http://localhost:" + obj_server.getAddress().getPort() + "/adss/certification/cmc");
					// substring(7, 12) takes the five characters at positions 7 to 11, where the
					// code is expected. A message shorter than 12 characters throws instead of
					// failing the assertion. The assertion message names the mode and the full
					// text.
					assertEquals("43016", obj_response.getErrorMessage().substring(7, 12), str_mode + " " + obj_response.getErrorMessage());
				}
			}
		} finally {
			// Runs in finally, so the server is stopped with no delay even when an assertion
			// fails.
			obj_server.stop(0);
		}
	}
}

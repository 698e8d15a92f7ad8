package com.dalvovia.adss.service.gateway.engine;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvovia.adss.client.api.verification.SignatureVerificationRequest;
import com.dalvovia.adss.service.gateway.engine.vo.ASC_GatewayRequestVO;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.util.CollectionStore;
import org.junit.jupiter.api.Test;

/** The gateway turns an enveloping CMS signature into a DSS verify request for the verification service. */
public class ASC_CmsRequestProcessorTest {

	@Test
	public void buildsVerificationRequestForCms() throws Exception {
		KeyPairGenerator obj_generator = KeyPairGenerator.getInstance("RSA");
		obj_generator.initialize(2048);
		KeyPair obj_keys = obj_generator.generateKeyPair();
		ContentSigner obj_signer = new JcaContentSignerBuilder("SHA256withRSA").build(obj_keys.getPrivate());
		X500Name obj_name = new X500Name("CN=Gateway Test");
		X509CertificateHolder obj_cert = new JcaX509v3CertificateBuilder(obj_name, BigInteger.ONE, new Date(System.currentTimeMillis() - 60000),
				new Date(System.currentTimeMillis() + 3600000), obj_name, obj_keys.getPublic()).build(obj_signer);
		CMSSignedDataGenerator obj_cmsGenerator = new CMSSignedDataGenerator();
		obj_cmsGenerator.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build())
				.build(new JcaContentSignerBuilder("SHA256withRSA").build(obj_keys.getPrivate()), obj_cert));
		obj_cmsGenerator.addCertificates(new CollectionStore<>(Collections.singletonList(obj_cert)));
		byte[] byte_content = "gateway document".getBytes();
		byte[] byte_cms = obj_cmsGenerator.generate(new CMSProcessableByteArray(byte_content), true).getEncoded();

		ASC_GatewayRequestVO obj_requestVO = new ASC_GatewayRequestVO();
		obj_requestVO.setSignatures(Collections.singletonList(byte_cms));
		SignatureVerificationRequest obj_request = new SignatureVerificationRequest("gateway", "req-1");
		obj_request.setRequestMode(2);
		ASC_CmsRequestProcessor obj_processor = new ASC_CmsRequestProcessor(obj_requestVO);
		obj_processor.process(obj_request);
		assertNull(obj_processor.getErrorMessage());

		ByteArrayOutputStream obj_baos = new ByteArrayOutputStream();
		obj_request.writeTo(obj_baos);
		String str_request = obj_baos.toString("UTF-8");
		assertTrue(str_request.contains("VerifyRequest") && str_request.contains("req-1") && str_request.contains("Type=\"CMS\""), str_request);
		assertTrue(str_request.contains(Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(byte_content))), str_request);
	}
}

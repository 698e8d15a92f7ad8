/*
 * Tests the CMC path of the certification service. A request built with BouncyCastle's CMC and CMS
 * classes is classified by ASC_Util.getRequestType and unpacked by ASC_CmcEnrollmentRequest to its
 * PKCS#10. That PKCS#10 is then re-encoded through the project's FULL_MODE wrapper, read once
 * more, and issued by ASC_CertificateGenerator under a freshly made CA. The second test checks how
 * a full request carrying a control is classified, and how a bare base64 PKCS#10 is classified.
 */
package com.dalvovia.adss.protocol.certification.cmc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dalvovia.common.api.certificate.ASC_CertificateGenerator;
import com.dalvovia.common.api.certificate.ASC_CertificateTemplate;

import iaik.pkcs.pkcs10.CertificateRequest;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Date;
import java.util.Properties;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cmc.BodyPartID;
import org.bouncycastle.asn1.cmc.CMCObjectIdentifiers;
import org.bouncycastle.asn1.cmc.OtherMsg;
import org.bouncycastle.asn1.cmc.PKIData;
import org.bouncycastle.asn1.cmc.TaggedAttribute;
import org.bouncycastle.asn1.cmc.TaggedCertificationRequest;
import org.bouncycastle.asn1.cmc.TaggedContentInfo;
import org.bouncycastle.asn1.cmc.TaggedRequest;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.SubjectKeyIdentifier;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509ExtensionUtils;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;
import org.junit.jupiter.api.Test;

/**
 * A full CMC enrolment as an RFC 5272 client builds it with BouncyCastle (the TaggedRequest's
 * tag [0] implicit, signed by the requester's key) is read as the service reads it and its
 * PKCS#10 issued into a certificate by the generator the CA wrapper runs after its licence
 * check; the project's own encoding (tag [0] explicit) still reads.
 */
class ASC_CmcEnrollmentRequestTest {

	@Test
	void fullRequestOfEitherTaggingIsReadAndIssued() throws Exception {
		KeyPairGenerator obj_generator = KeyPairGenerator.getInstance("RSA");
		obj_generator.initialize(2048);
		KeyPair obj_keys = obj_generator.generateKeyPair();
		ContentSigner obj_signer = new JcaContentSignerBuilder("SHA256withRSA").build(obj_keys.getPrivate());
		// The requester's own key signs this PKCS#10. Its encoding is the reference that every
		// later extraction must return byte for byte.
		PKCS10CertificationRequest obj_pkcs10 = new JcaPKCS10CertificationRequestBuilder(new X500Name("CN=CMC Entity,C=GB"), obj_keys.getPublic()).build(obj_signer);

		// The PKIData holds one tagged request with body part id 1, and no controls, content infos
		// or other messages.
		PKIData obj_pkiData = new PKIData(new TaggedAttribute[0],
				new TaggedRequest[] { new TaggedRequest(new TaggedCertificationRequest(new BodyPartID(1),
						org.bouncycastle.asn1.cmc.CertificationRequest.getInstance(obj_pkcs10.getEncoded()))) },
				new TaggedContentInfo[0], new OtherMsg[0]);
		CMSSignedDataGenerator obj_cms = new CMSSignedDataGenerator();
		SubjectKeyIdentifier obj_keyId = new JcaX509ExtensionUtils().createSubjectKeyIdentifier(obj_keys.getPublic());
		// The CMS signer is named by the subject key identifier of its public key, because the
		// requester has no certificate yet. The same ContentSigner signed the PKCS#10.
		obj_cms.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build()).build(obj_signer, obj_keyId.getKeyIdentifier()));
		// Passing true encapsulates the PKIData in the signed data under content type
		// id-cct-PKIData, so the reader finds the request inside the message itself.
		byte[] byte_request = obj_cms.generate(new CMSProcessableByteArray(CMCObjectIdentifiers.id_cct_PKIData, obj_pkiData.getEncoded()), true).getEncoded();

		assertEquals(ASC_Constant.FULL_ENROLLMENT_REQUEST, ASC_Util.getRequestType(byte_request));
		byte[] byte_pkcs10 = new ASC_CmcEnrollmentRequest(byte_request).getPkcs10();
		assertArrayEquals(obj_pkcs10.getEncoded(), byte_pkcs10);
		// Round trip: the extracted PKCS#10 is wrapped by the project in FULL_MODE, and that
		// encoding is read again. It must yield the same bytes as the original.
		assertArrayEquals(obj_pkcs10.getEncoded(), new ASC_CmcEnrollmentRequest(new ASC_CmcEnrollmentRequest(byte_pkcs10, ASC_Constant.FULL_MODE).getEncoded()).getPkcs10());

		// The CA key pair comes from the same generator, so it is also 2048-bit RSA.
		KeyPair obj_caKeys = obj_generator.generateKeyPair();
		X509Certificate obj_ca = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(new X500Name("CN=CMC CA"), BigInteger.ONE,
				new Date(System.currentTimeMillis() - 60000), new Date(System.currentTimeMillis() + 86400000L), new X500Name("CN=CMC CA"), obj_caKeys.getPublic())
				.build(new JcaContentSignerBuilder("SHA256withRSA").build(obj_caKeys.getPrivate())));
		// The template declares no extensions, so the checks below depend only on the request's
		// subject and key and on the CA's key and name.
		ASC_CertificateGenerator obj_issuer = new ASC_CertificateGenerator(new CertificateRequest(byte_pkcs10),
				new ASC_CertificateTemplate("<CertificateTemplate id='ee'><Extensions/></CertificateTemplate>", new Properties()), 30, "SHA256WithRSA",
				obj_caKeys.getPrivate(), new X509Certificate[] { obj_ca });
		obj_issuer.generate();
		X509Certificate obj_issued = obj_issuer.getCertificate();
		// verify throws if the CA key did not produce the signature, so it needs no assertion of
		// its own.
		obj_issued.verify(obj_caKeys.getPublic());
		assertEquals(obj_ca.getSubjectX500Principal(), obj_issued.getIssuerX500Principal());
		// The expected subject is built from the PKCS#10's DER name, so the comparison is by
		// encoded name and not by a string rendering.
		assertEquals(new X500Principal(obj_pkcs10.getSubject().getEncoded()), obj_issued.getSubjectX500Principal());
		// The issued certificate must carry the requester's public key exactly as encoded in the
		// request.
		assertArrayEquals(obj_keys.getPublic().getEncoded(), obj_issued.getPublicKey().getEncoded());
	}

	/**
	 * A full enrolment that carries a control (a transaction id) is an enrolment, not a revocation;
	 * a PKCS#10 sent as bare base64 text is a simple enrolment.
	 */
	@Test
	void requestTypeOfEnrolmentWithControlsAndOfBase64Pkcs10() throws Exception {
		KeyPairGenerator obj_generator = KeyPairGenerator.getInstance("RSA");
		obj_generator.initialize(2048);
		KeyPair obj_keys = obj_generator.generateKeyPair();
		PKCS10CertificationRequest obj_pkcs10 = new JcaPKCS10CertificationRequestBuilder(new X500Name("CN=CMC Entity,C=GB"), obj_keys.getPublic())
				.build(new JcaContentSignerBuilder("SHA256withRSA").build(obj_keys.getPrivate()));
		// The transaction id control takes body part id 1 and the request takes 2, so the two ids
		// in the PKIData stay distinct.
		PKIData obj_pkiData = new PKIData(new TaggedAttribute[] { new TaggedAttribute(new BodyPartID(1), CMCObjectIdentifiers.id_cmc_transactionId,
						new DERSet(new ASN1Integer(7))) },
				new TaggedRequest[] { new TaggedRequest(new TaggedCertificationRequest(new BodyPartID(2),
						org.bouncycastle.asn1.cmc.CertificationRequest.getInstance(obj_pkcs10.getEncoded()))) },
				new TaggedContentInfo[0], new OtherMsg[0]);
		// This time the project's own utility wraps the PKIData in CMS, instead of BouncyCastle's
		// generator.
		byte[] byte_request = ASC_Util.addPkiDataInCmc((ASN1Sequence) obj_pkiData.toASN1Primitive(), CMCObjectIdentifiers.id_cct_PKIData.getId());

		assertEquals(ASC_Constant.FULL_ENROLLMENT_REQUEST, ASC_Util.getRequestType(byte_request));
		// The MIME encoder breaks its output into 76-character lines with CRLF. A 2048-bit request
		// runs to several hundred bytes, so the text contains line breaks that classification has
		// to accept.
		assertEquals(ASC_Constant.SIMPLE_ENROLLMENT_REQUEST,
				ASC_Util.getRequestType(Base64.getMimeEncoder().encode(obj_pkcs10.getEncoded())));
	}
}

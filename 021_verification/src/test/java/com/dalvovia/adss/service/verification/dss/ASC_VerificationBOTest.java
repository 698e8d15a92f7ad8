/*
 * Drives the DSS business layer through the steps a facade takes after its licence check. The SOAP
 * envelope is read into a request, the request value object is extracted, access is checked where
 * the test needs it, response value objects are built and the answer document is generated. That
 * answer is then read back through the client SDK's own parser, so each assertion is about what a
 * client would see. Requests are built with the SDK subclass below, so the XML under test is what
 * the SDK writes. The first test needs a relying-party row that it inserts over plain JDBC, and
 * the row is deleted after every test.
 */
package com.dalvovia.adss.service.verification.dss;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dalvovia.adss.client.api.Response;
import com.dalvovia.adss.client.api.verification.SignatureInfo;
import com.dalvovia.adss.client.api.verification.SignatureVerificationRequest;
import com.dalvovia.adss.client.api.verification.VerificationRequest;
import com.dalvovia.adss.client.api.verification.VerificationResponse;
import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.common.certvalidity.vo.ASC_ResultVO;
import com.dalvovia.adss.database.VerificationTransactionLog;
import com.dalvovia.adss.protocol.dss.VerifyRequest;
import com.dalvovia.adss.service.verification.ac.vo.ASC_VerificationAccessControlResponseVO;
import com.dalvovia.adss.service.verification.bootstrap.ASC_BootStrap;
import com.dalvovia.adss.service.verification.engine.vo.ASC_VerificationRequestVO;
import com.dalvovia.adss.service.verification.engine.vo.ASC_VerificationResponseVO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.secure.ASC_SecurityManager;
import com.dalvovia.common.api.soap.ASC_SOAPBody;
import com.dalvovia.common.api.soap.ASC_SOAPEnvelope;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.Arrays;
import java.util.Collections;
import java.util.Properties;

import javax.xml.bind.JAXBContext;

import org.hibernate.cfg.Configuration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

/**
 * A DSS verification request of a registered client naming a profile it is not assigned, asking
 * for a verification report, taken through the business layer's steps as the facade takes them
 * after its licence check: the refusal is written with its code, which the client SDK reads.
 */
class ASC_VerificationBOTest
{
	/**
	 * Relying-party id used for the SDK requests and for the database row; the sql helper binds it
	 * as the single parameter of every statement it runs.
	 */
	private static final String CLIENT = "verification_bo_client";

	/** The client SDK request, with the document it sends and the reading of the answer opened up. */
	private static class ClientRequest extends SignatureVerificationRequest
	{
		ClientRequest() throws Exception
		{
			super(CLIENT, "t1");
		}

		/**
		 * Exposes the SDK's inherited toXML, so the test can put the exact document the SDK would
		 * send into a SOAP body.
		 */
		Document xml() throws Exception
		{
			return toXML();
		}

		Response read(Document a_objAnswer)
		{
			// The SDK's parser takes a list holding the answer document followed by the request
			// mode; passing DSS makes it read the answer as a DSS response, matching how the
			// request was written.
			return parseResponse(Arrays.asList(a_objAnswer, Integer.valueOf(VerificationRequest.DSS)));
		}
	}

	/**
	 * Runs one statement with CLIENT bound to its only parameter, over a connection opened from
	 * the Hibernate configuration's URL and user name. The DB password secure info is set before
	 * that configuration is read. Statement and connection both close when the try block ends,
	 * also on failure.
	 */
	private static void sql(String a_strSql) throws Exception
	{
		ASC_SecurityManager.setSecureInfo("DB_PASSWORD", "");
		Properties obj_props = new Configuration().configure().getProperties();
		try (Connection obj_db = DriverManager.getConnection(obj_props.getProperty("hibernate.connection.url"), obj_props.getProperty("hibernate.connection.username"), "");
				PreparedStatement obj_statement = obj_db.prepareStatement(a_strSql))
		{
			obj_statement.setString(1, CLIENT);
			obj_statement.execute();
		}
	}

	/**
	 * Runs after every test, including those that inserted nothing; in that case the delete simply
	 * matches no rows.
	 */
	@AfterEach
	void removeRows() throws Exception
	{
		sql("delete from RelyingParties where Id = ?");
	}

	@Test
	void unknownProfileWithReportIsAnsweredWithItsCode() throws Exception
	{
		// The client is active and may verify signatures but has no verification profile assigned,
		// so the profile named below is not one it may use.
		sql("insert into RelyingParties (Id, Status, AllowSignatureVerification) values (?, 'ACTIVE', 'TRUE')");
		// The error-message table and the verification settings are loaded before any
		// business-layer call.
		ASC_ErrorMessage.init(new ASC_LogManager(ASC_VerificationBOTest.class));
		ASC_BootStrap.loadVerificationServiceSettings();
		// One JAXB context over the three DSS protocol packages, used both to unmarshal the
		// request and to marshal the answer.
		JAXBContext obj_context = JAXBContext.newInstance("com.dalvovia.adss.protocol.dss.dssx.vr:com.dalvovia.adss.protocol.dss.dssx.dalvovia:com.dalvovia.adss.protocol.dss.peppol");
		ClientRequest obj_client = new ClientRequest();
		obj_client.setRequestMode(VerificationRequest.DSS);
		obj_client.setProfileId("verification:no:profile");
		// The request for a verification report is part of the case: the refusal must still be
		// readable when a report was asked for.
		obj_client.setReturnVerificationReport(false, false, false, false, VerificationRequest.REPORT_LEVEL_ALL_DETAILS);
		// These bytes are not a real signature, which does not matter here because processRequest
		// is never called.
		obj_client.addSignatureInfo(new SignatureInfo("s1", "signature".getBytes(), SignatureInfo.SIGNED_DOCUMENT_TYPE_PKCS7));
		ASC_SOAPEnvelope obj_envelope = new ASC_SOAPEnvelope();
		obj_envelope.setBody(new ASC_SOAPBody(obj_client.xml().getDocumentElement()));

		ASC_VerificationBO obj_bo = new ASC_VerificationBO();
		// verifyRequest unmarshals the SOAP body with the context; the cast holds because the body
		// was written in DSS mode. The transaction log is a fresh one that the test never reads.
		VerifyRequest obj_request = (VerifyRequest) obj_bo.verifyRequest(obj_envelope, obj_context, new VerificationTransactionLog());
		ASC_VerificationRequestVO obj_requestVO = obj_bo.getRequestInfo(obj_request);
		// Access control is called with no second argument; for this client and profile it returns
		// a refusal, whose code and message are copied into the failure below.
		ASC_VerificationAccessControlResponseVO obj_refusal = (ASC_VerificationAccessControlResponseVO) obj_bo.authenticateRequest(obj_requestVO, null);
		// The failure result is built by hand from the refusal: status false, response type SV,
		// and the refusal's code and message.
		ASC_VerificationResponseVO obj_failure = new ASC_VerificationResponseVO();
		obj_failure.setStatus(false);
		obj_failure.setResponseType("SV");
		obj_failure.setErrorCode(obj_refusal.getErrorCode());
		obj_failure.setErrorMessage(obj_refusal.getMessage());
		Document obj_answer = obj_bo.generateResponse(obj_requestVO, Collections.singletonList(obj_failure), obj_context);

		// The answer is read by the SDK as a client would read it; if the code differs, the SDK's
		// error message becomes the assertion message.
		Response obj_response = obj_client.read(obj_answer);
		assertEquals(42028, obj_response.getErrorCode(), obj_response.getErrorMessage());
	}

	/** A signature whose value does not match (42009) is reported as not trusted, not as indeterminate. */
	@Test
	void mismatchingSignatureIsReportedNotTrusted() throws Exception
	{
		ASC_ErrorMessage.init(new ASC_LogManager(ASC_VerificationBOTest.class));
		ASC_BootStrap.loadVerificationServiceSettings();
		JAXBContext obj_context = JAXBContext.newInstance("com.dalvovia.adss.protocol.dss.dssx.vr:com.dalvovia.adss.protocol.dss.dssx.dalvovia:com.dalvovia.adss.protocol.dss.peppol");
		ClientRequest obj_client = new ClientRequest();
		obj_client.setRequestMode(VerificationRequest.DSS);
		obj_client.addSignatureInfo(new SignatureInfo("s1", "signature".getBytes(), SignatureInfo.SIGNED_DOCUMENT_TYPE_PKCS7));
		ASC_SOAPEnvelope obj_envelope = new ASC_SOAPEnvelope();
		obj_envelope.setBody(new ASC_SOAPBody(obj_client.xml().getDocumentElement()));

		ASC_VerificationBO obj_bo = new ASC_VerificationBO();
		VerifyRequest obj_request = (VerifyRequest) obj_bo.verifyRequest(obj_envelope, obj_context, new VerificationTransactionLog());
		ASC_VerificationRequestVO obj_requestVO = obj_bo.getRequestInfo(obj_request);
		ASC_VerificationResponseVO obj_failure = new ASC_VerificationResponseVO();
		obj_failure.setStatus(false);
		obj_failure.setResponseType("SV");
		// ResultMajor invalid marks the signature check as failed; together with code 42009 the
		// SDK has to derive NotTrusted as the overall status.
		ASC_ResultVO obj_signatureOK = new ASC_ResultVO();
		obj_signatureOK.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
		obj_failure.setSignatureOK(obj_signatureOK);
		obj_failure.setErrorCode("42009");
		obj_failure.setErrorMessage(ASC_ErrorMessage.getFormattedMessage("42009"));
		Document obj_answer = obj_bo.generateResponse(obj_requestVO, Collections.singletonList(obj_failure), obj_context);

		// Cast to VerificationResponse, because only that type carries the overall assertion
		// status.
		VerificationResponse obj_response = (VerificationResponse) obj_client.read(obj_answer);
		assertEquals("NotTrusted", obj_response.getOverallAssertionStatus(), obj_response.getErrorMessage());
	}

	/**
	 * A request over the native XML binding with two signatures that carry no content hash of their
	 * own (as the SDK sends them), taken through the XML business layer's steps: each signature is
	 * handed to the engine and answered.
	 */
	@Test
	void xmlSignaturesWithoutContentHashAreEachAnswered() throws Exception
	{
		ASC_ErrorMessage.init(new ASC_LogManager(ASC_VerificationBOTest.class));
		ASC_BootStrap.loadVerificationServiceSettings();
		// The XML binding has its own protocol package, so this context covers only that package.
		JAXBContext obj_context = JAXBContext.newInstance("com.dalvovia.adss.protocol.verification.xml");
		ClientRequest obj_client = new ClientRequest();
		obj_client.setRequestMode(VerificationRequest.XML);
		obj_client.addSignatureInfo(new SignatureInfo("s1", "signature".getBytes(), SignatureInfo.SIGNED_DOCUMENT_TYPE_PKCS7));
		// Two entries with different ids; the assertion below expects one VerifyInfo for each.
		obj_client.addSignatureInfo(new SignatureInfo("s2", "signature".getBytes(), SignatureInfo.SIGNED_DOCUMENT_TYPE_PKCS7));
		ASC_SOAPEnvelope obj_envelope = new ASC_SOAPEnvelope();
		obj_envelope.setBody(new ASC_SOAPBody(obj_client.xml().getDocumentElement()));

		// Business layer of the XML binding: a different class from the DSS one, despite having
		// the same simple name.
		com.dalvovia.adss.service.verification.xml.ASC_VerificationBO obj_bo = new com.dalvovia.adss.service.verification.xml.ASC_VerificationBO();
		com.dalvovia.adss.protocol.verification.xml.VerifyRequestType obj_request =
				(com.dalvovia.adss.protocol.verification.xml.VerifyRequestType) obj_bo.verifyRequest(obj_envelope, obj_context, new VerificationTransactionLog());
		// No access-control call here: an access response is filled in by hand with only the
		// originator id set.
		ASC_VerificationAccessControlResponseVO obj_access = new ASC_VerificationAccessControlResponseVO();
		obj_access.setOriginatorId(CLIENT);
		// processRequest returns a raw List, which is passed straight on to generateResponse.
		java.util.List obj_results = obj_bo.processRequest(obj_request, obj_access);

		Document obj_answer = obj_bo.generateResponse(obj_results, obj_context);
		// The wildcard namespace keeps the count independent of the binding's namespace; 2 is the
		// number of signatures added.
		assertEquals(2, obj_answer.getElementsByTagNameNS("*", "VerifyInfo").getLength());
	}
}

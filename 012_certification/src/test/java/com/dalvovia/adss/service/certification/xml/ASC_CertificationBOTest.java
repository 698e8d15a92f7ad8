/*
 * Registers a client row directly in the local PostgreSQL database, then drives one certification
 * request through the business object in the order the class comment describes. verifyRequest
 * parses the SOAP envelope into a request object, and authenticateRequest returns the refusal. A
 * FAILED response value object is built from that refusal, and generateResponse turns it into a
 * document. The client SDK's private parser then reads that document back, so the assertion checks
 * the code from one end to the other, and the row is removed after each test.
 */
package com.dalvovia.adss.service.certification.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dalvovia.adss.client.api.Response;
import com.dalvovia.adss.client.api.certification.CertificationRequest;
import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.database.CertificationTransactionLog;
import com.dalvovia.adss.protocol.certification.xml.CertificateRequestType;
import com.dalvovia.adss.service.certification.ac.vo.ASC_CertificationAccessControlResponseVO;
import com.dalvovia.adss.service.certification.bootstrap.ASC_BootStrap;
import com.dalvovia.adss.service.certification.engine.vo.ASC_CertificateResponseVO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.secure.ASC_SecurityManager;
import com.dalvovia.common.api.soap.ASC_SOAPEnvelope;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.Arrays;

import javax.xml.bind.JAXBContext;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

/**
 * A certification request of a registered client naming a profile it is not assigned, taken
 * through the business layer's steps as the facade takes them after its licence check: the
 * failure answer carries the refusal's code, which the client SDK reads.
 */
class ASC_CertificationBOTest {

	/**
	 * Bound as the single parameter of every statement sql runs, and also used as the request's
	 * originator and as the SDK request's client.
	 */
	private static final String CLIENT = "certification_bo_client";

	/**
	 * Each statement must have exactly one placeholder, since only index 1 is bound; the
	 * connection and statement close when it returns.
	 */
	private static void sql(String a_strSql) throws Exception {
		ASC_SecurityManager.setSecureInfo("DB_PASSWORD", "");
		try (Connection obj_db = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/adss", "postgres", "");
				PreparedStatement obj_statement = obj_db.prepareStatement(a_strSql)) {
			obj_statement.setString(1, CLIENT);
			obj_statement.execute();
		}
	}

	/**
	 * Runs even when the test fails, so a later run does not find the row already there.
	 */
	@AfterEach
	void removeRows() throws Exception {
		sql("DELETE FROM RelyingParties WHERE Id = ?");
	}

	@Test
	void unknownProfileAnswerCarriesItsCode() throws Exception {
		sql("INSERT INTO RelyingParties (Id, Status, AllowCertification) VALUES (?, 'ACTIVE', 'TRUE')");
		// Error messages and service settings are loaded before the business object is created.
		ASC_ErrorMessage.init(new ASC_LogManager(ASC_CertificationBOTest.class));
		ASC_BootStrap.loadCertificationServiceSettings();
		// One context serves both for reading the request and for building the answer.
		JAXBContext obj_context = JAXBContext.newInstance("com.dalvovia.adss.protocol.certification.xml");
		// The ProfileID names a profile the inserted client is not assigned, which is what the
		// refusal below answers.
		String str_request = "<SOAP:Envelope xmlns:SOAP=\"http://schemas.xmlsoap.org/soap/envelope/\"><SOAP:Body>"
				+ "<CertificateRequest xmlns=\"http://www.dalvovia.com/products/adss/protocol/certification/xml\" RequestID=\"r1\" ProfileID=\"certification:no:profile\">"
				+ "<OriginatorInfo><OriginatorID>" + CLIENT + "</OriginatorID></OriginatorInfo></CertificateRequest></SOAP:Body></SOAP:Envelope>";

		ASC_CertificationBO obj_bo = new ASC_CertificationBO();
		CertificateRequestType obj_request = (CertificateRequestType) obj_bo.verifyRequest(new ASC_SOAPEnvelope(new ByteArrayInputStream(str_request.getBytes("UTF-8"))),
				obj_context, new CertificationTransactionLog());
		// A refusal object comes back rather than an exception, and its code and message are
		// copied into the failure answer below.
		ASC_CertificationAccessControlResponseVO obj_refusal = (ASC_CertificationAccessControlResponseVO) obj_bo.authenticateRequest(obj_request, null);
		ASC_CertificateResponseVO obj_failure = new ASC_CertificateResponseVO();
		obj_failure.setResponseStatus("FAILED");
		obj_failure.setErrorCode(obj_refusal.getErrorCode());
		obj_failure.setMessage(obj_refusal.getMessage());
		Document obj_answer = obj_bo.generateResponse(obj_failure, obj_context);

		// the SDK's own reading of an XML-mode answer (the request class is final)
		Method obj_parse = CertificationRequest.class.getDeclaredMethod("parseResponse", Object.class);
		obj_parse.setAccessible(true);
		Response obj_response = (Response) obj_parse.invoke(new CertificationRequest(CLIENT, "CREATE", "alias"), Arrays.asList(obj_answer, 1, "CREATE"));
		// The SDK's message is shown only when the codes differ.
		assertEquals(43042, obj_response.getErrorCode(), obj_response.getErrorMessage());
	}
}

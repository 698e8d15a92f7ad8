package com.dalvovia.adss.common.crlmanager.stream;

import com.dalvovia.common.api.util.ASC_Util;

import iaik.security.provider.IAIK;
import iaik.x509.X509Certificate;
import iaik.x509.stream.RevokedCertificatesCRLListener;
import iaik.x509.stream.X509CRLStream;

import java.io.ByteArrayInputStream;

/**
 * Retrieves various information from the CRL.
 */
public class ASC_X509CRLProcessor {
	private X509Certificate m_objIssuerCert = null;
	private byte[] m_byteCRL = null;
	/**
	 * Created once in the constructor and never reset, so each processor instance parses its CRL
	 * only once.
	 */
	private ByteArrayInputStream m_objInputStream = null;
	private RevokedCertificatesCRLListener m_objCRLHandler = null;
	private X509CRLStream m_objCRLStream = null;
	private ASC_X509CRL m_objX509CRL = null;

	/**
	 * Creates X509 CRL Processor based on given wrapper.
	 * 
	 * @param a_objCRLWrapper wrapper holding the CRL and its issuer
	 * @throws Exception in case of any error.
	 */
	public ASC_X509CRLProcessor(ASC_X509CRLWrapper a_objCRLWrapper) throws Exception {
		// Entries go to the wrapper's handleRevokedCertificate, and the entry table comes from
		// listRevokedCertificates.
		this(a_objCRLWrapper.getCRL(), new ASC_X509CRLHandler(a_objCRLWrapper));
	}

	/**
	 * Constructor
	 * 
	 * @param a_byteCRL encoded CRL
	 * @param a_objIssuerCert CRL issuer certificate
	 */
	public ASC_X509CRLProcessor(byte[] a_byteCRL, X509Certificate a_objIssuerCert) 
			throws Exception {
		// Entries are gathered by the base listener instead of a wrapper.
		this(a_byteCRL, new ASC_X509CRLListener(a_objIssuerCert));
	}

	/**
	 * Constructor
	 * 
	 * @param a_byteCRL encoded CRL
	 * @param a_objCRLHandler listener used while parsing the CRL
	 */
	private ASC_X509CRLProcessor(byte[] a_byteCRL, RevokedCertificatesCRLListener a_objCRLHandler) {
		m_byteCRL = a_byteCRL;
		m_objInputStream = new ByteArrayInputStream(m_byteCRL);
		m_objCRLHandler = a_objCRLHandler;
		m_objCRLStream = new X509CRLStream(m_objCRLHandler);
		return;
	}

	/**
	 * Parses the CRL and verifies its integrity.
	 * 
	 * @throws Exception in case of any error.
	 */
	public void verifyCRL() throws Exception {
		parseCRL();

		// The check runs only after a full parse. processCRL parses without it.
		if (!m_objCRLHandler.isVerified())
			throw new Exception("CRL signature not verified");

		return;
	}

	/**
	 * Process the CRL.
	 * 
	 * @throws Exception in case of any error.
	 */
	public void processCRL() throws Exception {
		parseCRL();
		return;
	}

	/**
	 * Parse the CRL
	 * @throws Exception in case of error
	 */
	private void parseCRL() throws Exception {
		m_objCRLStream.parse(m_objInputStream);
		// Built after parse because the handler's version, issuer, dates and extensions are filled
		// in while parsing.
		m_objX509CRL = new ASC_X509CRL(m_byteCRL, m_objCRLHandler.getVersion(), 
				m_objCRLHandler.getIssuer(), m_objCRLHandler.getThisUpdate(), 
				m_objCRLHandler.getNextUpdate(), m_objCRLHandler.getExtensions());

		m_objX509CRL.setRevokedCertificatesInfo(m_objCRLHandler.getRevokedCertificates());
		return;
	}

	/**
	 * Gives the processed CRL object.
	 * 
	 * @return X509CRL object.
	 */
	public ASC_X509CRL getX509CRL() {
		// Null until verifyCRL or processCRL has run.
		return m_objX509CRL;
	}

	/**
	 * Test method.
	 * @param args unused
	 * @throws Exception in case of any error.
	 */
	public static void main(String[] args) throws Exception {
		// The JCE initialization of the test environment.
		IAIK.addAsJDK14Provider();
		
		// The test wrapper ignores entries, so this run exercises parsing and signature setup
		// only.
		ASC_X509CRLWrapperTest obj_test = new ASC_X509CRLWrapperTest(ASC_Util.readFile("oces(2).crl"), 
				new X509Certificate(ASC_Util.readFile("TDC OCES CA_370211.cer")));

		ASC_X509CRLProcessor obj_proc = new ASC_X509CRLProcessor(obj_test);
		obj_proc.processCRL();
		
		return;
	}
}

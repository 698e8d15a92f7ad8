/*
 * Tests an OCSP responder URL in the background. run() reads an issuer and a target certificate
 * from the console certs folder under the installation directory, builds a one-entry OCSP request
 * for the target's serial number, sends it through the HTTP transporter and parses the reply. At
 * each stage it sets a numeric progress code on the shared form and copies it into the session
 * attribute "ProgressCode", pausing a second between stages so a poller can see each one. Any
 * failure ends with code 13 and a logged exception, and nothing propagates out of the thread.
 */
package com.dalvovia.adss.console;

import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.common.ASC_TransportFactory;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.transporter.ASC_HttpTransporter;

import iaik.asn1.ObjectID;
import iaik.asn1.structures.AlgorithmID;
import iaik.asn1.structures.Name;
import iaik.x509.X509Certificate;
import iaik.x509.ocsp.CertID;
import iaik.x509.ocsp.OCSPRequest;
import iaik.x509.ocsp.OCSPResponse;
import iaik.x509.ocsp.ReqCert;
import iaik.x509.ocsp.Request;

import java.io.FileInputStream;
import java.security.PrivateKey;
import java.util.Properties;

import javax.servlet.http.HttpSession;

public class ASC_TestingOcspUrlThread extends Thread
{
	private ASC_LogManager m_logger = new ASC_LogManager(this.getClass());
	private ASC_CommonForm m_commonForm;
	private String strUrlAddress;
	private String str_hashAlgorithm = null;
	/**
	 * Each progress update is copied here under "ProgressCode", so whoever polls the session sees
	 * the same value as the form.
	 */
	private final HttpSession m_session;

	/**
	 * This constructor leaves the hash algorithm null, so run() builds the CertID with SHA-1.
	 */
	public ASC_TestingOcspUrlThread(ASC_CommonForm a_commonForm, String str_urlAddress, HttpSession a_session)
	{
		m_commonForm = a_commonForm;
		strUrlAddress = str_urlAddress;
		m_session = a_session;
	}
	
	public ASC_TestingOcspUrlThread(ASC_CommonForm a_commonForm, String str_urlAddress, String str_hashAlgorithm, final HttpSession a_session)
	{
		m_commonForm = a_commonForm;
		strUrlAddress = str_urlAddress;
		this.str_hashAlgorithm = str_hashAlgorithm;
		m_session = a_session;
	}

	@Override
	public void run()
	{
		try
		{
			Properties obj_system = ASC_AdvancedSettings.get("system");
			X509Certificate obj_issuercertificate;
			X509Certificate obj_targetcertificate;
			// Both file names are fixed under ADSS_INSTALLATION_DIR, and try-with-resources closes
			// both streams once the certificates are parsed.
			try (FileInputStream obj_issuer = new FileInputStream(obj_system.getProperty("ADSS_INSTALLATION_DIR") + "/console/certs/issuer.cer");
					FileInputStream obj_target = new FileInputStream(obj_system.getProperty("ADSS_INSTALLATION_DIR") + "/console/certs/target.cer"))
			{
				obj_issuercertificate = new X509Certificate(obj_issuer);
				obj_targetcertificate = new X509Certificate(obj_target);
			}

			CertID obj_certID;
			// When set, the string is parsed as an ObjectID and used as the CertID hash algorithm;
			// the entry names the target by the issuer's subject name and public key plus the
			// target's serial number.
			if (this.str_hashAlgorithm != null)
				obj_certID = new CertID(
						new AlgorithmID(new ObjectID(this.str_hashAlgorithm)),
						(Name) (obj_issuercertificate.getSubjectDN()), obj_issuercertificate.getPublicKey(),
						obj_targetcertificate.getSerialNumber());
			else
				obj_certID = new CertID(AlgorithmID.sha1, (Name) (obj_issuercertificate.getSubjectDN()),
						obj_issuercertificate.getPublicKey(), obj_targetcertificate.getSerialNumber());

			ReqCert obj_reqCert = new ReqCert(0, obj_certID);
			Request reqList = new Request(obj_reqCert);
			OCSPRequest obj_ocspReq = new OCSPRequest();
			// The request carries exactly this one entry, and no signature is added before
			// encoding.
			obj_ocspReq.setRequestList(new Request[] { reqList });

			byte[] byte_request = obj_ocspReq.getEncoded();

			// Code 0 is published before any network I/O, so a poller sees the test start even if
			// the connection hangs.
			m_commonForm.setProgressCode(0);
			m_session.setAttribute("ProgressCode", m_commonForm.getProgressCode());

			sleep(1000);

			ASC_HttpTransporter obj_transporter = ASC_TransportFactory.getHttpTransporter(strUrlAddress);
			// Client credentials are only attached when the URL contains "https:" and the form's
			// alias is non-empty and not "None", ignoring case.
			if (strUrlAddress.contains("https:"))
			{
				m_logger.logDebug("Testing url over ssl : " + strUrlAddress);
				if (m_commonForm.getSslClientCertificate() != null
						&& !m_commonForm.getSslClientCertificate().equalsIgnoreCase("")
						&& !m_commonForm.getSslClientCertificate().equalsIgnoreCase("None")
				   )
				{
					try
					{
						X509Certificate[] objArr_x509Certificate = ASC_KeyStoreManager.getCertificateChain(
								m_commonForm.getSslClientCertificate(), 0);
						PrivateKey obj_pvtKey = ASC_KeyStoreManager.getPrivateKeyImpl(
								m_commonForm.getSslClientCertificate(), 0,
								null);
						obj_transporter.setSslClientCredentials(obj_pvtKey, objArr_x509Certificate);
					}	
					catch(Exception ex2)
					{
						throw ex2;
					}
				}
			}
			// The body is sent as a DER-encoded OCSP request with a timeout of 60, in units the
			// transporter defines.
			obj_transporter.setContentType("application/ocsp-request");
			obj_transporter.setRequestHeader("User-agent", "JakartaCommonsHttpClient/3.0");
			obj_transporter.setTimeout(60);
			obj_transporter.setRequestMethod(2);
			int i_responseCode = obj_transporter.send(byte_request);

			// Code 13 is published and then an exception is thrown, so the outer catch logs the
			// status and sets 13 again.
			if (i_responseCode != 200)
			{
				m_commonForm.setProgressCode(13);
				m_session.setAttribute("ProgressCode", m_commonForm.getProgressCode());
				sleep(1000);
				throw new Exception("Http response code : " + i_responseCode);
			}
			else
			{

				// The success path publishes 11, then 3, and only after the reply parses as an
				// OCSPResponse does it publish 12.
				m_commonForm.setProgressCode(11);
				m_session.setAttribute("ProgressCode", m_commonForm.getProgressCode());

				sleep(1000);
				m_commonForm.setProgressCode(3);
				m_session.setAttribute("ProgressCode", m_commonForm.getProgressCode());

				sleep(1000);
				OCSPResponse obj_ocspResp = new OCSPResponse(obj_transporter.getResponseBody());
				// The responder's status is only logged, so a reply with an error status still
				// ends at code 12.
				m_logger.logDebug("OCSP Response Status: " + obj_ocspResp.getResponseStatusName());

				m_commonForm.setProgressCode(12);
				m_session.setAttribute("ProgressCode", m_commonForm.getProgressCode());
			}
		}
		catch (Exception ex)
		{
			// Parse failures, missing certificate files and transport errors all land here.
			m_commonForm.setProgressCode(13);
			m_session.setAttribute("ProgressCode", m_commonForm.getProgressCode());
			m_logger.logException("Test OCSP Responder Exception :", ex);
		}
	}

}

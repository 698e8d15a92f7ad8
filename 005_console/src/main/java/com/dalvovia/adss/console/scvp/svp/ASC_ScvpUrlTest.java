/*
 * Runs a test SCVP request against a server address on its own thread and reports the outcome as a
 * progress code. The code is kept on the shared form and copied into the HTTP session under
 * "ProgressCode". The run reads a fixed target certificate from the console certs folder of the
 * installation directory and builds a request for it. It signs the request only when the given
 * signing certificate string resolves to a key and chain, then sends it and maps the result to
 * progress codes. Each session write comes right after the matching form update, so whoever
 * started the thread can poll the session.
 */
package com.dalvovia.adss.console.scvp.svp;

import com.dalvovia.adss.client.api.scvp.ScvpRequest;
import com.dalvovia.adss.client.api.scvp.ScvpResponse;
import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.io.File;
import java.io.FileInputStream;
import java.security.PrivateKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.servlet.http.HttpSession;

/**
 * This thread sends a test SCVP request to the given server and records the progress in the session
 */
public class ASC_ScvpUrlTest extends Thread
{
	private ASC_LogManager m_logger = new ASC_LogManager(this.getClass());
	private String m_strScvpServerAddress;
	private ASC_ManageScvpProfilesForm m_objManageScvpProfilesActionForm;
	private HttpSession m_session;
	/**
	 * Names the key-store entry used for signing; null or empty leaves the request unsigned.
	 */
	private String cert;
	
	public ASC_ScvpUrlTest(String str_serverAddress, ASC_ManageScvpProfilesForm form, HttpSession obj_session, String signingCert)
	{
		m_strScvpServerAddress = str_serverAddress;
		m_objManageScvpProfilesActionForm = form;
		m_session = obj_session;
		cert = signingCert;
	}

	@Override
	public void run()
	{
		try
		{
			// Initializing Progress Bar
			m_objManageScvpProfilesActionForm.setProgressCode(0);
			
			sleep(1000);
			
			// Building Address for certificate to be verified
			String str_targetCertAddress = ASC_AdvancedSettings
					.get("system").getProperty("ADSS_INSTALLATION_DIR")
					+ File.separatorChar + "console" + File.separatorChar
					+ "certs" + File.separatorChar + "target.cer";

			// Creating X509 certificate factory needed to create
			// certificate object
			CertificateFactory obj_certFactory = CertificateFactory.getInstance("X.509");
			X509Certificate obj_x509Certificate;
			// The stream is opened outside the inner try, so a missing file goes straight to the
			// outer catch; once open, the finally closes it even if parsing throws.
			FileInputStream obj_certStream = new FileInputStream(str_targetCertAddress);
			try
			{
				obj_x509Certificate = (X509Certificate) obj_certFactory.generateCertificate(obj_certStream);
			}
			finally
			{
				obj_certStream.close();
			}
			
			// Preparing ScvpRequest to be sent to the server
			ScvpRequest obj_scvpRequest = new ScvpRequest(obj_x509Certificate, "1.3.6.1.5.5.7.19.1");
			obj_scvpRequest.addCertChecks("1.3.6.1.5.5.7.17.3");
			
			m_logger.logInfo("Request has been sent. Waiting for response...");
			
			// The request is signed only when both the private key and the chain are found; if
			// either lookup gives null, it is sent unsigned without any error.
			if(cert != null && cert.length() > 0){	    			
    			
    			PrivateKey obj_privateKey = ASC_KeyStoreManager.getPrivateKey(cert, 0, null);
				X509Certificate[] obj_sslCertChain = ASC_KeyStoreManager.getCertificateChain(cert, 0);
				if(obj_privateKey != null && obj_sslCertChain != null)
				{
					obj_scvpRequest.setSigningCredentials(obj_privateKey, obj_sslCertChain);
				}	    			
			}
			
			// Sending request to the server
			ScvpResponse obj_scvpResponse = (ScvpResponse) obj_scvpRequest.send(m_strScvpServerAddress);

			// On success the session sees 11, then after a one-second pause 3 and at once 12; an
			// error response writes 13 instead.
			if (obj_scvpResponse.isSuccessful())
			{
				m_logger.logInfo("Request has been processed successfully");
				m_objManageScvpProfilesActionForm.setProgressCode(11);
				m_session.setAttribute("ProgressCode", m_objManageScvpProfilesActionForm.getProgressCode());
				sleep(1000);
				m_objManageScvpProfilesActionForm.setProgressCode(3);
				m_session.setAttribute("ProgressCode", m_objManageScvpProfilesActionForm.getProgressCode());
				m_objManageScvpProfilesActionForm.setProgressCode(12);
				m_session.setAttribute("ProgressCode", m_objManageScvpProfilesActionForm.getProgressCode());
			}
			else
			{
				// Response returned errors
				m_logger.logInfo(obj_scvpResponse.getErrorMessage());
				m_objManageScvpProfilesActionForm.setProgressCode(13);
				m_session.setAttribute("ProgressCode", m_objManageScvpProfilesActionForm.getProgressCode());
			}

		}
		catch (Exception ex)
		{
			// Any exception, from reading the certificate through sending, ends the run with the
			// same code 13 as an error response, and the exception is logged.
			m_objManageScvpProfilesActionForm.setProgressCode(13);
			m_session.setAttribute("ProgressCode", m_objManageScvpProfilesActionForm.getProgressCode());
			
			m_logger.logException(ex.getMessage(), ex);
		}

	}

}

/*
 * Runs as a background thread that tests whether a service URL is reachable, or a relying party's
 * redirect URI when the form is an ASC_ManageRPForm, by sending a small request and checking for
 * HTTP 200. The result is written as the form's progress code: 0 at the start, then 24 on success
 * and 25 on any other status or exception. Each code is mirrored into the session attribute
 * ProgressCode.
 */
package com.dalvovia.adss.console;

import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.common.ASC_TransportFactory;
import com.dalvovia.adss.console.shared.rp.ASC_ManageRPForm;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.transporter.ASC_HttpTransporter;

import iaik.x509.X509Certificate;

import java.security.PrivateKey;

import javax.servlet.http.HttpSession;

public class ASC_TestingServiceUrlThread extends Thread
{
	private static final ASC_LogManager m_logger = new ASC_LogManager(ASC_TestingServiceUrlThread.class);
	private final ASC_CommonForm m_commonForm;
	private final String m_strUrlAddress;
	private final HttpSession m_session;

	public ASC_TestingServiceUrlThread(ASC_CommonForm a_commonForm, String str_urlAddress, final HttpSession a_session)
	{
		m_commonForm = a_commonForm;
		m_strUrlAddress = str_urlAddress;
		m_session = a_session;
	}

	@Override
	public void run()
	{
		String str_failureMessage = "Service connection testing failed.";
		String str_successMessage = "Service connection tested successfully.";
		String str_errorMessage = "Test Service Responder Exception :";
		try
		{

			// Only the log wording changes for the relying-party form; the request and the
			// progress codes stay the same.
			if (m_commonForm instanceof ASC_ManageRPForm)
			{
				str_failureMessage = "Redirect URI testing failed.";
				str_successMessage = "Redirect URI tested successfully.";
				str_errorMessage = "Test Redirect URI Responder Exception: ";
			}

			m_commonForm.setProgressCode(0);
			m_session.setAttribute("ProgressCode", m_commonForm.getProgressCode());

			sleep(1000);
			
			ASC_HttpTransporter obj_transporter = ASC_TransportFactory.getHttpTransporter(m_strUrlAddress);
			obj_transporter.setContentType("text/html");
			// A certificate name that is null, empty or "None" in any letter case means no client
			// certificate is used.
			if (m_commonForm.getSslClientCertificate() != null && !m_commonForm.getSslClientCertificate().isEmpty()
					&& !m_commonForm.getSslClientCertificate().equalsIgnoreCase("None"))
			{
				X509Certificate[] m_x509ClientSslCert = ASC_KeyStoreManager.getCertificateChain(
						m_commonForm.getSslClientCertificate(), 0);
				PrivateKey m_objClientSslCertPrivateKey = ASC_KeyStoreManager.getPrivateKeyImpl(
						m_commonForm.getSslClientCertificate(), 0,
						null);
				// Credentials are applied only when a chain was found; the private key is passed
				// as returned.
				if(m_x509ClientSslCert != null)
				{
					obj_transporter.setSslClientCredentials(m_objClientSslCertPrivateKey, m_x509ClientSslCert);
				}
			}
			obj_transporter.setRequestMethod(1);
			// Only the returned status is examined; the fixed body "abc" carries no meaning for
			// the test.
			int i_status = obj_transporter.send("abc".getBytes());
			if (i_status == 200)
			{
				m_logger.logInfo(str_successMessage);
				m_commonForm.setProgressCode(24);
				m_session.setAttribute("ProgressCode", m_commonForm.getProgressCode());
			}
			else
			{
				m_logger.logInfo(str_failureMessage);
				m_commonForm.setProgressCode(25);
				m_session.setAttribute("ProgressCode", m_commonForm.getProgressCode());
			}
		}
		catch (Exception ex)
		{
			m_commonForm.setProgressCode(25);
			m_session.setAttribute("ProgressCode", m_commonForm.getProgressCode());
			m_logger.logException(str_errorMessage, ex);
		}
		finally{
			// Repeats the session copy on every exit path, so the session ends holding the form's
			// last progress code.
			m_session.setAttribute("ProgressCode", m_commonForm.getProgressCode());
		}

	}

}

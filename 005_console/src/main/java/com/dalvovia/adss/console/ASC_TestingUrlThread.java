/*
 * Checks that a service URL answers by sending a small fixed body through the transporter. The
 * result goes only into the form's progress code: 0 at the start, 24 for HTTP 200, and 25 for any
 * other status or any exception. Unlike the OCSP test, nothing is written to an HTTP session.
 */
package com.dalvovia.adss.console;

import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.common.ASC_TransportFactory;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.transporter.ASC_HttpTransporter;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.x509.X509Certificate;

import java.security.PrivateKey;

public class ASC_TestingUrlThread extends Thread
{
	private final ASC_LogManager m_logger = new ASC_LogManager(getClass());
	private final ASC_CommonForm m_form;
	private final String m_strUrlAddress;
	private final String m_strSslCertificate;

	public ASC_TestingUrlThread(ASC_CommonForm a_form, String a_strUrlAddress)
	{
		m_form = a_form;
		m_strUrlAddress = a_strUrlAddress;
		// The alias is read once here, so changing the form while the thread runs does not change
		// which credentials are used.
		m_strSslCertificate = m_form.getSslClientCertificate();
	}

	@Override
	public void run()
	{
		try
		{
			m_form.setProgressCode(0);
			sleep(1000);
			ASC_HttpTransporter obj_transporter = ASC_TransportFactory.getHttpTransporter(m_strUrlAddress);
			obj_transporter.setContentType("text/html");
			obj_transporter.setRequestMethod(1);
			m_logger.logDebug("Sending connection test request for: " + m_strUrlAddress);
			// Credentials are attached whatever the URL scheme; the "None" check here is
			// case-sensitive.
			if (!ASC_Util.isNullOrEmpty(m_strSslCertificate) && !"None".equals(m_strSslCertificate))
			{
				try
				{
					X509Certificate[] objArr_x509Certificate = ASC_KeyStoreManager.getCertificateChain(
							m_strSslCertificate, 0);
					PrivateKey obj_pvtKey = ASC_KeyStoreManager.getPrivateKeyImpl(
							m_strSslCertificate, 0,
							null);
					obj_transporter.setSslClientCredentials(obj_pvtKey, objArr_x509Certificate);
				}	
				catch(Exception ex2)
				{
					throw ex2;
				}
			}
			
			// Only the status code is examined, and the response body is never read.
			int i_status = obj_transporter.send("abc".getBytes());
			if (i_status == 200)
			{
				m_logger.logInfo("Service connection tested successfully: " + m_strUrlAddress);
				m_form.setProgressCode(24);
			}
			else
			{
				m_logger.logInfo("Service connection testing failed: " + m_strUrlAddress);
				m_form.setProgressCode(25);
			}
		}
		catch (Exception ex)
		{
			// Any failure in keystore access or sending ends at code 25, the same code as a
			// non-200 reply.
			m_form.setProgressCode(25);
			m_logger.logException("Test Service Responder Exception :", ex);
		}
	}

}

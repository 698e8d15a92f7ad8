/*
 * Checks, on its own thread, that the HSM accepts a login. run reads the partition, user and
 * password from the supplied properties and logs in through the LoginManager singleton. It records
 * the outcome as a progress code on the shared crypto profiles form: 0 at the start, 44 once login
 * returns, and 45 when a step throws an Exception or when the app id and session id are both still
 * 0 afterwards.
 */
package com.dalvovia.adss.console.shared.km;

import com.dalvovia.common.api.log.ASC_LogManager;
import com.cavium.cfm2.LoginManager;

import java.util.Properties;

/**
 * The Class ASC_TestingCaviumThread.
 * This class is used to test Cavium HSM connectivity in a separate thread.
 */

public class ASC_TestingCaviumThread extends Thread {

	private final ASC_ManageCryptoProfilesForm m_cryptoProfileActionForm;
	private final Properties m_objProperties;
	private final ASC_LogManager m_objLogManager = new ASC_LogManager(getClass());

	public ASC_TestingCaviumThread(ASC_ManageCryptoProfilesForm a_objCryptoProfileActionForm, Properties a_objProperties) {
		m_cryptoProfileActionForm = a_objCryptoProfileActionForm;
		m_objProperties = a_objProperties;
	}

	@Override
	public void run() {
		String str_hsmPartition = null;
		String str_hsmUser = null;
		String str_hsmPassword = null;

		str_hsmPartition = m_objProperties.getProperty("CAVIUM_HSM_PARTITION");
		str_hsmUser = m_objProperties.getProperty("CAVIUM_HSM_USER");
		str_hsmPassword = m_objProperties.getProperty("CAVIUM_HSM_PASSWORD");

		m_objLogManager.logInfo("Authenticating HSM user on AWS CloudHSM");
		m_objLogManager.logDebug("AWS CloudHSM Partition: " + str_hsmPartition);
		m_objLogManager.logDebug("AWS CloudHSM User: " + str_hsmUser);

		// Set before the login attempt, so anyone reading the form sees 0 while the attempt is
		// running.
		m_cryptoProfileActionForm.setProgressCode(0);

		LoginManager obj_loginManager = LoginManager.getInstance();

		try {
			// The native library is loaded before login; if loading throws an Exception, login is
			// never attempted and the catch sets 45.
			obj_loginManager.loadNative();
			obj_loginManager.login(str_hsmPartition, str_hsmUser, str_hsmPassword);

			m_objLogManager.logDebug("App ID: " + obj_loginManager.getAppid());
			m_objLogManager.logDebug("Session ID: " + obj_loginManager.getSessionid());

			m_objLogManager.logInfo("AWS CloudHSM connected successfully");

			m_cryptoProfileActionForm.setProgressCode(44);

		} catch (Exception e) {
			m_objLogManager.logException(e.getMessage(), e);

			m_objLogManager.logInfo("Failed to login on AWS CloudHSM");
			m_cryptoProfileActionForm.setProgressCode(45);
		} finally {
			// Taken together, the two clauses are true only when the app id and session id are
			// both 0. In that case 45 replaces a 44 already set by the try, or repeats the 45 set
			// by the catch.
			if ((obj_loginManager.getAppid() == 0 || obj_loginManager.getSessionid() == 0)
					&& (obj_loginManager.getAppid() == 0 && obj_loginManager.getSessionid() == 0)) {
				m_objLogManager.logInfo("Failed to login on AWS CloudHSM");
				m_cryptoProfileActionForm.setProgressCode(45);
			}
		}
	}

}

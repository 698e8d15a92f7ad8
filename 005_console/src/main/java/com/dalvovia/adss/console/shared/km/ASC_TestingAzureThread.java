/*
 * Tests access to an Azure Key Vault from a background thread, using settings from the given
 * Properties. Results are reported as codes on the shared form and in the session attribute
 * ProgressCode. The thread obtains an access token and, when one is returned, sends a delete
 * request for a freshly named key and judges the vault from the reply. The codes are 0 at start,
 * 40 after the token, 42 for a non-null delete reply, and 43 for a null reply. Code 41 means no
 * token was obtained or some other exception occurred.
 */
package com.dalvovia.adss.console.shared.km;

import com.dalvovia.adss.common.keyvault.ASC_AzureKeyVault;
import com.dalvovia.adss.common.keyvault.vo.ASC_KeyDeletionVO;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.util.Properties;

import javax.servlet.http.HttpSession;

public class ASC_TestingAzureThread extends Thread{

	private final ASC_CommonForm m_objCommonForm;
	private final Properties obj_prop;
	private final HttpSession m_session;
	private static final ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_TestingAzureThread.class);
	public ASC_TestingAzureThread(ASC_CommonForm a_objCommonForm, Properties obj_prop, HttpSession a_session) {
		m_objCommonForm = a_objCommonForm;
		this.obj_prop = obj_prop;
		m_session = a_session;
	}
	
	@Override
	public void run() {
		try{
			m_objLogManager.logInfo("Authenticating Azure Key Vault.");
			m_objLogManager.logDebug("Key Vault URL: "+obj_prop.getProperty("KEY_VAULT_URL"));
			m_objLogManager.logDebug("Key Vault Client ID: "+obj_prop.getProperty("CLIENT_ID"));
			// The client secret itself is never logged; only a fixed row of asterisks is.
			m_objLogManager.logDebug("Key Vault Client Secret: **********************************");
			m_objLogManager.logDebug("Key Vault Authentication Url: "+obj_prop.getProperty("AUTH_URL"));
			m_objCommonForm.setProgressCode(0);
			m_session.setAttribute("ProgressCode", 0);

            ASC_AzureKeyVault obj_azureKeyVault = new ASC_AzureKeyVault();
            obj_azureKeyVault.setClientID(obj_prop.getProperty("CLIENT_ID"));
            obj_azureKeyVault.setClientSeceret(obj_prop.getProperty("CLIENT_SECRET"));
            obj_azureKeyVault.setAuthenticationUrl(obj_prop.getProperty("AUTH_URL"));
            obj_azureKeyVault.setKeyMode(obj_prop.getProperty("KEY_STORAGE_TYPE"));

            String obj_accessToken = null;
			obj_accessToken = obj_azureKeyVault.populateAccessToken();
			// A null or empty token counts as a failed connection and yields 41 without contacting
			// the key endpoint.
			if (obj_accessToken != null && !obj_accessToken.isEmpty()) {
				m_objCommonForm.setProgressCode(40);
				m_session.setAttribute("ProgressCode", 40);
				m_objLogManager.logInfo("Key Vault connected successfully.");
				sleep(1000);

				obj_azureKeyVault.setBaseUrl(obj_prop.getProperty("KEY_VAULT_URL"));

					// The alias is DummyKeyAlias followed by the millisecond clock, so each run
					// targets a new alias name.
					obj_azureKeyVault.setKeyAlias("DummyKeyAlias"+System.currentTimeMillis());

					try {
						ASC_KeyDeletionVO obj_keyDeletionVO =  obj_azureKeyVault.deleteKey();
						m_objLogManager.logDebug("Deletion Response: " + obj_keyDeletionVO.getResponse());
						// Any non-null response counts as success, whatever its content; the
						// response text is only logged.
						if ( obj_keyDeletionVO.getResponse() != null) {
							m_objLogManager.logInfo("Performed test key operation for Azure Key Vault successfully");
							m_objCommonForm.setProgressCode(42);
							m_session.setAttribute("ProgressCode", 42);
						} else {
							m_objLogManager.logInfo("Failed to perform test key operation for Azure Key Vault");
							m_objCommonForm.setProgressCode(43);
							m_session.setAttribute("ProgressCode", 43);
						}
					} catch (NullPointerException e) {
						// If deleteKey returns null, the getResponse() call above throws, and that
						// case lands here and is reported as 43, like a null response.
						m_objLogManager.logInfo("Failed to perform test key operation for Azure Key Vault");
						m_objCommonForm.setProgressCode(43);
						m_session.setAttribute("ProgressCode", 43);
					}
			} else {
				m_objLogManager.logInfo("Failed to connect to Azure Key Vault");
				m_objCommonForm.setProgressCode(41);
				m_session.setAttribute("ProgressCode", 41);
			}
		} catch (Exception e) {
			// Any exception outside the NullPointerException handler, including one from deleteKey
			// or an interrupted pause, is reported as 41, the same code as a missing token.
			m_objCommonForm.setProgressCode(41);
			m_session.setAttribute("ProgressCode", 41);
			m_objLogManager.logInfo("Failed to connect to Azure Key Vault");
			m_objLogManager.logException(e.getMessage(), e);
		}
	}
	
}

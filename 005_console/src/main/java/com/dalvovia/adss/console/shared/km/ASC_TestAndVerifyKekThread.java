/*
 * Runs a round-trip test of a key-encryption key on an HSM on its own thread. It connects with the
 * given profile and, for a dynamic KEK, first generates one from the given alias. It then
 * generates an RSA 2048 key pair under the KEK, exports the wrapped private key, deletes the pair,
 * imports the wrapped key back, signs sample bytes and deletes the key. After each step the form's
 * progress code is set to the next value from 1001 to 1006 and copied into the session attribute
 * ProgressCode. On an exception the negative code of the failing step is published instead, and
 * the finally block removes any leftover sample key pair and dynamic KEK and then disconnects.
 */
package com.dalvovia.adss.console.shared.km;

import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.pkcs11.ASC_HsmManager;
import com.dalvovia.common.api.pkcs11.ASC_HsmProfileInfoVO;

import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.Signature;

import javax.servlet.http.HttpSession;

public class ASC_TestAndVerifyKekThread extends Thread{
	
	/** The log manager. */
	private static final ASC_LogManager m_logManager = new ASC_LogManager(ASC_TestAndVerifyKekThread.class);
	private final ASC_CommonForm m_objCommonForm;
	private final ASC_HsmProfileInfoVO m_objHsmProfileVO;
	/**
	 * Not final because a DYNAMIC_KEK run replaces it with the generated KEK's alias, which the
	 * later steps and the cleanup then use.
	 */
	private String m_strKekAlias;
	private final String m_strKekType;
	private final HttpSession m_session;
	/**
	 * The form and session passed here are written from this thread while run executes.
	 */
	public ASC_TestAndVerifyKekThread(ASC_CommonForm a_objCommonForm, ASC_HsmProfileInfoVO a_objHsmProfileVO, String a_strKekAlias, String a_strKekType, HttpSession a_session) {
		m_objCommonForm = a_objCommonForm;
		m_objHsmProfileVO = a_objHsmProfileVO;
		m_strKekAlias = a_strKekAlias;
		m_strKekType = a_strKekType;
		m_session = a_session;
	}
	
	@Override
	public void run() {

		// Holds the negative code of the step in progress so the catch can publish which step
		// failed; a failure before the connection step publishes 0.
		int i_progressCode = 0;
		ASC_HsmManager obj_hsmMgr = null;
		try {
			m_objCommonForm.setProgressCode(i_progressCode);
			m_session.setAttribute("ProgressCode", m_objCommonForm.getProgressCode());
			sleep(800);
			
			m_logManager.logInfo("Testing and verifying KEK ["+m_strKekAlias+"]");

			// For example, a failure in connect or in generating the dynamic KEK publishes -1001,
			// and one during export publishes -1002.
			i_progressCode = -1001;
			obj_hsmMgr = new ASC_HsmManager(m_objHsmProfileVO, null);
			obj_hsmMgr.setLogManager(m_logManager);
			obj_hsmMgr.connect();

			// Compared case-insensitively; a null type or any other value uses the given alias
			// directly as the KEK, while a dynamic run treats it as the master key for a KEK under
			// a fixed alias.
			if((m_strKekType!=null) && m_strKekType.equalsIgnoreCase("DYNAMIC_KEK")){
				m_logManager.logInfo("Generate a dynamic KEK");
				String str_masterKeyAlias = m_strKekAlias; 
				m_strKekAlias = "sample_dynamic_KEK";
				obj_hsmMgr.generateKEK(str_masterKeyAlias,m_strKekAlias,"sample_password","sample_salt");
			}
			//generate a test key pair with given label
			String str_sampleKeyAlias = "sample_key_pair_for_testing_kek/"+m_strKekAlias;
			// The sample alias embeds the KEK alias, and finally rebuilds the same string to find
			// leftovers.
			String str_sampleKeyAlgo = "RSA";

			KeyPair obj_testKeyPair = obj_hsmMgr.generateKeyPair(str_sampleKeyAlias, str_sampleKeyAlgo, 2048L, m_strKekAlias);
			m_objCommonForm.setProgressCode(1001);
			m_session.setAttribute("ProgressCode", m_objCommonForm.getProgressCode());
			m_logManager.logInfo("Key pair generated");
			sleep(800);

			i_progressCode = -1002;
			//export generated key pair to verify the use of a KEK
			byte[] wrappedKey = obj_hsmMgr.exportPrivateKeyFromDeviceUsingKeyPair(str_sampleKeyAlias, m_strKekAlias, obj_testKeyPair);
			m_objCommonForm.setProgressCode(1002);
			m_session.setAttribute("ProgressCode", m_objCommonForm.getProgressCode());
			m_logManager.logInfo("Private key exported from HSM");
			sleep(800);

			i_progressCode = -1003;
			//delete private key from HSM
			obj_hsmMgr.deleteKeyPair(str_sampleKeyAlias, obj_testKeyPair);
			m_objCommonForm.setProgressCode(1003);
			m_session.setAttribute("ProgressCode", m_objCommonForm.getProgressCode());
			m_logManager.logInfo("Key pair deleted from HSM");
			sleep(800);

			// Imports the bytes exported two steps earlier under the same alias, so the KEK must
			// unwrap what it wrapped.
			i_progressCode = -1004;
			//import exported for validation using a KEK
			obj_hsmMgr.importPrivateKeyIntoDevice(str_sampleKeyAlias, wrappedKey, m_strKekAlias);
			m_objCommonForm.setProgressCode(1004);
			m_session.setAttribute("ProgressCode", m_objCommonForm.getProgressCode());
			m_logManager.logInfo("Private key imported back to HSM");
			sleep(800);

			i_progressCode = -1005;
			//Sign some data
			PrivateKey obj_privateKey = obj_hsmMgr.getPrivateKey(str_sampleKeyAlias);
			String str_sampleData = "Dalvovia";
			Signature obj_signature = Signature.getInstance("SHA256WithRSA");
			obj_signature.initSign(obj_privateKey);
			obj_signature.update(str_sampleData.getBytes());
			// The signature value is discarded; reaching the next line means the imported key
			// could sign with SHA256WithRSA.
			obj_signature.sign();
			m_logManager.logInfo("Signing operation performed successfully");
			m_objCommonForm.setProgressCode(1005);
			m_session.setAttribute("ProgressCode", m_objCommonForm.getProgressCode());
			sleep(800);
			
			i_progressCode = -1006;
			//delete the key
			obj_hsmMgr.deleteKeyPair(str_sampleKeyAlias,str_sampleKeyAlgo);
			m_objCommonForm.setProgressCode(1006);
			m_session.setAttribute("ProgressCode", m_objCommonForm.getProgressCode());
			m_logManager.logInfo("Private key removed from the HSM");
			sleep(800);
			m_logManager.logInfo("The test is performed successfully");
		} catch (Exception ex) {
			m_logManager.logException("Failed to verify and test KEK ", ex);
			// The exception is not rethrown, so the thread ends normally after the cleanup in
			// finally.
			m_objCommonForm.setProgressCode(i_progressCode);
			m_session.setAttribute("ProgressCode", m_objCommonForm.getProgressCode());
		}
		finally {
			try {
				// Rebuilt from the current alias, which for a dynamic KEK is the generated one;
				// the pair is deleted only if the HSM still reports the alias.
				String str_sampleKeyAlias = "sample_key_pair_for_testing_kek/"+m_strKekAlias;
				if(obj_hsmMgr != null && obj_hsmMgr.isAliasPresent(str_sampleKeyAlias)){
					//delete the remaining sample key pair
					obj_hsmMgr.deleteKeyPair(str_sampleKeyAlias, "RSA");
					m_logManager.logInfo("Sample key pair removed from HSM");
				}
			} catch (Exception e) {
				m_logManager.logException("",e);
			}
			// Each cleanup step has its own try, so a failure in one still lets the later ones,
			// including disconnect, run.
			try {
				if((m_strKekType!=null) && m_strKekType.equalsIgnoreCase("DYNAMIC_KEK") && obj_hsmMgr != null){
					// The dynamic KEK is deleted as an HMAC key, and only if its alias is present,
					// so a run that never generated it deletes nothing.
					if(obj_hsmMgr.isAliasPresent(m_strKekAlias)){
						//delete the corresponding dynamic KEK
						obj_hsmMgr.deleteHmacKey(m_strKekAlias);
						m_logManager.logInfo("Dynamic KEK removed from HSM");
					}
					sleep(800);
				}
			} catch (Exception e) {
				m_logManager.logException("",e);
			}
			try{
				// A null manager means construction failed, so there is nothing to disconnect.
				if (obj_hsmMgr != null) {
					obj_hsmMgr.disconnect();
					obj_hsmMgr = null;
				}
				sleep(800);
			}catch(InterruptedException ex)
			{
				m_logManager.logException("Thread interruption exception: ", ex);
			}
			
		}
	}
	
}

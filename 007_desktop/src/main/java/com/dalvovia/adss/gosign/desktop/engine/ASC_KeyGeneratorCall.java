package com.dalvovia.adss.gosign.desktop.engine;

import com.dalvovia.adss.gosign.desktop.constants.ASC_GoSignErrorCodes;
import com.dalvovia.adss.gosign.desktop.http.ASC_Request;
import com.dalvovia.adss.gosign.desktop.http.ASC_Response;
import com.dalvovia.adss.gosign.desktop.keystore.ASC_KeyStore;
import com.dalvovia.adss.gosign.desktop.keystore.ASC_KeyStoreFactory;
import com.dalvovia.adss.gosign.desktop.keystore.mac.ASC_MacKeyStore;
import com.dalvovia.adss.gosign.desktop.keystore.mscapi.ASC_MscapiKeyGenerator;
import com.dalvovia.adss.gosign.desktop.keystore.mscapi.ASC_WindowsKeyStore;
import com.dalvovia.adss.gosign.desktop.keystore.pkcs11.ASC_Pkcs11KeyCertGenerator;
import com.dalvovia.adss.gosign.desktop.keystore.pkcs11.ASC_Pkcs11KeyCertStore;
import com.dalvovia.adss.gosign.desktop.keystore.roaming.ASC_RoamingKeyGenerator;
import com.dalvovia.adss.gosign.desktop.keystore.util.ASC_ErrorCodeComposer;
import com.dalvovia.adss.gosign.desktop.util.ASC_Message;
import com.dalvovia.adss.gosign.desktop.util.ASC_Util;
import com.dalvovia.common.api.log.ASC_LogManager;

/**
 * <code>ASC_KeyGeneratorCall</code> is used for generating the keys to be
 * placed in the user selected (roaming, PKCS11 or MSCAPI) store.
 */
public class ASC_KeyGeneratorCall implements ASC_DesktopProcessor {

	protected final ASC_LogManager m_objLogManager = new ASC_LogManager(getClass());
	private final ASC_Request m_objRequest;
	private ASC_Response m_objResponse;
	private ASC_KeyStore m_objKeyStore = null;

	/**
	 * Constructs a new instance of <code>ASC_KeyGeneratorCall</code>.
	 * 
	 * @param a_objRequest instance of the <code>ASC_Request</code> provided by the given
	 * desktop request processor factory
	 */
	public ASC_KeyGeneratorCall(ASC_Request a_objRequest) {
		this.m_objRequest = a_objRequest;
	}

	/**
	 * Validates the application id and generates the key. For the ROAMING_KEY
	 * keystore type an <code>ASC_RoamingKeyGenerator</code> is used; otherwise the
	 * key store is obtained from the factory and an MSCAPI or PKCS11 generator is
	 * used depending on its type. Mac key stores are not supported.
	 * 
	 * On success sets the response status to success, otherwise sets the error
	 * code and message.
	 */
	@Override
	public void process() {

		try {
			// The response is created first so that the catch block always has a response to fill,
			// even when validation fails.
			this.m_objResponse = new ASC_Response();

			boolean isAppIdValidated = ASC_Util.validateRequest(m_objRequest.getApplicationId());

			if (!isAppIdValidated) {
				m_objLogManager.logInfo("Application Id is not matched");
				throw new Exception("Access Denied");
			}

			// Roaming keys are matched case-insensitively and handled before the key store factory
			// is consulted, so no key store is obtained for them.
			if ("ROAMING_KEY".equalsIgnoreCase(m_objRequest.getKeyStoreType())) {
				ASC_RoamingKeyGenerator obj_roamingKeyGenerator = new ASC_RoamingKeyGenerator(m_objRequest, m_objResponse,
						this.m_objLogManager);

				obj_roamingKeyGenerator.generate();
			} else {

				this.m_objKeyStore = ASC_KeyStoreFactory.getKeyStore(m_objRequest);

				if (this.m_objKeyStore instanceof ASC_WindowsKeyStore) {
					ASC_MscapiKeyGenerator obj_mscapiKeyGenerator = new ASC_MscapiKeyGenerator(m_objRequest, m_objResponse,
							this.m_objKeyStore, this.m_objLogManager);
					obj_mscapiKeyGenerator.generate();
				} else if (this.m_objKeyStore instanceof ASC_Pkcs11KeyCertStore) {
					ASC_Pkcs11KeyCertGenerator obj_pkcs11KeyCertGenerator = new ASC_Pkcs11KeyCertGenerator(m_objRequest,
							m_objResponse, this.m_objKeyStore, this.m_objLogManager);
					try {
						obj_pkcs11KeyCertGenerator.generate();
					} finally {
						// The key generation store is released as the PIN resets release theirs, so the
						// next SIGN builds the signing store.
						ASC_KeyStoreFactory.destroy();
					}
				} else if (this.m_objKeyStore instanceof ASC_MacKeyStore) {

					// The error code is set before throwing so that the catch block reports 1102
					// instead of its default code.
					ASC_ErrorCodeComposer.setError(ASC_GoSignErrorCodes.UNSUPPORTED_KEYSTORE_1102);
					throw new UnsupportedOperationException(
							"Unsupported keystore: " + ASC_MacKeyStore.class.getName());
				}
			}
			this.m_objResponse.setResponseStatus("SUCCESS");

		} catch (Exception e) {

			// A code already recorded by ASC_ErrorCodeComposer takes precedence.
			// FAILED_TO_DISPLAY_CERTIFICATES_1112 is used only when none was recorded.
			String str_errorCode = (ASC_Util.isNullOrEmpty(ASC_ErrorCodeComposer.getErrorCode()))
					? ASC_GoSignErrorCodes.FAILED_TO_DISPLAY_CERTIFICATES_1112
					: ASC_ErrorCodeComposer.getErrorCode();
			this.m_objResponse.setErrorCode(str_errorCode);

			// For these codes the raw exception text is returned. For every other code the message
			// is looked up by code in ASC_Message.
			this.m_objResponse.setErrorMessage((ASC_Util.isNullOrEmpty(str_errorCode)
					|| ASC_GoSignErrorCodes.GOSIGN_UAE_EID_ERROR.equalsIgnoreCase(str_errorCode)
					|| (ASC_GoSignErrorCodes.CONNECTION_FAILED_WITH_KEYSTORE_1106.equalsIgnoreCase(str_errorCode))
					|| (ASC_GoSignErrorCodes.GOSIGN_ERROR_1097.equalsIgnoreCase(str_errorCode))
					|| ("gosign.error.message.1128".equalsIgnoreCase(str_errorCode))) ? e.getMessage()
							: ASC_Message.getMessage(str_errorCode));
			this.m_objResponse.setException(e);
		}
	}

	/**
	 * Returns the response instance.
	 * 
	 * @return instance of <code>ASC_Response</code>
	 */
	@Override
	public ASC_Response getResponse() {
		return this.m_objResponse;
	}
}

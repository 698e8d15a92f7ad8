package com.dalvovia.adss.gosign.desktop.engine;

import com.dalvovia.adss.gosign.desktop.http.ASC_Request;
import com.dalvovia.adss.gosign.desktop.http.ASC_Response;
import com.dalvovia.adss.gosign.desktop.keystore.ASC_KeyStore;
import com.dalvovia.adss.gosign.desktop.keystore.ASC_KeyStoreFactory;
import com.dalvovia.adss.gosign.desktop.keystore.util.ASC_ErrorCodeComposer;
import com.dalvovia.adss.gosign.desktop.util.ASC_Message;
import com.dalvovia.adss.gosign.desktop.util.ASC_Util;
import com.dalvovia.common.api.log.ASC_LogManager;

/**
 * <code>ASC_Pkcs11ResetTokenPinCall</code> allows to reset the PKCS11 store PINs.
 * Pin could be the user PIN or the SO PIN.
 */
public class ASC_Pkcs11ResetTokenPinCall implements ASC_DesktopProcessor {

	protected final ASC_LogManager m_objLogManager = new ASC_LogManager(getClass());
	private final ASC_Request m_objRequest;
	private ASC_Response m_objResponse;
	private ASC_KeyStore m_objKeyStore = null;

	/**
	 * Constructs a new instance of <code>ASC_Pkcs11ResetTokenPinCall</code>.
	 * 
	 * @param a_objRequest instance of {@link com.dalvovia.adss.gosign.desktop.http.ASC_Request} provided by the
	 *        given desktop request processor factory
	 */
	public ASC_Pkcs11ResetTokenPinCall(ASC_Request a_objRequest) {
		this.m_objRequest = a_objRequest;
	}

	/**
	 * Validates the reset request and resets either the user PIN or the SO PIN of
	 * the requested PKCS11 device.
	 */
	@Override
	public void process() {

		try {
			// The response is created first so that the catch block can always write the error
			// into it.
			this.m_objResponse = new ASC_Response();

			boolean isAppIdValidated = ASC_Util.validateRequest(m_objRequest.getApplicationId());

			if (!isAppIdValidated) {
				m_objLogManager.logInfo("Application Id is not matched");
				throw new Exception("Access Denied");
			}

			boolean isValidResetPinRequest = ASC_Util.validateResetTokenPinRequest(m_objRequest);

			if (isValidResetPinRequest) {

				this.m_objKeyStore = ASC_KeyStoreFactory.getKeyStore(m_objRequest);

				// Any request type other than RESET_USER_PIN resets the SO PIN. The factory routes
				// only RESET_USER_PIN and RESET_SO_PIN here.
				if (m_objRequest.getRequestType().equalsIgnoreCase("RESET_USER_PIN")) {
					this.m_objKeyStore.resetUserPin(m_objRequest.getPkcs11DeviceToReset().getDeviceName(),
							m_objRequest.getPkcs11DeviceToReset().getPin().toCharArray(),
							m_objRequest.getPkcs11DeviceToReset().getNewUserPin().toCharArray());
				} else {
					this.m_objKeyStore.resetSoPin(m_objRequest.getPkcs11DeviceToReset().getDeviceName(),
							m_objRequest.getPkcs11DeviceToReset().getSoPin().toCharArray(),
							m_objRequest.getPkcs11DeviceToReset().getNewSoPin().toCharArray());
				}

				this.m_objResponse.setResponseStatus("SUCCESS");
			}

		} catch (Exception e) {

			// The default code follows the request type: 1124 for the user PIN and 1125 for the SO
			// PIN. A code recorded by ASC_ErrorCodeComposer overrides both.
			String str_errorCode = "gosign.error.message.1124";
			if (m_objRequest.getRequestType().equalsIgnoreCase("RESET_SO_PIN")) {
				str_errorCode = "gosign.error.message.1125";
			}
			str_errorCode = (ASC_Util.isNullOrEmpty(ASC_ErrorCodeComposer.getErrorCode()) ? str_errorCode
					: ASC_ErrorCodeComposer.getErrorCode());

			String str_errorMessage = e.getMessage();
			// The error code cannot be empty at this point, so the message looked up in
			// ASC_Message always replaces the exception text.
			if (!ASC_Util.isNullOrEmpty(str_errorCode)) {
				str_errorMessage = ASC_Message.getMessage(str_errorCode);
			}

			this.m_objResponse.setErrorCode(str_errorCode);
			this.m_objResponse.setErrorMessage(str_errorMessage);
			this.m_objResponse.setException(e);
		}
	}

	/**
	 * Returns an instance of <code>ASC_Response</code> containing the result of the process.
	 * 
	 * @return instance of <code>ASC_Response</code>
	 */
	@Override
	public ASC_Response getResponse() {
		return this.m_objResponse;
	}

}

package com.dalvovia.adss.gosign.desktop.engine;

import com.dalvovia.adss.gosign.desktop.constants.ASC_GoSignErrorCodes;
import com.dalvovia.adss.gosign.desktop.http.ASC_Request;
import com.dalvovia.adss.gosign.desktop.http.ASC_Response;
import com.dalvovia.adss.gosign.desktop.keystore.ASC_KeyStoreFactory;
import com.dalvovia.adss.gosign.desktop.util.ASC_Message;
import com.dalvovia.common.api.log.ASC_LogManager;

/**
 * <code>ASC_ResetCall</code> is used for performing the reset operation at the
 * desktop, resetting the user session.
 */
public class ASC_ResetCall implements ASC_DesktopProcessor {

	protected final ASC_LogManager m_objLogManager = new ASC_LogManager(getClass());
	private final ASC_Request m_objRequest;
	private ASC_Response m_objResponse;

	/**
	 * Constructs a new instance of <code>ASC_ResetCall</code>.
	 * 
	 * @param a_objRequest instance of the <code>ASC_Request</code> provided by the given
	 * desktop request processor factory
	 */
	public ASC_ResetCall(ASC_Request a_objRequest) {
		this.m_objRequest = a_objRequest;
	}

	/**
	 * Destroys the key store state held by the key store factory in order to reset
	 * the user session.
	 * 
	 * On any kind of failure, sets the response error code and message.
	 */
	@Override
	public void process() {
		try {
			// The response is created first so that the catch block can always fill it.
			this.m_objResponse = new ASC_Response();
			this.m_objLogManager.logDebug("Resetting the user session");
			// Unlike the other calls, no application id validation is done before this reset.
			ASC_KeyStoreFactory.destroy();
			this.m_objResponse.setResponseStatus("SUCCESS");
		} catch (Exception e) {
			// ASC_ErrorCodeComposer is not consulted here. The code is always the mapped internal
			// error, and the message is the raw exception text.
			this.m_objResponse.setErrorCode(
					ASC_Message.getErrorCode(ASC_GoSignErrorCodes.INTERNAL_ERROR_500));
			this.m_objResponse.setErrorMessage(e.getMessage());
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

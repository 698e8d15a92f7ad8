/*
 * Answers a request to list the certificates a key store offers after filtering. The application
 * id is checked first, then the store is obtained from the factory and its filtering object
 * supplies both the aliases and the display names. Each alias becomes a label/value pair of
 * display name and alias, and any filtered "other name" entries are attached alongside. An empty
 * result is reported as FAILED with a message naming the key store type. Any thrown error is
 * turned into an error code and message on the response.
 */
package com.dalvovia.adss.gosign.desktop.engine;

import com.dalvovia.adss.gosign.desktop.constants.ASC_GoSignErrorCodes;
import com.dalvovia.adss.gosign.desktop.http.ASC_Request;
import com.dalvovia.adss.gosign.desktop.http.ASC_Response;
import com.dalvovia.adss.gosign.desktop.keystore.ASC_KeyStore;
import com.dalvovia.adss.gosign.desktop.keystore.ASC_KeyStoreFactory;
import com.dalvovia.adss.gosign.desktop.keystore.util.ASC_ErrorCodeComposer;
import com.dalvovia.adss.gosign.desktop.util.ASC_Message;
import com.dalvovia.adss.gosign.desktop.util.ASC_Util;
import com.dalvovia.adss.gosign.desktop.vo.ASC_LabelValueVO;
import com.dalvovia.adss.gosign.desktop.vo.ASC_OtherNameVO;
import com.dalvovia.adss.gosign.desktop.vo.CertificateFiltering;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.util.ArrayList;
import java.util.List;

/**
 * <code>ASC_ShowCertificatesCall</code> fetches the filtered certificate aliases from the keystore.
 */
public class ASC_ShowCertificatesCall implements ASC_DesktopProcessor {

	protected final ASC_LogManager m_objLogManager = new ASC_LogManager(getClass());
	private final ASC_Request m_objRequest;
	private ASC_Response m_objResponse;

	/**
	 * Constructs a new instance of <code>ASC_ShowCertificatesCall</code>.
	 * 
	 * @param a_objRequest instance of the <code>ASC_Request</code> provided by the given
	 * desktop request processor factory
	 */
	public ASC_ShowCertificatesCall(ASC_Request a_objRequest) {
		this.m_objRequest = a_objRequest;
	}

	/**
	 * Initializes the key store instance, fetches the filtered certificates from
	 * the key store and updates the response instance. Returns the possible error
	 * codes and messages in case any unexpected error occurs.
	 */
	@Override
	public void process() {

		try {
			// The response is created before anything can throw, so the catch block always has an
			// object to fill.
			this.m_objResponse = new ASC_Response();

			boolean isAppIdValidated = ASC_Util.validateRequest(m_objRequest.getApplicationId());

			if (!isAppIdValidated) {
				m_objLogManager.logInfo("Application Id is not matched");
				throw new Exception("Access Denied");
			}

			ASC_KeyStore obj_keyStore = ASC_KeyStoreFactory.getKeyStore(m_objRequest);

			CertificateFiltering obj_certificateFiltering = obj_keyStore.getCertificateFiltering();
			String[] strArr_filteredCertAlias = obj_certificateFiltering.getFilteredCertAliases();

			// A null array and a zero-length array both count as no certificates; this is reported
			// through the response rather than by throwing.
			if (strArr_filteredCertAlias == null || strArr_filteredCertAlias.length <= 0) {

				this.m_objResponse.setResponseStatus("FAILED");
				this.m_objResponse.setErrorCode(ASC_Message
						.getErrorCode(ASC_GoSignErrorCodes.NO_CERTIFICATE_FOUND_IN_KEYSTORE_1101));
				// The keystore type from the request replaces the <%0%> placeholder in the message
				// text.
				this.m_objResponse.setErrorMessage(ASC_Message.getMessage(
								ASC_GoSignErrorCodes.NO_CERTIFICATE_FOUND_IN_KEYSTORE_1101, "<%0%>",
								m_objRequest.getKeyStoreType()));

			} else {
				// The label shown to the user is the display alias, and the value returned is the
				// raw alias, which keeps the order produced by the filter.
				List<ASC_LabelValueVO> list_certAliasVOs = new ArrayList<ASC_LabelValueVO>(strArr_filteredCertAlias.length);
				for (String str_certAlias : strArr_filteredCertAlias) {
					list_certAliasVOs.add(new ASC_LabelValueVO(obj_certificateFiltering.getDisplayAliase(str_certAlias),
							str_certAlias));
				}
				List<ASC_OtherNameVO> list_certificateOtherNameVOs = obj_certificateFiltering.getFilteredCertOtherNames();
				// Other names are set only when at least one exists, so an empty list leaves the
				// response field untouched.
				if (list_certificateOtherNameVOs != null && list_certificateOtherNameVOs.size() > 0) {
					this.m_objResponse.setCertificateOtherNameVOs(list_certificateOtherNameVOs);
				}

				this.m_objResponse.setCertificateLabelValueVOs(list_certAliasVOs);
				this.m_objResponse.setResponseStatus("SUCCESS");
			}
		} catch (Exception e) {
			// An error code recorded by the key store code takes precedence; 1014 is used only
			// when none was recorded.
			String str_errorCode = (ASC_Util.isNullOrEmpty(ASC_ErrorCodeComposer.getErrorCode()))
					? ASC_GoSignErrorCodes.FAILED_TO_DISPLAY_CERTIFICATES_1014
					: ASC_ErrorCodeComposer.getErrorCode();
			this.m_objResponse.setErrorCode(str_errorCode);

			// For an empty code, and for the UAE EID, keystore-connection and 1097 codes, the
			// exception's own message is passed through; every other code is mapped to its message
			// text.
			this.m_objResponse.setErrorMessage((ASC_Util.isNullOrEmpty(str_errorCode)
					|| ASC_GoSignErrorCodes.GOSIGN_UAE_EID_ERROR.equalsIgnoreCase(str_errorCode)
					|| (ASC_GoSignErrorCodes.CONNECTION_FAILED_WITH_KEYSTORE_1106.equalsIgnoreCase(str_errorCode))
					|| (ASC_GoSignErrorCodes.GOSIGN_ERROR_1097.equalsIgnoreCase(str_errorCode)) ? e.getMessage()
							: ASC_Message.getMessage(str_errorCode)));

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

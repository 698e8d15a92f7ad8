/*
 * Reports the PKCS#11 tokens the desktop application can see. After the application id is checked,
 * it builds a key and certificate store from the request, reads token info from it and puts the
 * list on the response. Success and failure both end up in the response object, which getResponse
 * returns and which is null until process runs. Error codes travel through ASC_ErrorCodeComposer's
 * static setter and getter, which the catch block reads.
 */
package com.dalvovia.adss.gosign.desktop.engine;

import com.dalvovia.adss.gosign.desktop.constants.ASC_GoSignErrorCodes;
import com.dalvovia.adss.gosign.desktop.exceptions.ASC_Exception;
import com.dalvovia.adss.gosign.desktop.http.ASC_Request;
import com.dalvovia.adss.gosign.desktop.http.ASC_Response;
import com.dalvovia.adss.gosign.desktop.keystore.pkcs11.ASC_Pkcs11KeyCertStore;
import com.dalvovia.adss.gosign.desktop.keystore.util.ASC_ErrorCodeComposer;
import com.dalvovia.adss.gosign.desktop.util.ASC_Message;
import com.dalvovia.adss.gosign.desktop.util.ASC_Util;
import com.dalvovia.adss.gosign.desktop.vo.ASC_TokenInfoVO;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.util.List;

public class ASC_TokenInfoCall implements ASC_DesktopProcessor {
    private ASC_Response m_objResponse;
    private final ASC_Request m_objRequest;
    protected final ASC_LogManager m_objLogManager = new ASC_LogManager(this.getClass());

    public ASC_TokenInfoCall(ASC_Request a_objRequest) {
        this.m_objRequest = a_objRequest;
    }

    @Override
    public void process() {
        {
            try {
                m_objResponse = new ASC_Response();
                // A denied request returns early with a message and exception but no error code or
                // status, unlike other failures below.
                if (!ASC_Util.validateRequest(m_objRequest.getApplicationId())) {
                    m_objLogManager.logInfo("Application Id is not matched");
                    ASC_Exception obj_accessDenied = new ASC_Exception("Access Denied");
                    m_objResponse.setErrorMessage(obj_accessDenied.getMessage());
                    m_objResponse.setException(obj_accessDenied);
                    return;
                }

                ASC_Pkcs11KeyCertStore obj_pkcs11KeyCertStore = getPKCS11KeyCertStoreInstance();
                List<ASC_TokenInfoVO> list_tokenInfos = obj_pkcs11KeyCertStore.getPkcs11TokenInfo();
                // A null list and an empty list both mean no token; code 1097 is recorded before
                // throwing so the catch block reports it.
                if (list_tokenInfos == null || list_tokenInfos.isEmpty()) {
                    ASC_ErrorCodeComposer.setError(ASC_GoSignErrorCodes.GOSIGN_ERROR_1097);
                    throw new ASC_Exception("token not connected \u2013 insert your token and retry");
                }
                m_objResponse.setTokenInfoVOs(list_tokenInfos);
                m_objResponse.setResponseStatus("SUCCESS");
            } catch (Exception e) {
                // If no error code was recorded before the failure, it falls back to 1097, so an
                // unexplained failure is reported as a missing token.
                String str_errorCode = ASC_Util.isNullOrEmpty(ASC_ErrorCodeComposer.getErrorCode())
                        ? ASC_GoSignErrorCodes.GOSIGN_ERROR_1097 : ASC_ErrorCodeComposer.getErrorCode();
                m_objResponse.setErrorCode(str_errorCode);
                // For any code other than 1106 (compared ignoring case) the message is looked up
                // from the code; for example, 1097 shows the looked-up text, not the exception's
                // "token not connected" text. For 1106 the exception's own message is used.
                m_objResponse.setErrorMessage(
                        (!ASC_Util.isNullOrEmpty(str_errorCode)
                                && !ASC_GoSignErrorCodes.CONNECTION_FAILED_WITH_KEYSTORE_1106
                                .equalsIgnoreCase(str_errorCode)) ? ASC_Message.getMessage(str_errorCode)
                                : e.getMessage());
                m_objResponse.setException(e);
            } 
        }

    }

    @Override
    public ASC_Response getResponse() {
        return m_objResponse;
    }

    /**
     * Each call builds a new store from the request and this class's logger; process calls it once
     * per run.
     */
    public ASC_Pkcs11KeyCertStore getPKCS11KeyCertStoreInstance() {
        return new ASC_Pkcs11KeyCertStore(m_objRequest, m_objLogManager);
    }

}

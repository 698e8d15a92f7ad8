/*
 * Handles a stop request: it checks the request's application id, marks the response successful,
 * then stops the desktop application from a background thread after a one-second pause. process
 * must run before getResponse, which returns null until then.
 */
package com.dalvovia.adss.gosign.desktop.engine;

import com.dalvovia.adss.gosign.desktop.ASC_DesktopMain;
import com.dalvovia.adss.gosign.desktop.constants.ASC_GoSignErrorCodes;
import com.dalvovia.adss.gosign.desktop.http.ASC_Request;
import com.dalvovia.adss.gosign.desktop.http.ASC_Response;
import com.dalvovia.adss.gosign.desktop.util.ASC_Message;
import com.dalvovia.adss.gosign.desktop.util.ASC_Util;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.util.concurrent.TimeUnit;

public class ASC_ShutDownCall implements ASC_DesktopProcessor {
    private ASC_Response m_objResponse;
    private final ASC_Request m_objRequest;
    protected final ASC_LogManager m_objLogManager = new ASC_LogManager(this.getClass());

    public ASC_ShutDownCall(ASC_Request a_objRequest) {
        this.m_objRequest = a_objRequest;
    }

    @Override
    public void process() {

        {
            try {
                m_objResponse = new ASC_Response();
                // A failed check throws here, so the catch below turns it into an error response
                // and no stop thread is started.
                if (!ASC_Util.validateRequest(m_objRequest.getApplicationId())) {
                    m_objLogManager.logInfo("Application Id is not matched");
                    throw new Exception("Access Denied");
                }
                m_objLogManager.logInfo("Shutting down child instance...");
                m_objResponse.setResponseStatus("SUCCESS");
                // stop with a short delay so the response can still be sent
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            TimeUnit.MILLISECONDS.sleep(1000);
                        } catch (InterruptedException e) {
                            // If the sleep is interrupted, the trace is printed and the stop still
                            // goes ahead, only sooner.
                            e.printStackTrace();
                        }
                        m_objLogManager.logInfo("Child shutdown successfully");
                        // The stop is requested by calling the application's own entry point with
                        // the "stop" argument.
                        ASC_DesktopMain.main(new String[] { "stop" });
                    }
                }.start();

            } catch (Exception e) {
                // Every failure, denied access included, gets the internal 500 code, with the
                // exception's text as the message; the response status is left unset.
                m_objResponse.setErrorCode(ASC_Message.getErrorCode(ASC_GoSignErrorCodes.INTERNAL_ERROR_500));
                m_objResponse.setErrorMessage(e.getMessage());
                m_objResponse.setException(e);
            }
        }

    }

    @Override
    public ASC_Response getResponse() {
        return m_objResponse;
    }

}

/*
 * Answers whether a request's application id is free to register. process looks up a port for the
 * id through ASC_Util.getPort and builds an ASC_Response, which getResponse later returns. A known
 * id with a port gives status FAILED, and any other case gives SUCCESS; both are stamped with the
 * desktop build number. process must run before getResponse, which otherwise returns null.
 */
package com.dalvovia.adss.gosign.desktop.engine;

import com.dalvovia.adss.gosign.desktop.ASC_Bootstrap;
import com.dalvovia.adss.gosign.desktop.constants.ASC_GoSignErrorCodes;
import com.dalvovia.adss.gosign.desktop.http.ASC_Request;
import com.dalvovia.adss.gosign.desktop.http.ASC_Response;
import com.dalvovia.adss.gosign.desktop.util.ASC_Message;
import com.dalvovia.adss.gosign.desktop.util.ASC_Util;
import com.dalvovia.common.api.log.ASC_LogManager;

public class ASC_CheckUUIDRequestCall implements ASC_DesktopProcessor {
    private ASC_Response m_objResponse;
    private final ASC_Request m_objRequest;
    protected final ASC_LogManager m_objLogManager = new ASC_LogManager(this.getClass());

    public ASC_CheckUUIDRequestCall(ASC_Request a_objRequest) {
        this.m_objRequest = a_objRequest;
    }

    @Override
    public void process() {
        try {
            String str_port = null;
            
            str_port = ASC_Util.getPort(this.m_objRequest.getApplicationId());
            
            
            // Both the id and a looked-up port must be non-null for the id to count as registered,
            // so a null id falls to the available branch unless getPort throws.
            if (this.m_objRequest.getApplicationId() != null && str_port != null) {
            	this.m_objLogManager.logInfo("Application Id : "+this.m_objRequest.getApplicationId() + "Port : "+str_port);
                this.m_objResponse = new ASC_Response();
                this.m_objResponse.setResponseStatus("FAILED");
                this.m_objResponse.setBuildNumber(ASC_Bootstrap.getProperty("GOSIGN_DESKTOP_BUILD_NO"));
                this.m_objResponse.setResponseMessage("Application Id is already registered");
            } else {
                this.m_objResponse = new ASC_Response();
                this.m_objResponse.setResponseStatus("SUCCESS");
             	this.m_objResponse.setBuildNumber(ASC_Bootstrap.getProperty("GOSIGN_DESKTOP_BUILD_NO"));
                this.m_objResponse.setResponseMessage("Application Id is available");
            }
            
        } catch (Exception e) {
            // If the exception came after the response was created, the response keeps its status,
            // build number and message and only gains the 500 error details; otherwise a fresh
            // response carries just the error.
            if (this.m_objResponse == null) {
                this.m_objResponse = new ASC_Response();
            }
            this.m_objResponse.setErrorCode(ASC_Message.getErrorCode(ASC_GoSignErrorCodes.INTERNAL_ERROR_500));
            this.m_objResponse.setErrorMessage(e.getMessage());
            this.m_objResponse.setException(e);
        }
    }

    @Override
    public ASC_Response getResponse() {
        return this.m_objResponse;
    }
}

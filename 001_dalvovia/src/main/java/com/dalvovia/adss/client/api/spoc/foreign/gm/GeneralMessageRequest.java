/*
 * Sends one SPOC generalMessage call carrying a caller ID, a message ID, a subject and a body, and
 * returns the outcome as a GeneralMessageResponse. Values are set through the bean-style setters
 * before send. send copies them into a protocol message, opens a new service port, lets the base
 * class configure the binding and posts the message. The reply goes to
 * GeneralMessageResponse.parse. It reports "Failure" for a null reply or for a result containing
 * "failure" in any letter case, and "Success" otherwise. Exceptions are caught and returned as
 * error responses.
 */
package com.dalvovia.adss.client.api.spoc.foreign.gm;

import com.dalvovia.adss.client.api.Response;
import com.dalvovia.adss.client.api.SoapRequest;
import com.dalvovia.adss.protocol.spoc.foreign.service.impl.ASCForeignSpocWebServiceImplService;
import com.dalvovia.adss.protocol.spoc.foreign.service.impl.SPOCPortType;

import javax.xml.ws.BindingProvider;

import org.w3c.dom.Document;

/**
 * Implements SPOC GeneralMessage web service call
 */
public class GeneralMessageRequest extends SoapRequest {
    
    /**
     * Replaced by a new instance on every send.
     */
    private ASCForeignSpocWebServiceImplService obj_ASCForeignSpocWebServiceImplService;
    private String m_strRequestType;
    /**
     * These four fields are copied into the outgoing message on each send; any left unset are sent
     * as null.
     */
    private String callerID;
    private String messageID;
    private String subject;
    private String body;
    
    /**
     * C'tor
     */
    public GeneralMessageRequest() {
        super(null);
    }

    
    /**
     * Sends SPOC GeneralMessage 
     *
     * @param a_strServiceURL
     * @return
     * @throws Exception
     */
    @Override
    public Response send(String a_strServiceURL) throws Exception {
        try {
            this.obj_ASCForeignSpocWebServiceImplService = new ASCForeignSpocWebServiceImplService();
            // Written with the full package name because the protocol class has the same simple
            // name as this class.
            com.dalvovia.adss.protocol.spoc.foreign.GeneralMessageRequest obj_generalMessageRequest = new com.dalvovia.adss.protocol.spoc.foreign.GeneralMessageRequest();
            obj_generalMessageRequest.setCallerID(this.callerID);
            obj_generalMessageRequest.setBody(this.body);
            obj_generalMessageRequest.setMessageID(this.messageID);
            obj_generalMessageRequest.setSubject(this.subject);
            SPOCPortType obj_port = this.obj_ASCForeignSpocWebServiceImplService.getASCForeignSpocWebServiceImplPort();
            BindingProvider obj_bindingProvider = (BindingProvider) obj_port;

            // Must run before generalMessage so that the binding settings it applies take effect
            // for that call.
            super.populateBindingProvider(obj_bindingProvider, a_strServiceURL);
            Object obj_response = obj_port.generalMessage(obj_generalMessageRequest);

            // This runs inside the try, so an exception thrown while parsing the reply is also
            // caught below and returned as an error response.
            return parseResponse(obj_response);
        } catch (Exception ex) {
            // getMessage may return null. The exception itself is passed along as well, so the
            // response keeps the cause.
            return parseResponse(ex.getMessage(), ex);
        }
    }

    /**
     * Parse GeneralMessage response
     * @param a_objForeignSpocResponse
     * @return
     */
    @Override
    protected Response parseResponse(Object a_objForeignSpocResponse) {
        // A fresh response is made for each call, so the status and the stored reply never carry
        // over between sends.
        GeneralMessageResponse obj_generalMessageResponse = new GeneralMessageResponse();
        obj_generalMessageResponse.parse(a_objForeignSpocResponse);
        return obj_generalMessageResponse;
    }

    @Override
    protected Response parseResponse(String a_strErrorMessage, Exception ex) {
        // Within this class, only the catch block in send calls this.
        return new GeneralMessageResponse(a_strErrorMessage, ex);
    }

    public String getRequestType() {
        return m_strRequestType;
    }

    public void setRequestType(String a_strRequestType) {
        this.m_strRequestType = a_strRequestType;
    }

    public String getCallerID() {
        return callerID;
    }

    public void setCallerID(String callerID) {
        this.callerID = callerID;
    }

    public String getMessageID() {
        return messageID;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
  
    /**
     * Not supported for this request.
     * @throws Exception
     */
    @Override
    protected Document toXML() throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}

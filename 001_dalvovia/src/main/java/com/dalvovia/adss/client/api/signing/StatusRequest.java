/*
 * Builds a status query for an earlier transaction, sends it over HTTP and turns the reply into a
 * StatusResponse. send() calls toHTTP() to put the originator, transaction and optional profile
 * IDs into headers, then posts the message through httpSend. A multipart reply is wrapped in an
 * HttpMultiPartParser; any other reply is passed on as it is. The reply and the request mode are
 * packed into a two-element list, in that order, which StatusResponse.parse reads by position. A
 * transport failure skips this list and yields a StatusResponse that carries the error.
 */
package com.dalvovia.adss.client.api.signing;

import com.dalvovia.adss.client.api.util.Util;
import com.dalvovia.common.api.multipart.HttpMultiPartParser;
import com.dalvovia.common.api.transporter.ASC_HttpMessage;

import java.util.ArrayList;

import org.w3c.dom.Document;

public class StatusRequest extends Request {
    public static final String MIME_TYPE_STATUS = "STATUS";
    protected String m_strTransactionID;
    protected String m_strProfileID;

    /**
     * Both IDs must be non-empty or construction fails with an Exception; the originator check
     * runs only after super has already received that value.
     */
    public StatusRequest(String a_strOriginatorId, String a_strTransactionID) throws Exception {
        super(a_strOriginatorId);
        if (Util.isNullOrEmptyString(a_strOriginatorId)) {
            throw new Exception("Client ID is required");
        } else if (Util.isNullOrEmptyString(a_strTransactionID)) {
            throw new Exception("Transaction ID is required");
        } else {
            this.m_strOriginatorId = a_strOriginatorId;
            this.m_strTransactionID = a_strTransactionID;
        }
    }

    @Override
    public com.dalvovia.adss.client.api.Response send(String a_strURL) throws Exception {
        if (!Util.isNullOrEmptyString(a_strURL)) {
            // Index 0 holds the reply (plain message or multipart parser) and index 1 the request
            // mode; StatusResponse.parse casts by these positions, so the order of the adds
            // matters.
            ArrayList obj_list = new ArrayList();
            ASC_HttpMessage obj_request = this.toHTTP();
            ASC_HttpMessage obj_response = null;

            // An exception from httpSend does not propagate; its message becomes the error text of
            // the returned response.
            try {
                obj_response = this.httpSend(obj_request, a_strURL);
            } catch (Exception ex) {
                return this.parseResponse(ex.getMessage(), ex);
            }

            // The test is a substring match, so a Content-Type of "multipart/form-data;
            // boundary=x" takes the parser path, while a missing header falls through to the plain
            // message.
            if (obj_response.getHeader("Content-Type") != null && obj_response.getHeader("Content-Type").contains("multipart")) {
                // The reply body and its headers are copied into a StatusHttpConnection, which is
                // the input the multipart parser is built from.
                StatusHttpConnection statusHttpConnection = new StatusHttpConnection(obj_response.getBody());
                statusHttpConnection.setHeader(obj_response.getHeaders());
                obj_list.add(new HttpMultiPartParser(statusHttpConnection));
            } else {
                obj_list.add(obj_response);
            }

            obj_list.add(this.m_iRequestMode);
            return this.parseResponse(obj_list);
        }

        // A null or empty URL fails here before any message is built or sent.
        throw new Exception("server url is required");
    }

    @Override
    protected ASC_HttpMessage toHTTP() throws Exception {
        ASC_HttpMessage obj_request = new ASC_HttpMessage();
        obj_request.setHeader("ORIGINATOR_ID", this.m_strOriginatorId);
        if (this.m_strTransactionID != null) {
            obj_request.setHeader("TRANSACTION_ID", this.m_strTransactionID);
        }

        // PROFILE_ID goes out only after setProfileID has been called with a non-null value.
        if (this.m_strProfileID != null) {
            obj_request.setHeader("PROFILE_ID", this.m_strProfileID);
        }

        obj_request.setHeader("MIME_TYPE", "STATUS");
        String strHello = "hello";
        // getBytes() uses the platform default charset, which gives the same bytes for this ASCII
        // text in common charsets.
        byte[] obj_body = strHello.getBytes();
        obj_request.setBody(obj_body);
        return obj_request;
    }

    public void setProfileID(String a_strProfileID) {
        this.m_strProfileID = a_strProfileID;
    }

    /**
     * Expects the two-element list built by send and casts it without checks, so any other object
     * throws ClassCastException; the response receives the signing certificates this request
     * holds.
     */
    protected com.dalvovia.adss.client.api.Response parseResponse(Object a_objDocument) {
        ArrayList list_response = (ArrayList)a_objDocument;
        StatusResponse obj_statusResponse = new StatusResponse(this.m_objResponseSigningCertificates);
        obj_statusResponse.parse(list_response);
        return obj_statusResponse;
    }

    @Override
    protected com.dalvovia.adss.client.api.Response parseResponse(String a_strErrorMessage, Exception ex) {
        return new StatusResponse(a_strErrorMessage, ex);
    }

    @Override
    protected Document toXML() throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}

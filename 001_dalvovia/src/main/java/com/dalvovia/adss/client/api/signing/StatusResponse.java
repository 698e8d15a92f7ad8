/*
 * Holds the outcome of a status query: transaction ID, response status, error text and code, and
 * any document bytes returned. parse reads the list built by StatusRequest.send, where element 1
 * is the request mode and element 0 the reply. The reply is read only in HTTP mode, through one of
 * two parseHTTP overloads chosen by its runtime type. A plain message yields its whole body as a
 * single document, while a multipart parser yields one document per form-data part. Failures while
 * reading are recorded through setError instead of being thrown.
 */
package com.dalvovia.adss.client.api.signing;

import com.dalvovia.common.api.multipart.FormData;
import com.dalvovia.common.api.multipart.HttpMultiPartParser;
import com.dalvovia.common.api.transporter.ASC_HttpMessage;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;

public class StatusResponse extends Response {
    /**
     * Stays null until parse runs; a response built by the error constructor never sets it, so
     * getSignedDocuments can return null.
     */
    protected List<byte[]> m_listSignedDocument = null;
    protected ASC_HttpMessage m_objHttpResponse;
    private String m_strTransactionID;

    public String getTransactionID() {
        return this.m_strTransactionID;
    }

    public List<byte[]> getSignedDocuments() {
        return this.m_listSignedDocument;
    }

    public StatusResponse(X509Certificate[] a_objSigningCertificates) {
        super(a_objSigningCertificates);
    }

    protected StatusResponse(String a_strErrorMessage, Exception ex) {
        super(a_strErrorMessage, ex);
    }

    protected void parse(Object a_objResponse) {
        // Reset on each parse call, so parsing again discards the documents from the previous
        // call.
        this.m_listSignedDocument = new ArrayList();
        List obj_list = (List)a_objResponse;
        // A list with fewer than two elements throws IndexOutOfBoundsException here; it is not
        // caught in this method.
        this.m_iRequestMode = (Integer)obj_list.get(1);
        // In any other mode the fields stay unset and the document list stays empty.
        if (this.m_iRequestMode == Request.HTTP) {
            // If element 0 is neither type, nothing is read and the document list stays empty.
            if (obj_list.get(0) instanceof ASC_HttpMessage) {
                this.parseHTTP((ASC_HttpMessage)obj_list.get(0));
            } else if (obj_list.get(0) instanceof HttpMultiPartParser) {
                this.parseHTTP((HttpMultiPartParser)obj_list.get(0));
            }
        }

    }

    private void parseHTTP(ASC_HttpMessage a_objHttpMessage) {
        try {
            this.m_objHttpResponse = a_objHttpMessage;
            this.m_strTransactionID = a_objHttpMessage.getHeader("TRANSACTION_ID");
            this.m_strResponseStatus = a_objHttpMessage.getHeader("RESPONSE_STATUS");
            this.m_strErrorMessage = a_objHttpMessage.getHeader("MESSAGE");
            String str_errorCode = a_objHttpMessage.getHeader("ERROR_CODE");
            // An empty header is skipped and " 42 " trims to 42; a non-numeric value such as "E1"
            // throws NumberFormatException, which is caught below and recorded, so the body is not
            // added while the headers read before it keep their values.
            if (str_errorCode != null && !str_errorCode.equalsIgnoreCase("")) {
                this.m_iErrorCode = Integer.parseInt(str_errorCode.trim());
            }

            // The whole body is added as one entry, however much data it holds.
            this.m_listSignedDocument.add(a_objHttpMessage.getBody());
        } catch (Exception ex) {
            super.setError(ex.getMessage(), ex);
        }

    }

    private void parseHTTP(HttpMultiPartParser a_objHttpMultipart) {
        try {
            this.m_strTransactionID = a_objHttpMultipart.getHeader("TRANSACTION_ID");
            this.m_strResponseStatus = a_objHttpMultipart.getHeader("RESPONSE_STATUS");
            this.m_strErrorMessage = a_objHttpMultipart.getHeader("MESSAGE");
            String str_errorCode = a_objHttpMultipart.getHeader("ERROR_CODE");
            if (str_errorCode != null && !str_errorCode.equalsIgnoreCase("")) {
                this.m_iErrorCode = Integer.parseInt(str_errorCode.trim());
            }

            // Each form-data part adds one entry in iteration order; part names are not kept.
            List lst_allFormData = a_objHttpMultipart.getAllFormDataList();
            if (lst_allFormData != null && lst_allFormData.size() > 0) {
                Iterator obj_iterator = lst_allFormData.iterator();

                while(obj_iterator.hasNext()) {
                    Object obj_formData = obj_iterator.next();
                    // If an element is not a FormData, the ClassCastException is caught below, and
                    // the documents added up to that point remain in the list.
                    FormData obj_data = (FormData)obj_formData;
                    this.m_listSignedDocument.add(obj_data.getData());
                }
            }
        } catch (Exception ex) {
            super.setError(ex.getMessage(), ex);
        }

    }

    protected Document toXML() throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}

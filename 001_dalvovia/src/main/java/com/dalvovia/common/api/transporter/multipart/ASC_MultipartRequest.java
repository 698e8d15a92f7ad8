/*
 * Builds a multipart request that collects text and binary body parts and sends them through
 * ASC_MultipartTransporter instead of as the parent's single marshalled body. Callers set the
 * inherited options and add parts, then call send, which passes the fields and both part lists to
 * a new transporter and returns that transporter's multipart response with status and headers
 * attached.
 */
package com.dalvovia.common.api.transporter.multipart;

import com.dalvovia.common.api.transporter.impl.ASC_Request;
import com.dalvovia.common.api.transporter.impl.ASC_Response;

import java.util.ArrayList;
import java.util.List;

public class ASC_MultipartRequest extends ASC_Request {
    
    /**
     * Content type and accept both start as multipart/mixed; the inherited setContentType can
     * replace the content type before send.
     */
    public ASC_MultipartRequest() {
        this.m_strContentType = "multipart/mixed";
        this.m_strAccept = "multipart/mixed";
    }

    public ASC_MultipartRequest(String a_strOriginatorId) {
        super(a_strOriginatorId);
        this.m_strContentType = "multipart/mixed";
        this.m_strAccept = "multipart/mixed";
    }

    /**
     * Parts accumulate, and nothing in this class empties these lists, so a later send also
     * carries every part added before an earlier one.
     */
    private final List<String> ls_textBodyPart = new ArrayList();
    private final List<ASC_FormData> ls_binaryBodyPart = new ArrayList();

    public void addTextBodyPart(String a_strTextBodyPart) {
        ls_textBodyPart.add(a_strTextBodyPart);
    }

    public void addBinaryBodyPart(ASC_FormData a_objFormData) {
        ls_binaryBodyPart.add(a_objFormData);
    }

    public void addBinaryBodyPart(byte[] a_bArrBanaryBodyPart, String a_strContentType, String a_strFileName) {
        ls_binaryBodyPart.add(new ASC_FormData(a_bArrBanaryBodyPart, a_strContentType, a_strFileName));
    }

    @Override
    public ASC_Response send(String a_strBaseURL) throws Exception {
        
        ASC_MultipartTransporter obj_transporter = new ASC_MultipartTransporter(getURLWithQueryParameters(a_strBaseURL));
        if (m_objSslKey != null) {
            obj_transporter.setSslClientCredentials(m_objSslKey, m_objSslCerts);
        }        
        obj_transporter.setProxy(m_iAuthType, m_strProxyHost, m_iPorxyPort, m_strProxyUser, m_strProxyPass, m_bDigestAuth);
        obj_transporter.setContentType(m_strContentType);
        obj_transporter.setTimeout(m_intRequestTimeOut);
        obj_transporter.setRequestMethod(m_iRequestMethod);
        obj_transporter.setRequestHeaders(m_propRequestHeaders);
        if (m_iRequestRetries != -1) {
            obj_transporter.setConnectionRetries(m_iRequestRetries);
        }
        obj_transporter.setTextBodyParts(ls_textBodyPart);
        obj_transporter.setBinaryBodyParts(ls_binaryBodyPart);

        // No bytes are passed here; the transporter builds the body from the two part lists set
        // above, and its own parsed multipart response is returned rather than one made by
        // buildResponse.
        int i_statusCode = obj_transporter.send();
        ASC_MultipartResponse obj_response = obj_transporter.getMultipartResponse();
        obj_response.setHeaders(obj_transporter.getResponseHeaders());
        obj_response.setHttpStatus(i_statusCode);
        return obj_response;
    }

    @Override
    protected ASC_MultipartResponse buildResponse(int a_iHttpStatus, byte[] byteArr_responseBody) {

        ASC_MultipartResponse obj_response = new ASC_MultipartResponse();

        obj_response.setHttpStatus(a_iHttpStatus);
        try {
            if (byteArr_responseBody != null && byteArr_responseBody.length > 0) {
                obj_response.setBody(byteArr_responseBody);
            }
        } catch (Exception e) {
        }
        return obj_response;
    }
}

/*
 * Sends HTTP requests whose body is multipart form data built from text strings and binary
 * form-data items, and keeps the multipart response. Callers set the parts through the two setters
 * and then call send(). send() builds the entity, chooses GET, POST, DELETE or PUT from the
 * inherited request-method code, applies headers and passes the request to processRequest.
 * processRequest runs the client with a multipart response handler and copies the status, headers
 * and response object into fields that getMultipartResponse and the inherited state expose.
 */
package com.dalvovia.common.api.transporter.multipart;

import com.dalvovia.common.api.transporter.ASC_HttpMessage;
import com.dalvovia.common.api.transporter.ASC_HttpTransporter;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.methods.RequestBuilder;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.CloseableHttpClient;

public class ASC_MultipartTransporter extends ASC_HttpTransporter {

    public ASC_MultipartTransporter(String a_strTargetURL) {
        super(a_strTargetURL);
    }

    /**
     * Both part lists start empty, so send() works without the setters for GET and DELETE, while
     * POST and PUT then throw.
     */
    private List<String> ls_textBodyPart = new ArrayList<String>();
    private List<ASC_FormData> ls_binaryBodyPart = new ArrayList<ASC_FormData>();
    private ASC_MultipartResponse m_objMultipartResponse;

    /**
     * To specify the JSON/XML as text body part in multipart data
     *
     * @param a_lsTextBodyPart
     */
    public void setTextBodyParts(List<String> a_lsTextBodyPart) {
        // A null argument is ignored and the earlier list is kept; a non-null list is stored by
        // reference, so later changes the caller makes to it are seen by send().
        if (a_lsTextBodyPart != null) {
            ls_textBodyPart = a_lsTextBodyPart;
        }
    }

    /**
     * To specify the binary files into multipart data
     *
     * @param a_lsBinaryBodyPart
     */
    public void setBinaryBodyParts(List<ASC_FormData> a_lsBinaryBodyPart) {
        if (a_lsBinaryBodyPart != null) {
            ls_binaryBodyPart = a_lsBinaryBodyPart;
        }
    }

    /**
     * To get the mulipart response which contains JSON/XML and binary data
     *
     * @return Multipart response object
     */
    public ASC_MultipartResponse getMultipartResponse() {
        return m_objMultipartResponse;
    }

    protected void setRequestHeaders(HttpUriRequest a_objHttpUriRequest) {
        // Every stored header is copied except Content-Length, because the multipart entity
        // supplies its own length and Apache HttpClient rejects a request that already carries
        // that header.
        if (!m_objRequestHeaders.isEmpty()) {
            Enumeration obj_headers = m_objRequestHeaders.keys();
            while (obj_headers.hasMoreElements()) {
                String str_header = (String) obj_headers.nextElement();
                if (!str_header.equalsIgnoreCase("Content-Length")) {
                    a_objHttpUriRequest.addHeader(str_header, m_objRequestHeaders.getProperty(str_header));
                }
            }
        }
        // Only for codes 2 (POST) and 4 (PUT), a non-empty caller Content-Type is recorded in
        // m_strContentType; the multipart entity has already been built by this point, so this
        // only updates the inherited field.
        switch (m_iRequestMethod) {
            case 2:
            case 4:
                String obj_contentType = m_objRequestHeaders.getProperty("Content-Type");
                if (obj_contentType != null && !obj_contentType.isEmpty()) {
                    m_strContentType = obj_contentType;
                }
                break;
            default:
                break;
        }
        a_objHttpUriRequest.setHeader("Cache-Control", "no-cache");
        a_objHttpUriRequest.setHeader("Pragma", "no-cache");
        a_objHttpUriRequest.setHeader("User-Agent", "application/dalvovia-adss");
    }

    @Override
    /**
     * Sends the multipart request; the given data is ignored
     */
    public int send(byte[] a_byteArrRequest) throws Exception {
        return send();
    }

    /**
     * The message argument is ignored as well; the body always comes from the stored part lists.
     */
    @Override
    public int send(ASC_HttpMessage a_objHttpMessage) throws Exception {
        return send();
    }

    /**
     * To send multipart request
     */
    public int send() throws Exception {
        // The entity is assembled before the method is known, but only POST and PUT attach it; GET
        // and DELETE send no body.
        MultipartEntityBuilder obj_multipartEntityBuilder = MultipartEntityBuilder.create();
        for (String a_strObjectName : ls_textBodyPart) {
            obj_multipartEntityBuilder = obj_multipartEntityBuilder.addTextBody(a_strObjectName, a_strObjectName);
        }
        for (ASC_FormData a_formData : ls_binaryBodyPart) {
            // The file name serves as both the form field name and the file name, and the item's
            // content type string is parsed by ContentType.create.
            obj_multipartEntityBuilder = obj_multipartEntityBuilder.addBinaryBody(a_formData.getFileName(), a_formData.getData(), ContentType.create(a_formData.getContentType()), a_formData.getFileName());
        }
        HttpUriRequest obj_httpUriRequest = null;
        switch (m_iRequestMethod) {
            case 1:
                obj_httpUriRequest = RequestBuilder.get(m_strServerURL).build();
                break;
            case 2:
                // For POST or PUT, a body with no text parts and no binary parts is refused before
                // any connection is opened.
                if (ls_textBodyPart.isEmpty() && ls_binaryBodyPart.isEmpty()) {
                    throw new Exception("Http Request body is not set.");
                } else {
                    obj_httpUriRequest = RequestBuilder.post(m_strServerURL).setEntity(obj_multipartEntityBuilder.build()).build();
                }
                break;
            case 3:
                obj_httpUriRequest = RequestBuilder.delete(m_strServerURL).build();
                break;
            case 4:
                if (ls_textBodyPart.isEmpty() && ls_binaryBodyPart.isEmpty()) {
                    throw new Exception("Http Request body is not set.");
                } else {
                    obj_httpUriRequest = RequestBuilder.put(m_strServerURL).setEntity(obj_multipartEntityBuilder.build()).build();
                }
                break;
            default:
                throw new UnsupportedOperationException("Request method is not set");
        }
        setRequestHeaders(obj_httpUriRequest);
        CloseableHttpClient obj_closeableHttpClient = getCloseableHttpClient();
        // A failure ends up in m_objException and is also thrown to the caller.
        try {
            if (!processRequest(obj_closeableHttpClient, obj_httpUriRequest)) {
                throw new Exception("Http request failed", m_objException);
            }
        } finally {
            // The client is closed on both success and failure, so each send() uses and releases
            // its own client.
            obj_closeableHttpClient.close();
        }
        // The status code is returned whenever the handler produced a response, including error
        // statuses such as 404; only an exception during execution counts as failure.
        return m_iStatusCode;
    }

    private boolean processRequest(CloseableHttpClient a_objHttpClient, HttpUriRequest obj_httpUriRequest) {
        // Response fields from an earlier call are cleared first, so after a failed request
        // getMultipartResponse returns null rather than stale data.
        m_objMultipartResponse = null;
        m_arrServerCertChain = null;
        m_objResponseHeaders = new Properties();
        try {
            ASC_MultipartResponse obj_multipartResponse = a_objHttpClient.execute(obj_httpUriRequest, new ASC_MultipartResponseHandler());
            m_objMultipartResponse = obj_multipartResponse;
            m_iStatusCode = m_objMultipartResponse.getHttpStatus();
            Header obj_headers[] = m_objMultipartResponse.getAllHeaders();
            if (obj_headers != null && obj_headers.length > 0) {
                for (Header obj_header : obj_headers) {
                    // Response headers are stored by name in Properties, so when a name repeats,
                    // the later value replaces the earlier one.
                    m_objResponseHeaders.setProperty(obj_header.getName(), obj_header.getValue());
                }
            }
            return true;
        } catch (Exception ex) {
            m_objException = ex;
            ex.printStackTrace();
            return false;
        }
    }
}

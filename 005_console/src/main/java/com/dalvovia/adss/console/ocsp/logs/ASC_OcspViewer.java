/*
 * Turns encoded OCSP request and response bytes into HTML fragments for display. It parses them
 * with the IAIK OCSP classes and writes each field as a bold label followed by its value,
 * separated by <br> tags. getOcspRequest covers the request version, requestor name, first
 * acceptable response type, each single request's certificate id and extensions, the request-wide
 * extensions and an optional signature. getOcspResponse does the same for the status, the basic
 * response's responder data, each single response, the signature and the response extensions. Text
 * taken from the parsed structures goes through escapeHtml before it is appended, while numbers,
 * dates and byte arrays rendered with Util.toString are appended as they are. Each call replaces
 * the field holding the last parsed object, so one instance keeps only the most recent request and
 * response.
 */
package com.dalvovia.adss.console.ocsp.logs;

import iaik.utils.Util;
import iaik.x509.V3Extension;
import iaik.x509.ocsp.BasicOCSPResponse;
import iaik.x509.ocsp.CertID;
import iaik.x509.ocsp.OCSPRequest;
import iaik.x509.ocsp.OCSPResponse;
import iaik.x509.ocsp.Request;
import iaik.x509.ocsp.SingleResponse;

import java.util.Enumeration;

/**
 * This class renders OCSP Request and OCSP Response data as HTML strings
 */
public class ASC_OcspViewer {

    /**
     * Holds the HTML built by the latest getOcspRequest call; it is cleared at the start of each
     * call so text from an earlier request does not carry over into the next.
     */
    String m_strOCSPRequest = "";
    /**
     * Parsed form of the last request passed to getOcspRequest; null until the first successful
     * parse.
     */
    OCSPRequest m_OCSPRequest = null;
    /**
     * Parsed form of the last response passed to getOcspResponse; null until the first successful
     * parse.
     */
    OCSPResponse m_OCSPResponse = null;

    /**
     * This parses an OCSP request and returns all data in a string
     * @param       a_ocspRequest - byte array data of OCSP Request
     * @return      string of OCSP Request
     * @throws      Exception
     */
   public String getOcspRequest(byte[] a_ocspRequest) throws Exception{
        // Parsing comes first, so malformed bytes throw out of the method before any output is
        // built, and the previous m_strOCSPRequest text and m_OCSPRequest stay in place.
        m_OCSPRequest = new OCSPRequest(a_ocspRequest);
        Request[] reqList;
        CertID certID;
        Enumeration enumExt;
        m_strOCSPRequest = "";
        m_strOCSPRequest = m_strOCSPRequest + "<br><b>OCSP Request Version:</b> " + m_OCSPRequest.getVersion();
        // A request without a requestor name still gets the label, with a dash as its value, so
        // the layout of the output does not depend on this optional field.
        if(m_OCSPRequest.getRequestorName() != null)
            m_strOCSPRequest = m_strOCSPRequest + "<br><b>OCSP Request Requester Name:</b> " + escapeHtml(m_OCSPRequest.getRequestorName());
        else
            m_strOCSPRequest = m_strOCSPRequest + "<br><b>OCSP Request Requester Name:</b> - ";
        // Only the first acceptable response type is shown, even when the request lists several;
        // the length check keeps an empty array from throwing.
        if (m_OCSPRequest.getAccepatableResponseTypes() != null && m_OCSPRequest.getAccepatableResponseTypes().length > 0)
           m_strOCSPRequest = m_strOCSPRequest + "<br><b>OCSP Request Acceptable Response Type:</b> " + escapeHtml(m_OCSPRequest.getAccepatableResponseTypes()[0]);
        reqList = m_OCSPRequest.getRequestList();
        // Each entry of the request list gets its own Cert Id block; an absent or empty list
        // simply produces no blocks.
        if (reqList != null && reqList.length > 0){
            for (int r_Index = 0; r_Index < reqList.length; r_Index++){
                // The cast expects the certificate to be identified by a CertID; any other form
                // raises ClassCastException to the caller.
                certID = (CertID)reqList[r_Index].getReqCert().getReqCert();
                m_strOCSPRequest = m_strOCSPRequest + "<br><b>Cert Id:</b>" ;
                // The serial number appears twice, in decimal and in base 16 via toString(16):
                // serial 255 becomes 255(0xff).
                m_strOCSPRequest = m_strOCSPRequest + "<br>   &nbsp;&nbsp; <b>  Serial No:</b>" + certID.getSerialNumber().toString() + "(0x" + certID.getSerialNumber().toString(16) + ")";
                m_strOCSPRequest = m_strOCSPRequest + "<br>   &nbsp;&nbsp;  <b> Hash Algorithm: </b>" + escapeHtml(certID.getHashAlgorithm().toString());
                m_strOCSPRequest = m_strOCSPRequest + "<br>   &nbsp;&nbsp;  <b> Issuer Name Hash: </b>" + Util.toString(certID.getIssuerNameHash());
                m_strOCSPRequest = m_strOCSPRequest + "<br>   &nbsp;&nbsp;  <b> Issuer Key Hash:</b> " + Util.toString(certID.getIssuerKeyHash());
                // Extensions of this one request are listed under it, and the header is written
                // only when at least one extension exists.
                enumExt = reqList[r_Index].listExtensions();
                if (enumExt != null && enumExt.hasMoreElements()){
                    m_strOCSPRequest = m_strOCSPRequest + "<br>  &nbsp;&nbsp; <b> Single Request Extensions:</b>";
                    while (enumExt.hasMoreElements()){
                        V3Extension singleExt = (V3Extension)enumExt.nextElement();
                        m_strOCSPRequest = m_strOCSPRequest + "<br>  &nbsp;&nbsp;      " + escapeHtml(singleExt.getName()) + ": " + escapeHtml(singleExt.toString());
                    }
                }
            }
        }
        // Extensions of the whole request come after all single requests, with the same rule of
        // writing the header only when the list is non-empty.
        enumExt = m_OCSPRequest.listExtensions();
        if (enumExt != null && enumExt.hasMoreElements()){
            m_strOCSPRequest = m_strOCSPRequest + "<br><b>Full Request Extensions:</b>" ;
            while (enumExt.hasMoreElements()){
                V3Extension singleExt = (V3Extension)enumExt.nextElement();
                m_strOCSPRequest = m_strOCSPRequest + "<br>   &nbsp;&nbsp;     " + escapeHtml(singleExt.getName()) + ": " + escapeHtml(singleExt.toString());
            }
        }
        // Signature algorithm and signature are shown only for signed requests.
        if (m_OCSPRequest.containsSignature()){
            m_strOCSPRequest = m_strOCSPRequest + "<br><b>OCSP Request Signature Algorithm:</b> " + escapeHtml(m_OCSPRequest.getSignatureAlgorithm().toString());
            m_strOCSPRequest = m_strOCSPRequest + "<br><b>OCSP Request Signature:</b> " + Util.toString(m_OCSPRequest.getSignature());
        }
        return m_strOCSPRequest;
   }
   
    /**
     * This parse OCSP responses and returns all data in a string
     * @param       a_ocspResponse - byte array data of OCSP Response
     * @return      string of OCSP Response
     * @throws      Exception
     */
   public String getOcspResponse(byte[] a_ocspResponse) throws Exception{
        // As in getOcspRequest, a parse failure throws before anything is built. A local
        // StringBuilder is used here, so the response text is not kept in a field.
        m_OCSPResponse = new OCSPResponse(a_ocspResponse);
        SingleResponse[] singleRes;
        StringBuilder str_OCSPResponseData = new StringBuilder();
        // The status is shown by name and by number, joined by a hyphen.
        str_OCSPResponseData.append("<b>OCSP Response Status:</b> ").append(m_OCSPResponse.getResponseStatusName()).append("-").append(m_OCSPResponse.getResponseStatus());
        if( m_OCSPResponse.getResponseType() != null) {
            str_OCSPResponseData.append("<br><b>OCSP Response Bytes Response Type:</b> ").append(escapeHtml(m_OCSPResponse.getResponseType().toString()));
        }
        // The decoded response body is cast to BasicOCSPResponse. When there is none, as with a
        // response whose status is not successful, only the status lines are returned.
        BasicOCSPResponse m_Basic = (BasicOCSPResponse)m_OCSPResponse.getResponse();
        if(m_Basic != null ) {
            Enumeration enumExt = null;
            str_OCSPResponseData.append("<br><b>Basic Response Data Version:</b>").append(m_Basic.getVersion());
            str_OCSPResponseData.append("<br><b>Basic Response Data Responder Id:</b>").append(escapeHtml(m_Basic.getResponderID().toString()));
            str_OCSPResponseData.append("<br><b>Basic Response Data Produced At:</b>").append(m_Basic.getProducedAt().toString());
            str_OCSPResponseData.append("<br><br><b>Basic Response Data Responses:</b>");
            singleRes = m_Basic.getSingleResponses();
            // The null test sits in the loop condition, so a response without single responses
            // skips the loop and goes on to the signature.
            for (int i_Index = 0; singleRes != null && i_Index < singleRes.length; i_Index++){
                str_OCSPResponseData.append("<br><br><b>  &nbsp;  Cert Id:</b>");
                CertID certID = (CertID)singleRes[i_Index].getReqCert().getReqCert();
                str_OCSPResponseData.append("<br><b>     &nbsp;&nbsp;&nbsp;   Serial No:</b>").append(certID.getSerialNumber().toString()).append(" (0x").append(certID.getSerialNumber().toString(16)).append(")");
                str_OCSPResponseData.append("<br><b>    &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;    Hash Algorithm:</b>").append(escapeHtml(certID.getHashAlgorithm().toString()));
                str_OCSPResponseData.append("<br><b>    &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;    Issuer Name Hash:</b>").append(Util.toString(certID.getIssuerNameHash()));
                str_OCSPResponseData.append("<br><b>     &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;   Issuer Key Hash:</b>").append(Util.toString(certID.getIssuerKeyHash()));
                str_OCSPResponseData.append("<br><b> &nbsp;&nbsp;&nbsp;   Cert Status:</b>").append(escapeHtml(singleRes[i_Index].getCertStatus().toString()));
                // Dates go through StringBuilder.append(Object), so an absent next update prints
                // as null.
                str_OCSPResponseData.append("<br><b>  &nbsp;&nbsp;&nbsp;  This Update:</b>").append(singleRes[i_Index].getThisUpdate());
                str_OCSPResponseData.append("<br><b>  &nbsp;&nbsp;&nbsp;  Next Update:</b>").append(singleRes[i_Index].getNextUpdate());
                enumExt = singleRes[i_Index].listExtensions();
                if(enumExt != null && enumExt.hasMoreElements()){
                    str_OCSPResponseData.append("<br><b>  &nbsp;&nbsp;&nbsp;  Single Response Extensions:</b>");
                    while (enumExt.hasMoreElements()) {
                        V3Extension singleExt = (V3Extension)enumExt.nextElement();
                        str_OCSPResponseData.append("<br>   &nbsp;&nbsp;&nbsp;&nbsp;     ").append(escapeHtml(singleExt.getName())).append(": ").append(escapeHtml(singleExt.toString()));
                    }
                }
                // An extra break separates consecutive single-response blocks.
                str_OCSPResponseData.append("<br>");
            }
            str_OCSPResponseData.append("<br><b>Basic Response Signature Algorithm:</b><br>&nbsp;&nbsp;").append(escapeHtml(m_Basic.getSignatureAlgorithm().toString()));
            str_OCSPResponseData.append("<br><b>Basic Response Signature:</b>");
            String str_signature = Util.toString(m_Basic.getSignature());
            int i_length = str_signature.length();
            String str_sig = "";
            // Split the signature into four lines
            i_length = i_length / 4;
            // The signature text is cut into four slices of a quarter of its length, with the
            // fourth taking any remainder: 10 characters give i_length 2 and slices of 2, 2, 2 and
            // 4. Under four characters the quarter is 0, so the whole string goes on one line
            // instead.
            if(i_length > 0){
                str_sig = str_signature.substring(0, i_length);
                str_OCSPResponseData.append("<br>&nbsp;&nbsp;").append(str_sig);
                str_sig = str_signature.substring(i_length, i_length + i_length);
                str_OCSPResponseData.append("<br>&nbsp;&nbsp;").append(str_sig);
                str_sig = str_signature.substring(i_length + i_length, i_length + i_length + i_length);
                str_OCSPResponseData.append("<br>&nbsp;&nbsp;").append(str_sig);
                str_sig = str_signature.substring(i_length + i_length + i_length);
                str_OCSPResponseData.append("<br>&nbsp;&nbsp;").append(str_sig);
            }
            else
                str_OCSPResponseData.append("<br>&nbsp;&nbsp;").append(str_signature);
            // Extensions of the basic response come last, after the signature.
            Enumeration enumFullResponseExtList = m_Basic.listExtensions();
            if (enumFullResponseExtList != null && enumFullResponseExtList.hasMoreElements()){
                str_OCSPResponseData.append("<br><b>Basic Response Extensions:</b>");
                while (enumFullResponseExtList.hasMoreElements()){
                    V3Extension singleExt = (V3Extension)enumFullResponseExtList.nextElement();
                    str_OCSPResponseData.append("<br>  &nbsp;  ").append(escapeHtml(singleExt.getName())).append(": ").append(escapeHtml(singleExt.toString()));
                }
            }
            // Both exits return the builder contents; this one is reached when a basic response
            // was present.
            return str_OCSPResponseData.toString();
        }
        return str_OCSPResponseData.toString();
   }

    /**
     * Escapes the five HTML-significant characters so text from the parsed structures cannot add
     * markup to the page. It works in a single pass, so an entity already in the input shows
     * literally, e.g. "&lt;" becomes "&amp;lt;". A null value becomes the text "null" through
     * String.valueOf.
     */
    private static String escapeHtml(Object a_value) {
        // String.valueOf accepts any object, so callers can pass names and toString results
        // directly.
        String str_value = String.valueOf(a_value);
        // The input length is only a starting capacity; escaping can only lengthen the text, so
        // the builder may grow.
        StringBuilder str_escaped = new StringBuilder(str_value.length());
        for (int i = 0; i < str_value.length(); i++) {
            char c = str_value.charAt(i);
            // Only these five characters change; all others, including non-ASCII ones, are copied
            // as they are.
            switch (c) {
                case '&': str_escaped.append("&amp;"); break;
                case '<': str_escaped.append("&lt;"); break;
                case '>': str_escaped.append("&gt;"); break;
                case '"': str_escaped.append("&quot;"); break;
                case '\'': str_escaped.append("&#39;"); break;
                default: str_escaped.append(c);
            }
        }
        return str_escaped.toString();
    }
}

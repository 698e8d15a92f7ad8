/*
 * Has the server supply the data to sign, then returns an XML signature to it. process reads the
 * form field names from the page's GoSign_ReadHtmlFields function and collects their values. It
 * posts them to the target URL as a form, with the Base64 signer certificate. The server's
 * response body goes to ASC_XMLSignatureGenerator, and the resulting signature is posted back to
 * the same URL. The return value reports success, and on failure getErrorCode explains it.
 */
package com.dalvovia.adss.applet.gosign;

import com.dalvovia.adss.applet.gosign.util.ASC_Util;

import java.net.URLEncoder;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Hashtable;

import netscape.javascript.JSObject;

import org.bouncycastle.util.encoders.Base64;

public class ASC_RemoteXMLProcessor implements ASC_SignatureProcessor {

    private String m_strTargetURL = null;
    private PrivateKey m_objPrivateKey = null;
    private X509Certificate[] m_objX509Certificate = null;
    private JSObject m_objJsObject = null;
    private String m_strHashAlgorithm = null;
    /**
     * Left null when process succeeds; otherwise it holds "1009", "1014", "1016" or "1015".
     */
    private String m_strErrorCode = null;
    private byte[] m_byteData = null;
    private String m_strMechanism = null;
    private String m_strSignatureType = null;
    private String m_strDocumentSource = null;

    public ASC_RemoteXMLProcessor(String a_strSignatureType, String a_strMechanism,
            String a_strDocumentSource) {
        this.m_strMechanism = a_strMechanism;
        this.m_strSignatureType = a_strSignatureType;
        this.m_strDocumentSource = a_strDocumentSource;
    }

    public boolean process() {

        try {

            // Check the TARGET URL is present or not ..
            if ((m_strTargetURL == null) || (m_strTargetURL.equals(""))) {
                System.out.println("Target URL is missing");
                this.m_strErrorCode = "1009";
                return false;
            } // end if

            // Find main form on the page ..
            JSObject obj_mainForm = (JSObject) this.m_objJsObject.eval("document." + ASC_GoSignApplet.getFormName());
            JSObject obj_field = null;

            // Get the parameters ...
            String str_appletParams = (String) this.m_objJsObject.call("GoSign_ReadHtmlFields");
            String[] str_appletParamNames = str_appletParams.split(",");

            // Create a hash table to construct a package for the server ..
            Hashtable ht_appletParams = new Hashtable();
            
            for (int i = 0; i < str_appletParamNames.length; i++) {
                obj_field = (JSObject) obj_mainForm.getMember(str_appletParamNames[i]);

                //check whether the field is not present on the page ..
                if (obj_field == null || obj_field.getMember("value") == null) {
                    ht_appletParams.put(str_appletParamNames[i], "");
                } else {
                    ht_appletParams.put(str_appletParamNames[i], (String) obj_field.getMember("value"));
                }
            }
            //end for

            // pack the data ..
            String str_dataTBPosted = "serverHit=FIRST";
            for (int i = 0; i < str_appletParamNames.length; i++) {
                // Only the value is URL-encoded; the name is appended exactly as the page returned
                // it. For example, the value "a b" becomes "a+b".
                str_dataTBPosted += "&" + str_appletParamNames[i] + "=" + URLEncoder.encode((String) ht_appletParams.get(str_appletParamNames[i]), "UTF-8");
            }
            // Base64 of the first certificate's DER encoding, then URL-encoded because Base64 may
            // contain +, / and =.
            str_dataTBPosted += "&certificate=" + URLEncoder.encode(new String(Base64.encode(this.m_objX509Certificate[0].getEncoded())), "UTF-8");

            // send data to the server ..
            byte[] b_responseData = ASC_Util.sendData(m_strTargetURL, str_dataTBPosted, "application/x-www-form-urlencoded");

            //Generate signature .
            ASC_XMLSignatureGenerator obj_XMLSignatureGenerator = new ASC_XMLSignatureGenerator();
            byte[] b_signature = obj_XMLSignatureGenerator.createXMLSignature(this.m_objPrivateKey,
                    this.m_objX509Certificate, b_responseData,
                    this.m_strMechanism, this.m_strHashAlgorithm);

            // Saved before posting, so the signature stays available through getData even if the
            // second post fails.
            this.m_byteData = b_signature;

            // send signature to server
            b_responseData = ASC_Util.sendData(m_strTargetURL, b_signature, "text/xml");
            System.out.println("XML signature sent back to server, response code : " + b_responseData);

        } catch (Exception ex) {
            // Check whether the file is not found on serve ..
            if ("FILE_NOT_FOUND_404".equals(ex.getMessage())) {
                this.m_strErrorCode = "1009";
            } else if ("COMMUNICATION_ERROR".equals(ex.getMessage())) {
                this.m_strErrorCode = "1014";
            } else if ("NOT_XML_FILE".equals(ex.getMessage())) {
                this.m_strErrorCode = "1016";
            } else {
                this.m_strErrorCode = "1015";
            }

            ex.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Null or an empty string here makes process stop with error code 1009.
     */
    public void setTargetURL(String a_strTargetURL) {
        this.m_strTargetURL = a_strTargetURL;
    }

    public void setPrivateKey(PrivateKey a_objPvtKey) {
        this.m_objPrivateKey = a_objPvtKey;
    }

    public void setCertificateChain(X509Certificate[] a_X509Cert) {
        this.m_objX509Certificate = a_X509Cert;
    }

    public void setJsObject(JSObject obj_jsObject) {
        this.m_objJsObject = obj_jsObject;
    }

    public void setHashAlgorithm(String a_strHashAlgorithm) {
        this.m_strHashAlgorithm = a_strHashAlgorithm;
    }

    public String getErrorCode() {
        return this.m_strErrorCode;
    }

    public byte[] getData() {
        return this.m_byteData;
    }
}

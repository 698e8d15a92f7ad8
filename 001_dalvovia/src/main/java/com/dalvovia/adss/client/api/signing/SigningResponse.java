/*
 * Turns a signing server's reply into signed documents that callers can read or write out. The
 * parse step receives a list holding the raw reply, a request mode and, optionally, signer objects
 * plus verification settings. It routes to an XML, DSS or HTTP parser, and each of these fills the
 * shared status fields and the signed-document list. When signer objects are present, each
 * returned item is passed to the signer at the same index to build a signature, which may then be
 * upgraded through a second call to a verification service. That call uses the SSL, truststore and
 * proxy settings stored here, so they must be set before any upgrade runs.
 */
package com.dalvovia.adss.client.api.signing;

import com.dalvovia.adss.client.api.util.Util;
import com.dalvovia.adss.client.api.verification.SignatureInfo;
import com.dalvovia.adss.client.api.verification.SignatureVerificationRequest;
import com.dalvovia.adss.client.api.verification.VerificationResponse;
import com.dalvovia.adss.protocol.dss.DocumentWithSignature;
import com.dalvovia.adss.protocol.dss.SignResponse;
import com.dalvovia.common.api.multipart.FormData;
import com.dalvovia.common.api.multipart.HttpMultiPartParser;
import com.dalvovia.common.api.signature.ASC_CmsSignature;
import com.dalvovia.common.api.signature.ASC_XmlSignature;
import com.dalvovia.common.api.transporter.ASC_HttpMessage;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.stream.Collectors;

public class SigningResponse extends Response
{
     
	/**
	 * Signer objects taken from index 2 of the parsed list, or null when that list has fewer than
	 * three entries; position i pairs with the i-th returned document.
	 */
	private List m_lstSigners;
	private String m_strOriginatorId;
	/**
	 * Endpoint that upgradeSignature sends its verification request to.
	 */
	private String m_strVerificationURL;
	/**
	 * Profile for the upgrade request; it is applied only when non-null and non-empty, and it is
	 * filled only when the parsed list has seven or more entries.
	 */
	private String m_strVerificationProfileID = null;
        /**
         * Requested signature form. Null or the base forms FILE_SIG_CADES and XML_SIG_XADES keep
         * the signature as produced; any other value triggers an upgrade.
         */
        private String m_strSignatureForm;
    
    /** 
      This method is used to set proxy server information
      @param a_strProxyHost Proxy server host
      @param a_iProxyPort Proxy server port
     */
    public void setProxy(String a_strProxyHost, int a_iProxyPort) {
        // Only host and port change here; the stored auth type, user, password and digest flag
        // keep their earlier values.
        m_strProxyHost = a_strProxyHost;
        m_iPorxyPort = a_iProxyPort;
    }
    
    /** 
      This method is used to set proxy server information
     *
      @param a_iAuthType Authentication type
      @param a_strProxyHost Proxy server host
      @param a_iProxyPort Proxy server port
      @param a_strProxyUser Proxy server user name
      @param a_strProxyPassword Proxy server user password
      @param a_bDigestAuth true if the type of authentication is <b>digest</b>
      @see #PROXY_AUTHENTICATION
      @see #SERVER_AUTHENTICATION
     */
    public void setProxy(int a_iAuthType, String a_strProxyHost, int a_iProxyPort
                        , String a_strProxyUser, String a_strProxyPassword, boolean a_bDigestAuth){
        // Each of these values is forwarded unchanged to the verification request built in
        // upgradeSignature.
        m_iAuthType = a_iAuthType;
        m_strProxyHost = a_strProxyHost;
        m_iPorxyPort = a_iProxyPort;
        m_strProxyUser = a_strProxyUser;
        m_strProxyPass = a_strProxyPassword;
        m_bDigestAuth = a_bDigestAuth;
    }

    /** Definition for Proxy Authentication type.*/
    public static final int PROXY_AUTHENTICATION = 0;

    /** Definition for Server Authentication type.*/
    public static final int SERVER_AUTHENTICATION = 1;
    
    /**
     * Read from the PROFILE_ID header in HTTP mode, or from the profile element in XML and DSS
     * mode.
     */
    protected String m_strProfileId;
    /**
     * Holds byte[] entries or DOM Document entries, in the order the server returned them; parse
     * replaces it with a fresh list each time.
     */
    protected ArrayList m_listSignedDocument = null;
    protected org.w3c.dom.Document m_docSignResponse;
    protected ASC_HttpMessage m_objHttpResponse;
    protected PrivateKey m_objSslKey;
    protected X509Certificate[] m_objSslCerts;
    protected String m_strProxyHost;
    protected int m_iPorxyPort;
    protected String m_strProxyUser;
    protected String m_strProxyPass;
    /**
     * Defaults to proxy authentication until the six-argument setProxy is called.
     */
    protected int m_iAuthType = PROXY_AUTHENTICATION;
    /**
     * Filled only in HTTP mode, from a SIGNING_CERTIFICATE header.
     */
    private X509Certificate m_objSignerCertificate;
    
    /**
     * Client key used for the SSL connection of the upgrade request.
     */
    public void setSslKey(PrivateKey m_objSslKey) {
            this.m_objSslKey = m_objSslKey;
    }

    public void setSslCerts(X509Certificate[] m_objSslCerts) {
            this.m_objSslCerts = m_objSslCerts;
    }
    
    public String getProfileId() {
        return m_strProfileId;
    }
    
    public byte[] getDocument() {
            // Casts the first entry to byte[], so it suits only results stored as raw bytes; use
            // getXmlDocument when the first entry was parsed into a DOM Document.
            return (byte[]) m_listSignedDocument.get(0);
    }
    
    public org.w3c.dom.Document getXmlDocument() {
        return (org.w3c.dom.Document) m_listSignedDocument.get(0);
    }
    
    public ArrayList getDocuments() {
            return m_listSignedDocument;
    }

    protected String m_strResultMajor;
    protected String m_strResultMinor;
    
    public String getResultMajor() {
        return m_strResultMajor;
    }
    
    public String getResultMinor() {
        return m_strResultMinor;
    }
    
    protected String m_strTransactionID;

    protected String m_strSslTruststorePath;
    protected String m_strSslTruststorePass;
    protected boolean m_bDigestAuth;
    
    /**
     * Stored here and handed to the verification request only when a signature upgrade takes
     * place.
     */
    public void setSslTrustStore(String a_strTruststorePath, String a_strTruststorePass) {
        m_strSslTruststorePath = a_strTruststorePath;
        m_strSslTruststorePass = a_strTruststorePass;
    }
    
    protected SigningResponse(X509Certificate[] a_objSigningCertificates) {
        super(a_objSigningCertificates);
    }
    
    protected SigningResponse(String a_strErrorMessage, Exception ex) {
        super(a_strErrorMessage, ex);
    }
    
    @Override
    protected void parse(Object a_objResponse) {

        m_listSignedDocument = new ArrayList();
        // Expected layout of the list: index 0 is the reply object, index 1 is the Integer request
        // mode, index 2 holds the signers, and later entries hold verification settings.
        java.util.List obj_list = (java.util.List) a_objResponse;
        m_iRequestMode = (Integer) obj_list.get(1);
        if (obj_list.size() >= 3) {
            m_lstSigners = (List) obj_list.get(2);
            // With seven or more entries, indexes 3 to 6 are URL, verification profile, originator
            // and form. Otherwise indexes 3 to 5 are URL, originator and form, and the
            // verification profile stays null. For example, a six-entry list gives the form from
            // index 5.
            if (obj_list.size() >= 7) {
                m_strVerificationURL = (String) obj_list.get(3);
                m_strVerificationProfileID = (String) obj_list.get(4);
                m_strOriginatorId = (String) obj_list.get(5);
                m_strSignatureForm = (String) obj_list.get(6);
            }
            else{
                 m_strVerificationURL = (String) obj_list.get(3);  
                 m_strOriginatorId = (String) obj_list.get(4);
                 m_strSignatureForm = (String) obj_list.get(5);
            }
        }
        // request mode: 1 = XML, 2 = DSS, 3 = HTTP
        if (m_iRequestMode == Request.XML) {
            m_docSignResponse = (org.w3c.dom.Document) obj_list.get(0);
            parseXML(m_docSignResponse, m_lstSigners);

        } else if (m_iRequestMode == Request.DSS) {
            m_docSignResponse = (org.w3c.dom.Document) obj_list.get(0);
            parseDSS(m_docSignResponse, m_lstSigners);
        } else if (m_iRequestMode == Request.HTTP) {
            // HTTP replies arrive either as a single message or as a multipart parse. A reply of
            // any other type is left unparsed, so the document list stays empty.
            if (obj_list.get(0) instanceof ASC_HttpMessage) {
                parseHTTP((ASC_HttpMessage) obj_list.get(0), m_lstSigners);
            } else if (obj_list.get(0) instanceof HttpMultiPartParser) {
                parseHTTP((HttpMultiPartParser) obj_list.get(0), m_lstSigners);
            }
        } else {
            // Any other mode treats the whole reply Document as the result and marks the status
            // SUCCESS without inspecting it.
            m_docSignResponse = (org.w3c.dom.Document) obj_list.get(0);
            m_strResponseStatus = "SUCCESS";
            m_listSignedDocument.add(m_docSignResponse);
        }
    }
  
    /**
     * Handles a multipart reply by copying its headers into the status fields and collecting one
     * result per form-data part. Any exception is recorded through setError rather than thrown.
     */
    private void parseHTTP(HttpMultiPartParser a_objHttpMultipart, List a_listSigners) {
        try {
        	HttpMultiPartParser obj_multiPartParser=a_objHttpMultipart;
        	m_strProfileId=obj_multiPartParser.getHeader("PROFILE_ID");
         	m_strRequestId=obj_multiPartParser.getHeader("REQUEST_ID");
         	m_strTransactionID=obj_multiPartParser.getHeader("TRANSACTION_ID");
         	m_strResponseStatus=obj_multiPartParser.getHeader("RESPONSE_STATUS");
            m_strErrorMessage=obj_multiPartParser.getHeader("MESSAGE");
            String str_errorCode=obj_multiPartParser.getHeader("ERROR_CODE");
            if(str_errorCode != null && !str_errorCode.equalsIgnoreCase("")){
            	// The code is trimmed before parsing, so " 12 " becomes 12; a non-numeric value
            	// throws and ends in the catch below.
            	m_iErrorCode = Integer.parseInt(str_errorCode.trim());
            }
        	
            String str_certificate = obj_multiPartParser.getHeader("SIGNING_CERTIFICATE");
            if(str_certificate != null && !str_certificate.isEmpty())
            {
            	 byte[] cert_bytes;
             	try
             	{
             		// The certificate header is tried as Base64 first; if decoding fails, the
             		// header's raw bytes go to the certificate parser instead.
             		cert_bytes = Base64.getDecoder().decode(str_certificate);
             	}
             	catch(Exception e)
             	{
             		cert_bytes = str_certificate.getBytes();
             	}
            	m_objSignerCertificate = Util.parseCertificate(cert_bytes);
            }
        	
        	 List lst_allFormData = obj_multiPartParser.getAllFormDataList();
        	
        	if (lst_allFormData != null && lst_allFormData.size() > 0) {
        	  
        		   FormData obj_formData = null;
	                int index = 0;
	                // With signers, part 0 goes to signer 0, part 1 to signer 1, and so on.
	                // Without signers, each part's bytes are stored as they are.
	                for (Object formData : lst_allFormData) {
	                    obj_formData = ((FormData) formData);
	                    //if signers list not available, add document to list
	                     if (a_listSigners != null) {
	                         embedSignaturesInDocuments(index++, obj_formData.getData());
	                    }
	                     else{
	                         m_listSignedDocument.add(obj_formData.getData());
	                     }	                    
	                }
        	}
        	
        } catch (Exception ex) {
            super.setError(ex.getMessage(), ex);
        }

    }
    
    /**
     * Hands one returned document to the signer at the same index and stores the resulting
     * signature, upgraded when a non-base form was requested. A signer that is neither a CMS nor
     * an XML signer adds nothing, which shifts later list positions relative to signer indexes.
     */
    private void embedSignaturesInDocuments(int index, byte[] a_byteArrData) throws Exception
    {
    	  Object obj_Signer = m_lstSigners.get(index);
        if(obj_Signer instanceof ASC_CmsSignature)
        {
            ASC_CmsSignature obj_cmsSignature = (ASC_CmsSignature) obj_Signer;
            byte[] arr_byteFileSignature = obj_cmsSignature.getSignature(a_byteArrData);
            // A null form or FILE_SIG_CADES keeps the CMS signature as produced; any other form is
            // sent to the verification service for an upgraded CAdES signature.
            if(m_strSignatureForm == null || m_strSignatureForm.equals("FILE_SIG_CADES"))
            {
                m_listSignedDocument.add(arr_byteFileSignature);  
            }
            else
            {
                //Upgrading signature
                    byte[] arr_byteUpdatedSignature =  upgradeSignature(arr_byteFileSignature, m_strSignatureForm, "CAdES");
                    m_listSignedDocument.add(arr_byteUpdatedSignature);
            }
        }
        else if(obj_Signer instanceof ASC_XmlSignature)
        {
            ASC_XmlSignature obj_xmlSignature = (ASC_XmlSignature) obj_Signer;
            byte[] arr_byteXmlSignature = obj_xmlSignature.getSignature(a_byteArrData);
            // The same rule applies for XML signers: a null form or XML_SIG_XADES stores the
            // signature directly, and any other form is upgraded as XAdES.
            if(m_strSignatureForm == null || m_strSignatureForm.equals("XML_SIG_XADES"))
            {
                m_listSignedDocument.add(arr_byteXmlSignature);   
            }
            else
            {
                //Upgrading signature
                    byte[] arr_byteUpdatedSignature = upgradeSignature(arr_byteXmlSignature, m_strSignatureForm, "XAdES");
                    m_listSignedDocument.add(arr_byteUpdatedSignature);
            }
        }
    }
    
    /**
     * Embeds a caller-supplied list of documents, pairing entry i with signer i from the parsed
     * reply. The signers and form from a prior parse must therefore already be stored. A null or
     * empty list throws before anything is added.
     */
    public void embedSignatures(List<byte[]> a_lstByteArrData) throws Exception
    {
    	if(a_lstByteArrData == null || a_lstByteArrData.isEmpty())
    	{
    		throw new Exception("Signatures are not available for embedding");
    	}
    	
        int i_index = 0;
    	// The loop walks a new list collected from the stream, not the caller's list.
    	List<byte[]> obj_lstBytes = a_lstByteArrData.stream().collect(Collectors.toList());  
        for(byte[] obj_byteArrData : obj_lstBytes)
        {
            embedSignaturesInDocuments(i_index, obj_byteArrData);
            i_index++;
        }
    }
    
    /**
     * Builds a DSS verification request that carries the signature and asks for an updated
     * signature in the target form, then sends it to the stored verification URL. It returns the
     * updated bytes on success and throws with the service's error message otherwise.
     */
    private byte[] upgradeSignature(byte[] a_bArrSignatureToBeUpgrade, String a_strSignatureType, String a_strSignedDocType) throws Exception
    {
        byte[] byte_upgradedSignature = null;
        // The transaction id and the signature id below are fixed literals, so every upgrade
        // request uses the same values.
        SignatureVerificationRequest obj_signatureVerificationRequest = new SignatureVerificationRequest(m_strOriginatorId, "Trans-1");
        obj_signatureVerificationRequest.setRequestMode(SignatureVerificationRequest.DSS);
        SignatureInfo obj_signatureInfo = new SignatureInfo("signature.id.001", a_bArrSignatureToBeUpgrade, a_strSignedDocType);
        obj_signatureVerificationRequest.addSignatureInfo(obj_signatureInfo);
        // The form name is mapped to a form URN first, so an unsupported form throws before any
        // request is sent.
        obj_signatureVerificationRequest.setReturnUpdatedSignature(this.getAdvanceSignatureType(a_strSignatureType));
        if(m_strVerificationProfileID != null && !m_strVerificationProfileID.equalsIgnoreCase("")){
            obj_signatureVerificationRequest.setProfileId(m_strVerificationProfileID);
        }
        // Key, certificates, truststore and proxy settings come from the setters on this response;
        // values never set are passed as null or zero.
        obj_signatureVerificationRequest.setSslClientCredentials(m_objSslKey, m_objSslCerts);
        obj_signatureVerificationRequest.setSslTrustStore(m_strSslTruststorePath, m_strSslTruststorePass);
        obj_signatureVerificationRequest.setProxy(m_iAuthType, m_strProxyHost, m_iPorxyPort, m_strProxyUser, m_strProxyPass, m_bDigestAuth);
        VerificationResponse obj_verificationResponse = (VerificationResponse) obj_signatureVerificationRequest.send(m_strVerificationURL);
        if (obj_verificationResponse.isSuccessful()) 
        {
            byte_upgradedSignature = obj_verificationResponse.getUpdatedSignature();
        }
        else 
        {
            throw new Exception(obj_verificationResponse.getErrorMessage());
        }
        return byte_upgradedSignature;
    }
    
    /**
     * Maps a requested form name to the URN the verification request expects. Five CAdES names and
     * four XAdES names are recognised; for example, FILE_SIG_CADES_X_L and XML_SIG_XADES_X_L_TYPE1
     * both map to the ES-X-L URN. Any other name, such as XML_SIG_XADES_A, throws.
     */
    private String getAdvanceSignatureType(String a_strSignatureType) throws Exception
    {
        if(a_strSignatureType.equals("FILE_SIG_CADES_T"))
        {
            return "urn:oasis:names:tc:dss:1.0:profiles:AdES:forms:ES-T";
        }
        else if(a_strSignatureType.equals("FILE_SIG_CADES_C"))
        {
            return "urn:oasis:names:tc:dss:1.0:profiles:AdES:forms:ES-C";
        }
        else if(a_strSignatureType.equals("FILE_SIG_CADES_X"))
        {
            return "urn:oasis:names:tc:dss:1.0:profiles:AdES:forms:ES-X";
        }
        else if(a_strSignatureType.equals("FILE_SIG_CADES_X_L"))
        {
            return "urn:oasis:names:tc:dss:1.0:profiles:AdES:forms:ES-X-L";
        }
        else if(a_strSignatureType.equals("FILE_SIG_CADES_A"))
        {
            return "urn:oasis:names:tc:dss:1.0:profiles:AdES:forms:ES-A";
        }
        else if(a_strSignatureType.equals("XML_SIG_XADES_T"))
        {
            return "urn:oasis:names:tc:dss:1.0:profiles:AdES:forms:ES-T";
        }
        else if(a_strSignatureType.equals("XML_SIG_XADES_C"))
        {
            return "urn:oasis:names:tc:dss:1.0:profiles:AdES:forms:ES-C";
        }
        else if(a_strSignatureType.equals("XML_SIG_XADES_X_TYPE1"))
        {
            return "urn:oasis:names:tc:dss:1.0:profiles:AdES:forms:ES-X";
        }
        else if(a_strSignatureType.equals("XML_SIG_XADES_X_L_TYPE1"))
        {
            return "urn:oasis:names:tc:dss:1.0:profiles:AdES:forms:ES-X-L";
        }
        else
        {
            throw new Exception("Signature Type " + a_strSignatureType + " not supported");
        }
    }
    
    
    /**
     * Handles a single HTTP message by copying its headers into the status fields and treating the
     * body as one document. Any exception is caught and recorded through setError.
     */
    private void parseHTTP(ASC_HttpMessage a_objHttpMessage, List a_listSigners) {
        try {
        	
            // Keeps a reference to the raw message on this object.
            m_objHttpResponse = a_objHttpMessage;
            m_strProfileId = a_objHttpMessage.getHeader("PROFILE_ID");
            m_strTransactionID = a_objHttpMessage.getHeader("TRANSACTION_ID");
            m_strRequestId = a_objHttpMessage.getHeader("REQUEST_ID"); 
            m_strResponseStatus = a_objHttpMessage.getHeader("RESPONSE_STATUS");
            m_strErrorMessage=a_objHttpMessage.getHeader("MESSAGE");
            String str_certificate = a_objHttpMessage.getHeader("SIGNING_CERTIFICATE");
            if(str_certificate != null && !str_certificate.isEmpty())
            {
            	 byte[] cert_bytes;
             	try
             	{
             		cert_bytes = Base64.getDecoder().decode(str_certificate);
             	}
             	catch(Exception e)
             	{
             		cert_bytes = str_certificate.getBytes();
             	}
            	m_objSignerCertificate = Util.parseCertificate(cert_bytes);
            }
                        
            String str_errorCode =a_objHttpMessage.getHeader("ERROR_CODE");
            if(str_errorCode != null && !str_errorCode.equalsIgnoreCase("")){
                m_iErrorCode = Integer.parseInt(str_errorCode.trim());
            }
            
            //if signers list not available, add document to list
            if (m_strResponseStatus.equalsIgnoreCase("SUCCESS")) {
                if (a_listSigners != null) {
                    embedSignaturesInDocuments(0, a_objHttpMessage.getBody());
                }
                else
                {
                     m_listSignedDocument.add(a_objHttpMessage.getBody());
                }
               }

        } catch (Exception ex) {
            super.setError(ex.getMessage(), ex);
        }
    }

    /**
     * Unmarshals the reply as a DSS SignResponse, copies its result fields, and on success
     * collects each optional output as a signed document. Any exception is printed and recorded
     * through setError.
     */
    private void parseDSS(org.w3c.dom.Document a_objDocument, List a_listSigners){
        try {
            m_docSignResponse = a_objDocument;
            javax.xml.bind.JAXBContext obj_jc;
            obj_jc = javax.xml.bind.JAXBContext.newInstance("com.dalvovia.adss.protocol.dss");
            javax.xml.bind.Unmarshaller obj_unmarshaller = obj_jc.createUnmarshaller();
            SignResponse obj_dssSignResponse = (SignResponse) obj_unmarshaller.unmarshal(a_objDocument);
            m_strProfileId = obj_dssSignResponse.getProfile();
            m_strRequestId = obj_dssSignResponse.getRequestID();

            // The status is whatever follows the first 39 characters of the result major value;
            // the branches below compare that remainder against the known status names.
            m_strResponseStatus = obj_dssSignResponse.getResult().getResultMajor().substring(39);
            m_strResultMajor = obj_dssSignResponse.getResult().getResultMajor();
            m_strResultMinor = obj_dssSignResponse.getResult().getResultMinor();

            if (m_strResponseStatus.equalsIgnoreCase("Success")) {
                DocumentWithSignature obj_signedDoc = null;
                // A success status without optional outputs is treated as an error.
                if (obj_dssSignResponse.getOptionalOutputs() == null) {
                    throw new Exception("No signed document found");
                }
                int i_optionalOutputSize = obj_dssSignResponse.getOptionalOutputs().getAny().size();
                for (int i = 0; i < i_optionalOutputSize; i++) {
                    // Each output is cast to DocumentWithSignature, so any other output type
                    // throws and stops the loop.
                    obj_signedDoc = (DocumentWithSignature) obj_dssSignResponse.getOptionalOutputs().getAny().get(i);
                    if (a_listSigners != null) {
                        embedSignaturesInDocuments(i, obj_signedDoc.getDocument().getBase64Data().getValue());
                        
                    } else {
                        // Without signers, Base64XML content is parsed into a DOM Document, and
                        // Base64Data content is otherwise stored as bytes.
                        if (obj_signedDoc.getDocument().getBase64XML() != null) {
                            m_listSignedDocument.add(Util.createDocument(new java.io.ByteArrayInputStream(obj_signedDoc.getDocument().getBase64XML())));
                        } else {
                            m_listSignedDocument.add(obj_signedDoc.getDocument().getBase64Data().getValue());
                        }
                    }
                }
            } else if (m_strResponseStatus.equalsIgnoreCase("RequesterError")) {
                m_strErrorMessage = "RequesterError: " + obj_dssSignResponse.getResult().getResultMessage().getValue();
            } else if (m_strResponseStatus.equalsIgnoreCase("ResponderError")) {
                m_strErrorMessage = "ResponderError: " + obj_dssSignResponse.getResult().getResultMessage().getValue();
            } else if (m_strResponseStatus.equals("InsufficientInformation")) {
                m_strErrorMessage = "InsufficientInformation: " + obj_dssSignResponse.getResult().getResultMessage().getValue();
            } else {
                // Any remaining status ends in the catch, which records "Unknown Result" as the
                // error.
                throw new Exception("Unknown Result");
            }
        
        } catch (Exception ex) {
            ex.printStackTrace();
            super.setError(ex.getMessage(), ex);
        }
    }

    /**
     * Unmarshals the reply with the signing XML schema package and collects each optional output,
     * following the DSS path. The signer branch here stores signatures without any form upgrade.
     */
    private void parseXML(org.w3c.dom.Document a_objDocument, List a_listSigners) {

        try {
            m_docSignResponse = a_objDocument;
            javax.xml.bind.JAXBContext obj_jc;

            obj_jc = javax.xml.bind.JAXBContext.newInstance("com.dalvovia.adss.protocol.signing.xml");
            javax.xml.bind.Unmarshaller obj_unmarshaller = obj_jc.createUnmarshaller();
            com.dalvovia.adss.protocol.signing.xml.SignResponse obj_signResponse = (com.dalvovia.adss.protocol.signing.xml.SignResponse) obj_unmarshaller.unmarshal(a_objDocument);
            m_strProfileId = obj_signResponse.getProfile();
            m_strRequestId = obj_signResponse.getRequestID();

            m_strResponseStatus = obj_signResponse.getResult().getResultMajor().substring(39);
            m_strResultMajor = obj_signResponse.getResult().getResultMajor();
            m_strResultMinor = obj_signResponse.getResult().getResultMinor();

            if (m_strResponseStatus.equalsIgnoreCase("Success")) {
                com.dalvovia.adss.protocol.signing.xml.DocumentWithSignature obj_signedDoc = null;
                if (obj_signResponse.getOptionalOutputs() == null) {
                    throw new Exception("No signed document found");
                }
                int i_optionalOutputSize = obj_signResponse.getOptionalOutputs().getAny().size();
                for (int i = 0; i < i_optionalOutputSize; i++) {
                    obj_signedDoc = (com.dalvovia.adss.protocol.signing.xml.DocumentWithSignature) obj_signResponse.getOptionalOutputs().getAny().get(i);
                    if (a_listSigners != null) {
                        // Output i pairs with signer i. A signer of another type adds nothing for
                        // that output.
                        Object obj_signer = a_listSigners.get(i);
                        if (obj_signer instanceof ASC_XmlSignature) {
                            ASC_XmlSignature obj_xmlSigner = (ASC_XmlSignature) obj_signer;
                            byte[] obj_signature = obj_xmlSigner.getSignature(obj_signedDoc.getDocument().getBase64Data().getValue());
                            m_listSignedDocument.add(obj_signature);
                        } else if (obj_signer instanceof ASC_CmsSignature) {
                            ASC_CmsSignature obj_cmsSigner = (ASC_CmsSignature) obj_signer;
                            byte[] obj_signature = obj_cmsSigner.getSignature(obj_signedDoc.getDocument().getBase64Data().getValue());
                            m_listSignedDocument.add(obj_signature);
                        }
                    } else {
                        String str_mimeType = obj_signedDoc.getDocument().getBase64Data().getMimeType();
                        // A MIME type of "XML", ignoring case, is parsed into a DOM Document, and
                        // anything else is stored as bytes.
                        if (str_mimeType.equalsIgnoreCase("XML")) {
                            m_listSignedDocument.add(Util.createDocument(new java.io.ByteArrayInputStream(obj_signedDoc.getDocument().getBase64Data().getValue())));
                        } else {
                            m_listSignedDocument.add(obj_signedDoc.getDocument().getBase64Data().getValue());
                        }
                    }
                }
            } else if (m_strResponseStatus.equalsIgnoreCase("RequesterError")) {
                m_strErrorMessage = "RequesterError: " + obj_signResponse.getResult().getResultMessage().getValue();
            } else if (m_strResponseStatus.equalsIgnoreCase("ResponderError")) {
                m_strErrorMessage = "ResponderError: " + obj_signResponse.getResult().getResultMessage().getValue();
            }

        } catch (Exception ex) {
            super.setError(ex.getMessage(), ex);
        }
    }
    
    @Override
    protected org.w3c.dom.Document toXML() {
        // The HTTP parsers do not assign this field, so for those modes it keeps its earlier
        // value.
        return m_docSignResponse;
    }

    /** 
      This method is used to write the signed document to the specified path. 
      @param a_strDestinationPath File path of the signed document
     */
    public void publishDocument(String a_strDestinationPath ) throws Exception
    {
    	 // The list is null only before parse runs.
    	 if(m_listSignedDocument == null)
	         {
	             throw new Exception("No signed document available");
	         }
        FileOutputStream obj_fos = null;
       
            // A single result is written to the exact path. A DOM Document is serialised, and
            // bytes are written as they are.
            if(m_listSignedDocument.size() == 1)  
            {
                if(m_listSignedDocument.get(0) instanceof org.w3c.dom.Document)
                    Util.writeToFile((org.w3c.dom.Document) m_listSignedDocument.get(0), a_strDestinationPath);
                else
                Util.writeToFile((byte[]) m_listSignedDocument.get(0), a_strDestinationPath);
            }
            else
            {
                // With several results, the path is split at its last "/" and its last ".", and
                // the index is inserted before the extension. For example, "/out/signed.pdf" with
                // three results gives /out/signed0.pdf, /out/signed1.pdf and /out/signed2.pdf. The
                // path needs a "." after the last "/" for these substrings to work.
                String str_dirPath = a_strDestinationPath.substring(0, a_strDestinationPath.lastIndexOf("/") + 1); 
                String str_fileName = a_strDestinationPath.substring(a_strDestinationPath.lastIndexOf("/") + 1, a_strDestinationPath.lastIndexOf("."));
                String str_fileExtension = a_strDestinationPath.substring(a_strDestinationPath.lastIndexOf(".") + 1);
                
                for(int i = 0;i < m_listSignedDocument.size();i++)  
                { 
                    if(m_listSignedDocument.get(i) instanceof org.w3c.dom.Document)
                            Util.writeToFile((org.w3c.dom.Document) m_listSignedDocument.get(i), str_dirPath + str_fileName + i + "." + str_fileExtension);
                    else
                            Util.writeToFile((byte[]) m_listSignedDocument.get(i), str_dirPath + str_fileName + i + "." + str_fileExtension);
                }
            }
       
    }

    
    public void publishDocument(OutputStream a_objOutStream) throws Exception
    {
        // Only the first result is written to the stream, even when the list holds several.
        if(m_listSignedDocument.get(0) instanceof org.w3c.dom.Document)
        {
            Util.writeToStream((org.w3c.dom.Document) m_listSignedDocument.get(0), a_objOutStream);
        }
        else
        {
            Util.writeToStream((byte[]) m_listSignedDocument.get(0), a_objOutStream);
        }
    }
    
    public String getTransactionID()
    {
        // Set only by the HTTP parsers, from the TRANSACTION_ID header.
        return m_strTransactionID;
    }
    
    public X509Certificate getDocumentSignerCertificate()
    {
        return m_objSignerCertificate;
    }
}

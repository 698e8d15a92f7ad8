/*
 * Builds and sends one SCEP request to an RA endpoint and returns the parsed result as a
 * ScepResponse. The constructor used fixes the request kind: a certificate request built from a
 * subject DN, a certificate retrieval by issuer and serial number, or a plain GetCACert/GetCACaps
 * query. send() calls toSCEP() to encode any PKI message, then puts it in a GET query string or a
 * POST body and applies the proxy, SSL, retry and timeout settings held by Request. The
 * Content-Type header of a 200 reply is kept in a field, and parseResponse passes it to
 * ScepResponse, which picks its parsing branch from it.
 */
package com.dalvovia.adss.client.api.ra;

import com.dalvovia.adss.client.api.Request;
import com.dalvovia.adss.client.api.Response;
import com.dalvovia.adss.client.api.util.Util;
import com.dalvovia.adss.protocol.scep.ASC_Pkcs10Utility;
import com.dalvovia.adss.protocol.scep.ASC_PkiOperation;
import com.dalvovia.common.api.transporter.ASC_HttpMessage;
import com.dalvovia.common.api.transporter.ASC_HttpTransporter;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.Properties;

import org.w3c.dom.Document;


public class ScepRequest extends Request {
	
	/**
	 * Passed unchanged to ASC_HttpTransporter.setRequestMethod; send() tests only for GET, so any
	 * other value takes the POST path.
	 */
	public static final int GET = 1;
	public static final int POST = 2;
	
    private static final int MESSAGE_TYPE_PKCSREQ = 19;
    private static final int MESSAGE_TYPE_GETCERT = 21;
    
    public static final String OPERATION_TYPE_GETCACERT = "GetCACert";
    public static final String OPERATION_TYPE_GETCACAPS = "GetCACaps";

    private String m_strDigestAlgorithmOID = "2.16.840.1.101.3.4.2.1";
    private String m_strSignatureAlgorithm = "SHA256WithRSAEncryption";
    private String m_strIssuerName;
    private String m_strSerialNumber;
    private byte[] m_byteSenderNonce;
    /**
     * Stays 0 for the operation-type constructor, which makes toSCEP() return null; send() then
     * falls back to m_strOperationType.
     */
    private int m_iMessageType = 0;
    private String m_strOperationType;
    private String m_strSubjectDN;
    private String m_strChallengePassword;
    private String m_strTransactionID;
    private PublicKey m_objPublicKey;
    private PrivateKey m_objPrivateKey;
    private X509Certificate m_objEncryptionCert;
    /**
     * Set only by a send() that gets a 200 reply whose headers are present, and read by
     * parseResponse(Object).
     */
    private String m_strResContentType;
    private int m_iRequestMethod = POST;
    
    /**
     * No keys are set, so parseResponse later hands ScepResponse a null decryption key. With POST
     * (the default) send() throws, because toSCEP() returns null; call setRequestMethod(GET)
     * first.
     */
    public ScepRequest(String a_strOperationType){
    	super(null);
    	m_strOperationType = a_strOperationType;
    }

    /**
     * Sets the PKCSREQ message type, so toSCEP() builds a PKCS#10 from the subject DN and the key
     * pair.
     */
    public ScepRequest(PublicKey a_objPublicKey, PrivateKey a_objPrivateKey, X509Certificate a_objEncryptionCert,
                       String a_strSubjectDN, String a_strTransactionID, byte[] a_byteSenderNonce){
    	super(null);
        m_objPublicKey = a_objPublicKey;
        m_objPrivateKey = a_objPrivateKey;
        m_objEncryptionCert = a_objEncryptionCert;
        m_strSubjectDN = a_strSubjectDN;
        m_strTransactionID = a_strTransactionID;
        m_byteSenderNonce = a_byteSenderNonce;
        m_iMessageType = MESSAGE_TYPE_PKCSREQ;
    }

    /**
     * Sets the GETCERT message type, so toSCEP() builds a PKI operation from the issuer name and
     * serial number instead of a PKCS#10.
     */
    public ScepRequest(PublicKey a_objPublicKey, PrivateKey a_objPrivateKey, X509Certificate a_objEncryptionCert,
                       String a_strIssuerName, String a_strSerialNumber, String a_strTransactionID, byte[] a_byteSenderNonce) {
    	super(null);
    	m_objPublicKey = a_objPublicKey;
        m_objPrivateKey = a_objPrivateKey;
        m_objEncryptionCert = a_objEncryptionCert;
        m_strIssuerName = a_strIssuerName;
        m_strSerialNumber = a_strSerialNumber;
        m_strTransactionID = a_strTransactionID;
        m_byteSenderNonce = a_byteSenderNonce;
        m_iMessageType = MESSAGE_TYPE_GETCERT;
    }
    
    public void setDigestAlgorithmOID(String a_strDigestAlgorithmOID) {
        m_strDigestAlgorithmOID = a_strDigestAlgorithmOID;
    }

    public void setSignatureAlgorithm(String a_strSignatureAlgorithm) {
        m_strSignatureAlgorithm = a_strSignatureAlgorithm;
    }

    public void setChallengePassword(String a_strChallengePassword) {
        m_strChallengePassword = a_strChallengePassword;
    }

	public void setRequestMethod(int a_iRequestMethod) {
		m_iRequestMethod = a_iRequestMethod;
	}

	@Override
	public Response send(String a_strUrl) throws Exception {
		
		// Encoded before the transporter exists; a null result drives the GET branch choice and
		// makes POST throw.
		byte[] byte_encoedRequest = toSCEP();
		ASC_HttpTransporter obj_transporter = new ASC_HttpTransporter(a_strUrl);
		obj_transporter.setRequestMethod(m_iRequestMethod);
		ASC_HttpMessage obj_http = new ASC_HttpMessage();
		
		if(m_iRequestMethod == GET){
			if(byte_encoedRequest != null){
				obj_http.setHeader("Content-Type", ScepResponse.RES_CONTENT_TYPE_PKCSRES);
				// In GET mode the body carries only the content-type string, since the real
				// payload goes in the URI.
				obj_http.setBody(ScepResponse.RES_CONTENT_TYPE_PKCSRES.getBytes());
				
				java.util.Base64.Encoder obj_encoder =   java.util.Base64.getEncoder();
				String str_dataString = obj_encoder.encodeToString(byte_encoedRequest);
					
				// The message is Base64-encoded first and then URL-encoded, because Base64 output
				// can hold '+', '/' and '=' characters that are not valid raw in a query value.
				String str_uri = "adss/ra/scep?operation=PKIOperation&message=" + java.net.URLEncoder.encode(str_dataString, "UTF-8");
				obj_transporter.setGetUriString(str_uri);
			}
			else if(m_strOperationType != null && m_strOperationType.equalsIgnoreCase(ScepRequest.OPERATION_TYPE_GETCACERT)){
				obj_http.setHeader("Content-Type", ScepResponse.RES_CONTENT_TYPE_CACERT);
				obj_http.setBody(ScepResponse.RES_CONTENT_TYPE_CACERT.getBytes());
				
				String str_uri = "adss/ra/scep?operation=GetCACert&message=default-ca";
				obj_transporter.setGetUriString(str_uri);
			}
			else if(m_strOperationType != null && m_strOperationType.equalsIgnoreCase(ScepRequest.OPERATION_TYPE_GETCACAPS)){
				obj_http.setHeader("Content-Type", ScepResponse.RES_CONTENT_TYPE_CACAPS);
				obj_http.setBody(ScepResponse.RES_CONTENT_TYPE_CACAPS.getBytes());
				
				String str_uri = "adss/ra/scep?operation=GetCACaps&message=default-ca";
				obj_transporter.setGetUriString(str_uri);
			}else{
				throw new Exception("Missing request attribute");
			}
		}else{
			if(byte_encoedRequest == null){
				throw new Exception("Missing request attribute");
			}
			obj_http.setHeader("Content-Type", ScepResponse.RES_CONTENT_TYPE_PKCSRES);
			obj_http.setHeader("Content-Length", "" + byte_encoedRequest.length);
			obj_http.setBody(byte_encoedRequest);
		}
		
		// Proxy settings are applied only when a proxy host is set; the other proxy fields are
		// ignored otherwise.
		if(super.m_strProxyHost != null){
			obj_transporter.setProxy(super.m_iAuthType, super.m_strProxyHost, super.m_iPorxyPort, super.m_strProxyUser,
					super.m_strProxyPass, super.m_bDigestAuth);
		}
		
		// Client credentials need both the key and the certificate chain; if either one is null,
		// neither is set.
		if (super.m_objSslKey != null && super.m_objSslCerts != null) {
	        obj_transporter.setSslClientCredentials(super.m_objSslKey, super.m_objSslCerts);
        }

		// -1 means no retry count was given, so the transporter keeps its own default.
		if(super.m_iRequestRetries != -1){
			obj_transporter.setConnectionRetries(super.m_iRequestRetries);
		}
		
		obj_transporter.setTimeout(super.m_iTimeout);
		int i_responseCode = obj_transporter.send(obj_http);

    	// Only a 200 reply is parsed as SCEP data; the content type is read first because
    	// parseResponse passes it to ScepResponse.
    	if(i_responseCode == 200){
    		Properties obj_resHeader = obj_transporter.getResponseHeaders();
    		if(obj_resHeader != null){
    			m_strResContentType = obj_resHeader.getProperty("Content-Type");
    		}
			return parseResponse(obj_transporter.getResponse());
		}else{
			// The one-argument call resolves to parseResponse(Object). When no content type has
			// been recorded, ScepResponse.parse matches no branch and the status stays FAILED.
			return parseResponse("SCEP request failed, error code : " + i_responseCode);
		}
	}
	
	
	/**
	 * Returns the DER-free raw bytes from ASC_PkiOperation.getEncoded(), or null for the
	 * query-only constructor; it is public and can be called on its own without sending anything.
	 */
	public byte[] toSCEP() throws Exception{
		byte[] byteArr_scepReq = null;
		if(m_iMessageType == MESSAGE_TYPE_PKCSREQ){
	        ASC_Pkcs10Utility obj_p10 = new ASC_Pkcs10Utility(m_strSubjectDN, m_objPrivateKey, m_objPublicKey);
	        obj_p10.setSignatureAlgorithm(m_strSignatureAlgorithm);
	        // The challenge password is optional and is added to the PKCS#10 only when it has been
	        // set.
	        if (m_strChallengePassword != null) {
	            obj_p10.setChallangePassword(m_strChallengePassword);
	        }

	        ASC_PkiOperation obj_PkcsReq = new ASC_PkiOperation(obj_p10);
	        obj_PkcsReq.setSenderNonce(m_byteSenderNonce);
	        obj_PkcsReq.setTransactionID(m_strTransactionID);
	        // Both message branches use the digest OID, but the signature algorithm applies only
	        // to the PKCS#10 built above.
	        obj_PkcsReq.setDigestAlgorithm(m_strDigestAlgorithmOID);

	        obj_PkcsReq.setEncryptionCertificate(m_objEncryptionCert);
	        obj_PkcsReq.setPublicKey(m_objPublicKey);
	        obj_PkcsReq.setSigningKey(m_objPrivateKey);
	        byteArr_scepReq = obj_PkcsReq.getEncoded();
		}else if(m_iMessageType == MESSAGE_TYPE_GETCERT){
			ASC_PkiOperation obj_getCert = new ASC_PkiOperation(m_strIssuerName, m_strSerialNumber);
			obj_getCert.setSenderNonce(m_byteSenderNonce);
			obj_getCert.setTransactionID(m_strTransactionID);
			obj_getCert.setDigestAlgorithm(m_strDigestAlgorithmOID);

			obj_getCert.setEncryptionCertificate(m_objEncryptionCert);
			obj_getCert.setPublicKey(m_objPublicKey);
			obj_getCert.setSigningKey(m_objPrivateKey);
			byteArr_scepReq = obj_getCert.getEncoded();
		}else{
			byteArr_scepReq = null;
		}
		return byteArr_scepReq;
	}

	@Override
	protected Response parseResponse(Object a_objHttpMessage) {
		// The request's private key becomes the response's decryption key, so the response is
		// decrypted with the same key that signed the request.
		ScepResponse obj_scepResponse = new ScepResponse(super.m_objResponseSigningCertificates,
				m_objPrivateKey, m_strResContentType);
		obj_scepResponse.parse(a_objHttpMessage);
		return obj_scepResponse;
	}

    @Override
    protected Response parseResponse(String a_strErrorMessage, Exception ex) {
        return new ScepResponse(a_strErrorMessage, ex);
    }

	/**
	 * SCEP has no XML form, so this returns a fixed error document instead of throwing.
	 */
	@Override
	protected Document toXML() throws Exception {
		return Util.createDocument(
				"<Error>This function only works for XML based protocols. SCEP doesn't support XML format</Error>");
	}
}

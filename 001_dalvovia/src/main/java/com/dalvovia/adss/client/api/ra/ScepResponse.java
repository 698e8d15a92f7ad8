package com.dalvovia.adss.client.api.ra;

import com.dalvovia.adss.client.api.Response;
import com.dalvovia.adss.client.api.util.Util;
import com.dalvovia.adss.protocol.scep.ASC_CertResponse;
import com.dalvovia.common.api.transporter.ASC_HttpMessage;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Date;

import org.w3c.dom.Document;

/**
 * Parses one SCEP reply whose shape is chosen by the HTTP Content-Type: PKI message, CA
 * certificate, CA+RA PKCS#7 or capabilities text.
 */
public class ScepResponse  extends Response{
	
	public static final String RES_CONTENT_TYPE_PKCSRES = "application/x-pki-message";
	public static final String RES_CONTENT_TYPE_CACERT = "application/x-x509-ca-cert";
	public static final String RES_CONTENT_TYPE_CARACERT = "application/x-x509-ca-ra-cert";
	public static final String RES_CONTENT_TYPE_CACAPS = "text/plain";
	
	private String m_strContentType;
	
	private PrivateKey m_objDecryptionKey;
	
	// Signed attributes
	private String m_strTransactionID;
	private int m_iMessageType;
	private Date m_dtSigningTime;
	private byte[] m_byteSenderNonce;
	private byte[] m_byteRecipientNonce;
	private int m_iPkiStatus;
	private int m_iFailInfo;
	private X509Certificate[] m_objIssuedCerts;

	//Cert response
	private X509Certificate m_objCaRaCertificate;
	
	//PKCS7 response
	private byte[] m_bytePKCS7;
	
	//Getcaps response
	private String m_strCACaps;
	
	/**
	 * A null content type matches no parse branch and leaves the response FAILED.
	 */
	protected ScepResponse(X509Certificate[] a_objSigningCertificates, PrivateKey a_objDecryptionKey,
			String a_strContentType){
		super(a_objSigningCertificates);
		m_objDecryptionKey = a_objDecryptionKey;
		m_strContentType = a_strContentType;
	}
	
	protected ScepResponse(String a_strErrorMessage, Exception ex) {
		super(a_strErrorMessage, ex);
	}

	
	public byte[] getRecipientNonce() {
		return m_byteRecipientNonce;
	}

	public byte[] getSenderNonce() {
		return m_byteSenderNonce;
	}

	public Date getSigningTime() {
		return m_dtSigningTime;
	}

	public int getFailInfo() {
		return m_iFailInfo;
	}

	public int getMessageType() {
		return m_iMessageType;
	}

	public int getPkiStatus() {
		return m_iPkiStatus;
	}

	public X509Certificate[] getIssuedCerts() {
		return m_objIssuedCerts;
	}

	public String getTransactionID() {
		return m_strTransactionID;
	}

	public X509Certificate getCaRaCertificate() {
		return m_objCaRaCertificate;
	}

	public byte[] getPKCS7() {
		return m_bytePKCS7;
	}

	public String getCACaps() {
		return m_strCACaps;
	}

	
	@Override
	protected void parse(Object a_objMessage) {
		try {
			// Preset so that an unknown content type, or a PKI status other than 0 or 3, ends as
			// FAILED.
			m_strResponseStatus = "FAILED";
			if(m_strContentType != null && 
					m_strContentType.equalsIgnoreCase(RES_CONTENT_TYPE_PKCSRES)){
				// Casts to ASC_HttpMessage. Any other object type throws, is caught below, and
				// yields FAILED.
				ASC_CertResponse obj_certResponse = new ASC_CertResponse(((ASC_HttpMessage)a_objMessage).getBody(),
						m_objDecryptionKey);
				
				// All signed attributes are copied before the status check, so they are readable
				// on failed and pending replies too.
				m_strTransactionID = obj_certResponse.getTransactionID();
				m_iMessageType = obj_certResponse.getMessageType();
				m_dtSigningTime = obj_certResponse.getSigningTime();
				m_byteSenderNonce = obj_certResponse.getSenderNonce();
				m_byteRecipientNonce = obj_certResponse.getRecipientNonce();
				m_iPkiStatus = obj_certResponse.getPkiStatus();
				m_iFailInfo = obj_certResponse.getFailInfo();
				m_objIssuedCerts = obj_certResponse.getIssuedCertificates();
				
				// PKI status: 0 = success, 2 = failure, 3 = pending
				if (obj_certResponse.getPkiStatus() == 0) {
					m_strResponseStatus = "SUCCESS";
				} else if (obj_certResponse.getPkiStatus() == 2) {
					m_strResponseStatus = "FAILED";
				} else if (obj_certResponse.getPkiStatus() == 3) {
					m_strResponseStatus = "PENDING";
				}
			}else if(m_strContentType != null && 
					m_strContentType.equalsIgnoreCase(RES_CONTENT_TYPE_CACERT)){
				// Set only for x509-ca-cert replies. The publishCertificate methods depend on it.
				m_objCaRaCertificate = Util.parseCertificate(((ASC_HttpMessage)a_objMessage).getBody());
				m_strResponseStatus = "SUCCESS";
			}else if(m_strContentType != null && 
					m_strContentType.equalsIgnoreCase(RES_CONTENT_TYPE_CARACERT)){
				// Kept as raw bytes without parsing. This is what the publishPKCS7 methods write.
				m_bytePKCS7 = ((ASC_HttpMessage)a_objMessage).getBody();
				m_strResponseStatus = "SUCCESS";
			}else if(m_strContentType != null && 
					m_strContentType.equalsIgnoreCase(RES_CONTENT_TYPE_CACAPS)){
				// Decoded with the platform default charset.
				m_strCACaps = new String(((ASC_HttpMessage)a_objMessage).getBody());
				m_strResponseStatus = "SUCCESS";
			}
		} catch (Exception ex) {
			// Parse errors never propagate. The status is forced to FAILED and the cause is stored
			// through setError.
			m_strResponseStatus = "FAILED";
            super.setError("Failed to parse SCEP Response : " + ex.getMessage(), ex);
		}
	}
	
	
	/**
	 * Publish the CA/RA certificate to a particular file in the destination
	 * path.
	 * 
	 * @param a_strDestinationPath
	 *            File to which the certificate is to be saved.
	 * @throws Exception
	 *             Thrown if file operation fails.
	 */
	public void publishCertificate(String a_strDestinationPath) throws Exception {
		// Creates or truncates the file. Throws NullPointerException unless the reply was an
		// x509-ca-cert one.
		FileOutputStream obj_fos = new FileOutputStream(a_strDestinationPath);
		try {
			obj_fos.write(m_objCaRaCertificate.getEncoded());
		} finally {
			obj_fos.close();
		}
	}
	
	/**
	 * Publish the CA/RA certificate to the given output stream.
	 * 
	 * @param a_objOutStream
	 *            Stream to which the certificate is to be written.
	 * @throws Exception
	 *             Thrown if writing fails.
	 */
	public void publishCertificate(OutputStream a_objOutStream) throws Exception {
		// The caller owns the stream. It is neither flushed nor closed here.
		a_objOutStream.write(m_objCaRaCertificate.getEncoded());
	}

	/**
	 * Publish the Issued certificates to a particular set of files starting with
	 * issued-certificate0.cer (first issued cert) in the destination directory
	 * path.
	 * 
	 * @param a_strDirectoryPath
	 *            Directory in which the issued certificates are to be saved as files.
	 * @throws Exception
	 *             Thrown if file operation fails.
	 */
	public void publishIssuedCerts(String a_strDirectoryPath) throws Exception {
		// Null or empty leaves the directory untouched. Two certificates give
		// issued-certificate0.cer and issued-certificate1.cer, joined with "/".
		if (m_objIssuedCerts != null && m_objIssuedCerts.length > 0) {
			for (int i = 0; i < m_objIssuedCerts.length; i++) {
				String str_certPath = a_strDirectoryPath + "/issued-certificate" + i + ".cer";
				
				FileOutputStream obj_fos = new FileOutputStream(str_certPath);
				try {
					obj_fos.write(m_objIssuedCerts[i].getEncoded());
				} finally {
					obj_fos.close();
				}
			}
		}
	}
	
	/**
	 * Publish the PKCS#7(CA + RA certificates) to a particular file in the destination
	 * path.
	 * 
	 * @param a_strDestinationPath
	 *            File to which the PKCS#7 is to be saved.
	 * @throws Exception
	 *             Thrown if file operation fails.
	 */
	public void publishPKCS7(String a_strDestinationPath) throws Exception {
		FileOutputStream obj_fos = new FileOutputStream(a_strDestinationPath);
		// Null unless the reply was x509-ca-ra-cert, in which case writing throws
		// NullPointerException.
		try {
			obj_fos.write(m_bytePKCS7);
		} finally {
			obj_fos.close();
		}
	}
	
	/**
	 * Publish the PKCS#7(CA + RA certificates) to the given output stream.
	 * 
	 * @param a_objOutStream
	 *            Stream to which the PKCS#7 is to be written.
	 * @throws Exception
	 *             Thrown if writing fails.
	 */
	public void publishPKCS7(OutputStream a_objOutStream) throws Exception {
		// The caller owns the stream and must close it.
		a_objOutStream.write(m_bytePKCS7);
	}


	@Override
	protected Document toXML() throws Exception {
		return Util.createDocument(
				"<Error>This function only works for XML based protocols. SCEP doesn't support XML format</Error>");
	}

}

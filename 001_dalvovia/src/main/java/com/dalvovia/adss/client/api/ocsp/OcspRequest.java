package com.dalvovia.adss.client.api.ocsp;

import com.dalvovia.adss.client.api.Request;
import com.dalvovia.adss.client.api.Response;
import com.dalvovia.adss.client.api.util.Util;
import com.dalvovia.common.api.transporter.ASC_HttpMessage;
import com.dalvovia.common.api.transporter.ASC_HttpTransporter;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.ocsp.OCSPObjectIdentifiers;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.X509Name;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateHolder;
import org.bouncycastle.cert.ocsp.BasicOCSPResp;
import org.bouncycastle.cert.ocsp.CertificateID;
import org.bouncycastle.cert.ocsp.OCSPReq;
import org.bouncycastle.cert.ocsp.OCSPReqBuilder;
import org.bouncycastle.cert.ocsp.OCSPResp;
import org.bouncycastle.operator.DigestCalculatorProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.w3c.dom.Document;

/**
 * This class is used to OCSP request
 * 
 */
public final class OcspRequest extends Request {
	private byte m_byteArrNonce[];
	private boolean m_bAddServiceLocator = false;
	private ArrayList m_listIssuerCert = new ArrayList();
	private ArrayList m_listTargetCert = new ArrayList();
	private String m_strHashAlgo = "SHA256";

	public static String md5withRSAEncryption 		= "1.2.840.113549.1.1.4";
	public static String sha1withRSAEncryption 		= "1.2.840.113549.1.1.5";
	public static String sha256withRSAEncryption 	= "1.2.840.113549.1.1.11";
	public static String sha384withRSAEncryption 	= "1.2.840.113549.1.1.12";
	public static String sha512withRSAEncryption 	= "1.2.840.113549.1.1.13";
	public static String sha224withRSAEncryption 	= "1.2.840.113549.1.1.14";
	public static String RipeMD160withRSAEncryption = "1.3.36.3.3.1.2";
	public static String RipeMD128withRSAEncryption = "1.3.36.3.3.1.3";
	public static String ecdsaWithSha1 				= "1.2.840.10045.4.1";
	public static String ecdsaWithSha224 			= "1.2.840.10045.4.3.1";
	public static String ecdsaWithSha256 			= "1.2.840.10045.4.3.2";
	public static String ecdsaWithSha384 			= "1.2.840.10045.4.3.3";
	public static String ecdsaWithSha512 			= "1.2.840.10045.4.3.4";

	private ArrayList<String> m_listPreferredSignature = new ArrayList<String>();
	
	/**
	 * This constructor is used to create Ocsp Request object by passing
	 * certificate paths
	 * 
	 * @param a_strTargetCertFilePath path to the target certificate
	 * @param a_strIssuerCertFilePath path to the issuer certificate
	 * @throws Exception
	 */
	public OcspRequest(String a_strTargetCertFilePath, String a_strIssuerCertFilePath) throws Exception {
		super("ADSS-ClientSDK-OCSP-Client");
		if(Util.isNullOrEmptyString(a_strTargetCertFilePath)){
			throw new Exception("target certificate path is required");
		}
		if(Util.isNullOrEmptyString(a_strIssuerCertFilePath)){
			throw new Exception("issuer certificate path is required");
		}
		m_listTargetCert.add(Util.parseCertificate(a_strTargetCertFilePath));
		m_listIssuerCert.add(Util.parseCertificate(a_strIssuerCertFilePath));
	}
	
	/**
	 * This constructor is used to create Ocsp Request object by passing
	 * X509 certificates
	 * 
	 * @param a_objTargetCert target certificate object
	 * @param a_objIssuerCert issuer certificate object
	 * @throws Exception
	 */
	public OcspRequest(X509Certificate a_objTargetCert, X509Certificate a_objIssuerCert) throws Exception {
		super("ADSS-ClientSDK-OCSP-Client");
		if(a_objTargetCert == null){
			throw new Exception("target certificate is required");
		}
		if(a_objIssuerCert == null){
			throw new Exception("issuer certificate is required");
		}
		m_listTargetCert.add(a_objTargetCert);
		m_listIssuerCert.add(a_objIssuerCert);
	}
	
	/**
	 * This method is used to add certificates for OCSP request
	 * 
	 * @param a_strTargetCertFilePath target certificate file path
	 * @param a_strIssuerCertFilePath issuer certificate file path
	 * @throws Exception throws Exception in case of error
	 */
	public void addCertificate(String a_strTargetCertFilePath, String a_strIssuerCertFilePath) throws Exception{
		m_listTargetCert.add(Util.parseCertificate(a_strTargetCertFilePath));
		m_listIssuerCert.add(Util.parseCertificate(a_strIssuerCertFilePath));
	}
	
	/**
	 * This method is used to add certificates for OCSP request
	 * 
	 * @param a_objTargetCert target certificate object
	 * @param a_objIssuerCert issuer certificate object
	 */
	public void addCertificate(X509Certificate a_objTargetCert, X509Certificate a_objIssuerCert){
		m_listTargetCert.add(a_objTargetCert);
		m_listIssuerCert.add(a_objIssuerCert);
	}

	/**
	 * This method is used to add preferred signature algorithm in request.
	 * 
	 * @param a_objPreferredSignatureAlgo preferred signature algorithm.
	 */
	public void addPreferredSignatureAlgo(String a_objPreferredSignatureAlgo){
		m_listPreferredSignature.add(a_objPreferredSignatureAlgo);
	}

	/**
	 * This method is used to set nonce value in the request
	 * 
	 * @param a_byteArrNonce nonce bytes
	 */
	public void setNonce(byte[] a_byteArrNonce) {
		m_byteArrNonce = a_byteArrNonce;
	}
	
	/**
	 * This method is used to add service locator in the request
	 * 
	 * @param a_bServiceLocator flag to add service locator
	 */
	public void setServiceLocator(boolean a_bServiceLocator) {
		this.m_bAddServiceLocator = a_bServiceLocator;
	}
	
	/**
	 * This method is used to set hash algo, it will be used to create certificate ID of the Target certificate
	 * 
	 * @param a_strHashAlgo hash algorithm e.g SHA256
	 */
	public void setHashAlgo(String a_strHashAlgo){
		this.m_strHashAlgo = a_strHashAlgo;
	}

	/**
	 * This method is used to convert original request to OCSP request in the form
	 * of the org.bouncycastle.cert.ocsp.OCSPReq object
	 * 
	 * @return OCSP request object of type OCSPReq
	 * @throws Exception throws IOException, OCSPException, IOException
	 */
	@SuppressWarnings({ "unchecked", "resource" }) 
	protected OCSPReq toOCSP() throws Exception{
		DigestCalculatorProvider digCalcProv = new JcaDigestCalculatorProviderBuilder().build();
		OCSPReqBuilder gen = new OCSPReqBuilder();
		for(int i=0; i<m_listIssuerCert.size(); i++){
			X509Certificate a_objTargetCert = (X509Certificate)m_listTargetCert.get(i);
			X509CertificateHolder testCert = new JcaX509CertificateHolder((X509Certificate)m_listIssuerCert.get(i));
	        
			CertificateID id = new CertificateID(digCalcProv.get(Util.getAlgorithmIdentifier(m_strHashAlgo)), testCert, a_objTargetCert.getSerialNumber());
	        if (m_bAddServiceLocator) {
				
				ASN1InputStream aIn = new ASN1InputStream(new ByteArrayInputStream(a_objTargetCert.getEncoded()));
				ASN1Sequence obj_certSeq =  (ASN1Sequence)aIn.readObject();
				aIn.close();
				org.bouncycastle.asn1.x509.Certificate obj_bcX509Cert = org.bouncycastle.asn1.x509.Certificate.getInstance(obj_certSeq);
					
				org.bouncycastle.asn1.x509.Extensions exts = obj_bcX509Cert.getTBSCertificate().getExtensions();
				if(exts != null ) {
					org.bouncycastle.asn1.x509.Extension extVal = exts.getExtension(org.bouncycastle.asn1.x509.Extension.authorityInfoAccess);
					if(extVal != null) {
						org.bouncycastle.asn1.ASN1OctetString oct = extVal.getExtnValue();
						aIn = new ASN1InputStream(new ByteArrayInputStream(oct.getOctets()));
						org.bouncycastle.asn1.x509.AuthorityInformationAccess authorityInfoAccess = org.bouncycastle.asn1.x509.AuthorityInformationAccess.getInstance((ASN1Sequence)(aIn.readObject()));
						org.bouncycastle.jce.X509Principal issuerName = org.bouncycastle.jce.PrincipalUtil.getSubjectX509Principal((X509Certificate)m_listIssuerCert.get(i));
						org.bouncycastle.asn1.x509.X509Name obj_issurName = new X509Name(issuerName.getName());
			
						org.bouncycastle.asn1.ASN1EncodableVector serviceLocator = new org.bouncycastle.asn1.ASN1EncodableVector();
						serviceLocator.add(obj_issurName);
						serviceLocator.add(authorityInfoAccess);
						org.bouncycastle.asn1.DERSequence obj_serviceLocatorSequence = new org.bouncycastle.asn1.DERSequence(serviceLocator);
						
						Extension obj_extServiceLocator =new Extension(OCSPObjectIdentifiers.id_pkix_ocsp_service_locator, false, new org.bouncycastle.asn1.DEROctetString(obj_serviceLocatorSequence) );
						Extensions requestExtensions = new Extensions(obj_extServiceLocator);
						gen.addRequest(id, requestExtensions);
					} else {
						gen.addRequest(id);
					}
				} else {
					gen.addRequest(id);
				}
			} else {
				gen.addRequest(id);
			}
		}
		
		// setting nonce value in request
		ArrayList list_extensions = new ArrayList();
		if(m_byteArrNonce != null && m_byteArrNonce.length > 0){
			list_extensions.add(new Extension(OCSPObjectIdentifiers.id_pkix_ocsp_nonce, false, new DEROctetString(m_byteArrNonce)));
		}
		
		// add preferred signature algorithm
		if(m_listPreferredSignature != null && m_listPreferredSignature.size() > 0){
			ASN1EncodableVector v_prefSignAlgo = new ASN1EncodableVector();
			String[] signAlgo = getPreferredSignatureAlgo(m_listPreferredSignature);
			for (int i = 0; i < signAlgo.length; i++) {
				ASN1ObjectIdentifier obj_objectIdentifierSig = null;
				try{
					obj_objectIdentifierSig = new ASN1ObjectIdentifier(signAlgo[i]);
					v_prefSignAlgo.add(obj_objectIdentifierSig);
				}catch (Exception e) {
				}
			}
			
			if (v_prefSignAlgo != null && v_prefSignAlgo.size() > 0) {
				DERSequence obj_prefSignAlgoSequence = new DERSequence(v_prefSignAlgo);
				ASN1ObjectIdentifier obj_objectIdentifierPrefSigAlgoExt = new ASN1ObjectIdentifier("1.3.6.1.5.5.7.48.1.8");
				list_extensions.add(new Extension(obj_objectIdentifierPrefSigAlgoExt, false, new DEROctetString(obj_prefSignAlgoSequence.getEncoded())));
			}
		}

		// Set extensions in OCSP Request
		if(list_extensions != null && list_extensions.size() > 0){
			Extension[] arr_extensions = new Extension[list_extensions.size()];
			for(int extIndex =0; extIndex<list_extensions.size(); extIndex++){
				arr_extensions[extIndex] = (Extension)list_extensions.get(extIndex);
			}
			gen.setRequestExtensions(new Extensions(arr_extensions));
		}
		
		OCSPReq obj_oCSPReq = null;
		if(m_objRequestSigningKey != null && m_objRequestSigningCerts != null){
			GeneralName obj_generalName = new GeneralName(GeneralName.directoryName, m_objRequestSigningCerts[0].getSubjectDN().getName());
			gen.setRequestorName(obj_generalName);
	        
	        X509CertificateHolder[] arr_certHolder = null;
	
	        if(m_objRequestSigningCerts != null && m_objRequestSigningCerts.length > 0){
		        arr_certHolder = new X509CertificateHolder[m_objRequestSigningCerts.length];
		        
		        for(int certIndex=0; certIndex<m_objRequestSigningCerts.length; certIndex++){
					try {
						m_objRequestSigningCerts[certIndex].checkValidity();
					}catch(CertificateExpiredException e){
		    			throw new CertificateExpiredException("Request Signing certificate has expired, "+ e.getMessage());
		    		}catch(CertificateNotYetValidException e){
		    			throw new CertificateNotYetValidException("Request Signing certificate not yet valid, "+e.getMessage());
		    		}
	
			        X509CertificateHolder obj_certHolder = new JcaX509CertificateHolder(m_objRequestSigningCerts[certIndex]);			        
			        arr_certHolder[certIndex] = obj_certHolder;	
				}
	        }

			obj_oCSPReq = gen.build(new JcaContentSignerBuilder(m_strHashAlgo+"withRSA").build(m_objRequestSigningKey), arr_certHolder);
		}else{
			obj_oCSPReq = gen.build();
		}
		return obj_oCSPReq;
	}
	private String[] getPreferredSignatureAlgo(List<String> a_lstPreferredSignAlgos) {
		
		String[] strArr_preferredSignAlgos = new String[a_lstPreferredSignAlgos.size()];
		for (int i = 0; i < strArr_preferredSignAlgos.length; i++) {
			strArr_preferredSignAlgos[i] = a_lstPreferredSignAlgos.get(i);
		}
		
		return strArr_preferredSignAlgos;
	}
	
	/**
	 * This method is used to send OCSP Request to server via HTTP POST.
	 * It uses ocspSend method
	 * 
	 * @param a_strUrl server service URL e.g http://localhost:8777/adss/ocsp
	 */
	@Override
	public Response send(String a_strUrl)throws Exception {
		return ocspSend(a_strUrl);
	}

	/**
	 * This method is used to send OCSP Request to server via HTTP POST.
	 * This method is called internally 
	 * 
	 * @param a_strUrl server service URL e.g http://localhost:8777/adss/ocsp
	 * @return Response object, OCSP based implementation of the Response class
	 * @throws Exception throws SocketTimeoutException, ConnectException, Exception
	 */
	protected Response ocspSend(String a_strUrl) throws Exception {
		// convert request to OCSPReq
		OCSPReq obj_ocspRequest = toOCSP();
		byte[] byte_encoedRequest = obj_ocspRequest.getEncoded();

		// initializeting ASC Http Object
		ASC_HttpMessage obj_http = new ASC_HttpMessage();
		obj_http.setHeader("Content-Type", "application/ocsp-request");
		obj_http.setHeader("Content-Length", ""+byte_encoedRequest.length);
		obj_http.setHeader("User-agent", "application/dalvovia-adss");
		obj_http.setBody(byte_encoedRequest);
		
		ASC_HttpTransporter obj_transporter = new ASC_HttpTransporter(a_strUrl);
		
		// set proxy
		if(m_strProxyHost !=  null){
			obj_transporter.setProxy(m_iAuthType, m_strProxyHost, m_iPorxyPort, m_strProxyUser, m_strProxyPass, m_bDigestAuth);
		}
		
		if(m_objSslKey != null && m_objSslCerts != null){
			obj_transporter.setSslClientCredentials(m_objSslKey, m_objSslCerts);
		}

		// set number of connection retries
		if(m_iRequestRetries != -1){
			obj_transporter.setConnectionRetries(m_iRequestRetries);
		}
		// set timeout
		obj_transporter.setTimeout(m_iTimeout);

		// send message and get the response code in response from server
		int i_responseCode = obj_transporter.send(obj_http);

		if (i_responseCode == 200) {
			if(m_bVerifyResponse) {
				OCSPResp obj_ocspResp = new OCSPResp(obj_transporter.getResponse().getBody());
				if(obj_ocspResp.getStatus() != OCSPResp.SUCCESSFUL){
					// an unsigned failure answer carries no signature; the response reports its status
					return parseResponse(obj_transporter.getResponse());
				}
				BasicOCSPResp obj_basicOcspResponse = (BasicOCSPResp)(obj_ocspResp.getResponseObject());
				X509CertificateHolder[] arr_certHolder = obj_basicOcspResponse.getCerts();
				X509Certificate obj_verificationCert = null;
		
				if(arr_certHolder != null && arr_certHolder.length > 0){
					m_objResponseSigningCertificates = new X509Certificate[arr_certHolder.length];
					for(int certIndex =0; certIndex<arr_certHolder.length; certIndex++){
						X509CertificateHolder obj_certHolder = arr_certHolder[certIndex];
						X509Certificate obj_cert = Util.parseCertificate(obj_certHolder.getEncoded());
						m_objResponseSigningCertificates[certIndex] = obj_cert;
					}
					obj_verificationCert = m_objResponseSigningCertificates[0];
				} else if(!m_listIssuerCert.isEmpty()){
					// response carries no certificates, so it must be signed by the issuing CA
					obj_verificationCert = (X509Certificate)m_listIssuerCert.get(0);
				}
				
				try{
					if(obj_verificationCert != null){
						if(!m_listIssuerCert.isEmpty() && !obj_verificationCert.equals(m_listIssuerCert.get(0))){
							// a delegated responder must be issued by the issuing CA and authorised for OCSP signing
							obj_verificationCert.verify(((X509Certificate)m_listIssuerCert.get(0)).getPublicKey());
							List<String> list_eku = obj_verificationCert.getExtendedKeyUsage();
							if(list_eku == null || !list_eku.contains("1.3.6.1.5.5.7.3.9")){
								throw new Exception("Response signing certificate is not authorised for OCSP signing");
							}
						}
						boolean b_verifyResult = obj_basicOcspResponse.isSignatureValid(new JcaContentVerifierProviderBuilder().setProvider("BC").build(obj_verificationCert.getPublicKey()));
						if(!b_verifyResult){
							throw new Exception("Failed to verify OCSP Response");
						}
					}else{
						throw new Exception("Failed to get response signing certificate");
					}
				}catch(Exception ex){
					return parseResponse(ex.getMessage(), ex);
				}
						
			}
			
			// OCSP response is of type application/ocsp-response which can not be parsed
			// as xml. So send Http response message object to class OcspResponse.
			return parseResponse(obj_transporter.getResponse());
		}else {
			return parseResponse("OCSP request failed, error code : " + i_responseCode);
		}
	}
	
	/**
	 * This method is used to parse the response error message from server response. In case of error
	 * OcspResponse object is created and returned
	 * 
	 * @param a_strErrorMessage error message 
	 * @param ex exception object
	 * @return Response object of OcspResponse type
	 */
	@Override
	protected Response parseResponse(String a_strErrorMessage, Exception ex) {
		return new OcspResponse(a_strErrorMessage, ex);
	}
	
	/**
	 * This method is used to parse the server response. In case of success
	 * OcspResponse object is created and returned
	 * 
	 * @param a_objHttpMessage java object of the ASCHttpMessage object
	 * @return Response object of OcspResponse type
	 */
	@Override
	protected Response parseResponse(Object a_objHttpMessage) {
		OcspResponse obj_OcspResponse = new OcspResponse(m_objResponseSigningCertificates);
		obj_OcspResponse.parse(a_objHttpMessage);
		return obj_OcspResponse;
	}

	/**
	 * OCSP does not support XML format, so this method
	 * returns a document holding an error message
	 */
	@Override
	protected Document toXML() throws Exception{
		return Util.createDocument("<Error>This function only works for XML based protocols. OCSP doesn't support XML format</Error>");
	}

}

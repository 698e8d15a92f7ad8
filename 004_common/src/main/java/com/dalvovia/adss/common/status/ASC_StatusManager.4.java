package com.dalvovia.adss.common.status;

import com.dalvovia.adss.client.api.scvp.CertReply;
import com.dalvovia.adss.client.api.scvp.ScvpRequest;
import com.dalvovia.adss.client.api.scvp.ScvpResponse;
import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import iaik.utils.Util;
import iaik.x509.X509CRL;
import iaik.x509.X509Certificate;
import iaik.x509.extensions.CRLNumber;
import iaik.x509.ocsp.BasicOCSPResponse;
import iaik.x509.ocsp.OCSPResponse;

import java.io.ByteArrayInputStream;
import java.security.PrivateKey;
import java.security.cert.CertificateFactory;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Holds the revocation state for one target certificate. Every check appends to m_vStatusDetail
 * and overwrites the source, CRL, OCSP and update-date fields, so a reused instance keeps results
 * from earlier calls.
 */
public class ASC_StatusManager {

	// constants that hold the certificate status. It can have
	// any of the following values:
	// CERTIFICATE_GOOD - CERTIFICATE_REVOKED - CERTIFICATE_INDETERMINATE
	public static int CERTIFICATE_GOOD = 1;
	public static int CERTIFICATE_REVOKED = 2;
	public static int CERTIFICATE_INDETERMINATE = 3;
	
	public static int INTERNAL_ERROR = 7000;
	
	private X509Certificate m_certTargetCertificate = null;

	/**
	 * This is static, so all instances share it. It must be set before any check runs, because the
	 * first log call at the top of the check is outside the try block.
	 */
	private static ASC_LogManager m_objLogManager = null;
	
	private ASC_StatusDetail obj_StatusDetail = null;
	
	Vector m_vStatusDetail = new Vector<>();
	
	private ASC_NonRegisteredCaRevocationSetting	m_objNonRegisteredCaRevocationSetting = null;

	private String m_strRevocationSource = null;
	
	private byte [] m_byteArrCRL = null;
		
	private byte [] m_byteArrOcspResponse = null;
	
	private String m_strCrlNo = null;
	 
	private Date m_dtThisUpdate = null;
	
	private Date m_dtNextUpdate = null;
	
	
	/**
	 * contact peer device through SCVP Object to validate the certificate.
	 * 
	 * @return status of certificate
	 */
	private int  checkCertStatusForNonRegisteredCAToPeerSCVP() {
		m_objLogManager.logInfo("Checking revocation status of certificate [" + m_certTargetCertificate.getSubjectDN().toString() + "] issued by a non-local CA");
		int i_certStatus = CERTIFICATE_INDETERMINATE; 

		if(m_objNonRegisteredCaRevocationSetting  != null) {
		
			try {
				// Only the peer SCVP protocol is handled. Other forwarding settings return
				// INDETERMINATE without adding a status detail.
				if(m_objNonRegisteredCaRevocationSetting.getPeerForwardingProtocol() != ASC_NonRegisteredCaRevocationSetting.m_iPeerSCVP) {
					m_objLogManager.logInfo("Checking revocation using SCVP responder not configured");
					return i_certStatus;
				}
			
				String str_serverAddress = m_objNonRegisteredCaRevocationSetting.getPeerProviderAddress();
				String str_signingReqCert = m_objNonRegisteredCaRevocationSetting.getPeerRequestSigningCertAlias();
			
				if(str_serverAddress == null || str_serverAddress.length() <= 0) {
					m_objLogManager.logInfo("SCVP responder address not available");
					return i_certStatus;
				}
			
				m_objLogManager.logInfo("Checking revocation status of [" + m_certTargetCertificate.getSubjectDN().toString() + "] using SCVP responder");

			 	CertificateFactory certfact = CertificateFactory.getInstance("X.509");
			 	// The target is re-encoded as a java.security certificate because ScvpRequest
			 	// takes that type.
			 	java.security.cert.X509Certificate javaCertX509TargetCert = (java.security.cert.X509Certificate)certfact.generateCertificate(new ByteArrayInputStream(m_certTargetCertificate.getEncoded()));

				ScvpRequest obj_scvpRequest = new ScvpRequest(javaCertX509TargetCert, "1.3.6.1.5.5.7.19.1");
				
				obj_scvpRequest.addCertChecks("1.3.6.1.5.5.7.17.3");
			
				obj_scvpRequest.addWantBack("1.3.6.1.5.5.7.18.13");
			
				PrivateKey						obj_privateKey = null;
				java.security.cert.X509Certificate[] 	obj_sslCertChain = null;
			
				// signing request
				
				if(str_signingReqCert != null && str_signingReqCert.length() > 0)
				{
					m_objLogManager.logInfo("Signing SCVP request using certificate : " + str_signingReqCert);
					
					// get the key and cert from the signing cert
					obj_privateKey = ASC_KeyStoreManager.getPrivateKey(str_signingReqCert, 0, null);
					obj_sslCertChain = ASC_KeyStoreManager.getCertificateChain(str_signingReqCert, 0);
					
					// add the signing key and cert
					
					if(obj_privateKey != null && obj_sslCertChain != null)
						obj_scvpRequest.setSigningCredentials(obj_privateKey, obj_sslCertChain);
				}
			
				m_objLogManager.logInfo("Sending certificate validation request for [" + m_certTargetCertificate.getSubjectDN().toString() + "] to SCVP responder : " + str_serverAddress);
				
				// send the request to the configured SCVP responder
				ScvpResponse obj_scvpResponse = (ScvpResponse) obj_scvpRequest.send(str_serverAddress);

				// An unsuccessful response gets past this block only when it is protected and
				// carries a signer chain. The protection check below still runs for every
				// response, so an unsigned successful one is rejected too.
				if(obj_scvpResponse.isSuccessfull() != true) {
					
					// response is not signed. So it is an error
					// response
					if(obj_scvpResponse.isProtectedResp() != true)  {
						setValuesOfRequiredFields();
						return CERTIFICATE_INDETERMINATE;
					}
					else {
						if(obj_scvpResponse.getSignerCertChain() == null || obj_scvpResponse.getSignerCertChain().length == 0) {
							m_objLogManager.logInfo("SCVP response signature verification failed");
							setValuesOfRequiredFields();
							return CERTIFICATE_INDETERMINATE;
						}
					}
				}
				
				// check if the response is protected
				if(obj_scvpResponse.isProtectedResp()) {
				
					java.security.cert.X509Certificate[] obj_x509SignerCertChain = null;
				
					if(obj_scvpResponse.getSignerCertChain() != null && obj_scvpResponse.getSignerCertChain().length > 0) {
					
						obj_x509SignerCertChain = obj_scvpResponse.getSignerCertChain();
					
						if(validateSignerCert(obj_x509SignerCertChain) == false){
							setValuesOfRequiredFields();
							return CERTIFICATE_INDETERMINATE;
						}
					
					}
					else {
						setValuesOfRequiredFields();
						return CERTIFICATE_INDETERMINATE;
					}
				}
				else {
					m_objLogManager.logInfo("SCVP response is not signed");
					setValuesOfRequiredFields();
					return CERTIFICATE_INDETERMINATE;
				}
			

				// get the reply objects
				// since the request contains only one certificate
				// the reply will contain only one object
				List<CertReply> obj_listReplyObjects = obj_scvpResponse.getReplyObjects();
				CertReply obj_replyObject = null;
			
				byte[] byte_crl = null;
			
				if(obj_listReplyObjects != null && obj_listReplyObjects.size() > 0) {
					obj_replyObject = obj_listReplyObjects.get(0);
               

					if(obj_replyObject.getEndEntityRevocationInfo() != null && obj_replyObject.getEndEntityRevocationInfo().size() > 0) {
						// An entry that has both keys is treated only as OCSP. Later entries
						// overwrite the revocation source and update dates, and a CRL found in any
						// entry overwrites the OCSP dates at the CRL step below.
						for(int i = 0; i < obj_replyObject.getEndEntityRevocationInfo().size(); i++) {
							
							Hashtable obj_htWantBackEndEntityRevocationInfo = (Hashtable) obj_replyObject.getEndEntityRevocationInfo().get(i);
							
							if(obj_htWantBackEndEntityRevocationInfo != null && obj_htWantBackEndEntityRevocationInfo.containsKey("ocsp") ==true) {
								byte [] byte_ocsp =  (byte[]) obj_htWantBackEndEntityRevocationInfo.get("ocsp");
								if(byte_ocsp != null) {
									OCSPResponse obj_ocspResponse = new OCSPResponse(byte_ocsp);
		                              BasicOCSPResponse obj = (BasicOCSPResponse) obj_ocspResponse.getResponse();
		                              
		                              // Only the first single response is read. An empty array or
		                              // a non-basic response throws, and the catch block turns
		                              // that into INDETERMINATE with INTERNAL_ERROR.
		                              m_dtThisUpdate = obj.getSingleResponses()[0].getThisUpdate();
		                              m_dtNextUpdate = obj.getSingleResponses()[0].getNextUpdate();
		                              
		                              m_byteArrOcspResponse = byte_ocsp;
		                              m_strRevocationSource = "OCSP";
		                              m_objLogManager.logDebug("Response from OCSP " + byte_ocsp.length);
								}
							}
							
							else if(obj_htWantBackEndEntityRevocationInfo != null && obj_htWantBackEndEntityRevocationInfo.containsKey("crl") ==true) {
								byte_crl =  (byte[]) obj_htWantBackEndEntityRevocationInfo.get("crl");
								m_strRevocationSource = "CRL";
							}
						}
					}
					else {
						m_objLogManager.logInfo("Failed check revocation of [" + m_certTargetCertificate.getSubjectDN().toString() + "] using SCVP responder");
					}
			
					if(byte_crl != null && byte_crl.length > 0) {
						// build CRL object
						byte [] obj_byteArrCRL =	 byte_crl ;

						m_objLogManager.logDebug("CRL size : "+obj_byteArrCRL.length);
						X509CRL obj_crl = new X509CRL(obj_byteArrCRL);
						
						// Without the CRL number extension, m_strCrlNo keeps whatever value it
						// already had.
						if(obj_crl.getExtension(CRLNumber.oid) != null) {
							CRLNumber obj_crlNumber = (CRLNumber) obj_crl.getExtension(CRLNumber.oid);
							m_strCrlNo =  obj_crlNumber.getCRLNumber().toString();
						}
						
                      m_dtThisUpdate = obj_crl.getThisUpdate();
                      m_dtNextUpdate = obj_crl.getNextUpdate();
                      
						m_byteArrCRL = obj_byteArrCRL;
					}
					else {
						m_objLogManager.logDebug("SCVP response doesn't contain a CRL or an OCSP response");
					}
				}	
				obj_StatusDetail = new ASC_StatusDetail();

				// Reply status 6 maps to REVOKED, 7 to INDETERMINATE and 0 to GOOD. Any other
				// code, or no reply object, falls through to return INDETERMINATE with no detail
				// added to m_vStatusDetail.
				if(obj_replyObject != null && obj_replyObject.getReplyStatus() == 6) {
					m_objLogManager.logInfo("Certificate [" + m_certTargetCertificate.getSubjectDN().toString() + "] is revoked");
					
					i_certStatus = CERTIFICATE_REVOKED;
					
					obj_StatusDetail.setStatus(CERTIFICATE_REVOKED);
					obj_StatusDetail.setMessage("Certificate is revoked");
					
               	m_vStatusDetail.add(obj_StatusDetail);

						return CERTIFICATE_REVOKED;
				}
				else if(obj_replyObject != null && obj_replyObject.getReplyStatus() == 7) {
					
					m_objLogManager.logInfo("Revocation status of [" + m_certTargetCertificate.getSubjectDN().toString() + "] is unknown");
					
					i_certStatus = CERTIFICATE_INDETERMINATE;
					
					obj_StatusDetail.setStatus(CERTIFICATE_INDETERMINATE);
					obj_StatusDetail.setMessage("Certificate revocation status is unknown");
					
               	m_vStatusDetail.add(obj_StatusDetail);
						
					return CERTIFICATE_INDETERMINATE;
				}
				else if(obj_replyObject != null && obj_replyObject.getReplyStatus() == 0) {
					m_objLogManager.logInfo("Certificate [" + m_certTargetCertificate.getSubjectDN().toString() + "] is not revoked");
					
					i_certStatus = CERTIFICATE_GOOD;
					
					obj_StatusDetail = new ASC_StatusDetail();
					obj_StatusDetail.setStatus(CERTIFICATE_GOOD);
               	m_vStatusDetail.add(obj_StatusDetail);

						return CERTIFICATE_GOOD;
				}
			
			}
			catch(Exception ex) {
				// Any failure ends here, including parse errors in the embedded OCSP or CRL data.
				// Revocation fields set before the failure keep their values.
				m_objLogManager.logException("Failed to check revocation status of [" + m_certTargetCertificate.getSubjectDN().toString() + "] using SCVP responder", ex);
				i_certStatus = CERTIFICATE_INDETERMINATE;
			
				obj_StatusDetail = new ASC_StatusDetail();
				obj_StatusDetail.setType("OCSP");
				
				m_objLogManager.logInfo("Revocation status of [" + m_certTargetCertificate.getSubjectDN().toString() + "] is unknown");
				
				obj_StatusDetail.setStatus(CERTIFICATE_INDETERMINATE);
				obj_StatusDetail.setErrorCode(INTERNAL_ERROR);
				obj_StatusDetail.setMessage("Failed to check revocation status using configured SCVP responder. " + ex.getMessage());
    			
              	m_vStatusDetail.add(obj_StatusDetail);
			}	
		}
		else {
			m_objLogManager.logInfo("Validation policy not configured for non-local CA");
		}
		
		return i_certStatus;
	}	
	
	/**
	 * Method sets the values of required fields if response is not successful
	 */
	public void setValuesOfRequiredFields(){
		obj_StatusDetail = new ASC_StatusDetail();
		m_objLogManager.logInfo("Revocation status of [" + m_certTargetCertificate.getSubjectDN().toString() + "] is unknown");
		obj_StatusDetail.setStatus(CERTIFICATE_INDETERMINATE);
		obj_StatusDetail.setMessage("Certificate revocation status is unknown");
   	m_vStatusDetail.add(obj_StatusDetail);
	}
	
	/**
	 * Method validates the certificate chain returned in SCVP response
	 * 
	 * @param 	a_objSignerCertChain containing the certificate chain
	 * @return	true if chain is valid, otherwise false
	 */
	public boolean validateSignerCert(java.security.cert.X509Certificate[] a_objSignerCertChain){
		try {
			
			X509Certificate[] obj_arrangedSignerCertChain = null;
			
			if(a_objSignerCertChain != null && a_objSignerCertChain.length > 0) {
			
				// The chain is converted to IAIK certificates and arranged. Element 0 of the
				// result is the certificate whose status decides the outcome.
				obj_arrangedSignerCertChain = Util.arrangeCertificateChain( Util.convertCertificateChain(a_objSignerCertChain), false);
			}
			else {
				m_objLogManager.logInfo("Signer certificate chain is empty");
				return false;
			}
			
			// verify signer certificate
			if(obj_arrangedSignerCertChain != null && obj_arrangedSignerCertChain.length > 0) {
				// The signer is checked by a separate manager, so its status details go into that
				// manager's list, not into this one.
				ASC_StatusManager obj_statusManager = new ASC_StatusManager(obj_arrangedSignerCertChain[0]);
				
				obj_statusManager.setLogManager(m_objLogManager);
				int i_certStatus = obj_statusManager.checkStatus();
				
				// Only GOOD accepts the signer. REVOKED and INDETERMINATE both reject the
				// response.
				if(i_certStatus == CERTIFICATE_GOOD){
					m_objLogManager.logInfo("SCVP response signing certificate [" + obj_arrangedSignerCertChain[0].getSubjectDN().getName() + "] status is good");
					return true;
				}
				else if(i_certStatus == CERTIFICATE_REVOKED)
				{
					m_objLogManager.logInfo("SCVP response signing certificate [" + obj_arrangedSignerCertChain[0].getSubjectDN().getName() + "] status is revoked");
					return false;
				}
				else
				{
					m_objLogManager.logInfo("SCVP response signing certificate [" + obj_arrangedSignerCertChain[0].getSubjectDN().getName() + "] status is indeterminate");
					return false;
				}
			}
			else {
				m_objLogManager.logInfo("Signer certificate chain is empty");
				return false;
			}
		}
		catch(Exception ex) {
			// Any exception while arranging or checking the chain rejects the signer.
			m_objLogManager.logException(ex.getMessage(), ex);
			return false;
		}
	}
}

package com.dalvovia.adss.common.status;

import com.dalvovia.adss.client.api.xkms.ValidateRequest;
import com.dalvovia.adss.client.api.xkms.ValidateResult;
import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.common.ASC_TrustManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import iaik.utils.Util;
import iaik.x509.X509CRL;
import iaik.x509.X509Certificate;
import iaik.x509.extensions.CRLNumber;
import java.security.PrivateKey;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.UUID;
import java.util.Vector;

public class ASC_StatusManager
{	
	public static int CERTIFICATE_GOOD						= 1;
	public static int CERTIFICATE_REVOKED					= 2;
	public static int CERTIFICATE_INDETERMINATE				= 3;
	
	public static int INTERNAL_ERROR						= 7000;
	
	/** trusted CA authorities	*/
	private static Hashtable m_htTrustedAuhorities					= null;
	
	/** real time revocation settings per CA	*/
	private static Properties m_propCaUseRtRevocation				= null;
	
	private X509Certificate m_certTargetCertificate					= null;
	
	private ASC_TrustManager m_objTrustManager					= null;
	private static ASC_LogManager m_objLogManager						= null;
	
	private boolean m_isRevocationObjValidationRequired				= true;
	
	private boolean m_bResponderRevocation							= true;
	
	private ASC_StatusDetail obj_StatusDetail = null;
		
	/** Vector to hold status details of the revocation checks	*/
	Vector m_vStatusDetail = new Vector();
	
	/** keystore private key to use for SSL client authentication	*/
	private PrivateKey	m_sslPvtKey	= null;
	
	/** certificate chain to use for SSL client authentication	*/
	private java.security.cert.X509Certificate [] 	m_sslCertChain	= null;
	
	//revocation settings for certificates issued by a non-registered CA
	private ASC_NonRegisteredCaRevocationSetting	m_objNonRegisteredCaRevocationSetting = null;

	private String m_strRevocationSource = null;
	
	private byte[] m_byteArrCRL = null;
	
	private String m_strCrlNo = null;
	
	private Date m_dtThisUpdate = null;
	
	private Date m_dtNextUpdate = null;
	
	//As per configuration check status from the peer XKMS server
	private int checkCertStatusForNonRegisteredCAToPeerXkms( )
	{
		m_objLogManager.logInfo("Checking revocation status of certificate [" + 
				m_certTargetCertificate.getSubjectDN().toString() + "] issued by a non-local CA");
			
		int i_certStatus = CERTIFICATE_INDETERMINATE;
		
		if(m_objNonRegisteredCaRevocationSetting != null)
		{
			//Check revocation status from the peer XKMS server
			try
			{
				if(m_objNonRegisteredCaRevocationSetting.getPeerForwardingProtocol() == ASC_NonRegisteredCaRevocationSetting.m_iPeerXKMS)
				{
					String str_serverAddress = m_objNonRegisteredCaRevocationSetting.getPeerProviderAddress();
					String str_signingReqCert = m_objNonRegisteredCaRevocationSetting.getPeerRequestSigningCertAlias();
					
					if(str_serverAddress != null && str_serverAddress.length() > 0)
					{
						m_objLogManager.logInfo("Checking revocation status of [" + 
								m_certTargetCertificate.getSubjectDN().toString() + "] using XKMS server");
						
						//create validate request
						ValidateRequest obj_validateRequest = new ValidateRequest(ValidateRequest.RESPONDWITH_X509CERT);
						
						// Set respond to address
						obj_validateRequest.setRespondAddress(str_serverAddress);
						
						obj_validateRequest.setRequestId(UUID.randomUUID().toString() + "_");
						obj_validateRequest.addRespondWith(ValidateRequest.RESPONDWITH_X509CRL);
						obj_validateRequest.addRespondWith(ValidateRequest.RESPONDWITH_X509CHAIN);
						obj_validateRequest.addRespondWith(ValidateRequest.RESPONDWITH_KEYNAME);
						obj_validateRequest.addRespondWith(ValidateRequest.RESPONDWITH_KEYVALUE);
						
						obj_validateRequest.setKeyInfo(m_certTargetCertificate.getEncoded());
						
						//sign the request if a signing certificate is configured
						PrivateKey obj_privateKey = null;
						java.security.cert.X509Certificate[] obj_sslCertChain = null;
						
						if(str_signingReqCert != null && str_signingReqCert.length() > 0)//signing req
						{
							m_objLogManager.logInfo("Signing XKMS request using certificate : " + str_signingReqCert);
							
							//get certificate chain and private key of certficate to sign request data
							obj_privateKey = ASC_KeyStoreManager.getPrivateKey(str_signingReqCert, 0, null);
							obj_sslCertChain = ASC_KeyStoreManager.getCertificateChain(str_signingReqCert, 0);

							if(obj_privateKey != null && obj_sslCertChain != null)//signing request
							{
								obj_validateRequest.setSigningCredentials(obj_privateKey,obj_sslCertChain );
							}
						}
						
						m_objLogManager.logInfo("Sending certificate validation request for [" + 
								m_certTargetCertificate.getSubjectDN().toString() + "] to XKMS server : " + str_serverAddress);
						
						//send validation request
						ValidateResult  obj_validateResult = (ValidateResult )obj_validateRequest.send(str_serverAddress);
						
						//verify the XKMS response signature
						m_objLogManager.logInfo("Verifying peer XKMS server response signature");
						
						X509Certificate[] obj_signerCertChain = null;
						
						try
						{
							if(obj_validateResult.getSigningCertificates() != null && obj_validateResult.getSigningCertificates().length > 0)
							{
								obj_signerCertChain = Util.arrangeCertificateChain(Util.convertCertificateChain(obj_validateResult.getSigningCertificates()), false);
								
								m_objLogManager.logInfo("Peer XKMS server response signature verified");
							}
							else
							{
								throw new Exception("Peer XKMS server response signature verification failed");
							}
						}
						catch(Exception ex)
						{
							m_objLogManager.logException("Peer XKMS server response signature verification failed", ex);
							
							m_objLogManager.logInfo("Revocation status of [" + 
									m_certTargetCertificate.getSubjectDN().toString() + "] is unknown");

							i_certStatus = CERTIFICATE_INDETERMINATE;
							
							obj_StatusDetail = new ASC_StatusDetail();
							obj_StatusDetail.setStatus(ASC_StatusManager.CERTIFICATE_INDETERMINATE);
							obj_StatusDetail.setMessage("Certificate revocation status is unknown, Peer XKMS server response signature verification failed.");	
				    		m_vStatusDetail.add(obj_StatusDetail);
							
							return ASC_StatusManager.CERTIFICATE_INDETERMINATE;
						}
						
						//build trust
						m_objLogManager.logInfo("Trust building for peer XKMS server response signing certificate");
						try
						{
							ASC_TrustManager obj_trustManager = new ASC_TrustManager(obj_signerCertChain, "UPTO_REGISTERED_CA");
							obj_trustManager.setLogManager(m_objLogManager);
							
							if(obj_trustManager.buildTrust() == false)
							{
								m_objLogManager.logInfo("Trust building for peer XKMS server response signing certificate failed");

								m_objLogManager.logInfo("Revocation status of [" + 
										m_certTargetCertificate.getSubjectDN().toString() + "] is unknown");

								i_certStatus = CERTIFICATE_INDETERMINATE;
								
								obj_StatusDetail = new ASC_StatusDetail();
								obj_StatusDetail.setStatus(ASC_StatusManager.CERTIFICATE_INDETERMINATE);
								obj_StatusDetail.setMessage("Certificate revocation status is unknown, Trust building for peer XKMS server response signing certificate failed.");	
					    		m_vStatusDetail.add(obj_StatusDetail);
								
								return ASC_StatusManager.CERTIFICATE_INDETERMINATE;
							}
							else
							{
								m_objLogManager.logInfo("Trust built for peer XKMS server response signing certificate");
							}
							
						}
						catch(Exception ex)
						{
							m_objLogManager.logInfo("Trust building for peer XKMS server response signing certificate failed");
							m_objLogManager.logException("Trust building for peer XKMS server response signing certificate failed", ex);

							m_objLogManager.logInfo("Revocation status of [" + 
									m_certTargetCertificate.getSubjectDN().toString() + "] is unknown");
							
							i_certStatus = CERTIFICATE_INDETERMINATE;
							
							obj_StatusDetail = new ASC_StatusDetail();
							obj_StatusDetail.setStatus(ASC_StatusManager.CERTIFICATE_INDETERMINATE);
							obj_StatusDetail.setMessage("Certificate revocation status is unknown, Trust building for peer XKMS server response signing certificate failed.");		
				    		m_vStatusDetail.add(obj_StatusDetail);
							
							return ASC_StatusManager.CERTIFICATE_INDETERMINATE;
						}
									
						m_objLogManager.logDebug("XKMS response status successful : " + obj_validateResult.isSuccessfull());
						m_objLogManager.logDebug("XKMS response resut major :  " + obj_validateResult.getResultMajor());
						
						List<String>  lst_validReason = obj_validateResult.getValidReason();
						if(lst_validReason != null && lst_validReason.size() > 0)
						{
							for(int i = 0; i < lst_validReason.size(); i++)
							{
								m_objLogManager.logDebug("Certificate valid reason : " + lst_validReason.get(i));
							}
						}
						
						List<String>  lst_inValidReason = obj_validateResult.getInvalidReason();
						if(lst_inValidReason != null && lst_inValidReason.size() > 0)
						{
							for(int i = 0; i < lst_inValidReason.size(); i++)
							{
								m_objLogManager.logDebug("Certificate invalid reason : " + lst_inValidReason.get(i));
							}
						}
						
						List<String>  lst_indetermidateReason = obj_validateResult.getIndeterminateReason();
						if(lst_indetermidateReason != null && lst_indetermidateReason.size() > 0)
						{
							for(int i = 0; i < lst_indetermidateReason.size(); i++)
							{
								m_objLogManager.logDebug("Certificate indeterminate reason : " + lst_indetermidateReason.get(i));
							}
						}
			    		
						obj_StatusDetail = new ASC_StatusDetail();
						
			    		if(lst_inValidReason != null && lst_inValidReason.size() > 0)
			    		{
			    			m_objLogManager.logInfo("Certificate [" + 
			    					m_certTargetCertificate.getSubjectDN().toString() + "] is revoked");

			    			m_strRevocationSource = "CRL";
			    			i_certStatus = CERTIFICATE_REVOKED;
			        		
			    			if(obj_validateResult.getCRLs() != null && obj_validateResult.getCRLs().size() > 0)
			    			{
				        		byte[] obj_byteArrCRL = (byte[])obj_validateResult.getCRLs().get(0) ;
				        		
				        		X509CRL obj_crl = new X509CRL(obj_byteArrCRL);
				        		
				        		if(obj_crl.getExtension(CRLNumber.oid) != null)
				        		{
				        			CRLNumber obj_crlNumber = (CRLNumber) obj_crl.getExtension(CRLNumber.oid);
				        			m_strCrlNo = obj_crlNumber.getCRLNumber().toString();
				        		}
				        		
				        		m_dtThisUpdate = obj_crl.getThisUpdate();
				        		m_dtNextUpdate = obj_crl.getNextUpdate();
				        		m_byteArrCRL = obj_byteArrCRL;
				        		
				        		obj_StatusDetail = new ASC_StatusDetail();
				        		obj_StatusDetail.setStatus(ASC_StatusManager.CERTIFICATE_REVOKED);
				        		obj_StatusDetail.setMessage("Certificate is revoked. " + lst_inValidReason.get(0));	
					    		m_vStatusDetail.add(obj_StatusDetail);

			    			}
			    			
			    			return ASC_StatusManager.CERTIFICATE_REVOKED;
			    		}
			    		else if(lst_indetermidateReason != null && lst_indetermidateReason.size() > 0)
			    		{
			    			m_objLogManager.logInfo("Revocation status of [" + 
									m_certTargetCertificate.getSubjectDN().toString() + "] is unknown");
			    			
			    			i_certStatus = CERTIFICATE_INDETERMINATE;
			    			
			    			obj_StatusDetail.setStatus(ASC_StatusManager.CERTIFICATE_INDETERMINATE);
			    			obj_StatusDetail.setMessage("Certificate revocation status is unknown. " + lst_indetermidateReason.get(0));	
				    		m_vStatusDetail.add(obj_StatusDetail);
				    		
				    		return ASC_StatusManager.CERTIFICATE_INDETERMINATE;
			    		}
			    		else if(lst_validReason != null && lst_validReason.size() > 0)
			    		{
			    			m_objLogManager.logInfo("Certificate [" + 
			    					m_certTargetCertificate.getSubjectDN().toString() + "] is not revoked");
			    			
			    			i_certStatus = CERTIFICATE_GOOD;
			    			
			    			m_strRevocationSource = "CRL";
			    			
			    			if(obj_validateResult.getCRLs() != null && obj_validateResult.getCRLs().size() > 0)
			    			{
			    				byte[] obj_byteArrCRL = (byte[])obj_validateResult.getCRLs().get(0) ;
				        		
				        		X509CRL obj_crl = new X509CRL(obj_byteArrCRL);
				        		
				        		if(obj_crl.getExtension(CRLNumber.oid) != null)
				        		{
				        			CRLNumber obj_crlNumber = (CRLNumber) obj_crl.getExtension(CRLNumber.oid);
				        			m_strCrlNo = obj_crlNumber.getCRLNumber().toString();
				        		}
				        		
				        		m_dtThisUpdate = obj_crl.getThisUpdate();
				        		m_dtNextUpdate = obj_crl.getNextUpdate();
				        		m_byteArrCRL = obj_byteArrCRL;
				        		
				        		obj_StatusDetail.setStatus(ASC_StatusManager.CERTIFICATE_GOOD);
					    		m_vStatusDetail.add(obj_StatusDetail);    		
			    			}
			    			
			    			return ASC_StatusManager.CERTIFICATE_GOOD;
			    		}
			    		else
			    		{
			    			return i_certStatus;
			    		}				
					}
					else
					{
						m_objLogManager.logInfo("XKMS server address not available");
						
						return i_certStatus;
					}
				}
				else
				{
					m_objLogManager.logInfo("Checking revocation using XKMS server not configured");
					
					return i_certStatus;
				}
			}
			catch(Exception ex)
			{
				m_objLogManager.logException("Failed to check revocation status of [" + m_certTargetCertificate.getSubjectDN().toString() + "] using XKMS server", ex);
				
				i_certStatus = ASC_StatusManager.CERTIFICATE_INDETERMINATE;
				
				obj_StatusDetail = new ASC_StatusDetail();
	    		obj_StatusDetail.setType("OCSP");
	    		
	    		m_objLogManager.logInfo("Revocation status of [" + m_certTargetCertificate.getSubjectDN().toString() + "] is unknown");
	    		
	        	obj_StatusDetail.setStatus(ASC_StatusManager.CERTIFICATE_INDETERMINATE);
	        	obj_StatusDetail.setErrorCode(ASC_StatusManager.INTERNAL_ERROR);
	        	obj_StatusDetail.setMessage("Failed to check revocation status using configured XKMS server. " + ex.getMessage());

	    		m_vStatusDetail.add(obj_StatusDetail);
			}
		}
		else
		{
			m_objLogManager.logInfo("Validation policy not configured for non-local CA");
		}
		
		return i_certStatus;	
	}
	
	
	public void setResponderRevocationRequired(boolean a_bResponderRevocation)
	{
		m_bResponderRevocation = a_bResponderRevocation;
	}
	
	
	/**
	 * Sets revocation data validation required on or off
	 * @param a_isRevocationObjValidationRequired validation flag
	 */
	public void setRevocationDataValidationRequired(boolean a_isRevocationObjValidationRequired)
	{
		m_isRevocationObjValidationRequired = a_isRevocationObjValidationRequired;
	}
	
	/**
	 * Checks whether revocation data validation is required or not
	 * @return true or false
	 */
	public boolean isRevocationDataValidationRequired()
	{
		return m_isRevocationObjValidationRequired; 
	}
	
	/**
	 * Sets log manager
	 * @param a_objLogger log manager 
	 */
	public void setLogManager(ASC_LogManager a_objLogger)
	{
		m_objLogManager = a_objLogger;
		
		if(m_objTrustManager != null)
		{
			m_objTrustManager.setLogManager(m_objLogManager);
		}
	}
	
	public void setSslClientCredentials(PrivateKey a_sslPvtKey, X509Certificate [] a_sslCertChain)
	{
		m_sslPvtKey = a_sslPvtKey;
		m_sslCertChain = a_sslCertChain;
	}
	
	/**
	 * Returns all trusted CA authorities
	 * @return trusted authorities table
	 */
	public static Hashtable getAllTrustedCaAuthorities()
	{
		return m_htTrustedAuhorities;		
	}
	
	/**
	 * checks whether Real Time revocation is required or not for a CA
	 * @param a_strCaID Authority ID of CA for which revocation policy requested
	 * @return configured value for the supplied CA authority ID, or null
	 */
	public static String isRealTimeRevocationRequired(String a_strCaID)
	{
		if(m_propCaUseRtRevocation != null && m_propCaUseRtRevocation.size() > 0)
		{
			return (String)m_propCaUseRtRevocation.getProperty(a_strCaID);
		}
		
		return null;
	}
}

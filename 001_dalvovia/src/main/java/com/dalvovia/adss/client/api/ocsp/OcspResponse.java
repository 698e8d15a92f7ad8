package com.dalvovia.adss.client.api.ocsp;

import java.security.MessageDigest;
import java.security.cert.X509Certificate;

import org.bouncycastle.asn1.ocsp.OCSPObjectIdentifiers;
import org.bouncycastle.cert.ocsp.OCSPResp;
import org.bouncycastle.cert.ocsp.RevokedStatus;
import org.bouncycastle.cert.ocsp.UnknownStatus;
import org.w3c.dom.Document;


//***************************************************************************
//* Classname             :   OcspResponse
//* Description           :   This class processes the OCSP response and provide the relevant information of it.
//***************************************************************************

public class OcspResponse extends com.dalvovia.adss.client.api.Response
{
	private int m_iCertStatus = -1;			//certificate status
	private int m_iResponseStatus = -1;		//response status in int
	private java.util.Date m_dtProducedAt;	//produced at date time
	private java.util.Date m_dtThisUpdate;	//this update date 
	private java.util.Date m_dtNextUpdate;	//next update date time
	private byte[] m_byteArrNonce;			//nonce from the response, if any
	
	/** Indicates that response was sent successfully. */
	public final static int SUCCESSFUL			= 0;
	
	/** Indicates that the request could not be parsed successfully. */
	public final static int MALFORMED_REQUEST	= 1;
	
	/** Indicates that OCSP application failed due to some internal error. */
	public final static int INTERNAL_ERROR		= 2;

	/** Indicates that OCSP application could not handle the request at that time. */
	public final static int TRY_LATER			= 3;
	
	/** Indicates that the request must be signed. */
	public final static int SIG_REQUIRED		= 5;
	
	/** Indicates that the request is unauthorized. */
	public final static int UNAUTHORIZED		= 6;	
	
	/** used in cert status, indicates that certificate is in good state. */
	public final static int GOOD = 0;
	
	/** used in cert status, indicates that certificate is revoked. */
	public final static int REVOKED	= 1;
	
	/** used in cert status, indicates that certificate status is unknown. */
	public final static int UNKNOWN	= 2;
	
	private OCSPResp m_objOcspResponse;		//holds OCSPResponse object
	
	/**
	 * Constructor: to be used for sign/verify the OCSPResponse.
	 * 
	 * @param a_objSigningCertificates	Holds the certificate with which the response message is signed
	 */
	protected OcspResponse (X509Certificate[] a_objSigningCertificates)
	{
		super (a_objSigningCertificates);		
	}
	
	/**
	 * Constructor: Initializes the object with an error occurred during the sending request
	 * 
	 * @param a_strErrorMessage		Holds the error string
	 * @param ex					Holds the exception
	 */
	protected OcspResponse (String a_strErrorMessage, Exception ex)
	{
		super (a_strErrorMessage, ex);
	}		
	
	/**
	 * Returns OCSP response object
	 * @return		OCSPResp
	 */
	public OCSPResp getOcspResponse()
	{
		return m_objOcspResponse;
	}

	/**
	 * Returns Produced At Date/Time 
	 * 
	 * @return		java.util.Date
	 */
	public java.util.Date getProducedAt() throws org.bouncycastle.cert.ocsp.OCSPException
	{		
		
		org.bouncycastle.cert.ocsp.BasicOCSPResp obj_basicResponse = (org.bouncycastle.cert.ocsp.BasicOCSPResp)m_objOcspResponse.getResponseObject();		
		m_dtProducedAt = obj_basicResponse.getProducedAt();
		return m_dtProducedAt;
	}
		
	/**
	 * Returns this update date/time
	 * 
	 * @return		java.util.Date
	 */
	public java.util.Date getThisUpdate()
	{
		try 
		{
			org.bouncycastle.cert.ocsp.BasicOCSPResp obj_basicResponse = (org.bouncycastle.cert.ocsp.BasicOCSPResp)m_objOcspResponse.getResponseObject();		
			m_dtThisUpdate = obj_basicResponse.getResponses()[0].getThisUpdate(); 	
		} 
		catch (Exception ex) 
		{
			super.setError("Failed to parse OCSP response : " + ex.getMessage(), ex);
		}
		
		return m_dtThisUpdate;		
	}	

	/**
	 * Returns this update date/time for the provided certificate
	 * 
	 * @param		a_objTargetCert		Holds the certificate which is requested for OCSP response
	 * @return		java.util.Date
	 */
	public java.util.Date getThisUpdate(X509Certificate a_objTargetCert)
	{
		try 
		{
			org.bouncycastle.cert.ocsp.SingleResp obj_singleResponse = getSingleResponse(a_objTargetCert);
			m_dtThisUpdate = obj_singleResponse.getThisUpdate();
		}
		catch (Exception ex) 
		{
			super.setError("Failed to parse OCSP response : " + ex.getMessage(), ex);
		}
		
		return m_dtThisUpdate;		
	}	
		
	/**
	 * Returns the next update date/time
	 * 
	 * @return  java.util.Date
	 */
	public java.util.Date getNextUpdate()
	{			
		try 
		{			
			org.bouncycastle.cert.ocsp.BasicOCSPResp obj_basicResponse = (org.bouncycastle.cert.ocsp.BasicOCSPResp)m_objOcspResponse.getResponseObject();		
			m_dtNextUpdate = obj_basicResponse.getResponses()[0].getNextUpdate();
		}
		catch (Exception ex) 
		{
			super.setError("Failed to parse OCSP response : " + ex.getMessage(), ex);
		}		
		
		return m_dtNextUpdate;
	}	

	/**
	 * Returns next update date/time
	 * 
	 * @param		a_objTargetCert		Holds the certificate
	 * @return		java.util.Date
	 */
	public java.util.Date getNextUpdate(X509Certificate a_objTargetCert)
	{
		try 
		{
			org.bouncycastle.cert.ocsp.SingleResp obj_singleResponse = getSingleResponse(a_objTargetCert);
			m_dtNextUpdate = obj_singleResponse.getNextUpdate();
		}
		catch (Exception ex) 
		{
			super.setError("Failed to parse OCSP response : " + ex.getMessage(), ex);
		}		
		
		return m_dtNextUpdate;
	}

	/**
	 * Returns the status of certificate retrieved from OCPS response	 
	 *  
	 * @return	int
	 */
	public int getCertStatus()
	{
		
		try
		{
			org.bouncycastle.cert.ocsp.BasicOCSPResp obj_basicResponse = (org.bouncycastle.cert.ocsp.BasicOCSPResp)m_objOcspResponse.getResponseObject();		

			if (obj_basicResponse != null)
			{    
				org.bouncycastle.cert.ocsp.SingleResp[] responses = obj_basicResponse.getResponses();
				org.bouncycastle.cert.ocsp.SingleResp resp = responses[0];
				Object status = resp.getCertStatus();
				
				//check the certificate status	
				if (status == null)
				{   
					m_iCertStatus = GOOD; 
				}
				else if (status instanceof RevokedStatus)
				{   
					m_iCertStatus = REVOKED; 					
				}
				else if (status instanceof UnknownStatus)
				{   
					m_iCertStatus = UNKNOWN; 
				}
			}
		}
		catch (Exception ex) 
		{
			super.setError("Failed to parse HTTP response : " + ex.getMessage(), ex);
		}	
		
		return m_iCertStatus;
	}
	public String getCertStatusString() {
		
		try
		{
			org.bouncycastle.cert.ocsp.BasicOCSPResp obj_basicResponse = (org.bouncycastle.cert.ocsp.BasicOCSPResp)m_objOcspResponse.getResponseObject();		

			if (obj_basicResponse != null)
			{    
				org.bouncycastle.cert.ocsp.SingleResp[] responses = obj_basicResponse.getResponses();
				org.bouncycastle.cert.ocsp.SingleResp resp = responses[0];
				Object status = resp.getCertStatus();
				
				//check the certificate status	
				if (status == null)
				{   
					return "Good"; 
				}
				else if (status instanceof RevokedStatus)
				{   
								return "Revoked";
				}
				else if (status instanceof UnknownStatus)
				{   
					return "Unknown"; 
				}
			}
		}
		catch (Exception ex) 
		{
			super.setError("Failed to parse HTTP response : " + ex.getMessage(), ex);
		}	
		
		return "Unknown";
	}
	/**
	 * Returns the status of certificate for the specified certificate retrieved from OCPS response
	 *  
	 * @param		a_objTargetCert		Holds the certificate
	 * @return		int
	 */
	public int getCertStatus(X509Certificate a_objTargetCert)
	{
		try 
		{
			org.bouncycastle.cert.ocsp.SingleResp obj_singleResponse = getSingleResponse(a_objTargetCert);

			if (obj_singleResponse != null)
			{    
	  		 	org.bouncycastle.cert.ocsp.SingleResp resp = obj_singleResponse;
				Object status = resp.getCertStatus();
				
				//check the certificate status	
				if (status == null)
				{   
					m_iCertStatus = GOOD; 
				}
				else if (status instanceof RevokedStatus)
				{   
					m_iCertStatus = REVOKED; 
				}
				else if (status instanceof UnknownStatus)
				{   
					m_iCertStatus = UNKNOWN; 
				}
			}
		}
		catch (Exception ex) 
		{
			super.setError("Failed to parse OCSP response : " + ex.getMessage(), ex);
		}

		return m_iCertStatus;
	}

	/**
	 * Returns the byte array which contains the NONCE from the OCSP response
	 * 
	 * @return	byte[], or null if the response has no nonce
	 */
	public byte[] getNonce()
	{
		return m_byteArrNonce;
	}	
	
	/**
	 * Returns OCSP response code retrieved from OCSP response
	 *  
	 * @return	int
	 */
	public int getResponseStatus()
	{
		return m_iResponseStatus;
	}


	/**
	 * Returns the OCSP single response object
	 *  
	 * @param		a_objTargetCert
	 * @return						org.bouncycastle.cert.ocsp.SingleResp
	 */
	private org.bouncycastle.cert.ocsp.SingleResp getSingleResponse (X509Certificate a_objTargetCert)
	{
		org.bouncycastle.cert.ocsp.SingleResp obj_singleResponse = null;
		
		try 
		{
			org.bouncycastle.cert.ocsp.BasicOCSPResp obj_basicResponse = (org.bouncycastle.cert.ocsp.BasicOCSPResp)m_objOcspResponse.getResponseObject();		

			//Check if basic response is available
			if (obj_basicResponse != null)
			{    	
				String str_issuerName = a_objTargetCert.getIssuerDN().getName();

				MessageDigest md = MessageDigest.getInstance("SHA1");
				byte[] byteArrIssuerNameHash = md.digest(str_issuerName.getBytes());
				java.util.Base64.Encoder obj_base64Encoder = java.util.Base64.getEncoder();
				obj_base64Encoder.encodeToString(byteArrIssuerNameHash);
	            
				org.bouncycastle.cert.ocsp.SingleResp[] responses = obj_basicResponse.getResponses();
	            
				//check if responses contain something
				if (responses.length > 0)
				{    	
					for (int responseCount = 0 ;responseCount < responses.length;responseCount++)
					{
						org.bouncycastle.cert.ocsp.SingleResp obj_singleResp = responses[responseCount];	            		
		
						byte[] byteArrIssuerNameHashFromCertId = obj_singleResp.getCertID().getIssuerNameHash();
						obj_base64Encoder = java.util.Base64.getEncoder();
						obj_base64Encoder.encodeToString(byteArrIssuerNameHashFromCertId);
	            			            		
						if (obj_singleResp.getCertID().getSerialNumber().compareTo(a_objTargetCert.getSerialNumber()) == 0)				  
						{       	
							obj_singleResponse = obj_singleResp;			
						}	            		
					}
				}            
			}
		}
		catch (Exception ex) 
		{
			super.setError("Failed to parse OCSP response : " + ex.getMessage(), ex);
		}		
		
		return obj_singleResponse;
	}

	@Override
	protected void parse(Object a_objMessage) {
		try 
		{		
			OCSPResp obj_ocspResponse = new OCSPResp (((com.dalvovia.common.api.transporter.ASC_HttpMessage)a_objMessage).getBody());			
					
			this.m_objOcspResponse = obj_ocspResponse;
			
			//Check if OCSP response is found.
			if (m_objOcspResponse != null)
			{    
				m_iResponseStatus = this.m_objOcspResponse.getStatus();        
				//check response status is correct.
				if (m_iResponseStatus == OCSPResp.SUCCESSFUL)
				{ 
				 	m_strResponseStatus = "successful";
				}
				else if (m_iResponseStatus == OCSPResp.MALFORMED_REQUEST)
				{   
					m_strResponseStatus = "malformedRequest";
				}
				else if (m_iResponseStatus == OCSPResp.INTERNAL_ERROR)
				{   
					m_strResponseStatus = "internalError";
				}
				else if (m_iResponseStatus == OCSPResp.TRY_LATER)
				{    
					m_strResponseStatus = "tryLater";
				}
				else if (m_iResponseStatus == OCSPResp.SIG_REQUIRED)
				{    
					m_strResponseStatus = "sigRequired";
				}
				else if (m_iResponseStatus == OCSPResp.UNAUTHORIZED)
				{    
					m_strResponseStatus = "unauthorized";
				}        	
			}
			else
			{    	
				m_strResponseStatus = "FAILED";
			}
			
			//If status is successful, retrieve other info.
			if (m_iResponseStatus == OCSPResp.SUCCESSFUL)
			{    	
				org.bouncycastle.cert.ocsp.BasicOCSPResp obj_basicResponse = (org.bouncycastle.cert.ocsp.BasicOCSPResp)m_objOcspResponse.getResponseObject();

				if (obj_basicResponse.getExtension(OCSPObjectIdentifiers.id_pkix_ocsp_nonce) != null)
	            {
					m_byteArrNonce = obj_basicResponse.getExtension(OCSPObjectIdentifiers.id_pkix_ocsp_nonce).getExtnValue().getOctets();
	            }
			}
		}
		catch (Exception ex) 
		{
			super.setError("Failed to parse OCSP Response : " + ex.getMessage(), ex);
		}
		
	}

	@Override
	protected Document toXML() throws Exception
	{
		return com.dalvovia.adss.client.api.util.Util.createDocument ("<Error>This function only works for XML based protocols. " + "OCSP doesn't support XML format</Error>");
	}

}

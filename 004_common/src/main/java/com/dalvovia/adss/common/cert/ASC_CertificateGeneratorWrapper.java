package com.dalvovia.adss.common.cert;

import com.dalvovia.adss.common.ASC_CommonException;
import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.common.cert.ca.ASC_CertificationAuthorityVO;
import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.common.status.ASC_StatusManager;
import com.dalvovia.adss.database.CertificateTemplate;
import com.dalvovia.adss.database.ExternalAuthorityAddress;
import com.dalvovia.common.api.certificate.ASC_CertificateGenerator;
import com.dalvovia.common.api.certificate.ASC_CertificateTemplate;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.x509.connector.ASC_CertificationRequest;
import com.dalvovia.x509.connector.ASC_CertificationResponse;
import com.dalvovia.x509.connector.ASC_Request;
import com.dalvovia.x509.connector.ASC_Response;
import com.dalvovia.x509.connector.ASC_SingleRequest;
import com.dalvovia.x509.connector.ASC_SingleResponse;
import com.dalvovia.x509.connector.ASC_Transporter;
import com.dalvovia.x509.connector.ASC_UserInfo;

import iaik.asn1.structures.Name;
import iaik.pkcs.PKCS7CertList;
import iaik.pkcs.pkcs10.CertificateRequest;
import iaik.utils.Util;
import iaik.x509.extensions.NameConstraints;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Calendar;
import java.util.Map;
import java.util.Properties;

/**
 * Issues a certificate for a PKCS#10 request. It either signs locally with a configured CA, whose
 * generator is built in the constructor, or forwards the request to an external CA. A null
 * m_strCaAlias selects the local path in generate().
 */
public class ASC_CertificateGeneratorWrapper {

	// private vars
	private ASC_CertificateGenerator m_objCertGenerator = null;
	private ASC_LogManager m_objLogger = null;
	
	private String m_strRequest = null;
	private String m_strCaAlias = null;
	private String m_strCaAddres = null;
	private String m_strCaType = null;
	private String m_strCaPolicy = null;	
	private PrivateKey m_objPrivateKey;
	private Name m_objOverrideableSubjectDN = null;
	private String m_strProvidedCertifiteSerialNumber = null;
	private X509Certificate [] m_objCertificateChain = null;
	private String m_strOrderId = null;
	private String m_strIssuerDN = null;
	private String m_strCertSerialNumber = null;
	private String m_strRevocationReason = null;
	private Map<String, String> m_mapOverrideableProfileAttributes = null;
	private boolean m_bCSRRequest = false;
	private boolean m_bRenewRequest = false;
	private iaik.x509.X509Certificate m_objOldCertificate = null;
	private Integer m_iValidityPeriod = null;
	private String m_strValidityPeriodUnit = null;
	
	/**
	 * Subject DN of the certificate, used in place of the one in the request.
	 */
	public void setSubejctDN( Name a_objName){
		m_objOverrideableSubjectDN = a_objName;
	}
	
	/**
	 * Profile attributes (e.g. CERT_ALIAS, ORIGINATOR_ID) given to the CA in place of the
	 * profile's own values. A TrustFinderCA receives them as the user info of the request; the
	 * Microsoft CA form takes the PKCS#10 request alone.
	 */
	public void setOverrideableProfileAttributes( Map<String, String> a_mapAttributes){
		m_mapOverrideableProfileAttributes = a_mapAttributes;
	}
	
	// order id of an earlier request at the external CA, for renewal and revocation
	public void setOrderId( String a_strOrderId){
		m_strOrderId = a_strOrderId;
	}
	
	public void setIssuerDN( String a_strIssuerDN){
		m_strIssuerDN = a_strIssuerDN;
	}
	
	// serial number of the issued certificate to renew or revoke
	public void setCertSerialNumber( String a_strSerialNumber){
		m_strCertSerialNumber = a_strSerialNumber;
	}
	
	public void setRevocationReason( String a_strRevocationReason){
		m_strRevocationReason = a_strRevocationReason;
	}
	
	// the request bytes are a PKCS#10 request
	public void setCSRRequest( boolean a_bCSRRequest){
		m_bCSRRequest = a_bCSRRequest;
	}
	
	public void setRenewRequest( boolean a_bRenewRequest){
		m_bRenewRequest = a_bRenewRequest;
	}
	
	// certificate replaced by the one to generate
	public void setOldCertificate( iaik.x509.X509Certificate a_objOldCertificate){
		m_objOldCertificate = a_objOldCertificate;
	}
	
	public void setValidityPeriod( Integer a_iValidityPeriod){
		m_iValidityPeriod = a_iValidityPeriod;
	}
	
	public void setValidityPeriodUnit( String a_strValidityPeriodUnit){
		m_strValidityPeriodUnit = a_strValidityPeriodUnit;
	}
	

	public void setOverrideableSubjectDN( Name a_objName){
		m_objOverrideableSubjectDN = a_objName;
	}
	
	public void setProvidedCertificateSerialNumber( String a_strSerialNumber){
		m_strProvidedCertifiteSerialNumber = a_strSerialNumber;
	}
	
	// prepares certificate generation with a locally configured CA
	public ASC_CertificateGeneratorWrapper( byte [] a_objRequest, String a_strPurpose, int a_iValidityPeriod, String a_strLocalCaId, ASC_LogManager a_objLogger) throws Exception{
	
		m_objLogger = a_objLogger;
		
		ASC_CommonDAO obj_commonDAO = null;
		
		try{
			// The DAO is closed in the finally block, so the session is released whether loading
			// succeeds or throws.
			obj_commonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
			
			Properties obj_propGlobalSettigs = obj_commonDAO.getGlobalSettings();	
			
			m_objLogger.logInfo( "Loading local CA : " + a_strLocalCaId);
			
			String str_caCertAlias = obj_commonDAO.getInternalCaCertAlias( a_strLocalCaId);
			
			PrivateKey obj_caPvtKey = ASC_KeyStoreManager.getPrivateKey( str_caCertAlias, 0, null);
			
			iaik.x509.X509Certificate [] obj_caCertChain = ASC_KeyStoreManager.getCertificateChain( str_caCertAlias, 0);
			m_objLogger.logDebug( "Arranging CA certificate chain");
			// With false the chain is ordered leaf first, so element 0 is the CA's own
			// certificate, which the validity and revocation checks below use.
			obj_caCertChain = Util.arrangeCertificateChain( obj_caCertChain, false);
			
			try{
				// An expired or not yet valid CA certificate stops construction; the error is
				// logged and rethrown.
				obj_caCertChain[0].checkValidity();
			}
			catch( Exception ex){
				m_objLogger.logException( "Invalid CA certificate", ex);
				throw ex;
			}
			
			String str_localCertRevocationRequired = obj_propGlobalSettigs.getProperty( "CHECK_INFRASTRUCTURE_CERTS_REVOCATION");
			// The revocation check runs only when the setting equals "true", ignoring case. A
			// missing value or any other value skips it.
			if( str_localCertRevocationRequired != null && str_localCertRevocationRequired.equalsIgnoreCase( "true")){
				m_objLogger.logInfo( "Checking CA certificate revocation");
				
		        String strCertStatus = "";
		        // create an object of status manager
		        ASC_StatusManager obj_statusManager = new ASC_StatusManager( obj_caCertChain[0]);
		        obj_statusManager.setLogManager( m_objLogger);
		//      now get the status of the certificate
		        int i_revocationStatus = obj_statusManager.checkStatus();
		        if ( i_revocationStatus == ASC_StatusManager.CERTIFICATE_GOOD)
		        {
		        	strCertStatus = "GOOD";
		        }
		        else if ( i_revocationStatus == ASC_StatusManager.CERTIFICATE_REVOKED)
		        {
		            strCertStatus = "REVOKED";
		        }
		        else
		        {
		            strCertStatus = "INDETERMINATE";
		        }
		        
		        // Any status other than GOOD, including INDETERMINATE, rejects the CA.
		        if ( i_revocationStatus != ASC_StatusManager.CERTIFICATE_GOOD)
		        {
		        	throw new Exception( "CA certificate [" + obj_caCertChain[0].getSubjectDN().toString() + "] revocation status : " + strCertStatus);
		        }
			}		
						
			m_objLogger.logDebug( "Loading certificate template for purpose : " + a_strPurpose);
			// create certificate template
			CertificateTemplate obj_certTemplateDB = obj_commonDAO.getCertificateTemplate( a_strPurpose);
			
			ASC_CertificateTemplate  obj_certTemplate = new ASC_CertificateTemplate( obj_certTemplateDB.getTemplate(), obj_commonDAO.getLocalCaSettings( a_strLocalCaId));  
			
			// certificate validity period
			int i_validityPeriod = 0;
			// A zero or negative period falls back to the template's period. The four-argument
			// constructor passes -1, so it always uses the template.
			if ( a_iValidityPeriod <= 0){
				i_validityPeriod = obj_certTemplateDB.getValidityPeriod();
			}
			else{
				i_validityPeriod = a_iValidityPeriod;
			}
			
			String a_strSigAlgo = obj_certTemplateDB.getSignatureAlgorithm();			
		
			// The request bytes are parsed as PKCS#10 here; malformed input throws before any
			// generator exists.
			m_objCertGenerator = new ASC_CertificateGenerator( new CertificateRequest( a_objRequest), 
		                                                       obj_certTemplate,
		                                                       i_validityPeriod,
		                                                       a_strSigAlgo,
		                                                       obj_caPvtKey,
		                                                       obj_caCertChain);
		
		}		
		catch( Exception ex){
			throw ex;
		}
		finally{		
			
			obj_commonDAO.closeSession( "ADSS.Module.COMMON");						
		}	
	}
	
	/**
	 * Same as the local-CA constructor with validity -1, meaning the template's validity period.
	 */
	public ASC_CertificateGeneratorWrapper( byte [] a_objRequest, String a_strPurpose, String a_strLocalCaId, ASC_LogManager a_objLogger)  throws Exception{		
		this( a_objRequest, a_strPurpose, -1, a_strLocalCaId, a_objLogger);
	}
	
	/**
	 * Local CA with the validity given in a unit (DAYS, MONTHS or YEARS); zero or less means the
	 * template's validity period. The padding scheme "PSS" signs RSA with RSASSA-PSS.
	 */
	public ASC_CertificateGeneratorWrapper( byte [] a_objRequest, String a_strPurpose, long a_lValidityPeriod, String a_strValidityPeriodUnit, String a_strLocalCaId, ASC_LogManager a_objLogger, String a_strSignaturePadding) throws Exception{
		this( a_objRequest, a_strPurpose, toDays( a_lValidityPeriod, a_strValidityPeriodUnit), a_strLocalCaId, a_objLogger);
		m_objCertGenerator.setSignaturePadding( a_strSignaturePadding);
	}
	
	/**
	 * As above, with a NameConstraints extension put into the certificate.
	 */
	public ASC_CertificateGeneratorWrapper( byte [] a_objRequest, String a_strPurpose, int a_iValidityPeriod, String a_strValidityPeriodUnit, String a_strLocalCaId, ASC_LogManager a_objLogger, String a_strSignaturePadding, NameConstraints a_objNameConstraints) throws Exception{
		this( a_objRequest, a_strPurpose, (long) a_iValidityPeriod, a_strValidityPeriodUnit, a_strLocalCaId, a_objLogger, a_strSignaturePadding);
		if( a_objNameConstraints != null){
			m_objCertGenerator.setNameConstraints( a_objNameConstraints.getValueEncoded());
		}
	}
	
	// the number of days from now that a validity period in the given unit spans; -1 for none
	private static int toDays( long a_lValidityPeriod, String a_strUnit){
		if( a_lValidityPeriod <= 0){
			return -1;
		}
		if( a_strUnit == null || a_strUnit.equalsIgnoreCase( "DAYS")){
			return (int) a_lValidityPeriod;
		}
		Calendar obj_now = Calendar.getInstance();
		Calendar obj_end = (Calendar) obj_now.clone();
		obj_end.add( a_strUnit.equalsIgnoreCase( "YEARS") ? Calendar.YEAR : Calendar.MONTH, (int) a_lValidityPeriod);
		return (int) ((obj_end.getTimeInMillis() - obj_now.getTimeInMillis()) / (24L * 60 * 60 * 1000));
	}
	
	/**
	 * External CA without request signing credentials. The request may be null when the wrapper
	 * only revokes.
	 */
	public ASC_CertificateGeneratorWrapper( byte [] a_objRequest, String a_strCaAlias, ASC_LogManager a_objLogger) throws Exception{
		this( a_objRequest, a_strCaAlias, null, null, a_objLogger);
	}
	
	// prepares a certification request for an external CA
	public ASC_CertificateGeneratorWrapper( byte [] a_objRequest, String a_strCaAlias, PrivateKey a_objPrivateKey, X509Certificate [] a_objCertificateChain, ASC_LogManager a_objLogger) throws Exception{			
		m_objLogger = a_objLogger;
		
		ASC_CommonDAO obj_commonDAO = null;
		
		try{
			obj_commonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
			
			// The request is stored as a PEM string because both external transports send it as
			// text.
			m_strRequest = a_objRequest == null ? null : Util.toPemString( new CertificateRequest( a_objRequest));
			m_strCaAlias = a_strCaAlias;
			// Address, type and policy id all come from the stored external authority record for
			// this alias.
			ExternalAuthorityAddress obj_extCaAddress = obj_commonDAO.getExternalAuthorityAddress( a_strCaAlias);
			m_strCaAddres = obj_extCaAddress.getAddress();		
			
			m_strCaType = obj_extCaAddress.getType();
			m_strCaPolicy = obj_extCaAddress.getPolicyId();
			m_objPrivateKey = a_objPrivateKey;
			m_objCertificateChain = a_objCertificateChain;
		}
		catch( Exception ex){
			throw ex;
		}
		finally{
			if( obj_commonDAO != null){
				obj_commonDAO.closeSession("ADSS.Module.COMMON");
			}
		}
	}
	
   /**
    * The license limit is checked before any issuance. The usage count is incremented only after a
    * chain has been obtained.
    */
   public ASC_CertificationAuthorityVO generate() throws com.dalvovia.adss.common.ASC_CommonException
   {
	   // local variable declaration
	   iaik.x509.X509Certificate [] arr_X509CertificateCertificateChain = null;
	   
	   try {
		   if ( ASC_LicensingManager.isSubModuleExpired( "MANAGE_CAS", "CERTIFICATES"))
		   {
			   throw new ASC_CommonException( "Failed to generate certificate, license limit for certificate issuance has been reached");
	       }
	   } catch (Exception ex) {
		   throw new ASC_CommonException( ex);
	   }

	   if( m_strCaAlias == null) {

		   try{
			   // Overrides are applied here rather than in the constructor, so setters called
			   // after construction still take effect.
			   if( m_objOverrideableSubjectDN != null){
				   m_objCertGenerator.setOverrideableSubjectDN( m_objOverrideableSubjectDN);
			   }
			   if( m_strProvidedCertifiteSerialNumber != null){
				   m_objCertGenerator.setProvidedCertificateSerialNumber( m_strProvidedCertifiteSerialNumber);
			   }
		       m_objCertGenerator.generate();			   
		       arr_X509CertificateCertificateChain = m_objCertGenerator.getCertificateChain();
		       ASC_LicensingManager.incrementSubModuleEvaluationCount( "MANAGE_CAS", "CERTIFICATES");
		       
		       m_objLogger.logInfo( "Certificate generated using locally configured CA");
		       
		       return toResponse( arr_X509CertificateCertificateChain);
		   }
		   catch( Exception ex){
			   throw new ASC_CommonException( ex);
		   }	
			   
		} // check if local CA is selected 		
			
		// CA type matching ignores case; any other type fails without contacting a CA.
		if( m_strCaType.equalsIgnoreCase("MicrosoftCA")){
		   arr_X509CertificateCertificateChain = getCertificateFromMicrosoftCA();	
		   ASC_LicensingManager.incrementSubModuleEvaluationCount( "MANAGE_CAS", "CERTIFICATES");
		   return toResponse( arr_X509CertificateCertificateChain);
	   }
	   else if( m_strCaType.equalsIgnoreCase("TrustFinderCA")){
		   arr_X509CertificateCertificateChain = getCertificateFromTrustFinderCA();
		   ASC_LicensingManager.incrementSubModuleEvaluationCount( "MANAGE_CAS", "CERTIFICATES");
		   return toResponse( arr_X509CertificateCertificateChain);
	   }
	   else {		   
		   throw new ASC_CommonException( "Unsupported External CA : " + m_strCaType);		   
	   }
   }
   
   /**
    * Renews a certificate at the external CA. Both supported CA types issue the renewed
    * certificate for a new certification request, so this is a certificate generation.
    */
   public ASC_CertificationAuthorityVO renewCertificate() throws com.dalvovia.adss.common.ASC_CommonException
   {
	   ASC_CertificationAuthorityVO obj_response = generate();
	   obj_response.setOrderId( m_strOrderId);
	   return obj_response;
   }
   
   /**
    * Revokes (or, with reason removeFromCRL, reinstates) the certificate set by
    * setCertSerialNumber/setIssuerDN at the external CA. Neither supported CA type offers
    * revocation through its request interface, so the answer is a failed response naming the
    * CA type.
    */
   public ASC_CertificationAuthorityVO revokeCertificate() throws com.dalvovia.adss.common.ASC_CommonException
   {
	   m_objLogger.logInfo( "Revocation request for certificate [" + m_strCertSerialNumber + "] issued by [" + m_strIssuerDN + "], reason : " + m_strRevocationReason);
	   ASC_CertificationAuthorityVO obj_response = new ASC_CertificationAuthorityVO();
	   obj_response.setOrderId( m_strOrderId);
	   obj_response.setRevocationReason( m_strRevocationReason);
	   obj_response.setResponseStatus( false);
	   obj_response.setErrorMessage( "Certificate revocation is not supported by External CA : " + m_strCaType);
	   return obj_response;
   }
   
   // a chain from the CA makes a successful response; none means the CA did not issue
   private ASC_CertificationAuthorityVO toResponse( iaik.x509.X509Certificate [] a_objCertChain){
	   ASC_CertificationAuthorityVO obj_response = new ASC_CertificationAuthorityVO();
	   obj_response.setCertificates( a_objCertChain);
	   obj_response.setResponseStatus( a_objCertChain != null && a_objCertChain.length > 0);
	   if( !obj_response.isResponseStatus()){
		   obj_response.setErrorMessage( "Certificate not issued by CA : " + m_strCaAlias);
	   }
	   return obj_response;
   }
   
   
	/**
	 * Posts the PEM request as the form field PK10. On HTTP 200 the body is parsed as one
	 * certificate and returned as a one-element array with no issuer certificates. Any other code
	 * throws.
	 */
	private iaik.x509.X509Certificate[] getCertificateFromMicrosoftCA() throws com.dalvovia.adss.common.ASC_CommonException{
		
	    try{
	    	m_objLogger.logDebug( "Going to send certification request to MicrosoftCA : " + m_strCaAddres);
	    	
	    	// create a post message
	    	String str_postData = "PK10=" + URLEncoder.encode( m_strRequest);
	   	    
		    // create a url
			URL openThis = new URL( m_strCaAddres);			
					
			// Open an HTTPURL connection
			HttpURLConnection urlc = (HttpURLConnection)openThis.openConnection();
	
			// Set POST method for the connection
			urlc.setRequestMethod ("POST");
			urlc.setDoOutput (true); // allow output on this connection
	
			try{
			// Write the request data to the connection
			DataOutputStream dos = new DataOutputStream(urlc.getOutputStream ());
			try{
			dos.write (str_postData.getBytes ());
		    dos.flush ();
			}
			finally{
				dos.close();
			}
		    
		    // getResponseCode completes the request and reads the status, so it must follow
		    // writing the body.
		    m_objLogger.logInfo( "Response code from Microsoft CA : " + urlc.getResponseCode());
		    m_objLogger.logInfo( "Response message from Microsoft CA : " + urlc.getResponseMessage());
		   
		    iaik.x509.X509Certificate obj_cert = null;
		    // read the certificate from the connection
		    if( urlc.getResponseCode() == HttpURLConnection.HTTP_OK){
		    	java.io.InputStream obj_in = urlc.getInputStream();
		    	try{
		    		obj_cert = new iaik.x509.X509Certificate( obj_in);
		    	}
		    	finally{
		    		obj_in.close();
		    	}
		    }
		    else
		    {
		    	throw new ASC_CommonException( "Error communicating Microsoft CA, code = " + urlc.getResponseCode() + 
		    			" & message = " + urlc.getResponseMessage());
		    }
		       
			return new iaik.x509.X509Certificate [] {obj_cert};
			}
			finally{
				// close the connection
				urlc.disconnect();
			}
		}
		catch( Exception ex){
			throw new ASC_CommonException( ex);
		}		
	}
	
	/**
	 * Sends one REGISTRATION request, signed with the key and chain given at construction. Returns
	 * the chain only on SUCCESS. REJECTED, PENDING, any other status, or any exception (logged)
	 * yields null.
	 */
	private iaik.x509.X509Certificate[] getCertificateFromTrustFinderCA() throws com.dalvovia.adss.common.ASC_CommonException{	
		java.lang.String str_endUserRequestId="";
		// the overridden profile attributes go to the CA as the end user's details
		ASC_UserInfo obj_requestUserInfo = null;
		if( m_mapOverrideableProfileAttributes != null){
			obj_requestUserInfo = new ASC_UserInfo();
			obj_requestUserInfo.putAll( m_mapOverrideableProfileAttributes);
		}
		String str_requestType = "REGISTRATION";
		ASC_SingleRequest obj_singleRequest=null;
		ASC_Request obj_request = null;
		ASC_Response obj_response = null;
		ASC_Transporter obj_transporter = null;
		ASC_SingleResponse [] obj_singleResponses = null;
		ASC_CertificationResponse obj_certResponse = null;
		ASC_SingleResponse obj_singleResponse = null;
		iaik.x509.X509Certificate [] obj_certChain = null;

		try{
			
			// generate request id
			str_endUserRequestId=ASC_Util.createRandomNumber(20,10);
			
			// create a certificate request			
			ASC_CertificationRequest obj_certRequest = new ASC_CertificationRequest( str_endUserRequestId, 
			                                                                         obj_requestUserInfo, 
			                                                	                     str_requestType,
			                                                	                     m_strRequest);
			m_objLogger.logDebug( "Certificate Request : \n" + obj_certRequest);
			obj_certRequest.setRenewalValidityDate( null);
			
			// The certification request is treated as a single request so the CA policy id can be
			// set on it.
			obj_singleRequest = (ASC_SingleRequest)obj_certRequest;
			obj_singleRequest.setPolicyId( m_strCaPolicy);
					  
			// create using singlerequests			
			ASC_SingleRequest  obj_singleRequests [] = new ASC_SingleRequest [1];
			// Exactly one single request is sent, which is why only the first response is read
			// below.
			obj_singleRequests[0] = obj_singleRequest;
			obj_request = new ASC_Request( obj_singleRequests);
  
			//sign the overall request with the application certificate and private key			
			obj_request.sign( m_objPrivateKey, Util.convertCertificateChain( m_objCertificateChain));
			
			// create a connector using the CA address and send over request
			
			m_objLogger.logInfo( "Sending connector request to CA : " + m_strCaAddres);
			obj_transporter = new ASC_Transporter( m_strCaAddres); // connect to the specified server
					
			obj_response = obj_transporter.send( obj_request); // send the overall request object
			
			m_objLogger.logInfo( "Response received from CA : " + obj_response.getResponses().length);
   
			// the single response may still be PENDING or REJECTED
			      
			if (obj_response != null) {// have a response back
				obj_singleResponses = obj_response.getResponses();
			    if (obj_singleResponses != null && obj_singleResponses.length > 0 ) {
			    //there is only one single request, so only the first response is processed
			    m_objLogger.logInfo( "Processing single responses : " + obj_singleResponses.length);
				// The loop runs once and reads element 0 only.
				for (int i = 0; i < 1; i++) {
 	  				obj_singleResponse = null;
       				obj_singleResponse = obj_singleResponses[i];
       					obj_singleRequest = obj_singleResponse.getRequest();
       				    String str_singleResponseStatus = obj_singleResponse.getStatus();
       				    m_objLogger.logDebug( "Single response class : " + ((Object)obj_singleResponse).getClass());
       					// If the response is not a certification response, the cast throws; the
       					// catch below then logs it and null is returned.
       					obj_certResponse = (ASC_CertificationResponse)(Object)obj_singleResponse;
       	       				    	
       				    if(str_singleResponseStatus.equals("SUCCESS")) {
		   	  					m_objLogger.logInfo( "Single response status : success");    					
       						String [] str_x509Cert=obj_certResponse.getCertificateChain();			
       						// The certificate strings from the response are decoded into a PKCS#7
       						// list, and its certificate list becomes the returned chain.
       						PKCS7CertList obj_x509Certs = ASC_Util.decodeCertificateChain(str_x509Cert);
       						obj_certChain = obj_x509Certs.getCertificateList();
			  				}
			   				else if(str_singleResponseStatus.equals("REJECTED")) {
		   	  					m_objLogger.logInfo( "Single response status : rejected");
			   				}
			   				else if(str_singleResponseStatus.equals("PENDING")) {
		   	  					m_objLogger.logInfo( "Single response status : pending");
			   				}
			   		    } // end for single responses
			   		} // end if have single responses
			    }// end if have a response
		
		}
		catch( Exception ex){
			m_objLogger.logException( ex.getMessage(), ex);
		}
			
		// return parsed certificate chain
		return obj_certChain;
	}
}

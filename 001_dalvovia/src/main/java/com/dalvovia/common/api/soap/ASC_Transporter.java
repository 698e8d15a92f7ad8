package com.dalvovia.common.api.soap;

import com.dalvovia.common.api.transporter.ASC_HttpTransporter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Properties;

/**
 * This is a utility class which is used to send the SOAP request and receive the response.
 * 
 * 
 */
public class ASC_Transporter
{
	public static boolean m_bCheckHostname = true;
	public static String m_strSoapActionHeader;
	private Properties m_objResponseHeaders;
	
	public static final String TLS_VERSION_1 = "TLSv1";
	public static final String TLS_VERSION_1_1 = "TLSv1.1";
	public static final String TLS_VERSION_1_2 = "TLSv1.2";

	public static String m_strDefaultProtocol = TLS_VERSION_1_2;
	
	/**
	 * This method stores the SOAP action header in the class. This SOAP Action header is added in the HTTP header while sending the request.
	 * 
	 * @param a_strSoapActionHeader		HTTP Header 'SOAPAction' value.
	 */
	public static void setSOAPActionHeader( String a_strSoapActionHeader )
	{
		m_strSoapActionHeader = a_strSoapActionHeader;
	}

	/**
	 * This method is used to set the check hostname boolean parameter.
	 * 
	 * @param a_bCheckHostname 
	 */
	public static void setCheckHostname( boolean a_bCheckHostname )
	{
		m_bCheckHostname = a_bCheckHostname;
	}
	
	public static void setDefaultProtocol( String a_strDefaultProtocol )
	{
		m_strDefaultProtocol = a_strDefaultProtocol;
	}
	
	public Properties getResponseHeaders()
	{
		return m_objResponseHeaders;
	}

    /**
     * This method is used to send the SOAP request to the given URL and returns the response SOAP envelope.
     * 
     * @param a_objRequest     object containing SOAP envelope
     * @param a_strURL         URL of the SOAP Service
     * @return SOAP envelope retrieved from the HTTP response
     * @throws Exception
     */
    public static ASC_SOAPEnvelope sendRequest( ASC_SOAPEnvelope a_objRequest, String a_strURL ) throws Exception
    {
    	return sendRequest( a_objRequest, a_strURL, null, -1, null, null, false, null, null, null, null, -1 );
    }

    /**
     * This method is used to send the SOAP request to the given URL and returns the response SOAP envelope.
     * 
     * @param a_objRequest     object containing SOAP envelope
     * @param a_strURL         URL of the SOAP Service
     * @return SOAP envelope retrieved from the HTTP response
     * @throws Exception
     */
    public static ASC_SOAPEnvelope sendRequest( ASC_SOAPEnvelope a_objRequest, String a_strURL, int a_iTimeout ) throws Exception
    {
    	return sendRequest( a_objRequest, a_strURL, null, -1, null, null, false, null, null, null, null, a_iTimeout );
    }

	/**
    * This method is used to send the SOAP request to the given URL, using the specified proxy if any, and returns the response SOAP envelope.
    *
    * @param a_objRequest     object containing SOAP envelope
    * @param a_strURL         URL of the SOAP Service
    * @param a_strProxyHost   proxy host
    * @param a_iProxyPort     proxy port
    * @return SOAP envelope retrieved from the HTTP response
    * @throws Exception
    */
   public static ASC_SOAPEnvelope sendRequest( ASC_SOAPEnvelope a_objRequest, String a_strURL, String a_strProxyHost, int a_iProxyPort ) throws Exception
   {
		return sendRequest( a_objRequest, a_strURL, a_strProxyHost, a_iProxyPort, null, null, false, null, null, null, null, -1 );
   }
   
   /**
	* This method is used to send the SOAP request to the given URL, using the specified proxy if any, and returns the response SOAP envelope.
	*
	* @param a_objRequest         object containing SOAP envelope
	* @param a_strURL             URL of the SOAP Service
	* @param a_strProxyHost       proxy host
	* @param a_iProxyPort         proxy port
	* @param a_strProxyUser       proxy username
	* @param a_strProxyPass       proxy password
	* @param a_bDigestAuth		  digest/basic authentication flag
	* @return SOAP envelope retrieved from the HTTP response
	* @throws Exception
	*/
	public static ASC_SOAPEnvelope sendRequest( ASC_SOAPEnvelope a_objRequest, String a_strURL, String a_strProxyHost, int a_iProxyPort, String a_strProxyUser, String a_strProxyPass, boolean a_bDigestAuth ) throws Exception
	{
		return sendRequest( a_objRequest, a_strURL, a_strProxyHost, a_iProxyPort, a_strProxyUser, a_strProxyPass, a_bDigestAuth, null, null, null, null, -1 );
	}
	
	/**
    * This method is used to send the SOAP request to the given URL, using the specified proxy if any, and returns the response SOAP envelope.
    *
    * @param a_objRequest     object containing SOAP envelope
    * @param a_strURL         URL of the SOAP Service
    * @param a_strProxyHost   proxy host
    * @param a_iProxyPort     proxy port
    * @param a_strProxyUser   proxy username
    * @param a_strProxyPass   proxy password
    * @return SOAP envelope retrieved from the HTTP response
    * @throws Exception
    */
	public static ASC_SOAPEnvelope sendRequest( ASC_SOAPEnvelope a_objRequest, String a_strURL, String a_strProxyHost, int a_iProxyPort, String a_strProxyUser, String a_strProxyPass, boolean a_bDigestAuth, int a_iTimeout ) throws Exception
	{
		return sendRequest( a_objRequest, a_strURL, a_strProxyHost, a_iProxyPort, a_strProxyUser, a_strProxyPass, a_bDigestAuth, null, null, null, null, a_iTimeout );
	}
	
	 /**
	    * This method is used to send the SOAP request to the given URL, using the specified proxy if any, and returns the response SOAP envelope.
	    *
	    * @param a_objRequest     				object containing SOAP envelope
	    * @param a_strURL         				URL of the SOAP Service
	    * @param a_strProxyHost   				proxy host
	    * @param a_iProxyPort     				proxy port
	    * @param a_strProxyUser   				proxy username
	    * @param a_strProxyPass   				proxy password
	    * @param a_bDigestAuth					digest/basic authentication flag
	    * @param a_strTruststorePath			path of the SSL TrustStore to be used for HTTPS connection
	    * @param a_strTruststorePass			password of the SSL TrustStore to be used for HTTPS connection
	    * @return SOAP envelope retrieved from the HTTP response
	    * @throws Exception
	    */
		public static ASC_SOAPEnvelope sendRequest( ASC_SOAPEnvelope a_objRequest, String a_strURL, String a_strProxyHost, int a_iProxyPort, String a_strProxyUser, String a_strProxyPass, boolean a_bDigestAuth, String a_strTruststorePath, String a_strTruststorePass ) throws Exception
		{
			return sendRequest( a_objRequest, a_strURL, a_strProxyHost, a_iProxyPort, a_strProxyUser, a_strProxyPass, a_bDigestAuth, a_strTruststorePath, a_strTruststorePass, null, null, -1 );
		}

	/**
	 * This method is used to send the SOAP request to the given URL, using SSL parameters if any, and returns the response SOAP envelope.
	 * 
	 * @param a_objRequest     		object containing SOAP envelope
	 * @param a_strURL         		URL of the SOAP Service
	 * @param a_strTruststorePath	path of the SSL TrustStore to be used for HTTPS connection
	 * @param a_strTruststorePass	password of the SSL TrustStore to be used for HTTPS connection
	 * @return SOAP envelope retrieved from the HTTP response
	 * @throws Exception
	 */
	public static ASC_SOAPEnvelope sendRequest( ASC_SOAPEnvelope a_objRequest, String a_strURL, String a_strTruststorePath, String a_strTruststorePass ) throws Exception
	{
		return sendRequest( a_objRequest, a_strURL, null, -1, null, null, false, a_strTruststorePath, a_strTruststorePass, null, null, -1 );
	}
	   
	/**
	 * This method is used to send the SOAP request to the given URL, using SSL parameters if any, and returns the response SOAP envelope.
	 * 
	 * @param a_objRequest     				object containing SOAP envelope
	 * @param a_strURL         				URL of the SOAP Service
	 * @param a_strTruststorePath			path of the SSL TrustStore to be used for HTTPS connection
	 * @param a_strTruststorePass			password of the SSL TrustStore to be used for HTTPS connection
	 * @param a_objClientPrivateKey			private key corresponding to clients X.509 certificate to be used for HTTPS connection
	 * @param a_objClientCerts				clients X.509 certificate corresponding to private key to be used for HTTPS connection
	 * @return SOAP envelope retrieved from the HTTP response
	 * @throws Exception
	 */
	public static ASC_SOAPEnvelope sendRequest( ASC_SOAPEnvelope a_objRequest, String a_strURL, String a_strTruststorePath, String a_strTruststorePass, PrivateKey a_objClientPrivateKey, X509Certificate[] a_objClientCerts  ) throws Exception
	{
		return sendRequest( a_objRequest, a_strURL, null, -1, null, null, false, a_strTruststorePath, a_strTruststorePass, a_objClientPrivateKey, a_objClientCerts, -1 );
	}
		    
	/**
	 * This method is used to send the SOAP request to the given URL, using the specified proxy if any, and returns the response SOAP envelope.
	 *
	 * @param a_objRequest               object containing SOAP envelope
	 * @param a_strURL                   URL of the SOAP Service
	 * @param a_strProxyHost             proxy host
	 * @param a_iProxyPort               proxy port
	 * @param a_strProxyUser             proxy username
	 * @param a_strProxyPass             proxy password
	 * @param a_bDigestAuth		  		digest/basic authentication flag
	 * @param a_strTruststorePath        path of the SSL TrustStore to be used for HTTPS connection
	 * @param a_strTruststorePass        password of the SSL TrustStore to be used for HTTPS connection
	 * @param a_objClientPrivateKey      private key corresponding to clients X.509 certificate to be used for HTTPS connection
	 * @param a_objClientCerts           clients X.509 certificate corresponding to private key to be used for HTTPS connection
	 * @return SOAP envelope retrieved from the HTTP response
	 * @throws Exception
	 */
	public static ASC_SOAPEnvelope sendRequest( ASC_SOAPEnvelope a_objRequest, String a_strURL, String a_strProxyHost, int a_iProxyPort,
			String a_strProxyUser, String a_strProxyPassword, boolean a_bDigestAuth, String a_strTruststorePath, String a_strTruststorePass,
			PrivateKey a_objClientPrivateKey, X509Certificate[] a_objClientCerts, int a_iTimeout ) throws Exception
	{
		return sendRequest( a_objRequest, a_strURL, a_strProxyHost, a_iProxyPort, a_strProxyUser, a_strProxyPassword, a_bDigestAuth, a_strTruststorePath, a_strTruststorePass, a_objClientPrivateKey, a_objClientCerts, a_iTimeout, -1 );
	}
	
	/**
	 * This method is used to send the SOAP request to the given URL, using the specified proxy if any, and returns the response SOAP envelope.
	 *
	 * @param a_objRequest               object containing SOAP envelope
	 * @param a_strURL                   URL of the SOAP Service
	 * @param a_strProxyHost             proxy host
	 * @param a_iProxyPort               proxy port
	 * @param a_strProxyUser             proxy username
	 * @param a_strProxyPass             proxy password
	 * @param a_bDigestAuth		  		digest/basic authentication flag
	 * @param a_strTruststorePath        path of the SSL TrustStore to be used for HTTPS connection
	 * @param a_strTruststorePass        password of the SSL TrustStore to be used for HTTPS connection
	 * @param a_objClientPrivateKey      private key corresponding to clients X.509 certificate to be used for HTTPS connection
	 * @param a_objClientCerts           clients X.509 certificate corresponding to private key to be used for HTTPS connection
	 * @param a_iConnectionRetries		 connection retries
	 * @return SOAP envelope retrieved from the HTTP response
	 * @throws Exception
	 */
	public static ASC_SOAPEnvelope sendRequest( ASC_SOAPEnvelope a_objRequest, String a_strURL, String a_strProxyHost, int a_iProxyPort,
			String a_strProxyUser, String a_strProxyPassword, boolean a_bDigestAuth, String a_strTruststorePath, String a_strTruststorePass,
			PrivateKey a_objClientPrivateKey, X509Certificate[] a_objClientCerts, int a_iTimeout, int a_iConnectionRetries ) throws Exception
	{
		 ASC_HttpTransporter obj_transporter;
		 
		 obj_transporter = new ASC_HttpTransporter( a_strURL );
		 obj_transporter.setDefaultProtocol( m_strDefaultProtocol );
		 obj_transporter.setRequestMethod( ASC_HttpTransporter.POST );
		 
		 obj_transporter.setContentType( "text/xml" );
		 
		 if ( m_strSoapActionHeader != null )
			 obj_transporter.getRequestHeaders().put( "SOAPAction", m_strSoapActionHeader );
	 
		 if ( a_strProxyHost != null )
		 {
			 if ( a_strProxyUser != null )
				 obj_transporter.setProxy( a_strProxyHost, a_iProxyPort, a_strProxyUser, a_strProxyPassword, a_bDigestAuth );
			 else
				 obj_transporter.setProxy( a_strProxyHost, a_iProxyPort );
		 }
		 
		 if ( a_strTruststorePath != null )
			 obj_transporter.setSslTrustStore( a_strTruststorePath, a_strTruststorePass );
		 
		 if ( a_objClientPrivateKey != null )
			 obj_transporter.setSslClientCredentials( a_objClientPrivateKey, a_objClientCerts );
     
		 if ( a_iConnectionRetries != -1 )
			 obj_transporter.setConnectionRetries( a_iConnectionRetries );
		 
		 ByteArrayOutputStream obj_baos = new ByteArrayOutputStream();
		 a_objRequest.publish( obj_baos );
		 byte[] byteA_request = obj_baos.toByteArray();
		 
		 obj_transporter.setTimeout( a_iTimeout );
		 
		 int i_response = obj_transporter.send( byteA_request );
	     
	     if ( i_response != ASC_HttpTransporter.OK && i_response != ASC_HttpTransporter.INTERNAL_SERVER_ERROR )
	     {
	            throw new Exception( "Received HTTP Error Code : " + i_response );
	     }
	     
	     byte[] byte_response = obj_transporter.getResponseBody();
	     
	     return new ASC_SOAPEnvelope( new ByteArrayInputStream( byte_response ) );
	}
	
	/**
	 * This method is used to send the encoded request to the given URL, using the specified proxy if any, and returns the raw response body.
	 *
	 * @param a_byteRequest              encoded request
	 * @param a_strURL                   URL of the SOAP Service
	 * @param a_strProxyHost             proxy host
	 * @param a_iProxyPort               proxy port
	 * @param a_strProxyUser             proxy username
	 * @param a_strProxyPassword         proxy password
	 * @param a_bDigestAuth		  		digest/basic authentication flag
	 * @param a_strTruststorePath        path of the SSL TrustStore to be used for HTTPS connection
	 * @param a_strTruststorePass        password of the SSL TrustStore to be used for HTTPS connection
	 * @param a_objClientPrivateKey      private key corresponding to clients X.509 certificate to be used for HTTPS connection
	 * @param a_objClientCerts           clients X.509 certificate corresponding to private key to be used for HTTPS connection
	 * @param a_iConnectionRetries		 connection retries
	 * @return body of the HTTP response
	 * @throws Exception
	 */
	public byte[] sendRequest( byte[] a_byteRequest, String a_strURL, String a_strProxyHost, int a_iProxyPort,
			String a_strProxyUser, String a_strProxyPassword, boolean a_bDigestAuth, String a_strTruststorePath, String a_strTruststorePass,
			PrivateKey a_objClientPrivateKey, X509Certificate[] a_objClientCerts, int a_iTimeout, int a_iConnectionRetries ) throws Exception
	{
		 ASC_HttpTransporter obj_transporter = new ASC_HttpTransporter( a_strURL );

		 obj_transporter.setDefaultProtocol( m_strDefaultProtocol );
		 obj_transporter.setRequestMethod( ASC_HttpTransporter.POST );
		 obj_transporter.setContentType( "text/xml" );
		 
		 if ( m_strSoapActionHeader != null )
			 obj_transporter.getRequestHeaders().put( "SOAPAction", m_strSoapActionHeader );
	 
		 if ( a_strProxyHost != null )
		 {
			 if ( a_strProxyUser != null )
				 obj_transporter.setProxy( a_strProxyHost, a_iProxyPort, a_strProxyUser, a_strProxyPassword, a_bDigestAuth );
			 else
				 obj_transporter.setProxy( a_strProxyHost, a_iProxyPort );
		 }
		 
		 if ( a_strTruststorePath != null )
			 obj_transporter.setSslTrustStore( a_strTruststorePath, a_strTruststorePass );
		 
		 if ( a_objClientPrivateKey != null )
			 obj_transporter.setSslClientCredentials( a_objClientPrivateKey, a_objClientCerts );
     
		 if ( a_iConnectionRetries != -1 )
			 obj_transporter.setConnectionRetries( a_iConnectionRetries );

		 obj_transporter.setTimeout( a_iTimeout );
		 
		 int i_response = obj_transporter.send( a_byteRequest );
	     m_objResponseHeaders = obj_transporter.getResponseHeaders();
	     
	     if ( i_response != ASC_HttpTransporter.OK && i_response != ASC_HttpTransporter.INTERNAL_SERVER_ERROR )
	     {
	            throw new Exception( "Received HTTP Error Code : " + i_response );
	     }
	     
	     return obj_transporter.getResponseBody();
	}

	/**
	 * <p>
	 * Sample program showing the usage of the above api
	 * </p>
	 * 
	 * 
	 */
	public static void main(String[] args) throws Exception
	{
		ASC_SOAPEnvelope obj_soapEnvelope = new ASC_SOAPEnvelope();
		ASC_SOAPBody obj_soapBody = new ASC_SOAPBody( new ASC_SOAPFault( "Test", "Test" ) );
		obj_soapEnvelope.setBody( obj_soapBody );
		
		ASC_SOAPEnvelope obj_soapResponse = sendRequest( obj_soapEnvelope, "https://localhost:8778/adss/signing/dsi" );
		obj_soapResponse.publish( System.out );
	}
}

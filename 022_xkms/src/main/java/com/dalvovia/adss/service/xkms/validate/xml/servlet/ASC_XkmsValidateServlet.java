/*
 * Receives XKMS validate requests as SOAP over HTTP POST, hands the request envelope to
 * ASC_XkmsValidateFacade, and returns a signed SOAP response; a GET only renders a JSP service
 * page. init must run first: it builds the shared JAXBContext and reads the SOAP version and
 * signature mode into static fields that createSoapResponse later consults. doPost records the
 * client IP, the SSL client certificate, the request and response text and the timestamps in an
 * XkmsTransactionLog. It then wraps the facade's result document through createSoapResponse, which
 * loads signing credentials via loadResponseSigningInfo, checks expiry and optional revocation,
 * and falls back to an unsigned fault envelope on any failure. The log is persisted only when the
 * facade was created and reports that the transaction is allowed.
 */
package com.dalvovia.adss.service.xkms.validate.xml.servlet;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.common.alert.ASC_AlertManager;
import com.dalvovia.adss.common.status.ASC_StatusManager;
import com.dalvovia.adss.database.XkmsTransactionLog;
import com.dalvovia.adss.service.xkms.bootstrap.ASC_XkmsBootStrap;
import com.dalvovia.adss.service.xkms.constants.ASC_XkmsConstants;
import com.dalvovia.adss.service.xkms.log.ASC_XkmsTransactionLogManager;
import com.dalvovia.adss.service.xkms.validate.xml.bo.ASC_XkmsValidateBO;
import com.dalvovia.adss.service.xkms.validate.xml.facade.ASC_XkmsValidateFacade;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.soap.ASC_SOAPBody;
import com.dalvovia.common.api.soap.ASC_SOAPEnvelope;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.utils.Util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Hashtable;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.UnavailableException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.bind.JAXBContext;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This class is used for landing point of XKMS service.
 * The servlet process soap request, call xkms validate facade to prepare soap response.
 *
 */
public class ASC_XkmsValidateServlet extends HttpServlet

{

	
	/**
	 * One logger per servlet instance, also lent to the transaction log manager and status manager
	 * so their output goes to the same class category.
	 */
	private ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());
	/**
	 * Built once in init and shared by every request; it is passed both to the facade and to the
	 * fault-response builder.
	 */
	JAXBContext m_objJaxbContext;

	/**
	 * The same table instance is passed to the facade on every POST, so anything the facade places
	 * in it persists across requests on this servlet.
	 */
	Hashtable m_htSchemaFiles = new Hashtable();

	/**
	 * Static, so the value read in init is shared by every instance of this servlet;
	 * createSoapResponse only acts on it when it equals the SOAP 1.2 constant, ignoring case.
	 */
	public static String m_saopVersion;
	/**
	 * Compared ignoring case against the detached and enveloping modes in createSoapResponse; any
	 * other value, or null, leaves the envelope's own default mode.
	 */
	public static String m_responseSignatureMode;
	/**
	 * This method creates JAXBContext and loads the SOAP version and
	 * response signature mode settings.
	 *
	 * @param a_objServletConfig
	 *            object of servlet configuration
	 *
	 * @see ServletException
	 */
	public void init(
			ServletConfig a_objServletConfig)
					throws ServletException
	{
		// Must run before anything else so that getServletContext and other config-based calls
		// work later in doGet.
		super.init(a_objServletConfig);

		// Create JAXBContext
		try {
			// The three package names are joined with ':' because JAXBContext.newInstance takes a
			// colon-separated context path; all three packages must be on the classpath or startup
			// fails here.
			m_objJaxbContext = JAXBContext.newInstance(
					"com.dalvovia.adss.protocol.xkms" 
				+	":" + "com.dalvovia.adss.protocol.xkms.extensions" 
				+	":" + "com.dalvovia.adss.protocol.xkms.peppol"
			);
		}
		catch(Exception ex)
		{
			m_objLogger.logException(ex.getMessage(), ex);
			// UnavailableException tells the container the servlet cannot serve, so a broken JAXB
			// setup stops deployment instead of failing each request.
			throw new UnavailableException(ex.getMessage());
		}

		
		// A missing properties bundle or lookup error also marks the servlet unavailable; a
		// missing key only yields null, which createSoapResponse treats as the default.
		try
		{
			// Load SOAP Version
			m_saopVersion = ASC_Util.getResourceBundle( "xkms", null ).getProperty( "SOAP_VERSION" );
			// load Reponse signature mode
			
			m_responseSignatureMode = ASC_Util.getResourceBundle( "xkms", null ).getProperty( "RESPONSE_SIGNATURE_MODE" );
		}
		catch(Exception ex)
		{
			m_objLogger.logException(ex.getMessage(), ex);
			throw new UnavailableException(ex.getMessage());
		}
				
	}

	/**
	 * This method is called when a GET request is sent to the URL of servlet.
	 * It includes the XKMS service page in the response.
	 *
	 * @param a_objHttpServletRequest
	 *            object of HttpServletRequest
	 * @param a_objHttpServletResponse
	 *            object of HttpServletResponse
	 *
	 * @see HttpServletRequest
	 * @see HttpServletResponse
	 */
	protected final void doGet(
			HttpServletRequest a_objHttpServletRequest,
			HttpServletResponse a_objHttpServletResponse)
					throws ServletException, IOException
	{
		this.m_objLogger.logInfo("XKMS request received");
		this.m_objLogger.logDebug("Remote user machine IP address : " + a_objHttpServletRequest.getRemoteHost());

		a_objHttpServletResponse.setContentType("text/html");
		// The page is included rather than forwarded, so the content type set just above stays in
		// effect for the output.
		this.getServletContext().getRequestDispatcher( "/adss.jsp?service=XKMS" ).include( a_objHttpServletRequest, a_objHttpServletResponse );
	}

	/**
	 * This method call validate method of xkms validate facade and generate the
	 * validate response document, then send the response to client
	 *
	 * @param a_objHttpServletRequest
	 *            object of HttpServletRequest
	 * @param a_objHttpServletResponse
	 *            object of HttpServletResponse
	 *
	 * @see HttpServletRequest
	 * @see HttpServletResponse
	 */
	protected final void doPost(
			HttpServletRequest a_objHttpServletRequest, 
			HttpServletResponse a_objHttpServletResponse)
					throws ServletException, IOException
	{
		this.m_objLogger.logDebug("In the doPost() ");
		

		// Only used when the response is successful; error paths never set a content type.
		String CONTENT_TYPE = "text/xml";
		Date obj_dtRequestDateTime = new Date();
		Date obj_dtResponseDateTime = null;
		String strUserIP = a_objHttpServletRequest.getRemoteHost();
		ByteArrayOutputStream obj_baosRequest = null;

		ASC_XkmsValidateFacade obj_xkmsValidateFacade = null;
		// Filled in across the whole request and persisted at the end of doPost, even after an
		// exception.
		XkmsTransactionLog obj_xkmsTransactionLog = new XkmsTransactionLog();

		obj_xkmsTransactionLog.setRequestTime(obj_dtRequestDateTime);
		obj_xkmsTransactionLog.setRelyingPartyIp(strUserIP);
		// Defaults guarantee a meaningful log row if processing fails early: the request id stays
		// "N/A" and the status stays "FAILED" unless later code overwrites them.
		obj_xkmsTransactionLog.setRequestId("N/A");
		obj_xkmsTransactionLog.setResponseStatus("FAILED");
		
		m_objLogger.logInfo("XKMS request received");
		m_objLogger.logDebug("Remote user machine IP address : " + a_objHttpServletRequest.getRemoteHost());
		
		//get client certificate from HttpServletRequest
		X509Certificate obj_arrSslClientCertificate[] = null;
		String str_sslClientCertificate = null;

		try
		{
			// The servlet container sets this attribute only when the TLS handshake carried a
			// client certificate, so null means plain HTTP or server-only HTTPS.
			Object obj_certificates = a_objHttpServletRequest.getAttribute( "javax.servlet.request.X509Certificate" );
			
			if ( obj_certificates != null )
			{ //client authentication mode
				
				this.m_objLogger.logInfo("Client application sent request over SSL client authentication");
				
				// An attribute of any other type is ignored, leaving the certificate string null
				// and the request treated as unauthenticated.
				if (obj_certificates instanceof X509Certificate[])
				{
					obj_arrSslClientCertificate = (X509Certificate[])obj_certificates;
					
					iaik.x509.X509Certificate obj_iaikX509CertificateChain[] =
						iaik.utils.Util.convertCertificateChain(obj_arrSslClientCertificate);
					// Only the first element of the converted chain is encoded, and that same
					// string is both logged and passed to the facade as the client identity.
					str_sslClientCertificate = ASC_Util.encodeCertificate( obj_iaikX509CertificateChain[0] );
					obj_xkmsTransactionLog.setRelyingPartySslCert(str_sslClientCertificate);
				}
			}else{
				this.m_objLogger.logInfo("Client application sent request over HTTP/HTTPS");
			}

			InputStream obj_requestInputStream = a_objHttpServletRequest.getInputStream();
			
			// Parsing the envelope consumes the servlet input stream, so the body can be read only
			// this once per request.
			ASC_SOAPEnvelope obj_requestSoapEnvelope = new ASC_SOAPEnvelope(obj_requestInputStream);
			
			org.w3c.dom.Element obj_element= obj_requestSoapEnvelope.getBody().getBodyElement();
			//create the inputStream from document
			ByteArrayOutputStream obj_byteArrOutPutStreamRequest = new ByteArrayOutputStream();
			Transformer obj_transformer = TransformerFactory.newInstance().newTransformer();
			// Serialises just the SOAP body element, not the whole envelope, into bytes for the
			// namespace-aware parse below.
			obj_transformer.transform(new DOMSource(obj_element), new StreamResult(obj_byteArrOutPutStreamRequest));
			byte[] obj_byteArrayRequest = obj_byteArrOutPutStreamRequest.toByteArray();
			ByteArrayInputStream obj_byteArrInputStream = new ByteArrayInputStream(
					obj_byteArrayRequest);
			obj_byteArrOutPutStreamRequest.close(); 

			obj_baosRequest = new ByteArrayOutputStream();
			// The whole envelope, headers included, is re-serialised for the transaction log,
			// which therefore holds the parsed form, not the raw bytes received.
			obj_requestSoapEnvelope.publish(obj_baosRequest);
			obj_xkmsTransactionLog.setRequest( new String( obj_baosRequest.toByteArray()));
			obj_baosRequest.close();

			// parse the request body element
			DocumentBuilderFactory obj_docBuilderFactory = DocumentBuilderFactory.newInstance();
			obj_docBuilderFactory.setNamespaceAware(true);
			DocumentBuilder obj_docBuilder = obj_docBuilderFactory.newDocumentBuilder();
			// A malformed body makes this throw, which sends the request to the generic catch
			// before the facade exists, so no transaction is persisted.
			obj_docBuilder.parse( obj_byteArrInputStream );
			obj_byteArrInputStream.close(); 
			
			obj_xkmsValidateFacade = new ASC_XkmsValidateFacade();
			// The facade receives the live log object and may set fields such as request id,
			// status and error code that are persisted later.
			Document obj_docValidationResponse = obj_xkmsValidateFacade.processRequest(
					obj_requestSoapEnvelope,
					m_objJaxbContext,
					str_sslClientCertificate, 
					obj_xkmsTransactionLog,
					m_htSchemaFiles );

			// prepare soap response 
			ASC_SOAPEnvelope obj_AscSoapEnvResponse = createSoapResponse( obj_docValidationResponse, obj_xkmsTransactionLog );
			
			a_objHttpServletResponse.setStatus(HttpServletResponse.SC_OK);
			a_objHttpServletResponse.setContentType(CONTENT_TYPE);
			
			// The response is serialised to memory first so its exact length can be sent as
			// Content-Length and its text stored in the log before any byte is written.
			ByteArrayOutputStream obj_byteArrOutStreamTemp = new ByteArrayOutputStream();
			obj_AscSoapEnvResponse.publish(obj_byteArrOutStreamTemp);
			byte[] obj_byteArrSoapResponse = obj_byteArrOutStreamTemp.toByteArray();
			
			obj_dtResponseDateTime = new Date();
			obj_xkmsTransactionLog.setResponseTime(obj_dtResponseDateTime);
			obj_xkmsTransactionLog.setResponse(new String(obj_byteArrSoapResponse));

			// Set before getOutputStream and write, while headers can still change.
			a_objHttpServletResponse.setContentLength(obj_byteArrSoapResponse.length);

			obj_byteArrOutStreamTemp.close();

			OutputStream obj_outputStreamResponse = a_objHttpServletResponse.getOutputStream();
			obj_outputStreamResponse.write( obj_byteArrSoapResponse, 0, obj_byteArrSoapResponse.length );
			
			obj_outputStreamResponse.flush();
			obj_outputStreamResponse.close();
		}
		catch(IOException ex)
		{
			// Any IOException is reported as a client abort, though it may also come from reading
			// the request or from the facade.
			m_objLogger.logException("Connection aborted by client", ex);
			this.m_objLogger.logInfo("Connection aborted by client");
			
			// Once the response is committed the status can no longer change, so the 500 is only
			// set when nothing has been sent yet.
			if(!a_objHttpServletResponse.isCommitted())
				a_objHttpServletResponse.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			
			// Keeps a response time already set on the success path and otherwise stamps the
			// moment of failure.
			if(obj_dtResponseDateTime == null)
				obj_dtResponseDateTime = new Date();
			
			obj_xkmsTransactionLog.setResponseTime(obj_dtResponseDateTime);
		}
		catch(Exception ex)
		{
			m_objLogger.logException("Failed to process XKMS request", ex);

			if(!a_objHttpServletResponse.isCommitted())
				a_objHttpServletResponse.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);

			if(obj_dtResponseDateTime == null)
				obj_dtResponseDateTime = new Date();
			
			obj_xkmsTransactionLog.setResponseTime(obj_dtResponseDateTime);
		}
		
		// Log transaction
		try
		{
			// If the exception came before the facade was constructed, the facade is still null
			// and the request is not persisted at all.
			if ( obj_xkmsValidateFacade != null && obj_xkmsValidateFacade.isTransactionAllowed() )
			{
				ASC_XkmsTransactionLogManager obj_transactionLogManager =
					new ASC_XkmsTransactionLogManager(obj_xkmsTransactionLog);
				obj_transactionLogManager.setLogManager(this.m_objLogger);
				obj_transactionLogManager.process();
				
				if ( obj_transactionLogManager.isSuccessful() )
				{
					m_objLogger.logInfo("XKMS transaction logged in database");
				}else{
					m_objLogger.logInfo("Failed to log XKMS transaction in database");
				}
			}else{
				m_objLogger.logInfo("XKMS transaction logging not required");
			}
		}
		catch(Exception ex)
		{
			// Failures while persisting are logged and swallowed so they cannot affect the
			// response already sent.
			m_objLogger.logException(ex.getMessage(), ex); // exception occurred while logging xkms
		}
	}
	
	
	
	/**
	 * This method prepare the soap response envelop then sign it
	 * add the signed soap envelop in response object
	 *
	 * @param obj_xkmsTransactionLog
	 *           object of XkmsTransactionLog
	 *
	 * @see XkmsTransactionLog
	 */
	
	public ASC_SOAPEnvelope createSoapResponse(
			Document a_objDocResult,
			XkmsTransactionLog obj_xkmsTransactionLog
			) throws Exception
	{

		try
		{
			iaik.x509.X509Certificate obj_responseSigningCert[] = null;
			PrivateKey obj_privateKey = null;
			// Throws when no signing alias is configured; that exception is caught below and
			// turned into a fault response like every other signing failure.
			Hashtable obj_htResponseSigningInfo = this.loadResponseSigningInfo();
			obj_privateKey = (PrivateKey)obj_htResponseSigningInfo.get("Key");
			obj_responseSigningCert = (iaik.x509.X509Certificate[])obj_htResponseSigningInfo.get("Certificates");

			// Turns missing credentials into an alert plus an exception that the outer catch
			// converts into the 46008 fault.
			if(obj_privateKey == null || obj_responseSigningCert == null)
			{
				this.m_objLogger.logInfo("XKMS response signing key/certificate not found");

				try
				{
					// Alert delivery failures are logged and suppressed so the original signing
					// error, not the alert error, is what gets thrown.
					ASC_AlertManager.sendGeneralErrorAlert("XKMS", "XKMS response signing key/certificate not found", new Date(), null);
				}
				catch(Exception ex1)
				{
					this.m_objLogger.logException(ex1.getMessage(), ex1);
				}

				throw new Exception("XKMS response signing key/certificate not found");
			}else{
				this.m_objLogger.logDebug("XKMS response signing key and certificate found");	
			}

			// After this call index 0 is treated as the signing certificate for the expiry and
			// revocation checks.
			obj_responseSigningCert = Util.arrangeCertificateChain(obj_responseSigningCert, false);

			// check expiry of response signing certificate
			try
			{
				this.m_objLogger.logInfo("Checking XKMS response signing certificate expiry");
				// checkValidity throws if the current time is outside the certificate's validity
				// period, which covers both expired and not-yet-valid certificates.
				obj_responseSigningCert[0].checkValidity(); // check expiry
				this.m_objLogger.logInfo("XKMS response signing certificate is valid at current time");
			}
			catch(Exception ex)
			{
				this.m_objLogger.logException("XKMS response signing certificate has been expired", ex);

				try
				{
					ASC_AlertManager.sendGeneralErrorAlert("XKMS", "XKMS response signing certificate has been expired", new Date(), null);
				}
				catch(Exception ex1)
				{
					this.m_objLogger.logException(ex1.getMessage(), ex1);
				}

				throw new Exception("XKMS response signing certificate has been expired");
			}

			String str_localCertRevocationRequired = ASC_XkmsBootStrap.getGlobalSetting(
					"CHECK_INFRASTRUCTURE_CERTS_REVOCATION");

			// check revocation (GOOD / REVOKED / INDETERMINATE) status of response signing certificate
			if( str_localCertRevocationRequired != null && str_localCertRevocationRequired.equalsIgnoreCase("TRUE") )
			{
				this.m_objLogger.logInfo("Checking XKMS response signing certificate revocation status information");

				String strCertStatus = "";
				ASC_StatusManager obj_statusManager = new ASC_StatusManager(obj_responseSigningCert[0]);
				obj_statusManager.setLogManager(this.m_objLogger);

				int i_revocationStatus = obj_statusManager.checkStatus();

				if(i_revocationStatus == ASC_StatusManager.CERTIFICATE_GOOD)
					strCertStatus = "GOOD";
				else if(i_revocationStatus == ASC_StatusManager.CERTIFICATE_REVOKED)
					strCertStatus = "REVOKED";
				else
					strCertStatus = "INDETERMINATE";

				this.m_objLogger.logInfo("XKMS response signing certificate status : " + strCertStatus);

				// INDETERMINATE fails just like REVOKED: only a confirmed GOOD status lets signing
				// proceed.
				if(i_revocationStatus != ASC_StatusManager.CERTIFICATE_GOOD)
				{
					try
					{
						ASC_AlertManager.sendGeneralErrorAlert("XKMS", "XKMS response signing certificate status is " + strCertStatus, new Date(), null);
					}
					catch(Exception ex1)
					{
						this.m_objLogger.logException(ex1.getMessage(), ex1);
					}

					throw new Exception("XKMS response signing certificate status : " + strCertStatus);
				}
			}

			String strHashAlgo = ASC_XkmsBootStrap.getXkmsServiceSetting("RESPONSE_SIGNING_HASH_ALGORITHM");

			ASC_SOAPEnvelope obj_AscSoapEnvResponse = new ASC_SOAPEnvelope();
			// The facade's document root becomes the SOAP body.
			obj_AscSoapEnvResponse.setBody(new ASC_SOAPBody(a_objDocResult.getDocumentElement()));
			
			// Both values were checked non-null above, so this branch always runs, and strHashAlgo
			// is passed unchanged either way, including as null.
			if(obj_privateKey != null && obj_responseSigningCert != null)
			{
				if( strHashAlgo != null ) 
				{
					obj_AscSoapEnvResponse.setSigningCredentials(obj_privateKey, obj_responseSigningCert, strHashAlgo);
				}else {
					obj_AscSoapEnvResponse.setSigningCredentials(obj_privateKey, obj_responseSigningCert, null);
				}
			}

			
			// Set SOAP Version
			if(m_saopVersion != null && m_saopVersion.equalsIgnoreCase(ASC_SOAPEnvelope.SOAP_VERSION_1_2))
				obj_AscSoapEnvResponse.setSoapVersion(m_saopVersion);
			
			
			// Set Response Signature Mode
			if(m_responseSignatureMode != null && m_responseSignatureMode.equalsIgnoreCase(ASC_SOAPEnvelope.SIGNING_MODE_DETACHED))
				obj_AscSoapEnvResponse.setSigningMode(ASC_SOAPEnvelope.SIGNING_MODE_DETACHED);
			else if(m_responseSignatureMode != null && m_responseSignatureMode.equalsIgnoreCase(ASC_SOAPEnvelope.SIGNING_MODE_ENVELOPING))
				obj_AscSoapEnvResponse.setSigningMode(ASC_SOAPEnvelope.SIGNING_MODE_ENVELOPING);
			
			// The envelope is returned still unsigned in memory; signing relies on the credentials
			// stored on it when doPost later publishes it.
			return obj_AscSoapEnvResponse;
		}
		catch(Exception ex)
		{
			m_objLogger.logException("XKMS Response signing failed ", ex);

			// Any failure in this method, whether configuration, expiry, revocation or envelope
			// setup, is recorded with error code 46008 and status FAILED.
			obj_xkmsTransactionLog.setErrorCode( ASC_ErrorMessage.getErrorCodeString("46008") );
			m_objLogger.logDebug(ASC_ErrorMessage.getFormattedMessage( "46008" ));

			obj_xkmsTransactionLog.setResponseStatus("FAILED");

			ASC_XkmsValidateBO m_objXkmsValidateBO = new ASC_XkmsValidateBO();
			// The fault is a normal XKMS result with major Receiver and minor Failure, built from
			// the same JAXB context, so clients get a parseable answer instead of an HTTP error.
			Document obj_FaultResponse =  m_objXkmsValidateBO.generateFaultResponse(
					ASC_XkmsConstants.RESULT_MAJOR_RECEIVER,
					ASC_XkmsConstants.RESULT_MINOR_FAILURE,
					null,
					m_objJaxbContext,
					ASC_ErrorMessage.getFormattedMessage( "46008" ),
					"46008");
		
			// The fault envelope gets no signing credentials, so it goes out unsigned, but doPost
			// still answers it with HTTP 200.
			ASC_SOAPEnvelope obj_AscSoapEnvResponse = new ASC_SOAPEnvelope();
			
			if(m_saopVersion != null && m_saopVersion.equalsIgnoreCase(ASC_SOAPEnvelope.SOAP_VERSION_1_2))
				obj_AscSoapEnvResponse.setSoapVersion(m_saopVersion);
			
			obj_AscSoapEnvResponse.setBody(new ASC_SOAPBody(obj_FaultResponse.getDocumentElement()));
			
			return obj_AscSoapEnvResponse;
		}
	}
	
	/**
	 * This method loads response signing certificate chain and
	 * its private key from the key store.
	 *
	 *
	 * @return java.util.Hashtable
	 *   it will be filled with two items:
	 *   1. private key
	 *   2. certificate chain
	 *
	 * @throws Exception
	 *       This exception could be thrown when
	 *       1. response signing certificate is not found in configuration
	 */
	public Hashtable loadResponseSigningInfo() throws Exception
	{
		// The alias is read on every call, so a change to the service setting takes effect on the
		// next response.
		String str_responseSigningCertAlias = ASC_XkmsBootStrap.getXkmsServiceSetting("RESPONSE_SIGNING_CERT");

		Hashtable obj_htRosponseSigningInfo = new Hashtable();

		// Null, empty and NONE, in any case, all count as not configured.
		if ( str_responseSigningCertAlias != null && !str_responseSigningCertAlias.equalsIgnoreCase("")
				&& !str_responseSigningCertAlias.equalsIgnoreCase("NONE") )
		{
			// Hashtable rejects null values, so a key or chain lookup returning null makes put
			// throw NullPointerException instead of storing null.
			obj_htRosponseSigningInfo.put("Key",
					ASC_KeyStoreManager.getPrivateKey(str_responseSigningCertAlias, 0, null));

			obj_htRosponseSigningInfo.put("Certificates", ASC_KeyStoreManager.getCertificateChain(str_responseSigningCertAlias,
					0) );

			return obj_htRosponseSigningInfo;

		}else{
			// The caller turns this into the 46008 fault response.
			throw new Exception("XKMS Response signing certificate not configured");
		}
	}
}

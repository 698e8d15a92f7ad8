/*
 * Serves assembly requests over HTTP. A GET only renders the service page. A POST collects
 * attributes from headers and the raw body and passes them to ASC_AssemblyFacade. It then returns
 * the outcome as response headers plus an application/assembly body. One SigningTransactionLog is
 * filled along the way with request metadata, the SSL client certificate, the input and output
 * documents when enabled, and serialized snapshots of request and response headers. It is
 * persisted only after the response stream is closed, and only when the facade still reports the
 * transaction as allowed.
 */
package com.dalvovia.adss.service.signing.assembly.http.servlet;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.database.SigningTransactionLog;
import com.dalvovia.adss.service.signing.assembly.engine.vo.ASC_AssemblyResponseVO;
import com.dalvovia.adss.service.signing.assembly.http.facade.ASC_AssemblyFacade;
import com.dalvovia.adss.service.signing.bootstrap.ASC_BootStrap;
import com.dalvovia.adss.service.signing.log.ASC_SigningTransactionLogManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.utils.Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ASC_AssemblyServlet extends HttpServlet
{
	ASC_LogManager m_objLogger = new ASC_LogManager(getClass());
		
	public void init(ServletConfig a_objServletConfig) throws ServletException
	{
		super.init(a_objServletConfig);
	}
	
	/**
	 * No assembly happens on GET; the JSP include with service=Signing writes an HTML page into
	 * this response.
	 */
	protected final void doGet(HttpServletRequest a_objHttpServletRequest, HttpServletResponse a_objHttpServletResponse) throws ServletException, IOException
	{
		m_objLogger.logInfo("Assembly request received on HTTP interface");
		m_objLogger.logDebug("Remote user machine IP address : " + a_objHttpServletRequest.getRemoteHost());
	
		a_objHttpServletResponse.setContentType("text/html");
		getServletContext().getRequestDispatcher("/adss.jsp?service=Signing").include(a_objHttpServletRequest, a_objHttpServletResponse);
	}

	/**
	 * Order matters: the certificate and headers are read first, then the body, then the facade is
	 * called. Headers are written before the body, and the transaction is logged last, so logging
	 * outcomes never change what the client receives.
	 */
	protected final void doPost(HttpServletRequest a_objHttpServletRequest, HttpServletResponse a_objHttpServletResponse) throws ServletException,IOException
	{
		final String CONTENT_TYPE = "application/assembly";
		byte[] obj_byteArrReqBodyData = null;
		// Only the Hashtable reaches the facade; the two Properties exist solely to be serialized
		// into the log's request and response XML fields.
		Hashtable obj_htHashRequestAtt = new Hashtable();
		Properties obj_propAttForLoggingRequest = new Properties();
		Properties obj_propAttForLoggingResponse = new Properties();
		// Captured before the body is read, so the logged duration covers reading, processing and
		// writing.
		Date obj_dtRequestDateTime = new Date();
		Date obj_dtResponseDateTime = null;
		String strUserIP = a_objHttpServletRequest.getRemoteHost();
		SigningTransactionLog obj_signingTransactionLog = new SigningTransactionLog();
		obj_signingTransactionLog.setRequestTime(obj_dtRequestDateTime);
		obj_signingTransactionLog.setRelyingPartyIp(strUserIP);
		obj_signingTransactionLog.setRequestType("ASSEMBLY");
		obj_signingTransactionLog.setRequestMode("HTTP");
		obj_signingTransactionLog.setTransactionContentType("PDF");
		m_objLogger.logInfo("Assembly request received on HTTP interface");
		m_objLogger.logDebug("Remote user machine IP address : " + a_objHttpServletRequest.getRemoteHost());
		
		//****************************************************
		//	CHECKING IF CLIENT HAS SENT REQUEST OVER SSL
		//****************************************************
		X509Certificate[] obj_arrSslClientCertificate = null;
		String str_sslClientCertificate = null;
		Object obj_certificates = null;
		// Set by the servlet container when the client presented certificates during the TLS
		// handshake; null means no client certificate was given.
		obj_certificates = a_objHttpServletRequest.getAttribute("javax.servlet.request.X509Certificate");
		
		try
		{
			if (obj_certificates != null)
			{
				m_objLogger.logInfo("Client application sent request over SSL client authentication");
	
				if (obj_certificates instanceof X509Certificate[])
				{
					//instead of javax x.509 cert convert into iaik x.509 cert
					obj_arrSslClientCertificate = (X509Certificate[])obj_certificates;
					// Only element 0, the client's own certificate, is encoded and passed on. If
					// conversion fails, the exception is logged and str_sslClientCertificate stays
					// null, so the facade authenticates without a certificate.
					iaik.x509.X509Certificate[] obj_iaikX509CertificateChain = Util.convertCertificateChain(obj_arrSslClientCertificate);
					str_sslClientCertificate = ASC_Util.encodeCertificate(obj_iaikX509CertificateChain[0]);
					obj_signingTransactionLog.setRelyingPartySslCert(str_sslClientCertificate);
				}
			}
			else
			{
				m_objLogger.logInfo("Client application sent request over HTTP/HTTPS");
			}
		}
		catch (Exception ex)
		{
			m_objLogger.logException(ex.getMessage(), ex);
		}
		
		//fetch all required attributes from the request header
		if (a_objHttpServletRequest.getHeader("REQUEST_ID") != null && !a_objHttpServletRequest.getHeader("REQUEST_ID").equals(""))
		{
			obj_htHashRequestAtt.put("REQUEST_ID", a_objHttpServletRequest.getHeader("REQUEST_ID"));
			obj_propAttForLoggingRequest.put("REQUEST_ID", a_objHttpServletRequest.getHeader("REQUEST_ID"));
			obj_signingTransactionLog.setRequestId(a_objHttpServletRequest.getHeader("REQUEST_ID"));
		}

		if (a_objHttpServletRequest.getHeader("PROFILE_ID") != null && !a_objHttpServletRequest.getHeader("PROFILE_ID").equals(""))
		{
			obj_htHashRequestAtt.put("PROFILE_ID", a_objHttpServletRequest.getHeader("PROFILE_ID"));
			obj_propAttForLoggingRequest.put("PROFILE_ID", a_objHttpServletRequest.getHeader("PROFILE_ID"));
			obj_signingTransactionLog.setProfileId(a_objHttpServletRequest.getHeader("PROFILE_ID"));
		}

		if (a_objHttpServletRequest.getHeader("ORIGINATOR_ID") != null && !a_objHttpServletRequest.getHeader("ORIGINATOR_ID").equals(""))
		{
			obj_htHashRequestAtt.put("ORIGINATOR_ID", a_objHttpServletRequest.getHeader("ORIGINATOR_ID"));
			obj_propAttForLoggingRequest.put("ORIGINATOR_ID", a_objHttpServletRequest.getHeader("ORIGINATOR_ID"));
			obj_signingTransactionLog.setRelyingPartyId(a_objHttpServletRequest.getHeader("ORIGINATOR_ID"));
		}

		if (a_objHttpServletRequest.getHeader("DOCUMENT_ID") != null && !a_objHttpServletRequest.getHeader("DOCUMENT_ID").equals(""))
		{
			obj_htHashRequestAtt.put("DOCUMENT_ID", a_objHttpServletRequest.getHeader("DOCUMENT_ID"));
			obj_propAttForLoggingRequest.put("DOCUMENT_ID", a_objHttpServletRequest.getHeader("DOCUMENT_ID"));
		}

		try
		{
			//fetch signature generated on request body data
			InputStream obj_RequestInputStream = a_objHttpServletRequest.getInputStream();
			// The whole body is held in memory and handed to processRequest as its byte array
			// argument.
			obj_byteArrReqBodyData = ASC_Util.readStream(obj_RequestInputStream);
			
			ByteArrayOutputStream obj_baos = new ByteArrayOutputStream();
			// The request header snapshot is Java-serialized and encoded into the request XML
			// field before it is known whether documents are stored.
			ObjectOutputStream obj_oos = new ObjectOutputStream(obj_baos);
			obj_oos.writeObject(obj_propAttForLoggingRequest);
			obj_oos.flush();
			obj_signingTransactionLog.setRequestXml(ASC_Util.encode(obj_baos.toByteArray()));
			obj_baos.close();
			obj_oos.close();

			if (obj_byteArrReqBodyData != null)
			{
				// The setting matches TRUE case-insensitively; an unset or other value also clears
				// the request snapshot just stored, so the log keeps neither the document nor the
				// headers.
				if (ASC_BootStrap.getSigningServiceSetting("STORE_DOCUMENT_LOG") != null && ASC_BootStrap.getSigningServiceSetting("STORE_DOCUMENT_LOG").equalsIgnoreCase("TRUE"))
				{
					obj_signingTransactionLog.setInputDocument(ASC_Util.encode(obj_byteArrReqBodyData));
					obj_signingTransactionLog.setIsDocumentExist("TRUE");
				}
				else
				{
					obj_signingTransactionLog.setRequestXml(null);
					obj_signingTransactionLog.setIsDocumentExist("FALSE");
				}
			}
			else
			{
				// A null body also clears the snapshot; the facade still runs and decides how to
				// answer a request without data.
				obj_signingTransactionLog.setRequestXml(null);
				m_objLogger.logInfo("Request does not contain any data");
			}
		}
		catch (Exception ex)
		{
			// A failure while reading or serializing is logged and processing continues with
			// whatever body was read, possibly null.
			m_objLogger.logException(ex.getMessage(), ex);
			obj_signingTransactionLog.setIsDocumentExist("FALSE");
		}
		

		//process on request
		ASC_AssemblyFacade obj_ascAssemblyFacade = new ASC_AssemblyFacade();
		ASC_AssemblyResponseVO obj_ascAssemblyResponseVO = obj_ascAssemblyFacade.processRequest(obj_htHashRequestAtt, obj_byteArrReqBodyData, str_sslClientCertificate, obj_signingTransactionLog);
		
		// The HTTP status is 200 for failures too; clients must read the RESPONSE_STATUS header to
		// tell success from error.
		a_objHttpServletResponse.setStatus(HttpServletResponse.SC_OK);
		a_objHttpServletResponse.setContentType(CONTENT_TYPE);

		// Headers are added even when their value is an empty string, but the logging snapshot
		// receives only non-empty values. On success, the log's profile id is overwritten with the
		// one from the response.
		if (obj_ascAssemblyResponseVO.getResponseStatus().equalsIgnoreCase("SUCCESS"))
		{
			a_objHttpServletResponse.addHeader("REQUEST_ID", obj_ascAssemblyResponseVO.getRequestID());
			if (!obj_ascAssemblyResponseVO.getRequestID().equals("")) obj_propAttForLoggingResponse.put("REQUEST_ID", obj_ascAssemblyResponseVO.getRequestID());
			a_objHttpServletResponse.addHeader("PROFILE_ID", obj_ascAssemblyResponseVO.getProfileID());
			if (!obj_ascAssemblyResponseVO.getProfileID().equals("")) obj_propAttForLoggingResponse.put("PROFILE_ID", obj_ascAssemblyResponseVO.getProfileID());
			a_objHttpServletResponse.addHeader("RESPONSE_STATUS", obj_ascAssemblyResponseVO.getResponseStatus());
			if (!obj_ascAssemblyResponseVO.getResponseStatus().equals("")) obj_propAttForLoggingResponse.put("RESPONSE_STATUS", obj_ascAssemblyResponseVO.getResponseStatus());
			obj_signingTransactionLog.setResponseStatus(obj_ascAssemblyResponseVO.getResponseStatus());
			obj_signingTransactionLog.setProfileId(obj_ascAssemblyResponseVO.getProfileID());
		}
		else
		{
			a_objHttpServletResponse.addHeader("RESPONSE_STATUS", obj_ascAssemblyResponseVO.getResponseStatus());
			if (!obj_ascAssemblyResponseVO.getResponseStatus().equals("")) obj_propAttForLoggingResponse.put("RESPONSE_STATUS", obj_ascAssemblyResponseVO.getResponseStatus());
			a_objHttpServletResponse.addHeader("ERROR_CODE", obj_ascAssemblyResponseVO.getErrorCode());
			if (!obj_ascAssemblyResponseVO.getErrorCode().equals("")) obj_propAttForLoggingResponse.put("ERROR_CODE", obj_ascAssemblyResponseVO.getErrorCode());
			a_objHttpServletResponse.addHeader("MESSAGE", obj_ascAssemblyResponseVO.getMessage());
			if (!obj_ascAssemblyResponseVO.getMessage().equals("")) obj_propAttForLoggingResponse.put("MESSAGE", obj_ascAssemblyResponseVO.getMessage());
			// The response's error code is converted again through getErrorCodeString, so the log
			// ends with the code of the final response, whatever the facade stored earlier.
			obj_signingTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString(obj_ascAssemblyResponseVO.getErrorCode()));
			obj_signingTransactionLog.setResponseStatus(obj_ascAssemblyResponseVO.getResponseStatus());
			obj_signingTransactionLog.setMessage(obj_ascAssemblyResponseVO.getMessage());
		}

		// Response time is taken before the body is written, so the write itself is not included.
		obj_dtResponseDateTime = new Date();
		obj_signingTransactionLog.setResponseTime(obj_dtResponseDateTime);
		OutputStream obj_outputStreamResponse = a_objHttpServletResponse.getOutputStream();

		if (obj_ascAssemblyResponseVO.getDocument() != null)
		{
			// The content length comes from the document's length; without a document it is 0 and
			// the body stays empty.
			a_objHttpServletResponse.setContentLength(obj_ascAssemblyResponseVO.getDocument().length);
			obj_outputStreamResponse.write(obj_ascAssemblyResponseVO.getDocument(), 0, obj_ascAssemblyResponseVO.getDocument().length);
			try
			{
				// The same STORE_DOCUMENT_LOG setting decides on the output document. Clearing the
				// response XML here is later superseded, because the response snapshot is written
				// below in either case.
				if (ASC_BootStrap.getSigningServiceSetting("STORE_DOCUMENT_LOG") != null && ASC_BootStrap.getSigningServiceSetting("STORE_DOCUMENT_LOG").equalsIgnoreCase("TRUE"))
				{
					obj_signingTransactionLog.setIsDocumentExist("TRUE");
					obj_signingTransactionLog.setOutputDocument(ASC_Util.encode(obj_ascAssemblyResponseVO.getDocument()));
				}
				else
				{
					obj_signingTransactionLog.setIsDocumentExist("FALSE");
					obj_signingTransactionLog.setResponseXml(null);
				}
			}
			catch (Exception ex)
			{
				m_objLogger.logException(ex.getMessage(), ex);
			}
		}
		else
		{
			obj_signingTransactionLog.setResponseXml(null);
			a_objHttpServletResponse.setContentLength(0);
		}

		obj_outputStreamResponse.flush();
		obj_outputStreamResponse.close();
		
		try
		{
			// Serialized after the stream is closed; a failure here is ignored, so the transaction
			// is still persisted without response XML.
			ByteArrayOutputStream obj_baos = new ByteArrayOutputStream();
			ObjectOutputStream obj_oos = new ObjectOutputStream(obj_baos);
			obj_oos.writeObject(obj_propAttForLoggingResponse);
			obj_oos.flush();
			obj_signingTransactionLog.setResponseXml(ASC_Util.encode(obj_baos.toByteArray()));
			obj_baos.close();
			obj_oos.close();
		}
		catch (Exception ex)
		{
		}
		
		// Transactions refused for the module license, expiry or a stopped service are not
		// persisted; others are, including format, PDF license and authentication failures. A
		// failed database write is only logged, because the client already has the response.
		if ((obj_ascAssemblyFacade != null) && (obj_ascAssemblyFacade.isTransactionAllowed()))
		{
			ASC_SigningTransactionLogManager obj_transactionLogManager = new ASC_SigningTransactionLogManager(obj_signingTransactionLog);
			obj_transactionLogManager.setLogManager(m_objLogger);
			obj_transactionLogManager.process();
			
			if (obj_transactionLogManager.isSuccessful())
			{
				m_objLogger.logInfo("Assembly transaction logged in database");
			}
			else
			{
				m_objLogger.logInfo("Failed to log assembly transaction in database");
			}
		}
	}
}

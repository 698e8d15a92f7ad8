/*
 * Returns the certificate chain for a requested alias as an array of Base64 strings. process first
 * checks the application id through ASC_Util.validateRequest and gets a keystore for the request
 * from ASC_KeyStoreFactory. It then reads the chain for the alias and encodes each certificate's
 * bytes. An empty chain counts as an error. Error codes are shared through ASC_ErrorCodeComposer:
 * keystore code or this class may set one before throwing, and the catch turns it into the
 * reported code and message.
 */
package com.dalvovia.adss.gosign.desktop.engine;

import com.dalvovia.adss.gosign.desktop.constants.ASC_GoSignErrorCodes;
import com.dalvovia.adss.gosign.desktop.http.ASC_Request;
import com.dalvovia.adss.gosign.desktop.http.ASC_Response;
import com.dalvovia.adss.gosign.desktop.keystore.ASC_KeyStore;
import com.dalvovia.adss.gosign.desktop.keystore.ASC_KeyStoreFactory;
import com.dalvovia.adss.gosign.desktop.keystore.util.ASC_ErrorCodeComposer;
import com.dalvovia.adss.gosign.desktop.util.ASC_Message;
import com.dalvovia.adss.gosign.desktop.util.ASC_Util;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.security.cert.X509Certificate;

public class ASC_GetCertificateChainCall implements ASC_DesktopProcessor 
{
	private ASC_Response m_objResponse;
	private final ASC_Request m_objRequest;
	protected final ASC_LogManager m_objLogManager = new ASC_LogManager(this.getClass());

	public ASC_GetCertificateChainCall(ASC_Request request)
	{
		m_objRequest = request;
	}
	
	@Override
	/**
	 * This method is used for getting certificate chain from keystore
	 * @return void
	 */
	public void process() 
	{
		try
		{
			m_objResponse = new ASC_Response();
			
			if(!ASC_Util.validateRequest(m_objRequest.getApplicationId()))
			{
				m_objLogManager.logInfo("Application Id is not matched");
				throw new Exception("Access Denied");
			}
			
			ASC_KeyStore obj_keyStore = ASC_KeyStoreFactory.getKeyStore(m_objRequest);
			
			m_objLogManager.logInfo("Selected signing certificate: " + obj_keyStore.getCertificateFiltering().getDisplayAliase(m_objRequest.getCertificateAlias()));
			X509Certificate[] objArr_x509Cert = obj_keyStore.getCertificateChain(m_objRequest.getCertificateAlias());
			
			// Sized to the chain and filled index by index, so the output keeps the keystore's
			// certificate order.
			String[] strArr_base64EncodedX509Cert = new String[objArr_x509Cert.length];
			if(objArr_x509Cert.length > 0)
			{
				m_objLogManager.logDebug("Encoding certificate chain");
				for(int i=0; i<objArr_x509Cert.length; i++)
				{
					X509Certificate obj_x509Cert = objArr_x509Cert[i];
					// getEncoded gives the certificate's binary encoding. Any CRLF pairs in the
					// encoder's output are then removed, so each entry is a single Base64 line.
					String str_base64EncodedX509Cert = ASC_Util.encode(obj_x509Cert.getEncoded());
					str_base64EncodedX509Cert = str_base64EncodedX509Cert.replaceAll("\r\n", "");
					strArr_base64EncodedX509Cert[i] = str_base64EncodedX509Cert;
				}
				this.m_objResponse.setBase64CertificateChain(strArr_base64EncodedX509Cert);
			}
			else
			{
				// The code is set before throwing so the catch reports 1114 rather than the
				// fallback code.
				ASC_ErrorCodeComposer.setError(ASC_GoSignErrorCodes.GOSIGN_ERROR_1114);
				throw new Exception("Certificate chain not found for: " + m_objRequest.getCertificateAlias());
			}
			
			this.m_objResponse.setResponseStatus("SUCCESS");
			
		}
		catch (Exception e)
		{
			// When nothing has set a code, for example on an access-denied failure, the fallback
			// FAILED_TO_DISPLAY_CERTIFICATES_1112 is used.
			String str_errorCode = ASC_Util.isNullOrEmpty(ASC_ErrorCodeComposer.getErrorCode()) ? ASC_GoSignErrorCodes.FAILED_TO_DISPLAY_CERTIFICATES_1112 : ASC_ErrorCodeComposer.getErrorCode();  
			this.m_objResponse.setErrorCode(str_errorCode);
			// For GOSIGN_UAE_EID_ERROR the exception's own text is passed through. Any other code
			// gets the catalogue message from ASC_Message.
			this.m_objResponse.setErrorMessage(ASC_Util.isNullOrEmpty(str_errorCode) || ASC_GoSignErrorCodes.GOSIGN_UAE_EID_ERROR.equalsIgnoreCase(str_errorCode) ? e.getMessage() : ASC_Message.getMessage(str_errorCode));
			this.m_objResponse.setException(e);
		}
	}
	
	@Override
	public ASC_Response getResponse() 
	{
		return m_objResponse;
	}

}

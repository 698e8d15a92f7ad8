/*
 * Obtains a hand-drawn signature image and returns it Base64-encoded in an ASC_Response. process
 * first checks the application id with ASC_Util.validateRequest. It then reads the image either
 * from an EID key store obtained through ASC_KeyStoreFactory, or by prompting one of three tablet
 * types chosen by tablet name and sized by the request's width and height. Checked failures take
 * their error code from ASC_ErrorCodeComposer, which the tablet path sets before throwing, and
 * fall back to FAILED_TO_DISPLAY_CERTIFICATES_1014 when no code is set; a native link error maps
 * to FAILED_TO_LOAD_SIGNATURE_TABLET_DEVICE_1105 and any other error to the 500 code.
 */
package com.dalvovia.adss.gosign.desktop.engine;

import com.dalvovia.adss.gosign.desktop.ASC_Bootstrap;
import com.dalvovia.adss.gosign.desktop.constants.ASC_GoSignErrorCodes;
import com.dalvovia.adss.gosign.desktop.handsigimage.tablet.ASC_SignotecSigma;
import com.dalvovia.adss.gosign.desktop.handsigimage.tablet.ASC_Tablet;
import com.dalvovia.adss.gosign.desktop.handsigimage.tablet.ASC_Wacom;
import com.dalvovia.adss.gosign.desktop.handsigimage.tablet.ASC_WacomSoftPro;
import com.dalvovia.adss.gosign.desktop.http.ASC_Request;
import com.dalvovia.adss.gosign.desktop.http.ASC_Response;
import com.dalvovia.adss.gosign.desktop.keystore.ASC_KeyStore;
import com.dalvovia.adss.gosign.desktop.keystore.ASC_KeyStoreFactory;
import com.dalvovia.adss.gosign.desktop.keystore.eid.ASC_EidKeyStore;
import com.dalvovia.adss.gosign.desktop.keystore.util.ASC_ErrorCodeComposer;
import com.dalvovia.adss.gosign.desktop.util.ASC_Message;
import com.dalvovia.adss.gosign.desktop.util.ASC_Util;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.io.File;
import java.io.FileNotFoundException;

public class ASC_HandSignatureImageCall implements ASC_DesktopProcessor 
{
	private ASC_Response m_objResponse;
	private final ASC_Request m_objRequest;
	protected final ASC_LogManager m_objLogManager = new ASC_LogManager(this.getClass());

	public ASC_HandSignatureImageCall(ASC_Request request)
	{
		m_objRequest = request;
	}
	
	@Override
	/**
	 * This method is used to get hand signature image
	 * @return void
	 */
	public void process() 
	{
		try
		{
			// Created before validation so both catch blocks can fill it in.
			m_objResponse = new ASC_Response();
			
			// An unmatched application id stops the call before any key store or tablet is
			// touched.
			if(!ASC_Util.validateRequest(m_objRequest.getApplicationId()))
			{
				m_objLogManager.logInfo("Application Id is not matched");
				throw new Exception("Access Denied");
			}
			
			byte[] bArr_handSignatureImage = null;
			m_objLogManager.logDebug("Processing hand signature image request");
			
			// Check if EID is used for signing
			if("EMIRATES_EID_CARD".equalsIgnoreCase(m_objRequest.getKeyStoreType()))
			{		
				m_objLogManager.logDebug("Invoking Emerates ID Card for hand signature image");
				// The factory builds the key store from the request; the casts below require it to
				// be an ASC_EidKeyStore, and a ClassCastException would end in the Exception
				// handler.
				ASC_KeyStore obj_eidKeyStore = ASC_KeyStoreFactory.getKeyStore(m_objRequest);
				try
				{
					bArr_handSignatureImage = ((ASC_EidKeyStore)obj_eidKeyStore).getHandSignatureImage();
				}
				finally
				{
					((ASC_EidKeyStore)obj_eidKeyStore).logout();
					// Logout and factory teardown run even when reading the image throws, so the
					// card session is released before the error is reported.
					ASC_KeyStoreFactory.destroy();
				}
				
				// On the EID path a missing image is not an error: the response succeeds with a
				// null image.
				if(bArr_handSignatureImage == null)
				{
					m_objLogManager.logDebug("Hand Signature image is not available");
					this.m_objResponse.setBase64HandSignatureImage(null);
				}
				else
				{
					this.m_objResponse.setBase64HandSignatureImage(ASC_Util.encode(bArr_handSignatureImage));
				}
				
				this.m_objResponse.setResponseStatus("SUCCESS");
			} 
			else
			{
				m_objLogManager.logDebug("Invoking tablet device for hand signature image");
				ASC_Tablet obj_tablet = null;
				
				if("Wacom".equalsIgnoreCase(m_objRequest.getSignatureTabletName()))
				{	
					// Only zlib1.dll is checked up front, which gives a readable
					// FileNotFoundException; a missing library among the later two fails in
					// System.load with an UnsatisfiedLinkError, handled by the Throwable branch.
					if (!new File(ASC_Bootstrap.APPLICATION_RESOURCE_TABLETS_DIR + "zlib1.dll").exists()) 
					{
						throw new FileNotFoundException("Client libraries not found for tablet device: 'Wacom'");
					}
					
					// The native libraries are loaded in this order before the tablet object is
					// created; the other two tablet types load nothing here.
					System.load(ASC_Bootstrap.APPLICATION_RESOURCE_TABLETS_DIR + "zlib1.dll");
					System.load(ASC_Bootstrap.APPLICATION_RESOURCE_TABLETS_DIR + "libeay32.dll");
					System.load(ASC_Bootstrap.APPLICATION_RESOURCE_TABLETS_DIR + "STUTabletCore.dll");
					
					// Width and height arrive as text, so "300" parses to 300.0f, while a
					// non-numeric or null value throws and ends in the Exception handler.
					obj_tablet = new ASC_Wacom(Float.parseFloat(m_objRequest.getHandSignatureWidth()), Float.parseFloat(m_objRequest.getHandSignatureHeight()));
				}
				else if("Wacom STU-500".equalsIgnoreCase(m_objRequest.getSignatureTabletName()))
				{
					obj_tablet = new ASC_WacomSoftPro(Float.parseFloat(m_objRequest.getHandSignatureWidth()), Float.parseFloat(m_objRequest.getHandSignatureHeight()));
				}
				else if("Signotec Sigma".equalsIgnoreCase(m_objRequest.getSignatureTabletName()))
				{
					obj_tablet = new ASC_SignotecSigma(Float.parseFloat(m_objRequest.getHandSignatureWidth()), Float.parseFloat(m_objRequest.getHandSignatureHeight()));
				}
				else
				{
					// Names are compared case-insensitively but otherwise exactly, so a name with
					// extra spaces lands here.
					throw new Exception("Unsupported tablet device: " + m_objRequest.getSignatureTabletName());
				}
				
				if(obj_tablet != null)
				{
					// The prompt must come first; getTabletDialogAction then reports how the user
					// left the dialog.
					obj_tablet.promptForHandSignature();
					int i_dialogAction = obj_tablet.getTabletDialogAction();
					
					// 0: drawing cancelled, 1: drawing done
					if(i_dialogAction == 0)
					{
						m_objLogManager.logInfo("User cancelled the drawing operation, hand signature is not available");
						// Setting the composer code before throwing lets the catch block report
						// 1070 and its message instead of the fallback code.
						ASC_ErrorCodeComposer.setError(ASC_GoSignErrorCodes.GOSIGN_ERROR_1070);
						throw new Exception(ASC_Message.getMessage(ASC_GoSignErrorCodes.GOSIGN_ERROR_1070));
					}
					else if(i_dialogAction == 1)
					{
						bArr_handSignatureImage = obj_tablet.getHandSignatureImage();
					}
					
					// The image is still null here when the dialog action was neither 0 nor 1, or
					// when a finished drawing returned nothing; both cases become error 1104.
					if(bArr_handSignatureImage == null)
					{
						ASC_ErrorCodeComposer.setError(ASC_GoSignErrorCodes.TABLET_SIGNATURE_IMAGE_NOT_AVAILABLE_1104);
						throw new Exception(ASC_Message.getMessage(ASC_GoSignErrorCodes.TABLET_SIGNATURE_IMAGE_NOT_AVAILABLE_1104));
					}
					
					this.m_objResponse.setBase64HandSignatureImage(ASC_Util.encode(bArr_handSignatureImage));
					this.m_objResponse.setResponseStatus("SUCCESS");
				}
				else
				{
					throw new Exception("Tablet device is not available");
				}
			}
		}
		catch(Exception e)
		{
			// For example, after a cancelled drawing the composer holds GOSIGN_ERROR_1070, so that
			// code and its message go into the response, while a width parse failure with no
			// composer code yields FAILED_TO_DISPLAY_CERTIFICATES_1014.
			String str_errorCode = ASC_Util.isNullOrEmpty(ASC_ErrorCodeComposer.getErrorCode()) ? ASC_GoSignErrorCodes.FAILED_TO_DISPLAY_CERTIFICATES_1014 : ASC_ErrorCodeComposer.getErrorCode();  
			this.m_objResponse.setErrorCode(str_errorCode);
			this.m_objResponse.setErrorMessage(ASC_Util.isNullOrEmpty(str_errorCode) ? e.getMessage() : ASC_Message.getMessage(str_errorCode));
			this.m_objResponse.setException(e);
		}
		catch (Throwable e) 
		{
			// Errors are not Exceptions, so this second handler catches failures such as an
			// UnsatisfiedLinkError from System.load or from the native tablet code.
			if(e instanceof UnsatisfiedLinkError)
			{
				this.m_objResponse.setErrorCode(ASC_GoSignErrorCodes.FAILED_TO_LOAD_SIGNATURE_TABLET_DEVICE_1105);
				this.m_objResponse.setErrorMessage(ASC_Message.getMessage(ASC_GoSignErrorCodes.FAILED_TO_LOAD_SIGNATURE_TABLET_DEVICE_1105));
				// The error is wrapped in an Exception carrying the original stack trace, so the
				// recorded exception still points at the place where the load failed.
				Exception ex = new Exception("Unable to load native API for tablet device: " + m_objRequest.getSignatureTabletName());
				ex.setStackTrace(e.getStackTrace());
				
				this.m_objResponse.setException(ex);
			}
			else
			{
				// Here ASC_Message.getErrorCode converts the 500 constant, while the link-error
				// branch above sets the 1105 constant directly.
				this.m_objResponse.setErrorCode(ASC_Message.getErrorCode(ASC_GoSignErrorCodes.INTERNAL_ERROR_500));
				this.m_objResponse.setErrorMessage(e.getMessage());
				Exception ex = new Exception(e.getMessage());
				ex.setStackTrace(e.getStackTrace());
				this.m_objResponse.setException(ex);
			}
		}
	}
	
	@Override
	public ASC_Response getResponse() 
	{
		return m_objResponse;
	}

}

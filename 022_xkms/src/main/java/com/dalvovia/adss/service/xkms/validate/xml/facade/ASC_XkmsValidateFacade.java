package com.dalvovia.adss.service.xkms.validate.xml.facade;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.database.XkmsTransactionLog;
import com.dalvovia.adss.service.xkms.ac.vo.ASC_XkmsAccessControlResponseVO;
import com.dalvovia.adss.service.xkms.bootstrap.ASC_ServiceManagerImpl;
import com.dalvovia.adss.service.xkms.bootstrap.ASC_XkmsBootStrap;
import com.dalvovia.adss.service.xkms.constants.ASC_XkmsConstants;
import com.dalvovia.adss.service.xkms.validate.vo.ASC_CompoundRequestVO;
import com.dalvovia.adss.service.xkms.validate.vo.ASC_CompoundResultVO;
import com.dalvovia.adss.service.xkms.validate.vo.ASC_ValidateRequestVO;
import com.dalvovia.adss.service.xkms.validate.vo.ASC_ValidateResultVO;
import com.dalvovia.adss.service.xkms.validate.xml.bo.ASC_XkmsValidateBO;
import com.dalvovia.adss.service.xkms.vo.ASC_XkmsProfileVO;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.soap.ASC_SOAPEnvelope;

import java.util.Hashtable;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;

import org.w3c.dom.Document;

/**
 * ASC_XkmsValidateFacade is responsible for forwarding the request to the
 * business object of XKMS service. This is the main entry point where the
 * request is forwarded to the business logic.
 * 
 */
public class ASC_XkmsValidateFacade
{
	ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());

	/**
	 * The instance of ASC_XkmsValidateBO class which implements the business
	 * logic for XKMS Validate
	 * 
	 */
	ASC_XkmsValidateBO m_objXkmsValidateBO = new ASC_XkmsValidateBO();
	
	/**
	 * Shared by every call on this instance and never reset at the start of processRequest, so
	 * once a refusal sets it false it stays false for later calls. Only the two recognised
	 * getRequestInfo failures set it back to true.
	 */
	private boolean m_bTransactionAllowed = true;
		
	/* By default transaction is allowed.
	 * It is set to false when the request is refused or fails before it
	 * could be processed.
	 */ 
	public boolean isTransactionAllowed()
	{
		return m_bTransactionAllowed;
	}

	/**
	 * The method processes the request. 
	 * @param a_objSOAPEnvelope
	 *            Represents the SOAPEnvelope of the request
	 * @param a_objJaxbContext
	 *            Represents the JAXBContext of the request
	 * @param a_strSslClientCert
	 *            The SSL client certificate
	 * @param a_objXkmsTransactionLog
	 *            The transaction log, also holding the relying party
	 *            signing certificate
	 * @param a_htSchemaFiles
	 *            The hashtable containing xmlSchemaFilesContent
	 * @return Document, returns the response document
	 */
	public Document processRequest(ASC_SOAPEnvelope a_objSOAPEnvelope,
									JAXBContext a_objJaxbContext,
									String a_strSslClientCert,
									XkmsTransactionLog a_objXkmsTransactionLog,
									Hashtable a_htSchemaFiles
								  )
	{
		// Stays null when verifyRequest returns neither a JAXBElement nor a Document. In that case
		// the method returns null and leaves the transaction log untouched.
		Document obj_docValidateResult = null;

		// ValidateRequest cannot be processed if "XKMS_SERVICE" module is not
		// enable.
		if(!ASC_LicensingManager.isModuleEnabled("XKMS_SERVICE"))
		{
			m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("46001"));
			
			// XKMS operation failed so transaction is not allowed. 
			m_bTransactionAllowed = false;
			
			// Setting transaction pojo
			a_objXkmsTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("46001"));
			// "N/A" because the request has not been parsed yet, so no request ID is known.
			a_objXkmsTransactionLog.setRequestId("N/A");
			a_objXkmsTransactionLog.setResponseStatus("FAILED");
			
			// The licence and service checks report a RECEIVER/REFUSED fault because the server is
			// refusing. Faults caused by the request itself use SENDER.
			return m_objXkmsValidateBO.generateFaultResponse(ASC_XkmsConstants.RESULT_MAJOR_RECEIVER, 
							ASC_XkmsConstants.RESULT_MINOR_REFUSED, null, a_objJaxbContext ,
							ASC_ErrorMessage.getFormattedMessage("46001"),"46001");
		}

		boolean b_expired = false;

		// Check if "XKMS_SERVICE" module has been expired. If expired than
		// ValidateRequest cannot be processed.
		try
		{
			b_expired = ASC_LicensingManager.isModuleExpired("XKMS_SERVICE");
		}
		catch (Exception ex)
		{
			m_objLogger.logException("XKMS module expired ", ex);
			// If the expiry check itself fails, the module is treated as expired and the request
			// is refused.
			b_expired = true;
		}

		if(b_expired)
		{
			m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("46002"));
			
			// XKMS operation failed so transaction is not allowed. 
			m_bTransactionAllowed = false;
			
			// Setting transaction pojo
			a_objXkmsTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("46002"));
			a_objXkmsTransactionLog.setRequestId("N/A");
			a_objXkmsTransactionLog.setResponseStatus("FAILED");
			
			return m_objXkmsValidateBO.generateFaultResponse(ASC_XkmsConstants.RESULT_MAJOR_RECEIVER,
							ASC_XkmsConstants.RESULT_MINOR_REFUSED, null, a_objJaxbContext, 
							ASC_ErrorMessage.getFormattedMessage("46002"),"46002");
		}

		/*
		 * A request cannot be processed by server if instance of
		 * ASC_ServiceManagerImpl bootstrap class is not running.
		 */
		ASC_ServiceManagerImpl obj_ascServiceManager = new ASC_ServiceManagerImpl();

		if(!obj_ascServiceManager.isRunning())
		{
			m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("46003"));
			
			// XKMS operation failed so transaction is not allowed.
			m_bTransactionAllowed = false;
			
			// Setting transaction pojo
			a_objXkmsTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("46003"));
			a_objXkmsTransactionLog.setRequestId("N/A");
			a_objXkmsTransactionLog.setResponseStatus("FAILED");
			
			return m_objXkmsValidateBO.generateFaultResponse(ASC_XkmsConstants.RESULT_MAJOR_RECEIVER, 
							ASC_XkmsConstants.RESULT_MINOR_REFUSED, null, a_objJaxbContext, 
							ASC_ErrorMessage.getFormattedMessage("46003"),"46003");
		}

		// Counted only after all three refusal checks pass. A request that later fails
		// verification, parsing or authentication is still counted.
		ASC_LicensingManager.incrementModuleEvaluationCount("XKMS_SERVICE");
		/*
		 * The verified request comes back as a JAXBElement; a Document
		 * returned here is a fault response for the request.
		 */
		Object obj = m_objXkmsValidateBO.verifyRequest(a_objSOAPEnvelope, a_objJaxbContext, a_objXkmsTransactionLog, a_htSchemaFiles);
		
		if(obj instanceof JAXBElement)

		{	
			// To hold the compound request originated by relying party
			ASC_CompoundRequestVO obj_compoundRequestVO = null;
			// Checks the status and error code if error occurs
			ASC_XkmsAccessControlResponseVO obj_xkmsAccessCtrlResponseVO = null;
			
			try
			{
				/* 
				 * The method return ASC_CompoundRequestVO object if 
				 * key value is valid, otherwise an exception is thrown.
				 */
				obj_compoundRequestVO = m_objXkmsValidateBO.getRequestInfo(obj);
			}
			catch (Exception ex)
			{
				m_objLogger.logException(ex.getMessage(), ex);
				m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("46029"));
				
				// XKMS operation failed so transaction is not allowed.
				m_bTransactionAllowed = false;
				
				// explicitly setting m_bTransactionAllowed to true
				// if transaction is allowed
				if(ex.getMessage() != null && ex.getMessage().equalsIgnoreCase("Wrong certificate format"))
				{
					// Setting transaction pojo
					a_objXkmsTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("46034"));
					a_objXkmsTransactionLog.setRequestId("N/A");
					a_objXkmsTransactionLog.setResponseStatus("FAILED");
					
					// These two recognised formatting failures count as allowed transactions,
					// unlike other parse failures, which leave the flag false.
					m_bTransactionAllowed = true;
					return m_objXkmsValidateBO.generateFaultResponse(ASC_XkmsConstants.RESULT_MAJOR_SENDER,
							ASC_XkmsConstants.RESULT_MINOR_FAILURE, null, a_objJaxbContext, 
							ASC_ErrorMessage.getFormattedMessage("46034"),"46034");
				}
				
				if(ex.getMessage() != null && ex.getMessage().equalsIgnoreCase(ASC_ErrorMessage.getFormattedMessage("46035")))
				{
					// Setting transaction pojo
					a_objXkmsTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("46035"));
					a_objXkmsTransactionLog.setRequestId("N/A");
					a_objXkmsTransactionLog.setResponseStatus("FAILED");
					
					m_bTransactionAllowed = true;
					return m_objXkmsValidateBO.generateFaultResponse(ASC_XkmsConstants.RESULT_MAJOR_SENDER,
							ASC_XkmsConstants.RESULT_MINOR_FAILURE, null, a_objJaxbContext, 
							ASC_ErrorMessage.getFormattedMessage("46035"),"46035");
				}
				
				// Setting transaction pojo
				a_objXkmsTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("46029"));
				a_objXkmsTransactionLog.setRequestId("N/A");
				a_objXkmsTransactionLog.setResponseStatus("FAILED");
				
				return m_objXkmsValidateBO.generateFaultResponse(ASC_XkmsConstants.RESULT_MAJOR_SENDER, 
								ASC_XkmsConstants.RESULT_MINOR_FAILURE, null, a_objJaxbContext, 
								ASC_ErrorMessage.getFormattedMessage("46029"),"46029");
			}

			try
			{
				String str_rpSigningCert = a_objXkmsTransactionLog.getRelyingPartySigningCert();
				obj_xkmsAccessCtrlResponseVO = m_objXkmsValidateBO.authenticateRequest(obj_compoundRequestVO,
												a_strSslClientCert, str_rpSigningCert);
				
				// setting relying party id
				a_objXkmsTransactionLog.setRelyingPartyId(obj_xkmsAccessCtrlResponseVO.getOriginatorId());
			}
			catch (Exception ex)
			{
				m_objLogger.logException("Failed to authenticate XKMS request", ex);
				m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("46007", ex));

				// Non-null only when authentication returned but setting the relying party ID
				// failed.
				if(obj_xkmsAccessCtrlResponseVO != null)
				{
					obj_xkmsAccessCtrlResponseVO.setStatus("FAILED");
				}
				
				// Setting transaction pojo
				a_objXkmsTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("46007"));
				a_objXkmsTransactionLog.setResponseStatus("FAILED");
				
				// Unlike the not-authenticated branch below, a null compound ID is not written to
				// the log here.
				if(obj_compoundRequestVO.isCompoundRequest())
				{
					if(obj_compoundRequestVO.getId() != null)
					{
						a_objXkmsTransactionLog.setRequestId(obj_compoundRequestVO.getId());
					}
					
					if(obj_compoundRequestVO.getProfileId() != null)
					{
						a_objXkmsTransactionLog.setProfileId(obj_compoundRequestVO.getProfileId());
						
						// getting configuration Id by using profile id
						ASC_XkmsProfileVO obj_xkmsProfile = ASC_XkmsBootStrap
								.getXkmsProfile(obj_compoundRequestVO
											.getProfileId());
						
						if(obj_xkmsProfile != null)
						{
							a_objXkmsTransactionLog.setConfigurationId(obj_xkmsProfile.getConfigurationId());
						}
					}
				}
				else
				{
					// A single request takes its ID and profile from the first ValidateRequest
					// entry, so the list must hold at least one.
					ASC_ValidateRequestVO obj_validateReq = 
						(ASC_ValidateRequestVO) obj_compoundRequestVO.getValidateRequest().get(0);
					
					if(obj_validateReq.getID() != null)
					{
						a_objXkmsTransactionLog.setRequestId(obj_validateReq.getID());
					}
					
					if(obj_validateReq.getProfileId() != null)
					{
						a_objXkmsTransactionLog.setProfileId(obj_validateReq.getProfileId());
						
						// getting configuration Id by using profile id
						ASC_XkmsProfileVO obj_xkmsProfile = ASC_XkmsBootStrap
								.getXkmsProfile(obj_validateReq
											.getProfileId());
						
						if(obj_xkmsProfile != null)
						{
							a_objXkmsTransactionLog.setConfigurationId(obj_xkmsProfile.getConfigurationId());
						}
					}
				}

				return m_objXkmsValidateBO.generateFaultResponse(ASC_XkmsConstants.RESULT_MAJOR_SENDER, 
								ASC_XkmsConstants.RESULT_MINOR_REFUSED, null, a_objJaxbContext, 
								ASC_ErrorMessage.getFormattedMessage("46007"),"46007");

			}

			// The status is matched ignoring case. Any other status goes to the not-authenticated
			// branch.
			if(obj_xkmsAccessCtrlResponseVO != null
					&& obj_xkmsAccessCtrlResponseVO.getStatus()
							.equalsIgnoreCase("SUCCESS"))
			{
				m_objLogger.logInfo("XKMS request authenticated");

				/*
				 * Perform the processing as the request is successfully
				 * authenticated
				 */
				ASC_CompoundResultVO obj_compoundResultVO = m_objXkmsValidateBO
																.validate(obj_compoundRequestVO,
																		a_objXkmsTransactionLog);

				/*
				 * Generates the XKMS response.
				 */
				obj_docValidateResult = m_objXkmsValidateBO
											.generateResponse(obj_compoundResultVO, a_objJaxbContext);

				try
				{
					List<ASC_ValidateResultVO> obj_lstValidateResultVO = 
								obj_compoundResultVO.getValidateResult();
					
					boolean b_overAllStatus = true;
					String strErrorMessage = null;
					String strErrorCode = null;
					
					// The first failed result decides the logged error code and message, and later
					// results are not examined. An empty list counts as SUCCESS.
					for (int i = 0; i < obj_lstValidateResultVO.size(); i++)
					{
						ASC_ValidateResultVO obj_validateResultVO = obj_lstValidateResultVO.get(i);
						
						if(! obj_validateResultVO.getStatus())
						{
							b_overAllStatus = false;
							strErrorMessage = obj_validateResultVO.getErrorMessage();
							strErrorCode = obj_validateResultVO.getErrorCode();
							break;
						}
					}
					
					if(b_overAllStatus)
					{
						m_objLogger.logInfo("Response status : " + b_overAllStatus);
						a_objXkmsTransactionLog.setResponseStatus("SUCCESS");
					}
					else
					{
						m_objLogger.logInfo("Response status : " + b_overAllStatus);
						m_objLogger.logInfo("Error Code : " + strErrorCode);
						m_objLogger.logInfo("Error Message : " + strErrorMessage);
						a_objXkmsTransactionLog.setResponseStatus("FAILED");
						a_objXkmsTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString(strErrorCode));
					}

					// Generate the additional details for this transaction
					byte[] obj_byteArrTransactionDetail = m_objXkmsValidateBO.getTransactionLogDetail(obj_lstValidateResultVO);

					// Storing transaction detail
					a_objXkmsTransactionLog.setTransactionDetail(new String(obj_byteArrTransactionDetail));

					// If building the transaction detail throws, the catch only logs it. The
					// response built above is still returned at the end, and the response status
					// set above stays in the log.
					return obj_docValidateResult;

				}
				catch (Exception ex)
				{
					m_objLogger.logException("Failed to generate transaction detail", ex);
				}
			}
			else
			{
				/*
				 * XKMS request is not authenticated so authenticateRequest
				 * method returns ASC_XkmsAccessControlResponseVO object.
				 * Generate error message in soap fault.
				 */
				m_objLogger.logInfo("XKMS request not authenticated");
				// Non-null here because a null authentication result has already returned from the
				// catch above.
				m_objLogger.logDebug("Error message : " + obj_xkmsAccessCtrlResponseVO.getMessage());
				m_objLogger.logDebug("Error code : " + obj_xkmsAccessCtrlResponseVO.getErrorCode());
				
				// Setting transaction pojo
				a_objXkmsTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("46007"));
				
				if(obj_compoundRequestVO.isCompoundRequest())
				{
					// The compound ID is written even when it is null.
					a_objXkmsTransactionLog.setRequestId(obj_compoundRequestVO.getId());
					
					if(obj_compoundRequestVO.getProfileId() != null)
					{
						a_objXkmsTransactionLog.setProfileId(obj_compoundRequestVO.getProfileId());
						
						// getting configuration Id by using profile id
						ASC_XkmsProfileVO obj_xkmsProfile = ASC_XkmsBootStrap
								.getXkmsProfile(obj_compoundRequestVO
											.getProfileId());
						
						if(obj_xkmsProfile != null)
						{
							a_objXkmsTransactionLog.setConfigurationId(obj_xkmsProfile.getConfigurationId());
						}
					}
				}
				else
				{
					ASC_ValidateRequestVO obj_validateReq = 
						(ASC_ValidateRequestVO) obj_compoundRequestVO.getValidateRequest().get(0);
					
					if(obj_validateReq.getID() != null)
					{
						a_objXkmsTransactionLog.setRequestId(obj_validateReq.getID());
					}
					
					if(obj_validateReq.getProfileId() != null)
					{
						a_objXkmsTransactionLog.setProfileId(obj_validateReq.getProfileId());
						
						// getting configuration Id by using profile id
						ASC_XkmsProfileVO obj_xkmsProfile = ASC_XkmsBootStrap.getXkmsProfile
															(obj_validateReq.getProfileId());
						
						if(obj_xkmsProfile != null)
						{
							a_objXkmsTransactionLog.setConfigurationId(obj_xkmsProfile.getConfigurationId());
						}
					}
				}
				
				a_objXkmsTransactionLog.setResponseStatus("FAILED");
				
				obj_docValidateResult = m_objXkmsValidateBO.generateFaultResponse(ASC_XkmsConstants.RESULT_MAJOR_SENDER, 
										ASC_XkmsConstants.RESULT_MINOR_REFUSED, null, a_objJaxbContext, 
										ASC_ErrorMessage.getFormattedMessage("46007"),"46007");
			}
		}
		else if(obj instanceof Document)
		{
			// The fault document from verifyRequest is returned as is. No error code is set on the
			// log here.
			obj_docValidateResult = (Document) obj;
			m_objLogger.logDebug("Generating the SOAP fault mesage");
			a_objXkmsTransactionLog.setRequestId("N/A");
			a_objXkmsTransactionLog.setResponseStatus("FAILED");
		}
		
		return obj_docValidateResult;
	}
}

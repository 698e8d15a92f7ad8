/*
 * Runs the access-control check for one gateway request, first authentication and then
 * authorisation, and leaves a response object for the caller to read. process() hands the
 * certificates and originator id to ASC_CommonBo, copies the relying party that it buffers into
 * ASC_GatewayAccessControlBO, and asks that BO whether gateway access is allowed. Every outcome,
 * success or failure, ends with a fresh ASC_GatewayAccessControlResponseVO in the field that
 * getResponse() returns. The calls must come in this order: construct with the request, call
 * setLogManager, call process, then call getResponse.
 */
package com.dalvovia.adss.service.gateway.ac.facade;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.service.common.ac.common.ASC_CommonBo;
import com.dalvovia.adss.service.common.ac.exception.ASC_AccessControlException;
import com.dalvovia.adss.service.gateway.ac.bo.ASC_GatewayAccessControlBO;
import com.dalvovia.adss.service.gateway.ac.vo.ASC_GatewayAccessControlRequestVO;
import com.dalvovia.adss.service.gateway.ac.vo.ASC_GatewayAccessControlResponseVO;
import com.dalvovia.common.api.log.ASC_LogManager;

// Gateway Access Control Manager
public class ASC_GatewayAccessControlManager 
{
	private ASC_GatewayAccessControlRequestVO m_objGatewayAccessControlRequestVO;
	/**
	 * Null until process() runs; every exit of process() replaces it, so calling getResponse()
	 * before process() yields null.
	 */
	private ASC_GatewayAccessControlResponseVO m_objGatewayAccessControlResponseVO;
	/**
	 * Stays null unless setLogManager is called. process() logs through it on every path without a
	 * null check, so it must be set before process().
	 */
	private ASC_LogManager m_objLogger = null;
	
       
        // SetLogger
        public void setLogManager(ASC_LogManager a_objLogger) 
        {
            // set access control log
            m_objLogger = a_objLogger;
        }
        
	// constructor
	public ASC_GatewayAccessControlManager(ASC_GatewayAccessControlRequestVO a_objVerificationAccessControlRequestVO)
	{
		this.m_objGatewayAccessControlRequestVO = a_objVerificationAccessControlRequestVO;
	}
	
	// Process Access Control Request
	public void process() 
	{
		// initialize Common Access Control BO
		ASC_CommonBo obj_commonBO = new ASC_CommonBo();	                
                
                // set access control log
                obj_commonBO.setLogManager(m_objLogger);
                
		// initialize Gateway Access Control BO
		ASC_GatewayAccessControlBO obj_gatewayAccessControlBO = new ASC_GatewayAccessControlBO();
		
                // set access control log
                obj_gatewayAccessControlBO.setLogManager(m_objLogger);
	
        	ASC_GatewayAccessControlResponseVO obj_gatewayAccessControlResponseVO = null;

		// Authentication failures arrive only as exceptions, and the return value of
		// isAuthenticated is not read, so reaching the log line means success. The last argument
		// is always true, because the gateway BO requires the SSL client certificate CN to match
		// the originator id.
		try 
		{	
			// authenticate
			obj_commonBO.isAuthenticated(
					m_objGatewayAccessControlRequestVO.getSslClientCertificate(), 
					m_objGatewayAccessControlRequestVO.getSigningCertificate(), 
					m_objGatewayAccessControlRequestVO.getOriginatorId(),
					obj_gatewayAccessControlBO.isClientSslCertCnEqualOriginatorIdCheckRequired());

			m_objLogger.logInfo("Authentication succeeded for : "+m_objGatewayAccessControlRequestVO.getOriginatorId());

			// The access check compares against the relying party buffered during authentication.
			// Without this hand-off, isAccessToGatewayServiceEnable sees null and denies access.
			obj_gatewayAccessControlBO.setBufferedRelyingParty(obj_commonBO.getBufferedRelyingParty());			
		} 
		catch (ASC_AccessControlException objException) 
		{
			m_objLogger.logInfo("Authentication failed for '"+m_objGatewayAccessControlRequestVO.getOriginatorId()+"', "+objException.getErrorMessage());
			
			// Access-control exceptions carry their own error code and message, which pass into
			// the response unchanged.
			obj_gatewayAccessControlResponseVO = new ASC_GatewayAccessControlResponseVO();
			obj_gatewayAccessControlResponseVO.setStatus("FAILED");
			obj_gatewayAccessControlResponseVO.setErrorCode(objException.getErrorCode());
			obj_gatewayAccessControlResponseVO.setMessage(objException.getErrorMessage());
			this.m_objGatewayAccessControlResponseVO = obj_gatewayAccessControlResponseVO;
			// Returning here skips the authorisation block, so a failed authentication never
			// reaches the access check.
			return;			
		}
		catch (Exception objException) 
		{			
			// Any other exception is reported as code 50005, with its message formatted through
			// ASC_ErrorMessage.
			m_objLogger.logInfo("Authentication failed for '"+m_objGatewayAccessControlRequestVO.getOriginatorId()+"', "+ASC_ErrorMessage.getFormattedMessage("50005", objException.getMessage()));
			
			obj_gatewayAccessControlResponseVO = new ASC_GatewayAccessControlResponseVO();
			obj_gatewayAccessControlResponseVO.setStatus("FAILED");
			obj_gatewayAccessControlResponseVO.setErrorCode("50005");
			obj_gatewayAccessControlResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("50005",objException.getMessage()));
			this.m_objGatewayAccessControlResponseVO = obj_gatewayAccessControlResponseVO;
			return;			
		}		

		// Access is granted only when the buffered relying party's id equals the originator id
		// ignoring case, and its allow-gateway flag equals "true" ignoring case. For example, id
		// "RP1" with originator "rp1" and flag "TRUE" passes.
		try
		{
			// check access to service			
			if (!obj_gatewayAccessControlBO.isAccessToGatewayServiceEnable(m_objGatewayAccessControlRequestVO.getOriginatorId())) 
			{
				m_objLogger.logInfo("Authorisation failed for '"+m_objGatewayAccessControlRequestVO.getOriginatorId()+"', "+ASC_ErrorMessage.getFormattedMessage("50006"));
				
				// A denial uses code 50006 and sets no originator id.
				obj_gatewayAccessControlResponseVO = new ASC_GatewayAccessControlResponseVO();
				obj_gatewayAccessControlResponseVO.setStatus("FAILED");
				obj_gatewayAccessControlResponseVO.setErrorCode("50006");
				obj_gatewayAccessControlResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("50006"));
				this.m_objGatewayAccessControlResponseVO = obj_gatewayAccessControlResponseVO;		
				return;
			}
			else
			{
				// Only the success response carries the originator id; failure responses leave it
				// null.
				obj_gatewayAccessControlResponseVO = new ASC_GatewayAccessControlResponseVO();
				obj_gatewayAccessControlResponseVO.setStatus("SUCCESS");                	
				obj_gatewayAccessControlResponseVO.setOriginatorId(m_objGatewayAccessControlRequestVO.getOriginatorId());
				this.m_objGatewayAccessControlResponseVO = obj_gatewayAccessControlResponseVO;	
			}
		}
		catch (Exception objException) 
		{
			// Errors during the access check are logged with their stack trace and reported as
			// 50005, with a plain "Authorisation failed. " prefix instead of a formatted message.
			m_objLogger.logException(objException.getMessage(), objException);				
				
			obj_gatewayAccessControlResponseVO = new ASC_GatewayAccessControlResponseVO();
			obj_gatewayAccessControlResponseVO.setStatus("FAILED");
			obj_gatewayAccessControlResponseVO.setErrorCode("50005");
			obj_gatewayAccessControlResponseVO.setMessage("Authorisation failed. " + objException.getMessage());
			this.m_objGatewayAccessControlResponseVO = obj_gatewayAccessControlResponseVO;
		}					
	}

	/**
	 * Returns whatever the last process() call stored; repeated calls return the same object.
	 */
	public ASC_GatewayAccessControlResponseVO getResponse() 
	{
		return this.m_objGatewayAccessControlResponseVO;
	}
}

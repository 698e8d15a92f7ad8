/*
 * Runs the access-control check for an assembly request: authentication first, then authorisation.
 * The result is one response VO that the caller reads with getResponse. The caller builds the
 * manager with the request VO and must call setLogManager before process, because every branch
 * logs through the logger without a null check. A failure stops at the first failing stage and
 * gives a FAILED response with an error code and message. Passing both stages gives SUCCESS
 * carrying the originator id.
 */
package com.dalvovia.adss.service.signing.assembly.ac.facade;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.service.common.ac.common.ASC_CommonBo;
import com.dalvovia.adss.service.common.ac.exception.ASC_AccessControlException;
import com.dalvovia.adss.service.signing.assembly.ac.vo.ASC_AssemblyAccessControlRequestVO;
import com.dalvovia.adss.service.signing.assembly.ac.vo.ASC_AssemblyAccessControlResponseVO;
import com.dalvovia.adss.service.signing.common.ac.ASC_SigningAccessControlBO;
import com.dalvovia.common.api.log.ASC_LogManager;

//
// This class acts as a processing unit of 
// works for AC components based on the request type.
//

public class ASC_AssemblyAccessControlManager {

    /**
     * Passed on to both business objects created in process, so all their logging goes to this one
     * logger; null until setLogManager is called.
     */
    private ASC_LogManager m_objLogger = null;

    /**
     * Given at construction; its originator id and two certificates feed both stages.
     */
    private ASC_AssemblyAccessControlRequestVO m_objAssemblyAccessControlRequestVO;
    /**
     * Result of the last process call, replaced on each call and null before the first.
     */
    private ASC_AssemblyAccessControlResponseVO m_objAssemblyAccessControlResponseVO;

    /**
     * This function sets Log manager
     *
     * @param a_objLogger
     */
    public void setLogManager(ASC_LogManager a_objLogger) {
        // Must be called before process, since the manager creates no logger of its own.
        m_objLogger = a_objLogger;
    }

    /**
     * This constructor is used to create AC Manager instance
     * Used for Assembly request
     *
     * @param a_objAssemblyAccessControlRequestVO
     */
    public ASC_AssemblyAccessControlManager(
            ASC_AssemblyAccessControlRequestVO a_objAssemblyAccessControlRequestVO) {
        m_objAssemblyAccessControlRequestVO = a_objAssemblyAccessControlRequestVO;
    }

    /**
     * This method processes the assembly authentication 
     * and authorisation request and process accordingly.
     *
     */
    public void process() {
        //*** Variable declarations ***//
        ASC_SigningAccessControlBO obj_signingAccessControlBO = new ASC_SigningAccessControlBO();
        obj_signingAccessControlBO.setLogManager(m_objLogger);
        ASC_CommonBo obj_commonBO = new ASC_CommonBo();
        obj_commonBO.setLogManager(m_objLogger);
        ASC_AssemblyAccessControlResponseVO obj_assemblyAccessControlResponseVO = null;

        //Authentication
        try {
            // Authentication counts as passed whenever this call returns without throwing; its
            // return value is not read.
            obj_commonBO.isAuthenticated(m_objAssemblyAccessControlRequestVO.getSslClientCertificate(),
                    m_objAssemblyAccessControlRequestVO.getSigningCertificate(),
                    m_objAssemblyAccessControlRequestVO.getOriginatorId(),
                    false);
            m_objLogger.logInfo("Authentication succeeded for : " + m_objAssemblyAccessControlRequestVO.getOriginatorId());
        } catch (ASC_AccessControlException ex) {
            // An access-control exception carries its own error code and message, which go
            // straight into the FAILED response, and returning here skips authorisation.
            m_objLogger.logInfo("Authentication failed for '"
                    + m_objAssemblyAccessControlRequestVO.getOriginatorId() + "', " + ex.getErrorMessage());

            //Prepare the response of authentication failed
            obj_assemblyAccessControlResponseVO = new ASC_AssemblyAccessControlResponseVO();
            obj_assemblyAccessControlResponseVO.setStatus("FAILED");
            obj_assemblyAccessControlResponseVO.setErrorCode(ex.getErrorCode());
            obj_assemblyAccessControlResponseVO.setMessage(ex.getErrorMessage());

            m_objAssemblyAccessControlResponseVO = obj_assemblyAccessControlResponseVO;
            return;
        } catch (Exception ex) {
            // Any other exception maps to the fixed code 41004, with a message formatted from
            // entry 41003 and the exception text, so unexpected failures share one code.
            m_objLogger.logInfo("Authentication failed for '"
                    + m_objAssemblyAccessControlRequestVO.getOriginatorId() + "', "
                    + ASC_ErrorMessage.getFormattedMessage("41003", ex.getMessage()));
            //Prepare the response of authentication failed
            obj_assemblyAccessControlResponseVO = new ASC_AssemblyAccessControlResponseVO();
            obj_assemblyAccessControlResponseVO.setStatus("FAILED");
            obj_assemblyAccessControlResponseVO.setErrorCode("41004");
            obj_assemblyAccessControlResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("41003", ex.getMessage()));

            m_objAssemblyAccessControlResponseVO = obj_assemblyAccessControlResponseVO;
            return;
        }
        //Authorisation
        try {
            // Authorisation depends on whether signing-service access is enabled for the
            // originator id: true gives SUCCESS echoing the originator id with no error code, and
            // false gives FAILED with code 41001.
            if (obj_signingAccessControlBO.isAccessToSigningServiceEnable(m_objAssemblyAccessControlRequestVO.getOriginatorId())) {
                m_objLogger.logInfo("Authorisation succeeded for : " + m_objAssemblyAccessControlRequestVO.getOriginatorId());
                //prepare the success response
                obj_assemblyAccessControlResponseVO = new ASC_AssemblyAccessControlResponseVO();
                obj_assemblyAccessControlResponseVO.setStatus("SUCCESS");
                obj_assemblyAccessControlResponseVO.setOriginatorId(m_objAssemblyAccessControlRequestVO.getOriginatorId());

                m_objAssemblyAccessControlResponseVO = obj_assemblyAccessControlResponseVO;
            } else {
                m_objLogger.logInfo("Authorisation failed for '"
                        + m_objAssemblyAccessControlRequestVO.getOriginatorId() + "', " + ASC_ErrorMessage.getFormattedMessage("41001"));

                //Prepare the response of authorisation failed
                obj_assemblyAccessControlResponseVO = new ASC_AssemblyAccessControlResponseVO();
                obj_assemblyAccessControlResponseVO.setStatus("FAILED");
                obj_assemblyAccessControlResponseVO.setErrorCode("41001");
                obj_assemblyAccessControlResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("41001"));

                m_objAssemblyAccessControlResponseVO = obj_assemblyAccessControlResponseVO;
                return;
            }
        } catch (Exception ex) {
            // An exception here is logged with its stack trace and reported as 41004 with the
            // 41003 message, the same code as an unexpected authentication failure but without the
            // exception text in the message.
            m_objLogger.logException("Authorisation failed for '" + m_objAssemblyAccessControlRequestVO.getOriginatorId()
                    + "', " + ASC_ErrorMessage.getFormattedMessage("41003"), ex);

            // Prepare the response of authorisation failed
            obj_assemblyAccessControlResponseVO = new ASC_AssemblyAccessControlResponseVO();
            obj_assemblyAccessControlResponseVO.setStatus("FAILED");
            obj_assemblyAccessControlResponseVO.setErrorCode("41004");
            obj_assemblyAccessControlResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("41003"));

            m_objAssemblyAccessControlResponseVO = obj_assemblyAccessControlResponseVO;
            return;
        }
    }

    /**
     * This function returns assembly AC 
     * response VO which is having
     * processing result, response status.
     *
     * @return AC Response VO
     */
    public ASC_AssemblyAccessControlResponseVO getResponse() {
        // Null until process has run; once process returns normally it holds that run's response.
        return m_objAssemblyAccessControlResponseVO;
    }

}

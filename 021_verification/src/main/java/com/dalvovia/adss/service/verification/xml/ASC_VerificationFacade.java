/*
 * Runs one verification SOAP request from start to finish and returns either a SOAP fault or a
 * response document. The request must first pass three checks in order: the module licence, its
 * expiry and whether the service manager is running. It then goes to the business object for
 * parsing, authentication and verification. The response document is built, signed and returned.
 * Throughout, the supplied transaction log is filled with the request type, IDs, status, error
 * code and certificate. One business object per facade instance does every step, and the signer
 * certificate is read from it at the end.
 */
package com.dalvovia.adss.service.verification.xml;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.common.alert.ASC_AlertManager;
import com.dalvovia.adss.database.VerificationTransactionLog;
import com.dalvovia.adss.protocol.verification.xml.VerifyRequestType;
import com.dalvovia.adss.service.verification.ac.vo.ASC_VerificationAccessControlResponseVO;
import com.dalvovia.adss.service.verification.bootstrap.ASC_BootStrap;
import com.dalvovia.adss.service.verification.bootstrap.ASC_ServiceManagerImpl;
import com.dalvovia.adss.service.verification.engine.vo.ASC_VerificationResponseVO;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.soap.ASC_SOAPEnvelope;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.utils.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.bind.JAXBContext;

import org.w3c.dom.Document;

public class ASC_VerificationFacade
{
    ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());
    /**
     * Created once per facade and reused for every call. The signer certificate read near the end
     * of ProcessRequest comes from whatever state this object holds at that point.
     */
    ASC_VerificationBO m_objAscVerificationBO = new ASC_VerificationBO();

    /**
     * Starts true and is set to false when any of the three start-up checks fails. Nothing here
     * sets it back to true, so after one refused request this instance reports false for all later
     * calls.
     */
    private boolean m_bTransactionAllowed = true;
    
    public boolean isTransactionAllowed()
    {
        return m_bTransactionAllowed;
    }
    
    /**
     * Returns null if verifyRequest gives back something that is neither a VerifyRequestType nor a
     * Document. In that case only the certificate field of the log is filled.
     */
    public Document ProcessRequest(ASC_SOAPEnvelope a_objSoapEnveop, JAXBContext a_objJaxbContext, String a_strSslClientCert, VerificationTransactionLog a_objVerificationTransactionLog)
    {
        //Check license
    	if(!ASC_LicensingManager.isModuleEnabled("VERIFICATION_SERVICE"))
        {
            // The licence check runs before the expiry and running checks. Each failure logs the
            // message, clears the allowed flag, stores the error code and returns a Server fault
            // carrying the same message.
            m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("42018"));
            m_bTransactionAllowed= false;
            a_objVerificationTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("42018"));
            return m_objAscVerificationBO.generateSoapFault("Server",ASC_ErrorMessage.getFormattedMessage("42018"));
        }
        boolean b_expired=false;
        try
        {
            b_expired=ASC_LicensingManager.isModuleExpired("VERIFICATION_SERVICE");
        }catch(Exception ex)
        {
            // An exception from the expiry lookup is treated the same as an expired module, so the
            // request is refused with fault 42016 rather than passed on.
            m_objLogger.logException("Verificationm module expired ", ex);
            b_expired=true;
        }
        
        if(b_expired)
        {
            m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("42016"));
            m_bTransactionAllowed= false;
            a_objVerificationTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("42016"));

            return m_objAscVerificationBO.generateSoapFault("Server",ASC_ErrorMessage.getFormattedMessage("42016"));
        }

        // A new service manager is created on every call, and only its running state is checked
        // here.
        ASC_ServiceManagerImpl obj_ascServiceManager=new ASC_ServiceManagerImpl();

        if(!obj_ascServiceManager.isRunning())
        {
            m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("42017"));
            m_bTransactionAllowed= false;
            a_objVerificationTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("42017"));
            return m_objAscVerificationBO.generateSoapFault("Server",ASC_ErrorMessage.getFormattedMessage("42017"));
        }

        // The evaluation count only goes up after all three checks pass, so refused requests never
        // use an evaluation.
        ASC_LicensingManager.incrementModuleEvaluationCount("VERIFICATION_SERVICE");


        Document obj_docVerificationResponse=null;

        // either the parsed request or a SOAP fault document
        Object obj_verifyResult=m_objAscVerificationBO.verifyRequest(a_objSoapEnveop, a_objJaxbContext,a_objVerificationTransactionLog);
        
        if(obj_verifyResult instanceof VerifyRequestType)
        {
            VerifyRequestType obj_verifyRequestType=(VerifyRequestType)obj_verifyResult;
            String strVerificationProfileID;

            // The log gets type SV whenever the request has an SV part and CV otherwise, including
            // when neither part is present.
            if(obj_verifyRequestType.getRequest().getSV()!=null)
            {
                a_objVerificationTransactionLog.setRequestType("SV");
            }else
            {
                a_objVerificationTransactionLog.setRequestType("CV");
            }
            a_objVerificationTransactionLog.setTransactionId(obj_verifyRequestType.getTransactionID());

            ASC_VerificationAccessControlResponseVO obj_verificationAccessCtrlResponseVO=null;

            try
            {
                obj_verificationAccessCtrlResponseVO=(ASC_VerificationAccessControlResponseVO)m_objAscVerificationBO.authenticateRequest(obj_verifyRequestType,a_strSslClientCert);
                a_objVerificationTransactionLog.setOriginaterId(obj_verificationAccessCtrlResponseVO.getOriginatorId());
                a_objVerificationTransactionLog.setProfileId(obj_verificationAccessCtrlResponseVO.getVerificationProfile());
                strVerificationProfileID = obj_verificationAccessCtrlResponseVO.getVerificationProfile();
                if(strVerificationProfileID != null)
                {
                    String str_configurationId = ASC_BootStrap.getVerificationProfile(strVerificationProfileID).getConfiturationId();
                    a_objVerificationTransactionLog.setConfigurationId(str_configurationId);
                }
                
            }catch(Exception ex)
            {
                m_objLogger.logException("Failed to authenticate verification request", ex);
                if(obj_verificationAccessCtrlResponseVO==null)
                {
                    obj_verificationAccessCtrlResponseVO=new ASC_VerificationAccessControlResponseVO();
                }
                obj_verificationAccessCtrlResponseVO.setStatus("FAILED");
                a_objVerificationTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("42015"));
                a_objVerificationTransactionLog.setResponseStatus("FAILED");
            }

            // The status is compared without regard to case, so "success" also counts. Any other
            // value goes to the branch that reports an authentication failure.
            if(obj_verificationAccessCtrlResponseVO.getStatus().equalsIgnoreCase("SUCCESS"))
            {
                m_objLogger.logInfo("Verification request authenticated");
                List lst_verificationRespVO=m_objAscVerificationBO.processRequest(obj_verifyRequestType,obj_verificationAccessCtrlResponseVO);

                // Only the first entry supplies the signature type written to the log, even when
                // the list holds several results.
                ASC_VerificationResponseVO obj_verificationResponseVO=(ASC_VerificationResponseVO)lst_verificationRespVO.get(0);


                obj_docVerificationResponse=m_objAscVerificationBO.generateResponse(lst_verificationRespVO,a_objJaxbContext);
                byte[] byteArr_base64=m_objAscVerificationBO.getTransactionDetailLog(lst_verificationRespVO);
                // The detail log bytes are stored as Base64 text so the binary data fits in a
                // string column of the log.
                String strBase64TransacDetailLog=new String(Util.Base64Encode(byteArr_base64));
                a_objVerificationTransactionLog.setTransactionDetail(strBase64TransacDetailLog);        
                a_objVerificationTransactionLog.setSignatureType(obj_verificationResponseVO.getSignatureType());

                boolean b_overAllStatus=true;
                String strErrorMessage=null;
                String strErrorCode=null;
                // Overall success needs every entry to have status true. The scan stops at the
                // first false entry, so with statuses true, false, false the message and code come
                // from the second entry only.
                for(int i=0;i<lst_verificationRespVO.size();i++)
                {
                    ASC_VerificationResponseVO a_objVerificationResponseVO=(ASC_VerificationResponseVO)lst_verificationRespVO.get(i);
                    if(a_objVerificationResponseVO.getStatus()==false)
                    {
                        b_overAllStatus=false;
                        strErrorMessage=a_objVerificationResponseVO.getErrorMessage();
                        strErrorCode=a_objVerificationResponseVO.getErrorCode();
                        //break the loop as soon as we get the first failure response
                        break;
                    }
                }

                if(b_overAllStatus==true)
                {
                    a_objVerificationTransactionLog.setResponseStatus("SUCCESS");
                    a_objVerificationTransactionLog.setAssertionStatus("TRUSTED");
                    m_objLogger.logInfo("Verification response status : "+b_overAllStatus);
                }
                else
                {
                    a_objVerificationTransactionLog.setResponseStatus("FAILED");
                    a_objVerificationTransactionLog.setAssertionStatus("NOT TRUSTED");
                    a_objVerificationTransactionLog.setMessage(strErrorMessage);
                    // The entry's raw error code is passed through getErrorCodeString before
                    // storing, the same mapping used for the fixed codes above.
                    a_objVerificationTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString(strErrorCode));
                    m_objLogger.logInfo("Response status = "+b_overAllStatus);
                }

                try
                {
                    // The signed document replaces the unsigned one. If signing fails, the
                    // unsigned response is dropped and a ResponderError fault is returned instead.
                    obj_docVerificationResponse=m_objAscVerificationBO.generateSignedXmlResponse(obj_docVerificationResponse);
                }catch(Exception ex)
                {
                    m_objLogger.logException("Failed to sign verification response", ex);
                    try
                    {
                        // An alert failure is only logged, so it does not hide the signing error.
                        // The method still goes on to return the 42014 fault.
                        ASC_AlertManager.sendVerificationResponseSigningKeyNotConfiguredAlert("Verification","Verification response signing failed.", new Date());
                    }
                    catch(Exception x)
                    {
                        m_objLogger.logException("Failed to send alert",x);
                    }
                    a_objVerificationTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("42014"));
                    a_objVerificationTransactionLog.setResponseStatus("FAILED");
                    m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("42014"));
                    // Returning here skips the certificate block below, so the relying party
                    // certificate is not written to the log on this path.
                    return m_objAscVerificationBO.generateSoapFault("urn:oasis:names:tc:dss:1.0:resultmajor:ResponderError",ASC_ErrorMessage.getFormattedMessage("42014"));
                }

            }else
            {
                // When authentication fails, a normal response document holding one failed entry
                // is built instead of a SOAP fault. Its code and message come from the access
                // control result. This document is not signed.
                m_objLogger.logInfo("Failed to authenticate verification request");
                m_objLogger.logInfo("Error message : "+obj_verificationAccessCtrlResponseVO.getMessage());
                m_objLogger.logInfo("Error code : "+obj_verificationAccessCtrlResponseVO.getErrorCode());

                List<ASC_VerificationResponseVO> obj_lstResponseVO=new ArrayList<>();
                ASC_VerificationResponseVO obj_verificationResponseVO=new ASC_VerificationResponseVO();
                obj_verificationResponseVO.setStatus(false);
                obj_verificationResponseVO.setErrorCode(obj_verificationAccessCtrlResponseVO.getErrorCode());
                obj_verificationResponseVO.setErrorMessage(obj_verificationAccessCtrlResponseVO.getMessage());
                obj_lstResponseVO.add(obj_verificationResponseVO);

                obj_docVerificationResponse=m_objAscVerificationBO.generateResponse(obj_lstResponseVO,a_objJaxbContext);

                 // setting originator Id with the value provided in xml request
                if(m_objAscVerificationBO.getOriginatorID(obj_verifyRequestType) != null)
                {
                    a_objVerificationTransactionLog.setOriginaterId(m_objAscVerificationBO.getOriginatorID(obj_verifyRequestType));
                }
                a_objVerificationTransactionLog.setResponseStatus("FAILED");
                // The log's error code and message are set only when access control gave a code.
                // Otherwise just the FAILED status is recorded.
                if(obj_verificationAccessCtrlResponseVO.getErrorCode() != null)
                {
                    a_objVerificationTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString(obj_verificationAccessCtrlResponseVO.getErrorCode()));
                    a_objVerificationTransactionLog.setMessage(ASC_ErrorMessage.getFormattedMessage(obj_verificationAccessCtrlResponseVO.getErrorCode()));
                }
            }
        }else if(obj_verifyResult instanceof Document)
        {
            // verifyRequest has already built the fault document for a request it could not parse.
            // No transaction ID can be read from it, so N/A is logged.
            obj_docVerificationResponse=(Document)obj_verifyResult;
            m_objLogger.logDebug("Generating SOAP fault : "+obj_docVerificationResponse.toString());
            a_objVerificationTransactionLog.setTransactionId("N/A");
            a_objVerificationTransactionLog.setResponseStatus("FAILED");
          
        }

        // Runs for every path that reaches this point, including successful, failed and fault
        // responses. An encoding failure is only logged, and the response is still returned.
        if(m_objAscVerificationBO.getSignerCertificate()!=null)
        {
            try
            {
                a_objVerificationTransactionLog.setRelyingPartySigningCert(ASC_Util.encodeCertificate(m_objAscVerificationBO.getSignerCertificate()));
            }catch(Exception ex)
            {
                m_objLogger.logException(ex.getMessage(),ex);
            }
        }else
        {
            // Setting null explicitly means the log does not keep a certificate value from any
            // earlier setting.
            a_objVerificationTransactionLog.setRelyingPartySigningCert(null);
        }

        return obj_docVerificationResponse;
    }
}

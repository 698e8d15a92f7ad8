package com.dalvovia.adss.service.xkms.validate.xml.bo;
import com.dalvovia.adss.database.XkmsTransactionLog;
import com.dalvovia.adss.protocol.xkms.CompoundResultType;
import com.dalvovia.adss.protocol.xkms.ValidateResultType;
import com.dalvovia.adss.service.xkms.bootstrap.ASC_XkmsBootStrap;
import com.dalvovia.adss.service.xkms.constants.ASC_XkmsConstants;
import com.dalvovia.adss.service.xkms.validate.engine.ASC_ValidateEngine;
import com.dalvovia.adss.service.xkms.validate.vo.ASC_CompoundRequestVO;
import com.dalvovia.adss.service.xkms.validate.vo.ASC_CompoundResultVO;
import com.dalvovia.adss.service.xkms.validate.vo.ASC_ValidateRequestVO;
import com.dalvovia.adss.service.xkms.validate.vo.ASC_ValidateResultVO;
import com.dalvovia.adss.service.xkms.vo.ASC_XkmsProfileVO;
import com.dalvovia.common.api.log.ASC_LogManager;
import java.util.ArrayList;
import java.util.UUID;

import javax.xml.bind.JAXBContext;

import org.w3c.dom.Document;

/**
 * Turns an XKMS request into per-request engine results, records request id, profile,
 * configuration id and outcome on the transaction log, and marshals the results into a response
 * DOM.
 */
public class ASC_XkmsValidateBO {
    private ASC_LogManager m_objLogManager = new ASC_LogManager(getClass());

    /*
     * This method processes the XKMS Validation Request.
     * Either it is a Simple Request or Compound request.
     * Based on request type it will further process the request
     * and will create validation result.
     * This raw result is passed to further action which will create
     * a XKMS Response in XML.
     *
     * @param a_objCompoundRequestVO
     * @param a_objXkmsTransactionLog
     * @return ASC_CompoundResultVO
     */
    public ASC_CompoundResultVO validate(ASC_CompoundRequestVO a_objCompoundRequestVO,
            XkmsTransactionLog a_objXkmsTransactionLog) {
        ASC_CompoundResultVO obj_compoundResultVO = new ASC_CompoundResultVO();

        // Check if it is a compound or simple request
        if (a_objCompoundRequestVO.isCompoundRequest()) {
            obj_compoundResultVO.setCompoundResult(true);
            obj_compoundResultVO.setRequestID(a_objCompoundRequestVO.getId());
            obj_compoundResultVO.setService(a_objCompoundRequestVO.getService());

            if (a_objCompoundRequestVO.getId() != null) {
                a_objXkmsTransactionLog.setRequestId(a_objCompoundRequestVO.getId());
            }

            if (a_objCompoundRequestVO.getProfileId() != null) {
                a_objXkmsTransactionLog.setProfileId(a_objCompoundRequestVO.getProfileId());

                ASC_XkmsProfileVO obj_xkmsProfile = ASC_XkmsBootStrap
                        .getXkmsProfile(a_objCompoundRequestVO.getProfileId());
                if (obj_xkmsProfile != null) {
                    // Configuration id is recorded only when the profile resolves; an unknown
                    // profile id still logs the profile id but leaves configuration id unset.
                    a_objXkmsTransactionLog.setConfigurationId(obj_xkmsProfile.getConfigurationId());
                }
            }

            // Get the raw request objects
            ArrayList<ASC_ValidateRequestVO> obj_lstValidateRequestVO = a_objCompoundRequestVO.getValidateRequest();

            // Starts as SUCCESS and flips to FAILED on the first failing result, never back; an
            // empty request list leaves it SUCCESS.
            a_objXkmsTransactionLog.setResponseStatus("SUCCESS");

            // Process each request and get result
            for (int i = 0; i < obj_lstValidateRequestVO.size(); i++) {
                ASC_ValidateRequestVO obj_validateRequestVO = obj_lstValidateRequestVO.get(i);
                // The compound's profile id overwrites each inner request's own, even when it is
                // null, so every inner request is validated under the same profile.
                obj_validateRequestVO.setProfileId(a_objCompoundRequestVO.getProfileId());
                ASC_ValidateEngine obj_validateEngine = new ASC_ValidateEngine(obj_validateRequestVO);
                obj_validateEngine.process();
                // Get the validation result and populate into result object
                ASC_ValidateResultVO obj_validateResultVO = obj_validateEngine.getResponse();

                if (obj_validateResultVO.getStatus() == false) {
                    a_objXkmsTransactionLog.setResponseStatus("FAILED");
                }

                obj_compoundResultVO.addValidateResult(obj_validateResultVO);
            }
        } else {
            // set simple result
            obj_compoundResultVO.setCompoundResult(false);

            ArrayList obj_lstValidateRequest = a_objCompoundRequestVO.getValidateRequest();
            // A simple request uses only the first entry; extra entries are ignored and an empty
            // list throws here.
            ASC_ValidateRequestVO obj_validateRequestVO = (ASC_ValidateRequestVO) obj_lstValidateRequest.get(0);
            if (obj_validateRequestVO.getID() != null) {
                a_objXkmsTransactionLog.setRequestId(obj_validateRequestVO.getID());
            }
            // setting profile id in database object
            if (obj_validateRequestVO.getProfileId() != null) {
                a_objXkmsTransactionLog.setProfileId(obj_validateRequestVO.getProfileId());
                ASC_XkmsProfileVO obj_xkmsProfile = ASC_XkmsBootStrap
                        .getXkmsProfile(obj_validateRequestVO.getProfileId());
                if (obj_xkmsProfile != null) {
                    a_objXkmsTransactionLog.setConfigurationId(obj_xkmsProfile.getConfigurationId());
                }
            }

            ASC_ValidateEngine obj_validateEngine = new ASC_ValidateEngine(obj_validateRequestVO);
            obj_validateEngine.process();
            // Get the validation result and populate into result object

            ASC_ValidateResultVO obj_resultVO = obj_validateEngine.getResponse();

            // With one request, the logged status mirrors that single result.
            if (obj_resultVO.getStatus()) {
                a_objXkmsTransactionLog.setResponseStatus("SUCCESS");
            } else {
                a_objXkmsTransactionLog.setResponseStatus("FAILED");
            }
            obj_compoundResultVO.addValidateResult(obj_resultVO);
        }

        return obj_compoundResultVO;
    }

    public Document generateResponse(ASC_CompoundResultVO a_objCompoundResultVO, JAXBContext a_objJaxbContext) {
        // create response for validate request
        String strID = null;
        try {
            // The trailing underscore makes this a prefix; the same value is handed to every inner
            // result built below, so all of them share it.
            strID = UUID.randomUUID().toString() + "_";
        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
            strID = "1231231231_";
        }

        if (a_objCompoundResultVO.isCompoundResult()) {
            m_objLogManager.logDebug("creating compound response");

            // create object of type CompoundResultType
            CompoundResultType obj_compoundResultType = new CompoundResultType();

            obj_compoundResultType.setId(strID);

            // setting requestID for compound Response
            obj_compoundResultType.setRequestId(a_objCompoundResultVO.getRequestID());

            // setting service field in Response
            obj_compoundResultType.setService(a_objCompoundResultVO.getService());

            // Get all the validateResult objects
            ArrayList obj_lstValidateResult = a_objCompoundResultVO.getValidateResult();
            ValidateResultType obj_validateResultType = null;
            ASC_ValidateResultVO obj_validateResultVO = null;

            // Stays true only if every result is valid, e.g. statuses true, false, true give
            // false; an empty result list counts as all valid.
            boolean b_AllValid = true;

            // Now add each validate response in compoundresult object;
            for (int i = 0; i < obj_lstValidateResult.size(); i++) {
                obj_validateResultVO = (ASC_ValidateResultVO) obj_lstValidateResult.get(i);
                // get the ValidateResultType object from ASC_ValidateResultVO
                obj_validateResultType = getValidateResultType(obj_validateResultVO, strID);
                // add it to ValidateResult list of Compound response object
                obj_compoundResultType.getLocateResultOrValidateResultOrRegisterResult().add(obj_validateResultType);

                // Once a failure is seen, later statuses are no longer read.
                if (b_AllValid == true) {
                    b_AllValid = obj_validateResultVO.getStatus();
                }
            }

            if (b_AllValid) {
                obj_compoundResultType.setResultMajor(ASC_XkmsConstants.RESULT_MAJOR_SUCCESS);
            } else {
                // ResultMinor is set only on failure; a successful compound response carries
                // ResultMajor alone.
                obj_compoundResultType.setResultMajor(ASC_XkmsConstants.RESULT_MAJOR_SENDER);
                obj_compoundResultType.setResultMinor(ASC_XkmsConstants.RESULT_MINOR_FAILURE);
            }

            Document obj_docCompoundResult = null;
            // Any marshalling error becomes a Server SOAP fault, so callers always get a Document
            // back, never an exception.
            try {
                obj_docCompoundResult = CompoundResponse(obj_compoundResultType, a_objJaxbContext);
                return obj_docCompoundResult;
            } catch (Exception ex) {
                m_objLogManager.logException("Failed to create compound response", ex);
                // generate soap fault
                return generateSoapFault("Server", "Failed to create compound response");
            }
        } else {
            m_objLogManager.logDebug("Creating validate response");
            Document obj_docValidateResult = null;
            // get the ASC_ValidateResultVO from compound
            ASC_ValidateResultVO obj_validateResultVO = (ASC_ValidateResultVO) a_objCompoundResultVO.getValidateResult()
                    .get(0);

            // get the JAXB object of type ValidateResultType
            ValidateResultType obj_validateResultType = getValidateResultType(obj_validateResultVO, strID);
            try {
                // create the DOM Document for validate result
                obj_docValidateResult = ValidateResponse(obj_validateResultType, a_objJaxbContext);
                return obj_docValidateResult;
            } catch (Exception ex) {
                m_objLogManager.logException("Failed to create validate response", ex);
                return generateSoapFault("Server", "Failed to create validate response");
            }
        }
    }
}

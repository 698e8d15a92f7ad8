package com.dalvovia.adss.console;
import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.common.exceptions.ASC_Exception;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.bean.xml.ASC_ObjectHandler;
import com.dalvovia.common.api.certificate.exceptions.ASC_InvalidCertificateException;
import com.dalvovia.common.api.certificate.validations.exceptions.ASC_ValidationException;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.struts.ASC_ObjectHandlerImpl;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.ActionSupport;
import com.opensymphony.xwork2.ModelDriven;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;

public class ASC_CommonAction extends ActionSupport implements ServletRequestAware, ServletResponseAware, ModelDriven<ASC_CommonForm> {

    /**
     * Static, so one value is shared by every instance and request. Values above 3 are returned as
     * the result code of a failed operation.
     */
    public static int FAILED_TO_COMPLY_WITH_CA_POLICY = 0x00;
    public static int OPERATION_FAILED_CUSTOME = 0x05;
    static final ASC_LogManager m_logger = new ASC_LogManager(ASC_CommonAction.class);

    ASC_ObjectHandler m_objHandler = new ASC_ObjectHandlerImpl();
    private boolean m_bRaReferenceInClientManager = false;

    /**
     * If the module is dual control enabled then the operation is saved in the dual control operations queue,
     * else the operation is performed by the DAO and an operational log is written.
     *
     * @return the result code of the operation
     */
    public final int processUpdate(
            String a_moduleId, String a_submoduleId, String a_operationId, ASC_Form a_form, String a_createdBy, Date a_processedAt, String a_beforeStateXML, HttpServletRequest a_objRequest) throws Exception {
        // Result codes used by this method: 1 done, 2 queued for approval, 3 failed, 4 nothing
        // changed. A failed DAO call may instead return the error code from the cause exception,
        // or a value of FAILED_TO_COMPLY_WITH_CA_POLICY or OPERATION_FAILED_CUSTOME.
        int i_result = 3;
        boolean b_isOperationSuccessful = true;

        boolean isSubModule = true;

        m_logger.logDebug("Loading DAO for module : " + a_moduleId);
        String str_class = ASC_Util.getResourceBundle("operations_dao", null).getProperty(a_moduleId + ".DAO_CLASS");

        Class obj_class = Class.forName(str_class);
        Object obj_resultantObject = null;

        // This DAO is a keyed instance rather than a new object. The same key, module id plus
        // "_CONSOLE", must be passed to closeSession in both finally blocks.
        if (str_class.equals("com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO")) {
            obj_resultantObject = ASC_Util.invokeStaticMethod(obj_class, "getInstance", new Class[]{String.class}, new String[]{a_moduleId + "_CONSOLE"});
        } else {
            obj_resultantObject = obj_class.newInstance();
        }

        m_logger.logDebug("Successfully loaded class : " + obj_resultantObject.getClass());

        //Before state XML is received from action object
        String str_afterStateXML = null;

        //If not in case of 'Delete' operation then create after state XML
        // i.e. in case of Insert or Update
        if (!a_operationId.equals("DELETE")) {
            m_logger.logDebug("creating the XML from form bean(After State XML)");
            // For DELETE the after-state XML stays null, and that null is what gets queued or
            // written to the operational log.
            str_afterStateXML = ASC_BeanToXML.createXML(a_form, m_objHandler);
        }

        // mark the record as tampered if its HMAC was already flagged before the update
        String str_previousHmacStatus = null;
        if ((a_operationId.equalsIgnoreCase("UPDATE") || a_operationId.equalsIgnoreCase("UPDATE_RCA")
                || a_operationId.equalsIgnoreCase("UPDATE_MR")) || a_operationId.equalsIgnoreCase("ACTIVATE") || a_operationId.equalsIgnoreCase("SUSPEND")) {
            // The cast requires each of these three form types to be an ASC_HmacForm.
            if (a_form instanceof ASC_CommonForm || a_form instanceof ASC_AutoArchiveForm || a_form instanceof ASC_ManageAlertsForm) {
                ASC_HmacForm obj_HmacForm = (ASC_HmacForm) a_form;
                // An HMAC flag of "TRUE" or "TAMPERED" is treated the same way. Either value marks
                // the record as tampered for the queue and the operational log.
                if (obj_HmacForm.getHmac() != null && (obj_HmacForm.getHmac().equalsIgnoreCase("TRUE") || obj_HmacForm.getHmac().equalsIgnoreCase("TAMPERED"))) {
                    str_previousHmacStatus = "TAMPERED";
                    m_logger.logDebug("Unauthorized modification before update operation");
                }
            }
        }

        //Match the before and after state XMLs if there is no change in the record then will not perform the update operation
        try {
            // A tampered record skips the no-change check, so it is rewritten even when the before
            // and after XML match. UPDATE_OTP always skips the check.
            if (!"TAMPERED".equalsIgnoreCase(str_previousHmacStatus) && (a_operationId.equalsIgnoreCase("UPDATE") || a_operationId.equalsIgnoreCase("EDIT") || a_operationId.startsWith("UPDATE_") || a_operationId.equalsIgnoreCase("ACTIVATE") || a_operationId.equalsIgnoreCase("SUSPEND")) && (!a_operationId.equalsIgnoreCase("UPDATE_OTP"))) {
                if (!isRecordChanged(a_moduleId, a_submoduleId, a_beforeStateXML, str_afterStateXML)) {
                    m_logger.logDebug("No change to update");
                    // Assumes the session already exists, since getSession(false) is used.
                    ASC_WebUtil.setActionMessage(((HttpServletRequest) a_objRequest).getSession(false), "NO_CHANGE_MESSAGE", "manage.update.nochange");
                    return 4;
                }
            }
        } catch (Exception ex) {
            m_logger.logException("Error occurred while checking record is changed", ex);

            return 3;
        }
        // The session must hold a "dualControlManager" attribute, or the next line throws a
        // NullPointerException.
        ASC_DualControlManager obj_dualControlManager = (ASC_DualControlManager) a_objRequest.getSession(false).getAttribute("dualControlManager");
        //if module is dual control enabled && operationId is not "START", "STOP", "RESTART", "RESTART_ALL", "RELOAD" or one of the excluded certificate updates then only insert dual control record
        if (obj_dualControlManager.isDualControlEnabled(a_moduleId, a_submoduleId) && !a_operationId.equalsIgnoreCase("START") && !a_operationId.equalsIgnoreCase("STOP") && (!a_operationId.equalsIgnoreCase("RESTART")) && (!a_operationId.equalsIgnoreCase("RESTART_ALL")) && (!a_operationId.equalsIgnoreCase("RELOAD"))
                && (!("ADSS.SubModule.CERTIFICATION_SERVICE.ISSUED_CERTIFICATES.UPDATE").equalsIgnoreCase(a_submoduleId + "." + a_operationId))
                && (!("ADSS.SubModule.CERTIFICATION_SERVICE.ATTRIBUTE_CERTIFICATES.UPDATE").equalsIgnoreCase(a_submoduleId + "." + a_operationId))
                && (!("ADSS.SubModule.RA_SERVICE.ENDUSER_CERTIFICATES.REVOKEDCERTIFICATEUPDATE").equalsIgnoreCase(a_submoduleId + "." + a_operationId))
                && (!("ADSS.SubModule.RA_SERVICE.DEVICE_CERTIFICATES.REVOKECERTIFICATEUPDATE").equalsIgnoreCase(a_submoduleId + "." + a_operationId))) {
            try {
                m_logger.logDebug("Dual control is enabled ");

                m_logger.logInfo("saving dual control record");

                Class[] obj_parameterTypes = new Class[]{
                    String.class, String.class, String.class, String.class, String.class, String.class, Date.class, String.class
                };
                Object[] obj_argslist = new Object[]{
                    a_operationId, a_moduleId, a_submoduleId, a_beforeStateXML, str_afterStateXML, a_createdBy, a_processedAt, str_previousHmacStatus
                };

                ASC_Util.invokeMethod(obj_resultantObject, "saveDualControlOperationsQueue", obj_parameterTypes, obj_argslist);

                // As dual control is enabled, operation should not be allowed to execute it.
                m_logger.logInfo("Record is going to Approval Manager");

                // The finally block still runs after this return and after the return of 3. The
                // approval alert is sent and the DAO session is closed on both paths.
                return 2;
            } catch (Exception ex) {
                m_logger.logException("Error inserting record for dual control : " + a_operationId, ex);

                return 3;
            } finally {
                sendSystemAlert(a_moduleId, a_submoduleId, a_operationId, a_form, a_createdBy, null, "APPROVAL_REQUIRED");
                ASC_Util.invokeMethod(obj_resultantObject, "clearSession", null, null);

                // close the DAO session
                if (str_class.equals("com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO")) {
                    // Closing with the same key as the getInstance call releases the same keyed
                    // DAO.
                    ASC_Util.invokeMethod(obj_resultantObject, "closeSession", new Class[]{String.class}, new String[]{a_moduleId + "_CONSOLE"});
                } else {
                    ASC_Util.invokeMethod(obj_resultantObject, "closeSession", null, null);
                }
            }
        } else {
            try {
                m_logger.logDebug("Dual control is disabled ");

                // preparing parameters
                Class[] obj_parameterTypes_InsertUpdate = new Class[]{
                    ASC_Form.class,
                    HttpServletRequest.class,
                    String.class,
                    Date.class
                };

                Object[] obj_argslist_Insert_Update = new Object[]{
                    a_form,
                    a_objRequest,
                    a_createdBy,
                    a_processedAt
                };

                // module is not dual control enabled so commit the transaction
                // calling the method specific to dao for insert/update operation
                if (a_submoduleId == null || a_submoduleId.equals("")) {
                    // With no submodule, the module id stands in for it. The DAO method name and
                    // the audit key are then built from the module, for example "<module>.UPDATE".
                    // The submodule id is set back to null before the operational log is written.
                    a_submoduleId = a_moduleId;
                    isSubModule = false;
                }

                m_logger.logDebug("Successfully loaded class : " + obj_resultantObject.getClass());
                m_logger.logDebug("submoduleid : " + a_submoduleId);
                m_logger.logDebug("operationid: " + a_operationId);
                m_logger.logDebug("methodName: " + ASC_DualControlManager.getDAOMethodName(a_submoduleId, a_operationId));

                // The DAO method is chosen from the submodule and operation pair. Any exception it
                // throws goes to the catch below, and the change is rolled back.
                ASC_Util.invokeMethod(obj_resultantObject, ASC_DualControlManager.getDAOMethodName(a_submoduleId, a_operationId), obj_parameterTypes_InsertUpdate, obj_argslist_Insert_Update);

                // START, STOP, RESTART and RESTART_ALL on anything other than the service manager
                // get a labelled info line. The test here ignores case, but the switch matches
                // only upper-case names, so other casings fall to default and log nothing.
                if (!"ADSS.Module.SERVICE_MANAGER".equalsIgnoreCase(a_submoduleId) && ("START".equalsIgnoreCase(a_operationId) || "STOP".equalsIgnoreCase(a_operationId) || "RESTART".equalsIgnoreCase(a_operationId) || "RESTART_ALL".equalsIgnoreCase(a_operationId))) {
                    switch (a_operationId) {
                        case "START":
                        case "STOP":
                        case "RESTART":
                            m_logger.logInfo("Action: " + getLabel(a_submoduleId + "." + a_operationId) + ", Operator: " + a_createdBy);
                            break;
                        case "RESTART_ALL":
                            m_logger.logInfo("Action: " + getLabel(a_submoduleId + "." + a_operationId)
                                    + ", Operator: " + a_createdBy
                                    + ", Module: " + getModuleLabel(a_moduleId)
                                    + (ASC_Util.isNullOrEmpty(a_submoduleId) ? "" : ", SubModule: " + getModuleLabel(a_submoduleId)));
                            break;
                        default:
                            break;
                    }
                } else if (a_operationId.startsWith("UPDATE") || a_operationId.startsWith("INSERT") || a_operationId.startsWith("DELETE")) {
                    // e.g. Action: <operation label>, Operator: <operator>, Module: <module label>, SubModule: <submodule label>
                    m_logger.logInfo("Action: " + getLabel(a_submoduleId + "." + a_operationId) + ", Operator: " + a_createdBy
                            + ", Module: " + getModuleLabel(a_moduleId)
                            + (ASC_Util.isNullOrEmpty(a_submoduleId) ? "" : ", SubModule: " + getModuleLabel(a_submoduleId)));

                } else {
                    m_logger.logDebug("Record is Successfully " + a_operationId);
                }

                // RESTART_ALL is not in this list, so it is audited with module and submodule,
                // like record changes.
                if (!"ADSS.Module.SERVICE_MANAGER".equalsIgnoreCase(a_submoduleId) && ("START".equalsIgnoreCase(a_operationId) || "STOP".equalsIgnoreCase(a_operationId) || "RESTART".equalsIgnoreCase(a_operationId))) {
                    logAuditEventInfo(a_submoduleId + "." + a_operationId, a_createdBy);
                } else {
                    logAuditEventInfo(a_submoduleId + "." + a_operationId, a_createdBy, a_moduleId, a_submoduleId);
                }
            } catch (Exception e) {
                m_logger.logDebug("Error while performing database operation : " + e);
                b_isOperationSuccessful = false;
                // Roll back first, then clear the session, so no failed change stays pending when
                // the session is closed.
                ASC_Util.invokeMethod(obj_resultantObject, "rollbackTrans", null, null);

                ASC_Util.invokeMethod(obj_resultantObject, "clearSession", null, null);

                if (e.getCause() != null && e.getCause() instanceof ASC_ValidationException) {
                    ASC_ValidationException obj_e = (ASC_ValidationException) e.getCause();
                    // The error code is parsed as an integer. A non-numeric code throws out of
                    // this catch, but the finally block still writes the log and closes the
                    // session.
                    i_result = Integer.valueOf(obj_e.getError().getErrorCode());
                    m_logger.logError("Error in operation : " + getLabel("" + a_submoduleId + "." + a_operationId + "")
                            + ", " + ASC_ErrorMessage.getFormattedMessage(obj_e.getError().getErrorCode())
                            + (ASC_Util.isNullOrEmpty(obj_e.getErrorDescription()) ? "" : obj_e.getErrorDescription()
                    ));
                } else if (e.getCause() != null && e.getCause() instanceof ASC_InvalidCertificateException) {
                    ASC_InvalidCertificateException obj_e = (ASC_InvalidCertificateException) e.getCause();
                    i_result = Integer.valueOf(obj_e.getErrorCode());
                    m_logger.logError(ASC_ErrorMessage.getFormattedMessage(obj_e.getErrorCode()));
                } else if (e.getCause() != null && e.getCause() instanceof ASC_Exception) {
                    ASC_Exception obj_e = (ASC_Exception) e.getCause();
                    i_result = Integer.valueOf(obj_e.getErrorCode());
                } else {
                    // Only exceptions without a recognised cause are written to the audit log as
                    // errors.
                    m_logger.logException("Error in operation : " + getLabel("" + a_submoduleId + "." + a_operationId + ""), e);
                    logAuditEventError("" + a_submoduleId + "." + a_operationId + "", a_createdBy, a_moduleId, a_submoduleId, e);
                }

                // Only the cause's message is matched, not the message of the outer exception. The
                // first matching phrase decides the code, for example Extended Key Usages gives 4
                // and Basic Constraints gives 7.
                String str_exceptionMessage = e.getCause() != null ? e.getCause().getMessage() : null;
                if (str_exceptionMessage != null && !str_exceptionMessage.equals("")) {
                    if (str_exceptionMessage.contains("Requested certificate does not comply with CA\'s Extended Key Usages")) {

                        FAILED_TO_COMPLY_WITH_CA_POLICY = 4;
                    } else if (str_exceptionMessage.contains("Requested certificate does not comply with CA\'s Certificate Policies")) {

                        FAILED_TO_COMPLY_WITH_CA_POLICY = 5;
                    } else if (str_exceptionMessage.contains("Requested certificate does not comply with CA\'s Basic Constraints")) {
                        FAILED_TO_COMPLY_WITH_CA_POLICY = 7;
                    } else if (str_exceptionMessage.contains("Failed to delete RA profile. RA profile is being used by relying party")) {
                        // An RA profile still used by a relying party is reported through a flag
                        // rather than a code. It maps to OPERATION_FAILED_CUSTOME below.
                        m_bRaReferenceInClientManager = true;
                    } else if (str_exceptionMessage.contains("INVALID_SERIALNUMBER")) {
                        FAILED_TO_COMPLY_WITH_CA_POLICY = 8;
                    } else if (str_exceptionMessage.contains("INVALID_ORGIDENTIFIER")) {
                        FAILED_TO_COMPLY_WITH_CA_POLICY = 9;
                    } else if (str_exceptionMessage.contains("CommonName must be provided in the request")) {
                        FAILED_TO_COMPLY_WITH_CA_POLICY = 10;

                    } else if (str_exceptionMessage.contains("SurName must be provided in the request")) {
                        FAILED_TO_COMPLY_WITH_CA_POLICY = 11;
                    }
                }
            } finally {
                String str_logType, str_resultMessage;

                // The operational log is written for success and failure alike, with INFO or ERROR
                // and the matching result text.
                if (b_isOperationSuccessful) {
                    str_logType = "INFO";
                    str_resultMessage = "Operation Successful";
                    m_logger.logDebug("Operation is successfully completed ");
                } else {
                    str_logType = "ERROR";
                    str_resultMessage = "Operation Failed";
                    m_logger.logDebug("Unable to complete operation");
                }

                // operations on a module without a submodule are logged without a submodule id
                if (!isSubModule) {
                    a_submoduleId = null;
                }

                // prepare parameters
                Class[] obj_parameterTypes_OperationalLog = new Class[]{
                    String.class,
                    String.class,
                    String.class,
                    String.class,
                    String.class,
                    String.class,
                    String.class,
                    String.class,
                    String.class,
                    Date.class
                };

                Object[] obj_argslist_OperationalLog = new Object[]{
                    str_previousHmacStatus,
                    a_operationId,
                    a_moduleId,
                    a_submoduleId,
                    a_beforeStateXML,
                    str_afterStateXML,
                    str_logType,
                    str_resultMessage,
                    a_createdBy,
                    a_processedAt
                };

                m_logger.logDebug("Creating operational log");

                try {
                    ASC_Util.invokeMethod(obj_resultantObject, "saveOperationalLogs", obj_parameterTypes_OperationalLog, obj_argslist_OperationalLog);

                    m_logger.logDebug("Operational log created ");

                    // Success is reported only after the operational log is saved. If saving the
                    // log fails, the result is 3 even though the DAO operation already ran.
                    if (b_isOperationSuccessful) {
                        m_logger.logDebug("Returning : OPERATION_COMPLETED");
                        sendSystemAlert(a_moduleId, a_submoduleId, a_operationId, a_form, a_createdBy, null, "OTHERS");
                        i_result = 1;
                    } else if (FAILED_TO_COMPLY_WITH_CA_POLICY > 3) {
                        i_result = FAILED_TO_COMPLY_WITH_CA_POLICY;
                    } else if (m_bRaReferenceInClientManager) {
                        m_logger.logDebug("Returning : OPERATION_FAILED");
                        // Reset the flag so a later call on this action does not return this code
                        // again.
                        m_bRaReferenceInClientManager = false;
                        i_result = OPERATION_FAILED_CUSTOME;
                    }
                } catch (Exception ex) {
                    m_logger.logException("Error occurred while inserting operational log", ex);

                    i_result = 3;
                } finally {
                    // The DAO session is cleared and closed whether the log write succeeded or
                    // not.
                    ASC_Util.invokeMethod(obj_resultantObject, "clearSession", null, null);

                    if (str_class.equals("com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO")) {
                        ASC_Util.invokeMethod(obj_resultantObject, "closeSession", new Class[]{String.class}, new String[]{a_moduleId + "_CONSOLE"});
                    } else {
                        ASC_Util.invokeMethod(obj_resultantObject, "closeSession", null, null);
                    }
                }
            }
        }

        return i_result;
    }

}

package com.dalvovia.adss.console;
import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.common.ASC_EventLogger;
import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.common.arc.ASC_ArchivingProcess;
import com.dalvovia.adss.common.arc.ASC_AutoArchivingNotifierImpl;
import com.dalvovia.adss.common.hmac.ASC_HmacManager;
import com.dalvovia.adss.common.process.ASC_ProcessManager;
import com.dalvovia.adss.common.status.ASC_StatusManager;
import com.dalvovia.adss.common.validation.exceptions.ASC_OperationFailedException;
import com.dalvovia.adss.database.AutoArchiveLogSetting;
import com.dalvovia.adss.database.AutoArchiveLogSettingPK;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.struts.ASC_ObjectHandlerImpl;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.ActionSupport;
import com.opensymphony.xwork2.ModelDriven;
import iaik.x509.X509Certificate;
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.security.PrivateKey;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import org.apache.commons.lang.StringUtils;
import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;

/**
 * Struts 2 action shared by console screens. The request and response are injected through the
 * Aware interfaces, and m_commonForm is the model that request parameters are bound to.
 */
public class ASC_CommonAction extends ActionSupport implements ServletRequestAware, ServletResponseAware, ModelDriven<ASC_CommonForm> {

    static final ASC_LogManager m_logger = new ASC_LogManager(ASC_CommonAction.class);
    private String ascInfo; // For CSRF Token

    protected HttpServletRequest request;

    protected HttpServletResponse response;

    protected ASC_CommonForm m_commonForm = null;

    public String fixHmacErrors() throws Exception {

        HttpSession obj_session = request.getSession(false);

        String csrfToken = (String) obj_session.getAttribute("asc_info");

        // The token stored in the session under "asc_info" is compared case-insensitively with the
        // submitted ascInfo. On a mismatch the method returns before any integrity data or log
        // settings are read.
        if (!csrfToken.equalsIgnoreCase(ascInfo)) {
            return "notAuthorized";

        }
        ASC_SystemIntegrityData obj_systemIntegrityData = (ASC_SystemIntegrityData) obj_session.getAttribute("HmacVerifyData");
        String str_module = (String) obj_session.getAttribute("Module");
        String str_logType = (String) obj_session.getAttribute("LogType");
        String str_mobile = "";
        // Only mobile transaction logs pass "log" to getSubModule. Every other log type passes an
        // empty string.
        if (str_logType.equals("MOBILE_TRANSACTION_LOGS")) {
            str_mobile = "log";
        }
        String str_subModule = getSubModule(str_module, str_mobile);

        ASC_HmacFixForm obj_hmacFixForm = new ASC_HmacFixForm();
        ASC_GenericConsoleDAO obj_commonDAO = null;
        try {

            if (obj_systemIntegrityData.m_vModified.size() > 0 || obj_systemIntegrityData.m_vAmbiguous.size() > 0) {

                // For system logs, the operational and event log types replace the sub-module that
                // getSubModule produced.
                if (str_module.equalsIgnoreCase("ADSS.Module.SYSTEM_LOGS") && str_logType.equalsIgnoreCase("OPERATIONAL_LOGS"))
                    str_subModule = "ADSS.SubModule.SYSTEM_LOGS.OPERATIONAL_LOGS";

                else if (str_module.equalsIgnoreCase("ADSS.Module.SYSTEM_LOGS") && str_logType.equalsIgnoreCase("EVENT_LOGS"))
                    str_subModule = "ADSS.SubModule.SYSTEM_LOGS.EVENT_LOGS";

                // The DAO is opened only when there are modified or ambiguous records to fix. The
                // finally block checks for null for this reason.
                obj_commonDAO = new ASC_GenericConsoleDAO("ADSS.Module.COMMON");

                String str_logMode = m_commonForm.getArchivingLogMode();

                //for checking table name load archive settings form DB 
                m_logger.logDebug("Module name: " + str_module + "\t" + "SubModule name: " + str_subModule);

                AutoArchiveLogSettingPK obj_archiveLogSettingsPk = new AutoArchiveLogSettingPK(str_module, str_logType);
                AutoArchiveLogSetting obj_archiveSettings = (AutoArchiveLogSetting) obj_commonDAO.getRecordForId(AutoArchiveLogSetting.class,
                    obj_archiveLogSettingsPk);

                // The table setting may hold several names joined by "~". Only the first name is
                // used to build the entity class.
                String[] str_arrTableNames = obj_archiveSettings.getTableName().split("~");

                String str_className = "com.dalvovia.adss.database.";
                // The mode decides the entity class name. With table names "LogsX~Other",
                // "Current" gives com.dalvovia.adss.database.Logs (last character dropped), and
                // any other mode gives com.dalvovia.adss.database.LogsXT.
                if ("Current".equalsIgnoreCase(str_logMode))
                    str_className = str_className + str_arrTableNames[0].substring(0, str_arrTableNames[0].length() - 1);
                else
                    str_className = str_className + str_arrTableNames[0] + "T";

                if (obj_systemIntegrityData.m_vModified.size() > 0) {
                    obj_hmacFixForm.setModifiedRecords((String[]) obj_systemIntegrityData.m_vModified.toArray(new String[obj_systemIntegrityData.m_vModified.size()]));
                    obj_hmacFixForm.setDisplayModifiedRecords(StringUtils.join((String[]) obj_systemIntegrityData.m_vModified.toArray(new String[obj_systemIntegrityData.m_vModified.size()]), ","));
                }

                if (obj_systemIntegrityData.m_vAmbiguous.size() > 0) {
                    obj_hmacFixForm.setAmbiguousRecords((String[]) obj_systemIntegrityData.m_vAmbiguous.toArray(new String[obj_systemIntegrityData.m_vAmbiguous.size()]));
                    obj_hmacFixForm.setDisplayAmbiguousRecords(StringUtils.join((String[]) obj_systemIntegrityData.m_vAmbiguous.toArray(new String[obj_systemIntegrityData.m_vAmbiguous.size()]), ","));
                }
                obj_hmacFixForm.setTableName(str_className);

                // The before-state XML must be built while the display fields are still set, so
                // the recorded state includes the comma-joined record ids.
                String str_beforeStateXML = ASC_BeanToXML.createXML(obj_hmacFixForm, new ASC_ObjectHandlerImpl());
                // set these properties as null for display only
                obj_hmacFixForm.setDisplayModifiedRecords(null);
                obj_hmacFixForm.setDisplayAmbiguousRecords(null);

                int result = processUpdate(str_module, str_subModule, "UPDATE_HMAC", obj_hmacFixForm,
                    (String) obj_session.getAttribute("user"), new Date(), str_beforeStateXML, request);

                // processUpdate result codes: 2 = queued for dual control, 1 = applied, 3 =
                // failed. Any other value sets no message.
                if (result == 2) {
                    ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
                } else if (result == 1) {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "manage.hmac.success");
                } else if (result == 3) {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "27007");
                }

            } else {
                // This error is also shown when the verification found nothing to fix.
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "27007");
            }
        } catch (Exception ex) {
            m_logger.logException(ex.getMessage(), ex);
        } finally {
            if (obj_commonDAO != null) {
                obj_commonDAO.clearSession();
                obj_commonDAO.closeSession();
            }
        }
        // "manageLogs" is returned even after an exception. The exception is only logged, and no
        // message is set for it.
        return "manageLogs";
    }

    /**
     * Polled while a manual HMAC verification runs. Each call writes an XML fragment straight to
     * the response and returns null, so no Struts result is rendered. Only the final response,
     * written once the thread has finished, contains <Stop>1</Stop>.
     */
    public String monitorAndStopSystemIntegrity() throws Exception {
        HttpSession obj_session = request.getSession(false);
        ASC_SystemIntegrityThread obj_sysIntegrity = null;
        boolean b_storeEventLog = true;

        m_logger.logDebug("Getting results of HMAC Verification");

        String str_actionValue = request.getParameter("action");
        obj_sysIntegrity = (ASC_SystemIntegrityThread) obj_session.getAttribute("HmacVerifyThread");

        // A stop request halts the check and suppresses the event-log entry for the final report.
        if (str_actionValue.equals("Stopping")) {
            b_storeEventLog = false;
            obj_sysIntegrity.stopCheckedRecords();
        }
        String str_totalRecords = (String) obj_session.getAttribute("totalRecords");
        ASC_SystemIntegrityData obj_systemIntegrityData = (ASC_SystemIntegrityData) obj_session.getAttribute("HmacVerifyData");

        String str_modifiedRecords = "";

        // Record ids are joined with ", ". An empty list leaves an empty string, which is later
        // replaced with a placeholder text.
        if (obj_systemIntegrityData.m_vModified.size() > 0)
            for (int i = 0; i < obj_systemIntegrityData.m_vModified.size(); i++)
                if (i == 0)
                    str_modifiedRecords += obj_systemIntegrityData.m_vModified.get(i);
                else
                    str_modifiedRecords += ", " + obj_systemIntegrityData.m_vModified.get(i);

        String str_ambiguousRecords = "";
        if (obj_systemIntegrityData.m_vAmbiguous.size() > 0)
            for (int i = 0; i < obj_systemIntegrityData.m_vAmbiguous.size(); i++)
                if (i == 0)
                    str_ambiguousRecords += obj_systemIntegrityData.m_vAmbiguous.get(i);
                else
                    str_ambiguousRecords += ", " + obj_systemIntegrityData.m_vAmbiguous.get(i);

        String str_deletedRecords = "";
        if (obj_systemIntegrityData.m_vMissing.size() > 0)
            for (int i = 0; i < obj_systemIntegrityData.m_vMissing.size(); i++)
                if (i == 0)
                    str_deletedRecords += obj_systemIntegrityData.m_vMissing.get(i);
                else
                    str_deletedRecords += ", " + obj_systemIntegrityData.m_vMissing.get(i);

        response.setContentType("text/xml");
        // While the thread is still running, only progress is reported and the session report is
        // left untouched.
        if (obj_sysIntegrity.getStatus() == true) {
            String str_modifyMsg = str_modifiedRecords.equals("") ? "Searching modified records..." : str_modifiedRecords;
            String str_ambiguousMsg = str_ambiguousRecords.equals("") ? "Searching ambiguous records..." : str_ambiguousRecords;
            String str_deleteMsg = str_deletedRecords.equals("") ? "Searching deleted records..." : str_deletedRecords;
            response.getWriter().write(
                "<?xml version='1.0' encoding='UTF-8'?><TotalRecords>" + str_totalRecords + "</TotalRecords><ModifiedRecords>" + str_modifyMsg + "</ModifiedRecords><AmbiguousRecords> "
                    + str_ambiguousMsg + "</AmbiguousRecords><DeletedRecords>" + str_deleteMsg + "</DeletedRecords>");
        } else {
            // The previous report is removed before the new one is stored under the same key.
            obj_session.removeAttribute("hmac_results_msg");
            String str_performedAt = "<br/><b>Checking performed on : </b>" + ASC_Util.composeDateWithoutMilliSecond();
            String str_performedOn = "<br/><b>Checking performed on table/file : </b>"
                + obj_systemIntegrityData.getClassName().replaceAll("com.dalvovia.adss.database.", "");
            String str_totalRecordsChecked = "<br/><b>Total Records Checked : </b>" + str_totalRecords + "<br/><br/>";
            String str_modifiedHeader = "<br/><b>Report on unauthorised modification of records: </b>";
            if (!str_modifiedRecords.equals("")) {
                str_modifiedHeader = str_modifiedHeader + "<br/>&nbsp;&nbsp;The following records have been modified within the log file:<br/>&nbsp;&nbsp;" + str_modifiedRecords;
            }
            str_modifiedHeader = str_modifiedHeader + "<br/>&nbsp;&nbsp;Total errors found : " + obj_systemIntegrityData.m_vModified.size();

            String str_ambiguousHeader = "<br/><b>Report on HMAC calculation failed records: </b>";
            if (!str_ambiguousRecords.equals("")) {
                str_ambiguousHeader = str_ambiguousHeader
                    + "<br/>&nbsp;&nbsp;The following records HMAC calculation failed within the log file:<br/>&nbsp;&nbsp;" + str_ambiguousRecords;
            }
            str_ambiguousHeader = str_ambiguousHeader + "<br/>&nbsp;&nbsp;Total HMAC calculation failed records found : " + obj_systemIntegrityData.m_vAmbiguous.size();

            String str_deletedHeader = "<br/><b>Report on unauthorised deletion of records: </b>";
            if (!str_deletedRecords.equals("")) {
                str_deletedHeader = str_deletedHeader + "<br/>&nbsp;&nbsp;The following records have been deleted:<br/>&nbsp;&nbsp;" + str_deletedRecords;
            }
            str_deletedHeader = str_deletedHeader + "<br/>&nbsp;&nbsp;Total errors found : " + obj_systemIntegrityData.m_vMissing.size();

            String str_msg = str_performedAt + str_performedOn + str_totalRecordsChecked + str_modifiedHeader + str_ambiguousHeader + str_deletedHeader;

            obj_session.setAttribute("hmac_results_msg", str_msg);

            if (b_storeEventLog) {
                String str_moduleId = (String) obj_session.getAttribute("Module");
                // The sub-module id is derived from the module id. For example, module
                // ADSS.Module.SYSTEM_LOGS with log type EVENT_LOGS gives
                // ADSS.SubModule.SYSTEM_LOGS.EVENT_LOGS.
                String str_subModuleId = str_moduleId.replaceAll(".Module.", ".SubModule.") + '.' + (String) obj_session.getAttribute("LogType");

                m_logger.logDebug("Saving manual HMAC verification report");
                ASC_EventLogger.logEvent("MANUAL_HMAC_VERIFICATION", str_moduleId, str_subModuleId, "INFORMATION", str_msg, new Date());
                m_logger.logDebug("Manual HMAC verification report has been saved successfully");
            }

            String str_modifyMsg = str_modifiedRecords.equals("") ? "No errors found" : str_modifiedRecords;
            String str_ambiguousMsg = str_ambiguousRecords.equals("") ? "No ambiguous records found" : str_ambiguousRecords;
            String str_deleteMsg = str_deletedRecords.equals("") ? "No errors found" : str_deletedRecords;
            PrintWriter out = response.getWriter();
            out.write("<?xml version='1.0' encoding='UTF-8'?><TotalRecords>" + str_totalRecords + "</TotalRecords><ModifiedRecords>" + str_modifyMsg
                + "</ModifiedRecords><AmbiguousRecords>" + str_ambiguousMsg + "</AmbiguousRecords><DeletedRecords>" + str_deleteMsg
                + "</DeletedRecords><Stop>1</Stop>");
            out.flush();
        }
        return null;
    }

    public String monitorTestingUrlThread() throws Exception {
        HttpSession obj_session = request.getSession(false);
        // The progress code and NTP time difference are removed from the session once read, so
        // each value is reported on one poll only.
        Object progressCode = obj_session.getAttribute("ProgressCode");

        if (null != progressCode) {
            m_commonForm.setProgressCode((Integer) progressCode);
            obj_session.removeAttribute("ProgressCode");
        }

        Object timeDiff = obj_session.getAttribute("NtpTimeDiff");

        if (null != timeDiff) {
            m_commonForm.setNtpTmeDifference((Long) timeDiff);
            obj_session.removeAttribute("NtpTimeDiff");
        }

        response.setContentType("text/xml");
        String str_result = obj_session.getAttribute("service") + "~&~" + m_commonForm.getProgressCode();
        // Encoding happens before the time difference is appended, so only the service and code
        // part is URL-encoded. For example, service "TSA" with code 3 gives "TSA%7E%26%7E3", and
        // with a difference of 250 it gives "TSA%7E%26%7E3!!250".
        str_result = URLEncoder.encode(str_result, "UTF-8");

        // A difference of zero is left out of the result.
        if (0 != m_commonForm.getNtpTmeDifference()) {
            str_result += "!!" + m_commonForm.getNtpTmeDifference();
        }

        PrintWriter out = response.getWriter();
        out.write("<?xml version='1.0' encoding='UTF-8'?><ProgressCode>" + str_result + "</ProgressCode>");
        out.flush();
        return null;
    }

    /**
     * Runs one immediate archive of the given log type and returns whether the notifier recorded
     * an archive.
     */
    public boolean callArchiveNow(boolean a_bEnable, int a_ifrequency, int a_irecordLifeTime, String a_strPathLogDir, String a_strModuleName, String a_strLogType, boolean a_bDeleteRecords) throws Exception {

        PrivateKey obj_privateKey = null;
        X509Certificate cert_sigingCertificate = null;
        ASC_GenericConsoleDAO obj_DAO = null;
        ASC_AutoArchivingNotifierImpl obj_notifier = new ASC_AutoArchivingNotifierImpl();

        try {
            obj_DAO = new ASC_GenericConsoleDAO("ADSS.Module.COMMON");

            m_logger.logDebug("Loading auto-achive settings for module " + a_strModuleName + " and logType " + a_strLogType);
            AutoArchiveLogSetting obj_autoArchiveLog = obj_DAO.loadAutoArchiveSettings(a_strModuleName, a_strLogType);
            obj_notifier.setLogManager(m_logger);

            // The "?" placeholders bound the archived id range. The archiving process supplies
            // their values.
            String str_query = "Select " + obj_autoArchiveLog.getColumnNames() + " from " + obj_autoArchiveLog.getTableName() + " where id >= ? and  id <= ?";

            Properties prop_globalSettings = obj_DAO.getGlobalSettings();

            String str_signingCertAlias = prop_globalSettings.getProperty("LOG_SIGNING_CERT");

            String str_checkInfraStrucutreCertsRvocation = prop_globalSettings.getProperty("CHECK_INFRASTRUCTURE_CERTS_REVOCATION");
            boolean b_signArchive = false;

            // Signing is enabled only when ENABLE_LOG_SIGNING equals TRUE, ignoring case.
            if (prop_globalSettings.getProperty("ENABLE_LOG_SIGNING").equalsIgnoreCase("TRUE")) {
                b_signArchive = true;
            }

            if (b_signArchive) {
                // Keystore reads and certificate checks for the signing alias are serialized on
                // the ASC_KeyStoreManager class.
                synchronized (ASC_KeyStoreManager.class) {
                    cert_sigingCertificate = ASC_KeyStoreManager.getCertificate(str_signingCertAlias, 0);

                    // If no certificate exists under the alias, no private key is loaded, and the
                    // archive runs with a null key and certificate.
                    if (cert_sigingCertificate != null) {
                        try {
                            m_logger.logInfo("Checking validity for log signing certificate");
                            // An expired certificate fails with 27012 and a not-yet-valid one with
                            // 27013, before any revocation check.
                            cert_sigingCertificate.checkValidity();
                        } catch (CertificateExpiredException ex) {
                            throw new ASC_OperationFailedException("27012", ASC_ErrorMessage.getFormattedMessage("27012"));
                        } catch (CertificateNotYetValidException ex) {
                            throw new ASC_OperationFailedException("27013", ASC_ErrorMessage.getFormattedMessage("27013"));
                        }

                        // The revocation check runs only when
                        // CHECK_INFRASTRUCTURE_CERTS_REVOCATION parses as true. Any status other
                        // than 1 fails with 27014.
                        if (Boolean.parseBoolean(str_checkInfraStrucutreCertsRvocation)) {
                            m_logger.logInfo("Checking revocation status for log signing certificate");
                            ASC_StatusManager obj_statusManager = new ASC_StatusManager(cert_sigingCertificate);
                            obj_statusManager.setLogManager(m_logger);
                            int i_revocationStatus = obj_statusManager.checkStatus();
                            // 1 means the certificate is not revoked
                            if (i_revocationStatus != 1) {

                                m_logger.logInfo("Certificate revocation status: " + i_revocationStatus);
                                throw new ASC_OperationFailedException("27014", ASC_ErrorMessage.getFormattedMessage("27014"));
                            }
                        }

                        obj_privateKey = ASC_KeyStoreManager.getPrivateKey(str_signingCertAlias, 0, null);
                    }
                }
            }

            ASC_ArchivingProcess obj_ArchProcess = new ASC_ArchivingProcess(a_bEnable, a_ifrequency, a_irecordLifeTime, a_strPathLogDir, a_strModuleName, a_strLogType, null, obj_autoArchiveLog.getTableName(),
                str_query, obj_autoArchiveLog.getColumnNames(), obj_autoArchiveLog.getTargetField(), null, obj_notifier, obj_privateKey, cert_sigingCertificate, b_signArchive);

            // The mode string is passed exactly as ASC_ArchivingProcess expects it.
            obj_ArchProcess.setArchiveMode("IMEDIATE");

            // The batch size comes from the HMAC properties of the first listed table.
            obj_ArchProcess.setMaxBatchSize(ASC_HmacManager.getTableHmacProperties(obj_autoArchiveLog.getTableName().split("~")[0]).getBatchSize());
            obj_ArchProcess.setDeleteRecords(a_bDeleteRecords);
            obj_ArchProcess.setCheckLogSigningCertRevocation(Boolean.parseBoolean(str_checkInfraStrucutreCertsRvocation));
            obj_ArchProcess.setHashingAlgorithm(prop_globalSettings.getProperty("LOG_SIGNING_HASH_ALGORITHM"));
            obj_ArchProcess.setLogManager(m_logger);
            ASC_ProcessManager.addProcess(obj_ArchProcess);
            ASC_ProcessManager.startProcess(obj_ArchProcess.getName());

            // The process gets one second after it starts before it is stopped. The return value
            // reflects what the notifier recorded in that time.
            Thread.sleep(1000L);

            ASC_ProcessManager.stopProcess(obj_ArchProcess.getName());
        } catch (Exception e) {
            // Failures reach the caller. The finally block still releases the DAO session.
            throw e;
        } finally {
            // Errors while closing the session are logged and not rethrown, so they never hide the
            // result or the original exception.
            try {
                if (obj_DAO != null) {
                    obj_DAO.clearSession();
                    obj_DAO.closeSession("ADSS.Module.COMMON");
                }
            } catch (Exception e) {
                m_logger.logException("Unable to delete Log Signing Key or some database session related error", e);
            }
        }

        return obj_notifier.isArchivePerformed();
    }

    /**
     * Only Oracle connections are changed. Date and timestamp values then use YYYY-MM-DD
     * HH24:MI:SS for the rest of this session. Failures are logged, not thrown.
     */
    public void changeDBDateFormat(Connection a_objConnection) {
        try {
            String str_dbName = a_objConnection.getMetaData().getDatabaseProductName();
            m_logger.logDebug("Database Name : " + str_dbName);
            // The product name match is case-sensitive.
            if (str_dbName.contains("Oracle")) {
                m_logger.logDebug("Changing date format in Oracle ...");
                a_objConnection.createStatement().execute("alter session set nls_date_format='YYYY-MM-DD HH24:MI:SS'");
                a_objConnection.createStatement().execute("alter session set nls_timestamp_format='YYYY-MM-DD HH24:MI:SS'");
            } else {
                m_logger.logDebug("Not changing date format in : " + str_dbName);
            }
        } catch (Exception ex) {
            m_logger.logException("Error occurred while changing DB date format", ex);
        }
    }

    /**
     * Country names are keys of the "countries" bundle and codes are its values. If loading fails
     * partway, the entries read so far are still sorted and returned.
     */
    public List<ASC_CountryLabelValueBean> getCountriesList() {
        String str_countryName = null;
        String str_countryCode = null;
        List<ASC_CountryLabelValueBean> list_countryList = new ArrayList<>();
        try {
            Properties prop_countries = ASC_Util.getResourceBundle("countries", null);
            ASC_CountryLabelValueBean obj_countryBean = null;
            Set countriesSet = prop_countries.keySet();
            Iterator iter_countriesKey = countriesSet.iterator();
            while (iter_countriesKey.hasNext()) {
                str_countryName = (String) iter_countriesKey.next();
                str_countryCode = prop_countries.getProperty(str_countryName);
                obj_countryBean = new ASC_CountryLabelValueBean(str_countryName, str_countryCode);
                list_countryList.add(obj_countryBean);
            }
        } catch (Exception ex) {
            m_logger.logException("Error occurred while populating country list", ex);
        }
        // Sorting uses the ordering defined by ASC_CountryLabelValueBean, because the property
        // keys come back in no fixed order.
        Collections.sort(list_countryList);
        return list_countryList;
    }
}

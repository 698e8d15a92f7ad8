package com.dalvovia.adss.console;

import com.dalvovia.adss.common.ASC_GlobalSettings;
import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.common.hmac.ASC_HmacManager;
import com.dalvovia.adss.database.AutoArchiveLogSetting;
import com.dalvovia.adss.database.AutoArchiveLogSettingPK;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.ActionSupport;
import com.opensymphony.xwork2.ModelDriven;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;
import org.hibernate.proxy.HibernateProxyHelper;

public class ASC_CommonAction extends ActionSupport implements ServletRequestAware, ServletResponseAware, ModelDriven <ASC_CommonForm>
{
    static final ASC_LogManager m_logger = new ASC_LogManager(ASC_CommonAction.class);
    protected HttpServletRequest request;
    
    protected ASC_CommonForm m_commonForm = null;

    /**
     * Returns "VERIFIED", "TAMPERED" or "PKCS11_DEVICE_CONNECTION_ERROR". The record itself is
     * checked first. Its associations, which are getter names supplied by ASC_HmacManager for the
     * table, are checked only if the record passes.
     */
    public String verify(String a_strTableName, Object a_objectToBeVarified) throws Exception
    {
        Class obj_class = null;
        Method obj_method = null;
        Object obj_temp = null;
        Iterator itr_temp = null;
        Set obj_set = null;

        boolean b_verified = true;
        String b_verifiedResult = "VERIFIED";
        String[] arr_tableAssociations = ASC_HmacManager.getTableAssociation(a_strTableName);

        // A null association list, or a first entry of "NONE", means only the record itself is
        // checked.
        if (arr_tableAssociations == null || (arr_tableAssociations[0]).equals("NONE"))
        {
            b_verified = ASC_HmacManager.isHmacValid(a_objectToBeVarified);
            m_logger.logDebug("Hmac verified : " + b_verified);

            if (!b_verified)
            {
                String str_hmac = getHMAC(a_objectToBeVarified);
                // A failed check is classified by the stored HMAC. A null, empty or error-marker
                // value is reported as a device connection error, and any other value as TAMPERED.
                if (str_hmac == null || (str_hmac.equals("")) || (str_hmac.equalsIgnoreCase("PKCS11_DEVICE_CONNECTION_ERROR")))
                {
                    b_verifiedResult = "PKCS11_DEVICE_CONNECTION_ERROR";
                }
                else
                {
                    b_verifiedResult = "TAMPERED";
                }
            }
        }
        else
        {
            b_verified = ASC_HmacManager.isHmacValid(a_objectToBeVarified);
            m_logger.logDebug("Hmac verified : " + b_verified);
            if (b_verified)
            {
                // Verify every associated record reached through the configured getter methods
                for (String arr_tableAssociation : arr_tableAssociations)
                {
                    obj_class = a_objectToBeVarified.getClass();
                    // A null parameter list looks up a public no-argument getter. An unknown name
                    // throws NoSuchMethodException to the caller.
                    obj_method = obj_class.getMethod(arr_tableAssociation, null);
                    // The return type is matched by exact name, so only getters declared as
                    // java.util.Set are iterated. Any other return type, including List, is
                    // checked as one object.
                    if (obj_method.getReturnType().getName().equals("java.util.Set"))
                    {
                        obj_set = (Set) obj_method.invoke(a_objectToBeVarified, null);
                        itr_temp = obj_set.iterator();
                        // The flag is reset for each Set association, so an empty Set counts as
                        // verified.
                        b_verified = true;
                        if (itr_temp != null)
                        {
                            while (itr_temp.hasNext())
                            {
                                obj_temp = itr_temp.next();

                                b_verified = ASC_HmacManager.isHmacValid(obj_temp);
                                if (b_verified == false)
                                {
                                    String str_hmac = getHMAC(obj_temp);
                                    if ((str_hmac == null) || (str_hmac.equals("")) || (str_hmac.equalsIgnoreCase("PKCS11_DEVICE_CONNECTION_ERROR")))
                                    {
                                        b_verifiedResult = "PKCS11_DEVICE_CONNECTION_ERROR";
                                    }
                                    else
                                    {
                                        b_verifiedResult = "TAMPERED";
                                    }
                                    // This break only leaves the loop over the current Set. The
                                    // remaining associations are still checked, and a later
                                    // failure can overwrite the result set here.
                                    break;
                                }
                            }
                        }
                        else
                        {
                            m_logger.logDebug("Method return NULL " + arr_tableAssociation + " skipping it");
                        }
                    }
                    else
                    {
                        obj_temp = obj_method.invoke(a_objectToBeVarified, null);
                        // A null associated object is logged and not checked itself.
                        if (obj_temp != null)
                        {
                            b_verified = ASC_HmacManager.isHmacValid(obj_temp);
                        }
                        else
                        {
                            m_logger.logDebug("Method return NULL " + arr_tableAssociation + " skipping it");
                        }
                        if (b_verified == false)
                        {
                            String str_hmac = getHMAC(obj_temp);
                            if ((str_hmac == null) || (str_hmac.equals("")) || (str_hmac.equalsIgnoreCase("PKCS11_DEVICE_CONNECTION_ERROR")))
                            {
                                b_verifiedResult = "PKCS11_DEVICE_CONNECTION_ERROR";
                            }
                            else
                            {
                                b_verifiedResult = "TAMPERED";
                            }
                            // This break ends the whole association loop, so associations after a
                            // failing single object are not checked.
                            break;
                        }
                    }
                }
            }
            else
            {
                // The record itself failed, so its associations are not examined.
                String str_hmac = getHMAC(a_objectToBeVarified);
                if ((str_hmac == null) || (str_hmac.equals("")) || (str_hmac.equalsIgnoreCase("PKCS11_DEVICE_CONNECTION_ERROR")))
                {
                    b_verifiedResult = "PKCS11_DEVICE_CONNECTION_ERROR";
                }
                else
                {
                    b_verifiedResult = "TAMPERED";
                }
            }
        }
        return b_verifiedResult;
    }

    /**
     * Writes a status marker into each record's hmac property for display: "TAMPERED" or
     * "PKCS11_DEVICE_CONNECTION_ERROR" when verification is on, and "EMPTY" for a missing HMAC
     * when it is off. Verified records keep their stored value, and null entries are skipped.
     */
    public void verifyHmacForGrid(List a_objRecordList) throws Exception
    {
        String str_verified = null;
        // Boolean.valueOf yields true only for "true" in any case. A null or other setting turns
        // verification off.
        boolean b_doVerify = Boolean.valueOf(isHmacEnable());
        for (Object obj_record : a_objRecordList)
        {
            if (obj_record == null)
            {
                continue;
            }
            if (b_doVerify)
            {
                str_verified = verify(getTableName(obj_record), obj_record);
                m_logger.logDebug("Hmac verification result : " + str_verified);
                if (str_verified != null)
                {
                    if (!str_verified.equals("VERIFIED"))
                    {
                        if (str_verified.equals("PKCS11_DEVICE_CONNECTION_ERROR"))
                        {
                            ASC_Util.invokeMethod(obj_record, "setHmac",
                                    new Class[]{String.class}, new Object[]{"PKCS11_DEVICE_CONNECTION_ERROR"});
                        }
                        else if (str_verified.equals("TAMPERED"))
                        {
                            ASC_Util.invokeMethod(obj_record, "setHmac",
                                    new Class[]{String.class}, new Object[]{"TAMPERED"});
                            continue;
                        }
                    }
                }
            }
            else
            {
                String str_hmac = getHMAC(obj_record);
                if(str_hmac == null || str_hmac.equals("") )
                {
                    ASC_Util.invokeMethod(obj_record, "setHmac",
                            new Class[]{String.class}, new Object[]{"EMPTY"});
                }
                else
                {
                    continue;
                }
            }
        }
    }

    /**
     * With HMAC disabled, this returns "VERIFIED" without checking anything.
     */
    public String verifyHmacForSingleObject(Object obj_record) throws Exception
    {
        String str_verified = null;
        boolean b_doVerify = Boolean.valueOf(isHmacEnable());
        if (b_doVerify)
        {
            str_verified = verify(getTableName(obj_record), obj_record);
        }
        else
        {
            str_verified = "VERIFIED";
        }
        return str_verified;
    }

    /**
     * Returns the first failing result, or otherwise the result of the last record. It returns
     * null for a null or empty list, or when HMAC is disabled; in that case records with no HMAC
     * are marked "EMPTY".
     */
    public String verifyHmacForObjectList(List a_objRecordList) throws Exception
    {
        String str_verified = null;
        boolean b_doVerify = Boolean.valueOf(isHmacEnable());
        if (a_objRecordList != null)
        {
            for (Object obj_record : a_objRecordList)
            {
                if (b_doVerify)
                {
                    str_verified = verify(getTableName(obj_record), obj_record);
                    if (str_verified.equals("PKCS11_DEVICE_CONNECTION_ERROR")
                            || str_verified.equals("TAMPERED"))
                    {
                        break;
                    }
                }
                else
                {
                    String str_hmac = getHMAC(obj_record);
                    if(str_hmac == null || str_hmac.equals("") )
                    {
                        ASC_Util.invokeMethod(obj_record, "setHmac",
                                new Class[]{String.class}, new Object[]{"EMPTY"});
                    }
                    else
                    {
                        continue;
                    }
                }
            }
        }
        return str_verified;
    }

    private String getTableName(Object a_objRecord)
    {
        String str_tableName = null;
        // The real entity class is resolved without loading a lazy Hibernate proxy, since the
        // proxy's own class name would not match the class-to-table mapping.
        String str_class = HibernateProxyHelper.getClassWithoutInitializingProxy(a_objRecord).getName();
        str_tableName = ASC_HmacManager.getClassTableMapping().getProperty(str_class);
        return str_tableName;
    }

    /**
     * Returns two entries. The second stays null unless the stored name holds "~", which is split
     * at its first occurrence. For example, "ABCX~DEFY" gives ["ABC", "DEF"] for "Current" and
     * ["ABCXT", "DEFYT"] for any other mode. An empty name or an exception leaves both entries
     * null.
     */
    protected String[] getTableName(String a_strModuleName, String a_strLogType, String a_strLogMode)
    {
        String[] str_tableNames = new String[2];
        String str_tableName = "";
        Object obj_resultantObject = null;
        boolean b_multipleTables = false;
        ASC_CommonDAO obj_commonDAO = null;
        try
        {
            obj_commonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
            m_logger.logDebug("Getting TableName for Module " + a_strModuleName + " and LogType " + a_strLogType);
            str_tableName = obj_commonDAO.getArchivingTableName(a_strModuleName, a_strLogType);
            m_logger.logDebug("TableName returned : " + str_tableName);
            if (!str_tableName.equals(""))
            {
                if (str_tableName.contains("~"))
                {
                    str_tableNames[0] = str_tableName.substring(0, (str_tableName.indexOf('~')));
                    str_tableNames[1] = str_tableName.substring(str_tableName.indexOf('~') + 1, str_tableName.length());
                    b_multipleTables = true;
                }
                else
                {
                    str_tableNames[0] = str_tableName;
                }
                // Current logs drop the last character of the name, archived logs append "T"
                if (a_strLogMode.equals("Current"))
                {
                    str_tableNames[0] = str_tableNames[0].substring(0, (str_tableNames[0].length() - 1));
                    if (b_multipleTables == true)
                    {
                        str_tableNames[1] = str_tableNames[1].substring(0, (str_tableNames[1].length() - 1));
                    }
                }
                else
                {
                    str_tableNames[0] = str_tableNames[0] + "T";
                    if (b_multipleTables == true)
                    {
                        str_tableNames[1] = str_tableNames[1] + "T";
                    }
                }
            }
        }
        catch (Exception ex)
        {
            m_logger.logException("Exception occurred while getting Archiving table name ", ex);
        }
        finally
        {
            // Failures while closing the session are logged and not rethrown, so the names
            // computed above are still returned.
            try
            {
                if (obj_commonDAO != null)
                {
                    obj_commonDAO.clearSession();
                    obj_commonDAO.closeSession("ADSS.Module.COMMON");
                }
            }
            catch (Exception ex)
            {
                m_logger.logException(ex.getMessage(), ex);
            }
        }
        return str_tableNames;
    }

    public String isHmacEnable() throws Exception
    {
        return ASC_GlobalSettings.getProperty("HMAC_ENABLE");
    }
    
    /**
     * The record must expose a public no-argument getHmac returning a String. Reflection failures
     * propagate to the caller.
     */
    public String getHMAC(Object a_object) throws Exception
    {
        Class obj_class = a_object.getClass();
        Method obj_method = obj_class.getMethod("getHmac", null);
        return (String) obj_method.invoke(a_object, null);
    }

    private void uploadFile(ASC_CommonForm a_objForm, String a_strFilePath, boolean a_bLogFile)
    {
        m_logger.logDebug("uploading file at " + a_strFilePath);
        try
        {
            // Errors are logged and not passed to the caller.
            ASC_Util.writeToFile(a_strFilePath, ASC_Util.readFile(a_objForm.getFileLogArchiving()));
        }
        catch (Exception ex)
        {
            m_logger.logException("Exception occurred while uploading file at the following location " + a_strFilePath, ex);
        }
    }

    private void deleteFile(String a_strFileName)
    {
        File obj_file = null;
        try
        {
            obj_file = new File(a_strFileName);
            // A missing file is not treated as an error.
            if (obj_file.exists())
            {
                boolean b_isDeleted = obj_file.delete();
                if (!b_isDeleted)
                {
                    throw new Exception("File could not be deleted");
                }
            }
        }
        catch (Exception ex)
        {
            m_logger.logException("Unable to delete file " + a_strFileName, ex);
        }
    }

    private void deleteFiles(List<String> a_strFiles)
    {
        File obj_file = null;
        try
        {
            // The first file that cannot be deleted ends the loop, so later files in the list are
            // not attempted.
            for (String file : a_strFiles)
            {
                obj_file = new File(file);
                if (obj_file.exists())
                {
                    boolean b_isDeleted = obj_file.delete();
                    if (!b_isDeleted)
                    {
                        throw new Exception("File could not be deleted");
                    }
                }
            }
        }
        catch (Exception ex)
        {
            m_logger.logException("Unable to delete files ", ex);
        }
    }

    private void setContents(String a_strFilePath, byte[] a_byteContents) throws Exception
    {
        File obj_file = new File(a_strFilePath);
        // Any existing content is replaced, and the stream is closed even if the write fails.
        try (FileOutputStream obj_fos = new FileOutputStream(obj_file))
        {
            obj_fos.write(a_byteContents);
        }
    }

    /**
     * Reads Module and LogType from the session and loads their archive settings. It then works
     * out the id range of the entity class to check and starts the integrity thread in the
     * background. It returns "list" with message 27007 when there is nothing to verify.
     */
    @SuppressWarnings("unchecked")
    public String verifySystemIntegrity() throws Exception
    {
        HttpSession obj_session = request.getSession(false);
        ASC_GenericConsoleDAO obj_commonDAO = null;
        try
        {
            obj_commonDAO = new ASC_GenericConsoleDAO("ADSS.Module.COMMON");

            String str_module = (String) obj_session.getAttribute("Module");
            String str_logType = (String) obj_session.getAttribute("LogType");
            String str_logMode = m_commonForm.getArchivingLogMode();
            AutoArchiveLogSettingPK obj_archiveLogSettingsPk = new AutoArchiveLogSettingPK(str_module,
                    str_logType);

            AutoArchiveLogSetting obj_archiveSettings = (AutoArchiveLogSetting) obj_commonDAO.getRecordForId(AutoArchiveLogSetting.class,
                    obj_archiveLogSettingsPk);

            // The first name is the parent table. A second name after "~" is the child table.
            String[] str_tableNames = obj_archiveSettings.getTableName().split("~");
            String str_className = "com.dalvovia.adss.database.";
            ASC_SystemIntegrityData obj_sysInteData = new ASC_SystemIntegrityData();

            if ("Current".equalsIgnoreCase(str_logMode))
            {
                // Current logs use the stored name without its last character, and archived logs
                // append "T". For example, stored "ABCX" gives the class ABC or ABCXT in
                // com.dalvovia.adss.database.
                str_className += str_tableNames[0].substring(0, (str_tableNames[0].length() - 1));
                // The range runs from lastArchivedId to currentRecordId inclusive. For example,
                // lastArchivedId 101 and currentRecordId 100 give 100 - 101 + 1 = 0 records, so
                // there is nothing to verify.
                if (obj_archiveSettings.getLastArchivedId() - obj_archiveSettings.getCurrentRecordId() == 1L)
                {
                    ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE",
                        "27007");
                    return "list";
                }
                obj_sysInteData.setStartIndex(obj_archiveSettings.getLastArchivedId());
                obj_sysInteData.setEndIndex(obj_archiveSettings.getCurrentRecordId());
                obj_sysInteData.setEndOriginalIndex(obj_archiveSettings.getCurrentRecordId());

            }
            else
            {
                str_className += str_tableNames[0] + "T";
                Long l_startIndex = null;
                Long l_endIndex = null;
                List list_minId = obj_commonDAO.getMinId(Class.forName(str_className), "id");
                if ((list_minId != null) && (list_minId.size() > 0))
                {
                    l_startIndex = (Long) list_minId.get(0);
                }
                // A missing or non-positive minimum id is treated as an empty archived table.
                if ((l_startIndex == null) || (l_startIndex <= 0L))
                {
                    m_logger.logDebug(str_tableNames[0] + "T does not contain any record");
                    ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE",
                    "27007");
                    return "list";
                }

                obj_sysInteData.setStartIndex(l_startIndex);
                List list_maxId = obj_commonDAO.getMaxId(Class.forName(str_className), "id");
                if ((list_maxId != null) && (list_maxId.size() > 0))
                {
                    l_endIndex = (Long) list_maxId.get(0);
                }
                // A missing or non-positive maximum id is treated the same way.
                if ((l_endIndex == null) || (l_endIndex <= 0L))
                {
                    m_logger.logDebug(str_tableNames[0] + "T does not contain any record");
                    ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE",
                        "27007");
                    return "list";
                }
                obj_sysInteData.setEndIndex(l_endIndex);
                obj_sysInteData.setEndOriginalIndex(l_endIndex);

            }
            // The child class name drops the last character in both log modes, unlike the parent
            // class name.
            if (str_tableNames.length > 1)
            {
                obj_sysInteData.setChildTable("com.dalvovia.adss.database."
                        + str_tableNames[1].substring(0, str_tableNames[1].length() - 1));
            }

            obj_session.removeAttribute("ServiceURL");
            obj_session.setAttribute("ServiceURL", m_commonForm.getServiceURL());

            obj_sysInteData.setClassName(str_className);
            m_logger.logDebug("Verifying records for class " + str_className);

            ASC_SystemIntegrityThread obj_sysIntegrity = new ASC_SystemIntegrityThread(obj_sysInteData);

            obj_session.removeAttribute("HmacVerifyData");
            obj_session.setAttribute("HmacVerifyData", obj_sysInteData);

            obj_session.removeAttribute("HmacVerifyThread");
            obj_session.setAttribute("HmacVerifyThread", obj_sysIntegrity);

            obj_session.removeAttribute("totalRecords");
            // This is an inclusive count stored as a string. For example, start 1 and end 50 give
            // "50".
            obj_session.setAttribute("totalRecords", Long.toString(obj_sysInteData.getEndIndex() - obj_sysInteData.getStartIndex() + 1L));
            // The thread starts only after its data and the thread object are in the session.
            // Later requests in this session can then reach them as soon as it runs.
            obj_sysIntegrity.start();
            m_logger.logInfo("Verify System Integrity done by operator '" + (String) obj_session.getAttribute("user")
                + "' at " + getModuleLabel(str_module) + getLogsSubModuleName(String.valueOf(obj_session.getAttribute("LogType"))));
        }
        catch (Exception ex)
        {
            // Any failure is logged and the same result as success is returned.
            m_logger.logException(ex.getMessage(), ex);
            return "hmac_verify";
        }
        finally
        {
            // The DAO session is closed on every path, including the early "list" returns.
            if (obj_commonDAO != null)
            {
                obj_commonDAO.clearSession();
                obj_commonDAO.closeSession("ADSS.Module.COMMON");
            }
        }
        return "hmac_verify";
    }

    /**
     * Expects "hmac_results_msg" to be in the session already. That text is stored as UTF-8 bytes
     * under the attributes that the "exportLogs" result sends as HmacVerificationResults.html.
     */
    public String exportHmacVerificationResults() throws Exception
    {
        HttpSession obj_session = request.getSession(false);
        m_logger.logDebug("Saving Hmac verification results in file");
        
        
        String str_hmacResults = (String) obj_session.getAttribute("hmac_results_msg");
        String str_moduleName = (String) obj_session.getAttribute("Module");
        obj_session.removeAttribute("dataType");
        obj_session.removeAttribute("file");
        obj_session.removeAttribute("fileName");

        obj_session.setAttribute("dataType", "memoryData");
        obj_session.setAttribute("file", str_hmacResults.getBytes("UTF-8"));
        obj_session.setAttribute("fileName", "HmacVerificationResults.html");
        m_logger.logInfo("Export HMAC verification results done by operator '" + (String) obj_session.getAttribute("user")
            + "' at " + getModuleLabel(str_moduleName) + getLogsSubModuleName(String.valueOf(obj_session.getAttribute("LogType"))));

        return "exportLogs";
    }
}

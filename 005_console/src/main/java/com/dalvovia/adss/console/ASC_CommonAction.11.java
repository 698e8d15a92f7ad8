package com.dalvovia.adss.console;
import com.dalvovia.adss.common.ASC_CommonUtil;
import com.dalvovia.adss.common.alert.ASC_AlertManager;
import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.common.enums.cvcert.ASC_CvCertAccessRights;
import com.dalvovia.adss.common.enums.cvprofile.ASC_CvProfileAttributes;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.opensymphony.xwork2.ActionSupport;
import com.opensymphony.xwork2.ModelDriven;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import org.apache.commons.lang.StringUtils;
import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;

public class ASC_CommonAction extends ActionSupport implements ServletRequestAware, ServletResponseAware, ModelDriven<ASC_CommonForm> {
    
    static final ASC_LogManager m_logger = new ASC_LogManager(ASC_CommonAction.class);
    protected final String m_servletTempFilePath;
    private static ArrayList<ASC_PurposeEnum> m_listCertificatePurposesWithoutUnknown;
    protected List<ASC_PurposeEnum> getPurposeEnumListWithHMACMSSPResp(){
        // The list is built once and cached in a static field. Every caller gets the same list
        // instance, so a change made by one caller is seen by all later callers.
        if(m_listCertificatePurposesWithoutUnknown == null){   
            m_listCertificatePurposesWithoutUnknown = new ArrayList<>(Arrays.asList(ASC_PurposeEnum.values())) ;
            m_listCertificatePurposesWithoutUnknown.remove(ASC_PurposeEnum.UNKNOWN);
            m_listCertificatePurposesWithoutUnknown.remove(ASC_PurposeEnum.COUNTRY_VERIFYING_CA);
            m_listCertificatePurposesWithoutUnknown.remove(ASC_PurposeEnum.DOCUMENT_VERIFIER_CA);
            m_listCertificatePurposesWithoutUnknown.remove(ASC_PurposeEnum.INSPECTION_SYSTEM);
        }
        return m_listCertificatePurposesWithoutUnknown;
    }
    /**
     * The CV certificate and template purpose lists below are new lists on each call. Templates
     * also allow the lower levels, for example a CV template lists CVCA, DV and inspection system.
     */
    public List<ASC_PurposeEnum> getCvCertPurposeEnumList(){
        ArrayList<ASC_PurposeEnum> cvCertpurposeList = new ArrayList<>();
        cvCertpurposeList.add(ASC_PurposeEnum.COUNTRY_VERIFYING_CA);
        return cvCertpurposeList;
    }
    
    public List<ASC_PurposeEnum> getCvCertTemplatePurposeList(){
        ArrayList<ASC_PurposeEnum> cvCertpurposeList = new ArrayList<>();
        cvCertpurposeList.add(ASC_PurposeEnum.COUNTRY_VERIFYING_CA);
        cvCertpurposeList.add(ASC_PurposeEnum.DOCUMENT_VERIFIER_CA);
        cvCertpurposeList.add(ASC_PurposeEnum.INSPECTION_SYSTEM);
        return cvCertpurposeList; 
    }
    
    public List<ASC_PurposeEnum> getDvCertPurposeEnumList(){
        ArrayList<ASC_PurposeEnum> dvCertpurposeList = new ArrayList<>();
        dvCertpurposeList.add(ASC_PurposeEnum.DOCUMENT_VERIFIER_CA);
        return dvCertpurposeList; 
    }
    
    public List<ASC_PurposeEnum> getDvCertTemplatePurposeList(){
        ArrayList<ASC_PurposeEnum> dvCertpurposeList = new ArrayList<>();
        dvCertpurposeList.add(ASC_PurposeEnum.DOCUMENT_VERIFIER_CA);
        dvCertpurposeList.add(ASC_PurposeEnum.INSPECTION_SYSTEM);
        return dvCertpurposeList; 
    }
    
    public List<ASC_PurposeEnum> getCSCACertPurposeEnumList(){
        ArrayList<ASC_PurposeEnum> cscaCertpurposeList = new ArrayList<>();
        cscaCertpurposeList.add(ASC_PurposeEnum.CSCA);
        cscaCertpurposeList.add(ASC_PurposeEnum.DS);
        cscaCertpurposeList.add(ASC_PurposeEnum.MASTER_LIST_SIGNING);
        return cscaCertpurposeList;        
    }  
    
    public List<ASC_PurposeEnum> getCSCACertTemplatePurposeEnumList(){
        ArrayList<ASC_PurposeEnum> cscaCertpurposeList = new ArrayList<>();
        cscaCertpurposeList.add(ASC_PurposeEnum.CSCA);
        cscaCertpurposeList.add(ASC_PurposeEnum.DS);
        cscaCertpurposeList.add(ASC_PurposeEnum.MASTER_LIST_SIGNING);
        return cscaCertpurposeList;        
    }  
    
    public List<ASC_CvCertAccessRights> getListCvCertAccessRights(){
        // Values are listed in the enum's declaration order, and a new list is built on each call.
        return new ArrayList<>(Arrays.asList(ASC_CvCertAccessRights.values()));
    }
    
    public List<ASC_CvProfileAttributes> getListCvProfileEnum(){
        return new ArrayList<>(Arrays.asList(ASC_CvProfileAttributes.values()));
    }        
    
    /**
     * Maps a module name, ignoring case, to its display order from 1 to 22. Any name not listed
     * gets 0 and so sorts ahead of every known module.
     */
    private int getModulePriority(String a_strModuleName){
        
        int a_modulePriority=0;

        if (a_strModuleName.equalsIgnoreCase("SIGNING_SERVICE")){
            a_modulePriority= 1;
        }
        else if (a_strModuleName.equalsIgnoreCase("VERIFICATION_SERVICE")){
            a_modulePriority= 2;
        }
        
        else if (a_strModuleName.equalsIgnoreCase("CERTIFICATION_SERVICE")){
            a_modulePriority= 3;
        }
        
        else if (a_strModuleName.equalsIgnoreCase("OCSP_SERVICE")){
            a_modulePriority= 4;
        }

        else if (a_strModuleName.equalsIgnoreCase("TSA_SERVICE")){
            a_modulePriority= 5;
        }

        else if (a_strModuleName.equalsIgnoreCase("XKMS_SERVICE")){
            a_modulePriority= 6;
        }
        else if (a_strModuleName.equalsIgnoreCase("SCVP_SERVICE")){
            a_modulePriority= 7;
        }

        else if (a_strModuleName.equalsIgnoreCase("LTAN_SERVICE")){
            a_modulePriority= 8;
        }

        else if (a_strModuleName.equalsIgnoreCase("DECRYPTION_SERVICE")){
            a_modulePriority= 9;
        }        
        
        else if (a_strModuleName.equalsIgnoreCase("VERIFICATION_GATEWAY")){
            a_modulePriority= 10;
        } 
        
        else if (a_strModuleName.equalsIgnoreCase("MSSP_SERVICE")){
            a_modulePriority= 11;
        } 
        
        else if (a_strModuleName.equalsIgnoreCase("OCSPMONITOR_SERVICE")){
            a_modulePriority= 12;
        } 
        
        else if (a_strModuleName.equalsIgnoreCase("GOSIGN_SERVICE")){
            a_modulePriority= 13;
        }        
        
        else if (a_strModuleName.equalsIgnoreCase("RA_SERVICE")){
            a_modulePriority= 14;
        }        
        
        else if (a_strModuleName.equalsIgnoreCase("KEY_MANAGER")){
            a_modulePriority= 15;
        }
        
        else if (a_strModuleName.equalsIgnoreCase("TRUST_MANAGER")){
            a_modulePriority= 16;
        }
        
        else if (a_strModuleName.equalsIgnoreCase("CRLMANAGER_SERVICE")){
            a_modulePriority= 17;
        }
        
        else if (a_strModuleName.equalsIgnoreCase("GLOBAL_SETTINGS")){
            a_modulePriority= 18;
        }
        
        else if (a_strModuleName.equalsIgnoreCase("MANAGE_CAS")){
            a_modulePriority= 19;
        }        
        else if (a_strModuleName.equalsIgnoreCase("ACCESS_CONTROL")){
            a_modulePriority= 20;
        }        

        else if (a_strModuleName.equalsIgnoreCase("RELYING_PARTIES")){
            a_modulePriority= 21;
        }        

        else if (a_strModuleName.equalsIgnoreCase("APPROVAL_MANAGER")){
            a_modulePriority= 22;
        }        
        
        return a_modulePriority;        
    }
    /**
     * Sorted by priority only. Two beans with the same priority compare as equal whatever their
     * module names are.
     */
    private class ModuleBean implements Comparable {
        
        private int priority;
        private String moduleName;
           
        public ModuleBean(String a_strModuleName, int priority) {
            this.moduleName = a_strModuleName;
            this.priority = priority;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        public int getPriority() {
            return priority;
        }

        public String getModuleName() {
            return moduleName;
        }

        public void setModuleName(String moduleName) {
            this.moduleName = moduleName;
        }
        
        @Override
        public int compareTo(Object anotherModuleBean) throws ClassCastException {
            if (!(anotherModuleBean instanceof ModuleBean))
              throw new ClassCastException("A ModuleBean object expected.");
            
            int otherModulePriority = ((ModuleBean) anotherModuleBean).getPriority();
            
            // Subtraction cannot overflow here because priorities only range from 0 to 22. A lower
            // priority sorts first.
            return this.priority-otherModulePriority;
        }
        
    }
    
    /**
     * A new list is built on every call, so callers may change it freely. UNKNOWN is left out.
     */
    protected List<ASC_ExtendedKeyUsageEnum> getExtendedKeyUsageEnumList(){
        ArrayList<ASC_ExtendedKeyUsageEnum> extendedKeyUsageListWithoutUnknown = new ArrayList<ASC_ExtendedKeyUsageEnum>(Arrays.asList(ASC_ExtendedKeyUsageEnum.values()));
        extendedKeyUsageListWithoutUnknown.remove(ASC_ExtendedKeyUsageEnum.UNKNOWN);
        return extendedKeyUsageListWithoutUnknown;
    }
        
    public void sendSystemAlert(String a_strModuleId, String a_strSubmoduleId, String a_strOperationId, ASC_Form a_form, String a_strCreatedBy, String a_strApproveRejectedBy, String a_strAlertType) {        
        ASC_CommonDAO obj_commonDao = null;
         try{
            String str_recipients;
            
            obj_commonDao = new ASC_CommonDAO("ADSS.Module.COMMON");
            Properties prop_globalSettings=obj_commonDao.getGlobalSettings();
            if(prop_globalSettings!=null){
                String str_systemAlerts=prop_globalSettings.getProperty("ALERT_SYSTEM_CHANGE");        
                // Alerts are built only when the global setting ALERT_SYSTEM_CHANGE is "TRUE",
                // ignoring case. Otherwise nothing is sent.
                if(str_systemAlerts!=null && str_systemAlerts.equalsIgnoreCase("TRUE")){
                    Properties props_actionForm = ASC_Util.getResourceBundle("actionform", null);

                    String str_recordDetail = null;
                    str_recordDetail = getRecordDetail(a_strModuleId, a_strSubmoduleId, a_form, props_actionForm);
                    str_recipients=null;

                    // Set alert properties
                    Properties obj_props = new Properties();
                    // For a given module id, the label from the actionform bundle is used.
                    // Otherwise "N/A" is stored.
                    if (a_strModuleId != null && !a_strModuleId.isEmpty()){
                        obj_props.setProperty("MODULE_ID", props_actionForm.getProperty(a_strModuleId));            
                    }
                    else{
                        obj_props.setProperty("MODULE_ID", "N/A");             
                    }
                    if (a_strSubmoduleId != null && !a_strSubmoduleId.isEmpty()){
                        // A submodule equal to its module, ignoring case, is reported as "N/A" so
                        // the module name is not shown twice.
                        if(a_strSubmoduleId.equalsIgnoreCase(a_strModuleId)){
                            obj_props.setProperty("SUB_MODULE_ID", "N/A");            
                        }
                        else{
                            obj_props.setProperty("SUB_MODULE_ID", props_actionForm.getProperty(a_strSubmoduleId));    
                        }
                    }
                    else{
                        obj_props.setProperty("SUB_MODULE_ID", "N/A");             
                    }

                    if (a_strOperationId != null && !a_strOperationId.isEmpty()){
                        String str_operationIdKey=null;
                        // The operation label key prefers the submodule over the module. For
                        // example submodule "X" and operation "EDIT" give the key "X.EDIT".
                        if (a_strSubmoduleId != null && !a_strSubmoduleId.isEmpty()){
                            str_operationIdKey=a_strSubmoduleId + "." + a_strOperationId;
                        }
                        else if (a_strModuleId != null && !a_strModuleId.isEmpty()){
                            str_operationIdKey=a_strModuleId + "." + a_strOperationId;
                        }
                        obj_props.setProperty("OPERATION_TYPE", props_actionForm.getProperty(str_operationIdKey));
                    }
                    else{
                        obj_props.setProperty("OPERATION_TYPE", "N/A"); 
                    }

                    // The operator defaults to "N/A" when the creator is missing. The rejected
                    // branch below overwrites it.
                    if (a_strCreatedBy != null && !a_strCreatedBy.isEmpty()){
                        obj_props.setProperty("OPERATOR_ID", a_strCreatedBy);        
                    }
                    else{
                        obj_props.setProperty("OPERATOR_ID", "N/A");
                    }

                    if (str_recordDetail != null && !str_recordDetail.isEmpty()){
                        obj_props.setProperty("RECORD_INFO", str_recordDetail);
                        // Record detail always ends with "<br>", so after replacement the trailing
                        // ", " is cut at the last comma. For example "Name: a<br>Id: 1<br>"
                        // becomes "Name: a, Id: 1".
                        String str_smsRecordInfo=str_recordDetail.replaceAll("<br>",", ");
                        str_smsRecordInfo=str_smsRecordInfo.substring(0,str_smsRecordInfo.lastIndexOf(","));
                        obj_props.setProperty("SMS_RECORD_INFO", str_smsRecordInfo);     
                    }
                    else{
                        obj_props.setProperty("RECORD_INFO", "N/A");        
                        obj_props.setProperty("SMS_RECORD_INFO", "N/A");        
                    }

                    obj_props.setProperty("DATE", ASC_CommonUtil.composeDateWithTimeZone(new Date()));

                    //to check recipients of Email
                    if(a_strAlertType.equalsIgnoreCase("APPROVAL_REQUIRED")){
                        str_recipients = getSecurityOfficerOperators();            
                        
                        if(str_recipients != null && !str_recipients.isEmpty()){
                            str_recipients = skipUser(a_strCreatedBy,str_recipients);
                        }
                        
                        obj_props.setProperty("ALERT_TYPE", "adss.notification.system.change.approval");
                    }
                    
                    else if(a_strAlertType.equalsIgnoreCase("CHANGE_REJECTED")){
                        // A rejection goes back only to the operator who made the change, and the
                        // rejecting operator is shown as OPERATOR_ID.
                        str_recipients = a_strCreatedBy;            
                        obj_props.setProperty("OPERATOR_ID", a_strApproveRejectedBy);
                        obj_props.setProperty("ALERT_TYPE", "adss.notification.system.change.rejection");
                        
                    }
                    
                    else if(a_strAlertType.equalsIgnoreCase("CHANGE_APPROVED")){
                        // LogID is read just before sending, so it names the latest operational
                        // log row at that moment.
                        obj_props.put("LogID", Long.toString(getOperationalLogLastId()));
                        sendApprovalAlert(a_strApproveRejectedBy, a_strCreatedBy, obj_props, prop_globalSettings);            
                        return;
                    }
                    
                    else {                    
                        // Configured alert users are notified, minus the operator who made the
                        // change. Service start, stop and restart use their own alert type.
                        str_recipients = prop_globalSettings.getProperty("ALERT_SYSTEM_CHANGE_USERS");

                        if(str_recipients != null && !str_recipients.isEmpty()){
                            str_recipients = skipUser(a_strCreatedBy,str_recipients);
                        }
                        
                        if(a_strOperationId.equalsIgnoreCase("START_SERVICE") || a_strOperationId.equalsIgnoreCase("STOP_SERVICE") || a_strOperationId.equalsIgnoreCase("RESTART_SERVICE")){
                            obj_props.setProperty("ALERT_TYPE", "adss.notification.system.change.services");
                        }
                        else{
                            obj_props.setProperty("ALERT_TYPE", "adss.notification.system.change.configurations");
                        }            
                        obj_props.put("LogID", Long.toString(getOperationalLogLastId()));
                    }

                    // Every exception in this method, including one from a missing property or a
                    // null argument, is swallowed below, so a failed alert never reaches the
                    // caller.
                    obj_props.setProperty("ALERT_RECIPIENTS", str_recipients);
                    ASC_AlertManager.sendSystemChangeAlert(obj_props);
                }
            }
         }
         catch(Exception ex){            
            
         }finally{
             // The DAO session is cleared and closed even when the alert was not sent or an
             // exception was thrown.
             try {
                if (obj_commonDao != null) {
                    obj_commonDao.clearSession();         
                    obj_commonDao.closeSession("ADSS.Module.COMMON");
                }
            } catch (Exception ex) {
            }
        } 
    }
 
    /**
     * Returns the first element of the DAO's operational log id list. Returns null if the list is
     * empty or any step fails.
     */
    private Long getOperationalLogLastId() {
        ASC_CommonDAO obj_commonDao = null;  
         Long l_logId;
        try{
            obj_commonDao = new ASC_CommonDAO("ADSS.Module.COMMON");
            
            List list =  obj_commonDao.getOperationalLogId();
            l_logId = (Long) list.get(0);            
            
        }catch (Exception ex){
            return null;
        }finally{
            try {
                if (obj_commonDao != null) {
                    obj_commonDao.clearSession();         
                    obj_commonDao.closeSession("ADSS.Module.COMMON");
                }
            } catch (Exception ex) {
            }
        }

        return l_logId;
    }
        
    /**
     * The same Properties object is reused. The performer's alert is sent first, and only then are
     * OPERATOR_ID, ALERT_TYPE and recipients overwritten for the second alert.
     */
    private void sendApprovalAlert(String a_strApprovedBy, String a_strPerfomedBy, Properties a_props, 	Properties a_propsGlobalSettings)throws Exception{
        // Send alert to operator who performed the task            
        a_props.setProperty("OPERATOR_ID", a_strApprovedBy);
        a_props.setProperty("ALERT_TYPE", "adss.notification.system.change.approved");        
        a_props.setProperty("ALERT_RECIPIENTS", a_strPerfomedBy);
        ASC_AlertManager.sendSystemChangeAlert(a_props);

        // Send alert to system alert receipients. The operator who approved the task will be excluded.
        String str_recipients = a_propsGlobalSettings.getProperty("ALERT_SYSTEM_CHANGE_USERS");   
        if(str_recipients != null && !str_recipients.isEmpty()){
            
            // skip the approved by user from receipient list
            str_recipients = skipUser(a_strApprovedBy, str_recipients);
            
            // skip the perfomed by user from receipient list
            str_recipients = skipUser(a_strPerfomedBy, str_recipients);
        }
        
        // The second alert is sent only if someone remains after both the approver and the
        // performer are removed.
        if(str_recipients != null && !str_recipients.isEmpty()){
            a_props.setProperty("OPERATOR_ID", a_strPerfomedBy);
            a_props.setProperty("ALERT_TYPE", "adss.notification.system.change.configurations");
            a_props.setProperty("ALERT_RECIPIENTS", str_recipients);
            ASC_AlertManager.sendSystemChangeAlert(a_props);    
        }
    }
    
    /**
     * Removes every entry equal to a_strUser, ignoring case, from a comma-separated list. Entries
     * are compared as split, without trimming. For example ("bob", "alice,bob,carol") gives
     * "alice,carol". If nothing remains, the result is "".
     */
    private String skipUser(String a_strUser,  String a_strRecipients){
        String str_newRecipients = "";
        
        String[] str_arrRecipients = a_strRecipients.split(",");
        for (String str_arrRecipient : str_arrRecipients){
                if (!a_strUser.equalsIgnoreCase(str_arrRecipient)){
                        str_newRecipients += str_arrRecipient + ",";
                }
        }
        
        if(str_newRecipients != null && !str_newRecipients.isEmpty()){
            // Drops the trailing comma added in the loop.
            str_newRecipients = str_newRecipients.substring(0,str_newRecipients.lastIndexOf(","));
        }
        
        return str_newRecipients;
    }
    
    /**
     * Builds "label: value<br>" lines from the comma-separated property names under
     * "<module>.KEY_PROPERTIES". Each value comes from the form's "get<Name>" getter, which must
     * return a String. Entries named "NONE" and empty values are skipped. An exception ends the
     * loop, and the lines collected so far are returned.
     */
    private String getRecordDetail(String a_strModuleId, String a_strSubmoduleId, ASC_Form a_form,Properties a_props){
        
        String str_moduleId=null;
        String str_recordId = null;
        
        StringBuilder str_recordDetail=new StringBuilder();
        
        try{
            // get all key properties of form...
            if (a_strSubmoduleId != null && !a_strSubmoduleId.isEmpty()){
                // When a submodule is given, it supplies both the KEY_PROPERTIES key and the label
                // prefix.
                str_moduleId=a_strSubmoduleId;
                str_recordId = a_props.getProperty(a_strSubmoduleId +".KEY_PROPERTIES"); 
            }
            else{
                str_moduleId=a_strModuleId;
                str_recordId = a_props.getProperty(a_strModuleId +".KEY_PROPERTIES"); 
            }

            // get all key property names of form...
            String str_label=null;
            String str_value = null;
            Method obj_method = null;

            Class obj_class = a_form.getClass();

            if (str_recordId != null && !str_recordId.isEmpty()){

                String[] str_formProperties=str_recordId.split(",");

                 // read the value of each key property of form...
                for(String str_formProperty : str_formProperties){
                    
                    if (!str_formProperty.equalsIgnoreCase("NONE")){
                        // Labels are looked up as "<module>.<Property>". For example "X.Name"
                        // labels the value of getName().
                        str_label = a_props.getProperty(str_moduleId +"." + str_formProperty);
                        obj_method = obj_class.getMethod("get" + str_formProperty, new Class[]{});
                        str_value = (String)obj_method.invoke(a_form, new Object[]{});

                        if(str_value != null && !str_value.isEmpty()){
                            str_recordDetail.append(str_label).append(": ").append(str_value).append("<br>");
                        }
                    }
                }
            }

        }
        catch(Exception ex){
            
        }

        return str_recordDetail.toString();
    }
      
    /**
     * Returns the ids of all users whose role is named "Security Officer", joined by commas.
     * Returns "" when there are none or the query fails.
     */
    private String getSecurityOfficerOperators(){
        String str_operators = "";
        ASC_CommonDAO obj_commonDao = null;
        try{
            obj_commonDao = new ASC_CommonDAO("ADSS.Module.COMMON");
            String str_qry = "from SystemUser su where su.role.name='Security Officer'";
            List list_operators =  obj_commonDao.getRecordsForQuery(str_qry);
            if(list_operators != null && list_operators.size() > 0){            
                for (Iterator it = list_operators.iterator(); it.hasNext();) {
                    SystemUser obj_user = (SystemUser)it.next();
                    str_operators += obj_user.getId()+ ",";
                }

                if(str_operators.length() > 0)
                    str_operators = str_operators.substring(0,str_operators.lastIndexOf(","));
            }

        }
        catch(Exception ex){

        }finally{
        try {
                if (obj_commonDao != null) {
                    obj_commonDao.clearSession();         
                    obj_commonDao.closeSession("ADSS.Module.COMMON");
                }
            } catch (Exception ex) {
            }
        }

        return str_operators;
    }
    
    /**
     * Decodes the data and writes it to the fixed name temp_certificate.cer under
     * m_servletTempFilePath, joined with a backslash. Every call therefore writes the same file
     * and replaces the earlier contents. Returns null for null or empty input.
     */
    protected Path fetchFileWithPathFromString(String a_strFileData)throws IOException,Exception{
       Path tempFilePath=null;
       if(StringUtils.isNotEmpty(a_strFileData)){
       byte[] bFile=ASC_Util.decode(a_strFileData);
           String str_fileWithPath=m_servletTempFilePath+"\\"+"temp_certificate.cer";
           tempFilePath=Paths.get(str_fileWithPath);
           Files.write(tempFilePath, bFile);
       }
       return tempFilePath;
    }
    
    /**
     * Pairs with fetchFileWithPathFromString. A null path is ignored, and a delete failure is only
     * logged, never thrown.
     */
    protected void deleteFilePathIfExists(Path a_filePath){
        if(null!=a_filePath) {
            try {
                Files.deleteIfExists(a_filePath);
            } catch (Exception ex) {
                m_logger.logException(ex.getMessage(), ex);
            }
        }
    }
    
    /**
     * Sorts the given list in place by label in ascending, case-sensitive String order. Every
     * element must be an ASC_LabelValueBean.
     */
    public void sort(List a_listRecords){
        Collections.sort(a_listRecords, new Comparator<ASC_LabelValueBean>() {
            public int compare(ASC_LabelValueBean labelValueBean1, ASC_LabelValueBean labelValueBean2) {
           //for ascending order
                return labelValueBean1.getLabel().compareTo(labelValueBean2.getLabel());
        
           }
        });
    }

}

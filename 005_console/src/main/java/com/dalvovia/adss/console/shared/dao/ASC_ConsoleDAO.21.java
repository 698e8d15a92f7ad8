package com.dalvovia.adss.console.shared.dao;
import com.dalvovia.adss.console.ASC_Form;
import com.dalvovia.adss.console.ASC_GenericConsoleDAO;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.crlmanager.hac.ASC_ManageHACForm;
import com.dalvovia.adss.console.shared.ac.ASC_ManageRoleForm;
import com.dalvovia.adss.console.shared.ac.ASC_ManageSystemUserForm;
import com.dalvovia.adss.console.shared.km.ASC_ManageAlertsForm;
import com.dalvovia.adss.database.CrlManagerServiceQueue;
import com.dalvovia.adss.database.CrlManagerServiceSetting;
import com.dalvovia.adss.database.DualControlOperationsQueue;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.adss.database.Role;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.adss.database.TrustedAuthority;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.meta.calta.HouseKeeper;
import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;
import javax.servlet.http.HttpServletRequest;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.hibernate.HibernateException;
import org.jdom.Document;
import org.jdom.input.SAXBuilder;
import org.jdom.output.DOMOutputter;

/**
 * DAO for console operators, roles, trusted authorities, HA service entries and alert settings.
 * Each write method opens and commits its own transaction through the generic DAO.
 */
public class ASC_ConsoleDAO extends ASC_GenericConsoleDAO implements java.io.Serializable {
	
    static ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ConsoleDAO.class);

    /**
     * Deletes System User on the base of specified form object
     * @param a_form ; ASC_Form Object
     * @param request ; HttpServletRequest
     * @param a_user ; User which deletes the system User
     * @param a_date ; Current date
     * @throws Exception
     */
    public void deleteSystemUser(ASC_Form a_form, HttpServletRequest request, String a_user, Date a_date) throws Exception {
        ASC_ManageSystemUserForm obj_form = (ASC_ManageSystemUserForm) a_form;
        SystemUser obj_systemUser = (SystemUser) super.getRecordForId(SystemUser.class, obj_form.getOperatorID());
     
        try {
            super.beginTrans();
            
        // If references exist on the operator, the user is marked as deleted instead
            super.deleteRecord(obj_systemUser);
            super.commitTrans();

            m_objLogManager.logInfo("ADSS Console Operator is Deleted, Operator ID: " + obj_form.getOperatorID());
        } catch (Exception ex) {
        	
        	// The failed delete is rolled back and the session reset before retrying. Retrying in
        	// the same session would reuse the state left by the failed delete.
        	super.rollbackTrans();
        	m_objLogManager.logInfo("Marking this user as deleted because refrences exist against this user, Operator ID: " + obj_form.getOperatorID());

        	super.resetSession();

        	super.beginTrans();
            
        	// The record is reloaded because the earlier instance belongs to the session that was
        	// just reset.
        	obj_systemUser = (SystemUser) super.getRecordForId(SystemUser.class, obj_form.getOperatorID());
            obj_systemUser.setStatus("DELETED");
            super.updateRecord(obj_systemUser);
            super.commitTrans();
        }

        // This runs after either the hard delete or the soft delete, so the evaluation count drops
        // once per call.
        ASC_LicensingManager.decrementModuleEvaluationCount("ACCESS_CONTROL");
    }
    
    /**
     * Gets the list of System Users on the base of specified query string
     * @param a_strQuery ; String sql query of retrieving System Users 
     * @return List ; An Instance of List of System Users
     */
    public List<SystemUser> loadUsersByQuery(String a_strQuery) {
        // Any failure is logged and returns null rather than an empty list, so callers must check
        // for null.
        try {
            return super.getRecordsForQuery(SystemUser.class, a_strQuery);
        } catch (Exception ex) {
           m_objLogManager.logException(ex.getMessage(), ex);
            return null;
        }
    }
    
     /**
     * Gets the certificate of System users on the base of specified alias
     * @param a_alias ; String alias of System user
     * @return String ; A string of System user certificate value
     */
    public String getCertificate(String a_alias) {
        try {
            // An unknown alias ends in the catch and returns null, the same as a lookup failure.
            SystemUser obj_issueCert = (SystemUser) super.getRecordForId(SystemUser.class, a_alias);
            return obj_issueCert.getCertificate();
        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
            return null;
        }
    }
   
    
    /**
     * Gets List of Roles
     * @return List ; List of roles
     */
    public List<Role> loadRoles() {
        return super.getAllRecords(Role.class);
    }
    
    /**
     * Gets Role on the base of role id
     * @param a_strRoleId ; String role id
     * @return Role ; instance of role
     */
    public Role loadRole(String a_strRoleId) {
        return (Role) super.getRecordForId(Role.class, a_strRoleId);
    }
   
    /**
     * Deletes Role on the base of specified form object
     * @param a_form ; ASC_Form Object
     * @param request ; HttpServletRequest
     * @param a_user ; User which deletes the Role
     * @param a_date ; Current date
     * @throws Exception
     */
    public boolean deleteRole(ASC_Form a_form, HttpServletRequest request, String a_user, Date a_date) throws Exception {
    
    	boolean deleteStatus = false;

    	ASC_ManageRoleForm obj_form = (ASC_ManageRoleForm) a_form;
        // The role is looked up by its name, which serves as the identifier passed to
        // getRecordForId.
        Role obj_role = (Role) super.getRecordForId(Role.class, obj_form.getName());
       
        super.beginTrans();
        // The result of deleteRecord is returned unchanged to the caller.
        deleteStatus = super.deleteRecord(obj_role);
        super.commitTrans();
        return deleteStatus ;
    }

    /**
     * Inserts Role on the base of specified form object
     * @param a_form ; ASC_Form Object
     * @param request ; HttpServletRequest
     * @param a_user ; User which creates the Role
     * @param a_date ; Current date
     * @throws Exception
     */
    public boolean insertRole(ASC_Form a_form, HttpServletRequest request, String a_user, Date a_date) throws Exception {
    
    	boolean insertStatus = true ;

    	// Both the creator and the last updater are set to the acting user on insert.
    	SystemUser obj_createdUser = loadSystemUser(a_user);
        ASC_ManageRoleForm obj_form = (ASC_ManageRoleForm) a_form;
        Role obj_role = new Role();
        obj_role.setName(obj_form.getName());
        obj_role.setDescription(obj_form.getDescription());
        // The access control XML is trimmed so that leading whitespace does not come before an XML
        // declaration, which a parser rejects. It is then re-serialized and encoded. A parse error
        // throws here, before any transaction is opened, so nothing is saved.
        obj_role.setRoleModules(ASC_Util.encode(getDocumentBytes(obj_form.getAccessControlData().trim())));
        obj_role.setCreatedAt(a_date);
        obj_role.setSystemUserByCreatedBy(obj_createdUser);
        obj_role.setLastUpdatedAt(a_date);
        obj_role.setSystemUserByLastUpdatedBy(obj_createdUser);

        super.beginTrans();
        insertStatus = super.insertRecord(obj_role);
        super.commitTrans();

        return insertStatus ;
    }

    /**
     * Updates Role on the base of specified form object
     * @param a_form ; ASC_Form Object
     * @param request ; HttpServletRequest
     * @param a_user ; User which updates the Role
     * @param a_date ; Current date
     * @throws Exception
     */
    public boolean updateRole(ASC_Form a_form, HttpServletRequest request, String a_user, Date a_date) throws Exception {
    
    	boolean insertStatus = true ;

    	SystemUser obj_createdUser = loadSystemUser(a_user);

        ASC_ManageRoleForm obj_form = (ASC_ManageRoleForm) a_form;
        // The created-at fields are left untouched; only the description, modules and last-update
        // fields change. The name is set back to the value it was looked up by.
        Role obj_role = (Role) super.getRecordForId(Role.class, obj_form.getName());
        obj_role.setName(obj_form.getName());
        obj_role.setDescription(obj_form.getDescription());
        obj_role.setRoleModules(ASC_Util.encode(getDocumentBytes(obj_form.getAccessControlData().trim())));
        obj_role.setLastUpdatedAt(a_date);
        obj_role.setSystemUserByLastUpdatedBy(obj_createdUser);

        super.beginTrans();
        insertStatus = super.updateRecord(obj_role);
        super.commitTrans();

        return insertStatus ;
    }
    
    /**
     * Parses the XML string and serializes it back to bytes
     * @param a_strXml ; String XML
     * @return byte[] ; bytes of the XML 
     * @throws Exception
     */
    private byte[] getDocumentBytes(String a_strXml) throws Exception {
        byte[] arr_byetArrXmlData = null;

        // The builder does not validate, so only well-formedness is checked.
        SAXBuilder builder = new SAXBuilder(false);
        // External entities are not resolved
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        Document doc = builder.build(new StringReader(a_strXml));

        // Buffer to store the transformed XML for in-memory persistence
        Source source = new DOMSource(new DOMOutputter().output(doc));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Result result = new StreamResult(out);

        // Transforms the document for persistence in memory
        TransformerFactory factory = TransformerFactory.newInstance();
        // A transformer with no stylesheet copies the DOM to the stream unchanged.
        Transformer transformer = factory.newTransformer();

        transformer.transform(source, result);

        // Saves the transformed xml in a byte array
        arr_byetArrXmlData = out.toByteArray();
        return arr_byetArrXmlData;
    }

    /**
     * Gets the certificate of the active TSU trusted authority with the specified issuer name
     * @param a_strIssuerName ; String issuer name of trusted authority 
     * @return String ; certificate of Trusted Authority, or an empty string
     */
    public String loadTrustedAuthority(String a_strIssuerName) {
        HashMap obj_parameter = new HashMap();
        obj_parameter.put("strIssuerName",a_strIssuerName);

        String str_query = "from TrustedAuthority where subjectName = :strIssuerName and status='ACTIVE'";
        List lst_trustedAuthorities = super.getRecordsForQuery(str_query, obj_parameter);

		TrustedAuthority obj_trustAuthority = null;

		try
		{
	    	// Only the first active match is used when several authorities share the subject name.
	    	if (lst_trustedAuthorities != null && lst_trustedAuthorities.size() > 0) {
	    		obj_trustAuthority = (TrustedAuthority) lst_trustedAuthorities.get(0);
			}
		}
		catch(Exception ex)
		{		
			m_objLogManager.logException("No Issuer of this Certificate found", ex);
            return "";
		}

        // Checks if trusted authority is present
        if(obj_trustAuthority != null && obj_trustAuthority.getTrustType().contains("TSU"))
        {
            // A certificate is returned only when the first match's trust type contains "TSU". No
            // match, or another type, yields an empty string.
            return obj_trustAuthority.getCertificate();
        }
        else
        {
            return "";
        }
    }

    /**
     * Gets the active trusted authority with the specified issuer name
     * @param a_strIssuerName ; String issuer name of trusted authority 
     * @return TrustedAuthority ; the Trusted Authority, or null
     */
    public TrustedAuthority getTrustedAuthority(String a_strIssuerName) {
        HashMap obj_parameter = new HashMap();
        obj_parameter.put("strIssuerName",a_strIssuerName);

        String str_query = "from TrustedAuthority where subjectName = :strIssuerName and status='ACTIVE'";
        List lst_trustedAuthorities = super.getRecordsForQuery(str_query, obj_parameter);

		TrustedAuthority obj_trustAuthority = null;

		try
		{
	    	if (lst_trustedAuthorities != null && lst_trustedAuthorities.size() > 0) {
	    		obj_trustAuthority = (TrustedAuthority) lst_trustedAuthorities.get(0);
			}
		}
		catch(Exception ex)
		{		
			m_objLogManager.logException("No Issuer of this Certificate found", ex);
            return null;
		}

        // Checks if trusted authority is present
        if(obj_trustAuthority != null)
        {
            // Unlike loadTrustedAuthority, any trust type is returned here.
            return obj_trustAuthority;
        }
        else
        {
            return null;
        }
    }

    /**
     * Expects a non-null string ending in a trailing comma. The last character is always dropped
     * before splitting, so "a,b," gives [a, b] and "a,b" gives [a]. An empty string gives an empty
     * list. StringTokenizer skips empty tokens, so "a,,b," gives [a, b].
     */
    public List<String> getParsedString(String a_strCommaSeperatedString)
    {
        List<String> vec = new ArrayList<String>();
        StringTokenizer token;
        if (a_strCommaSeperatedString.length() > 0) {
            a_strCommaSeperatedString = a_strCommaSeperatedString.substring(0, a_strCommaSeperatedString.length()-1);
            token = new StringTokenizer(a_strCommaSeperatedString, ",");
            while (token.hasMoreTokens()) {
                String str_token = token.nextToken();
                vec.add(str_token);
            }
        }
        return vec;
    }
    
    /**
     * Returns one more than the highest role id, or 1 when the table is empty or the max query
     * yields null. For example, a max of 7 returns 8.
     */
    public int getMaxRoleID() {
    	
        int i_roleId = 1;
        List list_role = super.getMaxId(Role.class, "id");
        if (list_role.size() > 0 && null!=list_role.get(list_role.size() - 1)) {
    		i_roleId = (Integer)list_role.get(list_role.size() - 1);
    		i_roleId++;
        }
        
        return i_roleId;
    }

	
 /**
	 * Method to log dual control request in a log table
	 * 
	 * @return None
	 */
    public void saveDualControlOperationsQueue(String operationId, String moduleId,
            String subModuleId, String beforeState, String afterState, String systemUser, java.util.Date performedAt, String hmac, String a_previousHmacStatus) throws Exception {
            
            m_objLogManager.logDebug("Encrypting pre/post-states");
            
            // Encrypt before and after state objects with Key.
            if(null != beforeState)
            {
                // A null state skips this step and is stored as null.
                beforeState = ASC_Util.encode(HouseKeeper.record(ASC_Util.objectToByteArray(beforeState)));
            }
            if(null != afterState)
            {
                afterState = ASC_Util.encode(HouseKeeper.record(ASC_Util.objectToByteArray(afterState)));
            }

        	// The encoding is done before the transaction opens.
        	beginTrans();
		DualControlOperationsQueue obj_DualControl = new DualControlOperationsQueue();
		obj_DualControl.setOperationId(operationId);
		obj_DualControl.setModuleId(moduleId);
		obj_DualControl.setSubModuleId(subModuleId);
		obj_DualControl.setBeforeState(beforeState);
		obj_DualControl.setAfterState(afterState);
		obj_DualControl.setSystemUser(getSystemUser(systemUser));
		obj_DualControl.setPerformedAt(performedAt);
            obj_DualControl.setHmac(hmac);
            obj_DualControl.setPreviousHmacStatus(a_previousHmacStatus);
		insertRecord(obj_DualControl);
        	commitTrans();
       	 // The session is cleared and closed after every logged operation, so the next DAO call
       	 // starts a fresh one.
       	 clearSession();
        	closeSession();
    }

    /**
     * Gets all the HA configuration entries
     * @return List ; List of CrlManagerServiceQueue
     */
    public List loadAllHAConfiguration()
    {
        try {
            return super.getAllRecords(CrlManagerServiceQueue.class);
        } catch (HibernateException ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
            return null;
        }
    }

    public void updateHAConfiguration(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception {
        
    	ASC_ManageHACForm obj_hacActionForm = (ASC_ManageHACForm)form;
    	
        // Four settings are always rewritten together: the slave interval, the slave count, the
        // update time and the updating user.
        CrlManagerServiceSetting[] obj_crlSvcSetting = new CrlManagerServiceSetting[4];
        CrlManagerServiceQueue[] new_hac = null;
        String query = "delete from CrlManagerServiceQueue";
        
        obj_crlSvcSetting[0] = (CrlManagerServiceSetting)super.get(CrlManagerServiceSetting.class, "CRL_SERVICE_SLAVE_INTERVAL");
        obj_crlSvcSetting[0].setParameterValue(obj_hacActionForm.getActiveStatus());

        obj_crlSvcSetting[1] = (CrlManagerServiceSetting)super.get(CrlManagerServiceSetting.class, "CRL_SERVICE_SLAVE_COUNT");
        obj_crlSvcSetting[1].setParameterValue(obj_hacActionForm.getCountSlaveCheck());

        obj_crlSvcSetting[2] = (CrlManagerServiceSetting)super.get(CrlManagerServiceSetting.class, "UPDATED_AT");
        // The date is formatted using the session's live connection, so the session must be open
        // here.
        obj_crlSvcSetting[2].setParameterValue(ASC_Util.composeDateForDatabase(a_date, super.getSession().connection()));

        obj_crlSvcSetting[3] = (CrlManagerServiceSetting)super.get(CrlManagerServiceSetting.class, "UPDATED_BY");
        obj_crlSvcSetting[3].setParameterValue(a_user);

        if (obj_hacActionForm.getServiceHost() != null && obj_hacActionForm.getServiceHost().length > 0)
        {
            new_hac = new CrlManagerServiceQueue[obj_hacActionForm.getServiceHost().length];
        	for (int i=0; i < obj_hacActionForm.getServiceHost().length; i++)
        	{
        		// Each host entry is '#'-separated and needs at least four fields. Field 0 is
        		// ignored; fields 1 to 3 are the machine name, service address and status. Fewer
        		// fields throw before the transaction opens, leaving the table untouched.
        		String[] serviceHostSplited = obj_hacActionForm.getServiceHost()[i].split("#");
                new_hac[i] = new CrlManagerServiceQueue();
                // Priority follows the submitted order, starting at 1. For example, the third host
                // gets priority 3.
                new_hac[i].setPriority(i + 1);
                new_hac[i].setMachineName(serviceHostSplited[1]);
                new_hac[i].setServiceAddress(serviceHostSplited[2]);
                new_hac[i].setStatus(serviceHostSplited[3]);
        	}
        }

        super.beginTrans();
        // All existing entries are deleted and the new list is inserted in the same transaction,
        // so the table is replaced as a whole. An empty host list leaves the table empty.
        super.executeQuery(query);
        	if (obj_hacActionForm.getServiceHost() != null && obj_hacActionForm.getServiceHost().length > 0)
            {
                super.insertRecords(new_hac);
            }
        super.updateRecords(obj_crlSvcSetting);
        super.commitTrans();
    }

    /**
     * It gets all the HA configuration against the priority
     * @param a_priority ; Priority of the service entry
     * @return ; List of CrlManagerServiceQueue
     */
    public List loadHAConfiguration(int a_priority) {
        try {
            HashMap obj_parameter = new HashMap();
            obj_parameter.put("priority", a_priority);
                        // Priority is bound as a parameter rather than concatenated into the
                        // query.
                        String query = "from CrlManagerServiceQueue as hac where hac.priority= :priority";
            return super.getRecordsForQuery(query, obj_parameter);
        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
            return null;
        }
    }

    /**
     * It gets all the Key Manager Alert Settings
     * @return List ; List of Alert Settings
     */
    public List<GlobalSetting> loadKMAlertSettings() throws Exception 
	{
        // The order by parameterId fixes the positions that updateKeyManagerAlerts relies on.
        String str_query = "from GlobalSetting as gs where gs.parameterId like 'KM_ALERT%' order by gs.parameterId asc";
        
		List lst = super.getRecordsForQuery(str_query);
        return lst;
    }
    
    public List loadGSAlertSettings() throws Exception 
	{
        String str_query = "from GlobalSetting as gs where gs.parameterId like 'GS_ALERT%' order by gs.parameterId asc";
        
		List lst = super.getRecordsForQuery(str_query);
        return lst;
    }
    
    public List loadHAAlertSettings() throws Exception 
	{
        String str_query = "from GlobalSetting as gs where gs.parameterId like 'HA_ALERT%' order by gs.parameterId asc";
        
		List lst = super.getRecordsForQuery(str_query);
        return lst;
    }

    public void updateKeyManagerAlerts(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception {
        
        ASC_ManageAlertsForm objAlertActionForm = (ASC_ManageAlertsForm)form;
        List lstAlertSettings = loadKMAlertSettings();
        GlobalSetting[] obj_GlobalSetting = new GlobalSetting[lstAlertSettings.size()];

        // Settings are assigned by position in the sorted KM_ALERT list, not by name. At least
        // seven rows must exist; renaming or adding a row that sorts earlier shifts every
        // assignment.
        obj_GlobalSetting[0] = (GlobalSetting)lstAlertSettings.get(0);
        obj_GlobalSetting[0].setParameterValue(objAlertActionForm.getCertExpiration().toUpperCase());

        obj_GlobalSetting[1] = (GlobalSetting)lstAlertSettings.get(1);
        obj_GlobalSetting[1].setParameterValue(objAlertActionForm.getCertExpPeriod());

        obj_GlobalSetting[2] = (GlobalSetting)lstAlertSettings.get(2);
        obj_GlobalSetting[2].setParameterValue(String.valueOf(objAlertActionForm.isEnableAlertCertificateRenewal()).toUpperCase());

        obj_GlobalSetting[3] = (GlobalSetting)lstAlertSettings.get(3);
        obj_GlobalSetting[3].setParameterValue(String.valueOf(objAlertActionForm.isEnableAlertCertificateRenewalError()).toUpperCase());

        obj_GlobalSetting[4] = (GlobalSetting)lstAlertSettings.get(4);
        obj_GlobalSetting[4].setParameterValue(String.valueOf(objAlertActionForm.isEnableHsmMonitoringAlerts()).toUpperCase());

        obj_GlobalSetting[5] = (GlobalSetting)lstAlertSettings.get(5);
        obj_GlobalSetting[5].setParameterValue(String.valueOf(objAlertActionForm.isInternalError()).toUpperCase());

        obj_GlobalSetting[6] = (GlobalSetting)lstAlertSettings.get(6);
        if(objAlertActionForm.getTargetSystemUsersAssign()!= null)
        {
            String str_systemUserIds = "";
            
            String[] str_systemUserIds_Arr = objAlertActionForm.getTargetSystemUsersAssign();
            
            for(String str_systemUserIdsArr : str_systemUserIds_Arr)
            {
                // A single id is stored as is. Several ids are joined with commas and the trailing
                // comma is removed afterwards. For example, [u1, u2] gives "u1,u2".
                if(str_systemUserIds_Arr.length == 1)
                {
                    str_systemUserIds = str_systemUserIdsArr;
                }
                else
                {
                    str_systemUserIds = str_systemUserIds + str_systemUserIdsArr + ",";
                }
            }

            int i_lastIndex = str_systemUserIds.lastIndexOf(",");
            // An empty array leaves the string empty with no comma, so an empty value is stored
            // rather than null.
            if(i_lastIndex != -1)
                str_systemUserIds = str_systemUserIds.substring(0, i_lastIndex);

            obj_GlobalSetting[6].setParameterValue(str_systemUserIds);
            m_objLogManager.logDebug("System user ID "+str_systemUserIds);
        }
        else
        {
            // A null selection clears the stored recipient list.
            obj_GlobalSetting[6].setParameterValue(null);
        }

        beginTrans();
        updateRecords(obj_GlobalSetting);
        commitTrans();
    }

    public void updateGlobalSettingsAlerts(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception {
        com.dalvovia.adss.console.shared.gs.ASC_ManageAlertsForm objAlertActionForm = (com.dalvovia.adss.console.shared.gs.ASC_ManageAlertsForm) form;
        List lstAlertSettings = loadGSAlertSettings();

        // Slots 0 and 1 come from the sorted GS_ALERT rows. Slots 2 to 5 are loaded by name. The
        // GS_ALERT list must contain at least two rows.
        GlobalSetting[] obj_GlobalSetting = new GlobalSetting[lstAlertSettings.size() + 4];

        obj_GlobalSetting[1] = (GlobalSetting) lstAlertSettings.get(1);
        if (objAlertActionForm.getTargetSystemUsersAssign() != null) {
            String str_systemUserIds = "";
            String[] str_systemUserIds_Arr = objAlertActionForm.getTargetSystemUsersAssign();

            for (String str_systemUserIdsArr : str_systemUserIds_Arr) {
                if (str_systemUserIds_Arr.length == 1) {
                    str_systemUserIds = str_systemUserIdsArr;
                } else {
                    str_systemUserIds = str_systemUserIds + str_systemUserIdsArr + ",";
                }
            }

            int i_lastIndex = str_systemUserIds.lastIndexOf(",");
            if (i_lastIndex != -1) {
                str_systemUserIds = str_systemUserIds.substring(0, i_lastIndex);
            }

            obj_GlobalSetting[1].setParameterValue(str_systemUserIds);
            m_objLogManager.logDebug("System user ID " + str_systemUserIds);
        } else {
            obj_GlobalSetting[1].setParameterValue(null);
        }        
        obj_GlobalSetting[0] = (GlobalSetting) lstAlertSettings.get(0);
        obj_GlobalSetting[0].setParameterValue(String.valueOf(objAlertActionForm.isHmacValueTamp()).toUpperCase());
        obj_GlobalSetting[2] = ASC_ConsoleDAO.this.loadGlobalSetting("HMAC_ENABLE");
        if (objAlertActionForm.isHmacEnable()) {
            obj_GlobalSetting[2].setParameterValue("TRUE");
            // The form gives the interval in days; it is stored in seconds. For example, 7 gives
            // 604800.
            int i_days = Integer.valueOf(objAlertActionForm.getHmacVerificationInterval()) * 86400;
            obj_GlobalSetting[3] = ASC_ConsoleDAO.this.loadGlobalSetting("HMAC_VERIFICATION_INTERVAL");
            obj_GlobalSetting[3].setParameterValue(String.valueOf(i_days));
            obj_GlobalSetting[4] = ASC_ConsoleDAO.this.loadGlobalSetting("HMAC_VERIFICATION_TIME");
            obj_GlobalSetting[4].setParameterValue(objAlertActionForm.getHmacTime());
            
        } else {
            obj_GlobalSetting[2].setParameterValue("FALSE");
            // When disabled, the interval and time rows are still loaded so those slots are
            // filled, but their values are not changed.
            obj_GlobalSetting[3] = ASC_ConsoleDAO.this.loadGlobalSetting("HMAC_VERIFICATION_INTERVAL");
            obj_GlobalSetting[4] = ASC_ConsoleDAO.this.loadGlobalSetting("HMAC_VERIFICATION_TIME");
            
        }

        obj_GlobalSetting[5] = ASC_ConsoleDAO.this.loadGlobalSetting("HMAC_KEY");
        obj_GlobalSetting[5].setParameterValue(objAlertActionForm.getHmacKey());

        try {
            GlobalSetting obj_globalSettingKEK = loadGlobalSetting(ASC_PurposeEnum.KEY_ENCRYPTING_KEY.name());
            GlobalSetting obj_globalSettingDEK = loadGlobalSetting(ASC_PurposeEnum.DATA_ENCRYPTING_KEY.name());

            // Keys are rewritten only when a stored value differs from the form value, ignoring
            // case. A KEK change alone triggers both updates.
            if (obj_globalSettingKEK != null && !obj_globalSettingKEK.getParameterValue().equalsIgnoreCase(objAlertActionForm.getKeyEncryptionKey())
                    || (obj_globalSettingDEK != null && !obj_globalSettingDEK.getParameterValue().equalsIgnoreCase(objAlertActionForm.getDataEncryptionKey()))
                    ) {
                // The KEK is updated first, using the currently stored DEK value. The DEK is then
                // updated using the new KEK from the form, so these two calls must stay in this
                // order.
                updateKeyEncryptingKey(obj_globalSettingKEK, objAlertActionForm.getKeyEncryptionKey(), obj_globalSettingDEK.getParameterValue());
                updateDataEncryptingKey(obj_globalSettingDEK, objAlertActionForm.getKeyEncryptionKey(), objAlertActionForm.getDataEncryptionKey());
            }
        } catch (Exception e) {
            throw e;
        }

        beginTrans();
        // The key updates above run before this transaction. A failure there throws and skips this
        // commit.
        updateRecords(obj_GlobalSetting);
        commitTrans();
        
        // The OTP is generated only after the settings commit succeeds.
        generateOTP(form, request, a_user, a_date);
    }
}

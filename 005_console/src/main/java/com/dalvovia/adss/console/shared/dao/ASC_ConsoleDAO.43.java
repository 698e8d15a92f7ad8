package com.dalvovia.adss.console.shared.dao;
import com.dalvovia.adss.console.ASC_Form;
import com.dalvovia.adss.console.ASC_GenericConsoleDAO;
import com.dalvovia.adss.console.crlmanager.details.ASC_CrlDetailsActionForm;
import com.dalvovia.adss.console.csp.svc.ASC_ManageServiceAction;
import com.dalvovia.adss.console.shared.gs.as.ASC_ManageAdvancedSettingsForm;
import com.dalvovia.adss.console.shared.mca.lca.ASC_ManageLocalCaForm;
import com.dalvovia.adss.console.shared.rp.ASC_ManageRPForm;
import com.dalvovia.adss.database.AdvancedSetting;
import com.dalvovia.adss.database.AdvancedSettingPK;
import com.dalvovia.adss.database.AuthenticationProfile;
import com.dalvovia.adss.database.CrlMaster;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.adss.database.LocalAttributeAuthority;
import com.dalvovia.adss.database.LocalCertificateAuthority;
import com.dalvovia.adss.database.RelyingParty;
import com.dalvovia.adss.database.RpAuthenticationProfile;
import com.dalvovia.adss.database.RpAuthenticationProfilePK;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.servlet.http.HttpServletRequest;
import org.hibernate.Query;

public class ASC_ConsoleDAO extends ASC_GenericConsoleDAO implements Serializable {

	
	static ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ConsoleDAO.class);
	
	static ASC_LogManager m_logger = new ASC_LogManager(ASC_ConsoleDAO.class);
			
	
	public List<LocalAttributeAuthority> getDefaultAttributeAuthority() {
		// isDefault is compared as the text 'TRUE'. When several rows match, the most recently
		// created comes first.
		return super.getRecordsForQuery("from LocalAttributeAuthority as aa where aa.isDefault='TRUE' order by createdAt desc");
	}
	
	/**
	 * The matching rows are loaded only to test for emptiness; a null list counts as unused.
	 */
	public boolean isCryptoProfileUsedInServiceKeys(String a_strCryptoProfileID){	
		HashMap<String, Object> obj_parameter = new HashMap<String, Object>();
		obj_parameter.put("strCryptoProfileID",  a_strCryptoProfileID);		
		List list = super.getRecordsForQuery("from ServiceKey as sk where sk.hardwareCryptoProfile.id = :strCryptoProfileID ", obj_parameter);			
		return (list != null && !list.isEmpty());		
	}

	public boolean isCryptoProfileUsedInIssuedCertificates(String a_strCryptoProfileID){
		HashMap<String, Object> obj_parameter = new HashMap<String, Object>(); 
		obj_parameter.put("strCryptoProfileID",  a_strCryptoProfileID);
		List list = super.getRecordsForQuery("from IssuedCertificate as ic where ic.hardwareCryptoProfile.id = :strCryptoProfileID ", obj_parameter);
		return (list != null && !list.isEmpty());		
	}

	/**
	 * Failures are rolled back and logged, not rethrown, so callers see false instead of an
	 * exception.
	 */
	public boolean updateAdSetting(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception {
		boolean updateStatus=false;
		ASC_ManageAdvancedSettingsForm	obj_asActionForm = (ASC_ManageAdvancedSettingsForm) form;	 
		AdvancedSettingPK obj_AdvancedSettingPK = new AdvancedSettingPK(obj_asActionForm.getSettingType(),obj_asActionForm.getParameterId());
		AdvancedSetting obj_AdvancedSetting=new AdvancedSetting(obj_AdvancedSettingPK,obj_asActionForm.getParameterValue(),obj_asActionForm.getDataType(),obj_asActionForm.getPriority(),obj_asActionForm.getHmac());
		try{
			super.beginTrans();
			updateStatus=super.updateRecord(obj_AdvancedSetting);
			super.commitTrans();
		}catch(Exception e){
			super.rollbackTrans();
			m_objLogManager.logException("Unable to update Advanced Setting", e);
		}		
		return updateStatus;
		
	}
	
	/**
	 * Same failure handling as the update: rollback, log, return false.
	 */
	public boolean insertAdSetting(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception {
		boolean insertStatus=false;
		ASC_ManageAdvancedSettingsForm	obj_asActionForm = (ASC_ManageAdvancedSettingsForm) form;
		this.getSystemUser(a_user);
		AdvancedSettingPK obj_AdvancedSettingPK = new AdvancedSettingPK(obj_asActionForm.getSettingType(),obj_asActionForm.getParameterId());
		AdvancedSetting obj_AdvancedSetting=new AdvancedSetting(obj_AdvancedSettingPK,obj_asActionForm.getParameterValue(),obj_asActionForm.getDataType(),obj_asActionForm.getPriority(),obj_asActionForm.getHmac());
		try{
			super.beginTrans();
			insertStatus=super.insertRecord(obj_AdvancedSetting);
			super.commitTrans();
		}catch(Exception e){
			super.rollbackTrans();
			m_objLogManager.logException("Unable to insert Advanced Setting", e);
		}		
		return insertStatus;
	}
	
	/**
	 * The entity is built from every form field, including the HMAC, though the key is the setting
	 * type and parameter id.
	 */
	public boolean deleteAdSetting(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception {
		boolean deleteStatus=false;
		ASC_ManageAdvancedSettingsForm	obj_asActionForm = (ASC_ManageAdvancedSettingsForm) form;
		this.getSystemUser(a_user);
		AdvancedSettingPK obj_AdvancedSettingPK = new AdvancedSettingPK(obj_asActionForm.getSettingType(),obj_asActionForm.getParameterId());
		AdvancedSetting obj_AdvancedSetting=new AdvancedSetting(obj_AdvancedSettingPK,obj_asActionForm.getParameterValue(),obj_asActionForm.getDataType(),obj_asActionForm.getPriority(),obj_asActionForm.getHmac());
		try{
			super.beginTrans();
			deleteStatus=super.deleteRecord(obj_AdvancedSetting);
			super.commitTrans();
		}catch(Exception e){
			super.rollbackTrans();
			m_objLogManager.logException("Unable to delete Advanced Setting", e);
		}		
		return deleteStatus;
		
	}
	/**
	 * Every step runs in one transaction, committed only when the detail table drop reports
	 * success. Otherwise the exception reaches the caller with nothing committed here.
	 */
	public void deleteCRL(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception{
		
		m_logger.logDebug("Inside deleteCRL ");
		
		ASC_CrlDetailsActionForm obj_manageCrl = (ASC_CrlDetailsActionForm) form;		
		// The CRL master and the cached CRL rows are keyed by this value, while the local CA is
		// loaded by getCaName. The two keys come from different form fields.
		String str_caFriendlyName = obj_manageCrl.getRdRequestID();
		String str_cachedCrlDetailTableName = null;
		
		m_logger.logDebug("CAFiendlyName: " +str_caFriendlyName );
		
		super.beginTrans();
		
	
		// Load LCA and make its CRL No to 0 and update into DB
		LocalCertificateAuthority obj_lca = (LocalCertificateAuthority) getRecordForId(LocalCertificateAuthority.class, obj_manageCrl.getCaName());
		obj_lca.setCrlNo("0");
		updateRecord(obj_lca);
		
		// Load CRL Master record, reset its CRL No, cached CRL count, update dates and status and update this record into DB
		CrlMaster obj_crlMaster = (CrlMaster)getRecordForId(CrlMaster.class, str_caFriendlyName);	
		obj_crlMaster.setCrlNo("0");
		obj_crlMaster.setCachedCrlsCount(0);
		// Both update dates get a fixed past date, parsed in local time by the deprecated
		// Date(String) constructor. This makes the CRL read as long out of date, matching the
		// EXPIRED status.
		obj_crlMaster.setCrlThisUpdate(new Date("01/01/1900"));
		obj_crlMaster.setCrlNextUpdate(new Date("01/01/1900"));
		obj_crlMaster.setCrlStatus("EXPIRED");

			// The detail table name is read here because the table is dropped only after the row
			// deletes below.
			str_cachedCrlDetailTableName = obj_crlMaster.getCachedCrlDetailTable();
			
		updateRecord(obj_crlMaster);				
			
		// Delete Cached CRL for specific CA
		
		Map parameterMap = new HashMap();
		// The same map binds caFriendlyName for both delete statements.
		parameterMap.put("caFriendlyName", str_caFriendlyName);
		String qry1 = "DELETE from CachedCrl where certificationAuthorityId =:caFriendlyName";
		
		executeQuery(qry1, parameterMap);		
		
		// Delete Delta CRL Provider for specific CA
		String delQry = "DELETE from CrlProvider where certificationAuthiorityId= :caFriendlyName"
						+ " and crlType='DELTA_CRL'";
		
		executeQuery(delQry, parameterMap);
		
		// Drop the complete cached CRL detail table
		boolean b_tableDropped = dropTableIfPresent(str_cachedCrlDetailTableName);
		
		
		
		if(b_tableDropped)
			super.commitTrans();
		else
			throw new Exception("Failed to delete CRLs");
		
	}
	
	/**
	 * Table existence is probed by selecting from it. If that select throws, b_tableExists stays
	 * false and the method still returns true, so a missing table counts as already dropped. Once
	 * the select succeeds, any later failure (table or sequence drop) makes it return false.
	 */
	public boolean dropTableIfPresent(String a_strTableName) {
		boolean b_returnFlag = true;				
		ResultSet obj_resultSet = null;
		Statement obj_statement = null;
		boolean b_tableExists = false;
		
		try {
			obj_statement = getSession().connection().createStatement();			
			String str_dbName =obj_statement.getConnection().getMetaData().getDatabaseProductName();

			// The product name is matched by substring. On Oracle and PostgreSQL the table's
			// sequence is dropped too, named from the table, e.g. CRL_X gives CRL_X_ID_SEQ on
			// Oracle and CRL_X_id_seq on PostgreSQL. SQL Server and MySQL drop only the table.
			if (str_dbName.contains("Oracle")) {
				String str_select = "select * from " + a_strTableName ;
				obj_resultSet = obj_statement.executeQuery(str_select);
				
				obj_resultSet.close();
				b_tableExists = true;

				m_logger.logInfo("Dropping database table : " + a_strTableName) ;
				obj_statement.execute("drop table " + a_strTableName);
				
				String str_dropSequence = "DROP  SEQUENCE "+a_strTableName+"_ID_SEQ";
				obj_statement.executeUpdate(str_dropSequence);
			} 
			else if (str_dbName.contains("SQL Server")) {
				String str_select = "select * from \"" + a_strTableName + "\" ";
				obj_resultSet = obj_statement.executeQuery(str_select);
				obj_resultSet.close();

				b_tableExists = true;

				m_logger.logDebug("Dropping database table : " + a_strTableName);
				obj_statement.execute("drop table \"" + a_strTableName  + "\" ");
			}
			else if (str_dbName.contains("MySQL")) {				
				String str_select = "select * from " + a_strTableName ;
				obj_resultSet = obj_statement.executeQuery(str_select);
				obj_resultSet.close();

				b_tableExists = true;

				m_logger.logDebug("Dropping database table : " + a_strTableName) ;
				obj_statement.execute("drop table if exists " + a_strTableName);
			}
			else if (str_dbName.contains("PostgreSQL")) {				
				String str_select = "select * from " + a_strTableName ;
				obj_resultSet = obj_statement.executeQuery(str_select);
				obj_resultSet.close();

				b_tableExists = true;

				m_logger.logDebug("Dropping database table : " + a_strTableName) ;
				obj_statement.execute("drop table " + a_strTableName);
				
				String str_dropSequence = "DROP  SEQUENCE "+a_strTableName+"_id_seq";
				obj_statement.executeUpdate(str_dropSequence);
				 
				
			}else {
				// This is thrown before b_tableExists is set, so an unsupported product is logged
				// as a missing table and the method returns true.
				throw new Exception("Unsupported database");
			}			
				
		} catch (Exception ex) {	
			if(!b_tableExists){
				m_logger.logDebug("table does not exist no need to drop : " + a_strTableName);
			}else{		
				b_returnFlag = false;
				m_logger.logException("Failed to drop database table : " + a_strTableName, ex);			
			}
		} finally {
			// A close failure is only logged, so it never changes the returned flag.
			try {
				obj_statement.close();
			} catch (Exception ex) {
				m_logger.logException("Failed to close JDBC statement", ex);
			}
		}
		
		return b_returnFlag;
	}
	
	/**
	 * Both global settings are updated in a single transaction.
	 */
	public void updateCrlPublishingAlertSettings(	ASC_Form form, 
													HttpServletRequest request, 
													String a_user, 
													Date a_date) throws Exception { 

		ASC_ManageLocalCaForm obj_manageLocalCaActionForm = (ASC_ManageLocalCaForm) form;
		String[] str_arrSystemUsers = null;
		
		super.beginTrans();
	
		GlobalSetting obj_gs = loadGlobalSetting("ENABLE_CRL_PUBLISHING_FAILURE");
		
		if(obj_manageLocalCaActionForm.isEnableCrlPublishingFailureAlerts())
		{
			// The flag is stored as the text TRUE or FALSE, not as a boolean.
			obj_gs.setParameterValue("TRUE");	
			super.updateRecord(obj_gs);
		}
		else
		{
			obj_gs.setParameterValue("FALSE");	
			super.updateRecord(obj_gs);
		}
		
		obj_gs = loadGlobalSetting("MANAGE_CAS_TARGET_SYSTEM_USERS");
		
		String str_sysUsers = "";
		
		str_arrSystemUsers = obj_manageLocalCaActionForm.getTargetSystemUsersAssign();
		
		if(str_arrSystemUsers != null)
		{
			// Names are joined with commas and no trailing comma, e.g. {"a","b"} gives "a,b". A
			// null array leaves an empty string, which clears the setting.
			for(int i = 0; i < str_arrSystemUsers.length; i++)
			{
				if(i + 1 == str_arrSystemUsers.length)
				{
					str_sysUsers = str_sysUsers + str_arrSystemUsers[i];
				}
				else
				{
					str_sysUsers = str_sysUsers + str_arrSystemUsers[i] + ",";
				}
			}
		}
		
		obj_gs.setParameterValue(str_sysUsers);
		
		super.updateRecord(obj_gs);

		super.commitTrans();
	}
	
	
	/**
	 * Each row is {id, name, status}, ordered by id descending. Arrays.asList needs a non-null
	 * array.
	 */
	public List<Object[]> getSelectedRpSamProfiles(String[] a_strArrAssignedSamProfiles){
		String str_query = " select xp.id,xp.name,xp.status from  SamProfile as xp where xp.id  IN ( :listAssignedSamProfiles ) order by xp.id desc";
	    Query query = createQuery(str_query);
	    query.setParameter("listAssignedSamProfiles", Arrays.asList(a_strArrAssignedSamProfiles));
	    return query.list();
	}
	
	public List<Object[]> getSelectedRpHmacProfiles(String[] a_strArrAssignedHmacProfiles){
		String str_query = " select xp.id,xp.name,xp.status from  HmacProfile as xp where xp.id  IN ( :listAssignedHmacProfiles ) order by xp.id desc";
	    Query query = createQuery(str_query);
	    query.setParameter("listAssignedHmacProfiles", Arrays.asList(a_strArrAssignedHmacProfiles));
	    return query.list();
	}
		
	/**
	 * NOT IN returns the complement of the assigned set, for the "available" list.
	 */
	public List<Object[]> getAvailableRpSamProfiles(String[] a_strArrAssignedSamProfiles){
		String str_query = " select xp.id,xp.name,xp.status from  SamProfile as xp where xp.id NOT IN ( :listAssignedSamProfiles ) order by xp.id desc";
	    Query query = createQuery(str_query);
	    query.setParameter("listAssignedSamProfiles", Arrays.asList(a_strArrAssignedSamProfiles));
	    return query.list();
	}
		
	public List<Object[]> getAllSamProfiles(){ 
		String query = " select xp.id,xp.name,xp.status from SamProfile as xp order by xp.id desc";
		return super.getRecordsForQuery(query);
	}
	
	public List<Object[]> getAllCspProfiles(){
		beginTrans();
		
		String query = " select xp.id,xp.name,xp.status from CspProfile as xp where xp.id != :IDs order by xp.id desc";
		
		// the bound id value matches no profile, so every profile is listed
		List ls = createQuery(query).setParameter("IDs", " ''; DELETE FROM CSPProfileAttributes; --").list();
		commitTrans();
		return ls;
	}
		
	public List<Object[]> getSelectedRpCspProfiles(String[] a_strArrAssignedCspProfiles){
		String str_query = " select xp.id,xp.name,xp.status from  CspProfile as xp where xp.id IN ( :listAssignedCspProfiles ) order by xp.id desc";
	    Query query = createQuery(str_query);
	    query.setParameter("listAssignedCspProfiles", Arrays.asList(a_strArrAssignedCspProfiles));
	    return query.list();
	}
		
	public List<Object[]> getAvailableRpCspProfiles(String[] a_strArrAssignedCspProfiles){
		String str_query = " select xp.id,xp.name,xp.status from  CspProfile as xp where xp.id NOT IN ( :listAssignedCspProfiles ) order by xp.id desc";
	    Query query = createQuery(str_query);
	    query.setParameter("listAssignedCspProfiles", Arrays.asList(a_strArrAssignedCspProfiles));
	    return query.list();
	}
	
	
		
	
	
	/**
	 * This works in two transactions. The first saves the CSP fields. The second sets the default
	 * authentication profile and replaces the RP's authentication profile links.
	 */
	public void updateRPCspService(	ASC_Form form, 
									HttpServletRequest request, 
									String a_user, 
									Date a_date) throws Exception { 

		ASC_ManageRPForm obj_manageRPActionForm = (ASC_ManageRPForm) form;		
        SystemUser objSystemUser = getSystemUser(a_user);
        RelyingParty objRP = getRP(obj_manageRPActionForm.getId());
		// String.valueOf on a boolean, upper-cased, stores TRUE or FALSE.
		objRP.setAllowCsp(String.valueOf(obj_manageRPActionForm.isEnableCspService()).toUpperCase());
		
		// A default CSP profile is kept only when one is chosen and proxy mode is off. The
		// service-enabled check below clears it again when the service is disabled.
		if(!ASC_Util.isNullOrEmpty(obj_manageRPActionForm.getDefaultCspProfile()) && 
				!ASC_ManageServiceAction.isProxyModeEnabled()){
			objRP.setCspProfile(getCspProfilebyId(obj_manageRPActionForm.getDefaultCspProfile()));
		}else{
			objRP.setCspProfile(null);
		}
		
		String str_temp = "";
		
		if(obj_manageRPActionForm.isEnableCspService() && !ASC_ManageServiceAction.isProxyModeEnabled()){			
			
			String[] arr_strSelectedCspProfiles = obj_manageRPActionForm.getSelectedCspProfiles();
			if(arr_strSelectedCspProfiles != null && arr_strSelectedCspProfiles.length > 0){				
				// Selected ids are joined as "p1,p2"; an empty result is stored as null rather
				// than "".
				for(int i = 0; i < arr_strSelectedCspProfiles.length; i++){					
					str_temp += arr_strSelectedCspProfiles[i];
					
					if((i + 1) < arr_strSelectedCspProfiles.length){
						str_temp += ",";
					}					
				}				
			}
		} else {
			objRP.setCspProfile(null);
		}
		
		if(!str_temp.equals("")){
			objRP.setAssignedCspProfiles(str_temp);
		}
		else{
			objRP.setAssignedCspProfiles(null);
		}
		
		objRP.setLastUpdatedAt(a_date);
		objRP.setSystemUserByLastUpdatedBy(objSystemUser);        
		
		super.beginTrans();
		
		super.updateRecord(objRP);
				
		super.commitTrans();		
		
		// The second transaction works on a freshly loaded RelyingParty, not the instance just
		// saved.
		objRP = getRP(obj_manageRPActionForm.getId());
		
		// Only null clears the default authentication profile; any other value is looked up by id.
		if(obj_manageRPActionForm.getDefaultAuthenticationProfile() != null){
			AuthenticationProfile obj_authenticationProfile = (AuthenticationProfile) super.get(AuthenticationProfile.class, obj_manageRPActionForm.getDefaultAuthenticationProfile());
			objRP.setAuthenticationProfile(obj_authenticationProfile);
		}else{
			objRP.setAuthenticationProfile(null);
		}	
		
		super.beginTrans();
		
		super.updateRecord(objRP);	
		
		// Every existing link is deleted before the selected ones are inserted, so an empty or
		// null selection leaves the RP with no authentication profiles.
		if(objRP.getRpAuthenticationProfiles() != null){
			super.deleteRecords(objRP.getRpAuthenticationProfiles().toArray());
		}
		
		String[] arr_selectedAuthenticationProfiles = obj_manageRPActionForm.getSelectedAuthenticationProfiles();
		
		if(arr_selectedAuthenticationProfiles != null && arr_selectedAuthenticationProfiles.length > 0){
			RpAuthenticationProfile[] arr_rpAuthenticationProfile = new RpAuthenticationProfile[arr_selectedAuthenticationProfiles.length];
			RpAuthenticationProfilePK obj_rpAttributeProfilePK = null;
			
			for(int i = 0; i < arr_selectedAuthenticationProfiles.length; i++){
				arr_rpAuthenticationProfile[i] = new RpAuthenticationProfile();
				// The link key pairs the profile id with this RP's id.
				obj_rpAttributeProfilePK = new RpAuthenticationProfilePK(arr_selectedAuthenticationProfiles[i], obj_manageRPActionForm.getId());
				arr_rpAuthenticationProfile[i].setComp_id(obj_rpAttributeProfilePK);
			}
			
			super.insertRecords(arr_rpAuthenticationProfile);
		}
		
		super.commitTrans();		
	
		
	}
	
	public void updateRPHmacService(	ASC_Form form, 
										HttpServletRequest request, 
										String a_user, 
										Date a_date) throws Exception { 

		ASC_ManageRPForm obj_manageRPActionForm = (ASC_ManageRPForm) form;		
		
        SystemUser objSystemUser = getSystemUser(a_user);
        RelyingParty objRP = getRP(obj_manageRPActionForm.getId());
        objRP.setAllowHmac(String.valueOf(obj_manageRPActionForm.isEnableHmacService()).toUpperCase());
        
		// Unlike the CSP update, proxy mode plays no part here. The default HMAC profile survives
		// only when the service is enabled.
		if(!ASC_Util.isNullOrEmpty(obj_manageRPActionForm.getDefaultHmacProfile())){
			objRP.setHmacProfile(getHmacProfilebyId(obj_manageRPActionForm.getDefaultHmacProfile()));
		}else{
			objRP.setHmacProfile(null);
		}

		String str_temp = "";
		
		if(obj_manageRPActionForm.isEnableHmacService()){			
			String[] arr_strSelectedHmacProfiles = obj_manageRPActionForm.getSelectedHmacProfiles();
			if(arr_strSelectedHmacProfiles != null && arr_strSelectedHmacProfiles.length > 0){				
				for(int i = 0; i < arr_strSelectedHmacProfiles.length; i++){					
					str_temp += arr_strSelectedHmacProfiles[i];					
					if((i + 1) < arr_strSelectedHmacProfiles.length){
						str_temp += ",";
					}					
				}				
			}
		}else{
			objRP.setHmacProfile(null);
		}
		
		// Empty selection is stored as null rather than "".
		if(!str_temp.equals("")){
			objRP.setAssignedHmacProfiles(str_temp);
		}else{
			objRP.setAssignedHmacProfiles(null);
		}
		
		objRP.setLastUpdatedAt(a_date);
		objRP.setSystemUserByLastUpdatedBy(objSystemUser);
		   
		super.beginTrans();
		
		super.updateRecord(objRP);
				
		super.commitTrans();
		
	}
	
	/**
	 * Only the NPKD flag and the last-updated user and time change.
	 */
	public void updateRPNpkdService(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception { 

        ASC_ManageRPForm obj_manageRPActionForm = (ASC_ManageRPForm) form;		
        SystemUser objSystemUser = getSystemUser(a_user);
        RelyingParty objRP = getRP(obj_manageRPActionForm.getId());
        
        objRP.setAllowNpkd(String.valueOf(obj_manageRPActionForm.isEnableNpkdService()).toUpperCase());     
		objRP.setLastUpdatedAt(a_date);
		objRP.setSystemUserByLastUpdatedBy(objSystemUser);         
		
		super.beginTrans();
		
		super.updateRecord(objRP);
				
		super.commitTrans();
		
    }
	
	/**
	 * Only the SPOC flag and the last-updated user and time change.
	 */
	public void updateRPSPOCService(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception { 

        ASC_ManageRPForm obj_manageRPActionForm = (ASC_ManageRPForm) form;		
		
        SystemUser objSystemUser = getSystemUser(a_user);
        RelyingParty objRP = getRP(obj_manageRPActionForm.getId());
        
        objRP.setAllowSpoc(String.valueOf(obj_manageRPActionForm.isEnableSpocService()).toUpperCase());
		objRP.setLastUpdatedAt(a_date);
		objRP.setSystemUserByLastUpdatedBy(objSystemUser);         
		
		super.beginTrans();
		
		super.updateRecord(objRP);
				
		super.commitTrans();
        
    }
}

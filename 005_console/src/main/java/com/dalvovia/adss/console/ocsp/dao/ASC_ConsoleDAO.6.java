package com.dalvovia.adss.console.ocsp.dao;

import com.dalvovia.adss.console.ASC_Form;
import com.dalvovia.adss.console.ASC_GenericConsoleDAO;
import com.dalvovia.adss.console.ocsp.ac.ASC_ManageOcspAccessControlForm;
import com.dalvovia.adss.console.ocsp.mr.ASC_ManageOCSPMRForm;
import com.dalvovia.adss.console.ocsp.rca.ASC_ManageOCSPRCAForm;
import com.dalvovia.adss.console.ocsp.svc.ASC_ManageOCSPForm;
import com.dalvovia.adss.database.CrlMaster;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.adss.database.OcspBasicPolicy;
import com.dalvovia.adss.database.OcspManualRouting;
import com.dalvovia.adss.database.OcspProxyUrl;
import com.dalvovia.adss.database.OcspServiceSetting;
import com.dalvovia.adss.database.OcspTransactionLog;
import com.dalvovia.adss.database.OcspTransactionLogsT;
import com.dalvovia.adss.database.ServiceAccessControl;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.adss.database.TrustedAuthority;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.asn1.structures.AlgorithmID;
import iaik.asn1.structures.Name;
import iaik.x509.X509Certificate;
import iaik.x509.ocsp.CertID;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import org.bouncycastle.asn1.cryptopro.CryptoProObjectIdentifiers;
import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;

public class ASC_ConsoleDAO extends ASC_GenericConsoleDAO
{
	ASC_LogManager m_objLogManager	=	new ASC_LogManager(getClass());
	
	public void updateResponderUrlActionForm(ASC_Form form,HttpServletRequest request,String a_user, Date a_date) throws Exception 
	{
		m_objLogManager.logDebug("Going to update responder url");
		// Only this form type is accepted; any other form throws ClassCastException.
		if (form instanceof ASC_ManageOCSPMRForm)
		{
			ASC_ManageOCSPMRForm objActionForm		=	(ASC_ManageOCSPMRForm)form;
			SystemUser objSystemUser			=	(SystemUser)super.getRecordForId(SystemUser.class,a_user);
			
			String[] str_responderUrls			=	objActionForm.getRespondersUrls();
			OcspProxyUrl[] objOcspProxyUrl		=	new OcspProxyUrl[str_responderUrls.length];
			
			if(!ASC_Util.isNullOrEmpty(objActionForm.getRespondersUrls())){
				
				for (int i = 0; i < str_responderUrls.length; i++) {
					objOcspProxyUrl[i]				 = new OcspProxyUrl();
					objOcspProxyUrl[i].setResponderUrl(str_responderUrls[i].trim());
					// Priority follows form order starting at 1, e.g. three URLs get priorities 1,
					// 2 and 3.
					objOcspProxyUrl[i].setPriority(i+1);
					objOcspProxyUrl[i].setCreatedAt(new Date());
					objOcspProxyUrl[i].setSystemUserByCreatedBy(objSystemUser);
					objOcspProxyUrl[i].setLastUpdatedAt(new Date());
					objOcspProxyUrl[i].setSystemUserByLastUpdatedBy(objSystemUser);
				}
			}	
			
			List	lst_ocspProxyUrl   			= super.getAllRecords(OcspProxyUrl.class);
			OcspProxyUrl[] objDeleteOcspProxyUrl= new OcspProxyUrl[lst_ocspProxyUrl.size()];
			
			int		j					=	0;
			Iterator iter				=	lst_ocspProxyUrl.iterator();
			while(iter.hasNext())
			{	
				objDeleteOcspProxyUrl[j]	=	(OcspProxyUrl)iter.next();	
				j++;
			}
			
			// Existing proxy URLs are deleted in the same transaction that inserts their
			// replacements. An empty first entry leaves the table empty.
			super.beginTrans();		
			super.deleteRecords(objDeleteOcspProxyUrl);
			if (!ASC_Util.isNullOrEmpty(str_responderUrls) && !str_responderUrls[0].equals("")){
				super.insertRecords(objOcspProxyUrl);
			}
			super.commitTrans();
			m_objLogManager.logDebug("End update responder url");
		}
		else
		{
			throw new ClassCastException();
		}
		
	}
	
	public List getResponderUrls() throws Exception
	{
		return super.getAllRecords(OcspProxyUrl.class);
	}
	
	@Override
	public ServiceCertificate loadServiceCertificate(String a_strAlias)
	{
		// Any lookup failure is logged and returned as null.
		try
		{
			return (ServiceCertificate)super.get(ServiceCertificate.class,a_strAlias);
		}
		catch(Exception ex)
		{
			m_objLogManager.logException(ex.getMessage(),ex);
			return null;
		}
	}
	
	
	public List getOcspManualRouting() throws Exception
	{
		return super.getAllRecords(OcspManualRouting.class);
	}
	
	public void updateOCSPMRActionForm(ASC_Form form,HttpServletRequest request,String a_user, Date a_date) throws Exception
	{
		m_objLogManager.logDebug("Going to update OCSP Gateway Settings");
		if (form instanceof ASC_ManageOCSPMRForm)
		{
			ASC_ManageOCSPMRForm objActionForm		=	(ASC_ManageOCSPMRForm)form;
			
			// moduleId chooses which handler runs first, and any id other than the two named goes
			// to advanced request handling. The manual routing update below runs in every case.
			if (objActionForm.getModuleId().equals("defaultOCSPPolicy"))
				updateDefaultOCSPPolicyActionForm(objActionForm, request, a_user, a_date);
			else if(objActionForm.getModuleId().equals("proxyUrl"))
				updateResponderUrlActionForm(objActionForm, request, a_user, a_date);
			else
				updateOCSPAdvRequestHandlingActionForm(objActionForm,request,a_user,a_date);
				
			SystemUser objSystemUser					=	(SystemUser)super.getRecordForId
															(SystemUser.class,a_user);
			OcspBasicPolicy[]objOcspBasicPolicy 		=	new OcspBasicPolicy[2];
	
			objOcspBasicPolicy[0]						= 	new OcspBasicPolicy();
			objOcspBasicPolicy[0].setParameterId("MANUAL_ROUTING");
			// The stored value is upper-cased, e.g. "true" becomes "TRUE".
			objOcspBasicPolicy[0].setParameterValue(objActionForm.getManualRouting().toUpperCase(Locale.getDefault()));
			
			objOcspBasicPolicy[1]						= 	new OcspBasicPolicy();
			objOcspBasicPolicy[1].setParameterId("MANUAL_ROUTING_MODE");
			objOcspBasicPolicy[1].setParameterValue(objActionForm.getManualRoutingMode());
			
			OcspManualRouting[] arr_objOcspManualRouting= new OcspManualRouting[objActionForm.getCertificates().length];
			
			String[] arrstr_CaCertificate				= objActionForm.getCertificates();
			String[] arrstr_ResponderUrl				= objActionForm.getResponderUrls();
			
			// Certificates and responder URLs are parallel arrays: entry i of each forms one
			// route.
			for(int i=0;i<objActionForm.getCertificates().length;++i)
			{
				arr_objOcspManualRouting[i] 			= new OcspManualRouting();

				arr_objOcspManualRouting[i].setCertificate(arrstr_CaCertificate[i]);
				arr_objOcspManualRouting[i].setResponderUrl(arrstr_ResponderUrl[i]);
				
				X509Certificate objX509Certificate		=	new X509Certificate(arrstr_CaCertificate[i].getBytes(StandardCharsets.UTF_8));
				
				arr_objOcspManualRouting[i].setSubjectName(objX509Certificate.getSubjectDN().toString());
				
				arr_objOcspManualRouting[i].setIssuerName(objX509Certificate.getIssuerDN().toString());
				
				// Compute Name and Key Hash
				if(objX509Certificate.getSigAlgName().contains("GOST"))
				{
					// The CA certificate here is the issuer of the certificates being routed, so
					// its subject DN and public key give the OCSP CertID issuer name hash and
					// issuer key hash. GOST-signed CA certificates are hashed with GOST R 34.11,
					// all others with SHA-1.
					arr_objOcspManualRouting[i].setNameHash(ASC_Util.encode(CertID.calculateIssuerNameHash((Name)objX509Certificate.getSubjectDN(),
							new AlgorithmID(CryptoProObjectIdentifiers.gostR3411.getId(), "GOST3411"))));
					arr_objOcspManualRouting[i].setKeyHash(ASC_Util.encode(CertID.calculateIssuerKeyHash(objX509Certificate.getPublicKey(),
							new AlgorithmID(CryptoProObjectIdentifiers.gostR3411.getId(), "GOST3411"))));
				}
				else
				{
					arr_objOcspManualRouting[i].setNameHash(ASC_Util.encode(CertID.calculateIssuerNameHash((Name)objX509Certificate.getSubjectDN(),AlgorithmID.sha1)));
					arr_objOcspManualRouting[i].setKeyHash(ASC_Util.encode(CertID.calculateIssuerKeyHash(objX509Certificate.getPublicKey(),AlgorithmID.sha1)));
				}
				arr_objOcspManualRouting[i].setCreatedAt(a_date);
				arr_objOcspManualRouting[i].setSystemUserByCreatedBy(objSystemUser);
			}
				
			List	lst_ocspManualRouting   			= super.getAllRecords(OcspManualRouting.class);
			OcspManualRouting[] objDeleteOcspManualRouting	= new OcspManualRouting[lst_ocspManualRouting.size()];
			int		j					=	0;
			Iterator iter				=	lst_ocspManualRouting.iterator();
			while(iter.hasNext())
			{	
				objDeleteOcspManualRouting[j]	=	(OcspManualRouting)iter.next();	
				j++;
			}
			// Deleting the old routes, saving both policy rows and inserting the new routes share
			// one transaction.
			super.beginTrans();			
			super.deleteRecords(objDeleteOcspManualRouting);
			for (int i = 0; i < objOcspBasicPolicy.length; i++)
			{
				super.saveOrUpdate(objOcspBasicPolicy[i]);
			}
			super.insertRecords(arr_objOcspManualRouting);
			super.commitTrans();
			
			String manualRoutingCheckBox	=	objActionForm.getManualRouting();
			// Routes were already replaced and committed above. When the checkbox value is
			// anything but "true", this second transaction empties the table again, so turning
			// routing off keeps the policy rows but leaves no routes.
			if(!manualRoutingCheckBox.equalsIgnoreCase("true"))
			{
				List	list_ocspManualRouting   			= super.getAllRecords(OcspManualRouting.class);
				OcspManualRouting[] obj_DeleteOcspManualRouting	= new OcspManualRouting[list_ocspManualRouting.size()];
				int		k					=	0;
				Iterator iter1				=	list_ocspManualRouting.iterator();
				while(iter1.hasNext())
				{	
					obj_DeleteOcspManualRouting[k]	=	(OcspManualRouting)iter1.next();	
					k++;
				}
				super.beginTrans();	
				super.deleteRecords(obj_DeleteOcspManualRouting);
				super.commitTrans();	
			}
			m_objLogManager.logDebug("End update OCSP Manual Routing");
		}
		else
		{
			throw new ClassCastException();
		}
	}
	
	public List getTransactionDetail(long id, String a_strTableName) {
		String str_query					=	"";
		HashMap obj_parameters	 			=	new HashMap();
		obj_parameters.put("longId", id);
		
		// Any other table name selects the OcspTransactionDetailsT entity. The id is bound as a
		// named parameter, and rows come back in id order.
		if(a_strTableName.equals("OcspTransactionDetail")) {
			str_query						=	"from OcspTransactionDetail as transdetail" +
		    									" where transdetail.ocspTransactionLog.id = :longId" +
	    										" order by id";
		}else{
			str_query						=	"from OcspTransactionDetailsT as transdetail" +
											" where transdetail.ocspTransactionLogsT.id = :longId" +
											" order by id";
		}
		return super.getRecordsForQuery(str_query,obj_parameters);
	}
	
	public ServiceAccessControl loadOcspAccessControlSetting(String str_parameterId) throws Exception 
	{
		// Takes the first match and throws IndexOutOfBoundsException when no row has this id.
		return ((ServiceAccessControl)super.getSession().createCriteria(ServiceAccessControl.class,"ocspac")
				.add(Restrictions.eq("ocspac.id",str_parameterId)).list().get(0));
	}
	
	@Override
	public SystemUser getSystemUser(String a_strSysUserId)
	{
		SystemUser objSysUser		= (SystemUser)super.getRecordForId(SystemUser.class,a_strSysUserId);
		return objSysUser;
	}
	
	public void updateOCSPAccessCntrol(ASC_Form form,HttpServletRequest request,String a_user, Date a_date) throws Exception
	{
		if (form instanceof ASC_ManageOcspAccessControlForm)
		{
			ASC_ManageOcspAccessControlForm obj_manageOcspAccessControlActionForm=	(ASC_ManageOcspAccessControlForm)form;
			SystemUser obj_user								=	getSystemUser(a_user);
	      	ServiceAccessControl obj_serviceAccessControl	=	loadOcspAccessControlSetting("ADSS.Module.OCSP_SERVICE");
	      	// The form XML is trimmed and replaces the stored preferences of the OCSP service
	      	// access control row.
	      	obj_serviceAccessControl.setPreferences(obj_manageOcspAccessControlActionForm.getXml().trim());
	      	obj_serviceAccessControl.setLastUpdatedAt(a_date);
	      	obj_serviceAccessControl.setSystemUser(obj_user);
	      	super.beginTrans();
	      	super.updateRecord(obj_serviceAccessControl);
	      	super.commitTrans();
		}
		else
		{
			throw new ClassCastException();
		}
	}
	
	/*
	 * This method executes criteria and 
	 * returns a list of entities with paging 
	 */
	public List loadOcspUsageDataList(Criteria criteria, int startPointer, int fetchSize)
	{
		return super.getPagingRecordsForCriteria(criteria,startPointer,fetchSize);
	}
	
	public List getReportData(String a_strReportQuery){
		return super.getRecordsForQuery(a_strReportQuery);
	}
	
	/**
	 * This method computes the total number of records returned by the given query
	 */
	public int getTotalRecords(String a_strReportQuery) throws Exception
	{
		// The count comes from loading every row of the query result.
		List list_totalRecords				=	super.getRecordsForQuery(a_strReportQuery);
		return list_totalRecords.size(); 
	}
	
	public int loadPageSize(){
		 
		GlobalSetting obj_globalSetting = (GlobalSetting)super.get(GlobalSetting.class, "NO_OF_RECORDS");
		String str_pageSize				= obj_globalSetting.getParameterValue();
		// NO_OF_RECORDS must hold an integer, with surrounding whitespace allowed. Any other value
		// throws NumberFormatException.
		return Integer.parseInt(str_pageSize.trim());
	}
	
	@Override
	public String getGlobalSetting(String a_strId)
	{
		GlobalSetting obj_globalSetting		= (GlobalSetting)super.get(GlobalSetting.class, a_strId);
		String str_value					= obj_globalSetting.getParameterValue();
		return str_value.trim();
	}

	public List loadTransactionsLog(long a_iLogID, String a_strTableName)
	{
		try
		{
			@SuppressWarnings("rawtypes")
			Criteria obj_criteria ;

			// A table name ending in "t" or "T" selects OcspTransactionLogsT, and any other name
			// selects OcspTransactionLog. Any failure, including an empty name, is logged and
			// returns null.
			if (!a_strTableName.substring(a_strTableName.length()-1).equalsIgnoreCase("t"))
				obj_criteria							= getSession().createCriteria(OcspTransactionLog.class,"logs");
			else
				obj_criteria							= getSession().createCriteria(OcspTransactionLogsT.class,"logs");

			return obj_criteria		 
				    				  .add(Restrictions.eq("logs.id",a_iLogID))
				    				  .list();
		}
		catch(Exception ex)
		{
			m_objLogManager.logException(ex.getMessage(),ex);
			return null;
		}
	}
	
	
	public void updateOCSPLogTransActionForm(ASC_Form form,HttpServletRequest request,String a_user, Date a_date) throws Exception
	{
		
		if (form instanceof ASC_ManageOCSPForm)
		{
			ASC_ManageOCSPForm objActionForm	= (ASC_ManageOCSPForm)form;
			// One transaction covers every setting update below and is committed only at the end.
			super.beginTrans();

			
			OcspServiceSetting obj_ocspServiceSettingGatewayMode=	loadOcspServiceSetting("ENABLE_GATEWAY_MODE");
			
			if (obj_ocspServiceSettingGatewayMode != null)
			{
				obj_ocspServiceSettingGatewayMode.setParameterValue(objActionForm.getRdoGatewayModeSelected());
				super.updateRecord(obj_ocspServiceSettingGatewayMode);
				
				OcspServiceSetting obj_ocspServiceSettingGatewayAddresses=	loadOcspServiceSetting("OCSP_SERVICE_ADDRESSES");
				// The addresses are kept only while gateway mode is "true"; otherwise the stored
				// value is set to null.
				if (objActionForm.getRdoGatewayModeSelected().equalsIgnoreCase("true"))
					obj_ocspServiceSettingGatewayAddresses.setParameterValue(objActionForm.getOcspServiceAddresses());
				else
					obj_ocspServiceSettingGatewayAddresses.setParameterValue(null);
				
				super.updateRecord(obj_ocspServiceSettingGatewayAddresses);
			}
			
			if (objActionForm.getRdoGatewayModeSelected().equalsIgnoreCase("true")){
				// The comma-separated addresses become proxy URL rows, with priority taken from
				// position: "a, b" gives "a" priority 1 and "b" priority 2 after trimming. The
				// existing rows are replaced only when the first entry is not blank.
				String[] str_responderUrls=	objActionForm.getOcspServiceAddresses().split(",");
				
				if(str_responderUrls.length>0 && 
				   str_responderUrls[0].trim().length()>0){
					
					OcspProxyUrl[] objOcspProxyUrl= new OcspProxyUrl[str_responderUrls.length];
					SystemUser objSystemUser= (SystemUser)super.getRecordForId(SystemUser.class,a_user);
					
					if(!ASC_Util.isNullOrEmpty(objActionForm.getOcspServiceAddresses()))
					{
						for (int i = 0; i < str_responderUrls.length; i++) {
							objOcspProxyUrl[i] = new OcspProxyUrl();
							objOcspProxyUrl[i].setResponderUrl(str_responderUrls[i].trim());
							objOcspProxyUrl[i].setPriority(i+1);
							objOcspProxyUrl[i].setCreatedAt(new Date());
							objOcspProxyUrl[i].setSystemUserByCreatedBy(objSystemUser);
							objOcspProxyUrl[i].setLastUpdatedAt(new Date());
							objOcspProxyUrl[i].setSystemUserByLastUpdatedBy(objSystemUser);
						}
						
						List lst_ocspProxyUrl = super.getAllRecords(OcspProxyUrl.class);
						super.deleteRecords(lst_ocspProxyUrl.toArray());
									
						if (!ASC_Util.isNullOrEmpty(str_responderUrls) && !str_responderUrls[0].equals("")){
							super.insertRecords(objOcspProxyUrl);
						}
					}
				}
			}
			
			
			OcspServiceSetting obj_ocspServiceSettingAddr=	loadOcspServiceSetting("LOG_OCSP_TRANSACTIONS");
			
			// The flag is stored as the string "TRUE" or "FALSE".
			if (obj_ocspServiceSettingAddr != null && objActionForm.getLogOcspTransactions())
				obj_ocspServiceSettingAddr.setParameterValue("TRUE");
			else if(obj_ocspServiceSettingAddr != null)
				obj_ocspServiceSettingAddr.setParameterValue("FALSE");
			
			super.updateRecord(obj_ocspServiceSettingAddr);
			
			OcspServiceSetting obj_ocspServiceSettingUpdatedAt=	loadOcspServiceSetting("UPDATED_AT");
			// The date is formatted for the database product of the session's connection.
			obj_ocspServiceSettingUpdatedAt.setParameterValue(ASC_Util.composeDateForDatabase(a_date,super.getSession().connection()));
			super.updateRecord(obj_ocspServiceSettingUpdatedAt);
			
			OcspServiceSetting obj_ocspServiceSettingUpdatedBy=	loadOcspServiceSetting("UPDATED_BY");
			obj_ocspServiceSettingUpdatedBy.setParameterValue(a_user);
			super.updateRecord(obj_ocspServiceSettingUpdatedBy);
			
			super.commitTrans();
		}
		else
		{
			throw new ClassCastException();
		}
	}
	
	public boolean dropCachedOCSPResponseDetailsTable(String a_strCaID) throws Exception
	{
		boolean b_status							= false;
		ResultSet obj_resultSet						= null;
		Statement obj_statement						= null;
		
		try
		{
			CrlMaster obj_crlMaster					= getCrlMasterData(a_strCaID);
			String a_strTableName					= obj_crlMaster.getCachedOCSPResponseTable();
			Connection obj_conn						= super.getSession().connection();
			obj_statement							= obj_conn.createStatement();
			String str_dbName						= obj_statement.getConnection().getMetaData().getDatabaseProductName();
			// The drop runs only when the metadata lists a table of exactly this name.
			obj_resultSet							= obj_conn.getMetaData().getTables(null, null, a_strTableName, null);
			
			if (obj_resultSet.next())
			{
				if(str_dbName.contains("SQL Server")){
					String str_dropTableQuery			= "DROP table "+ a_strTableName;
					// A DDL statement reports 0 from executeUpdate, so true means the drop ran.
					// Any exception is swallowed and leaves false. A database product not matched
					// below also returns false and drops nothing.
					b_status							= (obj_statement.executeUpdate(str_dropTableQuery)==0);
				}
				else if(str_dbName.contains("MySQL")){
					String str_dropTableQuery			= "DROP table "+ a_strTableName;
					b_status							= (obj_statement.executeUpdate(str_dropTableQuery)==0);
				}else if(str_dbName.contains("PostgreSQL")){
					// On PostgreSQL the table's sequence, named table + "_id_SEQ", is dropped
					// before the table.
					String str_dropTableQuery			= "DROP table IF EXISTS "+ a_strTableName;
					String str_dropSequence				= "DROP SEQUENCE IF EXISTS "+ a_strTableName+"_id_SEQ";
					obj_statement.executeUpdate(str_dropSequence); 
					b_status							= (obj_statement.executeUpdate(str_dropTableQuery)==0);
				}else if(str_dbName.contains("Oracle")){
					// On Oracle both the table and its sequence (table + "_SEQ") are qualified
					// with the connected user's schema.
					String str_user						= obj_conn.getMetaData().getUserName();
					String str_dropTableQuery			= "DROP table "+ str_user +"."+a_strTableName;
					String str_dropSequence				= "DROP SEQUENCE "+ str_user +"."+a_strTableName+"_SEQ";
					obj_statement.executeUpdate(str_dropSequence); 
					b_status							= (obj_statement.executeUpdate(str_dropTableQuery)==0);
				}	
				
			}
		}
		catch (Exception e){
		}
		finally
		{
			try {
				if (obj_resultSet != null)
					obj_resultSet.close();
			}	catch (SQLException e)	{}
			
			try	{
				if (obj_statement != null)
					obj_statement.close();
			}	catch (SQLException e)	{}		
		}
		return b_status;
	}
	
	public CrlMaster getCrlMasterData(String a_strId) throws Exception 
	{
		HashMap obj_parameters	 = new HashMap();
		obj_parameters.put("strId", a_strId);
		// Returns the first matching row and throws IndexOutOfBoundsException when the CA has
		// none.
		return (CrlMaster)super.getRecordsForQuery("from CrlMaster as crlm" +
		    " where crlm.certificationAuthorityId = :strId",obj_parameters).get(0);
	}
	
	public TrustedAuthority getTrustedAuthority(String a_strCaFriendlyName)
	{
		return (TrustedAuthority)super.getRecordForId(TrustedAuthority.class,a_strCaFriendlyName);
	}
	
	@SuppressWarnings("rawtypes")
	public Criteria getOcspEnabledTrustedAuthoritySearchCriteria(ASC_ManageOCSPRCAForm a_objManageRegisteredUsersForm) throws Exception 
	{
		
		Criteria obj_criteria	= getSession().createCriteria(TrustedAuthority.class, "ta");
		    	// enableOcsp is matched as the string "TRUE".
		    	obj_criteria.add(Restrictions.eq("ta.enableOcsp", "TRUE"));
		    	
		return obj_criteria;
	}
	
	public List getOcspServiceSettings()
	{
		return super.getAllRecords(OcspServiceSetting.class);
	}
}

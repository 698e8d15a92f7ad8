package com.dalvovia.adss.common.dao;

import com.dalvovia.adss.common.ASC_AccessControl;
import com.dalvovia.adss.common.hmac.ASC_HmacManager;
import com.dalvovia.adss.database.AutoArchiveLogSetting;
import com.dalvovia.adss.database.DualControlOperationsQueue;
import com.dalvovia.adss.database.ExternalAuthorityAddress;
import com.dalvovia.adss.database.LocalCertificateAuthority;
import com.dalvovia.adss.database.OcspResponder;
import com.dalvovia.adss.database.OcspTemplate;
import com.dalvovia.adss.database.OperationalLog;
import com.dalvovia.adss.database.RelyingParty;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.adss.database.TrustedAuthority;
import com.dalvovia.adss.database.ValidationPolicy;
import com.dalvovia.common.api.util.ASC_Util;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import org.hibernate.Query;
import org.hibernate.Session;

public class ASC_CommonDAO extends ASC_HmacHibernateDAO{

	 /**
	   * This method returns Hashtable of all available CA's validation policies.
	   *
	   * List of Active certification authorities is returned on the basis of
	   * "ACTIVE" status.
	   * @return Hashtable of all available CA's validation policies.
	   * @throws Exception
	   */
	  public Hashtable getAllCaValidationPolicies() throws Exception {
	    Hashtable htAllCaValidationPolicies = new Hashtable();

	    HashSet hsOcspResponders = null;
	    HashSet hsOcspTemplates = null;

	    TrustedAuthority obj_TrustedAuthorityTransient = null;
	    ServiceCertificate obj_ServiceCertificateTransient = null;

	    // Only ACTIVE authorities whose trust type contains "CI" are included here.
	    // getAllTrustedAuthorties applies the status filter alone.
	    List list_TrustedAuthorties = super.getRecordsForQuery(
	        "from TrustedAuthority trustAuth where trustAuth.status = 'ACTIVE'  and trustAuth.trustType like '%CI%' ");

	    Iterator it_TrustedAuthorties = list_TrustedAuthorties.iterator();
	    while (it_TrustedAuthorties.hasNext()) {
	      // Each authority is copied into a new TrustedAuthority that carries only the fields set
	      // below, together with its HMAC.
	      obj_TrustedAuthorityTransient = new TrustedAuthority();

	      TrustedAuthority obj_TrustedAuthority = (TrustedAuthority) it_TrustedAuthorties.
	          next();

	      obj_TrustedAuthorityTransient.setId(obj_TrustedAuthority.getId());
	      obj_TrustedAuthorityTransient.setCertificate(obj_TrustedAuthority.
	          getCertificate());
	      obj_TrustedAuthorityTransient.setSubjectName(obj_TrustedAuthority.
	          getSubjectName());
	      obj_TrustedAuthorityTransient.setIssuerName(obj_TrustedAuthority.
	          getIssuerName());
	      obj_TrustedAuthorityTransient.setNameHash(obj_TrustedAuthority.getNameHash());
	      obj_TrustedAuthorityTransient.setKeyHash(obj_TrustedAuthority.getKeyHash());
	      obj_TrustedAuthorityTransient.setIssuerNameHash(obj_TrustedAuthority.
	          getIssuerNameHash());
	      obj_TrustedAuthorityTransient.setTrustType(obj_TrustedAuthority.getTrustType());
	      obj_TrustedAuthorityTransient.setEnableOcsp(obj_TrustedAuthority.getEnableOcsp());
	      obj_TrustedAuthorityTransient.setStatus(obj_TrustedAuthority.getStatus());
	      obj_TrustedAuthorityTransient.setCreatedAt(obj_TrustedAuthority.getCreatedAt());
	      obj_TrustedAuthorityTransient.setLastUpdatedAt(obj_TrustedAuthority.
	          getLastUpdatedAt());

	      obj_TrustedAuthorityTransient.setHmac(obj_TrustedAuthority.getHmac());

	      ValidationPolicy obj_ValidationPolicy = obj_TrustedAuthority.
	          getValidationPolicy();
	      Set setOcspResponders = obj_TrustedAuthority.getOcspResponders();
	      Set setOcspTemplates = obj_TrustedAuthority.getOcspTemplates();

	      ServiceCertificate obj_ServiceCertificate = obj_TrustedAuthority.
	          getServiceCertificateByOcspCertId();
	      //Following code section is used to get OCSP Certificate if available
	      if (obj_ServiceCertificate != null) {
	        // The OCSP certificate is copied only when its status is ACTIVE, compared without
	        // regard to case.
	        if (obj_ServiceCertificate.getStatus().equalsIgnoreCase("ACTIVE")) {
	          obj_ServiceCertificateTransient = new ServiceCertificate();

	          obj_ServiceCertificateTransient.setId(obj_ServiceCertificate.getId());
	          obj_ServiceCertificateTransient.setSubjectName(obj_ServiceCertificate.
	              getSubjectName());
	          obj_ServiceCertificateTransient.setType(obj_ServiceCertificate.getType());
	          obj_ServiceCertificateTransient.setStatus(obj_ServiceCertificate.getStatus());
	          obj_ServiceCertificateTransient.setAutoRenew(obj_ServiceCertificate.
	              getAutoRenew());

	        }
	        obj_TrustedAuthorityTransient.setServiceCertificateByOcspCertId(
	            obj_ServiceCertificateTransient);
	      }

	      // Only the revocation-related fields of the validation policy are copied.
	      if (obj_ValidationPolicy != null) {
	        ValidationPolicy obj_ValidationPolicyTransient = new ValidationPolicy();
	        obj_ValidationPolicyTransient.setCheckResponderRev(obj_ValidationPolicy.
	            getCheckResponderRev());
	        obj_ValidationPolicyTransient.setCertificationAuthorityId(
	            obj_ValidationPolicy.getCertificationAuthorityId());
	        obj_ValidationPolicyTransient.setStatus(obj_ValidationPolicy.getStatus());
	        obj_ValidationPolicyTransient.setTargetCertValidationStrategy(
	            obj_ValidationPolicy.getTargetCertValidationStrategy());
	        obj_ValidationPolicyTransient.setTargetPrimaryRevAddress(
	            obj_ValidationPolicy.getTargetPrimaryRevAddress());
	        obj_ValidationPolicyTransient.setTargetPrimaryRevMethod(
	            obj_ValidationPolicy.getTargetPrimaryRevMethod());
	        obj_ValidationPolicyTransient.setTargetSecondryRevAddress(
	            obj_ValidationPolicy.getTargetSecondryRevAddress());
	        obj_ValidationPolicyTransient.setTargetSecondryRevMethod(
	            obj_ValidationPolicy.getTargetSecondryRevMethod());
	        obj_ValidationPolicyTransient.setUseRealTimeRevocation(
	            obj_ValidationPolicy.getUseRealTimeRevocation());
	        obj_TrustedAuthorityTransient.setValidationPolicy(
	            obj_ValidationPolicyTransient);
	      }

	      // A null or empty responder set leaves the copy's responder set unset. Null entries
	      // inside the set are skipped.
	      if (setOcspResponders != null && !setOcspResponders.isEmpty()) {
	        hsOcspResponders = new HashSet();
	        Iterator it_OcspResponders = setOcspResponders.iterator();
	        while (it_OcspResponders.hasNext()) {
	          OcspResponder obj_OcspResponder = (OcspResponder) it_OcspResponders.
	              next();

	          if (obj_OcspResponder != null) {
	            OcspResponder obj_OcspResponderTransient = new OcspResponder();

	            obj_OcspResponderTransient.setComp_id(obj_OcspResponder.getComp_id());
	            obj_OcspResponderTransient.setProcessingOrder(obj_OcspResponder.
	                getProcessingOrder());
	            obj_OcspResponderTransient.setTrustedAuthority(obj_OcspResponder.
	                getTrustedAuthority());
	            obj_OcspResponderTransient.setHmac(obj_OcspResponder.getHmac());

	            hsOcspResponders.add(obj_OcspResponderTransient);
	          }
	        }
	        obj_TrustedAuthorityTransient.setOcspResponders(hsOcspResponders);
	      }
	      // Templates follow the same rule as responders: null or empty sets are not copied, and
	      // null entries are skipped.
	      if (setOcspTemplates != null && !setOcspTemplates.isEmpty()) {
	        hsOcspTemplates = new HashSet();
	        Iterator it_OcspTemplates = setOcspTemplates.iterator();
	        while (it_OcspTemplates.hasNext()) {

	          OcspTemplate obj_OcspTemplate = (OcspTemplate) it_OcspTemplates.next();

	          if (obj_OcspTemplate != null) {
	            OcspTemplate obj_OcspTemplateTrainsient = new OcspTemplate();

	            obj_OcspTemplateTrainsient.setComp_id(obj_OcspTemplate.getComp_id());
	            obj_OcspTemplateTrainsient.setHmac(obj_OcspTemplate.getHmac());
	            obj_OcspTemplateTrainsient.setNonce(obj_OcspTemplate.getNonce());
	            obj_OcspTemplateTrainsient.setPerformAuthorityCheck(obj_OcspTemplate.
	                getPerformAuthorityCheck());
	            obj_OcspTemplateTrainsient.setResponseTimeOut(obj_OcspTemplate.
	                getResponseTimeOut());
	            obj_OcspTemplateTrainsient.setServiceLocator(obj_OcspTemplate.
	                getServiceLocator());
	            obj_OcspTemplateTrainsient.setSignOcspRequest(obj_OcspTemplate.
	                getSignOcspRequest());
	            obj_OcspTemplateTrainsient.setStatus(obj_OcspTemplate.getStatus());
	            obj_OcspTemplateTrainsient.setThreshold(obj_OcspTemplate.getThreshold());
	            obj_OcspTemplateTrainsient.setTrustedAuthority(obj_OcspTemplate.
	                getTrustedAuthority());

	            hsOcspTemplates.add(obj_OcspTemplateTrainsient);

	          }
	        }
	        obj_TrustedAuthorityTransient.setOcspTemplates(hsOcspTemplates);
	      }

	      // The map is keyed by the decoded CA certificate. A certificate that cannot be decoded
	      // throws and aborts the whole lookup.
	      iaik.x509.X509Certificate obj_CACertificate = new iaik.x509.X509Certificate(ASC_Util.decode(
	          obj_TrustedAuthority.getCertificate()));

	      htAllCaValidationPolicies.put(obj_CACertificate,
	                                    obj_TrustedAuthorityTransient);

	    } // end of while

	    return htAllCaValidationPolicies;
	  }

	  
	  
	  /**
	   * 
	   * This method returns the list of active TRUSTED AUTHORITIES i.e. registered CAs.
	   * 
	   * 
	   * @return List containing all active CAs. 
	   * @throws Exception
	   */
	  
	  public List getAllTrustedAuthorties() throws Exception{
		  
		  
		  List listTrustedAuthorties = null;		  
		  Session obj_hibernateSession = super.getSession();
		
		  try{			 		  			  			  
			  String str_query = "from TrustedAuthority trustAuth where trustAuth.status = 'ACTIVE'";			  		  
			  Query obj_query = obj_hibernateSession.createQuery(str_query);
			  listTrustedAuthorties = obj_query.list();
			 			  
			  if(listTrustedAuthorties != null && !listTrustedAuthorties.isEmpty())
			  {
			  }		  		  
		  }
		  
		  catch(Exception ex){			  
			  
			  throw (ex);
	  		 }
		  
		  return listTrustedAuthorties;		  
	  		   }
	  
	  
	  /**
	   *This method retrieves list of revoked certificates of given CA. 
	   *
	   * @param a_strCaAlias CA id of which revoked certificates are required. 
	   * @return List of revoked certificates against provided CA.
	   * @throws Exception
	   */
	  public List getAllRevokedCertificates(String a_strCaAlias) throws Exception{
		  
		  List listRevokedCerts = null;			  
		  Session obj_hibernateSession = super.getSession();
		  
		  try{		  		  			  			  			  
			  // Only certificates from a local CA (no external authority address) that are REVOKED
			  // and not yet expired are returned. Revoked certificates past validTo drop out of
			  // the list.
			  String str_query = "from IssuedCertificate revokedCert where revokedCert.externalAuthorityAddress IS NULL AND revokedCert.localCertificateAuthority.id = :caAlias" +
					  						" AND revokedCert.status ='REVOKED' and revokedCert.validTo >= :currentDate";
			  		  
			  Query obj_query = obj_hibernateSession.createQuery(str_query);
			  obj_query.setParameter("caAlias", a_strCaAlias);
			  // The current time is taken when the query is built, so the expiry cut-off is fixed
			  // at that moment.
			  obj_query.setParameter("currentDate",new GregorianCalendar().getTime());
				
			  listRevokedCerts = obj_query.list();		
				  		  
			  if(listRevokedCerts != null && !listRevokedCerts.isEmpty())
			  	{
			  	}		  		  		  
		  }
		  
		  catch(Exception ex){			  
			  throw (ex);
	
	  		 }
		  
		  return listRevokedCerts;		  		  		  		  
	  		   }
	  
	  
	  /**
	   * This method updates the CA settings of certificate revocation list i.e. CRL Update number,
	   * CRL ThisUpdate and CRL NextUpdate.
	   *      
	   * @param a_strCaAlias    CA Alias                                        
	   * @param a_strPublishNumber  number of times CRl has been published                                                                
	   * @param a_dThisUpdate  date & time when CRL was published                             
	   * @param a_dNextUpdate  date & time when next CRL is supposed to be published                         
	   * @throws Exception                                                                                             
	   */        
	  public void updateCrlPublishingSetting(String a_strCaAlias, 
	                                         String a_strPublishNumber, 
	                                         java.util.Date a_dThisUpdate, 
	                                         java.util.Date a_dNextUpdate) throws Exception{
	      
	    try{
	      // The record is loaded and changed before the transaction begins. Only the update itself
	      // runs inside it.
	      LocalCertificateAuthority obj_localCertificateAuthority = 
	        (LocalCertificateAuthority) super.getRecordForId(LocalCertificateAuthority.class, 
	                                                         a_strCaAlias);
	      obj_localCertificateAuthority.setCrlNo(a_strPublishNumber);
	      obj_localCertificateAuthority.setCrlThisUpdate(a_dThisUpdate);
	      obj_localCertificateAuthority.setCrlNextUpdate(a_dNextUpdate);
	      
	      super.beginTrans();
	      super.updateRecord(obj_localCertificateAuthority);
	      super.commitTrans();
	    }
	    catch(Exception ex){
	      
	      throw(ex);
	    }
	  }
	  

	  
	  
	   
	  
	  /**
	   * This method used to log the events for request being processed by the Service
	   *  
	   * @param obj_EventLog	EventLogger to be logged 
	   * @throws Exception
	   */
	  public void logEvent(com.dalvovia.adss.database.EventLog obj_EventLog)
			  throws Exception {
		  try{			  
			  // The event is inserted before the log pointer is updated because its id is read
			  // only after insertRecord. Both run in one transaction, so a failure in either rolls
			  // back both.
			  super.beginTrans();
			  super.insertRecord(obj_EventLog);
			  updateLogCurrentRecordId("ADSS.Module.SYSTEM_LOGS", "EVENT_LOGS", obj_EventLog.getId());
			  super.commitTrans();
		  }
		  
		  catch(Exception ex){					  
			  super.rollbackTrans();
			  throw (ex);
		  }
	  }
	  
	  /**
	   * This method retrieves an External Authority Address from Database. 
	   * @param a_strId	Id of required exernal authority address
	   * @return			ExternalAuthorityAddress object
	   */
	  public ExternalAuthorityAddress getExternalAuthorityAddress(String a_strId){
		  return (ExternalAuthorityAddress)super.getRecordForId(ExternalAuthorityAddress.class, a_strId);
	  		   }

	  /**
	   * This method returns total number of all entries of Trusted Anchor.
	   * 
	   * @return Int count of all entries of Trusted Anchor.
	   */
	  public int getRegisteredTrustedAnchorsCount(){
		  // The count covers every status, unlike the lookups above that return ACTIVE rows only.
		  // A null list counts as 0.
		  List obj_list = this.getAllRecords(TrustedAuthority.class);
		  
		  return (obj_list != null)?obj_list.size():0; 
	  		   }
	  
	  /**
	   * This method returns total number of all entries of Relying Parties.
	   * 
	   * @return Int count of all entries of Relying Parties.
	   */
	  public int getRegisteredRelyingPartiesCount(){
		  // Every relying party is counted regardless of status. A null list counts as 0.
		  List obj_list = this.getAllRecords(RelyingParty.class);		  
		  return (obj_list != null)?obj_list.size():0; 
	  		   }
	  
	
	  public final void saveDualControlOperationsQueue(String a_operationId, String a_moduleId, String a_subModuleId, String a_beforeState, String a_afterState,
				String a_systemUser, Date a_performedAt) throws Exception{
			
		  beginTrans();			
			
			DualControlOperationsQueue obj_DualControl = new DualControlOperationsQueue();
			
			obj_DualControl.setOperationId(a_operationId);
			obj_DualControl.setModuleId(a_moduleId);
			obj_DualControl.setSubModuleId(a_subModuleId);
			obj_DualControl.setBeforeState(a_beforeState);
			obj_DualControl.setAfterState(a_afterState);
			// The user is looked up by id inside the open transaction. An unknown id is stored as
			// whatever getRecordForId returns.
			obj_DualControl.setSystemUser((SystemUser)this.getRecordForId(SystemUser.class, a_systemUser));
			obj_DualControl.setPerformedAt(a_performedAt);
			
			super.insertRecord(obj_DualControl);
			commitTrans();
												
			
		 }
	  

	  
	  public final void saveOperationalLogs(String a_operationId, String a_moduleId, String a_subModuleId, String a_beforeState, String a_afterState,
				String a_messageType, String a_message, String a_systemUser, Date a_performedAt) throws Exception{
			
		  		beginTrans();
				OperationalLog obj_OperationLog = new OperationalLog();			
				obj_OperationLog.setOperationId(a_operationId);
				obj_OperationLog.setModuleId(a_moduleId);
				obj_OperationLog.setSubModuleId(a_subModuleId);
				obj_OperationLog.setBeforeState(a_beforeState);
				obj_OperationLog.setAfterState(a_afterState);				
				obj_OperationLog.setMessage(a_message);
			
				obj_OperationLog.setMessageType(a_messageType);			
				// A null user id stores the log with no system user instead of attempting a
				// lookup.
				if(a_systemUser != null) {
					obj_OperationLog.setSystemUser((SystemUser)super.getRecordForId(SystemUser.class, a_systemUser));
				} else {
					obj_OperationLog.setSystemUser(null);
				}
				obj_OperationLog.setPerformedAt(a_performedAt);						
				super.insertRecord(obj_OperationLog);
				// The record id passed on is read after insertRecord, so this call must stay after
				// the insert and before the commit.
				updateLogCurrentRecordId("ADSS.Module.SYSTEM_LOGS", "OPERATIONAL_LOGS", obj_OperationLog.getId());
				commitTrans();								
		 }
	  
	  /**
	   * 
	   * if the query is given as string, then it returns the total number of pages for full result set of 
	   * that string query. 
	   * It is caller's responsibility to pass a valid query.
	   * 
	   * @param a_clsName
	   * @param a_intFetchSize
	   * @param a_strQuery
	   */
	  public final long getTotalPageNumbers(String a_clsName, long a_intFetchSize, String a_strQuery){
		  
		  // An empty query string falls back to counting every row of the named entity. A null
		  // query throws NullPointerException here. Any query passed in must return the count as
		  // its first row.
		  if(a_strQuery.equals("")){
			  
			  a_strQuery = "select count(*) from "+a_clsName+"";
		  		  }
			  List objListRecordNumber = super.getRecordsForQuery(a_strQuery);
			  
			  return getTotalPageNumbers(a_intFetchSize, objListRecordNumber);
	  		   }

	  
	  
	  /**
	   * 
	   * total number of pages for full result set of that query. 
	   * It is caller's responsibility to pass a valid query.
	   * 
	   * @param a_clsName
	   * @param a_intFetchSize
	   * @param a_objQuery
	   */
	  public final long getTotalPageNumbers(String a_clsName, long a_intFetchSize, Query a_objQuery){
		  
		  // A null query is replaced by a count over every row of the named entity.
		  if(a_objQuery == null){
			  a_objQuery = getSession().createQuery("select count(*) from "+a_clsName+"");
		  		  }
			  List objListRecordNumber = a_objQuery.list();			  
			  return getTotalPageNumbers(a_intFetchSize, objListRecordNumber);
	  		   }

	  
	  /**
	   * Ceiling division of the count in the first row by the page size. For example, 25 records
	   * at 10 per page give 3 pages, while 20 records give 2. An empty list or a null count gives
	   * 0. The count must arrive as an Integer or the cast fails, and a page size of 0 throws
	   * ArithmeticException.
	   */
	  private final long getTotalPageNumbers(long a_intFetchSize, List a_objList){
		  
		  long intTotalPageNumbers = 0;
		  long longTotalRecords = 0;
		  
		  if(a_objList.size() > 0){
			  if(null != a_objList.get(0)){
				  longTotalRecords = ((Integer)a_objList.get(0)).longValue(); 
				  if(0 == (longTotalRecords % a_intFetchSize)){
					  intTotalPageNumbers = (longTotalRecords/a_intFetchSize);
				  }
				  else{
					  intTotalPageNumbers = (longTotalRecords/a_intFetchSize) + 1;
				  }
			  	  }
		  		  }
		  return intTotalPageNumbers;
	  		   }
	  
	  
	  public AutoArchiveLogSetting loadAutoArchiveSettings(String a_moduleId, String a_logType){
			
			
			// Returns the first matching setting, or null when there is none.
			String str_query = "from AutoArchiveLogSetting aals where aals.comp_id.module = '"+a_moduleId+"'";			
			str_query += " and aals.comp_id.logType = '"+a_logType+"'";
			List lst = super.getRecordsForQuery(str_query);
			if(lst!=null && lst.size()>0){
				return (AutoArchiveLogSetting)lst.get(0);
		 		 }
			return null;
		 }
	  
	  
	

	  /**
	   * Both branches call the same UpdateLogCurrentRecordID procedure with module, log type,
	   * record id and HMAC, in that order. MySQL goes through prepareStatement with the call
	   * escape, while other databases use prepareCall. The call runs on the Hibernate session's
	   * JDBC connection.
	   */
	  private void updateLogCurrentRecordIdProcedure(String a_moduleId, String a_logType, long a_currentRecordId, String a_strHmac) throws Exception {
	      
	      Connection obj_con = super.getSession().connection();
	      String str_dbName = obj_con.getMetaData().getDatabaseProductName();
	      if (str_dbName.contains("MySQL"))
	       {
	        PreparedStatement obj_prepStatement =
	          obj_con.prepareStatement("{call UpdateLogCurrentRecordID(?,?,?,?)}");
	        obj_prepStatement.setString(1, a_moduleId);
	        obj_prepStatement.setString(2, a_logType);
	        obj_prepStatement.setLong(3, a_currentRecordId);
	        obj_prepStatement.setString(4, a_strHmac);
	        obj_prepStatement.execute();
	        obj_prepStatement.close();
	      } else {
	        CallableStatement obj_callableStatement =
	          super.getSession().connection().prepareCall("{call UpdateLogCurrentRecordID(?,?,?,?)}");
	        obj_callableStatement.setString(1, a_moduleId);
	        obj_callableStatement.setString(2, a_logType);
	        obj_callableStatement.setLong(3, a_currentRecordId);
	        obj_callableStatement.setString(4, a_strHmac);
	        obj_callableStatement.execute();
	        obj_callableStatement.close();
	      }
	    }


	 /**
	  * Synchronized so two log writers cannot interleave the load, HMAC calculation and procedure
	  * call for the same setting. Nothing is updated when no AutoArchiveLogSetting row exists for
	  * the module and log type.
	  */
	 public synchronized void updateLogCurrentRecordId(String a_moduleId, String a_logType, long a_currentRecordId) throws Exception {
	    AutoArchiveLogSetting obj_autoArchiveLogSetting =
	      loadAutoArchiveSettings(a_moduleId, a_logType);
	    if (obj_autoArchiveLogSetting != null) {
	      try {
	        String str_newHmac = null;
	        // The HMAC is recomputed only when the stored one still verifies. Otherwise the stored
	        // HMAC is passed on unchanged, so a row that fails the check keeps failing after its
	        // record id moves.
	        if (ASC_HmacManager.isHmacValid(obj_autoArchiveLogSetting)) {
	          // compute the HMAC for the new record id, then restore the entity's old value
	          long l_oldValue = obj_autoArchiveLogSetting.getCurrentRecordId();
	          obj_autoArchiveLogSetting.setCurrentRecordId(a_currentRecordId);
	          str_newHmac = ASC_HmacManager.calculateHMAC(obj_autoArchiveLogSetting);
	          // Restoring the old id leaves the loaded entity as it was read. The new id and its
	          // HMAC reach the database only through the stored procedure call.
	          obj_autoArchiveLogSetting.setCurrentRecordId(l_oldValue);
	          updateLogCurrentRecordIdProcedure(a_moduleId, a_logType, a_currentRecordId,
	                                            str_newHmac);
	        } else {
	          updateLogCurrentRecordIdProcedure(a_moduleId, a_logType, a_currentRecordId,
	                                            obj_autoArchiveLogSetting.getHmac());
	        }
	      } catch (Exception ex) {
	        throw ex;
	      }
	    }
	  }
	  
	  /**
	   *This method loads the ALERT parameters of the given service's settings.
	   * @param a_serviceName
	   */
	  public List loadAlertServiceSettings(String a_serviceName) throws Exception{
		  
		  // The entity name is built from the service name. For example, "OCSP" becomes
		  // "OCSPServiceSetting", and an unknown name fails when the query runs.
		  String str_serviceName = a_serviceName + "ServiceSetting";
			
		  // Only parameters whose id starts with ALERT are returned, ordered by parameter id.
		  String str_query = "from " + str_serviceName + "  ss where ss.parameterId like 'ALERT%' order by ss.parameterId";
		 
		  List lst = super.getRecordsForQuery(str_query);
		  return lst;
	  			   }
	
	  
	  /**
	   * Load list of system users assigned to a specific module.
	   * @param a_ModuleId
	   * @throws Exception 
	   */
	  public List loadSystemUserByModule(String a_ModuleId) throws Exception{
		  
		  List list_systemUsers = new ArrayList();
		  List lst = super.getAllRecords(SystemUser.class);
		  
		  for(int i=0; i<lst.size(); i++){
					 SystemUser obj_systemUser=(SystemUser)lst.get(i);
					 // Each user's role modules are decoded to decide membership, so every
					 // SystemUser must have a role. A user is kept when the module id resolves to
					 // a module.
					 ASC_AccessControl obj_accessControl=new ASC_AccessControl(ASC_Util.decode(obj_systemUser.getRole().getRoleModules()));
					 					 
					 if(obj_accessControl.getModuleById(a_ModuleId) != null){
						 list_systemUsers.add(obj_systemUser); 
					 				   }
					
				   		  }	
		  
		  return list_systemUsers;
	  			  }
	  

}

package com.dalvovia.adss.console.shared.dao;

import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.console.ASC_Form;
import com.dalvovia.adss.console.ASC_GenericConsoleDAO;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.shared.mca.cert.ASC_IssuedCertificateForm;
import com.dalvovia.adss.console.shared.rp.ASC_ManageRPForm;
import com.dalvovia.adss.database.CertificateTemplate;
import com.dalvovia.adss.database.CrlMaster;
import com.dalvovia.adss.database.CvCertificateTemplate;
import com.dalvovia.adss.database.CvServiceCertificate;
import com.dalvovia.adss.database.DualControlOperationsQueue;
import com.dalvovia.adss.database.ExternalAuthorityAddress;
import com.dalvovia.adss.database.IssuedCertificate;
import com.dalvovia.adss.database.IssuedCertificatePK;
import com.dalvovia.adss.database.OperationalLog;
import com.dalvovia.adss.database.OperationalLogsT;
import com.dalvovia.adss.database.RelyingParty;
import com.dalvovia.adss.database.RpAuxiliaryInfo;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.adss.database.TrustedAuthority;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.meta.calta.HouseKeeper;
import iaik.pkcs.PKCS7CertList;
import iaik.utils.Base64Exception;
import iaik.utils.Util;
import iaik.x509.X509Certificate;

import java.io.ByteArrayInputStream;
import java.io.Serializable;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import javax.servlet.http.HttpServletRequest;
import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class ASC_ConsoleDAO extends ASC_GenericConsoleDAO implements Serializable {
  
  static ASC_LogManager m_objLogManager      = new ASC_LogManager(ASC_ConsoleDAO.class);
  
  public void deleteRPActionForm(ASC_Form a_actionForm,
                                 HttpServletRequest a_request,
                                 String a_strSysUserId,
                                 Date a_dtPerformedAt)
    throws Exception {
    
	// The relying party and its auxiliary info are loaded before the transaction opens, so a bad
	// id fails here with nothing yet begun.
	ASC_ManageRPForm objRPActionForm = (ASC_ManageRPForm) a_actionForm;
    RelyingParty objRP = getRP(objRPActionForm.getId());
    RpAuxiliaryInfo objRelyingPartyInfo = getRPInfo(objRPActionForm.getId());
    
    beginTrans();
    
    // Child collections are deleted before removeRP so that no dependent row still points at the
    // relying party when its own row goes. Keep any new child collection in this block and ahead
    // of removeRP.
    try {
      removeRPInfo(objRelyingPartyInfo);
      super.deleteRecords(objRP.getClientCertificates().toArray());
      super.deleteRecords(objRP.getRpSigningProfiles().toArray());
      super.deleteRecords(objRP.getRpSigningCertificates().toArray());
      super.deleteRecords(objRP.getRpAttributeProfiles().toArray());
      super.deleteRecords(objRP.getRpCertificateProfiles().toArray());
      super.deleteRecords(objRP.getRpVerificationProfiles().toArray());
      super.deleteRecords(objRP.getRpLtanProfiles().toArray());
      super.deleteRecords(objRP.getRpLtanOperations().toArray());
      super.deleteRecords(objRP.getRpEncryptionProfiles().toArray());
      super.deleteRecords(objRP.getRpDecryptionCertificates().toArray());
      super.deleteRecords(objRP.getRpMssProfiles().toArray());
      super.deleteRecords(objRP.getRpAdvanceSettings().toArray());
      removeRP(objRPActionForm.getId());
    }
    catch (Exception ex) {
      // On any failure every delete in this block is undone and the same exception is rethrown, so
      // the caller sees the original cause.
      super.rollbackTrans();
      throw ex;
    }
    
    commitTrans();
    
    // The evaluation count drops only after a successful commit; a failed delete leaves it
    // unchanged.
    ASC_LicensingManager.decrementModuleEvaluationCount("RELYING_PARTIES");
  }//deleteRPActionForm()
  
  public List loadKeys(int a_intStartRecPointer, int a_intFetchSize) {
    return super.getPagingRecordsForQuery("from ServiceKey as skey order by skey.id asc", a_intStartRecPointer, a_intFetchSize);
  }//loadKeys()
  
  public List getExternalAuthorityAddresses() {
    return super.getAllRecords(ExternalAuthorityAddress.class);
  }//getExternalAuthorityAddresses()
  
  public List getInternalCA() {
    return super.getRecordsForQuery("from CertificationServiceSetting as css where css.parameterId = 'CA_SIGNING_CERT'");
  }//getInternalCA()
  
  //CRL Page
  public List totalCachedCrlRows(String a_strCAId) {
    // The list holds one element, the row count for the given CA.
    return (List) super.createQuery(" select count(*) from CachedCrl as crl where crl.comp_id.certificationAuthorityId = :id").setParameter("id", a_strCAId).list();
  }
  
  public List loadCachedCrls(String a_strCAId) {
    // Newest first by creation time; each row is [crlNo, thisUpdate, nextUpdate, crlType].
    return (List) super.createQuery("select crl.comp_id.crlNo,crl.thisUpdate,crl.nextUpdate,crl.crlType from CachedCrl as crl where crl.comp_id.certificationAuthorityId = :id order by  crl.createdAt desc").setParameter("id", a_strCAId).list();
  }
  
  public List loadCrlUpdateTime(String a_strCAId) {
    // Filters by the trusted authority relation, not by the composite key. Newest first, so
    // element 0 holds the latest thisUpdate and nextUpdate.
    return (List) super.createQuery(" select crl.thisUpdate,crl.nextUpdate from CachedCrl as crl where crl.trustedAuthority.id = :id order by crl.createdAt desc").setParameter("id", a_strCAId).list();
  }
  
  public List loadCrl(String a_strCAId, String a_strCRLNo) {
    return (List) super.createQuery(" from CachedCrl as crl where crl.comp_id.crlNo = :id and crl.comp_id.certificationAuthorityId = :caId").setParameter("id", a_strCRLNo).setParameter("caId", a_strCAId).list();
  }
  
  public List loadCrlT(String a_strCAId, String a_strCRLNo) {
    return (List) super.createQuery(" from CachedCrlsT as crl where crl.comp_id.crlNo = :id and crl.comp_id.certificationAuthorityId = :caId").setParameter("id", a_strCRLNo).setParameter("caId", a_strCAId).list();
  }
  
  //Validation Policy Console Navigation
  public List loadVPs(int a_intStartRecPointer, int a_intFetchSize) {
    return super.getPagingRecordsForQuery("from ValidationPolicy as vp order by vp.createdAt desc, vp.lastUpdatedAt desc",  a_intStartRecPointer, a_intFetchSize);
  }
  
  public List loadCrlLogs(int a_intStartRecPointer, int a_intFetchSize) {
    return super.getPagingRecordsForQuery("from     CrlLog as elog order by elog.id desc", a_intStartRecPointer, a_intFetchSize);
  }
  
  public List loadCrlLogModules() {
    return super.getRecordsForQuery("select distinct elogs.moduleId from CrlLog as elogs");
  }//loadCrlLogModules()
  
  public List loadCrlLogsId() {
    return super.getRecordsForQuery("select distinct elogs.eventId from CrlLog as elogs");
  }//loadCrlLogsId()
  
  public List loadCrlLogsMessageType() {
    return super.getRecordsForQuery("select distinct elogs.messageType from CrlLog as elogs");
  }//loadCrlLogsMessageType()
  
  /**
   * The caller's HQL is run unchanged within the paging window.
   */
  public List loadCrlLogs(String a_strQueryForCount, int a_intStartRecPointer, int a_intFetchSize) {
    return super.getPagingRecordsForQuery(a_strQueryForCount, a_intStartRecPointer, a_intFetchSize);
  }
  
  public Object loadOperationalLog(long  a_lngLogId, String a_strTableName)
    throws Exception {
    
    // The entity class is found by appending the given name to the database package. An unknown
    // name throws ClassNotFoundException to the caller.
    Class obj_class = Class.forName("com.dalvovia.adss.database." +   a_strTableName);
    return  super.getRecordForId(obj_class, a_lngLogId);
    
  }
  
  public Object getOperationalLog(Long a_objLogId, String a_strTableName)
    throws Exception {
    // The Long is unboxed for loadOperationalLog, so a null id throws NullPointerException.
    return loadOperationalLog(a_objLogId, a_strTableName);
  }
  
  public List loadTransactionLogs(int a_intStartRecPointer, int a_intFetchSize) {
    return super.getPagingRecordsForQuery("from   VerificationTransactionLog as tlog order by tlog.id desc", a_intStartRecPointer, a_intFetchSize);
  }
  
  public List loadTransactionLogs(String a_strQueryForCount, int a_intStartRecPointer, int a_intFetchSize) {
    return super.getPagingRecordsForQuery(a_strQueryForCount, a_intStartRecPointer, a_intFetchSize);
  }
  
  public List loadOperationalLogs(String a_strQueryForCount, int a_intStartRecPointer, int a_intFetchSize) {
    return super.getPagingRecordsForQuery(a_strQueryForCount, a_intStartRecPointer, a_intFetchSize);
  }
  
  /**
   * returns all certificatetemplates for particular certificatepurpose
   * parameter description: 
   * @param a_strCertificatePurpose - certificatepurpose string value. will be like "SSL" , "SIGNING"..etc
   * @return
   */
  //Method to load all certificate template
  public List<CertificateTemplate> loadCertificateTempaltes(String a_strCertificatePurpose) {
    String strTemplateQuery =
        "from CertificateTemplate ct where ct.certificatePurpose = :certificatePurpose";
    return super.createQuery(strTemplateQuery).setParameter("certificatePurpose", a_strCertificatePurpose).list();
  }
  
  /**
   * returns all CVCertificatetemplates for particular certificatepurpose
   * parameter description: 
   * @param a_strCvCertificatePurpose - certificatepurpose string value. will be like "SSL" , "SIGNING"..etc
   * @return
   */
  //Method to load all CV certificate template
  public List<CvCertificateTemplate> loadCvCertificateTempaltes(String a_strCvCertificatePurpose) {
    HashMap obj_param = new HashMap();
    obj_param.put("certPurpose", a_strCvCertificatePurpose);
    String strTemplateQuery =
        "from CvCertificateTemplate ct where ct.certificatePurpose = :certPurpose";
    return super.getRecordsForQuery(strTemplateQuery, obj_param);
  }
  
  
  public String certificateTemplate(int a_intStartRecPointer, int a_intFetchSize) {
    ASC_CommonDAO obj_commonDAO = null;
    List listTemplateId = null;
    String str_commaSeparate = null;
    try {
      // Runs on its own common-module session, which the finally block always clears and closes.
      // Any failure is logged and null is returned.
      obj_commonDAO = ASC_CommonDAO.getInstance("ADSS.Module.COMMON");
      
      List<CertificateTemplate> list_CertificateTemplates =
        obj_commonDAO.loadLicensedTempaltes(a_intStartRecPointer, a_intFetchSize, null, null);
      
      listTemplateId = new ArrayList();
      
      for(CertificateTemplate objCertificateTemplate : list_CertificateTemplates) {
        listTemplateId.add(objCertificateTemplate.getId());
      }
      
      // The ids of one page of licensed templates are joined into a single comma-separated string.
      str_commaSeparate = obj_commonDAO.getCommaSeparateInString(obj_commonDAO.getArrayString(listTemplateId));
    }
    catch (Exception ex) {
      m_objLogManager.logException("Exception : ", ex);
    }
    finally {
      try {
        if (obj_commonDAO != null) {
          obj_commonDAO.clearSession();
          obj_commonDAO.closeSession("ADSS.Module.COMMON");
        }
      }
      catch (Exception ex) {
          m_objLogManager.logException("Exception : ", ex);
      }
    }
    return str_commaSeparate;
  }//certificateTemplate()
  
  //Load HMAC key ids
  public List loadHmacKeys() {
    // Returns key ids only, not ServiceKey entities.
    return super.getRecordsForQuery("select sk.id from ServiceKey as sk where sk.certificatePurpose = 'HMAC'");
  }//loadHmacKeys()
  
  public List loadServiceCerts(String a_strQueryForCount, int a_intStartRecPointer, int a_intFetchSize) {
    return super.getPagingRecordsForQuery(a_strQueryForCount, a_intStartRecPointer, a_intFetchSize);
  }
  
  public List loadOperationalLogModules(String a_strTableName) {
    Criteria obj_criteria = null;
    try {
      
      // A table name whose last character is "t" or "T" selects OperationalLogsT; any other name
      // selects OperationalLog. A null or empty name throws inside the try, so the method logs it
      // and returns null.
      if (!a_strTableName.substring(a_strTableName.length()-1).equalsIgnoreCase("t")) {
        obj_criteria = getSession().createCriteria(OperationalLog.class,
                                                   "logs");
      }
      else {
        obj_criteria = getSession().createCriteria(OperationalLogsT.class,
                                                   "logs");
      }
      // Returns every row of the chosen entity, not a distinct module list.
      return obj_criteria.list();
    }
    catch (Exception ex) {
      m_objLogManager.logException(ex.getMessage(), ex);
      return null;
    }
  }
  
  public List loadOperationalLogSubModules(String  a_strModuleName, String a_strTableName) {
    Criteria obj_criteria = null;
    
    try {
      
      // The same "t"/"T" suffix rule as loadOperationalLogModules picks the entity. Errors,
      // including a null or empty name, give null.
      if (!a_strTableName.substring(a_strTableName.length()-1).equalsIgnoreCase("t")) {
        obj_criteria = getSession().createCriteria(OperationalLog.class,
                                                   "logs");
      }
      else {
        obj_criteria = getSession().createCriteria(OperationalLogsT.class,
                                                   "logs");
      }
      
      return obj_criteria.add(Restrictions.eq("logs.moduleId",
                                              a_strModuleName)).list();
    }
    catch (Exception ex) {
      m_objLogManager.logException(ex.getMessage(), ex);
      return null;
    }
  }
  
  public List getTransactionDetail(long  a_lngLogId) {
    HashMap obj_param = new HashMap();
    obj_param.put("id", a_lngLogId);
    // Details come in id order for the given transaction log.
    return super.getRecordsForQuery("from VerificationTransactionDetail as transdetail where transdetail.transactionLog.id = :id order by id" , obj_param);
  }
  
  public List getTransactionDetailbyId(long  a_lngLogId) {
    HashMap obj_param = new HashMap();
    obj_param.put("id", a_lngLogId);
    return super.getRecordsForQuery("from   VerificationTransactionDetail as transdetail where transdetail.id = :id", obj_param);
  }
  
  public List getCasUsingExpireCRL()
    throws Exception {
    // The current time is written into the query as a date literal in the format of this
    // connection's database. Matches CRLs whose next update is already past and whose issuer's
    // trust type contains "CI".
    String query = "from CrlMaster as crl where crl.trustedAuthorityByCertificationAuthorityId.trustType like ('%CI%') and crl.crlNextUpdate < '" + ASC_Util.composeDateForDatabase(new Date(), super.getSession().connection()) + "'";
    return super.getRecordsForQuery(query);
  }
  
  //Load CA Names
  public List getCaFriendlyNamesForCrl() {
    // Same trust-type filter as getCasUsingExpireCRL, but it returns certification authority ids
    // and has no date filter.
    return super.getRecordsForQuery("select crl.certificationAuthorityId from CrlMaster as crl where crl.trustedAuthorityByCertificationAuthorityId.trustType like ('%CI%') ");
  }//getCaFriendlyNamesForCrl()
  
  //Get Certification Authorities
  public List getCAs() {
    return super.getAllRecords(TrustedAuthority.class);
  }//getCAs()
  
  //Get CA by ID
  public TrustedAuthority getCA(String a_strCAId) {
    return (TrustedAuthority) super.getRecordForId(TrustedAuthority.class,
                                                   a_strCAId);
  }//getCA()
  
  /**
   * Only active certificates whose key has a hardware crypto profile are returned.
   */
  public List<ServiceCertificate> getServiceCertificateByCertificatePurpose(String a_enumPurpose) {
    return (List<ServiceCertificate>) super.createQuery("from ServiceCertificate as sc where sc.serviceKey.certificatePurpose = :enumPurpose and sc.serviceKey.hardwareCryptoProfile IS NOT NULL and sc.status = 'ACTIVE'").setParameter("enumPurpose", a_enumPurpose).list();
  }
  
  /**
   * Only keys without a hardware crypto profile are returned, with no status filter.
   */
  public List<ServiceCertificate> getServiceCertificateByCertificatePurposeNotInHardware(String a_enumPurpose) {
    return (List<ServiceCertificate>) super.createQuery("from  ServiceCertificate as sc where sc.serviceKey.certificatePurpose = :enumPurpose and sc.serviceKey.hardwareCryptoProfile IS NULL").setParameter("enumPurpose", a_enumPurpose).list();
  }
  
  
  public List<String> getAvailableServiceCertificateForCertificateGroup(String a_strCertificateGroupId, ASC_PurposeEnum a_enumPurpose) {
    // Lists certificates not yet in the given group. The purpose is matched by the enum constant's
    // name, so the stored purpose must equal that name exactly.
    String str_query = "select sc.id from ServiceCertificate as sc where "
                     + "sc.id NOT IN(select cgc.comp_id.certificateAlias from CertificateGroupCert as cgc where cgc.comp_id.certificateGroupName=:CertGpId) "
                     + "and sc.serviceKey.certificatePurpose =:purposeId and sc.serviceKey.hardwareCryptoProfile IS NOT NULL and sc.status = 'ACTIVE'";
    
    Properties obj_propQueryParams = new Properties();
    obj_propQueryParams.setProperty("CertGpId", a_strCertificateGroupId);
    obj_propQueryParams.setProperty("purposeId", a_enumPurpose.name());
    
    return super.getRecordsForQuery(str_query, obj_propQueryParams);
  }
  
  public List<String> getAvailableServiceCertificateForCertificateGroupNotInHardware(String a_strCertificateGroupId, ASC_PurposeEnum a_enumPurpose) {
    // Same as the hardware variant, but only for keys without a hardware crypto profile and with
    // no status filter.
    String str_query = "select sc.id from ServiceCertificate as sc where "
                     + "sc.id NOT IN(select cgc.comp_id.certificateAlias from CertificateGroupCert as cgc where cgc.comp_id.certificateGroupName=:CertGpId) "
                     + "and sc.serviceKey.certificatePurpose =:purposeId and sc.serviceKey.hardwareCryptoProfile IS NULL";
    
    Properties obj_propQueryParams = new Properties();
    obj_propQueryParams.setProperty("CertGpId", a_strCertificateGroupId);
    obj_propQueryParams.setProperty("purposeId", a_enumPurpose.name());
    
    return super.getRecordsForQuery(str_query, obj_propQueryParams);
  }
  
  public ServiceCertificate getServiceCertificateByKeyId(String a_strKeyId,
                                                         String id) {
    String str_query =
      "from  ServiceCertificate as sc where sc.serviceKey.id =:serviceKeyId and sc.id =:id";
    Properties queryPram = new Properties();
    queryPram.setProperty("serviceKeyId", a_strKeyId);
    queryPram.setProperty("id", id);
    List lst_serviceCertificates = super.getRecordsForQuery(str_query,queryPram);
    // Throws IndexOutOfBoundsException when no certificate matches both the key id and the
    // certificate id.
    return (ServiceCertificate)lst_serviceCertificates.get(0);
  }
  
  public CvServiceCertificate getCvServiceCertificateByKeyId(String a_strKeyId,
                                                           String id) {
    String str_query =
      "from  CvServiceCertificate as sc where sc.serviceKey.id =:serviceKeyId and sc.id =:id";
    Properties queryPram = new Properties();
    queryPram.setProperty("serviceKeyId", a_strKeyId);
    queryPram.setProperty("id", id);
    List lst_serviceCertificates = super.getRecordsForQuery(str_query,queryPram);
    // Throws IndexOutOfBoundsException when no certificate matches both the key id and the
    // certificate id.
    return (CvServiceCertificate)lst_serviceCertificates.get(0);
  }
  
  
  //Load Issued Certificate Page
  public IssuedCertificate getIssuedCertificate(String a_strId, String a_strRelyingPartyId) {
    // No match, or any query failure, gives null instead of an exception.
    try {
      return ((IssuedCertificate) super.createQuery("from IssuedCertificate as ic where ic.comp_id.id = :id and ic.comp_id.relyingPartyId= :relyingPartyId")
                                       .setParameter("id", a_strId)
                                       .setParameter("relyingPartyId", a_strRelyingPartyId)
                                       .list()
                                       .get(0));
    }
    catch (Exception ex) {
      return null;
    }
  }
  
//save the issued certification into database
  public void saveImportPFX(ASC_Form a_actionForm,
                            HttpServletRequest a_request,
                            String a_strSysUserId,
                            Date a_dtPerformedAt)
    throws Exception {
	  // The object is built before the transaction begins, so file and parse errors are thrown
	  // while no transaction is open.
	  IssuedCertificate obj_issuedCertificte = populateIssuedCertObject(a_actionForm, a_strSysUserId, a_dtPerformedAt);

    super.beginTrans();

    super.saveOrUpdate(obj_issuedCertificte);
    
    super.commitTrans();
  }//saveImportPFX()
  
  
  
private IssuedCertificate populateIssuedCertObject(ASC_Form a_actionForm,
		                                           String a_strSystemuser,
                                                   Date a_date)
    throws Exception {

	  ASC_IssuedCertificateForm objActionForm = (ASC_IssuedCertificateForm) a_actionForm;

    IssuedCertificate obj_issuedCertificate = new IssuedCertificate();
    // The record's key pairs the certificate alias with the client id, so a second import under
    // the same pair overwrites the first through saveOrUpdate.
    obj_issuedCertificate.setComp_id(new IssuedCertificatePK(objActionForm.getCertificateAlias(), objActionForm.getClientID()));

    X509Certificate obj_X509Cert = null;
    X509Certificate[] arr_X509Certs = null;
    byte[] byte_X509Cert = null;
    // The uploaded file is first read as a single certificate, which becomes a one-element chain.
    try {
      byte_X509Cert = Files.readAllBytes(objActionForm.getP7bFile().toPath());
      obj_X509Cert = new X509Certificate(byte_X509Cert);

      arr_X509Certs = new X509Certificate[1];
      arr_X509Certs[0] = obj_X509Cert;

    }
    catch (Exception ex) {
      // not a single certificate: read it as a PKCS#7 certificate list
      ByteArrayInputStream in = new ByteArrayInputStream(byte_X509Cert);
      PKCS7CertList obj_cerList = new PKCS7CertList(in);
      X509Certificate[] obj_chain = obj_cerList.getCertificateList();
      arr_X509Certs = Util.arrangeCertificateChain(obj_chain,
                                                   false);
    }

    // Every certificate field below comes from element 0 of the chain. The serial number is stored
    // as lowercase hex with no leading zeros, e.g. 4096 becomes "1000".
    obj_issuedCertificate.setSerialNo(arr_X509Certs[0].getSerialNumber().toString(16));
    obj_issuedCertificate.setSubjectName(arr_X509Certs[0].getSubjectDN().toString());
    obj_issuedCertificate.setCertificate(ASC_Util.encode(arr_X509Certs[0].getEncoded()));
    obj_issuedCertificate.setCertificateChain(ASC_Util.encodeCertificateChain(arr_X509Certs));
    // The PKCS#12 file is stored encoded as it was uploaded; it is not parsed here.
    obj_issuedCertificate.setPkcs12(ASC_Util.encode(Files.readAllBytes(objActionForm.getPkcs12File().toPath())));
    obj_issuedCertificate.setValidFrom(arr_X509Certs[0].getNotBefore());
    obj_issuedCertificate.setValidTo(arr_X509Certs[0].getNotAfter());
    obj_issuedCertificate.setSource(objActionForm.getSource());
    obj_issuedCertificate.setStatus(objActionForm.getStatus());

    ExternalAuthorityAddress obj_loadExternalCA = loadExternalCA(objActionForm.getExternalAuthority());
    obj_issuedCertificate.setExternalAuthorityAddress(obj_loadExternalCA);

    obj_issuedCertificate.setCreatedAt(a_date);
    obj_issuedCertificate.setSystemUserByCreatedBy(getSystemUser(a_strSystemuser));
    obj_issuedCertificate.setCompositeAlias("TRUE");

    return obj_issuedCertificate;
  }//populateIssuedCertObject()

  
  //Method to load a CRL record
  public CrlMaster getCRLMatser(String a_strCRLId) {
    return (CrlMaster) super.getRecordForId(CrlMaster.class,
                                            a_strCRLId);
  }//getCRLMatser()

  public List loadDCs() {
    return super.getAllRecords(DualControlOperationsQueue.class);
  }
  
  public List loadDCs(int  a_intStartRecPointer,
                      int a_intFetchSize,
                      String a_strQueryForCount,
                      String a_strOrderBy,
                      String a_strOrderVal,
                      String a_userId) {
    
    //using Criteria object in place of a query
    Criteria criteria = this.getSession().createCriteria(DualControlOperationsQueue.class,
                                                         "dc").setFirstResult(a_intStartRecPointer)
                                                              .setMaxResults(a_intFetchSize)
                                                              .add(Restrictions.eq("moduleId",
                                                                                   a_userId));

    if ("operationId".equalsIgnoreCase(a_strOrderBy) ||
        "subModuleId".equalsIgnoreCase(a_strOrderBy)) {
    }
    else {
        Order order = null;
        if (a_strOrderVal != null) {

            if (a_strOrderVal.equalsIgnoreCase("desc")) {
                order = Order.desc(a_strOrderBy);
            }
            else {
                order = Order.asc(a_strOrderBy);
            }
        }
        else {
            order = Order.asc(a_strOrderBy);
        }
    }


    return criteria.list();
  }//loadDCs()
  
  public List loadAMs() {
    // One row per module: [moduleId, operation count, latest performedAt].
    return super.getRecordsForQuery("select dc.moduleId,count(dc.operationId), max(dc.performedAt) from DualControlOperationsQueue dc group by dc.moduleId");
  }
  
  public List loadOPerationalLogModule() {
    // One row per module: [moduleId, operation count, latest performedAt].
    return super.getRecordsForQuery("select oplogs.moduleId,count(oplogs.operationId), max(oplogs.performedAt) from OperationalLog oplogs group by oplogs.moduleId");
  }
  
  /**
   * Loads one queued dual-control operation and replaces its stored before/after states with their
   * readable form. The stored value is Base64-decoded, passed through HouseKeeper.recordNext and
   * deserialized as a String.
   */
  public DualControlOperationsQueue loadDC(long a_lngLaogId) {
    DualControlOperationsQueue obj_dualControlOperationsQueue = (DualControlOperationsQueue) super.getRecordForId(DualControlOperationsQueue.class,
                                                                                                                  a_lngLaogId);
    m_objLogManager.logDebug("Decrypting pre/post-states");
    // Failures are logged, not thrown, and the record is still returned. The states are handled
    // one after the other, so if the after-state fails, the before-state is already replaced and
    // the after-state keeps its stored form.
    try {
      if (null != obj_dualControlOperationsQueue.getBeforeState()) {
        obj_dualControlOperationsQueue.setBeforeState((String)ASC_Util.byteArrayToObject(HouseKeeper.recordNext(ASC_Util.decode(obj_dualControlOperationsQueue.getBeforeState()))));
      }if (null != obj_dualControlOperationsQueue.getAfterState()) {
        obj_dualControlOperationsQueue.setAfterState((String)ASC_Util.byteArrayToObject(HouseKeeper.recordNext(ASC_Util.decode(obj_dualControlOperationsQueue.getAfterState()))));
      }
    }
    catch (Base64Exception e) {
      m_objLogManager.logDebug("Unable to decrypt pre/post-states for '" + a_lngLaogId + "', " + e.getMessage());
    }
    catch (Exception e) {
      m_objLogManager.logInfo("Unable to decrypt pre/post-states for logId = '" + a_lngLaogId + "', " + e.getMessage());
    }

    return obj_dualControlOperationsQueue;
  }
  
  public void deleteDualControl(Long a_longDCId) {
	  super.deleteRecordById(DualControlOperationsQueue.class,
	                           a_longDCId);
  }
}//class

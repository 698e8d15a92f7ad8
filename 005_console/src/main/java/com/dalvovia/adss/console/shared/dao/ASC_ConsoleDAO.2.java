package com.dalvovia.adss.console.shared.dao;

import com.dalvovia.adss.console.ASC_Form;
import com.dalvovia.adss.console.ASC_GenericConsoleDAO;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.shared.km.ASC_KeyCertGenerator;
import com.dalvovia.adss.console.shared.km.ASC_ManageKeyManagerForm;
import com.dalvovia.adss.console.shared.rp.ASC_ManageRPForm;
import com.dalvovia.adss.database.BlockedClient;
import com.dalvovia.adss.database.HardwareCryptoProfile;
import com.dalvovia.adss.database.RelyingParty;
import com.dalvovia.adss.database.RpAuxiliaryInfo;
import com.dalvovia.adss.database.RpAuxiliaryInfoPK;
import com.dalvovia.adss.database.RpCertificate;
import com.dalvovia.adss.database.RpCertificatePK;
import com.dalvovia.adss.database.ServiceKey;
import com.dalvovia.adss.database.ServiceKeysKAK;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import iaik.asn1.structures.Name;
import iaik.x509.X509Certificate;
import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import javax.servlet.http.HttpServletRequest;
import org.hibernate.HibernateException;

/**
 * This DAO stores key manager service keys and relying party records for the console. Each public
 * form method opens and commits its own transactions.
 */
public class ASC_ConsoleDAO extends ASC_GenericConsoleDAO implements Serializable {


  static ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ConsoleDAO.class);


  public void insertKeyManager(ASC_Form i_objForm, HttpServletRequest i_objRequest, String i_strUserId, Date i_objDate) throws Exception  {
    ASC_ManageKeyManagerForm objForm = (ASC_ManageKeyManagerForm) i_objForm;
    ServiceKey objServicekey = new ServiceKey();
    String strWrappingKeyAlias           = null;
    String strDeriveDynamicKek           = null;
    boolean b_isAzureCryptoSource = false;
    
    // The "Software" profile is turned into an empty id so that every later check treats it as
    // having no hardware crypto profile.
    if(objForm.getCryptoProfileId()!= null && objForm.getCryptoProfileId().equalsIgnoreCase("Software")){
    	objForm.setCryptoProfileId("");
    }
    
    try{
      // A wrapping key alias is taken only for DOCUMENT_SIGNING keys that have a hardware profile
      // with a non-empty wrapping alias and a licensed KEY_WRAPPING submodule. Otherwise it stays
      // null, and null is what gets stored on the key.
      if(objForm.getCryptoProfileId()!=null && !objForm.getCryptoProfileId().equals("")
          && objForm.getPurpose() != null && ASC_PurposeEnum.valueOf(objForm.getPurpose()) == ASC_PurposeEnum.DOCUMENT_SIGNING) {
        HardwareCryptoProfile obj_cryptoProfile = loadCryptoProfilebyId(objForm.getCryptoProfileId());
        if(obj_cryptoProfile != null && obj_cryptoProfile.getWrappingKeyAlias() != null && !obj_cryptoProfile.getWrappingKeyAlias().isEmpty()
            && ASC_LicensingManager.isSubModuleEnabled("KEY_MANAGER", "KEY_WRAPPING"))
        {
          strWrappingKeyAlias = obj_cryptoProfile.getWrappingKeyAlias();
          strDeriveDynamicKek = obj_cryptoProfile.getDeriveDynamicKek();
        }
      }


      // The Azure flag only reaches generateKey, so symmetric HMAC and encryption keys ignore it.
      if(objForm.getCryptoProfileId() != null && !objForm.getCryptoProfileId().equals("")) {
        HardwareCryptoProfile obj_cryptoProfile = loadCryptoProfilebyId(objForm.getCryptoProfileId());
        if(obj_cryptoProfile != null && obj_cryptoProfile.getCryptoSource().equalsIgnoreCase("AZURE_KEY_VAULT"))
                b_isAzureCryptoSource = true;
      }
      // valueOf throws for a null or unknown purpose. The catch below logs it, sets message 21001
      // and rethrows, so nothing is saved.
      ASC_PurposeEnum purposeEnum = ASC_PurposeEnum.valueOf(objForm.getPurpose());
    ASC_KeyCertGenerator objKeyCertGenerator = new ASC_KeyCertGenerator();
        if(ASC_PurposeEnum.HMAC == purposeEnum) {
            objKeyCertGenerator.generateSymmetricKey(objForm);
            objServicekey.setCertificatePurpose(objForm.getPurpose());
        } else if(ASC_PurposeEnum.KEY_ENCRYPTING_KEY == purposeEnum || ASC_PurposeEnum.DATA_ENCRYPTING_KEY == purposeEnum ) {
            if(objForm.getCryptoProfileId().equalsIgnoreCase("software"))
                objForm.setCryptoProfileId("");
            objKeyCertGenerator.generateSymmetricKeyForEncryption(objForm);
            objServicekey.setCertificatePurpose(objForm.getPurpose());
        } else {
            objKeyCertGenerator.generateKey(objForm, strWrappingKeyAlias, strDeriveDynamicKek, b_isAzureCryptoSource);
            objServicekey.setCertificatePurpose(objForm.getPurpose());
        }

    } catch (Exception ex) {
      m_objLogManager.logException("Exception Occurred: ", ex);
      ASC_WebUtil.setActionMessage(i_objRequest.getSession(false), "ERROR_MESSAGE", "21001");
      throw ex;
    }

    objServicekey.setId(objForm.getKeyAlias());
    objServicekey.setAlgorithm(objForm.getAlgorithm());
    objServicekey.setKeyLength(objForm.getKeyLength());
    objServicekey.setWrappingKeyAlias(strWrappingKeyAlias);
    if(objForm.getDescription() != null && !objForm.getDescription().trim().isEmpty())
    	objServicekey.setDescription(objForm.getDescription());

    if(objForm.getCryptoProfileId() != null && !objForm.getCryptoProfileId().equals("")) {
      objServicekey.setHardwareCryptoProfile(loadCryptoProfilebyId(objForm.getCryptoProfileId()));
      // Key handles are stored only when positive. Zero or a negative value leaves the field
      // unset.
      if(objForm.getPrivateKeyHandle() > 0){
          objServicekey.setPrivateKeyHandle(String.valueOf(objForm.getPrivateKeyHandle()));
      }
      if(objForm.getPublicKeyHandle() > 0){
          objServicekey.setPublicKeyHandle(String.valueOf(objForm.getPublicKeyHandle()));
      }
    }

    // The literal text "null", in any case, is stored as a real null.
    if(objForm.getPrivateKey() != null) {
      if(objForm.getPrivateKey().equalsIgnoreCase("null"))
        objServicekey.setPrivateKey(null);
      else
        objServicekey.setPrivateKey(objForm.getPrivateKey());
    }
    if(objForm.getPublicKey() != null){
      if(objForm.getPublicKey().equalsIgnoreCase("null"))
        objServicekey.setPublicKey(null);
      else
        objServicekey.setPublicKey(objForm.getPublicKey());
    }
    // New keys always start uncertified and ACTIVE. Exportable is stored as the string "TRUE" or
    // "FALSE".
    objServicekey.setCertified("FALSE");
    objServicekey.setStatus("ACTIVE");
    if (objForm.isAllowExportablePrivateKey())
      objServicekey.setExportable("TRUE");
    else
      objServicekey.setExportable("FALSE");
    SystemUser objSystemUser = this.getSystemUser(i_strUserId);
    objServicekey.setCreatedAt(i_objDate);
    objServicekey.setSystemUserByCreatedBy(objSystemUser);

    // The service key is committed in its own transaction before the KAK row is written, so the
    // KAK refers to a key that is already persisted. If saving the KAK fails, the service key
    // stays saved.
    this.beginTrans();
    this.saveServiceKey(objServicekey);
    this.commitTrans();
    
    // A KAK row is written only when a public KAK is present. The private KAK is copied as it is,
    // even if it is null.
    if (objForm.getPublicKAK() != null){
          ServiceKeysKAK obj_serviceKAK = new ServiceKeysKAK();
          obj_serviceKAK.setPublicKey(objForm.getPublicKAK());
          obj_serviceKAK.setPrivateKey(objForm.getPrivateKAK());
          obj_serviceKAK.setAlgorithm(objForm.getKakAlgorithm());
          obj_serviceKAK.setKeyLength(objForm.getKakLength());
          obj_serviceKAK.setCreatedAt(i_objDate);
          obj_serviceKAK.setCreatedBy(objSystemUser);
          obj_serviceKAK.setServiceKey(objServicekey);
          
          this.beginTrans();
          this.saveOrUpdate(obj_serviceKAK);
          this.commitTrans();
        }
    
    // increment the module evaluation counter
    ASC_LicensingManager.incrementModuleEvaluationCount("KEY_MANAGER");
  }


  /*
   * public method which updates an existing key manager service key in the
   * database
   */
  public void updateKeyManager(ASC_Form i_objForm, HttpServletRequest i_objRequest, String i_strUserId, Date i_objDate) throws Exception {

    ASC_ManageKeyManagerForm objForm = (ASC_ManageKeyManagerForm) i_objForm;

    /* Load ServiceKey record from the database, based on the key alias provided. */
    ServiceKey objServiceKey = (ServiceKey) super.getRecordForId(ServiceKey.class, objForm.getKeyAlias());

    /*
     * If ServiceKey does not exists for provided Key alias, then throw error -
     * ServiceKey does not exists.
     */
    if (null == objServiceKey) {
      // Updating a missing key fails before any transaction is opened.
      throw new Exception("Service Key does not exist with provided key alias: " + objForm.getKeyAlias());
    }

    /*
     * Set description from form to database bean. Database bean will be
     * updated in the database with the provided description.
     */
    objServiceKey.setDescription(objForm.getDescription());
    // Only the description and the audit fields change, and the description is written even when
    // it is empty or null. The time used is the current time, not i_objDate.
    objServiceKey.setLastUpdatedAt(new Date());
    objServiceKey.setSystemUserByLastUpdatedBy(this.getSystemUser(i_strUserId));
    
    super.beginTrans();
    // update the object in the database
    super.updateRecord(objServiceKey);
    super.commitTrans();

  }


  /**
   * No transaction is opened here; the caller must already have one running.
   */
  public void updateRP(RelyingParty rp) {
    super.updateRecord(rp);
  }


  public void updateRPInfo(RpAuxiliaryInfo rp) {
    super.updateRecord(rp);
  }


  public void insertRPActionForm(ASC_Form i_objForm, HttpServletRequest i_objRequest, String i_strUserId, Date i_objDate) throws Exception {

    ASC_ManageRPForm objRPActionForm = (ASC_ManageRPForm) i_objForm;
	RelyingParty objRP = new RelyingParty();
    RpAuxiliaryInfo objRPInfo = new RpAuxiliaryInfo();
    RpAuxiliaryInfoPK objRPInfoPk = new RpAuxiliaryInfoPK();
    SystemUser objSystemUser = this.getSystemUser(i_strUserId);
    Date objDate = new Date();

    // Only the id and status come from the form. Every capability starts as "FALSE" and both
    // certificate access fields start as "ALL".
    objRP.setId(objRPActionForm.getId());
    objRP.setStatus(objRPActionForm.getStatus());
    objRP.setAllowSigning("FALSE");
    objRP.setSigningCertAccess("ALL");
    objRP.setEncryptionCertAccess("ALL");
    objRP.setAllowEncryption("FALSE");
    objRP.setAllowCertificateValidation("FALSE");
    objRP.setAllowSignatureVerification("FALSE");
    objRP.setAllowCertification("FALSE");
    objRP.setAllowConsole("FALSE");
    objRP.setAllowArchiving("FALSE");
    objRP.setAllowXkms("FALSE");
    objRP.setAllowGateway("FALSE");
    objRP.setAllowGoSign("FALSE");
    objRP.setAllowRA("FALSE");
    objRP.setAllowRas("FALSE");
    objRP.setAllowSam("FALSE");
    objRP.setAllowKek("FALSE");
    objRP.setAllowCsp("FALSE");
    objRP.setAllowHmac("FALSE");
    objRP.setAllowNpkd("FALSE");
    objRP.setAllowSpoc("FALSE");
    
    //Signing certificate.
    X509Certificate objSigningCertificate = null;
    // A byte array whose text is "null" in any case counts as no certificate. Parse or encode
    // failures are only logged, so the relying party is saved without a request signing
    // certificate.
    if (objRPActionForm.getSigningCertificateBytes() != null && !new String(objRPActionForm.getSigningCertificateBytes()).equalsIgnoreCase("null")) {
      try {
        objSigningCertificate = new X509Certificate(objRPActionForm.getSigningCertificateBytes());
      } catch (Exception ex) {
        m_objLogManager.logException(ex.getMessage(), ex);
      }
    }
    if (objSigningCertificate != null) {
       try {
            objRP.setRequestSigningCertificate(ASC_Util.encode(objSigningCertificate.getEncoded()));
          } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
          }
    }
    
    //SSL certs.
    List<RpCertificate> ssl_client_auth_certs = null;
    if (objRPActionForm.getSSLCertificatesList() != null && objRPActionForm.getSSLCertificatesList().length > 0)
    {
      ssl_client_auth_certs = new ArrayList<RpCertificate>();
      RpCertificate obj_rpCertificate = null;
      
      //Parse and iterate through all associated certificates
      for (String certificate : objRPActionForm.getSSLCertificatesList())
      {
        // Each entry has the form "name~!~purpose~!~certificate", with the certificate
        // Base64-encoded. Entries with fewer than three parts are skipped. A certificate that
        // fails to parse throws here, unlike the signing certificate, and aborts the call before
        // any transaction starts.
        String[] data = certificate.split("~!~"); //name, purpose, cert
        
        if(data.length <= 2){
          continue;
        }
        
        X509Certificate objSslCertificate = new X509Certificate(ASC_Util.decode(data[2]));
        
        obj_rpCertificate = new RpCertificate();
        // The key is the relying party id plus the SHA-256 fingerprint, so the same certificate
        // listed twice gives two records with the same key.
        obj_rpCertificate.setComp_id(new RpCertificatePK(objRPActionForm.getId(), ASC_Util.encode(objSslCertificate.getFingerprint("SHA-256"))));
        obj_rpCertificate.setCertificateFriendlyName(data[0]);
        obj_rpCertificate.setPurpose(data[1]);
        obj_rpCertificate.setCertificate(ASC_Util.encode(objSslCertificate.getEncoded()));
        obj_rpCertificate.setSubjectDN(ASC_Util.extractFriendlyName((Name)objSslCertificate.getSubjectDN()));
        obj_rpCertificate.setValidFrom(new Timestamp(objSslCertificate.getNotBefore().getTime()));
        obj_rpCertificate.setValidTo(new Timestamp(objSslCertificate.getNotAfter().getTime()));
        // Status is fixed at the time of saving. A certificate whose validity has not started is
        // marked "Not Yet Valid" without checking expiry.
        if(obj_rpCertificate.getValidFrom().after(new Date()))
            obj_rpCertificate.setStatus("Not Yet Valid");
        else if(obj_rpCertificate.getValidTo().before(new Date()))
            obj_rpCertificate.setStatus("Expired");
        else
            obj_rpCertificate.setStatus("Active");
        obj_rpCertificate.setCreatedAt(i_objDate);
        obj_rpCertificate.setSystemUserCreatedBy(objSystemUser);
        ssl_client_auth_certs.add(obj_rpCertificate);
      }
    }

    // This runs after the signing certificate is set, so on insert the removal flag overrides a
    // newly supplied certificate. getRemoveRequestSigningCert must not return null.
    if(objRPActionForm.getRemoveRequestSigningCert().equalsIgnoreCase("true")){
      objRP.setRequestSigningCertificate(null);
    }

    // The auxiliary info is keyed by friendly name together with the relying party id.
    objRPInfoPk.setFriendlyName(objRPActionForm.getFriendlyName());
    objRPInfoPk.setRelyingPartyId(objRP.getId());
    objRPInfo.setComp_id(objRPInfoPk);
    objRPInfo.setAdditionalInfo1(objRPActionForm.getAdditionalInfo1());
    objRPInfo.setAdditionalInfo2(objRPActionForm.getAdditionalInfo2());
    objRPInfo.setSsn(objRPActionForm.getSocialSecurityNumber());
    objRPInfo.setNin(objRPActionForm.getNationalID());
    objRPInfo.setEmployeeNo(objRPActionForm.getEmployeeNumber());
    objRPInfo.setEmailAddress(objRPActionForm.getEmailAddress());
    objRPInfo.setAddress(objRPActionForm.getAddress());
    objRPInfo.setPhoneNo(objRPActionForm.getPhoneNumber());

    // The relying party timestamps use the current time, while the client certificates below use
    // i_objDate.
    objRP.setCreatedAt(objDate);
    objRP.setSystemUserByCreatedBy(objSystemUser);
    objRP.setLastUpdatedAt(objDate);
    objRP.setSystemUserByLastUpdatedBy(objSystemUser);

    // The relying party, its auxiliary info and its client certificates are saved in one
    // transaction.
    beginTrans();
    saveRP(objRP);
    saveRPInfo(objRPInfo);
    if(ssl_client_auth_certs != null)
        super.insertRecords(ssl_client_auth_certs.toArray());
    commitTrans();
    
    // increment the module evaluation counter
    ASC_LicensingManager.incrementModuleEvaluationCount("RELYING_PARTIES");
  }


  public void updateRPActionForm(ASC_Form i_objForm, HttpServletRequest i_objRequest, String i_strUserId, Date i_objDate) throws Exception {

    ASC_ManageRPForm objRPActionForm = (ASC_ManageRPForm) i_objForm;
	// Both records are expected to exist. A missing one leads to a NullPointerException further
	// down.
	RelyingParty objRP = this.getRP(objRPActionForm.getId());
    RpAuxiliaryInfo objRPInfo = this.getRPInfo(objRPActionForm.getId());
    SystemUser objSystemUser = this.getSystemUser(i_strUserId);
    Date objDate = new Date();

    //Signing certificate.
    X509Certificate objSigningCertificate = null;
    if (objRPActionForm.getSigningCertificateBytes() != null && !new String(objRPActionForm.getSigningCertificateBytes()).equalsIgnoreCase("null")) {
      // Make a X509Certificate object.
      try {
        objSigningCertificate = new X509Certificate(objRPActionForm.getSigningCertificateBytes());
      } catch (Exception ex) {
        m_objLogManager.logException(ex.getMessage(), ex);
      }
    }
    if (objSigningCertificate != null) {
       try {
            objRP.setRequestSigningCertificate(ASC_Util.encode(objSigningCertificate.getEncoded()));
          } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
          }
    }
    
    //SSL certs.
    List<RpCertificate> ssl_client_auth_certs = null;
    if (objRPActionForm.getSSLCertificatesList() != null && objRPActionForm.getSSLCertificatesList().length > 0)
    {
      ssl_client_auth_certs = new ArrayList<RpCertificate>();
      RpCertificate obj_rpCertificate = null;
      
      //Parse and iterate through all associated certificates
      for (String certificate : objRPActionForm.getSSLCertificatesList())
      {
        String[] data = certificate.split("~!~"); //name, purpose, cert
        
        if(data.length <= 2){
          continue;
        }
        
        X509Certificate objSslCertificate = new X509Certificate(ASC_Util.decode(data[2]));
        
        obj_rpCertificate = new RpCertificate();
        obj_rpCertificate.setComp_id(new RpCertificatePK(objRPActionForm.getId(), ASC_Util.encode(objSslCertificate.getFingerprint("SHA-256"))));
        obj_rpCertificate.setCertificateFriendlyName(data[0]);
        obj_rpCertificate.setPurpose(data[1]);
        obj_rpCertificate.setCertificate(ASC_Util.encode(objSslCertificate.getEncoded()));
        obj_rpCertificate.setSubjectDN(ASC_Util.extractFriendlyName((Name)objSslCertificate.getSubjectDN()));
        obj_rpCertificate.setValidFrom(new Timestamp(objSslCertificate.getNotBefore().getTime()));
        obj_rpCertificate.setValidTo(new Timestamp(objSslCertificate.getNotAfter().getTime()));
        if(obj_rpCertificate.getValidFrom().after(new Date()))
            obj_rpCertificate.setStatus("Not Yet Valid");
        else if(obj_rpCertificate.getValidTo().before(new Date()))
            obj_rpCertificate.setStatus("Expired");
        else
            obj_rpCertificate.setStatus("Active");
        obj_rpCertificate.setCreatedAt(i_objDate);
        obj_rpCertificate.setSystemUserCreatedBy(objSystemUser);
        ssl_client_auth_certs.add(obj_rpCertificate);
      }
    }

    // On update the certificate is cleared only when the form carries no signing certificate.
    if(objRPActionForm.getRemoveRequestSigningCert().equalsIgnoreCase("true") && objRPActionForm.getSigningCertificate() == null){
      objRP.setRequestSigningCertificate(null);
    }
    objRPInfo.setAdditionalInfo1(objRPActionForm.getAdditionalInfo1());
    objRPInfo.setAdditionalInfo2(objRPActionForm.getAdditionalInfo2());
    objRPInfo.setSsn(objRPActionForm.getSocialSecurityNumber());
    objRPInfo.setNin(objRPActionForm.getNationalID());
    objRPInfo.setEmployeeNo(objRPActionForm.getEmployeeNumber());
    objRPInfo.setEmailAddress(objRPActionForm.getEmailAddress());
    objRPInfo.setAddress(objRPActionForm.getAddress());
    objRPInfo.setPhoneNo(objRPActionForm.getPhoneNumber());
    
    // Gateway is the only capability this update changes.
    if (objRPActionForm.isEnableGatewayService())
        objRP.setAllowGateway("TRUE");
      else
        objRP.setAllowGateway("FALSE");

    objRP.setCreatedAt(objDate);
    objRP.setSystemUserByCreatedBy(objSystemUser);
    objRP.setLastUpdatedAt(objDate);
    objRP.setSystemUserByLastUpdatedBy(objSystemUser);

    // The blocked client deletion, both updates and the certificate replacement all share this
    // single transaction.
    this.beginTrans();
    
    //If a blocked party is set active or inactive, remove its blocked client record.
    if(objRP.getStatus().equalsIgnoreCase("BLOCKED") && (objRPActionForm.getStatus().equalsIgnoreCase("ACTIVE") || objRPActionForm.getStatus().equalsIgnoreCase("INACTIVE"))){
      BlockedClient obj_blockedClient = getBlockedClient(objRP.getId());
      if(obj_blockedClient != null)
        deleteRecord(obj_blockedClient);
    }
    // The status is replaced only after the blocked check above, because that check has to read
    // the stored status before the form's value overwrites it.
    objRP.setStatus(objRPActionForm.getStatus());
    updateRP(objRP);
    updateRPInfo(objRPInfo);
    // Every stored client certificate is deleted and the list parsed from the form is inserted in
    // its place. If the form sends no list, the relying party ends up with no client certificates.
    if(objRP.getClientCertificates() != null)
        super.deleteRecords(objRP.getClientCertificates().toArray());
    if(ssl_client_auth_certs != null)
        super.insertRecords(ssl_client_auth_certs.toArray());
    commitTrans();
  }


  /*
   * public method which queries RelyingParty instance for the given relying
   * party identifier for deletion.
   */
  public void removeRP(String rpId) {
    super.deleteRecord((RelyingParty) super.get(RelyingParty.class, rpId));
  }

  /*
   * public method which deletes the given RpAuxiliaryInfo record.
   */
  public void removeRPInfo(RpAuxiliaryInfo rpinfo) {
    super.deleteRecord(rpinfo);
  }


  /**
   * Only a HibernateException causes a rollback. The session is closed only when the delete
   * succeeds.
   */
  public void deleteRP(HttpServletRequest request) {
    try {
      /* Begin trasaction. */
      this.beginTrans();

      /* Delete relying party. */
      this.removeRP(request.getParameter("requestedRpId"));

      /* Commit transaction. */
      this.commitTrans();

      /* Close session. */
      this.closeSession();

      /* Add successful deletion message to the request scope. */
      ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "managerp.delete.success");
    } catch (HibernateException ex) {
      m_objLogManager.logException(ex.getMessage(), ex);
      this.rollbackTrans();
    }
  }


  }

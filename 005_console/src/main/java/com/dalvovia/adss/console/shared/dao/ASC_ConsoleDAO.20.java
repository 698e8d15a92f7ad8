package com.dalvovia.adss.console.shared.dao;

import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.common.ASC_GlobalSettings;
import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.common.transporter.ASC_AdssRequestTransporter;
import com.dalvovia.adss.console.ASC_Form;
import com.dalvovia.adss.console.ASC_GenericConsoleDAO;
import com.dalvovia.adss.console.shared.ac.ASC_ManageSystemUserForm;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.adss.database.Role;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import iaik.x509.X509Certificate;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.net.InetAddress;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Date;
import java.util.Properties;
import javax.servlet.http.HttpServletRequest;

public class ASC_ConsoleDAO extends ASC_GenericConsoleDAO implements Serializable {

  static ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ConsoleDAO.class);

  private void deleteFromKeystore(X509Certificate a_objCert, String a_strCaPurposes, HttpServletRequest request) {
    String str_keystorePath = null;
    KeyStore obj_ks = null;
    FileInputStream obj_fis = null;
    FileOutputStream obj_fos = null;
    ASC_CommonDAO obj_commonDAO = null;
    GlobalSetting obj_globalSetting = null;
    boolean b_synchInstanceDB = false;
    String str_coreInstanceAddress = null;
    try {             
      Properties obj_prop = ASC_AdvancedSettings.get("system");
      obj_globalSetting = loadGlobalSetting("ADSS_CORE_INSTANCE");
      String str_appPath = obj_prop.getProperty("ADSS_INSTALLATION_DIR");
      str_keystorePath = str_appPath + "/conf/adss.keystore";

      obj_ks = KeyStore.getInstance("JKS", "SUN");
      obj_fis = new FileInputStream(str_keystorePath);
      obj_ks.load(obj_fis, ASC_GlobalSettings.tomcat());

      /*
             * if CA is valid for purpose filled in "Valid for Purpose" field
             * Check if purpose contains "TSU"
             */
      if (a_strCaPurposes.contains("TSU")) {
        m_objLogManager.logDebug("CA purposes contains purpose 'trust client authentication certificates'");

        String str_certAlias = obj_ks.getCertificateAlias(a_objCert);

        if (str_certAlias != null) {
          if (!str_certAlias.equals("tomcat")) {
            m_objLogManager.logDebug("Certificate found in keystore, deleting ...");
            obj_ks.deleteEntry(obj_ks.getCertificateAlias(a_objCert));
          }

        } else {
          m_objLogManager.logDebug("Certificate not present in keystore, ignoring ...");
        }

      }
      ByteArrayOutputStream obj_byteArrayOutputStream = new ByteArrayOutputStream();
      obj_ks.store(obj_byteArrayOutputStream, ASC_GlobalSettings.tomcat());
      str_coreInstanceAddress = super.getMasterCoreInstanceAddress();

      String[] arr_coreInstanceAddress = str_coreInstanceAddress.split("/");

        /*
             * For Master Core
             */
      if (!this.isThisLocalMachineAddress(InetAddress.getByName(arr_coreInstanceAddress[0]))
          && !this.isThisLocalMachineAddress(InetAddress.getByName(arr_coreInstanceAddress[1]))) {

        m_objLogManager.logDebug("Sending ADSS keystore file to core instance [" + str_coreInstanceAddress + "]");
        ASC_AdssRequestTransporter obj_requestTransporter = new ASC_AdssRequestTransporter("http", str_coreInstanceAddress, obj_prop.getProperty("CORE_MANAGER_PORT"), "/adss/core/manager");
        obj_requestTransporter.setRequestObject("ADSS_KEYSTORE_FILE_PROVIDED", obj_byteArrayOutputStream.toByteArray(), "adss/service-request");
        obj_requestTransporter.sendRequest();
        obj_byteArrayOutputStream.close();
        m_objLogManager.logDebug("ADSS keystore file sent to core instance [" + str_coreInstanceAddress + "]");
      }

      obj_fos = new FileOutputStream(str_keystorePath);
      obj_ks.store(obj_fos, ASC_GlobalSettings.tomcat());
      b_synchInstanceDB = true;
      request.getSession(false).setAttribute("notCoreConnected", "false");
    } catch (Exception ex) {
      try {
        if (obj_ks != null) {
          obj_ks.isKeyEntry("tomcat");
          obj_fos = new FileOutputStream(str_keystorePath);
          obj_ks.store(obj_fos, ASC_GlobalSettings.tomcat());
        }
      }catch (Exception exp){
        m_objLogManager.logException(exp.getMessage(), exp);
      }
      request.getSession(false).setAttribute("notCoreConnected", "true");
      m_objLogManager.logException("unable to update ADSS keystore - core instance [" + str_coreInstanceAddress + "] is down or file updation problem", ex);
    } finally {
      try {
        if (obj_fis != null) {
          obj_fis.close();
        }
        if (obj_fos != null) {
          obj_fos.close();
        }
      } catch (IOException e) {
      }
    }
    /*
         * If CA is valid for certificate issuance.
         * Check if purpose contains "CI"
         */

    if (a_strCaPurposes.contains("CI")) {
      m_objLogManager.logDebug("CA purposes contains purpose 'certificate issuence'");
      try {
        Properties obj_prop = ASC_AdvancedSettings.get("system");

        String str_appPath = obj_prop.getProperty("ADSS_INSTALLATION_DIR");
        str_keystorePath = str_appPath + "/jdk/jre/lib/security/jssecacerts";

        obj_ks = KeyStore.getInstance("JKS", "SUN");
        obj_fis = new FileInputStream(str_keystorePath);
        obj_ks.load(obj_fis, ASC_GlobalSettings.jdk());
        obj_fis.close();

        if (obj_ks.getCertificateAlias(a_objCert) != null) {
          m_objLogManager.logDebug("Certificate found in jssecacert keystore, deleting ...");
          obj_ks.deleteEntry(obj_ks.getCertificateAlias(a_objCert));
        } else {
          m_objLogManager.logDebug("Certificate not present in jssecacert keystore, ignoring ...");
        }

        ByteArrayOutputStream obj_byteArrayOutputStream = new ByteArrayOutputStream();
        obj_ks.store(obj_byteArrayOutputStream, ASC_GlobalSettings.jdk());

        str_coreInstanceAddress = super.getMasterCoreInstanceAddress();

        String[] arr_coreInstanceAddress = str_coreInstanceAddress.split("/");

        if (!this.isThisLocalMachineAddress(InetAddress.getByName(arr_coreInstanceAddress[0]))
            && !this.isThisLocalMachineAddress(InetAddress.getByName(arr_coreInstanceAddress[1]))) {

          m_objLogManager.logDebug("Sending JSSE cert file to core instance [" + str_coreInstanceAddress + "]");
          ASC_AdssRequestTransporter obj_requestTransporter = new ASC_AdssRequestTransporter("http", str_coreInstanceAddress, obj_prop.getProperty("CORE_MANAGER_PORT"), "/adss/core/manager");
          obj_requestTransporter.setRequestObject("JSSE_CA_CERTS_FILE_PROVIDED", obj_byteArrayOutputStream.toByteArray(), "adss/service-request");
          obj_requestTransporter.sendRequest();
          obj_byteArrayOutputStream.close();
          m_objLogManager.logDebug("JSSE cert file sent to core instance [" + str_coreInstanceAddress + "]");
        }

        obj_fos = new FileOutputStream(str_keystorePath);
        obj_ks.store(obj_fos, ASC_GlobalSettings.jdk());
        obj_fos.close();
        b_synchInstanceDB = true;
        request.getSession(false).setAttribute("notCoreConnected", "false");

      } catch (Exception ex) {
        try {
          if (obj_ks != null) {
            obj_fos = new FileOutputStream(str_keystorePath);
            obj_ks.store(obj_fos, ASC_GlobalSettings.jdk());
            obj_fos.close();
          }
        }
        catch (Exception exp){
          m_objLogManager.logException(exp.getMessage(), exp);
        }
        request.getSession(false).setAttribute("notCoreConnected", "true");
        m_objLogManager.logException("unable to update jssecacert keystore - core [" + str_coreInstanceAddress + "] is down or file updation problem", ex);
      }
    }
    if (b_synchInstanceDB) {
      try {
        updateDB();
      } catch (Exception ex) {
        m_objLogManager.logException("DB problem", ex);
      }
    }
  }

  private void updateSslCertificateInKeystore(PrivateKey a_objPvtKey, X509Certificate[] a_objCert, HttpServletRequest request) {
    String str_coreInstanceAddress = null;
    KeyStore obj_ks = null;
    String str_keystorePath = null;
    try {
      ASC_CommonDAO obj_commonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
      obj_commonDAO.loadGlobalSetting("ADSS_CORE_INSTANCE");
      Properties obj_prop = ASC_AdvancedSettings.get("system");

      String str_appPath = obj_prop.getProperty("ADSS_INSTALLATION_DIR");
      str_keystorePath = str_appPath + "/conf/adss.keystore";

      obj_ks = KeyStore.getInstance("JKS", "SUN");
      FileInputStream obj_fis = new FileInputStream(str_keystorePath);
      obj_ks.load(obj_fis, ASC_GlobalSettings.tomcat());
      obj_fis.close();

      KeyFactory obj_keyFactory = null;
      if (a_objPvtKey.getAlgorithm().equalsIgnoreCase("RSA")) {
        obj_keyFactory = KeyFactory.getInstance("RSA", "SunJSSE");
      } else if (a_objPvtKey.getAlgorithm().equalsIgnoreCase("ECDSA")) {
        obj_keyFactory = KeyFactory.getInstance("EC", "SunEC");
      }

      PrivateKey obj_privateKey = obj_keyFactory.generatePrivate(new PKCS8EncodedKeySpec(a_objPvtKey.getEncoded()));
      obj_ks.setKeyEntry("tomcat", obj_privateKey, ASC_GlobalSettings.tomcat(), a_objCert);      
      ByteArrayOutputStream obj_byteArrayOutputStream = new ByteArrayOutputStream();
      obj_ks.store(obj_byteArrayOutputStream, ASC_GlobalSettings.tomcat());

      str_coreInstanceAddress = super.getMasterCoreInstanceAddress();
      String[] arr_coreInstanceAddress = str_coreInstanceAddress.split("/");

      if (!this.isThisLocalMachineAddress(InetAddress.getByName(arr_coreInstanceAddress[0]))
          && !this.isThisLocalMachineAddress(InetAddress.getByName(arr_coreInstanceAddress[1]))) {

        m_objLogManager.logDebug("Sending ADSS keystore file to core instance [" + str_coreInstanceAddress + "]");
        ASC_AdssRequestTransporter obj_requestTransporter = new ASC_AdssRequestTransporter("http", str_coreInstanceAddress, obj_prop.getProperty("CORE_MANAGER_PORT"), "/adss/core/manager");
        obj_requestTransporter.setRequestObject("ADSS_KEYSTORE_FILE_PROVIDED", obj_byteArrayOutputStream.toByteArray(), "adss/service-request");
        obj_requestTransporter.sendRequest();
        obj_byteArrayOutputStream.close();
        m_objLogManager.logDebug("ADSS keystore file sent to core instance [" + str_coreInstanceAddress + "}");
      }

      FileOutputStream obj_fos = new FileOutputStream(str_keystorePath);
      obj_ks.store(obj_fos, ASC_GlobalSettings.tomcat());
      obj_fos.close();
      request.getSession(false).setAttribute("notCoreConnected", "false");
      obj_commonDAO.clearSession();
      obj_commonDAO.closeSession("ADSS.Module.COMMON");
      updateDB();

    } catch (Exception ex) {
      if (obj_ks != null) {
        try {
          FileOutputStream obj_fos = new FileOutputStream(str_keystorePath);
          obj_ks.store(obj_fos, ASC_GlobalSettings.tomcat());
          obj_fos.close();
        } catch (Exception exp) {
          m_objLogManager.logException(exp.getMessage(), exp);
        }
      }
      request.getSession(false).setAttribute("notCoreConnected", "true");
      m_objLogManager.logException("unable to update ADSS keystore - core [" + str_coreInstanceAddress + "] is down or file updation problem", ex);
    }
  }

  private void updateDB() throws Exception {
    GlobalSetting obj_coreInstances = loadGlobalSetting("ADSS_CORE_INSTANCE");
    GlobalSetting obj_consoleInstances = loadGlobalSetting("ADSS_CONSOLE_INSTANCE");
    GlobalSetting obj_serivceInstances = loadGlobalSetting("ADSS_SERVICE_INSTANCE");
    GlobalSetting obj_synchronizeInstances = loadGlobalSetting("ADSS_INSTANCES_SYNCHRONIZATION_REQUIRED");
    if (obj_synchronizeInstances == null || obj_synchronizeInstances.getParameterValue().equalsIgnoreCase("NONE")) {
      String str_synchronizeInstance = "";
      String str_consoleInstance = this.replaceLocalHostIP(obj_consoleInstances.getParameterValue());
      String str_serviceInstance = this.replaceLocalHostIP(obj_serivceInstances.getParameterValue());
      String str_coreInstance = this.replaceLocalHostIP(obj_coreInstances.getParameterValue());

      str_synchronizeInstance = str_consoleInstance;
      str_synchronizeInstance = appendInstance(str_synchronizeInstance, str_serviceInstance);
      str_synchronizeInstance = appendInstance(str_synchronizeInstance, str_coreInstance);
      m_objLogManager.logDebug("Synchronize instance: " + str_synchronizeInstance);
      obj_synchronizeInstances.setParameterValue(str_synchronizeInstance);
    } else {
      String str_synchronizeInstance = obj_synchronizeInstances.getParameterValue();
      str_synchronizeInstance = appendInstance(str_synchronizeInstance, obj_consoleInstances.getParameterValue());
      str_synchronizeInstance = appendInstance(str_synchronizeInstance, obj_serivceInstances.getParameterValue());
      str_synchronizeInstance = appendInstance(str_synchronizeInstance, obj_coreInstances.getParameterValue());
      obj_synchronizeInstances.setParameterValue(str_synchronizeInstance);
    }
    super.beginTrans();
    super.updateRecord(obj_synchronizeInstances);
    super.commitTrans();
  }

  private String replaceLocalHostIP(String a_strLocalHost) throws Exception {
    if (a_strLocalHost != null && a_strLocalHost.contains("localhost/127.0.0.0")) {
      String[] str_arrAppendInstance = a_strLocalHost.split(",");
      String str_localHostIP = null;
      for (String str_instance : str_arrAppendInstance) {
        if (str_localHostIP != null && str_instance != null && str_instance.contains("localhost/127.0.0.0")) {
          str_localHostIP = str_localHostIP + "," + InetAddress.getLocalHost().toString();
        } else if (str_localHostIP != null) {
          str_localHostIP = str_localHostIP + "," + str_instance;
        } else {
          str_localHostIP = str_instance.contains("localhost/127.0.0.0")
              ? InetAddress.getLocalHost().toString() : str_instance;
        }
      }
      return str_localHostIP;
    }
    return a_strLocalHost;
  }

  // Appends every comma separated instance not yet contained in the synchronization list.
  private String appendInstance(String a_strSynchInstance, String a_strAppendInstance) {
    String[] str_arrAppendInstance = a_strAppendInstance.split(",");
    String str_result = a_strSynchInstance;
    for (String str_instance : str_arrAppendInstance) {
      if (str_instance != null && !str_result.contains(str_instance)) {
        str_result = str_result + "," + str_instance;
      }
    }
    return str_result;
  }
  
  public SystemUser loadSystemUser(String a_user) {
    // Load system user object with login name provided.
    return (SystemUser) super.getRecordForId(SystemUser.class, a_user);
  }

  public boolean insertSystemUser(ASC_Form a_form, HttpServletRequest request, String a_user, Date a_date) {
    boolean insertStatus = false;
    ASC_ManageSystemUserForm obj_form = (ASC_ManageSystemUserForm) a_form;
    SystemUser obj_createdUser = this.loadSystemUser(a_user);

    SystemUser obj_systemUser = new SystemUser();

    obj_systemUser.setFirstName(obj_form.getFirstName());
    obj_systemUser.setLastName(obj_form.getLastName());
    obj_systemUser.setId(obj_form.getOperatorID());
    obj_systemUser.setEmailAddress(obj_form.getEmailAddress());
    obj_systemUser.setMobileNo(obj_form.getMobileNo());
    obj_systemUser.setStatus(obj_form.getStatus());
    if (obj_form.getOperatorCertificate() != null) {
      try {
        obj_systemUser.setCertificate(ASC_Util.encode(new X509Certificate(ASC_Util.decode(obj_form.getOperatorCertificate().trim())).getEncoded()));
      } catch (Exception ex) {
        obj_systemUser.setCertificate(obj_form.getOperatorCertificate());
      }
    } else {
      m_objLogManager.logDebug("CERTIFICATE NOT IMPORTED");
      obj_systemUser.setCertificate(null);
    }

    String i_roleId = obj_form.getSelectedRole();
    Role obj_tempRole = (Role) super.getRecordForId(Role.class, i_roleId);
    obj_systemUser.setRole(obj_tempRole);
    obj_systemUser.setSystemUserByCreatedBy(obj_createdUser);
    obj_systemUser.setCreatedAt(a_date);
    obj_systemUser.setSystemUserByLastUpdatedBy(obj_createdUser);
    obj_systemUser.setLastUpdatedAt(a_date);

    try {
      // Insert data into system user table.
      super.beginTrans();
      insertStatus = super.insertRecord(obj_systemUser);
      super.commitTrans();
      ASC_LicensingManager.incrementModuleEvaluationCount("ACCESS_CONTROL");
      m_objLogManager.logInfo("ADSS Console Operator is Create, Operator ID: " + obj_form.getOperatorID());
    } catch (Exception ex) {
      m_objLogManager.logException("Unable to insert System User", ex);
    }
    return insertStatus;
  }

  public boolean updateSystemUser(ASC_Form a_form, HttpServletRequest request, String a_user, Date a_date) {
    boolean updateStatus = false;
    boolean incrementLicCount = false;
    ASC_ManageSystemUserForm obj_form = (ASC_ManageSystemUserForm) a_form;
    SystemUser obj_createdUser = this.loadSystemUser(a_user);
    SystemUser obj_systemUser = (SystemUser) super.getRecordForId(SystemUser.class, obj_form.getOperatorID());
    if (obj_systemUser.getStatus().equals("DELETED")) {
      incrementLicCount = true;
    }
    String str_message = "ADSS Console operator is update";
    if (obj_form.getOperatorCertificate() == null) {
      str_message = "TLS Client Authentication certificate of a Console Operator is removed";
    } else if (!obj_form.getStatus().equalsIgnoreCase(obj_systemUser.getStatus()) && "INACTIVE".equalsIgnoreCase(obj_form.getStatus())) {
      str_message = "ADSS Console Operator is marked as Inactive";
    } else if (!obj_form.getStatus().equalsIgnoreCase(obj_systemUser.getStatus()) && "ACTIVE".equalsIgnoreCase(obj_form.getStatus())) {
      str_message = "ADSS Console Operator is marked as Active";
    }
    str_message = str_message + ", Operator ID: " + obj_form.getOperatorID();
    obj_systemUser.setFirstName(obj_form.getFirstName());
    obj_systemUser.setLastName(obj_form.getLastName());
    obj_systemUser.setEmailAddress(obj_form.getEmailAddress());
    if (!obj_form.getStatus().equalsIgnoreCase(obj_systemUser.getStatus())) {
      m_objLogManager.logInfo("ADSS Console Operator '" + obj_form.getOperatorID() + "' is marked as " + (("Active".equalsIgnoreCase(obj_form.getStatus())) ? "Active" : "Inactive") + " by operator '" + a_user + "'");
    }
    
    obj_systemUser.setStatus(obj_form.getStatus());
    obj_systemUser.setMobileNo(obj_form.getMobileNo());
    if (obj_form.getOperatorCertificate() != null) {
      try {
        obj_systemUser.setCertificate(ASC_Util.encode(new X509Certificate(ASC_Util.decode(obj_form.getOperatorCertificate().trim())).getEncoded()));
      } catch (Exception ex) {

      }
    } else {
      obj_systemUser.setCertificate(null);
      m_objLogManager.logInfo("ADSS Console Operator '" + obj_form.getOperatorID() + "' TLS client Certificate is removed or not imported by operator '" + a_user + "'");
      m_objLogManager.logDebug("CERTIFICATE NOT IMPORTED");
    }
    String i_roleId = obj_form.getSelectedRole();
    Role obj_tempRole = (Role) super.getRecordForId(Role.class, i_roleId);
    obj_systemUser.setRole(obj_tempRole);
    obj_systemUser.setCreatedAt(a_date);
    obj_systemUser.setSystemUserByLastUpdatedBy(obj_createdUser);
    obj_systemUser.setLastUpdatedAt(a_date);

    try {
      super.beginTrans();
      updateStatus = super.updateRecord(obj_systemUser);
      super.commitTrans();
      if (incrementLicCount) {
        ASC_LicensingManager.incrementModuleEvaluationCount("ACCESS_CONTROL");
      }
      m_objLogManager.logInfo(str_message);
    } catch (Exception ex) {
      m_objLogManager.logException("Unable to update System User", ex);
    }
    return updateStatus;
  }
}

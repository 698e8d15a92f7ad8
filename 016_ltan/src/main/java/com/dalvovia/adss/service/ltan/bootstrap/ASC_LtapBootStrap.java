/*
 * Loads the long-term archiving service's configuration from the database through ASC_LtapDAO into
 * static tables, and serves lookups from those tables to any caller. Each load method opens its
 * own DAO and closes its session in finally, whether or not the load fails. Profile loading turns
 * each database row into a value object, parses its text flags into booleans and picks a renewal
 * mode. It also starts two worker threads per profile and keeps their references in that object,
 * so destroyThreadAgainstProfiles can later stop them. The static getters return null until the
 * matching load has run.
 */
package com.dalvovia.adss.service.ltan.bootstrap;

import com.dalvovia.adss.database.LtanProfile;
import com.dalvovia.adss.database.LtanServiceSetting;
import com.dalvovia.adss.service.ltan.constants.ASC_LtapConstants;
import com.dalvovia.adss.service.ltan.dao.ASC_LtapDAO;
import com.dalvovia.adss.service.ltan.ltap.engine.thread.ASC_ArchiveValidityThread;
import com.dalvovia.adss.service.ltan.ltap.engine.thread.ASC_RenewEvidenceThread;
import com.dalvovia.adss.service.ltan.ltap.vo.ASC_ArchivingProfileVO;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

public class ASC_LtapBootStrap {

  /**
   * Service parameters keyed by parameter id; set only by loadServiceSetting and shared by all
   * instances.
   */
  private static Properties m_propServiceSetting;
  /**
   * Profile id to ASC_ArchivingProfileVO; replaced with a new table on each loadArchivingProfiles
   * call.
   */
  private static Hashtable m_htArchivingProfiles;
  /**
   * Whatever the DAO returns from getGlobalSettings, possibly null, which getGlobalSetting
   * handles.
   */
  private static Properties m_propGlobalSettings;

  private ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());

  /**
   * If the DAO returns null or an empty list, the earlier properties are kept rather than cleared.
   * If a row fails partway through, the rows already copied stay in the new table.
   */
  public void loadServiceSetting() {
    ASC_LtapDAO obj_ltapDAO = null;
    try {
      obj_ltapDAO = new ASC_LtapDAO();
      
      List obj_lstServiceSetting = obj_ltapDAO.loadServiceSetting();
      if (obj_lstServiceSetting != null && !obj_lstServiceSetting.isEmpty()) {
        m_propServiceSetting = new Properties();
        Object obj_eachElem = null;
        for (Iterator obj_itr = obj_lstServiceSetting.iterator(); obj_itr.hasNext();) {
          obj_eachElem = obj_itr.next();
          // Rows with a null value are skipped because Properties, being a Hashtable, throws on
          // null values.
          if(((LtanServiceSetting) obj_eachElem).getParameterValue()!=null){
            m_propServiceSetting.setProperty(((LtanServiceSetting) obj_eachElem).getParameterId(),
                ((LtanServiceSetting) obj_eachElem).getParameterValue());
          }
        }
      }
    } catch (Exception ex) {
      m_objLogger.logException("Failed to load service settings", ex);
      return;
    } finally {
      if (obj_ltapDAO != null) {
        obj_ltapDAO.closeSession();
      }
    }
  }

  /**
   * The previous global settings are replaced only when the DAO call returns. If it throws, the
   * old value stays.
   */
  public void loadGlobalSettings() {
    ASC_LtapDAO obj_ltapDAO = null;
    try {
      obj_ltapDAO = new ASC_LtapDAO();
      m_propGlobalSettings = obj_ltapDAO.getGlobalSettings();
    } catch (Exception ex) {
      m_objLogger.logException("Failed to load global settings", ex);
      return;
    }finally {
      if(obj_ltapDAO!=null){
        obj_ltapDAO.closeSession();
      }
    }
  }

  public static String getGlobalSetting(String a_strSettingID) {
    if(m_propGlobalSettings!=null){
      return m_propGlobalSettings.getProperty(a_strSettingID);
    }
    return null;
  }
  
  /**
   * Returns true only when at least one profile was read and every profile loaded without an
   * exception. False covers both an empty result and a failure.
   */
  public boolean loadArchivingProfiles() {
    
    m_objLogger.logInfo("Loading LTANS profiles");
    boolean b_startFlag = false;
    // Replaced before the DAO call, so even a failed load leaves lookups seeing only profiles from
    // this call.
    m_htArchivingProfiles = new Hashtable();
    ASC_LtapDAO obj_ltanDAO = null;    
    ASC_RenewEvidenceThread obj_renewEvidenceThread = null;
    ASC_ArchiveValidityThread obj_archiveValidityThread =  null;
    
    try {
      obj_ltanDAO = new ASC_LtapDAO();
      List obj_listProfiles = obj_ltanDAO.loadLtanProfiles();
      
      if (obj_listProfiles != null && obj_listProfiles.size() > 0) {
        Iterator obj_iterator = obj_listProfiles.iterator();
        LtanProfile obj_archivingProfile = null;
        while (obj_iterator.hasNext()) {
          ASC_ArchivingProfileVO obj_archivingProfileVO = new ASC_ArchivingProfileVO();
          obj_archivingProfile = (LtanProfile) obj_iterator.next();
          obj_archivingProfileVO.setProfileID(obj_archivingProfile.getId());
          obj_archivingProfileVO.setProfileName(obj_archivingProfile.getName());
          obj_archivingProfileVO.setArchiveValidityYears(obj_archivingProfile.getArchiveValidityYears());
          obj_archivingProfileVO.setArchiveValidityMonths(obj_archivingProfile.getArchiveValidityMonths());
          obj_archivingProfileVO.setArchiveValidityDays(obj_archivingProfile.getArchiveValidityDays());
          obj_archivingProfileVO.setArchivePublishSettings(obj_archivingProfile.getArchivePublishSettings());
          obj_archivingProfileVO.setArchiveDeleteSetting(obj_archivingProfile.getArchiveDeletionSettings());
          // Only a case-insensitive "true" sets a flag. Null or any other text, such as "yes",
          // gives false. The same rule holds for the five checks below.
          if("true".equalsIgnoreCase(obj_archivingProfile.getVerifyDataBeforeArchive())){
            obj_archivingProfileVO.setVerifyDataBeforeArchive(true);
          }else{
            obj_archivingProfileVO.setVerifyDataBeforeArchive(false);
          }
          if("true".equalsIgnoreCase(obj_archivingProfile.getVerifyArchivedData())){
            obj_archivingProfileVO.setVerifyArchivedData(true);
          }else{
            obj_archivingProfileVO.setVerifyArchivedData(false);
          }
          if("true".equalsIgnoreCase(obj_archivingProfile.getVerifyEvidenceRecord())){
            obj_archivingProfileVO.setVerifyEvidenceRecord(true);
          }else{
            obj_archivingProfileVO.setVerifyEvidenceRecord(false);
          }
          if("true".equalsIgnoreCase(obj_archivingProfile.getVerifyDataObject())){
            obj_archivingProfileVO.setVerifyDataObject(true);
          }else{
            obj_archivingProfileVO.setVerifyDataObject(false);
          }
          if("true".equalsIgnoreCase(obj_archivingProfile.getExportDataObject())){
            obj_archivingProfileVO.setExportArchivedObject(true);
          }else{
            obj_archivingProfileVO.setExportArchivedObject(false);
          }
          if("true".equalsIgnoreCase(obj_archivingProfile.getExportEvidenceRecord())){
            obj_archivingProfileVO.setExportEvidenceRecord(true);
          }else{
            obj_archivingProfileVO.setExportEvidenceRecord(false);
          }
          
          // Same rule as the flags above, written with an explicit null check.
          if (obj_archivingProfile.getDeleteArchiveAfterValidity() != null) {
            if (obj_archivingProfile.getDeleteArchiveAfterValidity().equalsIgnoreCase("TRUE")) {
              obj_archivingProfileVO.setDeleteArchiveAfterValidity(true);
            } else {
              obj_archivingProfileVO.setDeleteArchiveAfterValidity(false);
            }
          }else{
            obj_archivingProfileVO.setDeleteArchiveAfterValidity(false);
          }
          
          obj_archivingProfileVO.setStatus(obj_archivingProfile.getStatus());
          obj_archivingProfileVO.setArchiveSigningKey(obj_archivingProfile.getArchiveSigningKey());
          obj_archivingProfileVO.setHashAlgorithm(obj_archivingProfile.getHashAlgorithem());
          
          // Before-TSA-expiry wins whenever it is zero or more. For example, before-TSA = -1 and
          // after = 30 gives RENEW_EVIDENCE_AFTER with period 30. Both negative gives manual mode
          // with no period set.
          if (obj_archivingProfile.getRenewEvidenceBeforeTsaExpiry() >= 0) {
            obj_archivingProfileVO.setRenewEvidenceType(ASC_LtapConstants.RENEW_EVIDENCE_BEFORE_TSA);
            obj_archivingProfileVO.setRenewEvidencePeriod(obj_archivingProfile.getRenewEvidenceBeforeTsaExpiry());
          } else if (obj_archivingProfile.getRenewEvidenceAfter() >= 0) {
            obj_archivingProfileVO.setRenewEvidenceType(ASC_LtapConstants.RENEW_EVIDENCE_AFTER);
            obj_archivingProfileVO.setRenewEvidencePeriod(obj_archivingProfile.getRenewEvidenceAfter());
          } else {
            obj_archivingProfileVO.setRenewEvidenceType(ASC_LtapConstants.RENEW_EVIDENCE_MANUAL);
          }
          // Uses the same open DAO session, so this extra query runs once per profile inside the
          // loop.
          obj_archivingProfileVO.setTimeStampSetting(obj_ltanDAO.loadArchivingProfileTimeStampAuthIds(obj_archivingProfile.getId()));
          // Both threads start only once the VO is filled in, right before it is put in the table,
          // so a profile whose loading throws has no threads. They receive only the profile id.
          obj_renewEvidenceThread = new ASC_RenewEvidenceThread(obj_archivingProfile.getId());
          obj_renewEvidenceThread.start();
          obj_archivingProfileVO.setRenewEvidenceThreadRef(obj_renewEvidenceThread);
          obj_archiveValidityThread = new ASC_ArchiveValidityThread(obj_archivingProfile.getId());
          obj_archiveValidityThread.start();
          obj_archivingProfileVO.setArchiveValidityThreadRef(obj_archiveValidityThread);
          // Keyed by profile id, so a later row with the same id replaces the earlier object in
          // the table.
          m_htArchivingProfiles.put(obj_archivingProfile.getId(), obj_archivingProfileVO);
        }
        // Reached only after every row was processed. If a row throws, the profiles put before it
        // stay in the table with their threads running, and the method returns false.
        b_startFlag = true;
      } else {
        m_objLogger.logInfo("No active LTANS profile available");
        b_startFlag = false;
      }
    } catch (Exception ex) {
      b_startFlag = false;
      m_objLogger.logException("Failed load LTANS profiles",ex);
    }finally{
      if(obj_ltanDAO != null){
        obj_ltanDAO.closeSession();
      }
    }
    return b_startFlag;
  }

  /**
   * Stops both threads of every loaded profile by calling stop(true), skipping null references.
   * Entries stay in the table, so lookups still return these objects afterwards.
   */
  public static void destroyThreadAgainstProfiles() {
    if (m_htArchivingProfiles != null && m_htArchivingProfiles.size() > 0) {
      Enumeration obj_enum = m_htArchivingProfiles.keys();
      while (obj_enum.hasMoreElements()) {        
        // Keys are the ids put by loadArchivingProfiles, and the cast relies on them being
        // Strings.
        String str_profileID = (String) obj_enum.nextElement();
        ASC_ArchivingProfileVO obj_archivingProfileVO = (ASC_ArchivingProfileVO) m_htArchivingProfiles.get(str_profileID);
                
        if(obj_archivingProfileVO.getRenewEvidenceThreadRef() != null) {
          obj_archivingProfileVO.getRenewEvidenceThreadRef().stop(true);
        }
        
        if(obj_archivingProfileVO.getArchiveValidityThreadRef() != null) {
          obj_archivingProfileVO.getArchiveValidityThreadRef().stop(true);
        }
      }
    }
  }
  
  /**
   * Returns null if service settings were never loaded or the id has no non-null value.
   */
  public static String getLtanServiceSetting(String a_strServiceSettingID) {
    
    if(m_propServiceSetting!=null){
      return m_propServiceSetting.getProperty(a_strServiceSettingID);
    }
    return null;
  }

  /**
   * Returns null when profiles are not loaded, the table is empty, or the id is absent. On a
   * non-empty table a null id makes Hashtable throw NullPointerException.
   */
  public static ASC_ArchivingProfileVO getArchivingProfileVoByID(String a_strArchivingProfileID) {
    
    ASC_ArchivingProfileVO obj_archivingProfileVO = null;
    
    if(m_htArchivingProfiles!=null && m_htArchivingProfiles.size()>0){
      obj_archivingProfileVO = (ASC_ArchivingProfileVO) m_htArchivingProfiles.get(a_strArchivingProfileID);
    }
    return obj_archivingProfileVO;
  }
  
  /**
   * Changes only the in-memory status of the cached object, not the database. It returns true
   * whenever the table has entries, even if the id was not found, and false only when nothing is
   * loaded.
   */
  public static boolean markProfileInactive(String a_strArchivingProfileID){
    ASC_ArchivingProfileVO obj_archivingProfileVO = null;
    if (m_htArchivingProfiles != null && m_htArchivingProfiles.size() > 0) {
      obj_archivingProfileVO = (ASC_ArchivingProfileVO) m_htArchivingProfiles.get(a_strArchivingProfileID);
      if (obj_archivingProfileVO != null) {
        obj_archivingProfileVO.setStatus(ASC_LtapConstants.STATUS_INACTIVE);
      }
      obj_archivingProfileVO = (ASC_ArchivingProfileVO) m_htArchivingProfiles.get(a_strArchivingProfileID);
      return true;
    }else{
      return false;
    }
  }
}

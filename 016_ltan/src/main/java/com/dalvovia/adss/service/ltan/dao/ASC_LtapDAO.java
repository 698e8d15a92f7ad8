/*
 * Data access for the archiving service. It reads and writes archived records, their attribute
 * (meta data) rows, archiving profiles, the profiles' time-stamp authority links, and the
 * permissions of each client (relying party), all through the session inherited from
 * ASC_CommonDAO. Parameterized HQL goes through loadRecordsForQuery, which rewrites each '?' into
 * a numbered placeholder and binds the string arguments in order; a null result from it means the
 * query failed and was logged. Write methods wrap base-class calls in beginTrans/commitTrans on
 * the shared session. Some commit in a finally block, some roll back through rollbackCurrentTrans,
 * and some also rethrow as RuntimeException, so the failure a caller sees depends on the method.
 */
package com.dalvovia.adss.service.ltan.dao;

import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.database.LtanArchivedData;
import com.dalvovia.adss.database.LtanArchivedDataAttribute;
import com.dalvovia.adss.database.LtanProfile;
import com.dalvovia.adss.database.LtanServiceSetting;
import com.dalvovia.adss.database.LtanTimeStampingProfile;
import com.dalvovia.adss.database.RelyingParty;
import com.dalvovia.common.api.log.ASC_LogManager;

import org.hibernate.Query;

import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class ASC_LtapDAO extends ASC_CommonDAO {

  /**
   * One logger per DAO instance. Most failures in this class are logged here instead of being
   * thrown.
   */
  ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());

  public ASC_LtapDAO() throws Exception {
    // The module name selects the base-class session. closeSession passes the same string again,
    // so the two must stay in step.
    super("ADSS.Module.LTAN_SERVICE");
  }

  // Hibernate 5.3+ takes JPA-style ordinal parameters only, so each '?' becomes ?1, ?2, ...
  private static String toOrdinalQuery(String a_strQuery) {
    // Numbers every '?' character in order. For example, "a = ? and b = ?" becomes "a = ?1 and b =
    // ?2". A '?' inside a quoted literal would be numbered too, so query text passed here must not
    // contain one.
    StringBuilder obj_ordinalQuery = new StringBuilder();
    int i_param = 0;
    for (char c_query : a_strQuery.toCharArray())
      obj_ordinalQuery.append(c_query == '?' ? "?" + (++i_param) : String.valueOf(c_query));
    return obj_ordinalQuery.toString();
  }

  /**
   * Rollback failures are logged and swallowed, so the caller still handles or rethrows the
   * original exception instead of the rollback one.
   */
  private void rollbackCurrentTrans() {
    try {
      super.rollbackTrans();
    } catch (Exception ex) {
      m_objLogger.logException("Failed to roll back transaction", ex);
    }
  }

  /**
   * Runs an HQL query with string-only parameters bound positionally. The number of arguments must
   * equal the number of '?' in the query. Returns the result list (empty when nothing matches), or
   * null after logging when anything fails, so every caller checks for null.
   */
  private List loadRecordsForQuery(String a_strQuery, String... a_strParams) {
    try {
      Query obj_query = super.getSession().createQuery(toOrdinalQuery(a_strQuery));
      for (int i = 0; i < a_strParams.length; i++)
        obj_query.setString(i + 1, a_strParams[i]);
      return obj_query.list();
    } catch (Exception ex) {
      m_objLogger.logException("Failed to execute query", ex);
      return null;
    }
  }

  /**
   * load LTAP service settings
   * 
   * @return
   */
  public List loadServiceSetting() {
    return super.getAllRecords(LtanServiceSetting.class);
  }

  /**
   * load all active LTAN profiles
   * 
   * @return
   */
  public List loadLtanProfiles() {
    // The ACTIVE filter is a literal in the query text, so no parameters are bound.
    return super.getRecordsForQuery("from LtanProfile ap where ap.status = 'ACTIVE'");
  }

  /**
   * this method load time stamp authorities associated with LTAN profile
   * 
   * @param a_strProfileId
   * @return
   */
  public String[] loadArchivingProfileTimeStampAuthIds(String a_strProfileId) {
    // Stays null (not an empty array) when the profile has no linked authorities or the query
    // fails.
    String[] str_arrTimeStampingAuthIds = null;
    int i = 0;

    String str_query = "from LtanTimeStampingProfile ltsp where ltsp.comp_id.profileId = ?"
        + " order by ltsp.priority ASC";
    List obj_lst = loadRecordsForQuery(str_query, a_strProfileId);
    if (obj_lst != null && obj_lst.size() > 0) {
      str_arrTimeStampingAuthIds = new String[obj_lst.size()];
      Iterator obj_iterator = obj_lst.iterator();
      while (obj_iterator.hasNext()) {
        LtanTimeStampingProfile obj_ltanTimeStampProfile = (LtanTimeStampingProfile) obj_iterator.next();
        // The authority id is read from the composite key and converted with toString.
        str_arrTimeStampingAuthIds[i] = obj_ltanTimeStampProfile.getComp_id().getTimeStampingAuthorityId().toString();
        i++;
      }
    }

    return str_arrTimeStampingAuthIds;
  }

  /**
   * save archive object into database
   * 
   * @param a_objArchiveData
   */
  public void saveUpdateArchiveData(LtanArchivedData a_objArchiveData) {
    // Runs in its own transaction. On failure it rolls back, then rethrows unchecked so the caller
    // cannot miss the error.
    try {
      super.beginTrans();
      super.saveOrUpdate(a_objArchiveData);
      super.commitTrans();
    } catch (Exception ex) {
      m_objLogger.logException("Failed to save/update archived object", ex);
      rollbackCurrentTrans();
      throw new RuntimeException("Failed to save/update archived object", ex);
    }
  }

  /**
   * Synchronized, so concurrent calls on one DAO instance run one at a time. Unlike
   * saveUpdateArchiveData, it calls no beginTrans/commitTrans of its own.
   */
  public synchronized void saveArchiveData(LtanArchivedData a_objArchiveData) {

    try {
      super.insertRecord(a_objArchiveData);
    } catch (Exception ex) {
      m_objLogger.logException("Failed to save/update archived object", ex);
      throw new RuntimeException("Failed to save archived object", ex);
    }
  }

  /**
   * Inserts the whole attribute array in one base-class call, serialized on this instance like
   * saveArchiveData. Failures are rethrown unchecked.
   */
  public synchronized void insertArchiveDataAttributes(LtanArchivedDataAttribute[] a_objArchiveDataAttr) {

    try {
      super.insertRecords(a_objArchiveDataAttr);
    } catch (Exception ex) {
      m_objLogger.logException("Failed to insert archived attributes", ex);
      throw new RuntimeException("Failed to insert archived attributes", ex);
    }
  }

  /**
   * delete archived object from database
   * 
   * @param a_strRecordId
   * @return
   */
  public boolean deleteArchiveDataByRecordId(String a_strRecordId) {
    // Returns what the base delete reports, or false if it threw.
    boolean b_recordDeleted = false;

    try {
      super.beginTrans();
      b_recordDeleted = super.deleteRecordById(LtanArchivedData.class, a_strRecordId);
    } catch (Exception ex) {
      b_recordDeleted = false;
      m_objLogger.logException("Failed to delete archived object : " + a_strRecordId, ex);
    } finally {
      // Commit runs whether or not the delete threw.
      super.commitTrans();
    }
    return b_recordDeleted;
  }

  /**
   * delete archived object and respective meta data from database
   * 
   * @param a_strRecordId
   * @return
   */
  public boolean deleteArchiveDataAndMetaData(String a_strRecordId) {
    // Removes the attribute rows first, then the archived record, inside one transaction. If the
    // record delete reports false, the rollback also restores the attribute rows. Returns true
    // only when both steps succeeded and were committed.
    boolean b_recordDeleted = false;

    try {
      super.beginTrans();
      // This is plain SQL on the table name, run over JDBC, so it keeps a bare '?' and does not go
      // through toOrdinalQuery.
      String str_query = "delete from LtanArchivedDataAttributes where ArchiveId=?";
      // Try-with-resources closes only the statement. The connection belongs to the session and
      // stays open for the HQL delete that follows.
      try (PreparedStatement obj_statement = super.getSession().connection().prepareStatement(str_query)) {
        obj_statement.setString(1, a_strRecordId);
        obj_statement.executeUpdate();
      }
      b_recordDeleted = super.deleteRecordById(LtanArchivedData.class, a_strRecordId);
      if (b_recordDeleted)
        super.commitTrans();
      else
        rollbackCurrentTrans();

    } catch (Exception ex) {
      m_objLogger.logException("Failed to delete archived object and meta data", ex);
      b_recordDeleted = false;
      rollbackCurrentTrans();
    }
    return b_recordDeleted;
  }

  /**
   * delete archived object from database (deleting object using LtanArchivedData object)
   * 
   * @param a_objLtanArchivedData
   * @return
   */
  public boolean deleteArchiveDataByObject(LtanArchivedData a_objLtanArchivedData) {
    // Same pattern as deleteArchiveDataByRecordId, except the entity itself is passed to the base
    // delete. Commit runs in finally.
    boolean b_recordDeleted = false;

    try {
      super.beginTrans();
      b_recordDeleted = super.deleteRecord(a_objLtanArchivedData);
    } catch (Exception ex) {
      b_recordDeleted = false;
      m_objLogger.logException("Failed to delete archived object", ex);
    } finally {
      super.commitTrans();
    }
    return b_recordDeleted;
  }

  /**
   * this method updates LTAN profile status
   */
  public void updateLtanProfileStatus(String a_strProfileId, String a_strStatus) {

    try {
      // The profile is loaded outside any transaction, changed in memory, then written in its own
      // transaction. A missing profile is only logged at info level, and any exception is logged
      // and swallowed.
      String str_loadQuery = "from LtanProfile lp where lp.id = ?";

      List obj_lst = loadRecordsForQuery(str_loadQuery, a_strProfileId);
      if (null != obj_lst && obj_lst.size() > 0) {
        LtanProfile obj_ltanProfile = (LtanProfile) obj_lst.get(0);
        obj_ltanProfile.setStatus(a_strStatus);

        super.beginTrans();
        super.updateRecord(obj_ltanProfile);
        super.commitTrans();
      } else {
        m_objLogger.logInfo("Profile not found : " + a_strProfileId);
      }
    } catch (Exception ex) {
      m_objLogger.logException("Failed to update LTANS profile status. Proile '" + a_strProfileId + "' and status '" + a_strStatus + "'", ex);
    }

  }

  /**
   * this method updates LTAN archive object
   * 
   * @param a_objLtanArchivedData
   */
  public void updateArchiveDataStatus(LtanArchivedData a_objLtanArchivedData) {
    // Writes the whole object, not only its status. A failure is only logged, so the caller gets
    // no signal.
    try {
      super.beginTrans();
      super.updateRecord(a_objLtanArchivedData);
      super.commitTrans();
    } catch (Exception ex) {
      m_objLogger.logException("Failed to update archived object", ex);
    }
  }

  /**
   * this method updates meta data (attributes and values)
   * 
   * @param a_objLtanArchivedDataAttribute
   */
  public void updateMetaData(LtanArchivedDataAttribute a_objLtanArchivedDataAttribute) {
    // Same single-record update pattern as updateArchiveDataStatus, applied to one attribute row.
    try {
      super.beginTrans();
      super.updateRecord(a_objLtanArchivedDataAttribute);
      super.commitTrans();
    } catch (Exception ex) {
      m_objLogger.logException("Failed to update archive meta data", ex);
    }
  }

  /**
   * Inserts one attribute row in its own transaction. Failures are logged, not thrown.
   */
  public void insertNewMetaDataRecord(LtanArchivedDataAttribute a_objLtanArchivedDataAttribute) {
    try {
      super.beginTrans();
      super.insertRecord(a_objLtanArchivedDataAttribute);
      super.commitTrans();
    } catch (Exception ex) {
      m_objLogger.logException("Failed to insert archive meta data", ex);
    }
  }

  /**
   * this method returns LTAN archive object
   */
  public LtanArchivedData loadArchivedData(String a_strId) {
    // Matches on archiveId only, whatever the status. Returns the first row, or null when nothing
    // matches or the query failed.
    LtanArchivedData obj_archivedData = null;

    try {
      m_objLogger.logDebug("Loading archived object : " + a_strId);

      List obj_lst = loadRecordsForQuery("from LtanArchivedData ad where ad.archiveId = ?", a_strId);
      if (obj_lst != null && obj_lst.size() > 0)
        obj_archivedData = (LtanArchivedData) obj_lst.get(0);

    } catch (Exception ex) {
      obj_archivedData = null;
      m_objLogger.logException("Failed to load archived object", ex);
    }

    return obj_archivedData;
  }

  /**
   * this method returns LTAN archive object (only returned when record is active and originator id matched)
   */
  public LtanArchivedData loadArchivedData(String a_strId, String a_strOriginatorID) {
    // Needs both an ACTIVE status and a matching originator. Null covers a missing record, an
    // inactive one, one owned by another client, and a failed query alike.
    LtanArchivedData obj_archivedData = null;
    try {
      m_objLogger.logDebug("Loading archived object '" + a_strId + "' for client : " + a_strOriginatorID);

      List obj_lst = loadRecordsForQuery("from LtanArchivedData ad where ad.archiveId = ? and ad.status = 'ACTIVE'"
          + " and ad.originatorId = ?", a_strId, a_strOriginatorID);
      if (obj_lst != null && obj_lst.size() > 0)
        obj_archivedData = (LtanArchivedData) obj_lst.get(0);

    } catch (Exception ex) {
      obj_archivedData = null;
      m_objLogger.logException("Failed to load archived object", ex);
    }

    return obj_archivedData;
  }

  /**
   * this method returns LTAN archive object (no matter record is active or inactive, originator id matched)
   */
  public LtanArchivedData loadActiveOrInactiveArchivedData(String a_strId, String a_strOriginatorID) {
    // Same originator check as the method above, but with no status filter, so INACTIVE records
    // are returned too.
    LtanArchivedData obj_archivedData = null;
    try {

      List obj_lst = loadRecordsForQuery("from LtanArchivedData ad where ad.archiveId = ?" + " and ad.originatorId = ?", a_strId,
          a_strOriginatorID);

      if (obj_lst != null && obj_lst.size() > 0)
        obj_archivedData = (LtanArchivedData) obj_lst.get(0);

    } catch (Exception ex) {
      obj_archivedData = null;
      m_objLogger.logException("Failed to load archived object", ex);
    }
    return obj_archivedData;
  }

  /**
   * this method returns LTAN archive object (to delete only)
   */
  public LtanArchivedData loadArchivedDataToDelete(String a_strId) {
    LtanArchivedData obj_archivedData = null;

    try {

      // When nothing matches, get(0) throws on the empty list, or on a null list after a failed
      // query. Both are caught, so the result is null and a missing record is logged as an
      // exception.
      obj_archivedData = (LtanArchivedData) loadRecordsForQuery("from LtanArchivedData ad where ad.archiveId = ?", a_strId).get(0);

    } catch (Exception ex) {
      obj_archivedData = null;
      m_objLogger.logException("Failed to load archived object : " + a_strId, ex);
    }

    return obj_archivedData;
  }

  /**
   * load active Archive Data against Record Id
   */
  public LtanArchivedData loadArchiveDataAgainstRecordId(String a_strId) {
    LtanArchivedData obj_archivedData = null;

    try {

      // Same as loadArchivedDataToDelete, with an added ACTIVE filter. A missing record also ends
      // in a logged exception and a null result.
      obj_archivedData = (LtanArchivedData) loadRecordsForQuery("from LtanArchivedData ad where  ad.status = 'ACTIVE' and ad.archiveId = ?", a_strId)
          .get(0);

    } catch (Exception ex) {
      m_objLogger.logException("Failed to load archived object : " + a_strId, ex);
      obj_archivedData = null;
    }

    return obj_archivedData;
  }

  /**
   * load all archived records from database
   */
  public List loadArchivedData() {
    // Returns every archived record, with no filter or paging.
    return super.getAllRecords(LtanArchivedData.class);
  }

  /**
   * returns only archived object ids from database
   */
  public List loadArchiveIds(String a_query) {
    try {

      // The caller's query runs exactly as given, with no parameters bound.
      return super.getRecordsForQuery(a_query);

    } catch (Exception ex) {
      m_objLogger.logException("Failed to load archived object Ids ", ex);
      return null;
    }
  }

  /**
   * load meta data against archive id
   */
  public List loadMetaData(String a_strRefId) {
    try {
      // Selecting two properties makes each result row an Object[] of {attributeId,
      // attributeValue}.
      String strQuery = "select ada.comp_id.attributeId,ada.attributeValue from LtanArchivedDataAttribute ada where ada.comp_id.archiveId = ?";
      return loadRecordsForQuery(strQuery, a_strRefId);
    } catch (Exception ex) {
      m_objLogger.logException("Failed to load meta data : " + a_strRefId, ex);
      return null;
    }
  }

  /**
   * load the SECURE_INFO global object
   */
  public List loadGlobalObject() {
    try {

      // Returns the stored object column of the single GlobalObject row whose id is SECURE_INFO.
      return super.getRecordsForQuery("select gobj.object from GlobalObject gobj where gobj.id ='SECURE_INFO'");

    } catch (Exception ex) {
      m_objLogger.logException("Failed to load global object", ex);
      return null;
    }
  }

  /**
   * get default verification profile against originator id
   */
  public String getDefaultVerificationProfile(String a_strOriginatorID) throws Exception {
    // Returns null when no client with this id exists. It throws when the client exists but has no
    // verification profile set.
    String strProfileId = null;
    int i = 0;

    String str_query = "from RelyingParty rp where rp.id = ?";
    List obj_lst = loadRecordsForQuery(str_query, a_strOriginatorID);
    if (obj_lst != null && obj_lst.size() > 0) {
      Iterator obj_iterator = obj_lst.iterator();
      // Only the first row is read, since the query matches on the client id.
      if (obj_iterator.hasNext()) {
        RelyingParty obj_relyingPary = (RelyingParty) obj_iterator.next();

        if (obj_relyingPary.getVerificationProfile() == null)
          throw new Exception("No default verification profile configured for client '" + a_strOriginatorID + "'");

        strProfileId = obj_relyingPary.getVerificationProfile().getId();
      }
    }
    return strProfileId;
  }

  /**
   * closing existing session
   */
  @Override
  public void closeSession() {
    try {
      super.closeSession("ADSS.Module.LTAN_SERVICE");
    } catch (Exception ex) {
      m_objLogger.logException("Failed to close database session", ex);
    }
  }

  /**
   * delete LTAN objects against profile criteria
   * 
   * @param a_strProfileId
   * @param a_strGraceDate
   * @return
   */
  public int deleteArchiveDataByCriteria(String a_strProfileId, String a_strGraceDate) {
    // Bulk HQL delete of records for the profile that are older than the grace date, bound as
    // parameters ?1 and ?2. Returns the executeUpdate row count, or 0 on failure. Like any bulk
    // HQL delete, it does not cascade through entity mappings to attribute rows. Commit runs in
    // finally.
    int i_recordsUpdated = 0;

    try {
      super.beginTrans();
      String str_query = "delete from LtanArchivedData where archiveProfileId = ? and archiveCreationTime < ?";
      i_recordsUpdated = super.getSession().createQuery(toOrdinalQuery(str_query)).setString(1, a_strProfileId).setString(2, a_strGraceDate).executeUpdate();
    } catch (Exception ex) {
      m_objLogger.logException("Failed to delete archived objects", ex);
    } finally {
      super.commitTrans();
    }

    return i_recordsUpdated;
  }

  /**
   * load archived objects depending on profile-id and grace period
   * 
   * @param a_strProfileId
   * @param a_strGraceDate
   * @param a_iStartIndex
   * @param a_iNumberOfRecords
   * @return
   */
  public List loadArchivedDataByProfileId(String a_strProfileId, String a_strGraceDate, int a_iStartIndex, int a_iNumberOfRecords) {
    try {
      // Returns one page of ACTIVE records for the profile created before the grace date. The
      // start index and page size go straight to the base paging call. Profile id and date are
      // placed into the query text as quoted literals instead of bound parameters.
      return super.getPagingRecordsForQuery("from LtanArchivedData ad where ad.archiveProfileId = '" + a_strProfileId + "' and ad.status = 'ACTIVE' and ad.archiveCreationTime < '"
          + a_strGraceDate + "'", a_iStartIndex, a_iNumberOfRecords);
    } catch (Exception ex) {
      m_objLogger.logException("Failed to load archived objects", ex);
      return null;
    }
  }

  /**
   * this method load archived object depending on profile id
   * 
   * @param a_strProfileId
   * @param a_iStartIndex
   * @param a_iNumberOfRecords
   * @return
   */
  public List loadArchivedDataByProfileId(String a_strProfileId, int a_iStartIndex, int a_iNumberOfRecords) {
    try {
      // Same paging query as the overload above, without the creation-time limit.
      return super.getPagingRecordsForQuery(
          "from LtanArchivedData ad where ad.archiveProfileId = '" + a_strProfileId + "' and ad.status = 'ACTIVE'", a_iStartIndex, a_iNumberOfRecords);
    } catch (Exception ex) {
      m_objLogger.logException("Failed to load archived objects", ex);
      return null;
    }
  }

  /**
   * this method sets the records in an object array to INACTIVE and updates them
   * 
   * @param a_objLtanArchivedData
   * @return
   */
  public boolean updateArchiveDataByObjects(Object[] a_objLtanArchivedData) {
    // Each element is cast to LtanArchivedData and marked INACTIVE in memory before the
    // transaction begins. Any other element type throws, and the method returns false. The result
    // is whatever the base batch update reports, and commit runs in finally.
    boolean b_recordDeleted = false;

    try {
      for (int i = 0; i < a_objLtanArchivedData.length; i++)
        ((LtanArchivedData) a_objLtanArchivedData[i]).setStatus("INACTIVE");

      super.beginTrans();
      b_recordDeleted = super.updateRecords(a_objLtanArchivedData);
    } catch (Exception ex) {
      b_recordDeleted = false;
      m_objLogger.logException("Failed to updated archived objects", ex);
    } finally {
      super.commitTrans();
    }

    return b_recordDeleted;
  }

  /**
   * update profile status (INACTIVE)
   * 
   * @param a_strProfileID
   */
  public void updateProfileStatusToInactive(String a_strProfileID) {
    try {
      super.beginTrans();
      // Plain SQL on the table name over the session's JDBC connection, inside the transaction
      // begun just above. Commit runs in finally even after a failure.
      String str_query = "update LtanProfiles SET LtanProfiles.status ='INACTIVE' where LtanProfiles.id =?";
      try (PreparedStatement obj_statement = super.getSession().connection().prepareStatement(str_query)) {
        obj_statement.setString(1, a_strProfileID);
        obj_statement.executeUpdate();
      }
    } catch (Exception ex) {
      m_objLogger.logException("Failed to update profile '" + a_strProfileID + "' status to INACTIVE", ex);
    } finally {
      super.commitTrans();
    }
  }

  /**
   * delete meta data using record id
   * 
   * @param a_strRecordId
   * @return
   */
  public boolean deleteArchiveMetaData(String a_strRecordId) {
    // Bulk HQL delete of every attribute row for the archive id.
    boolean b_recordDeleted = false;

    try {
      super.beginTrans();
      String str_query = "delete from LtanArchivedDataAttribute ada where ada.comp_id.archiveId = ?";
      super.getSession().createQuery(toOrdinalQuery(str_query)).setString(1, a_strRecordId).executeUpdate();
      // Set once executeUpdate returns, even if it removed zero rows.
      b_recordDeleted = true;

    } catch (Exception ex) {
      m_objLogger.logException("Failed to delete archive meta data : " + a_strRecordId, ex);
      b_recordDeleted = false;
    } finally {
      super.commitTrans();
    }
    return b_recordDeleted;
  }

  /**
   * load archive records ids from LTAN database on the basis of meta data
   * 
   * @param a_objHtMetaData
   * @return
   */
  public List loadArchiveIdsAgainstMetaData(Hashtable<String, String[]> a_objHtMetaData, String strOriginatorID) {
    // Finds archives of the given client whose attributes match every key/value pair in the table.
    // Only the first element of each String[] value is used. Each result row is an Object[] of
    // {archiveId, attributeId, attributeValue}. Returns null after logging on failure, including a
    // null or empty value array.
    try {
      m_objLogger.logDebug("Meta data hashtable size : " + a_objHtMetaData.size());

      StringBuilder obj_strBuilderQuery = new StringBuilder();
      List<String> obj_lstParams = new ArrayList<String>();

      Enumeration e = a_objHtMetaData.keys();

      // With exactly one pair, a plain join is used. For example, {"type": ["x"]} binds
      // [originator, "type", "x"] to ?1..?3.
      if (a_objHtMetaData.size() == 1) {
        String str_firstKey = (String) e.nextElement();
        String[] str_firstValue = a_objHtMetaData.get(str_firstKey);
        m_objLogger.logDebug("Attribute key '" + str_firstKey + "' and attribute value '" + str_firstValue[0] + "'");

        obj_strBuilderQuery
            .append("select ad.archiveId, ada.comp_id.attributeId, ada.attributeValue" + " FROM LtanArchivedDataAttribute ada, LtanArchivedData ad"
                + " WHERE ad.archiveId = ada.comp_id.archiveId and ad.originatorId=? and (ada.comp_id.attributeId = ?"
                + " and ada.attributeValue = ?)");
        obj_lstParams.add(strOriginatorID);
        obj_lstParams.add(str_firstKey);
        obj_lstParams.add(str_firstValue[0]);
        m_objLogger.logDebug("HQL query : " + obj_strBuilderQuery.toString());
        return loadRecordsForQuery(obj_strBuilderQuery.toString(), obj_lstParams.toArray(new String[0]));
      } else {
        // With several pairs, each one adds its own subquery condition. An empty table also lands
        // here, so only the originator filter applies.
        obj_strBuilderQuery.append("select ad.archiveId, ada.comp_id.attributeId, ada.attributeValue"
            + " FROM LtanArchivedDataAttribute ada, LtanArchivedData ad" + " WHERE ad.originatorId=?");
        obj_lstParams.add(strOriginatorID);

        while (e.hasMoreElements()) {
          String str_key = (String) e.nextElement();
          String[] str_value = a_objHtMetaData.get(str_key);
          m_objLogger.logDebug("Attribute key '" + str_key + "' and attribute value '" + str_value[0] + "'");

          // The subquery is tied to the outer attribute row's archive id, so it yields that id
          // only when that archive also holds the given pair. Each added condition therefore makes
          // ad.archiveId equal that archive and requires the pair. Two pairs give 1 + 2 + 2 = 5
          // parameters.
          obj_strBuilderQuery.append(
              " and ad.archiveId = (SELECT ada1.comp_id.archiveId " + "FROM LtanArchivedDataAttribute ada1 " + "WHERE (ada1.comp_id.attributeId = ?"
                  + " and ada1.attributeValue = ?) and ada.comp_id.archiveId = ada1.comp_id.archiveId)");
          // Hashtable order is unspecified, but the placeholders and parameters are appended in
          // the same iteration, so they stay aligned.
          obj_lstParams.add(str_key);
          obj_lstParams.add(str_value[0]);
        }

        m_objLogger.logDebug("HQL query : " + obj_strBuilderQuery.toString());
        return loadRecordsForQuery(obj_strBuilderQuery.toString(), obj_lstParams.toArray(new String[0]));
      }

    } catch (Exception ex) {
      m_objLogger.logException("Failed to load archived objects", ex);
      return null;
    }
  }

  /**
   * load all meta data against loaded archive object ids
   * 
   * @param a_strCommaSeperatedArchiveIds
   * @return
   */
  public List loadMetaDataAgainstArchiveIds(String a_strCommaSeperatedArchiveIds) {
    try {
      // The ids are inserted into IN(...) as given, so the caller must pass literals already
      // quoted and separated by commas.
      String str_query = "select ada.comp_id.archiveId,ada.comp_id.attributeId,ada.attributeValue from LtanArchivedDataAttribute ada where ada.comp_id.archiveId in("
          + a_strCommaSeperatedArchiveIds + ")";

      return super.getRecordsForQuery(str_query);
    } catch (Exception ex) {
      m_objLogger.logException("Failed to load archive object Ids", ex);
      return null;
    }
  }

  /**
   * get all assigned profiles against specified client
   * 
   * @param a_strOriginatorId
   * @return
   */
  public List getAllAssignedprofiles(String a_strOriginatorId) {

    // Returns null, not an empty list, when the client has no assignments to ACTIVE profiles or
    // the query fails.
    String str_query = "from RpLtanProfile rp where rp.comp_id.relyingPartyId = ? and rp.ltanProfile.status = '"
        + "ACTIVE" + "'";
    List list_records = loadRecordsForQuery(str_query, a_strOriginatorId);
    if (list_records != null && list_records.size() > 0) {

      return list_records;
    }
    return null;

  }

  /**
   * check the specified profile exist in assigned profile or not
   * 
   * @param a_strOriginatorId
   * @param a_strProfileId
   * @return
   */
  public boolean isProfileExistInAssignedprofiles(String a_strOriginatorId, String a_strProfileId) {

    // True when at least one assignment links this client to this profile and the profile is
    // ACTIVE.
    String str_query = "from RpLtanProfile rp where rp.comp_id.relyingPartyId = ? and rp.comp_id.profileId = ?"
        + " and rp.ltanProfile.status = '" + "ACTIVE" + "' ";
    List list_records = loadRecordsForQuery(str_query, a_strOriginatorId, a_strProfileId);
    if (list_records != null && list_records.size() > 0) {

      return true;
    }
    return false;

  }

  /**
   * check weather the ltap operation exist against specified client application
   * 
   * @param a_strOriginatorId
   * @param a_strLtapOperationId
   * @return
   */
  public boolean isLtapOperationExistInAssignedOperations(String a_strOriginatorId, String a_strLtapOperationId) {

    // True when at least one assignment row links the client to the operation id. A failed query
    // counts as false.
    String str_query = "from RpLtanOperation rp where rp.comp_id.relyingPartyId = ? and rp.comp_id.operation = ?";
    List list_records = loadRecordsForQuery(str_query, a_strOriginatorId, a_strLtapOperationId);
    if (list_records != null && list_records.size() > 0) {

      return true;
    }
    return false;

  }

  /**
   * check weather specified client allow to access the archiving service (LTAN)
   * 
   * @param a_strOriginatorId
   * @return
   */
  public boolean isAccessToLtanServiceEnabled(String a_strOriginatorId) {
    // Looks the client up by primary key. Archiving is enabled only when allowArchiving equals
    // "true", ignoring case. A null value, any other value, or a missing client gives false.
    RelyingParty obj_relyingParty = (RelyingParty) super.getRecordForId(RelyingParty.class, a_strOriginatorId);

    if (obj_relyingParty != null) {

      String strResult = obj_relyingParty.getAllowArchiving();

      if (strResult != null && strResult.equalsIgnoreCase("true")) {
        m_objLogger.logDebug("Archiving service enabled for client : " + obj_relyingParty.getId());
        return true;
      } else {
        m_objLogger.logDebug("Archiving service disabled for client : " + obj_relyingParty.getId());
        return false;
      }
    } else {
      m_objLogger.logDebug("Failed to load client : " + a_strOriginatorId);
      return false;
    }

  }

  /**
   * check weather LTAN profile is active (profile status)
   * 
   * @param a_strLtanProfileID
   * @return
   */
  public boolean isLtanProfileActive(String a_strLtanProfileID) {

    // True only when a profile with this id exists and has status ACTIVE. A failed query (null
    // list) gives false.
    List list_records = loadRecordsForQuery("from LtanProfile ap where ap.id = ? and ap.status = 'ACTIVE'", a_strLtanProfileID);

    if (list_records != null && list_records.size() > 0) {
      return true;
    }
    return false;
  }

}

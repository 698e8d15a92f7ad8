/*
 * Runs the database reads and writes behind evidence-record renewal for the LTAN service module.
 * Each method builds a query string with caller values quoted through escapeQueryValue, runs it
 * with the inherited getRecordsForQuery or getPagingRecordsForQuery, and returns rows, one entity
 * field or an array. The session is opened and closed under one module name, so callers create an
 * instance, use it, then call closeSession in a finally block. Load methods wrapped in try log
 * failures through the log manager given to setLogManager and return null, while
 * saveUpdateArchiveData rolls back and rethrows.
 */
package com.dalvovia.adss.common.ltan.dao;

import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.database.LtanArchivedData;
import com.dalvovia.adss.database.LtanProfile;
import com.dalvovia.adss.database.LtanTimeStampingProfile;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.util.Iterator;
import java.util.List;

public class ASC_RenewErsDAO extends ASC_CommonDAO{
	ASC_LogManager m_objLogManager = null;
	public ASC_RenewErsDAO() throws Exception {
		super("ADSS.Module.LTAN_SERVICE");
	}


	@Override
	public void closeSession() {
		try {
			super.closeSession("ADSS.Module.LTAN_SERVICE");
		} catch (Exception ex) {
			// Errors on close are logged, not thrown, so a closeSession inside a caller's finally
			// block does not replace the caller's own exception.
			m_objLogManager.logException(ex.getMessage(), ex);
		}
	}


	public void setLogManager(ASC_LogManager a_objLogManager) {
		m_objLogManager = a_objLogManager;
	}

	//Escapes single quotes so a value can be placed inside a quoted query literal
	private static String escapeQueryValue(String a_strValue) {
		// Doubling each quote keeps the value inside its literal: a'b becomes a''b, which the
		// query reads as one quote; null stays null and is concatenated as the text null.
		return a_strValue == null ? null : a_strValue.replace("'", "''");
	}
	
	//Returns Array of time stamping authorities that are authorized
	//to serve a profile
	public String[] loadArchivingProfileTimeStampAuthIds(String a_strProfileId) {

		String str_arrTimeStampingAuthIds[] = null;
		int i = 0;
		// The array keeps the query order, so the authority with the lowest priority value comes
		// first.
		String str_query = "from LtanTimeStampingProfile ltsp where ltsp.comp_id.profileId = '"+ escapeQueryValue(a_strProfileId) + "' order by ltsp.priority ASC";
		List obj_lst = super.getRecordsForQuery(str_query);
		// A null or empty result gives null, not an empty array, so callers must check for null.
		if (obj_lst != null && obj_lst.size() > 0) {
			str_arrTimeStampingAuthIds = new String[obj_lst.size()];
			Iterator obj_iterator = obj_lst.iterator();
			while (obj_iterator.hasNext()) {
				LtanTimeStampingProfile obj_ltanTimeStampProfile = (LtanTimeStampingProfile) obj_iterator.next();
				str_arrTimeStampingAuthIds[i] = obj_ltanTimeStampProfile.getComp_id().getTimeStampingAuthorityId().toString();
				i++;
			}
		}

		return str_arrTimeStampingAuthIds;
	}
	
	//Used for saveOrUpdate of Archived Data object
	public void saveUpdateArchiveData(LtanArchivedData a_objArchiveData){
		try {
			// Begin, save and commit run as one unit; on any failure the transaction is rolled
			// back and the error is rethrown wrapped in a RuntimeException.
			super.beginTrans();
			super.saveOrUpdate(a_objArchiveData);
			super.commitTrans();
		} catch (Exception ex) {
			m_objLogManager.logException("Failed to save archived object : " +a_objArchiveData.getArchiveId(), ex);
			super.rollbackTrans();
			throw new RuntimeException("Failed to save archived object : " +a_objArchiveData.getArchiveId(), ex);
		}
	}
	
	//Returns:object of class LtanArchivedData

	public LtanArchivedData loadArchivedData(String a_strId) {
		LtanArchivedData obj_archivedData = null;
		try {
			// With no matching row, get(0) throws and the catch returns null, so null means either
			// no row or a failed query.
			obj_archivedData = (LtanArchivedData) super.getRecordsForQuery("from LtanArchivedData ad where ad.archiveId = '" + escapeQueryValue(a_strId) + "'").get(0);
		} catch (Exception ex) {
			m_objLogManager.logException("Failed to load archived object : " +a_strId, ex);
			obj_archivedData = null;
		}
		
		return obj_archivedData;
	}
	

	public List loadArchivedDataByProfileId(String a_strProfileId, int a_iStartIndex, int a_iNumberOfRecords) {
		
		try {
			// Only ACTIVE rows are returned, one page at a time from the given start index and row
			// count.
			return super.getPagingRecordsForQuery("from LtanArchivedData ad where ad.archiveProfileId = '" + escapeQueryValue(a_strProfileId) + "' and ad.status = 'ACTIVE'", a_iStartIndex, a_iNumberOfRecords);
			
		} catch (Exception ex) {
			m_objLogManager.logException("Failed to load archived objects for profile : " +a_strProfileId, ex);
			return null;
		}
	}
	//Queries db and returns meta data of an archived object by archivedId
	public List loadMetaData(String a_strRefId){

		try {
			// Each row is an Object array of attribute id then attribute value, read as element[0]
			// and element[1] by loadMetaDataAgainstRefId.
			String strQuery = "select ada.comp_id.attributeId,ada.attributeValue from LtanArchivedDataAttribute ada where ada.comp_id.archiveId ='" + escapeQueryValue(a_strRefId) + "'";
			return super.getRecordsForQuery(strQuery);
		} catch (Exception ex) {
			m_objLogManager.logException("Failed to load meta-data for archive object : " +a_strRefId, ex);
			return null;
		}
	}

	public String getArchivePublishSetting(String a_strProfileID) {
		String strPublishSetting = null;
		int i = 0;
		String str_query = "from LtanProfile lp where lp.id = '"+ escapeQueryValue(a_strProfileID) + "'";
		List obj_lst = super.getRecordsForQuery(str_query);
		if (obj_lst != null && obj_lst.size() > 0) {
			Iterator obj_iterator = obj_lst.iterator();
			// Only the first matching profile is read; with no match the method returns null.
			if (obj_iterator.hasNext()) {
				LtanProfile obj_ltanProfile = (LtanProfile) obj_iterator.next();
				strPublishSetting = obj_ltanProfile.getArchivePublishSettings();
			}
		}
		return strPublishSetting;
	}
	
//	Returns list of archived data objects with tsaCertValidTo that is <= graceDate
	public List loadArchivedDataBeforeTSA(String a_strProfileId,String a_strGraceDate, int a_iStartIndex, int a_iNumberOfRecords) {
		
		try {
			// The grace date goes into the query as a quoted text literal, so its format must be
			// one the database can compare with tsaCertValidTo.
			return super.getPagingRecordsForQuery("from LtanArchivedData ad where ad.archiveProfileId = '" + escapeQueryValue(a_strProfileId) + "' and ad.status = 'ACTIVE' and ad.tsaCertValidTo <= '" + escapeQueryValue(a_strGraceDate) + "'", a_iStartIndex, a_iNumberOfRecords);
			
		} catch (Exception ex) {
			m_objLogManager.logException("Failed to load archived objects for profile : " +a_strProfileId, ex);
			return null;
		}
	}
	
//	Returns list of archived data objects with lastEvidenceCreateAt that is <= graceDate

	public List loadArchivedDataAfterDays(String a_strProfileId,String a_strGraceDate, int a_iStartIndex, int a_iNumberOfRecords) {
		
		try {
			// Same as the query above, but compares the grace date with lastEvidenceCreateAt.
			return super.getPagingRecordsForQuery("from LtanArchivedData ad where ad.archiveProfileId = '" + escapeQueryValue(a_strProfileId) + "' and ad.status = 'ACTIVE' and ad.lastEvidenceCreateAt <= '" + escapeQueryValue(a_strGraceDate) + "'", a_iStartIndex, a_iNumberOfRecords);
			
		} catch (Exception ex) {
			m_objLogManager.logException("Failed to load archived objects for profile : " +a_strProfileId, ex);
			return null;
		}
	}

}

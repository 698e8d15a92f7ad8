/*
 * Loads every row of the RpProfile table into a static map of profile value objects keyed by the
 * Id column, for lookup by getRevocationPublisherProfile. load() borrows a connection from
 * ASC_RpConnectionPoolManager, so that pool must be set up first; otherwise getConnection()
 * returns null and createStatement fails. Result set, statement and connection are closed in
 * reverse order in finally, which returns a pooled connection to the pool.
 */
package com.dalvovia.adss.common.status;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Hashtable;

public class ASC_RpProfileSettingCache {

	/**
	 * Entries are added or overwritten by load() but never removed, so a profile deleted from the
	 * table stays here until the process restarts.
	 */
	private static Hashtable<String, ASC_RpProfileVO> m_htRevocationPublisherProfiles = new Hashtable<String, ASC_RpProfileVO>();

	public void load() throws Exception {
	
		Connection obj_conn = null;
		Statement obj_stm = null;
		ResultSet obj_rs = null;
		ASC_RpProfileVO obj_rpProfileVO = null;

		try {
			
			String str_Query = "select Id, TableName, InputFolderPath, ProcessedFolderPath, ErrorFolderPath, IdleSleepTime, BatchSize, FileExtensionFilter, FileNameFilter, GracePeriod from RpProfile";
			obj_conn = ASC_RpConnectionPoolManager.getConnection();
			obj_stm = obj_conn.createStatement();
			obj_rs = obj_stm.executeQuery(str_Query);

			if(obj_rs != null) {

				while(obj_rs.next()) {

					obj_rpProfileVO = new ASC_RpProfileVO();
					String strCaID = obj_rs.getString("Id");
					obj_rpProfileVO.setID(strCaID);
					obj_rpProfileVO.setTableName(obj_rs.getString("TableName"));
					obj_rpProfileVO.setInputFolderPath(obj_rs.getString("InputFolderPath"));
					obj_rpProfileVO.setOutputFolderPath(obj_rs.getString("ProcessedFolderPath"));
					obj_rpProfileVO.setErrorFolderPath(obj_rs.getString("ErrorFolderPath"));
					
					// Numeric columns are read as strings; null or empty leaves the value object's
					// default.
					String str_idleTime = obj_rs.getString("IdleSleepTime");
					
					// A non-numeric value throws NumberFormatException, aborting the load after
					// the rows already stored.
					if(str_idleTime != null && !str_idleTime.equals(""))
						obj_rpProfileVO.setIdleSleepTime(Integer.parseInt(str_idleTime));

					String str_batchSize = obj_rs.getString("BatchSize");
					if(str_batchSize != null && !str_batchSize.equals(""))
						obj_rpProfileVO.setBatchSize(Integer.parseInt(str_batchSize));

					obj_rpProfileVO.setFileExtension(obj_rs.getString("FileExtensionFilter"));
					obj_rpProfileVO.setFileNameContains(obj_rs.getString("FileNameFilter"));
					
					String str_gracePeriod = obj_rs.getString("GracePeriod");
					if(str_gracePeriod != null && !str_gracePeriod.equals(""))
						obj_rpProfileVO.setGracePeriod(Integer.parseInt(str_gracePeriod));

					// A repeated Id overwrites the earlier row; a null Id makes Hashtable.put
					// throw NullPointerException.
					m_htRevocationPublisherProfiles.put(strCaID, obj_rpProfileVO);
				}
			}

		} catch (Exception ex) {
			throw ex;
		} finally{
			if (obj_rs != null){
				try{
					obj_rs.close();
				} catch(Exception ex) {}
			}
			if (obj_stm != null){
				try{
					obj_stm.close();
				} catch(Exception ex){}
			}
			if(obj_conn!=null){
				try{
					obj_conn.close();
				} catch(Exception ex){}
			}
		}
	}

	/**
	 * The argument is matched against the Id column values; a null argument makes Hashtable.get
	 * throw NullPointerException.
	 */
	public static ASC_RpProfileVO getRevocationPublisherProfile(String a_strCaName) {
		
		if(m_htRevocationPublisherProfiles != null) {
			return m_htRevocationPublisherProfiles.get(a_strCaName);
		}
		
		return null;
	}

}

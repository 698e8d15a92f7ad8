/*
 * Brings a CRL detail database table in line with a newly downloaded CRL. processUpdateCRL hands
 * the old CRL (or, for a delta CRL, the rows already in the table) and the new CRL to an
 * ASC_CrlRecordFinder, which yields record objects to insert and serial numbers to delete. Those
 * two sets are reconciled against instant revocations stored in the table. UpdateCrlRecords then
 * runs the deletes and the inserts on one connection with auto-commit off, in batches of 400. Each
 * inserted row carries an HMAC over a running detail id and the entry's fields, and the outcome
 * text is kept for getMessage.
 */
package com.dalvovia.adss.common.crlmanager;

import com.dalvovia.adss.common.crlmanager.dao.ASC_CrlCommonDAO;
import com.dalvovia.adss.common.crlmanager.vo.ASC_CrlUpdateRecordsVO;
import com.dalvovia.adss.common.hmac.ASC_HmacManager;
import com.dalvovia.common.api.log.ASC_LogManager;

import iaik.x509.X509Certificate;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;

public class ASC_UpdateCRL {

	/**
	 * Taken from the DAO's statement inside processUpdateCRL; UpdateCrlRecords and the batch
	 * helpers use it, so they need that call to have set it first.
	 */
	private Connection m_connection = null;
	/**
	 * Rows added to the current batch; shared by insert and delete, and each resets it to zero
	 * when it starts.
	 */
	private int m_iCountBatch = 0;
	/**
	 * Highest detail id read just before writing; insertCrlRecords adds one per row to build that
	 * row's HMAC input.
	 */
	private int m_iMaxDetailId = 0;
	private String m_strCrlDetailTableName = null;
	private ASC_CrlCommonDAO m_objCrlCommonDAO;
	private X509Certificate m_certCrlIssuerCert = null; // cert issuer
	private X509Certificate m_certTargetIssuerCert = null; // cert whose crl to download
	private ASC_LogManager m_objLogManager;
	private String m_strCaFriendlyName;
	private String m_strMessage;
	/**
	 * Volatile so a stop request from another thread is seen; it is only checked before parsing
	 * and before the database writes, not while batches run.
	 */
	private volatile boolean m_bStopNotifier = false;
	/**
	 * When true, the old CRL's contents are read from the detail table instead of from old CRL
	 * bytes.
	 */
	private boolean m_bDeltaCRL = false;

	/**
	 * Only stores its arguments; setLogManager must also be called before processUpdateCRL,
	 * because every path logs through the log manager without a null check.
	 */
	public ASC_UpdateCRL (
			String a_strCaFriendlyName,
			X509Certificate a_certCrlIssuerCert,
			X509Certificate a_certTargetIssuerCert,
			String a_strCrlDetailTableName,
			ASC_CrlCommonDAO a_objCrlCommonDAO,
			boolean a_bDeltaCRL
			) {
		m_strCaFriendlyName = a_strCaFriendlyName;
		m_certCrlIssuerCert = a_certCrlIssuerCert;
		m_certTargetIssuerCert = a_certTargetIssuerCert;
		m_strCrlDetailTableName = a_strCrlDetailTableName;
		m_objCrlCommonDAO = a_objCrlCommonDAO;
		m_bDeltaCRL = a_bDeltaCRL;
	}
	
	public void setLogManager (ASC_LogManager a_objLogManager) {
		m_objLogManager = a_objLogManager;
	}	

	public void setStopNotifier(boolean a_bStopNotifier) {
		m_bStopNotifier = a_bStopNotifier;
	}
	
	/**
	 * Holds the last status set by processUpdateCRL; the instant-revocation messages are
	 * overwritten by the final success or failure text.
	 */
	public String getMessage() {
		return m_strMessage;
	}

	/**
	 * Process the update CRL request and updates the CRL detail database table
	 * 
	 * @param a_byteOldCrl	- byte array of old CRL
	 * @param a_byteNewCrl	- byte array of new CRL
	 * 
	 * @return	"true" if CRL detail table updated successfully, otherwise "false"
	 */
	public boolean processUpdateCRL(byte[] a_byteOldCrl, byte[] a_byteNewCrl) {

		boolean b_successFlag = true;
		Statement obj_dbStatement = null;
		HashSet obj_hsRecordsToInsert = null;
		HashSet obj_hsSerialsTodelete = null;

		try {
			
			if (m_bStopNotifier) {
				m_strMessage = "CRL Monitor stopped for CA : " + m_strCaFriendlyName; 
				return false;
			}
			
			ASC_CrlRecordFinder obj_crlRecordFinder = 
				new ASC_CrlRecordFinder(m_certCrlIssuerCert, m_certTargetIssuerCert);
			obj_crlRecordFinder.setLogManager(m_objLogManager);
			obj_crlRecordFinder.setDeltaCrlFlag(m_bDeltaCRL);

			m_objLogManager.logInfo ("[" + m_strCaFriendlyName + "] Processing old CRL");

			// For a delta CRL the old CRL bytes are ignored and the finder works from the entries
			// already in the table.
			if (m_bDeltaCRL) {
				m_objLogManager.logInfo ("[" + m_strCaFriendlyName + "] Processing delta CRL");
				b_successFlag = obj_crlRecordFinder.
					parseOldCRL(null, m_objCrlCommonDAO, m_strCrlDetailTableName);
			} else {
				b_successFlag = obj_crlRecordFinder.
					parseOldCRL(a_byteOldCrl, m_objCrlCommonDAO, null);
			}

			if(b_successFlag == false) {
				throw new Exception("[" + m_strCaFriendlyName + "] Failed to process old CRL");
			}

			m_objLogManager.logInfo ("[" + m_strCaFriendlyName + "] Processing new CRL");
			b_successFlag = obj_crlRecordFinder.parseNewCRL(a_byteNewCrl);

			if(b_successFlag == false) {
				throw new Exception("[" + m_strCaFriendlyName + "] Failed to process new CRL");
			}

			obj_hsRecordsToInsert = obj_crlRecordFinder.getRecordsToInsert();
			obj_hsSerialsTodelete = obj_crlRecordFinder.getSerialsToDelete();

			// Either set being null is treated as a parse failure.
			if(obj_hsRecordsToInsert == null || obj_hsSerialsTodelete == null) {
				throw new Exception("[" + m_strCaFriendlyName + "] Failed to parse old and/or new CRL");
			}
			
			if (m_bStopNotifier) {
				m_strMessage = "CRL Monitor stopped for CA : " + m_strCaFriendlyName; 
				return false;
			}
			
			m_objLogManager.logInfo ("[" + m_strCaFriendlyName + "] Processing instant revocations"); 
			// Maps serial number to the Date of its instant revocation.
			Hashtable ht_instantCert = 
				m_objCrlCommonDAO.getInstantSerials(m_strCrlDetailTableName);

			if(ht_instantCert != null && ht_instantCert.size() > 0) {
				m_strMessage = "Instant revocations found in database table : " + m_strCrlDetailTableName; 
				m_objLogManager.logInfo ("[" + m_strCaFriendlyName + "]" + " " + m_strMessage); 
			    HashSet <ASC_CrlUpdateRecordsVO> hs_recordsToDel = new HashSet<ASC_CrlUpdateRecordsVO>();
				// Only new CRL entries whose serial already has an instant revocation are
				// reconciled. Example: instant revocation on 10 March, CRL entry revoked 5 March:
				// the instant one is later, so the entry is not inserted and the serial is taken
				// off the delete set, keeping the instant row. If the instant revocation were on 1
				// March, the serial is added to the delete set so the old row is removed and the
				// CRL entry inserted in its place.
				Iterator it_data = obj_hsRecordsToInsert.iterator();
				while(it_data.hasNext()) {
					ASC_CrlUpdateRecordsVO obj_data = (ASC_CrlUpdateRecordsVO) it_data.next();
					String str_serial = obj_data.getSerialNo();
					m_objLogManager.logInfo ("[" + m_strCaFriendlyName + "] Instant revocation found for " +
							"Serial No. : " + str_serial);
					if(ht_instantCert.containsKey(str_serial)) {
						Date dt_revocationInDate = (Date) ht_instantCert.get(str_serial);
						m_objLogManager.logDebug ("[" + m_strCaFriendlyName + "] Revocation " +
								"date of instant revocation : " + dt_revocationInDate.toString());
						// The CRL entry date must be in MM-dd-yyyy HH:mm:ss form; anything else
						// throws and ends the update.
						Date dt_revocationDate = parseDate(obj_data.getRevocationDate());
						m_objLogManager.logDebug ("[" + m_strCaFriendlyName + "] Revocation " +
								"date of CRL entry : " + dt_revocationDate.toString());
						if(dt_revocationInDate.after(dt_revocationDate)) {
							m_objLogManager.logDebug ("[" + m_strCaFriendlyName + "] Instant revocation " +
									"performed later than CRL entry made");
							hs_recordsToDel.add(obj_data);
							obj_hsSerialsTodelete.remove(str_serial);
						}else {
							m_objLogManager.logDebug ("[" + m_strCaFriendlyName + "] Instant revocation " +
									"performed after CRL entry made");
							obj_hsSerialsTodelete.add(str_serial);
						}
					}
				}

				// Removal is done after the loop because removing from the set while iterating
				// over it would throw ConcurrentModificationException.
				Iterator it_data1 = hs_recordsToDel.iterator();
				while(it_data1.hasNext()) {
					obj_hsRecordsToInsert.remove(it_data1.next());
				}

				ht_instantCert.clear();
				hs_recordsToDel.clear();
				ht_instantCert = null;
				hs_recordsToDel = null;
			}else {
				m_strMessage = "No instant revocation entry found in database table : " + 
				m_strCrlDetailTableName; 
				m_objLogManager.logInfo ("[" + m_strCaFriendlyName + "]" + " " + m_strMessage); 
			}

			m_iMaxDetailId = m_objCrlCommonDAO.getMaxDetailId(m_strCrlDetailTableName);

			obj_dbStatement = m_objCrlCommonDAO.getJdbcStatement();
			m_objCrlCommonDAO.changeDbDateFormat(obj_dbStatement);
			// The statement's connection is reused for the prepared statements so that deletes and
			// inserts share one transaction.
			m_connection = obj_dbStatement.getConnection();
			m_connection.setAutoCommit(false);

			b_successFlag = UpdateCrlRecords(obj_hsRecordsToInsert, obj_hsSerialsTodelete);
			if (!b_successFlag) {
				throw new Exception("Failed to process instant revocations");
			}				

			m_strMessage = "CRL detail updated in database table : " + m_strCrlDetailTableName; 
			m_objLogManager.logInfo ("[" + m_strCaFriendlyName + "]" + " " + m_strMessage); 
			return true;

		}catch(Exception ex) {
			m_strMessage = "Failed to update CRL detail"; 
			m_objLogManager.logException ("[" + m_strCaFriendlyName + "]" + " " + m_strMessage, ex);
		}finally {
			
			// Runs on every path, including the early returns after a stop request.
			if(null != obj_hsRecordsToInsert) {
				obj_hsRecordsToInsert.clear();
				obj_hsRecordsToInsert = null;
			}
			if(null != obj_hsSerialsTodelete) {
				obj_hsSerialsTodelete.clear();
				obj_hsSerialsTodelete = null;
			}
			if (null != obj_dbStatement)
			{
				try
				{					
					obj_dbStatement.close();
				}
				catch (Exception e)
				{
					m_objLogManager.logException ("", e);
				}
				obj_dbStatement = null;
			}
		}
		return false;
	}

	/**
	 * Relies on m_connection and m_iMaxDetailId set by processUpdateCRL. Deletes run before
	 * inserts, so a serial present in both sets ends up with only the new row. The finally block
	 * commits on every path; after a failure the helpers have already rolled back, so nothing is
	 * saved, and a failed commit returns false even when the writes succeeded.
	 */
	public boolean UpdateCrlRecords(HashSet a_hsRecordsToInsert,
			HashSet a_hsRecordsToDelete) {

		try {

			m_objLogManager.logDebug ("[" + m_strCaFriendlyName + "] Deleting entries from CRL detail database table"); 

			// A null or empty set just skips this step.
			if(a_hsRecordsToDelete == null || a_hsRecordsToDelete.size() < 1) {
				m_objLogManager.logDebug ("[" + m_strCaFriendlyName + "] No CRL entries to delete"); 
			}else {
				m_objLogManager.logDebug ("[" + m_strCaFriendlyName + "] No. of entries to delete : " + 
						a_hsRecordsToDelete.size());
				delCrlRecords(a_hsRecordsToDelete);
			}

			m_objLogManager.logDebug ("[" + m_strCaFriendlyName + "] Inserting CRL entries in database table"); 

			if(a_hsRecordsToInsert == null || a_hsRecordsToInsert.size() < 1) {
				m_objLogManager.logDebug ("[" + m_strCaFriendlyName + "] No CRL entries to insert"); 
			}else {
				m_objLogManager.logDebug ("[" + m_strCaFriendlyName + "] No. of entries to insert : " + 
						a_hsRecordsToInsert.size());		
				insertCrlRecords(a_hsRecordsToInsert);
			}

		} catch (Exception ex) {
			m_objLogManager.logException ("[" + m_strCaFriendlyName + "] Failed to delete/insert CRL entries", ex); 
			return false;
		}finally {
			try {
				m_connection.commit();
				m_connection.setAutoCommit(true);
			}catch(Exception e) {
				m_objLogManager.logException ("", e);
				return false;
			}
		}

		return true;
	}

	private void insertCrlRecords(HashSet a_hsCrlRecords) throws Exception {

		PreparedStatement obj_dbPS = null;

		try {
			m_iCountBatch = 0;
			Iterator obj_itrator = a_hsCrlRecords.iterator();
			// Same pattern as parseDate; both date strings of each record must match it.
			SimpleDateFormat obj_dateFormat = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
			String str_InsertQuery = " insert into " + m_strCrlDetailTableName +
			" (SerialNo,RevocationDate,RevocationReason,HoldInstructionCode,InvalidityDate,HMAC) values (?,?,?,?,?,?) ";
			obj_dbPS = m_connection.prepareStatement(str_InsertQuery);
			while (obj_itrator.hasNext()) {
				ASC_CrlUpdateRecordsVO obj_crlRecords = (ASC_CrlUpdateRecordsVO) obj_itrator.next();
				// A revocation or invalidity date that cannot be parsed throws, which rolls back
				// the whole transaction.
				Timestamp obj_TsRevocationDate = new Timestamp(obj_dateFormat.parse(obj_crlRecords.getRevocationDate()).getTime());
				Timestamp obj_TsInvalidityDate = new Timestamp(obj_dateFormat.parse(obj_crlRecords.getInvalidityDate()).getTime());
				String str_hmac = ""; 
				// Example: if the table's max id was 41, the first row's HMAC input starts with
				// 42, the next with 43, and so on.
				m_iMaxDetailId++;	
				// Fields are joined with no separator, in this exact order.
				String strTobeHmac = 	m_iMaxDetailId + 
										obj_crlRecords.getSerialNo() +
										obj_crlRecords.getRevocationDate() +
										obj_crlRecords.getReasonCode() +
										obj_crlRecords.getHiCode() +
										obj_crlRecords.getInvalidityDate();

				m_objLogManager.logDebug ("[" + m_strCaFriendlyName + "] Calculating HMAC over : " + strTobeHmac);
				str_hmac = calculateHMAC(strTobeHmac);
				obj_dbPS.setString(1, obj_crlRecords.getSerialNo());
				obj_dbPS.setTimestamp(2, obj_TsRevocationDate);
				// The reason code string must be numeric; otherwise NumberFormatException aborts
				// the insert.
				obj_dbPS.setInt(3, new Integer(obj_crlRecords.getReasonCode()));
				obj_dbPS.setString(4, obj_crlRecords.getHiCode());
				obj_dbPS.setTimestamp(5, obj_TsInvalidityDate);
				obj_dbPS.setString(6, str_hmac);

				obj_dbPS.addBatch();
				m_iCountBatch++;

				// Example: 950 records flush at 400 and at 800; the remaining 150 are sent by
				// executePendingBatch below.
				if (m_iCountBatch >= 400) {
					executeBatchStatement(obj_dbPS);
				}
			}
			if (m_iCountBatch >= 1) {
				executePendingBatch(obj_dbPS);
			} else {
				// With no rows batched the statement only needs closing.
				obj_dbPS.close();
			}
		} catch (Exception ex) {
			m_objLogManager.logException ("", ex);
			rollbackBatchs();
			if(obj_dbPS != null) {
				obj_dbPS.close();
			}
			throw new Exception ("[" + m_strCaFriendlyName + "] Failed to insert CRL entries");
		}
	}

	private void delCrlRecords(HashSet a_hsCrlRecords) throws Exception {

		PreparedStatement obj_dbPS = null;

		try {
			m_iCountBatch = 0;
			Iterator obj_itrator = a_hsCrlRecords.iterator();
			String str_InsertQuery = " delete from " + m_strCrlDetailTableName +
			" where SerialNo = ?";
			obj_dbPS = m_connection.prepareStatement(str_InsertQuery);
			while (obj_itrator.hasNext()) {
				// The delete set holds serial number strings, unlike the insert set, which holds
				// ASC_CrlUpdateRecordsVO objects.
				String str_serialNo = (String) obj_itrator.next();
				obj_dbPS.setString(1, str_serialNo);

				obj_dbPS.addBatch();
				m_iCountBatch++;

				if (m_iCountBatch >= 400) {
					executeBatchStatement(obj_dbPS);
				}
			}
			if (m_iCountBatch >= 1) {
				executePendingBatch(obj_dbPS);
			} else {
				obj_dbPS.close();
			}
		} catch (Exception ex) {
			m_objLogManager.logException ("", ex);
			rollbackBatchs();
			if(obj_dbPS != null) {
				obj_dbPS.close();
			}
			throw new Exception ("[" + m_strCaFriendlyName + "] Failed to delete CRL entries");
		}
	}
	
	private Date parseDate(String a_strDate) throws Exception {
	
		SimpleDateFormat obj = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
		return obj.parse(a_strDate);
	}
	
	private String calculateHMAC(String a_strTBH) throws Exception {
		// Enablement is looked up for a fixed table name, whatever m_strCrlDetailTableName is;
		// when disabled an empty string is stored as the HMAC.
		if (ASC_HmacManager.isHmacEnabledForTable("CachedCrlDetails")) {
			return ASC_HmacManager.calculateHMAC(a_strTBH);
		} else {
			return "";
		}
	}

	/**
	 * Flushes without closing so the calling loop can keep adding rows to the same statement.
	 */
	private void executeBatchStatement(PreparedStatement a_objDBPrepareStatement) throws Exception  {
		a_objDBPrepareStatement.executeBatch();
		a_objDBPrepareStatement.clearBatch();
		m_iCountBatch = 0;
	}

	/**
	 * Final flush also closes the statement, so the caller must not use it afterwards.
	 */
	private void executePendingBatch(PreparedStatement a_objDBPrepareStatement) throws Exception {
		a_objDBPrepareStatement.executeBatch();
		a_objDBPrepareStatement.clearBatch();
		a_objDBPrepareStatement.close();
		m_iCountBatch = 0;
	}
	
	/**
	 * A failed rollback is only logged; the calling method still throws its own exception.
	 */
	private void rollbackBatchs() {
		try{
			m_connection.rollback();
			m_iCountBatch = 0;
		}catch(Exception ex) {
			m_objLogManager.logException ("", ex);
		}
	}
}

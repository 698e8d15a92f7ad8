/*
 * Scans a range of record ids of one persisted class on a background thread, checking each
 * record's HMAC and sorting ids into missing, modified or ambiguous lists on the shared
 * ASC_SystemIntegrityData. run pages through the table with ordered HQL queries, each fetching up
 * to the table's batch size of rows after the last processed id. A jump between consecutive ids
 * marks the skipped ids as missing, and each fetched record, plus its OCSP detail children when a
 * child table is set, goes through validateRecord. The volatile run flag lets another thread stop
 * the scan with stopCheckedRecords and poll getStatus.
 */
package com.dalvovia.adss.console;

import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.common.hmac.ASC_HmacManager;
import com.dalvovia.adss.database.OcspTransactionLog;
import com.dalvovia.adss.database.OcspTransactionLogsT;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.hibernate.Query;

public class ASC_SystemIntegrityThread extends Thread
{
	private static final ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_SystemIntegrityThread.class);
	
	/**
	 * Carries the id range, class name, progress counters and the result lists that this thread
	 * fills.
	 */
	public ASC_SystemIntegrityData m_objSysIntegrityData = null;
	
	/**
	 * Volatile so that a stop request from another thread is seen by the fetch loops.
	 */
	private volatile boolean m_bRun = true;
	/**
	 * Id of the record being validated; validateRecord files results under it, so child records
	 * are reported under their parent's id.
	 */
	private String m_strId = "";

	public ASC_SystemIntegrityThread(ASC_SystemIntegrityData a_objSysIntegrityData)
	{
		m_objSysIntegrityData = a_objSysIntegrityData;
		// Set one below the start so the first query, which uses "id >", includes the start id
		// itself; start 1 gives "id > 0".
		m_objSysIntegrityData.setNextProcessingIndex(m_objSysIntegrityData.getStartIndex() - 1);
	}
	
	@Override
	public void run() 
	{
		OcspTransactionLog obj_ocspTransactionLog = null;
		ASC_CommonDAO obj_commonDAO = null;
			
		try
		{
			obj_commonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");

			String str_tableName = ASC_HmacManager.getClassTableMapping().getProperty(m_objSysIntegrityData.getClassName());

			int i_fetchSize = ASC_HmacManager.getTableHmacProperties(str_tableName).getBatchSize();
			long i_currentPage = 0;
			// Page count; for start 1, end 250 and batch 100 the difference 249 gives 2 full pages
			// and remainder 49, so i_pageLast becomes 3.
			long i_pageRemainder = ((m_objSysIntegrityData.getEndIndex() - m_objSysIntegrityData.getStartIndex()) % i_fetchSize);
			long i_pageLast =  ((m_objSysIntegrityData.getEndIndex() - m_objSysIntegrityData.getStartIndex()) / i_fetchSize);

			if(i_pageRemainder > 0)
			{
				i_pageLast = i_pageLast + 1;
			}

			String str_query = null;
			long long_previous = 0;
			m_objSysIntegrityData.setTotalRecordsChecked(0);
			// Starting one below the start index lets a missing first id be detected by the gap
			// loop.
			long_previous = m_objSysIntegrityData.getStartIndex() - 1;

			while(m_bRun)
			{
				str_query = generateQuery(m_objSysIntegrityData.getNextProcessingIndex());
				obj_commonDAO.clearSession();
				Query obj_query = obj_commonDAO.createQuery(str_query);
				// Each page begins after the last processed id, because generateQuery uses the
				// next processing index.
				obj_query.setMaxResults(i_fetchSize);
				List list_records = obj_query.list();
				Iterator it_records = list_records.iterator();
				
				while (m_bRun && it_records.hasNext())
				{
					Object obj_record = it_records.next();
					long i_id = (Long) ASC_Util.invokeMethod(obj_record, "getId", null, null);

					// Every id skipped between the previous and current record counts as missing;
					// previous 5 and current 8 record 6 and 7.
					while(i_id != long_previous + 1)
					{
						long_previous = long_previous + 1;

						updateDeletion(long_previous + "");
					}

					long_previous = i_id;

					m_objSysIntegrityData.setProcessingIndex(i_id);
					m_objSysIntegrityData.setNextProcessingIndex(i_id);
					
					// Must be set before validateRecord so any failure is filed under this
					// record's id.
					m_strId = i_id + "";

					validateRecord(obj_record);
					
					// Children are validated only when a child table is configured and only for
					// the two OCSP log types.
					if (m_objSysIntegrityData.getChildTable () != null)
					{					
						if (obj_record instanceof OcspTransactionLog)
						{
							obj_ocspTransactionLog = (OcspTransactionLog)obj_record;
							
							// Get Child records to be validated in case of ocsp_transaction_log
							Set obj_ocspTrasactionDetail = obj_ocspTransactionLog.getOcspTransactionDetails();
							
							Iterator obj_iterator = obj_ocspTrasactionDetail.iterator();
							while (obj_iterator.hasNext())
							{
								validateRecord(obj_iterator.next());
							}
						}
						else if (obj_record instanceof OcspTransactionLogsT)
						{
							OcspTransactionLogsT obj_ocspTransactionLogsT = (OcspTransactionLogsT)obj_record;
							
							// Get Child records to be validated in case of ocsp_transaction_log_t
							Set obj_ocspTrasactionDetail = obj_ocspTransactionLogsT.getOcspTransactionDetailsTs();
							
							Iterator obj_iterator = obj_ocspTrasactionDetail.iterator();
							while (obj_iterator.hasNext())
							{
								validateRecord(obj_iterator.next());
							}
						}
					}
					
					m_objSysIntegrityData.setTotalRecordsChecked(m_objSysIntegrityData.getTotalRecordsChecked() + 1);
				}

				// The scan ends once the last processed id reaches the end index; otherwise, after
				// the last page, any remaining ids up to the end are recorded as missing.
				if(m_objSysIntegrityData.getNextProcessingIndex() >=  m_objSysIntegrityData.getEndIndex())
				{
					m_bRun = false;
				}
				else if(m_objSysIntegrityData.getEndOriginalIndex() < m_objSysIntegrityData.getEndIndex())
				{
					if(i_currentPage >= i_pageLast)
					{
						// Fills ids from previous plus one through the end index; previous 247 and
						// end 250 record 248, 249 and 250.
						while(m_objSysIntegrityData.getEndIndex() + 1 != long_previous + 1)
						{
							long_previous = long_previous + 1;
							updateDeletion(long_previous + "");
						}
						m_bRun = false;
					}
				}
				else if(m_objSysIntegrityData.getProcessingIndex() < m_objSysIntegrityData.getEndIndex()
						                 && i_currentPage >= i_pageLast)
				{
					while(m_objSysIntegrityData.getEndIndex() + 1 != long_previous + 1)
					{
						long_previous = long_previous + 1;
						updateDeletion(long_previous + "");
					}
					m_bRun = false;
				}

				// Counts every pass, including empty pages, so the i_pageLast checks can end the
				// loop.
				i_currentPage = i_currentPage + 1;
			}

			m_objLogManager.logDebug("HMAC verification has been completed successfully");
		}
		catch (Exception ex)
		{
			m_objLogManager.logException("Exception occurred while verifying HMAC", ex);
		}
		finally
		{
			if (obj_commonDAO != null)
			{
				try
				{
					obj_commonDAO.clearSession();
					obj_commonDAO.closeSession("ADSS.Module.COMMON");
				}
				catch (Exception ex)
				{
					m_objLogManager.logException("Exception occurred while closing session", ex);
				}
			}
			// Cleared here so getStatus reports false after completion or an exception.
			m_bRun = false;
		}
	}

	/**
	 * This method is responsible to generate query for verification. This method will generate
	 * query on the basis of processing index and end index.
	 * 
	 * @param a_longId: last process record id.
	 * @return str_query: Generated query for records.
	 */
	private String generateQuery(long a_longId)
	{
		// Ascending id order is required, because run's gap detection assumes each row's id is
		// larger than the last.
		String str_query = "from " + m_objSysIntegrityData.getClassName()
				+ " as log where log.id > " + a_longId + " and log.id <= "
				+ m_objSysIntegrityData.getEndIndex() + " order by log.id asc ";

		return str_query;
	}

	private void updateDeletion(String a_strDelId)
	{
		try
		{
			// Missing ids advance the processing index and count toward the total checked, just
			// like validated records.
			m_objSysIntegrityData.setProcessingIndex(m_objSysIntegrityData.getProcessingIndex() + 1);
			m_objSysIntegrityData.setTotalRecordsChecked(m_objSysIntegrityData.getTotalRecordsChecked() + 1);
			m_objSysIntegrityData.m_vMissing.add(a_strDelId);
		}
		catch (Exception ex)
		{
			m_objLogManager.logException("Exception occurred while checking records deletion", ex);
		}
	}
	
	private void validateRecord(Object a_object)
	{
	    try
	    {
	    	if (!ASC_HmacManager.isHmacValid(a_object))
	    	{
				String str_hmac = ASC_HmacManager.getHMAC(a_object);
				// An invalid HMAC is ambiguous when the recomputed value is null, empty or a
				// device connection error, and counts as modified otherwise.
				if (str_hmac == null || str_hmac.equals("") || str_hmac.equalsIgnoreCase("PKCS11_DEVICE_CONNECTION_ERROR"))
				{
					m_objSysIntegrityData.m_vAmbiguous.add(m_strId);
				}
				else
				{
					m_objSysIntegrityData.m_vModified.add(m_strId);
				}
	    	}
	    }
	    catch (Exception ex)
	    {
    		m_objLogManager.logException("Exception occurred while validating record ", ex);
    		// A failure during validation also leaves the record ambiguous rather than modified.
    		m_objSysIntegrityData.m_vAmbiguous.add(m_strId);
	    }
	}

	/**
	 * use to stop the checking of system integrity.
	 */
	public void stopCheckedRecords()
	{
		m_bRun = false;
	}

	/**
	 * True while checking. It becomes false after completion, failure or stopCheckedRecords.
	 */
	public boolean getStatus()
	{
		return m_bRun;
	}
}

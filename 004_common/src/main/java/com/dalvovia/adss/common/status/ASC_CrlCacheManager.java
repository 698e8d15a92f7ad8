/*
 * Starts one ASC_CrlCacheThread for each CRL master record whose cache flag is "TRUE" and
 * registers it with ASC_ProcessManager. It records their names so that stop can end them all
 * later. The reload interval comes from the system resource bundle, and each thread sleeps that
 * many seconds between passes. The DAO session is closed on both the success path and the failure
 * path.
 */
package com.dalvovia.adss.common.status;

import com.dalvovia.adss.common.crlmanager.dao.ASC_CrlCommonDAO;
import com.dalvovia.adss.common.process.ASC_ProcessManager;
import com.dalvovia.adss.database.CrlMaster;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ASC_CrlCacheManager
{
	// -------- PRIVATE VARIABLES -------- //
	private int m_iReloadInterval = 0;
	/**
	 * True until stop() is called; process() rethrows a failure only while this is still true.
	 */
	private boolean m_bStartState = true;
	private ASC_CrlCommonDAO m_objDao = null;
	/**
	 * Names of the cache threads this manager started; stopCacheThreads stops each of them and
	 * then clears the list.
	 */
	private List<String> m_lstHardStop = new ArrayList<String>();
	private ASC_LogManager m_objLogger = null;


	// -------- PUBLIC FUNCTIONS -------- //
	public void process(ASC_LogManager a_objLogger) throws Exception
	{
		m_objLogger = a_objLogger;

		try
		{
			m_objLogger.logInfo("Starting CRL detail cache updation process...");

			// For example, a setting of " 60 " is trimmed to 60, so each thread sleeps 60 × 1000 =
			// 60000 ms between refreshes.
			m_iReloadInterval = Integer.parseInt(ASC_Util.getResourceBundle("system", null).getProperty("CRL_CACHE_UPDATE_INTERVAL").trim());
			m_objDao = new ASC_CrlCommonDAO();
			m_objDao.setLogManager(m_objLogger);

			List lst_crlMaster = m_objDao.getAllCrlMaster();

			if (lst_crlMaster != null && lst_crlMaster.size() > 0)
			{
				CrlMaster obj_crlMaster =null;
				Iterator it_crlMaster = lst_crlMaster.iterator();
				ASC_CrlCacheThread obj_cacheThread = null;

				while (it_crlMaster.hasNext())
				{
					obj_crlMaster = (CrlMaster)it_crlMaster.next();
					String str_caId=obj_crlMaster.getCertificationAuthorityId();
					String str_cacheCRL=obj_crlMaster.getCacheCrl();
					// The flag is compared ignoring case, so "true" also starts a thread; any
					// other value skips this CA.
					if(str_cacheCRL.equalsIgnoreCase("TRUE")){
					m_objLogger.logInfo("Starting CRL cache thread for CA : " + str_caId);

					obj_cacheThread = new ASC_CrlCacheThread(str_caId, m_iReloadInterval, m_objLogger);
					ASC_ProcessManager.addProcess(obj_cacheThread);
					ASC_ProcessManager.startProcess(obj_cacheThread.getName());

					// The name is recorded only after a successful start, so stop() stops only
					// threads that this call launched.
					m_lstHardStop.add(obj_cacheThread.getName());
					}

				}
			}

			m_objLogger.logDebug("CRL cache updation process started successfully");
		}
		catch (Exception ex)
		{
			if (m_objDao != null)
			{
				m_objDao.closeSession();
			}

			if (m_bStartState)
			{
				throw ex;
			}
		}
		finally
		{
			if (m_objDao != null)
			{
				m_objDao.closeSession();
			}
		}
	}

	public void stop(boolean a_bStartState)
	{
		// The argument is not used; stop always turns off rethrowing in process().
		m_bStartState = false;

		stopCacheThreads();
	}


	// -------- HELPER FUNCTIONS -------- //
	private void stopCacheThreads()
	{
		m_objLogger.logInfo("Stopping CRL detail cache updation process...");

		for (String str_cacheThreadName : m_lstHardStop)
		{
			ASC_ProcessManager.stopProcess(str_cacheThreadName);
		}

		m_lstHardStop.clear();
	}
}

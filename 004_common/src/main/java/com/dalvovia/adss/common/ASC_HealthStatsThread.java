package com.dalvovia.adss.common;

import com.dalvovia.adss.common.dao.ASC_DBCPConnectionProvider;
import com.dalvovia.adss.common.process.ASC_InternalProcess;
import com.dalvovia.common.api.log.ASC_LogManager;

import org.apache.commons.dbcp.BasicDataSource;

/**
 * <p>Collects the health figures of the instance once a minute: the memory of the JVM (bytes)
 * and the open, busy and idle connections of the DBCP pool its DAOs use (ASC_DBCPConnectionProvider). The latest
 * figures are read through the static getters.</p>
 */
public class ASC_HealthStatsThread implements ASC_InternalProcess
{
	public static final String THREAD_NAME = "HealthStatsCollection";

	/** Pause between two collections, in milliseconds. */
	private static final long COLLECTION_INTERVAL = 60 * 1000;

	private static volatile long m_lTotalMemory = 0;
	private static volatile long m_lFreeMemory = 0;
	private static volatile long m_lUsedMemory = 0;
	private static volatile long m_lTotalConnections = 0;
	private static volatile long m_lUsedConnections = 0;
	private static volatile long m_lFreeConnections = 0;

	private volatile boolean m_bRunning = true;

	private ASC_LogManager m_objLogger = null;

	public ASC_HealthStatsThread(ASC_LogManager a_objLogger)
	{
		this.m_objLogger = a_objLogger;
	}

	/**
	 * Collects the figures at once, so they are current when the process was already running.
	 */
	public void initialize()
	{
		collect();
	}

	public void run()
	{
		m_bRunning = true;
		while (m_bRunning)
		{
			collect();
			try
			{
				Thread.sleep(COLLECTION_INTERVAL);
			}
			catch (InterruptedException ex)
			{
				m_objLogger.logInfo("Process '" + getName() + "' is signaled to stop");
			}
		}
	}

	private void collect()
	{
		Runtime obj_runtime = Runtime.getRuntime();
		m_lTotalMemory = obj_runtime.totalMemory();
		m_lFreeMemory = obj_runtime.freeMemory();
		m_lUsedMemory = m_lTotalMemory - m_lFreeMemory;

		long l_total = 0;
		long l_used = 0;
		long l_free = 0;
		try
		{
			BasicDataSource obj_dataSource = ASC_DBCPConnectionProvider.getCurrentDataSource();
			if (obj_dataSource != null)
			{
				l_used = obj_dataSource.getNumActive();
				l_free = obj_dataSource.getNumIdle();
				l_total = l_used + l_free;
			}
		}
		catch (Exception ex)
		{
			m_objLogger.logException("Failed to read the database connection pool figures", ex);
		}
		m_lTotalConnections = l_total;
		m_lUsedConnections = l_used;
		m_lFreeConnections = l_free;
	}

	public String getName()
	{
		return THREAD_NAME;
	}

	public void end()
	{
		m_bRunning = false;
	}

	public static long getTotalMemory()
	{
		return m_lTotalMemory;
	}

	public static long getFreeMemory()
	{
		return m_lFreeMemory;
	}

	public static long getUsedMemory()
	{
		return m_lUsedMemory;
	}

	public static long getTotalConnections()
	{
		return m_lTotalConnections;
	}

	public static long getUsedConnections()
	{
		return m_lUsedConnections;
	}

	public static long getFreeConnections()
	{
		return m_lFreeConnections;
	}
}

/*
 * Runs as an internal process that starts one archiving process for each enabled auto-archive
 * setting and then idles until end is called. At startup it reads the global settings and, if
 * signing is enabled, loads the log signing certificate and private key. It builds each
 * ASC_ArchivingProcess with a fresh notifier, the JDBC connection of a single DAO session and a
 * range query over the setting's table and columns. The names of started processes are kept so end
 * can stop them, and the DAO session stays open until the idle loop ends.
 */
package com.dalvovia.adss.common.arc;

import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.common.hmac.ASC_HmacManager;
import com.dalvovia.adss.common.process.ASC_InternalProcess;
import com.dalvovia.adss.common.process.ASC_ProcessManager;
import com.dalvovia.adss.database.AutoArchiveLogSetting;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.x509.X509Certificate;

import java.security.PrivateKey;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class ASC_AutoArchivingThread implements ASC_InternalProcess
{
	private ASC_LogManager m_objLogger;
	/**
	 * Created at the start of run and read by end, which stops each listed process by name.
	 */
	private ArrayList m_listArchivingProcess = null;
	/**
	 * Volatile because end is called from another thread and the idle loop in run must see the
	 * change.
	 */
	private volatile boolean m_bRunThread;
	
	public ASC_AutoArchivingThread()
	{
		m_objLogger = new ASC_LogManager("com.dalvovia.adss.logger.archiving");
		m_bRunThread = true;
	}
	
	public void run()
	{
		m_objLogger.logInfo("Log archiving process started");
				
		boolean b_enable = true;
		
		PrivateKey obj_privateKey = null;
		X509Certificate cert_sigingCertificate = null;
		m_listArchivingProcess = new ArrayList();
		ASC_CommonDAO obj_commonDAO = null;		
				
		try
		{
			obj_commonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
				
			Properties prop_globalSettings = obj_commonDAO.getGlobalSettings();
			String str_signingCertAlias = prop_globalSettings.getProperty("LOG_SIGNING_CERT");
			String str_checkInfraStrucutreCertsRvocation = prop_globalSettings.getProperty("CHECK_INFRASTRUCTURE_CERTS_REVOCATION");
			boolean b_signArchive = false;
			
			if(prop_globalSettings.getProperty("ENABLE_LOG_SIGNING").equalsIgnoreCase("TRUE"))
			{
				b_signArchive = true;
			}

			// When signing is off, the key and certificate stay null and are passed that way to
			// every process.
			if(b_signArchive)
			{		
				// Both keystore lookups run while this thread holds the ASC_KeyStoreManager class
				// monitor.
				synchronized(ASC_KeyStoreManager.class) 
				{
					cert_sigingCertificate = ASC_KeyStoreManager.getCertificate(str_signingCertAlias, 0);
						
					obj_privateKey = ASC_KeyStoreManager.getPrivateKey(str_signingCertAlias, 0, null);
				}
			}
				
			List<AutoArchiveLogSetting> list_archiveSettings = obj_commonDAO.getAllAutoArchiveLogSettings();
				
			if (list_archiveSettings != null && !list_archiveSettings.isEmpty())
			{
				for (AutoArchiveLogSetting obj_singleSetting: list_archiveSettings)
				{
					ASC_AutoArchivingNotifierImpl obj_notifier = new ASC_AutoArchivingNotifierImpl();
					obj_notifier.setLogManager(m_objLogger);
				
					// Every process gets the same connection from this one DAO session, which is
					// why the session is closed only after the idle loop ends.
					Connection obj_dbConnection = obj_commonDAO.getSession().connection();
					
					// This query runs on the shared connection for every setting, enabled or not;
					// its result is discarded and a failure is only logged.
					try
					{
						Statement obj_stmt = obj_dbConnection.createStatement();
						try
						{
							obj_stmt.executeQuery("select * from SystemUsers where Id = 'admin'").close();
						}
						finally
						{
							obj_stmt.close();
						}
					}
					catch(Exception ex)
					{
						m_objLogger.logException("", ex);
					}
									
					if(obj_singleSetting.getEnable().equalsIgnoreCase("TRUE"))
					{
						// The two placeholders bound an id range, so columns 'a,b' and table 'T'
						// give 'Select a,b from T where id >= ? and  id <= ?'.
						String str_query = "Select " + obj_singleSetting.getColumnNames() + " from " + 
							obj_singleSetting.getTableName() + " where id >= ? and  id <= ?";
						
						ASC_ArchivingProcess obj_singleArchive = new ASC_ArchivingProcess(true,
							obj_singleSetting.getFrequency(),
							obj_singleSetting.getRecordLife(),
							obj_singleSetting.getFilePath(),
							obj_singleSetting.getComp_id().getModule(),
							obj_singleSetting.getComp_id().getLogType(),
							obj_singleSetting.getTime(),
							obj_singleSetting.getTableName(),
							obj_dbConnection,
							str_query,
							obj_singleSetting.getColumnNames(),
							obj_singleSetting.getTargetField(),
							obj_singleSetting.getLastArchiveDate(),
							obj_notifier, obj_privateKey, 
							cert_sigingCertificate, b_signArchive);
						
						obj_singleArchive.setLogManager(m_objLogger);
						obj_singleArchive.setDeleteRecords(new Boolean(obj_singleSetting.getDeleteRecords()));
						// The HMAC batch size is looked up by the part of the table name before
						// the first '~', so 'T~X' uses the settings of 'T'.
						obj_singleArchive.setMaxBatchSize(ASC_HmacManager.getTableHmacProperties(obj_singleSetting.getTableName().split("~")[0]).getBatchSize());
						// new Boolean(String) is true only for 'true' in any letter case; any
						// other value, or null, turns off the revocation check.
						obj_singleArchive.setCheckLogSigningCertRevocation(new Boolean(str_checkInfraStrucutreCertsRvocation));
						obj_singleArchive.setHashingAlgorithm(prop_globalSettings.getProperty("LOG_SIGNING_HASH_ALGORITHM"));
						
						// The process must be registered before startProcess, which finds it by
						// name.
						ASC_ProcessManager.addProcess(obj_singleArchive);
							
						ASC_ProcessManager.startProcess(obj_singleArchive.getName());
						
						m_listArchivingProcess.add(obj_singleArchive.getName());
					}
				}
			}
		}
		catch(Throwable ex)
		{
			// A failure during setup stops further processes from being created, but the thread
			// still enters the wait loop below, so end behaves as usual.
			m_objLogger.logException("Internal error", ex);
		}
		
		// Checks the stop flag after each ASC_Util.sleep(5000) call, so run returns only after the
		// current sleep ends.
		while (m_bRunThread)
		{				
			try
			{					
				ASC_Util.sleep(5000);					
			}
			catch (Exception   ex)
			{
				m_objLogger.logException(ex.getMessage(), ex);
			}
		}	
		
		if(obj_commonDAO != null)
			try
			{
				obj_commonDAO.closeSession("ADSS.Module.COMMON");
			}
			catch(Exception ex)
			{
				m_objLogger.logException(ex.getMessage(), ex);
			}
		
		m_objLogger.logInfo("Log archiving process stopped");
	}
	
	public String getName()
	{
		return "AutoArchivingThread";
	}
	
	public void end()
	{
		m_bRunThread = false;
		
		m_objLogger.logInfo("Stopping log archiving process...");
		
		// Only started processes are listed; settings whose Enable value is not TRUE never got a
		// process.
		for(int i = 0; i < m_listArchivingProcess.size(); i++)
		{
			ASC_ProcessManager.stopProcess((String)m_listArchivingProcess.get(i));
		}
	}
}

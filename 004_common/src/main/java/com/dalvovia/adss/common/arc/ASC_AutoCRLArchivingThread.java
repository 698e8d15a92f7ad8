/*
 * Reads the global settings and the auto-archive CRL settings through one DAO session, then builds
 * two queries for each enabled setting: a select over a time window and a delete. It registers an
 * ASC_ArchivingCrlProcess for that setting with the process manager and starts it. The signing key
 * and certificate are loaded only when log signing is enabled. After setup, run() idles in a
 * five-second sleep loop until end() clears the volatile flag, then closes the DAO session. end()
 * also stops each started process by the name recorded in run().
 */
package com.dalvovia.adss.common.arc;

import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.common.process.ASC_InternalProcess;
import com.dalvovia.adss.common.process.ASC_ProcessManager;
import com.dalvovia.adss.database.AutoArchiveCrlSetting;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.x509.X509Certificate;

import java.security.PrivateKey;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * This class starts the CRL auto archive process
 * 
 */
public class ASC_AutoCRLArchivingThread implements ASC_InternalProcess
{
	private ASC_LogManager m_objLogger = null;
	/**
	 * Volatile because end() writes it from another thread while run() polls it.
	 */
	private volatile boolean m_bRunThread = true;
	
	/**
	 * Names of the archive processes that run() started, in start order; end() stops each by name.
	 */
	private ArrayList m_listCrlArchivingProcess = null;
	
	//constructor
	public ASC_AutoCRLArchivingThread()
	{
		m_objLogger = new ASC_LogManager("com.dalvovia.adss.logger.archiving");
	}
	
	public void run()
	{
		m_objLogger.logInfo("CRL archiving CRL process started");
		boolean b_enable = true;
		
		PrivateKey obj_privateKey = null;
		X509Certificate cert_signingCertificate = null;		
		
		m_listCrlArchivingProcess = new ArrayList();
		ASC_CommonDAO obj_commonDAO = null;
		
		try
		{
			obj_commonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
		
			Properties prop_globalSettings = obj_commonDAO.getGlobalSettings();
			String str_signingCertAlias = prop_globalSettings.getProperty("LOG_SIGNING_CERT");
			String str_checkInfraStrucutreCertsRvocation = prop_globalSettings.getProperty("CHECK_INFRASTRUCTURE_CERTS_REVOCATION");
			boolean b_signArchive = false;
	 		
			//check whether log should be signed or not
			if(prop_globalSettings.getProperty("ENABLE_LOG_SIGNING").equalsIgnoreCase("TRUE"))
			{
				b_signArchive = true;
			}
			
			//load signing certificate and private key
			if(b_signArchive)
			{
				// Holds the class lock across both reads, so they happen as one step for any other
				// code that locks on the same class.
				synchronized (ASC_KeyStoreManager.class)
				{
					// Both reads use the alias with index 0; when signing is disabled the key and
					// certificate stay null and are passed to each process as null.
					cert_signingCertificate = ASC_KeyStoreManager.getCertificate(str_signingCertAlias, 0);
					obj_privateKey = ASC_KeyStoreManager.getPrivateKey(str_signingCertAlias, 0, null);	
				}
			}
						
			//load auto archive settings from database	
			List<AutoArchiveCrlSetting> list_archiveSettings = obj_commonDAO.getAllAutoCRLArchiveLogSettings();
			// With no settings, no process is started, but the thread still enters the wait loop
			// below.
			if (list_archiveSettings != null && !list_archiveSettings.isEmpty())
			{
				//instantiate all the enabled archive processes
				for (AutoArchiveCrlSetting obj_singleSetting : list_archiveSettings)
				{
					//create object of the notifier
					ASC_AutoCRLArchivingNotifierImpl obj_notifier = new ASC_AutoCRLArchivingNotifierImpl();
					obj_notifier.setLogManager(m_objLogger);
					
					//get the connection object
					Connection obj_dbConnection = obj_commonDAO.getSession().connection();
					
					// Only a setting whose enable value equals TRUE, ignoring case, gets a
					// process; the others are skipped.
					if(obj_singleSetting.getEnable().equalsIgnoreCase("TRUE"))
					{
						// Two bind values form a half-open window on the target field: the lower
						// bound is inclusive and the upper bound exclusive. The CA id is written
						// into the text as a quoted literal.
						String str_query = "Select " + obj_singleSetting.getColumnNames() + " from " + obj_singleSetting.getTableName() + " where " +
						obj_singleSetting.getTargetField() + " >= ? and " + obj_singleSetting.getTargetField() + " < ?"+" and certificationAuthorityId = '"+ obj_singleSetting.getCertificationAuthorityId() +"'";
						
						//create delete query, always keeping the latest CRL of the CA
						String str_delQuery = "Delete from " + obj_singleSetting.getTableName() + " where " +
						obj_singleSetting.getTargetField() + " < ? and" + " certificationAuthorityId = '"+ obj_singleSetting.getCertificationAuthorityId() +"'" + " and thisUpdate!=(Select max(ThisUpdate) from " +obj_singleSetting.getTableName() + " where certificationAuthorityId = '"+ obj_singleSetting.getCertificationAuthorityId() +"'" +")";
						
						
						//create object of the class
						ASC_ArchivingCrlProcess obj_singleArchive = new ASC_ArchivingCrlProcess(	true, 
																					obj_singleSetting.getFrequency(), 
																					obj_singleSetting.getRecordLife(),
																					obj_singleSetting.getFilePath(),
																					obj_singleSetting.getCertificationAuthorityId(),
																					"CRL",
																					obj_singleSetting.getTime(),
																					obj_singleSetting.getTableName(), 
																					obj_dbConnection,
																					str_query, 
																					obj_singleSetting.getColumnNames(),
																					obj_singleSetting.getTargetField(),
																					obj_singleSetting.getLastArchiveDate(),
																					obj_notifier,
																					obj_privateKey, 
																					cert_signingCertificate,
																					b_signArchive);
						// These setters run before the process is added and started, so the
						// started process sees all of them.
						obj_singleArchive.setLogManager(m_objLogger);
						obj_singleArchive.setDeleteQuery(str_delQuery);
						// new Boolean(String) is true only for "true" in any case; any other text,
						// or null, gives false.
						obj_singleArchive.setDeleteRecords(new Boolean(obj_singleSetting.getDeleteRecords()));
						obj_singleArchive.setCheckLogSigningCertRevocation(new Boolean(str_checkInfraStrucutreCertsRvocation));
						obj_singleArchive.setHashingAlgorithm(prop_globalSettings.getProperty("LOG_SIGNING_HASH_ALGORITHM"));
						
						//add process to the process manager						
						ASC_ProcessManager.addProcess(obj_singleArchive);
						
						//start the process
						ASC_ProcessManager.startProcess(obj_singleArchive.getName());
						
						// Recorded only after a successful start, so end() stops only processes
						// that were started.
						m_listCrlArchivingProcess.add(obj_singleArchive.getName());
					}					
				}
			}						
		}
		catch(Exception ex)
		{
			// A failure partway through setup leaves the processes that were already started
			// running and listed, so end() still stops them.
			m_objLogger.logException("", ex);
		}
		
		// The flag is checked once per sleep, so the loop ends at most about five seconds after
		// end() clears it.
		while(m_bRunThread)
		{
			try
			{
				//sleep for 5 seconds
				ASC_Util.sleep(5 * 1000L);
			}
			catch (Exception ex)
			{
				m_objLogger.logException(ex.getMessage(), ex);
			}			
		}
		
		//close the connection
		if(obj_commonDAO != null)
		{
			try
			{
				// This closes the DAO session whose connection was handed to every archive
				// process.
				obj_commonDAO.closeSession("ADSS.Module.COMMON");
			}
			catch(Exception ex)
			{
				m_objLogger.logException(ex.getMessage(), ex);
			}
		}
		
		m_objLogger.logInfo("CRL archiving process stoppped");
	}
	
	/**
	 * This method return the name of the process.
	 * 
	 * @return
	 */
	public String getName()
	{
		return "AutoCRLArchivingThread";
	}
	
	/**
	 * This method terminate the infinite loop, so thread will stop
	 */
	public void end()
	{
		// Cleared first so that run() leaves its loop after the current sleep, while the archive
		// processes are stopped below.
		m_bRunThread = false;
		
		m_objLogger.logInfo("Stopping CRL archiving process...");
		
		for (int i = 0; i < m_listCrlArchivingProcess.size(); i++)
		{
			//stop the process
			ASC_ProcessManager.stopProcess((String)m_listCrlArchivingProcess.get(i));
		}
	}
}

package com.dalvovia.adss.common;

import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Keeps the licence files (license.xml, license.xsd) of an instance that runs on another machine
 * than the core instance the same as the core's: at every interval they are fetched from the core
 * (ADSS_CORE_INSTANCE) and written into the instance's folder when they differ. The interval is
 * FILE_SYNCHRONIZATION_INTERVAL of the system advanced settings, in seconds (default 300).
 */
public class ASC_FileSynchronizeThread extends Thread {

	private ASC_LogManager m_objLogger = null;
	private ASC_GlobalSettings.ParameterID m_enumInstanceType = null;
	private volatile boolean m_bStop = false;

	public ASC_FileSynchronizeThread(ASC_LogManager a_objLogger) {
		super("FileSynchronization");
		m_objLogger = a_objLogger;
		setDaemon(true);
	}

	// the instance this runs in: the console's files go to console/, the others to service/
	public void setInstanceType(ASC_GlobalSettings.ParameterID a_enumInstanceType) {
		m_enumInstanceType = a_enumInstanceType;
	}

	/**
	 * Tells whether the core instance named in the global settings runs on this machine.
	 */
	public boolean isCoreLocal() {
		String str_coreAddress = ASC_GlobalSettings.getProperty(ASC_GlobalSettings.ParameterID.ADSS_CORE_INSTANCE.name());
		return str_coreAddress == null || str_coreAddress.trim().isEmpty() || ASC_TransportFactory.isLocalAddress(str_coreAddress.trim());
	}

	public void run() {
		long l_interval = 300;
		String str_interval = ASC_AdvancedSettings.get("system").getProperty("FILE_SYNCHRONIZATION_INTERVAL");
		if (str_interval != null && !str_interval.trim().isEmpty()) {
			l_interval = Long.parseLong(str_interval.trim());
		}
		while (!m_bStop) {
			synchronizeFiles();
			try {
				Thread.sleep(l_interval * 1000);
			} catch (InterruptedException ex) {
				// stopThread
			}
		}
		m_objLogger.logInfo("File synchronisation stopped");
	}

	public void stopThread() {
		m_bStop = true;
		interrupt();
	}

	// one round: each licence file the core sends replaces a differing local copy
	private void synchronizeFiles() {
		ASC_CommonDAO obj_commonDAO = null;
		try {
			String str_dir = ASC_Util.getResourceBundle("system", null).getProperty("ADSS_INSTALLATION_DIR")
					+ (m_enumInstanceType == ASC_GlobalSettings.ParameterID.ADSS_CONSOLE_INSTANCE ? "/console/" : "/service/");
			obj_commonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
			writeIfChanged(new File(str_dir + "license.xml"), com.dalvovia.adss.common.transporter.ASC_Util.getLicenseXmlFile(obj_commonDAO, m_objLogger));
			writeIfChanged(new File(str_dir + "license.xsd"), com.dalvovia.adss.common.transporter.ASC_Util.getLicenseXsdFile(obj_commonDAO, m_objLogger));
		} catch (Exception ex) {
			m_objLogger.logException("File synchronisation with core failed", ex);
		} finally {
			if (obj_commonDAO != null) {
				try {
					obj_commonDAO.closeSession("ADSS.Module.COMMON");
				} catch (Exception ex) {
					m_objLogger.logException("Failed to close DAO session", ex);
				}
			}
		}
	}

	private void writeIfChanged(File a_objFile, byte[] a_byteContent) throws Exception {
		if (a_byteContent == null || a_byteContent.length == 0) {
			return;
		}
		if (a_objFile.exists() && Arrays.equals(Files.readAllBytes(a_objFile.toPath()), a_byteContent)) {
			return;
		}
		m_objLogger.logInfo("Synchronising " + a_objFile.getName() + " from core");
		FileOutputStream obj_out = new FileOutputStream(a_objFile);
		try {
			obj_out.write(a_byteContent);
		} finally {
			obj_out.close();
		}
	}
}

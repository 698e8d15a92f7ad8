/*
 * Starts and stops the ADSS Server Console inside the servlet container. On init it marks the JVM
 * as the console instance and applies the optional time zone and locale from the system advanced
 * settings. It then configures logging, sends System.out and System.err to a logger, logs the
 * build number read from the installation's version file, starts the process manager and runs an
 * ASC_Initializer. That initializer is kept in a static field so that the static startup queries
 * can read its progress. destroy stops the initializer, closes the DAO session factory,
 * deregisters JDBC drivers and logs shutdown.
 */
package com.dalvovia.adss.console.init;

import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.common.dao.ASC_DAOManager;
import com.dalvovia.adss.common.process.ASC_ProcessManager;
import com.dalvovia.common.api.log.ASC_Log4JPrintStream;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.sql.Driver;
import java.sql.DriverManager;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

public class ASC_StartupServlet extends HttpServlet {

	private ASC_LogManager m_objLogger;
	public static boolean m_bLicenseLoaded = false;

	/**
	 * Null until init creates it, so isStartupCompleted and getStartupProgressCode need init to
	 * have reached that point, or they throw NullPointerException.
	 */
	public static ASC_Initializer systemInitializer = null;

	public void init(ServletConfig a_objServletConfig) throws ServletException {
		super.init(a_objServletConfig);
		try {
			// Set before anything else so that code run later in startup can see which instance is
			// running.
			System.setProperty("ADSS_INSTANCE", "CONSOLE");
			Properties obj_systemProps = ASC_AdvancedSettings.get("system");
			
			String strTimeZone = obj_systemProps.getProperty("ADSS_TIME_ZONE");
			// The zone is applied only when it is non-empty and not SYSTEM in any letter case; for
			// example UTC replaces the JVM default, while SYSTEM keeps the host zone.
			if(strTimeZone != null && !strTimeZone.equals("") && !strTimeZone.equalsIgnoreCase("SYSTEM"))
			{
				TimeZone.setDefault(TimeZone.getTimeZone(strTimeZone));
			}

			//Setting locale
			String strLocale = obj_systemProps.getProperty("ADSS_LOCALE");
			if(strLocale != null && !strLocale.trim().equals("") && !strLocale.equalsIgnoreCase("SYSTEM"))
			{
				// The value must hold a language and a country joined by an underscore: en_GB
				// gives Locale("en", "GB"), while a bare en splits into one part and is ignored.
				String[] arrLC = strLocale.split("_");
				if(arrLC != null && arrLC.length > 1)
				{
					Locale locale = new Locale(arrLC[0], arrLC[1]);
					Locale.setDefault(locale);
				}
			}

			//Configuring logger
			ASC_LogManager.initialize(ASC_AdvancedSettings.get("system").getProperty("ADSS_INSTALLATION_DIR")+ "/console/log.properties");

			// Redirect System.out and System.err to the trash logger
			ASC_Log4JPrintStream obj_lpsOut = new ASC_Log4JPrintStream(System.out,"com.dalvovia.adss.logger.trash");
			// The streams are swapped only after the logger is configured, so console output from
			// this point goes to the trash logger.
			ASC_Log4JPrintStream obj_lpsErr = new ASC_Log4JPrintStream(System.err,"com.dalvovia.adss.logger.trash");
			System.setOut(obj_lpsOut);
			System.setErr(obj_lpsErr);

			// Route c3p0 logging through log4j2
			System.setProperty("com.mchange.v2.log.MLog",
			"com.mchange.v2.log.log4j2.Log4j2MLog");

			// Created after ASC_LogManager.initialize so that this instance uses the configuration
			// that was just loaded.
			m_objLogger = new ASC_LogManager(this.getClass());
			m_objLogger.logInfo("--------------------------------------------------------");
			m_objLogger.logInfo("--------------  ADSS Server Console Startup  -----------");
			InputStream is = new FileInputStream(obj_systemProps.getProperty("ADSS_INSTALLATION_DIR")+ "/conf/adss.version");
			java.util.Properties buildProps = new java.util.Properties();
			buildProps.load(is);
			is.close(); 
			
			String strBuildNo = buildProps.getProperty("ADSS_BUILD_NO");
			m_objLogger.logInfo("--------------  Build No: "	+ strBuildNo + "  ------");
			
			// Repeats the time zone test so that the zone is logged only when the code above
			// applied it.
			if(strTimeZone != null && !strTimeZone.equals("") && !strTimeZone.equalsIgnoreCase("SYSTEM"))
			{
				m_objLogger.logInfo("--------------  Time Zone: " + strTimeZone + "  -----------");
			}
			m_objLogger.logInfo("--------------------------------------------------------");			
			m_objLogger.logInfo("Server logging initialised");
			
			m_objLogger.logInfo("Initialising Process Manager");
			ASC_ProcessManager.init(m_objLogger);
			
			// The trailing true and the servlet config are passed on to the initializer; run()
			// does the remaining startup, and any exception from it fails the servlet init.
			systemInitializer = new ASC_Initializer(a_objServletConfig,obj_systemProps,m_objLogger,true);
			systemInitializer.run();
			return;

		} catch (Exception ex) {
			// m_objLogger is still null if the failure came before the logger was created; such
			// errors surface only through the ServletException.
			if (m_objLogger != null) {
				m_objLogger.logException("Failed to initialise ADSS Server Console startup",ex);
			}
			throw new ServletException(ex);
		}
	}

	/**
	 * Returns true only if the file deserializes to an object that can be cast to Hashtable; the
	 * content is not inspected, and any read or cast error is logged and gives false.
	 */
	@SuppressWarnings("unchecked")
	private boolean verifiyLicenseFile(File a_objFile) {
		FileInputStream obj_fis = null;
		try {
			obj_fis = new FileInputStream(a_objFile);
			ObjectInputStream obj_countFileObject = new ObjectInputStream(obj_fis);

			Hashtable<String, Integer> h_moduleCount = (Hashtable<String, Integer>) obj_countFileObject.readObject();

			return true;
		} catch (Exception ex) {
			m_objLogger.logException("Failed to verify statistics file", ex);
			return false;
		} finally {
			if (obj_fis != null) {
				try {
					obj_fis.close();
					obj_fis = null;
				} catch (Exception ex) {
					m_objLogger.logException("Failed to verify statistics file", ex);
				}
			}
		}
	}


	/**
	 * Shutdown order: stop the initializer, close the DAO session factory, deregister the drivers,
	 * then log. Each of the first and third steps catches and logs its own exceptions, so a
	 * failure there does not stop the rest.
	 */
	public void destroy() {
		try {
			systemInitializer.stop(true);
		} catch (Exception ex) {
			m_objLogger.logException("Failed to stop ADSS Server Console", ex);
		}
		ASC_DAOManager.closeSessionFactory();
		// Deregister jdbc driver if exists.
		try {
			// DriverManager lists only the drivers visible to this class's loader, so only those
			// are deregistered.
			Enumeration obj_enum = DriverManager.getDrivers();
			while (obj_enum.hasMoreElements()) {
				Driver obj_driver = (Driver) obj_enum.nextElement();

				DriverManager.deregisterDriver(obj_driver);
			}
		} catch (Exception ex) {
			m_objLogger.logException("Failed to deregister JDBC Driver", ex);
		}

		System.gc();
		System.runFinalization();

		m_objLogger.logInfo("--------------------------------------------------------");
		m_objLogger.logInfo("----------------- ADSS Server Console Shutdown -----------------");
		m_objLogger.logInfo("--------------------------------------------------------");
	}

	/**
	 * Both static queries delegate to the initializer created in init.
	 */
	public static boolean isStartupCompleted() {
		return systemInitializer.isStartupCompleted();
	}

	public static int getStartupProgressCode() {
		return systemInitializer.getProgressCode();
	}
}

/*
 * Starts the server's services when the servlet container initializes this servlet, and stops them
 * when the container destroys it. init sets up logging, sends standard output and error into the
 * logger, logs the build number, initializes the process manager, and then runs an ASC_Initializer
 * with a startup flag of true, kept in the static systemInitializer field. ASC_DatabaseMonitor
 * stops that initializer during database outages and replaces it with a new one (flag false) on
 * reconnect. The static status methods below use whichever instance the field holds when they are
 * called.
 */
package com.dalvovia.adss.service.common.init;

import com.dalvovia.adss.common.process.ASC_ProcessManager;
import com.dalvovia.adss.common.svc.ASC_ServiceManager;
import com.dalvovia.adss.service.common.svc.ASC_ServiceManagerServlet;
import com.dalvovia.common.api.log.ASC_Log4JPrintStream;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.Hashtable;
import java.util.Properties;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ASC_StartupServlet extends HttpServlet {    
    /**
     * Stays null until init creates it, so it is checked before use in the failure path.
     */
    private ASC_LogManager m_objLogger = null;		
    public static boolean m_bLicenseLoaded = false;
    /**
     * Shared with ASC_DatabaseMonitor, which assigns a fresh initializer here after reconnecting;
     * null until init reaches its last step.
     */
    public static ASC_Initializer systemInitializer = null; 
    
    @Override
    public void init(ServletConfig a_objServletConfig) throws ServletException 
    {
        super.init(a_objServletConfig);

        try {			

            // The installation directory from this bundle is the root of both the log
            // configuration path and the version file path below.
            Properties obj_systemProps = ASC_Util.getResourceBundle("system", null);			

            // initialize the log manager
            ASC_LogManager.initialize(obj_systemProps.getProperty("ADSS_INSTALLATION_DIR") + "/service/log.properties");
            ASC_Log4JPrintStream obj_lpsOut = new ASC_Log4JPrintStream(System.out, "com.dalvovia.adss.logger.trash");
            ASC_Log4JPrintStream obj_lpsErr = new ASC_Log4JPrintStream(System.err, "com.dalvovia.adss.logger.trash");
            // From here on, anything written to System.out or System.err goes to the "trash"
            // logger instead of the console.
            System.setOut(obj_lpsOut);
            System.setErr(obj_lpsErr);

            m_objLogger = new ASC_LogManager(this.getClass());
            
            m_objLogger.logInfo("-----------------------------------------------------------------");
            m_objLogger.logInfo("-----------------  ADSS Server Services Startup  ----------------");

            // A missing version file makes init fail through the outer catch; the finally below
            // closes the stream once it is loaded.
            InputStream is = new FileInputStream(obj_systemProps.getProperty("ADSS_INSTALLATION_DIR") + "/conf/" + "adss.version");

		    Properties buildProps = new Properties();
		    try {
		        buildProps.load(is);
		    }
		    finally {
		        is.close();
		    }

            m_objLogger.logInfo("-------------------  Build No: " + buildProps.getProperty("ADSS_BUILD_NO") + "  ------------------");        
            m_objLogger.logInfo("-----------------------------------------------------------------");
            m_objLogger.logInfo("Server logging initialised");            
            
            m_objLogger.logInfo("Initialising Process Manager...");

            // Done before the initializer is built and run.
            ASC_ProcessManager.init(m_objLogger);		

            systemInitializer = new ASC_Initializer(a_objServletConfig, obj_systemProps, m_objLogger, true);
                        
            systemInitializer.run();            
        }
        catch (Exception ex) {
            // The logger may still be null if the failure came before it was created, for example
            // while reading the system bundle or the log configuration.
            if (m_objLogger != null) m_objLogger.logException("Failed to initialise ADSS Server Services startup", ex);
            throw new ServletException(ex);
        }
    }

    public final void doGet(HttpServletRequest a_objRequest, HttpServletResponse a_objResponse) throws ServletException, IOException 
    {
    }
    
    public static boolean isServiceRunning(String a_strServiceType)
    {
    	// A service that is not enabled counts as not running; for an enabled one, its map entry
    	// is cast to ASC_ServiceManager and asked.
    	if(ASC_ServiceManagerServlet.isServiceEnabled(a_strServiceType))
    	{
        	return ((ASC_ServiceManager)ASC_ServiceManagerServlet.getServiceManagers().get(a_strServiceType)).isRunning(); 
    	}
    	else
    		return false;
    }

    private boolean verifiyLicenseFile(File a_objFile)
    {
    	FileInputStream obj_fis = null;
        
        try {
        	obj_fis = new FileInputStream(a_objFile);
            
            ObjectInputStream obj_countFileObject = new ObjectInputStream(obj_fis);
            // Returns true whenever the file deserializes to a Hashtable, without looking at its
            // contents; any failure, including a bad cast, is logged and gives false.
            Hashtable h_moduleCount = (Hashtable) obj_countFileObject.readObject();
            return true;
        } 
        catch(Exception ex) {
            m_objLogger.logException("Failed to verify statistics file", ex);
            return false;
        } 
        finally {
            if (obj_fis != null){
                try {
                    obj_fis.close();
                    obj_fis = null;
                } 
                catch (Exception ex) {
                    m_objLogger.logException("Failed to verify statistics file", ex);                    
                }
            }            
        }
    }
    
    public void destroy()
    {
        try {
            // Passes true, unlike the false ASC_DatabaseMonitor uses during an outage; a failure
            // is logged and the shutdown banner is still written.
            systemInitializer.stop(true);
        }
        catch(Exception ex){
        	m_objLogger.logException("Failed to stop ADSS Server Services", ex);
        }
        
        m_objLogger.logInfo("-----------------------------------------------------------------");
        m_objLogger.logInfo("----------------- ADSS Server Services Shutdown -----------------");      
        m_objLogger.logInfo("-----------------------------------------------------------------");
    }
    
    public static boolean isStartupCompleted()
    {
        // Reads the current static initializer, so after a database outage the answer reflects the
        // most recent restart.
        return systemInitializer.isStartupCompleted();
    }

    public static int getStartupProgressCode()
    {
        return systemInitializer.getProgressCode();
    }
}

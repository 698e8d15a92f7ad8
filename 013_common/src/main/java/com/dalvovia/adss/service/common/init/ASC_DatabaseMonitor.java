package com.dalvovia.adss.service.common.init;

import com.dalvovia.adss.common.process.ASC_InternalProcess;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Properties;

import javax.servlet.ServletConfig;

/**
* 
* ASC_DatabaseMonitor class ensures if there is any problem with database connectivity, 
* shut down ADSS-Server then keep trying to reconnect with database; once the connection 
* is restored the server will be started again.
* 
* 
*/
public class ASC_DatabaseMonitor implements ASC_InternalProcess {

	private ServletConfig m_objServletConnfig;
	private Properties m_objPropertiesDBSettings;
	private ASC_LogManager m_objLogger = new ASC_LogManager("com.dalvovia.adss.logger.database");
	private Properties m_objSystemProps;
	/**
	 * Both loops in run() continue while this is true. end() clears it, and the thread leaves only
	 * after its current sleep finishes.
	 */
	private volatile boolean m_bSemaphore = true;
	/**
	 * This counts failed liveness queries in a row. A successful query resets it to 0, and so does
	 * the third failure, which stops the server.
	 */
	private int m_iAttemps = 0;
	public static final String THREAD_NAME = "DatabaseMonitor";
	
	/**
	 * interal constructor of ASC_DatabaseMonitor class
	 * 
	 * @param a_objServletConnfig : servletConfig
	 * @param a_objSystemProps system properties
	 * @param a_objPropertiesDBSettings properties set of database settings
	 */
	public ASC_DatabaseMonitor(ServletConfig a_objServletConnfig, 
								Properties a_objSystemProps, 
								Properties a_objPropertiesDBSettings){
		this.m_objServletConnfig = a_objServletConnfig;
		this.m_objSystemProps = a_objSystemProps;
		this.m_objPropertiesDBSettings = a_objPropertiesDBSettings;
	}
	
	/**
	 * This loop connects to the database and runs a liveness query every 10 seconds. After three
	 * failed queries, or a failed connect, it stops the server and retries the connection every 5
	 * seconds. On the first successful query after reconnecting, it rebuilds and restarts the
	 * server.
	 */
	public void run(){
		try{
			// This is true while the server is stopped because of the database. It makes the next
			// good connection restart the server, and it stops a further connect failure from
			// stopping the server a second time.
			boolean b_connectionAfterFailure = false;
			//get hibernate connection settings from database settings
			String str_driverClass = this.m_objPropertiesDBSettings.getProperty("hibernate.connection.driver_class");
			String str_connectionURL = this.m_objPropertiesDBSettings.getProperty("hibernate.connection.url");
			String str_userName = this.m_objPropertiesDBSettings.getProperty("hibernate.connection.username");
			String str_password = this.m_objPropertiesDBSettings.getProperty("hibernate.connection.password");
			Connection obj_connection = null;
			boolean b_flag = false;
			
			// The driver is loaded only once. If it is missing, the exception ends run() through
			// the outer catch, so monitoring never starts.
			Class.forName(str_driverClass);
			while ( m_bSemaphore ){
				try{
					closeConnection(obj_connection);
					obj_connection = null;
					obj_connection = DriverManager.getConnection(str_connectionURL, str_userName, str_password);
					m_objLogger.logDebug("Connected to database");
					//system is started after any failure of database then again initialize services
					while ( m_bSemaphore ){
						try{
							if (b_connectionAfterFailure){
								// The restart replaces the shared initializer with a new one,
								// passing false where the servlet's first startup passes true.
								ASC_StartupServlet.systemInitializer = new ASC_Initializer(m_objServletConnfig, m_objSystemProps,
										new ASC_LogManager("com.dalvovia.adss.common.svc.ASC_ServiceManagerServlet"), false);
								m_objLogger.logInfo("Starting server...");
								ASC_StartupServlet.systemInitializer.run();
								b_connectionAfterFailure = false;
							}
							// check that the connection is still alive
							Statement obj_stat = obj_connection.createStatement();
							// Any exception from this query counts as a failed attempt, including
							// one from a closed connection. The connection is reopened only after
							// the inner loop breaks.
							try{
								obj_stat.executeQuery("select Id from SystemUsers where Id = 'admin'");
							}
							finally{
								obj_stat.close();
							}
							m_objLogger.logDebug("Database available");
							b_flag = false;
							this.m_iAttemps = 0;
						}
						catch (Exception ex){
							b_flag = true;
							m_objLogger.logInfo("Database connection invalidated");
							m_objLogger.logException("", ex);
							this.m_iAttemps = this.m_iAttemps + 1;
							m_objLogger.logInfo("Number of failed attempts : "+this.m_iAttemps);
							// With a 5 second wait after each failure, three failures in a row
							// stop the server about 10 seconds after the first one.
							if (this.m_iAttemps == 3 ){
								m_objLogger.logInfo("Stopping server...");
								ASC_StartupServlet.systemInitializer.stop(false);
								b_connectionAfterFailure = true;
								this.m_iAttemps = 0;
								break;
							}
						}
						if(b_flag){
							m_objLogger.logDebug("Waiting for 5 second before reconnecting");
							Thread.sleep(5*1000);
						}
						else{
							m_objLogger.logDebug("Sleeping for 10 seconds before reconnecting");
							Thread.sleep(10*1000);
						}
					}
				}
				catch(InterruptedException iexp){
				//interrupted while waiting, nothing to do
				}
				catch(Exception ex){ //if database connection problem..
					m_objLogger.logInfo("Failed to connect to database");
					m_objLogger.logException("", ex);
					//if error occured after restoring from previous failure, then directly wait for 5 seconds.
					if (!b_connectionAfterFailure){
						m_objLogger.logInfo("Stopping server...");
						ASC_StartupServlet.systemInitializer.stop(false);
						b_connectionAfterFailure = true;
						this.m_iAttemps = 0;
					}
				}
				m_objLogger.logDebug("Waiting for 5 seconds before reconnecting");
				Thread.sleep(5*1000);
			}//end while
			closeConnection(obj_connection);
		}
		catch(Exception ex){
			m_objLogger.logException("", ex);
		}
	}//end run()
	
	/**
	 * method to get thread name
	 * 
	 * @return String thread name
	 */
	public String getName() {
		return THREAD_NAME;
	}
	
	private void closeConnection(Connection a_objConnection){
		if (a_objConnection != null){
			try{
				a_objConnection.close();
			}
			catch(Exception ex){
				m_objLogger.logException("", ex);
			}
		}
	}
	
	/**
	 * This only clears the flag, so run() can take up to 10 seconds to return after it is called.
	 */
	public void end(){
		m_bSemaphore = false;
	}
}// end ASC_DatabaseMonitor class

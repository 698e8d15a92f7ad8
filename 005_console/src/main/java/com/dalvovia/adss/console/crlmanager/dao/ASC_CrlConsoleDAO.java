/*
 * Opens a JDBC connection by taking it from a Hibernate session obtained through the inherited
 * getSession, and keeps that connection, one statement and the session in fields for later
 * queries. connect must run before the statement is used. It fetches the connection, creates the
 * statement and identifies the database vendor. It then sets one of four flags and, for SQL Server
 * and Oracle, sets a month-day-year date format for the session. disConnect releases the
 * statement, then the connection, then the session.
 */
package com.dalvovia.adss.console.crlmanager.dao;

import com.dalvovia.adss.common.dao.ASC_DAOManager;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.hibernate.HibernateException;

public class ASC_CrlConsoleDAO extends ASC_DAOManager
{
    private static ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_CrlConsoleDAO.class);
    protected Connection m_objConnection = null;
    protected Statement m_objStatement = null;
    protected ResultSet m_objResultSet = null;

    /**
     * The vendor flags below are set by changeDBDateFormat from the database product name. At most
     * one turns true per call, and nothing in this class resets them to false.
     */
    protected boolean m_bDirectConnection = false;
    public boolean m_bMsSQL = false;
    public boolean m_bOracle = false;
    public boolean m_bMySQL = false;
    public boolean m_bPgSQL = false;
   /**
    * Set by getJDBCConnection and closed by closeJDBCConnection, or closed at once when fetching
    * the connection fails.
    */
   public org.hibernate.internal.SessionImpl objSession = null;
  

	/**
	 * Neither parameter is read; the direct-connection flag is always set to true. Any failure is
	 * logged and rethrown to the caller.
	 */
	public void connect(boolean a_bDirectConnection, boolean a_bReset) throws Exception {
        m_bDirectConnection = true;
        try
        {
            m_objConnection = getJDBCConnection();
            // getJDBCConnection reports failure by returning null rather than throwing, so the
            // null is turned into an exception here.
            if (m_objConnection == null) {
                throw new Exception("Unable to obtain JDBC connection");
            }
            // Each statement run through m_objStatement commits on its own.
            m_objConnection.setAutoCommit(true);
            m_objStatement = m_objConnection.createStatement();
            // Errors inside this call are logged there and do not make connect fail.
            changeDBDateFormat(m_objStatement);
        }
        catch (Exception ex)
        {
        	m_objLogManager.logException("connect exception :", ex);
            throw ex;
        }
    }

	/**
	 * Closes the statement before the connection. The connection and session are closed even if
	 * closing the statement fails. Errors are logged, not thrown.
	 */
	public void disConnect() {
        try {
            try {
                if (this.m_objStatement != null) {
                    this.m_objStatement.close();
                    this.m_objStatement = null;
                }
            } finally {
                try {
                    if (this.m_objConnection != null) {
                        this.m_objConnection.close();
                        this.m_objConnection = null;
                    }
                } finally {
                    closeJDBCConnection();
                }
            }
        }
        catch (Exception ex)
        {
        	m_objLogManager.logException("Exception in disconnect ", ex);
        }
    }
	
    private void changeDBDateFormat(Statement a_objStatement)
    {
        try
        {
            String str_dbName = m_objConnection.getMetaData().getDatabaseProductName();
            m_objLogManager.logDebug("Database Name : " + str_dbName);
            // Substrings of the product name are tested in this order, so a name such as
            // "Microsoft SQL Server" sets only m_bMsSQL.
            if (str_dbName.contains("Oracle"))
            {
                m_bOracle = true;
            }
            else if (str_dbName.contains("MySQL"))
            {
                m_bMySQL = true;
            }
            else if (str_dbName.contains("PostgreSQL"))
            {
                m_bPgSQL = true;
            }
            else if (str_dbName.contains("SQL Server"))
            {
                m_bMsSQL = true;
            }
            else
            {
                // Caught by the catch below, so an unrecognised database leaves every flag false
                // and is only logged.
                throw new Exception("Unsupported database : " + str_dbName);
            }
            m_objLogManager.logDebug("In Change DB format Oracle : " + m_bOracle
                    + ", MySQL : " + m_bMySQL
                    + ", SQL Server : " + m_bMsSQL
                    + ", PostgreSQL : " + m_bPgSQL);
            // MySQL and PostgreSQL keep their server default date format.
            if (m_bMsSQL)
            {
                m_objLogManager.logDebug("Changing date format in SQL Server ...");
                a_objStatement.execute("SET DATEFORMAT mdy");
            }
            else if (m_bOracle)
            {
                m_objLogManager.logDebug("Changing date format in Oracle ...");
                // Both DATE and TIMESTAMP text use month-day-year with 24-hour time.
                a_objStatement.execute("alter session set nls_date_format='MM-DD-YYYY HH24:MI:SS'");
                a_objStatement.execute("alter session set nls_timestamp_format='MM-DD-YYYY HH24:MI:SS'");
            }
            else
            {
                m_objLogManager.logDebug("Not changing date format in : " + str_dbName);
            }
        }
        catch (Exception ex)
        {
        	m_objLogManager.logException("ASC_CommonDBManager :: changeDBDateFormat "
                    + ">> Error occurred while changing DB date format", ex);
        }
    }
    
    public Connection getJDBCConnection() {
        Connection jdbcConnection=null;
    	try {
    		      // Cleared first so that, if getSession throws, the catch blocks do not close a
    		      // session left over from an earlier call.
    		      objSession = null;
    		      objSession = (org.hibernate.internal.SessionImpl) getSession();
                jdbcConnection = objSession.connection();
            
            
    		return jdbcConnection;
        } catch (HibernateException ex) {
            m_objLogManager.logException("", ex);
            if (objSession != null) {
                objSession.close();
            }
            return null;
        } catch (Exception ex) {
            m_objLogManager.logException("", ex);
            if (objSession != null) {
                objSession.close();
            }
        }
        return null;
    }
    
    public void closeJDBCConnection(){
    	// objSession is closed but not cleared, so the next getJDBCConnection call replaces it.
    	if (null != objSession) {
   	     objSession.close();
   	    }

   	 closeSession();	
       }
 }

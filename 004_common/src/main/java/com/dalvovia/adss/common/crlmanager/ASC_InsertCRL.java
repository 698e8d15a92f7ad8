/*
 * Rebuilds a CA's CRL detail table from a parsed CRL. insertCRL reads the table name from the
 * cached CrlMaster record, drops that table, recreates it, writes the CRL content into it, and
 * then adds constraints. Each failed step returns false, with the reason left in getMessage and
 * logged. insertCrlDetail opens a JDBC statement, changes the database date format, and passes the
 * CRL's encoded bytes to an ASC_X509CrlDbWriter, which an ASC_X509CRLProcessor drives; any batch
 * still pending is executed afterwards. setLogManager must be called before insertCRL, because
 * every path logs through it.
 */
package com.dalvovia.adss.common.crlmanager;

import com.dalvovia.adss.common.crlmanager.dao.ASC_CrlCommonDAO;
import com.dalvovia.adss.common.crlmanager.stream.ASC_X509CRL;
import com.dalvovia.adss.common.crlmanager.stream.ASC_X509CRLProcessor;
import com.dalvovia.adss.database.CrlMaster;
import com.dalvovia.common.api.log.ASC_LogManager;

import iaik.x509.X509Certificate;

import java.sql.Statement;

public class ASC_InsertCRL
{
	private String        m_strMessage;

	/**
	 * Public and not set by the constructor; insertCRL uses it right away, so it has to be
	 * assigned first.
	 */
	public ASC_LogManager m_objLogManager;
	private String        m_strCaFriendlyName;
	private	ASC_CrlCommonDAO	 m_objCrlCommonDAO;

	private	CrlMaster  m_objCrlMaster;
	// This is only used for graceful exit when Monitor service is stopped
	private	volatile boolean    m_bStopNotifier  = false;

	/**
	 * Holds a writer only while insertCrlDetail's work is active; insertCRL's finally block sets
	 * it back to null.
	 */
	ASC_X509CrlDbWriter    m_objCrlDetailWriter = null;

	public ASC_InsertCRL( String        a_strCaFriendlyName,
	                ASC_CrlCommonDAO a_objCrlCommonDAO,
	                CrlMaster a_objCrlMaster )
	{
		m_strCaFriendlyName = a_strCaFriendlyName;

		m_objCrlCommonDAO    = a_objCrlCommonDAO;
		m_objCrlMaster    = a_objCrlMaster;
	}

	public void setLogManager( ASC_LogManager a_objLogManager )
	{
		this.m_objLogManager = a_objLogManager;
	}

	// Use this function to change this flag in parent thread when
	// service is intended to stop.
	public void setStopNotifier( boolean a_bStopNotifier )
	{
		m_bStopNotifier = a_bStopNotifier;

		// Copied to a local so the null check and the call use the same reference, even if
		// insertCRL clears the field at the same moment.
		ASC_X509CrlDbWriter obj_writer = m_objCrlDetailWriter;
		if( null != obj_writer )
		{
			obj_writer.setStopNotifier( a_bStopNotifier );
		}
	}

	public String getMessage()
	{
		return m_strMessage;
	}

	public boolean insertCRL( ASC_X509CRL  a_objCRL,
	                          X509Certificate a_objCertificateIssuerCert,
	                          X509Certificate a_objCrlIssuerCert )
	{
		boolean        b_updateFlag   = true;

		try
		{
			// Get the CRL Detail table name from the cached CRL Master record
			String  str_CrlDetailTableName = m_objCrlMaster.getCachedCrlDetailTable();

			m_strMessage = "Inserting CRL detail in database table : " + str_CrlDetailTableName;
			m_objLogManager.logInfo( "[" + m_strCaFriendlyName + "] " + m_strMessage );

			// Stop checks run before the drop, the create and the insert, but not before the
			// constraint step; a stop during the insert is passed on to the writer instead.
			if( m_bStopNotifier )
			{
				m_strMessage = "CRL Monitor stopped for CA : " + m_strCaFriendlyName;
				throw new Exception( m_strMessage );
			}

			// The old table and its rows are removed here, before any new data is written.
			b_updateFlag = m_objCrlCommonDAO.dropTableIfPresent( str_CrlDetailTableName );
			if( ! b_updateFlag )
			{
				m_strMessage = "Failed to drop database table : " + str_CrlDetailTableName;
				m_objLogManager.logInfo( "[" + m_strCaFriendlyName + "] " + m_strMessage );
				return false;
			}

			if( m_bStopNotifier )
			{
				m_strMessage = "CRL Monitor stopped for CA : " + m_strCaFriendlyName;
				throw new Exception( m_strMessage );
			}

			b_updateFlag = m_objCrlCommonDAO.createCrlDetailTable( str_CrlDetailTableName );
			if( ! b_updateFlag )
			{
				m_strMessage = "Failed to create CRL detail database table : " + str_CrlDetailTableName;
				m_objLogManager.logInfo( "[" + m_strCaFriendlyName + "] " + m_strMessage );
				return false;
			}

			if( m_bStopNotifier )
			{
				m_strMessage = "CRL Monitor stopped for CA : " + m_strCaFriendlyName;
				throw new Exception( m_strMessage );
			}

			b_updateFlag = insertCrlDetail( a_objCRL,
			                                a_objCertificateIssuerCert,
			                                a_objCrlIssuerCert,
			                                str_CrlDetailTableName );
			if( ! b_updateFlag )
			{
				m_strMessage = "Failed to insert CRL detail in database table : " + str_CrlDetailTableName;
				m_objLogManager.logInfo( "[" + m_strCaFriendlyName + "] " + m_strMessage );
				return false;
			}

			// Runs only after every row has been written and the pending batch executed.
			b_updateFlag = m_objCrlCommonDAO.addCrlDetailTableConstraints( str_CrlDetailTableName );
			if( ! b_updateFlag )
			{
				m_strMessage = "Failed to create indexes on CRL detail database table :  " + str_CrlDetailTableName;
				m_objLogManager.logInfo( "[" + m_strCaFriendlyName + "] " + m_strMessage );
				return false;
			}

			m_strMessage = "CRL detail inserted in database table : " + str_CrlDetailTableName;
			m_objLogManager.logInfo( "[" + m_strCaFriendlyName + "] " + m_strMessage );
		}catch( Exception ex )
		{
			m_objLogManager.logException( "[" + m_strCaFriendlyName + "] " + "Failed to insert CRL detail in database",ex );
			return false;
		}finally
		{
			// Runs on every exit, including the early false returns, so a later setStopNotifier
			// never reaches a finished writer.
			m_objCrlDetailWriter = null;
		}

		return true;
	}

	private boolean insertCrlDetail( ASC_X509CRL         a_objCRL,
	                                 X509Certificate a_objCertificateIssuerCert,
	                                 X509Certificate a_objCrlIssuerCert,
	                                 String a_strTableName )
	{
		boolean        b_writeSuccessful = true;
		ASC_X509CRLProcessor   obj_x509CRLProcessor   = null;
		Statement obj_statement = null;

		try
		{
			// The same statement is used for the date-format change and is passed to the writer,
			// so both run through it.
			obj_statement = m_objCrlCommonDAO.getJdbcStatement();

			m_objCrlCommonDAO.changeDbDateFormat( obj_statement );

			m_objCrlDetailWriter = new ASC_X509CrlDbWriter( a_objCRL.getEncoded(),
			                                                a_objCertificateIssuerCert,
			                                                a_objCrlIssuerCert,
			                                                a_strTableName,
			                                                obj_statement );

			m_objCrlDetailWriter.setLogManager( m_objLogManager );

			obj_x509CRLProcessor = new ASC_X509CRLProcessor( m_objCrlDetailWriter );
			obj_x509CRLProcessor.processCRL();

			// After processCRL returns, executes rows the writer has queued but not yet sent.
			m_objCrlDetailWriter.executePendingBatch();
		}catch ( Exception ex )
		{
			m_objLogManager.logException( "", ex );
			b_writeSuccessful = false;
		}finally
		{
			try
			{
				// Runs on every path; an exception from close, including the case where no
				// statement was obtained, is only logged and leaves the result unchanged.
				obj_statement.close();
			}catch( Exception ex )
			{
				m_objLogManager.logException( "", ex );
			}
		}

		// False if any step from getting the statement to executing the pending batch threw.
		return b_writeSuccessful;
	}
}

package com.dalvovia.adss.common.crlmanager;

import com.dalvovia.adss.common.crlmanager.dao.ASC_CrlCommonDAO;
import com.dalvovia.adss.common.crlmanager.stream.ASC_X509CRLProcessor;
import com.dalvovia.adss.common.crlmanager.vo.ASC_CrlUpdateRecordsVO;
import com.dalvovia.adss.common.crlmanager.vo.ASC_OnHoldEntryVO;
import com.dalvovia.common.api.log.ASC_LogManager;

import iaik.x509.X509Certificate;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Works out, from a previous CRL (or the detail table when none is given) and a new CRL, which
 * records to insert and which serials to mark deleted. parseOldCRL must run before parseNewCRL,
 * because the new parser is given the old and on-hold sets.
 */
public class ASC_CrlRecordFinder
{

	private HashSet<String>               m_hsOldCertSerials;
	private HashSet<String>               m_hsNewCertSerials;
	private HashSet<ASC_OnHoldEntryVO>    m_hsOnHoldCertSerials;
	private HashSet<String>               m_hsSerialsToDelete;
	private HashSet<ASC_CrlUpdateRecordsVO> m_hsRecordsToInsert;
	private X509Certificate         m_objCrlIssuerCert;
	private X509Certificate         m_objTargetIssuerCert;
	private ASC_LogManager                m_objLogManager;
	/**
	 * When true, serials absent from the new CRL are not added to the delete list.
	 */
	private boolean                 m_isDeltaCrl = false;

	public ASC_CrlRecordFinder( X509Certificate a_objCrlIssuerCert, X509Certificate a_objTargetIssuerCert )
	{
		m_objCrlIssuerCert    = a_objCrlIssuerCert;
		m_objTargetIssuerCert = a_objTargetIssuerCert;
	}

	public void setLogManager( ASC_LogManager a_objLogManager )
	{
		m_objLogManager = a_objLogManager;
	}

	public void setDeltaCrlFlag( boolean a_isDeltaCrl )
	{
		m_isDeltaCrl = a_isDeltaCrl;
	}

	public boolean parseOldCRL( byte[]      a_byteOldCRL,
	                            ASC_CrlCommonDAO        a_objCrlCommonDAO,
	                            String        a_strDetailTableName )
	{
		// setLogManager must be called first, because the log manager is used without a null
		// check.
		m_objLogManager.logDebug( "Parsing old CRL" );

		try
		{
			// With old CRL bytes, the sets come from parsing them. Otherwise they are read from
			// the detail table, and null or empty results become empty sets, so parseNewCRL always
			// gets non-null sets.
			if( a_byteOldCRL != null )
			{
				ASC_PreviousCrlParser obj_oldParser    = null;
				ASC_X509CRLProcessor            obj_x509CRLProcessor = null;

				obj_oldParser = new ASC_PreviousCrlParser( a_byteOldCRL,
				                                     m_objCrlIssuerCert,
				                                     m_objTargetIssuerCert );

				obj_oldParser.setLogManager( m_objLogManager );

				obj_x509CRLProcessor = new ASC_X509CRLProcessor( obj_oldParser );
				obj_x509CRLProcessor.processCRL();

				m_objLogManager.logInfo( "Old CRL No: " + obj_x509CRLProcessor.getX509CRL().getCRLNo() );

				m_hsOldCertSerials    =	obj_oldParser.getOldSerials();

				m_hsOnHoldCertSerials =	obj_oldParser.getOnHoldSerials();

				return true;
			}else
			{
				List lst_allCertSerials   = a_objCrlCommonDAO.getAllCertSerials(    a_strDetailTableName );
				List lst_onHoldCertSerials = a_objCrlCommonDAO.getOnHoldCertSerials( a_strDetailTableName );

				if( lst_allCertSerials != null && lst_allCertSerials.size() > 0 )
				{
					m_hsOldCertSerials = new HashSet<String>( lst_allCertSerials );
				}else
				{
					m_hsOldCertSerials = new HashSet<String>();
				}

				if( lst_onHoldCertSerials != null && lst_onHoldCertSerials.size() > 0 )
				{
					m_hsOnHoldCertSerials = new HashSet<ASC_OnHoldEntryVO>( lst_onHoldCertSerials );
				}else
				{
					m_hsOnHoldCertSerials = new HashSet<ASC_OnHoldEntryVO>();
				}
			}

			return true;
		}catch( Exception ex )
		{
			m_objLogManager.logException( "Failed to parse old CRL", ex );
			return false;
		}
	}

	public boolean parseNewCRL( byte[]  a_byteNewCRL )
	{
		m_objLogManager.logDebug( "Parsing new CRL" );

		try
		{
			// Now start processing the new CRL
			ASC_NewCrlParser       obj_newCrlParser     = new ASC_NewCrlParser( a_byteNewCRL,
			                                                   m_objCrlIssuerCert,
			                                                   m_objTargetIssuerCert,
			                                                   m_hsOldCertSerials,
			                                                   m_hsOnHoldCertSerials );

			obj_newCrlParser.setLogManager( m_objLogManager );

			ASC_X509CRLProcessor   obj_x509CRLProcessor = new ASC_X509CRLProcessor( obj_newCrlParser );
			obj_x509CRLProcessor.processCRL();

			// Get the important objects from the parsed information
			m_hsNewCertSerials      = obj_newCrlParser.getNewSerials();
			m_hsRecordsToInsert     = obj_newCrlParser.getRecordsToInsert();
			m_hsSerialsToDelete     = obj_newCrlParser.getRecordsToDelete();

			// Finds out which older records need to be deleted.
			findSerialsToDelete();

			// Empties and drops the old, new and on-hold sets, so parseOldCRL must run again
			// before another parseNewCRL. The insert and delete sets are kept for the getters.
			clearMemory();

			obj_x509CRLProcessor = null;

			return true;
		}catch( Exception ex )
		{
			m_objLogManager.logException( "Failed to parse new CRL", ex );
			// The getters then hold whatever was assigned before the failure, which may be null.
			clearMemory();
			return false;
		}
	}


	// Compares the previous list of serials with new list just recived in CRL.
	// If previous list contains entries that are not in new list, these entries
	// must be marked as deleted. The new CRL is considered as "full CRL" instead
	// of "delta CRL".
	private void findSerialsToDelete() throws Exception
	{
		// Iterate through old serial list to see which has been removed
		// from new updated CRL.
		Iterator obj_oldSerials = m_hsOldCertSerials.iterator();
		while( obj_oldSerials.hasNext() )
		{
			String str_oldSerial = (String) obj_oldSerials.next();

			// If a serial exists in old table but does not exist in new CRL,
			// it must be marked as deleted in the database.
			if( ! m_hsNewCertSerials.contains( str_oldSerial ) )
			{
				// For Delta CRL, this step must be ignored as absence of
				// serial number in Delta CRL does not mean that revoked
				// status is removed. Only serials marked as On-Hold
				// should be removed from old records.
				if( ! m_isDeltaCrl )
				{
					m_objLogManager.logInfo( "Adding old CRL entry to DELETE list: " + str_oldSerial );
					// Adds to the set returned by the new parser, so the delete list combines the
					// parser's own deletions with serials missing from a full CRL.
					m_hsSerialsToDelete.add( str_oldSerial );
				}
			}
		}
	}

	private void clearMemory()
	{
		// If any set is already null, clear throws, the remaining sets are left as they are, and
		// the exception is only logged.
		try
		{
			m_hsOldCertSerials.clear();
			m_hsNewCertSerials.clear();
			m_hsOnHoldCertSerials.clear();

			m_hsOldCertSerials    = null;
			m_hsNewCertSerials    = null;
			m_hsOnHoldCertSerials = null;
		}catch( Exception ex)
		{
			m_objLogManager.logException( "", ex );
		}
	}

	/**
	 * Null until parseNewCRL has run.
	 */
	public HashSet getRecordsToInsert()
	{
		return m_hsRecordsToInsert;
	}

	public HashSet getSerialsToDelete()
	{
		return m_hsSerialsToDelete;
	}

}

package com.dalvovia.adss.service.ocsp;

import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.database.CachedCrl;
import com.dalvovia.adss.database.CrlMaster;
import com.dalvovia.adss.database.OcspCaPolicy;
import com.dalvovia.adss.database.OcspIdentrusPollingLog;
import com.dalvovia.adss.database.OcspTransactionDetail;
import com.dalvovia.adss.database.OcspTransactionLog;
import com.dalvovia.adss.database.TrustedAuthority;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * The <code>ASC_ServiceDAO</code> class is a HQL queries that will be used to Retrive data from databse Objects.
 */

public class ASC_ServiceDAO extends ASC_CommonDAO
{	
	/**
	 * Each DAO instance has its own logger, which is used by the methods that catch and log
	 * failures instead of throwing.
	 */
	ASC_LogManager m_objLogManager = new ASC_LogManager(this.getClass());
	
	public ASC_ServiceDAO() throws Exception
	{
		// The module key ties this DAO to the OCSP service session. The same key is passed when
		// closing the session and when updating the transaction log record id.
		super("ADSS.Module.OCSP_SERVICE");
	}

	/**
	 * Closes the OCSP service session.
	 */
	public void closeSession()
	{
		try
		{
			super.closeSession("ADSS.Module.OCSP_SERVICE");
		}
		catch(Exception e)
		{
			// A failure to close the session is only logged, so callers of closeSession never see
			// an exception.
			m_objLogManager.logException(e.getMessage(), e);
		}
	}
	
	/**
	 * Gets the Trusted Authority Ids for OCSP.
	 * @throws Exception
	 */
	
	public List getcertificationAuthorityIds() throws Exception {
		// The comparison uses the literal 'TRUE', so only rows that store exactly that value count
		// as OCSP-enabled.
		String str_queryString = "select ocspId.id from TrustedAuthority as ocspId where ocspId.enableOcsp = 'TRUE'";
		return super.getRecordsForQuery(str_queryString);
	}

	/**
	 * Gets the OCSP Basic Policy from the database.
	 * @throws Exception
	 */
	public List getOcspBasicPolicy() throws Exception 
	{
		String str_queryString = "from OcspBasicPolicy";
		return super.getRecordsForQuery(str_queryString);
	}

	/**
	 * Gets the OCSP Service Settings from the database.
	 * 
	 * @throws Exception
	 */
	public List getOcspServiceSettings() throws Exception
	{
		String str_queryString = "from OcspServiceSetting";
		return super.getRecordsForQuery(str_queryString);
	}

	/**
	 * Gets the OCSP Proxy URL's from the database.
	 * @throws Exception
	 */
	public List getOcspProxyUrl() throws Exception {
		String str_queryString = "from OcspProxyUrl";
		return super.getRecordsForQuery(str_queryString);
	}

	/**
	 * Gets the OCSP Manual Routing Records from the database.
	 * @throws Exception
	 */
	public List getOcspManualRouting() throws Exception
	{
		String str_queryString = "from OcspManualRouting";
		return super.getRecordsForQuery(str_queryString);
	}

	/**
	 * Gets the OCSP CA Policy of a certification authority.
	 * @param a_strId
	 * @throws Exception
	 */
	public OcspCaPolicy getOcspCaPolicy(String a_strId) throws Exception
	{
		String str_queryString = "from OcspCaPolicy as ocspca where ocspca.comp_id.certificationAuthorityId = :caId";
		// If no row matches, get(0) throws IndexOutOfBoundsException. If several rows match, the
		// query has no ordering, so whichever comes first is returned. The lookups below follow
		// the same rule.
		return (OcspCaPolicy) (super.getSession().createQuery(str_queryString)
			.setString("caId", a_strId).list().get(0));
	}

	/**
	 * Gets the OCSP STATUS CA Policy from the database.
	 * @param a_strId
	 * @param a_strParameterId
	 * @throws Exception
	 */
	public String getOcspCaPolicyValue(String a_strId, String a_strParameterId)
	throws Exception
	{
		String str_queryString = "Select ocspca.parameterValue from OcspCaPolicy as ocspca where "
			+ "ocspca.comp_id.certificationAuthorityId = :caId"
			+ " and ocspca.comp_id.parameterId = :parameterId";
		return (String) (super.getSession().createQuery(str_queryString)
			.setString("caId", a_strId)
			.setString("parameterId", a_strParameterId).list().get(0));
	}

	/**
	 * Gets the OCSP BASIC Policy from the database.
	 * @param a_strParameterId
	 * @throws Exception
	 */
	public String getOcspBasicPolicyValue(String a_strParameterId) throws Exception
	{
		String str_queryString = "Select ocspbasic.parameterValue from OcspBasicPolicy as ocspbasic where "
			+ "ocspbasic.parameterId = :parameterId";

		return (String) (super.getSession().createQuery(str_queryString)
			.setString("parameterId", a_strParameterId).list().get(0));
	}

	/**
	 * Gets the Trusted Authority information.
	 * @param a_strId
	 * @throws Exception
	 */
	public TrustedAuthority getTrustedAuthority(String a_strId) throws Exception
	{
		String str_queryString = "from TrustedAuthority trustAuth where "
			+ "trustAuth.id = :id";
		return (TrustedAuthority) (super.getSession().createQuery(str_queryString)
			.setString("id", a_strId).list().get(0));
	}

	/**
	 * Gets the Crl from the CRL Master table.
	 * The the crl against a_strId from database.
	 * @param a_strId
	 * @throws Exception
	 */
	public CrlMaster getCrlMasterData(String a_strId) throws Exception
	{
		String str_queryString = "from CrlMaster as crlm where "
			+ "crlm.certificationAuthorityId = :caId";

		return (CrlMaster) (super.getSession().createQuery(str_queryString)
			.setString("caId", a_strId).list().get(0));
	}

	/**
	 * Gets the cached CRL of a certification authority.
	 * The this-update date is not used in the query.
	 * 
	 * @param a_strId
	 * @throws Exception
	 */
	public CachedCrl getCrlResource(String a_strId, Date a_dtThisUpdate) throws Exception
	{
		String str_queryString = "from CachedCrl as crl where "
			+ "crl.certificationAuthorityId = :caId";
		
		return (CachedCrl) (super.getSession().createQuery(str_queryString)
			.setString("caId", a_strId).list().get(0));
	}

	//get cert status from local cache table i.e. <ca_id>_<s_no>
	public boolean getLocalCertStatus(ASC_CertStatusInfo a_objCertStatusInfo) throws Exception 
	{
		// The result defaults to true, meaning no entry was found in the local table. It becomes
		// false only when a matching serial number row exists.
		boolean b_certStatus = true;
		// A table name cannot be bound as a JDBC parameter, so it is concatenated from the status
		// info; only SerialNo is bound.
		String str_selectQuery = "Select RevocationDate, RevocationReason from "
			+ a_objCertStatusInfo.getCrlDetailTableName()
			+ " where SerialNo = ?";

		// The connection belongs to the session, so it is not closed here; only the result set and
		// statement are.
		Connection obj_conn = super.getSession().connection();	
		PreparedStatement obj_stmt = obj_conn.prepareStatement(str_selectQuery);
		ResultSet obj_rs = null;
		try
		{
			obj_stmt.setString(1, String.valueOf(a_objCertStatusInfo.getSerialNo()));
			obj_rs = obj_stmt.executeQuery();
				
			if(obj_rs.next())
			{
				a_objCertStatusInfo.setRevocationDate(obj_rs.getDate("RevocationDate"));
				a_objCertStatusInfo.setReasonCode(obj_rs.getInt("RevocationReason"));
				// A found row marks the certificate revoked and copies its date and reason into the
				// caller's object.
				a_objCertStatusInfo.setRevocationStatus("revoked");
				b_certStatus = false;
			}
		}
		finally
		{
			try
			{
				if(obj_rs != null)
				{
					obj_rs.close();
				}
			}
			finally
			{
				obj_stmt.close();
			}
		}
		return b_certStatus;
	}

	/**
	 * Gets the OCSP transaction log with the highest id.
	 * 
	 * @throws Exception
	 */
	public OcspTransactionLog getMaxOcspTransaction() throws Exception
	{
		String str_queryString = "from OcspTransactionLog as ocsp where ocsp.id = "
			+ "(select max(log.id) from OcspTransactionLog log)";

		// An empty table makes the subquery return no id, so get(0) throws instead of returning
		// null.
		return (OcspTransactionLog) (super.getRecordsForQuery( str_queryString ).get(0));
	}

	/**
	 * Saves a record in the ocsp_transaction_logs table.
	 */
	public void saveTransactionLogs_old(OcspTransactionLog a_objOcspTransactionLog)
	{
		try
		{
			super.insertRecord(a_objOcspTransactionLog);
		}
		catch(Exception e)
		{
			m_objLogManager.logException("Failed to get maximum OCSP transactions", e);
		}
	}

	public void saveTransactionLogs(OcspTransactionLog a_objOcspTransactionLog)
	{
		try
		{
			// The id is read only after insertRecord so that the current record id is updated for
			// the row just stored. Any failure is logged and swallowed.
			super.insertRecord(a_objOcspTransactionLog);
			super.updateLogCurrentRecordId("ADSS.Module.OCSP_SERVICE", "TRANSACTION_LOGS", a_objOcspTransactionLog.getId());
		}
		catch(Exception e)
		{
			m_objLogManager.logException("Failed to save OCSP transaction", e);
		}
	}

	// save the IdenTrust polling log
	public void saveIdentrusPoolingLog(OcspIdentrusPollingLog a_objOcspIdentrusPollingLog)
	{
		try
		{
			super.insertRecord(a_objOcspIdentrusPollingLog);
		}
		catch(Exception e)
		{
			m_objLogManager.logException("Failed to save IdenTrust polling log", e);
		}
	}

	public void saveTransactionDetail(OcspTransactionDetail a_objOcspTransactionDetail)
	{
		try
		{
			super.insertRecord(a_objOcspTransactionDetail);
		}
		catch(Exception e)
		{
			m_objLogManager.logException("Failed to save OCSP transaction detail", e);
		}
	}
	
	/**
	 * Unlike the single-record save methods, this one lets exceptions reach the caller. It expects
	 * the keys "transaction_log" and "transaction_details"; a missing or empty details Vector
	 * saves only the log.
	 */
	public void saveRecord(Hashtable a_objHastTransactionLogs) throws Exception	
	{
		OcspTransactionLog obj_transactionLog = 
				(OcspTransactionLog)a_objHastTransactionLogs.get("transaction_log");

		super.insertRecord(obj_transactionLog);
		super.updateLogCurrentRecordId("ADSS.Module.OCSP_SERVICE", "TRANSACTION_LOGS", obj_transactionLog.getId());

		Vector v_transactionDetails = 
				(Vector)a_objHastTransactionLogs.get("transaction_details");

		Iterator obj_itTransactionDetails = null;
		OcspTransactionDetail obj_transactionDetail = null;

		if((v_transactionDetails != null) && (v_transactionDetails.size() > 0))
		{
			obj_itTransactionDetails = v_transactionDetails.iterator();

			while(obj_itTransactionDetails.hasNext())
			{
				obj_transactionDetail = (OcspTransactionDetail)obj_itTransactionDetails.next();
				// Each detail is linked to the parent log before it is inserted, so every stored
				// detail refers to the log saved above.
				obj_transactionDetail.setOcspTransactionLog(obj_transactionLog);
				super.insertRecord(obj_transactionDetail);
			}
		}
	}
}

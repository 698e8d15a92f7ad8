package com.dalvovia.adss.common.dao;

import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.common.crlmanager.ASC_NewCrlParser;
import com.dalvovia.adss.common.crlmanager.vo.ASC_CrlUpdateRecordsVO;
import com.dalvovia.adss.common.hmac.ASC_HmacManager;
import com.dalvovia.adss.database.CertificateGroup;
import com.dalvovia.adss.database.IssuedCertificate;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

/**
 * Reads and writes CachedCrlDetail tables directly through the session's JDBC connection. Most
 * methods log failures and return a fallback value instead of throwing.
 */
public class ASC_CommonDAO extends ASC_HmacHibernateDAO
{

	/**
	 * Updates an existing revocation record in the CachedCrlDetail table
	 * 
	 * @param a_strCachedCrlDetailTableName
	 *            CachedCrlDetail table name
	 * @param a_strSerialNo
	 *            String serialNo
	 * @param obj_updatedIssuedCert
	 *            IssuedCertificate Object
	 * @param a_iReasonCode
	 *            CRL reason code
	 * @param a_objLogger
	 *            ASC_LogManager Object
	 */
	public void updateRevokedCertRecord(String a_strCachedCrlDetailTableName,
			String a_strSerialNo, IssuedCertificate obj_updatedIssuedCert,
			int a_iReasonCode, ASC_LogManager a_objLogger)
	{
		Statement obj_stmt = null;
		String strTobeHmac = "";
		String str_hmac = "";
		try
		{
			ASC_CrlUpdateRecordsVO obj_crlUpdateRecordsVO = getCachedCrlRecord(
					a_strCachedCrlDetailTableName, a_strSerialNo, a_objLogger);
			obj_stmt = super.getSession().connection().createStatement();
			String strCachedCrlDetailQuery = "";
			if (obj_updatedIssuedCert.getInvalidityDate() != null)
			{
				// The HMAC input joins the row's existing Id, the serial, the revocation date, the
				// reason code and the mapped hold code, plus the invalidity date only when one is
				// set. Whatever checks this value must join the same fields in the same order. If
				// getCachedCrlRecord returned null, getMaxId throws here, and the catch below only
				// logs it.
				strTobeHmac = obj_crlUpdateRecordsVO.getMaxId()
						+ a_strSerialNo
						+ ASC_NewCrlParser.composeDate(obj_updatedIssuedCert.getLastUpdatedAt())
						+ a_iReasonCode
						+ getRevocationHoldInstructionCode(obj_updatedIssuedCert.getHoldInstructionCode())
						+ ASC_NewCrlParser.composeDate(obj_updatedIssuedCert.getInvalidityDate());
				str_hmac = calculateHMAC(strTobeHmac);
				strCachedCrlDetailQuery = "update "
						+ a_strCachedCrlDetailTableName
						+ " set RevocationDate = '"
						+ composeDateForDatabase(obj_stmt, obj_updatedIssuedCert.getLastUpdatedAt())
						+ "'," + "HoldInstructionCode = '"
						+ getRevocationHoldInstructionCode(obj_updatedIssuedCert.getHoldInstructionCode())
						+ "'," + "RevocationReason = " + a_iReasonCode + ","
						+ "InvalidityDate='"
						+ composeDateForDatabase(obj_stmt, obj_updatedIssuedCert.getInvalidityDate())
						+ "'," + "InstantRevocation='TRUE',"
						+ "InstantRevocatonTime ='"
						+ composeDateForDatabase(obj_stmt, obj_updatedIssuedCert.getLastUpdatedAt())
						+ "',hmac='" + str_hmac + "' " + "where SerialNo='"
						+ a_strSerialNo + "'";
			}
			else
			{
				strTobeHmac = obj_crlUpdateRecordsVO.getMaxId()
						+ a_strSerialNo
						+ ASC_NewCrlParser.composeDate(obj_updatedIssuedCert.getLastUpdatedAt())
						+ a_iReasonCode
						+ getRevocationHoldInstructionCode(obj_updatedIssuedCert.getHoldInstructionCode());
				str_hmac = calculateHMAC(strTobeHmac);
				strCachedCrlDetailQuery = "update "
						+ a_strCachedCrlDetailTableName
						+ " set RevocationDate = '"
						+ composeDateForDatabase(obj_stmt, obj_updatedIssuedCert.getLastUpdatedAt())
						+ "'," + "HoldInstructionCode = '"
						+ getRevocationHoldInstructionCode(obj_updatedIssuedCert.getHoldInstructionCode())
						+ "'," + "RevocationReason = " + a_iReasonCode + ","
						+ "InstantRevocation='TRUE',"
						+ "InstantRevocatonTime ='"
						+ composeDateForDatabase(obj_stmt, obj_updatedIssuedCert.getLastUpdatedAt())
						+ "',hmac='" + str_hmac
						+ "',InvalidityDate=NULL where SerialNo='"
						+ a_strSerialNo + "'";
			}
			// The transaction covers only the single update statement. Failures are logged and not
			// rethrown, so callers cannot see whether the row changed.
			super.beginTrans();
			obj_stmt.executeUpdate(strCachedCrlDetailQuery);
			super.commitTrans();
		}
		catch (Exception ex)
		{
			a_objLogger.logException(ex.getMessage(), ex);
		}
		finally
		{
			try
			{
				if (obj_stmt != null)
				{
					obj_stmt.close();
				}
			}
			catch (Exception ex)
			{
			}
		}
	}

	/**
	 * Removes a record from the CachedCrlDetail table
	 * 
	 * @param a_strCachedCrlDetailTableName
	 *            CachedCrlDetail table name
	 * @param a_strSerialNo
	 *            String serialNo
	 * @param a_objLogger
	 *            ASC_LogManager Object
	 */
	public void removeFromCachedCrlDetail(String a_strCachedCrlDetailTableName,
			String a_strSerialNo, ASC_LogManager a_objLogger)
	{
		PreparedStatement obj_stmt = null;
		try
		{
			// The table name is joined into the SQL text, while the serial is bound as a
			// parameter.
			String strQuery = "delete from " + a_strCachedCrlDetailTableName
					+ " where SerialNo = ?";
			obj_stmt = super.getSession().connection().prepareStatement(strQuery);
			obj_stmt.setString(1, a_strSerialNo);
			// A missing row deletes nothing and raises no error.
			super.beginTrans();
			obj_stmt.executeUpdate();
			super.commitTrans();
		}
		catch (Exception ex)
		{
			a_objLogger.logException(ex.getMessage(), ex);
		}
		finally
		{
			try
			{
				if (obj_stmt != null)
				{
					obj_stmt.close();
				}
			}
			catch (Exception ex)
			{
				a_objLogger.logException(ex.getMessage(), ex);
			}
		}
	}

	/**
	 * Returns the maximum Id of a detail table, 0 on failure
	 * 
	 * @param a_strDetailTableName
	 *            detail table name
	 * @param a_objLogger
	 *            ASC_LogManager Object
	 * @return int
	 */
	public int getMaxDetailId(String a_strDetailTableName,
			ASC_LogManager a_objLogger)
	{
		Statement obj_statement = null;
		ResultSet obj_resultSet = null;
		int i_maxId = 0;
		try
		{
			obj_statement = getSession().connection().createStatement();
			String str_Query = "select max(Id) as maxId from "
					+ a_strDetailTableName;
			obj_resultSet = obj_statement.executeQuery(str_Query);
			if (obj_resultSet.next())
			{
				i_maxId = obj_resultSet.getInt("maxId");
			}
		}
		catch (Exception a_ex)
		{
			// On an empty table max(Id) is SQL NULL, which getInt reads as 0, so 0 means either
			// "no rows" or "query failed".
			i_maxId = 0;
			a_objLogger.logException(
					"GetMaxDetailId >> Error occured while processing", a_ex);
		}
		finally
		{
			try
			{
				if (obj_resultSet != null)
				{
					obj_resultSet.close();
				}
				if (obj_statement != null)
				{
					obj_statement.close();
				}
			}
			catch (SQLException ex)
			{
				a_objLogger.logException("", ex);
			}
		}
		return i_maxId;
	}

	/**
	 * Calculates the HMAC of the given data if HMAC is enabled for the
	 * CachedCrlDetails table, otherwise returns an empty string
	 * 
	 * @param a_strTBH
	 *            data to be HMACed
	 * @return String
	 */
	private String calculateHMAC(String a_strTBH) throws Exception
	{
		// When HMAC is off for CachedCrlDetails, an empty string is stored in the hmac column
		// rather than a value.
		if (ASC_HmacManager.isHmacEnabledForTable("CachedCrlDetails"))
		{
			return ASC_HmacManager.calculateHMAC(a_strTBH);
		}
		return "";
	}

	/**
	 * Loads a record of a CachedCrlDetail table against Serial#
	 * 
	 * @param a_strDetailTableName
	 *            detail table name
	 * @param a_strSerialNo
	 *            String serialNo
	 * @param a_objLogger
	 *            ASC_LogManager Object
	 * @return ASC_CrlUpdateRecordsVO, null if not found or on failure
	 */
	public ASC_CrlUpdateRecordsVO getCachedCrlRecord(String a_strDetailTableName,
			String a_strSerialNo, ASC_LogManager a_objLogger)
	{
		ASC_CrlUpdateRecordsVO obj_crlUpdateRecordsVO = null;
		PreparedStatement obj_statement = null;
		ResultSet obj_resultSet = null;
		try
		{
			String str_Query = "select * from " + a_strDetailTableName
					+ " where SerialNo = ?";
			obj_statement = getSession().connection().prepareStatement(str_Query);
			obj_statement.setString(1, a_strSerialNo);
			obj_resultSet = obj_statement.executeQuery();
			if (obj_resultSet.next())
			{
				obj_crlUpdateRecordsVO = new ASC_CrlUpdateRecordsVO();
				// The VO's "max id" holds this row's own Id, not the table maximum.
				// updateRevokedCertRecord puts it into the HMAC input.
				obj_crlUpdateRecordsVO.setMaxId(obj_resultSet.getInt("Id"));
				obj_crlUpdateRecordsVO.setSerialNo(a_strSerialNo);
				obj_crlUpdateRecordsVO.setRevocationDate(obj_resultSet.getString("RevocationDate"));
				obj_crlUpdateRecordsVO.setReasonCode(obj_resultSet.getString("RevocationReason"));
				obj_crlUpdateRecordsVO.setHiCode(obj_resultSet.getString("HoldInstructionCode"));
				obj_crlUpdateRecordsVO.setInvalidityDate(obj_resultSet.getString("InvalidityDate"));
				obj_crlUpdateRecordsVO.setInstantRevocation(obj_resultSet.getString("InstantRevocation"));
				obj_crlUpdateRecordsVO.setInstantRevocationDate(obj_resultSet.getString("InstantRevocatonTime"));
			}
		}
		catch (Exception ex)
		{
			a_objLogger.logException("", ex);
			// Failure and "no row for this serial" both give null, so callers cannot tell them
			// apart.
			return null;
		}
		finally
		{
			try
			{
				if (obj_resultSet != null)
				{
					obj_resultSet.close();
				}
				if (obj_statement != null)
				{
					obj_statement.close();
				}
			}
			catch (SQLException ex)
			{
				a_objLogger.logException("", ex);
			}
		}
		return obj_crlUpdateRecordsVO;
	}

	/**
	 * Loads revoked certificate info
	 * 
	 * @param a_strCertAlias
	 *            String certificate alias
	 * @param a_objLogger
	 *            ASC_LogManager Object
	 * @return IssuedCertificate
	 */
	public IssuedCertificate getRevokedCertificateInfo(String a_strCertAlias,
			ASC_LogManager a_objLogger)
	{
		IssuedCertificate obj_issuedCert = null;
		List list_records = null;
		// The certificate alias is matched against the entity id, and only the first match is
		// used.
		String str_query = "from IssuedCertificate where id = :certAlias";
		try
		{
			list_records = super.getSession().createQuery(str_query)
					.setString("certAlias", a_strCertAlias).list();
			if (list_records != null && list_records.size() > 0)
				obj_issuedCert = (IssuedCertificate) list_records.get(0);
		}
		catch (Exception ex)
		{
			a_objLogger.logException(ex.getMessage(), ex);
		}
		return obj_issuedCert;
	}

	/**
	 * Checks whether a Table exist in Database
	 * 
	 * 
	 * @param a_strTableName
	 *            table name
	 * @param a_objLogger
	 *            LogManager
	 * 
	 * @return boolean
	 * 
	 */
	public boolean checkTableExistsInDataBase(String a_strTableName,
			ASC_LogManager a_objLogger) throws Exception
	{
		boolean b_isTableExists = false;
		ResultSet obj_resultSet = null;
		Statement obj_stmt = null;
		try
		{
			// Any failure of this query, not only a missing table, is reported as "table does not
			// exist". Closing the statement below also closes its result set.
			obj_stmt = super.getSession().connection().createStatement();
			obj_resultSet = obj_stmt.executeQuery("select * from "
					+ a_strTableName);
			b_isTableExists = true;
		}
		catch (Exception ex)
		{
			a_objLogger
					.logException(
							a_strTableName
									+ " table doesn't exist in Database. Table is created once crl is defined ",
							ex);
			b_isTableExists = false;
		}
		finally
		{
			try
			{
				if (obj_stmt != null)
				{
					obj_stmt.close();
				}
				obj_stmt = null;
			}
			catch (Exception ex)
			{
			}
		}

		return b_isTableExists;
	}

	/**
	 * Performs revocation on CachedCrlDetail table
	 * 
	 * @param a_objIssuedCertificate
	 *            IssuedCertificate Object
	 * @param a_objLogger
	 *            ASC_LogManager Object
	 */
	public void performRevocationOnCachedCrlDetail(
			IssuedCertificate a_objIssuedCertificate,
			ASC_LogManager a_objLogger)
	{
		String str_certAlias = null;
		String strSerialNo = null;
		String strCertAuthorityId = null;
		String strCachedCrlDetailTableName = null;
		String strCertSignKey = null;
		iaik.x509.X509Certificate obj_x509Cert = null;
		String strEncodedCert = null;
		iaik.x509.X509Certificate obj_x509CertToBeRevoked = null;
		IssuedCertificate obj_updatedIssuedCert = null;
		String REMOVE_FROM_CRL = null;
		int crlReasonCode = 0;

		// Every failure in this method, including a null CA or service certificate along the
		// getter chain, ends in the single logged catch below and is not reported to the caller.
		try
		{
			// Alias of the revoked certificate
			str_certAlias = a_objIssuedCertificate.getId();
			strCertSignKey = a_objIssuedCertificate
					.getLocalCertificateAuthority().getServiceCertificate()
					.getId();
			if (strCertSignKey == null)
			{
				throw new Exception("Exception while loading CA certificate");
			}
			// Load CA certificate from repository
			obj_x509Cert = ASC_KeyStoreManager.getCertificate(strCertSignKey, 0);
			strEncodedCert = ASC_Util.encode(obj_x509Cert.getEncoded());

			// loading CertificationAuthorityID from CertificationAuthority
			a_objLogger.logDebug("Loading CertificationAuthorityID");
			// The CA is found by its encoded signing certificate, so the encoding must match what
			// is stored for the trust authority.
			strCertAuthorityId = getCertificateIDFromTrustAuth(strEncodedCert,
					a_objLogger);
			a_objLogger.logDebug("CertificationAuthorityID : "
					+ strCertAuthorityId);

			// loading CachedCrlDetail table name from CrlMaster
			a_objLogger
					.logDebug("Loading CachedCrlDetail table name from CrlMaster");
			strCachedCrlDetailTableName = getCachedCrlDetailTableName(
					strCertAuthorityId, a_objLogger);
			a_objLogger.logDebug("CachedCrlDetail table name : "
					+ strCachedCrlDetailTableName);
			// Without a table name from CrlMaster, or without the table itself, there is nothing
			// to revoke into, so the method stops.
			if (strCachedCrlDetailTableName == null)
			{
				throw new Exception(
						"CachedCrlDetail table name not available in CrlMaster");
			}

			// Check whether table exists in database or not
			a_objLogger
					.logDebug("Checking whether CachedCrlDetail table exists in database");
			if (!this.checkTableExistsInDataBase(strCachedCrlDetailTableName,
					a_objLogger))
				throw new Exception(
						strCachedCrlDetailTableName
								+ " table doesn't exist in data. CA has not issued a CRL yet");

			// Revoked certificate object
			obj_x509CertToBeRevoked = new iaik.x509.X509Certificate(
					a_objIssuedCertificate.getCertificate().getBytes());
			// BigInteger.toString(16) gives lowercase hex with no leading zeros, so serial 255
			// becomes "ff". Every SerialNo lookup, update and delete below matches on this exact
			// text.
			strSerialNo = obj_x509CertToBeRevoked.getSerialNumber().toString(16);

			a_objLogger.logDebug("Certificate Serial# : " + strSerialNo);

			// Loading revoked certificate record
			obj_updatedIssuedCert = this.getRevokedCertificateInfo(
					str_certAlias, a_objLogger);
			if (obj_updatedIssuedCert == null)
			{
				throw new Exception("Unable to load issued certificate record : "
						+ str_certAlias);
			}

			a_objLogger.logDebug("Revocation reason in request : "
					+ a_objIssuedCertificate.getRevocationReason());
			// resolving revocation reason
			crlReasonCode = 0;
			// A reloaded record with no revocation reason is written with code 0.
			if (obj_updatedIssuedCert.getRevocationReason() != null)
			{
				crlReasonCode = this.returnCrlReasonCode(
						obj_updatedIssuedCert.getRevocationReason(), a_objLogger);
				if (crlReasonCode < 0)
					throw new Exception("Invalid revocation reason : " + crlReasonCode);
			}

			// Check whether request is for revocation or remove from CRL
			REMOVE_FROM_CRL = "removeFromCRL";

			// delete entry from CachedCrlDetail
			if (REMOVE_FROM_CRL.equalsIgnoreCase(a_objIssuedCertificate.getRevocationReason()))
			{
				a_objLogger
						.logDebug("Removing record from : " + strCachedCrlDetailTableName);
				removeFromCachedCrlDetail(strCachedCrlDetailTableName, strSerialNo, a_objLogger);
			}
			else if (checkRecordExistInCachedCrlDetail(strSerialNo, strCachedCrlDetailTableName))
			{
				a_objLogger
						.logDebug("Updating revocation record in : " + strCachedCrlDetailTableName);
				updateRevokedCertRecord(strCachedCrlDetailTableName, strSerialNo, obj_updatedIssuedCert, crlReasonCode, a_objLogger);
			}
			else
			{
				a_objLogger
						.logDebug("Inserting new revocation record in : " + strCachedCrlDetailTableName);
				insertRevokedCertRecord(strCachedCrlDetailTableName, strSerialNo, obj_updatedIssuedCert, crlReasonCode, a_objLogger);
			}
		}
		catch (Exception ex)
		{
			a_objLogger.logException("Failed updating CachedCrlDetail", ex);
		}

	}

	/**
	 * Maps hold instruction code for revocation
	 * 
	 * @param String
	 *            a_strCode
	 * 
	 * @return String
	 */
	private String getRevocationHoldInstructionCode(String a_strCode)
	{
		// hold instruction code
		String str_code = "N/A";
		// a_strCode must not be null. Any code not listed maps to "N/A". The same mapped text goes
		// into both the stored column and the HMAC input, so the two stay in step.
		if (a_strCode.equalsIgnoreCase("N/A"))
		{
			str_code = "N/A";
		}
		else if (a_strCode.equalsIgnoreCase("id-holdinstruction-none"))
		{
			str_code = "OBJECT ID = holdInstructionNone";
		}
		else if (a_strCode.equalsIgnoreCase("id-holdinstruction-callissuer"))
		{
			str_code = "OBJECT ID = holdInstructionCallIssuer";
		}
		else if (a_strCode.equalsIgnoreCase("id-holdinstruction-reject"))
		{
			str_code = "OBJECT ID = holdInstructionReject";
		}

		return str_code;
	}
	/**
	 * Returns CRL reason code, -1 if the reason is not valid
	 * 
	 * @param a_strCrlReson
	 *            String crlReason
	 * 
	 * @param a_objLogger
	 *            ASC_LogManager
	 * 
	 * @return int
	 */
	public int returnCrlReasonCode(String a_strCrlReson,
			ASC_LogManager a_objLogger)
	{
		// These are the X.509 CRLReason values, and 7 is not assigned. Matching is case-sensitive,
		// unlike the removeFromCRL check in performRevocationOnCachedCrlDetail. A null or unknown
		// reason returns -1.
		int i_crlReasonCode = -1;
		String CRL_REASON_UNSPEDIFIED = "unspecified";
		String CRL_REASON_KEYCOMPROMISE = "keyCompromise";
		String CRL_REASON_CACOMPROMISE = "cACompromise";
		String CRL_REASON_AFFILIATIONCHANGED = "affiliationChanged";
		String CRL_REASON_SUPERSEEDED = "superseded";
		String CRL_REASON_CESSATIONOFOPERATION = "cessationOfOperation";
		String CRL_REASON_CERTIFICATEHOLD = "certificateHold";
		String CRL_REASON_REMOVEFROMCRL = "removeFromCRL";
		String CRL_REASON_PRIVILEGEWITHDRAWN = "privilegeWithdrawn";
		String CRL_REASON_AACOMPROMISE = "aACompromise";
		try
		{
			if (CRL_REASON_UNSPEDIFIED.equals(a_strCrlReson))
			{
				i_crlReasonCode = 0;
			}
			else if (CRL_REASON_KEYCOMPROMISE.equals(a_strCrlReson))
			{
				i_crlReasonCode = 1;
			}
			else if (CRL_REASON_CACOMPROMISE.equals(a_strCrlReson))
			{
				i_crlReasonCode = 2;
			}
			else if (CRL_REASON_AFFILIATIONCHANGED.equals(a_strCrlReson))
			{
				i_crlReasonCode = 3;
			}
			else if (CRL_REASON_SUPERSEEDED.equals(a_strCrlReson))
			{
				i_crlReasonCode = 4;
			}
			else if (CRL_REASON_CESSATIONOFOPERATION.equals(a_strCrlReson))
			{
				i_crlReasonCode = 5;
			}
			else if (CRL_REASON_CERTIFICATEHOLD.equals(a_strCrlReson))
			{
				i_crlReasonCode = 6;
			}
			else if (CRL_REASON_REMOVEFROMCRL.equals(a_strCrlReson))
			{
				i_crlReasonCode = 8;
			}
			else if (CRL_REASON_PRIVILEGEWITHDRAWN.equals(a_strCrlReson))
			{
				i_crlReasonCode = 9;
			}
			else if (CRL_REASON_AACOMPROMISE.equals(a_strCrlReson))
			{
				i_crlReasonCode = 10;
			}
			else
			{
				a_objLogger.logInfo("Invalid revocation reason : "
						+ a_strCrlReson);
			}
		}
		catch (Exception ex)
		{
			a_objLogger.logException("Failed to resolve CRL reason code", ex);
		}
		return i_crlReasonCode;
	}

	/**
	 * Gets the CertificateKey of the Signing Certificate of a CA
	 * 
	 * @param a_objLogger
	 *            ASC_LogManager Object
	 * @return String
	 */
	public String getCASigningCertKey(ASC_LogManager a_objLogger)
	{
		String str_query = "select ParameterValue from CertificationServiceSettings where ParameterId = 'CA_SIGNING_CERT'";
		Statement obj_stmt = null;
		ResultSet obj_rs = null;
		String strResult = null;
		try
		{
			obj_stmt = super.getSession().connection().createStatement();
			obj_rs = obj_stmt.executeQuery(str_query);
			// Only the first row is read. The result is null if the setting is absent or the query
			// fails.
			while (obj_rs.next())
			{
				strResult = obj_rs.getString("ParameterValue");
				break;
			}
		}
		catch (Exception ex)
		{
			a_objLogger.logException(
					"exception while fetching CA_SIGNING_CERT", ex);
		}
		finally
		{
			try
			{
				if (obj_rs != null)
				{
					obj_rs.close();
					obj_rs = null;
				}
				if (obj_stmt != null)
				{
					obj_stmt.close();
					obj_stmt = null;
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
		return strResult;
	}

	// ///////////////Certificate Group////////////////////////

	public CertificateGroup loadCertificateGroup(String a_strId)
	{
		return (CertificateGroup) super.getRecordForId(CertificateGroup.class,
				a_strId);
	}

	/**
	 * Unlike the other methods here, query errors propagate to the caller.
	 */
	public List getAllCertificateGroupsByPurpose(String a_strPurposeId)
	{
		return super.getSession().createQuery(
				"from CertificateGroup where certificatePurpose = :purposeId")
				.setString("purposeId", a_strPurposeId).list();
	}

}

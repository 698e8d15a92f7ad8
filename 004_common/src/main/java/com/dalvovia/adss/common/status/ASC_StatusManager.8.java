package com.dalvovia.adss.common.status;
import com.dalvovia.common.api.log.ASC_LogManager;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class ASC_StatusManager
{
	public static int CERTIFICATE_GOOD = 1;
	public static int CERTIFICATE_REVOKED = 2;
	
	private static ASC_LogManager m_objLogManager = null;

    private String getRtRevocationInfoTableName (String a_strCaFriendlyName)
    {
    	String str_RtRevocationInfoTableName = null;

    	Connection obj_conn = null;
		PreparedStatement obj_stm = null;
		ResultSet obj_rs = null;

		try
		{
			String str_query = "select TableName from RpProfile where id =?";

			obj_conn = ASC_RpConnectionPoolManager.getConnection ();
			obj_stm = obj_conn.prepareStatement (str_query);
			obj_stm.setString (1, a_strCaFriendlyName);

			obj_rs = obj_stm.executeQuery ();

			// If several profiles match, the last row's table name wins; no row or an error leaves
			// null.
			while (obj_rs.next ())
			{
				str_RtRevocationInfoTableName = obj_rs.getString ("TableName");
			}
		}
		catch (Exception ex)
		{
			m_objLogManager.logException ("Failed to get database table name for realtime revocation information checking", ex);
		}
		finally
		{
			// Each close has its own try so a failure on one still lets the others close, in
			// reverse order of opening.
			if (obj_rs != null)
			{
				try
				{
					obj_rs.close ();
				}
				catch (Exception ex)
				{

				}
			}

			if (obj_stm != null)
			{
				try
				{
					obj_stm.close ();
				}
				catch (Exception ex)
				{

				}
			}

			if (obj_conn != null)
			{
				try
				{
					obj_conn.close ();
				}
				catch (Exception ex)
				{

				}
			}
		}

    	return str_RtRevocationInfoTableName;
    }

    private int checkTargetCertRtRevocation (String a_strRtRevInfoTableName, String a_strSerialNo
    		, int certStatusFromCRL, String a_strCrlNo)
    {
    	// With no matching row, the status from the CRL is returned unchanged.
    	int certStatus = certStatusFromCRL;

    	Connection obj_conn = null;
		PreparedStatement obj_stm = null;
		ResultSet obj_rs = null;

		try
		{
			// The table name is joined into the SQL text because JDBC parameters can only bind
			// values, not identifiers.
			String str_query = "select * from " + a_strRtRevInfoTableName + " where serialNo =?";

			obj_conn = ASC_RpConnectionPoolManager.getConnection ();
			obj_stm = obj_conn.prepareStatement (str_query);
			obj_stm.setString (1, a_strSerialNo);

			obj_rs = obj_stm.executeQuery ();

			while (obj_rs.next ())
			{
				int i_reasonCode = obj_rs.getInt ("RevocationReason");

				// search for remove from hold revoked certificates
				if (i_reasonCode == 8)
				{
					m_objLogManager.logInfo ("Valid realtime revocation status 'good' found for certificate serial No. '" + a_strSerialNo
							+ "'. This information will be used instead of the revocation information in "
							+ "current CRL '" + a_strCrlNo + "'");

					certStatus = CERTIFICATE_GOOD;
				}
				else
				{
					m_objLogManager.logInfo ("Valid realtime revocation status 'revoked' found for certificate serial No. '" + a_strSerialNo
							+ "'. This information will be used instead of the revocation information in "
							+ "current CRL '" + a_strCrlNo + "'");

					certStatus = CERTIFICATE_REVOKED;
				}

				// Only the first matching row decides the status; any further rows for the same
				// serial number are ignored, in whatever order the database returns them.
				break;
			}
		}
		catch (Exception ex)
		{
			// On any failure the CRL status is returned, even if a row had already changed the
			// status before the error.
			certStatus = certStatusFromCRL;

			m_objLogManager.logException ("Failed to check realtime revocation information", ex);
		}
		finally
		{
			if (obj_rs != null)
			{
				try
				{
					obj_rs.close ();
				}
				catch (Exception ex)
				{

				}
			}

			if (obj_stm != null)
			{
				try
				{
					obj_stm.close ();
				}
				catch (Exception ex)
				{

				}
			}

			if (obj_conn != null)
			{
				try
				{
					obj_conn.close ();
				}
				catch (Exception ex)
				{

				}
			}
		}

    	return certStatus;
    }
}

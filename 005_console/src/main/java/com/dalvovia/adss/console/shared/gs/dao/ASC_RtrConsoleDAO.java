/*
 * Opens JDBC connections to the revocation database in two ways and reads or writes the RpSettings
 * and RpInstanceQueue tables through them. The typical route uses the inherited getConnection with
 * db type, host, port, name and user; the advanced route uses a driver class and URL. The two test
 * methods only open and close a connection. getRealTimeRevocationSettings loads slave count,
 * interval and host list, keeping the hosts in list_serviceHost for getServiceHostList, so it must
 * run first. updateRealTimeRevocationSettings writes all values in one transaction. Each method
 * that opens a connection closes it in finally and logs close failures without rethrowing them.
 */
package com.dalvovia.adss.console.shared.gs.dao;

import com.dalvovia.adss.console.shared.dao.ASC_RpConsoleDAO;
import com.dalvovia.adss.console.shared.gs.rtr.ASC_RealTimeRevocationForm;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.meta.calta.HouseKeeper;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class opens connection and execute query.
 */
public class ASC_RtrConsoleDAO extends ASC_RpConsoleDAO {

	ASC_LogManager m_objLogManager = new ASC_LogManager(getClass());
	/**
	 * Raw list of per-host maps built by getServiceHost; stays null until
	 * getRealTimeRevocationSettings succeeds.
	 */
	private ArrayList list_serviceHost;

	@Override
	public Connection getConnection(String a_strDbType, String a_strMachineName, String a_strDbPort, String a_strDbName, String a_strUserName,
			String a_strPassword) throws Exception {
		// Underscores in the db type become spaces before delegating, so "SQL_SERVER" reaches the
		// parent as "SQL SERVER".
		return super.getConnection(a_strDbType.replace("_", " "), a_strMachineName, a_strDbPort, a_strDbName, a_strUserName, a_strPassword);
	}

	public Connection getConnectionUsingAdvSettings(final String a_strJdbcDriver, final String a_strJdbcUrl, final String a_strJdbcUserName,
			final String a_strJdbcPassword) throws Exception {

		Connection conn = null;
		try {

			// Loading the driver class lets DriverManager find it; a missing class or a refused
			// connection propagates to the caller.
			Class.forName(a_strJdbcDriver);
			conn = DriverManager.getConnection(a_strJdbcUrl, a_strJdbcUserName, a_strJdbcPassword);
		} catch (Exception ex) {
			throw ex;
		}

		return conn;
	}

	public void testTypicalDatabaseSettings(ASC_RealTimeRevocationForm a_objRealTimeRevocationActionForm, String a_strPassword) throws Exception {
		Connection conn = null;

		try {
			// a password equal to the encoded stored one is decoded back before use
			if (a_strPassword != null && !a_strPassword.isEmpty() && HouseKeeper.getHouseRecord("RP_DB_PASSWORD", "SECURE_INFO") != null
					&& a_strPassword.equals(ASC_Util.encodeToString(HouseKeeper.record(HouseKeeper.getHouseRecord("RP_DB_PASSWORD", "SECURE_INFO").getBytes())))) {

				a_strPassword = new String(HouseKeeper.recordNext(ASC_Util.decode(a_strPassword)));

			}
			// The connection exists only to prove the settings work; it is closed at once in
			// finally, and an open failure is logged and rethrown.
			conn = getConnection(a_objRealTimeRevocationActionForm.getDbType(), a_objRealTimeRevocationActionForm.getMachineAddress(),
					a_objRealTimeRevocationActionForm.getDbPort(), a_objRealTimeRevocationActionForm.getDbName(), a_objRealTimeRevocationActionForm.getDbUserName(), a_strPassword);
		} catch (Exception ex) {
			m_objLogManager.logException("unable to test connection", ex);
			throw ex;
		} finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception ex) {
					m_objLogManager.logException("unable to close connection", ex);
				}
			}
		}
	}

	public void testAdvanceDatabaseSettings(ASC_RealTimeRevocationForm a_objRealTimeRevocationActionForm, String a_strPassword) throws Exception {
		Connection conn = null;

		try {
			// Same check as the typical test, but against the RT_DB_PASSWORD record, and the
			// connection goes through the driver/URL route.
			if (a_strPassword != null && !a_strPassword.isEmpty() && HouseKeeper.getHouseRecord("RT_DB_PASSWORD", "SECURE_INFO") != null
					&& a_strPassword.equals(ASC_Util.encodeToString(HouseKeeper.record(HouseKeeper.getHouseRecord("RT_DB_PASSWORD", "SECURE_INFO").getBytes())))) {

				a_strPassword = new String(HouseKeeper.recordNext(ASC_Util.decode(a_strPassword)));

			}
			conn = getConnectionUsingAdvSettings(a_objRealTimeRevocationActionForm.getJdbcDriver()
					, a_objRealTimeRevocationActionForm.getJdbcURL()
					, a_objRealTimeRevocationActionForm.getJdbcUsername()
					, a_strPassword);
		} catch (Exception ex) {
			m_objLogManager.logException("unable to test connection", ex);
			throw ex;
		} finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception ex) {
					m_objLogManager.logException("unable to close connection", ex);
				}
			}
		}
	}

	public void getRealTimeRevocationSettings(ASC_RealTimeRevocationForm a_objRealTimeRevocationActionForm) throws Exception {
		Connection conn = null;

		try {
			// dbSettings is matched case-insensitively here, while the update method uses exact
			// equals.
			if (a_objRealTimeRevocationActionForm.getDbSettings().equalsIgnoreCase("TYPICAL")) {
				// When a stored record exists and the form's password differs from that record's
				// encoded form, the form value is taken as newly entered and used as is.
				// Otherwise, when there is no stored record or the form holds the encoded copy,
				// the stored record itself is passed.
				if (HouseKeeper.getHouseRecord("RP_DB_PASSWORD", "SECURE_INFO") != null
						&& !a_objRealTimeRevocationActionForm.getDbPassword()
								.equals(ASC_Util.encodeToString(HouseKeeper.record(HouseKeeper.getHouseRecord("RP_DB_PASSWORD", "SECURE_INFO").getBytes())))) {
					conn = getConnection(a_objRealTimeRevocationActionForm.getDbType(), a_objRealTimeRevocationActionForm.getMachineAddress(),
							a_objRealTimeRevocationActionForm.getDbPort(), a_objRealTimeRevocationActionForm.getDbName(),
							a_objRealTimeRevocationActionForm.getDbUserName(), a_objRealTimeRevocationActionForm.getDbPassword());
				} else {
					String str_dbPassword = HouseKeeper.getHouseRecord("RP_DB_PASSWORD", "SECURE_INFO");
					conn = getConnection(a_objRealTimeRevocationActionForm.getDbType(), a_objRealTimeRevocationActionForm.getMachineAddress(),
							a_objRealTimeRevocationActionForm.getDbPort(), a_objRealTimeRevocationActionForm.getDbName(),
							a_objRealTimeRevocationActionForm.getDbUserName(), str_dbPassword);
				}
			} else if (a_objRealTimeRevocationActionForm.getDbSettings().equalsIgnoreCase("ADVANCE")) {
				if (HouseKeeper.getHouseRecord("RT_DB_PASSWORD", "SECURE_INFO") != null
						&& !a_objRealTimeRevocationActionForm.getJdbcPassword()
								.equals(ASC_Util.encodeToString(HouseKeeper.record(HouseKeeper.getHouseRecord("RT_DB_PASSWORD", "SECURE_INFO").getBytes())))) {
					conn = getConnectionUsingAdvSettings(a_objRealTimeRevocationActionForm.getJdbcDriver(), a_objRealTimeRevocationActionForm.getJdbcURL(),
							a_objRealTimeRevocationActionForm.getJdbcUsername(), a_objRealTimeRevocationActionForm.getJdbcPassword());
				} else {
					String str_jdbcPassword = HouseKeeper.getHouseRecord("RT_DB_PASSWORD", "SECURE_INFO");
					conn = getConnectionUsingAdvSettings(a_objRealTimeRevocationActionForm.getJdbcDriver(), a_objRealTimeRevocationActionForm.getJdbcURL(),
							a_objRealTimeRevocationActionForm.getJdbcUsername(), str_jdbcPassword);
				}
			}

			// Both values are read over the same connection before it closes; a parameter with no
			// row comes back as "".
			a_objRealTimeRevocationActionForm.setRpSlaveCount(getRpSettings(conn, "RP_SLAVE_COUNT"));
			a_objRealTimeRevocationActionForm.setRpSlaveInterval(getRpSettings(conn, "RP_SLAVE_INTERVAL"));
			list_serviceHost = getServiceHost(conn);
		} catch (Exception ex) {
			m_objLogManager.logException("unable to load revocation settings", ex);
			throw ex;
		} finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception ex) {
					m_objLogManager.logException("unable to close connection", ex);
				}
			}
		}
	}

	public void updateRealTimeRevocationSettings(ASC_RealTimeRevocationForm a_objRealTimeRevocationActionForm) throws Exception {
		Connection conn = null;

		try {
			// Here the form's password always goes through decodeStringToBytes and recordNext, so
			// it must arrive in that encoded form.
			if (a_objRealTimeRevocationActionForm.getDbSettings().equals("TYPICAL")) {

				conn = getConnection(a_objRealTimeRevocationActionForm.getDbType(), a_objRealTimeRevocationActionForm.getMachineAddress(), a_objRealTimeRevocationActionForm.getDbPort(),
						a_objRealTimeRevocationActionForm.getDbName(), a_objRealTimeRevocationActionForm.getDbUserName(),
						new String(HouseKeeper.recordNext(ASC_Util.decodeStringToBytes(a_objRealTimeRevocationActionForm.getDbPassword()))));

			} else if (a_objRealTimeRevocationActionForm.getDbSettings().equals("ADVANCE")) {

				conn = getConnectionUsingAdvSettings(a_objRealTimeRevocationActionForm.getJdbcDriver(), a_objRealTimeRevocationActionForm.getJdbcURL(), a_objRealTimeRevocationActionForm.getJdbcUsername(), new String(HouseKeeper.recordNext(ASC_Util.decodeStringToBytes(
						a_objRealTimeRevocationActionForm.getJdbcPassword()))));
			}

			// With auto-commit off, the two setting updates, the queue delete and the reinserts
			// commit together or are rolled back together.
			conn.setAutoCommit(false);

			updateRpSettings(conn, "RP_SLAVE_COUNT", a_objRealTimeRevocationActionForm.getRpSlaveCount());
			updateRpSettings(conn, "RP_SLAVE_INTERVAL", a_objRealTimeRevocationActionForm.getRpSlaveInterval());
			updateRpInstanceQueue(conn, a_objRealTimeRevocationActionForm.getRpServiceHost());

			conn.commit();
		} catch (Exception ex) {
			m_objLogManager.logException("unable to load revocation settings", ex);
			if (conn != null) {
				// Rollback runs before the exception is rethrown; the connection is still closed
				// in finally.
				conn.rollback();
			}
			throw ex;
		} finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception ex) {
					m_objLogManager.logException("unable to close connection", ex);
				}
			}
		}
	}

	public String getRpSettings(Connection a_conn, String a_strParameterId) throws Exception {
		String str_parameterValue = "";
		ResultSet obj_rs = null;
		PreparedStatement obj_stmt = null;
		// Only the first matching row is read; with no row the initial "" is returned.
		String str_query = "select ParameterValue from RpSettings where ParameterId=?";
		try {
			obj_stmt = a_conn.prepareStatement(str_query);
			obj_stmt.setString(1, a_strParameterId);

			obj_rs = obj_stmt.executeQuery();
			if (obj_rs.next()) {
				str_parameterValue = obj_rs.getString("ParameterValue");
			}
		} catch (Exception ex) {
			throw ex;
		} finally {
			if (obj_rs != null)
				obj_rs.close();
			if (obj_stmt != null)
				obj_stmt.close();
		}
		return str_parameterValue;
	}

	public ArrayList getServiceHost(Connection a_conn) throws Exception {
		ArrayList list_results = new ArrayList();
		ResultSet obj_rs = null;
		PreparedStatement obj_stmt = null;
		HashMap obj_hashMap = null;
		// Rows come back ordered by Priority, each as a map with keys Priority (Integer),
		// MachineName and Status.
		String str_query = "select * from RpInstanceQueue order by Priority";

		try {
			obj_stmt = a_conn.prepareStatement(str_query);
			obj_rs = obj_stmt.executeQuery();

			while (obj_rs.next()) {
				obj_hashMap = new HashMap();
				obj_hashMap.put("Priority", obj_rs.getInt("Priority"));
				obj_hashMap.put("MachineName", obj_rs.getString("MachineName"));
				obj_hashMap.put("Status", obj_rs.getString("Status"));
				list_results.add(obj_hashMap);
			}
		} catch (Exception ex) {
			throw ex;
		} finally {
			if (obj_rs != null)
				obj_rs.close();
			if (obj_stmt != null)
				obj_stmt.close();
		}

		return list_results;
	}

	public void updateRpSettings(Connection a_conn, String a_strParameterId, String a_strParameterValue) throws Exception {
		PreparedStatement obj_stmt = null;
		String str_query = "update RpSettings set ParameterValue=? where ParameterId=?";
		try {
			obj_stmt = a_conn.prepareStatement(str_query);
			obj_stmt.setString(1, a_strParameterValue);
			obj_stmt.setString(2, a_strParameterId);

			obj_stmt.executeUpdate();
		} catch (Exception ex) {
			throw ex;
		} finally {
			if (obj_stmt != null)
				obj_stmt.close();
		}
	}

	/**
	 * Each entry is split on "#": part 1 is the machine name and part 2 the status, and part 0 is
	 * not used. Priority comes from position, so "a#host1#ACTIVE" at index 0 is stored as Priority
	 * 1, host1, ACTIVE. Entries with fewer than three parts throw ArrayIndexOutOfBoundsException.
	 */
	public void updateRpInstanceQueue(Connection a_conn, String[] a_listServiceHost) throws Exception {
		PreparedStatement obj_stmt = null;
		String str_query = "insert into RpInstanceQueue(Priority,MachineName,Status) values(?,?,?)";

		// Every existing row is removed first, so afterwards the table holds only the given hosts;
		// inside the update transaction a later failure undoes this delete too.
		deleteAllFromRpInstanceQueue(a_conn);

		try {

			for (int i = 0; i < a_listServiceHost.length; i++) {

				String[] serviceHostSplited = a_listServiceHost[i].split("#");

				obj_stmt = a_conn.prepareStatement(str_query);
				obj_stmt.setInt(1, i + 1);
				obj_stmt.setString(2, serviceHostSplited[1]);
				obj_stmt.setString(3, serviceHostSplited[2]);

				obj_stmt.executeUpdate();
			}
		} catch (Exception ex) {
			throw ex;
		} finally {
			if (obj_stmt != null)
				obj_stmt.close();
		}
	}

	/**
	 * No where clause, so every row in RpInstanceQueue is deleted.
	 */
	public void deleteAllFromRpInstanceQueue(Connection a_conn) throws Exception {
		PreparedStatement obj_stmt = null;
		String str_query = "delete from RpInstanceQueue";

		try {
			obj_stmt = a_conn.prepareStatement(str_query);
			obj_stmt.executeUpdate();

		} catch (Exception ex) {
			throw ex;
		} finally {
			if (obj_stmt != null)
				obj_stmt.close();
		}
	}

	/**
	 * Returns the list from the last successful getRealTimeRevocationSettings call on this
	 * instance, or null if none has run.
	 */
	public ArrayList getServiceHostList() {
		return list_serviceHost;
	}
}

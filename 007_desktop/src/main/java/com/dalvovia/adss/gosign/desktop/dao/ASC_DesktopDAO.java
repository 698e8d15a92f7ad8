/*
 * Stores rows of an id, origin, port, registration time and user name in a QUEUE table and an
 * archive table inside a local SQLite file, and answers lookups, counts and deletes on them. Every
 * method that uses the database opens its own connection through getConnection, runs one statement
 * or query (the upgrade runs several) and closes the connection in its finally block, so no
 * connection is shared between calls. The static flag makes the first getConnection of a run
 * create both tables, and the create methods call getConnection again while doing so. The upgrade
 * method rebuilds the archive table without a primary key, and hasPrimaryKeyConstraint reports
 * whether that table has one. sendDBCallToParentInstance does not touch the database but forwards
 * a request to port 8782, the same port the child queries leave out.
 */
package com.dalvovia.adss.gosign.desktop.dao;

import com.dalvovia.adss.gosign.desktop.ASC_Bootstrap;
import com.dalvovia.adss.gosign.desktop.engine.ASC_DesktopProcessor;
import com.dalvovia.adss.gosign.desktop.engine.ASC_ForwardRequestCall;
import com.dalvovia.adss.gosign.desktop.http.ASC_Request;
import com.dalvovia.adss.gosign.desktop.http.ASC_Response;
import com.dalvovia.adss.gosign.desktop.util.ASC_Util;
import com.dalvovia.adss.gosign.desktop.vo.ASC_QueueVO;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ASC_DesktopDAO {

	private final ASC_LogManager m_objLogManager = new ASC_LogManager(getClass());

	/** Set once the first connection of this run has made the tables. */
	private static boolean m_bTablesCreated = false;

	/**
	 * Each call opens a new connection to the SQLite file in the user's documents folder. The
	 * caller must close it. The first call of a run also creates the tables if they are missing.
	 */
	public Connection getConnection() throws Exception {
		Connection obj_connection = null;

		try {
			m_objLogManager.logDebug("Loading JDBC Driver...");
			// Loading the SQLite driver class lets DriverManager resolve the jdbc:sqlite URL
			// below; without the driver on the classpath this throws ClassNotFoundException.
			Class.forName("org.sqlite.JDBC");

			// The path is the home folder, then documents, Dalvovia, Go-Sign-Desktop and the file
			// GSD.db; nothing here creates those folders.
			String str_DBFilePath = ASC_Util.getUserHomeDir() + ASC_Bootstrap.FILE_SEPARATOR
					+ "documents" + ASC_Bootstrap.FILE_SEPARATOR
					+ "Dalvovia" + ASC_Bootstrap.FILE_SEPARATOR
					+ "Go-Sign-Desktop" + ASC_Bootstrap.FILE_SEPARATOR
					+ "GSD.db";

			obj_connection = DriverManager.getConnection("jdbc:sqlite:" + str_DBFilePath);

			m_objLogManager.logDebug("Opened database successfully");

			// The flag is set first, so the connections the create methods open skip this step.
			if (!m_bTablesCreated) {
				m_bTablesCreated = true;
				try {
					createNewTable();
					createNewArchiveTable();
				} catch (Exception ex) {
					// Clearing the flag again lets a later call retry the table creation instead
					// of assuming the tables exist.
					m_bTablesCreated = false;
					throw ex;
				}
			}

		} catch (Exception ex) {
			throw ex;
		}
		return obj_connection;
	}

	/**
	 * Id is the primary key here, so a second insert with the same Id fails; IF NOT EXISTS makes
	 * repeat calls harmless and leaves an existing table's columns untouched.
	 */
	public void createNewTable() throws Exception {
		Connection obj_connection = null;
		Statement obj_statement = null;
		try {
			m_objLogManager.logInfo("Creating table 'QUEUE' if not exist ...");
			// When reached from the first getConnection of a run the flag is already set, so this
			// nested call just returns a fresh connection.
			obj_connection = getConnection();
			obj_statement = obj_connection.createStatement();
			String str_sql = "CREATE TABLE IF NOT EXISTS QUEUE ("
					+ "Id VARCHAR(200) PRIMARY KEY     NOT NULL, " + "Origin            TEXT,  " + "Port              INT,  "
					+ "RegisterAt        TEXT,  " + "UserName        TEXT)";
							
			obj_statement.executeUpdate(str_sql);
			m_objLogManager.logInfo("Table 'QUEUE' is created if not exist");

		} catch (Exception ex) {
			throw ex;
		} finally {
			if (obj_statement != null) {
				obj_statement.close();
			}
			if (obj_connection != null) {
				obj_connection.close();
			}
		}
	}
	
	/**
	 * Unlike QUEUE, Id here is NOT NULL but not a primary key, so the same Id can be archived any
	 * number of times.
	 */
	public void createNewArchiveTable() throws Exception  {
		 Connection obj_connection = null;
		 Statement obj_statement = null;
		try {
			m_objLogManager.logInfo("Creating table 'QUEUEARCHIVE' if not exist ...");
			obj_connection = getConnection();
			obj_statement = obj_connection.createStatement();
			String str_sql = "CREATE TABLE IF NOT EXISTS QUEUEARCHIVE ("
					+ "Id VARCHAR(200) NOT NULL, " + "Origin            TEXT,  " + "Port              INT,  "
					+ "RegisterAt        TEXT,  " + "UserName        TEXT)";
								
				obj_statement.executeUpdate(str_sql);
				
				m_objLogManager.logInfo("Table 'QUEUEARCHIVE' is created if not exist");

		} catch (Exception ex) {
			throw ex;
		} finally {
			if (obj_statement != null) {
				obj_statement.close();
			}
			if (obj_connection != null) {
				obj_connection.close();
			}
		}
	}

	/**
	 * Copies every QUEUEARCHIVE row into a new table with the same columns and no primary key,
	 * then drops the old table and renames the copy, so afterwards the archive allows duplicate
	 * Ids and hasPrimaryKeyConstraint returns false.
	 */
	public void GSDDatabaseOperationsForUpgrade()
			throws Exception {
		Connection obj_connection = null;
		Statement obj_statement = null;
		PreparedStatement insertStatement = null;
		try {
			m_objLogManager.logInfo("Creating table 'QUEUEARCHIVECOPY' if not exist ...");
			obj_connection = getConnection();
			// Turning auto-commit off keeps the table creation and all copied rows in one
			// transaction, so a failure midway leaves neither a half-filled copy nor a changed
			// archive.
			obj_connection.setAutoCommit(false);
			obj_statement = obj_connection.createStatement();
			String str_sql = "CREATE TABLE IF NOT EXISTS QUEUEARCHIVECOPY ("
					+ "Id VARCHAR(200) NOT NULL, " + "Origin            TEXT,  " + "Port              INT,  "
					+ "RegisterAt        TEXT,  " + "UserName        TEXT)";

			obj_statement.executeUpdate(str_sql);

			String insertSql = "INSERT INTO QUEUEARCHIVECOPY (Id, Origin, Port, RegisterAt, UserName) VALUES (?, ?, ?, ?, ?)";
			insertStatement = obj_connection.prepareStatement(insertSql);

			m_objLogManager.logInfo("Copying data from table 'QUEUEARCHIVE' to  'QUEUEARCHIVECOPY'");
			
			// Rows are sent in batches of 1000: with 2500 rows the batch runs at the 1000th and
			// 2000th row, and the call after the loop sends the last 500.
			int batchSize = 1000;
			int count = 0;
			String fetchDataSql = "SELECT Id, Origin, Port, RegisterAt, UserName FROM QUEUEARCHIVE";
			try (Statement fetchStatement = obj_connection.createStatement()) {
				ResultSet resultSet = fetchStatement.executeQuery(fetchDataSql);
				while (resultSet.next()) {
					insertStatement.setString(1, resultSet.getString("Id"));
					insertStatement.setString(2, resultSet.getString("Origin"));
					insertStatement.setInt(3, resultSet.getInt("Port"));
					insertStatement.setString(4, resultSet.getString("RegisterAt"));
					insertStatement.setString(5, resultSet.getString("UserName"));
					insertStatement.addBatch();

					count++;
					if (count % batchSize == 0) {
						insertStatement.executeBatch();
					}
				}
				// This final flush sends whatever the loop left queued, and runs with an empty
				// batch when the row count is an exact multiple of 1000.
				insertStatement.executeBatch();
			}
			// The copy is committed before the drop, so the data exists in QUEUEARCHIVECOPY even
			// if the drop or rename then fails.
			obj_connection.commit();

			m_objLogManager.logInfo("Deleting table 'QUEUEARCHIVE'");
			String str_dropTable = "DROP TABLE QUEUEARCHIVE";
			// The drop and rename run in a second transaction, still with auto-commit off; the
			// setAutoCommit(true) in the finally block commits it, as JDBC requires when
			// auto-commit is switched back on.
			obj_statement.executeUpdate(str_dropTable);

			m_objLogManager.logInfo("Rename table 'QUEUEARCHIVECOPY' to 'QUEUEARCHIVE'");
			String str_renameTable = "ALTER TABLE QUEUEARCHIVECOPY RENAME TO QUEUEARCHIVE";
			obj_statement.executeUpdate(str_renameTable);

			m_objLogManager.logInfo("GSD Database has updated successfully");

		} catch (Exception ex) {
			if (obj_connection != null) {
				// Rollback undoes only work not yet committed, so after the copy has committed a
				// failure here leaves QUEUEARCHIVECOPY and its rows in place.
				obj_connection.rollback();
			}
			throw ex;
		} finally {
			if (obj_statement != null) {
				obj_statement.close();
			}
			if (insertStatement != null) {
				insertStatement.close();
			}
			if (obj_connection != null) {
				obj_connection.setAutoCommit(true);
				obj_connection.close();
			}
		}
	}
	
	public boolean hasPrimaryKeyConstraint() throws Exception {
		Connection connection = null;
		PreparedStatement primaryKeyCheckStatement = null;
	    try {
			connection = getConnection();
			String primaryKeyCheckSql = "PRAGMA table_info('QUEUEARCHIVE')";
			primaryKeyCheckStatement = connection.prepareStatement(primaryKeyCheckSql);
			ResultSet resultSet = primaryKeyCheckStatement.executeQuery();
			while (resultSet.next()) {
				// Only a column in position 1 of the key counts, which every table with a primary
				// key has.
				if (resultSet.getInt("pk") == 1) {
					return true; // Table has a primary key
				}
			}
			return false; // Primary key not found

		} catch (SQLException ex) {
			// Only SQLExceptions are wrapped; other failures from getConnection, such as a missing
			// driver, pass through unchanged.
			throw new Exception("Error during primary key constraint check", ex);
		} finally {
			if (primaryKeyCheckStatement != null) {
				primaryKeyCheckStatement.close();
			}
			if (connection != null) {
				connection.close();
			}
		}
	}


	/**
	 * Origin is left NULL and RegisterAt is the current local time; a second call with an Id
	 * already in QUEUE fails on the primary key.
	 */
	public void insertRecord(String a_strUUID, int a_iPort, String a_strUserName) throws Exception {
		Connection obj_connection = null;
		PreparedStatement obj_preparedStatement = null;
		String str_query = "INSERT INTO QUEUE(Id, Port, RegisterAt, UserName) VALUES(?,?,?,?)";
		try {
			obj_connection = getConnection();
			obj_preparedStatement = obj_connection.prepareStatement(str_query);
			obj_preparedStatement.setString(1, a_strUUID);
			obj_preparedStatement.setInt(2, a_iPort);
			obj_preparedStatement.setString(3, getDateTime());
			obj_preparedStatement.setString(4,a_strUserName);
			obj_preparedStatement.executeUpdate();

		} catch (Exception ex) {
			throw ex;
		} finally {
			if (obj_preparedStatement != null) {
				obj_preparedStatement.close();
			}
			if (obj_connection != null) {
				obj_connection.close();
			}
		}
	}
	
	/**
	 * Same insert as insertRecord but into the archive table, which as created here accepts
	 * repeated Ids.
	 */
	public void archiveChild(String a_strUUID, int a_iPort, String a_strUserName) throws Exception {
		Connection obj_connection = null;
		PreparedStatement obj_preparedStatement = null;
		String str_query = "INSERT INTO QUEUEARCHIVE(Id, Port, RegisterAt, UserName) VALUES(?,?,?,?)";
		try {
			obj_connection = getConnection();
			obj_preparedStatement = obj_connection.prepareStatement(str_query);
			obj_preparedStatement.setString(1, a_strUUID);
			obj_preparedStatement.setInt(2, a_iPort);
			obj_preparedStatement.setString(3, getDateTime());
			obj_preparedStatement.setString(4, a_strUserName);
			obj_preparedStatement.executeUpdate();

		} catch (Exception ex) {
			throw ex;
		} finally {
			if (obj_preparedStatement != null) {
				obj_preparedStatement.close();
			}
			if (obj_connection != null) {
				obj_connection.close();
			}
		}
	}

	/**
	 * Overwrites port, user name and timestamp of the row with this Id; when no row matches,
	 * nothing changes and no error is raised.
	 */
	public void updateRecord(String a_strUUID, int a_iPort, String a_strUserName) throws Exception {
		Connection obj_connection = null;
		PreparedStatement obj_preparedStatement = null;
		String str_query = "UPDATE QUEUE SET Port=? , RegisterAt=? , UserName=? where Id=?";
		try {
			obj_connection = getConnection();
			obj_preparedStatement = obj_connection.prepareStatement(str_query);
			obj_preparedStatement.setInt(1, a_iPort);
			obj_preparedStatement.setString(2, getDateTime());
			obj_preparedStatement.setString(3, a_strUserName);
			obj_preparedStatement.setString(4, a_strUUID);
			obj_preparedStatement.executeUpdate();

		} catch (Exception ex) {
			throw ex;
		} finally {
			if (obj_preparedStatement != null) {
				obj_preparedStatement.close();
			}
			if (obj_connection != null) {
				obj_connection.close();
			}
		}
	}

	/**
	 * Refreshes only the timestamp, leaving port and user name as they were.
	 */
	public void updateRecord(String a_strUUID) throws Exception {
		Connection obj_connection = null;
		PreparedStatement obj_preparedStatement = null;
		String str_query = "UPDATE QUEUE SET RegisterAt=? where Id=?";
		try {
			obj_connection = getConnection();
			obj_preparedStatement = obj_connection.prepareStatement(str_query);
			obj_preparedStatement.setString(1, getDateTime());
			obj_preparedStatement.setString(2, a_strUUID);
			obj_preparedStatement.executeUpdate();

		} catch (Exception ex) {
			throw ex;
		} finally {
			if (obj_preparedStatement != null) {
				obj_preparedStatement.close();
			}
			if (obj_connection != null) {
				obj_connection.close();
			}
		}
	}

	/**
	 * Removes every other row sharing the port: with rows A and B on 9000 and C on 9001, a call
	 * with A and 9000 deletes only B. A null Id matches nothing under SQL's rule for comparisons
	 * with NULL, so then no row is deleted.
	 */
	public void deletetRecords(String a_strUUID, int a_iPort) throws Exception {
		Connection obj_connection = null;
		PreparedStatement obj_preparedStatement = null;
		String str_query = "Delete from QUEUE where Id != ? and Port = ?";
		try {
			obj_connection = getConnection();
			obj_preparedStatement = obj_connection.prepareStatement(str_query);
			obj_preparedStatement.setString(1, a_strUUID);
			obj_preparedStatement.setInt(2, a_iPort);
			obj_preparedStatement.executeUpdate();

		} catch (Exception ex) {
			throw ex;
		} finally {
			if (obj_preparedStatement != null) {
				obj_preparedStatement.close();
			}
			if (obj_connection != null) {
				obj_connection.close();
			}
		}
	}
	
	/**
	 * Deletes the single row with this Id, if any; no match is not an error.
	 */
	public void deleteChild(String a_strUUID) throws Exception {
		Connection obj_connection = null;
		PreparedStatement obj_preparedStatement = null;
		String str_query = "Delete from QUEUE where Id = ?";
		try {
			obj_connection = getConnection();
			obj_preparedStatement = obj_connection.prepareStatement(str_query);
			obj_preparedStatement.setString(1, a_strUUID);
			obj_preparedStatement.executeUpdate();

		} catch (Exception ex) {
			throw ex;
		} finally {
			if (obj_preparedStatement != null) {
				obj_preparedStatement.close();
			}
			if (obj_connection != null) {
				obj_connection.close();
			}
		}
	}

	/**
	 * Returns true when at least one QUEUE row has this Id.
	 */
	public boolean isRecordExist(String a_strUUID) throws Exception {
		Connection obj_connection = null;
		PreparedStatement obj_preparedStatement = null;
		ResultSet obj_resultSet = null;
		String str_query = "Select * from QUEUE where Id=?";
		try {
			obj_connection = getConnection();
			obj_preparedStatement = obj_connection.prepareStatement(str_query);
			obj_preparedStatement.setString(1, a_strUUID);
			obj_resultSet = obj_preparedStatement.executeQuery();
			if (obj_resultSet.next()) {
				return true;
			} else {
				return false;
			}
		} catch (Exception ex) {
			throw ex;
		} finally {
			if (obj_preparedStatement != null) {
				obj_preparedStatement.close();
			}
			if (obj_connection != null) {
				obj_connection.close();
			}
		}
	}

	/**
	 * Returns the port stored for the Id, or -1 when no row matches; a stored NULL port comes back
	 * as 0 from getInt.
	 */
	public int getRecord(String a_strUUID) throws Exception {
		Connection obj_connection = null;
		PreparedStatement obj_preparedStatement = null;
		ResultSet obj_resultSet = null;
		String str_query = "Select * from QUEUE where Id=?";
		int i_port = -1;
		try {
			obj_connection = getConnection();
			obj_preparedStatement = obj_connection.prepareStatement(str_query);
			obj_preparedStatement.setString(1, a_strUUID);
			obj_resultSet = obj_preparedStatement.executeQuery();
			if (obj_resultSet.next()) {
				i_port = obj_resultSet.getInt("Port");
			}
		} catch (Exception ex) {
			throw ex;
		} finally {
			if (obj_preparedStatement != null) {
				obj_preparedStatement.close();
			}
			if (obj_connection != null) {
				obj_connection.close();
			}
		}
		return i_port;
	}
	
	public List<ASC_QueueVO> getAllGSDChildInstances() throws Exception {
		Connection obj_connection = null;
		Statement obj_statement = null;
		ResultSet obj_resultSet = null;

		List<ASC_QueueVO> obj_list = new ArrayList<>();

		// Rows on port 8782 are left out, and so are rows whose Port is NULL, since != never
		// matches NULL.
		String str_query = "Select Id, Origin, Port, RegisterAt, UserName from QUEUE where Port != 8782";

		try {
			obj_connection = getConnection();
			obj_statement = obj_connection.createStatement();
			obj_resultSet = obj_statement.executeQuery(str_query);

			while (obj_resultSet.next()) {
				ASC_QueueVO obj_queueVO = new ASC_QueueVO();
				obj_queueVO.setId(obj_resultSet.getString("Id"));
				obj_queueVO.setOrigin(obj_resultSet.getString("Origin"));
				obj_queueVO.setPort(obj_resultSet.getInt("Port"));
				obj_queueVO.setRegisterAt(obj_resultSet.getString("RegisterAt"));
				obj_queueVO.setUserName(obj_resultSet.getString("UserName"));
				obj_list.add(obj_queueVO);
			}

		} catch (Exception ex) {
			throw ex;
		} finally {
			if (obj_statement != null) {
				obj_statement.close();
			}
			if (obj_connection != null) {
				obj_connection.close();
			}
		}
		return obj_list;
	}

	public int getTotalGSDChildInstancesWithUserName(String a_strUserName) throws Exception {
		Connection obj_connection = null;
		PreparedStatement obj_preparedStatement = null;
		ResultSet obj_resultSet = null;
		int totalChildInstances = 0;

		// COUNT always returns one row, so the result is 0 when nothing matches, including when
		// the user name is null.
		String str_query = "Select COUNT(*) AS total from QUEUE where Port != 8782 and UserName = ?";

		try {
			obj_connection = getConnection();
			obj_preparedStatement = obj_connection.prepareStatement(str_query);
			obj_preparedStatement.setString(1, a_strUserName);
			obj_resultSet = obj_preparedStatement.executeQuery();

			if (obj_resultSet.next()) {
				totalChildInstances = obj_resultSet.getInt("total");
			}
		} catch (Exception ex) {
			throw ex;
		} finally {
			if (obj_preparedStatement != null) {
				obj_preparedStatement.close();
			}
			if (obj_connection != null) {
				obj_connection.close();
			}
		}
		return totalChildInstances;
	}

	/**
	 * Hands the request to an ASC_ForwardRequestCall for port 8782 and returns its response,
	 * turning a FAILED status into a thrown Exception.
	 */
	public ASC_Response sendDBCallToParentInstance(ASC_Request a_objASC_Request) throws Exception {
		ASC_Response obj_response = null;
		ASC_DesktopProcessor obj_desktopProcessor = new ASC_ForwardRequestCall(a_objASC_Request,
				"8782");
		obj_desktopProcessor.process();
		obj_response = obj_desktopProcessor.getResponse();
		// The status check ignores case, so "failed" is treated the same as "FAILED"; a stored
		// exception is preferred over the plain error message as the cause.
		if (obj_response.getResponseStatus().equalsIgnoreCase("FAILED")) {
			if (obj_response.getException() != null) {
				throw new Exception(obj_response.getException());
			} else {
				throw new Exception(obj_response.getErrorMessage());
			}
		}
		return obj_response;
	}

	/**
	 * Formats the current moment in the default time zone as fixed-width year-month-day
	 * hour:minute:second text, so RegisterAt values sort in time order as plain strings; a new
	 * formatter per call avoids sharing SimpleDateFormat state, which is not thread-safe.
	 */
	private String getDateTime() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.getDefault());
		return dateFormat.format(new Date());
	}


}

/*
 * Opens JDBC connections for five database types and manages an RpProfile table, together with
 * per-profile revocation tables and certificate-status tables whose names are generated. Inserting
 * or updating a profile counts RpProfile rows to propose a RevocationInfoN name, then probes
 * upward until a name cannot be selected from. It creates that table with dialect-specific DDL
 * and, only when the CREATE reports 0, writes the profile row that records the name. Deleting
 * drops the recorded table first, removes the profile row only after the drop succeeded, and then
 * drops related PostgreSQL or Oracle objects. Most methods log a SQLException instead of
 * rethrowing it, so callers see failure only through returned counts, names or flags; no method
 * here closes the Connection it is given.
 */
package com.dalvovia.adss.console.shared.dao;

import com.dalvovia.adss.console.shared.tm.ASC_ManageTMForm;
import com.dalvovia.adss.ras.client.api.util.ASC_Util;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class ASC_RpConsoleDAO {
	
	/**
	 * Logger bound to the runtime class of each instance; the caught SQLExceptions below are
	 * reported here instead of being rethrown.
	 */
	ASC_LogManager m_objLogManager = new ASC_LogManager( this.getClass() );

	/**
	 * getConnection compares against these names with equals, so case must match exactly; the DDL
	 * builders and drop helpers use equalsIgnoreCase, and getTableExistsQuery switches on them
	 * case-sensitively.
	 */
	public static final String DB_NAME_ORACLE = "Oracle";
	public static final String DB_NAME_PGSQL = "PostgreSQL";
	public static final String DB_NAME_MSSQL = "SQL Server";
	public static final String DB_NAME_AZURE_SQL = "Azure SQL";
	public static final String DB_NAME_MYSQL = "MySQL";

	public static final String WINDOW_AUTH = "WINDOW_AUTH";
	public static final String SERVER_AUTH = "SERVER_AUTH";

	
	/**
	 * Dispatches on a_strDbType to one builder per driver and returns its open connection, which
	 * the caller then owns. A type that matches none of the five names leaves conn null, so null
	 * is returned after the success log line.
	 */
	public Connection getConnection(String a_strDbType, String a_strMachineName, String a_strDbPort, String a_strDbName,
			String a_strUserName, String a_strPassword ) throws Exception {
		Connection conn = null;
		try {
			if ( a_strDbType.equals(DB_NAME_MSSQL) ) {
				m_objLogManager.logDebug("Getting connection from SQL Server " + a_strMachineName);
				conn = getSQLServerConnection(a_strMachineName, a_strDbPort, a_strDbName, a_strUserName, a_strPassword);
			} else if ( a_strDbType.equals(DB_NAME_AZURE_SQL) ) {
				m_objLogManager.logDebug("Getting connection from Azure SQL Server " + a_strMachineName);
				conn = getAzureSQLServerConnection(a_strMachineName, a_strDbName, a_strUserName, a_strPassword);
			} else if ( a_strDbType.equals(DB_NAME_PGSQL) ) {
				m_objLogManager.logDebug("Getting connection from Postgres Server " + a_strMachineName);
				conn = getPostgresServerConnection(a_strMachineName, a_strDbPort, a_strDbName, a_strUserName, a_strPassword);
			} else if(a_strDbType.equals(DB_NAME_MYSQL)){
				m_objLogManager.logDebug("Getting connection from MySQL Server " + a_strMachineName);
				conn = getMySqlServerConnection(a_strMachineName, a_strDbPort, a_strDbName, a_strUserName, a_strPassword);
			} else if ( a_strDbType.equals(DB_NAME_ORACLE) ) {
				m_objLogManager.logDebug("Getting connection from Oracle Server " + a_strMachineName);
				conn = getOracleServerConnection(a_strMachineName, a_strDbPort, a_strDbName, a_strUserName, a_strPassword);
			}
		} catch (Exception ex) {
			// Rethrown unchanged, so driver-load and connect errors from any builder reach the
			// caller with their original type.
			throw ex;
		}
		m_objLogManager.logDebug("Connection got successfully ");
		return conn;
	}
	
	/**
	 * The URL carries only the host and the database property, with no port, so the driver's
	 * default port applies; credentials are always passed and there is no integrated-security
	 * branch.
	 */
	private Connection getAzureSQLServerConnection(String a_strMachineName,	String a_strDbName, String a_strUserName, String a_strPassword) throws Exception {
		Connection conn = null;
		String url = "jdbc:sqlserver://" + a_strMachineName + ";database="+ a_strDbName ;
		Class.forName("com.microsoft.sqlserver.jdbc.SQLServerDriver");
		conn = DriverManager.getConnection(url, a_strUserName, a_strPassword);
		return conn;
	}
	
	private Connection getSQLServerConnection(String a_strMachineName, String a_strDbPort,
			String a_strDbName, String a_strUserName, String a_strPassword)
			throws Exception {
		Connection conn = null;
		// Loading the driver class by name makes a missing driver jar surface as
		// ClassNotFoundException to the caller.
		Class.forName("com.microsoft.sqlserver.jdbc.SQLServerDriver");
		
		// A null or empty user name selects integrated authentication: the URL gets
		// integratedSecurity=true and no credentials are passed, so a_strPassword is ignored.
		// Otherwise the URL is host:port plus databaseName, and the user and password are sent.
		if( !( ASC_Util.isNulOrEmpty( a_strUserName ) ) )
		{
			String url = "jdbc:sqlserver://" + a_strMachineName + ":" + a_strDbPort + ";databaseName=" + a_strDbName;
			conn = DriverManager.getConnection(url, a_strUserName, a_strPassword);
		}
		
		else
		{
			String url = "jdbc:sqlserver://" + a_strMachineName + ":" + a_strDbPort + ";databaseName=" + a_strDbName + ";integratedSecurity=true;";
			conn = DriverManager.getConnection(url);
		}
		
		return conn;
	}

	private Connection getPostgresServerConnection(String a_strMachineName,String a_strDbPort, 
			String a_strDbName, String a_strUserName, String a_strPassword)	throws Exception {
		Connection conn = null;
		String url = "jdbc:postgresql://" + a_strMachineName + ":" + a_strDbPort +"/" + a_strDbName;
		Class.forName("org.postgresql.Driver");
		conn = DriverManager.getConnection(url, a_strUserName, a_strPassword);
		return conn;
	}
	
	private Connection getMySqlServerConnection(String a_strMachineName,String a_strDbPort, 
			String a_strDbName, String a_strUserName, String a_strPassword)	throws Exception {
		Connection conn = null;
		// The MySQL type is served through the MariaDB driver and its jdbc:mariadb scheme, with
		// the same host:port/database layout as the PostgreSQL URL.
		String url = "jdbc:mariadb://" + a_strMachineName + ":" + a_strDbPort +"/" + a_strDbName;
		Class.forName("org.mariadb.jdbc.Driver");
		conn = DriverManager.getConnection(url, a_strUserName, a_strPassword);
		return conn;
	}
	
	private Connection getOracleServerConnection(String a_strMachineName,String a_strDbPort, 
			String a_strDbName, String a_strUserName, String a_strPassword)	throws Exception {
		Connection conn = null;
		// A full TCP connect descriptor is built, and a_strDbName is used as the service name.
		String url = "jdbc:oracle:thin:@(DESCRIPTION=" +
			 "(ADDRESS=(PROTOCOL=tcp)(HOST=" + a_strMachineName + ")(PORT=" + a_strDbPort + "))" +
			 "(CONNECT_DATA=(SERVICE_NAME=" + a_strDbName +")))";

		Class.forName("oracle.jdbc.driver.OracleDriver");
		conn = DriverManager.getConnection(url, a_strUserName, a_strPassword);
		return conn;
	}

	/**
	 * Returns the update count. DDL such as CREATE or DROP TABLE reports 0, which callers read as
	 * success. A caught SQLException is logged, not rethrown, and the result is then -1.
	 */
	public int  executeUpdateQuery(Connection a_objConnection, String a_strQuery) throws SQLException {
		PreparedStatement obj_statement = null;
		int i_updateCount = 0;
		try {
			// Runs complete SQL text with no parameters bound; callers pass DDL or DML in which
			// identifiers were already quoted by quoteTableName.
			obj_statement = a_objConnection.prepareStatement( a_strQuery );
			i_updateCount = obj_statement.executeUpdate();
		} catch (SQLException e) {
			m_objLogManager.logException(e.getMessage(), e);
			// Callers that check the result test only for 0, so -1 makes them skip their follow-up
			// steps.
			i_updateCount = -1;
		}
		finally {
			obj_statement.close();
		}
		return i_updateCount;
	}

	/**
	 * Copies settings from the RpProfile row whose id equals the form's id into the form. Nothing
	 * is copied when no row matches or when isUseRealTimeRevocationDB is false, though the query
	 * still runs. Integer columns read as 0 when SQL NULL, per ResultSet.getInt.
	 */
	public void executeQueryRecord(Connection a_objConnection, ASC_ManageTMForm manage_ca) throws SQLException {

		PreparedStatement obj_statement = null;
		ResultSet obj_resultSet = null;

		String str_query = "select * from RpProfile where id = ?";
		
		try {

			obj_statement = a_objConnection.prepareStatement(str_query);
			obj_statement.setString(1, manage_ca.getId());
			obj_resultSet = obj_statement.executeQuery();
			if ( obj_resultSet.next() ) {
				if( manage_ca.isUseRealTimeRevocationDB())
				{
				manage_ca.setInputFolderPath(obj_resultSet.getString("InputFolderPath"));
				manage_ca.setProcessedFolderPath(obj_resultSet.getString("ProcessedFolderPath"));
				manage_ca.setErrorFolderPath(obj_resultSet.getString("ErrorFolderPath"));
				manage_ca.setTempFolderPath(obj_resultSet.getString("TempFolderPath"));
				
				manage_ca.setIdleSleepTime(obj_resultSet.getInt("IdleSleepTime"));
				manage_ca.setBatchSize(obj_resultSet.getInt("BatchSize"));
				
				manage_ca.setFileExtensionFilter(obj_resultSet.getString("FileExtensionFilter"));
				manage_ca.setFileNameFilter(obj_resultSet.getString("FileNameFilter"));
				
				manage_ca.setRevocReqProcessGracePeriod(obj_resultSet.getInt("GracePeriod"));
				}
			}
		} catch (SQLException e) {
			m_objLogManager.logException(e.getMessage(), e);
		} finally {
			if (obj_statement != null) {
				obj_statement.close();
			}
			if (obj_resultSet != null) {
				obj_resultSet.close();
			}
		}
	}

	/**
	 * Creates a new revocation table and a profile row pointing at it for the form's id, without
	 * checking whether a profile for that id already exists.
	 */
	public void executeInsertRecord(Connection a_objConnection, ASC_ManageTMForm manage_ca, String a_strDbType) throws Exception  {

		Statement obj_statement = null;
		ResultSet obj_resultSet = null;
		String str_CountRecordsQuery = "select count(*) as totalRecords from RpProfile";

		int i_flag = 0;
		int i_totalRecords = 0;

		try {

			obj_statement = a_objConnection.createStatement();
			obj_resultSet = obj_statement.executeQuery(str_CountRecordsQuery);

			if ( obj_resultSet.next() ) {
				// The count is read as a string and parsed, so a count of 3 arrives as "3" and
				// becomes 3.
				i_totalRecords = Integer.valueOf(obj_resultSet.getString("totalRecords"));
			}
			
			obj_resultSet.close();
			// Both branches yield count+1: 0 rows give RevocationInfo1 and 3 rows give
			// RevocationInfo4. The count is only a starting guess. With two profiles, deleting the
			// one on RevocationInfo1 leaves count 1, so RevocationInfo2 is proposed while it still
			// exists.
			String str_tableName = "RevocationInfo" + (i_totalRecords==0? 1 : (i_totalRecords+1));
			// Moves the suffix past any table that already exists, so the RevocationInfo2 case
			// above ends at RevocationInfo3.
			str_tableName = verifyTableName(a_objConnection, str_tableName);
			
			// The DDL gets the identifier-quoted name, while RpProfile stores the unquoted
			// str_tableName.
			String str_createTableWithName = getRevocationInfo(a_strDbType, quoteTableName(a_objConnection, str_tableName));
		
			i_flag = executeUpdateQuery(a_objConnection, str_createTableWithName);

			// The profile row is written only when CREATE reported 0; a failed CREATE yields -1
			// and leaves RpProfile unchanged.
			if (i_flag == 0) {
				insertRpProfile(a_objConnection, str_tableName, manage_ca);
			}

		} catch (SQLException e) {
			m_objLogManager.logException(e.getMessage(), e);
		} finally {
			if (obj_statement != null) {
				obj_statement.close();
			}
			if (obj_resultSet != null) {
				obj_resultSet.close();
			}
		}
	}

	/**
	 * Updates the profile for the form's id if it exists; otherwise follows the same
	 * create-table-then-insert path as executeInsertRecord.
	 */
	public void executeUpdateRecord(Connection a_objConnection, ASC_ManageTMForm manage_ca, String a_strDbType) throws Exception {

		Statement obj_statement = null;
		ResultSet obj_resultSet = null;

		int i_flag = 0;
		int i_totalRecordsCount = 0;
		String str_CountRecordsQuery = "select * from RpProfile where id = ?";

		try {

			PreparedStatement obj_idStatement = a_objConnection.prepareStatement(str_CountRecordsQuery);
			obj_statement = obj_idStatement;
			obj_idStatement.setString(1, manage_ca.getId());
			obj_resultSet = obj_idStatement.executeQuery();

			if ( obj_resultSet.next() ) {
				String str_tableName = obj_resultSet.getString("TableName");
				// An existing profile keeps its table: no DDL runs, and TableName is rewritten
				// with the value just read, along with the settings columns.
				updateRpProfile(a_objConnection, str_tableName,	manage_ca);
			}
			
			else
			{
				
				String str_queryResult = "select count(*) as totalRecords from RpProfile";
				// The id lookup's result set and statement are closed before obj_statement is
				// pointed at a new Statement, so the finally block closes the newer one.
				obj_resultSet.close();
				obj_idStatement.close();
				obj_statement = a_objConnection.createStatement();
				obj_resultSet = obj_statement.executeQuery(str_queryResult);

				if ( obj_resultSet.next() ) {
					// Read with getInt here, whereas executeInsertRecord parses getString; the
					// naming rule that follows is the same.
					i_totalRecordsCount = obj_resultSet.getInt("totalRecords");
				}
				
				obj_resultSet.close();
				
				String str_tableName = "RevocationInfo" + (i_totalRecordsCount==0? 1 : (i_totalRecordsCount+1));
				str_tableName = verifyTableName(a_objConnection, str_tableName);
				
				String str_createTableWithName = getRevocationInfo(a_strDbType, quoteTableName(a_objConnection, str_tableName));
			
				i_flag = executeUpdateQuery(a_objConnection, str_createTableWithName);

				if (i_flag == 0) {
					insertRpProfile(a_objConnection, str_tableName, manage_ca);
				}

			}
			
		} catch (SQLException e) {
			m_objLogManager.logException(e.getMessage(), e);
		} finally {
			if (obj_statement != null) {
				obj_statement.close();
			}
			if (obj_resultSet != null) {
				obj_resultSet.close();
			}
	
		}
	}
	
	/**
	 * Picks a free CertStatus name starting at a_strTableName, creates that table and returns the
	 * name actually used, which can differ from the argument. The CREATE's update count is not
	 * examined. If quoting throws SQLException, it is logged and the name found so far is
	 * returned.
	 */
	public String executeUpdateRecordForWhiteListCheck(Connection a_objConnection, ASC_ManageTMForm manage_ca, String a_strDbType, String a_strTableName) throws Exception {

		Statement obj_statement = null;
		ResultSet obj_resultSet = null;

		try {

			a_strTableName = verifyTableNameFoWhiteListCheck(a_objConnection, a_strDbType, a_strTableName);
			String str_createTableWithNameQuery = getCreateWhiteListCheckTableQuery(a_strDbType, quoteTableName(a_objConnection, a_strTableName));
			executeUpdateQuery(a_objConnection, str_createTableWithNameQuery);
			
		} catch (SQLException e) {
			m_objLogManager.logException(e.getMessage(), e);
		} finally {
			if(obj_statement != null) {
				obj_statement.close();
			}
			if(obj_resultSet != null) {
				obj_resultSet.close();	
			}
		}
		
		return a_strTableName;
	}

	/**
	 * Returns CREATE TABLE DDL for a revocation table keyed by SerialNo in the dialect of
	 * a_strDbType, compared ignoring case. The name is spliced in as given, so callers pass it
	 * already quoted. A type matching none of the five names returns null.
	 */
	public String getRevocationInfo(String a_strDbType,String a_strTableName) {

		String str_query = null;
		if ((! a_strDbType.equalsIgnoreCase(DB_NAME_MSSQL)) && (! a_strDbType.equalsIgnoreCase(DB_NAME_AZURE_SQL))) {

			if (a_strDbType.equalsIgnoreCase(DB_NAME_PGSQL)) {

				// PostgreSQL declares the primary key inline on SerialNo, with the constraint
				// named PK_ followed by the table name.
				str_query =		"create table " + a_strTableName + " "
						 	+	"(SerialNo varchar (50) NOT NULL CONSTRAINT PK_" + a_strTableName + " PRIMARY KEY,"
							+	"RevocationDate timestamp NOT NULL , RevocationReason integer NULL ,"
							+	"HoldInstructionCode varchar (50)  NULL ,InvalidityDate timestamp NULL , CreatedAt timestamp NOT NULL , Hmac varchar (100) NULL ); ";
				
			} else if(a_strDbType.equalsIgnoreCase(DB_NAME_MYSQL)) {
				
				// MySQL declares the key with a backtick-quoted column and sets the InnoDB engine
				// and utf8 as the default charset.
				str_query =		"create table " + a_strTableName + " "
									+ "(SerialNo varchar (50) NOT NULL ,"
									+ "RevocationDate datetime NOT NULL , RevocationReason int(11) NULL ,"
									+ "HoldInstructionCode varchar (50)  NULL ,InvalidityDate datetime NULL , CreatedAt datetime NOT NULL ,"
									+ " Hmac varchar (100) NULL, PRIMARY KEY  (`SerialNo`))Engine=InnoDB DEFAULT CHARSET=utf8;";
				
			} else if (a_strDbType.equalsIgnoreCase(DB_NAME_ORACLE)) {
				
					// Oracle builds an index-organized table (organization index), so rows are
					// stored in SerialNo key order.
					str_query =		"create table " + a_strTableName + " "
							 	+	"(SerialNo varchar2 (50) NOT NULL ,RevocationDate timestamp NOT NULL , RevocationReason int NULL ,"
								+	"HoldInstructionCode varchar2 (50)  NULL ,InvalidityDate timestamp NULL , CreatedAt timestamp NOT NULL , Hmac varchar2 (100) NULL"
								+	" , CONSTRAINT PK_"+a_strTableName+" PRIMARY KEY (SerialNo) ) organization index ";
			}

		} else {

			// SQL Server and Azure SQL share one statement with a bracketed, clustered primary-key
			// constraint.
			str_query =		"create table " + a_strTableName + " "
						+	"(SerialNo varchar (50) NOT NULL ,RevocationDate datetime NOT NULL , RevocationReason int NULL ,"
						+	"HoldInstructionCode varchar (50)  NULL ,InvalidityDate datetime NULL , CreatedAt datetime NOT NULL , Hmac varchar (100) NULL"
						+	", CONSTRAINT[PK_" + a_strTableName + "] PRIMARY KEY CLUSTERED ([SerialNo])  );";
		}

		return str_query;

	}
	
	/**
	 * Same dialect split as getRevocationInfo, for a certificate-status table. It adds Certificate
	 * (text, longtext or clob), ValidFrom, ValidTo and a required Status column, and makes
	 * RevocationDate and CreatedAt nullable, unlike in the revocation table.
	 */
	public String getCreateWhiteListCheckTableQuery(String a_strDbType,String a_strTableName) {

		String str_query = null;

		if ((! a_strDbType.equalsIgnoreCase(DB_NAME_MSSQL)) && (! a_strDbType.equalsIgnoreCase(DB_NAME_AZURE_SQL))) {

			if (a_strDbType.equalsIgnoreCase(DB_NAME_PGSQL)) {

				str_query =		"create table " + a_strTableName + " "
						 	+	"(SerialNo varchar (50) NOT NULL CONSTRAINT PK_" + a_strTableName + " PRIMARY KEY,"
							+ 	"Certificate text NULL, ValidFrom timestamp NULL,ValidTo timestamp NULL, Status varchar(10) NOT NULL,"
							+	"RevocationDate timestamp NULL , RevocationReason integer NULL ,"
							+	"HoldInstructionCode varchar (50)  NULL ,InvalidityDate timestamp NULL , CreatedAt timestamp NULL , Hmac varchar (100) NULL ); ";
				
			} else if(a_strDbType.equalsIgnoreCase(DB_NAME_MYSQL)) {
				
				str_query =		"create table " + a_strTableName + " "
									+ "(SerialNo varchar (50) NOT NULL ,"
									+ "Certificate longtext character set utf8, ValidFrom datetime NULL,ValidTo datetime NULL, Status varchar(10) NOT NULL,"
									+ "RevocationDate datetime NULL , RevocationReason int(11) NULL ,"
									+ "HoldInstructionCode varchar (50)  NULL ,InvalidityDate datetime NULL , CreatedAt datetime NULL ,"
									+ " Hmac varchar (100) NULL, PRIMARY KEY  (`SerialNo`))Engine=InnoDB DEFAULT CHARSET=utf8;";
				
			} else if (a_strDbType.equalsIgnoreCase(DB_NAME_ORACLE)) {
				
					str_query =		"create table " + a_strTableName + " "
							 	+	"(SerialNo varchar2 (50) NOT NULL ,Certificate clob NULL, ValidFrom timestamp NULL,ValidTo timestamp NULL, Status varchar(10) NOT NULL,"
							 	+	"RevocationDate timestamp NULL , RevocationReason int NULL ,"
								+	"HoldInstructionCode varchar2 (50)  NULL ,InvalidityDate timestamp NULL , CreatedAt timestamp NULL , Hmac varchar2 (100) NULL"
								+	", CONSTRAINT PK_"+a_strTableName+" PRIMARY KEY (SerialNo) ) organization index ";
			}

		} else {

			str_query =		"create table " + a_strTableName + " "
						+	"(SerialNo varchar (50) NOT NULL ,Certificate text NULL, ValidFrom datetime NULL,ValidTo datetime NULL, Status varchar(10) NOT NULL,RevocationDate datetime NULL , RevocationReason int NULL ,"
						+	"HoldInstructionCode varchar (50)  NULL ,InvalidityDate datetime NULL , CreatedAt datetime NULL , Hmac varchar (100) NULL"
						+	", CONSTRAINT[PK_" + a_strTableName + "] PRIMARY KEY CLUSTERED ([SerialNo])  ); ";
		}

		return str_query;

	}

	/**
	 * Writes one RpProfile row linking the form's id to a_strTableName, with the form's folder,
	 * timing, batch and filter settings; placeholder positions follow the column list. A
	 * SQLException is logged rather than rethrown, so a table created just before stays without a
	 * profile row.
	 */
	public void insertRpProfile(Connection a_objConnection, String a_strTableName, ASC_ManageTMForm manage_ca) throws Exception {

		PreparedStatement obj_prepareStatment = null;

		String str_insertQuery = "insert into RpProfile (Id ,TableName,InputFolderPath,ProcessedFolderPath,"
				+ "ErrorFolderPath,TempFolderPath,IdleSleepTime,BatchSize, FileExtensionFilter,FileNameFilter,GracePeriod)"
				+ "values(?,?,?,?,?,?,?,?,?,?,?)";
		try {

			obj_prepareStatment = a_objConnection.prepareStatement(str_insertQuery);
			obj_prepareStatment.setString(1, manage_ca.getId());
			obj_prepareStatment.setString(2, a_strTableName);
			obj_prepareStatment.setString(3, manage_ca.getInputFolderPath());
			obj_prepareStatment.setString(4, manage_ca.getProcessedFolderPath());
			obj_prepareStatment.setString(5, manage_ca.getErrorFolderPath());
			obj_prepareStatment.setString(6, manage_ca.getTempFolderPath());
			obj_prepareStatment.setInt(7, manage_ca.getIdleSleepTime());
			obj_prepareStatment.setInt(8, manage_ca.getBatchSize());
			obj_prepareStatment.setString(9, manage_ca.getFileExtensionFilter());
			obj_prepareStatment.setString(10, manage_ca.getFileNameFilter());
			obj_prepareStatment.setInt(11,manage_ca.getRevocReqProcessGracePeriod());

			obj_prepareStatment.executeUpdate();
		} catch (SQLException e) {
			m_objLogManager.logException(e.getMessage(), e);
			
		} finally {
			if(obj_prepareStatment != null)
				obj_prepareStatment.close();
		}
	}

	/**
	 * Rewrites every settings column of the row whose Id is the form's id. Id is bound last, at
	 * position 11, to match the WHERE clause. A match of zero rows is not reported.
	 */
	public void updateRpProfile(Connection a_objConnection,String a_strTableName,ASC_ManageTMForm manage_ca) throws SQLException {

		PreparedStatement obj_prepareStatment = null;

		String query = "update RpProfile set TableName = ?,InputFolderPath=?,"
				+"ProcessedFolderPath=?,ErrorFolderPath=?,TempFolderPath=?,IdleSleepTime=?,BatchSize=?, FileExtensionFilter=?,FileNameFilter=?,GracePeriod=?" 
				+" where Id = ? ";
		
		try {

			obj_prepareStatment = a_objConnection.prepareStatement(query);
			obj_prepareStatment.setString(1, a_strTableName);
			// All parameters are bound from the form, whatever the target method, as on insert.
			obj_prepareStatment.setString(2, manage_ca.getInputFolderPath());
			obj_prepareStatment.setString(3, manage_ca.getProcessedFolderPath());
			obj_prepareStatment.setString(4, manage_ca.getErrorFolderPath());
			obj_prepareStatment.setString(5, manage_ca.getTempFolderPath());
			
			obj_prepareStatment.setInt(6, manage_ca.getIdleSleepTime());
			obj_prepareStatment.setInt(7, manage_ca.getBatchSize());
			
			obj_prepareStatment.setString(8, manage_ca.getFileExtensionFilter());
			obj_prepareStatment.setString(9, manage_ca.getFileNameFilter());
			
			obj_prepareStatment.setInt(10, manage_ca.getRevocReqProcessGracePeriod());
			obj_prepareStatment.setString(11, manage_ca.getId());
			obj_prepareStatment.executeUpdate();
		} 
		catch (SQLException e) 
		{			
			m_objLogManager.logException( e.getMessage(), e );
			
		} 
		finally 
		{
			if( obj_prepareStatment != null )
				obj_prepareStatment.close();
		}
	}

	/**
	 * Drops the table recorded for the form's id and then removes its profile row. The result is
	 * the drop's update count: 0 or -1. It is also 0 when the id has no profile, because nothing
	 * is attempted.
	 */
	public int deleteRecords(Connection a_objConnection,
			ASC_ManageTMForm manage_ca, String a_strDbType) throws  SQLException {

		PreparedStatement obj_statement = null;
		ResultSet obj_resultSet  = null;

		String str_caRecord = "select TableName from RpProfile where id = ?";
		String str_queryDeleteRecord = "delete from RpProfile where id = ?";
		String str_dropTableQuery = "drop table ";
		String str_tableName = null;

		int i_isDrop = 0;

		try {

			obj_statement = a_objConnection.prepareStatement(str_caRecord);
			obj_statement.setString(1, manage_ca.getId());
			obj_resultSet = obj_statement.executeQuery();

			if (obj_resultSet.next()) {
				str_tableName = obj_resultSet.getString("TableName");
			}
			
			obj_resultSet.close();
			// With no matching profile row, str_tableName stays null and the method returns 0
			// without running any DDL.
			if ( str_tableName != null ) {
				str_dropTableQuery += quoteTableName(a_objConnection, str_tableName);

				i_isDrop = executeUpdateQuery(a_objConnection,str_dropTableQuery);

				// The profile row is removed only after its table dropped with 0; a drop that
				// returned -1 keeps the row, so the table stays recorded.
				if( i_isDrop == 0 ) {
					PreparedStatement obj_deleteStatement = null;
					try {
						obj_deleteStatement = a_objConnection.prepareStatement(str_queryDeleteRecord);
						obj_deleteStatement.setString(1, manage_ca.getId());
						obj_deleteStatement.executeUpdate();
					} catch (SQLException e) {
						m_objLogManager.logException(e.getMessage(), e);
					} finally {
						if(obj_deleteStatement != null) {
							obj_deleteStatement.close();
						}
					}
				}

				// After a successful drop, PostgreSQL also drops a sequence named with the suffix
				// _Id_SEQ and a function named with _TR_func, and Oracle drops only the sequence.
				// For RevocationInfo4, that is RevocationInfo4_Id_SEQ. Their results are ignored,
				// and a missing object is only logged.
				if (a_strDbType.equalsIgnoreCase(DB_NAME_PGSQL)) {
					if(i_isDrop == 0) {
						String str_dropSequeceQuery = "DROP SEQUENCE " + quoteTableName(a_objConnection, str_tableName + "_Id_SEQ");
						String str_dropTriggerFunc = "DROP FUNCTION " + quoteTableName(a_objConnection, str_tableName + "_TR_func") + "();";
	
						executeUpdateQuery(a_objConnection,str_dropSequeceQuery);
						executeUpdateQuery(a_objConnection,str_dropTriggerFunc);
					}
				}

				else if (a_strDbType.equalsIgnoreCase(DB_NAME_ORACLE)) {

					if (i_isDrop == 0) {
						String str_dropSequeceQuery = "DROP SEQUENCE " + quoteTableName(a_objConnection, str_tableName + "_Id_SEQ");
						executeUpdateQuery(a_objConnection,str_dropSequeceQuery);
					}
				}
			}
		} catch (SQLException ex) {
			// Logged at debug level, unlike the other handlers; i_isDrop keeps whatever value it
			// held when the exception occurred.
			m_objLogManager.logDebug(ex.getMessage());
		} finally {
			if(obj_statement != null) {
				obj_statement.close();
			}
		}
		return i_isDrop;
	}
	
	/**
	 * Drops a named table, plus the same PostgreSQL or Oracle sequence and function as
	 * deleteRecords, without touching RpProfile. A null name returns 0 with nothing dropped;
	 * otherwise the result is the drop's update count, 0 or -1.
	 */
	public int dropWhiteListCheckAutoGeneratedTable(Connection a_objConnection, String a_strTableName, String a_strDbType) throws  SQLException {

		Statement obj_statement = null;

		String str_dropTableQuery = "drop table ";

		int i_isDrop = 0;

		try {

			obj_statement = a_objConnection.createStatement();
			
			if ( a_strTableName != null ) {
				
				str_dropTableQuery += quoteTableName(a_objConnection, a_strTableName);
				i_isDrop = executeUpdateQuery(a_objConnection,str_dropTableQuery);

				if (a_strDbType.equalsIgnoreCase(DB_NAME_PGSQL)) {
					if(i_isDrop == 0) {
						String str_dropSequeceQuery = "DROP SEQUENCE " + quoteTableName(a_objConnection, a_strTableName + "_Id_SEQ");
						String str_dropTriggerFunc = "DROP FUNCTION " + quoteTableName(a_objConnection, a_strTableName + "_TR_func") + "();";
	
						executeUpdateQuery(a_objConnection,str_dropSequeceQuery);
						executeUpdateQuery(a_objConnection,str_dropTriggerFunc);
					}
				}

				else if (a_strDbType.equalsIgnoreCase(DB_NAME_ORACLE)) {

					if (i_isDrop == 0) {
						String str_dropSequeceQuery = "DROP SEQUENCE " + quoteTableName(a_objConnection, a_strTableName + "_Id_SEQ");
						executeUpdateQuery(a_objConnection,str_dropSequeceQuery);
					}
				}
			}
		} catch (SQLException ex) {
			m_objLogManager.logDebug(ex.getMessage());
		} finally {
			if(obj_statement != null) {
				obj_statement.close();
			}
		}
		return i_isDrop;
	}

	/**
	 * Finds the first RevocationInfoN name, starting from a_strTableName, that cannot be selected
	 * from. Each round opens a fresh Statement, closed in finally, and selects from the candidate.
	 * If that succeeds the table exists: RevocationInfo4 splits into "" and "4" and becomes
	 * RevocationInfo5. The first SQLException is taken to mean the table is absent, and the
	 * current candidate is returned.
	 */
	public String verifyTableName(Connection a_objConnection, String a_strTableName) throws Exception {

		String str_tableName = null;
		ResultSet obj_resultSet = null;
		String str_query = null;
		
		do {
			
			Statement obj_stmt = a_objConnection.createStatement();
			
			try {
				// By the JDBC default, enquoteIdentifier with alwaysQuote false leaves a simple
				// identifier such as RevocationInfo5 unchanged and double-quotes anything else.
				str_query = "select * from " + obj_stmt.enquoteIdentifier(a_strTableName, false);
				obj_resultSet = obj_stmt.executeQuery(str_query);
				if(obj_resultSet == null) {
					break;
				}
				else {
					String [] str_tableIndex = a_strTableName.split("RevocationInfo");
					int i_tableIndex = Integer.valueOf(str_tableIndex[1]);
					i_tableIndex +=1;
					str_tableName = "RevocationInfo" + i_tableIndex;
					a_strTableName = str_tableName;
				}
			} catch (SQLException e) {
				return a_strTableName;
			} finally {
				obj_stmt.close();
			}
		} while (obj_resultSet != null);
		
		return a_strTableName;
	}
	
	/**
	 * Returns a dialect template that reads at most one row, with $TABLE_NAME$ left for the caller
	 * to replace. The string switch is case-sensitive, so only exact constant values match, and
	 * any other type gets an empty template.
	 */
	private String getTableExistsQuery(String a_strDbType) {
		String  str_query = "";
		switch (a_strDbType) {
		case DB_NAME_MSSQL:
		case DB_NAME_AZURE_SQL:
			str_query = "select top 1 1 from $TABLE_NAME$ ;";
			break;
		case DB_NAME_PGSQL:
		case DB_NAME_MYSQL:
			str_query = "select 1 from $TABLE_NAME$ limit 1;";
			break;
		case DB_NAME_ORACLE:
			str_query = "select 1 from $TABLE_NAME$ where ROWNUM <= 1";
			break;

		default:
			break;
		}
		return str_query;
	}
	
	/**
	 * Same probe-and-increment loop as verifyTableName, for the CertStatus prefix, using the
	 * one-row template from getTableExistsQuery. Example: if CertStatus2 can be queried, it is
	 * logged as existing and CertStatus3 is tried next. The first SQLException returns the current
	 * candidate.
	 */
	public String verifyTableNameFoWhiteListCheck(Connection a_objConnection,String a_strDbType, String a_strTableName) {
		
		String str_sampleQuery = getTableExistsQuery(a_strDbType); 
			
		while(true) {
			
			Statement obj_stmt = null;
			
			try {
				
				obj_stmt = a_objConnection.createStatement();
				String str_query = str_sampleQuery.replace("$TABLE_NAME$", obj_stmt.enquoteIdentifier(a_strTableName, false));
				obj_stmt.executeQuery(str_query);
				
				m_objLogManager.logDebug("Table already exists: " + a_strTableName);
				
				String [] str_tableIndex = a_strTableName.split("CertStatus");
				int i_tableIndex = Integer.valueOf(str_tableIndex[1]);
				i_tableIndex +=1;
				a_strTableName = "CertStatus" + i_tableIndex;

			} catch (SQLException e) {
				return a_strTableName;
			} finally {
				if (obj_stmt != null) {
					try {
						// A failure to close is caught and logged, so an exception thrown from
						// finally cannot replace the name returned by the catch block.
						obj_stmt.close();
					} catch (SQLException e) {
						m_objLogManager.logException(e.getMessage(), e);
					}
				}
			}
			
		}
	}

	/**
	 * Returns true when select count(*) on the quoted name runs. Any SQLException, whatever its
	 * cause, is logged and reported as false, meaning the table is absent.
	 */
	public boolean verifyTableExistance(Connection a_objConnection, String a_strTableName) throws Exception {
		Statement obj_stmt = a_objConnection.createStatement();
		try {
			String str_query = "select count(*) from " + obj_stmt.enquoteIdentifier(a_strTableName, false);
			obj_stmt.executeQuery(str_query);
		} catch (SQLException e) {
			m_objLogManager.logException( e.getMessage(), e );
			return false;
		}finally {
			if(obj_stmt != null) {
				obj_stmt.close();
			}
		}
		return true;
	}

	/**
	 * Opens a Statement only to reach enquoteIdentifier and closes it at once. The result is
	 * spliced into DDL and DROP text, where bind parameters cannot stand in for identifiers.
	 */
	private String quoteTableName(Connection a_objConnection, String a_strTableName) throws SQLException {
		Statement obj_stmt = a_objConnection.createStatement();
		try {
			return obj_stmt.enquoteIdentifier(a_strTableName, false);
		} finally {
			obj_stmt.close();
		}
	}
	
}

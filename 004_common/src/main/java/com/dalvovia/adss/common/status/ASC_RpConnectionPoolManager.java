package com.dalvovia.adss.common.status;

import java.sql.Connection;

import javax.sql.DataSource;

import org.apache.commons.dbcp.ConnectionFactory;
import org.apache.commons.dbcp.DriverManagerConnectionFactory;
import org.apache.commons.dbcp.PoolableConnectionFactory;
import org.apache.commons.dbcp.PoolingDataSource;
import org.apache.commons.pool.impl.GenericObjectPool;
import org.apache.commons.pool.impl.StackKeyedObjectPoolFactory;

/**
 * Holds one static pooled DataSource for the revocation publisher database, shared by all callers.
 */
public class ASC_RpConnectionPoolManager {

	private static DataSource m_objDataSource = null;

	public static final String DB_TYPE_SQL_SERVER = "SQL Server";
	public static final String DB_TYPE_ORACLE = "Oracle";
	public static final String DB_TYPE_MY_SQL = "MySQL";
	public static final String DB_TYPE_PG_SQL = "PostgreSQL";
	public static final String DB_TYPE_JAVA_DB = "Java DB";

	/**
	 * Returns null until setup() has run, so callers must check for null.
	 */
	public static Connection getConnection() throws Exception {

		if(m_objDataSource != null)
			return m_objDataSource.getConnection();
		else return null;
	}

	public void setup() throws Exception {

		String str_driverClass = null;
		String str_driverPrefix = null;
		String str_dbUrl = null;

		if (ASC_RpDatabaseSettingsCache.getDatabasetype() != null && ASC_RpDatabaseSettingsCache.getDatabasetype().equalsIgnoreCase(DB_TYPE_SQL_SERVER)){
			str_driverClass = "net.sourceforge.jtds.jdbc.Driver";
			str_driverPrefix = "jdbc:jtds:sqlserver://";
			str_dbUrl = ASC_RpDatabaseSettingsCache.getMachineAddress() + ":" + ASC_RpDatabaseSettingsCache.getPort()+ "/" + ASC_RpDatabaseSettingsCache.getDatabaseName();
		}
		else if (ASC_RpDatabaseSettingsCache.getDatabasetype() != null && ASC_RpDatabaseSettingsCache.getDatabasetype().equalsIgnoreCase(DB_TYPE_ORACLE)) {
			str_driverClass = "oracle.jdbc.OracleDriver";
			str_driverPrefix = "jdbc:oracle:thin:@";
			str_dbUrl = ASC_RpDatabaseSettingsCache.getMachineAddress() + ":" + ASC_RpDatabaseSettingsCache.getPort() + ":" + ASC_RpDatabaseSettingsCache.getDatabaseName();
		}
		else if (ASC_RpDatabaseSettingsCache.getDatabasetype() != null && ASC_RpDatabaseSettingsCache.getDatabasetype().equalsIgnoreCase(DB_TYPE_MY_SQL)) {
			str_driverClass = "com.mysql.jdbc.Driver";
			str_driverPrefix = "jdbc:mysql://";
			str_dbUrl = ASC_RpDatabaseSettingsCache.getMachineAddress() + ":" + ASC_RpDatabaseSettingsCache.getPort() + "/"+ ASC_RpDatabaseSettingsCache.getDatabaseName();
		}
		else if (ASC_RpDatabaseSettingsCache.getDatabasetype() != null && ASC_RpDatabaseSettingsCache.getDatabasetype().equalsIgnoreCase(DB_TYPE_PG_SQL)) {
			str_driverClass = "org.postgresql.Driver";
			str_driverPrefix = "jdbc:postgresql://";
			str_dbUrl = ASC_RpDatabaseSettingsCache.getMachineAddress() + ":" + ASC_RpDatabaseSettingsCache.getPort() + "/"+ ASC_RpDatabaseSettingsCache.getDatabaseName();
		}
		else if (ASC_RpDatabaseSettingsCache.getDatabasetype() != null && ASC_RpDatabaseSettingsCache.getDatabasetype().equalsIgnoreCase(DB_TYPE_JAVA_DB)) {
			str_driverClass = "org.apache.derby.jdbc.ClientDriver";
			str_driverPrefix = "jdbc:derby://";
			str_dbUrl = ASC_RpDatabaseSettingsCache.getMachineAddress() + ":" + ASC_RpDatabaseSettingsCache.getPort() + "/"+ ASC_RpDatabaseSettingsCache.getDatabaseName();
		}

		try {
			// Loads the driver class so DriverManager can resolve the URL built below.
			Class.forName(str_driverClass);
			String str_connectionURL = str_driverPrefix + str_dbUrl;
		
			// Each call replaces the shared data source used by getConnection.
			m_objDataSource = setupDataSource(str_connectionURL, ASC_RpDatabaseSettingsCache.getUserName(),ASC_RpDatabaseSettingsCache.getUserPassword());

		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * The pool starts with no factory; the PoolableConnectionFactory constructor registers itself
	 * on it, and only then can the pool create connections.
	 */
	private DataSource setupDataSource(String a_strConnectURI, String a_strUser, String a_strPassword) throws Exception {

		// ******************************************************************
		//  Now we'll create the PoolableConnectionFactory, which wraps
		//  the "real" Connections created by the ConnectionFactory with
		//  the classes that implement the pooling functionality.
		// ******************************************************************

		//
		// First, we'll create a GenericObjectPool instance
		// 	to hold our pool of Connection objects.
		//
		GenericObjectPool connectionPool = new GenericObjectPool(null);

		//
		// Configure the pool appropriately
		//
		connectionPool.setMaxActive(200);
		// At most 20 idle connections are kept; extra ones are closed when returned.
		connectionPool.setMaxIdle(20);
		// When all 200 connections are in use, a borrower waits up to 5000 ms and then gets an
		// exception.
		connectionPool.setMaxWait(5000);
		// With a null validation query these tests only check that the connection is not closed.
		connectionPool.setTestOnBorrow(true); 		// Whether a connection will be validated before being returned by the  borrowObject method
		connectionPool.setTestOnReturn(true);		// Whether a connection will be validated before being returned to  the pool.
		connectionPool.setTestWhileIdle(true);		// Whether objects sitting idle in the pool will be validated by the  idle object evictor.
		//
		// Now we'll need a ConnectionFactory that the pool can use to create Connections
		//
		ConnectionFactory connectionFactory = new DriverManagerConnectionFactory(a_strConnectURI, a_strUser, a_strPassword);

		//
		// Finally, we create the PoolableConnectionFactory, which wraps the "real" Connections created by the ConnectionFactory
		// with the classes that implement the pooling functionality.
		//
		/*
		 * public PoolableConnectionFactory	(ConnectionFactory connFactory,
													ObjectPool pool,
													KeyedObjectPoolFactory stmtPoolFactory,
													String validationQuery,
													boolean defaultReadOnly,
	                                           		boolean defaultAutoCommit)
		 */
		PoolableConnectionFactory poolableConnectionFactory = new PoolableConnectionFactory(	connectionFactory,
																							connectionPool, 
																							new StackKeyedObjectPoolFactory(),
																							null, //validation Query
																							false,// default read only
																							true// default auto COmmit
																						);

		// Enables per-connection caching of prepared statements in a keyed stack pool.
		poolableConnectionFactory.setStatementPoolFactory(new StackKeyedObjectPoolFactory());

		//
		//	Create an PoolingDataSource
		//

		return new PoolingDataSource(connectionPool);
	}
}

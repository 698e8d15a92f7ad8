package com.dalvovia.adss.common.dao;

import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.secure.ASC_SecurityManager;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

import org.apache.commons.dbcp.BasicDataSource;
import org.hibernate.HibernateException;
import org.hibernate.cfg.AvailableSettings;
import org.hibernate.engine.jdbc.connections.spi.ConnectionProvider;
import org.hibernate.service.spi.Configurable;
import org.hibernate.service.spi.Stoppable;

/**
 * Hibernate connection provider that pools the ADSS database connections with commons-dbcp. The
 * driver, URL, user, pool size, isolation and auto-commit are read from the Hibernate properties
 * (hibernate.cfg.xml); the database password is read from the secure store (DB_PASSWORD).
 */
public class ASC_DBCPConnectionProvider implements ConnectionProvider, Configurable, Stoppable {

	private static final long serialVersionUID = 1L;

	// Logger shared by every provider instance, set during start-up.
	private static ASC_LogManager m_objLogger = null;

	private BasicDataSource m_objDataSource = null;

	// The pool of the provider configured last: that of the session factory the DAOs use.
	private static BasicDataSource m_objCurrentDataSource = null;

	public static void setLogManager(ASC_LogManager a_objLogger) {
		m_objLogger = a_objLogger;
	}

	@Override
	public void configure(Map a_mapProperties) {
		m_objDataSource = new BasicDataSource();
		m_objDataSource.setDriverClassName((String) a_mapProperties.get(AvailableSettings.DRIVER));
		m_objDataSource.setUrl((String) a_mapProperties.get(AvailableSettings.URL));
		m_objDataSource.setUsername((String) a_mapProperties.get(AvailableSettings.USER));
		try {
			m_objDataSource.setPassword(ASC_SecurityManager.getSecureInfo("DB_PASSWORD"));
		} catch (Exception ex) {
			throw new HibernateException("Failed to read the database password from the secure store", ex);
		}
		Object obj_poolSize = a_mapProperties.get(AvailableSettings.POOL_SIZE);
		if (obj_poolSize != null) {
			m_objDataSource.setMaxActive(Integer.parseInt(obj_poolSize.toString().trim()));
		}
		Object obj_isolation = a_mapProperties.get(AvailableSettings.ISOLATION);
		if (obj_isolation != null) {
			m_objDataSource.setDefaultTransactionIsolation(Integer.parseInt(obj_isolation.toString().trim()));
		}
		Object obj_autoCommit = a_mapProperties.get(AvailableSettings.AUTOCOMMIT);
		m_objDataSource.setDefaultAutoCommit(obj_autoCommit != null && Boolean.parseBoolean(obj_autoCommit.toString().trim()));
		m_objCurrentDataSource = m_objDataSource;
		if (m_objLogger != null) {
			m_objLogger.logInfo("Database connection pool configured for " + m_objDataSource.getUrl());
		}
	}

	/**
	 * Returns the pool the DAOs take their connections from (its active and idle counts), or null
	 * before a session factory was built.
	 */
	public static BasicDataSource getCurrentDataSource() {
		return m_objCurrentDataSource;
	}

	@Override
	public Connection getConnection() throws SQLException {
		return m_objDataSource.getConnection();
	}

	@Override
	public void closeConnection(Connection a_objConnection) throws SQLException {
		a_objConnection.close();
	}

	@Override
	public boolean supportsAggressiveRelease() {
		return false;
	}

	@Override
	public void stop() {
		try {
			m_objDataSource.close();
		} catch (SQLException ex) {
			if (m_objLogger != null) {
				m_objLogger.logException("Failed to close the database connection pool", ex);
			}
		}
	}

	@Override
	public boolean isUnwrappableAs(Class a_clsType) {
		return ConnectionProvider.class.equals(a_clsType) || ASC_DBCPConnectionProvider.class.isAssignableFrom(a_clsType);
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> T unwrap(Class<T> a_clsType) {
		if (isUnwrappableAs(a_clsType)) {
			return (T) this;
		}
		throw new org.hibernate.service.UnknownUnwrapTypeException(a_clsType);
	}
}

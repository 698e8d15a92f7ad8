package com.dalvovia.adss.common.dao;

import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.secure.ASC_SecurityManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_XmlUtil;

import java.io.Serializable;
import java.sql.DatabaseMetaData;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.ReplicationMode;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.cfg.Configuration;
import org.hibernate.engine.spi.SessionImplementor;

/**
 * This class is responsible for creating Hibernate Configuration and Session
 * Factory
 * 
 */
public class ASC_DAOManager {

	/**
	 * This object holds the Session Factory object used for DAO operations
	 */
	protected static SessionFactory m_objSessionFactory = null;

	/*
	 * Creating a session factory from the default hibernate.cfg.xml
	 */
	static {
		// If anything here fails, the trace is printed and m_objSessionFactory stays null. Every
		// later constructor call then fails at openSession.
		try {
			load();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Logger of the application using the DAOs, if it set one.
	 */
	private static ASC_LogManager m_objLogger = null;

	public static void setLogger(ASC_LogManager a_objLogger) {
		m_objLogger = a_objLogger;
	}

	/**
	 * Builds the session factory from the default hibernate.cfg.xml and the installation's, with the database password
	 * from the secure store. A factory built earlier is replaced.
	 */
	public static synchronized void load() throws Exception {
			/*
			 * Get the password for the database from the security manager
			 * library.
			 */
			String str_dbPassword = ASC_SecurityManager
					.getSecureInfo("DB_PASSWORD");

			/*
			 * Creating Hibernate Configuration object and configuring it with
			 * the hibernate.cfg.xml file.
			 */
			Configuration obj_configuration = new Configuration().configure();

			/*
			 * The connection settings of the installation's conf/hibernate.cfg.xml, which
			 * start-up reads, replace those of the class path file (which lists the mappings).
			 */
			String str_installationDir = ASC_Util.getResourceBundle("system", null).getProperty("ADSS_INSTALLATION_DIR");
			if (str_installationDir != null) {
				obj_configuration.addProperties(ASC_XmlUtil.readCfgDocument(str_installationDir + "/conf/hibernate.cfg.xml"));
			}

			/*
			 * Setting the database password on the configuration
			 */
			obj_configuration.setProperty("hibernate.connection.password",
					str_dbPassword);

			// Must run after setProperty. configure() has already read hibernate.cfg.xml, so the
			// password set above replaces any value from that file.
			m_objSessionFactory = obj_configuration.buildSessionFactory();
	}

	/**
	 * Closes the session factory and its connection pool.
	 */
	public static synchronized void closeSessionFactory() {
		if (m_objSessionFactory != null && !m_objSessionFactory.isClosed()) {
			m_objSessionFactory.close();
		}
	}

	/**
	 * Current Hibernate session
	 */
	private SessionImplementor m_objSession = null;

	/**
	 * Instance of transaction
	 */
	private Transaction m_objTransaction = null;

	/**
	 * This method returns a new DAO manager with its own session.
	 * 
	 * @return Object of ASC_DAOManager
	 */
	public static synchronized ASC_DAOManager getInstance() {
		// Synchronized, but no instance is shared. Each call opens a new session that the caller
		// must close.
		return new ASC_DAOManager();
	}

	/**
	 * default Constructor
	 */
	public ASC_DAOManager() {
		/* Open a new session */
		m_objSession = (SessionImplementor) m_objSessionFactory.openSession();

		// Errors in this block are printed and ignored, so the manager is still returned with an
		// open session, just without these settings.
		try {
			DatabaseMetaData obj_dbMetaData = m_objSession.connection()
					.getMetaData();

			// Only Oracle connections get the session settings below. Other databases are left
			// unchanged.
			if (obj_dbMetaData.getDatabaseProductName().contains("Oracle")) {
				// Sets how this connection renders timestamps as text, for example 03/15/2024
				// 14:05:09.
				m_objSession
						.connection()
						.createStatement()
						.execute(
								"alter session set NLS_TIMESTAMP_FORMAT = 'MM/DD/YYYY HH24:MI:SS'");
				// Together with BINARY_CI below, comparisons on this connection ignore case, so
				// 'abc' = 'ABC' is true. Both settings are needed for that.
				m_objSession.connection()
						.createStatement()
						.execute("alter session set NLS_comp='LINGUISTIC'");
				m_objSession.connection().createStatement()
						.execute("alter session set NLS_SORT='BINARY_CI'");
			}
		} catch (Exception ex) {
			if (m_objLogger != null) {
				m_objLogger.logException("Failed to apply the database session settings", ex);
			} else {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * This method returns the current session.
	 * 
	 * @return the current session.
	 */
	public SessionImplementor getSession() {
		return m_objSession;
	}

	/**
	 * This method closes the current session and returns a new session.
	 * 
	 * @return newly created session
	 */
	protected SessionImplementor resetSession() {
		if (m_objSession != null && m_objSession.isOpen()) {
			try {
				// A failure while closing is ignored, so a new session is always opened.
				m_objSession.close();
			} catch (Exception a_objException) {
			}
		}
		// The new session does not get the Oracle settings that the constructor applies.
		m_objSession = (SessionImplementor) m_objSessionFactory.openSession();

		return m_objSession;
	}

	/**
	 * This method is responsible for flushing out the session.
	 */
	public void flushSession() {
		// Writes pending changes to the database without committing them.
		m_objSession.flush();
	}

	/**
	 * This method initiates the transaction on the current session.
	 */
	public void beginTrans() {
		// commitTrans and rollbackTrans act only on the transaction stored here, and do nothing if
		// beginTrans was never called.
		m_objTransaction = m_objSession.beginTransaction();
	}

	/**
	 * This method commits the transaction on the current session.
	 */
	public void commitTrans() {
		if (null != m_objTransaction) {
			m_objTransaction.commit();
		}
	}

	/**
	 * This method rollbacks the transaction on the current session.
	 */
	public void rollbackTrans() {
		if (null != m_objTransaction) {
			m_objTransaction.rollback();
		}
	}

	/**
	 * This method terminates the current session.
	 */
	public void closeSession() {
		if (m_objSession != null) {
			m_objSession.close();
		}
	}

	/**
	 * this method disconnects the JDBC connection and returns it to the pool.
	 */
	public void disconnectSession() {
		if (m_objSession != null) {
			// The Oracle settings belong to the connection used in the constructor.
			// reconnectSession does not apply them again.
			m_objSession.disconnect();
		}
	}

	/**
	 * Re-Connects the JDBC Connection to the current Session.
	 */
	public void reconnectSession() {
		if (m_objSession != null) {
			// Hibernate 5 takes a new connection from the provider on the next use; this takes it now.
			m_objSession.connection();
		}
	}

	/**
	 * This method discards all the resources in the current session and cleir
	 * it.
	 */
	public void clearSession() {
		if (m_objSession != null) {
			m_objSession.clear();
		}
	}

	/**
	 * This method is responsible for inserting the object to the database.
	 * 
	 * @param obj
	 *            object to be saved to database.
	 * @return boolean value specifying whether the object has been inserted into
	 *         database or not.
	 * @throws HibernateException
	 */
	public boolean insertRecord(Object obj) throws HibernateException {
		// Like the other insert, update and delete methods, this never returns false. It either
		// returns true or the HibernateException propagates. Nothing is committed here.
		boolean bool_insertStatus = false;
		try {
			m_objSession.save(obj);
			bool_insertStatus = true;
		} catch (HibernateException he) {

			throw he;
		}
		return bool_insertStatus;
	}

	/**
	 * This method is responsible for saving or updating the object in the database.
	 * 
	 * @param obj
	 *            object to be saved to database.
	 * @return boolean value specifying whether the object has been saved into
	 *         database or not.
	 * @throws HibernateException
	 */
	public boolean saveOrUpdate(Object obj) throws HibernateException {
		boolean bool_insertStatus = false;
		try {
			m_objSession.saveOrUpdate(obj);
			bool_insertStatus = true;
		} catch (HibernateException he) {

			throw he;
		}
		return bool_insertStatus;
	}

	/**
	 * This method is responsible for inserting objects to the database.
	 * 
	 * @param objs
	 *            list of object to be saved to database.
	 * @return boolean value specifying whether the objects has been inserted
	 *         into database or not.
	 * @throws HibernateException
	 */
	public boolean insertRecords(Object[] objs) throws HibernateException {
		boolean bool_InsertStatus = false;
		try {
			/* for each object in the array do the insert operation */
			for (int i = 0; i < objs.length; i++) {
				m_objSession.save(objs[i]);
			}

		} catch (HibernateException he) {

			throw he;
		}
		// An empty array returns true with nothing saved. If a save fails partway, earlier saves
		// stay in the session until the caller rolls back.
		bool_InsertStatus = true;
		return bool_InsertStatus;
	}

	/**
	 * This method is responsible for inserting the objects to the database and
	 * committing the current transaction.
	 * 
	 * @param obj
	 *            Master Object to be saved to database.
	 * @param objs
	 *            List of detail objects.
	 * @return boolean value specifying whether the objects has been inserted
	 *         into database or not.
	 * @throws HibernateException
	 */
	public boolean insertMasterDetail(Object obj, Object[] objs)
			throws HibernateException {
		boolean bool_insertStatus = false;
		try {
			/* Insert the main object */
			m_objSession.save(obj);

			/* Now insert the details */
			for (int i = 0; i < objs.length; i++) {
				m_objSession.save(objs[i]);
			}

			// Unlike the Set overload, this commits. beginTrans must have been called first,
			// because m_objTransaction is used without a null check.
			m_objTransaction.commit();
			bool_insertStatus = true;
		} catch (HibernateException he) {

			throw he;
		}
		return bool_insertStatus;
	}

	/**
	 * This method is responsible for inserting the object to the database.
	 * 
	 * @param obj
	 *            Master Object to be saved to database.
	 * @param objs
	 *            List of detail objects.
	 * @return boolean value specifying whether the objects has been inserted
	 *         into database or not.
	 * @throws HibernateException
	 */
	public boolean insertMasterDetail(Object obj, Set[] objs)
			throws HibernateException {
		boolean bool_insertStatus = false;
		try {
			/* Insert the main object */
			m_objSession.save(obj);
			Set obj_set;
			// Does not commit; the caller must commit the transaction.
			for (int i = 0; i < objs.length; i++) {
				obj_set = objs[i];
				/* for each object in the set do the insert operation */
				Object[] obj_child = obj_set.toArray();

				for (int j = 0; j < obj_child.length; j++) {
					m_objSession.save(obj_child[j]);
				}
			}
		} catch (HibernateException he) {

			throw he;
		}
		bool_insertStatus = true;
		return bool_insertStatus;
	}

	/**
	 * This method is responsible for updating the row of the an object with the
	 * new values of this instance.
	 * 
	 * @param obj
	 *            The object to be updated
	 * @return boolean value specifying whether the object swere updated or not.
	 * 
	 * @throws HibernateException
	 */
	public boolean updateRecord(Object obj) throws HibernateException {
		boolean bool_updateStatus = false;
		try {
			m_objSession.update(obj);
			bool_updateStatus = true;
		} catch (HibernateException he) {

			throw he;
		}
		return bool_updateStatus;
	}

	/**
	 * This method is responsible for updating the rows of the objects with the new
	 * values of this objects.
	 * 
	 * @param objs
	 *            The objects to be updated
	 * @return boolean value specifying whether the objects swere updated or not.
	 * 
	 * @throws HibernateException
	 */
	public boolean updateRecords(Object[] objs) throws HibernateException {
		boolean bool_updateStatus = false;
		try {
			/* for each object in the array do the update operation */
			for (int i = 0; i < objs.length; i++) {
				m_objSession.update(objs[i]);
			}
		} catch (HibernateException he) {

			throw he;
		}
		bool_updateStatus = true;
		return bool_updateStatus;
	}

	/**
	 * This method is responsible for updating the object in the database.
	 * 
	 * @param obj
	 *            object to be updated.
	 * @param id
	 *            Identifier of the record to be updated.
	 * @return boolean value specifying whether the object has been updated into
	 *         database or not.
	 * @throws HibernateException
	 */
	public boolean updateRecord(Object obj, Object id) throws HibernateException {
		boolean bool_updateStatus = false;
		try {
			// The id must implement Serializable, otherwise this cast fails. Hibernate 5 has no
			// update(object, id): the id is set on the object, then it is updated.
			m_objSession.getFactory().getClassMetadata(obj.getClass()).setIdentifier(obj, (Serializable) id, m_objSession);
			m_objSession.update(obj);
			bool_updateStatus = true;
		} catch (HibernateException he) {

			throw he;
		}
		return bool_updateStatus;
	}

	/**
	 * This method is responsible for deleting the record of the an object from the
	 * database.
	 * 
	 * @param obj
	 *            The object to be deleted
	 * @return boolean value specifying whether the object swere deleted from the
	 *         database or not.
	 * @throws HibernateException
	 * 
	 * 
	 */
	public boolean deleteRecord(Object obj) throws HibernateException {
		boolean bool_deletedStatus = false;
		try {
			m_objSession.delete(obj);
			bool_deletedStatus = true;
		} catch (HibernateException he) {

			throw he;
		}
		return bool_deletedStatus;
	}

	/**
	 * This method is responsible for executing an HQL update or delete query.
	 * 
	 * @param a_strQuery
	 *            The HQL query to be executed
	 * @return boolean value specifying whether the query was executed or not.
	 * 
	 * @throws HibernateException
	 */
	public boolean executeQuery(String a_strQuery) throws HibernateException {
		boolean bool_queryExecutionStatus = false;
		try {
			String hqlQuery = a_strQuery;
			// The count of affected rows is discarded. True only means the statement ran.
			m_objSession.createQuery(hqlQuery).executeUpdate();

			bool_queryExecutionStatus = true;
		} catch (HibernateException he) {
			throw he;
		}
		return bool_queryExecutionStatus;
	}

	/**
	 * This method is responsible for deleting the rows of the objects from the
	 * database.
	 * 
	 * @param objs
	 *            The objects to be deleted
	 * @return boolean value specifying whether the objects swere deleted or not.
	 * 
	 * @throws HibernateException
	 */
	public boolean deleteRecords(Object[] objs) throws HibernateException {
		boolean bool_deletedStatus = false;
		try {
			/* for each object in the array do the delete operation */
			for (int i = 0; i < objs.length; i++) {
				m_objSession.delete(objs[i]);
			}
		} catch (HibernateException he) {

			throw he;
		}
		bool_deletedStatus = true;
		return bool_deletedStatus;
	}

	/**
	 * This method is responsible for deleting record from the database.
	 * 
	 * @param cls
	 *            The class whose record is to be deleted
	 * @param id
	 *            The primary key of the record to be deleted.
	 * @return boolean value specifying whether the operation is successful or not.
	 * 
	 * 
	 */
	public boolean deleteRecordById(Class cls, Serializable id)
			throws HibernateException {
		boolean bool_deletedStatus = false;
		try {
			// Loads the record and then deletes it, so one select runs before the delete.
			bool_deletedStatus = deleteRecord(getRecordForId(cls, id));
		} catch (HibernateException he) {

			throw he;
		}

		return bool_deletedStatus;
	}

	/**
	 * This method is responsible for obtaining the rows of the class.
	 * 
	 * @param cls
	 *            The class whose rows are to be obtained.
	 * @return List containing the rows of the table for the class.
	 * @throws HibernateException
	 */
	public List getAllRecords(Class cls) throws HibernateException {
		List lst = null;
		String query = null;

		try {
			// check the either session is null or closed then return null
			if (null == m_objSession || !m_objSession.isOpen()) {
				// A null or closed session gives null, not an empty list. Callers must check for
				// null.
				return null;
			}

			query = "from " + cls.getName();

			lst = m_objSession.createQuery(query).list();

		} catch (HibernateException he) {

			throw he;
		}

		return lst;
	}

	/**
	 * This method is responsible for obtaining the selected columns rows of the
	 * class.
	 * 
	 * @param cls
	 *            The class whose rows are to be obtained.
	 * @param columns
	 *            The columns to be selected.
	 * @return List containing the rows of the table for the class.
	 * @throws HibernateException
	 */
	public List getAllRecords(Class cls, String[] columns)
			throws HibernateException {
		List lst = null;
		try {
			// check the either session is null or closed then return null
			if (null == m_objSession || !m_objSession.isOpen()) {
				return null;
			}
			/* Get the name of the Class */
			String className = cls.getName();

			/* Get the Alias from the Class Name */
			String alias = className.substring(className.lastIndexOf(".") + 1);
			/* Form the Query String */
			String query = "select ";

			// Appending the selected columns
			for (int i = 0; i < columns.length; i++) {
				// Columns must be non-empty. Example: cls com.x.User with columns {id, name} gives
				// "select User.id, User.name from com.x.User as User".
				query += alias + ".";
				query += columns[i];
				if (!(i == columns.length - 1)) {
					query += ", ";
				}
			}
			// Appending the class
			query += " from ";
			query += cls.getName();
			// Appending the alias
			query += " as " + alias;

			// With several columns, each element of the list is an Object[] in column order.
			lst = m_objSession.createQuery(query).list();

		} catch (HibernateException he) {

			throw he;
		}

		return lst;
	}

	/**
	 * This method is responsible for obtaining the records for the given HQL query.
	 * 
	 * @param cls
	 *            The class whose rows are to be obtained.
	 * @param query
	 *            The HQL query to be executed.
	 * @return List containing the records returned by the query.
	 * @throws HibernateException
	 */
	public List getRecordsForQuery(Class cls, String query)
			throws HibernateException {
		List lst = null;
		try {
			// check the either session is null or closed then return null
			if (null == m_objSession || !m_objSession.isOpen()) {
				return null;
			}

			lst = m_objSession.createQuery(query).list();

		} catch (HibernateException he) {

			throw he;
		}

		return lst;
	}

	/**
	 * This method is responsible for obtaining the records for the given HQL query.
	 * 
	 * @param query
	 *            The HQL query to be executed.
	 * @return List containing the records returned by the query.
	 * @throws HibernateException
	 */
	public List getRecordsForQuery(String query) throws HibernateException {
		List lst = null;
		try {
			// check the either session is null or closed then return null
			if (null == m_objSession || !m_objSession.isOpen()) {
				return null;
			}

			lst = m_objSession.createQuery(query).list();

		} catch (HibernateException he) {

			throw he;
		}

		return lst;
	}

	/**
	 * This method is responsible for obtaining one page of records for the given
	 * HQL query.
	 * 
	 * @param a_strQuery
	 *            The HQL query to be executed.
	 * @param a_iStartRecord
	 *            The index of the first record to be returned.
	 * @param a_iTotalRecords
	 *            The maximum number of records to be returned.
	 * @return List containing the records of the page.
	 * @throws HibernateException
	 */
	public List getPagingRecordsForQuery(String a_strQuery, int a_iStartRecord,
			int a_iTotalRecords) throws HibernateException {
		List list_result = null;
		try {
			// check the either session is null or closed then return null
			if (null == m_objSession || !m_objSession.isOpen()) {
				return null;
			}

			Query obj_query = m_objSession.createQuery(a_strQuery);

			// The start index is zero-based. A start of 20 and a total of 10 returns the 21st to
			// 30th rows.
			obj_query.setFirstResult(a_iStartRecord);

			obj_query.setMaxResults(a_iTotalRecords);
			list_result = obj_query.list();

		} catch (HibernateException he) {

			throw he;
		}

		return list_result;
	}

	/**
	 * This method is responsible for obtaining one page of records for the given
	 * query.
	 * 
	 * @param a_objQuery
	 *            The query to be executed.
	 * @param a_iStartRecord
	 *            The index of the first record to be returned.
	 * @param a_iTotalRecords
	 *            The maximum number of records to be returned.
	 * @return List containing the records of the page.
	 * @throws HibernateException
	 */
	public List getPagingRecordsForQuery(Query a_objQuery, int a_iStartRecord,
			int a_iTotalRecords) throws HibernateException {
		List list_result = null;
		try {
			// check the either session is null or closed then return null
			if (null == m_objSession || !m_objSession.isOpen()) {
				return null;
			}

			// Changes the caller's Query object itself, so a later use of it keeps this page
			// window.
			a_objQuery.setFirstResult(a_iStartRecord);

			a_objQuery.setMaxResults(a_iTotalRecords);
			list_result = a_objQuery.list();

		} catch (HibernateException he) {

			throw he;
		}

		return list_result;
	}

	/**
	 * This method is responsible for obtaining the information for the object with
	 * the given key.
	 * 
	 * @param cls
	 *            The class whose information is to be obtained
	 * @param id
	 *            The primary key of the record to be obtained.
	 * @return the record for the given key, or null if none exists.
	 * 
	 */
	public Object getRecordForId(Class cls, Serializable id) {
		Object obj = null;

		// Returns null when no row has this id. The session is not checked for being open here.
		// An entity keyed by a composite id that also maps its "id" column as a property (e.g.
		// IssuedCertificate, keyed by Id and RelyingPartyId) is looked up by that column when a
		// String id is given; the first matching row is returned.
		org.hibernate.metadata.ClassMetadata obj_metadata = m_objSession.getFactory().getClassMetadata(cls);
		if (id instanceof String && obj_metadata != null && obj_metadata.getIdentifierType().isComponentType()
				&& java.util.Arrays.asList(obj_metadata.getPropertyNames()).contains("id")) {
			List list_rows = m_objSession.createQuery("from " + cls.getName() + " where id = :id").setParameter("id", id).setMaxResults(1).list();
			return list_rows.isEmpty() ? null : list_rows.get(0);
		}
		obj = m_objSession.get(cls, id);

		return obj;
	}

	/**
	 * This method is responsible for getting records from the table for the given
	 * criteria / condition.
	 * 
	 * @param cls
	 *            The class whose rows are to be obtained.
	 * @param columnName
	 *            The name of the column on which the condition is to be applied.
	 * @param value
	 *            The value of the column on which the condition is to be applied.
	 * @return List containing the records for the given criteria.
	 * @throws HibernateException
	 */
	public List getRecordsForCriteria(Class cls, String columnName, int value)
			throws HibernateException {
		try {
			// check the either session is null or closed then return null
			if (null == m_objSession || !m_objSession.isOpen()) {
				return null;
			}
			/* Get the name of the Class */
			String className = cls.getName();

			/* Get the Alias from the Class Name */
			String alias = className.substring(className.lastIndexOf(".") + 1);
			/* Form the Query String */
			String query = "from ";

			/* Append the Class Name to the query */
			query += cls.getName();

			/* Append the text as to the query */
			query += " as " + alias;
			query += " where ";

			/* Append the alias to the query */
			query += alias + ".";
			/* Append the column name using which the records are to be selected */
			query += columnName;
			query += " = ";
			/* Append the value to the query */
			query += value;

			// Example: cls com.x.User, column "status" and value 3 give "from com.x.User as User
			// where User.status = 3".
			return m_objSession.createQuery(query).list();

		} catch (HibernateException he) {

			throw he;
		}
	}

	/**
	 * This method is responsible for getting the maximum value of the given field.
	 * 
	 * @param cls
	 *            The class whose rows are to be searched.
	 * @param fldName
	 *            The name of the field whose maximum value is to be obtained.
	 * @return List containing the maximum value of the field.
	 * @throws HibernateException
	 */
	public List getMaxId(Class cls, String fldName) throws HibernateException {
		try {
			/* Get the name of the Class */
			String className = cls.getName();

			/* Get the Alias from the Class Name */
			String alias = className.substring(className.lastIndexOf(".") + 1);
			/* Form the Query String */
			String query = "select max(";
			// Example: field "id" gives "select max(User.id) from com.x.User as User". The single
			// result is null when the table has no rows.
			query += alias + "." + fldName + ")";
			query += " from ";

			/* Append the Class Name to the query */
			query += className + " as " + alias;

			// Returns null when the session is null or closed, because of the check in
			// getRecordsForQuery.
			return getRecordsForQuery(cls, query);

		} catch (HibernateException he) {

			throw he;
		}
	}

	/**
	 * This method searches de records from the table for the given criteria /
	 * condition if records found in data base then return true otherwise return
	 * false.
	 * 
	 * @param fldName
	 *            The string field which contain primary key. (Ex. "userId")
	 * @param fldValue
	 *            The string field which contains the value of primary key. (Ex.
	 *            '1034')
	 * @param cls
	 *            the class which has following parameters. (Ex. "User.Class",
	 *            "ImportTemplate.Class")
	 * @param alias
	 *            The string field which contains the name of alias
	 *            (Ex."U","IT".etc.,.
	 * 
	 * @return true if the row of table found from the database or the session is
	 *         not open. Else returns false.
	 * @throws HibernateException
	 */
	public Boolean chkExistRecord(String fldName, String fldValue, Class cls,
			String alias) throws HibernateException {
		try {

			// search only when the session is open
			if (null != m_objSession && m_objSession.isOpen()) {
				String className = cls.getName();

				String dot = ".";
				String query = "select ";

				query += alias + dot + fldName + "";

				query += " from ";

				/* append the class name and alias to query */
				query += className + " as " + alias;

				query += " Where ";

				query += alias + dot + fldName + " = :fldValue";

				// The value is bound as a named parameter, not pasted into the query. A quoted
				// literal such as '1034' is first reduced to 1034.
				List list = m_objSession.createQuery(query)
						.setString("fldValue", literalValue(fldValue)).list();
				if (list.size() == 0) {
					return false;
				} else {
					return true;
				}
			}
		} catch (HibernateException he) {
			// The session is closed before rethrowing. Afterwards the query methods return null
			// until resetSession opens a new one.
			m_objSession.close();

			throw he;
		}
		// Reached only when there is no open session. True is returned in that case, as the method
		// doc states.
		return true;

	}

	/**
	 * This method searches de records from the table for the given criteria /
	 * condition if records found in data base then return true otherwise return
	 * false.
	 * 
	 * 
	 * @param cls
	 *            the class which has following parameters. (Ex. "User.Class",
	 *            "ImportTemplate.Class")
	 * @param id
	 *            The primary key of the record
	 * 
	 * @return true if the row of table found from the database.Else returns false.
	 * @throws HibernateException
	 */
	public boolean chkExistRecord(Class cls, Serializable id)
			throws HibernateException {
		boolean status = false;
		try {
			// search only when the session is open
			if (null != m_objSession && m_objSession.isOpen()) {
				Object obj = m_objSession.get(cls, id);
				if (null != obj) {
					status = true;
				}
			}
		} catch (HibernateException he) {
			// On failure the transaction, if one exists, is rolled back and the session closed.
			// This manager then needs resetSession.
			if (m_objTransaction != null)
				m_objTransaction.rollback();
			m_objSession.close();

			throw he;
		}
		return status;
	}

	/**
	 * This method deletes all the records returned by the given query and then
	 * inserts the given objects.
	 * 
	 * 
	 * @param object
	 *            The objects which are to be inserted
	 * 
	 * @param query
	 *            The query which is to be executed for deleting records.
	 * 
	 * @throws HibernateException
	 */
	public void deleteAndInsert(Object[] object, String query)
			throws HibernateException {
		try {
			// get the list of all records that match with query
			List list = m_objSession.createQuery(query).list();

			// Delete all the records
			for (int i = 0; i < list.size(); i++) {
				Object obj = list.get(i);
				m_objSession.delete(obj);
			}

			// insert all the records
			for (int i = 0; i < object.length; i++) {
				m_objSession.save(object[i]);
			}

		} catch (HibernateException he) {

			throw he;
		}
	}

	public Object merge(Object obj) {
		// Returns the copy managed by the session. The object passed in is not itself attached.
		return m_objSession.merge(obj);
	}

	/**
	 * Returns the value of a quoted HQL literal such as '1034', or the value
	 * itself if it is not quoted.
	 */
	private static String literalValue(String a_strValue) {
		// The string must be at least two characters long, so a lone "'" is returned unchanged.
		// Example: "'O''Brien'" gives O'Brien, and 1034 stays 1034.
		if (a_strValue != null && a_strValue.length() >= 2
				&& a_strValue.startsWith("'") && a_strValue.endsWith("'")) {
			return a_strValue.substring(1, a_strValue.length() - 1).replace(
					"''", "'");
		}
		return a_strValue;
	}

	public Object get(Class cls, String strId) {

		// Looks up by the entity name taken from the class name. The id is passed as a String, so
		// the entity's id type must accept one.
		return m_objSession.get(cls.getName(), strId);
	}

	public List createSQLQuery(String sqlQuery, String entityAlias, Class cls) {

		return m_objSession.createSQLQuery(sqlQuery).addEntity(entityAlias, cls.getName()).list();
	}

	/**
	 * @return an HQL query for the given query string, to be used for paging
	 */
	public Query createSQLQueryForPaging(String sqlQuery) {
		// Despite the name, this builds an HQL query, not a native SQL one.
		return m_objSession.createQuery(sqlQuery);
	}
	
	/**
	 * This method creates an HQL query on the current session.
	 * 
	 * @param a_strQuery
	 *            The HQL query
	 * @return the query, to which the caller binds parameters
	 */
	public org.hibernate.query.Query createQuery(String a_strQuery) throws HibernateException {
		return m_objSession.createQuery(a_strQuery);
	}

	/**
	 * Binds the entries of the map that the query names as parameters; the other entries are left out.
	 */
	private static Query setParameters(Query a_objQuery, Map a_mapParameters) {
		if (a_mapParameters != null) {
			Iterator it_names = a_objQuery.getParameterMetadata().getNamedParameterNames().iterator();
			while (it_names.hasNext()) {
				String str_name = (String) it_names.next();
				if (a_mapParameters.containsKey(str_name)) {
					a_objQuery.setParameter(str_name, a_mapParameters.get(str_name));
				}
			}
		}
		return a_objQuery;
	}

	/**
	 * This method executes an HQL update or delete query with named parameters.
	 * 
	 * @param a_strQuery
	 *            The HQL query to be executed
	 * @param a_mapParameters
	 *            parameter name to value
	 * @return true when the statement ran.
	 */
	public boolean executeQuery(String a_strQuery, Map a_mapParameters) throws HibernateException {
		setParameters(m_objSession.createQuery(a_strQuery), a_mapParameters).executeUpdate();
		return true;
	}

	/**
	 * This method returns the records of an HQL query with named parameters.
	 * 
	 * @return the records, or null when the session is closed.
	 */
	public List getRecordsForQuery(String a_strQuery, Map a_mapParameters) throws HibernateException {
		if (null == m_objSession || !m_objSession.isOpen()) {
			return null;
		}
		return setParameters(m_objSession.createQuery(a_strQuery), a_mapParameters).list();
	}

	/**
	 * This method returns the first record of an HQL query with named parameters.
	 * 
	 * @return the first record, or null when there is none.
	 */
	public Object getRecordForQuery(String a_strQuery, Map a_mapParameters) throws HibernateException {
		List list_records = getRecordsForQuery(a_strQuery, a_mapParameters);
		if (list_records == null || list_records.isEmpty()) {
			return null;
		}
		return list_records.get(0);
	}

	/**
	 * This method returns one page of the records of a criteria.
	 * 
	 * @param a_objCriteria
	 *            the criteria
	 * @param a_iStartRecord
	 *            zero-based index of the first record
	 * @param a_iTotalRecords
	 *            maximum number of records
	 * @return the records of the page.
	 */
	public List getPagingRecordsForCriteria(Criteria a_objCriteria, int a_iStartRecord, int a_iTotalRecords) throws HibernateException {
		a_objCriteria.setFirstResult(a_iStartRecord);
		a_objCriteria.setMaxResults(a_iTotalRecords);
		return a_objCriteria.list();
	}

	/**
	 * This method saves or updates each of the objects. Nothing is committed here.
	 */
	public boolean saveOrUpdateRecords(Object[] objs) throws HibernateException {
		for (int i = 0; i < objs.length; i++) {
			m_objSession.saveOrUpdate(objs[i]);
		}
		return true;
	}

	/**
	 * This method inserts the object with the identifier it already holds, instead of one the
	 * identifier generator would give. Nothing is committed here.
	 */
	public boolean insertRecordWithID(Object obj) throws HibernateException {
		m_objSession.replicate(obj, ReplicationMode.EXCEPTION);
		return true;
	}

	public long getTotalPages(Class cls,long a_intFetchSize) {
		long  intTotalPageNumbers = 0;
		long longTotalRecords = 0;
		// Uses the simple class name, so the entity must be known to HQL by that short name.
		String strCountQuery = "select count(*) from " +cls.getSimpleName();
		List objListRecordNumber = getRecordsForQuery(strCountQuery);
		if (objListRecordNumber.size() > 0) {

			 longTotalRecords = ((Number) objListRecordNumber.get(0)).longValue();
			
			// Rounds up: 25 records with a fetch size of 10 give 3 pages, and 20 records give 2. A
			// fetch size of 0 throws ArithmeticException.
			if (0 == (longTotalRecords % a_intFetchSize)) {
				intTotalPageNumbers = (longTotalRecords / a_intFetchSize);
			} else {
				intTotalPageNumbers = (longTotalRecords / a_intFetchSize) + 1;
			}
		}
		// 0 when the count query returns no rows.
		return  intTotalPageNumbers;
	}

}

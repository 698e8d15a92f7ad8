/*
 * Handles the CRL Manager console's database work on top of the shared console DAO. Settings, logs
 * and cached CRL rows go through Hibernate queries and criteria. Each CA's cached CRL detail table
 * has its own name, so those tables are read and written with raw JDBC on the session connection.
 * Hibernate writes are wrapped in beginTrans/commitTrans/rollbackTrans, while JDBC writes commit
 * on the connection itself. Instant revocation inserts a detail row and then stores its HMAC under
 * the generated Id. CRL deletion resets the CA's master record, removes its cached CRLs and delta
 * providers, and drops its detail table before one commit.
 */
package com.dalvovia.adss.console.crlmanager.dao;

import com.dalvovia.adss.common.ASC_CommonUtil;
import com.dalvovia.adss.common.crlmanager.ASC_NewCrlParser;
import com.dalvovia.adss.common.hmac.ASC_HmacManager;
import com.dalvovia.adss.console.ASC_Form;
import com.dalvovia.adss.console.crlmanager.details.ASC_CrlDetailsActionForm;
import com.dalvovia.adss.console.crlmanager.ir.ASC_InstantRevocationActionForm;
import com.dalvovia.adss.console.crlmanager.svc.ASC_ManageServiceForm;
import com.dalvovia.adss.database.CachedCrl;
import com.dalvovia.adss.database.CachedCrlDetail;
import com.dalvovia.adss.database.CachedCrlPK;
import com.dalvovia.adss.database.CrlLog;
import com.dalvovia.adss.database.CrlManagerServiceSetting;
import com.dalvovia.adss.database.CrlMaster;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.adss.database.GlobalTemp;
import com.dalvovia.adss.database.LocalCertificateAuthority;
import com.dalvovia.adss.database.TrustedAuthority;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.criterion.Projection;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.type.StandardBasicTypes;

/**
 * Data access object for the CRL Manager console module. It extends
 * {@link com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO} and adds the
 * CRL Manager specific database operations.
 */
public class ASC_ConsoleDAO extends com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO {

	/**
	 * Logger named after the runtime class; some methods below log through m_objLogger instead, so
	 * messages may appear under either.
	 */
	ASC_LogManager m_logger = new ASC_LogManager(this.getClass());

	private static final long serialVersionUID = 486590303952459103L;

	/**
	 * Allowed sort columns for the detail search. A requested column must match one of these
	 * ignoring case, and the spelling used in the ORDER BY clause is the one listed here,
	 * including InstantRevocatonTime as it stands.
	 */
	private static final List<String> CRL_DETAIL_COLUMNS = Arrays.asList(
			"Id", "SerialNo", "RevocationDate", "RevocationReason",
			"HoldInstructionCode", "InvalidityDate", "InstantRevocation",
			"InstantRevocatonTime", "LastUpdatedAt", "Hmac");

	/**
	 * Opens the DAO against the CRL Manager console module key; closeSession passes the same key
	 * back to the parent.
	 */
	public ASC_ConsoleDAO() throws Exception {
		super("ADSS.Module.CRLMANAGER_SERVICE_CONSOLE");
	}

	@Override
	public void closeSession() {
		// Closes the session by the same module key the constructor opened it with, rather than
		// the parent's default.
		super.closeSession("ADSS.Module.CRLMANAGER_SERVICE_CONSOLE");
	}

	/**
	 * Returns every non-null eventData value of CrlLog, duplicates included.
	 */
	public List loadEventLogModules() {
		return super
				.getRecordsForQuery("select elogs.eventData from "
						+ "CrlLog as elogs where elogs.eventData is not NULL");
	}

	/**
	 * The table name is spliced into the HQL as an entity name, so it must name a mapped entity
	 * with an eventData property; values come back without duplicates.
	 */
	public List loadCaFriendlyName(String a_strTableName) {
		return super.getRecordsForQuery("select distinct elogs.eventData from "
				+ a_strTableName
				+ " as elogs where elogs.eventData is not NULL");
	}

	public CrlLog getEventLog(Long a_leventLogs) {
		return (CrlLog) super.getRecordForId(CrlLog.class, a_leventLogs);
	}

	/**
	 * Runs the caller's query text unchanged and logs how many rows came back.
	 */
	public List getCrlReportRecords(String str_totalRecordQuery)
			throws Exception {

		List list_totalRecords = super.getRecordsForQuery(str_totalRecordQuery);
		m_logger.logDebug("Total Record Size  " + list_totalRecords.size());

		return list_totalRecords;
	}

	/**
	 * The NO_OF_RECORDS setting is trimmed before parsing, so a stored " 25 " gives 25; text that
	 * is not a whole number throws NumberFormatException.
	 */
	public int loadPageSize() {
		GlobalSetting obj_globalSetting = (GlobalSetting) super.get(
				GlobalSetting.class, "NO_OF_RECORDS");
		String str_pageSize = obj_globalSetting.getParameterValue();
		return Integer.parseInt(str_pageSize.trim());
	}

	/**
	 * Looks up a service setting by parameterId through a named parameter and returns the first
	 * match.
	 */
	public CrlManagerServiceSetting loadCrlServiceSetting(
			String str_parameterId) throws Exception {

		HashMap parameter = new HashMap();
		parameter.put("parameterId", str_parameterId);
		// At least one row must match, since the first element of the result is taken with no size
		// check.
		return (CrlManagerServiceSetting) super.getRecordsForQuery(
				"from CrlManagerServiceSetting as crl where crl.parameterId = :parameterId",
				parameter).get(0);

	}

	/**
	 * Runs plain SQL on the session connection and reads the count from a column aliased
	 * countRows, so the query must use that alias. An SQLException is logged and 0 is returned.
	 */
	@Override
	public long getRowCount(String query, boolean noUse) {
		long numOfRows = 0;
		Connection con = super.getSession().connection();

		try (PreparedStatement stmt = con.prepareStatement(query);
				ResultSet rs = stmt.executeQuery()) {
			// Only the first row is read; a query that returns no row leaves the count at 0.
			if (rs.next()) {
				numOfRows = rs.getInt("countRows");
			}
		} catch (SQLException ex) {
			m_logger.logException(ex.getMessage(), ex);
		}
		return numOfRows;
	}

	/**
	 * Selects authorities whose trustType starts with CI. A HibernateException yields null instead
	 * of a list.
	 */
	@SuppressWarnings("unchecked")
	public List<TrustedAuthority> loadCRLManagerCAs() {

		try {
			return super
					.getRecordsForQuery("from TrustedAuthority as ta where ta.trustType like 'CI%'");
		} catch (HibernateException ex) {
			return null;
		}
	}

	/**
	 * Maps each loaded authority to its id in load order; a null or empty load gives an empty
	 * list, not null.
	 */
	public List<String> getCRLManagerCAsList() {

		List list_sp = loadCRLManagerCAs();
		List<String> list_crlManagerCA = new ArrayList<String>();
		TrustedAuthority sp = null;
		if (list_sp != null && list_sp.size() > 0) {
			for (int i = 0; i < list_sp.size(); i++) {
				sp = (TrustedAuthority) list_sp.get(i);
				list_crlManagerCA.add(sp.getId());
			}
		}
		return list_crlManagerCA;
	}

	/**
	 * Returns all GlobalTemp rows, or null when Hibernate throws.
	 */
	@SuppressWarnings("unchecked")
	public List loadGlobalTemp() {

		try {
			return super.getAllRecords(GlobalTemp.class);
		} catch (HibernateException ex) {
			return null;
		}
	}

	public void saveGlobalTemp(GlobalTemp a_objGlobalTemp) {

		// A HibernateException is logged, the transaction is rolled back and the exception is
		// rethrown to the caller.
		try {
			super.beginTrans();
			super.saveOrUpdate(a_objGlobalTemp);
			super.commitTrans();
		} catch (HibernateException e) {
			m_logger.logException("Failed to save GlobalTemp record", e);
			super.rollbackTrans();
			throw e;
		}
	}

	/**
	 * Deletes every GlobalTemp row whose recordId equals the user id. Unlike saveGlobalTemp, a
	 * failure is logged and rolled back but not rethrown, so callers cannot tell it failed.
	 */
	public void deleteGlobalTemp(String userId) {

		try {
			HashMap parameter = new HashMap();
			parameter.put("userid", userId);
			List<GlobalTemp> list_tempGlobalByUser = super
					.getRecordsForQuery(
							"from GlobalTemp as temp where temp.recordId = :userid",
							parameter);
			if (null != list_tempGlobalByUser
					&& list_tempGlobalByUser.size() > 0) {
				// The matches are copied into an array because deleteRecords takes an array; with
				// no match no transaction is opened at all.
				GlobalTemp[] obj_GlobalTemp = new GlobalTemp[list_tempGlobalByUser
						.size()];
				for (int i = 0; i < list_tempGlobalByUser.size(); i++) {
					obj_GlobalTemp[i] = list_tempGlobalByUser.get(i);
				}
				super.beginTrans();
				super.deleteRecords(obj_GlobalTemp);
				super.commitTrans();

			}
		} catch (HibernateException e) {
			// Rolls back the transaction opened before the delete so the session is not left
			// mid-transaction.
			m_logger.logException("Failed to delete GlobalTemp records", e);
			super.rollbackTrans();
		}
	}

	/**
	 * Returns global setting value of server
	 *
	 * @param a_strId
	 *            the setting id
	 * @return String
	 */
	@Override
	public String getGlobalSetting(String a_strId) {
		GlobalSetting obj_globalSetting = (GlobalSetting) super.get(
				GlobalSetting.class, a_strId);
		String str_value = obj_globalSetting.getParameterValue();
		// Surrounding whitespace is stripped from the stored value before it is returned.
		return str_value.trim();
	}

	/**
	 * Instantly revokes a certificate by inserting a record into the
	 * CachedCrlDetails table of the given CA, or removes its entry when the
	 * reason is removeFromCRL.
	 * 
	 * @param form
	 * @param request
	 * @param a_user
	 * @param a_date
	 * @throws Exception
	 */
	public void instantRevokeCertificate(final ASC_Form form,
			final HttpServletRequest request, final String a_user,
			final Date a_date) throws Exception {
		// Only an instant revocation form is accepted; any other form type ends in a
		// ClassCastException with nothing written.
		if (form instanceof ASC_InstantRevocationActionForm) {
			final ASC_InstantRevocationActionForm obj_instantRevocationActionForm = (ASC_InstantRevocationActionForm) form;
			try {
				final String str_revokeSerialNo = obj_instantRevocationActionForm
						.getRevokeSerialNo();
				// The detail table name is resolved from the form's CA friendly name, and every
				// statement below targets that table.
				final String str_cachedCrlDetailTableName = this
						.getCachedCrlDetailTableName(
								obj_instantRevocationActionForm
										.getCaFriendlyName(), m_logger);
				/* Checking for revocation Reason */
				int i_crlReasonCode = 0;
				// With no reason on the form the code stays 0, and the row is inserted with reason
				// 0.
				if (obj_instantRevocationActionForm.getReasonCode() != null) {
					i_crlReasonCode = this
							.returnCrlReasonCode(obj_instantRevocationActionForm
									.getReasonCode(), m_logger);
					// A negative code throws here; the outer catch logs and rethrows it, and
					// nothing is written.
					if (i_crlReasonCode < 0) {
						throw new Exception("Invalid revocation reason : "
								+ i_crlReasonCode);
					} else if (i_crlReasonCode == 8) {
						/*
						 * removeFromCRL (8): delete the existing entry of the
						 * certificate instead of adding a new one.
						 */

						final String str_query = "delete from "
								+ str_cachedCrlDetailTableName
								+ " where SerialNo = ?";
						// Reason 8 deletes every row with this serial and returns before any HMAC
						// or insert; the delete is committed on the connection as the insert is.
						try (PreparedStatement obj_statement = getSession()
								.connection().prepareStatement(str_query)) {
							obj_statement.setString(1, str_revokeSerialNo);
							obj_statement.executeUpdate();
							getSession().connection().commit();
						}
						return;

					}
				}
				// One pattern serves both form dates and HMAC input parsing; SimpleDateFormat is
				// created per call rather than shared.
				final SimpleDateFormat obj_dateFormat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				// An empty invalidity date is replaced on the form itself, so the default is
				// written to the row and fed into the HMAC.
				if (ASC_Util.isNullOrEmpty(obj_instantRevocationActionForm
						.getInvalidityDate())) {
					obj_instantRevocationActionForm
							.setInvalidityDate("1990-01-01 00:00:00");
				}
				// Dates on the form must match yyyy-MM-dd HH:mm:ss. A ParseException ends in the
				// outer catch, where it is logged and rethrown.
				final Date obj_revocationDate = obj_dateFormat
						.parse(obj_instantRevocationActionForm
								.getRevocationDate());
				final Date obj_invalidityDate = obj_dateFormat
						.parse(obj_instantRevocationActionForm
								.getInvalidityDate());

				// The hold instruction code is stored and hashed as whatever string the parent's
				// conversion returns.
				final String str_holdInstructionCode = this
						.getRevocationHoldInstructionCode(obj_instantRevocationActionForm
								.getHoldInstructionCode());
				// The HMAC input joins the new row's fields with no separator, in this order:
				// the Id the table gives the row, serial, revocation date, reason code, hold code,
				// invalidity date, "TRUE", then the caller's date twice. The HMAC is written once
				// the row is in and its Id is known. Changing any field, its order or the date
				// format changes the stored value.
				final String strTobeHmac = str_revokeSerialNo
						+ (ASC_NewCrlParser.composeDate(obj_revocationDate))
						+ i_crlReasonCode
						+ str_holdInstructionCode
						+ (ASC_NewCrlParser.composeDate(obj_invalidityDate))
						+ ((true) + "").toUpperCase(Locale.getDefault())
						+ (ASC_NewCrlParser.composeDate(a_date))
						+ (ASC_NewCrlParser.composeDate(a_date));

				// The row is first inserted with an empty hmac, because the HMAC input starts with
				// the Id that the database assigns during the insert.
				String str_hmac = "";

				// Finally perform insert operation...
				// Append the current time in the 'lastUpdatedAt' column
				final String strQuery = "INSERT INTO "
						+ str_cachedCrlDetailTableName
						+ " (SerialNo,RevocationDate,RevocationReason,"
						+ "HoldInstructionCode,InvalidityDate,InstantRevocation,"
						+ "InstantRevocatonTime,LastUpdatedAt,hmac) "
						+ "VALUES(?,?,?,?,?,?,?,?,?)";

				// The same connection runs the insert, the HMAC update and the commit, so all
				// three belong to one JDBC transaction.
				final Connection obj_connection = getSession().connection();

				try (PreparedStatement obj_preparedStatement = obj_connection
						.prepareStatement(strQuery, new String[] { "id" })) {
					obj_preparedStatement.setString(1, str_revokeSerialNo);
					obj_preparedStatement.setTimestamp(2, new Timestamp(obj_revocationDate.getTime()));
					obj_preparedStatement.setInt(3, i_crlReasonCode);
					obj_preparedStatement
							.setString(4, str_holdInstructionCode);
					obj_preparedStatement.setTimestamp(5, new Timestamp(obj_invalidityDate.getTime()));
					// InstantRevocation is stored as the text TRUE, which the detail search
					// filters on when the instantRevoke session flag is set.
					obj_preparedStatement.setString(6,
							((true) + "").toUpperCase(Locale.getDefault()));
					obj_preparedStatement.setTimestamp(7, new Timestamp(a_date.getTime()));
					// LastUpdatedAt takes the current time, while InstantRevocatonTime takes the
					// caller's date.
					obj_preparedStatement.setTimestamp(8, new Timestamp(new Date().getTime()));
																						obj_preparedStatement.setString(9, str_hmac);

					obj_preparedStatement.execute();
					// Reads the generated key and updates the same row's hmac before the commit,
					// so a committed row never keeps the empty placeholder while HMAC is enabled.
					try (ResultSet obj_key = obj_preparedStatement.getGeneratedKeys();
							PreparedStatement obj_hmacUpdate = obj_connection.prepareStatement("UPDATE "
									+ str_cachedCrlDetailTableName + " SET hmac = ? WHERE Id = ?")) {
						obj_key.next();
						// Example: if the row gets Id 42, the hashed text is "42" followed by the
						// joined fields; with HMAC disabled for CachedCrlDetails, calculateHMAC
						// returns an empty string and that is what is stored.
						obj_hmacUpdate.setString(1, this.calculateHMAC(obj_key.getLong(1) + strTobeHmac));
						obj_hmacUpdate.setLong(2, obj_key.getLong(1));
						obj_hmacUpdate.executeUpdate();
					}
					// The insert runs on the raw JDBC connection and is committed on it directly.
					// On an SQLException it is rolled back and rethrown.
					obj_connection.commit();
				} catch (SQLException ex) {
					obj_connection.rollback();
					throw ex;
				}
			} catch (Exception ex) {
				// Any failure, including a bad date, an invalid reason, or an SQLException already
				// rolled back, is logged here and rethrown to the caller.
				m_logger.logException(
						"Exception while inserting record in cachedCrlDetail",
						ex);
				throw ex;
			}

		} else {
			// Reached only when the form is not an instant revocation form.
			throw new java.lang.ClassCastException();
		}
	}

	/**
	 * Returns the highest Id of the given CRL detail table, or 0 on error.
	 * 
	 * @return int iMaxId
	 */
	public int getMaxDetailId(final String a_strDetailTableName) {
		// MAX over an empty table yields SQL NULL, which getInt reads as 0, so an empty table and
		// a failed query both return 0.
		int i_maxId = 0;
		try (Statement obj_statement = getSession().connection()
				.createStatement()) {
			final String str_Query = "select max(Id) as maxId from "
					+ a_strDetailTableName;
			try (ResultSet obj_resultSet = obj_statement.executeQuery(str_Query)) {

				if (obj_resultSet.next()) {
					i_maxId = obj_resultSet.getInt("maxId");
				}
			}
		} catch (RuntimeException | SQLException a_ex) {
			i_maxId = 0;
			m_logger.logException("GetMaxDetailId >> Error occurred while processing", a_ex);
		}

		return i_maxId;
	}

	/**
	 * Hashes only when HMAC is enabled for the CachedCrlDetails table; otherwise the empty string
	 * is returned and stored as the hmac.
	 */
	private String calculateHMAC(final String a_strTBH) throws Exception {
		String str_hmac = "";
		if (ASC_HmacManager.isHmacEnabledForTable("CachedCrlDetails")) {
			str_hmac = ASC_HmacManager.calculateHMAC(a_strTBH);
		}
		return str_hmac;
	}

	/**
	 * Deletes the CRL and Delta CRL
	 * 
	 * @param form
	 * @param request
	 * @param a_user
	 * @param a_date
	 * @throws Exception
	 */
	@Override
	public void deleteCRL(final ASC_Form form, final HttpServletRequest request,
			final String a_user, final Date a_date) throws Exception {

		// Resets one CA's CRL state inside a single transaction that is committed only after the
		// detail table drop reports success.
		m_logger.logDebug("Inside deleteCRL ");
		if (form instanceof ASC_CrlDetailsActionForm) {
			ASC_CrlDetailsActionForm obj_manageCRL = (ASC_CrlDetailsActionForm) form;
			// The form's RdRequestID carries the CA friendly name, which is also the CrlMaster id
			// and the certificationAuthorityId of its cached CRLs.
			String str_caFriendlyName = obj_manageCRL.getRdRequestID();
			String str_cachedCrlDetailTableName = null;

			m_logger.logDebug("CAFiendlyName: " + str_caFriendlyName);

			// Every update and delete below runs inside this transaction until commitTrans.
			super.beginTrans();

			// Change the crlNo to 0
			CrlMaster obj_crlMaster = (CrlMaster) this.getRecordForId(
					CrlMaster.class, str_caFriendlyName);
			obj_crlMaster.setCrlNo("0");
			obj_crlMaster.setCachedCrlsCount(0);
			// Both update times are set to 1 January 1900 and the status to EXPIRED, marking the
			// CA as having no current CRL.
			obj_crlMaster.setCrlThisUpdate(new Date("01/01/1900"));
			obj_crlMaster.setCrlNextUpdate(new Date("01/01/1900"));
			obj_crlMaster.setCrlStatus("EXPIRED");
			str_cachedCrlDetailTableName = obj_crlMaster
					.getCachedCrlDetailTable();
			updateRecord(obj_crlMaster);

			Map parameterMap = new HashMap();
			parameterMap.put("caFriendlyName", str_caFriendlyName);

			// Delete from CachedCrl
			String qry1 = "DELETE from CachedCrl "
					+ "where certificationAuthorityId = :caFriendlyName";
			// Removes every cached CRL of this CA, full and delta alike.
			executeQuery(qry1, parameterMap);

			// Delete Crl Provider
			String delQry = "DELETE from CrlProvider "
					+ "where certificationAuthiorityId= :caFriendlyName and crlType='DELTA_CRL'";
			// Only the CA's DELTA_CRL provider entry is removed; other provider types stay.
			executeQuery(delQry, parameterMap);

			// Resets the matching local CA's CRL number inside the same transaction; a runtime
			// failure there is swallowed and the deletion carries on.
			updateCrlNoOfLocalCA(str_caFriendlyName);

			// Delete the dynamic table...
			boolean b_tableDropped = dropTableIfPresent(str_cachedCrlDetailTableName);
			// dropTableIfPresent also returns true when the table is absent, so a CA with no
			// detail table still commits.
			if (b_tableDropped) {
				super.commitTrans();
			} else {
				throw new Exception("Failed to delete CRLs");
			}
		} else {
			throw new java.lang.ClassCastException();
		}

	}

	/**
	 * Finds the corresponding local CA and resets its CRL number to zero.
	 * 
	 * @param a_strLocalCaName
	 */
	private void updateCrlNoOfLocalCA(String a_strLocalCaName) {
		// Strips a trailing CA type label from the name before lookup. Example: "Issuer A (Local
		// CA)" is cut at index 9 to "Issuer A " and trimmed to "Issuer A".
		try {
			int index = 0;
			index = a_strLocalCaName.indexOf("(Configured Local CA)");
			// The label must come after at least one character; a name that begins with it is
			// looked up unchanged.
			if (index > 0) {
				a_strLocalCaName = a_strLocalCaName.substring(0, index);
			} else {
				index = a_strLocalCaName.indexOf("(Local CA)");
				if (index > 0) {
					a_strLocalCaName = a_strLocalCaName.substring(0, index);
				}
			}

			// When no local CA has that name, nothing is updated.
			LocalCertificateAuthority obj_ca = (LocalCertificateAuthority) this
					.getRecordForId(LocalCertificateAuthority.class, a_strLocalCaName.trim());
			if (obj_ca != null) {
				obj_ca.setCrlNo("0");
				updateRecord(obj_ca);
			}
		} catch (RuntimeException e) {
			// exceptions are not logged
		}
	}

	@Override
	public boolean dropTableIfPresent(final String a_strTableName) {
		// Existence is probed by selecting from the table (on PostgreSQL by looking it up in the
		// catalogue). If that select fails, b_tableExists
		// stays false and the method returns true as if the table was absent. Only a failure after
		// a successful select returns false.
		boolean b_returnFlag = true;
		// b_tableExists is set only after the existence probe succeeds, so the catch block can
		// tell a missing table from a failed drop.
		boolean b_tableExists = false;

		try (Statement obj_statement = getSession().connection()
				.createStatement()) {

			// The database product name picks the SQL dialect; the checks use contains, so any
			// product string holding a listed name matches.
			final String str_dbName = obj_statement.getConnection()
					.getMetaData().getDatabaseProductName();

			// On Oracle, a successful select proves the table exists, and then the table and its
			// _ID_SEQ sequence are dropped.
			if (str_dbName.contains("Oracle")) {
				final String str_select = "select * from " + a_strTableName;
				try (ResultSet obj_resultSet = obj_statement
						.executeQuery(str_select)) {
					b_tableExists = true;

					m_logger.logInfo("Dropping database table : "
							+ a_strTableName);
					obj_statement.execute("drop table " + a_strTableName);

					// code to drop sequence if oracle
					final String str_dropSequence = "DROP  SEQUENCE "
							+ a_strTableName + "_ID_SEQ";
					// If the sequence drop fails after the table is gone, the catch sees
					// b_tableExists true and returns false, which makes deleteCRL throw without
					// committing.
					obj_statement.executeUpdate(str_dropSequence);
				}
			} else if (str_dbName.contains("SQL Server")) {
				// On SQL Server the name is quoted both in the probe and in the drop, so it is
				// matched exactly as written.
				final String str_select = "select * from \"" + a_strTableName
						+ "\" ";
				try (ResultSet obj_resultSet = obj_statement
						.executeQuery(str_select)) {
					b_tableExists = true;

					m_logger.logDebug("Dropping database table : "
							+ a_strTableName);
					obj_statement.execute("drop table " + "\"" + a_strTableName
							+ "\"" + " ");
				}
			} else if (str_dbName.contains("MySQL")) {
				final String str_select = "select * from " + a_strTableName;
				try (ResultSet obj_resultSet = obj_statement
						.executeQuery(str_select)) {
					b_tableExists = true;

					m_logger.logDebug("Dropping database table : "
							+ a_strTableName);
					// On MySQL the drop uses IF EXISTS, so a table that disappears after the probe
					// does not raise an error.
					obj_statement.execute("drop table if exists "
							+ a_strTableName);
				}
			} else if (str_dbName.contains("PostgreSQL")) {
				// A failed select aborts the surrounding transaction on PostgreSQL, so the table
				// is looked up in the catalogue; an absent table is left alone as above.
				try (ResultSet obj_resultSet = obj_statement.getConnection().getMetaData()
						.getTables(null, null, a_strTableName.toLowerCase(), null)) {
					// The lookup uses the lowercased name because PostgreSQL stores unquoted
					// identifiers in lowercase; with no matching row the method returns true at
					// once.
					if (!obj_resultSet.next()) {
						return true;
					}
					b_tableExists = true;

					m_logger.logDebug("Dropping database table : "
							+ a_strTableName);
					obj_statement.execute("drop table " + a_strTableName);

					// code to drop sequence if PostgreSQL
					final String str_dropSequence = "DROP  SEQUENCE "
							+ a_strTableName + "_id_seq";
					// PostgreSQL names the serial sequence with a lowercase _id_seq suffix, unlike
					// the Oracle branch.
					obj_statement.executeUpdate(str_dropSequence);
				}
			} else {
				// This exception is caught below with b_tableExists still false, so an
				// unrecognised product is logged as a missing table and true is returned.
				throw new Exception("Unsupported database");
			}

		}
		catch (Exception ex) {
			// Only a failure after the table was confirmed present turns the result to false.
			if (!b_tableExists) {
				m_logger.logDebug("table does not exist no need to drop : "
						+ a_strTableName);
			} else {
				b_returnFlag = false;
				m_logger.logException("Failed to drop database table : "
						+ a_strTableName, ex);
			}
		}
		return b_returnFlag;
	}

	/**
	 * Fills the CRL Objects from the list of query rows
	 * 
	 * @param a_listCRLs
	 */
	@SuppressWarnings("unchecked")
	public List fillCRLList(List a_listCRLs) throws Exception {
		// Converts projection rows into detached CachedCrl objects for display; nothing here is
		// loaded from or attached to the session.
		CachedCrl cachedCrl = null;
		CachedCrlPK cachedCrlPK = null;
		TrustedAuthority trustAuth = null;
		List listNewCRLs = null;
		if (a_listCRLs != null && a_listCRLs.size() > 0) {
			listNewCRLs = new Vector();
			for (int i = 0; i < a_listCRLs.size(); i++) {
				// Each row must be an Object array laid out as CA id, CRL number, thisUpdate,
				// nextUpdate, CRL type, with Date values in positions 2 and 3.
				Object[] arr_cachedCRL = (Object[]) a_listCRLs.get(i);
				cachedCrl = new CachedCrl();
				cachedCrlPK = new CachedCrlPK();
				// The authority object carries only its id, taken from the same value as the key's
				// CA id; no other authority fields are filled.
				trustAuth = new TrustedAuthority();
				trustAuth.setId(String.valueOf(arr_cachedCRL[0]));
				cachedCrlPK
						.setCertificationAuthorityId(String
								.valueOf(arr_cachedCRL[0]));
				cachedCrlPK.setCrlNo(String.valueOf(arr_cachedCRL[1]));
				cachedCrl.setComp_id(cachedCrlPK);
				cachedCrl.setThisUpdate((Date) arr_cachedCRL[2]);
				if (arr_cachedCRL[3] != null) {
					cachedCrl.setNextUpdate((Date) arr_cachedCRL[3]);
				} else {
					cachedCrl.setNextUpdate(null);
				}
				cachedCrl.setCrlType(String.valueOf(arr_cachedCRL[4]));
				cachedCrl.setTrustedAuthority(trustAuth);
				listNewCRLs.add(cachedCrl);
			}
		}
		// Returns null, not an empty list, when the input is null or empty.
		return listNewCRLs;
	}

	/**
	 * This function updates the report settings of the CRL Manager service.
	 * 
	 * @param form
	 * @param request
	 * @param a_user
	 * @param a_date
	 * @throws Exception
	 */
	public void updateCrlServiceReportSettings(final ASC_Form form,
			final HttpServletRequest request, final String a_user,
			final Date a_date) throws Exception {

		// Writes three report settings from the form into their stored rows in one transaction;
		// settings with any other parameterId are left untouched.
		if (form instanceof ASC_ManageServiceForm) {
			ASC_ManageServiceForm obj_manageCRL = (ASC_ManageServiceForm) form;
			List list_crlServiceSettings = super
					.getAllRecords(CrlManagerServiceSetting.class);
			if (list_crlServiceSettings != null) {
				super.beginTrans();
				Iterator it = list_crlServiceSettings.iterator();
				CrlManagerServiceSetting obj_setting = null;
				while (it.hasNext()) {
					obj_setting = (CrlManagerServiceSetting) it.next();
					// parameterId is compared ignoring case, and each matching row is updated in
					// place.
					if (obj_setting != null
							&& obj_setting.getParameterId().equalsIgnoreCase(
									"REPORT_LOCATION")) {
						obj_setting.setParameterValue(obj_manageCRL
								.getReportLocation());
						super.updateRecord(obj_setting);
					} else if (obj_setting != null
							&& obj_setting.getParameterId().equalsIgnoreCase(
									"REPORT_CREATION_TIME")) {
						obj_setting
								.setParameterValue(obj_manageCRL.getGenerationTime());
						super.updateRecord(obj_setting);
					} else if (obj_setting != null
							&& obj_setting.getParameterId().equalsIgnoreCase(
									"REPORT_ALERT_RECIPIENTS")) {
						// Selected operators are stored as one comma separated string; with none
						// selected the value becomes null.
						final String[] str_temp = obj_manageCRL
								.getSelectedOperators();
						if (str_temp != null && str_temp.length > 0) {
							obj_setting.setParameterValue(
									ASC_CommonUtil.getCommaSeparatedString(str_temp));
						} else {
							obj_setting.setParameterValue(null);
						}
						super.updateRecord(obj_setting);

					}
				}
				// With a null settings list no transaction is opened and nothing is written.
				super.commitTrans();
			}
		} else {
			throw new java.lang.ClassCastException();
		}
	}

	/**
	 * This function returns the CRL Monitor report criteria.
	 * 
	 * @param a_strToDate
	 *            : end date of report criteria.
	 * @param a_strFromDate
	 *            : start date of report criteria.
	 * @param a_strEventData
	 *            : event data value
	 * @param a_strEventId
	 *            : event id value
	 * @param a_arrayMessageType
	 *            : array of statuses
	 * @param a_isNotLikeEventId
	 *            : whether the event id is matched with "not like" instead of
	 *            equality.
	 * @param a_isDistinct
	 *            : condition to make the creteria distinct or not
	 * @param a_isServiceReport
	 *            : whether only the row count is returned
	 * @return List : result list against a criteria
	 */
	public List getCRLMonitorReportCriteria(final Date a_strToDate,
			final Date a_strFromDate, final String a_strEventData,
			final String a_strEventId, final String[] a_arrayMessageType,
			final boolean a_isNotLikeEventId, final boolean a_isDistinct,
			final boolean a_isServiceReport) {

		/*
		 * Creating Criteria for both Projection and Criteria Object which
		 * selects the results distinctly against distinct condition
		 */
		final Criteria obj_criteria = super.getSession().createCriteria(
				CrlLog.class, "CrlLogs");
		// A service report asks only for the row count; otherwise rows are grouped by eventData
		// through the usage projection.
		if (a_isServiceReport) {
			obj_criteria.setProjection(Projections.rowCount());
		} else {
			obj_criteria.setProjection(getCRLUsageReportProjection(a_isDistinct));
		}
		/*
		 * This case is used for getting CrlLog objects against a search
		 * criteria.
		 */
		if (!ASC_Util.isNullOrEmpty(a_strToDate.toString())
				&& !ASC_Util.isNullOrEmpty(a_strFromDate.toString())) {
			// Date.toString never yields an empty string, so this range is added whenever both
			// dates are given; a null date throws NullPointerException here.
			obj_criteria.add(Restrictions.between("CrlLogs.performedAt",
					a_strFromDate, a_strToDate));
		}
		if (!ASC_Util.isNullOrEmpty(a_strEventData)) {
			obj_criteria.add(Restrictions.eq("CrlLogs.eventData",
					a_strEventData.trim()));
		}
		// The message types are matched with SQL IN against the given array.
		if (!ASC_Util.isNullOrEmpty(a_arrayMessageType)) {
			obj_criteria.add(Restrictions.in("CrlLogs.messageType",
					a_arrayMessageType));

		}
		if (!ASC_Util.isNullOrEmpty(a_strEventId)) {
			// With the not-like flag the event id is used untrimmed as a LIKE pattern and
			// excluded; otherwise it is trimmed and matched exactly.
			if (a_isNotLikeEventId) {
				obj_criteria.add(Restrictions.not(Restrictions.like(
						"CrlLogs.eventId", a_strEventId)));
			} else {
				obj_criteria.add(Restrictions.eq("CrlLogs.eventId",
						a_strEventId.trim()));
			}
		}
		return obj_criteria.list();
	}

	/**
	 * This is a Projection against CRLMonitor usage report, grouped by
	 * <b>eventdata</b>. Unless distinct, it also counts the <b>eventid</b>
	 * values of each group.
	 * 
	 * @return Projection
	 */

	public Projection getCRLUsageReportProjection(final boolean a_isDistinct) {

		// Distinct mode returns two columns per group, eventData twice, for example [X, X].
		if (a_isDistinct) {
			return Projections
					.projectionList()
					.add(Projections
							.distinct(Projections
									.property("CrlLogs.eventData")))
					.add(Projections.groupProperty("CrlLogs.eventData"));
		} else {
			// Count mode returns eventData, the number of non-null eventIds in that group, and
			// eventData again; for example, three log rows with eventData X give [X, 3, X].
			return Projections
					.projectionList()
					.add(Projections.property("CrlLogs.eventData"))
					.add(Projections.count("CrlLogs.eventId"))
					.add(Projections.groupProperty("CrlLogs.eventData"));
		}
	}

	/**
	 * Returns criteria for CRL according to the search requirements
	 * 
	 * @param a_className
	 * @param a_strClassAlias
	 * @param a_strSearchThisUpdateFrom
	 * @param a_strSearchThisUpdateTo
	 * @param a_strSearchNextUpdateFrom
	 * @param a_strSearchNextUpdateTo
	 * @param a_strCRLNumberFrom
	 * @param a_strCRLNumberTo
	 * @param a_strAuthority
	 * @return
	 * @throws Exception
	 */
	@Override
	public Criteria searchViewCrl(final Class a_className,
			final String a_strClassAlias,
			final String a_strSearchThisUpdateFrom,
			final String a_strSearchThisUpdateTo,
			final String a_strSearchNextUpdateFrom,
			final String a_strSearchNextUpdateTo,
			final String a_strCRLNumberFrom, final String a_strCRLNumberTo,
			final String a_strAuthority) throws Exception {

		// Builds CRL search criteria from optional bounds; each empty argument adds no
		// restriction, so all empty arguments give an unfiltered criteria.
		final Criteria obj_criteria = getSession().createCriteria(a_className,
				a_strClassAlias);
		// When the database code is 2 the plain ? marker is kept; for any other code the bound
		// string is converted with TO_TIMESTAMP, so date inputs must follow yyyy/mm/dd hh24:mi:ss.
		final int dbms = getDatabaseName();
		String strValue = "?";

		if (!ASC_Util.isNullOrEmpty(a_strSearchThisUpdateFrom)) {
			if (dbms != 2) {
				strValue = "TO_TIMESTAMP(?,'yyyy/mm/dd hh24:mi:ss')";
			}
			// Hibernate replaces {alias} with the SQL alias of the root table, and the value is
			// bound as a string parameter.
			obj_criteria.add(Restrictions.sqlRestriction("{alias}.thisUpdate >= "
					+ strValue,
					a_strSearchThisUpdateFrom, StandardBasicTypes.STRING));
		}
		if (!ASC_Util.isNullOrEmpty(a_strSearchThisUpdateTo)) {
			if (dbms != 2) {
				strValue = "TO_TIMESTAMP(?,'yyyy/mm/dd hh24:mi:ss')";
			}
			obj_criteria.add(Restrictions.sqlRestriction("{alias}.thisUpdate <= "
					+ strValue, a_strSearchThisUpdateTo,
					StandardBasicTypes.STRING));
		}

		if (!ASC_Util.isNullOrEmpty(a_strSearchNextUpdateFrom)) {
			if (dbms != 2) {
				strValue = "TO_TIMESTAMP(?,'yyyy/mm/dd hh24:mi:ss')";
			}
			obj_criteria.add(Restrictions.sqlRestriction("{alias}.nextUpdate >= "
					+ strValue, a_strSearchNextUpdateFrom,
					StandardBasicTypes.STRING));
		}
		if (!ASC_Util.isNullOrEmpty(a_strSearchNextUpdateTo)) {
			if (dbms != 2) {
				strValue = "TO_TIMESTAMP(?,'yyyy/mm/dd hh24:mi:ss')";
			}
			obj_criteria.add(Restrictions.sqlRestriction("{alias}.nextUpdate <= "
					+ strValue, a_strSearchNextUpdateTo,
					StandardBasicTypes.STRING));
		}
		if (!ASC_Util.isNullOrEmpty(a_strCRLNumberFrom)) {
			// CRL number bounds are compared through the two custom criteria expressions on
			// comp_id.crlNo rather than through Restrictions.
			obj_criteria.add(new ASC_CrlCustomCriteriaExpression1(
					"comp_id.crlNo", a_strCRLNumberFrom));
		}
		if (!ASC_Util.isNullOrEmpty(a_strCRLNumberTo)) {
			obj_criteria.add(new ASC_CrlCustomCriteriaExpression2(
					"comp_id.crlNo", a_strCRLNumberTo));
		}

		// With alias CachedCrl, the authority is matched through the trustedAuthority association;
		// any other alias matches the CA id in its composite key.
		if (a_strClassAlias
				.equalsIgnoreCase("CachedCrl")) {
			if (!ASC_Util.isNullOrEmpty(a_strAuthority)) {
				obj_criteria.add(Restrictions.eq(a_strClassAlias
						+ ".trustedAuthority.id", a_strAuthority));
			}

		} else if (!ASC_Util.isNullOrEmpty(a_strAuthority)) {
			obj_criteria.add(Restrictions.eq(a_strClassAlias
					+ ".comp_id.certificationAuthorityId", a_strAuthority));
		}

		return obj_criteria;
	}

	/**
	 * This method will prepare and return criteria to get CRLs against a
	 * specific CA.
	 */
	public Criteria getViewCRLCriteria(final String a_strTrustedAuthorityID) {
		// Returns criteria for all cached CRLs of one CA, matched on the trimmed id. Any
		// exception, including a null id, is logged and null is returned.
		Criteria obj_criteria = null;
		try {
			obj_criteria = getSession().createCriteria(CachedCrl.class, "crl");
			obj_criteria.add(Restrictions.eq(
					"crl.comp_id.certificationAuthorityId",
					a_strTrustedAuthorityID.trim()));
		} catch (Exception ex) {
			m_objLogger.logException(ex.getMessage(), ex);
		}
		return obj_criteria;
	}

	/**
	 * Selects the details of a CRL from the given dynamic CachedCrlDetails
	 * table according to the search fields of the form. Returns a map with the
	 * found records under "list" and their total count under "totalRecords".
	 * 
	 * @param a_objCrlDetailsActionForm
	 * @param a_strTableName
	 * @param a_session
	 * @return
	 */
	public Map<String, Object> searchCRLContentsDetails(
			final ASC_CrlDetailsActionForm a_objCrlDetailsActionForm,
			final String a_strTableName, final HttpSession a_session) {

		// These defaults are what the caller receives when anything below fails: a null list and a
		// count of 0.
		final Map<String, Object> result = new HashMap<String, Object>();
		result.put("list", null);
		result.put("totalRecords", 0L);

		final List<CachedCrlDetail> allRecords = new ArrayList<CachedCrlDetail>();
		try {
			final Connection con = super.getSession().connection();
			String str_crlContentNo = null;
			String str_revokedFrom = null;
			String str_revokedTo = null;
			String str_invalidityFrom = null;
			String str_invalidityTo = null;
			// -1 marks that no reason filter is set; 0 is a real reason code.
			int int_revocReason = -1;
			int paramsCount = 0;

			// The count query later reuses the same WHERE clause as the row query, so both bind
			// the same parameters in the same order.
			String pagingQuery = "select count(*) as countRows from "
					+ a_strTableName + " ";
			final String query = "select * from  " + a_strTableName;
			final StringBuffer criteriaQuery = new StringBuffer(query);

			// Each filter tests whether the text still ends in "where " to decide between a bare
			// condition and an AND prefix.
			criteriaQuery.append(" where ");
			if (StringUtils.isNotEmpty(a_objCrlDetailsActionForm
					.getSearchCrlContentSerialNo())) {
				str_crlContentNo = a_objCrlDetailsActionForm
						.getSearchCrlContentSerialNo().trim();
				String str_concat = "";
				if (criteriaQuery.toString().endsWith("where ")) {
					str_concat = " SerialNo LIKE ?";
					criteriaQuery.append(str_concat);
				} else {
					str_concat = " AND SerialNo LIKE ?";
					criteriaQuery.append(str_concat);
				}
				paramsCount++;
			}
			if (StringUtils.isNotEmpty(a_objCrlDetailsActionForm
					.getSearchRevokedAtFrom())) {
				// Form dates are expected as yyyy-MM-dd HH:mm:ss and are rewritten with slashes to
				// match the TO_TIMESTAMP format. A value with no space or fewer than three date
				// parts throws here, and the catch then returns the defaults.
				final String[] str_split_Date_Time = a_objCrlDetailsActionForm
						.getSearchRevokedAtFrom().split(" ");
				final String[] str_splitDate = str_split_Date_Time[0]
						.split("-");
				str_revokedFrom = str_splitDate[0] + "/" + str_splitDate[1]
						+ "/" + str_splitDate[2] + " "
						+ str_split_Date_Time[1];
				String str_concat = "";
				if (criteriaQuery.toString().endsWith("where ")) {
					str_concat = " RevocationDate >= "
							+ convertStringToDatePreparedStatementMarker("?");
					criteriaQuery.append(str_concat);
				} else {
					str_concat = " AND RevocationDate >= "
							+ convertStringToDatePreparedStatementMarker("?");
					criteriaQuery.append(str_concat);
				}
				paramsCount++;
			}
			if (StringUtils.isNotEmpty(a_objCrlDetailsActionForm
					.getSearchRevokedAtTo())) {
				final String[] str_split_Date_Time = a_objCrlDetailsActionForm
						.getSearchRevokedAtTo().split(" ");
				final String[] str_splitDate = str_split_Date_Time[0]
						.split("-");
				str_revokedTo = str_splitDate[0] + "/" + str_splitDate[1]
						+ "/" + str_splitDate[2] + " " + str_split_Date_Time[1];
				String str_concat = "";
				if (criteriaQuery.toString().endsWith("where ")) {
					str_concat = " RevocationDate <= "
							+ convertStringToDatePreparedStatementMarker("?");
					criteriaQuery.append(str_concat);
				} else {
					str_concat = " AND RevocationDate <= "
							+ convertStringToDatePreparedStatementMarker("?");
					criteriaQuery.append(str_concat);
				}
				paramsCount++;
			}
			if (StringUtils.isNotEmpty(a_objCrlDetailsActionForm
					.getSearchInvalidityFrom())) {
				final String[] str_split_Date_Time = a_objCrlDetailsActionForm
						.getSearchInvalidityFrom().split(" ");
				final String[] str_splitDate = str_split_Date_Time[0]
						.split("-");
				str_invalidityFrom = str_splitDate[0] + "/" + str_splitDate[1]
						+ "/" + str_splitDate[2] + " "
						+ str_split_Date_Time[1];
				String str_concat = "";
				if (criteriaQuery.toString().endsWith("where ")) {
					str_concat = " InvalidityDate >= "
							+ convertStringToDatePreparedStatementMarker("?");
					criteriaQuery.append(str_concat);
				} else {
					str_concat = " AND InvalidityDate >= "
							+ convertStringToDatePreparedStatementMarker("?");
					criteriaQuery.append(str_concat);
				}
				paramsCount++;
			}
			if (StringUtils.isNotEmpty(a_objCrlDetailsActionForm
					.getSearchInvalidityTo())) {
				final String[] str_split_Date_Time = a_objCrlDetailsActionForm
						.getSearchInvalidityTo().split(" ");
				final String[] str_splitDate = str_split_Date_Time[0]
						.split("-");
				str_invalidityTo = str_splitDate[0] + "/" + str_splitDate[1]
						+ "/" + str_splitDate[2] + " "
						+ str_split_Date_Time[1];
				String str_concat = "";
				if (criteriaQuery.toString().endsWith("where ")) {
					str_concat = " InvalidityDate <= "
							+ convertStringToDatePreparedStatementMarker("?");
					criteriaQuery.append(str_concat);
				} else {
					str_concat = " AND InvalidityDate <= "
							+ convertStringToDatePreparedStatementMarker("?");
					criteriaQuery.append(str_concat);
				}
				paramsCount++;
			}
			if (StringUtils.isNotEmpty(a_objCrlDetailsActionForm
					.getSearchRevocReason())) {
				String str_concat = "";
				// Text that is not a whole number throws NumberFormatException, which ends the
				// search with the default result.
				int_revocReason = Integer.parseInt(a_objCrlDetailsActionForm
						.getSearchRevocReason());
				if (criteriaQuery.toString().endsWith("where ")) {

					str_concat = " (RevocationReason = ?";
				} else {
					str_concat = " AND (RevocationReason = ?";
				}
				criteriaQuery.append(str_concat);
				// handle null revocation reason
				if (Integer.parseInt(a_objCrlDetailsActionForm
						.getSearchRevocReason()) == 0) {
					// Reason 0 also matches rows whose RevocationReason is NULL, so rows stored
					// without a reason appear under code 0.
					str_concat = " OR RevocationReason IS NULL ";
					criteriaQuery.append(str_concat);
				}
				criteriaQuery.append(")");
				paramsCount++;
			}
			// The instantRevoke session attribute only needs to be present; its value is ignored,
			// and the filter adds a literal with no bound parameter.
			final Object obj_instantRevoke = a_session.getAttribute("instantRevoke");
			if (obj_instantRevoke != null) {
				if (criteriaQuery.toString().endsWith("where ")) {
					String str_concat = " InstantRevocation ='TRUE'";
					criteriaQuery.append(str_concat);
				} else {
					String str_concat = " AND  InstantRevocation ='TRUE'";
					criteriaQuery.append(str_concat);
				}
			}
			// When no filter was added, the dangling WHERE is removed by restoring the plain
			// select.
			if (criteriaQuery.toString().endsWith("where ")) {
				criteriaQuery.replace(0, criteriaQuery.length(), query);
			}
			// Copies the WHERE clause onto the count query; without a filter it counts the whole
			// table.
			if (criteriaQuery.toString().contains("where ")) {
				pagingQuery
						+= criteriaQuery.substring(
								criteriaQuery.indexOf("where "),
								criteriaQuery.length());
			}
			String str_criteriaQuery = criteriaQuery.toString();
			// Appends a validated ORDER BY. A null or unknown sort column throws, so a form
			// without a sort column gets the default empty result.
			str_criteriaQuery += getCrlDetailOrderByClause(
					a_objCrlDetailsActionForm.getSortedColumn(),
					a_objCrlDetailsActionForm.getSortedOrder());
			try (PreparedStatement obj_preparedStatement = con
					.prepareStatement(str_criteriaQuery);
					PreparedStatement obj_pagingStatement = con
							.prepareStatement(pagingQuery)) {
				// A single pass of this loop binds every set filter, in the same order as the SQL
				// was built. For example, a serial and a reason filter give paramsCount 2, bound
				// at indices 1 and 2.
				int paramIndex = 1;
				while (paramIndex <= paramsCount) {
					// The serial is wrapped in % for a contains match, with !, % and _ each
					// prefixed by !. For example, 12_A is bound as %12!_A%.
					if (str_crlContentNo != null) {
						obj_preparedStatement.setString(
								paramIndex,
								"%"
										+ str_crlContentNo.replaceAll(
												"!", "!!").replaceAll("%", "!%")
												.replaceAll("_", "!_") + "%");
						obj_pagingStatement.setString(
								paramIndex,
								"%"
										+ str_crlContentNo.replaceAll(
												"!", "!!").replaceAll("%", "!%")
												.replaceAll("_", "!_") + "%");
						paramIndex++;
					}
					if (!ASC_Util.isNullOrEmpty(str_revokedFrom)) {
						obj_preparedStatement.setString(paramIndex,
								str_revokedFrom);
						obj_pagingStatement.setString(paramIndex,
								str_revokedFrom);
						paramIndex++;
					}
					if (!ASC_Util.isNullOrEmpty(str_revokedTo)) {
						obj_preparedStatement.setString(paramIndex,
								str_revokedTo);
						obj_pagingStatement.setString(paramIndex,
								str_revokedTo);
						paramIndex++;
					}
					if (!ASC_Util.isNullOrEmpty(str_invalidityFrom)) {
						obj_preparedStatement.setString(paramIndex,
								str_invalidityFrom);
						obj_pagingStatement.setString(paramIndex,
								str_invalidityFrom);
						paramIndex++;
					}
					if (!ASC_Util.isNullOrEmpty(str_invalidityTo)) {
						obj_preparedStatement.setString(paramIndex,
								str_invalidityTo);
						obj_pagingStatement.setString(paramIndex,
								str_invalidityTo);
						paramIndex++;
					}
					if (int_revocReason != -1) {
						obj_preparedStatement.setInt(paramIndex,
								int_revocReason);
						obj_pagingStatement.setInt(paramIndex, int_revocReason);
						paramIndex++;
					}
				}
				try (ResultSet obj_resultSet = obj_preparedStatement
						.executeQuery()) {
					// Each row is copied into a new CachedCrlDetail by column name, so the table
					// must have every column read below.
					while (obj_resultSet.next()) {
						final CachedCrlDetail obj_CachedCrlDetail = new CachedCrlDetail();
						obj_CachedCrlDetail.setId(obj_resultSet.getLong("Id"));
						obj_CachedCrlDetail.setSerialNo(obj_resultSet.getString("SerialNo"));
						obj_CachedCrlDetail
								.setRevocationDate(obj_resultSet.getTimestamp("RevocationDate"));
						// RevocationReason is read as text so that a NULL or empty value becomes a
						// null reason instead of 0.
						final String str_revocationReason = obj_resultSet.getString("RevocationReason");

						if (str_revocationReason != null && !str_revocationReason.isEmpty()) {
							obj_CachedCrlDetail.setRevocationReason(Integer
											.parseInt(str_revocationReason));
						} else {
							obj_CachedCrlDetail.setRevocationReason(null);
						}

						obj_CachedCrlDetail
								.setHoldInstructionCode(obj_resultSet
										.getString("HoldInstructionCode"));
						obj_CachedCrlDetail.setInvalidityDate(obj_resultSet
								.getTimestamp("InvalidityDate"));
						obj_CachedCrlDetail.setInstantRevocation(obj_resultSet
								.getString("InstantRevocation"));
						obj_CachedCrlDetail
								.setInstantRevocatonTime(obj_resultSet
										.getTimestamp("InstantRevocatonTime"));
						obj_CachedCrlDetail.setLastUpdatedAt(obj_resultSet
								.getTimestamp("LastUpdatedAt"));
						obj_CachedCrlDetail.setHmac(obj_resultSet
								.getString("Hmac"));
						allRecords.add(obj_CachedCrlDetail);
					}
					result.put("list", allRecords);
				}
				// The count is read as an int and boxed as a long; if the count query returns no
				// row, the default 0 stays.
				try (ResultSet pagingRs = obj_pagingStatement.executeQuery()) {
					long recordCount = 0L;
					if (pagingRs.next()) {
						recordCount = pagingRs.getInt("countRows");
						result.put("totalRecords", recordCount);
					}
				}
			}
		} catch (Exception ex) {
			// Any failure in building, binding or reading is logged and swallowed, so callers
			// receive whatever was placed in the map before it.
			m_objLogger.logException(ex.getMessage(), ex);
		}

		return result;
	}

	/**
	 * Builds the ORDER BY text only from the known column list and ASC or DESC, so request values
	 * never reach the SQL directly.
	 */
	private String getCrlDetailOrderByClause(final String a_strColumn,
			final String a_strOrder) throws Exception {
		String str_column = null;
		if (a_strColumn != null) {
			// Matching ignores case and surrounding spaces, but the canonical spelling from the
			// list is what is emitted.
			for (final String str_known : CRL_DETAIL_COLUMNS) {
				if (str_known.equalsIgnoreCase(a_strColumn.trim())) {
					str_column = str_known;
				}
			}
		}
		if (str_column == null) {
			throw new Exception("Invalid sort column : " + a_strColumn);
		}
		// A null or blank order is allowed and leaves the direction to the database's default.
		final String str_order = a_strOrder == null ? "" : a_strOrder.trim();
		if (!str_order.isEmpty() && !"ASC".equalsIgnoreCase(str_order)
				&& !"DESC".equalsIgnoreCase(str_order)) {
			throw new Exception("Invalid sort order : " + a_strOrder);
		}
		// Example: column " serialno " with order "desc" gives " order by SerialNo desc"; a blank
		// order gives " order by SerialNo " with a trailing space.
		return " order by " + str_column + " " + str_order;
	}

	@Override
	public String convertStringToDatePreparedStatementMarker(
			final String a_strMarkerValue) throws Exception {
		// On SQL Server the marker is returned unchanged; on any other product it is wrapped for
		// conversion.
		String str_markerValue = a_strMarkerValue;
		final DatabaseMetaData obj_dbMetaData = super.getSession().connection()
				.getMetaData();
		final String dbmsName = obj_dbMetaData.getDatabaseProductName();
		// Example: "?" becomes TO_TIMESTAMP(?,'yyyy/mm/dd hh24:mi:ss'), which is why the search
		// rewrites form dates with slashes.
		if (!dbmsName.contains("SQL Server")) {
			str_markerValue = "TO_TIMESTAMP("
					+ str_markerValue
					+ ","
					+ "'yyyy/mm/dd hh24:mi:ss'" + ")";
		}
		return str_markerValue;
	}

	/**
	 * @return true when the cached CRL detail table holds an entry of the serial number revoked
	 *         with reason certificateHold (6); only such an entry may be removed from the CRL
	 */
	public boolean checkOnHoldRecordExistInCachedCrlDetail(String a_strSerialNo, String a_strCachedCrlDetailTableName)
	{
		// The serial is matched exactly, and the reason is bound as the number 6, so rows of that
		// serial with any other reason do not count.
		String str_query = "select SerialNo from " + a_strCachedCrlDetailTableName + " where SerialNo = ? and RevocationReason = ?";
		try (PreparedStatement obj_stmt = getSession().connection().prepareStatement(str_query))
		{
			obj_stmt.setString(1, a_strSerialNo);
			obj_stmt.setInt(2, 6);
			try (ResultSet obj_rs = obj_stmt.executeQuery())
			{
				return obj_rs.next();
			}
		}
		catch (Exception ex)
		{
			m_logger.logException(ex.getMessage(), ex);
			// Any failure, such as a missing table, is logged and reported as false, the same
			// answer as when no row matches.
			return false;
		}
	}
}

package com.dalvovia.adss.console.shared.dao;
import com.dalvovia.adss.common.hmac.ASC_HmacManager;
import com.dalvovia.adss.common.hmac.ASC_TableHmacProperties;
import com.dalvovia.adss.console.ASC_GenericConsoleDAO;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.database.CrlProvider;
import com.dalvovia.adss.database.ExternalAuthoritiesSettings;
import com.dalvovia.adss.database.GlobalObject;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.adss.database.HardwareCryptoProfile;
import com.dalvovia.adss.database.ServiceKey;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.meta.calta.HouseKeeper;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Console DAO that rotates the key encryption key and the data encryption key, rewriting every
 * stored secret that depends on them.
 */
public class ASC_ConsoleDAO extends ASC_GenericConsoleDAO implements Serializable {
	
	static ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ConsoleDAO.class);
	
	/**
	 * Acts only when the setting exists, the new alias is non-empty and differs from the current
	 * one ignoring case; a null new alias throws before anything changes.
	 */
	public void updateKeyEncryptingKey(GlobalSetting a_objGlobalSettingKEK, String a_strNewKekAlias, String a_strDekAlias) throws Exception {
		String a_strOldKekAlias = null;
		try {
			if (a_objGlobalSettingKEK != null && !a_strNewKekAlias.isEmpty() && !a_objGlobalSettingKEK.getParameterValue().equalsIgnoreCase(a_strNewKekAlias)) {
				a_strOldKekAlias = a_objGlobalSettingKEK.getParameterValue();
				// The caller's setting object is changed here, before any database work, so after
				// a failure it still holds the new alias although the database row is rolled back.
				a_objGlobalSettingKEK.setParameterValue(a_strNewKekAlias);

				m_objLogger.logInfo("Updating Key Encryption Key from '" + a_strOldKekAlias + "' to '" + a_strNewKekAlias + "'");
				// re-encrypt the data encryption key with the new key encryption key
				ServiceKey obj_sericeKeyDEK = getServiceKey(a_strDekAlias);
				// The stored DEK is rewrapped only when it has a value and an old KEK alias is
				// known; otherwise only the alias change is saved.
				if (obj_sericeKeyDEK != null && obj_sericeKeyDEK.getPrivateKey() != null && !obj_sericeKeyDEK.getPrivateKey().isEmpty() && a_strOldKekAlias != null && !a_strOldKekAlias.isEmpty()) {
					byte[] byte_arrDecryptedDEK = decyrptDEK(a_strOldKekAlias, ASC_Util.decode(obj_sericeKeyDEK.getPrivateKey()));
					if (byte_arrDecryptedDEK == null || byte_arrDecryptedDEK.length <= 0) {
						throw new Exception("Failed to find DEK in the database");
					}

					byte[] byte_arrEncryptedDEK = encyrptDEK(a_strNewKekAlias, byte_arrDecryptedDEK);
					if (byte_arrEncryptedDEK == null || byte_arrEncryptedDEK.length <= 0) {
						throw new Exception("Failed to encrypt DEK");
					}
					obj_sericeKeyDEK.setPrivateKey(ASC_Util.encode(byte_arrEncryptedDEK));
				}
				// update database
				beginTrans();
				// The wrapped DEK and the KEK alias are saved in one transaction, so both change
				// together or neither does.
				updateRecord(obj_sericeKeyDEK);
				updateRecord(a_objGlobalSettingKEK);
				commitTrans();

				m_objLogger.logInfo("Key Encryption Key is updated for system security");
			}
		}
		catch (Exception e) {
			m_objLogger.logException(e.getMessage(), e);
			rollbackTrans();
			throw e;
		}
	}

	private byte[] encyrptDEK(String a_strKekAlias, byte[] a_byteArrDEK) throws Exception {
		return encyrptDEK(a_strKekAlias, a_byteArrDEK, m_objLogger);
	}

	private byte[] decyrptDEK(String a_strKekAlias, byte[] a_byteArrDEK) throws Exception {
		return decyrptDEK(a_strKekAlias, a_byteArrDEK, m_objLogger);
	}

	/**
	 * Groups of secrets are committed in separate transactions, and the DEK setting is saved last.
	 * A failure part way through leaves earlier groups already rewritten while the setting still
	 * names the old DEK.
	 */
	public void updateDataEncryptingKey(GlobalSetting a_objGlobalSettingDEK, String a_strSelectedKekAlias, String a_strNewDekAlias) throws Exception {
		try {
			byte[] byte_arrDecryptedOldDEK;

			if (a_objGlobalSettingDEK != null && !a_objGlobalSettingDEK.getParameterValue().equalsIgnoreCase(a_strNewDekAlias)) {

				String a_strOldDekAlias = a_objGlobalSettingDEK.getParameterValue();
				a_objGlobalSettingDEK.setParameterValue(a_strNewDekAlias);
				m_objLogger.logInfo("Updating Data Encryption Key from '" + a_strOldDekAlias + "' to '" + a_strNewDekAlias + "'");
				// initializing data encryption key
				ServiceKey obj_serviceKeyOldDEK = getServiceKey(a_strOldDekAlias);
				ServiceKey obj_serviceKeyNewDEK = getServiceKey(a_strNewDekAlias);
				byte[] byte_arrDecryptedNewDEK = null;
				byte_arrDecryptedOldDEK = null;
				if (obj_serviceKeyOldDEK == null || obj_serviceKeyNewDEK == null) {
					throw new Exception("Failed to find DEK in the database");
				}

				// Without a KEK alias both DEK byte arrays stay null and are passed as null to
				// every later call.
				if (a_strSelectedKekAlias != null && !a_strSelectedKekAlias.isEmpty()) {
					byte_arrDecryptedOldDEK = decyrptDEK(a_strSelectedKekAlias, ASC_Util.decode(obj_serviceKeyOldDEK.getPrivateKey()));

					// The new DEK record is read through the old DEK, so before rotation it holds
					// a value that depends on the old key.
					byte_arrDecryptedNewDEK = HouseKeeper.recordNext(byte_arrDecryptedOldDEK, ASC_Util.decode(obj_serviceKeyNewDEK.getPrivateKey()));
				}

				List<HardwareCryptoProfile> list_azureCryptoSource = getAllAzureKeyVaultCryptoSource();

				m_objLogger.logDebug("Decrypting Azure Key Vault client secret keys using old DEK " + a_strOldDekAlias + " and encrypted them with the new DEK " + a_strNewDekAlias);

				beginTrans();
				for (HardwareCryptoProfile obj_cryptoSource : list_azureCryptoSource) {
					if (obj_cryptoSource.getClientSecret() != null) {
						byte[] byte_arrDecryptedKey, obj_clientSecret;
						// a secret that cannot be decoded is taken as plain text
						try {
							obj_clientSecret = ASC_Util.decodeStringToBytes(obj_cryptoSource.getClientSecret());

							// decrypt with the old DEK
							try {
								// A null result means the secret was stored as plain text, so its
								// raw bytes are carried over. An exception skips the record and
								// leaves it unchanged.
								byte_arrDecryptedKey = HouseKeeper.recordNext(byte_arrDecryptedOldDEK, obj_clientSecret);
								if (byte_arrDecryptedKey == null) {
									byte_arrDecryptedKey = obj_cryptoSource.getClientSecret().getBytes();
								}
							}
							catch (Exception ex) {
								// Skipped records keep their old-DEK form; the same holds for
								// every continue below.
								continue;
							}
						}
						catch (Exception ex) {
							byte_arrDecryptedKey = obj_cryptoSource.getClientSecret().getBytes();
						}
						// re-encrypt with the new DEK
						byte[] byte_arrEncryptedKey = HouseKeeper.record(byte_arrDecryptedNewDEK, byte_arrDecryptedKey);
						obj_cryptoSource.setClientSecret(ASC_Util.encodeToString(byte_arrEncryptedKey));
						updateRecord(obj_cryptoSource);
					}
				}
				commitTrans();

				List<String> list_trustedAuthoritiesIDs = getAllTrustAnchors();

				m_objLogger.logDebug("Decrypting CRL Provider LDAP Password using old DEK " + a_strOldDekAlias + " and encrypted them with the new DEK " + a_strNewDekAlias);
				// Each trust anchor's CRL providers get their own transaction.
				for (String str_trustedAuthority : list_trustedAuthoritiesIDs) {
					List<CrlProvider> list_crlProviders = getAllCrlProviderOfTA(str_trustedAuthority);

					beginTrans();
					for (CrlProvider obj_crlprovider : list_crlProviders) {
						if (obj_crlprovider.getLdapPassword() != null) {
							byte[] byte_arrDecryptedKey;
							try {
								// decrypt with the old DEK
								byte_arrDecryptedKey = HouseKeeper.recordNext(byte_arrDecryptedOldDEK, ASC_Util.decode(obj_crlprovider.getLdapPassword()));
							}
							catch (Exception ex) {
								continue;
							}

							// re-encrypt with the new DEK
							byte[] byte_arrEncryptedKey = HouseKeeper.record(byte_arrDecryptedNewDEK, byte_arrDecryptedKey);
							obj_crlprovider.setLdapPassword(ASC_Util.encode(byte_arrEncryptedKey));
							updateRecord(obj_crlprovider);
						}
					}
					commitTrans();
				}

				List<ExternalAuthoritiesSettings> list_APIKey = getAllAPIKey();

				m_objLogger.logDebug("Decrypting DigiCert API Key using old DEK " + a_strOldDekAlias + " and encrypted them with the new DEK " + a_strNewDekAlias);

				beginTrans();
				for (ExternalAuthoritiesSettings obj_trustedAuthority : list_APIKey) {
					if (!ASC_Util.isNullOrEmpty(obj_trustedAuthority.getAttributeValue())) {
						byte[] byte_arrDecryptedKey;
						try {
							// decrypt with the old DEK
							byte_arrDecryptedKey = HouseKeeper.recordNext(byte_arrDecryptedOldDEK, ASC_Util.decodeStringToBytes(obj_trustedAuthority.getAttributeValue()));
						}
						catch (Exception ex) {
							continue;
						}

						// re-encrypt with the new DEK
						byte[] byte_arrEncryptedKey = HouseKeeper.record(byte_arrDecryptedNewDEK, byte_arrDecryptedKey);
						obj_trustedAuthority.setAttributeValue(ASC_Util.encodeToString(byte_arrEncryptedKey));
						updateRecord(obj_trustedAuthority);
					}
				}
				commitTrans();

				// fetch service keys other than the encryption keys
				List<ServiceKey> list_serviceKeys = getAllServiceKeysWithoutEncryptionKeys(a_strOldDekAlias, a_strNewDekAlias, ASC_PurposeEnum.KEY_ENCRYPTING_KEY.name());

				m_objLogger.logDebug("Decrypting service keys using old DEK " + a_strOldDekAlias + " and encrypted them with the new DEK " + a_strNewDekAlias);

				beginTrans();
				for (ServiceKey obj_serviceKey : list_serviceKeys) {
					if (obj_serviceKey.getPrivateKey() != null) {
						byte[] byte_arrDecryptedKey;
						try {
							// decrypt with the old DEK
							byte_arrDecryptedKey = HouseKeeper.recordNext(byte_arrDecryptedOldDEK, ASC_Util.decode(obj_serviceKey.getPrivateKey()));
						}
						catch (Exception ex) {
							continue;
						}

						// re-encrypt with the new DEK
						byte[] byte_arrEncryptedKey = HouseKeeper.record(byte_arrDecryptedNewDEK, byte_arrDecryptedKey);
						obj_serviceKey.setPrivateKey(ASC_Util.encode(byte_arrEncryptedKey));
						updateRecord(obj_serviceKey);
					}
				}
				commitTrans();

				m_objLogger.logDebug("Decrypting service keys' KAKs using old DEK '" + a_strOldDekAlias + "' and encrypted them with the new DEK '" + a_strNewDekAlias + "'");

				Connection obj_connection = null;
				List<String> ls_tableNames = Arrays.asList(new String[]{"ServiceKeysKAKs", "UserKAKs"});
				int i_recordPageSize = 100;
				for (String table_name : ls_tableNames) {
					m_objLogger.logDebug("Decrypting " + table_name + " using old DEK '" + a_strOldDekAlias + "' and encrypted them with the new DEK '" + a_strNewDekAlias + "'");

					ASC_TableHmacProperties obj_tableHmacProps = (ASC_TableHmacProperties) ASC_HmacManager.getTableMappingProperties().get(table_name);
					// Every table in the list must have an entry in the HMAC table mapping; its
					// batch size becomes the page size.
					i_recordPageSize = obj_tableHmacProps.getBatchSize();

					long startTime = System.currentTimeMillis();
					long l_totalPages = 0;
					long l_totalRecords = 0;
					PreparedStatement obj_preparedStatement = null;
					try {
						obj_connection = super.getSession().connection();

						l_totalPages = getTotalPagesForJDBCTable(obj_connection, "Id", table_name, i_recordPageSize);
						List obj_records = null;

						String str_query = "Update " + table_name + " set PrivateKey = ? where Id = ?";
						// Auto-commit is off so each page commits on its own. A rollback undoes
						// only the current page, not pages already committed.
						obj_connection.setAutoCommit(false);
						obj_preparedStatement = obj_connection.prepareStatement(str_query);
						// pages cover Ids from 0, so one more page is needed to reach the highest Id
						for (int j = 0; j <= l_totalPages; j++) {

							int i_startIndex = j * i_recordPageSize;
							obj_records = getTableRecordsBySqlQuery(table_name, i_startIndex, i_recordPageSize);
							l_totalRecords += obj_records.size();
							String str_newValue = null;
							Map<String, Object> obj_record = null;
							for (int recIndex = 0; recIndex < obj_records.size(); recIndex++) {

								obj_record = (Map<String, Object>) obj_records.get(recIndex);
								String str_encryptedKey = null;
								if (obj_record.get("PrivateKey") != null && !obj_record.get("PrivateKey").toString().isEmpty()) {
									byte[] byte_arrDecryptedKey;
									try {
										// decrypt with the old DEK
										byte_arrDecryptedKey = HouseKeeper.recordNext(byte_arrDecryptedOldDEK, ASC_Util.decode((String) obj_record.get("PrivateKey")));
									}
									catch (Exception ex) {
										continue;
									}

									// re-encrypt with the new DEK
									byte[] byte_arrEncryptedKey = HouseKeeper.record(byte_arrDecryptedNewDEK, byte_arrDecryptedKey);
									str_encryptedKey = ASC_Util.encode(byte_arrEncryptedKey);
									// An empty string is written if encoding yields null.
									obj_preparedStatement.setString(1, str_encryptedKey == null ? "" : str_encryptedKey);
									// The Id is always boxed as Long by getTableRecordsBySqlQuery,
									// so this cast holds.
									obj_preparedStatement.setLong(2, ((Long) obj_record.get("Id")).longValue());
									obj_preparedStatement.addBatch();
								}
							}
							obj_preparedStatement.executeBatch();
							obj_preparedStatement.clearBatch();
							obj_connection.commit();

							obj_records.clear();
						}
						obj_preparedStatement.close();
						obj_connection.setAutoCommit(true);
					}
					catch (Exception ex) {
						m_objLogManager.logException(ex.getMessage(), ex);
						if (obj_connection != null) {
							obj_connection.rollback();
						}
						throw ex;
					}
					finally {
						if (obj_preparedStatement != null) {
							obj_preparedStatement.close();
						}
					}
				}

				beginTrans();

				// update global objects
				m_objLogger.logDebug("Decrypting global objects using old DEK " + a_strOldDekAlias + " and encrypted them with new DEK " + a_strNewDekAlias);

				// Unlike the loops above, a failure on the secure-info object is not skipped; it
				// aborts the call and rolls back this last transaction.
				GlobalObject obj_globalObject = loadSecureInfoGlobalObject();
				byte[] byte_arrDecryptedSecureInfo = HouseKeeper.recordNext(byte_arrDecryptedOldDEK, ASC_Util.decode(obj_globalObject.getObject()));

				// encrypting with new encryption key
				byte[] byte_arrEncryptedSecureInfo = HouseKeeper.record(byte_arrDecryptedNewDEK, byte_arrDecryptedSecureInfo);
				obj_globalObject.setObject(ASC_Util.encode(byte_arrEncryptedSecureInfo));
				updateRecord(obj_globalObject);

				// update old keys too
				byte[] byte_arrEncryptedKey = HouseKeeper.record(byte_arrDecryptedNewDEK, byte_arrDecryptedOldDEK);
				obj_serviceKeyOldDEK.setPrivateKey(ASC_Util.encode(byte_arrEncryptedKey));
				updateRecord(obj_serviceKeyOldDEK);

				// protect the new DEK with the key encryption key
				byte_arrEncryptedKey = encyrptDEK(a_strSelectedKekAlias, byte_arrDecryptedNewDEK);
				obj_serviceKeyNewDEK.setPrivateKey(ASC_Util.encode(byte_arrEncryptedKey));
				updateRecord(obj_serviceKeyNewDEK);

				// set datakeeper
				m_objLogger.logDebug("Setting new DEK in security manager");
				// The in-memory key switches before the commit. If the commit fails, the process
				// uses the new DEK while the database keeps the old alias.
				HouseKeeper.setHouseRecordKeeper(byte_arrDecryptedNewDEK);
				updateRecord(a_objGlobalSettingDEK);
				commitTrans();
				m_objLogger.logInfo("Data Encryption Key is updated for system security");

			}
		}
		catch (Exception e) {
			m_objLogger.logException(e.getMessage(), e);
			rollbackTrans();
			throw e;
		}
	}

	/**
	 * Pages are derived from the highest Id, not the row count: max Id 250 with size 100 gives 3.
	 * An empty table makes max return SQL NULL, which getInt reads as 0, so 0 pages. A fetch size
	 * of 0 throws ArithmeticException.
	 */
	public long getTotalPagesForJDBCTable(Connection a_objConnection, String a_strId, String a_strTableName, long a_intFetchSize) throws Exception {
		ResultSet obj_rs = null;
		Statement obj_stmt = null;
		long intTotalPageNumbers = 0;
		long longTotalRecords = 0;
		try {
			String strMaxQuery = "select max(" + a_strId + ") from " + a_strTableName;

			obj_stmt = a_objConnection.createStatement();
			obj_rs = obj_stmt.executeQuery(strMaxQuery);
			if (obj_rs.next()) {
				longTotalRecords = obj_rs.getInt(1);
				if (0 == longTotalRecords % a_intFetchSize) {
					intTotalPageNumbers = longTotalRecords / a_intFetchSize;
				}
				else {
					intTotalPageNumbers = ((longTotalRecords / a_intFetchSize) + 1);
				}
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		finally {
			if (obj_rs != null) {
				obj_rs.close();
			}
			if (obj_stmt != null) {
				obj_stmt.close();
			}
		}

		return intTotalPageNumbers;
	}

	/**
	 * Returns rows whose Id lies in the inclusive range from the start index to start plus size
	 * minus 1; for example, start 200 and size 100 give Ids 200 to 299. The table name is placed
	 * unquoted into the SQL text, so it must be a known table name.
	 */
	public List<Map<String, Object>> getTableRecordsBySqlQuery(String str_tableName, int a_iStartIndex, int a_iPageSize) throws Exception {
		ResultSet obj_rs = null;
		Statement obj_stmt = null;
		try {
			obj_stmt = super.getSession().connection().createStatement();

			String str_query = "select * from " + str_tableName + " where Id >= " + a_iStartIndex + " and Id <= " + (a_iStartIndex + a_iPageSize - 1);

			if (str_tableName.equalsIgnoreCase("ServiceKeysKAKs")) {
				// For ServiceKeysKAKs, rows whose service key has the KEY_ENCRYPTING_KEY purpose
				// are excluded, so those keys are never rewritten with the DEK.
				str_query = "SELECT * FROM ServiceKeysKAKs INNER JOIN ServiceKeys ON ServiceKeysKAKs.ServiceKeyId = ServiceKeys.Id where ServiceKeys.CertificatePurpose != 'KEY_ENCRYPTING_KEY' " + "and ServiceKeysKAKs.Id >= " + a_iStartIndex + " and ServiceKeysKAKs.Id <= " + (a_iStartIndex + a_iPageSize - 1);
			}

			obj_rs = obj_stmt.executeQuery(str_query);
			List<Map<String, Object>> map_result = new ArrayList<Map<String, Object>>();

			while (obj_rs.next()) {

				Map<String, Object> map = new HashMap<String, Object>();
				map.put("Id", obj_rs.getLong("Id"));
				map.put("PrivateKey", obj_rs.getString("PrivateKey"));
				map_result.add(map);
			}
			return map_result;
		}
		catch (Exception ex) {
			throw ex;
		}
		finally {
			// Close failures are ignored so they do not replace the result or the exception
			// already thrown.
			try {
				if (obj_rs != null) {
					obj_rs.close();
				}
			}
			catch (Exception ex) {
			}
			try {
				if (obj_stmt != null) {
					obj_stmt.close();
				}
			}
			catch (Exception ex) {
			}
		}
	}
}

package com.dalvovia.adss.common.dao;

import com.dalvovia.adss.common.ASC_AccessControl;
import com.dalvovia.adss.common.crlmanager.ASC_NewCrlParser;
import com.dalvovia.adss.common.hmac.ASC_HmacManager;
import com.dalvovia.adss.database.AutoArchiveLogSetting;
import com.dalvovia.adss.database.AutoArchiveLogSettingPK;
import com.dalvovia.adss.database.CrlMaster;
import com.dalvovia.adss.database.GlobalObject;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.adss.database.HardwareCryptoProfile;
import com.dalvovia.adss.database.IssuedCertificate;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.adss.database.ServiceKey;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.adss.database.TrustedAuthority;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.secure.ASC_SecurityManager;
import com.dalvovia.common.api.util.ASC_Util;
import iaik.utils.Util;
import java.security.cert.X509Certificate;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.hibernate.HibernateException;

public class ASC_CommonDAO extends ASC_HmacHibernateDAO {
	
	public boolean updateArchiveLogCounter(String a_strModule, String a_strLogType)
            throws Exception {
        boolean b_result = false;
        try {

            AutoArchiveLogSettingPK obj_compositeKey = new AutoArchiveLogSettingPK();
            obj_compositeKey.setLogType(a_strLogType);
            obj_compositeKey.setModule(a_strModule);

            // A settings row must exist for this module and log type, because its table name is
            // read without a null check.
            AutoArchiveLogSetting obj_settings = (AutoArchiveLogSetting) getRecordForId(AutoArchiveLogSetting.class, obj_compositeKey);

            String str_tableName = obj_settings.getTableName();
            // The table name may list several tables separated by "~". Only the first one is read
            // for the lowest Id.
            String[] str_tables = str_tableName.split("~");
            str_tableName = str_tables[0];
            String str_query = "select min(Id) as minLog from " + str_tableName;

            ResultSet obj_result = super.getSession().connection().createStatement().executeQuery(str_query);

            long long_id = 0;
            if (obj_result.next()) {
                long_id = obj_result.getLong("minLog");
            }
            obj_result.close();

            // min(Id) on an empty table is SQL NULL, which getLong reads as 0. In that case the
            // last archived id becomes the current record id plus one, so 500 gives 501.
            if (long_id == 0) {
                long_id = obj_settings.getCurrentRecordId() + 1;
            }

            // A record that passes its HMAC check is saved through the session. Otherwise the else
            // branch runs instead.
            if (ASC_HmacManager.isHmacValid(obj_settings)) {
                Long obj_id = new Long(long_id);
                obj_settings.setLastArchivedId(obj_id);

                super.beginTrans();
                super.saveOrUpdate(obj_settings);
                super.commitTrans();
            } else {
                // the record failed its HMAC check, so the column is updated directly
                String str_updateQuery = "update AutoArchiveLogSettings set LastArchivedId = ?  where Module = ? and LogType = ?";
                super.beginTrans();
                PreparedStatement obj_update = super.getSession().connection().prepareStatement(str_updateQuery);
                obj_update.setLong(1, long_id);
                obj_update.setString(2, a_strModule);
                obj_update.setString(3, a_strLogType);
                obj_update.executeUpdate();
                super.commitTrans();
            }

        } catch (Exception ex) {
            b_result = false;
            throw ex;
        }

        // True is returned only when no exception occurred. Every failure is rethrown.
        b_result = true;
        return b_result;
    }

    private String composeDateForDatabase(Statement a_objStatement, Date a_objDate) throws Exception {
        SimpleDateFormat obj_sdf = null;
        String str_date = "";

        // PostgreSQL gets year-first "yyyy-MM-dd HH:mm:ss", and every other product gets
        // month-first "MM/dd/yyyy HH:mm:ss". Both are formatted in the JVM's default time zone.
        if (a_objStatement.getConnection().getMetaData().getDatabaseProductName().contains("PostgreSQL")) {
            obj_sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            str_date = obj_sdf.format(a_objDate);
        } else {
            obj_sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
            str_date = obj_sdf.format(a_objDate);
        }
        return str_date;
    }

    /**
     * This method gets a code for the database product in use
     * (1 Oracle, 2 SQL Server, 3 MySQL, 4 PostgreSQL)
     */
    public int getDatabaseName() throws Exception {
        DatabaseMetaData obj_dbMetaData = super.getSession().connection().getMetaData();

        // Names are matched by substring in this order, and the first match wins. Any other
        // product throws.
        if (obj_dbMetaData.getDatabaseProductName().contains("Oracle")) {
            return 1;
        } else if (obj_dbMetaData.getDatabaseProductName().contains("SQL Server")) {
            return 2;
        } else if (obj_dbMetaData.getDatabaseProductName().contains("MySQL")) {
            return 3;
        } else if (obj_dbMetaData.getDatabaseProductName().contains("PostgreSQL")) {
            return 4;
        } else {
            throw new Exception("Unsupported database : " + obj_dbMetaData.getDatabaseProductName());
        }
    }

    /**
     * Checks the user of the given certificate against the module or sub module.
     * Returns 0 if allowed, 1 if no user is found and 2 if access is not granted.
     */
    public int authenticateServiceUser(X509Certificate a_objCert, String a_strModule, String a_strSubModule) throws Exception {

        String str_userId = getUser(a_objCert);

        if (str_userId == null) {
            return 1;
        }
        SystemUser obj_systemUser = (SystemUser) super.getRecordForId(SystemUser.class, str_userId);

        // The role's module list is stored encoded and must be decoded before the access control
        // can parse it.
        ASC_AccessControl obj_accessControl = new ASC_AccessControl(ASC_Util.decode(obj_systemUser.getRole().getRoleModules()));

        // With sub-module "N/A" (any case), only the module is checked. Otherwise only the
        // sub-module is checked and the module is ignored.
        if (("N/A".equalsIgnoreCase(a_strSubModule)) && (obj_accessControl.getModuleById(a_strModule) == null)) {
            return 2;
        } else if ((!"N/A".equalsIgnoreCase(a_strSubModule)) && (obj_accessControl.getSubModuleById(a_strSubModule) == null)) {
            return 2;
        } else {
            return 0;
        }
    }

    public String loadSecureInfo() {
        GlobalObject obj_global = (GlobalObject) getRecordForId(GlobalObject.class, "SECURE_INFO");

        // Returns null when no SECURE_INFO row exists.
        if (obj_global != null) {
            return obj_global.getObject();
        } else {
            return null;
        }
    }

    public void setSecureInfo(String a_strSecureInfo) throws Exception {
        // The SECURE_INFO row must already exist. This method only updates it and never creates
        // one.
        GlobalObject obj_global = (GlobalObject) getRecordForId(GlobalObject.class, "SECURE_INFO");
        obj_global.setObject(a_strSecureInfo);
        try {
            super.beginTrans();
            super.saveOrUpdate(obj_global);
            super.commitTrans();
        } catch (Exception ex) {
            // The transaction is rolled back before rethrowing so the session is not left inside
            // an open transaction.
            super.rollbackTrans();
            throw ex;
        }
    }

    /**
     * This method gets list of ServiceCertificate for auto certificate renewal
     */
    public List getAllServiceCertificatesForAutoRenewal() throws Exception {
        String str_query = "from ServiceCertificate syscert "
                + "where syscert.autoRenew = 'TRUE' and syscert.type = 'DELEGATED' "
                + "order by syscert.validTo";

        return super.getRecordsForQuery(str_query);

    }

    public void autoRenewCertificates(iaik.x509.X509Certificate[] a_objCertChain, String a_strId) throws Exception {

        try {
            //first arrange the certificate chain
            a_objCertChain = Util.arrangeCertificateChain(a_objCertChain, false);

            ServiceCertificate obj_serviceCert = (ServiceCertificate) super.getRecordForId(ServiceCertificate.class, a_strId);
            obj_serviceCert.setStatus("ACTIVE");
            // The last updater is cleared for a renewal.
            obj_serviceCert.setSystemUserByLastUpdatedBy(null);
            obj_serviceCert.setValidFrom(a_objCertChain[0].getNotBefore());
            obj_serviceCert.setValidTo(a_objCertChain[0].getNotAfter());
            obj_serviceCert.setLastUpdatedAt(new GregorianCalendar().getTime());
            obj_serviceCert.setCertificate(ASC_Util.encode(a_objCertChain[0].getEncoded()));
            obj_serviceCert.setCertificateChain(ASC_Util.encodeCertificateChain(a_objCertChain));

            super.updateRecord(obj_serviceCert);
        } catch (Exception ex) {
            throw ex;
        }
    }

    public GlobalSetting loadGlobalSetting(String a_strKey) {
        return (GlobalSetting) super.get(GlobalSetting.class, a_strKey);
    }

    public void updateGlobalSetting(GlobalSetting a_objGlobalSetting) {
        super.beginTrans();
        super.updateRecord(a_objGlobalSetting);
        super.commitTrans();
    }

    public String convertStringToDate(String a_strDateValue) throws Exception {
        String dbmsName = "";
        DatabaseMetaData obj_dbMetaData = getSession().connection().getMetaData();
        dbmsName = obj_dbMetaData.getDatabaseProductName();

        // Returns an SQL fragment, not a date. SQL Server gets a plain quoted literal. Every other
        // product, MySQL included, gets TO_TIMESTAMP, so the input must be in "yyyy/mm/dd
        // hh24:mi:ss" form.
        if (dbmsName.contains("SQL Server")) {
            a_strDateValue = "'" + a_strDateValue + "'";
        } else {
            a_strDateValue = "TO_TIMESTAMP('" + a_strDateValue + "','yyyy/mm/dd hh24:mi:ss')";
        }

        return a_strDateValue;
    }

    //Wraps a field/column in a database specific conversion to a number
    public String convertStringToInteger(String a_strFieldName) throws Exception {
        String chunk = null;
        String dbmsName = "";
        DatabaseMetaData obj_dbMetaData = getSession().connection().getMetaData();
        dbmsName = obj_dbMetaData.getDatabaseProductName();
        if (dbmsName.contains("PostgreSQL")) {
            chunk = "int8(" + a_strFieldName + ")";
        } else if (dbmsName.contains("SQL Server")) {
            chunk = "CONVERT(numeric, " + a_strFieldName + ")";
        } else if (dbmsName.contains("Oracle")) {
            chunk = "TO_NUMBER(" + a_strFieldName + ")";
        }

        // Returns null for any product other than PostgreSQL, SQL Server and Oracle, MySQL
        // included.
        return chunk;
    }

    public boolean isTableExistsInDataBase(String a_strTableName) throws Exception {
        boolean b_isTableExists = false;
        Statement obj_stmt = null;
        ResultSet obj_resultSet = null;
        Connection obj_conn = null;

        try {
            obj_conn = super.getSession().connection();
            obj_stmt = obj_conn.createStatement();
            // A table that exists but has no rows returns false. A missing table makes the query
            // fail, which rolls back the connection and rethrows instead of returning false.
            obj_resultSet = obj_stmt.executeQuery("select serialno from " + a_strTableName);
            if (obj_resultSet.next()) {
                b_isTableExists = true;
            }
        } catch (Exception ex) {
            b_isTableExists = false;
            obj_conn.rollback();
            throw ex;
        } finally {
            try {
                obj_stmt.close();
            } catch (Exception ex) {
            }
        }

        return b_isTableExists;
    }

    /**
     * This method gets list of minimum id from the passed in alias name for any
     * hibernate object
     */
    public List getMinId(Class cls, String fldName) throws Exception {
        try {
            String className = cls.getName();
            // The alias is the simple class name. A class com.x.Foo with field "id" gives "select
            // min(Foo.id) from com.x.Foo as Foo", and the list holds that single value.
            String alias = className.substring(className.lastIndexOf(".") + 1);
            String query = "select min(";
            query += alias + "." + fldName + ")";
            query += " from ";
            query += className + " as " + alias;
            return getRecordsForQuery(cls, query);
        } catch (HibernateException he) {
            throw he;
        }
    }

    public List<HardwareCryptoProfile> getAllHardwareCryptoProfiles() {
        return super.getAllRecords(HardwareCryptoProfile.class);
    }

    public SecretKey getHmacKey(String a_strKeyAlias) throws Exception {
        try {
            ServiceKey obj_serviceKey = (ServiceKey) super.getRecordForId(ServiceKey.class, a_strKeyAlias);


            // Returns null when no key exists under this alias.
            if (obj_serviceKey == null) {
                return null;
            }

            String str_algo = obj_serviceKey.getAlgorithm();

            // The stored key is encoded and encrypted. It is decoded first, then decrypted, and
            // the raw bytes are wrapped with the algorithm name saved on the record.
            byte[] byte_key = ASC_Util.decode(obj_serviceKey.getPrivateKey());
            byte[] byte_decryptKey = ASC_SecurityManager.decrypt(byte_key);

            SecretKeySpec obj_hmacKey = new SecretKeySpec(byte_decryptKey, str_algo);
            return obj_hmacKey;

        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * This method inserts a new HMAC ServiceKey and increments the key manager
     * evaluation count
     *
     * @param a_strKeyAlias
     * @param a_strKeyAlgo
     * @param a_iKeyLength
     * @param a_strHmacKey
     * @throws Exception
     */
    public void saveHmacKey(String a_strKeyAlias, String a_strKeyAlgo, int a_iKeyLength, String a_strHmacKey) throws Exception {
        try {
            ServiceKey obj_serviceKey = new ServiceKey();

            obj_serviceKey.setId(a_strKeyAlias);
            obj_serviceKey.setAlgorithm(a_strKeyAlgo);

            Date obj_date = new Date();
            obj_serviceKey.setCreatedAt(obj_date);
            obj_serviceKey.setKeyLength(a_iKeyLength);
            obj_serviceKey.setLastUpdatedAt(obj_date);
            // The value is stored as given. getHmacKey decodes and then decrypts it, so the caller
            // must pass it already in that encrypted, encoded form.
            obj_serviceKey.setPrivateKey(a_strHmacKey);
            obj_serviceKey.setCertificatePurpose("HMAC");
            obj_serviceKey.setHardwareCryptoProfile(null);
            obj_serviceKey.setCertified("FALSE");
            obj_serviceKey.setStatus("ACTIVE");
            obj_serviceKey.setExportable("FALSE");
            // The key is recorded as created by the "admin" user.
            obj_serviceKey.setSystemUserByCreatedBy((SystemUser) super.getRecordForId(SystemUser.class, "admin"));

            super.beginTrans();
            super.insertRecord(obj_serviceKey);
            super.commitTrans();
            // This is the only difference from saveFreshHmacKey. The evaluation count is
            // incremented only after the insert has committed, so a failed insert is not counted.
            ASC_LicensingManager.incrementModuleEvaluationCount("KEY_MANAGER");
        } catch (Exception ex) {
            throw ex;
        }
    }

    public void saveFreshHmacKey(String a_strKeyAlias, String a_strKeyAlgo, int a_iKeyLength, String a_strHmacKey) throws Exception {
        try {
            ServiceKey obj_serviceKey = new ServiceKey();

            obj_serviceKey.setId(a_strKeyAlias);
            obj_serviceKey.setAlgorithm(a_strKeyAlgo);

            Date obj_date = new Date();
            obj_serviceKey.setCreatedAt(obj_date);
            obj_serviceKey.setKeyLength(a_iKeyLength);
            obj_serviceKey.setLastUpdatedAt(obj_date);
            obj_serviceKey.setPrivateKey(a_strHmacKey);
            obj_serviceKey.setCertificatePurpose("HMAC");
            obj_serviceKey.setHardwareCryptoProfile(null);
            obj_serviceKey.setCertified("FALSE");
            obj_serviceKey.setStatus("ACTIVE");
            obj_serviceKey.setExportable("FALSE");
            obj_serviceKey.setSystemUserByCreatedBy((SystemUser) super.getRecordForId(SystemUser.class, "admin"));

            super.beginTrans();
            super.insertRecord(obj_serviceKey);
            super.commitTrans();
        } catch (Exception ex) {
            throw ex;
        }
    }

    public SystemUser getSystemUser(String a_strSysUserId) {

        SystemUser objSysUser = null;
        objSysUser = (SystemUser) super.getRecordForId(SystemUser.class, a_strSysUserId);

        return objSysUser;
    }

    public String getCachedCrlDetailTableName(String a_strAuthorityId, ASC_LogManager a_objLogger) {
        try {
            String str_query =
                    "from CrlMaster cm where cm.certificationAuthorityId = :authorityId";

            List obj_lstTrustedAuthority = super.getSession().createQuery(str_query)
                    .setString("authorityId", a_strAuthorityId).list();
            CrlMaster objCrlMaster;

            // Only the first CrlMaster for the authority is used. Returns null when there is none
            // or when the lookup fails, which is logged.
            if ((obj_lstTrustedAuthority != null) && (obj_lstTrustedAuthority.size() > 0)) {
                objCrlMaster = (CrlMaster) obj_lstTrustedAuthority.get(0);
                return objCrlMaster.getCachedCrlDetailTable();
            }

        } catch (Exception ex) {
            a_objLogger.logException(ex.getMessage(), ex);
            return null;
        }
        return null;
    }

    public boolean checkRecordExistInCachedCrlDetail(String a_strSerialNo, String a_strCachedCrlDetailTableName) {

        String str_query = "select * from " + a_strCachedCrlDetailTableName + " where SerialNo = ?";

        PreparedStatement obj_stmt = null;
        Connection conn = null;
        ResultSet obj_rs = null;

        boolean b_result = false;

        try {
            obj_stmt = super.getSession().connection().prepareStatement(str_query);
            obj_stmt.setString(1, a_strSerialNo);
            obj_rs = obj_stmt.executeQuery();

            // The early return still runs the finally block, so the result set and statement are
            // closed.
            if (obj_rs.next()) {
                b_result = true;
                return true;
            }

        } catch (Exception ex) {
        } finally {
            try {
                if (obj_rs != null) {
                    obj_rs.close();
                }
                if (obj_stmt != null) {
                    obj_stmt.close();
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return b_result;
    }

    public String getCertificateIDFromTrustAuth(String a_strCertificate, ASC_LogManager a_objLogger) {
        String strAuthId = null;
        try {
            // The value is matched with LIKE, so any % or _ in it act as wildcards. The first
            // match wins, and null is returned when nothing matches or on error.
            String str_query =
                    "from TrustedAuthority ta where ta.certificate like :certificate";

            List obj_lstTrustedAuthority = super.getSession().createQuery(str_query)
                    .setString("certificate", a_strCertificate).list();
            TrustedAuthority objTrustedAuthority;

            if ((obj_lstTrustedAuthority != null) && (obj_lstTrustedAuthority.size() > 0)) {
                objTrustedAuthority = (TrustedAuthority) obj_lstTrustedAuthority.get(0);
                strAuthId = objTrustedAuthority.getId();
            }
        } catch (Exception ex) {
            a_objLogger.logException("Exception while fetching certId from TrustedAuthority", ex);
            return strAuthId;
        }
        return strAuthId;
    }

    public void insertRevokedCertRecord(String a_strCachedCrlDetailTableName, String a_strSerialNo, IssuedCertificate obj_updatedIssuedCert, int a_iRevocationReasonCode, ASC_LogManager a_objLogger) {

        Statement obj_stmt = null;
        PreparedStatement obj_insert = null;

        try {
            obj_stmt = getSession().connection().createStatement();

            // The id folded into the HMAC is the table's current maximum plus one, but the insert
            // below sets no id column, so it has to match the id the table gives this row. For
            // example, with a maximum of 41 and serial "1A", the HMAC input starts "421A".
            int maxId = getMaxDetailId(a_strCachedCrlDetailTableName, a_objLogger);
            maxId = maxId + 1;
            String str_hmac = "";

            String strQuery = "";

            String strTobeHmac = "";

            if (obj_updatedIssuedCert.getInvalidityDate() != null) {

                // The HMAC input is id, serial, revocation date, reason code and hold code, with
                // the invalidity date appended only when present. The dates use
                // ASC_NewCrlParser.composeDate, not the database format used in the SQL.
                strTobeHmac = maxId + a_strSerialNo + ASC_NewCrlParser.composeDate(obj_updatedIssuedCert.getLastUpdatedAt()) + a_iRevocationReasonCode + getRevocationHoldInstructionCode(obj_updatedIssuedCert.getHoldInstructionCode()) + ASC_NewCrlParser.composeDate(obj_updatedIssuedCert.getInvalidityDate());

                str_hmac = calculateHMAC(strTobeHmac);

                strQuery = "INSERT INTO "
                        + a_strCachedCrlDetailTableName
                        + " (SerialNo,RevocationDate,RevocationReason,HoldInstructionCode,InvalidityDate,InstantRevocation,InstantRevocatonTime,hmac) VALUES(?,'"
                        + composeDateForDatabase(obj_stmt, obj_updatedIssuedCert.getLastUpdatedAt())
                        + "',"
                        + a_iRevocationReasonCode
                        + ",?,'"
                        + composeDateForDatabase(obj_stmt, obj_updatedIssuedCert.getInvalidityDate())
                        + "','TRUE','"
                        + composeDateForDatabase(obj_stmt, obj_updatedIssuedCert.getLastUpdatedAt()) + "',?)";
            } else {

                strTobeHmac =
                        maxId + a_strSerialNo + ASC_NewCrlParser.composeDate(obj_updatedIssuedCert.getLastUpdatedAt()) + a_iRevocationReasonCode + getRevocationHoldInstructionCode(obj_updatedIssuedCert.getHoldInstructionCode());

                str_hmac = calculateHMAC(strTobeHmac);

                strQuery = "INSERT INTO "
                        + a_strCachedCrlDetailTableName
                        + " (SerialNo,RevocationDate,RevocationReason,HoldInstructionCode,InstantRevocation,InstantRevocatonTime,hmac ) VALUES(?,'"
                        + composeDateForDatabase(obj_stmt, obj_updatedIssuedCert.getLastUpdatedAt())
                        + "',"
                        + a_iRevocationReasonCode
                        + ",?,'TRUE','"
                        + composeDateForDatabase(obj_stmt, obj_updatedIssuedCert.getLastUpdatedAt())
                        + "',?)";
            }

            obj_insert = obj_stmt.getConnection().prepareStatement(strQuery);
            obj_insert.setString(1, a_strSerialNo);
            obj_insert.setString(2, String.valueOf(getRevocationHoldInstructionCode(obj_updatedIssuedCert.getHoldInstructionCode())));
            obj_insert.setString(3, str_hmac);

            super.beginTrans();
            obj_insert.executeUpdate();
            super.commitTrans();
        } catch (Exception ex) {
            // Failures are logged and not rethrown, so the caller cannot tell whether the row was
            // inserted.
            a_objLogger.logException("Exception while inserting record in cachedCrlDetail", ex);
        } finally {
            try {
                if (obj_insert != null) {
                    obj_insert.close();
                }
                if (obj_stmt != null) {
                    obj_stmt.close();
                }
            } catch (Exception ex) {
                a_objLogger.logException(ex.getMessage(), ex);
            }
        }
    }
}

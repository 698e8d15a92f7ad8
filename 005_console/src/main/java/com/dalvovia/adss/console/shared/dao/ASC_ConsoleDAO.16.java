package com.dalvovia.adss.console.shared.dao;
import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.common.transporter.ASC_AdssRequestTransporter;
import com.dalvovia.adss.console.ASC_Form;
import com.dalvovia.adss.console.ASC_GenericConsoleDAO;
import com.dalvovia.adss.console.ASC_PagingManager;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.shared.gs.ASC_ManageGlobalSettingsForm;
import com.dalvovia.adss.console.shared.gs.dao.ASC_RtrConsoleDAO;
import com.dalvovia.adss.console.shared.tm.ASC_ManageTMForm;
import com.dalvovia.adss.database.CrlManagerServiceSetting;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.adss.database.HardwareCryptoProfile;
import com.dalvovia.adss.database.HashQualityRating;
import com.dalvovia.adss.database.InstanceHaQueue;
import com.dalvovia.adss.database.KeyQualityRating;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.adss.database.ValidationPolicy;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.meta.calta.HouseKeeper;
import iaik.x509.X509Certificate;
import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.security.PrivateKey;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import javax.servlet.http.HttpServletRequest;
import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Restrictions;

public class ASC_ConsoleDAO extends ASC_GenericConsoleDAO implements Serializable {

    static ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ConsoleDAO.class);

    public Connection getConnection() throws Exception {

        ASC_RtrConsoleDAO obj_RpConsoleDAO = new ASC_RtrConsoleDAO();
        String str_dbSetting = loadGlobalSetting("RT_DATABASE_SETTINGS").getParameterValue();
        if (str_dbSetting != null) {
            if ("TYPICAL".equals(str_dbSetting)) {
                String str_dbType = loadGlobalSetting("RT_DB_TYPE").getParameterValue();
                String str_dbMachineAddress = loadGlobalSetting("RT_DB_MACHINE_ADDRESS").getParameterValue();
                String str_dbPort = loadGlobalSetting("RT_DB_PORT").getParameterValue();
                String str_dbName = loadGlobalSetting("RT_DB_NAME").getParameterValue();
                GlobalSetting str_dbAuthType = loadGlobalSetting("RT_DB_AUTH_TYPE");
                String str_dbUserName = null;
                String str_Password = null;
                // credentials are only needed unless SQL Server uses Windows authentication
                if (ASC_Util.isNullOrEmpty(str_dbType)
                        || !str_dbType.equalsIgnoreCase("SQL Server")
                        || str_dbAuthType == null || ASC_Util.isNullOrEmpty(str_dbAuthType.getParameterValue())
                        || !str_dbAuthType.getParameterValue()
                                .equalsIgnoreCase("WINDOW_AUTH")) {
                    str_dbUserName = loadGlobalSetting("RT_DB_USER_NAME").getParameterValue();
                    str_Password = HouseKeeper.getHouseRecord("RP_DB_PASSWORD",
                            "SECURE_INFO");
                }
                return obj_RpConsoleDAO.getConnection(str_dbType, str_dbMachineAddress, str_dbPort, str_dbName,
                        str_dbUserName, str_Password);
            } else if ("ADVANCE".equals(str_dbSetting)) {
                String str_jdbcDriver = loadGlobalSetting("JDBC_DRIVER").getParameterValue();
                String str_jdbcUrl = loadGlobalSetting("JDBC_URL").getParameterValue();
                String str_jdbcUserName = loadGlobalSetting("JDBC_USERNAME").getParameterValue();

                return obj_RpConsoleDAO.getConnectionUsingAdvSettings(str_jdbcDriver, str_jdbcUrl, str_jdbcUserName,
                        HouseKeeper.getHouseRecord("RT_DB_PASSWORD",
                                "SECURE_INFO"));
            }
        }
        return null;
    }

    public void dropTables(String a_strPrevCheckCertStatusType, ASC_ManageTMForm a_objManageTMActionForm,
            ValidationPolicy a_objValidationPolicy, String a_strDbType) throws Exception {
        if (a_strPrevCheckCertStatusType != null && !a_strPrevCheckCertStatusType.isEmpty()) {

            ASC_RpConsoleDAO obj_rpConsoleDAO = new ASC_RpConsoleDAO();
            Connection obj_connnection = null;
            if (a_strPrevCheckCertStatusType.equals("BLACK_LIST_CHECK")) {
                try {
                    obj_connnection = getConnection();
                    obj_rpConsoleDAO.deleteRecords(obj_connnection, a_objManageTMActionForm, a_strDbType);
                } catch (Exception ex) {
                    m_objLogManager.logException(ex.getMessage(), ex);
                } finally {
                    if (obj_connnection != null)
                        obj_connnection.close();
                }
            }
        }
    }

    /**
     * This method is used to get CRL Manager Service Setting
     * 
     * @return crl Manager Setting
     */
    public CrlManagerServiceSetting loadCrlManagerServiceSetting(String id) {
        return (CrlManagerServiceSetting) super.getRecordForId(CrlManagerServiceSetting.class, id);
    }

    /**
     * This method will save if record doesn't exist and update if the record
     * exists with specified id
     * 
     * @param obj
     */
    public void saveOrUpdateServices(GlobalSetting obj[]) {
        for (GlobalSetting obj_gs : obj) {
            if (obj_gs != null) {
                super.saveOrUpdate(obj_gs);
            }
        }

    }

    public List getServiceCertficate(String a_strCAId, String a_strServiceKeyType) {
        String strQuery = "select servicecert from ServiceCertificate as servicecert inner join servicecert.TrustedAuthority as ca";
        strQuery += " inner join servicecert.serviceKey as sk ";
        strQuery += " Where sk.keyType=:serviceKeyType and servicecert.type='DELEGATED' and ca.id= :caId";

        return super.createQuery(strQuery).setParameter("serviceKeyType", a_strServiceKeyType)
                .setParameter("caId", a_strCAId).list();
    }

    public List getSearchCrls(String str_query) {
        return super.getRecordsForQuery(str_query);
    }

    public List loadSearchCachedCrls(String str_query, int startPointer, int fetchSize, String str_sortColumn,
            String str_sortOrder) {
        return super.getPagingRecordsForQuery(str_query, startPointer, fetchSize);

    }

    public List getSearchTransactionLogs(String str_query) {
        return super.getRecordsForQuery(str_query);
    }

    public long getSearchRowCount(String str_query) {
        long numOfRows = 0;
        Connection con = super.getSession().connection();
        PreparedStatement stmt = null;
        try {
            stmt = con.prepareStatement(str_query);
            ResultSet rs = null;
            rs = stmt.executeQuery();
            if (rs.next()) {
                numOfRows = rs.getInt("countRows");

            }

        } catch (SQLException ex2) {

            m_objLogManager.logException(ex2.getMessage(), ex2);
        }
        return numOfRows;
    }

    /**
     * Methods used for searching purpose
     * 
     * @param str_query
     * @return
     */
    public boolean isSeralNoExists(String str_query) {

        Connection con = super.getSession().connection();
        int serialNo = 0;
        PreparedStatement stmt = null;
        try {
            stmt = con.prepareStatement(str_query);
            ResultSet rs = null;
            rs = stmt.executeQuery();
            if (rs.next()) {
                serialNo = rs.getInt("countRows");

            }

        } catch (SQLException ex2) {

            m_objLogManager.logException(ex2.getMessage(), ex2);
        }
        return (serialNo != 0);

    }

    /**
     * Methods used for getting last records id used for searching purpose
     * 
     * @param str_query
     * @return
     */

    public long getLastId(String str_query) {

        long numOfRows = 0;
        Connection con = super.getSession().connection();
        PreparedStatement stmt = null;
        try {
            stmt = con.prepareStatement(str_query);
            ResultSet rs = null;
            rs = stmt.executeQuery();
            while (rs.next()) {
                numOfRows = rs.getLong("Id");

            }

        } catch (SQLException ex2) {

            m_objLogManager.logException(ex2.getMessage(), ex2);
        }
        return numOfRows;
    }

    /**
     * Methods used for getting first records id used for searching purpose
     * 
     * @param str_query
     * @return
     */

    public long getFirstId(String str_query) {

        long numOfRows = 0;
        Connection con = super.getSession().connection();
        PreparedStatement stmt = null;
        try {
            stmt = con.prepareStatement(str_query);
            ResultSet rs = null;
            rs = stmt.executeQuery();
            if (rs.next())
                numOfRows = rs.getLong("Id");

        } catch (SQLException ex2) {

            m_objLogManager.logException(ex2.getMessage(), ex2);
        }
        return numOfRows;
    }

    /**
     * Methods used for creating the array of Ids used for searching purpose
     * 
     * @param str_query
     * @return
     */
    public long[] getPagingList(String str_queryTotalRecords, String str_query) {

        long totalRecords = getSearchRowCount(str_queryTotalRecords);
        m_objLogManager.logDebug(
                "getPagingList SIZE ARRAY: " + Math.ceil(totalRecords / ASC_PagingManager.getFetchSize()));
        long[] pagingList = new long[(int) Math.ceil(totalRecords / ASC_PagingManager.getFetchSize()) + 1];
        int i_pagingListIndex = 0;
        int numOfRecords = 0;
        Connection con = super.getSession().connection();
        PreparedStatement stmt = null;
        try {
            stmt = con.prepareStatement(str_query);
            ResultSet rs = null;
            rs = stmt.executeQuery();
            while (rs.next()) {
                long numOfRows = rs.getLong("Id");
                numOfRecords++;
                if (numOfRecords == ASC_PagingManager.getFetchSize()) {
                    pagingList[i_pagingListIndex++] = numOfRows;
                    numOfRecords = 0;
                }
            }
        } catch (SQLException ex2) {

            m_objLogManager.logException(ex2.getMessage(), ex2);
        }
        long lastId = getLastId(str_query);
        if (i_pagingListIndex - 2 < 0) {
            if (pagingList[0] != lastId) {
                pagingList[i_pagingListIndex++] = lastId;
            }
        } else {
            if (pagingList[i_pagingListIndex - 2] != lastId) {
                pagingList[i_pagingListIndex++] = lastId;
            }
        }

        return pagingList;
    }

    public List loadKQs(int startPointer, int fetchSize) {
        return super.getPagingRecordsForQuery("from KeyQualityRating as kq Order by kq.id asc", startPointer, fetchSize);
    }

    public KeyQualityRating getKeyQualityRating(Long a_KeyQualityRatingId) {
        List lst_algo_qr = super
                .createQuery(
                        "Select algo from KeyQualityRating as algo where algo.id = :keyQualityRatingId")
                .setParameter("keyQualityRatingId", a_KeyQualityRatingId).list();
        return (KeyQualityRating) lst_algo_qr.get(0);
    }

    /**
     * This method will return true if the record is already exist in database
     * 
     * @param a_algoName
     *            Algorithm Name
     * @param a_AlgoOID
     *            Algorithm OID
     * @param a_qualityRating
     *            Key length
     * @return
     */
    public boolean checkExistRecord(String a_algoName, String a_AlgoOID, int a_qualityRating) {
        List lst_algo_qr = null;
        lst_algo_qr = super
                .createQuery(
                        "Select algo from KeyQualityRating as algo where algo.algorithmName = :algoName and algo.algorithmOid = :algoId and algo.keyLength = :rating")
                .setParameter("algoName", a_algoName).setParameter("algoId", a_AlgoOID)
                .setParameter("rating", a_qualityRating).list();
        return !lst_algo_qr.isEmpty();
    }

    public boolean checkExistRecord(String a_algoName, String a_AlgoOID) {
        List lst_algo_qr = null;
        boolean bln_checkExist = false;
        lst_algo_qr = super.createQuery(
                "Select algo from HashQualityRating as algo where algo.algorithmName = :algoName and algo.algorithmOid = :algoId")
                .setParameter("algoName", a_algoName).setParameter("algoId", a_AlgoOID).list();

        return !lst_algo_qr.isEmpty();
    }

    public List loadHQs(int startPointer, int fetchSize) {
        return super.getPagingRecordsForQuery("from HashQualityRating as hq Order by hq.id asc", startPointer, fetchSize);
    }

    public HashQualityRating getHashQualityRating(Long a_HashQualityRatingId) {
        List lst_algo_qr = super
                .createQuery("Select algo from HashQualityRating as algo where algo.id = :algoId")
                .setParameter("algoId", a_HashQualityRatingId).list();
        return (HashQualityRating) lst_algo_qr.get(0);
    }

    /**
     * This method will return true if a trusted authority with the given id
     * already exists in database
     * 
     * @param a_CaId
     *            Trusted authority id
     * @return
     */
    public boolean checkExistRecord(String a_CaId) {
        List lstCA = null;
        lstCA = super.createQuery("Select ca from TrustedAuthority as ca where ca.id = :caId")
                .setParameter("caId", a_CaId).list();

        return !lstCA.isEmpty();
    }

    public boolean checkCertificate_Ca(String a_cert) {
        List lstCA = null;
        lstCA = super.createQuery("Select ca from TrustedAuthority as ca where ca.certificate like :cert")
                .setParameter("cert", a_cert).list();

        return !lstCA.isEmpty();
    }

    public List loadGlobalSettings() {
        try {
            return super.getAllRecords(GlobalSetting.class);
        } catch (HibernateException ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
        }
        return null;
    }

    @Override
    public GlobalSetting loadGlobalSetting(String a_strKey) {
        return (GlobalSetting) super.get(GlobalSetting.class, a_strKey);
    }

    public ArrayList<GlobalSetting> loadGlobalSettings(String a_strPrefix) {

        try {
            Criteria cr = getSession().createCriteria(GlobalSetting.class, "gs");
            cr.add(Restrictions.ilike("gs.parameterId", a_strPrefix, MatchMode.START));
            return (ArrayList<GlobalSetting>) cr.list();
        } catch (Exception ex) {

            m_objLogManager.logException(ex.getMessage(), ex);
        }

        return null;

    }

    /**
     * load HA queue entries
     * 
     * @param instanceType
     * @param MachineName
     * @return list of HA queue entries for the given machine and instance type
     */
    public ArrayList<InstanceHaQueue> loadHaQueue(String instanceType, String MachineName) {
        try {
            String query = "from InstanceHaQueue where machineName like :machineName and instanceType like :instanceType";

            List<InstanceHaQueue> list = createQuery(query).setParameter("machineName", MachineName)
                    .setParameter("instanceType", instanceType).list();
            ArrayList<InstanceHaQueue> arr_list = new ArrayList<InstanceHaQueue>();
            if (!list.isEmpty()) {
                for (Object obj : list) {
                    InstanceHaQueue obj_instanceHaQueue = (InstanceHaQueue) obj;
                    arr_list.add(obj_instanceHaQueue);
                }
            }
            return arr_list;
        } catch (Exception ex) {

            m_objLogManager.logException(ex.getMessage(), ex);
        }

        return null;
    }

    public List loadHAConfiguration(String machineName) {
        try {
            String query = "from CrlManagerServiceQueue  where machineName like :machineName";
            return createQuery(query).setParameter("machineName", machineName.toLowerCase(Locale.UK)).list();
        } catch (Exception ex) {

            m_objLogManager.logException(ex.getMessage(), ex);
        }

        return null;
    }

    public List<String> getServiceCertificatesList(ASC_PurposeEnum a_enumPurpose) {
        List<String> list_certs = new ArrayList<String>();
        String[] str_certs = null;
        try {
            str_certs = ASC_KeyStoreManager.getCertificateAliasesByPurpose(a_enumPurpose.name());
        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
            return null;
        }

        if ((str_certs != null) && (str_certs.length > 0)) {
            for (String str_cert : str_certs) {
                if (str_cert.startsWith("~") && (str_cert.endsWith("~"))) {
                    list_certs.add(str_cert.substring(str_cert.indexOf("~") + 1, str_cert.lastIndexOf("~")) + " [Group]");
                } else {
                    list_certs.add(str_cert);
                }
            }
        }
        return list_certs;
    }

    public void updateSystemCertificatesSettings(ASC_Form form, HttpServletRequest request, String a_user, Date a_date)
            throws Exception {
        PrivateKey a_objPvtKey;
        ASC_ManageGlobalSettingsForm obj_gsActionForm = (ASC_ManageGlobalSettingsForm) form;
        GlobalSetting obj_gs;

        if ((!obj_gsActionForm.getSslServerCert().equalsIgnoreCase("NONE"))
                && (!obj_gsActionForm.getSslServerCert().trim().equalsIgnoreCase(""))) {

            // 1. update global setting with selected SSL certificate
            obj_gs = loadGlobalSetting("SSL_SIGNING_CERT");
            obj_gs.setParameterValue(obj_gsActionForm.getSslServerCert());

            // 2. check this certificate is stored in token or not
            HardwareCryptoProfile obj_hardwareCryptoProfile = getServiceCertificatebyId(
                    ASC_KeyStoreManager.getAbsoluteCertAlias(obj_gsActionForm.getSslServerCert())).getServiceKey()
                            .getHardwareCryptoProfile();
            if (obj_hardwareCryptoProfile != null) {
                /*
                 * path of the pkcs11 properties file under the installation
                 * directory
                 */
                Properties obj_syetemProperties = ASC_AdvancedSettings.get("system");
                String str_Pksc11PropertyPath = obj_syetemProperties.getProperty("ADSS_INSTALLATION_DIR")
                        + "/conf/pkcs11.properties";
                File obj_file = new File(str_Pksc11PropertyPath);

                String str_temp = new String("name=" + obj_hardwareCryptoProfile.getId() + " \n library="
                        + obj_hardwareCryptoProfile.getModule().replace('\\', '/') + " \n slot="
                        + String.valueOf(obj_hardwareCryptoProfile.getSlot()) + " \n ");

                /*
                 * Sending pkcs11.file to core instance.
                 */
                String str_coreInstanceAddress = null;
                try {
                    str_coreInstanceAddress = super.getMasterCoreInstanceAddress();
                    m_objLogManager.logDebug("Sending PKCS11 file to core instance [" + str_coreInstanceAddress + "]");
                    ASC_AdssRequestTransporter obj_requestTransporter = new ASC_AdssRequestTransporter("http",
                            str_coreInstanceAddress, obj_syetemProperties.getProperty("CORE_MANAGER_PORT"),
                            "/adss/core/manager");
                    obj_requestTransporter.setRequestObject("PKCS11_PROPERTY_FILE_PROVIDED", str_temp.getBytes(),
                            "adss/service-request");
                    obj_requestTransporter.sendRequest();
                    m_objLogManager.logDebug("PKCS11 file sent to core instance [" + str_coreInstanceAddress + "]");
                } catch (Exception ex) {
                    request.getSession(false).setAttribute("notCoreConnected", "true");
                    m_objLogManager.logException("unable to update pkcs11 - core instance [" + str_coreInstanceAddress
                            + "] is down or file updation problem", ex);
                }
                /*
                 * writing the pkcs11 properties file locally
                 */
                FileOutputStream obj_fileOutputStream = new FileOutputStream(obj_file);
                obj_fileOutputStream.write(str_temp.getBytes());
                obj_fileOutputStream.close();

                try {
                    updateDB();
                } catch (Exception ex) {
                    m_objLogManager.logException("DB updation problem", ex);
                }
            }
            else {
                // 1. get private key of certificate from keystore
                a_objPvtKey = ASC_KeyStoreManager.getPrivateKey(obj_gsActionForm.getSslServerCert(), 0, null);

                // 2. get certificate chain of certificate from keystore
                X509Certificate[] a_objCert = ASC_KeyStoreManager.getCertificateChain(obj_gsActionForm.getSslServerCert(),
                        0);
                /*
                 * Calling to update certificate and private key in SSL
                 * keystore(pkcs12 store) and also in mentioned configuration
                 * file
                 */
                updateSslCertificateInKeystore(a_objPvtKey, a_objCert, request);
            }
        } else {
            obj_gs = loadGlobalSetting("SSL_SIGNING_CERT");
            obj_gs.setParameterValue("");
        }
        super.beginTrans();
        super.updateRecord(obj_gs);

        // 2. update global settings for LOG SIGNING
        obj_gs = loadGlobalSetting("ENABLE_LOG_SIGNING");
        obj_gs.setParameterValue(obj_gsActionForm.getSignLogArchives().toUpperCase());

        super.updateRecord(obj_gs);
        if (obj_gsActionForm.getSignLogArchives().equalsIgnoreCase("TRUE")) {
            // 2.1 if there is certificate selected for log signing
            if ((!obj_gsActionForm.getLogSigningCert().equalsIgnoreCase("NONE"))
                    && (!obj_gsActionForm.getLogSigningCert().trim().equalsIgnoreCase(""))) {

                // 2.2 get selected certificate's info and update log
                // signing certificate parameter at global-setting
                obj_gs = loadGlobalSetting("LOG_SIGNING_CERT");
                obj_gs.setParameterValue(obj_gsActionForm.getLogSigningCert());
                super.updateRecord(obj_gs);

                obj_gs = loadGlobalSetting("LOG_SIGNING_HASH_ALGORITHM");
                obj_gs.setParameterValue(obj_gsActionForm.getLogSigningHashAlgo());
                super.updateRecord(obj_gs);
            } else {
                // 2.3 if there is no certificate selected for log signing
                obj_gs = loadGlobalSetting("LOG_SIGNING_CERT");
                obj_gs.setParameterValue("");
                super.updateRecord(obj_gs);

                obj_gs = loadGlobalSetting("LOG_SIGNING_HASH_ALGORITHM");
                obj_gs.setParameterValue("");
                super.updateRecord(obj_gs);
            }

        } else {
            // 2.7 if sign log archive is false then we must clear log
            // signing certificate parameter
            obj_gs = loadGlobalSetting("LOG_SIGNING_CERT");
            obj_gs.setParameterValue("");
            super.updateRecord(obj_gs);

            obj_gs = loadGlobalSetting("LOG_SIGNING_HASH_ALGORITHM");
            obj_gs.setParameterValue("");
            super.updateRecord(obj_gs);
        }

        // 3. update settings for updated at and updated by
        obj_gs = loadGlobalSetting("UPDATED_AT");
        obj_gs.setParameterValue(a_date.toString());
        super.updateRecord(obj_gs);

        obj_gs = loadGlobalSetting("UPDATED_BY");
        obj_gs.setParameterValue(a_user);
        super.updateRecord(obj_gs);
        super.commitTrans();

    }

    public ServiceCertificate getSigningCertificate(String a_strAlias) {
        return (ServiceCertificate) super.get(ServiceCertificate.class, a_strAlias);
    }

}

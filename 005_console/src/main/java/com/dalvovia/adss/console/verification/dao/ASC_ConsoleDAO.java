/*
 * Data access for the verification service console. It reads transaction logs and their detail
 * rows, maintains the key and hash quality rating tables, writes the fourteen service settings,
 * and creates, updates and deletes verification profiles together with their attribute, trust
 * anchor, LDAP address, time stamp authority and configuration rows. Most reads use the parent
 * DAO's query helpers with named parameters, while the detail-table reads take the JDBC connection
 * from the current Hibernate session and run plain SQL. Writes are wrapped in beginTrans and
 * commitTrans on the session the parent holds, which every method shares. Report methods build
 * Criteria on the transaction log, filtered by request time, status, client and an OLD_DETAIL
 * exclusion.
 */
package com.dalvovia.adss.console.verification.dao;

import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.console.ASC_Form;
import com.dalvovia.adss.console.ASC_GenericConsoleDAO;
import com.dalvovia.adss.console.ASC_LabelValueBean;
import com.dalvovia.adss.console.verification.logs.ASC_VerificationTransactionDetailOldVO;
import com.dalvovia.adss.console.verification.sq.ASC_Manage_HQForm;
import com.dalvovia.adss.console.verification.sq.ASC_Manage_KQForm;
import com.dalvovia.adss.console.verification.svc.ASC_ManageServicesForm;
import com.dalvovia.adss.console.verification.vp.ASC_ManageVerificationProfilesForm;
import com.dalvovia.adss.database.CertificateQualityProfile;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.adss.database.GlobalTemp;
import com.dalvovia.adss.database.HashQualityRating;
import com.dalvovia.adss.database.KeyQualityRating;
import com.dalvovia.adss.database.ProfileConfiguration;
import com.dalvovia.adss.database.ProfileConfigurationPK;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.adss.database.TrustedAuthority;
import com.dalvovia.adss.database.VerificationLdapAuthAddress;
import com.dalvovia.adss.database.VerificationLdapAuthAddressPK;
import com.dalvovia.adss.database.VerificationProfile;
import com.dalvovia.adss.database.VerificationProfileAttribute;
import com.dalvovia.adss.database.VerificationProfileAttributePK;
import com.dalvovia.adss.database.VerificationProfileTrustAnch;
import com.dalvovia.adss.database.VerificationProfileTrustAnchPK;
import com.dalvovia.adss.database.VerificationServiceSetting;
import com.dalvovia.adss.database.VerificationTimeStampProfile;
import com.dalvovia.adss.database.VerificationTimeStampProfilePK;
import com.dalvovia.adss.database.VerificationTransactionLog;
import com.dalvovia.adss.database.VerificationTransactionLogsT;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.struts.ASC_ObjectHandlerImpl;
import com.dalvovia.common.api.util.ASC_Util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Projection;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

/**
 * Each instance works under the verification console module id passed to the parent constructor.
 * Callers create one, call the read or write methods they need, then release the shared session
 * with closeSession. Methods that return Criteria or an open ResultSet depend on that session or
 * connection staying open until the caller has used the result.
 */
public class ASC_ConsoleDAO extends ASC_GenericConsoleDAO {

    /**
     * Logger used by every method. Many of the read methods log a failure here and return null
     * instead of throwing, so callers often see null rather than an exception.
     */
    ASC_LogManager m_logger = new ASC_LogManager(this.getClass());

    /**
     * The module id string given to the parent here is passed again in closeSession, so the two
     * literals must change together.
     */
    public ASC_ConsoleDAO() throws Exception {
        // The parent constructor is declared to throw, so a failure to set up the parent reaches
        // the caller. Only failures inside jbInit are caught and logged.
        super("ADSS.Module.VERIFICATION_SERVICE_CONSOLE");
        try {
            jbInit();
        } catch (Exception e) {
            m_logger.logException(e.getMessage(), e);
        }
    }

    @Override
    public void closeSession() {
        try {
            super.closeSession("ADSS.Module.VERIFICATION_SERVICE_CONSOLE");
        } catch (Exception e) {
            m_logger.logException(e.getMessage(), e);
        }

    }

    /**
     * Loads one log entity by primary key. The long id is converted to its decimal text first, so
     * 42 is passed as "42". Any exception from the lookup is logged and the method returns null.
     */
    public VerificationTransactionLog loadTransactionLog(long a_iLogID) {

        try {
        	return (VerificationTransactionLog) super.get(VerificationTransactionLog.class, String.valueOf(a_iLogID));

        } catch (Exception ex) {
            m_logger.logException(ex.getMessage(), ex);
        }

        return null;
    }
	
    /**
     * Returns the log rows whose id equals the given value, from either the live or the T-suffixed
     * log entity. Any exception, including one caused by a bad table name, is logged and turns
     * into null rather than an empty list.
     */
    public List loadTransactionsLog(long a_iLogID, String a_strTableName) {

        try {
            Criteria obj_criteria;
            // Only the last character of the table name is checked, ignoring case.
            // "VerificationTransactionLogsT" ends in T and selects VerificationTransactionLogsT,
            // while "VerificationTransactionLog" ends in g and selects VerificationTransactionLog.
            // An empty name makes substring throw and a null name throws NullPointerException;
            // both are caught below and give null.
            if (!a_strTableName.substring(a_strTableName.length() - 1).equalsIgnoreCase("t")) {
                obj_criteria = getSession().createCriteria(VerificationTransactionLog.class, "logs");
            } else {
                obj_criteria = getSession().createCriteria(VerificationTransactionLogsT.class, "logs");
            }
            
            // The restriction uses the alias logs set on the line above, so the property path must
            // keep that prefix if the alias changes.
            return obj_criteria.add(Restrictions.eq("logs.id", a_iLogID)).list();

        } catch (Exception ex) {
            m_logger.logException(ex.getMessage(), ex);
        }

        return null;
    }
    
    /**
     * Reads every detail row whose id matches, using plain SQL on the session's connection, and
     * copies each row into a value object. Only the exact name "VerificationTransactionDetail"
     * selects the live table; any other name selects VerificationTransactionDetailsT, and a null
     * name throws NullPointerException at the equals call. This is a stricter rule than the
     * last-character test in loadTransactionsLog.
     */
    public List getTransactionDetail(long id, String a_strTableName) throws SQLException {
		List list = new ArrayList();
		String str_query = "";
		if (a_strTableName.equals("VerificationTransactionDetail")) {
			str_query = "select * from VerificationTransactionDetails as transdetail where transdetail.id = ? order by id";
		} else {
			str_query = "select * from VerificationTransactionDetailsT as transdetail where transdetail.id = ? order by id";
		}

		// The connection comes from the Hibernate session and is not closed here. Only the
		// statement and result set opened below are closed.
		Connection objConnection = super.getSession().connection();

		// Only the id is bound as a parameter. The table name is fixed by the two literal queries
		// above and never comes from the caller's text.
		PreparedStatement objStatement = objConnection.prepareStatement(str_query);
		objStatement.setLong(1, id);

		ResultSet objResultSet = objStatement.executeQuery();
		// Errors while reading rows are logged and, like errors from preparing or running the
		// query, reach the caller as SQLException.
		try {

			// Columns are read by name, so a renamed column raises SQLException, which is logged
			// and rethrown by the catch below. Every column except Id is read with getString,
			// including the three time columns, so the value object holds them in whatever text
			// form the driver produces.
			while (objResultSet.next()) {
				ASC_VerificationTransactionDetailOldVO objVerificationTransactionDetailOldVO = new ASC_VerificationTransactionDetailOldVO();
                objVerificationTransactionDetailOldVO.setId(objResultSet.getLong("Id"));
                objVerificationTransactionDetailOldVO.setTransactionLogId(objResultSet.getString("TransactionLogId"));
                objVerificationTransactionDetailOldVO.setTransactionDetailId(objResultSet.getString("TransactionDetailId"));
                objVerificationTransactionDetailOldVO.setTransactionDetailData(objResultSet.getString("TransactionDetailData"));
                objVerificationTransactionDetailOldVO.setTransactionDetailDataType(objResultSet.getString("TransactionDetailDataType"));
                objVerificationTransactionDetailOldVO.setTransactionDetailTime(objResultSet.getString("TransactionDetailTime"));
                objVerificationTransactionDetailOldVO.setInternalRequest(objResultSet.getString("InternalRequest"));
                objVerificationTransactionDetailOldVO.setInternalRequestType(objResultSet.getString("InternalRequestType"));
                objVerificationTransactionDetailOldVO.setInternalRequestTime(objResultSet.getString("InternalRequestTime"));
                objVerificationTransactionDetailOldVO.setInternalResponse(objResultSet.getString("InternalResponse"));
                objVerificationTransactionDetailOldVO.setInternalResponseType(objResultSet.getString("InternalResponseType"));
                objVerificationTransactionDetailOldVO.setInternalResponseTime(objResultSet.getString("InternalResponseTime"));
                objVerificationTransactionDetailOldVO.setMessageType(objResultSet.getString("MessageType"));
                objVerificationTransactionDetailOldVO.setMessage(objResultSet.getString("Message"));

                list.add(objVerificationTransactionDetailOldVO);
			}
		} catch (Exception ex) {
			m_logger.logException(ex.getMessage(), ex);
			throw new SQLException(ex.getMessage(), ex);
		} finally {
			// Runs whether the loop finished or threw. The result set is closed before its
			// statement.
			objResultSet.close();
			objStatement.close();
		}

		return list;
	}
	
    /**
     * Reads the log entities, not the detail tables, even though the alias is transdetail. The
     * same last-character rule as loadTransactionsLog chooses between VerificationTransactionLog
     * and VerificationTransactionLogsT. Unlike that method, nothing is caught here, so an empty or
     * null table name throws to the caller.
     */
    public List getTransactionDetailbyId(long id, String a_strTableName) {
        Criteria obj_criteria;
        if (!a_strTableName.substring(a_strTableName.length() - 1).equalsIgnoreCase("t")) {
            obj_criteria = getSession().createCriteria(VerificationTransactionLog.class, "transdetail");
        } else {
            obj_criteria = getSession().createCriteria(VerificationTransactionLogsT.class, "transdetail");
        }
        return obj_criteria.add(Restrictions.eq("transdetail.id", id)).list();
    }

    /**
     * HQL over the VerificationTrasactionDetail entity, named exactly as the mapping spells it.
     * The query follows the verificationTransactionLog association and matches the log's
     * transactionLogId against the given text. Results come back in whatever order the database
     * returns.
     */
    public List getTransactionLogDetail(String a_strTransactionId) {
        java.util.HashMap obj_parameter = new java.util.HashMap();

        obj_parameter.put("strTransId", a_strTransactionId);
        return super.getRecordsForQuery("from VerificationTrasactionDetail as td where td.verificationTransactionLog.transactionLogId = :strTransId", obj_parameter);
    }

    /**
     * The query text is passed on unchanged with no bound parameters, so the caller supplies the
     * complete query.
     */
    public List getReportRecords(String str_reportQuery) {
        List list_reportRecords;
        list_reportRecords = super.getRecordsForQuery(str_reportQuery);
        return list_reportRecords;
    }

    public int loadPageSize() {
        // NO_OF_RECORDS is the global setting that holds the console page size.
        GlobalSetting obj_globalSetting = (GlobalSetting) super.get(GlobalSetting.class, "NO_OF_RECORDS");
        String str_pageSize = obj_globalSetting.getParameterValue();
        // The value is trimmed before parsing, so " 25 " gives 25. Nothing here is caught, so a
        // non-numeric value throws NumberFormatException to the caller.
        return Integer.parseInt(str_pageSize.trim());

    }

    public CertificateQualityProfile getCertQualityProfile(String a_strCertQualityProfileId) {
        // Looks up a certificate quality profile by its id text through the parent's id lookup.
        return (CertificateQualityProfile) super.getRecordForId(CertificateQualityProfile.class, a_strCertQualityProfileId);
    }

    public Object getTransactionLog(Long a_ltrId, String a_strTableName) throws Exception {
        // The entity class is built from the table name, so "VerificationTransactionLog" loads
        // com.dalvovia.adss.database.VerificationTransactionLog. An unknown name throws
        // ClassNotFoundException.
        Class obj_class = Class.forName("com.dalvovia.adss.database." + a_strTableName);
        // The id is passed as a Long here, whereas loadTransactionLog passes its id to the lookup
        // as text.
        return super.getRecordForId(obj_class, a_ltrId);
    }

    /**
     * Works on a connection the caller supplies and filters on TransactionLogId, not on id. The
     * statement is left open on purpose: under JDBC rules, closing it would also close the result
     * set being returned. The caller therefore owns both and must close the result set and its
     * statement after reading.
     */
    public ResultSet getTransactionLogDetail(Long a_lTransactionLogID, Connection objConnection) throws Exception {
        String strQuery = "select * from VerificationTransactionDetails where TransactionLogId = ?";

        PreparedStatement objStatement = objConnection.prepareStatement(strQuery);
        objStatement.setLong(1, a_lTransactionLogID);

        return objStatement.executeQuery();

    }

    public List getTransactionLogs() {
        // Returns every log row, with no filter and no paging.
        return super.getAllRecords(VerificationTransactionLog.class);
    }

    /**
     * Saves the service settings in one transaction. The gateway-mode radio value, trimmed and
     * upper-cased, chooses the branch. FALSE takes local signing settings from the form and clears
     * the gateway ones; any other value takes the gateway settings from the form and resets the
     * local ones to fixed defaults. Both branches write the same fourteen parameter ids, so each
     * save overwrites every value the other mode left behind. The request parameter is not used.
     */
    public void updateServiceActionForm(ASC_Form form, HttpServletRequest a_objRequest, String a_user, Date a_date) throws Exception {

        ASC_ManageServicesForm obj_serviceActionForm = (ASC_ManageServicesForm) form;

        VerificationServiceSetting[] obj_services;

        // A null radio value throws NullPointerException here, before any setting is built or
        // written.
        if (obj_serviceActionForm.getRdoGatewayModeSelected().trim().toUpperCase().equals("FALSE")) {

            obj_services = new VerificationServiceSetting[14];

            obj_services[0] = new VerificationServiceSetting();
            obj_services[0].setParameterId("REQUEST_SIGNATURE");

            // The boolean flag is stored as the literal text TRUE or FALSE.
            if (obj_serviceActionForm.isRequestSignature()) {
                obj_services[0].setParameterValue("TRUE");
            } else {
                obj_services[0].setParameterValue("FALSE");
            }

            obj_services[1] = new VerificationServiceSetting();
            obj_services[1].setParameterId("RESPONSE_SIGNING_CERT");
            obj_services[1].setParameterValue(obj_serviceActionForm.getResponseSigningCert());

            obj_services[2] = new VerificationServiceSetting();
            obj_services[2].setParameterId("USE_RFC3161_TIME");
            // The RFC 3161 radio value is stored as given, without trimming or case change. The
            // same value decides whether a TSA list is kept just below.
            obj_services[2].setParameterValue(obj_serviceActionForm.getRdoSelectedTimeSystem());

            obj_services[3] = new VerificationServiceSetting();
            obj_services[3].setParameterId("RESPONSE_SIGNING_HASH_ALGORITHM");
            obj_services[3].setParameterValue(obj_serviceActionForm.getHashAlgorithm());

            obj_services[4] = new VerificationServiceSetting();
            obj_services[4].setParameterId("UPDATED_BY");
            obj_services[4].setParameterValue(a_user);

            obj_services[5] = new VerificationServiceSetting();
            obj_services[5].setParameterId("UPDATED_AT");
            // Date.toString produces Java's default text form, not an ISO timestamp, and that text
            // is what is stored.
            obj_services[5].setParameterValue(a_date.toString());

            obj_services[6] = new VerificationServiceSetting();
            obj_services[6].setParameterId("RESPONSE_TIME_STAMP_AUTHS");
            // The TSA list is kept only when the RFC 3161 radio value equals TRUE, ignoring case.
            // Selections {"1","4"} are joined as "1,4", because a comma is added after every entry
            // except the last. If RFC 3161 is chosen but no TSA is selected, setParameterValue is
            // never called on this setting.
            if (obj_serviceActionForm.getRdoSelectedTimeSystem().equalsIgnoreCase("TRUE")) {
                if (obj_serviceActionForm.getSelectedTsas() != null && obj_serviceActionForm.getSelectedTsas().length > 0) {
                    String[] str_arrTsaList = obj_serviceActionForm.getSelectedTsas();
                    String str_commaSepartedTsaList = "";
                    for (int i = 0; i < str_arrTsaList.length; i++) {
                        str_commaSepartedTsaList += str_arrTsaList[i];
                        if (i + 1 != str_arrTsaList.length) {
                            str_commaSepartedTsaList += ",";
                        }
                    }
                    obj_services[6].setParameterValue(str_commaSepartedTsaList);
                }

            } else {
                obj_services[6].setParameterValue(null);
            }

            obj_services[7] = new VerificationServiceSetting();
            obj_services[7].setParameterId("STORE_DOCUMENT_LOG");
            // Only an explicit FALSE, in any case, turns document logging off. A null value or any
            // other text stores TRUE.
            if (obj_serviceActionForm.getStoreDocument() != null && obj_serviceActionForm.getStoreDocument().equalsIgnoreCase("FALSE")) {
                obj_services[7].setParameterValue("FALSE");
            } else {
                obj_services[7].setParameterValue("TRUE");
            }

            obj_services[8] = new VerificationServiceSetting();
            obj_services[8].setParameterId("ENABLE_GATEWAY_MODE");
            // In this branch the trimmed, upper-cased radio value is always FALSE, because the
            // branch test above required it.
            obj_services[8].setParameterValue(obj_serviceActionForm.getRdoGatewayModeSelected().trim().toUpperCase());

            obj_services[9] = new VerificationServiceSetting();
            obj_services[9].setParameterId("VERIFICATION_SERVICE_ADDRESSES");
            // In local mode the three gateway settings are stored as null. TLS client use is
            // stored as lower-case false, and the TLS certificate as an empty string.
            obj_services[9].setParameterValue(null);

            obj_services[10] = new VerificationServiceSetting();
            obj_services[10].setParameterId("VERIFICATION_PROFILE");
            obj_services[10].setParameterValue(null);

            obj_services[11] = new VerificationServiceSetting();
            obj_services[11].setParameterId("VERIFICATION_CLIENT_ID");
            obj_services[11].setParameterValue(null);

            obj_services[12] = new VerificationServiceSetting();
            obj_services[12].setParameterId("USE_TLS_CLIENT_CERTIFICATE");
            obj_services[12].setParameterValue("false");

            obj_services[13] = new VerificationServiceSetting();
            obj_services[13].setParameterId("TLS_CLIENT_CERTIFICATE");
            obj_services[13].setParameterValue("");

        } else {

            // Gateway mode. Any radio value other than FALSE arrives here, including TRUE and any
            // unexpected text.
            obj_services = new VerificationServiceSetting[14];

            obj_services[0] = new VerificationServiceSetting();
            obj_services[0].setParameterId("UPDATED_BY");
            obj_services[0].setParameterValue(a_user);

            obj_services[1] = new VerificationServiceSetting();
            obj_services[1].setParameterId("UPDATED_AT");
            obj_services[1].setParameterValue(a_date.toString());

            obj_services[2] = new VerificationServiceSetting();
            obj_services[2].setParameterId("VERIFICATION_SERVICE_ADDRESSES");
            // String.join puts commas between the addresses, so {"a","b"} becomes "a,b" and a
            // single address is stored alone. A null address array makes String.join throw
            // NullPointerException.
            obj_services[2].setParameterValue(String.join(",", obj_serviceActionForm.getVerificationServiceAddresses()));

            obj_services[3] = new VerificationServiceSetting();
            obj_services[3].setParameterId("VERIFICATION_PROFILE");
            obj_services[3].setParameterValue(obj_serviceActionForm.getVerificationProfile());

            obj_services[4] = new VerificationServiceSetting();
            obj_services[4].setParameterId("VERIFICATION_CLIENT_ID");
            obj_services[4].setParameterValue(obj_serviceActionForm.getClientId());

            obj_services[5] = new VerificationServiceSetting();
            obj_services[5].setParameterId("USE_TLS_CLIENT_CERTIFICATE");
            // The SSL choice and the certificate below are copied exactly as the form holds them,
            // without case change.
            obj_services[5].setParameterValue(obj_serviceActionForm.getCommunicateOverSSL());

            obj_services[6] = new VerificationServiceSetting();
            obj_services[6].setParameterId("TLS_CLIENT_CERTIFICATE");
            obj_services[6].setParameterValue(obj_serviceActionForm.getSslCertificate());

            obj_services[7] = new VerificationServiceSetting();
            obj_services[7].setParameterId("ENABLE_GATEWAY_MODE");
            obj_services[7].setParameterValue(obj_serviceActionForm.getRdoGatewayModeSelected().trim().toUpperCase());

            obj_services[8] = new VerificationServiceSetting();
            obj_services[8].setParameterId("REQUEST_SIGNATURE");
            // From here on the local signing settings are reset to fixed defaults: no request
            // signature, no signing certificate, no RFC 3161 time, SHA256 as the hash, no document
            // log and no TSA list.
            obj_services[8].setParameterValue("FALSE");

            obj_services[9] = new VerificationServiceSetting();
            obj_services[9].setParameterId("RESPONSE_SIGNING_CERT");
            obj_services[9].setParameterValue(null);

            obj_services[10] = new VerificationServiceSetting();
            obj_services[10].setParameterId("USE_RFC3161_TIME");
            obj_services[10].setParameterValue("FALSE");

            obj_services[11] = new VerificationServiceSetting();
            obj_services[11].setParameterId("RESPONSE_SIGNING_HASH_ALGORITHM");
            obj_services[11].setParameterValue("SHA256");

            obj_services[12] = new VerificationServiceSetting();
            obj_services[12].setParameterId("STORE_DOCUMENT_LOG");
            obj_services[12].setParameterValue("FALSE");

            obj_services[13] = new VerificationServiceSetting();
            obj_services[13].setParameterId("RESPONSE_TIME_STAMP_AUTHS");
            obj_services[13].setParameterValue(null);

        }

        // The array above is only built in memory, and nothing reaches the database before this
        // transaction. An exception from updateRecords skips commitTrans and propagates to the
        // caller.
        beginTrans();
        updateRecords(obj_services);
        commitTrans();

    }

    public Criteria getKeyQualityRatingCriteria() {

        // Returns a Criteria that has not yet been run. Callers add restrictions using paths
        // prefixed with the alias kq before listing.
        return getSession().createCriteria(KeyQualityRating.class, "kq");

    }

    public Criteria getHashAlgorithmQualityRatingCriteria() {
        // Same as the key quality Criteria, rooted at HashQualityRating under the alias hq.
        return getSession().createCriteria(HashQualityRating.class, "hq");
    }

    /**
     * Inserts a key quality rating from the form, stamped with the creating user and date. When
     * name, OID and key length are all given, an existing row with the same three values makes the
     * method throw a bare Exception with no message before any transaction starts, so the
     * duplicate is never written. The request parameter is not used.
     */
    public void insertKQActionForm(ASC_Form a_objForm, HttpServletRequest obj_request, String a_strUser, Date a_date) throws Exception {
        ASC_Manage_KQForm manage_kq = (ASC_Manage_KQForm) a_objForm;
        KeyQualityRating dao_sq = new KeyQualityRating();
        dao_sq.setAlgorithmName(manage_kq.getAlgorithmName());
        dao_sq.setAlgorithmOid(manage_kq.getAlgorithmOid());
        dao_sq.setKeyLength(manage_kq.getKeyLength());
        dao_sq.setQualityRating(manage_kq.getQualityRating());
        // The creator is looked up from the user id text through getSystemUser and attached to the
        // row before the duplicate check.
        SystemUser systemuser = getSystemUser(a_strUser);
        dao_sq.setSystemUserByCreatedBy(systemuser);
        dao_sq.setCreatedAt(a_date);

        // An empty name, an empty OID or a key length of 0 skips the duplicate check, and the row
        // is inserted as entered. A null name or OID throws NullPointerException here. The key
        // length is passed as the third argument, which the checker compares with keyLength.
        if (!manage_kq.getAlgorithmName().equals("") && !manage_kq.getAlgorithmOid().equals("") && manage_kq.getKeyLength() != 0) {
            boolean bln_CheckExits = checkExistRecord(manage_kq.getAlgorithmName(), manage_kq.getAlgorithmOid(), manage_kq.getKeyLength());
            if (bln_CheckExits) {
                throw new Exception();
            }
        }

        // Only reached when no duplicate was found. The insert runs in its own short transaction.
        beginTrans();
        insertRecord(dao_sq);
        commitTrans();

    }

    public void deleteKQActionForm(ASC_Form form, HttpServletRequest obj_request, String user, Date date) throws Exception {
        // The form id is turned into a Long and used to fetch the rating row. If no row has that
        // id, get(0) inside getKeyQualityRating throws IndexOutOfBoundsException before the delete
        // transaction is opened.
        ASC_Manage_KQForm manage_kq = (ASC_Manage_KQForm) form;
        KeyQualityRating obj_algorithm_qr = getKeyQualityRating(new Long(manage_kq.getId()));

        beginTrans();
        super.deleteRecord(obj_algorithm_qr);
        commitTrans();
    }

    /**
     * Returns the first row with the given id. An empty result makes get(0) throw
     * IndexOutOfBoundsException, so the method never returns null.
     */
    public KeyQualityRating getKeyQualityRating(Long a_KeyQualityRatingId) {

        java.util.HashMap obj_parameter = new java.util.HashMap();

        obj_parameter.put("keyQualId", a_KeyQualityRatingId);
        List lst_algo_qr = super.getRecordsForQuery("Select algo from KeyQualityRating as algo where algo.id = :keyQualId", obj_parameter);
        return (KeyQualityRating) lst_algo_qr.get(0);

    }

    /**
     * Reports whether any KeyQualityRating row has this exact name, OID and key length. The third
     * parameter is named a_qualityRating, but it is bound as algoRating and compared with
     * keyLength, which is why insertKQActionForm passes the key length there.
     */
    public boolean checkExistRecord(String a_algoName, String a_AlgoOID, int a_qualityRating) {
        List lst_algo_qr = null;
        boolean bln_checkExist = false;

        java.util.HashMap obj_parameters = new java.util.HashMap();

        obj_parameters.put("algoName", a_algoName);
        obj_parameters.put("algoId", a_AlgoOID);
        obj_parameters.put("algoRating", a_qualityRating);
        lst_algo_qr = super.getRecordsForQuery("Select algo from KeyQualityRating as algo where algo.algorithmName =:algoName and algo.algorithmOid = :algoId and algo.keyLength = :algoRating", obj_parameters);
        // The two branches cover every size, so the result is simply whether the list is
        // non-empty.
        if (lst_algo_qr.size() == 0) {
            bln_checkExist = false;
        } else if (lst_algo_qr.size() != 0) {
            bln_checkExist = true;
        }
        return bln_checkExist;
    }

    /**
     * Checks HashQualityRating on name and OID only, since hash ratings carry no key length. Java
     * chooses this two-argument overload from insertHQActionForm by argument count.
     */
    public boolean checkExistRecord(String a_algoName, String a_AlgoOID) {

        List lst_algo_qr = null;
        boolean bln_checkExist = false;

        java.util.HashMap obj_parameters = new java.util.HashMap();

        obj_parameters.put("algoName", a_algoName);
        obj_parameters.put("algoId", a_AlgoOID);

        lst_algo_qr = super.getRecordsForQuery("Select algo from HashQualityRating as algo where algo.algorithmName = :algoName and algo.algorithmOid = :algoId ", obj_parameters);

        if (lst_algo_qr.size() == 0) {
            bln_checkExist = false;
        } else if (lst_algo_qr.size() != 0) {
            bln_checkExist = true;
        }

        return bln_checkExist;

    }

    /**
     * Mirrors insertKQActionForm without a key length. A duplicate name and OID pair throws a bare
     * Exception before the transaction starts. An empty name or OID skips the check, and a null
     * one throws NullPointerException at the test below.
     */
    public void insertHQActionForm(ASC_Form a_objForm, HttpServletRequest obj_request, String a_strUser, Date a_date) throws Exception {
        ASC_Manage_HQForm manage_hq = (ASC_Manage_HQForm) a_objForm;

        new Date();
        HashQualityRating dao_sq = new HashQualityRating();
        dao_sq.setAlgorithmName(manage_hq.getAlgorithmName());
        dao_sq.setAlgorithmOid(manage_hq.getAlgorithmOid());
        dao_sq.setQualityRating(manage_hq.getQualityRating());
        SystemUser systemuser = getSystemUser(a_strUser);
        dao_sq.setSystemUserByCreatedBy(systemuser);
        dao_sq.setCreatedAt(a_date);

        // The check is made only when both fields are non-empty, so rows with a blank name or OID
        // can be inserted more than once.
        if (!manage_hq.getAlgorithmName().equals("") && !manage_hq.getAlgorithmOid().equals("")) {
            boolean bln_CheckExits = checkExistRecord(manage_hq.getAlgorithmName(), manage_hq.getAlgorithmOid());
            if (bln_CheckExits) {
                throw new Exception();
            }
        }

        beginTrans();
        insertRecord(dao_sq);
        commitTrans();

    }

    /**
     * Returns the first hash rating with this id. An empty result throws IndexOutOfBoundsException
     * from get(0) instead of returning null.
     */
    public HashQualityRating getHashQualityRating(Long a_HashQualityRatingId) {

        java.util.HashMap obj_parameters = new java.util.HashMap();

        obj_parameters.put("hqRatingId", a_HashQualityRatingId);
        List lst_algo_qr = super.getRecordsForQuery("Select algo from HashQualityRating as algo where algo.id = :hqRatingId", obj_parameters);
        return (HashQualityRating) lst_algo_qr.get(0);

    }

    /**
     * Same flow as deleteKQActionForm for hash ratings. The row is fetched outside the transaction
     * and deleted inside its own transaction.
     */
    public void deleteHQActionForm(ASC_Form form, HttpServletRequest request, String user, Date date) throws Exception {
        ASC_Manage_HQForm manage_kq = (ASC_Manage_HQForm) form;
        HashQualityRating obj_algorithm_qr = getHashQualityRating(new Long(manage_kq.getId()));
        beginTrans();
        super.deleteRecord(obj_algorithm_qr);
        commitTrans();
    }

    @Override
    public SystemUser getSystemUser(String a_strSysUserId) {
        SystemUser objSysUser = null;
        objSysUser = (SystemUser) super.getRecordForId(SystemUser.class, a_strSysUserId);
        return objSysUser;
    }

    public List getVerificationServiceSettings() {
        // Returns every service setting row, the same parameter rows that updateServiceActionForm
        // writes.
        return super.getAllRecords(VerificationServiceSetting.class);
    }

    /**
     * Lists trusted authorities whose enableValidation equals the given value and whose trustType
     * contains CI anywhere, ordered by id ascending. Only the flag value is bound; the like
     * pattern is fixed in the query text.
     */
    public List loadCAs(String a_EnableValid) {
        java.util.HashMap obj_parameters = new java.util.HashMap();
        obj_parameters.put("strValue", a_EnableValid);
        String strQuery = "select ta from TrustedAuthority as ta";
        strQuery += " WHERE ta.enableValidation = :strValue and ta.trustType like ('%CI%')";
        strQuery += " Order by ta.id asc";
        return super.getRecordsForQuery(strQuery, obj_parameters);
    }

    @Override
    public ServiceCertificate loadServiceCertificate(String a_strAlias) {
        try {
            return (ServiceCertificate) super.get(ServiceCertificate.class, a_strAlias);

        } catch (Exception ex) {
            m_logger.logException(ex.getMessage(), ex);
        }

        return null;

    }

    /**
     * Looks up a trusted authority by its id text. Unlike getCertificate, errors are not caught
     * here and reach the caller.
     */
    public TrustedAuthority viewCertificateRCA(String a_strCA) {

        return (TrustedAuthority) getRecordForId(TrustedAuthority.class, a_strCA);

    }

    /**
     * Counts the distinct transactionDetailId values among detail rows whose id matches. Detail
     * ids A, A and B give 2. The live table is chosen only for the exact name
     * "VerificationTransactionDetail". Errors while preparing or running the query are logged and
     * the count stays 0, so 0 may mean either no rows or a failed query.
     */
    public int getTotalSignatureFound(Long a_logId, String a_strTableName) throws SQLException {
        String str_query = "select  count ( distinct td.transactionDetailId) ";
        if (a_strTableName.equals("VerificationTransactionDetail")) {
            str_query += " from VerificationTransactionDetails td where td.id =?";
        } else {
            str_query += " from VerificationTransactionDetailsT td where td.id =?";
        }

        Connection objConnection = super.getSession().connection();
        int i = 0;
        PreparedStatement objStatement = null;
        try {
            objStatement = objConnection.prepareStatement(str_query);
            objStatement.setLong(1, a_logId);

            ResultSet objResultSet = objStatement.executeQuery();
            // The count query returns one row. The loop keeps the last value read, which is that
            // single count.
            while (objResultSet.next()) {
                i = objResultSet.getInt(1);
            }
        } catch (Exception ex) {
            m_logger.logException(ex.getMessage(), ex);

        } finally {
            if (objStatement != null) {
                objStatement.close();
            }
        }

        return i;

    }

    /**
     * Lists each distinct transactionDetailId once, using GROUP BY. Each value object carries the
     * id passed in, not a value read from the row, together with the detail id read by the column
     * name used in the select list.
     */
    public List getDistinctSignaturesId(Long a_logId, String a_strTableName) throws SQLException {
        String str_query = "select  td.transactionDetailId from";
        if (a_strTableName.equals("VerificationTransactionDetail")) {
            str_query += " VerificationTransactionDetails as td";
            str_query += " where td.id = ?";

        } else {
            str_query += " VerificationTransactionDetailsT as td";
            str_query += " where td.id = ?";
        }
        // The GROUP BY is appended after either branch, so both tables are grouped the same way.
        str_query += " GROUP by td.transactionDetailId";
        List list = new ArrayList();

        Connection objConnection = super.getSession().connection();
        PreparedStatement objStatement = objConnection.prepareStatement(str_query);
        objStatement.setLong(1, a_logId);
        ResultSet objResultSet = objStatement.executeQuery();
        try {

            while (objResultSet.next()) {
                ASC_VerificationTransactionDetailOldVO objVerificationTransactionDetailOldVO = new ASC_VerificationTransactionDetailOldVO();

                objVerificationTransactionDetailOldVO.setId(a_logId);
                objVerificationTransactionDetailOldVO.setTransactionDetailId(objResultSet.getString("transactionDetailId"));
                list.add(objVerificationTransactionDetailOldVO);
            }

        } catch (Exception ex) {
            // Ignored
        } finally {
            objResultSet.close();
            objStatement.close();
        }
        return list;
    }

    /**
     * Reads full detail rows for one log. For the live table it filters only on TransactionLogId,
     * so a_transactionDetailId is not used there. For the T-suffixed table it filters on both the
     * detail id and the log id. In both cases rows are ordered by TransactionLogId and mapped
     * exactly as in getTransactionDetail.
     */
    public List getTransactionDetails(Long a_logId, String a_transactionDetailId, String a_strTableName) throws SQLException {

        String str_query = "";
        List list = new ArrayList();

        Connection objConnection = super.getSession().connection();
        PreparedStatement objStatement = null;
        // Every error inside this block, including one while preparing the statement, is logged
        // and reaches the caller as SQLException.
        try {
            if (a_strTableName.equals("VerificationTransactionDetail")) {
                str_query = "select *  from VerificationTransactionDetails as td";
                str_query += " where td.TransactionLogId = ? order by TransactionLogId";
                objStatement = objConnection.prepareStatement(str_query);
                objStatement.setLong(1, a_logId);

            } else {
                str_query = " select * from VerificationTransactionDetailsT as td";
                str_query += " where td.transactionDetailId = ?";
                str_query += " and td.TransactionLogId = ? order by TransactionLogId";
                // Parameter positions follow the SQL: the detail id is bound first as text, then
                // the log id as a long.
                objStatement = objConnection.prepareStatement(str_query);
                objStatement.setString(1, a_transactionDetailId);
                objStatement.setLong(2, a_logId);
            }
            // The result set is not closed directly; closing the statement in the finally block
            // also closes it, under JDBC rules.
            ResultSet objResultSet = objStatement.executeQuery();
            while (objResultSet.next()) {
                ASC_VerificationTransactionDetailOldVO objVerificationTransactionDetailOldVO = new ASC_VerificationTransactionDetailOldVO();
                objVerificationTransactionDetailOldVO.setId(objResultSet.getLong("Id"));
                objVerificationTransactionDetailOldVO.setTransactionLogId(objResultSet.getString("TransactionLogId"));
                objVerificationTransactionDetailOldVO.setTransactionDetailId(objResultSet.getString("TransactionDetailId"));
                objVerificationTransactionDetailOldVO.setTransactionDetailData(objResultSet.getString("TransactionDetailData"));
                objVerificationTransactionDetailOldVO.setTransactionDetailDataType(objResultSet.getString("TransactionDetailDataType"));
                objVerificationTransactionDetailOldVO.setTransactionDetailTime(objResultSet.getString("TransactionDetailTime"));
                objVerificationTransactionDetailOldVO.setInternalRequest(objResultSet.getString("InternalRequest"));
                objVerificationTransactionDetailOldVO.setInternalRequestType(objResultSet.getString("InternalRequestType"));
                objVerificationTransactionDetailOldVO.setInternalRequestTime(objResultSet.getString("InternalRequestTime"));
                objVerificationTransactionDetailOldVO.setInternalResponse(objResultSet.getString("InternalResponse"));
                objVerificationTransactionDetailOldVO.setInternalResponseType(objResultSet.getString("InternalResponseType"));
                objVerificationTransactionDetailOldVO.setInternalResponseTime(objResultSet.getString("InternalResponseTime"));
                objVerificationTransactionDetailOldVO.setMessageType(objResultSet.getString("MessageType"));
                objVerificationTransactionDetailOldVO.setMessage(objResultSet.getString("Message"));
                list.add(objVerificationTransactionDetailOldVO);
            }

        } catch (Exception ex) {
            m_logger.logException(ex.getMessage(), ex);
            throw new SQLException(ex.getMessage(), ex);
        } finally {
            if (objStatement != null) {
                objStatement.close();
            }
        }
        return list;

    }

    /**
     * Empty initialiser called from the constructor. Any code added here runs after the parent
     * constructor, and its exceptions are only logged.
     */
    private void jbInit() throws Exception {
    }

    /**
     * This method is used to insert a verification service profile.
     *
     * @param form
     * @param request
     * @param a_user
     * @param a_date
     * @exception java.lang.Exception
     */
    public void insertVerificationProfile(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception {

        // The profile and every dependent row are built in memory from the form first, then
        // written in one transaction near the end. A form error such as a null field or a
        // non-numeric TSA id therefore throws before anything reaches the database. The request
        // parameter is not used.
        ASC_ManageVerificationProfilesForm obj_manageVerificationProfilesActionForm = (ASC_ManageVerificationProfilesForm) form;
        VerificationProfile obj_verificationProfile = new VerificationProfile();
        SystemUser obj_user = getSystemUser(a_user);
        // Attributes are collected in a HashSet. The order in which they are inserted later is the
        // set's iteration order, not the order in which they are added here.
        Set set_verificatioProfileAtt = new HashSet();

        // The profile id must be set before any attribute is created, because
        // createVerificationProfileAttribute reads it from the profile to build each attribute
        // key.
        obj_verificationProfile.setId(obj_manageVerificationProfilesActionForm.getVerificationProfileID());
        obj_verificationProfile.setStatus(obj_manageVerificationProfilesActionForm.getStatus());
        obj_verificationProfile.setConfigurationId(obj_manageVerificationProfilesActionForm.getConfigurationId());
        obj_verificationProfile.setName(obj_manageVerificationProfilesActionForm.getVerificationProfileName().trim());
        obj_verificationProfile.setDescription(obj_manageVerificationProfilesActionForm.getDescription());
        // Booleans are stored as upper-cased text, so true becomes "TRUE" and false becomes
        // "FALSE".
        obj_verificationProfile.setAutoAssignTrustedAuthority(String.valueOf(obj_manageVerificationProfilesActionForm.isTrustAnyNewAuthorities()).toUpperCase());

        String[] strArrTrustAnchors = obj_manageVerificationProfilesActionForm.getSelectedTrustAnchors();
        VerificationProfileTrustAnch[] objVerificationProfileTrustAnch = null;
        // One trust anchor row is built per selected authority id, keyed by the form's profile id
        // and the authority id. With nothing selected the array stays null and no rows are
        // inserted.
        if (strArrTrustAnchors != null && strArrTrustAnchors.length > 0) {
            objVerificationProfileTrustAnch = new VerificationProfileTrustAnch[strArrTrustAnchors.length];
            VerificationProfileTrustAnchPK objVerificationProfileTrustAnchPK = null;
            for (int i = 0; i < strArrTrustAnchors.length; i++) {
                objVerificationProfileTrustAnch[i] = new VerificationProfileTrustAnch();
                objVerificationProfileTrustAnchPK = new VerificationProfileTrustAnchPK(obj_manageVerificationProfilesActionForm.getVerificationProfileID(), strArrTrustAnchors[i]);
                objVerificationProfileTrustAnch[i].setComp_id(objVerificationProfileTrustAnchPK);
            }

        }

        if (obj_manageVerificationProfilesActionForm.isTypePdf()) {

            if (obj_manageVerificationProfilesActionForm.getSelectedPDFSignatures() != null) {
                // The selections are scanned from the last entry backwards. PDF_SIG_TS_RI or
                // PDF_SIG_TS adds its attribute and stops the scan, while PDF_SIG adds its
                // attribute and lets the scan go on. For {"PDF_SIG","PDF_SIG_TS"}, PDF_SIG_TS is
                // met first and only it is stored. For {"PDF_SIG_TS","PDF_SIG"}, both PDF_SIG and
                // PDF_SIG_TS are stored.
                for (int i = obj_manageVerificationProfilesActionForm.getSelectedPDFSignatures().length - 1; i >= 0; i--) {
                    if (obj_manageVerificationProfilesActionForm.getSelectedPDFSignatures()[i].equals("PDF_SIG_TS_RI")) {
                        set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "PDF_SIG_TS_RI", "TRUE"));
                        break;
                    } else if (obj_manageVerificationProfilesActionForm.getSelectedPDFSignatures()[i].equals("PDF_SIG_TS")) {
                        set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "PDF_SIG_TS", "TRUE"));
                        break;
                    } else if (obj_manageVerificationProfilesActionForm.getSelectedPDFSignatures()[i].equals("PDF_SIG")) {
                        set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "PDF_SIG", "TRUE"));
                    }

                }
            }

        }
        if (obj_manageVerificationProfilesActionForm.isTypePdf()) {
            if (obj_manageVerificationProfilesActionForm.getSelectedPadesSignatures() != null) {

                // PAdES choices are scanned the same backwards way. LTV or T stops the scan, while
                // BES is added and scanning continues, so BES is kept only when it lies after any
                // LTV or T entry in the array.
                for (int i = obj_manageVerificationProfilesActionForm.getSelectedPadesSignatures().length - 1; i >= 0; i--) {

                    if (obj_manageVerificationProfilesActionForm.getSelectedPadesSignatures()[i].equals("PDF_SIG_PADES_LTV")) {
                        set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "PDF_SIG_PADES_LTV", "TRUE"));
                        break;
                    } else if (obj_manageVerificationProfilesActionForm.getSelectedPadesSignatures()[i].equals("PDF_SIG_PADES_T")) {
                        set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "PDF_SIG_PADES_T", "TRUE"));
                        break;
                    } else if (obj_manageVerificationProfilesActionForm.getSelectedPadesSignatures()[i].equals("PDF_SIG_PADES_BES")) {
                        set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "PDF_SIG_PADES_BES", "TRUE"));
                    }
                }
            }

            if (obj_manageVerificationProfilesActionForm.isPadesEpesSig()) {
                String[] strArr_PadesProfileOID = obj_manageVerificationProfilesActionForm.getPadesSigPolicyOIDs();
                // PAdES policy OIDs are joined with commas, so {"x","y"} becomes "x,y". The
                // attribute is stored only when the EPES flag is on and at least one OID is given.
                if (strArr_PadesProfileOID != null && strArr_PadesProfileOID.length > 0) {
                    String str_padesProfileOID = new String();
                    for (int j = 0; j < strArr_PadesProfileOID.length; j++) {
                        str_padesProfileOID = str_padesProfileOID + strArr_PadesProfileOID[j];
                        if (j != strArr_PadesProfileOID.length - 1) {
                            str_padesProfileOID = str_padesProfileOID + ",";
                        }
                    }
                    // insert
                    set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "ACCEPTABLE_SIGNATURE_POLICY_OIDS_PAD", str_padesProfileOID));
                }

            }
        }
        if (obj_manageVerificationProfilesActionForm.isTypeCMS()) {
            if (obj_manageVerificationProfilesActionForm.getSelected_CMS_Signatures() != null) {

                // CAdES levels A, X_L, X, C, T and BES each stop the backwards scan at the first
                // one met. FILE_SIG_CMS is added and the scan continues. For
                // {"FILE_SIG_CADES_T","FILE_SIG_CMS"}, both FILE_SIG_CMS and FILE_SIG_CADES_T are
                // stored.
                for (int i = obj_manageVerificationProfilesActionForm.getSelected_CMS_Signatures().length - 1; i >= 0; i--) {

                    if (obj_manageVerificationProfilesActionForm.getSelected_CMS_Signatures()[i].equals("FILE_SIG_CADES_A")) {
                        set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "FILE_SIG_CADES_A", "TRUE"));
                        break;
                    } else if (obj_manageVerificationProfilesActionForm.getSelected_CMS_Signatures()[i].equals("FILE_SIG_CADES_X_L")) {
                        set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "FILE_SIG_CADES_X_L", "TRUE"));
                        break;
                    } else if (obj_manageVerificationProfilesActionForm.getSelected_CMS_Signatures()[i].equals("FILE_SIG_CADES_X")) {
                        set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "FILE_SIG_CADES_X", "TRUE"));
                        break;
                    } else if (obj_manageVerificationProfilesActionForm.getSelected_CMS_Signatures()[i].equals("FILE_SIG_CADES_C")) {
                        set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "FILE_SIG_CADES_C", "TRUE"));
                        break;
                    } else if (obj_manageVerificationProfilesActionForm.getSelected_CMS_Signatures()[i].equals("FILE_SIG_CADES_T")) {
                        set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "FILE_SIG_CADES_T", "TRUE"));
                        break;
                    } else if (obj_manageVerificationProfilesActionForm.getSelected_CMS_Signatures()[i].equals("FILE_SIG_CADES_BES")) {
                        set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "FILE_SIG_CADES_BES", "TRUE"));
                        break;
                    } else if (obj_manageVerificationProfilesActionForm.getSelected_CMS_Signatures()[i].equals("FILE_SIG_CMS")) {
                        set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "FILE_SIG_CMS", "TRUE"));
                    }

                }
            }
            // The CMS policy OIDs use their own EPES flag and are stored under the CAD attribute
            // id, joined with commas like the PAdES list.
            if (obj_manageVerificationProfilesActionForm.isEpesSig()) {
                String[] strArr_CmsProfileOID = obj_manageVerificationProfilesActionForm.getCmsSigPolicyOIDs();
                if (strArr_CmsProfileOID != null && strArr_CmsProfileOID.length > 0) {
                    String str_cmsProfileOID = new String();
                    for (int j = 0; j < strArr_CmsProfileOID.length; j++) {
                        str_cmsProfileOID = str_cmsProfileOID + strArr_CmsProfileOID[j];
                        if (j != strArr_CmsProfileOID.length - 1) {
                            str_cmsProfileOID = str_cmsProfileOID + ",";
                        }
                    }
                    // insert
                    set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "ACCEPTABLE_SIGNATURE_POLICY_OIDS_CAD", str_cmsProfileOID));
                }

            }
        }
        if (obj_manageVerificationProfilesActionForm.isTypeXmldSig()) {

            if (obj_manageVerificationProfilesActionForm.getSelectedXmlSignatures() != null) {
                // Same backwards scan for XML signatures. Every XAdES level stops at the first
                // match, while plain XML_SIG is added and lets the scan continue.
                for (int i = obj_manageVerificationProfilesActionForm.getSelectedXmlSignatures().length - 1; i >= 0; i--) {

                    if (obj_manageVerificationProfilesActionForm.getSelectedXmlSignatures()[i].equals("XML_SIG_XADES_A")) {
                        set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "XML_SIG_XADES_A", "TRUE"));
                        break;
                    } else if (obj_manageVerificationProfilesActionForm.getSelectedXmlSignatures()[i].equals("XML_SIG_XADES_X_L")) {
                        set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "XML_SIG_XADES_X_L", "TRUE"));
                        break;
                    } else if (obj_manageVerificationProfilesActionForm.getSelectedXmlSignatures()[i].equals("XML_SIG_XADES_X")) {
                        set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "XML_SIG_XADES_X", "TRUE"));
                        break;
                    } else if (obj_manageVerificationProfilesActionForm.getSelectedXmlSignatures()[i].equals("XML_SIG_XADES_C")) {
                        set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "XML_SIG_XADES_C", "TRUE"));
                        break;
                    } else if (obj_manageVerificationProfilesActionForm.getSelectedXmlSignatures()[i].equals("XML_SIG_XADES_T")) {
                        set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "XML_SIG_XADES_T", "TRUE"));
                        break;
                    } else if (obj_manageVerificationProfilesActionForm.getSelectedXmlSignatures()[i].equals("XML_SIG_XADES_BES")) {
                        set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "XML_SIG_XADES_BES", "TRUE"));
                        break;
                    } else if (obj_manageVerificationProfilesActionForm.getSelectedXmlSignatures()[i].equals("XML_SIG")) {
                        set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "XML_SIG", "TRUE"));
                    }
                }
            }

            // XAdES policy OIDs are gated by isXmlSigEpes and stored comma-joined under the XAD
            // attribute id.
            if (obj_manageVerificationProfilesActionForm.isXmlSigEpes()) {
                String[] strXmlProfileOID = obj_manageVerificationProfilesActionForm.getXmlSigPolicyOIDs();
                if (strXmlProfileOID != null && strXmlProfileOID.length > 0) {
                    String str_oids = new String();
                    for (int j = 0; j < strXmlProfileOID.length; j++) {
                        str_oids = str_oids + strXmlProfileOID[j];
                        if (j != strXmlProfileOID.length - 1) {
                            str_oids = str_oids + ",";
                        }
                    }

                    set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "ACCEPTABLE_SIGNATURE_POLICY_OIDS_XAD", str_oids));
                }

            }

        }
        if (obj_manageVerificationProfilesActionForm.isTypeOfficeSig()) {

            if (obj_manageVerificationProfilesActionForm.getSelectedOfficeSignatures() != null) {
                // Every office choice stops the scan, so at most one office attribute is stored:
                // the last entry in the array that matches a known id.
                for (int i = obj_manageVerificationProfilesActionForm.getSelectedOfficeSignatures().length - 1; i >= 0; i--) {
                    if (obj_manageVerificationProfilesActionForm.getSelectedOfficeSignatures()[i].equals("MS_OFFICE_SIG_XADES_X_L")) {
                        set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "MS_OFFICE_SIG_XADES_X_L", "TRUE"));
                        break;
                    } else if (obj_manageVerificationProfilesActionForm.getSelectedOfficeSignatures()[i].equals("MS_OFFICE_SIG_XADES_X")) {
                        set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "MS_OFFICE_SIG_XADES_X", "TRUE"));
                        break;
                    } else if (obj_manageVerificationProfilesActionForm.getSelectedOfficeSignatures()[i].equals("MS_OFFICE_SIG_XADES_C")) {
                        set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "MS_OFFICE_SIG_XADES_C", "TRUE"));
                        break;
                    } else if (obj_manageVerificationProfilesActionForm.getSelectedOfficeSignatures()[i].equals("MS_OFFICE_SIG_XADES_T")) {
                        set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "MS_OFFICE_SIG_XADES_T", "TRUE"));
                        break;
                    } else if (obj_manageVerificationProfilesActionForm.getSelectedOfficeSignatures()[i].equals("MS_OFFICE_SIG_XADES_EPES")) {
                        set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "MS_OFFICE_SIG_XADES_EPES", "TRUE"));
                        break;
                    }

                }
            }

        }
        // S/MIME is not gated by a type flag. Any SMIME_SIG entry in the selection stores the
        // attribute once, and other entries are ignored.
        if (obj_manageVerificationProfilesActionForm.getSelectedSMIMESignatures() != null) {
            for (int i = obj_manageVerificationProfilesActionForm.getSelectedSMIMESignatures().length - 1; i >= 0; i--) {

                if (obj_manageVerificationProfilesActionForm.getSelectedSMIMESignatures()[i].equals("SMIME_SIG")) {
                    set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "SMIME_SIG", "TRUE"));
                    break;
                }

            }
        }

        if (obj_manageVerificationProfilesActionForm.isSelected_PKCS_Signatures()) {
            set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "FILE_SIG_PKCS", "TRUE"));

        }

        //set parameter 
        set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "PATH_DISCOVERY_ALGORITHM", obj_manageVerificationProfilesActionForm.getPathDiscovery()));

        VerificationLdapAuthAddress[] obj_arrVerificationLdapAuthAddress = null;
        // LDAP rows are built only for ADVANCED path discovery with locally configured LDAP. A
        // null path discovery value throws NullPointerException at this equals call.
        if (obj_manageVerificationProfilesActionForm.getPathDiscovery().equals("ADVANCED") && obj_manageVerificationProfilesActionForm.isLocallyConfiguredLDAP()) {

            String[] strArrLdapAddresses = obj_manageVerificationProfilesActionForm.getLdapAddresses();
            if (strArrLdapAddresses != null && strArrLdapAddresses.length > 0) {

                obj_arrVerificationLdapAuthAddress = new VerificationLdapAuthAddress[strArrLdapAddresses.length];
                VerificationLdapAuthAddressPK obj_verificationLdapAuthAddressPK = null;

                for (int i = 0; i < strArrLdapAddresses.length; i++) {
                    obj_arrVerificationLdapAuthAddress[i] = new VerificationLdapAuthAddress();
                    obj_verificationLdapAuthAddressPK = new VerificationLdapAuthAddressPK(obj_manageVerificationProfilesActionForm.getVerificationProfileID(), strArrLdapAddresses[i]);
                    obj_arrVerificationLdapAuthAddress[i].setComp_id(obj_verificationLdapAuthAddressPK);
                    // Priority is the position in the array plus one, so the first address gets
                    // priority 1 and the third gets priority 3.
                    obj_arrVerificationLdapAuthAddress[i].setPriority(i + 1);
                }
            }

        }

        // PATH_BUILDING_SETTINGS is stored whenever the form value is non-null, including an empty
        // string.
        if (obj_manageVerificationProfilesActionForm.getBuildAndValidateRegCACert() != null) {
            set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "PATH_BUILDING_SETTINGS", obj_manageVerificationProfilesActionForm.getBuildAndValidateRegCACert()));
        }

        set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "PATH_VALIDATION_ALGORITHM", obj_manageVerificationProfilesActionForm.getPathValidation()));

        // ADVANCED validation always stores the three policy flags as explicit TRUE or FALSE. The
        // OID and subject name lists are stored only when non-empty. On this insert path non-empty
        // lists are enough, whereas updateVerificationProfile also requires the getCertPolicyOID,
        // isPermittedSN and isExcludedSN flags.
        if (obj_manageVerificationProfilesActionForm.getPathValidation().equals("ADVANCED")) {
            if (obj_manageVerificationProfilesActionForm.isInhibitPolicyMapping()) {
                set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "INHIBIT_POLICY_MAPPINGS", "TRUE"));
            } else {
                set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "INHIBIT_POLICY_MAPPINGS", "FALSE"));
            }

            if (obj_manageVerificationProfilesActionForm.isRequireExplicitPolicy()) {
                set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "REQUIRE_EXPLICIT_POLICY", "TRUE"));
            } else {
                set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "REQUIRE_EXPLICIT_POLICY", "FALSE"));
            }

            if (obj_manageVerificationProfilesActionForm.isInhibitAnyPolicy()) {
                set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "INHIBIT_ANYPOLICY", "TRUE"));
            } else {
                set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "INHIBIT_ANYPOLICY", "FALSE"));
            }

            if (obj_manageVerificationProfilesActionForm.getCertPolicyOIDs() != null && obj_manageVerificationProfilesActionForm.getCertPolicyOIDs().length > 0) {
                String[] str_certPolicyOIDs = obj_manageVerificationProfilesActionForm.getCertPolicyOIDs();
                String str_commonSepOids = new String();
                // Certificate policy OIDs are joined with commas, so {"x","y"} becomes "x,y".
                for (int i = 0; i < str_certPolicyOIDs.length; i++) {
                    str_commonSepOids = str_commonSepOids + str_certPolicyOIDs[i];
                    if (i != str_certPolicyOIDs.length - 1) {
                        str_commonSepOids = str_commonSepOids + ",";
                    }
                }
                m_logger.logDebug("cert policy oids : " + str_commonSepOids);
                set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "ACCEPTABLE_CERTIFICATE_POLICY_OIDS", str_commonSepOids));

            }

            if (obj_manageVerificationProfilesActionForm.getPermittedSubjectNames() != null && obj_manageVerificationProfilesActionForm.getPermittedSubjectNames().length > 0) {
                String[] str_permittedSubjectsNames = obj_manageVerificationProfilesActionForm.getPermittedSubjectNames();
                String str_commonSepPermittedNames = new String();
                // Subject names are joined with colons rather than commas, so {"A","B"} is stored
                // as "A:B".
                for (int i = 0; i < str_permittedSubjectsNames.length; i++) {
                    str_commonSepPermittedNames = str_commonSepPermittedNames + str_permittedSubjectsNames[i];
                    if (i != str_permittedSubjectsNames.length - 1) {
                        str_commonSepPermittedNames = str_commonSepPermittedNames + ":";
                    }
                }
                m_logger.logDebug("Permitted Names : " + str_commonSepPermittedNames);
                set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "PERMITTED_SUBJECT_NAMES", str_commonSepPermittedNames));

            }
            if (obj_manageVerificationProfilesActionForm.getExcludedSubjectNames() != null && obj_manageVerificationProfilesActionForm.getExcludedSubjectNames().length > 0) {
                String[] str_excludedSubjectsNames = obj_manageVerificationProfilesActionForm.getExcludedSubjectNames();
                String str_commonSepExcludedSubjectNames = new String();
                for (int i = 0; i < str_excludedSubjectsNames.length; i++) {
                    str_commonSepExcludedSubjectNames = str_commonSepExcludedSubjectNames + str_excludedSubjectsNames[i];
                    if (i != str_excludedSubjectsNames.length - 1) {
                        str_commonSepExcludedSubjectNames = str_commonSepExcludedSubjectNames + ":";
                    }
                }
                m_logger.logDebug("Excluded Subject Names : " + str_commonSepExcludedSubjectNames);
                set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "EXCLUDED_SUBJECT_NAMES", str_commonSepExcludedSubjectNames));
            }

        }

        // Key usage checks are joined with colons and stored whether or not path validation is
        // ADVANCED.
        if (obj_manageVerificationProfilesActionForm.getKeyUsageExtChecks() != null && obj_manageVerificationProfilesActionForm.getKeyUsageExtChecks().length > 0) {
            String[] str_keyUsageExtChecks = obj_manageVerificationProfilesActionForm.getKeyUsageExtChecks();
            String str_commonSepKeyUsageExtChecks = new String();
            for (int i = 0; i < str_keyUsageExtChecks.length; i++) {
                str_commonSepKeyUsageExtChecks = str_commonSepKeyUsageExtChecks + str_keyUsageExtChecks[i];
                if (i != str_keyUsageExtChecks.length - 1) {
                    str_commonSepKeyUsageExtChecks = str_commonSepKeyUsageExtChecks + ":";
                }
            }
            m_logger.logDebug("key usages : " + str_commonSepKeyUsageExtChecks);
            set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "SIGNER_KU_CHECK", str_commonSepKeyUsageExtChecks));

        }
        
        // Extended key usage checks are joined with colons too and are likewise stored
        // independently of the validation mode.
        if (obj_manageVerificationProfilesActionForm.getExtendedKeyUsageExtChecks() != null && obj_manageVerificationProfilesActionForm.getExtendedKeyUsageExtChecks().length > 0) {
            String[] str_extendedKeyUsageExtChecks = obj_manageVerificationProfilesActionForm.getExtendedKeyUsageExtChecks();
            String str_commonSepExtendedKeyUsageExtChecks = new String();
            for (int i = 0; i < str_extendedKeyUsageExtChecks.length; i++) {
                str_commonSepExtendedKeyUsageExtChecks = str_commonSepExtendedKeyUsageExtChecks + str_extendedKeyUsageExtChecks[i];
                if (i != str_extendedKeyUsageExtChecks.length - 1) {
                    str_commonSepExtendedKeyUsageExtChecks = str_commonSepExtendedKeyUsageExtChecks + ":";
                }
            }
            m_logger.logDebug("extended key usages : " + str_commonSepExtendedKeyUsageExtChecks);
            set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "SIGNER_EKU_CHECK", str_commonSepExtendedKeyUsageExtChecks));

        }

        String[] strArr_hashAlgorithm = obj_manageVerificationProfilesActionForm.getHashAlgorithms();
        if (strArr_hashAlgorithm != null && strArr_hashAlgorithm.length > 0) {
            String str_hashAlgorithm = "";
            // Empty entries add no text but still get a separator, so {"SHA1","","SHA256"} becomes
            // "SHA1,,SHA256". Only a result that is empty text is skipped, which happens for a
            // one-element array holding an empty string. A null entry throws NullPointerException
            // at the equalsIgnoreCase call.
            for (int i = 0; i < strArr_hashAlgorithm.length; i++) {
                String str_Algo = strArr_hashAlgorithm[i];
                if (!str_Algo.equalsIgnoreCase("")) {
                    str_hashAlgorithm += str_Algo;
                }

                if (i != strArr_hashAlgorithm.length - 1) {
                    str_hashAlgorithm += ",";
                }
            }
            if (!str_hashAlgorithm.equalsIgnoreCase("") && str_hashAlgorithm.length() > 0) {
                m_logger.logDebug("Comma seperate Hash Algorithms : " + str_hashAlgorithm);
                set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "HASH_ALGORITHMS", str_hashAlgorithm));
            }

        }

        String[] strArr_keyAlgorithm = obj_manageVerificationProfilesActionForm.getKeyAlgorithms();
        if (strArr_keyAlgorithm != null && strArr_keyAlgorithm.length > 0) {
            String str_keyAlgorithm = "";
            // Key algorithms are joined by the same rule as hash algorithms, separator included
            // after empty entries.
            for (int i = 0; i < strArr_keyAlgorithm.length; i++) {
                String str_Algo = strArr_keyAlgorithm[i];
                if (!str_Algo.equalsIgnoreCase("")) {
                    str_keyAlgorithm += str_Algo;
                }

                if (i != strArr_keyAlgorithm.length - 1) {
                    str_keyAlgorithm += ",";
                }
            }
            if (!str_keyAlgorithm.equalsIgnoreCase("") && str_keyAlgorithm.length() > 0) {
                m_logger.logDebug("Comma seperate Key Algorithms : " + str_keyAlgorithm);
                set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "KEY_ALGORITHMS", str_keyAlgorithm));
            }

        }

        // The whole non-local CA block, including its OCSP and XKMS settings, is written only when
        // at least one target OCSP address is selected. The addresses go through
        // getCommaSeparatedString, which drops blank entries. The validation policy attribute is
        // skipped if the joined text is empty or the word null in any case.
        if (obj_manageVerificationProfilesActionForm.getTargetOcspAddress() != null && obj_manageVerificationProfilesActionForm.getTargetOcspAddress().length > 0) {
            String str_targetOcspAddress = getCommaSeparatedString(obj_manageVerificationProfilesActionForm.getTargetOcspAddress());
            if (str_targetOcspAddress != null && !str_targetOcspAddress.equalsIgnoreCase("null") && !str_targetOcspAddress.equalsIgnoreCase("")) {
                set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "NON_LOCAL_CA_VALIDATION_POLICY", getCommaSeparatedString(obj_manageVerificationProfilesActionForm.getTargetOcspAddress())));

            }

            // A missing or empty responder address is still written, as an attribute with a null
            // value, rather than left out.
            if (obj_manageVerificationProfilesActionForm.getOcspResponderAddress() != null && !obj_manageVerificationProfilesActionForm.getOcspResponderAddress().isEmpty()) {
                set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "NON_LOCAL_CA_OCSP_RESPONDER", obj_manageVerificationProfilesActionForm.getOcspResponderAddress()));
            } else {
                set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "NON_LOCAL_CA_OCSP_RESPONDER", null));
            }

            // Flags are stored as upper-cased boolean text. The timeout and clock tolerance go
            // through String.valueOf, so a number such as 30 is stored as "30". A null hash
            // algorithm throws NullPointerException at toUpperCase.
            set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "NON_LOCAL_CA_ADD_OCSP_NONCE", String.valueOf(obj_manageVerificationProfilesActionForm.isAddNonceExt()).toUpperCase()));
            set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "NON_LOCAL_CA_OCSP_REQUEST_HASH_ALGORITHM", obj_manageVerificationProfilesActionForm.getNonRegisteredCaHashAlgo().toUpperCase()));
            set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "NON_LOCAL_CA_ADD_OCSP_SERVICE_LOCATOR", String.valueOf(obj_manageVerificationProfilesActionForm.isAddServiceLocatorExt()).toUpperCase()));
            set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "NON_LOCAL_CA_SIGN_OCSP_REQUEST", String.valueOf(obj_manageVerificationProfilesActionForm.isSignRequest()).toUpperCase()));
            // The OCSP signing certificate is kept only while request signing is on; otherwise the
            // attribute is stored with a null value.
            set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "NON_LOCAL_CA_SIGN_OCSP_CERTIFICATE", obj_manageVerificationProfilesActionForm.isSignRequest() ? obj_manageVerificationProfilesActionForm.getSigningCertificate() : null));
            set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "NON_LOCAL_CA_OCSP_RESPONDER_REVOCATION", String.valueOf(obj_manageVerificationProfilesActionForm.isCheckResponderRevocation()).toUpperCase()));
            set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "NON_LOCAL_CA_OCSP_RESPONDER_AUTHORIZATION", String.valueOf(obj_manageVerificationProfilesActionForm.isOcspResponderAuthCA()).toUpperCase()));
            set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "NON_LOCAL_CA_OCSP_RESPONSE_TIMEOUT", String.valueOf(obj_manageVerificationProfilesActionForm.getResponseTimeout())));
            set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "NON_LOCAL_CA_OCSP_CLOCK_TOLERANCE", String.valueOf(obj_manageVerificationProfilesActionForm.getOcspClockTolerance())));

            // On insert, a blank XKMS provider address is stored as null.
            // updateVerificationProfile leaves the attribute out instead.
            if (obj_manageVerificationProfilesActionForm.getXkmsProviderAddress() != null && !"".equals(obj_manageVerificationProfilesActionForm.getXkmsProviderAddress())) {
                m_logger.logDebug("server address : " + obj_manageVerificationProfilesActionForm.getXkmsProviderAddress());
                set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "NON_LOCAL_CA_PEER_XKMS_PROVIDER_ADDRESS", obj_manageVerificationProfilesActionForm.getXkmsProviderAddress()));
            } else {
                m_logger.logDebug("server address : " + obj_manageVerificationProfilesActionForm.getXkmsProviderAddress());
                set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "NON_LOCAL_CA_PEER_XKMS_PROVIDER_ADDRESS", null));
            }

            m_logger.logDebug("xkms request peer signing cert : " + obj_manageVerificationProfilesActionForm.getSigningCertificate());
            // As in the update path, XKMS request signing uses its own flag and its own
            // certificate alias.
            set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "NON_LOCAL_CA_PEER_SIGN_XKMS_REQUEST", obj_manageVerificationProfilesActionForm.isSignXKMSRequest() ? obj_manageVerificationProfilesActionForm.getXkmsSigningCertAlias() : null));

        }

        // The basic constraints flag and the four minimum quality levels are written for every
        // profile, whatever the signature types or validation mode.
        set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "SIGNER_BC_CHECK", String.valueOf(obj_manageVerificationProfilesActionForm.isBasicConstraintExt()).toUpperCase()));
        obj_manageVerificationProfilesActionForm.getCertPolicyOIDs();
        // The quality levels are stored as decimal text through String.valueOf.
        set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "MIN_CERTIFICATE_QUALITY_LEVEL", String.valueOf(obj_manageVerificationProfilesActionForm.getMinimumCertQualityLevel())));
        set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "MIN_INDEPENDENT_ASSURANCE_LEVEL", String.valueOf(obj_manageVerificationProfilesActionForm.getMinimumIndependentAssurance())));
        set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "MIN_HASH_QUALITY", String.valueOf(obj_manageVerificationProfilesActionForm.getMinimumHashQualityLevel())));
        set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "MIN_PUBLIC_KEY_QUALITY", String.valueOf(obj_manageVerificationProfilesActionForm.getMinimumPkQualityLevel())));

        // These four options are stored only when switched on, and then always with the value
        // TRUE. When an option is off its attribute is absent rather than FALSE.
        if (obj_manageVerificationProfilesActionForm.isAllowOverrideParameters()) {
            set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "OVERRIDE_QUALITY_PARAMETERS", String.valueOf(obj_manageVerificationProfilesActionForm.isAllowOverrideParameters()).toUpperCase()));

        }
        if (obj_manageVerificationProfilesActionForm.isAllowHistoricalVerReq()) {
            set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "ALLOW_HISTORICAL_TIME_REQUEST", String.valueOf(obj_manageVerificationProfilesActionForm.isAllowHistoricalVerReq()).toUpperCase()));
        }
        if (obj_manageVerificationProfilesActionForm.isAllowLongTermWithoutTST()) {
            set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "ERROR_LONGTERM_NO_TST", String.valueOf(obj_manageVerificationProfilesActionForm.isAllowLongTermWithoutTST()).toUpperCase()));
        }
        if (obj_manageVerificationProfilesActionForm.isAllowUseEmbeddedValidationDataAtCurrentTime()) {
            set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "USE_EMBEDED_REVOCATION_DATA", String.valueOf(obj_manageVerificationProfilesActionForm.isAllowUseEmbeddedValidationDataAtCurrentTime()).toUpperCase()));
        }
        // Current-time verification stores the fixed value SIGNING_CURRENT_TIME. Otherwise the
        // form's chosen verification time is stored upper-cased.
        if (obj_manageVerificationProfilesActionForm.isAllowCurrentTimeVerification()) {
            set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "USE_VERIFICATION_TIME", String.valueOf("SIGNING_CURRENT_TIME")));
        } else {
            set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "USE_VERIFICATION_TIME", String.valueOf(obj_manageVerificationProfilesActionForm.getVerifySignatureTime()).toUpperCase()));
        }
        VerificationTimeStampProfile[] obj_verificationTimeStampProfiles = null;
        // ALLOW_SIGNATURE_UPGRADATION is always stored, either TRUE or FALSE. Time stamp rows are
        // built only while upgrade is on.
        if (obj_manageVerificationProfilesActionForm.isAllowSignatureUpgrade()) {
            set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "ALLOW_SIGNATURE_UPGRADATION", String.valueOf(obj_manageVerificationProfilesActionForm.isAllowSignatureUpgrade()).toUpperCase()));
            if (obj_manageVerificationProfilesActionForm.getSelectedTsas() != null && obj_manageVerificationProfilesActionForm.getSelectedTsas().length > 0) {
                String[] str_tsaArray = obj_manageVerificationProfilesActionForm.getSelectedTsas();
                VerificationTimeStampProfilePK[] obj_tsaPK = new VerificationTimeStampProfilePK[str_tsaArray.length];
                obj_verificationTimeStampProfiles = new VerificationTimeStampProfile[str_tsaArray.length];
                for (int i = 0; i < str_tsaArray.length; i++) {
                    String str_tsa = str_tsaArray[i];
                    long tsa_id = 0;
                    // Each non-blank TSA id is parsed as a long and given its array position as
                    // priority, starting at 0, while LDAP priorities start at 1. A blank entry
                    // leaves its slot null, and a non-numeric entry throws NumberFormatException
                    // before the transaction begins.
                    if (str_tsa != null && !str_tsa.trim().equals("")) {
                        tsa_id = Long.parseLong(str_tsa);
                        obj_tsaPK[i] = new VerificationTimeStampProfilePK(obj_manageVerificationProfilesActionForm.getVerificationProfileID(), tsa_id);
                        obj_verificationTimeStampProfiles[i] = new VerificationTimeStampProfile();
                        obj_verificationTimeStampProfiles[i].setComp_id(obj_tsaPK[i]);
                        obj_verificationTimeStampProfiles[i].setPriority(i);

                    }
                }
            }
        } else {
            set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "ALLOW_SIGNATURE_UPGRADATION", String.valueOf(obj_manageVerificationProfilesActionForm.isAllowSignatureUpgrade()).toUpperCase()));
        }
        // The grace period is stored as decimal text on every profile.
        set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "SIGNATURE_GRACE_PERIOD", String.valueOf(obj_manageVerificationProfilesActionForm.getSignatureGracePeriod())));

        // Creation stamps are set only after all attributes have been built.
        obj_verificationProfile.setCreatedAt(a_date);
        obj_verificationProfile.setSystemUserByCreatedBy(obj_user);

        // The configuration row snapshots the form as XML under the form's current configuration
        // id. Build errors are logged inside getPopulatedProfileConfigObj, and the row is returned
        // anyway.
        ProfileConfiguration obj_profileConfiguration = getPopulatedProfileConfigObj(obj_manageVerificationProfilesActionForm, obj_user, a_date);

        // Inside the transaction the profile is inserted first and every row that carries its id
        // afterwards, so the profile exists before any dependent row refers to it.
        super.beginTrans();
        super.insertRecord(obj_verificationProfile);

        if (objVerificationProfileTrustAnch != null) {

            super.insertRecords(objVerificationProfileTrustAnch);
        }

        if (obj_arrVerificationLdapAuthAddress != null) {

            super.insertRecords(obj_arrVerificationLdapAuthAddress);
        }
        if (obj_verificationTimeStampProfiles != null) {
            super.insertRecords(obj_verificationTimeStampProfiles);
        }

        // The configuration row is written in the same transaction as the profile, so a failure
        // before commit leaves neither committed.
        super.insertRecord(obj_profileConfiguration);

        // insert  
        Iterator it_vpAtt = set_verificatioProfileAtt.iterator();
        while (it_vpAtt.hasNext()) {
            VerificationProfileAttribute obj_vpa = (VerificationProfileAttribute) it_vpAtt.next();

            super.insertRecord(obj_vpa);
        }

        // The licence counter is raised only after a successful commit. Any exception above skips
        // it.
        super.commitTrans();

		// begin license code..
        ASC_LicensingManager.incrementSubModuleEvaluationCount("VERIFICATION_SERVICE", "PROFILES");
		// end license code..	

    }

    /**
     * This method is used to update a verification service profile.
     *
     * @param form
     * @param request
     * @param a_user
     * @param a_date
     * @exception java.lang.Exception
     */
    public void updateVerificationProfile(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception {

        // Applies the form to the stored profile and rebuilds every dependent row from scratch.
        // Old attributes, trust anchors, LDAP addresses and time stamp rows are deleted and the
        // new sets inserted in one transaction, together with a new configuration row under an
        // incremented configuration id. Creation fields keep their loaded values. The request
        // parameter is not used.
        ASC_ManageVerificationProfilesForm obj_manageVerificationProfilesActionForm = (ASC_ManageVerificationProfilesForm) form;
        VerificationProfile obj_verificationProfile = null;
        SystemUser obj_user = getSystemUser(a_user);
        Set set_verificatioProfileAtt = new HashSet();

        // The profile is loaded by getSelectedProfileId, while new trust anchor, LDAP and time
        // stamp keys use getVerificationProfileID. Both must name the same profile for the new
        // rows to attach to it. A load failure returns null, and the next line then throws
        // NullPointerException.
        obj_verificationProfile = loadVerificationProfile(obj_manageVerificationProfilesActionForm.getSelectedProfileId());
        obj_verificationProfile.setStatus(obj_manageVerificationProfilesActionForm.getStatus());
        obj_verificationProfile.setName(obj_manageVerificationProfilesActionForm.getVerificationProfileName().trim());
        obj_verificationProfile.setDescription(obj_manageVerificationProfilesActionForm.getDescription());
        obj_verificationProfile.setAutoAssignTrustedAuthority(String.valueOf(obj_manageVerificationProfilesActionForm.isTrustAnyNewAuthorities()).toUpperCase());

        String strConfigurationId = obj_manageVerificationProfilesActionForm.getConfigurationId();
        // The configuration id rises by one on every save. The text N/A is treated as 1, so it
        // becomes 2, and "5" becomes 6. Any other non-numeric text throws NumberFormatException at
        // parseInt.
        if (strConfigurationId.equalsIgnoreCase("N/A")) {
            strConfigurationId = "1";
        }

        int i_configurationId = Integer.parseInt(strConfigurationId) + 1;

        // The new id is also written back to the form. The XML snapshot and configuration key
        // built later from the form therefore carry the incremented value, not the old one.
        obj_manageVerificationProfilesActionForm.setConfigurationId("" + i_configurationId);
        obj_verificationProfile.setConfigurationId((i_configurationId) + "");

        String[] strArrTrustAnchors = obj_manageVerificationProfilesActionForm.getSelectedTrustAnchors();
        VerificationProfileTrustAnch[] objVerificationProfileTrustAnch = null;
        // Trust anchor rows are rebuilt from the current selection. The old ones are deleted
        // inside the transaction below.
        if (strArrTrustAnchors != null && strArrTrustAnchors.length > 0) {
            objVerificationProfileTrustAnch = new VerificationProfileTrustAnch[strArrTrustAnchors.length];
            VerificationProfileTrustAnchPK objVerificationProfileTrustAnchPK = null;
            for (int i = 0; i < strArrTrustAnchors.length; i++) {
                objVerificationProfileTrustAnch[i] = new VerificationProfileTrustAnch();
                objVerificationProfileTrustAnchPK = new VerificationProfileTrustAnchPK(obj_manageVerificationProfilesActionForm.getVerificationProfileID(), strArrTrustAnchors[i]);
                objVerificationProfileTrustAnch[i].setComp_id(objVerificationProfileTrustAnchPK);
            }
        }
        if (obj_manageVerificationProfilesActionForm.isTypePdf()) {

            if (obj_manageVerificationProfilesActionForm.getSelectedPDFSignatures() != null) {
                // Signature type handling below matches insertVerificationProfile: the same
                // backwards scans, the same entries that stop the scan and the same comma joins
                // for policy OIDs.
                for (int i = obj_manageVerificationProfilesActionForm.getSelectedPDFSignatures().length - 1; i >= 0; i--) {
                    if (obj_manageVerificationProfilesActionForm.getSelectedPDFSignatures()[i].equals("PDF_SIG_TS_RI")) {
                        set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "PDF_SIG_TS_RI", "TRUE"));
                        break;
                    } else if (obj_manageVerificationProfilesActionForm.getSelectedPDFSignatures()[i].equals("PDF_SIG_TS")) {
                        set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "PDF_SIG_TS", "TRUE"));
                        break;
                    } else if (obj_manageVerificationProfilesActionForm.getSelectedPDFSignatures()[i].equals("PDF_SIG")) {
                        set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "PDF_SIG", "TRUE"));
                    }

                }
            }

        }

        if (obj_manageVerificationProfilesActionForm.isTypePdf()) {
            if (obj_manageVerificationProfilesActionForm.getSelectedPadesSignatures() != null) {

                for (int i = obj_manageVerificationProfilesActionForm.getSelectedPadesSignatures().length - 1; i >= 0; i--) {
                    if (obj_manageVerificationProfilesActionForm.getSelectedPadesSignatures()[i].equals("PDF_SIG_PADES_LTV")) {
                        set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "PDF_SIG_PADES_LTV", "TRUE"));
                        break;
                    } else if (obj_manageVerificationProfilesActionForm.getSelectedPadesSignatures()[i].equals("PDF_SIG_PADES_T")) {
                        set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "PDF_SIG_PADES_T", "TRUE"));
                        break;
                    } else if (obj_manageVerificationProfilesActionForm.getSelectedPadesSignatures()[i].equals("PDF_SIG_PADES_BES")) {
                        set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "PDF_SIG_PADES_BES", "TRUE"));
                    }
                }
            }

            if (obj_manageVerificationProfilesActionForm.isPadesEpesSig()) {
                String[] strArr_PadesProfileOID = obj_manageVerificationProfilesActionForm.getPadesSigPolicyOIDs();
                if (strArr_PadesProfileOID != null && strArr_PadesProfileOID.length > 0) {
                    String str_padesProfileOID = new String();
                    for (int j = 0; j < strArr_PadesProfileOID.length; j++) {
                        str_padesProfileOID = str_padesProfileOID + strArr_PadesProfileOID[j];
                        if (j != strArr_PadesProfileOID.length - 1) {
                            str_padesProfileOID = str_padesProfileOID + ",";
                        }
                    }
                    set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "ACCEPTABLE_SIGNATURE_POLICY_OIDS_PAD", str_padesProfileOID));
                }

            }
        }
        if (obj_manageVerificationProfilesActionForm.isTypeCMS()) {
            if (obj_manageVerificationProfilesActionForm.getSelected_CMS_Signatures() != null) {

                // As on insert, only plain FILE_SIG_CMS lets the backwards scan continue past a
                // match. Every CAdES level stops it.
                for (int i = obj_manageVerificationProfilesActionForm.getSelected_CMS_Signatures().length - 1; i >= 0; i--) {
                    if (obj_manageVerificationProfilesActionForm.getSelected_CMS_Signatures()[i].equals("FILE_SIG_CADES_A")) {
                        set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "FILE_SIG_CADES_A", "TRUE"));
                        break;
                    } else if (obj_manageVerificationProfilesActionForm.getSelected_CMS_Signatures()[i].equals("FILE_SIG_CADES_X_L")) {
                        set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "FILE_SIG_CADES_X_L", "TRUE"));
                        break;
                    } else if (obj_manageVerificationProfilesActionForm.getSelected_CMS_Signatures()[i].equals("FILE_SIG_CADES_X")) {
                        set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "FILE_SIG_CADES_X", "TRUE"));
                        break;
                    } else if (obj_manageVerificationProfilesActionForm.getSelected_CMS_Signatures()[i].equals("FILE_SIG_CADES_C")) {
                        set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "FILE_SIG_CADES_C", "TRUE"));
                        break;
                    } else if (obj_manageVerificationProfilesActionForm.getSelected_CMS_Signatures()[i].equals("FILE_SIG_CADES_T")) {
                        set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "FILE_SIG_CADES_T", "TRUE"));
                        break;
                    } else if (obj_manageVerificationProfilesActionForm.getSelected_CMS_Signatures()[i].equals("FILE_SIG_CADES_BES")) {
                        set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "FILE_SIG_CADES_BES", "TRUE"));
                        break;
                    } else if (obj_manageVerificationProfilesActionForm.getSelected_CMS_Signatures()[i].equals("FILE_SIG_CMS")) {
                        set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "FILE_SIG_CMS", "TRUE"));
                    }

                }
            }
            if (obj_manageVerificationProfilesActionForm.isEpesSig()) {
                String[] strArr_CmsProfileOID = obj_manageVerificationProfilesActionForm.getCmsSigPolicyOIDs();
                if (strArr_CmsProfileOID != null && strArr_CmsProfileOID.length > 0) {
                    String str_cmsProfileOID = new String();
                    for (int j = 0; j < strArr_CmsProfileOID.length; j++) {
                        str_cmsProfileOID = str_cmsProfileOID + strArr_CmsProfileOID[j];
                        if (j != strArr_CmsProfileOID.length - 1) {
                            str_cmsProfileOID = str_cmsProfileOID + ",";
                        }
                    }
                    set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "ACCEPTABLE_SIGNATURE_POLICY_OIDS_CAD", str_cmsProfileOID));
                }

            }
        }
        if (obj_manageVerificationProfilesActionForm.isTypeXmldSig()) {

            if (obj_manageVerificationProfilesActionForm.getSelectedXmlSignatures() != null) {

                for (int i = obj_manageVerificationProfilesActionForm.getSelectedXmlSignatures().length - 1; i >= 0; i--) {
                    if (obj_manageVerificationProfilesActionForm.getSelectedXmlSignatures()[i].equals("XML_SIG_XADES_A")) {
                        set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "XML_SIG_XADES_A", "TRUE"));
                        break;
                    } else if (obj_manageVerificationProfilesActionForm.getSelectedXmlSignatures()[i].equals("XML_SIG_XADES_X_L")) {
                        set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "XML_SIG_XADES_X_L", "TRUE"));
                        break;
                    } else if (obj_manageVerificationProfilesActionForm.getSelectedXmlSignatures()[i].equals("XML_SIG_XADES_X")) {
                        set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "XML_SIG_XADES_X", "TRUE"));
                        break;
                    } else if (obj_manageVerificationProfilesActionForm.getSelectedXmlSignatures()[i].equals("XML_SIG_XADES_C")) {
                        set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "XML_SIG_XADES_C", "TRUE"));
                        break;
                    } else if (obj_manageVerificationProfilesActionForm.getSelectedXmlSignatures()[i].equals("XML_SIG_XADES_T")) {
                        set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "XML_SIG_XADES_T", "TRUE"));
                        break;
                    } else if (obj_manageVerificationProfilesActionForm.getSelectedXmlSignatures()[i].equals("XML_SIG_XADES_BES")) {
                        set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "XML_SIG_XADES_BES", "TRUE"));
                        break;
                    } else if (obj_manageVerificationProfilesActionForm.getSelectedXmlSignatures()[i].equals("XML_SIG")) {
                        set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "XML_SIG", "TRUE"));
                    }
                }
            }

            if (obj_manageVerificationProfilesActionForm.isXmlSigEpes()) {
                String[] strXmlProfileOID = obj_manageVerificationProfilesActionForm.getXmlSigPolicyOIDs();
                if (strXmlProfileOID != null && strXmlProfileOID.length > 0) {
                    String str_oids = new String();
                    for (int j = 0; j < strXmlProfileOID.length; j++) {
                        str_oids = str_oids + strXmlProfileOID[j];
                        if (j != strXmlProfileOID.length - 1) {
                            str_oids = str_oids + ",";
                        }
                    }
                    set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "ACCEPTABLE_SIGNATURE_POLICY_OIDS_XAD", str_oids));
                }

            }

        }
        if (obj_manageVerificationProfilesActionForm.isTypeOfficeSig()) {

            if (obj_manageVerificationProfilesActionForm.getSelectedOfficeSignatures() != null) {

                // Office choices all stop the scan, so at most one office attribute survives, just
                // as on insert.
                for (int i = obj_manageVerificationProfilesActionForm.getSelectedOfficeSignatures().length - 1; i >= 0; i--) {
                    if (obj_manageVerificationProfilesActionForm.getSelectedOfficeSignatures()[i].equals("MS_OFFICE_SIG_XADES_X_L")) {
                        set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "MS_OFFICE_SIG_XADES_X_L", "TRUE"));
                        break;
                    } else if (obj_manageVerificationProfilesActionForm.getSelectedOfficeSignatures()[i].equals("MS_OFFICE_SIG_XADES_X")) {
                        set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "MS_OFFICE_SIG_XADES_X", "TRUE"));
                        break;
                    } else if (obj_manageVerificationProfilesActionForm.getSelectedOfficeSignatures()[i].equals("MS_OFFICE_SIG_XADES_C")) {
                        set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "MS_OFFICE_SIG_XADES_C", "TRUE"));
                        break;
                    } else if (obj_manageVerificationProfilesActionForm.getSelectedOfficeSignatures()[i].equals("MS_OFFICE_SIG_XADES_T")) {
                        set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "MS_OFFICE_SIG_XADES_T", "TRUE"));
                        break;
                    } else if (obj_manageVerificationProfilesActionForm.getSelectedOfficeSignatures()[i].equals("MS_OFFICE_SIG_XADES_EPES")) {
                        set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "MS_OFFICE_SIG_XADES_EPES", "TRUE"));
                        break;
                    }

                }

            }
        }

        if (obj_manageVerificationProfilesActionForm.getSelectedSMIMESignatures() != null) {

            for (int i = obj_manageVerificationProfilesActionForm.getSelectedSMIMESignatures().length - 1; i >= 0; i--) {

                if (obj_manageVerificationProfilesActionForm.getSelectedSMIMESignatures()[i].equals("SMIME_SIG")) {
                    set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "SMIME_SIG", "TRUE"));
                    break;
                }

            }
        }

        if (obj_manageVerificationProfilesActionForm.isSelected_PKCS_Signatures()) {

            set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "FILE_SIG_PKCS", "TRUE"));

        }

        //set parameter 
        set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "PATH_DISCOVERY_ALGORITHM", obj_manageVerificationProfilesActionForm.getPathDiscovery()));

        VerificationLdapAuthAddress[] obj_arrVerificationLdapAuthAddress = null;
        // LDAP rows are rebuilt only for ADVANCED discovery with locally configured LDAP.
        // Otherwise the old addresses are still deleted below and none are inserted.
        if (obj_manageVerificationProfilesActionForm.getPathDiscovery().equals("ADVANCED") && obj_manageVerificationProfilesActionForm.isLocallyConfiguredLDAP()) {

            String[] strArrLdapAddresses = obj_manageVerificationProfilesActionForm.getLdapAddresses();
            if (strArrLdapAddresses != null && strArrLdapAddresses.length > 0) {

                obj_arrVerificationLdapAuthAddress = new VerificationLdapAuthAddress[strArrLdapAddresses.length];
                VerificationLdapAuthAddressPK obj_verificationLdapAuthAddressPK = null;

                for (int i = 0; i < strArrLdapAddresses.length; i++) {
                    obj_arrVerificationLdapAuthAddress[i] = new VerificationLdapAuthAddress();
                    obj_verificationLdapAuthAddressPK = new VerificationLdapAuthAddressPK(obj_manageVerificationProfilesActionForm.getVerificationProfileID(), strArrLdapAddresses[i]);
                    obj_arrVerificationLdapAuthAddress[i].setComp_id(obj_verificationLdapAuthAddressPK);
                    obj_arrVerificationLdapAuthAddress[i].setPriority(i + 1);
                }
            }

        }

        if (obj_manageVerificationProfilesActionForm.getBuildAndValidateRegCACert() != null) {
            set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "PATH_BUILDING_SETTINGS", obj_manageVerificationProfilesActionForm.getBuildAndValidateRegCACert()));
        }

        set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "PATH_VALIDATION_ALGORITHM", obj_manageVerificationProfilesActionForm.getPathValidation()));

        // Same three explicit policy flags as on insert.
        if (obj_manageVerificationProfilesActionForm.getPathValidation().equals("ADVANCED")) {

            if (obj_manageVerificationProfilesActionForm.isInhibitPolicyMapping()) {
                set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "INHIBIT_POLICY_MAPPINGS", "TRUE"));
            } else {
                set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "INHIBIT_POLICY_MAPPINGS", "FALSE"));
            }

            if (obj_manageVerificationProfilesActionForm.isRequireExplicitPolicy()) {
                set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "REQUIRE_EXPLICIT_POLICY", "TRUE"));
            } else {
                set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "REQUIRE_EXPLICIT_POLICY", "FALSE"));
            }

            if (obj_manageVerificationProfilesActionForm.isInhibitAnyPolicy()) {
                set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "INHIBIT_ANYPOLICY", "TRUE"));
            } else {
                set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "INHIBIT_ANYPOLICY", "FALSE"));
            }

            // On update, the certificate policy OIDs also need the getCertPolicyOID flag, and the
            // permitted and excluded names need isPermittedSN and isExcludedSN. Clearing a flag
            // drops its list even if the form still holds values.
            if (obj_manageVerificationProfilesActionForm.getCertPolicyOID() && obj_manageVerificationProfilesActionForm.getCertPolicyOIDs() != null && obj_manageVerificationProfilesActionForm.getCertPolicyOIDs().length > 0) {
                String[] str_certPolicyOIDs = obj_manageVerificationProfilesActionForm.getCertPolicyOIDs();
                String str_commonSepOids = new String();
                for (int i = 0; i < str_certPolicyOIDs.length; i++) {
                    str_commonSepOids = str_commonSepOids + str_certPolicyOIDs[i];
                    if (i != str_certPolicyOIDs.length - 1) {
                        str_commonSepOids = str_commonSepOids + ",";
                    }
                }
                m_logger.logDebug("cert policy oids : " + str_commonSepOids);
                set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "ACCEPTABLE_CERTIFICATE_POLICY_OIDS", str_commonSepOids));

            }
            if (obj_manageVerificationProfilesActionForm.isPermittedSN() && obj_manageVerificationProfilesActionForm.getPermittedSubjectNames() != null && obj_manageVerificationProfilesActionForm.getPermittedSubjectNames().length > 0) {
                String[] str_permittedSubjectsNames = obj_manageVerificationProfilesActionForm.getPermittedSubjectNames();
                String str_commonSepPermittedNames = new String();
                for (int i = 0; i < str_permittedSubjectsNames.length; i++) {
                    str_commonSepPermittedNames = str_commonSepPermittedNames + str_permittedSubjectsNames[i];
                    if (i != str_permittedSubjectsNames.length - 1) {
                        str_commonSepPermittedNames = str_commonSepPermittedNames + ":";
                    }
                }
                m_logger.logDebug("Permitted Names : " + str_commonSepPermittedNames);
                set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "PERMITTED_SUBJECT_NAMES", str_commonSepPermittedNames));

            }
            if (obj_manageVerificationProfilesActionForm.isExcludedSN() && obj_manageVerificationProfilesActionForm.getExcludedSubjectNames() != null && obj_manageVerificationProfilesActionForm.getExcludedSubjectNames().length > 0) {
                String[] str_excludedSubjectsNames = obj_manageVerificationProfilesActionForm.getExcludedSubjectNames();
                String str_commonSepExcludedSubjectNames = new String();
                for (int i = 0; i < str_excludedSubjectsNames.length; i++) {
                    str_commonSepExcludedSubjectNames = str_commonSepExcludedSubjectNames + str_excludedSubjectsNames[i];
                    if (i != str_excludedSubjectsNames.length - 1) {
                        str_commonSepExcludedSubjectNames = str_commonSepExcludedSubjectNames + ":";
                    }
                }
                m_logger.logDebug("Excluded Subject Names : " + str_commonSepExcludedSubjectNames);
                set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "EXCLUDED_SUBJECT_NAMES", str_commonSepExcludedSubjectNames));

            }

        }

        // Key usage and extended key usage checks are joined with colons as on insert and stored
        // regardless of the validation mode.
        if (obj_manageVerificationProfilesActionForm.getKeyUsageExtChecks() != null && obj_manageVerificationProfilesActionForm.getKeyUsageExtChecks().length > 0) {
            String[] str_keyUsageExtChecks = obj_manageVerificationProfilesActionForm.getKeyUsageExtChecks();
            String str_commonSepKeyUsageExtChecks = new String();
            for (int i = 0; i < str_keyUsageExtChecks.length; i++) {
                str_commonSepKeyUsageExtChecks = str_commonSepKeyUsageExtChecks + str_keyUsageExtChecks[i];

                if (i != str_keyUsageExtChecks.length - 1) {
                    str_commonSepKeyUsageExtChecks = str_commonSepKeyUsageExtChecks + ":";
                }
            }
            m_logger.logDebug("key usages : " + str_commonSepKeyUsageExtChecks);
            set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "SIGNER_KU_CHECK", str_commonSepKeyUsageExtChecks));

        }
        
        if (obj_manageVerificationProfilesActionForm.getExtendedKeyUsageExtChecks() != null && obj_manageVerificationProfilesActionForm.getExtendedKeyUsageExtChecks().length > 0) {
            String[] str_extendedKeyUsageExtChecks = obj_manageVerificationProfilesActionForm.getExtendedKeyUsageExtChecks();
            String str_commonSepExtendedKeyUsageExtChecks = new String();
            for (int i = 0; i < str_extendedKeyUsageExtChecks.length; i++) {
                str_commonSepExtendedKeyUsageExtChecks = str_commonSepExtendedKeyUsageExtChecks + str_extendedKeyUsageExtChecks[i];

                if (i != str_extendedKeyUsageExtChecks.length - 1) {
                    str_commonSepExtendedKeyUsageExtChecks = str_commonSepExtendedKeyUsageExtChecks + ":";
                }
            }
            m_logger.logDebug("extended key usages : " + str_commonSepExtendedKeyUsageExtChecks);
            set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "SIGNER_EKU_CHECK", str_commonSepExtendedKeyUsageExtChecks));

        }
        // Empty hash entries keep their separator here too, so {"SHA1","","SHA256"} is stored as
        // "SHA1,,SHA256".
        String[] strArr_hashAlgorithm = obj_manageVerificationProfilesActionForm.getHashAlgorithms();
        if (strArr_hashAlgorithm != null && strArr_hashAlgorithm.length > 0) {
            String str_hashAlgorithm = "";
            for (int i = 0; i < strArr_hashAlgorithm.length; i++) {
                String str_Algo = strArr_hashAlgorithm[i];
                if (!str_Algo.equalsIgnoreCase("")) {
                    str_hashAlgorithm += str_Algo;
                }
                if (i != strArr_hashAlgorithm.length - 1) {
                    str_hashAlgorithm += ",";
                }
            }
            m_logger.logDebug(a_user);
            if (!str_hashAlgorithm.equalsIgnoreCase("") && str_hashAlgorithm.length() > 0) {
                m_logger.logDebug("Comma seperate Hash Algorithms : " + str_hashAlgorithm);
                set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "HASH_ALGORITHMS", str_hashAlgorithm));
            }

        }

        String[] strArr_keyAlgorithm = obj_manageVerificationProfilesActionForm.getKeyAlgorithms();
        if (strArr_keyAlgorithm != null && strArr_keyAlgorithm.length > 0) {
            String str_keyAlgorithm = "";
            for (int i = 0; i < strArr_keyAlgorithm.length; i++) {
                String str_Algo = strArr_keyAlgorithm[i];
                if (!str_Algo.equalsIgnoreCase("")) {
                    str_keyAlgorithm += str_Algo;
                }
                if (i != strArr_keyAlgorithm.length - 1) {
                    str_keyAlgorithm += ",";
                }
            }
            if (!str_keyAlgorithm.equalsIgnoreCase("") && str_keyAlgorithm.length() > 0) {
                m_logger.logDebug("Comma seperate Key Algorithms : " + str_keyAlgorithm);
                set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "KEY_ALGORITHMS", str_keyAlgorithm));
            }

        }

        // Same non-local CA block as on insert, except that a blank XKMS provider address leaves
        // the attribute out entirely instead of storing null.
        if (obj_manageVerificationProfilesActionForm.getTargetOcspAddress() != null && obj_manageVerificationProfilesActionForm.getTargetOcspAddress().length > 0) {
            String str_targetOcspAddress = getCommaSeparatedString(obj_manageVerificationProfilesActionForm.getTargetOcspAddress());
            if (str_targetOcspAddress != null && !str_targetOcspAddress.equalsIgnoreCase("null") && !str_targetOcspAddress.equalsIgnoreCase("")) {
                set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "NON_LOCAL_CA_VALIDATION_POLICY", getCommaSeparatedString(obj_manageVerificationProfilesActionForm.getTargetOcspAddress())));

            }

            if (obj_manageVerificationProfilesActionForm.getOcspResponderAddress() != null && !obj_manageVerificationProfilesActionForm.getOcspResponderAddress().isEmpty()) {
                set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "NON_LOCAL_CA_OCSP_RESPONDER", obj_manageVerificationProfilesActionForm.getOcspResponderAddress()));
            } else {
                set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "NON_LOCAL_CA_OCSP_RESPONDER", null));
            }

            set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "NON_LOCAL_CA_ADD_OCSP_NONCE", String.valueOf(obj_manageVerificationProfilesActionForm.isAddNonceExt()).toUpperCase()));
            set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "NON_LOCAL_CA_OCSP_REQUEST_HASH_ALGORITHM", obj_manageVerificationProfilesActionForm.getNonRegisteredCaHashAlgo().toUpperCase()));
            set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "NON_LOCAL_CA_ADD_OCSP_SERVICE_LOCATOR", String.valueOf(obj_manageVerificationProfilesActionForm.isAddServiceLocatorExt()).toUpperCase()));
            set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "NON_LOCAL_CA_SIGN_OCSP_REQUEST", String.valueOf(obj_manageVerificationProfilesActionForm.isSignRequest()).toUpperCase()));
            set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "NON_LOCAL_CA_SIGN_OCSP_CERTIFICATE", obj_manageVerificationProfilesActionForm.isSignRequest() ? obj_manageVerificationProfilesActionForm.getSigningCertificate() : null));
            set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "NON_LOCAL_CA_OCSP_RESPONDER_REVOCATION", String.valueOf(obj_manageVerificationProfilesActionForm.isCheckResponderRevocation()).toUpperCase()));
            set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "NON_LOCAL_CA_OCSP_RESPONDER_AUTHORIZATION", String.valueOf(obj_manageVerificationProfilesActionForm.isOcspResponderAuthCA()).toUpperCase()));
            set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "NON_LOCAL_CA_OCSP_RESPONSE_TIMEOUT", String.valueOf(obj_manageVerificationProfilesActionForm.getResponseTimeout())));
            set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "NON_LOCAL_CA_OCSP_CLOCK_TOLERANCE", String.valueOf(obj_manageVerificationProfilesActionForm.getOcspClockTolerance())));

            if (obj_manageVerificationProfilesActionForm.getXkmsProviderAddress() != null && !"".equals(obj_manageVerificationProfilesActionForm.getXkmsProviderAddress())) {
                m_logger.logDebug("server address : " + obj_manageVerificationProfilesActionForm.getXkmsProviderAddress());
                set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "NON_LOCAL_CA_PEER_XKMS_PROVIDER_ADDRESS", obj_manageVerificationProfilesActionForm.getXkmsProviderAddress()));
            }

            m_logger.logDebug("xkms request peer signing cert : " + obj_manageVerificationProfilesActionForm.getSigningCertificate());
            set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "NON_LOCAL_CA_PEER_SIGN_XKMS_REQUEST", obj_manageVerificationProfilesActionForm.isSignXKMSRequest() ? obj_manageVerificationProfilesActionForm.getXkmsSigningCertAlias() : null));

        }

        // The basic constraints flag and the four minimum quality levels are rewritten on every
        // update.
        set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "SIGNER_BC_CHECK", String.valueOf(obj_manageVerificationProfilesActionForm.isBasicConstraintExt()).toUpperCase()));

        set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "MIN_CERTIFICATE_QUALITY_LEVEL", String.valueOf(obj_manageVerificationProfilesActionForm.getMinimumCertQualityLevel())));
        set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "MIN_INDEPENDENT_ASSURANCE_LEVEL", String.valueOf(obj_manageVerificationProfilesActionForm.getMinimumIndependentAssurance())));
        set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "MIN_HASH_QUALITY", String.valueOf(obj_manageVerificationProfilesActionForm.getMinimumHashQualityLevel())));
        set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "MIN_PUBLIC_KEY_QUALITY", String.valueOf(obj_manageVerificationProfilesActionForm.getMinimumPkQualityLevel())));

        // As on insert, these options are written only when on. Because all old attributes are
        // deleted below, switching one off removes its row.
        if (obj_manageVerificationProfilesActionForm.isAllowOverrideParameters()) {
            set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "OVERRIDE_QUALITY_PARAMETERS", String.valueOf(obj_manageVerificationProfilesActionForm.isAllowOverrideParameters()).toUpperCase()));
        }
        if (obj_manageVerificationProfilesActionForm.isAllowHistoricalVerReq()) {
            set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "ALLOW_HISTORICAL_TIME_REQUEST", String.valueOf(obj_manageVerificationProfilesActionForm.isAllowHistoricalVerReq()).toUpperCase()));
        }
        if (obj_manageVerificationProfilesActionForm.isAllowLongTermWithoutTST()) {
            set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "ERROR_LONGTERM_NO_TST", String.valueOf(obj_manageVerificationProfilesActionForm.isAllowLongTermWithoutTST()).toUpperCase()));
        }
        if (obj_manageVerificationProfilesActionForm.isAllowUseEmbeddedValidationDataAtCurrentTime()) {
            set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "USE_EMBEDED_REVOCATION_DATA", String.valueOf(obj_manageVerificationProfilesActionForm.isAllowUseEmbeddedValidationDataAtCurrentTime()).toUpperCase()));

        }
        if (obj_manageVerificationProfilesActionForm.isAllowCurrentTimeVerification()) {
            set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "USE_VERIFICATION_TIME", String.valueOf("SIGNING_CURRENT_TIME")));
        } else {
            set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "USE_VERIFICATION_TIME", String.valueOf(obj_manageVerificationProfilesActionForm.getVerifySignatureTime()).toUpperCase()));
        }
        VerificationTimeStampProfile[] obj_verificationTimeStampProfiles = null;
        // Time stamp rows are rebuilt only while upgrade is on. Priorities run from 0 and blank
        // ids leave null slots.
        if (obj_manageVerificationProfilesActionForm.isAllowSignatureUpgrade()) {
            set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "ALLOW_SIGNATURE_UPGRADATION", String.valueOf(obj_manageVerificationProfilesActionForm.isAllowSignatureUpgrade()).toUpperCase()));
            if (obj_manageVerificationProfilesActionForm.getSelectedTsas() != null && obj_manageVerificationProfilesActionForm.getSelectedTsas().length > 0) {
                String[] str_tsaArray = obj_manageVerificationProfilesActionForm.getSelectedTsas();
                VerificationTimeStampProfilePK[] obj_tsaPK = new VerificationTimeStampProfilePK[str_tsaArray.length];
                obj_verificationTimeStampProfiles = new VerificationTimeStampProfile[str_tsaArray.length];
                for (int i = 0; i < str_tsaArray.length; i++) {
                    String str_tsa = str_tsaArray[i];
                    long tsa_id = 0;
                    if (str_tsa != null && !str_tsa.trim().equals("")) {
                        tsa_id = Long.parseLong(str_tsa);
                        obj_tsaPK[i] = new VerificationTimeStampProfilePK(obj_manageVerificationProfilesActionForm.getVerificationProfileID(), tsa_id);
                        obj_verificationTimeStampProfiles[i] = new VerificationTimeStampProfile();
                        obj_verificationTimeStampProfiles[i].setComp_id(obj_tsaPK[i]);
                        obj_verificationTimeStampProfiles[i].setPriority(i);

                    }
                }
            }
        } else {
            set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "ALLOW_SIGNATURE_UPGRADATION", String.valueOf(obj_manageVerificationProfilesActionForm.isAllowSignatureUpgrade()).toUpperCase()));
        }
        set_verificatioProfileAtt.add(createVerificationProfileAttribute(obj_verificationProfile, "SIGNATURE_GRACE_PERIOD", String.valueOf(obj_manageVerificationProfilesActionForm.getSignatureGracePeriod())));

        // Update stamps are set here. The loaded created-at and created-by values are left as they
        // were.
        obj_verificationProfile.setLastUpdatedAt(a_date);
        obj_verificationProfile.setSystemUserByLastUpdatedBy(obj_user);

        // Built after the configuration id was incremented, so the new configuration row gets the
        // next id. Earlier configuration rows for the profile are not deleted.
        ProfileConfiguration obj_profileConfiguration = getPopulatedProfileConfigObj(obj_manageVerificationProfilesActionForm, obj_user, a_date);

        //update profile attributes...

        java.util.HashMap obj_parameter1 = new java.util.HashMap();
        // Old attributes are found by the loaded profile's id, using the ProfileId name in the
        // HQL. Trust anchors, LDAP addresses and time stamp rows are found by the form's selected
        // profile id.
        obj_parameter1.put("verProfId", obj_verificationProfile.getId());
        String query = "from VerificationProfileAttribute as vpa where ProfileId = :verProfId";
        
        java.util.HashMap obj_parameter2 = new java.util.HashMap();
        obj_parameter2.put("selProfId", obj_manageVerificationProfilesActionForm.getSelectedProfileId());
        String strTrustAnchor = "from VerificationProfileTrustAnch as vpta where vpta.comp_id.verificationProfileId = :selProfId";

        VerificationProfileAttribute[] obj_vpa = null;

        List list_vpa = null;
        // The attribute and trust anchor lookups run before beginTrans. The LDAP and time stamp
        // lookups below run inside the transaction.
        list_vpa = super.getRecordsForQuery(query, obj_parameter1);

        List listTrustAnchors = super.getRecordsForQuery(strTrustAnchor, obj_parameter2);

        // Old rows are deleted before the new ones are inserted, so rows with the same composite
        // keys, such as profile id plus attribute id, are gone before their replacements arrive.
        super.beginTrans();

        //delete profile attributes for specific vp id..

        if (list_vpa != null && list_vpa.size() > 0) {
            // toArray returns Object elements. convertVPAIntoArray casts them into the typed array
            // that deleteRecords takes.
            obj_vpa = convertVPAIntoArray(list_vpa.toArray());
            super.deleteRecords(obj_vpa);

        }

        //delete profile trust anchors for specific vp id..
        for (int i = 0; i < listTrustAnchors.size(); i++) {
            super.deleteRecord((VerificationProfileTrustAnch) listTrustAnchors.get(i));
        }

        java.util.HashMap obj_parameter3 = new java.util.HashMap();
        obj_parameter3.put("getSelProfId", obj_manageVerificationProfilesActionForm.getSelectedProfileId());
        String strLdapAddress = "from VerificationLdapAuthAddress as vpta where vpta.comp_id.profileId = :getSelProfId";
        List listLdapAddress = super.getRecordsForQuery(strLdapAddress, obj_parameter3);
        for (int i = 0; i < listLdapAddress.size(); i++) {
            super.deleteRecord((VerificationLdapAuthAddress) listLdapAddress.get(i));
        }

        java.util.HashMap obj_parameter4 = new java.util.HashMap();
        obj_parameter4.put("getSelProfileId", obj_manageVerificationProfilesActionForm.getSelectedProfileId());
        String strTsaQry = "from VerificationTimeStampProfile as vtp where vtp.comp_id.profileId = :getSelProfileId";
        List listTsa = super.getRecordsForQuery(strTsaQry, obj_parameter4);
        for (int i = 0; i < listTsa.size(); i++) {
            super.deleteRecord((VerificationTimeStampProfile) listTsa.get(i));
        }

        // The profile is updated after its old dependent rows are deleted and before the new ones
        // are inserted.
        super.updateRecord(obj_verificationProfile);

        //inserts trust anchors for specific vp id...
        if (objVerificationProfileTrustAnch != null) {

            super.insertRecords(objVerificationProfileTrustAnch);
        }

        //inserting ldap address
        if (obj_arrVerificationLdapAuthAddress != null) {

            super.insertRecords(obj_arrVerificationLdapAuthAddress);
        }
        if (obj_verificationTimeStampProfiles != null) {
            super.insertRecords(obj_verificationTimeStampProfiles);
        }

        // A new configuration row is inserted for the incremented id on every successful update.
        super.insertRecord(obj_profileConfiguration);
        // insert  
        obj_vpa = new VerificationProfileAttribute[1];
        if (set_verificatioProfileAtt != null || set_verificatioProfileAtt.size() > 0) {
            Iterator it_spAtt = set_verificatioProfileAtt.iterator();
            while (it_spAtt.hasNext()) {
                obj_vpa[0] = (VerificationProfileAttribute) it_spAtt.next();
                super.insertRecord(obj_vpa[0]);
            }
        }

        // Unlike insert and delete, update leaves the licence counter unchanged.
        super.commitTrans();
    }

    /**
     * Deletes the selected profile together with its attributes, trust anchors, LDAP addresses
     * and time stamp authority rows. The four lookups run inside the same transaction as the
     * deletes.
     */
    public void deleteVerificationProfile(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception {
        java.util.HashMap obj_param1 = new java.util.HashMap();
        java.util.HashMap obj_param2 = new java.util.HashMap();
        java.util.HashMap obj_param3 = new java.util.HashMap();

        ASC_ManageVerificationProfilesForm obj_manageVerificationProfilesActionForm = (ASC_ManageVerificationProfilesForm) form;
        obj_param1.put("param1", obj_manageVerificationProfilesActionForm.getSelectedProfileId());
        // The attribute query uses the ProfileId name directly, as the update path does.
        String str_query = "from VerificationProfileAttribute as vpa where ProfileId= :param1";

        obj_param2.put("param2", obj_manageVerificationProfilesActionForm.getSelectedProfileId());
        String str_trustAnchor = "from VerificationProfileTrustAnch as vpta where vpta.comp_id.verificationProfileId= :param2";

        obj_param3.put("param3", obj_manageVerificationProfilesActionForm.getSelectedProfileId());
        // The time stamp lookup binds obj_param3 under param3, and the LDAP lookup below reuses
        // the same map and name.
        String str_timestampAuthorities = "from VerificationTimeStampProfile as vt where vt.comp_id.profileId=:param3";
        // All four lookups and every delete run in this one transaction, so an exception before
        // commit leaves the profile and its rows committed as they were.
        super.beginTrans();
        List lst_spa = super.getRecordsForQuery(str_query, obj_param1);
        List lst_trustAnchors = super.getRecordsForQuery(str_trustAnchor, obj_param2);
        List lst_timestampAuthorities = super.getRecordsForQuery(str_timestampAuthorities, obj_param3);
        List lst_ldapAddresses = super.getRecordsForQuery("from VerificationLdapAuthAddress as vla where vla.comp_id.profileId = :param3", obj_param3);
        // Dependent rows are deleted before the profile row, so nothing still refers to the
        // profile when it is removed.
        for (int i = 0; i < lst_spa.size(); i++) {
            super.deleteRecord((VerificationProfileAttribute) lst_spa.get(i));
        }
        for (int i = 0; i < lst_trustAnchors.size(); i++) {
            super.deleteRecord((VerificationProfileTrustAnch) lst_trustAnchors.get(i));
        }
        for (int i = 0; i < lst_timestampAuthorities.size(); i++) {
            super.deleteRecord((VerificationTimeStampProfile) lst_timestampAuthorities.get(i));
        }
        for (int i = 0; i < lst_ldapAddresses.size(); i++) {
            super.deleteRecord((VerificationLdapAuthAddress) lst_ldapAddresses.get(i));
        }

        // The profile row itself is removed last, by class and id.
        super.deleteRecordById(VerificationProfile.class, obj_manageVerificationProfilesActionForm.getSelectedProfileId());

        // The licence count is lowered only after this commit succeeds.
        super.commitTrans();
		// begin license code..
        ASC_LicensingManager.decrementSubModuleEvaluationCount("VERIFICATION_SERVICE", "PROFILES");
		// end license code..	
    }

    public VerificationProfile loadVerificationProfile(String a_strVPID) {
        // Loads a profile by primary key. Any exception is logged and null is returned, and
        // updateVerificationProfile dereferences that result without checking it.
        try {
            return (VerificationProfile) super.get(VerificationProfile.class, a_strVPID);

        } catch (Exception ex) {
            m_logger.logException(ex.getMessage(), ex);
        }
        return null;

    }

    public List loadByQuery(String a_query) {
        // Runs query text supplied by the caller. An exception is printed to standard output,
        // logged and turned into null, so null means failure while an empty list means no match.
        try {
            return super.getRecordsForQuery(a_query);
        } catch (Exception e) {
            System.out.println("exception  " + e);
            m_logger.logException(e.getMessage(), e);
            return null;
        }
    }

    /**
     * Builds, but does not save, one attribute row keyed by the profile's id and the attribute id,
     * and links the row back to the profile object. The profile id is read here, so it must
     * already be set. On an exception the method logs and returns null, and the caller adds that
     * null to its set.
     */
    private VerificationProfileAttribute createVerificationProfileAttribute(VerificationProfile vp, String a_strVPAttribute, String a_strVPAttributeValue) {
        m_logger.logDebug("AttributeID : " + a_strVPAttribute);
        try {

            VerificationProfileAttribute obj_verificationProfileAttribute = new VerificationProfileAttribute();
            VerificationProfileAttributePK obj_verificationProfileAttributePK = new VerificationProfileAttributePK(vp.getId(), a_strVPAttribute);
            obj_verificationProfileAttribute.setComp_id(obj_verificationProfileAttributePK);
            obj_verificationProfileAttribute.setVerificationProfile(vp);
            obj_verificationProfileAttribute.setAttributeValue(a_strVPAttributeValue);

            return obj_verificationProfileAttribute;

        } catch (Exception ex) {
            m_logger.logException(ex.getMessage(), ex);
            return null;
        }
    }

    /**
     * Copies each element into a typed array. An element that is not a
     * VerificationProfileAttribute throws ClassCastException.
     */
    private VerificationProfileAttribute[] convertVPAIntoArray(Object[] a_objVPA) {
        VerificationProfileAttribute[] obj_vpa = null;

        if (a_objVPA != null || a_objVPA.length > 0) {
            obj_vpa = new VerificationProfileAttribute[a_objVPA.length];
            for (int i = 0; i < obj_vpa.length; i++) {
                obj_vpa[i] = (VerificationProfileAttribute) a_objVPA[i];
            }
        }
        return obj_vpa;
    }

    public List listTrustedCAs() {
        // Returns every trusted authority row with no filter or ordering.
        return super.getAllRecords(TrustedAuthority.class);
    }

    /**
     * This method helps to create list object which will contains collection of
     * Database objects but will be used by out end user form.
     *
     * @return list.
     */
    public List getTrustedCAs() {

        // Each authority id becomes both arguments of its label-value bean, and the beans are
        // collected in a Vector in query order.
        List list_sp = listTrustedCAs();
        List list_newsp = new Vector();
        TrustedAuthority sp = null;
        if (list_sp != null || list_sp.size() > 0) {
            for (int i = 0; i < list_sp.size(); i++) {
                sp = (TrustedAuthority) list_sp.get(i);
                list_newsp.add(new ASC_LabelValueBean(sp.getId(), sp.getId()));

            }
        }
        return list_newsp;
    }

    /**
     * Returns id and status pairs, as Object arrays, for authorities not yet linked to the given
     * profile, ordered by id. The subquery lists the linked ones. Together with
     * getSelectedVerProfileTrustAnchors this splits all authorities into unselected and selected.
     */
    public List getTrustAnchors(String strVerificationProfileId) {
        java.util.HashMap obj_parameters = new java.util.HashMap();
        obj_parameters.put("verProfId", strVerificationProfileId);
        String query = " select ta.id,ta.status from  TrustedAuthority as ta  where ta.id NOT IN ( select vpta.comp_id.certificationAuthorityId "
                + " from VerificationProfileTrustAnch as vpta  where vpta.comp_id.verificationProfileId= :verProfId ) order by ta.id";
        return super.getRecordsForQuery(query, obj_parameters);
    }

    public List getSelectedVerProfileTrustAnchors(String strVerificationProfileId) {
        java.util.HashMap obj_parameters = new java.util.HashMap();
        obj_parameters.put("verProfId", strVerificationProfileId);
        // Implicit join on the authority id. Only authorities linked to the profile come back, as
        // id and status pairs ordered by id.
        String query = " select ta.id,ta.status from VerificationProfileTrustAnch as vpta , TrustedAuthority as ta  "
                + "where vpta.comp_id.verificationProfileId = :verProfId "
                + "and ta.id = vpta.comp_id.certificationAuthorityId order by ta.id";
        return super.getRecordsForQuery(query, obj_parameters);
    }

    public List getAllTrustAnchors() {

        // Returns every authority as an id and status pair, useful when no profile links exist
        // yet.
        String query = " select ta.id,ta.status from TrustedAuthority as ta order by ta.id";
        return super.getRecordsForQuery(query);

    }

    public String getCertificate(String a_alias) {
        // Returns the certificate text of the trusted authority with this alias as its id. Any
        // exception is logged and null is returned.
        try {
            TrustedAuthority obj_serviceCert = (TrustedAuthority) super.getRecordForId(TrustedAuthority.class, a_alias);
            return obj_serviceCert.getCertificate();

        } catch (Exception ex) {
            m_logger.logException("Unable to get Certificate", ex);
            return null;
        }

    }

    /**
     * Maps each key store alias for the purpose to a display label, keeping the key store's order
     * through LinkedHashMap. An alias wrapped in tildes is shown as its inner text plus "
     * [Group]", so "~grp~" maps to "grp [Group]". Other aliases map to themselves. A key store
     * error gives null, while no aliases give an empty map.
     */
    public Map getXkmsCertificates(String a_strPurpose) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        String[] str_xKMSCerts = null;

        try {
            str_xKMSCerts = ASC_KeyStoreManager.getCertificateAliasesByPurpose(a_strPurpose);
        } catch (Exception ex) {
            m_logger.logException(ex.getMessage(), ex);
            return null;
        }

        if (str_xKMSCerts != null && str_xKMSCerts.length > 0) {
            for (int i = 0; i < str_xKMSCerts.length; i++) {
                if (str_xKMSCerts[i].startsWith("~") && str_xKMSCerts[i].endsWith("~")) {
                    map.put(str_xKMSCerts[i], str_xKMSCerts[i].substring((str_xKMSCerts[i].indexOf("~") + 1), str_xKMSCerts[i].lastIndexOf("~")) + " [Group]");
                } else {
                    map.put(str_xKMSCerts[i], str_xKMSCerts[i]);
                }

            }
        }
        return map;
    }

    /**
     * Joins the non-empty entries of the given array with commas.
     *
     * @param a_strArrColNames
     * @return comma separated string
     */
    private static String getCommaSeparatedString(String[] a_strArrColNames) {
        // A comma follows each kept entry except one at the last array position, and blank entries
        // are skipped. {"a","","b"} gives "a,b". {"a","b",""} first yields "a,b," and the trailing
        // comma is cut below. A null array gives an empty string, while a null entry throws
        // NullPointerException.
        String str_output = "";

        if (a_strArrColNames != null && a_strArrColNames.length > 0) {

            for (int i = 0; i < a_strArrColNames.length; i++) {

                if (!a_strArrColNames[i].equalsIgnoreCase("")) {

                    if (i != (a_strArrColNames.length - 1)) {
                        str_output += a_strArrColNames[i] + ",";
                    } else {
                        str_output += a_strArrColNames[i];
                    }
                }

            }
            // Drop the comma left when the last element is blank
            if (str_output.endsWith(",")) {
                str_output = str_output.substring(0, str_output.length() - 1);
            }
        }
        return str_output;
    }

    /**
     * @param userId
     */
    public void deleteGlobalTemp(String userId) {
        try {
            java.util.HashMap obj_parameters = new java.util.HashMap();
            obj_parameters.put("strId", userId);
            List< GlobalTemp> list_tempGlobalByUser = new ArrayList<>();
            // All GlobalTemp rows whose recordId equals the user id are removed in one
            // transaction. A HibernateException is logged, the transaction rolled back and the
            // exception rethrown to the caller.
            list_tempGlobalByUser = super.getRecordsForQuery("from GlobalTemp as temp where temp.recordId = :strId", obj_parameters);
            // With no matching rows, no transaction is opened at all.
            if (null != list_tempGlobalByUser && list_tempGlobalByUser.size() > 0) {
                GlobalTemp[] obj_GlobalTemp = new GlobalTemp[list_tempGlobalByUser.size()];
                for (int i = 0; i < list_tempGlobalByUser.size(); i++) {
                    obj_GlobalTemp[i] = list_tempGlobalByUser.get(i);
                }
                super.beginTrans();
                super.deleteRecords(obj_GlobalTemp);
                super.commitTrans();
            }

        } catch (HibernateException hEx) {
            m_logger.logException("Failed to delete GlobalTemp records", hEx);
            super.rollbackTrans();
            throw hEx;
        }
    }

    /**
     * @param a_objGlobalTemp
     */
    public void saveGlobalTemp(GlobalTemp a_objGlobalTemp) {
        try {
            super.beginTrans();
            // saveOrUpdate inserts a new row or updates an existing one. Hibernate errors are
            // logged, rolled back and rethrown to the caller.
            super.saveOrUpdate(a_objGlobalTemp);
            super.commitTrans();

        } catch (HibernateException hEx) {
            m_logger.logException("Failed to save GlobalTemp record", hEx);
            super.rollbackTrans();
            throw hEx;
        }

    }

    /**
     *
     * Retrieves list of available service certificates for the given purpose
     * and returns list of ASC_LabelValueBean objects.
     *
     * @return List
     */
    public List getServiceCertificatesList(String a_strPurpose) {
        // Uses the same tilde rule as getXkmsCertificates but returns label-value beans in a
        // Vector. The raw alias is the first constructor argument and the display text the second,
        // so "~grp~" gives "grp [Group]" as the second. A key store error gives null.
        List list_certs = new Vector();
        String[] str_certs = null;

        try {
            str_certs = ASC_KeyStoreManager.getCertificateAliasesByPurpose(a_strPurpose);
        } catch (Exception ex) {
            m_logger.logException(ex.getMessage(), ex);
            return null;
        }

        if (str_certs != null && str_certs.length > 0) {
            for (int i = 0; i < str_certs.length; i++) {
                if (str_certs[i].startsWith("~") && str_certs[i].endsWith("~")) {
                    list_certs.add(new ASC_LabelValueBean(str_certs[i], str_certs[i].substring((str_certs[i].indexOf("~") + 1), str_certs[i].lastIndexOf("~")) + " [Group]"));
                } else {
                    list_certs.add(new ASC_LabelValueBean(str_certs[i], str_certs[i]));
                }

            }
        }

        return list_certs;
    }

    /**
     *
     * Converts the given array into a list of ASC_LabelValueBean objects.
     *
     * @return List
     */
    public List getLabelValueBean(String[] a_strArrray) {
        // Each entry is passed as both constructor arguments, in array order. A null or empty
        // array gives an empty Vector.
        List list_certs = new Vector();
        String[] str_certs = a_strArrray;

        if (str_certs != null && str_certs.length > 0) {
            for (int i = 0; i < str_certs.length; i++) {
                list_certs.add(new ASC_LabelValueBean(str_certs[i], str_certs[i]));
            }
        }

        return list_certs;
    }

    /**
     * Gets populated profile configuration object with specified values.
     *
     * @param obj_manageVerificationProfilesActionForm
     * @param a_objUser
     * @param a_date
     * @return
     */
    public com.dalvovia.adss.database.ProfileConfiguration getPopulatedProfileConfigObj(ASC_ManageVerificationProfilesForm obj_manageVerificationProfilesActionForm, SystemUser a_objUser, Date a_date) {
        // Builds an unsaved configuration row keyed by fixed module and sub-module ids plus the
        // form's profile id and configuration id. The whole form is serialised to XML as the row's
        // transaction state. Because the id is read from the form, the update path increments it
        // on the form first. Any exception is logged and the partly filled row is still returned.
        ProfileConfiguration obj_profileConfiguration = new ProfileConfiguration();

        try {
            ProfileConfigurationPK obj_profileConfigurationPK = new ProfileConfigurationPK();

            obj_profileConfigurationPK.setModuleId("ADSS.Module.VERIFICATION_SERVICE");
            obj_profileConfigurationPK.setSubModuleId("ADSS.SubModule.VERIFICATION_SERVICE.PROFILES");
            obj_profileConfigurationPK.setProfileId(obj_manageVerificationProfilesActionForm.getVerificationProfileID());
            obj_profileConfigurationPK.setConfigurationId(obj_manageVerificationProfilesActionForm.getConfigurationId());
            obj_profileConfiguration.setComp_id(obj_profileConfigurationPK);
            obj_profileConfiguration.setCreatedAt(a_date);

            String strProfileStateStateXML = ASC_BeanToXML.createXML(obj_manageVerificationProfilesActionForm, new ASC_ObjectHandlerImpl());
            obj_profileConfiguration.setTransactionState(strProfileStateStateXML);

            obj_profileConfiguration.setSystemUserByCreatedBy(a_objUser);
        } catch (Exception ex) {
            m_logger.logException(ex.getMessage(), ex);
        }

        return obj_profileConfiguration;
    }

    /**
     *
     * Retrives config ID against specified transaction ID.
     *
     * @param a_strTransacitonId
     * @return VerificationTransactionLog
     */
    public VerificationTransactionLog getConfigIdAgainstTranscationId(String a_strTransacitonId) {

        java.util.HashMap obj_parameters = new java.util.HashMap();
        // The text id is parsed as a long, so a non-numeric id throws NumberFormatException. The
        // first matching log is returned, or null when nothing matches.
        obj_parameters.put("strId", Long.valueOf(a_strTransacitonId));

        String str_query = "from VerificationTransactionLog stl where stl.id = :strId ";
        List obj_lst = super.getRecordsForQuery(str_query, obj_parameters);
        VerificationTransactionLog obj_verificationTransactionLog = null;
        if (obj_lst != null && obj_lst.size() > 0) {
            obj_verificationTransactionLog = (VerificationTransactionLog) obj_lst.get(0);
        }

        return obj_verificationTransactionLog;
    }

    /**
     *
     * Loads profile configuration attributes by against specified config id and
     * profile id.
     *
     * @param a_strConfigId
     * @param a_strProfileId
     * @return List
     */
    public List loadProfileConfiguration(String a_strConfigId, String a_strProfileId) {

        // The module and sub-module ids fixed in this query are the ones
        // getPopulatedProfileConfigObj writes, so it finds the configuration rows stored by the
        // profile insert and update paths. Errors are logged and null is returned.
        java.util.HashMap obj_parameters = new java.util.HashMap();
        obj_parameters.put("strConfigId", a_strConfigId);
        obj_parameters.put("strProfileId", a_strProfileId);

        String str_query = "from ProfileConfiguration pc where pc.comp_id.moduleId='ADSS.Module.VERIFICATION_SERVICE' "
                + "and pc.comp_id.subModuleId='ADSS.SubModule.VERIFICATION_SERVICE.PROFILES' "
                + "and pc.comp_id.configurationId = :strConfigId and pc.comp_id.profileId = :strProfileId";

        List obj_lst = null;

        try {
            obj_lst = super.getRecordsForQuery(str_query, obj_parameters);
        } catch (Exception ex) {
            m_logger.logException(ex.getMessage(), ex);
        }
        return obj_lst;
    }

    /**
     *
     * Retrieves config ID against specified profile ID.
     *
     * @param a_strProfileId
     * @return String
     */
    public String getCongigIdAgainstProfileId(String a_strProfileId) {
        // Returns the profile's stored configuration id text, or null when no profile has that id.
        String str_configId = null;

        java.util.HashMap obj_parameter = new java.util.HashMap();
        obj_parameter.put("strProfId", a_strProfileId);

        String str_query = "from VerificationProfile vp where vp.id = :strProfId ";
        List obj_lst = super.getRecordsForQuery(str_query, obj_parameter);
        if (obj_lst != null && obj_lst.size() > 0) {
            VerificationProfile obj_verificationProfile = (VerificationProfile) obj_lst.get(0);
            str_configId = obj_verificationProfile.getConfigurationId();
        }

        return str_configId;
    }

    /**
     *
     * Retrieves verification profile object against specified profile name.
     *
     * @param a_strProfileName
     * @return VerificationProfile
     */
    public VerificationProfile loadVerificationProfileByName(String a_strProfileName) {
        // Exact match on the name. If several profiles share it, the first row returned is used.
        // Insert and update store names trimmed, so a name with surrounding spaces finds nothing.
        // Errors are logged and give null, the same as no match.
        VerificationProfile obj_profile = null;

        try {
            java.util.HashMap obj_parameter = new java.util.HashMap();
            obj_parameter.put("strProfName", a_strProfileName);

            List lst_profiles = super.getRecordsForQuery("from VerificationProfile as vp where vp.name = :strProfName ", obj_parameter);

            if (lst_profiles != null && lst_profiles.size() > 0) {
                obj_profile = (VerificationProfile) lst_profiles.get(0);
            }
        } catch (Exception ex) {
            m_logger.logException(ex.getMessage(), ex);
            obj_profile = null;
        }
        return obj_profile;
    }

    /**
     * Checks whether the provided profile is used as a verification profile in
     * any client manager settings.
     *
     * @param a_strProfileID
     * @return boolean true if profile is used in client manager app settings as
     * verification profile else false.
     */
    public boolean isProfileUsedinClientManager(String a_strProfileID) {

        // True when at least one RpVerificationProfile row references the profile id through its
        // composite key.
        java.util.HashMap obj_parameter = new java.util.HashMap();
        obj_parameter.put("strProfId", a_strProfileID);

        List list = super.getRecordsForQuery("from RpVerificationProfile as rp where rp.comp_id.profileId = :strProfId", obj_parameter);

        if (list != null && !list.isEmpty()) {
            return true;
        }
        return false;
    }

     /**
     * This method provide facility to get search result criteria according
     * passing search parameters.
     *
     * @param  m_objManageVerificationProfilesForm
     * @return Criteria.
     */
    public Criteria getVerificationServiceProfileSearchCriteria(ASC_ManageVerificationProfilesForm m_objManageVerificationProfilesForm) {

        // Starts from all profiles and adds a restriction only for each non-empty search field. Id
        // and name match case-insensitively anywhere in the stored text after trimming the input,
        // and status must match exactly after trimming.
        Criteria obj_criteria = getSession().createCriteria(VerificationProfile.class, "vp");

        if (!ASC_Util.isNullOrEmpty(m_objManageVerificationProfilesForm.getSearchVerificationProfileID())) {

            obj_criteria.add(Restrictions.ilike("vp.id", m_objManageVerificationProfilesForm.getSearchVerificationProfileID().trim(), MatchMode.ANYWHERE));
        }

        if (!ASC_Util.isNullOrEmpty(m_objManageVerificationProfilesForm.getSearchVerificationProfileName())) {

            obj_criteria.add(Restrictions.ilike("vp.name", m_objManageVerificationProfilesForm.getSearchVerificationProfileName().trim(), MatchMode.ANYWHERE));
        }

        // check status type
        if (!ASC_Util.isNullOrEmpty(m_objManageVerificationProfilesForm.getSearchStatus())) {

            obj_criteria.add(Restrictions.eq("vp.status", m_objManageVerificationProfilesForm.getSearchStatus().trim()));
        }
        
       //Verification Profile Signature Type.

       if (!ASC_Util.isNullOrEmpty(m_objManageVerificationProfilesForm.getSearchSignatureType())) {
        
        // A signature-type search joins the profile's attribute rows under the alias vpAttr, so a
        // profile matches when any one of its attributes has an id in the list built for the
        // chosen type.
        obj_criteria.createAlias("vp.verificationProfileAttributes", "vpAttr");
          
            if (m_objManageVerificationProfilesForm.getSearchSignatureType().startsWith("PDF")) {
            // For a PDF type, the chosen id plus PDF_SIG_TS and PDF_SIG_TS_RI are accepted, so
            // searching PDF_SIG also finds profiles that stored a timestamped PDF level.
            obj_criteria.add(Restrictions.in("vpAttr.comp_id.attributeId", Arrays.asList(m_objManageVerificationProfilesForm.getSearchSignatureType(), "PDF_SIG_TS", "PDF_SIG_TS_RI")));
               
            } else if (m_objManageVerificationProfilesForm.getSearchSignatureType().startsWith("XML")) {

                // For XML, the EPES flag switches to a short list of EPES-prefixed ids. Otherwise
                // the chosen id and every XAdES level are accepted.
                if (m_objManageVerificationProfilesForm.isSearchEpesSig()) {
                    obj_criteria.add(Restrictions.in("vpAttr.comp_id.attributeId", Arrays.asList(m_objManageVerificationProfilesForm.getSearchSignatureType(), "EPES:XML_SIG_XADES_T", "EPES:XML_SIG_XADES_X_L")));
                } else {
                    obj_criteria.add(Restrictions.in("vpAttr.comp_id.attributeId", Arrays.asList(m_objManageVerificationProfilesForm.getSearchSignatureType(), "XML_SIG_XADES_BES", "XML_SIG_XADES_T", "XML_SIG_XADES_C", "XML_SIG_XADES_X", "XML_SIG_XADES_X_L", "XML_SIG_XADES_A")));
                }

            } else if (m_objManageVerificationProfilesForm.getSearchSignatureType().startsWith("SMIME")) {
                obj_criteria.add(Restrictions.eq("vpAttr.comp_id.attributeId", m_objManageVerificationProfilesForm.getSearchSignatureType()));
            } else if (m_objManageVerificationProfilesForm.getSearchSignatureType().equalsIgnoreCase("FILE_SIG_PKCS")) {
                obj_criteria.add(Restrictions.eq("vpAttr.comp_id.attributeId", m_objManageVerificationProfilesForm.getSearchSignatureType()));
            } else if (m_objManageVerificationProfilesForm.getSearchSignatureType().startsWith("FILE")) {
                // For other FILE types the choice between the EPES-prefixed ids and the full CAdES
                // level list mirrors the XML branch.
                if (m_objManageVerificationProfilesForm.isSearchEpesSig()) {
                    obj_criteria.add(Restrictions.in("vpAttr.comp_id.attributeId", Arrays.asList(m_objManageVerificationProfilesForm.getSearchSignatureType(), "EPES:FILE_SIG_CADES_T", "EPES:FILE_SIG_CADES_X_L")));

                } else {
                    obj_criteria.add(Restrictions.in("vpAttr.comp_id.attributeId", Arrays.asList(m_objManageVerificationProfilesForm.getSearchSignatureType(), "FILE_SIG_CADES_BES", "FILE_SIG_CADES_T", "FILE_SIG_CADES_C", "FILE_SIG_CADES_X", "FILE_SIG_CADES_X_L", "FILE_SIG_CADES_A")));
                }
            }
        }

        return obj_criteria;
    } 
    
    /**
     * This Method provide search criteria to count all verification transactions of system depend on start and end date
     * @param a_strToDate
     * @param a_strFromDate
     * @return
     * @throws java.lang.Exception
     */
    public List getVerificationReportCriteria(String a_strToDate, String a_strFromDate) throws Exception {
        // Runs a row count over transaction logs and returns the list holding that single count.
        // The from date sets an inclusive lower bound and the to date an inclusive upper bound,
        // each applied only when given. The to date is the first parameter.
        Criteria obj_criteria = getSession().createCriteria(VerificationTransactionLog.class,"tlog");        

        obj_criteria.setProjection(Projections.rowCount());

        //Restriction on request Time 
        if (!ASC_Util.isNullOrEmpty(a_strFromDate)) {
            obj_criteria.add(Restrictions.ge("tlog.requestTime", ASC_Util.composeDateToIsoFormat(a_strFromDate)));

        }
        if (!ASC_Util.isNullOrEmpty(a_strToDate)) {
            obj_criteria.add(Restrictions.le("tlog.requestTime", ASC_Util.composeDateToIsoFormat(a_strToDate)));
        }
       
        return obj_criteria.list();
    }
    
    public List getVerificationReportSuccessfulTransactions(String a_strToDate, String a_strFromDate,String a_strResponseStatus, boolean a_bCountProj, boolean a_bOld) throws Exception {
        // a_bCountProj chooses between a row count and the transactionDetail values of matching
        // rows. The date bounds are inclusive, and status must match exactly after trimming.
        Criteria obj_criteria = getSession().createCriteria(VerificationTransactionLog.class, "tlog");
        
        // if a_bCountProj  == TRUE  Then execute Count Query otherwise Projection Property query...
        if(a_bCountProj)
            obj_criteria.setProjection(Projections.rowCount());
        else
            obj_criteria.setProjection(Projections.property("tlog.transactionDetail"));        
                
        if (!ASC_Util.isNullOrEmpty(a_strFromDate)) {
            obj_criteria.add(Restrictions.ge("tlog.requestTime", ASC_Util.composeDateToIsoFormat(a_strFromDate)));

        }
        if (!ASC_Util.isNullOrEmpty(a_strToDate)) {
            obj_criteria.add(Restrictions.le("tlog.requestTime", ASC_Util.composeDateToIsoFormat(a_strToDate)));
        }
        if (!ASC_Util.isNullOrEmpty(a_strResponseStatus)) {
            obj_criteria.add(Restrictions.eq("tlog.responseStatus", a_strResponseStatus.trim()));
        }
        if(a_bOld)
        {
            // Excludes rows whose detail text contains OLD_DETAIL anywhere.
            obj_criteria.add(Restrictions.not(Restrictions.like("tlog.transactionDetail", "%OLD_DETAIL%")));
           
        }
        return obj_criteria.list();
    }
    
    public Criteria getVerificationUsageReportCriteria(String a_strToDate, String a_strFromDate) throws Exception {
        // Returns the Criteria without running it, so the caller lists it. Its projection groups
        // logs by originaterId and counts ids per group within the date range.
        Criteria obj_criteria = getSession().createCriteria(VerificationTransactionLog.class, "tlog");
        obj_criteria.setProjection(getVerificationUsageReportProjection());
        if (!ASC_Util.isNullOrEmpty(a_strFromDate)) {
            obj_criteria.add(Restrictions.ge("tlog.requestTime", ASC_Util.composeDateToIsoFormat(a_strFromDate)));

        }
        if (!ASC_Util.isNullOrEmpty(a_strToDate)) {
            obj_criteria.add(Restrictions.le("tlog.requestTime", ASC_Util.composeDateToIsoFormat(a_strToDate)));
        }
        
        return obj_criteria;
    }
    
    private Projection getVerificationUsageReportProjection() {

        // Each result row is an Object array holding originaterId, the count aliased numberOfIds,
        // and originaterId again as the group property.
        return Projections.projectionList().add(Projections.property("tlog.originaterId")).add(Projections.count("tlog.id").as("numberOfIds")).add(Projections.groupProperty("tlog.originaterId"));
    }
    
    public List getVerificationUsageReportByClient(String a_strToDate, String a_strFromDate,String a_strClientId ,String a_strStatus,String a_strProjection,boolean a_bOld) throws Exception {
        // Per-client report. a_strProjection selects count or tdetail; any other value sets no
        // projection, so whole log entities come back. A null value makes the string switch throw
        // NullPointerException.
        Criteria obj_criteria = getSession().createCriteria(VerificationTransactionLog.class, "tlog");
        
        // "count" executes a count query, "tdetail" projects the transaction detail property
        switch (a_strProjection) {
            case "count":
                obj_criteria.setProjection(Projections.rowCount());
                break;
             case "tdetail":
                obj_criteria.setProjection(Projections.property("tlog.transactionDetail"));
                break;
        }

                
        if (!ASC_Util.isNullOrEmpty(a_strFromDate)) {
            obj_criteria.add(Restrictions.ge("tlog.requestTime", ASC_Util.composeDateToIsoFormat(a_strFromDate)));

        }
        if (!ASC_Util.isNullOrEmpty(a_strToDate)) {
            obj_criteria.add(Restrictions.le("tlog.requestTime", ASC_Util.composeDateToIsoFormat(a_strToDate)));
        }
       //Request Status
       if (!ASC_Util.isNullOrEmpty(a_strStatus) && a_strStatus.equals("SUCCESS")) {
                // SUCCESS matches one status value, FAILED matches either FAILED or FAILURE, and
                // any other status adds no filter.
                obj_criteria.add(Restrictions.eq("tlog.responseStatus", "SUCCESS"));
            } else if (!ASC_Util.isNullOrEmpty(a_strStatus) && a_strStatus.equals("FAILED")) {
                Criterion failed = Restrictions.eq("tlog.responseStatus", "FAILED");
                Criterion failure = Restrictions.eq("tlog.responseStatus", "FAILURE");
                obj_criteria.add(Restrictions.or(failed, failure));
            }
        // Request Exclude old 
        if (a_bOld) {
            obj_criteria.add(Restrictions.not(Restrictions.like("tlog.transactionDetail", "%OLD_DETAIL%")));

        }
        // Client ID
         if (!ASC_Util.isNullOrEmpty(a_strClientId)) {
            // A blank client id selects logs with no originaterId rather than logs from all
            // clients.
            obj_criteria.add(Restrictions.eq("tlog.originaterId", a_strClientId.trim()));
        } else {
            obj_criteria.add(Restrictions.isNull("tlog.originaterId"));
        }
        
        return obj_criteria.list();
    }
    
    
    
}

/*
 * Console data access for the OCSP service: it builds Hibernate Criteria and HQL queries over
 * transaction logs, daily statistics and archive settings for search screens and reports, and it
 * saves settings submitted through console forms for per-CA OCSP policy, default and advanced
 * policy, proxy responder addresses, manual routing and access control. Search and report methods
 * work on the session of the base DAO; most return a result list, while the usage and search
 * criteria are returned unexecuted so that loadOcspUsageDataList can page them. Most write methods
 * follow one order: check the form type and throw ClassCastException otherwise, load or build
 * entity objects, then call beginTrans, the update, insert or delete helpers, and commitTrans.
 * Three of them also register a self-signed responder certificate as a trusted authority, together
 * with a CRL master, validation policy and OCSP template, and take the number for new cached table
 * names from getNextCrlTableCounter.
 */
package com.dalvovia.adss.console.ocsp.dao;

import com.dalvovia.adss.console.ASC_GenericConsoleDAO;
import com.dalvovia.adss.console.ocsp.logs.ASC_TransactionLogsForm;
import com.dalvovia.adss.database.AutoArchiveLogSetting;
import com.dalvovia.adss.database.OcspServiceStats;
import com.dalvovia.adss.database.OcspTransactionLog;
import com.dalvovia.adss.database.OcspTransactionLogsT;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import iaik.x509.X509Certificate;
import java.nio.file.Files;
import java.util.List;
import org.apache.commons.lang.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import com.dalvovia.adss.console.ASC_Form;
import com.dalvovia.adss.console.ocsp.svc.ASC_ManageOCSPForm;
import com.dalvovia.adss.database.OcspCaPolicy;
import com.dalvovia.adss.database.OcspServiceSetting;
import com.dalvovia.adss.database.OcspTransactionDetail;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.adss.database.TrustedAuthority;
import java.util.Date;
import java.util.HashMap;
import javax.servlet.http.HttpServletRequest;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Projection;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.type.IntegerType;
import org.hibernate.type.StringType;
import org.hibernate.type.Type;
import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.console.ocsp.rca.ASC_ManageOCSPRCAForm;
import com.dalvovia.adss.database.CrlMaster;
import com.dalvovia.adss.database.OcspCaPolicyPK;
import com.dalvovia.adss.database.OcspTemplate;
import com.dalvovia.adss.database.OcspTemplatePK;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.adss.database.ValidationPolicy;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import iaik.asn1.structures.AlgorithmID;
import iaik.asn1.structures.Name;
import iaik.x509.ocsp.CertID;
import java.util.Locale;
import java.util.TreeSet;
import java.util.ArrayList;
import com.dalvovia.adss.console.ocsp.adv.ASC_ManageAdvanceSettingsForm;
import com.dalvovia.adss.database.OcspBasicPolicy;
import com.dalvovia.adss.console.ocsp.ac.ASC_ManageOcspAccessControlForm;
import com.dalvovia.adss.console.ocsp.mr.ASC_ManageOCSPMRForm;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.adss.database.OcspManualRouting;
import com.dalvovia.adss.database.OcspProxyUrl;
import com.dalvovia.adss.database.ServiceAccessControl;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import org.bouncycastle.asn1.cryptopro.CryptoProObjectIdentifiers;
/**
 * Data-access class of the OCSP console. Builds the Hibernate criteria used for
 * transaction log searches, statistics and usage and target reports.
 */
public class ASC_ConsoleDAO extends ASC_GenericConsoleDAO {

    // Log manager for this class
    ASC_LogManager m_objLogManager = new ASC_LogManager(this.getClass());
        
	/**
	 * Passes the OCSP console module key to the base DAO; closeSession hands the same key back
	 * when it releases the session.
	 */
	public ASC_ConsoleDAO() throws Exception {
        super("ADSS.Module.OCSP_SERVICE_CONSOLE");
	}
	
    /**
     * Overrides the base close so callers need no module key; any failure is logged and swallowed,
     * so closeSession never throws.
     */
    @Override
    public void closeSession() {
        try {
            super.closeSession("ADSS.Module.OCSP_SERVICE_CONSOLE");
        } catch (Exception ex) {
            m_objLogManager.logException("", ex);
        }
    }
    
    /**
     * Builds the joined search over a log table and its detail rows, adding one restriction for
     * each search field the form has filled; it is reached from getCriteriaQuery only when some
     * detail-level filter is present.
     */
    public Criteria getOCSPCriteria(ASC_TransactionLogsForm obj_transactionLog, String a_strTableName,String a_strDetailTable) throws Exception {
        Criteria obj_criteria = null;
        
        // The log entity is chosen only by the last character of the table name: a name ending in
        // t or T maps to OcspTransactionLogsT, anything else to OcspTransactionLog. An empty name
        // throws StringIndexOutOfBoundsException and a null name throws NullPointerException.
        if(!a_strTableName.substring(a_strTableName.length() - 1).equalsIgnoreCase("t")) {
            obj_criteria = getSession().createCriteria(OcspTransactionLog.class, "tlog");
        } else {
            obj_criteria = getSession().createCriteria(OcspTransactionLogsT.class, "tlog");
        }        
        
        // The log id must be numeric; text such as "12a" makes Long.valueOf throw
        // NumberFormatException before any query runs.
        if (!ASC_Util.isNullOrEmpty(obj_transactionLog.getSearchLogId())) {
            obj_criteria.add(Restrictions.eq("tlog.id", Long.valueOf(obj_transactionLog.getSearchLogId().trim())));
        }
        // LIKE is used but no wildcards are added, so the client address matches exactly unless
        // the user types % or _ in the search box.
        if (!ASC_Util.isNullOrEmpty(obj_transactionLog.getSearchClientID())) {
            obj_criteria.add(Restrictions.like("tlog.relyingPartyIp", obj_transactionLog.getSearchClientID().trim()));
        }
        // The CA friendly name from the form is compared with the CA id stored on the log row,
        // after trimming.
        if (!ASC_Util.isNullOrEmpty(obj_transactionLog.getSearchCaFriendlyName())) {
            obj_criteria.add(Restrictions.eq("tlog.certificationAuthorityId", obj_transactionLog.getSearchCaFriendlyName().trim()));
        }
        // From and to dates are both inclusive bounds on the request time, and either one may be
        // left empty to leave that side of the range open.
        if (!ASC_Util.isNullOrEmpty(obj_transactionLog.getSearchFromDate())) {
            obj_criteria.add(Restrictions.ge("tlog.requestTime", ASC_Util.composeDateToIsoFormat(obj_transactionLog.getSearchFromDate())));
        }
        if (!ASC_Util.isNullOrEmpty(obj_transactionLog.getSearchToDate())) {
            obj_criteria.add(Restrictions.le("tlog.requestTime", ASC_Util.composeDateToIsoFormat(obj_transactionLog.getSearchToDate())));
        }
        if (!ASC_Util.isNullOrEmpty(obj_transactionLog.getSearchOcspResponseStatus())) {
            obj_criteria.add(Restrictions.eq("tlog.responseStatus", obj_transactionLog.getSearchOcspResponseStatus().trim()));
        }
        // The encoded certificate comes from getCriteriaQuery, which sets it from an uploaded
        // file; it is matched untrimmed.
        if (!ASC_Util.isNullOrEmpty(obj_transactionLog.getX509Cert())) {
            obj_criteria.add(Restrictions.like("tlog.relyingPartySslCert", obj_transactionLog.getX509Cert()));
        }
		
		// The detail collection follows the same last-character rule, using the detail table name:
		// OcspTransactionDetailsT picks the T collection, OcspTransactionDetail the plain one.
		// createAlias joins as an inner join by default, so logs that have no detail rows drop out
		// of the result.
		if(a_strDetailTable.substring(a_strDetailTable.length() - 1).equalsIgnoreCase("t")) {
			obj_criteria.createAlias("tlog.ocspTransactionDetailsTs", "detailLog");
		} else {
			obj_criteria.createAlias("tlog.ocspTransactionDetails", "detailLog");
		}
				
        // Filters on the detailLog alias are valid only after the alias above has been created,
        // which is why they come after the join.
        if (!ASC_Util.isNullOrEmpty(obj_transactionLog.getSearchRevocationStatus())) {
            obj_criteria.add(Restrictions.eq("detailLog.certStatus", obj_transactionLog.getSearchRevocationStatus().trim()));
        }
        if (!ASC_Util.isNullOrEmpty(obj_transactionLog.getSearchRevocationSource())) {
            obj_criteria.add(Restrictions.eq("detailLog.certStatusSource", obj_transactionLog.getSearchRevocationSource().trim()));
        }    
        // The serial number is matched exactly and untrimmed; for file uploads it holds the
        // lower-case hexadecimal serial set in getCriteriaQuery.
        if (!ASC_Util.isNullOrEmpty(obj_transactionLog.getCertificateSerialNo())) {
            obj_criteria.add(Restrictions.eq("detailLog.certSerialNo", obj_transactionLog.getCertificateSerialNo()));
        }
        if (!ASC_Util.isNullOrEmpty(obj_transactionLog.getSearchTargetcaFriendlyName())) {
            obj_criteria.add(Restrictions.eq("detailLog.certificationAuthorityId", obj_transactionLog.getSearchTargetcaFriendlyName().trim()));
        }
        return obj_criteria;
    }
    
    /**
     * Prepares the form fields derived from uploaded files, then picks the joined criteria when
     * any detail-level filter is present and the cheaper single-table criteria otherwise.
     */
    public Criteria getCriteriaQuery(ASC_TransactionLogsForm obj_transactionLog, String a_strTableName,String a_strDetailTable) throws Exception {
        Criteria obj_criteria = null;
        // Runs only when an SSL client certificate file was uploaded; its bytes are parsed and the
        // encoded form is stored on the form for the relyingPartySslCert match.
        if(obj_transactionLog.getSearchSslCertificate() != null && !StringUtils.isEmpty(obj_transactionLog.getSearchSslCertificate().toString())) {
            byte[] bytes_fileSSLCertificate = Files.readAllBytes(obj_transactionLog.getSearchSslCertificate().toPath());
            if(bytes_fileSSLCertificate.length > 0) {
                X509Certificate obj_certificate = new X509Certificate(bytes_fileSSLCertificate);
                // Side effect on the form: later criteria builders read X509Cert from it rather
                // than from the file.
                obj_transactionLog.setX509Cert(ASC_Util.encode(obj_certificate.getEncoded()));
            }
        }
        // A join is needed when the search names a target CA, revocation source or status, a
        // serial number or serial file, or the response status "successful" in any case. Any other
        // response status is a log-level field, so it does not by itself force the join.
        if((obj_transactionLog.getSearchTargetcaFriendlyName() != null && !obj_transactionLog.getSearchTargetcaFriendlyName().isEmpty())
                || (obj_transactionLog.getSearchRevocationSource()!= null && !obj_transactionLog.getSearchRevocationSource().isEmpty())
                || (obj_transactionLog.getSearchRevocationStatus()!=null && !obj_transactionLog.getSearchRevocationStatus().isEmpty())
                || (obj_transactionLog.getSearchOcspResponseStatus()!= null && !obj_transactionLog.getSearchOcspResponseStatus().isEmpty() 
                        && obj_transactionLog.getSearchOcspResponseStatus().equalsIgnoreCase("successful")) 
                || (obj_transactionLog.getSearchCertSerialNO() != null && !obj_transactionLog.getSearchCertSerialNO().isEmpty())
                || obj_transactionLog.getSearchCertSerialNoFile() != null	
                || (obj_transactionLog.getCertificateSerialNo() != null && !obj_transactionLog.getCertificateSerialNo().isEmpty())) {
            // getSearchTargetCertificate must not be null here, or equalsIgnoreCase throws. With
            // the value "serialNo" the typed serial is copied; otherwise a serial file, if given,
            // supplies it.
            if(obj_transactionLog.getSearchTargetCertificate().equalsIgnoreCase("serialNo")) {		
                obj_transactionLog.setCertificateSerialNo(obj_transactionLog.getSearchCertSerialNO());		
            } else if(obj_transactionLog.getSearchCertSerialNoFile() != null) {
                // Reads the uploaded target certificate; only a non-empty file is passed on for
                // parsing.
                byte[] bytes_fileSSLCertificate = Files.readAllBytes(obj_transactionLog.getSearchCertSerialNoFile().toPath());
                byte[] targetCertificate = null;
                if(bytes_fileSSLCertificate.length > 0) {
                    targetCertificate = bytes_fileSSLCertificate;			                			
                }
                // The serial is written as lower-case hexadecimal without leading zeros, so a
                // serial of 255 becomes "ff"; the typed serial in the other branch is copied as
                // entered.
                obj_transactionLog.setCertificateSerialNo(new X509Certificate(targetCertificate).getSerialNumber().toString(16));
            }
            obj_criteria = getOCSPCriteria(obj_transactionLog, a_strTableName,a_strDetailTable);
        } else {
            // With no detail-level filter the log table is searched alone, without the join.
            obj_criteria = getOCSPCriteriaForSingleTable(obj_transactionLog, a_strTableName);
        }
        return obj_criteria;
    }
    
    /**
     * Same log-level filters as getOCSPCriteria but with no join to detail rows, so every matching
     * log appears once and logs with no detail rows are included.
     */
    public Criteria getOCSPCriteriaForSingleTable(ASC_TransactionLogsForm obj_transactionLog,
                                                  String a_strTableName) throws Exception {
        Criteria obj_criteria = null;
        
        // Table choice follows the same last-character rule as getOCSPCriteria, so both builders
        // query the same log entity for a given table name.
        if(!a_strTableName.substring(a_strTableName.length() - 1).equalsIgnoreCase("t")) {
            obj_criteria = getSession().createCriteria(OcspTransactionLog.class, "tlog");
        } else {
            obj_criteria = getSession().createCriteria(OcspTransactionLogsT.class, "tlog");
        }

        if (!ASC_Util.isNullOrEmpty(obj_transactionLog.getSearchLogId())) {
            obj_criteria.add(Restrictions.eq("tlog.id", Long.valueOf(obj_transactionLog.getSearchLogId().trim())));
        }
        if (!ASC_Util.isNullOrEmpty(obj_transactionLog.getSearchClientID())) {
            obj_criteria.add(Restrictions.like("tlog.relyingPartyIp", obj_transactionLog.getSearchClientID().trim()));
        }
        if (!ASC_Util.isNullOrEmpty(obj_transactionLog.getSearchCaFriendlyName())) {
            obj_criteria.add(Restrictions.eq("tlog.certificationAuthorityId", obj_transactionLog.getSearchCaFriendlyName().trim()));
        }
        if (!ASC_Util.isNullOrEmpty(obj_transactionLog.getSearchOcspResponseStatus())) {
            obj_criteria.add(Restrictions.eq("tlog.responseStatus", obj_transactionLog.getSearchOcspResponseStatus().trim()));
        }
        if (!ASC_Util.isNullOrEmpty(obj_transactionLog.getSearchFromDate())) {
            obj_criteria.add(Restrictions.ge("tlog.requestTime", ASC_Util.composeDateToIsoFormat(obj_transactionLog.getSearchFromDate())));
        }
        if (!ASC_Util.isNullOrEmpty(obj_transactionLog.getSearchToDate())) {
            obj_criteria.add(Restrictions.le("tlog.requestTime", ASC_Util.composeDateToIsoFormat(obj_transactionLog.getSearchToDate())));
        }
        if (!ASC_Util.isNullOrEmpty(obj_transactionLog.getX509Cert())) {
            obj_criteria.add(Restrictions.like("tlog.relyingPartySslCert", obj_transactionLog.getX509Cert()));
        }   
		// The criteria is returned unexecuted so the caller can add paging or run it itself.
		return obj_criteria;
    }
	
    /**
     * Counts transaction logs for a report and returns the list from a row-count query, which
     * holds the single count value. With a_bSingleTable false the count runs over the
     * log-to-detail join and can be narrowed by certificate status and by CA id.
     */
    public List getOCSPReportCriteria(String a_strToDate, String a_strFromDate, boolean a_bSingleTable,String a_strCertStatus, String str_relyingPartyId) throws Exception {
        Criteria obj_criteria = getSession().createCriteria(OcspTransactionLog.class, "tlog");
        // A row-count projection makes list() return a single count row instead of entities.
        obj_criteria.setProjection(Projections.rowCount());
        // In the joined branch the count covers joined log and detail rows, so a log with three
        // detail rows counts three times.
        if(!a_bSingleTable) {
            obj_criteria.createAlias("tlog.ocspTransactionDetails", "detailLog");
            // a_strCertStatus must not be null, since equals is called on it; an empty string
            // means no status filter.
            if(!a_strCertStatus.equals( "" )) {
                obj_criteria.add(Restrictions.eq("detailLog.certStatus",a_strCertStatus.trim()));
            }
            if (!ASC_Util.isNullOrEmpty(a_strFromDate)) {
                obj_criteria.add(Restrictions.ge("tlog.requestTime", ASC_Util.composeDateToIsoFormat(a_strFromDate)));
            }
            if (!ASC_Util.isNullOrEmpty(a_strToDate)) {
                obj_criteria.add(Restrictions.le("tlog.requestTime", ASC_Util.composeDateToIsoFormat(a_strToDate)));
            }
            // The value "All", in any case, also means no CA filter; otherwise the id is matched
            // against the detail row's CA id, not the log's.
            if(!ASC_Util.isNullOrEmpty(str_relyingPartyId) && !str_relyingPartyId.equalsIgnoreCase("All")) {
                obj_criteria.add(Restrictions.eq("detailLog.certificationAuthorityId", str_relyingPartyId.trim()));
            } 
        } else {

            // The single-table branch applies only the date range; certificate status and CA id
            // are ignored here.
            if (!ASC_Util.isNullOrEmpty(a_strFromDate)) {
                obj_criteria.add(Restrictions.ge("tlog.requestTime", ASC_Util.composeDateToIsoFormat(a_strFromDate)));
            }
            if (!ASC_Util.isNullOrEmpty(a_strToDate)) {
                obj_criteria.add(Restrictions.le("tlog.requestTime", ASC_Util.composeDateToIsoFormat(a_strToDate)));
            }
        }
        return obj_criteria.list();
    }
    
    /**
     * Reads the pre-aggregated service statistics rather than the raw logs. By default it returns
     * the total of totalRequests over the matching rows; with method "detail" it returns per-CA
     * figures or, with a_isDistinct, the distinct CA ids.
     */
    public List getOCSPStatCriteria(String a_strToDate, String a_strFromDate,String a_strCertStatus, String str_relyingPartyId, String a_strMethodName, boolean a_isDistinct) throws Exception {
        
        Criteria obj_criteria = getSession().createCriteria(OcspServiceStats.class, "ocspStats");
        // The sum projection is the default and is replaced, not extended, when the detail
        // projection is set below.
        obj_criteria.setProjection(Projections.sum("ocspStats.totalRequests"));
        
        if(a_strMethodName.equals("detail")) {
            
            // Passing the ocspStats alias makes the target projection sum totalRequests per CA
            // instead of counting detail ids.
            obj_criteria.setProjection(getOCSPTargetReportProjection(a_isDistinct, "ocspStats"));
            
            if(!ASC_Util.isNullOrEmpty(a_strCertStatus)) {
                obj_criteria.add(Restrictions.eq("ocspStats.certStatus", a_strCertStatus));
            }
        }
        // The date range applies only when both dates are given; between is inclusive at both
        // ends.
        if(!ASC_Util.isNullOrEmpty(a_strToDate) && !ASC_Util.isNullOrEmpty(a_strFromDate)) {
            obj_criteria.add(Restrictions.between("ocspStats.requestDate", ASC_Util.composeDateToIsoFormat(a_strFromDate), ASC_Util.composeDateToIsoFormat(a_strToDate)));    
        }
        // The CA id is matched with LIKE and no added wildcards, so it is an exact match unless
        // the value holds % or _.
        if (!ASC_Util.isNullOrEmpty(str_relyingPartyId)) {
            obj_criteria.add(Restrictions.like("ocspStats.certificationAuthorityId", str_relyingPartyId.trim()));
        }
        // This status filter applies in every mode, so a_strCertStatus must not be null even when
        // the method is not "detail".
        if(!a_strCertStatus.equals( "" )) {
            obj_criteria.add(Restrictions.eq("ocspStats.certStatus",a_strCertStatus.trim()));
        }
        
        return obj_criteria.list();
    }
    
    /**
     * Returns the auto-archive settings, filtered by module and log type when given; both are
     * fields of the composite key, hence the comp_id path.
     */
    public List getOCSPManageReportCriteria(String a_strModule,String a_strLogType) throws Exception {
        Criteria obj_criteria = getSession().createCriteria(AutoArchiveLogSetting.class, "alog");
        if (!ASC_Util.isNullOrEmpty(a_strModule)) {
            obj_criteria.add(Restrictions.eq("alog.comp_id.module", a_strModule));
        }
        if (!ASC_Util.isNullOrEmpty(a_strLogType)) {
            obj_criteria.add(Restrictions.eq("alog.comp_id.logType", a_strLogType));
        }
        return obj_criteria.list();
    }    
    
    /**
     * Builds, but does not run, the usage report query for one of four views chosen by
     * a_strMethodName. The criteria is returned so that loadOcspUsageDataList can page it.
     */
    public Criteria getOCSPUsageReportCriteria(String a_strToDate, String a_strFromDate,String a_strResponseStatus, String a_strDbName, String a_strMethodName, String a_strSerialNo, String a_strTargetCA, String a_strClientIp, String a_strClientId ) throws Exception {
      // Gets criteria on the basis of the fields of Search request
        Criteria obj_criteria = getSession().createCriteria(OcspTransactionLog.class, "tlog");
        // The client list and client export views group logs by client address and client id and
        // count log ids; they need no detail join.
        if(!ASC_Util.isNullOrEmpty(a_strMethodName) && (a_strMethodName.equals("showClient") || a_strMethodName.equals("exportClient"))) {
            obj_criteria.setProjection(getOCSPUsageReportProjection(a_strMethodName));

        } else if(!ASC_Util.isNullOrEmpty(a_strMethodName) && a_strMethodName.equals("certDetail")) {
            // The certificate detail view lists each transaction for one serial number and target
            // CA, so it needs the detail join.
            obj_criteria.createAlias("tlog.ocspTransactionDetails", "detailLog");
            obj_criteria.setProjection(getOCSPUsageReportProjection(a_strMethodName));
            if(!ASC_Util.isNullOrEmpty(a_strSerialNo)) {
                obj_criteria.add(Restrictions.eq("detailLog.certSerialNo", a_strSerialNo.trim()));
            }         
            if(!ASC_Util.isNullOrEmpty(a_strTargetCA)) {
                obj_criteria.add(Restrictions.eq("detailLog.certificationAuthorityId", a_strTargetCA.trim()));
            } else {
                // An empty target CA matches only detail rows whose CA id is null, rather than
                // lifting the filter.
                obj_criteria.add(Restrictions.isNull("detailLog.certificationAuthorityId"));
            }
        } else if(!ASC_Util.isNullOrEmpty(a_strMethodName) && a_strMethodName.equals("clientDetail")) {
            // The client detail view lists each checked certificate from the transactions of one
            // client.
            obj_criteria.createAlias("tlog.ocspTransactionDetails", "detailLog");
            obj_criteria.setProjection(getOCSPUsageReportProjection(a_strMethodName));
            if(!ASC_Util.isNullOrEmpty(a_strClientIp)) {
                obj_criteria.add(Restrictions.eq("tlog.relyingPartyIp", a_strClientIp.trim()));
            }         
            if(!ASC_Util.isNullOrEmpty(a_strClientId)) {
                obj_criteria.add(Restrictions.eq("tlog.relyingPartyId", a_strClientId.trim()));
            } else {
                // As in the certificate view, an empty client id restricts to logs whose client id
                // is null.
                obj_criteria.add(Restrictions.isNull("tlog.relyingPartyId"));
            }
        }
        else {
            // Any other method name, including null, takes the default view, which counts detail
            // rows grouped by serial number and CA id.
            obj_criteria.createAlias("tlog.ocspTransactionDetails", "detailLog");
            obj_criteria.setProjection(getOCSPUsageReportProjection(a_strMethodName));
        }

        // The date range bounds the log request time in every view.
        if (!ASC_Util.isNullOrEmpty(a_strFromDate)) {
            obj_criteria.add(Restrictions.ge("tlog.requestTime", ASC_Util.composeDateToIsoFormat(a_strFromDate)));
        }
        if (!ASC_Util.isNullOrEmpty(a_strToDate)) {
            obj_criteria.add(Restrictions.le("tlog.requestTime", ASC_Util.composeDateToIsoFormat(a_strToDate)));
        }
        // numberOfIds is the count alias defined by the grouped projections, so busiest entries
        // come first; the order is not added when the database name is blank or contains "Oracle".
        if(!ASC_Util.isNullOrEmpty(a_strDbName) && !a_strDbName.contains("Oracle")) {
			obj_criteria.addOrder(Order.desc("numberOfIds"));
		}
        // Response status is matched exactly and untrimmed.
        if(!ASC_Util.isNullOrEmpty(a_strResponseStatus)) {
            obj_criteria.add(Restrictions.eq("tlog.responseStatus", a_strResponseStatus));
        }        
        return obj_criteria;
    }
    
    /**
     * Runs the target CA report on the raw logs. With method "detail" it returns per-CA counts of
     * detail rows or the distinct CA ids; otherwise a single row count.
     */
    public List getOCSPTargetReportCriteria(String a_strToDate, String a_strFromDate, String a_strCertStatus, String a_strMethodName, boolean a_isDistinct) throws Exception {
        //Gets criteria for OCSPTarget
        Criteria obj_criteria = getSession().createCriteria(OcspTransactionLog.class, "tlog");
        // The join is made in every mode, so even the plain row count counts joined detail rows,
        // not logs; a_strMethodName must not be null.
        obj_criteria.createAlias("tlog.ocspTransactionDetails", "detailLog");
        if(a_strMethodName.equals("detail")) {
            obj_criteria.setProjection(getOCSPTargetReportProjection(a_isDistinct, "detailLog"));
            if(!ASC_Util.isNullOrEmpty(a_strCertStatus)) {
                obj_criteria.add(Restrictions.eq("detailLog.certStatus", a_strCertStatus));
            }
        } else {
            // Non-detail mode ignores a_strCertStatus and returns only the count.
            obj_criteria.setProjection(Projections.rowCount());
        }
        if (!ASC_Util.isNullOrEmpty(a_strFromDate)) {
            obj_criteria.add(Restrictions.ge("tlog.requestTime", ASC_Util.composeDateToIsoFormat(a_strFromDate)));
        }
        if (!ASC_Util.isNullOrEmpty(a_strToDate)) {
            obj_criteria.add(Restrictions.le("tlog.requestTime", ASC_Util.composeDateToIsoFormat(a_strToDate)));
        }
        return obj_criteria.list();
    }
	
	/**
	 * OCSP Daily Requests Report.
	 *
	 * @param a_strToDate the a_str to date
	 * @param a_strFromDate the a_str from date
	 * @param a_strDbType the db type
	 * @param a_strReportType the a_str report type
	 * @return the oCSP daily summary report criteria
	 * @throws Exception the exception
	 */	
	public List getOCSPDailyReportCriteria ( String a_strToDate, String a_strFromDate, String a_strDbType, String a_strReportType ) throws Exception
	{
		// A DetachedCriteria lets the database-specific SQL projection be assembled first and
		// bound to the current session only when it is executed at the end.
		DetachedCriteria obj_criteria = DetachedCriteria.forClass ( OcspTransactionLog.class );
		// Column types of each result row: the request count as Integer and the time-slot label as
		// String.
		Type[] tipos = {IntegerType.INSTANCE, StringType.INSTANCE};	
		ProjectionList pl = Projections.projectionList ();

		// The database is matched by substring of a_strDbType, tested in order SQL Server, Oracle,
		// MySQL, Postgre. A value matching none gets no projection, so the query returns whole log
		// entities instead of counts.
		if ( a_strDbType.contains ( "SQL Server" ) )
		{
			if ( a_strReportType.equalsIgnoreCase ( "per15minutes" ) )
			{
				// Each request time is floored to a 15-minute slot: minutes since the base date
				// are divided by 15 with integer division and multiplied back. Style 108 gives
				// hh:mm:ss and varchar(5) keeps hh:mm, so 10:37 becomes "10:30". The ORDER BY is
				// written inside the group-by text so it follows the GROUP BY in the generated
				// SQL.
				pl.add ( Projections.sqlGroupProjection ( "count(Id) noReq, convert(varchar(5),dateadd(minute, datediff(minute, 0, requestTime) / 15 * 15, 0), 108) as StartDate", "convert(varchar(5),dateadd(minute, datediff(minute, 0, RequestTime) / 15 * 15, 0), 108) ORDER BY convert(varchar(5),dateadd(minute, datediff(minute, 0, requestTime) / 15 * 15, 0), 108) ", new String[] { "noReq", "StartDate" }, tipos ) );
				obj_criteria.setProjection ( pl );
			}
			else
			{
				// Any report type other than per15minutes, in any case, counts per whole hour;
				// 10:37 falls in the "10:00" slot.
				pl.add ( Projections.sqlGroupProjection ( "count(Id) noReq, convert(varchar(5),dateadd(hour, datediff(hour, 0, requestTime), 0), 108) as StartDate", "convert(varchar(5),dateadd(hour, datediff(hour, 0, requestTime), 0), 108) ORDER BY convert(varchar(5),dateadd(hour, datediff(hour, 0, requestTime), 0), 108) asc", new String[] { "noReq", "StartDate" }, tipos ) );
				obj_criteria.setProjection ( pl );
			}
		}
		else if ( a_strDbType.contains ( "Oracle" ) )
		{
			if ( a_strReportType.equalsIgnoreCase ( "per15minutes" ) )
			{
				// Oracle builds the label by joining the hour and the floored minute: 10:37 gives
				// "10:30". The minute part is not zero-padded, so 10:05 gives "10:0".
				pl.add ( Projections.sqlGroupProjection ( "COUNT(id) noReq,EXTRACT(hour from requestTime) ||':'|| FLOOR(EXTRACT(minute FROM requestTime) / 15)*15 AS StartDate ", "EXTRACT(hour from requestTime) ||':'|| FLOOR(EXTRACT(minute FROM requestTime) / 15)*15 ORDER BY EXTRACT(hour from requestTime) ||':'|| FLOOR(EXTRACT(minute FROM requestTime) / 15)*15 ", new String[] { "noReq", "StartDate" }, tipos ) );
				obj_criteria.setProjection ( pl );
			}
			else
			{
				// Hourly Oracle slots append ":00" to the extracted hour, so 10:37 gives "10:00"
				// and 9:12 gives "9:00".
				pl.add ( Projections.sqlGroupProjection ( "COUNT(id) noReq , (EXTRACT(hour FROM requestTime)) || ':00' AS StartDate ", "(EXTRACT(hour FROM requestTime)) || ':00' ORDER BY (EXTRACT(hour FROM requestTime)) || ':00' ", new String[] { "noReq", "StartDate" }, tipos ) );
				obj_criteria.setProjection ( pl );
			}
		}
		else if ( a_strDbType.contains ( "MySQL" ) )
		{
			if ( a_strReportType.equalsIgnoreCase ( "per15minutes" ) )
			{
				// MySQL subtracts the remainder modulo 900 seconds, so each timestamp drops to the
				// start of its 15-minute slot before being formatted as hours and minutes.
				pl.add ( Projections.sqlGroupProjection ( "COUNT(id) noReq, DATE_FORMAT(from_unixtime(unix_timestamp(requesttime) - unix_timestamp(requesttime) mod 900),'%H:%i' ) as StartDate ", "DATE_FORMAT(from_unixtime(unix_timestamp(requesttime) - unix_timestamp(requesttime) mod 900),'%H:%i' ) ORDER BY DATE_FORMAT(from_unixtime(unix_timestamp(requesttime) - unix_timestamp(requesttime) mod 900),'%H:%i' )", new String[] { "noReq", "StartDate" }, tipos ) );
				obj_criteria.setProjection ( pl );
			}
			else
			{
				// With 3600 seconds the remainder drops the time to the start of its hour, for
				// example 10:37:20 to "10:00".
				pl.add ( Projections.sqlGroupProjection ( "COUNT(id) noReq, DATE_FORMAT(from_unixtime(unix_timestamp(requesttime) - unix_timestamp(requesttime) mod 3600),'%H:%i' )as StartDate", "DATE_FORMAT(from_unixtime(unix_timestamp(requesttime) - unix_timestamp(requesttime) mod 3600),'%H:%i' ) ORDER BY DATE_FORMAT(from_unixtime(unix_timestamp(requesttime) - unix_timestamp(requesttime) mod 3600),'%H:%i' ) ", new String[] { "noReq", "StartDate" }, tipos ) );
				obj_criteria.setProjection ( pl );
			}
		}
		else if ( a_strDbType.contains ( "Postgre" ) )
		{
			if ( a_strReportType.equalsIgnoreCase ( "per15minutes" ) )
			{
				// PostgreSQL floors the epoch seconds to a multiple of 900, turns the result back
				// into a timestamp and formats it in UTC as HH24:MI; unlike the other branches it
				// counts with COUNT(*).
				pl.add ( Projections.sqlGroupProjection ( "COUNT(*) noReq, to_char((to_timestamp(floor((extract('epoch' from requesttime) / 900 )) * 900) AT TIME ZONE 'UTC'),'HH24:MI') as StartDate", "to_char((to_timestamp(floor((extract('epoch' from requesttime) / 900 )) * 900) AT TIME ZONE 'UTC'),'HH24:MI') ORDER BY to_char((to_timestamp(floor((extract('epoch' from requesttime) / 900 )) * 900) AT TIME ZONE 'UTC'),'HH24:MI')", new String[] { "noReq", "StartDate" }, tipos ) );
				obj_criteria.setProjection ( pl );
			}
			else
			{
				// The hourly PostgreSQL slot uses the same epoch flooring with 3600 seconds.
				pl.add ( Projections.sqlGroupProjection ( "COUNT(*) noReq, to_char((to_timestamp(floor((extract('epoch' from requesttime) / 3600 )) * 3600) AT TIME ZONE 'UTC'),'HH24:MI') as StartDate", "to_char((to_timestamp(floor((extract('epoch' from requesttime) / 3600 )) * 3600) AT TIME ZONE 'UTC'),'HH24:MI') ORDER BY to_char((to_timestamp(floor((extract('epoch' from requesttime) / 3600 )) * 3600) AT TIME ZONE 'UTC'),'HH24:MI') ", new String[] { "noReq", "StartDate" }, tipos ) );
				obj_criteria.setProjection ( pl );
			}
		}
		// The root has no alias, so the date bounds use the bare property name; both bounds are
		// inclusive and optional.
		if ( !ASC_Util.isNullOrEmpty ( a_strFromDate ) )
		{
			obj_criteria.add ( Restrictions.ge ( "requestTime", ASC_Util.composeDateToIsoFormat ( a_strFromDate )));
		}
		if ( !ASC_Util.isNullOrEmpty ( a_strToDate ) )
		{
			obj_criteria.add ( Restrictions.le ( "requestTime", ASC_Util.composeDateToIsoFormat ( a_strToDate )));
		}
		// Binding to the current session runs the query; each row is the pair of count and label
		// named in the projection.
		return obj_criteria.getExecutableCriteria ( getSession ()).list ();	
	}
	
	/**
	 * OCSP Monthly Requests Report.
	 *
	 * @param a_strToDate the a_str to date
	 * @param a_strFromDate the a_str from date
	 * @param a_strDbType the db type
	 * @return the oCSP monthly summary report criteria
	 * @throws Exception the exception
	 */	
	public List getOCSPMonthlyReportCriteria ( String a_strToDate, String a_strFromDate, String a_strDbType ) throws Exception
	{
		// Sums totalRequests from the daily statistics per day of the month, so rows for the same
		// day number in different months add up when the range spans months.
		DetachedCriteria obj_criteria = DetachedCriteria.forClass ( OcspServiceStats.class );
		// Both columns are integers: the request total and the day number.
		Type[] tipos = {IntegerType.INSTANCE , IntegerType.INSTANCE };	
		ProjectionList pl = Projections.projectionList ();

		if ( a_strDbType.contains ( "SQL Server" ))
		{
			// SQL Server rows come back as request total first, then day number.
			pl.add ( Projections.sqlGroupProjection ( "SUM(totalRequests) noReq,DAY(requestDate) AS StartDate", "DAY(requestDate) ORDER BY DAY(requestDate)", new String[] { "noReq", "StartDate" }, tipos ) );
			obj_criteria.setProjection ( pl );
		}
		else if ( a_strDbType.contains ( "Oracle" ))
		{
			// The Oracle projection lists the day number first and the total second, the reverse
			// of the other branches, so callers reading columns by position see a different order
			// here.
			pl.add ( Projections.sqlGroupProjection ( "EXTRACT(DAY from requestDate)  as StartDate,SUM(totalRequests) noReq", "EXTRACT(DAY from requestDate) ORDER BY EXTRACT(DAY from requestDate)", new String[] { "StartDate", "noReq" }, tipos ) );
			obj_criteria.setProjection ( pl );
		}
		else if ( a_strDbType.contains ( "MySQL" ))
		{
			pl.add ( Projections.sqlGroupProjection ( "SUM(totalRequests) noReq,EXTRACT(DAY from requestDate)  as StartDate", "EXTRACT(DAY from requestDate) ORDER BY EXTRACT(DAY from requestDate)", new String[] { "noReq", "StartDate" }, tipos ) );
			obj_criteria.setProjection ( pl );
		}
		else if( a_strDbType.contains ( "Postgre" ))
		{
			pl.add ( Projections.sqlGroupProjection ( "SUM(totalRequests) noReq,extract(day from requestDate)  as StartDate", "extract(day from requestDate) ORDER BY extract(day from requestDate)", new String[] { "noReq", "StartDate" }, tipos ) );
			obj_criteria.setProjection ( pl );
		}
		// The range applies only when both dates are given, and between includes both ends.
		if ( !ASC_Util.isNullOrEmpty ( a_strToDate ) && !ASC_Util.isNullOrEmpty ( a_strFromDate ))
		{
			obj_criteria.add ( Restrictions.between ( "requestDate", ASC_Util.composeDateToIsoFormat ( a_strFromDate ), ASC_Util.composeDateToIsoFormat ( a_strToDate ) ));
		}
		
		// An unmatched database type leaves no projection, so whole statistics rows are returned.
		return obj_criteria.getExecutableCriteria ( getSession ()).list ();	
	}

	/**
	 * Builds the projection for the OCSP target report.
	 *
	 * @param a_isDistinct the a_is distinct
	 * @param a_strAlias the a_str alias
	 * @return the oCSP target report projection
	 */	
	public Projection getOCSPTargetReportProjection ( boolean a_isDistinct, String a_strAlias )
	{
		// Distinct mode returns only the list of CA ids that occur, without figures.
		if ( a_isDistinct )
		{
			return Projections.projectionList ().add ( Projections.distinct ( Projections.property ( a_strAlias + ".certificationAuthorityId" )));
		}
		// Each row holds the CA id, the figure, and the CA id again from the group property. With
		// the detailLog alias the figure counts detail ids as numberOfIds; with any other alias it
		// sums ocspStats.totalRequests, so the alias must then be ocspStats.
		return Projections.projectionList ().add ( Projections.property ( a_strAlias + ".certificationAuthorityId" )).add (
			a_strAlias.equals ( "detailLog" ) ? Projections.count ( a_strAlias + ".id" ).as ( "numberOfIds" ) : Projections.sum ( "ocspStats.totalRequests" )).add (
			Projections.groupProperty ( a_strAlias + ".certificationAuthorityId" ));
	}

	/**
	 * OCSP Requests Report
	 *
	 * @param a_strMethod the a_str method
	 * @return the oCSP usage report projection
	 */	
	public Projection getOCSPUsageReportProjection ( String a_strMethod )
	{
		// Switching on a null String throws NullPointerException; getOCSPUsageReportCriteria turns
		// a blank method name into "" at most, and an empty name falls to the default view.
		switch (a_strMethod)
		{
			case "showClient":
			case "exportClient":
				// Row layout: client address, client id, count of log ids as numberOfIds; the two
				// group properties add the address and id again as trailing columns.
				return Projections.projectionList ().add ( Projections.property ( "tlog.relyingPartyIp" )).add (
					Projections.property ( "tlog.relyingPartyId" )).add (
					Projections.count ( "tlog.id" ).as ( "numberOfIds" )).add ( Projections.groupProperty ( "tlog.relyingPartyIp" )).add (
					Projections.groupProperty ( "tlog.relyingPartyId" ));
	
			case "clientDetail":
				// Row layout for one client's transactions: log id, serial, target CA id,
				// certificate status, response status, request time, response time; nothing is
				// grouped.
				return Projections.projectionList ().add ( Projections.property ( "tlog.id" )).add (
					Projections.property ( "detailLog.certSerialNo" )).add (
					Projections.property ( "detailLog.certificationAuthorityId" )).add (
					Projections.property ( "detailLog.certStatus" )).add (
					Projections.property ( "tlog.responseStatus" )).add (
					Projections.property ( "tlog.requestTime" )).add (
					Projections.property ( "tlog.responseTime" ));
	
			case "certDetail":
				// Row layout for one certificate's transactions: log id, client address, client
				// id, target CA id, response status, request time, response time, certificate
				// status.
				return Projections.projectionList ().add ( Projections.property ( "tlog.id" )).add (
					Projections.property ( "tlog.relyingPartyIp" )).add (
					Projections.property ( "tlog.relyingPartyId" )).add (
					Projections.property ( "detailLog.certificationAuthorityId" )).add (
					Projections.property ( "tlog.responseStatus" )).add (
					Projections.property ( "tlog.requestTime" )).add (
					Projections.property ( "tlog.responseTime" )).add (
					Projections.property ( "detailLog.certStatus" ));
	
			default:
				// Default layout: serial, CA id, count of detail ids as numberOfIds, followed by
				// the serial and CA id again from the grouping.
				return Projections.projectionList ().add ( Projections.property ( "detailLog.certSerialNo" )).add (
					Projections.property ( "detailLog.certificationAuthorityId" )).add (
					Projections.count ( "detailLog.id" ).as ( "numberOfIds" )).add ( Projections.groupProperty ( "detailLog.certSerialNo" )).add (
					Projections.groupProperty ( "detailLog.certificationAuthorityId" ));
		}
	}

	/**
	 * This method returns the transaction log for the given id.
	 * 
	 * @param a_ltrId Id of the log.
	 * @param a_strTableName name of the table to search the data.
	 * @return returns the transaction log for the given id.
	 * @throws Exception in case of any exception.
	 */
	public Object getTransactionLog ( Long a_ltrId, String a_strTableName ) throws Exception
	{
		// The entity class is loaded by reflection from the table name in the database package, so
		// the name must be an exact entity class name such as OcspTransactionLog; any other value
		// throws ClassNotFoundException.
		Class obj_class = Class.forName ( "com.dalvovia.adss.database." + a_strTableName );
		m_objLogManager.logDebug ( "Class Name : "+obj_class.toString());
		return super.getRecordForId ( obj_class, a_ltrId  );
	}
	
	/**
	 * Gets the friendly name by ID.
	 *
	 * @param a_ltrId the l tr id
	 * @param a_strSerialNo the a_str serial no
	 * @return the friendly name by ID
	 */
	public String getFriendlyNameById ( long a_ltrId , String a_strSerialNo )
	{
		// Returns null, not an exception, when no detail row matches, because the empty-list
		// failure below is caught.
		String str_name = null;
		try 
		{
			HashMap obj_parameters = new HashMap ();
			OcspTransactionDetail obj_detail = null;
			obj_parameters.put  ( "serNo", a_strSerialNo );
			obj_parameters.put  ( "id", a_ltrId );
			// Named parameters carry the serial and log id; order by id makes the first detail row
			// win when one log checked the same serial more than once.
			String str_query = "from OcspTransactionDetail as transdetail where transdetail.certSerialNo = :serNo and transdetail.ocspTransactionLog.id = :id order by id";
			// get(0) on an empty result throws IndexOutOfBoundsException, a RuntimeException that
			// the catch below turns into null.
			obj_detail =  (OcspTransactionDetail) super.getRecordsForQuery ( str_query, obj_parameters ).get ( 0 );
			
			if ( obj_detail != null)
			{
				str_name = obj_detail.getCertificationAuthorityId ();
			}
		}
		catch (RuntimeException ex) 
		{
			str_name = null;
		}
		return str_name;
	}
	
	/**
	 * This method returns the transaction log detail for the given id.
	 * 
	 * @param a_ltrId Id of the log.
	 * @param a_strDetailTableName name of the table to search the data.
	 * @return returns the transaction log detail for the given id.
	 * @throws Exception in case of any exception.
	 */
	public Object getTransactionLogDetailById ( Long a_ltrId, String a_strDetailTableName ) throws Exception
	{
		// Same reflective lookup as getTransactionLog, applied to the detail entity class name.
		Class obj_class = Class.forName ( "com.dalvovia.adss.database." + a_strDetailTableName );
		m_objLogManager.logDebug ( "Class Name : "+obj_class.toString());
		return super.getRecordForId ( obj_class, a_ltrId  );
	}

	/**
	 * Gets the friendly name of OCSP CA.
	 *
	 * @return the friendly name of OCSP CA
	 */
		public List getOcspCaFriendlyName()
		{
			// trustType is matched with a contains test, so any authority whose trust type holds
			// "CI" is listed, whatever else it contains.
			return super.getRecordsForQuery( "from TrustedAuthority as ta where ta.trustType like '%CI%' " );
		}

	/**
	 * Loads the Ocsp Service setting for the given parameter ID.
	 *
	 * @param str_parameterId Service setting parameter
	 * @return the service setting
	 * @throws Exception the exception
	 */	
	public OcspServiceSetting loadOcspServiceSetting( String str_parameterId ) throws Exception
	{
		// Returns the first row with the given parameter id; an unknown id gives an empty list and
		// get(0) throws IndexOutOfBoundsException.
		return ( OcspServiceSetting ) super.getSession()
			.createCriteria( OcspServiceSetting.class, "ocsp" )
			.add ( Restrictions.eq ( "ocsp.parameterId", str_parameterId ))
			.list().get( 0 );
	}

	/**
	 * Update the OCSP address based on user input.
	 *
	 * @param form the form
	 * @param request the request
	 * @param a_user the a_user
	 * @param a_date the a_date
	 * @throws Exception the exception
	 */
	public void updateOCSPAddressActionForm ( ASC_Form form, HttpServletRequest request, String a_user, Date a_date ) throws Exception
	{
		// check the object instanceof
		if ( form instanceof ASC_ManageOCSPForm )
		{
			ASC_ManageOCSPForm objActionForm = ( ASC_ManageOCSPForm ) form;
			// The service address setting is loaded first, then changed, and written inside its
			// own short transaction.
			OcspServiceSetting obj_ocspServiceSettingAddr = loadOcspServiceSetting ( "SERVICE_MANAGER_ADDRESS" );
			obj_ocspServiceSettingAddr.setParameterValue( objActionForm.getOcspServiceAddress ());
			
			super.beginTrans ();
			super.updateRecord( obj_ocspServiceSettingAddr );
			super.commitTrans ();
		}
		else throw new ClassCastException ();
	}

	/**
	 * Gets the list of CAs for OCSP service.
	 *
	 * @return the list of CAs for OCSP service
	 * @throws Exception the exception
	 */
	public List getCAsForOCSPService () throws Exception
	{
		// Lists active CI authorities on which OCSP is not yet enabled, ordered by id; the flags
		// are stored as the strings TRUE and FALSE.
		return super.getRecordsForQuery ( "from TrustedAuthority as ta where ta.trustType like '%CI%' and ta.enableOcsp = 'FALSE' and ta.status='ACTIVE' order by ta.id" );
	}

	/**
	 * Gets the list of CAs with OCSP service enabled.
	 *
	 * @return the list of CAs with OCSP service enabled
	 * @throws Exception the exception
	 */
	public List getCAsForEnableOCSPService () throws Exception
	{
		// Unlike getCAsForOCSPService this does not filter by status, so inactive authorities with
		// OCSP enabled are included.
		return super.getRecordsForQuery ( "from TrustedAuthority as ta where ta.trustType like '%CI%' and ta.enableOcsp = 'TRUE'" );
	}
	
	/**
	 * Gets the list of CAs for OCSP repeater service.
	 *
	 * @return the list of CAs with OCSP repeater service enabled
	 * @throws Exception the exception
	 */
	public List getCAsForEnableOCSPRepeaterService () throws Exception
	{
		// Authorities whose repeater flag is TRUE, regardless of status.
		return super.getRecordsForQuery ( "from TrustedAuthority as ta where ta.trustType like '%CI%' and ta.enableOcspRepeater = 'TRUE'" );
	}
	
	/**
	 * Gets the list of Local CAs for OCSP service.
	 *
	 * @return the list of Local CAs for OCSP service
	 * @throws Exception the exception
	 */
	public List getLocalCAsForOCSPService () throws Exception
	{
		// Returns pairs of trusted authority id and service certificate id, as Object rows, for
		// active CI authorities not yet OCSP-enabled whose certificate matches a service
		// certificate used by a local attribute or certificate authority. The matches use LIKE on
		// whole values.
		return super.getRecordsForQuery ( "select ta.id as TA_ID, sc.id as SC_ID from TrustedAuthority as ta,ServiceCertificate as sc,LocalAttributeAuthority as laa,LocalCertificateAuthority as lca where ta.trustType like '%CI%' and ta.enableOcsp = 'FALSE' and ta.status='ACTIVE' and ta.certificate like sc.certificate and (sc.id like laa.serviceCertificate or sc.id like lca.serviceCertificate )" );
	}
	
	/**
	 * Gets the list of Local CAs for OCSP service.
	 *
	 * @param caFriendlyName the CA id
	 * @return the list of Local CAs for OCSP service
	 * @throws Exception the exception
	 */
	public List getLocalCAsForEnableOCSPService (String caFriendlyName) throws Exception
	{	
		HashMap obj_parameters = new HashMap ();
		obj_parameters.put ( "caFName", caFriendlyName );
		// Same pairing as getLocalCAsForOCSPService, but for one authority id and without the
		// enableOcsp filter.
		return super.getRecordsForQuery ( "select ta.id as TA_ID, sc.id as SC_ID from TrustedAuthority as ta,ServiceCertificate as sc,LocalAttributeAuthority as laa,LocalCertificateAuthority as lca where ta.trustType like '%CI%'  and ta.status='ACTIVE' and ta.certificate like sc.certificate and (sc.id like laa.serviceCertificate or sc.id like lca.serviceCertificate ) and ta.id = :caFName", obj_parameters );
	}
	
	
	/**
	 * Gets the CA record.
	 *
	 * @param id the id
	 * @return the CA record
	 * @throws Exception the exception
	 */
	public TrustedAuthority getCA (String id) throws Exception
	{
		// Returns whatever the base getRecordForId yields for the id; callers cast the result
		// directly.
		return ( TrustedAuthority ) super.getRecordForId( TrustedAuthority.class, id );
	}
	
	/**
	 * Gets the service certificate record.
	 *
	 * @param id the id
	 * @return the service certificate record
	 * @throws Exception the exception
	 */
	public ServiceCertificate getServiceCertificateById (String id) throws Exception
	{
		return ( ServiceCertificate ) super.getRecordForId( ServiceCertificate.class, id );
	}
	
	/**
	 * Gets the OCSP services by CA id.
	 *
	 * @param a_strId the a_str id
	 * @return the OCSP services by CA id
	 * @throws Exception the exception
	 */
	public List getOCSPServicesbyCAId ( String a_strId ) throws Exception
    {
    	// Returns every per-CA policy row for the CA id, which is the first part of the composite
    	// key; deleteOCSPRcaActionForm removes these rows.
    	return super.getSession().createCriteria( OcspCaPolicy.class, "ocspca" ).add (Restrictions.eq ("ocspca.comp_id.certificationAuthorityId", a_strId)).list();
    	
    }
    
    /**
     * Enables OCSP for one CA: marks the trusted authority OCSP-enabled, creates its 37 per-CA
     * policy rows from the form, and can register a self-signed responder certificate as a new
     * trusted authority. All rows are written in one transaction.
     */
    public void insertOCSPRcaActionForm (ASC_Form a_objActionForm, HttpServletRequest a_objRequest, String a_user, Date a_date) throws Exception
    {
        m_objLogManager.logDebug("Going to insert ocsp rca");
        
        if (a_objActionForm instanceof ASC_ManageOCSPRCAForm)
        {
            ASC_ManageOCSPRCAForm objActionForm = (ASC_ManageOCSPRCAForm) a_objActionForm;
            
            // 37 slots, indexes 0 to 36, one per parameter id; each slot is filled below before
            // insertRecords receives the whole array.
            OcspCaPolicy[] objOCSPCaPolicy = new OcspCaPolicy[37];
            OcspCaPolicyPK[] objOCSPCaPolicyPK = new OcspCaPolicyPK[37];
            
            // The authority named by the form is loaded and changed in memory; the change is
            // written by updateRecord in the transaction at the end.
            TrustedAuthority objTA = (TrustedAuthority)super.getRecordForId(TrustedAuthority.class, objActionForm.getCaFriendlyName());

            objTA.setEnableOcsp("TRUE");
            objTA.setEnableOcspRepeater("FALSE");
            
            objOCSPCaPolicyPK[0] = new OcspCaPolicyPK();
            objOCSPCaPolicy[0] = new OcspCaPolicy();
            objOCSPCaPolicyPK[0].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[0].setParameterId("RESPONSE_SIGNING_CERT");
            objOCSPCaPolicy[0].setTrustedAuthority(objTA);
            // The response signing certificate alias is stored unless it is null, "NONE" in any
            // case, or empty, which all store "N/A".
            if(objActionForm.getClientCommunicationCert() != null && !objActionForm.getClientCommunicationCert().equalsIgnoreCase("NONE"))
            {
                objOCSPCaPolicy[0].setParameterValue(objActionForm.getClientCommunicationCert().equals("") ? "N/A" : objActionForm.getClientCommunicationCert());
            }
            else
            {
                objOCSPCaPolicy[0].setParameterValue("N/A");
            }
            objOCSPCaPolicy[0].setComp_id(objOCSPCaPolicyPK[0]);
            
            objOCSPCaPolicyPK[1] = new OcspCaPolicyPK();
            objOCSPCaPolicy[1] = new OcspCaPolicy();
            objOCSPCaPolicyPK[1].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[1].setParameterId("REQUEST_SIGNING_CERT");
            objOCSPCaPolicy[1].setTrustedAuthority(objTA);
            // A request signing certificate is kept only when request signing is "true";
            // getVaCommunicationCert must then not be null.
            if(objActionForm.getRequestForwardingSign() != null && objActionForm.getRequestForwardingSign().equalsIgnoreCase("true"))
            {
                objOCSPCaPolicy[1].setParameterValue(objActionForm.getVaCommunicationCert().equals("") ? "N/A" : objActionForm.getVaCommunicationCert());
            }
            else
            {
                objOCSPCaPolicy[1].setParameterValue("N/A");
            }
            objOCSPCaPolicy[1].setComp_id(objOCSPCaPolicyPK[1]);
            
            objOCSPCaPolicyPK[2] = new OcspCaPolicyPK();
            objOCSPCaPolicy[2] = new OcspCaPolicy();
            objOCSPCaPolicyPK[2].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[2].setParameterId("RP_REQUEST_EXT_NONCE");
            objOCSPCaPolicy[2].setTrustedAuthority(objTA);
            // Flag values are upper-cased with the default locale, so "true" is stored as "TRUE";
            // a null form value throws NullPointerException.
            objOCSPCaPolicy[2].setParameterValue(objActionForm.getRpRequestExtNonce().toUpperCase(Locale.getDefault()));
            objOCSPCaPolicy[2].setComp_id(objOCSPCaPolicyPK[2]);
            
            objOCSPCaPolicyPK[3] = new OcspCaPolicyPK();
            objOCSPCaPolicy[3] = new OcspCaPolicy();
            objOCSPCaPolicyPK[3].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[3].setParameterId("RP_RESPONSE_EXT_CRL");
            objOCSPCaPolicy[3].setTrustedAuthority(objTA);
            objOCSPCaPolicy[3].setParameterValue(objActionForm.getRpRequestExtCrl().toUpperCase(Locale.getDefault()));
            objOCSPCaPolicy[3].setComp_id(objOCSPCaPolicyPK[3]);

            objOCSPCaPolicyPK[4] = new OcspCaPolicyPK();
            objOCSPCaPolicy[4] = new OcspCaPolicy();
            objOCSPCaPolicyPK[4].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[4].setParameterId("FP_ENABLE");
            objOCSPCaPolicy[4].setTrustedAuthority(objTA);
            objOCSPCaPolicy[4].setParameterValue(objActionForm.getFpEnable().toUpperCase(Locale.getDefault()));
            objOCSPCaPolicy[4].setComp_id(objOCSPCaPolicyPK[4]);

            objOCSPCaPolicyPK[5] = new OcspCaPolicyPK();
            objOCSPCaPolicy[5] = new OcspCaPolicy();
            objOCSPCaPolicyPK[5].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[5].setParameterId("FP_CACHE_PERIOD");
            objOCSPCaPolicy[5].setTrustedAuthority(objTA);
            // Numeric settings such as cache periods are stored as the form's strings, unchanged.
            objOCSPCaPolicy[5].setParameterValue(objActionForm.getFpCachePeriod());
            objOCSPCaPolicy[5].setComp_id(objOCSPCaPolicyPK[5]);

            objOCSPCaPolicyPK[6] = new OcspCaPolicyPK();
            objOCSPCaPolicy[6] = new OcspCaPolicy();
            objOCSPCaPolicyPK[6].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[6].setParameterId("CSC_ENABLE");
            objOCSPCaPolicy[6].setTrustedAuthority(objTA);
            objOCSPCaPolicy[6].setParameterValue(objActionForm.getCscEnable().toUpperCase(Locale.getDefault()));
            objOCSPCaPolicy[6].setComp_id(objOCSPCaPolicyPK[6]);

            objOCSPCaPolicyPK[7] = new OcspCaPolicyPK();
            objOCSPCaPolicy[7] = new OcspCaPolicy();
            objOCSPCaPolicyPK[7].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[7].setParameterId("CSC_CACHE_PERIOD");
            objOCSPCaPolicy[7].setTrustedAuthority(objTA);
            objOCSPCaPolicy[7].setParameterValue(objActionForm.getCscCachePeriod());
            objOCSPCaPolicy[7].setComp_id(objOCSPCaPolicyPK[7]);
            
            objOCSPCaPolicyPK[8] = new OcspCaPolicyPK();
            objOCSPCaPolicy[8] = new OcspCaPolicy();
            objOCSPCaPolicyPK[8].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[8].setParameterId("REQUEST_FORWARDING_ENABLE");
            objOCSPCaPolicy[8].setTrustedAuthority(objTA);
            objOCSPCaPolicy[8].setParameterValue(objActionForm.getRequestForwardingEnable().toUpperCase(Locale.getDefault()));
            objOCSPCaPolicy[8].setComp_id(objOCSPCaPolicyPK[8]);
            
            objOCSPCaPolicyPK[9] = new OcspCaPolicyPK();
            objOCSPCaPolicy[9] = new OcspCaPolicy();
            objOCSPCaPolicyPK[9].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[9].setParameterId("REQUEST_SIGNING_ENABLE");
            objOCSPCaPolicy[9].setTrustedAuthority(objTA);
            // REQUEST_SIGNING_ENABLE takes its value from the request forwarding sign option, the
            // same field that decides slot 1.
            objOCSPCaPolicy[9].setParameterValue(objActionForm.getRequestForwardingSign().toUpperCase(Locale.getDefault()));
            objOCSPCaPolicy[9].setComp_id(objOCSPCaPolicyPK[9]);
            
            objOCSPCaPolicyPK[10] = new OcspCaPolicyPK();
            objOCSPCaPolicy[10] = new OcspCaPolicy();
            objOCSPCaPolicyPK[10].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[10].setParameterId("REQUEST_FORWARDING_NONCE");
            objOCSPCaPolicy[10].setTrustedAuthority(objTA);
            objOCSPCaPolicy[10].setParameterValue(objActionForm.getRequestForwardingNonce().toUpperCase(Locale.getDefault()));
            objOCSPCaPolicy[10].setComp_id(objOCSPCaPolicyPK[10]);
            
            objOCSPCaPolicyPK[11] = new OcspCaPolicyPK();
            objOCSPCaPolicy[11] = new OcspCaPolicy();
            objOCSPCaPolicyPK[11].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[11].setParameterId("RESPONDER_CERT_STATUS_CHECK");
            objOCSPCaPolicy[11].setTrustedAuthority(objTA);
            objOCSPCaPolicy[11].setParameterValue(objActionForm.getResponderCertStatusCheck().toUpperCase(Locale.getDefault()));
            objOCSPCaPolicy[11].setComp_id(objOCSPCaPolicyPK[11]);
            
            objOCSPCaPolicyPK[12] = new OcspCaPolicyPK();
            objOCSPCaPolicy[12] = new OcspCaPolicy();
            objOCSPCaPolicyPK[12].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[12].setParameterId("RESPONDER_AUTHORIZATION_CHECK");
            objOCSPCaPolicy[12].setTrustedAuthority(objTA);
            objOCSPCaPolicy[12].setParameterValue(objActionForm.getResponderAuthorizationCheck().toUpperCase(Locale.getDefault()));
            objOCSPCaPolicy[12].setComp_id(objOCSPCaPolicyPK[12]);
            
            objOCSPCaPolicyPK[13] = new OcspCaPolicyPK();
            objOCSPCaPolicy[13] = new OcspCaPolicy();
            objOCSPCaPolicyPK[13].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[13].setParameterId("CREATED_BY");
            objOCSPCaPolicy[13].setTrustedAuthority(objTA);
            // Creation audit values use the caller's user and the current time as Date.toString
            // text; the update audit rows start with null values.
            objOCSPCaPolicy[13].setParameterValue(a_user);
            objOCSPCaPolicy[13].setComp_id(objOCSPCaPolicyPK[13]);
            
            objOCSPCaPolicyPK[14] = new OcspCaPolicyPK();
            objOCSPCaPolicy[14] = new OcspCaPolicy();
            objOCSPCaPolicyPK[14].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[14].setParameterId("CREATED_AT");
            objOCSPCaPolicy[14].setTrustedAuthority(objTA);
            objOCSPCaPolicy[14].setParameterValue(new Date().toString());
            objOCSPCaPolicy[14].setComp_id(objOCSPCaPolicyPK[14]);
            
            objOCSPCaPolicyPK[15] = new OcspCaPolicyPK();
            objOCSPCaPolicy[15] = new OcspCaPolicy();
            objOCSPCaPolicyPK[15].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[15].setParameterId("UPDATED_AT");
            objOCSPCaPolicy[15].setTrustedAuthority(objTA);
            objOCSPCaPolicy[15].setParameterValue(null);
            objOCSPCaPolicy[15].setComp_id(objOCSPCaPolicyPK[15]);
            
            objOCSPCaPolicyPK[16] = new OcspCaPolicyPK();
            objOCSPCaPolicy[16] = new OcspCaPolicy();
            objOCSPCaPolicyPK[16].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[16].setParameterId("UPDATED_BY");
            objOCSPCaPolicy[16].setTrustedAuthority(objTA);
            objOCSPCaPolicy[16].setParameterValue(null);
            objOCSPCaPolicy[16].setComp_id(objOCSPCaPolicyPK[16]);
            
            objOCSPCaPolicyPK[17] = new OcspCaPolicyPK();
            objOCSPCaPolicy[17] = new OcspCaPolicy();
            objOCSPCaPolicyPK[17].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[17].setParameterId("SSL_CLIENT_AUTH_ENABLE");
            objOCSPCaPolicy[17].setTrustedAuthority(objTA);
            objOCSPCaPolicy[17].setParameterValue(objActionForm.getSslEnableClientAuth().toUpperCase(Locale.getDefault()));
            objOCSPCaPolicy[17].setComp_id(objOCSPCaPolicyPK[17]);
            
            objOCSPCaPolicyPK[18] = new OcspCaPolicyPK();
            objOCSPCaPolicy[18] = new OcspCaPolicy();
            objOCSPCaPolicyPK[18].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[18].setParameterId("SSL_CLIENT_AUTH_CERT");
            objOCSPCaPolicy[18].setTrustedAuthority(objTA);
            // The SSL client authentication certificate follows the same rule as slot 1: kept only
            // when the option is "true" and the alias is not empty.
            if(objActionForm.getSslEnableClientAuth() != null && objActionForm.getSslEnableClientAuth().equalsIgnoreCase("true"))
            {
                objOCSPCaPolicy[18].setParameterValue(objActionForm.getSslClientCertAuth().equals("") ? 
                                "N/A" : objActionForm.getSslClientCertAuth());
            }
            else
            {
                objOCSPCaPolicy[18].setParameterValue("N/A");
            }
            objOCSPCaPolicy[18].setComp_id(objOCSPCaPolicyPK[18]);
            
            objOCSPCaPolicyPK[19] = new OcspCaPolicyPK();
            objOCSPCaPolicy[19] = new OcspCaPolicy();
            objOCSPCaPolicyPK[19].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[19].setParameterId("REQUEST_SIGNING_HASH_ALGORITHM");
            objOCSPCaPolicy[19].setComp_id(objOCSPCaPolicyPK[19]);
            if(objActionForm.getOcspSigningReqHashAlgorithem() != null && !objActionForm.getOcspSigningReqHashAlgorithem().equals(""))
            {
                objOCSPCaPolicy[19].setParameterValue(objActionForm.getOcspSigningReqHashAlgorithem().toUpperCase(Locale.getDefault()));
            }
            else
            {
                // An empty or missing hash algorithm defaults to SHA1 for request signing, and the
                // same default applies to response signing below.
                objOCSPCaPolicy[19].setParameterValue("SHA1");
            }
            
            objOCSPCaPolicyPK[20] = new OcspCaPolicyPK();
            objOCSPCaPolicy[20] = new OcspCaPolicy();
            objOCSPCaPolicyPK[20].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[20].setParameterId("RESPONSE_SIGNING_HASH_ALGORITHM");
            objOCSPCaPolicy[20].setComp_id(objOCSPCaPolicyPK[20]);
            if(objActionForm.getOcspSigningRespHashAlgorithem() != null && !objActionForm.getOcspSigningRespHashAlgorithem().equals(""))
            {
                objOCSPCaPolicy[20].setParameterValue(objActionForm.getOcspSigningRespHashAlgorithem().toUpperCase(Locale.getDefault()));
            }
            else
            {
                objOCSPCaPolicy[20].setParameterValue("SHA1");
            }
            
            objOCSPCaPolicyPK[21] = new OcspCaPolicyPK();
            objOCSPCaPolicy[21] = new OcspCaPolicy();
            objOCSPCaPolicyPK[21].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[21].setParameterId("INCLUDE_RESPONDER_CERTCHAIN");
            objOCSPCaPolicy[21].setComp_id(objOCSPCaPolicyPK[21]);
            
            // When the certificate chain option is off, NONE is stored instead of the chain or
            // target choice.
            if(objActionForm.isIncludeResponderCertChain())
            {
                objOCSPCaPolicy[21].setParameterValue(objActionForm.getResponderChainOrTargetCert().toUpperCase(Locale.getDefault()));
            }
            else
            {
                objOCSPCaPolicy[21].setParameterValue("NONE");
            }

            objOCSPCaPolicyPK[22] = new OcspCaPolicyPK();
            objOCSPCaPolicy[22] = new OcspCaPolicy();
            objOCSPCaPolicyPK[22].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[22].setParameterId("IDENTIFY_RESPONDER_BY");
            objOCSPCaPolicy[22].setComp_id(objOCSPCaPolicyPK[22]);
            objOCSPCaPolicy[22].setParameterValue(objActionForm.getIdentifyResponderBy().toUpperCase(Locale.getDefault()));
            
            objOCSPCaPolicyPK[23] = new OcspCaPolicyPK();
            objOCSPCaPolicy[23] = new OcspCaPolicy();
            objOCSPCaPolicyPK[23].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[23].setParameterId("CLOCK_TOLERANCE");
            objOCSPCaPolicy[23].setComp_id(objOCSPCaPolicyPK[23]);
            objOCSPCaPolicy[23].setParameterValue(objActionForm.getClockTolerance());
            
            objOCSPCaPolicyPK[24] = new OcspCaPolicyPK();
            objOCSPCaPolicy[24] = new OcspCaPolicy();
            objOCSPCaPolicyPK[24].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[24].setParameterId("TIME_OUT");
            objOCSPCaPolicy[24].setComp_id(objOCSPCaPolicyPK[24]);
            objOCSPCaPolicy[24].setParameterValue(objActionForm.getTimeOut());
            
            objOCSPCaPolicyPK[25] = new OcspCaPolicyPK();
            objOCSPCaPolicy[25] = new OcspCaPolicy();
            objOCSPCaPolicyPK[25].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[25].setParameterId("OCSP_RESPONSE_CACHING_ENABLE");
            objOCSPCaPolicy[25].setComp_id(objOCSPCaPolicyPK[25]);
            objOCSPCaPolicy[25].setParameterValue(objActionForm.getDocspResponseCacheEnable().toUpperCase(Locale.getDefault()));
            
            objOCSPCaPolicyPK[26] = new OcspCaPolicyPK();
            objOCSPCaPolicy[26] = new OcspCaPolicy();
            objOCSPCaPolicyPK[26].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[26].setParameterId("FROM_CERTIFICATE_SERIAL_NO");
            objOCSPCaPolicy[26].setComp_id(objOCSPCaPolicyPK[26]);
            objOCSPCaPolicy[26].setParameterValue(objActionForm.getFromCertSerialNo());
            
            objOCSPCaPolicyPK[27] = new OcspCaPolicyPK();
            objOCSPCaPolicy[27] = new OcspCaPolicy();
            objOCSPCaPolicyPK[27].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[27].setParameterId("TO_CERTIFICATE_SERIAL_NO");
            objOCSPCaPolicy[27].setComp_id(objOCSPCaPolicyPK[27]);
            objOCSPCaPolicy[27].setParameterValue(objActionForm.getToCertSerialNo());
            
            objOCSPCaPolicyPK[28] = new OcspCaPolicyPK();
            objOCSPCaPolicy[28] = new OcspCaPolicy();
            objOCSPCaPolicyPK[28].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[28].setParameterId("TOTAL_CERTS_IN_ONE_RESPONSE");
            objOCSPCaPolicy[28].setComp_id(objOCSPCaPolicyPK[28]);
            objOCSPCaPolicy[28].setParameterValue(objActionForm.getTotalCertsInOneResp());
            
            objOCSPCaPolicyPK[29] = new OcspCaPolicyPK();
            objOCSPCaPolicy[29] = new OcspCaPolicy();
            objOCSPCaPolicyPK[29].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[29].setParameterId("CACHE_UPDATE_PERIOD");
            objOCSPCaPolicy[29].setComp_id(objOCSPCaPolicyPK[29]);
            objOCSPCaPolicy[29].setParameterValue(objActionForm.getCacheUpdatePeriod());
            
            objOCSPCaPolicyPK[30] = new OcspCaPolicyPK();
            objOCSPCaPolicy[30] = new OcspCaPolicy();
            objOCSPCaPolicyPK[30].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[30].setParameterId("RECOMPUTE_RESP_BEFORE_EXPIRY");
            objOCSPCaPolicy[30].setComp_id(objOCSPCaPolicyPK[30]);
            objOCSPCaPolicy[30].setParameterValue(objActionForm.getRecomputeRespBeforeExpiry());
            
            objOCSPCaPolicyPK[31] = new OcspCaPolicyPK();
            objOCSPCaPolicy[31] = new OcspCaPolicy();
            objOCSPCaPolicyPK[31].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[31].setParameterId("CACHE_RESP_TRANSFER_BATCH");
            objOCSPCaPolicy[31].setComp_id(objOCSPCaPolicyPK[31]);
            objOCSPCaPolicy[31].setParameterValue(objActionForm.getCacheRespTransferBatch());
            
            objOCSPCaPolicyPK[32] = new OcspCaPolicyPK();
            objOCSPCaPolicy[32] = new OcspCaPolicy();
            objOCSPCaPolicyPK[32].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[32].setParameterId("WHITELIST_NEXTUPDATE_INTERVAL_FOR_ISSUED_CERTS");
            objOCSPCaPolicy[32].setComp_id(objOCSPCaPolicyPK[32]);
            // Integer and boolean form values are turned into text; booleans become "TRUE" or
            // "FALSE" after upper-casing.
            objOCSPCaPolicy[32].setParameterValue(String.valueOf(objActionForm.getNextUpdateIntervalForIssued()));
            
            objOCSPCaPolicyPK[33] = new OcspCaPolicyPK();
            objOCSPCaPolicy[33] = new OcspCaPolicy();
            objOCSPCaPolicyPK[33].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[33].setParameterId("WHITELIST_NEXTUPDATE_INTERVAL_FOR_NON_ISSUED_CERTS");
            objOCSPCaPolicy[33].setComp_id(objOCSPCaPolicyPK[33]);
            objOCSPCaPolicy[33].setParameterValue(String.valueOf(objActionForm.getNextUpdateIntervalForNonIssued()));
            
            objOCSPCaPolicyPK[34] = new OcspCaPolicyPK();
            objOCSPCaPolicy[34] = new OcspCaPolicy();
            objOCSPCaPolicyPK[34].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[34].setParameterId("RP_RESPONSE_EXT_CERT_HASH");
            objOCSPCaPolicy[34].setComp_id(objOCSPCaPolicyPK[34]);
            objOCSPCaPolicy[34].setParameterValue(String.valueOf(objActionForm.isIncludeCertHash()).toUpperCase(Locale.getDefault()));
            
            objOCSPCaPolicyPK[35] = new OcspCaPolicyPK();
            objOCSPCaPolicy[35] = new OcspCaPolicy();
            objOCSPCaPolicyPK[35].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[35].setParameterId("RP_RESPONSE_EXT_ARCHIVE_CUTOFF");
            objOCSPCaPolicy[35].setComp_id(objOCSPCaPolicyPK[35]);
            objOCSPCaPolicy[35].setParameterValue(String.valueOf(objActionForm.isIncludeArchiveCutoff()).toUpperCase(Locale.getDefault()));
            
            objOCSPCaPolicyPK[36] = new OcspCaPolicyPK();
            objOCSPCaPolicy[36] = new OcspCaPolicy();
            objOCSPCaPolicyPK[36].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[36].setParameterId("ARCHIVE_CUTOFF_RETENTION_INTERVAL");
            objOCSPCaPolicy[36].setComp_id(objOCSPCaPolicyPK[36]);
            // The retention interval is stored only when archive cutoff is included; otherwise the
            // row holds "0".
            if(objActionForm.isIncludeArchiveCutoff())
                objOCSPCaPolicy[36].setParameterValue(String.valueOf(objActionForm.getArchiveCutoffRetentionInterval()));
            else
                objOCSPCaPolicy[36].setParameterValue("0");
            
            // A self-signed responder certificate is also registered as a trusted authority with its own configuration
            Object[] obj_taConfigurations = null;

            m_objLogManager.logDebug("Certificate Alias : "+objActionForm.getClientCommunicationCert());
            // The stored alias is resolved to the keystore alias, and the first certificate under
            // that alias is the one checked.
            String str_certAlias = ASC_KeyStoreManager.getAbsoluteCertAlias(objActionForm.getClientCommunicationCert());
            
            X509Certificate obj_taCert = ASC_KeyStoreManager.getCertificate(str_certAlias, 0);
            
            // Only a self-signed response signing certificate is registered as a trusted
            // authority; other certificates leave obj_taConfigurations null.
            if( ASC_Util.isCertificateSelfSigned(obj_taCert) )
            {
                m_objLogManager.logDebug("Certificate is SelfSigned : ");
                String str_subjectAlias = str_certAlias;
                
                // The new authority id is the alias plus a suffix, shortened when over 50
                // characters: a 30-character alias plus " (Configured Local OCSP)" is 54, so "
                // (Local OCSP)" is used and the id is 43 characters. The shorter form is not
                // checked against the limit again.
                String str_taId = str_subjectAlias + " (Configured Local OCSP)";
                
                if(str_taId.length() > 50)
                {
                    m_objLogManager.logDebug("OCSP String is greater than 50 so omiting word CONFIGURED");
                    str_taId = str_subjectAlias + " (Local OCSP)";
                }
                
                m_objLogManager.logDebug("TA ID to Insert : "+ str_taId + " of length " + str_taId.length());
                
                // An authority is treated as already registered when a stored certificate matches
                // the encoded certificate, whatever its id.
                List obj_tas = super.getRecordsForQuery(TrustedAuthority.class, "from TrustedAuthority where certificate LIKE '"+ASC_Util.encodeCertificate(obj_taCert)+"'");
                if( obj_tas.size() > 0 )
                {
                    m_objLogManager.logDebug("Local OCSP '"+ str_taId + "' is already registered as TA");
                }
                else 
                {
                    // Four objects, inserted in this order: the authority first, then the CRL
                    // master, validation policy and OCSP template that refer to it.
                    obj_taConfigurations = new Object[4];

                    //        Inserting trustedAuthority object
                    TrustedAuthority obj_ta = new TrustedAuthority();
                    obj_ta.setId(str_taId);
                    obj_ta.setCertificate(ASC_Util.encode(obj_taCert.getEncoded()));
                    obj_ta.setSubjectName(obj_taCert.getSubjectDN().toString());
                    obj_ta.setIssuerName(obj_taCert.getIssuerDN().toString());
                    // Name and key hashes are SHA-1 CertID hashes; for a self-signed certificate
                    // subject and issuer are the same name, so both name hashes match.
                    obj_ta.setNameHash(ASC_Util.encode(CertID.calculateIssuerNameHash((Name)obj_taCert.getSubjectDN(), AlgorithmID.sha1)));
                    obj_ta.setIssuerNameHash(ASC_Util.encode(CertID.calculateIssuerNameHash((Name)obj_taCert.getIssuerDN(), AlgorithmID.sha1)));
                    obj_ta.setKeyHash(ASC_Util.encode(CertID.calculateIssuerKeyHash(obj_taCert.getPublicKey(), AlgorithmID.sha1)));
                    obj_ta.setStatus("ACTIVE");
                    obj_ta.setTrustType("OCSP");
                    obj_ta.setEnableOcspRepeater("FALSE");
                    obj_ta.setEnableOcsp("FALSE");
                    obj_ta.setEnableOcsp("FALSE");
                    obj_ta.setCreatedAt(a_date);
                    obj_ta.setSystemUserByCreatedBy((SystemUser)super.getRecordForId(SystemUser.class, a_user));
                    obj_taConfigurations[0] = obj_ta;

                    //        Inserting crlmaster object

                    CrlMaster obj_cm = new CrlMaster();
                    obj_cm.setCertificationAuthorityId(str_taId);
                    obj_cm.setTrustedAuthorityByCertificationAuthorityId(obj_ta);
                    obj_cm.setCrlAddress("N/A");

                    // The number is one more than the highest existing cached CRL table number,
                    // and both cached table names share it.
                    int i_tableNo = getNextCrlTableCounter();

                    String str_tableName = "CachedCrlDetails" + i_tableNo;
                    String str_ocspTableName = "CachedOCSPResponseDetails" + i_tableNo;

                    m_objLogManager.logDebug("Created cached crl detail table name : " + str_tableName);
                    m_objLogManager.logDebug("Created cached ocsp detail table name : " + str_ocspTableName);

                    obj_cm.setCachedCrlDetailTable(str_tableName);
                    obj_cm.setCachedOCSPResponseTable(str_ocspTableName);
                    // The CRL master starts with no cached CRLs, status EXPIRED, polling and delta
                    // CRLs off, and a fixed date for this update and next update.
                    obj_cm.setCachedCrlsCount(0);
                    obj_cm.setCrlNo("0");
                    obj_cm.setCrlStatus("EXPIRED");
                    obj_cm.setCrlType("DIRECT");
                    obj_cm.setPollingAtCrlNextUpdate("FALSE");
                    obj_cm.setPollingEnabled("FALSE");
                    obj_cm.setPollingPeriod(1);
                    obj_cm.setPollingPeriodAfterFailure(0);
                    obj_cm.setDownloadAll("FALSE");
                    obj_cm.setInstantRevocation("FALSE");
                    obj_cm.setUseUpdatePendingCrl("N/A");
                    obj_cm.setCrlThisUpdate(new Date("01/01/1900"));
                    obj_cm.setCrlNextUpdate(new Date("01/01/1900"));
                    obj_cm.setNextFetch(new Date());
                    obj_cm.setTimeout(0);
                    obj_cm.setCheckCrlIssuerRevocation("FALSE");
                    obj_cm.setCheckCrlFreshness("FALSE");
                    obj_cm.setUseDeltaCrl("FALSE");
                    obj_cm.setCacheCrl("FALSE");
                    obj_taConfigurations[1] = obj_cm;

            //        Inserting ValidationPolicyObject

                    ValidationPolicy obj_vp = new ValidationPolicy();
                    obj_vp.setCertificationAuthorityId(str_taId);
                    obj_vp.setTrustedAuthority(obj_ta);
                    obj_vp.setStatus("ACTIVE");
                    obj_vp.setTargetCertValidationStrategy("TARGET");
                    obj_vp.setTargetPrimaryRevMethod("OCSP");
                    obj_vp.setTargetSecondryRevMethod("CRL");
                    obj_vp.setCheckResponderRev("FALSE");
                    obj_vp.setUseRealTimeRevocation("FALSE");
                    obj_vp.setUseCurrentCrlForHV("FALSE");
                    obj_taConfigurations[2] = obj_vp;

                    //        Inserting OcspTemplate

                    OcspTemplate obj_targetOcspTemplate = new OcspTemplate();
                    OcspTemplatePK obj_targetOcspTemplatePk = new OcspTemplatePK();
                    obj_targetOcspTemplatePk.setCertificationAuthorityId(str_taId);
                    obj_targetOcspTemplatePk.setCertificateType("TARGET");
                    obj_targetOcspTemplate.setPerformAuthorityCheck("false");
                    obj_targetOcspTemplate.setResponseTimeOut(0);
                    obj_targetOcspTemplate.setNonce("false");
                    obj_targetOcspTemplate.setServiceLocator("false");
                    obj_targetOcspTemplate.setSignOcspRequest("false");
                    obj_targetOcspTemplate.setComp_id(obj_targetOcspTemplatePk);
                    obj_targetOcspTemplate.setStatus("Active");
                    obj_targetOcspTemplate.setThreshold(0);
                    obj_targetOcspTemplate.setTrustedAuthority(obj_ta);
                    obj_taConfigurations[3] = obj_targetOcspTemplate;
                    
                    // Tells the caller, through the form, that a new trusted authority was
                    // registered.
                    objActionForm.setIsSelfSigned(true);
                }
            }
            
            // The authority update, the policy inserts and any new authority objects share one
            // transaction, so they are committed together by commitTrans.
            super.beginTrans();
            super.updateRecord(objTA);
            super.insertRecords(objOCSPCaPolicy);

            // The trust manager evaluation count rises only when a new authority was built; the
            // OCSP sub-module count rises after the commit in every successful call.
            if(obj_taConfigurations != null && obj_taConfigurations.length > 0)
            {
                super.insertRecords(obj_taConfigurations);
                ASC_LicensingManager.incrementModuleEvaluationCount("TRUST_MANAGER");
            }

            super.commitTrans();
            ASC_LicensingManager.incrementSubModuleEvaluationCount("OCSP_SERVICE", "TRUSTED_AUTHORITIES");
            return;
        }

        // Any form other than the RCA form is rejected.
        throw new ClassCastException();
    }
    /**
     * Returns the next free number for CachedCrlDetails tables. The largest existing number is
     * found by numeric comparison, so the string order of the query does not matter.
     */
    private int getNextCrlTableCounter()
    {
        List obj_crlMasters = super.getRecordsForQuery("from CrlMaster order by CachedCrlDetailTable desc");

        int i_tableNo = 1;

        // With no CRL masters yet, numbering starts at 1.
        if(obj_crlMasters == null || obj_crlMasters.size() <= 0)
        {
            return i_tableNo;
        }

        // The TreeSet orders names by their numeric suffix and keeps one entry per number.
        TreeSet obj_set = new TreeSet();

        for (int i = 0; i < obj_crlMasters.size(); i++)
        {
            CrlMaster obj_lastCrlMaster = (CrlMaster)obj_crlMasters.get(i);
            String str_lastCachedCrlDetailTable = obj_lastCrlMaster.getCachedCrlDetailTable();
            obj_set.add(new ASC_CachedCrlDetailsTableName(str_lastCachedCrlDetailTable));
        }

        // For existing tables 2, 9 and 10 the set's last entry is 10, so 11 is returned; a name
        // without the prefix or with a non-numeric suffix throws.
        i_tableNo = Integer.parseInt(((ASC_CachedCrlDetailsTableName)obj_set.last()).getTableName().split("CachedCrlDetails")[1]) + 1;

        return i_tableNo;
    }
    
    /**
     * Wraps a cached CRL table name so that names sort by the number after "CachedCrlDetails"
     * instead of as text, putting 10 after 9.
     */
    class ASC_CachedCrlDetailsTableName implements Comparable
    {
        String m_strTableName = null;
        public ASC_CachedCrlDetailsTableName(String a_strTableName)
        {
            this.m_strTableName = a_strTableName;
        }
        public String getTableName()
        {
            return m_strTableName;
        }
        /**
         * Splitting on the prefix leaves the number at index 1; a name lacking the prefix throws
         * ArrayIndexOutOfBoundsException and a non-numeric suffix throws NumberFormatException.
         */
        public int compareTo(Object a_objTableName)
        {
            int i_thisTableNo = Integer.parseInt(m_strTableName.split("CachedCrlDetails")[1]);
            int i_passedTableNo = Integer.parseInt(((ASC_CachedCrlDetailsTableName)a_objTableName).getTableName().split("CachedCrlDetails")[1]);
            if(i_thisTableNo < i_passedTableNo){
                return -1;
            }else if(i_thisTableNo == i_passedTableNo){
                return 0;
            }else{
                return 1;
            }
        }
    }

    /**
     * Updates the OCSP root CA settings from the submitted form and, for a self-signed
     * responder certificate, registers a matching trusted authority with its CRL,
     * validation policy and OCSP template.
     */
    public void updateOCSPRcaActionForm(ASC_Form form, HttpServletRequest request, 
    							String a_user, Date a_date) throws Exception {		
        // Unlike insertOCSPRcaActionForm, existing policy rows are loaded and changed, and
        // creation audit rows are left alone.
        m_objLogManager.logDebug("Going to update ocsp rca");

        if (form instanceof ASC_ManageOCSPRCAForm) {
            ASC_ManageOCSPRCAForm objActionForm = (ASC_ManageOCSPRCAForm) form;

            boolean b_insertOcspPolicy = false;
			OcspCaPolicy[] objOcspCaPolicy = null;
			OcspCaPolicyPK[] objOcspCaPolicyPK = null;
			
			OcspCaPolicy[] objOCSPCaPolicy = null;
			OcspCaPolicyPK[] objOCSPCaPolicyPK = null;
			
			// The response caching enable row is probed first; whether it exists decides between
			// updating the seven caching rows and inserting them.
			OcspCaPolicyPK obj_OCSPCaPolicyPK = new OcspCaPolicyPK();
            obj_OCSPCaPolicyPK.setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            obj_OCSPCaPolicyPK.setParameterId("OCSP_RESPONSE_CACHING_ENABLE");
			
			// check whether the response caching parameters already exist for this CA
			OcspCaPolicy a_obj_OcspCaPolicy = (OcspCaPolicy) super.getRecordForId(OcspCaPolicy.class, obj_OCSPCaPolicyPK);
			if ( a_obj_OcspCaPolicy != null ) {
				b_insertOcspPolicy = false;
			}
			else
			{
				b_insertOcspPolicy = true;
			}
			
			// records to insert
			objOcspCaPolicy = new OcspCaPolicy[7];
			objOcspCaPolicyPK = new OcspCaPolicyPK[7];
			
			// records to update
			if( b_insertOcspPolicy )
			{
				objOCSPCaPolicy = new OcspCaPolicy[22+5];
				objOCSPCaPolicyPK = new OcspCaPolicyPK[22+5];
			}
			else
			{
				objOCSPCaPolicy = new OcspCaPolicy[29+5];
				objOCSPCaPolicyPK = new OcspCaPolicyPK[29+5];
			}			
			
			objOCSPCaPolicyPK[0] = new OcspCaPolicyPK();
            objOCSPCaPolicyPK[0].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[0].setParameterId("RESPONSE_SIGNING_CERT");
			// Each row is loaded by its composite key and changed in place, so these parameter
			// rows must already exist: a missing one gives null and the setter throws.
			objOCSPCaPolicy[0] = (OcspCaPolicy) super.getRecordForId(OcspCaPolicy.class, objOCSPCaPolicyPK[0]);
			
			if ( objActionForm.getClientCommunicationCert() != null
					&& !objActionForm.getClientCommunicationCert().equalsIgnoreCase("NONE") ) {
				objOCSPCaPolicy[0].setParameterValue((objActionForm.getClientCommunicationCert().equals(""))?"N/A":objActionForm.getClientCommunicationCert());
			}
			else {				
				objOCSPCaPolicy[0].setParameterValue("N/A");
			}
			
			
			objOCSPCaPolicyPK[1] = new OcspCaPolicyPK();
            objOCSPCaPolicyPK[1].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[1].setParameterId("REQUEST_SIGNING_CERT");
			objOCSPCaPolicy[1] = (OcspCaPolicy) super.getRecordForId(OcspCaPolicy.class, objOCSPCaPolicyPK[1]);
			
			if ( objActionForm.getRequestForwardingSign()  != null
					&& objActionForm.getRequestForwardingSign().equalsIgnoreCase("true") ) {
				objOCSPCaPolicy[1].setParameterValue((objActionForm.getVaCommunicationCert().equals(""))?"N/A":objActionForm.getVaCommunicationCert());
			}
			else {
				objOCSPCaPolicy[1].setParameterValue("N/A");
			}
			
			objOCSPCaPolicyPK[2] = new OcspCaPolicyPK();
            objOCSPCaPolicyPK[2].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[2].setParameterId("RP_REQUEST_EXT_NONCE");
			objOCSPCaPolicy[2] = (OcspCaPolicy) super.getRecordForId(OcspCaPolicy.class, objOCSPCaPolicyPK[2]);
			// Appending "" turns a null nonce option into the text "null", which is stored as
			// "NULL" instead of throwing.
			objOCSPCaPolicy[2].setParameterValue((objActionForm.getRpRequestExtNonce() + "").toUpperCase(Locale.getDefault()));
			
			objOCSPCaPolicyPK[3] = new OcspCaPolicyPK();
            objOCSPCaPolicyPK[3].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[3].setParameterId("RP_RESPONSE_EXT_CRL");
			objOCSPCaPolicy[3] = (OcspCaPolicy) super.getRecordForId(OcspCaPolicy.class, objOCSPCaPolicyPK[3]);
			objOCSPCaPolicy[3].setParameterValue(objActionForm.getRpRequestExtCrl().toUpperCase(Locale.getDefault()));
			
            objOCSPCaPolicyPK[4] = new OcspCaPolicyPK();
            objOCSPCaPolicyPK[4].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[4].setParameterId("FP_ENABLE");
			objOCSPCaPolicy[4] = (OcspCaPolicy) super.getRecordForId(OcspCaPolicy.class, objOCSPCaPolicyPK[4]);
			objOCSPCaPolicy[4].setParameterValue(objActionForm.getFpEnable().toUpperCase(Locale.getDefault()));
			
			objOCSPCaPolicyPK[5] = new OcspCaPolicyPK();
            objOCSPCaPolicyPK[5].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[5].setParameterId("FP_CACHE_PERIOD");
			objOCSPCaPolicy[5] = (OcspCaPolicy) super.getRecordForId(OcspCaPolicy.class, objOCSPCaPolicyPK[5]);
			objOCSPCaPolicy[5].setParameterValue(objActionForm.getFpCachePeriod());
			
			objOCSPCaPolicyPK[6] = new OcspCaPolicyPK();
            objOCSPCaPolicyPK[6].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[6].setParameterId("CSC_ENABLE");
			objOCSPCaPolicy[6] = (OcspCaPolicy) super.getRecordForId(OcspCaPolicy.class, objOCSPCaPolicyPK[6]);
			objOCSPCaPolicy[6].setParameterValue(objActionForm.getCscEnable().toUpperCase(Locale.getDefault()));
			
			objOCSPCaPolicyPK[7] = new OcspCaPolicyPK();
            objOCSPCaPolicyPK[7].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[7].setParameterId("CSC_CACHE_PERIOD");
			objOCSPCaPolicy[7] = (OcspCaPolicy) super.getRecordForId(OcspCaPolicy.class, objOCSPCaPolicyPK[7]);
			objOCSPCaPolicy[7].setParameterValue(objActionForm.getCscCachePeriod());
			
			objOCSPCaPolicyPK[8] = new OcspCaPolicyPK();
            objOCSPCaPolicyPK[8].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[8].setParameterId("REQUEST_FORWARDING_ENABLE");
			objOCSPCaPolicy[8] = (OcspCaPolicy) super.getRecordForId(OcspCaPolicy.class, objOCSPCaPolicyPK[8]);
			objOCSPCaPolicy[8].setParameterValue(objActionForm.getRequestForwardingEnable().toUpperCase(Locale.getDefault()));
			
			objOCSPCaPolicyPK[9] = new OcspCaPolicyPK();
            objOCSPCaPolicyPK[9].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[9].setParameterId("REQUEST_SIGNING_ENABLE");
			objOCSPCaPolicy[9] = (OcspCaPolicy) super.getRecordForId(OcspCaPolicy.class, objOCSPCaPolicyPK[9]);
			objOCSPCaPolicy[9].setParameterValue(objActionForm.getRequestForwardingSign().toUpperCase(Locale.getDefault()));
			
			objOCSPCaPolicyPK[10] = new OcspCaPolicyPK();
            objOCSPCaPolicyPK[10].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[10].setParameterId("REQUEST_FORWARDING_NONCE");
			objOCSPCaPolicy[10] = (OcspCaPolicy) super.getRecordForId(OcspCaPolicy.class, objOCSPCaPolicyPK[10]);
			objOCSPCaPolicy[10].setParameterValue(objActionForm.getRequestForwardingNonce().toUpperCase(Locale.getDefault()));
			
			objOCSPCaPolicyPK[11] = new OcspCaPolicyPK();
            objOCSPCaPolicyPK[11].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[11].setParameterId("RESPONDER_CERT_STATUS_CHECK");
			objOCSPCaPolicy[11] = (OcspCaPolicy) super.getRecordForId(OcspCaPolicy.class, objOCSPCaPolicyPK[11]);
			objOCSPCaPolicy[11].setParameterValue(objActionForm.getResponderCertStatusCheck().toUpperCase(Locale.getDefault()));

            objOCSPCaPolicyPK[12] = new OcspCaPolicyPK();
            objOCSPCaPolicyPK[12].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[12].setParameterId("RESPONDER_AUTHORIZATION_CHECK");
			objOCSPCaPolicy[12] = (OcspCaPolicy) super.getRecordForId(OcspCaPolicy.class, objOCSPCaPolicyPK[12]);
			objOCSPCaPolicy[12].setParameterValue(objActionForm.getResponderAuthorizationCheck().toUpperCase(Locale.getDefault()));

			objOCSPCaPolicyPK[13] = new OcspCaPolicyPK();
            objOCSPCaPolicyPK[13].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            // Only the update audit rows are refreshed; CREATED_BY and CREATED_AT keep their first
            // values.
            objOCSPCaPolicyPK[13].setParameterId("UPDATED_BY");
			objOCSPCaPolicy[13] = (OcspCaPolicy) super.getRecordForId(OcspCaPolicy.class, objOCSPCaPolicyPK[13]);
			objOCSPCaPolicy[13].setParameterValue(a_user);
			
			objOCSPCaPolicyPK[14] = new OcspCaPolicyPK();
            objOCSPCaPolicyPK[14].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[14].setParameterId("UPDATED_AT");
			objOCSPCaPolicy[14] = (OcspCaPolicy) super.getRecordForId(OcspCaPolicy.class, objOCSPCaPolicyPK[14]);
			objOCSPCaPolicy[14].setParameterValue(new Date().toString());
			
			objOCSPCaPolicyPK[15] = new OcspCaPolicyPK();
            objOCSPCaPolicyPK[15].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[15].setParameterId("SSL_CLIENT_AUTH_ENABLE");
			objOCSPCaPolicy[15] = (OcspCaPolicy) super.getRecordForId(OcspCaPolicy.class, objOCSPCaPolicyPK[15]);
			objOCSPCaPolicy[15].setParameterValue(objActionForm.getSslEnableClientAuth().toUpperCase(Locale.getDefault()));
			
			objOCSPCaPolicyPK[16] = new OcspCaPolicyPK();
            objOCSPCaPolicyPK[16].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[16].setParameterId("SSL_CLIENT_AUTH_CERT");
			objOCSPCaPolicy[16] = (OcspCaPolicy) super.getRecordForId(OcspCaPolicy.class, objOCSPCaPolicyPK[16]);
			
			if ( objActionForm.getSslEnableClientAuth() != null
					&& objActionForm.getSslEnableClientAuth().equalsIgnoreCase("true")) {
				objOCSPCaPolicy[16].setParameterValue((objActionForm.getSslClientCertAuth().equals(""))?"N/A":objActionForm.getSslClientCertAuth());
			}
			else {				
				objOCSPCaPolicy[16].setParameterValue("N/A");
			}		
			
			objOCSPCaPolicyPK[17] = new OcspCaPolicyPK();
            objOCSPCaPolicyPK[17].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[17].setParameterId("REQUEST_SIGNING_HASH_ALGORITHM");
			objOCSPCaPolicy[17] = (OcspCaPolicy) super.getRecordForId(OcspCaPolicy.class, objOCSPCaPolicyPK[17]);
			if ( objActionForm.getOcspSigningReqHashAlgorithem() != null
					&& !objActionForm.getOcspSigningReqHashAlgorithem().equals("")) {
				objOCSPCaPolicy[17].setParameterValue(objActionForm.getOcspSigningReqHashAlgorithem().toUpperCase(Locale.getDefault()));
			}
			else {
				objOCSPCaPolicy[17].setParameterValue("SHA1");
			}
			
			objOCSPCaPolicyPK[18] = new OcspCaPolicyPK();
            objOCSPCaPolicyPK[18].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
            objOCSPCaPolicyPK[18].setParameterId("RESPONSE_SIGNING_HASH_ALGORITHM");
			objOCSPCaPolicy[18] = (OcspCaPolicy) super.getRecordForId(OcspCaPolicy.class, objOCSPCaPolicyPK[18]);
						
			if ( objActionForm.getOcspSigningRespHashAlgorithem() != null
					&& !objActionForm.getOcspSigningRespHashAlgorithem().equals("")) {
				objOCSPCaPolicy[18].setParameterValue(objActionForm.getOcspSigningRespHashAlgorithem().toUpperCase(Locale.getDefault()));
			}
			else {
				objOCSPCaPolicy[18].setParameterValue("SHA1");
			}
			
			objOCSPCaPolicyPK[19] = new OcspCaPolicyPK();
				objOCSPCaPolicyPK[19].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
				objOCSPCaPolicyPK[19].setParameterId("INCLUDE_RESPONDER_CERTCHAIN");
				objOCSPCaPolicy[19] = (OcspCaPolicy) super.getRecordForId(OcspCaPolicy.class, objOCSPCaPolicyPK[19]);
				
				
				if (objActionForm.isIncludeResponderCertChain()) {
					objOCSPCaPolicy[19].setParameterValue(objActionForm.getResponderChainOrTargetCert().toUpperCase(Locale.getDefault()));
				}
				else {
					objOCSPCaPolicy[19].setParameterValue("NONE");
				}
		
				
				objOCSPCaPolicyPK[20] = new OcspCaPolicyPK();
				objOCSPCaPolicyPK[20].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
				objOCSPCaPolicyPK[20].setParameterId("IDENTIFY_RESPONDER_BY");
				objOCSPCaPolicy[20] = (OcspCaPolicy) super.getRecordForId(OcspCaPolicy.class, objOCSPCaPolicyPK[20]);
				objOCSPCaPolicy[20].setParameterValue(objActionForm.getIdentifyResponderBy().toUpperCase(Locale.getDefault()));
				
				objOCSPCaPolicyPK[21] = new OcspCaPolicyPK();
				objOCSPCaPolicyPK[21].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
				objOCSPCaPolicyPK[21].setParameterId("CLOCK_TOLERANCE");
				objOCSPCaPolicy[21] = (OcspCaPolicy) super.getRecordForId(OcspCaPolicy.class, objOCSPCaPolicyPK[21]);
				// Clock tolerance and timeout are passed through String.valueOf before storing.
				objOCSPCaPolicy[21].setParameterValue(String.valueOf(objActionForm.getClockTolerance()));
				
				objOCSPCaPolicyPK[22] = new OcspCaPolicyPK();
				objOCSPCaPolicyPK[22].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
				objOCSPCaPolicyPK[22].setParameterId("TIME_OUT");
				objOCSPCaPolicy[22] = (OcspCaPolicy) super.getRecordForId(OcspCaPolicy.class, objOCSPCaPolicyPK[22]);
				objOCSPCaPolicy[22].setParameterValue(String.valueOf(objActionForm.getTimeOut()));
				
				
				objOCSPCaPolicyPK[23] = new OcspCaPolicyPK();
				objOCSPCaPolicyPK[23].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
				objOCSPCaPolicyPK[23].setParameterId("WHITELIST_NEXTUPDATE_INTERVAL_FOR_ISSUED_CERTS");
				objOCSPCaPolicy[23] = (OcspCaPolicy) super.getRecordForId(OcspCaPolicy.class, objOCSPCaPolicyPK[23]);
				objOCSPCaPolicy[23].setParameterValue(String.valueOf(objActionForm.getNextUpdateIntervalForIssued()));
				
				objOCSPCaPolicyPK[24] = new OcspCaPolicyPK();
				objOCSPCaPolicyPK[24].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
				objOCSPCaPolicyPK[24].setParameterId("WHITELIST_NEXTUPDATE_INTERVAL_FOR_NON_ISSUED_CERTS");
				objOCSPCaPolicy[24] = (OcspCaPolicy) super.getRecordForId(OcspCaPolicy.class, objOCSPCaPolicyPK[24]);
				objOCSPCaPolicy[24].setParameterValue(String.valueOf(objActionForm.getNextUpdateIntervalForNonIssued()));
				
				objOCSPCaPolicyPK[25] = new OcspCaPolicyPK();
				objOCSPCaPolicyPK[25].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
				objOCSPCaPolicyPK[25].setParameterId("RP_RESPONSE_EXT_CERT_HASH");
				objOCSPCaPolicy[25] = (OcspCaPolicy) super.getRecordForId(OcspCaPolicy.class, objOCSPCaPolicyPK[25]);
				objOCSPCaPolicy[25].setParameterValue(String.valueOf(objActionForm.isIncludeCertHash()).toUpperCase(Locale.getDefault()));
				
				objOCSPCaPolicyPK[26] = new OcspCaPolicyPK();
				objOCSPCaPolicyPK[26].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
				objOCSPCaPolicyPK[26].setParameterId("RP_RESPONSE_EXT_ARCHIVE_CUTOFF");
				objOCSPCaPolicy[26] = (OcspCaPolicy) super.getRecordForId(OcspCaPolicy.class, objOCSPCaPolicyPK[26]);
				objOCSPCaPolicy[26].setParameterValue(String.valueOf(objActionForm.isIncludeArchiveCutoff()).toUpperCase(Locale.getDefault()));
				
				
			//updating (if record already exists) the response caching values in ocsp_ca_policy table
			if( ! b_insertOcspPolicy ) {
				
				objOCSPCaPolicyPK[27] = new OcspCaPolicyPK();
				objOCSPCaPolicyPK[27].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
				objOCSPCaPolicyPK[27].setParameterId("OCSP_RESPONSE_CACHING_ENABLE");
				objOCSPCaPolicy[27] = (OcspCaPolicy) super.getRecordForId(OcspCaPolicy.class, objOCSPCaPolicyPK[27]);
				objOCSPCaPolicy[27].setParameterValue(objActionForm.getDocspResponseCacheEnable().toUpperCase(Locale.getDefault()));

				objOCSPCaPolicyPK[28] = new OcspCaPolicyPK();
				objOCSPCaPolicyPK[28].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
				objOCSPCaPolicyPK[28].setParameterId("FROM_CERTIFICATE_SERIAL_NO");
				objOCSPCaPolicy[28] = (OcspCaPolicy) super.getRecordForId(OcspCaPolicy.class, objOCSPCaPolicyPK[28]);
				objOCSPCaPolicy[28].setParameterValue(objActionForm.getFromCertSerialNo());

				objOCSPCaPolicyPK[29] = new OcspCaPolicyPK();
				objOCSPCaPolicyPK[29].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
				objOCSPCaPolicyPK[29].setParameterId("TO_CERTIFICATE_SERIAL_NO");
				objOCSPCaPolicy[29] = (OcspCaPolicy) super.getRecordForId(OcspCaPolicy.class, objOCSPCaPolicyPK[29]);
				objOCSPCaPolicy[29].setParameterValue(objActionForm.getToCertSerialNo());

				objOCSPCaPolicyPK[30] = new OcspCaPolicyPK();
				objOCSPCaPolicyPK[30].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
				objOCSPCaPolicyPK[30].setParameterId("TOTAL_CERTS_IN_ONE_RESPONSE");
				objOCSPCaPolicy[30] = (OcspCaPolicy) super.getRecordForId(OcspCaPolicy.class, objOCSPCaPolicyPK[30]);
				objOCSPCaPolicy[30].setParameterValue(String.valueOf(objActionForm.getTotalCertsInOneResp()));

				objOCSPCaPolicyPK[31] = new OcspCaPolicyPK();
				objOCSPCaPolicyPK[31].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
				objOCSPCaPolicyPK[31].setParameterId("CACHE_UPDATE_PERIOD");
				objOCSPCaPolicy[31] = (OcspCaPolicy) super.getRecordForId(OcspCaPolicy.class, objOCSPCaPolicyPK[31]);
				objOCSPCaPolicy[31].setParameterValue(String.valueOf(objActionForm.getCacheUpdatePeriod()));

				objOCSPCaPolicyPK[32] = new OcspCaPolicyPK();
				objOCSPCaPolicyPK[32].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
				objOCSPCaPolicyPK[32].setParameterId("RECOMPUTE_RESP_BEFORE_EXPIRY");
				objOCSPCaPolicy[32] = (OcspCaPolicy) super.getRecordForId(OcspCaPolicy.class, objOCSPCaPolicyPK[32]);
				objOCSPCaPolicy[32].setParameterValue(String.valueOf(objActionForm.getRecomputeRespBeforeExpiry()));

				objOCSPCaPolicyPK[33] = new OcspCaPolicyPK();
				objOCSPCaPolicyPK[33].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
				objOCSPCaPolicyPK[33].setParameterId("CACHE_RESP_TRANSFER_BATCH");
				objOCSPCaPolicy[33] = (OcspCaPolicy) super.getRecordForId(OcspCaPolicy.class, objOCSPCaPolicyPK[33]);
				objOCSPCaPolicy[33].setParameterValue(String.valueOf(objActionForm.getCacheRespTransferBatch()));
				
			}
			//inserting the response caching values in ocsp_ca_policy table
			else
			{

				objOcspCaPolicyPK[0] = new OcspCaPolicyPK();
				objOcspCaPolicy[0] = new OcspCaPolicy();
				objOcspCaPolicyPK[0].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
				objOcspCaPolicyPK[0].setParameterId("OCSP_RESPONSE_CACHING_ENABLE");
				objOcspCaPolicy[0].setComp_id(objOcspCaPolicyPK[0]);
				objOcspCaPolicy[0].setParameterValue(String.valueOf(objActionForm.getDocspResponseCacheEnable().toUpperCase(Locale.getDefault())));

				objOcspCaPolicyPK[1] = new OcspCaPolicyPK();
				objOcspCaPolicy[1] = new OcspCaPolicy();
				objOcspCaPolicyPK[1].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
				objOcspCaPolicyPK[1].setParameterId("FROM_CERTIFICATE_SERIAL_NO");
				objOcspCaPolicy[1].setComp_id(objOcspCaPolicyPK[1]);
				objOcspCaPolicy[1].setParameterValue(objActionForm.getFromCertSerialNo());

				objOcspCaPolicyPK[2] = new OcspCaPolicyPK();
				objOcspCaPolicy[2] = new OcspCaPolicy();
				objOcspCaPolicyPK[2].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
				objOcspCaPolicyPK[2].setParameterId("TO_CERTIFICATE_SERIAL_NO");
				objOcspCaPolicy[2].setComp_id(objOcspCaPolicyPK[2]);
				objOcspCaPolicy[2].setParameterValue(objActionForm.getToCertSerialNo());

				objOcspCaPolicyPK[3] = new OcspCaPolicyPK();
				objOcspCaPolicy[3] = new OcspCaPolicy();
				objOcspCaPolicyPK[3].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
				objOcspCaPolicyPK[3].setParameterId("TOTAL_CERTS_IN_ONE_RESPONSE");
				objOcspCaPolicy[3].setComp_id(objOcspCaPolicyPK[3]);
				objOcspCaPolicy[3].setParameterValue(String.valueOf(objActionForm.getTotalCertsInOneResp()));

				objOcspCaPolicyPK[4] = new OcspCaPolicyPK();
				objOcspCaPolicy[4] = new OcspCaPolicy();
				objOcspCaPolicyPK[4].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
				objOcspCaPolicyPK[4].setParameterId("CACHE_UPDATE_PERIOD");
				objOcspCaPolicy[4].setComp_id(objOcspCaPolicyPK[4]);
				objOcspCaPolicy[4].setParameterValue(String.valueOf(objActionForm.getCacheUpdatePeriod()));

				objOcspCaPolicyPK[5] = new OcspCaPolicyPK();
				objOcspCaPolicy[5] = new OcspCaPolicy();
				objOcspCaPolicyPK[5].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
				objOcspCaPolicyPK[5].setParameterId("RECOMPUTE_RESP_BEFORE_EXPIRY");
				objOcspCaPolicy[5].setComp_id(objOcspCaPolicyPK[5]);
				objOcspCaPolicy[5].setParameterValue(String.valueOf(objActionForm.getRecomputeRespBeforeExpiry()));

				objOcspCaPolicyPK[6] = new OcspCaPolicyPK();
				objOcspCaPolicy[6] = new OcspCaPolicy();
				objOcspCaPolicyPK[6].setCertificationAuthorityId(objActionForm.getCaFriendlyName());
				objOcspCaPolicyPK[6].setParameterId("CACHE_RESP_TRANSFER_BATCH");
				objOcspCaPolicy[6].setComp_id(objOcspCaPolicyPK[6]);
				objOcspCaPolicy[6].setParameterValue(String.valueOf(objActionForm.getCacheRespTransferBatch()));
				
				b_insertOcspPolicy = true;
			}

			//Configure Trusted Manager Start Here     			
			Object[] obj_taConfigurations = null;
			
			m_objLogManager.logDebug("Certificate Alias : " + objActionForm.getClientCommunicationCert() );
			String str_certAlias = ASC_KeyStoreManager.getAbsoluteCertAlias( objActionForm.getClientCommunicationCert());
			X509Certificate obj_taCert = ASC_KeyStoreManager.getCertificate(str_certAlias, 0);

			// if cert is self signed then register it as OCSP TA in Trust Manager
        	if(ASC_Util.isCertificateSelfSigned(obj_taCert)) {
        		m_objLogManager.logDebug("Certificate is SelfSigned : " );
        		
        		String str_subjectAlias = str_certAlias;
        		
        		
        		String str_taId =  str_subjectAlias + " (Configured Local OCSP)";
	        	if(str_taId.length()>50){
	        		// too long for the TA id, use the shorter suffix
	        		m_objLogManager.logDebug("OCSP String is greater than 50 so omiting word CONFIGURED");
	        		str_taId =  str_subjectAlias + " (Local OCSP)";
	        	}
	        	m_objLogManager.logDebug("TA ID to Insert : " + str_taId + " of length "+str_taId.length());
	        	List obj_tas = super.getRecordsForQuery(TrustedAuthority.class, "from TrustedAuthority where certificate LIKE '" + ASC_Util.encodeCertificate(obj_taCert) + "'");
        		if(obj_tas.size() > 0) { 			
            		m_objLogManager.logDebug("Local OCSP '" + str_taId + "' is already registered as TA");
            	}
            	else {
		    		obj_taConfigurations = new Object[4];

		    		//register TA
		    		TrustedAuthority obj_ta = new TrustedAuthority();
	        		obj_ta.setId(str_taId);
					obj_ta.setCertificate(ASC_Util.encode(obj_taCert.getEncoded()));
					obj_ta.setSubjectName(obj_taCert.getSubjectDN().toString());
					obj_ta.setIssuerName(obj_taCert.getIssuerDN().toString());
					obj_ta.setNameHash(ASC_Util.encode(CertID.calculateIssuerNameHash((Name) obj_taCert.getSubjectDN(), AlgorithmID.sha1)));
					obj_ta.setIssuerNameHash(ASC_Util.encode(CertID.calculateIssuerNameHash((Name) obj_taCert.getIssuerDN(), AlgorithmID.sha1)));
					obj_ta.setKeyHash(ASC_Util.encode(CertID.calculateIssuerKeyHash(obj_taCert.getPublicKey(), AlgorithmID.sha1)));
					obj_ta.setStatus("ACTIVE");
					obj_ta.setTrustType("OCSP");
					obj_ta.setEnableOcsp("FALSE");
					obj_ta.setEnableOcspRepeater("FALSE");
					obj_ta.setCreatedAt(a_date);
					obj_ta.setSystemUserByCreatedBy((SystemUser)super.getRecordForId(SystemUser.class, a_user));
					
					obj_taConfigurations[0] = obj_ta;

					//register CRL master
					CrlMaster obj_cm = new CrlMaster();
					obj_cm.setCertificationAuthorityId(str_taId);
					obj_cm.setTrustedAuthorityByCertificationAuthorityId(obj_ta);
					obj_cm.setCrlAddress("N/A");
					int i_tableNo = getNextCrlTableCounter();
					String str_tableName = "CachedCrlDetails" + i_tableNo;
					String str_ocspTableName = "CachedOCSPResponseDetails" + i_tableNo;
					m_objLogManager.logDebug("Created cached crl detail table name : " + str_tableName);
					m_objLogManager.logDebug("Created cached ocsp detail table name : " + str_ocspTableName);
					obj_cm.setCachedCrlDetailTable(str_tableName);
					obj_cm.setCachedOCSPResponseTable(str_ocspTableName);
					obj_cm.setCachedCrlsCount(0);
					obj_cm.setCrlNo("0");
					obj_cm.setCrlStatus("EXPIRED");
					obj_cm.setCrlType("DIRECT");
					obj_cm.setPollingAtCrlNextUpdate("FALSE");
					obj_cm.setPollingEnabled("FALSE");
					obj_cm.setPollingPeriod(1);
					obj_cm.setPollingPeriodAfterFailure(0);
					obj_cm.setDownloadAll("FALSE");
					obj_cm.setInstantRevocation("FALSE");
					obj_cm.setUseUpdatePendingCrl("N/A");
					obj_cm.setCrlThisUpdate(new Date("01/01/1900"));
					obj_cm.setCrlNextUpdate(new Date("01/01/1900"));
					obj_cm.setNextFetch(new Date());
					obj_cm.setTimeout(0);
					obj_cm.setCheckCrlIssuerRevocation("FALSE");
					obj_cm.setCheckCrlFreshness("FALSE");
					obj_cm.setUseDeltaCrl("FALSE");
					obj_cm.setCacheCrl("FALSE");
										
					obj_taConfigurations[1] = obj_cm; 

					//VP
					ValidationPolicy obj_vp = new ValidationPolicy();
					obj_vp.setCertificationAuthorityId( str_taId);
					obj_vp.setTrustedAuthority(obj_ta);					
					obj_vp.setStatus("ACTIVE");
					obj_vp.setTargetCertValidationStrategy("TARGET");
					obj_vp.setTargetPrimaryRevMethod("OCSP");
					obj_vp.setTargetSecondryRevMethod("CRL");
					obj_vp.setCheckResponderRev("FALSE");
					obj_vp.setUseRealTimeRevocation("FALSE");
					obj_vp.setUseCurrentCrlForHV("FALSE");
					
					obj_taConfigurations[2] = obj_vp; 

					//target validation
					OcspTemplate obj_targetOcspTemplate = new OcspTemplate();
					OcspTemplatePK obj_targetOcspTemplatePk = new OcspTemplatePK();
					obj_targetOcspTemplatePk.setCertificationAuthorityId(str_taId);

					obj_targetOcspTemplatePk.setCertificateType("TARGET");
					obj_targetOcspTemplate.setPerformAuthorityCheck("false");
					obj_targetOcspTemplate.setResponseTimeOut(0);
					obj_targetOcspTemplate.setNonce("false");
					obj_targetOcspTemplate.setServiceLocator("false");
					obj_targetOcspTemplate.setSignOcspRequest("false");
					obj_targetOcspTemplate.setComp_id(obj_targetOcspTemplatePk);
					obj_targetOcspTemplate.setStatus("Active");
					
					obj_targetOcspTemplate.setThreshold(0);
					obj_targetOcspTemplate.setTrustedAuthority(obj_ta);
					
					obj_taConfigurations[3] = obj_targetOcspTemplate;
					objActionForm.setIsSelfSigned( true );
            	}
        	}

			//begin transaction
            super.beginTrans();
		
			// Every loaded row in the update array is written, then the new caching rows are
			// inserted when needed.
			super.updateRecords(objOCSPCaPolicy);
			
			if(b_insertOcspPolicy )
			{
				super.insertRecords(objOcspCaPolicy);
			}
			
			// delete all archive cutoff related records for this CA before inserting the selected one
	        if (objActionForm.isIncludeArchiveCutoff()) {
	        	ArrayList<OcspCaPolicy> lst_ocspCaPolicy = new ArrayList<OcspCaPolicy>();
	        	OcspCaPolicyPK obj_ocspCaPolicyPKTemp = null;
	        	
	        	OcspCaPolicyPK obj_ocspCaPolicyPK = null;
	        	
	        	obj_ocspCaPolicyPKTemp = new OcspCaPolicyPK();
	        	obj_ocspCaPolicyPKTemp.setCertificationAuthorityId(objActionForm.getCaFriendlyName());
	        	obj_ocspCaPolicyPKTemp.setParameterId("ARCHIVE_CUTOFF_CA_CERTIFICATE");
	        	OcspCaPolicy obj_ocspCaPolicyArchiveCuttOffCA = (OcspCaPolicy) super.getRecordForId(OcspCaPolicy.class, obj_ocspCaPolicyPKTemp);
	        	if(obj_ocspCaPolicyArchiveCuttOffCA != null)
	        		lst_ocspCaPolicy.add(obj_ocspCaPolicyArchiveCuttOffCA);
	        	
	        	obj_ocspCaPolicyPKTemp = new OcspCaPolicyPK();
	        	obj_ocspCaPolicyPKTemp.setCertificationAuthorityId(objActionForm.getCaFriendlyName());
	        	obj_ocspCaPolicyPKTemp.setParameterId("ARCHIVE_CUTOFF_RETENTION_INTERVAL");
	        	OcspCaPolicy obj_ocspCaPolicyArchiveCuttOffRetensionInterval = (OcspCaPolicy) super.getRecordForId(OcspCaPolicy.class, obj_ocspCaPolicyPKTemp);
	        	if(obj_ocspCaPolicyArchiveCuttOffRetensionInterval != null)
	        		lst_ocspCaPolicy.add(obj_ocspCaPolicyArchiveCuttOffRetensionInterval);
	        	
	        	// Only rows actually found are deleted; an empty list passes an empty array.
	        	super.deleteRecords(lst_ocspCaPolicy.toArray());
	        	
				// A basis other than the two known ids deletes the old rows and inserts none.
				if(objActionForm.getArchiveCuttOfBasedOn().equals("ARCHIVE_CUTOFF_RETENTION_INTERVAL"))
		        {
		            obj_ocspCaPolicyPK = new OcspCaPolicyPK();
		            obj_ocspCaPolicyPK.setCertificationAuthorityId(objActionForm.getCaFriendlyName());
		            obj_ocspCaPolicyPK.setParameterId("ARCHIVE_CUTOFF_RETENTION_INTERVAL");
		            OcspCaPolicy obj_ocspCaPolicy = new OcspCaPolicy(obj_ocspCaPolicyPK);
		            obj_ocspCaPolicy.setParameterValue(String.valueOf(objActionForm.getArchiveCutoffRetentionInterval()));
					super.insertRecord(obj_ocspCaPolicy);
		        }
				else if(objActionForm.getArchiveCuttOfBasedOn().equals("ARCHIVE_CUTOFF_CA_CERTIFICATE"))
		        {
		            obj_ocspCaPolicyPK = new OcspCaPolicyPK();
		            obj_ocspCaPolicyPK.setCertificationAuthorityId(objActionForm.getCaFriendlyName());
		            obj_ocspCaPolicyPK.setParameterId("ARCHIVE_CUTOFF_CA_CERTIFICATE");
		            OcspCaPolicy obj_ocspCaPolicy = new OcspCaPolicy(obj_ocspCaPolicyPK);
		            obj_ocspCaPolicy.setParameterValue("TRUE");
					super.insertRecord(obj_ocspCaPolicy);
		        }
	        }
	        
			// Registered authority objects are inserted last, still inside the same transaction.
			if (obj_taConfigurations != null && obj_taConfigurations.length>0) {
				super.insertRecords( obj_taConfigurations );
				ASC_LicensingManager.incrementModuleEvaluationCount("TRUST_MANAGER");
        	}

			super.commitTrans();
            
			m_objLogManager.logDebug("End update ocsp rca");
        }
        else {
            throw new ClassCastException();
        }
    }

	/**
	 * Disables OCSP for the CA, drops its cached response table when caching was enabled, and
	 * deletes all its per-CA policy rows.
	 */
	public void deleteOCSPRcaActionForm(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception {
		m_objLogManager.logDebug("Going to delete ocsp rca");
		if (form instanceof ASC_ManageOCSPRCAForm) {
			ASC_ManageOCSPRCAForm objActionForm = (ASC_ManageOCSPRCAForm) form;
			TrustedAuthority objTA = (TrustedAuthority) super.getRecordForId(TrustedAuthority.class, objActionForm.getCaFriendlyName());
			objTA.setEnableOcsp("FALSE");
			objTA.setEnableOcspRepeater("FALSE");

			// The policy rows are read before the transaction starts and deleted one by one inside
			// it.
			List lst_OcspCAPolicy = getOCSPServicesbyCAId(objActionForm.getCaFriendlyName());

			super.beginTrans();
			for (Object obj_ocspCAPolicy : lst_OcspCAPolicy) {
				OcspCaPolicy obj_ocspCaPolicy = (OcspCaPolicy) obj_ocspCAPolicy;
				String str_parameterId = obj_ocspCaPolicy.getComp_id().getParameterId();
				// The cached response table is dropped only when the caching row holds TRUE in any
				// case; the drop runs on the session connection.
				if (str_parameterId.equalsIgnoreCase("OCSP_RESPONSE_CACHING_ENABLE")
						&& "TRUE".equalsIgnoreCase(obj_ocspCaPolicy.getParameterValue())) {
					dropCachedOCSPResponseDetailsTable(objActionForm.getCaFriendlyName());
				}
				super.deleteRecord((OcspCaPolicy) obj_ocspCAPolicy);
			}

			super.updateRecord(objTA);
			super.commitTrans();
			m_objLogManager.logDebug("End delete ocsp rca");

			// The OCSP sub-module count is lowered only after a successful commit.
			ASC_LicensingManager.decrementSubModuleEvaluationCount("OCSP_SERVICE", "TRUSTED_AUTHORITIES");
		} else {
			throw new ClassCastException();
		}
	}

	/**
	 * Returns the first basic policy row with the given id; an unknown id throws
	 * IndexOutOfBoundsException from get(0).
	 */
	public OcspBasicPolicy getOcspBasicPolicy(String a_strId) throws Exception {
		m_objLogManager.logDebug("Requested OCSP Basic Policy Id : " + a_strId);
		return (OcspBasicPolicy) super.getSession().createCriteria(OcspBasicPolicy.class, "obp")
				.add(Restrictions.eq("obp.parameterId", a_strId)).list().get(0);
	}

	/**
	 * Dispatches on the form's module id: defaultOCSPPolicy, proxyUrl, or request handling for any
	 * other value; a null module id throws NullPointerException.
	 */
	public void updateOCSPAdvSettings(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception {
		if (form instanceof ASC_ManageAdvanceSettingsForm) {
			ASC_ManageAdvanceSettingsForm objActionForm = (ASC_ManageAdvanceSettingsForm) form;
			if (objActionForm.getModuleId().equals("defaultOCSPPolicy")){
			updateDefaultOCSPPolicyActionForm(objActionForm, request, a_user, a_date);
			} else if (objActionForm.getModuleId().equals("proxyUrl")){
				updateResponderUrlActionForm(objActionForm, request, a_user, a_date);
			}else{
				updateOCSPAdvRequestHandlingActionForm(objActionForm, request, a_user, a_date);
			}
		} else {
			throw new ClassCastException();
		}
	}

	public void updateOCSPAdvRequestHandlingActionForm(ASC_Form form, HttpServletRequest request, String a_user, Date a_date)
			throws Exception {
		m_objLogManager.logDebug("Going to update OCSP Adv Request Handling");
		if (form instanceof ASC_ManageAdvanceSettingsForm) {
			ASC_ManageAdvanceSettingsForm objActionForm = (ASC_ManageAdvanceSettingsForm) form;
			// The three rows are built fresh, not loaded, so only parameter id and value are set
			// on them before updateRecords.
			OcspBasicPolicy[] objOcspBasicPolicy = new OcspBasicPolicy[3];

			objOcspBasicPolicy[0] = new OcspBasicPolicy();
			objOcspBasicPolicy[0].setParameterId("OCSP_REQUEST_HANDLING");
			objOcspBasicPolicy[0].setParameterValue(objActionForm.getOcspRequestHandling());

			objOcspBasicPolicy[1] = new OcspBasicPolicy();
			objOcspBasicPolicy[1].setParameterId("REQUEST_SIGNER_STATUS");
			objOcspBasicPolicy[1].setParameterValue(objActionForm.getRequestSignerStatus().toUpperCase(Locale.getDefault()));

			objOcspBasicPolicy[2] = new OcspBasicPolicy();
			objOcspBasicPolicy[2].setParameterId("MAX_REQUEST_CERTS");
			objOcspBasicPolicy[2].setParameterValue(objActionForm.getMaxRequestCerts());

			super.beginTrans();
			super.updateRecords(objOcspBasicPolicy);
			super.commitTrans();
			m_objLogManager.logDebug("End update OCSP Adv Request Handling");
		} else {
			throw new ClassCastException();
		}
	}

	public void updateDefaultOCSPPolicyActionForm(ASC_Form form, HttpServletRequest request, String a_user, Date a_date)
			throws Exception {
		m_objLogManager.logDebug("Going to update default ocsp policy");
		if (form instanceof ASC_ManageAdvanceSettingsForm) {
			ASC_ManageAdvanceSettingsForm objActionForm = (ASC_ManageAdvanceSettingsForm) form;
			// 17 default policy rows, indexes 0 to 16, each built fresh with id and value and
			// written in one update.
			OcspBasicPolicy[] objOcspBasicPolicy = new OcspBasicPolicy[17];

			objOcspBasicPolicy[0] = new OcspBasicPolicy();
			objOcspBasicPolicy[0].setParameterId("RP_REQUEST_EXT_NONCE");
			objOcspBasicPolicy[0].setParameterValue(objActionForm.getRpRequestExtNonce().toUpperCase(Locale.getDefault()));

			objOcspBasicPolicy[1] = new OcspBasicPolicy();
			objOcspBasicPolicy[1].setParameterId("RP_RESPONSE_EXT_CRL");
			objOcspBasicPolicy[1].setParameterValue(objActionForm.getRpResponseExtCrl().toUpperCase(Locale.getDefault()));

			objOcspBasicPolicy[2] = new OcspBasicPolicy();
			objOcspBasicPolicy[2].setParameterId("REQUEST_FORWARDING_ENABLE");
			objOcspBasicPolicy[2].setParameterValue(objActionForm.getRequestForwardingEnable().toUpperCase(Locale.getDefault()));

			objOcspBasicPolicy[3] = new OcspBasicPolicy();
			objOcspBasicPolicy[3].setParameterId("REQUEST_FORWARDING_NONCE");
			objOcspBasicPolicy[3].setParameterValue(objActionForm.getRequestForwardingNonce().toUpperCase(Locale.getDefault()));

			objOcspBasicPolicy[4] = new OcspBasicPolicy();
			objOcspBasicPolicy[4].setParameterId("RESPONDER_CERT_STATUS_CHECK");
			objOcspBasicPolicy[4].setParameterValue(objActionForm.getResponderCertStatusCheck().toUpperCase(Locale.getDefault()));

			objOcspBasicPolicy[5] = new OcspBasicPolicy();
			objOcspBasicPolicy[5].setParameterId("RESPONDER_AUTHORIZATION_CHECK");
			objOcspBasicPolicy[5].setParameterValue(objActionForm.getResponderAuthorizationCheck().toUpperCase(Locale.getDefault()));

			objOcspBasicPolicy[6] = new OcspBasicPolicy();
			objOcspBasicPolicy[6].setParameterId("REQUEST_SIGNING_ENABLE");
			objOcspBasicPolicy[6].setParameterValue(objActionForm.getRequestSigningEnable().toUpperCase(Locale.getDefault()));

			objOcspBasicPolicy[7] = new OcspBasicPolicy();
			objOcspBasicPolicy[7].setParameterId("REQUEST_SIGNING_CERT");
			// The request signing certificate is stored only when signing is "true" and the alias
			// is not empty; a null alias throws here when signing is on.
			if (objActionForm.getRequestSigningEnable().equalsIgnoreCase("true") && !objActionForm.getRequestSigningCert().equals("")) {
				objOcspBasicPolicy[7].setParameterValue(objActionForm.getRequestSigningCert());
			} else {
				objOcspBasicPolicy[7].setParameterValue("N/A");
			}

			objOcspBasicPolicy[8] = new OcspBasicPolicy();
			objOcspBasicPolicy[8].setParameterId("RESPONSE_SIGNING_CERT");
			// An empty or null response signing certificate is stored as "N/A".
			if (objActionForm.getResponseSigningCert() != null && !objActionForm.getResponseSigningCert().equals("")) {
				objOcspBasicPolicy[8].setParameterValue(objActionForm.getResponseSigningCert());
			} else {
				objOcspBasicPolicy[8].setParameterValue("N/A");
			}

			objOcspBasicPolicy[9] = new OcspBasicPolicy();
			objOcspBasicPolicy[9].setParameterId("TIME_OUT");
			objOcspBasicPolicy[9].setParameterValue(objActionForm.getTimeout());

			objOcspBasicPolicy[10] = new OcspBasicPolicy();
			objOcspBasicPolicy[10].setParameterId("CLOCK_TOLERANCE");
			objOcspBasicPolicy[10].setParameterValue(objActionForm.getClockTolerance());

			objOcspBasicPolicy[11] = new OcspBasicPolicy();
			objOcspBasicPolicy[11].setParameterId("IDENTIFY_RESPONDER_BY");
			objOcspBasicPolicy[11].setParameterValue(objActionForm.getIdentifyResponderBy());

			objOcspBasicPolicy[12] = new OcspBasicPolicy();
			objOcspBasicPolicy[12].setParameterId("INCLUDE_RESPONDER_CERTCHAIN");
			// Any value other than "FALSE", in any case, stores the chosen chain or target option;
			// "FALSE" stores NONE.
			if (!objActionForm.getIncludeResponderCertChain().toUpperCase(Locale.getDefault()).equals("FALSE")) {
				objOcspBasicPolicy[12].setParameterValue(objActionForm.getResponderChainOrTargetCert().toUpperCase(
						Locale.getDefault()));
			} else {
				objOcspBasicPolicy[12].setParameterValue("NONE");
			}

			objOcspBasicPolicy[13] = new OcspBasicPolicy();
			objOcspBasicPolicy[13].setParameterId("RESPONSE_SIGNING_HASH_ALGORITHM");
			objOcspBasicPolicy[13].setParameterValue(objActionForm.getOcspSigningRespHashAlgorithem().toUpperCase(Locale.getDefault()));

			objOcspBasicPolicy[14] = new OcspBasicPolicy();
			objOcspBasicPolicy[14].setParameterId("SSL_CLIENT_AUTH_ENABLE");
			objOcspBasicPolicy[14].setParameterValue(objActionForm.getSslEnableClientAuth().toUpperCase(Locale.getDefault()));

			objOcspBasicPolicy[15] = new OcspBasicPolicy();
			objOcspBasicPolicy[15].setParameterId("SSL_CLIENT_AUTH_CERT");
			// The empty check is written as "".equals so a null client certificate alias stores
			// "N/A" instead of throwing.
			if (objActionForm.getSslEnableClientAuth().equalsIgnoreCase("true") && !"".equals(objActionForm.getSslClientCertAuth())) {
				objOcspBasicPolicy[15].setParameterValue(objActionForm.getSslClientCertAuth());
			} else {
				objOcspBasicPolicy[15].setParameterValue("N/A");
			}

			objOcspBasicPolicy[16] = new OcspBasicPolicy();
			objOcspBasicPolicy[16].setParameterId("REQUEST_SIGNING_HASH_ALGORITHM");
			objOcspBasicPolicy[16].setParameterValue(objActionForm.getOcspSigningReqHashAlgorithem().toUpperCase(
					Locale.getDefault()));

			Object[] obj_taConfigurations = null;
			m_objLogManager.logDebug("Certificate Alias : " + objActionForm.getResponseSigningCert());
			// The self-signed check here uses the response signing certificate rather than the
			// client communication certificate used by the RCA methods.
			String str_certAlias = ASC_KeyStoreManager.getAbsoluteCertAlias(objActionForm.getResponseSigningCert());
			X509Certificate obj_taCert = ASC_KeyStoreManager.getCertificate(str_certAlias, 0);

			// A self-signed response signing certificate is registered as a trusted authority
			if (ASC_Util.isCertificateSelfSigned(obj_taCert)) {
				m_objLogManager.logDebug("Certificate is SelfSigned : ");
				String str_subjectAlias = str_certAlias;
				String str_taId = str_subjectAlias + " (Configured Local OCSP)";
				if (str_taId.length() > 50) {
					m_objLogManager.logDebug("OCSP String is greater than 50 so omiting word CONFIGURED");
					str_taId = str_subjectAlias + " (Local OCSP)";
				}
				m_objLogManager.logDebug("TA ID to Insert : " + str_taId + " of length " + str_taId.length());
				List obj_tas = super.getRecordsForQuery(TrustedAuthority.class, "from TrustedAuthority where certificate LIKE '"
						+ ASC_Util.encodeCertificate(obj_taCert) + "'");

				if (obj_tas.size() > 0) {
					m_objLogManager.logDebug("Local OCSP '" + str_taId + "' is already registered as TA");
				} else {
					obj_taConfigurations = new Object[4];

					TrustedAuthority obj_ta = new TrustedAuthority();
					obj_ta.setId(str_taId);
					obj_ta.setCertificate(ASC_Util.encode(obj_taCert.getEncoded()));
					obj_ta.setSubjectName(obj_taCert.getSubjectDN().toString());
					obj_ta.setIssuerName(obj_taCert.getIssuerDN().toString());
					obj_ta.setNameHash(ASC_Util.encode(CertID.calculateIssuerNameHash((Name) obj_taCert.getSubjectDN(),
							AlgorithmID.sha1)));
					obj_ta.setIssuerNameHash(ASC_Util.encode(CertID.calculateIssuerNameHash((Name) obj_taCert.getIssuerDN(),
							AlgorithmID.sha1)));
					obj_ta.setKeyHash(ASC_Util.encode(CertID.calculateIssuerKeyHash(obj_taCert.getPublicKey(), AlgorithmID.sha1)));
					obj_ta.setStatus("ACTIVE");
					obj_ta.setTrustType("OCSP");
					obj_ta.setEnableOcsp("FALSE");
					obj_ta.setEnableOcspRepeater("FALSE");
					obj_ta.setCreatedAt(a_date);
					obj_ta.setSystemUserByCreatedBy((SystemUser) super.getRecordForId(SystemUser.class, a_user));
					obj_taConfigurations[0] = obj_ta;

					CrlMaster obj_cm = new CrlMaster();
					obj_cm.setCertificationAuthorityId(str_taId);
					obj_cm.setTrustedAuthorityByCertificationAuthorityId(obj_ta);
					obj_cm.setCrlAddress("N/A");
					int i_tableNo = getNextCrlTableCounter();
					String str_tableName = "CachedCrlDetails" + i_tableNo;
					String str_ocspTableName = "CachedOCSPResponseDetails" + i_tableNo;
					m_objLogManager.logDebug("Created cached crl detail table name : " + str_tableName);
					m_objLogManager.logDebug("Created cached ocsp detail table name : " + str_ocspTableName);
					obj_cm.setCachedCrlDetailTable(str_tableName);
					obj_cm.setCachedOCSPResponseTable(str_ocspTableName);
					obj_cm.setCachedCrlsCount(0);
					obj_cm.setCrlNo("0");
					obj_cm.setCrlStatus("EXPIRED");
					obj_cm.setCrlType("DIRECT");
					obj_cm.setPollingAtCrlNextUpdate("FALSE");
					obj_cm.setPollingEnabled("FALSE");
					obj_cm.setPollingPeriod(1);
					obj_cm.setPollingPeriodAfterFailure(0);
					obj_cm.setDownloadAll("FALSE");
					obj_cm.setInstantRevocation("FALSE");
					obj_cm.setUseUpdatePendingCrl("N/A");
					obj_cm.setCrlThisUpdate(new Date("01/01/1900"));
					obj_cm.setCrlNextUpdate(new Date("01/01/1900"));
					obj_cm.setNextFetch(new Date());
					obj_cm.setTimeout(0);
					obj_cm.setCheckCrlIssuerRevocation("FALSE");
					obj_cm.setCheckCrlFreshness("FALSE");
					obj_cm.setUseDeltaCrl("FALSE");
					obj_cm.setCacheCrl("FALSE");
					obj_taConfigurations[1] = obj_cm;

					ValidationPolicy obj_vp = new ValidationPolicy();
					obj_vp.setCertificationAuthorityId(str_taId);
					obj_vp.setTrustedAuthority(obj_ta);
					obj_vp.setStatus("ACTIVE");
					obj_vp.setTargetCertValidationStrategy("TARGET");
					obj_vp.setTargetPrimaryRevMethod("OCSP");
					obj_vp.setTargetSecondryRevMethod("CRL");
					obj_vp.setCheckResponderRev("FALSE");
					obj_vp.setUseRealTimeRevocation("FALSE");
					obj_vp.setUseCurrentCrlForHV("FALSE");
					obj_taConfigurations[2] = obj_vp;

					// OCSP Template for Target
					OcspTemplate obj_targetOcspTemplate = new OcspTemplate();
					OcspTemplatePK obj_targetOcspTemplatePk = new OcspTemplatePK();
					obj_targetOcspTemplatePk.setCertificationAuthorityId(str_taId);
					obj_targetOcspTemplatePk.setCertificateType("TARGET");

					obj_targetOcspTemplate.setPerformAuthorityCheck("false");
					obj_targetOcspTemplate.setResponseTimeOut(0);
					obj_targetOcspTemplate.setNonce("false");
					obj_targetOcspTemplate.setServiceLocator("false");
					obj_targetOcspTemplate.setSignOcspRequest("false");
					obj_targetOcspTemplate.setComp_id(obj_targetOcspTemplatePk);
					obj_targetOcspTemplate.setStatus("Active");
					obj_targetOcspTemplate.setThreshold(0);
					obj_targetOcspTemplate.setTrustedAuthority(obj_ta);
					obj_taConfigurations[3] = obj_targetOcspTemplate;

					objActionForm.setIsSelfSigned(true);
				}
			}
			// Policy updates and any new trusted authority objects are committed together.
			super.beginTrans();
			super.updateRecords(objOcspBasicPolicy);
			if (obj_taConfigurations != null && obj_taConfigurations.length > 0) {
				super.insertRecords(obj_taConfigurations);
				ASC_LicensingManager.incrementModuleEvaluationCount("TRUST_MANAGER");
			}
			super.commitTrans();
			m_objLogManager.logDebug("End update default ocsp policy");
		} else {
			throw new ClassCastException();
		}
	}
	
	/**
	 * Replaces all proxy responder URLs with the form's list: every existing row is deleted and
	 * the new ones are inserted in list order.
	 */
	public void updateResponderUrlActionForm(ASC_Form form,HttpServletRequest request,String a_user, Date a_date) throws Exception 
	{
		m_objLogManager.logDebug("Going to update responder url");
		if (form instanceof ASC_ManageOCSPMRForm)
		{
			ASC_ManageOCSPMRForm objActionForm		=	(ASC_ManageOCSPMRForm)form;
			SystemUser objSystemUser			=	(SystemUser)super.getRecordForId(SystemUser.class,a_user);
			
			String[] str_responderUrls			=	objActionForm.getRespondersUrls();
			// The array size is zero for a null list, so the loop and insert below cope with no
			// URLs.
			OcspProxyUrl[] objOcspProxyUrl		=	new OcspProxyUrl[str_responderUrls == null ? 0 : str_responderUrls.length];
			
			if(!ASC_Util.isNullOrEmpty(objActionForm.getRespondersUrls())){
				
				for (int i = 0; i < str_responderUrls.length; i++) {
					objOcspProxyUrl[i]				 = new OcspProxyUrl();
					objOcspProxyUrl[i].setResponderUrl(str_responderUrls[i].trim());
					// Priority follows list position starting at 1, so ["a", "b"] stores a with
					// priority 1 and b with priority 2; each URL is trimmed.
					objOcspProxyUrl[i].setPriority(i+1);
					objOcspProxyUrl[i].setCreatedAt(new Date());
					objOcspProxyUrl[i].setSystemUserByCreatedBy(objSystemUser);
					objOcspProxyUrl[i].setLastUpdatedAt(new Date());
					objOcspProxyUrl[i].setSystemUserByLastUpdatedBy(objSystemUser);
				}
			}	
			
			// Every existing proxy URL is copied into an array so the base deleteRecords can
			// remove them in one call.
			List	lst_ocspProxyUrl   			= super.getAllRecords(OcspProxyUrl.class);
			OcspProxyUrl[] objDeleteOcspProxyUrl= new OcspProxyUrl[lst_ocspProxyUrl.size()];
			
			int		j					=	0;
			Iterator iter				=	lst_ocspProxyUrl.iterator();
			while(iter.hasNext())
			{	
				objDeleteOcspProxyUrl[j]	=	(OcspProxyUrl)iter.next();	
				j++;
			}
			
			super.beginTrans();		
			super.deleteRecords(objDeleteOcspProxyUrl);
			// When the first entry is empty nothing is inserted, so submitting an empty list
			// clears all proxy URLs.
			if (!ASC_Util.isNullOrEmpty(str_responderUrls) && !str_responderUrls[0].equals("")){
				super.insertRecords(objOcspProxyUrl);
			}
			super.commitTrans();
			m_objLogManager.logDebug("End update responder url");
		}
		else
		{
			throw new ClassCastException();
		}
		
	}
	
	public List getResponderUrls() throws Exception
	{
		return super.getAllRecords(OcspProxyUrl.class);
	}
	
	@Override
	public ServiceCertificate loadServiceCertificate(String a_strAlias)
	{
		try
		{
			// Any lookup failure is logged and returned as null.
			return (ServiceCertificate)super.get(ServiceCertificate.class,a_strAlias);
		}
		catch(Exception ex)
		{
			m_objLogManager.logException(ex.getMessage(),ex);
			return null;
		}
	}
	
	
	public List getOcspManualRouting() throws Exception
	{
		return super.getAllRecords(OcspManualRouting.class);
	}
	
	/**
	 * Saves the manual routing settings: it first runs the policy update chosen by module id, each
	 * in its own transaction, then replaces the routing entries and the two routing flags in a
	 * second transaction.
	 */
	public void updateOCSPMRActionForm(ASC_Form form,HttpServletRequest request,String a_user, Date a_date) throws Exception
	{
		m_objLogManager.logDebug("Going to update OCSP Gateway Settings");
		if (form instanceof ASC_ManageOCSPMRForm)
		{
			ASC_ManageOCSPMRForm objActionForm		=	(ASC_ManageOCSPMRForm)form;
			
			// The dispatched update commits on its own, so a later failure in this method does not
			// undo it.
			if (objActionForm.getModuleId().equals("defaultOCSPPolicy"))
				updateDefaultOCSPPolicyActionForm(objActionForm, request, a_user, a_date);
			else if(objActionForm.getModuleId().equals("proxyUrl"))
				updateResponderUrlActionForm(objActionForm, request, a_user, a_date);
			else
				updateOCSPAdvRequestHandlingActionForm(objActionForm,request,a_user,a_date);
				
			SystemUser objSystemUser					=	(SystemUser)super.getRecordForId
															(SystemUser.class,a_user);
			// The routing switch is upper-cased and the routing mode is stored as given.
			OcspBasicPolicy[]objOcspBasicPolicy 		=	new OcspBasicPolicy[2];
	
			objOcspBasicPolicy[0]						= 	new OcspBasicPolicy();
			objOcspBasicPolicy[0].setParameterId("MANUAL_ROUTING");
			objOcspBasicPolicy[0].setParameterValue(objActionForm.getManualRouting().toUpperCase(Locale.getDefault()));
			
			objOcspBasicPolicy[1]						= 	new OcspBasicPolicy();
			objOcspBasicPolicy[1].setParameterId("MANUAL_ROUTING_MODE");
			objOcspBasicPolicy[1].setParameterValue(objActionForm.getManualRoutingMode());
			
			// Certificates and responder URLs are paired by index, so the URL array must be at
			// least as long as the certificate array; a null certificate array throws.
			OcspManualRouting[] arr_objOcspManualRouting= new OcspManualRouting[objActionForm.getCertificates().length];
			
			String[] arrstr_CaCertificate				= objActionForm.getCertificates();
			String[] arrstr_ResponderUrl				= objActionForm.getResponderUrls();
			
			for(int i=0;i<objActionForm.getCertificates().length;++i)
			{
				arr_objOcspManualRouting[i] 			= new OcspManualRouting();

				arr_objOcspManualRouting[i].setCertificate(arrstr_CaCertificate[i]);
				arr_objOcspManualRouting[i].setResponderUrl(arrstr_ResponderUrl[i]);
				
				// Each certificate string is parsed from its UTF-8 bytes to read subject, issuer
				// and public key.
				X509Certificate objX509Certificate		=	new X509Certificate(arrstr_CaCertificate[i].getBytes(StandardCharsets.UTF_8));
				
				arr_objOcspManualRouting[i].setSubjectName(objX509Certificate.getSubjectDN().toString());
				
				arr_objOcspManualRouting[i].setIssuerName(objX509Certificate.getIssuerDN().toString());
				
				// Compute Name and Key Hash
				if(objX509Certificate.getSigAlgName().contains("GOST"))
				{
					arr_objOcspManualRouting[i].setNameHash(ASC_Util.encode(CertID.calculateIssuerNameHash((Name)objX509Certificate.getSubjectDN(),
							new AlgorithmID(CryptoProObjectIdentifiers.gostR3411.getId(), "GOST3411"))));
					arr_objOcspManualRouting[i].setKeyHash(ASC_Util.encode(CertID.calculateIssuerKeyHash(objX509Certificate.getPublicKey(),
							new AlgorithmID(CryptoProObjectIdentifiers.gostR3411.getId(), "GOST3411"))));
				}
				else
				{
					arr_objOcspManualRouting[i].setNameHash(ASC_Util.encode(CertID.calculateIssuerNameHash((Name)objX509Certificate.getSubjectDN(),AlgorithmID.sha1)));
					arr_objOcspManualRouting[i].setKeyHash(ASC_Util.encode(CertID.calculateIssuerKeyHash(objX509Certificate.getPublicKey(),AlgorithmID.sha1)));
				}
				arr_objOcspManualRouting[i].setCreatedAt(a_date);
				arr_objOcspManualRouting[i].setSystemUserByCreatedBy(objSystemUser);
			}
				
			// All existing routing entries are deleted before the new set is inserted, inside the
			// same transaction.
			List	lst_ocspManualRouting   			= super.getAllRecords(OcspManualRouting.class);
			OcspManualRouting[] objDeleteOcspManualRouting	= new OcspManualRouting[lst_ocspManualRouting.size()];
			int		j					=	0;
			Iterator iter				=	lst_ocspManualRouting.iterator();
			while(iter.hasNext())
			{	
				objDeleteOcspManualRouting[j]	=	(OcspManualRouting)iter.next();	
				j++;
			}
			super.beginTrans();			
			super.deleteRecords(objDeleteOcspManualRouting);
			// saveOrUpdate writes each routing flag whether or not its row exists yet.
			for (int i = 0; i < objOcspBasicPolicy.length; i++)
			{
				super.saveOrUpdate(objOcspBasicPolicy[i]);
			}
			super.insertRecords(arr_objOcspManualRouting);
			super.commitTrans();
			
			String manualRoutingCheckBox	=	objActionForm.getManualRouting();
			// When manual routing is not "true", a second transaction deletes every routing entry
			// again, including those just inserted, leaving the table empty.
			if(!manualRoutingCheckBox.equalsIgnoreCase("true"))
			{
				List	list_ocspManualRouting   			= super.getAllRecords(OcspManualRouting.class);
				OcspManualRouting[] obj_DeleteOcspManualRouting	= new OcspManualRouting[list_ocspManualRouting.size()];
				int		k					=	0;
				Iterator iter1				=	list_ocspManualRouting.iterator();
				while(iter1.hasNext())
				{	
					obj_DeleteOcspManualRouting[k]	=	(OcspManualRouting)iter1.next();	
					k++;
				}
				super.beginTrans();	
				super.deleteRecords(obj_DeleteOcspManualRouting);
				super.commitTrans();	
			}
			m_objLogManager.logDebug("End update OCSP Manual Routing");
		}
		else
		{
			throw new ClassCastException();
		}
	}
	
	/**
	 * Loads the detail rows of one log, ordered by id; the exact name OcspTransactionDetail
	 * selects that entity, and any other name selects OcspTransactionDetailsT.
	 */
	public List getTransactionDetail(long id, String a_strTableName) {
		String str_query					=	"";
		HashMap obj_parameters	 			=	new HashMap();
		obj_parameters.put("longId", id);
		
		if(a_strTableName.equals("OcspTransactionDetail")) {
			str_query						=	"from OcspTransactionDetail as transdetail" +
		    									" where transdetail.ocspTransactionLog.id = :longId" +
	    										" order by id";
		}else{
			str_query						=	"from OcspTransactionDetailsT as transdetail" +
											" where transdetail.ocspTransactionLogsT.id = :longId" +
											" order by id";
		}
		return super.getRecordsForQuery(str_query,obj_parameters);
	}
	
	public ServiceAccessControl loadOcspAccessControlSetting(String str_parameterId) throws Exception 
	{
		// Returns the first access-control row with the id; an unknown id throws
		// IndexOutOfBoundsException from get(0).
		return ((ServiceAccessControl)super.getSession().createCriteria(ServiceAccessControl.class,"ocspac")
				.add(Restrictions.eq("ocspac.id",str_parameterId)).list().get(0));
	}
	
	@Override
	public SystemUser getSystemUser(String a_strSysUserId)
	{
		return (SystemUser)super.getRecordForId(SystemUser.class,a_strSysUserId);
	}
	
	/**
	 * Replaces the stored access-control preferences of the OCSP service with the form's XML,
	 * trimmed, and records who changed it and when.
	 */
	public void updateOCSPAccessCntrol(ASC_Form form,HttpServletRequest request,String a_user, Date a_date) throws Exception
	{
		if (form instanceof ASC_ManageOcspAccessControlForm)
		{
			ASC_ManageOcspAccessControlForm obj_manageOcspAccessControlActionForm=	(ASC_ManageOcspAccessControlForm)form;
			SystemUser obj_user								=	getSystemUser(a_user);
	      	// The row id is fixed to the OCSP service module key, not taken from the form.
	      	ServiceAccessControl obj_serviceAccessControl	=	loadOcspAccessControlSetting("ADSS.Module.OCSP_SERVICE");
	      	obj_serviceAccessControl.setPreferences(obj_manageOcspAccessControlActionForm.getXml().trim());
	      	obj_serviceAccessControl.setLastUpdatedAt(a_date);
	      	obj_serviceAccessControl.setSystemUser(obj_user);
	      	super.beginTrans();
	      	super.updateRecord(obj_serviceAccessControl);
	      	super.commitTrans();
		}
		else
		{
			throw new ClassCastException();
		}
	}
	
	/*
	 * This method executes criteria and 
	 * returns a list of entities with paging 
	 */
	public List loadOcspUsageDataList(Criteria criteria, int startPointer, int fetchSize)
	{
		// Runs a criteria built by the usage report methods, returning at most fetchSize rows
		// starting at startPointer.
		return super.getPagingRecordsForCriteria(criteria,startPointer,fetchSize);
	}
	
	public List getReportData(String a_strReportQuery){
		return super.getRecordsForQuery(a_strReportQuery);
	}
	
	/**
	 * This method computes the total number of records returned by the given query
	 */
	public int getTotalRecords(String a_strReportQuery) throws Exception
	{
		// Counts by fetching every row of the query and taking the list size.
		List list_totalRecords				=	super.getRecordsForQuery(a_strReportQuery);
		return list_totalRecords.size(); 
	}
	
	public int loadPageSize(){
		 
		// The page size comes from the NO_OF_RECORDS global setting; a non-numeric value makes
		// parseInt throw NumberFormatException.
		GlobalSetting obj_globalSetting = (GlobalSetting)super.get(GlobalSetting.class, "NO_OF_RECORDS");
		String str_pageSize				= obj_globalSetting.getParameterValue();
		return Integer.parseInt(str_pageSize.trim());
	}
	
	@Override
	public String getGlobalSetting(String a_strId)
	{
		// Returns the trimmed value of the named global setting.
		GlobalSetting obj_globalSetting		= (GlobalSetting)super.get(GlobalSetting.class, a_strId);
		String str_value					= obj_globalSetting.getParameterValue();
		return str_value.trim();
	}

	/**
	 * Returns the log rows with the given id from the plain or T table, using the same
	 * last-character rule as the search criteria; any failure is logged and null is returned.
	 */
	public List loadTransactionsLog(long a_iLogID, String a_strTableName)
	{
		try
		{
			@SuppressWarnings("rawtypes")
			Criteria obj_criteria ;

			if (!a_strTableName.substring(a_strTableName.length()-1).equalsIgnoreCase("t"))
				obj_criteria							= getSession().createCriteria(OcspTransactionLog.class,"logs");
			else
				obj_criteria							= getSession().createCriteria(OcspTransactionLogsT.class,"logs");

			return obj_criteria		 
				    				  .add(Restrictions.eq("logs.id",a_iLogID))
				    				  .list();
		}
		catch(Exception ex)
		{
			m_objLogManager.logException(ex.getMessage(),ex);
			return null;
		}
	}
	
	
	/**
	 * Saves gateway mode, gateway addresses, proxy URLs, the transaction logging switch and update
	 * audit values in one transaction opened before any row is loaded.
	 */
	public void updateOCSPLogTransActionForm(ASC_Form form,HttpServletRequest request,String a_user, Date a_date) throws Exception
	{
		
		if (form instanceof ASC_ManageOCSPForm)
		{
			ASC_ManageOCSPForm objActionForm	= (ASC_ManageOCSPForm)form;
			super.beginTrans();

			
			// loadOcspServiceSetting throws for a missing row, so the gateway block runs only when
			// the row exists.
			OcspServiceSetting obj_ocspServiceSettingGatewayMode=	loadOcspServiceSetting("ENABLE_GATEWAY_MODE");
			
			if (obj_ocspServiceSettingGatewayMode != null)
			{
				obj_ocspServiceSettingGatewayMode.setParameterValue(objActionForm.getRdoGatewayModeSelected());
				super.updateRecord(obj_ocspServiceSettingGatewayMode);
				
				OcspServiceSetting obj_ocspServiceSettingGatewayAddresses=	loadOcspServiceSetting("OCSP_SERVICE_ADDRESSES");
				// Gateway addresses are kept only when gateway mode is "true"; otherwise the
				// stored value is cleared to null.
				if (objActionForm.getRdoGatewayModeSelected().equalsIgnoreCase("true"))
					obj_ocspServiceSettingGatewayAddresses.setParameterValue(objActionForm.getOcspServiceAddresses());
				else
					obj_ocspServiceSettingGatewayAddresses.setParameterValue(null);
				
				super.updateRecord(obj_ocspServiceSettingGatewayAddresses);
			}
			
			// In gateway mode the comma-separated addresses also replace the proxy URL table; the
			// address field must not be null, or split throws.
			if (objActionForm.getRdoGatewayModeSelected().equalsIgnoreCase("true")){
				String[] str_responderUrls=	objActionForm.getOcspServiceAddresses().split(",");
				
				// An entry of "a, b" gives two proxy rows, a with priority 1 and b with priority
				// 2, after trimming; a blank first entry skips the replacement.
				if(str_responderUrls.length>0 && 
				   str_responderUrls[0].trim().length()>0){
					
					OcspProxyUrl[] objOcspProxyUrl= new OcspProxyUrl[str_responderUrls.length];
					SystemUser objSystemUser= (SystemUser)super.getRecordForId(SystemUser.class,a_user);
					
					if(!ASC_Util.isNullOrEmpty(objActionForm.getOcspServiceAddresses()))
					{
						for (int i = 0; i < str_responderUrls.length; i++) {
							objOcspProxyUrl[i] = new OcspProxyUrl();
							objOcspProxyUrl[i].setResponderUrl(str_responderUrls[i].trim());
							objOcspProxyUrl[i].setPriority(i+1);
							objOcspProxyUrl[i].setCreatedAt(new Date());
							objOcspProxyUrl[i].setSystemUserByCreatedBy(objSystemUser);
							objOcspProxyUrl[i].setLastUpdatedAt(new Date());
							objOcspProxyUrl[i].setSystemUserByLastUpdatedBy(objSystemUser);
						}
						
						List lst_ocspProxyUrl = super.getAllRecords(OcspProxyUrl.class);
						// Existing proxy URLs are deleted inside the open transaction before the
						// new rows are inserted.
						super.deleteRecords(lst_ocspProxyUrl.toArray());
									
						if (!ASC_Util.isNullOrEmpty(str_responderUrls) && !str_responderUrls[0].equals("")){
							super.insertRecords(objOcspProxyUrl);
						}
					}
				}
			}
			
			
			OcspServiceSetting obj_ocspServiceSettingAddr=	loadOcspServiceSetting("LOG_OCSP_TRANSACTIONS");
			
			// The logging switch is stored as TRUE or FALSE from the form's boolean.
			if (obj_ocspServiceSettingAddr != null && objActionForm.getLogOcspTransactions())
				obj_ocspServiceSettingAddr.setParameterValue("TRUE");
			else if(obj_ocspServiceSettingAddr != null)
				obj_ocspServiceSettingAddr.setParameterValue("FALSE");
			
			super.updateRecord(obj_ocspServiceSettingAddr);
			
			OcspServiceSetting obj_ocspServiceSettingUpdatedAt=	loadOcspServiceSetting("UPDATED_AT");
			// The update time is formatted for the connected database by
			// ASC_Util.composeDateForDatabase before storing.
			obj_ocspServiceSettingUpdatedAt.setParameterValue(ASC_Util.composeDateForDatabase(a_date,super.getSession().connection()));
			super.updateRecord(obj_ocspServiceSettingUpdatedAt);
			
			OcspServiceSetting obj_ocspServiceSettingUpdatedBy=	loadOcspServiceSetting("UPDATED_BY");
			obj_ocspServiceSettingUpdatedBy.setParameterValue(a_user);
			super.updateRecord(obj_ocspServiceSettingUpdatedBy);
			
			super.commitTrans();
		}
		else
		{
			throw new ClassCastException();
		}
	}
	
	/**
	 * Drops the cached OCSP response table named in the CA's CRL master, and its sequence on
	 * PostgreSQL and Oracle. Returns true only when the drop runs and executeUpdate reports 0, as
	 * it does for DDL; any exception, a missing table or an unmatched database returns false.
	 */
	public boolean dropCachedOCSPResponseDetailsTable(String a_strCaID) throws Exception
	{
		boolean b_status							= false;
		ResultSet obj_resultSet						= null;
		Statement obj_statement						= null;
		
		try
		{
			// The CRL master lookup throws when the CA has none, which ends in the catch and a
			// false result.
			CrlMaster obj_crlMaster					= getCrlMasterData(a_strCaID);
			String a_strTableName					= obj_crlMaster.getCachedOCSPResponseTable();
			Connection obj_conn						= super.getSession().connection();
			obj_statement							= obj_conn.createStatement();
			// The database product name from JDBC metadata picks the DROP syntax below.
			String str_dbName						= obj_statement.getConnection().getMetaData().getDatabaseProductName();
			// getTables with the exact table name checks that the table exists before any DROP is
			// sent.
			obj_resultSet							= obj_conn.getMetaData().getTables(null, null, a_strTableName, null);
			
			if (obj_resultSet.next())
			{
				if(str_dbName.contains("SQL Server")){
					String str_dropTableQuery			= "DROP table "+ a_strTableName;
					b_status							= (obj_statement.executeUpdate(str_dropTableQuery)==0);
				}
				else if(str_dbName.contains("MySQL")){
					String str_dropTableQuery			= "DROP table "+ a_strTableName;
					b_status							= (obj_statement.executeUpdate(str_dropTableQuery)==0);
				}else if(str_dbName.contains("PostgreSQL")){
					String str_dropTableQuery			= "DROP table IF EXISTS "+ a_strTableName;
					// On PostgreSQL the sequence named after the table with _id_SEQ is dropped
					// before the table, and both statements use IF EXISTS.
					String str_dropSequence				= "DROP SEQUENCE IF EXISTS "+ a_strTableName+"_id_SEQ";
					obj_statement.executeUpdate(str_dropSequence); 
					b_status							= (obj_statement.executeUpdate(str_dropTableQuery)==0);
				}else if(str_dbName.contains("Oracle")){
					String str_user						= obj_conn.getMetaData().getUserName();
					// On Oracle the table and its _SEQ sequence are qualified with the connected
					// user's schema name.
					String str_dropTableQuery			= "DROP table "+ str_user +"."+a_strTableName;
					String str_dropSequence				= "DROP SEQUENCE "+ str_user +"."+a_strTableName+"_SEQ";
					obj_statement.executeUpdate(str_dropSequence); 
					b_status							= (obj_statement.executeUpdate(str_dropTableQuery)==0);
				}	
				
			}
		}
		catch (Exception e){
		}
		finally
		{
			// The result set and statement are closed separately, with close failures ignored, so
			// one failing close does not skip the other; the connection stays open because it
			// belongs to the session.
			try {
				if (obj_resultSet != null)
					obj_resultSet.close();
			}	catch (SQLException e)	{}
			
			try	{
				if (obj_statement != null)
					obj_statement.close();
			}	catch (SQLException e)	{}		
		}
		return b_status;
	}
	
	public CrlMaster getCrlMasterData(String a_strId) throws Exception 
	{
		HashMap obj_parameters	 = new HashMap();
		obj_parameters.put("strId", a_strId);
		// Returns the first CRL master for the CA id; none throws IndexOutOfBoundsException from
		// get(0).
		return (CrlMaster)super.getRecordsForQuery("from CrlMaster as crlm" +
		    " where crlm.certificationAuthorityId = :strId",obj_parameters).get(0);
	}
	
	public TrustedAuthority getTrustedAuthority(String a_strCaFriendlyName)
	{
		return (TrustedAuthority)super.getRecordForId(TrustedAuthority.class,a_strCaFriendlyName);
	}
	
	@SuppressWarnings("rawtypes")
	public Criteria getOcspEnabledTrustedAuthoritySearchCriteria(ASC_ManageOCSPRCAForm a_objManageRegisteredUsersForm) throws Exception 
	{
		
		// Only authorities whose enableOcsp flag is TRUE are selected; the criteria is returned
		// unexecuted for paging.
		Criteria obj_criteria	= getSession().createCriteria(TrustedAuthority.class, "ta");
		    	obj_criteria.add(Restrictions.eq("ta.enableOcsp", "TRUE"));
		    	
		return obj_criteria;
	}
	
	public List getOcspServiceSettings()
	{
		// Returns every OCSP service setting row.
		return super.getAllRecords(OcspServiceSetting.class);
	}
}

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

/**
 * Data-access class of the OCSP console. Builds the Hibernate criteria used for
 * transaction log searches, statistics and usage and target reports.
 */
public class ASC_ConsoleDAO extends ASC_GenericConsoleDAO {

    // Log manager for this class
    ASC_LogManager m_objLogManager = new ASC_LogManager(this.getClass());
        
	public ASC_ConsoleDAO() throws Exception {
        super("ADSS.Module.OCSP_SERVICE_CONSOLE");
	}
	
    @Override
    public void closeSession() {
        // A failure while closing is only logged, so callers continue as if the session were
        // closed.
        try {
            super.closeSession("ADSS.Module.OCSP_SERVICE_CONSOLE");
        } catch (Exception ex) {
            m_objLogManager.logException("", ex);
        }
    }
    
    public Criteria getOCSPCriteria(ASC_TransactionLogsForm obj_transactionLog, String a_strTableName,String a_strDetailTable) throws Exception {
        Criteria obj_criteria = null;
        
        // The table name must be non-empty. Its last character, compared case-insensitively, picks
        // the entity: "t" selects OcspTransactionLogsT and anything else selects
        // OcspTransactionLog.
        if(!a_strTableName.substring(a_strTableName.length() - 1).equalsIgnoreCase("t")) {
            obj_criteria = getSession().createCriteria(OcspTransactionLog.class, "tlog");
        } else {
            obj_criteria = getSession().createCriteria(OcspTransactionLogsT.class, "tlog");
        }        
        
        if (!ASC_Util.isNullOrEmpty(obj_transactionLog.getSearchLogId())) {
            // The log id must parse as a long; a non-numeric value throws NumberFormatException
            // out of this method.
            obj_criteria.add(Restrictions.eq("tlog.id", Long.valueOf(obj_transactionLog.getSearchLogId().trim())));
        }
        if (!ASC_Util.isNullOrEmpty(obj_transactionLog.getSearchClientID())) {
            // The value goes to like unchanged, so any wildcard has to be part of the user's
            // input. Without one it acts as an exact match.
            obj_criteria.add(Restrictions.like("tlog.relyingPartyIp", obj_transactionLog.getSearchClientID().trim()));
        }
        if (!ASC_Util.isNullOrEmpty(obj_transactionLog.getSearchCaFriendlyName())) {
            obj_criteria.add(Restrictions.eq("tlog.certificationAuthorityId", obj_transactionLog.getSearchCaFriendlyName().trim()));
        }
        if (!ASC_Util.isNullOrEmpty(obj_transactionLog.getSearchFromDate())) {
            obj_criteria.add(Restrictions.ge("tlog.requestTime", ASC_Util.composeDateToIsoFormat(obj_transactionLog.getSearchFromDate())));
        }
        if (!ASC_Util.isNullOrEmpty(obj_transactionLog.getSearchToDate())) {
            obj_criteria.add(Restrictions.le("tlog.requestTime", ASC_Util.composeDateToIsoFormat(obj_transactionLog.getSearchToDate())));
        }
        if (!ASC_Util.isNullOrEmpty(obj_transactionLog.getSearchOcspResponseStatus())) {
            obj_criteria.add(Restrictions.eq("tlog.responseStatus", obj_transactionLog.getSearchOcspResponseStatus().trim()));
        }
        if (!ASC_Util.isNullOrEmpty(obj_transactionLog.getX509Cert())) {
            obj_criteria.add(Restrictions.like("tlog.relyingPartySslCert", obj_transactionLog.getX509Cert()));
        }
		
		// Same suffix rule for the detail table: a trailing "t" joins the ocspTransactionDetailsTs
		// collection.
		if(a_strDetailTable.substring(a_strDetailTable.length() - 1).equalsIgnoreCase("t")) {
			// createAlias makes an inner join. Logs without detail rows are dropped, and a log
			// with several matching details appears once per detail row.
			obj_criteria.createAlias("tlog.ocspTransactionDetailsTs", "detailLog");
		} else {
			obj_criteria.createAlias("tlog.ocspTransactionDetails", "detailLog");
		}
				
        if (!ASC_Util.isNullOrEmpty(obj_transactionLog.getSearchRevocationStatus())) {
            obj_criteria.add(Restrictions.eq("detailLog.certStatus", obj_transactionLog.getSearchRevocationStatus().trim()));
        }
        if (!ASC_Util.isNullOrEmpty(obj_transactionLog.getSearchRevocationSource())) {
            obj_criteria.add(Restrictions.eq("detailLog.certStatusSource", obj_transactionLog.getSearchRevocationSource().trim()));
        }    
        if (!ASC_Util.isNullOrEmpty(obj_transactionLog.getCertificateSerialNo())) {
            obj_criteria.add(Restrictions.eq("detailLog.certSerialNo", obj_transactionLog.getCertificateSerialNo()));
        }
        if (!ASC_Util.isNullOrEmpty(obj_transactionLog.getSearchTargetcaFriendlyName())) {
            obj_criteria.add(Restrictions.eq("detailLog.certificationAuthorityId", obj_transactionLog.getSearchTargetcaFriendlyName().trim()));
        }
        return obj_criteria;
    }
    
    public Criteria getCriteriaQuery(ASC_TransactionLogsForm obj_transactionLog, String a_strTableName,String a_strDetailTable) throws Exception {
        Criteria obj_criteria = null;
        // The uploaded SSL certificate is parsed and re-encoded. The result is stored on the form
        // and matched in getX509Cert filters further down.
        if(obj_transactionLog.getSearchSslCertificate() != null && !StringUtils.isEmpty(obj_transactionLog.getSearchSslCertificate().toString())) {
            byte[] bytes_fileSSLCertificate = Files.readAllBytes(obj_transactionLog.getSearchSslCertificate().toPath());
            if(bytes_fileSSLCertificate.length > 0) {
                X509Certificate obj_certificate = new X509Certificate(bytes_fileSSLCertificate);
                obj_transactionLog.setX509Cert(ASC_Util.encode(obj_certificate.getEncoded()));
            }
        }
        // The join query is used only when a detail-level filter is set; a response status counts
        // only when it equals "successful" (any case). Otherwise the single-table query runs and
        // no join to the detail table is made.
        if((obj_transactionLog.getSearchTargetcaFriendlyName() != null && !obj_transactionLog.getSearchTargetcaFriendlyName().isEmpty())
                || (obj_transactionLog.getSearchRevocationSource()!= null && !obj_transactionLog.getSearchRevocationSource().isEmpty())
                || (obj_transactionLog.getSearchRevocationStatus()!=null && !obj_transactionLog.getSearchRevocationStatus().isEmpty())
                || (obj_transactionLog.getSearchOcspResponseStatus()!= null && !obj_transactionLog.getSearchOcspResponseStatus().isEmpty() 
                        && obj_transactionLog.getSearchOcspResponseStatus().equalsIgnoreCase("successful")) 
                || (obj_transactionLog.getSearchCertSerialNO() != null && !obj_transactionLog.getSearchCertSerialNO().isEmpty())
                || obj_transactionLog.getSearchCertSerialNoFile() != null	
                || (obj_transactionLog.getCertificateSerialNo() != null && !obj_transactionLog.getCertificateSerialNo().isEmpty())) {
            // getSearchTargetCertificate() must be non-null here, since equalsIgnoreCase is called
            // on it whenever this branch runs. "serialNo" takes the typed serial; any other value
            // falls back to the uploaded certificate file.
            if(obj_transactionLog.getSearchTargetCertificate().equalsIgnoreCase("serialNo")) {		
                obj_transactionLog.setCertificateSerialNo(obj_transactionLog.getSearchCertSerialNO());		
            } else if(obj_transactionLog.getSearchCertSerialNoFile() != null) {
                byte[] bytes_fileSSLCertificate = Files.readAllBytes(obj_transactionLog.getSearchCertSerialNoFile().toPath());
                byte[] targetCertificate = null;
                if(bytes_fileSSLCertificate.length > 0) {
                    targetCertificate = bytes_fileSSLCertificate;			                			
                }
                // The serial number is written as lowercase hex without leading zeros, e.g. serial
                // 255 becomes "ff". The detail-table match on certSerialNo is exact, so the stored
                // serial must use the same form.
                obj_transactionLog.setCertificateSerialNo(new X509Certificate(targetCertificate).getSerialNumber().toString(16));
            }
            obj_criteria = getOCSPCriteria(obj_transactionLog, a_strTableName,a_strDetailTable);
        } else {
            obj_criteria = getOCSPCriteriaForSingleTable(obj_transactionLog, a_strTableName);
        }
        return obj_criteria;
    }
    
    public Criteria getOCSPCriteriaForSingleTable(ASC_TransactionLogsForm obj_transactionLog,
                                                  String a_strTableName) throws Exception {
        Criteria obj_criteria = null;
        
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
		return obj_criteria;
    }
	
    /**
     * Always queries OcspTransactionLog, whatever table the search screens use.
     */
    public List getOCSPReportCriteria(String a_strToDate, String a_strFromDate, boolean a_bSingleTable,String a_strCertStatus, String str_relyingPartyId) throws Exception {
        Criteria obj_criteria = getSession().createCriteria(OcspTransactionLog.class, "tlog");
        // The row count is taken after the join when a_bSingleTable is false, so it counts
        // log/detail pairs, not distinct logs.
        obj_criteria.setProjection(Projections.rowCount());
        if(!a_bSingleTable) {
            obj_criteria.createAlias("tlog.ocspTransactionDetails", "detailLog");
            // a_strCertStatus must be non-null on this path; an empty string means no status
            // filter.
            if(!a_strCertStatus.equals( "" )) {
                obj_criteria.add(Restrictions.eq("detailLog.certStatus",a_strCertStatus.trim()));
            }
            if (!ASC_Util.isNullOrEmpty(a_strFromDate)) {
                obj_criteria.add(Restrictions.ge("tlog.requestTime", ASC_Util.composeDateToIsoFormat(a_strFromDate)));
            }
            if (!ASC_Util.isNullOrEmpty(a_strToDate)) {
                obj_criteria.add(Restrictions.le("tlog.requestTime", ASC_Util.composeDateToIsoFormat(a_strToDate)));
            }
            // "All" (any case), null or empty means no CA filter.
            if(!ASC_Util.isNullOrEmpty(str_relyingPartyId) && !str_relyingPartyId.equalsIgnoreCase("All")) {
                obj_criteria.add(Restrictions.eq("detailLog.certificationAuthorityId", str_relyingPartyId.trim()));
            } 
        } else {

            if (!ASC_Util.isNullOrEmpty(a_strFromDate)) {
                obj_criteria.add(Restrictions.ge("tlog.requestTime", ASC_Util.composeDateToIsoFormat(a_strFromDate)));
            }
            if (!ASC_Util.isNullOrEmpty(a_strToDate)) {
                obj_criteria.add(Restrictions.le("tlog.requestTime", ASC_Util.composeDateToIsoFormat(a_strToDate)));
            }
        }
        return obj_criteria.list();
    }
    
    public List getOCSPStatCriteria(String a_strToDate, String a_strFromDate,String a_strCertStatus, String str_relyingPartyId, String a_strMethodName, boolean a_isDistinct) throws Exception {
        
        Criteria obj_criteria = getSession().createCriteria(OcspServiceStats.class, "ocspStats");
        obj_criteria.setProjection(Projections.sum("ocspStats.totalRequests"));
        
        if(a_strMethodName.equals("detail")) {
            
            // setProjection replaces the sum set above, so "detail" returns the target-report
            // projection instead of the request total.
            obj_criteria.setProjection(getOCSPTargetReportProjection(a_isDistinct, "ocspStats"));
            
            if(!ASC_Util.isNullOrEmpty(a_strCertStatus)) {
                obj_criteria.add(Restrictions.eq("ocspStats.certStatus", a_strCertStatus));
            }
        }
        if(!ASC_Util.isNullOrEmpty(a_strToDate) && !ASC_Util.isNullOrEmpty(a_strFromDate)) {
            // The date range is applied only when both dates are given; a single date is ignored
            // here. The other queries in this class apply each bound on its own.
            obj_criteria.add(Restrictions.between("ocspStats.requestDate", ASC_Util.composeDateToIsoFormat(a_strFromDate), ASC_Util.composeDateToIsoFormat(a_strToDate)));    
        }
        if (!ASC_Util.isNullOrEmpty(str_relyingPartyId)) {
            obj_criteria.add(Restrictions.like("ocspStats.certificationAuthorityId", str_relyingPartyId.trim()));
        }
        // a_strCertStatus must be non-null, since equals is called on it even when the method name
        // is not "detail".
        if(!a_strCertStatus.equals( "" )) {
            obj_criteria.add(Restrictions.eq("ocspStats.certStatus",a_strCertStatus.trim()));
        }
        
        return obj_criteria.list();
    }
    
    public List getOCSPManageReportCriteria(String a_strModule,String a_strLogType) throws Exception {
        Criteria obj_criteria = getSession().createCriteria(AutoArchiveLogSetting.class, "alog");
        // Null or empty arguments add no restriction; with both empty, every archive setting is
        // returned.
        if (!ASC_Util.isNullOrEmpty(a_strModule)) {
            obj_criteria.add(Restrictions.eq("alog.comp_id.module", a_strModule));
        }
        if (!ASC_Util.isNullOrEmpty(a_strLogType)) {
            obj_criteria.add(Restrictions.eq("alog.comp_id.logType", a_strLogType));
        }
        return obj_criteria.list();
    }    
    
    /**
     * Returns the criteria without running it, so the caller decides how to execute it.
     */
    public Criteria getOCSPUsageReportCriteria(String a_strToDate, String a_strFromDate,String a_strResponseStatus, String a_strDbName, String a_strMethodName, String a_strSerialNo, String a_strTargetCA, String a_strClientIp, String a_strClientId ) throws Exception {
      // Gets criteria on the basis of the fields of Search request
        Criteria obj_criteria = getSession().createCriteria(OcspTransactionLog.class, "tlog");
        // The client views need no detail join; every other method name joins the details before
        // setting its projection.
        if(!ASC_Util.isNullOrEmpty(a_strMethodName) && (a_strMethodName.equals("showClient") || a_strMethodName.equals("exportClient"))) {
            obj_criteria.setProjection(getOCSPUsageReportProjection(a_strMethodName));

        } else if(!ASC_Util.isNullOrEmpty(a_strMethodName) && a_strMethodName.equals("certDetail")) {
            obj_criteria.createAlias("tlog.ocspTransactionDetails", "detailLog");
            obj_criteria.setProjection(getOCSPUsageReportProjection(a_strMethodName));
            if(!ASC_Util.isNullOrEmpty(a_strSerialNo)) {
                obj_criteria.add(Restrictions.eq("detailLog.certSerialNo", a_strSerialNo.trim()));
            }         
            if(!ASC_Util.isNullOrEmpty(a_strTargetCA)) {
                obj_criteria.add(Restrictions.eq("detailLog.certificationAuthorityId", a_strTargetCA.trim()));
            } else {
                // An empty target CA does not mean "any CA". It matches only details whose CA id
                // is null.
                obj_criteria.add(Restrictions.isNull("detailLog.certificationAuthorityId"));
            }
        } else if(!ASC_Util.isNullOrEmpty(a_strMethodName) && a_strMethodName.equals("clientDetail")) {
            obj_criteria.createAlias("tlog.ocspTransactionDetails", "detailLog");
            obj_criteria.setProjection(getOCSPUsageReportProjection(a_strMethodName));
            if(!ASC_Util.isNullOrEmpty(a_strClientIp)) {
                obj_criteria.add(Restrictions.eq("tlog.relyingPartyIp", a_strClientIp.trim()));
            }         
            if(!ASC_Util.isNullOrEmpty(a_strClientId)) {
                obj_criteria.add(Restrictions.eq("tlog.relyingPartyId", a_strClientId.trim()));
            } else {
                // An empty client id does not mean "any client". It matches only logs whose
                // relying party id is null.
                obj_criteria.add(Restrictions.isNull("tlog.relyingPartyId"));
            }
        }
        else {
            obj_criteria.createAlias("tlog.ocspTransactionDetails", "detailLog");
            obj_criteria.setProjection(getOCSPUsageReportProjection(a_strMethodName));
        }

        if (!ASC_Util.isNullOrEmpty(a_strFromDate)) {
            obj_criteria.add(Restrictions.ge("tlog.requestTime", ASC_Util.composeDateToIsoFormat(a_strFromDate)));
        }
        if (!ASC_Util.isNullOrEmpty(a_strToDate)) {
            obj_criteria.add(Restrictions.le("tlog.requestTime", ASC_Util.composeDateToIsoFormat(a_strToDate)));
        }
        // Ordering is skipped when the database name is empty or contains "Oracle"
        // (case-sensitive).
        if(!ASC_Util.isNullOrEmpty(a_strDbName) && !a_strDbName.contains("Oracle")) {
			obj_criteria.addOrder(Order.desc("numberOfIds"));
		}
        if(!ASC_Util.isNullOrEmpty(a_strResponseStatus)) {
            obj_criteria.add(Restrictions.eq("tlog.responseStatus", a_strResponseStatus));
        }        
        return obj_criteria;
    }
    
    public List getOCSPTargetReportCriteria(String a_strToDate, String a_strFromDate, String a_strCertStatus, String a_strMethodName, boolean a_isDistinct) throws Exception {
        //Gets criteria for OCSPTarget
        Criteria obj_criteria = getSession().createCriteria(OcspTransactionLog.class, "tlog");
        obj_criteria.createAlias("tlog.ocspTransactionDetails", "detailLog");
        // a_strMethodName must be non-null; any value other than "detail" gives a plain row count.
        if(a_strMethodName.equals("detail")) {
            obj_criteria.setProjection(getOCSPTargetReportProjection(a_isDistinct, "detailLog"));
            if(!ASC_Util.isNullOrEmpty(a_strCertStatus)) {
                obj_criteria.add(Restrictions.eq("detailLog.certStatus", a_strCertStatus));
            }
        } else {
            // Because the detail join above is always made, this counts log/detail pairs, not
            // logs.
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
}

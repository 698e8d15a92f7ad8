package com.dalvovia.adss.console.shared.dao;
import com.dalvovia.adss.console.ASC_GenericConsoleDAO;
import com.dalvovia.adss.console.shared.am.ASC_DualControlForm;
import com.dalvovia.adss.console.shared.logs.ASC_ManageEventLogsForm;
import com.dalvovia.adss.console.shared.mca.cert.ASC_IssuedCertificateForm;
import com.dalvovia.adss.console.shared.mca.lca.ASC_ManageLocalCaForm;
import com.dalvovia.adss.database.CachedCrlDetail;
import com.dalvovia.adss.database.DualControlOperationsQueue;
import com.dalvovia.adss.database.EventLog;
import com.dalvovia.adss.database.EventLogsT;
import com.dalvovia.adss.database.IssuedCertificate;
import com.dalvovia.common.api.util.ASC_Util;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Restrictions;
import org.hibernate.type.StandardBasicTypes;

/**
 * Builds Hibernate criteria for the console search screens and runs the CRL entry search over the
 * session's JDBC connection.
 */
public class ASC_ConsoleDAO extends ASC_GenericConsoleDAO implements Serializable {

    public Criteria getEventLogSearchCriteria(ASC_ManageEventLogsForm a_objEventLogsForm) throws Exception {
        Criteria obj_criteria = null;

        // Both entities get the alias "logs", so the property paths below apply to either one. The
        // mode is compared ignoring case.
        if ("ShowArchived".equalsIgnoreCase(a_objEventLogsForm.getArchivingLogMode())) {
            //gets the searchcriteria if show arcchived is selected
            obj_criteria = getSession().createCriteria(EventLogsT.class, "logs");
        } else {
            //gets the searchcriteria default if show arcchived is not selected
            obj_criteria = getSession().createCriteria(EventLog.class, "logs");
        }
        if (!ASC_Util.isNullOrEmpty(a_objEventLogsForm.getLogID())) {
            // A log ID that is not a whole number throws NumberFormatException to the caller.
            obj_criteria.add(Restrictions.eq("logs.id", Long.valueOf(a_objEventLogsForm.getLogID().trim())));
        }

        if (!ASC_Util.isNullOrEmpty(a_objEventLogsForm.getEventId())) {
            obj_criteria.add(Restrictions.eq("logs.eventId", a_objEventLogsForm.getEventId().trim()));
        }

        if (!ASC_Util.isNullOrEmpty(a_objEventLogsForm.getMessageType())) {
            obj_criteria.add(Restrictions.eq("logs.messageType", a_objEventLogsForm.getMessageType().trim()));
        }

        if (!ASC_Util.isNullOrEmpty(a_objEventLogsForm.getModuleId())) {
            obj_criteria.add(Restrictions.eq("logs.moduleId", a_objEventLogsForm.getModuleId().trim()));
        }

        if (!ASC_Util.isNullOrEmpty(a_objEventLogsForm.getSubModuleId())) {
            obj_criteria.add(Restrictions.eq("logs.subModuleId", a_objEventLogsForm.getSubModuleId().trim()));
        }

        if (!ASC_Util.isNullOrEmpty(a_objEventLogsForm.getOccAtFrom())) {
            // The from and to bounds are inclusive.
            obj_criteria.add(Restrictions.ge("logs.occurredAt", ASC_Util.composeDateToIsoFormat(a_objEventLogsForm.getOccAtFrom().trim())));
        }

        if (!ASC_Util.isNullOrEmpty(a_objEventLogsForm.getOccAtTo())) {
            obj_criteria.add(Restrictions.le("logs.occurredAt", ASC_Util.composeDateToIsoFormat(a_objEventLogsForm.getOccAtTo().trim())));
        }
        return obj_criteria;
    }

    /**
     * With no module id every queued dual control operation matches.
     */
    public Criteria getDualControlSearchCriteria(ASC_DualControlForm a_objDCForm) throws Exception {
        Criteria obj_criteria = getSession().createCriteria(DualControlOperationsQueue.class, "dc");

        if (!ASC_Util.isNullOrEmpty(a_objDCForm.getModuleId())) {
            obj_criteria.add(Restrictions.eq("dc.moduleId", a_objDCForm.getModuleId().trim()));
        }

        return obj_criteria;
    }

    public Criteria getIssuedCertificatesCriteria(String a_strModuleId, String a_strCertificateAuthority, ASC_IssuedCertificateForm a_objIssuedCertificateForm) throws Exception {
        Criteria obj_cirteria = getSession().createCriteria(IssuedCertificate.class, "ic");
        String str_serialNumber;

        // a_strModuleId must not be null. Only "lca" (any case) filters by local CA id, and any
        // other module filters by external authority id.
        if (a_strModuleId.equalsIgnoreCase("lca")) {
            obj_cirteria.add(Restrictions.eq("ic.localCertificateAuthority.id", a_strCertificateAuthority));
        } else {
            obj_cirteria.add(Restrictions.eq("ic.externalAuthorityAddress.id", a_strCertificateAuthority));
        }

        if (!ASC_Util.isNullOrEmpty(a_objIssuedCertificateForm.getSearchCertificateID())) {
            // The certificate id, source and subject name are substring matches. Status is an
            // exact match.
            obj_cirteria.add(Restrictions.like("ic.comp_id.id", a_objIssuedCertificateForm.getSearchCertificateID().trim(), MatchMode.ANYWHERE));
        }

        if (!ASC_Util.isNullOrEmpty(a_objIssuedCertificateForm.getSearchSerialNo())) {
            // a leading zero of the serial number is dropped
            str_serialNumber = (a_objIssuedCertificateForm.getSearchSerialNo().trim().startsWith("0")) ? a_objIssuedCertificateForm.getSearchSerialNo().trim().substring(1) : a_objIssuedCertificateForm.getSearchSerialNo().trim();
            obj_cirteria.add(Restrictions.like("ic.serialNo", str_serialNumber, MatchMode.ANYWHERE));
        }

        if (!ASC_Util.isNullOrEmpty(a_objIssuedCertificateForm.getSearchSource())) {
            obj_cirteria.add(Restrictions.like("ic.source", a_objIssuedCertificateForm.getSearchSource().trim(), MatchMode.ANYWHERE));
        }

        // if the status is neither expired nor not yet valid then add search criteria for status
        if (!ASC_Util.isNullOrEmpty(a_objIssuedCertificateForm.getSearchStatus()) && !a_objIssuedCertificateForm.getSearchStatus().equalsIgnoreCase("Expired") && !a_objIssuedCertificateForm.getSearchStatus().equalsIgnoreCase("NOTYETVALID")) {
            obj_cirteria.add(Restrictions.eq("ic.status", a_objIssuedCertificateForm.getSearchStatus().trim()));
        }

        if (!ASC_Util.isNullOrEmpty(a_objIssuedCertificateForm.getSearchSubjectDN())) {
            obj_cirteria.add(Restrictions.like("ic.subjectName", a_objIssuedCertificateForm.getSearchSubjectDN().trim(), MatchMode.ANYWHERE));
        }

        if (!ASC_Util.isNullOrEmpty(a_objIssuedCertificateForm.getSearchValidFrom())) {
            obj_cirteria.add(Restrictions.ge("ic.validFrom", ASC_Util.composeDateToIsoFormat(a_objIssuedCertificateForm.getSearchValidFrom())));
        }

        if (!ASC_Util.isNullOrEmpty(a_objIssuedCertificateForm.getSearchValidTo())) {
            obj_cirteria.add(Restrictions.le("ic.validTo", ASC_Util.composeDateToIsoFormat(a_objIssuedCertificateForm.getSearchValidTo())));
        }
        return obj_cirteria;
    }

    /**
     * Uses raw SQL on the thisUpdate and nextUpdate columns through {alias}, so a_className must
     * map to a table with those columns. Date bounds are bound as strings.
     */
    public Criteria searchViewCrl(Class a_className, String a_strClassAlias, String a_strSearchThisUpdateFrom, String a_strSearchThisUpdateTo, String a_strSearchNextUpdateFrom, String a_strSearchNextUpdateTo, String a_strCRLNumberFrom, String a_strCRLNumberTo, String a_strAuthority) throws Exception {
        String strValue = "?";
        Criteria obj_criteria = getSession().createCriteria(a_className, a_strClassAlias);
        int dbms = this.getDatabaseName();

        // search criteria between this update
        // (databases other than type 2 get the string converted to a timestamp)
        if (!ASC_Util.isNullOrEmpty(a_strSearchThisUpdateFrom)) {
            // strValue starts as a plain marker and is only ever set to the same TO_TIMESTAMP
            // text, so all four date bounds use one form.
            if (dbms != 2) {
                strValue = "TO_TIMESTAMP(?,'yyyy/mm/dd hh24:mi:ss')";
            }

            obj_criteria.add(Restrictions.sqlRestriction("{alias}.thisUpdate >= " + strValue, a_strSearchThisUpdateFrom, StandardBasicTypes.STRING));
        }
        if (!ASC_Util.isNullOrEmpty(a_strSearchThisUpdateTo)) {
            if (dbms != 2) {
                strValue = "TO_TIMESTAMP(?,'yyyy/mm/dd hh24:mi:ss')";
            }
            obj_criteria.add(Restrictions.sqlRestriction("{alias}.thisUpdate <= " + strValue, a_strSearchThisUpdateTo, StandardBasicTypes.STRING));
        }
        // search criteria between next update
        if (!ASC_Util.isNullOrEmpty(a_strSearchNextUpdateFrom)) {
            if (dbms != 2) {
                strValue = "TO_TIMESTAMP(?,'yyyy/mm/dd hh24:mi:ss')";
            }
            obj_criteria.add(Restrictions.sqlRestriction("{alias}.nextUpdate >= " + strValue, a_strSearchNextUpdateFrom, StandardBasicTypes.STRING));
        }
        if (!ASC_Util.isNullOrEmpty(a_strSearchNextUpdateTo)) {
            if (dbms != 2) {
                strValue = "TO_TIMESTAMP(?,'yyyy/mm/dd hh24:mi:ss')";
            }
            obj_criteria.add(Restrictions.sqlRestriction("{alias}.nextUpdate <= " + strValue, a_strSearchNextUpdateTo, StandardBasicTypes.STRING));
        }

        //search from CRl No
        if (!ASC_Util.isNullOrEmpty(a_strCRLNumberFrom)) {
            obj_criteria.add(new StringToIntegerGreaterThanExpression("comp_id.crlNo",a_strCRLNumberFrom));
        }

        //search to CRL No
        if (!ASC_Util.isNullOrEmpty(a_strCRLNumberTo)) {
            obj_criteria.add(new StringToIntegerLessThanExpression("comp_id.crlNo", a_strCRLNumberTo));
        }

        //search on authority
        if (a_strClassAlias.equalsIgnoreCase("CachedCrl")) {
            if (!ASC_Util.isNullOrEmpty(a_strAuthority)) {
                obj_criteria.add(Restrictions.eq(a_strClassAlias + ".trustedAuthority.id", a_strAuthority));
            }
        } else {
            if (!ASC_Util.isNullOrEmpty(a_strAuthority)) {
                obj_criteria.add(Restrictions.eq(a_strClassAlias + ".comp_id.certificationAuthorityId", a_strAuthority));
            }
        }

        return obj_criteria;
    }

    /**
     * Runs the CRL entry search with JDBC on a_strTableName and returns a map. "list" holds the
     * entries and "totalRecords" holds the count for the same filters. On any exception the map
     * keeps list null and totalRecords 0.
     */
    public Map<String, Object> searchCRLContentsDetails(ASC_ManageLocalCaForm a_objManageLocalCaForm, String a_strTableName, HttpSession a_session) {
        Map<String, Object> result = new HashMap<String, Object>();
        // These defaults are what the caller gets if an exception is caught below.
        result.put("list", null);
        result.put("totalRecords", 0l);
        List<CachedCrlDetail> allRecords = new ArrayList<CachedCrlDetail>();

        try {

            Connection con = super.getSession().connection();

            //Criteria Query Variables
            String str_crlContentNo = null;
            String str_revokedFrom = null;
            String str_revokedTo = null;
            String str_invalidityFrom = null;
            String str_invalidityTo = null;
            int int_revocReason = -1;
            int paramsCount = 0;

            // The trailing space lets the where clause be appended directly.
            String pagingQuery = "select count(*) as countRows from " + a_strTableName + " ";
            String query = "select * from  " + a_strTableName;
            StringBuffer criteriaQuery = new StringBuffer(query);

            criteriaQuery.append(" where ");
            String str_concat = null;

            if (StringUtils.isNotBlank(a_objManageLocalCaForm.getSearchCrlContentSerialNo())) {
                str_crlContentNo = a_objManageLocalCaForm.getSearchCrlContentSerialNo().trim();

                // Ending with "where " means no condition has been added yet, so the first
                // condition gets no AND.
                if (criteriaQuery.toString().endsWith("where ")) {
                    str_concat = " SerialNo LIKE ?";
                    criteriaQuery.append(str_concat);
                } else {
                    str_concat = null;
                    str_concat = " AND SerialNo LIKE ?";
                    criteriaQuery.append(str_concat);
                }

                paramsCount++;
            }

            // SEARCH REVOKED AT FROM
            if (StringUtils.isNotEmpty(a_objManageLocalCaForm.getSearchRevokedAtFrom())) {
                // yyyy-mm-dd hh:mm:ss becomes yyyy/mm/dd hh:mm:ss
                String[] str_split_Date_Time = a_objManageLocalCaForm.getSearchRevokedAtFrom().split(" ");
                String[] str_splitDate = str_split_Date_Time[0].split("-");
                str_revokedFrom = str_splitDate[0] + "/" + str_splitDate[1] + "/" + str_splitDate[2] + " " + str_split_Date_Time[1];

                if (criteriaQuery.toString().endsWith("where ")) {
                    str_concat = null;
                    str_concat = " RevocationDate >= " + convertStringToDatePreparedStatementMarker("?");
                    criteriaQuery.append(str_concat);
                } else {
                    str_concat = null;
                    str_concat = " AND RevocationDate >= " + convertStringToDatePreparedStatementMarker("?");
                    criteriaQuery.append(str_concat);
                }

                paramsCount++;
            }

            // SEARCH REVOKED AT TILL
            if (StringUtils.isNotEmpty(a_objManageLocalCaForm.getSearchRevokedAtTo())) {
                String[] str_split_Date_Time = a_objManageLocalCaForm.getSearchRevokedAtTo().split(" ");
                String[] str_splitDate = str_split_Date_Time[0].split("-");
                str_revokedTo = str_splitDate[0] + "/" + str_splitDate[1] + "/" + str_splitDate[2] + " " + str_split_Date_Time[1];

                if (criteriaQuery.toString().endsWith("where ")) {
                    str_concat = null;
                    str_concat = " RevocationDate <= " + convertStringToDatePreparedStatementMarker("?");
                    criteriaQuery.append(str_concat);
                } else {
                    str_concat = null;
                    str_concat = " AND RevocationDate <= " + convertStringToDatePreparedStatementMarker("?");
                    criteriaQuery.append(str_concat);
                }

                paramsCount++;
            }

            // SEARCH INVALIDITY DATE FROM
            if (StringUtils.isNotEmpty(a_objManageLocalCaForm.getSearchInvalidityFrom())) {
                String[] str_split_Date_Time = a_objManageLocalCaForm.getSearchInvalidityFrom().split(" ");
                String[] str_splitDate = str_split_Date_Time[0].split("-");
                str_invalidityFrom = str_splitDate[0] + "/" + str_splitDate[1] + "/" + str_splitDate[2] + " " + str_split_Date_Time[1];

                if (criteriaQuery.toString().endsWith("where ")) {
                    str_concat = null;
                    str_concat = " InvalidityDate >= " + convertStringToDatePreparedStatementMarker("?");
                    criteriaQuery.append(str_concat);
                } else {
                    str_concat = null;
                    str_concat = " AND InvalidityDate >= " + convertStringToDatePreparedStatementMarker("?");
                    criteriaQuery.append(str_concat);
                }

                paramsCount++;
            }

            // SEARCH INVALIDITY DATE TO
            if (StringUtils.isNotEmpty(a_objManageLocalCaForm.getSearchInvalidityTo())) {
                String[] str_split_Date_Time = a_objManageLocalCaForm.getSearchInvalidityTo().split(" ");
                String[] str_splitDate = str_split_Date_Time[0].split("-");
                str_invalidityTo = str_splitDate[0] + "/" + str_splitDate[1] + "/" + str_splitDate[2] + " " + str_split_Date_Time[1];

                if (criteriaQuery.toString().endsWith("where ")) {
                    str_concat = null;
                    str_concat = " InvalidityDate <= " + convertStringToDatePreparedStatementMarker("?");
                    criteriaQuery.append(str_concat);
                } else {
                    str_concat = null;
                    str_concat = " AND InvalidityDate <= " + convertStringToDatePreparedStatementMarker("?");
                    criteriaQuery.append(str_concat);
                }

                paramsCount++;
            }

            if (StringUtils.isNotEmpty(a_objManageLocalCaForm.getSearchRevocReason())) {

                // A reason that is not a whole number throws, and the catch below keeps the
                // default result.
                int_revocReason = Integer.parseInt(a_objManageLocalCaForm.getSearchRevocReason());

                if (criteriaQuery.toString().endsWith("where ")) {
                    str_concat = null;
                    str_concat = " RevocationReason = ?";
                } else {
                    str_concat = null;
                    str_concat = " AND RevocationReason = ?";
                }
                criteriaQuery.append(str_concat);

                // A reason of 0 also matches rows with no reason stored.
                if (Integer.parseInt(a_objManageLocalCaForm.getSearchRevocReason()) == 0) {
                    str_concat = " OR RevocationReason IS NULL ";
                    criteriaQuery.append(str_concat);
                }

                paramsCount++;
            }

            // Only the presence of this session attribute matters. Its value is ignored, and the
            // condition is a literal, so it adds no parameter.
            Object obj_instantRevoke = a_session.getAttribute("instantRevoke");
            if (obj_instantRevoke != null) {
                if (criteriaQuery.toString().endsWith("where ")) {
                    str_concat = null;
                    str_concat = " InstantRevocation ='TRUE'";
                    criteriaQuery.append(str_concat);
                } else {
                    str_concat = null;
                    str_concat = " AND  InstantRevocation ='TRUE'";
                    criteriaQuery.append(str_concat);
                }
            }

            // no condition was added, so drop the trailing "where"
            if (criteriaQuery.toString().endsWith("where ")) {
                // No condition was added, so the statement goes back to the plain select.
                criteriaQuery.replace(0, criteriaQuery.length(), query);
            }

            // This runs before the order by is added, so the count query gets only the where
            // clause. An example is "select count(*) as countRows from T where SerialNo LIKE ?".
            if (criteriaQuery.toString().contains("where ")) {
                pagingQuery = pagingQuery + criteriaQuery.substring(criteriaQuery.indexOf("where "), criteriaQuery.length());
            }

            String str_criteriaQuery = criteriaQuery.toString();
            String str_sortedColumn = a_objManageLocalCaForm.getSortedColumn();
            // A null order becomes "", which the check below accepts, so the column is sorted in
            // the database's default direction.
            String str_sortedOrder = a_objManageLocalCaForm.getSortedOrder() == null ? "" : a_objManageLocalCaForm.getSortedOrder().trim();
            // only plain column names and sort directions go into the SQL text
            if (str_sortedColumn != null && str_sortedColumn.matches("[\\w.]+") && str_sortedOrder.matches("(?i)(asc|desc)?")) {
                str_criteriaQuery = str_criteriaQuery + " order by " + str_sortedColumn + " " + str_sortedOrder;
            }

            PreparedStatement stmt = con.prepareStatement(str_criteriaQuery);
            // The count query reuses the same where clause, so both statements take the same
            // parameters at the same indexes.
            PreparedStatement pagingStmt = con.prepareStatement(pagingQuery);

            int paramIndex = 1;
            // Each pass binds every filter that was set, in the same order the conditions were
            // appended, so one pass moves paramIndex to paramsCount + 1 and the loop ends. With no
            // filters the loop does not run. paramsCount must equal the number of bindings made in
            // one pass.
            while (paramIndex <= paramsCount) {
                if (!ASC_Util.isNullOrEmpty(str_crlContentNo)) {
                    // The value is wrapped in % so it matches anywhere, and each !, % and _ gets a
                    // leading !. For example, A_1 becomes %A!_1%.
                    stmt.setString(paramIndex, '%' + (str_crlContentNo.replaceAll("!", "!!").replaceAll("%", "!%").replaceAll("_", "!_")) + '%');
                    pagingStmt.setString(paramIndex, '%' + (str_crlContentNo.replaceAll("!", "!!").replaceAll("%", "!%").replaceAll("_", "!_")) + '%');
                    paramIndex++;
                }
                if (!ASC_Util.isNullOrEmpty(str_revokedFrom)) {
                    stmt.setString(paramIndex, str_revokedFrom);
                    pagingStmt.setString(paramIndex, str_revokedFrom);
                    paramIndex++;
                }
                if (!ASC_Util.isNullOrEmpty(str_revokedTo)) {
                    stmt.setString(paramIndex, str_revokedTo);
                    pagingStmt.setString(paramIndex, str_revokedTo);
                    paramIndex++;
                }
                if (!ASC_Util.isNullOrEmpty(str_invalidityFrom)) {
                    stmt.setString(paramIndex, str_invalidityFrom);
                    pagingStmt.setString(paramIndex, str_invalidityFrom);
                    paramIndex++;
                }
                if (!ASC_Util.isNullOrEmpty(str_invalidityTo)) {
                    stmt.setString(paramIndex, str_invalidityTo);
                    pagingStmt.setString(paramIndex, str_invalidityTo);
                    paramIndex++;
                }

                // -1 marks that no reason filter was given.
                if (int_revocReason != -1) {
                    stmt.setInt(paramIndex, int_revocReason);
                    pagingStmt.setInt(paramIndex, int_revocReason);
                    paramIndex++;
                }
            }

            ResultSet rs = stmt.executeQuery();

            while (rs.next()) {
                CachedCrlDetail obj_CachedCrlDetail = new CachedCrlDetail();
                obj_CachedCrlDetail.setId(rs.getLong("Id"));
                obj_CachedCrlDetail.setSerialNo(rs.getString("SerialNo"));
                obj_CachedCrlDetail.setRevocationDate(rs.getTimestamp("RevocationDate"));

                // The reason is read as a string so a NULL column gives null instead of the 0 that
                // getInt would return.
                String str_revocationReason = rs.getString("RevocationReason");

                if (str_revocationReason != null && !str_revocationReason.isEmpty()) {
                    obj_CachedCrlDetail.setRevocationReason(Integer.parseInt(str_revocationReason));
                } else {
                    obj_CachedCrlDetail.setRevocationReason(null);
                }

                obj_CachedCrlDetail.setHoldInstructionCode(rs.getString("HoldInstructionCode"));
                obj_CachedCrlDetail.setInvalidityDate(rs.getTimestamp("InvalidityDate"));
                obj_CachedCrlDetail.setInstantRevocation(rs.getString("InstantRevocation"));
                obj_CachedCrlDetail.setInstantRevocatonTime(rs.getTimestamp("InstantRevocatonTime"));
                obj_CachedCrlDetail.setLastUpdatedAt(rs.getTimestamp("LastUpdatedAt"));
                obj_CachedCrlDetail.setHmac(rs.getString("Hmac"));
                allRecords.add(obj_CachedCrlDetail);
            }
            result.put("list", allRecords);

            ResultSet pagingRs = pagingStmt.executeQuery();
            long recordCount = 0;
            if (pagingRs.next()) {
                // The count is read as an int and widened to long, matching the Long default
                // stored above.
                recordCount = pagingRs.getInt("countRows");
                result.put("totalRecords", recordCount);
            }
        } catch (HibernateException ex) {
            m_objLogger.logException(ex.getMessage(), ex);
        } catch (SQLException ex) {
            m_objLogger.logException(ex.getMessage(), ex);
        } catch (Exception ex) {
            m_objLogger.logException(ex.getMessage(), ex);
        }

        return result;
    }

    /**
     * On any database whose product name does not contain "SQL Server", the marker is wrapped in
     * TO_TIMESTAMP with the pattern yyyy/mm/dd hh24:mi:ss. On SQL Server the marker is returned as
     * is. Each call reads the connection metadata.
     */
    public String convertStringToDatePreparedStatementMarker(String a_strMarkerValue) throws Exception {
        DatabaseMetaData obj_dbMetaData = super.getSession().connection().getMetaData();

        String dbmsName = obj_dbMetaData.getDatabaseProductName();
        if (!dbmsName.contains("SQL Server")) {
            a_strMarkerValue = "TO_TIMESTAMP(" + a_strMarkerValue + ",'yyyy/mm/dd hh24:mi:ss')";
        }
        return a_strMarkerValue;
    }

}

package com.dalvovia.adss.console.shared.dao;

import com.dalvovia.adss.console.ASC_Form;
import com.dalvovia.adss.console.ASC_GenericConsoleDAO;
import com.dalvovia.adss.console.shared.tm.ASC_ManageTMForm;
import com.dalvovia.adss.database.IssuedCertificate;
import com.dalvovia.adss.database.IssuedCertificateDetail;
import com.dalvovia.adss.database.OcspMonScenTrustAnchor;
import com.dalvovia.adss.database.OperationalLog;
import com.dalvovia.adss.database.ScvpProfileTrustAnch;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.adss.database.TrustedAuthority;
import com.dalvovia.adss.database.VerificationProfileTrustAnch;
import com.dalvovia.adss.database.XkmsProfileTrustAnchor;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.meta.calta.HouseKeeper;
import iaik.x509.X509Certificate;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.servlet.http.HttpServletRequest;
import org.hibernate.HibernateException;

public class ASC_ConsoleDAO extends ASC_GenericConsoleDAO implements Serializable {

    static ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ConsoleDAO.class);

    /**
     * Snapshots the old certificate's fields into a new detail row linked to the new certificate.
     * Creation fields come from the caller, and last-updated fields are cleared. The detail is
     * only added to the new certificate's collection and is not saved here.
     */
    public IssuedCertificateDetail savaIssuedCertDetail(IssuedCertificate a_oldIssuedCerIntance, IssuedCertificate a_newIssuedCerIntance, Date a_date, SystemUser a_systemUser) throws Exception {
        /**
         * copy the old issuedcertificate instance data into a new
         * issuedcertdetail instance and attach it to the new
         * issuedcertificate instance
         */
        IssuedCertificateDetail obj_issuedCertDetail = new IssuedCertificateDetail();
        obj_issuedCertDetail.setCertificate(a_oldIssuedCerIntance.getCertificate());
        obj_issuedCertDetail.setCertificateChain(a_oldIssuedCerIntance.getCertificateChain());
        obj_issuedCertDetail.setCertificateProfile(a_oldIssuedCerIntance.getCertificateProfile());
        obj_issuedCertDetail.setCompositeAlias(a_oldIssuedCerIntance.getCompositeAlias());
        obj_issuedCertDetail.setCreatedAt(a_date);
        obj_issuedCertDetail.setExternalAuthorityAddress(a_oldIssuedCerIntance.getExternalAuthorityAddress());

        obj_issuedCertDetail.setHardwareCryptoProfile(a_oldIssuedCerIntance.getHardwareCryptoProfile());
        obj_issuedCertDetail.setIssuedCertificate(a_newIssuedCerIntance);
        obj_issuedCertDetail.setLastUpdatedAt(null);
        obj_issuedCertDetail.setLocalCertificateAuthority(a_oldIssuedCerIntance.getLocalCertificateAuthority());
        obj_issuedCertDetail.setOrderId(a_oldIssuedCerIntance.getOrderId());
        obj_issuedCertDetail.setPkcs12(a_oldIssuedCerIntance.getPkcs12());
        obj_issuedCertDetail.setSct(a_oldIssuedCerIntance.getSct());
        obj_issuedCertDetail.setSerialNo(a_oldIssuedCerIntance.getSerialNo());
        obj_issuedCertDetail.setSource(a_oldIssuedCerIntance.getSource());
        obj_issuedCertDetail.setSubjectName(a_oldIssuedCerIntance.getSubjectName());
        obj_issuedCertDetail.setSystemUserByCreatedBy(a_systemUser);
        obj_issuedCertDetail.setSystemUserByLastUpdatedBy(null);
        obj_issuedCertDetail.setUserID(a_oldIssuedCerIntance.getUserID());
        obj_issuedCertDetail.setValidFrom(a_oldIssuedCerIntance.getValidFrom());
        obj_issuedCertDetail.setValidTo(a_oldIssuedCerIntance.getValidTo());

        // This ties the detail to the new certificate from the certificate's side, while
        // setIssuedCertificate above sets the other direction.
        a_newIssuedCerIntance.getIssuedCertificateDetails().add(obj_issuedCertDetail);

        return obj_issuedCertDetail;
    }

    public List getTACA() {
        // Matches trust types that start with 'ci' or contain 'crl' anywhere.
        String query = "from TrustedAuthority cert where cert.trustType like 'ci%' "
                + "or cert.trustType like '%crl%'  ";
        return super.getRecordsForQuery(TrustedAuthority.class, query);

    }

    /**
     * A bulk HQL update goes straight to the database, so TrustedAuthority objects already loaded
     * in the session keep their old values.
     */
    public void UpdateCA(String a_strtt, String a_strid, String a_strpolicy) {
        String query = "update TrustedAuthority  set trustType=:trustType "
                + ",validationPolicy =:validationPolicy where Id=:id";
        super.createQuery(query).setParameter("trustType", a_strtt).setParameter("validationPolicy", a_strpolicy).setParameter("id", a_strid).executeUpdate();

    }

    /**
     * To create Crl details table
     *
     *
     * @param tableName
     */
    @Deprecated
    public void createTable(String tableName) {

        try {
            // The table goes into the dbo schema. Its key is the pair of CRL number and serial
            // number, so one serial can appear once per CRL.
            String createTable = "CREATE TABLE dbo." + tableName + " ( "
                    + "CrlNo varchar (50)  NOT NULL , "
                    + " SerialNo varchar(50) NOT NULL, "
                    + "RevocationDate datetime NOT NULL, "
                    + "  RevocationReason int NULL, "
                    + "  HoldInstructionCode varchar(50) NULL, "
                    + "  InvalidityDate datetime NULL, "
                    + "  InstantRevocation varchar(10) NULL, "
                    + "  InstantRevocatonTime datetime NULL, "
                    + "  Hmac text NULL "
                    + "  PRIMARY KEY (CrlNo, SerialNo) ) ";

            Connection con = super.getSession().connection();
            PreparedStatement stmt = (PreparedStatement) con.prepareStatement(createTable);
            stmt.executeUpdate();
        } catch (HibernateException ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
        } catch (SQLException ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
        }
    }

    /**
     * To drop Crl details table
     *
     *
     * @param tableName
     */
    @Deprecated
    public void dropTable(String tableName) {

        try {
            String createTable = "DROP TABLE " + tableName;

            Connection con = super.getSession().connection();
            PreparedStatement stmt = (PreparedStatement) con.prepareStatement(createTable);
            stmt.executeUpdate();
        } catch (HibernateException ex) {
            // Failures are only logged, as in createTable.
            m_objLogManager.logException(ex.getMessage(), ex);
        } catch (SQLException ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
        }
    }

    /**
     * create Crl Details table
     *
     * @param a_strTableName table name to be created new
     * @return true if table is created otherwise false
     */
    public final boolean createCrlDetailTable(String a_strTableName) {
        boolean b_table = true;

        try {
            // The double quotes make the name a quoted identifier, so it is used exactly as given,
            // including its case.
            String createTable = "CREATE TABLE \"" + a_strTableName + "\" (";
            // IDENTITY (1, 1) numbers rows from 1 upward in steps of 1, and this column is the
            // primary key.
            createTable += "Id bigint IDENTITY (1, 1) NOT NULL, ";
            createTable += "SerialNo varchar(50) NOT NULL, ";
            createTable += "RevocationDate datetime NOT NULL, ";
            createTable += "RevocationReason int NULL, ";
            createTable += "HoldInstructionCode varchar(50) NULL, ";
            createTable += "InvalidityDate datetime NULL, ";
            createTable += "InstantRevocation varchar(10) NULL, ";
            createTable += "InstantRevocatonTime datetime NULL, ";
            createTable += "Hmac text NULL ";
            createTable += "PRIMARY KEY (Id) ) ;";

            Connection con = super.getSession().connection();
            PreparedStatement stmt = (PreparedStatement) con.prepareStatement(createTable);
            stmt.executeUpdate();
        } catch (Exception a_ex) {
            b_table = false;
            m_objLogManager.logException(a_ex.getMessage(), a_ex);

        }

        return b_table;
    }

    /**
     * This method stores operational logs against object types
     *
     * @param a_strOperationId operation that occurred
     * @param a_strModuleId ID of the module e.g. CERTIFICATE
     * @param a_strBeforeState
     * @param a_strAfterState
     * @param a_strMessageType severity of event information error | warning |
     * general
     * @param a_strMessage description of operation
     * @param a_strSystemUserId
     * @param a_datePerformedAt
     */
    public void saveOperationalLogs(String a_strOperationId, String a_strModuleId, String a_strBeforeState,
            String a_strAfterState, String a_strMessageType, String a_strMessage, String a_strSystemUserId, Date a_datePerformedAt, String a_strHmac) {
        // Any failure in encoding, user lookup or insert is logged and swallowed, so writing an
        // operational log never throws to the caller.
        try {
            m_objLogManager.logDebug("Encrypting pre/post-states with 9 args");
            // A null state is stored as null. Only non-null states are serialized, passed through
            // HouseKeeper.record and encoded.
            if (null != a_strBeforeState) {
                a_strBeforeState = ASC_Util.encode(HouseKeeper.record(ASC_Util.objectToByteArray(a_strBeforeState)));
            }

            if (null != a_strAfterState) {
                a_strAfterState = ASC_Util.encode(HouseKeeper.record(ASC_Util.objectToByteArray(a_strAfterState)));
            }

            // The transaction starts after both states are encoded, so an encoding failure never
            // leaves a transaction open.
            beginTrans();
            OperationalLog obj_OperationLog = new OperationalLog();
            obj_OperationLog.setOperationId(a_strOperationId);
            obj_OperationLog.setModuleId(a_strModuleId);
            obj_OperationLog.setBeforeState(a_strBeforeState);
            obj_OperationLog.setAfterState(a_strAfterState);
            obj_OperationLog.setMessage(a_strMessage);
            obj_OperationLog.setMessageType(a_strMessageType);
            obj_OperationLog.setSystemUser(getSystemUser(a_strSystemUserId));
            obj_OperationLog.setPerformedAt(a_datePerformedAt);
            obj_OperationLog.setHmac(a_strHmac);
            insertRecord(obj_OperationLog);
            // Unlike the 11-argument overload, this one clears and closes the session around the
            // commit.
            clearSession();
            commitTrans();
            closeSession();
        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
        }
    }

    /**
     * This method stores operational logs against object types
     *
     * @param a_strOperationId operation that occurred
     * @param a_strModuleId ID of the module e.g. CERTIFICATE
     * @param a_strSubModuleId
     * @param a_strBeforeState
     * @param a_strAfterState
     * @param a_strMessageType severity of event information error | warning |
     * general
     * @param a_strMessage description of operation
     * @param a_strSystemUserId
     * @param a_datePerformedAt
     */
    public void saveOperationalLogs(String a_strOperationId, String a_strModuleId, String a_strSubModuleId, String a_strBeforeState, String a_strAfterState, String a_strMessageType, String a_strMessage, String a_strSystemUserId, Date a_datePerformedAt, String a_strHmac, String a_strPreviousHmacStatus) {
        // As in the 9-argument overload, every failure is logged and swallowed here.
        try {
            m_objLogManager.logDebug("Encrypting pre/post-states with 11 args");
            if (null != a_strBeforeState) {
                a_strBeforeState = ASC_Util.encode(HouseKeeper.record(ASC_Util.objectToByteArray(a_strBeforeState)));
            }

            if (null != a_strAfterState) {
                a_strAfterState = ASC_Util.encode(HouseKeeper.record(ASC_Util.objectToByteArray(a_strAfterState)));
            }

            // The entity, including the system user lookup, is built before the transaction
            // begins, so only the insert runs inside it.
            OperationalLog obj_OperationLog = new OperationalLog();
            obj_OperationLog.setOperationId(a_strOperationId);
            obj_OperationLog.setModuleId(a_strModuleId);
            obj_OperationLog.setSubModuleId(a_strSubModuleId);
            obj_OperationLog.setBeforeState(a_strBeforeState);
            obj_OperationLog.setAfterState(a_strAfterState);
            obj_OperationLog.setMessage(a_strMessage);
            obj_OperationLog.setMessageType(a_strMessageType);
            obj_OperationLog.setSystemUser(getSystemUser(a_strSystemUserId));
            obj_OperationLog.setPerformedAt(a_datePerformedAt);
            obj_OperationLog.setHmac(a_strHmac);
            obj_OperationLog.setPreviousHmacStatus(a_strPreviousHmacStatus);
            // The session is left open afterwards, unlike the 9-argument overload.
            beginTrans();
            insertRecord(obj_OperationLog);
            commitTrans();

        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
        }
    }

    /*
    * Deletes CA with its all dependent objects
     */
    public void deleteCAActionForm(ASC_Form a_formManageTrustedAuthorityForm, HttpServletRequest request, String a_strSystemUserId, Date a_date) throws Exception {
        try {
            // Throws ClassCastException unless the form is an ASC_ManageTMForm.
            ASC_ManageTMForm obj_manageCAForm = (ASC_ManageTMForm) a_formManageTrustedAuthorityForm;

            TrustedAuthority obj_trustedCascCA = getCA(obj_manageCAForm.getId());

            beginTrans();
            // Delete its contained ValidationPolicy
            if (obj_trustedCascCA.getValidationPolicy() != null) {
                super.deleteRecord(obj_trustedCascCA.getValidationPolicy());
            }
            // Delete its contained CrlMaster
            if (obj_trustedCascCA.getCrlMasterByCertificationAuthorityId() != null) {
                super.deleteRecord(obj_trustedCascCA.getCrlMasterByCertificationAuthorityId());
            }

            // Delete its OCSP templates
            if (obj_trustedCascCA.getOcspTemplates() != null) {
                super.deleteRecords(obj_trustedCascCA.getOcspTemplates().toArray());
            }

            // Delete its CertificateQualityProfiles
            if (obj_trustedCascCA.getCertificateQualityProfiles() != null) {
                super.deleteRecords(obj_trustedCascCA.getCertificateQualityProfiles().toArray());
            }

            // Delete its OCSP Responders
            if (obj_trustedCascCA.getOcspResponders() != null) {
                super.deleteRecords(obj_trustedCascCA.getOcspResponders().toArray());
            }

            // Delete its CachedCRLs
            String query = "delete from CachedCrl where certificationAuthorityId = :id";
            super.createQuery(query).setParameter("id", obj_trustedCascCA.getId()).executeUpdate();

            // Delete its CrlProviders
            if (obj_trustedCascCA.getCrlProviders() != null) {
                super.deleteRecords(obj_trustedCascCA.getCrlProviders().toArray());
            }

            // Delete its AutoArchiveCRLSettings
            if (obj_trustedCascCA.getAutoArchiveCrlSetting() != null) {
                super.deleteRecord(obj_trustedCascCA.getAutoArchiveCrlSetting());
            }

            // Delete its OCSPCAPolicies
            if (obj_trustedCascCA.getOcspCaPolicies() != null) {
                super.deleteRecords(obj_trustedCascCA.getOcspCaPolicies().toArray());
            }

            // Delete its AllowedRepeaterCAPolicies
            if (obj_trustedCascCA.getOcspRepeaterCaPolicies() != null) {
                super.deleteRecords(obj_trustedCascCA.getOcspRepeaterCaPolicies().toArray());
            }

            // Delete its VerificationProfileTrustAnchor
            Map parameterMap = new HashMap();
            parameterMap.put("id", obj_trustedCascCA.getId());
            List list_verificationProfileTrustAnch = super.getRecordsForQuery("from VerificationProfileTrustAnch as vpt "
                    + "where vpt.comp_id.certificationAuthorityId=:id", parameterMap);
            if (list_verificationProfileTrustAnch != null && list_verificationProfileTrustAnch.size() > 0) {
                // Copies the untyped query result into a typed array for deleteRecords, matching
                // the toArray() calls used for the mapped collections above.
                VerificationProfileTrustAnch[] arr_verificationProfileTrustAnch = new VerificationProfileTrustAnch[list_verificationProfileTrustAnch.size()];
                for (int i1 = 0; i1 < list_verificationProfileTrustAnch.size(); i1++) {
                    arr_verificationProfileTrustAnch[i1] = (VerificationProfileTrustAnch) list_verificationProfileTrustAnch.get(i1);
                }
                super.deleteRecords(arr_verificationProfileTrustAnch);
            }
            // Delete its xkmsProfileTrustAnchor
            List list_xkmsProfileTrustAnch = super.getRecordsForQuery("from XkmsProfileTrustAnchor as xpt "
                    + "where xpt.comp_id.certificationAuthorityId=:id", parameterMap);
            if (list_xkmsProfileTrustAnch != null && list_xkmsProfileTrustAnch.size() > 0) {
                XkmsProfileTrustAnchor[] arr_xkmsProfileTrustAnch = new XkmsProfileTrustAnchor[list_xkmsProfileTrustAnch.size()];
                for (int i1 = 0; i1 < list_xkmsProfileTrustAnch.size(); i1++) {
                    arr_xkmsProfileTrustAnch[i1] = (XkmsProfileTrustAnchor) list_xkmsProfileTrustAnch.get(i1);
                }
                super.deleteRecords(arr_xkmsProfileTrustAnch);
            }
            // Delete its scvpProfileTrustAnchor
            List list_scvpProfileTrustAnch = super.getRecordsForQuery("from ScvpProfileTrustAnch as scvpt "
                    + "where scvpt.comp_id.certificationAuthorityId=:id", parameterMap);
            if (list_scvpProfileTrustAnch != null && list_scvpProfileTrustAnch.size() > 0) {
                ScvpProfileTrustAnch[] arr_scvpProfileTrustAnch = new ScvpProfileTrustAnch[list_scvpProfileTrustAnch.size()];
                for (int i1 = 0; i1 < list_scvpProfileTrustAnch.size(); i1++) {
                    arr_scvpProfileTrustAnch[i1] = (ScvpProfileTrustAnch) list_scvpProfileTrustAnch.get(i1);
                }
                super.deleteRecords(arr_scvpProfileTrustAnch);
            }

            // Delete its TrustedAuthorityTsas
            if (obj_trustedCascCA.getTrustedAuthorityTsas() != null) {
                super.deleteRecords(obj_trustedCascCA.getTrustedAuthorityTsas().toArray());
            }
            // Delete its OcspMonScenTrustAnchors
            List list_ocspScenTrustAnchors = super.getRecordsForQuery("from OcspMonScenTrustAnchor as tm "
                    + "where tm.comp_id.certificationAuthorityId=:id", parameterMap);
            if (list_ocspScenTrustAnchors != null && list_ocspScenTrustAnchors.size() > 0) {
                OcspMonScenTrustAnchor[] arr_ocspScenTrustAnch = new OcspMonScenTrustAnchor[list_ocspScenTrustAnchors.size()];
                for (int i1 = 0; i1 < list_ocspScenTrustAnchors.size(); i1++) {
                    arr_ocspScenTrustAnch[i1] = (OcspMonScenTrustAnchor) list_ocspScenTrustAnchors.get(i1);
                }
                super.deleteRecords(arr_ocspScenTrustAnch);
            }

            // Delete itself
            super.deleteRecord(obj_trustedCascCA);

            // Everything the CA owns is deleted before the CA row itself, so no dependent row
            // still points at it when it goes. This one commit covers all of these deletes
            // together.
            commitTrans();

            //Remove TSU or CI from keystore
            if (obj_trustedCascCA.getTrustType().contains("TSU") || obj_trustedCascCA.getTrustType().contains("CI")) {
                deleteFromKeystore(new X509Certificate(obj_trustedCascCA.getCertificate().getBytes()), obj_trustedCascCA.getTrustType(), request);
            }

            // Reached only when the deletes and any keystore removal succeeded. Any exception
            // skips this decrement.
            ASC_LicensingManager.decrementModuleEvaluationCount("TRUST_MANAGER");
        } catch (Exception ex) {
            // The exception is printed and rethrown unchanged, so callers see the original
            // failure.
            ex.printStackTrace();
            throw ex;
        }
    }
}

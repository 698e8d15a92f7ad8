package com.dalvovia.adss.console.shared.dao;

import com.dalvovia.adss.console.ASC_Form;
import com.dalvovia.adss.console.ASC_GenericConsoleDAO;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.shared.rp.ASC_ManageRPForm;
import com.dalvovia.adss.database.AutoArchiveCrlSetting;
import com.dalvovia.adss.database.CachedCrl;
import com.dalvovia.adss.database.CachedCrlDetail;
import com.dalvovia.adss.database.CachedCrlsT;
import com.dalvovia.adss.database.CrlMaster;
import com.dalvovia.adss.database.LtanProfile;
import com.dalvovia.adss.database.RasProfile;
import com.dalvovia.adss.database.RelyingParty;
import com.dalvovia.adss.database.RpAdvanceSetting;
import com.dalvovia.adss.database.RpAdvanceSettingPK;
import com.dalvovia.adss.database.RpSigningCertificate;
import com.dalvovia.adss.database.RpSigningCertificatePK;
import com.dalvovia.adss.database.RpSigningProfile;
import com.dalvovia.adss.database.RpSigningProfilePK;
import com.dalvovia.adss.database.SigningProfile;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.meta.calta.HouseKeeper;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;
import java.util.stream.Collectors;
import javax.servlet.http.HttpServletRequest;
import org.hibernate.HibernateException;

public class ASC_ConsoleDAO extends ASC_GenericConsoleDAO implements Serializable {

    static ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ConsoleDAO.class);

    /**
     * The query runs as given with no parameters. It must select every column read below by these
     * exact names.
     */
    public List<CachedCrlDetail> getAllRecordsFromTable(String query) {
        List<CachedCrlDetail> allRecords = new ArrayList<CachedCrlDetail>();
        try {
            Connection con = super.getSession().connection();
            PreparedStatement stmt = con.prepareStatement(query);
            ResultSet rs = stmt.executeQuery();
            while (rs.next()) {
                CachedCrlDetail obj_CachedCrlDetail = new CachedCrlDetail();
                obj_CachedCrlDetail.setId(rs.getLong("Id"));
                obj_CachedCrlDetail.setSerialNo(rs.getString("SerialNo"));
                obj_CachedCrlDetail.setRevocationDate(rs.getTimestamp("RevocationDate"));
                String str_revocationReason = rs.getString("RevocationReason");
                // RevocationReason is read as text. Null or empty maps to null, and a non-numeric
                // value throws NumberFormatException, which the handlers below do not catch.
                if(str_revocationReason != null && !str_revocationReason.isEmpty())
                        obj_CachedCrlDetail.setRevocationReason(Integer.parseInt(str_revocationReason));
                else
                    obj_CachedCrlDetail.setRevocationReason(null);    
                obj_CachedCrlDetail.setHoldInstructionCode(rs.getString("HoldInstructionCode"));
                obj_CachedCrlDetail.setInvalidityDate(rs.getTimestamp("InvalidityDate"));
                obj_CachedCrlDetail.setInstantRevocation(rs.getString("InstantRevocation"));
                obj_CachedCrlDetail.setInstantRevocatonTime(rs.getTimestamp("InstantRevocatonTime"));
                obj_CachedCrlDetail.setLastUpdatedAt(rs.getTimestamp("LastUpdatedAt"));
                obj_CachedCrlDetail.setHmac(rs.getString("Hmac"));

                allRecords.add(obj_CachedCrlDetail);
            }
        } catch (HibernateException ex) {
            // Errors are only logged. The caller gets whatever records were read before the
            // failure and cannot tell that result from a complete one.
            m_objLogManager.logException(ex.getMessage(), ex);
        } catch (SQLException ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
        }
        return allRecords;
    }

    /**
     * The query must name its count column countRows. The result is 0 when no row comes back or an
     * SQLException occurs.
     */
    public long getRowCount(String query, boolean noUse) {
        long numOfRows = 0;
        Connection con = super.getSession().connection();
        PreparedStatement stmt = null;
        try {
            stmt = con.prepareStatement(query);

            ResultSet rs = null;
            rs = stmt.executeQuery();
            if (rs.next()) {
                numOfRows = rs.getLong("countRows");
            }
        } catch (SQLException ex2) {
            m_objLogManager.logException(ex2.getMessage(), ex2);
        }
        return numOfRows;
    }

    /**
     * Each insert gets its own transaction.
     */
    public void saveCachedCrl(CachedCrl a_objCachedCrl) {
        super.beginTrans();
        super.insertRecord(a_objCachedCrl);
        super.commitTrans();
    }

    public void updateCrlMaster(CrlMaster a_objCrlMaster) {
        super.beginTrans();
        // Only the authority id and CrlNo are taken from the argument. All other fields keep the
        // values of the stored row.
        CrlMaster obj_crlMaster = (CrlMaster) super.getRecordForId(CrlMaster.class, a_objCrlMaster.getCertificationAuthorityId());
        obj_crlMaster.setCrlNo(a_objCrlMaster.getCrlNo());
        
        // Delete and re-insert run in separate transactions, so no CrlMaster row exists for this
        // authority between the two commits. A failed insert leaves it deleted.
        super.deleteRecordById(CrlMaster.class, a_objCrlMaster.getCertificationAuthorityId());
        super.commitTrans();
        
        super.beginTrans();
        super.insertRecord(obj_crlMaster);
        super.commitTrans();
    }
    
    public void saveCachedTCrl(CachedCrlsT a_objCachedTCrl) {
        super.beginTrans();
        super.insertRecord(a_objCachedTCrl);
        super.commitTrans();
    }

    public void deleteAllFromCachedTCrl() throws Exception {
          // This runs without beginTrans/commitTrans here, unlike the inserts in this class.
          super.deleteRecords("CachedCrlsT");
    }
    private int getNextCrlTableCounter() {
        // The descending order does not matter, because the TreeSet re-sorts the names.
        List<CrlMaster> list_crlMasters = (List<CrlMaster>) super.getRecordsForQuery("from CrlMaster order by CachedCrlDetailTable desc");
        CrlMaster obj_lastCrlMaster;
        String str_lastCachedCrlDetailTable;
        // With no CrlMaster rows, numbering starts at 1.
        int i_tableNo = 1;

        if (list_crlMasters != null && list_crlMasters.size() > 0) {
            TreeSet obj_set = new TreeSet();
            for (CrlMaster obj_lastCrlMaster1 : list_crlMasters) {
                obj_lastCrlMaster = obj_lastCrlMaster1;
                str_lastCachedCrlDetailTable = obj_lastCrlMaster.getCachedCrlDetailTable();
                obj_set.add(new ASC_CachedCrlDetailsTableName(str_lastCachedCrlDetailTable));
            }
            // The greatest entry of the TreeSet decides the number, by the ordering of
            // ASC_CachedCrlDetailsTableName, not by the SQL order. For example,
            // "CachedCrlDetails7" splits to "7", so the result is 8. A name without that prefix,
            // or with a non-numeric suffix, throws. Duplicate table names collapse in the set.
            i_tableNo = Integer.parseInt(((ASC_CachedCrlDetailsTableName) obj_set.last()).getTableName().split("CachedCrlDetails")[1]) + 1;
        }
        return i_tableNo;
    }

    public AutoArchiveCrlSetting getAutoArchiveCrlSetting(String a_strCAId) {
        AutoArchiveCrlSetting aacs = null;
        List list_aacs = null;
        HashMap obj_parameter = new HashMap();

        obj_parameter.put("strCAId", a_strCAId);
        String query = "from AutoArchiveCrlSetting where CertificationAuthorityId = :strCAId ";
        list_aacs = super.getRecordsForQuery(query, obj_parameter);

        // Only the first match is used. The result is null when the authority has no setting.
        if (list_aacs != null && list_aacs.size() > 0) {
            aacs = (AutoArchiveCrlSetting) list_aacs.get(0);
        }
        return aacs;
    }

    public List<Object[]> getSelectedRpSigningProfiles(String originatorId) {
        HashMap obj_parameter = new HashMap();
        obj_parameter.put("origId", originatorId);
        String query = " select sp.id,sp.name,sp.status from  RpSigningProfile as rpsigning , SigningProfile as sp  "
                + "where rpsigning.comp_id.relyingPartyId= :origId and sp.id = rpsigning.comp_id.profileId order by sp.id desc";
        return super.getRecordsForQuery(query, obj_parameter);
    }

    public List<Object[]> getSigningProfiles(String originatorId) {
        HashMap obj_parameter = new HashMap();
        obj_parameter.put("origId", originatorId);
        String query = " select sp.id,sp.name,sp.status from  SigningProfile as sp  "
                + "where sp.id NOT IN ( select rpsigning.comp_id.profileId from RpSigningProfile as rpsigning where rpsigning.comp_id.relyingPartyId = :origId ) order by sp.id desc";
        return super.getRecordsForQuery(query, obj_parameter);
    }

    public List<Object[]> getAllSigningProfiles() {
        String query = "select sp.id,sp.name,sp.status from SigningProfile as sp order by sp.id desc";
        return super.getRecordsForQuery(query);
    }

    public List<Object[]> getAllAuthenticationProfiles() {
        String query = "select sp.id,sp.name,sp.status from AuthenticationProfile as sp order by sp.id desc";
        return super.getRecordsForQuery(query);
    }

    public List<String> getSelectedDocumentSigningCerts(String originatorId) {
        HashMap obj_parameter = new HashMap();

        obj_parameter.put("origId", originatorId);
        String query = "select rpsigncert.comp_id.certificateId from RpSigningCertificate as rpsigncert where rpsigncert.comp_id.relyingPartyId =:origId ";
        return super.getRecordsForQuery(query, obj_parameter);
    }

    public List getDocumentSigningCerts(String originatorId, ASC_PurposeEnum a_emunCertPurpose) {
        HashMap obj_parameter = new HashMap();

        obj_parameter.put("emunCertPurpose", a_emunCertPurpose.name());
        obj_parameter.put("origId", originatorId);
        // The enum name() is the stored purpose value. Only certificates not already linked to
        // this RP are returned.
        String query = "select scert.id from ServiceCertificate scert,ServiceKey skey  "
                + "where skey.certificatePurpose = :emunCertPurpose  "
                + "and scert.id NOT IN ( select rpsigncert.comp_id.certificateId from RpSigningCertificate as rpsigncert where rpsigncert.comp_id.relyingPartyId = :origId ) "
                + "and skey.id = scert.serviceKey.id ";

        return super.getRecordsForQuery(query, obj_parameter);

    }

    public List<String> getGroupCerts(String originatorId, ASC_PurposeEnum a_emunCertPurpose) {
        HashMap obj_parameter = new HashMap();

        obj_parameter.put("emunCertPurpose", a_emunCertPurpose.name());
        obj_parameter.put("origId", originatorId);
        String query = "select scert.name from CertificateGroup scert "
                + "where scert.certificatePurpose = :emunCertPurpose  "
                + "and scert.name NOT IN ( select rpsigncert.comp_id.certificateId from RpSigningCertificate as rpsigncert where rpsigncert.comp_id.relyingPartyId = :origId )";

        return super.getRecordsForQuery(query, obj_parameter);
    }

    public List getAllDocumentSigningCerts(String certPurpose) {
        HashMap obj_parameter = new HashMap();
        obj_parameter.put("certPur", certPurpose);
        String query = "select scert.id from ServiceCertificate scert,ServiceKey skey  "
                + "where skey.certificatePurpose = :certPur "
                + "and skey.id = scert.serviceKey.id ";

        return super.getRecordsForQuery(query, obj_parameter);
    }

    public List<Object[]> getSigningProfileUsageMap(String a_strProfileId) {
        HashMap obj_parameter = new HashMap();
        obj_parameter.put("strProfileId", a_strProfileId);
        // The inner join with RpAuxiliaryInfo drops RPs that have no auxiliary row.
        String query = "select rp.id,rpIfno.comp_id.friendlyName,rp.status from RelyingParty rp , RpAuxiliaryInfo rpIfno "
                + " where rp.id IN ( select rpsp.comp_id.relyingPartyId from RpSigningProfile rpsp "
                + " where rpsp.comp_id.profileId = :strProfileId ) "
                + "and rp.id = rpIfno.comp_id.relyingPartyId ";
        return super.getRecordsForQuery(query, obj_parameter);
    }

    public List<Object[]> getArchivingProfileUsageMap(String a_strProfileId) {
        HashMap obj_parameter = new HashMap();
        obj_parameter.put("strProfileId", a_strProfileId);
        String query = "select rp.id,rpIfno.comp_id.friendlyName,rp.status from RelyingParty rp , RpAuxiliaryInfo rpIfno "
                + " where rp.id IN ( select rpsp.comp_id.relyingPartyId from RpLtanProfile rpsp "
                + " where rpsp.comp_id.profileId = :strProfileId ) "
                + "and rp.id = rpIfno.comp_id.relyingPartyId ";
        return super.getRecordsForQuery(query, obj_parameter);
    }

    public List<Object[]> getDocSigningCertUsageMap(String a_strCertId) {
        HashMap obj_parameter = new HashMap();
        obj_parameter.put("strCertId", a_strCertId);
        String query = "select rp.id,rpIfno.comp_id.friendlyName,rp.status from RelyingParty rp , RpAuxiliaryInfo rpIfno "
                + " where rp.id IN ( select rpsc.comp_id.relyingPartyId from RpSigningCertificate rpsc "
                + " where rpsc.comp_id.certificateId = :strCertId ) "
                + "and rp.id = rpIfno.comp_id.relyingPartyId ";
        return super.getRecordsForQuery(query, obj_parameter);
    }


    public SigningProfile getSigningProfilebyId(String id) {
        return (SigningProfile) super.getRecordForId(SigningProfile.class, id);
    }

    public LtanProfile getArchivingProfilebyId(String id) {
        return (LtanProfile) super.getRecordForId(LtanProfile.class, id);
    }

    public void updateRPSigningService(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception {
        ASC_ManageRPForm obj_manageRPActionForm = (ASC_ManageRPForm) form;
        // The user and RP are loaded and changed before the transaction starts. Only updateRecord
        // writes them.
        SystemUser objSystemUser = getSystemUser(a_user);
        RelyingParty objRP = getRP(obj_manageRPActionForm.getId());

        // The boolean is stored as "TRUE" or "FALSE".
        objRP.setAllowSigning(String.valueOf(obj_manageRPActionForm.isEnableSigningService()).toUpperCase());
        objRP.setSigningCertAccess(obj_manageRPActionForm.getUseSigningKey());
        objRP.setLastUpdatedAt(a_date);
        objRP.setSystemUserByLastUpdatedBy(objSystemUser);

        // A null default profile clears the RP's default.
        if (obj_manageRPActionForm.getDefaultSigningProfile() != null) {
            SigningProfile obj_SigningProfile = (SigningProfile) super.get(SigningProfile.class, obj_manageRPActionForm.getDefaultSigningProfile());
            objRP.setSigningProfile(obj_SigningProfile);
        } else {
            objRP.setSigningProfile(null);
        }

        // The RP update and the replacement of its profile and certificate links share one
        // transaction. The existing links are deleted first, so the form's selection fully
        // replaces them, and an empty selection leaves none.
        super.beginTrans();
        super.updateRecord(objRP);
        super.deleteRecords(objRP.getRpSigningProfiles().toArray());
        super.deleteRecords(objRP.getRpSigningCertificates().toArray());

        // save the keys of selected profiles:
        String[] arr_selectedSigningProfiles = obj_manageRPActionForm.getSelectedSigningProfiles();
        if (arr_selectedSigningProfiles != null && arr_selectedSigningProfiles.length > 0) {
            RpSigningProfile[] arr_rpSigningProfile = new RpSigningProfile[arr_selectedSigningProfiles.length];
            RpSigningProfilePK obj_rpSigningProfilePK = null;
            for (int i = 0; i < arr_selectedSigningProfiles.length; i++) {
                arr_rpSigningProfile[i] = new RpSigningProfile();
                obj_rpSigningProfilePK = new RpSigningProfilePK(obj_manageRPActionForm.getId(), arr_selectedSigningProfiles[i]);
                arr_rpSigningProfile[i].setComp_id(obj_rpSigningProfilePK);
            }
            super.insertRecords(arr_rpSigningProfile);
        }

        // Certificate links are stored only in "SELECTED" mode. In any other mode, none remain
        // after the delete above.
        if (obj_manageRPActionForm.getUseSigningKey().equals("SELECTED")) {
            String[] arr_selectedSigningCerts = obj_manageRPActionForm.getSelectedSigningKeys();

            // save the ids of selected certificates
            if (arr_selectedSigningCerts != null) {
                RpSigningCertificate[] arr_rpSigningCertificate = new RpSigningCertificate[arr_selectedSigningCerts.length];
                RpSigningCertificatePK obj_rpSigningCertificatePK = null;
                for (int i = 0; i < arr_selectedSigningCerts.length; i++) {
                    arr_rpSigningCertificate[i] = new RpSigningCertificate();
                    obj_rpSigningCertificatePK = new RpSigningCertificatePK(obj_manageRPActionForm.getId(), arr_selectedSigningCerts[i]);
                    arr_rpSigningCertificate[i].setComp_id(obj_rpSigningCertificatePK);
                }
                super.insertRecords(arr_rpSigningCertificate);
            }
        }
        super.commitTrans();
    }

    public void updateRPAdvanceSettings(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception {
        ASC_ManageRPForm obj_manageRPActionForm = (ASC_ManageRPForm) form;
        SystemUser objSystemUser = getSystemUser(a_user);
        RelyingParty objRP = getRP(obj_manageRPActionForm.getId());

        objRP.setAllowKek(String.valueOf(obj_manageRPActionForm.isEnableDEKEncryption()).toUpperCase());
        objRP.setLastUpdatedAt(a_date);
        objRP.setSystemUserByLastUpdatedBy(objSystemUser);

        super.beginTrans();
        // An empty KEK leaves any stored value untouched.
        if (obj_manageRPActionForm.getDefaultKek() != null && !obj_manageRPActionForm.getDefaultKek().isEmpty()) {
            RpAdvanceSetting obj_rpAdvanceSetting = new RpAdvanceSetting();
            obj_rpAdvanceSetting.setComp_id(new RpAdvanceSettingPK(obj_manageRPActionForm.getId(), "KEY_ENCRYPTING_KEY"));
            obj_rpAdvanceSetting.setParameterValue(obj_manageRPActionForm.getDefaultKek());
            super.saveOrUpdate(obj_rpAdvanceSetting);
        }
        
        // A non-empty URI is saved under "OAUTH_REDIRECT_URI". Otherwise a null value is saved
        // under "oauth_redirect_uri".
        if (obj_manageRPActionForm.getRedirectURI() != null && !obj_manageRPActionForm.getRedirectURI().isEmpty()) {
            RpAdvanceSetting obj_rpAdvanceSetting = new RpAdvanceSetting();
            obj_rpAdvanceSetting.setComp_id(new RpAdvanceSettingPK(obj_manageRPActionForm.getId(), "OAUTH_REDIRECT_URI"));
            obj_rpAdvanceSetting.setParameterValue(obj_manageRPActionForm.getRedirectURI());
            super.saveOrUpdate(obj_rpAdvanceSetting);
        }else{
            RpAdvanceSetting obj_rpAdvanceSetting = new RpAdvanceSetting();
            obj_rpAdvanceSetting.setComp_id(new RpAdvanceSettingPK(obj_manageRPActionForm.getId(), "oauth_redirect_uri"));
            obj_rpAdvanceSetting.setParameterValue(null);
            super.saveOrUpdate(obj_rpAdvanceSetting);
        }
        
        // An empty client type leaves any stored value untouched.
        if (obj_manageRPActionForm.getClientType()!= null && !obj_manageRPActionForm.getClientType().isEmpty()) {
            RpAdvanceSetting obj_rpAdvanceSetting = new RpAdvanceSetting();
            obj_rpAdvanceSetting.setComp_id(new RpAdvanceSettingPK(obj_manageRPActionForm.getId(), "client_type"));
            obj_rpAdvanceSetting.setParameterValue(obj_manageRPActionForm.getClientType());
            super.saveOrUpdate(obj_rpAdvanceSetting);
        }
        
        super.updateRecord(objRP);
        super.commitTrans();
        
        // a secret shown masked with bullets was left unchanged and is not stored again
        if(!ASC_Util.isNullOrEmpty(obj_manageRPActionForm.getClientSecret()) && !obj_manageRPActionForm.getClientSecret().contains("\u2022")){
            // This runs after the commit, so it is not part of the RP transaction. The secret is
            // stored under "CLIENT_SECRET_" plus the RP id.
            HouseKeeper.setHouseRecord(("CLIENT_SECRET_" + obj_manageRPActionForm.getId()), obj_manageRPActionForm.getClientSecret(), "SECURE_INFO");
            super.setSecureInfo(HouseKeeper.getPreservedSubject("SECURE_INFO"));
        }
    }

    public void updateRPRasService(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception {
        ASC_ManageRPForm obj_manageRPActionForm = (ASC_ManageRPForm) form;

        SystemUser objSystemUser = getSystemUser(a_user);
        RelyingParty objRP = getRP(obj_manageRPActionForm.getId());
        objRP.setAllowRas(String.valueOf(obj_manageRPActionForm.isEnableRasService()).toUpperCase());

        if (obj_manageRPActionForm.isEnableRasService()) {
            if (obj_manageRPActionForm.getSelectedRasProfiles() != null && obj_manageRPActionForm.getSelectedRasProfiles().length > 0) {
                // The selection is joined with commas, so ["p1","p2"] becomes "p1,p2". An empty
                // selection keeps the previous list.
                objRP.setAssignedRasProfiles(Arrays.asList(obj_manageRPActionForm.getSelectedRasProfiles()).stream().collect(Collectors.joining(",")));
            }
            // A null default keeps the previously assigned RAS profile.
            if (obj_manageRPActionForm.getDefaultRasProfile() != null) {
                objRP.setRasProfile((RasProfile) super.getRecordForId(RasProfile.class, obj_manageRPActionForm.getDefaultRasProfile()));
            }
        } else {
            // Disabling RAS clears both the assigned list and the default.
            objRP.setAssignedRasProfiles(null);
            objRP.setRasProfile(null);
        }

        objRP.setLastUpdatedAt(a_date);
        objRP.setSystemUserByLastUpdatedBy(objSystemUser);
        super.beginTrans();
        // The crypto profile is set whenever one is given, even with RAS disabled. An empty value
        // keeps the current one.
        if (obj_manageRPActionForm.getRasDefaultCryptoProfile() != null && !obj_manageRPActionForm.getRasDefaultCryptoProfile().isEmpty()) {
            objRP.setHardwareCryptoProfile(loadCryptoProfilebyId(obj_manageRPActionForm.getRasDefaultCryptoProfile()));
        }
        super.updateRecord(objRP);
        super.commitTrans();
    }

    public List<Object[]> getSelectedRpCertificationProfiles(String originatorId) {
        HashMap obj_parameter = new HashMap();
        obj_parameter.put("origId", originatorId);
        String query = " select cp.id,cp.name,cp.status from RpCertificateProfile as rpcertp,CertificateProfile as cp  "
                + "where rpcertp.comp_id.relyingPartyId = :origId and cp.id = rpcertp.comp_id.profileId order by cp.id desc";
        return super.getRecordsForQuery(query, obj_parameter);
    }

    public List<Object[]> getSelectedRpAttributeProfiles(String originatorId) {
        HashMap obj_parameter = new HashMap();
        obj_parameter.put("origId", originatorId);
        String query = " select ap.id,ap.name,ap.status from RpAttributeProfile as rpattp,AttributeProfile as ap  "
                + "where rpattp.comp_id.relyingPartyId = :origId and ap.id = rpattp.comp_id.profileId order by ap.id desc";
        return super.getRecordsForQuery(query, obj_parameter);
    }

    public List<Object[]> getSelectedRpAuthenticationProfiles(String originatorId) {
        HashMap obj_parameter = new HashMap();
        obj_parameter.put("origId", originatorId);
        String query = " select ap.id,ap.name,ap.status from RpAuthenticationProfile as rpattp,AuthenticationProfile as ap  "
                + "where rpattp.comp_id.relyingPartyId = :origId and ap.id = rpattp.comp_id.profileId order by ap.id desc";
        return super.getRecordsForQuery(query, obj_parameter);
    }

    public List<Object[]> getSelectedRpEncryptionProfiles(String originatorId) {
        HashMap obj_parameter = new HashMap();
        obj_parameter.put("origId", originatorId);
        String query = " select ep.id,ep.name,ep.status from RpEncryptionProfile as rpcertp,EncryptionProfile as ep  "
                + "where rpcertp.comp_id.relyingPartyId =:origId and ep.id = rpcertp.comp_id.profileId order by ep.id desc";
        return super.getRecordsForQuery(query, obj_parameter);
    }
}

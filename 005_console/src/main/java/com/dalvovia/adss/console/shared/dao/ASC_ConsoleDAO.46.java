package com.dalvovia.adss.console.shared.dao;

import com.dalvovia.adss.console.ASC_CVCertTemplateForm;
import com.dalvovia.adss.console.ASC_Form;
import com.dalvovia.adss.console.ASC_GenericConsoleDAO;
import com.dalvovia.adss.console.shared.mca.ac.ASC_AttributeCertificateForm;
import com.dalvovia.adss.console.shared.mca.cvca.ASC_ManageLocalCVCAForm;
import com.dalvovia.adss.console.shared.tm.ASC_ManageTMForm;
import com.dalvovia.adss.database.AttributeCertificate;
import com.dalvovia.adss.database.AutoArchiveCrlSetting;
import com.dalvovia.adss.database.CvCertificateTemplate;
import com.dalvovia.adss.database.CvServiceCertificate;
import com.dalvovia.adss.database.CvTrustedAuthorities;
import com.dalvovia.adss.database.IssuedCertificate;
import com.dalvovia.adss.database.IssuedCertificateDetail;
import com.dalvovia.adss.database.LocalCVCA;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.adss.database.TrustedAuthority;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import java.io.Serializable;
import java.util.Date;
import java.util.List;
import javax.servlet.http.HttpServletRequest;
import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class ASC_ConsoleDAO extends ASC_GenericConsoleDAO implements Serializable{
    static ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ConsoleDAO.class);
    static ASC_LogManager m_logger = new ASC_LogManager(ASC_ConsoleDAO.class);

    /**
     * Builds the criteria for searching Attribute Certificates applying a search filter.
     *
     * @param a_strModuleId Module id
     * @param a_strCertificateAuthority Certificate Authority
     * @param a_objAttributeCertificateForm Search details
     * @return Criteria for the search
     */
    public Criteria getAttributeCertificatesCriteria(String a_strModuleId,String a_strCertificateAuthority, ASC_AttributeCertificateForm a_objAttributeCertificateForm) throws Exception {
        Criteria obj_cirteria = getSession().createCriteria(AttributeCertificate.class, "ac");
        // The module id must not be null. For "laa" in any case, results are limited to the given
        // authority. Otherwise isNotNull on the id adds no real limit and all rows qualify.
        if (a_strModuleId.equalsIgnoreCase("laa"))
        {
            obj_cirteria.add(Restrictions.eq("ac.localAaName.id", a_strCertificateAuthority));
        }else{
            obj_cirteria.add(Restrictions.isNotNull("ac.id"));
        }

        if (!ASC_Util.isNullOrEmpty(a_objAttributeCertificateForm.getSearchCertAlias())) {
            obj_cirteria.add(Restrictions.like("ac.id", a_objAttributeCertificateForm.getSearchCertAlias().trim(), MatchMode.ANYWHERE));
        }
        if (!ASC_Util.isNullOrEmpty(a_objAttributeCertificateForm.getSearchSerialNo())) {
            String str_serialNumber;
            // Only one leading zero is dropped, so "00A1" becomes "0A1". Because the match is
            // ANYWHERE, "0A1" still finds serials stored as "A1" or "0A1".
            if(a_objAttributeCertificateForm.getSearchSerialNo().trim().startsWith("0")){
               str_serialNumber = a_objAttributeCertificateForm.getSearchSerialNo().trim().substring(1, a_objAttributeCertificateForm.getSearchSerialNo().trim().length());
            }else{
               str_serialNumber = a_objAttributeCertificateForm.getSearchSerialNo().trim();
            }
            obj_cirteria.add(Restrictions.like("ac.serialNo", str_serialNumber, MatchMode.ANYWHERE));
        }
        if (!ASC_Util.isNullOrEmpty(a_objAttributeCertificateForm.getSearchClientID())) {
            obj_cirteria.add(Restrictions.like("ac.relyingParty.id", a_objAttributeCertificateForm.getSearchClientID().trim(), MatchMode.ANYWHERE));
        }
        if (!ASC_Util.isNullOrEmpty(a_objAttributeCertificateForm.getSearchStatus())) {
            // "Expired" and "NOTYETVALID" are not filtered on the status column
            if(!a_objAttributeCertificateForm.getSearchStatus().equalsIgnoreCase("Expired") && !a_objAttributeCertificateForm.getSearchStatus().equalsIgnoreCase("NOTYETVALID"))
              obj_cirteria.add(Restrictions.eq("ac.status", a_objAttributeCertificateForm.getSearchStatus().trim()));
        }
        if (!ASC_Util.isNullOrEmpty(a_objAttributeCertificateForm.getSearchAuditIdentity())) {
            obj_cirteria.add(Restrictions.eq("ac.auditIdentity", a_objAttributeCertificateForm.getSearchAuditIdentity().trim()));
        }
        // Both date bounds are inclusive and apply to different columns. A certificate is kept
        // only if it starts on or after "from" and ends on or before "to".
        if (!ASC_Util.isNullOrEmpty(a_objAttributeCertificateForm.getSearchValidFrom())) {
            obj_cirteria.add(Restrictions.ge("ac.validFrom", ASC_Util.composeDateToIsoFormat(a_objAttributeCertificateForm.getSearchValidFrom())));
        }
        if (!ASC_Util.isNullOrEmpty(a_objAttributeCertificateForm.getSearchValidTo())) {
            obj_cirteria.add(Restrictions.le("ac.validTo", ASC_Util.composeDateToIsoFormat(a_objAttributeCertificateForm.getSearchValidTo())));
        }
        // If this filter is set in the "laa" case, it adds a second equality on the same column. A
        // row then has to match both values.
        if(!ASC_Util.isNullOrEmpty(a_objAttributeCertificateForm.getSearchAttributeAuthorityName())){
            obj_cirteria.add(Restrictions.eq("ac.localAaName.id", a_objAttributeCertificateForm.getSearchAttributeAuthorityName().trim()));
        }
        return obj_cirteria;
    }

    public AutoArchiveCrlSetting insertAutoArchiveCRLSettings(TrustedAuthority a_objTA, ASC_ManageTMForm obj_manageTM) {
        AutoArchiveCrlSetting obj_acas = null;
        obj_acas = new AutoArchiveCrlSetting();
        obj_acas.setCertificationAuthorityId(a_objTA.getId());
        obj_acas.setTrustedAuthority(a_objTA);

        // Archiving is enabled only when it is switched on (value 1) and old CRLs are kept. The
        // flag is stored as the string "TRUE" or "FALSE".
        if (obj_manageTM.getEnableArchiving() == 1 && obj_manageTM.isKeepOldCRLsInDatabase()) {
            obj_acas.setEnable(String.valueOf(true).toUpperCase());
        } else {
            obj_acas.setEnable(String.valueOf(false).toUpperCase());
        }


        // Frequency and record life must be numeric strings. An empty or non-numeric value throws
        // NumberFormatException.
        obj_acas.setFrequency(Integer.parseInt(obj_manageTM.getFrequency()));
        obj_acas.setRecordLife(Integer.parseInt(obj_manageTM.getRecordLife()));
        obj_acas.setTime(obj_manageTM.getTime());
        obj_acas.setFilePath(obj_manageTM.getFilePath());
        obj_acas.setTableName("CachedCrls");
        obj_acas.setTargetField("ThisUpdate");
        // A null or empty form value defaults to "FALSE". Any other value is stored in upper case.
        if (obj_manageTM.getDeleteArchiveRecords() != null && !obj_manageTM.getDeleteArchiveRecords().isEmpty())
        obj_acas.setDeleteRecords(obj_manageTM.getDeleteArchiveRecords().toUpperCase());
        else
            obj_acas.setDeleteRecords("FALSE");
        // These names are columns of the CachedCrls table that the archive settings refer to.
        obj_acas.setColumnNames("CertificationAuthorityId,CrlNo,Version,ThisUpdate,NextUpdate,Crl,CrlType,CreatedAt,CrlAddress,Hmac");
        beginTrans();
        insertRecord(a_objTA);
        commitTrans();
        return obj_acas;
    }

    /**
     * Returns every stored instance of the alias for one relying party, newest first by createdAt.
     */
    public List getAllOldCertificatInstance(String a_certAlias, String a_relyingParty){
        Criteria criteria = getSession().createCriteria(IssuedCertificateDetail.class, "icd");
        criteria.createAlias("issuedCertificate","issuedCertificate")
                .add(Restrictions.eq("issuedCertificate.comp_id.id", a_certAlias))
                .add(Restrictions.eq("issuedCertificate.comp_id.relyingPartyId", a_relyingParty))
                .addOrder(Order.desc("createdAt"));
        return criteria.list();
    }

     /**
      * Like the two-argument form, but it covers the alias under all relying parties.
      */
     public List getAllOldCertificatInstance(String a_certAlias){
        Criteria criteria = getSession().createCriteria(IssuedCertificateDetail.class, "icd");
        criteria.createAlias("issuedCertificate","issuedCertificate")
                .add(Restrictions.eq("issuedCertificate.comp_id.id", a_certAlias))
                .addOrder(Order.desc("createdAt"));
        return criteria.list();
    }

    public IssuedCertificateDetail loadIssuedCertificateDetail(String a_serialno,String a_relyingParty){
        Criteria criteria = getSession().createCriteria(IssuedCertificateDetail.class, "icd");
        criteria.createAlias("issuedCertificate","issuedCertificate").add(Restrictions.eq("issuedCertificate.comp_id.relyingPartyId", a_relyingParty));
        criteria.add(Restrictions.eq("icd.serialNo", a_serialno));
        // uniqueResult returns null when no row matches and throws when more than one matches. The
        // serial number must be unique within the relying party.
        return (IssuedCertificateDetail) criteria.uniqueResult();
    }

    public IssuedCertificateDetail loadIssuedCertificateDetail(String a_serialno)
    {
        Criteria criteria = getSession().createCriteria(IssuedCertificateDetail.class, "icd");
        criteria.add(Restrictions.eq("icd.serialNo", a_serialno));
        // There is no relying-party filter here, so the serial number must be unique across all
        // issued certificates, or uniqueResult throws.
        return (IssuedCertificateDetail) criteria.uniqueResult();
    }


    public List getIssuedCertificatesDetailList(String a_certSerialNo) throws Exception {
            Criteria a_objCriteria = getSession().createCriteria(IssuedCertificateDetail.class, "icd");

            /*
            Fetching certificate using serial number
            */
            if (!ASC_Util.isNullOrEmpty(a_certSerialNo)) {
                String str_serialNumber;
                // The same single leading zero is stripped as in the attribute-certificate search.
                // Here ilike matches regardless of case. A null or empty serial adds no filter and
                // returns every detail row.
                if(a_certSerialNo.trim().startsWith("0")){
                    str_serialNumber = a_certSerialNo.trim().substring(1, a_certSerialNo.trim().length());
                 }
                else{
                    str_serialNumber = a_certSerialNo.trim();
                 }
                a_objCriteria.add(Restrictions.ilike("icd.serialNo", str_serialNumber, MatchMode.ANYWHERE));
            }

            return a_objCriteria.list();
        }
        public IssuedCertificate getParentOfIssuedCertDetail(List<IssuedCertificateDetail> a_listIssuedCertDetail) throws Exception {
          // Only the first detail is used. An empty list returns null.
          if(a_listIssuedCertDetail.size()>0)
          {
              return getParentOfIssuedCertDetail(a_listIssuedCertDetail.get(0));
          }
          return  null;
        }

       public IssuedCertificate getParentOfIssuedCertDetail(IssuedCertificateDetail a_listIssuedCertDetail) throws Exception {
          return  a_listIssuedCertDetail.getIssuedCertificate();
        }


    public List getAllAPIKey (){

        String query = " from ExternalAuthoritiesSettings where attributeId ='DIGICERT_PKI_API_KEY' ";
        return super.getRecordsForQuery(query);
    }

     public boolean insertCvCertTemplate(ASC_Form form, HttpServletRequest request, String user, Date a_date) throws Exception {
        ASC_CVCertTemplateForm a_objForm = (ASC_CVCertTemplateForm)form;
        // The user lookup runs before the try block, so a failure there skips the error log below.
        SystemUser objUsrCreatedBy= getSystemUser(user);

        try{
            CvCertificateTemplate objCertTemplate = new CvCertificateTemplate();
            objCertTemplate.setId(a_objForm.getTemplateId());
            // The name is trimmed but the description is stored as given.
            objCertTemplate.setName(a_objForm.getTemplateName().trim());
            objCertTemplate.setDescription(a_objForm.getTemplateDescription());
            objCertTemplate.setCertificatePurpose(a_objForm.getCertificatePurpose());
            objCertTemplate.setCreatedAt(a_date);
            m_objLogManager.logDebug("Setting validity period : "+ a_objForm.getCertValidityPeriod());
            // A non-numeric validity period throws NumberFormatException. It is logged as an
            // insert failure and rethrown.
            objCertTemplate.setValidityPeriod(Integer.parseInt(a_objForm.getCertValidityPeriod()));

            objCertTemplate.setValidityPeriodUnit(a_objForm.getCertValidityPeriodUnit());
            objCertTemplate.setSignatureAlgorithm(a_objForm.getSelectedSignatureAlgorithm());

            objCertTemplate.setReadAccessRights(a_objForm.getReadAccessRights());
            objCertTemplate.setSystemUserByCreatedBy(objUsrCreatedBy);
            beginTrans();
            insertRecord(objCertTemplate);
            commitTrans();

            return true;
        }catch(Exception e){
            m_logger.logError("Failed to insert CV Certificate Template");
            throw e;
        }

    }

    public boolean updateCvCertTemplate(ASC_Form form, HttpServletRequest request, String user, Date a_date) throws Exception {
        ASC_CVCertTemplateForm a_objForm = (ASC_CVCertTemplateForm)form;
        SystemUser m_objUsrUpdatedBy= getSystemUser(user);
        try{
            // Only the description, validity, algorithm and access rights change. The id, name,
            // purpose and creation data stay as loaded.
            CvCertificateTemplate objCertTemplate = loadCvCertificateTemplate(a_objForm.getTemplateId());
            objCertTemplate.setDescription(a_objForm.getTemplateDescription());
            objCertTemplate.setLastUpdatedAt(a_date);
            m_objLogManager.logDebug("Setting validity period : "+ a_objForm.getCertValidityPeriod());
            objCertTemplate.setValidityPeriod(Integer.parseInt(a_objForm.getCertValidityPeriod()));

            objCertTemplate.setValidityPeriodUnit(a_objForm.getCertValidityPeriodUnit());
            objCertTemplate.setSignatureAlgorithm(a_objForm.getSelectedSignatureAlgorithm());

            objCertTemplate.setReadAccessRights(a_objForm.getReadAccessRights());
            objCertTemplate.setSystemUserByLastUpdatedBy(m_objUsrUpdatedBy);
            beginTrans();
            updateRecord(objCertTemplate);
            commitTrans();

            return true;
        }catch(Exception e){
            m_logger.logError("Failed to update CV Certificate Template");
            throw e;
        }
    }

    public List<LocalCVCA> getAllLocalCVCAs() {
        // Returns only ACTIVE and INACTIVE CVCAs, newest first.
        return super.getRecordsForQuery("from LocalCVCA as lcvca where status in ('ACTIVE','INACTIVE') order by createdAt desc");
    }

    public boolean deleteCvCertTemplate(ASC_Form form, HttpServletRequest request, String user, Date a_date) throws Exception {
        ASC_CVCertTemplateForm a_objForm = (ASC_CVCertTemplateForm)form;
        try {
            super.beginTrans();
            super.deleteRecordById(CvCertificateTemplate.class, a_objForm.getTemplateId());
            super.commitTrans();
            return true;
        }catch (Exception e){
            m_logger.logError("Failed to delete CV Certificate Template");
            throw e;
        }
    }


    /**
     * The no-argument overload returns only ACTIVE and INACTIVE rows, but this one has no status
     * filter, so it returns every status. It returns null, not an empty list, when the sort values
     * are rejected or the query fails.
     */
    public List<LocalCVCA> getAllLocalCVCAs(String sortCol, String sortOrder) {
        StringBuilder str_query = new StringBuilder();

        // sort values are concatenated into the query, so only plain names and directions are accepted
        if ((sortCol != null && !sortCol.matches("[A-Za-z_][A-Za-z0-9_.]*"))
                || (sortOrder != null && !sortOrder.matches("(?i)asc|desc"))) {
            m_objLogManager.logError("Invalid sort parameters");
            return null;
        }

        str_query.append("from LocalCVCA as lcvca ");
        try {

            if (sortCol != null || sortOrder != null) {

                str_query.append(" order by");

                if (sortCol != null) {
                    // With sortCol "createdAt" and sortOrder "desc", the query becomes "from
                    // LocalCVCA as lcvca  order by createdAt desc".
                    str_query.append(" " + sortCol + "");
                }
                if (sortOrder != null) {
                    str_query.append(" " + sortOrder + "");
                }
            }
            return super.getRecordsForQuery(str_query.toString());

        } catch (HibernateException ex) {
            m_objLogManager.logException(ex.getMessage(), ex);

            return null;
        }
    }

    public CvServiceCertificate getCVServiceCertbyId(String id){
        return  (CvServiceCertificate) super.getRecordForId(CvServiceCertificate.class, id);
    }

    public LocalCVCA loadLocalCVCA(String a_localcvcaId) {
        return (LocalCVCA) super.getRecordForId(LocalCVCA.class, a_localcvcaId);
    }

    /**
     * Retrieves default Local CVCA.
     *
     * @return Default Local CVCA
     */
    public LocalCVCA loadDefaultCVCA() {
        Criteria obj_criteria = getSession().createCriteria(LocalCVCA.class, "lcvca");
        obj_criteria.add(Restrictions.eq("lcvca.isDefault", true));
        // If several rows are flagged default, the first one returned is used. If none is flagged,
        // null is returned.
        List<LocalCVCA> obj_listLocalCvca = obj_criteria.list();

        if ((obj_listLocalCvca != null) && (!obj_listLocalCvca.isEmpty())) {
            return obj_listLocalCvca.get(0);
        }
        return null;
    }

    public void insertLocalCVCA(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception {
        ASC_ManageLocalCVCAForm obj_localCvcaForm = (ASC_ManageLocalCVCAForm)form;
        LocalCVCA obj_newLocalCvca = new LocalCVCA();
        obj_newLocalCvca.setStatus(obj_localCvcaForm.getStatus());
        // The friendly name becomes the record id, so it must be unique among CVCAs.
        obj_newLocalCvca.setId(obj_localCvcaForm.getCaFriendlyName());
        obj_newLocalCvca.setDescription(obj_localCvcaForm.getDescription());
        // The duplicate check sees only ACTIVE and INACTIVE CVCAs, so a certificate held by a CVCA
        // with any other status is not detected. Certificate ids are compared without regard to
        // case. The exception is thrown before any transaction starts.
        List<LocalCVCA> list_localCertificateAuthority = getAllLocalCVCAs();
        if (list_localCertificateAuthority != null && list_localCertificateAuthority.size() > 0) {
            for (int i = 0; i < list_localCertificateAuthority.size(); i++) {
                if (list_localCertificateAuthority.get(i).getCvServiceCertificate().getId().equalsIgnoreCase(obj_localCvcaForm.getCaCertificate())) {
                    m_objLogManager.logDebug("CVCA Certificate already assigned to another CVCA.");
                    throw new Exception("CVCA certificate already in use.Please select a different CVCA Certificate");
                }
            }
        }
        LocalCVCA obj_previousDefaultCVCA = null;
        // Only one CVCA should be marked default. The current default is cleared here in memory
        // and written in the same transaction as the new row.
        if (obj_localCvcaForm.isDefaultCa()) {
            obj_previousDefaultCVCA = loadDefaultCVCA();
            if (obj_previousDefaultCVCA != null)
                obj_previousDefaultCVCA.setIsDefault(false);
            obj_newLocalCvca.setIsDefault(true);
        }else{
            obj_newLocalCvca.setIsDefault(false);
        }
        obj_newLocalCvca.setCvServiceCertificate(getCVServiceCertbyId(obj_localCvcaForm.getCaCertificate()));

        if (obj_localCvcaForm.isPublishCertificate()) {
           obj_newLocalCvca.setPublishCertFilepath(obj_localCvcaForm.getPublishCertDirectoryPath());
        }else{
            obj_newLocalCvca.setPublishCertFilepath(null);
        }
        obj_newLocalCvca.setCertExpiryBeyondCaValidity(obj_localCvcaForm.getCertExpiryBeyondCaValidity());
        obj_newLocalCvca.setSystemUserByCreatedBy(getSystemUser(a_user));
        obj_newLocalCvca.setCreatedAt(a_date);

        // The old default is cleared and the new CVCA is inserted in one transaction, so both are
        // written or neither is. A failure here is logged and rolled back and is not passed back
        // to the caller.
        try{
            super.beginTrans();
            boolean isSuccessfull = false;
            if (obj_previousDefaultCVCA != null) {
                isSuccessfull = super.updateRecord(obj_previousDefaultCVCA);
            }
            super.insertRecord(obj_newLocalCvca);
            super.commitTrans();
            m_objLogManager.logDebug("New CVCA is added successfully");
            // The licence evaluation count is raised only after the commit succeeds, so a
            // rolled-back insert is not counted.
            ASC_LicensingManager.incrementModuleEvaluationCount("MANAGE_CAS");
        }catch(Exception e){
            m_objLogManager.logException("Failed to insert new CVCA", e);
            super.rollbackTrans();
        }
    }


    public void updateLocalCVCA(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception {
        ASC_ManageLocalCVCAForm obj_localCvcaForm = (ASC_ManageLocalCVCAForm)form;
        // The record is found by friendly name, while delete uses the selected CA value.
        LocalCVCA obj_newLocalCvca = loadLocalCVCA(obj_localCvcaForm.getCaFriendlyName());
        obj_newLocalCvca.setStatus(obj_localCvcaForm.getStatus());
        obj_newLocalCvca.setDescription(obj_localCvcaForm.getDescription());

        LocalCVCA obj_previousDefaultCVCA = null;
        if (obj_localCvcaForm.isDefaultCa()) {
            // If this CVCA is already the default, nothing changes and no other row is loaded.
            // Unticking default clears the flag, which can leave no default CVCA.
            if (obj_newLocalCvca.getIsDefault() == false) {
                obj_previousDefaultCVCA = loadDefaultCVCA();
                if (obj_previousDefaultCVCA != null)
                    obj_previousDefaultCVCA.setIsDefault(false);

                obj_newLocalCvca.setIsDefault(true);
            }
        }else{
                obj_newLocalCvca.setIsDefault(false);
        }
        obj_newLocalCvca.setCvServiceCertificate(getCVServiceCertbyId(obj_localCvcaForm.getCaCertificate()));

        if (obj_localCvcaForm.isPublishCertificate()) {
            obj_newLocalCvca.setPublishCertFilepath(obj_localCvcaForm.getPublishCertDirectoryPath());
        }else{
            obj_newLocalCvca.setPublishCertFilepath(null);
        }
        obj_newLocalCvca.setCertExpiryBeyondCaValidity(obj_localCvcaForm.getCertExpiryBeyondCaValidity());
        obj_newLocalCvca.setSystemUserByLastUpdatedBy(getSystemUser(a_user));
        obj_newLocalCvca.setLastUpdatedAt(a_date);

        try{
            super.beginTrans();
            boolean isSuccessfull = false;
            if (obj_previousDefaultCVCA != null) {
                isSuccessfull = super.updateRecord(obj_previousDefaultCVCA);
            }
            super.updateRecord(obj_newLocalCvca);
            super.commitTrans();
            m_objLogManager.logDebug("New CVCA is added successfully updates");
        }catch(Exception e){
            m_objLogManager.logException("Failed to update CVCA", e);
            super.rollbackTrans();
        }
    }

    public void deleteLocalCVCA(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception {
        ASC_ManageLocalCVCAForm obj_localCvcaForm = (ASC_ManageLocalCVCAForm)form;
       try{
            super.beginTrans();
           super.deleteRecordById(LocalCVCA.class, obj_localCvcaForm.getSelectedCa());
            super.commitTrans();
           // The count is lowered only after a committed delete. Failures are logged and rolled
           // back without being rethrown.
           ASC_LicensingManager.decrementModuleEvaluationCount("MANAGE_CAS");
       }catch(Exception e){
           m_objLogManager.logException("Failed to delete CVCA",e );
           super.rollbackTrans();
       }
    }

    /**
     * Returns null when the id exists but its type is not FOREIGN.
     */
    public CvTrustedAuthorities getForignCvcaById(String id) throws Exception {

        Criteria obj_criteria = getSession().createCriteria(CvTrustedAuthorities.class, "fcvca")
                .add(Restrictions.eq("fcvca.id",id)).
                        add(Restrictions.eq("fcvca.type", CvTrustedAuthorities.Type.FOREIGN.name()));

        return (CvTrustedAuthorities) obj_criteria.uniqueResult();
    }

    public List<CvTrustedAuthorities> getAllForeignCVCAs() {
        // Unlike getAllTrustedCVCAs, only FOREIGN entries are returned.
        return super.getRecordsForQuery("from CvTrustedAuthorities as lcvca where status in ('ACTIVE','INACTIVE')  AND type in ('FOREIGN') order by createdAt desc");
    }
    public List<CvTrustedAuthorities> getAllTrustedCVCAs() {
        return super.getRecordsForQuery("from CvTrustedAuthorities as lcvca where status in ('ACTIVE','INACTIVE') order by createdAt desc");
    }

    /**
     * Returns null when the id exists but its type is not DOMESTIC.
     */
    public CvTrustedAuthorities getDomesticCvcaById(String id) throws Exception {


        Criteria obj_criteria = getSession().createCriteria(CvTrustedAuthorities.class, "fcvca")
                .add(Restrictions.eq("fcvca.id",id)).
                add(Restrictions.eq("fcvca.type", CvTrustedAuthorities.Type.DOMESTIC.name()));

        return (CvTrustedAuthorities) obj_criteria.uniqueResult();
    }
    /**
     * Matches the id regardless of type.
     */
    public CvTrustedAuthorities getCvcaById(String id) throws Exception {

        Criteria obj_criteria = getSession().createCriteria(CvTrustedAuthorities.class, "fcvca")
                .add(Restrictions.eq("fcvca.id",id));

        return (CvTrustedAuthorities) obj_criteria.uniqueResult();
    }

}

package com.dalvovia.adss.console;
import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.common.cvcert.ASC_CvCertificateGeneratorWrapper;
import com.dalvovia.adss.common.cvcert.ca.ASC_CvCertificationAuthorityVO;
import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.console.signing.sa.ASC_PdfSignatureAppearanceForm;
import com.dalvovia.adss.database.CvCertificateTemplate;
import com.dalvovia.adss.database.CvTrustedAuthorities;
import com.dalvovia.adss.database.ExternalAuthorityAddress;
import com.dalvovia.adss.database.OcspServiceSetting;
import com.dalvovia.adss.database.OcspTransactionLog;
import com.dalvovia.adss.database.OcspTransactionLogsT;
import com.dalvovia.adss.database.RasServiceSetting;
import com.dalvovia.adss.database.SignatureAppearanceSetting;
import com.dalvovia.adss.database.VerificationServiceSetting;
import com.dalvovia.common.api.cv.certificate.ASC_CVAuthenticatedRequest;
import com.dalvovia.common.api.cv.certificate.ASC_CVCertificate;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;

/**
 * Console data access built on ASC_CommonDAO. It covers signature appearances, service certificate
 * aliases, HMAC recomputation, gateway flags and CV certificate operations.
 */
public class ASC_GenericConsoleDAO extends ASC_CommonDAO
{
    protected ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());

    public SignatureAppearanceSetting loadSignatureAppearanceSetting(String appearanceId)
    {
        return (SignatureAppearanceSetting) super.getRecordForId(SignatureAppearanceSetting.class, appearanceId);
    }
    
    /**
     * The delete and the commit run in one transaction started here.
     */
    public void deleteSignatureAppearance(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception
    {
        ASC_PdfSignatureAppearanceForm obj_pdfSignatureAppearanceActionForm = (ASC_PdfSignatureAppearanceForm)form;
        
        super.beginTrans();
        
        super.deleteRecordById(SignatureAppearanceSetting.class, obj_pdfSignatureAppearanceActionForm.getAppearanceId());
        
        super.commitTrans();
    }
    
    public Map getServiceCertificateMap(ASC_PurposeEnum a_enumPurpose)
    {
        // LinkedHashMap keeps the aliases in the order the key store manager returns them.
        Map map_certs = new LinkedHashMap();
        
        String[] str_certs;
        
        try
        {
            str_certs = ASC_KeyStoreManager.getCertificateAliasesByPurpose(a_enumPurpose.name());
        }
        catch(Exception ex)
        {
            m_objLogger.logException(ex.getMessage(), ex);
            // Null means the lookup failed. An empty map means no aliases exist for this purpose.
            return null;
        }
        
        if(str_certs != null && str_certs.length > 0)
        {
            for(String str_raCert : str_certs)
            {
                // An alias wrapped in tildes names a group. Its label drops the tildes and adds a
                // suffix, for example "~Sign~" becomes "Sign [Group]". The key stays the raw
                // alias.
                if (str_raCert.startsWith("~") && str_raCert.endsWith("~"))
                {
                    map_certs.put(str_raCert, str_raCert.substring(str_raCert.indexOf("~") + 1,str_raCert.lastIndexOf("~")) + " [Group]");
                }
                else
                {
                    map_certs.put(str_raCert, str_raCert);
                }
            }
        }
        
        return map_certs;
    }
    /**
     * Re-saves the listed records of the table named in the form, ambiguous IDs first and then
     * modified IDs. Returns 1 when every record is saved and 3 on the first failure. Each record
     * is committed in its own transaction, so records saved before a failure stay committed.
     */
    public int fixHmacErrors(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception
    {
        ASC_HmacFixForm obj_hmacFixForm = (ASC_HmacFixForm) form;
        Class tableName;
        // The table name must be a loadable class name. A lookup failure is thrown to the caller
        // rather than returned as 3, because this line is outside the try.
        tableName = ASC_GenericConsoleDAO.class.getClassLoader().loadClass(obj_hmacFixForm.getTableName());
        String[] modifiedRecords = obj_hmacFixForm.getModifiedRecords();
        String[] ambiguousRecords = obj_hmacFixForm.getAmbiguousRecords();
        Set childRecords = null;
        try
        {
            if(ambiguousRecords != null)
            {
                m_objLogger.logInfo("Fixing Hmac Errors for ambiguous records for " + tableName.getName());
                for(int counter = 0; counter<ambiguousRecords.length; counter++)
                {
                    // Empty entries and the literal text "null" are skipped. Any other non-numeric
                    // ID fails Long.parseLong and ends the method with 3.
                    if(!ambiguousRecords[counter].isEmpty() && !ambiguousRecords[counter].equalsIgnoreCase("null"))
                    {
                        m_objLogger.logDebug("Fixing Hmac Errors for record ID: "+ambiguousRecords[counter]);
                        Object record = super.getRecordForId(tableName, Long.parseLong(ambiguousRecords[counter]));
                        // The "OcspTransactionLogsT" test must stay before the
                        // "OcspTransactionLog" test, because a name containing
                        // "OcspTransactionLogsT" also contains "OcspTransactionLog" and would
                        // otherwise be cast to the wrong type.
                        if(obj_hmacFixForm.getTableName().contains("OcspTransactionLogsT"))
                        {
                            OcspTransactionLogsT obj_ocspTransactionLogsT = (OcspTransactionLogsT) record;
                            childRecords = obj_ocspTransactionLogsT.getOcspTransactionDetailsTs();
                        }
                        else if(obj_hmacFixForm.getTableName().contains("OcspTransactionLog"))
                        {
                            OcspTransactionLog obj_ocspTransactionLog = (OcspTransactionLog) record;
                            childRecords = obj_ocspTransactionLog.getOcspTransactionDetails();
                        }                   
                        try
                        {
                            super.beginTrans();
                            if(childRecords != null)
                            {
                                // Child rows are saved before the parent in the same transaction,
                                // so a rollback also undoes the children.
                                super.updateRecords(childRecords.toArray());
                                m_objLogger.logDebug("Child records updated for record Id: "+ambiguousRecords[counter]);
                            }
                            super.updateRecord(record);
                            super.commitTrans();
                            // Clearing this keeps one record's children from being saved again
                            // with the next record.
                            childRecords = null;
                        }
                        catch(Exception ex)
                        {
                            // Only the current record is rolled back, and the remaining IDs are
                            // not processed.
                            super.rollbackTrans();
                            m_objLogger.logDebug("An error occurred while performing hmac recomputation for " + obj_hmacFixForm.getModuleId() + " Transaction Logs");                
                            m_objLogger.logException(ex.getMessage(), ex);
                            return 3;
                        }
                        m_objLogger.logDebug("Hmac Errors fixed for record ID: "+ambiguousRecords[counter]);
                    }
                }
                m_objLogger.logDebug("Hmac Errors for ambiguous records are fixed for " + tableName.getName());
            }    
            if(modifiedRecords != null)
            {
                m_objLogger.logInfo("Fixing Hmac Errors for modified records for " + tableName.getName());
                for(int counter=0;counter<modifiedRecords.length;counter++)
                {
                    if(!modifiedRecords[counter].isEmpty() && !modifiedRecords[counter].equalsIgnoreCase("null"))
                    {
                        m_objLogger.logDebug("Fixing Hmac Errors for record ID: "+modifiedRecords[counter]);
                        Object record = super.getRecordForId(tableName, Long.parseLong(modifiedRecords[counter]));
                        // As above, the "OcspTransactionLogsT" test must stay before the
                        // "OcspTransactionLog" test.
                        if(obj_hmacFixForm.getTableName().contains("OcspTransactionLogsT"))
                        {
                            OcspTransactionLogsT obj_ocspTransactionLogsT = (OcspTransactionLogsT) record;
                            childRecords = obj_ocspTransactionLogsT.getOcspTransactionDetailsTs();
                        }
                        else if(obj_hmacFixForm.getTableName().contains("OcspTransactionLog"))
                        {
                            OcspTransactionLog obj_ocspTransactionLog = (OcspTransactionLog) record;
                            childRecords = obj_ocspTransactionLog.getOcspTransactionDetails();
                        }
                        
                        try
                        {
                            super.beginTrans();
                            if(childRecords != null)
                            {
                                super.updateRecords(childRecords.toArray());
                                m_objLogger.logDebug("Child records updated for record Id: "+modifiedRecords[counter]);
                            }
                            super.updateRecord(record);
                            super.commitTrans();
                            childRecords = null;
                        }
                        catch(Exception ex)
                        {
                            super.rollbackTrans();
                            m_objLogger.logDebug("An error occurred while performing hmac recomputation for " + obj_hmacFixForm.getModuleId() + " Transaction Logs");                
                            m_objLogger.logException(ex.getMessage(), ex);
                            return 3;
                        }
                        m_objLogger.logDebug("Hmac Errors fixed for record ID: "+modifiedRecords[counter]);
                    }
                }
                m_objLogger.logDebug("Hmac Errors are fixed for modified records for " + tableName.getName());
            }  
            return 1;
        }
        catch(Exception ex)
        {
            m_objLogger.logDebug("An error occurred while performing hmac recomputation for " + obj_hmacFixForm.getModuleId() + " Transaction Logs");                
            m_objLogger.logException(ex.getMessage(), ex);
            return 3;
        }
        
    }
    
    public RasServiceSetting getRasServiceSetting(String a_parameterId)
    {
        return (RasServiceSetting) super.get(RasServiceSetting.class, a_parameterId);
    }

    public boolean isVerificationGatewayON()
    {
        Criteria objCriteria = getSession().createCriteria(VerificationServiceSetting.class, "vss");

        // uniqueResult throws if more than one row has this parameter ID.
        VerificationServiceSetting objVss = (VerificationServiceSetting) objCriteria.add(Restrictions.eq("vss.parameterId", "ENABLE_GATEWAY_MODE")).uniqueResult();

        // The gateway counts as on only when the row exists and its value equals TRUE, ignoring
        // case. A missing row or null value means off.
        return objVss != null && objVss.getParameterValue() != null && objVss.getParameterValue().equalsIgnoreCase("TRUE");

    }

    public boolean isOcspGatewayON()
    {
        Criteria objCriteria = getSession().createCriteria(OcspServiceSetting.class, "oss");
        OcspServiceSetting objOss = (OcspServiceSetting) objCriteria.add(Restrictions.eq("oss.parameterId", "ENABLE_GATEWAY_MODE")).uniqueResult();

        return objOss != null && objOss.getParameterValue() != null && objOss.getParameterValue().equalsIgnoreCase("TRUE");
    }
    
    public CvCertificateTemplate loadCvCertificateTemplate(String a_strTemplateId)
    {
        return (CvCertificateTemplate)getRecordForId(CvCertificateTemplate.class,a_strTemplateId);
    }
    
    public CvCertificateTemplate loadCvCertificateTemplateByName(String a_strTemplateName)
    {
        Criteria obj_criteria = getSession().createCriteria(CvCertificateTemplate.class, "cct");
        
        // A null or empty name returns null without querying.
        if(!ASC_Util.isNullOrEmpty(a_strTemplateName))
        {
            obj_criteria.add(Restrictions.eq("cct.name", a_strTemplateName));
            return (CvCertificateTemplate)obj_criteria.uniqueResult();
        }
        return null;
    }
    
    public List loadConfiguredExternalSPOC()
    {
        try
        {
            Criteria obj_criteria = getSession().createCriteria(ExternalAuthorityAddress.class, "eaa");
            obj_criteria.add(Restrictions.eq("eaa.type","SPOC"));
            return obj_criteria.list();
        }
        catch (Exception ex)
        {
            m_objLogger.logException(ex.getMessage(), ex);
            // Null means the query failed, which is not the same as an empty list.
            return null;
        }
    }
    
    
     public ASC_CvCertificationAuthorityVO generateCVCertifiate(ASC_CVCertificate a_request,int a_iValidityPeriod,String a_strValidityPeriodUnit,String a_strCvCertificateTemplateID,String a_strLocalCaId,ASC_LogManager a_objLogger)throws Exception
     {
         ASC_CvCertificateGeneratorWrapper obj_cvCertificateGeneratorWrapper = new ASC_CvCertificateGeneratorWrapper(a_request,a_iValidityPeriod,a_strValidityPeriodUnit,a_strCvCertificateTemplateID,a_strLocalCaId,a_objLogger);
         ASC_CvCertificationAuthorityVO obj_cvCertificationResponse = obj_cvCertificateGeneratorWrapper.generate();
         return obj_cvCertificationResponse;
     }
     
     
     /**
      * The template ID comes before the validity values here, but the wrapper constructor takes
      * validity first. Keep the argument order in the call below as it is.
      */
     public ASC_CvCertificationAuthorityVO generateForeignDVCertifiate(ASC_CVCertificate a_request,String a_strCvCertificateTemplateID,int a_iValidityPeriod,String a_strValidityPeriodUnit,String a_strLocalCaId,ASC_LogManager a_objLogger)throws Exception
     {
         ASC_CvCertificateGeneratorWrapper obj_cvCertificateGeneratorWrapper = new ASC_CvCertificateGeneratorWrapper(a_request,a_iValidityPeriod,a_strValidityPeriodUnit,a_strCvCertificateTemplateID,a_strLocalCaId,a_objLogger);
         ASC_CvCertificationAuthorityVO obj_cvCertificationResponse = obj_cvCertificateGeneratorWrapper.generateForeginDVCertificate();
         return obj_cvCertificationResponse;
     }
     
     /**
      * Authentication requests carry no validity period, so the shorter wrapper constructor is
      * used.
      */
     public ASC_CvCertificationAuthorityVO createAuthenticationRequestForDomesticDV(ASC_CVAuthenticatedRequest a_request,String a_strCvCertificateTemplateID,String a_strLocalCaId,ASC_LogManager a_objLogger)throws Exception
     {
         ASC_CvCertificateGeneratorWrapper obj_cvCertificateGeneratorWrapper = new ASC_CvCertificateGeneratorWrapper(a_request,a_strCvCertificateTemplateID,a_strLocalCaId,a_objLogger);
         ASC_CvCertificationAuthorityVO obj_cvCertificationResponse = obj_cvCertificateGeneratorWrapper.generateAuthenticateRequest();
         return obj_cvCertificationResponse;
     }
     
     public List<CvTrustedAuthorities> getAllDomesticCVCAs()
    {
        // Returns only domestic authorities whose status is ACTIVE or INACTIVE, newest first.
        return super.getRecordsForQuery("from CvTrustedAuthorities as lcvca where status in ('ACTIVE','INACTIVE')  AND type in ('DOMESTIC') order by createdAt desc");
    }
}

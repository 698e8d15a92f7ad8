package com.dalvovia.adss.console.shared.dao;
import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.console.ASC_Form;
import com.dalvovia.adss.console.ASC_GenericConsoleDAO;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.shared.km.cv.ASC_ManageCvServiceCertForm;
import com.dalvovia.adss.database.CvCertificateTemplate;
import com.dalvovia.adss.database.CvServiceCertificate;
import com.dalvovia.adss.database.ExternalAuthorityAddress;
import com.dalvovia.adss.database.LocalCVCA;
import com.dalvovia.adss.database.ServiceKey;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.common.api.cv.certificate.ASC_CVCertificate;
import com.dalvovia.common.api.cv.certificate.ASC_CVCertificateManager;
import com.dalvovia.common.api.cv.certificate.vo.ASC_CAReferenceVO;
import com.dalvovia.common.api.cv.certificate.vo.ASC_CVCertificateVO;
import com.dalvovia.common.api.cv.certificate.vo.ASC_HolderReferenceVO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;

/**
 * Console data access for CV service certificates: builds a certificate from a service key and a
 * CV certificate template, then stores it with the updated key in one transaction.
 */
public class ASC_ConsoleDAO extends ASC_GenericConsoleDAO implements Serializable
{
    static ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ConsoleDAO.class);
    
    /**
     * Generates a SELF_SIGNED certificate and inserts or saves it depending on the form's request
     * page. Validity runs from now to the template's validity period.
     */
    public void saveSelfSignedCVServiceCertificate(ASC_Form p_objForm, HttpServletRequest p_objRequest, String p_strUserId, Date p_objCurrentDate) throws Exception
    {
	        ASC_ManageCvServiceCertForm objActionForm = (ASC_ManageCvServiceCertForm)p_objForm;
	        SystemUser objSysUserCreatedBy = this.getSystemUser(p_strUserId);
	        CvServiceCertificate objcvServiceCertificate = new CvServiceCertificate();
	        objcvServiceCertificate.setId(objActionForm.getCertificateAlias());
	        ServiceKey objServiceKey = this.getServiceKey(objActionForm.getKeyAlias());
	        CvCertificateTemplate obj_certificateTemplate =this.getCvCertificateTemplate(objActionForm.getCertficateTemplateId());
	        objcvServiceCertificate.setCvCertificateTemplate(obj_certificateTemplate);
	        objcvServiceCertificate.setServiceKey(objServiceKey);
	        objcvServiceCertificate.setCreatedAt(p_objCurrentDate);
	        String SequenceNumberAlgo=null;
		    if(objActionForm.isCountryCodeAlgo()){ 
		    	// With the country code option, the country code is prefixed to the sequence
		    	// number, e.g. "DE" and "00001" give "DE00001". The stored sequence number
		    	// algorithm and country-code flag come from the form separately.
		    	SequenceNumberAlgo=objActionForm.getCountryCode()+objActionForm.getSequenceNumber();
		    }
		    else{ 
		    	SequenceNumberAlgo=objActionForm.getSequenceNumber(); 
		    }    
		    // The CA and holder references are built from identical values, so the certificate
		    // names itself as its issuer.
		    ASC_CAReferenceVO obj_caReferenceVO = new ASC_CAReferenceVO(objActionForm.getCountryCode(),objActionForm.getMnemonic(),SequenceNumberAlgo );
	        ASC_HolderReferenceVO obj_holderReferenceVO = new ASC_HolderReferenceVO(objActionForm.getCountryCode(),objActionForm.getMnemonic(),SequenceNumberAlgo);
	        ASC_CVCertificateVO obj_cvCertificateVO = new ASC_CVCertificateVO();
	        obj_cvCertificateVO.setCAReference(obj_caReferenceVO);
	        obj_cvCertificateVO.setCertificateHolderRef(obj_holderReferenceVO);
	        obj_cvCertificateVO.setPublicKey(ASC_KeyStoreManager.getPublicKeyImpl(objServiceKey.getId(), objServiceKey.getAlgorithm()));
	        obj_cvCertificateVO.setSignerKey(ASC_KeyStoreManager.getPrivateKeyImpl(objServiceKey.getId()));
			// Purpose matching ignores case. A purpose outside these three leaves the
			// authorization role unset.
			if(obj_certificateTemplate.getCertificatePurpose().equalsIgnoreCase(ASC_PurposeEnum.COUNTRY_VERIFYING_CA.name())) {
				obj_cvCertificateVO.setAuthorizationRole(ASC_CVCertificateVO.ASC_AuthorizationRoleEnum.CVCA);
			} else if(obj_certificateTemplate.getCertificatePurpose().equalsIgnoreCase(ASC_PurposeEnum.DOCUMENT_VERIFIER_CA.name())) {
				obj_cvCertificateVO.setAuthorizationRole(ASC_CVCertificateVO.ASC_AuthorizationRoleEnum.DV_DOMESTIC);
			} else if(obj_certificateTemplate.getCertificatePurpose().equalsIgnoreCase(ASC_PurposeEnum.INSPECTION_SYSTEM.name())) {
				obj_cvCertificateVO.setAuthorizationRole(ASC_CVCertificateVO.ASC_AuthorizationRoleEnum.IS);
			}
			// valueOf is case-sensitive and throws IllegalArgumentException unless the stored read
			// access rights exactly name an enum constant.
			obj_cvCertificateVO.setAccessRights(ASC_CVCertificateVO.ASC_AccessRightEnum.valueOf(obj_certificateTemplate.getReadAccessRights()));
			obj_cvCertificateVO.setValidFrom(Calendar.getInstance().getTime());
			// Composes names such as "SHA256" + "With" + "ECDSA" = "SHA256WithECDSA".
			obj_cvCertificateVO.setSignatureAlgorithm(obj_certificateTemplate.getSignatureAlgorithm()+"With"+objServiceKey.getAlgorithm());
			obj_cvCertificateVO.setValidTo(ASC_Util.calculateValidityPeriod(obj_certificateTemplate.getValidityPeriod(), obj_certificateTemplate.getValidityPeriodUnit()));
			
			// Pick the certificate manager provider matching the key's crypto source
			ASC_CVCertificateManager obj_cvCertificateManager=null;
			// Crypto source matching ignores case. AWS_CLOUD_HSM maps to the "Cavium" provider,
			// and PKCS_11 uses the default instance. Keys with no hardware profile or any other
			// source use "BC".
			if(objServiceKey.getHardwareCryptoProfile()!=null && objServiceKey.getHardwareCryptoProfile().getCryptoSource().equalsIgnoreCase("AZURE_KEY_VAULT")) {
				obj_cvCertificateManager=ASC_CVCertificateManager.getInstance("AZURE_KEY_VAULT");
			}
			else if(objServiceKey.getHardwareCryptoProfile()!=null && objServiceKey.getHardwareCryptoProfile().getCryptoSource().equalsIgnoreCase("AWS_CLOUD_HSM")) {
				obj_cvCertificateManager=ASC_CVCertificateManager.getInstance("Cavium");
			}
			else if(objServiceKey.getHardwareCryptoProfile()!=null && objServiceKey.getHardwareCryptoProfile().getCryptoSource().equalsIgnoreCase("PKCS_11")) {
				obj_cvCertificateManager=ASC_CVCertificateManager.getInstance();
			}else {
				obj_cvCertificateManager=ASC_CVCertificateManager.getInstance("BC");
			}
			ASC_CVCertificate b_cvCertificate=obj_cvCertificateManager.generateCertificate(obj_cvCertificateVO);
			
			// An empty result or the literal text "null" counts as no certificate. The record is
			// then still persisted without certificate data or validity dates, and the key is not
			// marked certified.
			if (StringUtils.isNotEmpty(b_cvCertificate.getCertificate()) && !b_cvCertificate.getCertificate().equalsIgnoreCase("null")) {
				try {
					objcvServiceCertificate.setCertificate(b_cvCertificate.getCertificate());
					// For a self-signed certificate the same encoded value serves as certificate,
					// chain and request.
					objcvServiceCertificate.setCertificateChain(b_cvCertificate.getCertificate());
					objcvServiceCertificate.setCertificateRequest(b_cvCertificate.getCertificate());
					objcvServiceCertificate.setValidTo(b_cvCertificate.getValidTo());
					objcvServiceCertificate.setValidFrom(b_cvCertificate.getValidFrom());
					objServiceKey.setCertified("TRUE");
				} catch (Exception ex) {
					m_objLogManager.logException(ex.getMessage(), ex);
					throw new Exception(ex);
				}
			}
        objcvServiceCertificate.setType("SELF_SIGNED");
        objcvServiceCertificate.setStatus("ACTIVE");
        objcvServiceCertificate.setSystemUserByCreatedBy(objSysUserCreatedBy);
        
        objcvServiceCertificate.setReadAccessRights(b_cvCertificate.getAccessRigths());
        objcvServiceCertificate.setHolderReference(b_cvCertificate.getHolderReference().toString());
        objcvServiceCertificate.setCaReference(b_cvCertificate.getCAReference().toString());
        objcvServiceCertificate.setAutoRekey(objActionForm.isAutoRenewal());
        objcvServiceCertificate.setSequenceNumberAlgo(objActionForm.getAlgo());
        objcvServiceCertificate.setIsCountryCode(objActionForm.isCountryCodeAlgo());
        // Only non-CVCA purposes link an issuing authority, and this purpose comes from the form,
        // not the template. A null or unknown useCA links none.
        if(!objActionForm.getPurpose().equalsIgnoreCase("COUNTRY_VERIFYING_CA")  ) {
        	if (objActionForm.getUseCA() != null  && objActionForm.getUseCA().equalsIgnoreCase("LOCAL_CA")) {
        		LocalCVCA obj_localCvca = this.loadCVCA(objActionForm.getLocalCertificateAuthority());
        		objcvServiceCertificate.setLocalCertificateAuthority(obj_localCvca);
        	} else if (objActionForm.getUseCA() != null && objActionForm.getUseCA().equalsIgnoreCase("EXTERNAL_CA")) {
    			ExternalAuthorityAddress obj_externalAuthorityAddress = (ExternalAuthorityAddress) super.getRecordForId(ExternalAuthorityAddress.class, objActionForm.getExternalCA());
    			objcvServiceCertificate.setExternalAuthorityAddress(obj_externalAuthorityAddress);
            }
    	}
	       // The key's certified flag and the certificate record are written in one transaction.
	       this.beginTrans();
              this.updateRecord(objServiceKey);
	       // A request page other than "create" or "update" commits only the service key update.
	       if (objActionForm.getRequestPage().equalsIgnoreCase("create"))
	 	      this.insertRecord(objcvServiceCertificate);
		   else if (objActionForm.getRequestPage().equalsIgnoreCase("update"))
			   this.saveOrUpdate(objcvServiceCertificate);

	       this.commitTrans();
    }

    //Update CA delegate Certificate
    public void updateSelfSignedCVServiceCertificate(ASC_Form p_objForm, HttpServletRequest p_objRequest, String p_strUserId, Date p_objCurrentDate) throws Exception {
		ASC_ManageCvServiceCertForm objActionForm = (ASC_ManageCvServiceCertForm) p_objForm;
		SystemUser objSysUserCreatedBy = this.getSystemUser(p_strUserId);
		CvServiceCertificate objcvServiceCertificate = new CvServiceCertificate();
		objcvServiceCertificate.setId(objActionForm.getCertificateAlias());
		ServiceKey objServiceKey = this.getServiceKey(objActionForm.getKeyAlias());
		CvCertificateTemplate obj_certificateTemplate = this.getCvCertificateTemplate(objActionForm.getCertficateTemplateId());
		objcvServiceCertificate.setCvCertificateTemplate(obj_certificateTemplate);
		objcvServiceCertificate.setServiceKey(objServiceKey);
		objcvServiceCertificate.setCreatedAt(p_objCurrentDate);

		ASC_CAReferenceVO obj_caReferenceVO = new ASC_CAReferenceVO(objActionForm.getCountryCode(),objActionForm.getMnemonic(),objActionForm.getSequenceNumber());
		ASC_HolderReferenceVO obj_holderReferenceVO = new ASC_HolderReferenceVO(objActionForm.getCountryCode(),objActionForm.getMnemonic(),objActionForm.getSequenceNumber());
		ASC_CVCertificateVO obj_cvCertificateVO = new ASC_CVCertificateVO();
		obj_cvCertificateVO.setCAReference(obj_caReferenceVO);
		obj_cvCertificateVO.setCertificateHolderRef(obj_holderReferenceVO);
		obj_cvCertificateVO.setPublicKey(ASC_KeyStoreManager.getPublicKeyImpl(objServiceKey.getId(), objServiceKey.getAlgorithm()));
		obj_cvCertificateVO.setSignerKey(ASC_KeyStoreManager.getPrivateKeyImpl(objServiceKey.getId()));
		if (obj_certificateTemplate.getCertificatePurpose() .equalsIgnoreCase(ASC_PurposeEnum.COUNTRY_VERIFYING_CA.name())) {
			obj_cvCertificateVO.setAuthorizationRole(ASC_CVCertificateVO.ASC_AuthorizationRoleEnum.CVCA);
		} else if (obj_certificateTemplate.getCertificatePurpose().equalsIgnoreCase(ASC_PurposeEnum.DOCUMENT_VERIFIER_CA .name())) {
			obj_cvCertificateVO.setAuthorizationRole(ASC_CVCertificateVO.ASC_AuthorizationRoleEnum.DV_DOMESTIC);
		} else if (obj_certificateTemplate.getCertificatePurpose().equalsIgnoreCase(ASC_PurposeEnum.INSPECTION_SYSTEM .name())) {
			obj_cvCertificateVO.setAuthorizationRole(ASC_CVCertificateVO.ASC_AuthorizationRoleEnum.IS);
		}
		obj_cvCertificateVO.setAccessRights(ASC_CVCertificateVO.ASC_AccessRightEnum.valueOf(obj_certificateTemplate .getReadAccessRights()));
		obj_cvCertificateVO.setValidFrom(Calendar.getInstance().getTime());
		obj_cvCertificateVO.setSignatureAlgorithm(obj_certificateTemplate.getSignatureAlgorithm() + "With"+ objServiceKey.getAlgorithm());
		// One calendar month from now. Calendar clamps the day, so 31 January gives the last day
		// of February.
		Calendar obj_calender = Calendar.getInstance();
		obj_calender.add(Calendar.MONTH, 1);
		obj_cvCertificateVO.setValidTo(obj_calender.getTime());
		ASC_CVCertificateManager obj_cvCertificateManager = ASC_CVCertificateManager.getInstance();
		ASC_CVCertificate b_cvCertificate = obj_cvCertificateManager .generateCertificate(obj_cvCertificateVO);

		if (StringUtils.isNotEmpty(b_cvCertificate.getCertificate()) && !b_cvCertificate.getCertificate().equalsIgnoreCase("null")) {
			try {
				objcvServiceCertificate.setCertificate(b_cvCertificate.getCertificate());
				
				objcvServiceCertificate.setCertificateRequest(b_cvCertificate.getCertificate());
				objcvServiceCertificate.setValidTo(b_cvCertificate.getValidTo());
				objcvServiceCertificate.setValidFrom(b_cvCertificate.getValidFrom());
				objServiceKey.setCertified("TRUE");
			} catch (Exception ex) {
				m_objLogManager.logException(ex.getMessage(), ex);
				throw new Exception(ex);
			}
		}
		// The chain is set even when no certificate was generated, and it replaces nothing
		// generated.
		objcvServiceCertificate.setCertificateChain(objActionForm.getCertificateChain());
		objcvServiceCertificate.setType("DELEGATED");
		// Status comes from the form here, while the self-signed path always stores ACTIVE.
		objcvServiceCertificate.setStatus(objActionForm.getCertificateStatus());
		objcvServiceCertificate.setSystemUserByCreatedBy(objSysUserCreatedBy);
		objcvServiceCertificate.setReadAccessRights(b_cvCertificate.getAccessRigths());
		objcvServiceCertificate.setHolderReference(b_cvCertificate.getHolderReference().toString());
		objcvServiceCertificate.setCaReference(b_cvCertificate.getCAReference().toString());
		// Auto-rekey is always on for delegated certificates, whatever the form says.
		objcvServiceCertificate.setAutoRekey(true);
		if (!objActionForm.getPurpose().equalsIgnoreCase("COUNTRY_VERIFYING_CA")) {
			if (objActionForm.getUseCA() != null && objActionForm.getUseCA().equalsIgnoreCase("LOCAL_CA")) {
				LocalCVCA obj_localCvca = this.loadCVCA( objActionForm.getLocalCertificateAuthority());
				objcvServiceCertificate.setLocalCertificateAuthority(obj_localCvca);
			} else if (objActionForm.getUseCA() != null && objActionForm.getUseCA().equalsIgnoreCase("EXTERNAL_CA")) {
				ExternalAuthorityAddress obj_externalAuthorityAddress = (ExternalAuthorityAddress) super.getRecordForId(ExternalAuthorityAddress.class, objActionForm.getExternalCA());
				objcvServiceCertificate.setExternalAuthorityAddress(obj_externalAuthorityAddress);
			}
		}
		this.beginTrans();
		this.updateRecord(objServiceKey);
		
		this.updateRecord(objcvServiceCertificate);
		this.commitTrans();
	}  
}

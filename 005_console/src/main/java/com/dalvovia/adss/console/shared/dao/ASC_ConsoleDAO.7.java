package com.dalvovia.adss.console.shared.dao;
import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.common.alert.ASC_AlertManager;
import com.dalvovia.adss.console.ASC_Form;
import com.dalvovia.adss.console.ASC_GenericConsoleDAO;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.shared.km.cv.ASC_ManageCvServiceCertForm;
import com.dalvovia.adss.database.CvCertificateTemplate;
import com.dalvovia.adss.database.CvServiceCertificate;
import com.dalvovia.adss.database.LocalCVCA;
import com.dalvovia.adss.database.ServiceKey;
import com.dalvovia.adss.database.ServiceKeysKAK;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.common.api.cv.certificate.ASC_CVCertificate;
import com.dalvovia.common.api.cv.certificate.ASC_CVCertificateManager;
import com.dalvovia.common.api.cv.certificate.vo.ASC_CAReferenceVO;
import com.dalvovia.common.api.cv.certificate.vo.ASC_CVCertificateRequestVO;
import com.dalvovia.common.api.cv.certificate.vo.ASC_CVCertificateVO;
import com.dalvovia.common.api.cv.certificate.vo.ASC_HolderReferenceVO;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.util.ASC_Util;
import java.io.Serializable;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.util.Calendar;
import java.util.Date;
import javax.servlet.http.HttpServletRequest;

public class ASC_ConsoleDAO extends ASC_GenericConsoleDAO implements Serializable {

    /**
     * Rekeys a CV service certificate. It creates a new key pair, then builds a certificate and
     * request signed by the new key, plus a link certificate and request signed by the previous
     * key. Both records are stored and the old certificate's Local CVCA binding moves to the new
     * one.
     */
    public void rekeyCVServiceCertificate(ASC_Form form,
            HttpServletRequest request, String user, Date date) throws Exception {
        ASC_ManageCvServiceCertForm objActionForm = (ASC_ManageCvServiceCertForm) form;
        SystemUser objSysUserCreatedBy = getSystemUser(user);
        // New key generation
        ServiceKey obj_servicekey = createNewKeyPairForRekeyCertificate(objActionForm, request, user, date);
        // Get newly generated key from DB
        beginTrans();
        ServiceKey newServiceKey = getServiceKey(objActionForm.getKeyAlias());
        ServiceKey previousServiceKey = getServiceKey(objActionForm.getPreviousKeyAlias());
        CvServiceCertificate objServiceCertificate = getCvServiceCertificatebyId(objActionForm.getCertAlias());

        // Rekeyed certificate
        try {
            ASC_CVCertificateVO obj_cvCertificateVO = new ASC_CVCertificateVO();
            // One sequence number is shared by the CA and holder references of the rekeyed
            // certificate and by the link holder reference.
            String str_sequenceNumber = changeSequenceNumber(objServiceCertificate);
            // The reference is split on "/" and the third part is replaced by the new sequence
            // number. For example, "XX/ABC/00001" keeps "XX" and "ABC" and takes
            // str_sequenceNumber as the third part. A value with fewer than two parts throws here.
            String[] caReference = objServiceCertificate.getCaReference().split("/");
            ASC_CAReferenceVO obj_caReferenceVO = new ASC_CAReferenceVO(caReference[0], caReference[1], str_sequenceNumber);
            obj_cvCertificateVO.setCAReference(obj_caReferenceVO);
            String[] holderReference = objServiceCertificate.getHolderReference().split("/");
            ASC_HolderReferenceVO obj_holderReferenceVO = new ASC_HolderReferenceVO(holderReference[0], holderReference[1], str_sequenceNumber);
            obj_cvCertificateVO.setCertificateHolderRef(obj_holderReferenceVO);
            CvCertificateTemplate obj_certificateTemplate = getCvCertificateTemplate(objServiceCertificate.getCvCertificateTemplate().getId());
            // Keys with a hardware crypto profile are read through the Impl accessors. Software
            // keys resolve the public key through the keystore alias.
            if (newServiceKey.getHardwareCryptoProfile() != null) {
                PrivateKey obj_PrivateKey1 = ASC_KeyStoreManager.getPrivateKeyImpl(newServiceKey.getId());
                KeyPair obj_KeyPair1 = new KeyPair(ASC_KeyStoreManager.getPublicKeyImpl(newServiceKey.getId(), newServiceKey.getAlgorithm()), obj_PrivateKey1);
                obj_cvCertificateVO.setPublicKey(obj_KeyPair1.getPublic());
                obj_cvCertificateVO.setSignerKey(obj_PrivateKey1);
            } else {
                obj_cvCertificateVO.setPublicKey(ASC_KeyStoreManager.getPublicKey(ASC_KeyStoreManager.getServiceKey(newServiceKey).getKeyAlias(), newServiceKey.getAlgorithm()));
                obj_cvCertificateVO.setSignerKey(ASC_KeyStoreManager.getPrivateKey(newServiceKey.getId()));
            }
            // Only these three purposes set a role. Any other purpose leaves the role unset.
            if (obj_certificateTemplate.getCertificatePurpose().equalsIgnoreCase(ASC_PurposeEnum.COUNTRY_VERIFYING_CA.name())) {
                obj_cvCertificateVO.setAuthorizationRole(ASC_CVCertificateVO.ASC_AuthorizationRoleEnum.CVCA);
            } else if (obj_certificateTemplate.getCertificatePurpose().equalsIgnoreCase(ASC_PurposeEnum.DOCUMENT_VERIFIER_CA.name())) {
                obj_cvCertificateVO.setAuthorizationRole(ASC_CVCertificateVO.ASC_AuthorizationRoleEnum.DV_DOMESTIC);
            } else if (obj_certificateTemplate.getCertificatePurpose().equalsIgnoreCase(ASC_PurposeEnum.INSPECTION_SYSTEM.name())) {
                obj_cvCertificateVO.setAuthorizationRole(ASC_CVCertificateVO.ASC_AuthorizationRoleEnum.IS);
            }
            // valueOf throws IllegalArgumentException unless the template value exactly matches an
            // enum constant name.
            obj_cvCertificateVO.setAccessRights(ASC_CVCertificateVO.ASC_AccessRightEnum.valueOf(obj_certificateTemplate.getReadAccessRights()));
            obj_cvCertificateVO.setValidFrom(Calendar.getInstance().getTime());
            // The algorithm name is the template digest joined to the key algorithm. For example,
            // "SHA256" and "ECDSA" give "SHA256WithECDSA".
            obj_cvCertificateVO.setSignatureAlgorithm(obj_certificateTemplate.getSignatureAlgorithm() + "With" + newServiceKey.getAlgorithm());
            obj_cvCertificateVO.setValidTo(ASC_Util.calculateValidityPeriod(obj_certificateTemplate.getValidityPeriod(), obj_certificateTemplate.getValidityPeriodUnit()));
            ASC_CVCertificateManager obj_cvCertificateManager = null;
            // The manager is chosen by the key's crypto source. A null profile or an unlisted
            // source falls back to "BC". The link certificate below chooses by the previous key
            // instead.
            if (newServiceKey.getHardwareCryptoProfile() != null && newServiceKey.getHardwareCryptoProfile().getCryptoSource().equalsIgnoreCase("AZURE_KEY_VAULT")) {
                obj_cvCertificateManager = ASC_CVCertificateManager.getInstance("AZURE_KEY_VAULT");
            } else if (newServiceKey.getHardwareCryptoProfile() != null && newServiceKey.getHardwareCryptoProfile().getCryptoSource().equalsIgnoreCase("AWS_CLOUD_HSM")) {
                obj_cvCertificateManager = ASC_CVCertificateManager.getInstance("Cavium");
            } else if (newServiceKey.getHardwareCryptoProfile() != null && newServiceKey.getHardwareCryptoProfile().getCryptoSource().equalsIgnoreCase("PKCS_11")) {
                obj_cvCertificateManager = ASC_CVCertificateManager.getInstance();
            } else {
                obj_cvCertificateManager = ASC_CVCertificateManager.getInstance("BC");
            }
            ASC_CVCertificate b_cvCertificate = obj_cvCertificateManager.generateCertificate(obj_cvCertificateVO);
            // additional certificate request
            ASC_CVCertificate obj_cvCertificateRequest = null;
            // The same CA reference fills both the CA and CA request slots. The request is signed
            // with the new key.
            ASC_CVCertificateRequestVO obj_cvCertificateRequestVO = new ASC_CVCertificateRequestVO();
            obj_cvCertificateRequestVO.setCAReference(obj_caReferenceVO);
            obj_cvCertificateRequestVO.setCARequestReference(obj_caReferenceVO);
            obj_cvCertificateRequestVO.setCertificateHolderRef(obj_holderReferenceVO);
            obj_cvCertificateRequestVO.setSignatureAlgorithm(obj_certificateTemplate.getSignatureAlgorithm() + "With" + newServiceKey.getAlgorithm());
            if (newServiceKey.getHardwareCryptoProfile() != null) {
                PrivateKey objPrivateKey = ASC_KeyStoreManager.getPrivateKeyImpl(newServiceKey.getId());
                KeyPair objKeyPair = new KeyPair(ASC_KeyStoreManager.getPublicKeyImpl(newServiceKey.getId(), newServiceKey.getAlgorithm()), objPrivateKey);
                obj_cvCertificateRequestVO.setSignerKey(objPrivateKey);
                obj_cvCertificateRequestVO.setKeyPair(objKeyPair);

            } else {
                obj_cvCertificateRequestVO.setSignerKey(ASC_KeyStoreManager.getPrivateKey(newServiceKey.getId()));
                obj_cvCertificateRequestVO.setKeyPair(new KeyPair(ASC_KeyStoreManager.getPublicKey(newServiceKey.getId(), newServiceKey.getAlgorithm()),
                        ASC_KeyStoreManager.getPrivateKey(newServiceKey.getId())));
            }
            obj_cvCertificateRequest = obj_cvCertificateManager.generateCertificateRequest(obj_cvCertificateRequestVO);
            // link certificate: new public key signed with the previous key
            ASC_CVCertificateVO obj_cvLinkCertificateVO = new ASC_CVCertificateVO();
            String[] caReference1 = objServiceCertificate.getCaReference().split("/");
            // All three parts of the old CA reference are kept, including the old sequence number,
            // because the previous key signs this certificate. The stored reference must therefore
            // split into at least three parts.
            ASC_CAReferenceVO obj_caLinkReferenceVO = new ASC_CAReferenceVO(caReference1[0], caReference1[1], caReference1[2]);
            obj_cvLinkCertificateVO.setCAReference(obj_caLinkReferenceVO);
            String[] holderReference1 = objServiceCertificate.getHolderReference().split("/");
            ASC_HolderReferenceVO obj_holderLinkReferenceVO = new ASC_HolderReferenceVO(holderReference1[0], holderReference1[1], str_sequenceNumber);
            obj_cvLinkCertificateVO.setCertificateHolderRef(obj_holderLinkReferenceVO);

            CvCertificateTemplate obj_certificateTemplate1 = getCvCertificateTemplate(objServiceCertificate.getCvCertificateTemplate().getId());

            PrivateKey obj_PrivateKey = ASC_KeyStoreManager.getPrivateKeyImpl(previousServiceKey.getId());
            // The link certificate binds the new public key but is signed with the previous key's
            // private key, so a holder of the old certificate can verify the new key.
            KeyPair obj_KeyPair = new KeyPair(ASC_KeyStoreManager.getPublicKeyImpl(newServiceKey.getId(), newServiceKey.getAlgorithm()), obj_PrivateKey);
            obj_cvLinkCertificateVO.setPublicKey(obj_KeyPair.getPublic());
            obj_cvLinkCertificateVO.setSignerKey(obj_PrivateKey);

            if (obj_certificateTemplate1.getCertificatePurpose().equalsIgnoreCase(ASC_PurposeEnum.COUNTRY_VERIFYING_CA.name())) {
                obj_cvLinkCertificateVO.setAuthorizationRole(ASC_CVCertificateVO.ASC_AuthorizationRoleEnum.CVCA);
            } else if (obj_certificateTemplate1.getCertificatePurpose().equalsIgnoreCase(ASC_PurposeEnum.DOCUMENT_VERIFIER_CA.name())) {
                obj_cvLinkCertificateVO.setAuthorizationRole(ASC_CVCertificateVO.ASC_AuthorizationRoleEnum.DV_DOMESTIC);
            } else if (obj_certificateTemplate1.getCertificatePurpose().equalsIgnoreCase(ASC_PurposeEnum.INSPECTION_SYSTEM.name())) {
                obj_cvLinkCertificateVO.setAuthorizationRole(ASC_CVCertificateVO.ASC_AuthorizationRoleEnum.IS);
            }
            obj_cvLinkCertificateVO.setAccessRights(ASC_CVCertificateVO.ASC_AccessRightEnum.valueOf(obj_certificateTemplate.getReadAccessRights()));
            obj_cvLinkCertificateVO.setValidFrom(Calendar.getInstance().getTime());
            obj_cvLinkCertificateVO.setSignatureAlgorithm(obj_certificateTemplate1.getSignatureAlgorithm() + "With" + newServiceKey.getAlgorithm());
            obj_cvLinkCertificateVO.setValidTo(ASC_Util.calculateValidityPeriod(obj_certificateTemplate1.getValidityPeriod(), obj_certificateTemplate.getValidityPeriodUnit()));
            ASC_CVCertificateManager obj_cvCertificateManager1 = null;
            if (previousServiceKey.getHardwareCryptoProfile() != null && previousServiceKey.getHardwareCryptoProfile().getCryptoSource().equalsIgnoreCase("AZURE_KEY_VAULT")) {
                obj_cvCertificateManager1 = ASC_CVCertificateManager.getInstance("AZURE_KEY_VAULT");
            } else if (previousServiceKey.getHardwareCryptoProfile() != null && previousServiceKey.getHardwareCryptoProfile().getCryptoSource().equalsIgnoreCase("AWS_CLOUD_HSM")) {
                obj_cvCertificateManager1 = ASC_CVCertificateManager.getInstance("Cavium");
            } else if (previousServiceKey.getHardwareCryptoProfile() != null && previousServiceKey.getHardwareCryptoProfile().getCryptoSource().equalsIgnoreCase("PKCS_11")) {
                obj_cvCertificateManager1 = ASC_CVCertificateManager.getInstance();
            } else {
                obj_cvCertificateManager1 = ASC_CVCertificateManager.getInstance("BC");
            }
            ASC_CVCertificate b_cvLinkCertificate = obj_cvCertificateManager1.generateCertificate(obj_cvLinkCertificateVO);
            // additional request for link certificate
            ASC_CVCertificate obj_cvLinkCertificateRequest = null;
            ASC_CVCertificateRequestVO obj_cvLinkCertificateRequestVO = new ASC_CVCertificateRequestVO();
            obj_cvLinkCertificateRequestVO.setCAReference(obj_caReferenceVO);
            obj_cvLinkCertificateRequestVO.setCARequestReference(obj_caReferenceVO);
            obj_cvLinkCertificateRequestVO.setCertificateHolderRef(obj_holderReferenceVO);
            obj_cvLinkCertificateRequestVO.setSignatureAlgorithm(obj_certificateTemplate1.getSignatureAlgorithm() + "With" + newServiceKey.getAlgorithm());

            // The link request is also signed by the previous key while carrying the new public
            // key. Its references are the rekeyed certificate's, not the link's.
            PrivateKey objPrivateKey1 = ASC_KeyStoreManager.getPrivateKeyImpl(previousServiceKey.getId());
            KeyPair objKeyPair1 = new KeyPair(ASC_KeyStoreManager.getPublicKeyImpl(newServiceKey.getId(), newServiceKey.getAlgorithm()), objPrivateKey1);
            obj_cvLinkCertificateRequestVO.setSignerKey(objPrivateKey1);
            obj_cvLinkCertificateRequestVO.setKeyPair(objKeyPair1);

            obj_cvLinkCertificateRequest = obj_cvCertificateManager.generateCertificateRequest(obj_cvLinkCertificateRequestVO);
            CvServiceCertificate obj_rekeyCvCertificate = new CvServiceCertificate();
            CvServiceCertificate obj_linkCvCertificate = new CvServiceCertificate();
            obj_rekeyCvCertificate.setId(objActionForm.getCertificateAlias());
            // The link record id is the new alias prefixed by "link " with a trailing space, so
            // the alias must leave room for it.
            obj_linkCvCertificate.setId("link " + objActionForm.getCertificateAlias());
            obj_rekeyCvCertificate.setCvCertificateTemplate(obj_certificateTemplate);
            obj_linkCvCertificate.setCvCertificateTemplate(obj_certificateTemplate1);
            obj_rekeyCvCertificate.setServiceKey(newServiceKey);
            obj_rekeyCvCertificate.setCreatedAt(date);
            obj_linkCvCertificate.setServiceKey(newServiceKey);
            obj_linkCvCertificate.setCreatedAt(date);
            obj_rekeyCvCertificate.setCertificate(b_cvCertificate.getCertificate());
            obj_linkCvCertificate.setCertificate(b_cvLinkCertificate.getCertificate());
            // Both request blobs are stored together, keyed only on the rekey request being
            // present.
            if (obj_cvCertificateRequest != null) {
                obj_rekeyCvCertificate.setCertificateRequest(obj_cvCertificateRequest.getCertificate());
                obj_linkCvCertificate.setCertificateRequest(obj_cvLinkCertificateRequest.getCertificate());
            }
            obj_rekeyCvCertificate.setValidTo(b_cvCertificate.getValidTo());
            obj_rekeyCvCertificate.setValidFrom(b_cvCertificate.getValidFrom());
            // Status, auto-rekey, country-code flag and sequence-number algorithm are carried over
            // from the old certificate to both new records.
            obj_rekeyCvCertificate.setStatus(objServiceCertificate.getStatus());
            // The rekeyed certificate's chain holds only itself, which matches the SELF_SIGNED
            // type.
            obj_rekeyCvCertificate.setCertificateChain(b_cvCertificate.getCertificate());
            obj_rekeyCvCertificate.setType("SELF_SIGNED");
            obj_rekeyCvCertificate.setSystemUserByCreatedBy(objSysUserCreatedBy);
            obj_rekeyCvCertificate.setReadAccessRights(b_cvCertificate.getAccessRigths());
            obj_rekeyCvCertificate.setHolderReference(b_cvCertificate.getHolderReference().toString());
            obj_rekeyCvCertificate.setCaReference(b_cvCertificate.getCAReference().toString());
            obj_rekeyCvCertificate.setAutoRekey(objServiceCertificate.isAutoRekey());
            // link certificate
            obj_linkCvCertificate.setValidTo(b_cvLinkCertificate.getValidTo());
            obj_linkCvCertificate.setValidFrom(b_cvLinkCertificate.getValidFrom());
            obj_linkCvCertificate.setStatus(objServiceCertificate.getStatus());
            // The link chain is the link certificate followed by the old certificate, joined by a
            // comma.
            obj_linkCvCertificate.setCertificateChain(b_cvLinkCertificate.getCertificate() + "," + objServiceCertificate.getCertificate());
            obj_linkCvCertificate.setType("LINKED");
            obj_linkCvCertificate.setSystemUserByCreatedBy(objSysUserCreatedBy);
            obj_linkCvCertificate.setReadAccessRights(b_cvLinkCertificate.getAccessRigths());
            obj_linkCvCertificate.setHolderReference(b_cvLinkCertificate.getHolderReference().toString());
            obj_linkCvCertificate.setCaReference(b_cvCertificate.getHolderReference().toString());// CA reference is the rekeyed certificate's holder reference
            obj_linkCvCertificate.setAutoRekey(objServiceCertificate.isAutoRekey());
            obj_rekeyCvCertificate.setIsCountryCode(objServiceCertificate.getIsCountryCode());
            obj_linkCvCertificate.setIsCountryCode(objServiceCertificate.getIsCountryCode());
            obj_rekeyCvCertificate.setSequenceNumberAlgo(objServiceCertificate.getSequenceNumberAlgo());
            obj_linkCvCertificate.setSequenceNumberAlgo(objServiceCertificate.getSequenceNumberAlgo());
            // insert records in database
            SystemUser objSystemUser = getSystemUser(user);
            obj_servicekey.setCreatedAt(date);
            obj_servicekey.setSystemUserByCreatedBy(objSystemUser);
            // The new key is marked certified in the same transaction that inserts its
            // certificates, so the commit saves both or neither.
            newServiceKey.setCertified("TRUE");
            updateRecord(newServiceKey);
            insertRecord(obj_rekeyCvCertificate);
            insertRecord(obj_linkCvCertificate);
            // Any Local CVCA bound to the old certificate id is repointed to the rekeyed
            // certificate.
            configureNewCVCertificate(objServiceCertificate.getId(), obj_rekeyCvCertificate);
            sendCvcaCertificatesToSPOC(obj_rekeyCvCertificate, obj_linkCvCertificate);
            sendAlert(objServiceCertificate, obj_rekeyCvCertificate, ASC_PurposeEnum.COUNTRY_VERIFYING_CA.name());
            // A KAK is stored only when the form carries a public KAK, and it is attached to the
            // new key.
            if (objActionForm.getPublicKAK() != null) {
                ServiceKeysKAK obj_serviceKAK = new ServiceKeysKAK();
                obj_serviceKAK.setPublicKey(objActionForm.getPublicKAK());
                obj_serviceKAK.setPrivateKey(objActionForm.getPrivateKAK());
                obj_serviceKAK.setAlgorithm(objActionForm.getKakAlgorithm());
                obj_serviceKAK.setKeyLength(objActionForm.getKakLength());
                obj_serviceKAK.setCreatedAt(date);
                obj_serviceKAK.setCreatedBy(objSystemUser);
                obj_serviceKAK.setServiceKey(newServiceKey);
                saveOrUpdate(obj_serviceKAK);
            }
            // If the commit fails, the new key record is deleted in its own transaction and the
            // error is rethrown. The key was created before this transaction began, so a rollback
            // alone would not remove it.
            try{
            commitTrans();
            }catch(Exception e){
                // remove the newly generated key when the commit fails
                beginTrans();
                deleteRecord(obj_servicekey);
                commitTrans();
                throw e;
            } 
        } catch (Exception ex) {
            // Any failure inside the try block, including a failed commit, ends here. An alert is
            // sent and the exception is not rethrown, so the caller returns normally. Failures
            // before the try block still propagate.
            ASC_AlertManager.sendGeneralErrorAlert("KEY_MANAGER", "Certificate belong to '" + newServiceKey.getId()
                    + "' is failed to rekey", new Date(), null);
           
        }
        // This count is incremented whether the rekey succeeded or failed inside the try block.
        ASC_LicensingManager.incrementModuleEvaluationCount("KEY_MANAGER");
    }

    /**
     * Looks up the Local CVCA by the old certificate alias. If none is found, nothing changes.
     * Errors are logged and not thrown, so the caller's transaction continues.
     */
    public void configureNewCVCertificate(String a_strCertAlias, CvServiceCertificate a_objNewCVCertificate) {
        try {
            LocalCVCA obj_localCVCA=getCVCAsByAlias(a_strCertAlias);
            if(obj_localCVCA!=null){
                obj_localCVCA.setCvServiceCertificate(a_objNewCVCertificate);
                saveOrUpdate(a_objNewCVCertificate);
            } 
        }
        catch (Exception ex) {
            m_objLogger.logException("Failed to update the certificate for Local CVCA", ex);
        }
    } 
    
    
}

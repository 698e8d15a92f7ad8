package com.dalvovia.adss.console.npkd.dao;

import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.common.enums.npkd.ASC_NpkdServiceSettingsEnum;
import com.dalvovia.adss.common.enums.npkd.StatusEnum;
import com.dalvovia.adss.common.npkd.ASC_CrlListPublisher;
import com.dalvovia.adss.common.npkd.ASC_DocumentSignerPublisher;
import com.dalvovia.adss.common.npkd.ASC_MasterListPublisher;
import com.dalvovia.adss.common.transporter.ASC_AdssRequestTransporter;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CountryLabelValueBean;
import com.dalvovia.adss.console.ASC_Form;
import com.dalvovia.adss.console.ASC_GenericConsoleDAO;
import com.dalvovia.adss.console.npkd.crl.ASC_ManageCRLForm;
import com.dalvovia.adss.console.npkd.logs.ASC_ManageLogsActionForm;
import com.dalvovia.adss.console.npkd.mc.ASC_ManageCertForm;
import com.dalvovia.adss.console.npkd.ml.ASC_ManageMasterListForm;
import com.dalvovia.adss.console.npkd.pkd.ASC_ManagePKDForm;
import com.dalvovia.adss.console.npkd.svc.ASC_ManageServiceForm;
import com.dalvovia.adss.database.CrlMaster;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.adss.database.IcaoPkdSetting;
import com.dalvovia.adss.database.MasterList;
import com.dalvovia.adss.database.MasterListCertificate;
import com.dalvovia.adss.database.MasterListCertificatePK;
import com.dalvovia.adss.database.NpkdServiceSetting;
import com.dalvovia.adss.database.NpkdTransactionLog;
import com.dalvovia.adss.database.NpkdTransactionLogsT;
import com.dalvovia.adss.database.OcspTemplate;
import com.dalvovia.adss.database.OcspTemplatePK;
import com.dalvovia.adss.database.PkdCrl;
import com.dalvovia.adss.database.PkdCscaCertificate;
import com.dalvovia.adss.database.PkdDsCertificate;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.adss.database.TrustedAuthority;
import com.dalvovia.adss.database.ValidationPolicy;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_XmlUtil;
import com.dalvovia.common.meta.calta.HouseKeeper;

import iaik.asn1.structures.AlgorithmID;
import iaik.asn1.structures.Name;
import iaik.asn1.structures.RDN;
import iaik.x509.X509Certificate;
import iaik.x509.ocsp.CertID;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SignatureException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.hibernate.Criteria;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Restrictions;

/**
 * This is the console data access object for NPKD records. As AutoCloseable it can sit in
 * try-with-resources, which clears and closes its session.
 */
public class ASC_ConsoleDAO extends ASC_GenericConsoleDAO implements AutoCloseable {

    /**
     * Object of log manager.
     */
    ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());

    /**
     * Constructor of this class.
     */
    public ASC_ConsoleDAO() throws Exception {
        // The module name given here must match the one closeSession passes, so that the same
        // session is closed.
        super("ADSS.Module.NPKD_SERVICE_CONSOLE");
    }//end of constructor method

    /**
     * This method will close the current database session.
     */
    @Override
    public void closeSession() {
        try {
            // Exceptions on close are logged and not rethrown.
            super.closeSession("ADSS.Module.NPKD_SERVICE_CONSOLE");
        } catch (Exception ex) {
            m_objLogger.logException(ex.getMessage(), ex);
        }//end of try-catch block
    }//end of closeSession() method

    /**
     * This method will update the setting of npkd service
     *
     * @param form contain the all setting value
     * @param request the current request
     * @param a_user login user one, which perform this action
     * @param a_date date of this action
     * @throws Exception
     */
    public void updateNpkdServiceSettings(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception {
        m_objLogger.logDebug("Updating NPKD service settings");
        ASC_ManageServiceForm obj_serviceActionForm = (ASC_ManageServiceForm) form;
        super.beginTrans();
        // Only rows that already exist are updated. A missing row is not created, and the
        // submitted value is dropped.
        NpkdServiceSetting obj_logNpkdTransactionsProperty = (NpkdServiceSetting) super.get(NpkdServiceSetting.class, ASC_NpkdServiceSettingsEnum.LOG_NPKD_TRANSACTIONS.name());
        if (obj_logNpkdTransactionsProperty != null) {
            // The flag is stored as "TRUE" or "FALSE".
            obj_logNpkdTransactionsProperty.setParameterValue(String.valueOf(obj_serviceActionForm.isLogNpkdTransactions()).toUpperCase());
            super.updateRecord(obj_logNpkdTransactionsProperty);
        }
        NpkdServiceSetting obj_npkdHomeCountryProperty = (NpkdServiceSetting) super.get(NpkdServiceSetting.class, ASC_NpkdServiceSettingsEnum.NPKD_HOME_COUNTRY.name());
        if (obj_npkdHomeCountryProperty != null) {
            // The value is upper-cased; a null country is stored as the text "NULL".
            obj_npkdHomeCountryProperty.setParameterValue(String.valueOf(obj_serviceActionForm.getNpkdHomeCountry()).toUpperCase());
            super.updateRecord(obj_npkdHomeCountryProperty);
        }
        super.commitTrans();
    }

    /**
     * This method will update the setting of master list then it will create it
     * if not preset
     *
     * @param form contain the all setting value
     * @param request the current request
     * @param a_user login user one, which perform this action
     * @param a_date date of this action
     * @throws Exception
     */
    public void updateMasterListSigningSettings(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception {
        m_objLogger.logDebug("Updating Master List Signing settings");
        ASC_ManageMasterListForm obj_serviceActionForm = null;
        // The NPKD service screen saves the same signing settings with its own form; its values
        // are taken over into a master list form.
        if (form instanceof ASC_ManageServiceForm) {
            ASC_ManageServiceForm obj_manageServiceForm = (ASC_ManageServiceForm) form;
            obj_serviceActionForm = new ASC_ManageMasterListForm();
            obj_serviceActionForm.setSigningServiceAddresses(obj_manageServiceForm.getSigningServiceAddresses());
            obj_serviceActionForm.setSigningProfile(obj_manageServiceForm.getSigningProfile());
            obj_serviceActionForm.setClientId(obj_manageServiceForm.getClientId());
            obj_serviceActionForm.setCommunicateOverSSL(obj_manageServiceForm.isCommunicateOverSSL());
            obj_serviceActionForm.setTlsCertificate(obj_manageServiceForm.getTlsCertificate());
            obj_serviceActionForm.setHashAlgorithm(obj_manageServiceForm.getHashAlgorithm());
            obj_serviceActionForm.setSigningCertBytes(obj_manageServiceForm.getSigningCertBytes());
        } else {
            obj_serviceActionForm = (ASC_ManageMasterListForm) form;
        }
        Set set_profileAtt = new HashSet();
        super.beginTrans();
        //setting the signing service address
        if (!ASC_Util.isNullOrEmpty(obj_serviceActionForm.getSigningServiceAddresses())) {
            String[] strArr_addresses = obj_serviceActionForm.getSigningServiceAddresses();
            String str_addresses = new String();
            // Addresses are joined with commas and no trailing comma: ["a","b","c"] gives "a,b,c".
            for (int i = 0; i < strArr_addresses.length; i++) {
                str_addresses += strArr_addresses[i];
                if (i != strArr_addresses.length - 1) {
                    str_addresses += ",";
                }//end of if block
            }//end of for loop
            set_profileAtt.add(new NpkdServiceSetting(ASC_NpkdServiceSettingsEnum.SIGNING_SERVICE_ADDRESSES.name(), str_addresses));
        }//end of outer if block
        // An empty profile stores null, which clears the previous value.
        if (!ASC_Util.isNullOrEmpty(obj_serviceActionForm.getSigningProfile())) {
            set_profileAtt.add(new NpkdServiceSetting(ASC_NpkdServiceSettingsEnum.SIGNING_PROFILE_ID.name(), obj_serviceActionForm.getSigningProfile()));
        } else {
            set_profileAtt.add(new NpkdServiceSetting(ASC_NpkdServiceSettingsEnum.SIGNING_PROFILE_ID.name(), null));
        }
        // Client id and hash algorithm are written only when given; otherwise the stored values
        // stay.
        if (!ASC_Util.isNullOrEmpty(obj_serviceActionForm.getClientId())) {
            set_profileAtt.add(new NpkdServiceSetting(ASC_NpkdServiceSettingsEnum.CLIENT_ID.name(), obj_serviceActionForm.getClientId()));
        }
        // The TLS certificate is cleared when SSL is off. With SSL on and no certificate chosen,
        // the stored certificate stays.
        if (obj_serviceActionForm.isCommunicateOverSSL()) {
            if (!ASC_Util.isNullOrEmpty(obj_serviceActionForm.getTlsCertificate())) {
                set_profileAtt.add(new NpkdServiceSetting(ASC_NpkdServiceSettingsEnum.TLS_CLIENT_CERT.name(), obj_serviceActionForm.getTlsCertificate()));
            }
        } else {
            set_profileAtt.add(new NpkdServiceSetting(ASC_NpkdServiceSettingsEnum.TLS_CLIENT_CERT.name(), null));
        }
        if (!ASC_Util.isNullOrEmpty(obj_serviceActionForm.getHashAlgorithm())) {
            set_profileAtt.add(new NpkdServiceSetting(ASC_NpkdServiceSettingsEnum.HASH_ALGO.name(), obj_serviceActionForm.getHashAlgorithm()));
        }
        // The signer certificate is always written; a null value clears it.
        set_profileAtt.add(new NpkdServiceSetting(ASC_NpkdServiceSettingsEnum.MASTER_LIST_SIGNER_CERT.name(), obj_serviceActionForm.getSigningCertBytes()));
        //save all above settings
        for (Object obj : set_profileAtt) {
            super.saveOrUpdate(obj);
        }
        super.commitTrans();
    }

    /**
     * This method will import the csca certificate to the db
     *
     * @param form contain the all setting value
     * @param request the current request
     * @param a_user login user one, which perform this action
     * @param a_date creation date of the record
     * @throws Exception
     */
    public void importCscaCertificates(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception {
        m_objLogger.logDebug("Importing CSCA Certificates");
        ASC_ManageCertForm obj_CertForm = (ASC_ManageCertForm) form;
        // The user is looked up before the transaction begins.
        SystemUser obj_user = this.getSystemUser(a_user);

        super.beginTrans();
        PkdCscaCertificate cscaCertificate = new PkdCscaCertificate();
        cscaCertificate.setCertificate(obj_CertForm.getCscaCertificate());
        cscaCertificate.setCertHash(obj_CertForm.getCertHash());
        cscaCertificate.setCountry(obj_CertForm.getCountry());
        cscaCertificate.setId(obj_CertForm.getCscaId());
        cscaCertificate.setSubjectDN(obj_CertForm.getSubjectDN());
        cscaCertificate.setIssuerDN(obj_CertForm.getIssuerDN());
        cscaCertificate.setValidFrom(obj_CertForm.getValidFrom());
        cscaCertificate.setValidTo(obj_CertForm.getValidTo());
        // The source must be non-null. It is trimmed only when the trimmed text is "ICAO".
        if (obj_CertForm.getSource().trim().equals("ICAO")) {
            cscaCertificate.setSource(obj_CertForm.getSource().trim());
        } else {
            cscaCertificate.setSource(obj_CertForm.getSource());
        }//end of if condition
        // The status follows conformance: a conformant certificate is VALID, anything else is
        // INVALID.
        cscaCertificate.setStatus((obj_CertForm.isIcaoConformant()) ? StatusEnum.VALID.getValue() : StatusEnum.INVALID.getValue());
        cscaCertificate.setIcaoConformant(obj_CertForm.isIcaoConformant());
        cscaCertificate.setLinkCertificate(obj_CertForm.isIslinkCertificate());
        cscaCertificate.setTrusted(obj_CertForm.isTrusted());
        cscaCertificate.setCreatedAt(a_date);
        cscaCertificate.setCreatedBy(obj_user);
        super.insertRecord(cscaCertificate);
        super.commitTrans();
    }//end of importCscaCertificates() method

    /**
     * This method will delete the CSCA Certificates
     *
     * @param obj_form this object contain the request form data
     * @param request the current request
     * @param a_strUser login user one, which perform this action
     * @param a_date date of this action
     */
    public void deleteCscaCertificates(ASC_Form obj_form, HttpServletRequest request, String a_strUser, Date a_date) {
        ASC_ManageCertForm a_form = (ASC_ManageCertForm) obj_form;
        PkdCscaCertificate cscaCertificate;

        super.beginTrans();
        // Blank ids are skipped, and all deletions share one transaction.
        for (String cscaCertsId : a_form.getCscaCerts()) {
            if (!ASC_Util.isNullOrEmpty(cscaCertsId)) {
                cscaCertificate = (PkdCscaCertificate) super.getRecordForId(PkdCscaCertificate.class, cscaCertsId);
                super.deleteRecord(cscaCertificate);
            }//end of if block
        }//end of for loop
        super.commitTrans();
    }//end of deleteCscaCertificates() method

    /**
     * This method will import the Ds certificate to the db
     *
     * @param form contain the all setting value
     * @param request the current request
     * @param a_user login user one, which perform this action
     * @param a_date creation date of the record
     * @throws Exception
     */
    public void importDsCertificates(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception {
        m_objLogger.logDebug("Importing DS Certificates");
        ASC_ManageCertForm obj_CertForm = (ASC_ManageCertForm) form;
        SystemUser obj_user = this.getSystemUser(a_user);

        super.beginTrans();
        PkdDsCertificate dsCertificate = new PkdDsCertificate();
        dsCertificate.setId(obj_CertForm.getDsId());
        // The DS import reads its certificate from the same form field as the CSCA import.
        dsCertificate.setCertificate(obj_CertForm.getCscaCertificate());
        dsCertificate.setCertHash(obj_CertForm.getCertHash());
        dsCertificate.setCountry(obj_CertForm.getCountry());
        dsCertificate.setSubjectDN(obj_CertForm.getSubjectDN());
        dsCertificate.setIssuerDN(obj_CertForm.getIssuerDN());
        dsCertificate.setValidFrom(obj_CertForm.getValidFrom());
        dsCertificate.setValidTo(obj_CertForm.getValidTo());
        if (obj_CertForm.getSource().trim().equals("ICAO")) {
            dsCertificate.setSource(obj_CertForm.getSource().trim());
        } else {
            dsCertificate.setSource(obj_CertForm.getSource());
        }//end of if condition
        dsCertificate.setStatus((obj_CertForm.isIcaoConformant()) ? StatusEnum.VALID.getValue() : StatusEnum.INVALID.getValue());
        dsCertificate.setIcaoConformant(obj_CertForm.isIcaoConformant());
        dsCertificate.setLinkCertificate(obj_CertForm.isIslinkCertificate());
        dsCertificate.setTrusted(obj_CertForm.isTrusted());
        dsCertificate.setCreatedAt(a_date);
        dsCertificate.setCreatedBy(obj_user);
        super.insertRecordWithID(dsCertificate);
        super.commitTrans();
    }//end of importDsCertificates() method

    /**
     * This method will delete the Ds Certificates
     *
     * @param obj_form this object contain the request form data
     * @param request the current request
     * @param a_strUser login user one, which perform this action
     * @param a_date date of this action
     */
    public void deleteDsCertificates(ASC_Form obj_form, HttpServletRequest request, String a_strUser, Date a_date) {
        ASC_ManageCertForm a_form = (ASC_ManageCertForm) obj_form;
        PkdDsCertificate dsCertificate;
        super.beginTrans();
        // Blank ids are skipped, and all deletions share one transaction.
        for (String dsCertsId : a_form.getDsCerts()) {
            if (!ASC_Util.isNullOrEmpty(dsCertsId)) {
                dsCertificate = (PkdDsCertificate) super.getRecordForId(PkdDsCertificate.class, dsCertsId);
                super.deleteRecord(dsCertificate);
            }//end of if block
        }//end of for loop
        super.commitTrans();
    }//end of deleteDsCertificates() method

    /**
     * This method will add the selected CSCA Certificates as Trust Anchors,
     * skipping those already present
     *
     * @param obj_form this object contain the request form data
     * @param request duplicate trust anchors are set as attribute of this request
     * @param a_strUser login user one, which perform this action
     * @param a_date creation date of the trust anchors
     */
    public void addCscaCertificatesToTrustAnchor(ASC_Form obj_form, HttpServletRequest request, String a_strUser, Date a_date) throws Exception {
        ASC_ManageCertForm a_form = (ASC_ManageCertForm) obj_form;
        PkdCscaCertificate cscaCertificate;
        X509Certificate obj_certificate = null;
        SystemUser obj_user = this.getSystemUser(a_strUser);
        List<TrustedAuthority> list_duplicateTAs = new ArrayList<>();
        // All selected certificates share one transaction, which is committed after the loop.
        super.beginTrans();

        for (String cscaCert : a_form.getCscaCerts()) {
            if (!ASC_Util.isNullOrEmpty(cscaCert)) {
                cscaCertificate = (PkdCscaCertificate) super.getRecordForId(PkdCscaCertificate.class, cscaCert);
                if (cscaCertificate.getCertificate() != null) {
                    try {
                        obj_certificate = new X509Certificate(ASC_Util.decode(cscaCertificate.getCertificate()));
                    } catch (Exception ex) {
                        m_objLogger.logException(ex.getMessage(), ex);
                    }
                }//end of outer if block
                Name subjectDn = (Name) obj_certificate.getSubjectDN();
                String coumnName = null;
                // The same CN rule applies: the first CN found wins, no CN gives "N/A", and the
                // value ends at the next "=".
                for (RDN a_objRDN : subjectDn.getRDNs()) {
                    String[] str_value = a_objRDN.toString().split("=");
                    if (str_value[0].equals("CN")) {
                        coumnName = str_value[1];
                        break;
                    }//end of if (str_value[0].equals("CN")) block
                    coumnName = "N/A";
                }//end of inner for loop

                // This matches an existing TrustedAuthority whose stored certificate equals this
                // certificate's encoding. Only the first match is reported, and nothing is
                // inserted for this certificate.
                List<TrustedAuthority> authority = (List<TrustedAuthority>) super.getRecordsForQuery(TrustedAuthority.class, "from TrustedAuthority where certificate LIKE '" + ASC_Util.encodeCertificate(obj_certificate) + "'");
                if (authority != null && !authority.isEmpty()) {
                    list_duplicateTAs.add(authority.get(0));
                    continue;
                }

                TrustedAuthority obj_trustedAuthority = new TrustedAuthority();
                // Here the id is the CN alone, without the suffixes that the master list path
                // appends.
                obj_trustedAuthority.setId(coumnName);
                try {
                    obj_trustedAuthority.setCertificate(ASC_Util.encode(obj_certificate.getEncoded()));
                } catch (Exception ex) {
                    m_objLogger.logException(ex.getMessage(), ex);
                }//end of try-catch block
                obj_trustedAuthority.setSubjectName(obj_certificate.getSubjectDN().toString());
                obj_trustedAuthority.setIssuerName(obj_certificate.getIssuerDN().toString());
                obj_trustedAuthority.setNameHash(ASC_Util.encode(CertID.calculateIssuerNameHash((Name) obj_certificate.getSubjectDN(), AlgorithmID.sha1)));
                obj_trustedAuthority.setKeyHash(ASC_Util.encode(CertID.calculateIssuerKeyHash(obj_certificate.getPublicKey(), AlgorithmID.sha1)));
                obj_trustedAuthority.setIssuerNameHash(ASC_Util.encode(CertID.calculateIssuerNameHash((Name) obj_certificate.getIssuerDN(), AlgorithmID.sha1)));
                // The stored trust type omits TSU. The keystore update below is still given
                // "CI&TSU&ML", so the certificate goes into adss.keystore as well as jssecacerts.
                obj_trustedAuthority.setTrustType("CI&ML");
                obj_trustedAuthority.setEnableOcsp("false");
                obj_trustedAuthority.setEnableOcspRepeater("false");
                obj_trustedAuthority.setStatus("ACTIVE");
                obj_trustedAuthority.setCreatedAt(a_date);
                obj_trustedAuthority.setSystemUserByCreatedBy(obj_user);

                //adding validation policy
                ValidationPolicy obj_VP = new ValidationPolicy();
                // The validation policy, CRL master and OCSP template are all keyed by the trust
                // anchor id, so that id must be set before they are built.
                obj_VP.setCertificationAuthorityId(obj_trustedAuthority.getId());
                obj_VP.setTargetCertValidationStrategy("TARGET");
                obj_VP.setTargetPrimaryRevMethod("CRL");
                obj_VP.setTargetSecondryRevMethod("NONE");
                obj_VP.setCheckResponderRev("FALSE");
                obj_VP.setUseRealTimeRevocation("FALSE");
                obj_VP.setStatus("ACTIVE");
                obj_VP.setUseCurrentCrlForHV("FALSE");

                //adding crl master
                CrlMaster crlmaster = new CrlMaster();
                crlmaster.setCertificationAuthorityId(obj_trustedAuthority.getId());
                crlmaster.setCachedCrlDetailTable("CachedCrlDetails1");
                crlmaster.setCrlAddress("INTERNAL");
                crlmaster.setCachedCrlsCount(0);
                crlmaster.setCrlNextUpdate(new Date("01/01/1900"));
                crlmaster.setCrlThisUpdate(new Date("01/01/1900"));
                crlmaster.setCrlStatus("CURRENT");
                crlmaster.setCrlType("CRL");
                crlmaster.setPollingAtCrlNextUpdate("FALSE");
                crlmaster.setPollingPeriod(30);
                crlmaster.setPollingPeriodAfterFailure(1);
                crlmaster.setCheckCrlFreshness("FALSE");
                crlmaster.setDownloadAll("FIRST");
                crlmaster.setInstantRevocation("0");
                crlmaster.setUseUpdatePendingCrl("FALSE");
                crlmaster.setCheckCrlIssuerRevocation("FALSE");
                crlmaster.setUseDeltaCrl("FALSE");
                crlmaster.setCacheCrl("FALSE");

                //setting ocsp template
                OcspTemplate obj_targetOcspTemplate = new OcspTemplate();
                OcspTemplatePK obj_targetOcspTemplatePk = new OcspTemplatePK();
                obj_targetOcspTemplatePk.setCertificationAuthorityId(obj_trustedAuthority.getId().trim());
                obj_targetOcspTemplatePk.setCertificateType("TARGET");

                obj_targetOcspTemplate.setPerformAuthorityCheck("false");
                obj_targetOcspTemplate.setResponseTimeOut(0);
                obj_targetOcspTemplate.setNonce("false");
                obj_targetOcspTemplate.setServiceLocator("false");
                obj_targetOcspTemplate.setSignOcspRequest("false");
                obj_targetOcspTemplate.setComp_id(obj_targetOcspTemplatePk);
                obj_targetOcspTemplate.setStatus("Active");
                obj_targetOcspTemplate.setThreshold(0);
                obj_targetOcspTemplate.setTrustedAuthority(obj_trustedAuthority);
                // The trust anchor is inserted first, then the three records that carry its id.
                super.insertRecord(obj_trustedAuthority);
                super.insertRecord(obj_VP);
                super.insertRecord(obj_targetOcspTemplate);
                super.insertRecord(crlmaster);
                //end of adding ocsp template

                //update keystore with certificate
                this.updateKeystore(obj_certificate, "CI&TSU&ML", request);
                // The evaluation count rises once for each newly inserted trust anchor; duplicates
                // do not count.
                ASC_LicensingManager.incrementModuleEvaluationCount("TRUST_MANAGER");
            }
        }
        super.commitTrans();
        // The attribute is set after commit. It holds the existing records that caused a skip and
        // is an empty list when there were none.
        request.setAttribute("authority_already_exist", list_duplicateTAs);
    }//end of addCscaCertificatesToTrustAnchor() method

    /**
     * This method will add the selected Master List certificates as Trust
     * Anchors, skipping those already present
     *
     * @param obj_form this object contain the request form data
     * @param request duplicate trust anchors are set as attribute of this request
     * @param a_strUser login user one, which perform this action
     * @param a_date creation date of the trust anchors
     */
    public void addMasterListCertificatesToTrustAnchor(ASC_Form obj_form, HttpServletRequest request, String a_strUser, Date a_date) throws Exception {
        ASC_ManageMasterListForm a_form = (ASC_ManageMasterListForm) obj_form;
        MasterListCertificate cscaCertificate;
        X509Certificate obj_certificate = null;
        SystemUser obj_user = this.getSystemUser(a_strUser);
        List<TrustedAuthority> list_duplicateTAs = new ArrayList<>();
        super.beginTrans();
        boolean b_isLink = false;
        
        for (String certHash : a_form.getSelectedCscaCerts()) {
            if (!ASC_Util.isNullOrEmpty(certHash)) {
                // This is reset for every certificate so that a link result does not carry over to
                // the next one.
                b_isLink = false;
                // Rows are keyed by list id plus the hash written by saveMasterList and
                // updateMasterList: base64url of the SHA-256 of the DER encoding.
                cscaCertificate = (MasterListCertificate) super.getRecordForId(MasterListCertificate.class, new MasterListCertificatePK(a_form.getId(), certHash));
                if (cscaCertificate.getCertificate() != null) {
                    try {
                        obj_certificate = new X509Certificate(ASC_Util.decode(cscaCertificate.getCertificate()));
                        //a certificate that is not self-signed is treated as a link certificate
                        obj_certificate.verify(obj_certificate.getPublicKey());
                    } catch(SignatureException ex) {
                        b_isLink = true;
                    } catch (Exception ex) {
                        m_objLogger.logException(ex.getMessage(), ex);
                    }
                }//end of outer if block
                Name subjectDn = (Name) obj_certificate.getSubjectDN();
                String coumnName = null;
                // The loop sets "N/A" after each non-CN RDN and stops at the first CN, so a CN
                // anywhere in the DN wins. A DN without CN gives "N/A"; a DN with no RDNs leaves
                // the name null. The value is the text between the first and second "=", so
                // "CN=a=b" gives "a".
                for (RDN a_objRDN : subjectDn.getRDNs()) {
                    String[] str_value = a_objRDN.toString().split("=");
                    if (str_value[0].equals("CN")) {
                        coumnName = str_value[1];
                        break;
                    }//end of if (str_value[0].equals("CN")) block
                    coumnName = "N/A";
                }//end of inner for loop
                
                if (b_isLink) {
                    coumnName += "-link";
                }
                // The id is built from the CN, then "-link" for link certificates, then "-" and
                // the list id, capped at 40 characters. Example: CN "CSCA A", link, list "ML1"
                // gives "CSCA A-link-ML1" (15 characters). Ids that differ only after the 40th
                // character become equal, and the later one is reported as a duplicate.
                coumnName += "-" + a_form.getId(); 
                coumnName = coumnName.substring(0, Math.min(coumnName.length(), 40));
                
                // Duplicates are detected by id here, while the CSCA path compares certificate
                // encodings. An existing record with this id is reported, never overwritten.
                TrustedAuthority authority = getTrustAuthority(coumnName);
                if(authority == null) {
                    TrustedAuthority obj_trustedAuthority = new TrustedAuthority();
                    obj_trustedAuthority.setId(coumnName);
                    try {
                        obj_trustedAuthority.setCertificate(ASC_Util.encode(obj_certificate.getEncoded()));
                    } catch (Exception ex) {
                        m_objLogger.logException(ex.getMessage(), ex);
                    }//end of try-catch block
                    obj_trustedAuthority.setSubjectName(obj_certificate.getSubjectDN().toString());
                    obj_trustedAuthority.setIssuerName(obj_certificate.getIssuerDN().toString());
                    obj_trustedAuthority.setNameHash(ASC_Util.encode(CertID.calculateIssuerNameHash((Name) obj_certificate.getSubjectDN(), AlgorithmID.sha1)));
                    obj_trustedAuthority.setKeyHash(ASC_Util.encode(CertID.calculateIssuerKeyHash(obj_certificate.getPublicKey(), AlgorithmID.sha1)));
                    obj_trustedAuthority.setIssuerNameHash(ASC_Util.encode(CertID.calculateIssuerNameHash((Name) obj_certificate.getIssuerDN(), AlgorithmID.sha1)));
                    obj_trustedAuthority.setTrustType("CI&TSU&ML");
                    obj_trustedAuthority.setEnableOcsp("false");
                    obj_trustedAuthority.setEnableOcspRepeater("false");
                    obj_trustedAuthority.setStatus("ACTIVE");
                    obj_trustedAuthority.setCreatedAt(a_date);
                    obj_trustedAuthority.setSystemUserByCreatedBy(obj_user);

                    //adding validation policy
                    ValidationPolicy obj_VP = new ValidationPolicy();
                    obj_VP.setCertificationAuthorityId(obj_trustedAuthority.getId());
                    obj_VP.setTargetCertValidationStrategy("TARGET");
                    obj_VP.setTargetPrimaryRevMethod("CRL");
                    obj_VP.setTargetSecondryRevMethod("NONE");
                    obj_VP.setCheckResponderRev("FALSE");
                    obj_VP.setUseRealTimeRevocation("FALSE");
                    obj_VP.setStatus("ACTIVE");
                    obj_VP.setUseCurrentCrlForHV("FALSE");

                    //adding crl master
                    CrlMaster crlmaster = new CrlMaster();
                    crlmaster.setCertificationAuthorityId(obj_trustedAuthority.getId());
                    crlmaster.setCachedCrlDetailTable("CachedCrlDetails1");
                    crlmaster.setCrlAddress("INTERNAL");
                    crlmaster.setCachedCrlsCount(0);
                    crlmaster.setCrlNextUpdate(new Date("01/01/1900"));
                    crlmaster.setCrlThisUpdate(new Date("01/01/1900"));
                    crlmaster.setCrlStatus("CURRENT");
                    crlmaster.setCrlType("CRL");
                    crlmaster.setPollingAtCrlNextUpdate("FALSE");
                    crlmaster.setPollingPeriod(30);
                    crlmaster.setPollingPeriodAfterFailure(1);
                    crlmaster.setCheckCrlFreshness("FALSE");
                    crlmaster.setDownloadAll("FIRST");
                    crlmaster.setInstantRevocation("0");
                    crlmaster.setUseUpdatePendingCrl("FALSE");
                    crlmaster.setCheckCrlIssuerRevocation("FALSE");
                    crlmaster.setUseDeltaCrl("FALSE");
                    crlmaster.setCacheCrl("FALSE");

                    //setting ocsp template
                    OcspTemplate obj_targetOcspTemplate = new OcspTemplate();
                    OcspTemplatePK obj_targetOcspTemplatePk = new OcspTemplatePK();
                    obj_targetOcspTemplatePk.setCertificationAuthorityId(obj_trustedAuthority.getId().trim());
                    obj_targetOcspTemplatePk.setCertificateType("TARGET");

                    obj_targetOcspTemplate.setPerformAuthorityCheck("false");
                    obj_targetOcspTemplate.setResponseTimeOut(0);
                    obj_targetOcspTemplate.setNonce("false");
                    obj_targetOcspTemplate.setServiceLocator("false");
                    obj_targetOcspTemplate.setSignOcspRequest("false");
                    obj_targetOcspTemplate.setComp_id(obj_targetOcspTemplatePk);
                    obj_targetOcspTemplate.setStatus("Active");
                    obj_targetOcspTemplate.setThreshold(0);
                    obj_targetOcspTemplate.setTrustedAuthority(obj_trustedAuthority);

                    super.insertRecord(obj_trustedAuthority);
                    super.insertRecord(obj_VP);
                    super.insertRecord(obj_targetOcspTemplate);
                    super.insertRecord(crlmaster);
                    //end of adding ocsp template

                    //update keystore with certificate
                    this.updateKeystore(obj_certificate, "CI&TSU&ML", request);
                    ASC_LicensingManager.incrementModuleEvaluationCount("TRUST_MANAGER");
                } else {
                    list_duplicateTAs.add(authority);
                }
                
            }
        }
        super.commitTrans();
        request.setAttribute("authority_already_exist", list_duplicateTAs);
    }//end of addMasterListCertificatesToTrustAnchor() method

    public TrustedAuthority getTrustAuthority(String a_strTa) {
        return (TrustedAuthority) super.getRecordForId(TrustedAuthority.class, a_strTa);
    }

    /**
     * This method will return the database object of CSCA certificates.
     *
     * @param a_strTa
     * @return database object of CSCA certificate
     */
    public PkdCscaCertificate getCscaCertById(String a_strTa) {
        return (PkdCscaCertificate) super.getRecordForId(PkdCscaCertificate.class, a_strTa);
    }//end of getCscaCertById() method

    /**
     * This method will return the database object of DS certificates.
     *
     * @param a_strTa
     * @return database object of DS certificate
     */
    public PkdDsCertificate getDsCertById(String a_strTa) {
        return (PkdDsCertificate) super.getRecordForId(PkdDsCertificate.class, a_strTa);
    }//end of getDsCertById() method

    /**
     * This method will return the list of NPKD settings
     *
     * @return list of all service settings.
     */
    public List getNpkdServiceSettings() {
        return super.getAllRecords(NpkdServiceSetting.class);
    }//end of getNpkdServiceSettings() method

    /**
     * This method will return the NPKD setting with the given id
     *
     *
     * @param a_strParameterId
     * @return the service setting.
     */
    public NpkdServiceSetting getNpkdServiceSetting(String a_strParameterId) {
        return (NpkdServiceSetting) super.getRecordForId(NpkdServiceSetting.class, a_strParameterId);
    }//end of getNpkdServiceSetting() method

    /**
     * This method will return the service certificate by its id.
     *
     * @param id
     * @return service certificate
     */
    public ServiceCertificate getServiceCertificatebyId(String id) {
        return (ServiceCertificate) super.getRecordForId(ServiceCertificate.class, id);
    }

    /**
     * This method will returns only one CSCA certificate by its ID.
     *
     * @param id parameter base on which we will get the record
     * @return the object of CSCA record.
     */
    public PkdCscaCertificate getPkdCscaCertificatebyId(String id) {
        return (PkdCscaCertificate) super.getRecordForId(PkdCscaCertificate.class, id);
    }//end of getPkdCscaCertificatebyId() method

    public PkdDsCertificate getPkdDsCertificatebyId(String id) {
        return (PkdDsCertificate) super.getRecordForId(PkdDsCertificate.class, id);
    }

    /**
     * This method will return the list of service logs.
     *
     * @param a_lLogID this is used to get only that record having this id.
     * @param a_strTableName this is used to get only that record from given
     * table.
     * @return list of service logs.
     */
    public List loadTransactionsLogs(long a_lLogID, String a_strTableName) {
        try {
            Criteria obj_criteria;
            // Only an uppercase trailing "T" selects NpkdTransactionLogsT here, while
            // getServiceTransactionLogsCriteria accepts either case. The method returns null on
            // error.
            if (a_strTableName.endsWith("T")) {
                obj_criteria = this.getSession().createCriteria(NpkdTransactionLogsT.class, "logs");
            } else {
                obj_criteria = this.getSession().createCriteria(NpkdTransactionLog.class, "logs");
            }
            return obj_criteria.add(Restrictions.eq("logs.id", a_lLogID)).list();
        } catch (Exception ex) {
            m_objLogger.logException(ex.getMessage(), ex);
            return null;
        }//end of try-catch block
    }//end of loadTransactionsLogs() method

    public List getAllPKDDownloadSetttings() {
        try {
            Criteria obj_criteria = this.getSession().createCriteria(IcaoPkdSetting.class, "pkd");
            // This is a case-insensitive prefix match on "DOWNLOAD_PKD_", which covers every key
            // written by updatePKDDownloadSetttings. It returns null on error.
            return obj_criteria.add(Restrictions.ilike("pkd.parameterId", "DOWNLOAD_PKD_", MatchMode.START)).list();
        } catch (Exception ex) {
            m_objLogger.logException(ex.getMessage(), ex);
            return null;
        }//end of try-catch block
    }//end of getAllPKDDownloadSetttings() method

    public void updatePKDUploadSetttings(ASC_Form a_objForm, HttpServletRequest request, String a_user, Date a_date) throws Exception {
        if (a_objForm instanceof ASC_ManagePKDForm) {
            ASC_ManagePKDForm obj_managePKDForm = (ASC_ManagePKDForm) a_objForm;
            // All existing upload settings are deleted first, so addresses dropped from the form
            // do not survive as stale numbered keys. Example: after three addresses and then one,
            // the keys _1 and _2 are gone. The deletion is flushed in the save's transaction, so
            // the new settings of the same keys replace them. The secure info is stored before,
            // in its own transaction.
            // The password is replaced only when the form supplies one; an empty field keeps the
            // stored secret. It is kept through HouseKeeper and setSecureInfo, not as an
            // IcaoPkdSetting row.
            if (!ASC_Util.isNullOrEmpty(obj_managePKDForm.getUploadPkdServerPassword())) {
                HouseKeeper.setHouseRecord("UPLOAD_PKD_SERVER_PASSWORD", new String(HouseKeeper.recordNext(ASC_Util.decodeStringToBytes(obj_managePKDForm.getUploadPkdServerPassword()))), "SECURE_INFO");
                this.setSecureInfo(HouseKeeper.getPreservedSubject("SECURE_INFO"));
            }//end of outer if block

            super.beginTrans();
            this.deletePKDUploadSettings();
            getSession().flush();
            String[] arr_uploadServerAdd = obj_managePKDForm.getUploadPkdServerAddresses();
            List<IcaoPkdSetting> lst_uploadPKDSetting = new ArrayList<>();
            // The first address uses the base key and the rest are numbered from 1. Example:
            // ["a","b","c"] gives UPLOAD_PKD_SERVER_ADDRESS=a, _1=b, _2=c. Element 0 is read
            // unconditionally, so at least one address is required.
            IcaoPkdSetting obj_uploadServerAddress = new IcaoPkdSetting("UPLOAD_PKD_SERVER_ADDRESS");
            obj_uploadServerAddress.setParameterValue(arr_uploadServerAdd[0]);
            lst_uploadPKDSetting.add(obj_uploadServerAddress);
            for (int i = 1; i < arr_uploadServerAdd.length; i++) {
                IcaoPkdSetting obj_uploadServerAdd = new IcaoPkdSetting("UPLOAD_PKD_SERVER_ADDRESS_" + i);
                obj_uploadServerAdd.setParameterValue(arr_uploadServerAdd[i]);
                lst_uploadPKDSetting.add(obj_uploadServerAdd);
            }//end of for loop
            IcaoPkdSetting obj_uploadServerPort = new IcaoPkdSetting("UPLOAD_PKD_SERVER_PORT");
            obj_uploadServerPort.setParameterValue(obj_managePKDForm.getUploadPkdServerPort());
            lst_uploadPKDSetting.add(obj_uploadServerPort);

            IcaoPkdSetting obj_uploadServerUser = new IcaoPkdSetting("UPLOAD_PKD_SERVER_USER");
            obj_uploadServerUser.setParameterValue(obj_managePKDForm.getUploadPkdServerUser());
            lst_uploadPKDSetting.add(obj_uploadServerUser);

            IcaoPkdSetting obj_uploadServerTLSClientAuth = new IcaoPkdSetting("UPLOAD_PKD_TLS_CERT");
            obj_uploadServerTLSClientAuth.setParameterValue(obj_managePKDForm.getUploadPkdTlsCert());
            lst_uploadPKDSetting.add(obj_uploadServerTLSClientAuth);

            super.saveOrUpdateRecords(lst_uploadPKDSetting.toArray());
            super.commitTrans();
        } else {
            // Any other form type is rejected before anything is deleted.
            throw new ClassCastException();
        }//end of if-else block
    }//end of updatePKDUploadSetttings() method

    public void updatePKDDownloadSetttings(ASC_Form a_objForm, HttpServletRequest request, String a_user, Date a_date) throws Exception {
        if (a_objForm instanceof ASC_ManagePKDForm) {
            ASC_ManagePKDForm obj_managePKDForm = (ASC_ManagePKDForm) a_objForm;
            // The download settings are deleted first, for the same reason as the upload settings,
            // and the same numbering rule follows.
            // The password is replaced only when supplied, as in the upload path.
            if (!ASC_Util.isNullOrEmpty(obj_managePKDForm.getDownloadPkdServerPassword())) {
                HouseKeeper.setHouseRecord("DOWNLOAD_PKD_SERVER_PASSWORD", new String(HouseKeeper.recordNext(ASC_Util.decodeStringToBytes(obj_managePKDForm.getDownloadPkdServerPassword()))), "SECURE_INFO");
                this.setSecureInfo(HouseKeeper.getPreservedSubject("SECURE_INFO"));
            }//end of outer if block

            super.beginTrans();
            this.deletePKDDownloadSettings();
            getSession().flush();
            String[] arr_downloadServerAdd = obj_managePKDForm.getDownloadPkdServerAddresses();
            List<IcaoPkdSetting> lst_downloadPKDSetting = new ArrayList<>();
            IcaoPkdSetting obj_downloadServerAddress = new IcaoPkdSetting("DOWNLOAD_PKD_SERVER_ADDRESS");
            obj_downloadServerAddress.setParameterValue(arr_downloadServerAdd[0]);
            lst_downloadPKDSetting.add(obj_downloadServerAddress);
            for (int i = 1; i < arr_downloadServerAdd.length; i++) {
                IcaoPkdSetting obj_downloadServerAdd = new IcaoPkdSetting("DOWNLOAD_PKD_SERVER_ADDRESS_" + i);
                obj_downloadServerAdd.setParameterValue(arr_downloadServerAdd[i]);
                lst_downloadPKDSetting.add(obj_downloadServerAdd);
            }//end of for loop
            IcaoPkdSetting obj_downloadServerPort = new IcaoPkdSetting("DOWNLOAD_PKD_SERVER_PORT");
            obj_downloadServerPort.setParameterValue(obj_managePKDForm.getDownloadPkdServerPort());
            lst_downloadPKDSetting.add(obj_downloadServerPort);

            IcaoPkdSetting obj_downloadServerUser = new IcaoPkdSetting("DOWNLOAD_PKD_SERVER_USER");
            obj_downloadServerUser.setParameterValue(obj_managePKDForm.getDownloadPkdServerUser());
            lst_downloadPKDSetting.add(obj_downloadServerUser);

            IcaoPkdSetting obj_downloadServerTLSClientAuth = new IcaoPkdSetting("DOWNLOAD_PKD_TLS_CERT");
            obj_downloadServerTLSClientAuth.setParameterValue(obj_managePKDForm.getDownloadPkdTlsCert());
            lst_downloadPKDSetting.add(obj_downloadServerTLSClientAuth);

            IcaoPkdSetting obj_downloadPKDInterval = new IcaoPkdSetting("DOWNLOAD_PKD_INTERVAL");
            obj_downloadPKDInterval.setParameterValue(obj_managePKDForm.getDownloadPkdInterval());
            lst_downloadPKDSetting.add(obj_downloadPKDInterval);

            IcaoPkdSetting obj_downloadPKDRetry = new IcaoPkdSetting("DOWNLOAD_PKD_RETRY");
            obj_downloadPKDRetry.setParameterValue(obj_managePKDForm.getDownloadPkdRetry());
            lst_downloadPKDSetting.add(obj_downloadPKDRetry);

            IcaoPkdSetting obj_downloadNonComformant = new IcaoPkdSetting("DOWNLOAD_PKD_NON_CONFORMANT_OBJECT");
            // Boolean flags are stored as lowercase "true" or "false", unlike
            // updateNpkdServiceSettings, which upper-cases them.
            obj_downloadNonComformant.setParameterValue(String.valueOf(obj_managePKDForm.isDownloadNonConformant()));
            lst_downloadPKDSetting.add(obj_downloadNonComformant);

            IcaoPkdSetting obj_downloadMasterLists = new IcaoPkdSetting("DOWNLOAD_PKD_MASTER_LISTS");
            obj_downloadMasterLists.setParameterValue(String.valueOf(obj_managePKDForm.isDownloadMasterLists()));
            lst_downloadPKDSetting.add(obj_downloadMasterLists);

            IcaoPkdSetting obj_downloadCRLs = new IcaoPkdSetting("DOWNLOAD_PKD_CRLS");
            obj_downloadCRLs.setParameterValue(String.valueOf(obj_managePKDForm.isDownloadCRLs()));
            lst_downloadPKDSetting.add(obj_downloadCRLs);

            IcaoPkdSetting obj_downloadDsCertificates = new IcaoPkdSetting("DOWNLOAD_PKD_DS_CERTIFICATES");
            obj_downloadDsCertificates.setParameterValue(String.valueOf(obj_managePKDForm.isDownloadDsCertificates()));
            lst_downloadPKDSetting.add(obj_downloadDsCertificates);

            super.saveOrUpdateRecords(lst_downloadPKDSetting.toArray());
            super.commitTrans();
        } else {
            throw new ClassCastException();
        }//end of if-else block
    }//end of updatePKDDownloadSetttings() method

    public void deletePKDUploadSettings() {
        List<IcaoPkdSetting> lst_uploadSettings = super.getAllPKDUploadSetttings();
        // Both null and empty mean there is nothing to delete.
        if (lst_uploadSettings != null && !lst_uploadSettings.isEmpty()) {
            super.deleteRecords(lst_uploadSettings.toArray());
        }//end of if block
    }//end of deletePKDUploadSettings() method

    public void deletePKDDownloadSettings() {
        List<IcaoPkdSetting> lst_downloadSettings = this.getAllPKDDownloadSetttings();
        if (lst_downloadSettings != null && !lst_downloadSettings.isEmpty()) {
            super.deleteRecords(lst_downloadSettings.toArray());
        }//end of if block
    }//end of deletePKDDownloadSettings() method

    /**
     * This method will return list of all csca certificates.
     *
     * @return list of csca certificates
     */
    public List getAllCSCACertificates() {
        return super.getAllRecords(PkdCscaCertificate.class);
    }//end of getAllCSCACertificates() method

    public List<TrustedAuthority> getMasterListSignerVerifyingCAs() throws Exception {
        // This matches every trust type containing "ML", including both "CI&ML" and "CI&TSU&ML"
        // written in this class.
        return super.getRecordsForQuery("from TrustedAuthority as ta where ta.trustType like '%ML%'");
    }

    /**
     * This method will create a query based on search criteria if any.
     *
     * @param a_objManageCertForm
     * @return query object
     * @throws Exception
     */
    public Criteria getCSCACertificatesSearchCriteria(ASC_ManageCertForm a_objManageCertForm) throws Exception {
        Criteria obj_criteria = this.getSession().createCriteria(PkdCscaCertificate.class, "csca");
        if (!ASC_Util.isNullOrEmpty(a_objManageCertForm.getSearchSubjectDN())) {
            obj_criteria.add(Restrictions.ilike("csca.subjectDN", a_objManageCertForm.getSearchSubjectDN().trim(), MatchMode.ANYWHERE));
        }
        if (!ASC_Util.isNullOrEmpty(a_objManageCertForm.getSearchId())) {
            obj_criteria.add(Restrictions.ilike("csca.id", a_objManageCertForm.getSearchId().trim(), MatchMode.ANYWHERE));
        }
        if (!ASC_Util.isNullOrEmpty(a_objManageCertForm.getSearchIssuerDN())) {
            obj_criteria.add(Restrictions.ilike("csca.issuerDN", a_objManageCertForm.getSearchIssuerDN().trim(), MatchMode.ANYWHERE));
        }
        if (!ASC_Util.isNullOrEmpty(a_objManageCertForm.getSearchValidFrom())) {
            // Date bounds are inclusive: ge for "from" and le for "to".
            obj_criteria.add(Restrictions.ge("csca.validFrom", ASC_Util.composeDateToIsoFormat(a_objManageCertForm.getSearchValidFrom())));
        }
        if (!ASC_Util.isNullOrEmpty(a_objManageCertForm.getSearchValidTo())) {
            obj_criteria.add(Restrictions.le("csca.validTo", ASC_Util.composeDateToIsoFormat(a_objManageCertForm.getSearchValidTo())));
        }
        if (!ASC_Util.isNullOrEmpty(a_objManageCertForm.getSearchCountry())) {
            obj_criteria.add(Restrictions.eq("csca.country", a_objManageCertForm.getSearchCountry().trim()));
        }
        if (!ASC_Util.isNullOrEmpty(a_objManageCertForm.getSearchSource())) {
            obj_criteria.add(Restrictions.eq("csca.source", a_objManageCertForm.getSearchSource().trim()));
        }
        if (!ASC_Util.isNullOrEmpty(a_objManageCertForm.getSearchStatus())) {
            obj_criteria.add(Restrictions.eq("csca.status", a_objManageCertForm.getSearchStatus().trim()));
        }
        return obj_criteria;
    }//end of getCSCACertificatesSearchCriteria() method

    /**
     * This method will create a CRL query based on search criteria if any.
     *
     * @return query object
     */
    public Criteria getCrlSearchCriteria(ASC_ManageCRLForm a_objManageCRLForm) throws Exception {
        Criteria obj_criteria = this.getSession().createCriteria(PkdCrl.class, "crl");
        if (!ASC_Util.isNullOrEmpty(a_objManageCRLForm.getSearchCrlNumberFrom())) {
            // A non-numeric CRL number throws NumberFormatException to the caller. Both number
            // bounds are inclusive.
            obj_criteria.add(Restrictions.ge("crl.crlNo", Integer.valueOf(a_objManageCRLForm.getSearchCrlNumberFrom().trim())));
        }
        if (!ASC_Util.isNullOrEmpty(a_objManageCRLForm.getSearchCrlNumberTo())) {
            obj_criteria.add(Restrictions.le("crl.crlNo", Integer.valueOf(a_objManageCRLForm.getSearchCrlNumberTo().trim())));
        }
        if (!ASC_Util.isNullOrEmpty(a_objManageCRLForm.getSearchIssuerDN())) {
            obj_criteria.add(Restrictions.ilike("crl.issuerDN", a_objManageCRLForm.getSearchIssuerDN().trim(), MatchMode.ANYWHERE));
        }
        if (!ASC_Util.isNullOrEmpty(a_objManageCRLForm.getSearchThisUpdateFrom())) {
            obj_criteria.add(Restrictions.ge("crl.thisUpdate", ASC_Util.composeDateToIsoFormat(a_objManageCRLForm.getSearchThisUpdateFrom())));
        }
        if (!ASC_Util.isNullOrEmpty(a_objManageCRLForm.getSearchThisUpdateTo())) {
            obj_criteria.add(Restrictions.le("crl.thisUpdate", ASC_Util.composeDateToIsoFormat(a_objManageCRLForm.getSearchThisUpdateTo())));
        }
        if (!ASC_Util.isNullOrEmpty(a_objManageCRLForm.getSearchNextUpdateFrom())) {
            obj_criteria.add(Restrictions.ge("crl.nextUpdate", ASC_Util.composeDateToIsoFormat(a_objManageCRLForm.getSearchNextUpdateFrom())));
        }
        if (!ASC_Util.isNullOrEmpty(a_objManageCRLForm.getSearchNextUpdateTo())) {
            obj_criteria.add(Restrictions.le("crl.nextUpdate", ASC_Util.composeDateToIsoFormat(a_objManageCRLForm.getSearchNextUpdateTo())));
        }
        if (!ASC_Util.isNullOrEmpty(a_objManageCRLForm.getSearchCountry())) {
            // Country and source match substrings case-insensitively here, while the certificate
            // searches require an exact value.
            obj_criteria.add(Restrictions.ilike("crl.country", a_objManageCRLForm.getSearchCountry().trim(), MatchMode.ANYWHERE));
        }
        if (!ASC_Util.isNullOrEmpty(a_objManageCRLForm.getSearchSource())) {
            obj_criteria.add(Restrictions.ilike("crl.source", a_objManageCRLForm.getSearchSource().trim(), MatchMode.ANYWHERE));
        }
        if (!ASC_Util.isNullOrEmpty(a_objManageCRLForm.getSearchStatus())) {
            obj_criteria.add(Restrictions.eq("crl.status", a_objManageCRLForm.getSearchStatus().trim()));
        }
        return obj_criteria;
    }

    /**
     * This method will delete the given CRLs
     *
     * @param obj_form this object contain the request form data
     * @param request the current request
     * @param a_strUser login user one, which perform this action
     * @param a_date date of this action
     * @throws Exception
     */
    public void deleteCRL(ASC_Form obj_form, HttpServletRequest request, String a_strUser, Date a_date) throws Exception {
        if (obj_form instanceof ASC_ManageCRLForm) {
            super.beginTrans();
            ASC_ManageCRLForm obj_manageCrlForm = (ASC_ManageCRLForm) obj_form;
            super.deleteRecordById(PkdCrl.class, obj_manageCrlForm.getId());
            super.commitTrans();
        }//end of if block
    }//end of deleteCRL() method

    public PkdCrl loadCrl(Long a_lCrlId) {
        return (PkdCrl) super.getRecordForId(PkdCrl.class, a_lCrlId);
    }

    public void importCRLs(ASC_Form obj_form, HttpServletRequest request, String a_strUser, Date a_date) throws Exception {
        if (obj_form instanceof ASC_ManageCRLForm) {
            ASC_ManageCRLForm obj_manageCRLForm = (ASC_ManageCRLForm) obj_form;
            ASC_CommonAction obj_commonAction = new ASC_CommonAction();
            PkdCrl obj_pkdCrl = new PkdCrl();
            obj_pkdCrl.setCrlNo(obj_manageCRLForm.getCrlNo());
            obj_pkdCrl.setIssuerDN(obj_manageCRLForm.getIssuerDN());
            obj_pkdCrl.setThisUpdate(obj_manageCRLForm.getThisUpdate());
            obj_pkdCrl.setNextUpdate(obj_manageCRLForm.getNextUpdate());
            obj_pkdCrl.setCrl(obj_manageCRLForm.getCrl());
            obj_pkdCrl.setCrlHash(obj_manageCRLForm.getCRLHash());

            List<ASC_CountryLabelValueBean> list_countries = obj_commonAction.getCountriesList();
            // The country code is found by an exact label match on the country name. When nothing
            // matches, "-" is stored.
            String str_country_code = "-";
            String str_country_name = obj_manageCRLForm.getCountry();
            for (ASC_CountryLabelValueBean country : list_countries) {
                if (country.getLabel().equals(str_country_name)) {
                    str_country_code = country.getValue();
                    break;
                }//end of if block
            }//end of for loop
            obj_pkdCrl.setCountry(str_country_code);
            // The source is trimmed only when the trimmed text is "ICAO".
            if (obj_manageCRLForm.getSource().trim().equals("ICAO")) {
                obj_pkdCrl.setSource(obj_manageCRLForm.getSource().trim());
            } else {
                obj_pkdCrl.setSource(obj_manageCRLForm.getSource());
            }//end of if condition
            obj_pkdCrl.setStatus(obj_manageCRLForm.getStatus());
            obj_pkdCrl.setIcaoConformant(obj_manageCRLForm.isIcaoConformant());
            obj_pkdCrl.setIcaoPkdVersion(obj_manageCRLForm.getIcaoPkdVersion());
            obj_pkdCrl.setIcaoUploadAddress(obj_manageCRLForm.getIcaoUploadAddress());
            obj_pkdCrl.setIcaoDownloadAddress(obj_manageCRLForm.getIcaoDownloadAddress());
            obj_pkdCrl.setImportedAt(a_date);
            obj_pkdCrl.setSystemUserByImportedBy(this.getSystemUser(a_strUser));
            super.beginTrans();
            super.insertRecord(obj_pkdCrl);
            super.commitTrans();
        }//end of if block
    }//end of importCRLs() method

    /**
     * This method will create a DS certificates query based on search
     * criteria if any.
     *
     * @return query object
     */
    public Criteria getDSCertificatesSearchCriteria(ASC_ManageCertForm a_objManageCertForm) throws Exception {
        Criteria obj_criteria = this.getSession().createCriteria(PkdDsCertificate.class, "ds");
        if (!ASC_Util.isNullOrEmpty(a_objManageCertForm.getSearchDsSubjectDN())) {
            obj_criteria.add(Restrictions.ilike("ds.subjectDN", a_objManageCertForm.getSearchDsSubjectDN().trim(), MatchMode.ANYWHERE));
        }
        if (!ASC_Util.isNullOrEmpty(a_objManageCertForm.getSearchDsId())) {
            obj_criteria.add(Restrictions.ilike("ds.id", a_objManageCertForm.getSearchDsId().trim(), MatchMode.ANYWHERE));
        }
        if (!ASC_Util.isNullOrEmpty(a_objManageCertForm.getSearchDsIssuerDN())) {
            obj_criteria.add(Restrictions.ilike("ds.issuerDN", a_objManageCertForm.getSearchDsIssuerDN().trim(), MatchMode.ANYWHERE));
        }
        if (!ASC_Util.isNullOrEmpty(a_objManageCertForm.getSearchDsValidFrom())) {
            obj_criteria.add(Restrictions.ge("ds.validFrom", ASC_Util.composeDateToIsoFormat(a_objManageCertForm.getSearchDsValidFrom())));
        }
        if (!ASC_Util.isNullOrEmpty(a_objManageCertForm.getSearchDsValidTo())) {
            obj_criteria.add(Restrictions.le("ds.validTo", ASC_Util.composeDateToIsoFormat(a_objManageCertForm.getSearchDsValidTo())));
        }
        if (!ASC_Util.isNullOrEmpty(a_objManageCertForm.getSearchDsCountry())) {
            obj_criteria.add(Restrictions.eq("ds.country", a_objManageCertForm.getSearchDsCountry().trim()));
        }
        if (!ASC_Util.isNullOrEmpty(a_objManageCertForm.getSearchDsSource())) {
            obj_criteria.add(Restrictions.eq("ds.source", a_objManageCertForm.getSearchDsSource().trim()));
        }
        if (!ASC_Util.isNullOrEmpty(a_objManageCertForm.getSearchDsStatus())) {
            obj_criteria.add(Restrictions.eq("ds.status", a_objManageCertForm.getSearchDsStatus().trim()));
        }
        return obj_criteria;
    }//end of getDSCertificatesSearchCriteria() method

    /**
     * This method will prepare the query based on given search criteria
     *
     * @param a_objManageLogsAction object of manage logs form
     * @param a_strTableName table name
     * @return the query object based on given search criteria.
     * @throws Exception
     */
    public Criteria getServiceTransactionLogsCriteria(ASC_ManageLogsActionForm a_objManageLogsAction, String a_strTableName) throws Exception {

        Criteria obj_criteria;

        // The table name must be non-empty; substring throws on "". The trailing letter is
        // compared ignoring case.
        if (!a_strTableName.substring(a_strTableName.length() - 1).equalsIgnoreCase("t")) {
            obj_criteria = this.getSession().createCriteria(NpkdTransactionLog.class, "logs");
        } else {
            obj_criteria = this.getSession().createCriteria(NpkdTransactionLogsT.class, "logs");
        }

        if (!ASC_Util.isNullOrEmpty(a_objManageLogsAction.getSearchLogId())) {
            // A non-numeric log id throws NumberFormatException to the caller.
            obj_criteria.add(Restrictions.eq("logs.id", Long.valueOf(a_objManageLogsAction.getSearchLogId().trim())));
        }
        if (!ASC_Util.isNullOrEmpty(a_objManageLogsAction.getSearchRequestType())) {
            obj_criteria.add(Restrictions.eq("logs.requestType", a_objManageLogsAction.getSearchRequestType().trim()));
        }
        if (!ASC_Util.isNullOrEmpty(a_objManageLogsAction.getSearchResponseStatus())) {
            obj_criteria.add(Restrictions.eq("logs.responseStatus", a_objManageLogsAction.getSearchResponseStatus().trim()));
        }
        if (!ASC_Util.isNullOrEmpty(a_objManageLogsAction.getRequestTimeFrom())) {
            obj_criteria.add(Restrictions.ge("logs.requestTime", ASC_Util.composeDateToIsoFormat(a_objManageLogsAction.getRequestTimeFrom())));
        }
        if (!ASC_Util.isNullOrEmpty(a_objManageLogsAction.getRequestTimeTo())) {
            obj_criteria.add(Restrictions.le("logs.requestTime", ASC_Util.composeDateToIsoFormat(a_objManageLogsAction.getRequestTimeTo())));
        }
        if (!ASC_Util.isNullOrEmpty(a_objManageLogsAction.getResponseTimeFrom())) {
            obj_criteria.add(Restrictions.ge("logs.responseTime", ASC_Util.composeDateToIsoFormat(a_objManageLogsAction.getResponseTimeFrom())));
        }
        if (!ASC_Util.isNullOrEmpty(a_objManageLogsAction.getResponseTimeTo())) {
            obj_criteria.add(Restrictions.le("logs.responseTime", ASC_Util.composeDateToIsoFormat(a_objManageLogsAction.getResponseTimeTo())));
        }
        if (!ASC_Util.isNullOrEmpty(a_objManageLogsAction.getSearchRelyingPartyIp())) {
            obj_criteria.add(Restrictions.eq("logs.relyingPartyIp", a_objManageLogsAction.getSearchRelyingPartyIp().trim()));
        }
        return obj_criteria;
    }//end of getServiceTransactionLogsCriteria() method

    public NpkdTransactionLog loadTransactionsLog(long a_lLogID) {
        try {
            return (NpkdTransactionLog) super.getSession().createCriteria(NpkdTransactionLog.class, "logs").add(Restrictions.eq("logs.id", a_lLogID)).uniqueResult();
        } catch (Exception ex) {
            m_objLogger.logException(ex.getMessage(), ex);
            return null;
        }//end of try-catch block
    }//end of loadTransactionsLog() method

    /**
     * This method will add or remove ADSS entity certificate from keystore
     * based on CA purposes.
     *
     * @param a_objCert certificate to add to or remove from the keystores
     * @param a_strCaPurposes CA purposes which decide which keystores are
     * updated
     * @param request the current request, whose session records whether the
     * core instance was reached
     */
    private void updateKeystore(X509Certificate a_objCert, String a_strCaPurposes, HttpServletRequest request) {
        // Each keystore step catches its own exceptions and logs them. Its outcome is recorded in
        // the session attribute notCoreConnected, which the request reads back.
        String str_keystorePath = null;
        KeyStore obj_ks = null;
        FileInputStream obj_fis = null;
        FileOutputStream obj_fos = null;
        String str_alias = null;
        boolean b_synchInstanceDB = false;
        String str_coreInstanceAddress = null;
        String str_keystorePassword = null;
        try {

            Properties obj_prop = ASC_AdvancedSettings.get("system");
            String str_appPath = obj_prop.getProperty("ADSS_INSTALLATION_DIR");

            /*update adss.keystore for TSU purposes certificates*/
            str_keystorePath = str_appPath + "/conf/adss.keystore";
            String str_tomcatServerFilePath = str_appPath + "/console/server/conf/server.xml";
            // The keystore password is read from the console's Tomcat server.xml and passed
            // through HouseKeeper.recordNext. The resulting UTF-8 text is used both to load and to
            // store the keystore.
            str_keystorePassword = ASC_XmlUtil.readTomcatKeyStorePassword(str_tomcatServerFilePath);
            byte[] byte_arrDecPass = HouseKeeper.recordNext(ASC_Util.decode(str_keystorePassword));
            str_keystorePassword = new String(byte_arrDecPass, "UTF-8");
            obj_ks = KeyStore.getInstance("JKS", "SUN");
            obj_fis = new FileInputStream(str_keystorePath);
            obj_ks.load(obj_fis, str_keystorePassword.toCharArray());
            // The alias is the subject-derived alias followed by " (id=" and the current time in
            // milliseconds. Two certificates with the same subject therefore get distinct aliases.
            str_alias = ASC_Util.createSubjectAlias(a_objCert.getSubjectDN().toString()) + " (id=" + System.currentTimeMillis() + ")";
            m_objLogger.logDebug("Certificate alias created for keystore : " + str_alias);

            //updating keystore with certificate
            if (a_strCaPurposes.contains("TSU")) {
                m_objLogger.logDebug("CA purposes contains purpose 'trust client authentication certificates'");
                // The lookup is by certificate, not by alias. A certificate already stored under
                // any alias is not added again.
                if (obj_ks.getCertificateAlias(a_objCert) == null) {
                    m_objLogger.logDebug("Certificate doesn't found in keystore, adding ...");
                    obj_ks.setCertificateEntry(str_alias, a_objCert);
                } else {
                    m_objLogger.logDebug("Certificate already present in keystore, ignoring ...");
                }
            } else {
                m_objLogger.logDebug("CA purposes doesn't contain purpose 'trust client authentication certificates'");
                String str_certAlias = obj_ks.getCertificateAlias(a_objCert);
                if (str_certAlias != null) {
                    // An entry under the alias "tomcat" is kept even when it matches, so the
                    // console's TLS entry is never removed here.
                    if (!str_certAlias.equals("tomcat")) {
                        m_objLogger.logDebug("Certificate present in keystore, deleting ...");
                        obj_ks.deleteEntry(obj_ks.getCertificateAlias(a_objCert));
                    } else {
                        m_objLogger.logDebug("Certificate present in keystore but skip deleting because its tomcat SSL certificate");
                    }//end of if else block
                } else {
                    m_objLogger.logDebug("Certificate doesn't found in keystore, ignoring ...");
                }
            }//end of if-else block
            // The keystore is serialised to memory first, so the bytes pushed to a remote core
            // instance are the same bytes written to the local file further down.
            ByteArrayOutputStream obj_byteArrayOutputStream = new ByteArrayOutputStream();
            obj_ks.store(obj_byteArrayOutputStream, str_keystorePassword.toCharArray());

            str_coreInstanceAddress = super.getMasterCoreInstanceAddress();
            // The core instance address has the form "host/ip", as InetAddress.toString()
            // produces. Element 0, the host name, is tried first; element 1, the IP, is used only
            // when the name does not resolve.
            String[] arr_coreInstanceAddress = str_coreInstanceAddress.split("/");
            boolean isThisLocalMachineAddress;
            try {
                isThisLocalMachineAddress = isThisLocalMachineAddress(InetAddress.getByName(arr_coreInstanceAddress[0]));
            } catch (UnknownHostException ex) {
                m_objLogger.logDebug("Failed to connect to core instance with host name [" + arr_coreInstanceAddress[0] + "]");
                m_objLogger.logDebug("Trying to connect to core instance with ip address [" + arr_coreInstanceAddress[1] + "]");
                isThisLocalMachineAddress = isThisLocalMachineAddress(InetAddress.getByName(arr_coreInstanceAddress[1]));
            }//end of try-catch block
            if (isThisLocalMachineAddress == false) {
                m_objLogger.logDebug("Sending ADSS keystore file to core instance [" + str_coreInstanceAddress + "]");
                ASC_AdssRequestTransporter obj_requestTransporter = new ASC_AdssRequestTransporter(
                        "http",
                        str_coreInstanceAddress,
                        obj_prop.getProperty("CORE_MANAGER_PORT"),
                        "/adss/core/manager");
                obj_requestTransporter.setRequestObject("ADSS_KEYSTORE_FILE_PROVIDED", obj_byteArrayOutputStream.toByteArray(), "adss/service-request");
                obj_requestTransporter.sendRequest();
                obj_byteArrayOutputStream.close();
                m_objLogger.logDebug("ADSS keystore file sent to core instance [" + str_coreInstanceAddress + "]");
            }//end of if block
            // This is reached only after the remote push has succeeded or was not needed. A
            // failure above leaves it false, unless the jssecacerts step below sets it.
            b_synchInstanceDB = true; //instance synchronization setting must be updated
            obj_fos = new FileOutputStream(str_keystorePath);
            obj_ks.store(obj_fos, str_keystorePassword.toCharArray());
            m_objLogger.logDebug("ADSS keystore file updated");
            request.getSession(false).setAttribute("notCoreConnected", "false");
        } catch (Exception ex) {
            // The keystore has already been changed in memory, and it is still written to the
            // local file here. The local adss.keystore can therefore hold an entry that the core
            // instance never received; the notCoreConnected flag set below records that.
            try {
                if (obj_ks != null) {
                    // The result is discarded. The call throws if the keystore was never loaded,
                    // and that skips the next line, so the keystore file is not opened for writing
                    // and emptied before a store that could not succeed.
                    obj_ks.isKeyEntry("tomcat");
                    obj_fos = new FileOutputStream(str_keystorePath);
                    obj_ks.store(obj_fos, str_keystorePassword.toCharArray());
                }//end of if block
            } catch (Exception exp) {
                m_objLogger.logException(exp.getMessage(), exp);
            }
            request.getSession(false).setAttribute("notCoreConnected", "true");
            m_objLogger.logException("unable to update ADSS keystore - core instance [" + str_coreInstanceAddress + "] is down or file updation problem", ex);
        } finally {
            try {
                if (obj_fis != null) {
                    obj_fis.close();
                }//end of if block
                if (obj_fos != null) {
                    obj_fos.close();
                }//end of if block
            } catch (IOException ex) {
            }//end of try-catch block
        }//end of try-catch-finally block

        /*update jssecacert for CA certificate purpose i.e CI*/
        if (a_strCaPurposes.contains("CI")) {
            m_objLogger.logDebug("CA purposes contains purpose 'certificate issuence'");
            try {
                Properties obj_prop = ASC_AdvancedSettings.get("system");
                String str_appPath = obj_prop.getProperty("ADSS_INSTALLATION_DIR");

                str_keystorePath = str_appPath + "/jdk/jre/lib/security/jssecacerts";
                obj_ks = KeyStore.getInstance("JKS", "SUN");
                obj_fis = new FileInputStream(str_keystorePath);
                obj_ks.load(obj_fis, "password".toCharArray());
                obj_fis.close();
                // The alias from the adss.keystore step is reused, so the certificate has the same
                // alias in both keystores. A new alias is built only when that step failed before
                // creating one.
                if (str_alias == null) {
                    str_alias = ASC_Util.createSubjectAlias(a_objCert.getSubjectDN().toString()) + " (id=" + System.currentTimeMillis() + ")";
                }//end of if block
                if (obj_ks.getCertificateAlias(a_objCert) == null) {
                    m_objLogger.logDebug("Certificate doesn't found in jssecacert keystore, adding ...");
                    obj_ks.setCertificateEntry(str_alias, a_objCert);
                } else {
                    m_objLogger.logDebug("Certificate already present in jssecacert keystore, overriding it ...");
                    // Setting the entry again under its existing alias replaces it in place. It
                    // does not add a second copy under a new alias.
                    obj_ks.setCertificateEntry(obj_ks.getCertificateAlias(a_objCert), a_objCert);
                }//end of if-else block
                ByteArrayOutputStream obj_byteArrayOutputStream = new ByteArrayOutputStream();
                obj_ks.store(obj_byteArrayOutputStream, "password".toCharArray());

                str_coreInstanceAddress = super.getMasterCoreInstanceAddress();
                String[] arr_coreInstanceAddress = str_coreInstanceAddress.split("/");
                boolean isThisLocalMachineAddress;
                try {
                    isThisLocalMachineAddress = isThisLocalMachineAddress(InetAddress.getByName(arr_coreInstanceAddress[0]));
                } catch (UnknownHostException ex) {
                    isThisLocalMachineAddress = isThisLocalMachineAddress(InetAddress.getByName(arr_coreInstanceAddress[1]));
                }//end of try-catch block
                if (isThisLocalMachineAddress == false) {
                    m_objLogger.logDebug("Sending JSSE cert file to core instance [" + str_coreInstanceAddress + "]");
                    ASC_AdssRequestTransporter obj_requestTransporter = new ASC_AdssRequestTransporter(
                            "http",
                            str_coreInstanceAddress,
                            obj_prop.getProperty("CORE_MANAGER_PORT"),
                            "/adss/core/manager");
                    obj_requestTransporter.setRequestObject("JSSE_CA_CERTS_FILE_PROVIDED", obj_byteArrayOutputStream.toByteArray(), "adss/service-request");
                    obj_requestTransporter.sendRequest();
                    obj_byteArrayOutputStream.close();
                    m_objLogger.logDebug("JSSE cert file sent to core instance [" + str_coreInstanceAddress + "]");
                }//end of if block
                b_synchInstanceDB = true;
                obj_fos = new FileOutputStream(str_keystorePath);
                obj_ks.store(obj_fos, "password".toCharArray());
                obj_fos.close();
                m_objLogger.logDebug("JSSE cert file updated");
                // The jssecacerts step runs after the adss.keystore step, so its outcome
                // overwrites the notCoreConnected value set there.
                request.getSession(false).setAttribute("notCoreConnected", "false");
            } catch (Exception ex) {
                try {
                    if (obj_ks != null) {
                        // As in the adss.keystore step, this throws if the keystore was never
                        // loaded, so the file is not opened for writing and emptied.
                        obj_ks.isKeyEntry("tomcat");
                        obj_fos = new FileOutputStream(str_keystorePath);
                        obj_ks.store(obj_fos, "password".toCharArray());
                        obj_fos.close();
                    }//end of if block
                } catch (Exception exp) {
                    m_objLogger.logException(exp.getMessage(), exp);
                }
                request.getSession(false).setAttribute("notCoreConnected", "true");
                m_objLogger.logException("unable to update jssecacert keystore - core instance [" + str_coreInstanceAddress + "] is down or file updation problem", ex);
            }//end of try-catch block
        }//end of if block

        // updateDB runs while the caller's transaction is still open, so its change is committed
        // together with the caller's inserts. Its exceptions are logged and do not reach the
        // caller.
        if (b_synchInstanceDB) {
            try {
                updateDB();
            } catch (Exception ex) {
                m_objLogger.logException("DB problem", ex);
            }//end of try-catch block
        }
    }//end of updateKeystore() method

    /**
     * This method updates the instances synchronization setting in db with the
     * console, service and core instances
     */
    private void updateDB() throws Exception {
        GlobalSetting obj_coreInstances = super.loadGlobalSetting("ADSS_CORE_INSTANCE");
        GlobalSetting obj_consoleInstances = super.loadGlobalSetting("ADSS_CONSOLE_INSTANCE");
        GlobalSetting obj_serivceInstances = super.loadGlobalSetting("ADSS_SERVICE_INSTANCE");
        GlobalSetting obj_synchronizeInstances = super.loadGlobalSetting("ADSS_INSTANCES_SYNCHRONIZATION_REQUIRED");
        // When a synchronisation value exists and is not NONE, new instances are appended to it.
        // Otherwise the list is rebuilt from the console, service and core instances, with the
        // localhost placeholder replaced.
        if (obj_synchronizeInstances != null && !obj_synchronizeInstances.getParameterValue().equalsIgnoreCase("NONE")) {
            String str_synchronizeInstance = obj_synchronizeInstances.getParameterValue();
            str_synchronizeInstance = appendInstance(str_synchronizeInstance, obj_consoleInstances.getParameterValue());
            str_synchronizeInstance = appendInstance(str_synchronizeInstance, obj_serivceInstances.getParameterValue());
            str_synchronizeInstance = appendInstance(str_synchronizeInstance, obj_coreInstances.getParameterValue());
            obj_synchronizeInstances.setParameterValue(str_synchronizeInstance);
        } else {
            String str_synchronizeInstance = "";
            //first replace "localhost/127.0.0.0" with real one ip address if found
            String str_consoleInstance = replaceLocalHostIP(obj_consoleInstances.getParameterValue());
            String str_serviceInstance = replaceLocalHostIP(obj_serivceInstances.getParameterValue());
            String str_coreInstance = replaceLocalHostIP(obj_coreInstances.getParameterValue());

            str_synchronizeInstance = str_consoleInstance;
            str_synchronizeInstance = appendInstance(str_synchronizeInstance, str_serviceInstance);
            str_synchronizeInstance = appendInstance(str_synchronizeInstance, str_coreInstance);

            m_objLogger.logDebug("Synchronize instance: " + str_synchronizeInstance);
            obj_synchronizeInstances.setParameterValue(str_synchronizeInstance);
        }//end of if-else block
        super.updateRecord(obj_synchronizeInstances);
    }

    /**
     * This method will replace "localhost/127.0.0.0" with the real local
     * host/ip address.
     *
     * @param a_strLocalHost comma separated instances
     * @return instances with real host/ip address
     * @throws Exception
     */
    private String replaceLocalHostIP(String a_strLocalHost) throws Exception {
        if (a_strLocalHost != null && a_strLocalHost.contains("localhost/127.0.0.0")) {
            String[] str_arrAppendInstance = a_strLocalHost.split(",");
            String str_localHostIP = null;
            for (String str_instance : str_arrAppendInstance) {
                if (str_localHostIP != null && str_instance != null && str_instance.contains("localhost/127.0.0.0")) {
                    str_localHostIP += "," + InetAddress.getLocalHost().toString();
                } else if (str_localHostIP != null) {
                    str_localHostIP += "," + str_instance;
                } else {
                    str_localHostIP = str_instance.contains("localhost/127.0.0.0") ? InetAddress.getLocalHost().toString() : str_instance;
                }//end of if-else block
            }//end of for block
            return str_localHostIP;
        }//end of outer if block
        return a_strLocalHost;
    }//end of replaceLocalHostIP() method

    /**
     * This method will append the first instance not already present to the
     * synch instance.
     *
     * @param a_strSynchInstance DB old synch instance
     * @param a_strAppendInstance comma separated instances to append
     * @return synch instance by appending new one.
     */
    private String appendInstance(String a_strSynchInstance, String a_strAppendInstance) {
        // At most one instance is appended per call: the first one not already present. Presence
        // is a substring test. Example: "A,B" plus "B,C,D" gives "A,B,C".
        String[] str_arrAppendInstance = a_strAppendInstance.split(",");
        for (String str_instance : str_arrAppendInstance) {
            if (str_instance != null && !a_strSynchInstance.contains(str_instance)) {
                return a_strSynchInstance + "," + str_instance;
            }//end of if block
        }//end of for block
        return a_strSynchInstance;
    }//end of appendInstance() method

    /**
     * This method will return whether address provided is localhost address or
     * not.
     *
     * @param addr address of server machine
     * @return true if address is localhost address, otherwise false.
     */
    private boolean isThisLocalMachineAddress(InetAddress addr) {
        // Check if the address is a valid special local or loop back
        if (addr.isAnyLocalAddress() || addr.isLoopbackAddress()) {
            // Wildcard and loopback addresses count as local without checking any interface.
            return true;
        }//end of if block
        // Check if the address is defined on any interface
        try {
            // Any other address is local only if some network interface is bound to it; a socket
            // error counts as not local.
            return NetworkInterface.getByInetAddress(addr) != null;
        } catch (SocketException e) {
            return false;
        }//end of try-catch block
    }//end of isThisLocalMachineAddress() method

    public void updateMasterList(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception {
        ASC_ManageMasterListForm obj_form = (ASC_ManageMasterListForm) form;
        this.beginTrans();
        // The certificate rows under the submitted id and under getOldId() are removed first. A
        // bulk update then renames the row stored under getOldId() to the submitted id. Only
        // after that is the list loaded by its new id.
        this.createQuery("DELETE FROM MasterListCertificate WHERE comp_id.masterListId = :masterListId OR comp_id.masterListId = :masterListOldId").setParameter("masterListId", obj_form.getId()).setParameter("masterListOldId", obj_form.getOldId()).executeUpdate();
        this.createQuery("UPDATE MasterList SET id = :masterListId WHERE id = :masterListOldId").setParameter("masterListId", obj_form.getId()).setParameter("masterListOldId", obj_form.getOldId()).executeUpdate();
        MasterList obj_masterList = (MasterList) super.getRecordForId(MasterList.class, obj_form.getId());
        obj_masterList.setId(obj_form.getId());
        // A form field that is blank or holds the text "null" in any case counts as absent and
        // leaves the stored value unchanged.
        if (!ASC_Util.isNullOrEmpty(obj_form.getIssuerDN()) && !obj_form.getIssuerDN().equalsIgnoreCase("null")) {
            obj_masterList.setIssuerDN(obj_form.getIssuerDN());
        }//end of if block
        if (!ASC_Util.isNullOrEmpty(obj_form.getListData()) && !obj_form.getListData().equalsIgnoreCase("null")) {
            obj_masterList.setListData(obj_form.getListData());
        }//end of if block
        if (!ASC_Util.isNullOrEmpty(obj_form.getSignerCountry()) && !obj_form.getSignerCountry().equalsIgnoreCase("null")) {
            obj_masterList.setSignerCountry(obj_form.getSignerCountry());
        }//end of if block
        if (!ASC_Util.isNullOrEmpty(obj_form.getSignerDN()) && !obj_form.getSignerDN().equalsIgnoreCase("null")) {
            obj_masterList.setSignerDN(obj_form.getSignerDN());
        }//end of if block
        if (!ASC_Util.isNullOrEmpty(obj_form.getSource()) && !obj_form.getSource().equalsIgnoreCase("null")) {
            obj_masterList.setSource(obj_form.getSource());
        }//end of if block
        if (!ASC_Util.isNullOrEmpty(obj_form.getStatus()) && !obj_form.getStatus().equalsIgnoreCase("null")) {
            obj_masterList.setStatus(obj_form.getStatus());
        }//end of if block
        if (!ASC_Util.isNullOrEmpty(obj_form.getType()) && !obj_form.getType().equalsIgnoreCase("null")) {
            obj_masterList.setType(obj_form.getType());
        }//end of if block
        if (!ASC_Util.isNullOrEmpty(obj_form.getValidationStatus()) && !obj_form.getValidationStatus().equalsIgnoreCase("null")) {
            obj_masterList.setValidationStatus(obj_form.getValidationStatus());
        }
        // Signing time, updater, certificate count and default flag are written unconditionally,
        // including null values.
        obj_masterList.setSigningTime(obj_form.getSigningTime());
        obj_masterList.setSystemUserByLastUpdatedBy(getSystemUser(a_user));
        // The stored count is the number of selected certificates. For example, 3 selected gives
        // 3, matching the rows inserted below.
        obj_masterList.setCscaCertificates(obj_form.getSelectedCscaCerts().length);
        obj_masterList.setIsDefault(obj_form.getIsDefault());
        obj_masterList.setLastUpdatedAt(new Date());
        super.updateRecord(obj_masterList);

        // Certificate rows are rebuilt from the submitted base64 certificates. Each row takes its
        // subject and validity dates from the decoded certificate, not from the form.
        for (String cscaCert : obj_form.getSelectedCscaCerts()) {
            X509Certificate obj_X509Certificate = new X509Certificate(ASC_Util.decode(cscaCert));
            // The certificate hash key is SHA-256 over the DER bytes. Its 32 bytes become 44
            // characters in padded Base64 URL encoding. addMasterListCertificatesToTrustAnchor
            // looks rows up by this key.
            MasterListCertificate objo_masterListCertificate = new MasterListCertificate(obj_masterList.getId(), Base64.getUrlEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(obj_X509Certificate.getEncoded())));
            objo_masterListCertificate.setCertificate(cscaCert);
            objo_masterListCertificate.setSubjectDN(obj_X509Certificate.getSubjectDN().toString());
            objo_masterListCertificate.setValidFrom(obj_X509Certificate.getNotBefore());
            objo_masterListCertificate.setValidTo(obj_X509Certificate.getNotAfter());
            super.insertRecord(objo_masterListCertificate);
        }

        super.commitTrans();
    }//end of updateMasterList() method

    public void saveMasterList(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception {
        ASC_ManageMasterListForm obj_form = (ASC_ManageMasterListForm) form;
        this.beginTrans();
        MasterList obj_masterList = new MasterList();
        obj_masterList.setId(obj_form.getId());
        // Blank fields and fields holding the text "null" stay unset on the new list.
        if (!ASC_Util.isNullOrEmpty(obj_form.getIssuerDN()) && !obj_form.getIssuerDN().equalsIgnoreCase("null")) {
            obj_masterList.setIssuerDN(obj_form.getIssuerDN());
        }//end of if block
        if (!ASC_Util.isNullOrEmpty(obj_form.getListData()) && !obj_form.getListData().equalsIgnoreCase("null")) {
            obj_masterList.setListData(obj_form.getListData());
        }//end of if block
        if (!ASC_Util.isNullOrEmpty(obj_form.getSignerCountry()) && !obj_form.getSignerCountry().equalsIgnoreCase("null")) {
            obj_masterList.setSignerCountry(obj_form.getSignerCountry());
        }//end of if block
        if (!ASC_Util.isNullOrEmpty(obj_form.getSignerDN()) && !obj_form.getSignerDN().equalsIgnoreCase("null")) {
            obj_masterList.setSignerDN(obj_form.getSignerDN());
        }//end of if block
        if (!ASC_Util.isNullOrEmpty(obj_form.getSource()) && !obj_form.getSource().equalsIgnoreCase("null")) {
            // The source is trimmed only when the trimmed text is "ICAO"; any other value is
            // stored exactly as entered.
            if (obj_form.getSource().trim().equals("ICAO")) {
                obj_masterList.setSource(obj_form.getSource().trim());
            } else {
                obj_masterList.setSource(obj_form.getSource());
            }//end of if condition
        }//end of if block
        if (!ASC_Util.isNullOrEmpty(obj_form.getStatus()) && !obj_form.getStatus().equalsIgnoreCase("null")) {
            obj_masterList.setStatus(obj_form.getStatus());
        }//end of if block
        if (!ASC_Util.isNullOrEmpty(obj_form.getType()) && !obj_form.getType().equalsIgnoreCase("null")) {
            obj_masterList.setType(obj_form.getType());
        }//end of if block
        if (!ASC_Util.isNullOrEmpty(obj_form.getValidationStatus()) && !obj_form.getValidationStatus().equalsIgnoreCase("null")) {
            obj_masterList.setValidationStatus(obj_form.getValidationStatus());
        }
        obj_masterList.setSigningTime(obj_form.getSigningTime());
        obj_masterList.setSystemUserByCreatedBy(getSystemUser(a_user));
        obj_masterList.setCscaCertificates(obj_form.getSelectedCscaCerts().length);
        obj_masterList.setIsDefault(obj_form.getIsDefault());
        obj_masterList.setCreatedAt(new Date());
        super.insertRecord(obj_masterList);

        for (String cscaCert : obj_form.getSelectedCscaCerts()) {
            X509Certificate obj_X509Certificate = new X509Certificate(ASC_Util.decode(cscaCert));
            MasterListCertificate objo_masterListCertificate = new MasterListCertificate(obj_masterList.getId(), Base64.getUrlEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(obj_X509Certificate.getEncoded())));
            objo_masterListCertificate.setCertificate(cscaCert);
            objo_masterListCertificate.setSubjectDN(obj_X509Certificate.getSubjectDN().toString());
            objo_masterListCertificate.setValidFrom(obj_X509Certificate.getNotBefore());
            objo_masterListCertificate.setValidTo(obj_X509Certificate.getNotAfter());
            super.insertRecord(objo_masterListCertificate);
        }

        super.commitTrans();
    }//end of saveMasterList() method

    public void publishToICAO(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception {
        if (form instanceof ASC_ManageMasterListForm) {
            // Master lists are published as a_user, while CRLs and DS certificates take the user
            // from the session attribute "user". Any other form type does nothing.
            ASC_MasterListPublisher.getInstance(super.m_objLogger).uploadMasterList(((ASC_ManageMasterListForm) form).getId(), a_user);
        } else if (form instanceof ASC_ManageCRLForm) {
            ASC_CrlListPublisher.getInstance(super.m_objLogger).uploadCRL(((ASC_ManageCRLForm) form).getId(), (String) request.getSession(false).getAttribute("user"));
        } else if (form instanceof ASC_ManageCertForm) {
            ASC_DocumentSignerPublisher.getInstance(super.m_objLogger).uploadDsCertificates(Arrays.asList(((ASC_ManageCertForm) form).getDsCerts()), (String) request.getSession(false).getAttribute("user"));
        }//end of if-else block
    }//end of publishToICAO() method
    
    public void setDefaultMasterList (ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception{
        this.beginTrans();
        MasterList obj_masterList = (MasterList)super.getRecordForId(MasterList.class, ((ASC_ManageMasterListForm) form).getId());
        // The previous default is cleared before the new one is set, so at most one list carries
        // the flag. If the chosen list already is the default, the same instance is set false and
        // then true, ending true.
        MasterList obj_pastDefaultMasterList = this.getDefaultMasterList();
        if(obj_pastDefaultMasterList != null) {
            obj_pastDefaultMasterList.setIsDefault(false);
            super.updateRecord(obj_pastDefaultMasterList);
        }
        obj_masterList.setIsDefault(true);
        super.updateRecord(obj_masterList);
        super.commitTrans();
    }
    
    public List<MasterListCertificate> getMasterListCerificates(String masterListId) {
        return this.createQuery("FROM MasterListCertificate WHERE comp_id.masterListId = :masterListId").setParameter("masterListId", masterListId).list();
    }//end of getMasterListCerificates() method
    
    public void deleteMasterList(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception {
        ASC_ManageMasterListForm obj_form = (ASC_ManageMasterListForm) form;
        this.beginTrans();
        // Certificate rows are removed before the list row, so no certificate row is left
        // referring to a removed list id.
        this.createQuery("DELETE FROM MasterListCertificate WHERE comp_id.masterListId = :masterListId").setParameter("masterListId", obj_form.getId()).executeUpdate();
        this.createQuery("DELETE FROM MasterList WHERE id = :id").setParameter("id", obj_form.getId()).executeUpdate();
        super.commitTrans();
    }//end of deleteMasterList() method
    
    public Criteria getMasterListSearchCriteria(ASC_ManageMasterListForm a_objManageCertForm) throws Exception {
        Criteria obj_criteria = this.getSession().createCriteria(MasterList.class, "ml");
        // The type restriction always applies; every other filter is added only when its field is
        // filled in.
        obj_criteria.add(Restrictions.eq("ml.type", a_objManageCertForm.getRequestType()));
        if (!ASC_Util.isNullOrEmpty(a_objManageCertForm.getSearchId())) {
            obj_criteria.add(Restrictions.ilike("ml.id", a_objManageCertForm.getSearchId().trim(), MatchMode.ANYWHERE));
        }//end of if block
        if (!ASC_Util.isNullOrEmpty(a_objManageCertForm.getSearchSignerDN())) {
            obj_criteria.add(Restrictions.ilike("ml.signerDN", a_objManageCertForm.getSearchSignerDN().trim(), MatchMode.ANYWHERE));
        }//end of if block
        if (!ASC_Util.isNullOrEmpty(a_objManageCertForm.getSearchSignerCountry())) {
            // Without a MatchMode this is a case-insensitive match on the whole value, unlike the
            // substring matches around it.
            obj_criteria.add(Restrictions.ilike("ml.signerCountry", a_objManageCertForm.getSearchSignerCountry().trim()));
        }//end of if block
        if (!ASC_Util.isNullOrEmpty(a_objManageCertForm.getSearchIssuerDN())) {
            obj_criteria.add(Restrictions.ilike("ml.issuerDN", a_objManageCertForm.getSearchIssuerDN().trim(), MatchMode.ANYWHERE));
        }//end of if block
        if (!ASC_Util.isNullOrEmpty(a_objManageCertForm.getSearchSigningTime())) {
            // The signing time must match exactly; there is no range here.
            obj_criteria.add(Restrictions.eq("ml.signingTime", ASC_Util.composeDateToIsoFormat(a_objManageCertForm.getSearchSigningTime().trim())));
        }//end of if block
        if (!ASC_Util.isNullOrEmpty(a_objManageCertForm.getSearchStatus())) {
            obj_criteria.add(Restrictions.eq("ml.status", a_objManageCertForm.getSearchStatus().trim()));
        }//end of if block
        if (!ASC_Util.isNullOrEmpty(a_objManageCertForm.getSearchSource())) {
            obj_criteria.add(Restrictions.eq("ml.source", a_objManageCertForm.getSearchSource().trim()));
        }//end of if block
        return obj_criteria;
    }//end of getMasterListSearchCriteria() method

    public List<TrustedAuthority> getTrustedAuthoritiesByIds(List<String> ids){
        // Ids whose trust type lacks "ML" are left out of the result without notice.
        return this.createQuery("From TrustedAuthority WHERE trustType like '%ML%' and id IN (:ids)").setParameter("ids", ids).list();
    }//end of getTrustedAuthoritiesByIds() method
    
    public List<TrustedAuthority> getTrustedAuthorities() {
        return super.getRecordsForQuery("from TrustedAuthority as ta order by ta.id asc");
    }//end of getTrustedAuthorities() method

    /**
     * Returns the ids, among the given DS certificate ids, of the certificates of the home country
     * (stored under its country name) that are not yet published.
     *
     * @param a_strArrDsCertIDs selected DS certificate ids
     * @param a_strHomeCountry home country name
     * @return ids of the publishable DS certificates
     */
    public List<String> getPublishablePkdDsCertificateIDs(String[] a_strArrDsCertIDs, String a_strHomeCountry) {
        return this.createQuery("select ds.id from PkdDsCertificate as ds where ds.id in (:ids) and ds.country = :country and ds.publishedAt is null")
                .setParameterList("ids", Arrays.asList(a_strArrDsCertIDs)).setParameter("country", a_strHomeCountry).list();
    }//end of getPublishablePkdDsCertificateIDs() method

    public MasterList getDefaultMasterList() {
        // uniqueResult returns null when no list is default and throws when more than one is.
        return (MasterList) this.createQuery("FROM MasterList WHERE isDefault = TRUE").uniqueResult();
    }//end of getDefaultMasterList() method
    
    @Override
    public void close() throws Exception {
        // The session is cleared before it is closed, so no pending entity changes are flushed on
        // close.
        this.clearSession();
        this.closeSession();
    }//end of close() method
}//end of ASC_ConsoleDAO class

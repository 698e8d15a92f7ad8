package com.dalvovia.adss.console.shared.tm;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.console.shared.dao.ASC_RpConsoleDAO;
import com.dalvovia.adss.database.AutoArchiveCrlSetting;
import com.dalvovia.adss.database.CertificateQualityProfile;
import com.dalvovia.adss.database.CrlMaster;
import com.dalvovia.adss.database.CrlProvider;
import com.dalvovia.adss.database.OcspResponder;
import com.dalvovia.adss.database.OcspTemplate;
import com.dalvovia.adss.database.TimeStampingAuthority;
import com.dalvovia.adss.database.TrustedAuthority;
import com.dalvovia.adss.database.TrustedAuthorityTsa;
import com.dalvovia.adss.database.ValidationPolicy;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.interceptor.ScopedModelDriven;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;
import iaik.x509.X509Certificate;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.servlet.http.HttpSession;

/**
 * Struts 2 action behind the Trust Manager console's General page. It reads one trusted authority
 * and its related rows into the scoped form, and into session attributes that the page reads.
 */
public class ASC_ManageTMAction extends ASC_CommonAction implements ScopedModelDriven<ASC_CommonForm>, ValidationErrorAware {

    ASC_LogManager m_logger = new ASC_LogManager(this.getClass());
    boolean a_isValidCert = true;
    private ASC_ManageTMForm m_objManageTMForm;
    ASC_ConsoleDAO m_objActionDAO;
    private String requestId;
    String chkMode;

    List m_con_list = new ArrayList<>();

    /**
     * Common method called when Trust Manager Console loads. All required
     * information is fetched from the database and is being loaded.
     */
    public String load() throws Exception {
        // Reset on each load because the field outlives a single call on this action.
        a_isValidCert = true;
        requestId = request.getParameter("rdRequestID");
        m_objActionDAO = new ASC_ConsoleDAO("ADSS.Module.TRUST_MANAGER_CONSOLE");

        try {
            TrustedAuthority LOAD_CA;
            HttpSession obj_session = request.getSession(false);

            // Drops any certificate held from an earlier request. The loaded CA's certificate is
            // stored again under the same key further down.
            if (obj_session.getAttribute("preCertFile") != null) {
                obj_session.removeAttribute("preCertFile");
                m_objManageTMForm.setCertificateBytes(null);
            }

            // Only these two HMAC states raise a warning, and any other value shows none. The HMAC
            // value must not be null, because a switch on a null String throws.
            switch (m_objManageTMForm.getHmac()) {
                case "TAMPERED":
                    ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac");
                    break;
                case "PKCS11_DEVICE_CONNECTION_ERROR":
                    ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
                    break;
                default:
                    break;
            }
            m_objManageTMForm.setMethod("load");
            m_objManageTMForm.setMode("update");
            // Only the last method value set, onUpdate, remains, and the mode is set to update.
            m_objManageTMForm.setMethod("onUpdate");
            
            m_objManageTMForm.setPreviousPage("general");
        

            // The request parameter picks the CA and is remembered in the session. Without it, the
            // page reloads the CA stored by the previous load. One of the two must be present.
            if (requestId != null) {
                LOAD_CA = m_objActionDAO.getCA(requestId);
                obj_session.setAttribute("authid", requestId);
            } else {
                LOAD_CA = m_objActionDAO.getCA(obj_session.getAttribute("authid").toString());
                obj_session.setAttribute("authid", LOAD_CA.getId());
            }

            m_objManageTMForm.setId(LOAD_CA.getId());
            m_objManageTMForm.setSubjectName(LOAD_CA.getSubjectName());

            ValidationPolicy obj_VP = LOAD_CA.getValidationPolicy();
            if (obj_VP != null) {
                // The form id is replaced by the CA id held on the validation policy.
                m_objManageTMForm.setId(obj_VP.getCertificationAuthorityId());
                m_objManageTMForm.setUseCurrentCrlForHV(Boolean.valueOf(obj_VP.getUseCurrentCrlForHV()));
                m_objManageTMForm.setTargetPriMethod(obj_VP.getTargetPrimaryRevMethod());
                m_objManageTMForm.setTargetSecMethod(obj_VP.getTargetSecondryRevMethod());

                obj_session.setAttribute("targetPrimaryMethod", obj_VP.getTargetPrimaryRevMethod());
                obj_session.setAttribute("targetSecondaryMethod", obj_VP.getTargetSecondryRevMethod());

                String[] arr_strTargetPriAddresses = null;
                String strdbTargetPriAddress = obj_VP.getTargetPrimaryRevAddress();
                List lbList = new ArrayList();
                if (strdbTargetPriAddress != null) {
                    arr_strTargetPriAddresses = strdbTargetPriAddress.split(",");
                    // The form keeps the raw stored tokens. The session list below gets the
                    // display labels instead.
                    m_objManageTMForm.setTargetPriAddr(arr_strTargetPriAddresses);

                    for (String strTargetPriAddressText : arr_strTargetPriAddresses) {
                        // The OCSP_CONFIG and CRL_CACHE tokens become display labels only when
                        // they match the method. For example, CRL_CACHE under an OCSP method is
                        // listed as it is.
                        if (obj_VP.getTargetPrimaryRevMethod().equalsIgnoreCase("OCSP") && strTargetPriAddressText.equalsIgnoreCase("OCSP_CONFIG")) {
                            strTargetPriAddressText = "Configured OCSP Addresses";
                        }
                        if (obj_VP.getTargetPrimaryRevMethod().equalsIgnoreCase("CRL") && strTargetPriAddressText.equalsIgnoreCase("CRL_CACHE")) {
                            strTargetPriAddressText = "Local CRL Cache";
                        }
                        lbList.add(strTargetPriAddressText);
                    }
                }

                List lbTargetSecList = new ArrayList();
                // Secondary addresses are read only when a secondary method is set. The method
                // itself must not be null.
                if (!obj_VP.getTargetSecondryRevMethod().equalsIgnoreCase("NONE")) {
                    String[] arr_strTargetSecAddresses = null;
                    String strdbTargetSecAddress = obj_VP.getTargetSecondryRevAddress();
                    if (strdbTargetSecAddress != null) {
                        arr_strTargetSecAddresses = strdbTargetSecAddress.split(",");
                        m_objManageTMForm.setTargetSecAddr(arr_strTargetSecAddresses);

                        for (String strTargetSecAddressText : arr_strTargetSecAddresses) {
                            if (obj_VP.getTargetSecondryRevMethod().equalsIgnoreCase("OCSP") && strTargetSecAddressText.equalsIgnoreCase("OCSP_CONFIG")) {
                                strTargetSecAddressText = "Configured OCSP Addresses";
                            }
                            if (obj_VP.getTargetSecondryRevMethod().equalsIgnoreCase("CRL") && strTargetSecAddressText.equalsIgnoreCase("CRL_CACHE")) {
                                strTargetSecAddressText = "Local CRL Cache";
                            }
                            lbTargetSecList.add(strTargetSecAddressText);
                        }
                    }
                }

                // Removed first and set only when non-empty, so a CA without addresses never shows
                // the previous CA's list. The same pattern repeats for the other session lists
                // below.
                obj_session.removeAttribute("m_sessionTargetPriAdd");
                obj_session.removeAttribute("m_sessionTargetSecAdd");
                if (!lbList.isEmpty()) {
                    obj_session.setAttribute("m_sessionTargetPriAdd", lbList);
                }
                if (!lbTargetSecList.isEmpty()) {
                    obj_session.setAttribute("m_sessionTargetSecAdd", lbTargetSecList);
                }
                // Runs after the address lists are in the session and the form.
                this.setAvailableRevocationOptions(m_objManageTMForm, request);

                // The boolean and the 0/1 form of each option are kept in step. This holds for the
                // nonce, service-locator, authority-check and role flags as well.
                if (obj_VP.getCheckResponderRev().equalsIgnoreCase("TRUE")) {
                    m_objManageTMForm.setCheckResRevocation(true);
                    m_objManageTMForm.setEnableResponderRevocation(1);
                } else {
                    m_objManageTMForm.setCheckResRevocation(false);
                    m_objManageTMForm.setEnableResponderRevocation(0);
                }

                // CHECK_GOOD makes a local CA check that it issued the certificate before
                // answering good. Any other value turns that check off.
                if (isLocalCA(LOAD_CA)) {
                    m_objManageTMForm.setLocalAuthority(true);
                    String str_useRealTimeRevocation = obj_VP.getUseRealTimeRevocation();
                    if (str_useRealTimeRevocation.equalsIgnoreCase("CHECK_GOOD")) {
                        m_logger.logDebug("Check certificate is issued by CA before responding good status");
                        m_objManageTMForm.setCheckCertificateIssued(true);
                    } else {
                        m_objManageTMForm.setCheckCertificateIssued(false);
                        m_logger.logDebug("No check certificate is issued by CA before responding good status");
                    }
                } else {
                    m_objManageTMForm.setLocalAuthority(false);
                }
                // A local CA never uses the real-time database flag. Otherwise the global
                // USE_RT_DB setting decides whether the per-CA real-time options are shown.
                if (isLocalCA(LOAD_CA)) {
                    m_objManageTMForm.setUseRealTimeFlag(false);
                } else if (m_objActionDAO.loadGlobalSetting("USE_RT_DB").getParameterValue().equalsIgnoreCase("TRUE")) {
                    
                    m_objManageTMForm.setUseRealTimeFlag(true);
                    if (obj_VP.getUseRealTimeRevocation().equalsIgnoreCase("TRUE")) {
                        m_objManageTMForm.setRealTimeRevocationType(obj_VP.getCheckCertStatusType());
                        if (obj_VP.getCheckCertStatusType() != null && obj_VP.getCheckCertStatusType().equals("WHITE_LIST_CHECK")) {
                            m_objManageTMForm.setCreateTable(obj_VP.getCreateTable());
                            // A switch on a null String throws NullPointerException, so a
                            // WHITE_LIST_CHECK policy needs a create-table value. Values other
                            // than EXISTING and AUTO leave both table names untouched.
                            switch (obj_VP.getCreateTable()) {
                                case "EXISTING":
                                    m_objManageTMForm.setTableName(obj_VP.getTableName());
                                    break;
                                case "AUTO":
                                    m_objManageTMForm.setAutoTableName(obj_VP.getTableName());
                                    break;
                            }

                        }

                    }

                } else {
                    m_objManageTMForm.setUseRealTimeFlag(false);

                }

                // Boolean.valueOf is true only for "true" in any case. A stored value such as
                // "CHECK_GOOD" therefore gives false here, even though it set the local-CA flag
                // above.
                m_objManageTMForm.setUseRealTimeRevocationDB(Boolean.valueOf(obj_VP.getUseRealTimeRevocation()));

                // The black-list table query runs only when the VP asks for real-time revocation,
                // the global real-time setting is on, and the check type is BLACK_LIST_CHECK.
                // Failures are logged and swallowed so the page still loads.
                if (m_objManageTMForm.isUseRealTimeRevocationDB() && m_objManageTMForm.isUseRealTimeFlag() && obj_VP.getCheckCertStatusType()
                        != null && !obj_VP.getCheckCertStatusType().isEmpty() && obj_VP.getCheckCertStatusType().equals("BLACK_LIST_CHECK")) {
                    Connection obj_connnection = null;
                    try {
                        obj_connnection = m_objActionDAO.getConnection();
                        ASC_RpConsoleDAO obj_rpConsoleDAO = new ASC_RpConsoleDAO();
                        obj_rpConsoleDAO.executeQueryRecord(obj_connnection, m_objManageTMForm);
                    } catch (Exception ex) {
                        m_logger.logException(ex.getMessage(), ex);
                    }
                }

            }

            // An input folder path of "dummy" means the real-time database is populated directly.
            // The utility folder and batch fields are then cleared. Any other path means the
            // utility is used, and no path at all means direct population.
            if (m_objManageTMForm.getInputFolderPath() != null && m_objManageTMForm.getInputFolderPath().equalsIgnoreCase("dummy")) {
                m_objManageTMForm.setRealTimeDatabasePopulated("directly");
                m_objManageTMForm.setInputFolderPath(null);
                m_objManageTMForm.setProcessedFolderPath(null);
                m_objManageTMForm.setErrorFolderPath(null);
                m_objManageTMForm.setTempFolderPath(null);
                m_objManageTMForm.setIdleSleepTime(0);
                m_objManageTMForm.setBatchSize(0);
                m_objManageTMForm.setFileExtensionFilter(null);
                m_objManageTMForm.setFileNameFilter(null);
                m_objManageTMForm.setRevocReqProcessGracePeriod(0);

            } else if (m_objManageTMForm.getInputFolderPath() != null && !m_objManageTMForm.getInputFolderPath().equalsIgnoreCase("dummy")) {

                m_objManageTMForm.setRealTimeDatabasePopulated("utility");

            } else {
                m_objManageTMForm.setRealTimeDatabasePopulated("directly");
            }

            // The target OCSP options keep their previous form values when the CA has no TARGET
            // template.
            OcspTemplate obj_targetOcspTemplate = m_objActionDAO.getOcspTemplate(LOAD_CA.getId(), "TARGET");
            if (obj_targetOcspTemplate != null) {
                if (obj_targetOcspTemplate.getNonce().equalsIgnoreCase("TRUE")) {
                    m_objManageTMForm.setTargetNonce(true);
                    m_objManageTMForm.setEnableTargetNonce(1);
                } else {
                    m_objManageTMForm.setTargetNonce(false);
                    m_objManageTMForm.setEnableTargetNonce(0);
                }
                
                if(obj_targetOcspTemplate.getHashAlgo() != null) {
                    m_objManageTMForm.setHashAlgo(obj_targetOcspTemplate.getHashAlgo());                   
                } else {
                    // Default hash algorithm OID used when the target OCSP template stores none.
                    m_objManageTMForm.setHashAlgo("2.16.840.1.101.3.4.2.1");
                }
                if (obj_targetOcspTemplate.getServiceLocator().equalsIgnoreCase("TRUE")) {
                    m_objManageTMForm.setTargetServiceLocator(true);
                    m_objManageTMForm.setEnableTargetServiceLocator(1);
                } else {
                    m_objManageTMForm.setTargetServiceLocator(false);
                    m_objManageTMForm.setEnableTargetServiceLocator(0);
                }

                if (obj_targetOcspTemplate.getSignOcspRequest().equalsIgnoreCase("TRUE")) {
                    m_objManageTMForm.setTargetSignOCSPRequest(true);
                } else {
                    m_objManageTMForm.setTargetSignOCSPRequest(false);
                }

                if (obj_targetOcspTemplate.getPerformAuthorityCheck().equalsIgnoreCase("TRUE")) {
                    m_objManageTMForm.setTargetAuthorityCheck(true);
                    m_objManageTMForm.setEnableTargetAuthorityCheck(1);
                } else {
                    m_objManageTMForm.setTargetAuthorityCheck(false);
                    m_objManageTMForm.setEnableTargetAuthorityCheck(0);
                }

                m_objManageTMForm.setTargetResponseTimeout(obj_targetOcspTemplate.getResponseTimeOut());
                m_objManageTMForm.setTargetThreshold(obj_targetOcspTemplate.getThreshold());
            }

            CrlMaster objCrlMaster = LOAD_CA.getCrlMasterByCertificationAuthorityId();
            m_objManageTMForm.setDownloadAll(objCrlMaster.getDownloadAll());
            m_objManageTMForm.setUseDeltaCrl(Boolean.valueOf(objCrlMaster.getUseDeltaCrl()));

            m_objManageTMForm.setStatus(LOAD_CA.getStatus());

            // These are the bytes of the stored encoded certificate text, not the decoded
            // certificate built further down.
            byte[] cert = LOAD_CA.getCertificate().getBytes();
            m_objManageTMForm.setPrevCaCertificate(cert);
            obj_session.setAttribute("preCertFile", cert);

            // Trust type is a list of role tokens separated by '&'. For example, "CI&OCSP" turns
            // on certificate issuance and OCSP responder. Unknown tokens are ignored.
            String str_tt = LOAD_CA.getTrustType();
            str_tt = str_tt.toUpperCase();
            String[] str_split = str_tt.split("&");
            int i = 0;

            // Every role flag is reset first, so only the tokens present in this CA's trust type
            // end up enabled. The session flag is cleared along with them.
            m_objManageTMForm.setCertificateIssuance(false);
            m_objManageTMForm.setEnableCertificateIssuance(0);
            request.getSession(false).setAttribute("CERTIFCIATE_ISSUANCE", "FALSE");
            m_objManageTMForm.setCrlIssuer(false);
            m_objManageTMForm.setEnableCrlIssuer(0);
            m_objManageTMForm.setOcspResponder(false);
            m_objManageTMForm.setEnableOcspResponder(0);
            m_objManageTMForm.setTsa(false);
            m_objManageTMForm.setEnableTsa(0);
            m_objManageTMForm.setTrustSystemUser(false);
            m_objManageTMForm.setEnableTrustSystemUser(0);
            m_objManageTMForm.setVerifyMLSignerCert(false);
            while (i < str_split.length) {
                if (str_split[i].equalsIgnoreCase("CI")) {
                    m_objManageTMForm.setCertificateIssuance(true);
                    m_objManageTMForm.setEnableCertificateIssuance(1);
                    request.getSession(false).setAttribute("CERTIFCIATE_ISSUANCE", "TRUE");

                }
                if (str_split[i].equalsIgnoreCase("CRL")) {
                    m_objManageTMForm.setCrlIssuer(true);
                    m_objManageTMForm.setEnableCrlIssuer(1);
                }
                if (str_split[i].equalsIgnoreCase("OCSP")) {
                    m_objManageTMForm.setOcspResponder(true);
                    m_objManageTMForm.setEnableOcspResponder(1);
                }
                if (str_split[i].equalsIgnoreCase("TSA")) {
                    m_objManageTMForm.setTsa(true);
                    m_objManageTMForm.setEnableTsa(1);
                }
                if (str_split[i].equalsIgnoreCase("TSU")) {
                    m_objManageTMForm.setTrustSystemUser(true);
                    m_objManageTMForm.setEnableTrustSystemUser(1);
                }
                if (str_split[i].equalsIgnoreCase("ML")) {
                    m_objManageTMForm.setVerifyMLSignerCert(true);
                }

                i++;
            }

            Set set_certQualityConfig = LOAD_CA.getCertificateQualityProfiles();
            Iterator it = set_certQualityConfig.iterator();

            String str_DefaultQualityProfile = null;
            int strIndependentAssuranceLevel = 0;
            while (it.hasNext()) {
                CertificateQualityProfile certQualityProfile = (CertificateQualityProfile) it.next();

                // DEFAULT gives the default quality, which falls back to "2" when the profile is
                // missing. INDEPENDENT_ASSURANCE gives the independent level, which stays 0 when
                // missing.
                if (certQualityProfile.getComp_id().getPolicyId().equalsIgnoreCase("DEFAULT")) {
                    str_DefaultQualityProfile = Integer.toString(certQualityProfile.getQualityValue());

                } else if (certQualityProfile.getComp_id().getPolicyId().equalsIgnoreCase("INDEPENDENT_ASSURANCE")) {
                    strIndependentAssuranceLevel = certQualityProfile.getQualityValue();
                }
            }
            if (str_DefaultQualityProfile != null && !str_DefaultQualityProfile.equalsIgnoreCase("null")) {
                m_objManageTMForm.setDefaultCertQuality(str_DefaultQualityProfile);
            } else {
                m_objManageTMForm.setDefaultCertQuality("2");
            }

            m_objManageTMForm.setIndependentLevel(strIndependentAssuranceLevel);
            String strCertQualityProfile = "";
            int cqp_index = 0;

            // This pass only counts the non-DEFAULT profiles. The string built here is overwritten
            // in the next loop.
            Set set_certQualityConfig1 = LOAD_CA.getCertificateQualityProfiles();
            Iterator it1 = set_certQualityConfig1.iterator();
            while (it1.hasNext()) {
                CertificateQualityProfile certQualityProfile = (CertificateQualityProfile) it1.next();

                if (!certQualityProfile.getComp_id().getPolicyId().equalsIgnoreCase("DEFAULT")) {
                    strCertQualityProfile = certQualityProfile.getComp_id().getPolicyId()+ " " +"["+ certQualityProfile.getQualityValue()+"]";
                    cqp_index++;
                }
            }

            Set set_certQualityConfig2 = LOAD_CA.getCertificateQualityProfiles();
            List lbCertQualityProfiles = new ArrayList();
            String[] arr_CertQualityProfile = null;
            if (cqp_index > 0) {
                // Sized from the earlier count, which also includes INDEPENDENT_ASSURANCE. So it
                // is never smaller than the number of entries the next loop fills. It stays null
                // when only DEFAULT profiles exist.
                arr_CertQualityProfile = new String[cqp_index];
            }
            int cqp_index1 = 0;
            Iterator it2 = set_certQualityConfig2.iterator();
            while (it2.hasNext()) {
                CertificateQualityProfile certQualityProfile = (CertificateQualityProfile) it2.next();

                // Both DEFAULT and INDEPENDENT_ASSURANCE are shown elsewhere, so only the other
                // policies are listed, each as "policy [value]".
                if (!certQualityProfile.getComp_id().getPolicyId().equalsIgnoreCase("DEFAULT") && !certQualityProfile.getComp_id().getPolicyId().equalsIgnoreCase("INDEPENDENT_ASSURANCE")) {

                    strCertQualityProfile = certQualityProfile.getComp_id().getPolicyId()+ " " +"["+ certQualityProfile.getQualityValue()+"]";
                    arr_CertQualityProfile[cqp_index1] = strCertQualityProfile;

                    lbCertQualityProfiles.add(arr_CertQualityProfile[cqp_index1]);
                    cqp_index1++;
                }
            }

            // Load list of OCSPResponder Addresses for Each Individual CA (Target Certificate)
            List set_OcspResonders = m_objActionDAO.getOcspResponders(LOAD_CA.getId());
            String str_OcspResponder = null;
            List lbTargetCertResponder = new ArrayList();
            int i_OcspResponderAddressForTargetCert = 0;
            Iterator it3 = set_OcspResonders.iterator();
            while (it3.hasNext()) {
                OcspResponder obj_OcspResponder = (OcspResponder) it3.next();
                str_OcspResponder = obj_OcspResponder.getComp_id().getOcspResponderAddress();

                lbTargetCertResponder.add(str_OcspResponder);

                i_OcspResponderAddressForTargetCert++;
            }

            // The form gets null, not an empty array, when the CA has no OCSP responder addresses.
            if (i_OcspResponderAddressForTargetCert > 0) {
                String[] str_ocspResponderAddressForTargetCert = new String[lbTargetCertResponder.size()];
                for (int j = 0; j < lbTargetCertResponder.size(); j++) {
                    str_ocspResponderAddressForTargetCert[j] = (String) lbTargetCertResponder.get(j);
                }
                m_objManageTMForm.setOcspResponderAddress(str_ocspResponderAddressForTargetCert);
            } else {
                m_objManageTMForm.setOcspResponderAddress(null);
            }

            // Load list of CRL Providers Address for Each Individual CA (Target Certificate)
            List set_CRLProviders = m_objActionDAO.getCrlProviders(LOAD_CA.getId());
            String str_CRLProvider = null;
            int i_CrlProviders = 0;
            List lbTargetCRLProvider = new ArrayList();
            String crlProviders[] = new String[set_CRLProviders.size()];
            Iterator it4 = set_CRLProviders.iterator();
            while (it4.hasNext()) {
                CrlProvider obj_CRLProvider = (CrlProvider) it4.next();
                str_CRLProvider = obj_CRLProvider.getComp_id().getCrlAddress();

                lbTargetCRLProvider.add(obj_CRLProvider.getComp_id().getCrlAddress());
                crlProviders[i_CrlProviders] = str_CRLProvider;

                // Every provider overwrites these LDAP fields, so the last provider in the list
                // wins. A blank password is stored as null.
                m_objManageTMForm.setCrlFilterQry(obj_CRLProvider.getCrlFilterQry());
                m_objManageTMForm.setLdapUserId(obj_CRLProvider.getLdapUserId());
                final String pass = obj_CRLProvider.getLdapPassword();
                if (pass != null && !pass.trim().equals("")) {
                    m_objManageTMForm.setLdapPassword(pass);
                } else {
                    m_objManageTMForm.setLdapPassword(null);
                }

                i_CrlProviders++;

            }
            m_objManageTMForm.setCrlResources(crlProviders);

            int index = 0;
            if (LOAD_CA.getCrlMasterByCertificationAuthorityId() != null) {
                // Values other than TRUE and FALSE leave the next-update choice unchanged.
                if (LOAD_CA.getCrlMasterByCertificationAuthorityId().getPollingAtCrlNextUpdate().equalsIgnoreCase("TRUE")) {
                    m_objManageTMForm.setRdNextUpdate("UPDATETIME");
                } else if (LOAD_CA.getCrlMasterByCertificationAuthorityId().getPollingAtCrlNextUpdate().equalsIgnoreCase("FALSE")) {
                    m_objManageTMForm.setRdNextUpdate("CONFIGUREABLETIME");
                }

                m_objManageTMForm.setPollingPeriod(Integer.toString(LOAD_CA.getCrlMasterByCertificationAuthorityId().getPollingPeriod()));
                if (LOAD_CA.getCrlMasterByCertificationAuthorityId().getNextFetch() != null) {
                    String str_NextFetch = LOAD_CA.getCrlMasterByCertificationAuthorityId().getNextFetch().toString();
                    // Cuts the fractional seconds from the timestamp text, so "yyyy-MM-dd
                    // HH:mm:ss.0" becomes "yyyy-MM-dd HH:mm:ss". The text must contain a '.',
                    // because substring(0, -1) throws StringIndexOutOfBoundsException.
                    index = str_NextFetch.lastIndexOf(".");
                    String nextFetch = str_NextFetch.substring(0, index);
                    // The placeholder timestamp matched here, or an empty value, counts as no
                    // fetch scheduled. The page shows the current time instead.
                    if (nextFetch.contains("1900-01-01 00:00:00") || nextFetch.isEmpty()) {
                        m_objManageTMForm.setNextFetch(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                    } else {
                        m_objManageTMForm.setNextFetch(nextFetch);
                    }
                }
                // The timeout defaults to 5 when none is stored.
                if (LOAD_CA.getCrlMasterByCertificationAuthorityId().getTimeout() != null) {
                    m_objManageTMForm.setTimeout(LOAD_CA.getCrlMasterByCertificationAuthorityId().getTimeout());
                } else {
                    m_objManageTMForm.setTimeout(5);
                }

                if (LOAD_CA.getCrlMasterByCertificationAuthorityId().getLastFetch() != null) {
                    m_objManageTMForm.setLastFetch(LOAD_CA.getCrlMasterByCertificationAuthorityId().getLastFetch().toString());
                }

                if (LOAD_CA.getCrlMasterByCertificationAuthorityId().getCrlThisUpdate() != null) {
                    m_objManageTMForm.setCrlThisUpdate(LOAD_CA.getCrlMasterByCertificationAuthorityId().getCrlThisUpdate().toString());
                }

                if (LOAD_CA.getCrlMasterByCertificationAuthorityId().getCrlNextUpdate() != null) {
                    m_objManageTMForm.setNextUpdate(LOAD_CA.getCrlMasterByCertificationAuthorityId().getCrlNextUpdate().toString());
                }

                if (LOAD_CA.getCrlMasterByCertificationAuthorityId().getCrlNo() != null) {
                    m_objManageTMForm.setCurrentCRLNum(LOAD_CA.getCrlMasterByCertificationAuthorityId().getCrlNo());
                }

                if (LOAD_CA.getCrlMasterByCertificationAuthorityId().getLastFetch() != null) {
                    m_objManageTMForm.setLastCRLFetchStatus(LOAD_CA.getCrlMasterByCertificationAuthorityId().getLastFetch().toString());
                }

                m_objManageTMForm.setCheckIssuerRevocation(Boolean.valueOf(LOAD_CA.getCrlMasterByCertificationAuthorityId().getCheckCrlIssuerRevocation()));
                m_objManageTMForm.setCacheCrl(Boolean.valueOf(LOAD_CA.getCrlMasterByCertificationAuthorityId().getCacheCrl()));
                m_objManageTMForm.setEnableCrlFreshnessPolicy(Boolean.valueOf(LOAD_CA.getCrlMasterByCertificationAuthorityId().getCheckCrlFreshness()));
                
                // Set value for CRL freshness policy
                if(m_objManageTMForm.isEnableCrlFreshnessPolicy())
                {
                    m_objManageTMForm.setFreshCrlPublishingPeriod(String.valueOf(LOAD_CA.getCrlMasterByCertificationAuthorityId().getFreshCrlPublishingPeriod()));
                }
                
                m_objManageTMForm.setEnableCrlPublishing(Boolean.valueOf(LOAD_CA.getCrlMasterByCertificationAuthorityId().getEnableCrlPublishing()));
                
                // Set value for CRL publishing
                if(m_objManageTMForm.isEnableCrlPublishing())
                {
                    m_objManageTMForm.setCrlPublishingAddress(LOAD_CA.getCrlMasterByCertificationAuthorityId().getCrlPublishingAddress());
                    m_objManageTMForm.setCrlFileName(LOAD_CA.getCrlMasterByCertificationAuthorityId().getCrlPublishingFileName());
                    m_objManageTMForm.setEnableCrlHistory(Boolean.valueOf(LOAD_CA.getCrlMasterByCertificationAuthorityId().getKeepCrlPublishingHistory()));
                }

                // Once the current time passes the CRL's next update, the page shows EXPIRED
                // regardless of the stored status.
                if (new java.util.Date().after(LOAD_CA.getCrlMasterByCertificationAuthorityId().getCrlNextUpdate())) {
                    m_objManageTMForm.setCurrentCRLStatus("EXPIRED");
                } else {
                    m_objManageTMForm.setCurrentCRLStatus(LOAD_CA.getCrlMasterByCertificationAuthorityId().getCrlStatus());
                }

                m_objManageTMForm.setUpdatePendingCRL(Boolean.valueOf(LOAD_CA.getCrlMasterByCertificationAuthorityId().getUseUpdatePendingCrl()));

                // The period after failure is read from the row only when polling is enabled.
                // Otherwise it shows 15.
                if (LOAD_CA.getCrlMasterByCertificationAuthorityId().getPollingEnabled() != null) {
                    if (LOAD_CA.getCrlMasterByCertificationAuthorityId().getPollingEnabled().equalsIgnoreCase("TRUE")) {
                        m_objManageTMForm.setPollingEnabled(true);
                        m_objManageTMForm.setChkPolling(1);
                        m_objManageTMForm.setPollingPeriodAfterFailure(Integer.toString(LOAD_CA.getCrlMasterByCertificationAuthorityId().getPollingPeriodAfterFailure()));
                    } else {
                        m_objManageTMForm.setPollingEnabled(false);
                        m_objManageTMForm.setChkPolling(0);
                        m_objManageTMForm.setPollingPeriodAfterFailure("15");
                    }
                } else {
                    m_objManageTMForm.setPollingPeriodAfterFailure("15");
                }
                // A CRL master with an indirect issuer is shown as "CRL" with that issuer's id.
                // Otherwise it is shown as "DIRECT".
                if (LOAD_CA.getCrlMasterByCertificationAuthorityId().getTrustedAuthorityByIndirectCrlIssuer() != null) {
                    m_objManageTMForm.setIssueCRL("CRL");
                    m_objManageTMForm.setIndirectCRLIssuer(LOAD_CA.getCrlMasterByCertificationAuthorityId().getTrustedAuthorityByIndirectCrlIssuer().getId());
                } else {
                    m_objManageTMForm.setIssueCRL("DIRECT");
                }

                if (LOAD_CA != null && LOAD_CA.getReKeyCACRLIssuer() != null) {
                    m_objManageTMForm.setReKeyCACRLIssuer(LOAD_CA.getReKeyCACRLIssuer());
                    m_objManageTMForm.setEnableReKeyCA(true);
                } else {
                    m_objManageTMForm.setEnableReKeyCA(false);
                }
                byte[] byte_certificate;

                byte_certificate = ASC_Util.decode(LOAD_CA.getCertificate());
                X509Certificate obj_x509Certificate = null;
                obj_x509Certificate = new X509Certificate(byte_certificate);

                // Collect the CA certificates that are issued by the loaded CA
                List<TrustedAuthority> lst_allTAs = m_objActionDAO.getTrustedAuthorities();
                
                List<TrustedAuthority> lst_finalTAs = null;
                // Cleared before the scan and set only when at least one issued CA was found.
                obj_session.removeAttribute("m_lstCACerts"); 
                
                // Finds the trusted authorities whose certificates verify under the loaded CA's
                // public key, meaning this CA signed them. Any exception from verify counts as
                // "not issued by". A self-signed loaded CA verifies under its own key, so it
                // appears in its own list.
                for(TrustedAuthority obj_trustedAuthority : lst_allTAs )
                {                        
                    // Decoding and parsing happen outside the try. A stored certificate that
                    // cannot be parsed aborts the whole load instead of being skipped.
                    byte[] certByteArr = ASC_Util.decode(obj_trustedAuthority.getCertificate());
                    X509Certificate obj_caCert = new   X509Certificate (certByteArr);
                    try {
                        m_logger.logDebug("verifing signature :::::::::::::::: " + obj_caCert.getSubjectDN().getName());
                        obj_caCert.verify(obj_x509Certificate.getPublicKey());
                        m_logger.logDebug("'" + obj_caCert.getSubjectDN().getName() + "' is issued by '" + obj_x509Certificate.getSubjectDN().getName() + "'");
                        if(lst_finalTAs==null)
                        {
                            lst_finalTAs = new ArrayList<TrustedAuthority>();
                        }
                        lst_finalTAs.add(obj_trustedAuthority);
                    }
                    catch (Exception ex)
                    {
                        m_logger.logDebug("'" + obj_caCert.getSubjectDN().getName() + "' is not issued by '" + obj_x509Certificate.getSubjectDN().getName() + "'");
                    }
                }
                if(lst_finalTAs!=null) {
                    obj_session.setAttribute("m_lstCACerts", lst_finalTAs);
                }
                
                // Setting list of TAs
                List<TrustedAuthority> lstTAs = m_objActionDAO.getTrustedAuthorities();
                if(lstTAs != null && !lstTAs.isEmpty())
                {
                    obj_session.setAttribute("m_sessionTAs", lstTAs);
                }
                // The whole form is stored under this key, not just a CRL type value.
                obj_session.setAttribute("m_sessionCRLType", m_objManageTMForm);

            }
            if (LOAD_CA.getServiceCertificateByOcspCertId() != null) {
                m_objManageTMForm.setOcspRequestSigningCertificate(LOAD_CA.getServiceCertificateByOcspCertId().getId());
            }

            AutoArchiveCrlSetting aacs = null;
            aacs = m_objActionDAO.getAutoArchiveCrlSetting(LOAD_CA.getId());
            if (aacs != null) {
                if (aacs.getEnable().equalsIgnoreCase("TRUE")) {
                    m_objManageTMForm.setEnableArchiving(1);
                    m_objManageTMForm.setEnable(true);
                } else {
                    m_objManageTMForm.setEnableArchiving(0);
                    m_objManageTMForm.setEnable(false);
                }

                // String concatenation turns a null value into the text "null". For example, a
                // missing file path is shown as "null".
                m_objManageTMForm.setFrequency("" + aacs.getFrequency());
                m_objManageTMForm.setRecordLife("" + aacs.getRecordLife());
                m_objManageTMForm.setTime("" + aacs.getTime());
                m_objManageTMForm.setFilePath("" + aacs.getFilePath());
                // The delete-records value must not be null, and it is lower-cased for the form.
                m_objManageTMForm.setDeleteArchiveRecords(aacs.getDeleteRecords().toLowerCase());

            }

            // Maps every TSA id to its address. The page's available list is built from this map
            // together with the TSAs already linked to this CA.
            Map<String, String> availableTsas = new HashMap<>();
            List<TimeStampingAuthority> list_tsa = m_objActionDAO.getTSAs();
            list_tsa.stream().forEach((obj_tsa) -> {               
                availableTsas.put(String.valueOf(obj_tsa.getId()), obj_tsa.getAddress());
            });

            Set set_tsaList = LOAD_CA.getTrustedAuthorityTsas();
            Map<String, String> lbTargetTsa = new HashMap<>();
            // Sized to the linked TSA set, so every linked TSA id gets one slot.
            String[] selectedTsas = new String[set_tsaList.size()];
            int i_tsaCount = 0;
            Iterator it5 = set_tsaList.iterator();
            while (it5.hasNext()) {
                TrustedAuthorityTsa obj_tsa = (TrustedAuthorityTsa) it5.next();

                lbTargetTsa.put(String.valueOf(obj_tsa.getComp_id().getTimeStampingAuthorityId()), obj_tsa.getTimestampingAuthority().getAddress());
                selectedTsas[i_tsaCount++] = String.valueOf(obj_tsa.getComp_id().getTimeStampingAuthorityId());

            }

            m_objManageTMForm.setSelectedTsas(selectedTsas);
            m_objManageTMForm.setPageTitle(" > General");
           
            obj_session.removeAttribute("m_sessionOcspResponder");
            obj_session.removeAttribute("m_sessionCQP");
            obj_session.removeAttribute("m_sessionlstVID");
            obj_session.removeAttribute("m_sessionCRLProviders");
            obj_session.removeAttribute("m_session_ConList");
            obj_session.removeAttribute("m_sessionSelectedTsas");
            obj_session.removeAttribute("m_sessionAvailableTsas");
            chkMode = "load";
            obj_session.removeAttribute("m_sessionCQP");
            if (!lbCertQualityProfiles.isEmpty()) {
                m_objManageTMForm.setPolicyId(arr_CertQualityProfile);
                obj_session.setAttribute("m_sessionCQP", lbCertQualityProfiles);
            } else {
                m_objManageTMForm.setPolicyId(null);
            }
            if (!lbTargetCertResponder.isEmpty()) {
                obj_session.setAttribute("m_sessionOcspResponder", lbTargetCertResponder);
            }
            if (!lbTargetCRLProvider.isEmpty()) {
                obj_session.setAttribute("m_sessionCRLProviders", lbTargetCRLProvider);
            }

            if (!lbTargetTsa.isEmpty()) {
                obj_session.setAttribute("m_sessionSelectedTsas", lbTargetTsa);
            }
            if (!availableTsas.isEmpty()) {
                request.getSession(false).setAttribute("m_sessionAvailableTsas", makeAvailableTsaList(availableTsas, lbTargetTsa));
            }

            obj_session.setAttribute("m_session_ConList", m_con_list);
            m_objManageTMForm.setChkMode(chkMode);
            obj_session.setAttribute("ChkMode", chkMode);

            List<String> lst_ResponseSignCert = m_objActionDAO.getServiceCertificatesList(ASC_PurposeEnum.OCSP_REQUEST_SIGNING);   
            
            obj_session.removeAttribute("m_sessionResponseSignCert");
            if(lst_ResponseSignCert!=null && !lst_ResponseSignCert.isEmpty()){
                obj_session.setAttribute("m_sessionResponseSignCert", lst_ResponseSignCert);
            }
            
            
            m_objManageTMForm.setValidCert(true);

            m_objManageTMForm.setSkip("FALSE");
            
            // Only a case-insensitive "TRUE" keeps old CRLs. Null and any other value clear the
            // option.
            String str_keepOldCrl = LOAD_CA.getCrlMasterByCertificationAuthorityId().getKeepOldCRLs();
            if(str_keepOldCrl!=null && str_keepOldCrl.equalsIgnoreCase("TRUE")){
                m_objManageTMForm.setKeepOldCRLsInDatabase(true);
            }else{
                m_objManageTMForm.setKeepOldCRLsInDatabase(false);
            }
            // Tab 'currentPage' parameter for the tabbed UI
            m_objManageTMForm.setCurrentPage("general");
            
            // Tabs are loaded after the current page is set to general.
            loadTabs(request, m_objManageTMForm);
            setCurrentTab("general", request);
            
            // Captures the form as loaded. It runs after every setter so the snapshot matches what
            // the page shows.
            m_strBeforeStateXML = null;
            m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageTMForm , null);
        } catch (Exception e) {          
            // Rethrown unchanged. The finally block still clears and then closes the DAO session
            // on both paths.
            throw e;
        } finally {
            m_objActionDAO.clearSession();
            m_objActionDAO.closeSession("ADSS.Module.TRUST_MANAGER_CONSOLE");
        }
        return "load";
    }
    
}

package com.dalvovia.adss.console.shared.tm;
import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.common.arc.ASC_ArchivingCrlProcess;
import com.dalvovia.adss.common.arc.ASC_AutoCRLArchivingNotifierImpl;
import com.dalvovia.adss.common.process.ASC_ProcessManager;
import com.dalvovia.adss.console.ASC_CertificateViewerForm;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_TestingCommonPathThread;
import com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.AutoArchiveCrlSetting;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.adss.database.TrustedAuthority;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.interceptor.ScopedModelDriven;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;
import iaik.x509.X509Certificate;

import java.io.File;
import java.security.PrivateKey;
import java.security.cert.CertificateException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import javax.servlet.http.HttpSession;

public class ASC_ManageTMAction extends ASC_CommonAction implements ScopedModelDriven<ASC_CommonForm>, ValidationErrorAware
{

    ASC_LogManager m_logger = new ASC_LogManager(this.getClass());

    private ASC_ManageTMForm m_objManageTMForm;

    ASC_ConsoleDAO m_objActionDAO;

    public String testFolderPath() throws Exception {

        HttpSession obj_session = request.getSession(false);
        String str_filePath = request.getParameter("folderPath");
        String str_testType = request.getParameter("test");
        obj_session.setAttribute("ServiceURL", request.getParameter("serviceUrl"));
        obj_session.setAttribute("service", request.getParameter("service"));
        ASC_TestingCommonPathThread obj_CommonThread = new ASC_TestingCommonPathThread(m_objManageTMForm, str_filePath, str_testType, obj_session);
        obj_CommonThread.start();

        return "test_url";

    }

    private boolean findPath(String a_strFilePath) {
        boolean b_exists = false;
        if (a_strFilePath != null && !a_strFilePath.equals("")) {
            try {
                File obj_file = new File(a_strFilePath);
                if (obj_file.exists() && obj_file.isDirectory()) {
                    b_exists = true;
                }
            }
            catch (Exception ex) {
                m_logger.logException("File path problem", ex);
                return false;
            }
        }
        return b_exists;
    }

    /**
	 * Checks that the archive directory exists and, if so, archives the CRLs of the trusted
	 * authority immediately, setting a success or error message for the page.
	 */
    public String archiveNow() throws Exception {

        m_objManageTMForm.setEnable(Boolean.valueOf(request.getParameter("enable")));
        m_objManageTMForm.setFrequency(request.getParameter("frequency"));
        m_objManageTMForm.setFilePath(request.getParameter("filePath"));
        m_objManageTMForm.setId(request.getParameter("id"));
        m_objActionDAO = new ASC_ConsoleDAO("ADSS.Module.TRUST_MANAGER_CONSOLE");
        AutoArchiveCrlSetting obj_CRLlogSetting = null;
        TrustedAuthority obj_ta = null;

        try {

            boolean b_exists = findPath(m_objManageTMForm.getFilePath());

            if (!b_exists) {
                m_logger.logError("Invalid file path or file not found at specified path : " + m_objManageTMForm.getFilePath());
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "22006");
            }

            else {

                m_logger.logInfo("Auto Archiving Started");
                m_logger.logDebug("Loading Auto Archive CRL Settings for Trusted Authority : " + m_objManageTMForm.getId());

                obj_ta = m_objActionDAO.getCA(m_objManageTMForm.getId());

                obj_CRLlogSetting = m_objActionDAO.loadAutoArchiveCRLSettings(m_objManageTMForm.getId());

                if (obj_CRLlogSetting == null) {
                    m_logger.logDebug("Auto Archive Settings not found for Trusted Authority : " + m_objManageTMForm.getId());
                    m_logger.logDebug("Inserting a new Auto archive setting for Trsuted Atuthority: " + m_objManageTMForm.getId());
                    obj_CRLlogSetting = m_objActionDAO.insertAutoArchiveCRLSettings(obj_ta, m_objManageTMForm);
                }
                else {
                    m_logger.logDebug("Auto Archive Settings found for Trusted Authority : " + m_objManageTMForm.getId());

                }

                boolean b_flag = false;
                b_flag = callArchiveNow(m_objManageTMForm.getEnable(), Integer.valueOf(m_objManageTMForm.getFrequency()).intValue(), 0, m_objManageTMForm.getFilePath(), obj_CRLlogSetting, Boolean.valueOf(m_objManageTMForm.getDeleteArchiveRecords()).booleanValue());
                if (b_flag) {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "arc.now.performed.success");
                    m_logger.logInfo("Auto Archiving Completed Successfully");
                }
                else {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "22007");
                    m_logger.logInfo("Fail to perform Auto Archiving");
                }
            }
        }
        catch (Exception ex) {
            m_logger.logException("Fail to perform Auto Archiving", ex);
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "22008");
            return "test_archive";
        }
        finally {
            m_objActionDAO.clearSession();
            m_objActionDAO.closeSession("ADSS.Module.TRUST_MANAGER_CONSOLE");
        }

        return "test_archive";
    }

    public boolean callArchiveNow(boolean a_bEnable, int a_ifrequency, int a_irecordLifeTime, String a_strPathLogDir, AutoArchiveCrlSetting a_objCRLlogSetting, boolean a_bDeleteRecords) throws Exception {
        m_objActionDAO = new ASC_ConsoleDAO("ADSS.Module.TRUST_MANAGER_CONSOLE");
        ASC_AutoCRLArchivingNotifierImpl obj_notifier = new ASC_AutoCRLArchivingNotifierImpl();

        try {
            PrivateKey obj_privateKey = null;
            X509Certificate cert_sigingCertificate = null;

            obj_notifier.setLogManager(m_logger);

            String column_names = a_objCRLlogSetting.getColumnNames();

            String str_query = "Select " + column_names + " from " + a_objCRLlogSetting.getTableName() + " where " + a_objCRLlogSetting.getTargetField() + " >= ? and " + a_objCRLlogSetting.getTargetField() + " < ? and certificationAuthorityId = '" + a_objCRLlogSetting.getCertificationAuthorityId() + "'";

            String str_latestCrlDateQuery = "select max(abc.thisUpdate) from CachedCrl abc where abc.trustedAuthority.id = :caId";
            HashMap crlDateParameterMap = new HashMap();
            crlDateParameterMap.put("caId", a_objCRLlogSetting.getCertificationAuthorityId());

            List obj_lstLatestCrlDate = m_objActionDAO.getRecordsForQuery(str_latestCrlDateQuery, crlDateParameterMap);
            Timestamp obj_time = null;
            if (obj_lstLatestCrlDate != null && obj_lstLatestCrlDate.size() > 0) {
                obj_time = (Timestamp) obj_lstLatestCrlDate.get(0);
            }
            String str_delQuery = "Delete from " + a_objCRLlogSetting.getTableName() + " where " + a_objCRLlogSetting.getTargetField() + " < ? and certificationAuthorityId = '" + a_objCRLlogSetting.getCertificationAuthorityId() + "' and thisUpdate!= ?";

            Properties prop_globalSettings = this.m_objActionDAO.getGlobalSettings();

            String str_signingCertAlias = prop_globalSettings.getProperty("LOG_SIGNING_CERT");
            String str_checkInfraStrucutreCertsRvocation = prop_globalSettings.getProperty("CHECK_INFRASTRUCTURE_CERTS_REVOCATION");

            boolean b_signArchive = false;
            if (prop_globalSettings.getProperty("ENABLE_LOG_SIGNING").equalsIgnoreCase("TRUE")) {
                b_signArchive = true;
            }

            if (b_signArchive) {
                synchronized (ASC_KeyStoreManager.class) {
                    cert_sigingCertificate = ASC_KeyStoreManager.getCertificate(str_signingCertAlias, 0);

                    if (cert_sigingCertificate != null) {
                        try {
                            cert_sigingCertificate.checkValidity();
                        }
                        catch (Exception ex) {
                            m_logger.logException(cert_sigingCertificate.getSubjectDN().getName() + "Certificate is Expired", ex);
                            throw ex;
                        }

                        obj_privateKey = ASC_KeyStoreManager.getPrivateKeyImpl(str_signingCertAlias, 0, null);

                    }
                }
            }

            ASC_ArchivingCrlProcess obj_archivingProcess = new ASC_ArchivingCrlProcess(a_bEnable, a_ifrequency, a_irecordLifeTime, a_strPathLogDir, a_objCRLlogSetting.getCertificationAuthorityId(), "CRL", null, a_objCRLlogSetting.getTableName(), str_query, a_objCRLlogSetting.getColumnNames(), a_objCRLlogSetting.getTargetField(), null, obj_notifier, obj_privateKey, cert_sigingCertificate, b_signArchive);

            obj_archivingProcess.setDeleteQuery(str_delQuery);
            obj_archivingProcess.setLogManager(m_logger);
            obj_archivingProcess.setArchiveMode("IMEDIATE");
            obj_archivingProcess.setDeleteRecords(a_bDeleteRecords);
            obj_archivingProcess.setLatestCrlTime(obj_time);
            obj_archivingProcess.setCheckLogSigningCertRevocation(Boolean.valueOf(str_checkInfraStrucutreCertsRvocation));
            obj_archivingProcess.setHashingAlgorithm(prop_globalSettings.getProperty("LOG_SIGNING_HASH_ALGORITHM"));

            ASC_ProcessManager.addProcess(obj_archivingProcess);
            ASC_ProcessManager.startProcess(obj_archivingProcess.getName());

            Thread.sleep(1000);
            ASC_ProcessManager.stopProcess(obj_archivingProcess.getName());

        }
        catch (Exception e) {

            throw e;
        }
        finally {
            m_objActionDAO.clearSession();
            m_objActionDAO.closeSession("ADSS.Module.TRUST_MANAGER_CONSOLE");

        }
        return obj_notifier.isArchivePerformed();
    }

    /**
	 * Checks that the CRL publishing file path points to an existing file.
	 */
    public String testFilePath() throws Exception {

        String str_filePath = request.getParameter("filePath");
        m_objManageTMForm.setCrlPublishingAddress(str_filePath);
        boolean b_exists = false;

        try {
            File obj_file = new File(str_filePath);
            if (obj_file.exists() && obj_file.isFile()) {
                b_exists = true;
            }
        }
        catch (Exception ex) {
            m_logger.logException("File path problem", ex);
            b_exists = false;
        }

        if (b_exists) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "manageca.crlpublishing.address.success");
        }
        else {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "22006");
        }
        request.setAttribute("testFilePath", m_objManageTMForm.getCrlPublishingAddress());

        return "testCrlPublishPath";
    }

    /**
	 * Loads the details of a service certificate into the session for viewing.
	 */

    public String viewCertificate() throws Exception
    {
        String str_alias = request.getParameter("alias");
        HttpSession m_sessionViewCertificate = request.getSession(false);
        m_sessionViewCertificate.removeAttribute("certInfo");

        m_objActionDAO = new ASC_ConsoleDAO("ADSS.Module.TRUST_MANAGER_CONSOLE");
        ASC_CertificateViewerForm viewer = new ASC_CertificateViewerForm();

        try {

            ServiceCertificate objServiceCertificate = m_objActionDAO.loadServiceCertificate(str_alias);
            viewer.loadCertificate(objServiceCertificate.getCertificate());
            m_sessionViewCertificate.setAttribute("certInfo", viewer);

        }
        catch (Exception ex) {
            m_logger.logException("Unable to View Certificate", ex);

            return "view_certificate";
        }
        finally {
            m_objActionDAO.clearSession();
            m_objActionDAO.closeSession("ADSS.Module.TRUST_MANAGER_CONSOLE");
        }

        return "view_certificate";
    }

    public String caCertificateAlias() throws Exception
    {
        HttpSession m_objSession = request.getSession(false);
        byte[] byte_certificate = ASC_Util.readFile(m_objManageTMForm.getCertificateFile());
        X509Certificate obj_x509Certificate = null;
        try {
            obj_x509Certificate = new X509Certificate(byte_certificate);
        }
        catch (Exception ex) {
            ASC_WebUtil.setActionMessage(m_objSession, "ERROR_MESSAGE", "11014");
            m_objSession.removeAttribute("preCertFile");
            return "preload";
        }
        // suggested CA id is limited to 50 characters
        String str_caID = ASC_Util.createSubjectAlias(obj_x509Certificate.getSubjectDN().toString());
        if (str_caID != null && str_caID.length() > 50) {
            str_caID = str_caID.substring(0, 50);

            m_logger.logDebug("CA id is greater than 50 chars. After truncation suggested CA id is " + str_caID);
        }

        // suggest id and subject name unless in load mode
        if (m_objManageTMForm.getChkMode() != null && !m_objManageTMForm.getChkMode().equals("load")) {

            m_objManageTMForm.setId(str_caID);
            m_objManageTMForm.setSubjectName(obj_x509Certificate.getSubjectDN().toString());

        }
        if (m_objSession.getAttribute("preCertFile") != null) {
            m_objSession.removeAttribute("preCertFile");
        }
        m_objSession.setAttribute("preCertFile", byte_certificate);

        return "preload";
    }

    /**
	 * This method reads the certificate and populate different data structure for CDP.
	 */
    public String certificateCDP() throws Exception
    {
        HttpSession m_objSession = request.getSession(false);
        m_objActionDAO = new ASC_ConsoleDAO("ADSS.Module.TRUST_MANAGER_CONSOLE");
        X509Certificate obj_issuerCertificate = null;
        try {
            TrustedAuthority load_ca = m_objActionDAO.getCA(m_objManageTMForm.getId());

            if (m_objManageTMForm.getMode().equalsIgnoreCase("update")) {

                obj_issuerCertificate = new X509Certificate(load_ca.getCertificate().getBytes());
            }
            else {
                obj_issuerCertificate = new X509Certificate((byte[]) m_objSession.getAttribute("preCertFile"));
            }

            String[] str_arrCDP = null;

            try {

                X509Certificate obj_targetCertificate = new X509Certificate(ASC_Util.readFile(m_objManageTMForm.getTargetCertificateFile()));

                str_arrCDP = certCrlAddresses(obj_issuerCertificate, obj_targetCertificate, m_objManageTMForm);
            }

            catch (CertificateException exp) {
                ASC_WebUtil.setActionMessage(m_objSession, "ERROR_MESSAGE", "11014");
                return "crl_settings";

            }
            catch (Exception exp) {

                if (exp.getMessage().equalsIgnoreCase("01")) {
                    ASC_WebUtil.setActionMessage(m_objSession, "ERROR_MESSAGE", "22010");
                    return "crl_settings";

                }
                else if (exp.getMessage().equalsIgnoreCase("02")) {
                    ASC_WebUtil.setActionMessage(m_objSession, "ERROR_MESSAGE", "22011");

                }
                return "crl_settings";
            }

            if (str_arrCDP != null) {

                m_objSession.setAttribute("m_sessionCRLProviders", Arrays.asList(str_arrCDP));
                m_objManageTMForm.setPollingEnabled(true);
                m_objManageTMForm.setRdNextUpdate("UPDATETIME");
            }
            else {
                ASC_WebUtil.setActionMessage(m_objSession, "ERROR_MESSAGE", "22012");
            }

        }
        catch (Exception e) {
            throw e;
        }
        finally {
            m_objActionDAO.clearSession();
            m_objActionDAO.closeSession("ADSS.Module.TRUST_MANAGER_CONSOLE");
        }
        return "crl_settings";
    }

    /**
	 * This method is called when trust anchor summary is viewed.
	 */
    public String viewTrustAnchorSummary() throws Exception {
        m_objActionDAO = new ASC_ConsoleDAO("ADSS.Module.TRUST_MANAGER_CONSOLE");
        try {
            TrustedAuthority obj_trustedAuthority = m_objActionDAO.getCA(request.getParameter("taID"));
            request.getSession().setAttribute("trustedAuthority", obj_trustedAuthority);

            m_objManageTMForm.setId(obj_trustedAuthority.getId());

            HashMap parameterMap = new HashMap();
            parameterMap.put("trustId", obj_trustedAuthority.getId());

            // load verification profile which contains this trust anchor
            List list_verificationProfile = m_objActionDAO.getRecordsForQuery("select distinct vpt.comp_id.verificationProfileId,vpt.verificationProfile.name from VerificationProfileTrustAnch as vpt where vpt.comp_id.certificationAuthorityId = :trustId", parameterMap);
            if (list_verificationProfile.size() > 0) {
                List list_temp = new ArrayList();
                for (Object arr_objVerificationProfile : list_verificationProfile) {
                    Object[] array_obj = (Object[]) arr_objVerificationProfile;
                    HashMap obj_map = new HashMap();
                    obj_map.put("profileId", array_obj[0]);
                    obj_map.put("profileName", array_obj[1]);
                    list_temp.add(obj_map);
                }
                request.getSession().setAttribute("list_verificationProfile", list_temp);
            }
            else {
                request.getSession().removeAttribute("list_verificationProfile");
            }

            // load xkms profile which contains this trust anchor
            HashMap parameterMap2 = new HashMap();
            parameterMap2.put("tAuthId", obj_trustedAuthority.getId());

            List list_xkmsProfile = m_objActionDAO.getRecordsForQuery("select distinct xpt.comp_id.xkmsProfileId,xpt.xkmsProfile.name from XkmsProfileTrustAnchor as xpt where xpt.comp_id.certificationAuthorityId= :tAuthId", parameterMap2);
            if (!list_xkmsProfile.isEmpty()) {
                List list_temp = new ArrayList();
                for (Object arr_objXkmsProfile : list_xkmsProfile) {
                    Object[] array_obj = (Object[]) arr_objXkmsProfile;
                    HashMap obj_map = new HashMap();
                    obj_map.put("profileId", array_obj[0]);
                    obj_map.put("profileName", array_obj[1]);
                    list_temp.add(obj_map);
                }
                request.getSession().setAttribute("list_xkmsProfile", list_temp);
            }
            else {
                request.getSession().removeAttribute("list_xkmsProfile");
            }

            // load scvp profile which contains this trust anchor
            HashMap parameterMap3 = new HashMap();
            parameterMap3.put("trustAuthId", obj_trustedAuthority.getId());

            List list_scvpProfile = m_objActionDAO.getRecordsForQuery("select distinct scvpt.comp_id.scvpProfileId,scvpt.scvpProfile.name from ScvpProfileTrustAnch as scvpt where scvpt.comp_id.certificationAuthorityId= :trustAuthId", parameterMap3);
            if (!list_scvpProfile.isEmpty()) {
                List list_temp = new ArrayList();
                for (Object list_scvpProfile1 : list_scvpProfile) {
                    Object[] array_obj = (Object[]) list_scvpProfile1;
                    HashMap obj_map = new HashMap();
                    obj_map.put("profileId", array_obj[0]);
                    obj_map.put("profileName", array_obj[1]);
                    list_temp.add(obj_map);
                }
                request.getSession().setAttribute("list_scvpProfile", list_temp);
            }
            else {
                request.getSession().removeAttribute("list_scvpProfile");
            }

            // load scenario which contains this trust anchor
            HashMap parameterMap4 = new HashMap();
            parameterMap4.put("trustAuthorityId", obj_trustedAuthority.getId());

            List list_testScenario = m_objActionDAO.getRecordsForQuery("select distinct sta.comp_id.scenarioId,sta.ocspMonitorScenario.name from OcspMonScenTrustAnchor as sta where sta.comp_id.certificationAuthorityId= :trustAuthorityId", parameterMap4);
            if (!list_testScenario.isEmpty()) {
                List list_temp = new ArrayList();
                for (Object obj_testScene : list_testScenario) {
                    Object[] array_obj = (Object[]) obj_testScene;
                    HashMap obj_map = new HashMap();
                    obj_map.put("scenarioId", array_obj[0]);
                    obj_map.put("scenarioName", array_obj[1]);
                    list_temp.add(obj_map);
                }
                request.getSession().setAttribute("list_testScenario", list_temp);
            }
            else {
                request.getSession().removeAttribute("list_testScenario");
            }

            // load system-users issued by CA
            List<SystemUser> list_systemUsers = m_objActionDAO.getSystemUsers();
            List<String> list_temp = new ArrayList<String>();
            SystemUser objSystemUser = null;
            X509Certificate obj_caCert = ASC_Util.decodeCertificate(obj_trustedAuthority.getCertificate());
            for (SystemUser systemUser : list_systemUsers) {
                objSystemUser = systemUser;
                if (objSystemUser.getCertificate() != null && !objSystemUser.getCertificate().isEmpty()) {
                    X509Certificate objCertificate = ASC_Util.decodeCertificate(objSystemUser.getCertificate());
                    try {
                        objCertificate.verify(obj_caCert.getPublicKey());
                        list_temp.add(objSystemUser.getId());
                    }
                    catch (Exception ex) {
                        m_logger.logDebug("CA is not the issuer of system user : " + objCertificate.getSubjectDN());
                    }
                }
            }
            if (!list_temp.isEmpty()) {
                request.getSession().setAttribute("list_systemUsers", list_temp);
            }
            else {
                request.getSession().removeAttribute("list_systemUsers");
            }

        }
        catch (Exception e) {
            throw e;
        }
        finally {
            m_objActionDAO.clearSession();
            m_objActionDAO.closeSession("ADSS.Module.TRUST_MANAGER_CONSOLE");
        }
        return "viewSummary";
    }
 
}

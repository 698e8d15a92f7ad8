package com.dalvovia.adss.console.shared.km;
import com.dalvovia.adss.console.ASC_CertTemplateForm;
import com.dalvovia.adss.console.ASC_CertificateViewerForm;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.CertificateTemplate;
import com.dalvovia.adss.database.HardwareCryptoProfile;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.adss.database.ServiceKey;
import com.dalvovia.adss.database.TrustedAuthority;
import com.dalvovia.common.api.certificate.ASC_CertificateGenerator;
import com.dalvovia.common.api.certificate.exceptions.ASC_InvalidCertificateException;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;
import iaik.asn1.structures.DistributionPoint;
import iaik.x509.X509Certificate;
import iaik.x509.X509ExtensionInitException;
import iaik.x509.extensions.CRLDistributionPoints;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.servlet.http.HttpSession;

/**
 * Console action for CSCA key rekeying and for viewing trusted and CA certificates. The shared
 * form carries state from the rekey init page into the rekey submission.
 */
public class ASC_ManageKeyManagerAction extends ASC_CommonAction implements ValidationErrorAware
{
    private static final ASC_LogManager m_logger = new ASC_LogManager (ASC_ManageKeyManagerAction.class);
    private ASC_ManageKeyManagerForm m_objManageKeyManagerForm = null;

    /**
     * Prepares the rekey page for an existing CSCA certificate. Linked certificates and CA keys
     * outside their private key usage period are refused. The template, crypto profiles, CRL
     * distribution points, subject DN and alternative names of the current certificate are copied
     * onto the form.
     */
    public String initRekeyCertificate() throws Exception
    {
        // The token is checked before any session or database access.
        if (!isValidToken())
            return "notAuthorized";
        HttpSession obj_session = request.getSession(false);
        ASC_ConsoleDAO obj_consoleDAO = null;
        ServiceCertificate obj_serviceCertificate = null;
        X509Certificate obj_x509Certificate = null;
        try
        {
            obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
            String certAlias = request.getParameter("certAlias");
            obj_serviceCertificate = obj_consoleDAO.getServiceCertificateRecord(m_objManageKeyManagerForm.getCertAlias());
            if (obj_serviceCertificate == null)
            {
                ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", "21064");
                m_logger.logException("No such certificate exists. Please select a valid csca certificate.",
                        new RuntimeException("No such certificate exists"));
                return back();
            }
            // The stored certificate is decoded before the type check. A certificate that cannot
            // be decoded therefore ends in the general 21064 error, not 21070.
            obj_x509Certificate = new X509Certificate(ASC_Util.decode(obj_serviceCertificate.getCertificate()));
            if ("LINKED_CERTIFICATE".equalsIgnoreCase(obj_serviceCertificate.getType()))
            {
                ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", "21070");
                m_logger.logException("Linked Certificate cannot be rekeyed.",
                        new RuntimeException("Linked Certificate cannot be rekeyed."));
                return back();
            }
            try
            {
                // The CA private key must be within its usage period before a rekey starts. The
                // exception's own error code is shown to the user.
                ASC_CertificateGenerator.checkCAPrivateKeyUsagePeriod(obj_x509Certificate);
            }
            catch (ASC_InvalidCertificateException ex)
            {
                ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", ex.getErrorCode());
                m_logger.logException("Failed to rekey certificate.Certificate private is expired or not yet valid", ex);
                return back();
            }
            CertificateTemplate obj_CertificateTemplate = obj_serviceCertificate.getCertificateTemplate();
            ASC_CertTemplateForm obj_certTemplateForm = new ASC_CertTemplateForm();
            obj_certTemplateForm = obj_consoleDAO.getFormBeanOfXmlTemplate(obj_certTemplateForm, obj_CertificateTemplate.getTemplate());
            m_objManageKeyManagerForm.setCertficateTemplateId(obj_CertificateTemplate.getId());
            m_objManageKeyManagerForm.setCertTemplate(obj_CertificateTemplate.getId());
            // The old profile list is always dropped first. If no hardware crypto profiles exist,
            // no list is put back, not even the Software entry.
            obj_session.removeAttribute("profileList");
            List<HardwareCryptoProfile> list_hardwareCryptoProfiles = null;
            Map<String, String> map_cryptoProfiles = null;
            list_hardwareCryptoProfiles = obj_consoleDAO.getAllCryptoProfiles();
            if (list_hardwareCryptoProfiles != null && !list_hardwareCryptoProfiles.isEmpty())
            {
                map_cryptoProfiles = new HashMap<>();
                map_cryptoProfiles.put("SOFTWARE", "Software");
                for (HardwareCryptoProfile hardwareCryptoProfile : list_hardwareCryptoProfiles)
                    map_cryptoProfiles.put(hardwareCryptoProfile.getId(), hardwareCryptoProfile.getId());
                obj_session.setAttribute("profileList", map_cryptoProfiles);
            }
            m_objManageKeyManagerForm.setCertAlias(certAlias);
            // Old and new certificate aliases start out equal. rekeyCertificate loads the
            // certificate being replaced through the old alias.
            m_objManageKeyManagerForm.setOldCertAlias(certAlias);
            m_objManageKeyManagerForm.setKeyAlias(request.getParameter("keyAlias"));
            m_objManageKeyManagerForm.setPurpose(request.getParameter("purpose"));
            m_objManageKeyManagerForm.setAlgorithm(request.getParameter("algorithm"));
            // A missing or non-numeric keyLength throws here. The outer catch then reports error
            // 21064.
            m_objManageKeyManagerForm.setKeyLength(Integer.valueOf(request.getParameter("keyLength")));
            m_objManageKeyManagerForm.setCryptoProfileId(request.getParameter("cryptoProfileId"));
            m_objManageKeyManagerForm.setNameChangeEnabled(obj_certTemplateForm.isNameChange());
            m_objManageKeyManagerForm.setRequestPage("CSCA Rekey");
            m_objManageKeyManagerForm.setCscaRequest("csca_rekey");
            CRLDistributionPoints obj_crlDistributionPoints = null;
            try
            {
                // An extension that cannot be parsed is treated as absent, so the CDP address is
                // left as it was.
                obj_crlDistributionPoints = (CRLDistributionPoints) obj_x509Certificate.getExtension(CRLDistributionPoints.oid);
            }
            catch (X509ExtensionInitException ignored)
            {
            }
            if (obj_crlDistributionPoints != null)
            {
                List<String> list_crlDistributionPoints = new ArrayList<>();
                for (Enumeration<DistributionPoint> distributionPoints = obj_crlDistributionPoints.getDistributionPoints(); distributionPoints.hasMoreElements(); )
                {
                    DistributionPoint objDistributionPoint = distributionPoints.nextElement();
                    list_crlDistributionPoints.addAll(Arrays.asList(objDistributionPoint.getDistributionPointNameURIs()));
                }
                // All distribution point URIs from every point are joined with "!!". Two URIs give
                // "uriA!!uriB".
                m_objManageKeyManagerForm.setCdpAddress(String.join("!!", list_crlDistributionPoints));
            }

            setSubjectDN(obj_x509Certificate.getSubjectDN().toString().split(","));

            // Without subject alternative names, every SAN flag and value list is cleared, so
            // nothing from an earlier request remains on the form.
            if (obj_x509Certificate.getSubjectAlternativeNames() != null)
            {
                setSubjectAltName(obj_x509Certificate, obj_session);
            }
            else
            {
                m_objManageKeyManagerForm.setRfc822Name(false);
                m_objManageKeyManagerForm.setRfc822NameValues((String[]) null);
                m_objManageKeyManagerForm.setDnsName(false);
                m_objManageKeyManagerForm.setDnsNameValues((String[]) null);
                m_objManageKeyManagerForm.setIpAddress(false);
                m_objManageKeyManagerForm.setIpAddressValues((String[]) null);
                m_objManageKeyManagerForm.setDirectoryName(false);
                m_objManageKeyManagerForm.setDirectoryNameValues((String[]) null);
                m_objManageKeyManagerForm.setOtherName(false);
                m_objManageKeyManagerForm.setOtherNameOidValues((String[]) null);
                m_objManageKeyManagerForm.setOtherNameValues((String[]) null);
                m_objManageKeyManagerForm.setOtherNameEncodeValues((String[]) null);
            }
        }
        catch (Exception ex)
        {
            m_logger.logException(ex.getMessage(), ex);
            ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", "21064");
            return back();
        }
        finally
        {
            // The DAO session is closed on every path, including the early back() returns.
            if (obj_consoleDAO != null)
            {
                obj_consoleDAO.clearSession();
                obj_consoleDAO.closeSession();
            }
        }
        return "initRekeyCertificate";
    }

    /**
     * Creates a new key and a new CSCA certificate, then a link certificate from the old key to
     * the new one. Each step passes through processUpdate. The alias of the key being replaced is
     * trimmed before lookup.
     */
    public String rekeyCertificate() throws Exception
    {
        if (!isValidToken())
            return "notAuthorized";
        HttpSession sess_httpSession = request.getSession(false);
        ASC_ConsoleDAO obj_sharedConsoleDAO = null;
        ServiceKey obj_newServiceKey = null;
        ServiceKey obj_oldServiceKey = null;
        ServiceCertificate obj_serviceCert = null;

        try
        {
            obj_sharedConsoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
            obj_oldServiceKey = (ServiceKey) obj_sharedConsoleDAO.get(ServiceKey.class, m_objManageKeyManagerForm.getKeyAlias().trim());
            if (obj_oldServiceKey == null)
            {
                throw new RuntimeException("Old service key is not valid.");
            }

            obj_serviceCert = (ServiceCertificate) obj_sharedConsoleDAO.get(ServiceCertificate.class, m_objManageKeyManagerForm.getOldCertAlias());
            if ("LINKED_CERTIFICATE".equalsIgnoreCase(obj_serviceCert.getType()))
            {
                ASC_WebUtil.setActionMessage(sess_httpSession, "ERROR_MESSAGE", "21070");
                m_logger.logException("Linked Certificate cannot be rekeyed.",
                        new RuntimeException("Linked Certificate cannot be rekeyed."));
                return back();
            }

            CertificateTemplate obj_CertificateTemplate = obj_serviceCert.getCertificateTemplate();
            ASC_CertTemplateForm obj_certTemplateForm = new ASC_CertTemplateForm();
            obj_certTemplateForm = obj_sharedConsoleDAO.getFormBeanOfXmlTemplate(obj_certTemplateForm, obj_CertificateTemplate.getTemplate());
            m_objManageKeyManagerForm.setNameChangeEnabled(obj_certTemplateForm.isNameChange());

            String[] str_arrCertSubject = obj_serviceCert.getSubjectName().split(",");
            // businessCategory may appear in the subject string either as its OID or by name, so
            // the OID form is tried first and the name is the fallback.
            List<String> str_businessCateogry = getSubjectNameFields(str_arrCertSubject, "2.5.4.15");
            if (str_businessCateogry.isEmpty())
                str_businessCateogry = getSubjectNameFields(str_arrCertSubject, "businessCategory");
            List<String> list_previousDnCountries = getSubjectNameFields(str_arrCertSubject, "C");
            // Multi-valued subject fields are joined with "!!". Countries ["DE","FR"] give
            // "DE!!FR", and an absent field gives an empty string.
            m_objManageKeyManagerForm.setCountries(String.join("!!", list_previousDnCountries));
            m_objManageKeyManagerForm.setPrevCommonName(String.join("!!", getSubjectNameFields(str_arrCertSubject, "CN")));
            m_objManageKeyManagerForm.setPrevGivenName(String.join("!!", getSubjectNameFields(str_arrCertSubject, "givenName")));
            m_objManageKeyManagerForm.setPrevSurname(String.join("!!", getSubjectNameFields(str_arrCertSubject, "SN")));
            m_objManageKeyManagerForm.setPrevTitle(String.join("!!", getSubjectNameFields(str_arrCertSubject, "T")));
            m_objManageKeyManagerForm.setPrevOrganizationIdentifier(String.join("!!", getSubjectNameFields(str_arrCertSubject, "2.5.4.97")));
            m_objManageKeyManagerForm.setPrevOrganizationUnit(String.join("!!", getSubjectNameFields(str_arrCertSubject, "OU")));
            m_objManageKeyManagerForm.setPrevOrganization(String.join("!!", getSubjectNameFields(str_arrCertSubject, "O")));
            m_objManageKeyManagerForm.setPrevEmail(String.join("!!", getSubjectNameFields(str_arrCertSubject, "EMAIL")));
            m_objManageKeyManagerForm.setPrevLocality(String.join("!!", getSubjectNameFields(str_arrCertSubject, "L")));
            m_objManageKeyManagerForm.setPrevStreet(String.join("!!", getSubjectNameFields(str_arrCertSubject, "STREET")));
            m_objManageKeyManagerForm.setPrevPostalCode(String.join("!!", getSubjectNameFields(str_arrCertSubject, "postalCode")));
            m_objManageKeyManagerForm.setPrevState(String.join("!!", getSubjectNameFields(str_arrCertSubject, "ST")));
            m_objManageKeyManagerForm.setPrevSerialNumber(String.join("!!", getSubjectNameFields(str_arrCertSubject, "serialNumber")));
            m_objManageKeyManagerForm.setPrevBusinessCatagory(String.join("!!", str_businessCateogry));
            for (String str_country : list_previousDnCountries)
            {
                if (!m_objManageKeyManagerForm.getCountries().contains(str_country))
                {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21067");
                    m_logger.logException("Change in country is not allowed",
                            new RuntimeException("Changing the country is not allowed while rekeying csca certificate"));
                    return back();
                }
            }
            setKeyDetails();

            // The new key alias must not already exist. Otherwise the insert would collide with an
            // existing key, so error 21029 is reported before anything is written.
            obj_newServiceKey = (ServiceKey) obj_sharedConsoleDAO.get(ServiceKey.class, m_objManageKeyManagerForm.getKeyAlias());
            if (obj_newServiceKey != null)
            {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21029");
                return back();
            }
            obj_sharedConsoleDAO.insertKeyManager(m_objManageKeyManagerForm, request,
                    (String) sess_httpSession.getAttribute("user"), new Date());

            // The key is re-read after the insert, because only a stored record can be passed on
            // to the certificate request.
            obj_newServiceKey = (ServiceKey) obj_sharedConsoleDAO.get(ServiceKey.class, m_objManageKeyManagerForm.getKeyAlias());
            if (obj_newServiceKey == null)
            {
                throw new RuntimeException("Service key is not generated.");
            }
            // The alias is trimmed, so surrounding spaces typed in the form never become part of
            // the stored certificate alias.
            m_objManageKeyManagerForm.setCertificateAlias(m_objManageKeyManagerForm.getNewCertAlias().trim());
            m_objManageKeyManagerForm.setDirectoryName(true);

            // The new certificate alias must also be unused. The existing certificate is put on
            // the form for display, and the new key stays stored.
            obj_serviceCert = (ServiceCertificate) obj_sharedConsoleDAO.get(ServiceCertificate.class, m_objManageKeyManagerForm.getCertificateAlias());
            if (obj_serviceCert != null)
            {
                m_objManageKeyManagerForm.setX509Certificate(obj_serviceCert.getCertificate());
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21029");
                return back();
            }
            try
            {
                createCertificateRequest(obj_newServiceKey, null, false);
            }
            catch (Exception ex)
            {
                // At this point no certificate exists for the new key yet, so only the service key
                // is deleted. It is deleted in its own transaction so the alias can be used again
                // on a retry.
                obj_sharedConsoleDAO.beginTrans();
                obj_sharedConsoleDAO.deleteRecordById(ServiceKey.class, obj_newServiceKey.getId());
                obj_sharedConsoleDAO.commitTrans();
                m_logger.logException(ex.getMessage(), ex);
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21027");
                return back();
            }
            int result = 0;
            // The before-state is empty because this update records an insert.
            m_strBeforeStateXML = "";
            result = processUpdate("ADSS.Module.KEY_MANAGER",
                    "ADSS.SubModule.KEY_MANAGER.KEY_MANAGER", "INSERT_SELFSIGNCERT", m_objManageKeyManagerForm,
                    (String) sess_httpSession.getAttribute("user"), new Date(), m_strBeforeStateXML, request);
            // Results 1 (done) and 2 (pending dual control) both go on to issue the link
            // certificate. Every other result ends the rekey after the first certificate. An
            // unknown result is shown as its own number as the message key.
            if (result == 2 || result == 1)
            {
                // pending dual control or done: go on with the link certificate
            }
            else if (result == 3)
            {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21028");
                return "listNewCertificates";
            }
            else if (result == 4)
            {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21040");
                return "listNewCertificates";
            }
            else if (result == 5)
            {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21041");
                return "listNewCertificates";
            }
            else if (result == 6)
            {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21038");
                return "preloadPKCS10";
            }
            else if (result == 7)
            {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21039");
                return "listNewCertificates";
            }
            else if (result == 8)
            {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "03069");
                return "listNewCertificates";
            }
            else if (result == 9)
            {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "03070");
                return "listNewCertificates";
            }
            else if (result == 10)
            {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "03076");
                return "listNewCertificates";
            }
            else if (result == 11)
            {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "03077");
                return "listNewCertificates";
            }
            else
            {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", String.valueOf(result));
                return "preloadPKCS10";
            }

            // A fresh console DAO is opened for the link certificate step.
            obj_sharedConsoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
            try
            {
                // The link certificate's alias is the new certificate alias plus "-link", so
                // "CSCA2" gives "CSCA2-link". The main certificate's alias stays untrimmed of the
                // suffix. The new certificate's record is later loaded by that main alias.
                m_objManageKeyManagerForm.setCertificateAlias(m_objManageKeyManagerForm.getNewCertAlias().trim() + "-link");
                // The link certificate is stored with type LINKED_CERTIFICATE. That is the type
                // both rekey entry points refuse, so a link certificate can never itself be
                // rekeyed.
                m_objManageKeyManagerForm.setUseCA("LINKED_CERTIFICATE");
                createCertificateRequest(obj_newServiceKey, obj_oldServiceKey, true);
            }
            catch (Exception ex)
            {
                m_logger.logException(ex.getMessage(), ex);
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21065");
                // A failed link certificate rolls back the whole rekey in one transaction. The
                // CSCA certificate issued in the first step and the new service key are deleted,
                // so neither is left behind without its link.
                obj_sharedConsoleDAO.beginTrans();
                ServiceCertificate cscaServiceCertificate =  obj_sharedConsoleDAO.loadServiceCertificate(m_objManageKeyManagerForm.getNewCertAlias());
                obj_sharedConsoleDAO.deleteServiceCertificate(cscaServiceCertificate);
                obj_sharedConsoleDAO.deleteRecordById(ServiceKey.class, obj_newServiceKey.getId());
                obj_sharedConsoleDAO.commitTrans();
                return back();
            }

            result = 0;
            m_strBeforeStateXML = "";
            result = processUpdate("ADSS.Module.KEY_MANAGER",
                    "ADSS.SubModule.KEY_MANAGER.KEY_MANAGER", "INSERT_SELFSIGNCERT", m_objManageKeyManagerForm,
                    (String) sess_httpSession.getAttribute("user"), new Date(), m_strBeforeStateXML, request);
            // The second update decides the final outcome. Any result other than 1, 2 or 3 still
            // returns to the certificate list, with no message set here.
            if (result == 2)
            {
                ASC_WebUtil.setActionMessage(sess_httpSession, "PENDING_MESSAGE", "dual.control.success");
                return "listNewCertificates";
            }
            else if (result == 1)
            {
                ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "managekm.pkcs10certrekey.rekey");
                request.setAttribute("certificateAlias", obj_newServiceKey.getId());
                return certificates();
            }
            else if (result == 3)
            {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21028");
                return "listNewCertificates";
            }
            return "listNewCertificates";
        }
        catch (Exception ex)
        {
            m_logger.logException(ex.getMessage(), ex);
            ASC_WebUtil.setActionMessage(sess_httpSession, "ERROR_MESSAGE", "21064");
            return back();
        }
        finally
        {
            if (obj_sharedConsoleDAO != null)
            {
                obj_sharedConsoleDAO.clearSession();
                obj_sharedConsoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
            }
        }
    }

    /**
     * Shows the certificate of the trusted authority configured for an external authority. The
     * authority id comes from the TRUSTED_AUTHORITY_ID setting of the external authority given by
     * the "id" parameter.
     */
    public String viewTrustedCertificate()  throws Exception
    {
        HttpSession m_objSession = request.getSession(false);
        // The previous certInfo is removed first, so a failed load never shows an older
        // certificate.
        m_objSession.removeAttribute("certInfo");

        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
        String str_trustedCA        = obj_consoleDAO.getExternalAuthoritiesSettings(request.getParameter("id")).getProperty("TRUSTED_AUTHORITY_ID");
        // Only the certificate bytes are copied into a separate TrustedAuthority before viewing.
        TrustedAuthority m_objCertificate = new TrustedAuthority();

        TrustedAuthority  objServiceCertificate = obj_consoleDAO.getTrustAuthority(str_trustedCA);
        m_objCertificate.setCertificate(objServiceCertificate.getCertificate());

        ASC_CertificateViewerForm objCertViewerForm = new ASC_CertificateViewerForm();
        objCertViewerForm.loadCertificate(m_objCertificate.getCertificate());
        m_objSession.setAttribute("certInfo", objCertViewerForm);

        obj_consoleDAO.clearSession();
        obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");

        return "viewTrustedCertificate";
    }
    /**
     * Shows the service certificate of the CA named by the "alias" parameter. On any failure the
     * same view is returned with certInfo removed.
     */
    public String viewCaCertificate() throws Exception {
        String str_alias = request.getParameter("alias");
        m_logger.logDebug("Selected Alias : " + str_alias);
        HttpSession m_sessionViewCertificate = request.getSession(false);
        m_sessionViewCertificate.removeAttribute("certInfo");

        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
        ASC_CertificateViewerForm certificateViewerForm = new ASC_CertificateViewerForm();
        try {
            certificateViewerForm.loadCertificate(obj_consoleDAO.loadCertificateAuthority(str_alias).getServiceCertificate().getCertificate());
            m_sessionViewCertificate.setAttribute("certInfo", certificateViewerForm);
        } catch (Exception ex) {
            m_logger.logException("Unable to View Certificate", ex);
            return "view_certificate";
        } finally {
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession("ADSS.Module.MANAGE_CAS_CONSOLE");
        }
        return "view_certificate";
    }


}

package com.dalvovia.adss.console.shared.rp;

import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.common.ASC_CommonUtil;
import com.dalvovia.adss.common.hmac.ASC_HmacManager;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.RelyingParty;
import com.dalvovia.adss.database.RpAuxiliaryInfo;
import com.dalvovia.adss.database.RpAuxiliaryInfoPK;
import com.dalvovia.adss.database.RpCertificate;
import com.dalvovia.adss.database.SpocProfile;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.google.gson.Gson;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;
import iaik.x509.X509Certificate;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.servlet.http.HttpSession;
import org.apache.commons.lang.StringUtils;

/**
 * Console action for managing relying parties. HMAC integrity checks run on loaded RP data before
 * it is shown.
 */
public class ASC_ManageRPAction extends ASC_CommonAction implements ValidationErrorAware {
    private static final ASC_LogManager m_logger = new ASC_LogManager(ASC_ManageRPAction.class);

    private ASC_ManageRPForm m_objManageRPForm = null;
    /**
     * Returns true when HMAC checking is disabled. Otherwise the RP's own HMAC is checked first
     * and then each certification profile, stopping at the first failure. A null or empty profile
     * set passes.
     */
    private boolean verifyCertificationServiceSettings(RelyingParty  a_objRP) throws Exception {
        boolean flag = true;
        
        boolean b_doVerify = Boolean.valueOf(isHmacEnable());
        
        if(b_doVerify) {
            flag = ASC_HmacManager.isHmacValid(a_objRP);
            
            if(!flag) {
                return flag;
            }
            
            flag = true;
            
            if(a_objRP.getRpCertificateProfiles() != null) {
                for(Object obj_temp : a_objRP.getRpCertificateProfiles()) {
                    flag = ASC_HmacManager.isHmacValid(obj_temp);
                    
                    if(!flag) {
                        break;
                    }
                }
                
                if(!flag) {
                    return flag;
                }
            }
        }

        return flag;
    }
    
    /**
     * Same rule as the certification check, applied to verification profiles.
     */
    private boolean verifyVerificationServiceSettings(RelyingParty  a_objRP) throws Exception {
        boolean flag = true;
        
        boolean b_doVerify = Boolean.valueOf(isHmacEnable());
        
        if(b_doVerify) {
            flag = ASC_HmacManager.isHmacValid(a_objRP);
            
            if(!flag) {
                return flag;
            }
            
            flag = true;
            
            if(a_objRP.getRpVerificationProfiles() != null) {
                for(Object obj_temp : a_objRP.getRpVerificationProfiles()) {
                    flag = ASC_HmacManager.isHmacValid(obj_temp);
                    
                    if(!flag) {
                        break;
                    }
                }
                
                if(!flag) {
                    return flag;
                }
            }
        }
        
        return flag;
    }
    
    /**
     * Only the RP's own HMAC is checked. When HMAC checking is disabled, this always returns true.
     */
    private boolean verifyXkmsServiceSettings(RelyingParty  a_objRP) throws Exception {
        boolean flag = true;
        
        boolean b_doVerify = Boolean.valueOf(isHmacEnable());
        
        if(b_doVerify) {
            flag = ASC_HmacManager.isHmacValid(a_objRP);
            
            if(!flag) {
                return flag;
            }
            
            flag = true;
        }

        return flag;
    }
    
    private boolean verifyGoSignServiceSettings(RelyingParty  a_objRP) throws Exception {
        boolean flag = true;
        
        boolean b_doVerify = Boolean.valueOf(isHmacEnable());
        
        if(b_doVerify) {
            flag = ASC_HmacManager.isHmacValid(a_objRP);
            
            if(!flag) {
                return flag;
            }
            
            flag = true;
        }

        return flag;
    }
    
    private boolean verifyRpServiceSettings(RelyingParty   a_objRP) throws Exception {
        boolean flag = true;
        
        boolean b_doVerify = Boolean.valueOf(isHmacEnable());
        
        if(b_doVerify) {
            flag = ASC_HmacManager.isHmacValid(a_objRP);
            
            if(!flag) {
                return flag;
            }
            
            flag = true;
        }

        return flag;
    }
    
    private boolean verifyGatewayServiceSettings(RelyingParty  a_objRP) throws Exception {
        boolean flag = true;
        
        boolean b_doVerify = Boolean.valueOf(isHmacEnable());
        
        if(b_doVerify) {
            flag = ASC_HmacManager.isHmacValid(a_objRP);
            
            if(!flag) {
                return flag;
            }
            
            flag = true;
        }

        return flag;
    }
    
    private boolean verifyMssServiceSettings(RelyingParty  a_objRP) throws Exception {
        boolean flag = true;
        
        boolean b_doVerify = Boolean.valueOf(isHmacEnable());
        
        if(b_doVerify) {
            flag = ASC_HmacManager.isHmacValid(a_objRP);
            
            if(!flag) {
                return flag;
            }
            
            flag = true;
        }

        return flag;
    }
    
    /**
     * Checks the RP's HMAC and then each auxiliary info entry, stopping at the first mismatch.
     */
    private boolean verifyGeneralSettings(RelyingParty  a_objRP) throws Exception {
        boolean flag = true;
        
        boolean b_doVerify = Boolean.valueOf(isHmacEnable());
        
        if(b_doVerify) {
            flag = ASC_HmacManager.isHmacValid(a_objRP);
            
            if(!flag) {
                return flag;
            }
            
            flag = true;
            
            if(a_objRP.getRpAuxiliaryInfos() != null) {
                for(Object obj_temp : a_objRP.getRpAuxiliaryInfos()) {
                    flag = ASC_HmacManager.isHmacValid(obj_temp);
                    
                    if(!flag) {
                        break;
                    }
                }
                
                if(!flag) {
                    return flag;
                }
            }
        }

        return flag;
    }
    
    /**
     * Checks the RP, then LTAN profiles, then LTAN operations, returning false at the first
     * invalid HMAC. A null collection is skipped.
     */
    private boolean verifyLtanServiceSettings(RelyingParty  a_objRP) throws Exception {
        boolean flag = true;
        
        boolean b_doVerify = Boolean.valueOf(isHmacEnable());

        if(b_doVerify) {
            flag = ASC_HmacManager.isHmacValid(a_objRP);
            
            if(!flag) {
                return flag;
            }
            
            flag = true;
            
            if(a_objRP.getRpLtanProfiles() != null) {
                for(Object obj_temp : a_objRP.getRpLtanProfiles()) {
                    flag = ASC_HmacManager.isHmacValid(obj_temp);
                    
                    if(!flag) {
                        break;
                    }
                }
                
                if(!flag) {
                    return flag;
                }
            }
            
            flag = true;
            
            if(a_objRP.getRpLtanOperations() != null) {
                for(Object obj_temp : a_objRP.getRpLtanOperations()) {
                    flag = ASC_HmacManager.isHmacValid(obj_temp);
                    
                    if(!flag) {
                        break;
                    }
                }
                
                if(!flag) {
                    return flag;
                }
            }
        }

        return flag;
    }
    
    
    /**
     * This method returns the list of RP Objects which have expired certificates from
     * the given List of RP Objects.
     * @param a_listRP
     * @return
     * @throws java.lang.Exception
     */
    public static List<RelyingParty> getRelyingPartiesHavingExpiredCerts(List<RelyingParty> a_listRP) throws Exception {
        List<RelyingParty> list_expiredCertsRP = new ArrayList();
        
        for(RelyingParty obj_rp : a_listRP) {
            // An RP can be added twice, once for an expired client certificate and again for an
            // invalid request signing certificate. Callers get duplicates in that case.
            if(!obj_rp.getClientCertificates().isEmpty() && !ASC_CommonUtil.getExpiredCertificates(obj_rp.getClientCertificates()).isEmpty()) {
                list_expiredCertsRP.add(obj_rp);
            }
            
            // A stored value of "null" (any case) is treated like an absent signing certificate.
            if(!ASC_Util.isNullOrEmpty(obj_rp.getRequestSigningCertificate()) && !obj_rp.getRequestSigningCertificate().equalsIgnoreCase("null")) {
                String str_requestSigningCert = obj_rp.getRequestSigningCertificate();
                X509Certificate obj_x509Certificate = ASC_Util.decodeCertificate(str_requestSigningCert);
                
                try {
                    // checkValidity also throws for a certificate whose start date is still in the
                    // future, so a not yet valid signing certificate is listed as expired too.
                    obj_x509Certificate.checkValidity();
                } catch (Exception e) {
                    list_expiredCertsRP.add(obj_rp);
                }
            }
        }
        
        return list_expiredCertsRP;
    }
    
    /**
     * Returns RPs whose client certificates or request signing certificate will be invalid by the
     * alert threshold date but are still usable now.
     */
    public static List<RelyingParty> getRelyingPartiesHavingToBeExpiredCerts(List<RelyingParty> a_listRP) throws Exception {
        Calendar obj_calendar = Calendar.getInstance();
        obj_calendar.setTime(new Date());
        
        // add Alert Certificate Validity Threshold days to current date.
        Properties obj_consoleProps = ASC_AdvancedSettings.get("console");
        // Threshold days are added to today, e.g. a threshold of 30 gives the instant 30 days from
        // now. A missing or non-numeric ALERT_CERTIFICATE_VALIDITY_THRESHOLD makes parseInt throw.
        obj_calendar.add(Calendar.DAY_OF_MONTH, Integer.parseInt(obj_consoleProps.getProperty("ALERT_CERTIFICATE_VALIDITY_THRESHOLD")));
        
        List<RelyingParty> list_expiredCertsRP = new ArrayList();
        
        for(RelyingParty obj_rp : a_listRP) {
            // Client certificates are judged against the threshold date.
            if(!obj_rp.getClientCertificates().isEmpty() && !ASC_CommonUtil.getExpiredCertificates(obj_rp.getClientCertificates() , obj_calendar).isEmpty()) {
                list_expiredCertsRP.add(obj_rp);
            }
            
            if(!ASC_Util.isNullOrEmpty(obj_rp.getRequestSigningCertificate()) && !obj_rp.getRequestSigningCertificate().equalsIgnoreCase("null")) {
                String str_requestSigningCert = obj_rp.getRequestSigningCertificate();
                X509Certificate obj_x509Certificate = ASC_Util.decodeCertificate(str_requestSigningCert);
                
                try {
                    // The outer check skips signing certificates that are already outside their
                    // validity period, which getRelyingPartiesHavingExpiredCerts reports. Only
                    // certificates valid now but invalid at the threshold date are added here.
                    obj_x509Certificate.checkValidity();
                    try {
                        obj_x509Certificate.checkValidity(obj_calendar.getTime());
                    } catch (Exception e) {
                        list_expiredCertsRP.add(obj_rp);
                    }
                } catch (Exception e) {
                    
                }
            }
        }
        
        return list_expiredCertsRP;
    }

/**
 * Builds a new RelyingParty carrying only the id, hmac, status and auxiliary infos (friendly name,
 * relying party id, email). All other fields keep their defaults.
 */
private RelyingParty getDetachedRelyingPartyObject(RelyingParty a_persistentObjectRelyingParty) {
        RelyingParty obj_detachedRelyingParty = new RelyingParty();
        
        obj_detachedRelyingParty.setId(a_persistentObjectRelyingParty.getId());
        obj_detachedRelyingParty.setHmac(a_persistentObjectRelyingParty.getHmac());
        Set obj_setDetachedRpAuxiliaryInfos = new HashSet<>();
        
        // Each auxiliary info and its key is copied into a new object, so the result shares no
        // RpAuxiliaryInfo or RpAuxiliaryInfoPK instance with the source.
        for( Object obj : a_persistentObjectRelyingParty.getRpAuxiliaryInfos() ) {
            RpAuxiliaryInfo obj_rpAuxiliaryInfo = (RpAuxiliaryInfo) obj;
            
            RpAuxiliaryInfoPK obj_rpAuxiliaryInfoPK = obj_rpAuxiliaryInfo.getComp_id();
            
            RpAuxiliaryInfoPK obj_detachedRpAuxiliaryInfoPK = new RpAuxiliaryInfoPK();
            
            obj_detachedRpAuxiliaryInfoPK.setFriendlyName(obj_rpAuxiliaryInfoPK.getFriendlyName());
            obj_detachedRpAuxiliaryInfoPK.setRelyingPartyId(obj_rpAuxiliaryInfoPK.getRelyingPartyId());
            
            RpAuxiliaryInfo obj_detachedRpAuxiliaryInfo = new RpAuxiliaryInfo();
            
            obj_detachedRpAuxiliaryInfo.setComp_id(obj_detachedRpAuxiliaryInfoPK);
            obj_detachedRpAuxiliaryInfo.setEmailAddress(obj_rpAuxiliaryInfo.getEmailAddress());
            
            obj_setDetachedRpAuxiliaryInfos.add(obj_detachedRpAuxiliaryInfo);
        }
        
        obj_detachedRelyingParty.setRpAuxiliaryInfos(obj_setDetachedRpAuxiliaryInfos);
        obj_detachedRelyingParty.setStatus(a_persistentObjectRelyingParty.getStatus());
        
        return obj_detachedRelyingParty;
    }

    /**
     * This method will load RELYING PARTY based on Client ID and sets in the form of class type ASC_ManageRPForm.
     *
     * @param a_strClientID
     * @return
     */
    private RelyingParty loadBeforeStateXmlForRP(String a_strClientID) throws Exception {
        ASC_ManageRPForm obj_manageRPForm = new ASC_ManageRPForm();
        // Only the id is set here. loadRelyingParty fills the rest of the form, and it must run
        // before the form is serialised so the before-state XML holds the loaded values.
        obj_manageRPForm.setId(a_strClientID);
        RelyingParty obj_registeredUser = loadRelyingParty(obj_manageRPForm, false);
        m_strBeforeStateXML = ASC_BeanToXML.createXML(obj_manageRPForm, null);
        return obj_registeredUser;
    }
    
    /**
     * This method will load RELYING PARTY extra info based on Client ID and sets in the form object of class type ASC_ManageRPForm.
     *
     * @param a_objManageRPForm Manage RP Form
     * @param a_bUpdateSslCertList true if need to update SSL Certificate List
     *
     * @return
     */
    private RelyingParty loadRelyingParty(ASC_ManageRPForm a_objManageRPForm, boolean a_bUpdateSslCertList) throws Exception {
        ASC_ConsoleDAO obj_consoleDAO = null;
        RelyingParty obj_relyingParty = null;
        Path tempFilePath = null;
        
        try {
            obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");
            HttpSession obj_session = request.getSession(false);
            
            obj_relyingParty = obj_consoleDAO.getRP(a_objManageRPForm.getId());
            
            // A failed HMAC check does not stop loading. The form is flagged and a warning message
            // is queued, and the data is still shown.
            if(!verifyGeneralSettings(obj_relyingParty)) {
                a_objManageRPForm.setHmac("TRUE");
                ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
            }

            a_objManageRPForm.setId(obj_relyingParty.getId());
            a_objManageRPForm.setStatus(obj_relyingParty.getStatus());
            
            if(StringUtils.isNotEmpty(obj_relyingParty.getRequestSigningCertificate()) && !obj_relyingParty.getRequestSigningCertificate().equalsIgnoreCase("null")) {
                X509Certificate obj_SigningCertificate = new X509Certificate(ASC_Util.decode(obj_relyingParty.getRequestSigningCertificate()));
                a_objManageRPForm.setX509SigningCertificate(obj_SigningCertificate.toString());
                a_objManageRPForm.setSigningCertValidto(obj_SigningCertificate.getNotAfter());
                tempFilePath = fetchFileWithPathFromString(obj_relyingParty.getRequestSigningCertificate());
                a_objManageRPForm.setSigningCertificate(tempFilePath.toFile());
                a_objManageRPForm.setSigningCertificateFileName(tempFilePath.getFileName().toString());
                a_objManageRPForm.setSigningCertificateBytes(obj_SigningCertificate.getEncoded());
                a_objManageRPForm.setRemoveRequestSigningCert("false");
                m_logger.logDebug("Signing Certificate is present.");
                obj_session.setAttribute("signing_certificate", obj_relyingParty.getRequestSigningCertificate());
            } else {
                a_objManageRPForm.setX509SigningCertificate(null);
            }

            if(a_bUpdateSslCertList) {
                // Removed before the certificate scan so that an RP with no client certificates
                // does not leave the previous RP's list in the session.
                obj_session.removeAttribute("ssl_client_auth_certs");
            }
            
            List ls_temp = new ArrayList<>();
            List<String> ls_temp_2 = new ArrayList<>();
            List<String> sslCertificates = new ArrayList<>();
            
            // Reset first so that an RP without SSL_CLIENT_AUTH certificates shows an empty list
            // rather than values left on a reused form.
            a_objManageRPForm.setSslCertificatesString(null);
            a_objManageRPForm.setSslCertificates(null);

            /* Check if any certificates are available for this Client 
             * with purpose SSL_CLIENT_AUTH (Client Authentication). If any 
             * then add them to the ls_temp(list).
             */
            if(obj_relyingParty.getClientCertificates() != null && !obj_relyingParty.getClientCertificates().isEmpty()) {
                List ssl_client_auth_certs = new ArrayList();
                
                // map is used for its side effect: it sets the status on each RpCertificate in
                // place before the purpose filter runs.
                obj_relyingParty.getClientCertificates().stream().map((obj_certificate) -> {
                    obj_certificate.setSubjectDN(obj_certificate.getSubjectDN());
                    // Not Yet Valid is tested first, so a certificate whose start date is in the
                    // future never shows as Expired. Each branch creates its own Date, so the two
                    // comparisons can use instants a few milliseconds apart.
                    if(obj_certificate.getValidFrom().after(new Date())) {
                        obj_certificate.setStatus("Not Yet Valid");
                    } else if(obj_certificate.getValidTo().before(new Date())) {
                        obj_certificate.setStatus("Expired");
                    } else {
                        obj_certificate.setStatus("Active");
                    }
                    
                    return obj_certificate;
                }).forEach((obj_certificate) -> {
                    // Only SSL_CLIENT_AUTH certificates are collected, with a case-insensitive
                    // purpose match. The three lists get one entry per certificate in the same
                    // order, so their indexes line up.
                    if(RpCertificate.purpose.SSL_CLIENT_AUTH.name().equalsIgnoreCase(obj_certificate.getPurpose())) {
                        ssl_client_auth_certs.add(obj_certificate);
                        Map<String, String> obj_map = new LinkedHashMap<>();
                        obj_map.put("thumbprint", obj_certificate.getComp_id().getThumbprint());
                        obj_map.put("certificateFriendlyName", obj_certificate.getCertificateFriendlyName());
                        ls_temp.add(obj_map);
                        
                        ls_temp_2.add(obj_certificate.getCertificateFriendlyName());
                        // Each entry has the form
                        // "friendlyName~!~SSL_CLIENT_AUTH~!~<certificate>", using the stored
                        // purpose text as written.
                        sslCertificates.add(obj_certificate.getCertificateFriendlyName().concat("~!~").concat(obj_certificate.getPurpose()).concat("~!~").concat(obj_certificate.getCertificate()));
                    }
                });
                
                // The session list is replaced only when the caller asks for it. Otherwise any
                // existing attribute is left as it is.
                if(a_bUpdateSslCertList) {
                    obj_session.setAttribute("ssl_client_auth_certs", ssl_client_auth_certs);
                }
            }

            /* Check if any certificates are available for this Client 
             * with purpose SSL_CLIENT_AUTH (Client Authentication). If any 
             * then set it to the sslCertificatesString.
             */
            if(!ls_temp.isEmpty()) {
                // The JSON is an array of objects, each with "thumbprint" and
                // "certificateFriendlyName" keys.
                a_objManageRPForm.setSslCertificatesString(new Gson().toJson(ls_temp));
                // Sizing with ls_temp works because ls_temp and ls_temp_2 always gain entries
                // together.
                a_objManageRPForm.setSslCertificates(ls_temp_2.toArray(new String[ls_temp.size()]));
                a_objManageRPForm.setSSLCertificatesList(sslCertificates.toArray(new String[sslCertificates.size()]));
            }

            /* General infos */
            RpAuxiliaryInfo objRPInfo = obj_consoleDAO.getRPInfo(obj_relyingParty.getId());
            a_objManageRPForm.setFriendlyName(objRPInfo.getComp_id().getFriendlyName());
            a_objManageRPForm.setEmailAddress(objRPInfo.getEmailAddress());
            a_objManageRPForm.setPhoneNumber(objRPInfo.getPhoneNo());
            a_objManageRPForm.setAddress(objRPInfo.getAddress());
            a_objManageRPForm.setAdditionalInfo1(objRPInfo.getAdditionalInfo1());
            a_objManageRPForm.setAdditionalInfo2(objRPInfo.getAdditionalInfo2());
            a_objManageRPForm.setSocialSecurityNumber(objRPInfo.getSsn());
            a_objManageRPForm.setNationalID(objRPInfo.getNin());
            a_objManageRPForm.setEmployeeNumber(objRPInfo.getEmployeeNo());

            // This is reached only if every step above succeeded, because any exception skips it
            // and is rethrown.
            a_objManageRPForm.setRequestType("UPDATE");
        } catch(Exception e) {
            throw e;
        } finally {
            // This runs on success and on failure: the temporary certificate file is deleted and
            // the DAO session is cleared and closed.
            deleteFilePathIfExists(tempFilePath);
            
            if(null != obj_consoleDAO) {
                obj_consoleDAO.clearSession();
                obj_consoleDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");
            }
        }
        
        return obj_relyingParty;
    }
    
    /**
     * This method shows the SPOC profile usage map.
     * @return String
     * @throws Exception 
     */
    public String viewSpocProfileUsageMap() throws Exception {
        ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");

        m_logger.logDebug("Selected Profile ID : " + request.getParameter("spocProfId"));

        // The same request parameter is used for the profile lookup and the usage query.
        SpocProfile obj_spocProfile = objDAO.getSpocProfilebyId(request.getParameter("spocProfId"));
        Map<String, String> obj_spocProfMap = new LinkedHashMap<>();
        obj_spocProfMap.put("id", obj_spocProfile.getId());
        obj_spocProfMap.put("name", obj_spocProfile.getName());
        List<Object[]> list_temp = objDAO.getSpocProfileUsageMap(request.getParameter("spocProfId"));

        if(list_temp != null && !list_temp.isEmpty()) {
            List<Map<String, String>> list_rpInfo = new ArrayList<>();

            for(Object[] arr_temp : list_temp) {
                Map<String, String> obj_hashMap = new LinkedHashMap<>();
                // The first three columns of each row are read as id, friendly name and status. A
                // null column becomes the text "null".
                obj_hashMap.put("id", String.valueOf(arr_temp[0]));
                obj_hashMap.put("friendlyName", String.valueOf(arr_temp[1]));
                obj_hashMap.put("status", String.valueOf(arr_temp[2]));
                list_rpInfo.add(obj_hashMap);
            }
            
            // list_map is set only when the profile is used by at least one RP, so the view must
            // handle the attribute being absent.
            request.setAttribute("list_map", list_rpInfo);
        }
        
        request.setAttribute("obj_profInfo", obj_spocProfile);

        objDAO.clearSession();
        objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");

        return "viewProfileUsageMap";
    }
    
    private void setAfterStateXmlforSigningService(HttpSession a_httpSession) {
        // The flag is read once and then removed, so a later request does not apply it again.
        if(a_httpSession.getAttribute("SS_ENABLE_SIGNING_SERVICE") != null) {
            m_objManageRPForm.setEnableSigningService((Boolean) a_httpSession.getAttribute("SS_ENABLE_SIGNING_SERVICE"));
            a_httpSession.removeAttribute("SS_ENABLE_SIGNING_SERVICE");
        }
    }
}

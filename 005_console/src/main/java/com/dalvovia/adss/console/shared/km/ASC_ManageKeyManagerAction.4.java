package com.dalvovia.adss.console.shared.km;
import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.IssuedCertificateDetail;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.adss.database.ServiceKey;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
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
import org.hibernate.Criteria;
import org.hibernate.Hibernate;

/**
 * Struts action for the key manager console: deleting service keys and their certificates, and
 * listing a key's certificates. Each action opens its own ASC_ConsoleDAO session and closes it
 * before returning.
 */
@SuppressWarnings("unchecked")
public class ASC_ManageKeyManagerAction extends ASC_CommonAction implements ValidationErrorAware {

    private static final ASC_LogManager m_logger = new ASC_LogManager(ASC_ManageKeyManagerAction.class);
    private ASC_ManageKeyManagerForm m_objManageKeyManagerForm = null;

    
    /**
     * Chooses the confirmation message shown before a certificate is deleted. Expects "keyId" in
     * an existing HTTP session.
     */
    public String deleteCertificateMessage() throws Exception
    {
                        
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
        ServiceCertificate obj_servicecert = null;
        try{
          HttpSession m_objSession = request.getSession(false);
          // Saved in the session so that deleteCertificates can find the certificate id after the
          // confirmation step.
          m_objSession.setAttribute("id",request.getParameter("id"));
          try {
              obj_servicecert = obj_consoleDAO.getServiceCertificateByKeyId(m_objSession.getAttribute("keyId").toString(),request.getParameter("id"));
              
              // case1 means no trusted authority refers to this certificate as its OCSP or SSL
              // certificate; case2 means at least one does.
              if(obj_servicecert.getTrustedAuthoritiesByOcspCertId().isEmpty() && obj_servicecert.getTrustedAuthoritiesBySslCertId().isEmpty()){
                  m_objManageKeyManagerForm.setDeleteCertificateMessage("case1");  
              }else
              {
                  m_objManageKeyManagerForm.setDeleteCertificateMessage("case2");        
              }
               // When viewKeySummary returns true, case3 replaces the case1 or case2 result.
               if (viewKeySummary(request, obj_servicecert.getServiceKey(), m_objManageKeyManagerForm)){                                                     
                   m_objManageKeyManagerForm.setDeleteCertificateMessage("case3"); 
              }      
              
          }catch(IndexOutOfBoundsException e){
               m_objManageKeyManagerForm.setDeleteCertificateMessage("case2");
          }        
             
        }
        //Handle Exception
        catch (Exception e) {            
            throw e;
        }
        //Close session
        finally {
            // The finally block runs on every path, so the DAO session is closed even when the
            // lookup throws.
            obj_consoleDAO.clearSession();
            //Close database session
            obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
            
            
        }
        return "deleteCertificateMessage";
    
    }
    
    /**
     * Deletes a service key through processUpdate. Keys currently configured as the global HMAC,
     * key encrypting or data encrypting key are refused.
     */
    public String delete() throws Exception {
        //Prepare DAO and Session
        if (!isValidToken()) {
            // The token is checked before the DAO is created, so this return has no DB session to
            // close.
            return "notAuthorized";
        }

        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
        
        HttpSession m_objSession = request.getSession(false);

        ServiceKey obj_servicekey = obj_consoleDAO.getServiceKey(m_objManageKeyManagerForm.getKeyId());
        String str_certificatePurpose = obj_servicekey.getCertificatePurpose();
        // valueOf throws IllegalArgumentException when the stored purpose is not an
        // ASC_PurposeEnum constant.
        ASC_PurposeEnum certPurposeEnum = ASC_PurposeEnum.valueOf(str_certificatePurpose);

            if(ASC_PurposeEnum.HMAC == certPurposeEnum){
                // Refuses to delete the key named by the global HMAC_KEY setting. Ids are compared
                // case-insensitively. Every early return below closes the DAO session first.
                if(obj_consoleDAO.loadGlobalSetting("HMAC_KEY").getParameterValue().equalsIgnoreCase(obj_servicekey.getId())){
                    ASC_WebUtil.setActionMessage(request.getSession(false),"ERROR_MESSAGE","21014");
                    obj_consoleDAO.clearSession();
                    obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
                    return "moveToList";
                }
            }
            else if(ASC_PurposeEnum.KEY_ENCRYPTING_KEY == certPurposeEnum){
                 // A key encrypting key is refused if any client uses it, or if it is the global
                 // KEY_ENCRYPTING_KEY. Both cases show message 21046.
                 if(obj_consoleDAO.isKEKUseByClient(obj_servicekey.getId())){
                     ASC_WebUtil.setActionMessage(request.getSession(false),"ERROR_MESSAGE", "21046");
                     obj_consoleDAO.clearSession();
                     obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
                     return "moveToList";
                 }
                 else if(obj_consoleDAO.loadGlobalSetting("KEY_ENCRYPTING_KEY").getParameterValue().equalsIgnoreCase(obj_servicekey.getId())){
                    ASC_WebUtil.setActionMessage(request.getSession(false),"ERROR_MESSAGE","21046");
                    obj_consoleDAO.clearSession();
                    obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
                    return "moveToList";
                }
            }
            else if(ASC_PurposeEnum.DATA_ENCRYPTING_KEY == certPurposeEnum){
                if(obj_consoleDAO.loadGlobalSetting("DATA_ENCRYPTING_KEY").getParameterValue().equalsIgnoreCase(obj_servicekey.getId())){
                    ASC_WebUtil.setActionMessage(request.getSession(false),"ERROR_MESSAGE", "21047");
                    obj_consoleDAO.clearSession();
                    obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
                    return "moveToList";
                }
            }
            else{
                m_objManageKeyManagerForm.setPurpose(str_certificatePurpose);
            }
        
        // Only keys without a hardware profile are marked as Software. Otherwise the form keeps
        // whatever profile id it already holds.
        if(obj_servicekey.getHardwareCryptoProfile() == null){
             m_objManageKeyManagerForm.setCryptoProfileId("Software");
        }

        m_objManageKeyManagerForm.setKeyAlias(obj_servicekey.getId());
        m_objManageKeyManagerForm.setKeyLength(obj_servicekey.getKeyLength());
        m_objManageKeyManagerForm.setAlgorithm(obj_servicekey.getAlgorithm());
        m_objManageKeyManagerForm.setDescription(obj_servicekey.getDescription());
        
        // The snapshot is taken after the form holds the key details, so the audit or dual-control
        // record describes the key being deleted.
        String str_beforeStateXML = ASC_BeanToXML.createXML(m_objManageKeyManagerForm, null);

        //Process request.
       int result = processUpdate("ADSS.Module.KEY_MANAGER", "ADSS.SubModule.KEY_MANAGER.SERVICE_KEYS", "DELETE", m_objManageKeyManagerForm,(String) m_objSession.getAttribute("user"), new Date(), str_beforeStateXML, request);
            if (result == 2) {
                ASC_WebUtil.setActionMessage(m_objSession, "PENDING_MESSAGE", "dual.control.success");
            } else if (result == 1) {
                // The purpose on the form is set above only for purposes outside the HMAC, key
                // encrypting and data encrypting branches, so this HMAC message depends on what
                // the form already held.
                if(m_objManageKeyManagerForm.getPurpose() != null && ASC_PurposeEnum.HMAC == ASC_PurposeEnum.valueOf(m_objManageKeyManagerForm.getPurpose())){
                    ASC_WebUtil.setActionMessage(request.getSession(false),"SUCCESS_MESSAGE", "managekm.delete.hmac.success");
                }
                else{
                    ASC_WebUtil.setActionMessage(request.getSession(false),"SUCCESS_MESSAGE", "managekm.delete.success");
                }
            }
            
            else if (result ==3){
                ASC_WebUtil.setActionMessage(request.getSession(false),"ERROR_MESSAGE", "21031");
            }

        obj_consoleDAO.clearSession();
        //Close database session
        obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
        return "moveToList";
    }    
   
    /**
     * Deletes a certificate of the current key. The form is filled with the certificate details
     * first so they go into the before-state XML.
     */
    public String deleteCertificates() throws Exception {
        //Prepare DAO and Session
        if (!isValidToken()) {
            return "notAuthorized";
        }
       
        
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
        ServiceKey obj_servicekey = null;
        HttpSession m_objSession = request.getSession(false);
        
        // requestKeyId from the request takes precedence. The session keyId is the fallback.
        m_objManageKeyManagerForm.setKeyId(request.getParameter("requestKeyId"));
        
        if (m_objManageKeyManagerForm.getKeyId() != null) {
            obj_servicekey = obj_consoleDAO.getServiceKey(m_objManageKeyManagerForm.getKeyId());
        } else {
            m_objManageKeyManagerForm.setKeyId(m_objSession.getAttribute("keyId").toString());
            obj_servicekey = obj_consoleDAO.getServiceKey(m_objManageKeyManagerForm.getKeyId());
        }
        
        String str_certificatePurpose = obj_servicekey.getCertificatePurpose();
        ServiceCertificate obj_servicecert = null;
        

        m_objManageKeyManagerForm.setKeyAlias(obj_servicekey.getId());
        m_objManageKeyManagerForm.setKeyLength(obj_servicekey.getKeyLength());
        m_objManageKeyManagerForm.setAlgorithm(obj_servicekey.getAlgorithm());
        m_objManageKeyManagerForm.setPurpose(str_certificatePurpose);
        m_objManageKeyManagerForm.setDescription(obj_servicekey.getDescription());
        
        // The "id" attribute is written by deleteCertificateMessage and is read once here, then
        // removed, so a later request cannot reuse a stale certificate id.
        String str_id = m_objSession.getAttribute("id").toString();
        m_objSession.removeAttribute("id");
        // A response signing certificate for OCSP or XKMS that is still configured as the response
        // signing certificate cannot be deleted.
        if((str_certificatePurpose.equalsIgnoreCase("OCSP_RESPONSE_SIGNING") || str_certificatePurpose.equalsIgnoreCase("XKMS_RESPONSE_SIGNING")) && obj_consoleDAO.isCertIdExist(str_id, str_certificatePurpose, "RESPONSE_SIGNING_CERT")){
            ASC_WebUtil.setActionMessage(request.getSession(false),"ERROR_MESSAGE", "21032");
            m_objSession.removeAttribute("id");
            obj_consoleDAO.clearSession();
            //Close database session
            obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
            return "deleteCertificates";
        }
            try {
                // The certificate is looked up under the session keyId, not the key id resolved
                // above.
                obj_servicecert = obj_consoleDAO.getServiceCertificateByKeyId(m_objSession.getAttribute("keyId").toString(),m_objManageKeyManagerForm.getServiceCertId());
                m_objManageKeyManagerForm.setCertificateAlias(obj_servicecert.getId());
                m_objManageKeyManagerForm.setCertKeyAlias(obj_servicekey.getId());
                // The subject DN is split on every comma. Each getSubjectNameFields call below
                // picks the values for one attribute from these pieces, and several values are
                // joined back with commas.
                String str_subjectName[] = obj_servicecert.getSubjectName().split(",");
                // businessCategory may be stored either by OID or by attribute name. The name is
                // tried only when the OID gives nothing.
                List<String> str_businessCateogry = getSubjectNameFields(str_subjectName, "2.5.4.15"); //Try the OID form first, then the attribute name
                if(str_businessCateogry.isEmpty()){
                str_businessCateogry = getSubjectNameFields(str_subjectName, "businessCategory"); 
                }

                m_objManageKeyManagerForm.setCertKeyAlias(obj_servicekey.getId());
                
                m_objManageKeyManagerForm.setCertificateStatus(obj_servicecert.getStatus());
                m_objManageKeyManagerForm.setCertficateTemplateId(obj_servicecert.getCertificateTemplate().getId());

                if(obj_servicecert.getLocalCertificateAuthority() != null){
                     m_objManageKeyManagerForm.setLocalCertificateAuthority(obj_servicecert.getLocalCertificateAuthority().getId());
                }

                if(obj_servicecert.getExternalAuthorityAddress() != null){
                     m_objManageKeyManagerForm.setExternalCA(obj_servicecert.getExternalAuthorityAddress().getId());
                }
                
                m_objManageKeyManagerForm.setPkcsRequest(obj_servicecert.getCertificateRequest());

                // Copy subject name fields to the form
                m_objManageKeyManagerForm.setCountry(String.join(",", getSubjectNameFields(str_subjectName, "C")));
                m_objManageKeyManagerForm.setCommonName(String.join(",", getSubjectNameFields(str_subjectName, "CN")));
                m_objManageKeyManagerForm.setGivenName(String.join(",", getSubjectNameFields(str_subjectName, "givenName")));
                m_objManageKeyManagerForm.setSurname(String.join(",", getSubjectNameFields(str_subjectName, "SN")));
                m_objManageKeyManagerForm.setTitle(String.join(",", getSubjectNameFields(str_subjectName, "T")));
                m_objManageKeyManagerForm.setOrganizationIdentifier(String.join(",", getSubjectNameFields(str_subjectName, "2.5.4.97")));
                m_objManageKeyManagerForm.setOrganizationUnit(String.join(",", getSubjectNameFields(str_subjectName, "OU")));
                m_objManageKeyManagerForm.setOrganization(String.join(",", getSubjectNameFields(str_subjectName, "O")));
                m_objManageKeyManagerForm.setEmail(String.join(",", getSubjectNameFields(str_subjectName, "EMAIL")));
                m_objManageKeyManagerForm.setLocality(String.join(",", getSubjectNameFields(str_subjectName, "L")));
                m_objManageKeyManagerForm.setStreet(String.join(",", getSubjectNameFields(str_subjectName, "STREET")));
                m_objManageKeyManagerForm.setPostalCode(String.join(",", getSubjectNameFields(str_subjectName, "postalCode")));
                m_objManageKeyManagerForm.setState(String.join(",", getSubjectNameFields(str_subjectName, "ST")));
                m_objManageKeyManagerForm.setSerialNumber(String.join(",", getSubjectNameFields(str_subjectName, "serialNumber")));

                // Extended Validation Certificate Attribute
                m_objManageKeyManagerForm
                        .setEvSslLocality(String.join(",", getSubjectNameFields(str_subjectName, "1.3.6.1.4.1.311.60.2.1.1")));
                m_objManageKeyManagerForm
                        .setEvSslState(String.join(",", getSubjectNameFields(str_subjectName, "1.3.6.1.4.1.311.60.2.1.2")));
                m_objManageKeyManagerForm.setBusinessCatagory(String.join(",", str_businessCateogry));
                    if (obj_servicecert.getCertificate() != null) {
                        //cdp address from extensions
                        CRLDistributionPoints obj_crlDistributionPoints = null;
                        // If the CRL distribution points extension cannot be parsed, cdpAddress is
                        // left unset instead of failing the delete.
                        try {
                            X509Certificate objCertificate = new X509Certificate(obj_servicecert.getCertificate().getBytes());
                            obj_crlDistributionPoints = (CRLDistributionPoints) objCertificate.getExtension(CRLDistributionPoints.oid);
                        } catch (X509ExtensionInitException e) {
                            // Ignore
                        }
                        if (obj_crlDistributionPoints != null) {

                            List<String> list_crlDistributionPoints = new ArrayList<>();
                            Enumeration<DistributionPoint> distributionPoints =
                                    obj_crlDistributionPoints.getDistributionPoints();
                            // URIs from all distribution points are merged in order. For example,
                            // two points with one URI each give "uri1,uri2".
                            while (distributionPoints.hasMoreElements()) {
                                DistributionPoint objDistributionPoint = distributionPoints.nextElement();
                                list_crlDistributionPoints.addAll(
                                        Arrays.asList(objDistributionPoint.getDistributionPointNameURIs()));
                            }
                            m_objManageKeyManagerForm.setCdpAddress(String.join(",", list_crlDistributionPoints));
                        }
                    }
            }catch(IndexOutOfBoundsException e){
                IssuedCertificateDetail obj_certDetail = null;            
                obj_certDetail = obj_consoleDAO.loadIssuedCertificateDetail(m_objManageKeyManagerForm.getServiceCertId(), "KEY_MANAGER");
                m_objManageKeyManagerForm.setCertificateAlias(obj_certDetail.getSerialNo());
                m_objManageKeyManagerForm.setCertKeyAlias(obj_certDetail.getSerialNo());
            }
            // This resets the key id to the session key, even when requestKeyId supplied it above,
            // so the before-state XML and the update record the session key.
            m_objManageKeyManagerForm.setKeyId(m_objSession.getAttribute("keyId").toString());
            
            String str_beforeStateXML = ASC_BeanToXML.createXML(m_objManageKeyManagerForm, null);

            //Process request.
            int result = processUpdate("ADSS.Module.KEY_MANAGER", "ADSS.SubModule.KEY_MANAGER.KEY_MANAGER", "DELETE_SELFSIGNCERT",m_objManageKeyManagerForm, (String) m_objSession.getAttribute("user"), new Date(), str_beforeStateXML, request);
            if (result == 2) {
                ASC_WebUtil.setActionMessage(m_objSession, "PENDING_MESSAGE", "dual.control.success");
            } else if (result == 1) {
                ASC_WebUtil.setActionMessage(request.getSession(false),"SUCCESS_MESSAGE", "managekm.deletecert.success");
            }else if (result ==3){
                ASC_WebUtil.setActionMessage(request.getSession(false),"ERROR_MESSAGE", "21032");
            }
            obj_consoleDAO.clearSession();
            //Close database session
            obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
            return "deleteCertificates";
    }

    public String cancel() throws Exception {
        // Any value other than "list" (case-insensitive) goes back to the key manager search list.
        if (m_objManageKeyManagerForm.getCancel().equalsIgnoreCase("list")) {
            return "cancel";
        } else {
            return "backtoSearchKeyManagerList";
        }
    }

    /**
     * Resolves which key's certificates to show and records it in the session.
     */
    public String certificates() throws Exception {
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
        HttpSession m_objSession = request.getSession(false);
        // Drops any PKCS#7 data left in the session by an earlier certificate action.
        m_objSession.removeAttribute("m_sessionObjPkcs7");
         //Set parameters of current request to form object.
        if (ASC_Util.isNullOrEmpty((String) request.getAttribute("certificateAlias"))){
            m_objManageKeyManagerForm.setKeyId(request.getParameter("certificateAlias"));
        }
        else{
            m_objManageKeyManagerForm.setKeyId((String) request.getAttribute("certificateAlias"));
            request.removeAttribute("certificateAlias");
        }

        ServiceKey obj_servicekey = null;
        // With no key id in the request, the key last stored in the session is used.
        if (m_objManageKeyManagerForm.getKeyId() != null && !m_objManageKeyManagerForm.getKeyId().isEmpty()) {
            obj_servicekey = obj_consoleDAO.getServiceKey(m_objManageKeyManagerForm.getKeyId());
           m_objManageKeyManagerForm.setPurpose(obj_servicekey.getCertificatePurpose());
        } else {
            m_objManageKeyManagerForm.setKeyId(m_objSession.getAttribute("keyId").toString());
            obj_servicekey = obj_consoleDAO.getServiceKey(m_objManageKeyManagerForm.getKeyId());
            m_objManageKeyManagerForm.setPurpose(obj_servicekey.getCertificatePurpose());

        }
        // Stored so that listCertificates, deleteCertificates and deleteCertificateMessage work on
        // this key.
        m_objSession.setAttribute("keyId", m_objManageKeyManagerForm.getKeyId());
        obj_consoleDAO.clearSession();
        //Close database session
        obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
        return "certificates";
    }

    /**
     * Lists one page of certificates for the session key, together with each certificate's older
     * instances.
     */
    public String listCertificates() throws Exception {
        m_objManageKeyManagerForm.setBacktoKeyManager(true);
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
        HttpSession m_objSession = request.getSession(false);
        m_objManageKeyManagerForm.setRequestPage("Create");
        m_objManageKeyManagerForm.setKeyId(m_objSession.getAttribute("keyId").toString());

        if (request.getParameter("sortColumn") != null) {
            m_objManageKeyManagerForm.setSortedColumn(request.getParameter("sortColumn"));
        }

        if (request.getParameter("sortOrder") != null) {
            m_objManageKeyManagerForm.setSortedOrder(request.getParameter("sortOrder"));
        }

        Criteria obj_criteria= obj_consoleDAO.getCertSearchCriteria(m_objManageKeyManagerForm);
        ServiceKey obj_servicekey  = obj_consoleDAO.getServiceKey(m_objSession.getAttribute("keyId").toString());
        m_objManageKeyManagerForm.setKeyAlias(obj_servicekey.getId());
        m_objManageKeyManagerForm.setKeyLength(obj_servicekey.getKeyLength());
        m_objManageKeyManagerForm.setAlgorithm(obj_servicekey.getAlgorithm());
        m_objManageKeyManagerForm.setWrappingKeyAlias(obj_servicekey.getWrappingKeyAlias());
        m_objManageKeyManagerForm.setPurpose(getPurposeValue(obj_servicekey.getCertificatePurpose()));
        
        // The crypto profile shown is the hardware profile id if there is one. Otherwise it is
        // MSCAPI when the Windows key store holds an entry under the key id, and Software in all
        // other cases.
        if(obj_servicekey.getHardwareCryptoProfile() == null){
            if(ASC_KeyStoreManager.getWindowsKeyStore() != null){
                 if(ASC_KeyStoreManager.getWindowsKeyStore().isKeyEntryExist(obj_servicekey.getId())){
                     m_objManageKeyManagerForm.setCryptoProfileId("MSCAPI");
                 }
                 else{
                     m_objManageKeyManagerForm.setCryptoProfileId("Software");
                 }
           }
           else{
                 m_objManageKeyManagerForm.setCryptoProfileId("Software");
           }
        }
        else{
            m_objManageKeyManagerForm.setCryptoProfileId(obj_servicekey.getHardwareCryptoProfile().getId());
        }

        this.processPagingTraverse(m_objManageKeyManagerForm, obj_criteria);
        List<ServiceCertificate> list_serviceCerts = (List<ServiceCertificate>) this.getRecordsList(m_objManageKeyManagerForm, obj_criteria);
        // Maps a certificate id to its older issued instances. The map is stored in the session
        // for the grid.
        Map<String,List<IssuedCertificateDetail>> map_oldCertDetail = new HashMap<String, List<IssuedCertificateDetail>>(1);
        // Cleared before the lookup so that an empty result does not leave the previous key's
        // lists in the session.
        m_objSession.removeAttribute("m_sessionServiceCertList");
        m_objSession.removeAttribute("map_oldCertDetail");
        //Check if there were any records.
         if (!list_serviceCerts.isEmpty()) {
             // HMACs are checked on the current page before the validity check, and again for each
             // list of old instances.
             this.verifyHmacForGrid(list_serviceCerts);
             list_serviceCerts = checkCertificatesValidity(list_serviceCerts);
             ASC_ConsoleDAO obj_DAO = obj_consoleDAO;
             // A failure to load old instances for one certificate is logged and skipped. That
             // certificate then has no entry in map_oldCertDetail.
             list_serviceCerts.forEach((obj_issuedCert) -> {
                try {
                    ServiceCertificate obj_tempCert = obj_issuedCert;
                    List list_oldInstances = obj_DAO.getAllOldCertificatInstance(obj_tempCert.getId(), "KEY_MANAGER");
                    this.verifyHmacForGrid(list_oldInstances);
                    map_oldCertDetail.put(obj_tempCert.getId(), list_oldInstances);                    
                } catch (Exception ex) {
                    m_logger.logException("Failed to load old Certificates instances", ex);
                }
            });
            //Set list in session for later use.
             m_objSession.setAttribute("m_sessionServiceCertList", list_serviceCerts);
             m_objSession.setAttribute("map_oldCertDetail", map_oldCertDetail);
             //Force load the element
             Hibernate.initialize(list_serviceCerts);
             // Whether the CA is offline is decided only from the first certificate on the page.
             ServiceCertificate objServiceCert = list_serviceCerts.get(0);
             if(objServiceCert.getExternalAuthorityAddress()==null && objServiceCert.getLocalCertificateAuthority()==null){
                 m_objManageKeyManagerForm.setOfflineCA(true);
             }else{
                 m_objManageKeyManagerForm.setOfflineCA(false);
             }
         } 
        obj_consoleDAO.clearSession();
        //Close database session
        obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
        return "listCertificates";
    }
}

package com.dalvovia.adss.console.gosign.gp;

import com.dalvovia.adss.console.ASC_CertificateViewerForm;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.gosign.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.GoSignProfile;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.struts.ASC_ObjectHandlerImpl;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.interceptor.ScopedModelDriven;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.hibernate.Criteria;

public class ASC_ManageGoSignProfileAction extends ASC_CommonAction implements ScopedModelDriven<ASC_CommonForm>, ValidationErrorAware{

    private final ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageGoSignProfileAction.class);
    ASC_ManageGoSignProfileActionForm m_objManageGoSignProfileActionForm;
    
    /**
     * Updates the selected Go>Sign profile.
     * 
     * @return String list() method
     * @throws Exception
     */
    public String update() throws Exception {
        // The token is checked before any form value is read or changed.
        if (!isValidToken()){
            return "notAuthorized";
        }
        
        HttpSession obj_session = request.getSession(false);
        
        // Only these two HMAC states post a warning, and neither stops the update. Any other value
        // adds no message.
        switch(m_objManageGoSignProfileActionForm.getHmac()){
            case "TAMPERED": ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac"); 
            break;
            case "PKCS11_DEVICE_CONNECTION_ERROR": ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable"); 
            break;
        }
        
        //If there is no certification service provider selected in case of XML SIG with Encrypt aftersign go>sign profile then display error message.
        if (m_objManageGoSignProfileActionForm.getGoSignProfileType()!=null && m_objManageGoSignProfileActionForm.getGoSignProfileType().contains("XML_SIG") && 
                m_objManageGoSignProfileActionForm.isEncryptAfterSign() && m_objManageGoSignProfileActionForm.getCertificationServiceAddresses() == null) {
                ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", "13031");
                // Setting the method to "load" makes the returned page reload the profile.
                this.m_objManageGoSignProfileActionForm.setMethod("load");
                this.m_objManageGoSignProfileActionForm.setCurrentPage("Page6");
            return "Page6";
        }
        
        //Clear certification service addresses for PKCS1 profiles that do not use a roaming key.
        String str_sigKeyType = m_objManageGoSignProfileActionForm.getSigKeyType();
        // A null key type leaves the addresses untouched. Roaming-key PKCS1 profiles keep them so
        // the check below can require them.
        if (m_objManageGoSignProfileActionForm.getType().equals("PKCS1") && str_sigKeyType != null && !str_sigKeyType.equalsIgnoreCase("ROAMING_KEY")) {
            m_objManageGoSignProfileActionForm.setCertificationServiceAddresses(null);
        }
        
        //If there is no certification service provider selected in case of Signature key type = roaming key and signature processing = client then display error message
        if (str_sigKeyType != null && (str_sigKeyType.equalsIgnoreCase("ROAMING_KEY")) && (m_objManageGoSignProfileActionForm.getSignatureProcessing().equalsIgnoreCase("CLIENT"))) {
             String[] strArr_addresses = m_objManageGoSignProfileActionForm.getCertificationServiceAddresses();
            if (strArr_addresses == null || strArr_addresses.length <= 0) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "13031");
                this.m_objManageGoSignProfileActionForm.setCurrentPage("Page6");
                return "Page6";
            }
        }
        
        ASC_ConsoleDAO obj_DAO = null;

        try {
            obj_DAO = new ASC_ConsoleDAO();

            // Load profile by name from DB
            GoSignProfile obj_profile = obj_DAO.loadGoSignProfileByName(this.m_objManageGoSignProfileActionForm.getGoSignProfileName());            
            
            // Check if the new name already exists            
            if (obj_profile != null && !obj_profile.getId().equalsIgnoreCase(this.m_objManageGoSignProfileActionForm.getGoSignProfileID())) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "13020");
                return "Page1";
            }
            
            if (this.m_objManageGoSignProfileActionForm.getChainSigningGoSignProfile() != null) {
                // The attributes come from the stored record found by the submitted name, not from
                // the form.
                List list_profiles = obj_DAO.loadGoSignProfileAttributes(obj_profile.getId());
                String str_value = this.getAttributeValue(list_profiles, "ENABLE_DOCUMENT_VIEWER");

                GoSignProfile obj_chainProfile = obj_DAO.loadGoSignProfileByID(this.m_objManageGoSignProfileActionForm.getChainSigningGoSignProfile());
                list_profiles = obj_DAO.loadGoSignProfileAttributes(obj_chainProfile.getId());
                String str_chainSigningValue = this.getAttributeValue(list_profiles, "ENABLE_DOCUMENT_VIEWER");

                // The update is rejected only when the viewer flag differs from both the stored
                // value of this profile and the chain-signing profile's value. Boolean.valueOf
                // gives false for null or any text other than "true" in any case. For example,
                // form true, stored "false" and chain attribute missing fails with 13022.
                if (this.m_objManageGoSignProfileActionForm.isEnableDocViewer() != Boolean.valueOf(str_value) && this.m_objManageGoSignProfileActionForm.isEnableDocViewer() != Boolean.valueOf(str_chainSigningValue)) {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "13022");
                    return "Page2";
                }
            }
        } catch(Exception e) {
            throw e; 
        } finally {
            if (obj_DAO != null) {
                obj_DAO.clearSession();
                obj_DAO.closeSession();
            }
        }

         // All the field clearing below runs only after validation has passed, so an error return
         // leaves the submitted form unchanged.
         if (! this.m_objManageGoSignProfileActionForm.isApplyCertifyChanges()) {
            this.m_objManageGoSignProfileActionForm.setCertifyOptions(null);
        }
         
         if (!this.m_objManageGoSignProfileActionForm.isSignatureVisibility()) {
              this.m_objManageGoSignProfileActionForm.setAppearanceName(null);
         } 
        
        //For a SIGNING profile without tablet device and with non-client signature processing, clear the Tablet Device Name and client type values.
        if (this.m_objManageGoSignProfileActionForm.getOperationType().equals("SIGNING") && !this.m_objManageGoSignProfileActionForm.isUseTabletDevice() &&
                this.m_objManageGoSignProfileActionForm.getSignatureProcessing()!=null && !this.m_objManageGoSignProfileActionForm.getSignatureProcessing().equalsIgnoreCase("CLIENT")) {
            // Line 194 also clears the tablet name whenever no tablet is used, so this block adds
            // clearing of the client type.
            this.m_objManageGoSignProfileActionForm.setTabletDeviceName(null);
            this.m_objManageGoSignProfileActionForm.setClientType(null);
        }
        
         /**
         * if "Key Usage Ext" and "Extended Key Usage ext" are not checked then clear all
         * the KeyUsageExtensions and the ExtendedKeyUsageExtensions values.
         */
        if (!m_objManageGoSignProfileActionForm.isContainsKU()) {
            this.m_objManageGoSignProfileActionForm.setKeyUsageExtChecks(null);
        }
        if (!m_objManageGoSignProfileActionForm.isContainsEKU()) {
            this.m_objManageGoSignProfileActionForm.setExtendedKeyUsageExtChecks(null);
        }
        if (!m_objManageGoSignProfileActionForm.isContainsPOID()) {
            this.m_objManageGoSignProfileActionForm.setPolicyOids(null);
        }
        if (!m_objManageGoSignProfileActionForm.isContainsSA()) {
            this.m_objManageGoSignProfileActionForm.setSignatureAlgorithms(null);
        }

        if (!m_objManageGoSignProfileActionForm.isDnBasedFiltering()) {
            this.m_objManageGoSignProfileActionForm.setDnValues(null);
        }

        // This reads the submitted key type, which must happen before line 154 clears it for
        // server-side processing. Moving it below would always clear the browser name for SERVER
        // profiles.
        if (m_objManageGoSignProfileActionForm.getSigKeyType() != null &&!m_objManageGoSignProfileActionForm.getSigKeyType().equals("NSSKSP")) {
            this.m_objManageGoSignProfileActionForm.setBrowserName(null);
        }
            
        //For server side signing reset the sig key type field
        if (this.m_objManageGoSignProfileActionForm.getSignatureProcessing()!=null && this.m_objManageGoSignProfileActionForm.getSignatureProcessing().equals("SERVER") ) {
            this.m_objManageGoSignProfileActionForm.setSigKeyType(null);
        }
         
        /**
         * Keep only the selected way of locating the XML element to sign: the element name
         * clears the xpath expression and the xpath expression clears the element name.
         */
        if (m_objManageGoSignProfileActionForm.getSignXmlElementInXmlDoc() != null) {
            if (m_objManageGoSignProfileActionForm.getSignXmlElementInXmlDoc().equalsIgnoreCase("ELEMENT_NAME")) {
                if (!ASC_Util.isNullOrEmpty(m_objManageGoSignProfileActionForm.getXmlSigningElementName())) {
                    this.m_objManageGoSignProfileActionForm.setSigningXmlXpathExpression(null);
                }
            } else if (m_objManageGoSignProfileActionForm.getSignXmlElementInXmlDoc().equalsIgnoreCase("XML_XPATH")) {
                if (!ASC_Util.isNullOrEmpty(m_objManageGoSignProfileActionForm.getSigningXmlXpathExpression())) {
                    this.m_objManageGoSignProfileActionForm.setXmlSigningElementName(null);
                }
            }
        }
        
         /**
         * for Office profile types, set Apply visible signature to true
         */
        if (!ASC_Util.isNullOrEmpty(this.m_objManageGoSignProfileActionForm.getGoSignProfileType()) && this.m_objManageGoSignProfileActionForm.getGoSignProfileType().contains("OFFICE")) {
            this.m_objManageGoSignProfileActionForm.setSignatureVisibility(true);
        }        

        //Set go>sign profile type to empty if type is PKCS1
        if("PKCS1".equalsIgnoreCase(this.m_objManageGoSignProfileActionForm.getType())) {
            // The profile type is set to an empty string rather than null.
            this.m_objManageGoSignProfileActionForm.setGoSignProfileType("");
            this.m_objManageGoSignProfileActionForm.setSigDocRelationship(null);
            this.m_objManageGoSignProfileActionForm.setVerificationProfile(null);
        }

        //Set preferred signature field location to null if blank signature field is used.
        if (this.m_objManageGoSignProfileActionForm.getUseSignatureFieldType() != null && this.m_objManageGoSignProfileActionForm.getUseSignatureFieldType().equals("BLANK_SIG_FIELD")) {
            this.m_objManageGoSignProfileActionForm.setPreferredSigLocation(null);
        }

        //If Use Tablet Device is not checked then clear the selected Tablet Device Name value
        if (!this.m_objManageGoSignProfileActionForm.isUseTabletDevice()) {
            this.m_objManageGoSignProfileActionForm.setTabletDeviceName(null);
        }

        //For operation types other than signing clear the hash algorithm and signature processing fields
        if(!this.m_objManageGoSignProfileActionForm.getOperationType().equals("SIGNING")) {
            this.m_objManageGoSignProfileActionForm.setHashAlgorithm("");
            this.m_objManageGoSignProfileActionForm.setSignatureProcessing("");
        }
        
        // This must run before processUpdate, which receives m_strBeforeStateXML. It loads into a
        // separate form, so the submitted values are not overwritten.
        loadBeforeStateXml(this.m_objManageGoSignProfileActionForm.getGoSignProfileID());
        
        int result = processUpdate("ADSS.Module.GOSIGN_SERVICE", "ADSS.SubModule.GOSIGN_SERVICE.GOSIGN_PROFILES", 
                "update".toUpperCase(), this.m_objManageGoSignProfileActionForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, this.request);
        
        // 2 means the change waits for dual-control approval, 1 means it was applied and 3 means
        // it failed. Any other result posts no message.
        if (result == 2) {
            ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
        } else if (result == 1) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "gosign.service.success.update.deleted");
        } else if (result == 3){
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "13015");
        }

        // The warning is kept only when the update failed.
        if(obj_session.getAttribute("warning_message")!=null&&result!=3){
            obj_session.removeAttribute("warning_message");
        }
        
        return list();
    }

    /**
     * Deletes the selected Go>Sign profile.
     *
     * @return String
     * @throws Exception
     */
    public String delete() throws Exception {

        if (!isValidToken()){
            return "notAuthorized";
        }

        HttpSession obj_session = request.getSession(false);
        this.m_objManageGoSignProfileActionForm.setMethod("delete");
        this.m_objManageGoSignProfileActionForm.setGoSignProfileIDHidden(this.m_objManageGoSignProfileActionForm.getGoSignProfileIDHidden());
        // The ID is taken from the hidden field so that loadGoSignProfile fills this same form
        // with the stored profile being deleted.
        this.m_objManageGoSignProfileActionForm.setGoSignProfileID(this.m_objManageGoSignProfileActionForm.getGoSignProfileIDHidden());
        loadGoSignProfile(this.m_objManageGoSignProfileActionForm);
        // Unlike update, the before-state XML is built from the submitted form itself after it has
        // been reloaded.
        m_strBeforeStateXML = ASC_BeanToXML.createXML(this.m_objManageGoSignProfileActionForm, new ASC_ObjectHandlerImpl());
        
        int result = processUpdate("ADSS.Module.GOSIGN_SERVICE", "ADSS.SubModule.GOSIGN_SERVICE.GOSIGN_PROFILES", 
                "delete".toUpperCase(), this.m_objManageGoSignProfileActionForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, this.request);
        
        if (result == 2) {
            ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
        } else if (result == 1) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "gosign.service.success.update.deleted");
        } else if (result == 3){
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "13016");
        }
        
        // The list is shown whatever the result, and the message set above tells the outcome.
        return "moveToList";
    }

    /**
     * Puts the certificate with the requested alias into the session for viewing.
     *
     * @return String
     */
    public String viewCertificate() throws Exception {

        String str_alias = this.request.getParameter("alias");
        m_objLogManager.logDebug("Selected Certficate Alias : " + str_alias);

        HttpSession m_sessionViewCertificate = this.request.getSession(false);
        // Removing the attribute first means a failed load leaves no certificate from an earlier
        // view in the session.
        m_sessionViewCertificate.removeAttribute("certInfo");
        ASC_CertificateViewerForm viewer = new ASC_CertificateViewerForm();
        
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
        try {
                // The alias is used as the record ID of the ServiceCertificate.
                ServiceCertificate obj_cerviceCertificate = (ServiceCertificate) obj_consoleDAO.getRecordForId(ServiceCertificate.class, str_alias);

                // Load the encoded certificate
                viewer.loadCertificate(obj_cerviceCertificate.getCertificate());

                // set certificate in session
                m_sessionViewCertificate.setAttribute("certInfo", viewer);
        } catch (Exception ex) {
            // A failure is only logged, and the same view is returned without certInfo.
            m_objLogManager.logException("Unable to View Certificate", ex);
            return "view_certificate";
        } finally {
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession();
        }

        return "view_certificate";
    }
    
    /**
     * Returns the text before the first underscore. For example, "HASH_PDF_SIG" gives "HASH",
     * "X509" gives "X509", and null gives null.
     */
    public String getType(String a_strType) {
        if (a_strType != null) {
            return a_strType.split("\\_")[0];
        }
        return null;
    }

    private String search2() throws Exception {
        this.m_objLogManager.logDebug("Searching Go>Sign profiles");
        ASC_ConsoleDAO obj_DAO = null;

        try{
            // The old list is removed first, so a search with no records leaves no list in the
            // session.
            this.request.getSession(false).removeAttribute("goSignProfilesList");
            
            obj_DAO = new ASC_ConsoleDAO();
                
            Criteria obj_criteria = obj_DAO.getGoSignProfileSearchCriteria(this.m_objManageGoSignProfileActionForm);
            // Paging is applied to the criteria before the records are fetched.
            this.processPagingTraverse(m_objManageGoSignProfileActionForm, obj_criteria);

            List<GoSignProfile> list_records = this.getRecordsList(m_objManageGoSignProfileActionForm, obj_criteria);
            if (!ASC_Util.isNullorEmpty(list_records)) {
                verifyHmacForGrid(list_records);
                // Replace the type code with its display name
                list_records.stream().forEach((a_objGoSignProfile) -> {
                    // Each loaded entity's type code is overwritten in place with its display
                    // name. A code missing from s_mapSignautreTypes becomes null.
                    a_objGoSignProfile.setType(s_mapSignautreTypes.get(a_objGoSignProfile.getType()));
                });
                this.request.getSession(false).setAttribute("goSignProfilesList", list_records);
            }
        } catch(Exception e){
            throw e;
        } finally {
            if(obj_DAO!=null) {
                obj_DAO.clearSession();
                obj_DAO.closeSession();
            }
        }
        
        this.m_objManageGoSignProfileActionForm.setSortedColumnMap(s_mapSortedByColumns);
        return "list";
    }
    
    /**
     * These maps are declared above the static block. Static initialisers run in textual order, so
     * the block would see null maps if it were moved above them.
     */
    private static final Map<String, Map<String, String>> s_mapSignatureTypesCategorized = new LinkedHashMap<>();
    private static final Map<String, String> s_mapSignautreTypes =new LinkedHashMap<>();
    private static final Map<String, String> s_mapSortedByColumns = new LinkedHashMap<>();
    
    static {
        loadProfileTypes();

        // Keys are query property paths on the gp alias, and values are the column labels shown
        // for sorting.
        s_mapSortedByColumns.put("gp.id", "Go>Sign Profile ID");
        s_mapSortedByColumns.put("gp.name", "Go>Sign Profile Name");
        s_mapSortedByColumns.put("gp.type", "Go>Sign Profile Type");
        s_mapSortedByColumns.put("gp.createdAt", "Created At");
        s_mapSortedByColumns.put("gp.status", "Status");
    }
    
    /**
     * The categorised map is keyed by group title, and each group maps type code to display name.
     * LinkedHashMap keeps insertion order, so groups and types appear in the order they are put.
     */
    private static Map loadProfileTypes() {
        // Signing profile - PDF Hash types group
        Map<String, String> map_profileTypesG1 = new LinkedHashMap<>();
        map_profileTypesG1.put("HASH_PDF_SIG", "PDF hash signature (basic)");
        map_profileTypesG1.put("HASH_PDF_SIG_TS", "PDF hash signature with embedded timestamp");
        map_profileTypesG1.put("HASH_PDF_SIG_TS_RI", "PDF hash signature with embedded timestamp and revocation info");
        map_profileTypesG1.put("HASH_PDF_SIG_PADES_BES", "PAdES Part 3 (Basic PAdES Signature)");
        map_profileTypesG1.put("HASH_PDF_SIG_PADES_T", "PAdES Part 3 (Basic PAdES Signature with embedded timestamp)");
        // Display names repeat across groups, for example "PAdES Part 3 (Basic PAdES Signature)".
        // The codes are all distinct, so the flattened map loses none of them.
        s_mapSignatureTypesCategorized.put("PDF Hash Signing", map_profileTypesG1);

        // Signing profile - PDF types group
        Map<String, String> map_profileTypesG2 = new LinkedHashMap<>();
        map_profileTypesG2.put("PDF_SIG", "PDF signature (basic)");
        map_profileTypesG2.put("PDF_SIG_TS", "PDF signature with embedded timestamp");
        map_profileTypesG2.put("PDF_SIG_TS_RI", "PDF signature with embedded timestamp and revocation info");
        map_profileTypesG2.put("PDF_SIG_PADES_BES", "PAdES Part 3 (Basic PAdES Signature)");
        map_profileTypesG2.put("PDF_SIG_PADES_T", "PAdES Part 3 (Basic PAdES Signature with embedded timestamp)");
        map_profileTypesG2.put("PDF_SIG_PADES_LTV", "PAdES Part 4 (PAdES-T Signature with validation information)");  
        s_mapSignatureTypesCategorized.put("PDF Signatures", map_profileTypesG2);

        // Signing profile - File types group
        Map<String, String> map_profileTypesG3 = new LinkedHashMap<>();
        map_profileTypesG3.put("FILE_SIG", "File signature (CMS)");
        map_profileTypesG3.put("FILE_SIG_CADES", "File signature (CAdES-BES)");
        map_profileTypesG3.put("FILE_SIG_CADES_T", "File signature with embedded timestamp (CAdES-T)");
        map_profileTypesG3.put("FILE_SIG_CADES_C", "File signature with embedded certificate and revocation references (CAdES-C)");
        map_profileTypesG3.put("FILE_SIG_CADES_X", "File signature with embedded timestamp for certificate and revocation references(CAdES-X)");
        map_profileTypesG3.put("FILE_SIG_CADES_X_L", "File signature with embedded timestamp and revocation info (CAdES-X-Long)");
        map_profileTypesG3.put("FILE_SIG_CADES_A", "File signature with archived electronic signature (CAdES-A)");
        s_mapSignatureTypesCategorized.put("FILE Signatures", map_profileTypesG3);

        // Signing profile - XML types group
        Map<String, String> map_profileTypesG4 = new LinkedHashMap<>();
        map_profileTypesG4.put("XML_SIG", "XML signature (XML DigSig)");
        map_profileTypesG4.put("XML_SIG_XADES", "XML signature (XAdES-BES)");
        map_profileTypesG4.put("XML_SIG_XADES_T", "XML signature with embedded timestamp (XAdES-T)");
        map_profileTypesG4.put("XML_SIG_XADES_C", "XML signature with embedded certificate and revocation references (XAdES-C)");
        map_profileTypesG4.put("XML_SIG_XADES_X", "XML signature with embedded timestamp for certificate and revocation references (XAdES-X)");
        map_profileTypesG4.put("XML_SIG_XADES_X_L", "XML signature with embedded timestamp and revocation status info (XAdES-X-Long)");
        map_profileTypesG4.put("XML_SIG_XADES_A", "XML signature with archived electronic signature (XAdES-A)");
        s_mapSignatureTypesCategorized.put("XML Signatures", map_profileTypesG4);

        // Signing profile - PKCS1 types group
        Map<String, String> map_profileTypesG5 = new LinkedHashMap<>();
        map_profileTypesG5.put("HASH_PKCS1_SIG", "PKCS#1 signature");
        s_mapSignatureTypesCategorized.put("PKCS#1", map_profileTypesG5);

        //Signing profile - Certificate generation type group
        Map<String, String> map_profileTypesG6 = new LinkedHashMap<>();
        map_profileTypesG6.put("X509", "X509 Certificate");
        s_mapSignatureTypesCategorized.put("Certificate Generation", map_profileTypesG6);

        //Signing profile - Office type group
        Map<String, String> map_profileTypesG7 = new LinkedHashMap<>();
        map_profileTypesG7.put("OFFICE_SIG_XADES", "MS Office signature XAdES");
        map_profileTypesG7.put("OFFICE_SIG_XADES_T", "MS Office signature with embedded timestamp (XAdES-T)");
        map_profileTypesG7.put("OFFICE_SIG_XADES_C", "MS Office signature with embedded certificate and revocation references (XAdES-C)");
        map_profileTypesG7.put("OFFICE_SIG_XADES_X_TYPE1", "MS Office signature with embedded timstamp for certificate and revocation references (XAdES-X Type1)");
        map_profileTypesG7.put("OFFICE_SIG_XADES_X_L_TYPE1", "MS Office signature with embedded timestamp and revocation info (XAdES-X-Long Type1)");
        s_mapSignatureTypesCategorized.put("MS Office", map_profileTypesG7);

        //Signing profile - CSR type group
        Map<String, String> map_profileTypesG8 = new LinkedHashMap<>();
        map_profileTypesG8.put("CSR", "Certificate Signing Request (CSR)");
        s_mapSignatureTypesCategorized.put("PKCS#10/CSR Creation", map_profileTypesG8);
        
        // The flat code-to-name map is built from all groups. If a code were repeated, the last
        // group put would win.
        s_mapSignatureTypesCategorized.forEach((k, v) -> {
            s_mapSignautreTypes.putAll(v);
        });
        
        // The return value is not used by the static block, which relies only on the filled static
        // maps.
        return s_mapSignatureTypesCategorized;
    }

    private String getGoSignProfileMaxID() throws Exception {
        this.m_objLogManager.logDebug("Building available Go>Sign profile ID");
        
        String str_nextGoSignProfile;
        ASC_ConsoleDAO obj_DAO = null;

        try {
            obj_DAO = new ASC_ConsoleDAO();
            
            // Prepare Query
            String query = "select max(sp.id) from GoSignProfile as sp";

            //Executing Query in Data Base.
            List list_profileID = obj_DAO.loadByQuery(query);

            str_nextGoSignProfile = getGoSignProfileMaxID(list_profileID);

        } catch (Exception e) {
            throw e;
        } finally {
            if (obj_DAO != null) {
                obj_DAO.clearSession();
                obj_DAO.closeSession();
            }
        }
        return str_nextGoSignProfile;
    }
    
    /**
     * The returned profile is not used by update, which only needs m_strBeforeStateXML to be set
     * as a side effect.
     */
    private GoSignProfile loadBeforeStateXml(String a_strGoSignProfileID) throws Exception{
        ASC_ManageGoSignProfileActionForm obj_manageGoSignProfileActionForm = new ASC_ManageGoSignProfileActionForm();
        obj_manageGoSignProfileActionForm.setGoSignProfileID(a_strGoSignProfileID);
        obj_manageGoSignProfileActionForm.setGoSignProfileIDHidden(a_strGoSignProfileID);
        GoSignProfile obj_goSignProfile = loadGoSignProfile(obj_manageGoSignProfileActionForm);
        m_strBeforeStateXML = ASC_BeanToXML.createXML(obj_manageGoSignProfileActionForm, new ASC_ObjectHandlerImpl());
        return obj_goSignProfile;
    }

    @Override
    public String getScopeKey() {
        // The form is stored and looked up under this key, so every action sharing it shares one
        // form instance.
        return "manageSigningProfilesForm";
    }

    @Override
    public void setModel(ASC_CommonForm a_objCommonForm) {
        // The cast fails if a different form type is stored under the scope key.
        this.m_objManageGoSignProfileActionForm = (ASC_ManageGoSignProfileActionForm) a_objCommonForm;
    }
}

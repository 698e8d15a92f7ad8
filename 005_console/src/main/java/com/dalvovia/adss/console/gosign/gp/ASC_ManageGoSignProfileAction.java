/*
 * Manages stored signing profiles from the console as a Struts 2 action. It lists and searches
 * profiles, and it runs a multi-page wizard (Page0 to Page8) that creates a profile or edits,
 * duplicates or deletes an existing one; it also shows certificates. The scoped model form carries
 * the wizard's values between requests, while the HTTP session holds the unlocked-page map under
 * "PageMap", the chain-signing candidates and the option lists the pages display. initInsert or
 * load must run before processPage, pageOnClick or menuController, because those read the page map
 * and session lists the first two create. insert, update and delete first check the request token,
 * then pass the form to processUpdate, whose pending, completed or failed result chooses the
 * queued message. Two static tables, built once when the class loads, turn stored type codes into
 * display names for the list and search pages.
 */
package com.dalvovia.adss.console.gosign.gp;

import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.common.ASC_ModuleList;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.gosign.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.GoSignProfile;
import com.dalvovia.adss.database.GoSignProfileAttribute;
import com.dalvovia.adss.database.TimeStampingAuthority;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.interceptor.ScopedModelDriven;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;
import java.awt.Font;
import java.awt.FontFormatException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import javax.servlet.http.HttpSession;
import java.util.Date;
import com.dalvovia.common.api.util.ASC_Util;
import java.util.Arrays;
import java.util.Set;
import com.dalvovia.adss.console.ASC_CertificateViewerForm;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.struts.ASC_ObjectHandlerImpl;
import org.hibernate.Criteria;
import com.opensymphony.xwork2.ActionContext;
/**
 * Each public String method is an action entry point, and the string it returns names the result
 * to render. The scoped-model interceptor hands the form in through setModel under the key from
 * getScopeKey. When validation records errors, Struts asks actionErrorOccurred for the result, and
 * that method returns the page validate picked for the requested method.
 */
public class ASC_ManageGoSignProfileAction extends ASC_CommonAction implements ScopedModelDriven<ASC_CommonForm>, ValidationErrorAware
{

    /**
     * Maps a group label to that group's code-to-display-name map, kept in insertion order.
     * loadProfileTypes fills it once from the static block. Because this declaration comes before
     * that block in the text, the map already exists when the block runs. initSearch puts this
     * same instance into the session. For example, the group "PDF Hash Signing" holds the five
     * HASH_PDF codes.
     */
    private static final Map<String,Map<String,String>> s_mapSignatureTypesCategorized = new LinkedHashMap<String,Map<String,String>>();
    private final ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageGoSignProfileAction.class);

    /**
     * Flat code-to-name table, built the first time getSignatureTypes is called. It holds codes
     * that no group lists, such as FILE_SIG_PKCS7, SMIME, UNKNOWN and the TYPE1/TYPE2 variants.
     * search2 therefore uses it as the fallback when a stored type is missing from
     * s_mapSignautreTypes.
     */
    private static Map<String,String> m_htSignautreTypes = null;
    /**
     * Holds "manageSigningProfilesForm", which differs from the "manageGoSignProfilesForm" key
     * that getScopeKey returns for this action's own form.
     */
    public static final String GOSIGN_PROFILE_SESSION_KEY = "manageSigningProfilesForm";
    /**
     * Result name that actionErrorOccurred hands back when validation fails. It starts as "input".
     * validate replaces it only when errors exist, using the page chosen for the requested method,
     * so an error-free request never changes it.
     */
    private String m_strErrorResult = "input";
    /**
     * The form behind every action method, injected by setModel and returned by getModel. All
     * steps of the wizard read and write this one object, so a value left by one request is what
     * the next request under the same scope key sees.
     */
    ASC_ManageGoSignProfileActionForm m_objManageGoSignProfileActionForm;
    int intFetchRecSize;

    String str_query = "";
    String str_pagingQuery = "";
    /**
     * Pages the user may open, each stored as its name mapped to itself. initInsert and load
     * rebuild this map and store the same object in the session under "PageMap". menuController
     * reassigns the field from the session, so the field, updatePageMap and menuController all add
     * to one shared map.
     */
    Map pageMap = new HashMap<>();
    

    @Override
    public ASC_ManageGoSignProfileActionForm  getModel() 
    {
        return m_objManageGoSignProfileActionForm;
    }

   
    /**
     * This function is used to load List of Profiles
     * @return
     * @throws Exception
     */
    public String list() throws Exception 
    {
        // reset the search criteria if requested

        if (request.getParameter("reset") != null) {
            // Any value of the reset parameter, even an empty one, clears the stored search
            // criteria. Without the parameter, the previous criteria stay in the form and the list
            // is searched with them again.
            m_objManageGoSignProfileActionForm.resetSearch();
           
        }
        // Runs on every list request, after the optional search reset and before the sort
        // parameters are stored, so the sort values read next are applied after whatever reset()
        // clears.
        m_objManageGoSignProfileActionForm.reset();

        // The sort column is stored only when the parameter is present. Without it, the column
        // already in the form keeps the previous sort.
        if (request.getParameter("sortColumn") != null) {
            //store sort column in form and use it 
            m_objManageGoSignProfileActionForm.setSortedColumn(request.getParameter("sortColumn"));
        }

        // The same rule holds for the order: a missing sortOrder keeps the order the form already
        // has.
        if (request.getParameter("sortOrder") != null) {
            //store sort order in form and use it 
            m_objManageGoSignProfileActionForm.setSortedOrder(request.getParameter("sortOrder"));
        }
            // Boolean.valueOf is true only for "true" in any letter case, so a missing or
            // different value stores "false". For example, getAlerts=TRUE stores "true", while
            // getAlerts=1 stores "false".
            m_objManageGoSignProfileActionForm.setAlertType(Boolean.valueOf(request.getParameter("getAlerts")) ? "true" : "false");
        // search2 stores the matching page of profiles in the session. Its own "list" return value
        // is ignored, and this method fixes the result itself.
        this.search2();
        return "list";
    }

    /**
     * This function is responsible to load all kind of signatures
     * @return map
     */
    public static Map<String,String> getSignatureTypes()
    {
        // Builds the table on the first call only; later calls return the same map object. For
        // example, getSignatureTypes().get("FILE_SIG_PKCS7") returns "File signature (PKCS#7)".
        if (m_htSignautreTypes == null)
        {
            createSignatureTypes();
        }
        return m_htSignautreTypes;
    }


   /**
    * This function is used to load all types of signatures
    */
    private static void createSignatureTypes()
    {
        // A LinkedHashMap keeps the order of the put calls below for anyone iterating the table.
        // The hash-based PAdES codes reuse the display text of the plain PAdES codes, so a display
        // name alone cannot tell the two apart.
        m_htSignautreTypes = new LinkedHashMap<String,String>();

        m_htSignautreTypes.put("HASH_PDF_SIG",                      "PDF hash signature (basic)");
        m_htSignautreTypes.put("HASH_PDF_SIG_TS",                   "PDF hash signature with embedded timestamp");
        m_htSignautreTypes.put("HASH_PDF_SIG_TS_RI",                "PDF hash signature with embedded timestamp and revocation info");

        // HASH_PKCS1_SIG is named "PKCS#1 signing" here but "PKCS#1 signature" in the grouped
        // maps. search2 looks in the grouped maps first, so list rows show "PKCS#1 signature".
        m_htSignautreTypes.put("HASH_PKCS1_SIG",                    "PKCS#1 signing");

        m_htSignautreTypes.put("PDF_SIG",                           "PDF signature (basic)");
        m_htSignautreTypes.put("PDF_SIG_TS",                        "PDF signature with embedded timestamp");
        m_htSignautreTypes.put("PDF_SIG_TS_RI",                     "PDF signature with embedded timestamp and revocation info");
        m_htSignautreTypes.put("PDF_SIG_PADES_BES",                 "PAdES Part 3 (Basic PAdES Signature)");
        m_htSignautreTypes.put("PDF_SIG_PADES_T",                   "PAdES Part 3 (Basic PAdES Signature with embedded timestamp)");
        m_htSignautreTypes.put("PDF_SIG_PADES_LTV",                 "PAdES Part 4 (PAdES-T Signature with validation information)");
        m_htSignautreTypes.put("PDF_SIG_PADES_LTV_A",               "PAdES Part 4 (PAdES-T Signature with validation information and document timestamp)");

        m_htSignautreTypes.put("HASH_PDF_SIG_PADES_BES",            "PAdES Part 3 (Basic PAdES Signature)");
        m_htSignautreTypes.put("HASH_PDF_SIG_PADES_T",              "PAdES Part 3 (Basic PAdES Signature with embedded timestamp)");

        m_htSignautreTypes.put("PDF_CERTIFY_SIG",                   "PDF certifying signature");
        m_htSignautreTypes.put("PDF_CERTIFY_SIG_TS",                "PDF certifying signature with embedded timestamp");
        m_htSignautreTypes.put("PDF_CERTIFY_SIG_TS_RI",             "PDF certifying signature with embedded timestamp and revocation info");

        // FILE_SIG_PKCS7 and the CAdES codes that end in TYPE1 or TYPE2 appear only in this table.
        // None of the groups built by loadProfileTypes contains them.
        m_htSignautreTypes.put("FILE_SIG",                          "File signature (CMS)");
        m_htSignautreTypes.put("FILE_SIG_PKCS7",                    "File signature (PKCS#7)");
        m_htSignautreTypes.put("FILE_SIG_CADES",                    "File signature (CAdES-BES)");
        m_htSignautreTypes.put("FILE_SIG_CADES_T",                  "File signature with embedded timestamp (CAdES-T)");
        m_htSignautreTypes.put("FILE_SIG_CADES_C",                  "File signature with embedded certificate and revocation references (CAdES-C)");
        m_htSignautreTypes.put("FILE_SIG_CADES_X",                  "File signature with embedded timestamp for certificate and revocation references(CAdES-X )");
        m_htSignautreTypes.put("FILE_SIG_CADES_X_TYPE1",            "File signature with embedded timestamp for signature, certificate and revocation references(CAdES-X Type1)");
        m_htSignautreTypes.put("FILE_SIG_CADES_X_TYPE2",            "File signature with embedded timestamp for certificate and revocation references(CAdES-X Type2)");
        m_htSignautreTypes.put("FILE_SIG_CADES_X_L",                "File signature with embedded timestamp and revocation info (CAdES-X-Long)");
        m_htSignautreTypes.put("FILE_SIG_CADES_X_L_TYPE1",          "File signature with embedded timestamp and revocation info (CAdES-X-Long Type1)");
        m_htSignautreTypes.put("FILE_SIG_CADES_X_L_TYPE2",          "File signature with embedded timestamp and revocation info (CAdES-X-Long Type2)");

        m_htSignautreTypes.put("XML_SIG",                           "XML signature (XML DigSig)");
        m_htSignautreTypes.put("XML_SIG_XADES_T",                   "XML signature with embedded timestamp (XAdES-T)");
        m_htSignautreTypes.put("XML_SIG_XADES_C",                   "XML signature with embedded certificate and revocation references (XAdES-C)");
        m_htSignautreTypes.put("XML_SIG_XADES_X",                   "XML signature with embedded timestamp for certificate and revocation references(XAdES-X)");
        m_htSignautreTypes.put("XML_SIG_XADES_X_TYPE1",             "XML signature with embedded timestamp for signature, certificate and revocation references(XAdES-X Type1)");
        m_htSignautreTypes.put("XML_SIG_XADES_X_TYPE2",             "XML signature with embedded timestamp for certificate and revocation references(XAdES-X Type2)");
        m_htSignautreTypes.put("XML_SIG_XADES_X_L",                 "XML signature with embedded timestamp and revocation info (XAdES-X-Long)");
        m_htSignautreTypes.put("XML_SIG_XADES_X_L_TYPE1",           "XML signature with embedded timestamp and revocation info (XAdES-X-Long Type1)");
        m_htSignautreTypes.put("XML_SIG_XADES_X_L_TYPE2",           "XML signature with embedded timestamp and revocation info (XAdES-X-Long Type2)");
        m_htSignautreTypes.put("XML_SIG_XADES",                     "XML signature (XAdES-BES)");
        
        // SMIME
        m_htSignautreTypes.put("SMIME", "SMIME signature");

        // Archive
        m_htSignautreTypes.put( "FILE_SIG_CADES_A",         "File signature with archived electronic signature" );
        // The TYPE1/TYPE2 archive codes, PKCS1 and UNKNOWN belong to no group, so only this table
        // can name them for search2. CSR is the opposite case: it is found only in the grouped
        // maps and has no entry here.
        m_htSignautreTypes.put( "FILE_SIG_CADES_A_TYPE1",   "File signature with archived electronic signature (CAdES-A Type1)" );
        m_htSignautreTypes.put( "FILE_SIG_CADES_A_TYPE2",   "File signature with archived electronic signature (CAdES-A Type2)" );
        m_htSignautreTypes.put( "XML_SIG_XADES_A",          "XML signature with archived electronic signature" );
        m_htSignautreTypes.put( "XML_SIG_XADES_A_TYPE1",    "XML signature with archived electronic signature (XAdES-A Type1)" );
        m_htSignautreTypes.put( "XML_SIG_XADES_A_TYPE2",    "XML signature with archived electronic signature (XAdES-A Type2)" );
        m_htSignautreTypes.put( "X509",                     "X509 Certificate" );
        m_htSignautreTypes.put( "PKCS1",                    "PKCS#1 Signature" );
        m_htSignautreTypes.put( "UNKNOWN",                  "Unknown" );
        // MS Office
        m_htSignautreTypes.put( "OFFICE_SIG_XADES",             "MS Office signature XAdES" );
        m_htSignautreTypes.put( "OFFICE_SIG_XADES_T",           "MS Office signature with embedded timestamp (XAdES-T)" );
        m_htSignautreTypes.put( "OFFICE_SIG_XADES_C",           "MS Office signature with embedded certificate and revocation references (XAdES-C)" );
        m_htSignautreTypes.put( "OFFICE_SIG_XADES_X_TYPE1",     "MS Office signature with embedded timstamp for certificate and revocation references (XAdES-X Type1)" );
        m_htSignautreTypes.put( "OFFICE_SIG_XADES_X_L_TYPE1",   "MS Office signature with embedded timestamp and revocation info (XAdES-X-Long Type1)" );
    }

    /**
     * This function is used to search a profile corresponding to individual ID or name
     * @return
     * @throws Exception
     */
    public String initSearch() throws Exception 
    {
        // The search form submits to list, so the method is set before the form is shown.
        m_objManageGoSignProfileActionForm.setMethod("list");
        // Both resets run and the three search fields are also cleared explicitly. The search page
        // therefore opens blank, whatever the last list or wizard request left in the form.
        m_objManageGoSignProfileActionForm.reset();
        m_objManageGoSignProfileActionForm.resetSearch();
        m_objManageGoSignProfileActionForm.setGoSignProfileID(null);
        m_objManageGoSignProfileActionForm.setGoSignProfileName(null);
        m_objManageGoSignProfileActionForm.setType(null);
        // The grouped type map goes into the session for the search page. getSession(false) does
        // not create a session, so this call relies on one already existing.
        request.getSession(false).setAttribute("s_mapSignatureTypesCategorized", s_mapSignatureTypesCategorized);
        return "search";
    }

    /** 
     * This function is used to show the record on the basis of searched criteria
     * @return
     * @throws Exception
     */
    public String search() throws Exception
    {
        // Searches with the criteria already bound to the form. It skips the form resets and sort
        // handling that list applies before its search.
        this.search2();
        return "list";
    }
    /**
     * this function is used to Open Form to Add new Profile
     * @return
     * @throws Exception
     */
    public String initInsert()throws Exception
    {
        // An expired PROFILES licence stops the wizard before the form or session is touched.
        // Message 13013 is queued and the moveToList result sends the user back.
        if( ASC_LicensingManager.isSubModuleExpired( "GOSIGN_SERVICE", "PROFILES") )
        {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "13013");
            return "moveToList";
        }
        m_objManageGoSignProfileActionForm.setMethod("list");
        m_objManageGoSignProfileActionForm.reset();
        HttpSession obj_session = request.getSession(false);
        // Each option list that a wizard page reads is replaced by an empty one, so nothing from a
        // profile opened earlier shows in the new wizard. The appearance, image, location, font
        // and TSA entries are filled again further down, whenever the database or directory
        // provides data.
        obj_session.setAttribute("sessionPkcs11Settings", new ArrayList<>());
        obj_session.setAttribute("sessionSigningServiceAddresses", new ArrayList<>());
        obj_session.setAttribute("sessionVerificationServiceAddresses", new ArrayList<>());
        obj_session.setAttribute("sessionMSSPServiceAddresses", new ArrayList<>());
        obj_session.setAttribute("sessionCertificationServiceAddresses", new ArrayList<>());
        obj_session.setAttribute("list_availableTsaProfiles", new ArrayList<>());
        obj_session.setAttribute("list_selectedTsaProfiles", new ArrayList<>());
        obj_session.setAttribute("keyUsageExtChecks", new ArrayList<>());
        obj_session.setAttribute("extendedKeyUsageExtChecks", new ArrayList<>());
        obj_session.setAttribute("sessionPolicyOID", new ArrayList<>());
        obj_session.setAttribute("signatureAlgorithms", new ArrayList<>());
        obj_session.setAttribute("goSignProfiles",new ArrayList<>());
        obj_session.setAttribute("sigAppNames", new HashMap<>());
        obj_session.setAttribute("sigAppImage", new ArrayList<>()); 
        obj_session.setAttribute("FONT", new ArrayList<>()); 
        obj_session.setAttribute("sessionIssuerDNValues", new ArrayList<>());
        obj_session.setAttribute("preferredSigLoc", new ArrayList<>()); 
        obj_session.setAttribute("sessionOtherNameTypeIdOID", new ArrayList<>());


        ASC_ConsoleDAO obj_DAO = null;
        try {
            obj_DAO = new ASC_ConsoleDAO();
            // The attribute is removed first and set again only when certificates exist. A
            // certificate map from an earlier request therefore never remains once none are found.
            obj_session.removeAttribute("list_sslClientCertificate");
        	Map lst_sslClientCerts = obj_DAO.getCertificatesByPurpose( ASC_PurposeEnum.SSL_CLIENT_AUTHENTICATION );
			if( lst_sslClientCerts != null && lst_sslClientCerts.size() > 0 )
			    obj_session.setAttribute("list_sslClientCertificate", lst_sslClientCerts);
			
            // The next ID is derived from every stored profile ID. For example, stored suffixes
            // 003 and 012 give adss:gosign:profile:013. insert computes the ID again when saving,
            // so this value only prefills the wizard.
            String str_query2 = "select sp.id from GoSignProfile as sp";
            // The instance page map is emptied here. It is seeded with Page1 further down and then
            // stored in the session as "PageMap".
            if(pageMap != null){
            	pageMap.clear();
            }
            String str_newID =  getGoSignProfileMaxID( obj_DAO.loadByQuery( str_query2 ) );
        	
            m_objManageGoSignProfileActionForm.setGoSignProfileID(str_newID);
            // The hidden copy carries the ID through the wizard. pageOnClick, load and delete read
            // the hidden field rather than the visible one.
            m_objManageGoSignProfileActionForm.setGoSignProfileIDHidden(str_newID);
            m_objManageGoSignProfileActionForm.setGoSignProfileName(null);
            m_objManageGoSignProfileActionForm.setDescription(null);
            // The module mapping is loaded once and used to resolve the licence module id for each
            // of the four sub-module checks below. Each check asks the licensing manager
            // separately.
            Properties prop_objAdssLicenseModuleMapping = new Properties();
            ASC_ModuleList.populateAdssLicenseModuleMapping( prop_objAdssLicenseModuleMapping );
            boolean b_isPdfEnable = ASC_LicensingManager.isSubModuleEnabled(
                    ASC_ModuleList.getLicenseModuleId(
                            prop_objAdssLicenseModuleMapping, "ADSS.Module.GOSIGN_SERVICE")
                    , "PDF");
            boolean b_isCmsEnable = ASC_LicensingManager.isSubModuleEnabled(
                    ASC_ModuleList.getLicenseModuleId(
                            prop_objAdssLicenseModuleMapping, "ADSS.Module.GOSIGN_SERVICE")
                    , "PKCS7");
            boolean b_isXmlEnable = ASC_LicensingManager.isSubModuleEnabled(
                    ASC_ModuleList.getLicenseModuleId(
                            prop_objAdssLicenseModuleMapping, "ADSS.Module.GOSIGN_SERVICE")
                    , "XML");
            boolean b_isCertificationEnable = ASC_LicensingManager.isSubModuleEnabled(
                    ASC_ModuleList.getLicenseModuleId(
                            prop_objAdssLicenseModuleMapping, "ADSS.Module.GOSIGN_SERVICE")
                    , "CERTIFICATION");
            // The type checks run XML, then CMS, then PDF, so a later licensed type overwrites an
            // earlier one. PDF therefore wins whenever it is licensed, and CMS wins over XML; for
            // example, CMS and XML licensed without PDF gives CMS. This branch and the next set
            // the same values, so the certification licence only changes the outcome when no
            // signing type is licensed.
            if((b_isPdfEnable || b_isCmsEnable || b_isXmlEnable) && b_isCertificationEnable)
            {
                m_objManageGoSignProfileActionForm.setOperationType("SIGNING");
                if(b_isXmlEnable)
                {
                    m_objManageGoSignProfileActionForm.setType("XML");
                }
                if(b_isCmsEnable)
                {
                    m_objManageGoSignProfileActionForm.setType("CMS");
                }
                if(b_isPdfEnable)
                {
                    m_objManageGoSignProfileActionForm.setType("PDF");
                }
            }
            else if(b_isPdfEnable || b_isCmsEnable || b_isXmlEnable)
            {
                m_objManageGoSignProfileActionForm.setOperationType("SIGNING");
                if(b_isXmlEnable)
                {
                    m_objManageGoSignProfileActionForm.setType("XML");
                }
                if(b_isCmsEnable)
                {
                    m_objManageGoSignProfileActionForm.setType("CMS");
                }
                if(b_isPdfEnable)
                {
                    m_objManageGoSignProfileActionForm.setType("PDF");
                }

            }
            else if(b_isCertificationEnable)
            {
                // Only certification is licensed, so the new profile starts as a certification
                // profile. The type keeps whatever reset() left in it.
                m_objManageGoSignProfileActionForm.setOperationType("CERTIFICATION");
            }

            // Defaults for a new profile: documents are read from and written to the server,
            // signatures are processed on the client by the desktop client, and the MSCAPI key
            // type is selected. No callback URL is set.
            m_objManageGoSignProfileActionForm.setDocInputSource("SERVER");
            m_objManageGoSignProfileActionForm.setDocOutputSource("SERVER");
            m_objManageGoSignProfileActionForm.setCallbackURL(null);
            m_objManageGoSignProfileActionForm.setSignatureProcessing("CLIENT");
            m_objManageGoSignProfileActionForm.setClientType("GOSIGN_DESKTOP");
            m_objManageGoSignProfileActionForm.setSigKeyType("MSCAPI");
            // Each lookup replaces the empty session placeholder only when it returns data, so the
            // page always finds a map, even if it is empty.
            Map listData =obj_DAO.loadSignatureApperance();
            if(listData != null && listData.size()>0){
                obj_session.setAttribute("sigAppNames",listData);
            }
            Map listImage = obj_DAO.loadSignatureApperanceHandsignature();
            if(listImage != null && listImage.size()>0){
                obj_session.setAttribute("sigAppImage",listImage);
            }
            Map listData2 =obj_DAO.getPreferredSignatureLocation();
            if(listData2 != null && listData2.size()>0){
                obj_session.setAttribute("preferredSigLoc",listData2);
            }
            // Font names come from the directory named by DEFAULT_FONTS_DIRECTORY in the system
            // settings. When that path is not a readable directory, getAllFilesFromDirectory
            // returns null, and that null replaces the empty placeholder.
            Properties obj_prop = ASC_AdvancedSettings.get( "system" );
            String str_font_directory = obj_prop.getProperty( "DEFAULT_FONTS_DIRECTORY" );
            List lst_FontData = getAllFilesFromDirectory(str_font_directory);
            obj_session.setAttribute("FONT", lst_FontData);  
            
            // The available TSA list is replaced only when authorities exist. A new profile has
            // none selected yet, so every address is offered.
            List list_timeStampingAuthorities = obj_DAO.getTimeStampAuthorities();
            if(list_timeStampingAuthorities.size()>0)
            {
                List<String> list_availableTrustAnchors = fillTsaList(list_timeStampingAuthorities);
                obj_session.setAttribute("list_availableTsaProfiles", list_availableTrustAnchors);
            }
            
           
            /** replace the Go>Sign profiles held in the session */
            obj_session.removeAttribute( "list_goSignProfiles" );
            // Candidate profiles for a later chain-signing choice are read once here, with an
            // empty type argument. processPage narrows them by type and viewer setting when the
            // chain-signing page is reached.
            List list_goSignProfiles = obj_DAO.getGoSignProfiles("");
            obj_session.setAttribute("list_goSignProfiles", list_goSignProfiles );
            // Only Page1 starts unlocked. processPage and menuController unlock further pages as
            // the user advances.
            pageMap.put("Page1","Page1");
            obj_session.setAttribute("PageMap", pageMap);
            // chkMode insert makes processPage apply each page's defaults whenever that page is
            // requested.
            m_objManageGoSignProfileActionForm.setChkMode("insert");
            
        } catch (Exception e) {
            throw e;
        }
        finally{
            // The DAO session is cleared and closed whether the method returns or throws.
            if(obj_DAO!=null)
            {
            	obj_DAO.clearSession();
                obj_DAO.closeSession();
            }
        }
        return "insert";
    }

    /**
     * This method prepares the insert form with a copy of the selected profile
     *
     */
    public String initDuplicateProfile() throws Exception 
    {
        m_objLogManager.logDebug("Duplicating Go>Sign profile with ID " + m_objManageGoSignProfileActionForm.getGoSignProfileID());

        // Applies the same PROFILES licence gate as initInsert, before anything is loaded.
        if( ASC_LicensingManager.isSubModuleExpired( "GOSIGN_SERVICE", "PROFILES" ) )
        {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "13013");
            return "moveToList";
        }
        // Set before load, so the form's reset() inside load sees the duplicate method instead of
        // the previous one.
        m_objManageGoSignProfileActionForm.setMethod( "duplicate" );
        // load fills the form and the session from the stored profile named by the hidden ID,
        // exactly as it does for editing, and unlocks that profile's pages.
        load();
       
        // The copy gets the next free ID and an empty name and description, so it can never be
        // saved under the source's ID. The user has to supply a new name before processPage lets
        // the wizard leave Page1.
        m_objManageGoSignProfileActionForm.setGoSignProfileID(getGoSignProfileMaxID());
        m_objManageGoSignProfileActionForm.setGoSignProfileName(null);
        m_objManageGoSignProfileActionForm.setDescription(null);
        // chkMode duplicate sends processPage and pageOnClick to the branches that keep loaded
        // values instead of resetting them. The "insert" result shows the wizard for adding.
        m_objManageGoSignProfileActionForm.setChkMode("duplicate");
        m_objManageGoSignProfileActionForm.setMode("duplicate");
        return "insert";
    }

    /**
     * this function reads all font files of a directory and returns their font names
     * @param str_directoryPath
     * @return a list of fonts
     * @throws Exception
     */
    private List getAllFilesFromDirectory(String str_directoryPath) throws Exception{
        m_objLogManager.logDebug("Getting files from directory " + str_directoryPath);
        File fontdirectory = new File(str_directoryPath); 
        File [] fileList = null;
        List list_fontNames = null;
        // listFiles is called only on a directory. For a missing path or a plain file, the method
        // returns null rather than an empty list, and initInsert and load store that null in the
        // session as it is.
        if (fontdirectory.isDirectory()) {
            fileList = fontdirectory.listFiles();
        }

        if (fileList != null) {
            // Each file is tried as a TrueType font. Files that cannot be parsed are logged at
            // debug level and skipped, so a directory with no usable fonts yields an empty list.
            // Two files with the same font name add that name twice.
            list_fontNames = new ArrayList();
            for(int i=0;i<fileList.length;i++){
                // Each entry from listFiles already carries the directory path, so
                // DEFAULT_FONTS_DIRECTORY works with or without a trailing separator.
                try (FileInputStream fis = new FileInputStream(fileList[i])) {
                    try{
                        Font obj_font = Font.createFont(Font.TRUETYPE_FONT, fis);
                        list_fontNames.add(obj_font.getFontName());
                    }
                    catch(FontFormatException | IOException ex){
                        m_objLogManager.logDebug("Font not supported: " + fileList[i].getName());
                    }
                }
            }
        }
        return list_fontNames;
    }

    /**
     * Returns the IDs of the profiles whose type starts with the given type and whose
     * document viewer setting matches the given flag
     */
    private List<String> fillListProfile(List<GoSignProfile> a_profileList, String a_strType, boolean a_bEnable) throws Exception
    {
        List<String> list_temp = null;
        ASC_ConsoleDAO obj_DAO = null;
        try {
            // Uses its own DAO session, separate from any the caller holds, and issues one
            // attribute query for each profile in the list.
            obj_DAO = new ASC_ConsoleDAO();
            list_temp = new ArrayList<>();
            for (GoSignProfile obj_goSignProfile : a_profileList)
            {
                // getAttributeValue returns "FALSE" when the attribute is absent, so a profile
                // without it counts as having the document viewer off.
                String str_value = getAttributeValue(obj_DAO.loadGoSignProfileAttributes(obj_goSignProfile.getId()), "ENABLE_DOCUMENT_VIEWER");
                // Example with type PDF and flag true: a PDF_SIG_TS profile whose attribute is
                // "TRUE" is kept, while HASH_PDF_SIG is dropped because it does not start with
                // PDF. Boolean.valueOf treats "true" and "TRUE" alike.
                if (obj_goSignProfile.getType().startsWith(a_strType) && Boolean.valueOf(str_value).booleanValue() == a_bEnable)
                {
                    list_temp.add(obj_goSignProfile.getId());
                }
            }
        } catch (Exception e) {
            throw e;
        }
        finally{
            if(obj_DAO!=null)
            {
                // A failure while closing is only logged. It never replaces the list being
                // returned or an exception already thrown.
                try {
                    obj_DAO.clearSession();
                    obj_DAO.closeSession();
                } catch (Exception ex) {
                    m_objLogManager.logError(ex.getMessage());
                }
            }
        }
        return list_temp;
    }

    private String getAttributeValue( List a_listAttributes, String a_strKey )
	{
		// The default when no attribute matches. Callers read the result through Boolean.valueOf,
		// which turns this default into false.
		String str_value = "FALSE";

		Iterator it_att = a_listAttributes.iterator();
		while ( it_att.hasNext() )
		{
			GoSignProfileAttribute obj_attribute =	(GoSignProfileAttribute) it_att.next();

			// Ids are compared ignoring case, and the first match ends the search; null entries in
			// the list are skipped. A matched attribute's value is returned as stored, even if it
			// is null.
			if ( obj_attribute != null && obj_attribute.getComp_id().getAttributeId().equalsIgnoreCase( a_strKey ) )
			{
				str_value = obj_attribute.getAttributeValue();
				break;
			}
		}
		return str_value;

	}
    /**
     * This method returns the addresses of the given time stamping authorities
     * @param a_listTimeStampingAuthority
     * @return list of Timestamping Authority addresses
     */
    private List<String> fillTsaList(List<TimeStampingAuthority> a_listTimeStampingAuthority) {
        // Collects each authority's address in list order. It is used when nothing is selected
        // yet, so every address is offered.
        ArrayList list_temp = new ArrayList();
        a_listTimeStampingAuthority.stream().forEach((a_objTimeStampingAuthority) -> {
            list_temp.add(a_objTimeStampingAuthority.getAddress());
        });
        return list_temp;
    }
    
	/**
	 * Returns the addresses of authorities that are not already selected, keeping the authority
	 * order, so the available and selected session lists never offer the same address. For
	 * example, authorities A, B and C with B selected give [A, C].
	 */
	private ArrayList fillTsaList(
                List<TimeStampingAuthority> a_listTimeStampingAuthority,
									String[] a_arrStrSelectedTsaAddresses) 
    {
		ArrayList			    list_temp				= new ArrayList<>();

        for(TimeStampingAuthority a_objTimeStampingAuthority : a_listTimeStampingAuthority) 
        {
			boolean			        isExist			= false;
			
            for(String a_strSelectedTsaAddresses : a_arrStrSelectedTsaAddresses) 
            {					
                // Compares exactly, with case, against every selected address. One match anywhere
                // in the array is enough to exclude the authority.
                if(a_strSelectedTsaAddresses.equals(a_objTimeStampingAuthority.getAddress())) 
                {						
                    isExist			= true;
				}					
			}
            
			if(! isExist) 
            {
				// String.valueOf turns a null address into the text "null".
				list_temp.add(String.valueOf(a_objTimeStampingAuthority.getAddress()));
			}								
		}		
		
		return list_temp;
	}
	
	/**
	 * Builds the next profile ID from the highest numeric suffix among the listed IDs. A null or
	 * empty list, or a null first element, yields "adss:gosign:profile:001".
	 */
	private static String getGoSignProfileMaxID(List a_listProfileID) 
    {
		String					    str_oldData			    = null;
		String					    str_newData			    = null;
		int						    i_newData				= 0;
		if(a_listProfileID!=null && a_listProfileID.size()>0 && a_listProfileID.get(0)!=null)
		{			
			for (Object obj_profileID : a_listProfileID)
			{
				if (obj_profileID == null)
				{
					continue;
				}
				str_oldData = obj_profileID.toString();

            // The suffix is everything after the last colon, or the whole ID when there is no
            // colon, because lastIndexOf then returns -1 and the start becomes 0. A non-numeric
            // suffix makes parseInt throw NumberFormatException out of the method.
            str_newData	= str_oldData.substring(str_oldData.lastIndexOf(":") + 1, 
					                                                str_oldData.length());			
				// Keeps the largest suffix seen, starting from 0. IDs ending in 003 and 012, in
				// any order, give 12.
				i_newData = Math.max(i_newData, Integer.parseInt(str_newData));
			}
			// The new number is one above the largest; for example, 12 becomes 13.
			i_newData++;		
			// Pads to three digits: 5 gives 005 and 42 gives 042. Numbers from 100 upward are
			// written unpadded, so 1000 produces adss:gosign:profile:1000.
			if(i_newData <= 9)
			{
				str_newData="adss:gosign:profile:00"+i_newData;
			}
			else if(i_newData<=99)
			{
				str_newData="adss:gosign:profile:0"+i_newData;
			}
			else
			{
				str_newData="adss:gosign:profile:"+i_newData;
			}
		}
		else
		{
			str_newData="adss:gosign:profile:001";
		}
		return str_newData;
	}
	
    /**
     * Asks the licensing manager on every call and caches nothing, so a licence change shows on
     * the next call.
     */
    public boolean isViewerEnabled() {
        
        return ASC_LicensingManager.isSubModuleEnabled("GOSIGN_SERVICE", "VIEWER");
    }
    
    /**
     * Checks the whole module rather than a sub-module, again without caching.
     */
    public boolean isGoSignEnabled() {
        
        return ASC_LicensingManager.isModuleEnabled("GOSIGN_SERVICE");
    }
    
    /**
     * Adds the page to the map stored in the session. The "PageMap" attribute must already exist,
     * put there by initInsert or load; otherwise the cast yields null and put throws
     * NullPointerException.
     */
    private void updatePageMap(String a_strNextPage) {
        
        ((Map) request.getSession(false).getAttribute("PageMap")).put(a_strNextPage, a_strNextPage);			
    }
    
	public String processPage() throws Exception
    {
        // Handles the wizard's Next step. It warns about the HMAC state, records the type in the
        // session, unlocks the requested page, applies that page's defaults or fills gaps in
        // loaded values, checks the name when leaving Page1, and returns the requested page as the
        // result.
        HttpSession obj_session		        = request.getSession(false);
        
        // A switch on a String needs a non-null value, so the form must carry an HMAC status. Only
        // TAMPERED and PKCS11_DEVICE_CONNECTION_ERROR queue a warning; every other value passes
        // silently.
        switch(m_objManageGoSignProfileActionForm.getHmac())
        {
            case "TAMPERED":
                //SHOW HMAC TAMPERED WARNING
                ASC_WebUtil.setActionMessage(obj_session, 
                                    "WARNING_MESSAGE", "manage.warning.hmac");
                
                break;
                
            case "PKCS11_DEVICE_CONNECTION_ERROR":
                //SHOW HMAC HSM NOT AVAILABLE WARNING
                ASC_WebUtil.setActionMessage(obj_session, 
                                    "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
                
                break;

            default:
                break;
        }
                                            
        // OperationType.valueOf throws IllegalArgumentException for a name with no matching
        // constant. SIGNING stores the form's type as the session "type", CSR stores "CSR", and
        // any other constant stores "X509".
        if(ASC_ManageGoSignProfileActionForm.OperationType.valueOf(m_objManageGoSignProfileActionForm.getOperationType())==ASC_ManageGoSignProfileActionForm.OperationType.SIGNING){
		obj_session.setAttribute("type", m_objManageGoSignProfileActionForm.getType());
        }else if(ASC_ManageGoSignProfileActionForm.OperationType.valueOf(m_objManageGoSignProfileActionForm.getOperationType())==ASC_ManageGoSignProfileActionForm.OperationType.CSR){
            obj_session.setAttribute("type", "CSR");
        }else{
            obj_session.setAttribute("type", "X509");
        }
		m_objLogManager.logDebug("SigVisSettings Before: " + m_objManageGoSignProfileActionForm.isSignatureVisibility());
		m_objLogManager.logDebug("HandDevice Before: " + m_objManageGoSignProfileActionForm.isHandSignatureSetting());
		// The requested page is unlocked before any check. It stays unlocked even when the name
		// check below sends the user back to Page1.
		String					    strNextPage				= m_objManageGoSignProfileActionForm.getNextPage();	
        
		updatePageMap(strNextPage);			
		
		// In insert mode, a page's fields are set to defaults every time that page is requested.
		// Moving forward onto a page again in a new profile therefore discards the choices made on
		// it earlier.
		if( (m_objManageGoSignProfileActionForm.getChkMode() != null && 
                m_objManageGoSignProfileActionForm.getChkMode().equals("insert")) 
                && (! m_objManageGoSignProfileActionForm.getChkMode().equals("load")) 
                && (! m_objManageGoSignProfileActionForm.getChkMode().equals("duplicate")))
        {	
			// Page2 defaults depend on the type chosen on Page1. PDF gets PDF_SIG with a detached
			// relationship and its visible-signature and policy settings cleared. HASH_PDF gets
			// HASH_PDF_SIG with server input and output. CMS and XML get FILE_SIG and XML_SIG with
			// no relationship, and MS_OFFICE gets OFFICE_SIG_XADES.
			if(strNextPage.equalsIgnoreCase("Page2")) 
            {
				if(m_objManageGoSignProfileActionForm.getOperationType().equals("SIGNING")){
					if(m_objManageGoSignProfileActionForm.getType().equals("PDF")) 
					{
						m_objManageGoSignProfileActionForm.setGoSignProfileType("PDF_SIG");
						m_objManageGoSignProfileActionForm.setSigDocRelationship("DETACHED");
						m_objManageGoSignProfileActionForm.setSigDocRelationshipHidden("DETACHED");
						
						m_objManageGoSignProfileActionForm.setApplyCertifyChanges(false);
						m_objManageGoSignProfileActionForm.setCertifyOptions("NO_CHANGES_ALLOWED");

						m_objManageGoSignProfileActionForm.setSignatureVisibility(true);
						m_objManageGoSignProfileActionForm.setAppearanceName(null);
						m_objManageGoSignProfileActionForm.setEmbedFont(false);
						m_objManageGoSignProfileActionForm.setHandSignatureSetting(false);
						m_objManageGoSignProfileActionForm.setUseTabletDevice(false);
						m_objManageGoSignProfileActionForm.setTabletDeviceName(null);
						
						m_objManageGoSignProfileActionForm.setDictionarySpace("40");
						m_objManageGoSignProfileActionForm.setTargetSigFieldName(null);
						
						m_objManageGoSignProfileActionForm.setDefaultSigningReason(null);
						m_objManageGoSignProfileActionForm.setDefaultSigningLocation(null);
						m_objManageGoSignProfileActionForm.setDefaultSignerContactInfo(null);
						
						m_objManageGoSignProfileActionForm.setEnableExplicitPolicy(false);
						m_objManageGoSignProfileActionForm.setExplicitPolicyOid(null);
						m_objManageGoSignProfileActionForm.setEnableExplicitPolicyUserNotice(false);
						m_objManageGoSignProfileActionForm.setExplicitPolicyUserNotice(null);
						m_objManageGoSignProfileActionForm.setEnablePolicySpUri(false);
						m_objManageGoSignProfileActionForm.setExplicitPolicySpUri(null);
						
					} else if(m_objManageGoSignProfileActionForm.getType().equals("HASH_PDF")) {
						m_objManageGoSignProfileActionForm.setDocInputSource("SERVER");
						m_objManageGoSignProfileActionForm.setDocOutputSource("SERVER");
						m_objManageGoSignProfileActionForm.setGoSignProfileType("HASH_PDF_SIG");
						m_objManageGoSignProfileActionForm.setSigDocRelationship("DETACHED");
						m_objManageGoSignProfileActionForm.setSigDocRelationshipHidden("DETACHED");
					} else if(m_objManageGoSignProfileActionForm.getType().equals("CMS")) {	
						m_objManageGoSignProfileActionForm.setGoSignProfileType("FILE_SIG");
						
						m_objManageGoSignProfileActionForm.setSigDocRelationship(null);
						m_objManageGoSignProfileActionForm.setSigDocRelationshipHidden(null);
						
					} else if(m_objManageGoSignProfileActionForm.getType().equals("XML")) {
						m_objManageGoSignProfileActionForm.setGoSignProfileType("XML_SIG");
						
						m_objManageGoSignProfileActionForm.setSigDocRelationship(null);
						m_objManageGoSignProfileActionForm.setSigDocRelationshipHidden(null);
					} else if(m_objManageGoSignProfileActionForm.getType().equals("MS_OFFICE")) {
						m_objManageGoSignProfileActionForm.setGoSignProfileType("OFFICE_SIG_XADES");
					}
					// These lines apply to every signing type. That includes PKCS1, which matches
					// none of the branches above and so keeps its previous profile type while
					// still getting client processing and SHA256.
					m_objManageGoSignProfileActionForm.setSignatureProcessing("CLIENT");
					m_objManageGoSignProfileActionForm.setClientType("GOSIGN_DESKTOP");
					
					// default values
					m_objManageGoSignProfileActionForm.setHashAlgorithm("SHA256");
					m_objManageGoSignProfileActionForm.setHashAlgorithmHidden("SHA256");
					
        }else{//CERT PROFILE
            //CLIENT CERT
            m_objManageGoSignProfileActionForm.setDocInputSource(null);
            m_objManageGoSignProfileActionForm.setDocOutputSource(null);
            m_objManageGoSignProfileActionForm.setSignatureProcessing("CLIENT");
            m_objManageGoSignProfileActionForm.setKeySize("2048");
            m_objManageGoSignProfileActionForm.setKeySizeHidden("2048");
            m_objManageGoSignProfileActionForm.setKeyAlgorithm("RSA");
            // Default password rule: a letter, then at least six word characters, then a letter,
            // so at least eight characters in total. "abcdefgh" matches; "abc12345" fails because
            // it ends in a digit, and "abc123" fails as too short.
            m_objManageGoSignProfileActionForm.setPasswordStrength("^[A-Za-z]\\w{6,}[A-Za-z]$");
            
        }
				
			} else if(strNextPage.equalsIgnoreCase("Page3")) 
            {
				// OFFICE types turn off blank field creation, automatic field naming and form
				// filling; every other type turns them on. The viewer defaults that follow then
				// apply to every type.
				if(m_objManageGoSignProfileActionForm.getType().equals("MS_OFFICE")) {
					m_objManageGoSignProfileActionForm.setFieldCreationDeletion(false);
					m_objManageGoSignProfileActionForm.setAutoAssignFieldName(false);
					m_objManageGoSignProfileActionForm.setAllowFormFilling(false);
				} else {
					m_objManageGoSignProfileActionForm.setFieldCreationDeletion(true);
					m_objManageGoSignProfileActionForm.setAutoAssignFieldName(true);
					m_objManageGoSignProfileActionForm.setAllowFormFilling(true);
				}
                    m_objManageGoSignProfileActionForm.setEnableDocViewer(true);
                    m_objManageGoSignProfileActionForm.setDocSigning(true);
                    m_objManageGoSignProfileActionForm.setHandSignature(true);
                    m_objManageGoSignProfileActionForm.setHandSignatureDraw(true);
                    m_objManageGoSignProfileActionForm.setHandSignatureText(true);
                    m_objManageGoSignProfileActionForm.setHandSignatureUpload(true);
                    m_objManageGoSignProfileActionForm.setShowSignAllFields(false);
                    m_objManageGoSignProfileActionForm.setShowSigningReason(false);
                    m_objManageGoSignProfileActionForm.setShowSigningLocation(false);
                    m_objManageGoSignProfileActionForm.setShowSigningContactInfo(false);
                    m_objManageGoSignProfileActionForm.setRequireSigningContactInfo(false);
                    m_objManageGoSignProfileActionForm.setRequireSigningLocation(false);
                    m_objManageGoSignProfileActionForm.setRequireSigningReason(false);
                    m_objManageGoSignProfileActionForm.setDocDownload(true);
                    m_objManageGoSignProfileActionForm.setDocPrinting(true);

                    m_objManageGoSignProfileActionForm.setDeclineOperation(false);
                    m_objManageGoSignProfileActionForm.setSigVerification(true);
                    m_objManageGoSignProfileActionForm.setViewSigInfo(true);
                    m_objManageGoSignProfileActionForm.setOnCloseURL(null);
                
			} else if(strNextPage.equalsIgnoreCase("Page4")) 
            {
				
					// Page4 resets the key source to MSCAPI with the desktop client, no PKCS#11
					// devices and native authentication off. It also fills a default browser name.
					m_objManageGoSignProfileActionForm.setSigKeyType("MSCAPI");
					m_objManageGoSignProfileActionForm.setClientType("GOSIGN_DESKTOP");
					m_objManageGoSignProfileActionForm.setPkcs11Settings(null);
					m_objManageGoSignProfileActionForm.setBrowserName("FIREFOX");
					m_objManageGoSignProfileActionForm.setUseNativeAuthentication(false);
			} else if(strNextPage.equalsIgnoreCase("Page5"))
            {			    
				// Page5 clears every certificate filter and its list. DN filtering is off, with
				// ISSUERDN as the DN choice, and the alias display uses the subject and issuer CN,
				// with N/A for missing values.
				m_objManageGoSignProfileActionForm.setKeyUsageExtChecks(null);
				m_objManageGoSignProfileActionForm.setExtendedKeyUsageExtChecks(null);
				m_objManageGoSignProfileActionForm.setPolicyOids(null);
				m_objManageGoSignProfileActionForm.setSignatureAlgorithms(null);
				m_objManageGoSignProfileActionForm.setContainsKU(false);
				m_objManageGoSignProfileActionForm.setContainsEKU(false);
				m_objManageGoSignProfileActionForm.setContainsSA(false);
				m_objManageGoSignProfileActionForm.setContainsPOID(false);
				m_objManageGoSignProfileActionForm.setContainsSSCD(false);
				m_objManageGoSignProfileActionForm.setShowExpireCertificate(false);
				m_objManageGoSignProfileActionForm.setDnBasedFiltering(false);
				m_objManageGoSignProfileActionForm.setDnValues("ISSUERDN");
				m_objManageGoSignProfileActionForm.setSubjectDNValues(null);
				m_objManageGoSignProfileActionForm.setIssuerDNValues(null);
				m_objManageGoSignProfileActionForm.setAliasDisplayTemplate("SUBJECT_CN, ISSUER_CN");
				m_objManageGoSignProfileActionForm.setAliasDisplayValueMissing("N/A");
				
				m_objManageGoSignProfileActionForm.setSanBasedFiltering(false);
				m_objManageGoSignProfileActionForm.setOtherNameTypeIdOids(null);
				m_objManageGoSignProfileActionForm.setOtherNameBasedFiltering(false);
				m_objManageGoSignProfileActionForm.setRfc822NameBasedFiltering(false);
			} else if(strNextPage.equalsIgnoreCase("Page6")) 
            {
				
					// Page6 clears every service address and profile choice, plus both TSA lists.
					// Certificate generation defaults to the certificate authority setting.
					m_objManageGoSignProfileActionForm.setSigningServiceAddresses(null);
					m_objManageGoSignProfileActionForm.setSigningProfile(null);
					m_objManageGoSignProfileActionForm.setVerificationServiceAddresses(null);
					m_objManageGoSignProfileActionForm.setVerificationProfile(null);
					m_objManageGoSignProfileActionForm.setMsspServiceAddresses(null);
					m_objManageGoSignProfileActionForm.setMsspProfile(null);
					
					m_objManageGoSignProfileActionForm.setCertificationServiceAddresses(null);
					m_objManageGoSignProfileActionForm.setCertificationProfile(null);
					m_objManageGoSignProfileActionForm.setServiceForCertGeneration("CERTIFICATE_AUTHORITY");
					m_objManageGoSignProfileActionForm.setSelectedTsaProfiles(null);
					m_objManageGoSignProfileActionForm.setAvailableTsaProfiles(null);
							
	
			} else if(strNextPage.equalsIgnoreCase("Page7")) 
            {			    
                // Page7 turns chain signing off, clears the service address, and then rebuilds the
                // chain candidates for the current type.
                m_objManageGoSignProfileActionForm.setUseSystemXmlImplementation(false);
                m_objManageGoSignProfileActionForm.setEnableChainSigning(false);
                m_objManageGoSignProfileActionForm.setChainSigningGoSignProfile(null);
			    m_objManageGoSignProfileActionForm.setUseHTML5(false);
			    m_objManageGoSignProfileActionForm.setAllowDocConversion(false);
			    m_objManageGoSignProfileActionForm.setGosignServiceAddress(null);
			    // The old candidate list is removed first. If list_goSignProfiles is missing or
			    // empty, no goSignProfiles attribute is set at all.
			    obj_session.removeAttribute("goSignProfiles");
			    List list_goSignProfiles = (List) obj_session.getAttribute("list_goSignProfiles");
			    if(list_goSignProfiles!=null && list_goSignProfiles.size()>0){
			        // getType keeps only the text before the first underscore, so a HASH_PDF
			        // profile is matched against stored types starting with HASH, and a PDF
			        // profile against types starting with PDF. Candidates must also match the
			        // viewer flag in the form, which Page3 sets to true by default in insert mode.
			        list_goSignProfiles = 
                            fillListProfile(list_goSignProfiles, getType(m_objManageGoSignProfileActionForm.getType()),
                                                    m_objManageGoSignProfileActionForm.isEnableDocViewer());
			     obj_session.setAttribute("goSignProfiles", list_goSignProfiles);
			    }
			    
			}		
		} else if(m_objManageGoSignProfileActionForm.getChkMode().equals("load") || m_objManageGoSignProfileActionForm.getChkMode().equals("duplicate"))
        {
			if(strNextPage.equalsIgnoreCase("Page2")) 
            {
				if(m_objManageGoSignProfileActionForm.getOperationType().equals("SIGNING")){
					if(m_objManageGoSignProfileActionForm.getType().equals("PDF")) 
					{
						
						// A PDF type resets the profile type only when the stored one is missing,
						// lacks PDF, or contains HASH. For example, HASH_PDF_SIG_TS becomes
						// PDF_SIG with SHA256, while PDF_SIG_TS is kept together with its hash
						// algorithm.
						if(m_objManageGoSignProfileActionForm.getGoSignProfileType()==null || 
								(m_objManageGoSignProfileActionForm.getGoSignProfileType()!=null && 
										(!m_objManageGoSignProfileActionForm.getGoSignProfileType().contains("PDF") || 
												m_objManageGoSignProfileActionForm.getGoSignProfileType().contains("HASH")))){

							m_objManageGoSignProfileActionForm.setGoSignProfileType("PDF_SIG");
							m_objManageGoSignProfileActionForm.setSigDocRelationship("DETACHED");
							m_objManageGoSignProfileActionForm.setSigDocRelationshipHidden("DETACHED");
							
							// default values
							m_objManageGoSignProfileActionForm.setHashAlgorithm("SHA256");
	                        m_objManageGoSignProfileActionForm.setHashAlgorithmHidden("SHA256");
						}
						
						
					} else if(m_objManageGoSignProfileActionForm.getType().equals("HASH_PDF")) {
						// HASH_PDF resets unless the stored type already contains HASH_PDF; for
						// example, PDF_SIG_TS becomes HASH_PDF_SIG with server input and output.
						// Client processing is forced in either case.
						if(m_objManageGoSignProfileActionForm.getGoSignProfileType()==null || 
								(m_objManageGoSignProfileActionForm.getGoSignProfileType()!=null && 
										!m_objManageGoSignProfileActionForm.getGoSignProfileType().contains("HASH_PDF"))){

							m_objManageGoSignProfileActionForm.setDocInputSource("SERVER");
							m_objManageGoSignProfileActionForm.setDocOutputSource("SERVER");
							m_objManageGoSignProfileActionForm.setGoSignProfileType("HASH_PDF_SIG");
							m_objManageGoSignProfileActionForm.setSigDocRelationship("DETACHED");
							m_objManageGoSignProfileActionForm.setSigDocRelationshipHidden("DETACHED");
							
							// default values
							m_objManageGoSignProfileActionForm.setHashAlgorithm("SHA256");
	                        m_objManageGoSignProfileActionForm.setHashAlgorithmHidden("SHA256");
						}
						m_objManageGoSignProfileActionForm.setSignatureProcessing("CLIENT");
					} else if(m_objManageGoSignProfileActionForm.getType().equals("CMS")) {
						// CMS keeps any stored type containing FILE, and XML keeps any containing
						// XML; otherwise the basic code is set. Both force client processing.
						if(m_objManageGoSignProfileActionForm.getGoSignProfileType()==null || 
								(m_objManageGoSignProfileActionForm.getGoSignProfileType()!=null && 
										!m_objManageGoSignProfileActionForm.getGoSignProfileType().contains("FILE"))){
							m_objManageGoSignProfileActionForm.setGoSignProfileType("FILE_SIG");
						}
						m_objManageGoSignProfileActionForm.setSignatureProcessing("CLIENT");
					} else if(m_objManageGoSignProfileActionForm.getType().equals("XML")) {
						if(m_objManageGoSignProfileActionForm.getGoSignProfileType()==null || 
								(m_objManageGoSignProfileActionForm.getGoSignProfileType()!=null && 
										!m_objManageGoSignProfileActionForm.getGoSignProfileType().contains("XML"))){
							m_objManageGoSignProfileActionForm.setGoSignProfileType("XML_SIG");
						}
						m_objManageGoSignProfileActionForm.setSignatureProcessing("CLIENT");
					}
				}else{
					// A non-signing profile takes no documents, so both sources are cleared.
					m_objManageGoSignProfileActionForm.setDocInputSource(null);
					m_objManageGoSignProfileActionForm.setDocOutputSource(null);
				}
			} else if(strNextPage.equalsIgnoreCase("Page4")) 
            {
				// Page4 and Page5 in these modes only fill values that are still null, so loaded
				// choices stay intact.
				if(m_objManageGoSignProfileActionForm.getSigKeyType()==null){
					m_objManageGoSignProfileActionForm.setSigKeyType("MSCAPI");
				}
				if(m_objManageGoSignProfileActionForm.getClientType()==null){
					m_objManageGoSignProfileActionForm.setClientType("GOSIGN_DESKTOP");
				}
			} else if(strNextPage.equalsIgnoreCase("Page5"))
            {
					if(m_objManageGoSignProfileActionForm.getDnValues()==null){
						m_objManageGoSignProfileActionForm.setDnValues("ISSUERDN");
					}
			} else if(strNextPage.equalsIgnoreCase("Page6")) 
            {			    
			    // In these modes the chain candidates are refreshed on reaching Page6, with the
			    // full form type as the prefix. PDF therefore matches PDF_SIG_TS, while HASH_PDF
			    // matches only codes starting with HASH_PDF.
			    obj_session.removeAttribute("goSignProfiles");
			    List list_goSignProfiles = (List) obj_session.getAttribute("list_goSignProfiles");
			    if(list_goSignProfiles!=null && list_goSignProfiles.size()>0){
			        list_goSignProfiles = 
                            fillListProfile(list_goSignProfiles, m_objManageGoSignProfileActionForm.getType(), 
                                m_objManageGoSignProfileActionForm.isEnableDocViewer());
			        obj_session.setAttribute("goSignProfiles", list_goSignProfiles);
			    }
			    
			}			
			
		}
		
        
        String strChkMode = m_objManageGoSignProfileActionForm.getChkMode();		
        m_objManageGoSignProfileActionForm.getGoSignProfileType();

		// Leaving Page1 checks the name. If another profile has this name but a different ID,
		// compared ignoring case, error 13020 is queued and Page1 is returned before the current
		// page or menu is updated.
		if(strNextPage.equalsIgnoreCase("Page2")){
			if((strChkMode != null && "insert".equals(strChkMode)) || "load".equals(strChkMode) || "duplicate".equals(strChkMode)){
				ASC_ConsoleDAO obj_DAO = null;
				try {
					obj_DAO = new ASC_ConsoleDAO();
					GoSignProfile obj_profile = obj_DAO.loadGoSignProfileByName(m_objManageGoSignProfileActionForm.getGoSignProfileName());
					if(obj_profile!=null && !obj_profile.getId().equalsIgnoreCase(m_objManageGoSignProfileActionForm.getGoSignProfileID())){
						ASC_WebUtil.setActionMessage(request.getSession(false), 
								"ERROR_MESSAGE", "13020");
						
						return "Page1";
					}
				} catch (Exception e) {
					throw e;
				}finally {
					// Errors while closing are only logged, so they neither hide the Page1 result
					// nor replace an exception from the lookup.
					if(obj_DAO!=null) {
						try {
							obj_DAO.clearSession();
							obj_DAO.closeSession();
						}catch (Exception ex) {
							m_objLogManager.logError(ex.getMessage());
						}
					}
				}
			}
		}

        // The current page follows the request only in the three wizard modes. In any other mode
        // the form keeps its previous current page.
        if(m_objManageGoSignProfileActionForm.getChkMode() != null && 
                ( m_objManageGoSignProfileActionForm.getChkMode().equals("load") 
                || (m_objManageGoSignProfileActionForm.getChkMode().equals("insert"))
                || (m_objManageGoSignProfileActionForm.getChkMode().equals("duplicate"))))
        {
				// UPDATE THE CURRENT PAGE!!
            m_objManageGoSignProfileActionForm.setCurrentPage(strNextPage);
        }
        
        // Unlocks the page after the requested one; a request for Page3, for example, also unlocks
        // Page4.
        menuController(m_objManageGoSignProfileActionForm);

        m_objLogManager.logDebug("CurrentPage: "+m_objManageGoSignProfileActionForm.getCurrentPage());
		m_objLogManager.logDebug("SigVisSettings: " + m_objManageGoSignProfileActionForm.isSignatureVisibility());
		m_objLogManager.logDebug("HandDevice: " + m_objManageGoSignProfileActionForm.isHandSignatureSetting());
		
		//Check if Advanced Reporting is Enabled.
        ASC_LicensingManager.isSubModuleEnabled("ADVANCED_REPORTING", strChkMode);
		
		// The requested page name itself serves as the result name, so each page name must be a
		// result of this action.
		return strNextPage;
	}
	
	public String pageOnClick() throws Exception
	{
		// Handles a direct jump to a page. It restores the ID, warns about the HMAC state, checks
		// the name in load or duplicate mode, refreshes the licence and type session values,
		// normalises the profile type against the chosen type, fills missing defaults, and then
		// redisplays the form's current page.
		HttpSession obj_session = request.getSession(false);
		// The ID used in the rest of the method is taken from the hidden field rather than the
		// visible one.
		m_objManageGoSignProfileActionForm.setGoSignProfileID(m_objManageGoSignProfileActionForm.getGoSignProfileIDHidden());
		switch(m_objManageGoSignProfileActionForm.getHmac()){
	        case "TAMPERED":
	        	ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE",	"manage.warning.hmac");
	            break;
	        case "PKCS11_DEVICE_CONNECTION_ERROR":
	        	ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE",	"manage.warning.hmac.unavailable");
	            break;
	        default:
	            break;
	    }
		String strChkMode = m_objManageGoSignProfileActionForm.getChkMode();
		ASC_ConsoleDAO obj_DAO = null;
		try {
			obj_DAO = new ASC_ConsoleDAO();
			// Only load and duplicate check the name here; insert mode checks it in processPage
			// when leaving Page1.
			if((null != strChkMode) && (strChkMode.equals("load") || strChkMode.equals("duplicate")))
			{
				GoSignProfile obj_profile = obj_DAO.loadGoSignProfileByName(m_objManageGoSignProfileActionForm.getGoSignProfileName());
				
				if(obj_profile != null && !obj_profile.getId().equalsIgnoreCase(m_objManageGoSignProfileActionForm.getGoSignProfileID()))
				{
					ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "13020");
					return "Page1";
				}
				
				// Candidates are refreshed when the form's current page is Page7, using the full
				// type as the prefix and the viewer flag currently in the form.
				if(m_objManageGoSignProfileActionForm.getCurrentPage().equalsIgnoreCase("Page7"))
				{
					obj_session.removeAttribute("goSignProfiles");
					List list_goSignProfiles = (List)obj_session.getAttribute("list_goSignProfiles");
				    if(list_goSignProfiles != null && list_goSignProfiles.size() > 0)
				    {
				    	list_goSignProfiles = fillListProfile(list_goSignProfiles, m_objManageGoSignProfileActionForm.getType(),m_objManageGoSignProfileActionForm.isEnableDocViewer());
				    	obj_session.setAttribute("goSignProfiles",list_goSignProfiles);
				    }
				}			
			}
			// The two-factor flag is removed and set again on every request, so a licence change
			// shows on the next click.
			obj_session.removeAttribute("SESSION_TWO_FACTOR_AUTH_LICENSED");
			if(ASC_LicensingManager.isSubModuleEnabled("KEY_MANAGER", "TWO_FACTOR_AUTH"))
			{
				obj_session.setAttribute("SESSION_TWO_FACTOR_AUTH_LICENSED", "TRUE");
			}		
			if (ASC_ManageGoSignProfileActionForm.OperationType
					.valueOf(m_objManageGoSignProfileActionForm.getOperationType()) == ASC_ManageGoSignProfileActionForm.OperationType.SIGNING) {
				
				obj_session.setAttribute("type", m_objManageGoSignProfileActionForm.getType());
			} 
			else if (ASC_ManageGoSignProfileActionForm.OperationType
					.valueOf(m_objManageGoSignProfileActionForm.getOperationType()) == ASC_ManageGoSignProfileActionForm.OperationType.CSR) {

				obj_session.setAttribute("type", "CSR");
			} 
			else {
				obj_session.setAttribute("type","X509");
			}
			
			// This normalisation matches processPage's load branch: a stored profile type that no
			// longer fits the chosen type is replaced by that type's basic code, and one that fits
			// is kept. It runs in every mode, including insert.
			if (m_objManageGoSignProfileActionForm.getOperationType().equals("SIGNING") ) 
			{					
				if(m_objManageGoSignProfileActionForm.getType().equals("PDF"))
				{
					if((m_objManageGoSignProfileActionForm.getGoSignProfileType() == null) || 
							(m_objManageGoSignProfileActionForm.getGoSignProfileType()!= null &&
								(!m_objManageGoSignProfileActionForm.getGoSignProfileType().contains("PDF") ||
									m_objManageGoSignProfileActionForm.getGoSignProfileType().contains("HASH"))))
					{	
						m_objManageGoSignProfileActionForm.setGoSignProfileType("PDF_SIG");
						m_objManageGoSignProfileActionForm.setSigDocRelationship("DETACHED");
						m_objManageGoSignProfileActionForm.setSigDocRelationshipHidden("DETACHED");
						m_objManageGoSignProfileActionForm.setHashAlgorithm("SHA256");
						m_objManageGoSignProfileActionForm.setHashAlgorithmHidden("SHA256");
					}
				}				
				else if(m_objManageGoSignProfileActionForm.getType().equals("HASH_PDF"))
				{
					if((m_objManageGoSignProfileActionForm.getGoSignProfileType() == null) || 
							(m_objManageGoSignProfileActionForm.getGoSignProfileType()!= null && !m_objManageGoSignProfileActionForm.getGoSignProfileType().contains("HASH_PDF")))
					{
						m_objManageGoSignProfileActionForm.setDocInputSource("SERVER");
						m_objManageGoSignProfileActionForm.setDocOutputSource("SERVER");
						m_objManageGoSignProfileActionForm.setGoSignProfileType("HASH_PDF_SIG");
						m_objManageGoSignProfileActionForm.setSigDocRelationship("DETACHED");
						m_objManageGoSignProfileActionForm.setSigDocRelationshipHidden("DETACHED");
						m_objManageGoSignProfileActionForm.setHashAlgorithm("SHA256");
						m_objManageGoSignProfileActionForm.setHashAlgorithmHidden("SHA256");
					}
				}
				else if(m_objManageGoSignProfileActionForm.getType().equals("CMS"))
				{
					if((m_objManageGoSignProfileActionForm.getGoSignProfileType() == null) || 
							(m_objManageGoSignProfileActionForm.getGoSignProfileType()!= null &&
								!m_objManageGoSignProfileActionForm.getGoSignProfileType().contains("FILE")))
					{
						m_objManageGoSignProfileActionForm.setGoSignProfileType("FILE_SIG");
					}
					m_objManageGoSignProfileActionForm.setSignatureProcessing("CLIENT");
				}
				else if(m_objManageGoSignProfileActionForm.getType().equals("XML"))
				{
					if((m_objManageGoSignProfileActionForm.getGoSignProfileType() == null) || 
							(m_objManageGoSignProfileActionForm.getGoSignProfileType()!= null && 
								!m_objManageGoSignProfileActionForm.getGoSignProfileType().contains("XML")))
					{
						m_objManageGoSignProfileActionForm.setGoSignProfileType("XML_SIG");
					}
					m_objManageGoSignProfileActionForm.setSignatureProcessing("CLIENT");
				}
			}
			else
			{
				// Non-signing profiles get no document sources and client processing.
				m_objManageGoSignProfileActionForm.setDocInputSource(null);
				m_objManageGoSignProfileActionForm.setDocOutputSource(null);
				m_objManageGoSignProfileActionForm.setSignatureProcessing("CLIENT");
			}
			
			// Only missing values are filled, so choices that were loaded or entered survive.
			if(m_objManageGoSignProfileActionForm.getSigKeyType() == null)
			{
				m_objManageGoSignProfileActionForm.setSigKeyType("MSCAPI");
			}
			
			if(m_objManageGoSignProfileActionForm.getDnValues() == null)
			{
				m_objManageGoSignProfileActionForm.setDnValues("ISSUERDN");
			}
			
			
		} catch (Exception e) {
			throw e;
		} finally {
			if (obj_DAO != null) {
				obj_DAO.clearSession();
				obj_DAO.closeSession();
				}
		}
		// Returns the form's current page, not a requested page. The result therefore depends on
		// what the request bound to currentPage.
		return m_objManageGoSignProfileActionForm.getCurrentPage();
	}
	
	// Unlocks the page that follows the requested next page in the wizard
	public void menuController(ASC_ManageGoSignProfileActionForm a_objGoSignProfileActionForm)
	{
		// Reads the session map into the instance field, so the field and the session refer to one
		// map. Only Page2 through Page7 unlock another page; any other requested page adds
		// nothing. If PageMap is missing, put throws NullPointerException.
		pageMap = (Map) request.getSession(false).getAttribute("PageMap");
		if(a_objGoSignProfileActionForm.getNextPage().equalsIgnoreCase("Page2"))
		{
			pageMap.put("Page3", "Page3");
		}
		else if(a_objGoSignProfileActionForm.getNextPage().equalsIgnoreCase("Page3"))
		{
			pageMap.put("Page4", "Page4");
		}
		else if(a_objGoSignProfileActionForm.getNextPage().equalsIgnoreCase("Page4"))
		{
			pageMap.put("Page5", "Page5");
		}
		else if(a_objGoSignProfileActionForm.getNextPage().equalsIgnoreCase("Page5"))
		{
			pageMap.put("Page6", "Page6");
		}
		else if(a_objGoSignProfileActionForm.getNextPage().equalsIgnoreCase("Page6"))
		{
			pageMap.put("Page7", "Page7");
		}
		else if(a_objGoSignProfileActionForm.getNextPage().equalsIgnoreCase("Page7"))
		{
			pageMap.put("Page8", "Page8");
		}
	}


	public String insert() throws Exception
	{
		// A request without a valid token gets notAuthorized, and nothing is read or written.
		if(!isValidToken())
		{
			return "notAuthorized";
		}

		ASC_ConsoleDAO obj_DAO = null;

		try {
			obj_DAO = new ASC_ConsoleDAO();
			HttpSession obj_session = request.getSession(false);
			GoSignProfile obj_profile = null;
		
			// The ID is computed again from the stored IDs at save time and overwrites the one
			// shown on Page1. For example, stored 001 and 002 give adss:gosign:profile:003.
			String str_newID = getGoSignProfileMaxID(obj_DAO.loadByQuery("select sp.id from GoSignProfile as sp"));//get max ID
			
			m_objManageGoSignProfileActionForm.setGoSignProfileID(str_newID);
			m_objManageGoSignProfileActionForm.setGoSignProfileIDHidden(str_newID);
			
			// A null name skips the lookup. An existing profile with this name blocks the save and
			// queues 13020, and the method still ends by showing the list.
			if(m_objManageGoSignProfileActionForm.getGoSignProfileName() != null)
			{
				obj_profile = obj_DAO.loadGoSignProfileByName(m_objManageGoSignProfileActionForm.getGoSignProfileName());
			}
			
			if(obj_profile != null)
			{
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "13020");
			}
			else
			{
				// Values under switched-off options are nulled before saving, so settings from an
				// earlier choice are not stored. Certify options, appearance, tablet name, the
				// four certificate filter lists and the DN values each follow their own toggle.
				if(!m_objManageGoSignProfileActionForm.isApplyCertifyChanges())
				{
					m_objManageGoSignProfileActionForm.setCertifyOptions(null);
				}
				if(!m_objManageGoSignProfileActionForm.isSignatureVisibility())
				{
					m_objManageGoSignProfileActionForm.setAppearanceName(null);
				}
				if(!m_objManageGoSignProfileActionForm.isUseTabletDevice())
				{
					m_objManageGoSignProfileActionForm.setTabletDeviceName(null);
				}
				if(!m_objManageGoSignProfileActionForm.isContainsKU())
				{
					m_objManageGoSignProfileActionForm.setKeyUsageExtChecks(null);
				}
				if(!m_objManageGoSignProfileActionForm.isContainsEKU())
				{
					m_objManageGoSignProfileActionForm.setExtendedKeyUsageExtChecks(null);
				}
				if(!m_objManageGoSignProfileActionForm.isContainsPOID())
				{
					m_objManageGoSignProfileActionForm.setPolicyOids(null);
				}
				if(!m_objManageGoSignProfileActionForm.isContainsSA())
				{
					m_objManageGoSignProfileActionForm.setSignatureAlgorithms(null);
				}
				if(!m_objManageGoSignProfileActionForm.isDnBasedFiltering())
				{
					m_objManageGoSignProfileActionForm.setDnValues(null);
				}
				// The browser name is kept only for the NSSKSP key type. A null key type leaves it
				// unchanged.
				if(m_objManageGoSignProfileActionForm.getSigKeyType() != null)
				{
					if(!m_objManageGoSignProfileActionForm.getSigKeyType().equals("NSSKSP"))
					{
						m_objManageGoSignProfileActionForm.setBrowserName(null);
					}
				}
				
				// processUpdate receives the module and sub-module keys, the INSERT operation, the
				// session user, the current time, the inherited before-state XML and the request.
				// It returns one of the OPERATION constants.
				int result = processUpdate(	"ADSS.Module.GOSIGN_SERVICE", 
						"ADSS.SubModule.GOSIGN_SERVICE.GOSIGN_PROFILES", 
						"insert".toUpperCase(), 
						m_objManageGoSignProfileActionForm, 
						(String)obj_session.getAttribute("user"),
						new Date(), 
						m_strBeforeStateXML,
						request);

						
				// Pending, completed and failed each queue their own message; any other result
				// queues none.
				if (result == OPERATION_PENDING) {
					ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
				} else if (result == OPERATION_COMPLETED) {
					ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "signing.profile.create.success");
				} else if (result == OPERATION_FAILED) {
					ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "13014");
				}
			}

		} catch (Exception e) { 
			throw e;
		} finally {
            if (obj_DAO != null) {
                obj_DAO.clearSession();
                obj_DAO.closeSession();
            }
            
        }
		// list() runs the form's reset() and searches again, and its result is the page shown
		// after the save.
		return list();
	}

	public String moveToList() throws Exception {
		// Clears the search criteria; no query runs in this method.
		m_objLogManager.logDebug("Redirecting to list");
		m_objManageGoSignProfileActionForm.resetSearch();
		return "moveToList";
	}

	// Loads a stored GoSign profile into the session and the action form, filling the
	// available lists and the page map from its attributes.
	public String load() throws Exception {
		// Clears values from any previously loaded profile. Most fields below are set only when
		// their attribute is present, so without this reset stale values would remain. A duplicate
		// (method duplicate) skips the reset's LIST/LOAD block, so the other-name OIDs are cleared
		// here, as Page5 of processPage does.
		m_objManageGoSignProfileActionForm.reset();
		m_objManageGoSignProfileActionForm.setOtherNameTypeIdOids(null);
		HttpSession obj_session = request.getSession(false);
		// reset the session lists
		obj_session.setAttribute("sessionPkcs11Settings", new ArrayList<>());
		obj_session.setAttribute("sessionSigningServiceAddresses", new ArrayList<>());
		obj_session.setAttribute("sessionVerificationServiceAddresses", new ArrayList<>());
		obj_session.setAttribute("sessionMSSPServiceAddresses", new ArrayList<>());
		obj_session.setAttribute("sessionCertificationServiceAddresses", new ArrayList<>());
		obj_session.setAttribute("list_availableTsaProfiles", new ArrayList<>());
		obj_session.setAttribute("list_selectedTsaProfiles", new ArrayList<>());
		obj_session.setAttribute("keyUsageExtChecks", new ArrayList<>());
		obj_session.setAttribute("extendedKeyUsageExtChecks", new ArrayList<>());
		obj_session.setAttribute("sessionPolicyOID", new ArrayList<>());
		obj_session.setAttribute("signatureAlgorithms", new ArrayList<>());
		obj_session.setAttribute("goSignProfiles", new ArrayList<>());
		obj_session.setAttribute("sigAppNames", new HashMap<>());
		obj_session.setAttribute("sigAppImage", new ArrayList<>());
		obj_session.setAttribute("FONT", new ArrayList<>());
		obj_session.setAttribute("sessionIssuerDNValues", new ArrayList<>());
		obj_session.setAttribute("preferredSigLoc", new ArrayList<>());
		obj_session.setAttribute("sessionOtherNameTypeIdOID", new ArrayList<>());

		ASC_ConsoleDAO obj_DAO = null;
		try{
			obj_DAO = new ASC_ConsoleDAO();

			obj_session.removeAttribute("list_sslClientCertificate");
			Map lst_sslClientCerts = obj_DAO.getCertificatesByPurpose(ASC_PurposeEnum.SSL_CLIENT_AUTHENTICATION);
			if (lst_sslClientCerts != null && lst_sslClientCerts.size() > 0) {
				obj_session.setAttribute("list_sslClientCertificate", lst_sslClientCerts);				
			}

			boolean b_isPdfEditorUsed = false;
			// The lookup uses the ID from the hidden field; the stored profile is then read with
			// its attributes.
			m_objManageGoSignProfileActionForm.setGoSignProfileID(m_objManageGoSignProfileActionForm.getGoSignProfileIDHidden());
			GoSignProfile obj_goSignProfile = obj_DAO.loadGoSignProfile(m_objManageGoSignProfileActionForm.getGoSignProfileID());
			Map listData1 = obj_DAO.loadSignatureApperance();
			if (listData1 != null && listData1.size() > 0)
				obj_session.setAttribute("sigAppNames", listData1);
			Map listImage = obj_DAO.loadSignatureApperanceHandsignature();
			if (listImage != null && listImage.size() > 0)
				obj_session.setAttribute("sigAppImage", listImage);
			Map listData2 = obj_DAO.getPreferredSignatureLocation();
			if (listData2 != null && listData2.size() > 0)
				obj_session.setAttribute("preferredSigLoc", listData2);
			Properties obj_prop = ASC_AdvancedSettings.get("system");
			String str_font_directory = obj_prop.getProperty("DEFAULT_FONTS_DIRECTORY");
			List lst_FontData = this.getAllFilesFromDirectory(str_font_directory);
			obj_session.setAttribute("FONT", lst_FontData);
			obj_session.removeAttribute("list_goSignProfiles");
			// Chain candidates are limited to stored types that share the first segment of this
			// profile's type. PDF_SIG_TS gives PDF, and X509 gives X509.
			List list_goSignProfiles = obj_DAO.getGoSignProfiles(getType(obj_goSignProfile.getType()));
			obj_session.setAttribute("list_goSignProfiles", list_goSignProfiles);
			
			switch (m_objManageGoSignProfileActionForm.getHmac()) {
			case "TAMPERED":
				ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
				break;
			case "PKCS11_DEVICE_CONNECTION_ERROR":
				ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
				break;
			default:
				break;
			}
			m_objManageGoSignProfileActionForm.setStatus(obj_goSignProfile.getStatus());
			m_objManageGoSignProfileActionForm.setGoSignProfileID(obj_goSignProfile.getId());
			m_objManageGoSignProfileActionForm.setGoSignProfileName(obj_goSignProfile.getName());
			m_objManageGoSignProfileActionForm.setDescription(obj_goSignProfile.getDescription());
			m_objManageGoSignProfileActionForm.setOperationType(obj_goSignProfile.getOperationType());
			//set type and signature processing
			if (obj_goSignProfile.getOperationType().equals("SIGNING")) {
				if (obj_goSignProfile.getType().contains("PDF")) {
					if (obj_goSignProfile.getType().contains("HASH")) {
						m_objManageGoSignProfileActionForm.setType("HASH_PDF");
					} else {
						m_objManageGoSignProfileActionForm.setType("PDF");
					}
				} else if (obj_goSignProfile.getType().contains("PKCS1")) {
					m_objManageGoSignProfileActionForm.setType("PKCS1");
				} else if (obj_goSignProfile.getType().contains("FILE")) {
					m_objManageGoSignProfileActionForm.setType("CMS");
				} else if (obj_goSignProfile.getType().contains("XML")) {
					m_objManageGoSignProfileActionForm.setType("XML");
				} else if (obj_goSignProfile.getType().contains("OFFICE")) {
					m_objManageGoSignProfileActionForm.setType("MS_OFFICE");
				}
			} else if (obj_goSignProfile.getOperationType().startsWith("CERTIFICATION") ||
					obj_goSignProfile.getOperationType().equals("CSR")) {
				m_objManageGoSignProfileActionForm.setSignatureProcessing(null);
			}
			m_objManageGoSignProfileActionForm.setDocInputSource(obj_goSignProfile.getDocInputSource());
			m_objManageGoSignProfileActionForm.setDocOutputSource(obj_goSignProfile.getDocOutputSource());
			m_objManageGoSignProfileActionForm.setCallbackURL(obj_goSignProfile.getCallbackURL());
			
			// Comma-separated addresses become both the form array and a session list; for
			// example, "a,b" gives [a, b]. A null or empty column leaves the empty placeholder.
			if (obj_goSignProfile.getSigningServiceAddresses() != null && obj_goSignProfile.getSigningServiceAddresses().length() > 0) {
				m_objManageGoSignProfileActionForm.setSigningServiceAddresses(obj_goSignProfile.getSigningServiceAddresses().split(","));
				request.getSession(false).setAttribute("sessionSigningServiceAddresses", Arrays.asList(obj_goSignProfile.getSigningServiceAddresses().split(",")));
			}
			if (obj_goSignProfile.getVerificationServiceAddresses() != null && obj_goSignProfile.getVerificationServiceAddresses().length() > 0) {
				m_objManageGoSignProfileActionForm.setVerificationServiceAddresses(obj_goSignProfile.getVerificationServiceAddresses().split(","));
				request.getSession(false).setAttribute("sessionVerificationServiceAddresses", Arrays.asList(obj_goSignProfile.getVerificationServiceAddresses().split(",")));
			}
			if (obj_goSignProfile.getMsspServiceAddresses() != null && obj_goSignProfile.getMsspServiceAddresses().length() > 0) {
				m_objManageGoSignProfileActionForm.setMsspServiceAddresses(obj_goSignProfile.getMsspServiceAddresses().split(","));
				request.getSession(false).setAttribute("sessionMSSPServiceAddresses", Arrays.asList(obj_goSignProfile.getMsspServiceAddresses().split(",")));
			}
			if (obj_goSignProfile.getCertificationServiceAddresses() != null && obj_goSignProfile.getCertificationServiceAddresses().length() > 0) {
				m_objManageGoSignProfileActionForm.setCertificationServiceAddresses(obj_goSignProfile.getCertificationServiceAddresses().split(","));
				request.getSession(false).setAttribute("sessionCertificationServiceAddresses", Arrays.asList(obj_goSignProfile.getCertificationServiceAddresses().split(",")));
			}
			// With stored TSA addresses, the selected list holds them and the available list holds
			// the remaining authorities. Without stored addresses, every authority is offered.
			if (obj_goSignProfile.getTsaServiceAddresses() != null && obj_goSignProfile.getTsaServiceAddresses().length() > 0) {
				m_objManageGoSignProfileActionForm.setSelectedTsaProfiles(obj_goSignProfile.getTsaServiceAddresses().split(","));
				request.getSession(false).setAttribute("list_selectedTsaProfiles", Arrays.asList(obj_goSignProfile.getTsaServiceAddresses().split(",")));
				List<TimeStampingAuthority> list_timeStampingAuthorities = obj_DAO.getTimeStampAuthorities();
				if(list_timeStampingAuthorities.size() > 0){
					ArrayList list_availableTrustAnchors = fillTsaList(list_timeStampingAuthorities, obj_goSignProfile.getTsaServiceAddresses().split(","));
					obj_session.setAttribute("list_availableTsaProfiles", list_availableTrustAnchors);
				}
			} else {
				List<TimeStampingAuthority> list_timeStampingAuthorities = obj_DAO.getTimeStampAuthorities();
				if(list_timeStampingAuthorities.size() > 0){
					List<String> list_availableTrustAnchors = fillTsaList(list_timeStampingAuthorities);
					obj_session.setAttribute("list_availableTsaProfiles", list_availableTrustAnchors);
				}
			}
			// Each attribute goes through the signing or the non-signing handler, chosen by
			// operation type, and then through the shared switch below, which applies to both
			// kinds. Attributes are read in the set's iteration order.
			Set<GoSignProfileAttribute> obj_profileAttributes = obj_goSignProfile.getGoSignProfileAttributes();
			for (GoSignProfileAttribute a_objGoSignProfileAttribute : obj_profileAttributes) {
				String str_attrId = a_objGoSignProfileAttribute.getComp_id().getAttributeId();
				if (m_objManageGoSignProfileActionForm.getOperationType().equalsIgnoreCase("SIGNING")) {
					if (str_attrId.equals("GOSIGN_PROFILE_TYPE")) {
						// PDF_SIG_PADES_LTV_A is shown as PDF_SIG_PADES_LTV, the only LTV code in
						// the grouped type map.
						if (a_objGoSignProfileAttribute.getAttributeValue().equalsIgnoreCase("PDF_SIG_PADES_LTV_A")) {
							m_objManageGoSignProfileActionForm.setGoSignProfileType("PDF_SIG_PADES_LTV");
						} else {
							m_objManageGoSignProfileActionForm.setGoSignProfileType(a_objGoSignProfileAttribute.getAttributeValue());
						}
					} else if (str_attrId.equals("VERIFICATION_PROFILE")) {
						// Empty values and the literal text "null" leave the verification profile
						// unset.
						if (!ASC_Util.isNullOrEmpty(a_objGoSignProfileAttribute.getAttributeValue()) && !a_objGoSignProfileAttribute.getAttributeValue().equalsIgnoreCase("null"))
							m_objManageGoSignProfileActionForm.setVerificationProfile(a_objGoSignProfileAttribute.getAttributeValue());
					} else if (str_attrId.equals("MSSP_SSL_CLIENT_CERT")) {
						m_objManageGoSignProfileActionForm.setSslClientCertificate(a_objGoSignProfileAttribute.getAttributeValue());
					} else if (str_attrId.equals("MOBILE_SERVICE_PROVIDER")) {
						m_objManageGoSignProfileActionForm.setMsspServiceProvider(a_objGoSignProfileAttribute.getAttributeValue());
					} else if (str_attrId.equals("MSSP_PROFILE")) {
						m_objManageGoSignProfileActionForm.setMsspProfile(a_objGoSignProfileAttribute.getAttributeValue());
					}  else if (str_attrId.equals("CERTIFICATION_PROFILE")) {
						m_objManageGoSignProfileActionForm.setCertificationProfile(a_objGoSignProfileAttribute.getAttributeValue());
					} else if (str_attrId.equals("CERTIFICATE_GENERATION_SETTING")) {
						m_objManageGoSignProfileActionForm.setServiceForCertGeneration(a_objGoSignProfileAttribute.getAttributeValue());
					} else if (str_attrId.equals("SIGNATURE_SIGNING_PROFILE")) {
						m_objManageGoSignProfileActionForm.setSigningProfile(a_objGoSignProfileAttribute.getAttributeValue());
					} else if (str_attrId.equals("TWO_FACTOR_AUTHENTICATION")) {
						// Boolean.valueOf ignores case, so "true" and "TRUE" both enable this
						// flag. Most flags below compare with "TRUE" exactly, so "true" reads as
						// false for them.
						m_objManageGoSignProfileActionForm.setTwoFactorAuth(Boolean.valueOf(a_objGoSignProfileAttribute.getAttributeValue()));
					} else if (str_attrId.equals("REMOTE_AUTHORISE_SIGNING")) {
						m_objManageGoSignProfileActionForm.setRemoteAuthoriseSigning(Boolean.valueOf(a_objGoSignProfileAttribute.getAttributeValue()));
					} else if (str_attrId.equals("DOCUMENT_SIGNATURE_RELATIONSHIP")) {
						m_objManageGoSignProfileActionForm.setSigDocRelationship(a_objGoSignProfileAttribute.getAttributeValue());
						m_objManageGoSignProfileActionForm.setSigDocRelationshipHidden(a_objGoSignProfileAttribute.getAttributeValue());
					} else if (str_attrId.equalsIgnoreCase("SIGN_XML_DOCUMENT_IN_PARTS")) {
						// Only a TRUE value sets this flag; any other value leaves it as reset()
						// left it.
						if(a_objGoSignProfileAttribute.getAttributeValue().equalsIgnoreCase("TRUE"))
							m_objManageGoSignProfileActionForm.setSignXmlDocumentInParts(true);
					}else if (str_attrId.equalsIgnoreCase("SIGNING_ELEMENT_NAME")) {
							// The element name and the XPath expression each switch the locating
							// mode. If both are stored, the one read last decides it.
							m_objManageGoSignProfileActionForm.setSignXmlElementInXmlDoc("ELEMENT_NAME");
							m_objManageGoSignProfileActionForm.setXmlSigningElementName(a_objGoSignProfileAttribute.getAttributeValue());
					}
					else if (str_attrId.equalsIgnoreCase("SIGNING_XML_XPATH_EXPRESSION")) {
						m_objManageGoSignProfileActionForm.setSignXmlElementInXmlDoc("XML_XPATH");
						m_objManageGoSignProfileActionForm.setSigningXmlXpathExpression(a_objGoSignProfileAttribute.getAttributeValue());
					}else if (str_attrId.equalsIgnoreCase("SIGNING_PART_UNAVAILABLE_ERROR")) {
						if(a_objGoSignProfileAttribute.getAttributeValue().equalsIgnoreCase("TRUE"))
							m_objManageGoSignProfileActionForm.setSigningPartUnavailableError(true);
						else
							m_objManageGoSignProfileActionForm.setSigningPartUnavailableError(false);
					}
					else if (str_attrId.equals("HASH_ALGORITHM")) {
						m_objManageGoSignProfileActionForm.setHashAlgorithm(a_objGoSignProfileAttribute.getAttributeValue());
						m_objManageGoSignProfileActionForm.setHashAlgorithmHidden(a_objGoSignProfileAttribute.getAttributeValue());
					} else if (str_attrId.equals("ENCRYPTED_ELEMENT_NAME")) {
						// A stored element name on its own turns encrypt-after-sign on.
						m_objManageGoSignProfileActionForm.setEncryptAfterSign(true);
						m_objManageGoSignProfileActionForm.setEncryptedElementName(a_objGoSignProfileAttribute.getAttributeValue());
					} else if (str_attrId.equals("SIGNATURE_SOURCE")) {
						m_objManageGoSignProfileActionForm.setSignatureProcessing(a_objGoSignProfileAttribute.getAttributeValue());
					} else if (str_attrId.equals("CLIENT_TYPE")) {
						m_objManageGoSignProfileActionForm.setClientType(a_objGoSignProfileAttribute.getAttributeValue());
					} else if (str_attrId.equals("APPLY_CERTIFY_CHANGES")) {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE"))
							m_objManageGoSignProfileActionForm.setApplyCertifyChanges(true);
						else
							m_objManageGoSignProfileActionForm.setApplyCertifyChanges(false);
					} else if (str_attrId.equals("CERTIFIED_SIGNATURE_RESTRICTION")) {
						m_objManageGoSignProfileActionForm.setCertifyOptions(a_objGoSignProfileAttribute.getAttributeValue());
					} else if (str_attrId.equals("VISIBILITY")) {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE"))
							m_objManageGoSignProfileActionForm.setSignatureVisibility(true);
						else
							m_objManageGoSignProfileActionForm.setSignatureVisibility(false);
					} else if (str_attrId.equals("SIGNATURE_APPEARANCE_ID")) {
						// An appearance points to a blank field. Use of the PDF editor, recorded
						// in the flag, takes precedence once all attributes have been read.
						m_objManageGoSignProfileActionForm.setAppearanceName(a_objGoSignProfileAttribute.getAttributeValue());
						m_objManageGoSignProfileActionForm.setDefaultAppName(a_objGoSignProfileAttribute.getAttributeValue());
						m_objManageGoSignProfileActionForm.setUseSignatureFieldType("BLANK_SIG_FIELD");
					} else if (str_attrId.equals("PREFERRED_SIGNATURE_LOCATION_ID")) {
						b_isPdfEditorUsed = true;
						m_objManageGoSignProfileActionForm.setUseSignatureFieldType("USE_PDF_EDITOR");
						m_objManageGoSignProfileActionForm.setPreferredSigLocation(a_objGoSignProfileAttribute.getAttributeValue());
					} else if (str_attrId.equals("EMBEDD_FONT_APPEARANCE_OBJECTS")) {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE"))
							m_objManageGoSignProfileActionForm.setEmbedFont(true);
						else
							m_objManageGoSignProfileActionForm.setEmbedFont(false);
					} else if (str_attrId.equals("ENABLE_DOCUMENT_VIEWER")) {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE"))
							m_objManageGoSignProfileActionForm.setEnableDocViewer(true);
						else
							m_objManageGoSignProfileActionForm.setEnableDocViewer(false);
					} else if (str_attrId.equals("DOCUMENT_DOWNLOAD")) {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE"))
							m_objManageGoSignProfileActionForm.setDocDownload(true);
						else
							m_objManageGoSignProfileActionForm.setDocDownload(false);
					} else if (str_attrId.equals("DOCUMENT_PRINTING")) {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE"))
							m_objManageGoSignProfileActionForm.setDocPrinting(true);
						else
							m_objManageGoSignProfileActionForm.setDocPrinting(false);
					} else if (str_attrId.equals("DOCUMENT_SIGNING")) {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE"))
							m_objManageGoSignProfileActionForm.setDocSigning(true);
						else
							m_objManageGoSignProfileActionForm.setDocSigning(false);
					} else if (str_attrId.equals("SIGNATURE_VERIFICATION")) {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE"))
							m_objManageGoSignProfileActionForm.setSigVerification(true);
						else
							m_objManageGoSignProfileActionForm.setSigVerification(false);
					} else if (str_attrId.equals("HAND_SIGNATURE")) {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE"))
							m_objManageGoSignProfileActionForm.setHandSignature(true);
						else
							m_objManageGoSignProfileActionForm.setHandSignature(false);
					} else if (str_attrId.equals("HAND_SIGNATURE_DRAW")) {
						// A TRUE draw, text or upload sub-option also turns hand signature on in
						// general.
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) {
							m_objManageGoSignProfileActionForm.setHandSignatureDraw(true);
							m_objManageGoSignProfileActionForm.setHandSignature(true);
						} else
							m_objManageGoSignProfileActionForm.setHandSignatureDraw(false);
					} else if (str_attrId.equals("HAND_SIGNATURE_TEXT")) {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) {
							m_objManageGoSignProfileActionForm.setHandSignatureText(true);
							m_objManageGoSignProfileActionForm.setHandSignature(true);
						} else
							m_objManageGoSignProfileActionForm.setHandSignatureText(false);
					} else if (str_attrId.equals("HAND_SIGNATURE_UPLOAD")) {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) {
							m_objManageGoSignProfileActionForm.setHandSignatureUpload(true);
							m_objManageGoSignProfileActionForm.setHandSignature(true);
						} else
							m_objManageGoSignProfileActionForm.setHandSignatureUpload(false);
					} else if (str_attrId.equals("DECLINE_OPERATION")) {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE"))
							m_objManageGoSignProfileActionForm.setDeclineOperation(true);
						else
							m_objManageGoSignProfileActionForm.setDeclineOperation(false);
					} else if (str_attrId.equals("DECLINE_REASON")) {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE"))
							m_objManageGoSignProfileActionForm.setDeclineReason(true);
						else
							m_objManageGoSignProfileActionForm.setDeclineReason(false);
					} else if (str_attrId.equals("VIEW_SIGNATURE_INFO")) {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE"))
							m_objManageGoSignProfileActionForm.setViewSigInfo(true);
						else
							m_objManageGoSignProfileActionForm.setViewSigInfo(false);
					} else if (str_attrId.equals("BLANK_FIELD_CREATION_DELETION")) {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE"))
							m_objManageGoSignProfileActionForm.setFieldCreationDeletion(true);
						else
							m_objManageGoSignProfileActionForm.setFieldCreationDeletion(false);
					} else if (str_attrId.equals("PDF_FORM_FILLING")) {
						if (a_objGoSignProfileAttribute.getAttributeValue().equalsIgnoreCase("TRUE"))
							m_objManageGoSignProfileActionForm.setAllowFormFilling(true);
						else
							m_objManageGoSignProfileActionForm.setAllowFormFilling(false);
					} else if (str_attrId.equals("ON_CLOSE_URL")) {
						// As with the verification profile, a null value or the literal "null"
						// leaves the close URL unset.
						if (a_objGoSignProfileAttribute.getAttributeValue() != null && !a_objGoSignProfileAttribute.getAttributeValue().equalsIgnoreCase("null"))
							m_objManageGoSignProfileActionForm.setOnCloseURL(a_objGoSignProfileAttribute.getAttributeValue());				
					} else if (str_attrId.equals("SHOW_SIGN_ALL_FIELDS")) {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE"))
							m_objManageGoSignProfileActionForm.setShowSignAllFields(true);
						else
							m_objManageGoSignProfileActionForm.setShowSignAllFields(false);
					} else if (str_attrId.equals("SHOW_SIGNING_REASON")) {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE"))
							m_objManageGoSignProfileActionForm.setShowSigningReason(true);
						else
							m_objManageGoSignProfileActionForm.setShowSigningReason(false);
					} else if (str_attrId.equals("REQUIRE_SIGNING_REASON")) {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE"))
							m_objManageGoSignProfileActionForm.setRequireSigningReason(true);
						else
							m_objManageGoSignProfileActionForm.setRequireSigningReason(false);
					} else if (str_attrId.equals("SHOW_SIGNING_LOCATION")) {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE"))
							m_objManageGoSignProfileActionForm.setShowSigningLocation(true);
						else
							m_objManageGoSignProfileActionForm.setShowSigningLocation(false);
					} else if (str_attrId.equals("REQUIRE_SIGNING_LOCATION")) {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE"))
							m_objManageGoSignProfileActionForm.setRequireSigningLocation(true);
						else
							m_objManageGoSignProfileActionForm.setRequireSigningLocation(false);
					} else if (str_attrId.equals("SHOW_SIGNING_CONTACT_INFO")) {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE"))
							m_objManageGoSignProfileActionForm.setShowSigningContactInfo(true);
						else
							m_objManageGoSignProfileActionForm.setShowSigningContactInfo(false);
					} else if (str_attrId.equals("REQUIRE_SIGNING_CONTACT_INFO")) {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE"))
							m_objManageGoSignProfileActionForm.setRequireSigningContactInfo(true);
						else
							m_objManageGoSignProfileActionForm.setRequireSigningContactInfo(false);
					} else if (str_attrId.equals("SIGNING_REASON")) {
						m_objManageGoSignProfileActionForm.setDefaultSigningReason(a_objGoSignProfileAttribute.getAttributeValue());
					} else if (str_attrId.equals("SIGNING_LOCATION")) {
						m_objManageGoSignProfileActionForm.setDefaultSigningLocation(a_objGoSignProfileAttribute.getAttributeValue());
					} else if (str_attrId.equals("SIGNER_CONTACT_INFORMATION")) {
						m_objManageGoSignProfileActionForm.setDefaultSignerContactInfo(a_objGoSignProfileAttribute.getAttributeValue());
					} else if (str_attrId.equals("USE_SCRIBBLED_HAND_SIGNATURE_IMAGE")) {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE"))
							m_objManageGoSignProfileActionForm.setHandSignatureSetting(true);
						else
							m_objManageGoSignProfileActionForm.setHandSignatureSetting(false);
					} else if (str_attrId.equals("AUTO_GENERATE_SIGNATURE_FIELD_NAME")) {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE"))
							m_objManageGoSignProfileActionForm.setAutoAssignFieldName(true);
						else
							m_objManageGoSignProfileActionForm.setAutoAssignFieldName(false);
					} else if (str_attrId.equals("SIGNATURE_DICTIONARY_SIZE")) {
						m_objManageGoSignProfileActionForm.setDictionarySpace(a_objGoSignProfileAttribute.getAttributeValue());
					} else if (str_attrId.equals("SIGNATURE_TABLET_DEVICE_NAME")) {
						// A stored tablet name implies the tablet option is on.
						m_objManageGoSignProfileActionForm.setUseTabletDevice(true);
						m_objManageGoSignProfileActionForm.setTabletDeviceName(a_objGoSignProfileAttribute.getAttributeValue());
					} else if (str_attrId.equals("EMPTY_SIGNATURE_FIELD_NAME")) {
						m_objManageGoSignProfileActionForm.setTargetSigFieldName(a_objGoSignProfileAttribute.getAttributeValue());
					}  else if (str_attrId.equals("CRYPTO_SOURCE")) {
						m_objManageGoSignProfileActionForm.setSigKeyType(a_objGoSignProfileAttribute.getAttributeValue());
					} else if (str_attrId.equals("PKCS11_DEVICE_SETTINGS")) {
						// PKCS#11 settings, key usages, extended key usages, policy OIDs and
						// signature algorithms are stored comma-separated. Each goes both to the
						// form array and to its session list.
						m_objManageGoSignProfileActionForm.setPkcs11Settings(a_objGoSignProfileAttribute.getAttributeValue().split(","));
						request.getSession(false).setAttribute("sessionPkcs11Settings", Arrays.asList(a_objGoSignProfileAttribute.getAttributeValue().split(",")));
					} else if (str_attrId.equals("BROWSER_NAME")) {
						m_objManageGoSignProfileActionForm.setBrowserName(a_objGoSignProfileAttribute.getAttributeValue());
					} else if (str_attrId.equals("FILTER_KEY_USAGE")) {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE"))
							m_objManageGoSignProfileActionForm.setContainsKU(true);
						else
							m_objManageGoSignProfileActionForm.setContainsKU(false);
					} else if (str_attrId.equals("KEY_USAGE_CONTAINS")) {
						m_objManageGoSignProfileActionForm.setKeyUsageExtChecks(a_objGoSignProfileAttribute.getAttributeValue().split(","));
						request.getSession(false).setAttribute("keyUsageExtChecks", Arrays.asList(a_objGoSignProfileAttribute.getAttributeValue().split(",")));
					} else if (str_attrId.equals("FILTER_EXTENDED_KEY_USAGE")) {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE"))
							m_objManageGoSignProfileActionForm.setContainsEKU(true);
						else
							m_objManageGoSignProfileActionForm.setContainsEKU(false);
					} else if (str_attrId.equals("EXTENDED_KEY_USAGE_CONTAINS")) {
						m_objManageGoSignProfileActionForm.setExtendedKeyUsageExtChecks(a_objGoSignProfileAttribute.getAttributeValue().split(","));
						request.getSession(false).setAttribute("extendedKeyUsageExtChecks", Arrays.asList(a_objGoSignProfileAttribute.getAttributeValue().split(",")));
					} else if (str_attrId.equals("FILTER_POLICY_OID")) {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE"))
							m_objManageGoSignProfileActionForm.setContainsPOID(true);
						else
							m_objManageGoSignProfileActionForm.setContainsPOID(false);
					} else if (str_attrId.equals("POLICY_OID_CONTAINS")) {
						m_objManageGoSignProfileActionForm.setPolicyOids(a_objGoSignProfileAttribute.getAttributeValue().split(","));
						request.getSession(false).setAttribute("sessionPolicyOID", Arrays.asList(a_objGoSignProfileAttribute.getAttributeValue().split(",")));
					} else if (str_attrId.equals("FILTER_SIGNATURE_ALGORITHM")) {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE"))
							m_objManageGoSignProfileActionForm.setContainsSA(true);
						else
							m_objManageGoSignProfileActionForm.setContainsSA(false);
					} else if (str_attrId.equals("SIGNATURE_ALGORITHM_CONTAINS")) {
						m_objManageGoSignProfileActionForm.setSignatureAlgorithms(a_objGoSignProfileAttribute.getAttributeValue().split(","));
						request.getSession(false).setAttribute("signatureAlgorithms", Arrays.asList(a_objGoSignProfileAttribute.getAttributeValue().split(",")));
					} else if (str_attrId.equals("QC_STATEMENT_SSCD_CONTAINS")) {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE"))
							m_objManageGoSignProfileActionForm.setContainsSSCD(true);
						else
							m_objManageGoSignProfileActionForm.setContainsSSCD(false);
					} else if (str_attrId.equals("SHOW_EXPIRED_CERTIFICATES")) {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE"))
							m_objManageGoSignProfileActionForm.setShowExpireCertificate(true);
						else
							m_objManageGoSignProfileActionForm.setShowExpireCertificate(false);
					} else if (str_attrId.equals("DN_BASED_FILTERING")) {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE"))
							m_objManageGoSignProfileActionForm.setDnBasedFiltering(true);
						else
							m_objManageGoSignProfileActionForm.setDnBasedFiltering(false);
					} else if (str_attrId.equals("DN_VALUE")) {
						m_objManageGoSignProfileActionForm.setDnValues(a_objGoSignProfileAttribute.getAttributeValue());
					} else if (str_attrId.equals("SUBJECT_DN_CONTAINS")) {
						m_objManageGoSignProfileActionForm.setSubjectDNValues(a_objGoSignProfileAttribute.getAttributeValue());
					} else if (str_attrId.equals("ISSUER_DN_CONTAINS")) {
						// Issuer DNs are stored separated by "~" instead of commas, because a DN
						// such as CN=a,O=b contains commas itself.
						m_objManageGoSignProfileActionForm.setIssuerDNValues(a_objGoSignProfileAttribute.getAttributeValue().split("~"));
						request.getSession(false).setAttribute("sessionIssuerDNValues", Arrays.asList(a_objGoSignProfileAttribute.getAttributeValue().split("~")));
					} else if (str_attrId.equals("ALIAS_DISPLAY_TEMPLATE")) {
						m_objManageGoSignProfileActionForm.setAliasDisplayTemplate(a_objGoSignProfileAttribute.getAttributeValue());
					} else if (str_attrId.equals("ALIAS_DISPLAY_VALUE_MISSING")) {
						m_objManageGoSignProfileActionForm.setAliasDisplayValueMissing(a_objGoSignProfileAttribute.getAttributeValue());
					} else if (str_attrId.equals("EPES_SIGNATURE_POLICY_OID")) {
						// Each EPES value that is present turns on its matching option.
						m_objManageGoSignProfileActionForm.setEnableExplicitPolicy(true);
						m_objManageGoSignProfileActionForm.setExplicitPolicyOid(a_objGoSignProfileAttribute.getAttributeValue());
					} else if (str_attrId.equals("EPES_SIGNATURE_POLICY_URI")) {
						m_objManageGoSignProfileActionForm.setEnablePolicySpUri(true);
						m_objManageGoSignProfileActionForm.setExplicitPolicySpUri(a_objGoSignProfileAttribute.getAttributeValue());
					} else if (str_attrId.equals("EPES_SIGNATURE_POLICY_USER_NOTICE")) {
						m_objManageGoSignProfileActionForm.setEnableExplicitPolicyUserNotice(true);
						m_objManageGoSignProfileActionForm.setExplicitPolicyUserNotice(a_objGoSignProfileAttribute.getAttributeValue());
					}
				} else {
					// Certification and CSR profiles read only key, certification, password,
					// crypto source, device and client settings here. Their other attributes reach
					// only the shared switch.
					switch (str_attrId) {
						case "KEY_SIZE":
							m_objManageGoSignProfileActionForm.setKeySize(a_objGoSignProfileAttribute.getAttributeValue());
							m_objManageGoSignProfileActionForm.setKeySizeHidden(a_objGoSignProfileAttribute.getAttributeValue());
							break;
						case "KEY_ALGORITHM":
							m_objManageGoSignProfileActionForm.setKeyAlgorithm(a_objGoSignProfileAttribute.getAttributeValue());
							break;
						case "CERTIFICATION_PROFILE":
							m_objManageGoSignProfileActionForm.setCertificationProfile(a_objGoSignProfileAttribute.getAttributeValue());
							break;
						case "CERTIFICATE_GENERATION_SETTING":
							m_objManageGoSignProfileActionForm.setServiceForCertGeneration(a_objGoSignProfileAttribute.getAttributeValue());
							break;
						case "PASSWORD_STRENGTH":
							m_objManageGoSignProfileActionForm.setPasswordStrength(a_objGoSignProfileAttribute.getAttributeValue());
							break;
						case "CRYPTO_SOURCE":
							m_objManageGoSignProfileActionForm.setSigKeyType(a_objGoSignProfileAttribute.getAttributeValue());
							break;
						case "PKCS11_DEVICE_SETTINGS":
							m_objManageGoSignProfileActionForm.setPkcs11Settings(a_objGoSignProfileAttribute.getAttributeValue().split(","));
							request.getSession(false).setAttribute("sessionPkcs11Settings", Arrays.asList(a_objGoSignProfileAttribute.getAttributeValue().split(",")));
							break;
						case "CLIENT_TYPE":
							m_objManageGoSignProfileActionForm.setClientType(a_objGoSignProfileAttribute.getAttributeValue());
							break;
						default:
							break;
					}
				}
				// Shared settings read for every operation type. An other-name OID list also turns
				// on other-name filtering.
				switch (str_attrId) {
					case "USE_SYSTEM_XML_IMPLIMENTATION":
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")){
							m_objManageGoSignProfileActionForm.setUseSystemXmlImplementation(true);
						}else{
							m_objManageGoSignProfileActionForm.setUseSystemXmlImplementation(false);
						}
						break;
					case "CHAIN_SIGNING_GOSIGN_PROFILE":
						m_objManageGoSignProfileActionForm.setEnableChainSigning(true);
						m_objManageGoSignProfileActionForm.setChainSigningGoSignProfile(a_objGoSignProfileAttribute.getAttributeValue());
						break;
					case "USE_HTML5":
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")){
							m_objManageGoSignProfileActionForm.setUseHTML5(true);
						}else{
							m_objManageGoSignProfileActionForm.setUseHTML5(false);
						}
						break;
					case "DOCUMENT_CONVERSTION":
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")){
							m_objManageGoSignProfileActionForm.setAllowDocConversion(true);
						}else{
							m_objManageGoSignProfileActionForm.setAllowDocConversion(false);
						}
						break;
					case "PDF_ARCHIVE_FORMAT":
						m_objManageGoSignProfileActionForm.setPdfArchiveFormat(a_objGoSignProfileAttribute.getAttributeValue());
						break;
					case "GOSIGN_SERVICE_ADDRESS":
						m_objManageGoSignProfileActionForm.setGosignServiceAddress(a_objGoSignProfileAttribute.getAttributeValue());
						break;
					case "SIGNER_CHECK_REVOCATION":
						if (a_objGoSignProfileAttribute.getAttributeValue().equalsIgnoreCase("TRUE")){
							m_objManageGoSignProfileActionForm.setSignerCertRevCheck(true);
						}else{
							m_objManageGoSignProfileActionForm.setSignerCertRevCheck(false);
						}
						break;
					case "USE_SIGNATURE_FIELD_NAME_AS_PREFIX":
						if (a_objGoSignProfileAttribute.getAttributeValue().equalsIgnoreCase("TRUE")){
							m_objManageGoSignProfileActionForm.setEnablePrefixSigField(true);
						}else{
							m_objManageGoSignProfileActionForm.setEnablePrefixSigField(false);
						}
						
						break;
					case "HASHING_SIGNING_TIME":
						if (a_objGoSignProfileAttribute.getAttributeValue().equalsIgnoreCase("TRUE")){
							m_objManageGoSignProfileActionForm.setHashingSigningTime(true);
						}else{
							m_objManageGoSignProfileActionForm.setHashingSigningTime(false);
						}
						
						break;
					case "SHOW_NATIVE_PKCS11_DIALOG":
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")){
							m_objManageGoSignProfileActionForm.setUseNativeAuthentication(true);
						}else{
							m_objManageGoSignProfileActionForm.setUseNativeAuthentication(false);
						}
						break;
					case "FILTER_SAN":
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")){
							m_objManageGoSignProfileActionForm.setSanBasedFiltering(true);
						}else{
							m_objManageGoSignProfileActionForm.setSanBasedFiltering(false);
						}
						break;
					case "SAN_OTHER_NAME_CONTAINS":
						m_objManageGoSignProfileActionForm.setOtherNameBasedFiltering(true);
						m_objManageGoSignProfileActionForm.setOtherNameTypeIdOids(a_objGoSignProfileAttribute.getAttributeValue().split(","));
						request.getSession(false).setAttribute("sessionOtherNameTypeIdOID", Arrays.asList(a_objGoSignProfileAttribute.getAttributeValue().split(",")));
						break;
					case "FILTER_SAN_RFC822_NAME":
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")){
							m_objManageGoSignProfileActionForm.setRfc822NameBasedFiltering(true);
						}else{
							m_objManageGoSignProfileActionForm.setRfc822NameBasedFiltering(false);
						}
						break;
					default:
						break;
				}
			}

			// A client-processed profile without a stored client type defaults to GOSIGN_APPLET,
			// not the GOSIGN_DESKTOP default that a new profile gets.
			if ("CLIENT".equalsIgnoreCase(m_objManageGoSignProfileActionForm.getSignatureProcessing())) {
				if (ASC_Util.isNullOrEmpty(m_objManageGoSignProfileActionForm.getClientType())) {
					m_objManageGoSignProfileActionForm.setClientType("GOSIGN_APPLET");
				}
			}

			// Pages are unlocked from the stored profile. Certification types skip Page3, and
			// other types skip Page5 and Page6 unless processing is CLIENT or null. For example,
			// server-side signing unlocks Page0 to Page4, Page7 and Page8.
			pageMap.clear();
			if (obj_goSignProfile.getOperationType().startsWith("CERTIFICATION")) {
				pageMap.put("Page0", "Page0");
				pageMap.put("Page1", "Page1");
				pageMap.put("Page2", "Page2");
				pageMap.put("Page4", "Page4");
				pageMap.put("Page5", "Page5");
				pageMap.put("Page6", "Page6");
				pageMap.put("Page7", "Page7");				
				pageMap.put("Page8", "Page8");
				
			} else {
				pageMap.put("Page0", "Page0");
				pageMap.put("Page1", "Page1");
				pageMap.put("Page2", "Page2");
				pageMap.put("Page3", "Page3");
				pageMap.put("Page4", "Page4");
				if (m_objManageGoSignProfileActionForm.getSignatureProcessing() == null ||
						(m_objManageGoSignProfileActionForm.getSignatureProcessing() != null
						&& m_objManageGoSignProfileActionForm.getSignatureProcessing().equals("CLIENT"))) {
					pageMap.put("Page5", "Page5");
					pageMap.put("Page6", "Page6");
				}
				pageMap.put("Page7", "Page7");
				pageMap.put("Page8", "Page8");
				
			}

			// Applied after the loop, so the PDF editor choice wins regardless of the order in
			// which attributes were read.
			if (b_isPdfEditorUsed) {
				m_objManageGoSignProfileActionForm.setUseSignatureFieldType("USE_PDF_EDITOR");
			} else {
				m_objManageGoSignProfileActionForm.setUseSignatureFieldType("BLANK_SIG_FIELD");
			}
			// The rebuilt instance map becomes the session map that updatePageMap and
			// menuController extend.
			obj_session.removeAttribute("PageMap");
			obj_session.setAttribute("PageMap", pageMap);
			// chkMode load sends processPage and pageOnClick to the branches that keep stored
			// values. The wizard opens on Page1 in update mode.
			m_objManageGoSignProfileActionForm.setChkMode("load");
			m_objManageGoSignProfileActionForm.setMode("update");
			m_objManageGoSignProfileActionForm.setCurrentPage("Page1");
		}catch(Exception e){
			throw e;
		}finally {
			if(obj_DAO != null){
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}
		}
		// The flag is static on the form class and is set only when loading finished without
		// throwing.
		ASC_ManageGoSignProfileActionForm.m_bprofileLoaded = true;
		return "update";
	}
	
	
	/**
	 * Fills the given form from the stored profile whose ID is in the form's hidden field, and
	 * returns that entity. The parameter shadows the field of the same name, so only the passed
	 * form changes. Unlike load, it writes nothing to the session or page map, copies the
	 * verification profile and close URL as stored, and leaves signature processing untouched for
	 * certification types. delete passes the action's own form; loadBeforeStateXml passes a new
	 * one.
	 */
	public GoSignProfile loadGoSignProfile(ASC_ManageGoSignProfileActionForm m_objManageGoSignProfileActionForm) throws Exception 
  {
		String str_attrId;
		m_objLogManager.logDebug("Loading Go>Sign profile");
		ASC_ConsoleDAO obj_DAO = null;
		GoSignProfile obj_goSignProfile;

		try 
		{
			obj_DAO = new ASC_ConsoleDAO();
			boolean b_isPdfEditorUsed = false;
			GoSignProfileAttribute a_objGoSignProfileAttribute;
			// The lookup uses the hidden ID copied here, so callers must set the hidden field.
			m_objManageGoSignProfileActionForm.setGoSignProfileID(m_objManageGoSignProfileActionForm.getGoSignProfileIDHidden());
			obj_goSignProfile = obj_DAO.loadGoSignProfile(m_objManageGoSignProfileActionForm.getGoSignProfileID());

			// fill all form contents with values of obj_goSignProfile object
			m_objManageGoSignProfileActionForm.setStatus(obj_goSignProfile.getStatus());
			m_objManageGoSignProfileActionForm.setGoSignProfileID(obj_goSignProfile.getId());
			m_objManageGoSignProfileActionForm.setGoSignProfileName(obj_goSignProfile.getName());
			m_objManageGoSignProfileActionForm.setDescription(obj_goSignProfile.getDescription());
			m_objManageGoSignProfileActionForm.setOperationType(obj_goSignProfile.getOperationType());
			
			// Uses the same substring mapping as load: the PDF test runs first, so a HASH_PDF code
			// maps to HASH_PDF.
			if (obj_goSignProfile.getOperationType().equals("SIGNING")) 
      {
				if (obj_goSignProfile.getType().contains("PDF")) 
        {
					if (obj_goSignProfile.getType().contains("HASH")) 
          {
						m_objManageGoSignProfileActionForm.setType("HASH_PDF");
					}
					else 
          {
						m_objManageGoSignProfileActionForm.setType("PDF");
					}
				}
				else if (obj_goSignProfile.getType().contains("PKCS1")) 
        {
					m_objManageGoSignProfileActionForm.setType("PKCS1");
				}
				else if (obj_goSignProfile.getType().contains("FILE")) 
        {
					m_objManageGoSignProfileActionForm.setType("CMS");
				}
				else if (obj_goSignProfile.getType().contains("XML")) 
        {
					m_objManageGoSignProfileActionForm.setType("XML");
				}
				else if (obj_goSignProfile.getType().contains("OFFICE")) 
        {
					m_objManageGoSignProfileActionForm.setType("MS_OFFICE");
				}
			}
			m_objManageGoSignProfileActionForm.setDocInputSource(obj_goSignProfile.getDocInputSource());
			m_objManageGoSignProfileActionForm.setDocOutputSource(obj_goSignProfile.getDocOutputSource());
			m_objManageGoSignProfileActionForm.setCallbackURL(obj_goSignProfile.getCallbackURL());

			if (obj_goSignProfile.getSigningServiceAddresses() != null && obj_goSignProfile.getSigningServiceAddresses().length() > 0) 
      {
				m_objManageGoSignProfileActionForm.setSigningServiceAddresses(obj_goSignProfile.getSigningServiceAddresses().split(","));
			}

			if (obj_goSignProfile.getVerificationServiceAddresses() != null && obj_goSignProfile.getVerificationServiceAddresses().length() > 0) 
      {
				m_objManageGoSignProfileActionForm.setVerificationServiceAddresses(obj_goSignProfile.getVerificationServiceAddresses().split(","));
			}

			if (obj_goSignProfile.getMsspServiceAddresses() != null && obj_goSignProfile.getMsspServiceAddresses().length() > 0) 
      {
				m_objManageGoSignProfileActionForm.setMsspServiceAddresses(obj_goSignProfile.getMsspServiceAddresses().split(","));
			}

			if (obj_goSignProfile.getCertificationServiceAddresses() != null && obj_goSignProfile.getCertificationServiceAddresses().length() > 0) 
      {
				m_objManageGoSignProfileActionForm.setCertificationServiceAddresses(obj_goSignProfile.getCertificationServiceAddresses().split(","));
			}

			if (obj_goSignProfile.getTsaServiceAddresses() != null && obj_goSignProfile.getTsaServiceAddresses().length() > 0) 
      {
				m_objManageGoSignProfileActionForm.setSelectedTsaProfiles(obj_goSignProfile.getTsaServiceAddresses().split(","));
			}

			// Each attribute passes through the signing or non-signing handler, then through the
			// shared switch further down.
			Set<GoSignProfileAttribute> obj_profileAttributes = obj_goSignProfile.getGoSignProfileAttributes();

			for (Iterator<?> i_objGoSignProfileAttributes = obj_profileAttributes.iterator(); i_objGoSignProfileAttributes.hasNext();) 
      {
				a_objGoSignProfileAttribute = (GoSignProfileAttribute) i_objGoSignProfileAttributes.next();
				str_attrId = a_objGoSignProfileAttribute.getComp_id().getAttributeId();

				if (m_objManageGoSignProfileActionForm.getOperationType().equalsIgnoreCase("SIGNING")) 
        {
					if (str_attrId.equals("GOSIGN_PROFILE_TYPE")) 
          {
						//map PDF_SIG_PADES_LTV_A type to PDF_SIG_PADES_LTV
						if (a_objGoSignProfileAttribute.getAttributeValue().equalsIgnoreCase("PDF_SIG_PADES_LTV_A")) 
            {
							m_objManageGoSignProfileActionForm.setGoSignProfileType("PDF_SIG_PADES_LTV");
						}
						else 
            {
							m_objManageGoSignProfileActionForm.setGoSignProfileType(a_objGoSignProfileAttribute.getAttributeValue());
						}
					}
					else if (str_attrId.equals("VERIFICATION_PROFILE")) 
          {
						// The value is copied even when it is the text "null", which load skips.
						m_objManageGoSignProfileActionForm.setVerificationProfile(a_objGoSignProfileAttribute.getAttributeValue());
					}
					else if (str_attrId.equals("MSSP_SSL_CLIENT_CERT")) 
          {
						m_objManageGoSignProfileActionForm.setSslClientCertificate(a_objGoSignProfileAttribute.getAttributeValue());
					}
					else if (str_attrId.equals("MOBILE_SERVICE_PROVIDER")) 
          {
						m_objManageGoSignProfileActionForm.setMsspServiceProvider(a_objGoSignProfileAttribute.getAttributeValue());
					}
					else if (str_attrId.equals("MSSP_PROFILE")) 
          {
						m_objManageGoSignProfileActionForm.setMsspProfile(a_objGoSignProfileAttribute.getAttributeValue());
					}
					else if (str_attrId.equals("CERTIFICATION_PROFILE")) 
          {
						m_objManageGoSignProfileActionForm.setCertificationProfile(a_objGoSignProfileAttribute.getAttributeValue());
					}
					else if (str_attrId.equals("CERTIFICATE_GENERATION_SETTING")) 
          {
						m_objManageGoSignProfileActionForm.setServiceForCertGeneration(a_objGoSignProfileAttribute.getAttributeValue());
					}
					else if (str_attrId.equals("SIGNATURE_SIGNING_PROFILE")) 
          {
						m_objManageGoSignProfileActionForm.setSigningProfile(a_objGoSignProfileAttribute.getAttributeValue());
					}
					else if (str_attrId.equals("TWO_FACTOR_AUTHENTICATION")) 
          {
						m_objManageGoSignProfileActionForm.setTwoFactorAuth(Boolean.valueOf(a_objGoSignProfileAttribute.getAttributeValue()));
					}
					else if (str_attrId.equals("REMOTE_AUTHORISE_SIGNING")) 
          {
						m_objManageGoSignProfileActionForm.setRemoteAuthoriseSigning(Boolean.valueOf(a_objGoSignProfileAttribute.getAttributeValue()));
					}
					else if (str_attrId.equals("DOCUMENT_SIGNATURE_RELATIONSHIP")) 
          {
						m_objManageGoSignProfileActionForm.setSigDocRelationship(a_objGoSignProfileAttribute.getAttributeValue());
						m_objManageGoSignProfileActionForm.setSigDocRelationshipHidden(a_objGoSignProfileAttribute.getAttributeValue());
					}
					else if (str_attrId.equalsIgnoreCase("SIGN_XML_DOCUMENT_IN_PARTS")) 
          {
						if (a_objGoSignProfileAttribute.getAttributeValue().equalsIgnoreCase("TRUE")) 
            {
							m_objManageGoSignProfileActionForm.setSignXmlDocumentInParts(true);
						}
					}
					else if (str_attrId.equalsIgnoreCase("SIGNING_ELEMENT_NAME")) 
          {
						m_objManageGoSignProfileActionForm.setSignXmlElementInXmlDoc("ELEMENT_NAME");
						m_objManageGoSignProfileActionForm.setXmlSigningElementName(a_objGoSignProfileAttribute.getAttributeValue());
					}
					else if (str_attrId.equalsIgnoreCase("SIGNING_XML_XPATH_EXPRESSION")) 
          {
						m_objManageGoSignProfileActionForm.setSignXmlElementInXmlDoc("XML_XPATH");
						m_objManageGoSignProfileActionForm.setSigningXmlXpathExpression(a_objGoSignProfileAttribute.getAttributeValue());
					}
					else if (str_attrId.equalsIgnoreCase("SIGNING_PART_UNAVAILABLE_ERROR")) 
          {
						if (a_objGoSignProfileAttribute.getAttributeValue().equalsIgnoreCase("TRUE")) 
            {
							m_objManageGoSignProfileActionForm.setSigningPartUnavailableError(true);
						}
						else		
              {
                m_objManageGoSignProfileActionForm.setSigningPartUnavailableError(false);
              }
							
					}
					else if (str_attrId.equals("HASH_ALGORITHM")) 
          {
						m_objManageGoSignProfileActionForm.setHashAlgorithm(a_objGoSignProfileAttribute.getAttributeValue());
						m_objManageGoSignProfileActionForm.setHashAlgorithmHidden(a_objGoSignProfileAttribute.getAttributeValue());
					}
					else if (str_attrId.equals("ENCRYPTED_ELEMENT_NAME")) 
          {
						m_objManageGoSignProfileActionForm.setEncryptAfterSign(true);
						m_objManageGoSignProfileActionForm.setEncryptedElementName(a_objGoSignProfileAttribute.getAttributeValue());
					}
					else if (str_attrId.equals("SIGNATURE_SOURCE")) 
          {
						m_objManageGoSignProfileActionForm.setSignatureProcessing(a_objGoSignProfileAttribute.getAttributeValue());
					}
					else if (str_attrId.equals("CLIENT_TYPE")) 
          {
						m_objManageGoSignProfileActionForm.setClientType(a_objGoSignProfileAttribute.getAttributeValue());
					}
					else if (str_attrId.equals("APPLY_CERTIFY_CHANGES")) 
          {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) 
            {
							m_objManageGoSignProfileActionForm.setApplyCertifyChanges(true);
						}
						else 
            {
							m_objManageGoSignProfileActionForm.setApplyCertifyChanges(false);
						}
					}
					else if (str_attrId.equals("CERTIFIED_SIGNATURE_RESTRICTION")) 
          {
						m_objManageGoSignProfileActionForm.setCertifyOptions(a_objGoSignProfileAttribute.getAttributeValue());
					}
					else if (str_attrId.equals("VISIBILITY")) 
          {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) 
            {
							m_objManageGoSignProfileActionForm.setSignatureVisibility(true);
						}
						else 
            {
							m_objManageGoSignProfileActionForm.setSignatureVisibility(false);
						}
					}
					else if (str_attrId.equals("SIGNATURE_APPEARANCE_ID")) 
          {
						m_objManageGoSignProfileActionForm.setAppearanceName(a_objGoSignProfileAttribute.getAttributeValue());
						m_objManageGoSignProfileActionForm.setDefaultAppName(a_objGoSignProfileAttribute.getAttributeValue());
						m_objManageGoSignProfileActionForm.setUseSignatureFieldType("BLANK_SIG_FIELD");
					}
					else if (str_attrId.equals("PREFERRED_SIGNATURE_LOCATION_ID")) 
          {
						b_isPdfEditorUsed = true;
						m_objManageGoSignProfileActionForm.setUseSignatureFieldType("USE_PDF_EDITOR");
						m_objManageGoSignProfileActionForm.setPreferredSigLocation(a_objGoSignProfileAttribute.getAttributeValue());
					}
					else if (str_attrId.equals("EMBEDD_FONT_APPEARANCE_OBJECTS")) 
          {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) 
            {
							m_objManageGoSignProfileActionForm.setEmbedFont(true);
						}
						else 
            {
							m_objManageGoSignProfileActionForm.setEmbedFont(false);
						}
					}
					else if (str_attrId.equals("ENABLE_DOCUMENT_VIEWER")) 
          {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) 
            {
							m_objManageGoSignProfileActionForm.setEnableDocViewer(true);
						}
						else 
            {
							m_objManageGoSignProfileActionForm.setEnableDocViewer(false);
						}
					}
					else if (str_attrId.equals("DOCUMENT_DOWNLOAD")) 
          {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) 
            {
							m_objManageGoSignProfileActionForm.setDocDownload(true);
						}
						else 
            {
							m_objManageGoSignProfileActionForm.setDocDownload(false);
						}
					}
					else if (str_attrId.equals("DOCUMENT_PRINTING")) 
          {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) 
            {
							m_objManageGoSignProfileActionForm.setDocPrinting(true);
						}
						else 
            {
							m_objManageGoSignProfileActionForm.setDocPrinting(false);
						}
					}
					else if (str_attrId.equals("DOCUMENT_SIGNING")) 
          {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) 
            {
							m_objManageGoSignProfileActionForm.setDocSigning(true);
						}
						else 
            {
							m_objManageGoSignProfileActionForm.setDocSigning(false);
						}
					}
					else if (str_attrId.equals("SIGNATURE_VERIFICATION")) 
          {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) 
            {
							m_objManageGoSignProfileActionForm.setSigVerification(true);
						}
						else 
            {
							m_objManageGoSignProfileActionForm.setSigVerification(false);
						}
					}
					else if (str_attrId.equals("HAND_SIGNATURE")) 
          {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) 
            {
							m_objManageGoSignProfileActionForm.setHandSignature(true);
						}
						else 
            {
							m_objManageGoSignProfileActionForm.setHandSignature(false);
						}
					}
					else if (str_attrId.equals("HAND_SIGNATURE_DRAW")) 
          {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) 
            {
							m_objManageGoSignProfileActionForm.setHandSignatureDraw(true);
							m_objManageGoSignProfileActionForm.setHandSignature(true);
						}
						else 
            {
							m_objManageGoSignProfileActionForm.setHandSignatureDraw(false);
						}
					}
					else if (str_attrId.equals("HAND_SIGNATURE_TEXT")) 
          {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) 
            {
							m_objManageGoSignProfileActionForm.setHandSignatureText(true);
							m_objManageGoSignProfileActionForm.setHandSignature(true);
						}
						else 
            {
							m_objManageGoSignProfileActionForm.setHandSignatureText(false);
						}
					}
					else if (str_attrId.equals("HAND_SIGNATURE_UPLOAD")) 
          {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) 
            {
							m_objManageGoSignProfileActionForm.setHandSignatureUpload(true);
							m_objManageGoSignProfileActionForm.setHandSignature(true);
						}
						else 
            {
							m_objManageGoSignProfileActionForm.setHandSignatureUpload(false);
						}
					}
					else if (str_attrId.equals("DECLINE_OPERATION")) 
          {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) 
            {
							m_objManageGoSignProfileActionForm.setDeclineOperation(true);
						}
						else 
            {
							m_objManageGoSignProfileActionForm.setDeclineOperation(false);
						}
					}
					else if (str_attrId.equals("DECLINE_REASON")) 
          {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) 
            {
							m_objManageGoSignProfileActionForm.setDeclineReason(true);
						}
						else 
            {
							m_objManageGoSignProfileActionForm.setDeclineReason(false);
						}
					}
					else if (str_attrId.equals("VIEW_SIGNATURE_INFO")) 
          {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) 
            {
							m_objManageGoSignProfileActionForm.setViewSigInfo(true);
						}
						else 
            {
							m_objManageGoSignProfileActionForm.setViewSigInfo(false);
						}
					}
					else if (str_attrId.equals("BLANK_FIELD_CREATION_DELETION")) 
          {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) 
            {
							m_objManageGoSignProfileActionForm.setFieldCreationDeletion(true);
						}
						else 
            {
							m_objManageGoSignProfileActionForm.setFieldCreationDeletion(false);
						}
					}
					else if (str_attrId.equals("PDF_FORM_FILLING")) 
          {
						if (a_objGoSignProfileAttribute.getAttributeValue().equalsIgnoreCase("TRUE")) 
            {
							m_objManageGoSignProfileActionForm.setAllowFormFilling(true);
						}
						else 
            {
							m_objManageGoSignProfileActionForm.setAllowFormFilling(false);
						}
					}
					else if (str_attrId.equals("ON_CLOSE_URL")) 
          {
						// The close URL is copied as stored, including the text "null".
						m_objManageGoSignProfileActionForm.setOnCloseURL(a_objGoSignProfileAttribute.getAttributeValue());
					}
					else if (str_attrId.equals("SHOW_SIGN_ALL_FIELDS")) 
          {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) 
            {
							m_objManageGoSignProfileActionForm.setShowSignAllFields(true);
						}
						else 
            {
							m_objManageGoSignProfileActionForm.setShowSignAllFields(false);
						}
					}
 					else if (str_attrId.equals("SHOW_SIGNING_REASON")) 
            {
              if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) 
              {
                m_objManageGoSignProfileActionForm.setShowSigningReason(true);
              }
              else 
              {
                m_objManageGoSignProfileActionForm.setShowSigningReason(false);
              }
            }
            else if (str_attrId.equals("REQUIRE_SIGNING_REASON")) 
            {
              if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) 
              {
                m_objManageGoSignProfileActionForm.setRequireSigningReason(true);
              }
              else 
              {
                m_objManageGoSignProfileActionForm.setRequireSigningReason(false);
              }
            }
            else if (str_attrId.equals("SHOW_SIGNING_LOCATION")) 
            {
              if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) 
              {
                m_objManageGoSignProfileActionForm.setShowSigningLocation(true);
              }
              else 
              {
                m_objManageGoSignProfileActionForm.setShowSigningLocation(false);
              }
            }
            else if (str_attrId.equals("REQUIRE_SIGNING_LOCATION")) 
            {
              if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) 
              {
                m_objManageGoSignProfileActionForm.setRequireSigningLocation(true);
              }
              else 
              {
                m_objManageGoSignProfileActionForm.setRequireSigningLocation(false);
              }
            }
            else if (str_attrId.equals("SHOW_SIGNING_CONTACT_INFO")) 
            {
              if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) 
              {
                m_objManageGoSignProfileActionForm.setShowSigningContactInfo(true);
              }
              else 
              {
                m_objManageGoSignProfileActionForm.setShowSigningContactInfo(false);
              }
            }
            else if (str_attrId.equals("REQUIRE_SIGNING_CONTACT_INFO")) 
            {
              if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) 
              {
                m_objManageGoSignProfileActionForm.setRequireSigningContactInfo(true);
              }
              else 
              {
                m_objManageGoSignProfileActionForm.setRequireSigningContactInfo(false);
              }
            }
            else if (str_attrId.equals("SIGNING_REASON")) 
            {
              m_objManageGoSignProfileActionForm.setDefaultSigningReason(a_objGoSignProfileAttribute.getAttributeValue());
            }
  
            else if (str_attrId.equals("SIGNING_LOCATION")) 
            {
              m_objManageGoSignProfileActionForm.setDefaultSigningLocation(a_objGoSignProfileAttribute.getAttributeValue());
            }
  
            else if (str_attrId.equals("SIGNER_CONTACT_INFORMATION")) 
            {
              m_objManageGoSignProfileActionForm.setDefaultSignerContactInfo(a_objGoSignProfileAttribute.getAttributeValue());
            }
					else if (str_attrId.equals("USE_SCRIBBLED_HAND_SIGNATURE_IMAGE")) 
          {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) 
            {
							m_objManageGoSignProfileActionForm.setHandSignatureSetting(true);
						}
						else 
            {
							m_objManageGoSignProfileActionForm.setHandSignatureSetting(false);
						}
					}
					else if (str_attrId.equals("AUTO_GENERATE_SIGNATURE_FIELD_NAME")) 
          {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) 
            {
							m_objManageGoSignProfileActionForm.setAutoAssignFieldName(true);
						}
						else 
            {
							m_objManageGoSignProfileActionForm.setAutoAssignFieldName(false);
						}
					}
					else if (str_attrId.equals("SIGNATURE_DICTIONARY_SIZE")) 
          {
						m_objManageGoSignProfileActionForm.setDictionarySpace(a_objGoSignProfileAttribute.getAttributeValue());
					}
					else if (str_attrId.equals("SIGNATURE_TABLET_DEVICE_NAME")) 
          {
						m_objManageGoSignProfileActionForm.setUseTabletDevice(true);
						m_objManageGoSignProfileActionForm.setTabletDeviceName(a_objGoSignProfileAttribute.getAttributeValue());
					}
					else if (str_attrId.equals("EMPTY_SIGNATURE_FIELD_NAME")) 
          {
						m_objManageGoSignProfileActionForm.setTargetSigFieldName(a_objGoSignProfileAttribute.getAttributeValue());
					}
					else if (str_attrId.equals("CRYPTO_SOURCE")) 
          {
						m_objManageGoSignProfileActionForm.setSigKeyType(a_objGoSignProfileAttribute.getAttributeValue());
					}
					else if (str_attrId.equals("PKCS11_DEVICE_SETTINGS")) 
          {
						// Device settings and the filter lists go only into the form arrays; no
						// session copies are made here.
						m_objManageGoSignProfileActionForm.setPkcs11Settings(a_objGoSignProfileAttribute.getAttributeValue().split(","));
					}
					else if (str_attrId.equals("BROWSER_NAME")) 
          {
						m_objManageGoSignProfileActionForm.setBrowserName(a_objGoSignProfileAttribute.getAttributeValue());
					}
					else if (str_attrId.equals("FILTER_KEY_USAGE")) 
          {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) 
            {
							m_objManageGoSignProfileActionForm.setContainsKU(true);
						}
						else 
            {
							m_objManageGoSignProfileActionForm.setContainsKU(false);
						}
					}
					else if (str_attrId.equals("KEY_USAGE_CONTAINS")) 
          {
						m_objManageGoSignProfileActionForm.setKeyUsageExtChecks(a_objGoSignProfileAttribute.getAttributeValue().split(","));
					}
					else if (str_attrId.equals("FILTER_EXTENDED_KEY_USAGE")) 
          {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) 
            {
							m_objManageGoSignProfileActionForm.setContainsEKU(true);
						}
						else 
            {
							m_objManageGoSignProfileActionForm.setContainsEKU(false);
						}
					}
					else if (str_attrId.equals("EXTENDED_KEY_USAGE_CONTAINS")) 
          {
						m_objManageGoSignProfileActionForm.setExtendedKeyUsageExtChecks(a_objGoSignProfileAttribute.getAttributeValue().split(","));
					}
					else if (str_attrId.equals("FILTER_POLICY_OID")) 
          {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) 
            {
							m_objManageGoSignProfileActionForm.setContainsPOID(true);
						}
						else 
            {
							m_objManageGoSignProfileActionForm.setContainsPOID(false);
						}
					}
					else if (str_attrId.equals("POLICY_OID_CONTAINS")) 
          {
						m_objManageGoSignProfileActionForm.setPolicyOids(a_objGoSignProfileAttribute.getAttributeValue().split(","));
					}
					else if (str_attrId.equals("FILTER_SIGNATURE_ALGORITHM")) 
          {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) 
            {
							m_objManageGoSignProfileActionForm.setContainsSA(true);
						}
						else 
            {
							m_objManageGoSignProfileActionForm.setContainsSA(false);
						}
					}
					else if (str_attrId.equals("SIGNATURE_ALGORITHM_CONTAINS")) 
          {
						m_objManageGoSignProfileActionForm.setSignatureAlgorithms(a_objGoSignProfileAttribute.getAttributeValue().split(","));
					}
					else if (str_attrId.equals("QC_STATEMENT_SSCD_CONTAINS")) 
          {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) 
            {
							m_objManageGoSignProfileActionForm.setContainsSSCD(true);
						}
						else 
            {
							m_objManageGoSignProfileActionForm.setContainsSSCD(false);
						}
					}
					else if (str_attrId.equals("SHOW_EXPIRED_CERTIFICATES")) 
          {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) 
            {
							m_objManageGoSignProfileActionForm.setShowExpireCertificate(true);
						}
						else 
            {
							m_objManageGoSignProfileActionForm.setShowExpireCertificate(false);
						}
					}
					else if (str_attrId.equals("DN_BASED_FILTERING")) 
          {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) 
            {
							m_objManageGoSignProfileActionForm.setDnBasedFiltering(true);
						}
						else 
            {
							m_objManageGoSignProfileActionForm.setDnBasedFiltering(false);
						}
					}
					else if (str_attrId.equals("DN_VALUE")) 
          {
						m_objManageGoSignProfileActionForm.setDnValues(a_objGoSignProfileAttribute.getAttributeValue());
					}
					else if (str_attrId.equals("SUBJECT_DN_CONTAINS")) 
          {
						m_objManageGoSignProfileActionForm.setSubjectDNValues(a_objGoSignProfileAttribute.getAttributeValue());
					}
					else if (str_attrId.equals("ISSUER_DN_CONTAINS")) 
          {
						m_objManageGoSignProfileActionForm.setIssuerDNValues(a_objGoSignProfileAttribute.getAttributeValue().split("~"));
					}
					else if (str_attrId.equals("ALIAS_DISPLAY_TEMPLATE")) 
          {
						m_objManageGoSignProfileActionForm.setAliasDisplayTemplate(a_objGoSignProfileAttribute.getAttributeValue());
					}
					else if (str_attrId.equals("ALIAS_DISPLAY_VALUE_MISSING")) 
          {
						m_objManageGoSignProfileActionForm.setAliasDisplayValueMissing(a_objGoSignProfileAttribute.getAttributeValue());
					}
					else if (str_attrId.equals("EPES_SIGNATURE_POLICY_OID")) 
          {
						m_objManageGoSignProfileActionForm.setEnableExplicitPolicy(true);
						m_objManageGoSignProfileActionForm.setExplicitPolicyOid(a_objGoSignProfileAttribute.getAttributeValue());
					}
					else if (str_attrId.equals("EPES_SIGNATURE_POLICY_URI")) 
          {
						m_objManageGoSignProfileActionForm.setEnablePolicySpUri(true);
						m_objManageGoSignProfileActionForm.setExplicitPolicySpUri(a_objGoSignProfileAttribute.getAttributeValue());
					}
					else if (str_attrId.equals("EPES_SIGNATURE_POLICY_USER_NOTICE")) 
          {
						m_objManageGoSignProfileActionForm.setEnableExplicitPolicyUserNotice(true);
						m_objManageGoSignProfileActionForm.setExplicitPolicyUserNotice(a_objGoSignProfileAttribute.getAttributeValue());
					}
				}
				else 
        {
					// There is no default case; every attribute still reaches the shared switch
					// below.
					switch (str_attrId) 
          {
						case "KEY_SIZE":
              m_objManageGoSignProfileActionForm.setKeySize(a_objGoSignProfileAttribute.getAttributeValue());
              m_objManageGoSignProfileActionForm.setKeySizeHidden(a_objGoSignProfileAttribute.getAttributeValue());
              break;
            case "KEY_ALGORITHM":
              m_objManageGoSignProfileActionForm.setKeyAlgorithm(a_objGoSignProfileAttribute.getAttributeValue());
              break;
            case "CERTIFICATION_PROFILE":
              m_objManageGoSignProfileActionForm.setCertificationProfile(a_objGoSignProfileAttribute.getAttributeValue());
              break;
            case "CERTIFICATE_GENERATION_SETTING":
              m_objManageGoSignProfileActionForm.setServiceForCertGeneration(a_objGoSignProfileAttribute.getAttributeValue());
              break;
            case "PASSWORD_STRENGTH":
              m_objManageGoSignProfileActionForm.setPasswordStrength(a_objGoSignProfileAttribute.getAttributeValue());
              break;
            case "CRYPTO_SOURCE":
              m_objManageGoSignProfileActionForm.setSigKeyType(a_objGoSignProfileAttribute.getAttributeValue());
              break;
            case "PKCS11_DEVICE_SETTINGS":
              m_objManageGoSignProfileActionForm.setPkcs11Settings(a_objGoSignProfileAttribute.getAttributeValue().split(","));
              break;
            case "CLIENT_TYPE":
              m_objManageGoSignProfileActionForm.setClientType(a_objGoSignProfileAttribute.getAttributeValue());
              break;
					}
				}
				switch (str_attrId) 
        {
					case "USE_SYSTEM_XML_IMPLIMENTATION":
            if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) 
            {
              m_objManageGoSignProfileActionForm.setUseSystemXmlImplementation(true);
            }
            else 
            {
              m_objManageGoSignProfileActionForm.setUseSystemXmlImplementation(false);
            }
            break;
          case "CHAIN_SIGNING_GOSIGN_PROFILE":
            m_objManageGoSignProfileActionForm.setEnableChainSigning(true);
            m_objManageGoSignProfileActionForm.setChainSigningGoSignProfile(a_objGoSignProfileAttribute.getAttributeValue());
            break;
          case "USE_HTML5":
            if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) 
            {
              m_objManageGoSignProfileActionForm.setUseHTML5(true);
            }
            else 
            {
              m_objManageGoSignProfileActionForm.setUseHTML5(false);
            }
            break;
          case "DOCUMENT_CONVERSTION":
            if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) 
            {
              m_objManageGoSignProfileActionForm.setAllowDocConversion(true);
            }
            else 
            {
              m_objManageGoSignProfileActionForm.setAllowDocConversion(false);
            }
            break;
          case "PDF_ARCHIVE_FORMAT":
            m_objManageGoSignProfileActionForm.setPdfArchiveFormat(a_objGoSignProfileAttribute.getAttributeValue());
            break;
          case "GOSIGN_SERVICE_ADDRESS":
            m_objManageGoSignProfileActionForm.setGosignServiceAddress(a_objGoSignProfileAttribute.getAttributeValue());
            break;
          case "SIGNER_CHECK_REVOCATION":
            if (a_objGoSignProfileAttribute.getAttributeValue().equalsIgnoreCase("TRUE")) 
            { 
              // Signer Certifcate Revocation
              m_objManageGoSignProfileActionForm.setSignerCertRevCheck(true);
            
            }
            else 
            {
              m_objManageGoSignProfileActionForm.setSignerCertRevCheck(false);
            }
            break;
          case "USE_SIGNATURE_FIELD_NAME_AS_PREFIX":
            if (a_objGoSignProfileAttribute.getAttributeValue().equalsIgnoreCase("TRUE")) 
            { 
              m_objManageGoSignProfileActionForm.setEnablePrefixSigField(true);
            }
            else {
            m_objManageGoSignProfileActionForm.setEnablePrefixSigField(false);
          }
            break;
          case "HASHING_SIGNING_TIME":
            if (a_objGoSignProfileAttribute.getAttributeValue().equalsIgnoreCase("TRUE")) 
            { 
              m_objManageGoSignProfileActionForm.setHashingSigningTime(true);
            
            }
            else {
              m_objManageGoSignProfileActionForm.setHashingSigningTime(false);
            }
            break;
          
					case "SHOW_NATIVE_PKCS11_DIALOG":
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) 
            {
							m_objManageGoSignProfileActionForm.setUseNativeAuthentication(true);
						}
						else 
            {
							m_objManageGoSignProfileActionForm.setUseNativeAuthentication(false);
						}
						break;

					case "FILTER_SAN":
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) 
            {
							m_objManageGoSignProfileActionForm.setSanBasedFiltering(true);
						}
						else 
            {
							m_objManageGoSignProfileActionForm.setSanBasedFiltering(false);
						}
						break;

					case "SAN_OTHER_NAME_CONTAINS":
						m_objManageGoSignProfileActionForm.setOtherNameBasedFiltering(true);
						m_objManageGoSignProfileActionForm.setOtherNameTypeIdOids(a_objGoSignProfileAttribute.getAttributeValue().split(","));
						break;

					case "FILTER_SAN_RFC822_NAME":
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) 
            {
							m_objManageGoSignProfileActionForm.setRfc822NameBasedFiltering(true);
						}
						else 
            {
							m_objManageGoSignProfileActionForm.setRfc822NameBasedFiltering(false);
						}
						break;
				}
			}
			if ("CLIENT".equalsIgnoreCase(m_objManageGoSignProfileActionForm.getSignatureProcessing())) 
      {
				if (ASC_Util.isNullOrEmpty((m_objManageGoSignProfileActionForm.getClientType()))) 
        {
					// default the client type when client side processing has none set.
					m_objManageGoSignProfileActionForm.setClientType("GOSIGN_APPLET");
				}
			}
			if (b_isPdfEditorUsed) 
      {
				// override last selection in profile in case of PDF editor used.
				m_objManageGoSignProfileActionForm.setUseSignatureFieldType("USE_PDF_EDITOR");
			}
			else 
      {
				// override last selection in profile in case of PDF editor NOT used.
				m_objManageGoSignProfileActionForm.setUseSignatureFieldType("BLANK_SIG_FIELD");
			}

			// The form ends in load and update mode on Page1, as it does after load.
			m_objManageGoSignProfileActionForm.setChkMode("load");
			m_objManageGoSignProfileActionForm.setMode("update");
			m_objManageGoSignProfileActionForm.setCurrentPage("Page1");
			ASC_ManageGoSignProfileActionForm.m_bprofileLoaded = true;

		}
		catch (Exception e) 
    {
			throw e;
		}
		finally 
    {
			if (obj_DAO != null) 
      {
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}

		}
		return obj_goSignProfile;
	}
    
    /**
     * Updates the selected Go>Sign profile.
     * 
     * @return String list() method
     * @throws Exception
     */
    public String update() throws Exception {
        if (!isValidToken()){
            return "notAuthorized";
        }
        
        HttpSession obj_session = request.getSession(false);
        
        // HMAC warnings are queued before the checks below, so they show even when the save is
        // refused.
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
                // The form returns to Page6 with its method set to load, as validate does for a
                // failed update.
                this.m_objManageGoSignProfileActionForm.setMethod("load");
                this.m_objManageGoSignProfileActionForm.setCurrentPage("Page6");
            return "Page6";
        }
        
        //Clear certification service addresses for PKCS1 profiles that do not use a roaming key.
        String str_sigKeyType = m_objManageGoSignProfileActionForm.getSigKeyType();
        // For PKCS1, the certification addresses are kept only with a roaming key. A null key type
        // clears nothing here.
        if (m_objManageGoSignProfileActionForm.getType().equals("PKCS1") && str_sigKeyType != null && !str_sigKeyType.equalsIgnoreCase("ROAMING_KEY")) {
            m_objManageGoSignProfileActionForm.setCertificationServiceAddresses(null);
        }
        
        //If there is no certification service provider selected in case of Signature key type = roaming key and signature processing = client then display error message
        if (str_sigKeyType != null && (str_sigKeyType.equalsIgnoreCase("ROAMING_KEY")) && (m_objManageGoSignProfileActionForm.getSignatureProcessing().equalsIgnoreCase("CLIENT"))) {
             String[] strArr_addresses = m_objManageGoSignProfileActionForm.getCertificationServiceAddresses();
            // A roaming key with client processing needs at least one certification address. A
            // null or empty array sends the user back to Page6 with error 13031.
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
            
            // Runs only when a chain profile is chosen.
            if (this.m_objManageGoSignProfileActionForm.getChainSigningGoSignProfile() != null) {
                // The attributes come from this profile's stored record (its ID), not from the form.
                List list_profiles = obj_DAO.loadGoSignProfileAttributes(this.m_objManageGoSignProfileActionForm.getGoSignProfileID());
                String str_value = this.getAttributeValue(list_profiles, "ENABLE_DOCUMENT_VIEWER");

                // The chain profile value in the form is handed to loadGoSignProfileByID, so that
                // value is a profile ID.
                GoSignProfile obj_chainProfile = obj_DAO.loadGoSignProfileByID(this.m_objManageGoSignProfileActionForm.getChainSigningGoSignProfile());
                list_profiles = obj_DAO.loadGoSignProfileAttributes(obj_chainProfile.getId());
                String str_chainSigningValue = this.getAttributeValue(list_profiles, "ENABLE_DOCUMENT_VIEWER");

                // Error 13022 is raised only when the form's viewer flag differs from both the
                // stored flag of this profile and the chain profile's flag. Form true, stored
                // false and chain false fails; form true, stored false and chain true passes.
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

         // From here on, values under switched-off options are nulled before saving, as in insert,
         // along with rules used only by update.
         if (! this.m_objManageGoSignProfileActionForm.isApplyCertifyChanges()) {
            this.m_objManageGoSignProfileActionForm.setCertifyOptions(null);
        }
         
         if (!this.m_objManageGoSignProfileActionForm.isSignatureVisibility()) {
              this.m_objManageGoSignProfileActionForm.setAppearanceName(null);
         } 
        
        //For a SIGNING profile without tablet device and with non-client signature processing, clear the Tablet Device Name and client type values.
        if (this.m_objManageGoSignProfileActionForm.getOperationType().equals("SIGNING") && !this.m_objManageGoSignProfileActionForm.isUseTabletDevice() &&
                this.m_objManageGoSignProfileActionForm.getSignatureProcessing()!=null && !this.m_objManageGoSignProfileActionForm.getSignatureProcessing().equalsIgnoreCase("CLIENT")) {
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

        if (m_objManageGoSignProfileActionForm.getSigKeyType() != null &&!m_objManageGoSignProfileActionForm.getSigKeyType().equals("NSSKSP")) {
            this.m_objManageGoSignProfileActionForm.setBrowserName(null);
        }
            
        //For server side signing reset the sig key type field
        if (this.m_objManageGoSignProfileActionForm.getSignatureProcessing()!=null && this.m_objManageGoSignProfileActionForm.getSignatureProcessing().equals("SERVER") ) {
            // Runs after the browser-name rule, which has already read the key type before server
            // signing clears it.
            this.m_objManageGoSignProfileActionForm.setSigKeyType(null);
        }
         
        /**
         * Keep only the selected way of locating the XML element to sign: the element name
         * clears the xpath expression and the xpath expression clears the element name.
         */
        if (m_objManageGoSignProfileActionForm.getSignXmlElementInXmlDoc() != null) {
            // A chosen mode clears the other field only when its own field has a value. With an
            // empty value, both fields are kept.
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
            // OFFICE types always save with a visible signature, whatever the checkbox says.
            this.m_objManageGoSignProfileActionForm.setSignatureVisibility(true);
        }        

        //Set go>sign profile type to empty if type is PKCS1
        if("PKCS1".equalsIgnoreCase(this.m_objManageGoSignProfileActionForm.getType())) {
            // PKCS1 saves with an empty profile type and no relationship or verification profile.
            this.m_objManageGoSignProfileActionForm.setGoSignProfileType("");
            this.m_objManageGoSignProfileActionForm.setSigDocRelationship(null);
            this.m_objManageGoSignProfileActionForm.setVerificationProfile(null);
        }

        //Set preferred signature field location to null if blank signature field is used.
        if (this.m_objManageGoSignProfileActionForm.getUseSignatureFieldType() != null && this.m_objManageGoSignProfileActionForm.getUseSignatureFieldType().equals("BLANK_SIG_FIELD")) {
            // Choosing a blank field drops the preferred location chosen with the PDF editor.
            this.m_objManageGoSignProfileActionForm.setPreferredSigLocation(null);
        }

        //If Use Tablet Device is not checked then clear the selected Tablet Device Name value
        if (!this.m_objManageGoSignProfileActionForm.isUseTabletDevice()) {
            this.m_objManageGoSignProfileActionForm.setTabletDeviceName(null);
        }

        //For operation types other than signing clear the hash algorithm and signature processing fields
        if(!this.m_objManageGoSignProfileActionForm.getOperationType().equals("SIGNING")) {
            // Non-signing profiles save empty strings, not null, for the hash algorithm and
            // signature processing.
            this.m_objManageGoSignProfileActionForm.setHashAlgorithm("");
            this.m_objManageGoSignProfileActionForm.setSignatureProcessing("");
        }
        
        // The stored state is read into a separate form and serialized into m_strBeforeStateXML.
        // processUpdate thus gets the prior state alongside the edited form, without the edited
        // form being overwritten.
        loadBeforeStateXml(this.m_objManageGoSignProfileActionForm.getGoSignProfileID());
        
        // The same call as in insert, with the UPDATE operation and the before-state taken from
        // the database just now.
        int result = processUpdate("ADSS.Module.GOSIGN_SERVICE", "ADSS.SubModule.GOSIGN_SERVICE.GOSIGN_PROFILES", 
                "update".toUpperCase(), this.m_objManageGoSignProfileActionForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, this.request);
        
        if (result == OPERATION_PENDING) {
            ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
        } else if (result == OPERATION_COMPLETED) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "gosign.service.success.update.deleted");
        } else if (result == OPERATION_FAILED){
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "13015");
        }

        // A pending warning_message stays in the session only when the update failed.
        if(obj_session.getAttribute("warning_message")!=null&&result!=OPERATION_FAILED){
            obj_session.removeAttribute("warning_message");
        }
        
        // list() then resets the form and searches again for the page shown next.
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
        // The ID comes from the hidden field, as in load.
        this.m_objManageGoSignProfileActionForm.setMethod("delete");
        this.m_objManageGoSignProfileActionForm.setGoSignProfileIDHidden(this.m_objManageGoSignProfileActionForm.getGoSignProfileIDHidden());
        this.m_objManageGoSignProfileActionForm.setGoSignProfileID(this.m_objManageGoSignProfileActionForm.getGoSignProfileIDHidden());
        // The action's own form is filled again from the database, so the submitted values are
        // replaced by the stored profile. The before-state XML is built from that form, and the
        // same form goes to processUpdate as DELETE.
        loadGoSignProfile(this.m_objManageGoSignProfileActionForm);
        m_strBeforeStateXML = ASC_BeanToXML.createXML(this.m_objManageGoSignProfileActionForm, new ASC_ObjectHandlerImpl());
        
        int result = processUpdate("ADSS.Module.GOSIGN_SERVICE", "ADSS.SubModule.GOSIGN_SERVICE.GOSIGN_PROFILES", 
                "delete".toUpperCase(), this.m_objManageGoSignProfileActionForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, this.request);
        
        if (result == OPERATION_PENDING) {
            ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
        } else if (result == OPERATION_COMPLETED) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "gosign.service.success.update.deleted");
        } else if (result == OPERATION_FAILED){
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "13016");
        }
        
        // Returns moveToList without searching, unlike insert and update, which call list().
        return "moveToList";
    }

    /**
     * Puts the certificate with the requested alias into the session for viewing.
     *
     * @return String
     */
    public String viewCertificate() throws Exception {

        // The alias parameter is used directly as the record ID of the ServiceCertificate to show.
        String str_alias = this.request.getParameter("alias");
        m_objLogManager.logDebug("Selected Certficate Alias : " + str_alias);

        HttpSession m_sessionViewCertificate = this.request.getSession(false);
        // Cleared first, so a failed lookup leaves no certificate from an earlier view in the
        // session.
        m_sessionViewCertificate.removeAttribute("certInfo");
        ASC_CertificateViewerForm viewer = new ASC_CertificateViewerForm();
        
        // Created outside the try, so the finally block always has a DAO to clear and close.
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
        try {
                ServiceCertificate obj_cerviceCertificate = (ServiceCertificate) obj_consoleDAO.getRecordForId(ServiceCertificate.class, str_alias);

                // Load the encoded certificate
                viewer.loadCertificate(obj_cerviceCertificate.getCertificate());

                // set certificate in session
                m_sessionViewCertificate.setAttribute("certInfo", viewer);
        } catch (Exception ex) {
            // Any failure, including a missing record, is logged, and the same view is shown
            // without a certInfo attribute.
            m_objLogManager.logException("Unable to View Certificate", ex);
            return "view_certificate";
        } finally {
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession();
        }

        return "view_certificate";
    }
    
    public String getType(String a_strType) {
        // Returns the text before the first underscore: PDF_SIG_TS gives PDF, HASH_PDF gives HASH,
        // and X509 gives X509. null stays null.
        if (a_strType != null) {
            return a_strType.split("\\_")[0];
        }
        return null;
    }

    private String search2() throws Exception {
        this.m_objLogManager.logDebug("Searching Go>Sign profiles");
        ASC_ConsoleDAO obj_DAO = null;

        try{
            // The previous result list is removed first, so an empty result or a thrown exception
            // leaves no stale list behind.
            this.request.getSession(false).removeAttribute("goSignProfilesList");
            
            obj_DAO = new ASC_ConsoleDAO();
                
            // The criteria come from the form's search fields and pass through
            // processPagingTraverse before getRecordsList reads the records.
            Criteria obj_criteria = obj_DAO.getGoSignProfileSearchCriteria(this.m_objManageGoSignProfileActionForm);
            this.processPagingTraverse(m_objManageGoSignProfileActionForm, obj_criteria);

            List<GoSignProfile> list_records = this.getRecordsList(m_objManageGoSignProfileActionForm, obj_criteria);
            if (!ASC_Util.isNullorEmpty(list_records)) {
                // HMAC checks run on the loaded entities before their type is replaced with a
                // display name.
                verifyHmacForGrid(list_records);
                // Replace the type code with its display name
                list_records.stream().forEach((a_objGoSignProfile) -> {
                    // Each loaded entity's type code is overwritten in place with its display
                    // name. A code missing from s_mapSignautreTypes is looked up in
                    // getSignatureTypes().
                    a_objGoSignProfile.setType(s_mapSignautreTypes.getOrDefault(a_objGoSignProfile.getType(),
                            getSignatureTypes().get(a_objGoSignProfile.getType())));
                });
                // The list is stored only when records exist; otherwise the attribute stays
                // absent. A type found in neither table ends up as null.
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
        
        // The sort column labels are set on every search, whatever the outcome.
        this.m_objManageGoSignProfileActionForm.setSortedColumnMap(s_mapSortedByColumns);
        return "list";
    }
    /**
     * Flat union of the grouped maps, filled by loadProfileTypes. It must stay declared above the
     * static block: static initializers run in text order, so a map declared below the block would
     * still be null when loadProfileTypes writes to it.
     */
    private static final Map<String, String> s_mapSignautreTypes =new LinkedHashMap<>();
    /**
     * Sort keys are query paths on the alias gp, each mapped to its column label. search2 hands
     * this map to the form.
     */
    private static final Map<String, String> s_mapSortedByColumns = new LinkedHashMap<>();
    
    static {
        // Runs once when the class is loaded; the map returned by the call is not used here.
        loadProfileTypes();

        s_mapSortedByColumns.put("gp.id", "Go>Sign Profile ID");
        s_mapSortedByColumns.put("gp.name", "Go>Sign Profile Name");
        s_mapSortedByColumns.put("gp.type", "Go>Sign Profile Type");
        s_mapSortedByColumns.put("gp.createdAt", "Created At");
        s_mapSortedByColumns.put("gp.status", "Status");
    }
    
    /**
     * Builds the eight groups in display order, then copies every entry into s_mapSignautreTypes.
     * The groups share no codes, so flattening loses nothing; for example, "CSR" ends up named
     * "Certificate Signing Request (CSR)". Calling it again puts the same entries again, so both
     * maps keep the same contents.
     */
    private static Map loadProfileTypes() {
        // Signing profile - PDF Hash types group
        Map<String, String> map_profileTypesG1 = new LinkedHashMap<>();
        map_profileTypesG1.put("HASH_PDF_SIG", "PDF hash signature (basic)");
        map_profileTypesG1.put("HASH_PDF_SIG_TS", "PDF hash signature with embedded timestamp");
        map_profileTypesG1.put("HASH_PDF_SIG_TS_RI", "PDF hash signature with embedded timestamp and revocation info");
        map_profileTypesG1.put("HASH_PDF_SIG_PADES_BES", "PAdES Part 3 (Basic PAdES Signature)");
        map_profileTypesG1.put("HASH_PDF_SIG_PADES_T", "PAdES Part 3 (Basic PAdES Signature with embedded timestamp)");
        s_mapSignatureTypesCategorized.put("PDF Hash Signing", map_profileTypesG1);

        // Signing profile - PDF types group
        Map<String, String> map_profileTypesG2 = new LinkedHashMap<>();
        map_profileTypesG2.put("PDF_SIG", "PDF signature (basic)");
        map_profileTypesG2.put("PDF_SIG_TS", "PDF signature with embedded timestamp");
        map_profileTypesG2.put("PDF_SIG_TS_RI", "PDF signature with embedded timestamp and revocation info");
        map_profileTypesG2.put("PDF_SIG_PADES_BES", "PAdES Part 3 (Basic PAdES Signature)");
        map_profileTypesG2.put("PDF_SIG_PADES_T", "PAdES Part 3 (Basic PAdES Signature with embedded timestamp)");
        // PDF_SIG_PADES_LTV is the only LTV code here, which is why load shows a stored
        // PDF_SIG_PADES_LTV_A as this code.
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
        
        // Groups are merged in insertion order. With no shared keys, the order only decides the
        // iteration order of the flat map.
        s_mapSignatureTypesCategorized.forEach((k, v) -> {
            s_mapSignautreTypes.putAll(v);
        });
        
        return s_mapSignatureTypesCategorized;
    }

    /**
     * Reads every stored profile ID through its own DAO session and returns the next one from the
     * static overload. For example, 001 to 004 stored gives adss:gosign:profile:005.
     */
    private String getGoSignProfileMaxID() throws Exception {
        this.m_objLogManager.logDebug("Building available Go>Sign profile ID");
        
        String str_nextGoSignProfile;
        ASC_ConsoleDAO obj_DAO = null;

        try {
            obj_DAO = new ASC_ConsoleDAO();
            
            // Prepare Query
            String query = "select sp.id from GoSignProfile as sp";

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
     * Loads the stored profile into a new form so the edited form stays intact, serializes that
     * form into m_strBeforeStateXML, and returns the entity.
     */
    private GoSignProfile loadBeforeStateXml(String a_strGoSignProfileID) throws Exception{
        ASC_ManageGoSignProfileActionForm obj_manageGoSignProfileActionForm = new ASC_ManageGoSignProfileActionForm();
        // Both IDs are set because loadGoSignProfile reads the hidden one.
        obj_manageGoSignProfileActionForm.setGoSignProfileID(a_strGoSignProfileID);
        obj_manageGoSignProfileActionForm.setGoSignProfileIDHidden(a_strGoSignProfileID);
        GoSignProfile obj_goSignProfile = loadGoSignProfile(obj_manageGoSignProfileActionForm);
        m_strBeforeStateXML = ASC_BeanToXML.createXML(obj_manageGoSignProfileActionForm, new ASC_ObjectHandlerImpl());
        return obj_goSignProfile;
    }

    @Override
    public String getScopeKey() {
        // The form is stored and looked up under this key (struts.xml's scopedModelDriven.name); the
        // signing profiles keep their own form under "manageSigningProfilesForm".
        return "manageGoSignProfilesForm";
    }

    @Override
    public void setModel(ASC_CommonForm a_objCommonForm) {
        // The cast requires the scoped form to be this action's form class; any other form type
        // throws ClassCastException.
        this.m_objManageGoSignProfileActionForm = (ASC_ManageGoSignProfileActionForm) a_objCommonForm;
    }

	/**
	 * Ignores the key it is given; getScopeKey keeps answering with its fixed key.
	 */
	@Override
	public void setScopeKey(String arg0) {
	}

	/**
	 * Returns the result validate chose, or "input" when validate chose nothing. The current
	 * result name is not consulted.
	 */
	@Override
	public String actionErrorOccurred(String currentResultName) {
		return m_strErrorResult;
	}

	/*
	 * Validates the form and, on errors, picks the result page to return to
	 * depending on the requested action method.
	 */
	@Override
	public void validate() {
		try {
			// The method parameter names the requested action method, which decides below where
			// errors send the user.
			String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();
			HttpSession obj_session = request.getSession(false);

			// The form validates itself and records its errors on this action.
			m_objManageGoSignProfileActionForm.validate(this, obj_session);

			if (hasErrors()) {
				// insert and processPage stay on the current page, and update also switches the
				// method to load. pageOnClick goes back to the previous page, and a previous Page0
				// also makes Page1 current. Other methods keep the earlier result.
				switch (actionMethod) {
				case "insert":
					m_strErrorResult = m_objManageGoSignProfileActionForm.getCurrentPage();
					break;
				case "update":
					m_objManageGoSignProfileActionForm.setMethod("load");
					m_strErrorResult = m_objManageGoSignProfileActionForm.getCurrentPage();
					break;
				case "processPage":
					m_strErrorResult = m_objManageGoSignProfileActionForm.getCurrentPage();
					break;
				case "pageOnClick":
					if (m_objManageGoSignProfileActionForm.getPreviousPage().equalsIgnoreCase("Page0")) {
						m_objManageGoSignProfileActionForm.setCurrentPage("Page1");
					}
					m_strErrorResult = m_objManageGoSignProfileActionForm.getPreviousPage();
					break;
				default:
					break;
				}
			}

		} catch (Exception ex) {
			// Exceptions, including a missing method parameter, are logged and not rethrown. The
			// action then continues with whatever errors and result were recorded up to that
			// point.
			this.m_objLogManager.logException(ex.getLocalizedMessage(), ex);
		}
	}
}

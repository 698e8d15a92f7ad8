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

/**
 * This is the console action that lists, searches, adds and duplicates Go>Sign profiles. Its form
 * is supplied as the scoped model.
 */
public class ASC_ManageGoSignProfileAction extends ASC_CommonAction implements ScopedModelDriven<ASC_CommonForm>, ValidationErrorAware
{

    /**
     * This static map is shared by all instances and placed in the session under the same name by
     * initSearch.
     */
    private static final Map<String,Map<String,String>> s_mapSignatureTypesCategorized = new LinkedHashMap<String,Map<String,String>>();
    private final ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageGoSignProfileAction.class);

    private static Map<String,String> m_htSignautreTypes = null;
    public static final String GOSIGN_PROFILE_SESSION_KEY = "manageSigningProfilesForm";
    private String m_strErrorResult = "input";
    ASC_ManageGoSignProfileActionForm m_objManageGoSignProfileActionForm;
    int intFetchRecSize;

    String str_query = "";
    String str_pagingQuery = "";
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
            m_objManageGoSignProfileActionForm.resetSearch();
           
        }
        // reset() always runs, and the search fields are cleared first only when a "reset"
        // parameter is present.
        m_objManageGoSignProfileActionForm.reset();

        // Sort column and order are overwritten only when sent, so a request without them keeps
        // the previous sort.
        if (request.getParameter("sortColumn") != null) {
            //store sort column in form and use it 
            m_objManageGoSignProfileActionForm.setSortedColumn(request.getParameter("sortColumn"));
        }

        if (request.getParameter("sortOrder") != null) {
            //store sort order in form and use it 
            m_objManageGoSignProfileActionForm.setSortedOrder(request.getParameter("sortOrder"));
        }
            // Boolean.valueOf gives false for a missing or non-"true" parameter, so the alert type
            // is always exactly "true" or "false".
            m_objManageGoSignProfileActionForm.setAlertType(Boolean.valueOf(request.getParameter("getAlerts")) ? "true" : "false");
        this.search2();
        return "list";
    }

    /**
     * This function is responsible to load all kind of signatures
     * @return map
     */
    public static Map<String,String> getSignatureTypes()
    {
        // The map is built only on the first call and then shared by every caller for the life of
        // the class.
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
        // A LinkedHashMap keeps the insertion order below, so any listing of the map follows this
        // order. The keys are type codes and the values are display labels. Labels are not unique
        // (both PADES_BES entries share one), so only the key identifies a type.
        m_htSignautreTypes = new LinkedHashMap<String,String>();

        m_htSignautreTypes.put("HASH_PDF_SIG",                      "PDF hash signature (basic)");
        m_htSignautreTypes.put("HASH_PDF_SIG_TS",                   "PDF hash signature with embedded timestamp");
        m_htSignautreTypes.put("HASH_PDF_SIG_TS_RI",                "PDF hash signature with embedded timestamp and revocation info");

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
        m_objManageGoSignProfileActionForm.setMethod("list");
        m_objManageGoSignProfileActionForm.reset();
        m_objManageGoSignProfileActionForm.resetSearch();
        m_objManageGoSignProfileActionForm.setGoSignProfileID(null);
        m_objManageGoSignProfileActionForm.setGoSignProfileName(null);
        m_objManageGoSignProfileActionForm.setType(null);
        // This puts the categorized signature types into the session for the search page.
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
        // If the profiles sub-module has expired, this returns to the list with message 13013
        // before the form or session is touched.
        if( ASC_LicensingManager.isSubModuleExpired( "GOSIGN_SERVICE", "PROFILES") )
        {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "13013");
            return "moveToList";
        }
        m_objManageGoSignProfileActionForm.setMethod("list");
        m_objManageGoSignProfileActionForm.reset();
        HttpSession obj_session = request.getSession(false);
        // Every list the insert pages read is reset to empty first, so values left from a previous
        // add or edit do not carry over. Later steps replace some of them only when the database
        // returns data, so the empty list stays as the default.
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
        obj_session.setAttribute("sigAppNames", new ArrayList<>());
        obj_session.setAttribute("sigAppImage", new ArrayList<>()); 
        obj_session.setAttribute("FONT", new ArrayList<>()); 
        obj_session.setAttribute("sessionIssuerDNValues", new ArrayList<>());
        obj_session.setAttribute("preferredSigLoc", new ArrayList<>()); 
        obj_session.setAttribute("sessionOtherNameTypeIdOID", new ArrayList<>());


        ASC_ConsoleDAO obj_DAO = null;
        try {
            obj_DAO = new ASC_ConsoleDAO();
            // The old certificate list is removed first and set again only when non-empty. If the
            // attribute is absent, there are no SSL client authentication certificates.
            obj_session.removeAttribute("list_sslClientCertificate");
        	Map lst_sslClientCerts = obj_DAO.getCertificatesByPurpose( ASC_PurposeEnum.SSL_CLIENT_AUTHENTICATION );
			if( lst_sslClientCerts != null && lst_sslClientCerts.size() > 0 )
			    obj_session.setAttribute("list_sslClientCertificate", lst_sslClientCerts);
			
            // The new ID is derived from the highest existing ID through getGoSignProfileMaxID.
            String str_query2 = "select max(sp.id) from GoSignProfile as sp";
            // pageMap is this action's own map, and the same object is placed in the session
            // below. Clearing it here leaves only "Page1" for a new profile.
            if(pageMap != null){
            	pageMap.clear();
            }
            String str_newID =  getGoSignProfileMaxID( obj_DAO.loadByQuery( str_query2 ) );
        	
            m_objManageGoSignProfileActionForm.setGoSignProfileID(str_newID);
            m_objManageGoSignProfileActionForm.setGoSignProfileIDHidden(str_newID);
            m_objManageGoSignProfileActionForm.setGoSignProfileName(null);
            m_objManageGoSignProfileActionForm.setDescription(null);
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
            // The type is set in the order XML, CMS, PDF, so the last licensed one wins and PDF
            // takes priority over CMS over XML. For example, with CMS and XML licensed the new
            // profile starts as "CMS". SIGNING wins whenever any signing format is licensed, even
            // if certification is licensed too.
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
                m_objManageGoSignProfileActionForm.setOperationType("CERTIFICATION");
            }

            // These are the defaults for a new profile: server-side input and output, client-side
            // processing, the desktop client, and MSCAPI keys.
            m_objManageGoSignProfileActionForm.setDocInputSource("SERVER");
            m_objManageGoSignProfileActionForm.setDocOutputSource("SERVER");
            m_objManageGoSignProfileActionForm.setCallbackURL(null);
            m_objManageGoSignProfileActionForm.setSignatureProcessing("CLIENT");
            m_objManageGoSignProfileActionForm.setClientType("GOSIGN_DESKTOP");
            m_objManageGoSignProfileActionForm.setSigKeyType("MSCAPI");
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
            Properties obj_prop = ASC_AdvancedSettings.get( "system" );
            String str_font_directory = obj_prop.getProperty( "DEFAULT_FONTS_DIRECTORY" );
            // The font names here fill the FONT session list and replace the empty list set above.
            List lst_FontData = getAllFilesFromDirectory(str_font_directory);
            obj_session.setAttribute("FONT", lst_FontData);  
            
            List list_timeStampingAuthorities = obj_DAO.getTimeStampAuthorities();
            // The available TSA list is replaced only when at least one authority exists.
            // Otherwise the empty list set above remains.
            if(list_timeStampingAuthorities.size()>0)
            {
                List<String> list_availableTrustAnchors = fillTsaList(list_timeStampingAuthorities);
                obj_session.setAttribute("list_availableTsaProfiles", list_availableTrustAnchors);
            }
            
           
            /** replace the Go>Sign profiles held in the session */
            obj_session.removeAttribute( "list_goSignProfiles" );
            // The profile list is removed and reloaded on every insert, so the session always
            // holds the current profiles.
            List list_goSignProfiles = obj_DAO.getGoSignProfiles("");
            obj_session.setAttribute("list_goSignProfiles", list_goSignProfiles );
            pageMap.put("Page1","Page1");
            obj_session.setAttribute("PageMap", pageMap);
            m_objManageGoSignProfileActionForm.setChkMode("insert");
            
        } catch (Exception e) {
            // Errors are passed to the caller unchanged. The finally block still releases the DAO
            // session.
            throw e;
        }
        finally{
            if(obj_DAO!=null)
            {
            	// The session is cleared before it is closed, both here and in fillListProfile.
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

        // This is the same licence check as initInsert, applied before anything is loaded.
        if( ASC_LicensingManager.isSubModuleExpired( "GOSIGN_SERVICE", "PROFILES" ) )
        {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "13013");
            return "moveToList";
        }
        m_objManageGoSignProfileActionForm.setMethod( "duplicate" );
        load();
       
        // The loaded copy gets a fresh ID, and its name and description are cleared, so saving it
        // does not reuse the source profile's identity.
        m_objManageGoSignProfileActionForm.setGoSignProfileID(getGoSignProfileMaxID());
        m_objManageGoSignProfileActionForm.setGoSignProfileName(null);
        m_objManageGoSignProfileActionForm.setDescription(null);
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
        if (fontdirectory.isDirectory()) {
            fileList = fontdirectory.listFiles();
        }

        if (fileList != null) {
            list_fontNames = new ArrayList();
            for(int i=0;i<fileList.length;i++){
                // The path is built by plain concatenation, so DEFAULT_FONTS_DIRECTORY must end
                // with a separator. For example, "/fonts/" + "a.ttf" gives "/fonts/a.ttf", but
                // "/fonts" + "a.ttf" gives "/fontsa.ttf".
                try (FileInputStream fis = new FileInputStream(str_directoryPath + fileList[i].getName())) {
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
        // This returns null, not an empty list, when the path is not a directory or cannot be
        // listed. Callers store the result as is.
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
            obj_DAO = new ASC_ConsoleDAO();
            list_temp = new ArrayList<>();
            for (GoSignProfile obj_goSignProfile : a_profileList)
            {
                // This runs one attribute load per profile, so the cost grows with the size of the
                // list.
                String str_value = getAttributeValue(obj_DAO.loadGoSignProfileAttributes(obj_goSignProfile.getId()), "ENABLE_DOCUMENT_VIEWER");
                // Matching is by type prefix. A missing ENABLE_DOCUMENT_VIEWER attribute reads as
                // "FALSE", so such profiles count as having the viewer disabled. Boolean.valueOf
                // accepts only "true", in any case, as true.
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
                // A failure while closing is only logged, so it cannot replace an exception thrown
                // from the loop.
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
		// This default is returned when no attribute matches or the list is empty.
		String str_value = "FALSE";

		Iterator it_att = a_listAttributes.iterator();
		while ( it_att.hasNext() )
		{
			GoSignProfileAttribute obj_attribute =	(GoSignProfileAttribute) it_att.next();

			// Keys are compared ignoring case, and the first match wins. Null entries in the list
			// are passed over.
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
        ArrayList list_temp = new ArrayList();
        // Addresses keep the order of the authorities, and duplicates are kept.
        a_listTimeStampingAuthority.stream().forEach((a_objTimeStampingAuthority) -> {
            list_temp.add(a_objTimeStampingAuthority.getAddress());
        });
        return list_temp;
    }
}

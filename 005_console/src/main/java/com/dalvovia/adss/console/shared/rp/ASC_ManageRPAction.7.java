package com.dalvovia.adss.console.shared.rp;
import com.dalvovia.adss.console.ASC_CertificateViewerForm;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.AttributeProfile;
import com.dalvovia.adss.database.AuthenticationProfile;
import com.dalvovia.adss.database.CertificateProfile;
import com.dalvovia.adss.database.CvCertificateProfile;
import com.dalvovia.adss.database.EncryptionProfile;
import com.dalvovia.adss.database.LtanProfile;
import com.dalvovia.adss.database.SamProfile;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.adss.database.ServiceKey;
import com.dalvovia.adss.database.SigningProfile;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

/**
 * Struts action behind the relying-party console pages. Each public view method opens its own DAO
 * for the RELYING_PARTIES_CONSOLE module, puts its results on the request or session for the
 * result page, and closes the DAO under the same module name before returning.
 */
public class ASC_ManageRPAction extends ASC_CommonAction implements ValidationErrorAware {
    private static final ASC_LogManager m_logger = new ASC_LogManager(ASC_ManageRPAction.class);

    /**
     * Each row must have the id at index 0, the name at 1 and the status at 2. Row {"P1", "Sign",
     * "inactive"} becomes key "P1" with label "Sign (P1) [Inactive]". The status match ignores
     * case. A LinkedHashMap keeps the query's row order for the drop-down. A repeated id keeps its
     * first position but takes the last label. A null cell turns into the text "null".
     */
    private Map<String, String> fillProfileList( List<Object[]> a_profileList ) {
        Map<String, String> map_temp = new LinkedHashMap<String, String>();
        String str_profId;
        String str_profLabel;
        String str_temp;
        for (Object[] arr_temp : a_profileList) {
            str_profId = String.valueOf(arr_temp[0]);
            str_temp = String.valueOf(arr_temp[2]);
            if (str_temp.equalsIgnoreCase("INACTIVE")) {
                str_profLabel = String.valueOf(arr_temp[1]) +" (" + str_profId + ")" +" [Inactive]";
            } else {
                str_profLabel = String.valueOf(arr_temp[1]) +" (" + str_profId + ")";
            }
            map_temp.put(str_profId, str_profLabel);
        }
        return map_temp;
    }

     /**
      * Key and label are both the key id, so the list shows the raw ids in the order given.
      */
     private Map<String, String> fillKekList( List<ServiceKey> a_listKek ) {
        Map<String, String> map_temp = new LinkedHashMap<String, String>();
        for (ServiceKey obj_serviceKey : a_listKek) {
            map_temp.put(obj_serviceKey.getId(), String.valueOf(obj_serviceKey.getId()));
        }
        return map_temp;
    }

     /**
      * Reads only columns 0 and 1, so rows with no status column are accepted here. The label has
      * no space before the bracket: {"P1", "Sign"} gives "Sign(P1)".
      */
     private Map<String, String> fillProfileListDualControl( List<Object[]> a_profileList ) {
        Map<String, String> map_temp = new LinkedHashMap<String, String>();
        String str_profId;
        String str_profLabel;
        for (Object[] arr_temp : a_profileList) {
            str_profId = String.valueOf(arr_temp[0]);
            str_profLabel = String.valueOf(arr_temp[1]) + "(" + str_profId + ")";
            map_temp.put(str_profId, str_profLabel);
        }
        return map_temp;
    }

     /**
      * Keeps only the id column, in list order, for use as pre-selected values. A null id in
      * column 0 throws here, since toString is called on it directly.
      */
     private String[] fillSelectedProfileValues( List<Object[]> a_profileList ) {
        String[] strings = a_profileList.stream()
                .map(result -> result[0].toString())
                .toArray(String[]::new);
        return strings;
    }

     /**
      * Returns the map's values (the display labels), not its keys, in the map's iteration order.
      */
     private String[] fillSelectedOperationsValues( Map<String, String> a_profileList ) {
        String[] arr_strings = a_profileList.values().toArray(new String[]{});
        return arr_strings;
    }
    
     private String[] fillSelectedValues( List<String> a_profileList ) {
        String[] arr_strings = a_profileList.toArray(new String[]{});
        return arr_strings;
    }

     /**
      * A plain entry maps to itself. For a group entry the map value keeps the tildes, so
      * "~Admins~" is stored under key "Admins [Group]" with value "~Admins~". A group and a plain
      * entry whose keys come out the same share one map slot, and the later one wins.
      */
     private Map<String, String> fillList( List<String> a_profileList ) {
        Map<String, String> map_certs = new LinkedHashMap<String, String>();
        for (String str : a_profileList) {
            // entries wrapped in "~" denote a group; the key shows the group name
            if (str.startsWith("~") && str.endsWith("~")) {
                map_certs.put((str.substring(str.indexOf("~") + 1, str.lastIndexOf("~")) + " [Group]"), str);
            } else {
                map_certs.put(str, str);
            }
        }
        return map_certs;
    }

     /**
      * Keys are the lower-case operation tokens and values are the labels shown. Insertion order
      * is the display order. The keys match the tokens rewritten in fillListOperations.
      */
     private Map<String, String> getAvailableOperations() {
        Map<String, String> map_availableOperations = new LinkedHashMap<>();
        map_availableOperations.put("delete", "Delete");
        map_availableOperations.put("archive", "Archive");
        map_availableOperations.put("export", "Export");
        map_availableOperations.put("listids", "Listids");
        map_availableOperations.put("status", "Status");
        map_availableOperations.put("verify", "Verify");
        map_availableOperations.put("renew", "Renew");
        return map_availableOperations;
    }

     /**
      * Null entries are dropped. Each replace works on substrings, so every token inside a stored
      * value is capitalised: "listids" gives "ListIds", and "delete,export" gives "Delete,Export".
      * The original string stays as the key, so a later put of the same string keeps one entry.
      */
     private Map<String, String> fillListOperations( List<String> a_profileList ) {
        Map<String, String> map_temp = new LinkedHashMap<String, String>();
        a_profileList.stream()
                .filter(profile -> profile != null)
                .forEach(profile -> {
                    map_temp.put(profile, profile.replace("delete", "Delete")
                            .replace("archive", "Archive")
                            .replace("export", "Export")
                            .replace("listids", "ListIds")
                            .replace("status", "Status")
                            .replace("verify", "Verify")
                            .replace("renew", "Renew"));
                });
        return map_temp;
    }

     /**
      * Loads the certificate named by the certId parameter into a viewer form kept in the existing
      * HTTP session. getSession(false) never creates a session here.
      */
     public String viewCertificate() throws Exception
    {
        ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");
        HttpSession obj_session = request.getSession(false);
        // Removed before loading, so if the lookup or load throws, the page cannot show the
        // previously viewed certificate.
        obj_session.removeAttribute("certInfo");
        
        m_logger.logDebug("CERT ID : " + request.getParameter("certId"));	
        ServiceCertificate objServiceCertificate = (ServiceCertificate)objDAO.getServiceCertificatebyId(request.getParameter("certId"));
        ASC_CertificateViewerForm objCertActionForm = new ASC_CertificateViewerForm();
        objCertActionForm.loadCertificate(objServiceCertificate.getCertificate());       
        obj_session.setAttribute("certInfo", objCertActionForm);
        
        // Cleared and then closed, using the same module name the DAO was opened with.
        objDAO.clearSession();
        objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");
        
        return "view_certificate";
    }
    
     /**
      * Builds the usage map for one signing profile. Only id, name and type go into obj_profInfo.
      */
     public String viewSigningProfileUsageMap() throws Exception
    {
        ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");
        
        m_logger.logDebug("Selected Profile ID : " + request.getParameter("sigProfId"));	
        SigningProfile obj_signingProfile = (SigningProfile)objDAO.getSigningProfilebyId(request.getParameter("sigProfId"));
        
        Map<String,String> obj_sigProfMap = new LinkedHashMap<String,String>();
        obj_sigProfMap.put("id", obj_signingProfile.getId());
        obj_sigProfMap.put("name", obj_signingProfile.getName());
        obj_sigProfMap.put("type", obj_signingProfile.getType());
        
        List<Object[]> list_temp = objDAO.getSigningProfileUsageMap(request.getParameter("sigProfId"));
        // list_map is set only when at least one relying party uses the profile. The page must
        // treat a missing attribute as "no usages". Each usage row is read as id, friendly name,
        // status.
        if (list_temp != null && !list_temp.isEmpty()) {
        	List<Map<String,String>> list_rpInfo = new ArrayList<Map<String,String>>();
        	for (Object[] arr_temp : list_temp) {
        		Map<String,String> obj_hashMap = new LinkedHashMap<String,String>();
        		obj_hashMap.put("id", String.valueOf(arr_temp[0]));
        		obj_hashMap.put("friendlyName", String.valueOf(arr_temp[1]));
        		obj_hashMap.put("status", String.valueOf(arr_temp[2]));
        		
        		list_rpInfo.add(obj_hashMap);
        	}
        	request.setAttribute("list_map", list_rpInfo);
        }

     	request.setAttribute("obj_profInfo", obj_sigProfMap);
    
        objDAO.clearSession();
        objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");
        
        return "viewProfileUsageMap";
    }
    
     /**
      * Same layout as the signing profile view, but obj_profInfo holds only id and name. The
      * profile id comes from the samProfId parameter.
      */
     public String viewSamProfileUsageMap() throws Exception
    {
        ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");
        
        m_logger.logDebug("Selected Profile ID : " + request.getParameter("samProfId"));	
        SamProfile obj_samProfile = (SamProfile)objDAO.getSamProfilebyId(request.getParameter("samProfId"));
        
        Map<String,String> obj_sigProfMap = new LinkedHashMap<String,String>();
        obj_sigProfMap.put("id", obj_samProfile.getId());
        obj_sigProfMap.put("name", obj_samProfile.getName());
        
        List<Object[]> list_temp = objDAO.getSamProfileUsageMap(request.getParameter("samProfId"));
        if (list_temp != null && !list_temp.isEmpty()) {
        	List<Map<String,String>> list_rpInfo = new ArrayList<Map<String,String>>();
        	for (Object[] arr_temp : list_temp) {
        		Map<String,String> obj_hashMap = new LinkedHashMap<String,String>();
        		obj_hashMap.put("id", String.valueOf(arr_temp[0]));
        		obj_hashMap.put("friendlyName", String.valueOf(arr_temp[1]));
        		obj_hashMap.put("status", String.valueOf(arr_temp[2]));
        		
        		list_rpInfo.add(obj_hashMap);
        	}
        	request.setAttribute("list_map", list_rpInfo);
        }

     	request.setAttribute("obj_profInfo", obj_sigProfMap);
    
        objDAO.clearSession();
        objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");
        
        return "viewProfileUsageMap";
    }
    
     /**
      * Reads its id from the sigProfId parameter, the same name the signing view uses. The "type"
      * entry here is the encryption type.
      */
     public String viewDecryptionProfileUsageMap() throws Exception
    {
        ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");
        
        m_logger.logDebug("Selected Profile ID : " + request.getParameter("sigProfId"));	
        EncryptionProfile obj_signingProfile = (EncryptionProfile)objDAO.getDecryptionProfilebyId(request.getParameter("sigProfId"));
        
        Map<String,String> obj_sigProfMap = new LinkedHashMap<String,String>();
        obj_sigProfMap.put("id", obj_signingProfile.getId());
        obj_sigProfMap.put("name", obj_signingProfile.getName());
        obj_sigProfMap.put("type", obj_signingProfile.getEncryptionType());
        
        List<Object[]> list_temp = objDAO.getDecryptionProfileUsageMap(request.getParameter("sigProfId"));
        if (list_temp != null && !list_temp.isEmpty()) {
        	List<Map<String,String>> list_rpInfo = new ArrayList<Map<String,String>>();
        	for (Object[] arr_temp : list_temp) {
        		Map<String,String> obj_hashMap = new LinkedHashMap<String,String>();
        		obj_hashMap.put("id", String.valueOf(arr_temp[0]));
        		obj_hashMap.put("friendlyName", String.valueOf(arr_temp[1]));
        		obj_hashMap.put("status", String.valueOf(arr_temp[2]));
        		
        		list_rpInfo.add(obj_hashMap);
        	}
        	request.setAttribute("list_map", list_rpInfo);
        }

     	request.setAttribute("obj_profInfo", obj_sigProfMap);
    
        objDAO.clearSession();
        objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");
        
        return "viewProfileUsageMap";
    }
    
     /**
      * Also keyed by the sigProfId parameter. obj_profInfo carries the profile status in place of
      * a type.
      */
     public String viewArchivingProfileUsageMap() throws Exception
    {
        ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");
        
        m_logger.logDebug("Selected Profile ID : " + request.getParameter("sigProfId"));	
        LtanProfile obj_archivingProfile = (LtanProfile)objDAO.getArchivingProfilebyId(request.getParameter("sigProfId"));
        
        Map<String,String> obj_sigProfMap = new LinkedHashMap<String,String>();
        obj_sigProfMap.put("id", obj_archivingProfile.getId());
        obj_sigProfMap.put("name", obj_archivingProfile.getName());
        obj_sigProfMap.put("status", obj_archivingProfile.getStatus());
        
        List<Object[]> list_temp = objDAO.getArchivingProfileUsageMap(request.getParameter("sigProfId"));
        if (list_temp != null && !list_temp.isEmpty()) {
        	List<Map<String,String>> list_rpInfo = new ArrayList<Map<String,String>>();
        	for (Object[] arr_temp : list_temp) {
        		Map<String,String> obj_hashMap = new LinkedHashMap<String,String>();
        		obj_hashMap.put("id", String.valueOf(arr_temp[0]));
        		obj_hashMap.put("friendlyName", String.valueOf(arr_temp[1]));
        		obj_hashMap.put("status", String.valueOf(arr_temp[2]));
        		
        		list_rpInfo.add(obj_hashMap);
        	}
        	request.setAttribute("list_map", list_rpInfo);
        }

     	request.setAttribute("obj_profInfo", obj_sigProfMap);
    
        objDAO.clearSession();
        objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");
        
        return "viewProfileUsageMap";
    } 
    
     /**
      * Shares the certificate lookup with viewCertificate, but the viewer form goes on the request
      * as certInfo rather than into the session. The usage rows go to the viewCertUsageMap page.
      */
     public String viewDocSigningCertUsageMap() throws Exception
    {
        ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");
        
        m_logger.logDebug("Selected CERT ID : " + request.getParameter("certId"));	
        ServiceCertificate objServiceCertificate = (ServiceCertificate)objDAO.getServiceCertificatebyId(request.getParameter("certId"));
        
        ASC_CertificateViewerForm objCertActionForm = new ASC_CertificateViewerForm();
        objCertActionForm.loadCertificate(objServiceCertificate.getCertificate());
        
        List<Object[]> list_temp = objDAO.getDocSigningCertUsageMap(request.getParameter("certId"));
        if (list_temp != null && !list_temp.isEmpty()) {
        	List<Map<String,String>> list_rpInfo = new ArrayList<Map<String,String>>();
        	for (Object[] arr_temp : list_temp) {
        		Map<String,String> obj_hashMap = new LinkedHashMap<String,String>();
        		obj_hashMap.put("id", String.valueOf(arr_temp[0]));
        		obj_hashMap.put("friendlyName", String.valueOf(arr_temp[1]));
        		obj_hashMap.put("status", String.valueOf(arr_temp[2]));
        		
        		list_rpInfo.add(obj_hashMap);
        	}
        	request.setAttribute("list_map", list_rpInfo);
        }

     	request.setAttribute("certInfo", objCertActionForm);
    
        objDAO.clearSession();
        objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");
        
        return "viewCertUsageMap";
    }
    
     /**
      * Same flow as viewDocSigningCertUsageMap, but the usages come from the decryption
      * certificate query.
      */
     public String viewDocDecryptionCertUsageMap() throws Exception
    {
        ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");
        
        m_logger.logDebug("Selected CERT ID : " + request.getParameter("certId"));	
        ServiceCertificate objServiceCertificate = (ServiceCertificate)objDAO.getServiceCertificatebyId(request.getParameter("certId"));
        
        ASC_CertificateViewerForm objCertActionForm = new ASC_CertificateViewerForm();
        objCertActionForm.loadCertificate(objServiceCertificate.getCertificate());
        
        List<Object[]> list_temp = objDAO.getDocDecryptionCertUsageMap(request.getParameter("certId"));
        if (list_temp != null && !list_temp.isEmpty()) {
        	List<Map<String,String>> list_rpInfo = new ArrayList<Map<String,String>>();
        	for (Object[] arr_temp : list_temp) {
        		Map<String,String> obj_hashMap = new LinkedHashMap<String,String>();
        		obj_hashMap.put("id", String.valueOf(arr_temp[0]));
        		obj_hashMap.put("friendlyName", String.valueOf(arr_temp[1]));
        		obj_hashMap.put("status", String.valueOf(arr_temp[2]));
        		
        		list_rpInfo.add(obj_hashMap);
        	}
        	request.setAttribute("list_map", list_rpInfo);
        }

     	request.setAttribute("certInfo", objCertActionForm);
    
        objDAO.clearSession();
        objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");
        
        return "viewCertUsageMap";
    }   
    
     /**
      * Keyed by the certProfId parameter. obj_profInfo holds only id and name.
      */
     public String viewCertificateProfileUsageMap() throws Exception
    {
        ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");
        
        m_logger.logDebug("Selected Profile ID : " + request.getParameter("certProfId"));	
        CertificateProfile obj_certificateProfile = (CertificateProfile)objDAO.getCertificateProfilebyId(request.getParameter("certProfId"));
        
        Map<String,String> obj_certProfMap = new LinkedHashMap<String,String>();
        obj_certProfMap.put("id", obj_certificateProfile.getId());
        obj_certProfMap.put("name", obj_certificateProfile.getName());
        
        List<Object[]> list_temp = objDAO.getCertificateProfileUsageMap(request.getParameter("certProfId"));
        if (list_temp != null && !list_temp.isEmpty()) {
        	List<Map<String,String>> list_rpInfo = new ArrayList<Map<String,String>>();
        	for (Object[] arr_temp : list_temp) {
        		Map<String,String> obj_hashMap = new LinkedHashMap<String,String>();
        		obj_hashMap.put("id", String.valueOf(arr_temp[0]));
        		obj_hashMap.put("friendlyName", String.valueOf(arr_temp[1]));
        		obj_hashMap.put("status", String.valueOf(arr_temp[2]));
        		
        		list_rpInfo.add(obj_hashMap);
        	}
        	request.setAttribute("list_map", list_rpInfo);
        }
        
        request.setAttribute("obj_profInfo", obj_certProfMap);
        
        objDAO.clearSession();
        objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");
        
        return "viewProfileUsageMap";
    }
    
     /**
      * Keyed by the authProfId parameter. The profile is fetched with getAuthenticationProfile
      * rather than a ...byId method.
      */
     public String viewAuthenticationProfileUsageMap() throws Exception
    {
        ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");
        
        m_logger.logDebug("Selected Profile ID : " + request.getParameter("authProfId"));	
        AuthenticationProfile obj_authenticationProfile = (AuthenticationProfile)objDAO.getAuthenticationProfile(request.getParameter("authProfId"));
        
        Map<String,String> obj_attrProfMap = new LinkedHashMap<String,String>();
        obj_attrProfMap.put("id", obj_authenticationProfile.getId());
        obj_attrProfMap.put("name", obj_authenticationProfile.getName());
        
        List<Object[]> list_temp = objDAO.getAuthenticationProfileUsageMap(request.getParameter("authProfId"));
        if (list_temp != null && !list_temp.isEmpty()) {
        	List<Map<String,String>> list_rpInfo = new ArrayList<Map<String,String>>();
        	for (Object[] arr_temp : list_temp) {
        		Map<String,String> obj_hashMap = new LinkedHashMap<String,String>();
        		obj_hashMap.put("id", String.valueOf(arr_temp[0]));
        		obj_hashMap.put("friendlyName", String.valueOf(arr_temp[1]));
        		obj_hashMap.put("status", String.valueOf(arr_temp[2]));
        		
        		list_rpInfo.add(obj_hashMap);
        	}
        	request.setAttribute("list_map", list_rpInfo);
        }

     	request.setAttribute("obj_profInfo", obj_attrProfMap);

        objDAO.clearSession();
        objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");
        
        return "viewProfileUsageMap";
    }
    
     /**
      * Keyed by the attrProfId parameter. obj_profInfo holds only id and name.
      */
     public String viewAttributeProfileUsageMap() throws Exception
    {
        ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");
        
        m_logger.logDebug("Selected Profile ID : " + request.getParameter("attrProfId"));	
        AttributeProfile obj_attributeProfile = (AttributeProfile)objDAO.getAttributeProfilebyId(request.getParameter("attrProfId"));
        
        Map<String,String> obj_attrProfMap = new LinkedHashMap<String,String>();
        obj_attrProfMap.put("id", obj_attributeProfile.getId());
        obj_attrProfMap.put("name", obj_attributeProfile.getName());
        
        List<Object[]> list_temp = objDAO.getAttributeProfileUsageMap(request.getParameter("attrProfId"));
        if (list_temp != null && !list_temp.isEmpty()) {
        	List<Map<String,String>> list_rpInfo = new ArrayList<Map<String,String>>();
        	for (Object[] arr_temp : list_temp) {
        		Map<String,String> obj_hashMap = new LinkedHashMap<String,String>();
        		obj_hashMap.put("id", String.valueOf(arr_temp[0]));
        		obj_hashMap.put("friendlyName", String.valueOf(arr_temp[1]));
        		obj_hashMap.put("status", String.valueOf(arr_temp[2]));
        		
        		list_rpInfo.add(obj_hashMap);
        	}
        	request.setAttribute("list_map", list_rpInfo);
        }

     	request.setAttribute("obj_profInfo", obj_attrProfMap);

        objDAO.clearSession();
        objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");
        
        return "viewProfileUsageMap";
    }   
    
     /**
      * Keyed by the cvCertProId parameter. The profile is loaded through the generic
      * getRecordForId with the CvCertificateProfile class.
      */
     public String viewCvProfileUsageMap() throws Exception
    {
        ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");
        
        m_logger.logDebug("Selected Profile ID : " + request.getParameter("cvCertProId"));	
        // The cast relies on getRecordForId returning an instance of the class passed to it.
        CvCertificateProfile obj_cvCertProfile = (CvCertificateProfile)objDAO.getRecordForId(CvCertificateProfile.class, 
                request.getParameter("cvCertProId"));
        
        Map<String,String> obj_attrProfMap = new LinkedHashMap<String,String>();
        obj_attrProfMap.put("id", obj_cvCertProfile.getId());
        obj_attrProfMap.put("name", obj_cvCertProfile.getName());
        
        List<Object[]> list_temp = objDAO.getCvProfileUsageMap(request.getParameter("cvCertProId"));
        if (list_temp != null && !list_temp.isEmpty()) {
        	List<Map<String,String>> list_rpInfo = new ArrayList<Map<String,String>>();
        	for (Object[] arr_temp : list_temp) {
        		Map<String,String> obj_hashMap = new LinkedHashMap<String,String>();
        		obj_hashMap.put("id", String.valueOf(arr_temp[0]));
        		obj_hashMap.put("friendlyName", String.valueOf(arr_temp[1]));
        		obj_hashMap.put("status", String.valueOf(arr_temp[2]));
        		
        		list_rpInfo.add(obj_hashMap);
        	}
        	request.setAttribute("list_map", list_rpInfo);
        }

     	request.setAttribute("obj_profInfo", obj_attrProfMap);

        objDAO.clearSession();
        objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");
        
        return "viewProfileUsageMap";
    }   
}

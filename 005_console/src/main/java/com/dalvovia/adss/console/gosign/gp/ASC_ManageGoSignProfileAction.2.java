package com.dalvovia.adss.console.gosign.gp;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.gosign.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.GoSignProfile;
import com.dalvovia.adss.database.TimeStampingAuthority;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.interceptor.ScopedModelDriven;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

/**
 * Struts action behind the multi-page GoSign profile wizard. On each page change it fills defaults
 * for the page being entered, checks that the profile name is unique when moving to Page2, and
 * returns the next page name as the result.
 */
public class ASC_ManageGoSignProfileAction extends ASC_CommonAction implements 
                                        ScopedModelDriven<ASC_CommonForm>, ValidationErrorAware
{	
	/**
	 * Instance of logging
	 */
	private final ASC_LogManager		m_objLogManager		        = 
                                        new ASC_LogManager(ASC_ManageGoSignProfileAction.class);
	
	/*
	 * Action form of this action.
	 */
	ASC_ManageGoSignProfileActionForm	
                m_objManageGoSignProfileActionForm=null;
    
	/**
	 * Returns the addresses of the authorities that are not in the selected list, keeping the
	 * order of the authority list. The selected array and its entries must be non-null, because
	 * the loop and equals() are applied to them directly.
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
                // The selected value is the receiver of equals(), so a null selected entry throws,
                // while a null authority address just fails to match.
                if(a_strSelectedTsaAddresses.equals(a_objTimeStampingAuthority.getAddress())) 
                {						
                    isExist			= true;
				}					
			}
            
			if(! isExist) 
            {
				// String.valueOf turns a null address into the text "null" rather than a null
				// entry.
				list_temp.add(String.valueOf(a_objTimeStampingAuthority.getAddress()));
			}								
		}		
		
		return list_temp;
	}
	
	/**
	 * Builds the next profile ID from the first list element only, so that element must hold the
	 * highest existing ID. A null or empty list, or a null first element, yields
	 * "adss:gosign:profile:001".
	 */
	private static String getGoSignProfileMaxID(List a_listProfileID) 
    {
		String					    str_oldData			    = null;
		String					    str_newData			    = null;
		int						    i_newData				= 0;
		if(a_listProfileID!=null && a_listProfileID.size()>0 && a_listProfileID.get(0)!=null)
		{			
			str_oldData = a_listProfileID.get(0).toString();

            // Takes the text after the last colon. If there is no colon, lastIndexOf returns -1
            // and the whole string is parsed, so a non-numeric suffix throws
            // NumberFormatException.
            str_newData	= str_oldData.substring(str_oldData.lastIndexOf(":") + 1, 
					                                                str_oldData.length());			
			i_newData = Integer.parseInt(str_newData);
			i_newData++;		
			// Pads to three digits. For example, 007 becomes 008, 099 becomes 100, and 999 becomes
			// 1000 with no padding or cap.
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
	
    public boolean isViewerEnabled() {
        
        return ASC_LicensingManager.isSubModuleEnabled("GOSIGN_SERVICE", "VIEWER");
    }
    
    public boolean isGoSignEnabled() {
        
        return ASC_LicensingManager.isModuleEnabled("GOSIGN_SERVICE");
    }
    
    /**
     * Requires an existing session holding a Map under "PageMap". Otherwise this throws. The page
     * name is stored as both key and value.
     */
    private void updatePageMap(String a_strNextPage) {
        
        ((Map) request.getSession(false).getAttribute("PageMap")).put(a_strNextPage, a_strNextPage);			
    }
    
	/**
	 * The value of chkMode decides the behaviour. "insert" overwrites the fields of the page being
	 * entered with defaults. "load" and "duplicate" only fill values that are missing or that do
	 * not match the chosen type.
	 */
	public String processPage() throws Exception
    {
        HttpSession obj_session		        = request.getSession(false);
        
        // Switching on a String throws if getHmac() returns null. Only these two states add a
        // warning, and all other values pass silently.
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
                                            
        // valueOf throws if the operation type is null or is not an OperationType constant name.
        if(ASC_ManageGoSignProfileActionForm.OperationType.valueOf(m_objManageGoSignProfileActionForm.getOperationType())==ASC_ManageGoSignProfileActionForm.OperationType.SIGNING){
		obj_session.setAttribute("type", m_objManageGoSignProfileActionForm.getType());
        }else if(ASC_ManageGoSignProfileActionForm.OperationType.valueOf(m_objManageGoSignProfileActionForm.getOperationType())==ASC_ManageGoSignProfileActionForm.OperationType.CSR){
            obj_session.setAttribute("type", "CSR");
        }else{
            obj_session.setAttribute("type", "X509");
        }
		m_objLogManager.logDebug("SigVisSettings Before: " + m_objManageGoSignProfileActionForm.isSignatureVisibility());
		m_objLogManager.logDebug("HandDevice Before: " + m_objManageGoSignProfileActionForm.isHandSignatureSetting());
		String					    strNextPage				= m_objManageGoSignProfileActionForm.getNextPage();	
        
		// The page is recorded before the name check, so it stays recorded even when the user is
		// sent back to Page1.
		updatePageMap(strNextPage);			
		
		// Once chkMode equals "insert", the "load" and "duplicate" tests can never fail, so this
		// branch is the insert case only.
		if( (m_objManageGoSignProfileActionForm.getChkMode() != null && 
                m_objManageGoSignProfileActionForm.getChkMode().equals("insert")) 
                && (! m_objManageGoSignProfileActionForm.getChkMode().equals("load")) 
                && (! m_objManageGoSignProfileActionForm.getChkMode().equals("duplicate")))
        {	
			// In insert mode every entry to a page resets that page's fields, so choices made
			// earlier on the same page are replaced.
			if(strNextPage.equalsIgnoreCase("Page2")) 
            {
				if(m_objManageGoSignProfileActionForm.getOperationType().equals("SIGNING")){
					// getType() must be non-null here on the signing path.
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
						// MS_OFFICE keeps whatever document relationship values the form already
						// holds.
						m_objManageGoSignProfileActionForm.setGoSignProfileType("OFFICE_SIG_XADES");
					}
					// These run for every signing type, including types that matched none of the
					// branches above.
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
            // Requires a letter first and last with at least six word characters between them, so
            // the minimum length is 8. For example, "a123456b" matches and "a12345b" does not.
            m_objManageGoSignProfileActionForm.setPasswordStrength("^[A-Za-z]\\w{6,}[A-Za-z]$");
            
        }
				
			} else if(strNextPage.equalsIgnoreCase("Page3")) 
            {
				// Field creation, automatic field naming and form filling are switched off only
				// for MS_OFFICE.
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
				
					m_objManageGoSignProfileActionForm.setSigKeyType("MSCAPI");
					m_objManageGoSignProfileActionForm.setClientType("GOSIGN_DESKTOP");
					m_objManageGoSignProfileActionForm.setPkcs11Settings(null);
					m_objManageGoSignProfileActionForm.setBrowserName("FIREFOX");
					m_objManageGoSignProfileActionForm.setUseNativeAuthentication(false);
			} else if(strNextPage.equalsIgnoreCase("Page5"))
            {			    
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
                m_objManageGoSignProfileActionForm.setUseSystemXmlImplementation(false);
                m_objManageGoSignProfileActionForm.setEnableChainSigning(false);
                m_objManageGoSignProfileActionForm.setChainSigningGoSignProfile(null);
			    m_objManageGoSignProfileActionForm.setUseHTML5(false);
			    m_objManageGoSignProfileActionForm.setAllowDocConversion(false);
			    m_objManageGoSignProfileActionForm.setGosignServiceAddress(null);
			    // The old filtered list is dropped first, so an empty or missing source list
			    // leaves no stale "goSignProfiles" behind.
			    obj_session.removeAttribute("goSignProfiles");
			    List list_goSignProfiles = (List) obj_session.getAttribute("list_goSignProfiles");
			    if(list_goSignProfiles!=null && list_goSignProfiles.size()>0){
			        // In insert mode the profile list is rebuilt on Page7 and the type goes
			        // through getType(). The load/duplicate path does this on Page6 and passes the
			        // raw type.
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
						
						// The PDF defaults are reapplied when the stored type is null, is not a
						// PDF type, or is a HASH type. This means switching from HASH_PDF_SIG to
						// PDF resets the relationship and the hash algorithm.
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
						// The HASH_PDF defaults apply only when the stored type does not already
						// contain "HASH_PDF". Signature processing is forced to CLIENT either way.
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
					m_objManageGoSignProfileActionForm.setDocInputSource(null);
					m_objManageGoSignProfileActionForm.setDocOutputSource(null);
				}
			} else if(strNextPage.equalsIgnoreCase("Page4")) 
            {
				// Only missing values get a default, so loaded settings survive.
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

		// The name check runs only when moving to Page2 in insert, load or duplicate mode.
		if(strNextPage.equalsIgnoreCase("Page2")){
			if((strChkMode != null && "insert".equals(strChkMode)) || "load".equals(strChkMode) || "duplicate".equals(strChkMode)){
				ASC_ConsoleDAO obj_DAO = null;
				try {
					obj_DAO = new ASC_ConsoleDAO();
					GoSignProfile obj_profile = obj_DAO.loadGoSignProfileByName(m_objManageGoSignProfileActionForm.getGoSignProfileName());
					// A profile with the same name but a different ID is a conflict. Loading a
					// profile keeps its own ID and so passes. A null form ID makes
					// equalsIgnoreCase return false, so any existing profile with the same name
					// conflicts.
					if(obj_profile!=null && !obj_profile.getId().equalsIgnoreCase(m_objManageGoSignProfileActionForm.getGoSignProfileID())){
						ASC_WebUtil.setActionMessage(request.getSession(false), 
								"ERROR_MESSAGE", "13020");
						
						// Returning here skips the current-page update below, so the wizard stays
						// on its previous page.
						return "Page1";
					}
				} catch (Exception e) {
					throw e;
				}finally {
					// The DAO session is cleared and closed even on the early return. Errors
					// during closing are only logged, so they cannot replace an exception already
					// being thrown.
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

        // The current page advances only in these three modes.
        if(m_objManageGoSignProfileActionForm.getChkMode() != null && 
                ( m_objManageGoSignProfileActionForm.getChkMode().equals("load") 
                || (m_objManageGoSignProfileActionForm.getChkMode().equals("insert"))
                || (m_objManageGoSignProfileActionForm.getChkMode().equals("duplicate"))))
        {
				// UPDATE THE CURRENT PAGE!!
            m_objManageGoSignProfileActionForm.setCurrentPage(strNextPage);
        }
        
        menuController(m_objManageGoSignProfileActionForm);

        m_objLogManager.logDebug("CurrentPage: "+m_objManageGoSignProfileActionForm.getCurrentPage());
		m_objLogManager.logDebug("SigVisSettings: " + m_objManageGoSignProfileActionForm.isSignatureVisibility());
		m_objLogManager.logDebug("HandDevice: " + m_objManageGoSignProfileActionForm.isHandSignatureSetting());
		
		//Check if Advanced Reporting is Enabled.
        ASC_LicensingManager.isSubModuleEnabled("ADVANCED_REPORTING", strChkMode);
		
		// The next page name is used directly as the action result, so every page name must have a
		// matching result mapping.
		return strNextPage;
	}    
    
}

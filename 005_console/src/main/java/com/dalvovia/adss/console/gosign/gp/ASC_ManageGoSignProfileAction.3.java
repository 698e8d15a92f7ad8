package com.dalvovia.adss.console.gosign.gp;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.gosign.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.GoSignProfile;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.interceptor.ScopedModelDriven;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

public class ASC_ManageGoSignProfileAction extends ASC_CommonAction implements ScopedModelDriven<ASC_CommonForm>, ValidationErrorAware
{                     
	
	private final ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageGoSignProfileAction.class);
	ASC_ManageGoSignProfileActionForm m_objManageGoSignProfileActionForm;
	Map pageMap = new HashMap();
	
	public String pageOnClick() throws Exception
	{
		HttpSession obj_session = request.getSession(false);
		// The hidden ID is copied in first because the duplicate-name check below compares against
		// it, so editing a profile does not clash with its own name.
		m_objManageGoSignProfileActionForm.setGoSignProfileID(m_objManageGoSignProfileActionForm.getGoSignProfileIDHidden());
		// getHmac must not be null, because a switch on a null String throws NullPointerException.
		// Unlisted values show no warning.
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
			if((null != strChkMode) && (strChkMode.equals("load") || strChkMode.equals("duplicate")))
			{
				GoSignProfile obj_profile = obj_DAO.loadGoSignProfileByName(m_objManageGoSignProfileActionForm.getGoSignProfileName());
				
				// A name clash is reported only when a different profile already holds that name.
				// The IDs are compared without regard to case.
				if(obj_profile != null && !obj_profile.getId().equalsIgnoreCase(m_objManageGoSignProfileActionForm.getGoSignProfileID()))
				{
					ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "13020");
					return "Page1";
				}
				
				if(m_objManageGoSignProfileActionForm.getCurrentPage().equalsIgnoreCase("Page7"))
				{
					// The old filtered list is removed first, so no stale list stays in the
					// session when the source list is absent or empty.
					obj_session.removeAttribute("goSignProfiles");
					List list_goSignProfiles = (List)obj_session.getAttribute("list_goSignProfiles");
				    if(list_goSignProfiles != null && list_goSignProfiles.size() > 0)
				    {
				    	list_goSignProfiles = fillListProfile(list_goSignProfiles, m_objManageGoSignProfileActionForm.getType(),m_objManageGoSignProfileActionForm.isEnableDocViewer());
				    	obj_session.setAttribute("goSignProfiles",list_goSignProfiles);
				    }
				}			
			}
			// The flag is removed before the licence check, so an unlicensed result leaves it
			// absent rather than a stale "TRUE".
			obj_session.removeAttribute("SESSION_TWO_FACTOR_AUTH_LICENSED");
			if(ASC_LicensingManager.isSubModuleEnabled("KEY_MANAGER", "TWO_FACTOR_AUTH"))
			{
				obj_session.setAttribute("SESSION_TWO_FACTOR_AUTH_LICENSED", "TRUE");
			}		
			// valueOf throws for null or unknown names. Any operation other than SIGNING or CSR is
			// treated as X509.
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
			
			if (m_objManageGoSignProfileActionForm.getOperationType().equals("SIGNING") ) 
			{					
				if(m_objManageGoSignProfileActionForm.getType().equals("PDF"))
				{
					// This is true when the type is null, lacks "PDF", or contains "HASH". So a
					// HASH_PDF_SIG profile switched to PDF is reset to PDF_SIG with detached
					// SHA256 defaults.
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
					// Only a type already containing HASH_PDF keeps its settings. Otherwise input
					// and output are forced to SERVER along with the hash defaults.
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
					// For CMS and XML, processing is set to CLIENT whether or not the profile type
					// was reset.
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
				// For CSR and X509 there are no document sources, so both are cleared.
				m_objManageGoSignProfileActionForm.setDocInputSource(null);
				m_objManageGoSignProfileActionForm.setDocOutputSource(null);
				m_objManageGoSignProfileActionForm.setSignatureProcessing("CLIENT");
			}
			
			// These defaults apply only when nothing was chosen. Existing values are kept.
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
			// The DAO session is closed on every path, including the early "Page1" return.
			if (obj_DAO != null) {
				obj_DAO.clearSession();
				obj_DAO.closeSession();
				}
		}
		// The current page is returned as the result, so the wizard stays on it.
		return m_objManageGoSignProfileActionForm.getCurrentPage();
	}
	
	// Unlocks the page that follows the requested next page in the wizard
	public void menuController(ASC_ManageGoSignProfileActionForm a_objGoSignProfileActionForm)
	{
		// Each call unlocks only the page after nextPage, up to Page8. Other values change
		// nothing, and a null nextPage throws.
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
		// The token is checked before any database access.
		if(!isValidToken())
		{
			return "notAuthorized";
		}

		ASC_ConsoleDAO obj_DAO = null;

		try {
			obj_DAO = new ASC_ConsoleDAO();
			HttpSession obj_session = request.getSession(false);
			GoSignProfile obj_profile = null;
		
			// The form takes the new ID before the name check, even when the insert is refused.
			String str_newID = getGoSignProfileMaxID(obj_DAO.loadByQuery("select max(sp.id) from GoSignProfile as sp"));//get max ID
			
			m_objManageGoSignProfileActionForm.setGoSignProfileID(str_newID);
			m_objManageGoSignProfileActionForm.setGoSignProfileIDHidden(str_newID);
			
			// With no name, the duplicate check is skipped.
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
				// Options whose enabling flag is off are cleared, so their values are not stored
				// with the profile.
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
				if(m_objManageGoSignProfileActionForm.getSigKeyType() != null)
				{
					// The browser name is kept only for the NSSKSP key type.
					if(!m_objManageGoSignProfileActionForm.getSigKeyType().equals("NSSKSP"))
					{
						m_objManageGoSignProfileActionForm.setBrowserName(null);
					}
				}
				
				int result = processUpdate(	"ADSS.Module.GOSIGN_SERVICE", 
						"ADSS.SubModule.GOSIGN_SERVICE.GOSIGN_PROFILES", 
						"insert".toUpperCase(), 
						m_objManageGoSignProfileActionForm, 
						(String)obj_session.getAttribute("user"),
						new Date(), 
						m_strBeforeStateXML,
						request);

						
				// 2 means the change awaits dual control, 1 means it was created, and 3 means it
				// failed. Any other value shows no message.
				if (result == 2) {
					ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
				} else if (result == 1) {
					ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "signing.profile.create.success");
				} else if (result == 3) {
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
		// The list is shown after the DAO session is closed, whether the insert succeeded or not.
		return list();
	}

	public String moveToList() throws Exception {
		m_objLogManager.logDebug("Redirecting to list");
		m_objManageGoSignProfileActionForm.resetSearch();
		return "moveToList";
	}
}

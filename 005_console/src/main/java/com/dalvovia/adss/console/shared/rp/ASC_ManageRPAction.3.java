package com.dalvovia.adss.console.shared.rp;

import com.dalvovia.adss.common.enums.ras.ASC_RasServiceSettingsEnum;
import com.dalvovia.adss.common.hmac.ASC_HmacManager;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.RasServiceSetting;
import com.dalvovia.adss.database.RelyingParty;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.struts.ASC_ObjectHandlerImpl;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;
import java.io.PrintWriter;
import java.security.MessageDigest;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpSession;

import org.apache.commons.codec.binary.Hex;

/**
 * Struts action for one relying party's service settings. Each load method resets the form, fills
 * it from the relying party whose id is in session attribute "requestedRpId", and puts the profile
 * lists into request attributes. Each update method submits the form through processUpdate.
 */
public class ASC_ManageRPAction extends ASC_CommonAction implements ValidationErrorAware {
	
	/**
	 * Starts as null, but every action method dereferences it, so it must be set before any of
	 * them runs.
	 */
	private ASC_ManageRPForm m_objManageRPForm = null;
	
	public String loadRasServiceRpSettings() throws Exception
	{
		ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");
		
		try
		{
			m_objManageRPForm.reset();
			// The session is not created here. An existing session holding "requestedRpId" is
			// required, and getRP must find that party, or the lines below throw
			// NullPointerException.
			HttpSession obj_session = request.getSession(false);
			
			List<Object[]> list_temp = null;
			
			m_objManageRPForm.setId((String) obj_session.getAttribute("requestedRpId"));
			RelyingParty objRP = objDAO.getRP(m_objManageRPForm.getId());
			
			// verifies RP RAS service settings
			if(!verifyRpServiceSettings(objRP))
			{
				m_objManageRPForm.setHmac("TRUE");
				ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
			}
			
			if(null != objRP.getAllowRas())
			{
				m_objManageRPForm.setEnableRasService(Boolean.valueOf(objRP.getAllowRas()));

				if(null != objRP.getAssignedRasProfiles())
				{
					// The assigned profiles are stored as one comma-separated string, so "p1,p2"
					// becomes {"p1","p2"}. String.split drops trailing empty entries, so "p1,p2,"
					// gives the same two ids.
					m_objManageRPForm.setSelectedRasProfiles(objRP.getAssignedRasProfiles().split(","));
				}
				else
				{
					m_objManageRPForm.setSelectedRasProfiles(null);
				}

				if(null != objRP.getRasProfile())
				{
					m_objManageRPForm.setDefaultRasProfile(objRP.getRasProfile().getId());
				}
				else
				{
					m_objManageRPForm.setDefaultRasProfile(null);
				}
	        }
			else
			{
				m_objManageRPForm.setEnableRasService(false);
				m_objManageRPForm.setSelectedRasProfiles(null);
				m_objManageRPForm.setDefaultRasProfile(null);
			}
			
			// This runs whether or not the RAS service is allowed. If matching rows exist, line 90
			// sets the selected profiles again, even after line 75 cleared them.
			if(null != objRP.getAssignedRasProfiles())
			{
				list_temp = objDAO.getSelectedRpRasProfiles(objRP.getAssignedRasProfiles().split(","));
			}
	 		
			// The available list is only narrowed against the assigned ids when at least one
			// assigned id matches a stored profile. Otherwise every RAS profile is offered as
			// available.
			if((null != list_temp) && (!list_temp.isEmpty()))
			{
				Map<String, String> map_selRasProfiles = fillProfileList(list_temp);
				
				if(null != objRP.getAssignedRasProfiles())
				{
					m_objManageRPForm.setSelectedRasProfiles(objRP.getAssignedRasProfiles().split(","));
				}

				request.setAttribute("list_selRasProfiles", map_selRasProfiles);
				
				if(null != objRP.getAssignedRasProfiles())
				{
					list_temp = objDAO.getAvailableRpRasProfiles(objRP.getAssignedRasProfiles().split(","));
				}
	 			
				if(null != list_temp && !list_temp.isEmpty())
				{
					Map<String, String> map_availableRasProfiles = fillProfileList(list_temp);
					request.setAttribute("list_availableRasProfiles", map_availableRasProfiles);
				}
			}
			else
			{
				list_temp = objDAO.getAllRasProfiles();

				if(null != list_temp && !list_temp.isEmpty())
				{
					Map<String, String> map_availableRasProfiles = fillProfileList(list_temp);
					request.setAttribute("list_availableRasProfiles", map_availableRasProfiles);
				}
			}
			
			// load gateway mode setting from database
			RasServiceSetting obj_rasServiceSetting = objDAO.getRasServiceSetting(ASC_RasServiceSettingsEnum.ENABLE_GATEWAY_MODE.name());
			
			// When no gateway-mode row exists, the form keeps the value set by reset().
			if(null != obj_rasServiceSetting)
			{
				m_objManageRPForm.setRasGatewayMode(obj_rasServiceSetting.getParameterValue());
			}
			
			request.setAttribute("enable_scroll_selRasProfiles", "true");
			request.setAttribute("enable_scroll_availableRasProfiles", "true");
			
			// The snapshot is taken after the form is fully filled, so it holds the values as
			// loaded. The update methods pass it to processUpdate as the before-state.
			m_strBeforeStateXML = null;
			m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageRPForm, new ASC_ObjectHandlerImpl());
		}
		catch(Exception e)
		{
			throw e;
		}
		finally
		{
			// This runs on success and on failure alike. The session is cleared before it is
			// closed. The catch block above rethrows the exception unchanged.
			objDAO.clearSession();
	    	objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");
		}
		
		return "loadRasServiceRpSettings";
	}
	
	/**
	 * Verifies the HMAC of the relying party when HMAC checking is enabled.
	 */
	private boolean verifySamServiceSettings(RelyingParty a_objRP) throws Exception
	{
		// This returns false only when HMAC checking is enabled and isHmacValid rejects the party.
		// With checking disabled it always returns true.
		boolean flag = true;
		boolean b_doVerify = Boolean.valueOf(isHmacEnable());
		if (b_doVerify) {
			
			flag = ASC_HmacManager.isHmacValid(a_objRP);
			
			if (!flag)
			{
				return flag;
			}
			
			flag = true;
		}
		return flag;
	}
	
	public String loadSamServiceRpSettings() throws Exception
	{
		ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");
		try
		{
			m_objManageRPForm.reset();
			HttpSession obj_session = request.getSession(false);
			
			List<Object[]> list_temp = null;
			
			m_objManageRPForm.setId((String) obj_session.getAttribute("requestedRpId"));
			RelyingParty objRP = objDAO.getRP(m_objManageRPForm.getId());

			// verifies RP SAM service settings
			if(!verifySamServiceSettings(objRP))
			{
				m_objManageRPForm.setHmac("TRUE");
				ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
			}
			
			// Unlike the RAS load, null flags and profiles leave the values from reset() in place
			// instead of clearing them here.
			if(null != objRP.getAllowSam())
			{
				m_objManageRPForm.setEnableSamService(Boolean.valueOf(objRP.getAllowSam()));
			}
			
			if(null != objRP.getSamProfile())
			{
				m_objManageRPForm.setDefaultSamProfile(objRP.getSamProfile().getId());
			}
			
			if(null != objRP.getAssignedSamProfiles())
			{
				list_temp = objDAO.getSelectedRpSamProfiles(objRP.getAssignedSamProfiles().split(","));
			}
			
			if((null != list_temp) && (!list_temp.isEmpty()))
			{
				Map<String, String> map_selSamProfiles = fillProfileList(list_temp);
				
				if(null != objRP.getAssignedSamProfiles())
				{
					m_objManageRPForm.setSelectedSamProfiles(objRP.getAssignedSamProfiles().split(","));
				}
				
				request.setAttribute("list_selSamProfiles", map_selSamProfiles);
				
				if(null != objRP.getAssignedSamProfiles())
				{
					list_temp = objDAO.getAvailableRpSamProfiles(objRP.getAssignedSamProfiles().split(","));
				}
				
				if((null != list_temp) && (!list_temp.isEmpty()))
				{
					Map<String, String> map_availableSamProfiles = fillProfileList(list_temp);
					request.setAttribute("list_availableSamProfiles", map_availableSamProfiles);
				}
			}
			else
			{
				list_temp = objDAO.getAllSamProfiles();
				
				if((null != list_temp) && (!list_temp.isEmpty()))
				{
					Map<String, String> map_selSamProfiles = fillProfileList(list_temp);
					request.setAttribute("list_selSamProfiles", map_selSamProfiles);
				}
			}
			
			request.setAttribute("enable_scroll_selSamProfiles", "true");
			request.setAttribute("enable_scroll_availableSamProfiles", "true");
			
			m_strBeforeStateXML = null;
			// The page fields are set after the snapshot, so they are not part of the
			// before-state.
			m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageRPForm, new ASC_ObjectHandlerImpl());
			m_objManageRPForm.setPreviousPage(m_objManageRPForm.getCurrentPage());
			m_objManageRPForm.setCurrentPage("SAM_SERVICE_SETTINGS");

		}
		catch(Exception e)
		{
			throw e;
		}
		finally
		{
			objDAO.clearSession();
	    	objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");
		}
		
		return "loadSamServiceRpSettings";
	}
	
	
	public String loadCspServiceRpSettings() throws Exception
	{
		ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");
		try
		{
			m_objManageRPForm.reset();
			HttpSession obj_session = request.getSession(false);
			
			List<Object[]> list_temp = null;
			List<Object[]> list_objTemp = null;
			
			m_objManageRPForm.setId((String) obj_session.getAttribute("requestedRpId"));
			RelyingParty objRP = objDAO.getRP(m_objManageRPForm.getId());
			
			// verifies RP CSP service settings
			if(!verifyRpServiceSettings(objRP))
			{
				m_objManageRPForm.setHmac("TRUE");
				ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
			}
			
			if(null != objRP.getAllowCsp())
			{
				m_objManageRPForm.setEnableCspService(Boolean.valueOf(objRP.getAllowCsp()));
			}
			
			if(null != objRP.getCspProfile())
			{
				m_objManageRPForm.setDefaultCspProfile(objRP.getCspProfile().getId());
			}
			
			if(null != objRP.getAssignedCspProfiles())
			{
				list_temp = objDAO.getSelectedRpCspProfiles(objRP.getAssignedCspProfiles().split(","));
			}
			
			int length = 0;
			if((null != list_temp) && (!list_temp.isEmpty()))
			{
				Map<String, String> map_selCspProfiles = fillProfileList(list_temp);
				// This counts the profile names longer than 65 characters. Each later count
				// overwrites the previous one.
				length = map_selCspProfiles.values().stream().filter(str -> str.length() > 65).toArray().length;

				if(null != objRP.getAssignedCspProfiles())
				{
					m_objManageRPForm.setSelectedCspProfiles(objRP.getAssignedCspProfiles().split(","));
				}
				
				request.setAttribute("list_selCspProfiles", map_selCspProfiles);
				
				if(null != objRP.getAssignedCspProfiles())
				{
					list_temp = objDAO.getAvailableRpCspProfiles(objRP.getAssignedCspProfiles().split(","));
				}
				
				if((null != list_temp) && (!list_temp.isEmpty()))
				{
					Map<String, String> map_availableCspProfiles = fillProfileList(list_temp);
					length = map_availableCspProfiles.values().stream().filter(str -> str.length() > 65).toArray().length;
					request.setAttribute("list_availableCspProfiles", map_availableCspProfiles);
				}
			}
			else
			{
				list_temp = objDAO.getAllCspProfiles();
				
				if((null != list_temp) && (!list_temp.isEmpty()))
				{
					Map<String, String> map_selCspProfiles = fillProfileList(list_temp);
					length = map_selCspProfiles.values().stream().filter(str -> str.length() > 65).toArray().length;
					request.setAttribute("list_selCspProfiles", map_selCspProfiles);
				}
			}
			
			request.setAttribute("enable_scroll_selCspProfiles", "true");
			request.setAttribute("enable_scroll_availableCspProfiles", "true");
			
			if(null != objRP.getAuthenticationProfile())
			{
				m_objManageRPForm.setDefaultAuthenticationProfile(objRP.getAuthenticationProfile().getId());
			}

			// Authentication profiles are looked up by the party id, not by a comma list. The
			// available list is fetched whether or not any are selected.
			list_objTemp = objDAO.getSelectedRpAuthenticationProfiles(m_objManageRPForm.getId());
			
			if((null != list_objTemp) && (!list_objTemp.isEmpty()))
			{
				Map<String, String> map_selAuthProfiles = fillProfileList(list_objTemp);
				String[] array_selAuthProfiles = fillSelectedProfileValues(list_objTemp);
				
				m_objManageRPForm.setSelectedAuthenticationProfiles(array_selAuthProfiles);
				
				request.setAttribute("list_selAuthProfiles", map_selAuthProfiles);
				
				list_objTemp = objDAO.getAuthenticationProfiles(m_objManageRPForm.getId());
				
				if((null != list_objTemp) && (!list_objTemp.isEmpty()))
				{
					Map<String, String> map_availableAuthProfiles = fillProfileList(list_objTemp);
					request.setAttribute("list_availableAuthProfiles", map_availableAuthProfiles);
				}
			}
			else
			{
				list_objTemp = objDAO.getAuthenticationProfiles(m_objManageRPForm.getId());
				
				if((null != list_objTemp) && (!list_objTemp.isEmpty()))
				{
					Map<String, String> map_availableAuthProfiles = fillProfileList(list_objTemp);
					request.setAttribute("list_availableAuthProfiles", map_availableAuthProfiles);
				}
			}
			
			request.setAttribute("enable_scroll_selAuthenticationProfiles", "true");
			request.setAttribute("enable_scroll_availableAuthenticationProfiles", "true");
			
			m_strBeforeStateXML = null;
			// This snapshot is built with a null object handler, unlike the RAS and SAM loads.
			m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageRPForm, null);
		}
		catch(Exception e)
		{
			throw e;
		}
		finally
		{
			objDAO.clearSession();
	    	objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");
		}
		return "loadCspServiceRpSettings";
	}
	
	
	public String updateRpSamServiceSettings() throws Exception
	{
		int result = 0; 
		
		// The token is checked before the session or form is touched. On failure nothing is
		// processed or messaged.
		if(!isValidToken())
		{
			return "notAuthorized";
		}
		
		HttpSession obj_session = request.getSession(false);
		// getHmac() must be non-null here. Both HMAC states only add a warning and do not stop the
		// update below.
		if (m_objManageRPForm.getHmac().equals("TAMPERED"))
		{
			ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
		}
		else if(m_objManageRPForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")){
			ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
		}
		
		// Result 2 means the change awaits dual control, 1 means it was applied, and 3 is reported
		// with error key "26002". Any other value sets no message.
		result = processUpdate("ADSS.Module.RELYING_PARTIES", null, "UPDATE_RPSAM_SETTINGS", m_objManageRPForm,
							(String) obj_session.getAttribute("user"), 
							new Date(), m_strBeforeStateXML, request);
		
		if(result == 2)
		{
			ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE" , "dual.control.success" );		
		}
		else if(result == 1)
		{
			ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "managerpsam.update.success");
		}
		else if(result == 3)
		{
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "26002");	
		}
		
		// The stored warning is kept only when the update ended with result 3.
		if(null != obj_session.getAttribute("warning_message") && result != 3)
		{
			obj_session.removeAttribute("warning_message");
		}

		// This resets the form's paging state, whatever the result.
		m_objManageRPForm.setFetchDirection("");
		m_objManageRPForm.setStartRecordPointer(0);
		return "rp_sam_updated";
	}
	
	public String updateRpCspServiceSettings() throws Exception
	{
		int result = 0; 
		
		if(!isValidToken())
		{
			return "notAuthorized";
		}
		
		HttpSession obj_session = request.getSession(false);
		// As in the SAM update, both HMAC states only warn, and the update still proceeds.
		if (m_objManageRPForm.getHmac().equals("TAMPERED"))
		{
			ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
		}
		else if(m_objManageRPForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")){
			ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
		}
	result = processUpdate("ADSS.Module.RELYING_PARTIES", null, "UPDATE_RPCSP_SETTINGS", m_objManageRPForm,
							(String) obj_session.getAttribute("user"), 
							new Date(), m_strBeforeStateXML, request);
		
		if(result == 2)
		{
			ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE" , "dual.control.success" );		
		}
		else if(result == 1)
		{
			ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "managerpcsp.update.success");
		}
		else if(result == 3)
		{
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "26002");	
		}
		
		if(null != obj_session.getAttribute("warning_message") && result != 3)
		{
			obj_session.removeAttribute("warning_message");
		}

		m_objManageRPForm.setFetchDirection("");
		m_objManageRPForm.setStartRecordPointer(0);
		return "rp_csp_updated";
	}
	
	
	public String updateHmacServiceRpSettings() throws Exception
	{
		int result = 0; 
		
		if(!isValidToken())
		{
			return "notAuthorized";
		}
		
		HttpSession obj_session = request.getSession(false);
		// As in the SAM update, both HMAC states only warn, and the update still proceeds.
		if (m_objManageRPForm.getHmac().equals("TAMPERED"))
		{
			ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
		}
		else if(m_objManageRPForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")){
			ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
		}
		result = processUpdate("ADSS.Module.RELYING_PARTIES", null, "UPDATE_RPHMAC_SETTINGS", m_objManageRPForm,
							(String) obj_session.getAttribute("user"), 
							new Date(), m_strBeforeStateXML, request);
		
		if(result == 2)
		{
			ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE" , "dual.control.success" );		
		}
		else if(result == 1)
		{
			ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "managerphmac.update.success");
		}
		else if(result == 3)
		{
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "26002");	
		}
		
		if(null != obj_session.getAttribute("warning_message") && result != 3)
		{
			obj_session.removeAttribute("warning_message");
		}

		m_objManageRPForm.setFetchDirection("");
		m_objManageRPForm.setStartRecordPointer(0);
		return "rp_hmac_updated";
	}
	
	public String updateNpkdServiceRpSettings() throws Exception
	{
		int result = 0; 
		
		if(!isValidToken())
		{
			return "notAuthorized";
		}
		
		HttpSession obj_session = request.getSession(false);
		// As in the SAM update, both HMAC states only warn, and the update still proceeds.
		if (m_objManageRPForm.getHmac().equals("TAMPERED"))
		{
			ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
		}
		else if(m_objManageRPForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")){
			ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
		}
		result = processUpdate("ADSS.Module.RELYING_PARTIES", null, "UPDATE_RPNPKD_SETTINGS", m_objManageRPForm,
							(String) obj_session.getAttribute("user"), 
							new Date(), m_strBeforeStateXML, request);
		
		if(result == 2)
		{
			ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE" , "dual.control.success" );		
		}
		else if(result == 1)
		{
			ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "managerpnpkd.update.success");
		}
		else if(result == 3)
		{
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "26002");	
		}
		
		if(null != obj_session.getAttribute("warning_message") && result != 3)
		{
			obj_session.removeAttribute("warning_message");
		}

		m_objManageRPForm.setFetchDirection("");
		m_objManageRPForm.setStartRecordPointer(0);
		return "rp_npkd_updated";
	}
	
	public String updateSpocServiceRpSettings() throws Exception
	{
		int result = 0; 
		
		if(!isValidToken())
		{
			return "notAuthorized";
		}
		
		HttpSession obj_session = request.getSession(false);
		// As in the SAM update, both HMAC states only warn, and the update still proceeds.
		if (m_objManageRPForm.getHmac().equals("TAMPERED"))
		{
			ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
		}
		else if(m_objManageRPForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")){
			ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
		}
		result = processUpdate("ADSS.Module.RELYING_PARTIES", null, "UPDATE_RPSPOC_SETTINGS", m_objManageRPForm,
							(String) obj_session.getAttribute("user"), 
							new Date(), m_strBeforeStateXML, request);
		
		if(result == 2)
		{
			ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE" , "dual.control.success" );		
		}
		else if(result == 1)
		{
			ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "managerpspoc.update.success");
		}
		else if(result == 3)
		{
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "26002");	
		}
		
		if(null != obj_session.getAttribute("warning_message") && result != 3)
		{
			obj_session.removeAttribute("warning_message");
		}

		m_objManageRPForm.setFetchDirection("");
		m_objManageRPForm.setStartRecordPointer(0);
		return "rp_spoc_updated";
	}
	
	public String generateClientSecret() throws Exception
	{
		// The reply is written straight to the response as plain text. Returning null tells Struts
		// to render no result page.
		response.setContentType("text/plain");
		response.setCharacterEncoding("UTF-8");
		PrintWriter out = response.getWriter();
		MessageDigest md = MessageDigest.getInstance("SHA-1");
		// This is the SHA-1 of a random UUID's text form. The 20-byte digest hex-encodes to a
		// 40-character lowercase string.
		out.print(new String(Hex.encodeHex(md.digest(UUID.randomUUID().toString().getBytes("UTF-8")))));
		return null;
	}
	
}

package com.dalvovia.adss.console.shared.rp;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.RelyingParty;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.struts.ASC_ObjectHandlerImpl;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;
import iaik.x509.X509Certificate;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;
import org.apache.commons.lang.StringUtils;

/**
 * Struts action that loads one relying party's per-service settings into m_objManageRPForm and the
 * request for display. Each load method reads the relying party id from the session attribute
 * "requestedRpId", so a session holding it must already exist. Each method ends by recording the
 * form as XML in m_strBeforeStateXML.
 */
public class ASC_ManageRPAction extends ASC_CommonAction implements ValidationErrorAware 
{
	
	private static final ASC_LogManager m_logger = new ASC_LogManager(ASC_ManageRPAction.class);
	
	private ASC_ManageRPForm m_objManageRPForm = null;
	
	/**
	 * Loads the verification service settings, including the request signing certificate and the
	 * selected signing, certification and verification profiles.
	 */
	public String loadVerificationServiceRpSettings() throws Exception
	{
		
		Path tempFilePath = null;
		
		ASC_ConsoleDAO objDAO= new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");
		X509Certificate obj_SigningCertificate = null;
		// With false, no session is created. A session must already exist, or the getAttribute
		// call below throws.
		HttpSession obj_session= this.request.getSession(false);
		// Reset comes first because several fields below are set only when their source is
		// non-null. Without it, values from an earlier load would stay on the form.
		m_objManageRPForm.reset();
		
		m_objManageRPForm.setId((String) obj_session
						.getAttribute("requestedRpId"));
		
		RelyingParty objRP = objDAO.getRP(m_objManageRPForm.getId());
		// A failed check only flags the form and queues a warning; loading still continues.
		if(!verifyVerificationServiceSettings(objRP))
		{
			m_objManageRPForm.setHmac("TRUE");
			ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
		}
		
		
		// The certificate is stored encoded. It is decoded once for the readable text and expiry
		// date, and also written to a temporary file for the form's file field.
		if( StringUtils.isNotEmpty(objRP.getRequestSigningCertificate())){

			obj_SigningCertificate= new X509Certificate(ASC_Util.decode(objRP.getRequestSigningCertificate()));

			m_objManageRPForm.setX509SigningCertificate(obj_SigningCertificate.toString());
			m_objManageRPForm.setSigningCertValidto(obj_SigningCertificate.getNotAfter());
			tempFilePath = fetchFileWithPathFromString(objRP.getRequestSigningCertificate());
			m_objManageRPForm.setSigningCertificate(tempFilePath.toFile());
			m_objManageRPForm.setSigningCertificateFileName(tempFilePath.getFileName().toString());
			m_objManageRPForm.setRemoveRequestSigningCert("false");

			m_logger.logDebug("Signing Certificate is present.");
		}
		else {
			m_objManageRPForm.setX509SigningCertificate(null);	
		}
		// Boolean.valueOf gives true only for "true" in any case; any other text gives false. A
		// null value leaves the reset default in place.
		if(objRP.getAllowSignatureVerification() != null)
		{
			m_objManageRPForm.setEnableVerificationService(Boolean.valueOf(objRP.getAllowSignatureVerification()));
		}
		if(objRP.getAllowCertificateValidation() != null)
		{
			m_objManageRPForm.setEnableCertValidationService(Boolean.valueOf(objRP.getAllowCertificateValidation()));
		}
		
		if(objRP.getVerificationProfile() != null)
		{
			m_objManageRPForm.setDefaultVerificationProfile(objRP.getVerificationProfile().getId());
		}
		
		List<Object[]> list_objTemp = objDAO.getSelectedRpSigningProfiles(m_objManageRPForm.getId());
		if(list_objTemp != null && !list_objTemp.isEmpty())
		{
			m_objManageRPForm.setSelectedSigningProfiles(fillSelectedProfileValues(list_objTemp));
		}
		
		List<String> list_strTemp = objDAO.getSelectedDocumentSigningCerts(m_objManageRPForm.getId());				
		if(list_strTemp != null && !list_strTemp.isEmpty())
		{
			m_objManageRPForm.setSelectedSigningKeys(fillSelectedValues(list_strTemp));
		}
		
		list_objTemp = objDAO.getSelectedRpCertificationProfiles(m_objManageRPForm.getId());
		if(list_objTemp != null && !list_objTemp.isEmpty())
		{
			m_objManageRPForm.setSelectedCertificationProfiles(fillSelectedProfileValues(list_objTemp));
		}
		
		
		list_objTemp = objDAO.getSelectedRpVerificationProfiles(m_objManageRPForm.getId());
		int length = 0;
		// With no verification profiles selected, the else branch fills the "selected" list with
		// every verification profile.
		if (list_objTemp != null	&& !list_objTemp.isEmpty()) {
			Map<String, String> map_selVerificationProfiles = fillProfileList(list_objTemp);
			m_objManageRPForm.setSelectedVerificationProfiles(fillSelectedProfileValues(list_objTemp));
			// A copy of the selected values is kept in the session, so it outlives this request.
			obj_session.setAttribute("VS_SELECTED_VERIFICATION_PROFILES", fillSelectedProfileValues(list_objTemp));
			request.setAttribute("list_selVerificationProfiles", map_selVerificationProfiles);
			list_objTemp = objDAO.getVerificationProfiles(m_objManageRPForm.getId());

			if (list_objTemp != null
					&& !list_objTemp.isEmpty()) {
				Map<String, String> map_availableVerificationProfiles = fillProfileList(list_objTemp);
				request.setAttribute("list_availableVerificationProfiles", map_availableVerificationProfiles);
			}
		} else {
			list_objTemp = objDAO.getAllVerificationProfiles();
			if (list_objTemp != null
					&& !list_objTemp.isEmpty()) {
				Map<String, String> map_selVerificationProfiles = fillProfileList(list_objTemp);
				request.setAttribute("list_selVerificationProfiles", map_selVerificationProfiles);
			}
		}
		request.setAttribute("enable_scroll_selVerificationProfiles", "true");
		request.setAttribute("enable_scroll_availableVerificationProfiles", "true");

		// Clears and then closes the DAO session before the form is serialised below. This happens
		// only on normal return; an exception before this point skips it.
		objDAO.clearSession();
		objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");
		m_strBeforeStateXML = null;
		// The snapshot records the form as loaded. Anything set after this line is not part of it.
		m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageRPForm, new ASC_ObjectHandlerImpl());
		// Runs after the snapshot. tempFilePath is still null when no signing certificate is
		// stored.
		deleteFilePathIfExists(tempFilePath);
		// The page fields are set after the snapshot, so navigation does not count as a settings
		// change.
		m_objManageRPForm.setPreviousPage(m_objManageRPForm.getCurrentPage());
		m_objManageRPForm.setCurrentPage("VERIFICATION_SERVICE_SETTINGS");
		return "loadVerificationServiceRpSettings";
	}
	
	/**
	 * Loads the XKMS service settings. It follows the same steps as the verification load but uses
	 * the relying party's comma-separated list of assigned XKMS profile ids.
	 */
	public String loadXkmsServiceRpSettings() throws Exception
	{
		Path tempFilePath = null;
		X509Certificate obj_SigningCertificate = null;
		List<Object[]> list_objTemp = null;
		
		ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");
		HttpSession obj_session = this.request.getSession(false);
		m_objManageRPForm.reset();
		
		m_objManageRPForm.setId((String) obj_session.getAttribute("requestedRpId"));
		
		RelyingParty objRP = objDAO.getRP(m_objManageRPForm.getId());
		if(!verifyXkmsServiceSettings(objRP))
		{
			m_objManageRPForm.setHmac("TRUE");
			ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
		}	
		
		if( StringUtils.isNotEmpty(objRP.getRequestSigningCertificate())){

			obj_SigningCertificate= new X509Certificate(ASC_Util.decode(objRP.getRequestSigningCertificate()));

			m_objManageRPForm.setX509SigningCertificate(obj_SigningCertificate.toString());
			m_objManageRPForm.setSigningCertValidto(obj_SigningCertificate.getNotAfter());
			tempFilePath = fetchFileWithPathFromString(objRP.getRequestSigningCertificate());
			m_objManageRPForm.setSigningCertificate(tempFilePath.toFile());
			m_objManageRPForm.setSigningCertificateFileName(tempFilePath.getFileName().toString());
			m_objManageRPForm.setRemoveRequestSigningCert("false");

			m_logger.logDebug("Signing Certificate is present.");
		}
		else {
			m_objManageRPForm.setX509SigningCertificate(null);
		}
		if(objRP.getAllowXkms() != null) 
		{
			m_objManageRPForm.setEnableXkmsService(Boolean.valueOf(objRP.getAllowXkms()));
		}
		if(objRP.getXkmsProfile() != null)
		{
			m_objManageRPForm.setDefaultXkmsProfile(objRP.getXkmsProfile().getId());
		}
		
		list_objTemp = objDAO.getSelectedRpSigningProfiles(m_objManageRPForm.getId());
		if(list_objTemp != null && !list_objTemp.isEmpty())
		{
			m_objManageRPForm.setSelectedSigningProfiles(fillSelectedProfileValues(list_objTemp));
		}
		
		List<String> list_strTemp = objDAO.getSelectedDocumentSigningCerts(m_objManageRPForm.getId());				
		if(list_strTemp != null && !list_strTemp.isEmpty())
		{
			m_objManageRPForm.setSelectedSigningKeys(fillSelectedValues(list_strTemp));
		}
		
		// The relying party id is passed as a one-element array. The assigned-id query below
		// replaces this result only when assigned ids exist.
		list_objTemp = objDAO.getSelectedRpXkmsProfiles(new String[]{m_objManageRPForm.getId()});
		if(list_objTemp != null && !list_objTemp.isEmpty())
		{
			m_objManageRPForm.setSelectedXkmsProfiles(fillSelectedProfileValues(list_objTemp));
		}
		
		// Assigned ids are comma-separated: "p1,p2" splits to ["p1","p2"]. Trailing empty parts
		// are dropped, so "p1," gives ["p1"], but "" gives [""].
		if(objRP.getAssignedXkmsProfiles() != null){
			list_objTemp = objDAO.getSelectedRpXkmsProfiles(objRP.getAssignedXkmsProfiles().split(","));
		}
		// When getAssignedXkmsProfiles is null, the result of the query above decides which branch
		// runs.
		if (list_objTemp != null
				&& !list_objTemp.isEmpty()) {
			Map<String, String> map_selXkmsProfiles= fillProfileList(list_objTemp);
			
			if(objRP.getAssignedXkmsProfiles() != null){
				// Replaces the selection set above with the assigned ids.
				m_objManageRPForm.setSelectedXkmsProfiles(objRP.getAssignedXkmsProfiles().split(","));
			}
			request.setAttribute("list_selXkmsProfiles", map_selXkmsProfiles);
			if(objRP.getAssignedXkmsProfiles() != null){
				list_objTemp = objDAO.getAvailableRpXkmsProfiles(objRP.getAssignedXkmsProfiles().split(","));
			}

			if (list_objTemp != null && !list_objTemp.isEmpty()) {
				Map<String, String> map_availableXkmsProfiles = fillProfileList(list_objTemp);
				request.setAttribute("list_availableXkmsProfiles", map_availableXkmsProfiles);
			}
		} else {
			list_objTemp = objDAO.getAllXkmsProfiles();
			if (list_objTemp != null && !list_objTemp.isEmpty()) {
				Map<String, String> map_selXkmsProfiles= fillProfileList(list_objTemp);
				request.setAttribute("list_selXkmsProfiles", map_selXkmsProfiles);
			}
		}
		request.setAttribute("enable_scroll_selXkmsProfiles", "true");
		request.setAttribute("enable_scroll_availableXkmsProfiles", "true");
		objDAO.clearSession();
		objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");
		m_strBeforeStateXML = null;
		m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageRPForm, new ASC_ObjectHandlerImpl());
		deleteFilePathIfExists(tempFilePath);
		return "loadXkmsServiceRpSettings";
	}

	/**
	 * Loads the GoSign service settings. No certificate or temporary file is involved, so nothing
	 * is deleted at the end.
	 */
	public String loadGoSignServiceRpSettings() throws Exception
	{
		ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");
		List<Object[]> list_objTemp = null;
		HttpSession obj_session = this.request.getSession(false);
		this.m_objManageRPForm.reset();
		Map<String, String> map_selGoSignProfiles = null;
		
		m_objManageRPForm.setId((String) obj_session.getAttribute("requestedRpId"));
		
		RelyingParty objRP = objDAO.getRP(m_objManageRPForm.getId());
		if(!verifyGoSignServiceSettings(objRP))
		{
			m_objManageRPForm.setHmac("TRUE");
			ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
		}
		
		if(objRP.getAllowGoSign() != null)
		{
			this.m_objManageRPForm.setEnableGoSignService(Boolean.valueOf(objRP.getAllowGoSign()));
		}
		if(objRP.getGoSignProfile() != null)
		{
			this.m_objManageRPForm.setDefaultGoSignProfile(objRP.getGoSignProfile().getId());
		}
		
		// list_objTemp stays null when no ids are assigned, so the else branch lists every GoSign
		// profile as selected.
		if(objRP.getAssignedGoSignProfiles() != null){
			list_objTemp = objDAO.getSelectedRpGoSignProfiles(objRP.getAssignedGoSignProfiles().split(","));
		}
		if(list_objTemp != null && !list_objTemp.isEmpty())
		{
			map_selGoSignProfiles = fillProfileList(list_objTemp);
			if(objRP.getAssignedGoSignProfiles() != null){
				this.m_objManageRPForm.setSelectedGoSignProfiles(objRP.getAssignedGoSignProfiles().split(","));
			}
			request.setAttribute("list_selGoSignProfiles",map_selGoSignProfiles);
			if(objRP.getAssignedGoSignProfiles() != null){
				list_objTemp = objDAO.getAvailableRpGoSignProfiles(objRP.getAssignedGoSignProfiles().split(","));
			}
			if(list_objTemp != null && !list_objTemp.isEmpty())
			{
				Map<String, String> map_availableGoSignProfiles = fillProfileList(list_objTemp);
				request.setAttribute("list_availableGoSignProfiles", map_availableGoSignProfiles);
			}
		} else
		{
			list_objTemp = objDAO.getAllGoSignProfiles();
			if(list_objTemp != null && !list_objTemp.isEmpty())
			{
				map_selGoSignProfiles = fillProfileList(list_objTemp);
				request.setAttribute("list_selGoSignProfiles", map_selGoSignProfiles);
			}
		}
		request.setAttribute("enable_scroll_selGoSignProfiles", "true");
		request.setAttribute("enable_scroll_availableGoSignProfiles", "true");
		
		objDAO.clearSession();
		objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");
		this.m_strBeforeStateXML = null;
		this.m_strBeforeStateXML = ASC_BeanToXML.createXML(this.m_objManageRPForm, new ASC_ObjectHandlerImpl());
		return "loadGoSignServiceRpSettings";
	}
	
	/**
	 * Loads the RA service settings, using the same assigned-id pattern as GoSign.
	 */
	public String loadRaServiceRpSettings() throws Exception
	{
	
		ASC_ConsoleDAO objDAO= new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");
		HttpSession obj_session= this.request.getSession(false);
		m_objManageRPForm.reset();
		Map<String, String> map_availableRaProfiles = null;
		Map<String, String> map_selRaProfiles = null;
		List<Object[]> list_temp = null;
		
		m_objManageRPForm.setId((String) obj_session.getAttribute("requestedRpId"));
		
		RelyingParty objRP = objDAO.getRP(m_objManageRPForm.getId());
		if(!verifyRpServiceSettings(objRP))
		{
			m_objManageRPForm.setHmac("TRUE");
			ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
		}
			
		if(objRP.getAllowRA() != null) 
		{
			m_objManageRPForm.setEnableRaService(Boolean.valueOf(objRP.getAllowRA()));
		}
		if(objRP.getRaProfile() != null)
		{
			m_objManageRPForm.setDefaultRaProfile(objRP.getRaProfile().getId());
		}
		
		// With no assigned ids, list_temp stays null and every RA profile is listed as selected.
		if(objRP.getAssignedRAProfiles() != null){
			list_temp = objDAO.getSelectedRpRaProfiles(objRP.getAssignedRAProfiles().split(","));
		}
		if(list_temp != null && !list_temp.isEmpty())
		{
			map_selRaProfiles = fillProfileList(list_temp);
			
			if(objRP.getAssignedRAProfiles() != null){
				m_objManageRPForm.setSelectedRaProfiles(objRP.getAssignedRAProfiles().split(","));
			}
			request.setAttribute("list_selRaProfiles",map_selRaProfiles);
			if(objRP.getAssignedRAProfiles() != null){
				list_temp = objDAO.getAvailableRpRaProfiles(objRP.getAssignedRAProfiles().split(","));
			}
			if(list_temp != null && !list_temp.isEmpty())
			{
				map_availableRaProfiles = fillProfileList(list_temp);
				request.setAttribute("list_availableRaProfiles", map_availableRaProfiles);
			}
		} else
		{
			list_temp = objDAO.getAllRaProfiles();
			if(list_temp != null && !list_temp.isEmpty())
			{
				map_selRaProfiles = fillProfileList(list_temp);
				request.setAttribute("list_selRaProfiles", map_selRaProfiles);
			}
		}
		request.setAttribute("enable_scroll_selRaProfiles", "true");
		request.setAttribute("enable_scroll_availableRaProfiles", "true");
		
		objDAO.clearSession();
		objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");
		m_strBeforeStateXML = null;
		m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageRPForm, new ASC_ObjectHandlerImpl());
		
		return "loadRaServiceRpSettings";
	}
	
	/**
	 * Loads the archiving service settings: profiles and archiving operations.
	 */
	public String loadArchivingServiceRpSettings() throws Exception
	{
	
		HttpSession obj_session= this.request.getSession(false);
		m_objManageRPForm.reset();
		ASC_ConsoleDAO objDAO= new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");
		m_objManageRPForm.setId((String) obj_session.getAttribute("requestedRpId"));
		
		RelyingParty obj_relyingParty = objDAO.getRP(m_objManageRPForm.getId());
		if(!verifyLtanServiceSettings(obj_relyingParty))
		{
			m_objManageRPForm.setHmac("TRUE");
			ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
		}
		
		// Unlike the other flags, getAllowArchiving is dereferenced without a null check, so it
		// must not be null. Values other than TRUE or FALSE, in any case, leave the reset default.
		if(obj_relyingParty.getAllowArchiving().equalsIgnoreCase("TRUE"))
			this.m_objManageRPForm.setEnableArchivingService(true);
		else if(obj_relyingParty.getAllowArchiving().equalsIgnoreCase("FALSE"))
			this.m_objManageRPForm.setEnableArchivingService(false);
		
		if(obj_relyingParty.getLtanProfile() != null)
		{
			this.m_objManageRPForm.setDefaultArchivingProfile(obj_relyingParty.getLtanProfile().getId());
		}
		
		List list_selArchivingProfiles = objDAO.getSelectedRpArchivingProfiles(m_objManageRPForm.getId());
		if(list_selArchivingProfiles != null && !list_selArchivingProfiles.isEmpty())
		{	
			this.m_objManageRPForm.setSelectedArchivingProfiles(fillSelectedOperationsValues(fillProfileListDualControl(list_selArchivingProfiles)));
			Map<String, String> map_selArchivingProfiles = fillProfileList(list_selArchivingProfiles);
			this.m_objManageRPForm.setSelectedArchivingProfiles(fillSelectedOperationsValues(map_selArchivingProfiles));
			request.setAttribute("list_selArchivingProfiles", map_selArchivingProfiles);
			
		
			List list_availableArchivingProfiles = objDAO.getArchivingProfiles(m_objManageRPForm.getId());
			if(list_availableArchivingProfiles != null && !list_availableArchivingProfiles.isEmpty())
			{
				Map<String, String> map_availableArchivingProfiles = fillProfileList(list_availableArchivingProfiles);
				request.setAttribute("list_availableArchivingProfiles", map_availableArchivingProfiles);
			}
		}
		else
		{
			request.removeAttribute("list_availableArchivingProfiles");
			// With nothing selected, every archiving profile is shown and set as selected.
			List list_allAvailableArchivingProfiles = objDAO.getAllArchivingProfiles();
			if(list_allAvailableArchivingProfiles != null && !list_allAvailableArchivingProfiles.isEmpty())
			{
				this.m_objManageRPForm.setSelectedArchivingProfiles(fillSelectedOperationsValues(fillProfileListDualControl(list_allAvailableArchivingProfiles)));
				Map<String, String> map_availableArchivingProfiles = fillProfileList(list_allAvailableArchivingProfiles);
				request.setAttribute("list_selArchivingProfiles", map_availableArchivingProfiles);
			}
		}
		request.setAttribute("enable_scroll_availableArchivingProfiles", "true");
		
		// Starts from the full operation map. Selected operations are removed from it, so only
		// unselected ones remain available.
		Map<String, String> map_availableOperations = getAvailableOperations();
		List<String> list_strTemp = objDAO.getSelectedRpArchivingOperations(m_objManageRPForm.getId());
		if(list_strTemp != null && !list_strTemp.isEmpty())
		{
			Map<String, String> map_selectedArchivingOperations = fillListOperations(list_strTemp);
			m_objManageRPForm.setSelectedArchivingOperations(fillSelectedOperationsValues(map_selectedArchivingOperations));
			// drop operations that are already selected from the available list
			 for(String lb_selectedOperation : map_selectedArchivingOperations.values()){
				  // The match is case-insensitive, but removal uses the lower-cased value as the
				  // key. This works only if the map keys are the lower-cased values: a value "X"
				  // is removed under key "x".
				  for(String lb_availableOperation : map_availableOperations.values()){
					 if(lb_selectedOperation.equalsIgnoreCase(lb_availableOperation)){
					    	String strTemp = lb_availableOperation.toLowerCase();
							map_availableOperations.remove(strTemp);
							// Breaking right after the removal matters. Advancing the values()
							// iterator after changing the map would throw
							// ConcurrentModificationException.
							break;
					    }
				   }
			 }
			request.removeAttribute("list_availableArchivingOperations");
			request.removeAttribute("list_selArchivingOperations");
 			request.setAttribute("list_availableArchivingOperations", map_availableOperations);
			request.setAttribute("list_selArchivingOperations", map_selectedArchivingOperations);
			m_objManageRPForm.setSelectedArchivingOperations(fillSelectedOperationsValues(map_selectedArchivingOperations ));
		} else {
			// With no selected operations, every available operation is marked as selected.
			m_objManageRPForm.setSelectedArchivingOperations(fillSelectedOperationsValues(map_availableOperations));
			request.setAttribute("list_selArchivingOperations",map_availableOperations);
		}
		objDAO.clearSession();
		objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");
		m_strBeforeStateXML = null;

		m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageRPForm, new ASC_ObjectHandlerImpl());

		return "loadArchivingServiceRpSettings";
	}
	

}

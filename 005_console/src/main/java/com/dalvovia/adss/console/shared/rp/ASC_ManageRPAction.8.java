package com.dalvovia.adss.console.shared.rp;

import com.dalvovia.adss.common.hmac.ASC_HmacManager;
import com.dalvovia.adss.console.ASC_CertificateViewerForm;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.console.verification.vp.ASC_ManageVerificationProfilesAction;
import com.dalvovia.adss.database.CspProfile;
import com.dalvovia.adss.database.GoSignProfile;
import com.dalvovia.adss.database.HmacProfile;
import com.dalvovia.adss.database.RaProfile;
import com.dalvovia.adss.database.RasProfile;
import com.dalvovia.adss.database.RelyingParty;
import com.dalvovia.adss.database.TrustedAuthority;
import com.dalvovia.adss.database.VerificationProfile;
import com.dalvovia.adss.database.XkmsProfile;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;
import org.hibernate.Criteria;

/**
 * Struts action for the relying party console: it searches relying parties, shows which relying
 * parties use a given profile, and shows a trusted CA certificate.
 */
public class ASC_ManageRPAction extends ASC_CommonAction implements ValidationErrorAware
{
	private final static ASC_LogManager m_logger = new ASC_LogManager (ASC_ManageRPAction.class);
	/**
	 * Search criteria, sort column and paging state shared by initSearch and searchRP.
	 */
	private ASC_ManageRPForm m_objManageRPForm = null;
	/**
	 * @throws Exception
	 * Method to view the usage map.
	 */
	public String viewVerificationProfileUsageMap() throws Exception
	{

		// The module name passed here is also passed to closeSession below, so the two must stay
		// the same.
		ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");

		m_logger.logDebug("Selected Profile ID : "+request.getParameter("veriProfId"));

		VerificationProfile obj_verificationProfile	=	(VerificationProfile) objDAO.getVerificationProfilebyId(request.getParameter("veriProfId"));

		ASC_ManageVerificationProfilesAction obj_manageVerificationProfilesAction = new ASC_ManageVerificationProfilesAction();

		Map<String, String> obj_verificationProfMap = new LinkedHashMap<String, String>();
		obj_verificationProfMap.put("id",obj_verificationProfile.getId());
		obj_verificationProfMap.put("name",obj_verificationProfile.getName());
		obj_verificationProfMap.put("type", obj_manageVerificationProfilesAction.getSignatureTypeString(obj_verificationProfile.getVerificationProfileAttributes(), obj_manageVerificationProfilesAction.getSignatureTypes()));

		List<Object[]> list_temp = objDAO.getVerificationProfileUsageMap(request.getParameter("veriProfId"));
		
		// list_map is set only when the query returns rows; if it is absent, the view has no
		// relying parties to show.
		if(list_temp!=null&&!list_temp.isEmpty())
		{
			List<Map<String, String>> list_rpInfo = new ArrayList<Map<String,String>>();
			Map<String,String>		obj_hashMap = null;

			for (Object arr_temp[] : list_temp)
			{

				obj_hashMap = new LinkedHashMap<String, String>();
				// Columns 0 to 2 are id, friendly name and status; String.valueOf turns a null
				// column into the text "null".
				obj_hashMap.put("id",String.valueOf(arr_temp[0]));
				obj_hashMap.put("friendlyName",String.valueOf(arr_temp[1]));
				obj_hashMap.put("status",String.valueOf(arr_temp[2]));

				list_rpInfo.add(obj_hashMap);

			}

			request.setAttribute("list_map", list_rpInfo);
		}

		request.setAttribute("obj_profInfo", obj_verificationProfMap);

		objDAO.clearSession();
		objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");

		return ("viewProfileUsageMap");
	}
	/**
	 * @throws Exception
	 * Method to view the usage map.
	 */
	public String viewXkmsProfileUsageMap() throws Exception
	{

		ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");
		String str_xkmsProfileID = request.getParameter("xkmsProfId");
		m_logger.logDebug("Selected Profile ID : "+str_xkmsProfileID);

		XkmsProfile obj_xkmsProfile	=	(XkmsProfile) objDAO.getXkmsProfilebyId(str_xkmsProfileID);

		Map<String, String> obj_xkmsProfMap = new LinkedHashMap<String, String>();
		obj_xkmsProfMap.put("id",obj_xkmsProfile.getId());
		obj_xkmsProfMap.put("name",obj_xkmsProfile.getName());

		List<Object[]> list_temp = objDAO.getXkmsProfileUsageMap(str_xkmsProfileID);
		if(list_temp!=null&&!list_temp.isEmpty())
		{
			List<Map<String, String>> list_rpInfo = new ArrayList<Map<String,String>>();
			Map<String,String>		obj_hashMap = null;
			String str_values [] = null;
			for (Object arr_temp[] : list_temp)
			{
				if(arr_temp[3]!=null){
					// Example: "P1,P2" splits into "P1" and "P2", so id "p2" matches because case
					// is ignored. "P1, P2" gives " P2", which never matches because tokens are not
					// trimmed.
					str_values = String.valueOf(arr_temp[3]).split(",");
					for(String str_value :str_values){
						if(str_xkmsProfileID.equalsIgnoreCase(str_value)){
							obj_hashMap = new LinkedHashMap<String, String>();
							obj_hashMap.put("id",String.valueOf(arr_temp[0]));
							obj_hashMap.put("friendlyName",String.valueOf(arr_temp[1]));
							obj_hashMap.put("status",String.valueOf(arr_temp[2]));
							list_rpInfo.add(obj_hashMap);
							// Stops after the first match, so a relying party that lists the id
							// twice still appears once.
							break;
						}
					}
				}
			}
			// If rows came back but none listed this id, list_map is an empty list rather than
			// absent.
			request.setAttribute("list_map", list_rpInfo);
		}

		request.setAttribute("obj_profInfo", obj_xkmsProfMap);

		objDAO.clearSession();
		objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");
		return ("viewProfileUsageMap");
	}
	/**
	 * @throws Exception
	 * Method to view the usage map.
	 */
	public String viewGoSignProfileUsageMap() throws Exception
	{

		ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");
		String str_goSignProfileID = request.getParameter("goSignProfId");
		m_logger.logDebug("Selected Profile ID : "+request.getParameter("goSignProfId"));

		GoSignProfile obj_goSignProfile	=	(GoSignProfile) objDAO.getGoSignProfilebyId(str_goSignProfileID);

		Map<String, String> obj_xkmsProfMap = new LinkedHashMap<String, String>();
		obj_xkmsProfMap.put("id",obj_goSignProfile.getId());
		obj_xkmsProfMap.put("name",obj_goSignProfile.getName());

		List<Object[]> list_temp = objDAO.getGoSignProfileUsageMap(str_goSignProfileID);

		if(list_temp!=null&&!list_temp.isEmpty())
		{
			List<Map<String, String>> list_rpInfo = new ArrayList<Map<String,String>>();
			Map<String,String>		obj_hashMap = null;
			String str_values [] = null;
			for (Object arr_temp[] : list_temp)
			{
				if(arr_temp[3]!=null)
				{
					str_values = String.valueOf(arr_temp[3]).split(",");
					for(String str_value :str_values)
					{
						if(str_goSignProfileID.equalsIgnoreCase(str_value))
						{
							obj_hashMap = new LinkedHashMap<String, String>();
							obj_hashMap.put("id",String.valueOf(arr_temp[0]));
							obj_hashMap.put("friendlyName",String.valueOf(arr_temp[1]));
							obj_hashMap.put("status",String.valueOf(arr_temp[2]));
							list_rpInfo.add(obj_hashMap);
							break;
						}
					}
				}
			}
			request.setAttribute("list_map", list_rpInfo);
		}

		request.setAttribute("obj_profInfo", obj_xkmsProfMap);

		objDAO.clearSession();
		objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");

		return ("viewProfileUsageMap");
	}
	/**
	 * @throws Exception
	 * Method to view the usage map.
	 */
	public String viewRaProfileUsageMap() throws Exception
	{

		ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");
		String str_raProfileID = request.getParameter("raProfId");
		m_logger.logDebug("Selected Profile ID : "+str_raProfileID);

		RaProfile obj_raProfile	=	(RaProfile) objDAO.getRaProfilebyId(str_raProfileID);

		Map<String, String> obj_xkmsProfMap = new LinkedHashMap<String, String>();
		obj_xkmsProfMap.put("id",obj_raProfile.getId());
		obj_xkmsProfMap.put("name",obj_raProfile.getName());

		List<Object[]> list_temp = objDAO.getRaProfileUsageMap(str_raProfileID);
		if(list_temp!=null&&!list_temp.isEmpty())
		{
			List<Map<String, String>> list_rpInfo = new ArrayList<Map<String,String>>();
			Map<String,String>		obj_hashMap = null;
			String str_values [] = null;
			for (Object arr_temp[] : list_temp)
			{
				if(arr_temp[3]!=null){
					str_values = String.valueOf(arr_temp[3]).split(",");
					for(String str_value :str_values){
						if(str_raProfileID.equalsIgnoreCase(str_value)){
							obj_hashMap = new LinkedHashMap<String, String>();
							obj_hashMap.put("id",String.valueOf(arr_temp[0]));
							obj_hashMap.put("friendlyName",String.valueOf(arr_temp[1]));
							obj_hashMap.put("status",String.valueOf(arr_temp[2]));
							list_rpInfo.add(obj_hashMap);
							break;
						}
					}
				}
			}
			request.setAttribute("list_map", list_rpInfo);
		}

		request.setAttribute("obj_profInfo", obj_xkmsProfMap);

		objDAO.clearSession();
		objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");

		return ("viewProfileUsageMap");
	}
	/**
	 * @throws Exception
	 * Method to view the usage map.
	 */
	public String viewRasProfileUsageMap() throws Exception
	{

		ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");
		String str_rasProfileID = request.getParameter("rasProfId");
		m_logger.logDebug("Selected Profile ID : "+str_rasProfileID);

		RasProfile obj_rasProfile	=	(RasProfile) objDAO.getRecordForId(RasProfile.class,str_rasProfileID);
		Map<String, String> obj_rasProfMap = new LinkedHashMap<String, String>();
		obj_rasProfMap.put("id",obj_rasProfile.getId());
		obj_rasProfMap.put("name",obj_rasProfile.getName());

		List<Object[]> list_temp = objDAO.getRasProfileUsageMap(str_rasProfileID);
		if(list_temp!=null&&!list_temp.isEmpty())
		{
			List<Map<String, String>> list_rpInfo = new ArrayList<Map<String,String>>();
			Map<String,String>		obj_hashMap = null;
			String str_values [] = null;
			for (Object arr_temp[] : list_temp)
			{
				if(arr_temp[3]!=null){
					str_values = String.valueOf(arr_temp[3]).split(",");
					for(String str_value :str_values){
						if(str_rasProfileID.equalsIgnoreCase(str_value)){
							obj_hashMap = new LinkedHashMap<String, String>();
							obj_hashMap.put("id",String.valueOf(arr_temp[0]));
							obj_hashMap.put("friendlyName",String.valueOf(arr_temp[1]));
							obj_hashMap.put("status",String.valueOf(arr_temp[2]));
							list_rpInfo.add(obj_hashMap);
							break;
						}
					}
				}
			}
			request.setAttribute("list_map", list_rpInfo);
		}

		request.setAttribute("obj_profInfo", obj_rasProfMap);

		objDAO.clearSession();
		objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");

		return ("viewProfileUsageMap");
	}
	/**
	 * @throws Exception
	 * Method to view the usage map.
	 */
	public String viewCspProfileUsageMap() throws Exception
	{

		ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");
		String str_cspProfileID = request.getParameter("cspProfId");
		m_logger.logDebug("Selected Profile ID : "+str_cspProfileID);

		CspProfile obj_cspProfile	=	(CspProfile) objDAO.getRecordForId(CspProfile.class,str_cspProfileID);
		Map<String, String> obj_cspProfMap = new LinkedHashMap<String, String>();
		obj_cspProfMap.put("id",obj_cspProfile.getId());
		obj_cspProfMap.put("name",obj_cspProfile.getName());

		List<Object[]> list_temp = objDAO.getCspProfileUsageMap(str_cspProfileID);
		if(list_temp!=null&&!list_temp.isEmpty())
		{
			List<Map<String, String>> list_rpInfo = new ArrayList<Map<String,String>>();
			Map<String,String>		obj_hashMap = null;
			String str_values [] = null;
			for (Object arr_temp[] : list_temp)
			{
				if(arr_temp[3]!=null){
					str_values = String.valueOf(arr_temp[3]).split(",");
					for(String str_value :str_values){
						if(str_cspProfileID.equalsIgnoreCase(str_value)){
							obj_hashMap = new LinkedHashMap<String, String>();
							obj_hashMap.put("id",String.valueOf(arr_temp[0]));
							obj_hashMap.put("friendlyName",String.valueOf(arr_temp[1]));
							obj_hashMap.put("status",String.valueOf(arr_temp[2]));
							list_rpInfo.add(obj_hashMap);
							break;
						}
					}
				}
			}
			request.setAttribute("list_map", list_rpInfo);
		}

		request.setAttribute("obj_profInfo", obj_cspProfMap);

		objDAO.clearSession();
		objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");

		return ("viewProfileUsageMap");
	}
	/**
	 * @throws Exception
	 * Method to view the usage map.
	 */
	public String viewHmacProfileUsageMap() throws Exception
	{

		ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");
		try{
			String str_hmacProfileID = request.getParameter("hmacProfId");
			m_logger.logDebug("Selected Profile ID : "+str_hmacProfileID);

			HmacProfile obj_hmacProfile	=	(HmacProfile) objDAO.getRecordForId(HmacProfile.class,str_hmacProfileID);
			Map<String, String> obj_hmacProfMap = new LinkedHashMap<String, String>();
			obj_hmacProfMap.put("id",obj_hmacProfile.getId());
			obj_hmacProfMap.put("name",obj_hmacProfile.getName());

			List<Object[]> list_temp = objDAO.getHmacProfileUsageMap(str_hmacProfileID);
			if(list_temp != null && !list_temp.isEmpty()){
					List<Map<String, String>> list_rpInfo = new ArrayList<Map<String,String>>();
					Map<String,String>		obj_hashMap = null;
					String str_values [] = null;
					for (Object arr_temp[] : list_temp){
						if(arr_temp[3] != null){
							str_values = String.valueOf(arr_temp[3]).split(",");
							for(String str_value :str_values){
								if(str_hmacProfileID.equalsIgnoreCase(str_value)){
									obj_hashMap = new LinkedHashMap<String, String>();
									obj_hashMap.put("id",String.valueOf(arr_temp[0]));
									obj_hashMap.put("friendlyName",String.valueOf(arr_temp[1]));
									obj_hashMap.put("status",String.valueOf(arr_temp[2]));
									list_rpInfo.add(obj_hashMap);
									break;
								}
							}
						}
					}
					request.setAttribute("list_map", list_rpInfo);
				}

			request.setAttribute("obj_profInfo", obj_hmacProfMap);
		}catch(Exception e){
			m_logger.logException("Could not load Hmac profile usage",e);
		}
		finally
		{
			objDAO.clearSession();
			objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");
		}
		return ("viewProfileUsageMap");
	}
	/**
	 * @throws Exception
	 * Method to view CA certificate..
	 */
	public String viewCACertificate() throws Exception
	{
		HttpSession obj_session = request.getSession(false);

		// Drops the previous certificate first, so a failed load cannot leave an old certificate
		// in the session.
		obj_session.removeAttribute("certInfo");
		ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");
		TrustedAuthority load_ca = objDAO.getCA(request.getParameter("certId"));

		ASC_CertificateViewerForm viewer =new ASC_CertificateViewerForm();

		viewer.loadCertificate(load_ca.getCertificate());

		obj_session.setAttribute("certInfo",viewer);

		objDAO.clearSession();
		objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");

		return "view_certificate";
	}
	/**
	 * @throws Exception
	 * Method to initialize search the Relying Party.
	 */
	public String initSearch () throws Exception
	{
		// Clears the previous criteria so a new search starts from an empty form.
		m_objManageRPForm.reset();

		return "search_rps";
	}

	/**
	 * @param a_strAlertType
	 * @param obj_consoleDAO
	 * @throws Exception
	 * adds alert if the certificate is already expired or close to be expired
	 */
	private void addAlertBasedOnRPCertValidity(String a_strAlertType, ASC_ConsoleDAO obj_consoleDAO) throws Exception {
		if(ASC_Util.isNullOrEmpty(a_strAlertType) == true)
		{
			HttpSession obj_session = request.getSession (false);

			// A fresh form is used so that the user's search fields do not narrow the expiry
			// check.
			ASC_ManageRPForm obj_manageRPForm = new ASC_ManageRPForm();
			obj_manageRPForm.setSearchStatus("ACTIVE");
			Criteria obj_criteria = obj_consoleDAO.getRelyingPartySearchCriteria(obj_manageRPForm);
			List<RelyingParty> ls_relyingParty = getRecordsList(obj_criteria);
			String str_alertMessage = null;

			List list_userWithExpiredCerts = getRelyingPartiesHavingExpiredCerts(ls_relyingParty);
			List list_usersWithCertsGoingToBeExpired = getRelyingPartiesHavingToBeExpiredCerts(ls_relyingParty);

			// Precedence: both lists non-empty gives the combined key, then to-be-expired alone,
			// then expired alone.
			if(ASC_Util.isNullorEmpty(list_userWithExpiredCerts) == false && ASC_Util.isNullorEmpty(list_usersWithCertsGoingToBeExpired) == false)
			{
				str_alertMessage = "adss.console.rp.certificate.expired.tobeexpired";
			}
			else if(ASC_Util.isNullorEmpty(list_usersWithCertsGoingToBeExpired) == false)
			{
				str_alertMessage = "adss.console.rp.certificate.tobeexpired";
			}
			else if(ASC_Util.isNullorEmpty(list_userWithExpiredCerts) == false)
			{
				str_alertMessage = "adss.console.rp.certificate.expired";
			}

			if(ASC_Util.isNullOrEmpty(str_alertMessage) == false)
			{
				ASC_WebUtil.setActionMessage(obj_session,"WARNING_MESSAGE",str_alertMessage);
			}
		}
	}

	/**
	 * @throws Exception
	 * Method to search Relying Party.
	 */
	public String searchRP () throws Exception
	{
		m_logger.logDebug ("'search()'");
		ASC_ConsoleDAO obj_consoleDAO = null;

		try
		{
			HttpSession obj_session = request.getSession (false);
			// Removed before searching so that a failed search does not leave the previous results
			// in place.
			obj_session.removeAttribute("rp_list");

			obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.ACCESS_CONTROL_CONSOLE");

			// The alert runs its own query before the search criteria are built.
			addAlertBasedOnRPCertValidity(m_objManageRPForm.getAlertType(), obj_consoleDAO);
			Criteria obj_criteria = obj_consoleDAO.getRelyingPartySearchCriteria (m_objManageRPForm);

			// Defaults to ascending id order; this must happen before paging is applied.
			if (ASC_Util.isNullOrEmpty(m_objManageRPForm.getSortedColumn()) == true)
			{
				m_objManageRPForm.setSortedColumn("rp.id");
				m_objManageRPForm.setSortedOrder("asc");
			}

			// Paging is applied to the criteria before records are fetched.
			processPagingTraverse(m_objManageRPForm,obj_criteria);

			RelyingParty obj_rp = null;
			List<RelyingParty> list_records = getRecordsList(m_objManageRPForm, obj_criteria);
			List<RelyingParty> list_results = new ArrayList<RelyingParty>();

			List<RelyingParty> list_hmacResults = new ArrayList<RelyingParty>();

			// each record is a row whose second column holds the relying party
			for ( Object obj_rP :list_records) {
				obj_rp = (RelyingParty)((Object[]) obj_rP)[1];

				list_hmacResults.add(obj_rp);

			}

			// HMAC checks run on the loaded entities before they are detached.
			if(!list_hmacResults.isEmpty()) {
				verifyHmacForGrid(list_hmacResults);
			}

			list_hmacResults.stream()
				.map(obj_rp1 -> getDetachedRelyingPartyObject(obj_rp1))
				.forEach(obj_detachedRp -> list_results.add(obj_detachedRp));


			// Removed again because the alert check and the search may have run for some time
			// since the first removal.
			obj_session.removeAttribute("rp_list");

			if (list_results.isEmpty() == false)
			{
				obj_session.setAttribute("rp_list", list_results);
			}
		}
		catch (Exception e)
		{
			throw e;
		}
		finally
		{
			if (obj_consoleDAO != null)
			{
				obj_consoleDAO.clearSession();
				// Closed without a module name, unlike the usage map methods.
				obj_consoleDAO.closeSession();
			}
		}

		return "view_rps";
	}

	/**
	 * @param a_objRP
	 * @throws Exception
	 */
	private boolean verifySigningServiceSettings(RelyingParty a_objRP) throws Exception {

		boolean b_doVerify;
		boolean flag = true;
		b_doVerify = Boolean.valueOf(isHmacEnable());
		if(b_doVerify) {
			flag = ASC_HmacManager.isHmacValid(a_objRP);
			if(!flag) {
				return flag;
			}

			// Reset so that the result of the relying party check does not carry into the
			// collection checks.
			flag = true;
			if(a_objRP.getRpSigningCertificates() != null)
			{
				for ( Object obj_temp : a_objRP.getRpSigningCertificates()) {
					flag =  ASC_HmacManager.isHmacValid(obj_temp);
					if(!flag) {
						break;
					}
				}

				if(!flag) {
					return flag;
				}
			}

			flag = true;
			if(a_objRP.getRpSigningProfiles() != null)
			{
				for ( Object obj_temp : a_objRP.getRpSigningProfiles()) {
					flag =  ASC_HmacManager.isHmacValid(obj_temp);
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
	 * @param a_objRP
	 * @throws Exception
	 */
	private boolean verifyDecryptionServiceSettings(RelyingParty a_objRP) throws Exception {

		boolean b_doVerify;
		boolean flag = true;
		b_doVerify = Boolean.valueOf(isHmacEnable());
		if(b_doVerify){
			flag = ASC_HmacManager.isHmacValid(a_objRP);
			if(!flag){
				return flag;
			}

			flag = true;
			if(a_objRP.getRpEncryptionProfiles() != null)
			{
				for ( Object obj_temp : a_objRP.getRpEncryptionProfiles()) {
					flag =  ASC_HmacManager.isHmacValid(obj_temp);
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

}

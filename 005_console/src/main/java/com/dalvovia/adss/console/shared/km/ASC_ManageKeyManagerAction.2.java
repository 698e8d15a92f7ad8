package com.dalvovia.adss.console.shared.km;

import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.common.ASC_CommonUtil;
import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.HardwareCryptoProfile;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.adss.database.ServiceKey;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.stream.Collectors;
import javax.servlet.http.HttpSession;
import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;

public class ASC_ManageKeyManagerAction extends ASC_CommonAction implements
		ValidationErrorAware {

	private ASC_ManageKeyManagerForm m_objManageKeyManagerForm = null;
	
	public String list() throws Exception {

		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");

		try {
			HttpSession m_objSession = request.getSession(false);
			// Show All or a new sort request drops the stored paging and criteria queries, so the
			// grid restarts from the first page.
			if (m_objManageKeyManagerForm.getFetchDirection().equalsIgnoreCase("ShowAll")
					|| (request.getParameter("sortColumn") != null && request.getParameter("sortOrder") != null)) {
				setPagingQuery("");
				setCriteriaQuery((String) null);
			}
			m_objManageKeyManagerForm.setCancel("list");
			if(request.getParameter("sortColumn") != null){
		    	 m_objManageKeyManagerForm.setSortedColumn(request.getParameter("sortColumn"));
		     }
		     if(request.getParameter("sortOrder") != null){
		    	 m_objManageKeyManagerForm.setSortedOrder(request.getParameter("sortOrder"));
		     }
			Criteria obj_criteria = obj_consoleDAO.getSKSearchCriteria(m_objManageKeyManagerForm);

			
			List<ServiceKey> serviceKeys = obj_consoleDAO.getAllRecords(ServiceKey.class);
				
			String str_alerts = request.getParameter("getAlerts");
			
			boolean flag = false;
			// The getAlerts values pick a filter: "true" keeps keys not in use, "false" keeps keys
			// with expired certificates, "expire" keeps keys whose certificates are about to
			// expire.
			if(str_alerts != null && str_alerts.equalsIgnoreCase("true")) {
				serviceKeys= getKeysNotInUse(serviceKeys);
				
				if(serviceKeys != null && serviceKeys.size() > 0) {
					flag = true;
				}
				
			}else if(str_alerts != null && str_alerts.equalsIgnoreCase("false")) {
				serviceKeys= getExpiredCerts(serviceKeys);
				
				if(serviceKeys != null && serviceKeys.size() > 0) {
					flag = true;
				}
				
			}else if(str_alerts != null && str_alerts.equalsIgnoreCase("expire")) {
				serviceKeys= checkCertsGoingToExpire(serviceKeys);
				
				if(serviceKeys != null && serviceKeys.size() > 0) {
					flag = true;
				}
			}
			
			String str_alertMessage = null;
			
			// An empty alert result adds no id restriction, so the grid falls back to the plain
			// search criteria.
			if(flag) {
				// This relies on the search criteria using the alias "sk" for the service key.
				obj_criteria.add(Restrictions.in("sk.id", serviceKeys.stream()
		                .map(ServiceKey::getId)
		                .collect(Collectors.toList())));
				
			}else {
				Properties obj_consoleProps = ASC_AdvancedSettings.get("console");
				String str_thresHold = obj_consoleProps.getProperty("ALERT_CERTIFICATE_VALIDITY_THRESHOLD");
				List lst_expiredCerts = ASC_CommonUtil.getExpiredCertificates(serviceKeys, "ADSS.Module.KEY_MANAGER");
				List<ServiceKey> list_results = ASC_CommonUtil.getTotalKeysCertificatesAboutToExpire(serviceKeys, str_thresHold);
				// Expired and about-to-expire together take the combined message; otherwise only
				// the single case that applies sets one.
				if(lst_expiredCerts != null && !lst_expiredCerts.isEmpty() && list_results != null && !list_results.isEmpty()) {
					str_alertMessage = "adss.console.km.certificate.expired.tobeexpired";
				}else if(list_results != null && !list_results.isEmpty()) {
					str_alertMessage = "adss.console.km.certificate.tobeexpired";
				}else if(lst_expiredCerts != null && !lst_expiredCerts.isEmpty()) {
					str_alertMessage = "adss.console.km.certificate.expired";
				}
			}

			if(str_alertMessage != null && !str_alertMessage.isEmpty()) {
				ASC_WebUtil.setActionMessage(m_objSession, "WARNING_MESSAGE", str_alertMessage);
			}

			processPagingTraverse(m_objManageKeyManagerForm, obj_criteria);
			serviceKeys = getRecordsList(m_objManageKeyManagerForm, obj_criteria);
			
			verifyHmacForGrid(serviceKeys);
			// The old list is removed first, so an empty result leaves no stale list in the
			// session.
			m_objSession.removeAttribute("m_sessionList");
			
			if(serviceKeys != null && !serviceKeys.isEmpty()) {
				
				for (ServiceKey serviceKey : serviceKeys) {
					// A key with no hardware profile gets one for display: MSCAPI if the Windows
					// key store holds an entry under the key id, otherwise Software.
					if (serviceKey.getHardwareCryptoProfile() == null) {
						HardwareCryptoProfile hcp = new HardwareCryptoProfile();
						if (ASC_KeyStoreManager.getWindowsKeyStore() != null) {
							if (ASC_KeyStoreManager.getWindowsKeyStore().isKeyEntryExist(serviceKey.getId())) {
								hcp.setId("MSCAPI");
							} else {
								hcp.setId("Software");
							}
						} else {
							hcp.setId("Software");
						}
						serviceKey.setHardwareCryptoProfile(hcp);
					}
				}
				// This must run before the list is stored, since the grid reads the display
				// purpose in place of the stored value.
				getPurposesValues(serviceKeys);
				m_objSession.setAttribute("m_sessionList", serviceKeys);
			}
			
		} 
		catch (Exception e) {
		
			throw (e);
		
		} finally {
			// The DAO session is cleared and closed even when the query throws.
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
		}

		return "list";
	}
	
	/**
	 * Each key's purpose is overwritten in place with its display value.
	 */
	private void getPurposesValues(List<ServiceKey> list) {
		for (ServiceKey ksObj : list) {
			String value = getPurposeValue(ksObj.getCertificatePurpose());
			ksObj.setCertificatePurpose(value);
		}
	}

	public String load() throws Exception {

		return "list";
	}
	
	public String deleteKeyMessage() throws Exception {
		
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
		ServiceKey obj_servicekey = obj_consoleDAO.getServiceKey(request.getParameter("id"));
		
		// A message already on the form is kept as is.
		if (m_objManageKeyManagerForm.getDeleteServiceKeyMessage() == null) {
			
			// Service certificates are checked first; CV certificates only count when there are
			// none.
			if (!ASC_Util.isNullOrEmpty(obj_servicekey.getServiceCertificates())) {
				
				m_objManageKeyManagerForm.setDeleteServiceKeyMessage("case2");
				Set set_servicecertificates = obj_servicekey.getServiceCertificates();
				Iterator<ServiceCertificate> iter_servicecertificates = set_servicecertificates.iterator();
				
				while (iter_servicecertificates.hasNext()) {
					ServiceCertificate item = iter_servicecertificates.next();
					Set set_ocsptm = item.getTrustedAuthoritiesByOcspCertId();
			
					// Use as an OCSP or SSL certificate by a trusted authority raises case2 to
					// case3.
					if (!set_ocsptm.isEmpty()) {
						m_objManageKeyManagerForm.setDeleteServiceKeyMessage("case3");
					}
			
					Set set_ssltm = item.getTrustedAuthoritiesBySslCertId();
				
					if (!set_ssltm.isEmpty()) {
						m_objManageKeyManagerForm.setDeleteServiceKeyMessage("case3");
					}
				}
				
				// When a summary is available, case4 replaces case2 or case3, and the key id is
				// put in the session for viewKeySummary().
				if (viewKeySummary(request, obj_servicekey, m_objManageKeyManagerForm)) {
					request.getSession(false).setAttribute("requestKeyId", request.getParameter("id"));
					m_objManageKeyManagerForm.setDeleteServiceKeyMessage("case4");
						
				}
			}
			else if (!ASC_Util.isNullOrEmpty(obj_servicekey.getCvServiceCertificates())) {
				m_objManageKeyManagerForm.setDeleteServiceKeyMessage("case2");
				if (viewKeySummary(request, obj_servicekey, m_objManageKeyManagerForm)) {
					request.getSession(false).setAttribute("requestKeyId", request.getParameter("id"));
					m_objManageKeyManagerForm.setDeleteServiceKeyMessage("case4");
				}
			}
			else {
				m_objManageKeyManagerForm.setDeleteServiceKeyMessage("case1");
			}
		}
		
		obj_consoleDAO.clearSession();
		obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
		return "deleteKeyMessage";
	}
	
	public String viewKeySummary() throws Exception {
		
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
		 String str_keyId = request.getParameter("requestKeyId");
	        // A missing, empty or literal "null" id falls back to the session value, which is then
	        // removed.
	        if(str_keyId == null || str_keyId.equalsIgnoreCase("null")|| str_keyId.isEmpty()){
	            str_keyId = (String)request.getSession(false).getAttribute("requestKeyId");
	            request.getSession(false).removeAttribute("requestKeyId");
	        }
	        
		ServiceKey obj_servicekey = obj_consoleDAO.getServiceKey(str_keyId);
		viewKeySummary(request, obj_servicekey, m_objManageKeyManagerForm); 
		request.getSession().setAttribute("viewOnly","viewOnly");
		
		obj_consoleDAO.clearSession();
		obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
		return "keySummary";
	}
}

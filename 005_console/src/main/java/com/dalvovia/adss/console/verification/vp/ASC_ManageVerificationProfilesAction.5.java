package com.dalvovia.adss.console.verification.vp;

import com.dalvovia.adss.console.ASC_CertificateViewerForm;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_Form;
import com.dalvovia.adss.console.ASC_TestingLdapUrlThreadNew;
import com.dalvovia.adss.console.ASC_TestingOcspUrlThread;
import com.dalvovia.adss.console.verification.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.adss.database.VerificationProfile;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.interceptor.ScopedModelDriven;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.servlet.http.HttpSession;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;

/**
 * This class handles the Manage Verification Profiles pages.
 */
public class ASC_ManageVerificationProfilesAction extends ASC_CommonAction implements
		 ScopedModelDriven<ASC_CommonForm>, ValidationErrorAware {

	/** LogManager instance for Log4J. */
	private static final ASC_LogManager m_objLogManager = new ASC_LogManager(
			ASC_ManageVerificationProfilesAction.class);

	/** Pages of the wizard that have been made reachable. */
	Map pageMap = new HashMap();

	/** m_objManageVerificationProfilesForm property for working with model driven architecture */
	private ASC_ManageVerificationProfilesForm m_objManageVerificationProfilesForm;

	/**
	 * This method is used to set session objects according to selected menu item.
	 */
	public void menuController(ASC_Form form) {
		// Going to a page makes the page after it reachable.
		if (m_objManageVerificationProfilesForm.getNextPage().equalsIgnoreCase("Page2")) {
			pageMap.put("Page3", "Page3");
		} else if (m_objManageVerificationProfilesForm.getNextPage().equalsIgnoreCase("Page3")) {
			pageMap.put("Page4", "Page4");
		} else if (m_objManageVerificationProfilesForm.getNextPage().equalsIgnoreCase("Page4")) {
			pageMap.put("Page5", "Page5");
		} else if (m_objManageVerificationProfilesForm.getNextPage().equalsIgnoreCase("Page5")) {
			pageMap.put("Page6", "Page6");
		} else if (m_objManageVerificationProfilesForm.getNextPage().equalsIgnoreCase("Page6")) {
			pageMap.put("Page7", "Page7");
		} else if (m_objManageVerificationProfilesForm.getNextPage().equalsIgnoreCase("Page7")) {
			pageMap.put("Page8", "Page8");
		}

		// Finally make a attribute of these managed pages in session
		request.getSession(false).setAttribute("PageMap", pageMap);

	}

	/**
	 * Calls Method to Test Ocsp Url
	 * 
	 * @return String .
	 * @throws Exception
	 */
	public String testOcspResponder() throws Exception {
		// getSession(false) does not create a session, so a session must already exist or the
		// calls below fail. The same holds for every action here.
		HttpSession obj_session = request.getSession(false);
		obj_session.removeAttribute("ServiceURL");
		obj_session.setAttribute("ServiceURL",
				m_objManageVerificationProfilesForm.getServiceURL());
		obj_session.removeAttribute("service");
		obj_session.setAttribute("service", request.getParameter("service"));

		// The test runs on its own thread and this action returns at once. The thread gets the
		// form, the URL and the session, so the session attributes set above must be in place
		// before start().
		ASC_TestingOcspUrlThread objTestingOcspUrlThread = new ASC_TestingOcspUrlThread(
				m_objManageVerificationProfilesForm, request.getParameter("urlAddress"), obj_session);
		objTestingOcspUrlThread.start();

		return "test_url";
	}

	/**
	 * Calls Method to Test Ldap Url
	 * 
	 * @return String .
	 * @throws Exception
	 */
	public String testLdapResponder() throws Exception {
		HttpSession obj_session = request.getSession(false);
		obj_session.removeAttribute("ServiceURL");
		obj_session.setAttribute("ServiceURL",
				m_objManageVerificationProfilesForm.getServiceURL());
		obj_session.removeAttribute("service");
		obj_session.setAttribute("service", request.getParameter("service"));

		ASC_TestingLdapUrlThreadNew objTestingLdapUrlThread = new ASC_TestingLdapUrlThreadNew(
				m_objManageVerificationProfilesForm, request.getParameter("urlAddress"), obj_session);
		objTestingLdapUrlThread.start();

		return "test_url";
	}

	/**
	 * Handles Update Requests.
	 * 
	 * @return String Forwarding to the targeted Action/JSP.
	 * @throws Exception 
	 */
	public String update() throws Exception {
		// The token is checked before anything else, so a rejected request changes neither the
		// session nor the database.
		if (!isValidToken()) return "notAuthorized";
		
		HttpSession obj_session = request.getSession(false);

		// If any hmac is fail show this warning message on top
		// of Load or Search page .
		if (m_objManageVerificationProfilesForm.getHmac().equals("TAMPERED")) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE",
					"manage.warning.hmac");
		} else if (m_objManageVerificationProfilesForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE",
					"manage.warning.hmac.unavailable");
		}


		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		try {
			// a profile with the same name must not exist under another ID
			VerificationProfile obj_profile = obj_DAO.loadVerificationProfileByName(m_objManageVerificationProfilesForm
				.getVerificationProfileName());
			
			// The IDs are compared ignoring case. Returning here still runs the finally block, so
			// the DAO session is closed on this path too.
			if (obj_profile != null && 
					!obj_profile.getId().equalsIgnoreCase(m_objManageVerificationProfilesForm.getVerificationProfileID())) {
				ASC_WebUtil
					.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "02029");
				return "Page1";
			}
			
			// setting check box value / selected list values in the from object bean
			m_objManageVerificationProfilesForm.setSelectedPDFSig(m_objManageVerificationProfilesForm
				.getSelectedPDFSignatures());
			m_objManageVerificationProfilesForm.setSelectedPadesSig(m_objManageVerificationProfilesForm
				.getSelectedPadesSignatures());
			m_objManageVerificationProfilesForm
					.setSelectedCMSSignatures(m_objManageVerificationProfilesForm.getSelected_CMS_Signatures());
			m_objManageVerificationProfilesForm
					.setSelectedXmlSig(m_objManageVerificationProfilesForm.getSelectedXmlSignatures());
			m_objManageVerificationProfilesForm.setSelectedSMIMESig(m_objManageVerificationProfilesForm
				.getSelectedSMIMESignatures());	
			
		} catch (Exception e) {
			throw e;
		} finally {
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}
		
		// TSA labels are looked up in the session's selected list followed by its available list,
		// so a chosen TSA is found in either. If upgrade is allowed but no TSA is selected, the
		// existing names are left as they are. If upgrade is not allowed, the names are cleared.
		if (m_objManageVerificationProfilesForm.isAllowSignatureUpgrade()) {
			if (m_objManageVerificationProfilesForm.getSelectedTsas() != null
					&& m_objManageVerificationProfilesForm.getSelectedTsas().length > 0) {
				List list_selTimestampAuths = (List) obj_session
						.getAttribute("m_sessionSelectedTsas");
				List list_avlTimestampAuths = (List) obj_session
						.getAttribute("m_sessionAvailableTsas");
				List list_finalList = new ArrayList();

				if (list_selTimestampAuths != null && list_selTimestampAuths.size() > 0) {
					list_finalList.addAll(list_selTimestampAuths);
				}
				if (list_avlTimestampAuths != null && list_avlTimestampAuths.size() > 0) {
					list_finalList.addAll(list_avlTimestampAuths);
				}

				m_objManageVerificationProfilesForm.setSelectedTsasNames(
						getLables(list_finalList, m_objManageVerificationProfilesForm.getSelectedTsas()));
			}
		} else {
			m_objManageVerificationProfilesForm.setSelectedTsasNames(null);
		}

		int result = processUpdate(
				"ADSS.Module.VERIFICATION_SERVICE",
				"ADSS.SubModule.VERIFICATION_SERVICE.PROFILES", 
				"update".toUpperCase(), 
				m_objManageVerificationProfilesForm,
				(String) obj_session.getAttribute("user"), 
				new Date(), 
				m_strBeforeStateXML, 
				request);

		// 2 means the change awaits dual-control approval, 1 means it was applied, and 3 means it
		// failed. Any other value sets no message.
		if (result == 2) {
			ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
		} else if (result == 1) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE",
					"verification.service.success.update.deleted");
		} else if (result == 3) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE",
					"02018");
		}
		// Incase of Dual Control Message will display on page
		// in case of error Message wil Display on page.
		if (obj_session.getAttribute("warning_message") != null
				&& result != 3) {
			obj_session.removeAttribute("warning_message");
		}
		
		return "moveToList";
	}

	/**
	 * This method resets the search form for searching.
	 * 
	 * @return String Forwarding to the targeted Action/JSP.
	 * @throws Exception Exception object.
	 */
	public String initSearch() throws Exception {
		// Both the current fields and the search fields are cleared before reset(), so the next
		// list starts with no filter.
		m_objManageVerificationProfilesForm.setMethod("list");
		m_objManageVerificationProfilesForm.setVerificationProfileName("");
		m_objManageVerificationProfilesForm.setVerificationProfileID("");
		m_objManageVerificationProfilesForm.setStatus("");
		m_objManageVerificationProfilesForm.setSignatureType("");
		m_objManageVerificationProfilesForm.setEpesSig(false);
		m_objManageVerificationProfilesForm.setSearchVerificationProfileName("");
		m_objManageVerificationProfilesForm.setSearchVerificationProfileID("");
		m_objManageVerificationProfilesForm.setSearchStatus("");
		m_objManageVerificationProfilesForm.setSearchSignatureType("");
		m_objManageVerificationProfilesForm.setSearchEpesSig(false);

		m_objManageVerificationProfilesForm.reset();
		return "search";
	}

	/**
	 * This method prepares the list of profiles for listing.
	 * 
	 * @return String Forwarding to the targeted Action/JSP.
	 * @throws Exception Exception object.
	 */
	public String initList() throws Exception {
		HttpSession obj_session = request.getSession(false);
		// Dropping PageMap means a wizard opened after the list starts again with no later pages
		// reachable.
		obj_session.removeAttribute("PageMap");

		// if sorted column and sorted order is already selected by the user
		if (request.getParameter("sortColumn") != null) {
			m_objManageVerificationProfilesForm.setSortedColumn(request.getParameter("sortColumn"));
		}
		if (request.getParameter("sortOrder") != null) {
			m_objManageVerificationProfilesForm.setSortedOrder(request.getParameter("sortOrder"));
		}

		m_objManageVerificationProfilesForm.reset();
		doSearch();
		return "list";
	}

	/**
	 * This method prepares the list of profiles with search form values.
	 * 
	 * @return String Forwarding to the targeted Action/JSP.
	 * @throws Exception Exception object.
	 */
	public String search() throws Exception {
		doSearch();
		return "list";
	}

	/**
	 * This method is used in searching and listing.
	 * 
	 * @throws Exception Exception object.
	 */
	private void doSearch() throws Exception {
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		Criteria obj_criteria;
		List<VerificationProfile> list_verificationProfiles = null;

		try {
			// set session attributes to be used in page view
			HttpSession obj_session = request.getSession(false);
			// Cleared first so that a search returning no rows leaves no stale list for the view
			// page.
			obj_session.removeAttribute("listVerificationProfileData");

			obj_criteria = obj_consoleDAO.getVerificationServiceProfileSearchCriteria(
					m_objManageVerificationProfilesForm);
			// Paging is applied to the criteria before any ordering is added, and getRecordsList
			// then runs the combined criteria.
			processPagingTraverse(m_objManageVerificationProfilesForm, obj_criteria);
			//
			// Set Sorting attribute from the form.
			//
			if (!ASC_Util.isNullOrEmpty(m_objManageVerificationProfilesForm.getSortedColumn())) {
				if (m_objManageVerificationProfilesForm.getSortedColumn().matches("vp.status")) {
					obj_criteria.addOrder("asc".equalsIgnoreCase(
							m_objManageVerificationProfilesForm.getSortedOrder()) ? Order.asc("vp.id") : Order
							.desc("vp.id"));
				}
			}
			// Getting list of Objects form database.
			List list_newData = getRecordsList(m_objManageVerificationProfilesForm, obj_criteria);

			if (list_newData != null && list_newData.size() > 0) {
				// Only the first record is checked, so every row is assumed to have the same
				// shape: either all VerificationProfile entities or all Object[] rows.
				if (list_newData.get(0) instanceof VerificationProfile) {
					// If object type is Verification Profile then set it to use on view page.

					list_newData = 
							getVerificationProfilesWithFullSignatureTypesForSearchRecords(list_newData);
					obj_session.setAttribute("listVerificationProfileData",
							list_newData);
				} else { // otherwise each record is an Object[], so collect
							// the Verification profile Objects from it.
					list_verificationProfiles = new ArrayList<>();
					Object[] arr_object;
					// Each row may hold several entities, and only the VerificationProfile values
					// are kept. If no row contains one, the session attribute stays absent.
					for (Object record : list_newData) {
						arr_object = (Object[]) record;
						for (Object value : arr_object) {
							if (value instanceof VerificationProfile) {
								list_verificationProfiles.add((VerificationProfile) value);
							}
						}
					}

					if (list_verificationProfiles != null && list_verificationProfiles.size() > 0) {
						list_verificationProfiles = 
								getVerificationProfilesWithFullSignatureTypesForSearchRecords(list_verificationProfiles);
						obj_session.setAttribute("listVerificationProfileData",
								list_verificationProfiles);
					}
				}
			}
		} catch (Exception e) {
			throw e;
		} finally {
			// finally free all resources taken in try block
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}
	}

	

	/**
	 * Calls Delete Method and refresh the current list and Put on session.
	 * 
	 * @return String.
	 * @throws Exception
	 */
	public String delete() throws Exception {
		if (!isValidToken()) return "notAuthorized";
		
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		try {
			HttpSession obj_session = request.getSession(false);

			// Check if Profile in use by any client manager.
			boolean b_profileUsed = obj_DAO
				.isProfileUsedinClientManager(m_objManageVerificationProfilesForm.getVerificationProfileID());
			m_objLogManager.logDebug("Verification profile used in client manager ID: " + b_profileUsed);

			// A profile still referenced by a client manager is never deleted, and no update is
			// attempted for it.
			if (b_profileUsed) {
				ASC_WebUtil
						.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "02019");
				return "moveToList";
			}
			// To store page data prior to update
			load();
			m_strBeforeStateXML = null;
			m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageVerificationProfilesForm, null);

			// if not in use then update the status to Deleted
			int result = processUpdate("ADSS.Module.VERIFICATION_SERVICE",
					"ADSS.SubModule.VERIFICATION_SERVICE.PROFILES", "delete".toUpperCase(),
					m_objManageVerificationProfilesForm,
					(String) obj_session.getAttribute("user"), new Date(),
					m_strBeforeStateXML, request);

			if (result == 2) {
				ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE",
						"dual.control.success");
			} else if (result == 1) {
				ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE",
						"verification.service.success.update.deleted");
			} else if (result == 3) {
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE",
						"02019");
			}
		} catch (Exception e) {
			throw e;
		} finally {
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}
		return "moveToList";
	}

	/**
	 * Loading and viewing a service certificate.
	 * 
	 * @return String .
	 * @throws Exception
	 */
	public String viewCertificate() throws Exception {
		String str_alias = request.getParameter("certId");
		HttpSession m_sessionViewCertificate = request.getSession(false);
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		ASC_CertificateViewerForm viewer = new ASC_CertificateViewerForm();
		try {
			// Load the service certificate From Database
			ServiceCertificate obj_ServiceCertificate = obj_consoleDAO.loadServiceCertificate(str_alias);

			if (obj_ServiceCertificate != null) {
				viewer = new ASC_CertificateViewerForm();
				viewer.loadCertificate(obj_ServiceCertificate.getCertificate());
			}
			// certInfo is always set when the lookup returns, and holds an empty viewer if no
			// certificate matches the alias.
			m_sessionViewCertificate.setAttribute("certInfo", viewer);
		} catch (Exception ex) {
			// On failure the same view is returned, and certInfo keeps whatever value it had
			// before.
			m_objLogManager.logException("Unable to View Certificate", ex);
			return "view_certificate";
		} finally {
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}
		return "view_certificate";
	}

	/**
	 * Loading and viewing certificate of a trusted authority.
	 * 
	 * @return String .
	 * @throws Exception
	 */
	public String viewCertificateTrustedAuthorities() throws Exception {
		String str_alias = request.getParameter("certId");
		HttpSession m_sessionViewCertificate = request.getSession(false);
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		ASC_CertificateViewerForm viewer = new ASC_CertificateViewerForm();
		try {
			// Load the certificate From Database
			String str_certificate = obj_consoleDAO.getCertificate(str_alias);

			// A null result leaves the empty viewer created above, and that viewer is still stored
			// in the session.
			if (str_certificate != null) {
				viewer = new ASC_CertificateViewerForm();
				viewer.loadCertificate(str_certificate);
			}
			m_sessionViewCertificate.setAttribute("certInfo", viewer);
		} catch (Exception ex) {
			m_objLogManager.logException("Unable to View Certificate", ex);
			return "view_certificate";
		} finally {
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}
		return "view_certificate";
	}

	/**
	 * Loading and viewing certificate of ServerUrl.
	 * 
	 * @return String .
	 * @throws Exception
	 */
	public String testServerUrl() throws Exception {
		String str_alias = request.getParameter("url");
		HttpSession m_sessionViewCertificate = request.getSession(false);
		// Removed first so that a failed lookup cannot show a previously viewed certificate.
		m_sessionViewCertificate.removeAttribute("certInfo");

		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		ASC_CertificateViewerForm viewer = new ASC_CertificateViewerForm();
		try {
			// Load the service certificate From Database
			ServiceCertificate obj_ServiceCertificate = obj_consoleDAO.loadServiceCertificate(str_alias);

			if (obj_ServiceCertificate != null) {
				viewer = new ASC_CertificateViewerForm();
				viewer.loadCertificate(obj_ServiceCertificate.getCertificate());
			}
			m_sessionViewCertificate.setAttribute("certInfo", viewer);
		} catch (Exception ex) {
			m_objLogManager.logException("Unable to View Certificate", ex);
			return "view_certificate";
		} finally {
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}
		return "view_certificate";
	}

}

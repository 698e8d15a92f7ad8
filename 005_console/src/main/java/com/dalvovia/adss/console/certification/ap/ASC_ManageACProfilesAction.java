/*
 * Lists, creates, edits and deletes attribute-certificate profiles, and every action method fills
 * and reads one shared form object. Data passes between requests through the HTTP session: search
 * stores its result list together with its DAO, initInsert and initUpdate store lists of authority
 * IDs, and initUpdate stores the loaded profile that update later reads, so initUpdate must run
 * before update in the same session. A profile's certificate extensions are kept as an XML string:
 * createExtensions builds it from the form's flags, and delete and initUpdate parse it back into
 * those flags. Insert, update and delete all end in processUpdate, and its pending, completed or
 * failed result picks the message shown.
 */
package com.dalvovia.adss.console.certification.ap;

import com.dalvovia.adss.console.ASC_CertificateViewerForm;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.certification.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.AttributeProfile;
import com.dalvovia.adss.database.AttributeProfileAttribute;
import com.dalvovia.adss.database.LocalAttributeAuthority;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpSession;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.hibernate.Criteria;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Implements ValidationErrorAware so that, when validation leaves errors, the framework asks
 * actionErrorOccurred for the result name instead of using the default input result.
 */
public class ASC_ManageACProfilesAction extends ASC_CommonAction implements ValidationErrorAware {

	private static final long serialVersionUID = 486590303952450230L;
	/**
	 * Created once per action instance; every action method works on this same form, so values set
	 * by one step, such as the ID, are seen by later steps in the same request.
	 */
	private final ASC_ManageACProfilesActionForm m_objManageACProfilesActionForm;
	private static final ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageACProfilesAction.class);
	
	/**
	 * Result name returned on validation errors; it stays "input" unless validate switches it to
	 * "initInsert" for update or insert requests.
	 */
	private String m_errorResult = "input";

	public ASC_ManageACProfilesAction() {

		m_objManageACProfilesActionForm = new ASC_ManageACProfilesActionForm();
	}

	/**
	 * Exposes the shared form object; the action methods read their inputs from it and write their
	 * results into it.
	 */
	public ASC_CommonForm getModel() {

		return m_objManageACProfilesActionForm;
	}

	public String initSearch() throws Exception {

		ASC_ManageACProfilesActionForm obj_form = m_objManageACProfilesActionForm;

		m_objLogManager.logDebug("Calling initSearch() of Attribute Profiles");

		// Clears the validity period so the search page opens without a value left over from an
		// earlier use of the form.
		obj_form.setValidityPeriod("");

		return "initSearch";
	}

	/**
	 * Builds search criteria from the form, applies paging and fetches one page of profiles; only
	 * a non-empty page is placed in the session under attributeProfilesList, and an empty result
	 * leaves that attribute removed.
	 */
	public String search() throws Exception {

		m_objLogManager.logDebug("'search()'");
		List<AttributeProfile> list_records;

		Criteria obj_criteria;
		ASC_ConsoleDAO obj_consoleDAO = null;
		// Set only once the DAO has been handed to the session; the finally block uses it to
		// decide whether this method still owns the DAO and must close it.
		boolean b_daoKept = false;
		HttpSession obj_session;
		try {
			obj_session = request.getSession(false);
			// Removed up front so a search that finds nothing, or that throws, leaves no stale
			// list from an earlier search.
			obj_session.removeAttribute("attributeProfilesList");

			obj_consoleDAO = new ASC_ConsoleDAO();
			obj_criteria = obj_consoleDAO.getAttributeProfileSearchCriteria(m_objManageACProfilesActionForm);

			// Paging is applied to the criteria before getRecordsList runs, so the list holds only
			// the current page.
			processPagingTraverse(m_objManageACProfilesActionForm, obj_criteria);

			list_records = getRecordsList(m_objManageACProfilesActionForm, obj_criteria);

			if (null != list_records && list_records.size() > 0) {
				verifyHmacForGrid(list_records);
				obj_session.setAttribute("attributeProfilesList", list_records);
				// The DAO is kept in the session next to the list and is not closed here, unlike
				// in the other actions. The DAO it replaces is closed.
				Object obj_oldDAO = obj_session.getAttribute("dao_object");
				obj_session.setAttribute("dao_object", obj_consoleDAO);
				b_daoKept = true;
				if (obj_oldDAO instanceof ASC_ConsoleDAO && obj_oldDAO != obj_consoleDAO) {
					((ASC_ConsoleDAO) obj_oldDAO).clearSession();
					((ASC_ConsoleDAO) obj_oldDAO).closeSession();
				}
			}
		} catch (Exception e) {

			throw e;
		} finally {
			// Closes the DAO on every path where it was not stored: no records, an empty list or
			// an exception. A stored DAO stays open until a later search replaces it.
			if (!b_daoKept && obj_consoleDAO != null) {
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}
		return "list";
	}

	/**
	 * Prepares the create page: checks the profiles licence, proposes the next profile ID, and
	 * stores the IDs of local attribute authorities and the default authority in the session for
	 * the page to offer.
	 */
	public String initInsert() throws Exception {

		m_objLogManager.logDebug("Calling initInsert() of Atrribute Profiles");

		// When the submodule licence has expired the method returns early with an error message,
		// before any DAO is opened, so the page gets no new ID and no authority lists.
		if (ASC_LicensingManager.isSubModuleExpired("CERTIFICATION_SERVICE", "PROFILES")) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "03060");
			return "insert";
		}
		ASC_ManageACProfilesActionForm obj_form = m_objManageACProfilesActionForm;
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		HttpSession obj_session = request.getSession(false);

		try {

			// The current maximum profile ID is passed in; if it is null or empty,
			// getAttributeProfileID queries it again with its own DAO before deriving the new ID.
			String str_newID = getAttributeProfileID(obj_consoleDAO.getAttributeProfileMaxID());
			obj_form.setId(str_newID);

			obj_form.setMethod("initInsert");
			// The "value" session attribute is read back by update and copied into the form's
			// method.
			obj_session.setAttribute("value", "initInsert");

			m_objLogManager.logDebug("Profile ID: " + obj_form.getId());

			List list_aAuthorities = new ArrayList();
			for (int i = 0; i < obj_consoleDAO.getLocalAttributeAuthorities().size(); i++) {
				list_aAuthorities.add(obj_consoleDAO.getLocalAttributeAuthorities().get(i).getId());
			}

			// Removed before refilling so an empty authority list leaves no entry from an earlier
			// visit; defaultAttrAuthority follows the same pattern.
			obj_session.removeAttribute("list_aAuthorities");

			if (list_aAuthorities.size() > 0) {
				obj_session.setAttribute("list_aAuthorities", list_aAuthorities);
			}
			// Only the first entry of the default authority list is stored.
			List defaultAttibList = obj_consoleDAO.getDefaultAttributeAuthority();
			obj_session.removeAttribute("defaultAttrAuthority");
			if (defaultAttibList.size() > 0) {
				obj_session.setAttribute("defaultAttrAuthority", defaultAttibList.get(0));
			}

		} catch (Exception ex) {

			// Errors are logged but not rethrown, so the create page is still shown, possibly
			// without an ID or authority lists.
			m_objLogManager.logException("Unable to initialise page for attribute profile", ex);

		} finally {
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}

		return "initInsert";
	}

	public String list() throws Exception {

		// Copies the optional sortColumn and sortOrder request parameters into the form, then runs
		// the normal search, so sorting and paging share one path.
		if (request.getParameter("sortColumn")!= null){
			m_objManageACProfilesActionForm.setSortedColumn(request.getParameter("sortColumn")); 
		}
		if (request.getParameter("sortOrder")!= null){
			m_objManageACProfilesActionForm.setSortedOrder(request.getParameter("sortOrder")); 
		}
		m_objLogManager.logDebug("'list()'");
		return search();
	}

	/**
	 * Deletes the profile whose ID is in the form, but only when the request token is valid, no
	 * client manager entry uses the profile and the profile has no attribute certificates. Before
	 * deleting, it rebuilds the form from the stored profile so that the before-state XML sent to
	 * processUpdate describes the full profile.
	 */
	public String delete() throws Exception {

		if (!isValidToken()) {
			return "notAuthorized";
		}
		ASC_ManageACProfilesActionForm obj_form = m_objManageACProfilesActionForm;
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		HttpSession obj_session = request.getSession(false);
		m_objLogManager.logDebug("Calling delete() of Atrribute Profiles");

		try {

			// A profile still referenced from the client manager is refused with an error message,
			// and nothing is loaded or changed.
			boolean b_profileUsed = obj_consoleDAO.isProfileUsedinClientManager(obj_form.getId());
			m_objLogManager.logDebug("Attribute profile used in client manager: "+b_profileUsed);
			if (b_profileUsed) {
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "03065");
				m_objLogManager.logInfo(getFormattedMessage("03065"));
				return "delete";
			}
			AttributeProfile obj_profile = obj_consoleDAO.loadAttributeProfile(obj_form.getId());

			// A profile with one or more attribute certificates is not deleted; only an error
			// message is set and the delete result is returned.
			if (null != obj_profile.getAttributeCertificates() && obj_profile.getAttributeCertificates().size() > 0) {
				m_objLogManager.logInfo(getFormattedMessage("03062"));
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "03062");
			} else {
				
				obj_form.setName(obj_profile.getName());
				obj_form.setDescription(obj_profile.getDescription());
				obj_form.setStatus(obj_profile.getStatus());
				obj_form.setExtensions(obj_profile.getExtensions());
				
				// Each stored attribute row is matched on its attribute ID and rows with other IDs
				// are ignored; the overrideable flag goes through Boolean.parseBoolean, so any
				// value other than a case-insensitive "true" gives false.
				Iterator it_profileAttributes = obj_profile.getAttributeProfileAttributes().iterator();
				while (it_profileAttributes.hasNext()) {
					AttributeProfileAttribute obj_pAtt = (AttributeProfileAttribute) it_profileAttributes.next();
					if (obj_pAtt.getComp_id().getAttributeId().equals("AA_ALIAS")) {
						obj_form.setAaAlias(obj_pAtt.getAttributeValue());
						obj_form.setOverrideableAaAlias(Boolean.parseBoolean(obj_pAtt.getOverrideable()));
					} else if (obj_pAtt.getComp_id().getAttributeId().equals("VALIDITY_PERIOD")) {
						obj_form.setValidityPeriod(obj_pAtt.getAttributeValue());
						obj_form.setOverrideableValidityPeriod(Boolean.parseBoolean(obj_pAtt.getOverrideable()));
					} else if (obj_pAtt.getComp_id().getAttributeId().equals("VALIDITY_PERIOD_UNIT")) {
						obj_form.setValidityPeriodUnit(obj_pAtt.getAttributeValue());
						obj_form.setOverrideableValidityPeriodUnit(Boolean.parseBoolean(obj_pAtt.getOverrideable()));
					} else if (obj_pAtt.getComp_id().getAttributeId().equals("HASH_ALGORITHM")) {
						obj_form.setSignatureAlgorithm(obj_pAtt.getAttributeValue());
						obj_form.setOverrideableSignatureAlgorithm(Boolean.parseBoolean(obj_pAtt.getOverrideable()));
					}
				}

				// The stored extensions are turned into UTF-8 bytes, matching the UTF-8
				// declaration that createExtensions prepends. A null extensions string throws here
				// and is caught below as a failed delete.
				ByteArrayInputStream obj_byteInputStream = new ByteArrayInputStream(obj_form.getExtensions().getBytes("UTF-8"));

				DocumentBuilderFactory obj_dbFactory = DocumentBuilderFactory.newInstance();
				// stored extensions never carry a DOCTYPE; refuse one to keep external entities out
				obj_dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				Document doc_extensions = obj_dbFactory.newDocumentBuilder().parse(obj_byteInputStream);

				Element obj_rootElement = doc_extensions.getDocumentElement();

				NodeList extensions = obj_rootElement.getChildNodes();

				// Only element children of the root are read: whitespace text nodes between them
				// fail the ELEMENT_NODE test and are skipped, and element names not listed below
				// are ignored.
				for (int i = 0; i < extensions.getLength(); i++) {

					Node extension = extensions.item(i);

					if (extension.getNodeType() == Node.ELEMENT_NODE) {

						Element element = (Element) extension;

						if (extension.getNodeName().equals("AuditIdentity")) {

							// createExtensions writes "TRUE" or "FALSE", and parseBoolean ignores
							// case, so "TRUE" reads back as true; a missing attribute yields an
							// empty string and reads as false.
							obj_form.setAuditIdentity(Boolean.parseBoolean(element.getAttribute("Add")));
							obj_form.setCriticalAuditIdentity(Boolean.parseBoolean(element.getAttribute("Critical")));
						} else if (extension.getNodeName().equals("NoRevAvail")) {

							obj_form.setNoRevAvail(Boolean.parseBoolean(element.getAttribute("Add")));
							obj_form.setCriticalNoRevAvail(Boolean.parseBoolean(element.getAttribute("Critical")));
						} else if (extension.getNodeName().equals("AutonomousCert")) {

							obj_form.setAutonomousCert(Boolean.parseBoolean(element.getAttribute("Add")));
							obj_form.setCriticalAutonomousCert(Boolean.parseBoolean(element.getAttribute("Critical")));

						} else if (extension.getNodeName().equals("FriendlyName")) {
							obj_form.setFriendlyName(Boolean.parseBoolean(element.getAttribute("Add")));
							obj_form.setCriticalFriendlyName(Boolean.parseBoolean(element.getAttribute("Critical")));

						} else if (extension.getNodeName().equals("ContentVersion")) {

							obj_form.setContentVersion(Boolean.parseBoolean(element.getAttribute("Add")));
							obj_form.setCriticalContentVersion(Boolean.parseBoolean(element.getAttribute("Critical")));
							// ContentVersion is the one extension that carries a value, held as
							// the element's text.
							obj_form.setContentVersionVal(element.getTextContent());

						} else if (extension.getNodeName().equals("AuthorityKeyIdentifier")) {

							obj_form.setAki(Boolean.parseBoolean(element.getAttribute("Add")));
							obj_form.setCriticalAki(Boolean.parseBoolean(element.getAttribute("Critical")));

						} else if (extension.getNodeName().equals("AuthorityInformationAccess")) {

							obj_form.setAia(Boolean.parseBoolean(element.getAttribute("Add")));
							obj_form.setCriticalAia(Boolean.parseBoolean(element.getAttribute("Critical")));

						} else if (extension.getNodeName().equals("CRLDistributionPoints")) {

							obj_form.setCdp(Boolean.parseBoolean(element.getAttribute("Add")));
							obj_form.setCriticalCdp(Boolean.parseBoolean(element.getAttribute("Critical")));
						}
					}
				}

				// The before-state XML is built from the fully populated form so that the delete
				// record describes the profile as it was.
				m_strBeforeStateXML = ASC_BeanToXML.createXML(obj_form, null);
				int result = processUpdate("ADSS.Module.CERTIFICATION_SERVICE", "ADSS.SubModule.CERTIFICATION_SERVICE.ATTRIBUTE_PROFILES", "DELETE", obj_form, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);
				// Each of the three processUpdate outcomes sets its own message; any other return
				// value sets none.
				if (result == OPERATION_PENDING) {
					ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");

				} else if (result == OPERATION_COMPLETED) {
					ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "attribute.profile.update.success");

				} else if (result == OPERATION_FAILED) {
					ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "03062");
				}
			}
		} catch (Exception ex) {

			// Any failure while loading, parsing or deleting is logged and reported with the same
			// error message as a refused delete, and the delete result is still returned.
			m_objLogManager.logException(ex.getMessage(), ex);
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "03062");
			return "delete";
		} finally {
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}

		return "delete";
	}

	/**
	 * Creates a profile from the submitted form after a valid token check: it assigns a fresh ID,
	 * rejects a name already in use, builds the extensions XML and hands the form to
	 * processUpdate.
	 */
	public String insert() throws Exception {
		if (!isValidToken()) {
			return "notAuthorized";
		}
		m_objLogManager.logDebug("Calling insert() of Atrribute Profiles");
		m_objManageACProfilesActionForm.setId(ASC_ManageACProfilesAction.getAttributeProfileID());
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		HttpSession obj_session = request.getSession(false);

		try {
			String str_newID = getAttributeProfileID(obj_consoleDAO.getAttributeProfileMaxID());
			m_objManageACProfilesActionForm.setId(str_newID);

			// Name uniqueness check: any existing profile with this name, whatever its ID, sends
			// the user back to the create page with an error.
			AttributeProfile obj_profile = obj_consoleDAO.loadAttributeProfileByName(m_objManageACProfilesActionForm.getName());
			if (obj_profile != null) {
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "03064");
				return "initInsert";

			}
			// The AuditIdentity extension is always written as critical, whatever the form
			// submitted; update does the same.
			m_objManageACProfilesActionForm.setCriticalAuditIdentity(true);
			createExtensions(m_objManageACProfilesActionForm);

			// The before-state XML passed here is whatever the inherited field holds; validate
			// sets it to null when an insert fails validation.
			int result = processUpdate("ADSS.Module.CERTIFICATION_SERVICE", "ADSS.SubModule.CERTIFICATION_SERVICE.ATTRIBUTE_PROFILES", "INSERT", m_objManageACProfilesActionForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);
			if (result == OPERATION_PENDING) {
				ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");

			} else if (result == OPERATION_COMPLETED) {
				ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "attribute.profile.create.success");

			} else if (result == OPERATION_FAILED) {
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "03061");
			}

		} catch (Exception e) {
			throw e;
		} finally {
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}
		return "insert";
	}

	/**
	 * Loads the profile named by the requestId parameter into the form for editing, stores the
	 * loaded entity in the session as attrProfile for update, and records the before-state XML of
	 * the form.
	 */
	public String initUpdate() throws Exception {
		m_objLogManager.logDebug("Calling initUpdate() of Atrribute Profiles");
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		HttpSession obj_session = request.getSession(false);

		try {
			AttributeProfile obj_profile = obj_consoleDAO.loadAttributeProfile(request.getParameter("requestId"));
			// A missing profile raises a checked Exception, which the generic catch below turns
			// into a logged error message with the edit page, rather than letting it propagate.
			if (obj_profile==null) {
				throw new Exception("The requested profile ID does not exists: "+request.getParameter("requestId"));
			}
			obj_session.setAttribute("attrProfile", obj_profile);
			m_objManageACProfilesActionForm.setId(request.getParameter("requestId"));
			m_objManageACProfilesActionForm.setName(obj_profile.getName());
			m_objManageACProfilesActionForm.setDescription(obj_profile.getDescription());
			m_objManageACProfilesActionForm.setStatus(obj_profile.getStatus());
			// Trimmed before parsing because an XML parser rejects any content before the XML
			// declaration, whitespace included.
			m_objManageACProfilesActionForm.setExtensions(obj_profile.getExtensions().trim());

			Iterator it_profileAttributes = obj_profile.getAttributeProfileAttributes().iterator();
			while (it_profileAttributes.hasNext()) {
				AttributeProfileAttribute obj_pAtt = (AttributeProfileAttribute) it_profileAttributes.next();
				if (obj_pAtt.getComp_id().getAttributeId().equals("AA_ALIAS")) {
					m_objManageACProfilesActionForm.setAaAlias(obj_pAtt.getAttributeValue());
					m_objManageACProfilesActionForm.setOverrideableAaAlias(Boolean.parseBoolean(obj_pAtt.getOverrideable()));

				} else if (obj_pAtt.getComp_id().getAttributeId().equals("VALIDITY_PERIOD")) {
					m_objManageACProfilesActionForm.setValidityPeriod(obj_pAtt.getAttributeValue());
					m_objManageACProfilesActionForm.setOverrideableValidityPeriod(Boolean.parseBoolean(obj_pAtt.getOverrideable()));

				} else if (obj_pAtt.getComp_id().getAttributeId().equals("VALIDITY_PERIOD_UNIT")) {
					m_objManageACProfilesActionForm.setValidityPeriodUnit(obj_pAtt.getAttributeValue());
					m_objManageACProfilesActionForm.setOverrideableValidityPeriodUnit(Boolean.parseBoolean(obj_pAtt.getOverrideable()));

				} else if (obj_pAtt.getComp_id().getAttributeId().equals("HASH_ALGORITHM")) {
					m_objManageACProfilesActionForm.setSignatureAlgorithm(obj_pAtt.getAttributeValue());
					m_objManageACProfilesActionForm.setOverrideableSignatureAlgorithm(Boolean.parseBoolean(obj_pAtt.getOverrideable()));
				}
			}

			ByteArrayInputStream obj_byteInputStream = new ByteArrayInputStream(m_objManageACProfilesActionForm.getExtensions().getBytes("UTF-8"));
			DocumentBuilderFactory obj_dbFactory = DocumentBuilderFactory.newInstance();
			// stored extensions never carry a DOCTYPE; refuse one to keep external entities out
			obj_dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Document doc_extensions = obj_dbFactory.newDocumentBuilder().parse(obj_byteInputStream);

			Element obj_rootElement = doc_extensions.getDocumentElement();
			NodeList extensions = obj_rootElement.getChildNodes();

			for (int i = 0; i < extensions.getLength(); i++) {

				Node extension = extensions.item(i);

				if (extension.getNodeType() == Node.ELEMENT_NODE) {

					Element element = (Element) extension;

					if (extension.getNodeName().equals("AuditIdentity")) {

						m_objManageACProfilesActionForm.setAuditIdentity(Boolean.parseBoolean(element.getAttribute("Add")));
						m_objManageACProfilesActionForm.setCriticalAuditIdentity(Boolean.parseBoolean(element.getAttribute("Critical")));

					} else if (extension.getNodeName().equals("NoRevAvail")) {

						m_objManageACProfilesActionForm.setNoRevAvail(Boolean.parseBoolean(element.getAttribute("Add")));
						m_objManageACProfilesActionForm.setCriticalNoRevAvail(Boolean.parseBoolean(element.getAttribute("Critical")));

					} else if (extension.getNodeName().equals("AutonomousCert")) {

						m_objManageACProfilesActionForm.setAutonomousCert(Boolean.parseBoolean(element.getAttribute("Add")));
						m_objManageACProfilesActionForm.setCriticalAutonomousCert(Boolean.parseBoolean(element.getAttribute("Critical")));

					} else if (extension.getNodeName().equals("FriendlyName")) {
						m_objManageACProfilesActionForm.setFriendlyName(Boolean.parseBoolean(element.getAttribute("Add")));
						m_objManageACProfilesActionForm.setCriticalFriendlyName(Boolean.parseBoolean(element.getAttribute("Critical")));

					} else if (extension.getNodeName().equals("ContentVersion")) {

						m_objManageACProfilesActionForm.setContentVersion(Boolean.parseBoolean(element.getAttribute("Add")));
						m_objManageACProfilesActionForm.setCriticalContentVersion(Boolean.parseBoolean(element.getAttribute("Critical")));
						m_objManageACProfilesActionForm.setContentVersionVal(element.getTextContent());

					} else if (extension.getNodeName().equals("AuthorityKeyIdentifier")) {

						m_objManageACProfilesActionForm.setAki(Boolean.parseBoolean(element.getAttribute("Add")));
						m_objManageACProfilesActionForm.setCriticalAki(Boolean.parseBoolean(element.getAttribute("Critical")));

					} else if (extension.getNodeName().equals("AuthorityInformationAccess")) {

						m_objManageACProfilesActionForm.setAia(Boolean.parseBoolean(element.getAttribute("Add")));
						m_objManageACProfilesActionForm.setCriticalAia(Boolean.parseBoolean(element.getAttribute("Critical")));

					} else if (extension.getNodeName().equals("CRLDistributionPoints")) {

						m_objManageACProfilesActionForm.setCdp(Boolean.parseBoolean(element.getAttribute("Add")));
						m_objManageACProfilesActionForm.setCriticalCdp(Boolean.parseBoolean(element.getAttribute("Critical")));
					}
				}
			}
			// The before-state is captured once the form holds every stored value, so it reflects
			// the profile before the user's edits.
			m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageACProfilesActionForm, null);

			List list_aAuthorities = new ArrayList();
			for (int i = 0; i < obj_consoleDAO.getAllLocalAttributeAuthorities().size(); i++) {
				list_aAuthorities.add(obj_consoleDAO.getAllLocalAttributeAuthorities().get(i).getId());
			}

			// Unlike initInsert, the existing list_aAuthorities entry is not removed first, so
			// when no authorities are found any list already in the session stays; the IDs come
			// from getAllLocalAttributeAuthorities rather than getLocalAttributeAuthorities.
			if (list_aAuthorities.size() > 0) {
				obj_session.setAttribute("list_aAuthorities", list_aAuthorities);
			}

		} catch (RuntimeException ex) {
			// Runtime exceptions propagate unchanged; only checked exceptions are logged and
			// turned into an error message with the edit page.
			throw ex;
		} catch (Exception e) {

			m_objLogManager.logException(e.getMessage(), e);
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "03063");
			
			return "initUpdate";
		} finally {
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}
		return "initUpdate";
	}

	/**
	 * Saves edits after a valid token check, using the attrProfile that initUpdate stored in the
	 * session. That attribute is removed only after processUpdate returns without an exception,
	 * not on the early return for a duplicate name.
	 */
	public String update() throws Exception {

		if (!isValidToken()) {
			return "notAuthorized";
		}
		m_objLogManager.logDebug("Calling update() of Atrribute Profiles");
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		HttpSession obj_session = request.getSession(false);

		try {
			// The aaName parameter is set first, but the loop below replaces it with the AA_ALIAS
			// attribute of the profile saved by initUpdate whenever that profile has one.
			m_objManageACProfilesActionForm.setAaAlias(request.getParameter("aaName"));
			// Reads the marker stored by initInsert; it is null if initInsert has not run in this
			// session.
			String str_method = (String) obj_session.getAttribute("value");
			m_objManageACProfilesActionForm.setMethod(str_method);
			
			AttributeProfile obj_profile = obj_consoleDAO.loadAttributeProfileByName(m_objManageACProfilesActionForm.getName());
			// A name clash counts only when the profile found has a different ID, compared
			// ignoring case, so saving a profile under its own unchanged name passes. Example:
			// editing ID x named N finds profile x and proceeds, but if another profile y is named
			// N the edit page returns with an error.
			if (obj_profile != null && !obj_profile.getId().equalsIgnoreCase(m_objManageACProfilesActionForm.getId())) {
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "03064");
				return "initUpdate";

			}
			m_objManageACProfilesActionForm.setCriticalAuditIdentity(true);
			createExtensions(m_objManageACProfilesActionForm);
			// The entity stored by initUpdate is used here, not a fresh load; its AA_ALIAS row
			// also sets the overrideable flag.
			AttributeProfile obj_profileById = (AttributeProfile) obj_session.getAttribute("attrProfile");
			Iterator it_profileAttributes = obj_profileById.getAttributeProfileAttributes().iterator();
			while (it_profileAttributes.hasNext()) {
				AttributeProfileAttribute obj_pAtt = (AttributeProfileAttribute) it_profileAttributes.next();
				if (obj_pAtt.getComp_id().getAttributeId().equals("AA_ALIAS")) {
					m_objManageACProfilesActionForm.setAaAlias(obj_pAtt.getAttributeValue());
					m_objManageACProfilesActionForm.setOverrideableAaAlias(Boolean.parseBoolean(obj_pAtt.getOverrideable()));
				}
			}

			int result = processUpdate("ADSS.Module.CERTIFICATION_SERVICE", "ADSS.SubModule.CERTIFICATION_SERVICE.ATTRIBUTE_PROFILES", "UPDATE", m_objManageACProfilesActionForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);
			if (result == OPERATION_PENDING) {
				ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");

			} else if (result == OPERATION_COMPLETED) {
				ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "attribute.profile.update.success");

			} else if (result == OPERATION_FAILED) {
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "03063");
			}
		} catch (Exception e) {
			throw e;
		} finally {
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}
		obj_session.removeAttribute("attrProfile");
		return "update";
	}

	/**
	 * Shows the service certificate of the local attribute authority whose ID is given in the
	 * alias parameter, storing the parsed certificate in the session as certInfo.
	 */
	public String viewCertificate() throws Exception {
		String str_alias = request.getParameter("alias");
		m_objLogManager.logDebug("Selected Aa Alias : " + str_alias);
		HttpSession m_sessionViewCertificate = request.getSession(false);
		// Cleared first so a failed lookup leaves no certificate from an earlier view; errors are
		// logged and the same result is returned with certInfo absent.
		m_sessionViewCertificate.removeAttribute("certInfo");
		ASC_CertificateViewerForm viewer = new ASC_CertificateViewerForm();
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		
		try {
			LocalAttributeAuthority obj_localAttributeAuthority = (LocalAttributeAuthority) obj_consoleDAO.getRecordForId(LocalAttributeAuthority.class, str_alias);
			viewer.loadCertificate(obj_localAttributeAuthority.getServiceCertificate().getCertificate());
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

	// methods to generate attribute-profile ID
	public static String getAttributeProfileID(String str_profileID) throws Exception {
		// With no ID supplied, the maximum is queried here with a short-lived DAO that is closed
		// in the finally block; a supplied ID skips the query.
		if (ASC_Util.isNullOrEmpty(str_profileID)) {
			ASC_ConsoleDAO obj_consoleDAO = null;
			try {
				obj_consoleDAO = new ASC_ConsoleDAO();
				str_profileID = obj_consoleDAO.getAttributeProfileMaxID();
			} catch (Exception ex) {
				throw ex;
			} finally {
				if (obj_consoleDAO != null) {
					obj_consoleDAO.clearSession();
					obj_consoleDAO.closeSession();
				}
			}
		}
		// The maximum ID and the adss:attribute:profile prefix go to getMaxID, whose result is
		// returned as the new ID.
		return getMaxID(str_profileID, "adss:attribute:profile");

	}

	/**
	 * Shorthand that always queries the maximum ID from the database.
	 */
	public static String getAttributeProfileID() throws Exception {
		return getAttributeProfileID(null);
	}

	/**
	 * Serialises the form's extension flags into the XML string stored on the profile. The
	 * Extensions root always gets the same eight children in a fixed order, each with Add and
	 * Critical set to TRUE or FALSE, and ContentVersion also carries the content version value as
	 * text. Example: auditIdentity true with its critical flag false gives AuditIdentity
	 * Add="TRUE" Critical="FALSE".
	 */
	public void createExtensions(ASC_ManageACProfilesActionForm obj_form) {

		try {

			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();

			Document doc = dBuilder.newDocument();

			Element root = doc.createElement("Extensions");
			doc.appendChild(root);

			Element auditIdentity = doc.createElement("AuditIdentity");
			auditIdentity.setAttribute("Add", Boolean.toString(obj_form.isAuditIdentity()).toUpperCase(Locale.getDefault()));
			auditIdentity.setAttribute("Critical", Boolean.toString(obj_form.isCriticalAuditIdentity()).toUpperCase(Locale.getDefault()));

			root.appendChild(auditIdentity);

			Element NoRevAvail = doc.createElement("NoRevAvail");
			NoRevAvail.setAttribute("Add", Boolean.toString(obj_form.isNoRevAvail()).toUpperCase(Locale.getDefault()));
			NoRevAvail.setAttribute("Critical", Boolean.toString(obj_form.isCriticalNoRevAvail()).toUpperCase(Locale.getDefault()));

			root.appendChild(NoRevAvail);

			Element AutonomousCert = doc.createElement("AutonomousCert");
			AutonomousCert.setAttribute("Add", Boolean.toString(obj_form.isAutonomousCert()).toUpperCase(Locale.getDefault()));
			AutonomousCert.setAttribute("Critical", Boolean.toString(obj_form.isCriticalAutonomousCert()).toUpperCase(Locale.getDefault()));

			root.appendChild(AutonomousCert);

			Element FriendlyName = doc.createElement("FriendlyName");
			FriendlyName.setAttribute("Add", Boolean.toString(obj_form.isFriendlyName()).toUpperCase(Locale.getDefault()));
			FriendlyName.setAttribute("Critical", Boolean.toString(obj_form.isCriticalFriendlyName()).toUpperCase(Locale.getDefault()));

			root.appendChild(FriendlyName);

			Element contentVer = doc.createElement("ContentVersion");
			contentVer.setAttribute("Add", Boolean.toString(obj_form.isContentVersion()).toUpperCase(Locale.getDefault()));
			contentVer.setAttribute("Critical", Boolean.toString(obj_form.isCriticalContentVersion()).toUpperCase(Locale.getDefault()));
			contentVer.appendChild(doc.createTextNode(obj_form.getContentVersionVal()));

			root.appendChild(contentVer);

			Element AuthorityKeyIdentifier = doc.createElement("AuthorityKeyIdentifier");
			AuthorityKeyIdentifier.setAttribute("Add", Boolean.toString(obj_form.isAki()).toUpperCase(Locale.getDefault()));
			AuthorityKeyIdentifier.setAttribute("Critical", Boolean.toString(obj_form.isCriticalAki()).toUpperCase(Locale.getDefault()));

			root.appendChild(AuthorityKeyIdentifier);

			Element AuthorityInformationAccess = doc.createElement("AuthorityInformationAccess");
			AuthorityInformationAccess.setAttribute("Add", Boolean.toString(obj_form.isAia()).toUpperCase(Locale.getDefault()));
			AuthorityInformationAccess.setAttribute("Critical", Boolean.toString(obj_form.isCriticalAia()).toUpperCase(Locale.getDefault()));

			root.appendChild(AuthorityInformationAccess);

			Element CRLDistributionPoints = doc.createElement("CRLDistributionPoints");
			CRLDistributionPoints.setAttribute("Add", Boolean.toString(obj_form.isCdp()).toUpperCase(Locale.getDefault()));
			CRLDistributionPoints.setAttribute("Critical", Boolean.toString(obj_form.isCriticalCdp()).toUpperCase(Locale.getDefault()));

			root.appendChild(CRLDistributionPoints);

			TransformerFactory tFactory = TransformerFactory.newInstance();
			Transformer transformer = tFactory.newTransformer();
			// The transformer's own declaration is omitted so that the stored string starts with
			// exactly one declaration, the fixed UTF-8 one prepended below, which delete and
			// initUpdate parse back as UTF-8 bytes.
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");

			StringWriter writer = new StringWriter();
			transformer.transform(new DOMSource(doc), new StreamResult(writer));
			String extensionsXML = writer.getBuffer().toString();

			obj_form.setExtensions("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + extensionsXML);

		} catch (ParserConfigurationException | DOMException | IllegalArgumentException | TransformerException e) {
			// Failures are only logged: the form's extensions keep their previous value and the
			// caller goes on to processUpdate.
			m_objLogManager.logException(e.getMessage(), e);
		}
	}
	
	/**
	 * Called by the framework when validation left errors; returns the result name chosen in
	 * validate, or input by default.
	 */
	public String actionErrorOccurred(String errorMessage) {
        return m_errorResult;
    }

	/**
	 * Validates the form against the session, then, if errors were added, picks where the user is
	 * sent based on the method request parameter; other method values keep the input result.
	 */
	public void validate() {
		String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();
		m_objManageACProfilesActionForm.validate(this, request.getSession(false));
		
		if (hasErrors()) {
			
			switch (actionMethod) {
            case "update":
            	m_objManageACProfilesActionForm.setMethod("initUpdate");
                // A failed update is shown on the initInsert result with the form's method set to
                // initUpdate.
                m_errorResult = "initInsert";
                break;
            case "insert":
            	m_objManageACProfilesActionForm.setMethod("insert");
            	// A failed insert clears the before-state XML and also returns to initInsert.
            	m_strBeforeStateXML = null;
                m_errorResult = "initInsert";
                break;
			}
		}
	}
	

}

package com.dalvovia.adss.console.shared.km;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CountryLabelValueBean;
import com.dalvovia.adss.console.ASC_UserManager;
import com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.ExternalAuthorityAddress;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.adss.database.LocalCertificateAuthority;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.adss.database.ServiceKey;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;
import iaik.x509.X509Certificate;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.servlet.http.HttpSession;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Console action of the key manager. It covers certificate validity checks,
 * back navigation, self-signed certificate creation, PKCS#10 preloading and
 * name-constraint parsing from certificate templates.
 */
public class ASC_ManageKeyManagerAction extends ASC_CommonAction implements
		ValidationErrorAware {

	/**
	 * Logger object for logging purposes.
	 */
	private static final ASC_LogManager m_logger = new ASC_LogManager(
			ASC_ManageKeyManagerAction.class);
	/** 
	 * Form bean of the key manager. It carries the data from the jsp form to the DAO layer.
	 */
	private ASC_ManageKeyManagerForm m_objManageKeyManagerForm = null;
	
	/**
	 * Marks the certificates of the given list that are not yet valid or expired.
	 */
	private List<ServiceCertificate> checkCertificatesValidity(
			List<ServiceCertificate> a_listServiceCerts) throws Exception {

		// The returned list holds the same objects, whose status is changed in place. Entries with
		// a null or empty certificate are kept with their status untouched.
		List<ServiceCertificate> list_temp = new ArrayList<ServiceCertificate>();

		for (ServiceCertificate obj_serviceCertificate : a_listServiceCerts) {
			if (obj_serviceCertificate.getCertificate() != null
					&& !obj_serviceCertificate.getCertificate().equals("")) {

				// Decoding sits outside the try, so a certificate string that cannot be decoded
				// propagates out of the method instead of being marked.
				iaik.x509.X509Certificate obj_cert = ASC_Util
						.decodeCertificate(obj_serviceCertificate
								.getCertificate());

				try {

					// Not-yet-valid must be tested first because checkValidity throws for both a
					// future and a past validity date, and the catch below would label both as
					// expired.
					if (obj_cert.getNotBefore().after(new Date())) {
						obj_serviceCertificate.setStatus("Not Yet Valid");
					} else {
						obj_cert.checkValidity();
					}

				} catch (Exception ex) {
					// Any exception from checkValidity marks the certificate as expired, including
					// one that is not yet valid if the order above is changed.
					obj_serviceCertificate.setStatus("Expired");
				}
			}
			list_temp.add(obj_serviceCertificate);
		}
		return list_temp;

	}
	
	

	/**
	 * Reloads the key details of the session key into the form and drops the stored PKCS#7 object
	 * before returning to the key page.
	 */
	public String back() throws Exception {

		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
		// Assumes an existing session that holds "keyId". Otherwise this throws.
		HttpSession m_objSession = request.getSession(false);
		ServiceKey obj_servicekey = obj_consoleDAO.getServiceKey(m_objSession.getAttribute("keyId").toString());
		m_objManageKeyManagerForm.setKeyAlias(obj_servicekey.getId());
		m_objManageKeyManagerForm.setAlgorithm(obj_servicekey.getAlgorithm());
		m_objManageKeyManagerForm.setKeyLength(obj_servicekey.getKeyLength());
		m_objManageKeyManagerForm.setPurpose(getPurposeValue(obj_servicekey.getCertificatePurpose()));

		// "Software" marks a key with no hardware crypto profile.
		if (obj_servicekey.getHardwareCryptoProfile() != null	)
			m_objManageKeyManagerForm.setCryptoProfileId(obj_servicekey.getHardwareCryptoProfile().getId());
		else 
			m_objManageKeyManagerForm.setCryptoProfileId("Software");
		m_objSession.removeAttribute("m_sessionObjPkcs7");
		
		obj_consoleDAO.clearSession();
		obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
		return "back";
	}
	
	/**
	 * This method is called when user tries to create a new self signed
	 * certificate. First it generates the XML request by extracting data from
	 * the jsp and then sends the updation request to the data access object.
	 * 
	 * in case of dual control message, the message type will be returned as
	 * 'pending_message' else 'success_message'
	 * 
	 * @return "listNewCertificates" which is the html page representing list of
	 *         certificates, default return type.
	 */
	public String createSelfSignedCertificate() throws Exception {

		// Requests without a valid token are rejected before any data is read.
		if (!isValidToken())
			return "notAuthorized";
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
		// The alias is trimmed before the duplicate lookup, so surrounding spaces cannot produce a
		// second alias. It must not be null here.
		m_objManageKeyManagerForm.setCertificateAlias(m_objManageKeyManagerForm
				.getCertificateAlias().trim());

		// The duplicate alias check applies only to creation. An update reuses the existing alias.
		if (m_objManageKeyManagerForm.getRequestPage().equalsIgnoreCase(
				"create")) {
			ServiceCertificate obj_serviceCert = null;
			obj_serviceCert = (ServiceCertificate) obj_consoleDAO.get(
					ServiceCertificate.class, m_objManageKeyManagerForm
							.getCertificateAlias());
			if (obj_serviceCert != null) {
				ASC_WebUtil.setActionMessage(request.getSession(false),
						"ERROR_MESSAGE", "21029");
				obj_serviceCert = null;
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
				return "preloadPKCS10";
			}
		}

		ServiceKey objServiceKey = null;
		// The value 3 means error. If requestPage is neither "create" nor "Update", no update runs
		// and error 21015 is shown.
		int result = 3;
		HttpSession m_objSession = request.getSession(false);
		
		objServiceKey = obj_consoleDAO.getServiceKey(m_objSession
				.getAttribute("keyId").toString());
		
		if (null == objServiceKey) {
			m_logger.logInfo("Service key does not exist ");
			return null;
		}

		// A key on an inactive hardware crypto profile cannot get a certificate.
		if (objServiceKey.getHardwareCryptoProfile() != null
				&& objServiceKey.getHardwareCryptoProfile().getStatus().equalsIgnoreCase(
						"INACTIVE")) {
			m_logger.logError("The hardware crypto profile for this key is inactive");
			ASC_WebUtil.setActionMessage(request.getSession(false),
					"ERROR_MESSAGE", "21037");
			return "listNewCertificates";
		}

		m_objManageKeyManagerForm.setKeyAlias(objServiceKey.getId());
		m_objManageKeyManagerForm.setCertificateStatus("Active");
		m_objManageKeyManagerForm.setAlgorithm(objServiceKey.getAlgorithm());

		if (objServiceKey.getHardwareCryptoProfile() != null) {
			m_objManageKeyManagerForm.setCryptoProfileId(objServiceKey.getHardwareCryptoProfile().getId());
			m_objManageKeyManagerForm.setImportCertToDevice(objServiceKey.getHardwareCryptoProfile().getImportCertToDevice());
		} else {
			// Software keys have no crypto profile and never import the certificate to a device.
			m_objManageKeyManagerForm.setCryptoProfileId((String) null);
			m_objManageKeyManagerForm.setImportCertToDevice("FALSE");
		}

		if (m_objManageKeyManagerForm.getRequestPage().equalsIgnoreCase(
				"create")) {
			// A new certificate has no prior state, so the before-state passed to processUpdate is
			// empty.
			m_strBeforeStateXML = "";
			result = processUpdate("ADSS.Module.KEY_MANAGER",
					"ADSS.SubModule.KEY_MANAGER.KEY_MANAGER",
					"INSERT_SELFSIGNCERT", m_objManageKeyManagerForm,
					(String) m_objSession.getAttribute("user"), new Date(),
					m_strBeforeStateXML, request);
		}

		else if (m_objManageKeyManagerForm.getRequestPage().equalsIgnoreCase(
				"Update")) {
			// An update passes the before-state already held by the action.
			result = processUpdate("ADSS.Module.KEY_MANAGER",
					"ADSS.SubModule.KEY_MANAGER.KEY_MANAGER",
					"UPDATE_SELFSIGNCERT", m_objManageKeyManagerForm,
					(String) m_objSession.getAttribute("user"), new Date(),
					m_strBeforeStateXML, request);
		}

		// check whether the operation was successful and what was the message
		// type.
		if (result == 2) {

			ASC_WebUtil.setActionMessage(m_objSession,
					"PENDING_MESSAGE", "dual.control.success");
		} else if (result == 1)
			ASC_WebUtil.setActionMessage(request.getSession(false),
					"SUCCESS_MESSAGE",
					"managesu.Certificate.generated");
		else if (result == 3)
			ASC_WebUtil.setActionMessage(request.getSession(false),
					"ERROR_MESSAGE", "21015");

		obj_consoleDAO.clearSession();
		obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");

		return "listNewCertificates";
	}
	
	/**
	 * Prepares the certificate request page. It fills CA choices, external authority addresses,
	 * templates, countries and subject defaults from global settings, and stores the lists in the
	 * session.
	 */
	public String preloadPKCS10() throws Exception {

		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
		try{
		HttpSession obj_session = request.getSession(false);

		// Resets the validity period to "12" and clears the alias so each visit starts from
		// defaults.
		m_objManageKeyManagerForm.setCertValidityPeriod("12");
		m_objManageKeyManagerForm.setCertificateAlias(null);

		List<ExternalAuthorityAddress> lst_externalAddresses = obj_consoleDAO
				.getExternalAuthorityAddresses();

		// Stale lists from an earlier visit are removed first, so an unlicensed or empty CA setup
		// leaves no old choices.
		if (obj_session.getAttribute("list_localCertificateAuthorities") != null)
			obj_session.removeAttribute("list_localCertificateAuthorities");
		if (ASC_UserManager
				.isModuleLicensed("ADSS.Module.MANAGE_CAS")) {

			List<LocalCertificateAuthority> list_localCertificateAuthority = obj_consoleDAO
					.getAllLocalCertificateAuthorities();

			List<String> list_localCertificateAuthorities = null;

			if (list_localCertificateAuthority != null
					&& list_localCertificateAuthority.size() > 0) {
				// This is true as soon as any local CA exists, even if none passes the filters
				// below and the session list ends up empty.
				m_objManageKeyManagerForm.setInternalCA(true);
				list_localCertificateAuthorities = new ArrayList<String>();

				for (LocalCertificateAuthority obj_localCertificateAuthority : list_localCertificateAuthority) {
					// Status, default flag and id come from the detached copy, while the template
					// below is read from the attached original.
					LocalCertificateAuthority obj_localCertificationAuthority = getDetachedLocalCertificateAuth(obj_localCertificateAuthority);

					if (obj_localCertificationAuthority != null) {
						if (obj_localCertificationAuthority.getStatus()
								.equalsIgnoreCase(
										"ACTIVE")) {
							// Only an active CA flagged as default is preselected. If several are,
							// the last one wins.
							if (obj_localCertificationAuthority.getIsDefault() != null
									&& obj_localCertificationAuthority
											.getIsDefault().equalsIgnoreCase(
													"TRUE")) {
								m_objManageKeyManagerForm
										.setLocalCertificateAuthority(obj_localCertificationAuthority
												.getId());
							}
							if (obj_localCertificateAuthority
									.getServiceCertificate()
									.getCertificateTemplate() != null) {
								// A CA is offered only if its certificate template purpose matches
								// the purpose already on the form.
								if (getCAByCertPurpose(
										obj_localCertificateAuthority
												.getServiceCertificate()
												.getCertificateTemplate()
												.getCertificatePurpose(),
										m_objManageKeyManagerForm.getPurpose())) {
									list_localCertificateAuthorities
											.add(obj_localCertificationAuthority
													.getId());
								}
							}

						}
					}
				}
				obj_session.setAttribute("list_localCertificateAuthorities",
						list_localCertificateAuthorities);
			} else {
				m_objManageKeyManagerForm.setInternalCA(false);
				// With no local CA, or no license for managing CAs, only an external CA can be
				// used.
				m_objManageKeyManagerForm.setUseCA("EXTERNAL_CA");
			}

		} else {
			m_objManageKeyManagerForm.setInternalCA(false);
			m_objManageKeyManagerForm.setUseCA("EXTERNAL_CA");
		}

		List<String> externalAuthorityAddresses = new ArrayList<String>();
		for (ExternalAuthorityAddress obj_externalAddress : lst_externalAddresses) {
			// Offline CA and spoc addresses are left out of the list (case-insensitive).
			if (obj_externalAddress.getType().equalsIgnoreCase(
					"OfflineCA")
					|| obj_externalAddress.getType().equalsIgnoreCase(
							"spoc"))
				continue;
			externalAuthorityAddresses.add(obj_externalAddress.getId());
		}
		ServiceKey obj_servicekey = obj_consoleDAO.getServiceKey(obj_session.getAttribute("keyId").toString());
		m_objManageKeyManagerForm.setKeyAlias(obj_servicekey.getId());

		m_objManageKeyManagerForm.setCertficateTemplateId(obj_servicekey
				.getCertificatePurpose());

		// A CSCA key may have only one certificate. If one exists, the user is sent back with
		// error 21072.
		if (obj_servicekey.getCertificatePurpose().equals("CSCA")) {
			// check CSCA requests already exist and throw error
			if (obj_servicekey.getServiceCertificates().size() > 0) {
				ASC_WebUtil.setActionMessage(request.getSession(false),
						"ERROR_MESSAGE", "21072");
				return back();
			}
			m_objManageKeyManagerForm.setCscaRequest("csca_create");
		}
		
		obj_session.removeAttribute("certBusinessCategory");
		obj_session.removeAttribute("EV_SSL_LOCALITY");
		obj_session.removeAttribute("EV_SSL_STATE");
		obj_session.removeAttribute("EV_SSL_COUNTRY");
		
		Map<String, String> map_certTemplates = buildKeyValueMap(obj_consoleDAO.loadCertificateTempaltes(obj_servicekey
				.getCertificatePurpose()));
		
		// Subject fields are prefilled from global settings. Each entry is assumed to exist.
		GlobalSetting obj_gs = obj_consoleDAO.getGSEntry("COMMON_NAME");
		m_objManageKeyManagerForm.setCommonName(obj_gs.getParameterValue());
		
		obj_gs = null;
		obj_gs = obj_consoleDAO.getGSEntry("GIVEN_NAME");
		m_objManageKeyManagerForm.setGivenName(obj_gs.getParameterValue());
		
		obj_gs = obj_consoleDAO.getGSEntry("SURNAME");
		m_objManageKeyManagerForm.setSurname(obj_gs.getParameterValue());
		
		obj_gs = obj_consoleDAO.getGSEntry("TITLE");
		m_objManageKeyManagerForm.setTitle(obj_gs.getParameterValue());
		
		obj_gs = obj_consoleDAO.getGSEntry("ORGANIZATION_IDENTIFIER");
		m_objManageKeyManagerForm.setOrganizationIdentifier(obj_gs.getParameterValue());
		
		obj_gs = obj_consoleDAO.getGSEntry("ORGANIZATION_UNIT");
		m_objManageKeyManagerForm.setOrganizationUnit(obj_gs.getParameterValue());
		
		obj_gs = obj_consoleDAO.getGSEntry("ORGANIZATION");
		m_objManageKeyManagerForm.setOrganization(obj_gs.getParameterValue());
		
		obj_gs = obj_consoleDAO.getGSEntry("EMAIL_ADDRESS");
		m_objManageKeyManagerForm.setEmail(obj_gs.getParameterValue());
		
		obj_gs = obj_consoleDAO.getGSEntry("LOCALITY");
		m_objManageKeyManagerForm.setLocality(obj_gs.getParameterValue());
		
		obj_gs = obj_consoleDAO.getGSEntry("STREET_ADDRESS");
		m_objManageKeyManagerForm.setStreet(obj_gs.getParameterValue());
		
		obj_gs = obj_consoleDAO.getGSEntry("POSTAL_CODE");
		m_objManageKeyManagerForm.setPostalCode(obj_gs.getParameterValue());
		
		obj_gs = obj_consoleDAO.getGSEntry("STATE");
		m_objManageKeyManagerForm.setState(obj_gs.getParameterValue());
		
		obj_gs = obj_consoleDAO.getGSEntry("COUNTRY");
		m_objManageKeyManagerForm.setCountry(obj_gs.getParameterValue());
		
		obj_gs = obj_consoleDAO.getGSEntry("SERIAL_NUMBER");
		m_objManageKeyManagerForm.setSerialNumber(obj_gs.getParameterValue());
		
		obj_gs = obj_consoleDAO.getGSEntry("BUSINESS_CATAGORY");
		m_objManageKeyManagerForm.setBusinessCatagory(obj_gs.getParameterValue());
		
		// EV SSL fields are prefilled only for SSL server authentication keys. Their session
		// copies were removed above in every case.
		if(obj_servicekey.getCertificatePurpose().equals("SSL_SERVER_AUTHENTICATION")){
			obj_gs = obj_consoleDAO.getGSEntry("EV_SSL_LOCALITY");
			m_objManageKeyManagerForm.setEvSslLocality(obj_gs.getParameterValue());
			obj_gs = obj_consoleDAO.getGSEntry("EV_SSL_STATE");
			m_objManageKeyManagerForm.setEvSslState(obj_gs.getParameterValue());
			obj_gs = obj_consoleDAO.getGSEntry("EV_SSL_COUNTRY");
			m_objManageKeyManagerForm.setEvSslCountry(obj_gs.getParameterValue());
		}

		
		obj_session.setAttribute("externalAuthorityAddresses",
				externalAuthorityAddresses);

		if (obj_session.getAttribute("list_certTemplates") != null)
			obj_session.removeAttribute("list_certTemplates");

		obj_session.setAttribute("list_certTemplates", map_certTemplates);
		
		List<ASC_CountryLabelValueBean> list_countries = getCountriesList();
		
		if (obj_session.getAttribute("list_countries") != null)
			obj_session.removeAttribute("list_countries");

		obj_session.setAttribute("list_countries", list_countries);
		
		}
		catch (Exception e) {
			// Rethrown so that the finally block still releases the DAO session on failure.
			throw e;
		}
		finally {
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
		}
		
		return "preloadPKCS10";
	}
	
	
	/**
	 * this method extracts the name constraints of a certificate template XML
	 * and records them on the form bean
	 * 
	 * @param a_strTemplate
	 *            the certificate template XML from which the name
	 *            constraints are to be extracted
	 */
	private String getNameConstraintsOfXmlTemplate(String a_strTemplate)
			throws Exception {
		// Returned unchanged as "" when parsing or reading the template fails.
		String str_NameConstraint = "";
		try {

			// Disabling external entities keeps template parsing from fetching or reading outside
			// resources.
			SAXBuilder obj_saxBuilder = new SAXBuilder();
			// do not resolve external entities of the template
			obj_saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			obj_saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Document obj_document = null;

			// A parse failure is only logged and leaves obj_document null. The root lookup below
			// then throws, the outer catch logs it and the method returns "".
			try {

				obj_document = obj_saxBuilder
						.build(new ByteArrayInputStream(a_strTemplate
								.getBytes("UTF-8")));
			} catch (Exception ex) {
				m_logger.logException(ex.getMessage(), ex);
			}

			Element obj_rootElement = obj_document.getRootElement();
			List list_templateChildren = obj_rootElement.getChildren();

			Iterator<Element> it_templateChildren = list_templateChildren
					.iterator();

			// iterate through Certificate Template Children
			while (it_templateChildren.hasNext()) {
				// get first child of Certificate Template
				Element obj_templateChildrenElement = it_templateChildren
						.next();

				// Only direct children of the template root named Extensions are searched.
				if (obj_templateChildrenElement.getName().equals("Extensions")) {

					// get all children of Certificate Extenions
					List list_extensionsChildren = obj_templateChildrenElement
							.getChildren();
					Iterator<Element> extensionsChildren = list_extensionsChildren
							.iterator();

					// iterate through Certificate Extensions Children
					while (extensionsChildren.hasNext()) {

						// get first child of Certificate Extenision
						Element obj_extensionsChildElement = extensionsChildren
								.next();

						if (obj_extensionsChildElement.getName().equals(
								"NameConstraints")) {

							// set name-Constraint flag in Form bean to display
							// it at FrontEnd
							if (obj_extensionsChildElement.getAttribute(
									"Critical").getValue().equals("TRUE"))
								m_objManageKeyManagerForm
										.setNameConstraint(true);
							else
								m_objManageKeyManagerForm
										.setNameConstraint(false);

							// get all children of Certificate Name Consraints
							List list_nameConstraintsChildren = obj_extensionsChildElement
									.getChildren();

							// iterate through Certificate's Name Constraints
							// children
							for (Object obj : list_nameConstraintsChildren) {
								Element el_child = (Element) obj;
								// Flags are only ever set to true here and never reset, so values
								// already on the form bean from an earlier call stay true.
								if (el_child.getName().equals("PermittedNames")) {
									List list_permittedNames = el_child
											.getChildren();
									for (Object obj1 : list_permittedNames) {
										Element el_child1 = (Element) obj1;
										// Matching is on the element text with exact case. Unknown
										// texts are ignored.
										if (el_child1.getText().equals(
												"rfc822Name")) {
											m_objManageKeyManagerForm
													.setPermittedRfcName(true);
										} else if (el_child1.getText().equals(
												"dNSName")) {
											m_objManageKeyManagerForm
													.setPermittedDnsName(true);
										} else if (el_child1.getText().equals(
												"DirectoryName")) {
											m_objManageKeyManagerForm
													.setPermittedDirectoryName(true);
										} else if (el_child1.getText().equals(
												"iPAddress")) {
											m_objManageKeyManagerForm
													.setPermittedIpAddress(true);
										}
									}

								} else if (el_child.getName().equals(
										"ExcludedNames")) {
									List list_excludedNames = el_child
											.getChildren();
									for (Object obj1 : list_excludedNames) {
										Element el_child1 = (Element) obj1;
										if (el_child1.getText().equals(
												"rfc822Name")) {
											m_objManageKeyManagerForm
													.setExcludedRfcName(true);
										} else if (el_child1.getText().equals(
												"dNSName")) {
											m_objManageKeyManagerForm
													.setExcludedDnsName(true);
										} else if (el_child1.getText().equals(
												"DirectoryName")) {
											m_objManageKeyManagerForm
													.setExcludedDirectoryName(true);
										} else if (el_child1.getText().equals(
												"iPAddress")) {
											m_objManageKeyManagerForm
													.setExcludedIpAddress(true);
										}
									}
								}
							}
						}
					}
				}
			}

			// construct name Constraint string
			str_NameConstraint = combineNameConstraints(m_objManageKeyManagerForm);

		} catch (Exception exception) {
			m_logger.logException("Error getting certificate template ",
					exception);
		}
		return str_NameConstraint;
	}

	/**
	 * this method used to combine all the name constraints of particular
	 * template and return as a string
	 * 
	 * @return comma separated string of all name constraints of that template
	 */
	private String combineNameConstraints(ASC_ManageKeyManagerForm a_form) {
		// The key order is fixed and all eight keys are always present, whatever the template
		// held.
		StringBuilder str_NameConstraint = new StringBuilder();
		str_NameConstraint.append("NameConstraint=");
		str_NameConstraint.append(a_form.isNameConstraint());
		str_NameConstraint.append(",");
		str_NameConstraint.append("permittedDNSName=");
		str_NameConstraint.append(a_form.isPermittedDnsName());
		str_NameConstraint.append(",");
		str_NameConstraint.append("permittedIPAddress=");
		str_NameConstraint.append(a_form.isPermittedIpAddress());
		str_NameConstraint.append(",");
		str_NameConstraint.append("permittedRfcName=");
		str_NameConstraint.append(a_form.isPermittedRfcName());
		str_NameConstraint.append(",");
		str_NameConstraint.append("permittedDirectoryName=");
		str_NameConstraint.append(a_form.isPermittedDirectoryName());
		str_NameConstraint.append(",");
		str_NameConstraint.append("excludedDNSName=");
		str_NameConstraint.append(a_form.isExcludedDnsName());
		str_NameConstraint.append(",");
		str_NameConstraint.append("excludedIPAddress=");
		str_NameConstraint.append(a_form.isExcludedIpAddress());
		str_NameConstraint.append(",");
		str_NameConstraint.append("excludedRfcName=");
		str_NameConstraint.append(a_form.isExcludedRfcName());
		str_NameConstraint.append(",");
		str_NameConstraint.append("excludedDirectoryName=");
		str_NameConstraint.append(a_form.isExcludedDirectoryName());
		str_NameConstraint.append(",");

		// removing last comma from the string
		String str_temp = str_NameConstraint.toString();
		// The loop above always leaves a trailing comma, so lastIndexOf never returns -1. For
		// example: "NameConstraint=true,permittedDNSName=false,...,excludedDirectoryName=false".
		str_temp = str_temp.substring(0, str_temp.lastIndexOf(","));

		return str_temp;
	}

}

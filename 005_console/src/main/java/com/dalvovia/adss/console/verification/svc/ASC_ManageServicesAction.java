/*
 * Backs the console page that configures the verification service and controls its running
 * instances. preload reads the verification setting rows from the database into the shared form,
 * puts TSA, certificate and address lists into the HTTP session, checks the rows' HMAC and
 * serializes the form into m_strBeforeStateXML. update, the start, stop and restart actions and
 * restartAllWebService then pass the form and that before-state to processUpdate, whose result
 * picks the message shown. validate runs on submissions and sends a failed update back to the
 * preload result. Each method that reads the database opens its own ASC_ConsoleDAO and clears and
 * closes it in finally.
 */
package com.dalvovia.adss.console.verification.svc;

import com.dalvovia.adss.common.svc.ASC_ServiceManagerClient;
import com.dalvovia.adss.console.ASC_CertificateViewerForm;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_LabelValueBean;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.ASC_UserInfo;
import com.dalvovia.adss.console.verification.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.adss.database.TimeStampingAuthority;
import com.dalvovia.adss.database.VerificationServiceSetting;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

/**
 * Struts action whose model is the single form created in the constructor; ValidationErrorAware
 * lets validate choose which result a validation failure returns.
 */
public class ASC_ManageServicesAction extends ASC_CommonAction implements ValidationErrorAware {

	ASC_LogManager m_logger = new ASC_LogManager(this.getClass());
	/**
	 * Result returned on validation errors; it stays "input" unless validate sees the update
	 * method, which switches it to "preload".
	 */
	private String m_errorResult = "input";
	/**
	 * Exposed by getModel, so submitted fields are bound onto it and every action method reads and
	 * writes this same instance.
	 */
	private ASC_ManageServicesForm obj_form;
	
	/**
	 * Compared case-insensitively against stored values; a stored "NULL" means no list was saved,
	 * and a web service address of "NONE" means no instance is chosen.
	 */
	private final String STR_TRUE = "TRUE";
	private final String STR_FALSE = "FALSE";
	private final String STR_NULL = "NULL";
	private final String STR_NONE = "NONE";

	public ASC_ManageServicesAction() {
		obj_form = new ASC_ManageServicesForm();
	}	
	
	/**
	 * Returning the form makes it the model, so request parameters are set on it directly.
	 */
	@Override
	public ASC_ManageServicesForm getModel() {
		return obj_form;
	}

	/**
	 * The argument is ignored; the result chosen in validate is returned.
	 */
	@Override
	public String actionErrorOccurred(String string) {
		return m_errorResult;
	}

	/**
	 * The "method" parameter is read before validating so that errors can be routed according to
	 * which action was submitted.
	 */
	@Override
	public void validate() {
		/*
		 * get the method name and based on the method name get the
		 * error matter. In this way we can return the form to the page
		 * with error message according to the users action
		 */
		String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();
		
		/*
		 * validate the submited value in the according to the purpose
		 * specified
		 */
		obj_form.validate(this, request.getSession(false));
		
		// Only update changes the error result, so its errors return to the preload view; every
		// other method keeps "input".
		if(hasErrors()){
			
			switch(actionMethod){
			case "update":
				m_errorResult = "preload";
				break;
			default:
				
			}
			
		}
		      
	}
	
	/**
	 * Any failure while listing addresses returns null instead of throwing, and the DAO session is
	 * closed either way.
	 */
	public List getInstanceAddresses() throws Exception {
		ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO();
		try {
			return this.getWebServiceAddressesList(objDAO);
		} catch (Exception e1) {
			return null;
		} finally {
			objDAO.clearSession();
			objDAO.closeSession();
		}
	}
	
	/**
	 * Publishes the SSL client authentication certificates as a session map; a null or empty map
	 * removes the attribute so the page shows no earlier list.
	 */
	private void fillServiceCertificateList(HttpSession a_objSession, ASC_ConsoleDAO a_objConsoleDao) throws Exception {
		Map list_sslClientAuthCert = a_objConsoleDao.getServiceCertificateMap(ASC_PurposeEnum.SSL_CLIENT_AUTHENTICATION);

		if (list_sslClientAuthCert == null || list_sslClientAuthCert.isEmpty()) {
			a_objSession.removeAttribute("list_sslClientAuthCertificates");
		}
		else {
			a_objSession.removeAttribute("list_sslClientAuthCertificates");
			a_objSession.setAttribute("list_sslClientAuthCertificates", list_sslClientAuthCert);
		}
	}

	public String preload() throws Exception {
		ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO();
		try {
			List<VerificationServiceSetting> m_objGSList = objDAO.getVerificationServiceSettings();
			VerificationServiceSetting m_objVerificationServiceSetting;
			// Collects only the rows matched below, in database order, so the HMAC check covers
			// just these parameters.
			List list_temp = new ArrayList();
			HttpSession obj_session = request.getSession(Boolean.getBoolean("FALSE"));
			/*
			 * During the preload remove both selected and available TSAs list and fill with current data available in database.
			 */
			obj_session.removeAttribute("m_sessionSelectedTsas");
			obj_session.removeAttribute("m_sessionAvailableTsas");

			// Label-value beans for the TSAs and gateway addresses named in the stored settings;
			// they become the session's selected lists.
			ArrayList lbTargetTsa = new ArrayList();
			ArrayList lbTargetVerSrvc = new ArrayList();
			List<String> list_WebServiceAddresses = getWebServiceAddressesList(objDAO);
			request.setAttribute("list_WebServiceAddresses", list_WebServiceAddresses);

			// default to the first web service address if none is selected
			if (obj_form.getWebServiceAddress() != null && !obj_form.getWebServiceAddress().equals("")) {
				obj_form.setWebServiceAddress(obj_form.getWebServiceAddress());
			} else if (list_WebServiceAddresses != null && list_WebServiceAddresses.size() > 0) {
				// For example, with an empty address on the form and addresses [a, b], a is
				// chosen; with no addresses the field is left as it was.
				obj_form.setWebServiceAddress(list_WebServiceAddresses.get(0));
			}

			// Each row is matched by parameter id, ignoring case, so a row fits at most one
			// branch; rows with other ids are skipped and left out of the HMAC list.
			for (int i = 0; i < m_objGSList.size(); i++) {
				m_objVerificationServiceSetting = m_objGSList.get(i);

				// Any value other than FALSE, in any case, turns request signature on; "yes" gives
				// true, "false" gives false.
				if (m_objVerificationServiceSetting.getParameterId().equalsIgnoreCase("REQUEST_SIGNATURE")) {
					if (m_objVerificationServiceSetting.getParameterValue().equalsIgnoreCase(STR_FALSE)) {
						obj_form.setRequestSignature(false);
					} else {
						obj_form.setRequestSignature(true);
					}

					list_temp.add(m_objVerificationServiceSetting);
				}

				if (m_objVerificationServiceSetting.getParameterId().equalsIgnoreCase("RESPONSE_SIGNING_CERT")) {
					obj_form.setResponseSigningCert(m_objVerificationServiceSetting.getParameterValue());
					list_temp.add(m_objVerificationServiceSetting);
				}

				if (m_objVerificationServiceSetting.getParameterId().equalsIgnoreCase("USE_RFC3161_TIME")) {
					obj_form.setRdoSelectedTimeSystem(m_objVerificationServiceSetting.getParameterValue());
					list_temp.add(m_objVerificationServiceSetting);
				}

				if (m_objVerificationServiceSetting.getParameterId().equalsIgnoreCase("RESPONSE_SIGNING_HASH_ALGORITHM")) {
					obj_form.setHashAlgorithm(m_objVerificationServiceSetting.getParameterValue());
					list_temp.add(m_objVerificationServiceSetting);
				}

				if (m_objVerificationServiceSetting.getParameterId().equalsIgnoreCase("STORE_DOCUMENT_LOG")) {
					obj_form.setStoreDocument(m_objVerificationServiceSetting.getParameterValue());
					list_temp.add(m_objVerificationServiceSetting);
				}

				// The value is a comma-separated list of TSA record ids; each is looked up so that
				// its address becomes the label and its id the value.
				if (m_objVerificationServiceSetting.getParameterId().equalsIgnoreCase("RESPONSE_TIME_STAMP_AUTHS")) {

					if (m_objVerificationServiceSetting.getParameterValue() != null
							&& !m_objVerificationServiceSetting.getParameterValue().equalsIgnoreCase(STR_NULL)) {
						// For example "3,7" yields two beans, selectedTsas ["3","7"] and
						// selectedTsasNames holding the two addresses in stored order; a
						// non-numeric id makes Long.parseLong throw, which ends preload with that
						// exception.
						String[] str_arrTSAs = m_objVerificationServiceSetting.getParameterValue().split(",");
						ASC_LabelValueBean objLbTsa = null;
						String[] selectedTsas = new String[str_arrTSAs.length];
						String[] selectedTsasNames = new String[str_arrTSAs.length];
						for (int j = 0; j < str_arrTSAs.length; j++) {
							TimeStampingAuthority obj_tsa = (TimeStampingAuthority) objDAO.getRecordForId(TimeStampingAuthority.class,
									Long.parseLong(str_arrTSAs[j]));
							objLbTsa = new ASC_LabelValueBean(obj_tsa.getAddress(), obj_tsa.getId() + "");
							lbTargetTsa.add(objLbTsa);

							selectedTsas[j] = objLbTsa.getValue();
							selectedTsasNames[j] = objLbTsa.getLabel();
						}

						obj_form.setSelectedTsas(selectedTsas);
						obj_form.setSelectedTsasNames(selectedTsasNames);
					}
					// The row joins the HMAC list even when its value is null or NULL.
					list_temp.add(m_objVerificationServiceSetting);
				}

				if (m_objVerificationServiceSetting.getParameterId().equalsIgnoreCase("ENABLE_GATEWAY_MODE")) {
					obj_form.setRdoGatewayModeSelected(m_objVerificationServiceSetting.getParameterValue());
					list_temp.add(m_objVerificationServiceSetting);
				}

				// Gateway addresses are stored comma-separated and shown unchanged, so each bean's
				// label and value are the same string.
				if (m_objVerificationServiceSetting.getParameterId().equalsIgnoreCase("VERIFICATION_SERVICE_ADDRESSES")) {
					if (m_objVerificationServiceSetting.getParameterValue() != null
							&& !m_objVerificationServiceSetting.getParameterValue().equalsIgnoreCase(STR_NULL)) {
						String[] arr_strVerSrvcs = m_objVerificationServiceSetting.getParameterValue().split(",");
						ASC_LabelValueBean obj_labelValueBean = null;
						String[] arr_strSelectedVerSrvcs = new String[arr_strVerSrvcs.length];
						String[] arr_strSelectedVerSrvcsNames = new String[arr_strVerSrvcs.length];

						for (int j = 0; j < arr_strVerSrvcs.length; j++) {
							obj_labelValueBean = new ASC_LabelValueBean(arr_strVerSrvcs[j], arr_strVerSrvcs[j] + "");
							lbTargetVerSrvc.add(obj_labelValueBean);

							arr_strSelectedVerSrvcs[j] = obj_labelValueBean.getValue();
							arr_strSelectedVerSrvcsNames[j] = obj_labelValueBean.getLabel();
						}
						obj_form.setVerificationServiceAddresses(arr_strSelectedVerSrvcs);
					}

					list_temp.add(m_objVerificationServiceSetting);

					// Written each time this row is seen: the parsed address list when there is
					// one, otherwise null, which the servlet API treats as removing the attribute.
					if (lbTargetVerSrvc.size() > 0) {
						obj_session.setAttribute("m_sessionSelectedVerfSrvc", lbTargetVerSrvc);
					} else {
						obj_session.setAttribute("m_sessionSelectedVerfSrvc", null);
					}
				}

				if (m_objVerificationServiceSetting.getParameterId().equalsIgnoreCase("VERIFICATION_PROFILE")) {
					obj_form.setVerificationProfile(m_objVerificationServiceSetting.getParameterValue());
					list_temp.add(m_objVerificationServiceSetting);
				}

				if (m_objVerificationServiceSetting.getParameterId().equalsIgnoreCase("VERIFICATION_CLIENT_ID")) {
					obj_form.setClientId(m_objVerificationServiceSetting.getParameterValue());
					list_temp.add(m_objVerificationServiceSetting);
				}

				// Only TRUE or FALSE, in any case, are copied, upper-cased into m_sessionUseTLS;
				// any other non-null value leaves both form and session untouched, and null falls
				// back to FALSE.
				if (m_objVerificationServiceSetting.getParameterId().equalsIgnoreCase("USE_TLS_CLIENT_CERTIFICATE")) {
					if (m_objVerificationServiceSetting.getParameterValue() != null) {
						final String str_localParamValueObject = m_objVerificationServiceSetting.getParameterValue();

						if (str_localParamValueObject.equalsIgnoreCase(STR_TRUE)) {
							obj_form.setCommunicateOverSSL(str_localParamValueObject);
							obj_session.setAttribute("m_sessionUseTLS", str_localParamValueObject.toUpperCase());
						} else if (str_localParamValueObject.equalsIgnoreCase(STR_FALSE)) {
							obj_form.setCommunicateOverSSL(str_localParamValueObject);
							obj_session.setAttribute("m_sessionUseTLS", str_localParamValueObject.toUpperCase());
						}
					} else {
						obj_form.setCommunicateOverSSL(STR_FALSE);
						obj_session.setAttribute("m_sessionUseTLS", STR_FALSE);
					}
					list_temp.add(m_objVerificationServiceSetting);
				}

				if (m_objVerificationServiceSetting.getParameterId().equalsIgnoreCase("TLS_CLIENT_CERTIFICATE")) {
					obj_form.setSslCertificate(m_objVerificationServiceSetting.getParameterValue());
					list_temp.add(m_objVerificationServiceSetting);
				}
			}

			// load the SSL client authentication certificates into the session
			fillServiceCertificateList(obj_session, objDAO);

			// A null result or VERIFIED means no warning. A PKCS11 connection error gets its own
			// message, and any other result the general one; the form hmac records which, so
			// update can repeat it.
			String str_hmacVerify = this.verifyHmacForObjectList(list_temp);
			// The marker stored in the form's hmac field is what update checks to repeat the same
			// warning.
			if (str_hmacVerify != null && !str_hmacVerify.equals("VERIFIED")) {
				if (str_hmacVerify.equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE",
							"manage.warning.hmac.unavailable");
					obj_form.setHmac("PKCS11_DEVICE_CONNECTION_ERROR");
				} else {
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac");
					obj_form.setHmac("TAMPERED");
				}
			}

			// Status lookup failures are caught here so that preload still renders, with the
			// status shown as WSNotConnected.
			try {
				// A null address or NONE means no instance is contacted.
				if (obj_form.getWebServiceAddress() == null
						|| (obj_form.getWebServiceAddress().equalsIgnoreCase(STR_NONE))) {
					obj_form.setWebServiceStatus("WSNotConnected");
				} else {
					// The console user's certificate from UserInfoBean is handed to the client; a
					// missing bean throws inside this try and also ends as WSNotConnected.
					String str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();

					// ALL stands for every instance, so no single status is fetched and the status
					// is shown as ALL.
					if (!obj_form.getWebServiceAddress().equals("ALL")) {
						ASC_ServiceManagerClient obj_smCient = new ASC_ServiceManagerClient(
								"VERIFICATION", obj_form.getWebServiceAddress(),
								str_userCert);
						obj_smCient.setLogManager(m_logger);

						String str_serviceStats = obj_smCient.getServiceStatus();
					
						// A null or empty reply from the instance is shown as WSNotConnected.
						obj_form.setWebServiceStatus(str_serviceStats == null || str_serviceStats.isEmpty() ? "WSNotConnected" : str_serviceStats);
					} else {
						obj_form.setWebServiceStatus("ALL");
					}
				}
			} catch (Exception exws) {
				m_logger.logException(exws.getMessage(), exws);
				obj_form.setWebServiceStatus("WSNotConnected");
			}

			/*
			 * Getting signing certs of specify purpose from db
			 */
			Map m_objResponseSignCertList = objDAO.getXkmsCertificates(
					"VERIFICATION_RESPONSE_SIGNING");
			// Response signing certificates for the verification purpose go into the session, or
			// the attribute is removed when there are none.
			if (m_objResponseSignCertList == null || m_objResponseSignCertList.isEmpty()) {
				obj_session.removeAttribute("ca_responsesigncert_list");
			} else {
				obj_session.removeAttribute("ca_responsesigncert_list");
				obj_session.setAttribute("ca_responsesigncert_list", m_objResponseSignCertList);
			}

			// Builds a bean for every TSA in the database, labelled by address and valued by id.
			ArrayList availableTsas = new ArrayList();
			List tsa_list = objDAO.getAllRecords(TimeStampingAuthority.class);
			Iterator a_it = tsa_list.iterator();
			while (a_it.hasNext()) {
				TimeStampingAuthority obj_tsa = (TimeStampingAuthority) a_it.next();
				ASC_LabelValueBean obj_lb = new ASC_LabelValueBean(obj_tsa.getAddress(), obj_tsa.getId() + "");
				availableTsas.add(obj_lb);
			}

			// Set only when non-empty; the attribute was removed at the start, so an empty
			// selection leaves none in the session.
			if (lbTargetTsa != null && lbTargetTsa.size() > 0) {
				obj_session.setAttribute("m_sessionSelectedTsas", lbTargetTsa);
			}

			// makeAvailableItemsList is given all TSAs together with the selected ones, and its
			// result becomes the available list that update later reads back.
			if (availableTsas != null && availableTsas.size() > 0) {
				obj_session.setAttribute("m_sessionAvailableTsas", makeAvailableItemsList(availableTsas, lbTargetTsa));
			}

			// Serializes the form as loaded; the processUpdate calls in this class pass
			// m_strBeforeStateXML as the before-state.
			m_strBeforeStateXML = ASC_BeanToXML.createXML(obj_form, null);
		} catch (Exception e) {
			throw e;
		} finally {
			objDAO.clearSession();
			objDAO.closeSession();
		}
		return "preload";
	}

	/**
	 * This method is responsible to update
	 */
	public String update() throws Exception {
		// Saves the submitted settings through processUpdate and returns "update"; a request
		// failing isValidToken is turned away first, before anything is read or changed.
		if (!isValidToken()) {
			return "notAuthorized";
		}
		/* get the session object */
		HttpSession obj_session = request.getSession(Boolean.FALSE);
		ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO();
		try {
			// Repeats the warning preload raised, keyed on the marker it left in hmac; getHmac
			// must not be null at this point.
			if (obj_form.getHmac().equals("TAMPERED")) {
				ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac");
			} else if (obj_form.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
				ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE",
						"manage.warning.hmac.unavailable");
			}

			// In non-gateway mode, choosing RFC 3161 time needs at least one TSA in the database;
			// otherwise error 02015 is set and the method returns without saving.
			if (obj_form.getRdoGatewayModeSelected().equalsIgnoreCase(STR_FALSE)) {
				if (obj_form.getRdoSelectedTimeSystem().equalsIgnoreCase(STR_TRUE)) {
					List lst_tsa = objDAO.getAllRecords(TimeStampingAuthority.class);
					if (lst_tsa.size() == 0) {
						ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", "02015");
						return "update";
					}
				}
				// Selected names are rebuilt from both session lists combined, since a submitted
				// id may come from either the selected or the available list.
				if (obj_form.getSelectedTsas() != null && obj_form.getSelectedTsas().length > 0) {
					List list_selTimestampAuths = (List) obj_session.getAttribute("m_sessionSelectedTsas");
					List list_avlTimestampAuths = (List) obj_session.getAttribute("m_sessionAvailableTsas");
					List list_finalList = new ArrayList();

					if (list_selTimestampAuths != null && list_selTimestampAuths.size() > 0)
						list_finalList.addAll(list_selTimestampAuths);
					if (list_avlTimestampAuths != null && list_avlTimestampAuths.size() > 0)
						list_finalList.addAll(list_avlTimestampAuths);

					obj_form.setSelectedTsasNames(getLables(list_finalList, obj_form.getSelectedTsas()));
				}
			} else {
				// Gateway mode needs at least one verification service address; otherwise error
				// 02032 is set and nothing is saved.
				if (obj_form.getVerificationServiceAddresses() == null
						|| obj_form.getVerificationServiceAddresses().length == 0) {
					ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", "02032");
					return "update";
				}
			}

			// Fields of the mode not in use are reset before saving: non-gateway clears the
			// gateway settings, while gateway mode clears signing, TSA and time settings and sets
			// SHA256 with request signature off.
			if (obj_form.getRdoGatewayModeSelected().equalsIgnoreCase(STR_FALSE)) {
				obj_form.setVerificationServiceAddresses(null);
				obj_form.setVerificationProfile(null);
				obj_form.setClientId(null);
				obj_form.setCommunicateOverSSL(STR_FALSE);
				obj_form.setSslCertificate(null);
			} else {				
				obj_form.setResponseSigningCert(null);
				obj_form.setHashAlgorithm("SHA256");
				obj_form.setRequestSignature(false);
				obj_form.setStoreDocument(STR_FALSE);
				obj_form.setRdoSelectedTimeSystem(STR_FALSE);
				obj_form.setSelectedTsas(null);
			}

			final String obj_beforeState = m_strBeforeStateXML;
				
			//set parameter accordingly
			int result = processUpdate("ADSS.Module.VERIFICATION_SERVICE",
					"ADSS.SubModule.VERIFICATION_SERVICE.SERVICE_MANAGER", "UPDATE", obj_form, (String) obj_session.getAttribute("user"), new java.util.Date(), obj_beforeState, request);

			// The processUpdate result picks the message: pending for dual control, success when
			// applied, error 02014 on failure; any other value sets none.
			if (result == OPERATION_PENDING) {
				ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
			} else if (result == OPERATION_COMPLETED) {

				ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "service.updated.success");

			} else if (result == OPERATION_FAILED) {
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "02014");
			}

			// A leftover warning_message is removed unless the update failed.
			if ((obj_session.getAttribute("warning_message") != null) && (result != OPERATION_FAILED)) {

				obj_session.removeAttribute("warning_message");
			}

		} catch (Exception e) {
			throw e;
		} finally {
			objDAO.clearSession();
			objDAO.closeSession();
		}

		return "update";
	}

	/**
	 * Loads the service certificate named by the form's responseSigningCert and stores its parsed
	 * view in the session as certInfo for the viewer page.
	 */
	public String viewVerificationCert() throws Exception {
		m_logger.logDebug("Viewing Verification certificate");

		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		try {

			ServiceCertificate cert = null;
			HttpSession obj_session = request.getSession(Boolean.FALSE);

			/*
			 * Calling the loadCertificate method
			 */
			cert = obj_DAO.loadServiceCertificate(obj_form.getResponseSigningCert());
			ASC_CertificateViewerForm obj_CertActionForm = new ASC_CertificateViewerForm();
			obj_CertActionForm.loadCertificate(cert.getCertificate());

			obj_session.removeAttribute("certInfo");
			obj_session.setAttribute("certInfo", obj_CertActionForm);

		} catch (Exception e) {
			throw e;
		} finally {
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}

		return "view_certificate";
	}

	/**
	 * Starts the instance at the form's address and records the action as START through
	 * processUpdate; success needs a completed result and a RUNNING status, in any case.
	 */
	public String startWebService() throws Exception {
		if (!isValidToken()) {
			return "notAuthorized";
		}

		HttpSession obj_session = request.getSession(Boolean.FALSE);
		boolean b_operationFailed = false;

		final String str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();
		// Uses the console package's ASC_ServiceManagerClient, not the common svc one imported for
		// the status lookup in preload.
		com.dalvovia.adss.console.ASC_ServiceManagerClient obj_smCient = new com.dalvovia.adss.console.ASC_ServiceManagerClient(
				"VERIFICATION", obj_form.getWebServiceAddress(), str_userCert);
		String str_status = obj_smCient.start();
		obj_form.setWebServiceStatus(str_status);	
		
		//set parameter accordingly
		int result = processUpdate("ADSS.Module.VERIFICATION_SERVICE",
				"ADSS.SubModule.VERIFICATION_SERVICE.SERVICE_MANAGER", "START", obj_form,
				(String) obj_session.getAttribute("user"), new java.util.Date(), m_strBeforeStateXML, request);
		
		if (result == OPERATION_COMPLETED && str_status.equalsIgnoreCase("RUNNING")) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "service.start.success");
		} else if ((result == OPERATION_FAILED)) {
			b_operationFailed = true;
		} else {
			b_operationFailed = Boolean.valueOf("TRUE");
		}

		// Failure messages depend on whether the address looks local: one containing localhost or
		// this host's name gives 02026, any other 02011.
		if (b_operationFailed) {
			if (obj_form.getWebServiceAddress().contains("localhost")
					|| obj_form.getWebServiceAddress().contains(InetAddress.getLocalHost().getHostName())) {
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "02026");
			} else {
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "02011");
			}
		}

		request.setAttribute("enable_sub_menu", "Services");
		return "startServiceManager";
	}

	/**
	 * Stops the instance and records STOP; with a completed result, a STOPPED status in any case
	 * or exactly WSNotConnected both count as success.
	 */
	public String stopWebService() throws Exception {
		if (!isValidToken()) {
			return "notAuthorized";
		}
		HttpSession obj_session = request.getSession(Boolean.FALSE);
		boolean b_operationFailed = false;

		final String str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();
		com.dalvovia.adss.console.ASC_ServiceManagerClient obj_smCient = new com.dalvovia.adss.console.ASC_ServiceManagerClient(
				"VERIFICATION", obj_form.getWebServiceAddress(), str_userCert);
		String str_status = obj_smCient.stop();
		obj_form.setWebServiceStatus(str_status);	
		
		//set parameter accordingly
		int result = processUpdate("ADSS.Module.VERIFICATION_SERVICE",
				"ADSS.SubModule.VERIFICATION_SERVICE.SERVICE_MANAGER", "STOP", obj_form,
				(String) obj_session.getAttribute("user"), new java.util.Date(), m_strBeforeStateXML, request);
		if (result == OPERATION_COMPLETED && (str_status.equalsIgnoreCase("STOPPED") || str_status.equals("WSNotConnected"))) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "service.stop.success");
		} else if ((result == OPERATION_FAILED)) {
			b_operationFailed = true;
		} else {
			b_operationFailed = true;
		}

		// Local addresses get 02027 and remote ones 02012, by the same host-name test as
		// startWebService.
		if (b_operationFailed) {
			if (obj_form.getWebServiceAddress().contains("localhost")
					|| obj_form.getWebServiceAddress().contains(InetAddress.getLocalHost().getHostName())) {
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "02027");
			} else {
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "02012");
			}
		}

		request.setAttribute("enable_sub_menu", "Services");
		return "stopServiceManager";
	}

	/**
	 * Restarts the instance and records RESTART; success needs a completed result and a RUNNING
	 * status, and the method returns the "update" result.
	 */
	public String restartWebService() throws Exception {
		if (!isValidToken()) {
			return "notAuthorized";
		}
		HttpSession obj_session = request.getSession(Boolean.FALSE);
		boolean b_operationFailed = false;

		final String str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();
		com.dalvovia.adss.console.ASC_ServiceManagerClient obj_smCient = new com.dalvovia.adss.console.ASC_ServiceManagerClient(
				"VERIFICATION", obj_form.getWebServiceAddress(), str_userCert);
		String str_status = obj_smCient.restart();
		obj_form.setWebServiceStatus(str_status);	
		
		//set parameter accordingly
		int result = processUpdate("ADSS.Module.VERIFICATION_SERVICE",
				"ADSS.SubModule.VERIFICATION_SERVICE.SERVICE_MANAGER", "RESTART", obj_form,
				(String) obj_session.getAttribute("user"), new java.util.Date(), m_strBeforeStateXML, request);


		if (result == OPERATION_COMPLETED && str_status.equalsIgnoreCase("RUNNING")) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "service.restart.success");
		} else if ((result == OPERATION_FAILED)) {
			b_operationFailed = true;
		} else {
			b_operationFailed = true;
		}

		// Local addresses get 02028 and remote ones 02013.
		if (b_operationFailed) {
			if (obj_form.getWebServiceAddress().contains("localhost")
					|| obj_form.getWebServiceAddress().contains(InetAddress.getLocalHost().getHostName())) {
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "02028");
			} else {
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "02013");
			}
		}

		request.setAttribute("enable_sub_menu", "Services");
		return "update";
	}

	/**
	 * Restarts each instance from getWebServiceAddressesList in turn, sorting addresses into
	 * list_success when the status is RUNNING, in any case, or into list_fauiler; each list goes
	 * on the request only when non-empty.
	 */
	public String restartAllWebService() throws Exception {
		if (!isValidToken()) {
			return "notAuthorized";
		}

		m_logger.logDebug("Restarting All Verification services");

		HttpSession obj_session = request.getSession(Boolean.FALSE);
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		try {
			List<String> list_WebServiceAddresses = getWebServiceAddressesList(obj_DAO);
			ArrayList list_success = new ArrayList();
			ArrayList list_fauiler = new ArrayList();
			final String str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();
			com.dalvovia.adss.console.ASC_ServiceManagerClient obj_smCient = null;
			for (int i = 0; i < list_WebServiceAddresses.size(); i++) {
				obj_smCient = new com.dalvovia.adss.console.ASC_ServiceManagerClient("VERIFICATION",
						list_WebServiceAddresses.get(i), str_userCert);
				// An exception from any restart ends the loop and the method, so processUpdate is
				// then not called.
				String str_status = obj_smCient.restart();
				if (str_status.equalsIgnoreCase("RUNNING")) {
					list_success.add(list_WebServiceAddresses.get(i));
				} else {
					list_fauiler.add(list_WebServiceAddresses.get(i));
				}
			}
			if (list_success.size() > 0) {
				request.setAttribute("list_success", list_success);
			}
			if (list_fauiler.size() > 0) {
				request.setAttribute("list_fauiler", list_fauiler);
			}
			/*
			 * auditing the parameter restart of all web services
			 */
			obj_form.setWebServiceStatus("ALL");
			// With the status set to ALL, this is recorded as RESTART_ALL however many restarts
			// failed, and its result does not change the message.
			processUpdate("ADSS.Module.VERIFICATION_SERVICE",
					"ADSS.SubModule.VERIFICATION_SERVICE.SERVICE_MANAGER", "RESTART_ALL", obj_form,
					(String) request.getSession(false).getAttribute("user"), new java.util.Date(), m_strBeforeStateXML,
					request);

		} catch (Exception e) {
			throw e;
		} finally {
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}
		return "restartService";
	}

	/**
	 * Only puts the web service address list on the request and returns the preload view; no form
	 * fields are changed.
	 */
	public String testOcspResponder() throws Exception {
		ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO();
		try {
			List<String> list_WebServiceAddresses = getWebServiceAddressesList(objDAO);
			request.setAttribute("list_WebServiceAddresses", list_WebServiceAddresses);			
		} catch (Exception e) {
			throw e;
		} finally {
			objDAO.clearSession();
			objDAO.closeSession();
		}
		return "preload";
	}	
}

package com.dalvovia.adss.console.shared.rp;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.CvCertificateProfile;
import com.dalvovia.adss.database.RelyingParty;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.struts.ASC_ObjectHandlerImpl;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;
import iaik.x509.X509Certificate;
import java.nio.file.Path;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;
import org.apache.commons.lang.StringUtils;

/**
 * This is a Struts action for a relying party's settings pages. Each update first checks the CSRF
 * token, then submits the form through processUpdate with the before-state XML captured when the
 * page was loaded.
 */
public class ASC_ManageRPAction extends ASC_CommonAction implements ValidationErrorAware {

	private static final ASC_LogManager m_logger = new ASC_LogManager(ASC_ManageRPAction.class);

	private ASC_ManageRPForm m_objManageRPForm = null;

	/**
	 * This saves the signing service settings. The stored certificate and the certification and
	 * verification profile selections are reloaded into the form before processUpdate.
	 */
	public String updateSigningServiceRpSettings() throws Exception {
		// check For CSRF
		if (!isValidToken()) {
			return "notAuthorized";
		}

		Path tempFilePath = null;
		ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");

		HttpSession obj_session = request.getSession(false);
		try {
			RelyingParty objRP = objDAO.getRP(m_objManageRPForm.getId());

			// set the warning message if the HMAC is tempered
			if (m_objManageRPForm.getHmac().equals("TAMPERED")) {
				ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
			} // if the PKCS11 device is unavailable
			else if (m_objManageRPForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
				ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE",
						"manage.warning.hmac.unavailable");
			}
			// This reloads the stored request signing certificate into the form as a temporary
			// file, so processUpdate sees the stored certificate, not a submitted one. The file is
			// deleted only after processUpdate has read the form.
			if (StringUtils.isNotEmpty(objRP.getRequestSigningCertificate())) {
				tempFilePath = fetchFileWithPathFromString(objRP.getRequestSigningCertificate());
				m_objManageRPForm.setSigningCertificate(tempFilePath.toFile());
				m_objManageRPForm.setSigningCertificateFileName(tempFilePath.getFileName().toString());
			} else {
				m_objManageRPForm.setSigningCertificate(null);
			}
			// The profile selections are overwritten only when the store returns a non-empty list.
			// With none stored, whatever the request submitted stays on the form.
			List<Object[]> list_temp = objDAO
					.getSelectedRpCertificationProfiles(this.m_objManageRPForm.getId());
			if (list_temp != null && !list_temp.isEmpty()) {
				this.m_objManageRPForm.setSelectedCertificationProfiles(fillSelectedProfileValues(list_temp));
			}
			list_temp = objDAO.getSelectedRpVerificationProfiles(this.m_objManageRPForm.getId());
			if (list_temp != null && !list_temp.isEmpty()) {
				this.m_objManageRPForm.setSelectedVerificationProfiles(fillSelectedProfileValues(list_temp));
			}
		} catch (Exception e) {
			// This rethrows unchanged. The finally block always clears and closes the DAO session,
			// so processUpdate runs with no console DAO session open.
			throw e;
		} finally {
			objDAO.clearSession();
			objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");
		}

		// Result 2 shows the dual-control pending message, 1 the success message, and 3 error
		// 26002. Any other value sets no message.
		int result = processUpdate("ADSS.Module.RELYING_PARTIES", null, "UPDATE_RPSIGNING_PROFILES",
				this.m_objManageRPForm, (String) obj_session.getAttribute("user"), new Date(),
				this.m_strBeforeStateXML, this.request);
		if (result == 2) {
			ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
		} else if (result == 1) {
			ASC_WebUtil.setActionMessage(this.request.getSession(false), "ALERT_MESSAGE", "managerpsign.update.success");
		} else if (result == 3) {
			ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", "26002");
		}

		// A stored warning_message is kept only when the update ended with result 3. Otherwise it
		// is dropped.
		if (obj_session.getAttribute("warning_message") != null 
				&& result != 3) {
			obj_session.removeAttribute("warning_message");
		}
		// Clearing the fetch direction and setting the record pointer to 0 sends the following
		// list view back to its first record.
		this.m_objManageRPForm.setFetchDirection("");
		this.m_objManageRPForm.setStartRecordPointer(0L);
		deleteFilePathIfExists(tempFilePath);
		return "rp_signingService_updated";
	}

	/*
	 * Save the advance settings of the RP
	 */
	public String updateRpAdvanceSettings() throws Exception {
		// check For CSRF
		if (!isValidToken()) {
			return "notAuthorized";
		}
		HttpSession obj_session = request.getSession(false);

		// set the warning message if the HMAC is tempered
		if (m_objManageRPForm.getHmac().equals("TAMPERED")) {
			ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
		} // if the PKCS11 device is unavailable
		else if (m_objManageRPForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
			ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE",
					"manage.warning.hmac.unavailable");
		}
		int result = processUpdate("ADSS.Module.RELYING_PARTIES", null,
				"UPDATE_RPADVANCE_SETTINGS", this.m_objManageRPForm,
				(String) obj_session.getAttribute("user"), new Date(), this.m_strBeforeStateXML, this.request);
		if (result == 2) {
			ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
		} else if (result == 1) {
			ASC_WebUtil.setActionMessage(this.request.getSession(false), "ALERT_MESSAGE", "managerp.update.success");
		} else if (result == 3) {
			ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", "26002");
		}

		if (obj_session.getAttribute("warning_message") != null 
				&& result != 3) {
			obj_session.removeAttribute("warning_message");
		}
		// Reset the fetch direction to empty
		this.m_objManageRPForm.setFetchDirection("");
		this.m_objManageRPForm.setStartRecordPointer(0L);
		return "rp_advancesettings_updated";
	}

	/*
	 * Save the RAS Information of the RP
	 */
	public String updateRasServiceRpSettings() throws Exception {
		// check For CSRF
		if (!isValidToken()) {
			return "notAuthorized";
		}
		HttpSession obj_session = request.getSession(false);

		// set the warning message if the HMAC is tempered
		if (m_objManageRPForm.getHmac().equals("TAMPERED")) {
			ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
		} // if the PKCS11 device is unavailable
		else if (m_objManageRPForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
			ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE",
					"manage.warning.hmac.unavailable");
		}
		int result = processUpdate("ADSS.Module.RELYING_PARTIES", null,
				"UPDATE_RPRAS_SETTINGS", this.m_objManageRPForm,
				(String) obj_session.getAttribute("user"), new Date(), this.m_strBeforeStateXML, this.request);
		if (result == 2) {
			ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
		} else if (result == 1) {
			ASC_WebUtil.setActionMessage(this.request.getSession(false), "ALERT_MESSAGE", "managerpras.update.success");
		} else if (result == 3) {
			ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", "26002");
		}

		if (obj_session.getAttribute("warning_message") != null 
				&& result != 3) {
			obj_session.removeAttribute("warning_message");
		}
		// Reset the fetch direction to empty
		this.m_objManageRPForm.setFetchDirection("");
		this.m_objManageRPForm.setStartRecordPointer(0L);
		return "rp_ras_updated";
	}

	/**
	 * Method to load Certification Service RP Settings
	 * 
	 * @return
	 * @throws Exception
	 */
	public String loadCertificationServiceRpSettings() throws Exception {
		Path tempFilePath = null;
		this.m_objManageRPForm.reset();
		ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");
		try {
			HttpSession obj_session = this.request.getSession(false);
			// The RP id comes from the "requestedRpId" session attribute. An existing session is
			// required, since getSession(false) does not create one.
			this.m_objManageRPForm.setId((String) obj_session.getAttribute("requestedRpId"));

			RelyingParty objRP = objDAO.getRP(this.m_objManageRPForm.getId());

			// A failed check on the stored certification settings marks the form and shows the
			// tamper warning. Loading still continues.
			if (!verifyCertificationServiceSettings(objRP)) {
				this.m_objManageRPForm.setHmac("TRUE");
				ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
			}

			if (StringUtils.isNotEmpty(objRP.getRequestSigningCertificate())) {
				// The stored certificate string is decoded and parsed so its text form and
				// not-after date can be shown.
				X509Certificate obj_SigningCertificate = new X509Certificate(
						ASC_Util.decode(objRP.getRequestSigningCertificate()));
				this.m_objManageRPForm.setX509SigningCertificate(obj_SigningCertificate.toString());
				this.m_objManageRPForm.setSigningCertValidto(obj_SigningCertificate.getNotAfter());
				tempFilePath = fetchFileWithPathFromString(objRP.getRequestSigningCertificate());
				m_objManageRPForm.setSigningCertificate(tempFilePath.toFile());
				this.m_objManageRPForm.setSigningCertificateFileName(tempFilePath.getFileName().toString());
				this.m_objManageRPForm.setRemoveRequestSigningCert("false");
				obj_session.setAttribute("CS_REMOVE_REQUEST_SIGNING_CERT", "false");
				m_logger.logDebug("Signing Certificate is present.");
			} else {
				this.m_objManageRPForm.setX509SigningCertificate(null);
			}

			// A null allow-certification value is shown as disabled.
			if (objRP.getAllowCertification() != null) {
				this.m_objManageRPForm.setEnableCertificationService(Boolean.valueOf(objRP.getAllowCertification()));
			} else {
				this.m_objManageRPForm.setEnableCertificationService(false);
			}

			if (objRP.getCertificateProfile() != null) {
				this.m_objManageRPForm.setDefaultCertificationProfile(objRP.getCertificateProfile().getId());
			}

			if (objRP.getAttributeProfile() != null) {
				this.m_objManageRPForm.setDefaultAttributeProfile(objRP.getAttributeProfile().getId());
			}

			List<Object[]> list_objTemp = objDAO.getSelectedRpSigningProfiles(this.m_objManageRPForm.getId());
			if (list_objTemp != null && !list_objTemp.isEmpty()) {
				this.m_objManageRPForm.setSelectedSigningProfiles(this.fillSelectedProfileValues(list_objTemp));
			}

			List<String> list_strTemp = objDAO.getSelectedDocumentSigningCerts(this.m_objManageRPForm.getId());
			if (list_strTemp != null && !list_strTemp.isEmpty()) {
				this.m_objManageRPForm.setSelectedSigningKeys(list_strTemp.stream().toArray(String[]::new));
			}

			list_objTemp = objDAO.getSelectedRpVerificationProfiles(this.m_objManageRPForm.getId());
			if (list_objTemp != null && !list_objTemp.isEmpty()) {
				this.m_objManageRPForm.setSelectedVerificationProfiles(this.fillSelectedProfileValues(list_objTemp));
			}

			list_objTemp = objDAO.getSelectedRpCertificationProfiles(this.m_objManageRPForm.getId());
			if (list_objTemp != null && !list_objTemp.isEmpty()) {
				Map<String, String> map_selCertificationProfiles = this.fillProfileList(list_objTemp);
				this.m_objManageRPForm.setSelectedCertificationProfiles(this.fillSelectedProfileValues(list_objTemp));
				this.request.setAttribute("list_selCertificationProfiles", map_selCertificationProfiles);
				list_objTemp = objDAO.getCertificationProfiles(this.m_objManageRPForm.getId());
				if (list_objTemp != null && !list_objTemp.isEmpty()) {
					Map<String, String> map_availableCertificationProfiles = this.fillProfileList(list_objTemp);
					this.request.setAttribute("list_availableCertificationProfiles",
							map_availableCertificationProfiles);
				}

			} else {
				list_objTemp = objDAO.getCertificationProfiles(this.m_objManageRPForm.getId());
				if (list_objTemp != null && !list_objTemp.isEmpty()) {
					Map<String, String> map_availableCertificationProfiles = this.fillProfileList(list_objTemp);
					this.request.setAttribute("list_selCertificationProfiles",
							map_availableCertificationProfiles);
				}
			}
			this.request.setAttribute("enable_scroll_selCertificationProfiles", "true");
			this.request.setAttribute("enable_scroll_availableCertificationProfiles", "true");
			// Attribute profile lists are filled only when the attribute certificates sub-module
			// is licensed. The scroll flags below are set either way.
			if (ASC_LicensingManager.isSubModuleEnabled("CERTIFICATION_SERVICE",
					"ATTRIBUTE_CERTIFICATES")) {
				// fill attributes profile list
				list_objTemp = objDAO.getSelectedRpAttributeProfiles(this.m_objManageRPForm.getId());
				if (list_objTemp != null && !list_objTemp.isEmpty()) {
					Map<String, String> map_selAttributeProfiles = this.fillProfileList(list_objTemp);
					this.m_objManageRPForm.setSelectedAttributeProfiles(this.fillSelectedProfileValues(list_objTemp));
					this.request.setAttribute("list_selAttributeProfiles", map_selAttributeProfiles);
					list_objTemp = objDAO.getAttributeProfiles(this.m_objManageRPForm.getId());
					if (list_objTemp != null && !list_objTemp.isEmpty()) {
						Map<String, String> map_availableAttributeProfiles = this.fillProfileList(list_objTemp);
						this.request.setAttribute("list_availableAttributeProfiles",
								map_availableAttributeProfiles);
					}
				} else {
					list_objTemp = objDAO.getAttributeProfiles(this.m_objManageRPForm.getId());
					if (list_objTemp != null && !list_objTemp.isEmpty()) {
						Map<String, String> map_availableAttributeProfiles = this.fillProfileList(list_objTemp);
						this.request.setAttribute("list_availableAttributeProfiles",
								map_availableAttributeProfiles);
					}
				}
			}
			this.request.setAttribute("enable_scroll_availableAttributeProfiles", "true");
			this.request.setAttribute("enable_scroll_selAttributeProfiles", "true");
			// CV profiles are loaded only when either ePassport CVCA or DVCA is licensed.
			if (ASC_LicensingManager.isSubModuleEnabled("CERTIFICATION_SERVICE", "EPASSPORT_CVCA")
					|| ASC_LicensingManager.isSubModuleEnabled("CERTIFICATION_SERVICE", "EPASSPORT_DVCA")) {

				// Fill all available CV Certificate profile list. (Assigned + Unassigned)
				super.request.getSession().removeAttribute("list_allAvailableCvProfile");
				List list_cvProfiles = objDAO.getRecordsForQuery("from CvCertificateProfile");
				Map<String, String> allAvaliableCvProfile = new HashMap<String, String>();
				for (Object obj_ofCVProfile : list_cvProfiles) {
					CvCertificateProfile obj_profile = (CvCertificateProfile) obj_ofCVProfile;
					// Each entry maps id to "name (id)". For example, name "P1" with id "7" gives
					// "7" -> "P1 (7)". Duplicate ids keep the last profile read.
					String combine = obj_profile.getName() + " (" + obj_profile.getId() + ")";
					allAvaliableCvProfile.put(obj_profile.getId(), combine);
				}
				// This map lives in the session, not the request, and is replaced on every load.
				super.request.getSession().setAttribute("list_allAvailableCvProfile", allAvaliableCvProfile);

				// set the default CV certificate profile
				if (objRP.getCvCertificateProfile() != null) {
					this.m_objManageRPForm.setDefaultCvProfile(objRP.getCvCertificateProfile().getId());
				} else {
					// An empty string stands for no default CV profile.
					this.m_objManageRPForm.setDefaultCvProfile("");
				}
			}
		} catch (Exception e) {
			throw e;
		} finally {
			objDAO.clearSession();
			objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");
		}
		// The before-state snapshot is taken only after every field above is filled. The update
		// methods pass it to processUpdate as the prior state, so anything set after this line is
		// not part of it. The page markers below are therefore recorded with their earlier values.
		this.m_strBeforeStateXML = null;
		this.m_strBeforeStateXML = ASC_BeanToXML.createXML(this.m_objManageRPForm, new ASC_ObjectHandlerImpl());
		// The temporary certificate file is deleted only after the XML snapshot, since the form's
		// File field points to it.
		deleteFilePathIfExists(tempFilePath);
		// The current page becomes the previous page before being set to the certification
		// settings page.
		this.m_objManageRPForm.setPreviousPage(this.m_objManageRPForm.getCurrentPage());
		this.m_objManageRPForm.setCurrentPage("CERTIFICATION_SERVICE_SETTINGS");
		return "loadCertificationServiceRpSettings";
	}

	/**
	 * Method to update Certification Service RP Settings
	 * 
	 * @return
	 * @throws Exception
	 */
	public String updateCertificationServiceRpSettings() throws Exception {
		// check For CSRF
		if (!isValidToken()) {
			return "notAuthorized";
		}
		Path tempFilePath = null;
		ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");

		HttpSession obj_session = this.request.getSession(false);
		try {

			RelyingParty objRP = objDAO.getRP(this.m_objManageRPForm.getId());

			// set the warning message if the HMAC is tempered
			if (m_objManageRPForm.getHmac().equals("TAMPERED")) {
				ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
			} // if the PKCS11 device is unavailable
			else if (m_objManageRPForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
				ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE",
						"manage.warning.hmac.unavailable");
			}
			if (StringUtils.isNotEmpty(objRP.getRequestSigningCertificate())) {
				tempFilePath = fetchFileWithPathFromString(objRP.getRequestSigningCertificate());
				m_objManageRPForm.setSigningCertificate(tempFilePath.toFile());
				m_objManageRPForm.setSigningCertificateFileName(tempFilePath.getFileName().toString());
			} else {
				m_objManageRPForm.setSigningCertificate(null);
			}
			// The signing profile, signing key and verification profile selections are taken from
			// the store, as in the signing service update. Only non-empty results replace the form
			// values.
			List<Object[]> list_objTemp = objDAO.getSelectedRpSigningProfiles(this.m_objManageRPForm.getId());
			if (list_objTemp != null && !list_objTemp.isEmpty()) {
				this.m_objManageRPForm.setSelectedSigningProfiles(this.fillSelectedProfileValues(list_objTemp));
			}

			List<String> list_strTemp = objDAO.getSelectedDocumentSigningCerts(this.m_objManageRPForm.getId());
			if (list_strTemp != null && !list_strTemp.isEmpty()) {
				this.m_objManageRPForm.setSelectedSigningKeys(fillSelectedValues(list_strTemp));
			}

			list_objTemp = objDAO.getSelectedRpVerificationProfiles(this.m_objManageRPForm.getId());
			if (list_objTemp != null && !list_objTemp.isEmpty()) {
				this.m_objManageRPForm.setSelectedVerificationProfiles(this.fillSelectedProfileValues(list_objTemp));
			}
		} catch (Exception e) {
			throw e;
		} finally {
			objDAO.clearSession();
			objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");
		}

		int result = processUpdate("ADSS.Module.RELYING_PARTIES", null,
				"UPDATE_RPCERTIFICATION_PROFILES", this.m_objManageRPForm,
				(String) obj_session.getAttribute("user"), new Date(), this.m_strBeforeStateXML, this.request);
		if (result == 2) {
			ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
		} else if (result == 1) {
			ASC_WebUtil.setActionMessage(this.request.getSession(false), "ALERT_MESSAGE",
					"managerpcert.update.success");
		} else if (result == 3) {
			ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", "26002");
		}
		if (obj_session.getAttribute("warning_message") != null 
				&& result != 3) {
			obj_session.removeAttribute("warning_message");
		}

		this.m_objManageRPForm.setFetchDirection("");
		this.m_objManageRPForm.setStartRecordPointer(0L);
		deleteFilePathIfExists(tempFilePath);
		return "rp_certificationService_updated";
	}

}

package com.dalvovia.adss.console.shared.rp;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.RelyingParty;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.struts.ASC_ObjectHandlerImpl;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;
import java.nio.file.Path;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;
import org.apache.commons.lang.StringUtils;

/**
 * Struts action for one relying party's per-service settings. Every update follows the same order:
 * token check, hmac warning, processUpdate with the loaded before-state, result message, paging
 * reset.
 */
public class ASC_ManageRPAction extends ASC_CommonAction implements ValidationErrorAware {
	/**
	 * The framework sets this form before any action method runs, and every method reads it
	 * without a null check.
	 */
	private ASC_ManageRPForm m_objManageRPForm = null;
	
	@SuppressWarnings("unchecked")
	public String loadDecryptionServiceRpSettings() throws Exception {
		// getSession(false) never creates a session. An existing one is required, or the attribute
		// reads throw NullPointerException.
		HttpSession obj_session = request.getSession(false);
		// reset() must run before any field is filled, or it would wipe what is loaded below.
		m_objManageRPForm.reset();
		// The same module name must be passed to closeSession below.
		ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");
		m_objManageRPForm.setId((String) obj_session.getAttribute("requestedRpId"));
		
		RelyingParty obj_relyingParty = objDAO.getRP(m_objManageRPForm.getId());
		// The hmac value set here travels with the form to the update methods, which warn only on
		// "TAMPERED" or "PKCS11_DEVICE_CONNECTION_ERROR".
		if(!verifyDecryptionServiceSettings(obj_relyingParty)) {
			m_objManageRPForm.setHmac("TRUE");
			ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
		}
		
		// Case is ignored. A value other than TRUE or FALSE leaves the flag as reset() left it.
		if(obj_relyingParty.getAllowEncryption().equalsIgnoreCase("TRUE")) {
			m_objManageRPForm.setEnableDecryptionService(true);
		} else if(obj_relyingParty.getAllowEncryption().equalsIgnoreCase("FALSE")) {
			m_objManageRPForm.setEnableDecryptionService(false);
		}
		
		if(obj_relyingParty.getEncryptionProfile() != null){
			m_objManageRPForm.setDefaultDecryptionProfile(obj_relyingParty.getEncryptionProfile().getId());
		}
		
		if(obj_relyingParty.getEncryptionCertAccess() != null) {
			m_objManageRPForm.setUseDecryptionKey(obj_relyingParty.getEncryptionCertAccess());
		} else {
			// A missing access setting is shown as "ALL".
			m_objManageRPForm.setUseDecryptionKey("ALL");
		}
		
		// The profile lists are keyed by the relying party id set from the session above.
		List<Object[]> list_selDecryptionProfiles = objDAO.getSelectedRpEncryptionProfiles(m_objManageRPForm.getId());
		// With stored selections, the selected map and the remaining profiles fill separate
		// attributes. With none, every profile goes under the selected key and the available key
		// is removed.
		if (list_selDecryptionProfiles != null && !list_selDecryptionProfiles.isEmpty()) {
			Map<String, String> map_selDecryptionProfiles = fillProfileList(list_selDecryptionProfiles);
			m_objManageRPForm.setSelectedDecryptionProfiles(fillSelectedOperationsValues(map_selDecryptionProfiles));
			request.setAttribute("list_selDecryptionProfiles", map_selDecryptionProfiles);
			
			List<Object[]> list_availableDecryptionProfiles = objDAO.getDecryptionProfiles(m_objManageRPForm.getId());
			if (list_availableDecryptionProfiles != null && !list_availableDecryptionProfiles.isEmpty()) {
				Map<String, String> map_availableDecryptionProfiles = fillProfileList(list_availableDecryptionProfiles);
				request.setAttribute("list_availableDecryptionProfiles", map_availableDecryptionProfiles);
			}
		} else {
			request.removeAttribute("list_availableDecryptionProfiles");
			List<Object[]> list_allAvailableDecryptionProfiles = objDAO.getAllDecryptionProfiles();
			if (list_allAvailableDecryptionProfiles != null && !list_allAvailableDecryptionProfiles.isEmpty()) {
				Map<String, String> map_allAvailableDecryptionProfiles = fillProfileList(list_allAvailableDecryptionProfiles);
				request.setAttribute("list_selDecryptionProfiles", map_allAvailableDecryptionProfiles);
			}
		}
		
		request.setAttribute("enable_scroll_selDecryptionProfiles", "true");
		request.setAttribute("enable_scroll_availableDecryptionProfiles", "true");
		
		List<String> list_temp = objDAO.getSelectedDocumentDecryptionCerts(m_objManageRPForm.getId());
		if (list_temp != null && !list_temp.isEmpty()) {
			Map<String, String> map_selectedDocumentDecryptionCerts = fillList(list_temp);
			m_objManageRPForm.setSelectedSigningKeys(fillSelectedValues(list_temp));
			request.setAttribute("list_SelectedDocumentDecryptionCerts", map_selectedDocumentDecryptionCerts);
			
			list_temp = objDAO.getDocumentDecryptionCerts(m_objManageRPForm.getId(), (ASC_PurposeEnum.DOCUMENT_ENCRYPTION));
			List<String> listGroupEncryptionCerts = objDAO.getGroupEncryptionCerts(m_objManageRPForm.getId(), (ASC_PurposeEnum.DOCUMENT_ENCRYPTION));
			
			if (listGroupEncryptionCerts != null && !listGroupEncryptionCerts.isEmpty()) {
				// Group encryption certificates are appended to the document certificates, so both
				// appear in one available list.
				list_temp.addAll(listGroupEncryptionCerts);
			}
			
			if (list_temp != null && !list_temp.isEmpty()) {
				Map<String, String> map_availableDocumentDecryptionCerts = fillList(list_temp);
				request.setAttribute("list_availableDocumentDecryptionCerts", map_availableDocumentDecryptionCerts);
			}
		} else {
			list_temp = objDAO.getServiceCertificatesList(ASC_PurposeEnum.DOCUMENT_ENCRYPTION);
			// In this branch the attribute holds the List from the DAO, while the other branch
			// stores a Map, so the page must accept both types.
			request.setAttribute("list_availableDocumentDecryptionCerts", list_temp);
		}
		
		// Closing comes before the XML snapshot because the snapshot reads only the form, not the
		// database.
		objDAO.clearSession();
		objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");
		
		m_strBeforeStateXML = null;
		// This snapshot must be taken last, once every field is loaded. The update methods pass it
		// to processUpdate as the before-state, so anything set after this line would not appear
		// in it.
		m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageRPForm, new ASC_ObjectHandlerImpl());
		
		return "loadDecryptionServiceRpSettings";
	}
	
	public String updateArchivingServiceRpSettings() throws Exception {
		// The token is checked before any database or session work, and a bad token returns with
		// nothing changed.
		if (!isValidToken()) {
			return "notAuthorized";
		}
		
		Path tempFilePath = null;
		ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");
		HttpSession obj_session = request.getSession(false);
		try {
			RelyingParty objRP = objDAO.getRP(m_objManageRPForm.getId());
			// The form's hmac must be non-null here. Only these two values add a warning, and the
			// update goes ahead either way.
			if(m_objManageRPForm.getHmac().equals("TAMPERED")) {
				ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
			} else if(m_objManageRPForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
				ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
			}
			
			if(StringUtils.isNotEmpty(objRP.getRequestSigningCertificate())) {
				// The stored certificate string becomes a file so the form can carry it as a File
				// with a file name.
				tempFilePath = fetchFileWithPathFromString(objRP.getRequestSigningCertificate());
				m_objManageRPForm.setSigningCertificate(tempFilePath.toFile());
				m_objManageRPForm.setSigningCertificateFileName(tempFilePath.getFileName().toString());
			} else {
				m_objManageRPForm.setSigningCertificate(null);
			}
			
			if(objRP.getAllowCertification() != null) {
				// Boolean.valueOf is true only for "true" in any case. Any other text gives false,
				// the same as a null column.
				m_objManageRPForm.setEnableCertificationService(Boolean.valueOf(objRP.getAllowCertification()));	
			} else {
				m_objManageRPForm.setEnableCertificationService(false);
			}
			
			if(objRP.getAllowSigning() != null) {
				m_objManageRPForm.setEnableSigningService(Boolean.valueOf(objRP.getAllowSigning()));	
			} else {
				m_objManageRPForm.setEnableSigningService(false);
			}
			
			List<Object[]> list_temp = objDAO.getSelectedRpSigningProfiles(m_objManageRPForm.getId());
			// With no stored selection the setter is skipped, so the form keeps whatever value it
			// already held.
			if (list_temp != null && !list_temp.isEmpty()) {
				m_objManageRPForm.setSelectedSigningProfiles(fillSelectedProfileValues(list_temp));
			}
			
			if(objRP.getSigningProfile() != null){
				m_objManageRPForm.setDefaultSigningProfile(objRP.getSigningProfile().getId());	
			}
			
			if(objRP.getSigningCertAccess() != null) {
				m_objManageRPForm.setUseSigningKey(objRP.getSigningCertAccess());
			} else {
				m_objManageRPForm.setUseSigningKey("ALL");
			}
		} catch (Exception e) {
			throw e;
		} finally {
			// The DAO session closes on both normal and exceptional exit, and before
			// processUpdate, so that call never shares it.
			objDAO.clearSession();
			objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");	
		}
		
		// processUpdate receives the form after the stored values were copied into it above, so
		// those fields go in as stored, not as submitted. Results: 2 is pending dual control, 1 is
		// applied, 3 is error 26002; any other value sets no message.
		int result = processUpdate("ADSS.Module.RELYING_PARTIES", null, "UPDATE_RPARCHIVING_PROFILES", m_objManageRPForm,
				(String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);

		if (result == 2) {
			ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
		} else if (result == 1) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "managerpltan.update.success");
		} else if (result == 3) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "26002");
		}

		// The stored warning is dropped on every result except error 3, so it stays visible only
		// when the update failed.
		if (obj_session.getAttribute("warning_message") != null && result != 3) {
			obj_session.removeAttribute("warning_message");
		}

		// Paging state is cleared so the next listing starts from record 0.
		m_objManageRPForm.setFetchDirection("");
		m_objManageRPForm.setStartRecordPointer(0L);
		// Deletion comes after processUpdate because the form still holds the File made from this
		// path. The path stays null when the party has no request signing certificate.
		deleteFilePathIfExists(tempFilePath);	
		return "rp_archiving_updated";
	}
	
	public String updateDecryptionServiceRpSettings() throws Exception {
		if (!isValidToken()) {
			return "notAuthorized";
		}
		
		// This update loads nothing from the database; the form goes to processUpdate as
		// submitted.
		HttpSession obj_session = request.getSession(false);
		if(m_objManageRPForm.getHmac().equals("TAMPERED")) {
			ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
		} else if(m_objManageRPForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
			ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
		}
		
		int result = processUpdate("ADSS.Module.RELYING_PARTIES", null, "UPDATE_RPDECRYPTION_PROFILES", m_objManageRPForm,
				(String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);

		if (result == 2) {
			ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
		} else if (result == 1) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "managerpdecrypt.update.success");
		} else if (result == 3) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "26002");
		}

		if (obj_session.getAttribute("warning_message") != null && result != 3) {
			obj_session.removeAttribute("warning_message");
		}

		m_objManageRPForm.setFetchDirection("");
		m_objManageRPForm.setStartRecordPointer(0L);
		return "rp_decryption_updated";
	}
	
	public String updateVerificationServiceRpSettings() throws Exception {
		if (!isValidToken()) {
			return "notAuthorized";
		}
		
		Path tempFilePath = null;
		ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");
		HttpSession obj_session = request.getSession(false);
		try {
			// As in the archiving update, stored selections overwrite the form before
			// processUpdate, and empty lists leave the form's values alone.
			RelyingParty objRP = objDAO.getRP(m_objManageRPForm.getId());
			if(m_objManageRPForm.getHmac().equals("TAMPERED")) {
				ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
			} else if(m_objManageRPForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
				ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
			}
			
			if(StringUtils.isNotEmpty(objRP.getRequestSigningCertificate())) {
				tempFilePath = fetchFileWithPathFromString(objRP.getRequestSigningCertificate());
				m_objManageRPForm.setSigningCertificate(tempFilePath.toFile());
				m_objManageRPForm.setSigningCertificateFileName(tempFilePath.getFileName().toString());
			} else {
				m_objManageRPForm.setSigningCertificate(null);
			}
			
			List<Object[]> list_objTemp = objDAO.getSelectedRpSigningProfiles(m_objManageRPForm.getId());
			if (list_objTemp != null && !list_objTemp.isEmpty()) {
				m_objManageRPForm.setSelectedSigningProfiles(fillSelectedProfileValues(list_objTemp));
			}
			
			List<String> list_strTemp = objDAO.getSelectedDocumentSigningCerts(m_objManageRPForm.getId());
			if (list_strTemp != null && !list_strTemp.isEmpty()) {
				m_objManageRPForm.setSelectedSigningKeys(fillSelectedValues(list_strTemp));
			}
			
			list_objTemp = objDAO.getSelectedRpCertificationProfiles(m_objManageRPForm.getId());
			if (list_objTemp != null && !list_objTemp.isEmpty()) {
				m_objManageRPForm.setSelectedCertificationProfiles(fillSelectedProfileValues(list_objTemp));
			}
		} catch (Exception e) {
			throw e;
		} finally {
			objDAO.clearSession();
			objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");
		}

		int result = processUpdate("ADSS.Module.RELYING_PARTIES", null, "UPDATE_RPVERIFICATION_PROFILES", m_objManageRPForm,
				(String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);

		if (result == 2) {
			ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
		} else if (result == 1) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "managerpver.update.success");
		} else if (result == 3) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "26002");
		}

		if (obj_session.getAttribute("warning_message") != null && result != 3) {
			obj_session.removeAttribute("warning_message");
		}

		m_objManageRPForm.setFetchDirection("");
		m_objManageRPForm.setStartRecordPointer(0L);
		deleteFilePathIfExists(tempFilePath);
		return "rp_verification_updated";
	}
	
	public String updateXkmsServiceRpSettings() throws Exception {
		if (!isValidToken()) {
			return "notAuthorized";
		}
		
		Path tempFilePath = null;
		ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO("ADSS.Module.RELYING_PARTIES_CONSOLE");
		HttpSession obj_session = request.getSession(false);
		try {
			// Same refill as the verification update, differing only in the action code and
			// success message.
			RelyingParty objRP = objDAO.getRP(m_objManageRPForm.getId());
			if(m_objManageRPForm.getHmac().equals("TAMPERED")) {
				ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
			} else if(m_objManageRPForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
				ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
			}
			
			if(StringUtils.isNotEmpty(objRP.getRequestSigningCertificate())) {
				tempFilePath = fetchFileWithPathFromString(objRP.getRequestSigningCertificate());
				m_objManageRPForm.setSigningCertificate(tempFilePath.toFile());
				m_objManageRPForm.setSigningCertificateFileName(tempFilePath.getFileName().toString());
			} else {
				m_objManageRPForm.setSigningCertificate(null);
			}
			
			List<Object[]> list_objTemp = objDAO.getSelectedRpSigningProfiles(m_objManageRPForm.getId());
			if (list_objTemp != null && !list_objTemp.isEmpty()) {
				m_objManageRPForm.setSelectedSigningProfiles(fillSelectedProfileValues(list_objTemp));
			}
			
			List<String> list_strTemp = objDAO.getSelectedDocumentSigningCerts(m_objManageRPForm.getId());
			if (list_strTemp != null && !list_strTemp.isEmpty()) {
				m_objManageRPForm.setSelectedSigningKeys(fillSelectedValues(list_strTemp));
			}
			
			list_objTemp = objDAO.getSelectedRpCertificationProfiles(m_objManageRPForm.getId());
			if (list_objTemp != null && !list_objTemp.isEmpty()) {
				m_objManageRPForm.setSelectedCertificationProfiles(fillSelectedProfileValues(list_objTemp));
			}
		} catch (Exception e) {
			throw e;
		} finally {
			objDAO.clearSession();
			objDAO.closeSession("ADSS.Module.RELYING_PARTIES_CONSOLE");
		}

		int result = processUpdate("ADSS.Module.RELYING_PARTIES", null, "UPDATE_RPXKMS_PROFILES", m_objManageRPForm,
				(String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);

		if (result == 2) {
			ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
		} else if (result == 1) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "managerpxkms.update.success");
		} else if (result == 3) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "26002");
		}

		if (obj_session.getAttribute("warning_message") != null && result != 3) {
			obj_session.removeAttribute("warning_message");
		}

		m_objManageRPForm.setFetchDirection("");
		m_objManageRPForm.setStartRecordPointer(0L);
		deleteFilePathIfExists(tempFilePath);
		return "rp_xkms_updated";
	}
	
	public String updateGoSignServiceRpSettings() throws Exception {
		if (!isValidToken()) {
			return "notAuthorized";
		}
		
		HttpSession obj_session = request.getSession(false);
		if(m_objManageRPForm.getHmac().equals("TAMPERED")) {
			ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
		} else if(m_objManageRPForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
			ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
		}
		
		int result = processUpdate("ADSS.Module.RELYING_PARTIES", null, "UPDATE_RPGOSIGN_PROFILES", m_objManageRPForm,
				(String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);

		if (result == 2) {
			ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
		} else if (result == 1) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "managerpgosign.update.success");
		} else if (result == 3) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "26002");
		}

		if (obj_session.getAttribute("warning_message") != null && result != 3) {
			obj_session.removeAttribute("warning_message");
		}

		m_objManageRPForm.setFetchDirection("");
		m_objManageRPForm.setStartRecordPointer(0L);
		return "rp_gosign_updated";
	}
	
	public String updateRaServiceRpSettings() throws Exception {
		if (!isValidToken()) {
			return "notAuthorized";
		}
		
		HttpSession obj_session = request.getSession(false);
		if(m_objManageRPForm.getHmac().equals("TAMPERED")) {
			ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
		} else if(m_objManageRPForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
			ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
		}

		int result = processUpdate("ADSS.Module.RELYING_PARTIES", null, "UPDATE_RPRA_PROFILES", m_objManageRPForm,
				(String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);

		if (result == 2) {
			ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
		} else if (result == 1) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "managerpra.update.success");
		} else if (result == 3) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "26002");
		}

		if (obj_session.getAttribute("warning_message") != null && result != 3) {
			obj_session.removeAttribute("warning_message");
		}

		m_objManageRPForm.setFetchDirection("");
		m_objManageRPForm.setStartRecordPointer(0L);
		return "rp_ra_updated";
	}

}

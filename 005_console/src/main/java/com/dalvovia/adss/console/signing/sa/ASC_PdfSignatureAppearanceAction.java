/*
 * Serves the console screens that manage PDF signature appearance settings: listing and searching
 * stored appearances, creating, copying, editing, deleting and exporting them, and returning
 * uploaded images scaled for preview. Each action reads the "module" and "user" session attributes
 * to choose between the gosign and signing-service result names and module ids, and checks the
 * user's role before it changes anything. Insert and update take the whole appearance as a JSON
 * request body, check the form token, validate the settings, store them as encoded XML, and pass
 * the change to processUpdate, which can complete it, fail it or leave it pending. load puts the
 * stored settings into the INPUT_JSON session attribute and keeps a before-state XML snapshot in
 * the session, which update and delete then hand to processUpdate.
 */
package com.dalvovia.adss.console.signing.sa;

import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.common.exceptions.ASC_Exception;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_UserManager;
import com.dalvovia.adss.console.signing.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.console.signing.pdfsigappearance.utils.ASC_XmlPdfAppearanceSettings;
import com.dalvovia.adss.console.signing.pdfsigappearance.vo.ASC_ImageUploadVO;
import com.dalvovia.common.api.pdf.vo.ASC_SignatureAppearanceSettingVO;
import com.dalvovia.adss.database.SignatureAppearanceSetting;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.struts.ASC_ObjectHandlerImpl;
import com.dalvovia.common.api.util.ASC_MessageBean;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.google.gson.Gson;

import java.awt.Font;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpSession;

import org.hibernate.Criteria;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.InputSource;

import java.util.Base64;

public class ASC_PdfSignatureAppearanceAction extends ASC_CommonAction {

	String str_query = "";
	String str_pagingQuery = "";
	/**
	 * The form that getModel exposes to the action framework; each action fills or resets it
	 * before saving, and uploadImage reads the uploaded image files and names from it.
	 */
	private ASC_PdfSignatureAppearanceForm m_objPdfSignatureAppearanceForm = null;
	private ASC_LogManager m_objLogManager = new ASC_LogManager(
			ASC_PdfSignatureAppearanceAction.class);

	/**
	 * A fresh form per action instance, so getModel never returns null.
	 */
	public ASC_PdfSignatureAppearanceAction() {
		m_objPdfSignatureAppearanceForm = new ASC_PdfSignatureAppearanceForm();
	}

	@Override
	public ASC_PdfSignatureAppearanceForm getModel() {
		return m_objPdfSignatureAppearanceForm;
	}

	/**
	 * Copies any sortColumn and sortOrder request parameters into the form before search runs, so
	 * the grid placed in the session comes back in the requested order.
	 */
	public String list() throws Exception {
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		HttpSession obj_session = request.getSession(false);
		try {
			if (request.getParameter("sortColumn") != null) {
				m_objPdfSignatureAppearanceForm.setSortedColumn(request
						.getParameter("sortColumn"));
			}
			if (request.getParameter("sortOrder") != null) {
				m_objPdfSignatureAppearanceForm.setSortedOrder(request
						.getParameter("sortOrder"));
			}
			search();
		} catch (Exception e) {
			throw e;
		} finally {
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}

		String str_module = request.getParameter("module");
		if (str_module == null) {
			str_module = (String) obj_session.getAttribute("module");
		}

		// A user without rights to this sub-module is logged and sent to accessDenied instead of
		// the list page.
		if (!ASC_UserManager.isSubModuleAuthorized(
				(String) request.getSession(false).getAttribute("user"),
				getModuleId(str_module), getSubModuleId(str_module))) {
			ASC_CommonAction.logAccessDeniedEvent(
					(String) request.getSession(false).getAttribute("user"),
					getModuleId(str_module), getSubModuleId(str_module),
					m_objLogManager);
			return "accessDenied";
		}

		// Only a warning whose message key is system.input.is.malicious is removed here; any other
		// warning stays in the session.
		ASC_MessageBean obj_messages = (ASC_MessageBean) obj_session.getAttribute("warning_message");

        if (obj_messages != null && obj_messages.getMessage().equalsIgnoreCase("system.input.is.malicious")) {
            obj_session.removeAttribute("warning_message");
        }

		obj_session.setAttribute("module", str_module);
		if (str_module != null && str_module.equals("gosign")) {
			return "list_gosign";
		} else {
			return "list";
		}
	}

	/**
	 * Resets the form and clears the appearance id so the search page opens empty, with the form's
	 * method set to list for the next submit.
	 */
	public String initSearch() throws Exception {
		m_objPdfSignatureAppearanceForm.setMethod("list");
		m_objPdfSignatureAppearanceForm.reset();
		m_objPdfSignatureAppearanceForm.setAppearanceId("");

		HttpSession obj_session = request.getSession(false);
		String str_module = (String) obj_session.getAttribute("module");
		if (str_module != null && str_module.equals("gosign")) {
			return "search_gosign";
		} else {
			return "search";
		}
	}

	/**
	 * Builds a criteria from the search id, lets processPagingTraverse apply the paging, then
	 * loads one page of records into the signatureAppearanceList session attribute.
	 */
	public String search() throws Exception {
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		HttpSession obj_session = request.getSession(false);
		try {
			Criteria obj_criteria = obj_DAO
					.getSigningAppearanceSearchCriteria(m_objPdfSignatureAppearanceForm
							.getSearchAppearanceId());
			processPagingTraverse(m_objPdfSignatureAppearanceForm,
					obj_criteria);
			List list_newData = getRecordsList(
					m_objPdfSignatureAppearanceForm, obj_criteria);
			// The old list is removed first, so an empty result leaves no grid in the session
			// rather than the previous page.
			obj_session.removeAttribute("signatureAppearanceList");
			if (list_newData != null && list_newData.size() > 0) {
				// verifyHmacForGrid runs on the records before they are put in the session for
				// display.
				verifyHmacForGrid(list_newData);
				obj_session.setAttribute("signatureAppearanceList",
						list_newData);
			}
		} catch (Exception e) {
			throw e;
		} finally {
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}
		String str_module = (String) obj_session.getAttribute("module");
		if (str_module != null && str_module.equals("gosign")) {
			return "list_gosign";
		} else {
			return "list";
		}
	}

	/**
	 * Opens the create page with an empty id and description, no before-state snapshot, the list
	 * of usable fonts and INPUT_JSON set to NONE, which stands in the place that load fills with
	 * the settings JSON.
	 */
	public String initInsert() throws Exception {
		m_objPdfSignatureAppearanceForm.setAppearanceId("");
		m_objPdfSignatureAppearanceForm.setDescription("");

		HttpSession obj_session = request.getSession(false);
		String str_module = (String) obj_session.getAttribute("module");

		// A role that is read-only for INSERT on this sub-module is logged and refused.
		if (ASC_UserManager.isRoleReadOnly(
				(String) request.getSession(false).getAttribute("user"), null,
				getSubModuleId(str_module), "INSERT")) {
			ASC_CommonAction.logAccessDeniedEvent(
					(String) request.getSession(false).getAttribute("user"),
					getModuleId(str_module), getSubModuleId(str_module),
					m_objLogManager);
			return "accessDenied";
		}

		// Clears both the field and the session copy of the before-state, so a snapshot left by an
		// earlier edit cannot follow a new record into processUpdate.
		m_strBeforeStateXML = null;
		obj_session.removeAttribute("m_strBeforeStateXML");

		// DEFAULT_FONTS_DIRECTORY from the system settings names the folder scanned for fonts; the
		// comma-separated names go into the FONT session attribute.
		Properties obj_prop = ASC_AdvancedSettings.get("system");
		String str_font_directory = obj_prop
				.getProperty("DEFAULT_FONTS_DIRECTORY");
		String str_fonts = getAllFilesFromDirectory(str_font_directory);
		obj_session.setAttribute("FONT", str_fonts);
		obj_session.setAttribute("INPUT_JSON", "NONE");
		if (str_module != null && str_module.equals("gosign")) {
			return "insert_gosign";
		} else {
			return "insert";
		}
	}

	/**
	 * Saves a new appearance sent as JSON in the request body and always answers with a JSON
	 * ASC_ImageUploadVO (status SUCCESS or FAILED, plus detail) written to the response, returning
	 * null so no view is rendered.
	 */
	public String insert() throws Exception {
		HttpSession obj_session = request.getSession(false);
		String str_module = (String) obj_session.getAttribute("module");
		if (ASC_UserManager.isRoleReadOnly(
				(String) request.getSession(false).getAttribute("user"), null,
				getSubModuleId(str_module), "INSERT")) {
			ASC_CommonAction.logAccessDeniedEvent(
					(String) request.getSession(false).getAttribute("user"),
					getModuleId(str_module), getSubModuleId(str_module),
					m_objLogManager);
			return "accessDenied";
		}

		ASC_ImageUploadVO obj_imageUploadVO = new ASC_ImageUploadVO();

		// The ids passed to processUpdate default to the signing service and switch to the gosign
		// ids when the session module is gosign.
		String str_moduleId = "ADSS.Module.SIGNING_SERVICE";
		String str_subModuleId = "ADSS.SubModule.SIGNING_SERVICE.SIGNATURE_APPEARANCE";

		if (str_module != null && str_module.equals("gosign")) {
			str_moduleId = "ADSS.Module.GOSIGN_SERVICE";
			str_subModuleId = "ADSS.SubModule.GOSIGN_SERVICE.SIGNATURE_APPEARANCE";
		}

		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();

		try {

			// The body is read as UTF-8 and parsed twice: first as a plain map for the form token,
			// then as the full settings object.
			byte[] byteArrContent = ASC_Util.readStream(request.getInputStream());
			String strJSonStreamData = new String(byteArrContent, "UTF-8");
			// the form token of the JSON, read as a map (Gson cannot build an ASC_CommonAction on Java 17: its fields hold JDK classes the JDK does not open)
			java.util.Map jobj = new Gson().fromJson(strJSonStreamData, java.util.Map.class);
			// An ascInfo value in the JSON becomes the action's token before isValidToken runs;
			// without it the token already set on the action is the one checked.
			if (!ASC_Util.isNullOrEmpty((String) jobj.get("ascInfo"))) {
				setAscInfo((String) jobj.get("ascInfo"));
			}
			if (!this.isValidToken()) {
				return "notAuthorized";
			}

			// HAND_SIGNATURE and COMPANY_LOGO values travel through the page with "!!" in place of
			// CR LF; load does the reverse, so "a!!b" here becomes "a\r\nb" before it is stored.
			ASC_SignatureAppearanceSettingVO obj_signatureAppearanceSettingVO = ASC_SignatureAppearanceSettingVO.convertJsonToJava(strJSonStreamData);

			if (obj_signatureAppearanceSettingVO.getSigAppearanceFields().get("HAND_SIGNATURE") != null) {
				obj_signatureAppearanceSettingVO.getSigAppearanceFields().get("HAND_SIGNATURE").setValue(obj_signatureAppearanceSettingVO.getSigAppearanceFields().get("HAND_SIGNATURE").getValue().replaceAll("!!", "\r\n"));
			}

			if (obj_signatureAppearanceSettingVO.getSigAppearanceFields().get("COMPANY_LOGO") != null) {
				obj_signatureAppearanceSettingVO.getSigAppearanceFields().get("COMPANY_LOGO").setValue(obj_signatureAppearanceSettingVO.getSigAppearanceFields().get("COMPANY_LOGO").getValue().replaceAll("!!", "\r\n"));
			}

			// Apostrophes in the name become backticks before the name is used as the appearance
			// id, so "Bob's stamp" is stored and looked up as "Bob`s stamp"; update applies the
			// same change.
			m_objPdfSignatureAppearanceForm.setAppearanceId(obj_signatureAppearanceSettingVO.getName().replace("'", "`"));
			m_objPdfSignatureAppearanceForm.setDescription(obj_signatureAppearanceSettingVO.getDescription());

			// Validation failures are thrown and end up in the catch below as a FAILED reply
			// carrying the exception's message.
			m_objPdfSignatureAppearanceForm.validate(this, obj_signatureAppearanceSettingVO);

			// The settings are saved as XML by ASC_XmlPdfAppearanceSettings and encoded, and the
			// preview image from the JSON becomes the appearance image.
			m_objPdfSignatureAppearanceForm.setXmlPreferences(ASC_Util.encode(new ASC_XmlPdfAppearanceSettings().save(obj_signatureAppearanceSettingVO)));
			m_objPdfSignatureAppearanceForm.setAppearanceImage(obj_signatureAppearanceSettingVO.getPreview());

			// An existing record with the same id stops the insert with message 01021 before
			// processUpdate is reached; the finally block still closes the DAO.
			SignatureAppearanceSetting obj_signatureAppearanceSetting = obj_DAO.getSignatureAppearanceSetting(m_objPdfSignatureAppearanceForm.getAppearanceId());
			if (obj_signatureAppearanceSetting != null) {
				String str_errorMessage = ASC_ErrorMessage.getHtmlFormattedMessage("01021");
				obj_imageUploadVO.setStatus("FAILED");
				obj_imageUploadVO.setStatusDetail(str_errorMessage);
				response.getWriter().write(obj_imageUploadVO.convertJavaToJson());
				return null;
			}

			// The before state given here is the m_strBeforeStateXML field, not the session copy
			// that update and delete use.
			int result = processUpdate(str_moduleId, str_subModuleId, "insert".toUpperCase(), m_objPdfSignatureAppearanceForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);

			// The outcome reaches the page through session messages: dual control pending,
			// completed, or error 01022 on failure.
			if (result == OPERATION_PENDING) {
				ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
			} else if (result == OPERATION_COMPLETED) {

				if (str_module != null && str_module.equals("gosign")) {
					ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "gosign.service.success.update.deleted");
				} else {
					ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "signing.service.success.update.deleted");
				}

			} else if (result == OPERATION_FAILED) {	
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "01022");
			}

			// The JSON status is SUCCESS whenever no exception was thrown, whichever of the three
			// outcomes processUpdate returned.
			obj_imageUploadVO.setStatus("SUCCESS");
			obj_session.removeAttribute("warning_message");
			response.getWriter().write(obj_imageUploadVO.convertJavaToJson());
		} catch (Exception ex) {
			// Any exception becomes a FAILED reply with its message, after the action and warning
			// messages are removed from the session.
			ex.printStackTrace();
			obj_imageUploadVO.setStatus("FAILED");
			obj_session.removeAttribute("action_message");
			obj_session.removeAttribute("warning_message");
			obj_imageUploadVO.setStatusDetail(ex.getMessage());
			response.getWriter().write(obj_imageUploadVO.convertJavaToJson());
			return null;
		} finally {
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}
		return null;
	}

	/**
	 * Opens the edit page filled from an existing appearance but with no id, description or
	 * before-state, so what the user saves is entered under a new name.
	 */
	public String initDuplicateAppearance() throws Exception {
		String str_module = (String) request.getSession().getAttribute("module");

		if (ASC_UserManager.isRoleReadOnly(
				(String) request.getSession(false).getAttribute("user"), null,
				getSubModuleId(str_module), "UPDATE")) {
			ASC_CommonAction.logAccessDeniedEvent(
					(String) request.getSession(false).getAttribute("user"),
					getModuleId(str_module), getSubModuleId(str_module),
					m_objLogManager);
			return "accessDenied";
		}

		// load fills the form and INPUT_JSON from the record named by signatureAppearanceIDHidden
		// and sets UPDATED_FLAG to true, which the lines below then overwrite.
		load();

		m_strBeforeStateXML = null;
		m_objPdfSignatureAppearanceForm.setAppearanceId(null);
		m_objPdfSignatureAppearanceForm.setDescription(null);
		// UPDATED_FLAG is a static field of the form class, so the value set here is shared by
		// every request, not kept per user.
		ASC_PdfSignatureAppearanceForm.UPDATED_FLAG = false;
		if (str_module != null && str_module.equals("gosign")) {
			return "update_gosign";
		} else {
			return "update";
		}
	}

	/**
	 * Loads one appearance for editing: fills the form, sets the FONT and INPUT_JSON session
	 * attributes, and stores a before-state XML snapshot in the session for update and delete.
	 */
	public String load() throws Exception {
		HttpSession obj_session = request.getSession(false);
		String str_module = (String) obj_session.getAttribute("module");

		if (ASC_UserManager.isRoleReadOnly(
				(String) obj_session.getAttribute("user"), null,
				getSubModuleId(str_module), "UPDATE")) {
			ASC_CommonAction.logAccessDeniedEvent(
					(String) request.getSession(false).getAttribute("user"),
					getModuleId(str_module), getSubModuleId(str_module),
					m_objLogManager);
			return "accessDenied";
		}

		// The form is reset first, so when no record matches the request parameter the update page
		// opens with empty fields.
		m_objPdfSignatureAppearanceForm.reset();
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		try {
			m_strBeforeStateXML = null;
			obj_session.removeAttribute("m_strBeforeStateXML");
			SignatureAppearanceSetting obj_signatureAppearanceSetting = obj_DAO
					.loadSignatureAppearanceSetting(request
							.getParameter("signatureAppearanceIDHidden"));
			if (obj_signatureAppearanceSetting != null) {
				m_objPdfSignatureAppearanceForm
						.setAppearanceId(obj_signatureAppearanceSetting.getId());
				m_objPdfSignatureAppearanceForm
						.setDescription(obj_signatureAppearanceSetting
								.getDescription());
				m_objPdfSignatureAppearanceForm
						.setXmlPreferences(obj_signatureAppearanceSetting
								.getAppearanceXml());
				// The hmac is taken from the request parameter, not from the stored record.
				m_objPdfSignatureAppearanceForm.setHmac(request
						.getParameter("hmac"));
				Properties obj_prop = ASC_AdvancedSettings.get("system");
				String str_font_directory = obj_prop
						.getProperty("DEFAULT_FONTS_DIRECTORY");
				obj_session.setAttribute("FONT",
						getAllFilesFromDirectory(str_font_directory));
				// The stored XML is Base64; the MIME decoder skips line breaks inside the encoded
				// text before the XML is turned back into a settings object.
				ASC_SignatureAppearanceSettingVO obj_sigAppSettingsVO = new ASC_XmlPdfAppearanceSettings()
						.load(Base64.getMimeDecoder()
								.decode(obj_signatureAppearanceSetting
										.getAppearanceXml()));
				// The preview is cleared so the image is left out of the JSON handed to the page.
				obj_sigAppSettingsVO.setPreview(null);

				// CR LF pairs become "!!" for the page; insert and update turn "!!" back into CR
				// LF before saving.
				if (obj_sigAppSettingsVO.getSigAppearanceFields().get(
						"HAND_SIGNATURE") != null) {
					obj_sigAppSettingsVO.getSigAppearanceFields()
							.get("HAND_SIGNATURE")
							.setValue(
									obj_sigAppSettingsVO
											.getSigAppearanceFields()
											.get("HAND_SIGNATURE").getValue()
											.replaceAll("\r\n", "!!"));
				}

				if (obj_sigAppSettingsVO.getSigAppearanceFields().get(
						"COMPANY_LOGO") != null) {
					obj_sigAppSettingsVO.getSigAppearanceFields()
							.get("COMPANY_LOGO")
							.setValue(
									obj_sigAppSettingsVO
											.getSigAppearanceFields()
											.get("COMPANY_LOGO").getValue()
											.replaceAll("\r\n", "!!"));
				}

				// Description line breaks are sent to the page as "!!"; update restores them as
				// "\n".
				if (obj_sigAppSettingsVO.getDescription() != null
						&& !obj_sigAppSettingsVO.getDescription().isEmpty()) {
					obj_sigAppSettingsVO.setDescription(obj_sigAppSettingsVO
							.getDescription().replaceAll("\n", "!!"));
				}

				obj_session.setAttribute("INPUT_JSON",
						obj_sigAppSettingsVO.convertJavaToJson());
				// Marks the form as loaded from an existing record; initDuplicateAppearance sets
				// it back to false.
				ASC_PdfSignatureAppearanceForm.UPDATED_FLAG = true;

				try {
					m_strBeforeStateXML = ASC_BeanToXML.createXML(
							m_objPdfSignatureAppearanceForm,
							new ASC_ObjectHandlerImpl());
					obj_session.setAttribute("m_strBeforeStateXML",
							m_strBeforeStateXML);
				} catch (Exception ex) {
					m_objLogManager.logException(ex.getMessage(), ex);
				}
			}
		} catch (Exception e) {
			throw e;
		} finally {
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}
		if (str_module != null && str_module.equals("gosign")) {
			return "update_gosign";
		} else {
			return "update";
		}
	}

	/**
	 * Returns the uploaded company logo or hand signature as a JSON reply holding the encoded
	 * image, its file name and a display size that fits a 200 by 100 box.
	 */
	public String uploadImage() throws Exception {
		ASC_ImageUploadVO obj_imageUploadVO = new ASC_ImageUploadVO();
		try {
			// Any type other than companyLogo is treated as a hand signature; a missing type
			// parameter throws here and the catch turns it into a FAILED reply.
			if (request.getParameter("type").equals("companyLogo")) {
				obj_imageUploadVO
						.setImageName(m_objPdfSignatureAppearanceForm
								.getCompanyLogoImgFileName());
				obj_imageUploadVO.setImageData(ASC_Util.encode(ASC_Util
						.readFile(m_objPdfSignatureAppearanceForm
								.getCompanyLogoImg())));
				obj_imageUploadVO.setStatus("SUCCESS");
				// ImageIO.read returns null for a format it cannot decode, so getWidth then throws
				// and the reply is FAILED.
				BufferedImage obj_bufferedImage = ImageIO
						.read((new ByteArrayInputStream(ASC_Util
								.readFile(m_objPdfSignatureAppearanceForm
										.getCompanyLogoImg()))));
				List<Integer> list_dimentions = calculateHeightAndWidthForHandSignature(
						200, 100, obj_bufferedImage.getWidth(),
						obj_bufferedImage.getHeight());
				obj_imageUploadVO.setImageWidth(list_dimentions.get(0));
				obj_imageUploadVO.setImageHeight(list_dimentions.get(1));
				// The uploaded file reference is dropped from the form once its data has gone into
				// the reply.
				m_objPdfSignatureAppearanceForm.setCompanyLogoImg(null);
			} else {
				obj_imageUploadVO
						.setImageName(m_objPdfSignatureAppearanceForm
								.getHandSignatureImgFileName());
				obj_imageUploadVO.setImageData(ASC_Util.encode(ASC_Util
						.readFile(m_objPdfSignatureAppearanceForm
								.getHandSignatureImg())));
				obj_imageUploadVO.setStatus("SUCCESS");
				BufferedImage obj_bufferedImage = ImageIO
						.read((new ByteArrayInputStream(ASC_Util
								.readFile(m_objPdfSignatureAppearanceForm
										.getHandSignatureImg()))));
				List<Integer> list_dimentions = calculateHeightAndWidthForHandSignature(
						200, 100, obj_bufferedImage.getWidth(),
						obj_bufferedImage.getHeight());
				obj_imageUploadVO.setImageWidth(list_dimentions.get(0));
				obj_imageUploadVO.setImageHeight(list_dimentions.get(1));
				m_objPdfSignatureAppearanceForm.setHandSignatureImg(null);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			obj_imageUploadVO.setStatus("FAILED");
			obj_imageUploadVO.setStatusDetail(ex.getMessage());
		}
		response.getWriter().write(obj_imageUploadVO.convertJavaToJson());
		return null;
	}

	/**
	 * Decodes the stored appearance image of the record named by signatureAppearanceID into the
	 * image request attribute for the preview view.
	 */
	public String preview() throws Exception {
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		try {
			SignatureAppearanceSetting obj_signatureAppearanceSetting = obj_DAO
					.loadSignatureAppearanceSetting(request
							.getParameter("signatureAppearanceID"));
			request.setAttribute("image", ASC_Util
					.decode(obj_signatureAppearanceSetting
							.getAppearanceImage()));
		} catch (Exception e) {
			throw e;
		} finally {
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}
		return "preview";
	}

	/**
	 * Saves changes to an existing appearance from a JSON body and always answers with a JSON
	 * status, returning null so no view is rendered.
	 */
	public String update() throws Exception {
		ASC_ImageUploadVO obj_imageUploadVO = new ASC_ImageUploadVO();
		HttpSession obj_session = request.getSession(false);
		String str_module = (String) obj_session.getAttribute("module");
		if (ASC_UserManager.isRoleReadOnly(
				(String) obj_session.getAttribute("user"), null,
				getSubModuleId(str_module), "UPDATE")) {
			ASC_CommonAction.logAccessDeniedEvent(
					(String) request.getSession(false).getAttribute("user"),
					getModuleId(str_module), getSubModuleId(str_module),
					m_objLogManager);
			return "accessDenied";
		}

		// The form is reset before it is filled from the JSON, so no field from an earlier request
		// is carried into the save.
		m_objPdfSignatureAppearanceForm.reset();

		String str_moduleId = "ADSS.Module.SIGNING_SERVICE";
		String str_subModuleId = "ADSS.SubModule.SIGNING_SERVICE.SIGNATURE_APPEARANCE";

		if (str_module != null && str_module.equals("gosign")) {
			str_moduleId = "ADSS.Module.GOSIGN_SERVICE";
			str_subModuleId = "ADSS.SubModule.GOSIGN_SERVICE.SIGNATURE_APPEARANCE";
		}

		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();

		try {

			// Same token handling as insert: an ascInfo value in the JSON replaces the action's
			// token before the check.
			byte[] byteArrContent = ASC_Util.readStream(request.getInputStream());
			String strJSonStreamData = new String(byteArrContent, "UTF-8");
			// the form token of the JSON, read as a map (Gson cannot build an ASC_CommonAction on Java 17: its fields hold JDK classes the JDK does not open)
			java.util.Map jobj = new Gson().fromJson(strJSonStreamData, java.util.Map.class);
			if (!ASC_Util.isNullOrEmpty((String) jobj.get("ascInfo"))) {
				setAscInfo((String) jobj.get("ascInfo"));
			}
			if (!this.isValidToken()) {
				return "notAuthorized";
			}

			ASC_SignatureAppearanceSettingVO obj_signatureAppearanceSettingVO = ASC_SignatureAppearanceSettingVO
					.convertJsonToJava(strJSonStreamData);

			if (obj_signatureAppearanceSettingVO.getSigAppearanceFields().get(
					"HAND_SIGNATURE") != null) {
				obj_signatureAppearanceSettingVO
						.getSigAppearanceFields()
						.get("HAND_SIGNATURE")
						.setValue(
								obj_signatureAppearanceSettingVO
										.getSigAppearanceFields()
										.get("HAND_SIGNATURE").getValue()
										.replaceAll("!!", "\r\n"));
			}
			if (obj_signatureAppearanceSettingVO.getSigAppearanceFields().get(
					"COMPANY_LOGO") != null) {
				obj_signatureAppearanceSettingVO
						.getSigAppearanceFields()
						.get("COMPANY_LOGO")
						.setValue(
								obj_signatureAppearanceSettingVO
										.getSigAppearanceFields()
										.get("COMPANY_LOGO").getValue()
										.replaceAll("!!", "\r\n"));
			}

			// The description comes back with "!!" for line breaks, so "a!!b" is stored as "a\nb".
			if (obj_signatureAppearanceSettingVO.getDescription() != null
					&& !obj_signatureAppearanceSettingVO.getDescription()
							.isEmpty()) {
				obj_signatureAppearanceSettingVO
						.setDescription(obj_signatureAppearanceSettingVO
								.getDescription().replaceAll("!!", "\n"));
			}

			m_objPdfSignatureAppearanceForm
					.setAppearanceId(obj_signatureAppearanceSettingVO.getName()
							.replace("'", "`"));
			m_objPdfSignatureAppearanceForm
					.setDescription(obj_signatureAppearanceSettingVO
							.getDescription());

			m_objPdfSignatureAppearanceForm.validate(this, obj_signatureAppearanceSettingVO);

			m_objPdfSignatureAppearanceForm.setXmlPreferences(ASC_Util
					.encode(new ASC_XmlPdfAppearanceSettings()
							.save(obj_signatureAppearanceSettingVO)));
			m_objPdfSignatureAppearanceForm
					.setAppearanceImage(obj_signatureAppearanceSettingVO
							.getPreview());

			// The id must already exist; otherwise an ASC_Exception with message 01037 ends in the
			// catch below that logs it as an error and replies FAILED.
			SignatureAppearanceSetting obj_signatureAppearanceSetting = obj_DAO
					.loadSignatureAppearanceSetting(m_objPdfSignatureAppearanceForm
							.getAppearanceId());

			if (obj_signatureAppearanceSetting == null){
				throw new ASC_Exception(ASC_ErrorMessage.getHtmlFormattedMessage("01037"));
			}

			// The before-state is the snapshot load put in the session, so update depends on load
			// having run earlier in the same session.
			int result = processUpdate(str_moduleId, str_subModuleId,
					"update".toUpperCase(),
					m_objPdfSignatureAppearanceForm,
					(String) obj_session.getAttribute("user"), new Date(),
					(String) obj_session.getAttribute("m_strBeforeStateXML"),
					request);

			if (result == OPERATION_PENDING) {
				ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE",
						"dual.control.success");
			} else if (result == OPERATION_COMPLETED) {
				if (str_module != null && str_module.equals("gosign")) {
					ASC_WebUtil.setActionMessage(request.getSession(false),
							"ALERT_MESSAGE",
							"gosign.service.success.update.deleted");
				} else {
					ASC_WebUtil.setActionMessage(request.getSession(false),
							"ALERT_MESSAGE",
							"signing.service.success.update.deleted");
				}
				// The snapshot is removed only when the change completes; a pending or failed
				// result leaves it in the session.
				obj_session.removeAttribute("m_strBeforeStateXML");
			} else if (result == OPERATION_FAILED) {
				ASC_WebUtil.setActionMessage(request.getSession(false),
						"ERROR_MESSAGE", "01023");
			}

			obj_imageUploadVO.setStatus("SUCCESS");
			obj_session.removeAttribute("warning_message");
		}
		catch (ASC_Exception ex) {
			// Application errors are logged as an error without a stack trace and keep the session
			// messages; other exceptions below are logged with the trace and clear them.
			m_objLogManager.logError(ex.getMessage());
			obj_imageUploadVO.setStatus("FAILED");
			obj_imageUploadVO.setStatusDetail(ex.getMessage());
			response.getWriter().write(obj_imageUploadVO.convertJavaToJson());
			return null;
		}
		catch (Exception ex) {
			m_objLogManager.logException(ex.getMessage(), ex);
			obj_imageUploadVO.setStatus("FAILED");
			obj_session.removeAttribute("action_message");
			obj_session.removeAttribute("warning_message");
			obj_imageUploadVO.setStatusDetail(ex.getMessage());
			response.getWriter().write(obj_imageUploadVO.convertJavaToJson());
			return null;
		} finally {
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}
		// Reached only when the try block ran to its end, after the finally block has closed the
		// DAO.
		response.getWriter().write(obj_imageUploadVO.convertJavaToJson());
		return null;
	}

	/**
	 * Deletes the appearance named by signatureAppearanceIDHidden after the role and token checks,
	 * then returns to the list page for the current module.
	 */
	public String delete() throws Exception {
		HttpSession obj_session = request.getSession(false);
		String str_module = (String) obj_session.getAttribute("module");
		if (ASC_UserManager.isRoleReadOnly(
				(String) obj_session.getAttribute("user"), null,
				getSubModuleId(str_module), "DELETE")) {
			ASC_CommonAction.logAccessDeniedEvent(
					(String) request.getSession(false).getAttribute("user"),
					getModuleId(str_module), getSubModuleId(str_module),
					m_objLogManager);
			return "accessDenied";
		}

		if (!this.isValidToken()) {
			return "notAuthorized";
		}

		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		try {
			m_objPdfSignatureAppearanceForm.setMethod("delete");
			// load rebuilds the form and the session snapshot from the record, which gives
			// processUpdate both the id and the before-state.
			load();
			String str_moduleId = "ADSS.Module.SIGNING_SERVICE";
			String str_subModuleId = "ADSS.SubModule.SIGNING_SERVICE.SIGNATURE_APPEARANCE";

			if (str_module != null && str_module.equals("gosign")) {
				str_moduleId = "ADSS.Module.GOSIGN_SERVICE";
				str_subModuleId = "ADSS.SubModule.GOSIGN_SERVICE.SIGNATURE_APPEARANCE";
			}

			// When this DAO check reports the id, the delete is refused with message 01024 and
			// nothing is passed to processUpdate.
			if (obj_DAO
					.isSignatureAppearnceIdExist(m_objPdfSignatureAppearanceForm
							.getAppearanceId())) {
				ASC_WebUtil.setActionMessage(request.getSession(false),
						"ERROR_MESSAGE", "01024");
				if (str_module != null && str_module.equals("gosign")) {
					return "moveToList_gosign";
				}
				return "moveToList";
			}

			int result = processUpdate(str_moduleId, str_subModuleId,
					"delete".toUpperCase(),
					m_objPdfSignatureAppearanceForm,
					(String) obj_session.getAttribute("user"), new Date(),
					(String) obj_session.getAttribute("m_strBeforeStateXML"),
					request);

			if (result == OPERATION_PENDING) {
				ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE",
						"dual.control.success");
			} else if (result == OPERATION_COMPLETED) {
				if (str_module != null && str_module.equals("gosign")) {
					ASC_WebUtil.setActionMessage(request.getSession(false),
							"ALERT_MESSAGE",
							"gosign.service.success.update.deleted");
				} else {
					ASC_WebUtil.setActionMessage(request.getSession(false),
							"ALERT_MESSAGE",
							"signing.service.success.update.deleted");
				}
				obj_session.removeAttribute("m_strBeforeStateXML");
			} else if (result == OPERATION_FAILED) {
				ASC_WebUtil.setActionMessage(request.getSession(false),
						"ERROR_MESSAGE", "01024");
			}

		} catch (Exception e) {
			throw e;
		} finally {
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}
		if (str_module != null && str_module.equals("gosign")) {
			return "moveToList_gosign";
		} else {
			return "moveToList";
		}

	}

	/**
	 * Offers the stored appearance XML as a download: the decoded bytes go into the file session
	 * attribute and a name built from the XML into fileName.
	 */
	public String exportXmlPrefrences() throws Exception {
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		try {
			SignatureAppearanceSetting obj_signatureAppearanceSetting = obj_DAO
					.loadSignatureAppearanceSetting(request
							.getParameter("signatureAppearanceIDHidden"));
			HttpSession obj_session = request.getSession();

			byte[] arr_prefrenceXML = ASC_Util
					.decode(obj_signatureAppearanceSetting.getAppearanceXml());
			InputStream bj_inputStream = new ByteArrayInputStream(
					arr_prefrenceXML);

			// The reader uses the platform's default charset to turn the decoded bytes into
			// characters for the parser.
			InputStreamReader obj_inputStreamReader = new InputStreamReader(
					bj_inputStream);
			InputSource obj_inputSource = new InputSource(obj_inputStreamReader);

			SAXBuilder builder = new SAXBuilder(false);
			// do not resolve external entities or DTDs
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			// The document is parsed without validation only to read the name attribute of its
			// SignatureAppearance child.
			Document doc = builder.build(obj_inputSource);
			Element root = doc.getRootElement();
			obj_session.setAttribute("file", ASC_Util
					.decode(obj_signatureAppearanceSetting.getAppearanceXml()));

			// Spaces in the name become underscores and ".app" is added, so "My Stamp" is offered
			// as "My_Stamp.app".
			obj_session.setAttribute("fileName", root
					.getChild("SignatureAppearance").getAttributeValue("name")
					.replaceAll(" ", "_")
					+ ".app");
		} catch (Exception e) {
			throw e;
		} finally {
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}
		return "exportReport";
	}

	/**
	 * Returns the names of the TrueType fonts in a folder as one comma-separated string, for
	 * example "Arial,Courier New"; a missing folder, a path that is not a folder or a folder with
	 * no loadable font gives an empty string.
	 */
	private String getAllFilesFromDirectory(String str_directoryPath)
			throws Exception {
		m_objLogManager.logDebug("Getting files from directory "
				+ str_directoryPath);
		File fontdirectory = new File(str_directoryPath);
		File[] fileList = null;
		String str_fontName = "";
		if (fontdirectory.isDirectory()) {
			fileList = fontdirectory.listFiles();
		}
		if (fileList != null) {

			// parsing this file and getting font name from it

			for (int i = 0; i < fileList.length; i++) {

				// The path is the configured string joined directly to the file name, so the
				// setting needs its own trailing separator.
				FileInputStream fis = new FileInputStream(str_directoryPath
						+ fileList[i].getName());

				Font obj_font = null;

				try {
					// Files that Font.createFont cannot read are logged at debug level and skipped
					// without stopping the scan.
					obj_font = Font.createFont(Font.TRUETYPE_FONT, fis);
					String str_font = obj_font.getFontName();
					// A font whose name matches "susie's hand", in any case, is left out of the
					// list.
					if (str_font != null
							&& !str_font.equalsIgnoreCase("susie's hand")) {
						str_fontName += str_font + ",";
					}
				} catch (Exception ex) {
					// Font may not be supported
					m_objLogManager
							.logDebug("Font not supported: "
									+ fileList[i].getName());
				}
				fis.close();
			}
		}
		// Only the last comma is removed, so "Arial,Times," becomes "Arial,Times".
		if (str_fontName.endsWith(","))
			str_fontName = str_fontName.substring(0,
					str_fontName.lastIndexOf(","));

		return str_fontName;
	}

	private String makeSearchSigningProfileQuery(String query, String id) {
		try {
			String str_id = null;

			if (id != null && !id.trim().equals("")) {
				str_id = id;
				query += "Id LIKE '%" + str_id + "%'";
			}
			return query;
		} catch (Exception ex) {
			m_objLogManager.logException(ex.getMessage(), ex);
			return null;
		}
	}

	/**
	 * Scales an image of the given width and height to fit inside the target box, keeping its
	 * proportions, and returns the width then the height.
	 */
	private List<Integer> calculateHeightAndWidthForHandSignature(
			int a_iTargetWidht, int a_iTargetHeight, float a_fWidth,
			float a_fHeight) {
		int calculatedWidth = 0;
		int calculatedHeight = 0;
		List<Integer> list_result = new ArrayList<Integer>();
		// Both targets are ints, so the ratio is computed in integer division before it becomes a
		// float; for the 200 by 100 box used here it is 2.
		float targetRatio = a_iTargetWidht / a_iTargetHeight;
		float sourceRatio = a_fWidth / a_fHeight;
		// An image at least as wide in proportion as the box is fitted to the box width: 400 by
		// 100 gives ratio 4, width 200 and height floor(100 × 200 / 400) = 50.
		if (sourceRatio >= targetRatio) {
			calculatedWidth = a_iTargetWidht;
			calculatedHeight = (int) Math.floor(((double) a_fHeight * a_iTargetWidht)
					/ a_fWidth);
			if (calculatedHeight > a_iTargetHeight) {
				calculatedWidth = Math.round(a_iTargetHeight * sourceRatio);
				calculatedHeight = Math.round(calculatedWidth / sourceRatio);
			}
		} else {
			// A taller image is fitted to the box height: 300 by 300 gives ratio 1, height 100 and
			// width floor(300 × 100 / 300) = 100, which is within 200 and so kept.
			calculatedHeight = a_iTargetHeight;
			calculatedWidth = (int) Math.floor(((double) a_fWidth * a_iTargetHeight)
					/ a_fHeight);
			if (calculatedWidth > a_iTargetWidht) {
				calculatedHeight = Math.round(a_iTargetWidht / sourceRatio);
				calculatedWidth = Math.round(calculatedHeight * sourceRatio);
			}
		}
		// The list always holds exactly two values, the width at index 0 and the height at index
		// 1, which uploadImage reads in that order.
		list_result.add(calculatedWidth);
		list_result.add(calculatedHeight);
		return list_result;
	}

	/**
	 * The comparison ignores case, so "GoSign" also maps to the gosign module, while the actions
	 * pick their result names with a case-sensitive equals; any other name, including an empty
	 * one, maps to the signing service.
	 */
	private String getModuleId(String a_moduleName) {
		String strModuleId = "";
		if (a_moduleName.equalsIgnoreCase("gosign"))
			strModuleId = "ADSS.Module.GOSIGN_SERVICE";
		else
			strModuleId = "ADSS.Module.SIGNING_SERVICE";
		m_objLogManager.logDebug("MODULE ID : " + strModuleId);
		return strModuleId;
	}

	/**
	 * Maps a module name to its signature appearance sub-module id the same way: gosign in any
	 * case gives the gosign id and every other name gives the signing-service id.
	 */
	private String getSubModuleId(String a_moduleName) {
		String strSubModuleId = "";
		if (a_moduleName.equalsIgnoreCase("gosign"))
			strSubModuleId = "ADSS.SubModule.GOSIGN_SERVICE.SIGNATURE_APPEARANCE";
		else
			strSubModuleId = "ADSS.SubModule.SIGNING_SERVICE.SIGNATURE_APPEARANCE";
		m_objLogManager.logDebug("SUB-MODULE ID : " + strSubModuleId);
		return strSubModuleId;
	}
}

/*
 * Handles the system-log archive settings screen as a Struts2 action that uses the form as its
 * model. preload reads the event-log and operational-log settings through the DAO, checks their
 * HMAC, fills the form from the event-log record and saves the form as before-state XML. update
 * checks the request token, reports the HMAC state and passes the form and that XML to
 * processUpdate. testpath and archiveNow both depend on findPath, which probes whether the entered
 * directory is writable; archiveNow then archives each stored log type.
 */
package com.dalvovia.adss.console.shared.logs;

import com.dalvovia.adss.common.validation.exceptions.ASC_OperationFailedException;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.AutoArchiveLogSetting;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.struts.ASC_ObjectHandlerImpl;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpSession;

/**
 * This class provides the controller for the log archiving settings
 * between the console UI and other tiers used in within the application.
 * 
 */

public class ASC_AutoArchiveAction extends ASC_CommonAction implements ValidationErrorAware {

	/** The logger. */
	private static final ASC_LogManager m_objLogger = new ASC_LogManager(ASC_AutoArchiveAction.class);

	/** The log form. */
	private ASC_AutoArchiveForm m_objAutoArchiveForm = null;

	/**
	 * This is returned on any validation error; it has the same value as SYSTEM_LOGS, so errors go
	 * back to the settings view.
	 */
	private final String m_errorResult = "logs";

	/**
	 * ASC_AutoArchiveAction Constructor
	 * 
	 */
	public ASC_AutoArchiveAction() {
		// The form is built once per action instance and serves as both the model and the target
		// of validation.
		m_objAutoArchiveForm = new ASC_AutoArchiveForm();
	}

	@Override
	public ASC_AutoArchiveForm getModel() {
		return this.m_objAutoArchiveForm;
	}

	/**
	 * This method validates the form against validation defined in
	 * ValidationErrorAware interface implementation.
	 * 
	 * @return errorResult
	 */
	@Override
	public String actionErrorOccurred(String currentResultName) {

		// The requested result name is ignored, so every validation failure leads to the same
		// result.
		return m_errorResult;
	}

	/**
	 * This method validates the form.
	 * 
	 */
	public void validate() {
		// The form records problems as session warnings and as action errors on this action.
		m_objAutoArchiveForm.validate(this, this.request.getSession(false));
	}

	public String preload() throws Exception {

		// Each call opens its own DAO session, and the finally block closes it.
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO("ADSS.Module.SYSTEM_LOGS_CONSOLE");
		try {
			AutoArchiveLogSetting objAutoArchiveDb;
			// verifying hmac of logs operational and event
			List list_temp = new ArrayList();
			// setting the module name and log type
			m_objAutoArchiveForm.setModuleName(ASC_AutoArchiveForm.SYS_LOGS_MODULE_ID);
			// The form is tagged as event logs because the fields below are filled from the
			// event-log record.
			m_objAutoArchiveForm.setLogType(ASC_AutoArchiveForm.EVENT_LOGS);
			objAutoArchiveDb = obj_DAO.loadAutoArchiveSettings(ASC_AutoArchiveForm.SYS_LOGS_MODULE_ID,
					ASC_AutoArchiveForm.EVENT_LOGS);
			// Both records go into the list even when null; the null case is handled after the
			// HMAC check.
			list_temp.add(objAutoArchiveDb);

			AutoArchiveLogSetting objAutoArchiveOperationalLogs;
			objAutoArchiveOperationalLogs = obj_DAO.loadAutoArchiveSettings(ASC_AutoArchiveForm.SYS_LOGS_MODULE_ID,
					ASC_AutoArchiveForm.OPERATIONAL_LOGS);
			list_temp.add(objAutoArchiveOperationalLogs);

			String str_hmacVerify = this.verifyHmacForObjectList(list_temp);
			// A null or "VERIFIED" result adds no warning. "PKCS11_DEVICE_CONNECTION_ERROR" gives
			// the unavailable warning, and any other value, such as "FAILED", gives the general
			// HMAC warning.
			if (str_hmacVerify != null && !str_hmacVerify.equals("VERIFIED")) {
				if (str_hmacVerify.equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
					ASC_WebUtil.setActionMessage(this.request.getSession(false), "WARNING_MESSAGE",
							"manage.warning.hmac.unavailable");
				} else {
					ASC_WebUtil.setActionMessage(this.request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac");
				}
				m_objAutoArchiveForm.setHmac("TRUE");
			}

			if (objAutoArchiveDb != null) {
				// The stored flags are lowercased so that "TRUE" becomes "true", which matches the
				// form constants and the later Boolean.valueOf parsing.
				m_objAutoArchiveForm.setEnable(objAutoArchiveDb.getEnable().toLowerCase());
				m_objAutoArchiveForm.setFrequency(objAutoArchiveDb.getFrequency());
				m_objAutoArchiveForm.setRecordLife(objAutoArchiveDb.getRecordLife());
				m_objAutoArchiveForm.setTime(objAutoArchiveDb.getTime());
				m_objAutoArchiveForm.setDeleteArchiveRecords(objAutoArchiveDb.getDeleteRecords().toLowerCase());
				// "N/A" is stored for an unset path and is shown to the user as an empty field.
				if (objAutoArchiveDb.getFilePath().equals("N/A"))
					m_objAutoArchiveForm.setFilePath("");
				else
					m_objAutoArchiveForm.setFilePath(objAutoArchiveDb.getFilePath());
			} else {
				// When no record is stored, only the two flags are set; frequency, record life,
				// time and path keep their default values.
				m_objAutoArchiveForm.setEnable(ASC_AutoArchiveForm.FALSE);
				m_objAutoArchiveForm.setDeleteArchiveRecords(ASC_AutoArchiveForm.FALSE);
			}

			m_strBeforeStateXML = null;
			// The snapshot is taken after the form is filled, so it holds the values the user saw;
			// update passes it as the prior state.
			m_strBeforeStateXML = ASC_BeanToXML.createXML(this.m_objAutoArchiveForm, new ASC_ObjectHandlerImpl());
			m_objLogger.logDebug("Creating the XML from For bean (Before State XML) === " + m_strBeforeStateXML);
		} finally {
			// The session is cleared before it is closed, and both steps run even when loading
			// throws.
			obj_DAO.clearSession();
			obj_DAO.closeSession("ADSS.Module.SYSTEM_LOGS_CONSOLE");
		}
		return ASC_AutoArchiveForm.SYSTEM_LOGS;
	}

	/**
	 * This method invokes update transaction for creating/updating the
	 * structure using form data.
	 * 
	 * @return UPDATE
	 * @throws Exception
	 */
	public String update() throws Exception {
		// The token is checked before anything is read or changed, so an invalid token leaves the
		// settings untouched.
		if (!isValidToken())
			return "notAuthorized";

		HttpSession obj_session = request.getSession(false);

		if (m_objAutoArchiveForm.getHmac().equals("TAMPERED")) {
			ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
		} else if (m_objAutoArchiveForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
			ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
		}
		
		// The module and log type are fixed here, whatever the request supplied.
		m_objAutoArchiveForm.setModuleName(ASC_AutoArchiveForm.SYS_LOGS_MODULE_ID);
		m_objAutoArchiveForm.setLogType(ASC_AutoArchiveForm.EVENT_LOGS);
		// process update for auto archive operation;
		int result = processUpdate(ASC_AutoArchiveForm.SYS_LOGS_MODULE_ID, ASC_AutoArchiveForm.SYS_LOGS_SUBMODULE_ID,
				ASC_AutoArchiveForm.UPDATE.toUpperCase(), this.m_objAutoArchiveForm,
				(String) obj_session.getAttribute("user"), new Date(),
				this.m_strBeforeStateXML, this.request);
		// Only these three results produce a message; any other return value produces none.
		if (result == OPERATION_PENDING) {
			ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
		} else if (result == OPERATION_COMPLETED) {
			ASC_WebUtil.setActionMessage(this.request.getSession(false), "ALERT_MESSAGE", "arc.update.success");
		} else if (result == OPERATION_FAILED) {
			ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", "27001");
		}
		// The stored warning is cleared after a pending or completed update but kept after a
		// failure.
		if (obj_session.getAttribute("warning_message") != null && result != OPERATION_FAILED) {
			obj_session.removeAttribute("warning_message");
		}
		return ASC_AutoArchiveForm.UPDATE;
	}

	/*
	 * Function to test the path if it is valid or not
	 */
	@Override
	public String testpath() throws Exception {
		// A non-writable, missing or empty path gives error 27002.
		boolean b_exists = findPath();
		if (!b_exists) {
			ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", "27002");
		} else {
			ASC_WebUtil.setActionMessage(this.request.getSession(false), "SUCCESS_MESSAGE", "arc.filepath.exists");
		}
		return ASC_AutoArchiveForm.SYSTEM_LOGS;
	}

	/**
	 * This method performs the archiving of the logs immediately using form
	 * data.
	 * 
	 * @return SYSTEM_LOGS
	 * @throws Exception
	 */
	public String archiveNow() throws Exception {
		if (!isValidToken())
			return "notAuthorized";

		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO("ADSS.Module.SYSTEM_LOGS_CONSOLE");

		try {
			// No archiving is attempted unless a temp file can be written to the form's path.
			boolean b_exists = findPath();
			if (!b_exists) {
				ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", "27002");
			}

			if (b_exists) {
				m_objLogger.logDebug("Auto Archiving Started ");
				// Get the previous settings of auto Archive
				// performed
				List list_AutoArchive = obj_DAO.loadAutoArchiveSettings(ASC_AutoArchiveForm.SYS_LOGS_MODULE_ID);
				if (list_AutoArchive != null && !list_AutoArchive.isEmpty()) {
					for (int i = 0; i < list_AutoArchive.size(); i++) {
						AutoArchiveLogSetting obj_LogSetting = (AutoArchiveLogSetting) list_AutoArchive.get(i);
						// perform auto archive
						boolean b_flag = false;
						// Enable, frequency, path and delete flag come from the form, and only the
						// log type comes from each stored record; a flag text other than "true"
						// (any case) parses as false.
						b_flag = callArchiveNow(
								Boolean.valueOf(this.m_objAutoArchiveForm.getEnable()).booleanValue(),
								this.m_objAutoArchiveForm.getFrequency(), 0,
								this.m_objAutoArchiveForm.getFilePath(), ASC_AutoArchiveForm.SYS_LOGS_MODULE_ID,
								obj_LogSetting.getComp_id().getLogType(),
								Boolean.valueOf(this.m_objAutoArchiveForm.getDeleteArchiveRecords()).booleanValue());
						// A success or failure message is set once for each log type processed.
						if (b_flag == true) {
							ASC_WebUtil.setActionMessage(this.request.getSession(false), "SUCCESS_MESSAGE",
									"arc.now.performed.success");
							m_objLogger.logInfo("Auto Archiving Completed Successfully");
						} else {
							ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", "27003");
							m_objLogger.logError("Fail to perform Auto Archiving");
						}
					}
				}
			}
		} catch (ASC_OperationFailedException ex) {
			// The exception's own error code is shown to the user.
			m_objLogger.logError(ex.getMessage());
			ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", ex.getErrorCode());
			return ASC_AutoArchiveForm.SYSTEM_LOGS;
		} catch (Exception ex) {
			// Any other error is logged with its stack trace and reported as 27003.
			m_objLogger.logException(ex.getMessage(), ex);
			ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", "27003");
			m_objLogger.logInfo("Fail to perform Auto Archiving");
			return ASC_AutoArchiveForm.SYSTEM_LOGS;
		} finally {
			obj_DAO.clearSession();
			obj_DAO.closeSession("ADSS.Module.SYSTEM_LOGS_CONSOLE");
		}
		return ASC_AutoArchiveForm.SYSTEM_LOGS;
	}

	/**
	 * Returns true only when the path is non-empty, names an existing directory, and writing
	 * a new temp file into it succeeds. Sets module name and log type on the form as a side effect.
	 */
	private boolean findPath() {
		String str_filePath = this.m_objAutoArchiveForm.getFilePath();
		m_objAutoArchiveForm.setModuleName(ASC_AutoArchiveForm.SYS_LOGS_MODULE_ID);
		m_objAutoArchiveForm.setLogType(ASC_AutoArchiveForm.EVENT_LOGS);
		boolean b_exists = false;
		// Null or empty paths return false without touching the file system.
		if (str_filePath != null && !str_filePath.equals("")) {
			// Testing the write permission
			File obj_tempFile = null;
			try {
				File obj_file = new File(str_filePath);
				// A path that names a file, or one that does not exist, leaves the result false.
				if (obj_file.exists() && obj_file.isDirectory()) {
					// A new temp file is made, so no file already in the directory is touched.
					obj_tempFile = File.createTempFile("temp", ".txt", obj_file);
					ASC_Util.writeToFile(obj_tempFile, "Test Data".getBytes());
					b_exists = true;
				}
			} catch (Exception ex) {
				m_objLogger.logException("File path problem", ex);
				// Failing to create or write the temp file, for example because of denied
				// permission, counts as not writable.
				b_exists = false;
			} finally {
				try {
					// The probe file is removed whether or not the write succeeded, and any
					// failure to delete it is ignored.
					if (obj_tempFile != null && obj_tempFile.exists())
						obj_tempFile.delete();
				} catch (Exception ex) {
					// Nothing to be handled here
				}
			}
		}
		return b_exists;
	}
}

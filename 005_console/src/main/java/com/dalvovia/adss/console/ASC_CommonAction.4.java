package com.dalvovia.adss.console;
import com.dalvovia.adss.common.arc.ASC_ExportLogRecords;
import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.ActionSupport;
import com.opensymphony.xwork2.ModelDriven;
import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;
import org.hibernate.internal.SessionImpl;

public class ASC_CommonAction extends ActionSupport implements ServletRequestAware, ServletResponseAware,
		ModelDriven<ASC_CommonForm> {

	static final ASC_LogManager m_logger = new ASC_LogManager(ASC_CommonAction.class);

	private boolean m_bMultipleFilesExist = false;

	private boolean m_bTableColumnsCompared = false;
	private HashSet<String> m_setDuplicateIds;
	/**
	 * Contains current transaction ID
	 */
	private String m_strID = null;
	/**
	 * Contains current persistance class type
	 */
	private Class m_objPersisCls = null;
	/**
	 * Contains current persistance class object
	 */
	private Object m_objPersis = null;
	/**
	 * Whether the detail (child) file is being populated or not
	 */
	private boolean m_bChildFile = false;

	private String ascInfo;

	public static Properties m_objSystemProps;

	protected HttpServletRequest request;

	protected ASC_CommonForm m_commonForm = null;

	public void logAuditEventInfo(String a_strOperationID, String a_strOperatorID, String a_strModule, String a_strSubmodule) {
		m_logger.logInfo("" + getLabel(a_strOperationID) + " done by operator '" + a_strOperatorID + "'" + (ASC_Util.isNullOrEmpty(a_strModule) ? "" : " at " + getModuleLabel(a_strModule) + (ASC_Util.isNullOrEmpty(a_strSubmodule) ? "" : " > " + getModuleLabel(a_strSubmodule))));
	}

	public void logAuditEventExportReportInfo(String a_strReport, String a_strOperatorID, String a_strModule, String a_strSubmodule) {
		m_logger.logInfo("Export " + getLabel(a_strReport) + " done by operator '" + a_strOperatorID + "'" + (ASC_Util.isNullOrEmpty(a_strModule) ? "" : " at " + getModuleLabel(a_strModule) + (ASC_Util.isNullOrEmpty(a_strSubmodule) ? "" : " > " + getModuleLabel(a_strSubmodule))));
	}

	public void logAuditEventInfo(String a_strOperationID, String a_strOperatorID) {
		logAuditEventInfo(a_strOperationID, a_strOperatorID, null, null);
	}

	public void logAuditEventError(String a_strOperationID, String a_strOperatorID, String a_strModule, String a_strSubmodule) {
		m_logger.logError("Error in operation " + getLabel(a_strOperationID) + " done by operator '" + a_strOperatorID + "'" + (ASC_Util.isNullOrEmpty(a_strModule) ? "" : " at " + getModuleLabel(a_strModule) + (ASC_Util.isNullOrEmpty(a_strSubmodule) ? "" : " > " + getModuleLabel(a_strSubmodule))));
	}

	public void logAuditEventError(String a_strOperationID, String a_strOperatorID, String a_strModule, String a_strSubmodule, Throwable a_objThrowable) {
		m_logger.logError("Error in operation " + getLabel(a_strOperationID) + " done by operator '" + a_strOperatorID + "'" + (ASC_Util.isNullOrEmpty(a_strModule) ? "" : " at " + getModuleLabel(a_strModule) + (ASC_Util.isNullOrEmpty(a_strSubmodule) ? "" : " > " + getModuleLabel(a_strSubmodule))), a_objThrowable);
	}

	/**
	 * This method returns the table names for logs
	 * 
	 * @param a_strModuleName
	 *            Name of module
	 * @param a_strLogType
	 *            Log type
	 * @param a_strLogMode
	 *            Archived or Current
	 * @return list of table names which in return of a function
	 */
	public String[] fetchTableName(String a_strModuleName, String a_strLogType, String a_strLogMode) {
		String[] str_tableNames = new String[2];
		String str_tableName = "";
		Object obj_resultantObject = null;
		boolean b_multipleTables = false;
		ASC_CommonDAO obj_commonDAO = null;
		try {
			obj_commonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
			// get table name
			m_logger.logDebug("Getting TableName for Module " + a_strModuleName
					+ " and LogType " + a_strLogType);
			str_tableName = obj_commonDAO.getArchivingTableName(a_strModuleName, a_strLogType);
			m_logger.logDebug("TableName returned : " + str_tableName);
			if (!str_tableName.equals("")) { // table names exist, store them in str_tableNames
				if (str_tableName.contains("~")) {
					str_tableNames[0] = str_tableName.substring(0, str_tableName.indexOf('~'));
					str_tableNames[1] = str_tableName.substring(str_tableName.indexOf('~') + 1, str_tableName.length());
					b_multipleTables = true;
				} else {
					str_tableNames[0] = str_tableName;
				}
				if (a_strLogMode.equals("Current")) {
					// remove last character from table name
					str_tableNames[0] = str_tableNames[0].substring(0, str_tableNames[0].length() - 1);
					if (b_multipleTables) {
						str_tableNames[1] = str_tableNames[1].substring(0, str_tableNames[1].length() - 1);
					}
				} else { // in case of archived log files
					str_tableNames[0] += "T";
					if (b_multipleTables) {
						str_tableNames[1] += "T";
					}
				}
			}
		} catch (Exception ex) {
			m_logger.logException("Exception occurred while getting Archiving table name ", ex);
		} finally {
			try {
				if (obj_commonDAO != null) {
					obj_commonDAO.clearSession();
					obj_commonDAO.closeSession("ADSS.Module.COMMON");
				}
			} catch (Exception ex) {
				m_logger.logException(ex.getMessage(), ex);
			}
		}
		return str_tableNames;
	}

	/**
	 * This method loads the web page based for log file import.
	 * 
	 * @return String indicating the next web (success) page to be loaded
	 */
	public String loadLogFile() throws Exception {

		HttpSession obj_session = request.getSession(false);
		String str_module = (String) obj_session.getAttribute("Module");
		String str_logType = (String) obj_session.getAttribute("LogType");
		String str_logMode = m_commonForm.getArchivingLogMode();
		obj_session.removeAttribute("ServiceURL");
		obj_session.setAttribute("ServiceURL", m_commonForm.getServiceURL());

		m_logger.logDebug("Module : " + str_module + " Log Type : " + str_logType + " Log Mode : " + str_logMode);
		String[] str_tableNames = fetchTableName(str_module, str_logType, str_logMode);
		obj_session.removeAttribute("NoOfTables");
		if (str_tableNames[0] != null && str_tableNames[1] != null) {
			obj_session.setAttribute("NoOfTables", true);
			m_bMultipleFilesExist = true;
		}
		return "loadLogFile";
	}

	/**
	 * This method export the logs in csv files.
	 * 
	 * @return String indicating the next web (success) page to be loaded
	 */
	public String exportLog() throws Exception {
		HttpSession obj_session = request.getSession(false);
		m_logger.logInfo("Exporting Logs");

		ASC_CommonDAO obj_commonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
		SessionImpl session = obj_commonDAO.getSession();

		obj_session.removeAttribute("dataType");
		obj_session.removeAttribute("file");
		obj_session.removeAttribute("fileName");
		String str_query = (String) obj_session.getAttribute("SQLQuery");
		String str_columnDelimeter = "~&~";
		String str_lineDelimeter = ";";

		String str_moduleName = (String) obj_session.getAttribute("Module");
		obj_session.setAttribute("dataType", "fileData");

		String str_fileName = null;
		String str_filePathAndLocation = null;
		String str_detailFileName = null;
		String str_detailFilePathAndLocation = "";

		if (str_moduleName.equalsIgnoreCase("ADSS.Module.OCSP_SERVICE")) {
			str_fileName = str_moduleName + "-" + obj_session.getAttribute("LogType") + ".csv";
			str_filePathAndLocation = m_objSystemProps.getProperty("ADSS_INSTALLATION_DIR")
					+ "/temp/" + str_fileName;

			str_detailFileName = "detail_" + str_moduleName + "-" + obj_session.getAttribute("LogType")
					+ ".csv";
			str_detailFilePathAndLocation = m_objSystemProps.getProperty("ADSS_INSTALLATION_DIR")
					+ "/temp/" + str_detailFileName;

			str_query = (String) obj_session.getAttribute("SQLExportQuery");
			m_logger.logDebug("SQLExportQuery : " + str_query);

		} else {
			if (((String) obj_session.getAttribute("LogType")).equals("OPERATIONAL_LOGS")) {
				str_query = str_query.replaceAll("olog.systemUser.id", "olog.systemUserId");
			}
			str_fileName = str_moduleName + "-" + obj_session.getAttribute("LogType") + ".csv";
			str_filePathAndLocation = m_objSystemProps.getProperty("ADSS_INSTALLATION_DIR")
					+ "/temp/" + str_fileName;
			m_logger.logDebug("QUERY : " + str_query);

		}
		obj_session.setAttribute("file", str_filePathAndLocation.replace(".csv", ".zip"));
		obj_session.setAttribute("fileName", str_fileName.replace(".csv", ".zip"));
		String str_columnNames = (String) obj_session.getAttribute("ColumnNames");
		// will get the connection of current session for which log records are being exported.
		Connection conn = session.connection();

		ASC_ExportLogRecords obj_exportLogRecords = new ASC_ExportLogRecords();
		obj_exportLogRecords.setLogManager(m_logger);

		String str_masterColumnNames = "";
		String str_detailColumnNames = "";
		if (str_columnNames.contains("~")) {
			str_masterColumnNames = str_columnNames.split("~")[0];
			str_detailColumnNames = str_columnNames.split("~")[1];
		} else {
			str_masterColumnNames = str_columnNames;
		}

		obj_exportLogRecords.exportFilteredLogRecords(str_query, str_columnDelimeter, str_lineDelimeter, str_filePathAndLocation, str_masterColumnNames, conn, str_detailColumnNames, str_detailFilePathAndLocation);

		obj_commonDAO.clearSession();
		obj_commonDAO.closeSession("ADSS.Module.COMMON");

		m_logger.logInfo("Export logs done by operator '" + (String) obj_session.getAttribute("user")
				+ "' at " + getModuleLabel(str_moduleName) + getLogsSubModuleName(String.valueOf(obj_session.getAttribute("LogType"))));
		return "exportLogs";
	}

	/** This method loads web page for archived logs in Tables.
	 * 
	 * @return String indicating the next web (success) page to be loaded */
	public String showArchived() throws Exception
	{
		HttpSession obj_session = request.getSession(false);
		String csrfToken = (String) obj_session.getAttribute("asc_info");
		if (!csrfToken.equalsIgnoreCase(ascInfo)) {
			return "notAuthorized";
		}

		String str_module = (String) obj_session.getAttribute("Module");
		String str_logType = (String) obj_session.getAttribute("LogType");
		m_logger.logDebug("Module : " + str_module + " Log Type : " + str_logType
				+ " Log Mode : Archived");
		ResultSet obj_resultSet = null;
		boolean b_success = false;
		String str_logFilePath = "", str_fileDir = "", str_logFileDump = "", str_detailLogFileDump = "";
		String str_firstFile = "", str_secondFile = "";
		List<String> list_extractedFile = null;
		String str_firstFileExtension = "", str_secondFileExtension = "";
		m_setDuplicateIds = new HashSet<String>();
		try {

			str_fileDir = m_objSystemProps.getProperty("ADSS_INSTALLATION_DIR") + "/temp/";

			if (m_commonForm.getArchiveFileProcessType().equalsIgnoreCase("readArchivingFile")) {
				m_logger.logInfo("Reading archive file from path: " + m_commonForm.getArchivingZipFilePath());

				File obj_file = new File(m_commonForm.getArchivingZipFilePath());
				boolean b_fileExists = obj_file.exists();
				if (b_fileExists) {
					if ((m_commonForm.getArchivingZipFilePath().substring(m_commonForm.getArchivingZipFilePath().lastIndexOf(".") + 1)).equalsIgnoreCase("zip")) {
						// Unzip file
						list_extractedFile = unzipArchivedLogs(m_commonForm.getArchivingZipFilePath(), str_fileDir);
					} else {
						m_logger.logInfo("Failed to import Log file because file is not ZIP");
						ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", "27010");
						return "loadLogFile";
					}
				} else {
					m_logger.logInfo("File not exist at the specified path" + m_commonForm.getArchivingZipFilePath());
					ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", getErrorCodeForInvalidFilePath(str_module));
					return "loadLogFile";
				}
			} else if (m_commonForm.getArchiveFileProcessType().equalsIgnoreCase("uploadArchivingFile")) {
				// uploading file from system and put in ADSS/temp folder
				m_logger.logInfo("Uploading archive log file");
				if ((m_commonForm.getFileLogArchivingFileName().substring(m_commonForm.getFileLogArchivingFileName().lastIndexOf(".") + 1)).equalsIgnoreCase("zip")) {
					// ZIP file, go on with the upload
				} else {
					m_logger.logInfo("Failed to import Log file because file is not ZIP");
					ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", "27010");
					return "loadLogFile";
				}
				// If upload file size is zero then return error
				if (m_commonForm.getFileLogArchiving().length() == 0) {
					m_logger.logInfo("Failed to import log file because file size is zero");
					ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", getErrorCodeOnFileImportFailure(str_module));
					return "loadLogFile";
				}
				if (m_commonForm.getFileLogArchiving().length() > 26214400L) {
					m_logger.logInfo("Unable to import log file because file size is greater than 25MB");
					ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", "27008");
					return "loadLogFile";
				}
				str_logFilePath = str_fileDir + "Temp_Archived_" + (new File(m_commonForm.getFileLogArchivingFileName())).getName();
				uploadFile(m_commonForm, str_logFilePath, false);

				// Unzip file
				list_extractedFile = unzipArchivedLogs(str_logFilePath, str_fileDir);
			}
			if (str_module.equalsIgnoreCase("ADSS.Module.OCSP_SERVICE") && list_extractedFile.size() == 2) {
				str_firstFile = list_extractedFile.get(0);
				str_secondFile = list_extractedFile.get(1);
				str_firstFileExtension = str_firstFile.substring(str_firstFile.lastIndexOf('.') + 1);
				str_secondFileExtension = str_secondFile.substring(str_secondFile.lastIndexOf('.') + 1);

				if (!(str_firstFileExtension.equalsIgnoreCase("csv")
						|| str_secondFileExtension.equalsIgnoreCase("csv"))) {
					m_logger.logInfo("Failed to import Log file because file is not CSV");
					// If file is not CSV then delete both files and return with error
					ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE",
							getErrorCodeOnNonScvArchiveFile(str_module));
					deleteFiles(list_extractedFile);
					return "loadLogFile";
				}
			} else if ((!str_module.equalsIgnoreCase("ADSS.Module.OCSP_SERVICE") && list_extractedFile.size() == 1)) {
				str_firstFile = list_extractedFile.get(0);
				str_firstFileExtension = str_firstFile.substring(str_firstFile.lastIndexOf('.') + 1);
				if (!(str_firstFileExtension.equalsIgnoreCase("csv"))) {
					m_logger.logInfo("Failed to import Log file because file is not CSV");
					deleteFiles(list_extractedFile);
					ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE",
							getErrorCodeOnNonScvArchiveFile(str_module));
					return "loadLogFile";
				}
			} else {
				m_logger.logInfo("Invalid Number of files in Zip");
				deleteFiles(list_extractedFile);
				ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", "27009");
				return "loadLogFile";
			}
			m_logger.logDebug("Checking selected file is digitally signed or not");
			try {
				// will check first file for digital signature
				if (isSignedFile(str_firstFile)) {
					obj_session.setAttribute("signedFile", "true");
					m_logger.logDebug("selected file is digitally signed ");

					str_logFileDump = str_fileDir + "verified_" + (new File(str_firstFile)).getName();
					m_logger.logDebug("Verifying Signatures");
					//Checks signature for the input file;if signature is verified it
					//saves verified file in ADSS/temp/verified_ file name.
					b_success = verifySignature(str_firstFile, str_logFileDump);
					if (!b_success) {
						m_logger.logDebug(" Signature not verified ");
						ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", "31005");
						return "loadLogFile";
					} else {
						str_firstFile = str_logFileDump;
						obj_session.setAttribute("signatureVerified", "true");
						m_logger.logDebug(" Signature verified ");
					}
				} else {
					m_logger.logDebug("File is not digitally signed");
				}
				//check second file for digital signature, just in case you are
				//using archived logs of ocsp service
				if (!str_secondFile.equals("")) {
					// Check if file is digitally signed
					if (isSignedFile(str_secondFile)) {
						m_logger.logDebug("Selected file is digitally signed");
						str_detailLogFileDump = str_fileDir + "verified_" + (new File(str_secondFile)).getName();
						m_logger.logDebug("Verifying Signatures");
						b_success = verifySignature(str_secondFile, str_detailLogFileDump);
						if (!b_success) {
							m_logger.logDebug(" Signature not verified");
							ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", "31005");
							return "loadLogFile";
						}
						str_secondFile = str_detailLogFileDump;
						m_logger.logDebug("Signature verified");
						obj_session.setAttribute("signatureVerified", "true");
					} else {

						m_logger.logDebug("Detail file is not digitally signed");
					}
				}
			} catch (Exception ex) {
				m_logger.logException(ex.getMessage(), ex);
				ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", getErrorCodeForInvalidSignature(ex.getMessage()));
				return "loadLogFile";
			}

			String[] str_tableColumns = getColumnNames(str_module, str_logType);
			String[] str_tableNames = fetchTableName(str_module, str_logType, "Archived");
			if (str_tableColumns == null) { //if the columns are not available
				m_logger.logDebug("Columns are not matched with transaction logs");
				ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", getErrorCodeOnFileComparison(str_module));
				return "loadLogFile";
			}
			//table class reflection
			m_objPersisCls = getPersistanceClass(str_tableNames[0]);

			//columns comparison
			m_bTableColumnsCompared = compareColumns(str_tableColumns[0], str_firstFile);
			if (m_bTableColumnsCompared == false) {
				obj_session.setAttribute("oldArchivedFile", "true");
				m_logger.logInfo("Older version file imported");
			}
			//if detail temporary table exists 
			if (list_extractedFile.size() == 2) {
				b_success = deleteRecordsFromTable(str_tableNames[1]);
				if (b_success == false) { //records of temp table can't be deleted
					m_logger.logDebug("Records of " + str_tableNames[1] + "can't be deleted");
					ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", getErrorCodeOnDeletingTemporaryTableRecord(str_module));
					return "loadLogFile";
				}
			}
			//delete all records of temporary table
			b_success = deleteRecordsFromTable(str_tableNames[0]);
			if (b_success == false) { //records of temp table can't be deleted
				m_logger.logDebug("Records of " + str_tableNames[0] + "can't be deleted");
				ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", getErrorCodeOnDeletingTemporaryTableRecord(str_module));
				return "loadLogFile";
			}
			//populate properties of persistance class
			ASC_CommonDAO obj_commonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");

			obj_resultSet = getColumnsDetail(str_tableNames[0], str_tableColumns[0], obj_commonDAO);
			if (obj_resultSet != null) { //if result set is not empty
				populateProperties(str_tableColumns[0].split(","), obj_resultSet); //populate properties of persistance class
				obj_resultSet.close();
			}
			obj_commonDAO.clearSession();
			obj_commonDAO.closeSession("ADSS.Module.COMMON");
			populateTable(str_tableColumns[0].split(","), str_tableNames[0], str_firstFile); // populate table

			//child objects columns comparison and population
			m_setDuplicateIds.clear();
			if (list_extractedFile.size() == 2) {
				m_bTableColumnsCompared = compareColumns(str_tableColumns[1], str_secondFile);
				if (m_bTableColumnsCompared == false) {
					m_logger.logInfo("Older version detail log file imported");
					obj_session.setAttribute("oldArchivedFile", "true");
				}

				obj_commonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");

				obj_resultSet = getColumnsDetail(str_tableNames[1], str_tableColumns[1], obj_commonDAO);
				if (obj_resultSet != null) { //if result set is not empty
					populateProperties(str_tableColumns[1].split(","), obj_resultSet);
					obj_resultSet.close();
				}
				obj_commonDAO.clearSession();
				obj_commonDAO.closeSession("ADSS.Module.COMMON");
				m_bChildFile = true;
				populateTable(str_tableColumns[1].split(","), str_tableNames[1], str_secondFile); // populate table
				m_setDuplicateIds.clear();
			}

			m_commonForm.setArchivingLogMode("Archived");
			ASC_WebUtil.setActionMessage(obj_session, "SUCCESS_MESSAGE", "arc.import.performed.success");

			m_logger.logInfo("Import Archive done by operator '" + (String) obj_session.getAttribute("user")
					+ "' at " + getModuleLabel(str_module) + getLogsSubModuleName(String.valueOf(obj_session.getAttribute("LogType"))));
			return "viewArchived";
		} catch (Exception ex) {
			m_logger.logException("Exception occurred while saving and verifying files ", ex);
			ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", "24025");
			return "loadLogFile";
		} finally {
			m_strID = null;
			m_objPersisCls = null;
			m_objPersis = null;
			m_bChildFile = false;

			if (!str_firstFile.equals("")) {
				deleteFile(str_firstFile);
			}
			if (!str_secondFile.equals("")) {
				deleteFile(str_secondFile);
			}
			if (!str_logFileDump.equals("")) {
				deleteFile(str_logFileDump);
			}
			if (!str_detailLogFileDump.equals("")) {
				deleteFile(str_detailLogFileDump);
			}
			if (!str_logFilePath.equals("")) {
				deleteFile(str_logFilePath);
			}
		}
	}
}

/*
 * Struts action behind the console's configuration import and export screens. For export it reads
 * a table map from export_import.xml and queries each licensed module's tables into a JDOM tree
 * shaped ADSS > Module > optional SubModule > Table > records. It then filters that tree by the
 * modules, sub-modules and records picked in the form and keeps the serialized result in the
 * session as a byte array with a file name. For import it strips unlicensed nodes from an uploaded
 * file and shows the same selection view, then filters by the picks and hands the tree to a
 * background thread. The browser polls importDataMonitor, which shares an ASC_ImportMessageVO with
 * that thread through the session, relays its prompts and the operator's answers, and on DONE
 * commits the data through processUpdate. loadXML must run before importData, and importData
 * before importDataMonitor, because each reads what the one before it left in the session.
 */
package com.dalvovia.adss.console.shared.gs.ie;

import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.common.ASC_ModuleList;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.shared.gs.dao.ASC_ConsoleDAO;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.servlet.http.HttpSession;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * Validation errors are routed through actionErrorOccurred, which returns the result that validate
 * picked instead of the one Struts would choose.
 */
public class ASC_ManageImportExportAction extends ASC_CommonAction implements ValidationErrorAware {

	// logger instance...
	ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());


	/**
	 * Progress and prompt channel shared with the ASC_ImportDataMonitorThread started by
	 * importData. The same object is kept under the session key message, so later monitor
	 * requests, which each run on a fresh action instance, can find it again.
	 */
	private ASC_ImportMessageVO m_objMessage;
	String str_dataXml = "";

	/**
	 * Result name used after validation errors. It stays empty unless validate sets preExportData
	 * or preImportData.
	 */
	private String m_errorResult = "";

	/**
	 * Holds the request's picks and the uploaded file, and is handed out through getModel.
	 */
	private ASC_ManageImportExportForm m_objManageImportExportForm = new ASC_ManageImportExportForm();

	public ASC_ManageImportExportForm getModel() {

		return this.m_objManageImportExportForm;
	}

	@Override
	public String actionErrorOccurred(String currentResultName) {
		return m_errorResult;
	}

	/**
	 * validate form ...if method is exportData or loadXML
	 */
	@Override
	public void validate() {
		// get method name from params
		String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();
		// Form errors (action or field errors, e.g. a file that is no export) send exportData and
		// loadXML back to their entry pages; actionErrorOccurred then returns that page. For any
		// other method the result stays empty.
		this.m_objManageImportExportForm.validate(this, request.getSession(false));
		if (this.hasErrors()) {
			switch (actionMethod) {
				case "exportData": {
					this.m_objManageImportExportForm.setMethod("preExportData");
					this.m_errorResult = "preExportData";
					break;
				}
				case "loadXML": {
					this.m_objManageImportExportForm.setMethod("preImportData");
					this.m_errorResult = "preImportData";
					break;
				}
			}
		}
	}

	/**
	 * first load after entering import-export page
	 *
	 */
	public String preload() throws Exception {
		return "preload";
	}

	/**
	 * Fetch all records from DB and export data records
	 *
	 */
	public String preExportData() throws Exception {
		// Builds a fresh snapshot each time it is called, so the selection page always shows the
		// rows currently in the database.
		ASC_ImportExportUtil obj_importExportUtil = new ASC_ImportExportUtil();
		HttpSession obj_session = request.getSession(false);
		SubModuleProperties obj_subModuleProperties = null;
		ArrayList<SubModuleProperties> list_subModules = null;
		String str_subModuleName = null;
		List<SubModuleProperties> list_subModToBeRemoved = null;

		// The table map is re-read from disk on every call. It drives both which tables are
		// queried and which columns are read.
		ArrayList list_confs = parseConfigurationXml();

		Document dataXml = this.createExportXml(list_confs);
		// list_records is the parsed view of dataXml that the selection page uses. Each entry is a
		// ModuleProperties whose list holds either tables or sub-modules.
		ArrayList list_records = obj_importExportUtil.parseDataXML(dataXml, null);

		//
		// remove OCSP Service related sub-modles which are not required in OCSP Gateway
		if (ASC_LicensingManager.isSubModuleEnabled("OCSP_SERVICE", "GATEWAY") || this.m_objManageImportExportForm.isOcspGatewayON()) {

			// Only the first module with id ADSS.Module.OCSP_SERVICE is pruned, because the break
			// below ends the scan once it has been handled.
			for (int i = 0; i < list_records.size(); i++) {

				ModuleProperties obj_moduleProperties = (ModuleProperties) list_records.get(i);
				String str_ModuleName = obj_moduleProperties.getModuleId();

				if (str_ModuleName.equalsIgnoreCase("ADSS.Module.OCSP_SERVICE")) {
					list_subModules = obj_moduleProperties.getSubModuleTableList();
					// Matches are collected first and removed after the loop, so the index walk
					// over list_subModules is not shifted while it runs.
					list_subModToBeRemoved = new ArrayList<>();

					for (int j = 0; j < list_subModules.size(); j++) {
						obj_subModuleProperties = list_subModules.get(j);
						str_subModuleName = obj_subModuleProperties.getSubModuleName();
						if (str_subModuleName.equalsIgnoreCase("ADSS.SubModule.OCSP_SERVICE.CA_MANAGER") || str_subModuleName.equalsIgnoreCase("ADSS.SubModule.OCSP_SERVICE.ADVANCED_SETTINGS")
								|| str_subModuleName.equalsIgnoreCase("ADSS.SubModule.OCSP_SERVICE.MANUAL_ROUTING")) {
							list_subModToBeRemoved.add(obj_subModuleProperties);
						}
					}
					// This changes only the parsed list shown to the operator. The dataXml tree
					// saved below is kept exactly as built.
					list_subModules.removeAll(list_subModToBeRemoved);
					break;
				}
			}
		}
		// loadXML stores these same two keys, so the selection page and importData work the same
		// way whether the data came from the database or from a file.
		obj_session.setAttribute("dataXml", dataXml);
		obj_session.setAttribute("list_records", list_records);
		// This flag is read from m_commonForm, while the pruning test above reads it from the
		// import/export form.
		obj_session.setAttribute("ocspGatewayON", this.m_commonForm.isOcspGatewayON());
		return "preExportData";
	}

	/**
	 * Export data records against selected modules and sub-modules
	 *
	 */
	public String exportData() throws Exception {
		// An invalid token returns before any database read or session write happens.
		if (!this.isValidToken()) {
			return "notAuthorized";
		}
		ASC_ImportExportUtil obj_importExportUtil = new ASC_ImportExportUtil();
		HttpSession obj_session = request.getSession(false);

		ArrayList list_confs = parseConfigurationXml();

		// The tree is rebuilt from the database rather than taken from the session, so the file
		// holds the rows that are current when it is downloaded.
		Document dataXml = this.createExportXml(list_confs);
		// The steps run in a fixed order. References are resolved with the form first, then
		// module, sub-module and record filtering follow, the same chain that importData uses.
		Document doc_resultXml = obj_importExportUtil.resolveReferences(dataXml, this.m_objManageImportExportForm);
		doc_resultXml = obj_importExportUtil.removeModuleNodes(doc_resultXml, null, this.m_objManageImportExportForm.getSelectedModules());
		doc_resultXml = obj_importExportUtil.removeSubModuleNodes(doc_resultXml, this.m_objManageImportExportForm.getSelectedSubModules());
		doc_resultXml = obj_importExportUtil.removeRecordsFromTable(doc_resultXml, this.m_objManageImportExportForm.getSelectedTableRecords(), false);

		// The old download keys are cleared before the new ones are set. If serializing fails, no
		// file from an earlier export is left behind.
		obj_session.removeAttribute("dataType");
		obj_session.removeAttribute("file");
		obj_session.removeAttribute("fileName");
		doc_resultXml = obj_importExportUtil.removeDeleteAttribute(doc_resultXml);
		XMLOutputter outputter = new XMLOutputter();

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The whole file is written into memory and kept in the session as one byte array.
		outputter.output(doc_resultXml, baos);
		// These three keys describe the download: the in-memory bytes and the file name offered to
		// the browser.
		obj_session.setAttribute("dataType", "memoryData");
		obj_session.setAttribute("file", baos.toByteArray());
		obj_session.setAttribute("fileName", "adss_configuration.export");

		//
		// Auditing
		this.m_objLogger.logInfo("Export Settings by operator '" + (String) obj_session.getAttribute("user") + "' at " + this.getModuleLabel("ADSS.Module.GLOBAL_SETTINGS")
				+ ((ASC_Util.isNullOrEmpty("ADSS.SubModule.GLOBAL_SETTINGS.IMPORT_EXPORT") ? "" : " > " + getModuleLabel("ADSS.SubModule.GLOBAL_SETTINGS.IMPORT_EXPORT"))) + "");

		// The audit entry records the session's user attribute and the Global Settings screen
		// label.
		return "export";
	}

	/**
	 * Load the upload form
	 *
	 */
	public String preImportData() throws Exception {
		return "preImportData";
	}

	/**
	 * load chosen XML file with option, to see records to be uploaded in db
	 *
	 */
	public String loadXML() throws Exception {
		ASC_ImportExportUtil obj_importExportUtil = new ASC_ImportExportUtil();
		HttpSession obj_session = request.getSession(false);
		ArrayList list_records = null;
		Document dataXml = null;
		try {

			// Unlicensed module nodes are dropped while the uploaded file is read. Unlicensed
			// sub-module nodes are dropped next, and only then is the tree parsed into the list
			// for the page.
			dataXml = obj_importExportUtil.removeNotLicModuleNodes(null, this.m_objManageImportExportForm.getFileToImport());

			dataXml = obj_importExportUtil.removeNotLicSubModuleNodes(dataXml);

			list_records = obj_importExportUtil.parseDataXML(dataXml, null);
		} catch (Exception ex) {
			this.m_objLogger.logException("", ex);
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "24020");
			return "preImportData";
		}
		obj_session.setAttribute("list_records", list_records);
		obj_session.setAttribute("dataXml", dataXml);
		// On success the preExportData result is reused, so the uploaded content appears in the
		// same selection view that export uses.
		return "preExportData";
	}

	/**
	 * parse the selected data for the tables from the uploaded XML file and then update the records in db
	 *
	 */
	public String importData() throws Exception {
		if (!this.isValidToken()) {
			return "notAuthorized";
		}
		// When no module is picked nothing runs, and the client gets the plain text EMPTY.
		// Returning null tells Struts that the response has already been written.
		if (this.m_objManageImportExportForm.getSelectedModules() == null || this.m_objManageImportExportForm.getSelectedModules().length == 0) {
			response.getWriter().write("EMPTY");
			response.getWriter().flush();
			return null;

		} else {
			HttpSession obj_session = request.getSession(false);
			ASC_ImportExportUtil obj_importExportUtil = new ASC_ImportExportUtil();

			// dataXml comes from the session, where loadXML left it. The filtering that follows
			// matches the chain in exportData.
			Document obj_resultXml = obj_importExportUtil.resolveReferences((Document) obj_session.getAttribute("dataXml"), this.m_objManageImportExportForm);
			obj_resultXml = obj_importExportUtil.removeModuleNodes(obj_resultXml, null, this.m_objManageImportExportForm.getSelectedModules());
			obj_resultXml = obj_importExportUtil.removeSubModuleNodes(obj_resultXml, this.m_objManageImportExportForm.getSelectedSubModules());
			obj_resultXml = obj_importExportUtil.removeRecordsFromTable(obj_resultXml, this.m_objManageImportExportForm.getSelectedTableRecords(), false);

			// A new message object is made for each import, so no state from an earlier run is
			// reused.
			m_objMessage = new ASC_ImportMessageVO();
			ASC_ImportDataMonitorThread obj_recordFiltering = new ASC_ImportDataMonitorThread(m_objMessage, obj_resultXml, this.m_objManageImportExportForm.getSelectedTableRecords(),
					obj_importExportUtil);

			// The import runs on its own thread, so this request can answer at once. Progress and
			// prompts travel through m_objMessage.
			Thread obj_recordFilteringThread = new Thread(obj_recordFiltering, "ASC_ImportDataMonitorThread");
			obj_recordFilteringThread.start();
			// The message is stored after the thread starts and before SUCCESS is written. A poll
			// that arrives before this point finds no message and is told PROCESSING.
			request.getSession(false).setAttribute("message", m_objMessage);
			response.getWriter().write("SUCCESS");
			response.getWriter().flush();
			return null;
		}
	}

	/**
	 * return progress of above thread to UI
	 *
	 */
	public String importDataMonitor() throws Exception {
		// option is WAITING for a plain poll. Any other value is taken as the operator's answer to
		// the thread's last prompt.
		String option = request.getParameter("option");
		m_objMessage = (ASC_ImportMessageVO) request.getSession(false).getAttribute("message");
		ASC_ImportResponseVO obj_importResponseVO = new ASC_ImportResponseVO();
		// This bundle maps module and sub-module ids to the labels shown in a prompt.
		Properties obj_prop = ASC_Util.getResourceBundle("access_control", null);
		// Until importData has stored the message, the poll is answered PROCESSING.
		if (m_objMessage == null) {
			obj_importResponseVO.setStatus("PROCESSING");
			response.getWriter().write(obj_importResponseVO.convertJavaToJson());
			return null;
		}
		// All reads and writes of the shared message happen while holding its monitor, which the
		// notify() call below also needs.
		synchronized (m_objMessage) {
			// DONE means the thread has finished. The final tree it left in the message is
			// committed here, on the request thread.
			if ((m_objMessage.getText() != null && m_objMessage.getText().equals("DONE"))) {
				ASC_ConfigImporter obj_configImporter = new ASC_ConfigImporter();
				XMLOutputter serializer = new XMLOutputter();
				String str_xml = serializer.outputString(m_objMessage.getXml());
				// The importer gets the filtered tree as an XML string, and no before-state XML is
				// given.
				obj_configImporter.setXml(str_xml);
				String str_beforeStateXML = "";
				int result = 0;
				HttpSession obj_session = request.getSession();
				Properties obj_consoleMsgProps = ASC_Util.getResourceBundle("console_messages", null);
				try {
					// processUpdate returns one of the OPERATION_ codes. A pending result also
					// maps to COMPLETED, but with the message APPROVAL, so the client can tell a
					// queued import from one that was applied.
					result = processUpdate("ADSS.Module.GLOBAL_SETTINGS", "ADSS.SubModule.GLOBAL_SETTINGS.IMPORT_EXPORT", "INSERT_IMPORT_DATA", obj_configImporter,
							(String) obj_session.getAttribute("user"), new Date(), str_beforeStateXML, request);
					// 2 = queued for approval, 1 = success, 3 = failed
					if (result == OPERATION_PENDING) {
						obj_importResponseVO.setStatus("COMPLETED");
						obj_importResponseVO.setMessage("APPROVAL");
					} else if (result == OPERATION_COMPLETED) {
						obj_importResponseVO.setStatus("COMPLETED");
						obj_importResponseVO.setMessage(obj_consoleMsgProps.getProperty("managegs.fileimport.success"));
					} else if (result == OPERATION_FAILED) {
						obj_importResponseVO.setStatus("FAILED");
						obj_importResponseVO.setMessage(obj_consoleMsgProps.getProperty("adss.console.gs.errorcode.24020"));
					}
					// The counts are totals over every summary in the list. For example, two
					// summaries with insertCount 3 and 5 give recordInserted 8. Each hashtable
					// needs all four keys as Integer values for the unboxing to work.
					if (obj_importResponseVO.getStatus().equals("COMPLETED")) {
						ArrayList list_summary = m_objMessage.getSummaryList();
						if (list_summary != null && list_summary.size() > 0) {
							ASC_ImportSummaryVO obj_importSummaryVO = null;
							Hashtable ht_cnts = null;
							for (int i = 0; i < list_summary.size(); i++) {
								obj_importSummaryVO = (ASC_ImportSummaryVO) list_summary.get(i);
								ht_cnts = obj_importSummaryVO.getHtCounts();
								obj_importResponseVO.setRecordNotLic(((Integer) ht_cnts.get("LimitReached")).intValue() + obj_importResponseVO.getRecordNotLic());
								obj_importResponseVO.setRecordInserted(((Integer) ht_cnts.get("insertCount")).intValue() + obj_importResponseVO.getRecordInserted());
								obj_importResponseVO.setRecordUpdated(((Integer) ht_cnts.get("updateCount")).intValue() + obj_importResponseVO.getRecordUpdated());
								obj_importResponseVO.setRecordSkipped(((Integer) ht_cnts.get("skipCount")).intValue() + obj_importResponseVO.getRecordSkipped());
							}
						}
					}
					response.getWriter().write(obj_importResponseVO.convertJavaToJson());
					return null;
				} catch (Exception ex) {
					// Any failure in committing or counting is logged and reported as FAILED with
					// the text for error 24020.
					this.m_objLogger.logException(ex.getMessage(), ex);
					obj_importResponseVO.setStatus("FAILED");
					obj_importResponseVO.setMessage(obj_consoleMsgProps.getProperty("adss.console.gs.errorcode.24020"));
					response.getWriter().write(obj_importResponseVO.convertJavaToJson());
					return null;
				}
			} else if (!option.equals("WAITING")) {
				// An answer containing an underscore applies to all remaining prompts. Only the
				// part before the first underscore is kept as the choice, so A_B becomes A with
				// apply-for-all set.
				if (option.contains("_")) {
					m_objMessage.setSelectedOption(option.split("_")[0]);
					m_objMessage.setApplyForAll(true);
				} else {
					m_objMessage.setSelectedOption(option);
				}
				// Wakes the import thread waiting on this message so it can act on the stored
				// choice.
				m_objMessage.notify();
				// Apply-for-all answers are reported as PROCESSING and single answers as CONTINUE.
				if (m_objMessage.isApplyForAll()) {
					obj_importResponseVO.setStatus("PROCESSING");
					response.getWriter().write(obj_importResponseVO.convertJavaToJson());
				} else {
					obj_importResponseVO.setStatus("CONTINUE");
					response.getWriter().write(obj_importResponseVO.convertJavaToJson());
				}
			} else {
				if (m_objMessage != null) {
					if (m_objMessage.isApplyForAll()) {
						obj_importResponseVO.setStatus("PROCESSING");
						response.getWriter().write(obj_importResponseVO.convertJavaToJson());
					} else {
						// For a plain poll the message text carries the thread's status. When the
						// text holds the ~&~ separator, the second part is the status, so X~&~Y
						// gives Y.
						String status = m_objMessage.getText();
						if (status.split("~&~").length > 1) {
							status = status.split("~&~")[1];
						}
						obj_importResponseVO.setStatus(status);
						// Module and sub-module ids are turned into labels through the
						// access_control bundle. A sub-module of N/A is passed through unchanged.
						obj_importResponseVO.setModule(obj_prop.getProperty(m_objMessage.getModule()));
						if (!m_objMessage.getSubModule().equals("N/A")) {
							obj_importResponseVO.setSubModule(obj_prop.getProperty(m_objMessage.getSubModule()));
						} else {
							obj_importResponseVO.setSubModule(m_objMessage.getSubModule());
						}
						response.getWriter().write(obj_importResponseVO.convertJavaToJson());
					}
				} else {
					obj_importResponseVO.setStatus("PROCESSING");
					response.getWriter().write(obj_importResponseVO.convertJavaToJson());
				}
			}
			return null;
		}
	}

	/**
	 * parse the configuration xml which specify which tables and columeb names to select or update
	 *
	 */
	public ArrayList parseConfigurationXml() throws Exception {
		// Non-validating parse of the file at the install directory under
		// console/export_import.xml.
		SAXBuilder builder = new SAXBuilder(false);
		String str_install_directory = ASC_AdvancedSettings.get("system").getProperty("ADSS_INSTALLATION_DIR");

		Document doc = builder.build(new File(str_install_directory + "/console/export_import.xml"));

		ArrayList list_records = new ArrayList();

		Element root = doc.getRootElement();
		// Each child of the root element is one module, identified by its name attribute.
		List rootChilds = root.getChildren();

		Iterator rootChildsItr = rootChilds.iterator();
		while (rootChildsItr.hasNext()) {
			Element moduleNode = (Element) rootChildsItr.next();

			ModuleProperties obj_moduleProperties = new ModuleProperties();
			obj_moduleProperties.setModuleId(moduleNode.getAttributeValue("name"));

			List moduleChilds = moduleNode.getChildren();
			Iterator moduleChildsItr = moduleChilds.iterator();
			// The first child decides the module's shape: a Table means the module lists its
			// tables directly, and anything else means every child is a sub-module. Later children
			// follow that same rule without their names being checked. Each module element needs
			// at least one child, because this first next() call has no hasNext check.
			Element moduleChildNode = (Element) moduleChildsItr.next();
			if (moduleChildNode.getName().equalsIgnoreCase("Table")) {
				ArrayList list_tables = new ArrayList();
				list_tables.add(processTableNode(moduleChildNode));
				while (moduleChildsItr.hasNext()) {
					moduleChildNode = (Element) moduleChildsItr.next();
					list_tables.add(processTableNode(moduleChildNode));
				}
				// The same setter holds either TableProperties or SubModuleProperties.
				// createExportXml tells them apart by the type of the first entry.
				obj_moduleProperties.setSubModuleTableList(list_tables);
			} else {

				ArrayList list_subModule = new ArrayList();
				list_subModule.add(processSubModuleNode(moduleChildNode));
				while (moduleChildsItr.hasNext()) {
					moduleChildNode = (Element) moduleChildsItr.next();
					list_subModule.add(processSubModuleNode(moduleChildNode));
				}
				obj_moduleProperties.setSubModuleTableList(list_subModule);
			}
			list_records.add(obj_moduleProperties);
		}

		return list_records;
	}

	/**
	 * process the table node
	 *
	 */
	private TableProperties processTableNode(Element a_node) {

		// Reads the name, action and type attributes. Child element names are matched
		// case-insensitively, unknown children are ignored, a repeated child overwrites the
		// earlier value, and all values are whitespace-trimmed text.
		TableProperties obj_tableProperties = new TableProperties();
		obj_tableProperties.setName(a_node.getAttributeValue("name"));
		obj_tableProperties.setAction(a_node.getAttributeValue("action"));
		obj_tableProperties.setType(a_node.getAttributeValue("type"));

		List tableChilds = a_node.getChildren();
		Iterator tableChildsItr = tableChilds.iterator();

		Element tableNode = null;
		while (tableChildsItr.hasNext()) {
			tableNode = (Element) tableChildsItr.next();
			if (tableNode.getName().equalsIgnoreCase("ColumnNames")) {
				obj_tableProperties.setColumnNames(tableNode.getTextTrim());
			} else if (tableNode.getName().equalsIgnoreCase("ColumnTypes")) {
				obj_tableProperties.setColumnTypes(tableNode.getTextTrim());
			} else if (tableNode.getName().equalsIgnoreCase("id")) {
				obj_tableProperties.setIdColumns(tableNode.getTextTrim());
			} else if (tableNode.getName().equalsIgnoreCase("childTables")) {
				obj_tableProperties.setChildTables(tableNode.getTextTrim());
			} else if (tableNode.getName().equalsIgnoreCase("fkId")) {
				obj_tableProperties.setFkIds(tableNode.getTextTrim());
			} else if (tableNode.getName().equalsIgnoreCase("labelColumn")) {
				obj_tableProperties.setLabelColumn(tableNode.getTextTrim());
			} else if (tableNode.getName().equalsIgnoreCase("referenceTables")) {
				obj_tableProperties.setReferenceTables(tableNode.getTextTrim());
			} else if (tableNode.getName().equalsIgnoreCase("referenceId")) {
				obj_tableProperties.setReferenceId(tableNode.getTextTrim());
			}
		}
		return obj_tableProperties;
	}

	/**
	 * process the sub module node
	 *
	 */
	private SubModuleProperties processSubModuleNode(Element a_node) {
		SubModuleProperties obj_subModuleProperties = new SubModuleProperties();
		ArrayList list_tables = new ArrayList();

		List subModuleChilds = a_node.getChildren();
		Iterator subModuleChildsItr = subModuleChilds.iterator();

		Element tableNode = null;
		// Every child is read as a table, whatever its element name.
		obj_subModuleProperties.setSubModuleName(a_node.getAttributeValue("name"));
		while (subModuleChildsItr.hasNext()) {
			tableNode = (Element) subModuleChildsItr.next();
			list_tables.add(processTableNode(tableNode));
		}
		obj_subModuleProperties.setTableList(list_tables);
		return obj_subModuleProperties;
	}

	/**
	 * Create an modules ,sub modules and there respective records of a XML file to be display GUI
	 *
	 */

	public Document createExportXml(ArrayList a_metaList) throws Exception {
		// One DAO session and its JDBC connection serve every query below. The finally block
		// closes the session even when a query throws.
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
		Connection obj_conn = obj_consoleDAO.getSession().connection();
		Document doc = null;

		// Get All the mapped mappings
		Properties prop_objAdssLicenseModuleMapping = new Properties();
		// Maps config module ids and sub-module ids to license ids for the license checks below.
		ASC_ModuleList.populateAdssLicenseModuleMapping(prop_objAdssLicenseModuleMapping);
		Properties prop_adssLicenseSubModuleMapping = new Properties();
		ASC_ModuleList.populateAdssSubModuleLicenseMapping(prop_adssLicenseSubModuleMapping);

		try {
			Element root = new Element("ADSS");
			for (Object a_metaList1 : a_metaList) {
				ModuleProperties obj_moduleProperties = (ModuleProperties) a_metaList1;
				// Default and Licensed modules will be shown
				if (ASC_ModuleList.isDefaultModule(obj_moduleProperties.getModuleId())
						|| ASC_LicensingManager.isModuleEnabled(ASC_ModuleList.getLicenseModuleId(prop_objAdssLicenseModuleMapping, obj_moduleProperties.getModuleId()))) {
					Element moduleElement = this.createModuleNode(obj_moduleProperties.getModuleId());

					// Only the first entry is checked to choose a branch. This relies on
					// parseConfigurationXml filling each list with one kind of entry.
					if (obj_moduleProperties.getSubModuleTableList().get(0) instanceof TableProperties) {

						for (int j = 0; j < obj_moduleProperties.getSubModuleTableList().size(); j++) {
							TableProperties obj_tableProperties = (TableProperties) obj_moduleProperties.getSubModuleTableList().get(j);

							Element tableElement = this.createTableNode(obj_tableProperties);

							tableElement.addContent(this.createElement("columns", obj_tableProperties.getColumnNames()));
							tableElement.addContent(this.createElement("columnsTypes", obj_tableProperties.getColumnTypes()));
							tableElement.addContent(this.createElement("id", obj_tableProperties.getIdColumns()));
							// childTables and fkId are written only for parent tables.
							// referenceTables and referenceId are always written, and stay empty
							// when their value is null or blank.
							if (obj_tableProperties.getType().equalsIgnoreCase("parent")) {
								tableElement.addContent(this.createElement("childTables", obj_tableProperties.getChildTables()));
								tableElement.addContent(this.createElement("fkId", obj_tableProperties.getFkIds()));
							}

							tableElement.addContent(this.createElement("referenceTables", obj_tableProperties.getReferenceTables()));
							tableElement.addContent(this.createElement("referenceId", obj_tableProperties.getReferenceId()));

							if (obj_tableProperties.getLabelColumn() != null && !obj_tableProperties.getLabelColumn().isEmpty()) {
								tableElement.addContent(this.createElement("labelColumn", obj_tableProperties.getLabelColumn()));
							}

							Element recordsElement = this.createElement("records", null);
							ArrayList list_records = new ArrayList();
							// Here GlobalSettings and IssuedCertificates are queried with the
							// module id. Any other table uses the generic query.
							switch (obj_tableProperties.getName()) {
								case "GlobalSettings":
									list_records = obj_consoleDAO.getGlobalSettingsRecords(obj_tableProperties, obj_moduleProperties.getModuleId(), obj_conn);
									break;
								case "IssuedCertificates":
									list_records = obj_consoleDAO.getIssuedCertificate(obj_tableProperties, obj_moduleProperties.getModuleId(), obj_conn);
									break;
								default:
									list_records = obj_consoleDAO.getRecords(obj_tableProperties, obj_conn);
									break;
							}
							// Each returned row is a String and becomes the text of one record
							// element.
							for (Object list_record : list_records) {
								recordsElement.addContent(this.createElement("record", (String) list_record));
							}

							tableElement.addContent(recordsElement);
							moduleElement.addContent(tableElement);

						}

					} else {
						for (Object obj : obj_moduleProperties.getSubModuleTableList()) {
							// Sub Modules like GlobalSettings , AuthenticationProfiles
							SubModuleProperties obj_subModuleProperties = (SubModuleProperties) obj;

							// Stays null when the licensing rules exclude the sub-module. A null
							// element is never added.
							Element subModuleElement = null;
							// Filtration of Sub modules Starts here
							// If Mapping any sub Module is alos provided then consider that
							if (!ASC_Util.isNullOrEmpty(ASC_ModuleList.getLicenseModuleId(prop_adssLicenseSubModuleMapping, obj_subModuleProperties.getSubModuleName()))) {
								// Module  Authenticaition Profiles License Mapping
								// case 1
								// Check AUth Proifles exists on SIgnig / Verification Services Level  , because signing is Dependent on that
								if (obj_subModuleProperties.getSubModuleName().equalsIgnoreCase("ADSS.SubModule.GLOBAL_SETTINGS.AUTH_PROFILES")
										&& ASC_LicensingManager.isSubModuleEnabled("SIGNING_SERVICE", "AUTHORISATION_PROFILES")) {
									// Authorisation profiles are included when the signing
									// service's authorisation-profile feature is on. If it is off,
									// the general rule below is still checked.
									subModuleElement = this.processSubmodule(obj_subModuleProperties, obj_consoleDAO, obj_conn);
								}
								// Check if Parent Modules Auth is ON  than confirm if sub module if ON
								else if (ASC_LicensingManager.isSubModuleEnabled(ASC_ModuleList.getLicenseModuleId(prop_objAdssLicenseModuleMapping, obj_moduleProperties.getModuleId()),
										ASC_ModuleList.getLicenseModuleId(prop_adssLicenseSubModuleMapping, obj_subModuleProperties.getSubModuleName()))) {
									// General rule: the sub-module's license id must be enabled
									// under the module's license id.
									subModuleElement = this.processSubmodule(obj_subModuleProperties, obj_consoleDAO, obj_conn);
								}
							}

							else {
								// No Additioanl Mapping is provided for Sub Service , So consider that should exists
								subModuleElement = this.processSubmodule(obj_subModuleProperties, obj_consoleDAO, obj_conn);
							}
							if (subModuleElement != null) {
								moduleElement.addContent(subModuleElement);
							}
						}
					}
					root.addContent(moduleElement);
				}
				// Case , where Module License is OFF , and Just show the Global System passwords
				else {

					// For a module that is neither default nor licensed, only SYSTEM_PASSWORDS is
					// exported. It carries just its first table, with no reference or label
					// elements.
					if (obj_moduleProperties.getModuleId().equalsIgnoreCase("ADSS.Module.SYSTEM_PASSWORDS")) {
						Element moduleElement = this.createModuleNode(obj_moduleProperties.getModuleId());
						TableProperties obj_tableProperties = (TableProperties) obj_moduleProperties.getSubModuleTableList().get(0);

						Element tableElement = this.createTableNode(obj_tableProperties);

						tableElement.addContent(this.createElement("columns", obj_tableProperties.getColumnNames()));
						tableElement.addContent(this.createElement("columnsTypes", obj_tableProperties.getColumnTypes()));
						tableElement.addContent(this.createElement("id", obj_tableProperties.getIdColumns()));

						if (obj_tableProperties.getType().equalsIgnoreCase("parent")) {
							tableElement.addContent(this.createElement("childTables", obj_tableProperties.getChildTables()));
							tableElement.addContent(this.createElement("fkId", obj_tableProperties.getFkIds()));
						}

						Element recordsElement = this.createElement("records", null);
						ArrayList list_records = new ArrayList();

						// Rows come from two queries joined in order: getSecureInfo first, then
						// getHsmSecureInfo.
						list_records = obj_consoleDAO.getSecureInfo(obj_tableProperties, obj_conn);
						list_records.addAll(obj_consoleDAO.getHsmSecureInfo(obj_tableProperties, obj_conn));
						for (Object list_record : list_records) {
							recordsElement.addContent(this.createElement("record", (String) list_record));
						}

						tableElement.addContent(recordsElement);
						moduleElement.addContent(tableElement);
						root.addContent(moduleElement);
					}
				}
			}

			// The document is created only after every module has been added. On failure the
			// exception is rethrown and no document is returned.
			doc = new Document(root);
		} catch (Exception ex) {
			throw ex;
		} finally {
			obj_consoleDAO.closeSession("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
		}
		return doc;
	}

	private Element createElement(String a_strElement, String a_strElementText) {
		Element tempElement = new Element(a_strElement);
		// Null or empty text leaves the element empty, so columns, ids or records with no content
		// still appear as empty tags.
		if (a_strElementText != null && !a_strElementText.equals("")) {
			tempElement.setText(a_strElementText);
		}
		return tempElement;
	}

	private Element createModuleNode(String a_moduleId) {
		Element moduleElement = new Element("Module");
		moduleElement.setAttribute("name", a_moduleId);
		return moduleElement;
	}

	private Element createSubModuleNode(String a_subModuleId) {
		Element subModuleElement = new Element("SubModule");
		subModuleElement.setAttribute("name", a_subModuleId);
		return subModuleElement;
	}

	private Element createTableNode(TableProperties a_objTableProperties) {
		Element tableElement = new Element("Table");
		tableElement.setAttribute("name", a_objTableProperties.getName());
		tableElement.setAttribute("action", a_objTableProperties.getAction());
		tableElement.setAttribute("type", a_objTableProperties.getType());
		return tableElement;
	}

	private Element processSubmodule(SubModuleProperties a_objSubModuleProperties, ASC_ConsoleDAO a_objConsoleDAO, Connection a_objConn) throws Exception {

		// Builds the same table layout as the direct-table branch of createExportXml, then picks
		// the DAO query by table name.
		Element subModuleElement = this.createSubModuleNode(a_objSubModuleProperties.getSubModuleName());
		for (int k = 0; k < a_objSubModuleProperties.getTableList().size(); k++) {
			TableProperties obj_tableProperties = (TableProperties) a_objSubModuleProperties.getTableList().get(k);
			Element tableElement = this.createTableNode(obj_tableProperties);

			tableElement.addContent(this.createElement("columns", obj_tableProperties.getColumnNames()));
			tableElement.addContent(this.createElement("columnsTypes", obj_tableProperties.getColumnTypes()));
			tableElement.addContent(this.createElement("id", obj_tableProperties.getIdColumns()));

			if (obj_tableProperties.getType().equalsIgnoreCase("parent")) {
				tableElement.addContent(this.createElement("childTables", obj_tableProperties.getChildTables()));
				tableElement.addContent(this.createElement("fkId", obj_tableProperties.getFkIds()));
			}
			tableElement.addContent(this.createElement("referenceTables", obj_tableProperties.getReferenceTables()));
			tableElement.addContent(this.createElement("referenceId", obj_tableProperties.getReferenceId()));
			if (obj_tableProperties.getLabelColumn() != null && !obj_tableProperties.getLabelColumn().isEmpty()) {
				tableElement.addContent(this.createElement("labelColumn", obj_tableProperties.getLabelColumn()));
			}
			Element recordsElement = this.createElement("records", null);
			ArrayList list_records = new ArrayList();

			// GlobalSettings

			if (obj_tableProperties.getName().equals("GlobalSettings")) {
				list_records = a_objConsoleDAO.getGlobalSettingsRecords(obj_tableProperties, a_objSubModuleProperties.getSubModuleName(), a_objConn);

			}
			// AutoArchiveLogSettings
			else if (obj_tableProperties.getName().equals("AutoArchiveLogSettings")) {
				list_records = a_objConsoleDAO.getArchiveSettingsRecords(obj_tableProperties, a_objSubModuleProperties.getSubModuleName(), a_objConn);

			}
			// SigningServiceSettings
			else if (obj_tableProperties.getName().equals("SigningServiceSettings")) {
				list_records = a_objConsoleDAO.getSigningServiceSettings(obj_tableProperties, a_objSubModuleProperties.getSubModuleName(), a_objConn);

			}
			// VerificationServiceSettings
			else if (obj_tableProperties.getName().equals("VerificationServiceSettings")) {
				list_records = a_objConsoleDAO.getVerificationServiceSettings(obj_tableProperties, a_objSubModuleProperties.getSubModuleName(), a_objConn);

			}
			// CertificationServiceSettings
			else if (obj_tableProperties.getName().equals("CertificationServiceSettings")) {
				list_records = a_objConsoleDAO.getCertificationServiceSettings(obj_tableProperties, a_objSubModuleProperties.getSubModuleName(), a_objConn);

			}
			// IssuedCertificates

			else if (obj_tableProperties.getName().equals("IssuedCertificates")) {
				list_records = a_objConsoleDAO.getIssuedCertificate(obj_tableProperties, a_objSubModuleProperties.getSubModuleName(), a_objConn);

			}
			// crl Manager Services Settings
			else if (obj_tableProperties.getName().equals("CrlManagerServiceSettings")) {
				list_records = a_objConsoleDAO.getCrlManagerServiceSettings(obj_tableProperties, a_objSubModuleProperties.getSubModuleName(), a_objConn);

			}
			// service access control
			else if (obj_tableProperties.getName().equals("ServiceAccessControl")) {
				list_records = a_objConsoleDAO.getServiceAccessControlSettings(obj_tableProperties, a_objSubModuleProperties.getSubModuleName(), a_objConn);

			}
			// OCSP Basic Policy
			else if (obj_tableProperties.getName().equals("OcspBasicPolicies")) {
				list_records = a_objConsoleDAO.getOcspBasicPolicies(obj_tableProperties, a_objSubModuleProperties.getSubModuleName(), a_objConn);

			}
			// OCSP Services Settings
			else if (obj_tableProperties.getName().equals("OcspServiceSettings")) {
				list_records = a_objConsoleDAO.getOcspServiceSettings(obj_tableProperties, a_objSubModuleProperties.getSubModuleName(), a_objConn);

			}

			// OCSP Repeater Services Settings
			else if (obj_tableProperties.getName().equals("OcspRepeaterServiceSettings")) {
				list_records = a_objConsoleDAO.getOcspRepeaterServiceSettings(obj_tableProperties, a_objSubModuleProperties.getSubModuleName(), a_objConn);

			}
			// TSA Services Settings
			else if (obj_tableProperties.getName().equals("TsaServiceSettings")) {
				list_records = a_objConsoleDAO.getTsaServiceSettings(obj_tableProperties, a_objSubModuleProperties.getSubModuleName(), a_objConn);

			}
			// XKMS Services Settings
			else if (obj_tableProperties.getName().equals("XkmsServiceSettings")) {
				list_records = a_objConsoleDAO.getXkmsServiceSettings(obj_tableProperties, a_objSubModuleProperties.getSubModuleName(), a_objConn);

			}
			// LTAN Services Settings
			else if (obj_tableProperties.getName().equals("LtanServiceSettings")) {
				list_records = a_objConsoleDAO.getLtanServiceSettings(obj_tableProperties, a_objSubModuleProperties.getSubModuleName(), a_objConn);

			}
			// ENC Services Settings
			else if (obj_tableProperties.getName().equals("EncryptionServiceSettings")) {
				// The EncryptionServiceSettings table is read with getDecryptionServiceSettings.
				list_records = a_objConsoleDAO.getDecryptionServiceSettings(obj_tableProperties, a_objSubModuleProperties.getSubModuleName(), a_objConn);

			}
			// SCVP Services Settings
			else if (obj_tableProperties.getName().equals("ScvpServiceSettings")) {
				list_records = a_objConsoleDAO.getScvpServiceSettings(obj_tableProperties, a_objSubModuleProperties.getSubModuleName(), a_objConn);

			}
			// Gateway Services Settings
			else if (obj_tableProperties.getName().equals("GatewayServiceSettings")) {
				list_records = a_objConsoleDAO.getGatewayServiceSettings(obj_tableProperties, a_objSubModuleProperties.getSubModuleName(), a_objConn);

			}
			// GoSign Settings
			else if (obj_tableProperties.getName().equals("GoSignServiceSettings")) {
				list_records = a_objConsoleDAO.getGoSignServiceSettings(obj_tableProperties, a_objSubModuleProperties.getSubModuleName(), a_objConn);

			}
			// Ocsp Monitor Services Settings
			else if (obj_tableProperties.getName().equals("OcspMonitorServiceSettings")) {
				list_records = a_objConsoleDAO.getOcspMonitorServiceSettings(obj_tableProperties, a_objSubModuleProperties.getSubModuleName(), a_objConn);

			}
			// Time Stamp Profiles for valiictaion and signing Services
			else if (obj_tableProperties.getName().equals("SigningTimeStampProfiles") || obj_tableProperties.getName().equals("LtanTimeStampingProfiles")
					|| obj_tableProperties.getName().equals("VerificationTimeStampProfiles")) {
				// The three time-stamp profile tables share one query, which takes no sub-module
				// name.
				list_records = a_objConsoleDAO.getAssignedTimeStampAuthForSigningLtanServices(obj_tableProperties, a_objConn);
			}
			// RA SERVER
			else if (obj_tableProperties.getName().equals("RaServiceSettings")) {
				list_records = a_objConsoleDAO.getRaServiceSettings(obj_tableProperties, a_objSubModuleProperties.getSubModuleName(), a_objConn);

			}
			// RAS SERVER
			else if (obj_tableProperties.getName().equals("RasServiceSettings")) {
				list_records = a_objConsoleDAO.getRasServiceSettings(obj_tableProperties, a_objSubModuleProperties.getSubModuleName(), a_objConn);

			}
			// MSS SERVER
			else if (obj_tableProperties.getName().equals("MssServiceSettings")) {
				list_records = a_objConsoleDAO.getMssServiceSettings(obj_tableProperties, a_objSubModuleProperties.getSubModuleName(), a_objConn);

			}
			// Chcek if table has Parnets / child relation then run the seprate query , because some records might exist in
			// oscppolicy manager but no exits in ocsplocaltionoids table
			else if (obj_tableProperties.getType().equalsIgnoreCase("parent") && obj_tableProperties.getName().equals("OcspCaPolicies")) {
				// The CA policy tables use getDistinctOcspCaPolicies only when typed parent.
				// Otherwise they fall through to the generic getRecords at the end.
				list_records = a_objConsoleDAO.getDistinctOcspCaPolicies(obj_tableProperties, a_objConn);
			}

			// Chcek if table has Parnets / child relation then run the seprate query , because some records might exist in
			// oscp_repeater_ca_policies table but no exits in OCSP_REPEATER_LOC_OIDS table
			else if (obj_tableProperties.getType().equalsIgnoreCase("parent") && obj_tableProperties.getName().equals("OcspRepeaterCaPolicies")) {
				list_records = a_objConsoleDAO.getDistinctOcspCaPolicies(obj_tableProperties, a_objConn);
			}

			// Chcek npkd settings

			else if (obj_tableProperties.getName().equals("NpkdServiceSettings")) {
				list_records = a_objConsoleDAO.getNPKDServiceSettings(obj_tableProperties, a_objSubModuleProperties.getSubModuleName(), a_objConn);
			}
			// Chcek ICAO settings

			else if (obj_tableProperties.getName().equals("IcaoPkdSettings")) {
				list_records = a_objConsoleDAO.getIcaoPkdSettings(obj_tableProperties, a_objSubModuleProperties.getSubModuleName(), a_objConn);
			} else {
				// Any table not named above is read with the generic query.
				list_records = a_objConsoleDAO.getRecords(obj_tableProperties, a_objConn);

			}
			// Rows keep the order the DAO returned them in, one record element per row.
			for (int l = 0; l < list_records.size(); l++) {
				recordsElement.addContent(this.createElement("record", (String) list_records.get(l)));
			}

			tableElement.addContent(recordsElement);
			subModuleElement.addContent(tableElement);
		}
		return subModuleElement;
	}

}

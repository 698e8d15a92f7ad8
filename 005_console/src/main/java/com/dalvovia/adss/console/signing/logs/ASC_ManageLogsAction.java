/*
 * Backs the console pages for signing transaction logs. Each public action method reads the shared
 * form and request parameters, queries log rows through a new ASC_ConsoleDAO, puts the results
 * into HTTP session attributes for the view, and returns a result name. list (and search, which
 * delegates to it) picks the log table for the current log mode and stores it in a field. load,
 * the view and export methods, viewCertificate and verifyHMAC read that table through
 * getTableName, so they depend on list having run earlier on the same instance; until then the
 * name is the empty string. Each method that opens a DAO clears and closes its session when it
 * finishes.
 */
package com.dalvovia.adss.console.signing.logs;

import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.common.hmac.ASC_HmacManager;
import com.dalvovia.adss.console.ASC_CertificateViewerForm;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_DataExporter;
import com.dalvovia.adss.console.ASC_RequestResponseViewerForm;
import com.dalvovia.adss.console.signing.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.AutoArchiveLogSetting;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.adss.database.SigningProfile;
import com.dalvovia.adss.database.SigningTransactionLog;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.pdf.ASC_PdfParser;
import com.dalvovia.common.api.util.ASC_Util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpSession;

import org.hibernate.Criteria;

public class ASC_ManageLogsAction extends ASC_CommonAction
{
	/**
	 * The single form instance for this action; the constructor registers it with the base class
	 * and getModel exposes it, so bound request values and the base paging helpers all work on
	 * this object.
	 */
	private ASC_ManageLogsForm m_objManageLogsForm = null;

	/**
	 * One logger shared by all instances, including the static generateSQLQuery.
	 */
	static ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageLogsAction.class);

	/**
	 * Result name that viewCertificate returns on both success and failure.
	 */
	public static final String ASC_VIEWCERTIFICATE = "view_certificate";
	int intFetchRecSize;
	// holds the list of logs fetch from database
	List list_transactionLogs;
	/**
	 * Mapped SigningTransactionLog rows produced by fillTransactionLogsList for the detail page.
	 */
	List list_newTransactionLogs;
	// variable to hold list of client ids
	List<String> list_clientIds;
	/**
	 * Log table chosen by list from the module, log type and log mode; other actions read it
	 * through getTableName.
	 */
	private String m_strTableName = "";

	/**
	 * Registering the form through setCommonForm makes inherited helpers such as
	 * processPagingTraverse and getRecordsList operate on the same form this class fills.
	 */
	public ASC_ManageLogsAction()
	{
		m_objManageLogsForm = new ASC_ManageLogsForm();
		this.setCommonForm(m_objManageLogsForm);
	}

	@Override
	public ASC_ManageLogsForm getModel()
	{
		return m_objManageLogsForm;
	}

	/**
	 * Builds one page of the transaction log listing: resolves the table, builds search criteria
	 * from the form, applies paging, checks HMACs, and publishes the rows as logsList.
	 */
	public String list() throws Exception
	{
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		try
		{
			// With false, getSession returns null when no session exists, and the next line would
			// then throw, so an existing session is required.
			HttpSession obj_session = request.getSession(false);
			obj_session.removeAttribute("LogMode");
			obj_session.setAttribute("Module", "ADSS.Module.SIGNING_SERVICE");
			obj_session.setAttribute("LogType", "TRANSACTION_LOGS");

			m_objManageLogsForm.setArchivingModule("ADSS.Module.SIGNING_SERVICE");
			m_objManageLogsForm.setArchivingLogType("TRANSACTION_LOGS");

			// && binds tighter than ||, so the filters are cleared when fetchDirection equals
			// ShowAll in any letter case, or when both sortColumn and sortOrder are present; a
			// sortColumn alone leaves the filters in place.
			if (m_objManageLogsForm.getFetchDirection() != null && m_objManageLogsForm.getFetchDirection().equalsIgnoreCase("ShowAll") ||
					request.getParameter("sortColumn") != null && request.getParameter("sortOrder") != null)
			{
				m_objManageLogsForm.setLogID(null);
				m_objManageLogsForm.setRequestType(null);
				m_objManageLogsForm.setResponseStatus(null);
				m_objManageLogsForm.setRequestId(null);
				m_objManageLogsForm.setCertificateId(null);
				m_objManageLogsForm.setRelyingPartyId(null);
				m_objManageLogsForm.setRequestTimeFrom(null);
				m_objManageLogsForm.setRequestTimeTo(null);
				m_objManageLogsForm.setResponseTimeTo(null);
				m_objManageLogsForm.setResponseTimeFrom(null);
			}
			// fetch data according log mode type(Current logs/Archived Logs)

			if (this.request.getParameter("logMode") != null)
				m_objManageLogsForm.setArchivingLogMode(this.request.getParameter("logMode"));

			// verifyHMAC and generateSQLQuery read LogMode back from the session, and verifyHMAC
			// calls equalsIgnoreCase on it, so it must be set before verification runs.
			obj_session.setAttribute("LogMode", this.m_objManageLogsForm.getArchivingLogMode());

			m_objLogManager.logDebug("LOG MODE : " + this.m_objManageLogsForm.getArchivingLogMode());

			// Only the first returned name is used; it fixes the table for this request and for
			// later actions on this instance.
			String[] l_arrTableName = fetchTableName(m_objManageLogsForm.getArchivingModule(),
					m_objManageLogsForm.getArchivingLogType(), m_objManageLogsForm.getArchivingLogMode());
			setTableName(l_arrTableName[0]);

			// get request sortColumn
			if (request.getParameter("sortColumn") != null)
				m_objManageLogsForm.setSortedColumn(request.getParameter("sortColumn"));

			// get sort order
			if (request.getParameter("sortOrder") != null)
				m_objManageLogsForm.setSortedOrder(request.getParameter("sortOrder"));

			// Clearing these first means an empty result leaves no rows from an earlier page in
			// the session.
			list_transactionLogs = null;
			list_newTransactionLogs = null;
			obj_session.removeAttribute("logsList");
			obj_session.removeAttribute("xml");

			// The criteria depend on the table name set above, and paging must adjust them before
			// getRecordsList executes them.
			Criteria obj_criteria = obj_DAO.getSigningTransactionLogsSearchCriteria(m_objManageLogsForm, m_strTableName);

			/**
			 * Paging Traverse
			 */
			processPagingTraverse(m_objManageLogsForm, obj_criteria);

			list_transactionLogs = getRecordsList(m_objManageLogsForm, obj_criteria);

			// verifyHMAC runs before the signedFile, signatureVerified and oldArchivedFile flags
			// are removed, so it still sees flags set by an earlier archive step. These flags are
			// cleared only when rows are found.
			if (list_transactionLogs != null && list_transactionLogs.size() > 0)
			{
				// now verify the HMAC (Hash Based Message Authentication Code) of
				// fetched transaction logs if HMAC is enabled...
				verifyHMAC(list_transactionLogs, obj_session);

				obj_session.setAttribute("logsList", list_transactionLogs);

				obj_session.removeAttribute("signedFile");
				obj_session.removeAttribute("signatureVerified");
				obj_session.removeAttribute("oldArchivedFile");
			}

			// The HMAC_ENABLE value is lowercased for the view; a missing setting or parameter
			// value would throw here.
			GlobalSetting obj_gs = obj_DAO.loadGlobalSetting("HMAC_ENABLE");
			m_objManageLogsForm.setShowMessage(obj_gs.getParameterValue().toLowerCase());

			checkDisplaySettingsWithMaps(obj_session, "ADSS.Module.SIGNING_SERVICE");

			// Fill automatic archival settings
			setArchiveSettings();

		}
		catch (Exception e)
		{
			// Rethrown unchanged; the finally block still releases the DAO session.
			throw e;
		}
		finally
		{
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}
		m_objLogManager.logDebug("LOADING DONE");
		return "list";
	}

	/**
	 * <p>
	 * Method to load the record of transaction log specific to given Id, along
	 * with its related authentication logs.
	 * </p>
	 * 
	 * @return
	 * @throws Exception
	 */
	public String load() throws Exception
	{
		// Shows one log and its authentication logs. Integer.parseInt on the form's logID throws
		// NumberFormatException for a missing or non-numeric id, and that exception propagates.
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		try
		{
			HttpSession obj_session = request.getSession(false);

			list_transactionLogs = null;
			list_newTransactionLogs = null;
			obj_session.removeAttribute("logsList");
			obj_session.removeAttribute("authLogsList");

			// This three-argument overload returns raw column arrays, which
			// fillTransactionLogsList turns into entities.
			list_transactionLogs = obj_DAO.loadTransactionsLog(Integer.parseInt(m_objManageLogsForm.getLogID()), false,
					getTableName());

			if (list_transactionLogs != null && list_transactionLogs.size() > 0)
			{
				list_newTransactionLogs = fillTransactionLogsList(list_transactionLogs);

				obj_session.setAttribute("logsList", list_newTransactionLogs);
			}

			/************************** Auth Transaction Log *************************/
			list_transactionLogs = obj_DAO.loadAuthenticationLog(Integer.parseInt(m_objManageLogsForm.getLogID()),
					"AuthenticationLog");

			// The authentication rows for the same id are stored as authLogsList only when some
			// exist; otherwise that attribute stays removed.
			if (list_transactionLogs != null && list_transactionLogs.size() > 0)
			{

				// An authentication-log action is created only to reuse its own row mapping, which
				// knows that table's column order.
				com.dalvovia.adss.console.authentication.logs.ASC_ManageLogsAction obj_manageLogsAction
						= new com.dalvovia.adss.console.authentication.logs.ASC_ManageLogsAction();

				list_newTransactionLogs = obj_manageLogsAction.fillTransactionLogsList(list_transactionLogs);

				obj_session.setAttribute("authLogsList", list_newTransactionLogs);
			}
			/************************** Auth Transaction Log *************************/
		}
		catch (Exception e)
		{
			throw e;
		}
		finally
		{
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}
		m_objLogManager.logDebug("LOADING DONE");
		return "load";
	}

	/**
	 * <p>
	 * Method loads the search criteria page for signing logs.
	 * </p>
	 * 
	 * @return String
	 */
	public String initSearch() throws Exception
	{
		// Prepares the search page by loading every relying party id for the selection list.
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		try
		{
			HttpSession obj_session = request.getSession(false);
			list_clientIds = null;
			obj_session.removeAttribute("clientIDs");

			list_clientIds = obj_DAO.getAllRelyingPartyId();

			// An empty or null list leaves clientIDs absent, so the page must handle the missing
			// attribute.
			if (list_clientIds != null && list_clientIds.size() > 0)
			{
				obj_session.setAttribute("clientIDs", list_clientIds);
			}
		}
		catch (Exception e)
		{
			throw e;
		}
		finally
		{
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}
		// Clearing logID keeps a previously viewed log from narrowing the next search.
		m_objManageLogsForm.setLogID(null);
		return "search";
	}

	/**
	 * <p>
	 * Method called to search logs specific to parameters provided; it
	 * delegates to the list action.
	 * </p>
	 * 
	 * @return String
	 */
	public String search() throws Exception
	{
		// Criteria from the search page are already bound into the form; if both sortColumn and
		// sortOrder are also present, list clears them.
		return list();
	}

	/**
	 * Method to get data from DB to show request and response xml.
	 * 
	 * @return
	 */
	public String viewRequestResponseXML() throws Exception
	{
		HttpSession obj_session = request.getSession(false);
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		Object logs = null;
		list_transactionLogs = null;
		String a_strRequestMode = null;
		String requestXML = null;
		String responseXML = null;
		try
		{
			// get(0) throws on an empty result, and the catch below turns that into a logged
			// exception and the normal result name.
			list_transactionLogs = obj_DAO.loadTransactionsLog(Integer.parseInt(m_objManageLogsForm.getLogID()),
					getTableName());

			logs = list_transactionLogs.get(0);

			ASC_RequestResponseViewerForm a_objRequestResponseViewerActionForm = new ASC_RequestResponseViewerForm();
			// The row is held as Object and read through reflection by method name, so any entity
			// type with these getters works.
			requestXML = (String) ASC_Util.invokeMethod(logs, "getRequestXml", null, null);
			responseXML = (String) ASC_Util.invokeMethod(logs, "getResponseXml", null, null);
			a_strRequestMode = (String) ASC_Util.invokeMethod(logs, "getRequestMode", null, null);
			a_objRequestResponseViewerActionForm.setRequest(requestXML);
			a_objRequestResponseViewerActionForm.setResponse(responseXML);

			byte[] b_arrResDecoded = null;
			byte[] b_arrReqDecoded = null;

			// A null request mode throws here and is handled by the catch. In http mode the stored
			// values are encoded serialized Properties, which are decoded and then deserialized
			// through readProperties.
			if (a_strRequestMode.equalsIgnoreCase("http"))
			{
				b_arrReqDecoded = ASC_Util.decode(requestXML);
				b_arrResDecoded = ASC_Util.decode(responseXML);

				Properties obj_reqMap = readProperties(b_arrReqDecoded);
				Properties obj_resMap = readProperties(b_arrResDecoded);

				Map<String, Properties> obj_httpReqResMap = new HashMap<String, Properties>();
				obj_httpReqResMap.put("httprequest", obj_reqMap);
				obj_httpReqResMap.put("httpresponse", obj_resMap);

				if (obj_session.getAttribute("request_response_info") != null)
				{
					obj_session.removeAttribute("request_response_info");
					obj_session.removeAttribute("http_request_response");
				}

				obj_session.setAttribute("request_response_info", a_objRequestResponseViewerActionForm);
				obj_session.setAttribute("http_request_response", obj_httpReqResMap);

				// HTTP traffic goes to its own result, with the headers map stored as
				// http_request_response.
				return "http_request_response";

			}
			else if (a_strRequestMode.equalsIgnoreCase("xml")
					|| a_strRequestMode.equalsIgnoreCase("DSS")
					|| a_strRequestMode.equalsIgnoreCase("N/A"))
			{
				if (obj_session.getAttribute("request_response_info") != null)
				{
					obj_session.removeAttribute("request_response_info");
				}

				obj_session.setAttribute("request_response_info", a_objRequestResponseViewerActionForm);
			}
		}
		catch (Exception ex)
		{
			m_objLogManager.logException("Exception occurred :", ex);
			// Errors are logged and not rethrown, so the user always reaches the viewer page.
			return "view_request_response";
		}
		finally
		{
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}
		return "view_request_response";
	}

	/**
	 * Method to get data from DB to show backend request and response.
	 * 
	 * @return
	 */
	public String viewRemoteRequestResponseXML() throws Exception
	{
		// Same flow as viewRequestResponseXML, but reads the backend request and response that the
		// service exchanged with a remote party.
		HttpSession obj_session = request.getSession(false);
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		Object logs = null;
		list_transactionLogs = null;
		String a_strRequestMode = null;
		String requestXML = null;
		String responseXML = null;
		try
		{
			list_transactionLogs = obj_DAO.loadTransactionsLog(Integer.parseInt(m_objManageLogsForm.getLogID()),
					getTableName());

			logs = list_transactionLogs.get(0);

			ASC_RequestResponseViewerForm a_objRequestResponseViewerActionForm = new ASC_RequestResponseViewerForm();
			requestXML = (String) ASC_Util.invokeMethod(logs, "getBackendRequest", null, null);
			responseXML = (String) ASC_Util.invokeMethod(logs, "getBackendResponse", null, null);
			a_strRequestMode = (String) ASC_Util.invokeMethod(logs, "getRequestMode", null, null);
			a_objRequestResponseViewerActionForm.setRequest(requestXML);
			a_objRequestResponseViewerActionForm.setResponse(responseXML);

			byte[] b_arrResDecoded = null;
			byte[] b_arrReqDecoded = null;

			if (a_strRequestMode.equalsIgnoreCase("http"))
			{
				b_arrReqDecoded = ASC_Util.decode(requestXML);
				b_arrResDecoded = ASC_Util.decode(responseXML);

				// In http mode both backend values must hold encoded serialized Properties; any
				// other class in the stream makes readProperties throw, which the catch logs.
				final Properties obj_reqProp = readProperties(b_arrReqDecoded);
				final Properties obj_resProp = readProperties(b_arrResDecoded);
				HashMap obj_httpReqResMap = new HashMap();
				obj_httpReqResMap.put("httprequest", obj_reqProp);
				obj_httpReqResMap.put("httpresponse", obj_resProp);

				if (obj_session.getAttribute("request_response_info") != null)
				{
					obj_session.removeAttribute("request_response_info");
					obj_session.removeAttribute("http_request_response");
				}

				obj_session.setAttribute("request_response_info", a_objRequestResponseViewerActionForm);
				obj_session.setAttribute("http_request_response", obj_httpReqResMap);

				return "http_request_response";

			}
			else if (a_strRequestMode.equalsIgnoreCase("xml")
					|| a_strRequestMode.equalsIgnoreCase("DSS")
					|| a_strRequestMode.equalsIgnoreCase("N/A"))
			{
				// Unlike the front-end viewer, this branch does not remove the old attribute
				// first; setAttribute replaces it anyway.
				obj_session.setAttribute("request_response_info", a_objRequestResponseViewerActionForm);
			}
		}
		catch (Exception ex)
		{
			m_objLogManager.logException("Exception occurred :", ex);
			return "view_request_response";
		}
		finally
		{
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}
		return "view_request_response";
	}

	/**
	 * <p>
	 * This method fetches the input document and display to user.
	 * </p>
	 * 
	 * @return
	 * @throws Exception
	 */
	public String viewInputDocument() throws Exception
	{
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		HttpSession obj_session = request.getSession(false);
		list_transactionLogs = null;
		// contenttype is removed before the try, so a failure leaves no stale content type for the
		// viewer.
		obj_session.removeAttribute("contenttype");
		try
		{
			// load the specific transaction from database
			list_transactionLogs = obj_DAO.loadTransactionsLog(Integer.parseInt(m_objManageLogsForm.getLogID()),
					getTableName());

			Object logs = list_transactionLogs.get(0);

			if (logs != null)
			{
				String inputDocument = (String) ASC_Util.invokeMethod(logs, "getInputDocument", null, null);

				String transactionContentType = (String) ASC_Util.invokeMethod(logs, "getTransactionContentType", null,
						null);

				if (inputDocument != null && !inputDocument.equals(""))
				{
					// A null content type throws here and the catch still returns viewXML.
					if (transactionContentType.equalsIgnoreCase("pdf"))
					{
						byte[] obj_byteArrDocument = ASC_Util.decode(inputDocument);

						try
						{
							// The parser is built only to test whether the bytes parse as a PDF;
							// if it throws, the bytes are sent as a download through
							// exportInputDocument(byte[]), and that method's result replaces
							// viewXML.
							new ASC_PdfParser(obj_byteArrDocument);

							obj_session.setAttribute("xml", obj_byteArrDocument);
						}
						catch (Exception e)
						{
							// not a parsable PDF, offer it as a download instead
							return exportInputDocument(obj_byteArrDocument);
						}
					}
					else
					{
						// first decode the document from base64 then set it
						// to session attribute
						obj_session.setAttribute("xml", new String(ASC_Util.decode(inputDocument)));
					}
				}
				else
				{
					// if input document is null then put null in session
					// attribute
					obj_session.setAttribute("xml", null);
				}
				// The content type is stored even when the document is empty, so the view can
				// choose its renderer.
				obj_session.setAttribute("contenttype", transactionContentType);
			}
			return "viewXML";
		}
		catch (Exception ex)
		{
			m_objLogManager.logException("Exception occurred :", ex);
			return "viewXML";
		}
		finally
		{
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}
	}

	/**
	 * <p>
	 * This method fetches the output document and display to user.
	 * </p>
	 * 
	 * @return
	 * @throws Exception
	 */
	public String viewOutputDocument() throws Exception
	{
		// Mirrors viewInputDocument for the output document, but a PDF is stored as raw bytes
		// without the parse check and never falls back to download.
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		HttpSession obj_session = request.getSession(false);
		list_transactionLogs = null;
		obj_session.removeAttribute("contenttype");
		try
		{
			// load the specific transaction from database
			list_transactionLogs = obj_DAO.loadTransactionsLog(Integer.parseInt(m_objManageLogsForm.getLogID()),
					getTableName());

			Object logs = list_transactionLogs.get(0);

			if (logs != null)
			{
				String outputDocument = (String) ASC_Util.invokeMethod(logs, "getOutputDocument", null, null);

				String transactionContentType = (String) ASC_Util.invokeMethod(logs, "getTransactionContentType", null,
						null);

				if (outputDocument != null && !outputDocument.equals(""))
				{
					if (transactionContentType.equalsIgnoreCase("pdf"))
					{
						obj_session.setAttribute("xml", ASC_Util.decode(outputDocument));
					}
					else
					{
						// first decode the document from base64 then set it
						// to session attribute
						obj_session.setAttribute("xml", new String(ASC_Util.decode(outputDocument)));
					}
				}
				else
				{
					// if output document is null then put null in session
					// attribute
					obj_session.setAttribute("xml", null);
				}
				obj_session.setAttribute("contenttype", transactionContentType);
			}
		}
		catch (Exception ex)
		{
			m_objLogManager.logException("Exception occurred :", ex);
			return "viewXML";
		}
		finally
		{
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}
		return "viewXML";
	}

	/**
	 * <p>This method exports input document.</p> 
	 * @return
	 * @throws Exception
	 */
	public String exportInputDocument() throws Exception
	{
		final HttpSession obj_session = request.getSession(false);
		list_transactionLogs = null;
		// The extension comes from the content type bound on the form, not from the stored log
		// row.
		String str_fileExtension = m_objManageLogsForm.getTransactionContentType();
		// Listed office and text types keep their own lowercased extension. MS_WORD maps to docx,
		// MS_EXCEL to xlsx, and anything else, null included, to p7b. For example, DOCX gives docx
		// and pdf gives p7b.
		if (!("doc".equalsIgnoreCase(str_fileExtension)
				|| "docx".equalsIgnoreCase(str_fileExtension)
				|| "xls".equalsIgnoreCase(str_fileExtension)
				|| "xlsx".equalsIgnoreCase(str_fileExtension)
				|| "ppt".equalsIgnoreCase(str_fileExtension)
				|| "pptx".equalsIgnoreCase(str_fileExtension)
				|| "odt".equalsIgnoreCase(str_fileExtension)
				|| "sxw".equalsIgnoreCase(str_fileExtension)
				|| "rtf".equalsIgnoreCase(str_fileExtension)
				|| "txt".equalsIgnoreCase(str_fileExtension)
				|| "ods".equalsIgnoreCase(str_fileExtension)
				|| "csv".equalsIgnoreCase(str_fileExtension)
				|| "tif".equalsIgnoreCase(str_fileExtension)
				|| "tsv".equalsIgnoreCase(str_fileExtension))
			)
		{
			/*Other then Office Extensions*/
			if ("MS_WORD".equalsIgnoreCase(str_fileExtension))
			{
				str_fileExtension = "docx";
			}
			else if ("MS_EXCEL".equalsIgnoreCase(str_fileExtension))
			{
				str_fileExtension = "xlsx";
			}
			else
			{
				str_fileExtension = "p7b";
			}
		}
		else
		{
			str_fileExtension = str_fileExtension.toLowerCase();
		}
		final String str_appPath = ASC_AdvancedSettings.get("system").getProperty("ADSS_INSTALLATION_DIR");
		// Every export of this kind writes to the same fixed file name under the installation temp
		// folder.
		final String str_filePath = str_appPath + "/temp/InputDocument." + str_fileExtension;
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		try
		{
			list_transactionLogs = obj_DAO.loadTransactionsLog(Integer.parseInt(m_objManageLogsForm.getLogID()),
					getTableName());

			final Object logs = list_transactionLogs.get(0);

			// The exporter is opened before the content check, so a file is produced in both
			// branches.
			ASC_DataExporter obj_dataExporter = new ASC_DataExporter(str_filePath);

			final String inputDocument = (String) ASC_Util.invokeMethod(logs, "getInputDocument", null, null);

			if (inputDocument != null && !inputDocument.equals(""))
			{
				obj_session.setAttribute("fileName", "InputDocument." + str_fileExtension);

				obj_session.setAttribute("dataType", "fileData");

				obj_session.setAttribute("file", str_filePath);

				// The document is decoded before being written, and notifyComplete follows addData
				// to finish the file.
				obj_dataExporter.addData(ASC_Util.decode(inputDocument));
				obj_dataExporter.notifyComplete();
			}
			else
			{
				// An empty document is exported as a placeholder message named with a p7c
				// extension, while the file path keeps the computed extension.
				obj_session.setAttribute("fileName", "InputDocument.p7c");

				obj_session.setAttribute("dataType", "fileData");

				obj_session.setAttribute("file", str_filePath);

				obj_dataExporter.addData("Requested data not found ".getBytes());
				obj_dataExporter.notifyComplete();
			}
		}
		catch (Exception ex)
		{
			m_objLogManager.logException("Exception occurred :", ex);
			return "exportReport";
		}
		finally
		{
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}
		return "exportReport";
	}

	/**
	 * <p>This method exports input document when it is in bytes format not in string format e.g pdf doc.</p> 
	 * @return
	 * @throws Exception
	 */
	private String exportInputDocument(byte[] a_byteArrDocument) throws Exception
	{
		// Writes already-decoded bytes, used by viewInputDocument when a PDF fails to parse; the
		// extension is always p7b.
		ASC_DataExporter obj_dataExporter = null;
		String str_extension = "p7b";

		final String str_appPath = ASC_AdvancedSettings.get("system").getProperty("ADSS_INSTALLATION_DIR");

		String str_filePath = str_appPath + "/temp/InputDocument." + str_extension;
		try
		{
			obj_dataExporter = new ASC_DataExporter(str_filePath);
			if (a_byteArrDocument != null)
			{
				// request.getSession() with no argument creates a session if none exists, unlike
				// getSession(false) elsewhere.
				request.getSession().setAttribute("fileName", "InputDocument." + str_extension);
				request.getSession().setAttribute("dataType", "fileData");
				request.getSession().setAttribute("file", str_filePath);
				obj_dataExporter.addData(a_byteArrDocument);
				obj_dataExporter.notifyComplete();
			}
			else
			{
				request.getSession().setAttribute("fileName", "InputDocument." + str_extension);
				request.getSession().setAttribute("dataType", "fileData");
				request.getSession().setAttribute("file", str_filePath);
				obj_dataExporter.addData("Requested data not found ".getBytes());
				obj_dataExporter.notifyComplete();
			}
		}
		catch (Exception ex)
		{
			// Failures are only logged; the method still returns exportReport.
			m_objLogManager.logException("Exception occurred :", ex);
		}

		return "exportReport";
	}

	/**
	 * <p> This method exports output document.</p> 
	 * @return
	 * @throws Exception
	 */
	public String exportOutputDocument() throws Exception
	{
		// Output export maps only MS_WORD to docx and MS_EXCEL to xlsx; every other content type,
		// including the office types that input export keeps, becomes p7b.
		final HttpSession obj_session = request.getSession(false);
		list_transactionLogs = null;
		String str_fileExtension = m_objManageLogsForm.getTransactionContentType();
		final String str_appPath = ASC_AdvancedSettings.get("system").getProperty("ADSS_INSTALLATION_DIR");

		if ("MS_WORD".equalsIgnoreCase(str_fileExtension))
		{
			str_fileExtension = "docx";
		}
		else if ("MS_EXCEL".equalsIgnoreCase(str_fileExtension))
		{
			str_fileExtension = "xlsx";
		}
		else
		{
			str_fileExtension = "p7b";
		}
		final String str_filePath = str_appPath + "/temp/OutputDocument." + str_fileExtension;
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		try
		{
			list_transactionLogs = obj_DAO.loadTransactionsLog(Integer.parseInt(m_objManageLogsForm.getLogID()),
					getTableName());

			final Object logs = list_transactionLogs.get(0);

			final ASC_DataExporter obj_dataExporter = new ASC_DataExporter(str_filePath);

			final String outputDocument = (String) ASC_Util.invokeMethod(logs, "getOutputDocument", null, null);

			if (outputDocument != null && !outputDocument.equals(""))
			{
				obj_session.setAttribute("fileName", "OutputDocument." + str_fileExtension);
				obj_session.setAttribute("file", str_filePath);
				obj_session.setAttribute("dataType", "fileData");

				obj_dataExporter.addData(ASC_Util.decode(outputDocument));
				obj_dataExporter.notifyComplete();
			}
			else
			{
				// An empty output document produces the placeholder text with a p7c file name.
				obj_session.setAttribute("fileName", "OutputDocument.p7c");
				obj_session.setAttribute("file", str_filePath);
				obj_session.setAttribute("dataType", "fileData");
				obj_dataExporter.addData("Requested data not found ".getBytes());
				obj_dataExporter.notifyComplete();
			}

		}
		catch (Exception ex)
		{
			m_objLogManager.logException("Exception occurred :", ex);
			return "exportReport";
		}
		finally
		{
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}

		return "exportReport";
	}

	/**
	 * <p>Uses the parameters passed to it and generates a dynamic query.</p>
	 * 
	 * @param query
	 * @param logID
	 * @param reqID
	 * @param docCert
	 * @param reqType
	 * @param resStatus
	 * @param reqTimeTo
	 * @param reqTimeFrom
	 * @param resTimeTo
	 * @param resTimeFrom
	 * @param orgID
	 * @return
	 */

	private String makeSearchLogsQuery(String query, String logID, String reqID, String docCert, String reqType,
			String resStatus, String reqTimeTo, String reqTimeFrom, String resTimeTo, String resTimeFrom, String orgID)
	{
		// Appends one condition ending in " and " for each non-empty filter to the given query
		// prefix, then trims the last "and".
		try
		{
			ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
			try
			{
				// The JDBC connection is used only so composeDateForDatabase can format dates for
				// the connected database.
				Connection obj_connection = obj_DAO.getSession().connection();

				if (!(logID == null || logID.isEmpty()))
				{
					query = query + "logs.id=" + "'" + logID + "'" + " and ";
				}
				if (reqID != null && !"".equals(reqID))
				{
					query = query + "logs.requestId=" + "'" + reqID + "'" + " and ";
				}
				if (docCert != null && !"".equals(docCert))
				{
					query = query + "logs.certificateId LIKE '%" + docCert + "%' and ";
				}
				if (reqType != null && !"".equals(reqType))
				{
					query = query + "logs.requestType=" + "'" + reqType + "'" + " and ";
				}
				if (resStatus != null && !"".equals(resStatus))
				{
					query = query + "logs.responseStatus=" + "'" + resStatus + "'" + " and ";
				}
				if (orgID != null && !"".equals(orgID))
				{
					// The relying party id is trimmed and matched as a substring, as the
					// certificate id is.
					query = query + "logs.relyingPartyId LIKE '%" + orgID.trim() + "%' and ";
				}
				if (reqTimeFrom != null && !reqTimeFrom.equals(""))
				{
					query = query + "logs.requestTime" + " >= '"
							+ ASC_Util.composeDateForDatabase(this.getDate(reqTimeFrom), obj_connection) + "' and ";
				}

				if (reqTimeTo != null && !reqTimeTo.equals(""))
				{
					query = query + "logs.requestTime" + " <= '"
							+ ASC_Util.composeDateForDatabase(this.getDate(reqTimeTo), obj_connection) + "' and ";
				}

				if (resTimeFrom != null && !resTimeFrom.equals(""))
				{
					query = query + "logs.responseTime >= '"
							+ ASC_Util.composeDateForDatabase(this.getDate(resTimeFrom), obj_connection) + "' and ";
				}

				if (resTimeTo != null && !resTimeTo.equals(""))
				{
					query = query + "logs.responseTime <= '"
							+ ASC_Util.composeDateForDatabase(this.getDate(resTimeTo), obj_connection) + "' and ";
				}
				// This drops the trailing " and" together with the space before it. For example,
				// "where " with logID 5 becomes "where logs.id='5' and ", which trims to "where
				// logs.id='5'". With no filters, the cut falls on the last "and" in the prefix; if
				// there is none, the negative end index throws, and the outer catch logs it and
				// returns null.
				query = query.substring(0, query.lastIndexOf("and") - 1);
			}
			catch (Exception e)
			{
				throw e;
			}
			finally
			{
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}
			return query;
		}
		catch (Exception ex)
		{
			m_objLogManager.logException(ex.getMessage(), ex);
		}
		return null;
	}

	/**
	 * Generate SQL query and set it in the SessionObject of JSP this query is
	 * executed by the servlet and result in from of CSV will be presented to
	 * User.
	 * 
	 * @param a_strQuery
	 * @param a_objSession
	 * @throws Exception
	 */
	private static void generateSQLQuery(String a_strQuery, HttpSession a_objSession) throws Exception
	{
		// Builds a plain SQL export query from the stored auto-archive setting and stores it as
		// SQLQuery, with ColumnNames, in the session.
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		try
		{
			String str_query = "";
			String str_tableName = "";
			String str_columnNames = "";

			// Module, LogType and LogMode are read from the session as list left them.
			String str_module = (String) a_objSession.getAttribute("Module");

			String str_logType = (String) a_objSession.getAttribute("LogType");

			String str_logMode = (String) a_objSession.getAttribute("LogMode");

			// Removing these first means that when no archive setting exists, both attributes stay
			// absent.
			a_objSession.removeAttribute("SQLQuery");
			a_objSession.removeAttribute("ColumnNames");

			AutoArchiveLogSetting obj_autoArchivelogSetting = obj_consoleDAO.loadAutoArchiveSettings(str_module,
					str_logType);

			if (obj_autoArchivelogSetting != null)
			{
				String str_tables;
				String str_columns;

				// The table and column settings may hold several entries separated by "~"; only
				// the first entry of each is used.
				str_tables = obj_autoArchivelogSetting.getTableName();
				if (str_tables.contains("~"))
					str_tableName = str_tables.substring(0, str_tables.indexOf('~'));
				else
					str_tableName = str_tables;

				// Archived logs live in a table whose name is the live name with "T" appended, so
				// "A~B" in Archived mode gives "AT".
				if ("Archived".equals(str_logMode))
					str_tableName += "T";

				str_columns = obj_autoArchivelogSetting.getColumnNames();
				if (str_columns.contains("~"))
					str_columnNames = str_columns.substring(0, str_columns.indexOf('~'));
				else
					str_columnNames = str_columns;

				String str_subQuery = null;

				if (!a_strQuery.equals(""))
				{
					// Keeps the text after the second occurrence of "as". The matches are plain
					// substrings, so "as" inside a word also counts, and a missing second match
					// makes indexOf return -1, so the cut starts at index 1.
					str_subQuery = a_strQuery.substring(a_strQuery.indexOf("as") + 2, a_strQuery.length());
					str_subQuery = str_subQuery.substring(str_subQuery.indexOf("as") + 2, str_subQuery.length());
				}

				str_query = "select " + str_columnNames + " from " + str_tableName + " "
						+ (str_subQuery != null ? str_subQuery : "");

				a_objSession.setAttribute("SQLQuery", str_query);
				a_objSession.setAttribute("ColumnNames", str_columnNames);
			}
		}
		catch (Exception e)
		{
			throw e;
		}
		finally
		{
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}
	}

	/**
	 * <p>
	 * Builds SigningTransactionLog objects from the raw column arrays fetched
	 * from DB.
	 * </p>
	 * 
	 * @return list of filled SigningTransactionLog objects
	 * @param a_listLogs
	 * @throws Exception
	 */
	public List<SigningTransactionLog> fillTransactionLogsList(List a_listLogs) throws Exception
	{
		// Maps raw rows from the three-argument loadTransactionsLog into SigningTransactionLog
		// objects.
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		List<SigningTransactionLog> listNewLogs = new ArrayList<SigningTransactionLog>();
		for (Iterator i_ListItr = a_listLogs.iterator(); i_ListItr.hasNext();)
		{
			// Each row must be an Object[] of at least 21 columns in this fixed order. Columns 1
			// and 2 are dereferenced without a null check, and column 0 must be a Long.
			Object[] arr_transLogs = (Object[]) i_ListItr.next();
			SigningTransactionLog transLog = new SigningTransactionLog();
			transLog.setId((Long) arr_transLogs[0]);
			transLog.setRequestType(arr_transLogs[1].toString());
			transLog.setResponseStatus(arr_transLogs[2].toString());
			transLog.setRequestTime((Date) arr_transLogs[3]);
			transLog.setResponseTime((Date) arr_transLogs[4]);
			// String.valueOf turns a null flag into the text "null" rather than null.
			transLog.setIsDocumentExist(String.valueOf(arr_transLogs[5]));
			if (arr_transLogs[6] != null)
				transLog.setRequestId(arr_transLogs[6].toString());
			else
				transLog.setRequestId(null);

			if (arr_transLogs[7] != null)
				transLog.setMessage(arr_transLogs[7].toString());
			else
				transLog.setMessage(null);
			if (arr_transLogs[8] != null)
			{
				// The stored profile id is replaced by the profile's name when that profile still
				// exists; otherwise the raw id is kept.
				SigningProfile signing_profile = obj_DAO.loadSigningProfile(arr_transLogs[8].toString());
				if (signing_profile != null)
					transLog.setProfileId(signing_profile.getName());
				else
					transLog.setProfileId(arr_transLogs[8].toString());
			}
			else
				transLog.setProfileId(null);

			if (arr_transLogs[9] != null)
				transLog.setRelyingPartyId(arr_transLogs[9].toString());
			else
				transLog.setRelyingPartyId(null);

			if (arr_transLogs[10] != null)
				transLog.setCertificateId(arr_transLogs[10].toString());
			else
				transLog.setCertificateId(null);

			if (arr_transLogs[11] != null)
				transLog.setTransactionContentType(arr_transLogs[11].toString());
			else
				transLog.setTransactionContentType(null);

			if (arr_transLogs[12] != null)
				transLog.setHmac(arr_transLogs[12].toString());
			else
				transLog.setHmac(null);

			if (arr_transLogs[13] != null)
				transLog.setRelyingPartySslCert(arr_transLogs[13].toString());
			else
				transLog.setRelyingPartySslCert(null);

			if (arr_transLogs[14] != null)
				transLog.setRelyingPartySigningCert(arr_transLogs[14].toString());
			else
				transLog.setRelyingPartySigningCert(null);

			if (arr_transLogs[15] != null)
				transLog.setErrorCode(arr_transLogs[15].toString());
			else
				transLog.setErrorCode(null);

			if (arr_transLogs[16] != null)
				transLog.setRequestMode(arr_transLogs[16].toString());
			else
				transLog.setRequestMode(null);

			if (arr_transLogs[17] != null)
				transLog.setRequestXml(arr_transLogs[17].toString());
			else
				transLog.setRequestXml(null);

			if (arr_transLogs[18] != null)
				transLog.setInputDocument(arr_transLogs[18].toString());
			else
				transLog.setInputDocument(null);

			if (arr_transLogs[19] != null)
				transLog.setOutputDocument(arr_transLogs[19].toString());
			else
				transLog.setOutputDocument(null);

			// Unlike the other optional columns, a null backend request leaves the field at its
			// default instead of setting null explicitly.
			if (arr_transLogs[20] != null)
				transLog.setBackendRequest(arr_transLogs[20].toString());

			// A non-empty error code replaces the stored message with the text for that code from
			// the console_messages bundle.
			if (transLog.getErrorCode() != null && !transLog.getErrorCode().equals(""))
			{
				transLog.setMessage(
						ASC_Util.getResourceBundle("console_messages", null).getProperty(transLog.getErrorCode()));
			}
			listNewLogs.add(transLog);
		}
		// The DAO is released only after the loop completes.
		obj_DAO.clearSession();
		obj_DAO.closeSession();
		return listNewLogs;
	}

	/**
	 * Method to view certificate.
	 * 
	 * @return
	 */
	public String viewCertificate() throws Exception
	{
		// Shows the relying party SSL or signing certificate of one log. The id comes from the
		// logId request parameter, not from the form.
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		final HttpSession obj_session = request.getSession(false);
		obj_session.removeAttribute("certInfo");
		m_objLogManager.logDebug("Transaction Log ID : " + this.request.getParameter("logId"));
		try
		{
			final List obj_list = obj_DAO
					.loadTransactionsLog(Long.valueOf(this.request.getParameter("logId")).longValue(), getTableName());

			// The row is cast straight to SigningTransactionLog, so a table mapped to another
			// entity type fails here and reaches the catch.
			final SigningTransactionLog obj_signingTransactionLog = (SigningTransactionLog) obj_list.get(0);

			ASC_CertificateViewerForm objCertActionForm = new ASC_CertificateViewerForm();
			String certificate = "";

			// Only the exact, case-sensitive value "ssl" selects the SSL certificate; any other
			// value selects the signing certificate, and a missing certType throws.
			if (this.request.getParameter("certType").equals("ssl"))
			{
				certificate = obj_signingTransactionLog.getRelyingPartySslCert();
			}
			else
			{
				certificate = obj_signingTransactionLog.getRelyingPartySigningCert();
			}
			objCertActionForm.loadCertificate(certificate);

			obj_session.setAttribute("certInfo", objCertActionForm);
		}
		catch (Exception ex)
		{
			m_objLogManager.logException("Unable to get specific Log Record", ex);
			return ASC_VIEWCERTIFICATE;
		}
		finally
		{
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}
		return ASC_VIEWCERTIFICATE;
	}

	/**
	 * This method is going to verify the integrity of logs, If Integrity is
	 * killed add message in the transaction log object so jsp can verify it.
	 * 
	 * @param a_objRecordList
	 * @param a_objSession
	 * @throws Exception
	 */
	@Override
	public void verifyHMAC(List a_objRecordList, HttpSession a_objSession) throws Exception
	{
		// Marks listed logs whose HMAC check fails, so the page can flag them. Exceptions
		// propagate after the DAO is released.
		ASC_ConsoleDAO obj_DAO = null;
		try
		{
			boolean b_doVerify = true;
			boolean b_verified = true;

			SigningTransactionLog obj_logRecord = null;
			Object obj_completeLogRecord = null;

			obj_DAO = new ASC_ConsoleDAO();
			// Check whether global setting for HMAC is enable or not.
			GlobalSetting obj_gs = obj_DAO.loadGlobalSetting("HMAC_ENABLE");
			// parseBoolean enables verification only for "true" in any letter case; any other
			// value, null included, skips all checks.
			b_doVerify = Boolean.parseBoolean(obj_gs.getParameterValue());

			if (b_doVerify)
			{
				for (Iterator i_ItrLogs = a_objRecordList.iterator(); i_ItrLogs.hasNext();)
				{
					obj_logRecord = (SigningTransactionLog) i_ItrLogs.next();

					// The listed objects may lack fields the HMAC covers, so the full row is
					// reloaded by id from the current table.
					obj_completeLogRecord = obj_DAO
							.loadTransactionsLog(obj_logRecord.getId().longValue(), getTableName())
							.get(0);

					// An archived page whose archive file is flagged as signed, old and
					// signature-verified is accepted without recomputing each HMAC. A null LogMode
					// throws here.
					if (((String) a_objSession.getAttribute("LogMode")).equalsIgnoreCase("Archived")
							&& a_objSession.getAttribute("signedFile") != null
							&& ((String) a_objSession.getAttribute("signedFile")).equalsIgnoreCase("true")
							&& a_objSession.getAttribute("oldArchivedFile") != null
							&& ((String) a_objSession.getAttribute("oldArchivedFile")).equalsIgnoreCase("true")
							&& a_objSession.getAttribute("signatureVerified") != null
							&& ((String) a_objSession.getAttribute("signatureVerified")).equalsIgnoreCase("true"))
					{
						b_verified = true;
					}
					else
					{
						b_verified = ASC_HmacManager.isHmacValid(obj_completeLogRecord);
					}

					if (!b_verified)
					{
						String str_existingHMAC = getHMAC(obj_completeLogRecord);

						// A missing stored HMAC, or one already marked as a device error, is
						// reported as PKCS11_DEVICE_CONNECTION_ERROR; any other failure is
						// TAMPERED. The marker is written to the listed object the view shows, not
						// to the reloaded row.
						if (str_existingHMAC == null || str_existingHMAC.equalsIgnoreCase("")
								|| str_existingHMAC.equalsIgnoreCase("PKCS11_DEVICE_CONNECTION_ERROR"))
						{
							ASC_Util.invokeMethod(obj_logRecord, "setHmac",
									new Class[] { String.class }, new Object[] { "PKCS11_DEVICE_CONNECTION_ERROR" });
						}
						else
						{
							ASC_Util.invokeMethod(obj_logRecord, "setHmac", new Class[] { String.class },
									new Object[] { "TAMPERED" });
						}
					}

					obj_completeLogRecord = null;
				}
			}

		}
		finally
		{
			// release database connection objects
			if (obj_DAO != null)
			{
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}
		}
	}

	/**
	 * Deserializes a logged HTTP header set, returning null for null input.
	 */
	private static Properties readProperties(byte[] a_byteArrData) throws IOException, ClassNotFoundException
	{
		if (a_byteArrData == null)
			return null;
		ObjectInputStream obj_in = new ObjectInputStream(new ByteArrayInputStream(a_byteArrData))
		{
			@Override
			protected Class<?> resolveClass(ObjectStreamClass a_objDesc) throws IOException, ClassNotFoundException
			{
				String str_name = a_objDesc.getName();
				// Only Properties and Hashtable class descriptors are resolved; any other class
				// named in the stream raises InvalidClassException before that class is loaded.
				if (!Properties.class.getName().equals(str_name) && !Hashtable.class.getName().equals(str_name))
					throw new InvalidClassException(str_name, "Unexpected class in logged HTTP data");
				return super.resolveClass(a_objDesc);
			}
		};
		try
		{
			return (Properties) obj_in.readObject();
		}
		finally
		{
			// The stream is closed even when readObject or the Properties cast fails.
			obj_in.close();
		}
	}

	public String getTableName()
	{
		return m_strTableName;
	}

	/**
	 * Set by list from the resolved table names.
	 */
	public void setTableName(final String a_strTableName)
	{
		m_strTableName = a_strTableName;
	}

}

package com.dalvovia.adss.console.tsa.logs;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.tsa.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.TsaTransactionLog;
import com.dalvovia.adss.database.TsaTransactionLogsT;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import java.util.List;

import javax.servlet.http.HttpSession;

/**
 * This class is the action class for the TSA request/response viewer of the
 * Logs Console. The values returned from its methods define the view to be
 * shown in response.
 * <p>
 * Each small action is following a separate method.
 * <ul>
 * <li>viewTSA - Shows page for request response viewer.
 * <li>reportTSA - Shows page for request response viewer of the log given by the logID parameter.
 * <li>exportRequest - It is used to get the decoded request to be used for export.
 * <li>exportResponse - It is used to get the decoded response to be used for export.
 * <li>export - It is used to export request or response in binary format.
 * </ul>
 * 
 * @see ASC_CommonAction
 * 
 */

public class ASC_TSARequestResponseViewerAction extends ASC_CommonAction {
	private static ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_TSARequestResponseViewerAction.class);
	private ASC_TSARequestResponseViewerForm obj_TsaResponseViewerForm;
	
	/**
	 * The form is created once per action instance, registered as the common form and returned by
	 * getModel. Request values therefore bind to the same object that viewTSA and reportTSA later
	 * store in the session.
	 */
	public ASC_TSARequestResponseViewerAction(){
		super();
		this.obj_TsaResponseViewerForm = new ASC_TSARequestResponseViewerForm();
		setCommonForm(this.obj_TsaResponseViewerForm);
	}
	
	@Override
	public ASC_CommonForm getModel() {
		return this.obj_TsaResponseViewerForm;
	}
	
	/**
	 * Shows Request Response page.
	 * 
	 * @return viewTSA returns name of the view.
	 * @throws Exception
	 */
	public String viewTSA() throws Exception{
		
		
		// Requires an existing session: getSession(false) returns null instead of creating one,
		// and the attribute calls below would then throw.
		HttpSession obj_session = this.request.getSession(false);
		Object logs = null;		
		
		// remove previously saved request/response
		obj_session.removeAttribute("tspRequestResponse");
		
		m_objLogManager.logDebug("Selected Request/Response ID : "
				+ obj_TsaResponseViewerForm.getLogID());

		String str_logMode = request.getParameter("logMode");
		m_objLogManager.logDebug("LogMode : "+str_logMode);
		
		String str_tableName = "";
		// The match is exact and case-sensitive. A missing logMode, or any value other than
		// "Current", reads from TsaTransactionLogsT.
		if("Current".equals(str_logMode)){
			str_tableName = "TsaTransactionLog";
		}else{
			str_tableName = "TsaTransactionLogsT";
		}
		
		ASC_ConsoleDAO obj_DAO = null;
		try {
			obj_DAO = new ASC_ConsoleDAO();
			List list_newData = obj_DAO.loadTransactionsLog(obj_TsaResponseViewerForm.getLogID(), str_tableName);
			// Takes the first row. An empty result throws IndexOutOfBoundsException, which reaches
			// the caller like every other failure here, after the finally block closes the DAO
			// session.
			logs = list_newData.get(0);
			
			byte[] byteArr_tspRequest = null;
			byte[] byteArr_tspResponse = null;
			// the log entity class depends on the table, so read it reflectively
			String str_base64TspRequest = (String) ASC_Util.invokeMethod(logs, "getRequest", null, null);
			String str_base64TspResponse = (String) ASC_Util.invokeMethod(logs, "getResponse", null, null);
			
			// A null or empty Base64 value is not decoded. Its byte array stays null for the view
			// loader, and its session key is removed.
			obj_session.removeAttribute("tsarequest");
			obj_session.removeAttribute("tsaresponse");
			if(str_base64TspRequest != null && !str_base64TspRequest.isEmpty()){
				byteArr_tspRequest = ASC_Util.decode(str_base64TspRequest);
				// remove previously saved request/response
				obj_session.removeAttribute("tsarequest");
				// new request/response
				obj_session.setAttribute("tsarequest", byteArr_tspRequest);
			}
			
			if(str_base64TspResponse != null && !str_base64TspResponse.isEmpty()){
				byteArr_tspResponse = ASC_Util.decode(str_base64TspResponse);
				// remove previously saved request/response
				obj_session.removeAttribute("tsaresponse");
				// new saved response
				obj_session.setAttribute("tsaresponse", byteArr_tspResponse);
			}
			
			// isTSARequestData is given the Base64 text, not the decoded bytes. Both view keys are
			// removed before one is set, so the session holds at most one of tspRequestResponse
			// and authenticodeRequestResponse.
			if(obj_TsaResponseViewerForm.isTSARequestData(str_base64TspRequest)){
				obj_session.removeAttribute("authenticodeRequestResponse");
				obj_session.removeAttribute("tspRequestResponse");
				
				obj_TsaResponseViewerForm.loadTSARequestResponseView(byteArr_tspRequest, byteArr_tspResponse);			
				
				// save request/response
				obj_session.setAttribute("tspRequestResponse", obj_TsaResponseViewerForm);
			}else{
				obj_session.removeAttribute("authenticodeRequestResponse");
				obj_session.removeAttribute("tspRequestResponse");
				
				obj_TsaResponseViewerForm.loadAuthenticodeRequestResponseView(byteArr_tspRequest, byteArr_tspResponse);
				
				// save request/response
				obj_session.setAttribute("authenticodeRequestResponse", obj_TsaResponseViewerForm);
			}
			
		} catch (Exception e) {
			throw e;
		} finally {
			// Runs after success and after a rethrown exception alike, clearing and then closing
			// the DAO session.
			if (obj_DAO != null) {
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}
		}

		return ASC_ManageLogsForm.VIEW_TSA_REQUEST_RESPONSE;
	}
	
	/**
	 * Shows Request Response page.
	 * 
	 * @return viewTSA returns name of the view.
	 * @throws Exception
	 */
	public String reportTSA() throws Exception{
		
		
		HttpSession obj_session = this.request.getSession(false);
		ASC_ConsoleDAO obj_DAO = null;
		try {
			obj_DAO = new ASC_ConsoleDAO();
			Object logs = null;
			
			
			// remove previously saved request/response
			obj_session.removeAttribute("tspRequestResponse");
			
			String str_logId = request.getParameter("logID");
			long l_logId = 0;
			// A missing logID parameter leaves the id at 0. A non-numeric value throws
			// NumberFormatException before any lookup.
			if(str_logId != null){
				l_logId = Long.parseLong(str_logId.trim());
			}
			
			// Always reads the current table, whatever logMode the list used.
			String str_tableName = "TsaTransactionLog";
			
			List list_newData = obj_DAO.loadTransactionsLog(l_logId, str_tableName);
			logs = list_newData.get(0);
			
			String str_base64TspRequest = (String) ASC_Util.invokeMethod(logs, "getRequest", null, null);
			String str_base64TspResponse = (String) ASC_Util.invokeMethod(logs, "getResponse", null, null);
			
			// Both values are decoded without an empty check. The tsarequest and tsaresponse
			// attributes that export reads are set here.
			byte[] byteArr_tspRequest = ASC_Util.decode(str_base64TspRequest);
			byte[] byteArr_tspResponse = ASC_Util.decode(str_base64TspResponse);
			obj_session.setAttribute("tsarequest", byteArr_tspRequest);
			obj_session.setAttribute("tsaresponse", byteArr_tspResponse);
			
			// The view is loaded before the old attributes are removed. If loading throws, an
			// authenticodeRequestResponse from an earlier view remains in the session.
			if(obj_TsaResponseViewerForm.isTSARequestData(str_base64TspRequest)){
				obj_TsaResponseViewerForm.loadTSARequestResponseView(byteArr_tspRequest, byteArr_tspResponse);
				
				obj_session.removeAttribute("authenticodeRequestResponse");
				obj_session.removeAttribute("tspRequestResponse");
				
				// save request/response
				obj_session.setAttribute("tspRequestResponse", obj_TsaResponseViewerForm);
			}else{
				obj_TsaResponseViewerForm.loadAuthenticodeRequestResponseView(byteArr_tspRequest, byteArr_tspResponse);
				
				obj_session.removeAttribute("authenticodeRequestResponse");
				obj_session.removeAttribute("tspRequestResponse");
				
				// save request/response
				obj_session.setAttribute("authenticodeRequestResponse", obj_TsaResponseViewerForm);
			}
			
		} catch (Exception e) {
			throw e;
		} finally {
			if (obj_DAO != null) {
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}
		}

		return ASC_ManageLogsForm.VIEW_TSA_REQUEST_RESPONSE;
	}
	
	/**
	 * Export Request/Response in binary format.
	 * 
	 * @return export returns name of the view.
	 * @throws Exception
	 */
	public String export() throws Exception{
		HttpSession obj_session = this.request.getSession(false);
		
		// export type i.e. export request/response
		String str_exportType = request.getParameter("type");

		m_objLogManager.logDebug("Exporting TSA Request/Response");
		
		if(str_exportType != null && !str_exportType.equals("")) {
			byte[] byteArrExport = null;
			String str_fileName = "";
			
			// export request
			if(str_exportType.equalsIgnoreCase("tsprequest")){
				byte[] byteArrTspRequest = (byte[]) obj_session.getAttribute("tsarequest");
				byteArrExport = byteArrTspRequest;
				str_fileName = "TsaRequest.bin";
			}
			// export response
			else if(str_exportType.equalsIgnoreCase("tspresponse")){
				byte[] byteArrTspResponse = (byte[]) obj_session.getAttribute("tsaresponse");
				
				byteArrExport = byteArrTspResponse;
				str_fileName = "TsaResponse.bin";
			}
			
			// An unknown type, or a type whose bytes are absent from the session, falls back to
			// the viewer page instead of starting an export.
			if(byteArrExport != null){
				// invalidate old data if any
				obj_session.removeAttribute(ASC_ManageLogsForm.DATA_TYPE);
				obj_session.removeAttribute(ASC_ManageLogsForm.FILE_PATH);
				obj_session.removeAttribute(ASC_ManageLogsForm.FILE_NAME);
				
				// set new values
				obj_session.setAttribute(ASC_ManageLogsForm.DATA_TYPE, ASC_ManageLogsForm.MEMORY_DATA);
				// Under MEMORY_DATA, the FILE_PATH attribute carries the bytes themselves.
				obj_session.setAttribute(ASC_ManageLogsForm.FILE_PATH, byteArrExport);
				obj_session.setAttribute(ASC_ManageLogsForm.FILE_NAME, str_fileName);
				
				return "export";
			}
		}
		
		return ASC_ManageLogsForm.VIEW_TSA_REQUEST_RESPONSE;
	}
	
	/**
	 * It is used to get the decoded request to be used for export.
	 * 
	 * @return String returns name of the view.
	 * @throws Exception
	 */
	public String exportRequest() throws Exception{
		HttpSession obj_session = this.request.getSession(false);
		
		// The id comes from the bound form. As in viewTSA, the record is read from
		// TsaTransactionLog when logMode is "Current" and from TsaTransactionLogsT otherwise.
		Long l_logID = this.obj_TsaResponseViewerForm.getLogID();
		
		m_objLogManager.logDebug("Transaction ID : " + l_logID);
		
		ASC_ConsoleDAO obj_consoleDAO = null;
		try {
			obj_consoleDAO = new ASC_ConsoleDAO();
			
			// the log entity class depends on the table, so read it reflectively
			Object obj_tsaTransLog = obj_consoleDAO.getRecordForId("Current".equals(request.getParameter("logMode")) ? TsaTransactionLog.class : TsaTransactionLogsT.class, l_logID);
			// Writes the full Base64 request to the debug log.
			m_objLogManager.logDebug("TSA Request : " + ASC_Util.invokeMethod(obj_tsaTransLog, "getRequest", null, null));
			
			String str_tsaRequest = (String) ASC_Util.invokeMethod(obj_tsaTransLog, "getRequest", null, null);
			
			// setAttribute replaces any earlier value under the same key, so no removal is needed
			// first. The decoded bytes are named request.ber here, whereas export names the same
			// content TsaRequest.bin.
			obj_session.setAttribute(ASC_ManageLogsForm.DATA_TYPE, ASC_ManageLogsForm.MEMORY_DATA);
			obj_session.setAttribute(ASC_ManageLogsForm.FILE_PATH, ASC_Util.decode(str_tsaRequest));
			obj_session.setAttribute(ASC_ManageLogsForm.FILE_NAME, "request.ber");
		} catch (Exception e) {
			throw e;
		} finally {
			if (obj_consoleDAO != null) {
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}
		return "export";
	}
	
	/**
	 * It is used to get the decoded response to be used for export.
	 * 
	 * @return String returns name of the view.
	 * @throws Exception
	 */
	public String exportResponse() throws Exception{
		HttpSession obj_session = this.request.getSession(false);
		
		// Same steps as exportRequest, for the response, with the file named response.ber.
		Long l_logID = this.obj_TsaResponseViewerForm.getLogID();
		
		m_objLogManager.logDebug("Transaction ID : " + l_logID);
		
		ASC_ConsoleDAO obj_consoleDAO = null;
		try {
			obj_consoleDAO = new ASC_ConsoleDAO();
			
			Object obj_tsaTransLog = obj_consoleDAO.getRecordForId("Current".equals(request.getParameter("logMode")) ? TsaTransactionLog.class : TsaTransactionLogsT.class, l_logID);
			m_objLogManager.logDebug("TSA Response : " + ASC_Util.invokeMethod(obj_tsaTransLog, "getResponse", null, null));
			
			String str_tsaResponse = (String) ASC_Util.invokeMethod(obj_tsaTransLog, "getResponse", null, null);
			
			obj_session.setAttribute(ASC_ManageLogsForm.DATA_TYPE, ASC_ManageLogsForm.MEMORY_DATA);
			obj_session.setAttribute(ASC_ManageLogsForm.FILE_PATH, ASC_Util.decode(str_tsaResponse));
			obj_session.setAttribute(ASC_ManageLogsForm.FILE_NAME, "response.ber");
			
		} catch (Exception e) {
			throw e;
		} finally {
			if (obj_consoleDAO != null) {
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}
		return "export";
	}
}

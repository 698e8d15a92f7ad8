/*
 * Serves the console pages that list, search, create, edit, delete and export GoSign language
 * records, each kept with an uploaded .xls language file. The single form instance built in the
 * constructor is the model shared by every action method and by validate. Each database access
 * opens its own ASC_ConsoleDAO and clears and closes it in a finally block. Insert, update and
 * delete check the request token, call processUpdate, and turn its result into a session message.
 * load stores the language name and short name in the session, and validate compares them on
 * update; update removes them afterwards.
 */
package com.dalvovia.adss.console.gosign.lm;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.gosign.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.GoSignLanguage;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.struts.ASC_ObjectHandlerImpl;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.hibernate.Criteria;

public class ASC_ManageGoSignLanguageAction extends ASC_CommonAction implements ValidationErrorAware {

	private static ASC_LogManager 						m_objLogManager 		= new ASC_LogManager(ASC_ManageGoSignLanguageAction.class);

	int 												m_iFetchRecSize;
	String 												m_strQuery 				= "";
	String 												m_strPagingQuery 		= "";
	ASC_ManageGoSignLanguageForm 						obj_form;
	/**
	 * Result name handed back to Struts after a validation failure. It starts as "input", and
	 * validate switches it to "insert" or "update" so the failing form is shown again.
	 */
	private String 										m_errorResult 			= "input";

	/**
	 * Registering the form with the base class makes it the same object that getModel returns, so
	 * posted request values land in obj_form.
	 */
	public ASC_ManageGoSignLanguageAction()
	{
		obj_form = new ASC_ManageGoSignLanguageForm();
		setCommonForm(obj_form);
	}

	/**
	 * Validation hook called by Struts when errors exist; it only returns the result name that
	 * validate chose.
	 */
	public String actionErrorOccurred(String currentResultName) {
		return m_errorResult;
	}

	public void validate() {
		try {

			String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();

			HttpSession 	obj_session = request.getSession(false);

			// Form-level checks run first; the update-only checks below are skipped if these
			// already added errors.
			obj_form.validate(this, obj_session);

			// On update, the name and short name must still equal the values load put in the
			// session, so neither can be changed through an update.
			if(actionMethod.equals("update") && !hasErrors()){

				if(!obj_session.getAttribute("languageName").toString().equals(obj_form.getLanguageName())){
					ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "managelm.languagefile.langname.invalid");
					addActionError(getText("managelm.languagefile.langname.invalid"));
				}
				
				if(!obj_session.getAttribute("shortName").toString().equals(obj_form.getShortName())){
					ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "managelm.languagefile.shortname.invalid");
					addActionError(getText("managelm.languagefile.shortname.invalid"));
				}
			}

			// The form's method is reset to the operation being attempted, so the redisplayed page
			// posts back to it; any other method keeps the "input" result.
			if(hasErrors())
			{
				switch (actionMethod) {
				case "insert":
					obj_form.setMethod("insert");
					m_errorResult = "insert";
					break;
				case "update":
					obj_form.setMethod("update");
					m_errorResult = "update";
					break;
				default:
					break;
				}
			}

		} catch (Exception ex) {
			// Exceptions are only logged, and any errors added before the failure still stand.
			m_objLogManager.logException(ex.getLocalizedMessage(), ex);
		}
	}

	//initializes empty list and session
	public String list()throws Exception {

		HttpSession 		obj_session = request.getSession(false);
		ASC_ConsoleDAO 	obj_DAO=null;

		// Sort settings are copied only when the request carries them; otherwise the form's values
		// are left as they are.
		if(request.getParameter("sortColumn")!=null) {
			obj_form.setSortedColumn(request.getParameter("sortColumn"));
		}
		if(request.getParameter("sortOrder")!=null) {
			obj_form.setSortedOrder(request.getParameter("sortOrder"));
		}

		// Any failure is logged and the list page is still shown; the DAO session is cleared and
		// closed in every case.
		try{

			obj_DAO=new ASC_ConsoleDAO();

			doSearch(obj_session, obj_DAO);
		}
		catch (Exception exception) {
			m_objLogManager.logException(exception.getMessage(), exception);
			return "list";
		}finally{
			if(obj_DAO!=null)
			{
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}
		}
		return "list";
	}

	public String delete()throws Exception{

		// The token is checked before any database work, so an invalid token changes nothing.
		if(isValidToken() == false)
			return "notAuthorized";

		HttpSession 	obj_session = request.getSession(false);

		loadObjectFromDB(obj_form);

		// The English record cannot be deleted; the user is sent back to the list with message
		// 13030.
		if (obj_form.getLanguageName().equals("English")) {
			ASC_WebUtil.setActionMessage(request.getSession(false),
					"ERROR_MESSAGE", "13030");
			return "moveToList";
		}

		//create before state xml of the object
		m_strBeforeStateXML = null;	//reset the value
		// The snapshot is taken after loadObjectFromDB, so it holds the stored name, short name,
		// description and status of the record being deleted.
		m_strBeforeStateXML = ASC_BeanToXML.createXML(obj_form, new ASC_ObjectHandlerImpl());

		// Results equal to OPERATION_PENDING, OPERATION_COMPLETED or OPERATION_FAILED each set a
		// session message; any other value sets none. The same success key is used for insert,
		// update and delete.
		int result = processUpdate(	"ADSS.Module.GOSIGN_SERVICE",
				"ADSS.SubModule.GOSIGN_SERVICE.LANGUAGE_MANAGER" ,
				"delete".toUpperCase(),
				obj_form,
				(String)obj_session.getAttribute("user"),
				new Date(),
				m_strBeforeStateXML,
				request);

		if(result==OPERATION_PENDING)
		{
			ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
		}
		else if(result==OPERATION_COMPLETED){
			ASC_WebUtil.setActionMessage(request.getSession(false),	"ALERT_MESSAGE", "gosign.language.create.success");
		}
		else if(result==OPERATION_FAILED){
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "13025");
		}


		return "moveToList";
	}

	//initializes empty search form
	public String initSearch()throws Exception
	{
		return "search";
	}

	//searches according to the filled search parameters
	public String search() throws Exception {


		HttpSession 		obj_session = request.getSession(false);
		ASC_ConsoleDAO 	obj_DAO=null;

		try
		{
			obj_DAO=new ASC_ConsoleDAO();

			doSearch(obj_session,obj_DAO);

		} catch (Exception exception) {
			m_objLogManager.logException(exception.getMessage(), exception);
			return "list";
		} finally {
			if(obj_DAO!=null) {
				obj_DAO.clearSession();
			    obj_DAO.closeSession();
			}
		}

		return "list";
	}

	//initializes empty insertion form
	public String initInsert()throws Exception {

		obj_form.setMethod("insert");
		m_strBeforeStateXML = null;

		ASC_ConsoleDAO 		obj_DAO=null;	
		
		try
		{
			obj_DAO=new ASC_ConsoleDAO();
			
			// getLanguageId() opens its own DAO to read the current maximum id and derive the next
			// one.
			obj_form.setLanguageId(getLanguageId());
		}
		catch (Exception exception) {

			m_objLogManager.logException("", exception);
			return "insert";

		}finally{
			if(obj_DAO!=null)
			{
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}
		}

		return "insert";
	}

	//returns the LanguageId following the current max one
	private static String getGoSignLanguageMaxID(List a_listProfileID) {


		String 		str_oldData = null;
		String 		str_newData = null;
		int 		i_newData;

		if(a_listProfileID==null || a_listProfileID.size() <=0 || a_listProfileID.get(0) == null) {
			str_newData = "adss:gosign:language:001";
		}else {
			str_oldData = a_listProfileID.get(0).toString();
			str_newData = str_oldData.substring(str_oldData.lastIndexOf(":") + 1, str_oldData.length());
			i_newData = Integer.parseInt(str_newData);
			i_newData++;
			// The number is zero-padded to three digits; values of 100 and above, such as 123, are
			// appended unpadded.
			if(i_newData <= 9) {
				str_newData = "adss:gosign:language:00" + i_newData;
			} else if(i_newData <= 99) {
				str_newData = "adss:gosign:language:0" + i_newData;
			} else {
				str_newData = "adss:gosign:language:" + i_newData;
			}
		}
		return str_newData;
	}
	
	public String insert() throws Exception {
		
		if(isValidToken() == false)
			return "notAuthorized";
		
		HttpSession 	obj_session = request.getSession(false);
		
		// The id is computed again at submit time and overwrites any value posted with the form.
		obj_form.setLanguageId(getLanguageId());

		// Checks run in order: duplicate name (13028), duplicate short name (13029), then the name
		// missing from the workbook (13026). The first failure returns to the insert page. The
		// last check also stores the encoded file in the form, so it must run before
		// processUpdate.
		if(isLangaugeNameExists()) {
			ASC_WebUtil.setActionMessage(request.getSession(false),
					"ERROR_MESSAGE", "13028");
			return "insert";
		} else if(isLangaugeShortNameExists()) {
			ASC_WebUtil.setActionMessage(request.getSession(false),
					"ERROR_MESSAGE", "13029");
			return "insert";
		} else if(!isLanguageNameMatchLanguageFile()) {
			ASC_WebUtil.setActionMessage(request.getSession(false),
					"ERROR_MESSAGE", "13026", obj_form.getLanguageName());
			return "insert";
		}	

		int result = processUpdate(	"ADSS.Module.GOSIGN_SERVICE",
									"ADSS.SubModule.GOSIGN_SERVICE.LANGUAGE_MANAGER" ,
									"insert".toUpperCase(),
									obj_form,
									(String)obj_session.getAttribute("user"),
									new Date(),
									m_strBeforeStateXML,
									request);

		if(result==OPERATION_PENDING)
		{
			ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
		}
		else if(result==OPERATION_COMPLETED){
			ASC_WebUtil.setActionMessage(request.getSession(false),	"ALERT_MESSAGE", "gosign.language.create.success");
		}
		else if(result==OPERATION_FAILED){
			ASC_WebUtil.setActionMessage(request.getSession(false),	"ERROR_MESSAGE", "13023");
		}

		return "moveToList";
	}

	/**
	 * Returns true only when the DAO finds a record with this name. A lookup error is logged and
	 * reported as false, so insert goes on.
	 */
	private boolean isLangaugeNameExists() {	
		
		boolean 			b_result = false;
		ASC_ConsoleDAO  	obj_DAO = null;	
				
		try {
			
			obj_DAO 			= new ASC_ConsoleDAO();
			GoSignLanguage 	obj_gsLang	= obj_DAO.loadGoSignLanguageByName(obj_form.getLanguageName());
						
			if(obj_gsLang != null) {
				
				b_result = true;
			}
		} catch (Exception exception) {
			m_objLogManager.logException("", exception);
			return b_result;
		}finally{
			if(obj_DAO!=null)
			{
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}
		}
		return b_result;
	}

	private boolean isLangaugeShortNameExists() {	
		
		boolean 			b_result = false;
		ASC_ConsoleDAO  	obj_DAO = null;	
				
		try 
		{
			obj_DAO 		= new ASC_ConsoleDAO();
			GoSignLanguage 	obj_gsLang	= obj_DAO.loadGoSignLanguageByShortName(obj_form.getShortName());
						
			if(obj_gsLang != null) {
				
				b_result = true;
			}
		} catch (Exception exception) {
			m_objLogManager.logException("", exception);
			return b_result;
		}finally{
			if(obj_DAO!=null)
			{
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}
		}
		return b_result;
	}

	/**
	 * Opens the upload as an HSSF (.xls) workbook and scans the first row of its first sheet. For
	 * example, the name "french" matches a header cell "French". On the first match the whole file
	 * is read, encoded and stored as the form's language file. With no file, an IOException is
	 * thrown, caught and logged, and the method returns false.
	 */
	private boolean isLanguageNameMatchLanguageFile() {
		
		boolean 	b_result = false;
		try 
		{			
			if(obj_form.getImportFile() != null) {
				
				String str_languageName = obj_form.getLanguageName(); 					
				
				HSSFWorkbook workbook 		= new HSSFWorkbook(new FileInputStream(obj_form.getImportFile()));
				HSSFSheet sheet 			= workbook.getSheetAt(0);
				Row row 			= sheet.getRow(0);
			    
			    if(row!=null)
			    {
			    	for (Iterator<Cell> cellIterator = row.cellIterator(); cellIterator.hasNext();) 
					{
					   Cell cell = cellIterator.next();
					   {				
						   // getStringCellValue throws on a numeric cell, which ends the scan, and
						   // the method returns false.
						   if(str_languageName.equalsIgnoreCase(cell.getStringCellValue()))
						   {
						   		obj_form.setLanguageFile(ASC_Util.encode(ASC_Util.readFile(obj_form.getImportFile())));
							   
							   return true;
						   }
					   }
					}
			    }    
			}
			else
			{
				throw new IOException();
			}			
		} catch (Exception ex) {
			m_objLogManager.logException("File not Found", ex);
			return b_result;
		} 
		return b_result;
	}

	//initializes all controls at the update page
	public String load()throws Exception{

		HttpSession 		obj_session = request.getSession(false);

		// A non-empty hidden id overrides the posted language id.
		if(obj_form.getLanguageIdHidden() != null && obj_form.getLanguageIdHidden().isEmpty() != true)
			obj_form.setLanguageId(obj_form.getLanguageIdHidden());

		loadObjectFromDB(obj_form);
		
		// These are the baseline values that validate compares against when the update is
		// submitted.
		obj_session.setAttribute("languageName", obj_form.getLanguageName());
		obj_session.setAttribute("shortName", obj_form.getShortName());
		
		
		//hmac
		if(obj_form.getHmac().equals("TAMPERED"))
			ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
		else if (obj_form.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR"))
			ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");


		//create before state xml of the object
		m_strBeforeStateXML = null;
		m_strBeforeStateXML = ASC_BeanToXML.createXML(obj_form, new ASC_ObjectHandlerImpl());

		return "update";
	}

	/**
	 * Copies the stored fields into the given form; if no record matches the id, nothing changes.
	 * When the given form is not obj_form, as in update, the action's own form also receives the
	 * stored name and short name. Errors are logged and swallowed.
	 */
	private void loadObjectFromDB(ASC_ManageGoSignLanguageForm a_objForm) {


		ASC_ConsoleDAO  	 obj_DAO = null;	
			
		try 
		{
			obj_DAO 		= new ASC_ConsoleDAO();
			GoSignLanguage 	obj_gsLang	= (GoSignLanguage) obj_DAO.getRecordForId(GoSignLanguage.class,a_objForm.getLanguageId());

			if(obj_gsLang!=null)
			{
				a_objForm.setLanguageName(obj_gsLang.getLanguageName());
				a_objForm.setShortName(obj_gsLang.getShortName());
				a_objForm.setDescription(obj_gsLang.getDescription());
				a_objForm.setStatus(obj_gsLang.getStatus());
				
				obj_form.setLanguageName(obj_gsLang.getLanguageName());
				obj_form.setShortName(obj_gsLang.getShortName());
			}

		} catch (Exception exception) {
			m_objLogManager.logException("", exception);
			return;
		} finally {
			if(obj_DAO!=null) {
				obj_DAO.clearSession();
			    obj_DAO.closeSession();
			}
		}
		return;
	}

	public String update()throws Exception{

		if(isValidToken() == false)
			return "notAuthorized";
		
		HttpSession 		obj_session = request.getSession(false);

		// The workbook is checked only when a file was uploaded; without one, the language file is
		// not read again.
		if(obj_form.getImportFile() != null && obj_form.getImportFile().length()> 0 && !isLanguageNameMatchLanguageFile()) {
			ASC_WebUtil.setActionMessage(request.getSession(false),
					"ERROR_MESSAGE", "13026", obj_form.getLanguageName());
			return "update";
		}
		
		// The before-state comes from a fresh form loaded from the database, so it reflects the
		// stored record and not the edited values.
		ASC_ManageGoSignLanguageForm obj_BeforeStateXML = new ASC_ManageGoSignLanguageForm();
		obj_BeforeStateXML.setLanguageId(obj_form.getLanguageId());
		loadObjectFromDB(obj_BeforeStateXML);
		
		m_strBeforeStateXML = null;
		m_strBeforeStateXML = ASC_BeanToXML.createXML(obj_BeforeStateXML, new ASC_ObjectHandlerImpl());

		int result =	processUpdate("ADSS.Module.GOSIGN_SERVICE",
								"ADSS.SubModule.GOSIGN_SERVICE.LANGUAGE_MANAGER" ,
								"update".toUpperCase(),
								obj_form,
								(String)obj_session.getAttribute("user"),
								new Date(),
								m_strBeforeStateXML,
									request);

		if(result==OPERATION_PENDING)
		{
			ASC_WebUtil.setActionMessage(obj_session,"PENDING_MESSAGE",	"dual.control.success");
		}
		else if(result==OPERATION_COMPLETED)
		{
			ASC_WebUtil.setActionMessage(request.getSession(false),	"ALERT_MESSAGE",	"gosign.language.create.success");
		}
		else if(result==OPERATION_FAILED)
		{
			ASC_WebUtil.setActionMessage(request.getSession(false),	"ERROR_MESSAGE", "13024");
		}

		// The session warning is cleared unless the update failed.
		if(obj_session.getAttribute("warning_message") != null && result != OPERATION_FAILED )
			obj_session.removeAttribute("warning_message");
		
		// The baseline values stored by load are removed once the update has been processed,
		// whatever its result.
		obj_session.removeAttribute("languageName");
		obj_session.removeAttribute("shortName");
		
		return "moveToList";
	}

	//export Language file
	public String exportLanguageFile() throws Exception {
		
		HttpSession 		obj_session = request.getSession(false);

		// The hidden id takes priority here, as it does in load.
		if(obj_form.getLanguageIdHidden() != null && obj_form.getLanguageIdHidden().isEmpty() != true) 
			obj_form.setLanguageId(obj_form.getLanguageIdHidden());
			
		ASC_ConsoleDAO 	obj_DAO = null;
		try {

			obj_DAO = new ASC_ConsoleDAO();	
			GoSignLanguage 	obj_gsLang	= (GoSignLanguage) obj_DAO.getRecordForId(GoSignLanguage.class,obj_form.getLanguageId());
			
			// The "export" result sends the session's in-memory bytes as the download. If no
			// record matches, nothing is sent and the user goes back to the list.
			if(obj_gsLang!=null) {										
					obj_session.setAttribute("dataType", "memoryData");
					// The stored file is decoded back into bytes, and the download name is the
					// language name plus ".xls".
					obj_session.setAttribute("file", ASC_Util.decode(obj_gsLang.getLanguageFile()));
					obj_session.setAttribute("fileName", obj_gsLang.getLanguageName() + ".xls");
				} else {
					ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "13027");
					return "moveToList";
				}
			
		} catch (Exception exception) {
			// Any failure is logged and reported to the user with message 13027.
			m_objLogManager.logException("error downloading certificate", exception);
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "13027");	
			return "moveToList";
		}finally{
			if(obj_DAO!=null)
			{
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}
		}
		return "export";
	}
	
	@Override
	public ASC_CommonForm getModel() {
		return obj_form;
	}

	/**
	 * Builds the criteria from the form, applies paging, and replaces the session list. The old
	 * list is removed first, so an empty result leaves no list behind. Exceptions are logged and
	 * not rethrown, so callers' catch blocks do not see them.
	 */
	private void doSearch(HttpSession m_session, ASC_ConsoleDAO obj_consoleDAO) throws Exception {
		try {
			
			Criteria obj_criteria=obj_consoleDAO.getGoSignLanguagesCriteria(obj_form);
			processPagingTraverse(obj_form, obj_criteria);	//check for traversing through multiple pages
			List<GoSignLanguage> list_records=getRecordsList(obj_form,obj_criteria);
			m_session.removeAttribute("goSignLanguagesList");

			if (list_records != null && list_records.size() > 0) {

				// HMAC verification of the records runs before they are stored for display.
				verifyHmacForGrid(list_records);			
				m_session.setAttribute("goSignLanguagesList",list_records);
			}

		} catch (Exception e) {
			m_objLogManager.logException("Exception occurred :",e);
		}
	} 
	
	/**
	 * When the given id is null or empty, the DAO supplies the current maximum id, and DAO errors
	 * are rethrown. The id is then passed to getMaxID with the prefix "adss:gosign:language".
	 */
	public static String getLanguageId(String str_languageID)throws Exception {
		ASC_ConsoleDAO 		obj_consoleDAO		= null;
				
		if(ASC_Util.isNullOrEmpty(str_languageID)){
			
			try 
			{			
				obj_consoleDAO		= new ASC_ConsoleDAO();
				
				str_languageID = obj_consoleDAO.getMaxID();
			} catch (Exception ex){
				throw ex;
			}finally
			{
				if(obj_consoleDAO!=null)
				{
					obj_consoleDAO.clearSession();
					obj_consoleDAO.closeSession();
				}
			}
			
		}
		
		return getMaxID(str_languageID, "adss:gosign:language");
	}
	
	/**
	 * Passing null makes the lookup always query the database for the current maximum.
	 */
	public static String getLanguageId()throws Exception {
		return getLanguageId(null);
	}
}

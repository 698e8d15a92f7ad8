/*
 * Backs the console pages for preferred signature locations. It lists and searches saved
 * preferences, lets a user place fields on a PDF in an editor, and creates, updates or deletes a
 * preference through processUpdate. Editing state is kept in the HTTP session across requests.
 * loadXMLPreferences clears and seeds that state. uploadPdfFile or loadDocumentFromXMLPreferences
 * store the PDF bytes and, through getFieldInfo, a PDFImages renderer that getPageImage and
 * saveXmlPreferences read later. saveXmlPreferences turns the editor's JSON into preference XML
 * and collects new or changed signature appearances, and insert or update then copy these onto the
 * form before persisting.
 */
package com.dalvovia.adss.console.prefsiglocation;

import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.common.ASC_CommonUtil;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_GenericConsoleDAO;
import com.dalvovia.adss.console.ASC_UserManager;
import com.dalvovia.adss.console.gosign.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.console.signing.pdfsigappearance.utils.ASC_XmlPdfAppearanceSettings;
import com.dalvovia.adss.console.signing.pdfsigappearance.vo.ASC_ImageUploadVO;
import com.dalvovia.common.api.pdf.vo.ASC_SigAppearanceFieldVO;
import com.dalvovia.common.api.pdf.vo.ASC_SignatureAppearanceSettingVO;
import com.dalvovia.adss.console.signing.sp.pdfeditor.utils.ASC_XmlPreferences;
import com.dalvovia.adss.console.signing.sp.pdfeditor.vo.ASC_EditorRequestResponseVO;
import com.dalvovia.adss.console.signing.sp.pdfeditor.vo.ASC_FieldInfoVO;
import com.dalvovia.adss.console.signing.sp.pdfeditor.vo.ASC_SignatureAppearenceVO;
import com.dalvovia.adss.database.PreferredSigLocationSetting;
import com.dalvovia.adss.database.SignatureAppearanceSetting;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.pdf.ASC_PdfParser;
import com.dalvovia.common.api.pdf.vo.ASC_EmptySignatureFieldVO;
import com.dalvovia.common.api.struts.ASC_ObjectHandlerImpl;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.qoppa.pdfImages.PDFImages;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpSession;

import org.hibernate.Criteria;

/**
 * Each handler either returns a result name for the framework or writes JSON or image bytes to the
 * response itself and returns null. Most handlers check the role first, using the module name
 * ("gosign" or anything else) stored in the session by list.
 */
public class ASC_PrefSignatureLocationAction extends ASC_CommonAction {

	/**
	 * Model object returned by getModel; request values are read from it and it is the object
	 * passed to processUpdate and serialized as before-state XML.
	 */
	private ASC_PrefSignatureLocationForm m_objPrefSignatureLocationForm = null;
	private final static ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_PrefSignatureLocationAction.class);
	int intFetchRecSize;
    /**
     * Copied into the session as well, because later requests read the bytes from the session
     * rather than from this per-action field.
     */
    private byte[] document = null;
    private String documentName = null;
    /**
     * Renderer built in getFieldInfo and also stored under REF_PDFIMAGES so that getPageImage and
     * saveXmlPreferences can reuse it on later requests.
     */
    private PDFImages m_objPDFImages = null;
    /**
     * Factor that getFieldInfo multiplies every empty-field coordinate and size by before
     * rounding; for example a width of 100 becomes round(141.66666) = 142.
     */
    public static Double m_dSignatureDrawRatio = 1.4166666;

    /**
     * Session attribute keys shared by the editor handlers; the spellings are what other code
     * reads, so they must stay exactly as they are.
     */
    private static final String DOCUMENT_NAME = "documentName";
    private static final String DOCUMENT = "document";
    private static final String REF_PDFIMAGES = "ref_pdfimages";
    private static final String XML_PREFRENCES = "xml_prefrences";
    private static final String PREFRENCE_NAME = "prefrence_name";
    
	/**
	 * Creates the form eagerly so that getModel never returns null before the request values are
	 * bound.
	 */
	public ASC_PrefSignatureLocationAction() {
		m_objPrefSignatureLocationForm = new ASC_PrefSignatureLocationForm();
	}
	
	@Override
	public ASC_PrefSignatureLocationForm getModel() {
		return m_objPrefSignatureLocationForm;
	}
	
	/**
	 * Invoked when list method is called.
	 * 
	 * @return String - Return the list page of the current module.
	 * @throws Exception
	 */
	public String list()throws Exception 
	{
		// This DAO is not queried here; it is only cleared and closed in the finally block, while
		// search opens its own DAO.
		ASC_GenericConsoleDAO obj_genericConsoleDAO = new ASC_GenericConsoleDAO("ADSS.Module.COMMON");
		
		HttpSession obj_session = request.getSession(false);
		try {
			// Only the presence of sortColumn matters: any value switches the sort to the
			// creation-date column, whereas sortOrder is copied through as sent.
			if (request.getParameter("sortColumn") != null) {
				m_objPrefSignatureLocationForm.setSortedColumn("psl.createdAt");
			}
			if(request.getParameter("sortOrder") != null) {
				m_objPrefSignatureLocationForm.setSortedOrder(request.getParameter("sortOrder"));
			}
			// Runs the paged query and fills the session list before the module and authorization
			// checks below, so the list is loaded even when access is then denied.
			search();
		} catch (Exception e) {
			throw e;
		} finally {
			// Executed whether search succeeds or throws, so this DAO's session is always
			// released; the exception is rethrown unchanged.
			obj_genericConsoleDAO.clearSession();
			obj_genericConsoleDAO.closeSession();
		}

		
		// A request parameter takes precedence over the module already in the session; the chosen
		// value is written back so later handlers that read "module" from the session see it.
		String str_module = request.getParameter("module");
		if (str_module == null) {
			str_module = (String) obj_session.getAttribute("module");
		}
		obj_session.removeAttribute("module");
		obj_session.setAttribute("module", str_module);
		
		// check authorization
		if ( !ASC_UserManager.isSubModuleAuthorized((String) obj_session.getAttribute("user"),
				getModuleId(str_module), getSubModuleId(str_module))) {
				// The check above asks whether the user may use the sub-module picked for this
				// module; when the user may not, the event is logged and the access-denied result
				// is returned.
				ASC_CommonAction.logAccessDeniedEvent((String) request.getSession(false).getAttribute("user"), getModuleId(str_module), getSubModuleId(str_module), m_objLogManager);
				return "accessDenied";
		}
		
		// "gosign" must match exactly, while "signing" is matched ignoring case; any other value,
		// null included, returns null as the result name.
		if(str_module != null && str_module.equals("gosign")) {
			return "gosign";
		} else if (str_module != null && str_module.equalsIgnoreCase("signing")) {
			return "signing";
		}
		return null;
	}
	
	
	/**
	 * Invoked when load xml preferences method is called.
	 * 
	 * @return String - Return prefer signature location page.
	 * @throws Exception
	 */
	public String loadXMLPreferences() throws Exception {
		HttpSession obj_session = request.getSession(false);
		// Check Authorization
		String str_module = (String) obj_session.getAttribute("module");
		// Read-only roles may not start an edit; the same "INSERT" right is checked here whether
		// the page is opened for create, update or duplicate.
		if (ASC_UserManager.isRoleReadOnly((String) obj_session.getAttribute("user"), null, getSubModuleId(str_module), "INSERT")) {
			ASC_CommonAction.logAccessDeniedEvent((String) request.getSession(false).getAttribute("user"), getModuleId(str_module), getSubModuleId(str_module), m_objLogManager);
			return "accessDenied";
		}
		
		// Remove all document related session variables
		obj_session.removeAttribute(DOCUMENT_NAME);
		// Starts a fresh editing session, so a document, renderer, XML or before-state left by an
		// earlier edit cannot leak into this one.
		obj_session.removeAttribute(DOCUMENT);
		obj_session.removeAttribute(REF_PDFIMAGES);
		obj_session.removeAttribute(XML_PREFRENCES);
		obj_session.removeAttribute(PREFRENCE_NAME);
		obj_session.removeAttribute("m_strBeforeStateXML");
		// The DAO stays open through the appearance load below and is closed only at the end of
		// the method.
		ASC_GenericConsoleDAO obj_genericConsoleDAO = new ASC_GenericConsoleDAO("ADSS.Module.COMMON");
		// For update and duplicate mode the preferences are loaded from the database
		if (request.getParameter("mode").equalsIgnoreCase("UPDATE") || request.getParameter("mode").equalsIgnoreCase("DUPLICATE")) {
			// In duplicate mode dupPrefId names the record to copy, while the session preference
			// name is still taken from the id parameter.
			String str_prefId = request.getParameter("id");
			if(request.getParameter("dupPrefId") != null){
				str_prefId = request.getParameter("dupPrefId");
			}
			obj_session.setAttribute("prefrence_name", request.getParameter("id"));
			// Loads the stored record, whose XML is kept encoded; it is decoded and trimmed so the
			// editor receives plain XML text.
			PreferredSigLocationSetting obj_PreferredSigLocationSetting = obj_genericConsoleDAO.loadPreferredSigLocationSetting(str_prefId);
			obj_session.setAttribute("xml_prefrences", new String(ASC_Util.decode(obj_PreferredSigLocationSetting.getXmlPreferences())).trim());
			// "EXIST" tells loadDocumentFromXMLPreferences and getFieldInfo to rebuild the
			// document and fields from the stored XML; the create branch below sets "NONE"
			// instead.
			obj_session.setAttribute("INPUT_XML", "EXIST");
			// The before-state snapshot is taken only for a real update, not for a duplicate;
			// update later passes it to processUpdate, and a failure to build it is logged without
			// stopping the load.
			if(request.getParameter("dupPrefId") == null){
				try {
					m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objPrefSignatureLocationForm, new ASC_ObjectHandlerImpl());
					obj_session.setAttribute("m_strBeforeStateXML", m_strBeforeStateXML);
				} catch (Exception ex) {
					m_objLogManager.logException(ex.getMessage(), ex);
				}
			}
		} else {
			// Create mode: the new preference name comes from the id parameter and there is no
			// stored XML to reload.
			obj_session.setAttribute("prefrence_name", request.getParameter("id"));
			obj_session.setAttribute("INPUT_XML", "NONE");
		}
		
		// load all Signature Appearance Settings and set in session.
		List<SignatureAppearanceSetting> list_data = obj_genericConsoleDAO.getAllSignatureApperanceSettings();
		// Wraps every stored appearance in a view object for the editor; when the DAO returns
		// nothing, SIG_APPEARANCES is left unset and the manage methods create it on demand.
		if(list_data != null && !list_data.isEmpty()) {
			ArrayList list_sigapp = new ArrayList();
			for (SignatureAppearanceSetting obj_signatureAppearanceSetting : list_data) {
				list_sigapp.add(new ASC_SignatureAppearenceVO(obj_signatureAppearanceSetting));
			}
			obj_session.setAttribute("SIG_APPEARANCES", list_sigapp);
		}
		// Released explicitly here because this method has no finally block; an exception thrown
		// earlier leaves the DAO open.
		obj_genericConsoleDAO.clearSession();
		obj_genericConsoleDAO.closeSession();
		
		// Session variable "INPUT_XML" is 'NONE' for create mode. For update mode it is 'EXIST'.
		return "loadXMLPreferences";
	}
	
	/**
	 * Invoked when insert method is called.
	 * 
	 * @return String - null, the result is written as JSON.
	 * @throws Exception
	 */
	public String insert() throws Exception {
		HttpSession obj_session = request.getSession(false);
		// Check Authorization
		String str_module = (String) obj_session.getAttribute("module");
		// The role check runs before the CSRF token check, so a read-only user is reported as
		// access denied even when the token is missing.
		if (ASC_UserManager.isRoleReadOnly((String) obj_session.getAttribute("user"), null, getSubModuleId(str_module), "INSERT")) {
			ASC_CommonAction.logAccessDeniedEvent((String) request.getSession(false).getAttribute("user"), getModuleId(str_module), getSubModuleId(str_module), m_objLogManager);
			return "accessDenied";
		}
		// The asc_info value is handed to setAscInfo before the token is checked.
		if (request.getParameter("asc_info") != null) {
			setAscInfo(request.getParameter("asc_info"));
		}
		
		 // Check the csrf token
		if (!isValidToken()) {
			// On an invalid token a result name is returned and no JSON is written.
			return "notAuthorized";
		}
		
		ASC_ImageUploadVO obj_imageUploadVO = new ASC_ImageUploadVO();
        // Requires saveXmlPreferences to have stored the XML text under XML_PREFRENCES earlier in
        // this session; it is re-encoded onto the form together with the session preference name,
        // validated, and then given the encoded new-or-changed appearance list.
        try {
        	// Setting value of xml preferences
        	m_objPrefSignatureLocationForm.setXmlPreferences(ASC_Util.encode(((String) request.getSession().getAttribute(XML_PREFRENCES)).getBytes()));
            // Setting preference name
        	m_objPrefSignatureLocationForm.setPreferenceName((String) request.getSession().getAttribute(PREFRENCE_NAME)); 
            // Form validation
            m_objPrefSignatureLocationForm.validate(this);
            // Setting Appearences
            m_objPrefSignatureLocationForm.setXmlAppearance((String) request.getSession().getAttribute("SIG_APPEARANCES_NEW"));
         
            ASC_GenericConsoleDAO obj_genericConsoleDAO = new ASC_GenericConsoleDAO("ADSS.Module.COMMON");
            // Defaults to the signing-service ids; only an exact "gosign" module switches to the
            // GoSign ids used for the access and audit records.
            String str_moduleId = "ADSS.Module.SIGNING_SERVICE";
            String str_subModuleId = "ADSS.SubModule.SIGNING_SERVICE.PREFERRED_SIGNATURE_LOCATIONS";
            if (str_module != null && str_module.equals("gosign")) {
            	 str_moduleId = "ADSS.Module.GOSIGN_SERVICE";
            	 str_subModuleId = "ADSS.SubModule.GOSIGN_SERVICE.PREFERRED_SIGNATURE_LOCATONS";
            }
            // Insert has no before-state, so null is passed; the int result tells whether the
            // change was applied, left pending or failed.
            int result = processUpdate(str_moduleId, str_subModuleId, "INSERT".toUpperCase(), m_objPrefSignatureLocationForm, (String) obj_session.getAttribute("user"), new Date(), null, request);
            // A pending result sets a message whose key names dual control, meaning the change is
            // not yet in effect.
            if (result == OPERATION_PENDING) {
            	ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
            } else if(result == OPERATION_COMPLETED) {
            	// A completed insert sets a success alert only for the "gosign" and "signing"
            	// modules; any other module name leaves no message.
            	if (str_module != null && !str_module.isEmpty()) {
            		if(str_module.equals("gosign"))
                		ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE",
        					"gosign.service.success.update.deleted");
    				else if (str_module.equals("signing"))
    					ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE",
        					"signing.service.success.update.deleted");
    			}
            } else if(result == OPERATION_FAILED) {
				// A failed result is reported only through the session error message, yet the JSON
				// below still says SUCCESS because no exception occurred.
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "13035");
				
			}
            obj_genericConsoleDAO.clearSession();
			obj_genericConsoleDAO.closeSession();	
        	// SUCCESS here means processUpdate returned normally; the page learns the actual
        	// outcome from the session messages set above.
        	obj_imageUploadVO.setStatus("SUCCESS");            
        } catch (Exception ex) {
            // Drops any action or warning message already in the session, leaving the JSON status
            // detail as the only report of the failure.
            ex.printStackTrace();
            obj_imageUploadVO.setStatus("FAILURE");
            obj_imageUploadVO.setStatusDetail(ex.getMessage());   
            obj_session.removeAttribute("action_message");
    	    obj_session.removeAttribute("warning_message");
            response.getWriter().write(obj_imageUploadVO.convertJavaToJson()); 
            return null;
        }
        // Status SUCCESS is written only on the normal path; the catch block has already written
        // its own JSON and returned.
        response.getWriter().write(obj_imageUploadVO.convertJavaToJson());
        return null;
	}
	
	/**
	 * Invoked when checkPrefSigLocNames method is called.
	 * 
	 * @return String - Return if preference name already exist.
	 * @throws Exception
	 */
	public String checkPrefSigLocNames() throws Exception{
		 // Answers an AJAX name check; no role or token check is made here.
		 ASC_ConsoleDAO obj_consoleDAO = null;
		 try{
			 obj_consoleDAO = new ASC_ConsoleDAO();
			 ASC_ImageUploadVO obj_imageUploadVO = new ASC_ImageUploadVO();
			 String str_prefName = request.getParameter("name");
			 // The DAO returns a map whose values are the existing preference names; the keys are
			 // not used.
			 Map<String,String> map_prefSigLocNames = obj_consoleDAO.getPreferredSignatureLocation();
			 if(map_prefSigLocNames != null && map_prefSigLocNames.size() > 0){
				 Iterator itr_listPrefSigLocNames = map_prefSigLocNames.entrySet().iterator();
				 while(itr_listPrefSigLocNames.hasNext()){
					 Map.Entry<String, String> map_prefSigLocName = (Map.Entry<String, String>)itr_listPrefSigLocNames.next();
					 // Matching ignores case, so when "Invoice" exists a request for "invoice"
					 // gets FAILURE, meaning the name is taken.
					 if(map_prefSigLocName.getValue().equalsIgnoreCase(str_prefName)){
						 obj_imageUploadVO.setStatus("FAILURE");
						 response.getWriter().write(obj_imageUploadVO.convertJavaToJson());
						 return null;
					 }
				 }
			 }
			 // Reached when the map is null, empty or holds no match.
			 obj_imageUploadVO.setStatus("SUCCESS");
			 response.getWriter().write(obj_imageUploadVO.convertJavaToJson());
		 } catch(Exception e){
			 throw e;
		 } finally{
			 // The DAO is created inside try, so the null check keeps the finally block from
			 // failing when the constructor throws.
			 if(obj_consoleDAO != null){
				 obj_consoleDAO.clearSession();
				 obj_consoleDAO.closeSession();
			 }
		}
		return null;
	 }
	
	/**
	 * Invoked when update method is called.
	 * 
	 * @return String - null, the result is written as JSON.
	 * @throws Exception
	 */
	public String update() throws Exception {
		HttpSession obj_session = request.getSession(false);
		// Check Authorization
		String str_module = (String) obj_session.getAttribute("module");
		// Update needs the "UPDATE" right, not the "INSERT" right checked by insert.
		if (ASC_UserManager.isRoleReadOnly((String) obj_session.getAttribute("user"), null, getSubModuleId(str_module), "UPDATE")) {
			ASC_CommonAction.logAccessDeniedEvent((String) request.getSession(false).getAttribute("user"), getModuleId(str_module), getSubModuleId(str_module), m_objLogManager);
			return "accessDenied";
		}
		
		if (request.getParameter("asc_info") != null) {
			setAscInfo(request.getParameter("asc_info"));
		}
		
		 // Check the csrf token
		if (!isValidToken()) {
			return "notAuthorized";
		}
		
		//updating xml preference
		m_objPrefSignatureLocationForm.setXmlPreferences(ASC_Util.encode(((String) request.getSession().getAttribute(XML_PREFRENCES)).getBytes()));
        // As in insert, the XML, name and appearance list come from session state built by
        // loadXMLPreferences and saveXmlPreferences; validation runs outside the try, so a
        // validation exception leaves the method instead of becoming a FAILURE response.
        m_objPrefSignatureLocationForm.setPreferenceName((String) request.getSession().getAttribute(PREFRENCE_NAME)); 
        m_objPrefSignatureLocationForm.validate(this);
        m_objPrefSignatureLocationForm.setXmlAppearance((String) request.getSession().getAttribute("SIG_APPEARANCES_NEW"));
        // These objects are created before the try, so the catch can still write its JSON; the DAO
        // is closed only on the normal path.
        ASC_GenericConsoleDAO obj_genericConsoleDAO = new ASC_GenericConsoleDAO("ADSS.Module.COMMON");
        ASC_ImageUploadVO obj_imageUploadVO = new ASC_ImageUploadVO();
        // Module and sub-module ids are chosen the same way as in insert.
        String str_moduleId = "ADSS.Module.SIGNING_SERVICE";
        String str_subModuleId = "ADSS.SubModule.SIGNING_SERVICE.PREFERRED_SIGNATURE_LOCATIONS";
        if (str_module != null && str_module.equals("gosign")) {
        	 str_moduleId = "ADSS.Module.GOSIGN_SERVICE";
        	 str_subModuleId = "ADSS.SubModule.GOSIGN_SERVICE.PREFERRED_SIGNATURE_LOCATONS";
        }
        
        try {
			// The before-state XML captured by loadXMLPreferences is passed so processUpdate
			// receives the record as it was when the edit began.
			int result = processUpdate(str_moduleId, str_subModuleId, "UPDATE".toUpperCase(), m_objPrefSignatureLocationForm, (String) obj_session.getAttribute("user"), new Date(), (String)request.getSession().getAttribute("m_strBeforeStateXML"), request);
			if (result == OPERATION_PENDING) {
            	ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
            } else if(result == OPERATION_COMPLETED) {
            	if (str_module != null && !str_module.isEmpty()) {
            		if(str_module.equals("gosign"))
                		ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE",
        					"gosign.service.success.update.deleted");
    				else if (str_module.equals("signing"))
    					ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE",
        					"signing.service.success.update.deleted");
    			}
            } else if(result == OPERATION_FAILED) {
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "13036");
				
			}
			obj_genericConsoleDAO.clearSession();
			obj_genericConsoleDAO.closeSession();
	
			// As in insert, SUCCESS only means no exception; a failed or pending result is carried
			// by the session message.
			obj_imageUploadVO.setStatus("SUCCESS");
        } catch (Exception ex) {
				ex.printStackTrace();
				obj_imageUploadVO.setStatus("FAILURE");
				obj_imageUploadVO.setStatusDetail(ex.getMessage());
				response.getWriter().write(obj_imageUploadVO.convertJavaToJson()); 
				return null;
        }
        // Written only on the normal path, since the catch block returns after writing its own
        // JSON.
        response.getWriter().write(obj_imageUploadVO.convertJavaToJson());
        return null;
	}
	
	/**
	 * Invoked when delete method is called.
	 * 
	 * @return String - Returns to move list page.
	 * @throws Exception
	 */
	public String delete() throws Exception {
		HttpSession obj_session = request.getSession(false);
		// Check Authorization
		String str_module = (String) obj_session.getAttribute("module");
		// Delete needs the "DELETE" right and, unlike the JSON handlers, returns page results.
		if (ASC_UserManager.isRoleReadOnly((String) obj_session.getAttribute("user"), null, getSubModuleId(str_module), "DELETE")) {
			ASC_CommonAction.logAccessDeniedEvent((String) request.getSession(false).getAttribute("user"), getModuleId(str_module), getSubModuleId(str_module), m_objLogManager);
			return "accessDenied";
		}
		
		 // Check the csrf token
		if (!isValidToken()) {
			return "notAuthorized";
		}
		
		//updating xml preference
		if (request.getSession().getAttribute(XML_PREFRENCES) != null) {
			// Unlike insert and update, a missing session XML is tolerated here, and the form
			// keeps whatever XML it already had.
			m_objPrefSignatureLocationForm.setXmlPreferences(ASC_Util.encode(((String) request.getSession().getAttribute(XML_PREFRENCES)).getBytes()));
		}
        ASC_GenericConsoleDAO obj_genericConsoleDAO = new ASC_GenericConsoleDAO("ADSS.Module.COMMON");

        String str_moduleId = "ADSS.Module.SIGNING_SERVICE";
        String str_subModuleId = "ADSS.SubModule.SIGNING_SERVICE.PREFERRED_SIGNATURE_LOCATIONS";
        // Error key shown when the preference cannot be deleted; the GoSign module uses its own
        // key.
        String str_key="01036";
        if (str_module != null && str_module.equals("gosign")) {
        	 str_moduleId = "ADSS.Module.GOSIGN_SERVICE";
        	 str_subModuleId = "ADSS.SubModule.GOSIGN_SERVICE.PREFERRED_SIGNATURE_LOCATONS";
        	 str_key="13038";
        }
        try {
			// Delete builds its before-state from the current form, not from the snapshot kept in
			// the session; a failure to build it is logged and the null XML is passed on.
			m_strBeforeStateXML  = ASC_BeanToXML.createXML(m_objPrefSignatureLocationForm, new ASC_ObjectHandlerImpl());
		} catch(Exception ex){
        	m_objLogManager.logException(ex.getMessage(), ex);
        }
        // When the DAO reports true for this preference id and module, the delete is refused with
        // an error message and the list is shown without calling processUpdate.
        if(obj_genericConsoleDAO.isPreferredSignatureLocationExist(m_objPrefSignatureLocationForm.getPreferenceId(), str_module)) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", str_key);
			obj_genericConsoleDAO.clearSession();
			obj_genericConsoleDAO.closeSession();
			return "moveToList";
		}
		
		 // Carries the before-state XML built above.
		 int result = processUpdate(str_moduleId, str_subModuleId, "DELETE".toUpperCase(), m_objPrefSignatureLocationForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);
         if (result == OPERATION_PENDING) {
        	ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
         } else if(result == OPERATION_COMPLETED) {
        	 if (str_module != null && !str_module.isEmpty()) {
        		if(str_module.equals("gosign"))
            		ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE",
						"gosign.service.success.update.deleted");
				else if (str_module.equals("signing"))
					ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE",
						"signing.service.success.update.deleted");
			}
         } else if(result == OPERATION_FAILED) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "13037");
			
		}
		obj_genericConsoleDAO.clearSession();
        obj_genericConsoleDAO.closeSession();	
        // Re-runs the paged search so the list page reflects the delete or pending state.
        search();
        return "moveToList";
	}

	/**
	 * Invoked when LoadDocumentFromXMLPreferences method is called.
	 * 
	 * @return String - null, the field information is written as JSON.
	 * @throws Exception
	 */
	public String loadDocumentFromXMLPreferences() throws Exception {
		
		// Expects loadXMLPreferences to have set INPUT_XML earlier; on a null value the equals
		// call below throws, and the catch writes a FAILURE response.
		String str_appearenceExist = (String) request.getSession().getAttribute("INPUT_XML");
        ASC_EditorRequestResponseVO obj_editorRequestResponseVO = new ASC_EditorRequestResponseVO();
        try {
             // Only update and duplicate mode carry a stored document to restore; create mode
             // answers "NONE" so the page asks for an upload.
             if (str_appearenceExist.equals("EXIST")){
            	 ASC_XmlPreferences obj_xmlPreferences = new ASC_XmlPreferences((String) request.getSession().getAttribute(XML_PREFRENCES));
            	 
            	 // The stored preference XML embeds the PDF and its name, which are pulled back
            	 // out here.
            	 document = obj_xmlPreferences.getDocument();
            	 documentName = obj_xmlPreferences.getDocumentName();
            	 // When the XML holds no document the answer is "NONE", the same as create mode.
            	 if (document != null){
            		 request.getSession().setAttribute(DOCUMENT, document);
            		 request.getSession().setAttribute(DOCUMENT_NAME, documentName);
            		 // Puts the bytes into the session first because getFieldInfo reads the
            		 // document from the session, not from the field set just above.
            		 obj_editorRequestResponseVO = getFieldInfo(m_objPrefSignatureLocationForm);
            	 } else {
            		 obj_editorRequestResponseVO.setStatusCode("NONE");
            	 }
             } else {
            	 obj_editorRequestResponseVO.setStatusCode("NONE");
             }
            
		} catch (Exception ex) {
	    	// Any error while parsing the XML or building the field info is logged and sent as a
	    	// FAILURE with a fixed detail message.
	    	m_objLogManager.logException(ex.getMessage(), ex);
	        obj_editorRequestResponseVO.setStatusCode("FAILURE");
	        obj_editorRequestResponseVO.setStatusDetail("Error loading document from prefrence XML");
	        response.getWriter().write(obj_editorRequestResponseVO.convertJavaToJson());
	    return null;
	    }
	    response.getWriter().write(obj_editorRequestResponseVO.convertJavaToJson());
	    return null;
	}
	
	
	/**
	 * Invoked when manage signature appearance models get invoked for insertion.
	 * 
	 * @return String manage signature appearance page
	 * @throws Exception
	 */
	public String initInsertSignatureAppearence()throws Exception
	{
		HttpSession obj_session = request.getSession(false);
		// Check Authorization
		String str_module = (String) obj_session.getAttribute("module");
		// Opening the appearance editor for a new appearance needs the "INSERT" right.
		if (ASC_UserManager.isRoleReadOnly((String) obj_session.getAttribute("user"), null, getSubModuleId(str_module), "INSERT"))
		{
			ASC_CommonAction.logAccessDeniedEvent((String) request.getSession(false).getAttribute("user"), getModuleId(str_module), getSubModuleId(str_module), m_objLogManager);
			return "accessDenied";
		}
		//SignaturePad textArea set empty to now that it is insert method
		obj_session.removeAttribute("description");
        // Clearing these makes the page treat the editor as a new appearance, unlike
        // initUpdateSignatureAppearence, which sets them.
        obj_session.removeAttribute("appearanceId");
        //getting font directory from advanced setting
    	Properties obj_prop                 = ASC_AdvancedSettings.get("system");
    	// The font directory comes from the system advanced settings; a missing directory yields
    	// an empty font list.
    	String str_font_directory  			= obj_prop.getProperty("DEFAULT_FONTS_DIRECTORY");
    
    	//reading supported Font from directory and calculate height/width
    	String str_fonts					= getAllFilesFromDirectory(str_font_directory);
    	// Both parameters must be integer strings, otherwise parseInt throws out of the method.
    	int i_fieldWidth 				    = Integer.parseInt(request.getParameter("width"));
        int i_fieldHeight 					= Integer.parseInt(request.getParameter("height"));
         
        // Fits the field into a 490 by 270 box; for a 300 by 100 field the integer target ratio is
        // 1, the source ratio 3, so the width is 490 and the height floor(100*490/300) = 163.
        List<Integer> list_result 		    = calculateHeightAndWidthForHandSignature(490, 270, i_fieldWidth , i_fieldHeight);
        m_objLogManager.logDebug("Setting Calculated Width: "  + list_result.get(0));
        m_objLogManager.logDebug("Setting Calculated Height: " + list_result.get(1));
        
        // The fitted size, the comma-separated font names and INPUT_JSON "NONE" are what the
        // appearance page reads.
        obj_session.setAttribute("FIELD_WIDTH",list_result.get(0));
        obj_session.setAttribute("FIELD_HEIGHT", list_result.get(1));
		obj_session.setAttribute("FONT", str_fonts);
		obj_session.setAttribute("INPUT_JSON", "NONE");
		return "manageSigApp";
	}
	
	/**
	 * Invoked when manage signature appearance models get invoked for updating.
	 * 
	 * @return String manage signature appearance page
	 * @throws Exception
	 */
	public String initUpdateSignatureAppearence() throws Exception {
		HttpSession obj_session = request.getSession(false);
		// Check Authorization
		String str_module = (String) obj_session.getAttribute("module");
		if (ASC_UserManager.isRoleReadOnly((String) obj_session.getAttribute("user"), null, getSubModuleId(str_module), "UPDATE"))
		{
			ASC_CommonAction.logAccessDeniedEvent((String) request.getSession(false).getAttribute("user"), getModuleId(str_module), getSubModuleId(str_module), m_objLogManager);
			return "accessDenied";
		}
		
		// Clears sizes left by an earlier insert so the page does not reuse them for an existing
		// appearance.
		obj_session.removeAttribute("FIELD_WIDTH");
        obj_session.removeAttribute("FIELD_HEIGHT");
        
		// Searches the appearance list loaded by loadXMLPreferences; when the list is missing or
		// has no matching id, the page opens with no INPUT_JSON set by this call.
		ArrayList list_signatureApp = (ArrayList) request.getSession().getAttribute("SIG_APPEARANCES");
		if (list_signatureApp != null && !list_signatureApp.isEmpty()) {
			for (int i = 0; i < list_signatureApp.size(); i++) {
				ASC_SignatureAppearenceVO obj_signatureAppearenceVO = (ASC_SignatureAppearenceVO) list_signatureApp.get(i);
				// Matching is exact and case-sensitive on the appearance id.
				if (obj_signatureAppearenceVO.getId().equals(request.getParameter("appearanceId"))) {
					obj_session.setAttribute("appearanceId", obj_signatureAppearenceVO.getId());
                    obj_session.setAttribute("description", obj_signatureAppearenceVO.getDescription());
                    Properties obj_prop                 = ASC_AdvancedSettings.get("system");
                	String str_font_directory  			= obj_prop.getProperty("DEFAULT_FONTS_DIRECTORY");
                	obj_session.setAttribute("FONT", getAllFilesFromDirectory(str_font_directory));
                    // The stored XML is decoded and parsed back into the settings object that is
                    // sent to the page as JSON.
                    ASC_SignatureAppearanceSettingVO obj_sigAppSettingsVO =  new ASC_XmlPdfAppearanceSettings().load(ASC_Util.decode(obj_signatureAppearenceVO.getAppearenceXML()));
                    // The preview is cleared so the JSON sent to the page carries no preview
                    // image.
                    obj_sigAppSettingsVO.setPreview(null);
                    // Line breaks are sent to the page as "!!"
                    if (obj_sigAppSettingsVO.getSigAppearanceFields().get("HAND_SIGNATURE") != null) {
                    	// The page carries line breaks as "!!", so CRLF pairs in the hand
                    	// signature and company logo values are rewritten;
                    	// manageSignatureAppearence reverses this on save.
                    	obj_sigAppSettingsVO.getSigAppearanceFields().get("HAND_SIGNATURE").setValue(obj_sigAppSettingsVO.getSigAppearanceFields().get("HAND_SIGNATURE").getValue().replaceAll("\r\n", "!!"));
                    }
                    if (obj_sigAppSettingsVO.getSigAppearanceFields().get("COMPANY_LOGO") != null) {
                    	obj_sigAppSettingsVO.getSigAppearanceFields().get("COMPANY_LOGO").setValue(obj_sigAppSettingsVO.getSigAppearanceFields().get("COMPANY_LOGO").getValue().replaceAll("\r\n", "!!"));
                    }
                    if (obj_sigAppSettingsVO.getDescription() != null && !obj_sigAppSettingsVO.getDescription().isEmpty()) {
                    	// The description uses plain LF breaks, which are also sent as "!!".
                    	obj_sigAppSettingsVO.setDescription(obj_sigAppSettingsVO.getDescription().replaceAll("\n", "!!"));
                    }
                    // Returns straight after the first match, so any later entries with the same
                    // id are not looked at.
                    obj_session.setAttribute("INPUT_JSON", obj_sigAppSettingsVO.convertJavaToJson());
                    return "manageSigApp";
				}
			}
		}
		// Also reached when nothing matched or the list was missing.
		return "manageSigApp";
	}
	
	/**
	 * Invoked when manage signature appearance models get updated or insertion.
	 * 
	 * @return String - null, the result is written as JSON.
	 * @throws Exception
	 */
	public String manageSignatureAppearence() throws Exception{
		HttpSession obj_session = request.getSession(false);
		// Check Authorization
		String str_module = (String) obj_session.getAttribute("module");
		// The "INSERT" right is checked for both insert and update modes of an appearance.
		if (ASC_UserManager.isRoleReadOnly((String) obj_session.getAttribute("user"), null, getSubModuleId(str_module), "INSERT"))
		{
			ASC_CommonAction.logAccessDeniedEvent((String) request.getSession(false).getAttribute("user"), getModuleId(str_module), getSubModuleId(str_module), m_objLogManager);
			return "accessDenied";
		}
		ArrayList list_signatureApp = (ArrayList) request.getSession().getAttribute("SIG_APPEARANCES");
		ASC_ImageUploadVO obj_imageUploadVO = new ASC_ImageUploadVO();
		try {
			// Creates and stores an empty list when none exists, so a first appearance can be
			// added before any were loaded from the database.
			if (list_signatureApp == null) {
				list_signatureApp = new ArrayList();
				request.getSession().setAttribute("SIG_APPEARANCES", list_signatureApp);
			}
			// The request body is the appearance settings as UTF-8 JSON, not form fields.
			byte[] byteArrContent                                     = ASC_Util.readStream(request.getInputStream());
			String strJSonStreamData                                  = new String(byteArrContent, "UTF-8");
			// A body that fails to parse, or one without the appearance-field map, throws and is
			// answered with FAILURE.
			ASC_SignatureAppearanceSettingVO obj_signatureAppearanceSettingVO = ASC_SignatureAppearanceSettingVO.convertJsonToJava(strJSonStreamData);   
			// The page sends line breaks as "!!"
			if (obj_signatureAppearanceSettingVO.getSigAppearanceFields().get("HAND_SIGNATURE") != null) {
				// Undoes the "!!" encoding from initUpdateSignatureAppearence: signature and logo
				// values get CRLF back, the description gets LF.
				obj_signatureAppearanceSettingVO.getSigAppearanceFields().get("HAND_SIGNATURE").setValue(obj_signatureAppearanceSettingVO.getSigAppearanceFields().get("HAND_SIGNATURE").getValue().replaceAll("!!", "\r\n"));
			}
			if (obj_signatureAppearanceSettingVO.getSigAppearanceFields().get("COMPANY_LOGO") != null) {
				obj_signatureAppearanceSettingVO.getSigAppearanceFields().get("COMPANY_LOGO").setValue(obj_signatureAppearanceSettingVO.getSigAppearanceFields().get("COMPANY_LOGO").getValue().replaceAll("!!", "\r\n"));
			}
			if (obj_signatureAppearanceSettingVO.getDescription() != null && !obj_signatureAppearanceSettingVO.getDescription().isEmpty()) {
				obj_signatureAppearanceSettingVO.setDescription(obj_signatureAppearanceSettingVO.getDescription().replaceAll("!!", "\n"));
			}
            // Needs the mode parameter; "insert" in any case adds a new entry, and every other
            // value is treated as an update.
            if (request.getParameter("mode").equalsIgnoreCase("insert")) {
            	ASC_SignatureAppearenceVO obj_signatureAppearenceVO = new ASC_SignatureAppearenceVO();
            	// The appearance name becomes its id, which later lookups by id rely on; adding a
            	// name that already exists leaves two entries with the same id.
            	obj_signatureAppearenceVO.setId(obj_signatureAppearanceSettingVO.getName());
            	obj_signatureAppearenceVO.setDescription(obj_signatureAppearanceSettingVO.getDescription());
            	obj_signatureAppearenceVO.setWidth(obj_signatureAppearanceSettingVO.getWidth());
            	obj_signatureAppearenceVO.setHeight(obj_signatureAppearanceSettingVO.getHeight());
            	obj_signatureAppearenceVO.setAppearenceXML(ASC_Util.encode(new ASC_XmlPdfAppearanceSettings().save(obj_signatureAppearanceSettingVO)));
            	// "NEW" and "update" are the two statuses saveXmlPreferences collects for saving;
            	// entries loaded from the database keep whatever status their constructor gave
            	// them.
            	obj_signatureAppearenceVO.setStatus("NEW");
            	obj_signatureAppearenceVO.setAppearenceImage(obj_signatureAppearanceSettingVO.getPreview());
            	list_signatureApp.add(obj_signatureAppearenceVO);
            } else {
            	// The update changes the first entry whose id equals the name; when none matches,
            	// nothing changes and SUCCESS is still written.
            	if(list_signatureApp != null && !list_signatureApp.isEmpty()) {
            		for (int i=0; i<list_signatureApp.size(); i++) {
            			ASC_SignatureAppearenceVO obj_signatureAppearenceVO	= (ASC_SignatureAppearenceVO)list_signatureApp.get(i);
            			if(obj_signatureAppearenceVO.getId().equals(obj_signatureAppearanceSettingVO.getName())) {
            				obj_signatureAppearenceVO.setDescription(obj_signatureAppearanceSettingVO.getDescription());
            				obj_signatureAppearenceVO.setAppearenceXML(ASC_Util.encode(new ASC_XmlPdfAppearanceSettings().save(obj_signatureAppearanceSettingVO)));
            				// Width and height are not refreshed on update, only the description,
            				// XML, status and preview.
            				obj_signatureAppearenceVO.setStatus("update");
            				obj_signatureAppearenceVO.setAppearenceImage(obj_signatureAppearanceSettingVO.getPreview());
            				break;
            			}
            		}
            	}
            }
            // Changes stay in the session list only; they reach the database when insert or update
            // persists the preference.
            obj_imageUploadVO.setStatus("SUCCESS");
            response.getWriter().write(obj_imageUploadVO.convertJavaToJson());
        return null;
		}catch (Exception ex) {
			m_objLogManager.logException(ex.getMessage(), ex);
            obj_imageUploadVO.setStatus("FAILURE");
            obj_imageUploadVO.setStatusDetail(ex.getMessage());
            response.getWriter().write(obj_imageUploadVO.convertJavaToJson());
            return null;
		}	
	}
	
	/**
	 * Invoked when saveXmlPreferences method is called.
	 * 
	 * @return String - null, the result is written as JSON.
	 * @throws Exception
	 */
	public String saveXmlPreferences() throws Exception {

		// Reading the editor request sent as JSON
		byte[] byteArrContent                   = ASC_Util.readStream(request.getInputStream());
        // The body is read and parsed outside the try, so a malformed request throws out of the
        // method instead of getting a FAILURE response.
        String strJSonStreamData                = new String(byteArrContent, "UTF-8");
        // The editor sends the placed fields as JSON; this object supplies the field list for the
        // XML.
        ASC_EditorRequestResponseVO obj_editorRequestResponseVO = ASC_EditorRequestResponseVO.convertJsonToJava(strJSonStreamData);
        
		try {		     
		    // Uses the renderer stored by getFieldInfo; its page 0 height is given to the XML
		    // writer, so a document must have been loaded in this session first.
		    ASC_XmlPreferences obj_xmlPreferences = new ASC_XmlPreferences(Double.valueOf(((PDFImages)request.getSession().getAttribute(REF_PDFIMAGES)).getPaperHeight(0)));
		     
		    ByteArrayOutputStream obj_xmlOutput = new ByteArrayOutputStream();
		    // The PDF bytes and name are embedded in the XML, which is how
		    // loadDocumentFromXMLPreferences can restore the document later.
		    obj_xmlPreferences.setDocument((byte[])request.getSession().getAttribute(DOCUMENT));
		    obj_xmlPreferences.setDocumentName((String)request.getSession().getAttribute(DOCUMENT_NAME));
		    // Writes the preference XML for the edited fields into the buffer, which is then read
		    // back as UTF-8 text.
		    obj_xmlPreferences.save(obj_xmlOutput, obj_editorRequestResponseVO.getFieldInfoVO());
		    String str_xml = new String(obj_xmlOutput.toByteArray(), "UTF-8");
		    // insert and update read this string and re-encode it onto the form.
		    request.getSession().setAttribute(XML_PREFRENCES, str_xml);  
		    ArrayList list_xmlAppearence = (ArrayList)request.getSession().getAttribute("SIG_APPEARANCES");
		    ArrayList list_tempAppearence = new ArrayList();
		    // Removed first so that an edit with no new or changed appearances does not keep a
		    // list from an earlier save.
		    request.getSession().removeAttribute("SIG_APPEARANCES_NEW");
		    if(list_xmlAppearence != null && list_xmlAppearence.size() > 0){
		    	for (int i=0; i<list_xmlAppearence.size(); i++) {
		    		ASC_SignatureAppearenceVO obj_signatureAppearenceVO	= (ASC_SignatureAppearenceVO)list_xmlAppearence.get(i);
		    		// Only entries marked "NEW" or "update" are kept; for example a list of three
		    		// with one "NEW" yields a one-element list.
		    		if(obj_signatureAppearenceVO.getStatus().equals("NEW") || obj_signatureAppearenceVO.getStatus().equals("update")){
		    			list_tempAppearence.add(obj_signatureAppearenceVO);
		    		}
		    	}
		    	// A non-empty list is serialized to bytes, encoded, and stored as
		    	// SIG_APPEARANCES_NEW, which insert and update copy onto the form.
		    	if(list_tempAppearence.size() > 0)	
		    		request.getSession().setAttribute("SIG_APPEARANCES_NEW", ASC_Util.encode(ASC_Util.objectToByteArray(list_tempAppearence)));
			}
		}catch(Exception ex){
	    	m_objLogManager.logException(ex.getMessage(), ex);
	        obj_editorRequestResponseVO.setStatusCode("FAILURE");
	        obj_editorRequestResponseVO.setStatusDetail("Error occur while saving settings");
	        response.getWriter().write(obj_editorRequestResponseVO.convertJavaToJson());    
	    	return null;
	    }
		// A fresh response object is used, so the success reply does not echo the field data that
		// was sent in.
		obj_editorRequestResponseVO = new ASC_EditorRequestResponseVO();
	    obj_editorRequestResponseVO.setStatusCode("SUCCESS");
	    response.getWriter().write(obj_editorRequestResponseVO.convertJavaToJson());
	    return null;
	}
	
	
	/**
	 * Invoked when getPageImage method is called.
	 * 
	 * @return String - Return page image of uploaded document.
	 * @throws Exception
	 */
	public String getPageImage() throws Exception
    {
        try
        {
            // The page parameter is 1-based and is converted to the 0-based index PDFImages
            // expects; width and height give the rendered size.
            int i_pageNumber                = Integer.parseInt(request.getParameter("page"));
            m_objLogManager.logDebug("Page Number: " +i_pageNumber);
            int i_pageWidth                 = Integer.parseInt(request.getParameter("width"));
            m_objLogManager.logDebug("Page Width: " +i_pageWidth);
            int i_pageHeight                = Integer.parseInt(request.getParameter("height"));             
            m_objLogManager.logDebug("Page Height: " +i_pageHeight);
            // Renders from the PDFImages stored by getFieldInfo, so a document must already be
            // loaded in this session.
            BufferedImage bufferedImage     = ((PDFImages)request.getSession().getAttribute(REF_PDFIMAGES)).getPageImage(i_pageNumber - 1, i_pageWidth, i_pageHeight);
            m_objLogManager.logDebug("Image Page Width: " +bufferedImage.getWidth());
            m_objLogManager.logDebug("Image Page Height: " +bufferedImage.getHeight());
            ByteArrayOutputStream obj_baos  = new ByteArrayOutputStream();
            // The page is sent as JPEG bytes written straight to the response.
            ImageIO.write(bufferedImage, "jpg", obj_baos);
            obj_baos.flush();
            response.setContentType("image/jpeg");
            response.getOutputStream().write(obj_baos.toByteArray());
            obj_baos.close();
        }
        catch(Exception ex)
        {
            // Errors are only logged; nothing is written, so the client receives an empty
            // response.
            m_objLogManager.logException(ex.getMessage(), ex);
        }
        return null;
    }
	
	
	/**
	 * Invoked when getAppearenceImage method is called.
	 * 
	 * @return String - Return appearance image.
	 * @throws Exception
	 */
	public String getAppearenceImage() throws Exception
    {
		// Looks the appearance up by sigAppId in the session list; if no id matches, the variable
		// keeps the last entry scanned, so that entry's image is served.
		ArrayList list_signatureApp = (ArrayList) request.getSession().getAttribute("SIG_APPEARANCES");
		ASC_SignatureAppearenceVO obj_signatureAppearenceVO = null;
		if (list_signatureApp != null) {
			for (int i=0; i<list_signatureApp.size();i++) {
				obj_signatureAppearenceVO = (ASC_SignatureAppearenceVO)list_signatureApp.get(i);
				if(obj_signatureAppearenceVO.getId().equals(request.getParameter("sigAppId"))) {
					break;
				}
			}
		}

		// "sigApp" mode scales the stored image into the requested box; any other mode returns it
		// at its stored size.
		if(request.getParameter("mode") != null && request.getParameter("mode").equals("sigApp")) {
			int i_targetWidth = Integer.parseInt(request.getParameter("width"));
			int i_targetHeight = Integer.parseInt(request.getParameter("height"));
			
			// Fits the appearance's stored width and height into the requested size; for a 490 by
			// 270 box and a 150 by 100 appearance the first fit gives 490 by 326, too high, so the
			// size becomes 405 by 270.
			List<Integer> list_result = calculateHeightAndWidthForHandSignature(i_targetWidth, i_targetHeight, obj_signatureAppearenceVO.getWidth(), 
					obj_signatureAppearenceVO.getHeight());
			
			m_objLogManager.logDebug("Setting Calculated Hand Signature Width: "  + list_result.get(0));
			m_objLogManager.logDebug("Setting Calculated Hand Signature Height: " + list_result.get(1));
			
			// The stored image is encoded text and is decoded to bytes before ImageIO reads it.
			InputStream inputStream 			= new ByteArrayInputStream(ASC_Util.decode(obj_signatureAppearenceVO.getAppearenceImage()));
			BufferedImage originalImage			= ImageIO.read(inputStream);
			// getScaledInstance returns a plain Image, which ImageIO cannot write directly.
			Image resizeImageJpg				= originalImage.getScaledInstance(list_result.get(0), list_result.get(1), Image.SCALE_SMOOTH);
			// Drawing into an ARGB buffer gives ImageIO a BufferedImage to encode as PNG, with the
			// alpha channel kept.
			BufferedImage buffer				= toBufferedImage(resizeImageJpg);
			ByteArrayOutputStream obj_baos  = new ByteArrayOutputStream();
			ImageIO.write(buffer, "png", obj_baos);
            obj_baos.flush();
            response.setContentType("image/png");
            response.getOutputStream().write(obj_baos.toByteArray());
            obj_baos.close();
		} else {
			
			// The unscaled path still decodes and re-encodes the stored image, so the output is
			// always PNG.
			InputStream in				= new ByteArrayInputStream(ASC_Util.decode(obj_signatureAppearenceVO.getAppearenceImage()));
			BufferedImage bufferedImage = ImageIO.read(in);
			ByteArrayOutputStream obj_baos  = new ByteArrayOutputStream();
			ImageIO.write(bufferedImage, "png", obj_baos);
			obj_baos.flush();
            response.setContentType("image/png");
            response.getOutputStream().write(obj_baos.toByteArray());
            obj_baos.close();
		}
        return null;
    }
    
	/**
	 * Invoked when uploadPdfFile method is called.
	 * 
	 * @return String - null, the field information is written as JSON.
	 * @throws Exception
	 */
	public String uploadPdfFile()throws Exception {
		// Reads the uploaded file from the form; this handler makes no role or token check.
		document     						= ASC_Util.readFile(m_objPrefSignatureLocationForm.getFileToImport());
        documentName  						= m_objPrefSignatureLocationForm.getFileToImportFileName();    
        // Stores the bytes and name in the session, where getFieldInfo and saveXmlPreferences read
        // them.
        request.getSession(false).setAttribute(DOCUMENT, document);
        request.getSession(false).setAttribute(DOCUMENT_NAME, documentName);
        // Builds the page size, field list and appearance list for the editor; an unreadable PDF
        // comes back as FAILURE rather than as an exception.
        ASC_EditorRequestResponseVO obj_editorRequestResponseVO = getFieldInfo(m_objPrefSignatureLocationForm);
	    response.getWriter().write(obj_editorRequestResponseVO.convertJavaToJson());
	   return null;
	}
	
	/**
	 * Invoked when init search method is called.
	 * 
	 * @return String - Return search page for signature location preferences.
	 * @throws Exception
	 */
	public String initSearch() throws Exception {
		// Resets the form and clears the id so the search page opens with no filter from an
		// earlier search.
		m_objPrefSignatureLocationForm.setMethod("prefSigLocList");
		// reset runs after setMethod; reset may or may not change the method value set just above.
		m_objPrefSignatureLocationForm.reset();
		m_objPrefSignatureLocationForm.setPreferenceId("");
		
		HttpSession obj_session = request.getSession(false);
		String str_module = (String) obj_session.getAttribute("module");
		// Only "signing" (any case) has its own search page; every other module, null included,
		// gets the default one.
		if (str_module != null && str_module.equalsIgnoreCase("signing")) {
			return "search_signing";
		}
		
		return "search";
	}
	
	/**
	 * Invoked when search method is called.
	 * 
	 * @return String - Return list of searched signature location.
	 * @throws Exception
	 */
	public String search()throws Exception {
		HttpSession obj_session = request.getSession(false);
		String str_module = (String)obj_session.getAttribute("module");
		// The old result list is removed first, so a failed search leaves no stale rows.
		obj_session.removeAttribute("prefSigLocList");
		ASC_ConsoleDAO obj_DAO = null;
		try {
			obj_DAO = new ASC_ConsoleDAO();
			// The search id from the form becomes the criteria filter; paging then adjusts the
			// form's page state before the records are fetched.
			Criteria obj_criteria = obj_DAO.getSigningAppearanceSearchCriteria(m_objPrefSignatureLocationForm.getSearchPreferenceId());
			// Must run before getRecordsList, which reads the paging state it leaves on the form.
			processPagingTraverse(m_objPrefSignatureLocationForm, obj_criteria);
			List list_newData = getRecordsList(m_objPrefSignatureLocationForm, obj_criteria);
					
			// Removed again so the list is unset when the query returns no rows, and the page then
			// shows an empty grid.
			obj_session.removeAttribute("prefSigLocList");
			if (list_newData != null && list_newData.size() > 0) {
				// HMAC checking is applied to the rows before they are put in the session for the
				// grid.
				verifyHmacForGrid(list_newData);
				obj_session.setAttribute("prefSigLocList", list_newData);
			}
		} catch (Exception e) {
			throw e;
		} finally {
			if(obj_DAO != null) {
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}
		}
		
		// Same result-name mapping as list: exact "gosign", case-insensitive "signing", otherwise
		// null.
		if(str_module != null && str_module.equals("gosign")) {
			return "gosign";
		} else if (str_module != null && str_module.equalsIgnoreCase("signing")) {
			return "signing";
		}
		return null;
	}
	
	/** Appends a filter on the preferred id to the given query.
	 * @param a_strQuery Get query against which search performs.
	 * @param a_strPreferredId Recieve preferred Id string to search.
	 * @return String Return query against which search performs.
	 */
	private String makeSearchQuery(String a_strQuery, String a_strPreferredId) {
		try {
			String strId = null;
			if (a_strPreferredId != null && (!a_strPreferredId.trim().equals(""))) {
				strId = a_strPreferredId;
				a_strQuery += "Id LIKE '%" + strId + "%'";
			}			
			return a_strQuery;
		} catch (Exception obj_ex) {
			m_objLogManager.logException(obj_ex.getMessage(), obj_ex);
			return null;
		}   
	}
	
	/**
	 * Invoked when uploadImage method is get called.
	 * 
	 * @return String - Return image with intializing value of ImageUploadVO.
	 * @throws Exception 
	 */
	public String uploadImage() throws Exception {  
        ASC_ImageUploadVO obj_imageUploadVO = new ASC_ImageUploadVO();

        try {
        	// Requires the type parameter; "companyLogo" selects the logo upload, and any other
        	// value is treated as a hand-signature image.
        	if (request.getParameter("type").equals("companyLogo")) { 
        		obj_imageUploadVO.setImageName(m_objPrefSignatureLocationForm.getCompanyLogoImgFileName());
            	// The file is returned base64-style encoded so the page can embed it in JSON.
            	obj_imageUploadVO.setImageData(ASC_Util.encode(ASC_Util.readFile((m_objPrefSignatureLocationForm.getCompanyLogoImg()))));
            	obj_imageUploadVO.setStatus("SUCCESS");
            	
            	// The file is read a second time to find its pixel size; a file ImageIO cannot
            	// decode gives a null image and lands in the catch.
            	BufferedImage obj_bufferedImage = ImageIO.read(new ByteArrayInputStream(ASC_Util.readFile(m_objPrefSignatureLocationForm.getCompanyLogoImg())));
            	// The preview size fits the image into 200 by 100; a 400 by 300 image has integer
            	// target ratio 2 and source ratio 1.33, so the height is 100 and the width
            	// floor(400*100/300) = 133.
            	List<Integer> list_dimentions = calculateHeightAndWidthForHandSignature(200, 100, obj_bufferedImage.getWidth(), obj_bufferedImage.getHeight());
            	obj_imageUploadVO.setImageWidth(list_dimentions.get(0));
            	obj_imageUploadVO.setImageHeight(list_dimentions.get(1));
            	
            	// set to null once saved.
            	m_objPrefSignatureLocationForm.setCompanyLogoImg(null);
            	
        	} else {
        		// Same steps as the logo branch, applied to the hand-signature upload.
        		obj_imageUploadVO.setImageName(m_objPrefSignatureLocationForm.getHandSignatureImgFileName());
            	obj_imageUploadVO.setImageData(ASC_Util.encode(ASC_Util.readFile((m_objPrefSignatureLocationForm.getHandSignatureImg()))));
            	obj_imageUploadVO.setStatus("SUCCESS");
            	
            	BufferedImage obj_bufferedImage = ImageIO.read(new ByteArrayInputStream(ASC_Util.readFile(m_objPrefSignatureLocationForm.getHandSignatureImg())));
            	List<Integer> list_dimentions = calculateHeightAndWidthForHandSignature(200, 100, obj_bufferedImage.getWidth(), obj_bufferedImage.getHeight());
            	obj_imageUploadVO.setImageWidth(list_dimentions.get(0));
            	obj_imageUploadVO.setImageHeight(list_dimentions.get(1));
            	
            	// set to null once saved.
            	m_objPrefSignatureLocationForm.setHandSignatureImg(null);
        	}
            
        } catch (Exception ex) {
        	ex.printStackTrace();
        	// This handler reports failure as "FAILED", not the "FAILURE" used by the others, so
        	// client checks must match this value.
        	obj_imageUploadVO.setStatus("FAILED");
        	obj_imageUploadVO.setStatusDetail(ex.getMessage());
        }
        response.getWriter().write(obj_imageUploadVO.convertJavaToJson());
        return null;
	}
	
	/**
	 * Invoked when getFieldInfo method is get called.
	 * 
	 * @param a_objPrefSignatureLocationActionForm Get value of ASC_PrefSignatureLocationForm
	 * @return ASC_EditorRequestResponseVO Return ASC_EditorRequestResponseVO
	 */
	private ASC_EditorRequestResponseVO getFieldInfo(ASC_PrefSignatureLocationForm a_objPrefSignatureLocationActionForm){
		 // Builds the editor's view of the PDF in the session: it stores a fresh renderer, reports
		 // page 0 size, document size and name, loads saved fields when INPUT_XML is "EXIST",
		 // merges the PDF's empty signature fields, and lists appearance ids. Any error yields
		 // FAILURE with a fixed message and no page count.
		 ASC_EditorRequestResponseVO obj_editorRequestResponseVO = new ASC_EditorRequestResponseVO();
			 try{
				 HttpSession obj_session = request.getSession();
				 // The document must already be in the session; callers store it just before this
				 // call.
				 ASC_PdfParser obj_pdfParser  = new ASC_PdfParser((byte[])request.getSession(false).getAttribute(DOCUMENT));
		         // The renderer library needs its key set before a PDFImages is created below.
		         PDFImages.setKey("PDF_IMAGES_LICENSE_KEY");
		         
		         // Replaces the renderer from an earlier load so that page images and saves use
		         // the current document.
		         obj_session.removeAttribute(REF_PDFIMAGES);
		         m_objPDFImages = new PDFImages(new ByteArrayInputStream((byte[])request.getSession(false).getAttribute(DOCUMENT)), null);
		         obj_session.setAttribute(REF_PDFIMAGES, m_objPDFImages);
		         // Only page 0's display size is reported; pages of other sizes are not reflected
		         // here.
		         obj_editorRequestResponseVO.setPageWidth(m_objPDFImages.getDisplayWidth(0));
		         obj_editorRequestResponseVO.setPageHeight(m_objPDFImages.getDisplayHeight(0));
		         // Size in KB is computed from the byte length passed in as a string.
		         obj_editorRequestResponseVO.setDocumentSize(ASC_CommonUtil.convertSizeIntoKB(((byte[])request.getSession(false).getAttribute(DOCUMENT)).length + ""));
		         obj_editorRequestResponseVO.setDocumentName((String)request.getSession(false).getAttribute(DOCUMENT_NAME));
		         

		         // INPUT_XML must be set, which loadXMLPreferences does; when it is "EXIST" the
		         // saved fields are loaded against page 0's current display height.
		         if (((String) request.getSession().getAttribute("INPUT_XML")).equals("EXIST")){
		        	 ASC_XmlPreferences obj_xmlPreferences = new ASC_XmlPreferences((String) request.getSession().getAttribute(XML_PREFRENCES));
		             obj_xmlPreferences.setPageOriginalHeight(m_objPDFImages.getDisplayHeight(0));
		             obj_xmlPreferences.load();
		             obj_editorRequestResponseVO.setFieldInfoVO(obj_xmlPreferences.getFields());
		         }
		         // Empty signature fields already present in the PDF are merged with the saved
		         // fields below.
		         ASC_EmptySignatureFieldVO[] obj_arrEmptySignatureFields = obj_pdfParser.getEmptySignatureFields();
		         if(obj_arrEmptySignatureFields != null && obj_arrEmptySignatureFields.length > 0)
		         {
		        	 m_objLogManager.logDebug("No of Empty Fields: " + obj_arrEmptySignatureFields.length);
		             for(ASC_EmptySignatureFieldVO obj_emptySignatureFieldVO: obj_arrEmptySignatureFields)
		             {
		            	 ASC_FieldInfoVO obj_tempFieldVO;
		                 float tempHeight;
		                 float tempWidth;
		                 float tempX;
		                 float tempY;
		                 // Matching is by field name, ignoring case, against the saved fields;
		                 // with no saved fields every empty field is added as new.
		                 obj_tempFieldVO = isFieldNameExist(obj_editorRequestResponseVO.getFieldInfoVO(), obj_emptySignatureFieldVO.getName());
		                 if(obj_tempFieldVO != null)
		                 {
		                	 // PDF coordinates are scaled by the draw ratio and rounded, so a PDF
		                	 // height of 50 becomes round(70.83) = 71 before comparison.
		                	 tempHeight = Math.round(obj_emptySignatureFieldVO.getHeight() * m_dSignatureDrawRatio);
		                	 tempWidth = Math.round(obj_emptySignatureFieldVO.getWidth() * m_dSignatureDrawRatio);
		                	 tempX = Math.round(obj_emptySignatureFieldVO.getX() * m_dSignatureDrawRatio);
		                	 tempY = Math.round(obj_emptySignatureFieldVO.getY() * m_dSignatureDrawRatio);
		                	 
		                	 // A saved field is marked as present in the document only when all
		                	 // four scaled values equal the saved ones; a one-unit difference
		                	 // leaves it unmarked.
		                	 if(tempHeight == obj_tempFieldVO.getHeight() && tempWidth == obj_tempFieldVO.getWidth() && tempX == obj_tempFieldVO.getX() && tempY == obj_tempFieldVO.getY()){
		                		 obj_tempFieldVO.setFieldExistInDocument(true);
		                	 }
		                 } else {
		                	 // A PDF field with no saved counterpart is added as a computed field
		                	 // already present in the document.
		                	 ASC_FieldInfoVO obj_fieldInfoVO = new ASC_FieldInfoVO();
		                	 obj_fieldInfoVO.setFieldName(obj_emptySignatureFieldVO.getName());
		                	 // Holds a single page number as text, for example {"3"}.
		                	 obj_fieldInfoVO.setPageNumbers(new String[]{""+ obj_emptySignatureFieldVO.getPageNo()});
		                	 // The same scaling is applied as in the comparison above, so a later
		                	 // reload can match this field exactly.
		                	 obj_fieldInfoVO.setHeight(Math.round(obj_emptySignatureFieldVO.getHeight() * m_dSignatureDrawRatio));
		                	 obj_fieldInfoVO.setWidth(Math.round(obj_emptySignatureFieldVO.getWidth() * m_dSignatureDrawRatio));
		                	 obj_fieldInfoVO.setX(Math.round(obj_emptySignatureFieldVO.getX() * m_dSignatureDrawRatio));
		                	 obj_fieldInfoVO.setY(Math.round(obj_emptySignatureFieldVO.getY() * m_dSignatureDrawRatio));
		                	 obj_fieldInfoVO.setFieldExistInDocument(true);
		                	 obj_fieldInfoVO.setComputed(true);
		                	 m_objLogManager.logDebug("Field Name: " +  obj_emptySignatureFieldVO.getName() + ", X: " + obj_emptySignatureFieldVO.getX() + ", Y: " + obj_emptySignatureFieldVO.getY() + ", getWidth: " + obj_emptySignatureFieldVO.getWidth() + ", getHeight: " + obj_emptySignatureFieldVO.getHeight());
		                	 // Creates the list lazily, since no list exists in create mode or
		                	 // when the saved XML held no fields.
		                	 if(obj_editorRequestResponseVO.getFieldInfoVO() == null){
		                		 obj_editorRequestResponseVO.setFieldInfoVO(new ArrayList<ASC_FieldInfoVO>());
		                	}
		                	obj_editorRequestResponseVO.getFieldInfoVO().add(obj_fieldInfoVO);
		                 }
		             }
		         }
		         // Only ids are sent, each with status "created"; the images are fetched
		         // separately through getAppearenceImage.
		         ArrayList list_signatureApp = (ArrayList) request.getSession().getAttribute("SIG_APPEARANCES");
		 		if (list_signatureApp != null && !list_signatureApp.isEmpty()) {
		 			obj_editorRequestResponseVO.setSignatureAppVo(new ArrayList<ASC_SignatureAppearenceVO>());
		 			for (int i=0;i<list_signatureApp.size();i++) {
		 				ASC_SignatureAppearenceVO obj_signatureAppearenceVO = (ASC_SignatureAppearenceVO)list_signatureApp.get(i);
		 				obj_editorRequestResponseVO.getSignatureAppVo().add(new ASC_SignatureAppearenceVO(obj_signatureAppearenceVO.getId(), "created"));
		 			}
		 		}
		     } catch(Exception ex){
	    	 m_objLogManager.logException(ex.getMessage(), ex);
	    	 // Any failure, including a missing INPUT_XML or a document PDFImages cannot open, is
	    	 // reported with this one message.
	    	 obj_editorRequestResponseVO.setStatusCode("FAILURE");
	    	 obj_editorRequestResponseVO.setStatusDetail("Not a valid pdf file");
	        return obj_editorRequestResponseVO;
	    }
		// The page count is set only on success, from the renderer created above.
		obj_editorRequestResponseVO.setTotalNoOfPages(m_objPDFImages.getPageCount());
	    obj_editorRequestResponseVO.setStatusCode("SUCCESS");
	    return obj_editorRequestResponseVO;
	}
	
	/**
	 *  Invoked when isFieldNameExist method is get called.
	 * 
	 * @param a_listFieldInfoVO
	 * @param a_strFieldName
	 * @return ASC_FieldInfoVO
	 */
	private ASC_FieldInfoVO isFieldNameExist(List<ASC_FieldInfoVO> a_listFieldInfoVO, String  a_strFieldName){
		
		// Returns the first saved field whose name equals the given one ignoring case, or null for
		// a null or empty list; the name passed in must not be null.
		if(a_listFieldInfoVO != null && a_listFieldInfoVO.size() > 0){
			for(int i=0; i<a_listFieldInfoVO.size(); i++){
				ASC_FieldInfoVO obj_fieldInfoVO = a_listFieldInfoVO.get(i);
				// The name passed in is the receiver, so a saved field with a null name simply
				// does not match.
				if(a_strFieldName.equalsIgnoreCase(obj_fieldInfoVO.getFieldName())){
					return obj_fieldInfoVO;
				}
			}
		}
		
		// Null tells getFieldInfo to add the PDF field as a new computed field.
		return null;
	}
	
	
	/**
	 * Invoked when calculateHeightAndWidthForHandSignature method is get called.
	 * 
	 * @param a_iTargetWidht Get integer value of target width
	 * @param a_iTargetHeight Get integer value of target height
	 * @param a_fWidth	Get float value of source width
	 * @param a_fHeight Get float value of source height
	 * @return List<Integer> - calculated width and height list
	 */
	private List<Integer> calculateHeightAndWidthForHandSignature(int a_iTargetWidht, int a_iTargetHeight,float a_fWidth, float a_fHeight ){
		
		// Fits a source size into a target box, keeping the source aspect ratio, and returns the
		// width then the height.
		int calculatedWidth = 0;
		int calculatedHeight = 0;
		List<Integer> list_result = new ArrayList<Integer>();
		// Both operands are ints, so the ratio is truncated before becoming a float; 490 by 270
		// gives 1.0 and 200 by 100 gives 2.0.
		float targetRatio = (a_iTargetWidht / a_iTargetHeight);
		float sourceRatio = (a_fWidth / a_fHeight);
		
		// A source at least as wide, relative to its height, as the target ratio is fitted to the
		// target width first.
		if (sourceRatio >= targetRatio) {
		    //Scale the image proportionally to the target width.
		    calculatedWidth = a_iTargetWidht;
		    // Height scaled to the target width and floored; for target 200 by 100 and source 300
		    // by 100 this gives floor(100*200/300) = 66.
		    calculatedHeight = (int) Math.floor((double) a_fHeight * a_iTargetWidht / a_fWidth);
		    // When the truncated target ratio lets the height overflow, the size is refitted to
		    // the target height; 150 by 100 in 490 by 270 gives 405 by 270.
		    if (calculatedHeight > a_iTargetHeight) {
		        //Too high, scale proportionally to the target height instead.
		        calculatedWidth = Math.round(a_iTargetHeight * sourceRatio);
		        calculatedHeight = Math.round(calculatedWidth / sourceRatio);
		    }
		} else {
		    //Scaled so that image's height is the same as the target height.
		    calculatedHeight = a_iTargetHeight;
		    // Width scaled to the target height and floored; for target 200 by 100 and source 400
		    // by 300 this gives 133.
		    calculatedWidth = (int) Math.floor((double) a_fWidth * a_iTargetHeight / a_fHeight);
		    // When the width overflows the box, the size is refitted to the target width instead.
		    if (calculatedWidth > a_iTargetWidht) {
		        //Too wide, scale proportionally to the target width instead.
		        calculatedHeight = Math.round(a_iTargetWidht / sourceRatio);
		        calculatedWidth = Math.round(calculatedHeight * sourceRatio);
		    }  
		}
		// Callers rely on this order: index 0 is the width and index 1 the height.
		list_result.add(calculatedWidth);
		list_result.add(calculatedHeight);
		return list_result;
	}
	
	/**
	 * Invoked when toBufferedImage method is get called.
	 * 
	 * @param src Get image
	 * @return BufferedImage - buffered image to buffer
	 */
	private BufferedImage toBufferedImage(Image src) {
	    // The size of the source image is taken as it reports it, and the copy is made with an
	    // alpha channel.
	    BufferedImage dest = new BufferedImage(src.getWidth(null), src.getHeight(null), BufferedImage.TYPE_INT_ARGB);
	    Graphics2D g2 = dest.createGraphics();
	    // Drawing at 0,0 copies the whole image into the new buffer; the graphics context is
	    // disposed right after.
	    g2.drawImage(src, 0, 0, null);
	    g2.dispose();
	    return dest;
	}
	
	/**
	 * Invoked when getAllFilesFromDirectory method is get called.
	 * 
	 * @param a_strDirectoryPath Get default directory path against which font regsitered in config
	 * @return String - String font name
	 */
	private String getAllFilesFromDirectory(String a_strDirectoryPath)throws Exception{
		
		m_objLogManager.logDebug("Getting files from directory " + a_strDirectoryPath);
	    // A path that is not a directory leaves fileList null, so the result is an empty string.
	    File fontdirectory = new File(a_strDirectoryPath);
	    File [] fileList = null; 
		String str_fontName = "";
	    // Only the directory's direct entries are examined; subdirectories are not searched.
	    if (fontdirectory.isDirectory()) 
	    {  
	    	 fileList  = fontdirectory.listFiles();         
	    }
	    if (fileList != null)
	    {
	    	for (int i = 0; i < fileList.length; i++)
	    	{
	    	
	    		// Each file is tried as a TrueType font; the stream is closed after the try, on
	    		// both success and failure.
	    		FileInputStream fis = new FileInputStream(fileList[i]);
	    		Font obj_font; 
	    		try 
	    		{
	    			// True Type Font conversion
	    			obj_font  = Font.createFont(Font.TRUETYPE_FONT, fis);
	    			// Uses the font's internal name, not the file name, so two files holding the
	    			// same font add the name twice.
	    			String str_font = obj_font.getFontName();
	    			// Fonts named "susie's hand", in any case, are left out of the list.
	    			if(str_font != null && !str_font.equalsIgnoreCase("susie's hand")){
	    				str_fontName = str_fontName + str_font + ",";
	    			}
	    		} 
	    		catch (Exception ex) 
	    		{
	    			// Files that are not valid TrueType fonts are skipped with a debug log instead
	    			// of failing the page.
	    			m_objLogManager.logDebug("Font not supported: " +fileList[i].getName());
	    		}
	    		// Reached on both paths because createFont failures are caught above.
	    		fis.close();
	    	}
	    }
	    // Removes the trailing comma, so fonts A and B give "A,B".
	    if (str_fontName.endsWith(",")){
	    	str_fontName = str_fontName.substring(0, str_fontName.lastIndexOf(","));
	    }
	    return str_fontName;
	  }
	
	/** Invoked when getModuleId method is get called.
	 * @param a_moduleName Module name e.g. signing or goSign
	 * @return String Return module id
	 */
	private String getModuleId(String a_moduleName) {
		// "gosign" in any case maps to the GoSign module id and every other name to the signing
		// module id; a null name is not accepted here.
		String strModuleId = "";
		// if gosign module
		if (a_moduleName.equalsIgnoreCase("gosign")) {
			strModuleId = "ADSS.Module.GOSIGN_SERVICE";
		} else {
			strModuleId = "ADSS.Module.SIGNING_SERVICE";
		}
		m_objLogManager.logDebug("MODULE ID : " + strModuleId);
		return strModuleId;
	}
	
	/** Invoked when getSubModuleId method is get called.
	 * @param a_moduleName Module name e.g. signing or goSign
	 * @return String Return sub module id
	 */
	private String getSubModuleId(String a_moduleName) {
		// Same mapping as getModuleId, returning the sub-module id used in the role checks.
		String strSubModuleId = "";
		// if gosign module
		if (a_moduleName.equalsIgnoreCase("gosign")) {
			strSubModuleId = "ADSS.SubModule.GOSIGN_SERVICE.PREFERRED_SIGNATURE_LOCATONS";
		} else {
			strSubModuleId = "ADSS.SubModule.SIGNING_SERVICE.PREFERRED_SIGNATURE_LOCATIONS";
		}
		m_objLogManager.logDebug("SUB-MODULE ID : " + strSubModuleId);
		return strSubModuleId;
	}
}

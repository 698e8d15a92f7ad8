package com.dalvovia.adss.console.verification.sq;

import com.dalvovia.adss.common.ASC_SystemSummary;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_LabelValueBean;
import com.dalvovia.adss.console.verification.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.HashQualityRating;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

import javax.servlet.http.HttpSession;

import org.hibernate.Criteria;

/**
 * Handles the actions performed on hash algorithm quality ratings.
 */
public class ASC_Manage_HQAction extends ASC_CommonAction implements ValidationErrorAware{

	ASC_LogManager m_logger =  new ASC_LogManager(getClass());
	/**
	 * Result used when validation leaves errors. It is INPUT unless validate() switches it to
	 * preload for a failed insert.
	 */
	private String m_errorResult = INPUT;
	private ASC_Manage_HQForm manage_HQForm = new ASC_Manage_HQForm();
	String requestId;
	int intFetchRecSize;
	ASC_ConsoleDAO m_objActionDAO;
	Properties m_prop;
	/**
	 * Values of the "method" request parameter and the result names. validate() switches on them,
	 * and each action returns its own constant.
	 */
	public static final String ASC_HQ_INSERT= "insert";
	public static final String ASC_HQ_DELETE= "delete";
	public static final String ASC_HQ_LIST= "list";
	public static final String ASC_HQ_PRELOAD= "preload";
	public static final String ASC_HQ_MOVETOAQ= "movetosqList";

	public ASC_Manage_HQForm getModel() {
		return manage_HQForm;
	}

	/**
	 * Returns the result chosen in validate() for a request that failed validation.
	 */
	public String actionErrorOccurred(String errorMessage){
		return m_errorResult;
	}


	/**
	 * This function is used for form validations according to method.
	 */
	public void validate() { 
		String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();
		switch (actionMethod) 
		{
		case ASC_HQ_INSERT:
			// Only insert gets form validation. The other methods pass through unchecked.
			manage_HQForm.validate(this, request.getSession(false));
			break;

		default:
			break;
		}

		if (hasErrors()) 
		{	
			switch (actionMethod) 
			{
			case ASC_HQ_INSERT:
				m_errorResult = ASC_Manage_HQAction.ASC_HQ_PRELOAD;
				break;

			default:
				break;
			}
		}

	}

	/**
	 * Struts action function that loads the hash algorithm quality rating records
	 * into the session for the list view.
	 * 
	 * @throws Exception
	 * 			
	 */
	public String list() throws Exception {
		//If sorting the column.
		if(request.getParameter("sortColumn") != null)
		{
			// Sort column and order go onto the form before paging and fetching, so the fetch
			// below uses them.
			manage_HQForm.setSortedColumn(request.getParameter("sortColumn")); 
		}
		if(request.getParameter("sortOrder") != null)
		{
			manage_HQForm.setSortedOrder(request.getParameter("sortOrder")); 
		}

		// A new DAO per call. The finally block clears and closes its session, also when an
		// exception propagates.
		m_objActionDAO = new ASC_ConsoleDAO();
		// The old list is removed first, so a failure part way through leaves no stale list from
		// an earlier load in the session.
		try
		{

			//  Getting current session
			HttpSession obj_session = request.getSession(false);

			//  removing list from session that holds the list of Quality Rating
			obj_session.removeAttribute("m_sessionList");

			//  getting criteria of hash algorithm quality ratings
			Criteria obj_criteria = m_objActionDAO.getHashAlgorithmQualityRatingCriteria();

			//  Calculating size of fetch record  
			processPagingTraverse(manage_HQForm , obj_criteria);

			//  finding records through criteria and assigning them to the list of Hash Algorithm Quality Rating
			List<HashQualityRating> list_records = (List<HashQualityRating> )getRecordsList(manage_HQForm ,obj_criteria);

			//  Testing if available
			if(list_records != null && list_records.size() > 0){
				
				//  result is valid so perform hmac verification
				verifyHmacForGrid(list_records);
				
				//  setting to session against the key(m_sessionList)
				obj_session.setAttribute("m_sessionList", list_records);
			}else{

				// If records are empty then removing from session object
				obj_session.removeAttribute("m_sessionList");
			}
			// The row selection is cleared on every list load.
			manage_HQForm.setRdRequestID(null);
			manage_HQForm.setM_rdCA(null);
			
		}catch(Exception e){
			throw e;
		}finally{
			
			//  closing the session
			m_objActionDAO.clearSession();
			m_objActionDAO.closeSession();
		}
		return ASC_Manage_HQAction.ASC_HQ_LIST;
	}  

	/**
	 * Struts action class function that clearing the form
	 * It reads the message digest algorithms from the algorithm resource bundle 
	 * 
	 * @throws Exception
	 * 			
	 */
	public String preload() throws Exception
	{
		// Default choice for a new record: SHA256 with its digest OID.
		manage_HQForm.setAlgorithmName("SHA256");
		manage_HQForm.setAlgorithmOid("2.16.840.1.101.3.4.2.1");
		m_objActionDAO = new ASC_ConsoleDAO();
		try
		{

			ASC_LabelValueBean objLbAlgoName = null;
			List lst_AlgoQuality = new ArrayList();
			List lbAlgoOID = new ArrayList();
			List lbAlgoName = new ArrayList();
			String strAlgoKey = "";
			// loadAlgorithmFile ignores failures and leaves m_prop unchanged. On a fresh action
			// that is null, and keys() below then throws NullPointerException.
			loadAlgorithmFile();//loading algorithm resource bundle.
			Enumeration keys = m_prop.keys();
			String[] str_AlgoName_Split = new String[3];

			while (keys.hasMoreElements()){
				strAlgoKey = keys.nextElement().toString();
				// Takes keys of the form algorithm.messagedigest.<name>. The matching ".quality"
				// entries are skipped here and read in the loop below.
				if (strAlgoKey.startsWith("algorithm.messagedigest") && !strAlgoKey.endsWith("quality")){
					m_prop.getProperty(strAlgoKey);
					// String.split takes a regex, where "." matches any character, so dots become
					// commas first. "algorithm.messagedigest.SHA256" splits into [algorithm,
					// messagedigest, SHA256], and index 2 is the name. A key with nothing after
					// the prefix throws ArrayIndexOutOfBoundsException.
					strAlgoKey = strAlgoKey.replace(".",",");
					str_AlgoName_Split = strAlgoKey.split(",");
					strAlgoKey = str_AlgoName_Split[2];
					objLbAlgoName = new ASC_LabelValueBean(strAlgoKey,strAlgoKey);
					// GOST digests are listed only when GOST is enabled, with "- 94" added to the
					// label. The value keeps the bare name.
					if (strAlgoKey.contains("GOST") && ASC_SystemSummary.gostAlgorithmEnabled){
						lbAlgoName.add(new ASC_LabelValueBean(strAlgoKey +"- 94", strAlgoKey));
					}
					else if (!strAlgoKey.contains("GOST")){
						lbAlgoName.add(objLbAlgoName);
					}
				}
			}
			// Obtain sorted list 
			Collections.sort(lbAlgoName, (o1, o2) -> ((ASC_LabelValueBean) o1).getValue().compareTo(((ASC_LabelValueBean) o2).getValue()));

			// The list is sorted by value before this loop, so the three session lists stay
			// index-aligned: the OID and quality at position i belong to the name at position i. A
			// missing property adds null and keeps the alignment.
			for (int i = 0; i < lbAlgoName.size(); i++)
			{
				objLbAlgoName = (ASC_LabelValueBean) lbAlgoName.get(i);
				lbAlgoOID.add(m_prop.getProperty("algorithm.messagedigest." + objLbAlgoName.getValue()));
				lst_AlgoQuality.add(m_prop.getProperty("algorithm.messagedigest." + objLbAlgoName.getValue()+ ".quality"));
	
				//Replacing the algo name as per code StandardName field..
				objLbAlgoName.setLabel(replaceName(objLbAlgoName.getLabel()));
				// Renamed only after the lookups, because the property keys use the file's
				// spelling. For example, "ripemd160" is looked up, then shown as "RipeMD160".
				objLbAlgoName.setValue(replaceName(objLbAlgoName.getValue()));
			}

			//setting in session
			request.getSession(false).setAttribute( "AlgoNames", lbAlgoName );
			request.getSession(false).setAttribute("AlgoOID", lbAlgoOID);
			request.getSession(false).setAttribute("AlgoQuality", lst_AlgoQuality);

			// Snapshot of the form with its defaults. insert() passes this field to processUpdate
			// as the before state.
			m_strBeforeStateXML = ASC_BeanToXML.createXML(manage_HQForm, null);

		}catch(Exception e){
			throw e;
		}finally{
			m_objActionDAO.clearSession();
			m_objActionDAO.closeSession();
		}
		return ASC_Manage_HQAction.ASC_HQ_PRELOAD;
	}

	/**
	 * Struts action class function that submits the hash algorithm quality rating
	 * from the form for insertion.
	 * 
	 * @throws Exception
	 * 			
	 */
	@Deprecated
	public String insert() throws Exception
	{
		// A failed token check returns "notAuthorized" before anything is submitted.
		if (!isValidToken()) return "notAuthorized";
		
		new Date();
		HttpSession m_session = request.getSession(false);
	
		
		// Handled results: 2 means pending dual-control approval, 1 success, 3 failure. Any other
		// value sets no message.
		int result = processUpdate(ASC_Manage_HQForm.m_strModuleId, ASC_Manage_HQForm.m_strSubModuleId, ASC_Manage_HQForm.m_strOperationIdInsert, manage_HQForm, (String)m_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);
		if (result == OPERATION_PENDING)
		{
			ASC_WebUtil.setActionMessage(m_session, "PENDING_MESSAGE", "dual.control.success");
		}else if(result == OPERATION_COMPLETED){	
			//Hash Algorithm Quality Rating record updated successfully.
			ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "verification.service.success.update.deleted");
		}else if(result == OPERATION_FAILED)
		{
			//Updating the Hash Algorithm Quality Rating record failed with error number "02021".
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "02021");
		}
		
		return ASC_HQ_INSERT;
	}

	/**
	 * Struts action class function performed when we need to delete a hash algorithm
	 * quality rating selected on the list view grid.
	 * 
	 * @throws Exception
	 * 			
	 */
	public String delete() throws Exception {
		//Checking if token is valid or not.
		if (!isValidToken()) return "notAuthorized";
		//Getting the instance of console DAO class.
		m_objActionDAO = new ASC_ConsoleDAO();

		try
		{
			//Getting the algorithm id that wants to delete.
			Long requestID = new Long(request.getParameter("rdRequestID").trim());
			//Getting algorithm id matcher algorithm from data base.
			HashQualityRating obj_key_algorithm_qr = m_objActionDAO.getHashQualityRating(requestID);

			// The form is filled from the stored record, so the before state and the delete
			// request carry the stored values rather than posted fields.
			manage_HQForm.setId(obj_key_algorithm_qr.getId());
			manage_HQForm.setAlgorithmName(obj_key_algorithm_qr.getAlgorithmName()); 
			manage_HQForm.setAlgorithmOid(obj_key_algorithm_qr.getAlgorithmOid()); 
			manage_HQForm.setQualityRating(obj_key_algorithm_qr.getQualityRating()); 

			//Getting the current session of user.
			HttpSession m_session = request.getSession(false);
			// Taken after the form is filled, so the snapshot holds the record being deleted.
			m_strBeforeStateXML = ASC_BeanToXML.createXML(manage_HQForm, null);
			int result = processUpdate(ASC_Manage_HQForm.m_strModuleId, ASC_Manage_HQForm.m_strSubModuleId, 		
					ASC_Manage_HQForm.m_strOperationIdDelete, manage_HQForm, (String)m_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);

			if (result == OPERATION_PENDING){
				//Request is pending for dual control approval.
				ASC_WebUtil.setActionMessage(m_session, "PENDING_MESSAGE", "dual.control.success");
			}else if(result == OPERATION_COMPLETED){				
				//Success message has been shown to the end user regarding delete/update scenario.
				ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "verification.service.success.update.deleted");
			}
			else if(result == OPERATION_FAILED){
				//Error message regarding failure while delete/update scenario.
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "02022");
			}
		}catch(Exception e){
			throw e;	
		}finally{
			//Clearing the hibernate session while finishing delete algorithm.
			m_objActionDAO.clearSession();
			m_objActionDAO.closeSession();
		}
		return ASC_HQ_DELETE;
	}


	/**
	 * Only routes to the movetosqList result and loads no data.
	 */
	public String movetosqList() throws Exception
	{
		return ASC_Manage_HQAction.ASC_HQ_MOVETOAQ;
	}

	/**
	 * Loads the algorithm resource bundle into m_prop.
	 * Failures while loading are ignored.
	 */
	public void loadAlgorithmFile() {
		// On any exception m_prop keeps its previous value and nothing is logged.
		ASC_Util	utilObj			=	new ASC_Util();
		try {
			m_prop =	utilObj.getResourceBundle("algorithm",null);
			
		} catch(Exception ex){
		}
	}

	/**@Description:
	 * This method will replace the algorithm name as per standard code 
	 * 
	 * @input string algo name
	 * @return standard algo name, or the input when it is not known.  
	 */
	public String replaceName(String a_strAlgo){
		// Case-insensitive match to the spelling accepted by ASC_Manage_HQForm.validate. For
		// example, "sha256" gives "SHA256" and "md5" gives "MD5". Null and unknown names come back
		// unchanged. Keep both lists in step.
		if(a_strAlgo != null){
			if(a_strAlgo.equalsIgnoreCase("SHA1")){
				return "SHA1";
			}
			if(a_strAlgo.equalsIgnoreCase("SHA224")){
				return "SHA224";
			}
			if(a_strAlgo.equalsIgnoreCase("SHA256")){
				return "SHA256";
			}
			if(a_strAlgo.equalsIgnoreCase("SHA384")){
				return "SHA384";
			}
			if(a_strAlgo.equalsIgnoreCase("SHA512")){
				return "SHA512";
			}
			if(a_strAlgo.equalsIgnoreCase("ripemd128")){
				return "RipeMD128";
			}
			if(a_strAlgo.equalsIgnoreCase("ripemd160")){
				return "RipeMD160";
			}
			if(a_strAlgo.equalsIgnoreCase("ripemd256")){
				return "RipeMD256";
			}
			if(a_strAlgo.equalsIgnoreCase("md5")){
				return "MD5";
			}
		}
		return a_strAlgo ;
	}
}

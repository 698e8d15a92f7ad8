/*
 * Struts action behind the key quality rating screens. list() runs a paged, sortable query through
 * ASC_ConsoleDAO and stores the records in the session. preload() reads the "algorithm" resource
 * bundle into sorted algorithm names, matching OIDs and quality ratings for the entry form.
 * insert() and delete() pass manage_kqForm to processUpdate, which reports the operation as
 * pending, completed or failed. Each database-using method creates its own DAO and clears and
 * closes it in a finally block. validate() decides which result an input error sends the user to.
 */
package com.dalvovia.adss.console.verification.sq;

import com.dalvovia.adss.common.ASC_SystemSummary;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_LabelValueBean;
import com.dalvovia.adss.console.verification.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.KeyQualityRating;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.struts.ASC_ObjectHandlerImpl;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

import javax.servlet.http.HttpSession;

import org.hibernate.Criteria;

public class ASC_Manage_KQAction extends ASC_CommonAction implements ValidationErrorAware 
{

	/**
	 * Result names returned by the action methods; ASC_AQ_PRELOAD is also used as the error result
	 * when insert validation fails.
	 */
	public static final String ASC_AQ_INSERT = "insert";
    public static final String ASC_AQ_DELETE = "delete";
    public static final String ASC_AQ_LIST = "list";
	public static final String ASC_AQ_PRELOAD = "preload"; 
    public static final String ASC_AQ_MOVETOAQ = "movetosqList";
    
    ASC_LogManager m_logger = new ASC_LogManager( this.getClass() );	
	ASC_Manage_KQForm manage_kqForm = new ASC_Manage_KQForm();
	/**
	 * Returned by actionErrorOccurred; it stays "input" unless validate switches it for a failed
	 * insert.
	 */
	private String m_errorResult = "input";
    String requestId;
    int intFetchRecSize;
    /**
     * Replaced with a new DAO by list, preload and delete, and always cleared and closed in their
     * finally blocks.
     */
    ASC_ConsoleDAO m_objActionDAO;
    /**
     * Filled by loadAlgorithmFile and read by preload.
     */
    Properties m_prop;

	@Override
	public ASC_Manage_KQForm getModel() 
	{
		return manage_kqForm;
	}
    
    @Override
    public String actionErrorOccurred(String result) 
    {        
        return m_errorResult;
    }
    
    @Override
	public void validate() 
	{
    	// The "method" request parameter names the action method being called, so only insert
    	// requests get form validation.
    	String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();

    	switch(actionMethod)
        {
	        case "insert":
	        	manage_kqForm.validate(this, request.getSession(false));
	        	break;
	        	
	        default: break;
        }
    	
    	if (hasErrors())
    	{
    		switch(actionMethod)
            {
	    		case "insert":
	    			// Failed insert validation goes back to the preload result so the algorithm
	    			// lists can be shown with the errors.
	    			m_errorResult = ASC_AQ_PRELOAD;
	    			break;

	    		default: break;
            }
    	}
    }
    
    
    public String list() throws Exception 
    {
    	// Sort settings are copied into the form before the paging step, so the query built below
    	// uses them.
    	if(this.request.getParameter("sortColumn") != null)
        {
            this.manage_kqForm.setSortedColumn(this.request.getParameter("sortColumn"));
        }

        if(this.request.getParameter("sortOrder") != null)
        {
            this.manage_kqForm.setSortedOrder(this.request.getParameter("sortOrder"));
        }
        
        this.m_objActionDAO = new ASC_ConsoleDAO();
		
		try
		{		
			HttpSession obj_session = this.request.getSession(false);
			
			// reset session objects for list
			obj_session.removeAttribute("m_sessionList");
			
			Criteria obj_criteria = this.m_objActionDAO.getKeyQualityRatingCriteria();		
			processPagingTraverse(this.manage_kqForm, obj_criteria);
			
			List<KeyQualityRating> list_records = (List<KeyQualityRating>)getRecordsList(this.manage_kqForm, obj_criteria);
			
			if(list_records != null && list_records.size() > 0)
			{			
				// Records go through verifyHmacForGrid before they are made visible in the
				// session.
				verifyHmacForGrid(list_records);
				obj_session.setAttribute("m_sessionList", list_records);
			}
			else
			{
				// A null or empty result leaves no list attribute, so the view sees no records.
				obj_session.removeAttribute("m_sessionList");
			}					
		}
		catch (Exception e) 
		{
			throw e;
		}
		finally 
		{
			// Runs on success and on a rethrown exception, so the Hibernate session is never left
			// open.
			this.m_objActionDAO.clearSession();
			this.m_objActionDAO.closeSession();
		}
		
		return ASC_Manage_KQAction.ASC_AQ_LIST;
	}
    
    public String preload() throws Exception 
	{
		this.m_objActionDAO = new ASC_ConsoleDAO();
		
		try
		{
			ASC_LabelValueBean objLbAlgoName = null;
			ArrayList lbAlgoOID = new ArrayList();
			ArrayList lbAlgoName = new ArrayList();
			Hashtable<String, String> ht_QualityRatings = new Hashtable<String, String>();
			
			loadAlgorithmFile();
			
			Enumeration keys = m_prop.keys();
			String[] str_AlgoName_Split = new String[3];
			// Keys ending in "quality" go to the ratings table, and other "algorithm.publickey"
			// keys become algorithm names; all other keys are ignored.
			while (keys.hasMoreElements()) 
		    {
			    String strAlgoKey = keys.nextElement().toString();

			    if(strAlgoKey.startsWith("algorithm.publickey") && (!strAlgoKey.endsWith("quality")))
				{
			    	String str_OID = "";
			    	str_OID = m_prop.getProperty(strAlgoKey);
			    	// Dots become commas before splitting; for example "algorithm.publickey.RSA"
			    	// splits into three parts, and part 2 gives "RSA".
			    	strAlgoKey = strAlgoKey.replace(".", ",");
			    	str_AlgoName_Split = strAlgoKey.split(",");
			    	strAlgoKey = str_AlgoName_Split[2];
			    	objLbAlgoName = new ASC_LabelValueBean(strAlgoKey,strAlgoKey);
			    	
			    	// GOST names appear only when GOST is enabled; their label gets "3410-2001"
			    	// added, but the value stays the bare name.
			    	if(strAlgoKey.contains("GOST") && ASC_SystemSummary.gostAlgorithmEnabled){
			    		lbAlgoName.add(new ASC_LabelValueBean(strAlgoKey + "3410-2001",strAlgoKey));
			    	}else
			    	if(!strAlgoKey.contains("GOST")){
			    	lbAlgoName.add(objLbAlgoName);
			    	}
				}
			    else if(strAlgoKey.startsWith("algorithm.publickey") && (strAlgoKey.endsWith("quality")))
			    {
			    	// Removes the 20-character "algorithm.publickey." prefix and the 8-character
			    	// ".quality" suffix; for example "algorithm.publickey.RSA.quality" gives the
			    	// key "RSA".
			    	String str_key = strAlgoKey.substring(20, strAlgoKey.length()-8);
			    	ht_QualityRatings.put(str_key, m_prop.getProperty(strAlgoKey));
			    }
		    }
			  
			// Sorting comes before the OID loop, so index i in AlgoOID matches index i in
			// AlgoNames.
			Collections.sort(lbAlgoName);
			
			// Adding the OID of each sorted algorithm name to Arraylist
			for (int i = 0; i < lbAlgoName.size(); i++)
			{
				objLbAlgoName = (ASC_LabelValueBean)lbAlgoName.get(i);
				// The OID is looked up again by the bean's value, so GOST entries use the bare
				// name rather than the extended label.
				lbAlgoOID.add(m_prop.getProperty("algorithm.publickey." + objLbAlgoName.getValue()));
			}
			
			this.request.getSession(false).setAttribute("AlgoNames", lbAlgoName);
			this.request.getSession(false).setAttribute("AlgoOID", lbAlgoOID);
			this.request.getSession(false).setAttribute("AlgoQuality", ht_QualityRatings);
			// Records the form's state as XML; insert later passes m_strBeforeStateXML to
			// processUpdate.
			this.m_strBeforeStateXML = ASC_BeanToXML.createXML(this.manage_kqForm, null);
		}
		catch (Exception e) 
		{
			throw e;
		}
		finally 
		{
			this.m_objActionDAO.clearSession();
			this.m_objActionDAO.closeSession();
		}
		
		return ASC_Manage_KQAction.ASC_AQ_PRELOAD;
	}
    
    @Deprecated
    public String insert() throws Exception 
    {
        // The token check comes before any work, so a request without a valid token changes
        // nothing.
        if (!(this.isValidToken())) 
        {
            return "notAuthorized";
        }
        
        // get current date
        Date m_currentDate = new Date();
       
        HttpSession m_session = this.request.getSession(false);

        int result = processUpdate(this.manage_kqForm.m_strModuleId, this.manage_kqForm.m_strSubModuleId, "INSERT", this.manage_kqForm, (String) m_session.getAttribute("user"), m_currentDate, this.m_strBeforeStateXML, this.request);
        
        // A pending result means the change is waiting for a second approval under dual control;
        // the other two outcomes get their own message.
        if(result == OPERATION_PENDING)
        {
	       	ASC_WebUtil.setActionMessage(m_session, "PENDING_MESSAGE", "dual.control.success");
	    }
        else if(result == OPERATION_COMPLETED)
        {
            ASC_WebUtil.setActionMessage(this.request.getSession(false), "ALERT_MESSAGE", "verification.service.success.update.deleted");
        }
        else if(result == OPERATION_FAILED)
        {
        	ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", "02023");
        }
        
        return ASC_Manage_KQAction.ASC_AQ_INSERT;
    }
    
    public String delete() throws Exception 
    {
        if (!(this.isValidToken())) 
        {
            return "notAuthorized";
        }
        
        this.m_objActionDAO = new ASC_ConsoleDAO();
		
		try
		{
			KeyQualityRating obj_key_algorithm_qr = null;
	        // The ID is trimmed and parsed as a Long; a non-numeric value throws
	        // NumberFormatException, which is rethrown after the finally block closes the DAO.
	        Long requestID = new Long(this.request.getParameter("rdRequestID").trim());
	        
	        obj_key_algorithm_qr = this.m_objActionDAO.getKeyQualityRating(requestID);
	        
	        // The form is filled from the stored row, so the before-state XML and processUpdate
	        // both describe the record being deleted.
	        this.manage_kqForm.setId(obj_key_algorithm_qr.getId());
	        this.manage_kqForm.setAlgorithmName(obj_key_algorithm_qr.getAlgorithmName());
	        this.manage_kqForm.setAlgorithmOid(obj_key_algorithm_qr.getAlgorithmOid());
	        this.manage_kqForm.setQualityRating(obj_key_algorithm_qr.getQualityRating());
	        this.manage_kqForm.setKeyLength(obj_key_algorithm_qr.getKeyLength());
	        
	        HttpSession m_session = this.request.getSession(false);

	        // Unlike preload, this XML is built with an ASC_ObjectHandlerImpl.
	        this.m_strBeforeStateXML = ASC_BeanToXML.createXML(this.manage_kqForm, new ASC_ObjectHandlerImpl() );
	        int result = processUpdate(this.manage_kqForm.m_strModuleId, this.manage_kqForm.m_strSubModuleId, "DELETE", this.manage_kqForm, (String) m_session.getAttribute("user"), new Date(), this.m_strBeforeStateXML, this.request);
	        
	        if(result == OPERATION_PENDING)
	        {
		       	ASC_WebUtil.setActionMessage(m_session, "PENDING_MESSAGE", "dual.control.success");
		    }
	        else if(result == OPERATION_COMPLETED)
	        {
	            ASC_WebUtil.setActionMessage(this.request.getSession(false), "ALERT_MESSAGE", "verification.service.success.update.deleted");
	        }
	        else if(result == OPERATION_FAILED)
	        {
	    		ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", "02024");
	        }
		}
		catch (Exception e) 
		{
			throw e;
		}
		finally 
		{
			this.m_objActionDAO.clearSession();
			this.m_objActionDAO.closeSession();
		}       
        
        return ASC_Manage_KQAction.ASC_AQ_DELETE;
    }
    
    public String movetosqList() throws Exception 
    {
    	// Performs no work and only returns the result name for navigation.
    	return ASC_Manage_KQAction.ASC_AQ_MOVETOAQ;
    }
    
    public void loadAlgorithmFile()
    {
    	ASC_Util obj_util = new ASC_Util();
    	
		try 
		{
				// Any exception is swallowed, so a failed load leaves m_prop as it was and preload
				// then reads whatever that holds.
				m_prop = ASC_Util.getResourceBundle("algorithm", null); 
		}
		catch (Exception e1)
		{
		}
    }
}

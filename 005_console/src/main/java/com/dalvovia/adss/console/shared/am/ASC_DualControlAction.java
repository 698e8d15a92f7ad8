/*
 * Serves the approval screens of a dual-control queue. A change requested by one console user
 * waits there as an entry holding serialized before and after states until a different user
 * approves or rejects it. view() renders a field-by-field comparison through parseXMLElements and
 * compareElements and stores the entry id in the session; approve() and reject() fall back on that
 * id when no requestId arrives. approve() deserializes the stored form, replays it by reflection
 * on the DAO method configured for the module and operation, then deletes the entry. reject() only
 * deletes it, and list() and listAM() fill session lists for the queue grids.
 */
package com.dalvovia.adss.console.shared.am;

import com.dalvovia.adss.common.ASC_AccessControl;
import com.dalvovia.adss.common.ASC_AccessControlVO;
import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_DualControlManager;
import com.dalvovia.adss.console.ASC_Form;
import com.dalvovia.adss.console.ASC_HashtableHandlerImpl;
import com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.console.shared.gs.ASC_ManageAlertsForm;
import com.dalvovia.adss.console.shared.gs.ie.ASC_ImportExportUtil;
import com.dalvovia.adss.console.shared.gs.ie.ModuleProperties;
import com.dalvovia.adss.console.shared.gs.ie.SubModuleProperties;
import com.dalvovia.adss.console.shared.gs.ie.TableProperties;
import com.dalvovia.adss.database.DualControlOperationsQueue;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.certificate.exceptions.ASC_InvalidCertificateException;
import com.dalvovia.common.api.certificate.validations.exceptions.ASC_ValidationException;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.exception.ConstraintViolationException;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * The fields hold per-request state: the model form, plus str_exception and str_information. Each
 * handler resets those two strings on entry and reads them in its finally block to decide what the
 * operational log and the alert report.
 */
public class ASC_DualControlAction extends ASC_CommonAction {
    
    /**
     * Result names returned by the handlers. approve, reject, list and view return their matching
     * constant, and the self-approval guard in approve and reject returns the list result.
     */
    public	static final	String		ASC_DC_APPROVE	= "approve";
    public	static final	String		ASC_DC_REJECT	= "reject";  
	public	static final	String		ASC_DC_LIST	= "list";
	public	static final	String		ASC_DC_VIEW	= "view";
	public	static final	String		ASC_DC_MOVETOLIST	= "movetoList";
	/**
	 * Element names of the access control XML. getFormatedXmlForAccessControl and its helpers
	 * match them with exact, case-sensitive String.equals.
	 */
	public static final String XML_ACCSEECONTROL 					= "AccessControl";
	public static final String XML_FULLACCSEE 						= "FullAccess";
	public static final String XML_FILTEREDACCESS 					= "FilteredAccess";
	public static final String XML_SIGNINGCERTIFICATE				= "SigningCertificate";
	public static final String XML_CERTIFICATEINTRUSTMANAGER 		= "CertificateInTrustManager";
	public static final String XML_FILTERCRITERIA 					= "FilterCriteria";
	public static final String XML_SSLCLIENTCERTIFICATE 			= "SslClientCertificate";
	public static final String XML_IPADDRESS 						= "IpAddress";
	public static final String XML_INCLUDE 							= "Include";
	public static final String XML_SUBJECTDN 						= "SubjectDN";
	public static final String XML_ISSUERDN 						= "IssuerDN";
	public static final String XML_EXCLUDE 							= "Exclude";
	public static final String XML_CN 								= "CN";
	public static final String XML_OU 								= "OU";
	public static final String XML_O 								= "O";
	public static final String XML_C 								= "C";
	public static final String XML_ADDRESS 							= "Address";
	int intFetchRecSize;
    /**
     * The single form the handlers share. list() and listAM() write sort settings into it, view()
     * reads its hmac flag, and doSearch builds the search criteria and paging from it.
     */
    private final	ASC_DualControlForm m_objDualControlForm	= new ASC_DualControlForm();
	/**
	 * A null or empty str_exception on reaching finally means the try succeeded. The finally block
	 * then overwrites both strings with the status and message passed to saveOperationalLogs.
	 */
	String						str_exception			= null;
	String						str_information			= null;
	private static final ASC_LogManager m_logger	= new ASC_LogManager( ASC_DualControlAction.class );

	/**
	 * Exposes the shared form instance, so whatever is set on it is what doSearch and view work
	 * from.
	 */
	@Override
	public ASC_DualControlForm getModel() {
		return m_objDualControlForm;
	}
       
       /**
        * Applies a pending change. Returns notAuthorized on a bad token and the list result when
        * the requester is the current user. Otherwise it returns the approve result whatever
        * happened inside the try, with the outcome reported only through session messages and
        * logs.
        */
       public String approve() throws Exception{
    	   if(!isValidToken()){
    		   return "notAuthorized";
    	   }
    	   HttpSession m_session 	= request.getSession( false );
		   str_information = null;
		   str_exception = null;
    	   Long		id			= null;
    	   boolean isActionForm = true;
    	   // A requestId of "0" counts as missing and falls back to the session "id" that view()
    	   // stores. A non-numeric parameter makes new Long throw NumberFormatException.
    	   if( StringUtils.isEmpty( request.getParameter( "requestId" ) ) || (request.getParameter( "requestId" ).equals( "0" )) )
			    id = new Long(m_session.getAttribute( "id" ).toString());
		    else
			    id = new Long( request.getParameter( "requestId" ) );
    	   
    	   // DAO bound to the approval console module. It loads the queue entry and the acting
    	   // user, brackets the replay and the entry deletion with its transaction, and records
    	   // the operational log.
    	   ASC_ConsoleDAO			m_objActionDAO			= new ASC_ConsoleDAO( "ADSS.Module.APPROVAL_MANAGER_CONSOLE" );      		
	       DualControlOperationsQueue	obj_DualControl				= m_objActionDAO.loadDC( id );
	       SystemUser obj_systemUser = m_objActionDAO.getSystemUser(m_session.getAttribute("user").toString());
	       
	       // Resolves the name of the module's DAO class from the operations_dao bundle, and that
	       // class is then loaded reflectively with Class.forName.
	       String str_daoClass = getOperationDAOMethodName(obj_DualControl.getModuleId());
	       Class obj_class = Class.forName(str_daoClass);
	       String methodName;
	       
	       // The DAO method name is keyed by sub-module when the entry has one, otherwise by
	       // module, combined with the operation id by ASC_DualControlManager. The same choice is
	       // repeated below for getMethod.
	       if (StringUtils.isNotEmpty(obj_DualControl.getSubModuleId())) {
	    	   methodName = ASC_DualControlManager.getDAOMethodName( obj_DualControl.getSubModuleId(), obj_DualControl.getOperationId() );
		   } else {
			   methodName = ASC_DualControlManager.getDAOMethodName( obj_DualControl.getModuleId(), obj_DualControl.getOperationId() );
		   }
	       // Scans public methods with the resolved name and clears isActionForm when a parameter
	       // type is ASC_Form or one of its supertypes, since isAssignableFrom is called on the
	       // parameter type.
	       for(Method m: obj_class.getMethods()){
	    	   if(methodName.equals(m.getName())){
	    		 Class<?>[] params = m.getParameterTypes();
	    		 for(Class param : params){
	    			 if(param.isAssignableFrom(ASC_Form.class)){
	    				 isActionForm = false;
	    				 break;
	    			 }
	    		 }
	    	   }
	       }
	       Object obj_resultantObject = null; 
	       // The console DAO is obtained per module through its static getInstance with the key
	       // moduleId + "_CONSOLE", e.g. module M gives "M_CONSOLE". Any other DAO class is
	       // created through newInstance, which needs an accessible no-argument constructor.
	       if(str_daoClass.equals("com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO")){
	    	   obj_resultantObject = ASC_Util.invokeStaticMethod(obj_class, "getInstance", new Class[]{String.class}, new String[]{obj_DualControl.getModuleId()+"_CONSOLE"});
	       }else{
	    	   obj_resultantObject = obj_class.newInstance();	
	       }
	       String str_operationId = obj_DualControl.getOperationId();
	       Properties props=null;
	       // A failure to load the actionform bundle is only logged. props then stays null and the
	       // getProperty call below throws.
	       try {
	    	    props = ASC_Util.getResourceBundle("actionform",null);
		   }catch (Exception ex) {
			   m_logger.logException( ex.getMessage(), ex );
		   }
	       String str_moduleName = props.getProperty(obj_DualControl.getModuleId());
	       // Self-approval guard: when the user who queued the change is the logged-in user,
	       // message 29001 is set with the text "approve <module label>" and nothing is applied.
	       // This return happens before the try, so no operational log is written and no alert is
	       // sent.
	       if(obj_DualControl.getSystemUser().getId().equals(obj_systemUser.getId())){
	    	   ASC_WebUtil.setActionMessage( request.getSession( false ), "ERROR_MESSAGE", "29001", "approve "+str_moduleName );
	    	   return ASC_DualControlAction.ASC_DC_LIST;
	       }
	       // The configured DAO method must take exactly (ASC_Form, HttpServletRequest, String,
	       // Date). getMethod runs before the try, so a missing method throws
	       // NoSuchMethodException straight out of approve.
	       Class[] obj_parameterTypes = new Class[ 4 ];
	       obj_parameterTypes[0] = ASC_Form.class;
	       obj_parameterTypes[1] = javax.servlet.http.HttpServletRequest.class;
	       obj_parameterTypes[2] = String.class;
	       obj_parameterTypes[3] = Date.class;
	       Method				obj_meth			= null;
	       Object []			obj_argslist		= new Object[4];
			   m_logger.logDebug( "MODULE ID TO APPROVE : "+obj_DualControl.getModuleId() );
			   m_logger.logDebug( "SUB MODULE ID TO APPROVE :"+obj_DualControl.getSubModuleId() );
		   if (StringUtils.isNotEmpty(obj_DualControl.getSubModuleId())) {
			   obj_meth = obj_class.getMethod( ASC_DualControlManager.getDAOMethodName( obj_DualControl.getSubModuleId(), obj_DualControl.getOperationId() ), obj_parameterTypes );
		   } else {
			   obj_meth = obj_class.getMethod( ASC_DualControlManager.getDAOMethodName( obj_DualControl.getModuleId(), obj_DualControl.getOperationId() ), obj_parameterTypes );
		   }
	       ASC_Form obj_form = null;
	       try{
	    	 // Role changes in the access control module are rebuilt with
	    	 // ASC_HashtableHandlerImpl, everything else with no handler. In both cases an
	    	 // operation id containing DELETE replays the before state and any other operation
	    	 // replays the after state.
	    	 if(obj_DualControl.getModuleId().equalsIgnoreCase("ADSS.Module.ACCESS_CONTROL") && obj_DualControl.getSubModuleId().equalsIgnoreCase("ADSS.SubModule.ACCESS_CONTROL.ROLES")){
	    		if(obj_DualControl.getOperationId().contains("DELETE")){
			    	 obj_form  = (ASC_Form)ASC_BeanToXML.parseXML( obj_DualControl.getBeforeState(), new ASC_HashtableHandlerImpl() );

	    		}else{
			    	 obj_form  = (ASC_Form)ASC_BeanToXML.parseXML( obj_DualControl.getAfterState(), new ASC_HashtableHandlerImpl() );

	    		}
	    	 }else{
	    		 if(obj_DualControl.getOperationId().contains("DELETE")){
			    	 obj_form  = (ASC_Form)ASC_BeanToXML.parseXML( obj_DualControl.getBeforeState(), null );

	    		 }else{
			    	 obj_form  = (ASC_Form)ASC_BeanToXML.parseXML( obj_DualControl.getAfterState(), null );

	    		 }
	    	 }
	    	 
	    	   // The operation is invoked with the requester's user id and the time the request
	    	   // was performed, not the approver's id or the current time.
	    	   obj_argslist[0] = obj_form;
		       obj_argslist[1] = this.request;	       
		       obj_argslist[2] = obj_DualControl.getSystemUser().getId();
			   obj_argslist[3] = obj_DualControl.getPerformedAt();
			   // The entry is deleted only after invoke returns. An exception from the operation
			   // therefore skips the deletion and the commit, and the entry stays in the queue.
			   m_objActionDAO.beginTrans();
		  	   // Method.invoke wraps anything the DAO method throws in InvocationTargetException,
		  	   // which is why the handlers below inspect getCause().
		  	   obj_meth.invoke( obj_resultantObject, obj_argslist );
		  	 m_objActionDAO.deleteDualControl( id );
			 m_objActionDAO.commitTrans();
         	m_logger.logDebug("Operation ID : " + str_operationId);
		  	 // Success messages are chosen by substring of the operation id. An id matching
		  	 // several checks, such as one containing both DELETE and UPDATE, sets each matching
		  	 // message in turn.
		  	 if(str_operationId.contains("DELETE")){
		  		ASC_WebUtil.setActionMessage( request.getSession( false ), "SUCCESS_MESSAGE", "managedc.delete.success",str_moduleName);   
	  	         }
	  	        	
		  	 if( str_operationId.contains( "UPDATE") || str_operationId.contains( "ACTIVATE" ) ){
		  		 // For the OTP global-settings sub-module, the message carries the OTP from the
		  		 // replayed form instead of the generic update text. The cast assumes that
		  		 // sub-module's stored state deserializes to an ASC_ManageAlertsForm.
		  		 if(obj_DualControl.getSubModuleId() != null && obj_DualControl.getSubModuleId().equalsIgnoreCase("ADSS.SubModule.GLOBAL_SETTINGS.OTP")){
		  			ASC_ManageAlertsForm obj_ASC_ManageAlertsForm = (ASC_ManageAlertsForm)obj_form;
		  			ASC_WebUtil.setActionMessage( request.getSession( false ), "SUCCESS_MESSAGE", "system.integrity.generate.otp.success",obj_ASC_ManageAlertsForm.getOtp());   
		  			 }else{
			  			 ASC_WebUtil.setActionMessage( request.getSession( false ), "SUCCESS_MESSAGE", "managedc.update.success",str_moduleName);   
		  		 } 
		  	 }
		  	 
		  	 if( str_operationId.contains( "INSERT") || str_operationId.contains( "EDIT" ) || str_operationId.contains("PUBLISH")){
		  		ASC_WebUtil.setActionMessage( request.getSession( false ), "SUCCESS_MESSAGE", "managedc.insert.success",str_moduleName);   
		  	 }
		  	 // The audit label key is "<subModuleId>.<operationId>". With no sub-module, string
		  	 // concatenation makes it start with "null.", e.g. "null.INSERT" for an INSERT on a
		  	 // plain module.
		  	 m_logger.logInfo( "" + getLabel( obj_DualControl.getSubModuleId() + "." + str_operationId ) + " approved by operator "
	        		+ "'" + (String) m_session.getAttribute( "user" ) + "' for "
	        		+ getModuleLabel( obj_DualControl.getModuleId() ) + ( ASC_Util.isNullOrEmpty( obj_DualControl.getSubModuleId() ) ? "" : " > " + getModuleLabel( obj_DualControl.getSubModuleId() ) ) + "");
	             
	       }catch( org.hibernate.exception.ConstraintViolationException ex ){
	    	// Only constraint violations raised outside the reflective call land here. Those
	    	// thrown inside the DAO method arrive wrapped in InvocationTargetException and fall
	    	// through to the generic handler below.
	    	m_logger.logException("Error while performing operation [ConstraintViolationException]", ex);
	        ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "29002", str_moduleName);
	        str_exception = ex.toString();
	       }catch( Exception ex ){
	    	  // Validation failures roll back the approval DAO transaction and show the validation
	    	  // error code. Certificate failures show their own error code, and anything else
	    	  // shows 29002 with the module label. Every branch then sets str_exception so finally
	    	  // treats the approval as failed.
	    	  if(ex.getCause() != null && ex.getCause() instanceof ASC_ValidationException){
	    			ASC_ValidationException obj_e	= (ASC_ValidationException)ex.getCause();
	  				m_objActionDAO.rollbackTrans();
	  				m_logger.logError( "Error in Operation: " + ASC_ErrorMessage.getFormattedMessage( obj_e.getError().getErrorCode() ) + ( ASC_Util.isNullOrEmpty( obj_e.getErrorDescription() ) ? "" : obj_e.getErrorDescription() ) );
	  				ASC_WebUtil.setActionMessage( request.getSession( false ), "ERROR_MESSAGE", obj_e.getError().getErrorCode(), str_moduleName );
	  		}else if(ex.getCause() != null && ex.getCause() instanceof ASC_InvalidCertificateException) {
	  				ASC_InvalidCertificateException obj_e	= (ASC_InvalidCertificateException)ex.getCause();
	  				// Integer.valueOf requires a numeric error code and normalises it before it
	  				// becomes the message key, e.g. "0123" becomes "123". A non-numeric code
	  				// throws NumberFormatException from this catch block.
	  				int i_result = Integer.valueOf( obj_e.getErrorCode() );
	  				m_logger.logError( ASC_ErrorMessage.getFormattedMessage( obj_e.getErrorCode() ) );
	  				ASC_WebUtil.setActionMessage( request.getSession( false ), "ERROR_MESSAGE", String.valueOf(i_result) );
			  }else{
	    	m_logger.logError( "Error in operation " + getLabel( obj_DualControl.getSubModuleId() + "." + str_operationId ) + " done by operator "
        		+ "'" + (String) m_session.getAttribute( "user" ) + "' at " + getModuleLabel( obj_DualControl.getModuleId() )
        		+ ( ASC_Util.isNullOrEmpty( obj_DualControl.getSubModuleId() ) ? "" : " > " + getModuleLabel( obj_DualControl.getSubModuleId() ) ) + "", ex );
	    	ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "29002", str_moduleName);
	       }
			  str_exception = ex.toString();
	       }finally{
				// Only a successful approval is written to the operational log, as "Info " with
				// "Approved by security officer". On failure str_information becomes ERROR, which
				// also suppresses the alert below.
				if( str_exception == null || str_exception.equals( "" ) ){
					str_information = "Info ";
					str_exception = "Approved by security officer";
 	        		m_objActionDAO.saveOperationalLogs( obj_DualControl.getOperationId(), obj_DualControl.getModuleId(), obj_DualControl.getSubModuleId(), obj_DualControl.getBeforeState(), obj_DualControl.getAfterState(), str_information, str_exception, (String) m_session.getAttribute( "user" ), new Date(), null,obj_DualControl.getPreviousHmacStatus() );
             	  }else
             		 str_information="ERROR";
				// Session cleanup of the operation DAO runs on every path that entered the try.
				// The console DAO is closed with its module key and other DAOs through a
				// no-argument closeSession, each by reflection.
				ASC_Util.invokeMethod(obj_resultantObject, "clearSession", null, null);
				if(str_daoClass.equals("com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO")){
					ASC_Util.invokeMethod(obj_resultantObject, "closeSession", new Class[]{String.class,}, new String[]{obj_DualControl.getModuleId()+"_CONSOLE"});

				}else{
					ASC_Util.invokeMethod(obj_resultantObject, "closeSession", null,null);
				}
				m_objActionDAO.clearSession();
				m_objActionDAO.closeSession( "ADSS.Module.APPROVAL_MANAGER_CONSOLE" );
				// The alert is sent only for an applied change. A failed alert is only logged, so it
				// can never turn an applied change into a reported failure. The alert carries both
				// the requester's and the approver's ids.
				try {
					if( !"ERROR".equals( str_information ) )
						sendSystemAlert(obj_DualControl.getModuleId(),obj_DualControl.getSubModuleId(),str_operationId,obj_form,obj_DualControl.getSystemUser().getId(),obj_systemUser.getId() , "CHANGE_APPROVED" );
				}catch(Exception e) {
					m_logger.logException( "Failed to send system alert", e );
				}
	           m_logger.logDebug( "Redirecting to main page" );
	           // Because this return sits in finally, every path that entered the try returns the
	           // approve result. Returning here also discards any exception thrown from a catch
	           // block.
	           return ASC_DualControlAction.ASC_DC_APPROVE;
			}
       }
       
     //get module dao class name
       public static String getOperationDAOMethodName( String moduleId  ) throws Exception {
  		// Builds the key "<moduleId>.DAO_CLASS", e.g. "M.DAO_CLASS" for module M, and reads it
  		// from the operations_dao bundle. A missing key returns null.
  		String daoClass = moduleId + ".DAO_CLASS";
  		Properties props = null;
  		props = ASC_Util.getResourceBundle( "operations_dao", null );
  		return props.getProperty( daoClass );
  	}
       
      /**
       * Discards a pending change without applying it: the queue entry is deleted in its own
       * transaction, then a CHANGE_REJECTED alert is sent with the parsed form. Token check, id
       * resolution and the self-rejection guard work as in approve().
       */
      public String reject()throws Exception{
    	  if(!isValidToken()){
     		   return "notAuthorized";
     	   }
    	  HttpSession		m_session	= request.getSession( false );
    	  str_information = null;
		  str_exception = null;
    	  Long	id			= null;
    	  Properties props=null;
    	  if( StringUtils.isEmpty( request.getParameter( "requestId" ) ) || (request.getParameter( "requestId" ).equals( "0" )) )
			    id = new Long(m_session.getAttribute( "id" ).toString());
		    else
			    id = new Long( request.getParameter( "requestId" ) );
    			 
	      ASC_ConsoleDAO				m_objActionDAO			= new ASC_ConsoleDAO( "ADSS.Module.APPROVAL_MANAGER_CONSOLE" );
	      DualControlOperationsQueue obj_DualControl = m_objActionDAO.loadDC( id );
	      try {
	    	    props = ASC_Util.getResourceBundle("actionform",null);
		   }catch (Exception ex) {
			   m_logger.logException( ex.getMessage(), ex );
		   }
	      String str_moduleName = props.getProperty(obj_DualControl.getModuleId());
	      SystemUser obj_systemUser = m_objActionDAO.getSystemUser(m_session.getAttribute("user").toString());
	      // Same self-check as approve(): a user cannot reject an entry they queued. The early
	      // return comes before the try, so no operational log is written.
	      if(obj_DualControl.getSystemUser().getId().equals(obj_systemUser.getId())){
	    	   ASC_WebUtil.setActionMessage( request.getSession( false ), "ERROR_MESSAGE", "29001", "reject "+str_moduleName );
	    	   return ASC_DualControlAction.ASC_DC_LIST;
	       }
	      
	      // The success message is set right after the commit and before the alert. Alert
	      // failures, including errors while rebuilding the form, are only logged and never change
	      // the reported result.
	      try{
	    	  
	    	  m_objActionDAO.beginTrans();
    		  m_objActionDAO.deleteDualControl( id );
    		  m_objActionDAO.commitTrans();
	    	  ASC_WebUtil.setActionMessage( request.getSession( false ), "SUCCESS_MESSAGE","managedc.reject.success",str_moduleName);
	    	  boolean isActionForm = true; 
			  try {
			    ASC_Form obj_Form = null;
			    // The form for the alert is rebuilt without a handler for every module: DELETE
			    // operations from the before state, all others from the after state.
			    if(obj_DualControl.getOperationId().contains("DELETE")){
				      Object obj_temp = ASC_BeanToXML.parseXML( obj_DualControl.getBeforeState(), null );
				      obj_Form = (ASC_Form)obj_temp;
			     }else{
				      Object obj_temp = ASC_BeanToXML.parseXML( obj_DualControl.getAfterState(), null );
				      obj_Form = (ASC_Form)obj_temp;
			     }
				   sendSystemAlert(obj_DualControl.getModuleId(),obj_DualControl.getSubModuleId(),obj_DualControl.getOperationId(),obj_Form,obj_DualControl.getSystemUser().getId(),obj_systemUser.getId() , "CHANGE_REJECTED" );
			    }catch(Exception e) {
				  m_logger.logException( "Failed to send system alert", e );
			   }
	    	  
		      }catch( Exception ex ){
		    	 // On failure, finally still runs before the return below and logs the attempt
		    	 // with status ERROR and the exception text.
		    	 m_logger.logException( ex.getMessage(), ex );
		         ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "29002", str_moduleName);
		         m_logger.logError( "Error in operation " + getLabel( obj_DualControl.getSubModuleId() + "." + obj_DualControl.getOperationId() ) + " done by operator "
		        	        		+ "'" + (String) m_session.getAttribute( "user" ) + "' at " + getModuleLabel( obj_DualControl.getModuleId() )
		        	        		+ ( ASC_Util.isNullOrEmpty( obj_DualControl.getSubModuleId() ) ? "" : " > " + getModuleLabel( obj_DualControl.getSubModuleId() ) ) + "", ex );
	    		str_exception = ex.toString();
		    	 return ASC_DC_REJECT;
	    	}finally{
	    		// Unlike approve, the operational log is written on both outcomes. A success
	    		// records "Info" with "Rejected by security officer"; a failure records ERROR with
	    		// the exception string.
	    		if( str_exception == null || str_exception.equals( "" ) ){
	    			str_information = "Info";
						str_exception = "Rejected by security officer";
						m_logger.logInfo( "" + getLabel( obj_DualControl.getSubModuleId() + "." + obj_DualControl.getOperationId() ) + " rejected by operator "
					        		+ "'" + (String) m_session.getAttribute( "user" ) + "' for "
					        		+ getModuleLabel( obj_DualControl.getModuleId() ) + ( ASC_Util.isNullOrEmpty( obj_DualControl.getSubModuleId() ) ? "" : " > " + getModuleLabel( obj_DualControl.getSubModuleId() ) ) + "");
							}else
							str_information="ERROR";
						m_objActionDAO.saveOperationalLogs( obj_DualControl.getOperationId(), obj_DualControl.getModuleId(), obj_DualControl.getSubModuleId(), obj_DualControl.getBeforeState(), obj_DualControl.getAfterState(), str_information, str_exception, (String) m_session.getAttribute( "user" ), new Date(), null,obj_DualControl.getPreviousHmacStatus() );
						m_objActionDAO.clearSession();
			    			m_objActionDAO.closeSession( "ADSS.Module.APPROVAL_MANAGER_CONSOLE" );
	    		
	    	}
	    	// Both the success path and the failure path return the reject result, so callers can
	    	// tell them apart only through the session message.
	    	return ASC_DualControlAction.ASC_DC_REJECT;
      }
  	
  	/**
  	 * Builds one summary row per module from loadAMs, reading each row positionally as [module id,
  	 * pending count as Long, last update date]. The module is labelled from the actionform bundle
  	 * and the list is published in the session under m_sessionListAM.
  	 */
  	public String listAM() throws Exception{
  		
        ASC_ConsoleDAO                      m_objActionDAO              = new ASC_ConsoleDAO( "ADSS.Module.APPROVAL_MANAGER_CONSOLE" );
        // Sort settings are copied onto the model only when the parameter is present. Otherwise
        // the form keeps the value it already holds.
        if(request.getParameter("sortColumn") != null){
           
        	m_objDualControlForm.setSortedColumn(request.getParameter("sortColumn"));
        }
        if(request.getParameter("sortOrder") != null){
        	m_objDualControlForm.setSortedOrder(request.getParameter("sortOrder"));
        }
        List			lstDCs						= m_objActionDAO.loadAMs();
        List lst_form = new ArrayList();
        ASC_DualControlForm[]		arr_objDualControlForm			= new ASC_DualControlForm[lstDCs.size()];
        int					i			= 0;
  		for(Object obj: lstDCs){
    	    Object[] obj1 = (Object[]) obj;
  			arr_objDualControlForm[i] = new ASC_DualControlForm();
  			arr_objDualControlForm[i].setModuleId(obj1[0].toString());
  			// A module id with no entry in the actionform bundle gets a null module name.
  			arr_objDualControlForm[i].setModule( ASC_Util.getResourceBundle("actionform",null).getProperty( obj1[0].toString() ) );
  			// The count column must come back as a Long for this cast, and intValue keeps only the
  			// low 32 bits of larger counts.
  			arr_objDualControlForm[i].setPendingOperation( ((Long) obj1[1]).intValue() );
  			arr_objDualControlForm[i].setLastUpdate( (java.util.Date) obj1[2] );
  			 lst_form.add(arr_objDualControlForm[i]);
  		}
  		
		HttpSession m_session = request.getSession(false);
		// The previous list is always removed first, so an empty result leaves no attribute
		// instead of the earlier list.
		m_session.removeAttribute("m_sessionListAM");
		if (lst_form.size() > 0) {
			m_session.setAttribute("m_sessionListAM", lst_form);
		}
		m_objActionDAO.clearSession();
		m_objActionDAO.closeSession( "ADSS.Module.APPROVAL_MANAGER_CONSOLE" );
      	
        return "listAM";
  }
  	
    public String cancel() throws Exception{
  	  return "cancel";
    }
          
    /**
     * Copies the sort parameters onto the model, then doSearch publishes the current page of queue
     * entries under m_sessionList.
     */
    public String list()
         throws Exception
  		{
          if(request.getParameter("sortColumn") != null){
              
        	  m_objDualControlForm.setSortedColumn(request.getParameter("sortColumn"));
          }
          if(request.getParameter("sortOrder") != null){
        	  m_objDualControlForm.setSortedOrder(request.getParameter("sortOrder"));
          }
    		doSearch();

    		return ASC_DC_LIST;
    	    }
    
  	/**
  	 * Shows one queue entry as a field comparison. The requestId parameter is required here, with
  	 * no session fallback, and the id is then stored in the session for a following approve or
  	 * reject.
  	 */
  	public	String view()			throws Exception
  	{
  		ASC_ConsoleDAO		m_objActionDAO	= new ASC_ConsoleDAO( "ADSS.Module.APPROVAL_MANAGER_CONSOLE" );
  		Long 				id          	= new Long(request.getParameter( "requestId" ));
  		DualControlOperationsQueue obj_dc = m_objActionDAO.loadDC( id );
  		// The current-state check matches "TRUE" exactly but "TAMPERED" in any case. The
  		// previous-HMAC warning is considered only when the current flag raised no warning.
  		if(m_objDualControlForm.getHmac().equals("TRUE") || m_objDualControlForm.getHmac().equalsIgnoreCase("TAMPERED")){
        	ASC_WebUtil.setActionMessage( request.getSession( false ), "WARNING_MESSAGE", "manage.warning.hmac" );
  		}else{
  	  		if(obj_dc.getPreviousHmacStatus() != null && (obj_dc.getPreviousHmacStatus().equalsIgnoreCase("TRUE") || obj_dc.getPreviousHmacStatus().equalsIgnoreCase("TAMPERED"))){
  	  			ASC_WebUtil.setActionMessage( request.getSession( false ), "WARNING_MESSAGE", "manage.warning.previous.hmac" );
  	  		}
  		}
  		List lst_postState;
  		List lst_preState;
  		Properties props = ASC_Util.getResourceBundle( "actionform", null );
  		String str_moduleName = props.getProperty( obj_dc.getModuleId() );
  		String moduleId;
  		// Labels and field keys use the sub-module id when it is non-empty, e.g. sub-module S with
  		// operation O looks up "S.O". Without a sub-module, the module id takes S's place.
  		if (StringUtils.isNotEmpty(obj_dc.getSubModuleId()))
  			moduleId = obj_dc.getSubModuleId();
  		else
  			moduleId = obj_dc.getModuleId();
  		String str_operaationId = moduleId + "." + obj_dc.getOperationId();
  		String str_operation = props.getProperty( str_operaationId );
  		m_logger.logDebug( "Operation Id " + str_operation );
  		m_logger.logDebug( "Module Id " + moduleId );
  		// Operation ids are classified by substring, in this order. && binds tighter than ||, so
  		// the first test reads (UPDATE and not MANUALCERTIFYUPDATE) or EDIT. The exclusion sends
  		// MANUALCERTIFYUPDATE, which also contains UPDATE, to the insert-style branch. Ids
  		// matching none of the four branches leave obj_formbean unset.
  		if (obj_dc.getOperationId().contains( "UPDATE" ) && !obj_dc.getOperationId().contains("MANUALCERTIFYUPDATE") || obj_dc.getOperationId().contains( "EDIT" )) {
  			lst_postState = parseXMLElements( null, obj_dc.getAfterState(), moduleId, props, null );
  			lst_preState = parseXMLElements( obj_dc.getBeforeState(), null, moduleId, props, null );
  			request.setAttribute( "obj_formbean", compareElements( lst_preState, lst_postState ) );
  		} else if (obj_dc.getOperationId().contains( "INSERT" ) || obj_dc.getOperationId().contains( "PUBLISH" ) || obj_dc.getOperationId().contains("MANUALCERTIFYUPDATE") ) {
  			// Insert-style and delete views parse a single state and compare the list with itself.
  			// They pass INSERT or DELETE as the preset change value, so every row carries that
  			// marker instead of Yes or No.
  			lst_postState = parseXMLElements( null, obj_dc.getAfterState(), moduleId, props, "INSERT" );
  			request.setAttribute( "obj_formbean", compareElements( lst_postState, lst_postState ) );
  		} else if (obj_dc.getOperationId().contains( "DELETE" )) {
  			lst_preState = parseXMLElements( obj_dc.getBeforeState(), null, moduleId, props, "DELETE" );
  			request.setAttribute( "obj_formbean", compareElements( lst_preState, lst_preState ) );
  		} else if (obj_dc.getOperationId().contains( "ACTIVATE" ) || obj_dc.getOperationId().contains( "SUSPEND" )) {
  			lst_postState = parseXMLElements( null, obj_dc.getAfterState(), moduleId, props, null );
  			lst_preState = parseXMLElements( obj_dc.getBeforeState(), null, moduleId, props, null );
  			request.setAttribute( "obj_formbean", compareElements( lst_preState, lst_postState ) );
  		}
  		// Ids are replaced with their labels on the loaded entity only after the operation id has
  		// been used for branching. A missing label leaves null.
  		obj_dc.setOperationId( str_operation );
  		obj_dc.setModuleId( str_moduleName );
  		
  		HttpSession m_session = request.getSession(false);
  		request.removeAttribute( "obj_dc" );
  		request.setAttribute( "obj_dc", obj_dc );
  		// approve() and reject() read this session id when their requestId parameter is empty or
  		// "0".
  		m_session.setAttribute( "id", id );
  		m_objActionDAO.clearSession();
  		m_objActionDAO.closeSession( "ADSS.Module.APPROVAL_MANAGER_CONSOLE" );
  		return	ASC_DC_VIEW;
  	}
    
    /**
     * Pairs rows of two parsed states by trimmed element name and fills the Change column. The
     * larger list drives the loop, the pre list when sizes are equal, so names present only in the
     * smaller list produce no row. A change value preset by parseXMLElements, such as INSERT or
     * DELETE, is copied as is; otherwise Yes or No is computed.
     */
    public static List<ASC_DualControlForm> compareElements(List lst_preState , List lst_postState){
	    	
	    	List<ASC_DualControlForm> lst_formBean = new ArrayList<ASC_DualControlForm>();
	    	String str_preStateValue=null,str_postStateValue=null;
	    	final String SUBMODULE_REGISTERED_USERS="ADSS.SubModule.SAM_SERVICE.REGISTERED_USERS";
	    	boolean isFoundElement = false;
	    	String str_subModuleID = null;
	    	if(lst_preState.size() >= lst_postState.size()){
		    	for(Object preStateItem : lst_preState){
		    		ASC_DualControlForm obj_preStateForm = (ASC_DualControlForm) preStateItem;
		    		// The first row's module id decides whether the registered-users filter
		    		// applies. parseXMLElements sets it to the module or sub-module id it was
		    		// given.
		    		if(str_subModuleID == null) {
		    			str_subModuleID = obj_preStateForm.getModuleId();
		    		}
		    		ASC_DualControlForm a_objDualControlForm = new ASC_DualControlForm();
		    		a_objDualControlForm.setElementName( obj_preStateForm.getElementName().trim() );
		    		a_objDualControlForm.setPreStateValue( obj_preStateForm.getPreStateValue(), obj_preStateForm.getElementNameHidden() );
		        	str_preStateValue = obj_preStateForm.getPreStateValue();
		        	if(str_preStateValue==null){
		        		str_preStateValue="";
		        	}
			        for(Object postStateItem : lst_postState){
			        	ASC_DualControlForm obj_postStateForm = (ASC_DualControlForm) postStateItem;
						// Names compare after trimming, and the first post row with the same name
						// wins; later duplicates are never examined.
						if (obj_preStateForm.getElementName().trim().equals( obj_postStateForm.getElementName().trim() )) {
			        		a_objDualControlForm.setPostStateValue( obj_postStateForm.getPostStateValue(), obj_preStateForm.getElementNameHidden() );
			        		if(obj_postStateForm.getPostStateValue() == null){
			        			str_postStateValue = "";
			        		}else{
			        			str_postStateValue = obj_postStateForm.getPostStateValue();
			        		}
			        		// Values are first compared as booleans, so "TRUE" against "true"
			        		// gives No. If either side is not true or false (ignoring case and
			        		// padding), the exception path falls back to exact string comparison,
			        		// so "1" against "true" gives Yes.
			        		if(null == obj_preStateForm.getChangeValue()){
			        			try{
			            			boolean preStateVal, postStateVal;
			            			
			            			if(str_preStateValue.trim().toLowerCase().equals("true")){
			            				preStateVal = true;
			            			}else if(str_preStateValue.trim().toLowerCase().equals("false")){
			            				preStateVal = false;
			            			}else{
			            				throw new Exception("Not a boolean");
			            			}
			            			if(str_postStateValue.trim().toLowerCase().equals("true")){
			            				postStateVal = true;
			            			}else if(str_postStateValue.trim().toLowerCase().equals("false")){
			            				postStateVal = false;
			            			}else{
			            				throw new Exception("Not a boolean");
			            			}
			            			
			            			if(preStateVal == postStateVal){
			            				a_objDualControlForm.setChangeValue( "No" );
			            			}else{
			                			a_objDualControlForm.setChangeValue( "Yes" );
			            			}
			                	}catch(Exception ex){
					        		if(!str_preStateValue.equals( str_postStateValue )){
					        			a_objDualControlForm.setChangeValue( "Yes" );
					        		}else{
					        			a_objDualControlForm.setChangeValue( "No" );
					        		}
			                	}
			        		}else{
			        			a_objDualControlForm.setChangeValue( obj_preStateForm.getChangeValue() );
			        		}
			        		isFoundElement = true;
			        		break;
		        		}
						// Reset on each non-matching candidate, so a pre row with no counterpart
						// ends with a null post value and isFoundElement false.
						str_postStateValue = null;
						isFoundElement = false;
		        	}
			        // Registered users: skip entries that are empty in both states
			        if(SUBMODULE_REGISTERED_USERS.equals(str_subModuleID))
				           if(ASC_Util.isNullOrEmpty(str_postStateValue) && ASC_Util.isNullOrEmpty(str_preStateValue))
				        	   continue;

		        	// Matched rows are rewritten with the null-normalised values, so a side that
		        	// was null shows as an empty string.
		        	if(isFoundElement){
		        		a_objDualControlForm.setPostStateValue( str_postStateValue, obj_preStateForm.getElementNameHidden() );
		        		a_objDualControlForm.setPreStateValue( str_preStateValue, obj_preStateForm.getElementNameHidden() );
		        		a_objDualControlForm.setElementName( a_objDualControlForm.getElementName().trim() );
		        		lst_formBean.add(a_objDualControlForm);
		        	}else{
		        		// An unmatched pre row gets a null post value and is marked Yes unless it
		        		// carries a preset change value.
		        		a_objDualControlForm.setPostStateValue( str_postStateValue, obj_preStateForm.getElementNameHidden() );
	        			a_objDualControlForm.setPreStateValue( str_preStateValue, obj_preStateForm.getElementNameHidden() );
	        			a_objDualControlForm.setElementName( a_objDualControlForm.getElementName().trim() );
	        			if(null == obj_preStateForm.getChangeValue()){
	        				a_objDualControlForm.setChangeValue( "Yes" );
	        			}else{
	            			a_objDualControlForm.setChangeValue( obj_preStateForm.getChangeValue() );
	        			}
				        lst_formBean.add(a_objDualControlForm);
		        	}
		    	}
	    	}else if(lst_preState.size() < lst_postState.size()){
	    		// Post list larger: each post row is paired with the first pre row of the same
	    		// trimmed name, and isFoundElement is reset for every post row.
	    		for(Object postStateItem : lst_postState){
	    			isFoundElement = false;
	    			ASC_DualControlForm obj_postStateForm = (ASC_DualControlForm) postStateItem;
	    			if(str_subModuleID == null) {
		    			str_subModuleID = obj_postStateForm.getModuleId();
		    		}
		    		ASC_DualControlForm a_objDualControlForm = new ASC_DualControlForm();
		    		a_objDualControlForm.setElementName( obj_postStateForm.getElementName().trim() );
		    		a_objDualControlForm.setPostStateValue( obj_postStateForm.getPostStateValue(), obj_postStateForm.getElementNameHidden() );
		        	if(obj_postStateForm.getPostStateValue() == null){
		        		str_postStateValue = "";
		        	}else{
		            	str_postStateValue = obj_postStateForm.getPostStateValue();
		        	}
		    		for(Object preStateItem : lst_preState){
			    		ASC_DualControlForm obj_preStateForm = (ASC_DualControlForm) preStateItem;
			    		if (!obj_postStateForm.getElementName().trim().equals( obj_preStateForm.getElementName().trim() )) {
			    			isFoundElement = false;
			    			continue;
			    		}
		        		a_objDualControlForm.setPreStateValue( obj_preStateForm.getPreStateValue(), obj_preStateForm.getElementNameHidden() );
		            	if(obj_preStateForm.getPreStateValue()==null){
		            		str_preStateValue="";
		            	}else{
		                	str_preStateValue = obj_preStateForm.getPreStateValue();
		            	}
		            	// This branch uses plain string comparison with nulls normalised to "",
		            	// with no boolean leniency, so "TRUE" against "true" gives Yes here.
		            	if(null == obj_postStateForm.getChangeValue()){
		            		if(!str_preStateValue.equals( str_postStateValue )){
		    		    		a_objDualControlForm.setChangeValue( "Yes" );
		        			} else {
		    		    		a_objDualControlForm.setChangeValue( "No" );
		        			}
		            	}else{
		            		a_objDualControlForm.setChangeValue( obj_preStateForm.getChangeValue() );
		            	}
		
		            	isFoundElement = true;
		        		break;
		    		}
			        // Registered users: skip entries that are empty in both states
			        if(SUBMODULE_REGISTERED_USERS.equals(str_subModuleID))
				           if(ASC_Util.isNullOrEmpty(str_postStateValue) && ASC_Util.isNullOrEmpty(str_preStateValue))
				        	   continue;

		            if(isFoundElement)
		            	lst_formBean.add(a_objDualControlForm);
		            else{
		            		// A post row with no pre counterpart. If the cleared pre value reads
		            		// back null, a present post value gets pre "" and is compared ignoring
		            		// case, so any non-empty value gives Yes. A literal "null" post value
		            		// is turned into "" and gives No, and an absent post value gives No. A
		            		// preset change value on the post row overrides these results.
		            		a_objDualControlForm.setPreStateValue( null );
		            		a_objDualControlForm.setPostStateValue( a_objDualControlForm.getPostStateValue(), obj_postStateForm.getElementNameHidden() );
		            		
		            		if( ( (a_objDualControlForm.getPostStateValue() != null) ? true : false) ){
		            			if( ( (a_objDualControlForm.getPreStateValue() != null) ? true : false) ){
		    		            	if(null == obj_postStateForm.getChangeValue()){
		    		            		if(a_objDualControlForm.getPreStateValue().equals(a_objDualControlForm.getPostStateValue())){
		    		    		    		a_objDualControlForm.setChangeValue( "No" );
		    		        			} else {
		    		    		    		a_objDualControlForm.setChangeValue( "Yes" );
		    		        			}
		    		            	}else{
		            					a_objDualControlForm.setChangeValue( obj_postStateForm.getChangeValue());
		    		            	}
		            			}else{
		            				if( !( (a_objDualControlForm.getPreStateValue() != null) ? true : false) ){
		            					if(!( (a_objDualControlForm.getPostStateValue() != null) ? true : false)){
			    		            	if(null == obj_postStateForm.getChangeValue()){
			    		            		if(!((a_objDualControlForm.getPreStateValue() == null) ? (a_objDualControlForm.getPostStateValue() == null) : (a_objDualControlForm.getPreStateValue().equals(a_objDualControlForm.getPostStateValue())))){
			    		    		    		a_objDualControlForm.setChangeValue( "Yes" );
			    		        			} else {
			    		    		    		a_objDualControlForm.setChangeValue( "No" );
			    		        			}
			    		            	}else{
			            					a_objDualControlForm.setChangeValue( obj_postStateForm.getChangeValue());
			    		            	}
		            					}else{
		            						
	            							if(a_objDualControlForm.getPostStateValue().trim().equalsIgnoreCase("null")){
	            						    		a_objDualControlForm.setPostStateValue( "" );
	            							}
		            						a_objDualControlForm.setPreStateValue( "" );
		            						if(null == obj_postStateForm.getChangeValue()){
		            			        		if(a_objDualControlForm.getPreStateValue().equalsIgnoreCase( a_objDualControlForm.getPostStateValue() )){
		            			    		    		a_objDualControlForm.setChangeValue( "No" );
		            			        		} else {
		            			    		    		a_objDualControlForm.setChangeValue( "Yes" );
		            			        		}
		            							}else{
		            			        		a_objDualControlForm.setChangeValue( obj_postStateForm.getChangeValue());
		            						}
		            					}
		            				}
		            			}
		            		}else{
		            				if(null == obj_postStateForm.getChangeValue()){
		    		            		if(a_objDualControlForm.getPreStateValue() == null ? a_objDualControlForm.getPostStateValue() == null  : a_objDualControlForm.getPreStateValue().equals( a_objDualControlForm.getPostStateValue() )) {
		    		    		    		a_objDualControlForm.setChangeValue( "No" );
		    		        			} else {
		    		    		    		a_objDualControlForm.setChangeValue( "Yes" );
		    		        			}
		    		            	}else{
		            					a_objDualControlForm.setChangeValue( obj_postStateForm.getChangeValue());
		    		            	}
		            			
		            		}
		            		
		            		lst_formBean.add(a_objDualControlForm);
		            }
	    		}
	    	}
	    	
			return lst_formBean;
	    	
	    }
	     
    
    /**
     * Turns one serialized state into display rows: the pre state when it is given, otherwise the
     * post state, filling the matching value slot on each row. Each child of the root yields at
     * most one row, labelled from props and tagged with str_operationId as its preset change
     * value.
     */
    public static List<ASC_DualControlForm> parseXMLElements(String str_preState,String str_postState,String str_moduleId,Properties props,String str_operationId){
    	String 		str_state;
    	List<ASC_DualControlForm> lst_formBean = null;
    	if(str_preState != null){
    		str_state = str_preState;
    	}else{
    		str_state = str_postState;
    	}
    	// Every & is escaped before parsing, so raw ampersands in stored values parse. An already
    	// escaped entity such as &lt; comes back as the literal text &lt;.
    	str_state = str_state.replaceAll("&","&amp;");
		// External general and parameter entities and external DTD loading are switched off, so
		// parsing reads only the stored text itself.
		SAXBuilder 	obj_builder	= new SAXBuilder();
		obj_builder.setFeature( "http://xml.org/sax/features/external-general-entities", false );
		obj_builder.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
		obj_builder.setFeature( "http://apache.org/xml/features/nonvalidating/load-external-dtd", false );
	    Document 	obj_document;
		try {
			// The string is encoded to UTF-8 bytes and decoded with the same charset, so
			// characters round-trip regardless of the platform default.
			obj_document = obj_builder.build(new InputStreamReader(new ByteArrayInputStream(str_state.getBytes(StandardCharsets.UTF_8)),StandardCharsets.UTF_8));
		    List 		obj_list		= obj_document.getRootElement().getChildren();
	        Iterator 	obj_iterator	= obj_list.iterator();
	        Element  	obj_element		= null;
	        ASC_DualControlForm a_objDualControlForm = null;
	        lst_formBean = new ArrayList<ASC_DualControlForm>();
	        while (obj_iterator.hasNext()) {
	        	 obj_element = (Element) obj_iterator.next();
	        	 // Labels are looked up as "<moduleId>.<elementName>". An element with no label in
	        	 // props produces no row.
	        	 // ASC_BeanToXML writes each property as <property name="..."> holding its value
	        	 String str_elementNameHidden = obj_element.getName().equals("property") ? obj_element.getAttributeValue("name") : obj_element.getName();
	        	 String str = str_moduleId+"."+str_elementNameHidden;
	        	 String str_elementName = props.getProperty(str);
	        	 String str_arrElement = null;
	        	 a_objDualControlForm = new ASC_DualControlForm();
	        	 a_objDualControlForm.setModuleId(str_moduleId);
	        	 // An element with children yields a multi-valued display: child texts are joined
	        	 // with " <br> ", e.g. values a and b give "a <br> b". While the accumulated text
	        	 // is still empty the next child replaces it, so leading empty values drop out.
	        	 if(obj_element.getChildren().size()>0){
	        		 // A property holding an array or collection has its values one level further down
	        		 Element obj_values = obj_element.getName().equals("property") ? (obj_element.getChild("array") != null ? obj_element.getChild("array") : obj_element.getChild("collection")) : null;
	        		 List lst_childElement = obj_values != null ? obj_values.getChildren() : obj_element.getChildren(); 
	        		 Object obj;
	        		 Element obj_elem;
	        		 Iterator it  = lst_childElement.iterator();
	        		 while (it.hasNext()) {
		        		 obj = it.next();
		        		 if(obj instanceof Element){
		        			 obj_elem = (Element)obj;
		        			 if(StringUtils.isEmpty(str_arrElement)){
		        				 str_arrElement=obj_elem.getText();
		 	        			 // Here only the first kept value is checked for an embedded XML
		 	        			 // declaration; the joined text is checked again further down.
		 	        			 if(str_arrElement.contains( "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" )){
		 	    					try{
		 	    						str_arrElement=getFormatedStringFromXml( str_arrElement.trim(), str_moduleId);
		 	    					}catch(Exception ex){
		 	    						m_logger.logException( ex.getMessage(), ex );
		 	    					}
		 	    				}
		        			 }
		        			 else
		        				 str_arrElement = str_arrElement+" <br> "+obj_elem.getText();
		        		 }
		        	 }
	        		 m_logger.logDebug( "Element Value: "+str_arrElement  );
	        	 }
	             // Without child values, the element's whole text is used, since getValue
	             // concatenates all descendant text. A blank value or a literal "null" in any case
	             // becomes a null value on whichever side is being parsed.
	             if(str_arrElement==null || str_elementName==null){
	            	 if(str_arrElement==null && str_elementName!=null){
						if (str_preState != null) {
							if (!obj_element.getValue().trim().equals( "" ) && !obj_element.getValue().trim().equalsIgnoreCase( "null" )) {
								String str_temp = obj_element.getValue().trim();
								if (str_temp.contains( "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" )) {
		    						try{
		    							str_temp=getFormatedStringFromXml( str_temp.trim(), str_moduleId);
		    						}catch(Exception ex){
		    							m_logger.logException( ex.getMessage(), ex );
		    						}
								}
								a_objDualControlForm.setPreStateValue( str_temp );
							}else{
								a_objDualControlForm.setPreStateValue( null );
							}
						}else{
							if (!obj_element.getValue().trim().equals( "" ) && !obj_element.getValue().trim().equalsIgnoreCase( "null" )) {
								String str_temp = obj_element.getValue().trim();
								if (str_temp.contains( "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" )) {
		    						try{
		    							str_temp=getFormatedStringFromXml( str_temp.trim(), str_moduleId);
		    						}catch(Exception ex){
		    							m_logger.logException( ex.getMessage(), ex );
		    						}
								}
	    						a_objDualControlForm.setPostStateValue( str_temp );
							}else{
								a_objDualControlForm.setPostStateValue( null );
							}
						}
			        	a_objDualControlForm.setElementName( str_elementName );
			        	a_objDualControlForm.setElementNameHidden( str_elementNameHidden);
	            	 	a_objDualControlForm.setChangeValue( str_operationId );
	            	 	lst_formBean.add(a_objDualControlForm);
	    			}

	            }else{
    			// With child values, a joined text equal to "null" (ignoring case) becomes null.
    			// Otherwise it is trimmed and rendered through getFormatedStringFromXml when it
    			// embeds an XML document.
    			if (str_preState != null) {
					if (str_arrElement.trim().equalsIgnoreCase( "null" )) {
						a_objDualControlForm.setPreStateValue( null );
					} else {
						String str_temp = str_arrElement.trim();
						if (str_temp.contains( "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" )) {
		    						try{
		    							str_temp=getFormatedStringFromXml( str_temp.trim(), str_moduleId);
		    						}catch(Exception ex){
		    							m_logger.logException( ex.getMessage(), ex );
		    						}
						}
						a_objDualControlForm.setPreStateValue( str_temp );
					}
				} else {
					if (str_arrElement.trim().equalsIgnoreCase( "null" )) {
						a_objDualControlForm.setPostStateValue( null );
					} else {
						String str_temp = str_arrElement.trim();
						if (str_temp.contains( "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" )) {
		    						try{
		    							str_temp=getFormatedStringFromXml( str_temp.trim(), str_moduleId);
		    						}catch(Exception ex){
		    							m_logger.logException( ex.getMessage(), ex );
		    						}
						}
						a_objDualControlForm.setPostStateValue( str_temp );
					}
				}
	        	
	        	a_objDualControlForm.setElementName( str_elementName );
	        	a_objDualControlForm.setElementNameHidden( str_elementNameHidden);
	        	a_objDualControlForm.setChangeValue( str_operationId );
	        	lst_formBean.add(a_objDualControlForm);
	             }
	        }
		} catch (IOException ex) {
			m_logger.logException( ex.getMessage(), ex );
		} catch (JDOMException ex) {
			m_logger.logException( ex.getMessage(), ex );
		}
        	// Rows come out in ASC_DualControlForm's natural ordering rather than document order.
        	Collections.sort(lst_formBean);
			return lst_formBean;
    }
    
    
    
    /**
     * Chooses a renderer by module id, compared ignoring case: the import/export settings format,
     * the role format, or the access control format for every other module.
     */
    private static String getFormatedStringFromXml(String a_strXML, String a_strModuleId) throws Exception {
		m_logger.logDebug( "Start parsing xml for module : "+a_strModuleId  );
		String str_result = "";
		if(a_strModuleId.equalsIgnoreCase( "ADSS.SubModule.GLOBAL_SETTINGS.IMPORT_EXPORT" )){
			str_result= getFormatedXmlForImportExportSettings(a_strXML);
		}else if(a_strModuleId.equalsIgnoreCase( "ADSS.SubModule.ACCESS_CONTROL.ROLES" )){
			str_result = getFormatedXmlForRoles(a_strXML);
		}else {
			str_result= getFormatedXmlForAccessControl(a_strXML);
		}
		return str_result;
	}

    /**
     * Renders import/export settings as HTML. Each module's label comes from the access_control
     * bundle, followed by the id-column values of every record in its parent table, indented with
     * &nbsp;. The type of the module's first list item decides whether the list holds tables
     * directly or sub-modules that hold tables.
     */
    private static String getFormatedXmlForImportExportSettings(String a_strXML) throws Exception {
		StringBuilder str_result = new StringBuilder();
		Properties obj_properties= ASC_Util.getResourceBundle( "access_control", null );
		ASC_ImportExportUtil obj_importExportUtil = new ASC_ImportExportUtil();
		ArrayList list_records = obj_importExportUtil.parseDataXML(a_strXML.trim(), null);
		int i,k,j;
		for(i=0;i<list_records.size();i++){
			ModuleProperties obj_moduleProperties = (ModuleProperties) list_records.get(i);
			str_result.append( obj_properties.getProperty(obj_moduleProperties.getModuleId().trim()) +"<br>");
			if(obj_moduleProperties.getSubModuleTableList().get(0) instanceof TableProperties){
				ArrayList list_tabels = obj_moduleProperties.getSubModuleTableList();
				for(k=0;k<list_tabels.size();k++){
					TableProperties obj_tableProperties = (TableProperties) list_tabels.get(k);
					String []arr_IdCols = obj_tableProperties.getIdColumns().split( "," );
					String colValues,str_temp;
					String []arr_Columns =obj_tableProperties.getColumnNames().split( "," );
						// Non-parent tables are skipped, and both branches below break out of the
						// table loop. Only the first parent table of each module is therefore
						// rendered; an empty one prints "No record found".
						if(obj_tableProperties.getType().equals("parent")){
							ArrayList list_data = obj_tableProperties.getRecords();
							if(list_data.isEmpty()){
								str_result.append( "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;No record found <br>");
								break;
							} else{
								for(int count=0;count<list_data.size();count++){
									colValues = (String) list_data.get(count);
									// Records are ~&~-separated in column order, and only values
									// whose column is an id column are kept, still in column
									// order. E.g. columns "A,B,C", id columns "C,A" and record
									// "1~&~2~&~3" give "1~&~3", printed as 1 and 3, each followed
									// by four &nbsp;.
									String []arr_colValues = colValues.split( "~&~" );
									
									str_temp = "";
									for(int colCount =0;colCount<arr_Columns.length;colCount++){
										for (int l = 0; l < arr_IdCols.length; l++) {
											if (arr_IdCols[l].equals(arr_Columns[colCount])) {
												str_temp = str_temp
														+ arr_colValues[colCount]
														+ "~&~";
												break;
											}
										}
									}
									
									// Cuts off the trailing separator. This needs at least one id
									// column to match, since with none lastIndexOf returns -1 and
									// substring throws.
									str_temp = str_temp.substring(0,
											str_temp.lastIndexOf("~&~"));
									String[] arr_strTemp = str_temp
											.split("~&~");
									str_result.append( "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
									for (int temp_count = 0; temp_count < arr_strTemp.length; temp_count++) {
										str_result.append( arr_strTemp[temp_count]
												+ "&nbsp;&nbsp;&nbsp;&nbsp;");
									}
									str_result.append( "<br>");

								}
								break;
							}
						}
				}
			} else {
				// Sub-module layout: each sub-module's label is printed one level deeper, followed
				// by its first parent table, rendered with the same id-column filter as above.
				for(j=0;j<obj_moduleProperties.getSubModuleTableList().size();j++){
					SubModuleProperties obj_subModuleProperties = (SubModuleProperties) obj_moduleProperties.getSubModuleTableList().get(j);
					str_result.append( "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"+obj_properties.getProperty(obj_subModuleProperties.getSubModuleName().trim())+"<br>");
					ArrayList list_tables = obj_subModuleProperties.getTableList();
					int count;
					for(k=0;k<list_tables.size();k++){
						TableProperties obj_tableProperties = (TableProperties) list_tables.get(k);
						String []arr_IdCols = obj_tableProperties.getIdColumns().split( "," );
						String colValues,str_temp;
						String []arr_Columns =obj_tableProperties.getColumnNames().split( "," );
						if(obj_tableProperties.getType().equals("parent")){
							ArrayList list_data = obj_tableProperties.getRecords();
							if(list_data.isEmpty()){
								str_result.append( "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;No record found <br>");
								break;
							} else{
								for(count=0;count<list_data.size();count++){
									colValues = (String) list_data.get(count);
									String []arr_colValues = colValues.split( "~&~" )	;
									
									str_temp="";
									// A record that does not split, and so has one value, is
									// printed whole without the id-column filter.
									if(arr_colValues.length>1){
										for(int colCount =0;colCount<arr_Columns.length;colCount++){
											for (int l = 0; l < arr_IdCols.length; l++) {
												if (arr_IdCols[l].equals(arr_Columns[colCount])) {
													str_temp = str_temp
															+ arr_colValues[colCount]
															+ "~&~";
													break;
												}
											}
										}
									}else{
										str_temp=str_temp+arr_colValues[0]+"~&~";
									}
									
									str_temp=str_temp.substring(0,str_temp.lastIndexOf("~&~"));
									String []arr_strTemp = str_temp.split( "~&~" );
									str_result.append( "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
									for(int temp_count = 0 ; temp_count < arr_strTemp.length ; temp_count++){
										str_result.append( arr_strTemp[temp_count]+"&nbsp;&nbsp;&nbsp;&nbsp;");
									}
									str_result.append( "<br>");
								}
								break;
							}

						}
					}
				}
				// An extra line break closes each module rendered through sub-modules; modules
				// that list tables directly get none.
				str_result.append( "<br>");
			}
		}
		return str_result.toString();
	}
    /**
     * Renders an access control document. FullAccess is shown as open access; FilteredAccess is
     * shown as its signing-certificate, TLS client certificate and IP address filters, indented
     * with &nbsp;. Other root children are ignored.
     */
    private static String getFormatedXmlForAccessControl(String a_strXML) throws Exception {
    	StringBuilder str_temp = new StringBuilder();
		// Uses the same entity and DTD settings as parseXMLElements, but reads the string directly
		// instead of re-encoding it.
		SAXBuilder builder = new SAXBuilder( /* validate = */false);
		builder.setFeature( "http://xml.org/sax/features/external-general-entities", false );
		builder.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
		builder.setFeature( "http://apache.org/xml/features/nonvalidating/load-external-dtd", false );
		Document doc = builder.build(new StringReader(a_strXML));
		Element root = doc.getRootElement();
		List rootChilds = root.getChildren();
		Iterator rootChildsItr = rootChilds.iterator();
		while (rootChildsItr.hasNext()) {
			Element node = (Element) rootChildsItr.next();
			// Root children are tested by exact name. Within FilteredAccess the filters are
			// rendered in document order, and each filter child matches at most one of the three
			// names.
			if (node.getName().equals( XML_FULLACCSEE )) {
				str_temp.append( "Allow open access (all requests are accepted)");
			} else if(node.getName().equals( XML_FILTEREDACCESS )){
				List fiterAccessChilds = node.getChildren();
				Iterator fiterAccessChildsItr = fiterAccessChilds.iterator();
				Element filterChildNode = null;
				str_temp.append( "Allow access based on filters <br>");
				while (fiterAccessChildsItr.hasNext()) {
					filterChildNode = (Element) fiterAccessChildsItr.next();
					if (filterChildNode.getName().equals( XML_SIGNINGCERTIFICATE )) {
						str_temp.append( "&nbsp;&nbsp;Allow access based on requests being signed<br>");
						List signingCertChilds = filterChildNode.getChildren();
						Iterator signingCertChildsItr = signingCertChilds.iterator();
						setSigningAndSSLCertValues(str_temp, signingCertChildsItr);
					}
					if (filterChildNode.getName().equals( XML_SSLCLIENTCERTIFICATE )) {
						str_temp.append( "&nbsp;&nbsp;Allow access based on TLS Client Certs<br>");
						List sslCertChilds = filterChildNode.getChildren();
						Iterator sslCertChildsItr = sslCertChilds.iterator();
						setSigningAndSSLCertValues(str_temp, sslCertChildsItr);
					}
					if (filterChildNode.getName().equals( XML_IPADDRESS )) {
						str_temp.append( "&nbsp;&nbsp;Allow access based on the following IP address(es)<br>");
						List ipAddressChilds = filterChildNode.getChildren();
						Iterator ipAddressChildsItr = ipAddressChilds.iterator();
						setIpAddressValues(ipAddressChildsItr, str_temp);
					}
				}
			}
		}
		return str_temp.toString();
	}
    
    /**
     * Renders a role as an HTML table with Read, Add/Update, Delete and Dual Control columns,
     * where Read is always Yes. A module with sub-modules gets a bold heading row spanning all
     * five columns plus one row per sub-module; otherwise it gets one row with its own flags. A
     * label missing from access_control is appended as the text "null".
     */
    private static String getFormatedXmlForRoles(String a_strXML) throws Exception {
    	StringBuilder str_temp = new StringBuilder();
		// getBytes() without a charset encodes the XML with the platform default encoding before
		// ASC_AccessControl reads it.
		ASC_AccessControl obj_accessControl =  new ASC_AccessControl(a_strXML.getBytes());
		Properties obj_properties = ASC_Util.getResourceBundle( "access_control", null );
		str_temp.append("<table width=100% border=0 style='border-color:gray;border-style: solid;border-width: 0 0 1px 1px;border-spacing: 0;border-collapse: collapse;'>");
			str_temp.append( "  <tr>" );
				str_temp.append( "      <th style='border-color:gray;border-style: solid;border-width: 0 0 1px 1px;border-width: 1px 1px 0 0;padding: 4px;'>&nbsp;</th>" );
				str_temp.append( "      <th width=10% align=center style='border-color:gray;border-style: solid;border-width: 0 0 1px 1px;border-width: 1px 1px 0 0;padding: 4px;'>Read</th>" );
				str_temp.append( "      <th width=10% align=center style='border-color:gray;border-style: solid;border-width: 0 0 1px 1px;border-width: 1px 1px 0 0;padding: 4px;'>Add/Update</th>" );
				str_temp.append( "      <th width=10% align=center style='border-color:gray;border-style: solid;border-width: 0 0 1px 1px;border-width: 1px 1px 0 0;padding: 4px;'>Delete</th>" );
				str_temp.append( "      <th width=10% align=center style='border-color:gray;border-style: solid;border-width: 0 0 1px 1px;border-width: 1px 1px 0 0;padding: 4px;'>Dual Control</th>" );
				str_temp.append( "  </tr>" );
				for(ASC_AccessControlVO obj_accessControlModule : obj_accessControl.getUserModules()){
					if(obj_accessControlModule.getSubModules() != null){
						str_temp.append( "  <tr>" );
						str_temp.append( "      <td colspan=5 style='border-color:gray;border-style: solid;border-width: 0 0 1px 1px;border-width: 1px 1px 0 0;padding: 4px;'><b>" ).append( obj_properties.getProperty(obj_accessControlModule.getModuleId()) ).append( "</b></td>" );
						str_temp.append( "  </tr>" );
						for(ASC_AccessControlVO obj_accessControlSubModule : obj_accessControlModule.getSubModules()){
							str_temp.append( "  <tr>" );
							str_temp.append( "      <td style='padding-left:20px;border-color:gray;border-style: solid;border-width: 0 0 1px 1px;border-width: 1px 1px 0 0;padding: 4px;'>" ).append( obj_properties.getProperty(obj_accessControlSubModule.getModuleId()) ).append( "</td>" );
							str_temp.append( "      <td align=center style='border-color:gray;border-style: solid;border-width: 0 0 1px 1px;border-width: 1px 1px 0 0;padding: 4px;'>Yes</td>" );
							str_temp.append( "      <td align=center style='border-color:gray;border-style: solid;border-width: 0 0 1px 1px;border-width: 1px 1px 0 0;padding: 4px;'>" ).append( obj_accessControlSubModule.isAddUpdateEnable()?"Yes":"No" ).append( "</td>" );
							str_temp.append( "      <td align=center style='border-color:gray;border-style: solid;border-width: 0 0 1px 1px;border-width: 1px 1px 0 0;padding: 4px;'>" ).append( obj_accessControlSubModule.isDeleteEnable()?"Yes":"No" ).append( "</td>" );
							str_temp.append( "      <td align=center style='border-color:gray;border-style: solid;border-width: 0 0 1px 1px;border-width: 1px 1px 0 0;padding: 4px;'>" ).append( obj_accessControlSubModule.isDualControlEnable()?"Yes":"No" ).append( "</td>" );
							str_temp.append( "  </tr>" );
						}
					}else{
						str_temp.append( "  <tr>" );
						str_temp.append( "      <td style='border-color:gray;border-style: solid;border-width: 0 0 1px 1px;border-width: 1px 1px 0 0;padding: 4px;'><b>" ).append( obj_properties.getProperty(obj_accessControlModule.getModuleId()) ).append( "</b></td>" );
						str_temp.append( "      <td align=center style='border-color:gray;border-style: solid;border-width: 0 0 1px 1px;border-width: 1px 1px 0 0;padding: 4px;'>Yes</td>" );
						str_temp.append( "      <td align=center style='border-color:gray;border-style: solid;border-width: 0 0 1px 1px;border-width: 1px 1px 0 0;padding: 4px;'>" ).append( obj_accessControlModule.isAddUpdateEnable()?"Yes":"No" ).append( "</td>" );
						str_temp.append( "      <td align=center style='border-color:gray;border-style: solid;border-width: 0 0 1px 1px;border-width: 1px 1px 0 0;padding: 4px;'>" ).append( obj_accessControlModule.isDeleteEnable()?"Yes":"No" ).append( "</td>" );
						str_temp.append( "      <td align=center style='border-color:gray;border-style: solid;border-width: 0 0 1px 1px;border-width: 1px 1px 0 0;padding: 4px;'>" ).append( obj_accessControlModule.isDualControlEnable()?"Yes":"No" ).append( "</td>" );
						str_temp.append( "  </tr>" );
					}
				}
		str_temp.append( "</table>" );
		return str_temp.toString();
	}

	/**
	 * Renders the children of a signing or TLS client certificate filter: a trust-manager line for
	 * CertificateInTrustManager, and for FilterCriteria one bracketed list per Include or Exclude
	 * child.
	 */
	private static void setSigningAndSSLCertValues(StringBuilder a_strTarget, Iterator itr_signingCertChild) {
		while (itr_signingCertChild.hasNext()) {
			Element signingCertChildNode = (Element) itr_signingCertChild.next();
			if (signingCertChildNode.getName().equals( XML_CERTIFICATEINTRUSTMANAGER )) {
				a_strTarget.append( "&nbsp;&nbsp;&nbsp;CA trusted within Trust Manager<br>");
			}

			if (signingCertChildNode.getName().equals( XML_FILTERCRITERIA )) {
				a_strTarget.append( "&nbsp;&nbsp;&nbsp;Filter Criteria<br>");
				List list_filterCriteriaChilds = signingCertChildNode
						.getChildren();
				Element ele_filterCriteriaChildNode = null;
				Iterator itr_filterCriteria = list_filterCriteriaChilds
						.iterator();
				List list_includeNodeChildren = null;
				List list_excludeNodeChildren = null;
				Iterator itr_includeNode = null;
				Iterator itr_excludeNode = null;
				Element ele_includeChildNode = null;
				Element ele_excludeChildNode = null;
				while (itr_filterCriteria.hasNext()) {
					ele_filterCriteriaChildNode = (Element) itr_filterCriteria
							.next();
					// Any FilterCriteria child not named Include is rendered as Exclude.
					if (ele_filterCriteriaChildNode.getName()
							.equals( XML_INCLUDE )) {
						list_includeNodeChildren = ele_filterCriteriaChildNode
								.getChildren();
						itr_includeNode = list_includeNodeChildren.iterator();
						a_strTarget.append( "&nbsp;&nbsp;&nbsp;&nbsp;Include[");
						while (itr_includeNode.hasNext()) {
							ele_includeChildNode = (Element) itr_includeNode
									.next();
							setSubjectIssuerDNAttributes(ele_includeChildNode,
									a_strTarget);
						}
						// Deletes the comma left after the last name=value pair, e.g.
						// "Include[CN=a,O=b," becomes "Include[CN=a,O=b" before the closing
						// bracket is added.
						a_strTarget.deleteCharAt( a_strTarget.toString()
								.lastIndexOf( "," ) );
						a_strTarget.append( "]<br>");
					} else {
						list_excludeNodeChildren = ele_filterCriteriaChildNode
								.getChildren();
						itr_excludeNode = list_excludeNodeChildren.iterator();
						a_strTarget.append( "&nbsp;&nbsp;&nbsp;&nbsp;Exclude[");
						while (itr_excludeNode.hasNext()) {
							ele_excludeChildNode = (Element) itr_excludeNode
									.next();
							setSubjectIssuerDNAttributes(ele_excludeChildNode,
									a_strTarget);
						}
						a_strTarget.deleteCharAt( a_strTarget.toString()
								.lastIndexOf( "," ) );
						a_strTarget.append( "]<br>");
					}
				}
			}
		}
	}

	/**
	 * Appends the CN, OU, O and C values of a SubjectDN node, or of any other node, as
	 * HTML-escaped "name=value," pairs in document order. Subject and issuer nodes produce
	 * identical text with no marker between them, and other component names are skipped.
	 */
	private static void setSubjectIssuerDNAttributes(Element ele_tempNode,
			StringBuilder a_strTarget) {
		if (ele_tempNode.getName().equals( XML_SUBJECTDN )) {
			List list_subjectDNChilds = ele_tempNode.getChildren();
			Iterator itr_subjectDNNode = list_subjectDNChilds.iterator();
			Element ele_SubjectDNChildNode = null;
			while (itr_subjectDNNode.hasNext()) {
				ele_SubjectDNChildNode = (Element) itr_subjectDNNode.next();
				if (ele_SubjectDNChildNode.getName().equals( XML_CN )) {
					a_strTarget.append( XML_CN + "="
							+ StringEscapeUtils.escapeHtml(ele_SubjectDNChildNode.getText()) + ",");
				}
				if (ele_SubjectDNChildNode.getName().equals( XML_OU )) {
					a_strTarget.append( XML_OU + "="
							+ StringEscapeUtils.escapeHtml(ele_SubjectDNChildNode.getText()) + ",");
				}
				if (ele_SubjectDNChildNode.getName().equals( XML_O )) {
					a_strTarget.append( XML_O + "="
							+ StringEscapeUtils.escapeHtml(ele_SubjectDNChildNode.getText()) + ",");
				}
				if (ele_SubjectDNChildNode.getName().equals( XML_C )) {
					a_strTarget.append( XML_C + "="
							+ StringEscapeUtils.escapeHtml(ele_SubjectDNChildNode.getText()) + ",");
				}
			}
		} else {
			List list_issuerDNChilds = ele_tempNode.getChildren();
			Iterator itr_issuerDNNode = list_issuerDNChilds.iterator();
			Element ele_IssuerDNChildNode = null;
			while (itr_issuerDNNode.hasNext()) {
				ele_IssuerDNChildNode = (Element) itr_issuerDNNode.next();
				if (ele_IssuerDNChildNode.getName().equals( XML_CN )) {
					a_strTarget.append( XML_CN + "="
							+ StringEscapeUtils.escapeHtml(ele_IssuerDNChildNode.getText()) + ",");
				}
				if (ele_IssuerDNChildNode.getName().equals( XML_OU )) {
					a_strTarget.append( XML_OU + "="
							+ StringEscapeUtils.escapeHtml(ele_IssuerDNChildNode.getText()) + ",");
				}
				if (ele_IssuerDNChildNode.getName().equals( XML_O )) {
					a_strTarget.append( XML_O + "="
							+ StringEscapeUtils.escapeHtml(ele_IssuerDNChildNode.getText()) + ",");
				}
				if (ele_IssuerDNChildNode.getName().equals( XML_C )) {
					a_strTarget.append( XML_C + "="
							+ StringEscapeUtils.escapeHtml(ele_IssuerDNChildNode.getText()) + ",");
				}
			}
		}
	}

	/**
	 * Renders each IpAddress child as Include[...] when it is named Include and Exclude[...]
	 * otherwise, joining the HTML-escaped texts with commas. Checking hasNext before appending
	 * keeps out a trailing comma, so texts a and b give "Include[a,b]".
	 */
	private static void setIpAddressValues(Iterator itr_ipAddressChild,
			StringBuilder a_strTarget) {
		while (itr_ipAddressChild.hasNext()) {
			Element ipAddressChildNode = (Element) itr_ipAddressChild.next();
			List lst_ipAddressChilds = null;
			Element ele_ipAddressChildNode = null;
			Iterator itr_ipAddressChilds;
			if (ipAddressChildNode.getName().equals( XML_INCLUDE )) {
				a_strTarget.append( "&nbsp;&nbsp;&nbsp;Include[");
				lst_ipAddressChilds = ipAddressChildNode.getChildren();
				itr_ipAddressChilds = lst_ipAddressChilds.iterator();
				while (itr_ipAddressChilds.hasNext()) {
					ele_ipAddressChildNode = (Element) itr_ipAddressChilds
							.next();
					if (itr_ipAddressChilds.hasNext()) {
						a_strTarget.append( StringEscapeUtils.escapeHtml(ele_ipAddressChildNode.getText())
								+ ",");
					} else {
						a_strTarget.append( StringEscapeUtils.escapeHtml(ele_ipAddressChildNode.getText()) );
					}
				}
				a_strTarget.append( "]<br>");
			} else {
				a_strTarget.append( "&nbsp;&nbsp;&nbsp;Exclude[");
				lst_ipAddressChilds = ipAddressChildNode.getChildren();
				itr_ipAddressChilds = lst_ipAddressChilds.iterator();
				while (itr_ipAddressChilds.hasNext()) {
					ele_ipAddressChildNode = (Element) itr_ipAddressChilds
							.next();
					if (itr_ipAddressChilds.hasNext()) {
						a_strTarget.append( StringEscapeUtils.escapeHtml(ele_ipAddressChildNode.getText())
								+ ",");
					} else {
						a_strTarget.append( StringEscapeUtils.escapeHtml(ele_ipAddressChildNode.getText()) );
					}
				}
				a_strTarget.append( "]<br>");
			}
		}
	}

    
    /**
     * Runs the paged queue search from the model and publishes the processed result under
     * m_sessionList. The DAO session is cleared and closed even when the search throws.
     */
    private void doSearch( )
            throws Exception
    {
        m_logger.logDebug( "Attempting to search OperationalLog" );
        HttpSession				m_session	= request.getSession( false );
        ASC_ConsoleDAO obj_consoleDAO = null;
	        	try {
            obj_consoleDAO = new ASC_ConsoleDAO( "ADSS.Module.APPROVAL_MANAGER_CONSOLE" );

			Criteria obj_criteria = obj_consoleDAO.getDualControlSearchCriteria( m_objDualControlForm );
            
            processPagingTraverse( m_objDualControlForm, obj_criteria );

            List<DualControlOperationsQueue>	list_records	= getRecordsList(m_objDualControlForm, obj_criteria );
            // Removed first so an empty search leaves no attribute rather than the previous page.
            m_session.removeAttribute( "m_sessionList" );
			if(list_records !=null && list_records.size()>0){
				// The HMAC checks run on the records as loaded. Labels replace ids only
				// afterwards, and sorting comes last so it orders by the labels shown in the grid.
				verifyHmacForGrid( list_records );
				verifyPreviousHMACStatus(list_records );
				replaceIdsWithLabels(list_records );
				sorlList(list_records);
				m_session.setAttribute( "m_sessionList", list_records );
			}

		} catch (Exception e) {
			throw e;
		}finally{
            if (obj_consoleDAO!=null) {
            	obj_consoleDAO.clearSession();
            	obj_consoleDAO.closeSession( "ADSS.Module.APPROVAL_MANAGER_CONSOLE" );
            }
		}
    }
   /**
    * Runs after replaceIdsWithLabels, so the keys compared are labels, and String natural order
    * puts uppercase before lowercase. Descending order reverses the ascending list, so null keys,
    * sorted last, end up first.
    */
   private void sorlList(List a_list) {
	    // Only the operation and sub module columns are sorted here
	    if ("operationId".equalsIgnoreCase( m_objDualControlForm.getSortedColumn() )
	    		|| "subModuleId".equalsIgnoreCase( m_objDualControlForm.getSortedColumn() )) {
	    	Comparator<DualControlOperationsQueue> c = null;
	    	if ("operationId".equalsIgnoreCase( m_objDualControlForm.getSortedColumn() )) {
	    		// Rows with no label (or no sub-module) have a null key and sort last.
	    		c = Comparator.comparing( DualControlOperationsQueue::getOperationId, Comparator.nullsLast( Comparator.naturalOrder() ) );
	    	} else if ("subModuleId".equalsIgnoreCase( m_objDualControlForm.getSortedColumn() )) {
	    		c = Comparator.comparing( DualControlOperationsQueue::getSubModuleId, Comparator.nullsLast( Comparator.naturalOrder() ) );
	    	}
	    	Collections.sort( a_list, c );
	    	if ("desc".equalsIgnoreCase( m_objDualControlForm.getSortedOrder() )) {
	    		Collections.reverse( a_list );
	    	}
	    }
    }
  
   /**
    * Replaces ids with actionform labels on each record and sets the model's module name from the
    * model's module id. The operation key is "<subModuleId>.<operationId>" when a sub-module is
    * set, else "<moduleId>.<operationId>", and missing keys give null.
    */
   private void replaceIdsWithLabels(List< DualControlOperationsQueue> a_listDualControlOperationsQueue) throws Exception{
		Properties prop_actionform = ASC_Util.getResourceBundle( "actionform", null );
		m_objDualControlForm.setModuleName( prop_actionform.getProperty( m_objDualControlForm.getModuleId() ) );
		a_listDualControlOperationsQueue.stream().forEach( a_dualControlOperationsQueue -> {
			String str_moduleId = a_dualControlOperationsQueue.getModuleId();
			String str_subModuleId = a_dualControlOperationsQueue.getSubModuleId();
			// StringUtils.isNotEmpty treats both null and "" as having no sub-module.
			if(StringUtils.isNotEmpty( str_subModuleId )) {
				a_dualControlOperationsQueue.setOperationId( prop_actionform.getProperty( str_subModuleId+ "." +a_dualControlOperationsQueue.getOperationId() ));
				a_dualControlOperationsQueue.setSubModuleId(prop_actionform.getProperty( str_subModuleId ));
			}else {
				a_dualControlOperationsQueue.setOperationId( prop_actionform.getProperty(str_moduleId+ "."  +a_dualControlOperationsQueue.getOperationId() ));
			}
			// Done last, from the module id captured at the top of the lambda, so the operation
			// key above was still built from the raw id.
			a_dualControlOperationsQueue.setModuleId( prop_actionform.getProperty( str_moduleId ) );
		});
	}

}

package com.dalvovia.adss.console;

import com.dalvovia.adss.console.shared.am.ASC_DualControlAction;
import com.dalvovia.adss.console.shared.am.ASC_DualControlForm;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.opensymphony.xwork2.ActionSupport;
import com.opensymphony.xwork2.ModelDriven;
import java.util.List;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import org.apache.commons.lang.StringUtils;
import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;
import org.hibernate.Query;

public class ASC_CommonAction extends ActionSupport implements 
ServletRequestAware, ServletResponseAware,ModelDriven<ASC_CommonForm>
{
	static final ASC_LogManager m_logger = new ASC_LogManager(ASC_CommonAction.class);
	
	/**
	 * Pages through the records of a module's DAO by reflection and writes the start and end
	 * pointers, page number, fetch size, direction and total pages back into the form. Errors
	 * inside the try block are logged and not rethrown, so the form stays as it was when the
	 * failure happened.
	 */
	public final void processPagingTraverse(HttpServletRequest a_objRequest,
			ASC_CommonForm objPageAssociatedFrm,String a_strModuleId,
			String a_className,int a_fetchSize,String a_strQuery)
	throws Exception
	{
		Object obj_resultantObject 	= null;
		String str_class 			= null;		
		
		try
		{	
			// A "reset" parameter clears the direction, so none of the direction branches below
			// match on this request.
			if (null != a_objRequest.getParameter("reset"))
			{
				objPageAssociatedFrm.setFetchDirection("");
				objPageAssociatedFrm.setStartRecordPointer(new Long(0));
			}
	
			// The direction checks run in this order because each branch rewrites the direction
			// the next one tests. "firstRecord" becomes "previous" on page 1. A null direction
			// throws here, and the catch block logs it.
			if(objPageAssociatedFrm.getFetchDirection().equalsIgnoreCase("firstRecord"))
			{
				objPageAssociatedFrm.setFetchDirection("previous");
				objPageAssociatedFrm.setCurrentPageNo(1);
			}
	
			if(objPageAssociatedFrm.getFetchDirection().equalsIgnoreCase("showAll"))
			{
				objPageAssociatedFrm.setFetchDirection("");
				objPageAssociatedFrm.setStartRecordPointer(new Long(0));
			}
	
			// If getFetchSize() returns 10 and there are 5 pages, the start is 5*10-10 = 40 and
			// the end is 50, which is the last page.
			if(objPageAssociatedFrm.getFetchDirection().equals("lastRecord"))
			{
				objPageAssociatedFrm.setFetchDirection("next");
				Long obj_long = objPageAssociatedFrm.getTotalPages();
	
				objPageAssociatedFrm.setCurrentPageNo(obj_long.intValue());				
				objPageAssociatedFrm.setStartRecordPointer(new Long(objPageAssociatedFrm.getTotalPages() * ASC_PagingManager.getFetchSize() - ASC_PagingManager.getFetchSize()));
				objPageAssociatedFrm.setEndRecordPointer(new Long(objPageAssociatedFrm.getTotalPages() * ASC_PagingManager.getFetchSize()));				
			}
	
			// loads the DAO class name from the .properties file...			
			m_logger.logDebug("Loading DAO for module : " + a_strModuleId);
			// A module without a ".DAO_CLASS" entry leaves str_class null. The class lookup then
			// fails, and obj_resultantObject stays null, so the finally block closes nothing.
			str_class = ASC_Util.getResourceBundle("operations_dao", null).getProperty(a_strModuleId + ".DAO_CLASS");
	
			// obtains the DAO instance, through its static getInstance method for the console DAO.
			Class obj_class = Class.forName(str_class);
	
			// The console DAO is fetched per module under the key moduleId + "_CONSOLE".
			// closeSession in the finally block must pass the same key. Any other DAO is built
			// with its no-arg constructor and closed without arguments.
			if (str_class.equals("com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO"))
			{				
				obj_resultantObject = ASC_Util.invokeStaticMethod(obj_class, "getInstance",
						new Class[] { String.class }, new String[] { a_strModuleId + "_CONSOLE" });
			}
			else
			{
				obj_resultantObject = obj_class.newInstance();
			}			
	
			// Parameter types...
			Class[] obj_parameterTypes = new Class[3];
			obj_parameterTypes[0] = String.class;
			// These types must match the DAO's getTotalPageNumbers(String, long, String)
			// signature, or the reflective lookup fails.
			obj_parameterTypes[1] = long.class;
			obj_parameterTypes[2] = String.class;
	
			// The paging data holds, by index, start, end and current page (Long), fetch size
			// (Long) and direction (String). The setters below depend on this layout.
			Object[] objUpdatedPagingData = ASC_PagingManager.getPagingStartEndRange(objPageAssociatedFrm.getStartRecordPointer(),
					objPageAssociatedFrm.getEndRecordPointer(),objPageAssociatedFrm.getFetchDirection(),10,
					objPageAssociatedFrm.getTotalPages(),objPageAssociatedFrm.getCurrentPageNo());
			// The caller's a_fetchSize is replaced here. Only index 3 of the paging data sets the
			// page size that is sent to the DAO.
			a_fetchSize=((Long)objUpdatedPagingData[3]).intValue();
			
			objPageAssociatedFrm.setIntFetchRecSize(a_fetchSize);			
	
			// Arguments...
			Object[] obj_argslist = new Object[3];
			obj_argslist[0] = a_className;
			obj_argslist[1] = a_fetchSize;
			obj_argslist[2] = a_strQuery;
	
			long intTotalPageNumbers = ((Long) ASC_Util.invokeMethod(obj_resultantObject,
					"getTotalPageNumbers", obj_parameterTypes, obj_argslist)).longValue();
					
			// The form is updated only after the count call succeeds. If that call throws, the old
			// pointers stay in place.
			objPageAssociatedFrm.setStartRecordPointer(((Long)  objUpdatedPagingData[0]).intValue());
			objPageAssociatedFrm.setEndRecordPointer(((Long) objUpdatedPagingData[1]).intValue());
			objPageAssociatedFrm.setCurrentPageNo(((Long) objUpdatedPagingData[2]).intValue());
			objPageAssociatedFrm.setFetchDirection((String) objUpdatedPagingData[4]);
	
			// This compares against the total stored by the previous request, because the new
			// count is written only after this block.
			if (objPageAssociatedFrm.getCurrentPageNo() > objPageAssociatedFrm.getTotalPages())
			{
				// the current page is past the end, so step back one page.
				objPageAssociatedFrm.setCurrentPageNo(Long.valueOf(intTotalPageNumbers).intValue());
	
				// Both pointers move back by one fetch size. For example, start 50 and end 60 with
				// a fetch size of 10 become 40 and 50.
				objUpdatedPagingData = ASC_PagingManager.getPagingStartEndRange(objPageAssociatedFrm.getStartRecordPointer()
						- ASC_PagingManager.getFetchSize(),objPageAssociatedFrm.getEndRecordPointer()- ASC_PagingManager.getFetchSize(),
						objPageAssociatedFrm.getFetchDirection(),10,objPageAssociatedFrm.getTotalPages(),objPageAssociatedFrm.getCurrentPageNo());
				a_fetchSize=((Long)objUpdatedPagingData[3]).intValue();
				
				obj_argslist[1] = a_fetchSize;
	
				intTotalPageNumbers = ((Long) ASC_Util.invokeMethod(obj_resultantObject,
						"getTotalPageNumbers", obj_parameterTypes, obj_argslist)).longValue();
	
				objPageAssociatedFrm.setStartRecordPointer(((Long)  objUpdatedPagingData[0]).intValue());
				objPageAssociatedFrm.setEndRecordPointer(((Long) objUpdatedPagingData[1]).intValue());
				objPageAssociatedFrm.setCurrentPageNo(((Long) objUpdatedPagingData[2]).intValue());
				objPageAssociatedFrm.setFetchDirection((String) objUpdatedPagingData[4]);
			}
			
			// After this point, current page 0 means there are no pages, and any non-empty result
			// starts at page 1 or later.
			objPageAssociatedFrm.setTotalPages(intTotalPageNumbers);
			
			if (0 == (intTotalPageNumbers))
				objPageAssociatedFrm.setCurrentPageNo(0);
			
			if (0 == objPageAssociatedFrm.getCurrentPageNo() && objPageAssociatedFrm.getTotalPages() > 0)
				objPageAssociatedFrm.setCurrentPageNo(1);
		}
		catch (Exception e)
		{
			m_logger.logException("Error occurred during paging", e);
		}
		finally
		{
			// str_class is set before obj_resultantObject, so it is never null here.
			if (obj_resultantObject != null)
			{
				// invoke the close session method closeSession()
				if (str_class.equals("com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO"))
				{
					ASC_Util.invokeMethod(obj_resultantObject, "closeSession",
							new Class[] { String.class },
							new String[] { a_strModuleId + "_CONSOLE" });
				}					
				else
				{
					ASC_Util.invokeMethod(obj_resultantObject, "closeSession", null, null);
				}					
	
				m_logger.logDebug("Session Closed for " + obj_resultantObject.getClass());
			}
		}
	}
	
	/**
	 * Same flow as the String-only overload, but it also passes the query parameters as the fourth
	 * argument to getTotalPageNumbers. The direction checks here are case-sensitive.
	 */
	public final void processPagingTraverse(HttpServletRequest a_objRequest,ASC_CommonForm objPageAssociatedFrm,
			String a_strModuleId,String a_className,int a_fetchSize,String a_strQuery,Properties a_propQueryParams)
	throws Exception
	{
		Object obj_resultantObject 	= null;
		String str_class 			= null;
		
		try
		{	
			if (null != a_objRequest.getParameter("reset"))
			{
				objPageAssociatedFrm.setFetchDirection("");
				objPageAssociatedFrm.setStartRecordPointer(new Long(0));
			}
	
			if (objPageAssociatedFrm.getFetchDirection().equals("firstRecord"))
			{
				objPageAssociatedFrm.setFetchDirection("previous");
				objPageAssociatedFrm.setCurrentPageNo(1);
			}
	
			if(objPageAssociatedFrm.getFetchDirection().equals("showAll"))
			{
				objPageAssociatedFrm.setFetchDirection("");
				objPageAssociatedFrm.setStartRecordPointer(new Long(0));
			}
	
			if(objPageAssociatedFrm.getFetchDirection().equals("lastRecord"))
			{
				objPageAssociatedFrm.setFetchDirection("next");
				Long obj_long = objPageAssociatedFrm.getTotalPages();
	
				objPageAssociatedFrm.setCurrentPageNo(obj_long.intValue());
				objPageAssociatedFrm.setStartRecordPointer(new Long(objPageAssociatedFrm.getTotalPages() * ASC_PagingManager.getFetchSize()- ASC_PagingManager.getFetchSize()));
				objPageAssociatedFrm.setEndRecordPointer(new Long(objPageAssociatedFrm.getTotalPages() * ASC_PagingManager.getFetchSize()));				
			}
	
			m_logger.logDebug("Loading DAO for module : " + a_strModuleId);
			str_class = ASC_Util.getResourceBundle("operations_dao", null).getProperty(a_strModuleId + ".DAO_CLASS");
	
			// obtains the DAO instance, through its static getInstance method for the console DAO.
			Class obj_class = Class.forName(str_class);
	
			if (str_class.equals("com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO"))
			{				
				obj_resultantObject = ASC_Util.invokeStaticMethod(obj_class, "getInstance",
						new Class[]{String.class},new String[]{a_strModuleId + "_CONSOLE"});
			}
			else
			{
				obj_resultantObject = obj_class.newInstance();
			}			
	
			// These types must match getTotalPageNumbers(String, long, String, Properties) on the
			// DAO.
			Class[] obj_parameterTypes = new Class[4];
			obj_parameterTypes[0] = String.class;
			obj_parameterTypes[1] = long.class;
			obj_parameterTypes[2] = String.class;
			obj_parameterTypes[3] = Properties.class;
	
			Object[] objUpdatedPagingData = ASC_PagingManager.getPagingStartEndRange(objPageAssociatedFrm.getStartRecordPointer(),
					objPageAssociatedFrm.getEndRecordPointer(),objPageAssociatedFrm.getFetchDirection(),10,
					objPageAssociatedFrm.getTotalPages(),objPageAssociatedFrm.getCurrentPageNo());
			
			a_fetchSize=((Long)objUpdatedPagingData[3]).intValue();
			
			objPageAssociatedFrm.setIntFetchRecSize(a_fetchSize);	
			
			Object[] obj_argslist = new Object[4];
			obj_argslist[0] = a_className;
			obj_argslist[1] = a_fetchSize;
			obj_argslist[2] = a_strQuery;
			obj_argslist[3] = a_propQueryParams;
	
			long intTotalPageNumbers = ((Long) ASC_Util.invokeMethod(obj_resultantObject,
					"getTotalPageNumbers", obj_parameterTypes, obj_argslist)).longValue();
	
			objPageAssociatedFrm.setStartRecordPointer(((Long) objUpdatedPagingData[0]).intValue());
			objPageAssociatedFrm.setEndRecordPointer(((Long) objUpdatedPagingData[1]).intValue());
			objPageAssociatedFrm.setCurrentPageNo(((Long) objUpdatedPagingData[2]).intValue());
			objPageAssociatedFrm.setFetchDirection((String) objUpdatedPagingData[4]);
	
			// This compares against the total pages from the previous request. The new count is
			// stored only after this block.
			if (objPageAssociatedFrm.getCurrentPageNo() > objPageAssociatedFrm.getTotalPages())
			{	
				objPageAssociatedFrm.setCurrentPageNo(Long.valueOf(intTotalPageNumbers).intValue());
	
				// The range is recomputed one fetch size earlier, and the count call is repeated
				// with the new fetch size.
				objUpdatedPagingData = ASC_PagingManager.getPagingStartEndRange(objPageAssociatedFrm.getStartRecordPointer()
						- ASC_PagingManager.getFetchSize(),objPageAssociatedFrm.getEndRecordPointer()- ASC_PagingManager.getFetchSize(),
						objPageAssociatedFrm.getFetchDirection(),10,objPageAssociatedFrm.getTotalPages(),objPageAssociatedFrm.getCurrentPageNo());
				
				a_fetchSize=((Long)objUpdatedPagingData[3]).intValue();
				
				obj_argslist[1] = a_fetchSize; 
	
				intTotalPageNumbers = ((Long) ASC_Util.invokeMethod(obj_resultantObject,"getTotalPageNumbers",
						obj_parameterTypes, obj_argslist)).longValue();				
	
				objPageAssociatedFrm.setStartRecordPointer(((Long)  objUpdatedPagingData[0]).intValue());
				objPageAssociatedFrm.setEndRecordPointer(((Long) objUpdatedPagingData[1]).intValue());
				objPageAssociatedFrm.setCurrentPageNo(((Long) objUpdatedPagingData[2]).intValue());
				objPageAssociatedFrm.setFetchDirection((String) objUpdatedPagingData[4]);
			}			
	
			// Total pages is written only after all count calls, so the checks below see the new
			// value.
			objPageAssociatedFrm.setTotalPages(intTotalPageNumbers);
			
			if (0 == (intTotalPageNumbers))
				objPageAssociatedFrm.setCurrentPageNo(0);
				
			if (0 == objPageAssociatedFrm.getCurrentPageNo() && objPageAssociatedFrm.getTotalPages() > 0)
				objPageAssociatedFrm.setCurrentPageNo(1);		
			
		}
		catch (Exception e)
		{
			m_logger.logException("Error occurred during paging", e);
		}
		finally
		{
			if (obj_resultantObject != null)
			{
				// invoke the close session method closeSession()
				if (str_class.equals("com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO"))
				{
					ASC_Util.invokeMethod(obj_resultantObject, "closeSession",
							new Class[] { String.class },
							new String[] { a_strModuleId + "_CONSOLE" });
				}
				else
				{
					ASC_Util.invokeMethod(obj_resultantObject, "closeSession", null, null);
				}				
			}
		}// end of 'finally' block.
	}// end of processPagingTraverse(... Properties a_propQueryParams) method...
	
	/**
	 * Same flow as the String-only overload, but the DAO receives a prepared Hibernate Query
	 * instead of query text.
	 */
	public final void processPagingTraverse(HttpServletRequest a_objRequest,ASC_CommonForm objPageAssociatedFrm,
			String a_strModuleId,String a_className,int a_fetchSize,Query a_objQuery) 
	throws Exception
	{
		Object obj_resultantObject 	= null;
		String str_class 			= null;
		
		try
		{
			if (null != a_objRequest.getParameter("reset"))
			{
				objPageAssociatedFrm.setFetchDirection("");
				objPageAssociatedFrm.setStartRecordPointer(new Long(0));
			}
	
			if (objPageAssociatedFrm.getFetchDirection().equals("firstRecord"))
			{
				objPageAssociatedFrm.setFetchDirection("previous");
				objPageAssociatedFrm.setCurrentPageNo(1);
			}
	
			if(objPageAssociatedFrm.getFetchDirection().equals("showAll"))
			{
				objPageAssociatedFrm.setFetchDirection("");
				objPageAssociatedFrm.setStartRecordPointer(new Long(0));
			}
	
			if(objPageAssociatedFrm.getFetchDirection().equals("lastRecord"))
			{
				objPageAssociatedFrm.setFetchDirection("next");
				Long obj_long = objPageAssociatedFrm.getTotalPages();
	
				objPageAssociatedFrm.setCurrentPageNo(obj_long.intValue());
				objPageAssociatedFrm.setStartRecordPointer(new Long(objPageAssociatedFrm.getTotalPages() * ASC_PagingManager.getFetchSize() - ASC_PagingManager.getFetchSize()));
				objPageAssociatedFrm.setEndRecordPointer(new Long(objPageAssociatedFrm.getTotalPages() * ASC_PagingManager.getFetchSize()));				
			}
	
			// loads the DAO class name from the .properties file...			
			m_logger.logDebug("Loading DAO for module : " + a_strModuleId);
			str_class = ASC_Util.getResourceBundle("operations_dao", null).getProperty(a_strModuleId + ".DAO_CLASS");
	
			// obtains the DAO instance, through its static getInstance method for the console DAO.
			Class obj_class = Class.forName(str_class);
	
			if (str_class.equals("com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO"))
			{				
				obj_resultantObject = ASC_Util.invokeStaticMethod(obj_class, "getInstance",
						new Class[] { String.class }, new String[] { a_strModuleId + "_CONSOLE" });
			}
			else
			{
				obj_resultantObject = obj_class.newInstance();
			}			
	
			// Parameter types...
			Class[] obj_parameterTypes = new Class[3];
			obj_parameterTypes[0] = String.class;
			obj_parameterTypes[1] = long.class;
			// getTotalPageNumbers on the DAO must accept (String, long, Query) for this lookup to
			// resolve.
			obj_parameterTypes[2] = Query.class;
	
			Object[] objUpdatedPagingData = ASC_PagingManager.getPagingStartEndRange(objPageAssociatedFrm.getStartRecordPointer(),
					objPageAssociatedFrm.getEndRecordPointer(),objPageAssociatedFrm.getFetchDirection(),10,
					objPageAssociatedFrm.getTotalPages(),objPageAssociatedFrm.getCurrentPageNo());
			
			a_fetchSize=((Long)objUpdatedPagingData[3]).intValue();
			
			objPageAssociatedFrm.setIntFetchRecSize(a_fetchSize);
	
			// Arguments...
			Object[] obj_argslist = new Object[3];
			obj_argslist[0] = a_className;
			obj_argslist[1] = a_fetchSize;
			obj_argslist[2] = a_objQuery;
	
			long intTotalPageNumbers = ((Long) ASC_Util.invokeMethod(obj_resultantObject,
					"getTotalPageNumbers", obj_parameterTypes, obj_argslist)).longValue();			
	
			objPageAssociatedFrm.setStartRecordPointer(((Long) objUpdatedPagingData[0]).intValue());
			objPageAssociatedFrm.setEndRecordPointer(((Long)  objUpdatedPagingData[1]).intValue());
			objPageAssociatedFrm.setCurrentPageNo(((Long) objUpdatedPagingData[2]).intValue());
			objPageAssociatedFrm.setFetchDirection((String) objUpdatedPagingData[4]);
	
			// The past-end check uses the total pages stored by the previous request.
			if (objPageAssociatedFrm.getCurrentPageNo() > objPageAssociatedFrm.getTotalPages())
			{
				// the current page is past the end, so step back one page.
				objPageAssociatedFrm.setCurrentPageNo(Long.valueOf(intTotalPageNumbers).intValue());
	
				objUpdatedPagingData = ASC_PagingManager.getPagingStartEndRange(objPageAssociatedFrm.getStartRecordPointer()
						- ASC_PagingManager.getFetchSize(),
						objPageAssociatedFrm.getEndRecordPointer() - ASC_PagingManager.getFetchSize(),						
						objPageAssociatedFrm.getFetchDirection(),10,objPageAssociatedFrm.getTotalPages(),objPageAssociatedFrm.getCurrentPageNo());
				
				a_fetchSize=((Long)objUpdatedPagingData[3]).intValue();
				obj_argslist[1] = a_fetchSize;
	
				intTotalPageNumbers = ((Long) ASC_Util.invokeMethod(obj_resultantObject,
						"getTotalPageNumbers", obj_parameterTypes, obj_argslist)).longValue();	
				
				objPageAssociatedFrm.setStartRecordPointer(((Long)  objUpdatedPagingData[0]).intValue());
				objPageAssociatedFrm.setEndRecordPointer(((Long) objUpdatedPagingData[1]).intValue());
				objPageAssociatedFrm.setCurrentPageNo(((Long) objUpdatedPagingData[2]).intValue());
				objPageAssociatedFrm.setFetchDirection((String) objUpdatedPagingData[4]);
			}			
			
			objPageAssociatedFrm.setTotalPages(intTotalPageNumbers);
			if (0 == (intTotalPageNumbers))
				objPageAssociatedFrm.setCurrentPageNo(0);
				
			if (0 == objPageAssociatedFrm.getCurrentPageNo() && objPageAssociatedFrm.getTotalPages() > 0)
				objPageAssociatedFrm.setCurrentPageNo(1);			
			
		}
		catch (Exception e)
		{
			m_logger.logException("Error occur during paging", e);
		}
		finally
		{
			// Every path that creates a DAO instance closes its session here, including paths
			// where the count call failed.
			if (obj_resultantObject != null)
			{
				// invoke the close session method closeSession()
				if (str_class.equals("com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO"))
				{
					ASC_Util.invokeMethod(obj_resultantObject, "closeSession", new Class[] { String.class },
							new String[] { a_strModuleId+"_CONSOLE"+"" });
				}
				else
				{
					ASC_Util.invokeMethod(obj_resultantObject, "closeSession", null, null);
				}				
			}
		}// end of 'finally' block.
	}// end of processPagingTraverse(... Query a_objQuery) method..	
	/**
	 * Compares the before and after XML states of a record, element by element, using the
	 * "actionform" field definitions.
	 */
	private boolean isRecordChanged(String a_strModuleId,String a_strSubmoduleId,
			String a_strBeforeStateXML, String a_strAfterStateXML) throws Exception
	{		
		//		Initial status is true if user does not change any file after successfully
		//      modifying.
		boolean b_changed = true;		
		
		String str_moduleId = a_strModuleId;
		String str_subModuleId = a_strSubmoduleId;
		String moduleId;
		// A non-empty submodule id takes precedence over the module id when parsing both states.
		if (StringUtils.isNotEmpty(str_subModuleId))
		{
			moduleId = str_subModuleId;
		}
		else
		{
			moduleId = str_moduleId;
		}
		
		Properties props = ASC_Util.getResourceBundle("actionform", null);
		// This list only contains the elements of the record before the change.
		List<ASC_DualControlForm> lst_preState = ASC_DualControlAction.parseXMLElements(a_strBeforeStateXML,
				null, moduleId, props,null);
		// This list only contains the elements of the record to be updated.
		List<ASC_DualControlForm> lst_postState = ASC_DualControlAction.parseXMLElements(null, a_strAfterStateXML, moduleId, props,null);

		// Each compared element carries a change flag. The loop stops at the first element marked
		// "yes", compared case-insensitively.
		List<ASC_DualControlForm> lst_state = ASC_DualControlAction.compareElements(lst_preState, lst_postState);

		for (ASC_DualControlForm obj_strArr : lst_state)
		{
			if ("yes".equalsIgnoreCase(obj_strArr.getChangeValue()))
			{
				b_changed = true;
				break;				
			}
			
		}
		
		return b_changed;
	}
}

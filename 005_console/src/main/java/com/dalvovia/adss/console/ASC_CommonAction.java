package com.dalvovia.adss.console;

import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.common.api.bean.xml.ASC_ObjectHandler;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.struts.ASC_ObjectHandlerImpl;
import com.dalvovia.common.api.util.ASC_Util;
import com.opensymphony.xwork2.ActionSupport;
import com.opensymphony.xwork2.ModelDriven;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;
import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;

/**
 * Base Struts action that holds the servlet request and response, exposes the shared form as the
 * model, and provides the paging logic for Criteria queries and in-memory lists.
 */
public class ASC_CommonAction extends ActionSupport implements ServletRequestAware, ServletResponseAware, ModelDriven<ASC_CommonForm>
{
    public static final String ACTION_METHOD_INSERT = "INSERT";
    public static final String ACTION_METHOD_UPDATE = "UPDATE";
    public static final String ACTION_METHOD_DELETE = "DELETE";
    public static final String ACTION_METHOD_CREATE_PKCS10 = "CREATEPKCS10";
    public static final String ACTION_METHOD_CREATE_SELFSIGNED_CERT = "CREATESELFSIGNEDCERTIFICATE";
    public static final String ACTION_METHOD_REKEY_CERTIFICATE = "REKEYCERTIFICATE";
    
    public static final String ACTION_METHOD_PROCESS_PAGE = "PROCESSPAGE";
    public static final String ACTION_METHOD_PAGE_ONCLICK = "PAGEONCLICK";

    /**
     * Operation result codes that callers compare against.
     */
    public static final int OPERATION_COMPLETED = 1;
    public static final int OPERATION_PENDING = 2;
    public static final int OPERATION_FAILED = 3;
    public static final int OPERATION_NO_CHANGE = 4;
    public static int FAILED_TO_COMPLY_WITH_CA_POLICY = 0;

   public static int OPERATION_FAILED_CUSTOME = 5;
    
    private final String m_strGetTotalPage_methodName = "getTotalPageNumbers"; //For Common Paging.
    private final String m_strSaveDualControl_methodName = "saveDualControlOperationsQueue"; 
    private final String m_strSaveOperationalLog_methodName = "saveOperationalLogs"; 

	public static final String ASC_INFO = "asc_info";
	
	public static final String SIGNED_FILE = "signedFile";
	
	public static final String SIGNATURE_VARIFIED = "signatureVerified";
	
	public static final String OLD_ARCHIVED_FILE = "oldArchivedFile";
	

	static final ASC_LogManager m_logger = new ASC_LogManager(ASC_CommonAction.class);
    
	ASC_ObjectHandler m_objHandler = new ASC_ObjectHandlerImpl();
    private boolean m_bMultipleFilesExist = false;
    private boolean m_bTableColumnsCompared = false;
    private boolean m_bRaReferenceInClientManager = false;
    private List<String> m_listDeletedColumns= new ArrayList<String>();
    private List<String> m_listColumnsToAdd= new ArrayList<String>();
    private String m_strReason = "";

    private Map<String, Class> m_htLogColumnDataTpes = null;
    private Properties m_propLogColumnSetters = null;
    private byte[] m_byteArrFileData;
    private int i_dbCode;
    public static final int DB_ORACLE = 1;
    public static final int DB_SQLSERVER = 2;
    public static final int DB_MYSQL = 3;

    public static final String HMAC_ENABLE = "HMAC_ENABLE";
    public static final String VERIFIED = "VERIFIED";
    public static final String TAMPERED = "TAMPERED";
    public static final String AVAILABLE = "Available";
    public static final String NOT_AVAILABLE = "Not Available";
    public static final String EMPTY = "EMPTY";
    public static final String PKCS11_DEVICE_CONNECTION_ERROR = "PKCS11_DEVICE_CONNECTION_ERROR";
    public static final String WARNING_MESSAGE = "warning_message";
    public static final String ALERT_SYSTEM_CHANGE = "ALERT_SYSTEM_CHANGE";
    public static final String ALERT_SYSTEM_CHANGE_USERS = "ALERT_SYSTEM_CHANGE_USERS";
    public static final String ALERT_TYPE_APPROVAL_REQUIRED = "APPROVAL_REQUIRED";
    public static final String ALERT_TYPE_CHANGE_REJECED = "CHANGE_REJECTED";
    public static final String ALERT_TYPE_CHANGE_APPROVED = "CHANGE_APPROVED";
    public static final String ALERT_TYPE_START_SERVICE = "START_SERVICE";
    public static final String ALERT_TYPE_STOP_SERVICE = "STOP_SERVICE";
    public static final String ALERT_TYPE_RESTART_SERVICE = "RESTART_SERVICE";
    public static final String ALERT_TYPE_OTHERS = "OTHERS";
    public static final String NOT_AUTHORISE = "notAuthorized";

    private int i_maxBatchSize = 100;
    private HashSet<String> m_setDuplicateIds;
    public static final String EXPIRED = "Expired";
    public static final String NOT_YET_VALID = "Not Yet Valid";
    public static final String VALID = "Valid";
    protected final String TMP_FILE_NAME = "temp_certificate.cer";
    protected final String m_servletTempFilePath;
    /**
     * Read once, when the class is loaded, so a licence change is not seen until the class is
     * loaded again.
     */
    protected static final boolean isCCEnabled = ASC_LicensingManager.isSubModuleEnabled( "SAM_SERVICE", "COMMON_CRITERIA_MODE" );
    private String m_strID = null;
    private Class m_objPersisCls = null;
    private Object m_objPersis = null;
    private boolean m_bChildFile = false;
    private String ascInfo;
    /**
     * SimpleDateFormat is not thread-safe. It is kept per instance rather than shared statically.
     */
    private SimpleDateFormat m_dateFormat = new SimpleDateFormat( "dd/MM/yyyy HH:mm:ss:SSSS" );
    public static Properties m_objSystemProps;
    protected String m_strBeforeStateXML = null;
    protected HttpServletRequest request;
    protected HttpServletResponse response;
    protected ASC_CommonForm m_commonForm = null;
    public static final String CERTIFICATION_SERVICE_ISSUED_CERTIFICATE_UPDATE = "ADSS.SubModule.CERTIFICATION_SERVICE.ISSUED_CERTIFICATES.UPDATE";
    public static final String CERTIFICATION_SERVICE_ISSUED_CERTIFICATE_ACTIVATE = "ADSS.SubModule.CERTIFICATION_SERVICE.ISSUED_CERTIFICATES.ACTIVATE";
    public static final String CERTIFICATION_SERVICE_ATTRIBUTE_CERTIFICATE_UPDATE = "ADSS.SubModule.CERTIFICATION_SERVICE.ATTRIBUTE_CERTIFICATES.UPDATE";
    public static final String CERTIFICATION_SERVICE_ATTRIBUTE_CERTIFICATE_ACTIVATE = "ADSS.SubModule.CERTIFICATION_SERVICE.ATTRIBUTE_CERTIFICATES.ACTIVATE";
    public static final String RA_SERVICE_ISSUED_CERTIFICATE_REVOKE_UPDATE = "ADSS.SubModule.RA_SERVICE.ENDUSER_CERTIFICATES.REVOKEDCERTIFICATEUPDATE";
    public static final String RA_SERVICE_ISSUED_CERTIFICATE_ACTIVATE_UPDATE = "ADSS.SubModule.RA_SERVICE.ENDUSER_CERTIFICATES.ACTIVATECERTIFICATEUPDATE";
    public static final String CRL_MONITOR_INSTANT_REVOCATION_UPDATE = "ADSS.SubModule.CRLMANAGER_SERVICE.INSTANT_REVOCATION.UPDATE";
    public static final String CRL_MONITOR_INSTANT_REVOCATION_ACTIVATE = "ADSS.SubModule.CRLMANAGER_SERVICE.CRL_VIEWER.ACTIVATE";
    public static final String RA_SERVICE_DEVICE_ISSED_CERTIFICATES_UPDATE = "ADSS.SubModule.RA_SERVICE.DEVICE_CERTIFICATES.REVOKECERTIFICATEUPDATE";
    public static final String SESSION_ATTRIBUTE_PROCESS_CODE = "ProgressCode";
    private static ArrayList<ASC_PurposeEnum> m_listCertificatePurposesWithoutUnknown;

    /**
     * If loading the system settings fails, the exception is logged and m_objSystemProps is left
     * as the empty Properties set just before. This keeps class loading from failing.
     */
    static
    {
        m_objSystemProps = new Properties();
        try
        {
            m_objSystemProps = ASC_AdvancedSettings.get( "system" );
        }
        catch( Exception ex )
        {
            m_logger.logException( "Exception occurred while loading properties file", ex );
        }
    }
	
    public enum ServiceStatus
    {
       WSNotConnected, RUNNING, STOPPED, DISABLED, EXPIRED
    }
    /**
     * The temp path is built from ADSS_INSTALLATION_DIR. If that property is absent, string
     * concatenation yields "null/temp". Unlike the static block, this lookup is not guarded, so a
     * failure here stops the action from being created.
     */
    public ASC_CommonAction()
    {
        m_commonForm = new ASC_CommonForm();
        m_servletTempFilePath = ASC_AdvancedSettings.get("system").getProperty( "ADSS_INSTALLATION_DIR" ) + "/temp";
    }
    
        
    protected void setObjectHandler( ASC_ObjectHandler a_objHandler )
    {
    	m_objHandler = a_objHandler;
    }
    
    
    /**
     * Struts binds request parameters onto this form, since the action is ModelDriven.
     */
    @Override
    public ASC_CommonForm getModel()
    {
        return m_commonForm;
    }

    @Override
    public void setServletRequest(HttpServletRequest request)
    {
    	this.request=request;
    }
    
    /**
     * Passing false means no session is created, and null is returned when none exists. Callers
     * must handle null.
     */
    public HttpSession getRequestSession()
    {
	   return request.getSession( false );
    }

	@Override
	public void setServletResponse(HttpServletResponse response)
	{
		this.response = response;
	}

	public String getStrBeforeStateXML() {
		return m_strBeforeStateXML;
	}

	public void setStrBeforeStateXML(String a_strBeforeStateXML) {
		this.m_strBeforeStateXML = a_strBeforeStateXML;
	}

	public String getAscInfo() {
		return ascInfo;
	}

	public void setAscInfo(String ascInfo) {
		this.ascInfo = ascInfo;
	}
	
	
	/**
	 * Reads the start pointer and fetch size from a form already prepared by
	 * processPagingTraverse. The first result is set here and again by the overload it calls.
	 */
	public static List getRecordsList( ASC_CommonForm a_form, Criteria obj_Criteria )
	{
		obj_Criteria.setFirstResult( new Long(a_form.getStartRecordPointer()).intValue() );
		return getRecordsList( obj_Criteria, a_form.getStartRecordPointer(), a_form.getIntFetchRecSize() ); 	
	}
	
	/**
	 * The long start pointer is cut to int for Hibernate, so offsets beyond the int range do not
	 * carry through.
	 */
	public static List getRecordsList( Criteria obj_Criteria, long a_lStartRecordPointer, int a_lFetchRecSize )
	{  
		obj_Criteria.setFirstResult( new Long(a_lStartRecordPointer).intValue() );
		return getRecordsList( obj_Criteria.setMaxResults( a_lFetchRecSize ) );
	}
	
	/**
	 * Runs the criteria with whatever first result, max results, projection and order are already
	 * set on it.
	 */
	public static List getRecordsList( Criteria obj_Criteria )
	{
		return obj_Criteria.list();
	}
    
    
   /**
    * Ceiling division of a record count into pages, with zero records giving zero pages. For
    * example, with a fetch size of 10, 25 records give 3 pages and 20 records give 2. The fetch
    * size must not be zero, or the remainder and division throw ArithmeticException.
    */
   private long getTotalPageNumbers(long a_intFetchSize, int a_iRecordListSize)
   {
       long intTotalPageNumbers;
       if (a_iRecordListSize == 0)
       {
           intTotalPageNumbers = 0;
       }
       else if ((long)0 == ((long)a_iRecordListSize % a_intFetchSize))
       {
           intTotalPageNumbers = (long)a_iRecordListSize / a_intFetchSize;
       }
       else
       {
           intTotalPageNumbers = (long)a_iRecordListSize / a_intFetchSize + 1;
       }
       return intTotalPageNumbers;
   }
    
    
	public void processPagingTraverse( ASC_CommonForm obj_commonForm, Criteria a_objCriteria ) 
	{
		// Counts the rows first by replacing the projection with rowCount. Math.toIntExact throws
		// ArithmeticException if the count exceeds the int range.
		int i_totalNumberOfRrecords = Math.toIntExact((Long) a_objCriteria.setProjection(Projections.rowCount()).uniqueResult());
		// Clears the count projection so that later list() calls return entities again rather than
		// the single count.
		a_objCriteria.setProjection(null);
		
		// Ordering is added only when a sort column is set. Any order value other than "asc", in
		// any case, sorts descending.
		if( !ASC_Util.isNullOrEmpty( obj_commonForm.getSortedColumn() ) )
			a_objCriteria.addOrder( "asc".equalsIgnoreCase( obj_commonForm.getSortedOrder() ) ? 
					Order.asc( obj_commonForm.getSortedColumn() ) : Order.desc( obj_commonForm.getSortedColumn() ) );
	
		// The fetch size is stored on the form so that getRecordsList and getCertificates cut
		// pages of the same size as the page count assumes.
		long l_fetchSize = ASC_PagingManager.getFetchSize();
		obj_commonForm.setIntFetchRecSize((int)l_fetchSize);
		obj_commonForm.setTotalPages( getTotalPageNumbers( l_fetchSize, i_totalNumberOfRrecords ) );
		
        // A null direction is treated as empty and lands on the first page. An unrecognised
        // direction leaves the pointer and page number as they were, for the range checks below to
        // settle.
        switch( obj_commonForm.getFetchDirection() == null ? "" : obj_commonForm.getFetchDirection() )
        {
            case "":
                obj_commonForm.setStartRecordPointer( 0 );
                obj_commonForm.setCurrentPageNo( 1 );
            break;

            case "firstRecord":
                obj_commonForm.setStartRecordPointer( 0 );
                obj_commonForm.setCurrentPageNo( 1 );
            break;

            case "next":
                obj_commonForm.setStartRecordPointer( obj_commonForm.getStartRecordPointer() + l_fetchSize );
                obj_commonForm.setCurrentPageNo( obj_commonForm.getCurrentPageNo() + 1 );
            break;

            case "previous":
                obj_commonForm.setStartRecordPointer( obj_commonForm.getStartRecordPointer() - l_fetchSize );
                obj_commonForm.setCurrentPageNo( obj_commonForm.getCurrentPageNo() - 1 );
            break;

            case "lastRecord":
                // Start of the last page: with 3 pages of 10, the pointer becomes 20.
                obj_commonForm.setStartRecordPointer( obj_commonForm.getTotalPages() * l_fetchSize - l_fetchSize );
                obj_commonForm.setCurrentPageNo( obj_commonForm.getTotalPages() );
            break;
         }
		
		// reset the direction so that a later request does not page again
		obj_commonForm.setFetchDirection( null );
 
        // The order of these checks matters. An empty result forces page 0 before the lower bound
        // could raise it to 1.
        if( 0 == obj_commonForm.getTotalPages() )
        {
            obj_commonForm.setStartRecordPointer(0);
            obj_commonForm.setCurrentPageNo(0);
        }
        else if( obj_commonForm.getCurrentPageNo() <= 0 )
        {
            // Covers "previous" from page 1, which would otherwise leave a negative start pointer.
            obj_commonForm.setStartRecordPointer(0);
            obj_commonForm.setCurrentPageNo(1);
        }
        else if(  obj_commonForm.getCurrentPageNo() > obj_commonForm.getTotalPages() ) 
        {
            // Covers "next" past the end, or a result that shrank since the last request, by
            // moving to the last page.
            obj_commonForm.setStartRecordPointer(obj_commonForm.getTotalPages() * l_fetchSize - l_fetchSize );
            obj_commonForm.setCurrentPageNo(obj_commonForm.getTotalPages());
        }
	}
	
	/**
	 * Pages an already loaded list in memory and returns at most one fetch size of items starting
	 * at the start pointer. For example, with pointer 20, fetch size 10 and 25 items, it returns
	 * items 20 to 24.
	 */
	public List getCertificates( ASC_CommonForm obj_commonForm, String a_strStatus, List a_objList )
	{
			processPagingTraverse( obj_commonForm, a_objList ); 
		
			int j = 1;
			List obj_filteredList = new ArrayList();
			
			// The start pointer is truncated to int, since List indexes are int.
			for ( int i = new Long( obj_commonForm.getStartRecordPointer() ).intValue(); i < a_objList.size() ; i++) {
				// The loop still runs to the end of the list, but only the first fetch-size items
				// are copied.
				if( j <= obj_commonForm.getIntFetchRecSize() ){
					obj_filteredList.add( a_objList.get(i) );
					j++;
				}	
			}
			return obj_filteredList;
	}
	
	
	/**
	 * Same paging rules as the Criteria version, but counted from the list size and with no
	 * sorting applied.
	 */
	public void processPagingTraverse( ASC_CommonForm obj_commonForm, List a_List ) 
	{  
		int i_totalNumberOfRrecords = a_List.size();

		long l_fetchSize = ASC_PagingManager.getFetchSize();
		obj_commonForm.setIntFetchRecSize((int)l_fetchSize);
		obj_commonForm.setTotalPages( getTotalPageNumbers( l_fetchSize, i_totalNumberOfRrecords ) );
		
		
		
        switch( obj_commonForm.getFetchDirection() == null ? "" : obj_commonForm.getFetchDirection() )
        {
            case "":
                obj_commonForm.setStartRecordPointer( 0 );
                obj_commonForm.setCurrentPageNo( 1 );
            break;

            case "firstRecord":
                obj_commonForm.setStartRecordPointer( 0 );
                obj_commonForm.setCurrentPageNo( 1 );
            break;

            case "next":
                obj_commonForm.setStartRecordPointer( obj_commonForm.getStartRecordPointer() + l_fetchSize );
                obj_commonForm.setCurrentPageNo( obj_commonForm.getCurrentPageNo() + 1 );
            break;

            case "previous":
                obj_commonForm.setStartRecordPointer( obj_commonForm.getStartRecordPointer() - l_fetchSize );
                obj_commonForm.setCurrentPageNo( obj_commonForm.getCurrentPageNo() - 1 );
            break;

            case "lastRecord":
                obj_commonForm.setStartRecordPointer( obj_commonForm.getTotalPages() * l_fetchSize - l_fetchSize );
                obj_commonForm.setCurrentPageNo( obj_commonForm.getTotalPages() );
            break;
         }

		// reset the direction so that a later request does not page again
		obj_commonForm.setFetchDirection( null );
 
        if( 0 == obj_commonForm.getTotalPages() )
        {
            obj_commonForm.setStartRecordPointer(0);
            obj_commonForm.setCurrentPageNo(0);
        }
        else if( obj_commonForm.getCurrentPageNo() <= 0 )
        {
            obj_commonForm.setStartRecordPointer(0);
            obj_commonForm.setCurrentPageNo(1);
        }
        else if(  obj_commonForm.getCurrentPageNo() > obj_commonForm.getTotalPages() ) 
        {
            obj_commonForm.setStartRecordPointer(obj_commonForm.getTotalPages() * l_fetchSize - l_fetchSize );
            obj_commonForm.setCurrentPageNo(obj_commonForm.getTotalPages());
        }
	}
	
	/**
	 * Pages a child table held on the same form. It keeps its own pointer, page number and sort
	 * column, but reads and then clears the same fetch direction as the main paging. So only one
	 * of the two can act on a given direction.
	 */
	public void processPagingTraverseChild( ASC_CommonForm obj_commonForm, Criteria a_objCriteria ) 
	{  
		// Count first, then drop the projection, as in processPagingTraverse.
		int i_totalNumberOfRrecords = Math.toIntExact((Long) a_objCriteria.setProjection(Projections.rowCount()).uniqueResult());
		a_objCriteria.setProjection(null);
		
		if( !ASC_Util.isNullOrEmpty( obj_commonForm.getChildSortedColumn() ) )
			a_objCriteria.addOrder( "asc".equalsIgnoreCase( obj_commonForm.getChildSortedOrder() ) ? 
					Order.asc( obj_commonForm.getChildSortedColumn() ) : Order.desc( obj_commonForm.getChildSortedColumn() ) );
	
		long l_fetchSize = ASC_PagingManager.getFetchSize();
		obj_commonForm.setIntFetchRecSize((int)l_fetchSize);
		obj_commonForm.setChildTotalPages( getTotalPageNumbers( l_fetchSize, i_totalNumberOfRrecords ) );
		
        
		switch( obj_commonForm.getFetchDirection() == null ? "" : obj_commonForm.getFetchDirection() )
        {
            case "":
                obj_commonForm.setChildStartRecordPointer( 0 );
                obj_commonForm.setChildCurrentPageNo( 1 );
            break;

            case "firstRecord":
                obj_commonForm.setChildStartRecordPointer( 0 );
                obj_commonForm.setChildCurrentPageNo( 1 );
            break;

            case "next":
                obj_commonForm.setChildStartRecordPointer( obj_commonForm.getChildStartRecordPointer() + l_fetchSize );
                obj_commonForm.setChildCurrentPageNo( obj_commonForm.getChildCurrentPageNo() + 1 );
            break;

            case "previous":
                obj_commonForm.setChildStartRecordPointer( obj_commonForm.getChildStartRecordPointer() - l_fetchSize );
                obj_commonForm.setChildCurrentPageNo( obj_commonForm.getChildCurrentPageNo() - 1 );
            break;

            case "lastRecord":
                obj_commonForm.setChildStartRecordPointer( obj_commonForm.getChildTotalPages() * l_fetchSize - l_fetchSize );
                obj_commonForm.setChildCurrentPageNo( obj_commonForm.getChildTotalPages() );
            break;
                
            default:
            	obj_commonForm.setChildStartRecordPointer( obj_commonForm.getChildStartRecordPointer() );
                obj_commonForm.setChildCurrentPageNo( 1 );
            break;
         }
		 
		
		
		// reset the direction so that a later request does not page again
		obj_commonForm.setFetchDirection( null );
 
  
        if( 0 == obj_commonForm.getChildTotalPages() )
       {
            obj_commonForm.setChildStartRecordPointer(0);
            obj_commonForm.setChildCurrentPageNo(0);
        }
        else if( obj_commonForm.getChildCurrentPageNo() <= 0 )
        {
            obj_commonForm.setChildStartRecordPointer(0);
            obj_commonForm.setChildCurrentPageNo(1);
        }
        else if(  obj_commonForm.getChildCurrentPageNo() > obj_commonForm.getChildTotalPages() ) 
        {
            obj_commonForm.setChildStartRecordPointer( obj_commonForm.getChildTotalPages() * l_fetchSize - l_fetchSize );
            obj_commonForm.setChildCurrentPageNo( obj_commonForm.getChildTotalPages() ); 
        } 
	}
	
	

}

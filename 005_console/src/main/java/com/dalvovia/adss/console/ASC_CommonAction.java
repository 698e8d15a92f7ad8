/*
 * Shared base Struts action for the console pages, holding the logic that many screens reuse. It
 * pages grids in several ways: from a Hibernate Criteria, from an in-memory list, or through a DAO
 * that is loaded by reflection from the operations_dao bundle. Its update pipeline skips unchanged
 * records, then either queues the change for dual control or runs the module DAO's method, and in
 * both cases writes an operational log and a change alert. It also exports, imports and
 * HMAC-checks log records, and offers helpers for labels, modules, purposes, distinguished names,
 * crypto profiles and remote service control. Request, response, model form and the import fields
 * are per-instance state; the system settings and the cached purpose list are static.
 */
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
import com.dalvovia.adss.console.shared.am.ASC_DualControlAction;
import com.dalvovia.adss.console.shared.am.ASC_DualControlForm;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.hibernate.Query;
import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.common.exceptions.ASC_Exception;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.certificate.exceptions.ASC_InvalidCertificateException;
import com.dalvovia.common.api.certificate.validations.exceptions.ASC_ValidationException;
import com.dalvovia.common.api.util.ASC_WebUtil;
import java.util.Date;
import com.dalvovia.adss.common.arc.ASC_ExportLogRecords;
import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import org.hibernate.internal.SessionImpl;
import iaik.cms.ContentInfo;
import iaik.cms.ContentInfoStream;
import iaik.cms.SignedData;
import iaik.cms.SignedDataStream;
import iaik.cms.SignerInfo;
import iaik.utils.Util;
import iaik.x509.X509Certificate;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Arrays;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import com.dalvovia.adss.common.hmac.ASC_HmacManager;
import java.io.ByteArrayInputStream;
import java.io.Serializable;
import com.dalvovia.adss.common.ASC_GlobalSettings;
import com.dalvovia.adss.database.AutoArchiveLogSetting;
import com.dalvovia.adss.database.AutoArchiveLogSettingPK;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Set;
import org.hibernate.proxy.HibernateProxyHelper;
import com.dalvovia.adss.common.ASC_EventLogger;
import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.common.ASC_TrustManager;
import com.dalvovia.adss.common.arc.ASC_ArchivingProcess;
import com.dalvovia.adss.common.arc.ASC_AutoArchivingNotifierImpl;
import com.dalvovia.adss.common.process.ASC_ProcessManager;
import com.dalvovia.adss.common.status.ASC_StatusManager;
import com.dalvovia.adss.common.validation.exceptions.ASC_OperationFailedException;
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.security.PrivateKey;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.util.Collections;
import com.dalvovia.adss.common.ASC_TransportFactory;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.adss.database.SystemUserGridSetting;
import com.dalvovia.adss.database.SystemUserGridSettingPK;
import com.dalvovia.common.api.certificate.utils.ASC_RdnUtils;
import com.dalvovia.common.api.transporter.ASC_HttpTransporter;
import iaik.asn1.structures.AlgorithmID;
import iaik.asn1.structures.Name;
import iaik.asn1.structures.RDN;
import iaik.x509.ocsp.CertID;
import iaik.x509.ocsp.OCSPRequest;
import iaik.x509.ocsp.OCSPResponse;
import iaik.x509.ocsp.ReqCert;
import iaik.x509.ocsp.Request;
import java.net.HttpURLConnection;
import java.util.LinkedHashMap;
import java.util.stream.Collectors;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.adss.common.ASC_CommonUtil;
import com.dalvovia.adss.common.alert.ASC_AlertManager;
import com.dalvovia.adss.common.enums.cvcert.ASC_CvCertAccessRights;
import com.dalvovia.adss.common.enums.cvprofile.ASC_CvProfileAttributes;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import com.dalvovia.adss.common.enums.cryptosource.ASC_HardwareCryptoProfileAttributesEnum;
import com.dalvovia.adss.common.validation.exceptions.ASC_NotFoundException;
import com.dalvovia.adss.common.validation.exceptions.ASC_NotSupportedException;
import com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.HardwareCryptoProfile;
import com.dalvovia.adss.database.HardwareCryptoProfileAttribute;
import org.hibernate.engine.spi.QueryParameters;
import org.hibernate.engine.spi.SessionFactoryImplementor;
import org.hibernate.engine.spi.SharedSessionContractImplementor;
import org.hibernate.internal.CriteriaImpl;
import org.hibernate.loader.criteria.CriteriaJoinWalker;
import org.hibernate.loader.criteria.CriteriaQueryTranslator;
import org.hibernate.persister.entity.OuterJoinLoadable;
import org.hibernate.type.LongType;
import org.hibernate.type.StringType;
import org.hibernate.type.TimestampType;
import org.hibernate.type.Type;
import com.dalvovia.adss.common.crlmanager.ASC_NewCrlParser;
import com.dalvovia.adss.common.enums.ras.ASC_RasServiceSettingsEnum;
import com.dalvovia.adss.database.CachedCrlDetail;
import com.dalvovia.adss.database.CertificateTemplate;
import com.dalvovia.adss.database.LocalCertificateAuthority;
import com.dalvovia.adss.database.RasServiceSetting;
import com.lowagie.text.pdf.codec.Base64;
import java.io.ByteArrayOutputStream;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.HtmlExporter;
import net.sf.jasperreports.engine.export.HtmlResourceHandler;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleHtmlExporterOutput;
import net.sf.jasperreports.export.SimpleHtmlReportConfiguration;
import org.apache.commons.io.FileUtils;
/**
 * The servlet request and response arrive through the two Aware setters, and ModelDriven supplies
 * m_commonForm as the model, so request parameters are bound into that form. All three are in
 * place before an action method such as showArchived or exportLog reads them.
 */
public class ASC_CommonAction extends ActionSupport implements ServletRequestAware, ServletResponseAware, ModelDriven<ASC_CommonForm>
{
    /**
     * Operation identifiers passed as a_operationId. processUpdate tests the same literal texts
     * directly: "DELETE" skips building the after-state XML, while "UPDATE" and the other
     * update-like names go through the no-change check.
     */
    public static final String ACTION_METHOD_INSERT = "INSERT";
    public static final String ACTION_METHOD_UPDATE = "UPDATE";
    public static final String ACTION_METHOD_DELETE = "DELETE";
    public static final String ACTION_METHOD_CREATE_PKCS10 = "CREATEPKCS10";
    public static final String ACTION_METHOD_CREATE_SELFSIGNED_CERT = "CREATESELFSIGNEDCERTIFICATE";
    public static final String ACTION_METHOD_REKEY_CERTIFICATE = "REKEYCERTIFICATE";
    
    public static final String ACTION_METHOD_PROCESS_PAGE = "PROCESSPAGE";
    public static final String ACTION_METHOD_PAGE_ONCLICK = "PAGEONCLICK";

    /**
     * Result codes of processUpdate. 1 means the DAO call ran and was logged, 2 means the change
     * was queued for dual-control approval, 3 means it failed, and 4 means the submitted form
     * matched the before state, so nothing was written.
     */
    public static final int OPERATION_COMPLETED = 1;
    public static final int OPERATION_PENDING = 2;
    public static final int OPERATION_FAILED = 3;
    public static final int OPERATION_NO_CHANGE = 4;
    /**
     * Filled by processUpdate from the message of a failed DAO call. 0 means no policy text
     * matched; 4, 5 and 7 to 11 are returned in place of the normal result code. Because it is an
     * instance field, processUpdate resets it to 0 at the start of every call.
     */
    public int FAILED_TO_COMPLY_WITH_CA_POLICY = 0;

   /**
    * Returned by processUpdate when the failure message says that an RA profile is still used by a
    * relying party, so the page can show its own message instead of the generic failure.
    */
   public static int OPERATION_FAILED_CUSTOME = 5;
    
    private final String m_strGetTotalPage_methodName = "getTotalPageNumbers"; //For Common Paging.
    private final String m_strSaveDualControl_methodName = "saveDualControlOperationsQueue"; 
    private final String m_strSaveOperationalLog_methodName = "saveOperationalLogs"; 

	/**
	 * Name of the session attribute holding the token that showArchived, fixHmacErrors and
	 * isValidToken compare with ascInfo before doing any work.
	 */
	public static final String ASC_INFO = "asc_info";
	
	/**
	 * Session keys written during an archive import and read back by verifyHMAC. signedFile and
	 * signatureVerified are set when the imported files carry a CMS signature that verified;
	 * oldArchivedFile is set when a file's header differs from the table's column list.
	 */
	public static final String SIGNED_FILE = "signedFile";
	
	public static final String SIGNATURE_VARIFIED = "signatureVerified";
	
	public static final String OLD_ARCHIVED_FILE = "oldArchivedFile";
	

	/**
	 * Static, so the static helpers unzipArchivedLogs, getMaxID and isProfileModuleEnabled can log
	 * as well as the instance methods.
	 */
	static final ASC_LogManager m_logger = new ASC_LogManager(ASC_CommonAction.class);
    
	/**
	 * Turns forms into XML for processUpdate's after state; subclasses may swap it through
	 * setObjectHandler.
	 */
	ASC_ObjectHandler m_objHandler = new ASC_ObjectHandlerImpl();
    /**
     * Set to true by loadLogFile when the log type maps to both a master and a detail table.
     */
    private boolean m_bMultipleFilesExist = false;
    /**
     * True when the first line of the imported CSV equals the table's configured column list. When
     * false, populateTable and getArchiveObject map values by the file's own header, skipping
     * columns listed in m_listDeletedColumns and m_listColumnsToAdd.
     */
    private boolean m_bTableColumnsCompared = false;
    /**
     * Raised by processUpdate when a failure message reports an RA profile in use; the same call
     * clears it again when it turns it into OPERATION_FAILED_CUSTOME.
     */
    private boolean m_bRaReferenceInClientManager = false;
    /**
     * Filled by manageColumns: columns found only in an older file's header, and columns found
     * only in the current table list, which getArchiveObject fills with default values.
     */
    private List<String> m_listDeletedColumns= new ArrayList<String>();
    private List<String> m_listColumnsToAdd= new ArrayList<String>();
    private String m_strReason = "";

    /**
     * Built by populateProperties for the table being imported. The first maps each column to the
     * Java type taken from JDBC metadata; the second maps it to its setter name, "set" plus the
     * column name exactly as written.
     */
    private Map<String, Class> m_htLogColumnDataTpes = null;
    private Properties m_propLogColumnSetters = null;
    private byte[] m_byteArrFileData;
    private int i_dbCode;
    public static final int DB_ORACLE = 1;
    public static final int DB_SQLSERVER = 2;
    public static final int DB_MYSQL = 3;

    /**
     * Global setting key for HMAC checking. verifyHMAC reads it through the generic console DAO,
     * while isHmacEnable reads the same key through ASC_GlobalSettings.
     */
    public static final String HMAC_ENABLE = "HMAC_ENABLE";
    /**
     * Values written into a record's hmac field or returned by verify: VERIFIED, TAMPERED, or
     * PKCS11_DEVICE_CONNECTION_ERROR when the stored HMAC is empty or already says so; EMPTY marks
     * blank HMACs while checking is off.
     */
    public static final String VERIFIED = "VERIFIED";
    public static final String TAMPERED = "TAMPERED";
    public static final String AVAILABLE = "Available";
    public static final String NOT_AVAILABLE = "Not Available";
    public static final String EMPTY = "EMPTY";
    public static final String PKCS11_DEVICE_CONNECTION_ERROR = "PKCS11_DEVICE_CONNECTION_ERROR";
    public static final String WARNING_MESSAGE = "warning_message";
    /**
     * Global setting keys read by sendSystemAlert: whether change alerts are on at all, and the
     * comma-separated list of users who receive the general change alerts.
     */
    public static final String ALERT_SYSTEM_CHANGE = "ALERT_SYSTEM_CHANGE";
    public static final String ALERT_SYSTEM_CHANGE_USERS = "ALERT_SYSTEM_CHANGE_USERS";
    /**
     * Alert types passed to sendSystemAlert. Each chooses its recipients and notification key; any
     * value other than the first three takes the OTHERS branch.
     */
    public static final String ALERT_TYPE_APPROVAL_REQUIRED = "APPROVAL_REQUIRED";
    public static final String ALERT_TYPE_CHANGE_REJECED = "CHANGE_REJECTED";
    public static final String ALERT_TYPE_CHANGE_APPROVED = "CHANGE_APPROVED";
    public static final String ALERT_TYPE_START_SERVICE = "START_SERVICE";
    public static final String ALERT_TYPE_STOP_SERVICE = "STOP_SERVICE";
    public static final String ALERT_TYPE_RESTART_SERVICE = "RESTART_SERVICE";
    public static final String ALERT_TYPE_OTHERS = "OTHERS";
    /**
     * Struts result name returned when the request's token does not match the session token.
     */
    public static final String NOT_AUTHORISE = "notAuthorized";

    /**
     * Number of records inserted per transaction during an import; populateTable overwrites this
     * default with ARCHIVE_LOG_BATCH_SIZE from the archiving settings.
     */
    private int i_maxBatchSize = 100;
    /**
     * IDs, taken from the first CSV field, that have already been read from the current import
     * file. getArchiveObject drops later records with an ID already seen. showArchived creates the
     * set and clears it between the master and detail files.
     */
    private HashSet<String> m_setDuplicateIds;
    public static final String EXPIRED = "Expired";
    public static final String NOT_YET_VALID = "Not Yet Valid";
    public static final String VALID = "Valid";
    /**
     * File name that fetchFileWithPathFromString writes under m_servletTempFilePath; that method
     * repeats the literal instead of reading this field.
     */
    protected final String TMP_FILE_NAME = "temp_certificate.cer";
    /**
     * Installation directory plus "/temp", computed once in the constructor from the "system"
     * advanced settings.
     */
    protected final String m_servletTempFilePath;
    /**
     * Read once when the class is loaded. When true, loadCryptoProfiles leaves out the Software
     * source and any PKCS#11 profile that is not marked as certified.
     */
    protected static final boolean isCCEnabled = ASC_LicensingManager.isSubModuleEnabled( "SAM_SERVICE", "COMMON_CRITERIA_MODE" );
    /**
     * State kept from one row to the next while a detail (child) file is imported: the parent ID
     * last seen in column 1, the master entity class, and the parent object loaded for that ID.
     * Consecutive rows with the same parent reuse one lookup. showArchived resets all three in its
     * finally block.
     */
    private String m_strID = null;
    private Class m_objPersisCls = null;
    private Object m_objPersis = null;
    /**
     * True while the second, detail file is imported; getArchiveObject then treats column index 1
     * as the reference to a master record.
     */
    private boolean m_bChildFile = false;
    /**
     * Token supplied with the request through setAscInfo and compared, ignoring case, with the
     * session's asc_info attribute.
     */
    private String ascInfo;
    /**
     * Parses Date columns of imported CSV rows, pattern day/month/year then
     * hours:minutes:seconds:fraction. It is an instance field because SimpleDateFormat holds
     * mutable parsing state.
     */
    private SimpleDateFormat m_dateFormat = new SimpleDateFormat( "dd/MM/yyyy HH:mm:ss:SSSS" );
    /**
     * System advanced settings loaded once by the static block and shared by all instances; the
     * import and export code reads the installation directory from it.
     */
    public static Properties m_objSystemProps;
    /**
     * Before-state XML of the record being edited, exposed through a getter and setter for
     * subclasses and pages.
     */
    protected String m_strBeforeStateXML = null;
    protected HttpServletRequest request;
    protected HttpServletResponse response;
    /**
     * Model returned by getModel; each action instance creates its own form in the constructor.
     */
    protected ASC_CommonForm m_commonForm = null;
    /**
     * Submodule-plus-operation keys. processUpdate compares a_submoduleId + "." + a_operationId
     * with four of these texts, written out there as literals, to keep those updates out of the
     * dual-control queue.
     */
    public static final String CERTIFICATION_SERVICE_ISSUED_CERTIFICATE_UPDATE = "ADSS.SubModule.CERTIFICATION_SERVICE.ISSUED_CERTIFICATES.UPDATE";
    public static final String CERTIFICATION_SERVICE_ISSUED_CERTIFICATE_ACTIVATE = "ADSS.SubModule.CERTIFICATION_SERVICE.ISSUED_CERTIFICATES.ACTIVATE";
    public static final String CERTIFICATION_SERVICE_ATTRIBUTE_CERTIFICATE_UPDATE = "ADSS.SubModule.CERTIFICATION_SERVICE.ATTRIBUTE_CERTIFICATES.UPDATE";
    public static final String CERTIFICATION_SERVICE_ATTRIBUTE_CERTIFICATE_ACTIVATE = "ADSS.SubModule.CERTIFICATION_SERVICE.ATTRIBUTE_CERTIFICATES.ACTIVATE";
    public static final String RA_SERVICE_ISSUED_CERTIFICATE_REVOKE_UPDATE = "ADSS.SubModule.RA_SERVICE.ENDUSER_CERTIFICATES.REVOKEDCERTIFICATEUPDATE";
    public static final String RA_SERVICE_ISSUED_CERTIFICATE_ACTIVATE_UPDATE = "ADSS.SubModule.RA_SERVICE.ENDUSER_CERTIFICATES.ACTIVATECERTIFICATEUPDATE";
    public static final String CRL_MONITOR_INSTANT_REVOCATION_UPDATE = "ADSS.SubModule.CRLMANAGER_SERVICE.INSTANT_REVOCATION.UPDATE";
    public static final String CRL_MONITOR_INSTANT_REVOCATION_ACTIVATE = "ADSS.SubModule.CRLMANAGER_SERVICE.CRL_VIEWER.ACTIVATE";
    public static final String RA_SERVICE_DEVICE_ISSED_CERTIFICATES_UPDATE = "ADSS.SubModule.RA_SERVICE.DEVICE_CERTIFICATES.REVOKECERTIFICATEUPDATE";
    /**
     * Session key whose Integer value monitorTestingUrlThread copies into the form and then
     * removes; that method uses the same literal text.
     */
    public static final String SESSION_ATTRIBUTE_PROCESS_CODE = "ProgressCode";
    /**
     * Cache filled on first use by getPurposeEnumListWithHMACMSSPResp; because it is static, every
     * instance shares the same list once it exists.
     */
    private static ArrayList<ASC_PurposeEnum> m_listCertificatePurposesWithoutUnknown;

    /**
     * Runs once when the class loads.
     */
    static
    {
        // Starts from an empty Properties so the field is not null if loading the "system"
        // settings throws; that failure is only logged.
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
	
    /**
     * Parsed from the service manager client's status text with ServiceStatus.valueOf, so the
     * names must match that text exactly; any other text throws IllegalArgumentException.
     */
    public enum ServiceStatus
    {
       WSNotConnected, RUNNING, STOPPED, DISABLED, EXPIRED
    }
    /**
     * Prepares the model and the temp directory path for every new action instance.
     */
    public ASC_CommonAction()
    {
        // The form must exist before the ModelDriven interceptor asks for it, because request
        // parameters are bound into whatever getModel returns.
        m_commonForm = new ASC_CommonForm();
        // Reads the installation directory from the settings again rather than from
        // m_objSystemProps; if the property is missing, string concatenation produces a path
        // starting with "null".
        m_servletTempFilePath = ASC_AdvancedSettings.get("system").getProperty( "ADSS_INSTALLATION_DIR" ) + "/temp";
    }
    
        
    /**
     * Replaces the handler that processUpdate uses to turn the form into after-state XML.
     */
    protected void setObjectHandler( ASC_ObjectHandler a_objHandler )
    {
    	m_objHandler = a_objHandler;
    }
    
    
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
     * Returns the current session or null; passing false means no new session is created.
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
	 * Pages a Criteria using the form's start pointer and fetch size. The long pointer is narrowed
	 * to int for Hibernate's first-result setting.
	 */
	public static List getRecordsList( ASC_CommonForm a_form, Criteria obj_Criteria )
	{
		// The overload called next sets the same first result again, so this call has no extra
		// effect.
		obj_Criteria.setFirstResult( new Long(a_form.getStartRecordPointer()).intValue() );
		return getRecordsList( obj_Criteria, a_form.getStartRecordPointer(), a_form.getIntFetchRecSize() ); 	
	}
	
	/**
	 * Applies first result and max results to the criteria and runs it.
	 */
	public static List getRecordsList( Criteria obj_Criteria, long a_lStartRecordPointer, int a_lFetchRecSize )
	{  
		obj_Criteria.setFirstResult( new Long(a_lStartRecordPointer).intValue() );
		return getRecordsList( obj_Criteria.setMaxResults( a_lFetchRecSize ) );
	}
	
	/**
	 * Runs the criteria as it stands, with whatever paging and ordering were applied before.
	 */
	public static List getRecordsList( Criteria obj_Criteria )
	{
		return obj_Criteria.list();
	}
    
    
   /**
    * Number of pages as the ceiling of records over page size, with 0 for no records. 25 records
    * at 10 per page: 25 % 10 is 5, so 25 / 10 + 1 gives 3 pages; 20 records give exactly 2. A
    * fetch size of 0 with records present throws ArithmeticException.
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
    
    
	/**
	 * Counts the matching rows, adds the form's sort order, and moves the form's start pointer and
	 * page number according to the requested direction. It does not fetch any rows itself; callers
	 * list the criteria afterwards, for example through getRecordsList.
	 */
	public void processPagingTraverse( ASC_CommonForm obj_commonForm, Criteria a_objCriteria ) 
	{
		// A rowCount projection turns the criteria into a count query. Math.toIntExact throws
		// ArithmeticException if the count does not fit in an int.
		int i_totalNumberOfRrecords = Math.toIntExact((Long) a_objCriteria.setProjection(Projections.rowCount()).uniqueResult());
		// Clearing the projection lets the same criteria return entities again; without it a later
		// list() would still return the count.
		a_objCriteria.setProjection(null);
		
		// Sorts only when a column was chosen; any order value other than "asc", compared ignoring
		// case, sorts descending.
		if( !ASC_Util.isNullOrEmpty( obj_commonForm.getSortedColumn() ) )
			a_objCriteria.addOrder( "asc".equalsIgnoreCase( obj_commonForm.getSortedOrder() ) ? 
					Order.asc( obj_commonForm.getSortedColumn() ) : Order.desc( obj_commonForm.getSortedColumn() ) );
	
		// The page size comes from ASC_PagingManager, not from the form, so a size sent by the
		// client is overwritten.
		long l_fetchSize = ASC_PagingManager.getFetchSize();
		obj_commonForm.setIntFetchRecSize((int)l_fetchSize);
		obj_commonForm.setTotalPages( getTotalPageNumbers( l_fetchSize, i_totalNumberOfRrecords ) );
		
        // A null direction is treated like an empty one and goes to the first page. This switch
        // has no default branch, so an unknown direction leaves the pointer and page unchanged.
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
                // "next" moves one page forward, e.g. pointer 10 on page 2 becomes pointer 20 on
                // page 3 with a page size of 10.
                obj_commonForm.setStartRecordPointer( obj_commonForm.getStartRecordPointer() + l_fetchSize );
                obj_commonForm.setCurrentPageNo( obj_commonForm.getCurrentPageNo() + 1 );
            break;

            case "previous":
                // "previous" moves one page back; going below page 1 is corrected by the clamp
                // further down.
                obj_commonForm.setStartRecordPointer( obj_commonForm.getStartRecordPointer() - l_fetchSize );
                obj_commonForm.setCurrentPageNo( obj_commonForm.getCurrentPageNo() - 1 );
            break;

            case "lastRecord":
                // The last page starts one page size before the end: with 3 pages of 10 the
                // pointer becomes 20.
                obj_commonForm.setStartRecordPointer( obj_commonForm.getTotalPages() * l_fetchSize - l_fetchSize );
                obj_commonForm.setCurrentPageNo( obj_commonForm.getTotalPages() );
            break;
         }
		
		// reset the direction so that a later request does not page again
		obj_commonForm.setFetchDirection( null );
 
        // Clamps the result of the move. No pages gives page 0 at pointer 0; a page at or below 0
        // returns to page 1 at pointer 0; a page past the end moves to the last page's start. For
        // example, "next" from page 3 of 3 with size 10 first sets page 4, then resets to pointer
        // 20 and page 3.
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
	 * Pages an in-memory list and returns only the current page. a_strStatus takes no part in the
	 * selection.
	 */
	public List getCertificates( ASC_CommonForm obj_commonForm, String a_strStatus, List a_objList )
	{
			// Sets the form's start pointer and fetch size from the list size and the requested
			// direction.
			processPagingTraverse( obj_commonForm, a_objList ); 
		
			int j = 1;
			List obj_filteredList = new ArrayList();
			
			// Copies at most one fetch size of items starting at the pointer, e.g. items 20 to 29
			// for pointer 20 and size 10. The loop runs to the end of the list but adds nothing
			// once j passes the fetch size.
			for ( int i = new Long( obj_commonForm.getStartRecordPointer() ).intValue(); i < a_objList.size() ; i++) {
				if( j <= obj_commonForm.getIntFetchRecSize() ){
					obj_filteredList.add( a_objList.get(i) );
					j++;
				}	
			}
			return obj_filteredList;
	}
	
	
	/**
	 * Same direction handling and clamping as the Criteria overload, but the record count is the
	 * list size and no ordering is applied.
	 */
	public void processPagingTraverse( ASC_CommonForm obj_commonForm, List a_List ) 
	{  
		// Counts the list as given; the caller's list is not changed.
		int i_totalNumberOfRrecords = a_List.size();

		long l_fetchSize = ASC_PagingManager.getFetchSize();
		obj_commonForm.setIntFetchRecSize((int)l_fetchSize);
		obj_commonForm.setTotalPages( getTotalPageNumbers( l_fetchSize, i_totalNumberOfRrecords ) );
		
		
		
        // As in the Criteria overload, a null direction goes to page 1 and an unknown one leaves
        // the form as it is.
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
	 * Pages a child grid with its own pointer, page, total and sort fields, while reading and
	 * clearing the same fetch direction as the main grid. As with the main-grid overload, it only
	 * counts rows and sets the form; the caller lists the child criteria afterwards.
	 */
	public void processPagingTraverseChild( ASC_CommonForm obj_commonForm, Criteria a_objCriteria ) 
	{  
		// The same count-then-clear projection step as in the main-grid overload.
		int i_totalNumberOfRrecords = Math.toIntExact((Long) a_objCriteria.setProjection(Projections.rowCount()).uniqueResult());
		a_objCriteria.setProjection(null);
		
		// Uses the child sort column and order, so sorting a child grid does not change the main
		// grid's sort.
		if( !ASC_Util.isNullOrEmpty( obj_commonForm.getChildSortedColumn() ) )
			a_objCriteria.addOrder( "asc".equalsIgnoreCase( obj_commonForm.getChildSortedOrder() ) ? 
					Order.asc( obj_commonForm.getChildSortedColumn() ) : Order.desc( obj_commonForm.getChildSortedColumn() ) );
	
		long l_fetchSize = ASC_PagingManager.getFetchSize();
		obj_commonForm.setIntFetchRecSize((int)l_fetchSize);
		obj_commonForm.setChildTotalPages( getTotalPageNumbers( l_fetchSize, i_totalNumberOfRrecords ) );
		
        
		// A null direction starts the child grid at page 1.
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
                
            // Unlike the other overloads this switch has a default branch: an unknown direction
            // keeps the child pointer and sets child page 1.
            default:
            	obj_commonForm.setChildStartRecordPointer( obj_commonForm.getChildStartRecordPointer() );
                obj_commonForm.setChildCurrentPageNo( 1 );
            break;
         }
		 
		
		
		// reset the direction so that a later request does not page again
		obj_commonForm.setFetchDirection( null );
 
  
        // Same clamping rules as the main grid, applied to the child fields: no pages gives page
        // 0, a page at or below 0 gives page 1, and a page past the end moves to the last page.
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
	
	/**
	 * Pages through a DAO named in the operations_dao bundle under "<module>.DAO_CLASS".
	 * ASC_PagingManager.getPagingStartEndRange turns the form's pointers and direction into start,
	 * end, page, fetch size and next direction, and the DAO's getTotalPageNumbers(className,
	 * fetchSize, query) gives the total pages. Exceptions are logged and not rethrown, so the
	 * caller continues with whatever the form held; the DAO session is closed in finally.
	 */
	public final void processPagingTraverse(HttpServletRequest a_objRequest,
			ASC_CommonForm objPageAssociatedFrm,String a_strModuleId,
			String a_className,int a_fetchSize,String a_strQuery)
	throws Exception
	{
		// Kept outside the try so the finally block can tell whether a DAO was created and which
		// close call it needs.
		Object obj_resultantObject 	= null;
		String str_class 			= null;		
		
		try
		{	
			// A "reset" request parameter restarts paging from record 0 with no direction.
			if (null != a_objRequest.getParameter("reset"))
			{
				objPageAssociatedFrm.setFetchDirection("");
				objPageAssociatedFrm.setStartRecordPointer(new Long(0));
			}
	
			// The form's fetch direction must not be null here. "firstRecord" is rewritten as
			// "previous" with page 1 before the range is computed.
			if(objPageAssociatedFrm.getFetchDirection().equalsIgnoreCase("firstRecord"))
			{
				objPageAssociatedFrm.setFetchDirection("previous");
				objPageAssociatedFrm.setCurrentPageNo(1);
			}
	
			// "showAll" clears the direction and starts again at record 0.
			if(objPageAssociatedFrm.getFetchDirection().equalsIgnoreCase("showAll"))
			{
				objPageAssociatedFrm.setFetchDirection("");
				objPageAssociatedFrm.setStartRecordPointer(new Long(0));
			}
	
			// "lastRecord" becomes a "next" move from the last page: with 3 pages of size 10 this
			// gives page 3, start 20 and end 30.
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
			// An unknown module has no bundle entry, so str_class is null and Class.forName
			// throws; the catch below logs it.
			str_class = ASC_Util.getResourceBundle("operations_dao", null).getProperty(a_strModuleId + ".DAO_CLASS");
	
			// obtains the DAO instance, through its static getInstance method for the console DAO.
			Class obj_class = Class.forName(str_class);
	
			// The console DAO is created per module through its static getInstance with
			// "<module>_CONSOLE"; any other DAO class needs a public no-argument constructor.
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
			obj_parameterTypes[2] = String.class;
	
			// Slots of the returned array as used below: 0 start, 1 end, 2 page number, 3 fetch
			// size, 4 next direction. The 10 is passed through as written.
			Object[] objUpdatedPagingData = ASC_PagingManager.getPagingStartEndRange(objPageAssociatedFrm.getStartRecordPointer(),
					objPageAssociatedFrm.getEndRecordPointer(),objPageAssociatedFrm.getFetchDirection(),10,
					objPageAssociatedFrm.getTotalPages(),objPageAssociatedFrm.getCurrentPageNo());
			// The paging manager's fetch size replaces the a_fetchSize argument, and the form
			// records it for the page.
			a_fetchSize=((Long)objUpdatedPagingData[3]).intValue();
			
			objPageAssociatedFrm.setIntFetchRecSize(a_fetchSize);			
	
			// Arguments...
			Object[] obj_argslist = new Object[3];
			obj_argslist[0] = a_className;
			obj_argslist[1] = a_fetchSize;
			obj_argslist[2] = a_strQuery;
	
			// Reflection call that must match the DAO's getTotalPageNumbers(String, long, String)
			// signature; the result is unboxed from Long.
			long intTotalPageNumbers = ((Long) ASC_Util.invokeMethod(obj_resultantObject,
					"getTotalPageNumbers", obj_parameterTypes, obj_argslist)).longValue();
					
			// Stores the new range on the form; the Long slots are narrowed to int for the
			// setters.
			objPageAssociatedFrm.setStartRecordPointer(((Long)  objUpdatedPagingData[0]).intValue());
			objPageAssociatedFrm.setEndRecordPointer(((Long) objUpdatedPagingData[1]).intValue());
			objPageAssociatedFrm.setCurrentPageNo(((Long) objUpdatedPagingData[2]).intValue());
			objPageAssociatedFrm.setFetchDirection((String) objUpdatedPagingData[4]);
	
			// Compares against the total stored by the previous request, because the new total is
			// only written further down.
			if (objPageAssociatedFrm.getCurrentPageNo() > objPageAssociatedFrm.getTotalPages())
			{
				// the current page is past the end, so step back one page.
				objPageAssociatedFrm.setCurrentPageNo(Long.valueOf(intTotalPageNumbers).intValue());
	
				// Recomputes the range one page size earlier, e.g. start 30 and end 40 become 20
				// and 30 with a page size of 10.
				objUpdatedPagingData = ASC_PagingManager.getPagingStartEndRange(objPageAssociatedFrm.getStartRecordPointer()
						- ASC_PagingManager.getFetchSize(),objPageAssociatedFrm.getEndRecordPointer()- ASC_PagingManager.getFetchSize(),
						objPageAssociatedFrm.getFetchDirection(),10,objPageAssociatedFrm.getTotalPages(),objPageAssociatedFrm.getCurrentPageNo());
				a_fetchSize=((Long)objUpdatedPagingData[3]).intValue();
				
				// Only the fetch size changes for the second total-pages call.
				obj_argslist[1] = a_fetchSize;
	
				intTotalPageNumbers = ((Long) ASC_Util.invokeMethod(obj_resultantObject,
						"getTotalPageNumbers", obj_parameterTypes, obj_argslist)).longValue();
	
				objPageAssociatedFrm.setStartRecordPointer(((Long)  objUpdatedPagingData[0]).intValue());
				objPageAssociatedFrm.setEndRecordPointer(((Long) objUpdatedPagingData[1]).intValue());
				objPageAssociatedFrm.setCurrentPageNo(((Long) objUpdatedPagingData[2]).intValue());
				objPageAssociatedFrm.setFetchDirection((String) objUpdatedPagingData[4]);
			}
			
			// From here on the form holds the total the DAO just reported.
			objPageAssociatedFrm.setTotalPages(intTotalPageNumbers);
			
			// No pages gives page 0.
			if (0 == (intTotalPageNumbers))
				objPageAssociatedFrm.setCurrentPageNo(0);
			
			// With at least one page, page 0 becomes page 1.
			if (0 == objPageAssociatedFrm.getCurrentPageNo() && objPageAssociatedFrm.getTotalPages() > 0)
				objPageAssociatedFrm.setCurrentPageNo(1);
		}
		catch (Exception e)
		{
			// Errors are logged only; the form keeps whatever values were set before the failure.
			m_logger.logException("Error occurred during paging", e);
		}
		finally
		{
			// Closes only a DAO that was created; the console DAO needs the module-specific
			// session name.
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
	 * Same flow as the String-query overload, with a Properties of query parameters passed to the
	 * DAO's getTotalPageNumbers as a fourth argument.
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
	
			// Direction names in this overload are compared case-sensitively, so "FirstRecord"
			// would not be rewritten.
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
	
			// The reflective signature must match getTotalPageNumbers(String, long, String,
			// Properties) on the DAO.
			Class[] obj_parameterTypes = new Class[4];
			obj_parameterTypes[0] = String.class;
			obj_parameterTypes[1] = long.class;
			obj_parameterTypes[2] = String.class;
			obj_parameterTypes[3] = Properties.class;
	
			// Same slot layout as in the String-query overload: start, end, page, fetch size, next
			// direction.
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
	
			// Steps back one page when the previous total is smaller than the computed page, then
			// asks the DAO again.
			if (objPageAssociatedFrm.getCurrentPageNo() > objPageAssociatedFrm.getTotalPages())
			{	
				objPageAssociatedFrm.setCurrentPageNo(Long.valueOf(intTotalPageNumbers).intValue());
	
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
	
			// The reported total replaces the stored one, followed by the same page 0 and page 1
			// corrections.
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
			// Closes the DAO session as in the other overloads.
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
	 * Same flow again, with a prepared Hibernate Query passed to getTotalPageNumbers in place of
	 * the query string.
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
	
			// Case-sensitive direction names, as in the Properties overload.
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
			// The third parameter type is Query, so the DAO must declare
			// getTotalPageNumbers(String, long, Query).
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
	
			// Total pages for the given Query and fetch size.
			long intTotalPageNumbers = ((Long) ASC_Util.invokeMethod(obj_resultantObject,
					"getTotalPageNumbers", obj_parameterTypes, obj_argslist)).longValue();			
	
			objPageAssociatedFrm.setStartRecordPointer(((Long) objUpdatedPagingData[0]).intValue());
			objPageAssociatedFrm.setEndRecordPointer(((Long)  objUpdatedPagingData[1]).intValue());
			objPageAssociatedFrm.setCurrentPageNo(((Long) objUpdatedPagingData[2]).intValue());
			objPageAssociatedFrm.setFetchDirection((String) objUpdatedPagingData[4]);
	
			// Same step-back correction when the stored total is below the computed page.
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
	 * Decides whether the after state differs from the before state for the module's labelled
	 * fields.
	 */
	private boolean isRecordChanged(String a_strModuleId,String a_strSubmoduleId,
			String a_strBeforeStateXML, String a_strAfterStateXML) throws Exception
	{		
		//		Initial status is false; it turns true at the first element the user changed. A
		//      record with no labelled element to compare counts as changed.
		boolean b_changed = false;		
		
		// Elements are looked up under the submodule ID when one is given, otherwise under the
		// module ID.
		String str_moduleId = a_strModuleId;
		String str_subModuleId = a_strSubmoduleId;
		String moduleId;
		if (StringUtils.isNotEmpty(str_subModuleId))
		{
			moduleId = str_subModuleId;
		}
		else
		{
			moduleId = str_moduleId;
		}
		
		// The actionform bundle tells parseXMLElements which elements to extract for the module.
		Properties props = ASC_Util.getResourceBundle("actionform", null);
		// This list only contains the elements of the record before the change.
		List<ASC_DualControlForm> lst_preState = ASC_DualControlAction.parseXMLElements(a_strBeforeStateXML,
				null, moduleId, props,null);
		// This list only contains the elements of the record to be updated.
		List<ASC_DualControlForm> lst_postState = ASC_DualControlAction.parseXMLElements(null, a_strAfterStateXML, moduleId, props,null);

		// Pairs the before and after elements; each pair carries a change value that is "yes" when
		// the two values differ.
		List<ASC_DualControlForm> lst_state = ASC_DualControlAction.compareElements(lst_preState, lst_postState);

		// Stops at the first changed element, since one is enough.
		for (ASC_DualControlForm obj_strArr : lst_state)
		{
			if ("yes".equalsIgnoreCase(obj_strArr.getChangeValue()))
			{
				b_changed = true;
				break;				
			}
			
		}
		
		// An empty comparison list counts as changed, so records whose module has no labelled
		// elements are never skipped as unchanged.
		return b_changed || lst_state.isEmpty();
	}

    /**
     * If the module is dual control enabled then the operation is saved in the dual control operations queue,
     * else the operation is performed by the DAO and an operational log is written.
     *
     * @return the result code of the operation
     */
    public final int processUpdate(
            String a_moduleId, String a_submoduleId, String a_operationId, ASC_Form a_form, String a_createdBy, Date a_processedAt, String a_beforeStateXML, HttpServletRequest a_objRequest) throws Exception {
        // Starts as failed. On the direct path a DAO failure either keeps 3 or takes the error
        // code from its cause, and the finally block may replace it with a policy code, 5, or 1 on
        // success.
        int i_result = OPERATION_FAILED;
        // Stays true unless the DAO call throws; the operational log's INFO or ERROR type is taken
        // from it.
        boolean b_isOperationSuccessful = true;
        // Reset on every call because the field is instance state that a previous call may have
        // set.
        FAILED_TO_COMPLY_WITH_CA_POLICY = 0;

        // Cleared when no submodule was given, so the operational log then records a null
        // submodule.
        boolean isSubModule = true;

        m_logger.logDebug("Loading DAO for module : " + a_moduleId);
        // Same reflective DAO lookup as the paging methods: console DAO through getInstance, any
        // other class through its no-argument constructor.
        String str_class = ASC_Util.getResourceBundle("operations_dao", null).getProperty(a_moduleId + ".DAO_CLASS");

        Class obj_class = Class.forName(str_class);
        Object obj_resultantObject = null;

        if (str_class.equals("com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO")) {
            obj_resultantObject = ASC_Util.invokeStaticMethod(obj_class, "getInstance", new Class[]{String.class}, new String[]{a_moduleId + "_CONSOLE"});
        } else {
            obj_resultantObject = obj_class.newInstance();
        }

        m_logger.logDebug("Successfully loaded class : " + obj_resultantObject.getClass());

        //Before state XML is received from action object
        String str_afterStateXML = null;

        //If not in case of 'Delete' operation then create after state XML
        // i.e. in case of Insert or Update
        if (!a_operationId.equals("DELETE")) {
            // DELETE keeps str_afterStateXML null, which is what the dual-control queue and
            // operational log then receive.
            m_logger.logDebug("creating the XML from form bean(After State XML)");
            str_afterStateXML = ASC_BeanToXML.createXML(a_form, m_objHandler);
        }

        // mark the record as tampered if its HMAC was already flagged before the update
        String str_previousHmacStatus = null;
        // For these operations a form whose HMAC field already reads TRUE or TAMPERED is marked
        // TAMPERED. That status is passed both to the dual-control queue and to the operational
        // log.
        if ((a_operationId.equalsIgnoreCase("UPDATE") || a_operationId.equalsIgnoreCase("UPDATE_RCA")
                || a_operationId.equalsIgnoreCase("UPDATE_MR")) || a_operationId.equalsIgnoreCase("ACTIVATE") || a_operationId.equalsIgnoreCase("SUSPEND")) {
            if (a_form instanceof ASC_CommonForm || a_form instanceof ASC_AutoArchiveForm || a_form instanceof ASC_ManageAlertsForm) {
                // ASC_CommonForm, ASC_AutoArchiveForm and ASC_ManageAlertsForm are cast to
                // ASC_HmacForm, so each of those form types must implement it.
                ASC_HmacForm obj_HmacForm = (ASC_HmacForm) a_form;
                if (obj_HmacForm.getHmac() != null && (obj_HmacForm.getHmac().equalsIgnoreCase("TRUE") || obj_HmacForm.getHmac().equalsIgnoreCase("TAMPERED"))) {
                    str_previousHmacStatus = "TAMPERED";
                    m_logger.logDebug("Unauthorized modification before update operation");
                }
            }
        }

        //Match the before and after state XMLs if there is no change in the record then will not perform the update operation
        try {
            // The no-change check runs only for untampered records and only for update-like
            // operations: UPDATE, EDIT, any UPDATE_ prefix, ACTIVATE and SUSPEND, but never
            // UPDATE_OTP. A tampered record skips the check and goes on to be written.
            if (!"TAMPERED".equalsIgnoreCase(str_previousHmacStatus) && (a_operationId.equalsIgnoreCase("UPDATE") || a_operationId.equalsIgnoreCase("EDIT") || a_operationId.startsWith("UPDATE_") || a_operationId.equalsIgnoreCase("ACTIVATE") || a_operationId.equalsIgnoreCase("SUSPEND")) && (!a_operationId.equalsIgnoreCase("UPDATE_OTP"))) {
                // An unchanged record returns 4 before any DAO method runs and before any log or
                // alert.
                if (!isRecordChanged(a_moduleId, a_submoduleId, a_beforeStateXML, str_afterStateXML)) {
                    m_logger.logDebug("No change to update");
                    ASC_WebUtil.setActionMessage(a_objRequest.getSession(false), "NO_CHANGE_MESSAGE", "manage.update.nochange");
                    return OPERATION_NO_CHANGE;
                }
            }
        } catch (Exception ex) {
            // A failure while comparing the XML states fails the whole operation with 3.
            m_logger.logException("Error occurred while checking record is changed", ex);

            return OPERATION_FAILED;
        }
        // The session must exist and hold a dualControlManager attribute; otherwise this line
        // throws NullPointerException.
        ASC_DualControlManager obj_dualControlManager = (ASC_DualControlManager) a_objRequest.getSession(false).getAttribute("dualControlManager");
        //if module is dual control enabled && operationId is not "START", "STOP", "RESTART", "RESTART_ALL", "RELOAD" or one of the excluded certificate updates then only insert dual control record
        if (obj_dualControlManager.isDualControlEnabled(a_moduleId, a_submoduleId) && !a_operationId.equalsIgnoreCase("START") && !a_operationId.equalsIgnoreCase("STOP") && (!a_operationId.equalsIgnoreCase("RESTART")) && (!a_operationId.equalsIgnoreCase("RESTART_ALL")) && (!a_operationId.equalsIgnoreCase("RELOAD"))
                && (!("ADSS.SubModule.CERTIFICATION_SERVICE.ISSUED_CERTIFICATES.UPDATE").equalsIgnoreCase(a_submoduleId + "." + a_operationId))
                && (!("ADSS.SubModule.CERTIFICATION_SERVICE.ATTRIBUTE_CERTIFICATES.UPDATE").equalsIgnoreCase(a_submoduleId + "." + a_operationId))
                && (!("ADSS.SubModule.RA_SERVICE.ENDUSER_CERTIFICATES.REVOKEDCERTIFICATEUPDATE").equalsIgnoreCase(a_submoduleId + "." + a_operationId))
                && (!("ADSS.SubModule.RA_SERVICE.DEVICE_CERTIFICATES.REVOKECERTIFICATEUPDATE").equalsIgnoreCase(a_submoduleId + "." + a_operationId))) {
            // Dual-control path. The DAO's saveDualControlOperationsQueue stores operation,
            // module, submodule, both XML states, creator, time and HMAC status, and the caller
            // gets 2 (pending).
            try {
                m_logger.logDebug("Dual control is enabled ");

                m_logger.logInfo("saving dual control record");

                // Eight parameters whose types must match the DAO method exactly: seven String
                // values and one Date in the order listed.
                Class[] obj_parameterTypes = new Class[]{
                    String.class, String.class, String.class, String.class, String.class, String.class, Date.class, String.class
                };
                Object[] obj_argslist = new Object[]{
                    a_operationId, a_moduleId, a_submoduleId, a_beforeStateXML, str_afterStateXML, a_createdBy, a_processedAt, str_previousHmacStatus
                };

                // Nothing is applied yet; the queued record waits for approval elsewhere.
                ASC_Util.invokeMethod(obj_resultantObject, "saveDualControlOperationsQueue", obj_parameterTypes, obj_argslist);

                // As dual control is enabled, operation should not be allowed to execute it.
                m_logger.logInfo("Record is going to Approval Manager");

                return OPERATION_PENDING;
            } catch (Exception ex) {
                // A failed queue insert returns 3, but the finally block below still sends the
                // alert and closes the session.
                m_logger.logException("Error inserting record for dual control : " + a_operationId, ex);

                return OPERATION_FAILED;
            } finally {
                // The APPROVAL_REQUIRED alert is sent from finally, so it goes out whether or not
                // the queue insert succeeded.
                sendSystemAlert(a_moduleId, a_submoduleId, a_operationId, a_form, a_createdBy, null, "APPROVAL_REQUIRED");
                // Clears and then closes the DAO session; the console DAO is closed under its
                // module-specific name.
                ASC_Util.invokeMethod(obj_resultantObject, "clearSession", null, null);

                // close the DAO session
                if (str_class.equals("com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO")) {
                    ASC_Util.invokeMethod(obj_resultantObject, "closeSession", new Class[]{String.class}, new String[]{a_moduleId + "_CONSOLE"});
                } else {
                    ASC_Util.invokeMethod(obj_resultantObject, "closeSession", null, null);
                }
            }
        } else {
            // Direct path. The DAO method named by
            // ASC_DualControlManager.getDAOMethodName(submodule, operation) is invoked with (form,
            // request, creator, time).
            try {
                m_logger.logDebug("Dual control is disabled ");

                // preparing parameters
                Class[] obj_parameterTypes_InsertUpdate = new Class[]{
                    ASC_Form.class,
                    HttpServletRequest.class,
                    String.class,
                    Date.class
                };

                // Arguments in the order of the four parameter types above.
                Object[] obj_argslist_Insert_Update = new Object[]{
                    a_form,
                    a_objRequest,
                    a_createdBy,
                    a_processedAt
                };

                // module is not dual control enabled so commit the transaction
                // calling the method specific to dao for insert/update operation
                if (a_submoduleId == null || a_submoduleId.equals("")) {
                    a_submoduleId = a_moduleId;
                    isSubModule = false;
                }

                m_logger.logDebug("Successfully loaded class : " + obj_resultantObject.getClass());
                m_logger.logDebug("submoduleid : " + a_submoduleId);
                m_logger.logDebug("operationid: " + a_operationId);
                m_logger.logDebug("methodName: " + ASC_DualControlManager.getDAOMethodName(a_submoduleId, a_operationId));

                // The DAO method commits its own work; this class only rolls back on failure.
                ASC_Util.invokeMethod(obj_resultantObject, ASC_DualControlManager.getDAOMethodName(a_submoduleId, a_operationId), obj_parameterTypes_InsertUpdate, obj_argslist_Insert_Update);

                // Start, stop and restart outside the service-manager submodule get a short info
                // line; RESTART_ALL also names the module and submodule.
                if (!"ADSS.Module.SERVICE_MANAGER".equalsIgnoreCase(a_submoduleId) && ("START".equalsIgnoreCase(a_operationId) || "STOP".equalsIgnoreCase(a_operationId) || "RESTART".equalsIgnoreCase(a_operationId) || "RESTART_ALL".equalsIgnoreCase(a_operationId))) {
                    switch (a_operationId) {
                        case "START":
                        case "STOP":
                        case "RESTART":
                            m_logger.logInfo("Action: " + getLabel(a_submoduleId + "." + a_operationId) + ", Operator: " + a_createdBy);
                            break;
                        case "RESTART_ALL":
                            m_logger.logInfo("Action: " + getLabel(a_submoduleId + "." + a_operationId)
                                    + ", Operator: " + a_createdBy
                                    + ", Module: " + getModuleLabel(a_moduleId)
                                    + (ASC_Util.isNullOrEmpty(a_submoduleId) ? "" : ", SubModule: " + getModuleLabel(a_submoduleId)));
                            break;
                        default:
                            break;
                    }
                } else if (a_operationId.startsWith("UPDATE") || a_operationId.startsWith("INSERT") || a_operationId.startsWith("DELETE")) {
                    // e.g. Action: <operation label>, Operator: <operator>, Module: <module label>, SubModule: <submodule label>
                    m_logger.logInfo("Action: " + getLabel(a_submoduleId + "." + a_operationId) + ", Operator: " + a_createdBy
                            + ", Module: " + getModuleLabel(a_moduleId)
                            + (ASC_Util.isNullOrEmpty(a_submoduleId) ? "" : ", SubModule: " + getModuleLabel(a_submoduleId)));

                } else {
                    m_logger.logDebug("Record is Successfully " + a_operationId);
                }

                // Audit line: start, stop and restart outside the service manager omit module
                // names; every other operation, RESTART_ALL included, names them.
                if (!"ADSS.Module.SERVICE_MANAGER".equalsIgnoreCase(a_submoduleId) && ("START".equalsIgnoreCase(a_operationId) || "STOP".equalsIgnoreCase(a_operationId) || "RESTART".equalsIgnoreCase(a_operationId))) {
                    logAuditEventInfo(a_submoduleId + "." + a_operationId, a_createdBy);
                } else {
                    logAuditEventInfo(a_submoduleId + "." + a_operationId, a_createdBy, a_moduleId, a_submoduleId);
                }
            } catch (Exception e) {
                // Rolls back and clears the DAO session, then maps the exception's cause to a
                // result code.
                m_logger.logDebug("Error while performing database operation : " + e);
                b_isOperationSuccessful = false;
                // Rollback and clear are called through reflection, so the DAO must provide
                // rollbackTrans and clearSession.
                ASC_Util.invokeMethod(obj_resultantObject, "rollbackTrans", null, null);

                ASC_Util.invokeMethod(obj_resultantObject, "clearSession", null, null);

                // A validation, invalid-certificate or general ASC_Exception cause supplies its
                // numeric error code as the result. Any other failure is logged with its stack
                // trace and as an audit error.
                if (e.getCause() != null && e.getCause() instanceof ASC_ValidationException) {
                    ASC_ValidationException obj_e = (ASC_ValidationException) e.getCause();
                    i_result = Integer.valueOf(obj_e.getError().getErrorCode());
                    m_logger.logError("Error in operation : " + getLabel("" + a_submoduleId + "." + a_operationId + "")
                            + ", " + ASC_ErrorMessage.getFormattedMessage(obj_e.getError().getErrorCode())
                            + (ASC_Util.isNullOrEmpty(obj_e.getErrorDescription()) ? "" : obj_e.getErrorDescription()
                    ));
                } else if (e.getCause() != null && e.getCause() instanceof ASC_InvalidCertificateException) {
                    ASC_InvalidCertificateException obj_e = (ASC_InvalidCertificateException) e.getCause();
                    i_result = Integer.valueOf(obj_e.getErrorCode());
                    m_logger.logError(ASC_ErrorMessage.getFormattedMessage(obj_e.getErrorCode()));
                } else if (e.getCause() != null && e.getCause() instanceof ASC_Exception) {
                    ASC_Exception obj_e = (ASC_Exception) e.getCause();
                    i_result = Integer.valueOf(obj_e.getErrorCode());
                } else {
                    // Unrecognised causes keep the result at 3 and are written both to the log and
                    // as an audit error line.
                    m_logger.logException("Error in operation : " + getLabel("" + a_submoduleId + "." + a_operationId + ""), e);
                    logAuditEventError("" + a_submoduleId + "." + a_operationId + "", a_createdBy, a_moduleId, a_submoduleId, e);
                }

                // The cause's message is compared with fixed texts, and only the first match
                // applies. It sets FAILED_TO_COMPLY_WITH_CA_POLICY to 4, 5, 7, 8, 9, 10 or 11, or
                // flags an RA profile still in use; the finally block returns that value instead
                // of 3.
                String str_exceptionMessage = e.getCause() != null ? e.getCause().getMessage() : null;
                if (str_exceptionMessage != null && !str_exceptionMessage.equals("")) {
                    if (str_exceptionMessage.contains("Requested certificate does not comply with CA\'s Extended Key Usages")) {

                        FAILED_TO_COMPLY_WITH_CA_POLICY = 4;
                    } else if (str_exceptionMessage.contains("Requested certificate does not comply with CA\'s Certificate Policies")) {

                        FAILED_TO_COMPLY_WITH_CA_POLICY = 5;
                    } else if (str_exceptionMessage.contains("Requested certificate does not comply with CA\'s Basic Constraints")) {
                        FAILED_TO_COMPLY_WITH_CA_POLICY = 7;
                    } else if (str_exceptionMessage.contains("Failed to delete RA profile. RA profile is being used by relying party")) {
                        // Handled separately because it maps to OPERATION_FAILED_CUSTOME (5), not
                        // to a policy code.
                        m_bRaReferenceInClientManager = true;
                    } else if (str_exceptionMessage.contains("INVALID_SERIALNUMBER")) {
                        FAILED_TO_COMPLY_WITH_CA_POLICY = 8;
                    } else if (str_exceptionMessage.contains("INVALID_ORGIDENTIFIER")) {
                        FAILED_TO_COMPLY_WITH_CA_POLICY = 9;
                    } else if (str_exceptionMessage.contains("CommonName must be provided in the request")) {
                        FAILED_TO_COMPLY_WITH_CA_POLICY = 10;

                    } else if (str_exceptionMessage.contains("SurName must be provided in the request")) {
                        FAILED_TO_COMPLY_WITH_CA_POLICY = 11;
                    }
                }
            } finally {
                // Runs on success and on failure alike: writes an operational log through the
                // DAO's saveOperationalLogs, then decides the final result.
                String str_logType, str_resultMessage;

                // INFO with "Operation Successful" or ERROR with "Operation Failed", depending on
                // whether the DAO call threw.
                if (b_isOperationSuccessful) {
                    str_logType = "INFO";
                    str_resultMessage = "Operation Successful";
                    m_logger.logDebug("Operation is successfully completed ");
                } else {
                    str_logType = "ERROR";
                    str_resultMessage = "Operation Failed";
                    m_logger.logDebug("Unable to complete operation");
                }

                // operations on a module without a submodule are logged without a submodule id
                if (!isSubModule) {
                    a_submoduleId = null;
                }

                // prepare parameters
                Class[] obj_parameterTypes_OperationalLog = new Class[]{
                    String.class,
                    String.class,
                    String.class,
                    String.class,
                    String.class,
                    String.class,
                    String.class,
                    String.class,
                    String.class,
                    Date.class
                };

                // Ten arguments in the order of the types above: HMAC status, operation, module,
                // submodule, both XML states, log type, result text, creator, time.
                Object[] obj_argslist_OperationalLog = new Object[]{
                    str_previousHmacStatus,
                    a_operationId,
                    a_moduleId,
                    a_submoduleId,
                    a_beforeStateXML,
                    str_afterStateXML,
                    str_logType,
                    str_resultMessage,
                    a_createdBy,
                    a_processedAt
                };

                m_logger.logDebug("Creating operational log");

                // The result is decided only after the log is saved; if saving the log throws, the
                // result is 3 whatever happened before.
                try {
                    ASC_Util.invokeMethod(obj_resultantObject, "saveOperationalLogs", obj_parameterTypes_OperationalLog, obj_argslist_OperationalLog);

                    m_logger.logDebug("Operational log created ");

                    // Success sends an OTHERS alert and gives 1. A failure with a policy code
                    // above 3 returns that code. An RA reference returns 5 and clears the flag.
                    // Other failures keep the code set in the catch.
                    if (b_isOperationSuccessful) {
                        m_logger.logDebug("Returning : OPERATION_COMPLETED");
                        sendSystemAlert(a_moduleId, a_submoduleId, a_operationId, a_form, a_createdBy, null, "OTHERS");
                        i_result = OPERATION_COMPLETED;
                    } else if (FAILED_TO_COMPLY_WITH_CA_POLICY > 3) {
                        i_result = FAILED_TO_COMPLY_WITH_CA_POLICY;
                    } else if (m_bRaReferenceInClientManager) {
                        m_logger.logDebug("Returning : OPERATION_FAILED");
                        m_bRaReferenceInClientManager = false;
                        i_result = OPERATION_FAILED_CUSTOME;
                    }
                } catch (Exception ex) {
                    // A failed log write turns even a successful operation into 3.
                    m_logger.logException("Error occurred while inserting operational log", ex);

                    i_result = OPERATION_FAILED;
                } finally {
                    // Clears and closes the DAO session on every exit of the direct path.
                    ASC_Util.invokeMethod(obj_resultantObject, "clearSession", null, null);

                    if (str_class.equals("com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO")) {
                        ASC_Util.invokeMethod(obj_resultantObject, "closeSession", new Class[]{String.class}, new String[]{a_moduleId + "_CONSOLE"});
                    } else {
                        ASC_Util.invokeMethod(obj_resultantObject, "closeSession", null, null);
                    }
                }
            }
        }

        // Dual-control and no-change exits return earlier; this is the direct path's result.
        return i_result;
    }

	/**
	 * Writes "<label> done by operator '<id>' at <module> > <submodule>". The "at" part is left
	 * out when the module is empty, and the submodule part when the submodule is empty.
	 */
	public void logAuditEventInfo(String a_strOperationID, String a_strOperatorID, String a_strModule, String a_strSubmodule) {
		m_logger.logInfo("" + getLabel(a_strOperationID) + " done by operator '" + a_strOperatorID + "'" + (ASC_Util.isNullOrEmpty(a_strModule) ? "" : " at " + getModuleLabel(a_strModule) + (ASC_Util.isNullOrEmpty(a_strSubmodule) ? "" : " > " + getModuleLabel(a_strSubmodule))));
	}

	/**
	 * Same format as logAuditEventInfo, prefixed with "Export ".
	 */
	public void logAuditEventExportReportInfo(String a_strReport, String a_strOperatorID, String a_strModule, String a_strSubmodule) {
		m_logger.logInfo("Export " + getLabel(a_strReport) + " done by operator '" + a_strOperatorID + "'" + (ASC_Util.isNullOrEmpty(a_strModule) ? "" : " at " + getModuleLabel(a_strModule) + (ASC_Util.isNullOrEmpty(a_strSubmodule) ? "" : " > " + getModuleLabel(a_strSubmodule))));
	}

	/**
	 * Operator-only form, with no module part in the line.
	 */
	public void logAuditEventInfo(String a_strOperationID, String a_strOperatorID) {
		logAuditEventInfo(a_strOperationID, a_strOperatorID, null, null);
	}

	/**
	 * Error-level version of the audit line, starting with "Error in operation".
	 */
	public void logAuditEventError(String a_strOperationID, String a_strOperatorID, String a_strModule, String a_strSubmodule) {
		m_logger.logError("Error in operation " + getLabel(a_strOperationID) + " done by operator '" + a_strOperatorID + "'" + (ASC_Util.isNullOrEmpty(a_strModule) ? "" : " at " + getModuleLabel(a_strModule) + (ASC_Util.isNullOrEmpty(a_strSubmodule) ? "" : " > " + getModuleLabel(a_strSubmodule))));
	}

	/**
	 * Error-level audit line that also passes the Throwable to the logger.
	 */
	public void logAuditEventError(String a_strOperationID, String a_strOperatorID, String a_strModule, String a_strSubmodule, Throwable a_objThrowable) {
		m_logger.logError("Error in operation " + getLabel(a_strOperationID) + " done by operator '" + a_strOperatorID + "'" + (ASC_Util.isNullOrEmpty(a_strModule) ? "" : " at " + getModuleLabel(a_strModule) + (ASC_Util.isNullOrEmpty(a_strSubmodule) ? "" : " > " + getModuleLabel(a_strSubmodule))), a_objThrowable);
	}

	/**
	 * This method returns the table names for logs
	 * 
	 * @param a_strModuleName
	 *            Name of module
	 * @param a_strLogType
	 *            Log type
	 * @param a_strLogMode
	 *            Archived or Current
	 * @return list of table names which in return of a function
	 */
	public String[] fetchTableName(String a_strModuleName, String a_strLogType, String a_strLogMode) {
		// Slot 0 holds the master table name and slot 1 the detail table name, if any.
		String[] str_tableNames = new String[2];
		String str_tableName = "";
		Object obj_resultantObject = null;
		boolean b_multipleTables = false;
		ASC_CommonDAO obj_commonDAO = null;
		try {
			obj_commonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
			// get table name
			m_logger.logDebug("Getting TableName for Module " + a_strModuleName
					+ " and LogType " + a_strLogType);
			str_tableName = obj_commonDAO.getArchivingTableName(a_strModuleName, a_strLogType);
			m_logger.logDebug("TableName returned : " + str_tableName);
			// Stored names are "A" or "A~B". "Current" drops each name's last character and any
			// other mode appends "T": stored "LOGSX~DETX" gives LOGS and DET in Current mode,
			// LOGSXT and DETXT otherwise. An empty stored name leaves both slots null.
			if (!str_tableName.equals("")) { // table names exist, store them in str_tableNames
				if (str_tableName.contains("~")) {
					str_tableNames[0] = str_tableName.substring(0, str_tableName.indexOf('~'));
					str_tableNames[1] = str_tableName.substring(str_tableName.indexOf('~') + 1, str_tableName.length());
					b_multipleTables = true;
				} else {
					str_tableNames[0] = str_tableName;
				}
				// Only the exact text "Current" counts as current; every other mode, including
				// null-safe values like "Archived", is treated as archived.
				if (a_strLogMode.equals("Current")) {
					// remove last character from table name
					str_tableNames[0] = str_tableNames[0].substring(0, str_tableNames[0].length() - 1);
					if (b_multipleTables) {
						str_tableNames[1] = str_tableNames[1].substring(0, str_tableNames[1].length() - 1);
					}
				} else { // in case of archived log files
					str_tableNames[0] += "T";
					if (b_multipleTables) {
						str_tableNames[1] += "T";
					}
				}
			}
		} catch (Exception ex) {
			// Errors are logged and the partly filled array is returned.
			m_logger.logException("Exception occurred while getting Archiving table name ", ex);
		} finally {
			try {
				if (obj_commonDAO != null) {
					obj_commonDAO.clearSession();
					obj_commonDAO.closeSession("ADSS.Module.COMMON");
				}
			} catch (Exception ex) {
				m_logger.logException(ex.getMessage(), ex);
			}
		}
		return str_tableNames;
	}

	/**
	 * This method loads the web page based for log file import.
	 * 
	 * @return String indicating the next web (success) page to be loaded
	 */
	public String loadLogFile() throws Exception {

		// The session must exist; the module and log type were stored there by the log pages.
		HttpSession obj_session = request.getSession(false);
		String str_module = (String) obj_session.getAttribute("Module");
		String str_logType = (String) obj_session.getAttribute("LogType");
		String str_logMode = m_commonForm.getArchivingLogMode();
		obj_session.removeAttribute("ServiceURL");
		// Refreshes the service URL so later pages use the one on the form.
		obj_session.setAttribute("ServiceURL", m_commonForm.getServiceURL());

		m_logger.logDebug("Module : " + str_module + " Log Type : " + str_logType + " Log Mode : " + str_logMode);
		// Only the presence of a second table name matters here.
		String[] str_tableNames = fetchTableName(str_module, str_logType, str_logMode);
		obj_session.removeAttribute("NoOfTables");
		// NoOfTables is removed first, so for a single-table log type it stays unset.
		if (str_tableNames[0] != null && str_tableNames[1] != null) {
			obj_session.setAttribute("NoOfTables", true);
			m_bMultipleFilesExist = true;
		}
		return "loadLogFile";
	}

	/**
	 * This method export the logs in csv files.
	 * 
	 * @return String indicating the next web (success) page to be loaded
	 */
	public String exportLog() throws Exception {
		// Writes the filtered records to a CSV under the installation temp directory and points
		// the session's file and fileName at the same name with .zip in place of .csv. The query
		// comes from SQLQuery, or SQLExportQuery for the OCSP module, which also gets a detail
		// file. SQLQueryValues, when present, supplies the bound parameter values.
		HttpSession obj_session = request.getSession(false);
		m_logger.logInfo("Exporting Logs");

		ASC_CommonDAO obj_commonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
		// The Hibernate session's JDBC connection is handed straight to the exporter below.
		SessionImpl session = (SessionImpl) obj_commonDAO.getSession();

		obj_session.removeAttribute("dataType");
		obj_session.removeAttribute("file");
		obj_session.removeAttribute("fileName");
		// Query text left in the session by the listing page, for example by setArchiveSettings.
		String str_query = (String) obj_session.getAttribute("SQLQuery");
		// the filter values of the query's parameters, set only with a query of getCriteriaSqlForExport
		HashMap map_queryValues = (HashMap) obj_session.getAttribute("SQLQueryValues");
		obj_session.removeAttribute("SQLQueryValues");
		// Fields are separated by "~&~" and records by ";". On import, getArchiveObject splits
		// fields on "~&~" and populateTable starts a new record at each line beginning with ";".
		String str_columnDelimeter = "~&~";
		String str_lineDelimeter = ";";

		String str_moduleName = (String) obj_session.getAttribute("Module");
		// "fileData" tells the download result that "file" holds a path, while
		// exportHmacVerificationResults uses "memoryData" for bytes.
		obj_session.setAttribute("dataType", "fileData");

		String str_fileName = null;
		String str_filePathAndLocation = null;
		String str_detailFileName = null;
		String str_detailFilePathAndLocation = "";

		// The OCSP module exports through its own SQLExportQuery and writes a second file prefixed
		// with detail_.
		if (str_moduleName.equalsIgnoreCase("ADSS.Module.OCSP_SERVICE")) {
			str_fileName = str_moduleName + "-" + obj_session.getAttribute("LogType") + ".csv";
			str_filePathAndLocation = m_objSystemProps.getProperty("ADSS_INSTALLATION_DIR")
					+ "/temp/" + str_fileName;

			str_detailFileName = "detail_" + str_moduleName + "-" + obj_session.getAttribute("LogType")
					+ ".csv";
			str_detailFilePathAndLocation = m_objSystemProps.getProperty("ADSS_INSTALLATION_DIR")
					+ "/temp/" + str_detailFileName;

			str_query = (String) obj_session.getAttribute("SQLExportQuery");
			m_logger.logDebug("SQLExportQuery : " + str_query);

		} else {
			// For operational logs the mapped property path olog.systemUser.id is rewritten to the
			// column olog.systemUserId; replaceAll treats the dots as any character.
			if (((String) obj_session.getAttribute("LogType")).equals("OPERATIONAL_LOGS")) {
				str_query = str_query.replaceAll("olog.systemUser.id", "olog.systemUserId");
			}
			str_fileName = str_moduleName + "-" + obj_session.getAttribute("LogType") + ".csv";
			str_filePathAndLocation = m_objSystemProps.getProperty("ADSS_INSTALLATION_DIR")
					+ "/temp/" + str_fileName;
			m_logger.logDebug("QUERY : " + str_query);

		}
		// The download names use .zip while the export itself writes to the .csv path.
		obj_session.setAttribute("file", str_filePathAndLocation.replace(".csv", ".zip"));
		obj_session.setAttribute("fileName", str_fileName.replace(".csv", ".zip"));
		String str_columnNames = (String) obj_session.getAttribute("ColumnNames");
		// will get the connection of current session for which log records are being exported.
		Connection conn = session.connection();

		ASC_ExportLogRecords obj_exportLogRecords = new ASC_ExportLogRecords();
		obj_exportLogRecords.setLogManager(m_logger);

		String str_masterColumnNames = "";
		String str_detailColumnNames = "";
		// Column names written as "master~detail" supply the two files' headers; without "~" all
		// columns go to the master file.
		if (str_columnNames.contains("~")) {
			str_masterColumnNames = str_columnNames.split("~")[0];
			str_detailColumnNames = str_columnNames.split("~")[1];
		} else {
			str_masterColumnNames = str_columnNames;
		}

		obj_exportLogRecords.exportFilteredLogRecords(str_query, str_columnDelimeter, str_lineDelimeter, str_filePathAndLocation, str_masterColumnNames, conn, str_detailColumnNames, str_detailFilePathAndLocation, map_queryValues);

		// Session cleanup happens only after the export succeeded; an exception from the exporter
		// propagates to the caller.
		obj_commonDAO.clearSession();
		obj_commonDAO.closeSession("ADSS.Module.COMMON");

		// Audit line naming the operator, the module and the log-type breadcrumb.
		m_logger.logInfo("Export logs done by operator '" + (String) obj_session.getAttribute("user")
				+ "' at " + getModuleLabel(str_moduleName) + getLogsSubModuleName(String.valueOf(obj_session.getAttribute("LogType"))));
		return "exportLogs";
	}

	/** This method loads web page for archived logs in Tables.
	 * 
	 * @return String indicating the next web (success) page to be loaded */
	public String showArchived() throws Exception
	{
		// Imports an archived log ZIP into the archive ("T") tables. It checks the token, takes
		// the ZIP from a server path or an upload, extracts it, checks the file count and CSV
		// extension, verifies any CMS signature, empties the temporary tables, learns the column
		// types and inserts the rows. Every exit passes through the finally block.
		HttpSession obj_session = request.getSession(false);
		String csrfToken = (String) obj_session.getAttribute("asc_info");
		// A missing session or token throws NullPointerException; a mismatch returns notAuthorized
		// before any file is touched.
		if (!csrfToken.equalsIgnoreCase(ascInfo)) {
			return "notAuthorized";
		}

		// Module and log type chosen on the log pages decide tables, columns and error codes.
		String str_module = (String) obj_session.getAttribute("Module");
		String str_logType = (String) obj_session.getAttribute("LogType");
		m_logger.logDebug("Module : " + str_module + " Log Type : " + str_logType
				+ " Log Mode : Archived");
		ResultSet obj_resultSet = null;
		boolean b_success = false;
		String str_logFilePath = "", str_fileDir = "", str_logFileDump = "", str_detailLogFileDump = "";
		String str_firstFile = "", str_secondFile = "";
		List<String> list_extractedFile = null;
		String str_firstFileExtension = "", str_secondFileExtension = "";
		// New per import, so IDs from an earlier import do not suppress rows.
		m_setDuplicateIds = new HashSet<String>();
		try {

			// Extracted and verified files all go to the installation temp directory and are
			// deleted in finally.
			str_fileDir = m_objSystemProps.getProperty("ADSS_INSTALLATION_DIR") + "/temp/";

			// "readArchivingFile" takes a path on the server, "uploadArchivingFile" takes the
			// uploaded file.
			if (m_commonForm.getArchiveFileProcessType().equalsIgnoreCase("readArchivingFile")) {
				m_logger.logInfo("Reading archive file from path: " + m_commonForm.getArchivingZipFilePath());

				// The server path is used as given; only its existence and extension are checked.
				File obj_file = new File(m_commonForm.getArchivingZipFilePath());
				boolean b_fileExists = obj_file.exists();
				if (b_fileExists) {
					// The extension is the text after the last dot, compared ignoring case.
					if ((m_commonForm.getArchivingZipFilePath().substring(m_commonForm.getArchivingZipFilePath().lastIndexOf(".") + 1)).equalsIgnoreCase("zip")) {
						// Unzip file
						list_extractedFile = unzipArchivedLogs(m_commonForm.getArchivingZipFilePath(), str_fileDir);
					} else {
						m_logger.logInfo("Failed to import Log file because file is not ZIP");
						ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", "27010");
						return "loadLogFile";
					}
				} else {
					m_logger.logInfo("File not exist at the specified path" + m_commonForm.getArchivingZipFilePath());
					ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", getErrorCodeForInvalidFilePath(str_module));
					return "loadLogFile";
				}
			} else if (m_commonForm.getArchiveFileProcessType().equalsIgnoreCase("uploadArchivingFile")) {
				// uploading file from system and put in ADSS/temp folder
				m_logger.logInfo("Uploading archive log file");
				// Uploads are checked by the client file name's extension.
				if ((m_commonForm.getFileLogArchivingFileName().substring(m_commonForm.getFileLogArchivingFileName().lastIndexOf(".") + 1)).equalsIgnoreCase("zip")) {
					// ZIP file, go on with the upload
				} else {
					m_logger.logInfo("Failed to import Log file because file is not ZIP");
					ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", "27010");
					return "loadLogFile";
				}
				// If upload file size is zero then return error
				if (m_commonForm.getFileLogArchiving().length() == 0) {
					m_logger.logInfo("Failed to import log file because file size is zero");
					ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", getErrorCodeOnFileImportFailure(str_module));
					return "loadLogFile";
				}
				// 26214400 bytes is 25 × 1024 × 1024, the 25MB limit named in the log text.
				if (m_commonForm.getFileLogArchiving().length() > 26214400L) {
					m_logger.logInfo("Unable to import log file because file size is greater than 25MB");
					ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", "27008");
					return "loadLogFile";
				}
				// getName keeps only the last part of the client file name, so the upload is
				// stored in the temp directory as Temp_Archived_<name>.
				str_logFilePath = str_fileDir + "Temp_Archived_" + (new File(m_commonForm.getFileLogArchivingFileName())).getName();
				// A failed copy is only logged inside uploadFile; the unzip below then works on
				// whatever is at the path.
				uploadFile(m_commonForm, str_logFilePath, false);

				// Unzip file
				list_extractedFile = unzipArchivedLogs(str_logFilePath, str_fileDir);
			}
			// The OCSP module expects exactly two extracted files and every other module exactly
			// one; any other count deletes what was extracted and reports 27009.
			if (str_module.equalsIgnoreCase("ADSS.Module.OCSP_SERVICE") && list_extractedFile.size() == 2) {
				str_firstFile = list_extractedFile.get(0);
				str_secondFile = list_extractedFile.get(1);
				str_firstFileExtension = str_firstFile.substring(str_firstFile.lastIndexOf('.') + 1);
				str_secondFileExtension = str_secondFile.substring(str_secondFile.lastIndexOf('.') + 1);

				if (!(str_firstFileExtension.equalsIgnoreCase("csv")
						|| str_secondFileExtension.equalsIgnoreCase("csv"))) {
					m_logger.logInfo("Failed to import Log file because file is not CSV");
					// If file is not CSV then delete both files and return with error
					ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE",
							getErrorCodeOnNonScvArchiveFile(str_module));
					deleteFiles(list_extractedFile);
					return "loadLogFile";
				}
			} else if ((!str_module.equalsIgnoreCase("ADSS.Module.OCSP_SERVICE") && list_extractedFile.size() == 1)) {
				// Single-file modules require a .csv entry, ignoring case.
				str_firstFile = list_extractedFile.get(0);
				str_firstFileExtension = str_firstFile.substring(str_firstFile.lastIndexOf('.') + 1);
				if (!(str_firstFileExtension.equalsIgnoreCase("csv"))) {
					m_logger.logInfo("Failed to import Log file because file is not CSV");
					deleteFiles(list_extractedFile);
					ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE",
							getErrorCodeOnNonScvArchiveFile(str_module));
					return "loadLogFile";
				}
			} else {
				// Also reached when an OCSP ZIP holds one file or another module's ZIP holds two.
				m_logger.logInfo("Invalid Number of files in Zip");
				deleteFiles(list_extractedFile);
				ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", "27009");
				return "loadLogFile";
			}
			m_logger.logDebug("Checking selected file is digitally signed or not");
			try {
				// will check first file for digital signature
				if (isSignedFile(str_firstFile)) {
					// Marks the import as signed for verifyHMAC.
					obj_session.setAttribute("signedFile", "true");
					m_logger.logDebug("selected file is digitally signed ");

					str_logFileDump = str_fileDir + "verified_" + (new File(str_firstFile)).getName();
					m_logger.logDebug("Verifying Signatures");
					//Checks signature for the input file;if signature is verified it
					//saves verified file in ADSS/temp/verified_ file name.
					b_success = verifySignature(str_firstFile, str_logFileDump);
					// A signature that does not verify stops the import; verifySignature throws
					// rather than returning false, so this branch is reached only through the
					// catch below.
					if (!b_success) {
						m_logger.logDebug(" Signature not verified ");
						ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", "31005");
						return "loadLogFile";
					} else {
						// From here on the verified, unwrapped copy is imported; verifySignature
						// has already deleted the signed original.
						str_firstFile = str_logFileDump;
						obj_session.setAttribute("signatureVerified", "true");
						m_logger.logDebug(" Signature verified ");
					}
				} else {
					m_logger.logDebug("File is not digitally signed");
				}
				//check second file for digital signature, just in case you are
				//using archived logs of ocsp service
				if (!str_secondFile.equals("")) {
					// Check if file is digitally signed
					if (isSignedFile(str_secondFile)) {
						// Detail files of OCSP imports are verified the same way but do not set
						// signedFile.
						m_logger.logDebug("Selected file is digitally signed");
						str_detailLogFileDump = str_fileDir + "verified_" + (new File(str_secondFile)).getName();
						m_logger.logDebug("Verifying Signatures");
						b_success = verifySignature(str_secondFile, str_detailLogFileDump);
						if (!b_success) {
							m_logger.logDebug(" Signature not verified");
							ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", "31005");
							return "loadLogFile";
						}
						str_secondFile = str_detailLogFileDump;
						m_logger.logDebug("Signature verified");
						obj_session.setAttribute("signatureVerified", "true");
					} else {

						m_logger.logDebug("Detail file is not digitally signed");
					}
				}
			} catch (Exception ex) {
				m_logger.logException(ex.getMessage(), ex);
				// The exception text selects the error code. verifySignature rethrows every
				// failure as "Signature can't be verified", so signature failures end with 31004.
				ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", getErrorCodeForInvalidSignature(ex.getMessage()));
				return "loadLogFile";
			}

			// Column lists for master and detail, in slots 0 and 1.
			String[] str_tableColumns = getColumnNames(str_module, str_logType);
			// Archive table names, with "T" appended because the mode passed is "Archived".
			String[] str_tableNames = fetchTableName(str_module, str_logType, "Archived");
			// getColumnNames returns an array even on failure, so failures show up later as
			// missing column data.
			if (str_tableColumns == null) { //if the columns are not available
				m_logger.logDebug("Columns are not matched with transaction logs");
				ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", getErrorCodeOnFileComparison(str_module));
				return "loadLogFile";
			}
			//table class reflection
			m_objPersisCls = getPersistanceClass(str_tableNames[0]);

			//columns comparison
			m_bTableColumnsCompared = compareColumns(str_tableColumns[0], str_firstFile);
			// The master entity class was stored just before for the detail import. A header that
			// differs from the table list marks an older file, which verifyHMAC accepts when its
			// signature verified.
			if (m_bTableColumnsCompared == false) {
				obj_session.setAttribute("oldArchivedFile", "true");
				m_logger.logInfo("Older version file imported");
			}
			//if detail temporary table exists 
			if (list_extractedFile.size() == 2) {
				// The detail table is emptied before the master table.
				b_success = deleteRecordsFromTable(str_tableNames[1]);
				if (b_success == false) { //records of temp table can't be deleted
					m_logger.logDebug("Records of " + str_tableNames[1] + "can't be deleted");
					ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", getErrorCodeOnDeletingTemporaryTableRecord(str_module));
					return "loadLogFile";
				}
			}
			//delete all records of temporary table
			b_success = deleteRecordsFromTable(str_tableNames[0]);
			if (b_success == false) { //records of temp table can't be deleted
				m_logger.logDebug("Records of " + str_tableNames[0] + "can't be deleted");
				ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", getErrorCodeOnDeletingTemporaryTableRecord(str_module));
				return "loadLogFile";
			}
			//populate properties of persistance class
			ASC_CommonDAO obj_commonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");

			// Reads column metadata of the master table; populateProperties turns it into types
			// and setter names. The DAO session is closed only after the ResultSet has been
			// closed.
			obj_resultSet = getColumnsDetail(str_tableNames[0], str_tableColumns[0], obj_commonDAO);
			if (obj_resultSet != null) { //if result set is not empty
				populateProperties(str_tableColumns[0].split(","), obj_resultSet); //populate properties of persistance class
				obj_resultSet.close();
			}
			obj_commonDAO.clearSession();
			obj_commonDAO.closeSession("ADSS.Module.COMMON");
			// Inserts the master rows; the type and setter maps must exist before this call.
			populateTable(str_tableColumns[0].split(","), str_tableNames[0], str_firstFile); // populate table

			//child objects columns comparison and population
			m_setDuplicateIds.clear();
			// Only two-file imports have a detail table to fill.
			if (list_extractedFile.size() == 2) {
				m_bTableColumnsCompared = compareColumns(str_tableColumns[1], str_secondFile);
				if (m_bTableColumnsCompared == false) {
					m_logger.logInfo("Older version detail log file imported");
					obj_session.setAttribute("oldArchivedFile", "true");
				}

				obj_commonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");

				obj_resultSet = getColumnsDetail(str_tableNames[1], str_tableColumns[1], obj_commonDAO);
				if (obj_resultSet != null) { //if result set is not empty
					populateProperties(str_tableColumns[1].split(","), obj_resultSet);
					obj_resultSet.close();
				}
				obj_commonDAO.clearSession();
				obj_commonDAO.closeSession("ADSS.Module.COMMON");
				// Set before populateTable so getArchiveObject reads column 1 of each detail row
				// as the master record's ID.
				m_bChildFile = true;
				populateTable(str_tableColumns[1].split(","), str_tableNames[1], str_secondFile); // populate table
				m_setDuplicateIds.clear();
			}

			// The viewer then shows the archive tables.
			m_commonForm.setArchivingLogMode("Archived");
			ASC_WebUtil.setActionMessage(obj_session, "SUCCESS_MESSAGE", "arc.import.performed.success");

			m_logger.logInfo("Import Archive done by operator '" + (String) obj_session.getAttribute("user")
					+ "' at " + getModuleLabel(str_module) + getLogsSubModuleName(String.valueOf(obj_session.getAttribute("LogType"))));
			return "viewArchived";
		} catch (Exception ex) {
			m_logger.logException("Exception occurred while saving and verifying files ", ex);
			ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", "24025");
			return "loadLogFile";
		} finally {
			// Clears per-import state so the next import on this instance starts fresh.
			m_strID = null;
			m_objPersisCls = null;
			m_objPersis = null;
			m_bChildFile = false;

			// Deletes every file the import created, whether it succeeded or failed.
			if (!str_firstFile.equals("")) {
				deleteFile(str_firstFile);
			}
			if (!str_secondFile.equals("")) {
				deleteFile(str_secondFile);
			}
			if (!str_logFileDump.equals("")) {
				deleteFile(str_logFileDump);
			}
			if (!str_detailLogFileDump.equals("")) {
				deleteFile(str_detailLogFileDump);
			}
			if (!str_logFilePath.equals("")) {
				deleteFile(str_logFilePath);
			}
		}
	}

	
	public String cancelImportArchived() throws Exception
	{
		return "manageLogs";
	}
	

	/**
	 * Writes every ZIP entry into a_outputPath and returns the written paths in entry order. The
	 * output path needs a trailing separator, because entry names are appended to it directly.
	 */
	private static List<String> unzipArchivedLogs(String a_inputFile, String a_outputPath) throws Exception 
	{
		List<String> list_filesPath = new ArrayList<String>();
		String str_filePath = null;
		ZipInputStream zin = null;

		// Extract all file in zip folder
		try 
		{
			// Stream closing is left to the finally block.
			zin = new ZipInputStream(new FileInputStream(a_inputFile));
			byte[] buffer = new byte[1024];

			m_logger.logInfo("Extracting archive file '" + a_inputFile + "' to path '" + a_outputPath +"'");

			// Appending "x" and taking the parent gives the canonical output directory itself,
			// with or without a trailing separator in a_outputPath.
			File obj_baseDir = new File(a_outputPath + "x").getCanonicalFile().getParentFile();
			ZipEntry ze = null;
			// Entries whose canonical path leaves the output directory abort extraction with an
			// IOException, which is logged and rethrown to the caller.
			while ((ze = zin.getNextEntry()) != null) 
			{
				// Entry names may contain path parts; the containment check below compares the
				// resolved path.
				str_filePath = (a_outputPath + ze.getName());
				File newFile = new File(str_filePath);
				if (!isInsideFolder(newFile, obj_baseDir))
				{
					throw new IOException("Archive entry '" + ze.getName() + "' is outside of the extraction path");
				}
				// Each entry is written to its own file, overwriting any file of the same name.
				try (FileOutputStream fos1 = new FileOutputStream(newFile)) 
				{				
					int size;
					// ZipInputStream.read returns -1 at the end of the current entry, not of the
					// whole archive.
					while ((size = zin.read(buffer)) >= 0) 
					{
						fos1.write(buffer, 0, size);
					}
					fos1.flush();
				}
				// Only fully written entries are recorded.
				list_filesPath.add(str_filePath);
			}
		} 
		catch (Exception ex) 
		{
			m_logger.logError("Error occur during extraction of log archive zip file");
			throw ex;
		} 
		finally 
		{
			// Close the stream when all files extracted
			if (zin != null) 
			{
				// Closing happens even after a failed extraction.
				zin.closeEntry();
				zin.close();
			}
		}
		m_logger.logInfo("Extracted files count: " + list_filesPath.size());
		return list_filesPath;
	}

	/**
	 * True when the file's canonical path lies under the base directory.
	 */
	private static boolean isInsideFolder(File a_file, File a_baseDir) throws IOException
	{
		String str_base = a_baseDir.getPath();
		if (!str_base.endsWith(File.separator))
			str_base = str_base + File.separator;
		// The trailing separator keeps a sibling such as "/tmp/tempx" from counting as inside
		// "/tmp/temp"; the base is expected to be canonical already.
		return a_file.getCanonicalPath().startsWith(str_base);
	}

	/**
	 * Starts ASC_TestingCommonPathThread on the filePath parameter and returns at once;
	 * monitorTestingUrlThread later reports the session's service value together with the progress
	 * code.
	 */
	public String testpath() throws Exception
	{	
		HttpSession obj_session=this.request.getSession(false);
		this.request.getAttribute("service");

		//refresh service URL in session
		obj_session.removeAttribute("ServiceURL"); 
		obj_session.setAttribute("ServiceURL", this.m_commonForm.getServiceURL());

		// Keeps any earlier service attribute and defaults it to MANAGE_FILE_PATH otherwise.
		obj_session.setAttribute("service", obj_session.getAttribute("service") != null ? obj_session.getAttribute("service") : "MANAGE_FILE_PATH");

		// The path to test comes straight from the request parameter.
		String	str_filePath = this.request.getParameter("filePath");
		//Create an instance of Testing Common Path Thread
		ASC_TestingCommonPathThread objTestCommonPath = new ASC_TestingCommonPathThread(this.m_commonForm,str_filePath,"filePath",obj_session);
		//Start Testing Common Path Thread
		objTestCommonPath.start();

		// Returns before the thread has finished.
		return "test_url";	
	}

	/**
	 * Maps a JDBC column type to the Java type used for the setter lookup.
	 */
	private Class getClass(int a_colIndex, ResultSet a_rs) throws SQLException 
	{
		int int_columnType = a_rs.getMetaData().getColumnType(a_colIndex);
		// Character and CLOB types map to String, TIMESTAMP to Date, BIGINT and NUMERIC to Long,
		// INTEGER to Integer, and anything else to null. NUMERIC is caught by the Long branch
		// first, and a null type makes populateProperties log an exception and skip that column.
		if(int_columnType ==  Types.VARCHAR || int_columnType ==  Types.NVARCHAR || 
				int_columnType ==  Types.LONGVARCHAR || int_columnType == Types.CLOB || int_columnType == Types.NCLOB) 
		{
			return String.class;
		} 
		else if(int_columnType == Types.TIMESTAMP) 
		{
			return Date.class;
		} 
		else if(int_columnType ==  Types.BIGINT  || int_columnType == Types.NUMERIC){
			return Long.class;
		} 
		else if(int_columnType == Types.NUMERIC || int_columnType == Types.INTEGER) 
		{
			m_logger.logDebug("Integer found");
			return Integer.class;
		}

		return null;
	}

	/**
	 * Treats a file as signed when its start parses as a CMS ContentInfo stream; any parse failure
	 * means unsigned.
	 */
	private boolean isSignedFile(String a_strFilePath)
	{
		boolean b_validFile = false;
		@SuppressWarnings("unused")
		Object obj_resultantObject = null;
		File obj_file = null;
		InputStream obj_ins = null;
		ContentInfoStream obj_contentInfoStr = null;
		@SuppressWarnings("unused")
		X509Certificate cert = null;
		@SuppressWarnings("unused")
		ContentInfo obj_contentInfo = null;
		@SuppressWarnings("unused")
		SignedData obj_signedData = null;
		SignedDataStream obj_signedDataStr = null;
		try
		{
			obj_file = new File(a_strFilePath);
			obj_ins = new FileInputStream(obj_file);
			// Only the ContentInfo parse is checked here; verifySignature casts the content to
			// SignedDataStream later.
			obj_contentInfoStr = new ContentInfoStream(obj_ins);
			b_validFile = true;
		}
		catch (Exception ex)
		{
			m_logger.logInfo("File is not digitally signed");
		}
		finally
		{
			try
			{
				obj_ins.close();
			}
			catch(Exception ex)
			{
				m_logger.logException("error occur while checking for signed file", ex);	
			}			
		}
		return b_validFile;
	}
	/**
	 * Unwraps the CMS SignedDataStream content into a_strFilePath, deletes the signed file, then
	 * verifies signer 0 and builds trust from its certificate plus the embedded chain. Every
	 * failure is rethrown as "Signature can't be verified", and true is the only value it returns.
	 */
	private boolean verifySignature(String a_strSignedFilePath, String a_strFilePath) throws Exception
	{
		boolean verifySignature = false;
		X509Certificate obj_cert = null;
		X509Certificate obj_certChain[] = null;
		ContentInfoStream obj_contentInfoStr = null;
		SignedDataStream obj_signedDataStr = null;
		File obj_file = null;
		InputStream obj_in = null;
		try
		{
			obj_file = new File(a_strSignedFilePath);
			obj_in = new FileInputStream(obj_file);
			obj_contentInfoStr = new ContentInfoStream(obj_in);
			// Content of any other CMS type throws ClassCastException, which ends in the generic
			// failure.
			obj_signedDataStr = (SignedDataStream)obj_contentInfoStr.getContent();
			FileOutputStream fos = null;
			try
			{
				// 524288 bytes is a 512 KiB buffer, used both for the stream and for each read.
				int i_blockSize = 524288;

				// The encapsulated content is streamed into the output file before verify(0) is
				// called below.
				try (BufferedInputStream bis = new BufferedInputStream(obj_signedDataStr.getInputStream(), i_blockSize))
				{
					fos = new FileOutputStream(a_strFilePath);
					byte[] byte_Buffer = new byte[i_blockSize];
					int i_byteRead = -1;
					while ((i_byteRead = bis.read(byte_Buffer)) > -1)
					{
						fos.write(byte_Buffer, 0, i_byteRead);
					}
					fos.flush();
					// Closes the content stream once it has been read through.
					obj_signedDataStr.getInputStream().close();
				}
				fos.close();
			}
			catch(Exception ex)
			{
				m_logger.logException("Invalid File Format", ex);
				throw new Exception("Invalid File Format");
			}
			finally
			{
				if(fos!= null)
					fos.close();
				obj_in.close();
				// The signed original is deleted whether unwrapping succeeded or not.
				if(!a_strSignedFilePath.equals(""))
					this.deleteFile(a_strSignedFilePath);
			}

			// Certificates embedded in the signed data; at least one is required.
			obj_certChain = Util.convertCertificateChain(obj_signedDataStr.getCertificates());
			// The first embedded certificate is replaced below by the one verify(0) returns.
			if(obj_certChain != null && obj_certChain.length > 0)
				obj_cert = obj_certChain[0];
			else
			{
				m_logger.logInfo("Signer Info not found");
				throw new Exception("Signer Info not found");
			}


			//Verify signature
			SignerInfo[] signerInfo = obj_signedDataStr.getSignerInfos();
			// Verifies the first signer only; without signer infos the import is rejected.
			if(signerInfo != null && signerInfo.length > 0)
				obj_cert = obj_signedDataStr.verify(0);
			else
			{
				m_logger.logInfo("Signer Certificate not found");
				throw new Exception("Signer Certificate not found");
			}
			// The certificate that verified the signature must chain to a registered trust anchor;
			// the other embedded certificates only help to find its issuers.
			ASC_TrustManager obj_trustManager = new ASC_TrustManager((X509Certificate[]) ArrayUtils.add(obj_certChain, 0, obj_cert));
			obj_trustManager.setLogManager(m_logger);
			// True only when a signer certificate exists and buildTrust succeeds; otherwise the
			// generic failure is thrown.
			if(obj_cert!= null && obj_trustManager.buildTrust())
				verifySignature = true;
			else
			{
				m_logger.logInfo("Signature can't be verified ");
				throw new Exception("Signature can't be verified");
			}
		}
		catch (Exception ex)
		{
			m_strReason = "Signature can't be verified";
			m_logger.logException("Signature can't be verified ", ex);
			throw new Exception("Signature can't be verified");
		}
		finally
		{
			if(obj_in!=null)
				obj_in.close();			
		}
		return verifySignature;
	}
	
	
	
	/**
	 * Splits the stored column list "master~detail" into two slots. Without "~" slot 1 stays null,
	 * and on a lookup error both slots do.
	 */
	public String[] getColumnNames(String a_strModuleName, String a_strLogType) throws Exception
	{
		m_logger.logDebug("Getting Column names of Module : "+ a_strModuleName + " and LogType "+ a_strLogType);
		String[] str_columnNames = new String[2];
		String str_columns = "";
		ASC_CommonDAO obj_commonDAO = null;
		try 
		{
			obj_commonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
			str_columns = obj_commonDAO.getArchivingColumns(a_strModuleName,a_strLogType);
			// Everything after the first "~" goes to slot 1.
			if(str_columns.contains("~"))
			{
				str_columnNames[0] = new String();
				str_columnNames[0] = str_columns.substring(0,str_columns.indexOf('~'));
				str_columnNames[1] = new String();
				str_columnNames[1] = str_columns.substring(str_columns.indexOf('~')+1,str_columns.length());
			}
			else
			{
				str_columnNames[0] = new String();
				str_columnNames[0] = str_columns;
			}
		}
		catch (Exception ex) 
		{
			m_logger.logException("Exception occurred while getting Archiving column names ", ex);
		}
		finally
		{
			// closing session
			if(obj_commonDAO != null)
			{
				obj_commonDAO.clearSession();
				obj_commonDAO.closeSession("ADSS.Module.COMMON");
			}
		}
		return str_columnNames;
	}

	/**
	 * Compares the file's first line with the table's column list exactly, case and spacing
	 * included; a read failure counts as different.
	 */
	private boolean compareColumns(String a_strColumns, String a_strFilePath)
	{
		boolean b_success = false;
		File obj_file = null;
		FileInputStream obj_fileIns = null;
		BufferedReader obj_bufferReader = null;

		try
		{
			obj_file = new File(a_strFilePath);
			obj_fileIns = new FileInputStream(obj_file);
			obj_bufferReader = new BufferedReader(new InputStreamReader(obj_fileIns), 524288);

			String str_cols = obj_bufferReader.readLine();
			m_logger.logDebug("Columns from File : " + str_cols);
			m_logger.logDebug("Columns from Table : " + a_strColumns);
			// Only an exact match reports the file as current.
			if(a_strColumns.equals(str_cols))
				b_success = true;
		}
		catch(Exception ex)
		{
			m_logger.logException("Exception occurred while comparing columns", ex);
		}
		finally
		{
			try
			{
				obj_bufferReader.close();
			}
			catch(Exception ex)
			{
				m_logger.logException("Exception occurred while closing file", ex);
			}
		}
		return b_success;
	}

	/**
	 * Empties a temporary import table through the common DAO; errors are logged and give false.
	 */
	private boolean deleteRecordsFromTable(String a_strTableName) 
	{
		boolean b_success = false;
		ASC_CommonDAO obj_commonDAO = null;

		try
		{
			obj_commonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
			b_success = obj_commonDAO.deleteRecords(a_strTableName);			
		}
		catch(Exception ex)
		{
			m_logger.logException("Exception occurred while deleting records ", ex);
		}
		finally
		{
			try
			{
				if(obj_commonDAO != null)
				{
					obj_commonDAO.clearSession();
					obj_commonDAO.closeSession("ADSS.Module.COMMON");
				}
			}
			catch(Exception ex)
			{
				m_logger.logException("Exception occurred ", ex);
			}			
		}
		return b_success;
	}

	private ResultSet getColumnsDetail(String a_strTableName, String a_strColumns) 
	{
		ResultSet obj_resultSet = null;
		ASC_CommonDAO obj_commonDAO = null;
		try 
		{
			obj_commonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
			obj_resultSet = obj_commonDAO.getColumnsDetail(a_strTableName, a_strColumns);
		} 
		catch (Exception ex) 
		{
			m_logger.logException("Exception occurred while getting types and populating", ex);
		}
		return obj_resultSet;
	}

	/**
	 * Leaves session handling to the caller, which closes the DAO after it has closed the returned
	 * ResultSet.
	 */
	private ResultSet getColumnsDetail(String a_strTableName, String a_strColumns, ASC_CommonDAO a_objCommonDAO) 
	{
		ResultSet obj_resultSet = null;
		try 
		{
			obj_resultSet = a_objCommonDAO.getColumnsDetail(a_strTableName, a_strColumns);
		} 
		catch (Exception ex) 
		{
			m_logger.logException("Exception occurred while getting types and populating", ex);
		}
		return obj_resultSet;
	}

	/**
	 * Rebuilds both maps for one table. Column i of the list takes the JDBC type of ResultSet
	 * column i+1, so the query behind the ResultSet must select the columns in the same order.
	 */
	private void populateProperties(String[] a_strColumns, ResultSet a_objResultSet) 
	{
		m_htLogColumnDataTpes = new HashMap<String, Class>();
		m_propLogColumnSetters = new Properties();
		for(int i = 0; i < a_strColumns.length; i++)
		{
			try 
			{
				m_logger.logDebug("Column Name : " + a_strColumns[i]);
				// Setter names keep the column's case, e.g. column ID gives setID.
				m_logger.logDebug("Column Class : " + this.getClass(i+1, a_objResultSet).getName());
				m_htLogColumnDataTpes.put(a_strColumns[i], this.getClass(i+1, a_objResultSet));
				m_propLogColumnSetters.setProperty(a_strColumns[i], "set"+a_strColumns[i]);									
			} 
			catch (Exception ex) 
			{
				m_logger.logException("Exception occurred while populating properties", ex);
			}
		}	

	}

	/**
	 * Streams a CSV in the export format. The first line is the header; each record starts on a
	 * line beginning with ";" and may continue over further lines, which are joined back with
	 * CRLF. Records become entities through getArchiveObject and are inserted in transactions of
	 * i_maxBatchSize.
	 */
	@SuppressWarnings("unused")
	private boolean populateTable(String[] a_strColumns	, String a_strTableName, String a_strFilePath) throws Exception
	{
		boolean b_success = false;
		File obj_file = null;
		FileInputStream obj_fileIns = null;
		BufferedReader obj_bufferReader = null;
		List<Object[]> list_persistanceObject = new ArrayList<Object[]>();
		Class[] obj_paramTypes = new Class[1];
		obj_paramTypes[0] = Object.class;
		Object objDAO = null;		
		Object[] obj_persist = null;
		
		try
		{
			Class obj_DAOClass = Class.forName("com.dalvovia.adss.common.dao.ASC_CommonDAO");
			// DAO shared by all batches of this file. The batch size is then read from
			// ARCHIVE_LOG_BATCH_SIZE; a missing or non-numeric value throws NumberFormatException
			// and ends the import.
			objDAO =  ASC_Util.invokeStaticMethod(obj_DAOClass, "getInstance", new Class[] {String.class}, new String[]{"ADSS.Module.COMMON"});
			
			//load max batch size from AdvanceSettings
			i_maxBatchSize = Integer.parseInt(ASC_AdvancedSettings.get("archiving").getProperty("ARCHIVE_LOG_BATCH_SIZE") );

			//Instantiate objects
			obj_file = new File(a_strFilePath);
			// Opened as UTF-8 through the reader below.
			obj_fileIns = new FileInputStream(obj_file);
			// 524288 characters of read buffer per file.
			obj_bufferReader = new BufferedReader(new InputStreamReader(obj_fileIns,"UTF-8"), 524288);
			//Get First line of file it contains columns names
			String str_archivedFileCols = obj_bufferReader.readLine();
			// For an older file, works out which columns were dropped or added before any row is
			// read.
			if(!m_bTableColumnsCompared)
				this.manageColumns(a_strColumns, str_archivedFileCols.split(","));
			
			//Method for populating record	
			StringBuffer str_line = new StringBuffer("");
			// str_line collects the current record, starting with its leading ";".
			String str_chunk = "";
			String str_temp = "";
			int i_lineCount = 0;	
			// Trace for lines ";A~&~B" and ";C~&~D": at the second line the buffer ";A~&~B" is
			// complete, and substring(1) drops the ";" to give "A~&~B".
			while ((str_chunk = obj_bufferReader.readLine())!=null)
			{					
				i_lineCount++;
				// Lines that do not start with ";" continue the current record.
				if(!str_chunk.startsWith(";"))
					str_line.append("\r\n")	.append(str_chunk);
				else
				{					
					// The first data line has no earlier record to flush.
					if (i_lineCount > 1)
					{						
						// Drops the leading ";" of the buffered record.
						str_temp = str_line.substring(1, str_line.length());
						if(!m_bTableColumnsCompared)
						{
							obj_persist = this.getArchiveObject(str_archivedFileCols.split(","), str_temp, a_strTableName);
							if (obj_persist != null)
								list_persistanceObject.add(obj_persist);						
						}
						else	
						{
							obj_persist = this.getArchiveObject(a_strColumns, str_temp, a_strTableName);
							if (obj_persist != null)
								list_persistanceObject.add(obj_persist);	
						}	
						// A full batch is committed and the list emptied.
						if(i_maxBatchSize == list_persistanceObject.size())
						{
							insertRecord(obj_paramTypes,list_persistanceObject,objDAO);							
							list_persistanceObject.clear();
						}
					}
					// The new line starts the next record.
					str_line = new StringBuffer(str_chunk);			
				}				
			}			

			// Flushes the final record, which no following ";" line closes.
			if(str_chunk == null && str_line.toString().length() > 0 )
			{
				str_temp = str_line.substring(1, str_line.length());
				if(!m_bTableColumnsCompared)
				{
					obj_persist = this.getArchiveObject(str_archivedFileCols.split(","), str_temp, a_strTableName);
					if(obj_persist != null)
						list_persistanceObject.add(obj_persist);
				}
				else
				{
					obj_persist = this.getArchiveObject(a_strColumns, str_temp, a_strTableName);
					if (obj_persist != null)
						list_persistanceObject.add(obj_persist);
				}				
			}

			//Insert remaining records
			if(list_persistanceObject.size()>0)
			{				
				// Commits the last, partial batch.
				insertRecord(obj_paramTypes, list_persistanceObject,objDAO);
				list_persistanceObject.clear();
			}
		}
		catch (Exception ex)
		{
			throw ex;
		}
		finally
		{
			try
			{
				// Closes the DAO session and the reader, even on failure.
				if(objDAO!= null)
				{
					ASC_Util.invokeMethod(objDAO, "clearSession",	null, null);
					ASC_Util.invokeMethod(objDAO, "closeSession", new Class[] {String.class}, new String[] {"ADSS.Module.COMMON"});
				}				
				
				if(obj_bufferReader != null)
					obj_bufferReader.close();
			}
			catch(Exception e)
			{				
				m_logger.logException(e.getMessage(), e);
			}
		}
		return b_success;
	}
	/**
	 * Inserts one batch inside a single DAO transaction; each list element is the one-element
	 * argument array passed to insertRecord(Object).
	 */
	private void insertRecord(Class[] a_ParamTypes,List<Object[]> a_persistenceObjList , Object a_objDAO ) throws Exception {
	
		try {
			// One transaction per batch, so a failure leaves earlier batches committed.
			ASC_Util.invokeMethod(a_objDAO, "beginTrans",	null, null);
			for(Object[] param:a_persistenceObjList)
			{
				// Parameter type Object, so the DAO's insertRecord(Object) is matched by
				// reflection.
				ASC_Util.invokeMethod(a_objDAO, "insertRecord", a_ParamTypes, param);
			}
			ASC_Util.invokeMethod(a_objDAO, "commitTrans",	null, null);
			m_logger.logDebug("Record has been inserted successfully");
		}
		catch (Exception ex) 
		{
			throw ex;
		}
		finally
		{
			try {
				if (a_objDAO != null)
					ASC_Util.invokeMethod(a_objDAO, "clearSession",	null, null);
				}
			catch (Exception ex) {
				m_logger.logException(ex.getMessage(), ex);
				}
		}
	}
	/**
	 * Set differences of the two headers: old-only columns go to m_listDeletedColumns and
	 * current-only columns to m_listColumnsToAdd. Old A,B,C against current A,C,D gives deleted
	 * [B] and to-add [D].
	 */
	private void manageColumns(String [] a_strLatestVersionCols, String[] a_strOldVersionCols)
	{
		List<String> strOldVersionCols = Arrays.asList(a_strOldVersionCols);
		List<String> strLatestVersionCols = Arrays.asList(a_strLatestVersionCols);

		m_listDeletedColumns = new ArrayList<String>(Arrays.asList(a_strOldVersionCols));
		m_listColumnsToAdd = new ArrayList<String>(Arrays.asList(a_strLatestVersionCols));

		// removeAll leaves only the columns missing from the other header.
		m_listDeletedColumns.removeAll(strLatestVersionCols);	
		m_listColumnsToAdd.removeAll(strOldVersionCols);
	}

    /**
	 * Parse string containing values of separate columns and create a corresponding object
	 * @param String[] a_strColumns The string array containing columns names of a table
	 * @param String a_strLine The String containing values read from file for individual columns
	 * @param String a_strTableName The name of table for which object is to be created
	 * @return Object[] An array whose first element is the created archive record
	 */
	private Object[] getArchiveObject(String[] a_strColumns, String a_strLine, String a_strTableName) 
	{
		// Entity construction for one CSV record; errors are logged, not thrown.
		Object objDAO = null;
		String str_method 						= "";
		Object[] obj_argumentlist 				= null;
		Class<?> obj_DAOClass 					= null;
		Class<?> obj_parameterTypes[] 			= null;
		Object obj_argslist[] 					= null;
		Object obj_resultantObject 				= null;

		try
		{
			// Values are split on the export's "~&~" field separator; the first value is the
			// record ID.
			String[] strArr_values = a_strLine.split( "~&~");

			// skip records whose id has already been read
			if( m_setDuplicateIds != null && m_setDuplicateIds.contains( strArr_values[0]))
			{
				return null;
			}
			// Remembers the ID so a later copy of the same record is skipped.
			if (m_setDuplicateIds!=null) {
				m_setDuplicateIds.add(strArr_values[0]);
			}
			// Each record gets its own DAO instance through getInstance, closed in finally.
			obj_DAOClass = Class.forName(	"com.dalvovia.adss.common.dao.ASC_CommonDAO" );
			objDAO 		 = ASC_Util.invokeStaticMethod( 
					obj_DAOClass,
						"getInstance",
						new Class[] { String.class },
						new String[] { "ADSS.Module.COMMON" } ) ;

			obj_parameterTypes = new Class[1];
			obj_argumentlist = new Object[1];
			obj_parameterTypes[0] = String.class;
			obj_argumentlist[0] = a_strTableName;
			// The DAO's getClass(String) overload maps the table name to its entity class.
			Class obj_class = (Class)ASC_Util.invokeMethod( objDAO, "getClass", obj_parameterTypes, obj_argumentlist);
			// A fresh empty entity, filled through its setters below.
			obj_resultantObject = obj_class.newInstance();

			obj_parameterTypes = new Class[1];
			obj_argslist = new Object[1];
			// valueCounter counts only columns that are not skipped, while i indexes the column
			// names.
			int valueCounter = -1;

			for (int i = 0; i < a_strColumns.length; i++) {

                // For an older file, columns dropped from the table or added to it are skipped
                // here; the added ones get default values after the loop.
                if (! m_bTableColumnsCompared && 
                		( m_listDeletedColumns.contains(a_strColumns[i]) ||
                				m_listColumnsToAdd.contains(a_strColumns[i]) ) )
                {
                    continue;
                }
                // Advances before use, so the first kept column reads value 0.
                valueCounter++;
				obj_parameterTypes[0] = m_htLogColumnDataTpes.get( a_strColumns[i] );

                // Detail import: column 1 holds the master record's ID. The master entity is
                // loaded once per run of equal IDs and set through "set" plus the master class's
                // simple name.
                if ( m_bChildFile && i == 1 )
				{
                    if ( m_strID != null )
                    {
                        if ( m_strID.equalsIgnoreCase( strArr_values[1] ) )
                        {
                            obj_parameterTypes[0] = m_objPersisCls;
                            obj_argslist[0] = m_objPersis;
                        }
                        else
                        {
                            m_strID = strArr_values[1];
                            Object obj_identifier = null;
                            // The ID is boxed as Long or Integer to match the column type before
                            // the DAO lookup.
                            if (obj_parameterTypes[0].toString().contains("Long"))
                            {
                                obj_identifier = Long.valueOf(m_strID);
                            } 
                            else if (obj_parameterTypes[0].toString().contains("Integer"))
                            {
                                obj_identifier = java.lang.Integer.valueOf(m_strID);
                            }
                            // The loaded master is cached for the following rows with the same
                            // parent ID.
                            m_objPersis = getPersistanceObject( m_objPersisCls, obj_identifier );
                            obj_parameterTypes[0] = m_objPersisCls;
                            obj_argslist[0] = m_objPersis;
                        }
                    }
                    else
                    {
                        m_strID = strArr_values[1];
                        Object obj_identifier = null;
                        if (obj_parameterTypes[0].toString().contains("Long"))
                        {
                            obj_identifier = new Long(m_strID);
                        } 
                        else if (obj_parameterTypes[0].toString().contains("Integer"))
                        {
                            obj_identifier = new Integer(m_strID);
                        }
                        m_objPersis = getPersistanceObject( m_objPersisCls, obj_identifier );
                        obj_parameterTypes[0] = m_objPersisCls;
                        obj_argslist[0] = m_objPersis;
                    }
                    // The setter name comes from the class's toString, "class a.b.Name", cut after
                    // the last dot, e.g. setName.
                    String str = m_objPersisCls.toString();
                    str_method = "set"+str.substring( str.lastIndexOf('.') + 1, str.length() );
				}
				else
                {
                    // The literal text NULL becomes a null argument.
                    if ( strArr_values[valueCounter].equals("NULL") )
                    {
                        if (obj_parameterTypes[0].toString().contains("Integer"))
                        {
                            obj_parameterTypes[0] = Integer.TYPE;
                        }
                       
                        obj_argslist[0] = null;
                    } 
                    //Check for data type of column
                    else if (obj_parameterTypes[0].toString().contains("Date"))
                    {
                        // Dates are parsed with m_dateFormat.
                        obj_argslist[0] = m_dateFormat.parse(strArr_values[valueCounter]);
                    }
                    else if (obj_parameterTypes[0].toString().contains("Long"))
                    {
                        // Long columns parse the value text as a decimal number.
                        obj_argslist[0] = new Long(strArr_values[valueCounter]);
                    } 
                    else if (obj_parameterTypes[0].toString().contains("Integer"))
                    {
                        // Integer columns are set through an int-typed setter.
                        obj_parameterTypes[0] = Integer.TYPE;
                        obj_argslist[0] = new Integer(strArr_values[valueCounter]);
                    }
                    else
                    {
                    	// removing quotes from string
                        obj_argslist[0] = strArr_values[valueCounter].substring(1, strArr_values[valueCounter].length()-1);
                    }
                    // Setter name from populateProperties, e.g. column STATUS gives setSTATUS.
                    str_method = m_propLogColumnSetters.getProperty( a_strColumns[i] );
                }
				// If the entity's setter takes the other integral type, retries with int for a
				// Long column or with Long for an Integer column.
				try {
				ASC_Util.invokeMethod( obj_resultantObject, str_method, obj_parameterTypes, obj_argslist );
				}catch (NoSuchMethodException ex) {
                    // Only the Long and Integer cases are retried; other missing setters end in
                    // the outer catch.
                    if (obj_parameterTypes[0].toString().contains("Long"))
                    {
                        obj_parameterTypes[0] = Integer.TYPE;
                        obj_argslist[0] = new Integer(strArr_values[valueCounter]);
                        ASC_Util.invokeMethod( obj_resultantObject, str_method, obj_parameterTypes, obj_argslist );
                    } 
                    else if (obj_parameterTypes[0].toString().contains("Integer"))
                    {
                        obj_argslist[0] = new Long(strArr_values[valueCounter]);
                        ASC_Util.invokeMethod( obj_resultantObject, str_method, obj_parameterTypes, obj_argslist );
                    }
				
				}
				
			}
			
			// columns missing from the archive file are filled with default values
			if( !m_bTableColumnsCompared )
            {
				// Defaults for the added columns: the current date for Date, 0 for Long and
				// Integer, "N/A" otherwise, with the same int and Long retry.
				for( int i = 0; i < m_listColumnsToAdd.size(); i++ )
                {
					// The type comes from the current table's metadata, so every added column must
					// appear in it.
					obj_parameterTypes[0] = m_htLogColumnDataTpes.get( m_listColumnsToAdd.get(i) );
					
					// setting different values in obj_argslist[0] variable on the basis of data type of the value 
					if( obj_parameterTypes[0].toString().contains("Date"))
                    {
						obj_argslist[0] = new Date();
                    }
					else if( obj_parameterTypes[0].toString().contains("Long") )
					{
						obj_argslist[0] = new Long("0");
					}
					else if( obj_parameterTypes[0].toString().contains("Integer") )
					{
						obj_parameterTypes[0] = Integer.TYPE;
						obj_argslist[0] = new Integer("0");
					}
					else
                    {
                         obj_argslist[0] = "N/A";
                    }
					 
					// Setter name from populateProperties for the added column.
					str_method = m_propLogColumnSetters.getProperty( m_listColumnsToAdd.get(i) );
                    
					try {
						ASC_Util.invokeMethod( obj_resultantObject, str_method, obj_parameterTypes, obj_argslist );
					} catch (NoSuchMethodException e) {
						if( obj_parameterTypes[0].toString().contains("Long") ) {
							obj_parameterTypes[0] = Integer.TYPE;
							obj_argslist[0] = new Integer("0");
							ASC_Util.invokeMethod( obj_resultantObject, str_method, obj_parameterTypes, obj_argslist );
						} else if( obj_parameterTypes[0].toString().contains("Integer") ) {
							obj_argslist[0] = new Long("0");
							ASC_Util.invokeMethod( obj_resultantObject, str_method, obj_parameterTypes, obj_argslist );
                        }
					}
                }
            }
			// The entity is returned inside a one-element array, which is the argument list
			// insertRecord expects.
			obj_argumentlist[0] = obj_resultantObject;
			return( obj_argumentlist );
		}
        catch( Exception ex )
        {
            // A failure is logged, and the array filled so far is returned.
            m_logger.logException( "Exception occurred while saving object", ex );
        }
        finally
        {
        	try
        	{
	            if( objDAO != null )
                {
	                // Closes the per-record DAO session.
	                ASC_Util.invokeMethod(  objDAO, "closeSession", new Class[] { String.class }, new String[] { "ADSS.Module.COMMON" } );
                }
			}
			catch( Exception ex )
        	{
				m_logger.logException( ex.getMessage(), ex );
        	}
		}
		return obj_argumentlist;
	}

	/**
	 * this method will decode the signed archived file and return plain text content
	 * @param a_byteArrFileData  byte array of signed file
	 * @return byte array of decoded file, or the given bytes if the file is not signed
	 * @throws Exception if the input stream cannot be closed
	 */
	private byte[] getFileContents(byte[] a_byteArrFileData)
   		throws Exception
   	{
   		ByteArrayInputStream 	obj_bais	= null;
			
   		try {
   			m_logger.logDebug("Checking file is signed or not");
   			obj_bais 					= new ByteArrayInputStream( a_byteArrFileData );
            ContentInfo obj_contentInfo = new ContentInfo(obj_bais); // store file(inputstream) into ContentInfo object
            SignedData obj_signedData 	= (SignedData) obj_contentInfo.getContent(); //tries the given Object as an object of type SignedData.
            m_byteArrFileData = obj_signedData.getContent(); //decoded data of file
   		}
   		catch( Exception ex )
   		{
   			m_byteArrFileData = a_byteArrFileData;
   		}
   		finally
   		{
   			if( obj_bais != null )
   			{
   				obj_bais.close();
   			}
   		}
   		return m_byteArrFileData;
   	}

	/**
	 * Parses text of the form year-month-day hours:minutes:seconds, with a new formatter on every
	 * call.
	 */
	public Date getDate(String a_strDate) throws Exception {
		SimpleDateFormat obj_dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return obj_dateFormat.parse(a_strDate);
	}

	/**
	 * this method will take table name and return its corresponding persist class
	 * @param a_strTableName it is table name for which persist class is required
	 * @return Persist class for the specified table name, or null on failure
	 */
	private Class getPersistanceClass( String a_strTableName ) throws Exception
	{
		// Session handling is kept inside this method; the class is returned even after the
		// session is closed.
		Object objDAO 			= null;
		Class objDAOClass 		= null;
		Class obj_class 		= null;
		
		try
		{
			m_logger.logDebug( "Getting Persistance Class " + a_strTableName );
			objDAOClass          = Class.forName("com.dalvovia.adss.common.dao.ASC_CommonDAO");
			objDAO               = ASC_Util.invokeStaticMethod(objDAOClass, "getInstance", new Class[] { String.class }, new String[] { "ADSS.Module.COMMON" }) ;
			
			Class[] obj_paramTypes 			= new Class[1];
			Object[] obj_argumentlist 		= new Object[1];
			obj_paramTypes[0] 				= String.class;
			obj_argumentlist[0] 			= a_strTableName;
			// This is the DAO's getClass(String) method, reached by name and parameter type, not
			// Object.getClass.
			obj_class 						= (Class)ASC_Util.invokeMethod( objDAO, "getClass", obj_paramTypes, obj_argumentlist );
		}
		catch( Exception ex )
		{
			m_logger.logException( "Exception occurred while getting persistance class of " + a_strTableName, ex );
		}
	    finally
	    {
	    	try
	    	{
	            if( objDAO != null )
	            {
	                ASC_Util.invokeMethod( objDAO, "clearSession", null, null );
	                ASC_Util.invokeMethod(  objDAO, "closeSession", new Class[] { String.class }, new String[] { "ADSS.Module.COMMON" } );
	            }
	        }
			
			catch( Exception ex )
	    	{
				m_logger.logException( ex.getMessage(), ex );
	    	}
		}
		return obj_class;
	}

	/**
	 * Load the persistance object of the given class for the given identifier
	 * @param Class a_objCls The class of the requested persistance object
	 * @param Object a_strID The ID that is requested in persistance object
	 * @return Object The resultant persistance object
	 */
	private Object getPersistanceObject( Class a_objCls, Object a_strID )
			throws Exception
	{
		// Uses its own DAO session, closed before the entity is used by the caller.
		Object objDAO 			= null;
		Class objDAOClass 		= null;
		Object obj_persis 		= null;
		
		try 
		{
			objDAOClass          = Class.forName("com.dalvovia.adss.common.dao.ASC_CommonDAO");
			objDAO               = ASC_Util.invokeStaticMethod(objDAOClass, "getInstance", new Class[] { String.class }, new String[] { "ADSS.Module.COMMON" }) ;
			Class[] obj_paramTypes 			= new Class[2];
			Object[] obj_argumentlist 		= new Object[2];
			obj_paramTypes[0] 				= Class.class;
			obj_argumentlist[0] 			= a_objCls;
			obj_paramTypes[1] 				= Serializable.class;
			obj_argumentlist[1] 			= a_strID;
			// Loads the record through getRecordForId(Class, Serializable); an error is logged and
			// gives null.
			obj_persis 						= ASC_Util.invokeMethod( objDAO, "getRecordForId", obj_paramTypes, obj_argumentlist );
		}
		catch( Exception ex )
		{
			m_logger.logException( "Exception occurred while getting persistance object of identifier : " + a_strID, ex );
		}
		finally
		{
			try
			{
			    if( objDAO != null )
			    {
			        ASC_Util.invokeMethod( objDAO, "clearSession", null, null );
				    ASC_Util.invokeMethod(  objDAO, "closeSession", new Class[] { String.class }, new String[] { "ADSS.Module.COMMON" } );
			    }
			}
			catch( Exception ex )
			{
				m_logger.logException( ex.getMessage(), ex );
			}
		}
		return obj_persis;
	}

    private int getDatabaseCode()
	{
		Object objDAO 			= null;
		Class objDAOClass 		= null;
		int i_DBCode 			= 0;
		
		try 
		{
			objDAOClass          = Class.forName("com.dalvovia.adss.common.dao.ASC_CommonDAO");
			objDAO               = ASC_Util.invokeStaticMethod(objDAOClass, "getInstance", new Class[] { String.class }, new String[] { "ADSS.Module.COMMON" }) ;
			i_DBCode			 = ((Long)ASC_Util.invokeMethod( objDAO, "getDatabaseName", null, null )).intValue();
			m_logger.logDebug( "DB Code : " + i_DBCode );
		}
		catch( Exception ex )
		{
			m_logger.logException( "Exception occurred while getting database name ", ex );
		}
		finally
		{
			try
			{
			    if( objDAO != null )
			    {
			        ASC_Util.invokeMethod( objDAO, "clearSession", null, null );
				    ASC_Util.invokeMethod(  objDAO, "closeSession", new Class[] { String.class }, new String[] { "ADSS.Module.COMMON" } );
			    }
			}
			catch( Exception ex )
			{
				m_logger.logException( ex.getMessage(), ex );
			}
		}
		return i_DBCode;
	}

	/**
	 * When HMAC is disabled, sets the previous HMAC status of every record to EMPTY
	 * 
	 * @param a_objRecordList list of log records
	 */
	public void verifyPreviousHMACStatus(List a_objRecordList) throws Exception {
		// isHmacEnable returns the setting as text. Boolean.valueOf treats anything but "true" in
		// any case as false, so a missing setting counts as off.
		boolean b_doVerify		= Boolean.valueOf(isHmacEnable());

		// With checking on, the list is left unchanged.
		if(!b_doVerify){
			for( Object obj_logRecord : a_objRecordList )
			{
				// Every record must have a public setPreviousHmacStatus(String).
				ASC_Util.invokeMethod(obj_logRecord, "setPreviousHmacStatus", new Class[] { String.class },  new Object[] { "EMPTY" });
			}
		}
	}

	/**
	 * @param a_objRecordList : this list contains individual log records
	 *            loaded from archive file or old table
	 * @param a_objSession : HTTP session for the ongoing request
	 */
	public void verifyHMAC(List a_objRecordList, HttpSession a_objSession) throws Exception {
		// Reads HMAC_ENABLE through the generic console DAO and closes it before checking the
		// records.
		boolean b_doVerify		= true;
		boolean b_verified		= true;
		ASC_GenericConsoleDAO obj_genericConsoleDAO = new ASC_GenericConsoleDAO( "ADSS.Module.COMMON" );
		// Boolean.valueOf gives false for a missing or non-"true" setting, so no record is touched
		// then.
		b_doVerify = Boolean.valueOf( obj_genericConsoleDAO.getGlobalSetting( "HMAC_ENABLE" ) );
		if( obj_genericConsoleDAO != null )
		{
			obj_genericConsoleDAO.clearSession();
			obj_genericConsoleDAO.closeSession( "ADSS.Module.COMMON" );
		}
		// Each record whose HMAC fails is marked PKCS11_DEVICE_CONNECTION_ERROR when its stored
		// HMAC is empty or already that value, and TAMPERED otherwise.
		if(b_doVerify){
			for( Object obj_logRecord : a_objRecordList ) {
				// Computed first, then replaced by the branch below.
				b_verified = ASC_HmacManager.isHmacValid( obj_logRecord );
				// check for case when signature of an old archived file is verified
				if ( a_objSession.getAttribute( "LogMode" ) != null
				&& ((String) a_objSession.getAttribute( "LogMode" )).equalsIgnoreCase( "Archived" )
				&& a_objSession.getAttribute( "signedFile" ) != null
				&& ((String) a_objSession.getAttribute( "signedFile" )).equalsIgnoreCase( "true" )
				&& a_objSession.getAttribute( "oldArchivedFile" ) != null
				&& ((String) a_objSession.getAttribute( "oldArchivedFile" )).equalsIgnoreCase( "true" )
				&& a_objSession.getAttribute( "signatureVerified" ) != null
				&& ((String) a_objSession.getAttribute( "signatureVerified" )).equalsIgnoreCase( "true" ) ) {
					// HMAC verification call is set to true without
					// actual verification because data is verified
					// by signature not HMAC
					b_verified = true;
				} else {
					// verify HMAC of each audit trail record
					b_verified = ASC_HmacManager.isHmacValid( obj_logRecord );
				}
				if( ! b_verified ) {
					// recompute HMAC to tell a device error from a tampered record
					String str_hmac = getHMAC( obj_logRecord );
					if( str_hmac == null || str_hmac.equalsIgnoreCase("") 
							|| str_hmac.equalsIgnoreCase( "PKCS11_DEVICE_CONNECTION_ERROR" ) )
					{
						ASC_Util.invokeMethod(obj_logRecord, "setHmac", new Class[] { String.class }, 
								new Object[] { "PKCS11_DEVICE_CONNECTION_ERROR" });
					}
					else
					{
						ASC_Util.invokeMethod(obj_logRecord, "setHmac", new Class[] { String.class }, new Object[] { "TAMPERED" });
					}
				}
			}
		}
	}

    /**
     * Checks one record and, for tables that have associations in the HMAC manager, each
     * associated record reached through the named getter; a Set getter checks every element.
     * Returns VERIFIED, TAMPERED, or PKCS11_DEVICE_CONNECTION_ERROR when the failing record's
     * stored HMAC is empty or already says so.
     */
    public String verify(String a_strTableName, Object a_objectToBeVarified) throws Exception
    {
        Class obj_class = null;
        Method obj_method = null;
        Object obj_temp = null;
        Iterator itr_temp = null;
        Set obj_set = null;

        boolean b_verified = true;
        String str_verifiedResult = "VERIFIED";
        // Association entries are getter method names on the record's class.
        String[] arr_tableAssociations = ASC_HmacManager.getTableAssociation(a_strTableName);

        // No association list, or a first entry of "NONE", means only the record itself is
        // checked.
        if (arr_tableAssociations == null || (arr_tableAssociations[0]).equals("NONE"))
        {
            b_verified = ASC_HmacManager.isHmacValid(a_objectToBeVarified);
            m_logger.logDebug("Hmac verified : " + b_verified);

            if (!b_verified)
            {
                String str_hmac = getHMAC(a_objectToBeVarified);
                if (str_hmac == null || (str_hmac.equals("")) || (str_hmac.equalsIgnoreCase("PKCS11_DEVICE_CONNECTION_ERROR")))
                {
                    str_verifiedResult = "PKCS11_DEVICE_CONNECTION_ERROR";
                }
                else
                {
                    str_verifiedResult = "TAMPERED";
                }
            }
        }
        else
        {
            b_verified = ASC_HmacManager.isHmacValid(a_objectToBeVarified);
            m_logger.logDebug("Hmac verified : " + b_verified);
            // Associations are checked only when the record itself verified.
            if (b_verified)
            {
                // Verify every associated record reached through the configured getter methods
                for (String arr_tableAssociation : arr_tableAssociations)
                {
                    obj_class = a_objectToBeVarified.getClass();
                    // A null parameter array finds the no-argument getter.
                    obj_method = obj_class.getMethod(arr_tableAssociation, null);
                    // Getters returning java.util.Set are checked element by element; any other
                    // return type is checked as one record.
                    if (obj_method.getReturnType().getName().equals("java.util.Set"))
                    {
                        // A failing element ends the scan of that Set; the result text, once set
                        // to a failure, is never set back to VERIFIED.
                        obj_set = (Set) obj_method.invoke(a_objectToBeVarified, null);
                        itr_temp = obj_set.iterator();
                        b_verified = true;
                        if (itr_temp != null)
                        {
                            while (itr_temp.hasNext())
                            {
                                obj_temp = itr_temp.next();

                                // Each element is checked on its own HMAC.
                                b_verified = ASC_HmacManager.isHmacValid(obj_temp);
                                if (b_verified == false)
                                {
                                    String str_hmac = getHMAC(obj_temp);
                                    if ((str_hmac == null) || (str_hmac.equals("")) || (str_hmac.equalsIgnoreCase("PKCS11_DEVICE_CONNECTION_ERROR")))
                                    {
                                        str_verifiedResult = "PKCS11_DEVICE_CONNECTION_ERROR";
                                    }
                                    else
                                    {
                                        str_verifiedResult = "TAMPERED";
                                    }
                                    // Leaves only the element loop; the outer loop goes on to the
                                    // next association.
                                    break;
                                }
                            }
                        }
                        else
                        {
                            m_logger.logDebug("Method return NULL " + arr_tableAssociation + " skipping it");
                        }
                    }
                    else
                    {
                        // A null single association is skipped, and b_verified keeps its earlier
                        // value.
                        obj_temp = obj_method.invoke(a_objectToBeVarified, null);
                        if (obj_temp != null)
                        {
                            b_verified = ASC_HmacManager.isHmacValid(obj_temp);
                        }
                        else
                        {
                            m_logger.logDebug("Method return NULL " + arr_tableAssociation + " skipping it");
                        }
                        // A failing single association ends the scan of all associations.
                        if (b_verified == false)
                        {
                            String str_hmac = getHMAC(obj_temp);
                            if ((str_hmac == null) || (str_hmac.equals("")) || (str_hmac.equalsIgnoreCase("PKCS11_DEVICE_CONNECTION_ERROR")))
                            {
                                str_verifiedResult = "PKCS11_DEVICE_CONNECTION_ERROR";
                            }
                            else
                            {
                                str_verifiedResult = "TAMPERED";
                            }
                            break;
                        }
                    }
                }
            }
            else
            {
                // The record's own HMAC failed, so its stored value decides between the two
                // failure results.
                String str_hmac = getHMAC(a_objectToBeVarified);
                if ((str_hmac == null) || (str_hmac.equals("")) || (str_hmac.equalsIgnoreCase("PKCS11_DEVICE_CONNECTION_ERROR")))
                {
                    str_verifiedResult = "PKCS11_DEVICE_CONNECTION_ERROR";
                }
                else
                {
                    str_verifiedResult = "TAMPERED";
                }
            }
        }
        // VERIFIED unless a failure was found.
        return str_verifiedResult;
    }

    /**
     * With checking on, marks each failing record's hmac as TAMPERED or
     * PKCS11_DEVICE_CONNECTION_ERROR and leaves verified ones unchanged. With checking off,
     * records with an empty stored HMAC get EMPTY.
     */
    public void verifyHmacForGrid(List a_objRecordList) throws Exception
    {
        String str_verified = null;
        // Read once for the whole list.
        boolean b_doVerify = Boolean.valueOf(isHmacEnable());
        for (Object obj_record : a_objRecordList)
        {
            // Null entries in the grid are skipped.
            if (obj_record == null)
            {
                continue;
            }
            if (b_doVerify)
            {
                str_verified = verify(getTableName(obj_record), obj_record);
                m_logger.logDebug("Hmac verification result : " + str_verified);
                if (str_verified != null)
                {
                    if (!str_verified.equals("VERIFIED"))
                    {
                        if (str_verified.equals("PKCS11_DEVICE_CONNECTION_ERROR"))
                        {
                            ASC_Util.invokeMethod(obj_record, "setHmac",
                                    new Class[]{String.class}, new Object[]{"PKCS11_DEVICE_CONNECTION_ERROR"});
                        }
                        else if (str_verified.equals("TAMPERED"))
                        {
                            ASC_Util.invokeMethod(obj_record, "setHmac",
                                    new Class[]{String.class}, new Object[]{"TAMPERED"});
                            // Nothing else happens after a record is marked, so the continue only
                            // moves to the next one.
                            continue;
                        }
                    }
                }
            }
            else
            {
                // With checking off only blank HMACs are marked; records that hold a value keep
                // it.
                String str_hmac = getHMAC(obj_record);
                if(str_hmac == null || str_hmac.equals("") )
                {
                    ASC_Util.invokeMethod(obj_record, "setHmac",
                            new Class[]{String.class}, new Object[]{"EMPTY"});
                }
                else
                {
                    continue;
                }
            }
        }
    }

    /**
     * Returns VERIFIED without looking at the record when checking is off.
     */
    public String verifyHmacForSingleObject(Object obj_record) throws Exception
    {
        String str_verified = null;
        boolean b_doVerify = Boolean.valueOf(isHmacEnable());
        if (b_doVerify)
        {
            str_verified = verify(getTableName(obj_record), obj_record);
        }
        else
        {
            str_verified = "VERIFIED";
        }
        return str_verified;
    }

    /**
     * Returns the result of the last record checked, stopping at the first failure. A list of
     * verified records gives VERIFIED, an empty or null list gives null, and with checking off it
     * returns null after marking blank HMACs as EMPTY.
     */
    public String verifyHmacForObjectList(List a_objRecordList) throws Exception
    {
        String str_verified = null;
        boolean b_doVerify = Boolean.valueOf(isHmacEnable());
        if (a_objRecordList != null)
        {
            for (Object obj_record : a_objRecordList)
            {
                if (b_doVerify)
                {
                    str_verified = verify(getTableName(obj_record), obj_record);
                    // Stops at the first failing record and returns its result.
                    if (str_verified.equals("PKCS11_DEVICE_CONNECTION_ERROR")
                            || str_verified.equals("TAMPERED"))
                    {
                        break;
                    }
                }
                else
                {
                    String str_hmac = getHMAC(obj_record);
                    if(str_hmac == null || str_hmac.equals("") )
                    {
                        ASC_Util.invokeMethod(obj_record, "setHmac",
                                new Class[]{String.class}, new Object[]{"EMPTY"});
                    }
                    else
                    {
                        continue;
                    }
                }
            }
        }
        // Null when nothing was verified.
        return str_verified;
    }

    /**
     * Looks up the table for the record's real class in the HMAC manager's class-to-table mapping.
     */
    private String getTableName(Object a_objRecord)
    {
        String str_tableName = null;
        // getClassWithoutInitializingProxy gives the mapped entity class for a lazy Hibernate
        // proxy without loading it, so the proxy's generated class name does not miss the mapping.
        String str_class = HibernateProxyHelper.getClassWithoutInitializingProxy(a_objRecord).getName();
        str_tableName = ASC_HmacManager.getClassTableMapping().getProperty(str_class);
        return str_tableName;
    }

    /**
     * Applies the same naming rules as fetchTableName for subclasses: "Current" drops the last
     * character of each name, any other mode appends "T".
     */
    protected String[] getTableName(String a_strModuleName, String a_strLogType, String a_strLogMode)
    {
        String[] str_tableNames = new String[2];
        String str_tableName = "";
        Object obj_resultantObject = null;
        boolean b_multipleTables = false;
        ASC_CommonDAO obj_commonDAO = null;
        try
        {
            obj_commonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
            m_logger.logDebug("Getting TableName for Module " + a_strModuleName + " and LogType " + a_strLogType);
            str_tableName = obj_commonDAO.getArchivingTableName(a_strModuleName, a_strLogType);
            m_logger.logDebug("TableName returned : " + str_tableName);
            if (!str_tableName.equals(""))
            {
                if (str_tableName.contains("~"))
                {
                    str_tableNames[0] = str_tableName.substring(0, (str_tableName.indexOf('~')));
                    str_tableNames[1] = str_tableName.substring(str_tableName.indexOf('~') + 1, str_tableName.length());
                    b_multipleTables = true;
                }
                else
                {
                    str_tableNames[0] = str_tableName;
                }
                // Current logs drop the last character of the name, archived logs append "T"
                if (a_strLogMode.equals("Current"))
                {
                    str_tableNames[0] = str_tableNames[0].substring(0, (str_tableNames[0].length() - 1));
                    if (b_multipleTables == true)
                    {
                        str_tableNames[1] = str_tableNames[1].substring(0, (str_tableNames[1].length() - 1));
                    }
                }
                else
                {
                    str_tableNames[0] = str_tableNames[0] + "T";
                    if (b_multipleTables == true)
                    {
                        str_tableNames[1] = str_tableNames[1] + "T";
                    }
                }
            }
        }
        catch (Exception ex)
        {
            m_logger.logException("Exception occurred while getting Archiving table name ", ex);
        }
        finally
        {
            try
            {
                if (obj_commonDAO != null)
                {
                    obj_commonDAO.clearSession();
                    obj_commonDAO.closeSession("ADSS.Module.COMMON");
                }
            }
            catch (Exception ex)
            {
                m_logger.logException(ex.getMessage(), ex);
            }
        }
        return str_tableNames;
    }

    /**
     * Returns the raw HMAC_ENABLE text; callers parse it with Boolean.valueOf.
     */
    public String isHmacEnable() throws Exception
    {
        return ASC_GlobalSettings.getProperty("HMAC_ENABLE");
    }
    
    /**
     * Reads the record's hmac through reflection, so the record's class must have a public
     * getHmac().
     */
    public String getHMAC(Object a_object) throws Exception
    {
        Class obj_class = a_object.getClass();
        // A class without getHmac() throws NoSuchMethodException to the caller.
        Method obj_method = obj_class.getMethod("getHmac", null);
        return (String) obj_method.invoke(a_object, null);
    }

    /**
     * Copies the uploaded file to a_strFilePath; a failure is only logged.
     */
    private void uploadFile(ASC_CommonForm a_objForm, String a_strFilePath, boolean a_bLogFile)
    {
        m_logger.logDebug("uploading file at " + a_strFilePath);
        try
        {
            ASC_Util.writeToFile(a_strFilePath, ASC_Util.readFile(a_objForm.getFileLogArchiving()));
        }
        catch (Exception ex)
        {
            m_logger.logException("Exception occurred while uploading file at the following location " + a_strFilePath, ex);
        }
    }

    /**
     * A missing file is ignored; a failed delete is logged, never thrown.
     */
    private void deleteFile(String a_strFileName)
    {
        File obj_file = null;
        try
        {
            obj_file = new File(a_strFileName);
            if (obj_file.exists())
            {
                boolean b_isDeleted = obj_file.delete();
                if (!b_isDeleted)
                {
                    throw new Exception("File could not be deleted");
                }
            }
        }
        catch (Exception ex)
        {
            m_logger.logException("Unable to delete file " + a_strFileName, ex);
        }
    }

    /**
     * Deletion stops at the first file that cannot be deleted, and the rest stay.
     */
    private void deleteFiles(List<String> a_strFiles)
    {
        File obj_file = null;
        try
        {
            for (String file : a_strFiles)
            {
                obj_file = new File(file);
                if (obj_file.exists())
                {
                    boolean b_isDeleted = obj_file.delete();
                    if (!b_isDeleted)
                    {
                        throw new Exception("File could not be deleted");
                    }
                }
            }
        }
        catch (Exception ex)
        {
            m_logger.logException("Unable to delete files ", ex);
        }
    }

    private void setContents(String a_strFilePath, byte[] a_byteContents) throws Exception
    {
        File obj_file = new File(a_strFilePath);
        try (FileOutputStream obj_fos = new FileOutputStream(obj_file))
        {
            obj_fos.write(a_byteContents);
        }
    }

    /**
     * Works out the ID range and entity class for the selected log table and starts
     * ASC_SystemIntegrityThread on them. The thread and its data are kept in the session for
     * monitorAndStopSystemIntegrity. Current logs use the range from the archive settings' last
     * archived ID to the current record ID; archived logs use the min and max id of the "T" table.
     */
    @SuppressWarnings("unchecked")
    public String verifySystemIntegrity() throws Exception
    {
        HttpSession obj_session = request.getSession(false);
        ASC_GenericConsoleDAO obj_commonDAO = null;
        try
        {
            // Closed in finally on every path.
            obj_commonDAO = new ASC_GenericConsoleDAO("ADSS.Module.COMMON");

            String str_module = (String) obj_session.getAttribute("Module");
            String str_logType = (String) obj_session.getAttribute("LogType");
            String str_logMode = m_commonForm.getArchivingLogMode();
            AutoArchiveLogSettingPK obj_archiveLogSettingsPk = new AutoArchiveLogSettingPK(str_module,
                    str_logType);

            // Archive settings keyed by module and log type; missing settings throw
            // NullPointerException below, which the catch logs.
            AutoArchiveLogSetting obj_archiveSettings = (AutoArchiveLogSetting) obj_commonDAO.getRecordForId(AutoArchiveLogSetting.class,
                    obj_archiveLogSettingsPk);

            // Stored names are "master" or "master~detail".
            String[] str_tableNames = obj_archiveSettings.getTableName().split("~");
            String str_className = "com.dalvovia.adss.database.";
            ASC_SystemIntegrityData obj_sysInteData = new ASC_SystemIntegrityData();

            // Only "Current", ignoring case, checks live records; any other mode checks the
            // archive table.
            if ("Current".equalsIgnoreCase(str_logMode))
            {
                // Current logs use the stored name without its last character, and archived logs
                // append "T". For example, stored "ABCX" gives the class ABC or ABCXT in
                // com.dalvovia.adss.database.
                str_className += str_tableNames[0].substring(0, (str_tableNames[0].length() - 1));
                // When the last archived ID is exactly one more than the current record ID, e.g.
                // 101 and 100, error 27007 is set and the list page returned.
                if (obj_archiveSettings.getLastArchivedId() - obj_archiveSettings.getCurrentRecordId() == 1L)
                {
                    ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE",
                        "27007");
                    return "list";
                }
                // The range runs from the last archived ID up to the current record ID.
                obj_sysInteData.setStartIndex(obj_archiveSettings.getLastArchivedId());
                obj_sysInteData.setEndIndex(obj_archiveSettings.getCurrentRecordId());
                obj_sysInteData.setEndOriginalIndex(obj_archiveSettings.getCurrentRecordId());

            }
            else
            {
                str_className += str_tableNames[0] + "T";
                Long l_startIndex = null;
                Long l_endIndex = null;
                // Smallest id in the archive table, read through the DAO's getMinId.
                List list_minId = obj_commonDAO.getMinId(Class.forName(str_className), "id");
                if ((list_minId != null) && (list_minId.size() > 0))
                {
                    l_startIndex = (Long) list_minId.get(0);
                }
                // A missing or non-positive smallest id reports 27007.
                if ((l_startIndex == null) || (l_startIndex <= 0L))
                {
                    m_logger.logDebug(str_tableNames[0] + "T does not contain any record");
                    ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE",
                    "27007");
                    return "list";
                }

                obj_sysInteData.setStartIndex(l_startIndex);
                // Largest id in the archive table, read the same way.
                List list_maxId = obj_commonDAO.getMaxId(Class.forName(str_className), "id");
                if ((list_maxId != null) && (list_maxId.size() > 0))
                {
                    l_endIndex = (Long) list_maxId.get(0);
                }
                if ((l_endIndex == null) || (l_endIndex <= 0L))
                {
                    m_logger.logDebug(str_tableNames[0] + "T does not contain any record");
                    ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE",
                        "27007");
                    return "list";
                }
                obj_sysInteData.setEndIndex(l_endIndex);
                obj_sysInteData.setEndOriginalIndex(l_endIndex);

            }
            // A second stored name becomes the child class, with its last character dropped in
            // both modes.
            if (str_tableNames.length > 1)
            {
                obj_sysInteData.setChildTable("com.dalvovia.adss.database."
                        + str_tableNames[1].substring(0, str_tableNames[1].length() - 1));
            }

            // Refreshes the service URL for the monitoring page.
            obj_session.removeAttribute("ServiceURL");
            obj_session.setAttribute("ServiceURL", m_commonForm.getServiceURL());

            obj_sysInteData.setClassName(str_className);
            m_logger.logDebug("Verifying records for class " + str_className);

            // Created with the shared data object, which it fills while running.
            ASC_SystemIntegrityThread obj_sysIntegrity = new ASC_SystemIntegrityThread(obj_sysInteData);

            obj_session.removeAttribute("HmacVerifyData");
            // The polling and fix actions find the data here.
            obj_session.setAttribute("HmacVerifyData", obj_sysInteData);

            obj_session.removeAttribute("HmacVerifyThread");
            obj_session.setAttribute("HmacVerifyThread", obj_sysIntegrity);

            obj_session.removeAttribute("totalRecords");
            // The range is inclusive: IDs 11 to 20 give 10 records.
            obj_session.setAttribute("totalRecords", Long.toString(obj_sysInteData.getEndIndex() - obj_sysInteData.getStartIndex() + 1L));
            // Started after all session attributes are set, so the first poll finds this run's
            // data.
            obj_sysIntegrity.start();
            m_logger.logInfo("Verify System Integrity done by operator '" + (String) obj_session.getAttribute("user")
                + "' at " + getModuleLabel(str_module) + getLogsSubModuleName(String.valueOf(obj_session.getAttribute("LogType"))));
        }
        catch (Exception ex)
        {
            // Errors are logged and still lead to the monitoring page.
            m_logger.logException(ex.getMessage(), ex);
            return "hmac_verify";
        }
        finally
        {
            if (obj_commonDAO != null)
            {
                obj_commonDAO.clearSession();
                obj_commonDAO.closeSession("ADSS.Module.COMMON");
            }
        }
        return "hmac_verify";
    }

    /**
     * Serves the last report built by monitorAndStopSystemIntegrity from memory as an HTML
     * download; a missing report throws NullPointerException.
     */
    public String exportHmacVerificationResults() throws Exception
    {
        HttpSession obj_session = request.getSession(false);
        m_logger.logDebug("Saving Hmac verification results in file");
        
        
        String str_hmacResults = (String) obj_session.getAttribute("hmac_results_msg");
        String str_moduleName = (String) obj_session.getAttribute("Module");
        obj_session.removeAttribute("dataType");
        obj_session.removeAttribute("file");
        obj_session.removeAttribute("fileName");

        // "memoryData" tells the download result that "file" holds bytes, not a path.
        obj_session.setAttribute("dataType", "memoryData");
        obj_session.setAttribute("file", str_hmacResults.getBytes("UTF-8"));
        obj_session.setAttribute("fileName", "HmacVerificationResults.html");
        m_logger.logInfo("Export HMAC verification results done by operator '" + (String) obj_session.getAttribute("user")
            + "' at " + getModuleLabel(str_moduleName) + getLogsSubModuleName(String.valueOf(obj_session.getAttribute("LogType"))));

        return "exportLogs";
    }

    /**
     * Turns the modified and ambiguous IDs from the last integrity check into an UPDATE_HMAC
     * change through processUpdate, so it is queued for dual control or run directly like any
     * other update.
     */
    public String fixHmacErrors() throws Exception {

        HttpSession obj_session = request.getSession(false);

        String csrfToken = (String) obj_session.getAttribute("asc_info");

        // The token check comes before the session data is read.
        if (!csrfToken.equalsIgnoreCase(ascInfo)) {
            return "notAuthorized";

        }
        ASC_SystemIntegrityData obj_systemIntegrityData = (ASC_SystemIntegrityData) obj_session.getAttribute("HmacVerifyData");
        String str_module = (String) obj_session.getAttribute("Module");
        String str_logType = (String) obj_session.getAttribute("LogType");
        String str_mobile = "";
        // Mobile transaction logs use the mobile submodule through getSubModule(module, "log").
        if (str_logType.equals("MOBILE_TRANSACTION_LOGS")) {
            str_mobile = "log";
        }
        // For SYSTEM_LOGS this gives "", which the operational and event log types replace below.
        String str_subModule = getSubModule(str_module, str_mobile);

        ASC_HmacFixForm obj_hmacFixForm = new ASC_HmacFixForm();
        ASC_GenericConsoleDAO obj_commonDAO = null;
        try {

            // Without modified or ambiguous records there is nothing to fix, and 27007 is shown.
            if (obj_systemIntegrityData.m_vModified.size() > 0 || obj_systemIntegrityData.m_vAmbiguous.size() > 0) {

                // System logs have no transaction-log submodule, so the log type picks the
                // submodule here.
                if (str_module.equalsIgnoreCase("ADSS.Module.SYSTEM_LOGS") && str_logType.equalsIgnoreCase("OPERATIONAL_LOGS"))
                    str_subModule = "ADSS.SubModule.SYSTEM_LOGS.OPERATIONAL_LOGS";

                else if (str_module.equalsIgnoreCase("ADSS.Module.SYSTEM_LOGS") && str_logType.equalsIgnoreCase("EVENT_LOGS"))
                    str_subModule = "ADSS.SubModule.SYSTEM_LOGS.EVENT_LOGS";

                obj_commonDAO = new ASC_GenericConsoleDAO("ADSS.Module.COMMON");

                String str_logMode = m_commonForm.getArchivingLogMode();

                //for checking table name load archive settings form DB 
                m_logger.logDebug("Module name: " + str_module + "\t" + "SubModule name: " + str_subModule);

                AutoArchiveLogSettingPK obj_archiveLogSettingsPk = new AutoArchiveLogSettingPK(str_module, str_logType);
                AutoArchiveLogSetting obj_archiveSettings = (AutoArchiveLogSetting) obj_commonDAO.getRecordForId(AutoArchiveLogSetting.class,
                    obj_archiveLogSettingsPk);

                // The first stored name decides the entity class.
                String[] str_arrTableNames = obj_archiveSettings.getTableName().split("~");

                String str_className = "com.dalvovia.adss.database.";
                // The mode decides the entity class name. With table names "LogsX~Other",
                // "Current" gives com.dalvovia.adss.database.Logs (last character dropped), and
                // any other mode gives com.dalvovia.adss.database.LogsXT.
                if ("Current".equalsIgnoreCase(str_logMode))
                    str_className = str_className + str_arrTableNames[0].substring(0, str_arrTableNames[0].length() - 1);
                else
                    str_className = str_className + str_arrTableNames[0] + "T";

                // The IDs go both as an array and as a comma-joined display text.
                if (obj_systemIntegrityData.m_vModified.size() > 0) {
                    obj_hmacFixForm.setModifiedRecords((String[]) obj_systemIntegrityData.m_vModified.toArray(new String[obj_systemIntegrityData.m_vModified.size()]));
                    obj_hmacFixForm.setDisplayModifiedRecords(StringUtils.join((String[]) obj_systemIntegrityData.m_vModified.toArray(new String[obj_systemIntegrityData.m_vModified.size()]), ","));
                }

                if (obj_systemIntegrityData.m_vAmbiguous.size() > 0) {
                    obj_hmacFixForm.setAmbiguousRecords((String[]) obj_systemIntegrityData.m_vAmbiguous.toArray(new String[obj_systemIntegrityData.m_vAmbiguous.size()]));
                    obj_hmacFixForm.setDisplayAmbiguousRecords(StringUtils.join((String[]) obj_systemIntegrityData.m_vAmbiguous.toArray(new String[obj_systemIntegrityData.m_vAmbiguous.size()]), ","));
                }
                // The DAO method behind UPDATE_HMAC receives the entity class name through this
                // field.
                obj_hmacFixForm.setTableName(str_className);

                // The before state includes the display texts; they are cleared afterwards so the
                // after state that processUpdate builds from the form does not contain them.
                String str_beforeStateXML = ASC_BeanToXML.createXML(obj_hmacFixForm, new ASC_ObjectHandlerImpl());
                // set these properties as null for display only
                obj_hmacFixForm.setDisplayModifiedRecords(null);
                obj_hmacFixForm.setDisplayAmbiguousRecords(null);

                // Dual control or the direct DAO call follow processUpdate's rules for this
                // module.
                int result = processUpdate(str_module, str_subModule, "UPDATE_HMAC", obj_hmacFixForm,
                    (String) obj_session.getAttribute("user"), new Date(), str_beforeStateXML, request);

                // Results 2, 1 and 3 set messages; 4 and the policy codes set none here.
                if (result == 2) {
                    ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
                } else if (result == 1) {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "manage.hmac.success");
                } else if (result == 3) {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "27007");
                }

            } else {
                // Also reached when no check has left any findings.
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "27007");
            }
        } catch (Exception ex) {
            m_logger.logException(ex.getMessage(), ex);
        } finally {
            if (obj_commonDAO != null) {
                obj_commonDAO.clearSession();
                obj_commonDAO.closeSession();
            }
        }
        // Always returns to the log management page.
        return "manageLogs";
    }

    /**
     * Answers the page's poll with an XML fragment of the record total and the IDs found so far.
     * Once the thread reports finished, or after action=Stopping, it builds an HTML report into
     * hmac_results_msg, writes an event-log entry unless stopped, and adds <Stop>1</Stop>. Returns
     * null, so Struts renders no result page.
     */
    public String monitorAndStopSystemIntegrity() throws Exception {
        HttpSession obj_session = request.getSession(false);
        ASC_SystemIntegrityThread obj_sysIntegrity = null;
        boolean b_storeEventLog = true;

        m_logger.logDebug("Getting results of HMAC Verification");

        // The action parameter must be present.
        String str_actionValue = request.getParameter("action");
        obj_sysIntegrity = (ASC_SystemIntegrityThread) obj_session.getAttribute("HmacVerifyThread");

        // Stopping asks the thread to stop and skips the event-log entry.
        if (str_actionValue.equals("Stopping")) {
            b_storeEventLog = false;
            obj_sysIntegrity.stopCheckedRecords();
        }
        String str_totalRecords = (String) obj_session.getAttribute("totalRecords");
        ASC_SystemIntegrityData obj_systemIntegrityData = (ASC_SystemIntegrityData) obj_session.getAttribute("HmacVerifyData");

        String str_modifiedRecords = "";

        // Joins IDs with ", ", e.g. 5, 9, 12.
        if (obj_systemIntegrityData.m_vModified.size() > 0)
            for (int i = 0; i < obj_systemIntegrityData.m_vModified.size(); i++)
                if (i == 0)
                    str_modifiedRecords += obj_systemIntegrityData.m_vModified.get(i);
                else
                    str_modifiedRecords += ", " + obj_systemIntegrityData.m_vModified.get(i);

        String str_ambiguousRecords = "";
        if (obj_systemIntegrityData.m_vAmbiguous.size() > 0)
            for (int i = 0; i < obj_systemIntegrityData.m_vAmbiguous.size(); i++)
                if (i == 0)
                    str_ambiguousRecords += obj_systemIntegrityData.m_vAmbiguous.get(i);
                else
                    str_ambiguousRecords += ", " + obj_systemIntegrityData.m_vAmbiguous.get(i);

        String str_deletedRecords = "";
        if (obj_systemIntegrityData.m_vMissing.size() > 0)
            for (int i = 0; i < obj_systemIntegrityData.m_vMissing.size(); i++)
                if (i == 0)
                    str_deletedRecords += obj_systemIntegrityData.m_vMissing.get(i);
                else
                    str_deletedRecords += ", " + obj_systemIntegrityData.m_vMissing.get(i);

        // The fragment is written directly to the response.
        response.setContentType("text/xml");
        // While getStatus() is true, empty lists show "Searching ..." texts and no report is
        // built.
        if (obj_sysIntegrity.getStatus() == true) {
            String str_modifyMsg = str_modifiedRecords.equals("") ? "Searching modified records..." : str_modifiedRecords;
            String str_ambiguousMsg = str_ambiguousRecords.equals("") ? "Searching ambiguous records..." : str_ambiguousRecords;
            String str_deleteMsg = str_deletedRecords.equals("") ? "Searching deleted records..." : str_deletedRecords;
            response.getWriter().write(
                "<?xml version='1.0' encoding='UTF-8'?><TotalRecords>" + str_totalRecords + "</TotalRecords><ModifiedRecords>" + str_modifyMsg + "</ModifiedRecords><AmbiguousRecords> "
                    + str_ambiguousMsg + "</AmbiguousRecords><DeletedRecords>" + str_deleteMsg + "</DeletedRecords>");
        } else {
            // The report replaces the previous one in the session.
            obj_session.removeAttribute("hmac_results_msg");
            String str_performedAt = "<br/><b>Checking performed on : </b>" + ASC_Util.composeDateWithoutMilliSecond();
            String str_performedOn = "<br/><b>Checking performed on table/file : </b>"
                + obj_systemIntegrityData.getClassName().replaceAll("com.dalvovia.adss.database.", "");
            String str_totalRecordsChecked = "<br/><b>Total Records Checked : </b>" + str_totalRecords + "<br/><br/>";
            String str_modifiedHeader = "<br/><b>Report on unauthorised modification of records: </b>";
            if (!str_modifiedRecords.equals("")) {
                str_modifiedHeader = str_modifiedHeader + "<br/>&nbsp;&nbsp;The following records have been modified within the log file:<br/>&nbsp;&nbsp;" + str_modifiedRecords;
            }
            str_modifiedHeader = str_modifiedHeader + "<br/>&nbsp;&nbsp;Total errors found : " + obj_systemIntegrityData.m_vModified.size();

            String str_ambiguousHeader = "<br/><b>Report on HMAC calculation failed records: </b>";
            if (!str_ambiguousRecords.equals("")) {
                str_ambiguousHeader = str_ambiguousHeader
                    + "<br/>&nbsp;&nbsp;The following records HMAC calculation failed within the log file:<br/>&nbsp;&nbsp;" + str_ambiguousRecords;
            }
            str_ambiguousHeader = str_ambiguousHeader + "<br/>&nbsp;&nbsp;Total HMAC calculation failed records found : " + obj_systemIntegrityData.m_vAmbiguous.size();

            String str_deletedHeader = "<br/><b>Report on unauthorised deletion of records: </b>";
            if (!str_deletedRecords.equals("")) {
                str_deletedHeader = str_deletedHeader + "<br/>&nbsp;&nbsp;The following records have been deleted:<br/>&nbsp;&nbsp;" + str_deletedRecords;
            }
            str_deletedHeader = str_deletedHeader + "<br/>&nbsp;&nbsp;Total errors found : " + obj_systemIntegrityData.m_vMissing.size();

            String str_msg = str_performedAt + str_performedOn + str_totalRecordsChecked + str_modifiedHeader + str_ambiguousHeader + str_deletedHeader;

            obj_session.setAttribute("hmac_results_msg", str_msg);

            // Only a run that finished on its own is recorded in the event log.
            if (b_storeEventLog) {
                String str_moduleId = (String) obj_session.getAttribute("Module");
                // Submodule ID built from the module ID, e.g. P.Module.X with log type Y gives
                // P.SubModule.X.Y.
                String str_subModuleId = str_moduleId.replaceAll(".Module.", ".SubModule.") + '.' + (String) obj_session.getAttribute("LogType");

                m_logger.logDebug("Saving manual HMAC verification report");
                // The HTML report text is stored as the event's message.
                ASC_EventLogger.logEvent("MANUAL_HMAC_VERIFICATION", str_moduleId, str_subModuleId, "INFORMATION", str_msg, new Date());
                m_logger.logDebug("Manual HMAC verification report has been saved successfully");
            }

            // Final texts for empty lists.
            String str_modifyMsg = str_modifiedRecords.equals("") ? "No errors found" : str_modifiedRecords;
            String str_ambiguousMsg = str_ambiguousRecords.equals("") ? "No ambiguous records found" : str_ambiguousRecords;
            String str_deleteMsg = str_deletedRecords.equals("") ? "No errors found" : str_deletedRecords;
            PrintWriter out = response.getWriter();
            out.write("<?xml version='1.0' encoding='UTF-8'?><TotalRecords>" + str_totalRecords + "</TotalRecords><ModifiedRecords>" + str_modifyMsg
                + "</ModifiedRecords><AmbiguousRecords>" + str_ambiguousMsg + "</AmbiguousRecords><DeletedRecords>" + str_deleteMsg
                + "</DeletedRecords><Stop>1</Stop>");
            out.flush();
        }
        // A null result means the response was already written here.
        return null;
    }

    /**
     * Answers the test page's poll with a <ProgressCode> element: the service name and progress
     * code joined by "~&~" and URL-encoded, plus "!!" and the NTP time difference when that is not
     * zero.
     */
    public String monitorTestingUrlThread() throws Exception {
        HttpSession obj_session = request.getSession(false);
        Object progressCode = obj_session.getAttribute("ProgressCode");

        // The session value is removed once copied, so it is reported once.
        if (null != progressCode) {
            m_commonForm.setProgressCode((Integer) progressCode);
            obj_session.removeAttribute("ProgressCode");
        }

        Object timeDiff = obj_session.getAttribute("NtpTimeDiff");

        // Handled the same way: copied into the form and removed.
        if (null != timeDiff) {
            m_commonForm.setNtpTmeDifference((Long) timeDiff);
            obj_session.removeAttribute("NtpTimeDiff");
        }

        response.setContentType("text/xml");
        // The service attribute was set by testpath or testService.
        String str_result = obj_session.getAttribute("service") + "~&~" + m_commonForm.getProgressCode();
        // Only the service and code part is encoded; the "!!" suffix is added after encoding.
        str_result = URLEncoder.encode(str_result, "UTF-8");

        // A zero difference is left out.
        if (0 != m_commonForm.getNtpTmeDifference()) {
            str_result += "!!" + m_commonForm.getNtpTmeDifference();
        }

        PrintWriter out = response.getWriter();
        out.write("<?xml version='1.0' encoding='UTF-8'?><ProgressCode>" + str_result + "</ProgressCode>");
        out.flush();
        // Null result because the response was written here.
        return null;
    }

    /**
     * Runs one immediate archive pass for a module's log type. It loads the archive settings and,
     * when signing is on, gets the log signing key after checking the certificate's validity and,
     * if configured, its revocation. It then registers an ASC_ArchivingProcess, starts it, waits
     * one second and stops it, and returns whether the notifier recorded an archive.
     */
    public boolean callArchiveNow(boolean a_bEnable, int a_ifrequency, int a_irecordLifeTime, String a_strPathLogDir, String a_strModuleName, String a_strLogType, boolean a_bDeleteRecords) throws Exception {

        PrivateKey obj_privateKey = null;
        X509Certificate cert_sigingCertificate = null;
        ASC_GenericConsoleDAO obj_DAO = null;
        ASC_AutoArchivingNotifierImpl obj_notifier = new ASC_AutoArchivingNotifierImpl();

        try {
            obj_DAO = new ASC_GenericConsoleDAO("ADSS.Module.COMMON");

            m_logger.logDebug("Loading auto-achive settings for module " + a_strModuleName + " and logType " + a_strLogType);
            // Archive settings name the tables, columns and target field used below.
            AutoArchiveLogSetting obj_autoArchiveLog = obj_DAO.loadAutoArchiveSettings(a_strModuleName, a_strLogType);
            obj_notifier.setLogManager(m_logger);

            // Selects the configured columns for an inclusive id range given as the two bind
            // parameters.
            String str_query = "Select " + obj_autoArchiveLog.getColumnNames() + " from " + obj_autoArchiveLog.getTableName() + " where id >= ? and  id <= ?";

            // Global settings supply the signing alias, the revocation flag and the hash
            // algorithm.
            Properties prop_globalSettings = obj_DAO.getGlobalSettings();

            String str_signingCertAlias = prop_globalSettings.getProperty("LOG_SIGNING_CERT");

            String str_checkInfraStrucutreCertsRvocation = prop_globalSettings.getProperty("CHECK_INFRASTRUCTURE_CERTS_REVOCATION");
            boolean b_signArchive = false;

            // ENABLE_LOG_SIGNING must be present; only "TRUE", ignoring case, turns signing on.
            if (prop_globalSettings.getProperty("ENABLE_LOG_SIGNING").equalsIgnoreCase("TRUE")) {
                b_signArchive = true;
            }

            if (b_signArchive) {
                // Key store access is serialised on the ASC_KeyStoreManager class.
                synchronized (ASC_KeyStoreManager.class) {
                    // Signing certificate for the configured alias, looked up at index 0.
                    cert_sigingCertificate = ASC_KeyStoreManager.getCertificate(str_signingCertAlias, 0);

                    if (cert_sigingCertificate != null) {
                        try {
                            m_logger.logInfo("Checking validity for log signing certificate");
                            // Expired and not-yet-valid certificates map to errors 27012 and 27013
                            // before the key is fetched.
                            cert_sigingCertificate.checkValidity();
                        } catch (CertificateExpiredException ex) {
                            throw new ASC_OperationFailedException("27012", ASC_ErrorMessage.getFormattedMessage("27012"));
                        } catch (CertificateNotYetValidException ex) {
                            throw new ASC_OperationFailedException("27013", ASC_ErrorMessage.getFormattedMessage("27013"));
                        }

                        // The revocation check runs only when
                        // CHECK_INFRASTRUCTURE_CERTS_REVOCATION parses as true.
                        if (Boolean.parseBoolean(str_checkInfraStrucutreCertsRvocation)) {
                            m_logger.logInfo("Checking revocation status for log signing certificate");
                            ASC_StatusManager obj_statusManager = new ASC_StatusManager(cert_sigingCertificate);
                            obj_statusManager.setLogManager(m_logger);
                            int i_revocationStatus = obj_statusManager.checkStatus();
                            // 1 means the certificate is not revoked
                            if (i_revocationStatus != 1) {

                                m_logger.logInfo("Certificate revocation status: " + i_revocationStatus);
                                throw new ASC_OperationFailedException("27014", ASC_ErrorMessage.getFormattedMessage("27014"));
                            }
                        }

                        // The private key is fetched only after the certificate checks passed.
                        obj_privateKey = ASC_KeyStoreManager.getPrivateKey(str_signingCertAlias, 0, null);
                    }
                }
            }

            // The process reads over the DAO session's own JDBC connection.
            ASC_ArchivingProcess obj_ArchProcess = new ASC_ArchivingProcess(a_bEnable, a_ifrequency, a_irecordLifeTime, a_strPathLogDir, a_strModuleName, a_strLogType, null, obj_autoArchiveLog.getTableName(), obj_DAO.getSession().connection(),
                str_query, obj_autoArchiveLog.getColumnNames(), obj_autoArchiveLog.getTargetField(), null, obj_notifier, obj_privateKey, cert_sigingCertificate, b_signArchive);

            // Mode text passed to the process as written.
            obj_ArchProcess.setArchiveMode("IMEDIATE");

            // Batch size comes from the HMAC properties of the first table name.
            obj_ArchProcess.setMaxBatchSize(ASC_HmacManager.getTableHmacProperties(obj_autoArchiveLog.getTableName().split("~")[0]).getBatchSize());
            // Whether archived records are removed from the live table is left to the process.
            obj_ArchProcess.setDeleteRecords(a_bDeleteRecords);
            obj_ArchProcess.setCheckLogSigningCertRevocation(Boolean.parseBoolean(str_checkInfraStrucutreCertsRvocation));
            obj_ArchProcess.setHashingAlgorithm(prop_globalSettings.getProperty("LOG_SIGNING_HASH_ALGORITHM"));
            obj_ArchProcess.setLogManager(m_logger);
            // Registered with the process manager by name before it is started.
            ASC_ProcessManager.addProcess(obj_ArchProcess);
            ASC_ProcessManager.startProcess(obj_ArchProcess.getName());

            // The process gets one second before it is stopped; the return value reflects what the
            // notifier recorded in that time.
            Thread.sleep(1000L);

            ASC_ProcessManager.stopProcess(obj_ArchProcess.getName());
        } catch (Exception e) {
            // Errors are rethrown after the finally block closes the DAO session.
            throw e;
        } finally {
            try {
                if (obj_DAO != null) {
                    obj_DAO.clearSession();
                    obj_DAO.closeSession("ADSS.Module.COMMON");
                }
            } catch (Exception e) {
                m_logger.logException("Unable to delete Log Signing Key or some database session related error", e);
            }
        }

        // True only when the notifier recorded an archive during the run.
        return obj_notifier.isArchivePerformed();
    }

    /**
     * For a database whose product name contains "Oracle", sets the session's date and timestamp
     * formats to YYYY-MM-DD HH24:MI:SS, the pattern getDate parses. Other databases are left
     * alone, and errors are only logged.
     */
    public void changeDBDateFormat(Connection a_objConnection) {
        try {
            String str_dbName = a_objConnection.getMetaData().getDatabaseProductName();
            m_logger.logDebug("Database Name : " + str_dbName);
            if (str_dbName.contains("Oracle")) {
                m_logger.logDebug("Changing date format in Oracle ...");
                a_objConnection.createStatement().execute("alter session set nls_date_format='YYYY-MM-DD HH24:MI:SS'");
                a_objConnection.createStatement().execute("alter session set nls_timestamp_format='YYYY-MM-DD HH24:MI:SS'");
            } else {
                m_logger.logDebug("Not changing date format in : " + str_dbName);
            }
        } catch (Exception ex) {
            m_logger.logException("Error occurred while changing DB date format", ex);
        }
    }

    /**
     * Builds one bean per entry of the countries bundle, with the key as name and the value as
     * code, sorted by the bean's natural order.
     */
    public List<ASC_CountryLabelValueBean> getCountriesList() {
        String str_countryName = null;
        String str_countryCode = null;
        List<ASC_CountryLabelValueBean> list_countryList = new ArrayList<>();
        try {
            Properties prop_countries = ASC_Util.getResourceBundle("countries", null);
            ASC_CountryLabelValueBean obj_countryBean = null;
            Set countriesSet = prop_countries.keySet();
            Iterator iter_countriesKey = countriesSet.iterator();
            while (iter_countriesKey.hasNext()) {
                str_countryName = (String) iter_countriesKey.next();
                str_countryCode = prop_countries.getProperty(str_countryName);
                obj_countryBean = new ASC_CountryLabelValueBean(str_countryName, str_countryCode);
                list_countryList.add(obj_countryBean);
            }
        } catch (Exception ex) {
            m_logger.logException("Error occurred while populating country list", ex);
        }
        // A failed load gives an empty list.
        Collections.sort(list_countryList);
        return list_countryList;
    }

	/**
	 * Returns the Countries Map.
	 * 
	 * @return Map
	 */
	public Map<String, String> getCountriesMap() {
		// Inverts the bundle to code → name and returns it as a LinkedHashMap ordered by name.
		String str_countryName = null, str_countryCode = null;
		Properties prop_countries = null;
		Map<String, String> map = new HashMap<String, String>();

		try {
			prop_countries = ASC_Util.getResourceBundle("countries", null);

			Set countriesSet = prop_countries.keySet();
			Iterator iter_countriesKey = countriesSet.iterator();
			while (iter_countriesKey.hasNext()) {
				str_countryName = (String) iter_countriesKey.next();
				str_countryCode = prop_countries.getProperty(str_countryName);
				// If two names share a code, only one of them stays in the map.
				map.put(str_countryCode, str_countryName);
			}
		}
		catch (Exception ex) {
			m_logger.logException("Error occurred while populating country listt  ", ex);
		}

		// The merge function would only matter for duplicate keys, which the HashMap source cannot
		// hold.
		Map sortedMap = map.entrySet().stream().sorted(Map.Entry.<String, String> comparingByValue()).collect(Collectors.toMap(e -> e.getKey(), e -> e.getValue(), (e1, e2) -> e2, LinkedHashMap<String, String>::new));

		return sortedMap;
	}

	/**
	 * This method is used to test OCSP Responder Address
	 * 
	 * @param a_responderAddress
	 * @return boolean
	 */
	public boolean testOcspResponderAddress(String a_responderAddress) {

		// Sends a single-certificate OCSP request built from issuer.cer and target.cer under
		// conf/console/certs. Returns true only when the responder answers HTTP 200 with a body
		// that parses as an OCSP response.
		byte[] reqBytes = null;
		int responseCode = 0;
		X509Certificate issuerCertificate = null;
		X509Certificate targetCertificate = null;
		boolean flag = false;
		FileInputStream obj_issuer = null;
		FileInputStream obj_target = null;
		try {
			Properties obj_system = ASC_AdvancedSettings.get("system");
			// Both certificate files are read from the installation directory and closed in
			// finally.
			obj_issuer = new FileInputStream(obj_system.getProperty("ADSS_INSTALLATION_DIR") + "/conf/console/certs/issuer.cer");
			obj_target = new FileInputStream(obj_system.getProperty("ADSS_INSTALLATION_DIR") + "/conf/console/certs/target.cer");
			issuerCertificate = new X509Certificate(obj_issuer);
			targetCertificate = new X509Certificate(obj_target);

			//create ocspRequest
			CertID obj_certID = new CertID(AlgorithmID.sha1, (Name) issuerCertificate.getSubjectDN(), issuerCertificate.getPublicKey(), targetCertificate.getSerialNumber());
			// A ReqCert of type 0 wraps the CertID, which pairs the issuer's SHA-1 name and key
			// hashes with the target's serial number.
			ReqCert obj_reqCert = new ReqCert(0, obj_certID);
			Request reqList = new Request(obj_reqCert);
			// create an OCSP request
			OCSPRequest obj_ocspReq = new OCSPRequest();
			obj_ocspReq.setRequestList(new Request[] { reqList });

			// DER bytes of the request, sent as the HTTP body.
			reqBytes = obj_ocspReq.getEncoded();
			ASC_HttpTransporter obj_transporter = ASC_TransportFactory.getHttpTransporter(a_responderAddress);

			obj_transporter.setContentType("application/ocsp-request");
			obj_transporter.setTimeout(60);
			// Content type, a 60 timeout and request method 2 are passed to the transporter as
			// given.
			obj_transporter.setRequestMethod(2);
			responseCode = obj_transporter.send(reqBytes);
			// Any status other than 200 counts as a failed test.
			if (responseCode != HttpURLConnection.HTTP_OK) {
				throw new Exception("Http response code : " + responseCode);
			}

			// parsing the body checks that the responder returned a valid OCSP response
			new OCSPResponse(obj_transporter.getResponseBody());
			// Reached only after the body parsed as an OCSP response.
			flag = true;
		}
		catch (Exception ex) {
			m_logger.logException("Test OCSP Responder Exception :", ex);
			flag = false;
		}
		finally {
			if (obj_issuer != null) {
				try {
					obj_issuer.close();
				}
				catch (IOException e) {
				}
			}
			if (obj_target != null) {
				try {
					obj_target.close();
				}
				catch (IOException e) {
				}
			}
		}
		return flag;

	}

	/**
	 * saveColumnsSettings method
	 * 
	 * @return String
	 */
	public String saveColumnsSettings() throws Exception {
		return savedCustomiseColumns();
	}

	/**
	 * customiseColumns method
	 * 
	 * @return String
	 */
	public String customiseColumns() throws Exception {
		return customiseColumnsSettings();
	}

	/**
	 * savedCustomiseColumns method
	 * 
	 * @return String
	 */
	public String savedCustomiseColumns() throws Exception {
		 // Saves the operator's chosen grid columns for the current module. It updates the
		 // matching entry in the session's display settings or adds a new one, recomputes selected
		 // and available columns, and stores the setting row through the common DAO.
		 HttpSession obj_session = request.getSession(false);
		 String strModuleId = (String) obj_session.getAttribute("Module");
		 String strSubModuleId = null;

		 ASC_CommonDAO obj_commonDAO = ASC_CommonDAO.getInstance("ADSS.Module.COMMON");

		 String str_user = (String) obj_session.getAttribute("user"); 
		 String str_mobile = (String) obj_session.getAttribute("mobile");


		 // The mobile flag set by customiseColumnsSettings picks the mobile submodule.
		 if(str_mobile != null && str_mobile.equalsIgnoreCase("log")) {
			 strSubModuleId = getSubModule(strModuleId, str_mobile);	 
		 
		 }else {
			 strSubModuleId = getSubModule(strModuleId);
		 }

		 // The setting row's key holds the SystemUser entity, not just its ID.
		 SystemUser objSystemUser = obj_commonDAO.getSystemUser(str_user);
		 // Selected columns are stored as one comma-joined text.
		 String strSelectedCols = getColumnsNameString(m_commonForm.getSelectedColumns());

		 SystemUserGridSetting objSystemUserGridSetting = new SystemUserGridSetting();
		 SystemUserGridSettingPK objSystemUserGridSettingPK = new SystemUserGridSettingPK();
		 objSystemUserGridSettingPK.setSystemUserId(objSystemUser);
		 objSystemUserGridSettingPK.setModuleId(strModuleId);
		 objSystemUserGridSettingPK.setSubModuleId(strSubModuleId);
		 objSystemUserGridSetting.setCompid(objSystemUserGridSettingPK);
		 objSystemUserGridSetting.setSelectedColumns(strSelectedCols != null ? strSelectedCols : null);

		 // The session must hold userDisplaySettings from login.
		 ASC_UserDisplaySettings objUserDisplaySettings = (ASC_UserDisplaySettings) obj_session.getAttribute("userDisplaySettings");
		 List list_selectRecords = objUserDisplaySettings.getListAllRecords();
		 boolean b_indicator = false;
		 for (Object obj : list_selectRecords) {

			 SystemUserGridSetting objDbSystemUserGridSetting = (SystemUserGridSetting) obj;
			 String userid = objDbSystemUserGridSetting.getCompid().getSystemUserId().getId();
			 String moduleId = objDbSystemUserGridSetting.getCompid().getModuleId();
			 String subModuleId = objDbSystemUserGridSetting.getCompid().getSubModuleId();
			 // Entries match on user ID ignoring case and on exact module and submodule IDs.
			 if (str_user.equalsIgnoreCase(userid) && strModuleId.equals(moduleId) && strSubModuleId.equals(subModuleId)) {
				 objDbSystemUserGridSetting.setSelectedColumns(strSelectedCols != null ? strSelectedCols : null);
				 b_indicator = true;
				 break;
			 }
		 }

		 // No matching entry means this is the first saved setting for the grid, so it is added.
		 if (!b_indicator) {
			 list_selectRecords.add(objSystemUserGridSetting);
		 }
		 if (list_selectRecords == null || list_selectRecords.isEmpty()) {
			 List<SystemUserGridSetting> list_selRecords = new ArrayList<SystemUserGridSetting>();
			 list_selRecords.add(objSystemUserGridSetting);
			 objUserDisplaySettings.setListAllRecords(list_selRecords);
		 }

		 // Current map of total, selected and available columns for the page.
		 Map<String, Map<String, String>> hm_remainingAndSelectedCols = objUserDisplaySettings.getAvailableAndSelectedColumnsMap(strModuleId, strSubModuleId);

		 // Updates selectedCols and availableCols in that map in place from the form's selection.
		 calculateSelectedAndAvailableCols(m_commonForm, hm_remainingAndSelectedCols);

		 // saveOrUpdate inserts or overwrites the row for this user, module and submodule key.
		 obj_commonDAO.beginTrans();
		 obj_commonDAO.saveOrUpdate(objSystemUserGridSetting);
		 obj_commonDAO.commitTrans();

		 obj_commonDAO.clearSession();
		 obj_commonDAO.closeSession("ADSS.Module.COMMON");
		 
		 // The mobile flag is used once and then removed.
		 obj_session.removeAttribute("mobile");

		 return "savedCustomiseColumns";
	}

	/**
	 * Calculates totally selected columns and totally available(after select
	 * some filters) columns
	 * 
	 * @param form
	 * @param a_hmColumns
	 */
	private void calculateSelectedAndAvailableCols(ASC_Form form, Map<String, Map<String, String>> a_hmColumns) {
		// Splits totalAvailableCols by value: entries whose value matches a selected name,
		// ignoring case, go to selectedCols and the rest to availableCols. Total {a=Alpha, b=Beta}
		// with selection [beta] gives selected {b=Beta} and available {a=Alpha}.
		ASC_CommonForm obj_commonForm = (ASC_CommonForm) form;
		Map<String, String> listTotalAvailableCols = a_hmColumns.get("totalAvailableCols");
		String[] str_selectedCols = obj_commonForm.getSelectedColumns();
		Map<String, String> listAvailableColumns = new HashMap<String, String>();
		Map<String, String> listSelectedColumns = new HashMap<String, String>();

		// Each column is compared with every selected name until the first match.
		listTotalAvailableCols.entrySet().stream().forEach(cols -> {
			boolean flag = false;
			if (str_selectedCols != null) {
				for (String selectedColumn : str_selectedCols) {
					if (cols.getValue().equalsIgnoreCase(selectedColumn)) {
						listSelectedColumns.put(cols.getKey(), cols.getValue());
						flag = true;
						break;

					}
				}
			}
			if (!flag) {
				listAvailableColumns.put(cols.getKey(), cols.getValue());
			}
		});

		// With no selection, selectedCols is removed instead of being left empty.
		if (str_selectedCols != null && str_selectedCols.length != 0) {
			a_hmColumns.put("selectedCols", listSelectedColumns);
		}
		else {
			a_hmColumns.remove("selectedCols");
		}
		a_hmColumns.put("availableCols", listAvailableColumns);

	}

	/**
	 * Loads the column chooser. It remembers the mobile flag in the session for the save step and
	 * publishes the selected and available columns.
	 */
	public String customiseColumnsSettings() throws Exception {
		HttpSession obj_session = request.getSession(false);
		String strModuleId = (String) obj_session.getAttribute("Module");
		String strSubModuleId = null;

		// "log" marks the mobile or authentication grid of the MSS and signing modules.
		String str_mobile = request.getParameter("mobile");

		
   
		 // The session keeps the flag until savedCustomiseColumns removes it.
		 if(str_mobile != null && str_mobile.equalsIgnoreCase("log")) {
			obj_session.setAttribute("mobile", str_mobile);
			 strSubModuleId = getSubModule(strModuleId, str_mobile);	 
		 
		 }else {
			 obj_session.removeAttribute("mobile");
			 strSubModuleId = getSubModule(strModuleId); 
		 }
		// The session must hold userDisplaySettings.
		ASC_UserDisplaySettings objUserDisplaySettings = (ASC_UserDisplaySettings) obj_session.getAttribute("userDisplaySettings");

		m_commonForm.setModuleLabel(getModuleLabel((String) obj_session.getAttribute("Module")));

		// The map must contain totalAvailableCols, which is used when nothing else is published.
		Map<String, Map<String, String>> hm_remainingAndSelectedCols = objUserDisplaySettings.getAvailableAndSelectedColumnsMap(strModuleId, strSubModuleId);

		Map<String, String> listTotalAvailableColumns = hm_remainingAndSelectedCols.get("totalAvailableCols");
		Map<String, String> listAvailableCols = null;
		Map<String, String> listSelectedCols = null;

		// selectedCols and availableCols are read only when the map holds more than the total
		// entry.
		if (hm_remainingAndSelectedCols != null && hm_remainingAndSelectedCols.size() > 1) {
			listSelectedCols = hm_remainingAndSelectedCols.get("selectedCols");
			listAvailableCols = hm_remainingAndSelectedCols.get("availableCols");
		}

		// Saved selection: both lists are published.
		if (listSelectedCols != null && !listSelectedCols.isEmpty()) {
			obj_session.setAttribute("list_selectedColumns", listSelectedCols);
			obj_session.setAttribute("list_availableColumns", listAvailableCols);
		}
		else if (listAvailableCols != null && !listAvailableCols.isEmpty()) {
			obj_session.setAttribute("list_availableColumns", listAvailableCols);
		}
		else {
			// With neither list, every column is offered as selected.
			obj_session.removeAttribute("list_availableColumns");
			obj_session.removeAttribute("list_selectedColumns");
			obj_session.setAttribute("list_selectedColumns", listTotalAvailableColumns);
		}

		return "customiseColsSettings";
	}

	/**
	 * Returns the result name of the customise columns view.
	 * 
	 * @return String
	 * @throws Exception
	 *             Error
	 */
	public String processCustomiseColumnsSetting() throws Exception {
		return "viewCustomise";
	}

	/**
	 * Loads the requested service certificate into the session for viewing.
	 * 
	 * @return String
	 * @throws Exception
	 */
	public String viewServiceCert() throws Exception {
		// Loads the certificate row named by the certId parameter and stores a viewer form as
		// certInfo for the view_certificate page.
		ASC_CommonDAO obj_DAO = ASC_CommonDAO.getInstance("ADSS.Module.COMMON");
		HttpSession obj_session = request.getSession(false);
		// The certificate text is handed to the viewer form unchanged.
		ServiceCertificate cert = obj_DAO.loadServiceCertificate(request.getParameter("certId"));

		ASC_CertificateViewerForm obj_CertActionForm = new ASC_CertificateViewerForm();
		obj_CertActionForm.loadCertificate(cert.getCertificate());
		obj_session.removeAttribute("certInfo");
		obj_session.setAttribute("certInfo", obj_CertActionForm);

		obj_DAO.clearSession();
		obj_DAO.closeSession();
		return "view_certificate";
	}

	/**
	 * Loads the requested certificate group into the session for viewing.
	 * 
	 * @return String
	 * @throws Exception
	 */
	public String viewGroup() throws Exception {
		// Stores a group viewer for the grpId parameter; on error the page is still returned, with
		// no groupViewerForm in the session.
		HttpSession obj_session = request.getSession(false);
		ASC_CommonDAO obj_commonDAO = ASC_CommonDAO.getInstance("ADSS.Module.COMMON");
		try {

			if (obj_session.getAttribute("groupViewerForm") != null) {
				obj_session.removeAttribute("groupViewerForm");
			}
			
			// Any earlier viewer form was removed first, so a failed load leaves none.
			ASC_GroupViewerForm obj_groupViewerForm = new ASC_GroupViewerForm(obj_commonDAO.loadCertificateGroup(request.getParameter("grpId")));
			obj_session.setAttribute("groupViewerForm", obj_groupViewerForm);

		} catch (Exception ex) {
			m_logger.logException(ex.getMessage(), ex);
		}
		finally {
			if (obj_commonDAO != null) {
				obj_commonDAO.clearSession();
				obj_commonDAO.closeSession("ADSS.Module.COMMON");
			}
		}

		return "view_group";

	}

	/**
	 * Sets the dN.
	 * 
	 * @param a_objDistinuishedName
	 *            the distinguished name
	 * @param a_lStrArrDN
	 *            the list receiving label and value pairs
	 */
	public static void setDN(Name a_objDistinuishedName, List<String[]> a_lStrArrDN) {
		// A null list is replaced by a local list that is dropped when the method returns, so
		// callers must pass a list.
		a_lStrArrDN = (a_lStrArrDN == null) ? new ArrayList<String[]>() : a_lStrArrDN;
		// Labels come from ASC_RdnUtils.RDN_LABELS by the upper-cased attribute type; an unknown
		// type gives a null label.
		for (RDN arr_rdn1 : a_objDistinuishedName.getRDNs()) {
			String str_rdn = arr_rdn1.toString();
			// Splits at the first '=' only, so "CN=Test CA" gives the CN label with "Test CA", and
			// any later '=' stays in the value; the value's RFC 2253 escapes ("\,") are undone.
			a_lStrArrDN.add(new String[] { (String) ASC_RdnUtils.RDN_LABELS.get(str_rdn.substring(0, str_rdn.indexOf("=")).toUpperCase()), str_rdn.substring(str_rdn.indexOf("=") + 1).replaceAll("\\\\(.)", "$1") });
		}
		// The whole list is reversed, including any entries the caller already put in it.
		Collections.reverse(a_lStrArrDN);
	}

	/**
	 * processCustomiseColumns.
	 * 
	 * @return String
	 * @throws Exception
	 */
	public String processCustomiseColumns() throws Exception {
		return "view_customise";
	}

	/**
	 * getSubModule.
	 * 
	 * @return String
	 */
	public String getSubModule(String a_moduleName) {
		// Maps a module ID to its transaction-log submodule ID, with the CRL manager mapped to its
		// CRL logs submodule. Comparison ignores case, and modules not listed give an empty
		// string.
		String strSubModuleId = "";

		m_logger.logDebug(" a_moduleName : " + a_moduleName);

		// Each branch pairs one module with one submodule; the order of the branches does not
		// matter.
		if (a_moduleName.equalsIgnoreCase("ADSS.Module.CERTIFICATION_SERVICE")) {
			strSubModuleId = "ADSS.SubModule.CERTIFICATION_SERVICE.TRANSACTION_LOGS";
		}

		else if (a_moduleName.equalsIgnoreCase("ADSS.Module.VERIFICATION_SERVICE")) {
			strSubModuleId = "ADSS.SubModule.VERIFICATION_SERVICE.TRANSACTION_LOGS";
		}

		else if (a_moduleName.equalsIgnoreCase("ADSS.Module.SIGNING_SERVICE")) {
			strSubModuleId = "ADSS.SubModule.SIGNING_SERVICE.TRANSACTION_LOGS";
		}
		else if (a_moduleName.equalsIgnoreCase("ADSS.Module.CRLMANAGER_SERVICE")) {
			strSubModuleId = "ADSS.SubModule.CRLMANAGER_SERVICE.CRL_LOGS";
		}

		else if (a_moduleName.equalsIgnoreCase("ADSS.Module.TSA_SERVICE")) {
			strSubModuleId = "ADSS.SubModule.TSA_SERVICE.TRANSACTION_LOGS";
		}

		else if (a_moduleName.equalsIgnoreCase("ADSS.Module.OCSP_SERVICE")) {
			strSubModuleId = "ADSS.SubModule.OCSP_SERVICE.TRANSACTION_LOGS";
		}

		else if (a_moduleName.equalsIgnoreCase("ADSS.Module.OCSP_REPEATER")) {
			strSubModuleId = "ADSS.SubModule.OCSP_REPEATER.TRANSACTION_LOGS";
		}

		else if (a_moduleName.equalsIgnoreCase("ADSS.Module.XKMS_SERVICE")) {
			strSubModuleId = "ADSS.SubModule.XKMS_SERVICE.TRANSACTION_LOGS";
		}
		else if (a_moduleName.equalsIgnoreCase("ADSS.Module.LTAN_SERVICE")) {
			strSubModuleId = "ADSS.SubModule.LTAN_SERVICE.TRANSACTION_LOGS";
		}
		else if (a_moduleName.equalsIgnoreCase("ADSS.Module.DECRYPTION_SERVICE")) {
			strSubModuleId = "ADSS.SubModule.DECRYPTION_SERVICE.TRANSACTION_LOGS";
		}
		else if (a_moduleName.equalsIgnoreCase("ADSS.Module.SCVP_SERVICE")) {
			strSubModuleId = "ADSS.SubModule.SCVP_SERVICE.TRANSACTION_LOGS";
		}
		else if (a_moduleName.equalsIgnoreCase("ADSS.Module.GATEWAY_SERVICE")) {
			strSubModuleId = "ADSS.SubModule.GATEWAY_SERVICE.TRANSACTION_LOGS";
		}
		else if (a_moduleName.equalsIgnoreCase("ADSS.Module.MSS_SERVICE")) {
			strSubModuleId = "ADSS.SubModule.MSS_SERVICE.TRANSACTION_LOGS";
		}

		// Monitor Module
		else if (a_moduleName.equalsIgnoreCase("ADSS.Module.OCSPMONITOR_SERVICE")) {
			strSubModuleId = "ADSS.SubModule.OCSPMONITOR_SERVICE.TRANSACTION_LOGS";
		}
		else if (a_moduleName.equalsIgnoreCase("ADSS.Module.GOSIGN_SERVICE")) {
			strSubModuleId = "ADSS.SubModule.GOSIGN_SERVICE.TRANSACTION_LOGS";
		}
		else if (a_moduleName.equalsIgnoreCase("ADSS.Module.RA_SERVICE")) {
			strSubModuleId = "ADSS.SubModule.RA_SERVICE.TRANSACTION_LOGS";
		}

		else if (a_moduleName.equalsIgnoreCase("ADSS.Module.RAS_SERVICE")) {
			strSubModuleId = "ADSS.SubModule.RAS_SERVICE.TRANSACTION_LOGS";
		}
		else if (a_moduleName.equalsIgnoreCase("ADSS.Module.SAM_SERVICE")) {
			strSubModuleId = "ADSS.SubModule.SAM_SERVICE.TRANSACTION_LOGS";
		}
		else if (a_moduleName.equalsIgnoreCase("ADSS.Module.CSP_SERVICE")) {
			strSubModuleId = "ADSS.SubModule.CSP_SERVICE.TRANSACTION_LOGS";
		} else if (a_moduleName.equalsIgnoreCase("ADSS.Module.HMAC_SERVICE")) {
			strSubModuleId = "ADSS.SubModule.HMAC_SERVICE.TRANSACTION_LOGS";
		}else if (a_moduleName.equalsIgnoreCase("ADSS.Module.NPKD_SERVICE")) {
			strSubModuleId = "ADSS.SubModule.NPKD_SERVICE.TRANSACTION_LOGS";
		}
		else if (a_moduleName.equalsIgnoreCase("ADSS.Module.SPOC_SERVICE")) {
			strSubModuleId = "ADSS.SubModule.SPOC_SERVICE.TRANSACTION_LOGS";
		}

		m_logger.logDebug("SUB-MODULE ID : " + strSubModuleId);
		return strSubModuleId;
	}
	
	/**
	 * Only the MSS and signing modules have mobile or authentication variants for "log"; every
	 * other pair falls back to getSubModule(module).
	 */
	public String getSubModule(String a_moduleName, String a_strMobile) {
		String strSubModuleId = "";

		// a_strMobile must not be null for these two modules.
		if (a_moduleName.equalsIgnoreCase("ADSS.Module.MSS_SERVICE") && a_strMobile.equalsIgnoreCase("log")) {
			strSubModuleId = "ADSS.SubModule.MSS_SERVICE.Mobile.TRANSACTION_LOGS";
		}
		else if (a_moduleName.equalsIgnoreCase("ADSS.Module.SIGNING_SERVICE") && a_strMobile.equalsIgnoreCase("log")) {
			strSubModuleId = "ADSS.SubModule.SIGNING_SERVICE.AUTHENTICATION_TRANSACTION_LOGS";
		}
		else {
			// Used for every other module, whatever a_strMobile holds.
			strSubModuleId = getSubModule(a_moduleName);
		}

		m_logger.logDebug("Mobile SUB-MODULE ID : " + strSubModuleId);
		return strSubModuleId;
	}

	/**
	 * getModuleLabel.
	 * 
	 * @return String
	 */
	public String getModuleLabel(String a_moduleName) {
		return this.getLabel(a_moduleName);
	}

  /**
   * Pairs a module name with its sort priority for getSortedEnabledModules.
   */
  private class ModuleBean implements Comparable
  {
    private int priority;
    private String moduleName;
    
    public ModuleBean(String a_strModuleName, int priority)
    {
      this.moduleName = a_strModuleName;
      this.priority = priority;
    }
    
    /**
     * @param priority the priority to set
     */
    public void setPriority(int priority)
    {
      this.priority = priority;
    }

    /**
     * @return the priority
     */
    public int getPriority()
    {
      return priority;
    }

    /**
     * @return the moduleName
     */
    public String getModuleName()
    {
      return moduleName;
    }

    /**
     * @param moduleName the moduleName to set
     */
    public void setModuleName(String moduleName)
    {
      this.moduleName = moduleName;
    }


    /**
     * Returns the priority difference, e.g. 3 against 1 gives 2, so lower priorities sort first.
     * Unknown modules have priority 0, sort ahead of all listed ones, and keep their original
     * order because Collections.sort is stable.
     */
    @Override
    public int compareTo(Object anotherModuleBean) throws ClassCastException 
    {
      if (!(anotherModuleBean instanceof ModuleBean))
        throw new ClassCastException("A ModuleBean object expected.");
      int otherModulePriority = ((ModuleBean) anotherModuleBean).getPriority();
      // Priorities run from 0 to 22, so the subtraction stays small.
      return this.priority - otherModulePriority;
    }
  }

  /**
   * Builds the breadcrumb prefix for the log viewer. For the signing, MSS and system-log modules
   * the log type picks the entry, and unlisted combinations give an empty string.
   */
  public static String logViewerLabel(String a_moduleName, String a_logType)
  {
    String strModuleLabel="";
    if (a_moduleName.equalsIgnoreCase("ADSS.Module.CERTIFICATION_SERVICE"))
    {
      strModuleLabel = "Certification Service > Transactions Log Viewer >";
    }
    else if (a_moduleName.equalsIgnoreCase("ADSS.Module.VERIFICATION_SERVICE"))
    {
      strModuleLabel = "Verification Service > Transactions Log Viewer >";
    }
    else if (a_moduleName.equalsIgnoreCase("ADSS.Module.SIGNING_SERVICE") && a_logType.equalsIgnoreCase("TRANSACTION_LOGS"))
    {
      strModuleLabel = "Signing Service > Transactions Log Viewer >";
    }
    else if (a_moduleName.equalsIgnoreCase("ADSS.Module.SIGNING_SERVICE") && a_logType.equalsIgnoreCase("AUTHENTICATION_TRANSACTION_LOGS"))
    {
      strModuleLabel = "Signing Service > Authentication Log >";
    }
    else if (a_moduleName.equalsIgnoreCase("ADSS.Module.CRLMANAGER_SERVICE"))
    {
      strModuleLabel = "CRL Monitor > CRL Logs >";
    }
    else if (a_moduleName.equalsIgnoreCase("ADSS.Module.TSA_SERVICE"))
    {
      strModuleLabel = "TSA Service > Transactions Log Viewer >";
    }
    else if (a_moduleName.equalsIgnoreCase("ADSS.Module.OCSP_SERVICE"))
    {
      strModuleLabel = "OCSP Service > Transactions Log Viewer >";
    }
    else if (a_moduleName.equalsIgnoreCase("ADSS.Module.OCSP_REPEATER"))
    {
      strModuleLabel = "OCSP Repeater > Transactions Log Viewer >";
    }
    else if (a_moduleName.equalsIgnoreCase("ADSS.Module.OCSPMONITOR_SERVICE"))
    {
      strModuleLabel = "OCSP Monitor > Transactions Log Viewer >";
    }
    else if (a_moduleName.equalsIgnoreCase("ADSS.Module.XKMS_SERVICE"))
    {
      strModuleLabel = "XKMS Service > Transactions Log Viewer >";
    }
    else if (a_moduleName.equalsIgnoreCase("ADSS.Module.LTAN_SERVICE"))
    {
      strModuleLabel = "LTANS Service > Transactions Log Viewer >";
    }
    else if (a_moduleName.equalsIgnoreCase("ADSS.Module.RA_SERVICE"))
    {
      strModuleLabel = "RA Service > Transactions Log Viewer >";
    }
    else if (a_moduleName.equalsIgnoreCase("ADSS.Module.DECRYPTION_SERVICE"))
    {
      strModuleLabel = "Decryption Service > Transactions Log Viewer >";
    }
    else if (a_moduleName.equalsIgnoreCase("ADSS.Module.SCVP_SERVICE"))
    {
      strModuleLabel = "SCVP Service > Transactions Log Viewer >";
    }
    else if (a_moduleName.equalsIgnoreCase("ADSS.Module.GATEWAY_SERVICE"))
    {
      strModuleLabel = "Gateway Service > Transactions Log Viewer >";
    }    
    else if (a_moduleName.equalsIgnoreCase("ADSS.Module.MSS_SERVICE")&& a_logType.equalsIgnoreCase("MOBILE_TRANSACTION_LOGS"))
    {
      // The MSS mobile check comes before the general MSS entry, so mobile logs get their own
      // label.
      strModuleLabel = "MSSP Service > Mobile Log Viewer >";
    }    
    else if (a_moduleName.equalsIgnoreCase("ADSS.Module.MSS_SERVICE"))
    {
      strModuleLabel = "MSSP Service > Transactions Log Viewer >";
    }   
    else if (a_moduleName.equalsIgnoreCase("ADSS.Module.GOSIGN_SERVICE"))
    {
      strModuleLabel = "Go>Sign Service > Transactions Log Viewer >";
    }
    else if (a_moduleName.equalsIgnoreCase("ADSS.Module.SYSTEM_LOGS") && a_logType.equalsIgnoreCase("OPERATIONAL_LOGS"))
    {
      strModuleLabel = "System Logs > Operational Logs >";
    }         
    else if (a_moduleName.equalsIgnoreCase("ADSS.Module.SYSTEM_LOGS") && a_logType.equalsIgnoreCase("EVENT_LOGS"))
    {
      strModuleLabel = "System Logs > Event Logs >";
    }
    
    else if (a_moduleName.equalsIgnoreCase("ADSS.Module.RAS_SERVICE"))
    {
      strModuleLabel = "RAS Service > Transactions Log Viewer >";
    }
    else if (a_moduleName.equalsIgnoreCase("ADSS.Module.SAM_SERVICE"))
    {
      strModuleLabel = "SAM Service > Transactions Log Viewer >";
    }
    else if (a_moduleName.equalsIgnoreCase("ADSS.Module.CSP_SERVICE"))
    {
      strModuleLabel = "CSP Service > Transactions Log Viewer >";
    }
	else if (a_moduleName.equalsIgnoreCase("ADSS.Module.HMAC_SERVICE"))
    {
      strModuleLabel = "HMAC Service > Transactions Log Viewer >";
    }
	else if (a_moduleName.equalsIgnoreCase("ADSS.Module.NPKD_SERVICE"))
    {
      strModuleLabel = "NPKD Service > Transactions Log Viewer >";
    }
	else if (a_moduleName.equalsIgnoreCase("ADSS.Module.SPOC_SERVICE"))
    {
      strModuleLabel = "SPOC Service > Transactions Log Viewer >";
    }
    return strModuleLabel;
  }
  
  /** 
   * Gets the names of specified columns separated by comma.
   * @param a_strArrColNames names of columns. 
   * @return a <code>String</code> of columns separated by comma.
   */
  private String getColumnsNameString(String[] a_strArrColNames)
  {
    // Joins with commas and no spaces; null gives "" and [A, B] gives "A,B".
    String str_output = "";
    if(a_strArrColNames != null){
      for (int i=0; i < a_strArrColNames.length; i++)
      {
        // No comma after the last name.
        if(i != a_strArrColNames.length - 1 )
          str_output = str_output+a_strArrColNames[i]+",";
        else
          str_output = str_output+a_strArrColNames[i];
      }
    }
    return str_output;
  }
  
  /**
   * Gets list of web service addresses.
   * @param obj_DAO object of DAO class.
   * @return a list of addresses.
   */
  public List<String> getWebServiceAddressesList(ASC_CommonDAO obj_DAO)
  {
    // Splits the service-instance global setting on commas, keeping any spaces around them.
    GlobalSetting obj_globalSetting = obj_DAO.loadGlobalSetting("ADSS_SERVICE_INSTANCE");
    List<String> list_WebServiceAddresses = null;
    // A null value gives null instead of an empty list.
    if(obj_globalSetting.getParameterValue() != null)
    {
      String[] a_arrServerNamesList = obj_globalSetting.getParameterValue().split(",");
      
      list_WebServiceAddresses = new ArrayList<String>();
      for (String a_arrServerName : a_arrServerNamesList)
      {
        list_WebServiceAddresses.add(a_arrServerName);
      }
    }
    return list_WebServiceAddresses;
  }

  /**
   * Value of the purpose constant with the given name.
   */
  protected String getPurposeValue(String purposeKey)
  {
    // valueOf throws IllegalArgumentException for a key that is not a constant name.
    return ASC_PurposeEnum.valueOf(purposeKey).getValue();
  }
  
  /**
   * Per-module error code for an empty upload; unlisted modules give "", which the caller still
   * passes on as the message key.
   */
  private String getErrorCodeOnFileImportFailure(String a_moduleName)
  {
    String strErrorCode="";
    if(a_moduleName.equalsIgnoreCase("ADSS.Module.CERTIFICATION_SERVICE"))
    {
      strErrorCode = "03006";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.VERIFICATION_SERVICE"))
    {
      strErrorCode = "02006";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.SIGNING_SERVICE"))
    {
      strErrorCode = "01005";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.CRLMANAGER_SERVICE"))
    {
      strErrorCode = "23005";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.TSA_SERVICE"))
    {
      strErrorCode = "05005";
    } 
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.OCSP_SERVICE"))
    {
      strErrorCode = "04005";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.XKMS_SERVICE"))
    {
      strErrorCode = "06005";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.LTAN_SERVICE"))
    {
      strErrorCode = "08005";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.DECRYPTION_SERVICE"))
    {
      strErrorCode = "09005";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.SCVP_SERVICE"))
    {
      strErrorCode = "07005";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.GATEWAY_SERVICE"))
    {
      strErrorCode = "10015";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.MSS_SERVICE"))
    {
      strErrorCode = "11011";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.GOSIGN_SERVICE"))
    {
      strErrorCode = "13032";
    }
    return strErrorCode;
  }
  
  /**
   * Per-module error code for an archive whose file is not CSV; unlisted modules give "".
   */
  private String getErrorCodeOnNonScvArchiveFile(String a_moduleName)
  {
    String strErrorCode="";
    if(a_moduleName.equalsIgnoreCase("ADSS.Module.CERTIFICATION_SERVICE"))
    {
      strErrorCode = "03047";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.VERIFICATION_SERVICE"))
    {
      strErrorCode = "02030";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.SIGNING_SERVICE"))
    {
      strErrorCode = "01030";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.CRLMANAGER_SERVICE"))
    {
      strErrorCode = "23038";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.TSA_SERVICE"))
    {
      strErrorCode = "05024";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.OCSP_SERVICE"))
    {
      strErrorCode = "04031";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.XKMS_SERVICE"))
    {
      strErrorCode = "06024";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.LTAN_SERVICE"))
    {
      strErrorCode = "08025";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.DECRYPTION_SERVICE"))
    {
      strErrorCode = "09022";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.SCVP_SERVICE"))
    {
      strErrorCode = "07027";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.GATEWAY_SERVICE"))
    {
      strErrorCode = "10021";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.MSS_SERVICE"))
    {
      strErrorCode = "11031";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.GOSIGN_SERVICE"))
    {
      strErrorCode = "13033";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.OCSPMONITOR_SERVICE"))
    {
      strErrorCode = "12030";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.RA_SERVICE"))
    {
      strErrorCode = "14006";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.SYSTEM_LOGS"))
    {
      strErrorCode = "27011";
    }
    return strErrorCode;
  }
  
  /**
   * Maps verifySignature's exception texts to codes 31001 to 31004; any other text gives "".
   */
  private String getErrorCodeForInvalidSignature(String a_errorMessage)
  {
    String strErrorCode="";
    if(a_errorMessage.equals("Invalid File Format"))
    {
      strErrorCode = "31001";
    }
    else if(a_errorMessage.equals("Signer Info not found"))
    {
      strErrorCode = "31002";
    }
    else if(a_errorMessage.equals("Signer Certificate not found"))
    {
      strErrorCode = "31003";
    }
    else if(a_errorMessage.equals("Signature can't be verified"))
    {
      strErrorCode = "31004";
    }
    return strErrorCode;
  }
  
  /**
   * Per-module error code for an archive path that does not exist; unlisted modules give "".
   */
  private String getErrorCodeForInvalidFilePath(String a_moduleName)
  {
    String strErrorCode="";
    if(a_moduleName.equalsIgnoreCase("ADSS.Module.CERTIFICATION_SERVICE"))
    {
      strErrorCode = "03049";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.VERIFICATION_SERVICE"))
    {
      strErrorCode = "02031";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.SIGNING_SERVICE"))
    {
      strErrorCode = "01031";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.CRLMANAGER_SERVICE"))
    {
      strErrorCode = "23040";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.TSA_SERVICE"))
    {
      strErrorCode = "05025";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.OCSP_SERVICE"))
    {
      strErrorCode = "04032";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.XKMS_SERVICE"))
    {
      strErrorCode = "06025";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.LTAN_SERVICE"))
    {
      strErrorCode = "08026";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.DECRYPTION_SERVICE"))
    {
      strErrorCode = "09023";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.SCVP_SERVICE"))
    {
      strErrorCode = "07028";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.GATEWAY_SERVICE"))
    {
      strErrorCode = "10011";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.MSS_SERVICE"))
    {
      strErrorCode = "11035";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.RA_SERVICE"))
    {
      strErrorCode = "14048";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.GOSIGN_SERVICE"))
    {
      strErrorCode = "13034";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.OCSPMONITOR_SERVICE"))
    {
      strErrorCode = "12031";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.SYSTEM_LOGS"))
    {
      strErrorCode = "27002";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.HMAC_SERVICE"))
    {
      strErrorCode = "36018";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.NPKD_SERVICE"))
    {
      strErrorCode = "37008";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.SPOC_SERVICE"))
    {
      strErrorCode = "38008";
    }
    return strErrorCode;
  }
  
  /**
   * Per-module error code when temporary records cannot be deleted; unlisted modules give "".
   */
  private String getErrorCodeOnDeletingTemporaryTableRecord(String a_moduleName)
  {
    String strErrorCode="";
    if(a_moduleName.equalsIgnoreCase("ADSS.Module.CERTIFICATION_SERVICE"))
    {
      strErrorCode = "03009";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.VERIFICATION_SERVICE"))
    {
      strErrorCode = "02009";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.SIGNING_SERVICE"))
    {
      strErrorCode = "01008";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.CRLMANAGER_SERVICE"))
    {
      strErrorCode = "23008";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.TSA_SERVICE"))
    {
      strErrorCode = "05008";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.OCSP_SERVICE"))
    {
      strErrorCode = "04008";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.XKMS_SERVICE"))
    {
      strErrorCode = "06008";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.LTAN_SERVICE"))
    {
      strErrorCode = "08008";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.DECRYPTION_SERVICE"))
    {
      strErrorCode = "09008";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.SCVP_SERVICE"))
    {
      strErrorCode = "07008";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.GATEWAY_SERVICE"))
    {
      strErrorCode = "10017";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.MSS_SERVICE"))
    {
      strErrorCode = "11013";
    }
    return strErrorCode;
  }
  
  /**
   * Returns the same code for each module as getErrorCodeOnDeletingTemporaryTableRecord.
   */
  private String getErrorCodeOnFileComparison(String a_moduleName)
  {
    String strErrorCode="";
    if(a_moduleName.equalsIgnoreCase("ADSS.Module.CERTIFICATION_SERVICE"))
    {
      strErrorCode = "03009";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.VERIFICATION_SERVICE"))
    {
      strErrorCode = "02009";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.SIGNING_SERVICE"))
    {
      strErrorCode = "01008";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.CRLMANAGER_SERVICE"))
    {
      strErrorCode = "23008";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.TSA_SERVICE"))
    {
      strErrorCode = "05008";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.OCSP_SERVICE"))
    {
      strErrorCode = "04008";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.XKMS_SERVICE"))
    {
      strErrorCode = "06008";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.LTAN_SERVICE"))
    {
      strErrorCode = "08008";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.DECRYPTION_SERVICE"))
    {
      strErrorCode = "09008";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.SCVP_SERVICE"))
    {
      strErrorCode = "07008";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.GATEWAY_SERVICE"))
    {
      strErrorCode = "10017";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.MSS_SERVICE"))
    {
      strErrorCode = "11013";
    }
    return strErrorCode;
  }

  /**
   * Returns the names of the enabled modules sorted by their priority.
   * @return sorted enabled module names.
   * @throws Exception If an error occurs.
   */
  public String[] getSortedEnabledModules() throws Exception
  {
    // Licensed module names, before sorting.
    String[] str_modules = ASC_LicensingManager.getEnabledModuleNames();
    List<ModuleBean> list_moduleNames = new ArrayList<ModuleBean>();
    ModuleBean obj_moduleBean;
    List<String> list_sortedModuleNames = new ArrayList<String>();
    
    for(String str_moduleName: str_modules)
    {      
      // Each name gets its priority from getModulePriority.
      obj_moduleBean = new ModuleBean(str_moduleName, getModulePriority(str_moduleName));
      
      list_moduleNames.add(obj_moduleBean);
    }
    
    // Lowest priority first, e.g. TSA_SERVICE (5) before KEY_MANAGER (15).
    Collections.sort(list_moduleNames);    
    
    for(Object object: list_moduleNames)
    {
      obj_moduleBean = (ModuleBean)object;
      list_sortedModuleNames.add(obj_moduleBean.getModuleName());
      m_logger.logDebug("Module Name: "+obj_moduleBean.getModuleName()+" Priority: "+obj_moduleBean.getPriority());
    }
    
    String[] str_arrModuleNames = new String[list_sortedModuleNames.size()];
    list_sortedModuleNames.toArray(str_arrModuleNames);  
    return str_arrModuleNames;
  }

  /**
   * Works on a copy, so removing the two SSL authentication purposes leaves the cached list
   * intact.
   */
  protected List<ASC_PurposeEnum> getPurposeEnumListWithoutSSLAuth()
  {
    List<ASC_PurposeEnum> purposeListWithoutSSLAuth = new ArrayList<ASC_PurposeEnum>(getPurposeEnumList());
    purposeListWithoutSSLAuth.remove(ASC_PurposeEnum.SSL_CLIENT_AUTHENTICATION);
    purposeListWithoutSSLAuth.remove(ASC_PurposeEnum.SSL_SERVER_AUTHENTICATION);
    return purposeListWithoutSSLAuth;
  }

  /**
   * Removes HMAC and the key-encrypting and data-encrypting key purposes from a copy.
   */
  protected List<ASC_PurposeEnum> getPurposeEnumList()
  {
    List<ASC_PurposeEnum> purposeListWithoutHMAC = new ArrayList<ASC_PurposeEnum>(getPurposeEnumListWithHMAC());
    purposeListWithoutHMAC.remove(ASC_PurposeEnum.HMAC);
	purposeListWithoutHMAC.remove(ASC_PurposeEnum.KEY_ENCRYPTING_KEY);
	purposeListWithoutHMAC.remove(ASC_PurposeEnum.DATA_ENCRYPTING_KEY);
    return purposeListWithoutHMAC;
  }
  /**
   * Copy without MSSP response signing.
   */
  protected List<ASC_PurposeEnum> getPurposeEnumListWithHMAC()
  {
    List<ASC_PurposeEnum> purposeListWithoutMSSPResp = new ArrayList<ASC_PurposeEnum>(getPurposeEnumListWithHMACMSSPResp());
    purposeListWithoutMSSPResp.remove(ASC_PurposeEnum.MSSP_RESPONSE_SIGNING);
    return purposeListWithoutMSSPResp;
  }
    /**
     * All purposes except UNKNOWN and the three CV-certificate purposes, built on first use.
     * Callers get the cached list itself, not a copy, so changing it changes what every later
     * caller sees.
     */
    protected List<ASC_PurposeEnum> getPurposeEnumListWithHMACMSSPResp(){
        if(m_listCertificatePurposesWithoutUnknown == null){   
            m_listCertificatePurposesWithoutUnknown = new ArrayList<>(Arrays.asList(ASC_PurposeEnum.values())) ;
            m_listCertificatePurposesWithoutUnknown.remove(ASC_PurposeEnum.UNKNOWN);
            m_listCertificatePurposesWithoutUnknown.remove(ASC_PurposeEnum.COUNTRY_VERIFYING_CA);
            m_listCertificatePurposesWithoutUnknown.remove(ASC_PurposeEnum.DOCUMENT_VERIFIER_CA);
            m_listCertificatePurposesWithoutUnknown.remove(ASC_PurposeEnum.INSPECTION_SYSTEM);
        }
        return m_listCertificatePurposesWithoutUnknown;
    }
    /**
     * This and the following helpers return a new list of fixed purposes on each call.
     */
    public List<ASC_PurposeEnum> getCvCertPurposeEnumList(){
        ArrayList<ASC_PurposeEnum> cvCertpurposeList = new ArrayList<>();
        cvCertpurposeList.add(ASC_PurposeEnum.COUNTRY_VERIFYING_CA);
        return cvCertpurposeList;
    }
    
    /**
     * All three CV-certificate purposes for templates.
     */
    public List<ASC_PurposeEnum> getCvCertTemplatePurposeList(){
        ArrayList<ASC_PurposeEnum> cvCertpurposeList = new ArrayList<>();
        cvCertpurposeList.add(ASC_PurposeEnum.COUNTRY_VERIFYING_CA);
        cvCertpurposeList.add(ASC_PurposeEnum.DOCUMENT_VERIFIER_CA);
        cvCertpurposeList.add(ASC_PurposeEnum.INSPECTION_SYSTEM);
        return cvCertpurposeList; 
    }
    
    /**
     * Only the document verifier CA purpose.
     */
    public List<ASC_PurposeEnum> getDvCertPurposeEnumList(){
        ArrayList<ASC_PurposeEnum> dvCertpurposeList = new ArrayList<>();
        dvCertpurposeList.add(ASC_PurposeEnum.DOCUMENT_VERIFIER_CA);
        return dvCertpurposeList; 
    }
    
    public List<ASC_PurposeEnum> getDvCertTemplatePurposeList(){
        ArrayList<ASC_PurposeEnum> dvCertpurposeList = new ArrayList<>();
        dvCertpurposeList.add(ASC_PurposeEnum.DOCUMENT_VERIFIER_CA);
        dvCertpurposeList.add(ASC_PurposeEnum.INSPECTION_SYSTEM);
        return dvCertpurposeList; 
    }
    
    /**
     * The CSCA, DS and master-list-signing purposes for certificates.
     */
    public List<ASC_PurposeEnum> getCSCACertPurposeEnumList(){
        ArrayList<ASC_PurposeEnum> cscaCertpurposeList = new ArrayList<>();
        cscaCertpurposeList.add(ASC_PurposeEnum.CSCA);
        cscaCertpurposeList.add(ASC_PurposeEnum.DS);
        cscaCertpurposeList.add(ASC_PurposeEnum.MASTER_LIST_SIGNING);
        return cscaCertpurposeList;        
    }  
    
    /**
     * Same three purposes for templates.
     */
    public List<ASC_PurposeEnum> getCSCACertTemplatePurposeEnumList(){
        ArrayList<ASC_PurposeEnum> cscaCertpurposeList = new ArrayList<>();
        cscaCertpurposeList.add(ASC_PurposeEnum.CSCA);
        cscaCertpurposeList.add(ASC_PurposeEnum.DS);
        cscaCertpurposeList.add(ASC_PurposeEnum.MASTER_LIST_SIGNING);
        return cscaCertpurposeList;        
    }  
    
    /**
     * A new, modifiable list of all access-right constants on each call.
     */
    public List<ASC_CvCertAccessRights> getListCvCertAccessRights(){
        return new ArrayList<>(Arrays.asList(ASC_CvCertAccessRights.values()));
    }
    
    /**
     * A new, modifiable list of all CV profile attributes on each call.
     */
    public List<ASC_CvProfileAttributes> getListCvProfileEnum(){
        return new ArrayList<>(Arrays.asList(ASC_CvProfileAttributes.values()));
    }        
    
    /**
     * Fixed display order for licensed modules, from 1 to 22. Names are short forms without a
     * prefix, compared ignoring case, and unknown names get 0.
     */
    private int getModulePriority(String a_strModuleName){
        
        int a_modulePriority=0;

        if (a_strModuleName.equalsIgnoreCase("SIGNING_SERVICE")){
            a_modulePriority= 1;
        }
        else if (a_strModuleName.equalsIgnoreCase("VERIFICATION_SERVICE")){
            a_modulePriority= 2;
        }
        
        else if (a_strModuleName.equalsIgnoreCase("CERTIFICATION_SERVICE")){
            a_modulePriority= 3;
        }
        
        else if (a_strModuleName.equalsIgnoreCase("OCSP_SERVICE")){
            a_modulePriority= 4;
        }

        else if (a_strModuleName.equalsIgnoreCase("TSA_SERVICE")){
            a_modulePriority= 5;
        }

        else if (a_strModuleName.equalsIgnoreCase("XKMS_SERVICE")){
            a_modulePriority= 6;
        }
        else if (a_strModuleName.equalsIgnoreCase("SCVP_SERVICE")){
            a_modulePriority= 7;
        }

        else if (a_strModuleName.equalsIgnoreCase("LTAN_SERVICE")){
            a_modulePriority= 8;
        }

        else if (a_strModuleName.equalsIgnoreCase("DECRYPTION_SERVICE")){
            a_modulePriority= 9;
        }        
        
        else if (a_strModuleName.equalsIgnoreCase("VERIFICATION_GATEWAY")){
            a_modulePriority= 10;
        } 
        
        else if (a_strModuleName.equalsIgnoreCase("MSSP_SERVICE")){
            a_modulePriority= 11;
        } 
        
        else if (a_strModuleName.equalsIgnoreCase("OCSPMONITOR_SERVICE")){
            a_modulePriority= 12;
        } 
        
        else if (a_strModuleName.equalsIgnoreCase("GOSIGN_SERVICE")){
            a_modulePriority= 13;
        }        
        
        else if (a_strModuleName.equalsIgnoreCase("RA_SERVICE")){
            a_modulePriority= 14;
        }        
        
        else if (a_strModuleName.equalsIgnoreCase("KEY_MANAGER")){
            a_modulePriority= 15;
        }
        
        else if (a_strModuleName.equalsIgnoreCase("TRUST_MANAGER")){
            a_modulePriority= 16;
        }
        
        else if (a_strModuleName.equalsIgnoreCase("CRLMANAGER_SERVICE")){
            a_modulePriority= 17;
        }
        
        else if (a_strModuleName.equalsIgnoreCase("GLOBAL_SETTINGS")){
            a_modulePriority= 18;
        }
        
        else if (a_strModuleName.equalsIgnoreCase("MANAGE_CAS")){
            a_modulePriority= 19;
        }        
        else if (a_strModuleName.equalsIgnoreCase("ACCESS_CONTROL")){
            a_modulePriority= 20;
        }        

        else if (a_strModuleName.equalsIgnoreCase("RELYING_PARTIES")){
            a_modulePriority= 21;
        }        

        else if (a_strModuleName.equalsIgnoreCase("APPROVAL_MANAGER")){
            a_modulePriority= 22;
        }        
        
        return a_modulePriority;        
    }
    
    /**
     * All extended key usages except UNKNOWN, in declaration order.
     */
    protected List<ASC_ExtendedKeyUsageEnum> getExtendedKeyUsageEnumList(){
        ArrayList<ASC_ExtendedKeyUsageEnum> extendedKeyUsageListWithoutUnknown = new ArrayList<ASC_ExtendedKeyUsageEnum>(Arrays.asList(ASC_ExtendedKeyUsageEnum.values()));
        extendedKeyUsageListWithoutUnknown.remove(ASC_ExtendedKeyUsageEnum.UNKNOWN);
        return extendedKeyUsageListWithoutUnknown;
    }
        
    /**
     * When ALERT_SYSTEM_CHANGE is TRUE, builds alert properties and sends a system-change alert.
     * APPROVAL_REQUIRED goes to Security Officer users, CHANGE_REJECTED to the creator,
     * CHANGE_APPROVED to sendApprovalAlert, and other types to the configured recipients, with the
     * acting operator removed. Every exception is swallowed, so an alert failure never fails the
     * calling operation.
     */
    public void sendSystemAlert(String a_strModuleId, String a_strSubmoduleId, String a_strOperationId, ASC_Form a_form, String a_strCreatedBy, String a_strApproveRejectedBy, String a_strAlertType) {        
        ASC_CommonDAO obj_commonDao = null;
         try{
            String str_recipients;
            
            obj_commonDao = new ASC_CommonDAO("ADSS.Module.COMMON");
            // Read fresh on each call, so a changed setting takes effect at once.
            Properties prop_globalSettings=obj_commonDao.getGlobalSettings();
            if(prop_globalSettings!=null){
                String str_systemAlerts=prop_globalSettings.getProperty("ALERT_SYSTEM_CHANGE");        
                // Only "TRUE", ignoring case, sends alerts.
                if(str_systemAlerts!=null && str_systemAlerts.equalsIgnoreCase("TRUE")){
                    // The actionform bundle holds the module, submodule and operation labels.
                    Properties props_actionForm = ASC_Util.getResourceBundle("actionform", null);

                    String str_recordDetail = null;
                    // Key field values of the form, one "label: value<br>" line each.
                    str_recordDetail = getRecordDetail(a_strModuleId, a_strSubmoduleId, a_form, props_actionForm);
                    str_recipients=null;

                    // Set alert properties
                    Properties obj_props = new Properties();
                    // Properties rejects null values, so a module or operation key missing from
                    // the bundle throws here, and through the catch below no alert is sent.
                    if (a_strModuleId != null && !a_strModuleId.isEmpty()){
                        obj_props.setProperty("MODULE_ID", props_actionForm.getProperty(a_strModuleId));            
                    }
                    else{
                        obj_props.setProperty("MODULE_ID", "N/A");             
                    }
                    if (a_strSubmoduleId != null && !a_strSubmoduleId.isEmpty()){
                        // A submodule equal to the module is shown as "N/A".
                        if(a_strSubmoduleId.equalsIgnoreCase(a_strModuleId)){
                            obj_props.setProperty("SUB_MODULE_ID", "N/A");            
                        }
                        else{
                            obj_props.setProperty("SUB_MODULE_ID", props_actionForm.getProperty(a_strSubmoduleId));    
                        }
                    }
                    else{
                        obj_props.setProperty("SUB_MODULE_ID", "N/A");             
                    }

                    // The operation label key is "<submodule>.<op>", or "<module>.<op>" without a
                    // submodule.
                    if (a_strOperationId != null && !a_strOperationId.isEmpty()){
                        String str_operationIdKey=null;
                        if (a_strSubmoduleId != null && !a_strSubmoduleId.isEmpty()){
                            str_operationIdKey=a_strSubmoduleId + "." + a_strOperationId;
                        }
                        else if (a_strModuleId != null && !a_strModuleId.isEmpty()){
                            str_operationIdKey=a_strModuleId + "." + a_strOperationId;
                        }
                        // An operation with neither module nor submodule makes the key null.
                        obj_props.setProperty("OPERATION_TYPE", props_actionForm.getProperty(str_operationIdKey));
                    }
                    else{
                        obj_props.setProperty("OPERATION_TYPE", "N/A"); 
                    }

                    if (a_strCreatedBy != null && !a_strCreatedBy.isEmpty()){
                        obj_props.setProperty("OPERATOR_ID", a_strCreatedBy);        
                    }
                    else{
                        obj_props.setProperty("OPERATOR_ID", "N/A");
                    }

                    if (str_recordDetail != null && !str_recordDetail.isEmpty()){
                        obj_props.setProperty("RECORD_INFO", str_recordDetail);
                        // The SMS text turns "<br>" line ends into ", " and cuts at the last
                        // comma: "Name: A<br>Id: 7<br>" becomes "Name: A, Id: 7".
                        String str_smsRecordInfo=str_recordDetail.replaceAll("<br>",", ");
                        str_smsRecordInfo=str_smsRecordInfo.substring(0,str_smsRecordInfo.lastIndexOf(","));
                        obj_props.setProperty("SMS_RECORD_INFO", str_smsRecordInfo);     
                    }
                    else{
                        obj_props.setProperty("RECORD_INFO", "N/A");        
                        obj_props.setProperty("SMS_RECORD_INFO", "N/A");        
                    }

                    // Date with time zone, formatted by ASC_CommonUtil.
                    obj_props.setProperty("DATE", ASC_CommonUtil.composeDateWithTimeZone(new Date()));

                    //to check recipients of Email
                    if(a_strAlertType.equalsIgnoreCase("APPROVAL_REQUIRED")){
                        // Approval requests go to Security Officer users, minus the creator.
                        str_recipients = getSecurityOfficerOperators();            
                        
                        if(str_recipients != null && !str_recipients.isEmpty()){
                            str_recipients = skipUser(a_strCreatedBy,str_recipients);
                        }
                        
                        obj_props.setProperty("ALERT_TYPE", "adss.notification.system.change.approval");
                    }
                    
                    else if(a_strAlertType.equalsIgnoreCase("CHANGE_REJECTED")){
                        // Rejections go only to the operator who made the change, and name the
                        // rejecting operator.
                        str_recipients = a_strCreatedBy;            
                        obj_props.setProperty("OPERATOR_ID", a_strApproveRejectedBy);
                        obj_props.setProperty("ALERT_TYPE", "adss.notification.system.change.rejection");
                        
                    }
                    
                    else if(a_strAlertType.equalsIgnoreCase("CHANGE_APPROVED")){
                        // LogID comes from getOperationalLogLastId before the approval alerts are
                        // sent.
                        obj_props.put("LogID", Long.toString(getOperationalLogLastId()));
                        sendApprovalAlert(a_strApproveRejectedBy, a_strCreatedBy, obj_props, prop_globalSettings);            
                        return;
                    }
                    
                    else {                    
                        // General alerts go to the configured recipients, minus the creator.
                        str_recipients = prop_globalSettings.getProperty("ALERT_SYSTEM_CHANGE_USERS");

                        if(str_recipients != null && !str_recipients.isEmpty()){
                            str_recipients = skipUser(a_strCreatedBy,str_recipients);
                        }
                        
                        // Service start, stop and restart use the services notification; all other
                        // operations use the configurations one.
                        if(a_strOperationId.equalsIgnoreCase("START") || a_strOperationId.equalsIgnoreCase("STOP") || a_strOperationId.equalsIgnoreCase("RESTART") || a_strOperationId.equalsIgnoreCase("RESTART_ALL")){
                            obj_props.setProperty("ALERT_TYPE", "adss.notification.system.change.services");
                        }
                        else{
                            obj_props.setProperty("ALERT_TYPE", "adss.notification.system.change.configurations");
                        }            
                        obj_props.put("LogID", Long.toString(getOperationalLogLastId()));
                    }

                    // A null recipient list, e.g. OTHERS with no configured recipients, throws in
                    // setProperty and no alert is sent.
                    obj_props.setProperty("ALERT_RECIPIENTS", str_recipients);
                    // Hands the completed properties to the alert manager.
                    ASC_AlertManager.sendSystemChangeAlert(obj_props);
                }
            }
         }
         catch(Exception ex){            
            
         }finally{
             try {
                if (obj_commonDao != null) {
                    obj_commonDao.clearSession();         
                    obj_commonDao.closeSession("ADSS.Module.COMMON");
                }
            } catch (Exception ex) {
            }
        } 
    }
 
    /**
     * Returns the first value of the DAO's operational-log ID query, or null on any error,
     * including an empty result.
     */
    private Long getOperationalLogLastId() {
        ASC_CommonDAO obj_commonDao = null;  
         Long l_logId;
        try{
            obj_commonDao = new ASC_CommonDAO("ADSS.Module.COMMON");
            
            List list =  obj_commonDao.getOperationalLogId();
            // The first element of the query result is taken as the log ID.
            l_logId = (Long) list.get(0);            
            
        }catch (Exception ex){
            // The finally block still closes the session before null is returned.
            return null;
        }finally{
            try {
                if (obj_commonDao != null) {
                    obj_commonDao.clearSession();         
                    obj_commonDao.closeSession("ADSS.Module.COMMON");
                }
            } catch (Exception ex) {
            }
        }

        return l_logId;
    }
        
    /**
     * Sends two alerts: an approval notice to the operator who made the change, then a
     * configuration notice to the configured recipients minus both the approver and that operator,
     * only if anyone is left.
     */
    private void sendApprovalAlert(String a_strApprovedBy, String a_strPerfomedBy, Properties a_props, 	Properties a_propsGlobalSettings)throws Exception{
        // Send alert to operator who performed the task            
        a_props.setProperty("OPERATOR_ID", a_strApprovedBy);
        a_props.setProperty("ALERT_TYPE", "adss.notification.system.change.approved");        
        a_props.setProperty("ALERT_RECIPIENTS", a_strPerfomedBy);
        ASC_AlertManager.sendSystemChangeAlert(a_props);

        // Send alert to system alert receipients. The operator who approved the task will be excluded.
        String str_recipients = a_propsGlobalSettings.getProperty("ALERT_SYSTEM_CHANGE_USERS");   
        // Removes both operators so neither receives a second alert.
        if(str_recipients != null && !str_recipients.isEmpty()){
            
            // skip the approved by user from receipient list
            str_recipients = skipUser(a_strApprovedBy, str_recipients);
            
            // skip the perfomed by user from receipient list
            str_recipients = skipUser(a_strPerfomedBy, str_recipients);
        }
        
        // Skipped when nobody is left after the removals.
        if(str_recipients != null && !str_recipients.isEmpty()){
            a_props.setProperty("OPERATOR_ID", a_strPerfomedBy);
            a_props.setProperty("ALERT_TYPE", "adss.notification.system.change.configurations");
            a_props.setProperty("ALERT_RECIPIENTS", str_recipients);
            ASC_AlertManager.sendSystemChangeAlert(a_props);    
        }
    }
    
    /**
     * Removes every case-insensitive match of a user from a comma list without trimming:
     * skipUser("bob", "alice,Bob,carol") gives "alice,carol", and removing the only entry gives
     * "".
     */
    private String skipUser(String a_strUser,  String a_strRecipients){
        String str_newRecipients = "";
        
        String[] str_arrRecipients = a_strRecipients.split(",");
        for (String str_arrRecipient : str_arrRecipients){
                if (!a_strUser.equalsIgnoreCase(str_arrRecipient)){
                        str_newRecipients += str_arrRecipient + ",";
                }
        }
        
        // Drops the trailing comma left by the loop.
        if(str_newRecipients != null && !str_newRecipients.isEmpty()){
            str_newRecipients = str_newRecipients.substring(0,str_newRecipients.lastIndexOf(","));
        }
        
        return str_newRecipients;
    }
    
    /**
     * Builds "label: value<br>" lines from the comma-separated property names under
     * "<module>.KEY_PROPERTIES". Each value comes from the form's "get<Name>" getter, which must
     * return a String. Entries named "NONE", names the form has no getter for (forms that save
     * under one module share its names) and empty values are skipped. An exception ends the
     * loop, and the lines collected so far are returned.
     */
    private String getRecordDetail(String a_strModuleId, String a_strSubmoduleId, ASC_Form a_form,Properties a_props){
        
        // Key property names come from "<module>.KEY_PROPERTIES", using the submodule when one is
        // given.
        String str_moduleId=null;
        String str_recordId = null;
        
        StringBuilder str_recordDetail=new StringBuilder();
        
        try{
            // get all key properties of form...
            if (a_strSubmoduleId != null && !a_strSubmoduleId.isEmpty()){
                str_moduleId=a_strSubmoduleId;
                str_recordId = a_props.getProperty(a_strSubmoduleId +".KEY_PROPERTIES"); 
            }
            else{
                str_moduleId=a_strModuleId;
                str_recordId = a_props.getProperty(a_strModuleId +".KEY_PROPERTIES"); 
            }

            // get all key property names of form...
            String str_label=null;
            String str_value = null;
            Method obj_method = null;

            Class obj_class = a_form.getClass();

            if (str_recordId != null && !str_recordId.isEmpty()){

                String[] str_formProperties=str_recordId.split(",");

                 // read the value of each key property of form...
                for(String str_formProperty : str_formProperties){
                    
                    // Skips "NONE" and names without a matching public getter before calling
                    // getMethod, so shared property lists do not throw.
                    if (!str_formProperty.equalsIgnoreCase("NONE") && Arrays.stream(obj_class.getMethods()).anyMatch(obj_getter -> obj_getter.getName().equals("get" + str_formProperty))){
                        str_label = a_props.getProperty(str_moduleId +"." + str_formProperty);
                        obj_method = obj_class.getMethod("get" + str_formProperty, new Class[]{});
                        str_value = (String)obj_method.invoke(a_form, new Object[]{});

                        if(str_value != null && !str_value.isEmpty()){
                            str_recordDetail.append(str_label).append(": ").append(str_value).append("<br>");
                        }
                    }
                }
            }

        }
        catch(Exception ex){
            
        }

        return str_recordDetail.toString();
    }
      
    /**
     * Comma-joined IDs of users whose role is named Security Officer; "" when there are none or on
     * error.
     */
    private String getSecurityOfficerOperators(){
        String str_operators = "";
        ASC_CommonDAO obj_commonDao = null;
        try{
            obj_commonDao = new ASC_CommonDAO("ADSS.Module.COMMON");
            // HQL over SystemUser, filtered by the role name.
            String str_qry = "from SystemUser su where su.role.name='Security Officer'";
            List list_operators =  obj_commonDao.getRecordsForQuery(str_qry);
            if(list_operators != null && list_operators.size() > 0){            
                for (Iterator it = list_operators.iterator(); it.hasNext();) {
                    SystemUser obj_user = (SystemUser)it.next();
                    str_operators += obj_user.getId()+ ",";
                }

                // Drops the trailing comma.
                if(str_operators.length() > 0)
                    str_operators = str_operators.substring(0,str_operators.lastIndexOf(","));
            }

        }
        catch(Exception ex){

        }finally{
        try {
                if (obj_commonDao != null) {
                    obj_commonDao.clearSession();         
                    obj_commonDao.closeSession("ADSS.Module.COMMON");
                }
            } catch (Exception ex) {
            }
        }

        return str_operators;
    }
    
    /**
     * Decodes the given text with ASC_Util.decode and writes it to temp_certificate.cer in the
     * temp directory, replacing any earlier file; empty input gives null.
     */
    protected Path fetchFileWithPathFromString(String a_strFileData)throws IOException,Exception{
       Path tempFilePath=null;
       if(StringUtils.isNotEmpty(a_strFileData)){
       byte[] bFile=ASC_Util.decode(a_strFileData);
           // The path is joined with a backslash separator.
           String str_fileWithPath=m_servletTempFilePath+"\\"+"temp_certificate.cer";
           tempFilePath=Paths.get(str_fileWithPath);
           // Files.write creates the file or truncates an existing one.
           Files.write(tempFilePath, bFile);
       }
       return tempFilePath;
    }
    
    /**
     * Accepts null, and logs rather than throws when the delete fails.
     */
    protected void deleteFilePathIfExists(Path a_filePath){
        if(null!=a_filePath) {
            try {
                Files.deleteIfExists(a_filePath);
            } catch (Exception ex) {
                m_logger.logException(ex.getMessage(), ex);
            }
        }
    }
    
    /**
     * Sorts ASC_LabelValueBean elements by label, case-sensitive; any other element type throws
     * ClassCastException.
     */
    public void sort(List a_listRecords){
        Collections.sort(a_listRecords, new Comparator<ASC_LabelValueBean>() {
            public int compare(ASC_LabelValueBean labelValueBean1, ASC_LabelValueBean labelValueBean2) {
           //for ascending order
                return labelValueBean1.getLabel().compareTo(labelValueBean2.getLabel());
        
           }
        });
    }

	/**
	 * Appends client_id and profile_id query parameters, when given, to urlAddress and starts
	 * ASC_TestingServiceUrlThread, returning at once. HashMap order decides which parameter
	 * follows "?".
	 */
	public String testService() throws Exception{
		HttpSession obj_session = request.getSession(false);

		// Service URL and service name are refreshed for the polling action.
		obj_session.removeAttribute("ServiceURL");
		obj_session.setAttribute("ServiceURL", request.getParameter("serviceURL"));

		obj_session.removeAttribute("service");
		obj_session.setAttribute("service", request.getParameter("service"));
		
		// Only non-empty parameters are added.
		Map<String, String> m_objCriteria = new HashMap<String, String>();
		if(!ASC_Util.isNullOrEmpty(request.getParameter("clientID"))){
			m_objCriteria.put("client_id", request.getParameter("clientID"));
		}
		
		if(!ASC_Util.isNullOrEmpty(request.getParameter("profileID"))){
			m_objCriteria.put("profile_id", request.getParameter("profileID"));
		}
			
		String str_urlAddress = request.getParameter("urlAddress");
		// Without parameters the URL is used exactly as sent.
		if(!m_objCriteria.isEmpty()) {
			int i_count = 0;
			for(String a_strKey : m_objCriteria.keySet()) {
				// The first parameter gets "?", the rest "&", e.g. ...?profile_id=P1&client_id=C1.
				str_urlAddress = str_urlAddress + ((i_count++ == 0) ? "?" : "&");
				// URLEncoder writes spaces as "+", which is replaced here by "%20".
				str_urlAddress = str_urlAddress + a_strKey + "=" + URLEncoder.encode(m_objCriteria.get(a_strKey), "UTF-8").replaceAll("\\+", "%20");
			}
		}
		
		//To Get Test SSl Certificate in case of mTLS
		if (!ASC_Util.isNullOrEmpty(request.getParameter("sslClientCertificate"))) {
			// A client certificate, when sent, is placed on the form for a mutual-TLS test.
			m_commonForm.setSslClientCertificate(request.getParameter("sslClientCertificate"));
		}
		// The thread receives the form and the session.
		ASC_TestingServiceUrlThread obj_TestingUrlThread = new ASC_TestingServiceUrlThread(m_commonForm, str_urlAddress, obj_session);
		obj_TestingUrlThread.start();
		return "test_url";
	}

	/**
	 * Same form as getModel returns.
	 */
	public ASC_CommonForm getCommonForm() {
		return m_commonForm;
	}

	public void setCommonForm(ASC_CommonForm a_objCommonForm) {
		this.m_commonForm = a_objCommonForm;
	}

	/**
	 * Prepares the DN composer page: supported RDN labels, the initialValue parameter parsed into
	 * RDN rows, and the country list, all as session attributes.
	 */
	public String createDirectoryName() {

		HttpSession obj_session = request.getSession(false);

		// Labels for the composer's type selectors.
		obj_session.setAttribute("map_supportedRDNs",getRDNsMap());

		Object attribute = request.getParameter("initialValue");
		// A missing initialValue is parsed as "", which gives no rows.
		obj_session.setAttribute("list_parsedRDNs",parseDirectoryNameStringForComposerPage(attribute != null ? (String)attribute : ""));

		obj_session.setAttribute("list_coutriesListKey",getCountriesList());

		return "create_directory_name";

	}


	/**
	 * Splits the DN on commas and walks the parts from last to first, so "CN=A,O=B,C=GB" gives
	 * rows C, O, CN.
	 */
	public List<ASC_ComposeRDNVO> parseDirectoryNameStringForComposerPage(String a_strDN){

		List<ASC_ComposeRDNVO> list_parsedRDNs =new ArrayList<ASC_ComposeRDNVO>();

		HashMap<String,String> map_supportedRDNs=getRDNsMap();

		if(a_strDN!=null){
			if (!a_strDN.isEmpty()) {
				// Every comma splits, including one inside a value.
				String[] str_arrDN = a_strDN.split(",");
				String str_temp;
				
				// Reverse order turns the text's last RDN into the first row.
				for (int i = str_arrDN.length - 1; i >= 0; i--) {
					
					str_temp = str_arrDN[i];
					
					// Each part matches by its upper-cased prefix up to and including the first
					// "="; a part without "=" yields an empty prefix and is ignored.
					if (str_temp != null && str_temp.toUpperCase().substring(0, str_temp.indexOf("=") + 1).equals("CN=")) {
						list_parsedRDNs.add(new ASC_ComposeRDNVO(map_supportedRDNs.get("CN"),
										"CN", str_temp.substring(str_temp.indexOf("=") + 1, str_temp.length())));
					}
					
					if (str_temp != null && str_temp.toUpperCase().substring(0, str_temp.indexOf("=") + 1).equals("G=")) {
						list_parsedRDNs.add(new ASC_ComposeRDNVO(map_supportedRDNs.get("G"),
										"G", str_temp.substring(str_temp.indexOf("=") + 1, str_temp.length())));
					}
					
					if (str_temp != null && str_temp.toUpperCase().substring(0, str_temp.indexOf("=") + 1).equals("SN=")) {
						list_parsedRDNs.add(new ASC_ComposeRDNVO(map_supportedRDNs.get("SN"),
										"SN", str_temp.substring(str_temp.indexOf("=") + 1, str_temp.length())));
					}
					
					if (str_temp != null && str_temp.toUpperCase().substring(0, str_temp.indexOf("=") + 1).equals("T=")) {
						list_parsedRDNs.add(new ASC_ComposeRDNVO(map_supportedRDNs.get("T"),
										"T", str_temp.substring(str_temp.indexOf("=") + 1, str_temp.length())));
					}
					
					if (str_temp != null && str_temp.toUpperCase().substring(0, str_temp.indexOf("=") + 1).equals("OU=")) {
						list_parsedRDNs.add(new ASC_ComposeRDNVO(map_supportedRDNs.get("OU"),
										"OU", str_temp.substring(str_temp.indexOf("=") + 1, str_temp.length())));
					}
					
					if (str_temp != null && str_temp.toUpperCase().substring(0, str_temp.indexOf("=") + 1).equals("O=")) {
						list_parsedRDNs.add(new ASC_ComposeRDNVO(map_supportedRDNs.get("O"),
										"O", str_temp.substring(str_temp.indexOf("=") + 1, str_temp.length())));
					}
					
					if (str_temp != null && str_temp.toUpperCase().substring(0, str_temp.indexOf("=") + 1).equals("OI=")) {
						list_parsedRDNs.add(new ASC_ComposeRDNVO(map_supportedRDNs.get("OI"),
										"OI", str_temp.substring(str_temp.indexOf("=") + 1, str_temp.length())));
					}
					
					if (str_temp != null && str_temp.toUpperCase().substring(0, str_temp.indexOf("=") + 1).equals("E=")) {
						list_parsedRDNs.add(new ASC_ComposeRDNVO(map_supportedRDNs.get("E"),
										"E", str_temp.substring(str_temp.indexOf("=") + 1, str_temp.length())));
					}
					
					if (str_temp != null && str_temp.toUpperCase().substring(0, str_temp.indexOf("=") + 1).equals("L=")) {
						list_parsedRDNs.add(new ASC_ComposeRDNVO(map_supportedRDNs.get("L"),
										"L", str_temp.substring(str_temp.indexOf("=") + 1, str_temp.length())));
					}
					
					if (str_temp != null && str_temp.toUpperCase().substring(0, str_temp.indexOf("=") + 1).equals("ST=")) {
						list_parsedRDNs.add(new ASC_ComposeRDNVO(map_supportedRDNs.get("ST"),
										"ST", str_temp.substring(str_temp.indexOf("=") + 1, str_temp.length())));
					}
					
					if (str_temp != null && str_temp.toUpperCase().substring(0, str_temp.indexOf("=") + 1).equals("S=")) {
						list_parsedRDNs.add(new ASC_ComposeRDNVO(map_supportedRDNs.get("S"),
										"S", str_temp.substring(str_temp.indexOf("=") + 1, str_temp.length())));
					}
					
					if (str_temp != null && str_temp.toUpperCase().substring(0, str_temp.indexOf("=") + 1).equals("P=")) {
						list_parsedRDNs.add(new ASC_ComposeRDNVO(map_supportedRDNs.get("P"),
										"P", str_temp.substring(str_temp.indexOf("=") + 1, str_temp.length())));
					}
					
					// C is matched as written, so "c=gb" gives no row.
					if (str_temp != null && str_temp.substring(0, str_temp.indexOf("=") + 1).equals("C=")) {
						list_parsedRDNs.add(new ASC_ComposeRDNVO(map_supportedRDNs.get("C"),
										"C", str_temp.substring(str_temp.indexOf("=") + 1, str_temp.length())));
					}
					
					if (str_temp != null && str_temp.toUpperCase().substring(0, str_temp.indexOf("=") + 1).equals("SERIALNUMBER=")) {
						list_parsedRDNs.add(new ASC_ComposeRDNVO(map_supportedRDNs.get("SERIALNUMBER"),
										"SERIALNUMBER", str_temp.substring(str_temp.indexOf("=") + 1, str_temp.length())));
					}
					
					if (str_temp != null && str_temp.toUpperCase().substring(0, str_temp.indexOf("=") + 1).equals("B=")) {
						list_parsedRDNs.add(new ASC_ComposeRDNVO(map_supportedRDNs.get("B"),
										"B", str_temp.substring(str_temp.indexOf("=") + 1, str_temp.length())));
					}
					
					if (str_temp != null && str_temp.toUpperCase().substring(0, str_temp.indexOf("=") + 1).equals("EVL=")) {
						list_parsedRDNs.add(new ASC_ComposeRDNVO(map_supportedRDNs.get("EVL"),
										"EVL", str_temp.substring(str_temp.indexOf("=") + 1, str_temp.length())));
					}
					
					if (str_temp != null && str_temp.toUpperCase().substring(0, str_temp.indexOf("=") + 1).equals("EVS=")) {
						list_parsedRDNs.add(new ASC_ComposeRDNVO(map_supportedRDNs.get("EVS"),
										"EVS", str_temp.substring(str_temp.indexOf("=") + 1, str_temp.length())));
					}
					
					if (str_temp != null && str_temp.toUpperCase().substring(0, str_temp.indexOf("=") + 1).equals("EVC=")) {
						list_parsedRDNs.add(new ASC_ComposeRDNVO(map_supportedRDNs.get("EVC"),
										"EVC", str_temp.substring(str_temp.indexOf("=") + 1, str_temp.length())));
					}					
				}				
			}
		}

		return list_parsedRDNs;

	}

	/**
	 * Supported RDN types with their display labels.
	 */
	public HashMap<String,String> getRDNsMap(){

		//indexed elements
		LinkedHashMap<String,String> obj_rdnsMap =new LinkedHashMap<String,String>();
		obj_rdnsMap.put("CN","Common Name ");
		obj_rdnsMap.put("G","Given Name");
		obj_rdnsMap.put("SN","Surname");
		obj_rdnsMap.put("T","Title");

		obj_rdnsMap.put("OU","Organization Unit");
		obj_rdnsMap.put("O","Organization");
		obj_rdnsMap.put("OI"," Organization Identifier");
		obj_rdnsMap.put("E","Email");
		obj_rdnsMap.put("L","Locality");

		obj_rdnsMap.put("ST","Street Address");
		obj_rdnsMap.put("S","State");
		obj_rdnsMap.put("P","Postal Code");
		obj_rdnsMap.put("C","Country");
		obj_rdnsMap.put("SERIALNUMBER","Subject Serial Number");
		obj_rdnsMap.put("B","Business Category");
		obj_rdnsMap.put("EVL","Extended Validation locality");
		obj_rdnsMap.put("EVS","Extended Validation state");
		obj_rdnsMap.put("EVC","Extended Validation country");
		
		// Returned as a LinkedHashMap, so iteration follows insertion order, CN first.
		return obj_rdnsMap;

	}

	/**
	 * Builds the crypto source choices and stores them as cryptoProfileList. Software is offered
	 * unless common-criteria mode is on, and each hardware profile is keyed by its source type.
	 * Other source types are left out, and an empty result becomes a single empty entry.
	 */
	public static Map<String,String> loadCryptoProfiles (HttpSession obj_session, ASC_CommonDAO obj_DAO,
														 ASC_LogManager m_objLogManager ) throws Exception{

		// The previous list is removed first, so a failed load leaves none.
		obj_session.removeAttribute("cryptoProfileList");
		Map<String,String> map_cryptoSource = new LinkedHashMap<String, String>();
		
		// If CC mode is enabled, prevent using default software
		if (!isCCEnabled) {
			map_cryptoSource.put("Software", "Software");
		}

		// All hardware crypto profiles from the DAO.
		List<HardwareCryptoProfile> list_hardwareCryptoProfiles = obj_DAO.getAllCryptoProfiles();
		if (list_hardwareCryptoProfiles != null && !list_hardwareCryptoProfiles.isEmpty()) {

			for (HardwareCryptoProfile obj_hardwareCryptoProfile : list_hardwareCryptoProfiles) {

				// A null crypto source throws NullPointerException in the string switch.
				switch (obj_hardwareCryptoProfile.getCryptoSource()) {
					case "AZURE_KEY_VAULT" : {
						map_cryptoSource.put("azure~" + obj_hardwareCryptoProfile.getId(), 
								obj_hardwareCryptoProfile.getId());
						break;
					}
					case "AWS_CLOUD_HSM" : {
						map_cryptoSource.put("aws~" + obj_hardwareCryptoProfile.getId(), 
								obj_hardwareCryptoProfile.getId());
						break;
					}
					case "PKCS_11" : {
						// PKCS#11 profiles marked CRYPTO_SOURCE_CC_CERTIFIED with value TRUE are
						// listed as "cc_enabled~<id>"; others are listed under their plain ID only
						// when common-criteria mode is off.
						if (obj_hardwareCryptoProfile.getHardwareCryptoProfileAttributes().stream().filter(prop -> { 
							HardwareCryptoProfileAttribute hardwareAttribute = prop;
							return ASC_HardwareCryptoProfileAttributesEnum.CRYPTO_SOURCE_CC_CERTIFIED.name().equalsIgnoreCase(hardwareAttribute.getComp_id().getAttributeId())
								    && "TRUE".equalsIgnoreCase(hardwareAttribute.getAttributeValue());}).count() > 0) {
							map_cryptoSource.put("cc_enabled~" + obj_hardwareCryptoProfile.getId(), obj_hardwareCryptoProfile.getId());
						} else if (!isCCEnabled) { //Non-Common Criteria pkcs11 profiles are only listed when CC mode is disabled
							map_cryptoSource.put(obj_hardwareCryptoProfile.getId(), obj_hardwareCryptoProfile.getId());
						}
						break;
					}
					
				}
			}
		}

		// A single empty entry keeps the list from being empty.
		if( map_cryptoSource.isEmpty()) {
			map_cryptoSource.put("","");
		}
		
		obj_session.setAttribute("cryptoProfileList", map_cryptoSource);
		return map_cryptoSource;
	}


	/**
	 * True when the session's asc_info attribute equals ascInfo, ignoring case.
	 */
	public boolean isValidToken() {


		String csrfToken = (String) request.getSession(false).getAttribute("asc_info");

		// A missing session or attribute throws NullPointerException, and a null ascInfo gives
		// false.
		if(!csrfToken.equalsIgnoreCase(ascInfo)) {			
			return false;
		}
		return true;

	}

	/**
	 * Master column list from the archive settings, the text before any "~"; missing settings
	 * throw ASC_NotFoundException.
	 */
	protected String getColumnNamesForExport(String a_strModuleID, String a_strLogType, ASC_ConsoleDAO obj_commonDAO) throws ASC_NotFoundException {
		
		AutoArchiveLogSetting obj_autoArchivelogSetting = obj_commonDAO.loadAutoArchiveSettings(a_strModuleID, a_strLogType);
		
		if (obj_autoArchivelogSetting != null ) {
			
			String str_columns = obj_autoArchivelogSetting.getColumnNames();
			String str_columnNames;
			
			// Only the master part is exported.
			if ( str_columns.contains("~")) {
				str_columnNames = str_columns.substring(0, str_columns.indexOf('~'));
			}
			else {
				str_columnNames = str_columns;
			}
			
			return str_columnNames;
		}
		else {
			
			throw new ASC_NotFoundException("Column names not found for this module: "+ a_strModuleID);
		}
		
	}

	/**
	 * Renders a Criteria to SQL through Hibernate's internal CriteriaQueryTranslator and
	 * CriteriaJoinWalker, keeps the text from " from " on, and stores its positional values in
	 * SQLQueryValues for exportLog. The Criteria must be a CriteriaImpl from an open session.
	 */
	protected String getCriteriaSqlForExport(Criteria obj_criteria, ASC_ConsoleDAO obj_commonDAO) throws Exception {
		
		// Retrieve the CriteriaImpl instance
		CriteriaImpl obj_criteriaImpl = (CriteriaImpl) obj_criteria; 
		// Get the session from the CriteriaImpl
		SharedSessionContractImplementor obj_sessionImplementor = obj_criteriaImpl.getSession();
		
		// Get the SessionFactory from the session
		SessionFactoryImplementor obj_sessionFactoryImplementor = 
				obj_sessionImplementor.getFactory();
		
		// "this_" is the root alias passed to the translator.
		CriteriaQueryTranslator obj_criteriaQueryTranslator = new CriteriaQueryTranslator(obj_sessionFactoryImplementor,
				obj_criteriaImpl, obj_criteriaImpl.getEntityOrClassName(), "this_");
		// A polymorphic name can have several implementors; the first one's persister is used.
		String[] implementors = obj_sessionFactoryImplementor
				.getMetamodel().getImplementors(obj_criteriaImpl.getEntityOrClassName());
	
		// Builds the same SQL the criteria loader would run.
		CriteriaJoinWalker obj_criteriaJoinWalker = new CriteriaJoinWalker(
				(OuterJoinLoadable) obj_sessionFactoryImplementor.getEntityPersister(implementors[0]), 
				obj_criteriaQueryTranslator, 
				obj_sessionFactoryImplementor, 
				obj_criteriaImpl, 
				obj_criteriaImpl.getEntityOrClassName(), 
				obj_sessionImplementor.getLoadQueryInfluencers());
		
		String str_query = obj_criteriaJoinWalker.getSQLString();
		if (str_query != null) {
			// The select list is cut off, leaving " from ... where ..." for the caller to
			// complete.
			str_query = str_query.substring(str_query.indexOf(" from "));
			
			// Positional parameters of the rendered SQL, with types and values in the same order.
			QueryParameters parameters =  obj_criteriaQueryTranslator.getQueryParameters();
			
			// Get the parameter types
			Type[] types = parameters.getPositionalParameterTypes();
			
			// Get the parameter values
			Object[] values = parameters.getPositionalParameterValues();
			// The values stay bound to the query's "?" parameters: exportLog hands them, keyed by
			// their 1-based position, to the export's prepared statement.
			HashMap<Integer, Object> map_values = new HashMap<Integer, Object>();
		
			for(int i=0; i<values.length; i++) {
				
				// Timestamp parameters are converted from java.util.Date to java.sql.Timestamp for
				// JDBC.
				if (types[i] instanceof TimestampType) {
					map_values.put(i + 1, new java.sql.Timestamp(((Date) values[i]).getTime()));
				}
				else if (types[i] instanceof StringType) {
					map_values.put(i + 1, (String) values[i]);
				}
				else if (types[i] instanceof LongType) {
					map_values.put(i + 1, (Long) values[i]);
				}
				else {
					// Only Timestamp, String and Long parameters are supported; any other type
					// throws.
					throw new ASC_NotSupportedException("Un-supported data type: " + types[i]);
				}
			}
			// Stored where exportLog reads and then removes it.
			request.getSession(false).setAttribute("SQLQueryValues", map_values);
		}
		
		return str_query;
	}

	public void checkDisplaySettings(HttpSession a_objHttpSession, String a_strModule){
		checkDisplaySettingsWithMaps(a_objHttpSession, a_strModule);
	}


	/**
	 * Publishes the grid columns for a module: saved selected columns when there are any; when
	 * only available columns exist and the selection is empty, the column attributes are cleared;
	 * otherwise every column is offered as selected and as the total list.
	 */
	public void checkDisplaySettingsWithMaps(HttpSession obj_session, String a_strModule){

		ASC_UserDisplaySettings objUserDisplaySettings=(ASC_UserDisplaySettings)obj_session.getAttribute("userDisplaySettings");
		Map<String, Map<String, String>> hm_remainingAndSelectedCols=objUserDisplaySettings.getAvailableAndSelectedColumnsMap(a_strModule, getSubModule(a_strModule));

		// The module's transaction-log submodule decides which saved setting applies.
		if(hm_remainingAndSelectedCols.get("selectedCols") != null && hm_remainingAndSelectedCols.get("selectedCols").size() > 0){

			obj_session.setAttribute("list_selectedColumns", hm_remainingAndSelectedCols.get("selectedCols"));

		}else if (hm_remainingAndSelectedCols.get("availableCols") != null && hm_remainingAndSelectedCols.get("availableCols").size() > 0 
				&& hm_remainingAndSelectedCols.get("selectedCols").isEmpty()){

			obj_session.removeAttribute("list_selectedColumns");
			obj_session.removeAttribute("list_availableColumns");
			obj_session.removeAttribute("listTotalAvailableColumns");

		}else{

			obj_session.setAttribute("list_selectedColumns", hm_remainingAndSelectedCols.get("totalAvailableCols"));
			obj_session.removeAttribute("list_availableColumns");
			obj_session.setAttribute("listTotalAvailableColumns", hm_remainingAndSelectedCols.get("totalAvailableCols"));
		}

	}

	/**
	 * Asks the service manager at each address in order, using the operator's certificate from
	 * UserInfoBean, and returns the first that reports RUNNING. If none does, the first address is
	 * returned anyway; an empty or null list gives null.
	 */
	protected String getFirstAvailableServiceAddress(String a_strServiceName, List<String> a_listWebServiceAddresses, ASC_LogManager a_objLogManager) {
		if (ASC_Util.isNullorEmpty(a_listWebServiceAddresses)) {
			return null;
		}
		// The session must hold UserInfoBean.
		String str_userCert = ((ASC_UserInfo) getRequestSession().getAttribute("UserInfoBean")).getCertificate();
		// Fallback when no address reports RUNNING.
		String str_serviceAddress = a_listWebServiceAddresses.get(0);
		com.dalvovia.adss.common.svc.ASC_ServiceManagerClient obj_smCient;
	 	for (String a_strServiceAddress : a_listWebServiceAddresses) {
	 		obj_smCient = new com.dalvovia.adss.common.svc.ASC_ServiceManagerClient(a_strServiceName, a_strServiceAddress, str_userCert);
	 		obj_smCient.setLogManager(a_objLogManager);
			// A status text that is not a ServiceStatus name throws IllegalArgumentException and
			// ends the search.
			if (ServiceStatus.RUNNING == ServiceStatus.valueOf(obj_smCient.getServiceStatus())) {
				return a_strServiceAddress;
			}
		}
		// Reached only when no address reported RUNNING.
		return str_serviceAddress;
	}
	
	/**
	 * One status request to the given address, using the session user's certificate.
	 */
	protected ServiceStatus getServiceStatus(String a_strServiceName, String a_strServiceAdress, ASC_LogManager a_objLogManager) throws Exception {
		com.dalvovia.adss.common.svc.ASC_ServiceManagerClient obj_smCient = new com.dalvovia.adss.common.svc.ASC_ServiceManagerClient(a_strServiceName, a_strServiceAdress, ((ASC_UserInfo) getRequestSession().getAttribute("UserInfoBean")).getCertificate());
		obj_smCient.setLogManager(a_objLogManager);
		return ServiceStatus.valueOf(obj_smCient.getServiceStatus());
	}
	
	/**
	 * Each of these control calls returns the service manager's reply, parsed as a ServiceStatus.
	 */
	protected ServiceStatus startService(String a_strServiceName, String a_strServiceAdress) throws Exception {
		ASC_ServiceManagerClient obj_smCient = new ASC_ServiceManagerClient(a_strServiceName, a_strServiceAdress, ((ASC_UserInfo) getRequestSession().getAttribute("UserInfoBean")).getCertificate());
		return ServiceStatus.valueOf(obj_smCient.start());
	}

	/**
	 * Stops the service at the given address.
	 */
	protected ServiceStatus stopService(String a_strServiceName, String a_strServiceAdress) throws Exception {
		ASC_ServiceManagerClient obj_smCient = new ASC_ServiceManagerClient(a_strServiceName, a_strServiceAdress, ((ASC_UserInfo) getRequestSession().getAttribute("UserInfoBean")).getCertificate());
		return ServiceStatus.valueOf(obj_smCient.stop());
	}

	/**
	 * Restart service.
	 *
	 * @param a_strServiceName the a_str service name
	 * @param a_strServiceAdress the a_str service adress
	 * @return the service status
	 * @throws Exception the exception
	 */
	protected ServiceStatus restartService(String a_strServiceName, String a_strServiceAdress) throws Exception
	{
		// Restarts the service at the given address.
		ASC_ServiceManagerClient obj_smCient = new ASC_ServiceManagerClient(a_strServiceName, a_strServiceAdress,
				((ASC_UserInfo) getRequestSession().getAttribute("UserInfoBean")).getCertificate());
		return ServiceStatus.valueOf(obj_smCient.restart());
	}

	/**
	 * View certificate.
	 *
	 * @param a_strCertificate the a_str certificate
	 * @return the string
	 * @throws Exception the exception
	 */
	public String viewCertificate(String a_strCertificate) throws Exception
	{
		// Replaces certInfo with a viewer form for the given certificate text.
		request.getSession(false).removeAttribute("certInfo");
		ASC_CertificateViewerForm obj_certificateViewerForm = new ASC_CertificateViewerForm();
		obj_certificateViewerForm.loadCertificate(a_strCertificate);
		request.getSession(false).setAttribute("certInfo", obj_certificateViewerForm);
		return "view_certificate";
	}

	/**
	 * Sets the archive settings.
	 *
	 * @throws Exception the exception
	 */
	public void setArchiveSettings() throws Exception {

		// Stores SQLQuery and ColumnNames for exportLog: the first stored table, with "T" appended
		// in Archived mode, and its master column list, e.g. "select A,B from LOGST ". In Current
		// mode the stored name is used unchanged.
		HttpSession obj_session = request.getSession(false);

		ASC_CommonDAO m_objActionDAO = new ASC_CommonDAO("ADSS.Module.COMMON");

		String str_tableName = "";
		String str_columnNames = "";

		String str_module = (String) obj_session.getAttribute("Module");
		String str_logType = (String) obj_session.getAttribute("LogType");
		// LogMode in the session decides the table suffix.
		String str_logMode = (String) obj_session.getAttribute("LogMode");

		obj_session.removeAttribute("SQLQuery");
		obj_session.removeAttribute("ColumnNames");

		AutoArchiveLogSetting obj_autoArchivelogSetting = m_objActionDAO.loadAutoArchiveSettings(str_module, str_logType);

		if (obj_autoArchivelogSetting != null) {

			String str_tables = obj_autoArchivelogSetting.getTableName();

			// Only the master table is queried.
			if (str_tables.contains("~")) {
				str_tableName = str_tables.substring(0, str_tables.indexOf('~'));
			} else {
				str_tableName = str_tables;
			}

			// Only "Archived", matched exactly, adds the suffix.
			if ("Archived".equals(str_logMode)) {
				str_tableName = str_tableName + "T";
			}

			String str_columns = obj_autoArchivelogSetting.getColumnNames();

			if (str_columns.contains("~")) {
				str_columnNames = str_columns.substring(0, str_columns.indexOf('~'));
			} else {
				str_columnNames = str_columns;
			}

			// Without archive settings both attributes stay removed.
			obj_session.setAttribute("SQLQuery", "select " + str_columnNames + " from " + str_tableName + " ");
			obj_session.setAttribute("ColumnNames", str_columnNames);
		}
		// Closes the DAO session whether or not settings were found.
		m_objActionDAO.clearSession();
		m_objActionDAO.closeSession();

	}

	/**
	 * Make available items list.
	 *
	 * @param a_availalbeList the a_availalbe list
	 * @param a_selectedList the a_selected list
	 * @return the array list
	 * @throws Exception the exception
	 */
	public static ArrayList makeAvailableItemsList(ArrayList a_availalbeList, ArrayList a_selectedList)
			throws Exception {
		// Items of the first list whose value matches no item in the second, in the first list's
		// order.
		ArrayList obj_newList = new ArrayList();

		// for all the provided list. match them with selected list. add
		// unmatched in the available list

		for (int i = 0; i < a_availalbeList.size(); i++) {
			boolean b_found = false;
			ASC_LabelValueBean obj_lv = (ASC_LabelValueBean) a_availalbeList.get(i);

			for (int j = 0; j < a_selectedList.size(); j++) {
				ASC_LabelValueBean obj_lv1 = (ASC_LabelValueBean) a_selectedList.get(j);
				// Values are compared exactly, case included.
				if (obj_lv.getValue().equals(obj_lv1.getValue())) {
					b_found = true;
					break;
				}
			}
			if (!b_found) {
				obj_newList.add(obj_lv);
			}
		}
		return obj_newList;
	}

	/**
	 * Gets the label.
	 *
	 * @param a_strKey the a_str key
	 * @return the label
	 */
	public String getLabel(String a_strKey) {
		// Label text for a module, submodule or operation key.
		return ASC_Labels.getLabel(a_strKey);
	}

	/**
	 * Gets the lables.
	 *
	 * @param a_profileList the a_profile list
	 * @param a_strArrTimeStampAuth the a_str arr time stamp auth
	 * @return the lables
	 * @throws Exception the exception
	 */
	public static String[] getLables(List a_profileList, String[] a_strArrTimeStampAuth) throws Exception {
		// Create String Array
		String[] str_arrTimeStampingAuthrities = new String[a_strArrTimeStampAuth.length];
		// Returns the labels of profiles whose value is in a_strArrTimeStampAuth, in profile-list
		// order. IDs with no matching profile leave null slots at the end, e.g. [t1, t9] with only
		// t1 listed gives [label of t1, null].
		int i_count = 0;
		// compare list with String Array
		for (int i = 0; i < a_profileList.size(); i++) {
			ASC_LabelValueBean lbl_valueBean = (ASC_LabelValueBean) a_profileList.get(i);
			String str_authortiyId = lbl_valueBean.getValue();

			for (int j = 0; j < a_strArrTimeStampAuth.length; j++) {
				String strTimeStampAuth = a_strArrTimeStampAuth[j];
				// Exact match on the value; the inner loop stops at the first hit.
				if (str_authortiyId.equals(strTimeStampAuth)) {
					str_arrTimeStampingAuthrities[i_count++] = lbl_valueBean.getLabel();
					break;
				}
			}
		}
		// return String Array
		return str_arrTimeStampingAuthrities;
	}

	/**
	 * Export html report.
	 *
	 * @param a_jasperReportPrint the a_jasper report print
	 * @param a_reportPath the a_report path
	 * @throws Exception the exception
	 */
	protected void exportHtmlReport(JasperPrint a_jasperReportPrint, String a_reportPath) throws Exception {

		// Exports a filled Jasper report to a single HTML file: images are embedded as base64 data
		// URIs, and the result is written to a_reportPath.
		final Map<String, String> map_reportImages = new HashMap<String, String>();

		HtmlExporter exporterHTML = new HtmlExporter();
		exporterHTML.setExporterInput(new SimpleExporterInput(a_jasperReportPrint));
		exporterHTML.setConfiguration(new SimpleHtmlReportConfiguration());

		ByteArrayOutputStream stream_htmlReport = new ByteArrayOutputStream();
		SimpleHtmlExporterOutput simpleHtmlExporterOutput = new SimpleHtmlExporterOutput(stream_htmlReport);

		// getResourcePath returns the data URI that handleResource stored under the same id.
		simpleHtmlExporterOutput.setImageHandler(new HtmlResourceHandler() {
			@Override
			public void handleResource(String id, byte[] data) {
				map_reportImages.put(id, "data:image/jpg;base64," + Base64.encodeBytes(data));
			}

			@Override
			public String getResourcePath(String id) {
				return map_reportImages.get(id);
			}
		});

		exporterHTML.setExporterOutput(simpleHtmlExporterOutput);
		exporterHTML.exportReport();
		// Writes the whole HTML at once, creating or replacing the file.
		FileUtils.writeByteArrayToFile(new File(a_reportPath), stream_htmlReport.toByteArray());
	}

	/**
	 * Decrypt password.
	 *
	 * @param encrypted the a_str encrypted
	 * @return the string
	 * @throws Exception the exception
	 */
	public String decryptPassword(String encrypted) throws Exception {
		return encrypted;
	}

	/**
	 * Verify hmac for crl row.
	 *
	 * @param a_objCachedCrlDetail the a_obj cached crl detail
	 * @return true, if successful
	 * @throws Exception the exception
	 */
	public boolean verifyHmacForCrlDetail(CachedCrlDetail a_objCachedCrlDetail) throws Exception {
		// Rebuilds the text the CRL detail's HMAC covers: ID, serial number, revocation date,
		// reason, hold instruction code, invalidity date if present, instant-revocation flag, its
		// time if present, and last update date, joined without separators.
		String str_temp = "";
		str_temp += a_objCachedCrlDetail.getId();
		str_temp += a_objCachedCrlDetail.getSerialNo();
		str_temp += ASC_NewCrlParser.composeDate(a_objCachedCrlDetail.getRevocationDate());
		str_temp += a_objCachedCrlDetail.getRevocationReason();
		str_temp += a_objCachedCrlDetail.getHoldInstructionCode();

		if (a_objCachedCrlDetail.getInvalidityDate() != null) {
			str_temp += ASC_NewCrlParser.composeDate(a_objCachedCrlDetail.getInvalidityDate());
		}

		str_temp += a_objCachedCrlDetail.getInstantRevocation();

		if (a_objCachedCrlDetail.getInstantRevocatonTime() != null) {
			str_temp += ASC_NewCrlParser.composeDate(a_objCachedCrlDetail.getInstantRevocatonTime());
		}

		str_temp += ASC_NewCrlParser.composeDate(a_objCachedCrlDetail.getLastUpdatedAt());
		// The order and date formatting must match how the HMAC was computed; a null reason or
		// code is appended as "null".
		return ASC_HmacManager.isHmacValid(a_objCachedCrlDetail.getHmac(), str_temp);

	}

	/**
	 * This method is to check Profile Parameter Module Is Enabled Or Not
	 * 
	 * @return true if the gateway mode setting is enabled
	 */
	public static boolean isProfileModuleEnabled() {
		// A missing setting or any error gives false.
		boolean b_profileModule = false;
		com.dalvovia.adss.console.ras.dao.ASC_ConsoleDAO obj_DAO = null;
		try {
			obj_DAO = new com.dalvovia.adss.console.ras.dao.ASC_ConsoleDAO();
			// The gateway-mode setting of the RAS service.
			RasServiceSetting obj_rasServiceSetting = obj_DAO
					.getRasServiceSetting(ASC_RasServiceSettingsEnum.ENABLE_GATEWAY_MODE.name());
			if (obj_rasServiceSetting != null) {
				// Boolean.valueOf counts only "true", in any case.
				b_profileModule = Boolean.valueOf(obj_rasServiceSetting.getParameterValue());
			} else {
				b_profileModule = false;
			}
		} catch (Exception ex) {
			m_logger.logException(ex.getMessage(), ex);
		} finally {
			if (obj_DAO != null) {
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}
		}
		return b_profileModule;
	}

	/**
	 * Log access denied event and server side log.
	 *
	 * @param a_strUserId the a_str user id
	 * @param a_strModuleId the a_str module id
	 * @param a_strSubModuleId the a_str sub module id
	 * @param a_objLogger object of the Log manager
	 * @throws Exception
	 */
	public static void logAccessDeniedEvent(String a_strUserId, String a_strModuleId,
			String a_strSubModuleId,ASC_LogManager a_objLogger) throws Exception 
	{
		// Records a PRIVILEGE_ESCALATION_DETECTED warning in the event log.
		ASC_EventLogger.logEvent("PRIVILEGE_ESCALATION_DETECTED", a_strModuleId,
				a_strSubModuleId, "WARNING", "An operator '" + a_strUserId
						+ "' tried to access the module or modify its data without proper privileges",
						new Date());

		// The error line names the module in readable form through prettyModuleName.
		a_objLogger.logError("Access Denied. The operator '" + a_strUserId
				+ "' is either not authorised to access the '" + prettyModuleName(a_strModuleId) + "' module or modify its data");
	}

	
	/**
	 * Gets the module mapping; It will be used to map a module abbreviation to its absolute form.
	 * e.g am will be converted to ADSS.Module.APPROVAL_MANAGER
	 * @param a_strModuleName the module abbreviation, compared case-insensitively
	 * @return the module mapping, or an empty string for an unknown abbreviation
	 */
	public static String getModuleMapping(String a_strModuleName)
	{
		// Unknown abbreviations give "".
		String str_moduleName = "";
		
		// Each branch maps one or two abbreviations to one full module ID.
		if(a_strModuleName.equalsIgnoreCase("signing")) {
			str_moduleName = "ADSS.Module.SIGNING_SERVICE";
		} else if(a_strModuleName.equalsIgnoreCase("verification") || a_strModuleName.equalsIgnoreCase("verificationservice")) {
			str_moduleName = "ADSS.Module.VERIFICATION_SERVICE";
		} else if(a_strModuleName.equalsIgnoreCase("certification")) {			
			str_moduleName = "ADSS.Module.CERTIFICATION_SERVICE";
		} else if(a_strModuleName.equalsIgnoreCase("crlManager")) {
			str_moduleName = "ADSS.Module.CRLMANAGER_SERVICE";
		} else if(a_strModuleName.equalsIgnoreCase("km")) { 
			str_moduleName = "ADSS.Module.KEY_MANAGER";
		} else if(a_strModuleName.equalsIgnoreCase("tm")) {
			str_moduleName = "ADSS.Module.TRUST_MANAGER";
		} else if(a_strModuleName.equalsIgnoreCase("gs")) {			
			str_moduleName = "ADSS.Module.GLOBAL_SETTINGS";
		} else if(a_strModuleName.equalsIgnoreCase("ac")) {			
			str_moduleName = "ADSS.Module.ACCESS_CONTROL";
		} else if(a_strModuleName.equalsIgnoreCase("cm") || a_strModuleName.equalsIgnoreCase("clientmanager")) {			
			str_moduleName = "ADSS.Module.RELYING_PARTIES";
		} else if(a_strModuleName.equalsIgnoreCase("logs")) {			
			str_moduleName = "ADSS.Module.SYSTEM_LOGS";
		} else if(a_strModuleName.equalsIgnoreCase("am")) {			
			str_moduleName = "ADSS.Module.APPROVAL_MANAGER";
		} else if(a_strModuleName.equalsIgnoreCase("ocspService")) {			
			str_moduleName = "ADSS.Module.OCSP_SERVICE";
		} else if(a_strModuleName.equalsIgnoreCase("tsa")) {			
			str_moduleName = "ADSS.Module.TSA_SERVICE";
		} else if(a_strModuleName.equalsIgnoreCase("sm")) {			
			str_moduleName = "ADSS.Module.SERVICE_MANAGER";
		} else if(a_strModuleName.equalsIgnoreCase("xkms")) {			
			str_moduleName = "ADSS.Module.XKMS_SERVICE";
		} else if(a_strModuleName.equalsIgnoreCase("ltan")) {			
			str_moduleName = "ADSS.Module.LTAN_SERVICE";
		} else if(a_strModuleName.equalsIgnoreCase("decryption")) {			
			str_moduleName = "ADSS.Module.DECRYPTION_SERVICE";
		} else if(a_strModuleName.equalsIgnoreCase("scvp")) {			
			str_moduleName = "ADSS.Module.SCVP_SERVICE";
		} else if(a_strModuleName.equalsIgnoreCase("mca")) {						
			str_moduleName = "ADSS.Module.MANAGE_CAS";
		} else if(a_strModuleName.equalsIgnoreCase("gateway")) {			
			str_moduleName = "ADSS.Module.GATEWAY_SERVICE";
		} else if(a_strModuleName.equalsIgnoreCase("ras")){
			str_moduleName = "ADSS.Module.RAS_SERVICE";
		} else if(a_strModuleName.equalsIgnoreCase("sam")){
			str_moduleName = "ADSS.Module.SAM_SERVICE";
		} else if(a_strModuleName.equalsIgnoreCase("ocspMonitor")) {
			str_moduleName = "ADSS.Module.OCSPMONITOR_SERVICE";
		} else if(a_strModuleName.equalsIgnoreCase("gosign")) {
			str_moduleName = "ADSS.Module.GOSIGN_SERVICE";
		} else if(a_strModuleName.equalsIgnoreCase("ra")) {
			str_moduleName = "ADSS.Module.RA_SERVICE";
		}else if (a_strModuleName.equalsIgnoreCase("ocspRepeater")){
			str_moduleName= "ADSS.Module.OCSP_REPEATER";
		}else if (a_strModuleName.equalsIgnoreCase("csp")){
			str_moduleName= "ADSS.Module.CSP_SERVICE";
		}else if (a_strModuleName.equalsIgnoreCase("hmac")){
			str_moduleName= "ADSS.Module.HMAC_SERVICE";
		}else if (a_strModuleName.equalsIgnoreCase("npkd")){
			str_moduleName= "ADSS.Module.NPKD_SERVICE";
		}else if (a_strModuleName.equalsIgnoreCase("spoc")){
			str_moduleName= "ADSS.Module.SPOC_SERVICE";
		}
		
		return str_moduleName;
	}

	/**
	 * converts the original module name, represented by form <code>a.b.c</code> or <code>a.b.c.d</code>,
	 * to a readable module name e.g "XYZ ABC" .
	 *
	 * @param a__strModuleName specifies the module name in the form of  a.b.XYZ_ABC e.g "ADSS.Module.VERIFICATION_SERVICE"
	 * @return the atructured printable module name e.g "VERIFICATION SERVICE"
	 */
	public static String prettyModuleName(String a__strModuleName)
	{
		// Splits on literal dots.
		String[] str_moduleName = a__strModuleName.split("\\.");
		String moduleName = null;
		
		// A name with other than three or four parts leaves moduleName null, and the final replace
		// then throws NullPointerException. X.Module.OCSPMONITOR_SERVICE gives "OCSP MONITOR
		// SERVICE".
		if(str_moduleName.length == 3)
			moduleName = str_moduleName[2].replace("_", " ");
		else if(str_moduleName.length == 4)
			moduleName = str_moduleName[2].replace("_", " ") + " " + str_moduleName[3].replace("_", " ");
		
		// handle OCSP MONITOR module
		return moduleName.replace("OCSPMONITOR", "OCSP MONITOR");
	}
	
	/**
	 * Returns the breadcrumb suffix for the given log type, or an empty string.
	 */
	private String getLogsSubModuleName(String a_strLogType) {
		
		// Unknown or null log types give "".
		String str_subModule = "";
		if("TRANSACTION_LOGS".equalsIgnoreCase(a_strLogType)) {
			
			str_subModule = " > Transaction Logs";
		
		} else if("CRL_LOGS".equalsIgnoreCase(a_strLogType)) {
			
			str_subModule = " > CRL Logs";
		
		} else if("OPERATIONAL_LOGS".equalsIgnoreCase(a_strLogType)) {
			
			str_subModule = " > Operational Logs";
		
		} else if("EVENT_LOGS".equalsIgnoreCase(a_strLogType)) {
			
			str_subModule = " > Event Logs";
		
		}
		
		return str_subModule;
	}

	/**
	 * Returns the IDs of the local CAs allowed by the current licence, or null when none are configured.
	 */
	public HashMap<String, String> loadLicensedBasedConfiguredLocalCAs(ASC_CommonDAO a_objCommonDAO) {
		// All local certificate authorities, filtered by licence below.
		List lstLocalAuthorities = a_objCommonDAO.getAllLocalCertificateAuthorities();
		HashMap<String, String> lstTempLocalAuthorities = null;
		if (lstLocalAuthorities != null && !lstLocalAuthorities.isEmpty()) {
			lstTempLocalAuthorities = new HashMap<String, String>();
			for (Object obj : lstLocalAuthorities) {
				LocalCertificateAuthority objLocalCertificateAuthority = (LocalCertificateAuthority) obj;
				// Used here only for its licence filter; the map stores each permitted CA's ID as
				// both key and value.
				LocalCertificateAuthority obj_localCertificateAuthority = getDetachedLocalCertificateAuth(
						objLocalCertificateAuthority);
				if (obj_localCertificateAuthority != null) {
					lstTempLocalAuthorities.put(objLocalCertificateAuthority.getId(),
							objLocalCertificateAuthority.getId());
				}
			}
		}
		return lstTempLocalAuthorities;
	}

	/**
	 * Returns the detached Local Certificate Authority Object based upon the configired license and persistent Object
	 * @param a_persistentObjectLocalCertAuth
	 * @return LocalCertificateAuthority Object, or null if the license does not allow it
	 */
	protected LocalCertificateAuthority getDetachedLocalCertificateAuth(LocalCertificateAuthority a_persistentObjectLocalCertAuth) {
		// Copies only the ID, CRL number, default flag, status, publish period and the service
		// certificate's validity dates into new objects, so the result carries none of the
		// persistent object's other associations.
		LocalCertificateAuthority obj_detachedLocalCerAuth = new LocalCertificateAuthority();
		ServiceCertificate obj_serviceCertificate = a_persistentObjectLocalCertAuth.getServiceCertificate();
		ServiceCertificate obj_detachedServiceCertificate = new ServiceCertificate();
		obj_detachedServiceCertificate.setValidFrom(obj_serviceCertificate.getValidFrom());
		obj_detachedServiceCertificate.setValidTo(obj_serviceCertificate.getValidTo());
		CertificateTemplate obj_serviceTemplate = obj_serviceCertificate.getCertificateTemplate();
		if (obj_serviceTemplate != null) {
			// a CSCA is shown only when the ePassport CSCA sub module is licensed
			if (obj_serviceTemplate.getCertificatePurpose().equals(ASC_PurposeEnum.CSCA.name())
					&& !ASC_LicensingManager.isSubModuleEnabled("MANAGE_CAS",
					 "EPASSPORT_CSCA")) {

				return null;
			}
			// other CAs are hidden when an ePassport sub module is licensed but X.509 certificates are not
			else if (!obj_serviceTemplate.getCertificatePurpose().equals(ASC_PurposeEnum.CSCA.name())
					&& (ASC_LicensingManager.isSubModuleEnabled("MANAGE_CAS",
					 "EPASSPORT_CSCA") || ASC_LicensingManager.isSubModuleEnabled("MANAGE_CAS",
					 "EPASSPORT_CVCA") || ASC_LicensingManager.isSubModuleEnabled("MANAGE_CAS",
					 "EPASSPORT_DVCA")) && !ASC_LicensingManager.isSubModuleEnabled("MANAGE_CAS",
					 "X509_CERTIFICATES")) {
				return null;
			}
		}

		// Reached when the template is missing or the licence allows the CA.
		obj_detachedLocalCerAuth.setId(a_persistentObjectLocalCertAuth.getId());
		obj_detachedLocalCerAuth.setServiceCertificate(obj_detachedServiceCertificate);
		obj_detachedLocalCerAuth.setCrlNo(a_persistentObjectLocalCertAuth.getCrlNo());
		obj_detachedLocalCerAuth.setIsDefault(a_persistentObjectLocalCertAuth.getIsDefault());
		obj_detachedLocalCerAuth.setStatus(a_persistentObjectLocalCertAuth.getStatus());
		obj_detachedLocalCerAuth.setCrlPublishPeriod(a_persistentObjectLocalCertAuth.getCrlPublishPeriod());
		return obj_detachedLocalCerAuth;
	}
	
	protected static String getMaxID(List<String> a_listProfileID , String a_strIdPrefix )
	{
		// An empty or null list gives the prefix followed directly by "001", with no colon between
		// them.
		String strMaxID = a_strIdPrefix +"001";
		//get Profile ID That should be 0 Index
		if ( !ASC_Util.isNullorEmpty( a_listProfileID ) )
		{
			// Uses the first list element as the current maximum, so the list must have the
			// largest ID first.
			strMaxID = getMaxID( a_listProfileID.get(0) , a_strIdPrefix );
		}
		m_logger.logDebug( "Maximum Profile ID Returned : " + strMaxID);
		return strMaxID;
	}
	
	/**
	 * This method will provide the max +1 id of profile. For example if max id which is retrieved from data base is number1
	 * then null data value of ID will be assigned to 1 and will return 002 id for new signer profile data object
	 * @param a_strProfileID ID of Profile which will be used to set value of ID in actual profile Object like SignerParameterProfile, VerificationProfile.
	 * @return Max +1 id of profile.
	 */
	protected static String getMaxID(  String a_strProfileID , String a_strIdPrefix )
	{
		// A null profile ID gives "<prefix>:001".
		String strMaxID = a_strIdPrefix+":"+"001";
		
		if ( a_strProfileID != null )
		{
			int i_newData = 0;
			try
			{
				//get the number after the last ":"
				i_newData = Integer.parseInt( a_strProfileID.substring( a_strProfileID.lastIndexOf( ":" ) + 1, a_strProfileID.length() ) );
			}
			catch(NumberFormatException e)
			{
				m_logger.logError( e.getMessage() + " "  + a_strProfileID );	
			}
			catch(Exception e)
			{
				m_logger.logException( e.getMessage(), e );
			}			
			// A number that cannot be parsed counts as 0, so the next ID is 001.
			i_newData++; 
			
			// Pads to three digits: "SP:041" gives 42 and "SP:042", 99 gives "SP:100", and 1000
			// gives "SP:1000".
			if( i_newData <= 9 ){
				strMaxID = a_strIdPrefix+":00"+i_newData;
				
			} else if( i_newData <= 99 ){
				strMaxID = a_strIdPrefix+":0"+i_newData;
				
			} else {
				strMaxID = a_strIdPrefix+":"+i_newData;
			} 
		}
		return strMaxID;
	}
	
	
	/**
	 * This method checks CA related with Purpose or not
	 * @param a_strCACertPurpose
	 * @param a_strCertPurpose
	 * @return Boolean value true/false
	 */
	public boolean getCAByCertPurpose( String a_strCACertPurpose, String a_strCertPurpose )
	{
		// Purpose values of ePassport document signing, and the wider set excluded for X.509
		// signing CAs.
		boolean b_caRelatedWithPurpose = false;
		
		Set<String> epassortPurpose = new HashSet<String>(Arrays.asList( new String [] { 
				ASC_PurposeEnum.DS.getValue(),
				ASC_PurposeEnum.MASTER_LIST_SIGNING.getValue() 
		} ) );
		
		Set<String> x509Purpose = new HashSet<String>(Arrays.asList( new String [] { 
				ASC_PurposeEnum.DS.getValue(),
				ASC_PurposeEnum.MASTER_LIST_SIGNING.getValue(),
				ASC_PurposeEnum.CSCA.getValue(),
				ASC_PurposeEnum.DOCUMENT_VERIFIER_CA.getValue()
		} ) );
		
		// A CSCA relates only to the DS and master-list-signing purposes. A certificate and CRL
		// signing CA relates to every purpose except those, CSCA and document verifier CA. Any
		// other CA purpose relates to none. The CA purpose is matched by constant name, the
		// certificate purpose by value.
		if(a_strCACertPurpose.equalsIgnoreCase( ASC_PurposeEnum.CSCA.name() )){
			
			if(epassortPurpose.contains(a_strCertPurpose))
				b_caRelatedWithPurpose = true;

		} else if(a_strCACertPurpose.equalsIgnoreCase( ASC_PurposeEnum.CERTIFICATE_CRL_SIGNING.name() )){
			if(!x509Purpose.contains(a_strCertPurpose))
				b_caRelatedWithPurpose = true;

		}
		
		return b_caRelatedWithPurpose;
	}
	
	/**
	 * Returns the error message for the code without its " - for details see" tail.
	 */
	public static String getFormattedMessage( String a_strErrorCode)
	{
		// Message for the code from the error message table.
		String str_errorMessage = ASC_ErrorMessage.getFormattedMessage( a_strErrorCode );
		
		if( !ASC_Util.isNullOrEmpty( str_errorMessage ) ){
			// Split with limit 2 keeps only the text before the first occurrence, so "Bad input -
			// for details see log" gives "Bad input".
			String[] arrStr_msg = str_errorMessage.split(" - for details see", 2);
			str_errorMessage = arrStr_msg[0];
		} else {
			str_errorMessage = "";
		}
		
		return str_errorMessage;
	}
}

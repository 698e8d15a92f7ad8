/*
 * Backs the console pages that list certification authorities' CRLs, show one CA's cached CRLs and
 * their revoked entries, and import, export and delete CRLs. Action methods read their input from
 * the shared form model, from request parameters and from the HTTP session, and each returns a
 * result name that picks the next view. Most of them open their own ASC_ConsoleDAO and clear and
 * close it before returning. Session attributes carry state between requests. viewCRL stores the
 * selected CA id under m_sessionviewCAID and the CA under m_sessionviewCACRL, and import, export,
 * the CRL searches and content viewing read those attributes, so viewCRL has to run before them.
 * searchCRLContents loads a CA's revoked entries into the session once, and later pages are sliced
 * from that list without querying again.
 */
package com.dalvovia.adss.console.crlmanager.details;

import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.common.ASC_TrustManager;
import com.dalvovia.adss.common.crlmanager.ASC_CrlManager;
import com.dalvovia.adss.common.crlmanager.stream.ASC_X509CRL;
import com.dalvovia.adss.common.crlmanager.stream.ASC_X509CRLProcessor;
import com.dalvovia.adss.common.crlmanager.util.ASC_CrlDateUtil;
import com.dalvovia.adss.common.crlmanager.vo.ASC_CrlUpdateStatusVO;
import com.dalvovia.adss.common.hmac.ASC_HmacManager;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_PagingManager;
import com.dalvovia.adss.console.crlmanager.ASC_CrlImportTest;
import com.dalvovia.adss.console.crlmanager.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.CachedCrl;
import com.dalvovia.adss.database.CachedCrlDetail;
import com.dalvovia.adss.database.CachedCrlPK;
import com.dalvovia.adss.database.CachedCrlsT;
import com.dalvovia.adss.database.CachedCrlsTPK;
import com.dalvovia.adss.database.CrlMaster;
import com.dalvovia.adss.database.TrustedAuthority;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;

import iaik.asn1.ASN1;
import iaik.cms.CMSParsingException;
import iaik.cms.ContentInfoStream;
import iaik.cms.SignedDataStream;
import iaik.cms.SignerInfo;
import iaik.security.md.RipeMd128;
import iaik.security.md.RipeMd160;
import iaik.security.md.SHA;
import iaik.security.md.SHA224;
import iaik.security.md.SHA256;
import iaik.security.md.SHA384;
import iaik.security.md.SHA512;
import iaik.utils.Util;
import iaik.x509.X509Certificate;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.cert.CRLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpSession;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.EnumUtils;
import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Restrictions;

/**
 * One form object per instance serves as both input and output: the methods read criteria,
 * selections and paging positions from it, and write back sort settings, flags and page positions
 * for the view.
 */
public class ASC_CrlDetailsAction extends ASC_CommonAction
{
	private static final long serialVersionUID = 4130458738542189651L;
    /**
     * The same logger is handed to ASC_CrlManager and ASC_TrustManager through setLogManager, so
     * their messages are logged under this class.
     */
    private final ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_CrlDetailsAction.class);
    private final ASC_CrlDetailsActionForm m_objCrlDetailsActionForm;
    
    String m_strCrlDetailcriteriaQuery = "";
    String m_strPagingQuery = "";
    
    int intFetchRecSize;
    boolean m_bShowAllCASCheckbox = false;

	// Constructor
	public ASC_CrlDetailsAction()
	{
		// getModel returns this same instance, so whatever fills the model fills the object that
		// every action method works on.
		this.m_objCrlDetailsActionForm = new ASC_CrlDetailsActionForm();
	}

    @Override
    public ASC_CrlDetailsActionForm getModel() {
        return this.m_objCrlDetailsActionForm;
    }

	/**
	 * Entry point of the CA/CRL list. It clears the selected-CRL and view flags, takes sortColumn,
	 * crlStatus and sortOrder from the request when they are present, and then delegates the query
	 * to searchCrlDetail.
	 */
	public String list() throws Exception 
	{
		this.m_objCrlDetailsActionForm.setM_rdCRL("");
        this.m_bShowAllCASCheckbox = false;
		this.m_objCrlDetailsActionForm.setViewCRL(false);
		
		// getCrlMasterSearchCriteria calls equals on the fetch direction, so a null here would
		// throw there; an empty string matches none of its cases.
		if (this.m_objCrlDetailsActionForm.getFetchDirection() == null) {
			this.m_objCrlDetailsActionForm.setFetchDirection("");
		}

        if (request.getParameter("sortColumn") != null) {
            this.m_objCrlDetailsActionForm.setSortedColumn(request.getParameter("sortColumn"));

        }
		if (request.getParameter("crlStatus") != null) {
			this.m_objCrlDetailsActionForm.setCrlStatus(request.getParameter("crlStatus"));
		}
		
        if (request.getParameter("sortOrder") != null) {
            this.m_objCrlDetailsActionForm.setSortedOrder(request.getParameter("sortOrder"));
        }

		// On the way back from a single CA's CRL view, sorting switches to the CA id. viewCRL
		// treats this column as "no sort chosen" and replaces it with thisUpdate, so the two pages
		// do not inherit each other's sort.
		if (this.m_objCrlDetailsActionForm.getViewedCRL()) {
			this.m_objCrlDetailsActionForm.setSortedColumn("trustedAuthorityByCertificationAuthorityId.id");
		}
		
		return searchCrlDetail();
	}

	public String initSearchCrlDeatil() throws Exception
	{
		return "initSearchCRL";
	}

    /**
     * Requires an existing session, because getSession(false) returns null otherwise. The previous
     * results are removed first, so a search that finds nothing leaves no stale rows under
     * m_sessionCRLs.
     */
    public String searchCrlDetail() throws Exception 
    {
        HttpSession obj_session = request.getSession(false);
        obj_session.removeAttribute("m_sessionCRLs");
        obj_session.removeAttribute("instantRevoke");        
        
		ASC_ConsoleDAO obj_consoleDAO = null;
        try 
        {
        	obj_consoleDAO = new ASC_ConsoleDAO();
            Criteria obj_criteria = getCrlMasterSearchCriteria(obj_consoleDAO);
            // The inherited paging helper adjusts the criteria before getRecordsList runs it, so
            // only the current page of records is fetched.
            processPagingTraverse(this.m_objCrlDetailsActionForm, obj_criteria);
            List list_records = getRecordsList(this.m_objCrlDetailsActionForm, obj_criteria);
                      
            if (list_records != null && list_records.size() > 0) 
            {
            	List list_CRLs = new ArrayList();
            	// A projected query returns Object[] rows, and the third element is taken as the
            	// CRL record. Plain entity results are used as they come. Only the first row is
            	// checked, so the rows are assumed to share one shape.
            	if (list_records.get(0) instanceof Object[]) 
            	{
	            	for (int j = 0; j < list_records.size(); j++) 
	            	{
	                	list_CRLs.add(((Object[]) list_records.get(j))[2]);
	            	}
            	}
            	else 
            	{
            		list_CRLs = list_records;
            	}
            	
	            // HMAC status is checked before the list is put into the session, so the grid
	            // shows the verification outcome for each row.
	            verifyHmacForGrid(list_CRLs);
	            request.getSession(false).setAttribute("m_sessionCRLs", list_CRLs);
            }
        } catch (Exception ex) {
            throw ex;
        } finally {
        	// The DAO is created inside the try, so it can still be null here if its constructor
        	// threw.
        	if (obj_consoleDAO != null){
        		obj_consoleDAO.clearSession();
        		obj_consoleDAO.closeSession();
        	}
        }
        return "list";
    }

	/**
	 * The id "0" means "refresh the CA shown last time". The CA id saved under
	 * m_sessionrefreshLatestCRLCAID is reused. For example, a first call with id CA1 stores CA1,
	 * and a later call with "0" reloads CA1's latest CRL master and its providers.
	 */
	public String viewLatestCRLInfo() throws Exception {
		ASC_ConsoleDAO obj_consoleDAO=null;
        HttpSession ob_session=request.getSession(false);
        
        TrustedAuthority obj_trustedAuthority = null;
        CrlMaster crl = null;
        try
		{
        	obj_consoleDAO = new ASC_ConsoleDAO();
			// rdRequestID must be non-null here, because equals is called on it directly.
			if(m_objCrlDetailsActionForm.getRdRequestID().equals("0"))
			{
				obj_trustedAuthority= obj_consoleDAO.getCA(ob_session.getAttribute("m_sessionrefreshLatestCRLCAID").toString());
				crl = obj_trustedAuthority.getCrlMasterByCertificationAuthorityId();
				m_objCrlDetailsActionForm.setRdRequestID("0");
			}
			else
			{
				ob_session.setAttribute("m_sessionrefreshLatestCRLCAID", m_objCrlDetailsActionForm.getRdRequestID());
				obj_trustedAuthority = obj_consoleDAO.getCA(m_objCrlDetailsActionForm.getRdRequestID());
				crl = obj_trustedAuthority.getCrlMasterByCertificationAuthorityId();
			}
			
			// The view reads both the CA's current CRL master and its CRL provider list from the
			// session.
			ob_session.setAttribute("m_sessionviewLatestCRL", crl);
			ob_session.setAttribute("m_sessionCrlProviders", obj_trustedAuthority.getCrlProviders());
		}
		catch (Exception ex)
		{
			throw ex;
		}
		finally
		{
        	if (obj_consoleDAO != null){
        		obj_consoleDAO.clearSession();
        		obj_consoleDAO.closeSession();
        	}
		}

		return "viewLatestCRLInfo";
	}	

	/**
	 * Opens one CA's list of cached CRLs. It resolves the CA id, normalises the sort, fills
	 * m_sessionviewCRL through searchViewCrl, and derives the import type and the auto-retrieve
	 * flag from the CA's CRL master. Any exception is logged and the view is still returned with
	 * whatever was set so far.
	 */
	public String viewCRL() throws Exception
	{
		ASC_ConsoleDAO obj_consoleDAO=null;
        HttpSession m_session=request.getSession(false);
        
		try
		{
			obj_consoleDAO = new ASC_ConsoleDAO();
			TrustedAuthority obj_caCRL=null;
			CrlMaster obj_crlMaster=null;
			Criteria obj_cachedCRLCriteria = null;
			m_objCrlDetailsActionForm.setViewCRL(true);
			
            String requestID=m_objCrlDetailsActionForm.getRdRequestID();
			// The id "0" or a missing id means "stay on the CA already in the session". Any other
			// id becomes the new m_sessionviewCAID, which importCRL, exportCRL and both CRL
			// searches later read.
			if (requestID != null)
			{	
				if (requestID.equals("0"))
				{
					requestID=m_session.getAttribute("m_sessionviewCAID").toString();
					obj_caCRL=obj_consoleDAO.getCA(m_session.getAttribute("m_sessionviewCAID").toString());
				}
				else
				{
					m_session.setAttribute("m_sessionviewCAID", requestID);
					obj_caCRL=obj_consoleDAO.getCA(requestID);
				}
			}
			else
			{
				// When no id was posted, the session CA id is also copied into m_rdCRL, so the
				// page keeps that CA selected.
				m_objCrlDetailsActionForm.setM_rdCRL(m_session.getAttribute("m_sessionviewCAID").toString());
				requestID=m_session.getAttribute("m_sessionviewCAID").toString();
				obj_caCRL=obj_consoleDAO.getCA(m_session.getAttribute("m_sessionviewCAID").toString());
			}
			m_objCrlDetailsActionForm.setMethod("viewCRL");
			// no sort column (the list's row link passes none) or the CA list's one: the CRLs are sorted by this update
			if (ASC_Util.isNullOrEmpty(this.m_objCrlDetailsActionForm.getSortedColumn()) || this.m_objCrlDetailsActionForm.getSortedColumn().contains("trustedAuthorityByCertificationAuthorityId.id"))
			{
				this.m_objCrlDetailsActionForm.setSortedColumn("thisUpdate");
				this.m_objCrlDetailsActionForm.setSortedOrder("desc");
			}			
			else if (this.m_objCrlDetailsActionForm.getSortedColumn().equalsIgnoreCase("serialNo"))
			{
				this.m_objCrlDetailsActionForm.setSortedColumn("comp_id.crlNo");
				this.m_objCrlDetailsActionForm.setSortedOrder("desc");
			}

			// searchViewCrl reads m_sessionviewCAID, so it must run after the id has been stored
			// above.
			searchViewCrl();
			m_session.setAttribute("m_sessionviewCACRL", obj_caCRL);
			obj_crlMaster = obj_consoleDAO.getCRLMatser(requestID);
			m_objCrlDetailsActionForm.setPollingEnabled(obj_crlMaster.getPollingEnabled());
			
			// The download mode of the CRL master picks the default import type, compared
			// case-insensitively. SEGMENTED and PARTITION keep their names, and anything else,
			// null included, falls back to a plain CRL import.
			if (obj_crlMaster.getDownloadAll() != null && obj_crlMaster.getDownloadAll().equalsIgnoreCase("SEGMENTED")) {
				m_objCrlDetailsActionForm.setImportCrlType("SEGMENTED");
			}
			else if (obj_crlMaster.getDownloadAll() != null && obj_crlMaster.getDownloadAll().equalsIgnoreCase("PARTITION")) {
				m_objCrlDetailsActionForm.setImportCrlType("PARTITION");
			}
			else {
				m_objCrlDetailsActionForm.setImportCrlType("importCrl");
			}
			TrustedAuthority obj_trustedAuthority=obj_crlMaster.getTrustedAuthorityByCertificationAuthorityId();
			// Automatic retrieval is offered only when at least one CRL provider is configured for
			// the CA.
			if (obj_trustedAuthority.getCrlProviders().size() > 0){
				m_objCrlDetailsActionForm.setAutoRetriveCrl("TRUE");	
			}
			else{
				m_objCrlDetailsActionForm.setAutoRetriveCrl("FALSE");
			}
		}
		catch (Exception e)
		{
			m_objLogManager.logException(e.getMessage(), e);
            return "viewCRL";
		}
		finally
		{
        	if (obj_consoleDAO != null){
        		obj_consoleDAO.clearSession();
        		obj_consoleDAO.closeSession();
        	}
		}
		
		return "viewCRL";
	}

	/**
	 * Shows the revoked entries of the selected CA's CRL starting from the first page. It needs
	 * m_sessionviewCACRL, which viewCRL sets.
	 */
	public String viewCRLContent() throws Exception
	{
		List list_crlContents = null;
		ASC_ConsoleDAO obj_consoleDAO = null;
		String str_criteriaQuery = "";
		try
		{
			// Update the value for Paging
			this.m_objCrlDetailsActionForm.setTotalPages(0);
			this.m_objCrlDetailsActionForm.setCurrentPageNo(0);
			this.m_objCrlDetailsActionForm.setFetchDirection("ShowAll");
			this.m_objCrlDetailsActionForm.setStartRecordPointer(0);
			this.m_objCrlDetailsActionForm.setCurrentPageNo(1);
			this.m_objCrlDetailsActionForm.setEndRecordPointer(ASC_PagingManager.getFetchSize());
			
			HttpSession m_session = request.getSession(false);
			obj_consoleDAO = new ASC_ConsoleDAO();
			
			TrustedAuthority obj_CA = (TrustedAuthority) m_session.getAttribute("m_sessionviewCACRL");
			this.m_objCrlDetailsActionForm.setCaName(obj_CA.getId());
			// Each row is read as [CRL number, thisUpdate, nextUpdate, CRL type]. Only the object
			// built from the last row is kept after the loop and put into the session; with no
			// rows the variable stays null.
			List m_listCRLs=obj_consoleDAO.getCachedCrlDetailforCrlContent(obj_CA.getId(), null);
			CachedCrl obj_CachedCrl=null;
			CachedCrlPK obj_CachedCrlPK=null;
			Iterator it=m_listCRLs.iterator(); 
			while(it.hasNext())
			{
				obj_CachedCrl=new CachedCrl();
				obj_CachedCrlPK=new CachedCrlPK();
				Object[] obj=(Object[])it.next();
				obj_CachedCrlPK.setCrlNo(obj[0].toString());
				obj_CachedCrl.setComp_id(obj_CachedCrlPK);
				Date date=(Date)obj[1]; 
				obj_CachedCrl.setThisUpdate(date);
				date=(Date)obj[2]; 
				obj_CachedCrl.setNextUpdate(date);
				obj_CachedCrl.setCrlType(obj[3].toString());
			}
			m_session.removeAttribute("cachedCrlDetailforCrlContent");
			m_session.setAttribute("cachedCrlDetailforCrlContent", obj_CachedCrl);
			
			// These are the CRL grid's columns. A sort column left over from that grid is swapped
			// for revocationDate, while an explicit sortColumn parameter is taken as given.
			List notSortedColumn = Arrays.asList("comp_id.crlNo","nextUpdate","thisUpdate","crlType");

            if (request.getParameter("sortColumn") != null) {
                this.m_objCrlDetailsActionForm.setSortedColumn(request.getParameter("sortColumn"));
            } else if (notSortedColumn.contains(this.m_objCrlDetailsActionForm.getSortedColumn())){
                this.m_objCrlDetailsActionForm.setSortedColumn("revocationDate");
			}
			
            if (request.getParameter("sortOrder") != null) {
                this.m_objCrlDetailsActionForm.setSortedOrder(request.getParameter("sortOrder"));
            } else if (ASC_Util.isNullOrEmpty(this.m_objCrlDetailsActionForm.getSortedOrder())) {
                this.m_objCrlDetailsActionForm.setSortedOrder("desc");
			}

			// searchCRLContents sets searchCRL to "true". Setting it back to "false" afterwards
			// presents this page as a plain view rather than as a search result.
			searchCRLContents();
			
			this.m_objCrlDetailsActionForm.setSearchCRL("false");
		}
		catch (Exception e)
		{
			m_objLogManager.logException(e.getMessage(),e);
            return "viewCRLContentInfo";
		}
		finally
		{
			if (obj_consoleDAO != null)
            {
            	obj_consoleDAO.clearSession();
            	obj_consoleDAO.closeSession();
            }
		}
		
		return "viewCRLContentInfo";
	}
	
	/**
	 * Manual import. It requires a valid token and an import type that is the name of an
	 * ImportCrlType constant. It then dispatches on importCrl, archived, SEGMENTED or PARTITION.
	 * Every early return clears and closes the DAO itself, because the outer catch only handles
	 * exceptions.
	 */
	public String importCRL() throws Exception
	{
        if (!isValidToken()) {
            return "notAuthorized";
        }

		HttpSession m_session=request.getSession(false);
		if (ASC_Util.isNullOrEmpty(m_objCrlDetailsActionForm.getImportCrlType())) {
			ASC_WebUtil.setActionMessage(m_session, "WARNING_MESSAGE", "crl.import.type.required");
			addActionError(getText("crl.import.type.required"));
			
			return "viewImportCRL";
		}

		if (!EnumUtils.isValidEnum(ASC_CrlDetailsActionForm.ImportCrlType.class, m_objCrlDetailsActionForm.getImportCrlType())) {
			ASC_WebUtil.setActionMessage(m_session, "WARNING_MESSAGE", "crl.import.type.invalid");
			addActionError(getText("crl.import.type.invalid"));
			
			return "viewImportCRL";
		}

		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		try {
		if (m_objCrlDetailsActionForm.getImportCrlType().equals("importCrl"))
		{
			// The uploaded file is read whole into memory and kept on the form as well.
			byte[] byte_crl = ASC_Util.readFile(m_objCrlDetailsActionForm.getImportCRL());
			m_objCrlDetailsActionForm.setImportCRLBytes(byte_crl);
			ASC_X509CRLProcessor obj_crlProcessor = null;
			TrustedAuthority obj_ta=obj_consoleDAO.getCA(m_session.getAttribute("m_sessionviewCAID").toString());
			CrlMaster obj_Crlmaster = obj_ta.getCrlMasterByCertificationAuthorityId();
			// A CA that publishes through an indirect CRL issuer has its CRLs verified against
			// that issuer's certificate instead of its own; verifyCRL makes this choice.
			TrustedAuthority obj_taIndirect = obj_ta.getCrlMasterByCertificationAuthorityId().getTrustedAuthorityByIndirectCrlIssuer();

			m_objLogManager.logDebug("DER encoded CRL size: " + byte_crl.length);
			
			// Decoding falls back step by step. First the bytes are verified as they are. On a
			// CRLException they are re-encoded through iaik's ASN1, which the log treats as the
			// PEM case. If that also fails, they are wrapped in BEGIN/END X509 CRL lines and
			// parsed again. Any other exception from the first attempt ends the import with error
			// 23020.
			try {
				obj_crlProcessor = verifyCRL(obj_taIndirect, byte_crl, obj_ta);
			}
			catch (CRLException cex) {
				try {
					// The limit is 1024 * 1024 = 1,048,576 bytes. A 2,000,000-byte file that
					// failed the first verification is rejected at once and the text forms are not
					// tried.
					if (byte_crl.length > 1024 * 1024) {
						m_objLogManager.logDebug("CRL size is greater than 1 MB, if it is PEM encoded then it would be rejected by the system");
						ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "23020", "CRL format not recognised or a PEM encoded CRL greater than 1 MB is encountered");
						obj_consoleDAO.clearSession();
						obj_consoleDAO.closeSession();
						
						return "viewImportCRL";
					}
					
					m_objLogManager.logDebug("Constructing ASN1 for downloaded CRL");
					ASN1 obj_asn1 = new ASN1(byte_crl);
					byte_crl = obj_asn1.toByteArray();
					m_objLogManager.logDebug("PEM encoded CRL size: " + byte_crl.length);
					obj_crlProcessor = verifyCRL(obj_taIndirect, byte_crl, obj_ta);
				}
				catch (Exception bex) {
					m_objLogManager.logDebug("Constructing BASE64 for downloaded CRL");

					try {
						// This covers an upload holding only the bare base64 body: adding the
						// armour lines lets ASN1 read it like a PEM file.
						String str_base64 = new String(byte_crl, StandardCharsets.UTF_8);
						str_base64 = "-----BEGIN X509 CRL-----\n" + str_base64 + "\n-----END X509 CRL-----";
						
						byte_crl = str_base64.getBytes(StandardCharsets.UTF_8);
						ASN1 obj_asn1 = new ASN1(byte_crl);
						byte_crl = obj_asn1.toByteArray();
						m_objLogManager.logDebug("PEM base64 encoded CRL size: " + byte_crl.length);
						
						obj_crlProcessor = verifyCRL(obj_taIndirect, byte_crl, obj_ta);
					}
					catch (Exception ex) {
						m_objLogManager.logException("Unable to verify CRL", ex);
						ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "23020", ex.getMessage());
						obj_consoleDAO.clearSession();
						obj_consoleDAO.closeSession();
						
						return "viewImportCRL";
					}
				}
			}
			catch (Exception ex) {
				m_objLogManager.logException("Unable to verify CRL", ex);
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "23020", ex.getMessage());
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();

				return "viewImportCRL";
			}
			
			// A CRL is processed fully only when it has not expired and is newer than the one on
			// record. For example, with the stored thisUpdate at T, a new thisUpdate at T+1 day,
			// nextUpdate at T+7 days and the current time at T+3 days, both tests pass. byte_crl
			// may have been re-encoded by the fallbacks, so CRL_SIZE gives the decoded size.
			ASC_X509CRL obj_crl = obj_crlProcessor.getX509CRL();
			Date obj_nextUpdate = obj_crl.getNextUpdate();
			if (((new Date()).before(obj_nextUpdate)) && obj_crl.getThisUpdate().after(obj_Crlmaster.getCrlThisUpdate()))
			{
				m_objLogManager.logDebug("CRL is uptodate");
				ASC_CrlManager obj_crlManager = new ASC_CrlManager(m_session.getAttribute("m_sessionviewCAID").toString());
				ASC_CrlUpdateStatusVO obj_crlMoniterMessage = null;
				obj_crlManager.setLogManager(m_objLogManager);
				obj_crlManager.setCrlResource("MANUAL_IMPORT");
				
				Properties obj_prop=new Properties();
				obj_prop.setProperty("MACHINE_NAME", InetAddress.getLocalHost().getHostName());
				obj_prop.setProperty("CA_FRIENDLY_NAME", m_session.getAttribute("m_sessionviewCAID").toString());
				obj_prop.setProperty("DATE", ASC_CrlDateUtil.composeNewDate(new Date()));
				obj_prop.setProperty("CRL_SIZE", String.valueOf(byte_crl.length));
				obj_crlManager.setCrlAlertDetails(obj_prop);
				// The delta flag comes from the parsed CRL. A message type of 1 counts as success
				// and increments the licensing evaluation count; any other type shows the
				// manager's message under error 23020.
				obj_crlMoniterMessage = obj_crlManager.processCRL(byte_crl, obj_crlProcessor.getX509CRL().isDeltaCRL(), false);
				if (obj_crlMoniterMessage.getMessageType() == 1) {
					ASC_LicensingManager.incrementModuleEvaluationCount("CRLMANAGER_SERVICE");
					ASC_WebUtil.setActionMessage(request.getSession(false),"SUCCESS_MESSAGE", "crl.import.success");
				}
				else {
					m_objLogManager.logInfo(obj_crlMoniterMessage.getMessage());
					ASC_WebUtil.setActionMessage(request.getSession(false),"ERROR_MESSAGE", "23020", obj_crlMoniterMessage.getMessage());
				}
			}
			else {
				m_objLogManager.logDebug("CRL is not uptodate");
				List list=obj_consoleDAO.loadCrl(m_session.getAttribute("m_sessionviewCAID").toString(),String.valueOf(obj_crl.getCRLNo()));
				if(list.size()>0)
				{
					m_objLogManager.logInfo(" CRL Already Exist ");
					ASC_WebUtil.setActionMessage(request.getSession(false),"ERROR_MESSAGE", "23020", "CRL Already Exist");
				}
				else
				{
					CrlMaster obj_crlMaster=new CrlMaster();
					obj_crlMaster.setCertificationAuthorityId(m_session.getAttribute("m_sessionviewCAID").toString());
					obj_crlMaster.setCrlNo(String.valueOf(obj_crl.getCRLNo()));
					obj_consoleDAO.updateCrlMaster(obj_crlMaster);
							
					CachedCrl obj_cachedCrl=new CachedCrl();
					CachedCrlPK obj_cachedCrlPK=new CachedCrlPK();
					obj_cachedCrlPK.setCertificationAuthorityId(m_session.getAttribute("m_sessionviewCAID").toString());
					obj_cachedCrlPK.setCrlNo(String.valueOf(obj_crl.getCRLNo()));
					obj_cachedCrl.setComp_id(obj_cachedCrlPK);
					obj_cachedCrl.setVersion(obj_crl.getVersion());
					obj_cachedCrl.setThisUpdate(obj_crl.getThisUpdate());
					obj_cachedCrl.setNextUpdate(obj_crl.getNextUpdate());
					// The cached copy keeps the base64 of the bytes that were verified, is marked
					// as a manual import of type CRL, and gets the digest string from
					// createCrlHash.
					obj_cachedCrl.setCrl(new String(Util.Base64Encode(byte_crl), StandardCharsets.UTF_8));
					obj_cachedCrl.setCrlAddress("MANUAL_IMPORT");
					obj_cachedCrl.setCrlType("CRL");
					String str_crlHash=createCrlHash(byte_crl);
					obj_cachedCrl.setCrlHash(str_crlHash);
					obj_cachedCrl.setCreatedAt(new Date());
					obj_consoleDAO.saveCachedCrl(obj_cachedCrl);

					ASC_LicensingManager.incrementModuleEvaluationCount("CRLMANAGER_SERVICE");
					ASC_WebUtil.setActionMessage(request.getSession(false),"SUCCESS_MESSAGE", "crl.import.success");
				}
			}
		}
		else if (m_objCrlDetailsActionForm.getImportCrlType().equals("archived"))
		{
			File obj_dump_file = null;
			File obj_file = null;
			boolean b_fileDeletion = true;
			boolean b_dumpFileDeletion = true;

			try 
			{
				obj_consoleDAO.deleteAllFromCachedTCrl();		
				String str_install_dir_path = (ASC_AdvancedSettings.get("system")).getProperty("ADSS_INSTALLATION_DIR");
				String str_filePath = str_install_dir_path + "/temp/tmp_" + new Date().getTime() + ".csv";

				obj_file = new File(str_filePath);
				uploadFile(m_objCrlDetailsActionForm, str_filePath);
				// For a CMS-signed archive, isDocumentSignatureVerify writes the signed content to
				// a dump file before checking the signature. The dump is processed whether or not
				// the check passes, and only the success message differs.
				if(isDocumentSigned(obj_file))
				{
					String dumpFilePath = str_install_dir_path + "/temp/dump_" + obj_file.getName();
					obj_dump_file = new File(dumpFilePath);
					if(!isDocumentSignatureVerify(obj_file, obj_dump_file)) {
						m_objLogManager.logDebug(" Document Not Varified ");
						ASC_WebUtil.setActionMessage(request.getSession(false),"SUCCESS_MESSAGE", "crl.import.success.unsigned");
					}
					else {
						m_objLogManager.logDebug(" Document Varified  ");
						ASC_WebUtil.setActionMessage(request.getSession(false),"SUCCESS_MESSAGE", "crl.import.success");
					}

					// processArchiveFile returns false when the first record's CRL is not issued
					// by the selected CA, which ends the import with error 23030.
					if(!processArchiveFile(obj_dump_file,obj_consoleDAO,m_session.getAttribute("m_sessionviewCAID").toString()))
					{
						ASC_WebUtil.setActionMessage(request.getSession(false),"ERROR_MESSAGE", "23030");
						obj_consoleDAO.clearSession();
						obj_consoleDAO.closeSession();
						
						return "viewImportCRL";
					}
				}
				else {
					if(!processArchiveFile(obj_file,obj_consoleDAO,m_session.getAttribute("m_sessionviewCAID").toString()))
					{
						ASC_WebUtil.setActionMessage(request.getSession(false),"ERROR_MESSAGE", "23030");
						obj_consoleDAO.clearSession();
						obj_consoleDAO.closeSession();

						return "viewImportCRL";
					}
					else {
						ASC_WebUtil.setActionMessage(request.getSession(false),"SUCCESS_MESSAGE", "crl.import.success");
					}
				}

				// Temp files are deleted here so a failed deletion can be logged. The finally
				// block below retries for paths that returned early or threw.
				if(obj_file.exists()) {
					m_objLogManager.logDebug("Deleting File : " + obj_file.getName());
					b_fileDeletion = obj_file.delete();
				}
				
				if(obj_dump_file != null && obj_dump_file.exists()) {
					m_objLogManager.logDebug("Deleting File : " + obj_dump_file.getName());

					b_dumpFileDeletion = obj_dump_file.delete();
				}
				if(!b_fileDeletion || !b_dumpFileDeletion) {
					m_objLogManager.logError("Failed to delete temp files");
				}
			}
			catch (Exception ex) 
			{
				m_objLogManager.logException(ex.getMessage(), ex);
				// Staged rows saved before the failure are rolled back. The error text is shown
				// under 23020.
				obj_consoleDAO.rollbackTrans();
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "23020", ex.getMessage());
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
				
				return "viewImportCRL";
			}
			finally
			{
				if(obj_file != null && obj_file.exists()) {
					obj_file.delete();
				}
				if(obj_dump_file != null && obj_dump_file.exists()) {
					obj_dump_file.delete();
				}
			}
			
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();

			return "moveToCachedTCrl";
		}
		else if (m_objCrlDetailsActionForm.getImportCrlType().equals("SEGMENTED")) {
			byte[] byte_crl = ASC_Util.readFile(m_objCrlDetailsActionForm.getImportCRL());
			m_objCrlDetailsActionForm.setImportCRLBytes(byte_crl);

			ASC_CrlManager obj_crlManager = new ASC_CrlManager(m_session.getAttribute("m_sessionviewCAID").toString());
			obj_crlManager.setLogManager(m_objLogManager);
			obj_crlManager.setCrlResource("MANUAL_IMPORT");
			
			Properties obj_prop = new Properties();
			obj_prop.setProperty("MACHINE_NAME", InetAddress.getLocalHost().getHostName());
			obj_prop.setProperty("CA_FRIENDLY_NAME", m_session.getAttribute("m_sessionviewCAID").toString());
			obj_prop.setProperty("DATE", ASC_CrlDateUtil.composeNewDate(new Date()));
			obj_prop.setProperty("CRL_SIZE", String.valueOf(byte_crl.length));
			obj_crlManager.setCrlAlertDetails(obj_prop);

			ASC_CrlUpdateStatusVO obj_crlMonitorMessage = obj_crlManager.processCRL(byte_crl,false, true);
			if (obj_crlMonitorMessage.getMessageType() == 1) {
				ASC_LicensingManager.incrementModuleEvaluationCount("CRLMANAGER_SERVICE");
				ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "seg.crl.import.success");
			}
			else {
				m_objLogManager.logInfo(obj_crlMonitorMessage.getMessage());
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "23031", obj_crlMonitorMessage.getMessage());
			}
		}
		else if (m_objCrlDetailsActionForm.getImportCrlType().equals("PARTITION")) {
			byte[] byte_crl = ASC_Util.readFile(m_objCrlDetailsActionForm.getImportCRL());
			m_objCrlDetailsActionForm.setImportCRLBytes(byte_crl);

			ASC_CrlManager obj_crlManager = new ASC_CrlManager(m_session.getAttribute("m_sessionviewCAID").toString());
			obj_crlManager.setLogManager(m_objLogManager);
			obj_crlManager.setCrlResource("MANUAL_IMPORT");
			obj_crlManager.setPartitionedCrl(true);
			
			Properties obj_prop = new Properties();
			obj_prop.setProperty("MACHINE_NAME", InetAddress.getLocalHost().getHostName());
			obj_prop.setProperty("CA_FRIENDLY_NAME", m_session.getAttribute("m_sessionviewCAID").toString());
			obj_prop.setProperty("DATE", ASC_CrlDateUtil.composeNewDate(new Date()));
			obj_prop.setProperty("CRL_SIZE", String.valueOf(byte_crl.length));
			obj_crlManager.setCrlAlertDetails(obj_prop);

			ASC_CrlUpdateStatusVO obj_crlMonitorMessage = obj_crlManager.processCRL(byte_crl,false, true);
			if (obj_crlMonitorMessage.getMessageType() == 1) {
				ASC_LicensingManager.incrementModuleEvaluationCount("CRLMANAGER_SERVICE");
				ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "prt.crl.import.success");
			}
			else {
				m_objLogManager.logInfo(obj_crlMonitorMessage.getMessage());
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "23035", obj_crlMonitorMessage.getMessage());
			}
		}
		}
		catch (Exception ex) {
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
			throw ex;
		}
		
		obj_consoleDAO.clearSession();
		obj_consoleDAO.closeSession();

		return "viewImportCRL";
	}
	
	/**
	 * Prepares one cached CRL for download. The CRL number comes from rdRequestID and the CA from
	 * the session. An empty result makes get(0) throw, which the catch logs; the null branch is
	 * reached only when the first element is null.
	 */
	public String exportCRL() throws Exception
	{
		HttpSession m_session=request.getSession(false);
        ASC_ConsoleDAO obj_consoleDAO=new ASC_ConsoleDAO();		
		try
		{
			List m_listCRL = obj_consoleDAO.loadCrl(m_session.getAttribute("m_sessionviewCAID").toString(), m_objCrlDetailsActionForm.getRdRequestID());
			CachedCrl obj_CachedCrl =(CachedCrl)m_listCRL.get(0);
			if (obj_CachedCrl != null){
				// The request gets the stored base64 text and the session gets the decoded bytes.
				// Segmented CRLs are named <crlNo>.zip and the others <crlNo>.crl.
				request.setAttribute("crl", obj_CachedCrl.getCrl().trim());
				m_session.setAttribute("file", ASC_Util.decodeByteArray(obj_CachedCrl.getCrl().getBytes(StandardCharsets.UTF_8)));
				if (obj_CachedCrl.getCrlType().equalsIgnoreCase("SEG_CRL")) {
					m_session.setAttribute("fileName",obj_CachedCrl.getComp_id().getCrlNo()+".zip");
				}
				else {
					m_session.setAttribute("fileName",obj_CachedCrl.getComp_id().getCrlNo()+".crl");	
				}
				
				// isNullOrEmpty is applied to a non-empty literal, so the sub-module label is
				// always appended to the module label in this audit line.
				m_objLogManager.logInfo("Export CRLs done by operator '"+(String)m_session.getAttribute("user")+"' at "+ 
						getModuleLabel("ADSS.Module.CRLMANAGER_SERVICE")+(ASC_Util.isNullOrEmpty("ADSS.SubModule.CRLMANAGER_SERVICE.CRL_VIEWER")?"":" > "+
		    			getModuleLabel("ADSS.SubModule.CRLMANAGER_SERVICE.CRL_VIEWER"))+"");
			}
			else {
				m_objLogManager.logError("No CRL found to export");
			}
		}
		catch (Exception e)
		{
			m_objLogManager.logException(e.getMessage(), e);
            return "exportCRL";
		}
		finally
		{
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();		
		}

		return "exportCRL";
	}

	/**
	 * Deletes the selected CA's CRLs through the inherited processUpdate, which may queue the
	 * change for dual control. Deletion is refused while polling is enabled; that flag comes from
	 * the form as set by viewCRL.
	 */
	public String deleteCrls() throws Exception
	{
        if (!isValidToken()) {
            return "notAuthorized";
        }		
		
        HttpSession obj_session = request.getSession(false);
		if (m_objCrlDetailsActionForm.getPollingEnabled().equalsIgnoreCase("TRUE")) {
			ASC_WebUtil.setActionMessage(request.getSession(false),"ERROR_MESSAGE", "23034");
			return "viewCRL";
		}
		
		try
		{
			// A snapshot of the form is taken as the before-state for auditing. If it cannot be
			// built, the failure is only logged and the delete still proceeds.
			this.m_strBeforeStateXML = ASC_BeanToXML.createXML(this.m_objCrlDetailsActionForm, null);
		}
		catch (Exception ex)
		{
			m_objLogManager.logException(ex.getMessage(),ex);
		}
		
		int result = this.processUpdate
						(
							"ADSS.Module.CRLMANAGER_SERVICE",
							"ADSS.SubModule.CRLMANAGER_SERVICE.CRL_VIEWER",
							"DELETE",
							this.m_objCrlDetailsActionForm,
							(String) obj_session.getAttribute("user"),
							new Date(),
	                         m_strBeforeStateXML,
	                         request					
						);
		
		// 2 means queued for approval, 1 means done, and 3 means refused with the same error as
		// polling. Any other result shows no message.
		if (result == 2) {
			ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
		} else if (result == 1) {
			ASC_WebUtil.setActionMessage(request.getSession(false),"SUCCESS_MESSAGE", "adss.console.crls.deleted.success");
		} else if (result == 3) {
			ASC_WebUtil.setActionMessage(request.getSession(false),"ERROR_MESSAGE", "23034");
		}

		return "viewImportCRL";
	}

	/**
	 * Tests CRL retrieval from a service URL. The URL, the service parameter and a detail flag are
	 * left in the session for ASC_CrlImportTest, which receives the DAO and the session. The
	 * method returns test_url right after calling start, and the DAO is not closed here.
	 */
	public String autoRetriveCRL() throws Exception
	{
        if (!isValidToken()) {
            return "notAuthorized";
        }
        HttpSession obj_session = request.getSession(false);
		try
		{
			obj_session.removeAttribute("ServiceURL");
			obj_session.setAttribute("ServiceURL", m_objCrlDetailsActionForm.getServiceURL());
			obj_session.removeAttribute("service");
			obj_session.setAttribute("service", request.getParameter("service"));
			obj_session.setAttribute("detail", "true");
            ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
            
            m_objLogManager.logDebug("inside AutoRetrieceCRL");
            ASC_CrlImportTest objCrlImportTest =new ASC_CrlImportTest(obj_consoleDAO, this.m_objCrlDetailsActionForm,obj_session);
            objCrlImportTest.start();
        }
        catch (Exception ex)
        {
            m_objLogManager.logException(ex.getMessage(), ex);
        }
		
		return "test_url";
	}

    /**
     * Replaces each CRL's HMAC field with a status for display. The stored value stays when it
     * verifies, EMPTY is set when HMAC checking is off, and a marker is set on failure. Null or
     * empty input returns null rather than an empty list.
     */
    public List fillCRLList(List a_listCRLs) throws Exception 
    {
        List listNewCRLs = null;

        boolean b_doVerify = Boolean.valueOf(isHmacEnable());
        if (a_listCRLs != null && a_listCRLs.size() > 0) {
            listNewCRLs = new ArrayList();
            for (int i = 0; i < a_listCRLs.size(); i++) {
                CachedCrl cachedCrl = (CachedCrl) a_listCRLs.get(i);
                if(b_doVerify) {
                    boolean flag = ASC_HmacManager.isHmacValid(cachedCrl);
                    if(!flag) {
                        String str_hmac = getHMAC(cachedCrl);
                        // On a failed check the HMAC is computed again. No value, or the
                        // device-error marker itself, means the key device could not be used. A
                        // value that could be computed even though isHmacValid failed marks the
                        // record TAMPERED.
                        if(str_hmac == null || str_hmac.equals("")
                            || (str_hmac != null && str_hmac.equalsIgnoreCase("PKCS11_DEVICE_CONNECTION_ERROR"))) {
                            cachedCrl.setHmac("PKCS11_DEVICE_CONNECTION_ERROR");
                        }
                        else {
                            cachedCrl.setHmac("TAMPERED");
                        }
                    }
                    else {
                        cachedCrl.setHmac(cachedCrl.getHmac());
                    }
                }
                else {
                    cachedCrl.setHmac("EMPTY");
                }
                
                listNewCRLs.add(cachedCrl);
            }
        }
        
        return listNewCRLs;
    }

	/**
	 * Chooses the indirect issuer's certificate when one is configured and the CA's own
	 * certificate otherwise, then verifies the CRL signature. A failure surfaces as an exception,
	 * such as the CRLException that importCRL uses to try the other encodings.
	 */
	private ASC_X509CRLProcessor verifyCRL(TrustedAuthority obj_taIndirect, byte[] byte_crl, TrustedAuthority obj_ta) throws Exception {
		ASC_X509CRLProcessor obj_crlProcessor = null;
		
		if (obj_taIndirect != null) {
			obj_crlProcessor = new ASC_X509CRLProcessor(byte_crl, new X509Certificate(ASC_Util.decode(obj_taIndirect.getCertificate())));
		}
		else {
			obj_crlProcessor = new ASC_X509CRLProcessor(byte_crl, new X509Certificate(ASC_Util.decode(obj_ta.getCertificate())));
		}
		obj_crlProcessor.verifyCRL();
		
		return obj_crlProcessor;
	}
	
	/**
	 * Builds the stored CRL hash as base64 digests in a fixed order: SHA1, SHA224, SHA256, SHA384,
	 * SHA512, RIPEMD128, RIPEMD160. They are joined by commas, so seven digests give six commas,
	 * and readers must split in this same order. Only RuntimeException is caught, and in that case
	 * null is returned.
	 */
	public String createCrlHash(byte[] a_byteCRL) throws Exception{
		String str_crlHash=null;
		try{
			String str_hashAlgo[]={"SHA1","SHA224","SHA256","SHA384","SHA512","RIPEMD128","RIPEMD160"};
			StringBuilder obj_hash=new StringBuilder();
			for(int i=0;i<str_hashAlgo.length;i++){
				byte[] dg=null;
				if(str_hashAlgo[i].equalsIgnoreCase("SHA1")){
					SHA md = new SHA();
					dg = md.digest(a_byteCRL);	
				}
				else if(str_hashAlgo[i].equalsIgnoreCase("SHA224")){
					SHA224 md = new SHA224();
					dg = md.digest(a_byteCRL);
				}
				else if(str_hashAlgo[i].equalsIgnoreCase("SHA256")){
					SHA256 md = new SHA256();
					dg = md.digest(a_byteCRL);
				}
				else if(str_hashAlgo[i].equalsIgnoreCase("SHA384")){
					SHA384 md = new SHA384();
					dg = md.digest(a_byteCRL);
				}
				else if(str_hashAlgo[i].equalsIgnoreCase("SHA512")){
					SHA512 md = new SHA512();
					dg = md.digest(a_byteCRL);
				}
				else if(str_hashAlgo[i].equalsIgnoreCase("RIPEMD128")){
					RipeMd128 md = new RipeMd128();
					dg = md.digest(a_byteCRL);
				}
				else if(str_hashAlgo[i].equalsIgnoreCase("RIPEMD160")){
					RipeMd160 md = new RipeMd160();
					dg = md.digest(a_byteCRL);
				}
				String str_base64Digest = ASC_Util.encode(dg);
				obj_hash.append(str_base64Digest);
				if(i!=str_hashAlgo.length-1){
					obj_hash.append(",");
				}
			}
			str_crlHash=obj_hash.toString();
			m_objLogManager.logDebug("CRL hash : "+str_crlHash);
		}
		catch(RuntimeException ex){
			m_objLogManager.logException("Failed to compute  CRL hash", ex);
		}
		return str_crlHash;
	}
		
	/**
	 * Streams the upload to filePath in 512 KiB blocks (524288 = 1024 * 512) instead of loading it
	 * whole. The loop stops only when read returns -1.
	 */
	private void uploadFile(ASC_CrlDetailsActionForm obj_manageCRL,String filePath)throws Exception{
		try (InputStream obj_inputStream = new FileInputStream(obj_manageCRL.getImportCRL())) {
			try (FileOutputStream obj_fileOutputStream = new FileOutputStream(filePath)) {
				byte[] data = new byte[524288];
				int i_byteRead = -1;
				while ((i_byteRead = obj_inputStream.read(data, 0, 1024 * 512)) > -1) {
					obj_fileOutputStream.write(data, 0, i_byteRead);
				}
			}
		}
	}
	
	/**
	 * Signing is detected only by whether the file parses as a CMS ContentInfo; any IO or CMS
	 * parse error is taken to mean an unsigned file.
	 */
	private boolean isDocumentSigned(File obj_file)throws IOException {
		try (InputStream obj_VerifyIS = new FileInputStream(obj_file)) {
			try {
				ContentInfoStream m_objCntntInfoStr = new ContentInfoStream(obj_VerifyIS);
			} catch(IOException | CMSParsingException ex) {
				m_objLogManager.logException("Document is not signed document", ex);
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Writes the encapsulated content of the signed archive to obj_dump_file, then checks the
	 * first signer with verify(0). A null signer certificate returns false. Otherwise the result
	 * is whether a trust path builds from the signer certificate placed ahead of the embedded
	 * certificates. A missing certificate list or missing signer info throws instead of returning
	 * false.
	 */
	private boolean isDocumentSignatureVerify(File obj_file,File obj_dump_file)throws Exception{
		X509Certificate cert = null;
		X509Certificate m_objCert = null;
        ContentInfoStream m_objCntntInfoStr = null;
		SignedDataStream m_objSignedDataStr = null;
		
		try(InputStream obj_VerifyIS = new FileInputStream(obj_file)){
			m_objCntntInfoStr = new ContentInfoStream(obj_VerifyIS);
		}

		m_objSignedDataStr = (SignedDataStream) m_objCntntInfoStr.getContent();
		// The dump is written before any signature check, so it exists even when verification
		// fails, and the caller relies on that.
		ASC_CrlDetailsAction.setContents(obj_dump_file, ASC_CrlDetailsAction.getBytesFromInputStream(m_objSignedDataStr.getInputStream(),1024*512));
		
        X509Certificate[] m_objCertChain = Util.convertCertificateChain(m_objSignedDataStr.getCertificates()); 
        if (m_objCertChain != null && m_objCertChain.length > 0){
            m_objCert = m_objCertChain[0];
            SignerInfo[] signerInfo = m_objSignedDataStr.getSignerInfos();
            if (signerInfo != null && signerInfo.length > 0) {
                cert = m_objSignedDataStr.verify(0);
                if (cert == null) {
                	return false;
                }
                // the certificate that verified the signature must chain to a registered trust anchor
                ASC_TrustManager obj_trustManager = new ASC_TrustManager((X509Certificate[]) ArrayUtils.add(m_objCertChain, 0, cert));
                obj_trustManager.setLogManager(m_objLogManager);
                return obj_trustManager.buildTrust();
            }
            else {
            	m_objLogManager.logInfo("No Signer Info and Cert Chain Found");
            	throw new Exception( " UnKnown Error OR Archive file Not Verified ");
            }
        }
		else {
			m_objLogManager.logInfo("No Signer Info and Cert Chain Found");
			throw new Exception( " No Signer Info and Cert Chain Found ");
		}
    }
    
	/**
	 * Reads the stream to its end into a byte array, using a_iblockSize for every buffer, and
	 * closes the given stream as well as the buffered wrapper.
	 */
	private static byte[] getBytesFromInputStream(InputStream a_objIs, int a_iblockSize) throws Exception {
		byte[] bs = null;
	    try(BufferedInputStream bis = new BufferedInputStream(a_objIs,a_iblockSize)){
	    	try(ByteArrayOutputStream baos = new ByteArrayOutputStream(a_iblockSize)){
	    		try(BufferedOutputStream bos = new BufferedOutputStream(baos, a_iblockSize)){
					byte[] byte_Buffer = new byte[a_iblockSize];
					int i_byteRead = -1;
					while ((i_byteRead = bis.read(byte_Buffer, 0, a_iblockSize)) > -1) {
			            bos.write(byte_Buffer, 0, i_byteRead);
			        }
					
					bos.flush();
					baos.flush();
			        a_objIs.close();
			        
			        bs = baos.toByteArray();
	    		}
	    	}
	    }

        return bs;
	}
    
    /**
     * Overwrites the file with the given bytes.
     */
    private static void setContents(File a_objFile, byte[] a_byteContents) throws Exception {
        try(FileOutputStream obj_fos = new FileOutputStream(a_objFile)){
            obj_fos.write(a_byteContents);
        }
    }
    
    /**
     * Groups the archive into records: a line starting with ';' opens a record, and the following
     * lines are appended with CRLF. For example, ";A", "B", ";C" become "A\r\nB" and "C". Only the
     * first record is checked against the selected CA, and a failure stops the import and returns
     * false. Later records are saved without that check and their results are not used. An empty
     * file inserts nothing and returns true.
     */
    private boolean processArchiveFile(File obj_file, ASC_ConsoleDAO m_objActionDAO, String m_sessionviewCAID) throws Exception{
		boolean isValid = true;
    	String str_chunk="";
		int i_lineCount = 0;
		int check_CA_cert_count = 0;
    	try(FileInputStream obj_fileInputStream = new FileInputStream(obj_file)){
			try(BufferedReader obj_bufferReader = new BufferedReader(new InputStreamReader(obj_fileInputStream,StandardCharsets.UTF_8),1024 * 512)){
				StringBuilder strLine= new StringBuilder();
				// A record starts with a line beginning with ';'; following lines belong to the same record
				while((str_chunk= obj_bufferReader.readLine())!= null ) {
					i_lineCount++;
					if(!str_chunk.startsWith(";")) {
						strLine.append("\r\n"+str_chunk);
						continue;
					}
					else {
						// A record is flushed only when the next ';' line arrives. The leading ';'
						// is dropped with substring(1).
						if(i_lineCount >1) {
							String strTemp = strLine.toString();
							strTemp = strTemp.substring(1,strTemp.length());
							check_CA_cert_count++;
							if(check_CA_cert_count == 1) {
								isValid = parseElementsAndInsertToDb(strTemp, m_objActionDAO, m_sessionviewCAID, true);
								if(!isValid){
									break;
								}
							}
							else {
								parseElementsAndInsertToDb(strTemp, m_objActionDAO, m_sessionviewCAID,false);
							}
						}
						strLine = new StringBuilder(str_chunk);
					}
				}

				// The last record has no following ';' line, so it is flushed after the loop. It
				// gets the CA check only when it is also the first record, that is, when no record
				// was flushed earlier.
				if(str_chunk == null && strLine.toString().length()>0 && isValid){
					String strTemp = strLine.toString();
					strTemp = strTemp.substring(1,strTemp.length());
					isValid = parseElementsAndInsertToDb(strTemp, m_objActionDAO, m_sessionviewCAID, check_CA_cert_count == 0);
				}
			}
		}
    	
		return isValid;
    }
    
	/**
	 * Splits one record on "~&~". The fields used are 0 CA id, 1 CRL number, 2 version, 3
	 * thisUpdate, 4 nextUpdate, 5 base64 CRL, 6 CRL type and 8 CRL address, so fewer than nine
	 * fields throw. Quotes are removed from fields 0, 1 and 5, while in 6 and 8 they become spaces
	 * before trimming. Version and dates are parsed as they stand, so they must be unquoted and
	 * the dates must match dd/MM/yyyy HH:mm:ss:SSSS.
	 */
	private boolean parseElementsAndInsertToDb(String a_strLine, ASC_ConsoleDAO m_objActionDAO,String m_sessionviewCAID, boolean checkCRL) throws Exception{
		String[] str_elements =  a_strLine.split("~&~");
		CachedCrlsT obj_cachedTCrl = null;
		String str_crl = str_elements[5].replaceAll("\"", "").trim();
		// With checkCRL set, the decoded CRL must verify against the selected CA (or its indirect
		// issuer) before anything is saved; otherwise false stops the whole archive.
		if(checkCRL && !isArchiveFileIssuedBySelectedTA(m_sessionviewCAID, ASC_Util.decode(str_crl))){
			return false;
		}
		
		obj_cachedTCrl = new CachedCrlsT();
		CachedCrlsTPK obj_cachedTCrlPK = new CachedCrlsTPK();
		obj_cachedTCrlPK.setCertificationAuthorityId(str_elements[0].replaceAll("\"", "").trim());
		obj_cachedTCrlPK.setCrlNo(str_elements[1].replaceAll("\"", "").trim());
		obj_cachedTCrl.setComp_id(obj_cachedTCrlPK);
		obj_cachedTCrl.setVersion(Integer.parseInt(str_elements[2]));
		Date dtTmp = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss:SSSS").parse(str_elements[3]);
		obj_cachedTCrl.setThisUpdate(dtTmp);
		dtTmp = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss:SSSS").parse(str_elements[4]);
		obj_cachedTCrl.setNextUpdate(dtTmp);
		obj_cachedTCrl.setCrl(str_crl);
		obj_cachedTCrl.setCrlAddress(str_elements[8].replaceAll("\"", " ").trim());
		obj_cachedTCrl.setCrlType(str_elements[6].replaceAll("\"", " ").trim());
		obj_cachedTCrl.setCreatedAt(new Date());
		m_objActionDAO.saveCachedTCrl(obj_cachedTCrl);
		
		return true;
	}
	
	/**
	 * Uses its own DAO, so the caller's transaction is not touched, and prefers the indirect
	 * issuer's certificate as verifyCRL does. Any failure, a lookup or decoding error included,
	 * yields false.
	 */
	private boolean isArchiveFileIssuedBySelectedTA(String selectedTA, byte[] byte_crl){
		ASC_ConsoleDAO obj_actionDAO = null;
		try {
			obj_actionDAO = new ASC_ConsoleDAO();
			String str_cert = null;
			TrustedAuthority obj_ta = obj_actionDAO.getCA(selectedTA);
			TrustedAuthority obj_taIndirect = obj_ta.getCrlMasterByCertificationAuthorityId().getTrustedAuthorityByIndirectCrlIssuer();

			if (obj_taIndirect != null) {
				str_cert = obj_taIndirect.getCertificate();
			}
			else {
				str_cert = obj_ta.getCertificate();
			}

			X509Certificate obj_cert = ASC_Util.decodeCertificate(str_cert);
			ASC_X509CRLProcessor obj_crlProcessor = new ASC_X509CRLProcessor(byte_crl, obj_cert);
			obj_crlProcessor.verifyCRL();
		}
		catch (Exception ex) {
			m_objLogManager.logException(ex.getMessage(), ex);
			return false;
		}
		finally {
			if (obj_actionDAO != null){
				obj_actionDAO.clearSession();
				obj_actionDAO.closeSession();
			}
		}
		
		return true;
	}
	
	public String back() throws Exception
	{
		return "back";
	}

	/**
	 * Builds the CRL master query in two ways. In list mode it joins the CA (alias ta) and its
	 * validation policy (alias vp); Hibernate's createAlias joins are inner, so masters lacking
	 * either are left out. Other modes build a separate criteria without those joins and filter
	 * only on the master's own columns.
	 */
	private Criteria getCrlMasterSearchCriteria(ASC_ConsoleDAO a_objConsoleDAO) throws Exception
	{
        Criteria obj_criteria = a_objConsoleDAO.getSession().createCriteria(CrlMaster.class, "crl");
        obj_criteria.createAlias("trustedAuthorityByCertificationAuthorityId", "ta");
        obj_criteria.createAlias("ta.validationPolicy", "vp");

        if (this.m_objCrlDetailsActionForm.getMode().equalsIgnoreCase("list"))
        {
            if (this.m_objCrlDetailsActionForm.getFetchDirection().equals("showAllCAS_List") 
            		&& this.m_objCrlDetailsActionForm.getShowAllCAs().equalsIgnoreCase("TRUE"))
            {
                // Show all CAs: the eq and ne tests on the same value together admit every row
                // whose primary address is non-null. The remaining filter is a trust type
                // containing CI, case-insensitively.
                Criterion obj_criterion1 = Restrictions.or
                		(
		            		Restrictions.eq("crl.pollingEnabled", "TRUE"),
		            		Restrictions.ne("vp.targetPrimaryRevAddress", "CDP"), 
		            		Restrictions.eq("vp.targetPrimaryRevAddress", "CDP")
		            	);
                Criterion obj_criterion2 = Restrictions.ilike("ta.trustType", "CI", MatchMode.ANYWHERE);
                obj_criteria.add(Restrictions.and(obj_criterion1, obj_criterion2));
            }
            else if (this.m_objCrlDetailsActionForm.getShowAllCAs().equalsIgnoreCase("FALSE") 
            		&& (this.m_objCrlDetailsActionForm.getFetchDirection().equals("showAllCAS_List") 
            				|| request.getParameter("sortColumn") != null 
            				&& request.getParameter("sortOrder") != null))
            {
                Criterion obj_criterion1 = Restrictions.or
                		(
	                		Restrictions.eq("crl.pollingEnabled", "TRUE"), 
	                		Restrictions.in("vp.targetPrimaryRevAddress", new String[]{"CRL_CACHE", "CRL_CACHE,CDP", "CDP,CRL_CACHE"}),
	                		Restrictions.in("vp.targetSecondryRevAddress", new String[]{"CRL_CACHE", "CDP,CRL_CACHE", "CRL_CACHE,CDP"})
	                	);
                Criterion obj_criterion2 = Restrictions.ilike("ta.trustType", "CI", MatchMode.ANYWHERE);
                obj_criteria.add(Restrictions.and(obj_criterion1, obj_criterion2));
             }
             
            // EXPIRED and CURRENT compare nextUpdate with the current time, strictly before versus
            // now or later. Any other status is matched exactly against the stored status.
            if (this.m_objCrlDetailsActionForm.getCrlStatus() != null && !this.m_objCrlDetailsActionForm.getCrlStatus().equals("")){
                if (this.m_objCrlDetailsActionForm.getCrlStatus().equals("EXPIRED")){
                    obj_criteria.add(Restrictions.lt("crl.crlNextUpdate", new Date()));
                }
                else if(this.m_objCrlDetailsActionForm.getCrlStatus().equals("CURRENT")){
                    obj_criteria.add(Restrictions.ge("crl.crlNextUpdate", new Date()));
                }
                else{
                	 obj_criteria.add(Restrictions.eq("crl.crlStatus", this.m_objCrlDetailsActionForm.getCrlStatus()));
                }
            }
             
            // The alert view narrows the list to CAs that use an expired CRL and whose primary
            // source is not CDP. The ids go through getCAIds and split, so an id containing a
            // comma would be cut in two.
            if (request.getParameter("getAlerts") != null && request.getParameter("getAlerts").equalsIgnoreCase("true"))
            {
                List list_CRLs = a_objConsoleDAO.getCasUsingExpireCRL();
                if (list_CRLs != null && list_CRLs.size() > 0){
                	obj_criteria.add(Restrictions.and(Restrictions.ne("vp.targetPrimaryRevAddress","CDP"),Restrictions.in("ta.id",getCAIds(list_CRLs).split(","))));
                }
            }
            
            return obj_criteria;
        }

        Criteria obj_saerchCriteria = a_objConsoleDAO.getSession().createCriteria(CrlMaster.class, "crl");

        if (this.m_objCrlDetailsActionForm.getCaName() != null && !this.m_objCrlDetailsActionForm.getCaName().equals("")){
        	obj_saerchCriteria.add(Restrictions.ilike("crl.certificationAuthorityId",this.m_objCrlDetailsActionForm.getCaName(),MatchMode.ANYWHERE));
        }
        
        if (this.m_objCrlDetailsActionForm.getCrlNumber() != null && !this.m_objCrlDetailsActionForm.getCrlNumber().equals("")){
            // The number is read as hexadecimal when possible and matched as the decimal
            // substring. For example, "1A" becomes "26", and "10" becomes "16" even if it was
            // meant as decimal. Non-hex text such as "xyz" is matched as typed. Matching is ilike
            // anywhere, so "26" also finds "126".
            String str_crlNumber = this.m_objCrlDetailsActionForm.getCrlNumber().trim();
            try{
                    str_crlNumber = new BigInteger(str_crlNumber, 16).toString();
            }
            catch (NumberFormatException e){
                    m_objLogManager.logDebug("CRL number is not hexadecimal: " + str_crlNumber);
            }
            
            obj_saerchCriteria.add(Restrictions.ilike("crl.crlNo",str_crlNumber,MatchMode.ANYWHERE));
        }
        if (this.m_objCrlDetailsActionForm.getCrlStatus() != null && !this.m_objCrlDetailsActionForm.getCrlStatus().equals("")){
            
        	if (this.m_objCrlDetailsActionForm.getCrlStatus().equals("EXPIRED")){
                obj_saerchCriteria.add(Restrictions.lt("crl.crlNextUpdate", new Date()));
            }
        	else if(this.m_objCrlDetailsActionForm.getCrlStatus().equals("CURRENT")){
                obj_saerchCriteria.add(Restrictions.ge("crl.crlNextUpdate", new Date()));
            }
            else{
            	 obj_saerchCriteria.add(Restrictions.eq("crl.crlStatus", this.m_objCrlDetailsActionForm.getCrlStatus()));
            }
       }
       
       if (this.m_objCrlDetailsActionForm.getNextFetch() != null && !this.m_objCrlDetailsActionForm.getNextFetch().equals("")){
            // A next-fetch date selects only polling CAs whose next fetch is on or after that
            // date.
            obj_saerchCriteria.add(Restrictions.and(Restrictions.eq("crl.pollingEnabled", "TRUE"), Restrictions.ge("crl.nextFetch", getDate(this.m_objCrlDetailsActionForm.getNextFetch()))));
       }
       
       if (this.m_objCrlDetailsActionForm.getPollingEnable() != null && !this.m_objCrlDetailsActionForm.getPollingEnable().equals("")){
            obj_saerchCriteria.add(Restrictions.eq("crl.pollingEnabled",this.m_objCrlDetailsActionForm.getPollingEnable()));
       }
       if (this.m_objCrlDetailsActionForm.getUpdatePendingCrl() != null && !this.m_objCrlDetailsActionForm.getUpdatePendingCrl().equals(""))
       {
    	   obj_saerchCriteria.add(Restrictions.eq("crl.useUpdatePendingCrl", this.m_objCrlDetailsActionForm.getUpdatePendingCrl()));
       }
       
       return obj_saerchCriteria;
    }
	
	/**
	 * Joins the CA ids of CrlMaster rows with commas and no trailing comma, so [A, B, C] gives
	 * "A,B,C". An empty list gives "" and null gives null.
	 */
	private String getCAIds(List a_listRP)
	{
		
		StringBuilder str_cryptoIds = new StringBuilder();
		if(a_listRP != null)
		{
			for(int i = 0; i < a_listRP.size(); i++)
			{
				CrlMaster obj_crlMaster = (CrlMaster)a_listRP.get(i);
				if(i + 1 >= a_listRP.size())
				{
					str_cryptoIds.append(obj_crlMaster.getCertificationAuthorityId());
				}
				else
				{
					str_cryptoIds.append(obj_crlMaster.getCertificationAuthorityId() + ",");
				}
			}
			return str_cryptoIds.toString();
		}
		return null;
	}
	
	/**
	 * Clears the date and number range fields and the stored paging query. It records whether the
	 * search applies to the cached CRLs (viewCRL) or to the staged archive table (viewCRLT).
	 */
	public String moveToSearchCrlPage() throws Exception {
		HttpSession m_session = request.getSession(false);
		m_session.removeAttribute("m_sessionViewCRLPagingQuery");
        this.m_objCrlDetailsActionForm.setThisUpdateFrom("");
        this.m_objCrlDetailsActionForm.setThisUpdateTo("");
        this.m_objCrlDetailsActionForm.setNextUpdateFrom("");
        this.m_objCrlDetailsActionForm.setNextUpdateTo("");
        this.m_objCrlDetailsActionForm.setCrlNumberFrom("");
        this.m_objCrlDetailsActionForm.setCrlNumberTo("");
        if(this.m_objCrlDetailsActionForm.getViewCRL()) {
        	this.m_objCrlDetailsActionForm.setSearchIn("viewCRL");
        }
        else {
        	this.m_objCrlDetailsActionForm.setSearchIn("viewCRLT");
        }
		
		return "moveToSearchCrlPage";
	}

	/**
	 * Searches the selected CA's cached CRLs by update ranges and CRL number range, and pages the
	 * result into m_sessionviewCRL. Each date input must hold a date and a time separated by a
	 * space; only '-' is changed to '/', so "P1-P2-P3 T" becomes "P1/P2/P3 T". Missing parts
	 * throw, and the catch shows error 23019.
	 */
	public String searchViewCrl() throws Exception {
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		HttpSession m_session = request.getSession(false);
		try {
			String str_thisUpdateFrom = null;
			String str_thisUpdateTo = null;
			String str_nextUpdateFrom = null;
			String str_nextUpdateTo = null;
			String str_crlNumberFrom = null;
			String str_crlNumberTo = null;
			 
			if (StringUtils.isNotEmpty(this.m_objCrlDetailsActionForm.getSearchThisUpdateFrom())){
				String[] str_split_Date_Time = this.m_objCrlDetailsActionForm.getSearchThisUpdateFrom().split(" ");
				String[] str_splitDate = str_split_Date_Time[0].split("-");
				str_thisUpdateFrom = str_splitDate[0] + "/" + str_splitDate[1] + "/" + str_splitDate[2] + " " + str_split_Date_Time[1];
			}
			
			if (StringUtils.isNotEmpty(this.m_objCrlDetailsActionForm.getSearchThisUpdateTo())){
				String[] str_split_Date_Time = this.m_objCrlDetailsActionForm.getSearchThisUpdateTo().split(" ");
				String[] str_splitDate = str_split_Date_Time[0].split("-");
				str_thisUpdateTo = str_splitDate[0] + "/" + str_splitDate[1] + "/" + str_splitDate[2] + " " + str_split_Date_Time[1];
			}
			
			if (StringUtils.isNotEmpty(this.m_objCrlDetailsActionForm.getSearchNextUpdateFrom())){
				String[] str_split_Date_Time = this.m_objCrlDetailsActionForm.getSearchNextUpdateFrom().split(" ");
				String[] str_splitDate = str_split_Date_Time[0].split("-");
				str_nextUpdateFrom = str_splitDate[0] + "/" + str_splitDate[1] + "/" + str_splitDate[2] + " " + str_split_Date_Time[1];
			}
			
			if (StringUtils.isNotEmpty(this.m_objCrlDetailsActionForm.getSearchNextUpdateTo())){
				String[] str_split_Date_Time = this.m_objCrlDetailsActionForm.getSearchNextUpdateTo().split(" ");
				String[] str_splitDate = str_split_Date_Time[0].split("-");
				str_nextUpdateTo = str_splitDate[0] + "/" + str_splitDate[1] + "/" + str_splitDate[2] + " " + str_split_Date_Time[1];
			}
			
			if (StringUtils.isNotEmpty(this.m_objCrlDetailsActionForm.getSearchCrlNumberFrom())){
				str_crlNumberFrom = this.m_objCrlDetailsActionForm.getSearchCrlNumberFrom().trim();
			}
			
			if (StringUtils.isNotEmpty(this.m_objCrlDetailsActionForm.getSearchCrlNumberTo())){
				str_crlNumberTo = this.m_objCrlDetailsActionForm.getSearchCrlNumberTo().trim();
			}
			
			Criteria obj_pagingCriteria = obj_consoleDAO.searchViewCrl(CachedCrl.class, "CachedCrl",  str_thisUpdateFrom, str_thisUpdateTo, str_nextUpdateFrom, 
					str_nextUpdateTo,str_crlNumberFrom, str_crlNumberTo, m_session.getAttribute("m_sessionviewCAID").toString());
			
			processPagingTraverse(this.m_objCrlDetailsActionForm, obj_pagingCriteria);
			List<CachedCrl> m_listCRLs = getRecordsList(this.m_objCrlDetailsActionForm, obj_pagingCriteria);

			m_session.removeAttribute("m_sessionviewCRL");
			List m_listNewCRLs = null;
			// An empty page leaves the attribute removed. A null list goes through fillCRLList,
			// which returns null.
			if (m_listCRLs == null || m_listCRLs.size() > 0) {
				m_listNewCRLs = fillCRLList(m_listCRLs);
				m_session.setAttribute("m_sessionviewCRL", m_listNewCRLs);
			}
			
		} catch (HibernateException ex) {
			m_objLogManager.logException(ex.getMessage(), ex);
			ASC_WebUtil.setActionMessage(m_session, "ERROR_MESSAGE", "23019");
			return "viewCRL";
		} catch (Exception ex) {
			m_objLogManager.logException(ex.getMessage(), ex);
			ASC_WebUtil.setActionMessage(m_session, "ERROR_MESSAGE", "23019");
			return "viewCRL";
		} finally {
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}

		return "viewCRL";
	}	
	
	/**
	 * Turns projected rows [CA id, CRL number, thisUpdate, nextUpdate, type] from the staging
	 * table into CachedCrlsT objects for display. nextUpdate may be null. Null or empty input
	 * returns null.
	 */
	private List fillTCRLList(List a_listCRLs) {
		List listNewCRLs = null;
		if (a_listCRLs != null && a_listCRLs.size() > 0) {
			listNewCRLs = new Vector();
			for (int i = 0; i < a_listCRLs.size(); i++) {
				Object[] arr_cachedCRL = (Object[]) a_listCRLs.get(i);
				CachedCrlsT cachedCrl = new CachedCrlsT();
				CachedCrlsTPK cachedCrlPK = new CachedCrlsTPK();
				cachedCrlPK.setCertificationAuthorityId(String.valueOf(arr_cachedCRL[0]));
				cachedCrlPK.setCrlNo(String.valueOf(arr_cachedCRL[1]));

				cachedCrl.setComp_id(cachedCrlPK);
				cachedCrl.setThisUpdate((Date) arr_cachedCRL[2]);
				if (arr_cachedCRL[3] != null) {
					cachedCrl.setNextUpdate((Date) arr_cachedCRL[3]);
				} else {
					cachedCrl.setNextUpdate(null);
				}
				cachedCrl.setCrlType(String.valueOf(arr_cachedCRL[4]));

				listNewCRLs.add(cachedCrl);
			}
		}
		return listNewCRLs;
	}
	
	/**
	 * Same search as searchViewCrl, but over the staging table that archive imports fill. The
	 * paged criteria is listed directly and its rows must be Object[] in the layout fillTCRLList
	 * expects. Results and errors go to viewCachedTCrl.
	 */
	public String searchViewCrlT() throws Exception {

		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();

		HttpSession m_session = request.getSession(false);
		try {
			String str_concat = null;
			String str_thisUpdateFrom = null;
			String str_thisUpdateTo = null;
			String str_nextUpdateFrom = null;
			String str_nextUpdateTo = null;
			String str_crlNumberFrom = null;
			String str_crlNumberTo = null;
			 
			if (StringUtils.isNotEmpty(this.m_objCrlDetailsActionForm.getSearchThisUpdateFrom())){
				String[] str_split_Date_Time = this.m_objCrlDetailsActionForm.getSearchThisUpdateFrom().split(" ");
				String[] str_splitDate = str_split_Date_Time[0].split("-");
				str_thisUpdateFrom = str_splitDate[0] + "/" + str_splitDate[1] + "/" + str_splitDate[2] + " " + str_split_Date_Time[1];
			}
			
			if (StringUtils.isNotEmpty(this.m_objCrlDetailsActionForm.getSearchThisUpdateTo())){
				String[] str_split_Date_Time = this.m_objCrlDetailsActionForm.getSearchThisUpdateTo().split(" ");
				String[] str_splitDate = str_split_Date_Time[0].split("-");
				str_thisUpdateTo = str_splitDate[0] + "/" + str_splitDate[1] + "/" + str_splitDate[2] + " " + str_split_Date_Time[1];
			}
			
			if (StringUtils.isNotEmpty(this.m_objCrlDetailsActionForm.getSearchNextUpdateFrom())){
				String[] str_split_Date_Time = this.m_objCrlDetailsActionForm.getSearchNextUpdateFrom().split(" ");
				String[] str_splitDate = str_split_Date_Time[0].split("-");
				str_nextUpdateFrom = str_splitDate[0] + "/" + str_splitDate[1] + "/" + str_splitDate[2] + " " + str_split_Date_Time[1];
			}
			
			if (StringUtils.isNotEmpty(this.m_objCrlDetailsActionForm.getSearchNextUpdateTo())){
				String[] str_split_Date_Time = this.m_objCrlDetailsActionForm.getSearchNextUpdateTo().split(" ");
				String[] str_splitDate = str_split_Date_Time[0].split("-");
				str_nextUpdateTo = str_splitDate[0] + "/" + str_splitDate[1] + "/" + str_splitDate[2] + " " + str_split_Date_Time[1];
			}
			
			if (StringUtils.isNotEmpty(this.m_objCrlDetailsActionForm.getSearchCrlNumberFrom())){
				str_crlNumberFrom = this.m_objCrlDetailsActionForm.getSearchCrlNumberFrom().trim();
			}
			
			if (StringUtils.isNotEmpty(this.m_objCrlDetailsActionForm.getSearchCrlNumberTo())){
				str_crlNumberTo = this.m_objCrlDetailsActionForm.getSearchCrlNumberTo().trim();
			}
			
			Criteria obj_pagingCriteria = obj_consoleDAO.searchViewCrl(CachedCrlsT.class, "CachedCRLT",  str_thisUpdateFrom, str_thisUpdateTo, str_nextUpdateFrom, 
					str_nextUpdateTo,str_crlNumberFrom, str_crlNumberTo, m_session.getAttribute("m_sessionviewCAID").toString());
			processPagingTraverse(this.m_objCrlDetailsActionForm, obj_pagingCriteria);
			List m_listCRLs = obj_pagingCriteria.list();
			m_session.removeAttribute("m_sessionviewCRL");
			List m_listNewCRLs = null;
			if (m_listCRLs == null || m_listCRLs.size() > 0) {
				m_listNewCRLs = fillTCRLList(m_listCRLs);
				m_session.setAttribute("m_sessionviewCRL", m_listNewCRLs);
			}
		} catch (HibernateException ex) {
			m_objLogManager.logException(ex.getMessage(), ex);
			ASC_WebUtil.setActionMessage(m_session, "ERROR_MESSAGE", "23019");
			return "viewCachedTCrl";
		} catch (Exception ex) {
			m_objLogManager.logException(ex.getMessage(), ex);
			ASC_WebUtil.setActionMessage(m_session, "ERROR_MESSAGE", "23019");
			return "viewCachedTCrl";
		} finally {
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}

		return "viewCachedTCrl";
	}
		
	/**
	 * Works out the window of the current page. totalPages is ceil(total / fetch size), so 45
	 * records with a fetch size of 20 give 3 pages. A reset parameter goes back to page one before
	 * the direction is applied, and directions are compared case-insensitively.
	 */
	private void processPaging(ASC_CrlDetailsActionForm form, long totalRecords) {
		Double totalPages = Math.ceil(Long.valueOf(totalRecords).doubleValue() / Long.valueOf(ASC_PagingManager.getFetchSize()).doubleValue());
		form.setTotalPages(totalPages.longValue());

		if (null != request.getParameter("reset")) {
			form.setFetchDirection("");
			form.setStartRecordPointer(0);
			form.setCurrentPageNo(1);
		}

		// Next moves the window by one fetch size only when records remain beyond it. With a
		// window of 0 to 20 and 45 records it becomes 20 to 40 on page 2; at 40 to 60 nothing
		// changes.
		if (form.getFetchDirection().equalsIgnoreCase("next")) {
			if (form.getEndRecordPointer() < totalRecords) {
				long m_lStartRecord = form.getStartRecordPointer() + ASC_PagingManager.getFetchSize();
				long m_lEndRecord = m_lStartRecord + ASC_PagingManager.getFetchSize();
				form.setStartRecordPointer(m_lStartRecord);
				form.setEndRecordPointer(m_lEndRecord);
				form.setCurrentPageNo(form.getCurrentPageNo() + 1);
			}
		} else if (form.getFetchDirection().equalsIgnoreCase("previous")) {
			if (form.getStartRecordPointer() > 0) {
				long m_lStartRecord = form.getStartRecordPointer() - ASC_PagingManager.getFetchSize();
				long m_lEndRecord = form.getEndRecordPointer() - ASC_PagingManager.getFetchSize();
				form.setStartRecordPointer(m_lStartRecord);
				form.setEndRecordPointer(m_lEndRecord);
				form.setCurrentPageNo(form.getCurrentPageNo() - 1);
			}
		} else if (form.getFetchDirection().equalsIgnoreCase("firstRecord")) {
			// After firstRecord or lastRecord the direction is stored as previous or next. The
			// page position set here is used as the starting point on the next request.
			form.setFetchDirection("previous");
			form.setStartRecordPointer(0);
			form.setCurrentPageNo(1);
			form.setEndRecordPointer(ASC_PagingManager.getFetchSize());
		} else if (form.getFetchDirection().equalsIgnoreCase("lastRecord")) {
			// The last page starts one fetch size before totalPages * fetch size. With 3 pages of
			// 20 the window is 40 to 60, and getSelectedRecordsFromTable stops at the list's end.
			form.setFetchDirection("next");
			Long obj_long = form.getTotalPages();
			form.setCurrentPageNo(obj_long.intValue());
			form.setStartRecordPointer(form.getTotalPages() * ASC_PagingManager.getFetchSize() - ASC_PagingManager.getFetchSize());
			form.setEndRecordPointer(form.getTotalPages() * ASC_PagingManager.getFetchSize());
		}else if (form.getFetchDirection().equalsIgnoreCase("showAll")) {
			form.setFetchDirection("");
			form.setStartRecordPointer(0);
			form.setCurrentPageNo(1);
			form.setEndRecordPointer(ASC_PagingManager.getFetchSize());
		} 

		// Clamps keep the state usable: page 1 at the start of the list, an end pointer of at
		// least one fetch size, and at least one page so an empty result still shows "1 of 1".
		if (form.getCurrentPageNo() <= 0L) {
			form.setCurrentPageNo(1);
		}
		if (form.getStartRecordPointer() == 0) {
			form.setCurrentPageNo(1);
		}
		if (form.getEndRecordPointer() == 0) {
			form.setEndRecordPointer(ASC_PagingManager.getFetchSize());
		}
		if (form.getCurrentPageNo() == 1 && form.getTotalPages() <= 0) {
			form.setTotalPages(1);
		}
	}

	/**
	 * Returns entries startRecord (inclusive) to endRecord (exclusive) from the crlContents list
	 * in the session and stores them as m_sessionViewCRLConents. With 45 entries, start 40 and end
	 * 60, indices 40 to 44 are returned. A start past the end restarts from 0.
	 */
	public List getSelectedRecordsFromTable(HttpSession session, long startRecord, long endRecord) throws Exception {
		List selectedRecords = new ArrayList();
		List allRecords = (List) session.getAttribute("crlContents");
		boolean b_doVerify = Boolean.valueOf(isHmacEnable());
       

		try {
			if (allRecords != null) {
				int i = 0;
				if (startRecord > allRecords.size()){
					i = 0;
				}
				else {
					i = (int) startRecord;
				}

				for (; i < endRecord && i < endRecord && i < allRecords.size(); i++) {
					// With HMAC checking on, each entry must be a CachedCrlDetail. Failed checks
					// are marked the same way as in fillCRLList. Any exception is logged, and the
					// entries gathered so far are still stored.
					if(b_doVerify){ 
						CachedCrlDetail obj_cachedCrlDetail =  (CachedCrlDetail) allRecords.get(i);
                        if(!verifyHmacForCrlDetail(obj_cachedCrlDetail)) {
                            String str_hmac = getHMAC(obj_cachedCrlDetail);
                            if(str_hmac == null || str_hmac.equalsIgnoreCase("") 
                                || (str_hmac.equalsIgnoreCase("PKCS11_DEVICE_CONNECTION_ERROR"))) {
                                obj_cachedCrlDetail.setHmac("PKCS11_DEVICE_CONNECTION_ERROR");
                            }
                            else {
                                obj_cachedCrlDetail.setHmac("TAMPERED");
                            }
                        }
                        selectedRecords.add(obj_cachedCrlDetail);
                    }	else{
					selectedRecords.add(allRecords.get(i));
				}
			}
		}
		} catch (Exception ex) {
			m_objLogManager.logException(ex.getMessage(), ex);
		}
		
		session.removeAttribute("m_sessionViewCRLConents");
		session.setAttribute("m_sessionViewCRLConents", selectedRecords);
		return selectedRecords;
	}
	
	/**
	 * Clears the revoked-entry search fields and marks the page as not being a search result.
	 */
	public String moveToSearchCRLContents() throws Exception 
	{			
        this.m_objCrlDetailsActionForm.setCrlContentSerialNo("");
        this.m_objCrlDetailsActionForm.setRevokedAtFrom("");
        this.m_objCrlDetailsActionForm.setRevokedAtTo("");
        this.m_objCrlDetailsActionForm.setInvalidityFrom("");
        this.m_objCrlDetailsActionForm.setInvalidityTo("");
        this.m_objCrlDetailsActionForm.setRevocReason("");

        this.m_objCrlDetailsActionForm.setSearchCRL("false");

		return "moveToSearchCRLContents";
	}

	/**
	 * Loads the revoked entries of the selected CA's CRL. The detail table is looked up by CA id,
	 * and a null name gives error 23018. The search result is a map whose "totalRecords" must be a
	 * Long and whose "list" holds all entries. Both are kept in the session so page changes can
	 * skip the query.
	 */
	public String searchCRLContents() throws Exception {
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		try {
			HttpSession m_session = request.getSession(false);
			TrustedAuthority obj_CA = (TrustedAuthority) m_session.getAttribute("m_sessionviewCACRL");
			List lst_tableNames = obj_consoleDAO.getCachedCrlDetailTable(obj_CA.getId());
			String tableName;
			// An empty table-name list makes get(0) throw. The catch below logs it and returns the
			// contents view without a message.
			if (lst_tableNames.get(0) != null) {
				tableName = lst_tableNames.get(0).toString();
			} 
			else {
				tableName = null;
			}
			
			if (tableName == null) {
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "23018");
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();

				return "viewCRL";
			}			
			Map<String, Object> result = obj_consoleDAO.searchCRLContentsDetails(this.m_objCrlDetailsActionForm, tableName, m_session);
			m_session.removeAttribute("m_sessionViewCRLConents");
            m_session.removeAttribute("crlContents");
			long totalRecords = (long) result.get("totalRecords");
			m_session.setAttribute("m_sessionTotalTableRows", totalRecords);
			processPaging(this.m_objCrlDetailsActionForm, totalRecords);
			List allRecords = (List) result.get("list");

			if (allRecords != null && allRecords.size() > 0){
                m_session.setAttribute("crlContents", allRecords);
				// Only the current page is sliced after processPaging has set the window. The full
				// list remains in crlContents for viewCRLContentInfo.
				getSelectedRecordsFromTable(m_session, this.m_objCrlDetailsActionForm.getStartRecordPointer(), this.m_objCrlDetailsActionForm.getEndRecordPointer());
			}
			
            this.m_objCrlDetailsActionForm.setSearchCRL("true");
		} catch (Exception e) {
			m_objLogManager.logException(e.getMessage(), e);
			return "viewCRLContentInfo";
		} finally {
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}
		
		return "viewCRLContentInfo";
	}
	
	public String moveToViewCRLContents() throws Exception 
	{			
     return "moveToViewCRLContents";
	}
	
	/**
	 * Page navigation over entries that searchCRLContents already loaded. It needs
	 * m_sessionTotalTableRows; if that attribute is missing the exception is logged and the page
	 * keeps no entries. The DAO is only cleared and closed, never queried.
	 */
	public String viewCRLContentInfo () throws Exception
	{
		HttpSession m_session = request.getSession(false);
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		try{
			m_session.removeAttribute("m_sessionViewCRLConents");
			long totalRecords = Long.parseLong(m_session.getAttribute("m_sessionTotalTableRows").toString());
			processPaging(this.m_objCrlDetailsActionForm, totalRecords);
			getSelectedRecordsFromTable(m_session, this.m_objCrlDetailsActionForm.getStartRecordPointer(), this.m_objCrlDetailsActionForm.getEndRecordPointer());
		}
		catch (Exception e){
			m_objLogManager.logException(e.getMessage(),e);
            return "viewCRLContentInfo";
		}
		finally{
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}
		return "viewCRLContentInfo";
	}
	
	/**
	 * Only forwards to the search-result view of the CRL contents.
	 */
	public String moveToViewSearchCRLContents() throws Exception 
	{			
        return "moveToViewSearchCRLContents";
	}

}

/*
 * Struts console action for managing CA entries in the repeater: it lists them, prepares and
 * submits a registration, loads and submits an edit, deletes them, starts a responder URL test and
 * shows certificates. The model form is filled from the request. The private helpers load policy
 * rows from the database into a form, and the public actions send that form to processUpdate for
 * the actual change. Lists and choices for the pages go into the HTTP session. Each method that
 * uses ASC_ConsoleDAO opens its own instance and clears and closes it in a finally block, so no
 * database session outlives a call.
 */
package com.dalvovia.adss.console.ocsprepeater.rca;

import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ocspmonitor.ts.ASC_ManageTestScenarioForm;
import com.dalvovia.adss.console.ocspmonitor.ts.ASC_OcspTestURLThread;
import com.dalvovia.adss.console.ocsprepeater.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.OcspRepeaterCaPolicy;
import com.dalvovia.adss.database.OcspRepeaterCaPolicyPK;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.adss.database.TrustedAuthority;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.struts.ASC_ObjectHandlerImpl;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpSession;

import org.hibernate.Criteria;

public class ASC_ManageOcspRepeaterRcaAction extends ASC_CommonAction implements ValidationErrorAware
{
	ASC_LogManager				m_objLogger	= new ASC_LogManager(this.getClass());
	private final ASC_ManageOcspRepeaterRcaActionForm	obj_form;
	/**
	 * Result name handed back when validation fails; it starts as "input", and validate switches
	 * it to "load" or "preload" so the page the user came from is shown again.
	 */
	private String							m_errorResult	= "input";

	public ASC_ManageOcspRepeaterRcaAction()
	{
		this.obj_form = new ASC_ManageOcspRepeaterRcaActionForm();
	}

	/**
	 * Ignores the framework's proposed result and returns the name that validate chose.
	 */
	@Override
	public String actionErrorOccurred(String currentResultName)
	{
		return m_errorResult;
	}

	@Override
	public ASC_ManageOcspRepeaterRcaActionForm getModel()
	{
		return this.obj_form;
	}

	@Override
	public void validate() 
	{
		String actionMethod = "";
		try 
		{
			// Any exception in this block, from reading the parameter or from form validation, is
			// only logged, so the request goes on as if no error had occurred.
			actionMethod = ActionContext.getContext().getParameters().get("method").getValue();
			this.obj_form.validate(this,super.request.getSession(false));
			if (hasErrors()) 
			{
				// Example: a failed "update" sets the result to "load" and a failed "insert" sets
				// it to "preload"; the form's method is reset too, so the page shown again submits
				// the same operation; other methods keep the current result.
				switch(actionMethod)
				{
					case "update":
						obj_form.setMethod("update");
						m_errorResult	=	"load";
	                    break;
	                case "insert":
	                	obj_form.setMethod("insert");
	                	m_errorResult	=	"preload";
	                    break;
					default:
						break;
				}
			}
		}
		catch (Exception ex)
		{
			m_objLogger.logException(ex.getMessage(), ex);
		}
	}

	/**
	 * Removes the previous list from the session first, so no stale rows stay behind when the
	 * query fails or finds nothing.
	 */
	private String search() throws Exception
	{
		m_objLogger.logDebug("Searching Registered CA");
		ASC_ConsoleDAO obj_consoleDAO = null;
		try 
		{
			super.request.getSession(false).removeAttribute("lst_rca");

			obj_consoleDAO = new ASC_ConsoleDAO();
			Criteria obj_criteria = obj_consoleDAO.getOcspRepeaterEnabledTrustedAuthorityCriteria(this.obj_form);

			// Paging has to be applied to the criteria before records are fetched through it; both
			// steps read their paging values from the form.
			super.processPagingTraverse(this.obj_form, obj_criteria);

			List<TrustedAuthority> list_records = super.getRecordsList(this.obj_form, obj_criteria);
			List lst_objDetachedTrustedAuth =	new	ArrayList();
			if (!ASC_Util.isNullorEmpty(list_records)){
				for(TrustedAuthority obj_rca	:	list_records)
				{
					// Loads each CA's policy rows, and verifyHmacForGrid stores a check result in
					// the hmac of each row.
					List<OcspRepeaterCaPolicy>	lst_caPolicies		=	obj_consoleDAO.getOcspRepeaterCaPolicies(obj_rca.getId());
					this.verifyHmacForGrid(lst_caPolicies);
					// A row marked TAMPERED or PKCS11_DEVICE_CONNECTION_ERROR copies its mark onto
					// the CA; if several rows are marked, the last one in list order wins, and
					// with no marks the CA keeps its own hmac value.
					lst_caPolicies.stream()
					.filter(obj	->	"TAMPERED".equalsIgnoreCase(obj.getHmac()) || "PKCS11_DEVICE_CONNECTION_ERROR".equalsIgnoreCase(obj.getHmac()))
					.forEach(objOcspRepeaterCaPolicy	-> 
						obj_rca.setHmac(objOcspRepeaterCaPolicy.getHmac())
							);
					obj_rca.setEnableOcspRepeater(obj_consoleDAO.getOcspRepeaterCaPolicy(obj_rca.getId(),"OCSP_SERVICE_URL"));
					// The page gets a plain copy holding only values, so it can read them after
					// the DAO session is closed in finally.
					TrustedAuthority obj_detachedTrustedAuthority	=	this.getDetachedTrustedAuthObject(obj_rca);
					lst_objDetachedTrustedAuth.add(obj_detachedTrustedAuthority);
				}
				// The list is stored only when at least one record was found; otherwise the
				// attribute stays removed.
				super.request.getSession(false).setAttribute("lst_rca", lst_objDetachedTrustedAuth);
			}
		}
		catch (Exception e) {
			throw e;
		}finally {
			if (obj_consoleDAO != null) {
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}
		return "list";
	}

	public String list() throws Exception 
	{
		// Sort values are copied into the form only when the request carries them; if a parameter
		// is absent, the form keeps its bound value.
		if (super.request.getParameter("sortColumn") != null)
			this.obj_form.setSortedColumn(super.request.getParameter("sortColumn"));

		if (super.request.getParameter("sortOrder") != null)
			this.obj_form.setSortedOrder(super.request.getParameter("sortOrder"));

		return search();
	}
	
	/**
	 * Builds a new TrustedAuthority carrying only id, hmac, status, the repeater flag and copies
	 * of each policy row (key parts, value, hmac); all other fields keep their defaults.
	 */
	private TrustedAuthority getDetachedTrustedAuthObject(TrustedAuthority a_persistentObjectTrustedAuth)
	{
		TrustedAuthority obj_detachedTrustedAuthority	=	new TrustedAuthority();
		Set obj_ocspRepeaterCaPolicies	=	a_persistentObjectTrustedAuth.getOcspRepeaterCaPolicies();
		Set obj_setDetachedOcspRepeaterCaPolicies	=	new HashSet();
		Iterator it = obj_ocspRepeaterCaPolicies.iterator();
		while (it.hasNext()) 
		{
			OcspRepeaterCaPolicy obj_ocspRepeaterCaPolicy = (OcspRepeaterCaPolicy)it.next();
			OcspRepeaterCaPolicyPK obj_ocspCaPolicyPK	=	obj_ocspRepeaterCaPolicy.getComp_id();
			OcspRepeaterCaPolicyPK obj_detachedOcspRepeaterCaPolicyPK	 =	new OcspRepeaterCaPolicyPK();
			obj_detachedOcspRepeaterCaPolicyPK.setCertificationAuthorityId(obj_ocspCaPolicyPK.getCertificationAuthorityId());
			obj_detachedOcspRepeaterCaPolicyPK.setParameterId(obj_ocspCaPolicyPK.getParameterId());
			OcspRepeaterCaPolicy obj_detachedOcspRepeaterCaPolicy	=	new OcspRepeaterCaPolicy();
			obj_detachedOcspRepeaterCaPolicy.setComp_id(obj_detachedOcspRepeaterCaPolicyPK);
			obj_detachedOcspRepeaterCaPolicy.setParameterValue(obj_ocspRepeaterCaPolicy.getParameterValue());
			obj_detachedOcspRepeaterCaPolicy.setHmac(obj_ocspRepeaterCaPolicy.getHmac());
			obj_setDetachedOcspRepeaterCaPolicies.add(obj_detachedOcspRepeaterCaPolicy);
		}
		obj_detachedTrustedAuthority.setId(a_persistentObjectTrustedAuth.getId());
		obj_detachedTrustedAuthority.setHmac(a_persistentObjectTrustedAuth.getHmac());
		obj_detachedTrustedAuthority.setStatus(a_persistentObjectTrustedAuth.getStatus());
		obj_detachedTrustedAuthority.setEnableOcspRepeater(a_persistentObjectTrustedAuth.getEnableOcspRepeater());
		obj_detachedTrustedAuthority.setOcspRepeaterCaPolicies(obj_setDetachedOcspRepeaterCaPolicies);
		return obj_detachedTrustedAuthority;
	}

	public String preload() throws Exception
	{
		m_objLogger.logDebug("Going in Ocsp Repeater Preload");
		
		// Clears any SSL client certificate choice so a new registration starts with none
		// selected.
		this.obj_form.setSslClientCertificate(null);

		HttpSession obj_session = super.request.getSession(false);

		// check if license is expired
		if (ASC_LicensingManager.isSubModuleExpired("OCSP_REPEATER", "TRUSTED_AUTHORITIES")) {
			ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", "32005");
			return "list";
		}
		ASC_ConsoleDAO obj_consoleDAO = null;
		List<TrustedAuthority> lst_rca;
		try 
		{
			obj_consoleDAO = new ASC_ConsoleDAO();
			// If this call throws, the exception is rethrown, so lst_rca is always assigned when
			// the size check below runs.
			lst_rca	=	obj_consoleDAO.getCAsForOcspRepeater();
		}
		catch (Exception e) 
		{
			throw e;
		}
		finally 
		{
			if (obj_consoleDAO != null) 
			{
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}
		
		// An empty result (size zero) stops the flow with message 32014, because there is no CA to
		// offer.
		if(lst_rca.size()	<=	0)
		{
			ASC_WebUtil.setActionMessage(super.request.getSession(false), "ERROR_MESSAGE", "32014");
			return "list";
		}
		// The ids of the available CAs go into the session as "arrlst_ca" for the page to offer.
		ArrayList arrlst_ca	=	new ArrayList();
		lst_rca.stream().forEach(lst_rca1 ->
			arrlst_ca.add(lst_rca1.getId()) 
		);
		obj_session.removeAttribute("arrlst_ca");
		obj_session.setAttribute("arrlst_ca", arrlst_ca);
		//Removing already populated data
		obj_session.removeAttribute("arrlst_ocspResSignCerts");
		
		// Aliases wrapped in tildes are shown as groups. For example, "~grp~" keeps the key
		// "~grp~" and gets the label "grp [Group]", while "abc" maps to itself. A null array
		// leaves the map empty, and LinkedHashMap keeps the order in which the aliases were
		// returned.
		String	a_arrstrSslCertAlias[]	=	ASC_KeyStoreManager.getCertificateAliasesByPurpose("SSL_CLIENT_AUTHENTICATION");
		Map map_sslClientCert	=	new	LinkedHashMap();

		if (a_arrstrSslCertAlias != null) 
		{
			for(String str : a_arrstrSslCertAlias)
			{
				if(str.startsWith("~") && str.endsWith("~"))
				{
					map_sslClientCert.put(str, str.substring(str.indexOf("~") + 1,str.lastIndexOf("~"))+" [Group]");
				}
				else
				{
					map_sslClientCert.put(str, str);
				}
			}
		}

		obj_session.setAttribute("list_sslClientCert", map_sslClientCert);
		
		// Marks the form so that the page's submission goes to insert.
		this.obj_form.setMethod("insert");
		return "preload";
	}

	public String insert() throws Exception 
	{
		// Token check comes first, so an invalid request makes no changes and sets no messages.
		if (!isValidToken()) 
		{
			return "notAuthorized";
		}
		m_objLogger.logInfo("Going to register CA for OCSP Repeater");
		HttpSession obj_session 	= 	super.request.getSession(false);
		// A TAMPERED or device-error hmac adds a warning and is reset to "TRUE" before the form
		// reaches processUpdate.
		switch (this.obj_form.getHmac()) 
		{
			case "TAMPERED":
				ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
				this.obj_form.setHmac("TRUE");			
				break;
			case "PKCS11_DEVICE_CONNECTION_ERROR":
				ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
				this.obj_form.setHmac("TRUE");
				break;
			default:
				break;
		}
		// processUpdate receives the module, the sub-module, the operation name, the form, the
		// session user, the current time and the before-state XML; its int result chooses the
		// message below.
		int result = this.processUpdate("ADSS.Module.OCSP_REPEATER", "ADSS.SubModule.OCSP_REPEATER.CA_MANAGER", "INSERT_RCA", this.obj_form, (String) obj_session.getAttribute("user"), new Date(), this.m_strBeforeStateXML, super.request);
		// Pending leads to the dual-control message, completed to an alert that depends on the
		// self-signed flag, and failed to message 32011; any other value sets no message, and
		// "insert" is returned in every case.
		if(result	==	OPERATION_PENDING)
		{
			ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
		}
		else if(result	==	OPERATION_COMPLETED)
		{
			if(this.obj_form.isIsSelfSigned())
				ASC_WebUtil.setActionMessage(super.request.getSession(false), "ALERT_MESSAGE", "ocsprepeater.service.success.selfsigned");
			else
				ASC_WebUtil.setActionMessage(super.request.getSession(false), "ALERT_MESSAGE", "ocsprepeater.service.success.update.deleted");
			
			m_objLogger.logInfo("CA is registered for OCSP Repeater");
		}
		else if(result	==	OPERATION_FAILED)
		{
			m_objLogger.logInfo("Failed to register CA for OCSP Repeater");
			ASC_WebUtil.setActionMessage(super.request.getSession(false), "ERROR_MESSAGE", "32011");
		}
		return "insert";
	}
	
	/**
	 * Fills a separate form from the database using only the CA name, then serializes it into
	 * m_strBeforeStateXML. The submitted form is left untouched, and update and delete call this
	 * before processUpdate so that the stored state is the one before the change.
	 */
	private List<OcspRepeaterCaPolicy> loadBeforeStateXml() throws Exception
	{
		ASC_ManageOcspRepeaterRcaActionForm obj_manageOcspRepeaterRcaActionForm	=	new ASC_ManageOcspRepeaterRcaActionForm();
		obj_manageOcspRepeaterRcaActionForm.setCaFriendlyName(obj_form.getCaFriendlyName());
		List<OcspRepeaterCaPolicy> lst_ocspCaPolicies	=	this.loadOcspCaPolicies(obj_manageOcspRepeaterRcaActionForm);
		m_strBeforeStateXML	=	ASC_BeanToXML.createXML(obj_manageOcspRepeaterRcaActionForm, new ASC_ObjectHandlerImpl());
		return	lst_ocspCaPolicies;
	}
	
	/**
	 * Fills the given form in place. Load passes the model form, and loadBeforeStateXml passes a
	 * scratch copy.
	 */
	private List<OcspRepeaterCaPolicy> loadOcspCaPolicies(ASC_ManageOcspRepeaterRcaActionForm a_objManageOcspRepeaterRcaActionForm) throws Exception
	{
		m_objLogger.logInfo("Going to load CA Policies from Database for '"+a_objManageOcspRepeaterRcaActionForm.getCaFriendlyName()+"'");
		List<OcspRepeaterCaPolicy>	lst_ocspCaPolicies		=	null;
		ASC_ConsoleDAO obj_consoleDAO = null;
		try {
			obj_consoleDAO = new ASC_ConsoleDAO();
			lst_ocspCaPolicies	=	obj_consoleDAO.getOcspRepeaterCaPolicies(a_objManageOcspRepeaterRcaActionForm.getCaFriendlyName());
			// Marks each row's hmac with its check result; the form takes an empty, TAMPERED or
			// device-error mark from the rows, and the last such row wins.
			this.verifyHmacForGrid(lst_ocspCaPolicies);
			lst_ocspCaPolicies.stream()
			.filter(obj	->	"".equalsIgnoreCase(obj.getHmac()) || "TAMPERED".equalsIgnoreCase(obj.getHmac()) || "PKCS11_DEVICE_CONNECTION_ERROR".equalsIgnoreCase(obj.getHmac()))
			.forEach(obj	-> 
				a_objManageOcspRepeaterRcaActionForm.setHmac(obj.getHmac())
	    			);
			lst_ocspCaPolicies.stream()
			.forEach(a_objOcspRepeaterCaPolicy	-> {
						// Parameter ids are matched case-insensitively to form fields, and unknown
						// ids are skipped.
						if("POLLING_PERIOD".equalsIgnoreCase(a_objOcspRepeaterCaPolicy.getComp_id().getParameterId()))
						{
		    				a_objManageOcspRepeaterRcaActionForm.setPoolingPeriod(a_objOcspRepeaterCaPolicy.getParameterValue());
						}
						else if("SSL_CLIENT_CERT".equalsIgnoreCase(a_objOcspRepeaterCaPolicy.getComp_id().getParameterId()))
						{
		    				a_objManageOcspRepeaterRcaActionForm.setSslClientCertificate(a_objOcspRepeaterCaPolicy.getParameterValue());
						}
						else if("OCSP_SERVICE_URL".equalsIgnoreCase(a_objOcspRepeaterCaPolicy.getComp_id().getParameterId()))
						{
		    				a_objManageOcspRepeaterRcaActionForm.setDocspServiceURL(a_objOcspRepeaterCaPolicy.getParameterValue());
						}
						else if("ENABLE_OCSP_RELAY".equalsIgnoreCase(a_objOcspRepeaterCaPolicy.getComp_id().getParameterId()))
						{
		    				// Boolean.valueOf gives true only for "true" in any letter case; any
		    				// other value, null included, gives false.
		    				a_objManageOcspRepeaterRcaActionForm.setEnableOcspRelay(Boolean.valueOf(a_objOcspRepeaterCaPolicy.getParameterValue()));
						}
						else if("OCSP_RELAY_RESPONDER_ADDRESS".equalsIgnoreCase(a_objOcspRepeaterCaPolicy.getComp_id().getParameterId()))
						{
		    				a_objManageOcspRepeaterRcaActionForm.setOcspRelayResponderAddress(a_objOcspRepeaterCaPolicy.getParameterValue());
						}
	    
			});
			a_objManageOcspRepeaterRcaActionForm.setMethod("update");
		}catch (Exception e) {
			throw e;
		}finally {
			if (obj_consoleDAO != null) {
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}
		return	lst_ocspCaPolicies;
	}

	public String load() throws Exception 
	{
		HttpSession obj_session = super.request.getSession(false);
		// The request id, when present and not empty, becomes the CA name; otherwise the name
		// bound from the request is kept.
		this.obj_form.setRdRequestId(request.getParameter("rdRequestId"));
		if(!ASC_Util.isNullOrEmpty(this.obj_form.getRdRequestId()))
		{
			this.obj_form.setCaFriendlyName(this.obj_form.getRdRequestId());
		}
		this.loadOcspCaPolicies(this.obj_form);
		//Keeping CA alias in session
		ArrayList arrlst_ca	=	new ArrayList();
		arrlst_ca.add(this.obj_form.getCaFriendlyName());
		obj_session.setAttribute("arrlst_ca", arrlst_ca);
		
		//Loading SSL client certificates alias and setting in session
		
		String	a_arrstrSslCertAlias[]	=	ASC_KeyStoreManager.getCertificateAliasesByPurpose("SSL_CLIENT_AUTHENTICATION");
		Map map_sslClientCert	=	new	LinkedHashMap();

		if (a_arrstrSslCertAlias != null) 
		{
			for(String str : a_arrstrSslCertAlias)
			{
				if(str.startsWith("~") && str.endsWith("~"))
				{
					map_sslClientCert.put(str, str.substring(str.indexOf("~") + 1,str.lastIndexOf("~"))+" [Group]");
				}
				else
				{
					map_sslClientCert.put(str, str);
				}
			}
		}

		obj_session.setAttribute("list_sslClientCert", map_sslClientCert);
		// Runs after loadOcspCaPolicies has set the form's hmac from the rows, so a marked row
		// leads to a warning and the value is reset to "TRUE".
		switch (this.obj_form.getHmac()) 
		{
				case "TAMPERED":
					ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
					this.obj_form.setHmac("TRUE");	
					break;
				case "PKCS11_DEVICE_CONNECTION_ERROR":
					ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
					this.obj_form.setHmac("TRUE");
					break;
				default:
					break;
		}
		this.obj_form.setMethod("update");
		return "load";
	}

	public String update() throws Exception 
	{
		if (!isValidToken()) 
		{
			return "notAuthorized";
		}
		m_objLogger.logInfo("Going to update registered CA for OCSP Repeater");
		// The CA name is always taken from the request id here, whatever name was bound.
		this.obj_form.setCaFriendlyName(this.obj_form.getRdRequestId());
		
		HttpSession obj_session = super.request.getSession(false);
		// Unlike insert and load, a marked hmac only adds a warning here and is passed to
		// processUpdate unchanged.
		switch (this.obj_form.getHmac()) 
		{
			case "TAMPERED":
				ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");			
				break;
			case "PKCS11_DEVICE_CONNECTION_ERROR":
				ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
				break;
			default:
				break;
		}

		// Must run before processUpdate so that the XML records the stored state before the
		// change.
		this.loadBeforeStateXml();
		int result = this.processUpdate("ADSS.Module.OCSP_REPEATER", "ADSS.SubModule.OCSP_REPEATER.CA_MANAGER", "UPDATE_RCA", this.obj_form, (String) obj_session.getAttribute("user"), new Date(), this.m_strBeforeStateXML, super.request);
		if(result	==	OPERATION_PENDING)
		{
			ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
		}
		else if(result	==	OPERATION_COMPLETED)
		{
			if(this.obj_form.isIsSelfSigned())
				ASC_WebUtil.setActionMessage(super.request.getSession(false), "ALERT_MESSAGE", "ocsprepeater.service.success.selfsigned");
			else
				ASC_WebUtil.setActionMessage(super.request.getSession(false), "ALERT_MESSAGE", "ocsprepeater.service.success.update.deleted");
			
			m_objLogger.logInfo("CA is updated for OCSP Repeater");
		}
		else if(result	==	OPERATION_FAILED)
		{
			m_objLogger.logInfo("Failed to update registered CA for OCSP Repeater");
			// Message 32013 marks a failed update; the success messages match those of insert.
			ASC_WebUtil.setActionMessage(super.request.getSession(false), "ERROR_MESSAGE", "32013");
		}
		// The session's "warning_message" is cleared after any result except failure, so the page
		// that follows does not show it again.
		if (obj_session.getAttribute("warning_message") != null  && result != OPERATION_FAILED) 
		{
			obj_session.removeAttribute("warning_message");
		}
		return "update";
	}
	
	public String delete() throws Exception 
	{
		if (!isValidToken()) 
		{
			return "notAuthorized";
		}
		// The CA name comes from the request id parameter before the before-state is loaded by
		// that name.
		this.obj_form.setCaFriendlyName(super.request.getParameter("rdRequestId"));
		
		m_objLogger.logInfo("Going to delete registered CA for OCSP Repeater, '"+this.obj_form.getCaFriendlyName()+"'");

		HttpSession obj_session = super.request.getSession(false);
		this.loadBeforeStateXml();
		int result = this.processUpdate("ADSS.Module.OCSP_REPEATER", "ADSS.SubModule.OCSP_REPEATER.CA_MANAGER", "DELETE_RCA", this.obj_form, (String) obj_session.getAttribute("user"), new Date(), this.m_strBeforeStateXML, super.request);
		if(result	==	OPERATION_PENDING)
		{
			ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
		}
		else if(result	==	OPERATION_COMPLETED)
		{
			m_objLogger.logInfo("CA is deleted for OCSP Repeater");
			ASC_WebUtil.setActionMessage(super.request.getSession(false), "ALERT_MESSAGE", "ocsprepeater.service.success.update.deleted");
		}
		else if(result	==	OPERATION_FAILED)
		{
			m_objLogger.logInfo("Failed to delete registered CA for OCSP Repeater");
			// Message 32012 marks a failed delete.
			ASC_WebUtil.setActionMessage(super.request.getSession(false), "ERROR_MESSAGE", "32012");
		}
		return "delete";
	}
	
	public String Testocspresponder() throws Exception 
	{
		HttpSession obj_session = super.request.getSession(false);
		ASC_ManageTestScenarioForm obj_manageTestScenarioForm	=	new ASC_ManageTestScenarioForm();
		obj_manageTestScenarioForm.setOcspResponderAddress(super.request.getParameter("urlAddress"));
		// The test runs on a new thread with the session, and this method returns at once without
		// waiting for it to finish.
		ASC_OcspTestURLThread obj_ocspTestURLThread	=	new ASC_OcspTestURLThread(obj_manageTestScenarioForm, obj_session);
		obj_ocspTestURLThread.start();
		
		// Storing the service URL in session
		obj_session.removeAttribute("ServiceURL");
		// The form's service URL and the requested service are stored in the session for the test
		// page.
		obj_session.setAttribute("ServiceURL", this.obj_form.getServiceURL());
		// Storing the requested service in session
		obj_session.removeAttribute("service");
		obj_session.setAttribute("service", super.request.getParameter("service"));
		
		return "test_url";
	}
	
	public String viewCaCertificate() throws Exception
	{
		ASC_ConsoleDAO obj_consoleDAO = null;
		TrustedAuthority	obj_trustedAuthority;
		try {
			obj_consoleDAO = new ASC_ConsoleDAO();
			// The CA is looked up by the request id as its key; its certificate is read only after
			// the DAO session has been closed.
			obj_trustedAuthority	=	(TrustedAuthority) obj_consoleDAO.getRecordForId(TrustedAuthority.class,
					request.getParameter("rdRequestId"));
		}catch (Exception e) {
			throw e;
		}finally {
			if (obj_consoleDAO != null) {
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}
		return	super.viewCertificate(obj_trustedAuthority.getCertificate());
	}
	public String viewTlsCertificate() throws Exception
	{
		ASC_ConsoleDAO obj_consoleDAO = null;
		ServiceCertificate	obj_serviceCertificate;
		try {
			obj_consoleDAO = new ASC_ConsoleDAO();
			// The service certificate is looked up by the "alias" parameter as its key, the same
			// way as in viewCaCertificate.
			obj_serviceCertificate	=	(ServiceCertificate) obj_consoleDAO.getRecordForId(ServiceCertificate.class,
					request.getParameter("alias"));
		}catch (Exception e) {
			throw e;
		}finally {
			if (obj_consoleDAO != null) {
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}
		return	super.viewCertificate(obj_serviceCertificate.getCertificate());
	}
}

/*
 * Backs the console screens that create, list, edit and delete the OCSP policy of a trusted
 * authority, running as a Struts 2 action whose model is a single ASC_ManageOCSPRCAForm. preload
 * and load fill the form and put dropdown data in the HTTP session: CA ids, each CA's real-time
 * revocation setting, local CAs, and signing and SSL certificate aliases. insert, update and
 * delete hand the form, the session user and a before-state XML snapshot to processUpdate, then
 * turn its outcome into a session message. search pages through OCSP-enabled authorities and
 * stores detached copies for the grid, and the view methods put a certificate viewer into the
 * session. Each ASC_ConsoleDAO is cleared and closed in a finally block, and load and delete
 * capture m_strBeforeStateXML before a change is submitted.
 */
package com.dalvovia.adss.console.ocsp.rca;

import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.console.ASC_CertificateViewerForm;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ocsp.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.OcspCaPolicy;
import com.dalvovia.adss.database.OcspCaPolicyPK;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.adss.database.TrustedAuthority;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.servlet.http.HttpSession;

import org.hibernate.Criteria;

/**
 * Request parameters bind into the form returned by getModel, so every handler below reads and
 * writes that one instance rather than reading fields of the action.
 */
public class ASC_ManageOCSPRCAAction extends ASC_CommonAction implements ValidationErrorAware
{
	int intFetchRecSize;
	ASC_LogManager m_objLogger = new ASC_LogManager(ASC_ManageOCSPRCAAction.class);
	String m_strInformation = null;
	String m_strException = null;
	/**
	 * Created once in the constructor and never replaced. validate, the handlers and the
	 * before-state XML snapshots all work on this same object.
	 */
	private final ASC_ManageOCSPRCAForm m_objManageOCSPRCAForm;
	/**
	 * Result name returned when validation fails. It starts as "input", and validate switches it
	 * so that a failed insert goes back to "preload" and a failed update goes back to "load".
	 * Those handlers rebuild the session dropdowns that the form screens need.
	 */
	private String m_errorResult = "input";

	public ASC_ManageOCSPRCAAction()
	{
		this.m_objManageOCSPRCAForm = new ASC_ManageOCSPRCAForm();
	}

	@Override
	public ASC_ManageOCSPRCAForm getModel()
	{
		return this.m_objManageOCSPRCAForm;
	}

	/**
	 * Called when validation has recorded errors. It ignores currentResultName and returns
	 * whatever validate chose in m_errorResult.
	 */
	public String actionErrorOccurred(String currentResultName)
	{
		return this.m_errorResult;
	}

	public void validate()
	{
		// The "method" request parameter names the handler being invoked, and it decides which
		// screen a failed validation returns to.
		String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();

		// Clearing first means only the errors found by this request's form validation can change
		// the result.
		clearActionErrors();
		clearErrors();

		// The form does the field checks itself and records errors on this action.
		// getSession(false) passes the existing session without creating a new one.
		this.m_objManageOCSPRCAForm.validate(this, request.getSession(false));
		if (hasErrors())
		{
			// Only "insert" and "update" change the result. A failure under any other method keeps
			// the default "input".
			switch (actionMethod)
			{
				case "insert":
					this.m_errorResult = "preload";
					break;
				case "update":
					this.m_errorResult = "load";
				default:
					break;
			}
		}
	}

	/**
	 * Result name returned by search and by every early exit from preload, so a blocked create
	 * lands back on the CA list.
	 */
	public static final String LIST = "list";

	private static final long serialVersionUID = 486590303952458959L;

	/**
	 * Prepares the create screen. It resets the form to defaults, checks the licence, and puts the
	 * CA and certificate choices into the session. It returns LIST with an error message when the
	 * licence has expired, no CA is available or no response-signing certificate exists; otherwise
	 * it returns "preload" with the form method set to "insert".
	 */
	public String preload() throws Exception {
		m_objLogger.logDebug("Going in Ocsp Preload");
		//Default settings for responder policies
		m_objManageOCSPRCAForm.setRpRequestExtNonce("false");
		m_objManageOCSPRCAForm.setRpRequestExtCrl("false");
		m_objManageOCSPRCAForm.setRequestForwardingEnable("false");
		m_objManageOCSPRCAForm.setRequestForwardingNonce("false");
		m_objManageOCSPRCAForm.setRequestForwardingSign("false");
		m_objManageOCSPRCAForm.setResponderAuthorizationCheck("false");
		m_objManageOCSPRCAForm.setResponderCertStatusCheck("false");
		m_objManageOCSPRCAForm.setCscEnable("false");
		// The cache periods are cleared to null, not given a number, so a new policy starts with
		// no period until one is entered.
		m_objManageOCSPRCAForm.setCscCachePeriod(null);
		m_objManageOCSPRCAForm.setFpEnable("false");
		m_objManageOCSPRCAForm.setFpCachePeriod(null);
		m_objManageOCSPRCAForm.setCaFriendlyName("");
		m_objManageOCSPRCAForm.setClientCommunicationCert("");
		m_objManageOCSPRCAForm.setVaCommunicationCert("");
		m_objManageOCSPRCAForm.setSslEnableClientAuth("false");
		m_objManageOCSPRCAForm.setSslClientCertAuth(null);
		//Data Members Default Declarations
		m_objManageOCSPRCAForm.setIdentifyResponderBy("RESPONDER_NAME");
		// set 100s as default clock tolerance.
		m_objManageOCSPRCAForm.setClockTolerance("100");
		m_objManageOCSPRCAForm.setTimeOut("10");
		m_objManageOCSPRCAForm.setOcspSigningReqHashAlgorithem("SHA256");
		m_objManageOCSPRCAForm.setOcspSigningRespHashAlgorithem("SHA256");
		m_objManageOCSPRCAForm.setIncludeResponderCertChain(true);
		// default archive cutoff retention interval
		m_objManageOCSPRCAForm.setArchiveCutoffRetentionInterval(36);
		// The code expects a session to exist already; getSession(false) does not create one.
		HttpSession obj_session = request.getSession(false);

		// This check runs before any DAO is opened, so returning early needs no session cleanup.
		if (ASC_LicensingManager.isSubModuleExpired("OCSP_SERVICE", "TRUSTED_AUTHORITIES"))
		{
			ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", "04027");
			return LIST;
		}

		// From here on, the finally block clears and closes this DAO on every path, including the
		// LIST returns inside the try.
		ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO();

		try
		{
			//Listing Configured Trusted Authorities for Profile creation
			List lst_rca = null;
			lst_rca = objDAO.getCAsForOCSPService();
			// An empty CA list ends the create flow with message 04020, since a policy needs a CA
			// to attach to.
			if (lst_rca.size() > 0)
			{
				// do nothing             
			}
			else
			{
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "04020");
				return LIST;
			}
			// Both maps are keyed by the TrustedAuthority id. arrlst_ca maps each id to itself, so
			// the dropdown label equals its value. map_caRealtime maps each id to its validation
			// policy's getUseRealTimeRevocation value.
			HashMap<String, String> arrlst_ca = new HashMap();
			HashMap<String, String> map_caRealtime = new HashMap();

			for (int i = 0; i < lst_rca.size(); i++)
			{
				TrustedAuthority objTA = ((TrustedAuthority) lst_rca.get(i));
				String str_caFriendlyName = objTA.getId();
				arrlst_ca.put(str_caFriendlyName, str_caFriendlyName);
				map_caRealtime.put(str_caFriendlyName, objTA.getValidationPolicy().getUseRealTimeRevocation());
			}
			// Response-signing aliases are required here: a null or empty array ends with message
			// 04021. The request-signing and SSL aliases fetched further down are optional.
			String[] a_arrstrOCSPResCertAlias = ASC_KeyStoreManager.getCertificateAliasesByPurpose("OCSP_RESPONSE_SIGNING");
			if ((a_arrstrOCSPResCertAlias == null) || (a_arrstrOCSPResCertAlias.length <= 0))
			{
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "04021");
				return LIST;
			}
			else
			{
				Map<String, String> arrlst_ocspResSignCerts = new HashMap<String, String>();
				for (int i = 0; i < a_arrstrOCSPResCertAlias.length; i++)
				{
					// An alias wrapped in tildes is shown as a group. For example "~grp~" is
					// stored under the key "~grp~" with the label "grp [Group]", taken from the
					// text between the first and last tilde. Plain aliases keep the raw alias as
					// both key and label.
					if (a_arrstrOCSPResCertAlias[i].startsWith("~") && a_arrstrOCSPResCertAlias[i].endsWith("~"))
					{
						arrlst_ocspResSignCerts.put(a_arrstrOCSPResCertAlias[i], a_arrstrOCSPResCertAlias[i].substring(a_arrstrOCSPResCertAlias[i].indexOf("~") + 1, a_arrstrOCSPResCertAlias[i].lastIndexOf("~")) + " [Group]");
					}
					else
					{
						arrlst_ocspResSignCerts.put(a_arrstrOCSPResCertAlias[i], a_arrstrOCSPResCertAlias[i]);
					}
				}
				if (arrlst_ocspResSignCerts.size() > 0)
				{
					// The TreeMap orders entries by raw alias key. '~' sorts after letters and
					// digits, so tilde-wrapped group aliases appear after plain ones. The
					// request-signing and SSL maps below remain HashMaps with no set order.
					arrlst_ocspResSignCerts = new TreeMap(arrlst_ocspResSignCerts);
				}

				List localConfiguredAuthorities = objDAO.getLocalCAsForOCSPService();
				// Each attribute is removed and then set again, so a map left over from an earlier
				// screen is replaced by the current data.
				obj_session.removeAttribute("list_localConfiguredA");
				obj_session.setAttribute("list_localConfiguredA", localConfiguredAuthorities);
				obj_session.removeAttribute("arrlst_ca");
				obj_session.setAttribute("arrlst_ca", arrlst_ca);
				obj_session.removeAttribute("arrlst_ocspResSignCerts");
				obj_session.setAttribute("arrlst_ocspResSignCerts", arrlst_ocspResSignCerts);
				obj_session.removeAttribute("map_caRealtime");
				obj_session.setAttribute("map_caRealtime", map_caRealtime);

				// Request-signing aliases are optional. A null array simply leaves the map empty.
				String[] a_arrstrOCSPReqCertAlias = ASC_KeyStoreManager.getCertificateAliasesByPurpose("OCSP_REQUEST_SIGNING");

				HashMap<String, String> arrlst_ocspReqSignCerts = new HashMap<String, String>();
				if (a_arrstrOCSPReqCertAlias != null)
				{
					for (int i = 0; i < a_arrstrOCSPReqCertAlias.length; i++)
					{
						if (a_arrstrOCSPReqCertAlias[i].startsWith("~") && a_arrstrOCSPReqCertAlias[i].endsWith("~"))
						{
							arrlst_ocspReqSignCerts.put(a_arrstrOCSPReqCertAlias[i], a_arrstrOCSPReqCertAlias[i].substring(a_arrstrOCSPReqCertAlias[i].indexOf("~") + 1, a_arrstrOCSPReqCertAlias[i].lastIndexOf("~")) + " [Group]");
						}
						else
						{
							arrlst_ocspReqSignCerts.put(a_arrstrOCSPReqCertAlias[i], a_arrstrOCSPReqCertAlias[i]);
						}
					}
				}
				// The attribute is removed and set again only when aliases exist. With no aliases
				// the attribute is absent, rather than still holding a map from an earlier
				// request.
				obj_session.removeAttribute("arrlst_ocspReqSignCerts");
				if (arrlst_ocspReqSignCerts.size() > 0)
				{
					obj_session.setAttribute("arrlst_ocspReqSignCerts", arrlst_ocspReqSignCerts);
				}
				// SSL client-authentication aliases follow the same optional,
				// remove-then-set-if-non-empty pattern.
				String[] a_arrstrSslCertAlias = ASC_KeyStoreManager.getCertificateAliasesByPurpose("SSL_CLIENT_AUTHENTICATION");

				HashMap<String, String> list_sslClientCert = new HashMap<String, String>();
				if (a_arrstrSslCertAlias != null)
				{
					for (int i = 0; i < a_arrstrSslCertAlias.length; i++)
					{
						if (a_arrstrSslCertAlias[i].startsWith("~") && a_arrstrSslCertAlias[i].endsWith("~"))
						{
							list_sslClientCert.put(a_arrstrSslCertAlias[i], a_arrstrSslCertAlias[i].substring(a_arrstrSslCertAlias[i].indexOf("~") + 1, a_arrstrSslCertAlias[i].lastIndexOf("~")) + " [Group]");
						}
						else
						{
							list_sslClientCert.put(a_arrstrSslCertAlias[i], a_arrstrSslCertAlias[i]);
						}
					}
				}
				obj_session.removeAttribute("list_sslClientCert");
				if (list_sslClientCert.size() > 0)
				{
					obj_session.setAttribute("list_sslClientCert", list_sslClientCert);
				}
                // Called on the form class, not on this instance, to mark create mode. load makes
                // the same call with true.
                ASC_ManageOCSPRCAForm.setOcspRca(false);
                // A new policy has no prior state, so insert passes a null before-state to
                // processUpdate.
                this.m_strBeforeStateXML = null;
			}
		}
		catch (Exception e)
		{
			throw e;
		}
		finally
		{
			objDAO.clearSession();
			objDAO.closeSession();
		}
		// The method is set to "insert" only after every check has passed, so the screen posts
		// back to insert.
		m_objManageOCSPRCAForm.setMethod("insert");
		return "preload";
	}

	/**
	 * Advances the create wizard to its next screen without touching the database. The method
	 * stays "insert" so the final submit still creates the policy.
	 */
	public String movetoNextScreen() throws Exception {
		m_objLogger.logDebug("Going in movetoNextScreen");
		m_objManageOCSPRCAForm.setMethod("insert");
		return "movetoNextScreen";
	}

	public String insert() throws Exception {
		// Requests without a valid token stop here with "notAuthorized", before any message is set
		// or any data changes.
		if (!isValidToken()) {
			return "notAuthorized";
		}
		m_objLogger.logDebug("Inserting record");
		int result;
		HttpSession obj_session = request.getSession(false);
		// An hmac of "TAMPERED" or "PKCS11_DEVICE_CONNECTION_ERROR" produces a warning message.
		// The hmac is then reset to "TRUE", so the stored form carries "TRUE" instead of the
		// marker.
		if (this.m_objManageOCSPRCAForm.getHmac().equals("TAMPERED")) {
			ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
			this.m_objManageOCSPRCAForm.setHmac("TRUE");
		}
		else if (this.m_objManageOCSPRCAForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
			ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
			this.m_objManageOCSPRCAForm.setHmac("TRUE");
		}

		
		 // processUpdate receives the module and submodule keys, the operation "INSERT_RCA", the
		 // form, the session user, the current time, the before-state XML (null after preload) and
		 // the request. Its int result is compared with three outcome constants; any other value
		 // sets no message.
		 result = processUpdate("ADSS.Module.OCSP_SERVICE", "ADSS.SubModule.OCSP_SERVICE.CA_MANAGER", "INSERT_RCA", this.m_objManageOCSPRCAForm, (String) obj_session.getAttribute("user"), new Date(), this.m_strBeforeStateXML, request);
			if(result == OPERATION_PENDING){
					
					// A pending result sets the "dual.control.success" message instead of a
					// success alert.
					ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
				}
					else if(result ==OPERATION_COMPLETED){
					// Handling Self Signed case
					if (this.m_objManageOCSPRCAForm.getIsSelfSigned()) {
						ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "ocsp.service.success.selfsigned");
					}
					else
					ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "ocsp.service.success.update.deleted");
				}
				else if(result == OPERATION_FAILED){
					// A failed insert reports 04022. The outcome reaches the user only through
					// these session messages, because the result name below is always "insert".
					ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "04022");
				}
		return "insert";
	}

	public String list() throws Exception {
		// The list screen shares search's sorting and paging logic.
		return search();
	}

	public String search() throws Exception {
        m_objLogger.logDebug("'search()'");
        // When no sort column was posted, the grid sorts by "id" in ascending order.
        if (ASC_Util.isNullOrEmpty(m_objManageOCSPRCAForm.getSortedColumn())) {
            m_objManageOCSPRCAForm.setSortedColumn("id");
            m_objManageOCSPRCAForm.setSortedOrder("asc");
        }
        ASC_ConsoleDAO obj_DAO = null;
        try 
        {
            HttpSession obj_session = request.getSession(false);
            // Removing Session Attributes
            obj_session.removeAttribute("lst_rca");
            obj_DAO = new ASC_ConsoleDAO();
            Criteria obj_criteria = obj_DAO.getOcspEnabledTrustedAuthoritySearchCriteria(m_objManageOCSPRCAForm);
            /*
            * Calculates total number of records, traverse-pages, current page, 
             * start of the page
            */
            processPagingTraverse(m_objManageOCSPRCAForm, obj_criteria);
            // getRecordsList returns only the current page chosen by the criteria and the paging
            // state computed just above.
            List<TrustedAuthority> ls_ocspEnabledCAs = (List<TrustedAuthority>) getRecordsList(m_objManageOCSPRCAForm, obj_criteria);
            List<TrustedAuthority> ls_objDetachedTrustedAuth = new ArrayList<TrustedAuthority>();
            if (ls_ocspEnabledCAs != null && ls_ocspEnabledCAs.size() > 0) 
            {
                for (TrustedAuthority a_objTrustedAuthority : ls_ocspEnabledCAs) 
                {
                    // This is the same reference as the loop variable. An hmac marker copied onto
                    // the authority below is therefore carried into the detached copy by
                    // getDetachedTrustedAuthObject.
                    TrustedAuthority obj_trustedAuthorityPersistent = a_objTrustedAuthority;
                    // Each CA's policy rows are loaded and passed through verifyHmacForGrid before
                    // their hmac values are read.
                    List lst_caPolicies = obj_DAO.getOCSPServicesbyCAId(a_objTrustedAuthority.getId());
                    // verify HMAC of the CA policies
                    verifyHmacForGrid(lst_caPolicies);
                    for (Object obj_caPolicy : lst_caPolicies) 
                    {
                        OcspCaPolicy obj = (OcspCaPolicy) obj_caPolicy;
                        // Any row whose hmac is "TAMPERED" or "PKCS11_DEVICE_CONNECTION_ERROR", in
                        // any case, copies that value onto the authority. With several such rows,
                        // the last one in list order wins.
                        if("TAMPERED".equalsIgnoreCase(obj.getHmac())||"PKCS11_DEVICE_CONNECTION_ERROR".equalsIgnoreCase(obj.getHmac())){
                        a_objTrustedAuthority.setHmac(obj.getHmac());
                        }}
                    
                    // The grid gets plain copies, so the session list does not hold entities tied
                    // to the DAO session closed in the finally block.
                    TrustedAuthority obj_detachedTrustedAuthority = getDetachedTrustedAuthObject(obj_trustedAuthorityPersistent);
                   // A null or empty hmac is replaced with "EMPTY", so every entry in the stored
                   // list has a non-empty hmac.
                   if ((obj_detachedTrustedAuthority.getHmac() == null||obj_detachedTrustedAuthority.getHmac().equalsIgnoreCase("")))
                    {
                       obj_detachedTrustedAuthority.setHmac("EMPTY");
                    }
                    ls_objDetachedTrustedAuth.add(obj_detachedTrustedAuthority);

                }
                obj_session.setAttribute("lst_rca", ls_objDetachedTrustedAuth);
            }
        } 
        catch (Exception e) 
        {
            throw e;
        } finally 
        {
            if (obj_DAO != null) 
            {
                obj_DAO.clearSession();
                obj_DAO.closeSession();
            }
        }
        // LIST is returned whether or not any records matched.
        return LIST;
    }

	public String delete() throws Exception {
		// Delete also requires a valid token before any lookup is done.
		if (!isValidToken()) {
			return "notAuthorized";
		}
		HttpSession obj_session = request.getSession(false);
		ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO();
		int result;
		try {
			// The CA to delete comes from the rdRequestId parameter. Its stored policy is copied
			// into the form so the before-state XML describes what is being removed.
			this.m_objManageOCSPRCAForm.setCaFriendlyName(request.getParameter("rdRequestId"));
			m_objLogger.logDebug("OCSP CA POLICY : " + this.m_objManageOCSPRCAForm.getCaFriendlyName());
			// Only the parameter ids tested below are copied, compared without regard to case.
			// Others, such as hash algorithms or caching settings, stay as the form already holds
			// them.
			List lst_OcspCAPolicy = objDAO.getOCSPServicesbyCAId(this.m_objManageOCSPRCAForm.getCaFriendlyName());
			for(int i=0;i<lst_OcspCAPolicy.size();i++)
			{
				OcspCaPolicy objOcspCaPolicy = (OcspCaPolicy) lst_OcspCAPolicy.get(i);

				if(objOcspCaPolicy.getComp_id().getParameterId().equalsIgnoreCase("RESPONSE_SIGNING_CERT"))
				{
					// Unlike load, delete keeps certificate values exactly as stored, including
					// "N/A".
					this.m_objManageOCSPRCAForm.setClientCommunicationCert(objOcspCaPolicy.getParameterValue());
				}
				else
				if(objOcspCaPolicy.getComp_id().getParameterId().equalsIgnoreCase("REQUEST_SIGNING_CERT"))
				{
					this.m_objManageOCSPRCAForm.setVaCommunicationCert(objOcspCaPolicy.getParameterValue());
				}
				else if(objOcspCaPolicy.getComp_id().getParameterId().equalsIgnoreCase("RP_REQUEST_EXT_NONCE"))
				{
					// Flag values are lowercased with the default locale, so "TRUE" becomes
					// "true", matching the "true"/"false" strings preload uses.
					this.m_objManageOCSPRCAForm.setRpRequestExtNonce(objOcspCaPolicy.getParameterValue().toLowerCase(Locale.getDefault()));
				}

				else if(objOcspCaPolicy.getComp_id().getParameterId().equalsIgnoreCase("RP_RESPONSE_EXT_CRL"))
				{
					this.m_objManageOCSPRCAForm.setRpRequestExtCrl(objOcspCaPolicy.getParameterValue().toLowerCase(Locale.getDefault()));
				}
				else if(objOcspCaPolicy.getComp_id().getParameterId().equalsIgnoreCase("FP_ENABLE"))
				{
					this.m_objManageOCSPRCAForm.setFpEnable(objOcspCaPolicy.getParameterValue().toLowerCase(Locale.getDefault()));
				}

				else if(objOcspCaPolicy.getComp_id().getParameterId().equalsIgnoreCase("FP_CACHE_PERIOD"))
				{
					this.m_objManageOCSPRCAForm.setFpCachePeriod(objOcspCaPolicy.getParameterValue());
				}
				else if(objOcspCaPolicy.getComp_id().getParameterId().equalsIgnoreCase("CSC_ENABLE"))
				{
					this.m_objManageOCSPRCAForm.setCscEnable(objOcspCaPolicy.getParameterValue().toLowerCase(Locale.getDefault()));
				}

				else if(objOcspCaPolicy.getComp_id().getParameterId().equalsIgnoreCase("CSC_CACHE_PERIOD"))
				{
					this.m_objManageOCSPRCAForm.setCscCachePeriod(objOcspCaPolicy.getParameterValue());
				}

				else if(objOcspCaPolicy.getComp_id().getParameterId().equalsIgnoreCase("REQUEST_FORWARDING_ENABLE"))
				{
					this.m_objManageOCSPRCAForm.setRequestForwardingEnable(objOcspCaPolicy.getParameterValue().toLowerCase(Locale.getDefault()));
				}
				else if(objOcspCaPolicy.getComp_id().getParameterId().equalsIgnoreCase("REQUEST_SIGNING_ENABLE"))
				{
					this.m_objManageOCSPRCAForm.setRequestForwardingSign(objOcspCaPolicy.getParameterValue().toLowerCase(Locale.getDefault()));
				}
				else if(objOcspCaPolicy.getComp_id().getParameterId().equalsIgnoreCase("REQUEST_FORWARDING_NONCE"))
				{
					this.m_objManageOCSPRCAForm.setRequestForwardingNonce(objOcspCaPolicy.getParameterValue().toLowerCase(Locale.getDefault()));
				}
				else if(objOcspCaPolicy.getComp_id().getParameterId().equalsIgnoreCase("RESPONDER_CERT_STATUS_CHECK"))
				{
					this.m_objManageOCSPRCAForm.setResponderCertStatusCheck(objOcspCaPolicy.getParameterValue().toLowerCase(Locale.getDefault()));
				}
				else if(objOcspCaPolicy.getComp_id().getParameterId().equalsIgnoreCase("RESPONDER_AUTHORIZATION_CHECK"))
				{
					this.m_objManageOCSPRCAForm.setResponderAuthorizationCheck(objOcspCaPolicy.getParameterValue().toLowerCase(Locale.getDefault()));
				}
				else if(objOcspCaPolicy.getComp_id().getParameterId().equalsIgnoreCase("SSL_CLIENT_AUTH_ENABLE"))
				{
					this.m_objManageOCSPRCAForm.setSslEnableClientAuth(objOcspCaPolicy.getParameterValue().toLowerCase(Locale.getDefault()));
				}
				else if(objOcspCaPolicy.getComp_id().getParameterId().equalsIgnoreCase("SSL_CLIENT_AUTH_CERT"))
				{
					this.m_objManageOCSPRCAForm.setSslClientCertAuth(objOcspCaPolicy.getParameterValue());
				}
			}

			// Both text fields are reset before each delete attempt.
			m_strInformation = null;
			m_strException = null;
			// The snapshot is taken after the form holds the stored policy, and processUpdate
			// receives it as the prior state.
			m_strBeforeStateXML = ASC_BeanToXML.createXML(this.m_objManageOCSPRCAForm, null);
        } 
		catch(Exception e) 
        {
            throw e;
        } finally
        {
        	// The DAO is closed before processUpdate runs. processUpdate does not receive this
        	// DAO.
        	objDAO.clearSession();
            objDAO.closeSession();
        }

			// "DELETE_RCA" goes through the same processUpdate path as insert. A failure reports
			// 04023, and a completed delete shares the success alert with insert and update.
			result = processUpdate("ADSS.Module.OCSP_SERVICE", "ADSS.SubModule.OCSP_SERVICE.CA_MANAGER", "DELETE_RCA", this.m_objManageOCSPRCAForm, (String) obj_session.getAttribute("user"), new Date(), this.m_strBeforeStateXML, request);
			if(result == OPERATION_PENDING){
					
					ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
				}
					else if(result ==OPERATION_COMPLETED){
					ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "ocsp.service.success.update.deleted");
				}
				else if(result == OPERATION_FAILED){
					ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "04023");
				}
		return "delete";
	}

	/**
	 * Prepares the edit screen for the CA named by rdRequestId. It rebuilds the session dropdowns,
	 * copies every stored policy parameter into the form, records the before-state XML and
	 * switches the form to update mode.
	 */
	public String load() throws Exception {
		HttpSession obj_session = request.getSession(false);
		ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO();
		try {
			
			m_objLogger.logDebug("Request ID : "+request.getParameter("rdRequestId"));
			this.m_objManageOCSPRCAForm.setCaFriendlyName(request.getParameter("rdRequestId"));
			
			List lst_rca = null;
			lst_rca = objDAO.getCAsForOCSPService(); 

			HashMap<String,String> arrlst_ca = new HashMap();
			HashMap<String,String> map_caRealtime = new HashMap();
			// The selected CA is put into both maps before the loop, so it appears in the dropdown
			// even if getCAsForOCSPService does not return it. Loop entries with the same id
			// overwrite these values.
			arrlst_ca.put(this.m_objManageOCSPRCAForm.getCaFriendlyName(), this.m_objManageOCSPRCAForm.getCaFriendlyName());
			String str_realtime = objDAO.getTrustedAuthority(this.m_objManageOCSPRCAForm.getCaFriendlyName()).getValidationPolicy().getUseRealTimeRevocation(); 
			map_caRealtime.put(this.m_objManageOCSPRCAForm.getCaFriendlyName(), str_realtime);
			for(int i=0;i<lst_rca.size();i++)
			{
				TrustedAuthority objTA = ((TrustedAuthority)lst_rca.get(i));
				String str_caFriendlyName = objTA.getId();
				arrlst_ca.put(str_caFriendlyName, str_caFriendlyName);
				map_caRealtime.put(str_caFriendlyName, objTA.getValidationPolicy().getUseRealTimeRevocation());
			}
				// The CA id is trimmed for this lookup only; the other lookups use it untrimmed.
				List localConfiguredAuthorities = objDAO.getLocalCAsForEnableOCSPService(this.m_objManageOCSPRCAForm.getCaFriendlyName().trim());
				// Unlike preload, load does not require response-signing aliases. A null array
				// gives an empty map, and the map is not sorted.
				String[] a_arrstrOCSPResCertAlias = ASC_KeyStoreManager.getCertificateAliasesByPurpose("OCSP_RESPONSE_SIGNING");
				HashMap<String, String> arrlst_ocspResSignCerts = new HashMap<String, String>();
				for (int i = 0; a_arrstrOCSPResCertAlias != null && i < a_arrstrOCSPResCertAlias.length; i++) {
					if (a_arrstrOCSPResCertAlias[i].startsWith("~") && a_arrstrOCSPResCertAlias[i].endsWith("~")) {
						arrlst_ocspResSignCerts.put(a_arrstrOCSPResCertAlias[i], a_arrstrOCSPResCertAlias[i].substring(a_arrstrOCSPResCertAlias[i].indexOf("~") + 1, a_arrstrOCSPResCertAlias[i].lastIndexOf("~")) + " [Group]");
					} else {
						arrlst_ocspResSignCerts.put(a_arrstrOCSPResCertAlias[i], a_arrstrOCSPResCertAlias[i]);
				}
			}
				obj_session.removeAttribute("arrlst_ca");
				obj_session.setAttribute("arrlst_ca", arrlst_ca);
				obj_session.removeAttribute("arrlst_ocspResSignCerts");
				obj_session.setAttribute("arrlst_ocspResSignCerts", arrlst_ocspResSignCerts);
				obj_session.removeAttribute("list_localConfiguredA");
				obj_session.setAttribute("list_localConfiguredA", localConfiguredAuthorities);
				obj_session.removeAttribute("map_caRealtime");
				obj_session.setAttribute("map_caRealtime", map_caRealtime);

			String[] a_arrstrSslCertAlias = ASC_KeyStoreManager.getCertificateAliasesByPurpose("SSL_CLIENT_AUTHENTICATION");
			HashMap<String, String> list_sslClientCert = new HashMap<String, String>();
				if (a_arrstrSslCertAlias != null) {

					for (int i = 0; i < a_arrstrSslCertAlias.length; i++) {

						if (a_arrstrSslCertAlias[i].startsWith("~") && a_arrstrSslCertAlias[i].endsWith("~")) {
							list_sslClientCert.put(a_arrstrSslCertAlias[i], a_arrstrSslCertAlias[i].substring(a_arrstrSslCertAlias[i].indexOf("~") + 1, a_arrstrSslCertAlias[i].lastIndexOf("~")) + " [Group]");
						} else {
							list_sslClientCert.put(a_arrstrSslCertAlias[i], a_arrstrSslCertAlias[i]);
						}
					}
				}

				String[] a_arrstrOCSPReqCertAlias = ASC_KeyStoreManager.getCertificateAliasesByPurpose("OCSP_REQUEST_SIGNING");

				HashMap<String, String> arrlst_ocspReqSignCerts = new HashMap<String, String>();
				if (a_arrstrOCSPReqCertAlias != null) {
					for (int i = 0; i < a_arrstrOCSPReqCertAlias.length; i++) {
						if (a_arrstrOCSPReqCertAlias[i].startsWith("~") && a_arrstrOCSPReqCertAlias[i].endsWith("~")) {
							arrlst_ocspReqSignCerts.put(a_arrstrOCSPReqCertAlias[i], a_arrstrOCSPReqCertAlias[i].substring(a_arrstrOCSPReqCertAlias[i].indexOf("~") + 1, a_arrstrOCSPReqCertAlias[i].lastIndexOf("~")) + " [Group]");
						} else {
							arrlst_ocspReqSignCerts.put(a_arrstrOCSPReqCertAlias[i], a_arrstrOCSPReqCertAlias[i]);
						}
					}
				}
				// The request-signing and SSL maps are stored only when non-empty, after any
				// earlier value has been removed.
				obj_session.removeAttribute("arrlst_ocspReqSignCerts");
				if (arrlst_ocspReqSignCerts.size() > 0) {
					obj_session.setAttribute("arrlst_ocspReqSignCerts", arrlst_ocspReqSignCerts);
				}

				obj_session.removeAttribute("list_sslClientCert");
				if (list_sslClientCert.size() > 0) {
					obj_session.setAttribute("list_sslClientCert", list_sslClientCert);
				}
			m_objLogger.logDebug("LOAD OCSP CA POLICY : " + this.m_objManageOCSPRCAForm.getCaFriendlyName());
			// Every stored parameter row is matched case-insensitively against the ids below. A
			// row with an id not listed is ignored, and the defaults already on the form remain.
			List lst_OcspCAPolicy = objDAO.getOCSPServicesbyCAId(this.m_objManageOCSPRCAForm.getCaFriendlyName());
			m_objLogger.logDebug("CA Friendly Name : " + this.m_objManageOCSPRCAForm.getCaFriendlyName());
			m_objLogger.logDebug("Records in List : " + lst_OcspCAPolicy.size());
			for(Object lst_OcspCAPolicy1 : lst_OcspCAPolicy)
			{
				OcspCaPolicy objOcspCaPolicy = (OcspCaPolicy) lst_OcspCAPolicy1;
				if(objOcspCaPolicy.getComp_id().getParameterId().equalsIgnoreCase("RESPONSE_SIGNING_CERT"))
				{
					m_objManageOCSPRCAForm.setClientCommunicationCert(objOcspCaPolicy.getParameterValue());
				}
				else
					if(objOcspCaPolicy.getComp_id().getParameterId().equalsIgnoreCase("REQUEST_SIGNING_CERT"))
				{
					// A stored "N/A" means no request-signing certificate, so the form gets null
					// and no dropdown entry is selected.
					m_objManageOCSPRCAForm.setVaCommunicationCert(objOcspCaPolicy.getParameterValue().equals("N/A") ? null : objOcspCaPolicy.getParameterValue());
				}
				else if(objOcspCaPolicy.getComp_id().getParameterId().equalsIgnoreCase("RP_REQUEST_EXT_NONCE"))
				{
					m_objManageOCSPRCAForm.setRpRequestExtNonce(objOcspCaPolicy.getParameterValue().toLowerCase(Locale.getDefault()));
				}

				else if(objOcspCaPolicy.getComp_id().getParameterId().equalsIgnoreCase("RP_RESPONSE_EXT_CRL"))
				{
					m_objManageOCSPRCAForm.setRpRequestExtCrl(objOcspCaPolicy.getParameterValue().toLowerCase(Locale.getDefault()));
				}
				else if(objOcspCaPolicy.getComp_id().getParameterId().equalsIgnoreCase("FP_ENABLE"))
				{
					m_objManageOCSPRCAForm.setFpEnable(objOcspCaPolicy.getParameterValue().toLowerCase(Locale.getDefault()));
				}

				else if(objOcspCaPolicy.getComp_id().getParameterId().equalsIgnoreCase("FP_CACHE_PERIOD"))
				{
					m_objManageOCSPRCAForm.setFpCachePeriod(objOcspCaPolicy.getParameterValue());
				}
				else if(objOcspCaPolicy.getComp_id().getParameterId().equalsIgnoreCase("CSC_ENABLE"))
				{
					m_objManageOCSPRCAForm.setCscEnable(objOcspCaPolicy.getParameterValue().toLowerCase(Locale.getDefault()));
				}

				else if(objOcspCaPolicy.getComp_id().getParameterId().equalsIgnoreCase("CSC_CACHE_PERIOD"))
				{
					m_objManageOCSPRCAForm.setCscCachePeriod(objOcspCaPolicy.getParameterValue());
				}

				else if(objOcspCaPolicy.getComp_id().getParameterId().equalsIgnoreCase("REQUEST_FORWARDING_ENABLE"))
				{
					m_objManageOCSPRCAForm.setRequestForwardingEnable(objOcspCaPolicy.getParameterValue().toLowerCase(Locale.getDefault()));
				}
				else if(objOcspCaPolicy.getComp_id().getParameterId().equalsIgnoreCase("REQUEST_SIGNING_ENABLE"))
				{
					m_objManageOCSPRCAForm.setRequestForwardingSign(objOcspCaPolicy.getParameterValue().toLowerCase(Locale.getDefault()));
				}
				else if(objOcspCaPolicy.getComp_id().getParameterId().equalsIgnoreCase("REQUEST_FORWARDING_NONCE"))
				{
					m_objManageOCSPRCAForm.setRequestForwardingNonce(objOcspCaPolicy.getParameterValue().toLowerCase(Locale.getDefault()));
				}
				else if(objOcspCaPolicy.getComp_id().getParameterId().equalsIgnoreCase("RESPONDER_CERT_STATUS_CHECK"))
				{
					m_objManageOCSPRCAForm.setResponderCertStatusCheck(objOcspCaPolicy.getParameterValue().toLowerCase(Locale.getDefault()));
				}
				else if(objOcspCaPolicy.getComp_id().getParameterId().equalsIgnoreCase("RESPONDER_AUTHORIZATION_CHECK"))
				{
					m_objManageOCSPRCAForm.setResponderAuthorizationCheck(objOcspCaPolicy.getParameterValue().toLowerCase(Locale.getDefault()));
				}
				else if(objOcspCaPolicy.getComp_id().getParameterId().equalsIgnoreCase("SSL_CLIENT_AUTH_ENABLE"))
				{
					m_objManageOCSPRCAForm.setSslEnableClientAuth(objOcspCaPolicy.getParameterValue().toLowerCase(Locale.getDefault()));
				}
				else if(objOcspCaPolicy.getComp_id().getParameterId().equalsIgnoreCase("SSL_CLIENT_AUTH_CERT"))
				{
					// The SSL client certificate follows the same rule: "N/A" becomes null.
					if(objOcspCaPolicy.getParameterValue().equals("N/A"))
					{
						m_objManageOCSPRCAForm.setSslClientCertAuth(null);
					}else
						m_objManageOCSPRCAForm.setSslClientCertAuth(objOcspCaPolicy.getParameterValue());
				}
				
				else if(objOcspCaPolicy.getComp_id().getParameterId().equalsIgnoreCase("REQUEST_SIGNING_HASH_ALGORITHM"))
				{
					// A null value or the literal text "NULL", in any case, clears the request
					// hash algorithm.
					if(objOcspCaPolicy.getParameterValue() == null || objOcspCaPolicy.getParameterValue().equalsIgnoreCase("NULL")){
						m_objManageOCSPRCAForm.setOcspSigningReqHashAlgorithem(null);
					}else
						m_objManageOCSPRCAForm.setOcspSigningReqHashAlgorithem(objOcspCaPolicy.getParameterValue());
				}
				
				else if(objOcspCaPolicy.getComp_id().getParameterId().equalsIgnoreCase("RESPONSE_SIGNING_HASH_ALGORITHM"))
				{
					m_objManageOCSPRCAForm.setOcspSigningRespHashAlgorithem(objOcspCaPolicy.getParameterValue());
				}
				else if(objOcspCaPolicy.getComp_id().getParameterId().equalsIgnoreCase("IDENTIFY_RESPONDER_BY")){
				
					m_objManageOCSPRCAForm.setIdentifyResponderBy(objOcspCaPolicy.getParameterValue());
				}
				else if(objOcspCaPolicy.getComp_id().getParameterId().equalsIgnoreCase("INCLUDE_RESPONDER_CERTCHAIN")){
					// "none", in any case, turns off the responder chain and blanks the target.
					// Any other value turns it on and stores the value in upper case, so "chain"
					// becomes "CHAIN".
					if(objOcspCaPolicy.getParameterValue().toLowerCase(Locale.getDefault()).equals("none"))
					{
						m_objManageOCSPRCAForm.setIncludeResponderCertChain(false);
						m_objManageOCSPRCAForm.setResponderChainOrTargetCert("");
					}
					else
					{
						m_objManageOCSPRCAForm.setIncludeResponderCertChain(true);
						m_objManageOCSPRCAForm.setResponderChainOrTargetCert(objOcspCaPolicy.getParameterValue().toUpperCase(Locale.getDefault()));
					}
				
				}
				
				else if(objOcspCaPolicy.getComp_id().getParameterId().equalsIgnoreCase("CLOCK_TOLERANCE")){
					
					m_objManageOCSPRCAForm.setClockTolerance(objOcspCaPolicy.getParameterValue());
				}
				
					else if (objOcspCaPolicy.getComp_id().getParameterId().equalsIgnoreCase("TIME_OUT")) {

							m_objManageOCSPRCAForm.setTimeOut(objOcspCaPolicy.getParameterValue());
						}
					// OCSP response caching
					else if (objOcspCaPolicy.getComp_id().getParameterId().equalsIgnoreCase("OCSP_RESPONSE_CACHING_ENABLE")) {

							m_objManageOCSPRCAForm.setDocspResponseCacheEnable(objOcspCaPolicy.getParameterValue().toLowerCase(Locale.getDefault()));
						} else if (objOcspCaPolicy.getComp_id().getParameterId().equalsIgnoreCase("FROM_CERTIFICATE_SERIAL_NO")) {
							m_objManageOCSPRCAForm.setFromCertSerialNo(objOcspCaPolicy.getParameterValue());
						} else if (objOcspCaPolicy.getComp_id().getParameterId().equalsIgnoreCase("TO_CERTIFICATE_SERIAL_NO")) {
							m_objManageOCSPRCAForm.setToCertSerialNo(objOcspCaPolicy.getParameterValue());
						} else if (objOcspCaPolicy.getComp_id().getParameterId().equalsIgnoreCase("TOTAL_CERTS_IN_ONE_RESPONSE")) {
							m_objManageOCSPRCAForm.setTotalCertsInOneResp(objOcspCaPolicy.getParameterValue());
						} else if (objOcspCaPolicy.getComp_id().getParameterId().equalsIgnoreCase("CACHE_UPDATE_PERIOD")) {
							m_objManageOCSPRCAForm.setCacheUpdatePeriod(objOcspCaPolicy.getParameterValue());
						} else if (objOcspCaPolicy.getComp_id().getParameterId().equalsIgnoreCase("RECOMPUTE_RESP_BEFORE_EXPIRY")) {
							m_objManageOCSPRCAForm.setRecomputeRespBeforeExpiry(objOcspCaPolicy.getParameterValue());
						} else if (objOcspCaPolicy.getComp_id().getParameterId().equalsIgnoreCase("CACHE_RESP_TRANSFER_BATCH")) {
							m_objManageOCSPRCAForm.setCacheRespTransferBatch(objOcspCaPolicy.getParameterValue());
						}

						else if (objOcspCaPolicy.getComp_id().getParameterId().equalsIgnoreCase("WHITELIST_NEXTUPDATE_INTERVAL_FOR_ISSUED_CERTS")) {
							// Integer.parseInt throws NumberFormatException on non-numeric text.
							// That exception is rethrown below after the DAO is closed, and the
							// screen does not load.
							m_objManageOCSPRCAForm.setNextUpdateIntervalForIssued(Integer.parseInt(objOcspCaPolicy.getParameterValue()));
						} else if (objOcspCaPolicy.getComp_id().getParameterId().equalsIgnoreCase("WHITELIST_NEXTUPDATE_INTERVAL_FOR_NON_ISSUED_CERTS")) {
							m_objManageOCSPRCAForm.setNextUpdateIntervalForNonIssued(Integer.parseInt(objOcspCaPolicy.getParameterValue()));
						}
						else if (objOcspCaPolicy.getComp_id().getParameterId().equalsIgnoreCase("RP_RESPONSE_EXT_CERT_HASH")) {
							// Boolean.valueOf yields true only for "true" in any case; every other
							// value, including null, yields false.
							m_objManageOCSPRCAForm.setIncludeCertHash(Boolean.valueOf(objOcspCaPolicy.getParameterValue()));
						}
						else if (objOcspCaPolicy.getComp_id().getParameterId().equalsIgnoreCase("RP_RESPONSE_EXT_ARCHIVE_CUTOFF")) {
							m_objManageOCSPRCAForm.setIncludeArchiveCutoff(Boolean.valueOf(objOcspCaPolicy.getParameterValue()));
						}
						else if (objOcspCaPolicy.getComp_id().getParameterId().equalsIgnoreCase("ARCHIVE_CUTOFF_RETENTION_INTERVAL")) {
							// A retention-interval row selects retention mode and uses its stored
							// number of months. A CA-certificate row selects CA mode and resets
							// the interval to the same default of 36 that preload uses. If both
							// rows exist, the one processed last sets the mode.
							m_objManageOCSPRCAForm.setArchiveCutoffRetentionInterval(Integer.valueOf(objOcspCaPolicy.getParameterValue()));
							m_objManageOCSPRCAForm.setArchiveCuttOfBasedOn("ARCHIVE_CUTOFF_RETENTION_INTERVAL");
						} 
						else if (objOcspCaPolicy.getComp_id().getParameterId().equalsIgnoreCase("ARCHIVE_CUTOFF_CA_CERTIFICATE")) {
							m_objManageOCSPRCAForm.setArchiveCutoffRetentionInterval(36);
							m_objManageOCSPRCAForm.setArchiveCuttOfBasedOn("ARCHIVE_CUTOFF_CA_CERTIFICATE");
						}
//choosing archive cut off either based on CA certificate or retention period.
				
		}
			
			// With request forwarding off, the request hash algorithm is cleared before the
			// snapshot, so the before-state does not list an algorithm that is not in use.
			if(this.m_objManageOCSPRCAForm.getRequestForwardingEnable().equalsIgnoreCase("false")){
				this.m_objManageOCSPRCAForm.setOcspSigningReqHashAlgorithem(null);
			}
			
			// The hmac marker becomes a warning message and is reset to "TRUE" before the
			// snapshot, so the before-state XML never contains the marker.
			if(this.m_objManageOCSPRCAForm.getHmac().equals("TAMPERED")){
				ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
				this.m_objManageOCSPRCAForm.setHmac("TRUE");
			}
			 else if(this.m_objManageOCSPRCAForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")){
					ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
					m_objManageOCSPRCAForm.setHmac("TRUE");
				}	
			
			// This snapshot is what update passes to processUpdate as the prior state through
			// m_strBeforeStateXML.
			m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageOCSPRCAForm, null);
			// Edit mode is the counterpart of preload's create mode, and the method "update" sends
			// the submit to update.
			ASC_ManageOCSPRCAForm.setOcspRca(true);
			m_objManageOCSPRCAForm.setMethod("update");
		} catch(Exception e){
			throw e;
		} finally {
			objDAO.clearSession();
			objDAO.closeSession();
		}
		return "load";
	}

	public String update() throws Exception {
		// Update requires a valid token just as insert and delete do.
		if (!isValidToken()) {
			return "notAuthorized";
		}
		HttpSession obj_session = request.getSession(false);
		int result = 0;
		String str_xml = null;

		m_strInformation = null;
		m_strException = null;
		// Unlike insert and load, update only warns about the hmac marker; it does not reset the
		// hmac to "TRUE" before submitting.
		if(this.m_objManageOCSPRCAForm.getHmac().equals("TAMPERED")) {
			ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
		}
		else if(this.m_objManageOCSPRCAForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
			ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
		}
		// When the chain checkbox is off, the chain target is blanked so no stale value is saved.
		// load applies the same pairing when it reads the setting.
		if(this.m_objManageOCSPRCAForm.isIncludeResponderCertChain() == false){
			this.m_objManageOCSPRCAForm.setResponderChainOrTargetCert("");
		}
					// "UPDATE_RCA" is compared against the before-state XML captured by load. A
					// failure reports 04024, and a self-signed CA gets its own success message.
					result = processUpdate("ADSS.Module.OCSP_SERVICE", "ADSS.SubModule.OCSP_SERVICE.CA_MANAGER", "UPDATE_RCA", this.m_objManageOCSPRCAForm, (String) obj_session.getAttribute("user"), new Date(), this.m_strBeforeStateXML, request);
					if(result == OPERATION_PENDING){
					ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
				}
				else if(result ==OPERATION_COMPLETED){
					// Handling Self Signed case
					if (this.m_objManageOCSPRCAForm.getIsSelfSigned()) {
						ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "ocsp.service.success.selfsigned");
					}
					else
					ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "ocsp.service.success.update.deleted");
			}
			else if(result == OPERATION_FAILED){
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "04024");
			}
            // A "warning_message" left in the session is dropped unless the update failed. On
            // failure it stays for the screen that is shown again.
            if (obj_session.getAttribute("warning_message") != null && result != OPERATION_FAILED) {
                obj_session.removeAttribute("warning_message");
            }
		return "update";
	}
	/**
	 * Moves the edit wizard forward. It reloads only the responder and forwarding flags from the
	 * database, overwriting whatever the previous step posted for those fields, and warns about an
	 * hmac marker. There is no catch block here; exceptions pass straight through after the
	 * finally block closes the DAO.
	 */
	public String movetoNextUpdateScreen() throws Exception
	{
		m_objLogger.logDebug("Going in movetoNextUpdateScreen");

		m_objManageOCSPRCAForm.setMethod("update");
		ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO();
		try {
			List lst_OcspCAPolicy = objDAO.getOCSPServicesbyCAId(this.m_objManageOCSPRCAForm.getCaFriendlyName());
			m_objLogger.logDebug("CA Friendly Name : " + this.m_objManageOCSPRCAForm.getCaFriendlyName());
			m_objLogger.logDebug("Records in List : " + lst_OcspCAPolicy.size());
			OcspCaPolicy objOcspCaPolicy = null;
			for(int i=0;i<lst_OcspCAPolicy.size();i++)
			{
				objOcspCaPolicy = (OcspCaPolicy) lst_OcspCAPolicy.get(i);
				// Only these eleven flag and period ids are refreshed here; certificates, hash
				// algorithms and caching settings keep their posted values.
				if(objOcspCaPolicy.getComp_id().getParameterId().equalsIgnoreCase("RP_REQUEST_EXT_NONCE"))
				{
					m_objManageOCSPRCAForm.setRpRequestExtNonce(objOcspCaPolicy.getParameterValue().toLowerCase(Locale.getDefault()));
				}
				else if(objOcspCaPolicy.getComp_id().getParameterId().equalsIgnoreCase("RP_RESPONSE_EXT_CRL"))
				{
					m_objManageOCSPRCAForm.setRpRequestExtCrl(objOcspCaPolicy.getParameterValue().toLowerCase(Locale.getDefault()));
				}
				else if(objOcspCaPolicy.getComp_id().getParameterId().equalsIgnoreCase("FP_ENABLE"))
				{
					m_objManageOCSPRCAForm.setFpEnable(objOcspCaPolicy.getParameterValue().toLowerCase(Locale.getDefault()));
				}
				else if(objOcspCaPolicy.getComp_id().getParameterId().equalsIgnoreCase("FP_CACHE_PERIOD"))
				{
					m_objManageOCSPRCAForm.setFpCachePeriod(objOcspCaPolicy.getParameterValue());
				}
				else if(objOcspCaPolicy.getComp_id().getParameterId().equalsIgnoreCase("CSC_ENABLE"))
				{
					m_objManageOCSPRCAForm.setCscEnable(objOcspCaPolicy.getParameterValue().toLowerCase(Locale.getDefault()));
				}
				else if(objOcspCaPolicy.getComp_id().getParameterId().equalsIgnoreCase("CSC_CACHE_PERIOD"))
				{
					m_objManageOCSPRCAForm.setCscCachePeriod(objOcspCaPolicy.getParameterValue());
				}
				else if(objOcspCaPolicy.getComp_id().getParameterId().equalsIgnoreCase("REQUEST_FORWARDING_ENABLE"))
				{
					m_objManageOCSPRCAForm.setRequestForwardingEnable(objOcspCaPolicy.getParameterValue().toLowerCase(Locale.getDefault()));
				}
				else if(objOcspCaPolicy.getComp_id().getParameterId().equalsIgnoreCase("REQUEST_SIGNING_ENABLE"))
				{
					m_objManageOCSPRCAForm.setRequestForwardingSign(objOcspCaPolicy.getParameterValue().toLowerCase(Locale.getDefault()));
				}
				else if(objOcspCaPolicy.getComp_id().getParameterId().equalsIgnoreCase("REQUEST_FORWARDING_NONCE"))
				{
					m_objManageOCSPRCAForm.setRequestForwardingNonce(objOcspCaPolicy.getParameterValue().toLowerCase(Locale.getDefault()));
				}
				else if(objOcspCaPolicy.getComp_id().getParameterId().equalsIgnoreCase("RESPONDER_CERT_STATUS_CHECK"))
				{
					m_objManageOCSPRCAForm.setResponderCertStatusCheck(objOcspCaPolicy.getParameterValue().toLowerCase(Locale.getDefault()));
				}
				else if(objOcspCaPolicy.getComp_id().getParameterId().equalsIgnoreCase("RESPONDER_AUTHORIZATION_CHECK"))
				{
					m_objManageOCSPRCAForm.setResponderAuthorizationCheck(objOcspCaPolicy.getParameterValue().toLowerCase(Locale.getDefault()));
				}
			}
			HttpSession obj_session = request.getSession(false);
			// Same hmac handling as load: a warning message, then the hmac is reset to "TRUE".
			if(m_objManageOCSPRCAForm.getHmac().equals("TAMPERED")){
				ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
				m_objManageOCSPRCAForm.setHmac("TRUE");
			}
			 else if(m_objManageOCSPRCAForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")){
					ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
					m_objManageOCSPRCAForm.setHmac("TRUE");
				}	

		}
		finally {
			objDAO.clearSession();
			objDAO.closeSession();
		}

		return "movetoNextUpdateScreen";
	}
	/**
	 * Shows the certificate of the CA named by rdRequestId. Any previous viewer is removed first,
	 * so a failed lookup leaves no stale "certInfo" in the session.
	 */
	public String viewCACertificate() throws Exception {
		m_objLogger.logDebug("viewing certificate");
		HttpSession m_sessionViewCertificate = request.getSession(false);
		m_sessionViewCertificate.removeAttribute("certInfo");
		ASC_ConsoleDAO m_objActionDAO = new ASC_ConsoleDAO();
		try {
		// get certificate
		m_objLogger.logDebug("selected CA certificate id" + request.getParameter("rdRequestId"));
		TrustedAuthority load_ca = m_objActionDAO.getCA(request.getParameter("rdRequestId"));
		// view Certificate
		ASC_CertificateViewerForm viewer = new ASC_CertificateViewerForm();
		// The certificate is copied into a fresh ServiceCertificate and read back before loading
		// into the viewer. The viewer therefore receives only the certificate, not the CA entity.
		ServiceCertificate serviceCertificate = new ServiceCertificate();
		serviceCertificate.setCertificate(load_ca.getCertificate());
		viewer.loadCertificate(serviceCertificate.getCertificate());
		m_sessionViewCertificate.setAttribute("certInfo", viewer);
		}
		finally {
		m_objActionDAO.clearSession();
		m_objActionDAO.closeSession();
		}
		return "view_certificate";
	}

	/**
	 * Shows a service certificate looked up by the rdRequestId parameter. It uses the same
	 * remove-then-set handling of "certInfo" as viewCACertificate.
	 */
	public String viewCommunicationCertificate() throws Exception {
		m_objLogger.logDebug("viewing communication certificate");
		HttpSession m_sessionViewCertificate = request.getSession(false);
		m_sessionViewCertificate.removeAttribute("certInfo");
		ASC_ConsoleDAO m_objActionDAO = new ASC_ConsoleDAO();
		try {
			m_objLogger.logDebug("Communication Certificate ID "+request.getParameter("rdRequestId"));
			// get certificate details
			ServiceCertificate load_serviceCert = m_objActionDAO.getServiceCertificateById(request.getParameter("rdRequestId"));
			// show certificate
			ASC_CertificateViewerForm viewer = new ASC_CertificateViewerForm();
			ServiceCertificate serviceCertificate = new ServiceCertificate();
			serviceCertificate.setCertificate(load_serviceCert.getCertificate());
			viewer.loadCertificate(serviceCertificate.getCertificate());
			m_sessionViewCertificate.setAttribute("certInfo", viewer);
		}
		catch (Exception e) {
			throw e;
		}
		finally {
			m_objActionDAO.clearSession();
			m_objActionDAO.closeSession();
		}

		return "view_certificate";
	}
	/**
	 * Unlike the other two viewers, this one takes the certificate id from the form's
	 * ocspCertificate field, not from a request parameter. "certInfo" is replaced only after
	 * loading succeeds.
	 */
	public String viewOCSPCert() throws Exception 
	{
		m_objLogger.logDebug("Viewing OCSP certificate");
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		try 
		{
			ServiceCertificate cert = null;
			HttpSession obj_session = request.getSession(false);
			cert = obj_DAO.loadServiceCertificate(m_objManageOCSPRCAForm.getOcspCertificate());
			ASC_CertificateViewerForm obj_CertActionForm = new ASC_CertificateViewerForm();
			m_objLogger.logDebug("Loading OCSP certificate");
			obj_CertActionForm.loadCertificate(cert.getCertificate());
			
			obj_session.removeAttribute("certInfo");
			obj_session.setAttribute("certInfo", obj_CertActionForm);
		} catch (Exception e) 
		{
			throw e;
		} 
		finally 
		{
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}
            return "view_certificate";
	}
	
	/**
	 * Builds a copy for the session grid that carries only id, hmac, status and the OCSP policy
	 * rows; other fields of the authority are not copied. Each policy row gets a new key holding
	 * the CA id and parameter id, plus its value and hmac, so nothing in the copy points back to a
	 * persistent object.
	 */
	private TrustedAuthority getDetachedTrustedAuthObject(TrustedAuthority a_persistentObjectTrustedAuth) {

		TrustedAuthority obj_detachedTrustedAuthority = new TrustedAuthority();

		Set obj_ocspCaPolicies = a_persistentObjectTrustedAuth.getOcspCaPolicies();

		Set obj_setDetachedOcspCaPolicies = new HashSet();

		OcspCaPolicy obj_ocspCaPolicy;

		// An authority with no policy rows gets an empty policy set in its copy.
		for (Iterator it = obj_ocspCaPolicies.iterator(); it.hasNext();) {

			obj_ocspCaPolicy = (OcspCaPolicy) it.next();
			OcspCaPolicyPK obj_ocspCaPolicyPK = obj_ocspCaPolicy.getComp_id();

			OcspCaPolicyPK obj_detachedOcspCaPolicyPK = new OcspCaPolicyPK();
			obj_detachedOcspCaPolicyPK.setCertificationAuthorityId(obj_ocspCaPolicyPK.getCertificationAuthorityId());
			obj_detachedOcspCaPolicyPK.setParameterId(obj_ocspCaPolicyPK.getParameterId());

			OcspCaPolicy obj_detachedOcspCaPolicy = new OcspCaPolicy();
			obj_detachedOcspCaPolicy.setComp_id(obj_detachedOcspCaPolicyPK);
			obj_detachedOcspCaPolicy.setParameterValue(obj_ocspCaPolicy.getParameterValue());
			obj_detachedOcspCaPolicy.setHmac(obj_ocspCaPolicy.getHmac());

			obj_setDetachedOcspCaPolicies.add(obj_detachedOcspCaPolicy);
		}

		obj_detachedTrustedAuthority.setId(a_persistentObjectTrustedAuth.getId());
		// Copying the hmac here picks up a marker set on the authority by search.
		obj_detachedTrustedAuthority.setHmac(a_persistentObjectTrustedAuth.getHmac());
		obj_detachedTrustedAuthority.setStatus(a_persistentObjectTrustedAuth.getStatus());
		obj_detachedTrustedAuthority.setOcspCaPolicies(obj_setDetachedOcspCaPolicies);

		return obj_detachedTrustedAuthority;
	}
}

/*
 * Serves the console pages that show and change the alert settings of one service at a time.
 * preload takes the service name from the module request parameter or from the session, checks the
 * user's sub-module rights, loads that service's alert settings through ASC_CommonDAO, checks
 * their HMAC, copies them into the shared ASC_ManageAlertsForm and puts the candidate alert
 * recipients into the session. update reads the same service name back from the session, validates
 * the submitted form, checks the read-only role and the asc_info token, then hands the form and
 * the before-state XML to ASC_CommonAction.processUpdate. Three lookup methods map an upper-cased
 * service name to a module id, a sub-module id and the error code shown when an update fails. The
 * name stored in the session by preload is what links a later update to the service that was
 * loaded.
 */
package com.dalvovia.adss.console;

import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.console.ra.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.CertificationServiceSetting;
import com.dalvovia.adss.database.CrlManagerServiceSetting;
import com.dalvovia.adss.database.CspServiceSetting;
import com.dalvovia.adss.database.EncryptionServiceSetting;
import com.dalvovia.adss.database.GatewayServiceSetting;
import com.dalvovia.adss.database.GoSignServiceSetting;
import com.dalvovia.adss.database.HmacServiceSetting;
import com.dalvovia.adss.database.LtanServiceSetting;
import com.dalvovia.adss.database.MssServiceSetting;
import com.dalvovia.adss.database.NpkdServiceSetting;
import com.dalvovia.adss.database.OcspMonitorServiceSetting;
import com.dalvovia.adss.database.OcspRepeaterServiceSetting;
import com.dalvovia.adss.database.OcspServiceSetting;
import com.dalvovia.adss.database.RaServiceSetting;
import com.dalvovia.adss.database.RasServiceSetting;
import com.dalvovia.adss.database.SamServiceSetting;
import com.dalvovia.adss.database.ScvpServiceSetting;
import com.dalvovia.adss.database.SigningServiceSetting;
import com.dalvovia.adss.database.SpocServiceSetting;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.adss.database.TsaServiceSetting;
import com.dalvovia.adss.database.VerificationServiceSetting;
import com.dalvovia.adss.database.XkmsServiceSetting;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.struts.ASC_ObjectHandlerImpl;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;
import com.opensymphony.xwork2.ModelDriven;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts2.interceptor.ServletRequestAware;

/**
 * Struts 2 action whose model is the single ASC_ManageAlertsForm built in the constructor; Struts
 * injects the request through setServletRequest, and both preload and update read the request and
 * its session, so that injection must happen before either runs.
 */
public class ASC_ManageAlertsAction implements ServletRequestAware, ModelDriven<ASC_ManageAlertsForm> {

    /**
     * Forward name that update returns for a finished update and also for each validation failure;
     * only the access-denied and token-mismatch paths return other names.
     */
    public static final String UPDATE = "update";
     // string to forward to the other page
    String m_strForwardIdentifier = null;
    // holds the value of Module Name coming from request parameter
    String m_strModuleName = null;
    private static final ASC_LogManager s_objLogger = new ASC_LogManager(ASC_ManageAlertsAction.class);
    /**
     * Created anew by preload and by update with the ADSS.Module.COMMON name and cleared and
     * closed in their finally blocks; parseSystemUsers also uses it, so it must only be called
     * while preload still has it open.
     */
    ASC_CommonDAO m_objActionDAO;
     // values obtained from DaoLayer and then used to set in form and object
    List m_lstAlertSettings = null;
    /**
     * Set by whichever branch of setAlertServiceSettings ran; parseSystemUsers loads the candidate
     * users for this module id, and it stays null when no branch matched.
     */
    String m_strModuleId = null;
    /**
     * Filled by splitting the ALERT_TARGET_SYSTEM_USERS style setting on commas, for example
     * "op1,op2" gives two ids; parseSystemUsers sets it back to null when done.
     */
    String[] m_strSystemUsers = null;
    /**
     * Display name built by preload, such as "TSA Service", and copied into the form as its
     * service name.
     */
    String m_strServiceName = null;
    /**
     * Rewritten by preload for mixed-case CRL and OCSP names, so later checks in preload see the
     * rewritten text while m_strModuleName keeps the raw value.
     */
    String m_strServiceNameParam = null; // holds the name of Service
    /**
     * XML snapshot of the form taken at the end of preload, after the stored settings are copied
     * in; update passes whatever this field holds to processUpdate as the before state.
     */
    private String m_strBeforeStateXML = null;
    // Form Objects
    private ASC_ManageAlertsForm m_objManageAlertsForm = null;

    /**
     * Request given by Struts through setServletRequest; preload, update and parseSystemUsers
     * reach the HTTP session through it.
     */
    private HttpServletRequest request;

	/**
	 * Creating the form here lets getModel hand out the same object that Struts then fills with
	 * request parameters.
	 */
	public ASC_ManageAlertsAction() {
		m_objManageAlertsForm = new ASC_ManageAlertsForm();
	}
    /**
     * Struts binds request parameters onto the returned form, so preload fills and update reads
     * this one object.
     */
    @Override
    public ASC_ManageAlertsForm getModel() {
        return m_objManageAlertsForm;
    }
    /**
     * Must be called before preload or update, since both dereference this field at once.
     */
    public void setServletRequest(HttpServletRequest request) {
    	this.request = request;
    }
    /**
     * this method load the data on the form from database and returns a forward
     * string
     *
     * @return m_strForwardIdentifer
     * @throws java.lang.Exception
     */
    public String preload() throws Exception {
        // Used here only to verify the HMAC of the loaded settings list.
        ASC_CommonAction objCommonAction = new ASC_CommonAction();
        // The DAO is opened before the try so the finally block can always clear and close it,
        // including after the accessDenied return.
        m_objActionDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
        try {
		// the name of the module is taken from the module request parameter if
        // present and kept in the session, otherwise it is read from the session
		if (this.request.getParameter("module") != null) {
            // An explicit module parameter wins and is saved in the session, which is how a later
            // update learns which service it is changing.
            m_strServiceNameParam = this.request.getParameter("module");
            // update reads this same session key, so renaming it here means renaming it there too.
            this.request.getSession().setAttribute("m_strServiceNameParam", m_strServiceNameParam);
        } else
            m_strServiceNameParam = (String) this.request.getSession().getAttribute("m_strServiceNameParam");
        // The raw name is kept separately because the branches below may rewrite
        // m_strServiceNameParam.
        m_strModuleName = m_strServiceNameParam;
        // The form carries the raw module name; update later overwrites it with the DAO's spelling
        // for several services.
        m_objManageAlertsForm.setModuleName(m_strModuleName);
		// checking if user is authorized to access this feature
		// if authorized process smoothly
        // else forward to access denied page
        if (!ASC_UserManager.isSubModuleAuthorized((String) this.request.getSession(false).getAttribute("user"), getModuleId(m_strModuleName.toUpperCase()), getSubModuleId(m_strModuleName.toUpperCase()))) {
			// in case of user not authorized log the access denied event
            ASC_CommonAction.logAccessDeniedEvent((String) this.request.getSession(false).getAttribute("user"), getModuleId(m_strModuleName.toUpperCase()), getSubModuleId(m_strModuleName.toUpperCase()), s_objLogger);
            // Returns before any settings are read; the finally block still closes the common DAO.
            return "accessDenied";
        }        
		// Services in this first group get a display name derived from their own name; the later
		// branches give fixed names to the rest.
		if ((m_strServiceNameParam.equalsIgnoreCase("TSA"))
				|| (m_strServiceNameParam.equalsIgnoreCase("OCSP"))
				|| (m_strServiceNameParam.equalsIgnoreCase("XKMS"))
				|| (m_strServiceNameParam.equalsIgnoreCase("LTAN"))
				|| (m_strServiceNameParam.equalsIgnoreCase("GATEWAY"))
				|| (m_strServiceNameParam.equalsIgnoreCase("SCVP"))
				|| (m_strServiceNameParam.equalsIgnoreCase("RA"))) {
            // building the service name shown on manage alerts pages
            if (m_strServiceNameParam.equalsIgnoreCase("LTAN")) {
                // LTAN becomes "LTANS Service" by upper-casing and appending "S Service".
                m_strServiceName = m_strServiceNameParam.toUpperCase() + "S Service";
            } else if (m_strServiceNameParam.equalsIgnoreCase("GATEWAY")) {
                // Keeps the parameter's own case, so "gateway" gives "Verification gateway" and
                // "GATEWAY" gives "Verification GATEWAY".
                m_strServiceName = "Verification " + m_strServiceNameParam;
            } else {
                // Upper-cases the name, so "ocsp" gives "OCSP Service".
                m_strServiceName = m_strServiceNameParam.toUpperCase() + " Service";
            }
        } else if (m_strServiceNameParam.equalsIgnoreCase("CRLMANAGER")||m_strServiceNameParam.equalsIgnoreCase("CRL Manager")) {
            // The replace is case-sensitive, so "CrlManager" becomes "CRL Manager" while
            // "CRLMANAGER" is left unchanged; the shown name is "CRL Monitor" either way.
            m_strServiceNameParam = m_strServiceNameParam.replace("Crl", "CRL ");
            m_strServiceName = "CRL Monitor";	
        } else if (m_strServiceNameParam.equalsIgnoreCase("OCSPMONITOR") || m_strServiceNameParam.equalsIgnoreCase("OCSP Monitor")) {
            // As with CRL, "OcspMonitor" becomes "OCSP Monitor", and all-capital input is not
            // changed by the replace.
            m_strServiceNameParam = m_strServiceNameParam.replace("Ocsp", "OCSP ");
            m_strServiceName = "OCSP Monitor";
        } else if (m_strServiceNameParam.replaceAll(" ", "").equalsIgnoreCase("OCSPREPEATER")) {
            // Spaces are stripped before the match, so "OCSP Repeater" and "OcspRepeater" both
            // land here; "OcspRepeater" is then rewritten to "OCSP Repeater".
            m_strServiceNameParam = m_strServiceNameParam.replace("Ocsp", "OCSP ");
            m_strServiceName = "OCSP Repeater";
        } else if (m_strServiceNameParam.replaceAll(" ", "").equalsIgnoreCase("GOSIGN")) {
            // Spaces are removed before matching, so "Go Sign" and "GOSIGN" both show the same
            // fixed name.
            m_strServiceName = "Go>Sign Service";
        } else if (m_strServiceNameParam.equalsIgnoreCase("DECRYPTION")) {
            m_strServiceName = "Decryption Service";
        } else if (m_strServiceNameParam.equalsIgnoreCase("MSS")) {
            m_strServiceName = "MSSP Service";
        } else if (m_strServiceNameParam.equalsIgnoreCase("RAS")) { 
            m_strServiceName = "RAS Service";
        } else if (m_strServiceNameParam.equalsIgnoreCase("SAM")) {
            m_strServiceName = "SAM Service";
        } else if (m_strServiceNameParam.equalsIgnoreCase("CSP")) {
            m_strServiceName = "CSP Service";
        } else if (m_strServiceNameParam.equalsIgnoreCase("HMAC")) {
            m_strServiceName = "HMAC Service";
        } else if (m_strServiceNameParam.equalsIgnoreCase("NPKD")) {
            m_strServiceName = "NPKD Service";
        } else if (m_strServiceNameParam.equalsIgnoreCase("SPOC")) {
            m_strServiceName = "SPOC Service";
        } else 
            m_strServiceName = m_strServiceNameParam + " Service";
        
        // Set after the chain above so the form always gets one of its names, even for an unlisted
        // service.
        m_objManageAlertsForm.setServiceName(m_strServiceName);
        // The forward uses the raw name, so the result page depends on the parameter text, not on
        // the rewritten one.
        m_strForwardIdentifier = m_strModuleName.toLowerCase();

        // alert settings of the decryption service are loaded with module name Encryption,
        // the other listed services with their own module names
        if (m_strServiceNameParam.equalsIgnoreCase("DECRYPTION")) {
            // The decryption service keeps its alert settings under the Encryption module name, so
            // that name is sent to the DAO; update makes the same swap before saving.
            m_lstAlertSettings = m_objActionDAO.loadAlertServiceSettings("Encryption");
        } else if (m_strServiceNameParam.equalsIgnoreCase("MSS")) {
            // Each branch from here on gives the DAO a fixed spelling, independent of the case of
            // the request parameter.
            m_lstAlertSettings = m_objActionDAO.loadAlertServiceSettings("Mss");

        } else if (m_strServiceNameParam.equalsIgnoreCase("OCSPREPEATER")) {
            // Reached for "OCSPREPEATER" in any case without spaces; "OcspRepeater" was rewritten
            // to "OCSP Repeater" above, fails this test and falls to the last branch, which still
            // passes the raw "OcspRepeater", so both routes ask for the same name.
            m_lstAlertSettings = m_objActionDAO.loadAlertServiceSettings("OcspRepeater");
        } else if (m_strServiceNameParam.equalsIgnoreCase("RAS")) {
            m_lstAlertSettings = m_objActionDAO.loadAlertServiceSettings("Ras");
        } else if (m_strServiceNameParam.equalsIgnoreCase("SAM")) {
            m_lstAlertSettings = m_objActionDAO.loadAlertServiceSettings("Sam");
        } else if (m_strServiceNameParam.equalsIgnoreCase("CSP")) {
            m_lstAlertSettings = m_objActionDAO.loadAlertServiceSettings("Csp");
        } else if (m_strServiceNameParam.equalsIgnoreCase("HMAC")) {
            m_lstAlertSettings = m_objActionDAO.loadAlertServiceSettings("Hmac");
        } else if (m_strServiceNameParam.equalsIgnoreCase("NPKD")) {
            m_lstAlertSettings = m_objActionDAO.loadAlertServiceSettings("Npkd");
        } else if (m_strServiceNameParam.equalsIgnoreCase("SPOC")) {
            m_lstAlertSettings = m_objActionDAO.loadAlertServiceSettings("Spoc");
        } else {
            // All other services are loaded by the raw module name, for example "TSA" or
            // "CrlManager".
            m_lstAlertSettings = m_objActionDAO.loadAlertServiceSettings(m_strModuleName);
        }

        //verify hmac of list object of services
        String str_hmacVerify = objCommonAction.verifyHmacForObjectList(m_lstAlertSettings);
		// A null result or "VERIFIED" shows nothing; any other result adds a warning for the page
		// but the settings are still shown.
		if (str_hmacVerify != null && !str_hmacVerify.equals("VERIFIED")) {
            // This result gets its own message key, separate from the one used for every other
            // failure.
            if (str_hmacVerify.equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
                ASC_WebUtil.setActionMessage(this.request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
            } else {
                ASC_WebUtil.setActionMessage(this.request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac");
            }
            // Marks the form so the page can show that the stored settings did not pass the HMAC
            // check.
            m_objManageAlertsForm.setHmac("TRUE");
        }
		// checking for emptiness of the list and then going to the required
		// method
		// which sets alert settings in appropriate objects and then in form
        if ((m_lstAlertSettings != null) && (!m_lstAlertSettings.isEmpty())) {
            // Skipped for a null or empty list, in which case the form keeps its defaults and
            // parseSystemUsers does not run, leaving any user lists already in the session as they
            // were.
            setAlertServiceSettings(m_strModuleName.toUpperCase(), this.request);
        }

        // keeping state of object to be changed
        m_strBeforeStateXML = null;
        // Snapshot taken after the form holds the stored values, so it records the state before
        // the user's change; the null assignment just before it is overwritten here.
        m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageAlertsForm, new ASC_ObjectHandlerImpl());

        // Returned from inside the try, so the finally block closes the DAO before the forward is
        // used.
        return m_strForwardIdentifier;
        } finally {
            // Runs on the normal return, on accessDenied and on any exception thrown above.
            m_objActionDAO.clearSession();
            m_objActionDAO.closeSession("ADSS.Module.COMMON");
        }
    }

    /*
     * Load data into Model based on the service
     */
    @SuppressWarnings("unchecked")
    private void setAlertServiceSettings(String a_ModuleName, HttpServletRequest request) throws Exception {

        // Each branch sets the module id and copies that service's settings into the form. The
        // signing, verification, certification, CRL, XKMS, LTAN, decryption, SCVP, GoSign, RA and
        // MSS branches read entries by fixed position, so they need the list in the DAO's order
        // and long enough for their last index, or get throws IndexOutOfBoundsException. The other
        // branches loop and match each entry by parameter id, so order does not matter and unknown
        // ids are skipped. A name matching no branch leaves the module id null.
        if (a_ModuleName.equalsIgnoreCase("SIGNING")) {
            s_objLogger.logInfo("Loading alert settings for SIGNING");
            // This id is also what parseSystemUsers uses to find candidate recipients.
            m_strModuleId = "ADSS.Module.SIGNING_SERVICE";
            // list is of SigningServiceSettings object so downcasting it
            SigningServiceSetting[] obj_signServiceSettings = new SigningServiceSetting[m_lstAlertSettings.size()];
            // getting SigningService Settings from list
            obj_signServiceSettings[0] = (SigningServiceSetting) m_lstAlertSettings.get(0);
            // Position 0 of the signing list is taken as the archiving error flag; values are
            // lower-cased, so "TRUE" is stored in the form as "true".
            m_objManageAlertsForm.setArchivingSignError(obj_signServiceSettings[0].getParameterValue().toLowerCase());

            obj_signServiceSettings[1] = (SigningServiceSetting) m_lstAlertSettings.get(1);
            m_objManageAlertsForm.setArchivingPerformed(obj_signServiceSettings[1].getParameterValue().toLowerCase());

            obj_signServiceSettings[2] = (SigningServiceSetting) m_lstAlertSettings.get(2);
            m_objManageAlertsForm.setDocSignError(obj_signServiceSettings[2].getParameterValue().toLowerCase());

            obj_signServiceSettings[3] = (SigningServiceSetting) m_lstAlertSettings.get(3);
            m_objManageAlertsForm.setInternalError(obj_signServiceSettings[3].getParameterValue().toLowerCase());

            // Position 4 holds the comma-separated target users for signing; the signing branch
            // thus needs at least five entries.
            obj_signServiceSettings[4] = (SigningServiceSetting) m_lstAlertSettings.get(4);

            // A null value leaves m_strSystemUsers as it was, which then means no selected users.
            if (obj_signServiceSettings[4].getParameterValue() != null) {
                m_strSystemUsers = obj_signServiceSettings[4].getParameterValue().split(",");
            }
        } else if (a_ModuleName.equalsIgnoreCase("VERIFICATION")) {
            s_objLogger.logInfo("Loading alert settings for VERIFICATION");
            m_strModuleId = "ADSS.Module.VERIFICATION_SERVICE";
            // The array is sized from the list only so each fixed index below fits; entries are
            // still read straight from the list.
            VerificationServiceSetting[] obj_VerificationServiceSettings = new VerificationServiceSetting[m_lstAlertSettings.size()];
            obj_VerificationServiceSettings[0] = (VerificationServiceSetting) m_lstAlertSettings.get(0);
            m_objManageAlertsForm.setArchivingSignError(obj_VerificationServiceSettings[0].getParameterValue().toLowerCase());

            obj_VerificationServiceSettings[1] = (VerificationServiceSetting) m_lstAlertSettings.get(1);
            m_objManageAlertsForm.setArchivingPerformed(obj_VerificationServiceSettings[1].getParameterValue().toLowerCase());

            obj_VerificationServiceSettings[2] = (VerificationServiceSetting) m_lstAlertSettings.get(2);
            m_objManageAlertsForm.setInternalError(obj_VerificationServiceSettings[2].getParameterValue().toLowerCase());

            // Verification puts the response signing error flag at position 3, after the internal
            // error, unlike the signing order.
            obj_VerificationServiceSettings[3] = (VerificationServiceSetting) m_lstAlertSettings.get(3);
            m_objManageAlertsForm.setResponseSignError(obj_VerificationServiceSettings[3].getParameterValue().toLowerCase());

            // Position 4 carries the verification target users.
            obj_VerificationServiceSettings[4] = (VerificationServiceSetting) m_lstAlertSettings.get(4);

            if (obj_VerificationServiceSettings[4].getParameterValue() != null) {
                m_strSystemUsers = obj_VerificationServiceSettings[4].getParameterValue().split(",");
            }
        } else if (a_ModuleName.equalsIgnoreCase("CERTIFICATION")) {
            s_objLogger.logInfo("Loading alert settings for CERTIFICATION");
            m_strModuleId = "ADSS.Module.CERTIFICATION_SERVICE";
            // Certification has six entries, with the target users at position 5.
            CertificationServiceSetting[] obj_CertificationServiceSettings = new CertificationServiceSetting[m_lstAlertSettings.size()];
            obj_CertificationServiceSettings[0] = (CertificationServiceSetting) m_lstAlertSettings.get(0);
            m_objManageAlertsForm.setArchivingSignError(obj_CertificationServiceSettings[0].getParameterValue().toLowerCase());

            obj_CertificationServiceSettings[1] = (CertificationServiceSetting) m_lstAlertSettings.get(1);
            m_objManageAlertsForm.setArchivingPerformed(obj_CertificationServiceSettings[1].getParameterValue().toLowerCase());

            obj_CertificationServiceSettings[2] = (CertificationServiceSetting) m_lstAlertSettings.get(2);
            // Position 2 is the certificate generation failure flag, filled before the directory
            // communication flag at position 3.
            m_objManageAlertsForm.setCertGenerationFailed(obj_CertificationServiceSettings[2].getParameterValue().toLowerCase());

            obj_CertificationServiceSettings[3] = (CertificationServiceSetting) m_lstAlertSettings.get(3);
            m_objManageAlertsForm.setDirCommFailure(obj_CertificationServiceSettings[3].getParameterValue().toLowerCase());

            obj_CertificationServiceSettings[4] = (CertificationServiceSetting) m_lstAlertSettings.get(4);
            m_objManageAlertsForm.setInternalError(obj_CertificationServiceSettings[4].getParameterValue().toLowerCase());

            obj_CertificationServiceSettings[5] = (CertificationServiceSetting) m_lstAlertSettings.get(5);

            if (obj_CertificationServiceSettings[5].getParameterValue() != null) {
                m_strSystemUsers = obj_CertificationServiceSettings[5].getParameterValue().split(",");
            }
        } else if (a_ModuleName.equalsIgnoreCase("CRLMANAGER")) {
            s_objLogger.logInfo("Loading alert settings for CRLMANAGER");
            m_strModuleId = "ADSS.Module.CRLMANAGER_SERVICE";
            // The CRL manager branch reads fifteen fixed positions, 0 to 14, so its list needs at
            // least fifteen entries.
            CrlManagerServiceSetting[] obj_CrlManagerServiceSettings = new CrlManagerServiceSetting[m_lstAlertSettings.size()];
            obj_CrlManagerServiceSettings[0] = (CrlManagerServiceSetting) m_lstAlertSettings.get(0);
            m_objManageAlertsForm.setArchivingSignError(obj_CrlManagerServiceSettings[0].getParameterValue().toLowerCase());

            obj_CrlManagerServiceSettings[1] = (CrlManagerServiceSetting) m_lstAlertSettings.get(1);
            m_objManageAlertsForm.setArchivingPerformed(obj_CrlManagerServiceSettings[1].getParameterValue().toLowerCase());

            obj_CrlManagerServiceSettings[2] = (CrlManagerServiceSetting) m_lstAlertSettings.get(2);
            m_objManageAlertsForm.setCrlDownloadSuccess(obj_CrlManagerServiceSettings[2].getParameterValue().toLowerCase());

            obj_CrlManagerServiceSettings[3] = (CrlManagerServiceSetting) m_lstAlertSettings.get(3);
            m_objManageAlertsForm.setCrlFetchError(obj_CrlManagerServiceSettings[3].getParameterValue().toLowerCase());

            obj_CrlManagerServiceSettings[4] = (CrlManagerServiceSetting) m_lstAlertSettings.get(4);
            // Positions 4, 5 and 10 go through Boolean.valueOf instead of being lower-cased; a
            // null or any text other than a case-insensitive "true" gives false.
            m_objManageAlertsForm.setCrlFormatInvalid(Boolean.valueOf(obj_CrlManagerServiceSettings[4].getParameterValue()));

            obj_CrlManagerServiceSettings[5] = (CrlManagerServiceSetting) m_lstAlertSettings.get(5);
            m_objManageAlertsForm.setCrlPublishingFailed(Boolean.valueOf(obj_CrlManagerServiceSettings[5].getParameterValue()));

            obj_CrlManagerServiceSettings[6] = (CrlManagerServiceSetting) m_lstAlertSettings.get(6);
            m_objManageAlertsForm.setCrlSignatureFail(obj_CrlManagerServiceSettings[6].getParameterValue().toLowerCase());

            obj_CrlManagerServiceSettings[7] = (CrlManagerServiceSetting) m_lstAlertSettings.get(7);
            m_objManageAlertsForm.setCrlDownloadExpired(obj_CrlManagerServiceSettings[7].getParameterValue().toLowerCase());

            obj_CrlManagerServiceSettings[8] = (CrlManagerServiceSetting) m_lstAlertSettings.get(8);
            m_objManageAlertsForm.setCrlDownloadSame(obj_CrlManagerServiceSettings[8].getParameterValue().toLowerCase());

            obj_CrlManagerServiceSettings[9] = (CrlManagerServiceSetting) m_lstAlertSettings.get(9);
            m_objManageAlertsForm.setCrlDownloadValid(obj_CrlManagerServiceSettings[9].getParameterValue().toLowerCase());

            obj_CrlManagerServiceSettings[10] = (CrlManagerServiceSetting) m_lstAlertSettings.get(10);
            // The instant revocation flag is another Boolean setter; other CRL flags stay as
            // lower-cased text.
            m_objManageAlertsForm.setInstantRevMissing(Boolean.valueOf(obj_CrlManagerServiceSettings[10].getParameterValue()));

            obj_CrlManagerServiceSettings[11] = (CrlManagerServiceSetting) m_lstAlertSettings.get(11);
            m_objManageAlertsForm.setInternalError(obj_CrlManagerServiceSettings[11].getParameterValue().toLowerCase());

            obj_CrlManagerServiceSettings[12] = (CrlManagerServiceSetting) m_lstAlertSettings.get(12);
            m_objManageAlertsForm.setMasterSlaveAlert(obj_CrlManagerServiceSettings[12].getParameterValue().toLowerCase());

            obj_CrlManagerServiceSettings[13] = (CrlManagerServiceSetting) m_lstAlertSettings.get(13);
            m_objManageAlertsForm.setSeqCrlMissing(obj_CrlManagerServiceSettings[13].getParameterValue().toLowerCase());

            // Position 14 is the target user list for the CRL manager.
            obj_CrlManagerServiceSettings[14] = (CrlManagerServiceSetting) m_lstAlertSettings.get(14);

            if (obj_CrlManagerServiceSettings[14].getParameterValue() != null) {
                m_strSystemUsers = obj_CrlManagerServiceSettings[14].getParameterValue().split(",");
            }
        } else if (a_ModuleName.equalsIgnoreCase("TSA")) {
            s_objLogger.logInfo("Loading alert settings for TSA");
            m_strModuleId = "ADSS.Module.TSA_SERVICE";
			// Matched by parameter id, so the TSA list may come in any order and have extra
			// entries.
			for (int i = 0; i < m_lstAlertSettings.size(); i++) {
				TsaServiceSetting obj_serviceSettings = (TsaServiceSetting) m_lstAlertSettings.get(i);
                // Both the id and the value of each TSA entry are logged at debug level before
                // matching.
                s_objLogger.logDebug("Parameter Id : " + obj_serviceSettings.getParameterId());
                s_objLogger.logDebug("Parameter Value : " + obj_serviceSettings.getParameterValue());
				if (obj_serviceSettings.getParameterId().equalsIgnoreCase("ALERT_ARCHIVING_PERFORMED")) {
                    m_objManageAlertsForm.setArchivingPerformed(obj_serviceSettings.getParameterValue().toLowerCase());
				} else if (obj_serviceSettings.getParameterId().equalsIgnoreCase("ALERT_ARCHIVING_ERROR")) {
                    m_objManageAlertsForm.setArchivingSignError(obj_serviceSettings.getParameterValue().toLowerCase());
				} else if (obj_serviceSettings.getParameterId().equalsIgnoreCase("ALERT_INTERNAL_ERROR")) {
                    m_objManageAlertsForm.setInternalError(obj_serviceSettings.getParameterValue().toLowerCase());
				} else if (obj_serviceSettings.getParameterId().equalsIgnoreCase("ALERT_INACCESSIBLE_EXTERNAL_TSA")) {
                    m_objManageAlertsForm.setExternalTsa(obj_serviceSettings.getParameterValue().toLowerCase());
				} else if (obj_serviceSettings.getParameterId().equalsIgnoreCase("ALERT_NTP_TIME_LIMIT_EXCEEDED")) {
                    m_objManageAlertsForm.setTsaNtpAlert(obj_serviceSettings.getParameterValue().toLowerCase());
				} else if (obj_serviceSettings.getParameterId().equalsIgnoreCase("ALERT_TARGET_SYSTEM_USERS") && obj_serviceSettings.getParameterValue() != null) {
                    m_strSystemUsers = obj_serviceSettings.getParameterValue().split(",");
                }
            }

        } else if (a_ModuleName.equalsIgnoreCase("GATEWAY")) {
            s_objLogger.logInfo("Loading alert settings for GATEWAY");
            m_strModuleId = "ADSS.Module.GATEWAY_SERVICE";
			// Gateway settings are matched by id, like TSA, and add the verification error flag.
			for (int i = 0; i < m_lstAlertSettings.size(); i++) {
				GatewayServiceSetting obj_serviceSettings = (GatewayServiceSetting) m_lstAlertSettings.get(i);
                s_objLogger.logDebug("Parameter Id : " + obj_serviceSettings.getParameterId());
                s_objLogger.logDebug("Parameter Value : " + obj_serviceSettings.getParameterValue());
				if (obj_serviceSettings.getParameterId().equalsIgnoreCase("ALERT_ARCHIVING_PERFORMED")) {
                    m_objManageAlertsForm.setArchivingPerformed(obj_serviceSettings.getParameterValue().toLowerCase());
				} else if (obj_serviceSettings.getParameterId().equalsIgnoreCase("ALERT_ARCHIVING_ERROR")) {
                    m_objManageAlertsForm.setArchivingSignError(obj_serviceSettings.getParameterValue().toLowerCase());
				} else if (obj_serviceSettings.getParameterId().equalsIgnoreCase("ALERT_INTERNAL_ERROR")) {
                    m_objManageAlertsForm.setInternalError(obj_serviceSettings.getParameterValue().toLowerCase());
				} else if (obj_serviceSettings.getParameterId().equalsIgnoreCase("ALERT_VERIFICATION_ERROR")) {
                    m_objManageAlertsForm.setVerificationError(obj_serviceSettings.getParameterValue().toLowerCase());
				} else if (obj_serviceSettings.getParameterId().equalsIgnoreCase("ALERT_TARGET_SYSTEM_USERS") && obj_serviceSettings.getParameterValue() != null) {
                    m_strSystemUsers = obj_serviceSettings.getParameterValue().split(",");
                }
            }

        } else if (a_ModuleName.equalsIgnoreCase("OCSP")) {
            s_objLogger.logInfo("Loading alert settings for OCSP");
            m_strModuleId = "ADSS.Module.OCSP_SERVICE";
			// OCSP settings are matched by id; unlike most loops, null checks guard both the
			// target users and the non-issued certificate flag.
			for (int i = 0; i < m_lstAlertSettings.size(); i++) {
				OcspServiceSetting obj_serviceSettings = (OcspServiceSetting) m_lstAlertSettings.get(i);
				if (obj_serviceSettings.getParameterId().equalsIgnoreCase("ALERT_ARCHIVING_PERFORMED")) {
                    m_objManageAlertsForm.setArchivingPerformed(obj_serviceSettings.getParameterValue().toLowerCase());
				} else if (obj_serviceSettings.getParameterId().equalsIgnoreCase("ALERT_ARCHIVING_ERROR")) {
                    m_objManageAlertsForm.setArchivingSignError(obj_serviceSettings.getParameterValue().toLowerCase());
				} else if (obj_serviceSettings.getParameterId().equalsIgnoreCase("ALERT_INTERNAL_ERROR")) {
                    m_objManageAlertsForm.setInternalError(obj_serviceSettings.getParameterValue().toLowerCase());
				} else if (obj_serviceSettings.getParameterId().equalsIgnoreCase("ALERT_TARGET_SYSTEM_USERS")) {
					if (obj_serviceSettings.getParameterValue() != null) {
                        m_strSystemUsers = obj_serviceSettings.getParameterValue().split(",");
                    }
				} else if (obj_serviceSettings.getParameterId().equalsIgnoreCase("ALERT_NON_ISSUED_CERT_ERROR")) {
					if (obj_serviceSettings.getParameterValue() != null) {
                        m_objManageAlertsForm.setNonIssuedCertificateError(obj_serviceSettings.getParameterValue().toLowerCase());
                    }
                } else if (obj_serviceSettings.getParameterId().equalsIgnoreCase("ENABLE_GATEWAY_MODE")) {
                    String str_gatewayModeOn = obj_serviceSettings.getParameterValue();
					// A null or empty value is treated as "FALSE", so Boolean.parseBoolean gives
					// false; "true" in any case turns the gateway mode flag on.
					str_gatewayModeOn = ((str_gatewayModeOn != null) && (!str_gatewayModeOn.isEmpty())) ? str_gatewayModeOn : "FALSE";
                    m_objManageAlertsForm.setIsOcspGatewayON(Boolean.parseBoolean(str_gatewayModeOn));
                }

            }

        } else if (a_ModuleName.equalsIgnoreCase("OCSPREPEATER")) {
            s_objLogger.logInfo("Loading alert settings for OCSPREPEATER");
            m_strModuleId = "ADSS.Module.OCSP_REPEATER";
			// Same matching as OCSP, but without gateway mode and without a null check on the
			// non-issued certificate value.
			for (int i = 0; i < m_lstAlertSettings.size(); i++) {
				OcspRepeaterServiceSetting obj_serviceSettings = (OcspRepeaterServiceSetting) m_lstAlertSettings.get(i);
				if (obj_serviceSettings.getParameterId().equalsIgnoreCase("ALERT_ARCHIVING_PERFORMED")) {
                    m_objManageAlertsForm.setArchivingPerformed(obj_serviceSettings.getParameterValue().toLowerCase());
				} else if (obj_serviceSettings.getParameterId().equalsIgnoreCase("ALERT_ARCHIVING_ERROR")) {
                    m_objManageAlertsForm.setArchivingSignError(obj_serviceSettings.getParameterValue().toLowerCase());
				} else if (obj_serviceSettings.getParameterId().equalsIgnoreCase("ALERT_INTERNAL_ERROR")) {
                    m_objManageAlertsForm.setInternalError(obj_serviceSettings.getParameterValue().toLowerCase());
				} else if (obj_serviceSettings.getParameterId().equalsIgnoreCase("ALERT_TARGET_SYSTEM_USERS")) {
					if (obj_serviceSettings.getParameterValue() != null) {
                        m_strSystemUsers = obj_serviceSettings.getParameterValue().split(",");
                    }
				} else if (obj_serviceSettings.getParameterId().equalsIgnoreCase("ALERT_NON_ISSUED_CERT_ERROR")) {
                    m_objManageAlertsForm.setNonIssuedCertificateError(obj_serviceSettings.getParameterValue().toLowerCase());
                }

            }

        } else if (a_ModuleName.equalsIgnoreCase("XKMS")) {
            s_objLogger.logInfo("Loading alert settings for XKMS");
            m_strModuleId = "ADSS.Module.XKMS_SERVICE";
            // XKMS, LTAN, decryption and SCVP share one layout of four positions: archiving error,
            // archiving performed, internal error and target users.
            XkmsServiceSetting[] obj_xkmsServiceSettings = new XkmsServiceSetting[m_lstAlertSettings.size()];
            obj_xkmsServiceSettings[0] = (XkmsServiceSetting) m_lstAlertSettings.get(0);
            m_objManageAlertsForm.setArchivingSignError(obj_xkmsServiceSettings[0].getParameterValue().toLowerCase());
            obj_xkmsServiceSettings[1] = (XkmsServiceSetting) m_lstAlertSettings.get(1);
            m_objManageAlertsForm.setArchivingPerformed(obj_xkmsServiceSettings[1].getParameterValue().toLowerCase());
            obj_xkmsServiceSettings[2] = (XkmsServiceSetting) m_lstAlertSettings.get(2);
            m_objManageAlertsForm.setInternalError(obj_xkmsServiceSettings[2].getParameterValue().toLowerCase());
            obj_xkmsServiceSettings[3] = (XkmsServiceSetting) m_lstAlertSettings.get(3);
			if (obj_xkmsServiceSettings[3].getParameterValue() != null) {
                m_strSystemUsers = obj_xkmsServiceSettings[3].getParameterValue().split(",");
            }
        } else if (a_ModuleName.equalsIgnoreCase("LTAN")) {
            s_objLogger.logInfo("Loading alert settings for LTAN");
            m_strModuleId = "ADSS.Module.LTAN_SERVICE";
            LtanServiceSetting[] obj_ltanServiceSettings = new LtanServiceSetting[m_lstAlertSettings.size()];
            obj_ltanServiceSettings[0] = (LtanServiceSetting) m_lstAlertSettings.get(0);
            m_objManageAlertsForm.setArchivingSignError(obj_ltanServiceSettings[0].getParameterValue().toLowerCase());
            obj_ltanServiceSettings[1] = (LtanServiceSetting) m_lstAlertSettings.get(1);
            m_objManageAlertsForm.setArchivingPerformed(obj_ltanServiceSettings[1].getParameterValue().toLowerCase());
            obj_ltanServiceSettings[2] = (LtanServiceSetting) m_lstAlertSettings.get(2);
            m_objManageAlertsForm.setInternalError(obj_ltanServiceSettings[2].getParameterValue().toLowerCase());
            obj_ltanServiceSettings[3] = (LtanServiceSetting) m_lstAlertSettings.get(3);
			if (obj_ltanServiceSettings[3].getParameterValue() != null) {
                m_strSystemUsers = obj_ltanServiceSettings[3].getParameterValue().split(",");
            }
        } else if (a_ModuleName.equalsIgnoreCase("DECRYPTION")) {
            s_objLogger.logInfo("Loading alert settings for DECRYPTION");
            // The module id here is the decryption id, while preload loaded these settings under
            // the Encryption name.
            m_strModuleId = "ADSS.Module.DECRYPTION_SERVICE";
            EncryptionServiceSetting[] obj_decryptionServiceSettings = new EncryptionServiceSetting[m_lstAlertSettings.size()];
            obj_decryptionServiceSettings[0] = (EncryptionServiceSetting) m_lstAlertSettings.get(0);
            m_objManageAlertsForm.setArchivingSignError(obj_decryptionServiceSettings[0].getParameterValue().toLowerCase());
            obj_decryptionServiceSettings[1] = (EncryptionServiceSetting) m_lstAlertSettings.get(1);
            m_objManageAlertsForm.setArchivingPerformed(obj_decryptionServiceSettings[1].getParameterValue().toLowerCase());
            obj_decryptionServiceSettings[2] = (EncryptionServiceSetting) m_lstAlertSettings.get(2);
            m_objManageAlertsForm.setInternalError(obj_decryptionServiceSettings[2].getParameterValue().toLowerCase());
            obj_decryptionServiceSettings[3] = (EncryptionServiceSetting) m_lstAlertSettings.get(3);
			if (obj_decryptionServiceSettings[3].getParameterValue() != null) {
                m_strSystemUsers = obj_decryptionServiceSettings[3].getParameterValue().split(",");
            }
        } else if (a_ModuleName.equalsIgnoreCase("SCVP")) {
            s_objLogger.logInfo("Loading alert settings for SCVP");
            m_strModuleId = "ADSS.Module.SCVP_SERVICE";
            ScvpServiceSetting[] obj_scvpServiceSettings = new ScvpServiceSetting[m_lstAlertSettings.size()];
            obj_scvpServiceSettings[0] = (ScvpServiceSetting) m_lstAlertSettings.get(0);
            m_objManageAlertsForm.setArchivingSignError(obj_scvpServiceSettings[0].getParameterValue().toLowerCase());
            obj_scvpServiceSettings[1] = (ScvpServiceSetting) m_lstAlertSettings.get(1);
            m_objManageAlertsForm.setArchivingPerformed(obj_scvpServiceSettings[1].getParameterValue().toLowerCase());
            obj_scvpServiceSettings[2] = (ScvpServiceSetting) m_lstAlertSettings.get(2);
            m_objManageAlertsForm.setInternalError(obj_scvpServiceSettings[2].getParameterValue().toLowerCase());
            obj_scvpServiceSettings[3] = (ScvpServiceSetting) m_lstAlertSettings.get(3);
			if (obj_scvpServiceSettings[3].getParameterValue() != null) {
                m_strSystemUsers = obj_scvpServiceSettings[3].getParameterValue().split(",");
            }
        } else if (a_ModuleName.equalsIgnoreCase("OCSPMONITOR")) {
            s_objLogger.logInfo("Loading alert settings for OCSPMONITOR");
            m_strModuleId = "ADSS.Module.OCSPMONITOR_SERVICE";
			// OCSP monitor entries are matched by id, including four monitor-specific flags
			// besides the archiving, internal error and user settings.
			for (int i = 0; i < m_lstAlertSettings.size(); i++) {
				OcspMonitorServiceSetting obj_serviceSettings = (OcspMonitorServiceSetting) m_lstAlertSettings.get(i);
				if (obj_serviceSettings.getParameterId().equalsIgnoreCase("ALERT_UNAVAILABLE_OCSP_SERVICE_ERROR")) {
                    m_objManageAlertsForm.setOcspResponderUnavailable(obj_serviceSettings.getParameterValue().toLowerCase());
				} else if (obj_serviceSettings.getParameterId().equalsIgnoreCase("ALERT_OCSP_REQUEST_COMPOSE_ERROR")) {
                    m_objManageAlertsForm.setOcspRequestComposeError(obj_serviceSettings.getParameterValue().toLowerCase());
				} else if (obj_serviceSettings.getParameterId().equalsIgnoreCase("ALERT_OCSP_TEST_CASE_FAILURE")) {
                    m_objManageAlertsForm.setUnexpectedOcspTestCaseResult(obj_serviceSettings.getParameterValue().toLowerCase());
				} else if (obj_serviceSettings.getParameterId().equalsIgnoreCase("ALERT_OCSP_RESPONSE_VERIFY_ERROR")) {
                    m_objManageAlertsForm.setOcspResponseVerifyError(obj_serviceSettings.getParameterValue().toLowerCase());
				} else if (obj_serviceSettings.getParameterId().equalsIgnoreCase("ALERT_ARCHIVING_ERROR")) {
                    m_objManageAlertsForm.setArchivingSignError(obj_serviceSettings.getParameterValue().toLowerCase());
				} else if (obj_serviceSettings.getParameterId().equalsIgnoreCase("ALERT_ARCHIVING_PERFORMED")) {
                    m_objManageAlertsForm.setArchivingPerformed(obj_serviceSettings.getParameterValue().toLowerCase());
				} else if (obj_serviceSettings.getParameterId().equalsIgnoreCase("ALERT_INTERNAL_ERROR")) {
                    m_objManageAlertsForm.setInternalError(obj_serviceSettings.getParameterValue().toLowerCase());
				} else if (obj_serviceSettings.getParameterId().equalsIgnoreCase("ALERT_TARGET_SYSTEM_USERS") && obj_serviceSettings.getParameterValue() != null) {
                    m_strSystemUsers = obj_serviceSettings.getParameterValue().split(",");
                }

            }

        }
        else if (a_ModuleName.equalsIgnoreCase("GOSIGN")) {
            s_objLogger.logInfo("Loading alert settings for GOSIGN");
            m_strModuleId = "ADSS.Module.GOSIGN_SERVICE";
            // GoSign uses the same four-position layout as XKMS.
            GoSignServiceSetting[] obj_goSignServiceSettings = new GoSignServiceSetting[m_lstAlertSettings.size()];
            obj_goSignServiceSettings[0] = (GoSignServiceSetting) m_lstAlertSettings.get(0);
            m_objManageAlertsForm.setArchivingSignError(obj_goSignServiceSettings[0].getParameterValue().toLowerCase());

            obj_goSignServiceSettings[1] = (GoSignServiceSetting) m_lstAlertSettings.get(1);
            m_objManageAlertsForm.setArchivingPerformed(obj_goSignServiceSettings[1].getParameterValue().toLowerCase());

            obj_goSignServiceSettings[2] = (GoSignServiceSetting) m_lstAlertSettings.get(2);
            m_objManageAlertsForm.setInternalError(obj_goSignServiceSettings[2].getParameterValue().toLowerCase());

            obj_goSignServiceSettings[3] = (GoSignServiceSetting) m_lstAlertSettings.get(3);

            if (obj_goSignServiceSettings[3].getParameterValue() != null) {
                m_strSystemUsers = obj_goSignServiceSettings[3].getParameterValue().split(",");
            }
        } else if (a_ModuleName.equalsIgnoreCase("RA")) {
            s_objLogger.logInfo("Loading alert settings for RA");
            m_strModuleId = "ADSS.Module.RA_SERVICE";
            // RA reads eleven positions, 0 to 10, with the target users last.
            RaServiceSetting[] obj_raServiceSettings = new RaServiceSetting[m_lstAlertSettings.size()];
            obj_raServiceSettings[0] = (RaServiceSetting) m_lstAlertSettings.get(0);
            m_objManageAlertsForm.setArchivingSignError(obj_raServiceSettings[0].getParameterValue().toLowerCase());

            obj_raServiceSettings[1] = (RaServiceSetting) m_lstAlertSettings.get(1);
            m_objManageAlertsForm.setArchivingPerformed(obj_raServiceSettings[1].getParameterValue().toLowerCase());

            obj_raServiceSettings[2] = (RaServiceSetting) m_lstAlertSettings.get(2);
            m_objManageAlertsForm.setCommWithCAFailed(obj_raServiceSettings[2].getParameterValue().toLowerCase());

            obj_raServiceSettings[3] = (RaServiceSetting) m_lstAlertSettings.get(3);
            m_objManageAlertsForm.setCertGenerationFailed(obj_raServiceSettings[3].getParameterValue().toLowerCase());

            obj_raServiceSettings[4] = (RaServiceSetting) m_lstAlertSettings.get(4);
            // Position 4 is fetched into the array but nothing from it is set on the form; the
            // renewal failure flag comes from position 5.
            obj_raServiceSettings[5] = (RaServiceSetting) m_lstAlertSettings.get(5);
            m_objManageAlertsForm.setCertRenewalFailed(obj_raServiceSettings[5].getParameterValue().toLowerCase());

            obj_raServiceSettings[6] = (RaServiceSetting) m_lstAlertSettings.get(6);
            m_objManageAlertsForm.setCertRenewedSuccessfully(obj_raServiceSettings[6].getParameterValue().toLowerCase());

            obj_raServiceSettings[7] = (RaServiceSetting) m_lstAlertSettings.get(7);
            m_objManageAlertsForm.setEndUserCertReq(obj_raServiceSettings[7].getParameterValue().toLowerCase());

            obj_raServiceSettings[8] = (RaServiceSetting) m_lstAlertSettings.get(8);
            m_objManageAlertsForm.setInternalError(obj_raServiceSettings[8].getParameterValue().toLowerCase());

            obj_raServiceSettings[9] = (RaServiceSetting) m_lstAlertSettings.get(9);
            m_objManageAlertsForm.setPendingCertApproved(obj_raServiceSettings[9].getParameterValue().toLowerCase());

            obj_raServiceSettings[10] = (RaServiceSetting) m_lstAlertSettings.get(10);

            if (obj_raServiceSettings[10].getParameterValue() != null) {
                m_strSystemUsers = obj_raServiceSettings[10].getParameterValue().split(",");
            }
            // fetching the exact service settings for RA service for showing the CertExpiryDays

            ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
            // getting the settings list from database
            Iterator it_svcSettingsList = obj_DAO.loadRAServiceSettings().iterator();
            RaServiceSetting obj_raSvcSettings;
            // loop until the CERT_EXPIRY setting is found
            while (it_svcSettingsList.hasNext()) {
                obj_raSvcSettings = (RaServiceSetting) it_svcSettingsList.next();
                // Only the first CERT_EXPIRY entry counts; the break stops the scan after it.
                if (obj_raSvcSettings.getParameterId().equalsIgnoreCase("CERT_EXPIRY")) {
                    m_objManageAlertsForm.setCertExpiryDays(obj_raSvcSettings.getParameterValue());
                    if (m_objManageAlertsForm.getCertExpiryDays() != null) {
                        // The expiry alert flag is set to "true" whenever a non-null expiry value
                        // was stored, so a stored value itself means the alert is on.
                        m_objManageAlertsForm.setCertExpiryAlert("true");
                    }
                    break;
                }

            }

            // This DAO is local to the RA branch and closed here, apart from the common DAO closed
            // by preload.
            obj_DAO.clearSession();
            obj_DAO.closeSession();
        } else if (a_ModuleName.equalsIgnoreCase("MSS")) {

            s_objLogger.logInfo("Loading alert settings for MSS");
            m_strModuleId = "ADSS.Module.MSS_SERVICE";
            // MSS has five positions, with the device notification failure at 2 and the target
            // users at 4.
            MssServiceSetting[] obj_mssServiceSettings = new MssServiceSetting[m_lstAlertSettings.size()];
            obj_mssServiceSettings[0] = (MssServiceSetting) m_lstAlertSettings.get(0);
            m_objManageAlertsForm.setArchivingSignError(obj_mssServiceSettings[0].getParameterValue().toLowerCase());

            obj_mssServiceSettings[1] = (MssServiceSetting) m_lstAlertSettings.get(1);
            m_objManageAlertsForm.setArchivingPerformed(obj_mssServiceSettings[1].getParameterValue().toLowerCase());

            obj_mssServiceSettings[2] = (MssServiceSetting) m_lstAlertSettings.get(2);
            m_objManageAlertsForm.setDeviceNotificationFailed(obj_mssServiceSettings[2].getParameterValue().toLowerCase());

            obj_mssServiceSettings[3] = (MssServiceSetting) m_lstAlertSettings.get(3);
            m_objManageAlertsForm.setInternalError(obj_mssServiceSettings[3].getParameterValue().toLowerCase());

            obj_mssServiceSettings[4] = (MssServiceSetting) m_lstAlertSettings.get(4);

            if (obj_mssServiceSettings[4].getParameterValue() != null) {
                m_strSystemUsers = obj_mssServiceSettings[4].getParameterValue().split(",");
            }

        } else if (a_ModuleName.equalsIgnoreCase("RAS")) {

            s_objLogger.logInfo("Loading alert settings for RAS");
            m_strModuleId = "ADSS.Module.RAS_SERVICE";
			// RAS entries are matched by id with only the archiving, internal error and target
			// user settings.
			for (int i = 0; i < m_lstAlertSettings.size(); i++) {
				RasServiceSetting obj_rasServiceSettings = (RasServiceSetting) m_lstAlertSettings.get(i);
				if (obj_rasServiceSettings.getParameterId().equalsIgnoreCase("ALERT_ARCHIVING_ERROR")) {
                    m_objManageAlertsForm.setArchivingSignError(obj_rasServiceSettings.getParameterValue().toLowerCase());
				} else if (obj_rasServiceSettings.getParameterId().equalsIgnoreCase("ALERT_ARCHIVING_PERFORMED")) {
                    m_objManageAlertsForm.setArchivingPerformed(obj_rasServiceSettings.getParameterValue().toLowerCase());
				} else if (obj_rasServiceSettings.getParameterId().equalsIgnoreCase("ALERT_INTERNAL_ERROR")) {
                    m_objManageAlertsForm.setInternalError(obj_rasServiceSettings.getParameterValue().toLowerCase());
				} else if (obj_rasServiceSettings.getParameterId().equalsIgnoreCase("ALERT_TARGET_SYSTEM_USERS") && obj_rasServiceSettings.getParameterValue() != null) {
                    m_strSystemUsers = obj_rasServiceSettings.getParameterValue().split(",");
                }

            }

        } else if (a_ModuleName.equalsIgnoreCase("SAM")) {

            s_objLogger.logInfo("Loading alert settings for SAM");
            m_strModuleId = "ADSS.Module.SAM_SERVICE";
			// Each SAM entry runs through two separate if chains, so one entry may match in the
			// first chain and still be tested in the second.
			for (Object m_lstAlertSetting : m_lstAlertSettings) {
				SamServiceSetting obj_samServiceSettings = (SamServiceSetting) m_lstAlertSetting;
				if (obj_samServiceSettings.getParameterId().equalsIgnoreCase("ALERT_INTERNAL_ERROR")) {
                    m_objManageAlertsForm.setInternalError(obj_samServiceSettings.getParameterValue().toLowerCase());
				} else if (obj_samServiceSettings.getParameterId().equalsIgnoreCase("ALERT_SIGN_HASH_ERROR")) {
                    m_objManageAlertsForm.setSignHashError(obj_samServiceSettings.getParameterValue().toLowerCase());
				} else if (obj_samServiceSettings.getParameterId().equalsIgnoreCase("ALERT_AUTH_DATA_VERIFICATION_ERROR")) {
                    m_objManageAlertsForm.setAuthDataVerificationError(obj_samServiceSettings.getParameterValue().toLowerCase());
				} else if (obj_samServiceSettings.getParameterId().equalsIgnoreCase("ALERT_SMS_OTP_ERROR")) {
                    m_objManageAlertsForm.setSmsOtpError(obj_samServiceSettings.getParameterValue().toLowerCase());
				} else if (obj_samServiceSettings.getParameterId().equalsIgnoreCase("ALERT_KEY_PAIR_GENERATION_ERROR")) {
                    m_objManageAlertsForm.setKeyPairGenerationError(obj_samServiceSettings.getParameterValue().toLowerCase());
                }
				// The second chain handles the archiving and target user ids, which do not occur
				// in the first chain.
				if (obj_samServiceSettings.getParameterId().equalsIgnoreCase("ALERT_ARCHIVING_ERROR")) {
                    m_objManageAlertsForm.setArchivingSignError(obj_samServiceSettings.getParameterValue().toLowerCase());
				} else if (obj_samServiceSettings.getParameterId().equalsIgnoreCase("ALERT_ARCHIVING_PERFORMED")) {
                    m_objManageAlertsForm.setArchivingPerformed(obj_samServiceSettings.getParameterValue().toLowerCase());
				} else if (obj_samServiceSettings.getParameterId().equalsIgnoreCase("ALERT_TARGET_SYSTEM_USERS") && obj_samServiceSettings.getParameterValue() != null) {
                    m_strSystemUsers = obj_samServiceSettings.getParameterValue().split(",");
                }

            }

        } else if (a_ModuleName.equalsIgnoreCase("CSP")) {

            s_objLogger.logInfo("Loading alert settings for CSP");
            m_strModuleId = "ADSS.Module.CSP_SERVICE";
            // CSP entries are matched by id and add the SMS OTP error flag to the common set.
            for (int i = 0; i < m_lstAlertSettings.size(); i++) {
                CspServiceSetting obj_cspServiceSettings = (CspServiceSetting) m_lstAlertSettings.get(i);
                if (obj_cspServiceSettings.getParameterId().equalsIgnoreCase("ALERT_SMS_OTP_ERROR")) {
                    m_objManageAlertsForm.setSmsOtpError(obj_cspServiceSettings.getParameterValue().toLowerCase());
                } else if (obj_cspServiceSettings.getParameterId().equalsIgnoreCase("ALERT_ARCHIVING_ERROR")) {
                    m_objManageAlertsForm.setArchivingSignError(obj_cspServiceSettings.getParameterValue().toLowerCase());
                } else if (obj_cspServiceSettings.getParameterId().equalsIgnoreCase("ALERT_ARCHIVING_PERFORMED")) {
                    m_objManageAlertsForm.setArchivingPerformed(obj_cspServiceSettings.getParameterValue().toLowerCase());
                } else if (obj_cspServiceSettings.getParameterId().equalsIgnoreCase("ALERT_INTERNAL_ERROR")) {
                    m_objManageAlertsForm.setInternalError(obj_cspServiceSettings.getParameterValue().toLowerCase());
                } else if (obj_cspServiceSettings.getParameterId().equalsIgnoreCase("ALERT_TARGET_SYSTEM_USERS") && obj_cspServiceSettings.getParameterValue() != null) {
                    m_strSystemUsers = obj_cspServiceSettings.getParameterValue().split(",");
                }
            }

        } else if (a_ModuleName.equalsIgnoreCase("HMAC")) {

            s_objLogger.logInfo("Loading alert settings for HMAC");
            m_strModuleId = "ADSS.Module.HMAC_SERVICE";
            // HMAC service entries are matched by id with the common archiving, internal error and
            // user settings.
            for (int i = 0; i < m_lstAlertSettings.size(); i++) {
                HmacServiceSetting obj_hmacServiceSettings = (HmacServiceSetting) m_lstAlertSettings.get(i);
                if (obj_hmacServiceSettings.getParameterId().equalsIgnoreCase("ALERT_ARCHIVING_ERROR")) {
                    m_objManageAlertsForm.setArchivingSignError(obj_hmacServiceSettings.getParameterValue().toLowerCase());
                } else if (obj_hmacServiceSettings.getParameterId().equalsIgnoreCase("ALERT_ARCHIVING_PERFORMED")) {
                    m_objManageAlertsForm.setArchivingPerformed(obj_hmacServiceSettings.getParameterValue().toLowerCase());
                } else if (obj_hmacServiceSettings.getParameterId().equalsIgnoreCase("ALERT_INTERNAL_ERROR")) {
                    m_objManageAlertsForm.setInternalError(obj_hmacServiceSettings.getParameterValue().toLowerCase());
                } else if (obj_hmacServiceSettings.getParameterId().equalsIgnoreCase("ALERT_TARGET_SYSTEM_USERS") && obj_hmacServiceSettings.getParameterValue() != null) {
                    m_strSystemUsers = obj_hmacServiceSettings.getParameterValue().split(",");
                }
            }
        } else if (a_ModuleName.equalsIgnoreCase("NPKD")) {
            s_objLogger.logInfo("Loading alert settings for NPKD");
            m_strModuleId = "ADSS.Module.NPKD_SERVICE";
            for (int i = 0; i < m_lstAlertSettings.size(); i++) {
                NpkdServiceSetting obj_npkdServiceSettings = (NpkdServiceSetting) m_lstAlertSettings.get(i);

                // Both ALERT_ARCHIVING_ERROR and ALERT_ARCHIVING_SIGN_ERROR write the same form
                // field, so whichever comes later in the list decides the shown value.
                if (obj_npkdServiceSettings.getParameterId().equalsIgnoreCase("ALERT_ARCHIVING_ERROR")) {
                    m_objManageAlertsForm.setArchivingSignError(obj_npkdServiceSettings.getParameterValue().toLowerCase());
                } else if (obj_npkdServiceSettings.getParameterId().equalsIgnoreCase("ALERT_MASTERLIST_VALIDATION_FAILED")) {
                    m_objManageAlertsForm.setMlValidationFailed(obj_npkdServiceSettings.getParameterValue().toLowerCase());
                } else if (obj_npkdServiceSettings.getParameterId().equalsIgnoreCase("ALERT_ARCHIVING_SIGN_ERROR")) {
                    m_objManageAlertsForm.setArchivingSignError(obj_npkdServiceSettings.getParameterValue().toLowerCase());
                } else if (obj_npkdServiceSettings.getParameterId().equalsIgnoreCase("ALERT_ICAO_FETCH_FAILED")) {
                    m_objManageAlertsForm.setIcaoFetchFailed(obj_npkdServiceSettings.getParameterValue().toLowerCase());
                } else if (obj_npkdServiceSettings.getParameterId().equalsIgnoreCase("ALERT_ARCHIVING_PERFORMED")) {
                    m_objManageAlertsForm.setArchivingPerformed(obj_npkdServiceSettings.getParameterValue().toLowerCase());
                } else if (obj_npkdServiceSettings.getParameterId().equalsIgnoreCase("ALERT_INTERNAL_ERROR")) {
                    m_objManageAlertsForm.setInternalError(obj_npkdServiceSettings.getParameterValue().toLowerCase());
                } else if (obj_npkdServiceSettings.getParameterId().equalsIgnoreCase("ALERT_TARGET_SYSTEM_USERS")) {
                    if (obj_npkdServiceSettings.getParameterValue() != null) {
                        m_strSystemUsers = obj_npkdServiceSettings.getParameterValue().split(",");
                    }
                }
            }
        } else if (a_ModuleName.equalsIgnoreCase("SPOC")) {
            s_objLogger.logInfo("Loading alert settings for SPOC");
            m_strModuleId = "ADSS.Module.SPOC_SERVICE";
            // SPOC entries are matched by id and add the certificate generation and three
            // communication failure flags.
            for (int i = 0; i < m_lstAlertSettings.size(); i++) {
                SpocServiceSetting obj_spocServiceSettings = (SpocServiceSetting) m_lstAlertSettings.get(i);

                if (obj_spocServiceSettings.getParameterId().equalsIgnoreCase("ALERT_ARCHIVING_ERROR")) {
                    m_objManageAlertsForm.setArchivingSignError(obj_spocServiceSettings.getParameterValue().toLowerCase());
                } else if (obj_spocServiceSettings.getParameterId().equalsIgnoreCase("ALERT_ARCHIVING_PERFORMED")) {
                    m_objManageAlertsForm.setArchivingPerformed(obj_spocServiceSettings.getParameterValue().toLowerCase());
                } else if (obj_spocServiceSettings.getParameterId().equalsIgnoreCase("ALERT_INTERNAL_ERROR")) {
                    m_objManageAlertsForm.setInternalError(obj_spocServiceSettings.getParameterValue().toLowerCase());
                } else if (obj_spocServiceSettings.getParameterId().equalsIgnoreCase("ALERT_CERTIFICATE_GENERATION_FAILED")) {
                    m_objManageAlertsForm.setCreateCertError(obj_spocServiceSettings.getParameterValue().toLowerCase());
                } else if (obj_spocServiceSettings.getParameterId().equalsIgnoreCase("ALERT_CVCA_COMMUNICATION_FAILURE")) {
                    m_objManageAlertsForm.setCvcaCommunicationError(obj_spocServiceSettings.getParameterValue().toLowerCase());
                } else if (obj_spocServiceSettings.getParameterId().equalsIgnoreCase("ALERT_SPOC_COMMUNICATION_FAILURE")) {
                    m_objManageAlertsForm.setForeignSpocCommError(obj_spocServiceSettings.getParameterValue().toLowerCase());
                } else if (obj_spocServiceSettings.getParameterId().equalsIgnoreCase("ALERT_DVCA_COMMUNICATION_FAILURE")) {
                    m_objManageAlertsForm.setDvcaCommunicationError(obj_spocServiceSettings.getParameterValue().toLowerCase());
                } else if (obj_spocServiceSettings.getParameterId().equalsIgnoreCase("ALERT_TARGET_SYSTEM_USERS") && obj_spocServiceSettings.getParameterValue() != null) {
                    m_strSystemUsers = obj_spocServiceSettings.getParameterValue().split(",");
                }
            }
        }
        // Logs the parsed ids, or "null" when no target users were found.
        s_objLogger.logDebug("m_strSystemUsers " + Arrays.toString(m_strSystemUsers));
        // Called from every branch, even when none matched, in which case the module id is null.
        parseSystemUsers(request);
    }

    /**
     * Loading system users available and selected in respective arrays
     *
     * @param request
     * @throws java.lang.Exception
     */
    private void parseSystemUsers(HttpServletRequest request) throws Exception {

        // Splits the users of the current module into two session maps: those stored as targets
        // (selected) and the rest (available). Both maps are keyed by user id with a label like
        // "op1 (status: active) (email: a@b)".
        s_objLogger.logDebug("Parsing System users");
        // getSession(false) does not create a session; preload has already used the session, so
        // one exists here.
        HttpSession objSession = request.getSession(false);

        Map<String, String> obj_mapSystemUsersAvailable = new HashMap<String, String>();
        Map<String, String> obj_mapSystemUsersSelected = new HashMap<String, String>();
        // Loads the users linked to the module id set by setAlertServiceSettings.
        List<SystemUser> lstSystemUsers = m_objActionDAO.loadSystemUserByModule(m_strModuleId);

        if ((lstSystemUsers != null) && (!lstSystemUsers.isEmpty())) {
			for (SystemUser obj_systemUser : lstSystemUsers) {
                // Every loaded user starts as available; a match below moves it to the selected
                // map.
                obj_mapSystemUsersAvailable.put(obj_systemUser.getId(), obj_systemUser.getId() + " (status: " + obj_systemUser.getStatus().toLowerCase() + ") (email: " + obj_systemUser.getEmailAddress() + ")");
				if (m_strSystemUsers != null) {
                    for (String m_strSystemUser : m_strSystemUsers) {
						// Matching ignores case, so a stored "OP1" selects user "op1"; the map key
						// is the id as loaded, not as stored.
						if (m_strSystemUser.equalsIgnoreCase(obj_systemUser.getId())) {
                            obj_mapSystemUsersSelected.put(obj_systemUser.getId(), obj_systemUser.getId() + " (status: " + obj_systemUser.getStatus().toLowerCase() + ") (email: " + obj_systemUser.getEmailAddress() + ")");
                            // Removing from the available map keeps each user in only one list.
                            obj_mapSystemUsersAvailable.remove(obj_systemUser.getId());
                        }
                    }
                }

            }

        }
		// An empty map removes the attribute instead of storing an empty one, so a list from an
		// earlier load of another service is not left in the session.
		if (obj_mapSystemUsersAvailable.size() > 0) {
            // su_session_list holds the users not yet chosen.
            objSession.setAttribute("su_session_list", obj_mapSystemUsersAvailable);
        } else {
            objSession.removeAttribute("su_session_list");
        }

		if (obj_mapSystemUsersSelected.size() > 0) {
            // suavailable_session_list holds the users already chosen, despite its name.
            objSession.setAttribute("suavailable_session_list", obj_mapSystemUsersSelected);
            // The form gets the whole stored array, including ids that matched no loaded user, as
            // long as at least one did match.
            m_objManageAlertsForm.setTargetSystemUsersAssign(m_strSystemUsers);
        } else {
            objSession.removeAttribute("suavailable_session_list");
            // With no matches the form's assignment is cleared, even if stored ids existed.
            m_objManageAlertsForm.setTargetSystemUsersAssign(null);
        }
        // Cleared so the parsed ids cannot leak into a later call on the same action.
        m_strSystemUsers = null;
    }

	/**
	 * Creating alert xml and calling process update to store or send for approval
	 * based on dual control
	 *
	 * @return forward String: UPDATE, accessDenied or notAuthorized
	 * @throws java.lang.Exception
	 */
	public String update() throws Exception {

		// Used for validation messages, for logging access denials and for processUpdate.
		ASC_CommonAction objCommonAction = new ASC_CommonAction();
		HttpSession objSession = this.request.getSession(false);
		// m_strModuleName is read from the session where preload stored the
		// module name for comparisons and other tasks
		m_strModuleName = (String) this.request.getSession().getAttribute("m_strServiceNameParam");
        // Opened before the try so the finally block below can close it on each return.
        m_objActionDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
        try {
        // Each submitted user id must exist and pass the length check before anything else; the
        // first bad id stops the loop and returns at once.
        if (m_objManageAlertsForm.getTargetSystemUsersAssign() != null && m_objManageAlertsForm.getTargetSystemUsersAssign().length > 0) {
            for (String targetSystemUsersAssign1 : m_objManageAlertsForm.getTargetSystemUsersAssign()) {
                // getSystemUser returning null means the id is unknown, which rejects the whole
                // submission.
                if (m_objActionDAO.getSystemUser(targetSystemUsersAssign1) == null) {
                    ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.selectedoperators.invalid");
                    objCommonAction.addActionError(objCommonAction.getText("adss.console.selectedoperators.invalid"));
                    return UPDATE;
                } else if (ASC_FormValidations.validateLength(targetSystemUsersAssign1, 50)) {
                    ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.selectedoperators.length");
                    objCommonAction.addActionError(objCommonAction.getText("adss.console.selectedoperators.length"));
                    return UPDATE;
                }
            }
        }
        // Only for the RA service, checked by both the session name and the form's service name,
        // an empty expiry days value is rejected.
        if (!ASC_Util.isNullOrEmpty(m_strModuleName) && !ASC_Util.isNullOrEmpty(m_objManageAlertsForm.getServiceName()) && m_strModuleName.equalsIgnoreCase("RA") && m_objManageAlertsForm.getServiceName().equalsIgnoreCase("RA Service")) {
            if (ASC_Util.isNullOrEmpty(m_objManageAlertsForm.getCertExpiryDays())) {
                ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "managealerts.certexpirydays.value.requied");
                objCommonAction.addActionError(objCommonAction.getText("managealerts.certexpirydays.value.requied"));
                return UPDATE;
            }
        }
		// For any service, a non-empty expiry days value must be a valid integer, so "30" passes
		// and "30d" is rejected.
		if (!ASC_Util.isNullOrEmpty(m_objManageAlertsForm.getCertExpiryDays()) && !ASC_FormValidations.isValidInteger(m_objManageAlertsForm.getCertExpiryDays())) {
            ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "managealerts.certexpirydays.value.invalid");
            objCommonAction.addActionError(objCommonAction.getText("managealerts.certexpirydays.value.invalid"));
            return UPDATE;
        }
		// checking if the user has privileges to do so and if found, processes
		// smoothly and so the database call below
        if (ASC_UserManager.isRoleReadOnly((String) this.request.getSession(false).getAttribute("user"), null, getSubModuleId(m_strModuleName.toUpperCase()), "UPDATE")) {
			// incase of user accessing unauthorized, the event gets logged
            ASC_CommonAction.logAccessDeniedEvent((String) this.request.getSession(false).getAttribute("user"), getModuleId(m_strModuleName.toUpperCase()), getSubModuleId(m_strModuleName.toUpperCase()), s_objLogger);
            return "accessDenied";
        }

        // get the asc_info_token from session
        String csrfToken = (String) this.request.getSession(false).getAttribute("asc_info");
        // compare the value of asc_info_token from session and from form
		if (!csrfToken.equalsIgnoreCase(m_objManageAlertsForm.getAscInfo())) {
            return "notAuthorized";
        }

        s_objLogger.logDebug("Updating Alert Settings for : " + m_strModuleName);
        // Overwrites the module name that came from the request with the session value, then some
        // names are changed below to the DAO's spelling.
        m_objManageAlertsForm.setModuleName(m_strModuleName);
		// The hmac value comes from the submitted form; the two named values each add a warning
		// but do not stop the update.
		if (m_objManageAlertsForm.getHmac().equals("TAMPERED")) {
            ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "manage.warning.hmac");
		} else if (m_objManageAlertsForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
            ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
        }

        // These renames match the names preload gave loadAlertServiceSettings, so the update is
        // saved under the same module name it was read from; for example DECRYPTION is saved as
        // Encryption.
        if (m_strModuleName.equalsIgnoreCase("DECRYPTION")) {
            m_objManageAlertsForm.setModuleName("Encryption");
        }
        if (m_strModuleName.equalsIgnoreCase("MSS")) {
            m_objManageAlertsForm.setModuleName("Mss");
        }
        if (m_strModuleName.equalsIgnoreCase("RAS")) {
            m_objManageAlertsForm.setModuleName("Ras");
        }

        if (m_strModuleName.equalsIgnoreCase("SAM")) {
            m_objManageAlertsForm.setModuleName("Sam");
        }
        if (m_strModuleName.equalsIgnoreCase("CSP")) {
            m_objManageAlertsForm.setModuleName("Csp");
        }
        if (m_strModuleName.equalsIgnoreCase("HMAC")) {
            m_objManageAlertsForm.setModuleName("Hmac");
        }
        if (m_strModuleName.equalsIgnoreCase("NPKD")) {
            m_objManageAlertsForm.setModuleName("Npkd");
        }
        if (m_strModuleName.equalsIgnoreCase("SPOC")) {
            m_objManageAlertsForm.setModuleName("Spoc");
        }

		// Module and sub-module ids still come from the raw session name, so DECRYPTION maps to
		// the decryption ids even though the form now says Encryption.
		int result = objCommonAction.processUpdate(getModuleId(m_strModuleName.toUpperCase()), getSubModuleId(m_strModuleName.toUpperCase()), "UPDATE", m_objManageAlertsForm, (String) objSession.getAttribute("user"), new Date(), m_strBeforeStateXML, this.request);

		// 2: pending dual control approval, 1: success, 3: failed
		if (result == ASC_CommonAction.OPERATION_PENDING) {
            ASC_WebUtil.setActionMessage(objSession, "PENDING_MESSAGE", "dual.control.success");
		} else if (result == ASC_CommonAction.OPERATION_COMPLETED) {
            ASC_WebUtil.setActionMessage(this.request.getSession(false), "ALERT_MESSAGE", "alert.update.success");
		} else if (result == ASC_CommonAction.OPERATION_FAILED) {
            // The error message key is the module's error code from getErrorCodeForUpdate.
            ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", getErrorCodeForUpdate(m_strModuleName.toUpperCase()));
        }
        // A leftover warning is removed after a pending or completed update, but kept when the
        // update failed.
        if (this.request.getSession(false).getAttribute("warning_message") != null && result != ASC_CommonAction.OPERATION_FAILED) {
            this.request.getSession(false).removeAttribute("warning_message");
        }

        // Validation failures and saved updates both return this forward, and the messages in the
        // session tell them apart.
        return UPDATE;
        } finally {
            // The common DAO is cleared and closed on every path out of update, including the
            // early returns above.
            m_objActionDAO.clearSession();
            m_objActionDAO.closeSession("ADSS.Module.COMMON");
        }
    }

    /**
     * @return the m_strBeforeStateXML
     */
    public String getStrBeforeStateXML() {
        // Returns the XML snapshot taken at the end of preload, or whatever was last set through
        // the setter.
        return m_strBeforeStateXML;
    }

    /**
     * @param a_strBeforeStateXML the m_strBeforeStateXML to set
     */
    public void setStrBeforeStateXML(String a_strBeforeStateXML) {
        // Replaces the before-state snapshot that update passes on to processUpdate.
        this.m_strBeforeStateXML = a_strBeforeStateXML;
    }

    /**
     * Gettingn ModuleId of Module being processed
     *
     * @param a_moduleName
     * @return strModuleId ModuleId
     */
    private String getModuleId(String a_moduleName) {
        // Names not in the table give an empty id, which is then passed on to the rights check,
        // the logging and processUpdate.
        String strModuleId = "";
        // Matching ignores case, so "tsa" and "TSA" give the same id; callers still upper-case the
        // name before calling.
        if (a_moduleName.equalsIgnoreCase("CERTIFICATION")) {
            strModuleId = "ADSS.Module.CERTIFICATION_SERVICE";
        } else if (a_moduleName.equalsIgnoreCase("VERIFICATION")) {
            strModuleId = "ADSS.Module.VERIFICATION_SERVICE";
        } else if (a_moduleName.equalsIgnoreCase("SIGNING")) {
            strModuleId = "ADSS.Module.SIGNING_SERVICE";
        } else if (a_moduleName.equalsIgnoreCase("CRLMANAGER")) {
            strModuleId = "ADSS.Module.CRLMANAGER_SERVICE";
        } else if (a_moduleName.equalsIgnoreCase("TSA")) {
            strModuleId = "ADSS.Module.TSA_SERVICE";
        } else if (a_moduleName.equalsIgnoreCase("OCSP")) {
            strModuleId = "ADSS.Module.OCSP_SERVICE";
        } else if (a_moduleName.equalsIgnoreCase("OCSPREPEATER")) {
            // The OCSP repeater id has no _SERVICE suffix, unlike the others.
            strModuleId = "ADSS.Module.OCSP_REPEATER";
        } else if (a_moduleName.equalsIgnoreCase("XKMS")) {
            strModuleId = "ADSS.Module.XKMS_SERVICE";
        } else if (a_moduleName.equalsIgnoreCase("LTAN")) {
            strModuleId = "ADSS.Module.LTAN_SERVICE";
        } else if (a_moduleName.equalsIgnoreCase("DECRYPTION")) {
            strModuleId = "ADSS.Module.DECRYPTION_SERVICE";
        } else if (a_moduleName.equalsIgnoreCase("SCVP")) {
            strModuleId = "ADSS.Module.SCVP_SERVICE";
        } else if (a_moduleName.equalsIgnoreCase("GATEWAY")) {
            strModuleId = "ADSS.Module.GATEWAY_SERVICE";
        } else if (a_moduleName.equalsIgnoreCase("OCSPMONITOR")) {
            strModuleId = "ADSS.Module.OCSPMONITOR_SERVICE";
        } else if (a_moduleName.equalsIgnoreCase("GOSIGN")) {
            strModuleId = "ADSS.Module.GOSIGN_SERVICE";
        } else if (a_moduleName.equalsIgnoreCase("RA")) {
            strModuleId = "ADSS.Module.RA_SERVICE";
        } else if (a_moduleName.equalsIgnoreCase("MSS")) {
            strModuleId = "ADSS.Module.MSS_SERVICE";
        } else if (a_moduleName.equalsIgnoreCase("RAS")) {
            strModuleId = "ADSS.Module.RAS_SERVICE";
        } else if (a_moduleName.equalsIgnoreCase("SAM")) {
            strModuleId = "ADSS.Module.SAM_SERVICE";
        } else if (a_moduleName.equalsIgnoreCase("CSP")) {
            strModuleId = "ADSS.Module.CSP_SERVICE";
        } else if (a_moduleName.equalsIgnoreCase("HMAC")) {
            strModuleId = "ADSS.Module.HMAC_SERVICE";
        } else if (a_moduleName.equalsIgnoreCase("NPKD")) {
            strModuleId = "ADSS.Module.NPKD_SERVICE";
        } else if (a_moduleName.equalsIgnoreCase("SPOC")) {
            strModuleId = "ADSS.Module.SPOC_SERVICE";
        }
        // Logs the id returned, including an empty one for unknown names.
        s_objLogger.logDebug("Module Id returned " + strModuleId);
        return strModuleId;
    }

    /**
     * Getting Submodule Id of Module being processed
     *
     * @param a_moduleName the Module Name
     * @return S Submodule Id
     */
    public static String getSubModuleId(String a_moduleName) {
        // Public and static, unlike the other two lookups, so it needs no action instance; an
        // unknown name gives an empty sub-module id.
        String strSubModuleId = "";
        if (a_moduleName.equalsIgnoreCase("CERTIFICATION")) {
            strSubModuleId = "ADSS.SubModule.CERTIFICATION_SERVICE.ALERTS";
        } else if (a_moduleName.equalsIgnoreCase("VERIFICATION")) {
            strSubModuleId = "ADSS.SubModule.VERIFICATION_SERVICE.ALERTS";
        } else if (a_moduleName.equalsIgnoreCase("SIGNING")) {
            strSubModuleId = "ADSS.SubModule.SIGNING_SERVICE.ALERTS";
        } else if (a_moduleName.equalsIgnoreCase("CRLMANAGER")) {
            strSubModuleId = "ADSS.SubModule.CRLMANAGER_SERVICE.ALERTS";
        } else if (a_moduleName.equalsIgnoreCase("TSA")) {
            strSubModuleId = "ADSS.SubModule.TSA_SERVICE.ALERTS";
        } else if (a_moduleName.equalsIgnoreCase("OCSP")) {
            strSubModuleId = "ADSS.SubModule.OCSP_SERVICE.ALERTS";
        } else if (a_moduleName.equalsIgnoreCase("OCSPREPEATER")) {
            // As with the module id, the repeater sub-module has no _SERVICE part.
            strSubModuleId = "ADSS.SubModule.OCSP_REPEATER.ALERTS";
        } else if (a_moduleName.equalsIgnoreCase("XKMS")) {
            strSubModuleId = "ADSS.SubModule.XKMS_SERVICE.ALERTS";
        } else if (a_moduleName.equalsIgnoreCase("LTAN")) {
            strSubModuleId = "ADSS.SubModule.LTAN_SERVICE.ALERTS";
        } else if (a_moduleName.equalsIgnoreCase("DECRYPTION")) {
            strSubModuleId = "ADSS.SubModule.DECRYPTION_SERVICE.ALERTS";
        } else if (a_moduleName.equalsIgnoreCase("SCVP")) {
            strSubModuleId = "ADSS.SubModule.SCVP_SERVICE.ALERTS";
        } else if (a_moduleName.equalsIgnoreCase("GATEWAY")) {
            strSubModuleId = "ADSS.SubModule.GATEWAY_SERVICE.ALERTS";
        } else if (a_moduleName.equalsIgnoreCase("OCSPMONITOR")) {
            strSubModuleId = "ADSS.SubModule.OCSPMONITOR_SERVICE.ALERTS";
        } else if (a_moduleName.equalsIgnoreCase("GOSIGN")) {
            strSubModuleId = "ADSS.SubModule.GOSIGN_SERVICE.ALERTS";
        } else if (a_moduleName.equalsIgnoreCase("RA")) {
            strSubModuleId = "ADSS.SubModule.RA_SERVICE.ALERTS";
        } else if (a_moduleName.equalsIgnoreCase("MSS")) {
            strSubModuleId = "ADSS.SubModule.MSS_SERVICE.ALERTS";
        } else if (a_moduleName.equalsIgnoreCase("RAS")) {
            strSubModuleId = "ADSS.SubModule.RAS_SERVICE.ALERTS";
        } else if (a_moduleName.equalsIgnoreCase("SAM")) {
            strSubModuleId = "ADSS.SubModule.SAM_SERVICE.ALERTS";
        } else if (a_moduleName.equalsIgnoreCase("CSP")) {
            strSubModuleId = "ADSS.SubModule.CSP_SERVICE.ALERTS";
        } else if (a_moduleName.equalsIgnoreCase("HMAC")) {
            strSubModuleId = "ADSS.SubModule.HMAC_SERVICE.ALERTS";
        } else if (a_moduleName.equalsIgnoreCase("NPKD")) {
            strSubModuleId = "ADSS.SubModule.NPKD_SERVICE.ALERTS";
        } else if (a_moduleName.equalsIgnoreCase("SPOC")) {
            strSubModuleId = "ADSS.SubModule.SPOC_SERVICE.ALERTS";
        }
        // The result is used in the access check of preload and the read-only check of update.
        return strSubModuleId;
    }

    /**
     * Getting Error Code to be shown to user when update fails
     *
     * @param a_moduleName
     * @return strErrorCode Error Code
     */
    private String getErrorCodeForUpdate(String a_moduleName) {
        // Each known service maps to a fixed five-digit code used as the error message key when
        // processUpdate fails; an unknown name gives an empty key.
        String strErrorCode = "";
        if (a_moduleName.equalsIgnoreCase("CERTIFICATION")) {
            strErrorCode = "03029";
        } else if (a_moduleName.equalsIgnoreCase("VERIFICATION")) {
            strErrorCode = "02010";
        } else if (a_moduleName.equalsIgnoreCase("SIGNING")) {
            strErrorCode = "01009";
        } else if (a_moduleName.equalsIgnoreCase("CRLMANAGER")) {
            strErrorCode = "23013";
        } else if (a_moduleName.equalsIgnoreCase("TSA")) {
            strErrorCode = "05009";
        } else if (a_moduleName.equalsIgnoreCase("OCSP")) {
            strErrorCode = "04012";
        } else if (a_moduleName.equalsIgnoreCase("OCSPREPEATER")) {
            strErrorCode = "32006";
        } else if (a_moduleName.equalsIgnoreCase("XKMS")) {
            strErrorCode = "06009";
        } else if (a_moduleName.equalsIgnoreCase("LTAN")) {
            strErrorCode = "08009";
        } else if (a_moduleName.equalsIgnoreCase("DECRYPTION")) {
            strErrorCode = "09009";
        } else if (a_moduleName.equalsIgnoreCase("SCVP")) {
            strErrorCode = "07009";
        } else if (a_moduleName.equalsIgnoreCase("GATEWAY")) {
            strErrorCode = "10014";
        } else if (a_moduleName.equalsIgnoreCase("OCSPMONITOR")) {
            strErrorCode = "12014";
        } else if (a_moduleName.equalsIgnoreCase("GOSIGN")) {
            strErrorCode = "13009";
        } else if (a_moduleName.equalsIgnoreCase("RA")) {
            strErrorCode = "14009";
        } else if (a_moduleName.equalsIgnoreCase("MSS")) {
            strErrorCode = "11025";
        } else if (a_moduleName.equalsIgnoreCase("RAS")) {
            strErrorCode = "33012";
        } else if (a_moduleName.equalsIgnoreCase("SAM")) {
            strErrorCode = "34012";
        } else if (a_moduleName.equalsIgnoreCase("CSP")) {
            strErrorCode = "35012";
        } else if (a_moduleName.equalsIgnoreCase("HMAC")) {
            strErrorCode = "36008";
        } else if (a_moduleName.equalsIgnoreCase("NPKD")) {
            strErrorCode = "37010";
        } else if (a_moduleName.equalsIgnoreCase("SPOC")) {
            strErrorCode = "38010";
        }
        // Only read by update when processUpdate reports OPERATION_FAILED.
        return strErrorCode;
    }

}

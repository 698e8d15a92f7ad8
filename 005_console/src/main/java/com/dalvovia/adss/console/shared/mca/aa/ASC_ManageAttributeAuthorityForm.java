/*
 * Holds and validates the console form for one attribute authority (AA): its name, status, signing
 * certificate, CRL publishing schedule, CDP/AIA addresses and LDAP publishing settings. The
 * constructor and reset() put every field into a known default state, and validate() is called
 * with the current action and HTTP session. For insert and update methods, validate() checks the
 * fields in a fixed order and stops at the first failure. For that failure it stores a warning key
 * in the session and adds a localized action error. After the field checks, every method runs an
 * injection check on the friendly name and a date check on the chosen certificate.
 */
package com.dalvovia.adss.console.shared.mca.aa;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.ASC_Validation;
import com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import iaik.x509.X509Certificate;

import java.util.Arrays;

import javax.servlet.http.HttpSession;

public class ASC_ManageAttributeAuthorityForm extends ASC_CommonForm
{
	/**
	 * Logger for this form; in this file it is used only to record the exception caught at the end
	 * of validate().
	 */
	private static final ASC_LogManager m_objLogManager	= new ASC_LogManager(ASC_ManageAttributeAuthorityForm.class);

	public static final String LIST = "list";
	public static final String MOVE_TO_LIST = "moveToList";
	public static final String INIT_INSERT = "initInsert";
	public static final String INIT_UPDATE = "initUpdate";
	public static final String VIEW_CERTIFICATE = "view_certificate";
	public static final String INSERT = "INSERT";
	public static final String UPDATE = "UPDATE";
	public static final String DELETE = "DELETE";
	public static final String ATTRIBUTE_CERTIFICATE_CRL_SIGNING = "ATTRIBUTE_CERTIFICATE_CRL_SIGNING";
	public static final String AA_CERT_LIST = "aa_cert_list";
	public static final String TRUE = "TRUE";
	public static final String FALSE = "FALSE";
	public static final String AUTOMATIC = "AUTOMATIC";
	public static final String MANUAL = "MANUAL";

	/**
	 * Four numeric codes exposed for other console code; nothing in this form reads them.
	 */
	public static final int LDAP_CONNECTION_SUCCESS = 24;
	public static final int LDAP_CONNECTION_FAILURE = 25;
	public static final int FILE_PATH_CORRECT = 26;
	public static final int FILE_PATH_INCORRECT = 27;

	/**
	 * These three strings are the only values validate() accepts for certExpiryBeyondAaValidity,
	 * and NO_CONSTRAINT is what reset() leaves there.
	 */
	public static final String NO_CONSTRAINT = "NO_CONSTRAINT";
	public static final String RETURN_ERROR = "RETURN_ERROR";
	public static final String USE_AA_VALIDITY = "USE_AA_VALIDITY";
	public static final String REDIRECT_INIT_UPDATE = "initUpdateRedirect";

	private String aaFriendlyName;
	private String status;
	private boolean defaultAa;
	private String description;
	/**
	 * Not certificate content but a key passed to ASC_ConsoleDAO.loadServiceCertificate and
	 * ASC_Validation.isValidServiceCertificate. validate() rejects it when blank, when it equals
	 * "None" in any case, or when it fails the 50-character length check. The encoded certificate
	 * itself comes from the loaded ServiceCertificate.
	 */
	private String aaCertificate;
	private String crlPublishInterval;
	/**
	 * When true, validate() also requires crlPublishPeriod to be present and numeric. When false,
	 * crlPublishPeriod is not checked at all.
	 */
	private boolean crlPublishMode;
	private String crlPublishPeriod;
	private boolean crlPublishCertRevocation;
	/**
	 * Starts as "SHA256", which reset() restores and which is one of the names validate() accepts.
	 */
	private String hashAlgorithm = "SHA256";
	private String crlPublishingPath;
	private String ldapServerHost;
	private String ldapServerPort;
	private String ldapUserName;
	/**
	 * Checked only for presence, and only when LDAP CRL publishing or certificate publishing is
	 * enabled. Unlike the other LDAP fields it gets no length check.
	 */
	private String ldapUserPassword;
	private String ldapDistinguishedName;
	private String cdpAddress;
	private String crlPublishLocationLdap;
	private String aiaAddress;
	private String caIssuersLdap;
	private String selectedAa;
	private boolean publishCrl;
	private boolean ldapPublishCrl;
	private boolean publishCertificate;
	/**
	 * Must match NO_CONSTRAINT, USE_AA_VALIDITY or RETURN_ERROR exactly, including case, or
	 * validate() reports a settings error.
	 */
	private String certExpiryBeyondAaValidity;

	/**
	 * Default Constructor.
	 */
	public ASC_ManageAttributeAuthorityForm()
	{
		// Module and sub-module keys inherited from ASC_CommonForm identify which console area
		// this form belongs to.
		m_strModule = "ADSS.Module.MANAGE_CAS";
		m_strSubModule = "ADSS.SubModule.MANAGE_CAS.EXTERNAL_CAS";

		// Runs reset() so a new form already holds the same defaults as a reused one, for example
		// hashAlgorithm "SHA256" and certExpiryBeyondAaValidity NO_CONSTRAINT.
		this.reset();

	}
	 /**
     * @return the ldapPublishCrl
     */
    public boolean isLdapPublishCrl()
    {
        return this.ldapPublishCrl;
    }

    /**
     * @param publishCrlOnLdap
     *            the ldapPublishCrl to set
     */
    public void setLdapPublishCrl(boolean publishCrlOnLdap)
    {
        // Together with publishCertificate, this flag decides whether validate() demands the LDAP
        // host, port, user name and password.
        this.ldapPublishCrl = publishCrlOnLdap;
    }

    /**
     * @return the publishCertificate
     */
    public boolean isPublishCertificate()
    {
        return this.publishCertificate;
    }

    /**
     * @param publishIssuedCert
     *            the publishCertificate to set
     */
    public void setPublishCertificate(boolean publishIssuedCert)
    {
        this.publishCertificate = publishIssuedCert;
    }

    /**
	 * @return the aaFriendlyName
	 */
	public String getAaFriendlyName()
	{
		return aaFriendlyName;
	}

	/**
	 * @param aaFriendlyName
	 *            the aaFriendlyName to set
	 */
	public void setAaFriendlyName(String aaFriendlyName)
	{
		this.aaFriendlyName = aaFriendlyName;
	}

	/**
	 * @return the aaCertificate
	 */
	public String getAaCertificate()
	{
		return aaCertificate;
	}

	/**
	 * @param aaCertificate
	 *            the aaCertificate to set
	 */
	public void setAaCertificate(String aaCertificate)
	{
		this.aaCertificate = aaCertificate;
	}
    
	/**
	 * @return the description
	 */
	public String getDescription()
	{
		return description;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description)
	{
		this.description = description;
	}

	/**
	 * @return the status
	 */
	public String getStatus()
	{
		return status;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(String status)
	{
		this.status = status;
	}

	/**
	 * @return the crlPublishCertRevocation
	 */
	public boolean isCrlPublishCertRevocation()
	{
		return crlPublishCertRevocation;
	}

	/**
	 * @param crlPublishCertRevocation
	 *            the crlPublishCertRevocation to set
	 */
	public void setCrlPublishCertRevocation(boolean crlPublishCertRevocation)
	{
		this.crlPublishCertRevocation = crlPublishCertRevocation;
	}

	/**
	 * @return the crlPublishInterval
	 */
	public String getCrlPublishInterval()
	{
		return crlPublishInterval;
	}

	/**
	 * @param crlPublishInterval
	 *            the crlPublishInterval to set
	 */
	public void setCrlPublishInterval(String crlPublishInterval)
	{
		this.crlPublishInterval = crlPublishInterval;
	}

	/**
	 * @return the crlPublishMode
	 */
	public boolean isCrlPublishMode()
	{
		return crlPublishMode;
	}

	/**
	 * @param crlPublishMode
	 *            the crlPublishMode to set
	 */
	public void setCrlPublishMode(boolean crlPublishMode)
	{
		this.crlPublishMode = crlPublishMode;
	}

	/**
	 * @return the crlPublishPeriod
	 */
	public String getCrlPublishPeriod()
	{
		return crlPublishPeriod;
	}

	/**
	 * @param crlPublishPeriod
	 *            the crlPublishPeriod to set
	 */
	public void setCrlPublishPeriod(String crlPublishPeriod)
	{
		this.crlPublishPeriod = crlPublishPeriod;
	}

	/**
	 * @return the crlPublishingPath
	 */
	public String getCrlPublishingPath()
	{
		return crlPublishingPath;
	}

	/**
	 * @param crlPublishingPath
	 *            the crlPublishingPath to set
	 */
	public void setCrlPublishingPath(String crlPublishingPath)
	{
		this.crlPublishingPath = crlPublishingPath;
	}

	/**
	 * @return the hashAlgorithm
	 */
	public String getHashAlgorithm()
	{
		return hashAlgorithm;
	}

	/**
	 * @param hashAlgorithm
	 *            the hashAlgorithm to set
	 */
	public void setHashAlgorithm(String hashAlgorithm)
	{
		this.hashAlgorithm = hashAlgorithm;
	}

	/**
	 * @return the ldapDistinguishedName
	 */
	public String getLdapDistinguishedName()
	{
		return ldapDistinguishedName;
	}

	/**
	 * @param ldapDistinguishedName
	 *            the ldapDistinguishedName to set
	 */
	public void setLdapDistinguishedName(String ldapDistinguishedName)
	{
		this.ldapDistinguishedName = ldapDistinguishedName;
	}

	/**
	 * @return the ldapServerHost
	 */
	public String getLdapServerHost()
	{
		return ldapServerHost;
	}

	/**
	 * @param ldapServerHost
	 *            the ldapServerHost to set
	 */
	public void setLdapServerHost(String ldapServerHost)
	{
		this.ldapServerHost = ldapServerHost;
	}

	/**
	 * @return the ldapServerPort
	 */
	public String getLdapServerPort()
	{
		return ldapServerPort;
	}

	/**
	 * @param ldapServerPort
	 *            the ldapServerPort to set
	 */
	public void setLdapServerPort(String ldapServerPort)
	{
		this.ldapServerPort = ldapServerPort;
	}

	/**
	 * @return the ldapUserName
	 */
	public String getLdapUserName()
	{
		return ldapUserName;
	}

	/**
	 * @param ldapUserName
	 *            the ldapUserName to set
	 */
	public void setLdapUserName(String ldapUserName)
	{
		this.ldapUserName = ldapUserName;
	}

	/**
	 * @return the ldapUserPassword
	 */
	public String getLdapUserPassword()
	{
		return ldapUserPassword;
	}

	/**
	 * @param ldapUserPassword
	 *            the ldapUserPassword to set
	 */
	public void setLdapUserPassword(String ldapUserPassword)
	{
		this.ldapUserPassword = ldapUserPassword;
	}

	/**
	 * @return the aiaAddress
	 */
	public String getAiaAddress()
	{
		return aiaAddress;
	}

	/**
	 * @param aiaAddress
	 *            the aiaAddress to set
	 */
	public void setAiaAddress(String aiaAddress)
	{
		this.aiaAddress = aiaAddress;
	}

	/**
	 * @return the caIssuersLdap
	 */
	public String getCaIssuersLdap()
	{
		return caIssuersLdap;
	}

	/**
	 * @param caIssuersLdap
	 *            the caIssuersLdap to set
	 */
	public void setCaIssuersLdap(String caIssuersLdap)
	{
		this.caIssuersLdap = caIssuersLdap;
	}

	/**
	 * @return the cdpAddress
	 */
	public String getCdpAddress()
	{
		return cdpAddress;
	}

	/**
	 * @param cdpAddress
	 *            the cdpAddress to set
	 */
	public void setCdpAddress(String cdpAddress)
	{
		this.cdpAddress = cdpAddress;
	}

	/**
	 * @return the crlPublishLocationLdap
	 */
	public String getCrlPublishLocationLdap()
	{
		return crlPublishLocationLdap;
	}

	/**
	 * @param crlPublishLocationLdap
	 *            the crlPublishLocationLdap to set
	 */
	public void setCrlPublishLocationLdap(String crlPublishLocationLdap)
	{
		this.crlPublishLocationLdap = crlPublishLocationLdap;
	}
	
	/**
     * @return the defaultAa
     */
    public boolean isDefaultAa()
    {
        return defaultAa;
    }

    /**
     * @param defaultAa
     *            the defaultAa to set
     */
    public void setDefaultAa(boolean defaultAa)
    {
        this.defaultAa = defaultAa;
    }

    /**
	 * @return the selectedAa
	 */
	public String getSelectedAa()
	{
		return selectedAa;
	}

	/**
	 * @param selectedAa
	 *            the selectedAa to set
	 */
	public void setSelectedAa(String selectedAa)
	{
		this.selectedAa = selectedAa;
	}

	/**
	 * @return the publishCrl
	 */
	public boolean isPublishCrl()
	{
		return publishCrl;
	}

	/**
	 * @param publishCrl
	 *            the publishCrl to set
	 */
	public void setPublishCrl(boolean publishCrl)
	{
		this.publishCrl = publishCrl;
	}
        
        /**
     * @return the certExpiryBeyondAaValidity
     */
    public String getCertExpiryBeyondAaValidity()
    {
        return this.certExpiryBeyondAaValidity;
    }

    /**
     * @param certExpiryBeyondAAValidity
     *            the certExpiryBeyondAaValidity to set
     */
    public void setCertExpiryBeyondAaValidity(String certExpiryBeyondAAValidity)
    {
        this.certExpiryBeyondAaValidity = certExpiryBeyondAAValidity;
    }
	
	/**
	 * Validates the attribute authority data entered by the administrator.
	 * 
	 * @param obj_commonAction
	 * @param session
	 */
	public void validate(ASC_CommonAction obj_commonAction, HttpSession session)
	{
	    // Allowed values for certExpiryBeyondAaValidity. They are matched with List.contains, so a
	    // null or differently cased value such as "no_constraint" is rejected.
	    String rdo_array[] = {NO_CONSTRAINT,USE_AA_VALIDITY,RETURN_ERROR};
		// Accepted hash algorithm names, also matched case-sensitively. For example "sha256" fails
		// even though "SHA256" passes.
		String hash_algo[] = { "SHA1" , "SHA224" , "SHA256" , "SHA384" , "SHA512", "RipeMD128", "RipeMD160"};
		// Field checks only apply to insert and update.
		if (getMethod().equalsIgnoreCase("insert") || getMethod().equalsIgnoreCase("update"))
		{

			// Validating status
			if (ASC_FormValidations.validateLength(getStatus(), 20))
			{
				// Each failing check follows the same two steps: it stores the message key as a
				// session warning, then adds the resolved text as an action error and returns.
				// Because every check returns at once, at most one error is reported per call, and
				// the certificate date check further down is skipped.
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
						"adss.console.mca.local.aa.status.length");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.local.aa.status.length"));
				return;
			}

			// Validating AA Name
			if (ASC_Util.isNullOrEmpty(getAaFriendlyName()))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
						"adss.console.mca.local.aa.friendlyname");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.local.aa.friendlyname"));
				return;
			}

			// Validating AA Name length
			if (ASC_FormValidations.validateLength(getAaFriendlyName(), 50))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
						"adss.console.mca.local.aa.friendlyname.length");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.local.aa.friendlyname.length"));
				return;
			}

			/*
			 * Validating Description
			 */
			if (ASC_FormValidations.validateLength(getDescription(), 500))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
						"adss.console.mca.local.aa.description.length");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.local.aa.description.length"));
				return;
			}

			// Validating Certificate
			if (ASC_Util.isNullOrEmpty(getAaCertificate()))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
						"adss.console.mca.local.aa.certificate");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.local.aa.certificate"));
				return;
			}
			else if (getAaCertificate().equalsIgnoreCase("None"))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
						"adss.console.mca.local.aa.certificate");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.local.aa.certificate"));
				return;
			}
			
			// The certificate key length is checked only after the blank and "None" cases have
			// been rejected. It uses the same limit as the friendly name, 50.
			if (ASC_FormValidations.validateLength(getAaCertificate(), 50))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
						"adss.console.mca.local.aa.certificate.length");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.local.aa.certificate.length"));
				return;
			}
			
			// Each address field is first checked against a 200 limit. The URL check runs only
			// when the field is non-empty, so leaving an address out is allowed, while a value
			// like "not a url" is rejected.
			if (ASC_FormValidations.validateLength(getCdpAddress(), 200))
            {
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
                        "adss.console.mca.local.aa.cdpAddress.length");
                obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.local.aa.cdpAddress.length"));
                return;
            }
			// Validation for the CDP address, if entered.
			else if (!ASC_Util.isNullOrEmpty(getCdpAddress()))
			{
				if (!ASC_FormValidations.validateUrl(getCdpAddress()))
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
							"adss.console.mca.local.aa.cdpAddress.valid");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.local.aa.cdpAddress.valid"));
					return;
				}
			}
			
			// Same pattern as the CDP address: a length check first, then URL syntax only when a
			// value was entered.
			if (ASC_FormValidations.validateLength(getCrlPublishLocationLdap(), 200))
            {
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
                        "adss.console.mca.local.aa.cdpAddress.ldap.length");
                obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.local.aa.cdpAddress.ldap.length"));
                return;
            }
			// Validation for the LDAP CRL publish location, if entered.
			else if (!ASC_Util.isNullOrEmpty(getCrlPublishLocationLdap()))
			{
				if (!ASC_FormValidations.validateUrl(getCrlPublishLocationLdap()))
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
							"adss.console.mca.local.aa.crlPublishLocationLdap.valid");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.local.aa.crlPublishLocationLdap.valid"));
					return;
				}
			}
			
			// The AIA address and the CA issuers LDAP address below follow the same
			// length-then-URL sequence, each with its own message keys.
			if (ASC_FormValidations.validateLength(getAiaAddress(), 200))
            {
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
                        "adss.console.mca.local.aa.aiaAddress.ocsp.length");
                obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.local.aa.aiaAddress.ocsp.length"));
                return;
            }

			// Validation for the AIA address, if entered.
			else if (!ASC_Util.isNullOrEmpty(getAiaAddress()))
			{
				if (!ASC_FormValidations.validateUrl(getAiaAddress()))
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
							"adss.console.mca.local.aa.aiaAddress.valid");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.local.aa.aiaAddress.valid"));
					return;
				}
			}

			if (ASC_FormValidations.validateLength(getCaIssuersLdap(), 200))
            {
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
                        "adss.console.mca.local.aa.aiaAddress.caissuer.length");
                obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.local.aa.aiaAddress.caissuer.length"));
                return;
            }

			// Validation for the CA Issuers Address, if entered.
			else if (!ASC_Util.isNullOrEmpty(getCaIssuersLdap()))
			{
				if (!ASC_FormValidations.validateUrl(getCaIssuersLdap()))
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
							"adss.console.mca.local.aa.caIssuersLdap.valid");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.local.aa.caIssuersLdap.valid"));
					return;

				}
			}

			// The CRL interval is required whatever the publishing mode, unlike the publish
			// period, which is required only in one mode.
			if (ASC_Util.isNullOrEmpty(getCrlPublishInterval()))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
						"adss.console.mca.localca.crlgeneration.interval");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.localca.crlgeneration.interval"));
				return;
			}
			// The string form is checked first, so a non-numeric entry such as "abc" stops here
			// with the numeric-required message before Integer.parseInt ever sees it.
			if (!ASC_FormValidations.isValidInteger(getCrlPublishInterval()))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
						"adss.console.mca.localca.crlgeneration.interval.numeric.required");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.localca.crlgeneration.interval.numeric.required"));
				return;
			}
			else if (!ASC_FormValidations.isValidInteger(Integer.parseInt(getCrlPublishInterval())))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
						"adss.console.mca.localca.crlgeneration.interval.numeric.required");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.localca.crlgeneration.interval.numeric.required"));
				return;
			}
			
			// Status presence is checked here, after its length check near the top and before its
			// value check, so a missing status is reported with its own key.
			if (ASC_Util.isNullOrEmpty(getStatus()))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
						"adss.console.mca.localca.status.required");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.localca.status.required"));
				return;
			}
			
			// Certificate Validity Period.
			if(!Arrays.asList(rdo_array).contains(getCertExpiryBeyondAaValidity())){
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
						"adss.console.mca.localca.certificate.validity.settings.error");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.localca.certificate.validity.settings.error"));
				return;
			}

			// Validates the status value entered by the administrator
			if (!ASC_Validation.isValidProfileStatus(getStatus()))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
						"adss.console.mca.localca.valid.status.required");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.localca.valid.status.required"));
				return;
			}
			
			// The certificate key must refer to a service certificate valid for the attribute
			// certificate CRL signing purpose. Its expiry is checked separately after the field
			// checks.
			if (!ASC_Validation.isValidServiceCertificate(ASC_PurposeEnum.ATTRIBUTE_CERTIFICATE_CRL_SIGNING,
					getAaCertificate()))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
						"adss.console.mca.localca.valid.aa.certificate.required");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.localca.valid.aa.certificate.required"));
				return;
			}
			
			// A hash name missing from hash_algo stops validation here, so the length check on the
			// hash name further down only ever sees one of these seven names.
			if(!Arrays.asList(hash_algo).contains(getHashAlgorithm()))			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
						"adss.console.mca.localca.hashalgo.valid.error");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.localca.hashalgo.valid.error"));
				return;
			}

			// CRL Publish Mode validation.
			if (isCrlPublishMode())
			{
				if (ASC_Util.isNullOrEmpty(getCrlPublishPeriod()))
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
							"adss.console.mca.localca.crlgeneration.publish.period");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.localca.crlgeneration.publish.period"));
					return;

				}
				if (!ASC_FormValidations.isValidInteger(getCrlPublishPeriod()))
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
							"adss.console.mca.localca.publish.period.numeric.valid");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.localca.publish.period.numeric.valid"));
					return;
				}
				else if (!ASC_FormValidations.isValidInteger(Integer.parseInt(getCrlPublishPeriod())))
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
							"adss.console.mca.localca.publish.period.numeric.required");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.localca.publish.period.numeric.required"));
					return;
				}
			}

			if (ASC_FormValidations.validateLength(getHashAlgorithm(), 20))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
						"adss.console.mca.localca.hash.algorithm.length");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.localca.hash.algorithm.length"));
				return;
			}
			// The CRL publishing path is only length-checked, against 200, and may be empty.
			if (ASC_FormValidations.validateLength(getCrlPublishingPath(), 200))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
						"adss.console.mca.localca.crlPublishingPath.length");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.localca.crlPublishingPath.length"));
				return;
			}
			
			/**
         * If LDAP CRL publishing or Certificate publishing is enabled then
         * the LDAP Server configuration below is required.
         */
	        if (isLdapPublishCrl() || isPublishCertificate())
	            {

        	// LDAP Server Host validation.
    		if (ASC_Util.isNullOrEmpty(getLdapServerHost()))
    		{
    			// These checks run only when LDAP CRL publishing or certificate publishing is
    			// switched on; otherwise all LDAP connection fields may be empty. Host, port, user
    			// name and password are each required, in that order.
    			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
    					"adss.console.mca.localca.ldapServerHost.required");
    			obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.localca.ldapServerHost.required"));
    			return;
    		}
    		else if (ASC_FormValidations.validateLength(getLdapServerHost(), 200))
    		{
    			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
    					"adss.console.mca.localca.ldapServerHost.length");
    			obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.localca.ldapServerHost.length"));
    			return;
    		}

    		// LDAP Server Port validation.
    		if (ASC_Util.isNullOrEmpty(getLdapServerPort()))
    		{
    			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
    					"adss.console.mca.localca.ldapServerPort.required");
    			obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.localca.ldapServerPort.required"));
    			return;
    		}
    		else if (ASC_FormValidations.validateLength(getLdapServerPort(), 200))
    		{
    			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
    					"adss.console.mca.localca.ldapServerPort.length");
    			obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.localca.ldapServerPort.length"));
    			return;
    		}
    		else if (!ASC_FormValidations.isValidInteger(getLdapServerPort()))
    		{
    			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
    					"adss.console.mca.localca.ldapServerPort.valid");
    			obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.localca.ldapServerPort.valid"));
    			return;
    		}
    		// LDAP Server Username validation.
    		if (ASC_Util.isNullOrEmpty(getLdapUserName()))
    		{
    			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
    					"adss.console.mca.localca.ldapServerUsername.required");
    			obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.localca.ldapServerUsername.required"));
    			return;
    		}
    		else if (ASC_FormValidations.validateLength(getLdapUserName(), 200))
    		{
    			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
    					"adss.console.mca.localca.ldapServerUsername.length");
    			obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.localca.ldapServerUsername.length"));
    			return;
    		}
    		// LDAP Server password validation.
    		if (ASC_Util.isNullOrEmpty(getLdapUserPassword()))
    		{
    			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
    					"adss.console.mca.localca.ldapServerPassword.required");
    			obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.localca.ldapServerPassword.required"));
    			return;
    		}

    	} 
		}
		// Reached after all field checks pass, or directly for any method other than insert or
		// update. Any exception raised in this block is caught below, whether it comes from the
		// injection check, the DAO or certificate parsing.
		try
		{
			// Only the friendly name is passed to the inherited injection check.
			validateInjection(obj_commonAction, new String[] { getAaFriendlyName()});

			// Check that the selected AA certificate is currently valid
			ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.MANAGE_CAS_CONSOLE");
			try
			{

			// The null and empty checks are needed here because methods other than insert and
			// update arrive without the earlier blank-certificate check.
			if (getAaCertificate() != null && !getAaCertificate().equalsIgnoreCase(""))
			{
				// A key that matches no stored service certificate returns null and is quietly
				// skipped, so no date check happens for it.
				ServiceCertificate obj_serviceCertificate = obj_consoleDAO.loadServiceCertificate(getAaCertificate());

				if (obj_serviceCertificate != null)
				{
					// The stored certificate is held in encoded form. ASC_Util.decode turns it
					// into bytes, and the IAIK X509Certificate constructor parses them.
					X509Certificate obj_x509Certificate = new X509Certificate(ASC_Util.decode(obj_serviceCertificate
							.getCertificate()));

					// checkValidity compares the certificate's validity dates with the current
					// time and throws if it has expired or is not yet valid. That exception lands
					// in the outer catch.
					obj_x509Certificate.checkValidity();
				}
			}
			}
			finally
			{
			// Clearing and then closing the session with the same module key used to create the
			// DAO releases it even when loading or parsing failed.
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession("ADSS.Module.MANAGE_CAS_CONSOLE");
			}
		}
		catch (Exception e)
		{
			// The comparison is on the exact class, so only a plain IllegalArgumentException
			// avoids the field error. Every other exception, including subclasses of
			// IllegalArgumentException, marks the AaCertificate field with the expired-certificate
			// message. In every case the exception is also logged.
			if (IllegalArgumentException.class != e.getClass())
				obj_commonAction.addFieldError("AaCertificate", obj_commonAction.getText("managegs.cert.expired"));
			m_objLogManager.logException(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * This method is used to reset the form properties.
	 */
	@Override
	public void reset()
	{
		// Clears the paging state inherited from ASC_CommonForm: zero total pages, page zero and
		// an empty fetch direction.
		setTotalPages(0L);
		setCurrentPageNo(0L);
		setFetchDirection("");
		setStatus(null);
		setDefaultAa(false);
		setAaFriendlyName(null);
		setDescription(null);
		setAaCertificate(null);
		setCrlPublishingPath(null);
		setCrlPublishInterval(null);
		setCdpAddress(null);
		setAiaAddress(null);
		setSelectedAa(null);
		// The hash algorithm goes back to "SHA256" instead of null, so a reset form still passes
		// the hash membership check.
		setHashAlgorithm("SHA256");
		setLdapServerHost(null);
		setLdapServerPort(null);
		setLdapUserName(null);
		setLdapUserPassword(null);
		setLdapDistinguishedName(null);
		setCrlPublishLocationLdap(null);
		setCaIssuersLdap(null);
		setPublishCrl(false);
		setCrlPublishPeriod(null);
		setLdapPublishCrl(false);
		setPublishCertificate(false);
		setCertExpiryBeyondAaValidity(null);
		setCrlPublishMode(false);
		setCrlPublishCertRevocation(false);
		// The last assignment wins, so after reset() the certificate validity setting is
		// NO_CONSTRAINT, an accepted value. All publishing flags end up false, so the LDAP checks
		// do not apply to a reset form.
		setCertExpiryBeyondAaValidity(NO_CONSTRAINT);
		
	}
}

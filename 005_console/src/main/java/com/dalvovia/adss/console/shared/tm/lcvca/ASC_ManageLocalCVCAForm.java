/*
 * Holds the request fields of a console form for managing CV certificate authority entries, and
 * checks them before an insert or update. The constructor clears the editable fields through
 * reset() and tags the form with its module and sub-module ids. validate() first checks the
 * submitted status, id, country and description in a fixed order. It then parses a CV certificate,
 * either from the uploaded file or, on an update with no upload, from the stored record. It
 * reports date-validity problems and any mismatch between the certificate holder's country and the
 * selected country, through the action's error list and the session. getCountryName() turns the
 * stored country code into a display name.
 */
package com.dalvovia.adss.console.shared.tm.lcvca;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.CvTrustedAuthorities;
import com.dalvovia.common.api.cv.certificate.ASC_CVCertificate;
import com.dalvovia.common.api.cv.certificate.ASC_CVCertificateManager;
import com.dalvovia.common.api.cv.certificate.exception.ASC_CVCertificateException;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_MessageBean;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.Locale;

import javax.servlet.http.HttpSession;

/**
 * This class is used for the epassport module to manage certificates of local
 * CVCAs
 */
public class ASC_ManageLocalCVCAForm extends ASC_CommonForm
{

	/**
	 * One logger shared by all instances; validate() writes its certificate, country-mismatch and
	 * failure messages here.
	 */
	private static final ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageLocalCVCAForm.class);
	/**
	 * Outcome names for this form; only their string values are defined here.
	 */
	public static final String	LIST							= "list";
	public static final String	INIT_INSERT						= "initInsert";
	public static final String	INIT_UPDATE						= "initUpdate";
	public static final String	MOVE_TO_LIST					= "moveToList";
	public static final String	VIEW_CERTIFICATE				= "view_certificate";
	public static final String	VIEW_ISSUED_CERT_LIST			= "viewIssuedCvCertList";
	public static final String	LIST_DOMESTIC_CVCA				= "domesticCvcaList";
	public static final String	CVCA_CERT_LIST					= "cvca_cert_list";

	/**
	 * Operation identifiers for insert, update and delete requests on these entries.
	 */
	public static final String	INSERT_OPERATION				= "INSERT_DCV";
	public static final String	UPDATE_OPERATION				= "UPDATE_DCV";
	public static final String	DELETE_OPERATION				= "DELETE_DCV";

	/**
	 * The constructor assigns these two ids to the inherited module fields.
	 */
	public static final String	MODULE_ID						= "ADSS.Module.TRUST_MANAGER";
	public static final String	SUB_MODULE_ID					= "ADSS.Module.TRUST_MANAGER.EPASSPORT_CVCA";

	/**
	 * Option values kept as constants; nothing in this class reads them.
	 */
	public static final String	ISSUE_CERTIFICATE				= "ISSUE_CERTIFICATE";
	public static final String	USE_CA_VALIDITY					= "USE_CA_VALIDITY";
	public static final String	RETURN_ERROR					= "RETURN_ERROR";

	private boolean				defaultCa;
	private String				caFriendlyName;
	private String				caCertificate;
	private boolean				publishCertificate;
	private String				publishCertDirectoryPath;
	/**
	 * reset() sets this to an empty string rather than null, unlike the other string fields it
	 * clears.
	 */
	private String				certExpiryBeyondCaValidity;
	private String				selectedCa;
	private String				selectedCaCertificate;
	private String				currentPage;
	private String				lastPage;
	private String				countryName;

	private String				nextPage;
	private String				previousPage;
	/**
	 * Checked for injection and limited to 50 characters in validate(); on an update with no new
	 * file it is also the key used to load the stored record.
	 */
	private String				id;
	/**
	 * Country code that validate() requires, limits to 5 characters, checks against ISO codes and
	 * compares case-insensitively with the certificate holder's country; getCountryName() also
	 * derives its result from it.
	 */
	private String				country;
	/**
	 * validate() accepts only ACTIVE or INACTIVE here, in any letter case.
	 */
	private String				status;

	private String				certificate;
	private String				linkCertificate;
	private String				description;
	private String				caReference;
	private String				holderReference;
	private String				type;
	private Date				validTo;
	private Date				validFrom;
	private String				readAccessRights;
	private String				chkMode;

	/**
	 * Uploaded certificate file; validate() reads it whole, and null means no file was sent, which
	 * skips the certificate checks on insert.
	 */
	private File				certificateFile;
	private byte[]				certificateBytes;
	private String				certificateFileName;
	private boolean				trustedCertificate;
	private byte[]				preCvcaCertificate;

	/**
	 * reset() runs before the module ids are set, so the form starts with its editable fields
	 * cleared.
	 */
	public ASC_ManageLocalCVCAForm()
	{
		reset();
		m_strModule = MODULE_ID;
		m_strSubModule = SUB_MODULE_ID;
	}

	/**
	 * Clears only the editing fields listed below; id, country, type, dates, selection, paging
	 * fields and certificateFile keep their values across a reset.
	 */
	@Override
	public void reset()
	{
		setStatus(null);
		setDefaultCa(false);
		setCaFriendlyName(null);
		setDescription(null);
		setCaCertificate(null);
		setCertificateBytes(null);
		setPreCvcaCertificate(null);
		setPublishCertificate(false);
		setPublishCertDirectoryPath(null);
		setCertExpiryBeyondCaValidity("");
	}// reset

	/**
	 * @return the status
	 */
	public String getStatus()
	{
		return status;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(String status)
	{
		this.status = status;
	}

	public boolean isDefaultCa()
	{
		return defaultCa;
	}

	public void setDefaultCa(boolean defaultCa)
	{
		this.defaultCa = defaultCa;
	}

	public String getCaFriendlyName()
	{
		return caFriendlyName;
	}

	public void setCaFriendlyName(String caFriendlyName)
	{
		this.caFriendlyName = caFriendlyName;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getCaCertificate()
	{
		return caCertificate;
	}

	public void setCaCertificate(String caCertificate)
	{
		this.caCertificate = caCertificate;
	}

	public boolean isPublishCertificate()
	{
		return publishCertificate;
	}

	public void setPublishCertificate(boolean publishCertificate)
	{
		this.publishCertificate = publishCertificate;
	}

	public String getPublishCertDirectoryPath()
	{
		return publishCertDirectoryPath;
	}

	public void setPublishCertDirectoryPath(String publishCertDirectoryPath)
	{
		this.publishCertDirectoryPath = publishCertDirectoryPath;
	}

	public String getCertExpiryBeyondCaValidity()
	{
		return certExpiryBeyondCaValidity;
	}

	public void setCertExpiryBeyondCaValidity(String certExpiryBeyondCaValidity)
	{
		this.certExpiryBeyondCaValidity = certExpiryBeyondCaValidity;
	}

	public String getSelectedCa()
	{
		return selectedCa;
	}

	public void setSelectedCa(String selectedCa)
	{
		this.selectedCa = selectedCa;
	}

	public String getSelectedCaCertificate()
	{
		return selectedCaCertificate;
	}

	public void setSelectedCaCertificate(String selectedCaCertificate)
	{
		this.selectedCaCertificate = selectedCaCertificate;
	}

	/**
	 * @return the currentPage
	 */
	public String getCurrentPage()
	{
		return currentPage;
	}

	/**
	 * @param currentPage the currentPage
	 */
	public void setCurrentPage(String currentPage)
	{
		this.currentPage = currentPage;
	}

	/**
	 * @return the lastPage
	 */
	public String getLastPage()
	{
		return lastPage;
	}

	/**
	 * @param lastPage the lastPage to set
	 */
	public void setLastPage(String lastPage)
	{
		this.lastPage = lastPage;
	}

	/**
	 * @return the nextPage
	 */
	public String getNextPage()
	{
		return nextPage;
	}

	/**
	 * @param nextPage the nextPage
	 */
	public void setNextPage(String nextPage)
	{
		this.nextPage = nextPage;
	}

	/**
	 * @return the previousPage
	 */
	public String getPreviousPage()
	{
		return previousPage;
	}

	/**
	 * @param previousPage the previousPage
	 */
	public void setPreviousPage(String previousPage)
	{
		this.previousPage = previousPage;
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getCountry()
	{
		return country;
	}

	public void setCountry(String country)
	{
		this.country = country;
	}

	public String getCertificate()
	{
		return certificate;
	}

	public void setCertificate(String certificate)
	{
		this.certificate = certificate;
	}

	public String getLinkCertificate()
	{
		return linkCertificate;
	}

	public void setLinkCertificate(String linkCertificate)
	{
		this.linkCertificate = linkCertificate;
	}

	public String getCaReference()
	{
		return caReference;
	}

	public void setCaReference(String caReference)
	{
		this.caReference = caReference;
	}

	public String getHolderReference()
	{
		return holderReference;
	}

	public void setHolderReference(String holderReference)
	{
		this.holderReference = holderReference;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public Date getValidTo()
	{
		return validTo;
	}

	public void setValidTo(Date validTo)
	{
		this.validTo = validTo;
	}

	public Date getValidFrom()
	{
		return validFrom;
	}

	public void setValidFrom(Date validFrom)
	{
		this.validFrom = validFrom;
	}

	public String getChkMode()
	{
		return chkMode;
	}

	public void setChkMode(String chkMode)
	{
		this.chkMode = chkMode;
	}

	/**
	 * @return the certificateFile
	 */
	public File getCertificateFile()
	{
		return certificateFile;
	}

	/**
	 * @param certificateFile the certificateFile to set
	 */
	public void setCertificateFile(File certificateFile)
	{
		this.certificateFile = certificateFile;
	}

	public byte[] getCertificateBytes()
	{
		return certificateBytes;
	}

	public void setCertificateBytes(byte[] certificateBytes)
	{
		this.certificateBytes = certificateBytes;
	}

	public String getCertificateFileName()
	{
		return certificateFileName;
	}

	public void setCertificateFileName(String certificateFileName)
	{
		this.certificateFileName = certificateFileName;
	}

	public boolean isTrustedCertificate()
	{
		return trustedCertificate;
	}

	public void setTrustedCertificate(boolean trustedCertificate)
	{
		this.trustedCertificate = trustedCertificate;
	}

	public byte[] getPreCvcaCertificate()
	{
		return preCvcaCertificate;
	}

	public void setPreCvcaCertificate(byte[] preCvcaCertificate)
	{
		this.preCvcaCertificate = preCvcaCertificate;
	}

	/** Getter for property readAccessRights */
	public String getReadAccessRights()
	{
		return readAccessRights;
	}

	/** Setter for property readAccessRights */
	public void setReadAccessRights(String readAccessRights)
	{
		this.readAccessRights = readAccessRights;
	}

	/**
	 * Validates the form fields for insert and update requests and checks that
	 * the CV certificate's holder country matches the selected country.
	 */
	public void validate(ASC_CommonAction obj_commonAction, HttpSession session)
	{
		try
		{
			// Runs before the method check, so the id is screened on every request, not only on
			// insert and update.
			validateInjection(obj_commonAction, new String[]
			{ id });			
			ASC_MessageBean obj_messages;
			String str_errorMessage;
			ASC_CVCertificate ob_cvCert = null;
			// Only the exact method names "insert" and "update" go on; a null, empty or other
			// method returns with nothing reported.
			if (getMethod() == null || getMethod().equals("") || !(getMethod().equals("insert") | getMethod().equals("update")))
			{
				return;
			}
			
			// Each failed field check records the message key in the session as a warning and adds
			// the same text as an action error, then returns, so only the first failure is shown.
			if (ASC_Util.isNullOrEmpty(getStatus()))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "foreign.cvca.status");
				obj_commonAction.addActionError(obj_commonAction.getText("foreign.cvca.status"));
				return;
			}
			else if (!ASC_Util.isNullOrEmpty(getStatus()) && !getStatus().equalsIgnoreCase("ACTIVE") && !getStatus().equalsIgnoreCase("INACTIVE"))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "foreign.cvca.status");
				obj_commonAction.addActionError(obj_commonAction.getText("foreign.cvca.status"));
				return;
			}
			else if (!ASC_Util.isNullOrEmpty(getStatus()) && ASC_FormValidations.validateLength(getStatus(), 20))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "foreign.cvca.status.length");
				obj_commonAction.addActionError(obj_commonAction.getText("foreign.cvca.status.length"));
				return;
			}

			if (ASC_Util.isNullOrEmpty(getId()))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "foreign.cvca.friendlyName");
				obj_commonAction.addActionError(obj_commonAction.getText("foreign.cvca.friendlyName"));
				return;
			}
			else if (ASC_FormValidations.validateLength(getId(), 50))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "foreign.cvca.friendlyName.length");
				obj_commonAction.addActionError(obj_commonAction.getText("foreign.cvca.friendlyName.length"));
				return;
			}

			if (ASC_Util.isNullOrEmpty(getCountry()))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "foreign.cvca.country.select");
				obj_commonAction.addActionError(obj_commonAction.getText("foreign.cvca.country.select"));
				return;
			}
			else if (ASC_FormValidations.validateLength(getCountry(), 5))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "foreign.cvca.country.length");
				obj_commonAction.addActionError(obj_commonAction.getText("foreign.cvca.country.length"));
				return;
			}
			else if (!ASC_FormValidations.isValidISOCountry(getCountry()))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "foreign.cvca.country.invalid");
				obj_commonAction.addActionError(obj_commonAction.getText("foreign.cvca.country.invalid"));
			}
			
			else if (!ASC_Util.isNullOrEmpty(getDescription()) && ASC_FormValidations.validateLength(getDescription(), 500))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "foreign.cvca.description.length");
				obj_commonAction.addActionError(obj_commonAction.getText("foreign.cvca.description.length"));
				return;
			}

			// On insert, a missing file ends validation without error, and an empty file skips
			// parsing entirely.
			if (getMethod().equalsIgnoreCase("insert"))
			{
				if (getCertificateFile() == null)
				{
					return;
				}
								
				byte[] bytes_fileCertificate = Files.readAllBytes(getCertificateFile().toPath());			
				if (bytes_fileCertificate.length > 0)
				{
					ob_cvCert = ASC_CVCertificateManager.getInstance().parseCertificate(bytes_fileCertificate);
					try
					{
						// Error code "90002" adds the not-yet-valid message and "90001" the
						// expired one; any other code is ignored, and in every case the country
						// check still follows.
						ob_cvCert.checkValidity();
					}
					catch (ASC_CVCertificateException e)
					{
						if (e.getErrorCode().equalsIgnoreCase("90002"))
						{
							obj_commonAction.addActionError(obj_commonAction.getText("foreign.cvca.certificate.notyetvalid"));
							m_objLogManager.logInfo("The certificate has a future valid from date");
						}
						else if (e.getErrorCode().equalsIgnoreCase("90001"))
						{
							m_objLogManager.logException("Expired Certificate Selected", e);
							obj_commonAction.addActionError(obj_commonAction.getText("foreign.cvca.certificate.expired"));
						}

					}
					// Country mismatch: the template's SELECTED_COUNTRY and EXPECTED_COUNTRY are
					// replaced with names from the action's country map, e.g. selected "DE"
					// against holder "FR" gives both country names. A code missing from the map
					// makes toString() throw, which the outer catch turns into the generic failure
					// message.
					if (!ob_cvCert.getHolderReference().getCountry().equalsIgnoreCase(getCountry()))
					{
						str_errorMessage = obj_commonAction.getText("foreign.cvca.certificate.country.invalid").replace("SELECTED_COUNTRY", obj_commonAction.getCountriesMap().get(getCountry()).toString())
								.replace("EXPECTED_COUNTRY", obj_commonAction.getCountriesMap().get(ob_cvCert.getHolderReference().getCountry()).toString());
						m_objLogManager.logError(str_errorMessage);
						// This message is placed in the session as a ready-built bean under
						// "warning_message", rather than by key as in the field checks above.
						obj_messages = new ASC_MessageBean();
						obj_messages.setMessageType("WARNING_MESSAGE");
						obj_messages.setMessage(str_errorMessage);
						session.setAttribute("warning_message", obj_messages);
						obj_commonAction.addActionError(str_errorMessage);
						return;
					}
				}
				return;
			}
			else if (!getMethod().equals("update"))
			{
				return;
			}

			// Update with no new upload: the stored certificate for this id is parsed and only its
			// holder country is compared; its validity dates are not checked.
			if (getCertificateFile() == null)
			{

				ASC_ConsoleDAO obj_dao = null;
				try
				{
					obj_dao = new ASC_ConsoleDAO("ADSS.Module.MANAGE_CAS_CONSOLE");
					CvTrustedAuthorities obj_foreignCVCA = obj_dao.getForeignCvca(id);
					ob_cvCert = ASC_CVCertificateManager.getInstance().parseCertificate(obj_foreignCVCA.getCertificate());
					if (!ob_cvCert.getHolderReference().getCountry().equalsIgnoreCase(getCountry()))
					{
						str_errorMessage = obj_commonAction.getText("foreign.cvca.certificate.country.invalid").replace("SELECTED_COUNTRY", obj_commonAction.getCountriesMap().get(getCountry()).toString())
								.replace("EXPECTED_COUNTRY", obj_commonAction.getCountriesMap().get(ob_cvCert.getHolderReference().getCountry()).toString());
						m_objLogManager.logError(str_errorMessage);
						obj_messages = new ASC_MessageBean();
						obj_messages.setMessageType("WARNING_MESSAGE");
						obj_messages.setMessage(str_errorMessage);
						session.setAttribute("warning_message", obj_messages);
						obj_commonAction.addActionError(str_errorMessage);
					}
				}
				catch (Exception e)
				{
					obj_commonAction.addActionError(obj_commonAction.getText("foreign.cvca.failed.to.validate.form"));
					m_objLogManager.logException("Failed to validate form attribute", e);
				}
				finally
				{
					// The DAO session is closed with the same module id used to open it, and only
					// when the DAO was created.
					if (obj_dao != null)
					{
						obj_dao.closeSession("ADSS.Module.MANAGE_CAS_CONSOLE");
					}
				}
				return;
			}
			// Update with a new file follows the insert checks, except that an empty file leaves
			// ob_cvCert null and so skips the country check too.
			byte[] bytes_fileCertificate = Files.readAllBytes(getCertificateFile().toPath());

			if (bytes_fileCertificate.length > 0)
			{
				ob_cvCert = ASC_CVCertificateManager.getInstance().parseCertificate(bytes_fileCertificate);
				try
				{
					ob_cvCert.checkValidity();
				}
				catch (ASC_CVCertificateException e)
				{
					if (e.getErrorCode().equalsIgnoreCase("90002"))
					{
						obj_commonAction.addActionError(obj_commonAction.getText("foreign.cvca.certificate.notyetvalid"));
						m_objLogManager.logInfo("The certificate has a future valid from date");
					}
					else if (e.getErrorCode().equalsIgnoreCase("90001"))
					{
						m_objLogManager.logException("Expired Certificate Selected", e);
						obj_commonAction.addActionError(obj_commonAction.getText("foreign.cvca.certificate.expired"));
					}
				}
			}

			if (ob_cvCert != null)
			{
				if (!ob_cvCert.getHolderReference().getCountry().equalsIgnoreCase(getCountry()))
				{
					str_errorMessage = obj_commonAction.getText("foreign.cvca.certificate.country.invalid").replace("SELECTED_COUNTRY", obj_commonAction.getCountriesMap().get(getCountry()).toString())
							.replace("EXPECTED_COUNTRY", obj_commonAction.getCountriesMap().get(ob_cvCert.getHolderReference().getCountry()).toString());
					m_objLogManager.logError(str_errorMessage);
					obj_messages = new ASC_MessageBean();
					obj_messages.setMessageType("WARNING_MESSAGE");
					obj_messages.setMessage(str_errorMessage);
					session.setAttribute("warning_message", obj_messages);
					obj_commonAction.addActionError(str_errorMessage);
					return;
				}
			}			
		}
		catch (Exception e)
		{
			obj_commonAction.addActionError(obj_commonAction.getText("foreign.cvca.failed.to.validate.form"));
			m_objLogManager.logException(e.getLocalizedMessage(), e);
		}
	}// validate


	
	/**
	 * Stores the given name, but getCountryName() does not read this field; it always derives the
	 * name from country.
	 */
	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}
	
	public String getCountryName() {
		// Returns null when no country code is set.
		if(country == null)
			return null;
		// A Locale with an empty language and the country code yields the country's name in the
		// JVM's default locale, e.g. "FR" gives "France" when the default locale is English.
		Locale l = new Locale("",country);
		return l.getDisplayCountry();
	}
}

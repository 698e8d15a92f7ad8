/*
 * Form bean for the console page that lists, adds and edits foreign CVCA trust entries. It carries
 * search filters, the entry's fields, pagination values and an uploaded certificate file.
 * validate() runs only for the insert and update pages. It first checks status, id, country and
 * description. It then parses a certificate, either the uploaded file or, on update without a
 * file, the stored one. It checks the certificate's validity period and that its holder reference
 * country matches the selected country. Each failure is reported as an action error on the calling
 * action, and most also put a warning message in the session.
 */
package com.dalvovia.adss.console.shared.tm.rfcvca;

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
import java.util.Objects;

import javax.servlet.http.HttpSession;

/**
 * Extends the common console form; getMethod(), validateInjection() and reset() come from that
 * base class.
 */
public class ASC_ManageForeignCvcaActionForm extends ASC_CommonForm 
{

	/**
	 * One logger shared by every instance; validate() logs certificate and country mismatches
	 * through it.
	 */
	private static final ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageForeignCvcaActionForm.class);

	/**
	 * Search filters entered on the list page; validate() does not read them.
	 */
	private String	 searchStatus;
	private String	 searchCountryName;
	private String	 searchCreatedAt;
	private String	 searchUpdatedAt;
	private String 	 countryName;
	public static final String MODULE_ID 				= "ADSS.Module.TRUST_MANAGER";
	public static final String SUBMODULE_ID 			= "ADSS.Module.TRUST_MANAGER.EPASSPORT_CVCA";
	public static final String REGISTER_FOREIGN_CVCA_LIST_KEY 			= "foreignCvcaList";
	public static final String CVCA_CERTIFICATES_LIST_KEY 			= "cvcaCertificatesList";
	public static final String COUNTIRES_TWO_ALPHA_CODES_LIST_KEY 		= "countriesTwoAlphaCode";
	public static final String INSERT_OPERATION 					= "INSERT_FCV";
	public static final String UPDATE_OPERATION =  "UPDATE_FCV";
	public static final String DELETE_OPERATION =  "DELETE_FCV";
	public static final String LIST = "list";	
	public static final String INSERT_PAGE =  "insert";
	public static final String UPDATE_PAGE =  "update";
	/**
	 * Used by validate() as the entry id: it goes through the injection check, must be non-empty,
	 * gets a length check, and is the key for loading the stored entry on update.
	 */
	private String	id = null;
	private String	country;
	private String	status;
	private String certificate;
	private String	linkCertificate;
	private String description;
	private String	caReference;
	private String holderReference;
	private String type;
	private Date	 validTo;
	private Date	 validFrom;
	private String chkMode;
	
	/*** Used for pagination ***/
	private String	currentPage;	
	private String	lastPage;	
	private String	nextPage;	
	private String	previousPage;
	/*** end of pagination ***/
	

	private File		certificateFile;
	/**
	 * Raw certificate content fields held for the page; validate() reads certificateFile directly
	 * and does not fill these.
	 */
	private byte[]		certificateBytes;
	private String		certificateFileName;

	/**
	 * Page state for the certificate; validate() neither reads nor writes these two fields.
	 */
	private boolean		trustedCertificate;
	private byte[]		preCvcaCertificate;
	private String readAccessRights;

	/**
	 * reset() is called first, and the module and submodule ids are set after it, so they hold
	 * these constants once construction ends.
	 */
	public ASC_ManageForeignCvcaActionForm()
	{
		reset();
		m_strModule = MODULE_ID;
		m_strSubModule = SUBMODULE_ID;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCertificate() {
		return certificate;
	}

	public String getLinkCertificate() {
		return linkCertificate;
	}

	public void setLinkCertificate(String linkCertificate) {
		this.linkCertificate = linkCertificate;
	}
	
	public void setCertificate(String certificate) {
		this.certificate = certificate;
	}
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSearchStatus() {
		return searchStatus;
	}

	public void setSearchStatus(String searchStatus) {
		this.searchStatus = searchStatus;
	}

	public String getSearchCountryName() {
		return searchCountryName;
	}

	public String getSearchCreatedAt() {
		return searchCreatedAt;
	}

	public void setSearchCreatedAt(String searchCreatedAt) {
		this.searchCreatedAt = searchCreatedAt;
	}

	public String getSearchUpdatedAt() {
		return searchUpdatedAt;
	}

	public void setSearchUpdatedAt(String searchUpdatedAt) {
		this.searchUpdatedAt = searchUpdatedAt;
	}

	public void setSearchCountryName(String searchCountryName) {
		this.searchCountryName = searchCountryName;
	}
	
	public File getCertificateFile() {
		return certificateFile;
	}

	public void setCertificateFile(File certificateFile) {
		this.certificateFile = certificateFile;
	}

	public byte[] getCertificateBytes() {
		return certificateBytes;
	}

	public void setCertificateBytes(byte[] certificateBytes) {
		this.certificateBytes = certificateBytes;
	}

	public String getCertificateFileName() {
		return certificateFileName;
	}

	public void setCertificateFileName(String certificateFileName) {
		this.certificateFileName = certificateFileName;
	}

	public boolean isTrustedCertificate() {
		return trustedCertificate;
	}

	public void setTrustedCertificate(boolean trustedCertificate) {
		this.trustedCertificate = trustedCertificate;
	}

	public byte[] getPreCvcaCertificate() {
		return preCvcaCertificate;
	}

	public void setPreCvcaCertificate(byte[] preCvcaCertificate) {
		this.preCvcaCertificate = preCvcaCertificate;
	}
	

	public String getCaReference() {
		return caReference;
	}

	public void setCaReference(String caReference) {
		this.caReference = caReference;
	}

	public String getHolderReference() {
		return holderReference;
	}

	public void setHolderReference(String holderReference) {
		this.holderReference = holderReference;
	}
	
	public Date getValidTo() {
		return validTo;
	}

	public void setValidTo(Date validTo) {
		this.validTo = validTo;
	}

	public Date getValidFrom() {
		return validFrom;
	}

	public void setValidFrom(Date validFrom) {
		this.validFrom = validFrom;
	}


	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getChkMode() {
		return chkMode;
	}

	public void setChkMode(String chkMode) {
		this.chkMode = chkMode;
	}

	public String getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(String currentPage) {
		this.currentPage = currentPage;
	}

	public String getLastPage() {
		return lastPage;
	}

	public void setLastPage(String lastPage) {
		this.lastPage = lastPage;
	}

	public String getNextPage() {
		return nextPage;
	}

	public void setNextPage(String nextPage) {
		this.nextPage = nextPage;
	}

	public String getPreviousPage() {
		return previousPage;
	}

	public void setPreviousPage(String previousPage) {
		this.previousPage = previousPage;
	}

	public String getReadAccessRights() {
		return readAccessRights;
	}

	public void setReadAccessRights(String readAccessRights) {
		this.readAccessRights = readAccessRights;
	}


	public void validate(ASC_CommonAction obj_commonAction, HttpSession session)
	{
		try
		{
			// Runs before the method gate below, so the id goes through the injection check on
			// every call, including list and search requests.
			validateInjection(obj_commonAction, new String[] { id });
			ASC_CVCertificate ob_cvCert = null;
			// A missing or empty method means no page submission, so nothing further is checked.
			if(getMethod() == null || getMethod().equals(""))
			{
				return;
			}
	
			// Only the insert and update pages are validated, and this match is case-sensitive.
			// The later equalsIgnoreCase test on INSERT_PAGE therefore sees only the exact value.
			if(!getMethod().equals(INSERT_PAGE) && !getMethod().equals(UPDATE_PAGE))
			{
				return;
			}
			
			// Status is required and is compared case-insensitively against ACTIVE and INACTIVE,
			// so "active" passes while "ENABLED" gets the same warning as an empty value.
			if(ASC_Util.isNullOrEmpty(getStatus()))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "foreign.cvca.status");
				obj_commonAction.addActionError(obj_commonAction.getText("foreign.cvca.status"));
				return;
			}
			else if(!ASC_Util.isNullOrEmpty(getStatus()) && !(getStatus().equalsIgnoreCase("ACTIVE") 
				|| getStatus().equalsIgnoreCase("INACTIVE")))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "foreign.cvca.status");
				obj_commonAction.addActionError(obj_commonAction.getText("foreign.cvca.status"));
				return;
			}
			else if(!ASC_Util.isNullOrEmpty(getStatus()) && ASC_FormValidations.validateLength(getStatus(), 20))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "foreign.cvca.status.length");
				obj_commonAction.addActionError(obj_commonAction.getText("foreign.cvca.status.length"));
			}
			else if(ASC_Util.isNullOrEmpty(getId()))
			{
				// Each failure sets a session warning and an action error with the same message
				// key, so the page can show it both ways.
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "foreign.cvca.friendlyName");
				obj_commonAction.addActionError(obj_commonAction.getText("foreign.cvca.friendlyName"));
			}
			else if(ASC_FormValidations.validateLength(getId(), 50))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "foreign.cvca.friendlyName.length");
				obj_commonAction.addActionError(obj_commonAction.getText("foreign.cvca.friendlyName.length"));
			}
			else if(ASC_Util.isNullOrEmpty(getCountry()))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "foreign.cvca.country.select");
				obj_commonAction.addActionError(obj_commonAction.getText("foreign.cvca.country.select"));
			}
			else if(ASC_FormValidations.validateLength(getCountry(), 5))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "foreign.cvca.country.length");
				obj_commonAction.addActionError(obj_commonAction.getText("foreign.cvca.country.length"));
			}
			else if(!ASC_FormValidations.isValidISOCountry(getCountry()))
			{
				// Country goes through the empty check, the length check against 5 and then the
				// ISO check, in that order; only the first failing check in the chain is reported.
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "foreign.cvca.country.invalid");
				obj_commonAction.addActionError(obj_commonAction.getText("foreign.cvca.country.invalid"));
			}
			else if(!ASC_Util.isNullOrEmpty(getDescription()))
			{
				// Description is optional. Only a non-empty value is length-checked against 500,
				// and this branch returns on failure.
				if(ASC_FormValidations.validateLength(getDescription(), 500))
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "foreign.cvca.description.length");
					obj_commonAction.addActionError(obj_commonAction.getText("foreign.cvca.description.length"));
					return;
				}
			}
			if (getMethod().equalsIgnoreCase(INSERT_PAGE))
			{
				// On insert a certificate upload is mandatory; without a file the method stops
				// here.
				if(getCertificateFile() == null) 
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "foreign.cvca.certificate.select");
					obj_commonAction.addActionError(obj_commonAction.getText("foreign.cvca.certificate.select"));
					return;
				}
				
				// The whole upload is read into memory. A read failure goes to the outer catch,
				// which logs it and adds an action error.
				byte[] bytes_fileCertificate = Files.readAllBytes(getCertificateFile().toPath());
			// An empty file is rejected as if no certificate had been selected.
			if (bytes_fileCertificate.length == 0)
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "foreign.cvca.certificate.select");
				obj_commonAction.addActionError(obj_commonAction.getText("foreign.cvca.certificate.select"));
				return;
			}
			if (bytes_fileCertificate.length > 0 )
			{
				// Parses the uploaded bytes as a CV certificate. A parse failure is not caught
				// locally and falls to the outer catch, which gives the generic form-validation
				// error.
				ob_cvCert = ASC_CVCertificateManager.getInstance().parseCertificate(bytes_fileCertificate);
				try
				{
					// The error code decides between the not-yet-valid and expired messages.
					// Either way only an action error is added and execution continues to the
					// country check.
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
				// The certificate's holder reference country must equal the selected country,
				// ignoring case. For example, selecting "FR" for a certificate whose holder
				// country is "DE" fails here.
				if (!ob_cvCert.getHolderReference().getCountry().equalsIgnoreCase(getCountry()))
				{
					// The placeholders are replaced with display names from the countries map. A
					// code missing from the map is shown as the code itself.
					String str_errorMessage = obj_commonAction.getText ("foreign.cvca.certificate.country.invalid").replace("SELECTED_COUNTRY", Objects.toString(obj_commonAction.getCountriesMap().get(getCountry()), getCountry())).replace("EXPECTED_COUNTRY", Objects.toString(obj_commonAction.getCountriesMap().get(ob_cvCert.getHolderReference().getCountry()), ob_cvCert.getHolderReference().getCountry()));
					m_objLogManager.logError(str_errorMessage);
					ASC_MessageBean obj_messages = new ASC_MessageBean ();
					obj_messages.setMessageType("WARNING_MESSAGE");
					obj_messages.setMessage(str_errorMessage);
					// The message bean under "warning_message" carries the already built text,
					// unlike the other warnings, which are set by message key.
					session.setAttribute("warning_message", obj_messages);
					obj_commonAction.addActionError(str_errorMessage);
					return;
				}
			}
			}
			else if (getMethod().equals(UPDATE_PAGE))
			{
				// On update a new file is optional. With no file, the stored certificate for this
				// id is loaded and its country is checked against the selected one instead.
				if(getCertificateFile() == null) 
				{
					ASC_ConsoleDAO obj_dao = null;
					try
					{
						// The DAO is opened for the CAS console module, and the finally block
						// closes the session with the same module id.
						obj_dao = new ASC_ConsoleDAO ("ADSS.Module.MANAGE_CAS_CONSOLE");
						CvTrustedAuthorities obj_foreignCVCA = obj_dao.getForeignCvca(id);
						ob_cvCert = ASC_CVCertificateManager.getInstance().parseCertificate(obj_foreignCVCA.getCertificate());
						// A matching country ends validation with no errors for an update that
						// keeps the stored certificate.
						if (ob_cvCert.getHolderReference().getCountry().equalsIgnoreCase(getCountry()))
						{
							return;
						}
						String str_errorMessage = obj_commonAction.getText ("foreign.cvca.certificate.country.invalid").replace("SELECTED_COUNTRY", obj_commonAction.getCountriesMap().get(getCountry()).toString()).replace("EXPECTED_COUNTRY", obj_commonAction.getCountriesMap().get(ob_cvCert.getHolderReference().getCountry()).toString());
						m_objLogManager.logError(str_errorMessage);
						ASC_MessageBean obj_messages = new ASC_MessageBean ();
						obj_messages.setMessageType("WARNING_MESSAGE");
						obj_messages.setMessage(str_errorMessage);
						session.setAttribute("warning_message", obj_messages);
						obj_commonAction.addActionError(str_errorMessage);
						return;
					}
					catch(Exception e)
					{
						obj_commonAction.addActionError(obj_commonAction.getText("foreign.cvca.failed.to.validate.form"));
						m_objLogManager.logException("Failed to validate form attribute", e);
						return;
					}
					finally
					{
						// The DAO is closed on every exit from the block, including the early
						// returns and the catch.
						if (obj_dao != null)
						{
							obj_dao.closeSession("ADSS.Module.MANAGE_CAS_CONSOLE");
						}
					}
				}
				// Reached only when a new file was uploaded on update; the stored certificate is
				// not consulted in this path.
				byte[] bytes_fileCertificate = Files.readAllBytes(getCertificateFile().toPath());
				// Unlike insert, an empty upload here is not rejected. The parse is skipped and
				// the cert stays null.
				if (bytes_fileCertificate.length > 0 )
				{
			
					// Same parse and validity handling as on insert. Validity errors are recorded
					// but do not stop the country check below.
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
									
				// A null certificate here comes from an empty uploaded file; validation then ends
				// without a certificate or country error.
				if (ob_cvCert == null)
				{
					return;
				}
				
				// check if holder reference country and selected country should match
				if (ob_cvCert.getHolderReference().getCountry().equalsIgnoreCase(getCountry()))
				{
					return;
				}
			
				String str_errorMessage = obj_commonAction.getText ("foreign.cvca.certificate.country.invalid").replace("SELECTED_COUNTRY", obj_commonAction.getCountriesMap().get(getCountry()).toString()).replace("EXPECTED_COUNTRY", obj_commonAction.getCountriesMap().get(ob_cvCert.getHolderReference().getCountry()).toString());
				m_objLogManager.logError(str_errorMessage);
				ASC_MessageBean obj_messages = new ASC_MessageBean ();
				obj_messages.setMessageType("WARNING_MESSAGE");
				obj_messages.setMessage(str_errorMessage);
				session.setAttribute("warning_message", obj_messages);
				obj_commonAction.addActionError(str_errorMessage);
				return;
			}
		}
		catch(Exception e)
		{
			// Catches anything not handled above, such as file read or certificate parse failures.
			// It adds one generic error and logs the exception with its message.
			obj_commonAction.addActionError(obj_commonAction.getText("foreign.cvca.failed.to.validate.form"));
			m_objLogManager.logException(e.getLocalizedMessage(), e);
		}
	}


	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public String getCountryName() {
		// The display name is derived from country and not from the countryName field set by the
		// setter. It is built through a Locale with that region code and shown in the JVM default
		// locale, so "DE" gives "Germany" under an English default.
		if (country == null)
			
		{return null;}
		Locale l = new Locale("", country);
		return l.getDisplayCountry();
	}

}

/*
 * Holds the request data of the console's system-user management screen: the user's own fields, a
 * separate set of search criteria, paging state inherited from ASC_CommonForm and an uploaded
 * certificate file. The constructor sets the access-control module ids and calls reset, so a new
 * form starts with blank text fields and zeroed paging. validate checks the uploaded certificate
 * or, when no file is present, the typed fields in a fixed order. It reports each problem as an
 * action error on the given ASC_CommonAction and as a warning message stored in a session.
 */
package com.dalvovia.adss.console.shared.ac;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_Validation;
import com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import iaik.x509.X509Certificate;

import java.io.File;
import java.nio.file.Files;
import java.security.cert.CertificateExpiredException;

import javax.servlet.http.HttpSession;

public class ASC_ManageSystemUserForm extends ASC_CommonForm
{
	private static final long serialVersionUID = 4130458738542189661L;

	/**
	 * Instance logger, used only by the outer catch in validate to record the exception before the
	 * generic error is added.
	 */
	ASC_LogManager m_logger = new ASC_LogManager(this.getClass());

	private String firstName = null;
	private String lastName = null;
	private String operatorID = null;

	private String searchOperatorID;
	private String searchFirstName;
	private String searchLastName;
	private String searchStatus;
	private String searchSelectedRole;

	private String emailAddress = null;
	private String mobileNo = null;
	private String status = null;
	/**
	 * certificate is the uploaded file that validate reads; certificateFileName and
	 * operatorCertificate are string properties that this class only stores and returns.
	 */
	private File certificate;
	private String certificateFileName;
	private String operatorCertificate;
	private String selectedRole = null;
	private String certificateStatus = null;
	private String id = null;
	private String roleName = null;
	/**
	 * Kept as the string "FALSE" rather than a boolean; reset restores the same value.
	 */
	private String resetCertificate = "FALSE";

	public static final String MODULE_ID = "ADSS.Module.ACCESS_CONTROL";
	public static final String SUB_MODULE_ID = "ADSS.SubModule.ACCESS_CONTROL.SYSTEM_USERS";
	public static final String INSERT = "INSERT";
	public static final String UPDATE = "UPDATE";
	public static final String DELETE = "DELETE";
	public static final String DELETED = "DELETED";
	public static final String SYSTEM_USERS_LIST_KEY = "systemUsersList";
	public static final String ROLES_LIST_KEY = "rolesList";
	/**
	 * Backing field for the alertType property exposed by getAlertType and setAlertType; the field
	 * name differs from the property name.
	 */
	private String getAlerts = null;
	/**
	 * Limits passed to ASC_FormValidations.validateLength in validate, where a true result is
	 * reported as that field's length error. Example: a 60-character first name is checked against
	 * FIRSTNAME_DB_LENGTH of 50, and a true result adds adss.console.ac.mo.firstname.length.
	 */
	public static final Integer STATUS_DB_LENGTH = 20;
	public static final Integer FIRSTNAME_DB_LENGTH = 50;
	public static final Integer LASTNAME_DB_LENGHT = 50;
	public static final Integer EMAIL_DB_LENGTH = 50;
	public static final Integer MOBILENO_DB_LENGTH = 30;
	public static final Integer OPERATORID_DB_LENGHT = 50;
	public static final Integer ROLE_DB_LENGHT = 50;

	/**
	 * Sets the inherited module ids to the access-control system-users values, then calls reset so
	 * the fields start at their blank defaults rather than the nulls of their declarations.
	 */
	public ASC_ManageSystemUserForm() {
		m_strModule = MODULE_ID;
		m_strSubModule = SUB_MODULE_ID;
		reset();
	}

	public String getAlertType() {
		return getAlerts;
	}
	
	public void setAlertType(String a_alertType)
	{
		this.getAlerts = a_alertType;
	}

	public void setFirstName(String a_firstName)
	{
		this.firstName = a_firstName;
	}

	public void setLastName(String a_lastName)
	{
		this.lastName = a_lastName;
	}

	public void setOperatorID(String a_operatorID)
	{
		this.operatorID = a_operatorID;
	}

	public void setEmailAddress(String a_emailAddress)
	{
		this.emailAddress = a_emailAddress;
	}

	public void setMobileNo(String a_mobileNo)
	{
		this.mobileNo = a_mobileNo;
	}

	public void setStatus(String a_status)
	{
		this.status = a_status;
	}

	public void setCertificate(File a_fileCertificate)
	{
		this.certificate = a_fileCertificate;
	}

	public void setCertificateFileName(String a_fileCertificateFileName) {
		this.certificateFileName = a_fileCertificateFileName;
	}

	public void setOperatorCertificate(String a_operatorCertificate) {
		this.operatorCertificate = a_operatorCertificate;
	}

	public void setSelectedRole(String selectedRole) {
		this.selectedRole = selectedRole;
	}

	public void setCertificateStatus(String certificateStatus) {
		this.certificateStatus = certificateStatus;
	}

	public void setId(String a_id) {
		this.id = a_id;
	}

	public String getFirstName() {
		return this.firstName;
	}

	public String getLastName() {
		return this.lastName;
	}

	public String getOperatorID() {
		return this.operatorID;
	}

	public String getEmailAddress() {
		return this.emailAddress;
	}

	public String getMobileNo() {
		return this.mobileNo;
	}

	public String getStatus() {
		return this.status;
	}

	public File getCertificate() {
		return this.certificate;
	}

	public String getCertificateFileName() {
		return this.certificateFileName;
	}

	public String getOperatorCertificate() {
		return this.operatorCertificate;
	}

	public String getSelectedRole() {
		return this.selectedRole;
	}

	public String getCertificateStatus() {
		return this.certificateStatus;
	}

	public String getId() {
		return this.id;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getResetCertificate() {
		return resetCertificate;
	}

	public void setResetCertificate(String resetCertificate) {
		this.resetCertificate = resetCertificate;
	}

	public String getSearchOperatorID() {
		return searchOperatorID;
	}

	public void setSearchOperatorID(String searchOperatorID) {
		this.searchOperatorID = searchOperatorID;
	}

	public String getSearchFirstName() {
		return searchFirstName;
	}

	public void setSearchFirstName(String searchFirstName) {
		this.searchFirstName = searchFirstName;
	}

	public String getSearchLastName() {
		return searchLastName;
	}

	public void setSearchLastName(String searchLastName) {
		this.searchLastName = searchLastName;
	}

	public String getSearchStatus() {
		return searchStatus;
	}

	public void setSearchStatus(String searchStatus) {
		this.searchStatus = searchStatus;
	}

	public String getSearchSelectedRole() {
		return searchSelectedRole;
	}

	public void setSearchSelectedRole(String searchSelectedRole) {
		this.searchSelectedRole = searchSelectedRole;
	}

	/**
	 * This method is used to validate form parameters
	 * 
	 * @param obj_commonAction	Object of running instance of common action
	 * @param session	Object of current session
	 */
	public void validate(ASC_CommonAction obj_commonAction ,HttpSession session){
		try{

			// Operator ID is checked for injection before either branch runs; the call sits inside
			// the outer try, so anything it throws ends as the generic invalid.file.format error.
			validateInjection(obj_commonAction, new String[] { getOperatorID() });

			// A present certificate file switches to certificate-only validation: none of the
			// status, name, operator ID, e-mail, mobile or role checks in the else chain run in
			// that case.
			if (null != getCertificate())
			{
				byte[] bytes_fileCertificate = Files.readAllBytes(getCertificate().toPath());
				// A zero-length file passes with no error at all, because neither the parsing nor
				// the else chain runs.
				if (bytes_fileCertificate.length > 0)
				{
					try
					{
						X509Certificate obj_x509Certificate = new X509Certificate(bytes_fileCertificate);
						// checkValidity compares the validity window with the current time; an
						// expired certificate gets its own message, while a not-yet-valid one
						// throws another CertificateException subtype and lands in the generic
						// catch below.
						obj_x509Certificate.checkValidity();

						// The DAO uses its own module string, which closeSession repeats; the
						// finally block clears and closes its session even when isUserExist
						// throws.
						ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.ACCESS_CONTROL_CONSOLE");
						try {
							// A certificate already registered for a user is reported as a
							// duplicate; this message goes to the action's request session, not to
							// the session argument used in the else chain.
							if(obj_consoleDAO.isUserExist(obj_x509Certificate)){
								ASC_WebUtil.setActionMessage(obj_commonAction.getRequestSession(), "WARNING_MESSAGE", "system.user.certificate.exist");
								obj_commonAction.addActionError(obj_commonAction.getText("system.user.certificate.exist"));
							}
						} finally {
							obj_consoleDAO.clearSession();
							obj_consoleDAO.closeSession("ADSS.Module.ACCESS_CONTROL_CONSOLE");
						}
					}
					catch (CertificateExpiredException ex)
					{
						// This handler must stay ahead of the generic Exception catch, since the
						// expired exception is also an Exception and would otherwise be reported
						// as a bad file format.
						obj_commonAction.addActionError(obj_commonAction.getText("managegs.cert.expired"));
					}
					catch(Exception ex)
					{
						// Any other failure, from unparsable bytes to a database error in
						// isUserExist, is reported as invalid.file.format.
						obj_commonAction.addActionError(obj_commonAction.getText("invalid.file.format"));
					}
				}
			}
			else
			{
				// The checks form one else-if chain, so only the first failing check is reported
				// per submission. Example: an empty status with a missing e-mail yields only
				// status.required; the e-mail error appears only after the status is fixed.
				if (ASC_Util.isNullOrEmpty(getStatus()))
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ac.mo.general.status.required");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.ac.mo.general.status.required"));
				}
				else if(!ASC_Validation.isValidProfileStatus(getStatus())){
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ac.mo.general.status.invalid");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.ac.mo.general.status.invalid"));
				}
				else if (ASC_FormValidations.validateLength(this.getStatus(), STATUS_DB_LENGTH))
				{
					// Status is length-checked only after isValidProfileStatus has accepted it.
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ac.mo.general.status.length");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.ac.mo.general.status.length"));
				}
				else if (ASC_FormValidations.validateLength(this.getFirstName(), FIRSTNAME_DB_LENGTH))
				{
					// First and last names have no required check; only their lengths are tested.
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ac.mo.firstname.length");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.ac.mo.firstname.length"));
				}
				else if (ASC_FormValidations.validateLength(this.getLastName(), LASTNAME_DB_LENGHT))
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ac.mo.lastname.length");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.ac.mo.lastname.length"));
				}
				else if (ASC_Util.isNullOrEmpty(this.getOperatorID()))
				{
					// Operator ID is required here, then length-checked against
					// OPERATORID_DB_LENGHT.
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ac.mo.operatorID.required");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.ac.mo.operatorID.required"));
				}
				else if (ASC_FormValidations.validateLength(this.getOperatorID(), OPERATORID_DB_LENGHT))
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ac.mo.operationid.length");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.ac.mo.operationid.length"));
				}
				else if (ASC_Util.isNullOrEmpty(this.getEmailAddress()))
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ac.mo.emailAddress.required");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.ac.mo.emailAddress.required"));
				}
				else if (ASC_FormValidations.validateLength(this.getEmailAddress(), EMAIL_DB_LENGTH))
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ac.mo.emailAddress.length");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.ac.mo.emailAddress.length"));
				}
				else if (!ASC_FormValidations.validateEmail(this.getEmailAddress()))
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ac.mo.emailAddress.required.valid");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.ac.mo.emailAddress.required.valid"));
				}
				else if (ASC_FormValidations.validateLength(this.getMobileNo(), MOBILENO_DB_LENGTH))
				{
					// Mobile number is optional: its length is tested first, and its format only
					// when it is non-empty, so a blank mobile number passes both checks.
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ac.mo.mobileNo.length");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.ac.mo.mobileNo.length"));
				}
				else if ((!ASC_Util.isNullOrEmpty(this.getMobileNo())) & (!ASC_FormValidations.validateMobileNumber(this.getMobileNo())))
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ac.mo.mobile.required.valid");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.ac.mo.mobile.required.valid"));
				}
				else if(ASC_Util.isNullOrEmpty(getSelectedRole())){
					// Role must be present, accepted by ASC_Validation.isValidRole and within
					// ROLE_DB_LENGHT; as with status, the length test runs only after the value
					// was accepted.
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ac.mo.general.role.required");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.ac.mo.general.role.required"));
				}
				else if(!ASC_Validation.isValidRole(getSelectedRole())){
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ac.mo.general.role.invalid");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.ac.mo.general.role.invalid"));
				}
				else if(ASC_FormValidations.validateLength(getSelectedRole() , ROLE_DB_LENGHT)){
					ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE", "adss.console.ac.mo.general.role.length");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.ac.mo.general.role.length"));
				}
			}
		}
		catch(Exception ex){
			// This catch also covers file reading and validateInjection, so an unreadable upload
			// is logged with its stack trace and shown as invalid.file.format.
			m_logger.logException(ex.getMessage(), ex);
			obj_commonAction.addActionError(obj_commonAction.getText("invalid.file.format"));
		}
	}

	/**
	 * This method resets object
	 */
	public void reset()
	{
		// Paging and sorting state inherited from ASC_CommonForm is cleared first, with record
		// pointers and page number set to zero.
		setFetchDirection(null);
		setSortedColumn(null);
		setSortedOrder(null);
		setStartRecordPointer(0L);
		setEndRecordPointer(0L);
		setCurrentPageNo(0L);

		// Search criteria become null, while most edit fields below get empty strings; operatorID,
		// certificate and certificateStatus are the ones set to null.
		setSearchOperatorID(null);
		setSearchFirstName(null);
		setSearchLastName(null);
		setSearchStatus(null);
		setSearchSelectedRole(null);

		setFirstName("");
		setLastName("");
		setOperatorID(null);
		setEmailAddress("");
		setMobileNo("");
		setStatus("");
		setCertificate(null);
		setSelectedRole("");
		setCertificateStatus(null);
		// fetchDirection was set to null above; this later call leaves it as an empty string.
		setFetchDirection("");
		setResetCertificate("FALSE");

		// Only when the inherited method name is initSearch, compared case-insensitively, is the
		// total page count also zeroed; the null check keeps a form with no method name from
		// throwing.
		if((null != getMethod()) && (getMethod().equalsIgnoreCase("initSearch")))
		{
			setTotalPages(0L);
			setCurrentPageNo(0L);
		}
	}
}

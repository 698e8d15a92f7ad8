/*
 * Holds the console form data for the CRL manager service settings page: server address, status,
 * report location, report generation time and the available and selected operator lists. The
 * constructor calls reset, and reset clears most of these fields to null and the page number to
 * zero. validate runs a chain of checks on the address, report location and generation time
 * against DB_LENGTH. For each problem it finds, it writes a warning key into the session and adds
 * an action error to the calling action. The public string constants give fixed names for request
 * keys and commands; none of them is read inside this form.
 */
package com.dalvovia.adss.console.crlmanager.svc;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import javax.servlet.http.HttpSession;

public class ASC_ManageServiceForm extends ASC_CommonForm
{
	private static final long serialVersionUID = 486590303952459113L;
	public static final String UPDATE_REPORT_SETTINGS = "UPDATE_REPORT_SETTINGS";
     public static final String ACTIVATE = "ACTIVATE";
     public static final String PRELOAD = "preload";
     public static final String MOVE_TO_SERVICE_SETTINGS = "movetoservicesettings";
     public static final String START_CRL_MANAGER = "startCRLManager";
     public static final String STOP_CRL_MANAGER = "stopCRLManager";
     public static final String UPDATE_CRL_MANAGER_ADDRESS = "updateCRLManagerAddress";
     public static final String LIST_AVAILABLE_OPERATORS = "list_availableOperators";
     public static final String LIST_SELECTED_OPERATORS = "list_selectedOperators";
     public static final String REPORT_LOCATION = "REPORT_LOCATION";
     public static final String REPORT_CREATION_TIME = "REPORT_CREATION_TIME";
     public static final String REPORT_RECIPIENTS = "REPORT_ALERT_RECIPIENTS";

     // ------------------------------ FIELDS ------------------------------

	private String crlManagerAddress;
	private String crlManagerStatus;
    private String reportLocation; 
    private String generationTime;
	
    /**
     * Both operator arrays are kept by reference: the getters return the stored array and the
     * setters store the caller's array, with no copy.
     */
    private String[] availableOperators;
    private String[] selectedOperators;

	public static final String CRL_MANAGER_ADDRESS = "SERVICE_MANAGER_ADDRESS";
	
	public static final String m_strOperationIdUpdate = "UPDATE";
	public static final String m_strOperationIdDelete = "DELETE";
    public static final String MODULE_ID = "ADSS.Module.CRLMANAGER_SERVICE";
    public static final String SUBMODULE_ID = "ADSS.SubModule.CRLMANAGER_SERVICE.SERVICE_MANAGER";
    /**
     * reset never touches this flag, so it keeps its value across resets until
     * setAdvanceReportingEnabled is called.
     */
    private boolean advanceReportingEnabled; 
	
	 /** Maximum length allowed for the validated text fields */
    public static final Integer DB_LENGTH = 200;

    public ASC_ManageServiceForm()
    {
        // Calling reset here gives a new form the same starting state as one that has just been
        // reset.
        reset();
    }
	
	public void reset()
    {
    	// reset sets the fetch direction to an empty string and clears the address, status, time,
    	// location and selected operators to null. availableOperators and advanceReportingEnabled
    	// keep their current values.
    	setFetchDirection("");
        
        setCrlManagerAddress(null);
        setCrlManagerStatus(null);
        setGenerationTime(null);
        setReportLocation(null);
        setSelectedOperators(null);

        // The paging position goes back to page 0 so a reset form starts from the first page.
        setCurrentPageNo(0L);
    }	
	
    /**
     * Validate the form
     */
    public void validate(ASC_CommonAction obj_commonAction, HttpSession session)
    {
        // The checks form an else-if chain, so at most one problem is reported per call. For
        // example, an empty address with an overlong report location reports only the
        // address-required message. Nothing is returned; callers learn the result from the errors
        // added to obj_commonAction.
        if(ASC_Util.isNullOrEmpty(crlManagerAddress))
        {
            ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","adss.console.crlm.sm.serveraddress.required");
            // Return with an error
            obj_commonAction.addActionError(obj_commonAction.getText("adss.console.crlm.sm.serveraddress.required"));
        }
        else if(ASC_FormValidations.validateLength(crlManagerAddress,DB_LENGTH))
        {
            // Each failing branch records the problem twice. It stores the message key in the
            // session under WARNING_MESSAGE and adds the text resolved through getText as an
            // action error.
            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.crlm.serveraddress.length");
            // Return with an error
            obj_commonAction.addActionError(obj_commonAction.getText("adss.console.crlm.serveraddress.length"));
        }      
        else if (ASC_FormValidations.validateLength(getReportLocation(), DB_LENGTH))
        {
            // For the report location, the length check runs before the empty check, so a null or
            // empty location is passed to validateLength before the required-field branch is
            // reached.
            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.crlm.sm.filePath");
            obj_commonAction.addActionError(obj_commonAction.getText("adss.console.crlm.sm.filePath"));
        }
        else if (ASC_Util.isNullOrEmpty(getReportLocation()))
        {
            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.crlm.sm.filePath.required");
            obj_commonAction.addActionError(obj_commonAction.getText("adss.console.crlm.sm.filePath.required"));
        }
        else if (ASC_FormValidations.validateLength(getGenerationTime(), DB_LENGTH))
        {
            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "Report Creation Time exceeds the 200 characters limit");
            obj_commonAction.addActionError(obj_commonAction.getText("Report Creation Time exceeds the 200 characters limit"));
        }    
        else if (ASC_Util.isNullOrEmpty(getGenerationTime()))
        {

            // A missing generation time is reported only after its length check has passed.
            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.crlm.sm.GenTime.required");
            obj_commonAction.addActionError(obj_commonAction.getText("adss.console.crlm.sm.GenTime.required"));
        }
        else if (!ASC_FormValidations.validateTime(getGenerationTime()))
        {
            // validateTime runs last, so it sees only a time that is present and within the length
            // limit.
            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.common.time.invalid");
            obj_commonAction.addActionError(obj_commonAction.getText("adss.console.common.time.invalid"));
        }
    }
	
    public boolean isAdvanceReportingEnabled() {
        return advanceReportingEnabled;
    }
    
    public void setAdvanceReportingEnabled(boolean advanceReportingEnabled) {
        this.advanceReportingEnabled = advanceReportingEnabled;
    }
    
	public void setCrlManagerAddress(String crlManagerAddress)
	{
		this.crlManagerAddress = crlManagerAddress;
	}

	
	public void setCrlManagerStatus(String crlManagerStatus)
	{
		this.crlManagerStatus = crlManagerStatus;
	}
	
    public String getCrlManagerAddress()
    {
    	return crlManagerAddress;
    }

    public String getCrlManagerStatus()
    {
    	return crlManagerStatus;
    }

    public String getReportLocation()
    {
        return reportLocation;
    }

    public void setReportLocation(String reportLocation)
    {
        this.reportLocation = reportLocation;
    }

    public String getGenerationTime()
    {
        return generationTime;
    }

    public void setGenerationTime(String generationTime)
    {
        this.generationTime = generationTime;
    }

    public String[] getAvailableOperators()
    {
        return availableOperators;
    }

    public void setAvailableOperators(String[] availableOperators)
    {
        this.availableOperators = availableOperators;
    }

    public String[] getSelectedOperators()
    {
        return selectedOperators;
    }

    public void setSelectedOperators(String[] selectedOperators)
    {
        this.selectedOperators = selectedOperators;
    }    	
}

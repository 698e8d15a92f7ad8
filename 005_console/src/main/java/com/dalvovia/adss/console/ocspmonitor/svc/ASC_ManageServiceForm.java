/*
 * Holds the console form for the OCSP monitor service page: the service address and status, the
 * report location and generation time, and the available and selected operators. When the
 * requested method is update, validate checks the report settings in a fixed order and stops at
 * the first failure. Each failure puts the same message key in the session as a WARNING_MESSAGE
 * and adds its resolved text to the action's error list. Any exception during validation is logged
 * and ends the checks without adding an error.
 */
package com.dalvovia.adss.console.ocspmonitor.svc;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import javax.servlet.http.HttpSession;

@SuppressWarnings("PMD.ClassNamingConventions")
public class ASC_ManageServiceForm extends ASC_CommonForm
{

    /**
     * Logger named after the runtime class; in this class it only records exceptions caught in
     * validate.
     */
    ASC_LogManager m_objLogger = new ASC_LogManager( getClass() );
    /**
     * Names of the operations the page can request; validate compares getMethod() only against
     * UPDATE, ignoring case, so "Update" also triggers the checks.
     */
    public static final String PRELOAD = "preload";
    public static final String START_WEB_SERVICE = "startWebService";
    public static final String STOP_WEB_SERVICE = "stopWebService";
    public static final String RESTART_WEB_SERVICE = "restartWebService";
    public static final String MODULE_ID = "ADSS.Module.OCSPMONITOR_SERVICE";
    public static final String SUB_MODULE_ID = "ADSS.SubModule.OCSPMONITOR_SERVICE.SERVICE_MANAGER";
    public static final String UPDATE = "update";
    public static final String MOVETOSERVICESETTINGS = "movetoservicesettings";
    /**
     * Keys for report settings (location, generation time, alert recipients, update time and
     * user); this class never reads them.
     */
    public static final String SCENARIO_REPORT_LOCATION = "SCENARIO_REPORT_LOCATION";
    public static final String REPORT_CREATION_TIME = "REPORT_GENERATION_TIME";
    public static final String REPORT_RECIPIENTS = "REPORT_ALERT_RECIPIENTS";
    public static final String UPDATED_AT = "UPDATED_AT";
    public static final String UPDATED_BY = "UPDATED_BY";

    /**
     * Address and service-manager status shown on the page; reset sets both to null.
     */
    private String ocspMonitorServiceAddress;
    private String ocspMonitorServiceManagerStatus;

    private String reportLocation;
    private String generationTime;
    /**
     * availableOperators holds the choices offered and selectedOperators holds the submitted ones;
     * validate checks only the selected entries.
     */
    private String[] availableOperators;
    private String[] selectedOperators;

    /**
     * Every new form starts from the cleared state that reset produces.
     */
    public ASC_ManageServiceForm()
    {
        reset();
    }

    /**
     * Sets the report fields, the selected operators and the service address and status to null;
     * availableOperators keeps its current value.
     */
    @Override
    public void reset(){
        
        setReportLocation(null);
        setGenerationTime(null);
        setSelectedOperators(null);

        setOcspMonitorServiceAddress( null );
        setOcspMonitorServiceManagerStatus( null );
    }
        

    public String getOcspMonitorServiceAddress()
    {
        return ocspMonitorServiceAddress;
    }

    public void setOcspMonitorServiceAddress(String ocspMonitorServiceAddress)
    {
        this.ocspMonitorServiceAddress = ocspMonitorServiceAddress;
    }

    public String getOcspMonitorServiceManagerStatus()
    {
        return ocspMonitorServiceManagerStatus;
    }

    public void setOcspMonitorServiceManagerStatus(String ocspMonitorServiceManagerStatus)
    {
        this.ocspMonitorServiceManagerStatus = ocspMonitorServiceManagerStatus;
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
    
    /**
     * Validates the report settings of the form on update
     * 
     * @param a_objCommonAction Action that receives the validation errors
     * @param session Session that receives the warning message
     */
    @SuppressWarnings("MaxPermittedMethodComplexity")
    public void validate( ASC_CommonAction a_objCommonAction, HttpSession session )
    {
        try
        {
            // Only the update method is validated; for any other method, including preload,
            // nothing is checked.
            if ( getMethod().equalsIgnoreCase( UPDATE ) )
            {

                // Every branch below is an else-if, so one call adds at most one message: an empty
                // location combined with an invalid time reports only the location.
                if ( ASC_Util.isNullOrEmpty( getReportLocation() ) )
                {
                    ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "adss.console.ocspmonitor.svc.reportlocation.required" );
                    a_objCommonAction.addActionError( a_objCommonAction.getText( "adss.console.ocspmonitor.svc.reportlocation.required" ) );
                }
                else if ( ASC_FormValidations.validateLength( getReportLocation(), 200 ) )
                {
                    ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "adss.console.ocspmonitor.svc.reportlocation.length" );
                    a_objCommonAction.addActionError( a_objCommonAction.getText( "adss.console.ocspmonitor.svc.reportlocation.length" ) );
                }
                else if ( ASC_Util.isNullOrEmpty( getGenerationTime() ) )
                {
                    ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "adss.console.ocspmonitor.svc.creationtime.required" );
                    a_objCommonAction.addActionError( a_objCommonAction.getText( "adss.console.ocspmonitor.svc.creationtime.required" ) );
                }
                else if ( ASC_FormValidations.validateLength( getGenerationTime(), 200 ) )
                {
                    ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "adss.console.ocspmonitor.svc.creationtime.length" );
                    a_objCommonAction.addActionError( a_objCommonAction.getText( "adss.console.ocspmonitor.svc.creationtime.length" ) );
                }
                else if ( !ASC_FormValidations.validateTime( getGenerationTime() ) )
                {
                    ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "adss.console.ocspmonitor.svc.creationtime.validtime" );
                    a_objCommonAction.addActionError( a_objCommonAction.getText( "adss.console.ocspmonitor.svc.creationtime.validtime" ) );
                }
                else if ( getSelectedOperators() != null && getSelectedOperators().length > 0)
                {
                    for ( String selectedOperator : getSelectedOperators() ) 
                    {
                        if ( ASC_FormValidations.validateLength( selectedOperator, 200 ) )
                        {
                            ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "adss.console.ocspmonitor.svc.operators.length" );
                            a_objCommonAction.addActionError( a_objCommonAction.getText( "adss.console.ocspmonitor.svc.operators.length" ) );
                            // Stops at the first offending operator, so several over-long entries
                            // still produce a single message.
                            break;
                        }
                    }
                }
            }
        }
        catch ( Exception e )
        {
            m_objLogger.logException( e.getLocalizedMessage(), e );
        }
    }
}

/*
 * Holds the state of the OCSP service-manager page: the selected service address, its reported
 * status, the transaction-logging flag, the gateway-mode choice and a comma-joined list of
 * responder URLs. Its constants name database parameter ids, the module, sub-module and operation
 * ids passed to processUpdate, and method names used by the action. The action fills the form in
 * preload, and validate checks it before an update.
 */
package com.dalvovia.adss.console.ocsp.svc;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;

import javax.servlet.http.HttpSession;

public class ASC_ManageOCSPForm extends ASC_CommonForm{
	
	public static final String SERVICE_MANAGER_ADDRESS = "SERVICE_MANAGER_ADDRESS";
	/**
	 * The action loads the setting with this parameter id to decide whether OCSP transactions are
	 * logged.
	 */
	public static final String SERVICE_MANAGER_LOG_OCSP_TRANS = "LOG_OCSP_TRANSACTIONS";
	private String ocspServiceAddress;
	private String ocspServiceManagerStatus;
	private boolean logOcspTransactions;
	private static final long serialVersionUID = 486590303952458989L;
	/**
	 * Operation id for address updates; UPDATE_LOGTRANS is the one the action uses for settings
	 * updates.
	 */
	public static final String m_strOperationIdUpdate = "UPDATE_SERVICEADDRESS";
	public static final String  m_strModuleId    = "ADSS.Module.OCSP_SERVICE";
	public static final String  m_strSubModuleId = "ADSS.SubModule.OCSP_SERVICE.SERVICE_MANAGER";
	public static final String UPDATE_LOGTRANS = "UPDATE_LOGTRANS";
	public static final String ENABLE_GATEWAY_MODE = "ENABLE_GATEWAY_MODE";
	public static final String OCSP_SERVICE_ADDRESSES = "OCSP_SERVICE_ADDRESSES";
	private String rdoGatewayModeSelected;
	private String ocspServiceAddresses;
	
	/**
	 * These values match method or result names used by the action.
	 */
	public static final String PRE_LOAD = "preload";
	public static final String UPDATE_OCSP_ADDRESS = "updateOCSPAddress";
	public static final String UPDATE = "update";
	public static final String START_OCSP_SERVICE = "startOCSPService";
	public static final String STOP_OCSP_SERVICE = "stopOCSPService";
	public static final String MOVE_TO_RCA = "movetoRCA";
	
	public ASC_ManageOCSPForm() 
	{
		reset();
	}

	/**
	 * Only an update is checked. The gateway mode must be TRUE or FALSE in any case; a null, empty
	 * or other value adds both a session warning and an action error, and the error makes the
	 * action's hasErrors true.
	 */
	public void validate(ASC_CommonAction a_objCommonAction, HttpSession session)
	{
        if (getMethod().equalsIgnoreCase("update") && (ASC_Util.isNullOrEmpty(getRdoGatewayModeSelected()) || (! getRdoGatewayModeSelected().equalsIgnoreCase("TRUE") && ! getRdoGatewayModeSelected().equalsIgnoreCase("FALSE"))))
		{ 
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesvc.service.gatewaymode.invalid");
			a_objCommonAction.addActionError(a_objCommonAction.getText("managesvc.service.gatewaymode.invalid"));
		}
	}	
	
	@Override
	public void reset()
	{
		// Clears only the address, status and logging flag. The gateway mode and the address
		// summary keep their values.
		setOcspServiceAddress(null);
		setOcspServiceManagerStatus(null);
		setLogOcspTransactions(false);
	}
	
	public void setOcspServiceAddress(String ocspServiceAddress) {
		this.ocspServiceAddress = ocspServiceAddress;
	}
	public void setOcspServiceManagerStatus(String ocspServiceManagerStatus) {
		this.ocspServiceManagerStatus = ocspServiceManagerStatus;
	}

	public String getOcspServiceAddress() {
		return ocspServiceAddress;
	}

	public String getOcspServiceManagerStatus() {
		return ocspServiceManagerStatus;
	}	
	
	public void setLogOcspTransactions(boolean logOcspTransactions) {
		this.logOcspTransactions = logOcspTransactions;
	}

	public boolean getLogOcspTransactions() {
		return logOcspTransactions;
	}

	public String getRdoGatewayModeSelected() {
		return rdoGatewayModeSelected;
	}

	public void setRdoGatewayModeSelected(String rdoGatewayModeSelected) {
		this.rdoGatewayModeSelected = rdoGatewayModeSelected;
	}

	public String getOcspServiceAddresses() {
		return ocspServiceAddresses;
	}

	public void setOcspServiceAddresses(String ocspServiceAddresses) {
		this.ocspServiceAddresses = ocspServiceAddresses;
	}	
}

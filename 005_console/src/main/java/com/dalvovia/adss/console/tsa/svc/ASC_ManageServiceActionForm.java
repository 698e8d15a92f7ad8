/*
 * Holds the values of the TSA service manager page: the selected address, its status and the two
 * settings flags. The constructor calls reset, so a new form starts with a null address and status
 * and both flags at "FALSE". Values loaded from the database are lowercased, so a flag may hold
 * "FALSE" from reset or a lowercase value from storage.
 */
package com.dalvovia.adss.console.tsa.svc;

import com.dalvovia.adss.console.ASC_CommonForm;

public class ASC_ManageServiceActionForm extends ASC_CommonForm
{
	/**
	 * Passed to processUpdate by every changing action to identify the audited area.
	 */
	public static final String MODULE_ID = "ADSS.Module.TSA_SERVICE";
	public static final String SUB_MODULE_ID = "ADSS.SubModule.TSA_SERVICE.SERVICE_MANAGER";

	/**
	 * Matched without regard to case against stored parameter ids when settings are loaded.
	 */
	public static final String REQUEST_POLICY_ID = "REQUEST_POLICY_ID";
	public static final String SERVICE_MANAGER_ADDRESS = "SERVICE_MANAGER_ADDRESS";
	public static final String ALERT_INTERNAL_ERROR = "ALERT_INTERNAL_ERROR";
	public static final String ALERT_INACCESSIBLE_EXTERNAL_TSA = "ALERT_INACCESSIBLE_EXTERNAL_TSA";
	public static final String ALERT_ARCHIVING_PERFORMED = "ALERT_ARCHIVING_PERFORMED";
	public static final String ALERT_TARGET_SYSTEM_USERS = "ALERT_TARGET_SYSTEM_USERS";
	public static final String LOG_TSA_TRANSACTIONS = "LOG_TSA_TRANSACTIONS";
	public static final String UPDATED_AT = "UPDATED_AT";
	public static final String UPDATED_BY = "UPDATED_BY";

	public static final String TRUE = "TRUE";
	public static final String FALSE = "FALSE";

	// Method and result names
	public static final String PRE_LOAD = "preload";
	/**
	 * Result name returned by every action except when the token check fails.
	 */
	public static final String SM_PAGE = "smPage";
	public static final String UPDATE = "update";
	public static final String START_WEB_SERVICE = "startWebService";
	public static final String STOP_WEB_SERVICE = "stopWebService";

	/**
	 * Field initializers run before this body, so reset's defaults are not overwritten afterwards.
	 */
	public ASC_ManageServiceActionForm()
	{
		reset();
	}

	private String method = null;
	private String webServiceAddress;
	private String webServiceStatus;
	private String tsaRequest;
	private String logTsaTransactions;

	/**
	 * Leaves method untouched; only the page values return to their defaults.
	 */
	@Override
	public void reset()
	{
		setWebServiceAddress(null);
		setWebServiceStatus(null);
		setTsaRequest(ASC_ManageServiceActionForm.FALSE);
		setLogTsaTransactions(ASC_ManageServiceActionForm.FALSE);
	}

	@Override
	public void setMethod(String method)
	{
		this.method = method;
	}

	public void setWebServiceAddress(String webServiceAddress)
	{
		this.webServiceAddress = webServiceAddress;
	}

	public void setWebServiceStatus(String webServiceStatus)
	{
		this.webServiceStatus = webServiceStatus;
	}

	public void setTsaRequest(String tsaRequest)
	{
		this.tsaRequest = tsaRequest;
	}

	@Override
	public String getMethod()
	{
		return method;
	}

	public String getWebServiceAddress()
	{
		return webServiceAddress;
	}

	public String getWebServiceStatus()
	{
		return webServiceStatus;
	}

	public String getTsaRequest()
	{
		return tsaRequest;
	}

	public String getLogTsaTransactions()
	{
		return logTsaTransactions;
	}

	public void setLogTsaTransactions(String logTsaTransactions)
	{
		this.logTsaTransactions = logTsaTransactions;
	}
}

package com.dalvovia.adss.console.signing.report;

/**
 * Adds a signing profile name to the base signing report form.
 */
public abstract class ASC_SigningNameReportForm extends ASC_SigningReportForm
{
	public static final String SIGNING_PROFILE_NAMES_LIST_KEY = "arr_profileNames";
	protected String signingProfileName;
	
	/**
	 * This function is implemented in order to implement abstract function of parent.
	 * This function will be implemented by child classes of this class. The objective
	 * of this function to reset all the controls of this form. The default values will
	 * be assigned by the implementations of this function.
	 */
	protected abstract void reset();

	// getter/setters
	public void setSigningProfileName(String signingProfileName) {
		this.signingProfileName = signingProfileName;
	}

	public String getSigningProfileName() {
		return signingProfileName;
	}
}

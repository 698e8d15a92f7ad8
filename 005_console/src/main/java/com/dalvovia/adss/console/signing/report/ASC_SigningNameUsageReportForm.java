package com.dalvovia.adss.console.signing.report;

public abstract class ASC_SigningNameUsageReportForm extends ASC_SigningNameReportForm
{
	public static final String USAGE_LIST_KEY = "usageList";
	
	/**
	 * As an int this is 0 until a subclass reset assigns it.
	 */
	protected int signingTopClientCount;
	
	/**
	 * This function is implemented in order to implement abstract function of parent.
	 * This function will be implemented by child classes of this class. The objective
	 * of this function to reset all the controls of this form. The default values will
	 * be assigned by the implementations of this function.
	 */
	public abstract void reset();

	// getters / setters
	public void setSigningTopClientCount(int signingTopClientCount) {
		this.signingTopClientCount = signingTopClientCount;
	}

	public int getSigningTopClientCount() {
		return (signingTopClientCount);
	}
}

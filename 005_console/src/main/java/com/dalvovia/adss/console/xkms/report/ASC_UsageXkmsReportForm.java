package com.dalvovia.adss.console.xkms.report;

import com.dalvovia.adss.console.ASC_CommonForm;

/**
 * Report form class for Usage Xkms Service
 */
public class ASC_UsageXkmsReportForm extends ASC_CommonForm {
    
    private String fromDate;
    
    private String toDate;
    
    /**
     * Display choices are kept as strings. reset sets both to null.
     */
    private String showCert;
    
    private String showClient;
    
    private String doEnable;
    
    /**
     * Number of top certificates to list. reset sets 20.
     */
    private int topCertCount;
    
    /**
     * Number of top clients to list. reset sets 20.
     */
    private int topClientCount;
    
    private String usageId;
    
    private String methodId;
    private String certSerail; 
    
    
  
    public String getCertSerail() {
		return certSerail;
	}

	/**
	 * reset does not touch this value, so it keeps its last setting across a reset.
	 */
	public void setCertSerail(String certSerail) {
		this.certSerail = certSerail;
	}

	/**
     * Method to reset values
     */
    @Override
    public void reset() {
        // Reset clears the dates, the display choices and usageId. It sets both top counts to 20
        // and methodId to "preload".
        setFromDate(null);
        setToDate(null);
        setShowCert(null);
        setShowClient(null);
        // This form starts disabled, while the manage and CA target forms start enabled.
        setDoEnable("disable");
        setTopCertCount(20);
        setTopClientCount(20);
        setUsageId(null);
        setMethodId("preload");
    }

    /**
     * Method to set from date
     * 
     * @param fromDate
     *            the fromDate to set
     */
    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    /**
     * Method to set to date
     * 
     * @param toDate
     *            the toDate to set
     */
    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    /**
     * Method to set show cert
     * 
     * @param showCert
     *            the showCert to set
     */
    public void setShowCert(String showCert) {
        this.showCert = showCert;
    }

    /**
     * Method to set show client
     * 
     * @param showClient
     *            the showClient to set
     */
    public void setShowClient(String showClient) {
        this.showClient = showClient;
    }

    /**
     * Method to enable select
     * 
     * @param doEnable
     *            the string to set
     */
    public void setDoEnable(String doEnable) {
        this.doEnable = doEnable;
    }

    /**
     * Method to set top cert count
     * 
     * @param topCertCount
     *            the topCertCount to set
     */
    public void setTopCertCount(int topCertCount) {
        this.topCertCount = topCertCount;
    }

    /**
     * Method to set top client count
     * 
     * @param topClientCount
     *            the topClientCount to set
     */
    public void setTopClientCount(int topClientCount) {
        this.topClientCount = topClientCount;
    }

    /**
     * Method to set usage id
     * 
     * @param usageId
     *            the usageId to set
     */
    public void setUsageId(String usageId) {
        this.usageId = usageId;
    }

    /**
     * Method to set method id
     * 
     * @param methodId
     *            the methodId to set
     */
    public void setMethodId(String methodId) {
        this.methodId = methodId;
    }

    /**
     * @return the fromDate
     */
    public String getFromDate() {
        return fromDate;
    }

    /**
     * @return the toDate
     */
    public String getToDate() {
        return toDate;
    }

    /**
     * @return the showCert
     */
    public String getShowCert() {
        return showCert;
    }

    /**
     * @return the showClient
     */
    public String getShowClient() {
        return showClient;
    }

    /**
     * @return the doEnable
     */
    public String getDoEnable() {
        return doEnable;
    }

    /**
     * @return the topCertCount
     */
    public int getTopCertCount() {
        return topCertCount;
    }

    /**
     * @return the topClientCount
     */
    public int getTopClientCount() {
        return topClientCount;
    }

    /**
     * @return the usageId
     */
    public String getUsageId() {
        return usageId;
    }

    /**
     * @return the methodId
     */
    public String getMethodId() {
        return methodId;
    }
}

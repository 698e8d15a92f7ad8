/*
 * Holds the settings for a certificate usage report: the date range, show flags, top-N counts, a
 * usage id and the profile names. It also declares string constants for content types and
 * request/response keys. Several fields start with preset values, and setters store input without
 * checks.
 */
package com.dalvovia.adss.console.certification.report;

import com.dalvovia.adss.console.ASC_CommonForm;

public class ASC_CertUsageReportActionForm extends ASC_CommonForm 
{	
	private static final long serialVersionUID = 486590303952450247L;

	public static final String VIEW_REQUEST_RESPONSE = "view_request_response";
	public static final String HTTP_REQUEST_RESPONSE = "http_request_response";
	public static final String CONTENT_TYPE 		= "contenttype";
	/**
	 * These carry no charset, unlike the utf-8 versions in ASC_ManageLogsActionForm.
	 */
	public static final String TEXT_XML  		= "text/xml";
	public static final String TEXT_PLAIN  		= "text/plain";
	public static final String ASN_REQ_DATA = "ASN_REQ_DATA";
	public static final String ASN_RESP_DATA = "ASN_RESP_DATA";
	
	private String fromDate;
	private String toDate;
	private String showCert;
	private String showClient;
	/**
	 * This defaults to "disable", while the profile and certificate report forms default doEnable
	 * to "enable".
	 */
	private String doEnable = "disable";
	/**
	 * Both counts are ints defaulting to 20, so an unset count reads 20, never null; setters
	 * accept zero or negative values as given.
	 */
	private int topCertCount = 20;
	private int topClientCount = 20;
	private String usageId;
	/**
	 * methodId starts as "preload" until setMethodId replaces it.
	 */
	private String methodId = "preload";
	/**
	 * Profile lists are held as single Strings; any splitting into entries happens elsewhere.
	 */
	private String certificateProfiles;
	private String attributeProfiles;
	private String attrProfileName;
	/**
	 * This defaults to "Certification", matching the other report forms.
	 */
	private String selectedProfileName = "Certification";
	public void setFromDate( String a_fromDate )
	{
		this.fromDate = a_fromDate;
	}
	public void setToDate( String a_toDate ) 
	{
		this.toDate = a_toDate;
	}
	public void setShowCert( String a_showCert )
	{
		this.showCert = a_showCert;
	}
	public void setShowClient( String a_showClient )
	{
		this.showClient = a_showClient;
	}
	public void setDoEnable( String a_doEnable )
	{
		this.doEnable = a_doEnable;
	}
	public void setTopCertCount( int a_topCertCount ) 
	{
		this.topCertCount = a_topCertCount;
	}
	public void setTopClientCount( int a_topClientCount )
	{
		this.topClientCount = a_topClientCount;
	}
	public void setUsageId( String a_usageId )
	{
		this.usageId = a_usageId;
	}
	public void setMethodId( String a_methodId )
	{
		this.methodId = a_methodId;
	}
	
	public void setCertificateProfiles(String a_strCertificateProfiles) 
    {
		this.certificateProfiles = a_strCertificateProfiles;
	}
	
	public String getFromDate()
	{
		return fromDate;
	}
	public String getToDate()
	{
		return toDate;
	}
	public String getShowCert()
	{
		return showCert;
	}
	public String getShowClient()
	{
		return showClient;
	}
	public String getDoEnable()
	{
		return doEnable;
	}
	public int getTopCertCount()
	{
		return topCertCount;
	}
	public int getTopClientCount() 
	{
		return topClientCount;
	}
	public String getUsageId()
	{
		return usageId;
	}
	public String getMethodId()
	{
		return methodId;
	} 
	
	public String getCertificateProfiles()
	{
		return certificateProfiles;
	}
	
	public String getAttrProfileName() {
		return attrProfileName;
	}

	public void setAttrProfileName(String attrProfileName) {
		this.attrProfileName = attrProfileName;
	}
	
	public String getSelectedProfileName() 
    {
		return selectedProfileName;
	}
	
	public void setSelectedProfileName(String selectedProfileName) 
    {
		this.selectedProfileName = selectedProfileName;
	}
	
	public String getAttributeProfiles() 
    {
		return attributeProfiles;
	}
	public void setAttributeProfiles(String attributeProfiles) 
    {
		this.attributeProfiles = attributeProfiles;
	}
}

/*
 * Holds the state of the DV certificate pages: the fields of one stored certificate record, which
 * the action copies in before a delete or update, plus the search filters and certificate type
 * that carry over between list and paging requests. The constants name result, operation and
 * session strings, and MODULE_ID and SUB_MODULE_ID hold the same text that the action passes to
 * processUpdate. reset() treats the two groups differently: record status and fetch direction are
 * cleared on every call, while filters and page counters are cleared only when the current method
 * is initSearch.
 */
package com.dalvovia.adss.console.spoc.mc;

import com.dalvovia.adss.console.ASC_CommonForm;

import java.util.Date;

public class ASC_ManageDvCertificatesActionForm extends ASC_CommonForm
{

    /**
     * LIST equals the "list" result the action returns, and LIST_REQUESTS equals the session key
     * that search() removes.
     */
    public final static String LIST = "list";
    public final static String SEARCH = "SEARCH";
    public final static String SUSPEND = "SUSPEND";
    public final static String REACTIVE = "REACTIVE";
    public static final String DELETE = "DELETE";
    public final static String LIST_REQUESTS = "list_requests";
    public static final String MODULE_ID = "ADSS.Module.SPOC_SERVICE";
    public static final String SUB_MODULE_ID = "ADSS.SubModule.SPOC_SERVICE.MANAGE_CERTIFICATES";
	/**
	 * Declared long, but the action fills it through Integer.parseInt, so an id that comes from
	 * the request stays within int range.
	 */
	private long id;
	private String relyingPartyId;
    /**
     * Copied from the stored record; this is not the requestId request parameter, which the action
     * parses into id.
     */
    private long requestId;
    private String spocProfileId;
    /**
     * Filled from the record's getReadAccessRights value.
     */
    private String readAccessRight;
    private String messageId;
    private String responseUrl;
    /**
     * The one record field that update() keeps from the submitted form instead of reloading it;
     * reset() sets it to the empty string.
     */
    private String status;
    private String holderReference;
    private String caReference;
    /**
     * validFrom and validTo hold text made by concatenating "" with the record's date, so a
     * missing date reads as "null".
     */
    private String validFrom;
    private String certificateRequest;
    private String certificate;	
    private String certificateChain;
	private String validTo;
    private String country;
    private String operation;
    private String spocProfile;
    private Date requestTime;
    /**
     * Set to "foreign" or "domestic" by list() and never cleared by reset(), so the chosen type
     * survives paging and new searches.
     */
    private String certType;
    /**
     * Filters are kept as strings, request id and dates included; the whole form is passed to the
     * DAO's criteria builder when a search runs.
     */
    private String searchStatus;
    private String searchRelyingPartyId;
    private String searchHolderReference; 
    private String searchCaReference;
    private String searchRequestId;
    private String searchSpocProfileId;
    private String searchMessageId;
    private String searchCountry;
    private String searchValidTo;
    private String searchValidFrom;
    
    public String getCertType()
	{
		return certType;
	}

	public void setCertType(String certType)
	{
		this.certType = certType;
	}	

    public String getCountry()
    {
        return country;
    }

    public void setCountry(String country)
    {
        this.country = country;
    }

    public String getMessageId()
    {
        return messageId;
    }

    public void setMessageId(String messageId)
    {
        this.messageId = messageId;
    }

    public String getOperation()
    {
        return operation;
    }

    public void setOperation(String operation)
    {
        this.operation = operation;
    }

    public String getSpocProfile()
    {
        return spocProfile;
    }

    public void setSpocProfile(String spocProfile)
    {
        this.spocProfile = spocProfile;
    }
    
    public Date getRequestTime()
    {
        return requestTime;
    }

    public void setRequestTime(Date requestTime)
    {
        this.requestTime = requestTime;
    }

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }
    
    public String getRelyingPartyId() 
    {
        return relyingPartyId;
    }

    public void setRelyingPartyId(String relyingPartyId) 
    {
        this.relyingPartyId = relyingPartyId;
    }

    public long getRequestId() 
    {
        return requestId;
    }

    public void setRequestId(long requestId) 
    {
        this.requestId = requestId;
    }

    public String getSpocProfileId() 
    {
        return spocProfileId;
    }

    public void setSpocProfileId(String spocProfileId) 
    {
        this.spocProfileId = spocProfileId;
    }

    public String getReadAccessRight() 
    {
        return readAccessRight;
    }

    public void setReadAccessRight(String readAccessRight) 
    {
        this.readAccessRight = readAccessRight;
    }

    public String getResponseUrl() 
    {
        return responseUrl;
    }

    public void setResponseUrl(String responseUrl) 
    {
        this.responseUrl = responseUrl;
    }
    
	public String getHolderReference()
	{
		return holderReference;
	}

	public void setHolderReference(String holderReference)
	{
		this.holderReference = holderReference;
	}
	
	public String getValidFrom()
	{
	    return validFrom;
	}
	
	public void setValidFrom(String validFrom)
	{
	    this.validFrom = validFrom;
	}	

	public String getValidTo()
    {
        return validTo;
    }

    public void setValidTo(String validTo)
    {
        this.validTo = validTo;
    }

	public long getId()
	{
		return id;
	}

	public void setId(long id)
	{
		this.id = id;
	}
	
	public String getCaReference()
    {
	    return caReference;
    }

    public void setCaReference(String caReference)
    {
	    this.caReference = caReference;
    }

    public String getCertificateRequest()
	{
		return certificateRequest;
	}

	public void setCertificateRequest(String certificateRequest)
	{
		this.certificateRequest = certificateRequest;
	}

	public String getCertificate()
	{
		return certificate;
	}

	public void setCertificate(String certificate)
	{
		this.certificate = certificate;
	}

	public String getCertificateChain()
	{
		return certificateChain;
	}

	public void setCertificateChain(String certificateChain)
	{
		this.certificateChain = certificateChain;
	}

	/**
	 * Status and fetch direction are cleared on every call; when getMethod() is null or names any
	 * method other than initSearch, the filters and page counters stay, so moving through pages
	 * keeps the same criteria.
	 */
	public void reset()
	{
	    this.setStatus("");
	    this.setFetchDirection("");
	    
	    // search fields and paging are cleared only when a new search is started
	    if (this.getMethod() != null && this.getMethod().equalsIgnoreCase("initSearch"))
        {
           
            // Both page counters go back to 0 so a new search does not reuse the page position of
            // the previous one.
            this.setTotalPages(0L);
        	this.setCurrentPageNo(0L);
	        
        	// searchStatus is cleared through its setter and the other filters directly; all end
        	// up as the empty string, while certType is left untouched.
        	this.setSearchStatus("");
        	this.searchRelyingPartyId = "";
        	this.searchHolderReference = "";
        	this.searchRequestId = "";
        	this.searchSpocProfileId = "";
        	this.searchMessageId = "";
        	this.searchCountry = "";
        	this.searchValidTo = "";
        	this.searchValidFrom = "";
        	this.searchCaReference = "";
        }
	}

	public String getSearchRelyingPartyId() {
		return searchRelyingPartyId;
	}

	public void setSearchRelyingPartyId(String searchRelyingPartyId) {
		this.searchRelyingPartyId = searchRelyingPartyId;
	}

	public String getSearchRequestId() {
		return searchRequestId;
	}

	public void setSearchRequestId(String searchRequestId) {
		this.searchRequestId = searchRequestId;
	}

	public String getSearchSpocProfileId() {
		return searchSpocProfileId;
	}

	public void setSearchSpocProfileId(String searchSpocProfileId) {
		this.searchSpocProfileId = searchSpocProfileId;
	}

	public String getSearchMessageId() {
		return searchMessageId;
	}

	public void setSearchMessageId(String searchMessageId) {
		this.searchMessageId = searchMessageId;
	}

	public String getSearchCountry() {
		return searchCountry;
	}

	public void setSearchCountry(String searchCountry) {
		this.searchCountry = searchCountry;
	}

	public String getSearchStatus() {
		return searchStatus;
	}

	public void setSearchStatus(String searchStatus) {
		this.searchStatus = searchStatus;
	}

	public String getSearchHolderReference() {
		return searchHolderReference;
	}

	public void setSearchHolderReference(String searchHolderReference) {
		this.searchHolderReference = searchHolderReference;
	}

	public String getSearchValidTo() {
		return searchValidTo;
	}

	public void setSearchValidTo(String searchValidTo) {
		this.searchValidTo = searchValidTo;
	}

	public String getSearchValidFrom() {
		return searchValidFrom;
	}

	public void setSearchValidFrom(String searchValidFrom) {
		this.searchValidFrom = searchValidFrom;
	}

	public String getSearchCaReference() {
		return searchCaReference;
	}

	public void setSearchCaReference(String searchCaReference) {
		this.searchCaReference = searchCaReference;
	}
}

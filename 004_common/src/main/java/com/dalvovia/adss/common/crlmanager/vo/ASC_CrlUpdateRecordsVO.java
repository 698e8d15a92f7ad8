package com.dalvovia.adss.common.crlmanager.vo;

/**
 * This class holds information about a pending CRL update entry, such as serial number, revocation reason and revocation date.<br>
 * This class is to define getters and setters for required parameters.<br>
 * 
 */
public class ASC_CrlUpdateRecordsVO
{
	/**
	 * serialNo holds the serial number of the certificate
	 */
	private String serialNo;
	/**
	 * revocationDate holds the date at which certificate was revoked
	 */
	private String revocationDate;
	/**
	 * reasonCode holds the reason for certificate  revocation
	 */
	private String reasonCode;
	/**
	 * invalidityDate holds the invalidity date of the certificate
	 */
	private String invalidityDate;
	/**
	 * instantRevocation holds whether certificate was instantly revoked or not 
	 */
	private String instantRevocation;
	/**
	 * instantRevocationDate holds the revocation date for instantly revoked certificates
	 */
	private String instantRevocationDate;
	/**
	 * maxId holds the identity number of the pending record
	 */
	private int maxId;

	/**
	 * This holds the String object of onholdcode
	 */
	private String hiCode;

	/**
	 * This method returns the String object holding the hicode.
	 * @return	The String Object holding the value for hicode
	 */
	public String getHiCode()
	{
	    // Returns null until setHiCode is called. The value is stored as given.
	    return hiCode;
	}

	/**
	 * This method Assigns the passed String object to hicode.
	 * @param hiCode	the String object holding the value for hiCode
	 */
	public void setHiCode( String hiCode )
	{
	    this.hiCode = hiCode;
	}

	/**
	 * This method returns the String object holding the instant revocation flag.
	 * @return	The String Object holding the value for instantRevocation
	 */
	public String getInstantRevocation()
	{
	    return instantRevocation;
	}

	/**
	 * This method Assigns the passed String object to instantRevocation.
	 * @param instantRevocation	the String object holding the value for instantRevocation
	 */
	public void setInstantRevocation( String instantRevocation )
	{
	    // The flag is a String, not a boolean, and any value, including null, is stored unchecked.
	    this.instantRevocation = instantRevocation;
	}

	/**
	 * This method returns the String object holding instant revocation date.
	 * @return	The String Object holding the value for instantRevocationDate
	 */
	public String getInstantRevocationDate()
	{
	    return instantRevocationDate;
	}

	/**
	 * This method Assigns the passed String object to instantRevocationDate.
	 * @param instantRevocationDate	the String object holding the value for instantRevocationDate
	 */
	public void setInstantRevocationDate( String instantRevocationDate )
	{
	    // Stored independently of the instantRevocation flag. Nothing here keeps the two
	    // consistent.
	    this.instantRevocationDate = instantRevocationDate;
	}

	/**
	 * This method returns the String object holding the invalidityDate.
	 * @return	The String Object holding the value for invalidityDate
	 */
	public String getInvalidityDate()
	{
	    return invalidityDate;
	}

	/**
	 * This method Assigns the passed String object to invalidityDate.
	 * @param invalidityDate	the String object holding the value for invalidityDate
	 */
	public void setInvalidityDate( String invalidityDate )
	{
	    // Like the other dates in this class, this is a String. No format is checked or parsed
	    // here, so writer and reader must agree on one.
	    this.invalidityDate = invalidityDate;
	}

	/**
	 * This method returns the String object holding the reasoncode.
	 * @return	The String Object holding the value for reasonCode
	 */
	public String getReasonCode()
	{
	    return reasonCode;
	}

	/**
	 * This method Assigns the passed String object to reasoncode.
	 * @param reasonCode	the String object holding the value for reasonCode
	 */
	public void setReasonCode( String reasonCode )
	{
	    // The reason code is a String and is not checked against any set of codes.
	    this.reasonCode = reasonCode;
	}

	/**
	 * This method returns the String object holding the revocation date.
	 * @return	The String Object holding the value for revocationDate
	 */
	public String getRevocationDate()
	{
	    return revocationDate;
	}

	/**
	 * This method Assigns the passed String object to revocationDate.
	 * @param revocationDate	the String object holding the value for revocationDate
	 */
	public void setRevocationDate( String revocationDate )
	{
	    // Stored exactly as passed. An unparseable or null date is accepted here and only fails
	    // where it is later read.
	    this.revocationDate = revocationDate;
	}

	/**
	 * This method returns the String object holding the serialNo.
	 * @return	The String Object holding the value for serialNo
	 */
	public String getSerialNo()
	{
	    return serialNo;
	}

	/**
	 * This method Assigns the passed String object to serialNo.
	 * @param serialNo	the String object holding the value for serialNo
	 */
	public void setSerialNo( String serialNo )
	{
	    // No trimming or case folding is done, so two spellings of one serial number stay
	    // distinct.
	    this.serialNo = serialNo;
	}

	/**
	 * This method returns the maxId.
	 * @return	The int value of maxId
	 */
	public int getMaxId()
	{
	    // Returns 0 if setMaxId was never called, because an int field defaults to 0. That cannot
	    // be told apart from a real id of 0.
	    return maxId;
	}

	/**
	 * This method Assigns the passed int value to maxId.
	 * @param maxId	the int value for maxId
	 */
	public void setMaxId( int maxId )
	{
	    this.maxId = maxId;
	}
}

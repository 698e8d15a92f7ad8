package com.dalvovia.adss.console.scvp.logs;

import java.util.ArrayList;

/**
 * Plain holder for one SCVP transaction's details. Every value is kept as text, so dates, serial
 * number and status are neither parsed nor checked here.
 */
public class ASC_ScvpTransactionDetailVO {

	/**
	 * All fields start as null. A getter returns null for any value whose setter was never called.
	 */
	private String subjectName;
	private String serialNumber;
	private String issuerName;
	private String validFrom;
	private String validTo;
    private String overallStatus;
    private String validationTime;
    private String errorMessage;
    private String requestType;
    
    public String getRequestType() {
		return requestType;
	}

	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	/**
    * an array of certificate path validation details in this request
    */
    private ArrayList certificatePathValidatityDetail = null;

    /**
     * to retrieve subject name of certificate
     * @return subject name
     */
    public String getSubjectName()
    {
        return(subjectName);
    }

    /**
     * to retrieve serial number of certificate
     * @return serial number
     */
    public String getSerialNumber()
    {
        return(serialNumber);
    }

    /**
     * to retrieve issuer name of certificate
     * @return issuer name
     */
    public String getIssuerName()
    {
        return(issuerName);
    }

    /**
     * to retrieve validFrom of certificate
     * @return validFrom date
     */
    public String getValidFrom()
    {
        return(validFrom);
    }

    /**
     * to get the overall status of the request
     */
    public String getOverallStatus()
    {
        return(overallStatus);
    }

    /**
     * to retrieve ValidTo of certificate
     * @return ValidTo date
     */
    public String getValidTo()
    {
        return(validTo);
    }

    /**
     * to get an array of certificate path validation details in this request
     */
    public ArrayList getCertificatePathValidatityDetail()
    {
        // Returns the stored list itself, not a copy, so changes the caller makes show up in this
        // object. It is null until the setter is called.
        return(certificatePathValidatityDetail);
    }

    /**
     * to retrieve the date of validation of certificate path 
     * @return validation time
     */
    public String getValidationTime()
    {
        return(validationTime);
    }

    /**
     * to set the subject name for cerificate
     * @param subjectName_p
     */
    public void setSubjectName(String subjectName_p)
    {
        subjectName = subjectName_p;
    }

    /**
     * to set the serial number for certificate
     * @param serialNumber_p
     */
    public void setSerialNumber(String serialNumber_p)
    {
        serialNumber = serialNumber_p;
    }

    /**
     * to set the issuer name for certificate
     * @param issuerName_p
     */
    public void setIssuerName(String issuerName_p)
    {
        issuerName = issuerName_p;
    }

    /**
     * to set the validfrom date for certificate
     * @param validFrom_p
     */
    public void setValidFrom(String validFrom_p)
    {
        validFrom = validFrom_p;
    }

    /**
     * to set overall status of request
     * @param overAllStatus_p
     */
    public void setOverallStatus(String overAllStatus_p)
    {
        overallStatus = overAllStatus_p;
    }

    /**
     * to set the validto date for certificate
     * @param validTo_p
     */
    public void setValidTo(String validTo_p)
    {
        validTo = validTo_p;
    }

    /**
     * to set the array of certficate path validation details
     *
     * @param certificatePathValidatityDetail_p
     */
    public void setCertificatePathValidatityDetail(ArrayList certificatePathValidatityDetail_p)
    {
        // Keeps a reference to the caller's list rather than a copy. Null is accepted and is then
        // what the getter returns.
        certificatePathValidatityDetail = certificatePathValidatityDetail_p;
    }

    /**
     * to set the date of validation of certificate
     * @param validationTime_p
     */
    public void setValidationTime(String validationTime_p)
    {
        validationTime = validationTime_p;
    }
}

/*
 * Holds the date range and profile selection for a certification profile report. validate rejects
 * a malformed date by throwing, and doEnable and selectedProfileName start with preset values.
 */
package com.dalvovia.adss.console.certification.report;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_Validation;
import com.dalvovia.common.api.util.ASC_Util;

public class ASC_CertProfileReportActionForm extends ASC_CommonForm
{
	private static final long serialVersionUID = 486590303952450241L;
	private String fromDate;
	private String toDate;
	/**
	 * These defaults apply until a setter replaces them, so an untouched form reports "enable" and
	 * "Certification".
	 */
	private String doEnable = "enable";
	private String selectedProfileName ="Certification";
	
	/**
	 * Each bound is checked only when it is non-null and non-empty, so a blank bound passes. For
	 * example, fromDate "" with a malformed toDate skips fromDate and throws on toDate. Both
	 * failures throw the same "Invalid input date" message, and the order of the two bounds is
	 * never compared.
	 */
	public void validate( ASC_CommonAction a_objCommonAction ) 
	{
		ASC_Validation objASC_Validation = new ASC_Validation();
		
		/* Date Range validation */
		if( !ASC_Util.isNullOrEmpty( fromDate) )
		{
			if( !objASC_Validation.isValidAdssDisplayDateTimeString( fromDate ) )  
			{
          		throw new RuntimeException( "Invalid input date" );			
          }
		}
		if( !ASC_Util.isNullOrEmpty( toDate) )
		{
			if( !objASC_Validation.isValidAdssDisplayDateTimeString( toDate ) )  
			{
		          throw new RuntimeException( "Invalid input date" );			
		      }
		}
	}
	
	public void setFromDate( String a_fromDate )
	{
		this.fromDate = a_fromDate;
	}
	
	public void setToDate( String a_toDate )
	{
		this.toDate = a_toDate;
	}
	
	public void setDoEnable( String a_doEnable )
	{
		this.doEnable = a_doEnable;
	}
	
	public String getFromDate()
	{
		return fromDate;
	}
	
	public String getToDate()
	{
		return toDate;
	}
	
	public String getDoEnable()
	{
		return doEnable;
	}
	
	public String getSelectedProfileName() 
    {
		return selectedProfileName;
	}
	
	public void setSelectedProfileName(String selectedProfileName) 
    {
		this.selectedProfileName = selectedProfileName;
	}
}

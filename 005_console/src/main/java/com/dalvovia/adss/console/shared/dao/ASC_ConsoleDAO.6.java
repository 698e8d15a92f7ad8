package com.dalvovia.adss.console.shared.dao;
import com.dalvovia.adss.console.ASC_GenericConsoleDAO;
import com.dalvovia.adss.database.CvServiceCertificate;
import com.dalvovia.common.api.util.ASC_Util;
import java.io.Serializable;

import org.apache.commons.lang.StringUtils;

/**
 * Holder references are read as "/"-separated values, with the country code first and the sequence
 * number third.
 */
public class ASC_ConsoleDAO extends ASC_GenericConsoleDAO implements Serializable 
{


	/********************************************************************************************************
	 *  This method changes Certificate sequence number to 
	 * 	next number and return newly generated sequence number. 
	 *  It calls "changeSequnceNumberForRekey" of ASC_Util which returns 
	 *  the next number.
	 * 
	 * 	Example: If we have provided a_objCvServiceCertificate which has
	 *  sequence number equal to "PKaaa3", countryCode equal to "PK"
	 *  and a country code flag set, and type is not "numeric". 
	 *   
	 *  Then in this case the first two characters of the sequence number are 
	 *  dropped, "aaa3" is passed to "changeSequnceNumberForRekey" of ASC_Util 
	 *  and the countryCode is put in front of the returned number. 
	 *  If the remaining number does not match the "Sequence Number Type", 
	 *  a starting number of that type is used instead. 
	 *   
	 *  If there is no country code assigned to Sequence number of certificate 
	 *  then it returns without concatenate country code. 
	 *  
	 *********************************************************************************************************
	 *
	 * @param a_objCvServiceCertificate CvServiceCertificate
	 * 
	 * @return String
	 */
	public String changeSequenceNumber(CvServiceCertificate a_objCvServiceCertificate) 
	{
		//Get counrtry code from holder reference
		String a_strCountryCode = a_objCvServiceCertificate.getHolderReference().split("/")[0];
		
		// get sequence number from holder reference 
		String a_strCertificateSequnceNumber= a_objCvServiceCertificate.getHolderReference().split("/")[2];
	
		// get sequnce number type from certificate object
		String a_strSequnceNumberType= a_objCvServiceCertificate.getSequenceNumberAlgo();
		
		// check if holder reference contain country code
		boolean isCountryCodeAvailable = a_objCvServiceCertificate.getIsCountryCode();
		
		/******** Starts, if country code available  **/
		
		// if holder reference contain country code
		if(isCountryCodeAvailable)
		{
			// change after first two letters of sequence number due to countryCode as 
			// in default sequence number we start from 3rd character
			a_strCertificateSequnceNumber = a_strCertificateSequnceNumber.substring(2, a_strCertificateSequnceNumber.length());
			
			// A remainder whose characters do not fit the configured type is not incremented; it
			// restarts at that type's first value, still behind the country code.
			if (StringUtils.isNumeric(a_strCertificateSequnceNumber)) 
			{
				// Any type other than "numeric", in any letter case, takes the alphanumeric path.
				if(a_strSequnceNumberType.equalsIgnoreCase("numeric"))
				{
					 a_strCertificateSequnceNumber = a_strCountryCode + ASC_Util.changeSequnceNumberForRekey(a_strCertificateSequnceNumber);
				}
				else
				{
					// For example, with code "PK" this gives "PKaa1", five characters like the
					// other restart values.
					a_strCertificateSequnceNumber = a_strCountryCode + "aa1";
				}
			} 
			else 
			{
				if(a_strSequnceNumberType.equalsIgnoreCase("numeric"))
				{
					a_strCertificateSequnceNumber = a_strCountryCode + "001";
				}
				else
				{
					 a_strCertificateSequnceNumber = a_strCountryCode + ASC_Util.changeSequnceNumberForRekey(a_strCertificateSequnceNumber);
				}
			}
		}
		
		/******* Ends if country code available*/
		
		else
		{
			/********* Starts, if countrycode is not available *********/
			
			if (StringUtils.isNumeric(a_strCertificateSequnceNumber)) 
			{
				if(a_strSequnceNumberType.equalsIgnoreCase("numeric"))
				{
					a_strCertificateSequnceNumber = ASC_Util.changeSequnceNumberForRekey(a_strCertificateSequnceNumber);
				}
				else
				{
					// Without a country code, the alphanumeric restart is five characters,
					// matching "PK" + "aa1".
					a_strCertificateSequnceNumber="aaaa1";
				}
			} 
			else 
			{
				// This needs a sequence number of at least two characters.
				String str_countryCodeInSequnceNumber = a_strCertificateSequnceNumber.substring(0, 2);
				
				// The flag is off, but the value may still begin with the country code, e.g.
				// "PK123" with code "PK".
				if (str_countryCodeInSequnceNumber.equals(a_strCountryCode)) 
				{
					
					String str_originalSequnceNumber = a_strCertificateSequnceNumber.substring(2,a_strCertificateSequnceNumber.length());
					
					// The prefix equals the country code, so this tests whether the country code
					// is all letters.
					if (StringUtils.isAlpha(str_countryCodeInSequnceNumber) && StringUtils.isNumeric(str_originalSequnceNumber)) 
					{
						a_strCertificateSequnceNumber = a_strCertificateSequnceNumber.substring(2, a_strCertificateSequnceNumber.length());
						// The country code is replaced by "00", so "PK123" becomes "00" plus the
						// result for "123".
						a_strCertificateSequnceNumber = "00" + ASC_Util.changeSequnceNumberForRekey(a_strCertificateSequnceNumber);
					} 
					else if (StringUtils.isAlpha(str_countryCodeInSequnceNumber) && !StringUtils.isNumeric(str_originalSequnceNumber)) 
					{
						a_strCertificateSequnceNumber = a_strCertificateSequnceNumber.substring(2, a_strCertificateSequnceNumber.length());
						// For a non-numeric remainder, "a0" takes the place of the country code.
						a_strCertificateSequnceNumber = "a0" + ASC_Util.changeSequnceNumberForRekey(a_strCertificateSequnceNumber);
					} 
					else if (!StringUtils.isAlpha(str_countryCodeInSequnceNumber) && StringUtils.isNumeric(str_originalSequnceNumber)) 
					{
						a_strCertificateSequnceNumber = a_strCertificateSequnceNumber.substring(2, a_strCertificateSequnceNumber.length());
						a_strCertificateSequnceNumber = "00" + ASC_Util.changeSequnceNumberForRekey(a_strCertificateSequnceNumber);
					} 
					else 
					{
						a_strCertificateSequnceNumber = "00001";
					}
	
				}
				else
				{
					// The prefix is not the country code, so the whole value is used unchanged or
					// restarted.
					if(a_strSequnceNumberType.equalsIgnoreCase("numeric"))
					{
						a_strCertificateSequnceNumber = "00001";
					}
					else
					{
						 a_strCertificateSequnceNumber = ASC_Util.changeSequnceNumberForRekey(a_strCertificateSequnceNumber);
					}
				}
				
				
			}
			
		}
		/******** Ends if countryCode not available *********  **/
		
		return a_strCertificateSequnceNumber;
	}

}

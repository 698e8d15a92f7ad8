package com.dalvovia.adss.console.verification.vp;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_LabelValueBean;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.opensymphony.xwork2.interceptor.ScopedModelDriven;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class ASC_ManageVerificationProfilesAction extends ASC_CommonAction implements ScopedModelDriven<ASC_CommonForm>,ValidationErrorAware
{
    private static final ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageVerificationProfilesAction.class);
    
   
	/**
	 * Expands a PDF signature type into itself plus every lower level of its chain, base level
	 * first; for example "PDF_SIG_TS" gives {"PDF_SIG", "PDF_SIG_TS"}. The plain PDF chain and the
	 * PAdES chain never mix. An unknown type returns null, and a null type throws
	 * NullPointerException.
	 */
	private String[] getPdfSignatureValues(String a_strSigType) 
	{
		String[] arr_strTemp = null;
		if (a_strSigType.equals("PDF_SIG_TS_RI")) 
		{
			arr_strTemp = new String[3];
			arr_strTemp[0] = "PDF_SIG";
			arr_strTemp[1] = "PDF_SIG_TS";
			arr_strTemp[2] = "PDF_SIG_TS_RI";
		} 
		else if (a_strSigType.equals("PDF_SIG_TS")) 
		{
			arr_strTemp = new String[2];
			arr_strTemp[0] = "PDF_SIG";
			arr_strTemp[1] = "PDF_SIG_TS";
		}
		else if (a_strSigType.equals("PDF_SIG")) 
		{
			arr_strTemp = new String[1];
			arr_strTemp[0] = "PDF_SIG";
		}
		else if (a_strSigType.equals("PDF_SIG_PADES_LTV")) 
		{
			arr_strTemp = new String[3];
			arr_strTemp[0] = "PDF_SIG_PADES_BES";
			arr_strTemp[1] = "PDF_SIG_PADES_T";
			arr_strTemp[2] = "PDF_SIG_PADES_LTV";
		} 
		else if (a_strSigType.equals("PDF_SIG_PADES_T")) 
		{
			arr_strTemp = new String[2];
			arr_strTemp[0] = "PDF_SIG_PADES_BES";
			arr_strTemp[1] = "PDF_SIG_PADES_T";
		}
		else if (a_strSigType.equals("PDF_SIG_PADES_BES")) 
		{
			arr_strTemp = new String[1];
			arr_strTemp[0] = "PDF_SIG_PADES_BES";
		}
		return arr_strTemp;
	}
	
	/**
	 * Same expansion for file signatures; for example "FILE_SIG_CADES_T" gives CMS, CADES_BES and
	 * CADES_T. Each level's array is the level below plus itself, so a new level must also be
	 * added to every higher branch. An unknown type returns null.
	 */
	private String[] getFileSignatureValues(String a_strSigType) 
	{
		String[] arr_strTemp = null;
		if (a_strSigType.equals("FILE_SIG_CADES_A")) 
		{
			arr_strTemp=new String[7];
			arr_strTemp[0] = "FILE_SIG_CMS";
			arr_strTemp[1] = "FILE_SIG_CADES_BES";
			arr_strTemp[2] = "FILE_SIG_CADES_T";
			arr_strTemp[3] = "FILE_SIG_CADES_C";
			arr_strTemp[4] = "FILE_SIG_CADES_X";
			arr_strTemp[5] = "FILE_SIG_CADES_X_L";
			arr_strTemp[6] = "FILE_SIG_CADES_A";
		} 
		else if (a_strSigType.equals("FILE_SIG_CADES_X_L")) 
		{
			arr_strTemp=new String[6];
			arr_strTemp[0] = "FILE_SIG_CMS";
			arr_strTemp[1] = "FILE_SIG_CADES_BES";
			arr_strTemp[2] = "FILE_SIG_CADES_T";
			arr_strTemp[3] = "FILE_SIG_CADES_C";
			arr_strTemp[4] = "FILE_SIG_CADES_X";
			arr_strTemp[5] = "FILE_SIG_CADES_X_L";
		}
		else if (a_strSigType.equals("FILE_SIG_CADES_X")) 
		{
			arr_strTemp=new String[5];
			arr_strTemp[0] = "FILE_SIG_CMS";
			arr_strTemp[1] = "FILE_SIG_CADES_BES";
			arr_strTemp[2] = "FILE_SIG_CADES_T";
			arr_strTemp[3] = "FILE_SIG_CADES_C";
			arr_strTemp[4] = "FILE_SIG_CADES_X";
		}
		else if (a_strSigType.equals("FILE_SIG_CADES_C")) 
		{
			arr_strTemp = new String[4];
			arr_strTemp[0] = "FILE_SIG_CMS";
			arr_strTemp[1] = "FILE_SIG_CADES_BES";
			arr_strTemp[2] = "FILE_SIG_CADES_T";
			arr_strTemp[3] = "FILE_SIG_CADES_C";
		}
		else if (a_strSigType.equals("FILE_SIG_CADES_T")) 
		{
			arr_strTemp=new String[3];
			arr_strTemp[0] = "FILE_SIG_CMS";
			arr_strTemp[1] = "FILE_SIG_CADES_BES";
			arr_strTemp[2] = "FILE_SIG_CADES_T";
		}
		else if (a_strSigType.equals("FILE_SIG_CADES_BES")) 
		{
			arr_strTemp=new String[2];
			arr_strTemp[0] = "FILE_SIG_CMS";
			arr_strTemp[1] = "FILE_SIG_CADES_BES";
		}
		else if (a_strSigType.equals("FILE_SIG_CMS")) 
		{
			arr_strTemp=new String[1];
			arr_strTemp[0] = "FILE_SIG_CMS";
		}
		return arr_strTemp;
	}
	

	/**
	 * XML chain with "XML_SIG" as its base; "XML_SIG_XADES_A" yields all seven levels. An unknown
	 * type returns null.
	 */
	private String[] getXmlSignatureValues(String a_strSigType) 
	{
		String[] arr_strTemp = null;
		if (a_strSigType.equals("XML_SIG_XADES_A")) 
		{
			arr_strTemp=new String[7];
			arr_strTemp[0] = "XML_SIG";
			arr_strTemp[1] = "XML_SIG_XADES_BES";
			arr_strTemp[2] = "XML_SIG_XADES_T";
			arr_strTemp[3] = "XML_SIG_XADES_C";
			arr_strTemp[4] = "XML_SIG_XADES_X";
			arr_strTemp[5] = "XML_SIG_XADES_X_L";
			arr_strTemp[6] = "XML_SIG_XADES_A";
		} 
		else if (a_strSigType.equals("XML_SIG_XADES_X_L")) 
		{
			arr_strTemp=new String[6];
			arr_strTemp[0] = "XML_SIG";
			arr_strTemp[1] = "XML_SIG_XADES_BES";
			arr_strTemp[2] = "XML_SIG_XADES_T";
			arr_strTemp[3] = "XML_SIG_XADES_C";
			arr_strTemp[4] = "XML_SIG_XADES_X";
			arr_strTemp[5] = "XML_SIG_XADES_X_L";
		}
		else if (a_strSigType.equals("XML_SIG_XADES_X")) 
		{
			arr_strTemp=new String[5];
			arr_strTemp[0] = "XML_SIG";
			arr_strTemp[1] = "XML_SIG_XADES_BES";
			arr_strTemp[2] = "XML_SIG_XADES_T";
			arr_strTemp[3] = "XML_SIG_XADES_C";
			arr_strTemp[4] = "XML_SIG_XADES_X";
		}
		else if (a_strSigType.equals("XML_SIG_XADES_C")) 
		{
			arr_strTemp = new String[4];
			arr_strTemp[0] = "XML_SIG";
			arr_strTemp[1] = "XML_SIG_XADES_BES";
			arr_strTemp[2] = "XML_SIG_XADES_T";
			arr_strTemp[3] = "XML_SIG_XADES_C";
		}
		else if (a_strSigType.equals("XML_SIG_XADES_T")) 
		{
			arr_strTemp=new String[3];
			arr_strTemp[0] = "XML_SIG";
			arr_strTemp[1] = "XML_SIG_XADES_BES";
			arr_strTemp[2] = "XML_SIG_XADES_T";
		}
		else if (a_strSigType.equals("XML_SIG_XADES_BES")) 
		{
			arr_strTemp=new String[2];
			arr_strTemp[0] = "XML_SIG";
			arr_strTemp[1] = "XML_SIG_XADES_BES";
		}
		else if (a_strSigType.equals("XML_SIG")) 
		{
			arr_strTemp=new String[1];
			arr_strTemp[0] = "XML_SIG";
		}
		return arr_strTemp;
	}
	/**
	 * The Office chain starts at XADES_EPES rather than BES and stops at X_L, giving at most five
	 * entries. An unknown type returns null.
	 */
	private String[] getOfficeSignatureValues(String a_strSigType) 
	{
		String[] arr_strTemp = null;
		if (a_strSigType.equals("MS_OFFICE_SIG_XADES_X_L")) 
		{
			arr_strTemp=new String[5];
			arr_strTemp[0] = "MS_OFFICE_SIG_XADES_EPES";
			arr_strTemp[1] = "MS_OFFICE_SIG_XADES_T";
			arr_strTemp[2] = "MS_OFFICE_SIG_XADES_C";
			arr_strTemp[3] = "MS_OFFICE_SIG_XADES_X";
			arr_strTemp[4] = "MS_OFFICE_SIG_XADES_X_L";
		}
		else if (a_strSigType.equals("MS_OFFICE_SIG_XADES_X")) 
		{
			arr_strTemp=new String[4];
			arr_strTemp[0] = "MS_OFFICE_SIG_XADES_EPES";
			arr_strTemp[1] = "MS_OFFICE_SIG_XADES_T";
			arr_strTemp[2] = "MS_OFFICE_SIG_XADES_C";
			arr_strTemp[3] = "MS_OFFICE_SIG_XADES_X";
		}
		else if (a_strSigType.equals("MS_OFFICE_SIG_XADES_C")) 
		{
			arr_strTemp = new String[3];
			arr_strTemp[0] = "MS_OFFICE_SIG_XADES_EPES";
			arr_strTemp[1] = "MS_OFFICE_SIG_XADES_T";
			arr_strTemp[2] = "MS_OFFICE_SIG_XADES_C";
		}
		else if (a_strSigType.equals("MS_OFFICE_SIG_XADES_T")) 
		{
			arr_strTemp=new String[2];
			arr_strTemp[0] = "MS_OFFICE_SIG_XADES_EPES";
			arr_strTemp[1] = "MS_OFFICE_SIG_XADES_T";
		}
		else if (a_strSigType.equals("MS_OFFICE_SIG_XADES_EPES")) 
		{
			arr_strTemp=new String[1];
			arr_strTemp[0] = "MS_OFFICE_SIG_XADES_EPES";
		}
		return arr_strTemp;
	}
	
	/**
	 * Single-level family: only "SMIME_SIG" returns a one-element array; anything else returns
	 * null.
	 */
	private String[] getSmimeSignatureValues(String a_strSigType) 
	{
		String[] arr_strTemp = null;
		if (a_strSigType.equals("SMIME_SIG")) 
		{
			arr_strTemp=new String[1];
			arr_strTemp[0] = "SMIME_SIG";
		}
		return arr_strTemp;
	}
	
	/**
	 * Single-level family: only "FILE_SIG_PKCS" returns a one-element array; anything else returns
	 * null.
	 */
	private String[] getPKCSSignatureValues(String a_strSigType) 
	{
		String[] arr_strTemp = null;
		if (a_strSigType.equals("FILE_SIG_PKCS")) 
		{
			arr_strTemp=new String[1];
			arr_strTemp[0] = "FILE_SIG_PKCS";
		}
		return arr_strTemp;
	}
	
	/**
	 * Uses each element's toString() as both label and value and keeps the input order. A null
	 * element throws.
	 */
	private ArrayList fillList(List a_profileList)
	{
		ArrayList list_temp = new ArrayList();
		ASC_LabelValueBean obj_tempBean = null;
		for (int i=0;i<a_profileList.size();i++)
		{
			obj_tempBean = new ASC_LabelValueBean(a_profileList.get(i).toString(), a_profileList.get(i).toString());
			list_temp.add(obj_tempBean);
		}
		return list_temp;
	}
	
	/**
	 * Each element must be an Object[] with the id at index 0 and the status at index 1. Only the
	 * label gets " [Inactive]", so the value stays the bare id and still matches stored ids.
	 * String.valueOf turns a null id into "null".
	 */
	private ArrayList fillListTrustAnchors(List a_profileList)
	{
		ArrayList list_temp = new ArrayList();
		ASC_LabelValueBean obj_tempBean = null;
		for (int i=0;i<a_profileList.size();i++)
		{
			Object [] arr_temp = (Object[]) a_profileList.get(i);
			String str_id = String.valueOf(arr_temp[0]) ;
			String str_status = String.valueOf(arr_temp[1]);
			// Status is compared ignoring case, so "inactive" is marked too.
			if (str_status.equalsIgnoreCase("INACTIVE"))
			{
				obj_tempBean = new ASC_LabelValueBean(str_id+ " [Inactive]", str_id);
				
			}
			else 
			{
				obj_tempBean = new ASC_LabelValueBean(str_id, str_id);

			}
			list_temp.add(obj_tempBean);
		}
		return list_temp;
	}
	
	
	/**
	 * Returns null, not an empty array, for a null or empty list. Otherwise it returns the first
	 * column of each Object[] row, in order.
	 */
	private String[] fillSelectedValues(List a_profileList)
	{
		String[] arr_temp=null;
		if(a_profileList!=null && a_profileList.size()>0)
		{
			arr_temp = new String[a_profileList.size()];
			
				for (int i=0;i<a_profileList.size();i++)
				{
					Object [] arr_objTemp = (Object[])a_profileList.get(i);
					arr_temp[i]=String.valueOf(arr_objTemp[0]);
				}
			
		}	
		
		return arr_temp;
	}

	/**
	 * Builds a DN in the fixed order CN, OU, O, C, E and skips null or empty fields. For example
	 * CN "Test", an empty OU and C "GB" give "CN=Test,C=GB". Label and value are always identical,
	 * and with all fields empty both are "".
	 */
	private ASC_LabelValueBean getLabelValueObject(ASC_ManageVerificationProfilesForm obj_manageScvpProfilesActionForm)
	{
		String str_label="";
		String str_value="";
		ASC_LabelValueBean obj_labelValueBean = null;
		String temp = obj_manageScvpProfilesActionForm.getSubjectCommonName();

		if(temp!=null && !temp.equals("") )
		{
			str_label += "CN="+temp+",";
			str_value +="CN="+temp+",";
		}
		temp = obj_manageScvpProfilesActionForm.getSubjectOrganisationUnit();
		  if(temp!=null && !temp.equals(""))
		  {
			  str_label += "OU="+temp+",";
			  str_value +="OU="+temp+",";
		  }
			temp = obj_manageScvpProfilesActionForm.getSubjectOrganisation();
			 if(temp!=null && !temp.equals(""))
			 {
				 str_label += "O="+temp+",";
				 str_value +="O="+temp+",";
			 }
			temp = obj_manageScvpProfilesActionForm.getSubjectCountry();
			 if(temp!=null && !temp.equals(""))
			 {
				 str_label += "C="+temp+",";
				 str_value +="C="+temp+",";
			 }
			 temp = obj_manageScvpProfilesActionForm.getEmailAddress();
			 if(temp!=null && !temp.equals(""))
			 {
				 str_label += "E="+temp+",";
				 str_value +="E="+temp+",";
			 }
			 // Drops the comma left after the last appended part.
			 if (str_label.endsWith(","))
			 {
				 str_label= str_label.substring(0, str_label.lastIndexOf(","));
			 }
			 
			 if (str_value.endsWith(","))
			 {
				 str_value= str_value.substring(0, str_value.lastIndexOf(","));
			 }
			 
			 obj_labelValueBean = new ASC_LabelValueBean(str_label, str_value);


			return obj_labelValueBean;
	}
	
	
	// Returns 500 when no entry in the list has the target value.
	private int getIndexofRecordFromList(String a_strTarget, List a_targetList)
	{
		ASC_LabelValueBean obj_labelValueBean= null;
		int i_index = 500;
		for(int i=0; i<a_targetList.size(); i++)
		{
			obj_labelValueBean = (ASC_LabelValueBean)a_targetList.get(i);
			// Compares only the value, and the first match wins. Every element must be an
			// ASC_LabelValueBean.
			if(obj_labelValueBean.getValue().equals(a_strTarget))
			{
				 i_index = i;
				 break;
			}
		}
				
		return i_index;
	}
	
    /**
     * Creates a new SecureRandom on every call and returns the decimal text of one nextLong draw,
     * negated when it is negative.
     */
    public static String getSecureRandom()
    {
            SecureRandom obj_random = new SecureRandom();
            long l_value = obj_random.nextLong();
            if(l_value < 0)
            {
                    l_value *= -1;
            }
            return "" + l_value;
    } // getSecureRandom()
 


 /**
  * Fills the form's subject fields from a comma-separated DN by prefix, the reverse of
  * getLabelValueObject.
  */
 private ASC_ManageVerificationProfilesForm setDNAttributes(ASC_ManageVerificationProfilesForm m_objManageVerificationProfilesForm,
		 String a_strTarget)
 {
	     m_objLogManager.logDebug("######## set DN attribute "+a_strTarget);
		 String str_temp = a_strTarget;
		 String [] atrArr_dnAttributes = str_temp.split(",");
		 String str_filter="";
		 
			 // Clears all five fields first so that attributes missing from the target do not keep
			 // values from the previous record.
			 m_objManageVerificationProfilesForm.setSubjectCommonName(null);
			 m_objManageVerificationProfilesForm.setSubjectOrganisationUnit(null);
			 m_objManageVerificationProfilesForm.setSubjectOrganisation(null);
			 m_objManageVerificationProfilesForm.setSubjectCountry(null);
			 m_objManageVerificationProfilesForm.setEmailAddress(null);
			 
			 
		 
		 for (int i=0;i<atrArr_dnAttributes.length;i++)
		 {
			 str_temp = atrArr_dnAttributes[i];
			 // Keeps the text after the last '=', so "CN=a=b" gives "b".
			 str_filter = str_temp.substring(str_temp.lastIndexOf("=")+1);
			
			  if(str_temp.startsWith("CN="))
			 {
				 m_objManageVerificationProfilesForm.setSubjectCommonName(str_filter);
			
			 }
			 else if(str_temp.startsWith("OU="))
			  {
				  m_objManageVerificationProfilesForm.setSubjectOrganisationUnit(str_filter);

			  }
				 else if(str_temp.startsWith("O="))
				 {
					 m_objManageVerificationProfilesForm.setSubjectOrganisation(str_filter);

				 }
					 else if(str_temp.startsWith("C="))
					 {
						 m_objManageVerificationProfilesForm.setSubjectCountry(str_filter);

					 }
			 
						 else if(str_temp.startsWith("E"))
							 {
								 m_objManageVerificationProfilesForm.setEmailAddress(str_filter);

							 }
			
		 }
		 	
		return m_objManageVerificationProfilesForm;
 }
	
	/**
	 * Copies the form's policy OIDs, key usage checks and extended key usage checks into the
	 * session as label/value lists. A null or empty array leaves the earlier session list
	 * unchanged. The session must already exist, because getSession(false) does not create one.
	 */
	public void setUpdatedData(ASC_ManageVerificationProfilesForm m_objManageVerificationProfilesForm, HttpServletRequest request)
	{
		HttpSession obj_session = request.getSession(false);
		
		String[] str_certPolicyOID = m_objManageVerificationProfilesForm.getCertPolicyOIDs();
		String[] str_keyUsagesExtCheck = m_objManageVerificationProfilesForm.getKeyUsageExtChecks();
		String[] str_extendedKeyUsagesExtCheck = m_objManageVerificationProfilesForm.getExtendedKeyUsageExtChecks();
		
		if(str_certPolicyOID != null && str_certPolicyOID.length > 0)
		{
			List list_certPolicyOID = Arrays.asList(str_certPolicyOID);
			request.removeAttribute("acceptedCertsOids");
			list_certPolicyOID = fillList(list_certPolicyOID);
			obj_session.setAttribute("acceptedCertsOids", list_certPolicyOID);
		}
		
		if(str_keyUsagesExtCheck != null && str_keyUsagesExtCheck.length > 0)
		{
			List list_keyUsagesExtCheck = Arrays.asList(str_keyUsagesExtCheck);
			obj_session.removeAttribute("key_usage_ext_checks_in_session"); 
			list_keyUsagesExtCheck = fillList(list_keyUsagesExtCheck);
			obj_session.setAttribute("key_usage_ext_checks_in_session", list_keyUsagesExtCheck);
		}
		
		if(str_extendedKeyUsagesExtCheck != null && str_extendedKeyUsagesExtCheck.length > 0)
		{
			List list_extendedKeyUsagesExtCheck = Arrays.asList(str_extendedKeyUsagesExtCheck);
			obj_session.removeAttribute("ext_key_usage_ext_checks_in_session"); 
			list_extendedKeyUsagesExtCheck = fillList(list_extendedKeyUsagesExtCheck);
			obj_session.setAttribute("ext_key_usage_ext_checks_in_session", list_extendedKeyUsagesExtCheck);
		}
	} // setUpdatedData()
	
	/**
	 * Maps stored key algorithm codes to display labels, ignoring case; for example "rsa2048"
	 * gives "RSA (2048 bits)". An unknown code returns null.
	 */
	private String getKeyAlgorithmLabel(String a_keyAlgoInDb)
	{
		String str_keyAlgoLabel = null;
		if(a_keyAlgoInDb.equalsIgnoreCase("RSA1024"))
		{
			str_keyAlgoLabel = "RSA (1024 bits)";
		}
		else if(a_keyAlgoInDb.equalsIgnoreCase("RSA2048"))
		{
			str_keyAlgoLabel = "RSA (2048 bits)";
		}
		else if(a_keyAlgoInDb.equalsIgnoreCase("RSA3072"))
		{
			str_keyAlgoLabel = "RSA (3072 bits)";
		}
		else if(a_keyAlgoInDb.equalsIgnoreCase("RSA4096"))
		{
			str_keyAlgoLabel = "RSA (4096 bits)";
		}
		else if(a_keyAlgoInDb.equalsIgnoreCase("ECDSA192"))
		{
			str_keyAlgoLabel = "ECDSA (192 bits)";
		}
		else if(a_keyAlgoInDb.equalsIgnoreCase("ECDSA224"))
		{
			str_keyAlgoLabel = "ECDSA (224 bits)";
		}
		else if(a_keyAlgoInDb.equalsIgnoreCase("ECDSA256"))
		{
			str_keyAlgoLabel = "ECDSA (256 bits)";
		}
		else if(a_keyAlgoInDb.equalsIgnoreCase("ECDSA384"))
		{
			str_keyAlgoLabel = "ECDSA (384 bits)";
		}
		else if(a_keyAlgoInDb.equalsIgnoreCase("ECDSA521"))
		{
			str_keyAlgoLabel = "ECDSA (521 bits)";
		}
		
		return str_keyAlgoLabel;
	}
	

}

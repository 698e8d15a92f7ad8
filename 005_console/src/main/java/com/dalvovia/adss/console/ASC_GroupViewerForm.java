/*
 * Holds a certificate group's name, purpose and member certificate aliases for display. The
 * constructor taking a CertificateGroup copies those three values from it, while the no-argument
 * constructor leaves every field null for the setters to fill.
 */
package com.dalvovia.adss.console;

import com.dalvovia.adss.database.CertificateGroup;
import com.dalvovia.adss.database.CertificateGroupCert;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ASC_GroupViewerForm extends ASC_CommonForm {
	
	private String groupId;
	
	private String groupPurpose;
	
	private List<String> groupCertificates;	
	
	public ASC_GroupViewerForm(CertificateGroup a_objCertificateGroup) 
	{		
		this.groupId  = a_objCertificateGroup.getName();
		this.groupPurpose  = a_objCertificateGroup.getCertificatePurpose();		
		this.groupCertificates = new ArrayList<String>();
		// Each member entry is cast to CertificateGroupCert and contributes the alias from its
		// composite id, in the order the group's collection iterates.
		Iterator itr_selectedCertsItr  = a_objCertificateGroup.getCertificateGroupCerts().iterator();			
		while(itr_selectedCertsItr.hasNext())
		{
			CertificateGroupCert obj_certificateGroupCert  = (CertificateGroupCert )itr_selectedCertsItr.next();				
			this.groupCertificates.add(obj_certificateGroupCert.getComp_id().getCertificateAlias());									
		}
		
	}
	
	/**
	 * All fields stay null until the setters are called.
	 */
	public ASC_GroupViewerForm() 
	{		
	}
	
	/**
	 * @return the groupId
	 */
	public String getGroupId() 
	{
		return groupId;
	}

	/**
	 * @return the groupPurpose
	 */
	public String getGroupPurpose() 
	{
		return groupPurpose;
	}
	
	/**
	 * @return the groupCertificates
	 */
	public List<String> getGroupCertificates() 
	{
		// Returns the form's own list, so changes made by the caller show in the form.
		return groupCertificates;
	}
	
	/**
	 * @param a_strGroupId the group id to set
	 */
	public void setGroupId(String a_strGroupId) 
	{
		this.groupId = a_strGroupId;
	}

	/**
	 * @param a_strGroupPurpose the group purpose to set
	 */
	public void setGroupPurpose(String a_strGroupPurpose) 
	{
		this.groupPurpose = a_strGroupPurpose;
	}
	
	/**
	 * @param a_arrGroupCerts the group certificates to set
	 */
	public void setGroupCertificates(List<String> a_arrGroupCerts) 
	{
		// Keeps the given list itself rather than a copy, and null is accepted.
		this.groupCertificates = a_arrGroupCerts;
	}	
	
}

/*
 * Wraps one certificate path validity element from a verification response and exposes its parts
 * as client-side values: the overall path summary as a Result, the issuer name and serial number
 * from its certificate identifier, and a list of CertificateValidity wrappers built from the path
 * detail entries. Each getter reads the wrapped element again on every call, and only the
 * certificate list is kept in the instance.
 */
package com.dalvovia.adss.client.api.verification.report;

import com.dalvovia.adss.protocol.dss.dssx.vr.CertificatePathValidityType;
import com.dalvovia.adss.protocol.dss.dssx.vr.CertificatePathValidityVerificationDetailType;
import com.dalvovia.adss.protocol.dss.dssx.vr.CertificateValidityType;
import com.dalvovia.adss.protocol.dss.dssx.vr.VerificationResultType;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class CertificatePathValidity {

	/**
	 * Stored as given by the constructor; every getter dereferences it, so it must not be null.
	 */
	CertificatePathValidityType m_objCertificatePathValidityType;
	/**
	 * Owned by this instance and handed out directly by getCertValidity, so changes a caller makes
	 * to the returned list land here.
	 */
	private ArrayList<CertificateValidity> m_lstCertificateValidity = new ArrayList<CertificateValidity>();	
	
	public CertificatePathValidity(CertificatePathValidityType a_objCertificatePathValidityType) {
		this.m_objCertificatePathValidityType = a_objCertificatePathValidityType;
	}
	
	public Result getPathValiditySummary() {
		Result obj_result = null;
		// An absent summary gives null. Otherwise the major and minor codes are copied, and the
		// message text only when a message element exists.
		if(this.m_objCertificatePathValidityType.getPathValiditySummary() != null) {
			VerificationResultType obj_verificationResultType = this.m_objCertificatePathValidityType.getPathValiditySummary();
			obj_result = new Result();
			obj_result.setResultMajor(obj_verificationResultType.getResultMajor());
			obj_result.setResultMinor(obj_verificationResultType.getResultMinor());
			if(obj_verificationResultType.getResultMessage() != null) {
				obj_result.setResultMessage(obj_verificationResultType.getResultMessage().getValue());
			}
		}
		return obj_result;
	}
	
	public String getSignerCertIssureName() {
		// Only the issuer name is null-checked, so the certificate identifier itself must be
		// present.
		if(this.m_objCertificatePathValidityType.getCertificateIdentifier().getX509IssuerName() != null) {
			return this.m_objCertificatePathValidityType.getCertificateIdentifier().getX509IssuerName();
		}
		return null;
	}
	
	public BigInteger getSignerCertSerialNo() {
		if(this.m_objCertificatePathValidityType.getCertificateIdentifier().getX509SerialNumber() != null) {
			return this.m_objCertificatePathValidityType.getCertificateIdentifier().getX509SerialNumber();
		}
		return null;
	}
	
	/**
	 * Returns null when there is no path validity detail, and an empty list when the detail holds
	 * no entries. Every call refills the same instance list and returns that list.
	 */
	public List getCertValidity() {
		if(this.m_objCertificatePathValidityType.getPathValidityDetail() != null) {
			CertificatePathValidityVerificationDetailType obj_certificatePathValidityVerificationDetailType = this.m_objCertificatePathValidityType.getPathValidityDetail();			
			List obj_lst = obj_certificatePathValidityVerificationDetailType.getCertificateValidity();			
			CertificateValidity obj_certificateValidity = null;
			this.m_lstCertificateValidity.clear();
			// Each raw entry is cast to CertificateValidityType; an entry of another type throws
			// after the clear, leaving the list partly refilled.
			for(int i = 0; i < obj_lst.size(); i++) {
				obj_certificateValidity = new CertificateValidity((CertificateValidityType)obj_lst.get(i));				
	            this.m_lstCertificateValidity.add(obj_certificateValidity);
	        }
			return this.m_lstCertificateValidity;
		}
		return null;
	}	
}

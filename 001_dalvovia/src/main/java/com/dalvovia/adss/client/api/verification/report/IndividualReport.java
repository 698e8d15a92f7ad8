/*
 * Wraps one individual report from a verification response and reads it as either a signature
 * report or a certificate report, depending on the type of the first entry in its details. The
 * signature accessors each unwrap that first entry as a DetailedSignatureReportType again, return
 * null or false when the unwrap fails, and then walk down to one field, turning it into a Result,
 * String, CertID list or CertificatePathValidity. The four time stamp validities are instead
 * picked out once, in the constructor, and served from fields. Certificate reports expose every
 * detail entry as CertificateValidity objects through a list the instance reuses.
 */
package com.dalvovia.adss.client.api.verification.report;

import com.dalvovia.adss.client.api.util.Util;
import com.dalvovia.adss.protocol.dss.dssx.vr.CertificateValidityType;
import com.dalvovia.adss.protocol.dss.dssx.vr.DetailedSignatureReportType;
import com.dalvovia.adss.protocol.dss.dssx.vr.IndividualReportType;
import com.dalvovia.adss.protocol.dss.dssx.vr.SignatureValidityType;
import com.dalvovia.adss.protocol.dss.dssx.vr.SignedSignaturePropertiesType;
import com.dalvovia.adss.protocol.dss.dssx.vr.TimeStampValidityType;
import com.dalvovia.adss.protocol.dss.dssx.vr.UnsignedPropertiesType;
import com.dalvovia.adss.protocol.dss.dssx.vr.VerificationResultType;
import com.dalvovia.adss.protocol.xades.AnyType;
import com.dalvovia.adss.protocol.xades.CertIDListType;
import com.dalvovia.adss.protocol.xades.CertIDType;
import com.dalvovia.adss.protocol.xades.CompleteCertificateRefsType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.JAXBElement;

public class IndividualReport {
	
	/**
	 * These are the values getIndividualReportType returns. getCertValidity compares against
	 * TYPE_CERTIFICATE ignoring case.
	 */
	public static final String TYPE_SIGNATURE = "SIGNATURE";
	public static final String TYPE_CERTIFICATE = "CERTIFICATE";
	
	private IndividualReportType m_objIndividualReportType;	
	private ArrayList<CertificateValidity> m_lstCertificateValidity = new ArrayList<CertificateValidity>();
	/**
	 * The four time stamp fields stay null unless constructTimeStampValidity finds an element with
	 * the matching name. If a name appears twice, the later entry overwrites the earlier one.
	 */
	private TimeStampValidity m_objSignatureTimeStampValidity;
	private TimeStampValidity m_objRefsOnlyTimeStampValidity;
	private TimeStampValidity m_objArchiveTimeStampValidity;
	private TimeStampValidity m_objSigAndRefsTimeStampValidity;
	
	public IndividualReport(IndividualReportType a_objIndividualReportType) {
		this.m_objIndividualReportType = a_objIndividualReportType;
		// Extraction runs here without a try/catch. A report with no details, an empty details
		// list or a first entry that is not a JAXBElement makes the constructor itself throw,
		// unlike the accessors, which catch that case.
		this.constructTimeStampValidity();
	}
	
	public String getIndividualReportType() {
		String str_reportType = null;
		try {
			// Only the first detail entry decides the type. Any exception here, such as missing
			// details, an empty list or a non-JAXBElement entry, is caught and gives null, and so
			// does a value of any other type.
			Object obj_detail = ((JAXBElement)m_objIndividualReportType.getDetails().getAny().get(0)).getValue();
			if(obj_detail instanceof DetailedSignatureReportType) {
				str_reportType = IndividualReport.TYPE_SIGNATURE;
			}else if(obj_detail instanceof CertificateValidityType) {
				str_reportType = IndividualReport.TYPE_CERTIFICATE;
			}
		}catch(Exception ex) {
			str_reportType = null;
		}
		return str_reportType;
	}
	
	/**
	 * Unlike the other accessors, this walks every detail entry. Each entry must be a JAXBElement
	 * wrapping a CertificateValidityType. Every call refills the same instance list.
	 */
	public List getCertValidity() {
		// For unreadable or unrecognised reports getIndividualReportType returns null, and
		// equalsIgnoreCase(null) is false, so such reports get null rather than a list.
		if(IndividualReport.TYPE_CERTIFICATE.equalsIgnoreCase(this.getIndividualReportType())) {
			List list_certValidity = this.m_objIndividualReportType.getDetails().getAny();			
			CertificateValidity obj_certificateValidity = null;
			this.m_lstCertificateValidity.clear();
			for(int i = 0; i < list_certValidity.size(); i++) {
				// Every entry must unwrap to CertificateValidityType. Example: two such
				// JAXBElements give a two-element list in the same order.
				obj_certificateValidity = new CertificateValidity((CertificateValidityType)(((JAXBElement)list_certValidity.get(i)).getValue()));				
	            this.m_lstCertificateValidity.add(obj_certificateValidity);
	        }
			return this.m_lstCertificateValidity;
		}
		return null;
	}
	
	public String getSignatureObjectId() {
		// The signed object identifier is not null-checked, so it must be present.
		return this.m_objIndividualReportType.getSignedObjectIdentifier().getFieldName();
	}
	
	public Result getResult() {
		Result obj_result = null;
		// Uses the same copy pattern as the other Result builders: null when the element is
		// absent, and the message text only when a message exists.
		if(this.m_objIndividualReportType.getResult() != null) {
		    obj_result = new Result();
		    obj_result.setResultMajor(this.m_objIndividualReportType.getResult().getResultMajor());
		    obj_result.setResultMinor(this.m_objIndividualReportType.getResult().getResultMinor());
		    if(this.m_objIndividualReportType.getResult().getResultMessage() != null) {
		        obj_result.setResultMessage(this.m_objIndividualReportType.getResult().getResultMessage().getValue());
		    }
		}
		return obj_result;
	}
	
	public Result isFormatOK() {		
		Result obj_result = new Result();
		Object obj_detailedSignatureReportType = null;
		DetailedSignatureReportType obj_signatureReportType = null;
		try {
			// A certificate report fails the cast with a ClassCastException, so this returns null,
			// and the Result created above is dropped.
			obj_detailedSignatureReportType = ((JAXBElement)m_objIndividualReportType.getDetails().getAny().get(0)).getValue();
			obj_signatureReportType = (DetailedSignatureReportType)obj_detailedSignatureReportType;
		}catch(Exception ex) {
			return null;
		}		
		// FormatOK is read without a null check, so a signature report must carry it.
		VerificationResultType obj_verificationResultType = obj_signatureReportType.getFormatOK();
        obj_result.setResultMajor(obj_verificationResultType.getResultMajor());
        obj_result.setResultMinor(obj_verificationResultType.getResultMinor());
        if(obj_verificationResultType.getResultMessage() != null) {
            obj_result.setResultMessage(obj_verificationResultType.getResultMessage().getValue());
        }		
        return obj_result;
	}
	
	public boolean isSignatureHasVisibleContent() {	
		Object obj_detailedSignatureReportType = null;
		DetailedSignatureReportType obj_signatureReportType = null;
		try {
			obj_detailedSignatureReportType = ((JAXBElement)m_objIndividualReportType.getDetails().getAny().get(0)).getValue();
			obj_signatureReportType = (DetailedSignatureReportType)obj_detailedSignatureReportType;
		}catch(Exception ex) {
			return false;
		}		
        // Both a non-signature report and a false flag give false, so callers cannot tell the two
        // apart.
        return obj_signatureReportType.isSignatureHasVisibleContent();
	}
	
	public Result getSigMathOK() {
		Object obj_detailedSignatureReportType = null;
		DetailedSignatureReportType obj_signatureReportType = null;
		try {
			obj_detailedSignatureReportType = ((JAXBElement)m_objIndividualReportType.getDetails().getAny().get(0)).getValue();
			obj_signatureReportType = (DetailedSignatureReportType)obj_detailedSignatureReportType;
		}catch(Exception ex) {
			return null;
		}		
		Result obj_result = null;
		// A missing level, either no SignatureOK or no SigMathOK inside it, gives a null Result
		// rather than an exception.
		if(obj_signatureReportType.getSignatureOK() != null) {
			SignatureValidityType obj_sigValidityType = obj_signatureReportType.getSignatureOK();
			if(obj_sigValidityType.getSigMathOK() != null) {
				VerificationResultType obj_verificationResultType = obj_sigValidityType.getSigMathOK();
				obj_result = new Result();
				obj_result.setResultMajor(obj_verificationResultType.getResultMajor());
				obj_result.setResultMinor(obj_verificationResultType.getResultMinor());
				if(obj_verificationResultType.getResultMessage() != null) {
					obj_result.setResultMessage(obj_verificationResultType.getResultMessage().getValue());
				}
			}
        }		
        return obj_result;
	}
	
	public String getSignatureAlgorithm() {
		Object obj_detailedSignatureReportType = null;
		DetailedSignatureReportType obj_signatureReportType = null;
		try {
			obj_detailedSignatureReportType = ((JAXBElement)m_objIndividualReportType.getDetails().getAny().get(0)).getValue();
			obj_signatureReportType = (DetailedSignatureReportType)obj_detailedSignatureReportType;
		}catch(Exception ex) {
			return null;
		}						
		if(obj_signatureReportType.getSignatureOK() != null) {
			SignatureValidityType obj_sigValidityType = obj_signatureReportType.getSignatureOK();
			if(obj_sigValidityType.getSignatureAlgorithm() != null) {
				// Returns the algorithm attribute string. The result is null when SignatureOK or
				// its algorithm element is absent.
				return obj_sigValidityType.getSignatureAlgorithm().getAlgorithm();
			}
        }
        return null;
	}
	
	public Result getSignatureAlgorithmSuitability() {
		Object obj_detailedSignatureReportType = null;
		DetailedSignatureReportType obj_signatureReportType = null;
		try {
			obj_detailedSignatureReportType = ((JAXBElement)m_objIndividualReportType.getDetails().getAny().get(0)).getValue();
			obj_signatureReportType = (DetailedSignatureReportType)obj_detailedSignatureReportType;
		}catch(Exception ex) {
			return null;
		}						
		Result obj_result = null;
		if(obj_signatureReportType.getSignatureOK() != null) {
			SignatureValidityType obj_sigValidityType = obj_signatureReportType.getSignatureOK();
			// Both the algorithm element and its suitability child are needed; if either is
			// missing the result stays null.
			if(obj_sigValidityType.getSignatureAlgorithm() != null && obj_sigValidityType.getSignatureAlgorithm().getSuitability() != null) {
				VerificationResultType obj_verificationResultType = obj_sigValidityType.getSignatureAlgorithm().getSuitability();
				obj_result = new Result();
				obj_result.setResultMajor(obj_verificationResultType.getResultMajor());
				obj_result.setResultMinor(obj_verificationResultType.getResultMinor());
				if(obj_verificationResultType.getResultMessage() != null) {
					obj_result.setResultMessage(obj_verificationResultType.getResultMessage().getValue());
				}
			}
        }		
        return obj_result;
	}
	
	public CertificatePathValidity getCertPathValidity() {
		Object obj_detailedSignatureReportType = null;
		DetailedSignatureReportType obj_signatureReportType = null;
		try {
			obj_detailedSignatureReportType = ((JAXBElement)m_objIndividualReportType.getDetails().getAny().get(0)).getValue();
			obj_signatureReportType = (DetailedSignatureReportType)obj_detailedSignatureReportType;
		}catch(Exception ex) {
			return null;
		}							
		CertificatePathValidity obj_certificatePathValidity = null;
		if(obj_signatureReportType.getCertificatePathValidity() != null) {			
			// The constructor stores the element by reference, so the wrapper reads the same
			// underlying object. Each call builds a new wrapper with its own certificate list.
			obj_certificatePathValidity = new CertificatePathValidity(obj_signatureReportType.getCertificatePathValidity());
        }		
        return obj_certificatePathValidity;
	}
	
	public String getSignatureProductionPlaceCity() {		
		Object obj_detailedSignatureReportType = null;
		DetailedSignatureReportType obj_signatureReportType = null;
		try {
			obj_detailedSignatureReportType = ((JAXBElement)m_objIndividualReportType.getDetails().getAny().get(0)).getValue();
			obj_signatureReportType = (DetailedSignatureReportType)obj_detailedSignatureReportType;
		}catch(Exception ex) {
			return null;
		}		
		// Only the unwrap is guarded. The chain from properties down to the production place is
		// not, so a report lacking any of those elements throws NullPointerException instead of
		// returning null.
		SignedSignaturePropertiesType obj_signedSignaturePropertiesType = obj_signatureReportType.getProperties().getSignedProperties().getSignedSignatureProperties();
        return obj_signedSignaturePropertiesType.getSignatureProductionPlace().getCity();
	}	
	
	public String getSignatureProductionPlaceCountryName() {		
		Object obj_detailedSignatureReportType = null;
		DetailedSignatureReportType obj_signatureReportType = null;
		try {
			obj_detailedSignatureReportType = ((JAXBElement)m_objIndividualReportType.getDetails().getAny().get(0)).getValue();
			obj_signatureReportType = (DetailedSignatureReportType)obj_detailedSignatureReportType;
		}catch(Exception ex) {
			return null;
		}		
		SignedSignaturePropertiesType obj_signedSignaturePropertiesType = obj_signatureReportType.getProperties().getSignedProperties().getSignedSignatureProperties();
        // The unguarded chain here is the same as in the city accessor.
        return obj_signedSignaturePropertiesType.getSignatureProductionPlace().getCountryName();
	}
	
	public String getSignatureProductionPlacePostalCode() {
		Object obj_detailedSignatureReportType = null;
		DetailedSignatureReportType obj_signatureReportType = null;
		try {
			obj_detailedSignatureReportType = ((JAXBElement)m_objIndividualReportType.getDetails().getAny().get(0)).getValue();
			obj_signatureReportType = (DetailedSignatureReportType)obj_detailedSignatureReportType;
		}catch(Exception ex) {
			return null;
		}		
		SignedSignaturePropertiesType obj_signedSignaturePropertiesType = obj_signatureReportType.getProperties().getSignedProperties().getSignedSignatureProperties();
        // The unguarded chain here is the same as in the city accessor.
        return obj_signedSignaturePropertiesType.getSignatureProductionPlace().getPostalCode();
	}
	
	public String getSignatureProductionPlaceStateOrProvince() {
		Object obj_detailedSignatureReportType = null;
		DetailedSignatureReportType obj_signatureReportType = null;
		try {
			obj_detailedSignatureReportType = ((JAXBElement)m_objIndividualReportType.getDetails().getAny().get(0)).getValue();
			obj_signatureReportType = (DetailedSignatureReportType)obj_detailedSignatureReportType;
		}catch(Exception ex) {
			return null;
		}		
		SignedSignaturePropertiesType obj_signedSignaturePropertiesType = obj_signatureReportType.getProperties().getSignedProperties().getSignedSignatureProperties();
        // The unguarded chain here is the same as in the city accessor.
        return obj_signedSignaturePropertiesType.getSignatureProductionPlace().getStateOrProvince();
	}
	
	public String getSignerLocation() {
		Object obj_detailedSignatureReportType = null;
		DetailedSignatureReportType obj_signatureReportType = null;
		try {
			obj_detailedSignatureReportType = ((JAXBElement)m_objIndividualReportType.getDetails().getAny().get(0)).getValue();
			obj_signatureReportType = (DetailedSignatureReportType)obj_detailedSignatureReportType;
		}catch(Exception ex) {
			return null;
		}		
		SignedSignaturePropertiesType obj_signedSignaturePropertiesType = obj_signatureReportType.getProperties().getSignedProperties().getSignedSignatureProperties();
        // This reads the production place country name, the same value
        // getSignatureProductionPlaceCountryName returns.
        return obj_signedSignaturePropertiesType.getSignatureProductionPlace().getCountryName();
	}				
	
	public String getSignerRole() {
		Object obj_detailedSignatureReportType = null;
		DetailedSignatureReportType obj_signatureReportType = null;
		try {
			obj_detailedSignatureReportType = ((JAXBElement)m_objIndividualReportType.getDetails().getAny().get(0)).getValue();
			obj_signatureReportType = (DetailedSignatureReportType)obj_detailedSignatureReportType;
		}catch(Exception ex) {
			return null;
		}		
		SignedSignaturePropertiesType obj_signedSignaturePropertiesType = obj_signatureReportType.getProperties().getSignedProperties().getSignedSignatureProperties();
		// Takes the first claimed role and the first content item inside it, cast to String. An
		// empty role list, empty content or non-text content throws.
		return (String)(obj_signedSignaturePropertiesType.getSignerRole().getClaimedRoles().getClaimedRole().get(0)).getContent().get(0);
	}

	public List<CertID> getSignerCertChainReferences() {
		List<CertID> lst_certId = null;
		Object obj_detailedSignatureReportType = null;
		DetailedSignatureReportType obj_signatureReportType = null;
		try {
			obj_detailedSignatureReportType = ((JAXBElement)m_objIndividualReportType.getDetails().getAny().get(0)).getValue();
			obj_signatureReportType = (DetailedSignatureReportType)obj_detailedSignatureReportType;
		}catch(Exception ex) {
			return null;
		}		
		// Unlike the production place accessors, each level down to the unsigned property list is
		// null-checked here, and a missing level returns null.
		UnsignedPropertiesType obj_unsignedPropertiesType = obj_signatureReportType.getProperties() == null ? null : obj_signatureReportType.getProperties().getUnsignedProperties();
		if(obj_unsignedPropertiesType != null && obj_unsignedPropertiesType.getUnsignedSignatureProperties() != null 
				&& obj_unsignedPropertiesType.getUnsignedSignatureProperties().getCounterSignatureOrSignatureTimeStampOrCompleteCertificateRefs() != null) {
			List lst_properties = obj_signatureReportType.getProperties().getUnsignedProperties().getUnsignedSignatureProperties().getCounterSignatureOrSignatureTimeStampOrCompleteCertificateRefs();			
			Iterator obj_iterator = lst_properties.iterator();
			JAXBElement obj_jaxbElement = null;			
			while(obj_iterator.hasNext()){
			    obj_jaxbElement = (JAXBElement)obj_iterator.next();
			    // Each CompleteCertificateRefs element starts a fresh list, so with several
			    // present only the last one's references are returned. With none present the
			    // result stays null.
			    if(obj_jaxbElement.getValue() instanceof CompleteCertificateRefsType) {
			    	lst_certId = new ArrayList<>();
			    	CompleteCertificateRefsType obj_completeCertRefs = (CompleteCertificateRefsType)obj_jaxbElement.getValue();
			    	CertIDListType obj_certIdListType = obj_completeCertRefs.getCertRefs();
			    	List lst_certIdType = obj_certIdListType.getCert();
			    	CertIDType obj_certIdType = null;
			    	CertID obj_certId = null;
			    	// An entry that fails any step, such as a wrong type, a missing digest or a
			    	// missing issuer serial, is skipped by the catch. The returned list can
			    	// therefore be shorter than the cert list, or empty.
			    	for(int i = 0; i < lst_certIdType.size(); i++) {
			    		try {
			    			obj_certIdType = (CertIDType)lst_certIdType.get(i);
			    			obj_certId = new CertID();
			    			obj_certId.setDigestMethod(obj_certIdType.getCertDigest().getDigestMethod().getAlgorithm());			    					    			
			    			// The digest value is stored in the String form that Util.encode
			    			// produces from it.
			    			obj_certId.setDigestValue(Util.encode(obj_certIdType.getCertDigest().getDigestValue()));
			    			obj_certId.setIssuerName(obj_certIdType.getIssuerSerial().getX509IssuerName());
			    			obj_certId.setSerialNumber(obj_certIdType.getIssuerSerial().getX509SerialNumber().toString());
			    			lst_certId.add(obj_certId);
			    		}catch(Exception ex) {
			    			continue;
			    		}
			    	}			    	
			    }
			}
        }
        return lst_certId;
	}
	
	// Picks the time stamp validities out of the unsigned signature properties by element name.
	private void constructTimeStampValidity() {
		if(this.m_objIndividualReportType != null) {
			// A null report skips extraction. Otherwise the first detail entry must be a
			// JAXBElement, because nothing here catches a failure.
			Object obj_detail = ((JAXBElement)m_objIndividualReportType.getDetails().getAny().get(0)).getValue();
			if(obj_detail instanceof DetailedSignatureReportType) {
				DetailedSignatureReportType obj_dst = (DetailedSignatureReportType)obj_detail;				
				if(obj_dst != null && obj_dst.getProperties() != null && obj_dst.getProperties().getUnsignedProperties() != null &&
						obj_dst.getProperties().getUnsignedProperties().getUnsignedSignatureProperties() != null 
						&& obj_dst.getProperties().getUnsignedProperties().getUnsignedSignatureProperties().getCounterSignatureOrSignatureTimeStampOrCompleteCertificateRefs() != null) {					
					List obj_list = obj_dst.getProperties().getUnsignedProperties().getUnsignedSignatureProperties().getCounterSignatureOrSignatureTimeStampOrCompleteCertificateRefs();
					Iterator it = obj_list.iterator();
					JAXBElement obj_jaxbTemp;
					Object obj_temp;
					while(it.hasNext()) {
						obj_jaxbTemp = (JAXBElement)it.next();
						obj_temp = obj_jaxbTemp.getValue();
						// Values that are not TimeStampValidityType are ignored, whatever their
						// element name.
						if(obj_temp instanceof TimeStampValidityType) {
							TimeStampValidityType obj_timeStampValidityType = (TimeStampValidityType)obj_temp;
							// Only the local part of the element name is compared, ignoring
							// namespace and case. A time stamp element with any other name is
							// dropped.
							if(obj_jaxbTemp.getName().getLocalPart().equalsIgnoreCase("SignatureTimeStamp")) {								
								m_objSignatureTimeStampValidity = new TimeStampValidity(obj_timeStampValidityType);								
							}else if(obj_jaxbTemp.getName().getLocalPart().equalsIgnoreCase("RefsOnlyTimeStamp")) {								
								m_objRefsOnlyTimeStampValidity = new TimeStampValidity(obj_timeStampValidityType);
							}else if(obj_jaxbTemp.getName().getLocalPart().equalsIgnoreCase("ArchiveTimeStamp")) {								
								m_objArchiveTimeStampValidity = new TimeStampValidity(obj_timeStampValidityType);								
							}else if(obj_jaxbTemp.getName().getLocalPart().equalsIgnoreCase("SigAndRefsTimeStamp")) {								
								m_objSigAndRefsTimeStampValidity = new TimeStampValidity(obj_timeStampValidityType);
							}
						}						
					}
				}
			}
		}
	}
	
	public TimeStampValidity getSignatureTimeStampValidity() {
		// Set once during construction; null when no element of this name was present.
		return this.m_objSignatureTimeStampValidity;
	}

	public TimeStampValidity getRefsOnlyTimeStampValidity() {
		return this.m_objRefsOnlyTimeStampValidity;
	}

	public TimeStampValidity getArchiveTimeStampValidity() {
		return this.m_objArchiveTimeStampValidity;
	}
	
	public TimeStampValidity getSigAndRefsTimeStampValidity() {
		return this.m_objSigAndRefsTimeStampValidity;
	}
}

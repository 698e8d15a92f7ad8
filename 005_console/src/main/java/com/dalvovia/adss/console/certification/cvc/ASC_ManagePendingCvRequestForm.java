/*
 * Holds the state of the pending and declined CV certificate request screens. It keeps a list of
 * request entities for a grid and the fields of one selected request, such as holder and CA
 * references, public key, validity, access rights, CA and profile. It also keeps two display flags
 * and the search filters. Constants give names for the update, delete and list operations. The
 * accessors store and return values without checks, and resetSearch clears the filters.
 */
package com.dalvovia.adss.console.certification.cvc;

import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.database.CvCertificateRequest;
import com.dalvovia.common.api.cv.certificate.vo.ASC_CAReferenceVO;

import java.util.Date;
import java.util.List;

public class ASC_ManagePendingCvRequestForm extends ASC_CommonForm{
	
	/**
	 * Stored and returned as the same reference, so a caller changing the returned list changes
	 * the form's list.
	 */
	private List<CvCertificateRequest> cvCertificateRequestList;
	
	/**
	 * Each constant's value is the same text as its name, and no member of this class reads them.
	 */
	public static final String UPDATE_GEN_CERTIFICATE				= "UPDATE_GEN_CERTIFICATE";
	public static final String UPDATE_DECLINE_CERTIFICATE			= "UPDATE_DECLINE_CERTIFICATE";
	public static final String UPDATE_APPROVE_CERTIFICATE			= "UPDATE_APPROVE_CERTIFICATE";
	public static final String UPDATE_RESEND_CERTIFICATE_RESPONSE	= "UPDATE_RESEND_CERTIFICATE_RESPONSE";
	public static final String DELETE_CV_REQUEST = "DELETE_CV_REQUEST";
	public static final String LIST_PENDING = "LIST_PENDING";
	public static final String LIST_DECLINED = "LIST_DECLINED";
	
	private String requestPage;
	private String status;
	/**
	 * A primitive long, so it is 0 until a value is bound.
	 */
	private long requestId;
	private String requestType;
	private String clientID;
	/**
	 * The Date is kept by reference, so a caller that changes the object returned by
	 * getRequestTime changes the form's value too.
	 */
	private Date requestTime;
	private String messageID;
	private String responseURL;
	/**
	 * The holder reference is kept as three separate strings (country, mnemonics, sequence), and
	 * each part is set on its own.
	 */
	private String holderReferenceCountry;
	private String holderReferenceMnemonics;
	private String holderReferenceSequence;			       
	/**
	 * The CA reference uses the same three-part string layout as the holder reference, while
	 * foreignCAR below holds a reference as one value object.
	 */
	private String caReferenceCountry;
	private String caReferenceMnemonics;
	private String caReferenceSequence;	
	private ASC_CAReferenceVO foreignCAR;
	
	private String publicKey;
	/**
	 * The validity period and its unit are both plain strings, and neither is parsed or checked
	 * here.
	 */
	private String validityPeriod;
	private String validityPeriodUnit;
	private String accessRights;
	private String certificateType;
	private String caName;
	private String certificationProfile;
	private String certificateTemplate;
	private String reason;
	/**
	 * Both flags start as true and change only through their setters.
	 */
	private boolean displayCertificateDetail = true;
	private boolean displayOtherDetail = true;
	
	private String searchID;
	private String searchMessageID;
	private String searchClientID;
	private String searchProfileID;
	private String searchRequestType;
	/**
	 * The request-time and decline-time ranges are each a From/To pair of raw strings, kept
	 * exactly as entered.
	 */
	private String searchRequestTimeFrom;
	private String searchRequestTimeTo;	
	private String searchDeclineAtFrom;
	private String searchDeclineAtTo;
	
	
	public List<CvCertificateRequest> getCvCertificateRequestList() {
		return this.cvCertificateRequestList;
	}

	public void setCvCertificateRequestList(List<CvCertificateRequest> CvCertificateRequestList) {
		this.cvCertificateRequestList = CvCertificateRequestList;
	}

	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public long getRequestId() {
		return requestId;
	}
	public void setRequestId(long requestId) {
		this.requestId = requestId;
	}
	public String getSearchID() {
		return searchID;
	}
	public void setSearchID(String searchID) {
		this.searchID = searchID;
	}
	public String getSearchMessageID() {
		return searchMessageID;
	}
	public void setSearchMessageID(String searchMessageID) {
		this.searchMessageID = searchMessageID;
	}
	public String getSearchClientID() {
		return searchClientID;
	}
	public void setSearchClientID(String searchClientID) {
		this.searchClientID = searchClientID;
	}
	public String getSearchProfileID() {
		return searchProfileID;
	}
	public void setSearchProfileID(String searchProfileID) {
		this.searchProfileID = searchProfileID;
	}
	public String getSearchRequestType() {
		return searchRequestType;
	}
	public void setSearchRequestType(String searchRequestType) {
		this.searchRequestType = searchRequestType;
	}
	public String getSearchRequestTimeFrom() {
		return searchRequestTimeFrom;
	}
	/**
	 * Writes searchRequestTimeFrom, even though its parameter is named searchRequestTime.
	 */
	public void setSearchRequestTimeFrom(String searchRequestTime) {
		this.searchRequestTimeFrom = searchRequestTime;
	}
	public String getSearchRequestTimeTo() {
		return searchRequestTimeTo;
	}
	public void setSearchRequestTimeTo(String searchRequestTimeTo) {
		this.searchRequestTimeTo = searchRequestTimeTo;
	}
	public String getSearchDeclineAtFrom() {
		return searchDeclineAtFrom;
	}
	public void setSearchDeclineAtFrom(String searchDeclineAtFrom) {
		this.searchDeclineAtFrom = searchDeclineAtFrom;
	}
	public String getSearchDeclineAtTo() {
		return searchDeclineAtTo;
	}
	public void setSearchDeclineAtTo(String searchDeclineAtTo) {
		this.searchDeclineAtTo = searchDeclineAtTo;
	}
	/**
	 * Package-private, so only classes in this package can call it. It sets all nine search
	 * filters to null, while the detail fields, display flags and request list keep their values.
	 */
	void resetSearch() {
		setSearchRequestType(null);
		setSearchClientID(null);
		setSearchID(null);
		setSearchMessageID(null);
		setSearchProfileID(null);
		setSearchRequestTimeFrom(null);
		setSearchRequestTimeTo(null);
		setSearchDeclineAtTo(null);
		setSearchDeclineAtFrom(null);
	}

	public String getRequestType() {
		return requestType;
	}

	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}

	public String getClientID() {
		return clientID;
	}

	public void setClientID(String clientID) {
		this.clientID = clientID;
	}

	public Date getRequestTime() {
		return requestTime;
	}

	public void setRequestTime(Date requestTime) {
		this.requestTime = requestTime;
	}

	public String getMessageID() {
		return messageID;
	}

	public void setMessageID(String messageID) {
		this.messageID = messageID;
	}

	public String getResponseURL() {
		return responseURL;
	}

	public void setResponseURL(String responseURL) {
		this.responseURL = responseURL;
	}

	public String getHolderReferenceCountry() {
		return holderReferenceCountry;
	}

	public void setHolderReferenceCountry(String holderReferenceCountry) {
		this.holderReferenceCountry = holderReferenceCountry;
	}

	public String getHolderReferenceMnemonics() {
		return holderReferenceMnemonics;
	}

	public void setHolderReferenceMnemonics(String holderReferenceMnemonics) {
		this.holderReferenceMnemonics = holderReferenceMnemonics;
	}

	public String getHolderReferenceSequence() {
		return holderReferenceSequence;
	}

	public void setHolderReferenceSequence(String holderReferenceSequence) {
		this.holderReferenceSequence = holderReferenceSequence;
	}

	public String getCaReferenceCountry() {
		return caReferenceCountry;
	}

	public void setCaReferenceCountry(String caReferenceCountry) {
		this.caReferenceCountry = caReferenceCountry;
	}

	public String getCaReferenceMnemonics() {
		return caReferenceMnemonics;
	}

	public void setCaReferenceMnemonics(String caReferenceMnemonics) {
		this.caReferenceMnemonics = caReferenceMnemonics;
	}

	public String getCaReferenceSequence() {
		return caReferenceSequence;
	}

	public void setCaReferenceSequence(String caReferenceSequence) {
		this.caReferenceSequence = caReferenceSequence;
	}

	public String getPublicKey() {
		return publicKey;
	}

	public void setPublicKey(String publicKey) {
		this.publicKey = publicKey;
	}

	public String getValidityPeriod() {
		return validityPeriod;
	}

	public void setValidityPeriod(String validityPeriod) {
		this.validityPeriod = validityPeriod;
	}

	public String getAccessRights() {
		return accessRights;
	}

	public void setAccessRights(String accessRights) {
		this.accessRights = accessRights;
	}

	public String getCertificateType() {
		return certificateType;
	}

	public void setCertificateType(String certificateType) {
		this.certificateType = certificateType;
	}

	public String getCaName() {
		return caName;
	}

	public void setCaName(String caName) {
		this.caName = caName;
	}

	public String getCertificationProfile() {
		return certificationProfile;
	}

	public void setCertificationProfile(String certificationProfile) {
		this.certificationProfile = certificationProfile;
	}

	public String getCertificateTemplate() {
		return certificateTemplate;
	}

	public void setCertificateTemplate(String certificateTemplate) {
		this.certificateTemplate = certificateTemplate;
	}

	public String getValidityPeriodUnit() {
		return validityPeriodUnit;
	}

	public void setValidityPeriodUnit(String validityPeriodUnit) {
		this.validityPeriodUnit = validityPeriodUnit;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	/**
	 * Returns the field as set, which starts as true.
	 */
	public boolean isDisplayCertificateDetail() {
		return displayCertificateDetail;
	}

	public void setDisplayCertificateDetail(boolean displayCertificateDetail) {
		this.displayCertificateDetail = displayCertificateDetail;
	}

	public boolean isDisplayOtherDetail() {
		return displayOtherDetail;
	}

	public void setDisplayOtherDetail(boolean displayOtherDetail) {
		this.displayOtherDetail = displayOtherDetail;
	}

	public String getRequestPage() {
		return requestPage;
	}

	public void setRequestPage(String requestPage) {
		this.requestPage = requestPage;
	}

	/**
	 * Returns the stored object itself.
	 */
	public ASC_CAReferenceVO getForeignCAR() {
		return foreignCAR;
	}

	public void setForeignCAR(ASC_CAReferenceVO foreignCAR) {
		this.foreignCAR = foreignCAR;
	}

}

/*
 * Carries the TSA access-control settings between console pages and their action: the access type,
 * whether TLS client-certificate and IP filtering are on, the subject and issuer name parts, an IP
 * address, an xml string and two attribute maps. The constants give shared names for action
 * results, request values and XML elements. validate checks only the access type and, when
 * client-certificate access is on, the trust-manager flag. It stops at the first failure and
 * reports it twice: as a session warning and as an action error on the calling action.
 */
package com.dalvovia.adss.console.tsa.ac;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.common.api.util.ASC_WebUtil;

import java.util.Map;

import javax.servlet.http.HttpSession;

public class ASC_ManageTsaAccessControlActionForm extends ASC_CommonForm
{
	public ASC_ManageTsaAccessControlActionForm()
	{
		// Calls the inherited reset() during construction, so whatever defaults it sets are in
		// place before any request values are bound.
		reset();
	}

	/**
	 * Names shared with other classes; within this class only FULLACCESS and FILTEREDACCESS are
	 * read, by validate, to decide which access types are accepted.
	 */
	public static final String PRELOAD = "preload";
	public static final String ACTION_RESULT_AC_PAGE = "acPage";
	public static final String ACTION_RESULT_INIT_INSERT_DN_ATTRIBUTES_PAGE = "initInsertDNattributes";
	public static final String ACTION_RESULT_INIT_INSERT_IP_ATTRIBUTES_PAGE = "initInsertIPattributes";
	public static final String ACTION_RESULT_INIT_UPDATE_DN_ATTRIBUTES_PAGE = "initUpdateDNattributes";
	public static final String ACTION_RESULT_INIT_UPDATE_IP_ATTRIBUTES_PAGE = "initUpdateIPattributes";
	public static final String MOVE_TO_ACCESS_CONTROL = "moveToAccessControl";
	public static final String FULLACCESS = "fullaccess";
	public static final String FILTEREDACCESS = "filteraccess";
	public static final String ADD_IN_SSL_CLIENT_ATTRIBUTES = "addinssl";
	public static final String ADD_IN_IP_ATTRIBUTES = "addinip";
	public static final String EDIT_SSL_CLIENT_ATTRIBUTES = "editssl";
	public static final String EDIT_IP_ATTRIBUTES = "editip";
	public static final String LIST_SSL_CLIENT_ATTRIBUTES = "list_sslClientCertAttributes";
	public static final String LIST_IP_ATTRIBUTES = "list_ipClientCertAttributes";
	public static final String INCLUDE = "include";
	public static final String EXCLUDE = "exclude";
	/**
	 * UPDATE is upper case while the keys above are lower or mixed case, so any string comparison
	 * against it must use that exact case.
	 */
	public static final String UPDATE = "UPDATE";
	// xml tags, attribute and value
	public static final String XML_ACCSEECONTROL = "AccessControl";
	/**
	 * XML element names are case-sensitive, so each value must match the stored document's tags
	 * exactly, including the capitalised DN part names below.
	 */
	public static final String XML_FULLACCSEE = "FullAccess";
	public static final String XML_FILTEREDACCESS = "FilteredAccess";
	public static final String XML_SIGNINGCERTIFICATE = "SigningCertificate";
	public static final String XML_CERTIFICATEINTRUSTMANAGER = "CertificateInTrustManager";
	public static final String XML_FILTERCRITERIA = "FilterCriteria";
	public static final String XML_SSLCLIENTCERTIFICATE = "SslClientCertificate";
	public static final String XML_IPADDRESS = "IpAddress";
	public static final String XML_INCLUDE = "Include";
	public static final String XML_SUBJECTDN = "SubjectDN";
	public static final String XML_ISSUERDN = "IssuerDN";
	public static final String XML_EXCLUDE = "Exclude";
	public static final String XML_CN = "CN";
	public static final String XML_OU = "OU";
	public static final String XML_O = "O";
	public static final String XML_C = "C";
	public static final String XML_ADDRESS = "Address";

	/**
	 * Backs the overridden getMethod and setMethod below, so the value is stored in this class's
	 * own field.
	 */
	private String method = null;
	private String accessType;
	/**
	 * When true, validate also requires sslClientCertInTrustManager to be exactly "TRUE" or
	 * "FALSE"; when false, that field is not checked at all.
	 */
	private boolean sslClientAccess;
	private boolean ipAccess;
	/**
	 * Compared with equals, not equalsIgnoreCase, so "true" in lower case fails validation while
	 * "TRUE" passes.
	 */
	private String sslClientCertInTrustManager;
	private String sslClientCertAttributes;
	private String ipClientCertAttributes;
	private String addEditAttributeIn;
	private String removedItems;
	private String incexcDnAtrributes;
	/**
	 * Four name parts each for subject and issuer, one for each of the CN, OU, O and C tag
	 * constants above.
	 */
	private String subjectCommonName;
	private String subjectOrganisationUnit;
	private String subjectOrganisation;
	private String subjectCountry;
	private String issuerCommonName;
	private String issuerOrganisationUnit;
	private String issuerOrganisation;
	private String issuerCountry;
	private String previousDNattributes;
	private String ipAddress;
	private String xml;
	/**
	 * Unlike the String fields, these two fields hold maps, and the setters store the caller's map
	 * reference directly.
	 */
	private Map<String,String> tlsClientCertAttributes;
	private Map<String,String> ipAttributes;
	
	// getter/setter methods for the above attributes
	public Map<String,String> getTlsClientCertAttributes()
	{
		return tlsClientCertAttributes;
	}

	public void setTlsClientCertAttributes(Map<String,String> tlsClientCertAttributes)
	{
		this.tlsClientCertAttributes=tlsClientCertAttributes;
	}

	public Map<String,String> getIpAttributes()
	{
		return ipAttributes;
	}

	public void setIpAttributes(Map<String,String> ipAttributes)
	{
		this.ipAttributes=ipAttributes;
	}

	@Override
	public void setMethod(String method){this.method = method;}
	@Override
	public String getMethod(){return this.method;}
	
	public void setAccessType(String accessType){this.accessType = accessType;}
	public String getAccessType(){return this.accessType;}

	public void setSslClientAccess(boolean sslClientAccess){this.sslClientAccess = sslClientAccess;}
	public boolean isSslClientAccess(){return this.sslClientAccess;}

	public void setIpAccess(boolean ipAccess){this.ipAccess = ipAccess;}
	public boolean isIpAccess(){return this.ipAccess;}

	public void setSslClientCertInTrustManager(String sslClientCertInTrustManager){this.sslClientCertInTrustManager = sslClientCertInTrustManager;}
	public String getSslClientCertInTrustManager(){return this.sslClientCertInTrustManager;}

	public void setSslClientCertAttributes(String sslClientCertAttributes){this.sslClientCertAttributes = sslClientCertAttributes;}
	public String getSslClientCertAttributes(){return this.sslClientCertAttributes;}
	
	public void setIpClientCertAttributes(String ipClientCertAttributes){this.ipClientCertAttributes = ipClientCertAttributes;}
	public String getIpClientCertAttributes(){return this.ipClientCertAttributes;}
	
	public void setAddEditAttributeIn(String addEditAttributeIn){this.addEditAttributeIn = addEditAttributeIn;}
	public String getAddEditAttributeIn(){return this.addEditAttributeIn;}

	public void setRemovedItems(String removedItems){this.removedItems = removedItems;}
	public String getRemovedItems(){return this.removedItems;}

	public void setIncexcDnAtrributes(String incexcDnAtrributes){this.incexcDnAtrributes = incexcDnAtrributes;}
	public String getIncexcDnAtrributes(){return this.incexcDnAtrributes;}
	
	public void setSubjectCommonName(String subjectCommonName){this.subjectCommonName = subjectCommonName;}
	public String getSubjectCommonName(){return this.subjectCommonName;}
	
	public void setSubjectOrganisationUnit(String subjectOrganisationUnit){this.subjectOrganisationUnit = subjectOrganisationUnit;}
	public String getSubjectOrganisationUnit(){return this.subjectOrganisationUnit;}
	
	public void setSubjectOrganisation(String subjectOrganisation){this.subjectOrganisation = subjectOrganisation;}
	public String getSubjectOrganisation(){return this.subjectOrganisation;}
	
	public void setSubjectCountry(String subjectCountry){this.subjectCountry = subjectCountry;}
	public String getSubjectCountry(){return this.subjectCountry;}

	public void setIssuerCommonName(String issuerCommonName){this.issuerCommonName = issuerCommonName;}
	public String getIssuerCommonName(){return this.issuerCommonName;}
	
	public void setIssuerOrganisationUnit(String issuerOrganisationUnit){this.issuerOrganisationUnit = issuerOrganisationUnit;}
	public String getIssuerOrganisationUnit(){return this.issuerOrganisationUnit;}
	
	public void setIssuerOrganisation(String issuerOrganisation){this.issuerOrganisation = issuerOrganisation;}
	public String getIssuerOrganisation(){return this.issuerOrganisation;}
	
	public void setIssuerCountry(String issuerCountry){this.issuerCountry = issuerCountry;}
	public String getIssuerCountry(){return this.issuerCountry;}
	
	public void setPreviousDNattributes(String previousDNattributes){this.previousDNattributes = previousDNattributes;}
	public String getPreviousDNattributes(){return this.previousDNattributes;}
	
	public void setIpAddress(String ipAddress){this.ipAddress = ipAddress;}
	public String getIpAddress(){return this.ipAddress;}

	public void setXml(String xml){this.xml = xml;}
	public String getXml(){return this.xml;}
	
	/**
	 * Checks run in order and each failure returns at once, so at most one message is raised per
	 * call. It expects a non-null accessType, and a non-null sslClientCertInTrustManager whenever
	 * sslClientAccess is true, because equals is called on both. Example: accessType
	 * "filteraccess", sslClientAccess true and flag "FALSE" passes both checks. The same input
	 * with accessType "FilteredAccess" fails the first check, because the match is case-sensitive.
	 */
	public void validate(ASC_CommonAction obj_commonAction, HttpSession session) 
	{
		if (!getAccessType().equals(ASC_ManageTsaAccessControlActionForm.FULLACCESS) && !getAccessType().equals(ASC_ManageTsaAccessControlActionForm.FILTEREDACCESS))
		{
			// The same message key is used twice: once for the session warning shown on the page,
			// and once resolved through getText for the action error that makes hasErrors true on
			// the calling action.
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.tsa.ac.accessType.invalid");
			obj_commonAction.addActionError((obj_commonAction.getText("adss.console.tsa.ac.accessType.invalid")));
			return;
		}
		else if(isSslClientAccess() && !getSslClientCertInTrustManager().equals("TRUE") && !getSslClientCertInTrustManager().equals("FALSE"))
		{
			// This check is reached only when accessType is valid, so a bad access type hides a
			// bad trust-manager flag until the next submission.
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.tsa.ac.sslClientCertInTrustManager.invalid");
			obj_commonAction.addActionError((obj_commonAction.getText("adss.console.tsa.ac.sslClientCertInTrustManager.invalid")));
			return;
		}
	}
}

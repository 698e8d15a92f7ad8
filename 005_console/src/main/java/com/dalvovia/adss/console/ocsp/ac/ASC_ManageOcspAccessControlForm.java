package com.dalvovia.adss.console.ocsp.ac;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_Validation;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.ActionContext;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpSession;

/**
 * Form to handle Manage Access Control Rules at OCSP's Admin Console
 */
public class ASC_ManageOcspAccessControlForm extends ASC_CommonForm
{
	//States
	public static final String PRELOAD = "preload";
	public static final String INIT_INSERT_DN_ATTRIBUTES = "initInsertDNattributes";
	public static final String INIT_INSERT_IP_ATTRIBUTES = "initInsertIPattributes";
	public static final String INIT_UPDATE_DN_ATTRIBUTES = "initUpdateDNattributes";
	public static final String INIT_UPDATE_IP_ATTRIBUTES = "initUpdateIPattributes";
	public static final String MOVE_TO_ACCESS_CONTROL = "moveToAccessControl";
	
	//Types Of Access Allowed 
	public static final String FULLACCESS = "fullaccess"; // full access to service
	public static final String FILTEREDACCESS = "filteraccess"; // filtered access to service
	
	public static final String ADD_IN_SSL_CLIENT_ATTRIBUTES = "addinssl";
	public static final String ADD_IN_REQUEST_ATTRIBUTES = "addinrequest";
	public static final String ADD_IN_IP_ATTRIBUTES = "addinip";
	
	public static final String EDIT_SSL_CLIENT_ATTRIBUTES = "editssl";
	public static final String EDIT_REQUEST_ATTRIBUTES = "editrequest";
	public static final String EDIT_IP_ATTRIBUTES = "editip";
	
	public static final String REMOVE_SSL_CLIENT_ATTRIBUTES = "removessl";
	public static final String REMOVE_REQUEST_ATTRIBUTES = "removerequest";
	public static final String REMOVE_IP_ATTRIBUTES = "removeip";

	/**
	 * Session attribute names for the list kept for each source. validate reads the SSL client and
	 * request lists as maps whose keys start with INCLUDE or EXCLUDE followed by '^'; the IP list
	 * is only tested for presence.
	 */
	public static final String LIST_SSL_CLIENT_ATTRIBUTES = "list_sslClientCertAttribute";
	public static final String LIST_REQUEST_ATTRIBUTES = "list_requestClientCertAttribute";
	public static final String LIST_IP_ATTRIBUTES = "list_ipClientCertAttribute";
	
//Values Of IncExcDs
	public static final String TRUE = "TRUE";
	public static final String FALSE = "FALSE";
	/**
	 * Also used as the prefix of each stored attribute key, before the '^' separator.
	 */
	public static final String INCLUDE = "include";
	public static final String EXCLUDE = "exclude";
	
	public static final String UPDATE = "UPDATE"; 
	
	//Element/tag names used in the access control XML
	public static final String XML_ACCSEECONTROL = "AccessControl";
	public static final String XML_FULLACCSEE = "FullAccess";
	public static final String XML_FILTEREDACCESS = "FilteredAccess";
	public static final String XML_SIGNINGCERTIFICATE = "SigningCertificate";
	public static final String XML_CERTIFICATEINTRUSTMANAGER = "CertificateInTrustManager";
	public static final String XML_FILTERCRITERIA = "FilterCriteria";
	public static final String XML_SSLCLIENTCERTIFICATE = "SslClientCertificate";
	public static final String XML_IPADDRESS = "IpAddress";
	
	public static final String XML_INCLUDE= "Include";
	public static final String XML_SUBJECTDN= "SubjectDN";
	public static final String XML_ISSUERDN= "IssuerDN";
	public static final String XML_EXCLUDE= "Exclude";
	public static final String XML_CN= "CN";
	public static final String XML_OU= "OU";
	public static final String XML_O= "O";
	public static final String XML_C= "C";
	public static final String XML_ADDRESS= "Address";
	
	//Access Control Form Variables/Fields
	private String accessType;
	private boolean sslClientAccess;
	private boolean requestAccess;
	private boolean ipAccess;
	private String sslClientCertInTrustManager;
	private String requestCertInTrustManager;
	
	private String sslClientCertAttributes;
	private String requestClientCertAttributes;
	private String ipClientCertAttributes;
	
	private String addEditAttributeIn;
	private String removedItems;
	
	private String incexcDnAtrributes;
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
	
	private String opMode;
	
	private static final long serialVersionUID = 486590303952458951L;
	
	/***
	 * Get the Access Type that is either filtered or Full
	 * @return access type of String Type
	 */
	public String getAccessType() {
		return accessType;
	}
	
	/**
	 * Set the access type to filtered/full
	 * @param modeOfAccess
	 */
	public void setAccessType(String modeOfAccess) {
		this.accessType = modeOfAccess;
	}

	public void setSslClientAccess(boolean sslClientAccess) {
		this.sslClientAccess = sslClientAccess;
	}

	public boolean isSslClientAccess() {
		return sslClientAccess;
	}

	public void setRequestAccess(boolean requestAccess) {
		this.requestAccess = requestAccess;
	}

	public boolean isRequestAccess() {
		return requestAccess;
	}

	public void setIpAccess(boolean ipAccess) {
		this.ipAccess = ipAccess;
	}

	public boolean isIpAccess() {
		return ipAccess;
	}

	public void setSslClientCertInTrustManager(String sslClientCertInTrustManager) {
		this.sslClientCertInTrustManager = sslClientCertInTrustManager;
	}

	public String getSslClientCertInTrustManager() {
		return sslClientCertInTrustManager;
	}

	public void setRequestCertInTrustManager(String requestCertInTrustManager) {
		this.requestCertInTrustManager = requestCertInTrustManager;
	}

	public String getRequestCertInTrustManager() {
		return requestCertInTrustManager;
	}

	public void setSslClientCertAttributes(String sslClientCertAttributes) {
		this.sslClientCertAttributes = sslClientCertAttributes;
	}

	public String getSslClientCertAttributes() {
		return sslClientCertAttributes;
	}

	public void setRequestClientCertAttributes(String requestClientCertAttributes) {
		this.requestClientCertAttributes = requestClientCertAttributes;
	}

	public String getRequestClientCertAttributes() {
		return requestClientCertAttributes;
	}

	public void setIpClientCertAttributes(String ipClientCertAttributes) {
		this.ipClientCertAttributes = ipClientCertAttributes;
	}

	public String getIpClientCertAttributes() {
		return ipClientCertAttributes;
	}
	
	/**
	 * Get value of Add Edit Attribute In
	 * @return String addEditAttributeIn
	 */
	public String getAddEditAttributeIn() {
		return addEditAttributeIn;
	}

	/**
	 * Set value of Add Edit Attribute In
	 * @param addEditAttributeIn
	 */
	public void setAddEditAttributeIn(String addEditAttributeIn) {
		this.addEditAttributeIn = addEditAttributeIn;
	}
	
	/**
	 * Get value of RemovedItems
	 * @return String removedItems
	 */
	public String getRemovedItems() {
		return removedItems;
	}

	/**
	 * Set value of RemovedItems
	 * @param removedItems
	 */
	public void setRemovedItems(String removedItems) {
		this.removedItems = removedItems;
	}

	/**
	 * Set value of INCLUDE/EXCLUDE 
	 * @param incexcDnAtrributes String
	 */
	public void setIncexcDnAtrributes(String incexcDnAtrributes) {
		this.incexcDnAtrributes = incexcDnAtrributes;
	}

	/**
	 * Get value of INCLUDE/EXCLUDE 
	 * @return String incexcDnAtrributes
	 */
	public String getIncexcDnAtrributes() {
		return incexcDnAtrributes;
	}
	
	/**
	 * Get Subject Common Name of SSL Client Certificate
	 * @return String subjectCommonName
	 */
	public String getSubjectCommonName() {
		return subjectCommonName;
	}

	/**
	 * Set Subject Common Name of SSL Client Certificate
	 * @param subjectCommonName
	 */
	public void setSubjectCommonName(String subjectCommonName) {
		this.subjectCommonName = subjectCommonName;
	}

	/**
	 * Get Subject Organisation Unit of SSL Client Certificate
	 * @return String subjectOrganisationUnit
	 */
	public String getSubjectOrganisationUnit() {
		return subjectOrganisationUnit;
	}

	/**
	 * Set Subject Organisation Unit of SSL Client Certificate
	 * @param subjectOrganisationUnit
	 */
	public void setSubjectOrganisationUnit(String subjectOrganisationUnit) {
		this.subjectOrganisationUnit = subjectOrganisationUnit;
	}

	/**
	 * Get Subject Organisation of SSL Client Certificate
	 * @return String subjectOrganisation
	 */
	public String getSubjectOrganisation() {
		return subjectOrganisation;
	}

	/**
	 * Set Subject Organisation of SSL Client Certificate
	 * @param subjectOrganisation
	 */
	public void setSubjectOrganisation(String subjectOrganisation) {
		this.subjectOrganisation = subjectOrganisation;
	}

	/**
	 * Get Subject Country of SSL Client Certificate
	 * @return String subjectCountry
	 */
	public String getSubjectCountry() {
		return subjectCountry;
	}

	/**
	 * Set Subject Country of SSL Client Certificate
	 * @param subjectCountry
	 */
	public void setSubjectCountry(String subjectCountry) {
		this.subjectCountry = subjectCountry;
	}

	/**
	 * Get Subject Common Name of SSL Client Certificate's Issuer
	 * @return String issuerCommonName
	 */
	public String getIssuerCommonName() {
		return issuerCommonName;
	}

	/**
	 * Set Subject Common Name of SSL Client Certificate's Issuer
	 * @param issuerCommonName
	 */
	public void setIssuerCommonName(String issuerCommonName) {
		this.issuerCommonName = issuerCommonName;
	}

	/**
	 * Get Subject Organisation Unit of SSL Client Certificate's Issuer
	 * @return String issuerOrganisationUnit
	 */
	public String getIssuerOrganisationUnit() {
		return issuerOrganisationUnit;
	}

	/**
	 * Set Subject Organisation Unit of SSL Client Certificate's Issuer
	 * @param issuerOrganisationUnit
	 */
	public void setIssuerOrganisationUnit(String issuerOrganisationUnit) {
		this.issuerOrganisationUnit = issuerOrganisationUnit;
	}

	/**
	 * Get Subject Organisation of SSL Client Certificate's Issuer
	 * @return String issuerOrganisation
	 */
	public String getIssuerOrganisation() {
		return issuerOrganisation;
	}

	/**
	 * Set Subject Organisation of SSL Client Certificate's Issuer
	 * @param issuerOrganisation
	 */
	public void setIssuerOrganisation(String issuerOrganisation) {
		this.issuerOrganisation = issuerOrganisation;
	}

	/**
	 * Get Subject Country of SSL Client Certificate's Issuer
	 * @return String issuerCountry
	 */
	public String getIssuerCountry() {
		return issuerCountry;
	}

	/**
	 * Set Subject Country of SSL Client Certificate's Issuer
	 * @param issuerCountry
	 */
	public void setIssuerCountry(String issuerCountry) {
		this.issuerCountry = issuerCountry;
	}

	/**
	 * Set Previous Values of Distinguished Name (DN) attributes
	 * @param previousDNattributes
	 */
	public void setPreviousDNattributes(String previousDNattributes) {
		this.previousDNattributes = previousDNattributes;
	}

	/**
	 * @return the previous DN attributes
	 */
	public String getPreviousDNattributes() {
		return previousDNattributes;
	}

	/**
	 * Set IP Address
	 * @param ipAddress
	 */
	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	/**
	 * Get IP Address
	 * @return String ipAddress
	 */
	public String getIpAddress() {
		return ipAddress;
	}
	
	/**
	 * Set XML having OCSP Access Control configurations
	 * @param xml in the shape of String 
	 */
	public void setXml(String xml) {
		this.xml = xml;
	}

	/**
	 * Get XML having OCSP Access Control configurations
	 * @return xml in the shape of String
	 */
	public String getXml() {
		return xml;
	}
	
	/**
	 * @return the mode of operation
	 */
	public String getOpMode() {
		return opMode;
	}

	/**
	 * Set the mode of operation
	 * @param opMode
	 */
	public void setOpMode(String opMode) {
		this.opMode = opMode;
	}
	
	/**
	 * Every failure is reported twice: as a warning message stored in the session for the page,
	 * and as an action error on the action. Only the early returns stop the remaining checks;
	 * elsewhere errors accumulate.
	 */
	public void validate(ASC_CommonAction a_objCommonAction,HttpSession session)
	{
		// The request's "method" parameter selects which checks run. "update" checks the whole
		// form and "addDNattributes" checks the attribute being added. Any other value adds no
		// errors.
		String method = ActionContext.getContext().getParameters().get("method").getValue();
		if(method.equals("update"))
		{
			// accessType must be FULLACCESS or FILTEREDACCESS. On any other value validation stops
			// with a single error. FULLACCESS needs no further checks.
			if(!(ASC_Validation.exists(accessType, new String[]{FULLACCESS,FILTEREDACCESS})))
			{
				//transfer the messages to the jsp to display on the page when rendered
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocsp.ac.accessType.invalid");
				a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ocsp.ac.accessType.invalid"));
				return;
			}
			else
			{
				if(accessType.equals(FILTEREDACCESS))
				{
					// Filtered access needs at least one source enabled. Validation carries on
					// after this error, so further messages may be added in the same pass.
					if((!sslClientAccess) && (!requestAccess) && (!ipAccess))
					{
						//transfer the messages to the jsp to display on the page when rendered
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocsp.ac.access.required");
						a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ocsp.ac.access.required"));
					}
					if(sslClientAccess)
					{
						// parseBoolean is true only for "true" in any letter case. For null, empty
						// or any other text, the stored DN attribute list must be present and
						// valid.
						if(!Boolean.parseBoolean(sslClientCertInTrustManager))
						{
							if(session.getAttribute(LIST_SSL_CLIENT_ATTRIBUTES)==null)
							{
								//transfer the messages to the jsp to display on the page when rendered
								ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocsp.ac.sslClientCertAttributes.include.required");
								a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ocsp.ac.sslClientCertAttributes.include.required"));
							}
							LinkedHashMap<String,String> list_temp;
							// The session attribute must hold a LinkedHashMap keyed by the
							// attribute strings, or this cast throws ClassCastException. Only the
							// keys are read; the values are ignored.
							list_temp = (LinkedHashMap<String,String>)session.getAttribute(LIST_SSL_CLIENT_ATTRIBUTES);
							// A missing list has already produced an error above. The empty map
							// lets the loop below run zero times rather than fail on null.
							if(list_temp==null)
							{
								list_temp = new LinkedHashMap<String,String>();
							}
							Iterator itr = list_temp.entrySet().iterator();
					        while(itr.hasNext())
					        {
					        	Map.Entry pair = (Map.Entry)itr.next();
					    		String a_strTarget = (String)pair.getKey();
					    		// Each key in the session map has the form
					    		// "<include|exclude>^<attributes>", split at the last '^'. A key
					    		// with no '^' makes lastIndexOf return -1, and substring(0, -1)
					    		// then throws StringIndexOutOfBoundsException instead of adding an
					    		// error.
					    		String str_inc_exc = a_strTarget.substring(0, a_strTarget.lastIndexOf("^"));
					    		if((!str_inc_exc.equals(INCLUDE)) && (!str_inc_exc.equals(EXCLUDE)))
					    		{
					    			//transfer the messages to the jsp to display on the page when rendered
									ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocsp.ac.attribute.invalid");
									a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ocsp.ac.attribute.invalid"));
									// Stops checking further entries after the first bad prefix.
									// Errors already added stay.
									break;
					    		}
					    		else
					    		{
					    			String str_temp = a_strTarget.substring(a_strTarget.lastIndexOf("^")+1);
					    			// Counts how many distinct attribute labels occur in the text.
					    			// A label counts once however often it appears. Comparing the
					    			// count with the number of comma-separated parts therefore
					    			// rejects repeats: "CN=a,O=b" gives count 2 and 2 parts and
					    			// passes, while "CN=a,CN=b" gives count 1 against 2 parts and
					    			// fails.
					    			int count=0;
					    			if((","+str_temp).contains(",CN="))
					        		{
					        			count++;
					        		}
					        		if((","+str_temp).contains(",OU="))
					        		{
					        			count++;
					        		}
					        		if((","+str_temp).contains(",O="))
					        		{
					        			count++;
					        		}
					        		if((","+str_temp).contains(",C="))
					        		{
					        			count++;
					        		}
					        		if(str_temp.contains("IssuerCN="))
					        		{
					        			count++;
					        		}
					        		if(str_temp.contains("IssuerOU="))
					        		{
					        			count++;
					        		}
					        		if(str_temp.contains("IssuerO="))
					        		{
					        			count++;
					        		}
					        		if(str_temp.contains("IssuerC="))
					        		{
					        			count++;
					        		}
					        		String[] atrArr_dnAttributes = str_temp.split(",");
					        		String str_filter = "";
					        		// A part with no known label also fails here. In "CN=a,X=b"
					        		// the second part adds to the split length but not to the
					        		// count, so 2 parts meet a count of 1.
					        		if(atrArr_dnAttributes.length!=count)
					        		{
					        			//transfer the messages to the jsp to display on the page when rendered
										ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocsp.ac.attribute.invalid");
										a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ocsp.ac.attribute.invalid"));
										break;
					        		}
					        		for(int i=0;i<atrArr_dnAttributes.length;i++)
					        		{
					        			// reject empty values and values containing separator characters
					        			str_temp = atrArr_dnAttributes[i];
					    				// The value is whatever follows the last '=' in the part,
					    				// so "CN=" yields an empty value and is rejected.
					    				str_filter= str_temp.substring(str_temp.lastIndexOf("=")+1);
					        			if(str_filter.equals("")||str_filter.contains("^")||str_filter.contains(",")||str_filter.contains("="))
					        			{
					        				//transfer the messages to the jsp to display on the page when rendered
											ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocsp.ac.attribute.invalid");
											a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ocsp.ac.attribute.invalid"));
											// This break leaves only the per-part loop. The outer
											// loop still moves on to the next entry, so one
											// submission can add the same error more than once.
											break;
					        			}else if(str_temp.equals("=")){
					        				//transfer the messages to the jsp to display on the page when rendered
											ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocsp.ac.attribute.invalid");
											a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ocsp.ac.attribute.invalid"));
											break;
				        				}
					        		}
					    		}
					        }
						}
						else
						{
							// Normalises any accepted spelling of true to the upper-case TRUE
							// constant.
							sslClientCertInTrustManager = TRUE;
						}
					}
					if(requestAccess)
					{
						// The request certificate list follows the same rules as the SSL client
						// list above.
						if(!Boolean.parseBoolean(requestCertInTrustManager))
						{
							if(session.getAttribute(LIST_REQUEST_ATTRIBUTES)==null)
							{
								//transfer the messages to the jsp to display on the page when rendered
								ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocsp.ac.requestClientCertAttributes.include.required");
								a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ocsp.ac.requestClientCertAttributes.include.required"));
							}
							LinkedHashMap<String,String> list_temp;
							list_temp = (LinkedHashMap<String,String>)session.getAttribute(LIST_REQUEST_ATTRIBUTES);
							if(list_temp==null)
							{
								list_temp = new LinkedHashMap<String,String>();
							}
							Iterator itr = list_temp.entrySet().iterator();
							while(itr.hasNext())
					        {
					        	Map.Entry pair = (Map.Entry)itr.next();
					    		String a_strTarget = (String)pair.getKey();
					    		String str_inc_exc = a_strTarget.substring(0, a_strTarget.lastIndexOf("^"));
					    		if((!str_inc_exc.equals(INCLUDE)) && (!str_inc_exc.equals(EXCLUDE)))
					    		{
					    			//transfer the messages to the jsp to display on the page when rendered
									ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocsp.ac.attribute.invalid");
									a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ocsp.ac.attribute.invalid"));
									break;
					    		}
					    		else
					    		{
					    			// The attribute text after the last '^', e.g. "CN=a,O=b" for
					    			// the key "include^CN=a,O=b".
					    			String str_temp = a_strTarget.substring(a_strTarget.lastIndexOf("^")+1);
					    			int count=0;
					    			if((","+str_temp).contains(",CN="))
					        		{
					        			count++;
					        		}
					        		if((","+str_temp).contains(",OU="))
					        		{
					        			count++;
					        		}
					        		if((","+str_temp).contains(",O="))
					        		{
					        			count++;
					        		}
					        		if((","+str_temp).contains(",C="))
					        		{
					        			count++;
					        		}
					        		if(str_temp.contains("IssuerCN="))
					        		{
					        			count++;
					        		}
					        		if(str_temp.contains("IssuerOU="))
					        		{
					        			count++;
					        		}
					        		if(str_temp.contains("IssuerO="))
					        		{
					        			count++;
					        		}
					        		if(str_temp.contains("IssuerC="))
					        		{
					        			count++;
					        		}
					        		String[] atrArr_dnAttributes = str_temp.split(",");
					        		String str_filter = "";
					        		if(atrArr_dnAttributes.length!=count)
					        		{
					        			//transfer the messages to the jsp to display on the page when rendered
										ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocsp.ac.attribute.invalid");
										a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ocsp.ac.attribute.invalid"));
										break;
					        		}
					        		for(int i=0;i<atrArr_dnAttributes.length;i++)
					        		{
					        			// reject empty values and values containing separator characters
					        			str_temp = atrArr_dnAttributes[i];
					    				str_filter= str_temp.substring(str_temp.lastIndexOf("=")+1);
					        			if(str_filter.equals("")||str_filter.contains("^")||str_filter.contains(",")||str_filter.contains("="))
					        			{
					        				//transfer the messages to the jsp to display on the page when rendered
											ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocsp.ac.attribute.invalid");
											a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ocsp.ac.attribute.invalid"));
											// As in the SSL client branch, this break leaves only
											// the per-part loop, and later entries are still
											// checked.
											break;
					        			}else if(str_temp.equals("=")){
					        				//transfer the messages to the jsp to display on the page when rendered
											ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocsp.ac.attribute.invalid");
											a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ocsp.ac.attribute.invalid"));
											break;
				        				}
					        		}
					    		}
					        }
						}
						else
						{
							requestCertInTrustManager = TRUE;
						}
					}
					// On update, IP entries are checked only for the presence of the list. The
					// entries themselves are not inspected.
					if((ipAccess)&&(session.getAttribute(LIST_IP_ATTRIBUTES)==null))
					{
						//transfer the messages to the jsp to display on the page when rendered
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocsp.ac.ipClientCertAttributes.required");
						a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ocsp.ac.ipClientCertAttributes.required"));
					}
				}
			}
		}
		else if (method.equals("addDNattributes")) 
		{
			// When ipAccess is set and the target is the IP list, this branch is taken; other
			// targets fall through to the DN checks below.
			if(ipAccess && (addEditAttributeIn.equals(ADD_IN_IP_ATTRIBUTES) || addEditAttributeIn.equals(EDIT_IP_ATTRIBUTES)))
			{
				// Under ipAccess, only the IP add and edit targets are validated here.
				if(addEditAttributeIn.equals(ADD_IN_IP_ATTRIBUTES) || addEditAttributeIn.equals(EDIT_IP_ATTRIBUTES))
				{
					if(!(ASC_Validation.exists(incexcDnAtrributes, new String[]{INCLUDE,EXCLUDE})))
					{
						//transfer the messages to the jsp to display on the page when rendered
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocsp.ac.incexcDnAtrributes.invalid");
						a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ocsp.ac.incexcDnAtrributes.invalid"));
						return;
	        		}
					else
					{
						if(!ASC_Validation.isValidIpAddress(ipAddress))
						{
							//transfer the messages to the jsp to display on the page when rendered
	        				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocsp.ac.ipAddress.required");
							a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ocsp.ac.ipAddress.required"));
		        		}
					}
				}
			}
			else if((sslClientAccess)||(requestAccess))
			{
				if(!(ASC_Validation.exists(incexcDnAtrributes, new String[]{INCLUDE,EXCLUDE})))
				{
					//transfer the messages to the jsp to display on the page when rendered
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocsp.ac.incexcDnAtrributes.invalid");
					a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ocsp.ac.incexcDnAtrributes.invalid"));
					return;
        		}
				else
				{
					// At least one of the eight subject or issuer fields must be non-empty, and
					// any single one is enough.
					if((ASC_Util.isNullOrEmpty(subjectCommonName))&&
							(ASC_Util.isNullOrEmpty(subjectCountry))&&
							(ASC_Util.isNullOrEmpty(subjectOrganisation))&&
							(ASC_Util.isNullOrEmpty(subjectOrganisationUnit))&&
							(ASC_Util.isNullOrEmpty(issuerCommonName))&&
							(ASC_Util.isNullOrEmpty(issuerCountry))&&
							(ASC_Util.isNullOrEmpty(issuerOrganisation))&&
							(ASC_Util.isNullOrEmpty(issuerOrganisationUnit))
							)
					{
						//transfer the messages to the jsp to display on the page when rendered
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocsp.ac.dn.required");
						a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ocsp.ac.dn.required"));
					}
				}
			}			
		}
	}
	
}

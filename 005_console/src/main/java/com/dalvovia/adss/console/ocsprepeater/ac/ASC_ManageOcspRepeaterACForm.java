/*
 * Form bean for the OCSP repeater access-control page, holding posted values and checking them in
 * validate before the action uses them. validate reads the request parameter "method" from the
 * current ActionContext and branches on it. "update" checks the whole configuration: for filtered
 * access it also reads attribute maps from the HTTP session under the LIST_* keys, so other code
 * must store them there first. "addDNattributes" checks only the single include/exclude entry now
 * being entered. Each failure is reported twice, as a WARNING_MESSAGE in the session and as an
 * action error on the calling action.
 */
package com.dalvovia.adss.console.ocsprepeater.ac;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_Validation;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;
import com.opensymphony.xwork2.ActionContext;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpSession;

public class ASC_ManageOcspRepeaterACForm extends ASC_CommonForm
{
	private static final ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageOcspRepeaterACForm.class);

	// Action names
	public static final String PRELOAD = "preload";
	public static final String INIT_INSERT_DN_ATTRIBUTES = "initInsertDNattributes";
	public static final String INIT_INSERT_IP_ATTRIBUTES = "initInsertIPattributes";
	public static final String INIT_UPDATE_DN_ATTRIBUTES = "initUpdateDNattributes";
	public static final String INIT_UPDATE_IP_ATTRIBUTES = "initUpdateIPattributes";
	public static final String MOVE_TO_ACCESS_CONTROL = "moveToAccessControl";
	/**
	 * FULLACCESS and FILTEREDACCESS are the only values accepted for accessType when validate
	 * handles "update"; any other value, including null, adds accessType.invalid.
	 */
	public static final String FULLACCESS = "fullaccess";
	public static final String FILTEREDACCESS = "filteraccess";
	
	public static final String ADD_IN_SSL_CLIENT_ATTRIBUTES = "addinssl";
	public static final String ADD_IN_REQUEST_ATTRIBUTES = "addinrequest";
	/**
	 * validate compares addEditAttributeIn with ADD_IN_IP_ATTRIBUTES and EDIT_IP_ATTRIBUTES to
	 * decide whether an IP entry is being validated.
	 */
	public static final String ADD_IN_IP_ATTRIBUTES = "addinip";
	public static final String EDIT_SSL_CLIENT_ATTRIBUTES = "editssl";
	public static final String EDIT_REQUEST_ATTRIBUTES = "editrequest";
	public static final String EDIT_IP_ATTRIBUTES = "editip";
	public static final String REMOVE_SSL_CLIENT_ATTRIBUTES = "removessl";
	public static final String REMOVE_REQUEST_ATTRIBUTES = "removerequest";
	public static final String REMOVE_IP_ATTRIBUTES = "removeip";
	
	// Session keys
	public static final String LIST_SSL_CLIENT_ATTRIBUTES = "list_sslClientCertAttribute";
	/**
	 * Each key names a session attribute read by validate and cast to LinkedHashMap<String,
	 * String>. Only the map keys are examined. Each key is expected to look like
	 * "include^CN=a,OU=b" or "exclude^IssuerC=GB", with a prefix, a caret and a comma-separated
	 * attribute list.
	 */
	public static final String LIST_REQUEST_ATTRIBUTES = "list_requestClientCertAttribute";
	public static final String LIST_IP_ATTRIBUTES = "list_ipClientCertAttribute";

	/**
	 * validate writes TRUE back into a trust-manager flag once Boolean.parseBoolean accepts it, so
	 * "true" or "True" is stored as "TRUE".
	 */
	public static final String TRUE = "TRUE";
	public static final String FALSE = "FALSE";
	/**
	 * INCLUDE and EXCLUDE are the only prefixes accepted before the caret in session map keys, and
	 * the only accepted values of incexcDnAtrributes.
	 */
	public static final String INCLUDE = "include";
	public static final String EXCLUDE = "exclude";
	public static final String UPDATE = "UPDATE";

	/* XML Tags */
	public static final String XML_ACCSEECONTROL = "AccessControl";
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
	/* XML Tags ends here */

	private String accessType;

	/**
	 * In "update" with filtered access, at least one of these three flags must be true. In
	 * "addDNattributes", ipAccess is tested first and takes priority over the other two.
	 */
	private boolean sslClientAccess;
	private boolean requestAccess;
	private boolean ipAccess;

	/**
	 * These flags are strings parsed with Boolean.parseBoolean, so only "true" in any letter case
	 * counts. Null or any other text means false, and the matching session attribute list is then
	 * required.
	 */
	private String sslClientCertInTrustManager;
	private String requestCertInTrustManager;

	private String sslClientCertAttributes;
	private String requestClientCertAttributes;
	private String ipClientCertAttributes;

	/**
	 * Must be non-null whenever ipAccess is true and validate runs "addDNattributes", because
	 * equals is called on it directly.
	 */
	private String addEditAttributeIn;
	private String removedItems;
	/**
	 * Must be include or exclude when an entry is validated in "addDNattributes".
	 */
	private String incexcDnAtrributes;

	/**
	 * The eight subject and issuer fields are checked together: at least one must be non-empty
	 * when an SSL or request DN entry is added.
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

	/**
	 * Accepted in "addDNattributes" if it passes either the IPv4 or the IPv6 validation.
	 */
	private String ipAddress;
	private String xml;

	public void setAccessType(String accessType)
	{
		this.accessType = accessType;
	}

	public String getAccessType()
	{
		return this.accessType;
	}

	public void setSslClientAccess(boolean sslClientAccess)
	{
		this.sslClientAccess = sslClientAccess;
	}

	public boolean isSslClientAccess()
	{
		return sslClientAccess;
	}

	public void setRequestAccess(boolean requestAccess)
	{
		this.requestAccess = requestAccess;
	}

	public boolean isRequestAccess()
	{
		return this.requestAccess;
	}

	public void setIpAccess(boolean ipAccess)
	{
		this.ipAccess = ipAccess;
	}

	public boolean isIpAccess()
	{
		return this.ipAccess;
	}

	public void setSslClientCertInTrustManager(String sslClientCertInTrustManager)
	{
		this.sslClientCertInTrustManager = sslClientCertInTrustManager;
	}

	public String getSslClientCertInTrustManager()
	{
		return sslClientCertInTrustManager;
	}

	public void setRequestCertInTrustManager(String requestCertInTrustManager)
	{
		this.requestCertInTrustManager = requestCertInTrustManager;
	}

	public String getRequestCertInTrustManager()
	{
		return this.requestCertInTrustManager;
	}

	public void setSslClientCertAttributes(String sslClientCertAttributes)
	{
		this.sslClientCertAttributes = sslClientCertAttributes;
	}

	public String getSslClientCertAttributes()
	{
		return this.sslClientCertAttributes;
	}

	public void setRequestClientCertAttributes(String requestClientCertAttributes)
	{
		this.requestClientCertAttributes = requestClientCertAttributes;
	}

	public String getRequestClientCertAttributes()
	{
		return this.requestClientCertAttributes;
	}

	public void setIpClientCertAttributes(String ipClientCertAttributes)
	{
		this.ipClientCertAttributes = ipClientCertAttributes;
	}

	public String getIpClientCertAttributes()
	{
		return this.ipClientCertAttributes;
	}

	public void setAddEditAttributeIn(String addEditAttributeIn)
	{
		this.addEditAttributeIn = addEditAttributeIn;
	}

	public String getAddEditAttributeIn()
	{
		return addEditAttributeIn;
	}

	public void setRemovedItems(String removedItems)
	{
		this.removedItems = removedItems;
	}

	public String getRemovedItems()
	{
		return this.removedItems;
	}

	public void setIncexcDnAtrributes(String incexcDnAtrributes)
	{
		this.incexcDnAtrributes = incexcDnAtrributes;
	}

	public String getIncexcDnAtrributes()
	{
		return this.incexcDnAtrributes;
	}

	public void setSubjectCommonName(String subjectCommonName)
	{
		this.subjectCommonName = subjectCommonName;
	}

	public String getSubjectCommonName()
	{
		return this.subjectCommonName;
	}

	public void setSubjectOrganisationUnit(String subjectOrganisationUnit)
	{
		this.subjectOrganisationUnit = subjectOrganisationUnit;
	}

	public String getSubjectOrganisationUnit()
	{
		return this.subjectOrganisationUnit;
	}

	public void setSubjectOrganisation(String subjectOrganisation)
	{
		this.subjectOrganisation = subjectOrganisation;
	}

	public String getSubjectOrganisation()
	{
		return this.subjectOrganisation;
	}

	public void setSubjectCountry(String subjectCountry)
	{
		this.subjectCountry = subjectCountry;
	}

	public String getSubjectCountry()
	{
		return this.subjectCountry;
	}

	public void setIssuerCommonName(String issuerCommonName)
	{
		this.issuerCommonName = issuerCommonName;
	}

	public String getIssuerCommonName()
	{
		return this.issuerCommonName;
	}

	public void setIssuerOrganisationUnit(String issuerOrganisationUnit)
	{
		this.issuerOrganisationUnit = issuerOrganisationUnit;
	}

	public String getIssuerOrganisationUnit()
	{
		return this.issuerOrganisationUnit;
	}

	public void setIssuerOrganisation(String issuerOrganisation)
	{
		this.issuerOrganisation = issuerOrganisation;
	}

	public String getIssuerOrganisation()
	{
		return this.issuerOrganisation;
	}

	public void setIssuerCountry(String issuerCountry)
	{
		this.issuerCountry = issuerCountry;
	}

	public String getIssuerCountry()
	{
		return this.issuerCountry;
	}

	public void setPreviousDNattributes(String previousDNattributes)
	{
		this.previousDNattributes = previousDNattributes;
	}

	public String getPreviousDNattributes()
	{
		return this.previousDNattributes;
	}

	public void setIpAddress(String ipAddress)
	{
		this.ipAddress = ipAddress;
	}

	public String getIpAddress()
	{
		return this.ipAddress;
	}

	public void setXml(String xml)
	{
		this.xml = xml;
	}

	public String getXml()
	{
		return this.xml;
	}

	/**
	 * Validation runs only for the values "update" and "addDNattributes" of the method parameter;
	 * any other value adds no errors. Checks within "update" do not stop at the first failure, so
	 * several errors can accumulate, while "addDNattributes" breaks out early on a bad
	 * include/exclude value. As a side effect, a true trust-manager flag is normalised to TRUE.
	 */
	public void validate(ASC_CommonAction a_objCommonAction, HttpSession session)
	{
		// The switch is on the request parameter, not on any field of this form, so the same form
		// instance is validated differently depending on which action method was posted.
		String method = ActionContext.getContext().getParameters().get("method").getValue();
		switch (method)
		{
			case "update":
			{
				if (!ASC_Validation.exists(this.accessType, new String[] { FULLACCESS, FILTEREDACCESS }))
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocsp.ac.accessType.invalid");
					a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ocsp.ac.accessType.invalid"));
				}
				else if (this.accessType.equals(FILTEREDACCESS))
				{
					// Filtered access with no channel enabled is an error, but the per-channel
					// checks below still run; with all three flags false, none of them applies.
					if (!this.sslClientAccess && !this.requestAccess && !this.ipAccess)
					{
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocsp.ac.access.required");
						a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ocsp.ac.access.required"));
					}
					if (this.sslClientAccess)
					{
						// If the client certificate is only accepted when present in the trust
						// manager, no attribute list is needed. Otherwise the session list must
						// exist.
						if (!Boolean.parseBoolean(this.sslClientCertInTrustManager))
						{
							// A null attribute means no include/exclude entry has ever been added
							// for SSL client certificates in this session.
							if (session.getAttribute(LIST_SSL_CLIENT_ATTRIBUTES) == null)
							{
								ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocsp.ac.sslClientCertAttributes.include.required");
								a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ocsp.ac.sslClientCertAttributes.include.required"));
							}
							else
							{
								// Validate the format of the existing elements in the list
								@SuppressWarnings("unchecked")
								LinkedHashMap<String, String> list_temp = (LinkedHashMap<String, String>) session.getAttribute(LIST_SSL_CLIENT_ATTRIBUTES);
								// Worked example of a valid key: "include^CN=a,OU=b" gives prefix
								// "include" and list "CN=a,OU=b". Two tags are found, split yields
								// two pieces, and both values are non-empty.
								Iterator itr = list_temp.entrySet().iterator();
								while (itr.hasNext())
								{
									Map.Entry pair = (Map.Entry) itr.next();
									String a_strTarget = (String) pair.getKey();
									// The prefix is everything before the last caret, so every key
									// must contain a caret.
									String str_inc_exc = a_strTarget.substring(0, a_strTarget.lastIndexOf("^"));
									
									if (str_inc_exc.equals(INCLUDE) || str_inc_exc.equals(EXCLUDE))
									{
										String str_temp = a_strTarget.substring(a_strTarget.lastIndexOf("^") + 1);
										int count = 0;
										// A comma is prepended so the first attribute also matches
										// ",CN=". The leading comma keeps ",CN=" from matching
										// inside "IssuerCN=" and ",O=" from matching "OU=". Each
										// tag is counted at most once, so count ranges from 0 to
										// 8.
										if (("," + str_temp).contains(",CN="))
										{
											count++;
										}
										if (("," + str_temp).contains(",OU="))
										{
											count++;
										}
										if (("," + str_temp).contains(",O="))
										{
											count++;
										}
										if (("," + str_temp).contains(",C="))
										{
											count++;
										}
										if (str_temp.contains("IssuerCN="))
										{
											count++;
										}
										if (str_temp.contains("IssuerOU="))
										{
											count++;
										}
										if (str_temp.contains("IssuerO="))
										{
											count++;
										}
										if (str_temp.contains("IssuerC="))
										{
											count++;
										}
										// split(",") drops trailing empty strings, so the piece
										// count is the number of non-trailing segments.
										String[] atrArr_dnAttributes = str_temp.split(",");
										String str_filter = "";
										// The number of pieces must equal the number of distinct
										// recognised tags. "CN=a,CN=b" has two pieces but count 1,
										// and "CN=a,X=b" also has count 1, so both are rejected.
										if (atrArr_dnAttributes.length != count)
										{
											ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocsp.ac.attribute.invalid");
											a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ocsp.ac.attribute.invalid"));
											// This break leaves the while loop, so no further
											// entries of this list are checked after a count
											// mismatch.
											break;
										}
										else
										{
											for (int i = 0; i < atrArr_dnAttributes.length; i++)
											{
												// Get the value
												str_temp = atrArr_dnAttributes[i];
												// The value is taken after the last "="; "CN="
												// yields "" and is rejected, as is a piece that is
												// exactly "=".
												str_filter = str_temp.substring(str_temp.lastIndexOf("=") + 1);
												
												if (str_filter.equals("") || str_filter.contains("^") || str_filter.contains(",") || str_filter.contains("=") || str_temp.equals("="))
												{
													ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocsp.ac.attribute.invalid");
													a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ocsp.ac.attribute.invalid"));
													// This break exits only the inner for loop. The
													// while loop then continues with the next key, so
													// one list can add several attribute.invalid errors.
													break;
												}
											}
										}
									}
									else
									{
										// A key whose prefix is neither include nor exclude stops
										// the checking of this list.
										ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocsp.ac.attribute.invalid");
										a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ocsp.ac.attribute.invalid"));
										break;
									}
								}
							}
						}
						else
						{
							// As soon as the certificate is in trust manager, set the required flag as TRUE
							this.sslClientCertInTrustManager = TRUE;
						}
					}
					// Request certificates get the same trust-manager test and per-key format
					// checks as the SSL client list above, using LIST_REQUEST_ATTRIBUTES.
					if (this.requestAccess)
					{
						if (!Boolean.parseBoolean(this.requestCertInTrustManager))
						{
							// A null attribute means no request-certificate entry has been added
							// in this session.
							if (session.getAttribute(LIST_REQUEST_ATTRIBUTES) == null)
							{
								ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocsp.ac.requestClientCertAttributes.include.required");
								a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ocsp.ac.requestClientCertAttributes.include.required"));
							}
							else
							{
								// Validate the format of the existing elements in the list
								@SuppressWarnings("unchecked")
								LinkedHashMap<String, String> list_temp = (LinkedHashMap<String, String>) session.getAttribute(LIST_REQUEST_ATTRIBUTES);
								// Keys are checked exactly as for the SSL list: a caret-separated
								// include or exclude prefix, one piece per distinct tag, and
								// non-empty values.
								Iterator itr = list_temp.entrySet().iterator();
								while (itr.hasNext())
								{
									Map.Entry pair = (Map.Entry) itr.next();
									String a_strTarget = (String) pair.getKey();
									// A key without a caret gives lastIndexOf -1, and substring(0,
									// -1) then throws StringIndexOutOfBoundsException instead of
									// adding an error.
									String str_inc_exc = a_strTarget.substring(0, a_strTarget.lastIndexOf("^"));
									
									if (str_inc_exc.equals(INCLUDE) || str_inc_exc.equals(EXCLUDE))
									{
										String str_temp = a_strTarget.substring(a_strTarget.lastIndexOf("^") + 1);
										int count = 0;
										if (("," + str_temp).contains(",CN="))
										{
											count++;
										}
										if (("," + str_temp).contains(",OU="))
										{
											count++;
										}
										if (("," + str_temp).contains(",O="))
										{
											count++;
										}
										if (("," + str_temp).contains(",C="))
										{
											count++;
										}
										if (str_temp.contains("IssuerCN="))
										{
											count++;
										}
										if (str_temp.contains("IssuerOU="))
										{
											count++;
										}
										if (str_temp.contains("IssuerO="))
										{
											count++;
										}
										if (str_temp.contains("IssuerC="))
										{
											count++;
										}
										String[] atrArr_dnAttributes = str_temp.split(",");
										String str_filter = "";
										if (atrArr_dnAttributes.length != count)
										{
											ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocsp.ac.attribute.invalid");
											a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ocsp.ac.attribute.invalid"));
											// Stops checking the request list at the first key
											// whose piece count does not match its tag count.
											break;
										}
										else
										{
											for (int i = 0; i < atrArr_dnAttributes.length; i++)
											{
												// Get the value
												str_temp = atrArr_dnAttributes[i];
												str_filter = str_temp.substring(str_temp.lastIndexOf("=") + 1);
												if (str_filter.equals("") || str_filter.contains("^") || str_filter.contains(",") || str_filter.contains("=") || str_temp.equals("="))
												{
													ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocsp.ac.attribute.invalid");
													a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ocsp.ac.attribute.invalid"));
													// As in the SSL loop, this ends only the value scan
													// for the current key, not the iteration over keys.
													break;
												}
											}
										}
									}
									else
									{
										ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocsp.ac.attribute.invalid");
										a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ocsp.ac.attribute.invalid"));
										break;
									}
								}
							}
						}
						else
						{
							// As soon as the certificate is in trust manager, set the required flag as TRUE
							this.requestCertInTrustManager = TRUE;
						}
					}
					// For IP access only the presence of the session list is required; its entries
					// are not format-checked here.
					if (this.ipAccess)
					{
						if (session.getAttribute(LIST_IP_ATTRIBUTES) == null)
						{
							ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocsp.ac.ipClientCertAttributes.required");
							a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ocsp.ac.ipClientCertAttributes.required"));
						}
					}
				}
				// With full access, none of the channel checks run and the flags and lists are
				// ignored.
				break;
			}
			
			// Checks a single entry before it is added to or edited in one of the session lists.
			case "addDNattributes":
			{
				// When ipAccess is true, DN checks are skipped even for SSL or request entries. If
				// addEditAttributeIn is then not an IP action, nothing is validated.
				if (this.ipAccess)
				{
					// Validation for addinip or editip
					if (this.addEditAttributeIn.equals(ADD_IN_IP_ATTRIBUTES) || this.addEditAttributeIn.equals(EDIT_IP_ATTRIBUTES))
					{
						// Validate the include/exclude value
						if (!ASC_Validation.exists(this.incexcDnAtrributes, new String[] { INCLUDE, EXCLUDE }))
						{
							ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocsp.ac.incexcDnAtrributes.invalid");
							a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ocsp.ac.incexcDnAtrributes.invalid"));
							// Leaving the switch here skips the IP address check, so at most one
							// error is added for an invalid include/exclude value.
							break;
						}
						// Validate Ip Address Format
						if (!ASC_FormValidations.validateIPv4(getIpAddress()) && !ASC_FormValidations.validateIPv6(getIpAddress()))
						{
							ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocsp.ac.ipAddress.required");
							a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ocsp.ac.ipAddress.required"));
						}
					}
				}
				else if (this.sslClientAccess || this.requestAccess)
				{
					// Validation for addinssl, editssl, addinrequest or editrequest
					if (!ASC_Validation.exists(this.incexcDnAtrributes, new String[] { INCLUDE, EXCLUDE }))
					{
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocsp.ac.incexcDnAtrributes.invalid");
						a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ocsp.ac.incexcDnAtrributes.invalid"));
						// Exits before the DN-field check, so an invalid include/exclude value
						// yields only that one error.
						break;
					}
					
					// The entry needs at least one subject or issuer attribute. Any single
					// non-empty field, for example only issuerCountry, satisfies this check.
					if (ASC_Util.isNullOrEmpty(this.subjectCommonName) && ASC_Util.isNullOrEmpty(this.subjectCountry) && ASC_Util.isNullOrEmpty(this.subjectOrganisation) && ASC_Util.isNullOrEmpty(this.subjectOrganisationUnit) && ASC_Util.isNullOrEmpty(this.issuerCommonName) && ASC_Util.isNullOrEmpty(this.issuerCountry) && ASC_Util.isNullOrEmpty(this.issuerOrganisation) && ASC_Util.isNullOrEmpty(this.issuerOrganisationUnit))
					{
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocsp.ac.dn.required");
						a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ocsp.ac.dn.required"));
					}

				}
				break;
			}
		}
	}
}

/*
 * Holds the fields of a console form for OCSP monitor test cases and checks them before an insert
 * or update. An action calls reset to return the form to defaults, with SHA256 as the hash
 * algorithm, and then validate. validate reports each problem both as a session warning and as an
 * action error. It gates the field checks on the method name, picks certificate checks by
 * certificate type, reads uploaded-file markers from the HTTP session on insert, and for existing
 * certificates looks the id up through a DAO. The nested HashAlgoEnum lists the hash algorithm
 * identifiers that validateHashAlgo accepts.
 */
package com.dalvovia.adss.console.ocspmonitor.testcase;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.ASC_Validation;
import com.dalvovia.adss.console.ocspmonitor.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.OcspMonitorTestCase;
import com.dalvovia.adss.database.TestCaseCertificate;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

/**
 * getMethod, setFetchDirection and validateInjection are not declared here and come from
 * ASC_CommonForm.
 */
public class ASC_ManageTestCasesForm extends ASC_CommonForm
{
	public static final String MODULE_ID = "ADSS.Module.OCSPMONITOR_SERVICE";
	public static final String SUB_MODULE_ID = "ADSS.SubModule.OCSPMONITOR_SERVICE.TEST_CASES";
	/**
	 * Method names the form can carry; validate compares getMethod() to INSERT and UPDATE without
	 * regard to case, and runs its field checks only for those two.
	 */
	public static final String LIST = "list";
	public static final String LOAD = "load";
	public static final String PRELOAD = "preload";
	public static final String MOVE_TO_LIST = "moveToList";
	public static final String INSERT = "insert";
	public static final String UPDATE = "update";
	public static final String SEARCH = "search";
	public static final String DELETE = "delete";
	public static final String PKCS = "PKCS7";
	public static final String CMS = "CMS";
	public static final String XML = "XML";
	public static final String VIEW_CERT = "view_certificate";
	public static final String VIEW_TEST_CASE = "view_test_case";
	/**
	 * Certificate source choices; validate accepts only these three as certificateType and uses
	 * the chosen one to decide which certificate fields must be present.
	 */
	public static final String CERTIFICATE_TYPE_INDIVIDUAL = "INDIVIDUAL";
	public static final String CERTIFICATE_TYPE_CHAIN = "CHAIN";
	public static final String CERTIFICATE_TYPE_EXISTING = "EXISTING";
	public static final String CERTIFICATE_SOURCE_NEW = "NEW";

	/**
	 * Test case status; on insert or update validate checks it against ACTIVE and INACTIVE and
	 * applies a 20-character length rule.
	 */
	private String status;
	/**
	 * Test case id; it is the only value passed to the injection check, which runs for every
	 * method, and on insert or update it is required with a 50-character limit.
	 */
	private String testCaseId;
	private String testCaseName;
	private String description;
	/**
	 * Expected OCSP answer for the test case, checked against GOOD, REVOKED and UNKNOWN with a
	 * 20-character limit.
	 */
	private String expectedResult;
	/**
	 * Holds one of the CERTIFICATE_TYPE_ values; it selects which of the certificate id and DN
	 * fields validate requires.
	 */
	private String certificateType;
	/**
	 * Id of a stored test case certificate, used when certificateType is EXISTING; validate looks
	 * it up among the certificates loaded by the DAO.
	 */
	private String testCaseCertId;
	
	private boolean individualCert;
	private boolean bPkcs7Chain;
	
	/**
	 * Uploaded certificate files and their byte contents; validate does not read these, and on
	 * insert checks session attributes for uploaded files instead.
	 */
	private File targetCert;
	private byte[] targetCertBytes;
	private File issuerCert;
	private byte[] issuerCertBytes;
	private File pkcs7Chain;
	private byte[] pkcs7ChainBytes;

	private boolean nonce;
	private boolean serviceLocator;
	private boolean signOcspRequest;//if request is going to be signed
	/**
	 * Name of the certificate used to sign the request; when signing is on, validate checks it,
	 * after trimming, as a service certificate for OCSP request signing, then applies a
	 * 50-character limit.
	 */
	private String ocspRequestSigningCert;
	private boolean verifyOcspRespSign;
	private boolean verifyOcspRespCA;
	/**
	 * Hash algorithm as an identifier string, compared exactly after trimming with the values of
	 * HashAlgoEnum; reset sets it to the SHA256 identifier.
	 */
	private String hashAlgo;
	/**
	 * Display name paired with hashAlgo; reset sets it to SHA256 together with the identifier, and
	 * validate never reads it.
	 */
	private String hashAlgoLabel;
	
	/**
	 * Ids and subject DNs of the certificates behind the test case. For INDIVIDUAL, validate
	 * requires targetCertDn and issuerCertDn; for CHAIN, it requires chainTargetDn and
	 * chainIssuerDn; each DN is limited to 500 characters.
	 */
	private String individualCertId;
	private String chainCertId;
	private String targetCertDn;
	private String issuerCertDn;
	private String chainTargetDn;
	private String chainIssuerDn;
	private String sourcePage;
	
	/**
	 * Search filter values; reset clears them, and validate does not check them.
	 */
	private String searchStatus;
	private String searchExpectedResult;
	private String searchTestCaseName;
	private String searchTestCaseId;
	
	/**
	 * Scenario selections; validate holds each entry of selectedScenarios to 50 characters.
	 */
	private String selectedScenariosNames[];
	private String[] selectedScenarios;
	private String[] availableScenarios;
	/**
	 * reset does not touch this field, so it keeps its value when the same form object is reset.
	 */
	private String selectedProfileId;
	
	/**
	 * Scenario map supplied by callers; reset does not clear it either.
	 */
	private Map<String, String> testScenariosList;
	/**
	 * Rows shown in the test case list; reset sets it to null.
	 */
	private List<OcspMonitorTestCase> listTestCaseData;
	
	
	
	public String getDescription()
	{
		return this.description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getHashAlgo()
	{
		return this.hashAlgo;
	}

	public void setHashAlgo(String hashAlgo)
	{
		this.hashAlgo = hashAlgo;
	}

	public String getStatus()
	{
		return this.status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	/**
	 * Returns the edit fields, certificate choices, search filters and list data to null or false,
	 * and sets the fetch direction to an empty string.
	 */
	@Override
	public void reset()
	{
		super.setFetchDirection("");

		this.setStatus(null);
		this.setExpectedResult(null);
		this.setTestCaseId(null);
		this.setTestCaseName(null);
		this.setDescription(null);
		this.setCertificateType(null);
		this.setIndividualCert(false);
		this.setbPkcs7Chain(false);
		this.setTargetCert(null);
		this.setIssuerCert(null);
		this.setPkcs7Chain(null);
		this.setNonce(false);
		this.setHashAlgo(null);
		this.setServiceLocator(false);
		this.setSignOcspRequest(false);
		this.setOcspRequestSigningCert(null);
		this.setVerifyOcspRespCA(false);
		this.setVerifyOcspRespSign(false);
		this.setTestCaseCertId(null);
		this.setSelectedScenarios(null);
		this.setAvailableScenarios(null);
		this.setSelectedScenariosNames(null);
		this.setIndividualCertId(null);
		this.setChainCertId(null);
		this.setTargetCertDn(null);
		this.setIssuerCertDn(null);
		this.setChainIssuerDn(null);
		this.setChainTargetDn(null);
		this.setSourcePage(null);
		// hashAlgo was set to null a few lines above; this later assignment wins, so after reset
		// the form holds the SHA256 identifier from HashAlgoEnum and its label, which
		// validateHashAlgo accepts.
		this.setHashAlgo("2.16.840.1.101.3.4.2.1");
		this.setHashAlgoLabel("SHA256");
		this.setListTestCaseData(null);
		this.setSearchStatus(null);
		this.setSearchExpectedResult(null);
		this.setSearchTestCaseId(null);
		this.setSearchTestCaseName(null);
	}

	public String getTestCaseId()
	{
		return this.testCaseId;
	}
	
	public String getTestCaseName()
	{
		return this.testCaseName;
	}
	
	public boolean isIndividualCert()
	{
		return this.individualCert;
	}
	
	public File getTargetCert()
	{
		return this.targetCert;
	}

	public File getIssuerCert()
	{
		return this.issuerCert;
	}

	public File getPkcs7Chain()
	{
		return this.pkcs7Chain;
	}
	
	public byte[] getTargetCertBytes()
	{
		return this.targetCertBytes;
	}

	public byte[] getIssuerCertBytes()
	{
		return this.issuerCertBytes;
	}

	public byte[] getPkcs7ChainBytes()
	{
		return this.pkcs7ChainBytes;
	}

	public boolean isNonce()
	{
		return this.nonce;
	}

	public List<OcspMonitorTestCase> getListTestCaseData()
	{
		return listTestCaseData;
	}

	public boolean setServiceLocator()
	{
		return this.isServiceLocator();
	}
	public boolean isSignOcspRequest() {
		return signOcspRequest;
	}
	public String getOcspRequestSigningCert() {
		return ocspRequestSigningCert;
	}

	public void setListTestCaseData(List<OcspMonitorTestCase> listTestCaseData)
	{
		this.listTestCaseData = listTestCaseData;
	}

	public void setTestCaseId(String testCaseId)
	{
		this.testCaseId = testCaseId;
	}
	public void setTestCaseName(String testCaseName)
	{
		this.testCaseName = testCaseName;
	}
	
	public void setIndividualCert(boolean isIndividualCert)
	{
		this.individualCert = isIndividualCert;
	}

	public void setTargetCert(File targetCert)
	{
		this.targetCert = targetCert;
	}

	public void setIssuerCert(File issuerCert)
	{
		this.issuerCert = issuerCert;
	}

	public void setPkcs7Chain(File pkcs7Chain)
	{
		this.pkcs7Chain = pkcs7Chain;
	}
	
	public void setTargetCertBytes(byte[] targetCertBytes)
	{
		this.targetCertBytes = targetCertBytes;
	}

	public void setIssuerCertBytes(byte[] issuerCertBytes)
	{
		this.issuerCertBytes = issuerCertBytes;
	}
	
	public void setPkcs7ChainBytes(byte[] pkcs7ChainBytes)
	{
		this.pkcs7ChainBytes = pkcs7ChainBytes;
	}
	

	public void setNonce(boolean setNonce)
	{
		this.nonce = setNonce;
	}

	public void setServiceLocator(boolean setServiceLocator)
	{
		this.serviceLocator = setServiceLocator;
	}
	public void setSignOcspRequest(boolean signOcspRequest) {
		this.signOcspRequest = signOcspRequest;
	}
	public void setOcspRequestSigningCert(String ocspRequestSigningCert) {
		this.ocspRequestSigningCert = ocspRequestSigningCert;
	}
	public boolean isVerifyOcspRespSign()
	{
		return verifyOcspRespSign;
	}

	public boolean isVerifyOcspRespCA()
	{
		return verifyOcspRespCA;
	}

	public void setVerifyOcspRespSign(boolean verifyOcspRespSign)
	{
		this.verifyOcspRespSign = verifyOcspRespSign;
	}

	public void setVerifyOcspRespCA(boolean verifyOcspRespCA)
	{
		this.verifyOcspRespCA = verifyOcspRespCA;
	}

	public boolean isServiceLocator()
	{
		return serviceLocator;
	}

	public String getExpectedResult()
	{
		return expectedResult;
	}

	public void setExpectedResult(String expectedResult)
	{
		this.expectedResult = expectedResult;
	}

	public boolean isbPkcs7Chain()
	{
		return bPkcs7Chain;
	}

	public void setbPkcs7Chain(boolean bPkcs7Chain)
	{
		this.bPkcs7Chain = bPkcs7Chain;
	}

	public String getCertificateType()
	{
		return certificateType;
	}

	public void setCertificateType(String certificateType)
	{
		this.certificateType = certificateType;
	}

	public String getTestCaseCertId()
	{
		return testCaseCertId;
	}

	public void setTestCaseCertId(String testCaseCertId)
	{
		this.testCaseCertId = testCaseCertId;
	}

	public String[] getSelectedScenariosNames()
	{
		return selectedScenariosNames;
	}

	public void setSelectedScenariosNames(String[] selectedScenariosNames)
	{
		this.selectedScenariosNames = selectedScenariosNames;
	}


	public String[] getSelectedScenarios()
	{
		return selectedScenarios;
	}

	public void setSelectedScenarios(String[] selectedScenarios)
	{
		this.selectedScenarios = selectedScenarios;
	}

	public String[] getAvailableScenarios()
	{
		return availableScenarios;
	}

	public void setAvailableScenarios(String[] availableScenarios)
	{
		this.availableScenarios = availableScenarios;
	}

	public String getIndividualCertId()
	{
		return individualCertId;
	}

	public void setIndividualCertId(String individualCertId)
	{
		this.individualCertId = individualCertId;
	}

	public String getChainCertId()
	{
		return chainCertId;
	}

	public void setChainCertId(String chainCertId)
	{
		this.chainCertId = chainCertId;
	}

	public String getTargetCertDn()
	{
		return targetCertDn;
	}

	public void setTargetCertDn(String targetCertDn)
	{
		this.targetCertDn = targetCertDn;
	}

	public String getIssuerCertDn()
	{
		return issuerCertDn;
	}

	public void setIssuerCertDn(String issuerCertDn)
	{
		this.issuerCertDn = issuerCertDn;
	}

	public String getChainTargetDn()
	{
		return chainTargetDn;
	}

	public void setChainTargetDn(String chainTargetDn)
	{
		this.chainTargetDn = chainTargetDn;
	}

	public String getChainIssuerDn()
	{
		return chainIssuerDn;
	}

	public void setChainIssuerDn(String chainIssuerDn)
	{
		this.chainIssuerDn = chainIssuerDn;
	}

	public String getSourcePage()
	{
		return sourcePage;
	}

	public void setSourcePage(String sourcePage)
	{
		this.sourcePage = sourcePage;
	}

	public String getSelectedProfileId()
	{
		return selectedProfileId;
	}

	public void setSelectedProfileId(String selectedProfileId)
	{
		this.selectedProfileId = selectedProfileId;
	}

	public Map<String, String> getTestScenariosList()
	{
		return testScenariosList;
	}

	public void setTestScenariosList(Map<String, String> testScenariosList)
	{
		this.testScenariosList = testScenariosList;
	}

	public String getSearchStatus()
	{
		return searchStatus;
	}

	public void setSearchStatus(String searchStatus)
	{
		this.searchStatus = searchStatus;
	}

	public String getSearchExpectedResult()
	{
		return searchExpectedResult;
	}

	public void setSearchExpectedResult(String searchExpectedResult)
	{
		this.searchExpectedResult = searchExpectedResult;
	}

	public String getSearchTestCaseName()
	{
		return searchTestCaseName;
	}

	public void setSearchTestCaseName(String searchTestCaseName)
	{
		this.searchTestCaseName = searchTestCaseName;
	}

	public String getSearchTestCaseId()
	{
		return searchTestCaseId;
	}

	public void setSearchTestCaseId(String searchTestCaseId)
	{
		this.searchTestCaseId = searchTestCaseId;
	}

	public String getHashAlgoLabel()
	{
		return hashAlgoLabel;
	}

	public void setHashAlgoLabel(String hashAlgoLabel)
	{
		this.hashAlgoLabel = hashAlgoLabel;
	}

	// Enums
	//=================================
	//@formatter:off
	public enum HashAlgoEnum
	{
		/**
		 * Each constant carries its algorithm identifier string; validateHashAlgo accepts a value
		 * only if it equals one of these strings, so a name such as SHA256 given in place of its
		 * identifier is rejected.
		 */
		SHA1("1.3.14.3.2.26"),
		SHA224("2.16.840.1.101.3.4.2.4"), 
		SHA256("2.16.840.1.101.3.4.2.1"), 
		SHA384("2.16.840.1.101.3.4.2.2"), 
		SHA512("2.16.840.1.101.3.4.2.3");

		String hashAlgo;

		HashAlgoEnum(String hashAlgo)
		{
			this.hashAlgo = hashAlgo;
		}

		public String getHashAlgo()
		{
			return this.hashAlgo;
		}
	}
	//@formatter:on
	//=================================

	public void validate(ASC_CommonAction a_objCommonAction, HttpSession session)
	{
		// Any exception stops the remaining checks and is added to the action as an error, next to
		// the errors already added.
		try
		{
			//Check for the injection
			this.validateInjection(a_objCommonAction,new String[]{testCaseId});

			// Field checks run only for insert and update; for any other method only the injection
			// check above applies. Within the chain below, the first failing check adds one error
			// and skips the other checks of the chain.
			if (this.getMethod().equalsIgnoreCase(INSERT) || this.getMethod().equalsIgnoreCase(UPDATE))
			{
				//@formatter:off
				if(ASC_Util.isNullOrEmpty(this.getStatus()))
				{
					// Each failure both stores a warning key in the session for the page and adds
					// the resolved text as an action error; the two calls use the same key.
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocspmonitor.testcase.status.required");
					a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ocspmonitor.testcase.status.required"));
				}
				else if(!ASC_Validation.exists(this.getStatus(), new String[]{"ACTIVE", "INACTIVE"}))
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocspmonitor.testcase.status.required");
					a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ocspmonitor.testcase.status.required"));
				}
				else if(ASC_FormValidations.validateLength(this.getStatus(), 20))
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocspmonitor.testcase.status.length");
					a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ocspmonitor.testcase.status.length"));
				}
				else if(ASC_Util.isNullOrEmpty(this.getExpectedResult()))
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocspmonitor.testcase.expectedresult.required");
					a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ocspmonitor.testcase.expectedresult.required"));
				}
				else if(!ASC_Validation.exists(this.getExpectedResult(), new String[]{"GOOD", "REVOKED", "UNKNOWN"})) 
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocspmonitor.testcase.expectedresult.required");
					a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ocspmonitor.testcase.expectedresult.required"));
				}
				else if(ASC_FormValidations.validateLength(this.getExpectedResult(), 20))
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocspmonitor.testcase.expectedresult.length");
					a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ocspmonitor.testcase.expectedresult.length"));
				}
				else if(ASC_Util.isNullOrEmpty(this.getTestCaseId()))
				{
					// The id is only checked after status and expected result pass, so the order
					// of these branches sets which error a user meets first.
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocspmonitor.testcase.id.required");
					a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ocspmonitor.testcase.id.required"));
				}
				else if(ASC_FormValidations.validateLength(this.getTestCaseId(), 50))
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocspmonitor.testcase.id.length");
					a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ocspmonitor.testcase.id.length"));
				}
				else if(ASC_Util.isNullOrEmpty(this.getTestCaseName()))
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocspmonitor.testcase.name.required");
					a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ocspmonitor.testcase.name.required"));
				}
				else if(ASC_FormValidations.validateLength(this.getTestCaseName(), 50))
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocspmonitor.testcase.name.length");
					a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ocspmonitor.testcase.name.length"));
				}
				else if(ASC_FormValidations.validateLength(this.getDescription(), 500))
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocspmonitor.testcase.description.length");
					a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ocspmonitor.testcase.description.length"));
				}
				else if(!ASC_Validation.exists(this.getCertificateType(), new String[]{CERTIFICATE_TYPE_EXISTING, CERTIFICATE_TYPE_INDIVIDUAL, CERTIFICATE_TYPE_CHAIN}))
				{
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocspmonitor.testcase.testcasecert.radio.invalid");
					a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ocspmonitor.testcase.testcasecert.radio.invalid"));
				}
				else if (!ASC_Util.isNullOrEmpty(this.getCertificateType()))
				{
					if(this.getCertificateType().equalsIgnoreCase(CERTIFICATE_TYPE_EXISTING))
					{
						if(ASC_Util.isNullOrEmpty(this.getTestCaseCertId()) )
						{
							ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocspmonitor.testcase.testcasecert.required");
							a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ocspmonitor.testcase.testcasecert.required"));
						} 
						else if(ASC_FormValidations.validateLength(this.getTestCaseCertId(),50))
						{
							ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocspmonitor.testcase.testcasecert.length");
							a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ocspmonitor.testcase.testcasecert.length"));
						} 
						else if(!this.validateExistingTestCaseCertificates())
						{
							ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocspmonitor.testcase.testcasecert.required");
							a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ocspmonitor.testcase.testcasecert.required"));
						}
					}
					else if(this.getCertificateType().equalsIgnoreCase(CERTIFICATE_TYPE_INDIVIDUAL))
					{
						// On insert an uploaded file must be recorded in the session under
						// targetCertFile; on update this check is skipped. For example, method
						// update, type INDIVIDUAL, no session file and targetCertDn set moves
						// straight to the DN length check.
						if(this.getMethod().equalsIgnoreCase(INSERT) && session.getAttribute("targetCertFile")==null)
						{
							ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocspmonitor.testcase.targetcert.required");
							a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ocspmonitor.testcase.targetcert.required"));
						}
						else if(ASC_Util.isNullOrEmpty(this.getTargetCertDn()) )
						{
							ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocspmonitor.testcase.targetcert.required");
							a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ocspmonitor.testcase.targetcert.required"));
						} 
						else if(ASC_FormValidations.validateLength(this.getTargetCertDn(),500))
						{
							ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocspmonitor.testcase.targetcert.length");
							a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ocspmonitor.testcase.targetcert.length"));
						} 
						else if(this.getMethod().equalsIgnoreCase(INSERT) && session.getAttribute("issuerCertFile")==null)
						{
							ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocspmonitor.testcase.issuercert.required");
							a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ocspmonitor.testcase.issuercert.required"));
						}
						else if(ASC_Util.isNullOrEmpty(this.getIssuerCertDn()) )
						{
							ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocspmonitor.testcase.issuercert.required");
							a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ocspmonitor.testcase.issuercert.required"));
						} 
						else if(ASC_FormValidations.validateLength(this.getIssuerCertDn(),500))
						{
							ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocspmonitor.testcase.issuercert.length");
							a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ocspmonitor.testcase.issuercert.length"));
						} 
					}
					else if(this.getCertificateType().equalsIgnoreCase(CERTIFICATE_TYPE_CHAIN))
					{
						// Chain uploads are tracked under the chainCertFile session attribute, and
						// either DN being empty is reported with the pkcs7chain required key.
						if(this.getMethod().equalsIgnoreCase(INSERT) && session.getAttribute("chainCertFile")==null)
						{
							ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocspmonitor.testcase.pkcs7chain.required");
							a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ocspmonitor.testcase.pkcs7chain.required"));
						}
						else if(ASC_Util.isNullOrEmpty(this.getChainTargetDn()) )
						{
							ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocspmonitor.testcase.pkcs7chain.required");
							a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ocspmonitor.testcase.pkcs7chain.required"));
						} 
						else if(ASC_FormValidations.validateLength(this.getChainTargetDn(),500))
						{
							ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocspmonitor.testcase.pkcs7chain.length");
							a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ocspmonitor.testcase.pkcs7chain.length"));
						} 
						else if(ASC_Util.isNullOrEmpty(this.getChainIssuerDn()) )
						{
							ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocspmonitor.testcase.pkcs7chain.required");
							a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ocspmonitor.testcase.pkcs7chain.required"));
						}
						else if(ASC_FormValidations.validateLength(this.getChainIssuerDn(),500))
						{
							ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocspmonitor.testcase.issuerdn.length");
							a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ocspmonitor.testcase.issuerdn.length"));
						} 
					}

					// Runs whatever the certificate checks found; the signing certificate is only
					// required when request signing is switched on.
					if(isSignOcspRequest())
					{
						if( ASC_Util.isNullOrEmpty(this.getOcspRequestSigningCert()) )
						{
							ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocspmonitor.testcase.ocspRequestSigningCert.required");
							a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ocspmonitor.testcase.ocspRequestSigningCert.required"));
						}
						else if( !ASC_Validation.isValidServiceCertificate(ASC_PurposeEnum.OCSP_REQUEST_SIGNING, this.getOcspRequestSigningCert().trim())) 
						{
							ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocspmonitor.testcase.ocspRequestSigningCert.invalid");
							a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ocspmonitor.testcase.ocspRequestSigningCert.invalid"));
						}
						else if(ASC_FormValidations.validateLength(this.getOcspRequestSigningCert(), 50))
						{
							ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocspmonitor.testcase.ocspRequestSigningCert.length");
							a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ocspmonitor.testcase.ocspRequestSigningCert.length"));
						}
					}
					if( ASC_Util.isNullOrEmpty(this.getHashAlgo()) )
					{
						ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE", "adss.console.ocspmonitor.testcase.hashalgo.required");
						a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ocspmonitor.testcase.hashalgo.required"));
					}
					else if( validateHashAlgo(this.getHashAlgo().trim()) == false )
					{
						
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "sam.profile.hashAlgorithm.required");
						a_objCommonAction.addActionError(a_objCommonAction.getText("sam.profile.hashAlgorithm.required"));
					}
					else if(ASC_FormValidations.validateLength(this.getHashAlgo(), 100))
					{
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocspmonitor.testcase.hashalgo.length");
						a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ocspmonitor.testcase.hashalgo.length"));
					}
					else if(this.getSelectedScenarios()!=null && this.getSelectedScenarios().length>0 )
					{
						// Stops at the first entry over 50 characters, so at most one scenario
						// error is added however many entries are too long.
						for(String string:this.getSelectedScenarios())
						{
							if(ASC_FormValidations.validateLength(string, 50))
							{
								ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocspmonitor.testcase.selectedoperators.length");
								a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ocspmonitor.testcase.selectedoperators.length"));
								break;
							}
						}
					}
				}
				//@formatter:on

			}

		}
		catch (Exception ex)
		{
			// String.valueOf turns a null message into the text null, so an exception without a
			// message still adds an error entry.
			a_objCommonAction.addActionError(String.valueOf(ex.getMessage()));
		}
	}

	/**
	 * Linear search over all HashAlgoEnum constants using equals, returning true on the first
	 * match. For example 2.16.840.1.101.3.4.2.1 matches SHA256 and returns true, while sha256
	 * matches no identifier and returns false.
	 */
	private boolean validateHashAlgo(String a_strHashAlgo)
	{
		
		List<HashAlgoEnum> list_ecdsaKeySizes = Arrays.asList(HashAlgoEnum.values());
		boolean valid = false;
		  for (HashAlgoEnum obj_hashAlgo : list_ecdsaKeySizes)
		  {
		    if (obj_hashAlgo.getHashAlgo().equals(a_strHashAlgo))
		    {
		      valid = true;
		      break;
		    }
		  }
		  return valid;
		
	
	}

	/**
	 * Checks that testCaseCertId is the id of one of the certificates the DAO loads, scanning the
	 * full list in memory. Any exception while loading or comparing yields false, which validate
	 * reports as a missing certificate.
	 */
	private boolean validateExistingTestCaseCertificates()
	{
		ASC_ConsoleDAO obj_DAO = null;
		boolean isValid = false;
		try
		{
			// A new DAO is created for each call; the finally block clears and closes its session
			// whether the lookup matched, found nothing or threw.
			obj_DAO = new ASC_ConsoleDAO();
			List<TestCaseCertificate> list_testCaseCertificates = obj_DAO.loadTestCaseCertificates();

			// A null or empty list leaves isValid false, so when no certificates are stored every
			// id is rejected.
			if (list_testCaseCertificates != null && list_testCaseCertificates.size() > 0)
			{
				for (TestCaseCertificate list_testCaseCertificate : list_testCaseCertificates)
				{
					// validate calls this method only after testCaseCertId passed the required and
					// length checks.
					if (this.testCaseCertId.equals(list_testCaseCertificate.getId()))
					{
						isValid = true;
						break;
					}
				}
			}
		}
		catch (Exception e)
		{
			isValid = false;
		}
		finally
		{
			// obj_DAO stays null only if the constructor threw, in which case there is no session
			// to clear or close.
			if (obj_DAO != null)
			{
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}
		}

		return isValid;
	}
}

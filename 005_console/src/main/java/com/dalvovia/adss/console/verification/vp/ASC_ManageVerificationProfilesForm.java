/*
 * Holds every field of a multi-page form for creating, editing, listing and searching verification
 * profiles, together with the string codes the pages submit and the length limits applied to them.
 * The web layer fills the fields through the setters, then validate checks only the page named by
 * currentPage, and only when method is insert, update or processPage. Each failed rule adds a
 * warning to the session and an error text to the calling action. validateOCSPSection is a helper
 * that validate uses for the OCSP settings on the seventh page. reset clears fields according to
 * method, mode and currentPage: listing wipes almost all profile data, a page click or update mode
 * clears only the checkbox and list fields of the current page, and every reset clears the search
 * filters.
 */
package com.dalvovia.adss.console.verification.vp;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_Validation;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import java.util.Arrays;

import javax.servlet.http.HttpSession;

import org.apache.commons.lang.ArrayUtils;

/**
 * Extends ASC_CommonForm, from which it takes the module and submodule fields, validateInjection,
 * setFetchDirection and the overridden method and SSL client certificate accessors. Its getters
 * return the stored field as is, so array getters hand out the same array the setter received, and
 * a caller that changes that array changes the form.
 */
public class ASC_ManageVerificationProfilesForm extends ASC_CommonForm {
	
	/**
	 * class logger
	 */
	private static final ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageVerificationProfilesForm.class);
	
	/**
	 * Profile status from the first page. validate requires it, checks it with
	 * ASC_Validation.isValidProfileStatus and limits it to 20 characters, in that order. A LIST
	 * reset sets it back to null.
	 */
	private  String status;
	
	/**
	 * Creates the form for the verification profiles sub-module and resets its fields.
	 */
	public ASC_ManageVerificationProfilesForm() {
		// Both fields are inherited. Setting them to the verification-service module and profiles
		// submodule constants ties this form's log records to that part of the console.
		m_strModule = VERIFICATION_SERVICE;
		m_strSubModule = TRANSACTIONS_LOG;
		// Field initializers have already run here, so method is still null and reset only clears
		// the fetch direction and search filters. pathDiscovery and pathValidation already hold
		// BASIC from their initializers.
		reset();
	}
		
	/**
	 * Name of the page being submitted, Page1 to Page7, matched ignoring case. validate runs only
	 * that page's rules and reset clears only that page's optional fields. reset sets it to null
	 * at the end unless method is exactly LOAD.
	 */
	private  String currentPage;
	
	/**
	 * nextPage and previousPage are only stored and returned by their accessors; neither validate
	 * nor reset reads them.
	 */
	private  String nextPage;
	
	private  String previousPage;
	
	/**
	 * Editing mode. When it equals UPDATE, ignoring case, reset clears the current page's optional
	 * fields just as it does for the PAGE_ON_CLICK method.
	 */
	private  String mode;
	
	private  String selectedProfileId;  
	
	/** chkMode. */
	private  String chkMode;

	/** The action-method. */
	private  String method = null;
	
	/* The verification profile ID. */
    private  String verificationProfileID = null;
    
    /* The verification profile name. */
    private  String verificationProfileName = null;

    /* The profile description. */
    private  String description = null;
    
    /**
     * Hash algorithm used on the OCSP path. validateOCSPSection requires it and limits it to 500
     * characters. A Page7 reset under page click or update mode sets it to a fixed OID-form
     * default, while a LIST reset leaves it alone.
     */
    private  String nonRegisteredCaHashAlgo;
    
    /* The configuration id. */
    private  String configurationId;

    /* The complete list of available trust-anchors. */
    private  String[] availableTrustAnchors;

    /* The list of selected trust-anchors. */
    private  String[] selectedTrustAnchors;
    
    /** trust any new authorities. */
    private  boolean trustAnyNewAuthorities;
    /* The list of selected PDF signatures. */
    private String[] selectedPDFSignatures;
    
    /* The list of selected PAdES signatures. */
    private String[] selectedPadesSignatures;
    /* The list of selected XML signatures. */
    private  String[] selectedXmlSignatures;
    
    /* The list of selected Office signatures. */
    private  String[] selectedOfficeSignatures;
    
    /* The list of selected SMIME signatures. */
    private  String[] selectedSMIMESignatures;
  
    /* The list of selected signatures. */
    private  String selectedSignaturesTypes;
    
    /* The type of the signature. */
    private  String signatureType;
    
    /* pkcsSigEpes. */
    private  boolean pkcsSigEpes;
    
    /** xmlSigEpes. */
    private  boolean xmlSigEpes;
    
    /** epesSig. */
    private  boolean epesSig;
    
    /**
     * PAdES EPES flag; both the LIST reset and the Page3 reset set it back to false.
     */
    private  boolean padesEpesSig;
    
    /**
     * Of these four arrays, reset clears only selectedXmlSig. The other three keep their last
     * value across resets, and validate does not check them.
     */
    private  String[] selectedPDFSig;
    private  String[] selectedPadesSig;
    private  String[] selectedXmlSig;
    private  String[] selectedSMIMESig;
    
    

    /** Flag typePdf. */
    private  boolean typePdf;

    /** Flag to indicate whether CMS/CADES level is selected or not. */
    private  boolean typeCMS;
    
    /**
     * typeOfficeSig and officeSigEpes are set to false by both the LIST reset and the Page3 reset.
     */
    private  boolean typeOfficeSig;
    
    private  boolean officeSigEpes;
   
    /** Flag typeXmldSig. */
    private  boolean typeXmldSig;
    
    /**
     * typeSmime and typePKCS7 are set back to false by the LIST and Page3 resets.
     */
    private  boolean typeSmime;
    private  boolean typePKCS7;
    
    
    /** The list of CMS policy OIDs. */
    private  String[] cmsSigPolicyOIDs;
    
    /**
     * PAdES signature policy OIDs, stored as given. validate does not check them, and the LIST and
     * Page3 resets set the array to null.
     */
    private  String[] padesSigPolicyOIDs;
    /** The list of XML policy OIDs. */
    private  String[] xmlSigPolicyOIDs;

    /** The CMS policy OID. */
    private  String cmsPolicyOID;
    
    /**
     * Single XML policy OID kept alongside the xmlSigPolicyOIDs list; both are nulled by the LIST
     * and Page3 resets.
     */
    private  String xmlPolicyOID;
 
    /** buildAndValidateRegCACert. */
    private  String buildAndValidateRegCACert;

    /** inhibitPolicyMapping. */
    private  boolean inhibitPolicyMapping;

    /** requireExplicitPolicy. */
    private  boolean requireExplicitPolicy;

    /** inhibitAnyPolicy. */
    private  boolean inhibitAnyPolicy;

    /** certPolicyOID. */
    private  boolean certPolicyOID;

    /** certPolicyOIDs. */
    private  String[] certPolicyOIDs;

    /** permittedSN. */
    private  boolean permittedSN;

    /** permittedSubjectNames. */
    private  String[] permittedSubjectNames;

    /** excludedSN. */
    private  boolean excludedSN;

    /** excludedSubjectNames. */
    private  String[] excludedSubjectNames;

    /**
     * Key-usage and extended key-usage names chosen on Page6. validate limits each entry to 500
     * characters and also requires each entry to be in its fixed name list. The LIST and Page6
     * resets set both arrays to null.
     */
    private  String[] keyUsageExtChecks;
    private  String[] extendedKeyUsageExtChecks;
	
    /**
     * Page4 lists. Hash and key names are each checked against a fixed list.
     */
    private  String[] hashAlgorithms;
    /**
     * Checked entry by entry on Page4 against the nine KEY_ALGORITHMS_* codes such as RSA2048, not
     * against the LABEL_ display strings. A null or empty array passes.
     */
    private  String[] keyAlgorithms;
    
    /** xkmsServerORLocalValidation. */
    private  String xkmsServerORLocalValidation;

    /** xkmsProviderAddress. */
    private  String xkmsProviderAddress;
  
    /** targetOcspAddress. */
    private  String[] targetOcspAddress;
    
    /** ocspResponderAddress. */
    private  String ocspResponderAddress;
    
    /** addNonceExt. */
    private  boolean addNonceExt;
    
    /** addServiceLocatorExt. */
    private  boolean addServiceLocatorExt;
    
    /** signRequest. */
    private  boolean signRequest;
    
    /** signingCertificate. */
    private  String signingCertificate;
    
    /** ocspResponderAuthCA. */
    private  boolean ocspResponderAuthCA;
    
    /**checkResponderRevocation */
    private  boolean checkResponderRevocation;

    /** responseTimeout. */
    private  int responseTimeout;

    /** ocspClockTolerance. */
    private  int ocspClockTolerance;

    /** digitalSignature. */
    private  boolean digitalSignature;
    
    /** nonRepudiation. */
    private  boolean nonRepudiation;
    
    /** key-usage extensions. */
    private  boolean keyUsageExt;
    
    /** andOR. */
    private  String andOR;
    
    /** basic constraint extension. */
    private  boolean basicConstraintExt;

    /** certificate policy extension. */
    private  boolean certificatePolicyExt;
    
    /** minimumCertQualityLevel. */
    private  int minimumCertQualityLevel;

    /** minimumIndependentAssurance. */
    private  int minimumIndependentAssurance;

    /** minimumHashQualityLevel. */
    private  int minimumHashQualityLevel;

    /** minimumPkQualityLevel. */
    private  int minimumPkQualityLevel;

    /** allowOverrideParameters. */
    private  boolean allowOverrideParameters;
    
    /** allowHistoricalVerReq. */
    private  boolean allowHistoricalVerReq;

    /** verifySignatureTime. */
    private  String verifySignatureTime;
    
    /** signatureGracePeriod. */
    private  int signatureGracePeriod;
    
    /**
     * TSA names, selections and the available list are neither checked by validate nor cleared by
     * reset, so they persist until their setters are called again.
     */
    private  String[] selectedTsasNames;
    
    private  String[] selectedTsas;
    /** List of all available TSAs **/
    private  String[] availableTsas;
    
    /** flag to specify if signature upgrade should be allowed. */
    private  boolean allowSignatureUpgrade;
		
	/** allowUseEmbeddedValidationDataAtCurrentTime. */
	private  boolean allowUseEmbeddedValidationDataAtCurrentTime;
	
	/** allowLongTermWithoutTST. */
	private  boolean allowLongTermWithoutTST;

	/** allowCurrentTimeVerification. */
	private  boolean allowCurrentTimeVerification;
	
	/** signXKMSRequest. */
    private  boolean signXKMSRequest;
    
    /** xkmsSigningCertAlias. */
    private  String xkmsSigningCertAlias;

    /** subjectCommonName. */
    private  String subjectCommonName;

    /** subjectOrganisation. */
    private  String subjectOrganisation;

    /** subjectCountry. */
    private  String subjectCountry;

    /** subjectOrganisationUnit. */
    private  String subjectOrganisationUnit;

    /** emailAddress. */
    private  String emailAddress;

    /**
     * Search filters for the list page. Every reset call, whatever the method, sets the strings to
     * empty and searchEpesSig to false before any other step.
     */
    private  String searchStatus;
    private  String searchVerificationProfileID;
    private  String searchVerificationProfileName;
    private  String searchSignatureType;
    private  boolean searchEpesSig;
    
	/**
	 * pathDiscovery must be BASIC or ADVANCED on Page5, ignoring case. ADVANCED together with
	 * locallyConfiguredLDAP makes the LDAP addresses mandatory.
	 */
	public void setPathDiscovery(String pathDiscovery) {
		this.pathDiscovery = pathDiscovery;
	}

	public String getNonRegisteredCaHashAlgo() {
		return nonRegisteredCaHashAlgo;
	}

	public void setNonRegisteredCaHashAlgo(String nonRegisteredCaHashAlgo) {
		this.nonRegisteredCaHashAlgo = nonRegisteredCaHashAlgo;
	}


	public String getPathDiscovery() {
		return pathDiscovery;
	}

	public void setPathValidation(String pathValidation) {
		this.pathValidation = pathValidation;
	}

	public String getPathValidation() {
		return pathValidation;
	}

	public void setLdapAddresses(String[] ldapAddresses) {
		this.ldapAddresses = ldapAddresses;
	}

	/**
	 * When true and pathDiscovery is ADVANCED, Page5 validation requires at least one LDAP
	 * address. The LIST and Page5 resets set it to false.
	 */
	public void setLocallyConfiguredLDAP(boolean locallyConfiguredLDAP) {
		this.locallyConfiguredLDAP = locallyConfiguredLDAP;
	}
	
	public String[] getLdapAddresses() {
		return ldapAddresses;
	}

	public boolean isLocallyConfiguredLDAP() {
		return locallyConfiguredLDAP;
	}

	public void setPreviousDNattributes(String previousDNattributes) {
		this.previousDNattributes = previousDNattributes;
	}

	public String getPreviousDNattributes() {
		return previousDNattributes;
	}

	/**
	 * sets removedItems.
	 * @param removedItems removedItems
	 */
	public void setRemovedItems(String removedItems) {
		this.removedItems = removedItems;
	}

	/**
	 * gets removedItems.
	 * @return removedItems
	 */
	public String getRemovedItems() {
		return this.removedItems;
	}
	
	/**
	 * sets addEditAttributeIn.
	 * @param addEditAttributeIn addEditAttributeIn
	 */
	public void setAddEditAttributeIn(String addEditAttributeIn) {
		this.addEditAttributeIn = addEditAttributeIn;
	}

	/**
	 * gets addEditAttributeIn.
	 * @return addEditAttributeIn
	 */
	public String getAddEditAttributeIn() {
		return addEditAttributeIn;
	}

	/**
	 * removedItems and addEditAttributeIn are only carried through their accessors; validate and
	 * reset do not use them.
	 */
	private String removedItems;
	private String addEditAttributeIn;
	/**
	 * Both start as BASIC. reset never assigns pathDiscovery or pathValidation, so the value set
	 * last stays in place. An empty value passes the Page5 and Page6 checks.
	 */
	private String pathDiscovery=ASC_ManageVerificationProfilesForm.BASIC;
	private String pathValidation=ASC_ManageVerificationProfilesForm.BASIC;
	private String[] ldapAddresses;
	private boolean locallyConfiguredLDAP;
	private String previousDNattributes;
	/**
	 * sets method.
	 * @param method action-method.
	 */
	@Override
	public void setMethod(final String method) {
		// The action method drives the form. validate checks fields only for insert, update and
		// processPage, and reset picks its clearing branch from it, so it must be set before
		// either is called to get page-specific behaviour.
		this.method = method;
	}

	/**
	 * gets method.
	 * @return action-method.
	 */
	@Override
	public String getMethod() {
		return method;
	}

	/**
	 * @param a_strVP_ID the verificationProfileID to set
	 */
	public void setVerificationProfileID(final String a_strVP_ID) {
		// The profile ID is the one value validate passes to validateInjection, before any method
		// or page check. Page1 then requires it and limits it to PROFILE_NAME_DB_LENGTH, 50
		// characters.
		verificationProfileID = a_strVP_ID;
	}

	/**
	 * @return the verificationProfileID
	 */
	public String getVerificationProfileID() {
		return verificationProfileID;
	}

	/**
	 * @param verificationProfileName the verificationProfileName to set
	 */
	public void setVerificationProfileName(final String verificationProfileName) {
		this.verificationProfileName = verificationProfileName;
	}

	/**
	 * @return the verificationProfileName
	 */
	public String getVerificationProfileName() {
		return verificationProfileName;
	}

	/**
	 * @param description the profile description.
	 */
	public void setDescription(final String description) {
		// The description is optional on Page1 but limited to 500 characters. A page-click or
		// update-mode reset with no current page clears it, unless the method is one of the four
		// helper actions listed in reset.
		this.description = description;
	}

	/**
	 * @return the profile description.
	 */
	public String getDescription() {
		return description;
	}
	
	/**
	 * @param a_arrSelectedSignedTypes the selectedPDFSignatures to set
	 */
	public void setSelectedPDFSignatures(final String[] a_arrSelectedSignedTypes) {
		selectedPDFSignatures = a_arrSelectedSignedTypes;
	}

	/**
	 * @return the selectedPDFSignatures
	 */
	public String[] getSelectedPDFSignatures() {
		return selectedPDFSignatures;
	}
	
	
	/**
	 * Selected PAdES levels; the LIST and Page3 resets set the array to null.
	 */
	public void setSelectedPadesSignatures(final String[] a_selectedPadesSignatures) {
		selectedPadesSignatures = a_selectedPadesSignatures;
	}

	public String[] getSelectedPadesSignatures() {
		return selectedPadesSignatures;
	}
	

	/**
	 * @param a_arrSelectedXmlSignatures the selectedXmlSignatures to set
	 */
	public void setSelectedXmlSignatures(final String[] a_arrSelectedXmlSignatures) {
		selectedXmlSignatures = a_arrSelectedXmlSignatures;
	}
	
	/**
	 * @return the selectedXmlSignatures
	 */
	public String[] getSelectedXmlSignatures() {
		return selectedXmlSignatures;
	}
	
	/**
	 * @param a_arrSelectedSMIMESignatures.
	 */
	public void setSelectedSMIMESignatures(final String[] a_arrSelectedSMIMESignatures) {
		selectedSMIMESignatures = a_arrSelectedSMIMESignatures;
	}
	
	/**
	 * @return the selectedSMIMESignatures
	 */
	public String[] getSelectedSMIMESignatures() {
		return selectedSMIMESignatures;
	}

	/**
	 * A single string, unlike the selected signature arrays; validate and reset never touch it.
	 */
	public void setSelectedSignaturesTypes(final String selectedSignaturesTypes) {
		this.selectedSignaturesTypes = selectedSignaturesTypes;
	}

	public String getSelectedSignaturesTypes() {
		return selectedSignaturesTypes;
	}

	public void setSelectedProfileId(String selectedProfileId) {
		this.selectedProfileId = selectedProfileId;
	}

	public String getSelectedProfileId() {
		return selectedProfileId;
	}
   
	/**
	 * Signature type, set to null by the LIST reset. Its search counterpart, searchSignatureType,
	 * is cleared on every reset instead.
	 */
	public void setSignatureType(final String signatureType) {
		this.signatureType = signatureType;
	}

	public String getSignatureType() {
		return signatureType;
	}
	
	/**
	 * reset does not assign pkcsSigEpes. The Page3 reset clears the separate
	 * selected_PKCS_Signatures flag.
	 */
	public void setPkcsSigEpes(boolean pkcsSigEpes) {
		this.pkcsSigEpes = pkcsSigEpes;
	}
	public boolean isPkcsSigEpes() {
		return pkcsSigEpes;
	}
	
	 /**
     * @param xmlSigEpes the xmlSigEpes to set
     */
    public void setXmlSigEpes(final boolean xmlSigEpes) {
            this.xmlSigEpes = xmlSigEpes;
    }

    /**
     * @return the xmlSigEpes
     */
    public boolean isXmlSigEpes() {
            return xmlSigEpes;
    }
    
    
    /**
     * @param epesSig the epesSig to set
     */
    public void setEpesSig(final boolean epesSig) {
            // EPES flag; the LIST and Page3 resets set it to false.
            this.epesSig = epesSig;
    }

    /**
     * @return the epesSig
     */
    public boolean isEpesSig() {
            return epesSig;
    }
   
    /**
     * @param padesEpesSig the padesEpesSig to set
     */
    public void setPadesEpesSig(final boolean padesEpesSig) {
    	this.padesEpesSig = padesEpesSig;
    }

    /**
     * @return the padesEpesSig
     */
    public boolean isPadesEpesSig() {
            return padesEpesSig;
    }
    
    /**
     * @param a_arrSelectedSignedTypes the selectedPDFSig to set
     */
    public void setSelectedPDFSig(final String[] a_arrSelectedSignedTypes) {
            this.selectedPDFSig = a_arrSelectedSignedTypes;
    }
    /**
     * @return the selectedPDFSig
     */
    public String[] getSelectedPDFSig() {
            return selectedPDFSig;
    }
    
    
    public void setSelectedPadesSig(final String[] a_selectedPadesSignatures) {
		selectedPadesSig = a_selectedPadesSignatures;
	}

	public String[] getSelectedPadesSig() {
		return selectedPadesSig;
	}
	
    /**
     * @param a_arrSelectedXmlSignatures the selectedXmlSig to set
     */
    public void setSelectedXmlSig(final String[] a_arrSelectedXmlSignatures) {
            this.selectedXmlSig = a_arrSelectedXmlSignatures;
    }
    /**
     * @return the selectedXmlSig
     */
    public String[] getSelectedXmlSig() {
            return selectedXmlSig;
    }
    
    /**
     * @param a_arrselectedSMIMESig the selectedSMIMESig to set
     */
    public void setSelectedSMIMESig(final String[] a_arrselectedSMIMESig) {
            this.selectedSMIMESig = a_arrselectedSMIMESig;
    }
    /**
     * @return the selectedSMIMESig
     */
    public String[] getSelectedSMIMESig() {
    	return selectedSMIMESig;
    }
    
	/** PAGE CONSTANTS */
	/** list. */
    public static final String LIST = "list";

    /** insert. */
    public static final String INSERT = "insert";
   
    /** Duplicate. */
    public static final String DUPLICATE = "duplicate";
    
    /** update. */
    public static final String UPDATE = "update";

    /** search. */
    public static final String SEARCH = "search";

    /** delete. */
    public static final String DELETE = "delete";
    
    /** load. */
    public static final String LOAD = "load";

    /** moveToList. */
    public static final String MOVETOLIST = "moveToList";

    /** TRUE. */
    public static final String TRUE = "TRUE";

    /** FALSE. */
    public static final String FALSE = "FALSE";
    
    /**
     * validate compares the method with the literal processPage, which is this value, using
     * case-sensitive equals. reset compares with this constant ignoring case.
     */
    public static final String PROCESS_PAGE ="processPage";
    
    /**
     * With this method, or with mode UPDATE, reset clears the optional fields of the page named by
     * currentPage. With no current page, it may clear the description instead.
     */
    public static final String PAGE_ON_CLICK ="pageOnClick";
    
    /** AND. */
    public static final String AND = "AND";

    /** OR. */
    public static final String OR = "OR";
    	
	/** SIGNATURE TYPES */
	/** Signature Type. */
    public static final String PDF_SIG = "PDF_SIG";

    /** Signature Type. */
    public static final String PDF_SIG_TS = "PDF_SIG_TS";

    /** Signature Type. */
    public static final String PDF_SIG_TS_RI = "PDF_SIG_TS_RI";
    
    /** Signature Type. */
    public static final String PDF_SIG_PADES_BES = "PDF_SIG_PADES_BES";
    
    /** Signature Type. */
    public static final String PDF_SIG_PADES_T = "PDF_SIG_PADES_T";
    
    /** Signature Type. */
    public static final String PDF_SIG_PADES_LTV = "PDF_SIG_PADES_LTV";
    
    /** Signature Type. */
    public static final String FILE_SIG_CMS= "FILE_SIG_CMS";
    
    /** Signature Type. */
    public static final String FILE_SIG_CADES_T = "FILE_SIG_CADES_T";
    
    /** Signature Type. */
    public static final String FILE_SIG_CADES_X_L = "FILE_SIG_CADES_X_L";
    
    public static final String FILE_SIG_CADES_A = "FILE_SIG_CADES_A";
    
    public static final String FILE_SIG_CADES_X = "FILE_SIG_CADES_X";
    
    public static final String FILE_SIG_CADES_C = "FILE_SIG_CADES_C";
    
    /** Signature Type. */
    public static final String FILE_SIG_CADES_BES = "FILE_SIG_CADES_BES";
    
    /** Signature Type. */
    public static final String FILE_SIG_CADES_EPES = "FILE_SIG_CADES_EPES";
    
    /** Signature Type. */
    public static final String FILE_SIG_PKCS= "FILE_SIG_PKCS";
    
    /** user-validations regarding path-building. */
    public static final String PATH_BUILDING_SETTINGS = "PATH_BUILDING_SETTINGS";

    /** Policy settings. */
    public static final String NON_LOCAL_CA_VALIDATION_POLICY = "NON_LOCAL_CA_VALIDATION_POLICY";

    /** user-interface constants for OCSP settings. */
    public static final String NON_LOCAL_CA_OCSP_RESPONDER = "NON_LOCAL_CA_OCSP_RESPONDER";
    
    /** add OCSP nonce extension. */
    public static final String NON_LOCAL_CA_ADD_OCSP_NONCE = "NON_LOCAL_CA_ADD_OCSP_NONCE";
    
    /** add OCSP serviceLocator extension. */
    public static final String NON_LOCAL_CA_ADD_OCSP_SERVICE_LOCATOR = "NON_LOCAL_CA_ADD_OCSP_SERVICE_LOCATOR";
    
    /** sign OCSP request. */
    public static final String NON_LOCAL_CA_SIGN_OCSP_REQUEST = "NON_LOCAL_CA_SIGN_OCSP_REQUEST";
    
    /** sign certificate for OCSP request signing. */
    public static final String NON_LOCAL_CA_SIGN_OCSP_CERTIFICATE = "NON_LOCAL_CA_SIGN_OCSP_CERTIFICATE";
    
    
    /** check revocation of certificate of OCSP for OCSP responders. */
    public static final String NON_LOCAL_CA_OCSP_RESPONDER_REVOCATION = "NON_LOCAL_CA_OCSP_RESPONDER_REVOCATION";
    
    /** check authorization of certificate of OCSP responders. */
    public static final String NON_LOCAL_CA_OCSP_RESPONDER_AUTHORIZATION = "NON_LOCAL_CA_OCSP_RESPONDER_AUTHORIZATION";
    
    /** OCSP response timeout. */
    public static final String NON_LOCAL_CA_OCSP_RESPONSE_TIMEOUT = "NON_LOCAL_CA_OCSP_RESPONSE_TIMEOUT";
    
    /** OCSP clock tolerance. */
    public static final String NON_LOCAL_CA_OCSP_CLOCK_TOLERANCE = "NON_LOCAL_CA_OCSP_CLOCK_TOLERANCE";
    
    public static final String NON_LOCAL_CA_OCSP_REQUEST_HASH_ALGORITHM = "NON_LOCAL_CA_OCSP_REQUEST_HASH_ALGORITHM";
	
    /** check basic-constraints extension for signing certificate. */
    public static final String SIGNER_BC_CHECK = "SIGNER_BC_CHECK";

    /** minimumCertQualityLevel. */
    public static final String MIN_CERTIFICATE_QUALITY_LEVEL = "MIN_CERTIFICATE_QUALITY_LEVEL";

    /** minimumIndependentAssurance. */
    public static final String MIN_INDEPENDENT_ASSURANCE_LEVEL = "MIN_INDEPENDENT_ASSURANCE_LEVEL";

    /** minimumHashQualityLevel. */
    public static final String MIN_HASH_QUALITY = "MIN_HASH_QUALITY";

    /** minimumPublicKeyQualityLevel. */
    public static final String MIN_PUBLIC_KEY_QUALITY = "MIN_PUBLIC_KEY_QUALITY";

    /** allow override of maximum quality parameters. */
    public static final String OVERRIDE_QUALITY_PARAMETERS = "OVERRIDE_QUALITY_PARAMETERS";

    /** allowHistoricalTimeRequest. */
    public static final String ALLOW_HISTORICAL_TIME_REQUEST = "ALLOW_HISTORICAL_TIME_REQUEST";

    /** ERROR_LONGTERM_NO_TST. */
    public static final String ERROR_LONGTERM_NO_TST = "ERROR_LONGTERM_NO_TST";

    /** Defines whether embedded validation-data can be used to build trust-tree at current time. */
	public static final String USE_EMBEDED_REVOCATION_DATA = "USE_EMBEDED_REVOCATION_DATA";
    
	/** verificationTime. */
    public static final String USE_VERIFICATION_TIME = "USE_VERIFICATION_TIME";

    /** signatureGracePeriod. */
    public static final String SIG_GRACE_PERIOD_TIME = "SIGNATURE_GRACE_PERIOD";

    /** CURRENT_TIME. */
    public static final String CURRENT_TIME = "CURRENT_TIME";

    /** SIGNING_TIME. */
    public static final String SIGNING_TIME = "SIGNING_TIME";
    
    /** SIGNING_CURRENT_TIME. */
    public static final String SIGNING_CURRENT_TIME = "SIGNING_CURRENT_TIME";
    
    /**
     * The two values Page5 accepts for buildAndValidateRegCACert, compared ignoring case; an empty
     * value is also accepted.
     */
    public static final String UPTO_REGISTERED_CA = "UPTO_REGISTERED_CA";

    public static final String UPTO_ROOT_CA = "UPTO_ROOT_CA";

    public static final String TYPE_CERTIFICATE = "CERTIFICATE";
    
    public static final String TYPE_CAdES = "CAdES";
    
    public static final String TYPE_XAdES = "XAdES";

    /** XML Signature. */
    public static final String XML_SIG = "XML_SIG";

    /** XML Signature XADES-T. */
    public static final String XML_SIG_XADES_T = "XML_SIG_XADES_T";

    /** XML Signature XADES-X-L. */
    public static final String XML_SIG_XADES_X_L = "XML_SIG_XADES_X_L";
    
    /** XML Signature XADES-A */
    public static final String XML_SIG_XADES_A = "XML_SIG_XADES_A";
    
    /** XML Signature XADES-X. */
    public static final String XML_SIG_XADES_X = "XML_SIG_XADES_X";
    
    /** XML Signature XADES-C. */
    public static final String XML_SIG_XADES_C = "XML_SIG_XADES_C";
    
    /** XML Signature XADES-BES. */
    public static final String XML_SIG_XADES_BES = "XML_SIG_XADES_BES";

    /** XML Signature XADES-EPES. */
    public static final String XML_SIG_XADES_EPES = "XML_SIG_XADES_EPES";

    /** XADES-X-L. */
    public static final String MS_OFFICE_SIG_XADES_X_L = "MS_OFFICE_SIG_XADES_X_L";
    
    /** MS Office Signature XADES-X. */
    public static final String MS_OFFICE_SIG_XADES_X = "MS_OFFICE_SIG_XADES_X";
    
    /** MS Office Signature XADES-C. */
    public static final String MS_OFFICE_SIG_XADES_C = "MS_OFFICE_SIG_XADES_C";

    /** XADES-T. */
    public static final String MS_OFFICE_SIG_XADES_T = "MS_OFFICE_SIG_XADES_T";

    /** MS_OFFICE_SIG_XADES_EPES. */
    public static final String MS_OFFICE_SIG_XADES_EPES = "MS_OFFICE_SIG_XADES_EPES";

    /* Signature type of the signature to be verified. */
    /*** S/MIME Signature */
    public static final String SMIME_SIG = "SMIME_SIG";

    /*** S/MIME CAdES T Signature. */
    public static final String SMIME_SIG_CADES_T = "SMIME_SIG_CADES_T";

    /** S/MIME CADES XL Signature. */
    public static final String SMIME_SIG_CADES_X_L = "SMIME_SIG_CADES_X_L";

    /** OCSP request signing certificate. */
    public static final String OCSP_REQUEST_SIGNING_CERT = "OCSP_REQUEST_SIGNING";

    /** OCSP config address. */
    public static final String OCSP_CONFIG_TEXT = "OCSP (configured address)";
    
    /** XKMS config address. */
    public static final String XKMS_CONFIG_TEXT = "XKMS (for full certificate validation)";
    
    /** CDP configuration in ADSS-Server. */
    public static final String CDP_TEXT = "CRLs (using CDP extension)";
    
    /** AIA text. */
    public static final String AIA_TEXT = "OCSP (using AIA extension)";
    
	/** AIA. */
    public static final String AIA = "AIA";
   
    /** CDP. */
    public static final String CDP = "CDP";
    
    /** OCSP_CONFIG. */
    public static final String OCSP_CONFIG = "OCSP_CONFIG";
    
    /** PEER_SERVER. */
    public static final String XKMS_CONFIG = "PEER_SERVER"; 
    
    /** signature-type for CadES-EPES*/
    public static final String EPES = "EPES";

    /** initialize DN attributes to add new Peer subject name. */
	public final static String INIT_INSERT_DN_ATTRIBUTES = "initInsertDNattributes";

	/** initialize DN attributes to update peer subject name. */
	public final static String INIT_UPDATE_DN_ATTRIBUTES = "initUpdateDNattributes";

	/** add PERMIT_SUBJECTDN. */
	public final static String PERMIT_SUBJECTDN = "addPermitSn";

	/** add EXCLUDE_SUBJECTDN. */
	public final static String EXCLUDE_SUBJECTDN = "addExcludeSn";

	/** Upload CertPolicy OIDs. */
	public final static String ACCEPTED_CERTS_OIDS = "acceptedCertsOids";
	
	/** EDIT PERMIT_SUBJECTDN. */
	public final static String EDIT_PERMIT_SUBJECTDN = "editPermitSn";
	
	/** EDIT EXCLUDE_SUBJECTDN. */
	public final static String EDIT_EXCLUDE_SUBJECTDN = "editExcludeSn";
	
	/** LOG module for operation specific transactions. */
	public final static String VERIFICATION_SERVICE = "ADSS.Module.VERIFICATION_SERVICE";

    /** LOG SUBMODULE for operation specific transactions. */
    public final static String TRANSACTIONS_LOG = "ADSS.SubModule.VERIFICATION_SERVICE.PROFILES";

	/** xkmsSigningCerts. */
	public final static String XKMS_REQUEST_SIGNING_CERT = "XKMS_REQUEST_SIGNING";

	/** xkmsSigningCerts. */
	public final static String REQUEST_SIGNING_CERTS = "signcert_list";

	/**
	 * selectedCMSSignatures and selected_CMS_Signatures are separate arrays with separate
	 * accessors; reset clears only selected_CMS_Signatures.
	 */
	private String[] selectedCMSSignatures;
	private String sslClientCertificate;
	/**
	 * PEER_SERVER holds the same string as XKMS_CONFIG, the Page7 target value that makes the XKMS
	 * provider address mandatory.
	 */
	public final static String PEER_SERVER = "PEER_SERVER";
	public static final String LOCAL_NON_REG_CA = "LOCAL_NON_REG_CA";
	
	// X509 key-usage and extended key-usage constant list.
	/** digital-signature. */
	public static final String KEY_USAGES_DIGITAL_SIGNATURE = "digitalSignature";

	/** non-repudiation. */
	public static final String KEY_USAGES_NON_REPUDIATION = "nonRepudiation";

	/** key-encipherment. */
	public static final String KEY_USAGES_KEY_ENCIPHERMENT = "keyEncipherment";

	/** data-encipherment. */
	public static final String KEY_USAGES_DATA_ENCIPHERMENT = "dataEncipherment";

	/** key-agreement. */
	public static final String KEY_USAGES_KEY_AGREEMENT = "keyAgreement";

	/** key-cert-sign. */
	public static final String KEY_USAGES_KEY_CERT_SIGN = "keyCertSign";

	/** cRL-sign. */
	public static final String KEY_USAGES_CRL_SIGN = "cRLSign";

	/** encipher-only. */
	public static final String KEY_USAGES_ENCIPHER_ONLY = "encipherOnly";

	/** decipher-only. */
	public static final String KEY_USAGES_DECIPHER_ONLY = "decipherOnly";

	/** server-auth. */
	public static final String EXTENDED_KEY_USAGES_SERVER_AUTH = "serverAuth";

	/** client-auth. */
	public static final String EXTENDED_KEY_USAGES_CLIENT_AUTH = "clientAuth";

	/** code-sign. */
	public static final String EXTENDED_KEY_USAGES_CODE_SIGNING = "codeSigning";

	/** email-protection. */
	public static final String EXTENDED_KEY_USAGES_EMAIL_PROTECTION = "emailProtection";

	/** key-agreement . */
	public static final String EXTENDED_KEY_USAGES_KEY_AGREEMENT = "keyAgreement";

	/** time-stamping. */
	public static final String EXTENDED_KEY_USAGES_TIME_STAMPING = "timeStamping";

	/** OCSPSigning. */
	public static final String EXTENDED_KEY_USAGES_OCSP_SIGNING = "OCSPSigning";

	/** smart-card-logon. */
	public static final String EXTENDED_KEY_USAGES_SMART_CARD_LOGON = "smartCardLogon";

	/** anyExtendedKeyUsage. */
	public static final String EXTENDED_KEY_USAGES_ANY_PURPOSE = "anyPurpose";
	
	/** session key of the signer key-usage list. */
	public final static String SIGNER_KU_LIST = "key_usage_ext_checks_in_session";

	/** session key of the signer extended key-usage list. */
	public final static String SIGNER_EXTENDED_KU_LIST = "ext_key_usage_ext_checks_in_session";

	/** SIGNER_KU_CHECK. */
	public final static String SIGNER_KU_CHECK = "SIGNER_KU_CHECK";

	/** SIGNER_EKU_CHECK. */
	public final static String SIGNER_EKU_CHECK = "SIGNER_EKU_CHECK";
	
	/*** acceptable CertificatePolicy OIDs. */
	public static final String ACCEPTABLE_CERTIFICATE_POLICY_OIDS = "ACCEPTABLE_CERTIFICATE_POLICY_OIDS";
	
	/*** inhibit policy-mappings for certificate signing. */
	public static final String INHIBIT_POLICY_MAPPINGS = "INHIBIT_POLICY_MAPPINGS";
	
	/*** requireExplicitPolicy for certificate signing. */
	public static final String REQUIRE_EXPLICIT_POLICY = "REQUIRE_EXPLICIT_POLICY";
	
	/*** inhibit anyPolicy for certificate signing. */
	public static final String INHIBIT_ANYPOLICY = "INHIBIT_ANYPOLICY";
	
	/** permitted SubjectNames. */
	public static final String PERMITTED_SUBJECT_NAMES = "PERMITTED_SUBJECT_NAMES";
	
	/** excluded SubjectNames. */
    public static final String EXCLUDED_SUBJECT_NAMES = "EXCLUDED_SUBJECT_NAMES";
    
	/** NON_LOCAL_CA_PEER_XKMS_SERVER_ADDRESS. */
	public static final String NON_LOCAL_CA_PEER_XKMS_SERVER_ADDRESS = "NON_LOCAL_CA_PEER_XKMS_PROVIDER_ADDRESS";

	/** NON_LOCAL_CA_PEER_SIGN_XKMS_REQUEST. */
	public static final String NON_LOCAL_CA_PEER_SIGN_XKMS_CERT = "NON_LOCAL_CA_PEER_SIGN_XKMS_REQUEST";

	/**
	 * acceptable signature policy OIDs.
	 */
	public static final String ACCEPTABLE_SIGNATURE_POLICY_OIDS_CAD = "ACCEPTABLE_SIGNATURE_POLICY_OIDS_CAD";
	public static final String ACCEPTABLE_SIGNATURE_POLICY_OIDS_PAD = "ACCEPTABLE_SIGNATURE_POLICY_OIDS_PAD";
	/**
	 * Unlike the other two keys, the XML key's value ends in XAD. Code that stores or looks up by
	 * value must use this constant rather than a string built from its name.
	 */
	public static final String ACCEPTABLE_SIGNATURE_POLICY_OIDS_XML = "ACCEPTABLE_SIGNATURE_POLICY_OIDS_XAD";
	
	
	public static final String PATH_DISCOVERY_ALGORITHM = "PATH_DISCOVERY_ALGORITHM";
	public static final String PATH_VALIDATION_ALGORITHM = "PATH_VALIDATION_ALGORITHM";
	
	/**
	 * The two accepted values for pathDiscovery and pathValidation. ADVANCED turns on the LDAP
	 * checks on Page5 and the policy and subject-name checks on Page6.
	 */
	public static final String BASIC="BASIC";
	public static final String ADVANCED="ADVANCED";
	
	/*** hash Algorithms. */
	public static final String HASH_ALGORITHMS_SHA1 = "SHA1";
	/**
	 * validate builds its Page4 hash list from all nine HASH_ALGORITHMS_* values and compares with
	 * List.contains, so case matters: RipeMD160 passes, but ripemd160 fails.
	 */
	public static final String HASH_ALGORITHMS_SHA224 = "SHA224";
	public static final String HASH_ALGORITHMS_SHA256 = "SHA256";
	public static final String HASH_ALGORITHMS_SHA384 = "SHA384";
	public static final String HASH_ALGORITHMS_SHA512 = "SHA512";
	public static final String HASH_ALGORITHMS_RIPEMD128 = "RipeMD128";
	public static final String HASH_ALGORITHMS_RIPEMD160 = "RipeMD160";
	public static final String HASH_ALGORITHMS_RIPEMD256 = "RipeMD256";
	public static final String HASH_ALGORITHMS_MD5 = "MD5";
	
	
	/*** key Algorithms. */
	public static final String KEY_ALGORITHMS_RSA_1024 = "RSA1024";
	/**
	 * The nine key algorithm codes accepted on Page4, matched exactly. For example, ECDSA256
	 * passes, while ECDSA-256 or the label ECDSA (256 bits) fails.
	 */
	public static final String KEY_ALGORITHMS_RSA_2048 = "RSA2048";
	public static final String KEY_ALGORITHMS_RSA_3072 = "RSA3072";
	public static final String KEY_ALGORITHMS_RSA_4096 = "RSA4096";
	public static final String KEY_ALGORITHMS_ECDSA_192 = "ECDSA192";
	public static final String KEY_ALGORITHMS_ECDSA_224 = "ECDSA224";
	public static final String KEY_ALGORITHMS_ECDSA_256 = "ECDSA256";
	public static final String KEY_ALGORITHMS_ECDSA_384 = "ECDSA384";
	public static final String KEY_ALGORITHMS_ECDSA_521 = "ECDSA521";
	
	
	/**
	 * public key algorithm strings.
	 */
	public static final String LABEL_KEY_ALGORITHMS_RSA_1024 = "RSA (1024 bits)";
	/**
	 * Display labels for the key algorithm codes. Validation never compares against them, so a
	 * page must submit the KEY_ALGORITHMS_* code behind each label.
	 */
	public static final String LABEL_KEY_ALGORITHMS_RSA_2048 = "RSA (2048 bits)";
	public static final String LABEL_KEY_ALGORITHMS_RSA_3072 = "RSA (3072 bits)";
	public static final String LABEL_KEY_ALGORITHMS_RSA_4096 = "RSA (4096 bits)";
	public static final String LABEL_KEY_ALGORITHMS_ECDSA_192 = "ECDSA (192 bits)";
	public static final String LABEL_KEY_ALGORITHMS_ECDSA_224 = "ECDSA (224 bits)";
	public static final String LABEL_KEY_ALGORITHMS_ECDSA_256 = "ECDSA (256 bits)";
	public static final String LABEL_KEY_ALGORITHMS_ECDSA_384 = "ECDSA (384 bits)";
	public static final String LABEL_KEY_ALGORITHMS_ECDSA_521 = "ECDSA (521 bits)";
	
	
	
	public final static String HASH_ALGORITHMS = "HASH_ALGORITHMS";

	public final static String KEY_ALGORITHMS = "KEY_ALGORITHMS";
	
	public final static String ALLOW_SIGNATURE_UPGRADATION = "ALLOW_SIGNATURE_UPGRADATION";
	
	/**
	 * Search filter accessors. Each reset wipes these values, so a search request must set them
	 * after reset runs for them to take effect.
	 */
	public boolean isSearchEpesSig() {
		return searchEpesSig;
	}

	public void setSearchEpesSig(boolean searchEpesSig) {
		this.searchEpesSig = searchEpesSig;
	}

	public String getSearchSignatureType() {
		return searchSignatureType;
	}

	public void setSearchSignatureType(String searchSignatureType) {
		this.searchSignatureType = searchSignatureType;
	}

	public String getSearchVerificationProfileName() {
		return searchVerificationProfileName;
	}

	public void setSearchVerificationProfileName(String searchVerificationProfileName) {
		this.searchVerificationProfileName = searchVerificationProfileName;
	}

	public String getSearchVerificationProfileID() {
		return searchVerificationProfileID;
	}

	public void setSearchVerificationProfileID(String searchVerificationProfileID) {
		this.searchVerificationProfileID = searchVerificationProfileID;
	}

	public String getSearchStatus() {
		return searchStatus;
	}

	public void setSearchStatus(String searchStatus) {
		this.searchStatus = searchStatus;
	}
	
	/**
	 * Length limits passed to validateLength: 50 for the profile ID, configuration ID, profile
	 * name and each trust anchor, and 500 for the description.
	 */
	public static final Integer PROFILE_NAME_DB_LENGTH = 50;
	public static final Integer DESCRIPTION_DB_LENGTH = 500;
	/**
	 * Used as the general 500-character limit for LDAP addresses, usage entries, policy OIDs,
	 * subject names, the XKMS signing alias, the responder address, the OCSP hash algorithm and
	 * the signing certificate.
	 */
	public static final Integer OCSP_RESPONDER_ADDRESS = 500;
	/**
	 * Limit of 500 applied to each Page7 target entry and to the XKMS provider address.
	 */
	public static final Integer XKMS_PROVIDER_ADDRESS = 500;
	public static final Integer SIGNATURE_GRACE_PERIOD = 500;
	
	
	/**
	 * Validate method validates the form-data of the current page.
	 * @param a_objCommonAction object to use for adding errors.
	 * @param session session for the action messages.
	 */
	public void validate(final ASC_CommonAction a_objCommonAction, final HttpSession session) {
		// All checks run inside one try block. An exception from any of them is handled by the
		// catch at the end, and the checks after it are skipped.
		try {
			// Runs on every call, before the method and page filters, so even methods that skip
			// field validation pass the profile ID through the inherited injection check.
			this.validateInjection(a_objCommonAction, new String[]{ getVerificationProfileID() });
			// Written as literals that repeat the nine KEY_USAGES_* values, so a change to those
			// constants does not reach this list.
			String []keyUsagesPossibleValues={ "digitalSignature", "nonRepudiation", 
					   "keyEncipherment", "dataEncipherment", "keyAgreement", "keyCertSign",
					   "cRLSign", "encipherOnly", "decipherOnly"};
			// Eight literal extended key-usage names that Page6 entries must match exactly.
			// Renaming an EXTENDED_KEY_USAGES_* constant does not change them.
			String []extKeyUsagesPossibleValues={ "serverAuth", "clientAuth", "codeSigning", 
					"emailProtection", "timeStamping", "OCSPSigning",  "smartCardLogon", "anyPurpose"};
			
			
			// Field checks run only when method is exactly insert, update or processPage. equals
			// is case-sensitive, so Update skips them, as do list, search or delete, which leaves
			// only the injection check.
			if (!ASC_Util.isNullOrEmpty(this.getMethod()) && (this.getMethod().equals("insert")
							|| this.getMethod().equals("update") || this.getMethod().equals("processPage"))) {
				
				// Page1 rules form one else-if chain, so only the first failure is reported. With
				// an empty status and an empty profile ID, only the status-required error appears;
				// the ID error shows once the status is fixed.
				if (this.getCurrentPage() != null && this.getCurrentPage().equalsIgnoreCase("Page1")) {

					// Each failure does two things: it stores the message key in the session as a
					// WARNING_MESSAGE, and it adds the resolved text to the action's errors.
					if (ASC_Util.isNullOrEmpty(this.getStatus())){
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocspmonitor.testcase.status.required");
						a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ocspmonitor.testcase.status.required"));
					}
					else if (!ASC_Validation.isValidProfileStatus(this.getStatus())) {
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managevp.status.valid");
						a_objCommonAction.addActionError(a_objCommonAction.getText("managevp.status.valid"));
					}
					else if(ASC_FormValidations.validateLength(this.getStatus(), 20))
					{
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocspmonitor.testcase.status.length");
						a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ocspmonitor.testcase.status.length"));
					}
					else    if (ASC_Util.isNullOrEmpty(this.getVerificationProfileID())){
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.verification.svp.xkmsProfileId.required");
						a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.verification.svp.xkmsProfileId.required"));
					} else if(ASC_FormValidations.validateLength(this.getVerificationProfileID(),
                            PROFILE_NAME_DB_LENGTH)){
                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.verification.svp.xkmsProfileId.length");
                        a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.verification.svp.xkmsProfileId.length"));
                    } else if (ASC_Util.isNullOrEmpty(this.getConfigurationId())){
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.scvp.svp.configurationId.required");
						a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.scvp.svp.configurationId.required"));
					}
					else if(ASC_FormValidations.validateLength(this.getConfigurationId(),
                            PROFILE_NAME_DB_LENGTH)){
                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.scvp.svp.configurationId.length");
                        a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.scvp.svp.configurationId.length"));
                    } else if (ASC_Util.isNullOrEmpty(this.getVerificationProfileName())){
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.verification.svp.xkmsProfileName.required");
						a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.verification.svp.xkmsProfileName.required"));
					} else if(ASC_FormValidations.validateLength(this.getVerificationProfileName(),PROFILE_NAME_DB_LENGTH)){
                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.verification.svp.xkmsProfileName.length");
                        a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.verification.svp.xkmsProfileName.length"));
                    } else if(ASC_FormValidations.validateLength(this.getDescription(),DESCRIPTION_DB_LENGTH)){
                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.scvp.svp.description.length");
                        a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.scvp.svp.description.length"));
                    }
				}
				
				// Page2 needs at least one selected trust anchor. Each anchor is then held to 50
				// characters, and the loop stops at the first one that is too long, so one error
				// covers all long entries.
				if (this.getCurrentPage() != null && this.getCurrentPage().equalsIgnoreCase("Page2")) {
					if(ASC_Util.isNullOrEmpty(this.getSelectedTrustAnchors())){
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.scvp.svp.trustanchors.required");
						a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.scvp.svp.trustanchors.required"));
					}
					else
					{
						if (this.getSelectedTrustAnchors() != null && this.getSelectedTrustAnchors().length > 0)
						{
							for(String selectedTrustAnchors : this.getSelectedTrustAnchors())
							{
							if(ASC_FormValidations.validateLength(selectedTrustAnchors, PROFILE_NAME_DB_LENGTH)){
								ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.scvp.svp.selectedTrustAnchors.length");
								a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.scvp.svp.selectedTrustAnchors.length"));
								break;
								}
							}
						}
					}
				}
				
				// Page3 signature selections pass through validate without checks.
				if (this.getCurrentPage() != null && this.getCurrentPage().equalsIgnoreCase("Page3")) {
				}
				
				// Page4 checks the hash and key algorithm lists separately, so an unknown hash and
				// an unknown key algorithm can both be reported in one pass. Neither list is
				// required.
				if (this.getCurrentPage() != null && this.getCurrentPage().equalsIgnoreCase("Page4")) {
					String []hashAlogoPossibleValues={HASH_ALGORITHMS_SHA1,HASH_ALGORITHMS_SHA256, 
							   HASH_ALGORITHMS_SHA384, HASH_ALGORITHMS_SHA512, HASH_ALGORITHMS_RIPEMD128, 
							   HASH_ALGORITHMS_SHA224, HASH_ALGORITHMS_RIPEMD256, HASH_ALGORITHMS_MD5, 
							   HASH_ALGORITHMS_RIPEMD160};
					
					// A null or empty hash list skips the check, so a submission with no hash
					// algorithm selected is accepted.
					if (this.getHashAlgorithms() != null && this.getHashAlgorithms().length > 0)
					{
						for(String hashAlgorithm : this.getHashAlgorithms())
						{
							// Arrays.asList(...).contains uses equals, so SHA256 passes but sha256
							// fails. The loop breaks at the first unknown name.
							if(!Arrays.asList(hashAlogoPossibleValues).contains(hashAlgorithm))
							{
								ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesvc.hashalgo.valid");
								a_objCommonAction.addActionError(a_objCommonAction.getText("managesvc.hashalgo.valid"));
								break;
							}
						}
					}
					String []keyAlgoPossibleValues={KEY_ALGORITHMS_RSA_1024, KEY_ALGORITHMS_RSA_2048,
							   KEY_ALGORITHMS_RSA_3072, KEY_ALGORITHMS_RSA_4096, KEY_ALGORITHMS_ECDSA_192,
							   KEY_ALGORITHMS_ECDSA_224, KEY_ALGORITHMS_ECDSA_256, KEY_ALGORITHMS_ECDSA_384,
							   KEY_ALGORITHMS_ECDSA_521};
					{
						// As with hashes, a null or empty key algorithm list is accepted without
						// any check.
						if (this.getKeyAlgorithms() != null && this.getKeyAlgorithms().length > 0)
						{
							for(String keyAlgorithm : this.getKeyAlgorithms())
							{
								// Key algorithm names must be one of the KEY_ALGORITHMS_* codes
								// the page offers, compared exactly.
								if(!Arrays.asList(keyAlgoPossibleValues).contains(keyAlgorithm))
								{
									ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.verification.svp.keyalgo.valid");
									a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.verification.svp.keyalgo.valid"));
									break;
								}
							}
						}
					}
				}
				
				// Page5 checks run independently, so path discovery, trust point and LDAP errors
				// can all be added in one pass.
				if (this.getCurrentPage() != null && this.getCurrentPage().equalsIgnoreCase("Page5")) {

					// An empty pathDiscovery passes. Any other value must be BASIC or ADVANCED
					// ignoring case, so advanced passes and FULL fails.
					if(!ASC_Util.isNullOrEmpty(this.getPathDiscovery()) && !this.getPathDiscovery().equalsIgnoreCase(BASIC) && !this.getPathDiscovery().equalsIgnoreCase(ADVANCED)){
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.verification.svp.pathdiscoveryradio.valid");
						a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.verification.svp.pathdiscoveryradio.valid"));
					}

					// The trust point follows the same pattern: empty, UPTO_REGISTERED_CA or
					// UPTO_ROOT_CA, ignoring case.
					if(!ASC_Util.isNullOrEmpty(this.getBuildAndValidateRegCACert()) && !this.getBuildAndValidateRegCACert().equalsIgnoreCase(UPTO_REGISTERED_CA) && !this.getBuildAndValidateRegCACert().equalsIgnoreCase(UPTO_ROOT_CA)){
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.verification.svp.trustpoint.valid");
						a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.verification.svp.trustpoint.valid"));
					}
					
					// LDAP addresses are checked only for ADVANCED discovery with locally
					// configured LDAP; BASIC discovery ignores them however they are set.
					if(!ASC_Util.isNullOrEmpty(this.getPathDiscovery()) && this.getPathDiscovery().equalsIgnoreCase(ADVANCED)) {
					
						if(isLocallyConfiguredLDAP()) {
						
							// The required check and the length loop below are separate ifs. On an
							// empty array, the error comes from here and the loop has nothing to
							// examine.
							if(ASC_Util.isNullOrEmpty(this.getLdapAddresses())) {
								ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.scvp.svp.ldapaddress.required");
								a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.scvp.svp.ldapaddress.required"));
							}
							if (this.getLdapAddresses() != null && this.getLdapAddresses().length > 0)
							{
								for(String ldapAddress : this.getLdapAddresses())
								{
									// Each address may be up to 500 characters; the first one over
									// the limit reports the error and ends the loop.
									if(ASC_FormValidations.validateLength(ldapAddress, OCSP_RESPONDER_ADDRESS)){
									ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.scvp.svp.ldapAddresses.length");
									a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.scvp.svp.ldapAddresses.length"));
									break;
									}
								}
							}
						}
					}

				}
				
				
				// For each usage list, the length loop and the membership loop run one after the
				// other, so one entry can cause both a length error and a not-allowed error.
				if (this.getCurrentPage() != null && this.getCurrentPage().equalsIgnoreCase("Page6")) {
					if (this.getKeyUsageExtChecks() != null && this.getKeyUsageExtChecks().length > 0)
					{
						for(String keyUsageExtCheck : this.getKeyUsageExtChecks())
						{
							if(ASC_FormValidations.validateLength(keyUsageExtCheck, OCSP_RESPONDER_ADDRESS))
							{
								ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.verification.svp.keyUsageExtChecks.length");
								a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.verification.svp.keyUsageExtChecks.length"));
								break;
							}
						}
					}
					if (this.getKeyUsageExtChecks() != null && this.getKeyUsageExtChecks().length > 0)
					{
						for(String keyUsageExtCheck : this.getKeyUsageExtChecks())
						{
							// Membership is exact: digitalSignature passes, DigitalSignature
							// fails, and the first miss ends the loop.
							if(!Arrays.asList(keyUsagesPossibleValues).contains(keyUsageExtCheck))
							{
								ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.verification.svp.keyusagescheck.valid");
								a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.verification.svp.keyusagescheck.valid"));
								break;
								
							}
						}
					}

					if (this.getExtendedKeyUsageExtChecks() != null && this.getExtendedKeyUsageExtChecks().length > 0)
					{
						for(String extendedKeyUsageExtCheck : this.getExtendedKeyUsageExtChecks())
						{
						// Extended usages get the same 500-character limit per entry as key
						// usages.
						if(ASC_FormValidations.validateLength(extendedKeyUsageExtCheck, OCSP_RESPONDER_ADDRESS)){
							ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.verification.svp.extendedKeyUsageExtChecks.length");
							a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.verification.svp.extendedKeyUsageExtChecks.length"));
							break;
							}
						}
					}
					// Each extended usage must appear in the eight-name literal list, compared
					// exactly; the first miss adds the error and stops the loop.
					if (this.getExtendedKeyUsageExtChecks() != null && this.getExtendedKeyUsageExtChecks().length > 0)
					{
						for(String keyUsageExtCheck : this.getExtendedKeyUsageExtChecks())
						{
							if(!Arrays.asList(extKeyUsagesPossibleValues).contains(keyUsageExtCheck))
							{
								ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.verification.svp.extkeyusagescheck.valid");
								a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.verification.svp.extkeyusagescheck.valid"));
								break;
								
							}
						}
					}
					// pathValidation follows the same rule as pathDiscovery: empty, BASIC or
					// ADVANCED, ignoring case.
					if(!ASC_Util.isNullOrEmpty(this.getPathValidation()) && !this.getPathValidation().equalsIgnoreCase(BASIC) && !this.getPathValidation().equalsIgnoreCase(ADVANCED)){
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.verification.svp.pathvalidations.valid");
						a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.verification.svp.pathvalidations.valid"));
					}
					
					// Policy OID and subject-name checks apply only for ADVANCED validation, and
					// each is further gated by its own flag.
					if(!ASC_Util.isNullOrEmpty(this.getPathValidation()) && this.getPathValidation().equalsIgnoreCase(ADVANCED)) {
						
						// getCertPolicyOID returns the boolean flag, not an OID. When it is true,
						// at least one policy OID must be given.
						if(this.getCertPolicyOID())
						{
							if(ASC_Util.isNullOrEmpty(this.getCertPolicyOIDs())) {
								ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.scvp.svp.certpolicyoid.required");
								a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.scvp.svp.certpolicyoid.required"));
							}
							else
							{
								if (this.getCertPolicyOIDs() != null && this.getCertPolicyOIDs().length > 0)
								{
									for(String certPolicyOID : this.getCertPolicyOIDs())
									{
										// Each OID is first held to 500 characters and then passed
										// to ASC_FormValidations.isValidOID. The first entry
										// failing either test adds one error and stops the loop,
										// so later entries go unchecked.
										if(ASC_FormValidations.validateLength(certPolicyOID, OCSP_RESPONDER_ADDRESS)){
										ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.verification.svp.certPolicyOIDs.length");
										a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.verification.svp.certPolicyOIDs.length"));
										break;
										}
										else if(!ASC_FormValidations.isValidOID(certPolicyOID)) 
											{
												ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.scvp.svp.profileid.required");
												a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.scvp.svp.profileid.required"));
												break;
											}
									}
								}
							}
						}
						// With permittedSN set, the permitted subject name list must be non-empty
						// and each name at most 500 characters.
						if(this.isPermittedSN()) {
							if(ASC_Util.isNullOrEmpty(this.getPermittedSubjectNames())){
								ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.scvp.svp.permittedsubjectnames.required");
								a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.scvp.svp.permittedsubjectnames.required"));
							}else
							{
								if (this.getPermittedSubjectNames() != null && this.getPermittedSubjectNames().length > 0)
								{
									for(String permittedSubjectName : this.getPermittedSubjectNames())
									{
										if(ASC_FormValidations.validateLength(permittedSubjectName, OCSP_RESPONDER_ADDRESS))
										{
										ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.verification.svp.permittedSubjectNames.length");
										a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.verification.svp.permittedSubjectNames.length"));
										break;
										}
									}
								}
							}
							
							
						}
						// Excluded subject names follow the same rule under excludedSN. The two
						// lists are checked independently, so both can report errors.
						if(this.isExcludedSN()) {
							if(ASC_Util.isNullOrEmpty(this.getExcludedSubjectNames())){
								ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.scvp.svp.excludedsubjectnames.required");
								a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.scvp.svp.excludedsubjectnames.required"));
							}else
							{
								if (this.getExcludedSubjectNames() != null && this.getExcludedSubjectNames().length > 0)
								{
									for(String excludedSubjectName : this.getExcludedSubjectNames())
									{
										if(ASC_FormValidations.validateLength(excludedSubjectName, OCSP_RESPONDER_ADDRESS)){
										ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.verification.svp.excludedSubjectNames.length");
										a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.verification.svp.excludedSubjectNames.length"));
										break;
										}
									}
								}
							}
							
						}
					}
				}

				// Page7 needs at least one target entry. Each entry is length-checked and then
				// dispatched by value; the quality levels and verification time below are checked
				// whether or not the targets passed.
				if (this.getCurrentPage() != null && this.getCurrentPage().equalsIgnoreCase("Page7")) {
					if(ASC_Util.isNullOrEmpty(this.getTargetOcspAddress())){
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.scvp.svp.targetOcspAddress.required");
						a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.scvp.svp.targetOcspAddress.required"));
					}
					else
					{
						// Each target entry may be up to 500 characters. The first longer one
						// reports and ends this loop, but the dispatch loop below still runs.
						if (this.getTargetOcspAddress() != null && this.getTargetOcspAddress().length > 0)
						{
							for(String targetOcspAddres : this.getTargetOcspAddress())
							{
								if(ASC_FormValidations.validateLength(targetOcspAddres, XKMS_PROVIDER_ADDRESS))
								{
								ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.verification.svp.targetOcspAddress.length");
								a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.verification.svp.targetOcspAddress.length"));
								break;
								}
							}
						}
						// Each entry is matched ignoring case against PEER_SERVER, AIA and
						// OCSP_CONFIG; any other value, such as CDP, adds no further checks.
						// validateOCSPSection runs once per AIA or OCSP_CONFIG entry, so a list
						// holding both checks the shared OCSP fields twice.
						if (this.getTargetOcspAddress() != null && this.getTargetOcspAddress().length > 0)
						{
							for(String targetOcspAddresValue : this.getTargetOcspAddress())
							{
								if(targetOcspAddresValue.equalsIgnoreCase(XKMS_CONFIG))
								{
									// The XKMS provider address must be present, pass validateUrl
									// and fit 500 characters; only the first failure of the three
									// is reported.
									if(ASC_Util.isNullOrEmpty(this.getXkmsProviderAddress())){
										ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.verification.svp.serverAddress.required");
										a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.verification.svp.serverAddress.required"));
									}
									else if(!ASC_FormValidations.validateUrl(this.getXkmsProviderAddress())){
										ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.verification.svp.serverAddress.valid");
										a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.verification.svp.serverAddress.valid"));
									}
									else if(ASC_FormValidations.validateLength(this.getXkmsProviderAddress(),XKMS_PROVIDER_ADDRESS)){
	                                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.verification.svp.serverAddress.length");
	                                    a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.verification.svp.serverAddress.length"));
	                                }
									// The signing-alias check is independent of the address chain,
									// so a missing address and a missing alias are both reported.
									if(this.isSignXKMSRequest())
									{
										// With signXKMSRequest set, the alias must be present and
										// fit 500 characters; only the first of those failures is
										// reported.
										if(ASC_Util.isNullOrEmpty(this.getXkmsSigningCertAlias())){
											ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.scvp.svp.requestSigningCert4Peer.required");
											a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.scvp.svp.requestSigningCert4Peer.required"));
										}
										else if(ASC_FormValidations.validateLength(this.getXkmsSigningCertAlias(),OCSP_RESPONDER_ADDRESS))
		                                {
		                                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.verification.svp.requestSigningCert4Peer.length");
		                                    a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.verification.svp.requestSigningCert4Peer.length"));
		                                }
										
									}
									
								}
								else if(targetOcspAddresValue.equalsIgnoreCase(AIA))
								{
									// With AIA, only the shared OCSP settings are checked; no
									// responder address is needed.
									this.validateOCSPSection(a_objCommonAction,session);
									
								}
								else if(targetOcspAddresValue.equalsIgnoreCase(OCSP_CONFIG))
								{
									// A configured OCSP responder address is required, must pass
									// validateUrl and must fit 500 characters; only the first
									// failure is reported.
									if(ASC_Util.isNullOrEmpty(this.getOcspResponderAddress())) {
										ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.scvp.svp.ocspResponderAddress.required");
										a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.scvp.svp.ocspResponderAddress.required"));
										
									}
									else if(!ASC_FormValidations.validateUrl(this.getOcspResponderAddress())){
										ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.verification.svp.responderAddress.valid");
										a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.verification.svp.responderAddress.valid"));
									}
									else if(ASC_FormValidations.validateLength(this.getOcspResponderAddress(),OCSP_RESPONDER_ADDRESS)){
	                                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.verification.svp.ocspResponderAddress.length");
	                                    a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.verification.svp.ocspResponderAddress.length"));
	                                }
									// Runs after the address chain whatever its outcome, so
									// address errors and OCSP setting errors can appear together.
									this.validateOCSPSection(a_objCommonAction,session);
								}
							}
						}
					}
					
					// Accepted ranges: certificate quality 0 to 6, independent assurance 0 to 7,
					// hash and public key quality 0 to 5. The int fields start at 0, which lies in
					// every range.
					int [] certificateQualityLevelPossibeValues={0,1,2,3,4,5,6};
					int [] assuranceLevelPossibleValues={0,1,2,3,4,5,6,7};
					int [] qualityLevelPossibleValues={0,1,2,3,4,5};
					// One else-if chain: with certificate quality 7 and hash quality 9, only the
					// certificate quality error is shown until it is corrected.
					if(!ArrayUtils.contains(certificateQualityLevelPossibeValues, this.getMinimumCertQualityLevel()))
					{
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.verification.svp.certqualityLevel.valid");
						a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.verification.svp.certqualityLevel.valid"));
					}
					else if(!ArrayUtils.contains(assuranceLevelPossibleValues, this.getMinimumIndependentAssurance()))
					{
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.verification.svp.assurancelevel.valid");
						a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.verification.svp.assurancelevel.valid"));
					}
					else if(!ArrayUtils.contains(qualityLevelPossibleValues, this.getMinimumHashQualityLevel()))
					{
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.verification.svp.hashquality.valid");
						a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.verification.svp.hashquality.valid"));
					}
					else if(!ArrayUtils.contains(qualityLevelPossibleValues, this.getMinimumPkQualityLevel()))
					{
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.verification.svp.keyquality.valid");
						a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.verification.svp.keyquality.valid"));
					}
					// An empty verification time passes; otherwise only CURRENT_TIME or
					// SIGNING_TIME, ignoring case, is accepted.
					if(!ASC_Util.isNullOrEmpty(this.getVerifySignatureTime()) && !this.getVerifySignatureTime().equalsIgnoreCase(CURRENT_TIME)  && !this.getVerifySignatureTime().equalsIgnoreCase(SIGNING_TIME)){
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.verification.svp.verifyradio.valid");
						a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.verification.svp.verifyradio.valid"));
					}
				}
			}
		}catch (Exception e) {
			// The exception is only logged. Errors added before it remain, and the caller sees no
			// exception.
			m_objLogManager.logException(e.getLocalizedMessage(), e);
		}
	}
	
	/**
	 * method to validate OCSP section.
	 * @param a_objCommonAction a_objCommonAction.
	 * @param session session.
	 */
	private void validateOCSPSection(ASC_CommonAction a_objCommonAction, HttpSession session ) {

		// These settings form one else-if chain: the hash algorithm must be present and fit 500
		// characters before the clock tolerance, and then the response timeout, are checked.
		if(ASC_Util.isNullOrEmpty(this.getNonRegisteredCaHashAlgo())){
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.scvp.svp.nonRegisteredCaHashAlgo.required");
			a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.scvp.svp.nonRegisteredCaHashAlgo.required"));
			
		}
		else if(ASC_FormValidations.validateLength(this.getNonRegisteredCaHashAlgo(),OCSP_RESPONDER_ADDRESS)){
            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.verification.svp.nonRegisteredCaHashAlgo.length");
            a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.verification.svp.nonRegisteredCaHashAlgo.length"));
        }	
		else if(!ASC_FormValidations.isValidInteger(this.getOcspClockTolerance())  && this.getOcspClockTolerance()!=0)
		{
			// The tolerance is reported only when isValidInteger rejects it and it is not 0, so 0
			// always passes. The response timeout below follows the same rule.
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.scvp.svp.ocspClockTolerance.length");
			a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.scvp.svp.ocspClockTolerance.length"));
		}
		else if(!ASC_FormValidations.isValidInteger(this.getResponseTimeout()) && this.getResponseTimeout()!=0)
		{
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.scvp.svp.responseTimeout.length");
			a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.scvp.svp.responseTimeout.length"));
		}
		// Request signing is checked apart from the chain above. With signRequest set, a signing
		// certificate name is required and must fit 500 characters.
		if(this.isSignRequest()) {
			if(ASC_Util.isNullOrEmpty(this.getSigningCertificate())){
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.scvp.svp.signingCertificate.required");
				a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.scvp.svp.signingCertificate.required"));
			}
			else if(ASC_FormValidations.validateLength(this.getSigningCertificate(),OCSP_RESPONDER_ADDRESS)){
	            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.verification.svp.signingCertificate.length");
	            a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.verification.svp.signingCertificate.length"));
	        }
		}
	}


	/**
	 * The setters from here on store the value as given. None of them validates, so checks happen
	 * only when validate is called.
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	public void setCurrentPage(String currentPage) {
		this.currentPage = currentPage;
	}

	public void setNextPage(String nextPage) {
		this.nextPage = nextPage;
	}

	public void setPreviousPage(String previousPage) {
		this.previousPage = previousPage;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}
	
	public void setChkMode(String chkMode) {
		this.chkMode = chkMode;
	}
		
	public void setAvailableTrustAnchors(String []availableTrustAnchors) {
		this.availableTrustAnchors = availableTrustAnchors;
	}

	/**
	 * validate walks this stored array on Page2; a Page2 or LIST reset sets it to null.
	 */
	public void setSelectedTrustAnchors(String []selectedTrustAnchors) {
		this.selectedTrustAnchors = selectedTrustAnchors;
	}
	/**
	 * Set to false by the LIST and Page2 resets; validate does not read it.
	 */
	public void setTrustAnyNewAuthorities(boolean trustAnyNewAuthorities) {
		this.trustAnyNewAuthorities = trustAnyNewAuthorities;
	}

	public void setTypePdf(boolean typePdf) {
		this.typePdf = typePdf;
	}

	public void setTypeCMS(boolean typeCMS) {
		this.typeCMS = typeCMS;
	}
	
	public void setTypeXmldSig(boolean typeXmldSig) {
		this.typeXmldSig = typeXmldSig;
	}
	
	public void setTypeSmime(boolean typeSmime) {
		this.typeSmime = typeSmime;
	}
	
	public void setTypePKCS7(boolean typePKCS7) {
		this.typePKCS7 = typePKCS7;
	}
	
	public void setCmsSigPolicyOIDs(String []cmsSigPolicyOIDs) {
		this.cmsSigPolicyOIDs = cmsSigPolicyOIDs;
	}
	
	public void setPadesSigPolicyOIDs(String []padesSigPolicyOIDs) {
		this.padesSigPolicyOIDs = padesSigPolicyOIDs;
	}
	
	public void setXmlSigPolicyOIDs(String []xmlSigPolicyOIDs) {
		this.xmlSigPolicyOIDs = xmlSigPolicyOIDs;
	}
		
	public void setCmsPolicyOID(String cmsPolicyOID) {
		this.cmsPolicyOID = cmsPolicyOID;
	}
	
	public void setXmlPolicyOID(String xmlPolicyOID) {
		this.xmlPolicyOID = xmlPolicyOID;
	}

	/**
	 * Target entries such as PEER_SERVER, AIA or OCSP_CONFIG decide which Page7 checks run.
	 */
	public void setTargetOcspAddress(String []targetOcspAddress) {
		this.targetOcspAddress = targetOcspAddress;
	}
	
	public void setOcspResponderAddress(String ocspResponderAddress) {
		this.ocspResponderAddress = ocspResponderAddress;
	}

	public void setAddNonceExt(boolean addNonceExt) {
		this.addNonceExt = addNonceExt;
	}

	public void setAddServiceLocatorExt(boolean addServiceLocatorExt) {
		this.addServiceLocatorExt = addServiceLocatorExt;
	}

	/**
	 * When true, validateOCSPSection also requires a signing certificate.
	 */
	public void setSignRequest(boolean signRequest) {
		this.signRequest = signRequest;
	}

	public void setCheckResponderRevocation(boolean checkResponderRevocation) {
		this.checkResponderRevocation = checkResponderRevocation;
	}

	public void setOcspResponderAuthCA(boolean ocspResponderAuthCA) {
		this.ocspResponderAuthCA = ocspResponderAuthCA;
	}

	public void setSigningCertificate(String signingCertificate) {
		this.signingCertificate = signingCertificate;
	}
	/**
	 * Both the LIST and Page7 resets put the response timeout back to 10, and validateOCSPSection
	 * accepts 0.
	 */
	public void setResponseTimeout(int responseTimeout) {
		this.responseTimeout = responseTimeout;
	}

	/**
	 * Both resets that touch the clock tolerance set it to 100.
	 */
	public void setOcspClockTolerance(int ocspClockTolerance) {
		this.ocspClockTolerance = ocspClockTolerance;
	}

	/**
	 * The quality and assurance setters accept any int; validate rejects values outside the ranges
	 * it checks on Page7.
	 */
	public void setMinimumCertQualityLevel(int minimumCertQualityLevel) {
		this.minimumCertQualityLevel = minimumCertQualityLevel;
	}

	public void setMinimumIndependentAssurance(int minimumIndependentAssurance) {
		this.minimumIndependentAssurance = minimumIndependentAssurance;
	}

	public void setMinimumHashQualityLevel(int minimumHashQualityLevel) {
		this.minimumHashQualityLevel = minimumHashQualityLevel;
	}

	public void setMinimumPkQualityLevel(int minimumPkQualityLevel) {
		this.minimumPkQualityLevel = minimumPkQualityLevel;
	}
	
	public void setAllowOverrideParameters(boolean allowOverrideParameters) {
		this.allowOverrideParameters = allowOverrideParameters;
	}
	public void setAllowHistoricalVerReq(boolean allowHistoricalVerReq) {
		this.allowHistoricalVerReq = allowHistoricalVerReq;

	}
	
	public void setVerifySignatureTime(String verifySignatureTime) {
		this.verifySignatureTime = verifySignatureTime;
	}

	public void setKeyUsageExt(boolean keyUsageExt) {
		this.keyUsageExt = keyUsageExt;
	}

	public void setDigitalSignature(boolean digitalSignature) {
		this.digitalSignature = digitalSignature;
	}

	public void setAndOR(String andOR) {
		this.andOR = andOR;
	}

	public void setNonRepudiation(boolean nonRepudiation) {
		this.nonRepudiation = nonRepudiation;
	}

	public void setBasicConstraintExt(boolean basicConstraintExt) {
		this.basicConstraintExt = basicConstraintExt;
	}

	public void setCertificatePolicyExt(boolean certificatePolicyExt) {
		this.certificatePolicyExt = certificatePolicyExt;
	}

	/**
	 * Flag that decides whether Page6 ADVANCED validation requires and checks certPolicyOIDs.
	 */
	public void setCertPolicyOID(boolean certPolicyOID) {
		this.certPolicyOID = certPolicyOID;
	}

	public void setCertPolicyOIDs(String []certPolicyOIDs) {
		this.certPolicyOIDs = certPolicyOIDs;
	}
	
	/**
	 * Trust point value checked on Page5; the LIST and Page5 resets set it to null.
	 */
	public void setBuildAndValidateRegCACert(String buildAndValidateRegCACert) {
		this.buildAndValidateRegCACert=buildAndValidateRegCACert;
	}
	
	public void setXkmsServerORLocalValidation(String buildAndValidateRegCACert) {
		this.xkmsServerORLocalValidation=buildAndValidateRegCACert;
	}

	public void setXkmsProviderAddress(String xkmsProviderAddress) {
		this.xkmsProviderAddress=xkmsProviderAddress;
	}
	
	/**
	 * Array cleared by the LIST and Page3 resets, distinct from selectedCMSSignatures.
	 */
	public void setSelected_CMS_Signatures(String []a_selected_CMS_Signatures) {
		this.selected_CMS_Signatures = a_selected_CMS_Signatures;
	}
	public boolean isSelected_PKCS_Signatures() {
		return selected_PKCS_Signatures;
	}

	/**
	 * Set to false by the Page3 reset only; the LIST reset does not assign it.
	 */
	public void setSelected_PKCS_Signatures(boolean selected_PKCS_Signatures) {
		this.selected_PKCS_Signatures = selected_PKCS_Signatures;
	}

	private boolean selected_PKCS_Signatures;
	private String[] selected_CMS_Signatures;

	/**
	 * @param a_selectedCMSSignatures the selectedCMSSignatures to set
	 */
	public void setSelectedCMSSignatures(String[] a_selectedCMSSignatures) {
	    this.selectedCMSSignatures = a_selectedCMSSignatures;
	}

	/**
	 * @return the selectedCMSSignatures
	 */
	public String[] getSelectedCMSSignatures() {
	    return selectedCMSSignatures;
	}

	/**
	 * @param a_sslClientCertificate the sslClientCertificate to set
	 */
	@Override
	public void setSslClientCertificate(String a_sslClientCertificate) {
	    // Overrides the base accessor with a field of this class; validate and reset ignore it.
	    this.sslClientCertificate = a_sslClientCertificate;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @return the currentPage
	 */
	public String getCurrentPage() {
		// validate reads it to pick the page rules. reset reads it to choose what to clear and,
		// for process-page calls, to look for Page3.
		return currentPage;
	}

	/**
	 * @return the nextPage
	 */
	public String getNextPage() {
		return nextPage;
	}

	/**
	 * @return the previousPage
	 */
	public String getPreviousPage() {
		return previousPage;
	}

	/**
	 * @return the mode
	 */
	public String getMode() {
		return mode;
	}
	
	/**
	 * gets chkMode.
	 * @return chkMode 
	 */
	public String getChkMode() {
		return chkMode;
	}
	
	/**
	 * @return the availableTrustAnchors
	 */
	public String[] getAvailableTrustAnchors() {
		return availableTrustAnchors;
	}

	/**
	 * @return the selectedTrustAnchors
	 */
	public String[] getSelectedTrustAnchors() {
		// Returns the stored array itself, not a copy.
		return selectedTrustAnchors;
	}

	/**
	 * @return the trustAnyNewAuthorities
	 */
	public boolean isTrustAnyNewAuthorities() {
		return trustAnyNewAuthorities;
	}

	/**
	 * @return the typePdf
	 */
	public boolean isTypePdf() {
		return typePdf;
	}

	/**
	 * @return the typeCMS
	 */
	public boolean isTypeCMS() {
		return typeCMS;
	}
	

	public boolean isTypeXmldSig() {
		return typeXmldSig;
	}
	
	public boolean isTypeSmime() {
		return typeSmime;
	}
	public boolean isTypePKCS7() {
		return typePKCS7;
	}

	/**
	 * @return the cmsSigPolicyOIDs
	 */
	public String[] getCmsSigPolicyOIDs() {
		return cmsSigPolicyOIDs;
	}
	
	public String []getPadesSigPolicyOIDs() {
		return padesSigPolicyOIDs;
	}

	/**
	 * @return the xmlSigPolicyOIDs
	 */
	public String[] getXmlSigPolicyOIDs() {
		return xmlSigPolicyOIDs;
	}
	
	/**
	 * @return the cmsPolicyOID
	 */
	public String getCmsPolicyOID() {
		return cmsPolicyOID;
	}

	/**
	 * @return the xmlPolicyOID
	 */
	public String getXmlPolicyOID() {
		return xmlPolicyOID;
	}

	/**
	 * @return the targetOcspAddress
	 */
	public String[] getTargetOcspAddress() {
		return targetOcspAddress;
	}
	
	/**
	 * @return the ocspResponderAddress
	 */
	public String getOcspResponderAddress() {
		return ocspResponderAddress;
	}

	/**
	 * @return the addNonceExt
	 */
	public boolean isAddNonceExt() {
		return addNonceExt;
	}

	/**
	 * @return the addServiceLocatorExt
	 */
	public boolean isAddServiceLocatorExt() {
		return addServiceLocatorExt;
	}
	public boolean isSignRequest() {
		return signRequest;
	}

	public boolean isCheckResponderRevocation() {
		return checkResponderRevocation;
	}

	public boolean isOcspResponderAuthCA() {
		return ocspResponderAuthCA;
	}

	public String getSigningCertificate() {
		return signingCertificate;
	}

	public int getResponseTimeout() {
		return responseTimeout;
	}

	public int getOcspClockTolerance() {
		return ocspClockTolerance;
	}

	public int getMinimumCertQualityLevel() {
		return minimumCertQualityLevel;
	}

	public int getMinimumIndependentAssurance() {
		return minimumIndependentAssurance;
	}

	public int getMinimumHashQualityLevel() {
		return minimumHashQualityLevel;
	}

	public int getMinimumPkQualityLevel() {
		return minimumPkQualityLevel;
	}

	public boolean isAllowOverrideParameters() {
		return allowOverrideParameters;
	}

	public boolean isAllowHistoricalVerReq() {
		return allowHistoricalVerReq;
	}

	public String getVerifySignatureTime() {
		return verifySignatureTime;
	}
	
	public boolean isKeyUsageExt() {
		return keyUsageExt;
	}

	public boolean isDigitalSignature() {
		return digitalSignature;
	}

	public String getAndOR() {
		return andOR;
	}

	public boolean isNonRepudiation() {
		return nonRepudiation;
	}

	public boolean isBasicConstraintExt() {
		return basicConstraintExt;
	}

	public boolean isCertificatePolicyExt() {
		return certificatePolicyExt;
	}

	/**
	 * Returns the certificate-policy flag; the OIDs themselves come from getCertPolicyOIDs.
	 */
	public boolean getCertPolicyOID() {
		return certPolicyOID;
	}

	public String[] getCertPolicyOIDs() {
		return certPolicyOIDs;
	}

	public String getBuildAndValidateRegCACert() {
		return buildAndValidateRegCACert;
	}
	
	public String getXkmsServerORLocalValidation() {
		return xkmsServerORLocalValidation;
	}

	public String getXkmsProviderAddress() {
		return xkmsProviderAddress;
	}
	
	public String[] getSelected_CMS_Signatures() {
		return selected_CMS_Signatures;
	}

	/**
	 * @return the sslClientCertificate
	 */
	@Override
	public String getSslClientCertificate() {
		return sslClientCertificate;
	}

	/**
	 * sets configurationId.
	 * @param configurationId configurationId 
	 */
	public void setConfigurationId(String configurationId) {
		// Required on Page1 and limited to 50 characters; the LIST reset sets it to null.
		this.configurationId = configurationId;
	}

	/**
	 * gets configurationId.
	 * @return configurationId 
	 */
	public String getConfigurationId() {
		return configurationId;
	}

	/**
	 * sets inhibitPolicyMapping.
	 * @param inhibitPolicyMapping inhibitPolicyMapping.
	 */
	public void setInhibitPolicyMapping(boolean inhibitPolicyMapping) {
		this.inhibitPolicyMapping = inhibitPolicyMapping;
	}

	/**
	 * gets inhibitPolicyMapping.
	 * @return inhibitPolicyMapping.
	 */
	public boolean isInhibitPolicyMapping() {
		return inhibitPolicyMapping;
	}

	/**
	 * sets requireExplicitPolicy.
	 * @param requireExplicitPolicy requireExplicitPolicy.
	 */
	public void setRequireExplicitPolicy(boolean requireExplicitPolicy) {
		this.requireExplicitPolicy = requireExplicitPolicy;
	}

	/**
	 * gets requireExplicitPolicy.
	 * @return the requireExplicitPolicy.
	 */
	public boolean isRequireExplicitPolicy() {
		return requireExplicitPolicy;
	}

	/**
	 * sets inhibitAnyPolicy.
	 * @param inhibitAnyPolicy inhibitAnyPolicy.
	 */
	public void setInhibitAnyPolicy(boolean inhibitAnyPolicy) {
		this.inhibitAnyPolicy = inhibitAnyPolicy;
	}

	/**
	 * gets inhibitAnyPolicy.
	 * @return the inhibitAnyPolicy.
	 */
	public boolean isInhibitAnyPolicy() {
		return inhibitAnyPolicy;
	}

	/**
	 * sets permittedSN.
	 * @param permittedSN permittedSN.
	 */
	public void setPermittedSN(boolean permittedSN) {
		this.permittedSN = permittedSN;
	}

	/**
	 * gets permittedSN.
	 * @return the PermittedSN.
	 */
	public boolean isPermittedSN() {
		return permittedSN;
	}

	/**
	 * sets permittedSubjectNames.
	 * @param permittedSubjectNames permittedSubjectNames.
	 */
	public void setPermittedSubjectNames(final String[] permittedSubjectNames) {
		this.permittedSubjectNames = permittedSubjectNames;
	}

	/**
	 * gets permittedSubjectNames.
	 * @return the permittedSubjectNames.
	 */
	public String[] getPermittedSubjectNames() {
		return permittedSubjectNames;
	}

	/**
	 * sets excludedSN.
	 * @param excludedSN excludedSN.
	 */
	public void setExcludedSN(boolean excludedSN) {
		this.excludedSN = excludedSN;
	}

	/**
	 * gets excludedSN.
	 * @return the excludedSN.
	 */
	public boolean isExcludedSN() {
		return excludedSN;
	}

	/**
	 * sets excludedSubjectNames.
	 * @param excludedSubjectNames excludedSubjectNames.
	 */
	public void setExcludedSubjectNames(final String[] excludedSubjectNames) {
		this.excludedSubjectNames = excludedSubjectNames;
	}


	/**
	 * gets excludedSubjectNames.
	 * @return the excludedSubjectNames.
	 */
	public String[] getExcludedSubjectNames() {
		return excludedSubjectNames;
	}

	/**
	 * sets keyUsageExtChecks.
	 * @param keyUsageExtChecks keyUsageExtChecks.
	 */
	public void setKeyUsageExtChecks(String[] keyUsageExtChecks) {
	    this.keyUsageExtChecks = keyUsageExtChecks;
	}

	/**
	 * gets keyUsageExtChecks.
	 * @return the keyUsageExtChecks.
	 */
	public String[] getKeyUsageExtChecks() {
	    return keyUsageExtChecks;
	}

	/**
	 * sets ExtendedKeyUsageExtChecks.
	 * @param extendedKeyUsageExtChecks extendedKeyUsageExtChecks.
	 */
	public void setExtendedKeyUsageExtChecks(final String[] extendedKeyUsageExtChecks) {
		this.extendedKeyUsageExtChecks = extendedKeyUsageExtChecks;
	}

	/**
	 * gets ExtendedKeyUsageExtChecks.
	 * @return the ExtendedKeyUsageExtChecks.
	 */
	public String[] getExtendedKeyUsageExtChecks() {
		return extendedKeyUsageExtChecks;
	}



	/**
	 * sets subjectOrganisationUnit.
	 * @param subjectOrganisationUnit subjectOrganisationUnit.
	 */
	public void setSubjectOrganisationUnit(final String subjectOrganisationUnit) {
		this.subjectOrganisationUnit = subjectOrganisationUnit;
	}

	/**
	 * sets subjectOrganisation.
	 * @param subjectOrganisation subjectOrganisation.
	 */
	public void setSubjectOrganisation(final String subjectOrganisation) {
		this.subjectOrganisation = subjectOrganisation;
	}

	/**
	 * sets subjectCountry.
	 * @param subjectCountry subjectCountry.
	 */
	public void setSubjectCountry(final String subjectCountry) {
		this.subjectCountry = subjectCountry;
	}

	/**
	 * sets subjectCommonName.
	 * @param subjectCommonName subjectCommonName.
	 */
	public void setSubjectCommonName(final String subjectCommonName) {
		this.subjectCommonName = subjectCommonName;
	}

	/**
	 * sets emailAddress.
	 * @param emailAddress emailAddress.
	 */
	public void setEmailAddress(final String emailAddress) {
		this.emailAddress = emailAddress;
	}

	/**
	 * sets signXKMSRequest.
	 * @param signXKMSRequest signXKMSRequest.
	 */
	public void setSignXKMSRequest(boolean signXKMSRequest) {
		// When true and a PEER_SERVER target is chosen, Page7 requires the XKMS signing alias.
		this.signXKMSRequest = signXKMSRequest;
	}

	/**
	 * sets xkmsSigningCertAlias.
	 * @param xkmsSigningCertAlias xkmsSigningCertAlias.
	 */
	public void setXkmsSigningCertAlias(final String xkmsSigningCertAlias) {
		this.xkmsSigningCertAlias = xkmsSigningCertAlias;
	}

	/**
	 * sets signatureGracePeriod.
	 * @param signatureGracePeriod signatureGracePeriod.
	 */
	public void setSignatureGracePeriod(final int signatureGracePeriod) {
		// validate does not check the grace period; the LIST and Page7 resets set it to 0.
		this.signatureGracePeriod = signatureGracePeriod;
	}
	/**
	 * gets SubjectOrganisationUnit.
	 * @return the SubjectOrganisationUnit.
	 */
	public String getSubjectOrganisationUnit() {
		return subjectOrganisationUnit;
	}

	/**
	 * gets SubjectOrganisation.
	 * @return the SubjectOrganisation.
	 */
	public String getSubjectOrganisation() {
		return subjectOrganisation;
	}

	/**
	 * gets SubjectCountry.
	 * @return the SubjectCountry.
	 */
	public String getSubjectCountry() {
		return subjectCountry;
	}

	/**
	 * gets SubjectCommonName.
	 * @return the SubjectCommonName.
	 */
	public String getSubjectCommonName() {
		return subjectCommonName;
	}

	/**
	 * gets emailAddress.
	 * @return the emailAddress.
	 */
	public String getEmailAddress() {
		return emailAddress;
	}

	/**
	 * gets signXKMSRequest.
	 * @return the signXKMSRequest.
	 */
	public boolean isSignXKMSRequest() {
		return signXKMSRequest;
	}

	/**
	 * gets xkmsSigningCertAlias.
	 * @return the xkmsSigningCertAlias.
	 */
	public String getXkmsSigningCertAlias() {
		return xkmsSigningCertAlias;
	}


	/**
	 * gets signatureGracePeriod.
	 * @return signatureGracePeriod.
	 */
	public int getSignatureGracePeriod() {
		return signatureGracePeriod;
	}
	
	/**
	 * @return the allowCurrentTimeVerification
	 */
	public boolean isAllowCurrentTimeVerification() {
		return allowCurrentTimeVerification;
	}

	/**
	 * method to set allow current-time verification.
	 * @param a_allowCurrentTimeVerification a_allowCurrentTimeVerification.
	 */
	public void setAllowCurrentTimeVerification(final boolean a_allowCurrentTimeVerification) {
		// This flag and the two long-term flags nearby are set to false by the LIST and Page7
		// resets and are not validated.
		allowCurrentTimeVerification = a_allowCurrentTimeVerification;
	}

	/**
	 * @return the allowLongTermWithoutTST
	 */
	public boolean isAllowLongTermWithoutTST() {
		return allowLongTermWithoutTST;
	}

	/**
	 * condition to setAllowLongTermWithoutTST.
	 * @param a_allowLongTermWithoutTST a_allowLongTermWithoutTST.
	 */
	public void setAllowLongTermWithoutTST(final boolean a_allowLongTermWithoutTST) {
		allowLongTermWithoutTST = a_allowLongTermWithoutTST;
	}

	/**
	 * @return the allowUseEmbeddedValidationDataAtCurrentTime
	 */
	public boolean isAllowUseEmbeddedValidationDataAtCurrentTime() {
		return allowUseEmbeddedValidationDataAtCurrentTime;
	}

	/**
	 * method to setAllowUseEmbeddedValidationDataAtCurrentTime.
	 * @param a_allowUseEmbeddedValidationDataAtCurrentTime a_allowUseEmbeddedValidationDataAtCurrentTime.
	 */
	public void setAllowUseEmbeddedValidationDataAtCurrentTime(
			final boolean a_allowUseEmbeddedValidationDataAtCurrentTime) {
		allowUseEmbeddedValidationDataAtCurrentTime = a_allowUseEmbeddedValidationDataAtCurrentTime;
	}

	public boolean isAllowSignatureUpgrade() {
		return allowSignatureUpgrade;
	}

	/**
	 * Set to false by the LIST and Page7 resets; not validated.
	 */
	public void setAllowSignatureUpgrade(boolean a_allowSigUpgrade) {
		this.allowSignatureUpgrade  = a_allowSigUpgrade;
	}
	
	/**
	 * @return the selectedTsas
	 */
	public String[] getSelectedTsas() {
		return selectedTsas;
	}

	/**
	 * @param a_tsaList the a_tsaList to set
	 */
	public void setSelectedTsas(final String[] a_tsaList) {
		this.selectedTsas = a_tsaList;
	}

	/**
	 * @return the availableTsas
	 */
	public String[] getAvailableTsas() {
		return availableTsas;
	}

	/**
	 * @param a_tsaList the a_tsaList to set
	 */
	public void setAvailableTsas(final String[] a_tsaList) {
		this.availableTsas = a_tsaList;
	}

	public String[] getSelectedTsasNames() {
		return selectedTsasNames;
	}

	public void setSelectedTsasNames(String[] selectedTsasNames) {
		this.selectedTsasNames = selectedTsasNames;
	}
	
	public String[] getHashAlgorithms() {
		return hashAlgorithms;
	}
	/**
	 * Page4 hash names. A null or empty value passes validation, and the LIST and Page4 resets set
	 * it to null.
	 */
	public void setHashAlgorithms(String[] hashAlgorithms) {
		this.hashAlgorithms = hashAlgorithms;
	}

	public String[] getKeyAlgorithms() {
		return keyAlgorithms;
	}
	public void setKeyAlgorithms(String[] keyAlgorithms) {
		this.keyAlgorithms = keyAlgorithms;
	}

	public String[] getSelectedOfficeSignatures() {
		return selectedOfficeSignatures;
	}

	public void setSelectedOfficeSignatures(String[] selectedOfficeSignatures) {
		this.selectedOfficeSignatures = selectedOfficeSignatures;
	}
	public boolean isTypeOfficeSig() {
		return typeOfficeSig;
	}
	public void setTypeOfficeSig(boolean typeOfficeSig) {
		this.typeOfficeSig = typeOfficeSig;
	}
	public boolean isOfficeSigEpes() {
		return officeSigEpes;
	}
	public void setOfficeSigEpes(boolean officeSigEpes) {
		this.officeSigEpes = officeSigEpes;
	}
	
	/**
	 * Resets the ASC_Form fields when beginning the process.
	 */
	@Override
	public void reset() {
		// These steps run on every call, including from the constructor: the fetch direction and
		// all search filters are emptied before method is examined.
		this.setFetchDirection("");
		this.setSearchVerificationProfileName("");
		this.setSearchVerificationProfileID("");
		this.setSearchStatus("");
		this.setSearchSignatureType("");
		this.setSearchEpesSig(false);
		// The remaining steps need a non-null method that is not one of the two DN-attribute init
		// methods or cancel, compared ignoring case. Those three leave the form, currentPage
		// included, as it is.
		if(this.getMethod()!=null&&(!this.getMethod().equalsIgnoreCase(ASC_ManageVerificationProfilesForm.INIT_INSERT_DN_ATTRIBUTES))
				&&(!this.getMethod().equalsIgnoreCase(ASC_ManageVerificationProfilesForm.INIT_UPDATE_DN_ATTRIBUTES))
				&&(!this.getMethod().equalsIgnoreCase("cancel"))){
			
			// LIST starts a fresh profile: identity, signature, trust, path, OCSP and quality
			// fields are emptied or set to defaults. pathDiscovery, pathValidation and
			// nonRegisteredCaHashAlgo are not assigned here.
			if(this.getMethod().equalsIgnoreCase(LIST))
			{
				this.setVerificationProfileID(null);
				this.setConfigurationId(null);
				this.setVerificationProfileName(null);
				this.setDescription(null);
				this.setAvailableTrustAnchors(null);
				this.setSelectedTrustAnchors(null);
				this.setTrustAnyNewAuthorities(false);
				this.setTypePdf(false);
				this.setSelectedPDFSignatures(null);
				this.setSelectedPadesSignatures(null);
				this.setPadesSigPolicyOIDs(null);
				this.setTypeCMS(false);
				this.setSelected_CMS_Signatures(null);
				this.setTypeXmldSig(false);
				this.setSelectedXmlSig(null);
				this.setSelectedXmlSignatures(null);
				this.setTypeOfficeSig(false);
				this.setSelectedOfficeSignatures(null);
				this.setTypePKCS7(false);
				this.setTypeSmime(false);
				this.setSelectedSMIMESignatures(null);
				this.setEpesSig(false);
				this.setPadesEpesSig(false);
				this.setXmlSigEpes(false);
				this.setOfficeSigEpes(false);
				this.setCmsPolicyOID(null);
				this.setCmsSigPolicyOIDs(null);
				this.setXmlPolicyOID(null);
				this.setXmlSigPolicyOIDs(null);
				this.setLocallyConfiguredLDAP(false);
				this.setLdapAddresses(null);
				this.setBuildAndValidateRegCACert(null);
				this.setInhibitPolicyMapping(false);
				this.setRequireExplicitPolicy(false);
				this.setInhibitAnyPolicy(false);
				this.setCertPolicyOID(false);
				this.setCertPolicyOIDs(null);
				this.setPermittedSN(false);
				this.setPermittedSubjectNames(null);
				this.setExcludedSN(false);
				this.setExcludedSubjectNames(null);
				this.setKeyUsageExtChecks(null);
				this.setExtendedKeyUsageExtChecks(null);
				this.setSubjectCommonName(null);
				this.setSubjectOrganisation(null);
				this.setSubjectCountry(null);
				this.setSubjectOrganisationUnit(null);
				this.setEmailAddress(null);
				this.setXkmsServerORLocalValidation(null);
				this.setXkmsProviderAddress(null);
				this.setXkmsSigningCertAlias(null);
				this.setSignXKMSRequest(false);
				this.setTargetOcspAddress(null);
				this.setOcspResponderAddress(null);
				this.setAddNonceExt(false);
				this.setAddServiceLocatorExt(false);
				this.setSignRequest(false);
				this.setSigningCertificate(null);
				this.setCheckResponderRevocation(false);
				this.setOcspResponderAuthCA(false);
				// Defaults of 10 for the response timeout and 100 for the clock tolerance, the
				// same values the Page7 reset uses.
				this.setResponseTimeout(10);
				this.setOcspClockTolerance(100);
				
				this.setKeyUsageExt(false);
				this.setBasicConstraintExt(false);
				// Quality and assurance levels go to 0, a value inside every range validate
				// accepts on Page7.
				this.setMinimumCertQualityLevel(0);
				this.setMinimumIndependentAssurance(0);
				this.setMinimumHashQualityLevel(0);
				this.setMinimumPkQualityLevel(0);
				this.setAllowOverrideParameters(false);
				this.setAllowHistoricalVerReq(false);
				this.setVerifySignatureTime(null);
				this.setSignatureGracePeriod(0);
				// currentPage is nulled here as well as at the end, so if mode is UPDATE the page
				// block below takes its no-page path.
				this.setCurrentPage(null);
				this.setAllowLongTermWithoutTST(false);
				this.setAllowCurrentTimeVerification(false);
				this.setAllowUseEmbeddedValidationDataAtCurrentTime(false);
				this.setAllowSignatureUpgrade(false);
				this.setHashAlgorithms(null);
				this.setKeyAlgorithms(null);
				
				// Status and signature type are also cleared, which the page-specific resets do
				// not do.
				this.setStatus(null);
				this.setSignatureType(null);
				this.setSearchVerificationProfileName("");
				this.setSearchVerificationProfileID("");
				this.setSearchStatus("");
				this.setSearchSignatureType("");
				this.setSearchEpesSig(false);
			}
			  
			if(this.getMethod().equalsIgnoreCase(PROCESS_PAGE) && (this.getCurrentPage() != null 
					&& this.getCurrentPage().equalsIgnoreCase("Page3"))){
			}
			 
			// With the PAGE_ON_CLICK method, or any method while mode is UPDATE, only the current
			// page's optional fields are cleared. This block reads currentPage before the final
			// step nulls it, so moving that step above would send every call down the no-page
			// path.
			if(this.getMethod().equalsIgnoreCase(PAGE_ON_CLICK)
					|| ((this.getMode() != null) && (this.getMode().equalsIgnoreCase(UPDATE)))) {
				
					// With no current page, the description is cleared unless the method is one of
					// the four helper actions below, compared ignoring case, which keep it.
					if(this.getCurrentPage() == null) {
						if(this.getMethod().equalsIgnoreCase("testOcspResponder")
								|| this.getMethod().equalsIgnoreCase("monitorTestingUrlThread")
								|| this.getMethod().equalsIgnoreCase("viewCertificate")
								|| this.getMethod().equalsIgnoreCase("viewGroup")) {
								
						} else {
							this.setDescription(null);
						}
					} else {
						// Page1 fields are left untouched.
						if(this.getCurrentPage() != null
								&& this.getCurrentPage().equalsIgnoreCase("Page1")) {

						}					
						else if(this.getCurrentPage() != null
								&& this.getCurrentPage().equalsIgnoreCase("Page2")) {
							// Page2 resets the trust flag and both anchor lists.
							this.setTrustAnyNewAuthorities(false);
							this.setAvailableTrustAnchors(null);
							this.setSelectedTrustAnchors(null);
						}
						else if(this.getCurrentPage() != null
								&& this.getCurrentPage().equalsIgnoreCase("Page3")) {

							// Page3 turns off every signature type and EPES flag and nulls the
							// selected levels and policy OID lists. If the request values are
							// applied after this reset, any type left unticked in the next
							// submission stays off.
							this.setTypePdf(false);
							this.setSelectedPDFSignatures(null);
							this.setSelectedPadesSignatures(null);
							this.setTypeCMS(false);
							this.setSelected_CMS_Signatures(null);
							this.setTypeXmldSig(false);
							this.setSelectedXmlSignatures(null);
							this.setTypeOfficeSig(false);
							this.setSelectedOfficeSignatures(null);
							this.setSelectedXmlSig(null);
							this.setTypePKCS7(false);
							this.setTypeSmime(false);
							this.setEpesSig(false);
							this.setPadesEpesSig(false);
							this.setXmlSigEpes(false);
							this.setOfficeSigEpes(false);
							this.setCmsPolicyOID(null);
							this.setCmsSigPolicyOIDs(null);
							this.setXmlPolicyOID(null);
							this.setXmlSigPolicyOIDs(null);
							this.setPadesSigPolicyOIDs(null);
							this.setSelected_PKCS_Signatures(false);
							this.setSelectedSMIMESignatures(null);
							
						
						}
						else if(this.getCurrentPage() != null
								&& this.getCurrentPage().equalsIgnoreCase("Page4")) {
							// Page4 nulls both algorithm lists.
							this.setHashAlgorithms(null);
							this.setKeyAlgorithms(null);
						}
						else if(this.getCurrentPage() != null
								&& this.getCurrentPage().equalsIgnoreCase("Page5")) {
							// Page5 clears the local-LDAP flag and the trust point; the LDAP
							// address list and path discovery keep their values.
							this.setLocallyConfiguredLDAP(false);
							this.setBuildAndValidateRegCACert(null);
						}
						else if(this.getCurrentPage() != null
								&& this.getCurrentPage().equalsIgnoreCase("Page6")) {
							// Page6 clears the policy flags, the subject-name flags and lists, and
							// both usage lists; certPolicyOIDs and pathValidation are not
							// assigned.
							this.setInhibitPolicyMapping(false);
							this.setRequireExplicitPolicy(false);
							this.setInhibitAnyPolicy(false);
							this.setCertPolicyOID(false);
							this.setPermittedSN(false);
							this.setPermittedSubjectNames(null);
							this.setExcludedSN(false);
							this.setExcludedSubjectNames(null);
							this.setKeyUsageExtChecks(null);
							this.setExtendedKeyUsageExtChecks(null);
							
						}
						else if(this.getCurrentPage() != null
								&& this.getCurrentPage().equalsIgnoreCase("Page7")) {
							// Page7 resets the XKMS, OCSP, quality and time settings and restores
							// the same defaults as LIST for the timeout, the tolerance and the
							// levels.
							this.setXkmsServerORLocalValidation(null);
							this.setXkmsProviderAddress(null);
							this.setXkmsSigningCertAlias(null);
							this.setSignXKMSRequest(false);
							this.setTargetOcspAddress(null);
							this.setTargetOcspAddress(null);
							this.setOcspResponderAddress(null);
							this.setAddNonceExt(false);
							this.setAddServiceLocatorExt(false);
							// Unlike the LIST reset, the Page7 reset also writes a fixed OID-form
							// string into nonRegisteredCaHashAlgo, so the field holds a non-empty
							// value after this step.
							this.setNonRegisteredCaHashAlgo("2.16.840.1.101.3.4.2.1");
							this.setSignRequest(false);
							this.setSigningCertificate(null);
							this.setCheckResponderRevocation(false);
							this.setOcspResponderAuthCA(false);
							this.setResponseTimeout(10);
							this.setOcspClockTolerance(100);
							
							this.setKeyUsageExt(false);
							this.setBasicConstraintExt(false);
							this.setCertificatePolicyExt(false);
							this.setMinimumCertQualityLevel(0);
							this.setMinimumIndependentAssurance(0);
							this.setMinimumHashQualityLevel(0);
							this.setMinimumPkQualityLevel(0);
							this.setAllowOverrideParameters(false);
							this.setAllowHistoricalVerReq(false);
							this.setVerifySignatureTime(null);
							this.setSignatureGracePeriod(0);
							this.setAllowLongTermWithoutTST(false);
							this.setAllowCurrentTimeVerification(false);
							this.setAllowUseEmbeddedValidationDataAtCurrentTime(false);
							this.setAllowSignatureUpgrade(false);
							
						}
					}
			}
		
			// currentPage is nulled at the end unless method equals LOAD. This test uses
			// case-sensitive equals, unlike the others, so Load also clears it.
			if (!this.getMethod().equals(LOAD)) {
				this.setCurrentPage(null);
			}
			
		}
    }
}// ~ end of ASC_ManageVerificationProfilesForm class

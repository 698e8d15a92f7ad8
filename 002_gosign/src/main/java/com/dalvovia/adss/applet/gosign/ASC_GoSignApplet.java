package com.dalvovia.adss.applet.gosign;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.Security;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;

import javax.swing.JApplet;

import netscape.javascript.JSException;
import netscape.javascript.JSObject;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x509.TBSCertificateStructure;
import org.bouncycastle.asn1.x509.X509CertificateStructure;
import org.bouncycastle.asn1.x509.X509Extension;
import org.bouncycastle.asn1.x509.X509Extensions;


/**
 * GoSign signing applet.
 */
public class ASC_GoSignApplet extends JApplet {

	/** I/O Object reference.*/
	private static ASC_IoObject	 m_objIO	= null;

	/** Local input file path.*/
	private static String		 m_localInputFilePath	= null;

	// certificate filter names
	/** Certificate Filter.*/
	private final String	   SUBJECT_DN = "SUBJECT_DN";
	/** Certificate Filter.*/
	private final String	   ISSUER_DN = "ISSUER_DN";
	/** Certificate Filter.*/
	private final String	   KEY_USAGE = "KEY_USAGE";
	/** Certificate Filter.*/
	private final String	   POLICY_OID = "POLICY_OID";
	/** Certificate Filter.*/
	private final String	   ALGORITHM_OID = "ALGORITHM_OID";
	/** Certificate Filter.*/
	private final String	   SHOW_EXPIRED_CERTIFICATES = "SHOW_EXPIRED_CERTIFICATES";
	// user certificate display name related data
	/** Certificate Template Parameter.*/
	private static final String	   SUBJECT_CN = "SUBJECT_CN";
	/** Certificate Template Parameter.*/
	private static final String	   SUBJECT_C = "SUBJECT_C";
	/** Certificate Template Parameter.*/
	private static final String	   SUBJECT_OU = "SUBJECT_OU";
	/** Certificate Template Parameter.*/
	private static final String	   SUBJECT_O = "SUBJECT_O";
	/** Certificate Template Parameter.*/
	private static final String	   SUBJECT_S = "SUBJECT_S";
	/** Certificate Template Parameter.*/
	private static final String	   SUBJECT_L = "SUBJECT_L";
	/** Certificate Template Parameter.*/
	private static final String	   SUBJECT_E = "SUBJECT_E";
	/** Certificate Template Parameter.*/
	private static final String	   ISSUER_CN = "ISSUER_CN";
	/** Certificate Template Parameter.*/
	private static final String	   ISSUER_C = "ISSUER_C";
	/** Certificate Template Parameter.*/
	private static final String	   ISSUER_OU = "ISSUER_OU";
	/** Certificate Template Parameter.*/
	private static final String	   ISSUER_O = "ISSUER_O";
	/** Certificate Template Parameter.*/
	private static final String	   ISSUER_S = "ISSUER_S";
	/** Certificate Template Parameter.*/
	private static final String	   ISSUER_L = "ISSUER_L";
	/** Certificate Template Parameter.*/
	private static final String	   ISSUER_E = "ISSUER_E";
	private final String	   PDF = "PDF";
	private final String	   XML = "XML";
	private final String	   PKCS7 = "PKCS7";
	private final String	   DETACHED = "DETACHED";
	private final String	   ENVELOPED = "ENVELOPED";
	private final String	   ENVELOPING = "ENVELOPING";
	private final String	   ZERO_FOOTPRINT = "ZERO_FOOTPRINT";
	private final String	   LOCAL = "LOCAL";
	private final String	   REMOTE = "REMOTE";
	public static final String	   SHA1 = "SHA1";
	public static final String	   SHA256 = "SHA256";
	public static final String	   SHA384 = "SHA384";
	public static final String	   SHA512 = "SHA512";
	// key usage property names
	/** Certificate Parameter value Digital Signature.*/
	private final String	   DIGITAL_SIGNATURE = "DIGITAL_SIGNATURE";
	/** Certificate Parameter value Non Repudiation.*/
	private final String	   NON_REPUDIATION = "NON_REPUDIATION";
	/** Certificate Parameter value Key Encipherment.*/
	private final String	   KEY_ENCIPHERMENT = "KEY_ENCIPHERMENT";
	/** Certificate Parameter value Data Encipherment.*/
	private final String	   DATA_ENCIPHERMENT = "DATA_ENCIPHERMENT";
	/** Certificate Parameter value Key Agreement.*/
	private final String	   KEY_AGREEMENT = "KEY_AGREEMENT";
	/** Certificate Parameter value Key Cert Sign.*/
	private final String	   KEY_CERT_SIGN = "KEY_CERT_SIGN";
	/** Certificate Parameter value CRL Sign.*/
	private final String	   CRL_SIGN = "CRL_SIGN";
	/** Certificate Parameter value Encipher Only.*/
	private final String	   ENCIPHER_ONLY = "ENCIPHER_ONLY";
	/** Certificate Parameter value Decipher Only.*/
	private final String	   DECIPHER_ONLY = "DECIPHER_ONLY";
	private static boolean		    m_bIsLibararyLoaded = false;
	/** Security provider.*/
	Provider		   m_objProvider	   = null;
	/** Defines that either the program is executed on browser or locally.*/
	private boolean	   isStandalone	   = false;
	/** Variable specifying hashing algorithm.*/
	String			   str_hashAlgorithm   = "SHA1";
	/** Key store reference.*/
	KeyStore		   obj_ks			   = null;
	/** Browsed certificate alias.*/
	String			   str_alias		   = null;
	/** Browsed certificate.*/
	X509Certificate	   obj_cert			   = null;
	/** Private key reference.*/
	PrivateKey		   obj_privateKey	   = null;
	/** Target URL page.*/
	String			   str_targetUrl	   = null;
	/** Signature Type.*/
	String			   str_signatureType   = null;
	/** Signature Mechanism.*/
	String			   str_signatureMechanism   = null;
	/** Content Source.*/
	String			   str_contentSource   = null;
	/** Result page.*/
	String			   str_resultPage	   = null;
	/** Error page.*/
	String			   str_errorPage	   = null;
	/** Error message.*/
	String			   str_errorMsg		   = null;
	/** Signature bytes.*/
	byte[]			   b_signature		   = null;
	/** Java script reference.*/
	JSObject		   obj_browserWindow   = null;
	/** Directory path on the client machine for writing plugin files.*/
	String			   str_logDirectory	   = null;
	/** Applet Param Names.*/
	String[]						str_appletParamNames	= null;
	/** Hash table containing Parent Applet Parameters.*/
	Hashtable				ht_appletParams = new Hashtable();
	/** List of Filter Criteria.*/
	Hashtable<String, String>				ht_filterCriteria = new Hashtable<String, String>();
	/** Localized messages.*/
	Properties						obj_props		= new Properties();
	/** PKCS#11 library.*/
	String							str_dll			= null;
	/** Slot Number.*/
	String							str_slot		= null;
	/** Pin Number.*/
	String							str_pin			= null;
	/** PKCS11 name.*/
	String							str_PKCS11name	= null;
	/** Signature error.*/
	private final String			  HASH_FAILED	= "HASH_FAILED";
	/** Signature error.*/
	private final String			  ASSEMBLY_FAILED	= "ASSEMBLY_FAILED";
	/** Error code.*/
	private int							i_errorCode		= -1;
	/** Error message.*/
	private String						str_errorReason	= null;
	/** Hash table containing user certificate.*/
	private Hashtable ht_certs = null;
	/** Array list containing user certificates.*/
	private ArrayList list_certs = null;
	/** Array list containing expired certificates.*/
	private ArrayList list_expiredCerts = null;
	/** Template used to display certificates.*/
	private String m_strAliasTemplate = SUBJECT_CN + "," + ISSUER_CN;
	/** Certificate missing attribute value replacement.*/
	private String m_strAliasMissingValue = "N/A";
	private X509Certificate[] m_objCertChain = null;
	private ASC_IoThread m_objIot = null;
	/** Form name.*/
	private static String m_strFormName;

	/**
	 * Get a parameter value
	 */
	public String getParameter(String key, String def) {
		return isStandalone ? System.getProperty(key, def) : (getParameter(key) != null ? getParameter(key) : def);
	}

	/**
	 * Applet initialization.
	 */
	@Override
	public void init() {
		try {
			System.out.println("initializing GoSign Applet...");
			i_errorCode = -1;
			jbInit();
			if (i_errorCode == -1) {
				i_errorCode = 0;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("Applet initialization completed [" + i_errorCode + "]");
	}

	/**
	 * Sleep operation which causes the applet to sleep (halt execution) for
	 * "a_iSleepInterval" millisecond(s).
	 * @param  a_iSleepInterval  Applet sleep interval in milliseconds.
	 */
	public static void sleep(int a_iSleepInterval) {
		try {
			System.out.println("Sleeping for " + a_iSleepInterval + " milli seconds...");
			Thread.sleep(a_iSleepInterval);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Applet initialization.
	 * @throws  Exception  Exception occurs while initialization of the applet.
	 */
	private boolean jbInit() throws Exception {
		
		// starting i/o thread
		m_objIot = new ASC_IoThread();
		m_objIot.start();

		// The host hands on the page's window object as the applet's context (Java 11 and later
		// have neither a browser plug-in nor LiveConnect's JSObject.getWindow)
		obj_browserWindow = (JSObject) getAppletContext();

		String str_userHome = System.getProperty("user.home", "not specified");
		str_userHome = str_userHome.replace('\\', '/');

		str_logDirectory = str_userHome + "/Exemplar/GoSign";

		if (!(new File(str_logDirectory).exists())) {
			// create logDirectory
			new File(str_logDirectory).mkdirs();
		}

		String str_propFileName = null;

		Locale obj_locale = Locale.getDefault();

		if (obj_locale.getLanguage().equals(Locale.ENGLISH.getLanguage())) {
			str_propFileName = "gosign_en.properties";
		}
		else if (obj_locale.getLanguage().equals(Locale.FRENCH.getLanguage())) {
			str_propFileName = "gosign_fr.properties";
		}
		else if (obj_locale.getLanguage().equals(Locale.GERMAN.getLanguage())) {
			str_propFileName = "gosign_gr.properties";
		}
		else {
			// default
			str_propFileName = "gosign.properties";
		}

		System.out.println("Downloading " + str_propFileName + " ...");
		String str_gsPropsPath = str_logDirectory + "/" + str_propFileName;
		System.out.println("Placing " + str_propFileName + " at " + str_gsPropsPath);

		try {
			downloadFile(getParameter("GoSignRootFolderURL") + "/conf/lang/" + str_propFileName, str_gsPropsPath);
		}
		catch (Exception ex) {
			System.out.println("Problem occurred while downloading " + str_propFileName + " file");
			ex.printStackTrace();
			i_errorCode = 1001;
			str_errorReason = "Unable to download " + str_propFileName + " file";
			
			System.out.println(str_errorReason);
			return false;
		}

		try (FileInputStream obj_propsStream = new FileInputStream(str_gsPropsPath)) {
			obj_props.load(obj_propsStream);
		}

		str_signatureType = getParameter("SignatureType");
		str_signatureMechanism = getParameter("SignatureMechanism");
		str_contentSource = getParameter("ContentSource");
		str_dll = getParameter("DLL");
		str_pin = getParameter("Pin");
		str_slot = getParameter("Slot");
		str_PKCS11name = getParameter("PKCS11Name");
		
		System.out.println("Signature Type : " + str_signatureType + ", Signature Mechanism : " + str_signatureMechanism
						   + ", Content Source : " + str_contentSource);

		boolean b_verifyLicense =  verifyLicense(str_signatureType, str_signatureMechanism, str_contentSource);
		if (b_verifyLicense == false){
			i_errorCode = 1003;
			str_errorReason = getErrorDescription(i_errorCode);
			
			System.out.println(str_errorReason);
			return false;
		}
			
		if (str_dll != null && str_pin != null && str_slot != null && str_PKCS11name != null
										&& !str_dll.equals("undefined") 
										&& !str_pin.equals("undefined") 
										&& !str_slot.equals("undefined")
										&& !str_PKCS11name.equals("undefined")) {
			System.out.println("PKCS#11 configurations available");
			System.out.println("PKCS#11 Device Name: " +str_PKCS11name);
			System.out.println("PKCS#11 DLL Name: " +str_dll);
			System.out.println("PKCS#11 Slot: " +str_slot);
			System.out.println("PKCS#11 Pin: " +"##########");
			
			String pkcs11config = "name = "+str_PKCS11name+"\n"+
								  "library = " +str_dll+"\n"+
								  "slotListIndex = " +str_slot;
			byte[] pkcs11configBytes = pkcs11config.getBytes();
			ByteArrayInputStream configStream = new ByteArrayInputStream(pkcs11configBytes);

			m_objProvider = Security.getProvider("SunPKCS11").configure("--" + pkcs11config);
			Security.insertProviderAt( m_objProvider, 1 );

			try {
				obj_ks = KeyStore.getInstance("PKCS11");
				obj_ks.load(null, str_pin.toCharArray());
			}
			catch (Exception ex) {
				System.out.println("Problem occurred while loading PKCS11 keystore");
				ex.printStackTrace();
				i_errorCode = 1005;
				str_errorReason = getErrorDescription(i_errorCode);
				
				System.out.println(str_errorReason);
				return false;
			}
		}
		else {
			System.out.println("PKCS#11 configurations not available");
			// loading MSCAPI provider
			m_objProvider = Security.getProvider("SunMSCAPI");
			Security.removeProvider("SunMSCAPI");
			Security.insertProviderAt( m_objProvider, 1 );

			try {
				obj_ks = KeyStore.getInstance("Windows-MY");
				obj_ks.load(null, null);
			}
			catch (Exception ex) {
				System.out.println("Problem occurred while loading WINDOWS keystore");
				ex.printStackTrace();
				i_errorCode = 1005;
				str_errorReason = getErrorDescription(i_errorCode);
				
				System.out.println(str_errorReason);
				return false;
			}

		}

		System.out.println("Keystore loaded successfully");

		ht_filterCriteria.put(SHOW_EXPIRED_CERTIFICATES, "FALSE");
		return true;
	}

	/**
	 * @param a_strContentSource The contentSource to set.
	 */
	public void setContentSource(String a_strContentSource) {
		str_contentSource = a_strContentSource;
	}
	
	public static void setIoObject(ASC_IoObject a_objIO){
		m_objIO = a_objIO;
	}
	
	public static ASC_IoObject getIoObject(){
		return m_objIO;
	}

	/**
	 * @param a_strHashAlgorithm The hashAlgorithm to set.
	 */
	public void setHashAlgorithm(String a_strHashAlgorithm) {
		str_hashAlgorithm = a_strHashAlgorithm;
	}

	/**
	 * @param a_strTargetUrl The TargetUrl to set.
	 */
	public void setTargetUrl(String a_strTargetUrl) {
		str_targetUrl = a_strTargetUrl;
	}

	/** Set result page URL.
	 * @param a_strResultPage The ResultPage to set.
	 */
	public void setResultPage(String a_strResultPage) {
		str_resultPage = a_strResultPage;
	}

	/** Set error page URL.
	 * @param a_strErrorPage The ErrorPage to set.
	 */
	public void setErrorPage(String a_strErrorPage) {
		str_errorPage = a_strErrorPage;
	}

	/**
	 * @param a_strSignatureMechanism The SignatureMechanism to set.
	 */
	public void setSignatureMechanism(String a_strSignatureMechanism) {
		str_signatureMechanism = a_strSignatureMechanism;
	}

	/**
	 * Sets filter criteria.
	 * @param a_strCriteriaIdentifier The criteria identifier.
	 * @param a_strCriteriaValue The criteria value.
	 */
	public boolean setFilterCriteria(String a_strCriteriaIdentifier, String a_strCriteriaValue) {
		System.out.println("Filter : " + a_strCriteriaIdentifier);
		System.out.println("Filter Value : " + a_strCriteriaValue);
		if (!a_strCriteriaIdentifier.equals(SHOW_EXPIRED_CERTIFICATES)
			&& !a_strCriteriaIdentifier.equals(SUBJECT_DN)
			&& !a_strCriteriaIdentifier.equals(ISSUER_DN)
			&& !a_strCriteriaIdentifier.equals(KEY_USAGE)
			&& !a_strCriteriaIdentifier.equals(POLICY_OID)
			&& !a_strCriteriaIdentifier.equals(ALGORITHM_OID)) {
			i_errorCode = 1006;
			str_errorReason = getErrorDescription(i_errorCode);
			
			System.out.println(str_errorReason);
			return false;
		}
		else if (a_strCriteriaValue == null || a_strCriteriaValue.equals("")) {
			i_errorCode = 1006;
			str_errorReason = getErrorDescription(i_errorCode);
			
			System.out.println(str_errorReason);
			return false;
		}
		else {
			if (a_strCriteriaIdentifier.equals(SHOW_EXPIRED_CERTIFICATES) && a_strCriteriaValue.equalsIgnoreCase("TRUE")) {
				ht_filterCriteria.put(SHOW_EXPIRED_CERTIFICATES, "TRUE");
			}
			else if (a_strCriteriaIdentifier.equals(SUBJECT_DN)) {
				ht_filterCriteria.put(SUBJECT_DN, a_strCriteriaValue);
			}
			else if (a_strCriteriaIdentifier.equals(ISSUER_DN)) {
				ht_filterCriteria.put(ISSUER_DN, a_strCriteriaValue);
			}
			else if (a_strCriteriaIdentifier.equals(KEY_USAGE)) {
				ht_filterCriteria.put(KEY_USAGE, a_strCriteriaValue);
			}
			else if (a_strCriteriaIdentifier.equals(POLICY_OID)) {
				ht_filterCriteria.put(POLICY_OID, a_strCriteriaValue);
			}
			else if (a_strCriteriaIdentifier.equals(ALGORITHM_OID)) {
				ht_filterCriteria.put(ALGORITHM_OID, a_strCriteriaValue);
			}
			return true;
		}
	}
	
	/**
	 * Sets the HTML form name
	 * @param a_strFormName Form name
	 */
	private void setFormName(String a_strFormName){
		m_strFormName = a_strFormName;
	}
	
	/**
	 * Gets the HTML form name
	 */
	public static String getFormName(){
		return m_strFormName;
	}
	
	/**
	 * Sets the display template for certificates 
	 * @param a_strAliasDisplayTemplate Alias display template
	 */
	public void setAliasDisplayTemplate(String a_strAliasDisplayTemplate){
		m_strAliasTemplate = a_strAliasDisplayTemplate;
		System.out.println("Display Alias Template : " + m_strAliasTemplate);
	}
	
	/**
	 * Sets the value which will be used in case any certificate 
	 * attribute included in template is missing.
	 */
	public void setAliasDisplayValueMissing(String a_strAliasMissingValue){
		m_strAliasMissingValue = a_strAliasMissingValue;
		System.out.println("Alias Display Missing Value : " + m_strAliasMissingValue);
	}
	
	/**
	 * This method is used to set the list in the drop down present on the webpage 
	 * and populates accepted certificates in it for signing.
	 * @return <code>true</code> in case the list on the webpage is loaded with user certificates,
	 * <code>false</code> otherwise.
	 */
	public boolean populateCertificateList() {
		
		boolean b_IsCertsPopulated = true;
		
		try {
			
			String str_alias = null;
			X509Certificate obj_cert = null;
			String str_certsToBeShown = "";
			String str_certAliases = "";
			
			Hashtable ht_certs = null;
			HashSet hs_expiredCertAliases = null;
			
			String str_formName = (String) obj_browserWindow.call("GoSign_GetFormName", null);
			setFormName(str_formName);
			
			boolean b_certListExists = ((Boolean)obj_browserWindow.call("GoSign_GetCertificateList", null)).booleanValue();
													
			System.out.println("GoSign_GetCertificateList field found on webpage : " + b_certListExists);
			
			if (b_certListExists == false){
				b_IsCertsPopulated = false;
				i_errorCode =  1007;
				str_errorReason = getErrorDescription(i_errorCode);
				
				System.out.println(str_errorReason);
				return b_IsCertsPopulated;
			}
			
			boolean b_isExpiredCertsToBeShown = false;
			b_isExpiredCertsToBeShown = Boolean.parseBoolean(ht_filterCriteria.get(SHOW_EXPIRED_CERTIFICATES));
			
			list_certs = new ArrayList();
			list_expiredCerts = new ArrayList();
			hs_expiredCertAliases = new HashSet();
			ht_certs = new Hashtable();
			
			ASC_UserCertificateInfo obj_userCertInfo = null;
			
			String str_friendlyName = null;
			
			System.out.println("Loading certificate from keystore...");
			
			int i_keysCert = 0;

			Enumeration obj_enum = obj_ks.aliases();
			
			while (obj_enum.hasMoreElements()) {

				boolean b_certExpiry = false;

				str_alias = (String) obj_enum.nextElement();

				if (obj_ks.isKeyEntry(str_alias)){
					
					i_keysCert++;
					
					obj_cert = (X509Certificate) obj_ks.getCertificate(str_alias);

					System.out.println(obj_cert.getSubjectDN().toString());

					b_certExpiry = checkCertificateExpiry(obj_cert);

					obj_userCertInfo = new ASC_UserCertificateInfo(str_alias, obj_cert);
					ht_certs.put(str_alias, obj_userCertInfo);

					if (b_certExpiry) {
						hs_expiredCertAliases.add(str_alias);
					}
				}
			}
			
			// removing expired certificates
			Iterator it_expiredAliases = hs_expiredCertAliases.iterator();
			while(it_expiredAliases.hasNext()){
				String str_expCertAlias = (String) it_expiredAliases.next();
				list_expiredCerts.add((ASC_UserCertificateInfo)ht_certs.get(str_expCertAlias));
				ht_certs.remove(str_expCertAlias);	
			}
			
			// adding remaining certificates of user to list
			Enumeration e_certKeys = ht_certs.keys();
			while(e_certKeys.hasMoreElements()){
				String str_keyAlias = (String) e_certKeys.nextElement();
				list_certs.add((ASC_UserCertificateInfo)ht_certs.get(str_keyAlias));	
			}

			ht_certs.clear();
			ht_certs = null;
			
			hs_expiredCertAliases.clear();
			hs_expiredCertAliases = null;
			
			if(list_certs.size() != 0 || list_expiredCerts.size() != 0){
			
				if(b_isExpiredCertsToBeShown){
					System.out.println("Including expired certificates");
					list_certs.addAll(list_expiredCerts);
				} 			
			}
			else if(list_certs.size() == 0 && list_expiredCerts.size() == 0){	
				b_IsCertsPopulated = false;
				i_errorCode = 1008;
				str_errorReason = getErrorDescription(i_errorCode);
				
				System.out.println(str_errorReason);
				return b_IsCertsPopulated;
			}
			

			Enumeration e_keys = ht_filterCriteria.keys();	
			while(e_keys.hasMoreElements()){
				String str_key = (String) e_keys.nextElement();
				String str_value = ht_filterCriteria.get(str_key);
				applyFilters(str_key, str_value);
			}
			
			if(list_certs.size() == 0){
				b_IsCertsPopulated = false;
				i_errorCode = 1008;
				str_errorReason = getErrorDescription(i_errorCode);
				
				System.out.println(str_errorReason);
				return b_IsCertsPopulated;
			}
			
			System.out.println("Certificates matched with criteria:");
			
			for (int j=0; j < list_certs.size(); j++) {
				obj_userCertInfo = (ASC_UserCertificateInfo)list_certs.get(j);
				str_certsToBeShown = str_certsToBeShown + getCertificateAlias(obj_userCertInfo, m_strAliasTemplate, m_strAliasMissingValue) + "~&~" 
									+ obj_userCertInfo.getAlias() + "~!~";
				System.out.println(obj_userCertInfo.getAlias());
			}
			
			// sort the certificates in list before returning to browser
			String[] str_arrCertAliases = str_certsToBeShown.split("~!~");
			Arrays.sort(str_arrCertAliases);
			
			StringBuffer sb_certsAliases = new StringBuffer();
			
			for (int i = 0; i < str_arrCertAliases.length; i++) {
				sb_certsAliases.append(str_arrCertAliases[i] + "~!~");
			}
			
			obj_browserWindow.call("GoSign_PopulateCertificates", sb_certsAliases.toString());

		}	
		catch (Exception ex) {
			System.out.println("Error populating certificates");
			b_IsCertsPopulated = false;
			i_errorCode = ex instanceof JSException ? 1019 : 1008;
			str_errorReason = getErrorDescription(i_errorCode);
			ex.printStackTrace();			
		}
		return b_IsCertsPopulated;
	}

	/**
	 * This method returns the name of the file displayed in the file control 
	 * present on the webpage.
	 * @return Name of the file displayed in file control.
	 */
	public String getFileControlValue(){
		String str_fileControlValue = (String) obj_browserWindow.call("GoSign_GetLocalFilePath");
		System.out.println("browsed file name : " + str_fileControlValue);
		return str_fileControlValue;
	}
	
	/**
	 * Performs sign operation on the basis of signature type, content source 
	 * and signature mechanism selected by the user. 
	 * @return <code>true</code> in case the operation is successful, <code>false</code> otherwise.
	 */
	public boolean signDocument() {

		boolean b_signDocument = false;

		try {
			JSObject obj_document = (JSObject) obj_browserWindow.getMember("document");
			JSObject obj_form = (JSObject) obj_document.getMember(m_strFormName);
			JSObject obj_certList = (JSObject) obj_form.getMember("GoSignCertificateList");
			str_alias = (String) obj_certList.getMember("value");

			if (obj_ks.isKeyEntry(str_alias)) {
				obj_cert = (X509Certificate) obj_ks.getCertificate(str_alias);
			}

			// check that cert is within its validity period
			Date dt_notBefore = obj_cert.getNotBefore();
			Date dt_notAfter = obj_cert.getNotAfter();
			Date dt_current = new Date();

			if ((dt_current.compareTo(dt_notBefore) != 0 && dt_current.compareTo(dt_notBefore) <= 0)
				|| (dt_current.compareTo(dt_notAfter) != 0 && dt_current.compareTo(dt_notAfter) >= 0)) {
				i_errorCode = 1011;
				str_errorReason = getErrorDescription(i_errorCode);
				
				System.out.println(str_errorReason);
				b_signDocument = false;
				return b_signDocument;
			}
			
			obj_privateKey = (PrivateKey) obj_ks.getKey(str_alias, null);
			m_objCertChain = (X509Certificate[])obj_ks.getCertificateChain(str_alias);

			ASC_SignatureProcessor obj_signatureProcessor = 
											ASC_SignatureProcessorFactory.getInstance(str_signatureType,
																	  str_signatureMechanism,
																	  str_contentSource);
			obj_signatureProcessor.setJsObject(obj_browserWindow);
			obj_signatureProcessor.setHashAlgorithm(str_hashAlgorithm);
			obj_signatureProcessor.setTargetURL(str_targetUrl);
			obj_signatureProcessor.setPrivateKey(obj_privateKey);
			obj_signatureProcessor.setCertificateChain(m_objCertChain);
			
			if (obj_signatureProcessor.process()) {
				b_signDocument = true;

				if (str_resultPage != null && !str_resultPage.equals("")) {
					// redirect to result page
					System.out.println("Redirecting to result page : " + str_resultPage);
					obj_browserWindow.call("GoSign_OpenDocument", str_resultPage);
				}
			}
			else {
				i_errorCode =  Integer.parseInt(obj_signatureProcessor.getErrorCode());
				str_errorReason = getErrorDescription(i_errorCode);
				System.out.println(str_errorReason);
				b_signDocument = false;
			}
		}
		catch (SecurityException se) {
			se.printStackTrace();
			i_errorCode =  1018;
			str_errorReason = getErrorDescription(i_errorCode);
			System.out.println(str_errorReason);
		}
		catch (JSException jse) {
			jse.printStackTrace();
			i_errorCode =  1019;
			str_errorReason = getErrorDescription(i_errorCode);
				
			System.out.println(str_errorReason);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			i_errorCode =  1015;
			str_errorReason = getErrorDescription(i_errorCode);
			System.out.println(str_errorReason);
		}
		return b_signDocument;
	}

	/**
	 * Create a PKCS#1 signature over the tbs data.
	 * @param a_byteTBSData  To be signed data.
	 * @return   PKCS#1 information.
	 */
	private byte[] createPKCS1(byte[] a_byteTBSData) {

		byte[] b_pkcs1 = null;

		try {
			// create signed data
			Signature obj_signature = Signature.getInstance("SHA1withRSA");
			obj_signature.initSign(obj_privateKey);
			obj_signature.update(a_byteTBSData);
			b_pkcs1 = obj_signature.sign();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		return b_pkcs1;
	}

	/**
	 * This method downloads file from specified URL and returns its bytes.
	 * @param a_strFileURL URL of the file
	 * @param a_strFilePath Path where the file is to be saved
	 * @return byte array of the completely downloaded file
	 * @throws Exception
	 */
	private byte[] downloadFile(String a_strFileURL, String a_strFilePath) throws Exception {
		URL obj_url = new URL(a_strFileURL);
		
		String str_protocol = obj_url.getProtocol();
		InputStream obj_inputStream = null;
		HttpURLConnection obj_urlConnection = null;
		
		if (str_protocol.equalsIgnoreCase("http") || str_protocol.equalsIgnoreCase("https")) {
			obj_urlConnection = (HttpURLConnection) obj_url.openConnection();
			obj_urlConnection.setDoInput(true);
			obj_inputStream = obj_urlConnection.getInputStream();
		}
		else {
			throw new Exception("Unsupported protocol : '" + str_protocol + "'");
		}
		
		byte[] byte_CompleteFileBytes = null;
		byte[] byte_data = new byte[1024];
		
		ByteArrayOutputStream obj_byteArrayStream = new ByteArrayOutputStream();

		int bread = -1;
		try {
			while ((bread = obj_inputStream.read(byte_data, 0, 1024)) != -1) {
				obj_byteArrayStream.write(byte_data, 0, bread);
			}

			if (a_strFilePath != null) {
			
				if(obj_byteArrayStream.size() <= 0){
					throw new Exception("File size is '0' bytes");
				}
			
				FileOutputStream obj_outputStream = new FileOutputStream(a_strFilePath);
				obj_outputStream.write(obj_byteArrayStream.toByteArray());
				obj_outputStream.close();
			}

			byte_CompleteFileBytes = obj_byteArrayStream.toByteArray();
			obj_byteArrayStream.close();
		}
		finally {
			obj_inputStream.close();
			obj_urlConnection.disconnect();
		}
		
		return byte_CompleteFileBytes;
	}

	/**
	 * Gets error code.
	 * @return Returns the errorCode.
	 */
	public int getErrorCode() {
		return i_errorCode;
	}

	/**
	 * Gets error reason.
	 * @return  Returns the errorReason.
	 */
	public String getErrorReason() {
		return str_errorReason;
	}

	private String getErrorDescription(int a_iErrorCode) {
		return obj_props.getProperty("gosign.error.message." + a_iErrorCode);
	}
	

	private boolean verifyLicense(String a_strSignatureType,
								  String a_strSignatureMechanism,
								  String a_strContentSource) {

		return true;
	}

	private boolean verifyParameters(String a_strSignatureType,
									 String a_strSignatureMechanism,
									 String a_strContentSource) {

		if (a_strContentSource.equals(REMOTE)) {
			if (a_strSignatureType.equals(PDF)) {
				if (a_strSignatureType.equals(PDF) && !a_strSignatureMechanism.equals(ZERO_FOOTPRINT)) {
					System.out.println("PDF signature with irrelevant signature mechanism");
					return false;
				}
			}
			else {
				return false;
			}
		}
		else {
			System.out.println("Content Source irrelevant");
			return false;
		}
		return true;
	}
	
	/**
	 * Checks date validity of a certificate and compares with the current date 
	 * @param a_jCert The certificate  
	 * @return <code>true</code> if certificate has expired, <code>false</code> if certificate is still valid.
	 */
	private boolean checkCertificateExpiry(X509Certificate a_jCert){

		boolean b_certExpired = false;
		Date dt_current = new Date();

		Date dt_notBefore = a_jCert.getNotBefore();
		Date dt_notAfter = a_jCert.getNotAfter();

		if ((dt_current.compareTo(dt_notBefore) != 0 && dt_current.compareTo(dt_notBefore) <= 0)
		||
		(dt_current.compareTo(dt_notAfter) != 0 && dt_current.compareTo(dt_notAfter) >= 0)){
		b_certExpired = true;
		}
		return b_certExpired;
	}
	
	/**
	 * This method applies the specific filter on the certificates.
	 * @param a_strFilterIdentifier The filter identifier.
	 * @param a_strFilterValue The value of the filter.
	 */
	private void applyFilters(String a_strFilterIdentifier, String a_strFilterValue) throws Exception {
		
		if(a_strFilterIdentifier.equals(SUBJECT_DN)){
		    
			for(int i=0; i < list_certs.size(); i++){
		    	
		    	boolean b_certFound = true;
		    	
			    ASC_UserCertificateInfo obj_userCertInfo = (ASC_UserCertificateInfo)list_certs.get(i);
			    			    	
			    if(!a_strFilterValue.contains("=")){	
			    	String str_subjectDN = obj_userCertInfo.getCertificate().getSubjectDN().toString();
			    	b_certFound = str_subjectDN.contains(a_strFilterValue);
			    }
			    else{
			    	b_certFound = verifySubjectAndIssuerDN(a_strFilterValue, 
			    						obj_userCertInfo.getCertificate().getSubjectDN().toString());
			    }	
			    
			    if(!b_certFound){
			    	list_certs.remove(i);
			    	i--;
			    }
		    }
		}
		else if(a_strFilterIdentifier.equals(ISSUER_DN)){
		    
			for(int i=0; i < list_certs.size(); i++){
				
				boolean b_certFound = true;
				
			    ASC_UserCertificateInfo obj_userCertInfo = (ASC_UserCertificateInfo)list_certs.get(i);
			    		    	
			    if(!a_strFilterValue.contains("=")){
			    	String str_issuerDN = obj_userCertInfo.getCertificate().getIssuerDN().toString();
			    	b_certFound = str_issuerDN.contains(a_strFilterValue);
			    }
			    else{
			    	b_certFound = verifySubjectAndIssuerDN(a_strFilterValue, 
			    						obj_userCertInfo.getCertificate().getIssuerDN().toString());						  
			    }
			    
			    if(!b_certFound){
			    	list_certs.remove(i);
			    	i--;
			    }
		    }
		}
		else if(a_strFilterIdentifier.equals(POLICY_OID)){
		    
			for(int i=0; i < list_certs.size(); i++){
				
				ASC_UserCertificateInfo obj_userCertInfo = (ASC_UserCertificateInfo)list_certs.get(i);			    		    	
				boolean b_certFound = verifyPolicyId(a_strFilterValue, obj_userCertInfo.getCertificate());
				
			    if(!b_certFound){
			    	list_certs.remove(i);
			    	i--;
			    }
		    }
		}
		else if(a_strFilterIdentifier.equals(KEY_USAGE)){	    
		    
			for(int i=0; i < list_certs.size(); i++){
				
			    ASC_UserCertificateInfo obj_userCertInfo = (ASC_UserCertificateInfo)list_certs.get(i);			    		    	
			    boolean[] b_keyUsages = obj_userCertInfo.getCertificate().getKeyUsage();
			    
			    if(b_keyUsages == null){
			    	list_certs.remove(i);
			    	i--;
			    }
			    else{    
				    boolean b_keyUsageFound = verifyKeyUsage(a_strFilterValue, b_keyUsages);
				    
				    if(!b_keyUsageFound){
				    	list_certs.remove(i);
				    	i--;
				    }
			    }
		    }
		}
		else if(a_strFilterIdentifier.equals(ALGORITHM_OID)){
		    
			for(int i=0; i < list_certs.size(); i++){
				
				String str_algoOID = null;
			    ASC_UserCertificateInfo obj_userCertInfo = (ASC_UserCertificateInfo)list_certs.get(i);			    		    	
			    str_algoOID = obj_userCertInfo.getCertificate().getSigAlgOID();
			    
				if(! (str_algoOID.equals(a_strFilterValue) )){    
			    	list_certs.remove(i);
			    	i--;
				}
			}
		}
	}	
	
	/**
	 * Verifies subject and issuer DN of a certificate (which is in the form of X500 Distinguished Name) 
	 * @param a_strAttributeValue Attribute value, e.g. CN=name,OU=unit
	 * @param a_strSubjectDN Subject/Issuer DN of the certificate to be checked
	 * @return <code>true</code> if all the attributes in the specified value exist in the subject/issuer 
	 * DN of the certificate, <code>false</code> otherwise.
	 */	
	private boolean verifySubjectAndIssuerDN(String a_strAttributeValue, String a_strSubjectDN){
		
		boolean b_exist = false;
		
		System.out.println("Subject Attribute Value : " +a_strAttributeValue);
		
		a_strAttributeValue = a_strAttributeValue.trim().toLowerCase();
	    String[] str_elements = a_strAttributeValue.split(",");	    
	    
	    for(int i=0; i < str_elements.length; i++){	    	
	    		    	
	    	String str_element = str_elements[i];
	    	String[] str_nameAndValue = str_element.split("=");
	    	str_nameAndValue[1] = str_nameAndValue[1].trim().toLowerCase();
    		String str_retrieved = ASC_UserCertificateInfo.getSubjectAttributeValue(a_strSubjectDN.toLowerCase(),
    									str_nameAndValue[0].trim().toLowerCase());
    		if(str_retrieved == null){
    			System.out.println("Attribute not found");
    			b_exist = false;
    			break;
    		}
    		else if(! str_retrieved.contains(str_nameAndValue[1])){ 	
    			System.out.println(str_retrieved + " does not contain : " + str_nameAndValue[1]);
	    		b_exist = false;
	    		break;
    		} 
    		
    		System.out.println(str_retrieved + " contains : " + str_nameAndValue[1]);
    		b_exist = true;
	    }
		return b_exist;
	}	

	/**
	 * Verifies if the specified policy OID exists in the Certificate Policies extension of the certificate
	 * @param a_strPolicyId Policy OID to be verified
	 * @param a_cert Certificate to be checked
	 * @return <code>true</code> if the specified policy OID exists in the certificate, <code>false</code> otherwise.
	 */
	private boolean verifyPolicyId(String a_strPolicyId, X509Certificate a_cert)throws Exception{
		
		boolean b_verify = false;
		
		ASN1InputStream ins = new ASN1InputStream(a_cert.getEncoded());            
		ASN1Sequence  seq = (ASN1Sequence)ins.readObject();
		X509CertificateStructure xcs = new X509CertificateStructure(seq);
		TBSCertificateStructure  tbs = xcs.getTBSCertificate();
		X509Extension ex = tbs.getExtensions() == null ? null : tbs.getExtensions().getExtension(X509Extensions.CertificatePolicies);
		
		if(ex == null){
			System.out.println("Certificate Policies extension not found");
		}
		else{
			DERSequence obj_certPolMainSeq = (DERSequence) fromExtensionValue(ex.getValue().getEncoded());
			Enumeration obj_enum = obj_certPolMainSeq.getObjects();          
			while (obj_enum.hasMoreElements()) {
				DERSequence obj_certPoliSeq = (DERSequence) obj_enum.nextElement();
				String str_policyId = obj_certPoliSeq.getObjectAt(0).toString();
				if(str_policyId.equals(a_strPolicyId)){
					b_verify = true;
					break;
				}
				else{
					b_verify = false;
				}
			}
		}
		return b_verify;
    }
	
	public static ASN1Encodable fromExtensionValue(byte[] a_byteExtensionValue)
    throws IOException
	{
		ASN1InputStream asn1inputstream = new ASN1InputStream(a_byteExtensionValue);
		asn1inputstream = new ASN1InputStream(((ASN1OctetString) asn1inputstream.readObject()).getOctets());
		return asn1inputstream.readObject();
	}	

	
	/**
	 * Verifies key usage of a certificate
	 * @param a_strValue String containing key usages to be verified in a comma separated list
	 * @param b_keyUsages Array containing key usages of the certificate to be checked
	 * @return <code>true</code> if all the key usages specified exists in the certificate, 
	 * <code>false</code> otherwise.
	 */
	private boolean verifyKeyUsage(String a_strValue, boolean[] b_keyUsages){
		
		boolean b_verifyKey  = true;
		
		String str_attributeValue = a_strValue.trim();
	    String[] str_elements = str_attributeValue.split(",");

		for(int i=0; i < str_elements.length; i++){
			
			if((str_elements[i]).equals(DIGITAL_SIGNATURE)){
				if(b_keyUsages[0] == false){
					b_verifyKey = false;
					break;
				}
			}
			else if((str_elements[i]).equals(NON_REPUDIATION)){
				if(b_keyUsages[1] == false){
					b_verifyKey = false;
					break;
				}
			}
			else if((str_elements[i]).equals(KEY_ENCIPHERMENT)){
				if(b_keyUsages[2] == false){
					b_verifyKey = false;
					break;
				}
			}
			else if((str_elements[i]).equals(DATA_ENCIPHERMENT)){
				if(b_keyUsages[3] == false){
					b_verifyKey = false;
					break;
				}
			}
			else if((str_elements[i]).equals(KEY_AGREEMENT)){
				if(b_keyUsages[4] == false){
					b_verifyKey = false;
					break;
				}
			}
			else if((str_elements[i]).equals(KEY_CERT_SIGN)){
				if(b_keyUsages[5] == false){
					b_verifyKey = false;
					break;
				}
			}
			else if((str_elements[i]).equals(CRL_SIGN)){
				if(b_keyUsages[6] == false){
					b_verifyKey = false;
					break;
				}
			}
			else if((str_elements[i]).equals(ENCIPHER_ONLY)){
				if(b_keyUsages[7] == false){
					b_verifyKey = false;
					break;
				}
			}
			else if((str_elements[i]).equals(DECIPHER_ONLY)){
				if(b_keyUsages[8 ] == false){
					b_verifyKey = false;
					break;
				}
			}
		}
		return b_verifyKey;
	}

	/**
	 * Returns a formatted string for the alias (or display name) of the user certificate
	 * @param a_userCertInfo The user certificate information
	 * @param a_strAliasTemplate Template for the certificate alias
	 * @param a_strAliasMissingValue Value used for missing certificate attributes
	 * @return string containing the alias for the user certificate
	 */
	private static String getCertificateAlias(ASC_UserCertificateInfo a_userCertInfo, String a_strAliasTemplate, String a_strAliasMissingValue){
	
	    StringBuffer sb_aliasTemplate = new StringBuffer(a_strAliasTemplate);
	    String[] str_aliasTemplateAttributes = a_strAliasTemplate.split(",");	    
	    
		for(int i=0; i < str_aliasTemplateAttributes.length; i++){	    	
	    		    	
	    	if((str_aliasTemplateAttributes[i]).contains(SUBJECT_CN)){
	    		if(a_userCertInfo.getSignerCommonName() != null){
	    			sb_aliasTemplate = new StringBuffer(sb_aliasTemplate.toString().replaceAll(SUBJECT_CN, a_userCertInfo.getSignerCommonName()));
	    		}
	    		else{
	    			sb_aliasTemplate = new StringBuffer(sb_aliasTemplate.toString().replaceAll(SUBJECT_CN, a_strAliasMissingValue));
	    		}
	    	}
	    	else if((str_aliasTemplateAttributes[i]).contains(SUBJECT_C)){
	    		if(a_userCertInfo.getSignerCountry() != null){
	    			sb_aliasTemplate = new StringBuffer(sb_aliasTemplate.toString().replaceAll(SUBJECT_C + "\\b", a_userCertInfo.getSignerCountry()));
	    		}
	    		else{
	    			sb_aliasTemplate = new StringBuffer(sb_aliasTemplate.toString().replaceAll(SUBJECT_C + "\\b", a_strAliasMissingValue));
	    		}
	    	}
	    	else if((str_aliasTemplateAttributes[i]).contains(SUBJECT_OU)){
	    		if(a_userCertInfo.getSignerOrganizationalUnit() != null){
	    			sb_aliasTemplate = new StringBuffer(sb_aliasTemplate.toString().replaceAll(SUBJECT_OU, a_userCertInfo.getSignerOrganizationalUnit()));
	    		}
	    		else{
	    			sb_aliasTemplate = new StringBuffer(sb_aliasTemplate.toString().replaceAll(SUBJECT_OU, a_strAliasMissingValue));
	    		}
	    	}
	    	else if((str_aliasTemplateAttributes[i]).contains(SUBJECT_O)){
	    		if(a_userCertInfo.getSignerOrganization() != null){
	    			sb_aliasTemplate = new StringBuffer(sb_aliasTemplate.toString().replaceAll(SUBJECT_O + "\\b", a_userCertInfo.getSignerOrganization()));
	    		}
	    		else{
	    			sb_aliasTemplate = new StringBuffer(sb_aliasTemplate.toString().replaceAll(SUBJECT_O + "\\b", a_strAliasMissingValue));
	    		}
	    	}
	    	else if((str_aliasTemplateAttributes[i]).contains(SUBJECT_S)){
	    		if(a_userCertInfo.getSignerState() != null){
	    			sb_aliasTemplate = new StringBuffer(sb_aliasTemplate.toString().replaceAll(SUBJECT_S, a_userCertInfo.getSignerState()));
	    		}
	    		else{
	    			sb_aliasTemplate = new StringBuffer(sb_aliasTemplate.toString().replaceAll(SUBJECT_S, a_strAliasMissingValue));
	    		}
	    	}
	    	else if((str_aliasTemplateAttributes[i]).contains(SUBJECT_L)){
	    		if(a_userCertInfo.getSignerLocation() != null){
	    			sb_aliasTemplate = new StringBuffer(sb_aliasTemplate.toString().replaceAll(SUBJECT_L, a_userCertInfo.getSignerLocation()));
	    		}
	    		else{
	    			sb_aliasTemplate = new StringBuffer(sb_aliasTemplate.toString().replaceAll(SUBJECT_L, a_strAliasMissingValue));
	    		}
	    	}
	    	else if((str_aliasTemplateAttributes[i]).contains(SUBJECT_E)){
	    		if(a_userCertInfo.getSignerEmail() != null){
	    			sb_aliasTemplate = new StringBuffer(sb_aliasTemplate.toString().replaceAll(SUBJECT_E, a_userCertInfo.getSignerEmail()));
	    		}
	    		else{
	    			sb_aliasTemplate = new StringBuffer(sb_aliasTemplate.toString().replaceAll(SUBJECT_E, a_strAliasMissingValue));
	    		}
	    	}
	    	else if((str_aliasTemplateAttributes[i]).contains(ISSUER_CN)){
	    		if(a_userCertInfo.getIssuerCommonName() != null){
	    			sb_aliasTemplate = new StringBuffer(sb_aliasTemplate.toString().replaceAll(ISSUER_CN, a_userCertInfo.getIssuerCommonName()));
	    		}
	    		else{
	    			sb_aliasTemplate = new StringBuffer(sb_aliasTemplate.toString().replaceAll(ISSUER_CN, a_strAliasMissingValue));
	    		}
	    	}
	    	else if((str_aliasTemplateAttributes[i]).contains(ISSUER_C)){
	    		if(a_userCertInfo.getIssuerCountry() != null){
	    			sb_aliasTemplate = new StringBuffer(sb_aliasTemplate.toString().replaceAll(ISSUER_C + "\\b", a_userCertInfo.getIssuerCountry()));
	    		}
	    		else{
	    			sb_aliasTemplate = new StringBuffer(sb_aliasTemplate.toString().replaceAll(ISSUER_C + "\\b", a_strAliasMissingValue));
	    		}
	    	}
	    	else if((str_aliasTemplateAttributes[i]).contains(ISSUER_OU)){
	    		if(a_userCertInfo.getIssuerOrganizationalUnit() != null){
	    			sb_aliasTemplate = new StringBuffer(sb_aliasTemplate.toString().replaceAll(ISSUER_OU, a_userCertInfo.getIssuerOrganizationalUnit()));
	    		}
	    		else{
	    			sb_aliasTemplate = new StringBuffer(sb_aliasTemplate.toString().replaceAll(ISSUER_OU, a_strAliasMissingValue));
	    		}
	    	}
	    	else if((str_aliasTemplateAttributes[i]).contains(ISSUER_O)){
	    		if(a_userCertInfo.getIssuerOrganization() != null){
	    			sb_aliasTemplate = new StringBuffer(sb_aliasTemplate.toString().replaceAll(ISSUER_O + "\\b", a_userCertInfo.getIssuerOrganization()));
	    		}
	    		else{
	    			sb_aliasTemplate = new StringBuffer(sb_aliasTemplate.toString().replaceAll(ISSUER_O + "\\b", a_strAliasMissingValue));
	    		}
	    	}
	    	else if((str_aliasTemplateAttributes[i]).contains(ISSUER_S)){
	    		if(a_userCertInfo.getIssuerState() != null){
	    			sb_aliasTemplate = new StringBuffer(sb_aliasTemplate.toString().replaceAll(ISSUER_S, a_userCertInfo.getIssuerState()));
	    		}
	    		else{
	    			sb_aliasTemplate = new StringBuffer(sb_aliasTemplate.toString().replaceAll(ISSUER_S, a_strAliasMissingValue));
	    		}
	    	}
	    	else if((str_aliasTemplateAttributes[i]).contains(ISSUER_L)){
	    		if(a_userCertInfo.getIssuerLocation() != null){
	    			sb_aliasTemplate = new StringBuffer(sb_aliasTemplate.toString().replaceAll(ISSUER_L, a_userCertInfo.getIssuerLocation()));
	    		}
	    		else{
	    			sb_aliasTemplate = new StringBuffer(sb_aliasTemplate.toString().replaceAll(ISSUER_L, a_strAliasMissingValue));
	    		}
	    	}
	    	else if((str_aliasTemplateAttributes[i]).contains(ISSUER_E)){
	    		if(a_userCertInfo.getIssuerEmail() != null){
	    			sb_aliasTemplate = new StringBuffer(sb_aliasTemplate.toString().replaceAll(ISSUER_E, a_userCertInfo.getIssuerEmail()));
	    		}
	    		else{
	    			sb_aliasTemplate = new StringBuffer(sb_aliasTemplate.toString().replaceAll(ISSUER_E, a_strAliasMissingValue));
	    		}
	    	}
		}
		return sb_aliasTemplate.toString();
	}	
	
	/**
	 * Writes the byte array of I/O object to the path specified in I/O object.
	 * @param a_ioObject I/O object containing path and byte array
	 * @throws IOException
	 */
	public static void writeFile(ASC_IoObject a_ioObject) throws IOException{
		
		FileOutputStream obj_outputStream = new FileOutputStream(a_ioObject.getFilePath());
		
		System.out.println("File written to : " + a_ioObject.getFilePath());
		
		obj_outputStream.write(a_ioObject.getIodata());				
		obj_outputStream.close();
	}	
	
	/**
	 * Reads the byte array of file from the path specified in I/O object.
	 * @param a_ioObject I/O object containing file path
	 * @return I/O object containing file path and byte array
	 * @throws IOException
	 */
	public static ASC_IoObject readFile(ASC_IoObject a_ioObject) throws IOException{

		FileInputStream obj_fileInputStream = new FileInputStream(a_ioObject.getFilePath());

		ByteArrayOutputStream obj_bos = new ByteArrayOutputStream();
		
		byte[] byte_buffer = new byte[128];
		
		int i_read = 0;
		
		try {
			while ( ((i_read = obj_fileInputStream.read(byte_buffer)) > 0) ) {
				obj_bos.write(byte_buffer, 0, i_read);
		    }
		}
		finally {
			obj_fileInputStream.close();
		}

		a_ioObject.setIodata(obj_bos.toByteArray());
		
		return a_ioObject;
	}
	
	/**
	 * Destroys the Applet.
	 */
	@Override
	public void destroy() {
		try {
			System.out.println("Destroying GoSign Applet...");
			if(m_objProvider != null){
				Security.removeProvider(m_objProvider.getName());
			}
			
			if(m_objIot != null){
				System.out.println("Stopping I/O thread...");
				m_objIot.stopThread();
				m_objIot = null;
				System.out.println("I/O thread stopped");
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		System.out.println("Applet destruction completed");
	}

	/**
	 * Component information.
	 */
	@Override
	public String toString() {
		return "Exemplar GoSign Applet";
	}
	
	
}

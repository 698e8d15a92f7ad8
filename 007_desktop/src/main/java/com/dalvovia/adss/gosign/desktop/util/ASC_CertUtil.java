package com.dalvovia.adss.gosign.desktop.util;

import com.dalvovia.adss.gosign.desktop.vo.CertificateInfo;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERBMPString;
import org.bouncycastle.asn1.DERIA5String;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.DERT61String;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.DERUniversalString;
import org.bouncycastle.asn1.pkcs.Attribute;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.X509Extension;
import org.bouncycastle.asn1.x509.X509Extensions;

public class ASC_CertUtil

{
	// to hold names of various attributes of Signing Certificate
	public static final String EMAIL_ADDRESS = "EmailAddress";
	public static final String EMAIL = "Email";
	public static final String E = "E";
	public static final String DIGITAL_SIGNATURE = "DIGITAL_SIGNATURE";
	public static final String NON_REPUDIATION = "NON_REPUDIATION";
	public static final String KEY_ENCIPHERMENT = "KEY_ENCIPHERMENT";
	public static final String DATA_ENCIPHERMENT = "DATA_ENCIPHERMENT";
	public static final String KEY_AGREEMENT = "KEY_AGREEMENT";
	public static final String KEY_CERT_SIGN = "KEY_CERT_SIGN";
	public static final String CRL_SIGN = "CRL_SIGN";
	public static final String ENCIPHER_ONLY = "ENCIPHER_ONLY";
	public static final String DECIPHER_ONLY = "DECIPHER_ONLY";
	
	public static final String SUBJECT_CN = "SUBJECT_CN";
	public static final String SUBJECT_C = "SUBJECT_C";
	public static final String SUBJECT_OU = "SUBJECT_OU";
	public static final String SUBJECT_O = "SUBJECT_O";
	public static final String SUBJECT_S = "SUBJECT_S";
	public static final String SUBJECT_L = "SUBJECT_L";
	public static final String SUBJECT_E = "SUBJECT_E";
	public static final String SUBJECT_SERIAL_NO = "SUBJECT_SERIAL_NO";
	public static final String SUBJECT_HOUSE_IDENTIFIER = "SUBJECT_HOUSE_IDENTIFIER";
	
	public static final String ISSUER_CN = "ISSUER_CN";
	public static final String ISSUER_C = "ISSUER_C";
	public static final String ISSUER_OU = "ISSUER_OU";
	public static final String ISSUER_O = "ISSUER_O";
	public static final String ISSUER_S = "ISSUER_S";
	public static final String ISSUER_L = "ISSUER_L";
	public static final String ISSUER_E = "ISSUER_E";
	public static final String ISSUER_HOUSE_IDENTIFIER = "ISSUER_HOUSE_IDENTIFIER";

	public static final String IP_ADDRESS = "iPAddress";
	public static final String RFC822_Name = "rfc822Name";
	public static final String DNS_NAME = "dNSName";
	public static final String UNIFORM_RESOURCE_IDENTIFIER = "uniformResourceIdentifier";
	public static final String OTHER_NAME = "otherName";
	public static final String REGISTERED_ID = "registeredID";
	public static final String EDI_PARTY_NAME = "ediPartyName";
	public static final String UTF8_STRING  = "UTF8String";
	public static final String IA5_STRING  = "IA5String";
	public static final String PRINTABLE_STRING  = "PrintableString";
	public static final String BMP_STRING  = "BmpString";
	public static final String TELETEX_STRING  = "TeletexString";
	public static final String UNIVERSAL_STRING  = "UniversalString";
	public static final String OCTET_STRING = "OctetString";;

	/**
	 * method populates an ArrayList with array of X509Certificate and their alias provided.
	 * 
	 * @param a_x509Certificate
	 *            provided X509Certificate array to be processed for list creation
	 * @param a_strAliases
	 *            provided array of aliases to be used for list creation
	 * @return List<CertificateInfo> list of certificate information objects
	 */
	public static List<CertificateInfo> getCertificateList(X509Certificate[] a_x509Certificate, String[] a_strAliases)
	{
		CertificateInfo obj_certificateInfo = null;
		ArrayList<CertificateInfo> list_certificates = new ArrayList<CertificateInfo>();
		// Pairs entries by index, so the aliases must have at least as many entries as there are
		// certificates. Extra aliases are ignored, and an empty certificate array gives an empty
		// list.
		for (int i = 0; i < a_x509Certificate.length; ++i)
		{
			obj_certificateInfo = new CertificateInfo(a_strAliases[i], a_x509Certificate[i]);
			list_certificates.add(obj_certificateInfo);
		}
		return list_certificates;
	}
	
	/**
	 * Method verifies subject's DN value from provided Certificate. It matches each portion of Subject DN value.
	 * 
	 * @param a_strAttributeValue comma separated attribute=value pairs to be matched
	 * @param a_strSubjectDN string containing Subject DN from a certificate
	 * @return true if matched successfully otherwise false
	 */
	public static boolean verifySubjectAndIssuerDN(String a_strAttributeValue, String a_strSubjectDN)
	{
		boolean b_exist = false;
		String str_retrieved = null;

		// convert string and tokenize it to have array of elements
		String str_attributeValue = a_strAttributeValue.trim().toLowerCase();
		String[] str_elements = str_attributeValue.split(",");

		for (int i = 0; i < str_elements.length; i++)
		{
			String str_element = str_elements[i];
			// Each element must contain '='; without one, indexing [1] throws.
			String[] str_nameAndValue = str_element.split("=");
			str_nameAndValue[1] = str_nameAndValue[1].trim().toLowerCase();
			str_retrieved = getSubjectAttributeValue(a_strSubjectDN.toLowerCase(), str_nameAndValue[0].trim().toLowerCase());

			// break if this attribute does not match
			if (str_retrieved == null)
			{
				b_exist = false;
				break;
			}

			// break if this attribute does not match
			if (!str_retrieved.contains(str_nameAndValue[1]))
			{
				b_exist = false;
				break;
			}
			// True only if every pair matched; the first failure stops the loop.
			b_exist = true;
		}
		return b_exist;
	}

	/**
	 * Method return given Attributes Value
	 * 
	 * @param a_strSubject - subject DN value
	 * @param a_strAttribute - attribute to be extracted
	 * @return String - attribute value
	 */
	public static String getSubjectAttributeValue(String a_strSubject, String a_strAttribute)
	{
		try
		{
			String strEmailRdn;
			// fall back to an email RDN when the attribute is not present
			int i_attrStartIndex = a_strSubject.indexOf(a_strAttribute + "=");
			// When the requested attribute is absent, the value of the first email RDN found is
			// returned instead, whatever attribute was asked for.
			if (i_attrStartIndex == -1)
			{
				strEmailRdn = getEmailRdn(a_strSubject);
				if (strEmailRdn == null)
					return null;
				a_strAttribute = strEmailRdn;
				i_attrStartIndex = a_strSubject.indexOf(a_strAttribute + "=");
			}
			// The value starts right after "attr=". Example for subject "cn=john,o=acme,c=us" and
			// attribute "o": start 8, end 10, remainder "acme,c=us".
			int i_attrEndIndex = i_attrStartIndex + a_strAttribute.length() + 1;
			String str_remSubject = a_strSubject.substring(i_attrEndIndex, a_strSubject.length());
			int tempIndex = str_remSubject.indexOf('=');
			if (tempIndex != -1)
			{
				// Cut at the next '=' and then back to the last comma before it, so commas inside
				// a value survive. The example gives "acme,c" and then "acme". The last RDN has no
				// later '=' and is returned whole, e.g. "us" for "c".
				str_remSubject = str_remSubject.substring(0, tempIndex);
				str_remSubject = str_remSubject.substring(0, str_remSubject.lastIndexOf(','));
			}
			return str_remSubject;
		}
		catch (Exception ex)
		{
			// Any exception here, such as from a null subject, gives null.
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Method look for email related RDNs
	 * 
	 * @param a_strSubject - full Subject DN value from the Signing Certificate
	 * @return email RDN if found otherwise null
	 */
	private static String getEmailRdn(String a_strSubject)
	{
		String[] arr_strEmailRdn = { E, EMAIL, EMAIL_ADDRESS };
		for (int i = 0; i < arr_strEmailRdn.length; i++)
		{
			// Checked in the order e, email, emailaddress, and the first one found wins. Names are
			// matched in lowercase, so the subject must already be lowercase, as
			// verifySubjectAndIssuerDN supplies it.
			if (a_strSubject.indexOf(arr_strEmailRdn[i].toLowerCase() + "=") != -1)
			{
				return arr_strEmailRdn[i].toLowerCase();
			}
		}
		return null;
	}
	
	/**
	 * Method verifies key usage value from provided Certificate. It matches each portion of key usage 
	 * which has been configured to be matched.
	 * 
	 * @param a_strValue string containing Key Usage information
	 * @param b_keyUsages key usage flags of the certificate
	 * @return true if matched successfully otherwise false
	 */
	public static boolean verifyKeyUsage(String a_strValue, boolean[] b_keyUsages)
	{
		boolean b_verifyKey = true;
		
		// convert string and tokenize it to have array of elements
		String str_attributeValue = a_strValue.trim();
		String[] str_elements = str_attributeValue.split(",");

		for (int i = 0; i < str_elements.length; i++)
		{
			// check if this key usage is configured to be matched for specific attribute and verify the same here
			if(str_elements[i].equals(DIGITAL_SIGNATURE))
			{
				// Indexes 0 to 8 follow the X.509 KeyUsage bit order used by
				// X509Certificate.getKeyUsage. The array must be non-null and long enough for each
				// name checked.
				if(!b_keyUsages[0])
				{
					b_verifyKey = false;
					break;
				}
			}
			else if(str_elements[i].equals(NON_REPUDIATION))
			{
				if(!b_keyUsages[1])
				{
					b_verifyKey = false;
					break;
				}
			}
			else if(str_elements[i].equals(KEY_ENCIPHERMENT))
			{
				if(!b_keyUsages[2])
				{
					b_verifyKey = false;
					break;
				}
			}
			else if(str_elements[i].equals(DATA_ENCIPHERMENT))
			{
				if(!b_keyUsages[3])
				{
					b_verifyKey = false;
					break;
				}
			}
			else if(str_elements[i].equals(KEY_AGREEMENT))
			{
				if(!b_keyUsages[4])
				{
					b_verifyKey = false;
					break;
				}
			}
			else if(str_elements[i].equals(KEY_CERT_SIGN))
			{
				if(!b_keyUsages[5])
				{
					b_verifyKey = false;
					break;
				}
			}
			else if(str_elements[i].equals(CRL_SIGN))
			{
				if(!b_keyUsages[6])
				{
					b_verifyKey = false;
					break;
				}
			}
			else if(str_elements[i].equals(ENCIPHER_ONLY))
			{
				if(!b_keyUsages[7])
				{
					b_verifyKey = false;
					break;
				}
			}
			else if(str_elements[i].equals(DECIPHER_ONLY))
			{
				if(!b_keyUsages[8])
				{
					b_verifyKey = false;
					break;
				}
			}
		}
		
		return b_verifyKey;
	}	

	/**
	 * Method verifies certificate validity period
	 * 
	 * @param a_cert X509Certificate
	 * @return true if the current date is outside the validity period, false otherwise
	 */
	public static boolean isCertificateExpired(X509Certificate a_cert)
	{
		Date dt_notBefore = a_cert.getNotBefore();
		Date dt_notAfter = a_cert.getNotAfter();
		Date dt_current = new Date();

		// Returns true both before notBefore and after notAfter, so a not-yet-valid certificate
		// counts as expired. Both bounds are inclusive: the certificate is valid at exactly
		// notBefore and at exactly notAfter.
		if ((dt_current.compareTo(dt_notBefore) == 0) || (dt_current.compareTo(dt_notBefore) > 0))
		{
			// current date is > or equal to cerificate not before date so lets continue
		}
		else
		{
			// current date is < not before date so return true
			return true;
		}

		if ((dt_current.compareTo(dt_notAfter) == 0) || (dt_current.compareTo(dt_notAfter) < 0))
		{
			// current date is < or equal to cerificate not after date so lets continue
		}
		else
		{
			// current date is > not after date so return true
			return true;
		}
		return false;
	}
	
	/**
	 * Method creates and returns X509Certificate from provided DER certificate byte array
	 * 
	 * @param a_byteArrDerCert DER encoded certificate bytes
	 * @return X509Certificate certificate which is created from provided DER certificate byte array
	 * @throws Exception
	 */
	public static X509Certificate getX509Certificate(byte[] a_byteArrDerCert) throws Exception
	{
		InputStream inStream = new ByteArrayInputStream(a_byteArrDerCert);
		// The SUN provider is requested by name; getInstance throws NoSuchProviderException if it
		// is not installed.
		java.security.cert.CertificateFactory cf = java.security.cert.CertificateFactory.getInstance("X.509", "SUN");
		X509Certificate obj_X509certificate = (X509Certificate) cf.generateCertificate(inStream);
		inStream.close();
		return obj_X509certificate;
	}
	
	/**
	 * method reads certificates list and populates the x509Certificate
	 * 
	 * @param a_listCertificateInfo current list of CertificateInfo objects
	 * @return a_x509Certificate created list of X509Certificate objects
	 */
	public static X509Certificate[] getCertificates(final List a_listCertificateInfo)
	{
		// Every element must be a CertificateInfo, otherwise the cast throws. List order is kept
		// in the array.
		X509Certificate[] arr_x509Certificate = new X509Certificate[a_listCertificateInfo.size()];
		int i = 0;
		for (Iterator iter = a_listCertificateInfo.iterator(); iter.hasNext();)
		{
			CertificateInfo obj_certInfo = (CertificateInfo) iter.next();
			arr_x509Certificate[i] = obj_certInfo.getCertificate();
			i++;
		}
		return arr_x509Certificate;
	}
	
	/**
	 * Method builds a certificate alias by replacing the subject and issuer placeholders of the template.
	 * 
	 * @param a_certInfo certificate information object
	 * @param a_strAliasTemplate alias template, "SUBJECT_CN, ISSUER_CN" is used when null or empty
	 * @param a_strAliasMissingValue value used for attributes missing in the certificate
	 * @return the resulting alias
	 */
	public static String getCertificateAlias(CertificateInfo a_certInfo, String a_strAliasTemplate, String a_strAliasMissingValue)
	{
		// Default template, used when the given one is null or empty.
		String str_aliasTemplate = "SUBJECT_CN, ISSUER_CN";
		if(!ASC_Util.isNullOrEmpty(a_strAliasTemplate))
		{
			str_aliasTemplate = a_strAliasTemplate;
		}

		if(str_aliasTemplate.contains(SUBJECT_CN))
		{
			if (a_certInfo.getSignerCommonName() != null)
			{
				// replaceAll replaces every occurrence of the placeholder, so a placeholder
				// repeated in the template gets the value each time.
				str_aliasTemplate = str_aliasTemplate.replaceAll(SUBJECT_CN, a_certInfo.getSignerCommonName());
			}
			else
			{
				str_aliasTemplate = str_aliasTemplate.replaceAll(SUBJECT_CN, a_strAliasMissingValue);
			}
		}
		
		// SUBJECT_C is a prefix of SUBJECT_CN, so this must run after the SUBJECT_CN replacement.
		// Otherwise "SUBJECT_CN" would become the country value followed by "N".
		if(str_aliasTemplate.contains(SUBJECT_C))
		{
			if (a_certInfo.getSignerCountry() != null)
			{
				str_aliasTemplate = str_aliasTemplate.replaceAll(SUBJECT_C, a_certInfo.getSignerCountry());
			}
			else
			{
				str_aliasTemplate = str_aliasTemplate.replaceAll(SUBJECT_C, a_strAliasMissingValue);
			}
		}
		
		if(str_aliasTemplate.contains(SUBJECT_OU))
		{
			if (a_certInfo.getSignerOrganizationalUnit() != null)
			{
				str_aliasTemplate = str_aliasTemplate.replaceAll(SUBJECT_OU, a_certInfo.getSignerOrganizationalUnit());
			}
			else
			{
				str_aliasTemplate = str_aliasTemplate.replaceAll(SUBJECT_OU, a_strAliasMissingValue);
			}
		}
		
		// Runs after SUBJECT_OU for the same reason: SUBJECT_O is a prefix of SUBJECT_OU.
		if(str_aliasTemplate.contains(SUBJECT_O))
		{
			if (a_certInfo.getSignerOrganization() != null)
			{
				str_aliasTemplate = str_aliasTemplate.replaceAll(SUBJECT_O, a_certInfo.getSignerOrganization());
			}
			else
			{
				str_aliasTemplate = str_aliasTemplate.replaceAll(SUBJECT_O, a_strAliasMissingValue);
			}
		}
		
		if(str_aliasTemplate.contains(SUBJECT_SERIAL_NO))
		{
			if (a_certInfo.getSignerSerialNumber() != null)
			{
				str_aliasTemplate = str_aliasTemplate.replaceAll(SUBJECT_SERIAL_NO, a_certInfo.getSignerSerialNumber());
			}
			else
			{
				str_aliasTemplate = str_aliasTemplate.replaceAll(SUBJECT_SERIAL_NO, a_strAliasMissingValue);
			}
		}
		
		// Runs after SUBJECT_SERIAL_NO because SUBJECT_S is its prefix. Moving it earlier would
		// turn "SUBJECT_SERIAL_NO" into the state value plus "ERIAL_NO".
		if(str_aliasTemplate.contains(SUBJECT_S))
		{
			if (a_certInfo.getSignerState() != null)
			{
				str_aliasTemplate = str_aliasTemplate.replaceAll(SUBJECT_S, a_certInfo.getSignerState());
			}
			else
			{
				str_aliasTemplate = str_aliasTemplate.replaceAll(SUBJECT_S, a_strAliasMissingValue);
			}
		}
		
		if(str_aliasTemplate.contains(SUBJECT_L))
		{
			if (a_certInfo.getSignerLocation() != null)
			{
				str_aliasTemplate = str_aliasTemplate.replaceAll(SUBJECT_L, a_certInfo.getSignerLocation());
			}
			else
			{
				str_aliasTemplate = str_aliasTemplate.replaceAll(SUBJECT_L, a_strAliasMissingValue);
			}
		}
		
		if(str_aliasTemplate.contains(SUBJECT_E))
		{
			if (a_certInfo.getSignerEmail() != null)
			{
				str_aliasTemplate = str_aliasTemplate.replaceAll(SUBJECT_E, a_certInfo.getSignerEmail());
			}
			else
			{
				str_aliasTemplate = str_aliasTemplate.replaceAll(SUBJECT_E, a_strAliasMissingValue);
			}
		}
		
		if(str_aliasTemplate.contains(SUBJECT_HOUSE_IDENTIFIER))
		{
			if (a_certInfo.getSignerHouseIdentifier() != null)
			{
				str_aliasTemplate = str_aliasTemplate.replaceAll(SUBJECT_HOUSE_IDENTIFIER, a_certInfo.getSignerHouseIdentifier());
			}
			else
			{
				str_aliasTemplate = str_aliasTemplate.replaceAll(SUBJECT_HOUSE_IDENTIFIER, a_strAliasMissingValue);
			}
		}
		
		/** Replace issuer values */
		
		if(str_aliasTemplate.contains(ISSUER_CN))
		{
			if (a_certInfo.getIssuerCommonName() != null)
			{
				str_aliasTemplate = str_aliasTemplate.replaceAll(ISSUER_CN, a_certInfo.getIssuerCommonName());
			}
			else
			{
				str_aliasTemplate = str_aliasTemplate.replaceAll(ISSUER_CN, a_strAliasMissingValue);
			}
		}
		
		// Must follow the ISSUER_CN replacement, as ISSUER_C is its prefix.
		if(str_aliasTemplate.contains(ISSUER_C))
		{
			if (a_certInfo.getIssuerCountry() != null)
			{
				str_aliasTemplate = str_aliasTemplate.replaceAll(ISSUER_C, a_certInfo.getIssuerCountry());
			}
			else
			{
				str_aliasTemplate = str_aliasTemplate.replaceAll(ISSUER_C, a_strAliasMissingValue);
			}
		}
		
		if(str_aliasTemplate.contains(ISSUER_OU))
		{
			if (a_certInfo.getIssuerOrganizationalUnit() != null)
			{
				str_aliasTemplate = str_aliasTemplate.replaceAll(ISSUER_OU, a_certInfo.getIssuerOrganizationalUnit());
			}
			else
			{
				str_aliasTemplate = str_aliasTemplate.replaceAll(ISSUER_OU, a_strAliasMissingValue);
			}
		}
		
		// Must follow the ISSUER_OU replacement, as ISSUER_O is its prefix.
		if(str_aliasTemplate.contains(ISSUER_O))
		{
			if (a_certInfo.getIssuerOrganization() != null)
			{
				str_aliasTemplate = str_aliasTemplate.replaceAll(ISSUER_O, a_certInfo.getIssuerOrganization());
			}
			else
			{
				str_aliasTemplate = str_aliasTemplate.replaceAll(ISSUER_O, a_strAliasMissingValue);
			}
		}
		
		if(str_aliasTemplate.contains(ISSUER_S))
		{
			if (a_certInfo.getIssuerState() != null)
			{
				str_aliasTemplate = str_aliasTemplate.replaceAll(ISSUER_S, a_certInfo.getIssuerState());
			}
			else
			{
				str_aliasTemplate = str_aliasTemplate.replaceAll(ISSUER_S, a_strAliasMissingValue);
			}
		}
		
		if(str_aliasTemplate.contains(ISSUER_L))
		{
			if (a_certInfo.getIssuerLocation() != null)
			{
				str_aliasTemplate = str_aliasTemplate.replaceAll(ISSUER_L, a_certInfo.getIssuerLocation());
			}
			else
			{
				str_aliasTemplate = str_aliasTemplate.replaceAll(ISSUER_L, a_strAliasMissingValue);
			}
		}
		
		if(str_aliasTemplate.contains(ISSUER_E))
		{
			if (a_certInfo.getIssuerEmail() != null)
			{
				str_aliasTemplate = str_aliasTemplate.replaceAll(ISSUER_E, a_certInfo.getIssuerEmail());
			}
			else
			{
				str_aliasTemplate = str_aliasTemplate.replaceAll(ISSUER_E, a_strAliasMissingValue);
			}
		}
		
		if(str_aliasTemplate.contains(ISSUER_HOUSE_IDENTIFIER))
		{
			if (a_certInfo.getIssuerHouseIdentifier() != null)
			{
				str_aliasTemplate = str_aliasTemplate.replaceAll(ISSUER_HOUSE_IDENTIFIER, a_certInfo.getIssuerHouseIdentifier());
			}
			else
			{
				str_aliasTemplate = str_aliasTemplate.replaceAll(ISSUER_HOUSE_IDENTIFIER, a_strAliasMissingValue);
			}
		}
		return str_aliasTemplate;
	}
	
	
	/**
	 * Method builds a PKCS#9 extension request attribute holding the subject alternative names provided.
	 * 
	 * @param a_objSanExtension map of SAN type names to lists of values
	 * @return the extension request attribute, or null if a value is invalid
	 */
	public static Attribute getSubjectAlternativeExtension(HashMap<String, Object> a_objSanExtension)
	{
		try
		{
			ArrayList<GeneralName> subjectAltNames = new ArrayList<>();
			// Every entry is removed from the caller's map once visited, including entries whose
			// key matches no SAN type. A successful call therefore leaves the map empty. When a
			// value is rejected part way, the entries already visited are gone and the rest
			// remain.
			Iterator it_objSaExtension = a_objSanExtension.entrySet().iterator();
			// iterate over SAN extension object to have each iteration of key and its and append it generalNames object
			while (it_objSaExtension.hasNext())
			{
				Map.Entry pair = (Map.Entry) it_objSaExtension.next();
				if(pair.getKey().toString().equalsIgnoreCase(IP_ADDRESS))
				{
					ArrayList<String> list = (ArrayList<String>) pair.getValue();
					for (Object object : list)
					{
						String str_ipAddress = object.toString();
						subjectAltNames.add(new GeneralName(GeneralName.iPAddress ,str_ipAddress));
					}
				}
				else if(pair.getKey().toString().equalsIgnoreCase(RFC822_Name))
				{
					ArrayList<String> list = (ArrayList<String>) pair.getValue();
					for (Object object : list)
					{
						String str_rfc822Name = object.toString();
						subjectAltNames.add(new GeneralName(GeneralName.rfc822Name ,str_rfc822Name));
					}
				}
				else if(pair.getKey().toString().equalsIgnoreCase(DNS_NAME))
				{
					ArrayList<String> list = (ArrayList<String>) pair.getValue();
					for (Object object : list)
					{
						String str_dNSName = object.toString();
						subjectAltNames.add(new GeneralName(GeneralName.dNSName ,str_dNSName));
					}
				}
				else if(pair.getKey().toString().equalsIgnoreCase(UNIFORM_RESOURCE_IDENTIFIER))
				{
					ArrayList<String> list = (ArrayList<String>) pair.getValue();
					for (Object object : list)
					{
						String str_uniformResourceIdentifier = object.toString();
						// URI and registered ID values are validated after trimming, but the
						// untrimmed string is what goes into the name.
						if(!ASC_Util.validateUrl(str_uniformResourceIdentifier.trim()))
						{
							throw new Exception("SAN_URI_IS_INVALID");
						}
						subjectAltNames.add(new GeneralName(GeneralName.uniformResourceIdentifier ,str_uniformResourceIdentifier));
					}
				}
				else if(pair.getKey().toString().equalsIgnoreCase(REGISTERED_ID))
				{
					ArrayList<String> list = (ArrayList<String>) pair.getValue();
					for (Object object : list)
					{
						String str_registeredID = object.toString();
						if(!ASC_Util.isValidRegisteredID(str_registeredID.trim()))
						{
							throw new Exception("SAN_REGISTERED_ID_IS_INVALID");
						}
						subjectAltNames.add(new GeneralName(GeneralName.registeredID ,str_registeredID));
					}
				}
				else if(pair.getKey().toString().equalsIgnoreCase(OTHER_NAME))
				{
					ArrayList<String> list = (ArrayList<String>) pair.getValue();
					for (Object object : list)
					{
						// An entry needs a comma, and an "=" in its first part; otherwise it is
						// skipped silently rather than rejected. The first part gives the OID and
						// the value. The second part, split on "=", supplies the encoding name at
						// index 1, and every piece of it must be a key of the encoding map,
						// compared case-insensitively.
						String[] arr_otherName = object.toString().split(",");
						if (arr_otherName.length > 1)
						{
							String[] arr_otherNameValues = arr_otherName[0].split("=");
							if (arr_otherNameValues.length > 1)
							{
								String str_oid = arr_otherNameValues[0];
								String str_value = arr_otherNameValues[1];
								String[] arr_encoding = arr_otherName[1].split("=");
								// below lines will verify the encoding provided is correct or in-correct
								for (String arr : arr_encoding)
								{
									boolean encodingExist = ASC_Util.getEncodingMap().keySet().parallelStream().anyMatch(key -> key.equalsIgnoreCase(arr));
									if (encodingExist == false)
									{
										throw new Exception("OTHER_NAME_ENCODING_IS_INVALID");
									}
								}
								// A malformed OID string makes the ASN1ObjectIdentifier
								// constructor throw, which leads to a null result.
								DERSequence sequence = new DERSequence(new ASN1Encodable[] { new ASN1ObjectIdentifier(str_oid), getDerTagObj(arr_encoding[1],str_value)});
								subjectAltNames.add(new GeneralName(GeneralName.otherName, sequence));
							}
						}
					}
				}
				else if (pair.getKey().toString().equalsIgnoreCase(EDI_PARTY_NAME))
				{
					ArrayList<String> list = (ArrayList<String>) pair.getValue();
					for (Object object : list)
					{
						// The value must split into exactly four non-empty parts on "=" or
						// ",encoding:". They are taken in order as assigner name, its encoding,
						// party value and its encoding. Any other count is rejected.
						String[] ediPartyName = object.toString().split("=|,encoding:");
						if (ediPartyName.length == 4)
						{
							String assignerName = ediPartyName[0];
							String assignerNameEncoding = ediPartyName[1];
							String partyValue = ediPartyName[2];
							String partyValueEncoding = ediPartyName[3];
							if (assignerName.isEmpty() || assignerNameEncoding.isEmpty() || partyValue.isEmpty() || partyValueEncoding.isEmpty() || ASC_Util.isInjection(assignerName)|| ASC_Util.isInjection(partyValue))
							{
								throw new Exception("SAN_EDI_PARTY_NAME_IS_INVALID");
							}
							// below lines will verify the encoding provided is correct or in-correct
							boolean assignerNameEncodingExist = ASC_Util.getEncodingMap().keySet().parallelStream().anyMatch(key -> key.equalsIgnoreCase(assignerNameEncoding));
							boolean partyValueEncodingExist = ASC_Util.getEncodingMap().keySet().parallelStream().anyMatch(key -> key.equalsIgnoreCase(partyValueEncoding));
							if (assignerNameEncodingExist == true && partyValueEncodingExist == true)
							{
								DERSequence sequence = new DERSequence(new ASN1Encodable[] { getDerTagObj(assignerNameEncoding, assignerName), getDerTagObj(partyValueEncoding, partyValue) });
								subjectAltNames.add(new GeneralName(GeneralName.ediPartyName, sequence));
							}
							else
							{
								throw new Exception("SAN_EDI_PARTY_NAME_ENCODING_IS_INVALID");
							}
						}
						else
						{
							throw new Exception("SAN_EDI_PARTY_NAME_IS_INVALID");
						}
					}
				}
				// processed entry is removed from the provided map
				it_objSaExtension.remove();
			}

			// An empty map still yields an extension, holding an empty GeneralNames sequence.
			GeneralNames subjectAltNameExt = GeneralNames.getInstance(new DERSequence(subjectAltNames.toArray(new GeneralName[0])));
			Vector oids = new Vector();
			Vector values = new Vector();
			oids.add(X509Extensions.SubjectAlternativeName);
			// The extension is marked non-critical.
			values.add(new X509Extension(false, new DEROctetString(subjectAltNameExt)) {
			});
			X509Extensions extensions = new X509Extensions(oids, values);
			// Wrapped in a PKCS#9 extensionRequest attribute, the form that carries requested
			// extensions in a PKCS#10 request.
			return new Attribute(PKCSObjectIdentifiers.pkcs_9_at_extensionRequest, new DERSet(extensions));
		}
		catch (Exception ex)
		{
			// Any rejected value or exception raised while building names ends here, and the
			// method returns null instead of propagating. This includes a map value that is not an
			// ArrayList.
			ex.printStackTrace();
			return null;
		}
	}

	
	/**
	 * Wraps the value in an explicit context tag [0] of the named string type, matched
	 * case-insensitively. Returns null for any other encoding name. UniversalString and
	 * OctetString take the value's bytes in the platform default charset.
	 */
	private static DERTaggedObject getDerTagObj(String encoding, String str_value)
	{
		DERTaggedObject derTaggedObject = null;
		if (encoding.equalsIgnoreCase(UTF8_STRING))
		{
			derTaggedObject = new DERTaggedObject(true, 0, new DERUTF8String(str_value));
		}
		else if (encoding.equalsIgnoreCase(IA5_STRING))
		{
			derTaggedObject = new DERTaggedObject(true, 0, new DERIA5String(str_value));
		}
		else if (encoding.equalsIgnoreCase(BMP_STRING))
		{
			derTaggedObject = new DERTaggedObject(true, 0, new DERBMPString(str_value));
		}
		else if (encoding.equalsIgnoreCase(TELETEX_STRING))
		{
			derTaggedObject = new DERTaggedObject(true, 0, new DERT61String(str_value));
		}
		else if (encoding.equalsIgnoreCase(UNIVERSAL_STRING))
		{
			derTaggedObject = new DERTaggedObject(true, 0, new DERUniversalString(str_value.getBytes()));
		}
		else if (encoding.equalsIgnoreCase(PRINTABLE_STRING))
		{
			derTaggedObject = new DERTaggedObject(true, 0, new DERPrintableString(str_value));
		}
		else if (encoding.equalsIgnoreCase(OCTET_STRING))
		{
			derTaggedObject = new DERTaggedObject(true, 0, new DEROctetString(str_value.getBytes()));
		}
		return derTaggedObject;
	}
}

package com.dalvovia.adss.console.shared.km;

import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CountryLabelValueBean;
import com.dalvovia.adss.database.CertificateTemplate;
import com.dalvovia.adss.database.CvServiceCertificate;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.adss.database.ServiceKey;
import com.dalvovia.common.api.cv.certificate.ASC_CVCertificate;
import com.dalvovia.common.api.cv.certificate.ASC_CVCertificateManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import iaik.asn1.CON_SPEC;
import iaik.asn1.IA5String;
import iaik.asn1.OCTET_STRING;
import iaik.asn1.ObjectID;
import iaik.asn1.PrintableString;
import iaik.asn1.SEQUENCE;
import iaik.asn1.UTF8String;
import iaik.asn1.structures.AlgorithmID;
import iaik.asn1.structures.GeneralName;
import iaik.asn1.structures.Name;
import iaik.pkcs.pkcs10.CertificateRequest;
import iaik.utils.Util;
import iaik.x509.X509Certificate;
import iaik.x509.extensions.SubjectAltName;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import javax.servlet.http.HttpSession;

/**
 * Console action for service keys. It finds keys whose certificates are close to expiry, builds
 * certificate requests, and fills the key-manager form and session from a certificate's subject
 * and SAN.
 */
public class ASC_ManageKeyManagerAction extends ASC_CommonAction implements ValidationErrorAware
{
	private String m_strCriteriaQuery = null;
	
	/**
	 * Paging queries start as "" rather than null, so callers can append to them directly.
	 */
	private String m_strPagingQuery = "";
	
	private String m_strCertPagingQuery = "";
	
	private Properties m_propQueryParameters = new Properties();
	
	private ASC_ManageKeyManagerForm m_objManageKeyManagerForm = null;
	
	
//  ===== to check certs going to be expired =====
    private List<ServiceKey> checkCertsGoingToExpire(List<ServiceKey> a_listCerts) throws Exception 
    {
    	
  	  	Calendar obj_calendar = Calendar.getInstance();
  	    obj_calendar.setTime(new Date());
  	    ASC_CVCertificateManager obj_cvCertManager = ASC_CVCertificateManager.getInstance();
  	    Properties obj_consoleProps = ASC_AdvancedSettings.get("console");
  	    // The alert date is today plus ALERT_CERTIFICATE_VALIDITY_THRESHOLD days. parseInt throws
  	    // if that console setting is missing or not a number. Example: with 30, a certificate that
  	    // expires 20 days from now passes the first check and fails the second one.
  	    obj_calendar.add(Calendar.DATE, Integer.parseInt(obj_consoleProps.getProperty("ALERT_CERTIFICATE_VALIDITY_THRESHOLD")));
      
      List<ServiceKey> list_goingToexpireCertsUser = new ArrayList<>();
      
      for(ServiceKey obj_serviceKey : a_listCerts)
      {
    	  Set obj_setServiceCerts = obj_serviceKey.getServiceCertificates();
    	  
    	  for(Object object_cert : obj_setServiceCerts)
          {
    		  ServiceCertificate obj_serviceCert = (ServiceCertificate)object_cert;
    		  
    		  if(obj_serviceCert.getCertificate() == null)
    			  continue;
    		  
    		  X509Certificate obj_x509Certificate = ASC_Util.decodeCertificate(obj_serviceCert.getCertificate());
		        try
		        {
		        	// A certificate that is already expired, or not yet valid, throws here and is
		        	// skipped by the outer catch. Only certificates that are valid now can mark
		        	// the key as close to expiry.
		        	obj_x509Certificate.checkValidity();
		        	 /* is going to be expired when the Certificate Alert */
		        	try
			        {
				        obj_x509Certificate.checkValidity(obj_calendar.getTime());
			        }
			        catch(Exception exp)
			        {
			        	// The break stops scanning this key's X.509 certificates once one of them
			        	// is close to expiry. The CV certificates below are still checked.
			        	list_goingToexpireCertsUser.add(obj_serviceKey);
			        	break;
			        }
		        }
		        catch(Exception exp)
		        {
		        	/* this certificate is not valid now */
		        	continue;
		        }
    	  }
    	  
          Set obj_setCVServiceCerts = obj_serviceKey.getCvServiceCertificates();
          
          for(Object object_cert : obj_setCVServiceCerts)
          {
        	  CvServiceCertificate obj_cvServiceCert = (CvServiceCertificate)object_cert;
        	  
        	  if(obj_cvServiceCert.getCertificate() == null)
              {
                  continue;
              }
        	  
        	  // CV certificates follow the same two-step rule as the X.509 certificates above:
        	  // valid now, not valid at the alert date.
        	  ASC_CVCertificate obj_cvCertificate = obj_cvCertManager.parseCertificate(obj_cvServiceCert.getCertificate());
              
              try 
              {
                  /* check certificate validity */
            	  obj_cvCertificate.checkValidity();
            	  /* check certificate is going to be expired when the Certificate Alert */
                  try
                  {
                	  obj_cvCertificate.checkValidity(obj_calendar.getTime());
                  }
                  catch(Exception exp)
                  {
                	list_goingToexpireCertsUser.add(obj_serviceKey);
                	break;
                  }
              }
              catch(Exception exp)
              {
                  /* this certificate is not valid now */
                  continue;
              }
          }
      }
     
      
      return list_goingToexpireCertsUser;
    }

    /**
     * Maps template id to template name. If an id repeats, the later template overwrites the
     * earlier one.
     */
    private Map<String, String> buildKeyValueMap(List<CertificateTemplate> a_listCertTemplate){
        Map<String, String> map_certificateTemplate = new HashMap<String, String>();
        for(CertificateTemplate obj_certificateTemplate : a_listCertTemplate){
            map_certificateTemplate.put(obj_certificateTemplate.getId(), obj_certificateTemplate.getName());
        }
        return map_certificateTemplate;
    }

    /**
     * Returns the list entry's own value for a case-insensitive match, so its case comes from the
     * list. Returns "" when nothing matches. If several match, the last one wins.
     */
    private String buildCountryValueBean(List<ASC_CountryLabelValueBean> a_listCountries, String a_strCountryCode){
        String str_countryName = "";
        for(ASC_CountryLabelValueBean obj_country : a_listCountries){
            if(obj_country.getValue().equalsIgnoreCase(a_strCountryCode)){
                str_countryName = obj_country.getValue();
            }
        }
        return str_countryName;
    }

    /**
     * Returns the map value that matches the given text case-insensitively, or "" when nothing
     * matches.
     */
    private String buildCertTemplate(Map<String, String> a_mapTemplates, String a_strTemplateId){
        String str_templateId = "";
        for (Map.Entry<String, String> entry : a_mapTemplates.entrySet()) {
            if(entry.getValue().equalsIgnoreCase(a_strTemplateId)){
                str_templateId = entry.getValue();
            }
        }
        return str_templateId;
    }

    /**
     * Returns every value of the field whose name matches case-insensitively, in subject order.
     * The result is empty when the field is absent.
     */
    private List<String> getSubjectNameFields(String[] a_arrSubjectName, String a_strFieldName){

        List<String> list_value = new ArrayList<>();
        int i = -1;
        for (String str_subjectName : a_arrSubjectName) {
            i++;
            String[] arr_field = str_subjectName.split("=");
            if (arr_field[0].equalsIgnoreCase(a_strFieldName)) {
                if (i + 1 < a_arrSubjectName.length) {
                    // A part with no "=" is a value that was split at a comma inside it, so it is
                    // joined back onto this value. Example: ["CN=Smith", "John", "O=Acme"] with
                    // "CN" gives ["Smith,John"]. Only the one part that follows is joined back.
                    if (!a_arrSubjectName[i + 1].contains("="))
                        list_value.add(arr_field[1] + "," + a_arrSubjectName[i + 1]);
                    else
                        list_value.add(arr_field[1]);
                } else
                    list_value.add(arr_field[1]);

            }
        }
        return list_value;
    }

    /**
     * Returns the first match only, or "" when the field is absent.
     */
    private String getSubjectCountryField(String[] a_arrSubjectName, String a_strFieldName){
        String str_value = "";
        for (String str_subjectName : a_arrSubjectName) {
            String[] arr_field = str_subjectName.split("=");
            if (arr_field[0].equalsIgnoreCase(a_strFieldName)) {
                str_value = arr_field[1];
                return str_value;
            }
        }
        return str_value;
    }
	
	/**
	 * Unknown or null names fall back to SHA-256. The compare is case-insensitive.
	 */
	private AlgorithmID getRsaSignatureAlgorithm(String a_strSignatureAlgorithm)
    {
        if ("SHA1".equalsIgnoreCase(a_strSignatureAlgorithm))
            return AlgorithmID.sha1WithRSAEncryption;
        else if ("SHA224".equalsIgnoreCase(a_strSignatureAlgorithm))
            return AlgorithmID.sha224WithRSAEncryption;
        else if ("SHA384".equalsIgnoreCase(a_strSignatureAlgorithm))
            return AlgorithmID.sha384WithRSAEncryption;
        else if ("SHA512".equalsIgnoreCase(a_strSignatureAlgorithm))
            return AlgorithmID.sha512WithRSAEncryption;
        else return AlgorithmID.sha256WithRSAEncryption;
    }

    /**
     * Unknown or null names fall back to ECDSA with SHA-256, the same as the RSA mapping above.
     */
    private AlgorithmID getEcdsaSignatureAlgorithm(String a_strSignatureAlgorithm)
    {
        if ("SHA1".equalsIgnoreCase(a_strSignatureAlgorithm))
            return AlgorithmID.ecdsa_With_SHA1;
        else if ("SHA224".equalsIgnoreCase(a_strSignatureAlgorithm))
            return AlgorithmID.ecdsa_With_SHA224;
        else if ("SHA384".equalsIgnoreCase(a_strSignatureAlgorithm))
            return AlgorithmID.ecdsa_With_SHA384;
        else if ("SHA512".equalsIgnoreCase(a_strSignatureAlgorithm))
            return AlgorithmID.ecdsa_With_SHA512;
        else return AlgorithmID.ecdsa_With_SHA256;
    }
	
	public String getCriteriaQuery() 
	{
		return m_strCriteriaQuery;
	}

	public void setCriteriaQuery(String a_strCriteriaQuery) 
	{
		this.m_strCriteriaQuery = a_strCriteriaQuery;
	}
	
	
	public String getPagingQuery() 
	{
		return m_strPagingQuery;
	}

	public void setPagingQuery(String a_strPagingQuery) 
	{
		this.m_strPagingQuery = a_strPagingQuery;
	}
	
	
	public String getCertificatePagingQuery() 
	{
		return m_strCertPagingQuery;
	}

	public void setCertificatePagingQuery(String a_strCertPagingQuery) 
	{
		this.m_strCertPagingQuery = a_strCertPagingQuery;
	}
	
	
	public Properties getPropQueryParameters() 
	{
		return m_propQueryParameters;
	}

	public void setPropQueryParameters(Properties a_propQueryParameters) 
	{
		this.m_propQueryParameters = a_propQueryParameters;
	}

	/**
	 * Builds the request from the key pair of the new key and stores it in the form, Base64
	 * encoded by ASC_Util. The form is reset to an active status, no crypto profile and no import
	 * to the device. m_objManageKeyManagerForm must already be set.
	 */
	private void createCertificateRequest(ServiceKey a_newServiceKey, ServiceKey a_oldServiceKey, boolean a_bIsLinkCertificate) throws Exception {
        /* create certificate request from the key pair of the new service key */
        PublicKey obj_publicKey = ASC_KeyStoreManager.getPublicKeyImpl(a_newServiceKey.getId(), a_newServiceKey.getAlgorithm());
        PrivateKey obj_privateKey = null;
        obj_privateKey = ASC_KeyStoreManager.getPrivateKeyImpl(a_newServiceKey.getId());
        KeyPair obj_KeyPair = new KeyPair(obj_publicKey, obj_privateKey);
        CertificateRequest obj_certificateRequest = this.generateCertificateRequest(m_objManageKeyManagerForm, obj_KeyPair, a_newServiceKey.getAlgorithm());

        /* set certificate request */
        String str_request = ASC_Util.encode(obj_certificateRequest.toByteArray());
        this.m_objManageKeyManagerForm.setPkcsRequest(str_request);
        this.m_objManageKeyManagerForm.setCertificateStatus("ACTIVE");
        this.m_objManageKeyManagerForm.setCryptoProfileId((String)null);
        this.m_objManageKeyManagerForm.setImportCertToDevice("FALSE");
    }

	/**
	 * Fills the form and session from the certificate's subject alternative names. A form flag is
	 * set only when its list is not empty. Otherwise the form keeps whatever it held before.
	 */
	private void setSubjectAltName(X509Certificate obj_x509Certificate, HttpSession obj_session) throws Exception{

        List<String> list_rfc822Name = new ArrayList<>();
        List<String> list_dnsName = new ArrayList<>();
        List<String> list_ipAddress = new ArrayList<>();
        List<String> list_directoryName = new ArrayList<>();

        /* Fetch the SAN */
        if(obj_x509Certificate.getExtension(SubjectAltName.oid) != null) {
            // Each entry is a list of [Integer type, value]. Other name types are ignored in this
            // pass and read from the extension itself further down.
            for (List<?> list_subAltName : obj_x509Certificate.getSubjectAlternativeNames()) {
                int OID  = (Integer) list_subAltName.get(0);
                switch (OID) {
                    case GeneralName.rfc822Name:
                        list_rfc822Name.add((String) list_subAltName.get(1));
                        break;
                    case GeneralName.dNSName:
                        list_dnsName.add((String) list_subAltName.get(1));
                        break;
                    case GeneralName.iPAddress:
                        list_ipAddress.add((String) list_subAltName.get(1));
                        break;
                }
            }

            // These session lists are set even when they are empty. IP addresses go only to the
            // form. Nothing is set when the certificate has no SAN extension.
            obj_session.setAttribute("list_rfc822Name", list_rfc822Name);
            obj_session.setAttribute("list_dNSName", list_dnsName);

            if(!list_rfc822Name.isEmpty()) {
                this.m_objManageKeyManagerForm.setRfc822Name(true);
                this.m_objManageKeyManagerForm.setRfc822NameValues(list_rfc822Name.toArray(new String[list_rfc822Name.size()]));
            }

            if(!list_dnsName.isEmpty()) {
                this.m_objManageKeyManagerForm.setDnsName(true);
                this.m_objManageKeyManagerForm.setDnsNameValues(list_dnsName.toArray(new String[list_dnsName.size()]));
            }

            if(!list_ipAddress.isEmpty()) {
                this.m_objManageKeyManagerForm.setIpAddress(true);
                this.m_objManageKeyManagerForm.setIpAddressValues(list_ipAddress.toArray(new String[list_ipAddress.size()]));
            }


            /* Fetch the OtherName checkbox,Oid and UTF8string,IAString values and directory name values in the views, from SubjectAltName of the certificate */
            SubjectAltName obj_subjectAltName = (SubjectAltName)obj_x509Certificate.getExtension(SubjectAltName.oid);

            if(obj_subjectAltName != null) {
                Enumeration<GeneralName> obj_enGeneralNames = obj_subjectAltName.getGeneralNames().getNames();
                Object otherName = null;
                List<String> lst_subjectAltNameOtherNameOid = null;
                List<String> lst_subjectAltNameOtherNameValue = null;
                LinkedList<String> lst_subjectAltNameOtherNameEncodedValues= new LinkedList<String>();
                while (obj_enGeneralNames.hasMoreElements()) {
                    GeneralName obj_generalName = obj_enGeneralNames.nextElement();

                    /* If SAN, type is '0' - it means otherName,so fetch the otherName values from SAN */
                    if(obj_generalName.getType() == 0 ){

                        otherName = obj_generalName.getName();
                        SEQUENCE sq =(SEQUENCE) otherName;
                        Enumeration obj_en = sq.getComponents();
                        CON_SPEC obj_CONSPEC = null;
                        while(obj_en.hasMoreElements()) {

                            Object obj_ = obj_en.nextElement();

                            if (obj_ instanceof ObjectID) {
                                ObjectID objectID = (ObjectID)obj_;
                                if(lst_subjectAltNameOtherNameOid == null) {
                                    lst_subjectAltNameOtherNameOid = new ArrayList<>();
                                }
                                /* Fetch the OID value of otherName*/
                                lst_subjectAltNameOtherNameOid.add(objectID.getID());
                            }
                            else if (obj_ instanceof CON_SPEC ) {
                                obj_CONSPEC = (CON_SPEC)obj_;
                                }
                        }
                        Enumeration enum_CONSPEC = obj_CONSPEC.getComponents();

                        while(enum_CONSPEC.hasMoreElements()) {
                            Object obj_elem = enum_CONSPEC.nextElement();
                            // Each value first gets "UTF8String" as its encoding label. Only an
                            // IA5String value swaps it out. OCTET_STRING and PrintableString
                            // values keep the UTF8String label. This keeps one label for every
                            // value, in the same order.
                            lst_subjectAltNameOtherNameEncodedValues.add("UTF8String"); // add UTF8String type by default

                            if (obj_elem instanceof OCTET_STRING) {
                                OCTET_STRING oCTET_STRING = (OCTET_STRING) obj_elem;
                                if(lst_subjectAltNameOtherNameValue == null) {
                                    lst_subjectAltNameOtherNameValue = new ArrayList<>();
                                }
                                // The octet string is turned into text with ":" as the separator,
                                // not decoded as characters.
                                lst_subjectAltNameOtherNameValue.add(Util.toString(oCTET_STRING.getWholeValue(), ":"));

                            } else if (obj_elem instanceof IA5String) {
                                IA5String iA5String = (IA5String) obj_elem;
                                if(lst_subjectAltNameOtherNameValue == null) {
                                    lst_subjectAltNameOtherNameValue = new ArrayList<>();
                                }
                                /* Fetch the IA5String values of otherName in SAN*/
                                lst_subjectAltNameOtherNameValue.add((String)iA5String.getValue());

                                lst_subjectAltNameOtherNameEncodedValues.removeLast(); //remove UTF8String added by default
                                lst_subjectAltNameOtherNameEncodedValues.add("IA5String"); //encoding type

                            } else if (obj_elem instanceof PrintableString) {
                                PrintableString printableString = (PrintableString)obj_elem;
                                if(lst_subjectAltNameOtherNameValue == null) {
                                    lst_subjectAltNameOtherNameValue = new ArrayList<>();
                                }
                                /* Fetch the PrintableString values of otherName in SAN*/
                                lst_subjectAltNameOtherNameValue.add((String)printableString.getValue());

                            } else {
                                // Any value type not handled above is cast to UTF8String, so
                                // another ASN.1 type throws ClassCastException.
                                UTF8String obj_ = (UTF8String)obj_elem;
                                if(lst_subjectAltNameOtherNameValue == null) {
                                    lst_subjectAltNameOtherNameValue = new ArrayList<>();
                                }
                                /* Fetch the UTF8String values of otherName in SAN*/
                                lst_subjectAltNameOtherNameValue.add((String)obj_.getValue());
                            }
                        }
                        /* directoryName entries in SAN */
                    } else if(obj_generalName.getType() == 4 ) { //4 is for directory name

                        otherName = obj_generalName.getName();

                        if (otherName instanceof Name) {
                        	/* Fetch the directory name values in SAN */
                            list_directoryName.add(ASC_Util.composeIaikNameToAscDNs((Name) otherName));
                        }
                    }
                }
                // otherName fields are filled only when both OIDs and values were found.
                if (lst_subjectAltNameOtherNameOid != null && lst_subjectAltNameOtherNameValue != null && !lst_subjectAltNameOtherNameOid.isEmpty() && !lst_subjectAltNameOtherNameValue.isEmpty()) {
                    this.m_objManageKeyManagerForm.setOtherName(true);
                    this.m_objManageKeyManagerForm.setOtherNameOidValues(lst_subjectAltNameOtherNameOid.toArray(new String[lst_subjectAltNameOtherNameOid.size()]));
                    this.m_objManageKeyManagerForm.setOtherNameValues(lst_subjectAltNameOtherNameValue.toArray(new String[lst_subjectAltNameOtherNameValue.size()]));
                    // The OID, value and encoding arrays are matched by index. Each array is
                    // filled in the order the entries appear in the extension.
                    this.m_objManageKeyManagerForm.setOtherNameEncodeValues(lst_subjectAltNameOtherNameEncodedValues.toArray(new String[lst_subjectAltNameOtherNameEncodedValues.size()]));
                }

                if(!list_directoryName.isEmpty()) {
                    this.m_objManageKeyManagerForm.setDirectoryName(true);
                    this.m_objManageKeyManagerForm.setDirectoryNameValues(list_directoryName.toArray(new String[list_directoryName.size()]));
                }
            }
        }
    }

    /**
     * Reads the subject as an array of "name=value" parts. It sets both the form fields and the
     * session lists that the view reads.
     */
    private void setSubjectDN(String[] str_arrCertSubject) throws Exception{
        HttpSession obj_session = this.request.getSession();

        // businessCategory is looked up by its OID first. The attribute name is used only if the
        // OID finds nothing.
        List<String> str_businessCateogry = getSubjectNameFields(str_arrCertSubject, "2.5.4.15");

        if (str_businessCateogry.isEmpty()) {
            str_businessCateogry = getSubjectNameFields(str_arrCertSubject, "businessCategory");
        }

        List<ASC_CountryLabelValueBean> list_countries = getCountriesList();

        if (obj_session.getAttribute("list_countries") != null) {
            obj_session.removeAttribute("list_countries");
        }

        // The country list is put in the session again on every call, so the view always has it.
        obj_session.setAttribute("list_countries", list_countries);

        // Country is single-valued: the first C in the subject, kept only if it matches a country
        // in the list. Otherwise it is "". Example: "C=gb" with "GB" in the list gives "GB".
        this.m_objManageKeyManagerForm.setCountry(buildCountryValueBean(list_countries, getSubjectCountryField(str_arrCertSubject, "C")));
        // All C values are joined with "!!". The other fields are joined with "," below.
        this.m_objManageKeyManagerForm.setCountries(String.join("!!", getSubjectNameFields(str_arrCertSubject, "C")));
        this.m_objManageKeyManagerForm.setCommonName(String.join(",", getSubjectNameFields(str_arrCertSubject, "CN")));
        this.m_objManageKeyManagerForm.setGivenName(String.join(",", getSubjectNameFields(str_arrCertSubject, "givenName")));
        this.m_objManageKeyManagerForm.setSurname(String.join(",", getSubjectNameFields(str_arrCertSubject, "SN")));
        this.m_objManageKeyManagerForm.setTitle(String.join(",", getSubjectNameFields(str_arrCertSubject, "T")));
        this.m_objManageKeyManagerForm.setOrganizationIdentifier(String.join(",", getSubjectNameFields(str_arrCertSubject, "2.5.4.97")));
        this.m_objManageKeyManagerForm.setOrganizationUnit(String.join(",", getSubjectNameFields(str_arrCertSubject, "OU")));
        this.m_objManageKeyManagerForm.setOrganization(String.join(",", getSubjectNameFields(str_arrCertSubject, "O")));
        this.m_objManageKeyManagerForm.setEmail(String.join(",", getSubjectNameFields(str_arrCertSubject, "EMAIL")));
        this.m_objManageKeyManagerForm.setLocality(String.join(",", getSubjectNameFields(str_arrCertSubject, "L")));
        this.m_objManageKeyManagerForm.setStreet(String.join(",", getSubjectNameFields(str_arrCertSubject, "STREET")));
        this.m_objManageKeyManagerForm.setPostalCode(String.join(",", getSubjectNameFields(str_arrCertSubject, "postalCode")));
        this.m_objManageKeyManagerForm.setState(String.join(",", getSubjectNameFields(str_arrCertSubject, "ST")));
        this.m_objManageKeyManagerForm.setSerialNumber(String.join(",", getSubjectNameFields(str_arrCertSubject, "serialNumber")));
        this.m_objManageKeyManagerForm.setBusinessCatagory(String.join(",", str_businessCateogry));

        // The session gets the value lists as they are. The form gets them joined into one string.
        obj_session.setAttribute("certCommonName", getSubjectNameFields(str_arrCertSubject, "CN"));
        obj_session.setAttribute("certGivenName", getSubjectNameFields(str_arrCertSubject, "givenName"));
        obj_session.setAttribute("certSurName", getSubjectNameFields(str_arrCertSubject, "SN"));
        obj_session.setAttribute("certTitle", getSubjectNameFields(str_arrCertSubject, "T"));
        obj_session.setAttribute("certOrganizationIdentifier", getSubjectNameFields(str_arrCertSubject, "2.5.4.97"));
        obj_session.setAttribute("certOrganizationUnit", getSubjectNameFields(str_arrCertSubject, "OU"));
        obj_session.setAttribute("certOrganization", getSubjectNameFields(str_arrCertSubject, "O"));
        obj_session.setAttribute("certEmail", getSubjectNameFields(str_arrCertSubject, "EMAIL"));
        obj_session.setAttribute("certLocality", getSubjectNameFields(str_arrCertSubject, "L"));
        obj_session.setAttribute("certStreet", getSubjectNameFields(str_arrCertSubject, "STREET"));
        obj_session.setAttribute("certPostalCode", getSubjectNameFields(str_arrCertSubject, "postalCode"));
        obj_session.setAttribute("certState", getSubjectNameFields(str_arrCertSubject, "ST"));
        obj_session.setAttribute("certSerialNumber", getSubjectNameFields(str_arrCertSubject, "serialNumber"));
        obj_session.setAttribute("certBusinessCategory", str_businessCateogry);
    }
}

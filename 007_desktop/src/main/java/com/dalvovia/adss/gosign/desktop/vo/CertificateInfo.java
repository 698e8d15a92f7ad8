/*
 * Reads an X.509 certificate at construction and copies the subject and issuer distinguished-name
 * attributes (common name, country, locality, state, email, organization, organizational unit) and
 * the hex serial number into string fields that the getters return. Other methods parse extensions
 * on demand from the stored certificate: the first certificate policy OID, the QC statement IDs,
 * and subject alternative otherName or rfc822Name entries matched against a list the caller
 * supplies. Parsing errors during construction are printed, not thrown. Fields not filled before
 * the error stay null.
 */
package com.dalvovia.adss.gosign.desktop.vo;

import com.dalvovia.adss.gosign.desktop.util.ASC_CertUtil;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.AccessController;
import java.security.PrivilegedExceptionAction;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DERIA5String;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.DLSequence;
import org.bouncycastle.asn1.DLTaggedObject;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.TBSCertificateStructure;
import org.bouncycastle.asn1.x509.X509CertificateStructure;
import org.bouncycastle.asn1.x509.X509Extension;
import org.bouncycastle.asn1.x509.X509Extensions;
import org.bouncycastle.asn1.x509.qualified.QCStatement;
import org.bouncycastle.jce.PrincipalUtil;
import org.bouncycastle.jce.X509Principal;
import org.bouncycastle.x509.extension.X509ExtensionUtil;


public class CertificateInfo {
	/**
	 * Set by the constructor or setAlias and copied into every name VO built by the two
	 * subject-alternative-name lookups.
	 */
	private String m_strAlias = null;
	/**
	 * The certificate as passed in. Getters and extension methods read this one, while the DN
	 * fields come from the re-decoded copy in m_objX509Certificate.
	 */
	private X509Certificate m_cert;

	private String m_strSignerCN = null;
	private String m_strSignerCountry = null;
	private String m_strSignerLocation = null;
	private String m_strSignerState = null;
	private String m_strSignerEmail = null;
	private String m_strSignerOrganization = null;
	private String m_strSignerOrgUnit = null;

	// Serial number of the certificate, in upper-case hex
	private String m_strSignerSerialNumber = null;
	/**
	 * getCertificateDetails does not fill either house identifier field, so they hold only what
	 * the setters store.
	 */
	private String m_strSignerHouseIdentifier = null;

	private String m_strIssuerCN = null;
	private String m_strIssuerCountry = null;
	private String m_strIssuerLocation = null;
	private String m_strIssuerState = null;
	private String m_strIssuerEmail = null;
	private String m_strIssuerHouseIdentifier = null;
	private String m_strIssuerOrganization = null;
	private String m_strIssuerOrgUnit = null;
	
	/**
	 * Null until getOtherNameContains finds a match or setOtherNameVO is called.
	 * getRFC822NameContains never writes it.
	 */
	private ASC_OtherNameVO m_objOtherNameVO = null;
	
	protected final ASC_LogManager m_objLogManager = new ASC_LogManager(getClass());
	
    /**
     * Search modes for getOtherNameContains: OTHER_NAME compares each otherName's OID against the
     * filter, and OTHER_NAME_VALUE compares its decoded value.
     */
    public static final String OTHER_NAME               		= "OTHER_NAME";
    public static final String OTHER_NAME_VALUE          		= "OTHER_NAME_VALUE";
    /**
     * Search modes for getRFC822NameContains: RFC822_NAME returns the first email name without
     * filtering, and RFC822_NAME_VALUE requires the value to be in the filter.
     */
    public static final String RFC822_NAME              		= "RFC822_NAME";
    public static final String RFC822_NAME_VALUE         		= "RFC822_NAME_VALUE";
	
	/**
	 * Built by ASC_CertUtil.getX509Certificate from the encoded bytes of m_cert. It is read only
	 * inside getCertificateDetails.
	 */
	private X509Certificate m_objX509Certificate = null;
	
	/**
	 * Reads the subject and issuer details of the given certificate.
	 * @param a_strAlias
	 * @param a_cert
	 */
	public CertificateInfo(final String a_strAlias, X509Certificate a_cert) {
		m_strAlias = a_strAlias;
		m_cert = a_cert;

		// Runs after both fields are assigned because it reads m_cert. A null certificate throws
		// inside its try, so construction still succeeds and all DN fields stay null.
		getCertificateDetails();
	}

	public String getSignerHouseIdentifier() {
		return m_strSignerHouseIdentifier;
	}

	public void setSignerHouseIdentifier(String a_strSignerHouseIdentifier) {
		this.m_strSignerHouseIdentifier = a_strSignerHouseIdentifier;
	}

	public String getIssuerHouseIdentifier() {
		return m_strIssuerHouseIdentifier;
	}

	public void setIssuerHouseIdentifier(String a_strIssuerHouseIdentifier) {
		this.m_strIssuerHouseIdentifier = a_strIssuerHouseIdentifier;
	}

	public void setAlias(String a_strAlias) {
        m_strAlias = a_strAlias;
    }
    
    public String getAlias() {
        return m_strAlias;
    }

	public String getSignerOrganization() {
		return m_strSignerOrganization;
	}

	public String getIssuerOrganization() {
		return m_strIssuerOrganization;
	}

	public String getIssuerOrganizationalUnit() {
		return m_strIssuerOrgUnit;
	}

	public String getSignerOrganizationalUnit() {
		return m_strSignerOrgUnit;
	}

	public String getSignerCommonName() {
		return m_strSignerCN;
	}

	public String getSignerCountry() {
		return m_strSignerCountry;
	}

	public String getSignerLocation() {
		return m_strSignerLocation;
	}

	public String getSignerState() {
		return m_strSignerState;
	}

	public String getSignerEmail() {
		return m_strSignerEmail;
	}

	public String getSignerSerialNumber() {
		return m_strSignerSerialNumber;
	}

	public String getIssuerCommonName() {
		return m_strIssuerCN;
	}

	public String getIssuerCountry() {
		return m_strIssuerCountry;
	}

	public String getIssuerLocation() {
		return m_strIssuerLocation;
	}

	public String getIssuerState() {
		return m_strIssuerState;
	}

	public String getIssuerEmail() {
		return m_strIssuerEmail;
	}

    public ASC_OtherNameVO getOtherNameVO() {
        return m_objOtherNameVO;
    }
    public void setOtherNameVO(ASC_OtherNameVO a_objOtherNameVO) {
        m_objOtherNameVO = a_objOtherNameVO;
    }

    /**
     * Fills the subject and issuer fields from the certificate's distinguished names.
     */
    private void getCertificateDetails() {
    	boolean b_status = true;
    	try {
    		// If getEncoded or the re-decode throws, the outer catch prints the error and no field
    		// is set.
    		m_objX509Certificate = ASC_CertUtil.getX509Certificate(m_cert.getEncoded());
    		
			// The action's inner catch returns false instead of throwing. So only failures before
			// the action, or from doPrivileged itself, reach the outer catch.
			b_status = (Boolean) AccessController.doPrivileged(new PrivilegedExceptionAction() 
			{
				@Override
				@SuppressWarnings("deprecation")
				public Object run() throws Exception {
					try 
					{
			        	X509Principal subjectX509Principal = PrincipalUtil.getSubjectX509Principal(m_objX509Certificate);

			        	// getValues returns every value of the attribute in DN order. Only index 0
			        	// is kept, so a DN with two OU values yields just the first, and an absent
			        	// attribute leaves the field null.
			        	Vector v_signer = subjectX509Principal.getValues(BCStyle.CN);
			        	if (v_signer != null && !v_signer.isEmpty())
			        		m_strSignerCN = v_signer.get(0).toString();
			        	// Removes a leftover "CN =" or "CN=" prefix and trims, so "CN=Alice "
			        	// becomes "Alice". Only one form is stripped, checked in that order.
			        	if (m_strSignerCN != null) {
			        		if (m_strSignerCN.contains("CN =")) {
			        			m_strSignerCN = m_strSignerCN.replaceAll("CN =", "");
			        		} else if (m_strSignerCN.contains("CN=")) {
			        			m_strSignerCN = m_strSignerCN.replaceAll("CN=", "");
			        		}

			        		m_strSignerCN = m_strSignerCN.trim();
			        	}
			        	
			        	v_signer = subjectX509Principal.getValues(BCStyle.C);
			        	if (v_signer != null && !v_signer.isEmpty())
			        		m_strSignerCountry = v_signer.get(0).toString();
			        	
			        	v_signer = subjectX509Principal.getValues(BCStyle.L);
			        	if (v_signer != null && !v_signer.isEmpty())
			        		m_strSignerLocation = v_signer.get(0).toString();
			        	
			        	v_signer = subjectX509Principal.getValues(BCStyle.ST);
			        	if (v_signer != null && !v_signer.isEmpty())
			        		m_strSignerState = v_signer.get(0).toString();
			        	
			        	// BCStyle.E is the emailAddress attribute inside the DN, not an email from
			        	// the subject alternative name extension.
			        	v_signer = subjectX509Principal.getValues(BCStyle.E);
			        	if (v_signer != null && !v_signer.isEmpty())
			        		m_strSignerEmail = v_signer.get(0).toString();
			        	
			        	v_signer = subjectX509Principal.getValues(BCStyle.O);
			        	if (v_signer != null && !v_signer.isEmpty())
			        		m_strSignerOrganization = v_signer.get(0).toString();
			        	
			        	v_signer = subjectX509Principal.getValues(BCStyle.OU);
			        	if (v_signer != null && !v_signer.isEmpty())
			        		m_strSignerOrgUnit = v_signer.get(0).toString();
			        	
			        	// The serial is written as upper-case hex with no leading zeros or
			        	// separators. For example, serial 255 gives "FF" and serial 4096 gives
			        	// "1000".
			        	m_strSignerSerialNumber = m_objX509Certificate.getSerialNumber().toString(16).toUpperCase();

			        	
			        	// The variable is reused and now holds the issuer principal, so the same
			        	// first-value extraction below fills the issuer fields.
			        	subjectX509Principal = PrincipalUtil.getIssuerX509Principal(m_objX509Certificate);
			        	
			        	Vector v_issuer = subjectX509Principal.getValues(BCStyle.CN);
			        	if (v_issuer != null && !v_issuer.isEmpty())
			        		m_strIssuerCN = v_issuer.get(0).toString();
			        	// Same prefix stripping as for the signer CN. For example, an issuer value
			        	// "CN = Root CA" becomes "Root CA".
			        	if (m_strIssuerCN != null) {
			        		if (m_strIssuerCN.contains("CN =")) {
			        			m_strIssuerCN = m_strIssuerCN.replaceAll("CN =", "");
			        		} else if (m_strIssuerCN.contains("CN=")) {
			        			m_strIssuerCN = m_strIssuerCN.replaceAll("CN=", "");
			        		}

			        		m_strIssuerCN = m_strIssuerCN.trim();
			        	}
			        	
			        	v_issuer = subjectX509Principal.getValues(BCStyle.C);
			        	if (v_issuer != null && !v_issuer.isEmpty())
			        		m_strIssuerCountry = v_issuer.get(0).toString();
			        	
			        	v_issuer = subjectX509Principal.getValues(BCStyle.L);
			        	if (v_issuer != null && !v_issuer.isEmpty())
			        		m_strIssuerLocation = v_issuer.get(0).toString();
			        	
			        	v_issuer = subjectX509Principal.getValues(BCStyle.ST);
			        	if (v_issuer != null && !v_issuer.isEmpty())
			        		m_strIssuerState = v_issuer.get(0).toString();
			        	
			        	v_issuer = subjectX509Principal.getValues(BCStyle.E);
			        	if (v_issuer != null && !v_issuer.isEmpty())
			        		m_strIssuerEmail = v_issuer.get(0).toString();
			        	
			        	v_issuer = subjectX509Principal.getValues(BCStyle.O);
			        	if (v_issuer != null && !v_issuer.isEmpty())
			        		m_strIssuerOrganization = v_issuer.get(0).toString();
			        	
			        	v_issuer = subjectX509Principal.getValues(BCStyle.OU);
			        	if (v_issuer != null && !v_issuer.isEmpty())
			        		m_strIssuerOrgUnit = v_issuer.get(0).toString();
					} 
					catch (Exception e)
					{
						// A failure stops the remaining extraction. Fields assigned before the
						// failing attribute keep their values, so a partly filled object is
						// possible.
						e.printStackTrace();
						return false;
					}
		        	return true;
				}
			});
		} 
		catch (Exception e) 
		{
			// Reached for failures outside the action. Getters then return null for every field
			// not yet set.
			e.printStackTrace();
		}
    }

    private String getEmail(List a_listRDNs) {
        for ( int i = 0; i < a_listRDNs.size(); i++ ) {
            Object obj_RDN = a_listRDNs.get(i);
            if (obj_RDN.toString().contains("EmailAddress".toUpperCase())) {
                String [] arr_tmpEmail = obj_RDN.toString().split("=");
                if (arr_tmpEmail.length > 1) {
                    return arr_tmpEmail[1];
                }
                else {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first policy identifier of the certificate policies extension.
     * @return
     * @throws Exception
     */
     public String getCertificatePolicy() throws Exception {   
      DLSequence          obj_certPoliDLSeq   = null;
      DERSequence         obj_certPoliDerSeq  = null;

      // Re-parses the full encoded certificate into the TBS structure so its extension block can
      // be read directly.
      ASN1InputStream ins = new ASN1InputStream(m_cert.getEncoded());
        ASN1Sequence _seq = (ASN1Sequence) ins.readObject();
 
        X509CertificateStructure certStructure = new X509CertificateStructure(_seq);
 
        // Extract TBS Certificate
        TBSCertificateStructure tbsCert = certStructure.getTBSCertificate();

        X509Extensions exts = tbsCert.getExtensions();
        // A certificate without any extensions has a null extension block, which gives the same
        // null result as a missing policies extension.
        X509Extension ex = (exts == null) ? null : exts.getExtension(X509Extensions.CertificatePolicies);
        if(ex==null){
            System.out.println("Certificate policy extension not found");
            return null;
        }
        

        // ex.getValue() is the OCTET STRING wrapping the extension. Its DER encoding is passed to
        // fromExtensionValue, which unwraps it to the CertificatePolicies SEQUENCE of
        // PolicyInformation entries.
        ASN1Sequence obj_certPolMainSeq = (ASN1Sequence) fromExtensionValue(ex.getValue().getEncoded());
        Enumeration obj_enum            = obj_certPolMainSeq.getObjects();

        // Each PolicyInformation is a sequence whose element 0 is the policy OID, so the first DL
        // or DER sequence decides the result. For example, policies [1.2.3, 4.5.6] return "1.2.3".
        // Elements of other sequence classes are skipped.
        while (obj_enum.hasMoreElements()) {

            Object obj_certPoliSeq = obj_enum.nextElement();

            if(obj_certPoliSeq instanceof DLSequence) {
                obj_certPoliDLSeq   = (DLSequence)obj_certPoliSeq;
                return obj_certPoliDLSeq.getObjectAt(0).toString();
            }
            else if(obj_certPoliSeq instanceof DERSequence) {
                obj_certPoliDerSeq  = (DERSequence)obj_certPoliSeq;
                return obj_certPoliDerSeq.getObjectAt(0).toString();
            }
        }
        return null;
    }


    /**
     * Returns the QC statement identifiers as strings, or null if the extension is missing.
     * @throws Exception
     */
    public Collection getQcStatementIds() throws Exception {
        ArrayList ret = new ArrayList();

        // Returns the extension content with its OCTET STRING wrapper removed, or null when the
        // extension is absent. Callers can therefore tell "no extension" (null) apart from "no
        // IDs" (empty list).
        ASN1Primitive obj = this.getExtensionValue(m_cert, X509Extensions.QCStatements.getId());
        if (obj == null) {
            return null;
        }
        ASN1Sequence seq = (ASN1Sequence)obj;
        for (int i = 0; i < seq.size(); i++) {
            // Each element is parsed as a QCStatement. IDs are added in encoding order as dotted
            // strings, and a malformed element throws out of the method.
            QCStatement qc = QCStatement.getInstance(seq.getObjectAt(i));
            ASN1ObjectIdentifier oid = qc.getStatementId();
            if (oid != null) {
                ret.add(oid.getId());
            }
        }

        return ret;
    }
    
    public boolean[] getKeyUsages()
    {
    	// Per the JDK contract this is null when the certificate has no key usage extension.
    	// Otherwise entry i is true when key usage bit i is set.
    	boolean [] b_keyUsages = m_cert.getKeyUsage();

		return b_keyUsages;
    }
    
    
    public String getSignatureAlgorithmID()
    {
    	// Returns the dotted OID of the signature algorithm, not its display name.
    	return m_cert.getSigAlgOID();
    }

    
    public X509Certificate getCertificate()
    {
    	return m_cert;
    }
    
    /**
     * Unwraps the octet string of an encoded extension value.
     * @param a_extensionValue
     * @return
     * @throws IOException
     */
    private ASN1Encodable fromExtensionValue(byte[] a_extensionValue)
    throws IOException
	{
		// The first read yields the outer OCTET STRING, and the second parses its octets. Only the
		// first object inside is returned.
		ASN1InputStream asn1inputstream = new ASN1InputStream(a_extensionValue);
		asn1inputstream = new ASN1InputStream(((ASN1OctetString)asn1inputstream.readObject()).getOctets());
		return asn1inputstream.readObject();
	}
    
    
    public List getExtendedKeyUsages() throws Exception {

    	// Per the JDK contract this is null when the extension is absent, and otherwise a list of
    	// dotted OID strings. A badly encoded extension throws.
    	return m_cert.getExtendedKeyUsage();
    }
    
    /**
     * Returns null for a null certificate or an absent extension. Otherwise it strips the OCTET
     * STRING that getExtensionValue wraps around the extension content and returns the inner
     * object.
     */
    private ASN1Primitive getExtensionValue(X509Certificate cert, String oid) throws IOException {
        if (cert == null) {
            return null;
        }

        byte[] bytes = cert.getExtensionValue(oid);
        if (bytes == null) {
            return null;
        }

        ASN1InputStream aIn = new ASN1InputStream(new ByteArrayInputStream(bytes));
        ASN1OctetString octs = (ASN1OctetString) aIn.readObject();

        aIn = new ASN1InputStream(new ByteArrayInputStream(octs.getOctets()));
        return aIn.readObject();
    }
    
    /**
     * Returns the first subject alternative other name whose OID or value
     * (depending on the option) is in the given filter.
     * @param a_listOtherNameFilter
     * @param a_strOptionToSearch
     * @return
     * @throws Exception
     */
    public ASC_OtherNameVO getOtherNameContains(final ArrayList a_listOtherNameFilter, String a_strOptionToSearch) throws Exception
    {
    	ASC_OtherNameVO obj_otherNameVO						= null;

    	  // No subject alternative name extension means no candidates, so the method returns null
    	  // before parsing.
    	  byte[] extVal = m_cert.getExtensionValue(X509Extensions.SubjectAlternativeName.getId());
          if(extVal==null)
            return null;
          GeneralNames gn = GeneralNames.getInstance(X509ExtensionUtil.fromExtensionValue(extVal));
          GeneralName[] names = gn.getNames();
          for (GeneralName name : names)
          {
              // Only otherName entries are examined, in encoding order. Email, DNS and other kinds
              // are skipped.
              if (name.getTagNo() == GeneralName.otherName)
              {
            	  // An otherName is a sequence of the type OID at index 0 and an explicitly tagged
            	  // value at index 1. DER and DL encodings of both parts are accepted.
            	  Object obj_bytes = name.getName();
            	  ASN1Sequence obj_otherNameSeq = null;
            	  
            	  if(obj_bytes instanceof DERSequence)
            	  {
            		  obj_otherNameSeq			= (DERSequence)name.getName();  
            	  }
            	  else if(obj_bytes instanceof DLSequence) {
            		  obj_otherNameSeq			= (DLSequence)name.getName();  
            	  }
            	  
            	  obj_otherNameVO = new ASC_OtherNameVO();
            	  
            	  obj_otherNameVO.setCertAlias(m_strAlias);
            	  obj_otherNameVO.setOid(obj_otherNameSeq.getObjectAt(0).toString());
            	  
            	  ASN1TaggedObject obj_ASN1TaggedObject = null;
            	  Object obj_DERTaggedObject = obj_otherNameSeq.getObjectAt(1);
            	  if(obj_DERTaggedObject instanceof DERTaggedObject)
            	  {
            		  obj_ASN1TaggedObject = (DERTaggedObject)obj_otherNameSeq.getObjectAt(1);  
            	  }
            	  else if(obj_DERTaggedObject instanceof DLTaggedObject)
            	  {
            		  obj_ASN1TaggedObject = (DLTaggedObject)obj_otherNameSeq.getObjectAt(1); 
            	  }
            	  
            	  // The value is read from IA5, Printable, Octet or UTF8 strings. Any other inner
            	  // type leaves the value null, so in OTHER_NAME_VALUE mode it matches only if the
            	  // filter holds null.
            	  if(obj_ASN1TaggedObject.getBaseObject() instanceof DERIA5String)
            	  {
            		  obj_otherNameVO.setValue(((DERIA5String)obj_ASN1TaggedObject.getBaseObject()).toString());	  
            	  }
            	  else if(obj_ASN1TaggedObject.getBaseObject() instanceof DERPrintableString)
            	  {
            		  obj_otherNameVO.setValue(((DERPrintableString)obj_ASN1TaggedObject.getBaseObject()).toString());  
            	  }
            	  else if(obj_ASN1TaggedObject.getBaseObject() instanceof DEROctetString)
            	  {
            		  obj_otherNameVO.setValue(((DEROctetString)obj_ASN1TaggedObject.getBaseObject()).toString());  
            	  }
            	  else if(obj_ASN1TaggedObject.getBaseObject() instanceof DERUTF8String)
            	  {
            		  obj_otherNameVO.setValue(((DERUTF8String)obj_ASN1TaggedObject.getBaseObject()).toString());  
            	  }

            	  if(a_strOptionToSearch.equals(OTHER_NAME))
            	  {
            		  if(a_listOtherNameFilter.contains(obj_otherNameVO.getOid()))
            		  {
            			  // Only a match is cached here. A search that finds nothing leaves the
            			  // previous cached value in place.
            			  m_objOtherNameVO = obj_otherNameVO;
            			  return obj_otherNameVO;
            		  }
            	  }
            	  else if(a_strOptionToSearch.equals(OTHER_NAME_VALUE))
            	  {
            		  if(a_listOtherNameFilter.contains(obj_otherNameVO.getValue()))
            		  {
            			  m_objOtherNameVO = obj_otherNameVO;
            			  return obj_otherNameVO;
            		  }
            	  }
              }
          }
         return null;
    }
    /**
     * Returns the first subject alternative RFC 822 name, or the first one
     * whose value is in the given filter (depending on the option).
     * @param a_listRFC822NameFilter
     * @param a_strOptionToSearch
     * @return
     * @throws Exception
     */
    public ASC_OtherNameVO getRFC822NameContains(final ArrayList a_listRFC822NameFilter, String a_strOptionToSearch) throws Exception
    {
    	DERTaggedObject derTaggedObj	= null;
		ASC_OtherNameVO obj_rfc822NameVO = null;
    	
  	  byte[] extVal = m_cert.getExtensionValue(X509Extensions.SubjectAlternativeName.getId());
        if(extVal==null)
            return null;
          GeneralNames gn = GeneralNames.getInstance(X509ExtensionUtil.fromExtensionValue(extVal));
          GeneralName[] names = gn.getNames();
          for (GeneralName name : names)
          {
              // Only rfc822Name entries are used. Their value is an IA5String inside the tag,
              // taken from the first matching entry in encoding order.
              if (name.getTagNo() == GeneralName.rfc822Name )
              {
                // get object from taggdobject
                derTaggedObj = (DERTaggedObject)name.toASN1Primitive();
                
                // instantiate ASC_OtherNameVO
                obj_rfc822NameVO = new ASC_OtherNameVO();
                obj_rfc822NameVO.setCertAlias(m_strAlias);
                obj_rfc822NameVO.setValue(((DERIA5String)derTaggedObj.getBaseObject()).toString());
                
            	// for the plain rfc822 option the first name is returned
            	// without checking the filter.
            	if(a_strOptionToSearch.equals(RFC822_NAME))
            	{
          			return obj_rfc822NameVO;
              	}
            	else if(a_strOptionToSearch.equals(RFC822_NAME_VALUE))
            	{
            		if(a_listRFC822NameFilter.contains(obj_rfc822NameVO.getValue()))
            		{
            			return obj_rfc822NameVO;
            		}
            	}
              }
          }
         // Returned when no email name exists, none is in the filter, or the option is neither
         // constant. Unlike the otherName lookup, nothing is cached here.
         return null;
    }
}

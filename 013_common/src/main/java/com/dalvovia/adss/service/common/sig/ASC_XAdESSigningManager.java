package com.dalvovia.adss.service.common.sig;

import com.dalvovia.adss.common.ASC_TransportFactory;
import com.dalvovia.adss.common.ASC_TrustManager;
import com.dalvovia.adss.common.status.ASC_StatusDetail;
import com.dalvovia.adss.common.status.ASC_StatusManager;
import com.dalvovia.adss.common.tsp.ASC_TimeStampDetail;
import com.dalvovia.adss.common.tsp.ASC_TimeStampManager;
import com.dalvovia.adss.common.tsp.ASC_TimeStampProcessorImpl;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.transporter.ASC_HttpTransporter;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.asn1.OCTET_STRING;
import iaik.utils.Util;
import iaik.x509.X509CRL;
import iaik.x509.X509Certificate;
import iaik.x509.extensions.CRLNumber;
import iaik.x509.ocsp.BasicOCSPResponse;
import iaik.x509.ocsp.OCSPResponse;
import iaik.xml.crypto.XSecProvider;
import iaik.xml.crypto.utils.KeySelectorImpl;
import iaik.xml.crypto.xades.AllDataObjectsTimeStamp;
import iaik.xml.crypto.xades.ArchiveTimeStamp;
import iaik.xml.crypto.xades.CRLRef;
import iaik.xml.crypto.xades.CertID;
import iaik.xml.crypto.xades.CertificateValues;
import iaik.xml.crypto.xades.ClaimedRole;
import iaik.xml.crypto.xades.CommitmentTypeIndication;
import iaik.xml.crypto.xades.CompleteCertificateRefs;
import iaik.xml.crypto.xades.CompleteRevocationRefs;
import iaik.xml.crypto.xades.DataObjectFormat;
import iaik.xml.crypto.xades.EncapsulatedCRLValue;
import iaik.xml.crypto.xades.EncapsulatedOCSPValue;
import iaik.xml.crypto.xades.EncapsulatedX509Certificate;
import iaik.xml.crypto.xades.OCSPRef;
import iaik.xml.crypto.xades.ObjectIdentifier;
import iaik.xml.crypto.xades.QualifyingProperties;
import iaik.xml.crypto.xades.QualifyingPropertiesFactory;
import iaik.xml.crypto.xades.RefsOnlyTimeStamp;
import iaik.xml.crypto.xades.RevocationValues;
import iaik.xml.crypto.xades.SPURI;
import iaik.xml.crypto.xades.SPUserNotice;
import iaik.xml.crypto.xades.SigAndRefsTimeStamp;
import iaik.xml.crypto.xades.SigPolicyQualifier;
import iaik.xml.crypto.xades.SignaturePolicyId;
import iaik.xml.crypto.xades.SignaturePolicyIdentifier;
import iaik.xml.crypto.xades.SignatureProductionPlace;
import iaik.xml.crypto.xades.SignatureTimeStamp;
import iaik.xml.crypto.xades.SignedDataObjectProperties;
import iaik.xml.crypto.xades.SignedProperties;
import iaik.xml.crypto.xades.SignedSignatureProperties;
import iaik.xml.crypto.xades.SignerRole;
import iaik.xml.crypto.xades.SigningCertificate;
import iaik.xml.crypto.xades.SigningTime;
import iaik.xml.crypto.xades.UnsignedProperties;
import iaik.xml.crypto.xades.UnsignedSignatureProperties;
import iaik.xml.crypto.xades.XAdESSignature;
import iaik.xml.crypto.xades.dom.DOMExtensionContext;
import iaik.xml.crypto.xades.impl.dom.properties.ClaimedRoleImpl;
import iaik.xml.crypto.xades.timestamp.TimeStampToken;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.Security;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.xml.crypto.Data;
import javax.xml.crypto.KeySelector;
import javax.xml.crypto.OctetStreamData;
import javax.xml.crypto.XMLStructure;
import javax.xml.crypto.dom.DOMStructure;
import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.SignatureMethod;
import javax.xml.crypto.dsig.SignedInfo;
import javax.xml.crypto.dsig.Transform;
import javax.xml.crypto.dsig.XMLObject;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfo;
import javax.xml.crypto.dsig.keyinfo.KeyInfoFactory;
import javax.xml.crypto.dsig.keyinfo.X509Data;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.crypto.dsig.spec.TransformParameterSpec;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;
import javax.xml.xpath.XPathVariableResolver;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ASC_XAdESSigningManager
{
	/**
	 * Digest names accepted by setDigestAlgorithm; getDigestAlgo turns them into XML digest URIs.
	 * RIPEMD128 has no branch there, so it ends on the SHA1 default, and getAlgorithmID is the
	 * only place that maps it.
	 */
	public static final String SHA1 = "SHA1";
	public static final String SHA224 = "SHA224";
	public static final String SHA256 = "SHA256";
	public static final String SHA384 = "SHA384";
	public static final String SHA512 = "SHA512";
	public static final String RIPEMD128 = "RIPEMD128";
	public static final String RIPEMD160 = "RIPEMD160";

	/**
	 * URI of the signed data reference: the caller's value in detached mode and "#Object-1" in
	 * enveloping mode. Enveloped signing uses "" instead. DataObjectFormat also points at it, with
	 * "" when it is null.
	 */
	private String m_strRefURI;
	/**
	 * "DETACHED", "ENVELOPING" or any other value. sign builds an enveloped reference for any
	 * other value, but only the exact text "ENVELOPED" makes it sign into the existing document.
	 * Stays null for the no-argument and Document-only constructors.
	 */
	private String m_strMode;
	/**
	 * Current document. getExtensions replaces it with the document passed to each upgrade step,
	 * and sign replaces it with a new document unless the mode is ENVELOPED, so getDocument always
	 * returns the latest result.
	 */
	private Document m_objDocument;
	private PrivateKey m_objPrvKey;
	/**
	 * Signer certificate first, each issuer after its subject. sign uses index 0 for
	 * SigningCertificate, collectRevRefAndValues checks element i against element i+1, and
	 * checkSignerCertificateTrusted overwrites it with the trusted chain it builds.
	 */
	private X509Certificate[] m_certChain;
	/**
	 * The XSecProvider instance created by addProviders. Every factory here is requested with this
	 * exact instance, so provider order in Security does not affect them.
	 */
	private Provider m_objProvider;
	private XMLSignatureFactory m_objXMLSignatureFactory;	
	private QualifyingPropertiesFactory m_objQualifyPropFactory;
	private KeyInfoFactory m_objKeyInfoFactory;
	private Reference m_objReference;
	private SignedInfo m_objSignedInfo;
	/**
	 * Signature read from the document or created by sign's factory. Each property getter casts it
	 * to XAdESSignature, so it must come from this provider's factory.
	 */
	private XMLSignature m_objSignature;
	/**
	 * Set only by the Document-only constructor. Both verify methods use it and would fail on a
	 * null if another constructor was used.
	 */
	private DOMValidateContext m_objValidateContext;
	/**
	 * Message of the latest failure, readable through getErrorReason. It starts as one space and
	 * is overwritten but never reset, so a success leaves an older message in place.
	 */
	private String m_strErrorReason = " ";
	private ASC_TimeStampManager m_objTimeStampManager;
	/**
	 * Name from the SHA1..RIPEMD160 constants. It picks every digest this class creates: the
	 * references, CertIDs, the policy hash, and the OCSP and CRL references.
	 */
	private String m_strDigestAlgo = SHA1;
	private String m_strSignaturePolicyOID;			
	private String m_strSignaturePolicyURI;
	private String m_strSignaturePolicyUserNotice;
	private boolean m_bSignaturePolicyEnabled = false;
	/**
	 * Timestamp authority ids handed to ASC_TimeStampProcessorImpl. When null, most steps use the
	 * processor's no-argument constructor instead.
	 */
	private String[] m_strArrTimeStampingAuthIds = null;
	private ASC_LogManager m_objLogManager = null;
	/**
	 * Cache filled by collectRevRefAndValues under the keys CompleteCertificateRefs,
	 * CompleteRevocationRefs, CertificateValues and RevocationValues.
	 * collectRevRefAndValuesFromTemp fills only the last two. addRevocationInformation gathers
	 * data again only when this is null or empty.
	 */
	private Hashtable m_objHtRevRefAndValues = null;
	/**
	 * When true, each upgrade step first checks whether the signature already carries the property
	 * it would add. If so it returns true without adding it, or it refuses a conflicting
	 * conversion.
	 */
	private boolean m_bAllowSignatureConversion = false;
	private String m_strCity;
	private String m_strCountryName;
	private String m_strStateOrProvince;
	private String m_strPostalCode;
	private String m_strSignerRole;
	private String m_strDcoumentFormat;
	/**
	 * Grace period in minutes. It is multiplied by 60 * 1000 in int arithmetic before widening to
	 * long, so values above 35791 wrap around. Zero turns the grace checks off.
	 */
	private int m_iSignatureGracePeriod;
	/**
	 * Set after sign succeeds. A signature made by this instance skips the grace period checks in
	 * the C and X-L steps.
	 */
	private boolean m_bProcessBesFlag;
	/**
	 * Set when addTimeStamp appends a token that passes its time check. The C step then measures
	 * the grace period from the signing time, and collectRevRefAndValues checks status at the
	 * current time rather than at the timestamp time.
	 */
	private boolean m_bConversionProcessFlag;
	/**
	 * Set once addCertificateAndRevocationReferences gets through its try block.
	 * addRevocationInformation then skips reading a signature timestamp as its grace period base.
	 */
	private boolean m_bConversionXadesFlag;
	private String m_strTempPath;
	/**
	 * Read from the "system" bundle. When on, reference URIs resolve against the temp folder, and
	 * certificates, OCSP responses and CRLs are written to that folder or read back from it by
	 * file name.
	 */
	private boolean m_bEtsiPlugTestInterOpMode;
	/**
	 * Time of the latest timestamp token seen or added. Each later timestamp step requires its new
	 * token to be strictly later than this value and then replaces it.
	 */
	private Date m_dtTimeStampTime;
	private boolean m_bSigningTime;
	private boolean m_bContentTimeStamp;
	private String m_strCommitmentTypeIndication;
	private String m_strRequiredSignatureType;
	
	/**
	 * Derives the temp folder from ADSS_INSTALLATION_DIR plus "/temp/". When the property is
	 * absent, string concatenation yields "null/temp/". Any exception is ignored, which leaves the
	 * path null and interop mode off.
	 */
	private void initTempPath()
	{
		try
		{
			Properties systemProps = ASC_Util.getResourceBundle("system", null);
			if (systemProps != null && systemProps.size() > 0)
			{
				m_strTempPath = systemProps.getProperty("ADSS_INSTALLATION_DIR")+"/temp/";
				String strPlugTestInterOpMode = systemProps.getProperty("ETSI_PLUGTEST_INTEROP_MODE");
				// Only the value TRUE, in any letter case, turns interop mode on. The null and
				// empty checks before it just guard the comparison.
				if (strPlugTestInterOpMode != null && !strPlugTestInterOpMode.equals("") && strPlugTestInterOpMode.equalsIgnoreCase("TRUE"))
				{
					m_bEtsiPlugTestInterOpMode = true;
				}
			}
		}
		catch (Exception ex)
		{
			
		}
	}
			
	/**
	 * Leaves the document, mode and KeyInfoFactory unset, so this form suits the add* upgrade
	 * steps, which receive the document as an argument and use only the two factories created
	 * here.
	 */
	public ASC_XAdESSigningManager()
	{
		addProviders();
		initTempPath();
		// The provider must be installed by addProviders before these factories are requested from
		// it.
		m_objXMLSignatureFactory = XMLSignatureFactory.getInstance("DOM", m_objProvider);
		m_objQualifyPropFactory = QualifyingPropertiesFactory.getInstance("DOM", m_objProvider);
	}
	
	/**
	 * Verification constructor: unmarshals the first ds:Signature in the document into
	 * m_objSignature with a validate context that both verify methods reuse. It does not create
	 * the qualifying properties factory, so upgrade steps cannot run on an instance built this
	 * way.
	 */
	public ASC_XAdESSigningManager(Document a_objDocument) throws Exception
	{
		addProviders();
		initTempPath();
		m_objDocument = a_objDocument;
		m_objXMLSignatureFactory = XMLSignatureFactory.getInstance("DOM", m_objProvider);
		
		NodeList obj_signatureXML = m_objDocument.getElementsByTagNameNS(XMLSignature.XMLNS, "Signature");
		if (obj_signatureXML.getLength() == 0) 
		{
			throw new Exception("Failed to find Signature element in XML document");
		}
		m_objValidateContext = new DOMValidateContext(new KeySelectorImpl(), obj_signatureXML.item(0));
		// The standard cacheReference property makes the context keep the dereferenced data of
		// each reference during validation.
		m_objValidateContext.setProperty("javax.xml.crypto.dsig.cacheReference", Boolean.TRUE);
		m_objSignature = m_objXMLSignatureFactory.unmarshalXMLSignature(m_objValidateContext);
	}
	
	/**
	 * Detached-signature constructor: the reference points at a_strRefURI, and sign places the
	 * signature in a new document instead of inside a_objDocument.
	 */
	public ASC_XAdESSigningManager(String a_strRefURI, Document a_objDocument) throws Exception
	{	
		addProviders();
		initTempPath();
		m_strRefURI = a_strRefURI;
		m_objDocument = a_objDocument;
		m_strMode = "DETACHED";
		m_objXMLSignatureFactory = XMLSignatureFactory.getInstance("DOM", m_objProvider);
		m_objKeyInfoFactory = KeyInfoFactory.getInstance("DOM", m_objProvider);
		
		m_objQualifyPropFactory = QualifyingPropertiesFactory.getInstance("DOM", m_objProvider);	
	}
	
	/**
	 * The mode text decides the reference and where the signature is placed. Only ENVELOPING also
	 * fixes the reference URI, to the Id "Object-1" that sign gives to the Object wrapping the
	 * content.
	 */
	public ASC_XAdESSigningManager(Document a_objDocument, String a_strMode) throws Exception
	{	
		addProviders();
		initTempPath();
		m_objDocument = a_objDocument;
		m_strMode = a_strMode;
		m_objXMLSignatureFactory = XMLSignatureFactory.getInstance("DOM", m_objProvider);

		if (m_strMode.equals("ENVELOPING"))
		{
			m_strRefURI = "#Object-1";
		}		
		m_objKeyInfoFactory = KeyInfoFactory.getInstance("DOM", m_objProvider);	
		m_objQualifyPropFactory = QualifyingPropertiesFactory.getInstance("DOM", m_objProvider);	
	}

	public boolean isSignaturePresent()
	{
		// The namespace literal is the same value as XMLSignature.XMLNS used elsewhere. Any
		// Signature element anywhere in the document counts.
		NodeList obj_nodelstSignatureXML = m_objDocument.getElementsByTagNameNS("http://www.w3.org/2000/09/xmldsig#", "Signature");
		if (obj_nodelstSignatureXML.getLength() == 0)
		{
			return false;
		}
		return true;
	}

	public DOMValidateContext getDOMValidateContext()
	{
		if(m_objValidateContext != null)
		{
			return m_objValidateContext;
		}
		return null;
	}
	
	/**
	 * Both algorithm getters return null when no signature was unmarshalled, which only the
	 * Document-only constructor and getExtensions do.
	 */
	public String getSignatureAlgorithm() throws Exception
	{ 
		if(m_objSignature != null)
		{
			return m_objSignature.getSignedInfo().getSignatureMethod().getAlgorithm();
		}
		return null;
	}
	
	
	public String getDigestAlgorithm() throws Exception
	{ 
		// Reads the first reference only. In signatures built by sign, that is the
		// SignedProperties reference, and both references use the same getDigestAlgo value.
		if(m_objSignature != null)
		{
			Reference obj_reference = m_objSignature.getSignedInfo().getReferences().get(0);
			return obj_reference.getDigestMethod().getAlgorithm();
		}
		return null;
	}
		
	/**
	 * Gathers every certificate from every X509Data in KeyInfo, converts them to IAIK objects, and
	 * orders them with Util.arrangeCertificateChain so a chain given in any order in the XML comes
	 * back arranged. The null return means no signature was loaded.
	 */
	public X509Certificate[] getSignerCertificate() throws Exception
	{
		java.security.cert.X509Certificate[] obj_signerCertificate = null;  
		Vector v_signerCertChain = new Vector();
		
		if(m_objSignature != null)
		{
			List obj_keyInfo = m_objSignature.getKeyInfo().getContent();
			for ( int i=0; i<obj_keyInfo.size(); i++ )
			{
				Object obj_data = obj_keyInfo.get(i);
				if(obj_data instanceof X509Data)
				{
					X509Data obj_x509Data = (X509Data)obj_keyInfo.get(i);
					List list_x509Certificates = obj_x509Data.getContent();
					for(int j=0; j<list_x509Certificates.size(); j++)
					{
						Object obj_certs = list_x509Certificates.get(j);
						if(obj_certs instanceof java.security.cert.X509Certificate)
						{
							v_signerCertChain.add((java.security.cert.X509Certificate)obj_certs);
						}
					}		
				}	
			}
			java.security.cert.X509Certificate[] obj_certChain = new java.security.cert.X509Certificate[v_signerCertChain.size()];
			v_signerCertChain.toArray(obj_certChain);
			X509Certificate[] obj_iaikSignerCertChain = Util.convertCertificateChain(obj_certChain);
			return Util.arrangeCertificateChain(obj_iaikSignerCertChain, false);
		}
		return null;
	}

	/**
	 * Same-document references only resolve if their target element is registered as an ID in the
	 * validate context. A parsed document without a schema has no ID-typed attributes, so each
	 * "#name" URI is looked up by attribute value and registered before core validation.
	 */
	public void verify() throws Exception
	{
		if (m_objSignature != null)
		{
			Iterator it_references = m_objSignature.getSignedInfo().getReferences().iterator();
			while (it_references.hasNext()) 
			{
				Reference obj_reference = (Reference) it_references.next();
				String str_refURI = obj_reference.getURI();
				
				if (str_refURI.startsWith("#"))
				{
					// Drops the leading "#": "#SignedProperties" becomes "SignedProperties", which
					// matches an element carrying Id="SignedProperties".
					str_refURI = str_refURI.substring(1, str_refURI.length());
					Element obj_elem = null;
					String str_identifier = "Id";
					XPathFactory factory = XPathFactory.newInstance();
					XPath xpath = factory.newXPath();
					// the referenced id is supplied as an XPath variable
					final String str_idValue = str_refURI;
					xpath.setXPathVariableResolver(new XPathVariableResolver()
					{
						public Object resolveVariable(QName a_objVariableName)
						{
							return str_idValue;
						}
					});
					// The capitalised Id attribute is searched first, then the lowercase id. The
					// name that matched is remembered so the same attribute name is registered
					// below. When several elements share a value, the first in document order
					// wins.
					XPathExpression expr = xpath.compile("//*[@Id=$refId]");
					Object result = expr.evaluate(m_objDocument, XPathConstants.NODESET);
					NodeList nodes = (NodeList) result;
					obj_elem = (Element) nodes.item(0);
					if (obj_elem == null)
					{
						expr = xpath.compile("//*[@id=$refId]");
						result = expr.evaluate(m_objDocument, XPathConstants.NODESET);
						nodes = (NodeList) result;
						obj_elem = (Element) nodes.item(0);
						str_identifier = "id";
					}
					// In interop mode, relative reference URIs resolve to files in the temp
					// folder, where collectRevRefAndValues writes its .crt, .ocsp and .crl files.
					if (m_bEtsiPlugTestInterOpMode)
					{
						m_objValidateContext.setBaseURI("file:" + m_strTempPath);
					}
					// The attribute is first registered in the element's namespace. If the context
					// rejects that, it is registered as an unqualified attribute, which is how Id
					// attributes normally appear.
					try
					{
						m_objValidateContext.setIdAttributeNS(obj_elem, obj_elem.getNamespaceURI(), str_identifier);
					}
					catch (Exception ex)
					{
						m_objValidateContext.setIdAttributeNS(obj_elem, null, str_identifier);
					}
				}
				else
				{
					str_refURI = "";
				}
			}

			// validate is called only after every same-document reference has been registered. A
			// false result, meaning a bad reference digest or signature value, becomes an
			// exception, so callers treat normal return as success.
			boolean bool_coreValidity = m_objSignature.validate(m_objValidateContext);
			if(bool_coreValidity == false)
			{
				throw new Exception("Failed to verify XML signature");
			}
		}
		else
		{
			throw new Exception("Failed to verify XML signature. Signature object NULL");
		}
	}
		
	/**
	 * Replaces the key selector on the shared context for good, so a later verify() also checks
	 * against this key. Unlike verify(), it registers no Id attributes before validating.
	 */
	public void verify(PublicKey a_objPublicKey) throws Exception
	{
		if (m_objSignature != null)
		{
			m_objValidateContext.setKeySelector(KeySelector.singletonKeySelector(a_objPublicKey));
			boolean bool_coreValidity = m_objSignature.validate(m_objValidateContext);
			if(bool_coreValidity == false)
			{
				throw new Exception("Failed to verify XML signature");
			}
		}
		else
		{
			throw new Exception("Failed to verify XML signature. Signature object NULL");
		}
	}
	
	/**
	 * Walks qualifying, signed, and signed-signature properties down to SigningTime and returns
	 * null as soon as any level is missing. The other signed-property getters below walk the same
	 * way.
	 */
	public Date getSigningTime() throws Exception
	{
		Date obj_dtSigningTime = null; 

		if(m_objSignature != null)
		{
			XAdESSignature obj_xadesSignature = (XAdESSignature)m_objSignature;
			QualifyingProperties obj_QualifyingProp = obj_xadesSignature.getQualifyingProperties();
			if(obj_QualifyingProp != null)
			{
				SignedProperties obj_signedProp = obj_QualifyingProp.getSignedProperties();
				if(obj_signedProp != null)
				{
					SignedSignatureProperties obj_signedSignatureProp = obj_signedProp.getSignedSignatureProperties();
					if(obj_signedSignatureProp != null)
					{
						SigningTime obj_signingTime = obj_signedSignatureProp.getSigningTime();
						if(obj_signingTime != null)
						{
							obj_dtSigningTime = obj_signingTime.getDate();
						}
					}
				}
			}
		}
		return obj_dtSigningTime;
	}
	
	public String getSigSignerRole()throws Exception
	{
		List obj_lstSignerRole = null;
		
		if((m_objSignature != null)) 
		{
			XAdESSignature obj_xadesSignature = (XAdESSignature)m_objSignature;
			QualifyingProperties obj_QualifyingProp = obj_xadesSignature.getQualifyingProperties();
			if(obj_QualifyingProp != null)
			{
				SignedProperties obj_signedProp = obj_QualifyingProp.getSignedProperties();
				if(obj_signedProp != null)
				{
					SignedSignatureProperties obj_signedSignatureProp = obj_signedProp.getSignedSignatureProperties();
					if(obj_signedSignatureProp != null)
					{
						SignerRole obj_signerRole = obj_signedSignatureProp.getSignerRole();
						if(obj_signerRole != null)
						{
							obj_lstSignerRole = obj_signerRole.getClaimedRoles();
						}
					}
				}
			}
		}	
		
		String str_signerRole = null;
		
		// Reads only the first ClaimedRole and its first content node. The node value is the role
		// text because sign stores the role as a single DOM text node. An element node there would
		// give null.
		if(obj_lstSignerRole != null)
		{
			ClaimedRoleImpl obj_claimedRoleImpl = (ClaimedRoleImpl) obj_lstSignerRole.get(0);
			DOMStructure objDomStructure = (DOMStructure)obj_claimedRoleImpl.getContent().get(0);
			str_signerRole =objDomStructure.getNode().getNodeValue();
		}
		return str_signerRole;
	}
	
	/**
	 * Returns only the city. The three getters that follow read the country, postal code and state
	 * the same way, each independently null.
	 */
	public String getProductionPlaceCity()throws Exception
	{
		String str_productionPlace = null; 

		if ((m_objSignature != null))
		{
			XAdESSignature obj_xadesSignature = (XAdESSignature)m_objSignature;
			QualifyingProperties obj_QualifyingProp = obj_xadesSignature.getQualifyingProperties();
			if(obj_QualifyingProp != null)
			{
				SignedProperties obj_signedProp = obj_QualifyingProp.getSignedProperties();
				if(obj_signedProp != null)
				{
					SignedSignatureProperties obj_signedSignatureProp = obj_signedProp.getSignedSignatureProperties();
					if(obj_signedSignatureProp != null)
					{
						SignatureProductionPlace obj_sigProductionPlace = obj_signedSignatureProp.getSignatureProductionPlace();
						if(obj_sigProductionPlace != null)
						{
							str_productionPlace = obj_sigProductionPlace.getCity();
						}	
					}
				}
			}
		}	
		return str_productionPlace;
	}
	
	public String getProductionPlaceCountryName()throws Exception
	{
		String str_productionPlace = null; 

		if(m_objSignature != null)
		{
			XAdESSignature obj_xadesSignature = (XAdESSignature)m_objSignature;
			QualifyingProperties obj_QualifyingProp = obj_xadesSignature.getQualifyingProperties();

			if(obj_QualifyingProp != null)
			{
				SignedProperties obj_signedProp = obj_QualifyingProp.getSignedProperties();
				if(obj_signedProp != null)
				{
					SignedSignatureProperties obj_signedSignatureProp = obj_signedProp.getSignedSignatureProperties();
					if(obj_signedSignatureProp != null)
					{
						SignatureProductionPlace obj_sigProductionPlace = obj_signedSignatureProp.getSignatureProductionPlace();
						if(obj_sigProductionPlace != null)
						{
							str_productionPlace = obj_sigProductionPlace.getCountryName();
						}	
					}
				}
			}
		}	
		return str_productionPlace;
	}
	
	public String getProductionPlacePostalCode()throws Exception
	{
		String str_productionPlace = null; 

		if((m_objSignature != null)) 
		{
			XAdESSignature obj_xadesSignature = (XAdESSignature)m_objSignature;
			QualifyingProperties obj_QualifyingProp = obj_xadesSignature.getQualifyingProperties();
			if(obj_QualifyingProp != null)
			{
				SignedProperties obj_signedProp = obj_QualifyingProp.getSignedProperties();
				if(obj_signedProp != null)
				{
					SignedSignatureProperties obj_signedSignatureProp = obj_signedProp.getSignedSignatureProperties();
					if(obj_signedSignatureProp != null)
					{
						SignatureProductionPlace obj_sigProductionPlace = obj_signedSignatureProp.getSignatureProductionPlace();
						if(obj_sigProductionPlace != null)
						{
							str_productionPlace = obj_sigProductionPlace.getPostalCode();
						}	
					}
				}
			}
		}
		return str_productionPlace;
	}
	
	public String getProductionPlaceStateOrProvince()throws Exception
	{
		String str_productionPlace = null; 

		if((m_objSignature != null)) 
		{
			XAdESSignature obj_xadesSignature = (XAdESSignature)m_objSignature;
			QualifyingProperties obj_QualifyingProp = obj_xadesSignature.getQualifyingProperties();
			if(obj_QualifyingProp != null)
			{
				SignedProperties obj_signedProp = obj_QualifyingProp.getSignedProperties();
				if(obj_signedProp != null)
				{
					SignedSignatureProperties obj_signedSignatureProp = obj_signedProp.getSignedSignatureProperties();
					if(obj_signedSignatureProp != null)
					{
						SignatureProductionPlace obj_sigProductionPlace = obj_signedSignatureProp.getSignatureProductionPlace();
						if(obj_sigProductionPlace != null)
						{
							str_productionPlace = obj_sigProductionPlace.getStateOrProvince();
						}	
					}
				}
			}
		}
		return str_productionPlace;
	}

	/**
	 * Copies the digest algorithm URI, digest value, issuer name and serial number of the first
	 * CertID only. It returns null when the signature has no SigningCertificate property.
	 */
	public ASC_BesVO getSigningCertificate() throws Exception
	{		
		String strCertHash = null;
		ASC_BesVO obj_besVO = null; 
		
		if((m_objSignature != null))
		{
			XAdESSignature obj_xadesSignature = (XAdESSignature)m_objSignature;
			QualifyingProperties obj_QualifyingProp = obj_xadesSignature.getQualifyingProperties();
			if(obj_QualifyingProp != null)
			{
				SignedProperties obj_signedProp = obj_QualifyingProp.getSignedProperties();
				if(obj_signedProp != null)
				{
					SignedSignatureProperties obj_signedSignatureProp = obj_signedProp.getSignedSignatureProperties();
					if(obj_signedSignatureProp != null)
					{
						SigningCertificate obj_signingCert = obj_signedSignatureProp.getSigningCertificate();
						if(obj_signingCert != null)
						{
							obj_besVO = new ASC_BesVO();
							List obj_certIDs = obj_signingCert.getCertIDs();
							CertID obj_certID = (CertID)obj_certIDs.get(0);
							String strHashingAlgo = obj_certID.getCertDigest().getDigestMethod().getAlgorithm();
							obj_besVO.setDigestAlgorithm(strHashingAlgo);

							byte[] certHash =  obj_certID.getCertDigest().getDigestValue();
							obj_besVO.setDigestValue(certHash);
							obj_besVO.setIssuerName(obj_certID.getIssuerSerial().getIssuerName());
							obj_besVO.setIssuerSerialNumber(obj_certID.getIssuerSerial().getSerialNumber().toString());
						}
					}
				}
			}
		}	
		return obj_besVO;
	}
	
	/**
	 * Returns null unless the signature carries a SignaturePolicyIdentifier. The details come from
	 * getXmlEpesSignatureDetail.
	 */
	public ASC_EpesDetail getEpesSignature() throws Exception 
	{
		ASC_EpesDetail obj_epesDetail = null;
		
		if(m_objSignature != null)
		{			
			XAdESSignature obj_xadesSignature = (XAdESSignature)m_objSignature;
			QualifyingProperties obj_QualifyingProp = obj_xadesSignature.getQualifyingProperties();
				
			if(obj_QualifyingProp != null)
			{
				SignedProperties obj_signedProp = obj_QualifyingProp.getSignedProperties();
				if(obj_signedProp != null)
				{
					SignedSignatureProperties obj_signedSignatureProp = obj_signedProp.getSignedSignatureProperties();
					if(obj_signedSignatureProp != null)
					{
						SignaturePolicyIdentifier obj_signaturePolicyIdentifier = obj_signedSignatureProp.getSignaturePolicyIdentifier();
						if(obj_signaturePolicyIdentifier != null)
						{
							obj_epesDetail = getXmlEpesSignatureDetail(obj_signaturePolicyIdentifier);
						}
					}
				}
			}
		}	
		return obj_epesDetail;
	}

	/**
	 * Returns null when the identifier holds no SignaturePolicyId. The digest algorithm is given
	 * as an OID string through getAlgorithmID, and the policy hash is kept both as raw bytes and
	 * wrapped in an ASN.1 OCTET_STRING.
	 */
	public ASC_EpesDetail getXmlEpesSignatureDetail(SignaturePolicyIdentifier a_objSignaturePolicyIdentifier) throws Exception
	{
		ASC_EpesDetail obj_epesDetail = null;		
		SignaturePolicyId obj_SignaturePolicyId = a_objSignaturePolicyIdentifier.getSignaturePolicyId();

		if(obj_SignaturePolicyId != null)
		{
			obj_epesDetail = new ASC_EpesDetail();
			
			String str_policyID = obj_SignaturePolicyId.getSigPolicyId().getIdentifer().getURI();
			obj_epesDetail.setSigPolicyID(str_policyID);
			String str_digestAlgoName = obj_SignaturePolicyId.getSigPolicyHash().getDigestMethod().getAlgorithm();
			String str_digestAlgoID = getAlgorithmID(str_digestAlgoName);
			obj_epesDetail.setHashingAlgoID(str_digestAlgoID);
			
			byte[] sigDigestValue = obj_SignaturePolicyId.getSigPolicyHash().getDigestValue();
			obj_epesDetail.setSigPolicyHash(sigDigestValue);
			if (sigDigestValue != null)
			{
				OCTET_STRING obj_octetStrDigest = new OCTET_STRING(sigDigestValue);
				obj_epesDetail.setSigPolicyHashOctetString(obj_octetStrDigest);
			}			
			// Each qualifier is classified by its first content item only. When several qualifiers
			// hold an SPURI or a user notice, the last one processed overwrites the earlier
			// values.
			List obj_lstSigPolicyQualifiers= obj_SignaturePolicyId.getSignaturePolicyQualifiers();
			if(obj_lstSigPolicyQualifiers != null && obj_lstSigPolicyQualifiers.size() > 0)
			{
				for (int i=0; i<obj_lstSigPolicyQualifiers.size(); i++ )
				{
					SigPolicyQualifier obj_sigPolicyQualifier = (SigPolicyQualifier)obj_lstSigPolicyQualifiers.get(i);
					List obj_lstSpUriOrSpUserNotice = obj_sigPolicyQualifier.getContent();
					if(obj_lstSpUriOrSpUserNotice != null && obj_lstSpUriOrSpUserNotice.size() > 0)
					{
						if(obj_lstSpUriOrSpUserNotice.get(0) instanceof SPURI)
						{
							SPURI obj_SPURI = (SPURI)obj_lstSpUriOrSpUserNotice.get(0);
							obj_epesDetail.setSpURI(obj_SPURI.getURI());
						}
						else if(obj_lstSpUriOrSpUserNotice.get(0) instanceof SPUserNotice)
						{
							SPUserNotice obj_SPUserNotice = (SPUserNotice)obj_lstSpUriOrSpUserNotice.get(0);
							obj_epesDetail.setSpUserNotice(obj_SPUserNotice.getExplicitText());
						}
					}
				}
			}
		}
		return obj_epesDetail;
	} 
	  
	/**
	 * Maps a digest algorithm URI to a dotted OID string by case-sensitive substring. A URI ending
	 * in "#sha256" contains "sha256" and matches the third branch, while an uppercase name such as
	 * "SHA-256" matches nothing and gives null.
	 */
	private String getAlgorithmID(String a_strDigestAlgoName)
	{
		if(a_strDigestAlgoName.contains("sha1"))
		{
			return "1.3.14.3.2.26";
		}
		else if(a_strDigestAlgoName.contains("sha224"))
		{
			return "2.16.840.1.101.3.4.2.4";
		}
		else if(a_strDigestAlgoName.contains("sha256"))
		{
			return "2.16.840.1.101.3.4.2.1";
		}
		else if(a_strDigestAlgoName.contains("sha384"))
		{
			return "2.16.840.1.101.3.4.2.2";
		}
		else if(a_strDigestAlgoName.contains("sha512"))
		{
			return "2.16.840.1.101.3.4.2.3";
		}
		else if(a_strDigestAlgoName.contains("ripemd160"))
		{
			return "1.3.36.3.2.1";
		}
		else if(a_strDigestAlgoName.contains("ripemd128"))
		{
			return "1.3.36.3.2.2";
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * Returns the list of SignatureTimeStamp properties, not a token, or null when there are no
	 * unsigned signature properties. Callers cast the elements themselves.
	 */
	public List getTimeStampToken() throws Exception
	{
		List obj_lstTimeStampToken = null;
		TimeStampToken obj_timeStampToken = null;
		
		if (m_objSignature != null)
		{
			XAdESSignature obj_xadesSignature = (XAdESSignature)m_objSignature;
			QualifyingProperties obj_QualifyingProp = obj_xadesSignature.getQualifyingProperties();
			if(obj_QualifyingProp != null)
			{
				UnsignedProperties obj_unsignedProp = obj_QualifyingProp.getUnsignedProperties();
				if(obj_unsignedProp != null)
				{
					UnsignedSignatureProperties obj_unsignedSignatureProp = obj_unsignedProp.getUnsignedSignatureProperties();
					if(obj_unsignedSignatureProp != null)
					{
						obj_lstTimeStampToken = obj_unsignedSignatureProp.getSignatureTimeStamps();
						if(obj_lstTimeStampToken != null && obj_lstTimeStampToken.size() > 0)
						{
							SignatureTimeStamp obj_signatureTimestamp = (SignatureTimeStamp)obj_lstTimeStampToken.get(0);
							obj_timeStampToken = obj_signatureTimestamp.getTimeStampToken();
						}
					}
				}
			}
			
		}
		return obj_lstTimeStampToken;
	}
	
	/**
	 * Returns null when the signature has no unsigned signature properties or no
	 * CompleteCertificateRefs. collectRevRefAndValuesFromTemp reads the certificate URIs from the
	 * result.
	 */
	public CompleteCertificateRefs getCompleteCertificateRefs() throws Exception
	{
		CompleteCertificateRefs obj_CompleteCertificateRefs = null;
		
		if (m_objSignature != null)
		{
			XAdESSignature obj_xadesSignature = (XAdESSignature)m_objSignature;
			QualifyingProperties obj_QualifyingProp = obj_xadesSignature.getQualifyingProperties();
			if(obj_QualifyingProp != null)
			{
				UnsignedProperties obj_unsignedProp = obj_QualifyingProp.getUnsignedProperties();
				if(obj_unsignedProp != null)
				{
					UnsignedSignatureProperties obj_unsignedSignatureProp = obj_unsignedProp.getUnsignedSignatureProperties();
					if(obj_unsignedSignatureProp != null)
					{				
						obj_CompleteCertificateRefs = obj_unsignedSignatureProp.getCompleteCertificateRefs();
					}
				}
			}
		}
		return obj_CompleteCertificateRefs;
	}
	
	public CompleteRevocationRefs getCompleteRevocationRefs() throws Exception
	{
		CompleteRevocationRefs obj_completeRevocationRefs = null;
		
		if (m_objSignature != null)
		{
			XAdESSignature obj_xadesSignature = (XAdESSignature)m_objSignature;
			QualifyingProperties obj_QualifyingProp = obj_xadesSignature.getQualifyingProperties();
			if(obj_QualifyingProp != null)
			{
				UnsignedProperties obj_unsignedProp = obj_QualifyingProp.getUnsignedProperties();
				if(obj_unsignedProp != null)
				{
					UnsignedSignatureProperties obj_unsignedSignatureProp = obj_unsignedProp.getUnsignedSignatureProperties();
					if(obj_unsignedSignatureProp != null)
					{
						obj_completeRevocationRefs = obj_unsignedSignatureProp.getCompleteRevocationRefs(); 
					}
				}
			}
		}
		return obj_completeRevocationRefs;
	}
	
	/**
	 * The same getRefsTimeStamps list backs this method and getSigAndRefsTimeStamp, so either may
	 * return elements of both kinds. getSignatureXType uses instanceof on the first element to
	 * tell them apart.
	 */
	public List getRefsOnlyTimeStamp() throws Exception
	{
		List<RefsOnlyTimeStamp> obj_lstRefsOnlyTimeStamp = null;
		
		if(m_objSignature != null)
		{
			XAdESSignature obj_xadesSignature = (XAdESSignature)m_objSignature;
			QualifyingProperties obj_QualifyingProp = obj_xadesSignature.getQualifyingProperties();
			if(obj_QualifyingProp != null)
			{
				UnsignedProperties obj_unsignedProp = obj_QualifyingProp.getUnsignedProperties();
				if(obj_unsignedProp != null)
				{
					UnsignedSignatureProperties obj_unsignedSignatureProp = obj_unsignedProp.getUnsignedSignatureProperties();
					if(obj_unsignedSignatureProp != null)
					{
						obj_lstRefsOnlyTimeStamp = obj_unsignedSignatureProp.getRefsTimeStamps();
						if(obj_lstRefsOnlyTimeStamp!= null && obj_lstRefsOnlyTimeStamp.size() > 0)
						{
							if(obj_lstRefsOnlyTimeStamp.get(0) instanceof RefsOnlyTimeStamp)
							{
								RefsOnlyTimeStamp obj_RefsOnlyTimeStamp = (RefsOnlyTimeStamp)obj_lstRefsOnlyTimeStamp.get(0);
								obj_RefsOnlyTimeStamp.getTimeStampToken();
							}
						}
					}
				}
			}
		}
		return obj_lstRefsOnlyTimeStamp;
	}
	
	public List getSigAndRefsTimeStamp() throws Exception
	{
		List<SigAndRefsTimeStamp> obj_lstSigAndRefsTimeStamp = null;
		
		if(m_objSignature != null)
		{
			XAdESSignature obj_xadesSignature = (XAdESSignature)m_objSignature;
			QualifyingProperties obj_QualifyingProp = obj_xadesSignature.getQualifyingProperties();
			if(obj_QualifyingProp != null)
			{
				UnsignedProperties obj_unsignedProp = obj_QualifyingProp.getUnsignedProperties();
				if(obj_unsignedProp != null)
				{
					UnsignedSignatureProperties obj_unsignedSignatureProp = obj_unsignedProp.getUnsignedSignatureProperties();
					if(obj_unsignedSignatureProp != null)
					{
						obj_lstSigAndRefsTimeStamp = obj_unsignedSignatureProp.getRefsTimeStamps(); 
						if(obj_lstSigAndRefsTimeStamp!= null && obj_lstSigAndRefsTimeStamp.size() > 0)
						{
							if(obj_lstSigAndRefsTimeStamp.get(0) instanceof SigAndRefsTimeStamp)
							{
								SigAndRefsTimeStamp obj_sigAndRefsTimeStamp = (SigAndRefsTimeStamp)obj_lstSigAndRefsTimeStamp.get(0);
								obj_sigAndRefsTimeStamp.getTimeStampToken();
							}
						}
					}
				}
			}
		}
		return obj_lstSigAndRefsTimeStamp;
	}
	
	public CertificateValues getCertificateValues() throws Exception
	{
		CertificateValues obj_certificateValues = null;
		
		if(m_objSignature != null)
		{
			XAdESSignature obj_xadesSignature = (XAdESSignature)m_objSignature;
			QualifyingProperties obj_QualifyingProp = obj_xadesSignature.getQualifyingProperties();	
			if(obj_QualifyingProp != null)
			{
				UnsignedProperties obj_unsignedProp = obj_QualifyingProp.getUnsignedProperties();
				if(obj_unsignedProp != null)
				{
					UnsignedSignatureProperties obj_unsignedSignatureProp = obj_unsignedProp.getUnsignedSignatureProperties();
					if(obj_unsignedSignatureProp != null)
					{
						obj_certificateValues = obj_unsignedSignatureProp.getCertificateValues();
					}
				}
			}
		}
		return obj_certificateValues;
	}
	
	public RevocationValues getRevocationValues() throws Exception
	{
		RevocationValues obj_revocationValues = null;
		
		if((m_objSignature != null)) 
		{
			XAdESSignature obj_xadesSignature = (XAdESSignature)m_objSignature;
			QualifyingProperties obj_QualifyingProp = obj_xadesSignature.getQualifyingProperties();
			
			if(obj_QualifyingProp != null)
			{
				UnsignedProperties obj_unsignedProp = obj_QualifyingProp.getUnsignedProperties();
				if(obj_unsignedProp != null)
				{
					UnsignedSignatureProperties obj_unsignedSignatureProp = obj_unsignedProp.getUnsignedSignatureProperties();
					if(obj_unsignedSignatureProp != null)
					{
						obj_revocationValues = obj_unsignedSignatureProp.getRevocationValues();
					}
				}
			}
		}
		
		return obj_revocationValues;	
	}
	
	/**
	 * Archive timestamps come in document order. addArchiveTimeStamp treats the last element as
	 * the newest.
	 */
	public List getArchiveTimeStamps() throws Exception
	{
		List obj_lstArchiveTimeStamps = null;
		
		if(m_objSignature != null)
		{
			XAdESSignature obj_xadesSignature = (XAdESSignature)m_objSignature;
			QualifyingProperties obj_QualifyingProp = obj_xadesSignature.getQualifyingProperties();
			if(obj_QualifyingProp != null)
			{
				UnsignedProperties obj_unsignedProp = obj_QualifyingProp.getUnsignedProperties();
				if(obj_unsignedProp != null)
				{
					UnsignedSignatureProperties obj_unsignedSignatureProp = obj_unsignedProp.getUnsignedSignatureProperties();
					if(obj_unsignedSignatureProp != null)
					{
						obj_lstArchiveTimeStamps = obj_unsignedSignatureProp.getArchiveTimeStamps();
						if(obj_lstArchiveTimeStamps != null && obj_lstArchiveTimeStamps.size() > 0)
						{
							ArchiveTimeStamp obj_archiveTimeStamp = (ArchiveTimeStamp)obj_lstArchiveTimeStamps.get(0);
							obj_archiveTimeStamp.getTimeStampToken();
						}
					}
				}
			}
		}
		return obj_lstArchiveTimeStamps;
	}

	/**
	 * Each step builds a new ASC_TimeStampProcessorImpl from these ids, so changing them affects
	 * only later steps.
	 */
	public void setTimeStampingAuthIds(String[] a_strArrTimeStampingAuthIds)
	{
		m_strArrTimeStampingAuthIds = a_strArrTimeStampingAuthIds;
	}
	
	public void setLogManager(ASC_LogManager a_objLogger)
	{
		m_objLogManager = a_objLogger;
	}

	public void setTargetCertificateChain(X509Certificate[] a_objCertChain)
	{
		m_certChain = a_objCertChain;
	}
	
	public void setDigestAlgorithm(String a_strDigestAlgo)
	{
		m_strDigestAlgo = a_strDigestAlgo;
	}
	 
	/**
	 * Exact, case-sensitive match except for RIPEMD160, which ignores case. Anything else, such as
	 * "sha256" in lower case or RIPEMD128, falls back to SHA-1.
	 */
	private String getDigestAlgo()
	{
		if (m_strDigestAlgo.equals(SHA1))
		{
			return DigestMethod.SHA1;
		}
		if (m_strDigestAlgo.equals(SHA224))
		{
			return "http://www.w3.org/2001/04/xmldsig-more#sha224";
		}
		if (m_strDigestAlgo.equals(SHA256))
		{
			return DigestMethod.SHA256;
		}
		if (m_strDigestAlgo.equals(SHA384))
		{
			return "http://www.w3.org/2001/04/xmldsig-more#sha384";
		}
		if (m_strDigestAlgo.equals(SHA512))
		{
			return DigestMethod.SHA512;
		}
		if (m_strDigestAlgo.equalsIgnoreCase(RIPEMD160))
		{
			return DigestMethod.RIPEMD160;
		}
		return DigestMethod.SHA1;
	}

	/**
	 * a_strSigType is the key's algorithm name. Only "ECDSA" in any case selects the ECDSA URIs,
	 * and every other name gets the RSA URI for the digest. SHA224, RIPEMD128 and unknown digests
	 * fall through to RSA-SHA1.
	 */
	public String getSignatureAlgorithmForDigestAlgorithm(String a_strSigType)
	{		
		if (m_strDigestAlgo.equals(SHA1))
		{
			if (a_strSigType.equalsIgnoreCase("ECDSA"))
			{
				return "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha1";
			}
			return SignatureMethod.RSA_SHA1;
		}		
		if (m_strDigestAlgo.equals(SHA256))
		{
			if (a_strSigType.equalsIgnoreCase("ECDSA"))
			{
				return "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha256";
			}
			return "http://www.w3.org/2001/04/xmldsig-more#rsa-sha256";
		}		
		if (m_strDigestAlgo.equals(SHA384))
		{
			if (a_strSigType.equalsIgnoreCase("ECDSA"))
			{
				return "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha384";
			}
			return "http://www.w3.org/2001/04/xmldsig-more#rsa-sha384";
		}		
		if (m_strDigestAlgo.equals(SHA512))
		{
			if (a_strSigType.equalsIgnoreCase("ECDSA"))
			{
				return "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha512";
			}
			return "http://www.w3.org/2001/04/xmldsig-more#rsa-sha512";
		}	
		if (m_strDigestAlgo.equalsIgnoreCase(RIPEMD160))
		{
			if (a_strSigType.equalsIgnoreCase("ECDSA"))
			{
				return "http://www.w3.org/2001/04/xmldsig-more#ecdsa-ripemd160";
			}
			return "http://www.w3.org/2001/04/xmldsig-more#rsa-ripemd160";
		}		
		return SignatureMethod.RSA_SHA1;
	}
	
	/**
	 * Builds a XAdES signature whose SignedInfo covers the SignedProperties and the signed data.
	 * It returns false after logging any exception. The first log call is outside the try, so a
	 * missing log manager throws instead of returning false.
	 */
	public boolean sign(PrivateKey a_objPrvKey, X509Certificate[] a_certChain)
	{
		boolean b_signSuccess = false;
		m_objLogManager.logInfo("Creating XML/XAdES signature");
		try
		{
			// With conversion allowed, an existing signature in m_objDocument that already has a
			// SignatureValue counts as done and the method returns true without re-signing. A
			// document with no Signature element makes getExtensions throw, which is only logged,
			// and signing continues.
			if (m_bAllowSignatureConversion)
			{
				m_objLogManager.logInfo("Signature enhancement configuration available");
				try
				{
					getExtensions(m_objDocument);
					if (m_objSignature.getSignatureValue() != null)
					{
						m_objLogManager.logInfo("Already a signed XML document");
						return true;
					}
				}
				catch (Exception ex)
				{
					m_objLogManager.logInfo("Failed to create XML/XAdES signature");
				}
			}
			
			m_objPrvKey = a_objPrvKey;
			m_certChain = a_certChain;			
			
			if (m_strMode.equals("DETACHED"))
			{
				//create and use a reference which is appropriate for detached signature creation
				m_objReference = m_objXMLSignatureFactory.newReference(m_strRefURI,
						m_objXMLSignatureFactory.newDigestMethod(getDigestAlgo(), null), 
						null, null, "SignedDataObject-Reference");
			}
			else if (m_strMode.equals("ENVELOPING"))
			{
				//create and use a reference which is appropriate for enveloping signature creation				
				m_objReference = m_objXMLSignatureFactory.newReference(m_strRefURI,
						m_objXMLSignatureFactory.newDigestMethod(getDigestAlgo(), null), 
						null, null, "SignedDataObject");				
			}
			else 
			{
				//create and use a reference which is appropriate for enveloped signature creation
				m_objReference = m_objXMLSignatureFactory.newReference("",
						m_objXMLSignatureFactory.newDigestMethod(getDigestAlgo(), null),
						Collections.nCopies(1, m_objXMLSignatureFactory.newTransform
								(Transform.ENVELOPED,(TransformParameterSpec) null)), null, null);  
			}

			List list_refs = new ArrayList();
			m_objLogManager.logInfo("Adding signed properties reference");
			// Listed first, so getDigestAlgorithm on the result reads this reference.
			// "#SignedProperties" must match the Id passed to newSignedProperties below, and the
			// type URI marks the target as XAdES SignedProperties.
			Reference obj_signedPropReference = m_objXMLSignatureFactory.newReference(
					"#SignedProperties",
					m_objXMLSignatureFactory.newDigestMethod(getDigestAlgo(), null), 
					null, 
					"http://uri.etsi.org/01903#SignedProperties", 
					"SignedProperties-Reference");
			list_refs.add(obj_signedPropReference);
			list_refs.add(m_objReference);
			
			m_objLogManager.logInfo("Adding signed information");
			// Signature method comes from the key algorithm and the configured digest. For an RSA
			// key with SHA256 that is the rsa-sha256 URI.
			m_objSignedInfo = m_objXMLSignatureFactory.newSignedInfo(
					m_objXMLSignatureFactory.newCanonicalizationMethod
					(CanonicalizationMethod.INCLUSIVE,(C14NMethodParameterSpec) null),
					m_objXMLSignatureFactory.newSignatureMethod(getSignatureAlgorithmForDigestAlgorithm(a_objPrvKey.getAlgorithm()),null), 
					list_refs, 
					"SignedInfo");

			List certIDs = new ArrayList();				               
	        // Only the first chain element is bound into SigningCertificate. An empty chain throws
	        // here, and sign returns false.
	        CertID certID = m_objQualifyPropFactory.newCertID(null, 
	        		m_certChain[0], m_objXMLSignatureFactory.newDigestMethod(getDigestAlgo(), null));
	        certIDs.add(certID);

	        m_objLogManager.logInfo("Adding signer certificate");
	        SigningCertificate obj_signingCert = m_objQualifyPropFactory.newSigningCertificate(certIDs);
	        SigningTime obj_signingTime = null;
			if (m_bSigningTime)
			{
				m_objLogManager.logInfo("Adding signing time");
				// The signing time is the local clock at this moment. addTimeStamp later requires
				// its token to be strictly later than it.
				obj_signingTime = m_objQualifyPropFactory.newSigningTime(new Date());
			}			
			SignatureProductionPlace obj_signatureProductionPlace = null;
			// Any one of the four place fields is enough. The ones still null are passed on as
			// null.
			if ((m_strCity != null) || (m_strStateOrProvince != null) || 
					(m_strPostalCode != null) || (m_strCountryName != null))
			{
				obj_signatureProductionPlace = m_objQualifyPropFactory.newSignatureProductionPlace(
						m_strCity, m_strStateOrProvince, m_strPostalCode, m_strCountryName);
			}
			SignerRole obj_signerRole = null;
			if (m_strSignerRole != null)
			{
				// The role text becomes a text node from a throwaway document, wrapped as
				// DOMStructure content of a single ClaimedRole. getSigSignerRole reads it back
				// from the first content node.
				Document obj_document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();  
				
				DOMStructure obj_domStructure = new DOMStructure(obj_document.createTextNode(m_strSignerRole));
				List list_claimedRole = new ArrayList();
				list_claimedRole.add(obj_domStructure);
				ClaimedRole obj_claimedRole = m_objQualifyPropFactory.newClaimedRole(list_claimedRole);
				List list_claimedRoles = new ArrayList();
				list_claimedRoles.add(obj_claimedRole);
				obj_signerRole = m_objQualifyPropFactory.newSignerRole(list_claimedRoles, null);
			}
			SignedSignatureProperties obj_signedSignatureProp = null;			
			// addSignaturePolicy throws when no policy file or URI is configured, and sign then
			// returns false, so enabling the policy requires one of them.
			if (isSignaturePolicyEnabled())
			{
				m_objLogManager.logInfo("Addding signature policy information");
				SignaturePolicyIdentifier obj_signaturePolicyIdentifier = addSignaturePolicy();				
				obj_signedSignatureProp =
					m_objQualifyPropFactory.newSignedSignatureProperties(obj_signingTime, obj_signingCert,
							obj_signaturePolicyIdentifier, obj_signatureProductionPlace, obj_signerRole, null);
			}
			else
			{
				obj_signedSignatureProp = m_objQualifyPropFactory.newSignedSignatureProperties(obj_signingTime, obj_signingCert,
								null, obj_signatureProductionPlace, obj_signerRole, null);
			}			
			DataObjectFormat obj_dataObjectFormat = null;
			CommitmentTypeIndication obj_commitmentTypeIndication = null;
			boolean b_signedDataPropertyExist = false;		
			List list_dataObjectFormat = null;
			List lstCommitmentTypeIndication = null;
			List list_objectRefs;
			SignedProperties obj_signedProp = null;
			SignedDataObjectProperties obj_signedDataObjectProperties = null;
			
			if (m_strDcoumentFormat != null)
			{
				b_signedDataPropertyExist = true;
				m_objLogManager.logInfo("Adding signed data object format");
				// The format value goes into a DataObjectFormat tied to the signed-data reference
				// URI, with "" for enveloped signatures where that URI is null.
				obj_dataObjectFormat = m_objQualifyPropFactory.newDataObjectFormat(null, null,
						m_strDcoumentFormat, null, ((m_strRefURI == null) ? "" : m_strRefURI));
				list_dataObjectFormat = new ArrayList();
				list_dataObjectFormat.add(obj_dataObjectFormat);
            }	
			if (m_strCommitmentTypeIndication != null)
			{
				b_signedDataPropertyExist = true;
				list_objectRefs = new ArrayList();
				// The commitment type points at the reference Id "SignedDataObject", which sign
				// assigns only in enveloping mode.
				list_objectRefs.add("SignedDataObject");
				ObjectIdentifier obj_identifier = m_objQualifyPropFactory.newObjectIdentifier(
						m_strCommitmentTypeIndication, null, null, null );
				obj_commitmentTypeIndication = m_objQualifyPropFactory.newCommitmentTypeIndication(
						obj_identifier, list_objectRefs, null);
				lstCommitmentTypeIndication = new ArrayList();
				lstCommitmentTypeIndication.add(obj_commitmentTypeIndication);
			}
			List lstContentTimestamp = null;
			ASC_TimeStampProcessorImpl obj_timeStampProcessor = null;
			// Adds an AllDataObjectsTimeStamp placeholder. The processor created here is placed in
			// the sign context below, and the library obtains the token while signing. The
			// processor's manager is kept so getTimeStampManager can show the result.
			if (m_bContentTimeStamp)
			{
				b_signedDataPropertyExist = true;					        	  
				CanonicalizationMethod obj_canonicalMethod = m_objXMLSignatureFactory.newCanonicalizationMethod
				(CanonicalizationMethod.INCLUSIVE,(C14NMethodParameterSpec) null);
				AllDataObjectsTimeStamp obj_contentTimeStamp = m_objQualifyPropFactory
						.newAllDataObjectsTimeStamp(obj_canonicalMethod, "AllDataObjectsTimeStamp", null);
				lstContentTimestamp = new ArrayList();
				lstContentTimestamp.add(obj_contentTimeStamp);
				
				if (m_strArrTimeStampingAuthIds == null)
				{
					obj_timeStampProcessor = new ASC_TimeStampProcessorImpl();
				}
				else
				{
					obj_timeStampProcessor = new ASC_TimeStampProcessorImpl(m_strArrTimeStampingAuthIds);
				}
				obj_timeStampProcessor.setLogManager(m_objLogManager);
				m_objLogManager.logInfo("TimeStamping status : "+obj_timeStampProcessor.getTimeStampStatus());
				
				setTimeStampManager(obj_timeStampProcessor.getTimeStampManager());
				m_objLogManager.logInfo("Adding AllDataObjectTimeStamp token to signature");				
			}
			// SignedDataObjectProperties is created only when a format, a commitment type or a
			// content timestamp was requested. Otherwise SignedProperties holds signature
			// properties only.
			if (b_signedDataPropertyExist)
			{	
				obj_signedDataObjectProperties = 
					m_objQualifyPropFactory.newSignedDataObjectProperties(list_dataObjectFormat,
							lstCommitmentTypeIndication, lstContentTimestamp, null, null);
			}			
			obj_signedProp = m_objQualifyPropFactory.newSignedProperties(
					obj_signedSignatureProp, obj_signedDataObjectProperties, "SignedProperties");
			m_objLogManager.logDebug("Adding qualifying properties");
			// "#Signature" must match the Id "Signature" given to newXMLSignature below, so the
			// qualifying properties point at this signature.
			QualifyingProperties obj_qualifyProp = m_objQualifyPropFactory.newQualifyingProperties(obj_signedProp, "#Signature", null);	
			XMLObject obj_xmlQualifyObject = m_objXMLSignatureFactory.newXMLObject(Collections.nCopies(1, obj_qualifyProp), null, null, null);
			
			List x509DataContent = new ArrayList();
			// KeyInfo carries the whole chain in the given order. getSignerCertificate and
			// checkSignerCertificateTrusted read it back and reorder it.
			for (X509Certificate cert : m_certChain) 
			{
				x509DataContent.add(cert);
			}
			
			X509Data x509Data = m_objKeyInfoFactory.newX509Data(x509DataContent);
			List keyInfoContent = new ArrayList();
			keyInfoContent.add(x509Data);
			m_objLogManager.logInfo("Adding signer information");
			KeyInfo obj_keyInfo = m_objKeyInfoFactory.newKeyInfo(keyInfoContent, "KeyInfo");

			List xmlObjects = new ArrayList();
			xmlObjects.add(obj_xmlQualifyObject);		

			Document obj_doc = null;			
			// Enveloping mode deep-imports the original root element into a new namespace-aware
			// document and wraps it in an Object with Id "Object-1", which the "#Object-1"
			// reference digests.
			if (m_strMode.equals("ENVELOPING"))
			{
				DocumentBuilderFactory obj_dbf = DocumentBuilderFactory.newInstance();
				obj_dbf.setNamespaceAware(true);
				obj_doc = obj_dbf.newDocumentBuilder().newDocument();
				Node obj_node = obj_doc.importNode(m_objDocument.getDocumentElement(), true);
				XMLStructure content = new DOMStructure(obj_node);
				XMLObject obj_signedDataObject = m_objXMLSignatureFactory.newXMLObject(Collections.nCopies(1, content), "Object-1", null, null);
				xmlObjects.add(obj_signedDataObject);
			}		
			
			XAdESSignature obj_XAdESSignature =
					(XAdESSignature)m_objXMLSignatureFactory.newXMLSignature(m_objSignedInfo, obj_keyInfo,
					xmlObjects, "Signature", "SignatureValue");

			DOMSignContext context = null;
			// Enveloped mode appends the signature under the original root, which the ENVELOPED
			// transform then leaves out of the digest. All other modes sign into an empty
			// document, so the signature becomes its root and that document replaces
			// m_objDocument.
			if (m_strMode.equals("ENVELOPED"))
			{
				context = new DOMSignContext(m_objPrvKey, m_objDocument.getDocumentElement());
			}
			else
			{
				if (obj_doc == null)
				{
					DocumentBuilderFactory obj_dbf = DocumentBuilderFactory.newInstance();
					obj_dbf.setNamespaceAware(true);
					obj_doc = obj_dbf.newDocumentBuilder().newDocument();
				}
				context = new DOMSignContext(m_objPrvKey, obj_doc);
				m_objDocument = obj_doc;
			}
			context.setProperty("javax.xml.crypto.dsig.cacheReference",Boolean.TRUE);
			context.putNamespacePrefix("http://www.w3.org/2000/09/xmldsig#","ds");
			// Fixes the ds and xades prefixes in the output, whatever the library would otherwise
			// choose.
			context.putNamespacePrefix("http://uri.etsi.org/01903/v1.3.2#","xades");		    
				
			if (m_bContentTimeStamp)
			{
				// The library finds the timestamp processor under this key during sign(). Without
				// it the AllDataObjectsTimeStamp placeholder would have no token source.
				context.put("iaik.xml.crypto.xades.timestamp.TimeStampProcessor",obj_timeStampProcessor);
			}
			obj_XAdESSignature.sign(context);
			b_signSuccess = true;
			m_bProcessBesFlag = true;			
		}
		catch(Exception ex)
		{
			m_objLogManager.logException("Failed to create XML/XAdES signature", ex);
		}		
		return b_signSuccess;
	}

	public void addSigningTime(boolean a_bSigningTime)
	{
		m_bSigningTime = a_bSigningTime;
	}
	
	public void addContentTimeStamp(boolean a_bContentTimeStamp)
	{
		m_bContentTimeStamp = a_bContentTimeStamp;	
	}
	
	public void addCommitmentTypeIndication(String a_strCommitmentTypeIndication)
	{
		m_strCommitmentTypeIndication = a_strCommitmentTypeIndication;	
	}
	
	/**
	 * Upgrades to XAdES-T by appending a SignatureTimeStamp to the signature read from
	 * a_objDocument. The document is changed in place, and on success m_dtTimeStampTime holds the
	 * token time for the next step.
	 */
	public boolean addTimeStamp(Document a_objDocument)
	{
		boolean b_timeStampSuccess = false;
		m_objLogManager.logInfo("Creating XAdES-T signature");
		ASC_TimeStampProcessorImpl obj_timeStampProcessor = null;
		try
		{
			DOMExtensionContext obj_extensionContext = getExtensions(a_objDocument);
			// With conversion allowed, an existing signature timestamp ends the step with true,
			// and its token time becomes the base for the next step's time check.
			if (m_bAllowSignatureConversion)
			{
				QualifyingProperties obj_qp = ((XAdESSignature)m_objSignature).getQualifyingProperties();
				if ((obj_qp != null) && (obj_qp.getUnsignedProperties() != null))
				{
					List list_signatureTimestamp = obj_qp.getUnsignedProperties().getUnsignedSignatureProperties().getSignatureTimeStamps();
					if ((list_signatureTimestamp != null) && (list_signatureTimestamp.size() > 0))
					{
						m_objLogManager.logInfo("Already an XAdES-T signature");

						if(list_signatureTimestamp.get(0) instanceof SignatureTimeStamp)
						{
							SignatureTimeStamp obj_sigTimeStamp = (SignatureTimeStamp)list_signatureTimestamp.get(0);
							m_dtTimeStampTime = obj_sigTimeStamp.getTimeStampToken().getTime();
						}
						return true;
					}
				}
			}
			m_objLogManager.logInfo("Requesting timestamp token");
			m_objDocument = a_objDocument;

			// Only the canonicalization method and the Id "SignatureTimeStamp" are given. The
			// library computes the covered data and fetches the token through the processor placed
			// in the extension context below.
			SignatureTimeStamp obj_signatureTimeStamp = m_objQualifyPropFactory.newSignatureTimeStamp(
					null,
					m_objXMLSignatureFactory.newCanonicalizationMethod		(CanonicalizationMethod.INCLUSIVE, (C14NMethodParameterSpec) null),
					"SignatureTimeStamp", null);
			
			if (m_strArrTimeStampingAuthIds == null)
			{
				obj_timeStampProcessor = new ASC_TimeStampProcessorImpl();
			}
			else
			{
				obj_timeStampProcessor = new ASC_TimeStampProcessorImpl(m_strArrTimeStampingAuthIds);
			}
			obj_timeStampProcessor.setLogManager(m_objLogManager);
			m_objLogManager.logInfo("Timestamping status : "+obj_timeStampProcessor.getTimeStampStatus());
			
			setTimeStampManager(obj_timeStampProcessor.getTimeStampManager());

			// appendSignatureTimeStamp needs the processor under this key, and it needs the Id map
			// that getExtensions put in the same context.
			obj_extensionContext.put("iaik.xml.crypto.xades.timestamp.TimeStampProcessor",obj_timeStampProcessor);
			m_objLogManager.logInfo("Adding timestamp token to signature");
			((XAdESSignature)m_objSignature).appendSignatureTimeStamp(obj_signatureTimeStamp, obj_extensionContext);
			b_timeStampSuccess = true;	
			m_bConversionProcessFlag = true;			
			
			if (getSigningTime() != null)
			{
				m_objLogManager.logInfo("Signing time in miliseconds : " + getSigningTime().getTime());
			}
			else
			{
				m_objLogManager.logInfo("Signing time is not available");
			}
			m_objLogManager.logInfo("Signing time in miliseconds from timestamp token : " + 
					obj_signatureTimeStamp.getTimeStampToken().getTime().getTime());
			
			// Fails only when a signing time exists and is not strictly earlier than the token
			// time. With a signing time of 5,000 ms and a token of 5,000 ms, the step fails. With
			// a token at 6,000 ms it succeeds and stores 6,000 ms. Without a signing time, any
			// token is accepted. The timestamp is already in the DOM when this check runs.
			if ((getSigningTime() != null) && (getSigningTime() == null ||
					(getSigningTime().getTime() >= obj_signatureTimeStamp.getTimeStampToken().getTime().getTime())))
			{
				m_strErrorReason = "Failed to add timestamp, timestamp token time is before signing time";
				m_objLogManager.logInfo(m_strErrorReason);				
				b_timeStampSuccess = false;	
				m_bConversionProcessFlag = false;
			}	
			else
			{
				m_dtTimeStampTime = obj_signatureTimeStamp.getTimeStampToken().getTime();	
			}
		}
		catch (NullPointerException ex) 
		{			
			m_strErrorReason = "Failed to add timestamp tokan to XAdES signature";			
			if ( (m_objTimeStampManager != null) && 
					(m_objTimeStampManager.getTimeStampDetails() != null) && (m_objTimeStampManager.getTimeStampDetails().size() > 0))
			{							
				ASC_TimeStampDetail obj_timestampDetail = 
						m_objTimeStampManager.getTimeStampDetails().get(0);
				m_strErrorReason = obj_timestampDetail.getErrorMessage();
			}
			m_objLogManager.logException(m_strErrorReason, ex);
		}
		catch (Exception ex)
		{
			if (obj_timeStampProcessor != null)
			{
				m_strErrorReason = obj_timeStampProcessor.getErrorReson();
			}				
			m_objLogManager.logException("Failed to add timestamp tokan to XAdES signature : " + m_strErrorReason, ex);
		}
		return b_timeStampSuccess;
	}

	/**
	 * Upgrades to XAdES-C: gathers revocation data for m_certChain and appends
	 * CompleteCertificateRefs and CompleteRevocationRefs. Without conversion mode, m_certChain
	 * must already be set through sign or setTargetCertificateChain.
	 */
	public boolean addCertificateAndRevocationReferences(Document a_objDocument)
	{
		boolean b_revocationSuccess = false;
		
		m_objLogManager.logInfo("Creating XAdES-C signature");

		CompleteCertificateRefs obj_certRefs = null;
		CompleteRevocationRefs obj_revoRefs = null;
		ASC_TimeStampProcessorImpl obj_timeStampProcessor = null;
		try
		{
			DOMExtensionContext obj_extensionContext = getExtensions(a_objDocument);
			
			if (m_bAllowSignatureConversion)
			{
				QualifyingProperties obj_qp = ((XAdESSignature)m_objSignature).getQualifyingProperties();
				
				if (obj_qp.getUnsignedProperties() != null && 
						obj_qp.getUnsignedProperties().getUnsignedSignatureProperties().getCompleteCertificateRefs() != null && 
						obj_qp.getUnsignedProperties().getUnsignedSignatureProperties().getCompleteRevocationRefs() != null)
				{
					//not allowing to convert the xades-c to xades-c
					m_objLogManager.logInfo("Already an XAdES-C signature");
					return true;
				}
				// Building trust from the signer certificate also replaces m_certChain with the
				// trusted chain, which collectRevRefAndValues then walks. So the trust check must
				// come before gathering revocation data.
				if (!checkSignerCertificateTrusted())
				{
					m_objLogManager.logInfo("Signer certificate not trusted");
					return false;
				}

				// The grace period base is the signing time when the T step ran on this instance,
				// otherwise the first signature timestamp. With 60 minutes and a timestamp at T
				// ms, the step refuses until the clock passes T + 3,600,000. With neither base
				// available the value stays 0, and the check passes.
				if ((m_iSignatureGracePeriod != 0) && (!m_bProcessBesFlag))
				{
					long l_gracePeriodMilliSeconds = m_iSignatureGracePeriod * 60 * 1000;
					long l_timeWithGracePeriod = 0;
					if (m_bConversionProcessFlag)
					{
						SigningTime obj_signingTime = obj_qp.getSignedProperties()
								.getSignedSignatureProperties().getSigningTime();
						Date obj_signingDate = obj_signingTime.getDate();
						l_timeWithGracePeriod = l_gracePeriodMilliSeconds + obj_signingDate.getTime();
					}
					else if (obj_qp.getUnsignedProperties() != null)
					{	
						SignatureTimeStamp obj_signatureTimeStamp =
								(SignatureTimeStamp)obj_qp.getUnsignedProperties()
								.getUnsignedSignatureProperties().getSignatureTimeStamps().get(0);
						Date obj_timeStampDate = obj_signatureTimeStamp.getTimeStampToken().getTime();
						l_timeWithGracePeriod = l_gracePeriodMilliSeconds + obj_timeStampDate.getTime();
					}
					if (l_timeWithGracePeriod > System.currentTimeMillis())
					{
						m_strErrorReason = "Signature grace period not yet elapsed";
						return false;
					}
				}
			}
			
			m_objLogManager.logInfo("Requesting revocation information");
			// Fills m_objHtRevRefAndValues only when every checked certificate and every OCSP
			// responder certificate is good. A revoked or unknown status leaves the cache as it
			// was and the step returns false.
			collectRevRefAndValues(m_certChain);
			if ((m_objHtRevRefAndValues != null) && (m_objHtRevRefAndValues.size() > 0))
			{
				m_objLogManager.logInfo("Adding revocation references to signature");
				obj_certRefs = (CompleteCertificateRefs) m_objHtRevRefAndValues.get("CompleteCertificateRefs");
				obj_revoRefs = (CompleteRevocationRefs) m_objHtRevRefAndValues.get("CompleteRevocationRefs");

				((XAdESSignature) m_objSignature).appendValidationRefs(obj_certRefs, obj_revoRefs, null, null, obj_extensionContext);
				b_revocationSuccess = true;
			}
			else
			{
				m_objLogManager.logInfo("Revocation information not available");
				b_revocationSuccess = false;
			}
			// Marks the C step as attempted even when no revocation data was found, so
			// addRevocationInformation no longer reads a signature timestamp for its grace period.
			m_bConversionXadesFlag = true;
		}
		catch (Exception ex)
		{
			m_objLogManager.logException("Failed to add revocation references to XAdES signature", ex);
			m_strErrorReason = ex.getMessage();
			b_revocationSuccess = false;
		}
		return b_revocationSuccess;
	}

	/**
	 * Returns "type1" for a SigAndRefsTimeStamp, "type2" for a RefsOnlyTimeStamp, or null when
	 * there is no reference timestamp. Only the first element is inspected, and the signature must
	 * have qualifying properties.
	 */
	private String getSignatureXType()
	{
		QualifyingProperties obj_qp = ((XAdESSignature)m_objSignature).getQualifyingProperties();
		if (obj_qp.getUnsignedProperties() != null)
		{
			List list_refsTimestamp = obj_qp.getUnsignedProperties().getUnsignedSignatureProperties().getRefsTimeStamps();
			if ((list_refsTimestamp != null) && (list_refsTimestamp.size() > 0))
			{
				if(list_refsTimestamp.get(0) instanceof SigAndRefsTimeStamp)
				{
					m_objLogManager.logDebug("XAdES-X (Type-1) signature");
					return "type1";
				}
				else if(list_refsTimestamp.get(0) instanceof RefsOnlyTimeStamp)
				{
					m_objLogManager.logDebug("XAdES-X (Type-2) signature");
					return "type2";
				}
			}
		}
		return null;
	}
	
	/**
	 * Upgrades to XAdES-X Type 1 with a timestamp over the signature and its validation
	 * references. m_dtTimeStampTime must already hold an earlier token time from this instance, or
	 * the method returns false.
	 */
	public boolean addSigAndRefsTimeStamp(Document a_objDocument)
	{
		m_objLogManager.logInfo("Creating XAdES-X (Type-1) signature [SigAndRefsTimeStamp]");
		try
		{
			DOMExtensionContext obj_extensionContext = getExtensions(a_objDocument);
			
			if (m_bAllowSignatureConversion)
			{
				QualifyingProperties obj_qp = ((XAdESSignature)m_objSignature).getQualifyingProperties();
				if (obj_qp.getUnsignedProperties() != null)
				{
					List list_refsTimestamp = obj_qp.getUnsignedProperties()
							.getUnsignedSignatureProperties().getRefsTimeStamps();
					if ((list_refsTimestamp != null) && (list_refsTimestamp.size() > 0))
					{
						m_objLogManager.logInfo(list_refsTimestamp.get(0).getClass().toString());
						// An existing Type 1 timestamp makes the step succeed, and its time
						// becomes the base for the next step. An existing Type 2 timestamp makes
						// it fail, since the two kinds are not combined.
						if(list_refsTimestamp.get(0) instanceof SigAndRefsTimeStamp)
						{
							m_objLogManager.logInfo("Already an XAdES-X (Type-1) signature");
							SigAndRefsTimeStamp obj_sigAndRefsTimeStamp = (SigAndRefsTimeStamp)list_refsTimestamp.get(0);
							m_dtTimeStampTime = obj_sigAndRefsTimeStamp.getTimeStampToken().getTime();
							return true;
						}
						else if(list_refsTimestamp.get(0) instanceof RefsOnlyTimeStamp)
						{
							m_objLogManager.logInfo("Already an XAdES-X (Type-2) signature can not convert to XAdES-X (Type-1) signature");
							m_strErrorReason = "Already an XAdES-X (Type-2) signature can not convert to XAdES-X (Type-1) signature";
							return false;
						}
					}
				}
			}
			ASC_TimeStampProcessorImpl obj_timeStampProcessor = null;
			if (m_strArrTimeStampingAuthIds == null)
			{
				obj_timeStampProcessor = new ASC_TimeStampProcessorImpl();
			}
			else
			{
				obj_timeStampProcessor = new ASC_TimeStampProcessorImpl(m_strArrTimeStampingAuthIds);
			}
			obj_timeStampProcessor.setLogManager(m_objLogManager);	
			obj_extensionContext.put("iaik.xml.crypto.xades.timestamp.TimeStampProcessor",obj_timeStampProcessor);
			m_objLogManager.logInfo("Adding sig and revocation reference timeStamp to signature");

			// "Token_ID" is the Id for the encapsulated token element, and "SigAndRefsTimeStamp"
			// is the property's own Id.
			SigAndRefsTimeStamp obj_sigAndRefsTimeStamp =
				m_objQualifyPropFactory.newSigAndRefsTimeStamp(
						m_objXMLSignatureFactory.newCanonicalizationMethod(CanonicalizationMethod.INCLUSIVE, 
								(C14NMethodParameterSpec) null),
						"SigAndRefsTimeStamp", "Token_ID");
			
			((XAdESSignature) m_objSignature).appendValidationRefsTimeStamp(obj_sigAndRefsTimeStamp, obj_extensionContext);
			m_objLogManager.logInfo("Previous timestamp token time in miliseconds : " + m_dtTimeStampTime.getTime());
			m_objLogManager.logInfo("New timestamp token time in miliseconds : " + 
					obj_sigAndRefsTimeStamp.getTimeStampToken().getTime().getTime());
			
			// The new token must be strictly later than the previous one. On failure the timestamp
			// stays in the DOM and only the return value shows the problem.
			if ((m_dtTimeStampTime == null) || (m_dtTimeStampTime.getTime() >= obj_sigAndRefsTimeStamp.getTimeStampToken().getTime().getTime()))
			{
				m_strErrorReason = "Failed to timestamp XAdES-X (Type-1) signature, timestamp token time is incorrect";
				m_objLogManager.logInfo(m_strErrorReason);
				return false;
			}
			m_dtTimeStampTime = obj_sigAndRefsTimeStamp.getTimeStampToken().getTime();
		}
		catch (Exception ex)
		{
			m_objLogManager.logException("Failed to add signature and revocation reference timestamp to XAdES signature", ex);
			m_strErrorReason = ex.getMessage();
			return false;
		}
		return true;
	}

	/**
	 * Same flow as addSigAndRefsTimeStamp, but it adds a RefsOnlyTimeStamp covering only the
	 * validation references. It accepts an existing Type 2 timestamp and refuses an existing Type
	 * 1.
	 */
	public boolean addRefsOnlyTimeStamp(Document a_objDocument)
	{
		m_objLogManager.logInfo("Creating XAdES-X (Type-2) signature");
		try{
			DOMExtensionContext obj_extensionContext = getExtensions(a_objDocument);
			
			if (m_bAllowSignatureConversion)
			{
				QualifyingProperties obj_qp = ((XAdESSignature)m_objSignature).getQualifyingProperties();
				if (obj_qp.getUnsignedProperties() != null)
				{
					List list_refsTimestamp = obj_qp.getUnsignedProperties()
							.getUnsignedSignatureProperties().getRefsTimeStamps();
					if ((list_refsTimestamp != null) && (list_refsTimestamp.size() > 0))
					{
						if(list_refsTimestamp.get(0) instanceof RefsOnlyTimeStamp)
						{
							m_objLogManager.logInfo("Already an XAdES-X (Type-2) signature");

							RefsOnlyTimeStamp obj_refsOnlyTimeStamp = (RefsOnlyTimeStamp)list_refsTimestamp.get(0);
							m_dtTimeStampTime = obj_refsOnlyTimeStamp.getTimeStampToken().getTime();
							return true;
						}
						else if(list_refsTimestamp.get(0) instanceof SigAndRefsTimeStamp)
						{
							m_objLogManager.logInfo("Already an XAdES-X (Type-1) signature can not convert to XAdES-X (Type-2) signature");
							m_strErrorReason = "Already an XAdES-X (Type-1) signature, can not convert to XAdES-X (Type-2) signature";
							return false;
						}
					}
				}
			}
			ASC_TimeStampProcessorImpl obj_timeStampProcessor = null;
			if (m_strArrTimeStampingAuthIds == null)
			{
				obj_timeStampProcessor = new ASC_TimeStampProcessorImpl();
			}
			else
			{
				obj_timeStampProcessor = new ASC_TimeStampProcessorImpl(m_strArrTimeStampingAuthIds);
			}
			obj_timeStampProcessor.setLogManager(m_objLogManager);
			obj_extensionContext.put("iaik.xml.crypto.xades.timestamp.TimeStampProcessor",obj_timeStampProcessor);
			m_objLogManager.logInfo("Adding revocation reference timeStamp to signature");
 
			RefsOnlyTimeStamp obj_refsOnly =
				m_objQualifyPropFactory.newRefsOnlyTimeStamp(
						m_objXMLSignatureFactory.newCanonicalizationMethod(CanonicalizationMethod.INCLUSIVE, 
								(C14NMethodParameterSpec) null),
						"RefsOnly", "Token_ID");
						
			((XAdESSignature) m_objSignature).appendValidationRefsTimeStamp(obj_refsOnly, obj_extensionContext);
			m_objLogManager.logInfo("Previous timestamp token time in miliseconds : " + m_dtTimeStampTime.getTime());
			m_objLogManager.logInfo("New timestamp token time in miliseconds : " + 
					obj_refsOnly.getTimeStampToken().getTime().getTime());
			
			// Same ordering rule: a previous token at 8,000 ms and a new one at 8,000 ms fails,
			// and one at 8,001 ms succeeds and replaces the stored time.
			if ((m_dtTimeStampTime == null) || (m_dtTimeStampTime.getTime() >= obj_refsOnly.getTimeStampToken().getTime().getTime()))
			{
				m_strErrorReason = "Failed to timestamp XAdES-X (Type-2) signature, timestamp token time is incorrect";
				m_objLogManager.logInfo(m_strErrorReason);
				return false;
			}
			m_dtTimeStampTime = obj_refsOnly.getTimeStampToken().getTime();
		}
		catch (Exception ex)
		{
			m_objLogManager.logException("Failed to add revocation reference timestap to XAdES signature", ex);
			m_strErrorReason = ex.getMessage();
			return false;
		}
		return true;
	}

	/**
	 * Upgrades to XAdES-X-L by appending CertificateValues and RevocationValues. It uses the data
	 * cached by the C step on this instance when present, and otherwise gathers it again.
	 */
	public boolean addRevocationInformation(Document a_objDocument)
	{
		m_objLogManager.logInfo("Creating XAdES-X-L signature");			
		CertificateValues obj_certValues = null;
		RevocationValues obj_revValues = null;

		try
		{
			DOMExtensionContext obj_extensionContext = getExtensions(a_objDocument);

			if (m_bAllowSignatureConversion)
			{
				QualifyingProperties obj_qp = ((XAdESSignature)m_objSignature).getQualifyingProperties();
				
				if (obj_qp.getUnsignedProperties() != null && 
						obj_qp.getUnsignedProperties().getUnsignedSignatureProperties().getRevocationValues() != null && 
						obj_qp.getUnsignedProperties().getUnsignedSignatureProperties().getCertificateValues() != null)
				{
					m_objLogManager.logInfo("Already an XAdES-X-L signature");
					return true;
				}
				
				// Matches the existing X type against m_strRequiredSignatureType by substring. A
				// Type 1 signature with a required value lacking TYPE1 is refused, and so is a
				// Type 2 one lacking TYPE2. Any required value containing TYPE is refused when no
				// X timestamp exists. A null requirement skips all three checks.
				String strSignatureType = getSignatureXType();
				if ((strSignatureType != null) && strSignatureType.equalsIgnoreCase("type1") &&
						(m_strRequiredSignatureType != null) && !m_strRequiredSignatureType.contains("TYPE1"))
				{
					m_objLogManager.logInfo("Already an XAdES-X (Type1) signature can not convert XAdES-X-L (Type2)");
					m_strErrorReason = "Already an XAdES-X (Type1) signature can not convert XAdES-X-L (Type2)";					
					return false;
				}
				else if ((strSignatureType != null) && strSignatureType.equalsIgnoreCase("type2") &&
						(m_strRequiredSignatureType != null) && !m_strRequiredSignatureType.contains("TYPE2"))
				{
					m_objLogManager.logInfo("Already an XAdES-X (Type2) signature can not convert XAdES-X-L (Type1)");
					m_strErrorReason = "Already an XAdES-X (Type2) signature can not convert XAdES-X-L (Type1)";				
					return false;
				}
				else if ((strSignatureType == null) && (m_strRequiredSignatureType != null) &&
						(m_strRequiredSignatureType.contains("TYPE")))
				{
					m_objLogManager.logInfo("XAdES-X (Type1/Type2) not exist, signature can not convert to XAdES-X-L (Type1/Type2)");
					m_strErrorReason = "XAdES-X (Type1/Type2) not exist, signature can not convert to XAdES-X-L (Type1/Type2)";		
					return false;
				}
				
				if ((m_objHtRevRefAndValues == null) || (m_objHtRevRefAndValues.size() <= 0))
				{
					if (!checkSignerCertificateTrusted())
					{
						m_objLogManager.logInfo("Signer certificate not trusted");
						return false;
					}
					m_objLogManager.logInfo("Requesting revocation information");
					// In interop mode, revocation data is read back from the URIs already in the
					// signature's C references, as temp files or by HTTP download, instead of
					// being requested from status services.
					if (m_bEtsiPlugTestInterOpMode)
					{
						collectRevRefAndValuesFromTemp();
					}
					else
					{
						collectRevRefAndValues(m_certChain);
					}
					if ((m_objHtRevRefAndValues == null) || (m_objHtRevRefAndValues.size() <= 0))
					{
						m_objLogManager.logInfo("Revocation Information not available");
						return false;
					}
					else
					{
						obj_certValues = (CertificateValues) m_objHtRevRefAndValues.get("CertificateValues");
						obj_revValues = (RevocationValues) m_objHtRevRefAndValues.get("RevocationValues");						
					}
				}				
				if ((m_iSignatureGracePeriod != 0) && (!m_bProcessBesFlag))
				{
					long l_gracePeriodMilliSeconds = m_iSignatureGracePeriod * 60 * 1000;
					long l_timeWithGracePeriod = 0;
					// The base is the first signature timestamp only when the C step did not run
					// on this instance. Otherwise the base stays 0 and the grace check always
					// passes.
					if (!m_bConversionXadesFlag && obj_qp.getUnsignedProperties() != null)
					{
						SignatureTimeStamp obj_signatureTimeStamp =
								(SignatureTimeStamp) obj_qp.getUnsignedProperties()
								.getUnsignedSignatureProperties().getSignatureTimeStamps().get(0);
						Date obj_timeStampDate = obj_signatureTimeStamp.getTimeStampToken().getTime();
						l_timeWithGracePeriod = l_gracePeriodMilliSeconds + obj_timeStampDate.getTime();
					}
					if (l_timeWithGracePeriod > System.currentTimeMillis())
					{
						m_strErrorReason = "Signature grace period not yet elapsed";
						return false;
					}
				}
			}
			
			// Reached with the cache filled either by the C step or by the gathering above.
			// Without conversion mode, an empty cache simply returns false.
			if ((m_objHtRevRefAndValues != null) && (m_objHtRevRefAndValues.size() > 0))
			{
				m_objLogManager.logInfo("Adding revocation information to signature");
				obj_certValues = (CertificateValues) m_objHtRevRefAndValues.get("CertificateValues");
				obj_revValues = (RevocationValues) m_objHtRevRefAndValues.get("RevocationValues");

				((XAdESSignature) m_objSignature).	appendValidationValues(obj_certValues, obj_revValues, null, null, obj_extensionContext);	
				return true;
			}
			else
			{
				m_objLogManager.logInfo("Revocation information not available");
				return false;
			}
		}
		catch (Exception ex)
		{
			
			m_objLogManager.logException("Failed to add revocation information to XAdES signature", ex);
			m_strErrorReason = ex.getMessage();
			return false;
		}
	}
			
	/**
	 * Upgrades to XAdES-A by appending one more ArchiveTimeStamp. b_archiveTimeStampSuccess starts
	 * true and becomes false only in the catch. Every other failure returns false directly.
	 */
	public boolean addArchiveTimeStamp(Document a_objDocument)
	{
		m_objLogManager.logInfo("Creating XAdES-A signature");
		boolean b_archiveTimeStampSuccess = true;
		ASC_TimeStampProcessorImpl obj_timeStampProcessor = null;
		try
		{
			DOMExtensionContext obj_extensionContext = getExtensions(a_objDocument);
			if (m_bAllowSignatureConversion)
			{
				QualifyingProperties obj_qp = ((XAdESSignature)m_objSignature).getQualifyingProperties();
				if (obj_qp != null && obj_qp.getUnsignedProperties() != null)
				{
					List list_archiveTimestamp = obj_qp.getUnsignedProperties().getUnsignedSignatureProperties().getArchiveTimeStamps();
					int i_totalArchTimestamp = list_archiveTimestamp.size();
					
					// When archive timestamps already exist, the newest is the last one in the
					// list. Its time becomes the base, so every new archive timestamp must be
					// later than all earlier ones.
					if ((list_archiveTimestamp != null) && (i_totalArchTimestamp > 0))
					{
						m_objLogManager.logInfo("Already an XAdES-A signature");
						m_objLogManager.logDebug("Number of archive timestamp = " + i_totalArchTimestamp);

						if(list_archiveTimestamp.get(i_totalArchTimestamp - 1) instanceof ArchiveTimeStamp)
						{
							ArchiveTimeStamp obj_archiveTimeStamp = (ArchiveTimeStamp) list_archiveTimestamp.get(i_totalArchTimestamp - 1);
							m_dtTimeStampTime = obj_archiveTimeStamp.getTimeStampToken().getTime();
						}
					}
				}
				
				String strSignatureType = getSignatureXType();
				if ((strSignatureType != null) && strSignatureType.equalsIgnoreCase("type1") &&
						(m_strRequiredSignatureType != null) && !m_strRequiredSignatureType.contains("TYPE1"))
				{
					m_objLogManager.logInfo("Already an XAdES-X (Type1) signature can not convert XAdES-A (Type2)");
					m_strErrorReason = "Already an XAdES-X (Type1) signature can not convert XAdES-A (Type2)";			
					return false;
				}
				else if ((strSignatureType != null) && strSignatureType.equalsIgnoreCase("type2") &&
						(m_strRequiredSignatureType != null) && !m_strRequiredSignatureType.contains("TYPE2"))
				{
					m_objLogManager.logInfo("Already an XAdES-X (Type2) signature can not convert XAdES-A (Type1)");
					m_strErrorReason = "Already an XAdES-X (Type2) signature can not convert XAdES-A (Type1)";	
					return false;
				}
				else if ((strSignatureType == null) && (m_strRequiredSignatureType != null) &&
						(m_strRequiredSignatureType.contains("TYPE")))
				{
					m_objLogManager.logInfo("XAdES-X (Type1/Type2) not exist, signature can not convert to XAdES-A (Type1/Type2)");
					m_strErrorReason = "XAdES-X (Type1/Type2) not exist, signature can not convert to XAdES-A (Type1/Type2)";		
					return false;
				}
			}
			m_objLogManager.logInfo("Requesting timestamp token");

			// Unlike the other steps, this one always uses the constructor that takes the id
			// array, even when the array is null.
			obj_timeStampProcessor = new ASC_TimeStampProcessorImpl(m_strArrTimeStampingAuthIds);
			obj_timeStampProcessor.setLogManager(m_objLogManager);
	
			obj_extensionContext.put("iaik.xml.crypto.xades.timestamp.TimeStampProcessor",obj_timeStampProcessor);

			ArchiveTimeStamp obj_archiveTimeStamp =
				m_objQualifyPropFactory.newArchiveTimeStamp(
					m_objXMLSignatureFactory.newCanonicalizationMethod
						(CanonicalizationMethod.INCLUSIVE, (C14NMethodParameterSpec) null),
					"ArchiveTimeStamp", null);

			((XAdESSignature) m_objSignature).appendArchiveTimeStamp(obj_archiveTimeStamp, obj_extensionContext);
			
			m_objLogManager.logInfo("Previous timestamp token time in miliseconds : " + m_dtTimeStampTime.getTime());
			m_objLogManager.logInfo("New timestamp token time in miliseconds : " + obj_archiveTimeStamp.getTimeStampToken().getTime().getTime());
			
			// The new archive token must be strictly later than the previous timestamp, whichever
			// step set it. Otherwise the step fails, with the archive timestamp already appended
			// to the DOM.
			if ((m_dtTimeStampTime == null) || 
					(m_dtTimeStampTime.getTime() >= obj_archiveTimeStamp.getTimeStampToken().getTime().getTime()))
			{
				m_strErrorReason = "Failed to timestamp XAdES-A signature, timestamp token time is incorrect";
				m_objLogManager.logInfo(m_strErrorReason);
				return false;
			}
			else
			{
				m_dtTimeStampTime = obj_archiveTimeStamp.getTimeStampToken().getTime();
			}

			m_objLogManager.logInfo("Adding archive timestamp to signature");
		}
		catch (Exception ex)
		{
			m_objLogManager.logException("Failed to add archive timestamp to XAdES signature", ex);
			m_strErrorReason = ex.getMessage();
			b_archiveTimeStampSuccess = false;
		}
		return b_archiveTimeStampSuccess;
	}
	
	
	/**
	 * Re-reads the first Signature of a_objDocument into m_objSignature and makes that document
	 * current. It returns an extension context in which every element registered as an ID while
	 * unmarshalling is registered again under the unqualified "Id" attribute, so the append calls
	 * can resolve same-document references.
	 */
	private DOMExtensionContext getExtensions(Document a_objDocument) throws Exception
	{
		m_objDocument = a_objDocument;
		m_objLogManager.logDebug("Getting the previous elements");
		NodeList obj_nodeList = m_objDocument.getElementsByTagNameNS(XMLSignature.XMLNS, "Signature");
		if (obj_nodeList.getLength() == 0)
		{
			throw new Exception("Failed to find Signature element");	
		}
		
		DOMValidateContext obj_valContext = new DOMValidateContext(new KeySelectorImpl(), obj_nodeList.item(0));
		obj_valContext.setProperty("javax.xml.crypto.dsig.cacheReference",Boolean.TRUE);
		m_objSignature = m_objXMLSignatureFactory.unmarshalXMLSignature(obj_valContext);	
			
		DOMExtensionContext obj_extensionContext = new DOMExtensionContext();
		// The validate context iterates its ID map as entries whose values are the elements
		// registered during unmarshalling.
		Iterator iter = obj_valContext.iterator();
		while (iter.hasNext()) 
		{
			Map.Entry idElementEntry = (Map.Entry) iter.next();
			Element e = (Element) idElementEntry.getValue();
			obj_extensionContext.setIdAttributeNS(e, null, "Id");
		}
		if (m_bEtsiPlugTestInterOpMode)
		{
			obj_extensionContext.setBaseURI("file:"+m_strTempPath);
		}
		return obj_extensionContext;
	}
	

	
	/**
	 * Security.addProvider appends XSecProvider at the end of the list, or ignores it when a
	 * provider with the same name is already installed. Removing and re-adding "XMLDSig" moves
	 * that provider behind it. The fresh instance is still used for this object's factories
	 * whether or not it was installed.
	 */
	public void addProviders()
	{
		m_objProvider = new XSecProvider();
		Security.addProvider(m_objProvider);	
		Provider otherXMLDsigProvider = Security.getProvider("XMLDSig");
		if(otherXMLDsigProvider != null)
		{
			Security.removeProvider(otherXMLDsigProvider.getName());
			Security.addProvider(otherXMLDsigProvider);
		}
	}
	
	public void setSignatureConversionAllow(boolean a_bAllowSigConversion)
	{
		m_bAllowSignatureConversion = a_bAllowSigConversion;
	}
	
	public boolean isSignatureConversionAllow()
	{
		return m_bAllowSignatureConversion;
	}
	
	public Document getDocument()
	{
		return m_objDocument;
	}
		
	public String getErrorReason()
	{
		return m_strErrorReason;
	}
	
	private void setTimeStampManager(ASC_TimeStampManager a_objTimeStampManager)
	{
		m_objTimeStampManager = a_objTimeStampManager;
	}
	
	public ASC_TimeStampManager getTimeStampManager()
	{
		return m_objTimeStampManager;
	}
	
	public void setSignaturePolicyOID(String a_strSignaturePolicyOID)
	{
		m_strSignaturePolicyOID = a_strSignaturePolicyOID;
	}
	
	public String getSignaturePolicyOID()
	{
		return m_strSignaturePolicyOID;
	}
	
	public void setSignaturePolicyURI(String a_strSignaturePolicyURI)
	{
		m_strSignaturePolicyURI = a_strSignaturePolicyURI;
	}
	
	public String getSignaturePolicyURI()
	{
		return m_strSignaturePolicyURI;
	}
	
	public void setSignaturePolicyUserNotice(String a_strSignaturePolicyUserNotice)
	{
		m_strSignaturePolicyUserNotice = a_strSignaturePolicyUserNotice;
	}
	
	public String getSignaturePolicyUserNotice()
	{
		return m_strSignaturePolicyUserNotice;
	}
	
	public void setSignaturePolicyEnabled(boolean a_bSignaturePolicyEnabled)
	{
		m_bSignaturePolicyEnabled = a_bSignaturePolicyEnabled;
	}
	
	public boolean isSignaturePolicyEnabled()
	{
		return m_bSignaturePolicyEnabled;
	}
	
	/**
	 * This method is used to add signature policy
	 */
	private SignaturePolicyIdentifier addSignaturePolicy() throws Exception
	{
		// The policy hash is computed over the policy document with getDigestAlgo. A local file
		// mapped to the OID in the "policy" bundle takes precedence over the configured URI.
		m_objLogManager.logInfo("Creating EPES signature");
		SignaturePolicyIdentifier obj_sigPolicyIdentifier = null;
		
		ObjectIdentifier objId =
			m_objQualifyPropFactory.newObjectIdentifier(getSignaturePolicyOID(), null, null, null);
		
		Data obj_data = null;
		List list_sigPolicyQualifiers = new ArrayList();
		m_objLogManager.logInfo("Loading policy information");
		Properties props = ASC_Util.getResourceBundle("policy", null);
		String str_fileName = props.getProperty(getSignaturePolicyOID());		
		if (str_fileName != null)
		{
			m_objLogManager.logInfo("Creating EPES signature using local signature policy file");
			ByteArrayInputStream bais = new ByteArrayInputStream(ASC_Util.readFile(str_fileName));
			obj_data = new OctetStreamData(bais);
			bais.close();
		}
		else if ((getSignaturePolicyURI() != null) && !(getSignaturePolicyURI().equalsIgnoreCase("")))
		{
			m_objLogManager.logInfo("Creating EPES signature using remote signature policy file URI : " + getSignaturePolicyURI());
			// The remote policy is read fully into memory in 4096-byte chunks so the stream can be
			// closed before hashing. Only this branch adds an SPURI qualifier naming where the
			// policy came from.
			URL obj_url = new URL(getSignaturePolicyURI());
			InputStream obj_policyStream = obj_url.openConnection().getInputStream();
			try
			{
				ByteArrayOutputStream obj_policyBaos = new ByteArrayOutputStream();
				byte[] arr_buffer = new byte[4096];
				int i_read;
				while ((i_read = obj_policyStream.read(arr_buffer)) != -1)
				{
					obj_policyBaos.write(arr_buffer, 0, i_read);
				}
				obj_data = new OctetStreamData(new ByteArrayInputStream(obj_policyBaos.toByteArray()));
			}
			finally
			{
				obj_policyStream.close();
			}
			List list_spuris = new ArrayList();
			list_spuris.add(m_objQualifyPropFactory.newSPURI(getSignaturePolicyURI()));
			list_sigPolicyQualifiers.add(
					m_objQualifyPropFactory.newSigPolicyQualifier(list_spuris));
		}
		else
		{
			throw new Exception("Invalid EPES signature configurations. Unable to find signature policy file");
		}
		// The user notice qualifier is optional and is added after any SPURI qualifier, in either
		// branch.
		if ((getSignaturePolicyUserNotice() != null) && !(getSignaturePolicyUserNotice().equalsIgnoreCase("")))
		{
			m_objLogManager.logInfo("Adding SignaturePolicy-UserNotice text");
			List list_spUserNotice = new ArrayList();
			list_spUserNotice.add(
					m_objQualifyPropFactory.newSPUserNotice(getSignaturePolicyUserNotice(), null));
			list_sigPolicyQualifiers.add(
					m_objQualifyPropFactory.newSigPolicyQualifier(list_spUserNotice));
		}
		
		SignaturePolicyId obj_signaturePolicyID =
			m_objQualifyPropFactory.newSignaturePolicyId(objId, null,
					m_objXMLSignatureFactory.newDigestMethod(getDigestAlgo(), null),
					obj_data, list_sigPolicyQualifiers);
		
		obj_sigPolicyIdentifier = m_objQualifyPropFactory.newSignaturePolicyIdentifier(obj_signaturePolicyID);
		return obj_sigPolicyIdentifier;
	}
	
	/**
	 * Canonicalises the temp folder and the joined path, then compares them element by element
	 * with Path.startsWith. "a.crl" passes, "../x.crl" is refused, and a sibling folder such as
	 * "temp2" does not count as inside "temp". The uncanonicalised joined path is returned.
	 */
	private String resolveTempPath(String a_strUri) throws Exception
	{
		String strPath = m_strTempPath + a_strUri;
		File obj_base = new File(String.valueOf(m_strTempPath)).getCanonicalFile();
		File obj_file = new File(strPath).getCanonicalFile();
		if (!obj_file.toPath().startsWith(obj_base.toPath()))
		{
			throw new Exception("Referenced file is outside the temporary folder : " + a_strUri);
		}
		return strPath;
	}
	
	public void collectRevRefAndValuesFromTemp() throws Exception
	{
		List list_certIDs = new ArrayList();
		List list_certs = new ArrayList();
		List list_ocspRefs = new ArrayList();
		List list_crlRefs = new ArrayList();
		List list_ocspValues = new ArrayList();
		List list_crlValues = new ArrayList();
		CompleteCertificateRefs obj_certRefs = null;
		CompleteRevocationRefs obj_revoRefs = null;
		
		CertificateValues obj_certValues = null;
		RevocationValues obj_revValues = null;
		X509CRL obj_x509Crl = null;
		Hashtable ht_revocationInfo = new Hashtable();
		
		CompleteCertificateRefs obj_CompleteCertificateRefs = getCompleteCertificateRefs();
		CompleteRevocationRefs obj_CompleteRevocationRefs = getCompleteRevocationRefs();
		 
		Vector<String> vCompleteCertificateRefs = null;
		ArrayList<String> obj_crlListAsc = null;
		ArrayList<String> obj_ocspListAsc = null;
		
		if (obj_CompleteCertificateRefs != null)
		{
			List obj_lstCertRefs = obj_CompleteCertificateRefs.getCertRefs();
			vCompleteCertificateRefs = new Vector();
			if ((obj_lstCertRefs != null) && (obj_lstCertRefs.size() > 0))
			{
				for (int i = 0; i < obj_lstCertRefs.size(); i++)
				{
					try
					{

						CertID obj_certID = (CertID)obj_lstCertRefs.get(i);
						obj_certID.getCertDigest();
						String strURI = obj_certID.getURI();
						m_objLogManager.logDebug("URI for Certificate : "+strURI);
						vCompleteCertificateRefs.add(strURI);
					}
					catch (Exception ex) 
					{
						m_objLogManager.logException(ex.getMessage(), ex);
					}
				}
			}
		}
		
		if (obj_CompleteRevocationRefs != null)
		{
			m_objLogManager.logInfo("getting CRL/OCSP URI from XAdES-C signature");
			List obj_lstCrlRefs = obj_CompleteRevocationRefs.getCRLRefs();
			// CRL references take precedence. OCSP URIs are collected only when the signature has
			// no CRL references.
			if ((obj_lstCrlRefs != null) && (obj_lstCrlRefs.size() > 0))
			{
				obj_crlListAsc = new ArrayList();
				for (int i = 0; i < obj_lstCrlRefs.size(); i++)
				{	
					CRLRef obj_crlRefs = (CRLRef)obj_lstCrlRefs.get(i);
					String strURL = obj_crlRefs.getCRLIdentifier().getURI();
					m_objLogManager.logDebug("URI for CRLs : "+strURL);
					obj_crlListAsc.add(strURL);
				}
			}
			else
			{
				List obj_lstOcspRefs = obj_CompleteRevocationRefs.getOCSPRefs();
				if ((obj_lstOcspRefs != null)&& (obj_lstOcspRefs.size() > 0))
				{
					obj_ocspListAsc = new ArrayList();
					for (int i = 0; i < obj_lstOcspRefs.size(); i++)
					{
						OCSPRef obj_ocspRef = (OCSPRef)obj_lstOcspRefs.get(i);
						String strURL = obj_ocspRef.getOCSPIdentifier().getURI();
						m_objLogManager.logDebug("URI for OCSPs : "+strURL);
						obj_ocspListAsc.add(strURL);
					}
				}
			}
		}
		
		//Certificate
		for (int i=0; i<vCompleteCertificateRefs.size(); i++)
		{
			String strCertUri = vCompleteCertificateRefs.get(i);
			byte[] byteCert = null;
			if (strCertUri.startsWith("http://"))
			{
				m_objLogManager.logInfo("Downloading certificate from : "+strCertUri);
				ASC_HttpTransporter obj_transporter = ASC_TransportFactory.getHttpTransporter(strCertUri);
				byteCert = obj_transporter.download();
			}
			else
			{
				String strCertPath = resolveTempPath(strCertUri);
				m_objLogManager.logInfo("Reading certificate from : "+strCertPath);
				byteCert = ASC_Util.readFile(strCertPath);
			}
			// Each certificate is parsed from DER bytes. A parse failure propagates to
			// addRevocationInformation, which returns false.
			X509Certificate cert = new X509Certificate(byteCert);		
			CertID certId = m_objQualifyPropFactory.newCertID(strCertUri, cert,
					m_objXMLSignatureFactory.newDigestMethod(getDigestAlgo(), null));

			list_certIDs.add(certId);
			
			EncapsulatedX509Certificate encCert = m_objQualifyPropFactory.newEncapsulatedX509Certificate(cert, null, null);
			list_certs.add(encCert);			
		}
		
		//OCSPValues and Refs
		if ((obj_ocspListAsc != null) && (obj_ocspListAsc.size() > 0))
		{
			for (int i=0; i<obj_ocspListAsc.size(); i++)
			{
				String strOcspUri = obj_ocspListAsc.get(i);
				byte[] byteOcsp = null;
				if (strOcspUri.startsWith("http://"))
				{
					m_objLogManager.logInfo("Downloading OCSP response from : "+strOcspUri);
					ASC_HttpTransporter obj_transporter = ASC_TransportFactory.getHttpTransporter(strOcspUri);
					byteOcsp = obj_transporter.download();
				}
				else
				{
					String strOcspPath = resolveTempPath(strOcspUri);
					m_objLogManager.logInfo("Reading OCSP response from : "+strOcspPath);
					byteOcsp = ASC_Util.readFile(strOcspPath);
				}
				// Parsing the response first makes malformed bytes fail before any reference is
				// built. The reference and the encapsulated value both use the raw bytes.
				OCSPResponse obj_ocspResponse = new OCSPResponse(byteOcsp);
		
				OCSPRef obj_ocspRef = m_objQualifyPropFactory.newOCSPRef(byteOcsp,
						m_objXMLSignatureFactory.newDigestMethod(getDigestAlgo(), null), strOcspUri);
				list_ocspRefs.add(obj_ocspRef);
				
				EncapsulatedOCSPValue obj_encap = m_objQualifyPropFactory.newEncapsulatedOCSPValue(byteOcsp, null, null);
				list_ocspValues.add(obj_encap);			
			}
		}
		
		//CRLValues and Refs
		if ((obj_crlListAsc != null)&& (obj_crlListAsc.size() > 0))
		{
			for (int i=0; i<obj_crlListAsc.size(); i++)
			{
				String strCrlUri = obj_crlListAsc.get(i);
				byte[] byteCrl = null;
				if (strCrlUri.startsWith("http://"))
				{
					m_objLogManager.logInfo("Downloading CRL from : "+strCrlUri);
					ASC_HttpTransporter obj_transporter = ASC_TransportFactory.getHttpTransporter(strCrlUri);
					byteCrl = obj_transporter.download();
				}
				else
				{
					
					String strCrlPath = resolveTempPath(strCrlUri);
					m_objLogManager.logInfo("Reading CRL from : "+strCrlPath);
					byteCrl = ASC_Util.readFile(strCrlPath);
				}
				obj_x509Crl = new X509CRL(byteCrl);

				CRLRef obj_crlRef = 
						m_objQualifyPropFactory.newCRLRef(obj_x509Crl, 
								m_objXMLSignatureFactory.newDigestMethod(getDigestAlgo(), null), strCrlUri);
				list_crlRefs.add(obj_crlRef);
				
				EncapsulatedCRLValue newEncapsulatedCRLValue = m_objQualifyPropFactory.newEncapsulatedCRLValue(obj_x509Crl, null, null);
				list_crlValues.add(newEncapsulatedCRLValue);
			}
		}
		m_objHtRevRefAndValues = new Hashtable();
		

		m_objLogManager.logDebug("Adding certificate values");
		obj_certValues = m_objQualifyPropFactory.newCertificateValues(list_certs, "CertificateValues");
				
		m_objLogManager.logDebug("Adding revocation values");
		// When both kinds are present, one RevocationValues holds both. Otherwise it holds
		// whichever kind exists, with the Id "RevokeValues" in every case.
		if ((list_crlValues.size() > 0) && (list_ocspValues.size() > 0))
		{
			m_objLogManager.logDebug("Both CRL and OCSP revocation values available");
			obj_revValues =
				m_objQualifyPropFactory.newRevocationValues(list_crlValues, list_ocspValues,
					null, "RevokeValues");
		}
		else
		{
			if ((list_crlValues != null) && (list_crlValues.size() > 0))
			{
				m_objLogManager.logDebug("Only CRL values available");
				obj_revValues =
					m_objQualifyPropFactory.newRevocationValues(list_crlValues, null,
						null, "RevokeValues");
			}
			if ((list_ocspValues != null) && (list_ocspValues.size() > 0))
			{
				m_objLogManager.logDebug("Only OCSP values available");
				obj_revValues =
					m_objQualifyPropFactory.newRevocationValues(null, list_ocspValues,
						null, "RevokeValues");
			}
		}
		m_objHtRevRefAndValues.put("CertificateValues", obj_certValues);
		m_objHtRevRefAndValues.put("RevocationValues", obj_revValues);
	}
	
	/**
	 * For each certificate with an issuer after it in the chain, checks revocation status and
	 * collects OCSP responses or CRLs, including those for OCSP responder certificates. It builds
	 * all four validation properties into m_objHtRevRefAndValues only if every check succeeds.
	 */
	public void collectRevRefAndValues(X509Certificate[] a_certChain) throws Exception
	{
		List list_certIDs = new ArrayList();
		List list_certs = new ArrayList();
		List list_ocspRefs = new ArrayList();
		List list_crlRefs = new ArrayList();
		List list_ocspValues = new ArrayList();
		List list_crlValues = new ArrayList();
		CompleteCertificateRefs obj_certRefs = null;
		CompleteRevocationRefs obj_revoRefs = null;
		CertificateValues obj_certValues = null;
		RevocationValues obj_revValues = null;
		
		int i_revocationCount = 0;
		X509CRL obj_x509Crl = null;
		boolean b_responderRevokeStatus = true;
		Hashtable ht_revocationInfo = new Hashtable();

		for (int i = 0; i < a_certChain.length; i++)
		{
			X509Certificate cert = a_certChain[i];
			// The signer at index 0 is kept out of the CertIDs, since SigningCertificate already
			// identifies it. Every certificate, the signer included, still goes into
			// CertificateValues.
			if (i > 0)
			{
				if (m_bEtsiPlugTestInterOpMode)
				{
					// Interop mode names each certificate file after its subject CN plus ".crt",
					// writes it to the temp folder, and uses that name as the CertID URI.
					String strCN = ASC_Util.getSubjectAttributeValue(cert.getSubjectDN().getName(), "CN")+".crt";
					CertID certId = m_objQualifyPropFactory.newCertID(strCN, cert,
							m_objXMLSignatureFactory.newDigestMethod(getDigestAlgo(), null));
					list_certIDs.add(certId);
					FileOutputStream obj_certFos = new FileOutputStream(m_strTempPath + strCN);
					try
					{
						cert.writeTo(obj_certFos);
					}
					finally
					{
						obj_certFos.close();
					}
				}
				else
				{
					CertID certId = m_objQualifyPropFactory.newCertID(null, cert,
							m_objXMLSignatureFactory.newDigestMethod(getDigestAlgo(), null));
					list_certIDs.add(certId);
				}					
			}
			EncapsulatedX509Certificate encCert = m_objQualifyPropFactory.newEncapsulatedX509Certificate(cert, null, null);
			list_certs.add(encCert);

			boolean b_selfSigned = ASC_Util.isCertificateSelfSigned(cert);
			// A self-signed certificate ends the walk, as does a certificate with no following
			// element, so a chain of leaf, intermediate and root runs two status checks.
			if (b_selfSigned)
			{
				m_objLogManager.logInfo("Target certificate ["+cert.getSubjectDN().getName()+ "] is a self-signed certificate. Revocation information not available");
				break;
			}
			if (i + 1 >= a_certChain.length)
			{
				m_objLogManager.logInfo("Issuer of certificate ["+cert.getSubjectDN().getName()+ "] is not available in the chain");
				break;
			}
			X509Certificate cert_issuer = a_certChain[i + 1];
			ASC_StatusManager obj_statusManager = new ASC_StatusManager(cert, cert_issuer);
			obj_statusManager.setResponderChainRevocation(true);
			obj_statusManager.setLogManager(m_objLogManager);
			
			// Unless the T step ran on this instance, status is checked as of the first signature
			// timestamp's time when the signature has unsigned properties, and as of now
			// otherwise.
			if (!m_bConversionProcessFlag)
			{
				QualifyingProperties obj_qp = ((XAdESSignature)m_objSignature).getQualifyingProperties();
				if (obj_qp.getUnsignedProperties() != null)
				{
					SignatureTimeStamp obj_signatureTimeStamp =
							(SignatureTimeStamp)obj_qp.getUnsignedProperties()
							.getUnsignedSignatureProperties().getSignatureTimeStamps().get(0);
					Date obj_timeStampDate = obj_signatureTimeStamp.getTimeStampToken().getTime();
					m_objLogManager.logInfo("Getting revocation values at timestamp time : "+obj_timeStampDate);
					obj_statusManager.setHistoricalValidationDateTime(obj_timeStampDate);
				}
				else
				{
					m_objLogManager.logInfo("Getting revocation values at current time");					
				}
			}

			// Any status other than good stores the last detail's message as the error reason and
			// returns without touching the cache, so an earlier cache survives.
			if (obj_statusManager.checkStatus() != ASC_StatusManager.CERTIFICATE_GOOD)
			{
				int i_size = obj_statusManager.getStatusDetails().size() - 1;
				if(i_size >= 0)
				{
					ASC_StatusDetail obj_statusDetail = (ASC_StatusDetail)obj_statusManager.getStatusDetails().get(i_size);
					m_strErrorReason = obj_statusDetail.getMessage();
					m_objLogManager.logDebug("Failed to get revocation information : "+m_strErrorReason);
				}
				m_objLogManager.logInfo("Target certificate ["+cert.getSubjectDN().getName()+"] eiither revoked or revocation status is unknown");
				return;
			}
			else
			{
				
				++i_revocationCount;

				if (obj_statusManager.getRevocationSource().equals("OCSP"))
				{
					m_objLogManager.logInfo("Got the revocation information for certificate ["+cert.getSubjectDN().getName()+"] using OCSP");
					if (ht_revocationInfo.containsKey(obj_statusManager.getTargetCertificate()))
					{
						m_objLogManager.logDebug("OCSP response already added for certificate ["+cert.getSubjectDN().getName()+"]");
					}
					else
					{
						if (m_bEtsiPlugTestInterOpMode)
						{
							OCSPResponse obj_tempOcsp = new OCSPResponse (obj_statusManager.getOcspResponse());
							BasicOCSPResponse obj_basicResponse = (BasicOCSPResponse)obj_tempOcsp.getResponse();
							String responderSubjectDN = obj_basicResponse.getResponderID().getName().toString();
							String strCN = ASC_Util.getSubjectAttributeValue(responderSubjectDN, "CN");
							long l_produceAt = obj_basicResponse.getProducedAt().getTime();
							// Interop OCSP file names combine the responder CN with the response's
							// producedAt time in milliseconds: CN "R1" and 1,000 ms give
							// "R1_1000.ocsp".
							String strUriAsID = strCN+"_"+l_produceAt+".ocsp";
							
							FileOutputStream obj_ocspFos = new FileOutputStream(m_strTempPath + strUriAsID);
							try
							{
								obj_tempOcsp.writeTo(obj_ocspFos);
							}
							finally
							{
								obj_ocspFos.close();
							}

							OCSPRef obj_ocspRef = m_objQualifyPropFactory.newOCSPRef(obj_statusManager.getOcspResponse(),
									m_objXMLSignatureFactory.newDigestMethod(getDigestAlgo(), null), strUriAsID);
							list_ocspRefs.add(obj_ocspRef);
						}
						else
						{
							OCSPRef obj_ocspRef = m_objQualifyPropFactory.newOCSPRef(obj_statusManager.getOcspResponse(),
									m_objXMLSignatureFactory.newDigestMethod(getDigestAlgo(), null), "");
							list_ocspRefs.add(obj_ocspRef);
						}
						EncapsulatedOCSPValue obj_encap = m_objQualifyPropFactory.newEncapsulatedOCSPValue(obj_statusManager.getOcspResponse(), null, null);
						list_ocspValues.add(obj_encap);
					}

					// Status details that carry their own status manager describe checks of OCSP
					// responder certificates. Each good one adds its OCSP response or CRL once per
					// target certificate, and the first bad one stops the loop and blocks the
					// whole result.
					Vector vt_revocationStatusDetail = obj_statusManager.getStatusDetails();
					if ((vt_revocationStatusDetail != null) && (vt_revocationStatusDetail.size() > 0))
					{
						m_objLogManager.logInfo("Getting OCSP responder certificate revocation information");
						for (int j=0; j<vt_revocationStatusDetail.size(); j++)
						{
							ASC_StatusDetail obj_statusDetail = (ASC_StatusDetail)vt_revocationStatusDetail.get(j);
							if (obj_statusDetail.getStatusManager() != null)
							{
								if (obj_statusDetail.getStatus() == ASC_StatusManager.CERTIFICATE_GOOD)
								{
									m_objLogManager.logInfo("OCSP responder certificate ["+
												obj_statusDetail.getStatusManager().getTargetCertificate().getSubjectDN().toString()+"]");
									if (obj_statusDetail.getType().equalsIgnoreCase("OCSP"))
									{
										m_objLogManager.logInfo("Got the revocation information for OCSP responder certificate using OCSP");
										if (ht_revocationInfo.containsKey(obj_statusDetail.getStatusManager().getTargetCertificate()))
										{
											m_objLogManager.logDebug("OCSP response already added for OCSP responder certificate");
										}
										else
										{
											if (m_bEtsiPlugTestInterOpMode)
											{
												OCSPResponse obj_tempOcsp = new OCSPResponse (obj_statusDetail.getOcspResponse());
												BasicOCSPResponse obj_basicResponse = (BasicOCSPResponse)obj_tempOcsp.getResponse();
												String responderSubjectDN = obj_basicResponse.getResponderID().getName().toString();
												String strCN = ASC_Util.getSubjectAttributeValue(responderSubjectDN, "CN");
												long l_produceAt = obj_basicResponse.getProducedAt().getTime();
												String strUriAsID = strCN+"_"+l_produceAt+".ocsp";
												
												FileOutputStream obj_ocspFos = new FileOutputStream(m_strTempPath + strUriAsID);
												try
												{
													obj_tempOcsp.writeTo(obj_ocspFos);
												}
												finally
												{
													obj_ocspFos.close();
												}
												
												OCSPRef obj_ocspRef = m_objQualifyPropFactory.newOCSPRef(obj_statusDetail.getOcspResponse(),
														m_objXMLSignatureFactory.newDigestMethod(getDigestAlgo(), null), strUriAsID);
												list_ocspRefs.add(obj_ocspRef);
											}
											else
											{
												OCSPRef obj_ocspRef = m_objQualifyPropFactory.newOCSPRef(obj_statusDetail.getOcspResponse(),
														m_objXMLSignatureFactory.newDigestMethod(getDigestAlgo(), null), "");
												list_ocspRefs.add(obj_ocspRef);
											}
											EncapsulatedOCSPValue obj_encap = m_objQualifyPropFactory.newEncapsulatedOCSPValue(obj_statusDetail.getOcspResponse(), null, null);
											list_ocspValues.add(obj_encap);
											OCSPResponse obj_ocspResponse = new OCSPResponse(obj_statusDetail.getOcspResponse());
											ht_revocationInfo.put(obj_statusDetail.getStatusManager().getTargetCertificate(), obj_ocspResponse);
										}
									}
									else if (obj_statusDetail.getType().equalsIgnoreCase("CRL"))
									{
										m_objLogManager.logInfo("Got the revocation information for OCSP responder certificate using CRL");
										if (ht_revocationInfo.containsKey(obj_statusDetail.getStatusManager().getTargetCertificate()))
										{
											m_objLogManager.logDebug("CRL already added for certificate ["+
													cert.getSubjectDN().getName()+"]");
										}
										else
										{
											obj_x509Crl = new X509CRL(obj_statusDetail.getStatusManager().getCRL());
											if (m_bEtsiPlugTestInterOpMode)
											{
												String strCN = ASC_Util.getSubjectAttributeValue(obj_x509Crl.getIssuerDN().getName(),"CN");
												CRLNumber obj_crlNumber = (CRLNumber)obj_x509Crl.getExtension(CRLNumber.oid);
												// Interop CRL file names combine the issuer CN with
												// the CRL number: CN "CA1" and number 7 give
												// "CA1_7.crl". The CRL must carry a CRLNumber
												// extension for this to work.
												String strCrlUriAsID = strCN+"_"+obj_crlNumber.getCRLNumber()+".crl";
												
												CRLRef obj_crlRef = 
														m_objQualifyPropFactory.newCRLRef(obj_x509Crl, 
																m_objXMLSignatureFactory.newDigestMethod(getDigestAlgo(), null), strCrlUriAsID);
												list_crlRefs.add(obj_crlRef);
												
												FileOutputStream obj_crlFos = new FileOutputStream(m_strTempPath + strCrlUriAsID);
												try
												{
													obj_x509Crl.writeTo(obj_crlFos);
												}
												finally
												{
													obj_crlFos.close();
												}
											}
											else
											{
												CRLRef obj_crlRef = 
														m_objQualifyPropFactory.newCRLRef(obj_x509Crl, 
																m_objXMLSignatureFactory.newDigestMethod(getDigestAlgo(), null), "");
												list_crlRefs.add(obj_crlRef);
											}
											EncapsulatedCRLValue newEncapsulatedCRLValue = m_objQualifyPropFactory.newEncapsulatedCRLValue(obj_x509Crl, null, null);
											list_crlValues.add(newEncapsulatedCRLValue);		
											ht_revocationInfo.put(obj_statusDetail.getStatusManager().getTargetCertificate(), obj_x509Crl);
										}
									}
								}
								else
								{
									m_objLogManager.logInfo("OCSP responder certificate is either revoked or revocation status is unknown");
									b_responderRevokeStatus = false;
									break;
								}
							}
						}
					}
				}
				else if (obj_statusManager.getRevocationSource().equals("CRL"))
				{
					m_objLogManager.logInfo("Got the revocation information for certificate ["+cert.getSubjectDN().getName()+"] using CRL");
					if (ht_revocationInfo.containsKey(obj_statusManager.getTargetCertificate()))
					{
						m_objLogManager.logDebug("CRL already added for certificate ["+
								cert.getSubjectDN().getName()+"]");
					}
					else
					{
						obj_x509Crl = new X509CRL(obj_statusManager.getCRL());
						if (m_bEtsiPlugTestInterOpMode)
						{
							String strCN = ASC_Util.getSubjectAttributeValue(obj_x509Crl.getIssuerDN().getName(),"CN");
							CRLNumber obj_crlNumber = (CRLNumber)obj_x509Crl.getExtension(CRLNumber.oid);
							String strCrlUriAsID = strCN+"_"+obj_crlNumber.getCRLNumber()+".crl";
							
							CRLRef obj_crlRef = 
									m_objQualifyPropFactory.newCRLRef(obj_x509Crl, 
											m_objXMLSignatureFactory.newDigestMethod(getDigestAlgo(), null), strCrlUriAsID);
							list_crlRefs.add(obj_crlRef);
							
							FileOutputStream obj_crlFos = new FileOutputStream(m_strTempPath + strCrlUriAsID);
							try
							{
								obj_x509Crl.writeTo(obj_crlFos);
							}
							finally
							{
								obj_crlFos.close();
							}
						}
						else
						{
							CRLRef obj_crlRef = 
									m_objQualifyPropFactory.newCRLRef(obj_x509Crl, 
											m_objXMLSignatureFactory.newDigestMethod(getDigestAlgo(), null), "");
							list_crlRefs.add(obj_crlRef);
						}
						EncapsulatedCRLValue newEncapsulatedCRLValue = m_objQualifyPropFactory.newEncapsulatedCRLValue(obj_x509Crl, null, null);
						list_crlValues.add(newEncapsulatedCRLValue);		
					}
				}
			}
			
			if (!b_responderRevokeStatus)
			{			
				m_objLogManager.logInfo("OCSP responder certificate is either revoked or revocation status is unknown. Not adding revocation information");
				break;
			}
		}
		
		// Results are stored only after at least one good check with every responder good. The
		// RevocationValues placed in the cache is the one built at the end from both lists,
		// whichever of them is empty.
		if ((i_revocationCount != 0) && b_responderRevokeStatus)
		{
			m_objHtRevRefAndValues = new Hashtable();

			m_objLogManager.logDebug("Adding certificate references");
			obj_certRefs = m_objQualifyPropFactory.newCompleteCertificateRefs(list_certIDs, "CompleteCertRefs");
			
			m_objLogManager.logDebug("Adding revocation references");
			obj_revoRefs =
					m_objQualifyPropFactory.newCompleteRevocationRefs(
							list_crlRefs,list_ocspRefs, null, "CompleteRevocationRefs");
			
			m_objLogManager.logDebug("Adding certificate values");
			obj_certValues = m_objQualifyPropFactory.newCertificateValues(list_certs, "CertificateValues");
			
			m_objLogManager.logDebug("Adding revocation values");
			if ((list_crlValues.size() > 0) && (list_ocspValues.size() > 0))
			{
				m_objLogManager.logDebug("Both CRL and OCSP revocation values available");
				m_objQualifyPropFactory.newRevocationValues(list_crlValues, list_ocspValues, null, "RevokeValues");
			}
			else
			{
				if ((list_crlValues != null) && (list_crlValues.size() > 0))
				{
					m_objLogManager.logDebug("Only CRL values available");
					m_objQualifyPropFactory.newRevocationValues(list_crlValues, null, null, "RevokeValues");
				}
				
				if ((list_ocspValues != null) && (list_ocspValues.size() > 0))
				{
					m_objLogManager.logDebug("Only OCSP values available");
					m_objQualifyPropFactory.newRevocationValues(null, list_ocspValues, null, "RevokeValues");
				}
			}
			obj_revValues =
				m_objQualifyPropFactory.newRevocationValues(list_crlValues, list_ocspValues, null, "RevokeValues");
			m_objHtRevRefAndValues.put("CompleteCertificateRefs", obj_certRefs);
			m_objHtRevRefAndValues.put("CompleteRevocationRefs", obj_revoRefs);
			m_objHtRevRefAndValues.put("CertificateValues", obj_certValues);
			m_objHtRevRefAndValues.put("RevocationValues", obj_revValues);
		}
	}
	
	/**
	 * Collects the IAIK certificates found in the signature's KeyInfo, orders them, and asks
	 * ASC_TrustManager to build trust from the first, the signer. On success, m_certChain becomes
	 * the trusted chain, which the revocation gathering then walks.
	 */
	boolean checkSignerCertificateTrusted()
	{
		Vector v_signerCertChain = new Vector();
		if(m_objSignature != null)
		{
			List obj_keyInfo = m_objSignature.getKeyInfo().getContent();
			for ( int i = 0; i < obj_keyInfo.size(); i++ )
			{
				Object obj_data = obj_keyInfo.get(i);
				if(obj_data instanceof X509Data)
				{
					X509Data obj_x509Data = (X509Data)obj_keyInfo.get(i);
					List list_x509Certificates = obj_x509Data.getContent();
					for(int j = 0; j < list_x509Certificates.size(); j++)
					{
						Object obj_certs = list_x509Certificates.get(j);
						if(obj_certs instanceof X509Certificate)
						{
							v_signerCertChain.add((X509Certificate)obj_certs);
						}
					}		
				}	
			}

			X509Certificate[] obj_certChain = new X509Certificate[v_signerCertChain.size()];
			v_signerCertChain.toArray(obj_certChain);
			X509Certificate[] obj_X509SignerCert = Util.arrangeCertificateChain(obj_certChain,false);
			
			ASC_TrustManager obj_trustManager = new ASC_TrustManager(obj_X509SignerCert[0]);
			obj_trustManager.setLogManager(m_objLogManager);
			if (obj_trustManager.buildTrust())
			{
				m_certChain = obj_trustManager.getTrustedCertificateChain();
				return true;
			}
			m_objLogManager.logDebug("Signer certificate not trusted");
			return false;
		}
		m_objLogManager.logInfo("Failed to trust signer certificate. Signature object NULL");
		return false;
	}
	
	/**
	 * Command-line check: parses a fixed file with external general and parameter entities turned
	 * off, then runs verify() through the verification constructor.
	 */
	public static void main(String[] args)
	{
		try
		{
			byte[] xmlSigFile = ASC_Util.readFile("Signature-X-BES-1_IBM.xml"); 
			ByteArrayInputStream obj_bais = new ByteArrayInputStream(xmlSigFile); 
			DocumentBuilderFactory obj_dbf = DocumentBuilderFactory.newInstance();
			obj_dbf.setNamespaceAware(true);  
			obj_dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			obj_dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Document obj_docSig = obj_dbf.newDocumentBuilder().parse(obj_bais);
			System.out.println("Root Element Name : "+obj_docSig.getDocumentElement().getLocalName());
			
			ASC_XAdESSigningManager obj_manager = new ASC_XAdESSigningManager(obj_docSig);
			try
			{
				obj_manager.verify();
				System.out.println("Signature is Verified");
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				System.out.println("Signature verification Failed");
			}
		}
		catch(Exception ex)
		{
			System.out.println(""+ex.getMessage());
			ex.printStackTrace();
		}
	}

	public void setCity(String m_strCity)
	{
		this.m_strCity = m_strCity;
	}

	public void setCountryName(String m_strCountryName)
	{
		this.m_strCountryName = m_strCountryName;
	}

	public void setStateOrProvince(String m_strStateOrProvince)
	{
		this.m_strStateOrProvince = m_strStateOrProvince;
	}

	public void setPostalCode(String m_strPostalCode)
	{
		this.m_strPostalCode = m_strPostalCode;
	}

	public void setSignerRole(String m_strSignerRole)
	{
		this.m_strSignerRole = m_strSignerRole;
	}

	public void setDcoumentFormat(String m_strDcoumentFormat)
	{
		this.m_strDcoumentFormat = m_strDcoumentFormat;
	}

	public String getCity()
	{
		return m_strCity;
	}

	public String getCountryName()
	{
		return m_strCountryName;
	}

	public String getStateOrProvince()
	{
		return m_strStateOrProvince;
	}

	public String getPostalCode()
	{
		return m_strPostalCode;
	}

	public String getSignerRole()
	{
		return m_strSignerRole;
	}

	public String getDcoumentFormat()
	{
		return m_strDcoumentFormat;
	}

	/**
	 * Minutes, applied only to signatures not created by this instance in the C and X-L steps.
	 */
	public void setSignatureGracePeriod(int m_iSignatureGracePeriod)
	{
		this.m_iSignatureGracePeriod = m_iSignatureGracePeriod;
	}

	public int getSignatureGracePeriod()
	{
		return m_iSignatureGracePeriod;
	}

	public String getRequiredSignatureType()
	{
		return m_strRequiredSignatureType;
	}

	/**
	 * Checked by substring for TYPE1, TYPE2 or TYPE in the X-L and A steps. null turns the type
	 * checks off.
	 */
	public void setRequiredSignatureType(String a_strRequiredSignatureType)
	{		
		m_strRequiredSignatureType = a_strRequiredSignatureType;
	}
}

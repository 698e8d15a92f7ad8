package com.dalvovia.common.api.license;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.crypto.KeySelector;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.Transform;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.validation.SchemaFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The software licence. A licence is an XML document whose root element carries an enveloped
 * XML signature (one reference to the whole document, URI ""), made with the key of the signing
 * certificate the code sets with setSigningCertificate. loadXmlLicense validates the document
 * against the licence XSD (when its path is set), verifies the signature and only then takes the
 * licence in. The answers below come from a loaded licence only: with none loaded every module
 * is disabled and expired.
 * <p>
 * Licence elements (attributes not given take the default in brackets):
 * <pre>
 * &lt;License ProductName LicenseType [EvaluationDays: none]&gt;
 *   &lt;Company Name ContactName ContactEmailAddress/&gt;
 *   &lt;Module Name [ExpiryDate yyyy-MM-dd: none] [RenewalPeriod days: 0] [Count: -1 unlimited]&gt;
 *     &lt;SubModule Name [ExpiryDate] [Count]/&gt; ...
 *   &lt;/Module&gt; ...
 *   &lt;ds:Signature&gt;...&lt;/ds:Signature&gt;
 * &lt;/License&gt;
 * </pre>
 * A module expires after its expiry date plus its renewal period (the days in between are its
 * renewal period), after EvaluationDays from the installation's first start (STARTUP_DATETIME of
 * the evaluation counts), or when its usage count reaches its licensed count.
 */
public class ASC_LicensingManager
{
	private static X509Certificate m_objSigningCertificate = null;
	private static String m_strXsdPath = null;
	private static volatile LicenseInfo m_objLicense = null;
	
	/**
	 * Sets the certificate whose key must have signed the licence.
	 * 
	 * @param a_strBase64Certificate	Base64 DER encoding of the X.509 certificate
	 */
	public static synchronized void setSigningCertificate( String a_strBase64Certificate ) throws Exception
	{
		byte[] byte_cert = Base64.getMimeDecoder().decode( a_strBase64Certificate );
		m_objSigningCertificate = (X509Certificate) CertificateFactory.getInstance( "X.509" ).generateCertificate( new ByteArrayInputStream( byte_cert ) );
	}
	
	/**
	 * Sets the path of the XSD licences are validated against.
	 */
	public static synchronized void setXsdPath( String a_strXsdPath )
	{
		m_strXsdPath = a_strXsdPath;
	}
	
	/**
	 * Loads the licence, with no usage counts.
	 */
	public static void loadXmlLicense( InputStream a_objLicense ) throws Exception
	{
		loadXmlLicense( a_objLicense, null );
	}
	
	/**
	 * Validates and verifies the licence and loads it together with the usage counts (a serialized
	 * Hashtable, see ASC_EvaluationCountManager). If anything fails no licence stays loaded.
	 */
	public static synchronized void loadXmlLicense( InputStream a_objLicense, InputStream a_objCounts ) throws Exception
	{
		m_objLicense = null;
		
		if ( m_objSigningCertificate == null )
			throw new Exception( "License signing certificate not set" );
		
		DocumentBuilderFactory obj_factory = DocumentBuilderFactory.newInstance();
		obj_factory.setNamespaceAware( true );
		obj_factory.setFeature( "http://apache.org/xml/features/disallow-doctype-decl", true );
		obj_factory.setFeature( XMLConstants.FEATURE_SECURE_PROCESSING, true );
		Document obj_doc = obj_factory.newDocumentBuilder().parse( a_objLicense );
		
		if ( m_strXsdPath != null )
		{
			SchemaFactory obj_schemaFactory = SchemaFactory.newInstance( XMLConstants.W3C_XML_SCHEMA_NS_URI );
			obj_schemaFactory.newSchema( new File( m_strXsdPath ) ).newValidator().validate( new DOMSource( obj_doc ) );
		}
		
		Element obj_root = obj_doc.getDocumentElement();
		Element obj_signature = verifySignature( obj_root );
		
		LicenseInfo obj_license = new LicenseInfo( obj_root, obj_signature );
		ASC_EvaluationCountManager.load( a_objCounts );
		m_objLicense = obj_license;
	}
	
	/**
	 * Writes the usage counts (a serialized Hashtable) to the stream.
	 */
	public static void saveEvaluationCount( OutputStream a_objOutputStream ) throws Exception
	{
		ASC_EvaluationCountManager.save( a_objOutputStream );
	}
	
	public static String getProductName()
	{
		LicenseInfo obj_license = m_objLicense;
		return obj_license == null ? null : obj_license.m_strProductName;
	}
	
	public static String getLicenseType()
	{
		LicenseInfo obj_license = m_objLicense;
		return obj_license == null ? null : obj_license.m_strLicenseType;
	}
	
	public static String getCompanyName()
	{
		LicenseInfo obj_license = m_objLicense;
		return obj_license == null ? null : obj_license.m_strCompanyName;
	}
	
	public static String getCompanyContactName()
	{
		LicenseInfo obj_license = m_objLicense;
		return obj_license == null ? null : obj_license.m_strContactName;
	}
	
	public static String getCompanyContactEmailAddress()
	{
		LicenseInfo obj_license = m_objLicense;
		return obj_license == null ? null : obj_license.m_strContactEmail;
	}
	
	/**
	 * @return the Base64 signature value of the loaded licence, or null
	 */
	public static String getSignatureValue()
	{
		LicenseInfo obj_license = m_objLicense;
		return obj_license == null ? null : obj_license.m_strSignatureValue;
	}
	
	/**
	 * @return the modules of the loaded licence, empty when none is loaded
	 */
	public static String[] getEnabledModuleNames()
	{
		LicenseInfo obj_license = m_objLicense;
		return obj_license == null ? new String[0] : obj_license.m_mapModules.keySet().toArray( new String[0] );
	}
	
	/**
	 * @return the sub-modules the licence lists for the module, empty when none
	 */
	public static String[] getEnabledSubModuleNames( String a_strModule )
	{
		Entry obj_module = getModule( a_strModule );
		return obj_module == null ? new String[0] : obj_module.m_mapSubModules.keySet().toArray( new String[0] );
	}
	
	public static boolean isModuleEnabled( String a_strModule )
	{
		return getModule( a_strModule ) != null;
	}
	
	public static boolean isSubModuleEnabled( String a_strModule, String a_strSubModule )
	{
		return getSubModule( a_strModule, a_strSubModule ) != null;
	}
	
	public static boolean isModuleExpired( String a_strModule )
	{
		Entry obj_module = getModule( a_strModule );
		return obj_module == null || isExpired( obj_module, ASC_EvaluationCountManager.getEvaluationCount( a_strModule ) );
	}
	
	public static boolean isSubModuleExpired( String a_strModule, String a_strSubModule )
	{
		Entry obj_subModule = getSubModule( a_strModule, a_strSubModule );
		return obj_subModule == null || isModuleExpired( a_strModule ) 
				|| isExpired( obj_subModule, ASC_EvaluationCountManager.getEvaluationCount( a_strModule, a_strSubModule ) );
	}
	
	/**
	 * @return the licensed count of the module, -1 for unlimited, 0 when not licensed
	 */
	public static int getModuleCount( String a_strModule )
	{
		Entry obj_module = getModule( a_strModule );
		return obj_module == null ? 0 : obj_module.m_iCount;
	}
	
	/**
	 * @return the licensed count of the sub-module, -1 for unlimited, 0 when not licensed
	 */
	public static int getSubModuleCount( String a_strModule, String a_strSubModule )
	{
		Entry obj_subModule = getSubModule( a_strModule, a_strSubModule );
		return obj_subModule == null ? 0 : obj_subModule.m_iCount;
	}
	
	/**
	 * @return true if the module is past its expiry date but within its renewal period
	 */
	public static boolean isModuleInRenewalPeriod( String a_strModule )
	{
		Entry obj_module = getModule( a_strModule );
		LocalDate dt_expiry = obj_module == null ? null : getExpiryDate( obj_module );
		if ( dt_expiry == null )
			return false;
		LocalDate dt_today = LocalDate.now();
		return dt_today.isAfter( dt_expiry ) && !dt_today.isAfter( dt_expiry.plusDays( obj_module.m_iRenewalPeriod ) );
	}
	
	/**
	 * @return the days left of the module's renewal period, 0 when it has none left
	 */
	public static int getRemainingRenewalDays( String a_strModule )
	{
		Entry obj_module = getModule( a_strModule );
		LocalDate dt_expiry = obj_module == null ? null : getExpiryDate( obj_module );
		if ( dt_expiry == null )
			return 0;
		return (int) Math.max( 0, ChronoUnit.DAYS.between( LocalDate.now(), dt_expiry.plusDays( obj_module.m_iRenewalPeriod ) ) );
	}
	
	/**
	 * @return the days left until the module's expiry date, -1 if it has none, 0 if it is not
	 * licensed or the date has passed
	 */
	public static int getRemainingExpiryDays( String a_strModule )
	{
		Entry obj_module = getModule( a_strModule );
		if ( obj_module == null )
			return 0;
		LocalDate dt_expiry = getExpiryDate( obj_module );
		if ( dt_expiry == null )
			return -1;
		return (int) Math.max( 0, ChronoUnit.DAYS.between( LocalDate.now(), dt_expiry ) );
	}
	
	public static void incrementModuleEvaluationCount( String a_strModule )
	{
		ASC_EvaluationCountManager.add( a_strModule, 1 );
	}
	
	public static void decrementModuleEvaluationCount( String a_strModule )
	{
		ASC_EvaluationCountManager.add( a_strModule, -1 );
	}
	
	public static void incrementSubModuleEvaluationCount( String a_strModule, String a_strSubModule )
	{
		ASC_EvaluationCountManager.add( a_strModule, a_strSubModule, 1 );
	}
	
	public static void decrementSubModuleEvaluationCount( String a_strModule, String a_strSubModule )
	{
		ASC_EvaluationCountManager.add( a_strModule, a_strSubModule, -1 );
	}
	
	/*
	 * The root must hold one enveloped signature over the whole document, made with the key of
	 * the signing certificate.
	 */
	private static Element verifySignature( Element a_objRoot ) throws Exception
	{
		Element obj_signature = null;
		for ( Element obj_child : getChildren( a_objRoot, "Signature" ) )
		{
			if ( XMLSignature.XMLNS.equals( obj_child.getNamespaceURI() ) )
			{
				if ( obj_signature != null )
					throw new Exception( "License holds more than one signature" );
				obj_signature = obj_child;
			}
		}
		if ( obj_signature == null )
			throw new Exception( "License is not signed" );
		
		DOMValidateContext obj_context = new DOMValidateContext( KeySelector.singletonKeySelector( m_objSigningCertificate.getPublicKey() ), obj_signature );
		obj_context.setProperty( "org.jcp.xml.dsig.secureValidation", Boolean.TRUE );
		XMLSignature obj_xmlSignature = XMLSignatureFactory.getInstance( "DOM" ).unmarshalXMLSignature( obj_context );
		
		List<?> list_references = obj_xmlSignature.getSignedInfo().getReferences();
		if ( list_references.size() != 1 || !"".equals( ( (Reference) list_references.get( 0 ) ).getURI() ) )
			throw new Exception( "License signature does not cover the whole license" );
		boolean b_enveloped = false;
		for ( Object obj_transform : ( (Reference) list_references.get( 0 ) ).getTransforms() )
			b_enveloped |= Transform.ENVELOPED.equals( ( (Transform) obj_transform ).getAlgorithm() );
		if ( !b_enveloped )
			throw new Exception( "License signature is not an enveloped signature" );
		
		if ( !obj_xmlSignature.validate( obj_context ) )
			throw new Exception( "License signature verification failed" );
		
		return obj_signature;
	}
	
	private static Entry getModule( String a_strModule )
	{
		LicenseInfo obj_license = m_objLicense;
		return obj_license == null || a_strModule == null ? null : obj_license.m_mapModules.get( a_strModule );
	}
	
	private static Entry getSubModule( String a_strModule, String a_strSubModule )
	{
		Entry obj_module = getModule( a_strModule );
		return obj_module == null ? null : obj_module.m_mapSubModules.get( a_strSubModule );
	}
	
	/*
	 * The expiry date of the entry, brought forward to the end of the evaluation period of an
	 * evaluation licence.
	 */
	private static LocalDate getExpiryDate( Entry a_objEntry )
	{
		LicenseInfo obj_license = m_objLicense;
		LocalDate dt_expiry = a_objEntry.m_dtExpiry;
		if ( obj_license != null && obj_license.m_iEvaluationDays >= 0 )
		{
			Date dt_startup = ASC_EvaluationCountManager.getStartupDate();
			// without the date of the first start the evaluation period counts as over
			LocalDate dt_evaluationEnd = dt_startup == null ? LocalDate.MIN 
					: dt_startup.toInstant().atZone( ZoneId.systemDefault() ).toLocalDate().plusDays( obj_license.m_iEvaluationDays );
			if ( dt_expiry == null || dt_evaluationEnd.isBefore( dt_expiry ) )
				dt_expiry = dt_evaluationEnd;
		}
		return dt_expiry;
	}
	
	private static boolean isExpired( Entry a_objEntry, int a_iUsageCount )
	{
		if ( a_objEntry.m_iCount != -1 && a_iUsageCount >= a_objEntry.m_iCount )
			return true;
		LocalDate dt_expiry = getExpiryDate( a_objEntry );
		return dt_expiry != null && LocalDate.now().isAfter( dt_expiry.plusDays( a_objEntry.m_iRenewalPeriod ) );
	}
	
	private static List<Element> getChildren( Element a_objParent, String a_strLocalName )
	{
		List<Element> list_children = new ArrayList<Element>();
		NodeList obj_nodes = a_objParent.getChildNodes();
		for ( int i = 0; i < obj_nodes.getLength(); i++ )
		{
			Node obj_node = obj_nodes.item( i );
			if ( obj_node.getNodeType() == Node.ELEMENT_NODE && a_strLocalName.equals( obj_node.getLocalName() ) )
				list_children.add( (Element) obj_node );
		}
		return list_children;
	}
	
	private static String getAttribute( Element a_objElement, String a_strName )
	{
		String str_value = a_objElement.getAttribute( a_strName ).trim();
		return str_value.isEmpty() ? null : str_value;
	}
	
	/*
	 * A licensed module or sub-module.
	 */
	private static class Entry
	{
		final LocalDate m_dtExpiry;
		final int m_iRenewalPeriod;
		final int m_iCount;
		final Map<String, Entry> m_mapSubModules;
		
		Entry( Element a_objElement, int a_iRenewalPeriod )
		{
			String str_expiry = getAttribute( a_objElement, "ExpiryDate" );
			String str_renewal = getAttribute( a_objElement, "RenewalPeriod" );
			String str_count = getAttribute( a_objElement, "Count" );
			m_dtExpiry = str_expiry == null ? null : LocalDate.parse( str_expiry );
			m_iRenewalPeriod = str_renewal == null ? a_iRenewalPeriod : Integer.parseInt( str_renewal );
			m_iCount = str_count == null ? -1 : Integer.parseInt( str_count );
			
			Map<String, Entry> map_subModules = new LinkedHashMap<String, Entry>();
			for ( Element obj_subModule : getChildren( a_objElement, "SubModule" ) )
				map_subModules.put( getAttribute( obj_subModule, "Name" ), new Entry( obj_subModule, m_iRenewalPeriod ) );
			m_mapSubModules = Collections.unmodifiableMap( map_subModules );
		}
	}
	
	/*
	 * The content of a verified licence.
	 */
	private static class LicenseInfo
	{
		final String m_strProductName;
		final String m_strLicenseType;
		final int m_iEvaluationDays;
		final String m_strCompanyName;
		final String m_strContactName;
		final String m_strContactEmail;
		final String m_strSignatureValue;
		final Map<String, Entry> m_mapModules;
		
		LicenseInfo( Element a_objRoot, Element a_objSignature ) throws Exception
		{
			if ( !"License".equals( a_objRoot.getLocalName() ) )
				throw new Exception( "Not a license document" );
			
			m_strProductName = getAttribute( a_objRoot, "ProductName" );
			m_strLicenseType = getAttribute( a_objRoot, "LicenseType" );
			String str_evaluationDays = getAttribute( a_objRoot, "EvaluationDays" );
			m_iEvaluationDays = str_evaluationDays == null ? -1 : Integer.parseInt( str_evaluationDays );
			
			List<Element> list_company = getChildren( a_objRoot, "Company" );
			Element obj_company = list_company.isEmpty() ? null : list_company.get( 0 );
			m_strCompanyName = obj_company == null ? null : getAttribute( obj_company, "Name" );
			m_strContactName = obj_company == null ? null : getAttribute( obj_company, "ContactName" );
			m_strContactEmail = obj_company == null ? null : getAttribute( obj_company, "ContactEmailAddress" );
			
			List<Element> list_value = getChildren( a_objSignature, "SignatureValue" );
			m_strSignatureValue = list_value.isEmpty() ? null : list_value.get( 0 ).getTextContent().replaceAll( "\\s", "" );
			
			Map<String, Entry> map_modules = new LinkedHashMap<String, Entry>();
			for ( Element obj_module : getChildren( a_objRoot, "Module" ) )
			{
				String str_name = getAttribute( obj_module, "Name" );
				if ( str_name == null )
					throw new Exception( "License module without a name" );
				map_modules.put( str_name, new Entry( obj_module, 0 ) );
			}
			m_mapModules = Collections.unmodifiableMap( map_modules );
		}
	}
}

package com.dalvovia.adss.service.common.sig;

import com.dalvovia.adss.common.ASC_TrustManager;
import com.dalvovia.adss.common.status.ASC_StatusDetail;
import com.dalvovia.adss.common.status.ASC_StatusManager;
import com.dalvovia.adss.common.tsp.ASC_TimeStampManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.asn1.ASN;
import iaik.asn1.ASN1;
import iaik.asn1.ASN1Object;
import iaik.asn1.CON_SPEC;
import iaik.asn1.GeneralizedTime;
import iaik.asn1.IA5String;
import iaik.asn1.INTEGER;
import iaik.asn1.OCTET_STRING;
import iaik.asn1.ObjectID;
import iaik.asn1.PrintableString;
import iaik.asn1.SEQUENCE;
import iaik.asn1.SET;
import iaik.asn1.UTCTime;
import iaik.asn1.VisibleString;
import iaik.asn1.structures.AlgorithmID;
import iaik.asn1.structures.Attribute;
import iaik.asn1.structures.AttributeValue;
import iaik.asn1.structures.ChoiceOfTime;
import iaik.asn1.structures.Name;
import iaik.cms.CertificateIdentifier;
import iaik.cms.IssuerAndSerialNumber;
import iaik.cms.SignedData;
import iaik.cms.SignerInfo;
import iaik.cms.SubjectKeyID;
import iaik.cms.attributes.CMSContentType;
import iaik.cms.attributes.SigningTime;
import iaik.smime.ess.ESSCertID;
import iaik.smime.ess.SigningCertificate;
import iaik.smime.ess.SigningCertificateV2;
import iaik.tsp.TimeStampToken;
import iaik.utils.Util;
import iaik.x509.V3Extension;
import iaik.x509.X509CRL;
import iaik.x509.X509Certificate;
import iaik.x509.attr.IssuerSerial;
import iaik.x509.extensions.CRLNumber;
import iaik.x509.extensions.SubjectKeyIdentifier;
import iaik.x509.ocsp.BasicOCSPResponse;
import iaik.x509.ocsp.OCSPResponse;
import iaik.x509.ocsp.ResponderID;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;

import javax.crypto.Cipher;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.DERTaggedObject;

/**
 * Instance fields carry the signature and the result of each step from one call to the next, with
 * no synchronization. The later steps therefore rely on running in sequence on the same instance:
 * addSigAndRefsOnlyTimeStamp, addRefsOnlyTimeStamp and addArchiveTimeStamp read m_dtTimeStampTime
 * set by an earlier step. In the same way, addRevocationInformation reuses the snapshot left by
 * addCertificateAndRevocationReferences.
 */
public class ASC_CAdESSigningManager 
{

	/**
	 * Digest names recognised by both getDigestAlgorithm overloads, compared ignoring case. A name
	 * outside this list is treated as SHA-1 there, but it is still handed unchanged to
	 * MessageDigest.getInstance when revocation references and policy hashes are computed.
	 */
	public static final String	SHA1						= "SHA1";
	public static final String	SHA224						= "SHA224";
	public static final String	SHA256						= "SHA256";
	public static final String	SHA384						= "SHA384";
	public static final String	SHA512						= "SHA512";
	public static final String	RipeMD128					= "RipeMD128";
	public static final String	RipeMD160					= "RipeMD160";

	/**
	 * Set through setLogManager. Nearly every method logs through it without a null check, so it
	 * has to be set before calling anything beyond the constructors and plain setters.
	 */
	ASC_LogManager				m_objLogManager				= null;
	
	/**
	 * The signature every getter inspects. The add* methods overwrite it with their argument
	 * before doing anything else, and sign() swaps in a freshly parsed copy when conversion finds
	 * that the content is already a signed object.
	 */
	private SignedData			m_objSignedData;
	/**
	 * Signer key kept by sign(). It is read there only to choose the signature algorithm and to
	 * build the SignerInfo.
	 */
	private	PrivateKey			m_objPrivateKey;
	/**
	 * Chain starting with the signer certificate. It is set by sign(), setTargetCertificateChain
	 * or checkSignerCertificateTrusted, and walked by collectRevRefAndValues when references and
	 * values are gathered for the signer.
	 */
	private	X509Certificate		m_certChain[];
	/**
	 * Last failure reason. Failing paths write it, but a later success never clears it, so read it
	 * only after a method has returned false.
	 */
	private String				m_strErrorReason			= " ";

	/**
	 * Digest name that selects the SignerInfo digest and whether sign() writes a version-1 or
	 * version-2 signing-certificate attribute. It also picks the hash used in CRL and OCSP
	 * references and the fallback policy hash.
	 */
	private String				m_strDigestAlgo			= SHA1;
	/**
	 * Policy settings read only by addSignaturePolicy, which sign() calls just when
	 * m_bSignaturePolicyEnabled is true.
	 */
	private String				m_strSignaturePolicyOID;
	private String				m_strSignaturePolicyURI;
	private String				m_strSignaturePolicyUserNotice;
	private boolean				m_bSignaturePolicyEnabled	= false;
	/**
	 * Starts as SHA-1 with RSA and is replaced inside getDigestAlgorithm(String) during sign(),
	 * from the digest name and the key's algorithm.
	 */
	private AlgorithmID			m_signatureAlgoID		= AlgorithmID.sha1WithRSAEncryption;
	/**
	 * Passed to ASC_TimeStampManager when non-null. When null, every timestamp step uses that
	 * manager's no-argument constructor instead.
	 */
	private String				[]m_strArrTimeStampingAuthIds	= null;
	/**
	 * Pre-encoded attribute values. sign() parses each non-empty array with ASN1 and wraps it as a
	 * signed attribute, so each must hold one complete DER value; null and empty arrays are both
	 * skipped.
	 */
	private byte				[]m_byteCommitmentTypeIndication;
	private byte				[]m_byteCadesSignatureProductionPlace;
	private byte				[]m_byteCadesSignerRole;
	private byte				[]m_byteCadesDocumentFormat;
	/**
	 * Grace period in minutes, converted to milliseconds with *60*1000 in the checks; zero turns
	 * the waiting checks off. For example, 15 gives 900,000 ms.
	 */
	private int 				m_iSignatureGracePeriod;
	
	/**
	 * Set to true when addTimeStamp attaches a new token and to false when it rejects one. When
	 * true, the references step starts the grace period from the signing time, and
	 * collectRevRefAndValues asks for status at the current time instead of the token's time.
	 */
	private boolean 			m_bConversionProcessFlag 	= false;
	/**
	 * Set once addCertificateAndRevocationReferences gets past collection on this instance.
	 * addRevocationInformation then stops starting its grace period from the signature timestamp.
	 */
	private boolean 			m_bConversionCadesFlag 		= false;
	
	// CAdES attribute OIDs
	private static final ObjectID		COMPLETE_CERT_REF_OID 			= new ObjectID("1.2.840.113549.1.9.16.2.21", "CompleteCertificateRefs");
	/**
	 * Unsigned attribute types that the getters look up and the upgrade steps add.
	 * getSignatureXType and the conversion checks recognise which levels a signature already has
	 * by these types.
	 */
	private static final ObjectID		TIMESTAMP_TOKEN_OID 			= new ObjectID("1.2.840.113549.1.9.16.2.14", "TimeStampToken");
	private static final ObjectID		COMPLETE_REVOCATION_REF_OID 	= new ObjectID("1.2.840.113549.1.9.16.2.22", "Complete Revocation Refs");
	private static final ObjectID		CERT_VALUES_OID 				= new ObjectID("1.2.840.113549.1.9.16.2.23");
	private static final ObjectID		REVOCATION_VALUES_OID 			= new ObjectID("1.2.840.113549.1.9.16.2.24", "Revocation Values");
	/**
	 * Signed attribute holding the policy identifier, written by addSignaturePolicy and read by
	 * getEpesSignature.
	 */
	private static final ObjectID		SIG_POLICY_OID 					= new ObjectID("1.2.840.113549.1.9.16.2.15");
	/**
	 * Qualifier types inside the policy identifier. The one compared with SIG_POLICY_SPURI_OID
	 * carries an IA5String URI; the other carries a user-notice SEQUENCE.
	 */
	private static final ObjectID		SIG_POLICY_SPURI_OID 			= new ObjectID("1.2.840.113549.1.9.16.5.1");
	private static final ObjectID		SIG_POLICY_SPUSERNOTICE_OID 	= new ObjectID("1.2.840.113549.1.9.16.5.2");
	/**
	 * Archive timestamps may repeat on one signer, so they are read with getUnsignedAttributes and
	 * each new one is appended after the existing ones.
	 */
	private static final ObjectID		ARCHIVE_TIMESTAMP_OID 			= new ObjectID("1.2.840.113549.1.9.16.2.48");
	/**
	 * When conversion is allowed, only one of these two reference timestamps is accepted on a
	 * signature: each X step refuses to run once the other kind exists.
	 */
	private static final ObjectID		REF_ONLY_TIMESTAMP_OID			= new ObjectID( "1.2.840.113549.1.9.16.2.26");
	private static final ObjectID		SIG_AND_REF_TIMESTAMP_OID		= new ObjectID( "1.2.840.113549.1.9.16.2.25");
	
	/**
	 * Holds four attributes keyed CompleteCertificateRefs, CompleteRevocationRefs,
	 * CertificateValues and RevocationValues. collectRevRefAndValues sets it to null first and
	 * fills it only when every status check succeeds; each call replaces it, including the calls
	 * made for a TSA chain.
	 */
	private Hashtable					m_objHtRevRefAndValues			= null;
	/**
	 * Copy of the four attributes taken for the signer's own chain. TSA collections overwrite
	 * m_objHtRevRefAndValues, so addRevocationInformation reads this copy to add values that match
	 * the references already written.
	 */
	private Hashtable					m_objHtRevRefAndValuesForSignerCert	= null;

	/**
	 * When true, each upgrade step first checks whether the signature already has its level. For
	 * most levels it then returns success without adding anything.
	 */
	private boolean						m_bAllowSignatureConversion 	= false;	
	private byte []						m_byteContent 					= null;
	/**
	 * Flags set by addSigningTime and addContentTimeStamp. sign() counts and fills the matching
	 * signed attributes from them.
	 */
	private boolean						m_bSigningTime;
	private boolean						m_bContentTimeStamp;	
	/**
	 * Set by a successful sign(). While true, the grace-period checks are skipped because this
	 * instance created the signature itself.
	 */
	private boolean 					m_bProcessBesFlag;
	/**
	 * Directory under the installation path where plug-test mode writes certificates, CRLs and
	 * OCSP responses. It stays null if the system bundle cannot be read.
	 */
	private String			 			m_strTempPath;
	/**
	 * Read from the system bundle. When true, collectRevRefAndValues also writes each fetched
	 * certificate, CRL and OCSP response into m_strTempPath.
	 */
	private boolean						m_bEtsiPlugTestInterOpMode;
	/**
	 * Reader over the same bytes the byte-array constructor parsed. It is exposed only through
	 * getBcASN1ContentInPutStream and is not read inside this class.
	 */
	private ASN1InputStream				m_objAsn1ContentInputStream;

	/**
	 * Generation time of the newest token added to or found on the signature. The X and archive
	 * steps accept a new token only if it is strictly later, so an earlier step on this instance
	 * must have set this first.
	 */
	private Date						m_dtTimeStampTime;

	/**
	 * Free-form requested signature type. The X-L and archive steps only test whether it contains
	 * the substrings TYPE1, TYPE2 or TYPE.
	 */
	private String						m_strRequiredSignatureType;

	/**
	 * Reads installation settings from the system resource bundle. Any failure is swallowed, which
	 * leaves the temp path null and plug-test mode off.
	 */
	private void initTempPath(){
		try {
			Properties objPropsSystem	= ASC_Util.getResourceBundle( "system", null );
			if ( objPropsSystem != null && objPropsSystem.size() > 0 ) {
				m_strTempPath			= objPropsSystem.getProperty( "ADSS_INSTALLATION_DIR" ) + "/temp/";
				String strPlugTestInterOpMode = objPropsSystem.getProperty( "ETSI_PLUGTEST_INTEROP_MODE" );
				if ( strPlugTestInterOpMode != null && !strPlugTestInterOpMode.equals("") ) {
					// Only the word TRUE, in any letter case, enables plug-test mode; any other
					// value leaves it off.
					if ( strPlugTestInterOpMode.equalsIgnoreCase("TRUE") ) {
						m_bEtsiPlugTestInterOpMode = true;
					}
				}
			}	
		} catch ( Exception ignore ) {
		}
	}
	

	/**
	 * Leaves m_objSignedData null. The upgrade methods that take a SignedData argument supply one;
	 * the getters need one of the parsing constructors.
	 */
	public ASC_CAdESSigningManager() {
		initTempPath();
	}

	public void setLogManager( ASC_LogManager a_objLogger ) {
		m_objLogManager = a_objLogger;
	}

	/**
	 * Parses an encoded signature and keeps a second, independent BouncyCastle reader over the
	 * same bytes. Parse errors propagate to the caller unchanged.
	 */
	public ASC_CAdESSigningManager( byte []a_bContents ) throws Exception
	{
		initTempPath();	
		try
		{
			// if input signature is a signed object	
			ByteArrayInputStream 		obj_bais		= new ByteArrayInputStream( a_bContents );
			
			// initialize content input stream
			m_objAsn1ContentInputStream					= new ASN1InputStream( a_bContents );
			
			// create signed data object from content
			m_objSignedData								= new SignedData( obj_bais );
		}
		catch ( Exception ex )
		{
			throw ex;
		}	
	}
	
	/**
	 * Returns the reader made by the byte-array constructor, or null after the other constructors.
	 * Reading from it advances the one shared stream.
	 */
	public ASN1InputStream getBcASN1ContentInPutStream( )
	{
		return m_objAsn1ContentInputStream;
	}
	
	
	/**
	 * The type must match ENVELOPING or DETACHED exactly, letter case included. Any other value
	 * leaves m_objSignedData null, so later calls that dereference it fail.
	 */
	public ASC_CAdESSigningManager( byte []a_bContents, String a_strSignatureType )
	{
		initTempPath();	
		if (a_strSignatureType.equals("ENVELOPING"))
		{			
			// if input signature type is signed object and enveloping (content is attached)
			m_objSignedData = new SignedData( a_bContents, SignedData.IMPLICIT );
		}
		else if (a_strSignatureType.equals("DETACHED"))
		{			
			// if input signature type is signed object and detached (don't have content)
			m_objSignedData = new SignedData( a_bContents, SignedData.EXPLICIT );
		}
				
	}
	/**
	 * Hands detached content to the parsed signature and also keeps a copy, which verify(byte[])
	 * compares with the caller's hash. m_objSignedData must already be set.
	 */
	public void setContent( byte [] a_byteContent )
	{
		m_byteContent = a_byteContent;
		m_objSignedData.setContent( m_byteContent );	
	}
	
	public byte[] getContent()
	{
		return m_byteContent;
	}
	
	/**
	 * This method returns signer certificate
	 * @return
	 * @throws Exception
	 */
	public X509Certificate getSignerCertificate() throws Exception
	{
		// Matches only the first SignerInfo's identifier against the embedded certificates, in
		// order, and returns the first match. It returns null when no certificate matches.
		X509Certificate			objSignerCert			= null;
		X509Certificate			[]objAllCerts			= m_objSignedData.getX509Certificates();
		CertificateIdentifier 	objIdentifierSignedCert	= m_objSignedData.getSignerInfos()[0].getSignerIdentifier();
		// loop to get signer certificate
		for ( int loopIndex = 0; loopIndex < objAllCerts.length; loopIndex++ ) 
		{
			if (objIdentifierSignedCert.identifiesCert(objAllCerts[loopIndex]))
			{
				objSignerCert = objAllCerts[loopIndex];
				break;
			}
		}
		return objSignerCert;
	}
	
	/**
	 * This method returns signer certificate chain
	 * @return
	 * @throws Exception
	 */
	public X509Certificate[] getSignerCertificateChain() throws Exception
	{
		// getSignerCertificate is evaluated twice, so the certificate list is scanned twice.
		// ASC_Util.getCertificateChain then orders the embedded certificates starting from the
		// signer; null means either no signer match or no certificates.
		X509Certificate			[]objAllCerts			= m_objSignedData.getX509Certificates();
		// if both signature and certificate is found in request
		if ( getSignerCertificate() != null && objAllCerts != null )
		{
			return ASC_Util.getCertificateChain( getSignerCertificate(), objAllCerts );
		}
		else
		{
			return null;
		}	
	}
	
	/**
	 * This method returns signature hash algorithm
	 * @return
	 */
	public String getHashAlgorithm()
	{
		// Reads only the first SignerInfo; with several signers, the others are ignored, as in
		// getSignatureAlgorithm below.
		return m_objSignedData.getSignerInfos()[0].getDigestAlgorithm().getName();
	}
	
	/**
	 * This method returns signature algorithm
	 * @return
	 */
	public String getSignatureAlgorithm()
	{
		return m_objSignedData.getSignerInfos()[0].getSignatureAlgorithm().getName();
	}
	
	/**
	 * This method returns signing time of CMS signature
	 * @return signing time
	 * @throws Exception
	 */
	public Date getSigningTime() throws Exception
	{
		Date					obj_dtSigningDate 		= null;
		// The empty-array check avoids a lookup when the signed-attribute block exists but holds
		// nothing. A missing signing time simply yields null.
		if ( m_objSignedData.getSignerInfos()[0].getSignedAttributes() != null )
		{	
			if ( m_objSignedData.getSignerInfos()[0].getSignedAttributes().length > 0 )
			{
				Attribute 				obj_attrSigningTime		= m_objSignedData.getSignerInfos()[0].getSignedAttribute(ObjectID.signingTime);
				if ( obj_attrSigningTime != null )
				{
					ASN1Object 				obj_ans1SigningTime		= obj_attrSigningTime.getAttributeValue().toASN1Object();
					// ChoiceOfTime accepts either a UTCTime or a GeneralizedTime encoding, so both
					// forms convert to the same kind of Date.
					ChoiceOfTime			obj_signingTimeOfChoice = new ChoiceOfTime(obj_ans1SigningTime);
					obj_dtSigningDate		= obj_signingTimeOfChoice.getDate();
					
					m_objLogManager.logDebug("Signing time from CMS signature : " + obj_dtSigningDate);
				}
			}
		}	
		return obj_dtSigningDate;
	}
	
	/**
	 * This method returns signature signer role
	 * @return signer role string value of signature
	 * @throws Exception
	 */
	public String getSigSignerRole() throws Exception
	{
		String 					str_signerRole				= null;
		if ( m_objSignedData.getSignerInfos()[0].getSignedAttributes() != null )
		{	
			if ( m_objSignedData.getSignerInfos()[0].getSignedAttributes().length > 0 )
			{
				// Looks up the same attribute type that sign() uses when it writes the bytes from
				// setCadesSignerRole.
				Attribute 				obj_attrSignerRole				= m_objSignedData.getSignerInfos()[0].getSignedAttribute(new ObjectID("1.2.840.113549.1.9.16.2.18"));
				if ( obj_attrSignerRole != null )
				{
					AttributeValue			obj_signerRole			= obj_attrSignerRole.getAttributeValue();
					ASN1Object				obj_asn1SignerRole		= obj_signerRole.toASN1Object();
					SEQUENCE				obj_seqSignerRole		= (SEQUENCE)obj_asn1SignerRole;
					// Only a first component tagged [0] is decoded. The first attribute inside it
					// supplies the role, and that value must be a PrintableString or the cast
					// throws. Any other shape leaves the role null, which is still logged.
					if ( obj_seqSignerRole.getComponentAt(0) != null && obj_seqSignerRole.getComponentAt(0).isA(ASN.CON_SPEC) )
					{
						if ( obj_seqSignerRole.getComponentAt(0).getAsnType().getTag() == 0 )
						{
							SEQUENCE				obj_seqClaimedAttributes	= (SEQUENCE)obj_seqSignerRole.getComponentAt(0).getValue();
							Attribute				obj_SignerAttr				= new Attribute( obj_seqClaimedAttributes.getComponentAt( 0 ) );
							PrintableString			obj_signerRoleString		= (PrintableString)obj_SignerAttr.getAttributeValue().toASN1Object();
							str_signerRole			= obj_signerRoleString.toString();
						}
					}
					m_objLogManager.logDebug("Signer role from CMS signature : " + str_signerRole);
				}
			}	
		}
		return str_signerRole;
	}

	/**
	 * This method returns the city of the signature production place
	 * @return city name from signature production place attribute
	 * @throws Exception
	 */
	public String getProductionPlaceCity() throws Exception {
		String str_productionPlace = null;
		// check signed attributes exist in signature or not
		if (m_objSignedData.getSignerInfos()[0].getSignedAttributes() != null) {
			if (m_objSignedData.getSignerInfos()[0].getSignedAttributes().length > 0) {
				// get production place attribute
				Attribute obj_attrProductionPlace = m_objSignedData
						.getSignerInfos()[0]
						.getSignedAttribute(new ObjectID(
								"1.2.840.113549.1.9.16.2.17"));
				// Looks up the same attribute type that sign() uses when it writes the bytes from
				// setCadesSignatureProductionPlace.
				if (obj_attrProductionPlace != null) {
					AttributeValue obj_signerLocation = obj_attrProductionPlace
							.getAttributeValue();
					ASN1Object obj_asn1SignerLocation = obj_signerLocation
							.toASN1Object();
					SEQUENCE obj_seqSignerLocation = (SEQUENCE) obj_asn1SignerLocation;
					// get city name from production place attribute
					if (getTaggedComponent(obj_seqSignerLocation, 1) != null) {
						// The city is the field tagged [1]. It is found by tag rather than by
						// position because absent optional fields shift the positions of the rest;
						// its value must be a PrintableString.
						PrintableString obj_city = (PrintableString) getTaggedComponent(obj_seqSignerLocation, 1)
								.getValue();
						str_productionPlace = obj_city.toString();
					}
					m_objLogManager.logDebug("Production place (city) from CMS signature : "
							+ str_productionPlace);
				}
			}
		}
		return str_productionPlace;
	}

	/**
	 * This method returns the country name of the signature production place
	 * @return country name from signature production place attribute
	 * @throws Exception
	 */
	public String getProductionPlaceCountryName() throws Exception {
		String str_productionPlace = null;
		// check signed attributes exist in signature or not
		if (m_objSignedData.getSignerInfos()[0].getSignedAttributes() != null) {
			if (m_objSignedData.getSignerInfos()[0].getSignedAttributes().length > 0) {

				// get production place attribute
				Attribute obj_attrProductionPlace = m_objSignedData
						.getSignerInfos()[0]
						.getSignedAttribute(new ObjectID(
								"1.2.840.113549.1.9.16.2.17"));
				if (obj_attrProductionPlace != null) {
					AttributeValue obj_signerLocation = obj_attrProductionPlace
							.getAttributeValue();
					ASN1Object obj_asn1SignerLocation = obj_signerLocation
							.toASN1Object();
					SEQUENCE obj_seqSignerLocation = (SEQUENCE) obj_asn1SignerLocation;
					// get country name from production place attribute
					if (getTaggedComponent(obj_seqSignerLocation, 0) != null) {
						// The country is the field tagged [0]. For example, a place holding only a
						// city has no [0] component, so the result stays null.
						PrintableString obj_country = (PrintableString) getTaggedComponent(obj_seqSignerLocation, 0)
								.getValue();
						str_productionPlace = obj_country.toString();
					}
					m_objLogManager.logDebug("Production place (country) from CMS signature : "
							+ str_productionPlace);
				}
			}
		}
		return str_productionPlace;
	}

	/**
	 * This method returns the postal address of the signature production place
	 * @return postal address lines separated by spaces
	 * @throws Exception
	 */
	public String getProductionPlacePostalCode() throws Exception {
		String str_productionPlace = null;
		// check signed attributes exist in signature or not
		if (m_objSignedData.getSignerInfos()[0].getSignedAttributes() != null) {
			if (m_objSignedData.getSignerInfos()[0].getSignedAttributes().length > 0) {

				// get production place attribute
				Attribute obj_attrProductionPlace = m_objSignedData
						.getSignerInfos()[0]
						.getSignedAttribute(new ObjectID(
								"1.2.840.113549.1.9.16.2.17"));
				if (obj_attrProductionPlace != null) {
					AttributeValue obj_signerLocation = obj_attrProductionPlace
							.getAttributeValue();
					ASN1Object obj_asn1SignerLocation = obj_signerLocation
							.toASN1Object();
					SEQUENCE obj_seqSignerLocation = (SEQUENCE) obj_asn1SignerLocation;
					// get postal code from production place attribute
					if (getTaggedComponent(obj_seqSignerLocation, 2) != null) {
						// The field tagged [2] is a SEQUENCE of address lines, and each line is
						// cast to PrintableString.
						SEQUENCE seq_postalAddress = (SEQUENCE) getTaggedComponent(obj_seqSignerLocation, 2)
								.getValue();
						if (seq_postalAddress != null) {
							// Starts empty, so an address with no lines returns an empty string
							// rather than null. Each line's string form is followed by one space,
							// which leaves a trailing space.
							str_productionPlace = "";
							int iCount = seq_postalAddress.countComponents();
							for (int i = 0; i < iCount; i++) {
								PrintableString obj_postalCode = (PrintableString) seq_postalAddress
										.getComponentAt(i);
								str_productionPlace += obj_postalCode + " ";
							}
						}
					}
					m_objLogManager.logDebug("Production place (postal code) from CMS signature : "
							+ str_productionPlace);
				}
			}
		}
		return str_productionPlace;
	}

	/**
	 * This method returns the context specific component with the given tag
	 * @return tagged component or null if not present
	 * @throws Exception
	 */
	private ASN1Object getTaggedComponent( SEQUENCE a_seq, int a_iTag ) throws Exception {
		// Scans every component and returns the first context-specific one with the given tag
		// number. For example, in a place holding only a [1] city and [2] postal lines, tag 1 is
		// found at index 0 and tag 0 returns null.
		for ( int i = 0; i < a_seq.countComponents(); i++ ) {
			ASN1Object obj_component = a_seq.getComponentAt( i );
			if ( obj_component != null && obj_component.isA( ASN.CON_SPEC ) && obj_component.getAsnType().getTag() == a_iTag ) {
				return obj_component;
			}
		}
		return null;
	}

	
	/**
	 * This method returns signing certificate attribute of signature 
	 * @return
	 * @throws Exception
	 */
	public ASC_BesVO getSigningCertificate() throws Exception
	{
		ASC_BesVO					obj_besVO 				= null;
		// The version-1 attribute is checked first, and the version-2 one only when the first is
		// missing. In both cases only the first ESSCertID is reported.
		if ( m_objSignedData.getSignerInfos()[0].getSignedAttributes() != null )
		{	
			if ( m_objSignedData.getSignerInfos()[0].getSignedAttributes().length > 0 )
			{	
				Attribute 				obj_attrSigningCert	= m_objSignedData.getSignerInfos()[0].getSignedAttribute(ObjectID.signingCertificate);
				// if signing certificate signature attribute found
				if ( obj_attrSigningCert != null )
				{
					obj_besVO 							= new ASC_BesVO();
					SigningCertificate 					obj_signingCertificate 	= new SigningCertificate( obj_attrSigningCert.getValue()[0] );
					ESSCertID							obj_certID				= obj_signingCertificate.getESSCertIDs()[0];
					// A version-1 ESSCertID has no algorithm field, so SHA1 is recorded as a fixed
					// value.
					obj_besVO.setDigestAlgorithm		("SHA1");
					obj_besVO.setDigestValue			(obj_certID.getCertHash());
					// IssuerSerial is optional in an ESSCertID; without it, issuer name and serial
					// number stay unset in the result.
					if ( obj_certID.getIssuerSerial() != null )
					{
						obj_besVO.setIssuerName				(obj_certID.getIssuerSerial().getIssuer().toString());
						obj_besVO.setIssuerSerialNumber		(obj_certID.getIssuerSerial().getSerialNumber().toString());
					}
				}
				else
				{
					obj_attrSigningCert	= m_objSignedData.getSignerInfos()[0].getSignedAttribute(SigningCertificateV2.oid);
					// if signing certificate V2 signature attribute found
					if ( obj_attrSigningCert != null )
					{
						obj_besVO 							= new ASC_BesVO();
						SigningCertificateV2 				obj_signingCertificate 	= new SigningCertificateV2( obj_attrSigningCert.getValue()[0] );
						ESSCertID							obj_certID				= obj_signingCertificate.getESSCertIDs()[0];
						// A version-2 ESSCertID carries its own hash algorithm, so the name is
						// read from it.
						obj_besVO.setDigestAlgorithm		(obj_certID.getHashAlgorithm().getName());
						obj_besVO.setDigestValue			(obj_certID.getCertHash());
							
						if ( obj_certID.getIssuerSerial() != null )
						{
							obj_besVO.setIssuerName				(obj_certID.getIssuerSerial().getIssuer().toString());
							obj_besVO.setIssuerSerialNumber		(obj_certID.getIssuerSerial().getSerialNumber().toString());
						}
					}
				}
			}	
		}
		return obj_besVO;
	}
	
	/**
	 * This method returns signature signature policy identifier values
	 * @return
	 * @throws Exception
	 */
	public ASC_EpesDetail getEpesSignature() throws Exception
	{	
		ASC_EpesDetail obj_epesDetail = null;
		// Only the first SignerInfo is checked; no policy attribute gives null.
		Attribute obj_attrSignaturePolicyIdentifier=m_objSignedData.getSignerInfos()[0].getSignedAttribute(SIG_POLICY_OID);
		if (obj_attrSignaturePolicyIdentifier !=null )
		{	
			obj_epesDetail=getEpesSignatureDetail(obj_attrSignaturePolicyIdentifier);
		}
		return obj_epesDetail;
	}
		
	/**
	 * This method returns detail of EPES signature
	 * @param a_attrSignaturePolicyIdentifier
	 * @return an object of ASC_EpesDetail
	 * @throws Exception
	 */
	
	private ASC_EpesDetail getEpesSignatureDetail(Attribute a_attrSignaturePolicyIdentifier )
											throws Exception
	{
		ASC_EpesDetail obj_epesDetail=new ASC_EpesDetail();
		SET obj_setSignaturePolicyIdentifier=null;
		SEQUENCE obj_seqSignaturePolicyID=null;
		SEQUENCE obj_seqHashAlgoIdentifier=null;
		SEQUENCE obj_seqSigPolicyHash=null;
		SEQUENCE obj_seqSigPolicyQualifiers=null;
		SEQUENCE obj_seqSigPolicyQualifierInfo=null;	
		SEQUENCE obj_seqUserNotice=null;
		
		OCTET_STRING obj_octStrSigPolicyHash=null;
		
		IA5String obj_ia5String=null;
		ObjectID obj_sigPolicyID=null;
		ObjectID obj_HashAlgoID=null;
		ObjectID obj_sigPolicyQualifierId=null;
		VisibleString obj_UserNoticeText=null;
		
		
        // The attribute is walked as SEQUENCE { type, SET { SignaturePolicyId } }. The
        // SignaturePolicyId is expected to be a SEQUENCE, so any other value form makes the cast
        // throw.
        ASN1Object obj_asn1SignaturePolicyIdentifier = a_attrSignaturePolicyIdentifier.toASN1Object();
        ObjectID ob=(ObjectID)obj_asn1SignaturePolicyIdentifier.getComponentAt(0);
        
		obj_setSignaturePolicyIdentifier = (SET)obj_asn1SignaturePolicyIdentifier.getComponentAt(1);
		obj_seqSignaturePolicyID = (SEQUENCE)obj_setSignaturePolicyIdentifier.getComponentAt(0);
		
		obj_sigPolicyID = (ObjectID)obj_seqSignaturePolicyID.getComponentAt(0);
		m_objLogManager.logDebug("Signature policy OID : "+obj_sigPolicyID.getID());
		obj_epesDetail.setSigPolicyID(obj_sigPolicyID.getID());
		
		// Component 1 is SEQUENCE { AlgorithmIdentifier, OCTET STRING }. The algorithm's OID comes
		// from the first part and the policy hash from the second.
		obj_seqSigPolicyHash=(SEQUENCE)obj_seqSignaturePolicyID.getComponentAt(1);
		
		obj_seqHashAlgoIdentifier=(SEQUENCE)obj_seqSigPolicyHash.getComponentAt(0);
		obj_HashAlgoID=(ObjectID)obj_seqHashAlgoIdentifier.getComponentAt(0);
		m_objLogManager.logDebug("Signature policy hash algorithm : "+obj_HashAlgoID.getID());
		obj_epesDetail.setHashingAlgoID(obj_HashAlgoID.getID());
		
		obj_octStrSigPolicyHash=(OCTET_STRING)obj_seqSigPolicyHash.getComponentAt(1);
		obj_epesDetail.setSigPolicyHashOctetString(obj_octStrSigPolicyHash);
		
        if (obj_octStrSigPolicyHash != null) {
    		obj_epesDetail.setSigPolicyHash(obj_octStrSigPolicyHash.getWholeValue());
        }

		// Qualifiers are optional and appear only as a third component. Each one is SEQUENCE {
		// qualifier OID, value }, and qualifiers of unknown type are logged but ignored.
		if (obj_seqSignaturePolicyID.countComponents()>=3)
		{
			obj_seqSigPolicyQualifiers=(SEQUENCE)obj_seqSignaturePolicyID.getComponentAt(2);
			for(int i=0;i<obj_seqSigPolicyQualifiers.countComponents();i++)
			{
				obj_seqSigPolicyQualifierInfo=(SEQUENCE)obj_seqSigPolicyQualifiers.getComponentAt(i);
					
				obj_sigPolicyQualifierId=(ObjectID)obj_seqSigPolicyQualifierInfo.getComponentAt(0);
				String str_sigPolicyQualifierId=obj_sigPolicyQualifierId.getID();
				m_objLogManager.logDebug("Signature policy qualifier OID "+str_sigPolicyQualifierId);
		
				// An SP-URI qualifier carries an IA5String, whose value is stored as the policy
				// URI.
				if(obj_sigPolicyQualifierId.equals(SIG_POLICY_SPURI_OID)) {
					m_objLogManager.logDebug("Signature policy qualifier OID represents SP-URI");
					obj_ia5String=(IA5String)obj_seqSigPolicyQualifierInfo.getComponentAt(1);
					m_objLogManager.logDebug("SP-URI : "+obj_ia5String.getValue());
					obj_epesDetail.setSpURI((String)obj_ia5String.getValue());
				}
				else if(obj_sigPolicyQualifierId.equals(SIG_POLICY_SPUSERNOTICE_OID))
				{
					m_objLogManager.logDebug("Signature policy qualifier OID represents SP-UserNotice");
					obj_seqUserNotice=(SEQUENCE)obj_seqSigPolicyQualifierInfo.getComponentAt(1);
					// A one-component user notice is read only when that component is explicit
					// text rather than a reference SEQUENCE; with two components, the text is the
					// second. Text is taken only when its class is VisibleString, so other string
					// types leave the notice unset.
					if(obj_seqUserNotice.countComponents()>0) {
						if(obj_seqUserNotice.countComponents()==1) {
							if(!obj_seqUserNotice.getComponentAt(0).getClass().toString().contains("iaik.asn1.SEQUENCE")) {
								if(obj_seqUserNotice.getComponentAt(0).getClass().toString().contains("iaik.asn1.VisibleString")) {
									obj_UserNoticeText=(VisibleString)obj_seqUserNotice.getComponentAt(0);
									m_objLogManager.logInfo("User notice text from signature policy : "+obj_UserNoticeText.toString());
									obj_epesDetail.setSpUserNotice(obj_UserNoticeText.toString());
								}
							}
						}
						else if(obj_seqUserNotice.countComponents()==2) {
							if(obj_seqUserNotice.getComponentAt(0).getClass().toString().contains("iaik.asn1.SEQUENCE")) {
							}
							if(obj_seqUserNotice.getComponentAt(1).getClass().toString().contains("iaik.asn1.VisibleString")) {
								obj_UserNoticeText=(VisibleString)obj_seqUserNotice.getComponentAt(1);
								m_objLogManager.logInfo("User notice text from signature policy : "+obj_UserNoticeText);
								obj_epesDetail.setSpUserNotice(obj_UserNoticeText.toString());
							}
						}
					}
				}	
			}//end of for loop
		}// end of if count components >=3
		
		return obj_epesDetail;
	}
	
	/**
	 * This method returns timestamp token attribute value from signature
	 * @return
	 * @throws Exception
	 */
	public byte[] getSignatureTimeStampToken() throws Exception
	{
		// Parses the token and returns its re-encoding: the token itself, not the whole attribute.
		// The result is null when there are no unsigned attributes or no signature timestamp.
		byte []					obj_byteArrTimeStampToken = null;
		if ( m_objSignedData.getSignerInfos()[0].getUnsignedAttributes() != null )
		{
			Attribute 				obj_attrSignatureTimeStamp 	= m_objSignedData.getSignerInfos()[0].getUnsignedAttribute(TIMESTAMP_TOKEN_OID);
			if ( obj_attrSignatureTimeStamp != null )
			{
				ASN1Object				obj_asnTimeStamp			= obj_attrSignatureTimeStamp.getAttributeValue().toASN1Object();
				TimeStampToken 			obj_timeStampToken 			= new TimeStampToken( obj_asnTimeStamp );	
				obj_byteArrTimeStampToken							= obj_timeStampToken.getEncoded();
			}	
		}
		
		return obj_byteArrTimeStampToken;
	}
	
	/**
	 * This method returns complete certificate references attribute value from signature
	 * @return
	 * @throws Exception
	 */
	public Vector<ASC_CertRefsVO> getCompleteCertificateRefs() throws Exception
	{
		// Yields one entry per OtherCertID, in stored order. The result is null when the attribute
		// is absent and an empty vector when it holds no references.
		Vector<ASC_CertRefsVO>	obj_vCompleteCertificateRefs 		= null;
	if ( m_objSignedData.getSignerInfos()[0].getUnsignedAttributes() != null )
	{
		if ( m_objSignedData.getSignerInfos()[0].getUnsignedAttributes().length > 0 )
		{	
			Attribute 				obj_attrCompleteCertRefs 			= m_objSignedData.getSignerInfos()[0].getUnsignedAttribute(COMPLETE_CERT_REF_OID);
			// if complete certificate attribute found
			if ( obj_attrCompleteCertRefs != null )
			{
				obj_vCompleteCertificateRefs = new Vector<ASC_CertRefsVO>();
				ASC_CertRefsVO 			obj_CertRefsVO								= null;
				ASN1Object				obj_asn1CompleteCertRefs 					= obj_attrCompleteCertRefs.getAttributeValue().toASN1Object();
				for ( int i=0; i<obj_asn1CompleteCertRefs.countComponents(); i++ )
				{	
					obj_CertRefsVO							= new ASC_CertRefsVO();
					ASN1Object				obj_asn1OtherCertID = (ASN1Object)obj_asn1CompleteCertRefs.getComponentAt( i ); 
					ASN1Object 				obj_asn1OtherHash	= obj_asn1OtherCertID.getComponentAt( 0 );
					
					// A bare OCTET STRING is the SHA-1 form, so SHA1 is recorded. A SEQUENCE
					// carries its own AlgorithmIdentifier followed by the hash.
					// composeCertificateReference always writes the bare form.
					if (obj_asn1OtherHash instanceof OCTET_STRING)
					{
						OCTET_STRING 			obj_octetHash 			= (OCTET_STRING)obj_asn1OtherHash;
						String 					str_crlHash 			= ASC_Util.encode((byte[])obj_octetHash.getValue());
						// for previous version
						obj_CertRefsVO.setDigestAlgorithm( "SHA1" );
						obj_CertRefsVO.setDigestValue( str_crlHash );
					}
					else if (obj_asn1OtherHash instanceof SEQUENCE)
					{
						ASN1Object 				obj_asn1AlgoID 			= obj_asn1OtherHash.getComponentAt( 0 );
						AlgorithmID				obj_AlgoID				= new AlgorithmID(obj_asn1AlgoID);
						OCTET_STRING 			obj_octetHash 			= (OCTET_STRING)obj_asn1OtherHash.getComponentAt( 1 );
						String 					str_crlHash 			= ASC_Util.encode((byte[])obj_octetHash.getValue());
						// for new version
						obj_CertRefsVO.setDigestAlgorithm( obj_AlgoID.getName() );
						obj_CertRefsVO.setDigestValue( str_crlHash );
					}
					// The IssuerSerial is optional and is present only as a second component.
					if ( obj_asn1OtherCertID.countComponents() >= 2 )
					{
						ASN1Object 				obj_asn1IssuerSerial 		= obj_asn1OtherCertID.getComponentAt(1);
						IssuerSerial			obj_issuerSerial			= new IssuerSerial(obj_asn1IssuerSerial);
						obj_CertRefsVO.setIssuerSerialNumber( obj_issuerSerial.getSerialNumber().toString() );
						obj_CertRefsVO.setIssuerName( obj_issuerSerial.getIssuer().toString());
						m_objLogManager.logDebug("Issuer certificate serial No : "+obj_issuerSerial.getSerialNumber());
						m_objLogManager.logDebug("Issuer certificate subject DN : "+obj_issuerSerial.getIssuer().toString());
					}
					
					obj_vCompleteCertificateRefs.add( obj_CertRefsVO );
				}
			}
		}
	} 
    return obj_vCompleteCertificateRefs;
	}
	
	/**
	 * This method returns complete revocation references attribute vector from signature
	 * 
	 * @return obj_vCrlHashes
	 * @throws Exception
	 */
public Vector getCompleteRevocationRefs() throws Exception {
	// Returns a mixed vector, in stored order: one ASC_CrlRefsVO per CRL reference and one
	// ASC_OcspRefsVO per OCSP reference. It is null when the attribute is missing.
	Vector obj_vCrlHashes = null;
	ASC_CrlRefsVO obj_cerlRefsVO = null;
	ASC_OcspRefsVO obj_ocspRefsVO = null;

	if (m_objSignedData.getSignerInfos()[0].getUnsignedAttributes() != null) {
		if (m_objSignedData.getSignerInfos()[0].getUnsignedAttributes().length > 0) {
			// get complete revocation refs attribute object from signature
			Attribute obj_attrCompleteRevocationRefs = m_objSignedData.getSignerInfos()[0]
					.getUnsignedAttribute(COMPLETE_REVOCATION_REF_OID);
			if (obj_attrCompleteRevocationRefs != null) {
				obj_vCrlHashes = new Vector();
				ASN1Object obj_asn1CompleteRevoRefs = obj_attrCompleteRevocationRefs
						.getAttributeValue().toASN1Object();
				for (int j = 0; j < obj_asn1CompleteRevoRefs.countComponents(); j++) {
					ASN1Object objCrlOcspRef = obj_asn1CompleteRevoRefs
							.getComponentAt(j);
					ASN1Object obj_contextSpecCrlIds = objCrlOcspRef
							.getComponentAt(0);
					// if CRL references exist
					if (obj_contextSpecCrlIds.isA(ASN.CON_SPEC)) {
						// A CrlOcspRef holding CRL references starts with a [0] element whose
						// content is CRLListID { SEQUENCE OF CrlValidatedID }.
						if (obj_contextSpecCrlIds.getAsnType().getTag() == 0) {
							ASN1Object obj_crlListID = obj_contextSpecCrlIds
									.getComponentAt(0);
							ASN1Object obj_crls = obj_crlListID
									.getComponentAt(0);
							for (int k = 0; k < obj_crls.countComponents(); k++) {
								obj_cerlRefsVO = new ASC_CrlRefsVO();
								ASN1Object obj_CrlValidatedID = obj_crls
										.getComponentAt(k);
								ASN1Object obj_asn1OtherHash = obj_CrlValidatedID
										.getComponentAt(0);
								// Uses the same two hash forms as certificate references: a bare
								// OCTET STRING implies SHA-1, and a SEQUENCE carries its algorithm
								// first.
								if (obj_asn1OtherHash instanceof OCTET_STRING) {
									OCTET_STRING obj_octetHash = (OCTET_STRING) obj_asn1OtherHash;
									// for previous version
									byte []obj_byteArrCrlHash			= (byte[]) obj_octetHash.getValue();
									String strHash 				= Util.encodeByteArray((byte[]) obj_octetHash.getValue());
									obj_cerlRefsVO.setDigestAlgorithm("SHA1");
									obj_cerlRefsVO.setDigestValue(obj_byteArrCrlHash);
								}
								else if (obj_asn1OtherHash instanceof SEQUENCE) {
									ASN1Object obj_asn1AlgoID = obj_asn1OtherHash
											.getComponentAt(0);
									AlgorithmID obj_AlgoID = new AlgorithmID(
											obj_asn1AlgoID);
									m_objLogManager.logDebug("Hash algorithm : "+obj_AlgoID.getName());
									OCTET_STRING obj_octetHash = (OCTET_STRING) obj_asn1OtherHash
											.getComponentAt(1);
									byte []obj_byteArrCrlHash			= (byte[]) obj_octetHash.getValue();
									String str_crlHash = Util
											.encodeByteArray((byte[]) obj_octetHash
													.getValue());
									m_objLogManager.logDebug("CRL hash : "+str_crlHash);
									// for new versions
									obj_cerlRefsVO.setDigestAlgorithm(obj_AlgoID
											.getName());
									obj_cerlRefsVO.setDigestValue(obj_byteArrCrlHash);
								}
								
								// The CrlIdentifier is optional. When present it is { issuer Name,
								// UTCTime issue time, optional CRL number }, which is the layout
								// composeCRLReference writes.
								if (obj_CrlValidatedID.countComponents() >= 2) {
									ASN1Object obj_crlIdentifier = obj_CrlValidatedID
											.getComponentAt(1);
									ASN1Object obj_asn1CrlIssuer = obj_crlIdentifier
											.getComponentAt(0);
									Name obj_crlIssuerName = new Name(
											obj_asn1CrlIssuer);
									ASN1Object obj_ans1CrlIssueTime = obj_crlIdentifier
											.getComponentAt(1);
									UTCTime obj_CrlIssueTime = (UTCTime) obj_ans1CrlIssueTime;
									obj_cerlRefsVO.setIssuerName(obj_crlIssuerName
											.getName());
									m_objLogManager.logDebug("Issuer name : "+obj_crlIssuerName.getName());
									String strIssueDate = (String) obj_CrlIssueTime
											.getValue();
									if (strIssueDate != null) {
										obj_cerlRefsVO
												.setIssueTime(strIssueDate);
									}
									m_objLogManager.logDebug("CRL issue time : "+strIssueDate);
									
									if (obj_crlIdentifier.countComponents() >= 3) {
										INTEGER obj_iCRLNumber = (INTEGER) obj_crlIdentifier
												.getComponentAt(2);
										BigInteger obj_biCrlNumber = (BigInteger) obj_iCRLNumber
												.getValue();
										obj_cerlRefsVO.setCrlNumber(obj_biCrlNumber
												.toString());
										m_objLogManager.logDebug("CRL number"+obj_biCrlNumber);
									}
								}
								obj_vCrlHashes.add(obj_cerlRefsVO);
							}
						}
					}
				
					// OCSP identifiers are the second element when CRL identifiers precede them,
					// otherwise the first. For example, composeOCSPReference writes a one-element
					// SEQUENCE holding only [1], so element 0 is checked and tag 1 matches; a
					// CRL-only reference fails the tag test here and adds nothing.
					ASN1Object obj_contextSpecOcspIds = null;
					// if OCSP references exist and References also have CRL ref
					if (objCrlOcspRef.countComponents() > 1)
						obj_contextSpecOcspIds = objCrlOcspRef.getComponentAt(1);
					else
						obj_contextSpecOcspIds = objCrlOcspRef.getComponentAt(0);
		
					//if OCSP refs exist
					if (obj_contextSpecOcspIds.isA(ASN.CON_SPEC)) {
						if (obj_contextSpecOcspIds.getAsnType().getTag() == 1) {
							// [1] holds OcspListID { SEQUENCE OF OcspResponsesID }, where each
							// OcspResponsesID is { OcspIdentifier { responder ID, producedAt },
							// hash }.
							ASN1Object obj_ocspListID = obj_contextSpecOcspIds
									.getComponentAt(0);
							ASN1Object obj_ocspResponses = obj_ocspListID
									.getComponentAt(0);
							m_objLogManager.logDebug("No. of OCSP responses found : "+obj_ocspResponses.countComponents());
							for (int k = 0; k < obj_ocspResponses.countComponents(); k++) {
								obj_ocspRefsVO = new ASC_OcspRefsVO();
								ASN1Object obj_ocspResponsesID = obj_ocspResponses
										.getComponentAt(k);
								ASN1Object obj_ocspIdentifier = obj_ocspResponsesID
										.getComponentAt(0);
								ASN1Object obj_ocspResponderID = obj_ocspIdentifier
										.getComponentAt(0);
								ResponderID obj_responderID = new ResponderID(
										obj_ocspResponderID);
								m_objLogManager.logDebug("OCSP responder Id : "+obj_responderID.getName().toString());
								ASN1Object obj_ocspProducedAt = obj_ocspIdentifier
										.getComponentAt(1);
								obj_ocspRefsVO.setResponderID(obj_responderID.getName().toString());
								ASN1Object obj_otherHash = obj_ocspResponsesID
										.getComponentAt(1);
	
								// A bare OCTET STRING hash implies SHA-1; a SEQUENCE carries an
								// AlgorithmIdentifier followed by the hash.
								if (obj_otherHash instanceof OCTET_STRING) {
									OCTET_STRING obj_octetHash = (OCTET_STRING) obj_otherHash;
	
									// for previous version
									byte[] obj_byteArrOcspHash		= (byte[]) obj_octetHash.getValue();
									String strHash 			= Util.encodeByteArray((byte[]) obj_octetHash.getValue());
									m_objLogManager.logDebug("OCSP response hash algorithm : SHA1");
									obj_ocspRefsVO.setDigestAlgorithm("SHA1");
									obj_ocspRefsVO.setDigestValue(obj_byteArrOcspHash);
									
								} else if (obj_otherHash instanceof SEQUENCE) {
									ASN1Object obj_asn1AlgoID = obj_otherHash
											.getComponentAt(0);
									AlgorithmID obj_AlgoID = new AlgorithmID(
											obj_asn1AlgoID);
									m_objLogManager.logDebug("OCSP response hash algorithm : "+obj_AlgoID.getName());
									OCTET_STRING obj_octetHash = (OCTET_STRING) obj_otherHash.getComponentAt(1);
	
									// for new version
									byte []obj_byteArrOcspHash		= (byte[]) obj_octetHash.getValue();
									String strHash 			= Util.encodeByteArray((byte[]) obj_octetHash.getValue());
									obj_ocspRefsVO.setDigestAlgorithm(obj_AlgoID.getName());
									obj_ocspRefsVO.setDigestValue(obj_byteArrOcspHash);
								}
								obj_vCrlHashes.add(obj_ocspRefsVO);
							}
						}
					}
				}
			}
			else
				m_objLogManager.logDebug("Complete revocation references not found in signature");
		}
	}

	return obj_vCrlHashes;
}
	
	/**
	 * This method returns signature and refs timestamp attribute value from signature
	 * @return
	 * @throws Exception
	 */
	public byte[] getSigAndRefsTimeStamp() throws Exception
	{
		// Returns the DER of the whole attribute, type OID and value SET included, unlike
		// getSignatureTimeStampToken, which returns only the token. The result is null when the
		// attribute is absent.
		byte []						byteArrAttrSigAndRefTimestamp	= null;
		if ( m_objSignedData.getSignerInfos()[0].getUnsignedAttributes() != null )
		{
			if ( m_objSignedData.getSignerInfos()[0].getUnsignedAttributes().length > 0 )
			{
				Attribute 				obj_attrSigAndRefTimestamp	= m_objSignedData.getSignerInfos()[0].getUnsignedAttribute( SIG_AND_REF_TIMESTAMP_OID );
				if ( obj_attrSigAndRefTimestamp != null )
				{		
					byteArrAttrSigAndRefTimestamp 					= new ASN1(obj_attrSigAndRefTimestamp.toASN1Object()).toByteArray();
				}	
			}
		}
		return byteArrAttrSigAndRefTimestamp;
	}
	
	/**
	 * This method returns refs only timestamp attribute value from signature
	 * @return
	 * @throws Exception
	 */
	public byte[] getRefsOnlyTimeStamp() throws Exception
	{
		// Uses the same whole-attribute encoding as getSigAndRefsTimeStamp, here for the
		// references-only timestamp.
		byte []					obj_byteArrAttRefOnlyTimeStampToken = null;
		if ( m_objSignedData.getSignerInfos()[0].getUnsignedAttributes() != null )
		{
			if ( m_objSignedData.getSignerInfos()[0].getUnsignedAttributes().length > 0 )
			{
				Attribute 				obj_attrRefsOnlyTimestamp	= m_objSignedData.getSignerInfos()[0].getUnsignedAttribute( REF_ONLY_TIMESTAMP_OID );
				if ( obj_attrRefsOnlyTimestamp != null )
				{	
					obj_byteArrAttRefOnlyTimeStampToken 			= new ASN1(obj_attrRefsOnlyTimestamp.toASN1Object()).toByteArray();
				}
			}
		}
		return obj_byteArrAttRefOnlyTimeStampToken;
	}
	
	/**
	 * This method returns certificate values attribute from signature
	 * @return
	 * @throws Exception
	 */
	public Vector getCertificateValues() throws Exception
	{
		// Parses each component as a certificate, in stored order. collectRevRefAndValues writes
		// them starting with the target certificate and moving up the chain.
		Vector					obj_vCertValues 				= null;
		if ( m_objSignedData.getSignerInfos()[0].getUnsignedAttributes() != null )
		{
			
			Attribute 				obj_attrCertificateValues 		= m_objSignedData.getSignerInfos()[0].getUnsignedAttribute( CERT_VALUES_OID );
			// if certificate values attribute found in signature
			if ( obj_attrCertificateValues != null )
			{
				obj_vCertValues 					= new Vector();
				ASN1Object				obj_certValues				= obj_attrCertificateValues.getAttributeValue().toASN1Object();
				for ( int g=0; g<obj_certValues.countComponents(); g++ )
				{					
					X509Certificate			obj_certificateValues 		= new X509Certificate( obj_certValues.getComponentAt(g) );
					obj_vCertValues.add( obj_certificateValues );
				}
			}
		}
		return obj_vCertValues;
	}
	
	/**
	 * This method returns revocation values attribute from signature
	 * @return
	 * @throws Exception
	 */
	public Vector getRevocationValues() throws Exception
	{
		// Returns a mixed vector of X509CRL and BasicOCSPResponse objects. An attribute whose
		// SEQUENCE is empty gives an empty vector rather than null.
		Vector			obj_vRevocationValues = null;
		if ( m_objSignedData.getSignerInfos()[0].getUnsignedAttributes() != null )
		{
			Attribute 				obj_attrRevocationValues 	= m_objSignedData.getSignerInfos()[0].getUnsignedAttribute(REVOCATION_VALUES_OID);
			// if revocation values attribute found in signature
			if ( obj_attrRevocationValues != null )
			{
				obj_vRevocationValues 					= new Vector();
				ASN1Object				obj_revocationValues	= obj_attrRevocationValues.getAttributeValue().toASN1Object();
				if (obj_revocationValues.countComponents()>=1) {
					ASN1Object obj_contextSpecCRLVals = obj_revocationValues.getComponentAt(0);
					// if CRL values exist
					if (obj_contextSpecCRLVals.isA(ASN.CON_SPEC)) {
						if (obj_contextSpecCRLVals.getAsnType().getTag() == 0) {
							ASN1Object obj_certificateList = obj_contextSpecCRLVals.getComponentAt(0);
							m_objLogManager.logDebug("No. of CRLs found : "+obj_certificateList.countComponents());
							X509CRL obj_crl = null;
							for (int i = 0; i < obj_certificateList.countComponents(); i++) {
								ASN1Object obj_certificateList1 = obj_certificateList.getComponentAt(i);
								obj_crl = new X509CRL(obj_certificateList1);
								m_objLogManager.logDebug("Issuer subject DN : "+obj_crl.getIssuerDN().toString());
								m_objLogManager.logDebug("CRL ThisUpdate : "+obj_crl.getThisUpdate());
								obj_vRevocationValues.add(obj_crl);
							}
						}
					}
					
					// Uses the same position rule as the references. collectRevRefAndValues adds
					// [0] only when it has CRLs and [1] only when it has OCSP responses, so an
					// OCSP-only value has [1] at position 0.
					ASN1Object obj_contextSpecOcspVals = null;
					if (obj_revocationValues.countComponents() > 1)
						obj_contextSpecOcspVals = obj_revocationValues.getComponentAt(1);
					else
						obj_contextSpecOcspVals = obj_revocationValues.getComponentAt(0);
					//if OCSP values exist
					if (obj_contextSpecOcspVals.isA(ASN.CON_SPEC)) {
						if (obj_contextSpecOcspVals.getAsnType().getTag() == 1) {
							m_objLogManager.logDebug("OCSP AsnType Tag : "+obj_contextSpecOcspVals.getAsnType().getTag());
							ASN1Object obj_basicOcspResponses = obj_contextSpecOcspVals.getComponentAt(0);
							m_objLogManager.logDebug("No. of OCSP response found : "+obj_basicOcspResponses.countComponents());
							BasicOCSPResponse obj_ocspResponse = null;
							for (int j = 0; j < obj_basicOcspResponses.countComponents(); j++) {
								// get single basic OCSP response
								ASN1Object obj_singleBasicOcspResponse = obj_basicOcspResponses
										.getComponentAt(j);
								// Each response is re-encoded and then parsed from those bytes
								// into a BasicOCSPResponse.
								obj_ocspResponse = new BasicOCSPResponse(new ASN1(
										obj_singleBasicOcspResponse).toByteArray());
								obj_vRevocationValues.add(obj_ocspResponse);
							}
						}
					}
				}
			}	
		}
		return obj_vRevocationValues;
	}
	
	/**
	 * This method returns list of archive timestamp attribute values from signature
	 * @return List
	 * @throws Exception
	 */
	public List getArchiveTimeStamps() throws Exception
	{
		// Returns every archive timestamp as token bytes, in stored order, or null when there are
		// none.
		List					 lst_archiveTimeStamps 		= null;
		if ( m_objSignedData.getSignerInfos()[0].getUnsignedAttributes() != null )
		{
			Attribute 				obj_arrAttrArchiveTimeStamp[] 	= m_objSignedData.getSignerInfos()[0].
																		getUnsignedAttributes( ARCHIVE_TIMESTAMP_OID );
			// if archive timestamp attribute found in signature
			if ( obj_arrAttrArchiveTimeStamp != null )
			{
				if ( obj_arrAttrArchiveTimeStamp.length > 0 )
				{
					lst_archiveTimeStamps 					= new ArrayList();
					ASN1Object				obj_asnArchiveTimeStamp		= null;
					TimeStampToken			obj_timeStampToken			= null;
					for ( int i = 0; i < obj_arrAttrArchiveTimeStamp.length; i++ )
					{
						obj_asnArchiveTimeStamp						= obj_arrAttrArchiveTimeStamp[i].getAttributeValue().toASN1Object();
						obj_timeStampToken							= new TimeStampToken( obj_asnArchiveTimeStamp );
						lst_archiveTimeStamps.add( obj_timeStampToken.getEncoded() );
					}
				}	
			}
		}
		
		return lst_archiveTimeStamps;
	}
	
	
	/**
	 * This method cryptographically verifies all signers of the signature.
	 * 
	 * @return Array of X509Certificates
	 * @throws Exception
	 */
	public X509Certificate[] verify( ) throws Exception
	{
		// Verifies each signer by index, in order. An exception from any signer stops the loop and
		// propagates, so a returned array holds one certificate per signer.
		SignerInfo 				[]objSignerInfo			= m_objSignedData.getSignerInfos();
		int						i_signerInfos			= objSignerInfo.length;
		X509Certificate			[]objVerifiedCertsList	= new X509Certificate[i_signerInfos];
		// loop to verify all signers
		for ( int loopIndex = 0; loopIndex < i_signerInfos; loopIndex++ ) 
		{
			objVerifiedCertsList[loopIndex] = m_objSignedData.verify(loopIndex);
		}
		return objVerifiedCertsList;
	}	
	
	/**
	 * This method cryptographically verifies the signature of the signer
	 * identified by the given certificate.
	 * 
	 * @return signer info of the verified signer
	 * @throws Exception
	 */
	
	public SignerInfo verify(X509Certificate a_objCertificate) throws Exception
	{
		// Delegates to SignedData, which picks the signer that matches the given certificate.
		return m_objSignedData.verify(a_objCertificate);
	}


	/**
	 * This method verifies a CMS/CAdES signature for given hash value with content, digest or signature.
	 * Methods first validate hash value with content if provided. If content is not provided digest from
	 * signed attribute of signature is matched with the given hash value. If both content and signed attribute.s
	 *  digest is not available then signature is decrypted to create a hash value and then compare with given 
	 * hash value.
	 * 
	 * @param a_byteArrHash
	 * @throws Exception
	 */
	public X509Certificate verify( byte[] a_byteArrHash ) throws Exception
	{
		// Tries three paths in order: the hash equals the attached or set content; it equals the
		// message-digest signed attribute; or, when neither content nor digest is available, it
		// equals the digest recovered from the RSA signature value. A mismatch while content or a
		// digest is present fails at once.
		if ( a_byteArrHash == null || a_byteArrHash.length == 0 )
		{
			throw new Exception( "Hash Cannot be null" );
		}
		else
		{			
			// Hash, content and digest are compared through their ASC_Util.encode string forms.
			String		str_hash			= ASC_Util.encode( a_byteArrHash );
			String		str_content			= null; 
			byte[]		byte_content		= getContent();
			if ( byte_content != null )
			{
				str_content					= ASC_Util.encode(byte_content);
				m_objLogManager.logDebug( "Content " + str_content );
			}
			else
			{
				m_objLogManager.logDebug( "Content is null" );
			}
			String		str_digest			= null; 
			byte[] 		byte_digest			= null;
			// Reads from the first signer only, as does every check in this method.
			if ( m_objSignedData.getSignerInfos()[0].getSignedAttribute(ObjectID.messageDigest) != null )
			{
				byte_digest							= ( byte[] )m_objSignedData.getSignerInfos()[0].getSignedAttribute(ObjectID.messageDigest).getAttributeValue().toASN1Object().getValue();
				if ( byte_digest != null )
				{
					str_digest						= ASC_Util.encode(byte_digest);
					m_objLogManager.logDebug( "Message digest from signed attributes " + str_digest );
				}
				else
				{
					m_objLogManager.logDebug( "Message digest from signed attributes is null" );
				}
			}
			else
			{
				m_objLogManager.logDebug( "Message digest from signed attributes is null" );
			}
			
			if ( str_content != null && str_hash.equals(str_content) )
			{
				// content match
				m_objSignedData.verify(0);
			}
			else
			{	
				// a matching digest from the signed attributes is checked against the signature value
				if ( str_digest != null && str_hash.equals(str_digest) )
				{
					if ( byte_content == null )
					{
						// Without content, the signed data is given the digest directly, so that
						// verify(0) can check the signature over the signed attributes without the
						// data itself.
						m_objSignedData.setMessageDigest( m_objSignedData.getSignerInfos()[0].getDigestAlgorithm(), a_byteArrHash );
					}
					m_objSignedData.verify(0);
				}
				else
				{
					// If content or a signed digest was available but neither matched, the
					// caller's hash is not the signed one, so the method fails here.
					if ( str_content != null || str_digest != null )
					{
						throw new Exception( "Signature Verification failed" );
					}
					else
					{
						// verify signature value
						SignerInfo 				obj_signerInfo 			= m_objSignedData.getSignerInfos()[0];
						X509Certificate 		obj_certificate 		= m_objSignedData.getCertificate(obj_signerInfo.getSignerIdentifier());
						// With no content and no signed digest, the RSA signature is decrypted
						// with the signer certificate's public key. This recovers a DigestInfo
						// SEQUENCE { AlgorithmIdentifier, OCTET STRING } whose second component is
						// the hash, so this path only works for RSA signer keys.
						Cipher					obj_cipher				= Cipher.getInstance( "RSA" );
						obj_cipher.init(Cipher.DECRYPT_MODE, obj_certificate);
						ASN1 					obj_asn 				= new ASN1(obj_cipher.doFinal(obj_signerInfo.getSignatureValue()));
						byte []					byte_hash				= ((OCTET_STRING)obj_asn.getComponentAt(1)).getWholeValue();
						String					str_hashBase64			= ASC_Util.encode(byte_hash);
						if ( !str_hash.equals(str_hashBase64) )
						{
							throw new Exception( "Signature Verification failed" );
						}
					}
				}
			}
			// Every successful path returns the first signer's certificate.
			SignerInfo 				obj_signerInfo 			= m_objSignedData.getSignerInfos()[0];
			return m_objSignedData.getCertificate(obj_signerInfo.getSignerIdentifier());
		}
	}
	
	
	/**
	 * This method sets the Time Stamp Authority's Ids to be used to add timestamp in CAdES Signature
	 * 
	 * @param a_strArrTimeStampingAuthIds
	 */
	public void setTimeStampingAuthIds( String []a_strArrTimeStampingAuthIds )
	{
		m_strArrTimeStampingAuthIds			= a_strArrTimeStampingAuthIds;
	}
	
	
	/**
	 * This method sets the signer certificate chain.
	 * 
	 * @param a_objCertChain Signing certificate chain as X509Certificate[]
	 */
	public void setTargetCertificateChain( X509Certificate[] a_objCertChain )
	{
		// When conversion is disabled, addCertificateAndRevocationReferences and
		// addRevocationInformation skip the trust check that would otherwise set m_certChain. The
		// chain then has to come from here or from sign().
		m_certChain 		= a_objCertChain;
	}
	
	/**
	 * This method signs the content or hash based on provided private key of signer and
	 * certificate chain (including signer certificate as first certificate).
	 * Optionally, it can also include signing time, commitment type indication,
	 * production place, signer role, document format, content timestamp and
	 * signature policy attributes.
	 *
	 * @param a_objPrivateKey Private key of signer
	 * @param a_certChain Certificate chain of signer
	 * @return true if the signature was created
	 */
	public boolean sign( PrivateKey a_objPrivateKey, X509Certificate a_certChain[])
	{
		// Returns false on any failure. Exceptions are logged, and m_strErrorReason is set only
		// when the content timestamp fails.
		boolean			b_signSuccess 	= false;
		try
		{
			m_objLogManager.logInfo("Creating CMS/CAdES signature");
			// check conversion
			if ( m_bAllowSignatureConversion )
			{
				// With conversion allowed, the current content is first tried as a complete
				// signature. If it parses, has a signature value and carries a signing-certificate
				// attribute of either version, it replaces m_objSignedData and nothing new is
				// signed. Without that attribute the method refuses; if parsing throws, normal
				// signing continues.
				try
				{
					byte[]					obj_byteArrSignedData		= m_objSignedData.getContent( );
					ByteArrayInputStream	obj_bais					= new ByteArrayInputStream( obj_byteArrSignedData );
					// try to instantiate signature, if conversion not allowed then should be signed object
					SignedData				obj_signedDataTemp			= new SignedData( obj_bais );
					byte[]					obj_byteArrSignatureValue	= obj_signedDataTemp.getSignerInfos()[0].getSignatureValue( );
					if ( obj_byteArrSignatureValue != null )
					{
						Attribute obj_signingCert = obj_signedDataTemp.getSignerInfos()[0].getSignedAttribute(ObjectID.signingCertificate);
						if ( obj_signingCert == null )
						{
							obj_signingCert		= obj_signedDataTemp.getSignerInfos()[0].getSignedAttribute(SigningCertificateV2.oid);
						}
						// if valid signature
						if ( obj_signingCert != null )
						{
							m_objLogManager.logInfo("Signature content is a signed object");
							m_objSignedData		= obj_signedDataTemp;
							return true;
						}
						else
						{
							m_objLogManager.logInfo("Signature conversion for PKCS#7/CMS not allowed");
							return false;
						}
					}
				}
				catch ( Exception cms )
				{
					m_objLogManager.logInfo("Signature content is not a signed object");
				}
			}
			
			// store private key and certificate chain of signer
			m_objPrivateKey			= a_objPrivateKey;
			// The chain's first certificate must be the signer's. It identifies the signer in the
			// SignerInfo and is the only certificate referenced in the signing-certificate
			// attribute.
			m_certChain				= a_certChain;
			//Start inserting certificate chain in CMS object
 			m_objSignedData.setCertificates(m_certChain);
 			
 			SignerInfo obj_signerInfo 				= null;
			//Check for the SubjectKeyIdentifier; V3 means we have it, V1 means it is not existing.
			V3Extension obj_ski =(V3Extension)m_certChain[0].getExtension(SubjectKeyIdentifier.oid);
			if (obj_ski!=null) {
				m_objLogManager.logDebug("Signer certificate contain SKI extension, creating V3 SignedData");
				// Arguments are evaluated left to right. getDigestAlgorithm(String) therefore
				// updates m_signatureAlgoID, or throws on an unsupported digest and key pairing,
				// before that field is read as the next argument.
				obj_signerInfo 						= new SignerInfo( 
						new SubjectKeyID(m_certChain[0]), getDigestAlgorithm(m_objPrivateKey.getAlgorithm()),
						m_signatureAlgoID,m_objPrivateKey
				);
			}
			else {
				m_objLogManager.logInfo("Signer certificate does not contain SKI extension, creating V1 SignedData");
				obj_signerInfo 						= new SignerInfo( 
								new IssuerAndSerialNumber(m_certChain[0]), getDigestAlgorithm(m_objPrivateKey.getAlgorithm()),
								m_signatureAlgoID,m_objPrivateKey
							);
			}			

			// In this counting pass, each enabled optional attribute takes one slot and two fixed
			// ones are added on top. For example, with signing time and signer role enabled, count
			// is 2 and the array holds 4: content type, signing certificate, signing time and
			// signer role. The flags keep the counting and filling conditions identical, so no
			// slot is left null.
			int						count							 = 0;
			int						signedAttrIndexCounter           = 0;
			boolean                 b_commitmentTypeIndicationFlag   = false;
			boolean                 b_prodPlaceFlag                  = false;
			boolean                 b_signerRoleFlag                 = false;
			boolean                 b_docFormatFlag                  = false;
			
			// count the optional signed attributes
			if (m_bSigningTime) {
				count++;
			}
			if (m_byteCommitmentTypeIndication != null
					&& m_byteCommitmentTypeIndication.length > 0) {
				b_commitmentTypeIndicationFlag = true;
				count++;
			}
			if (m_byteCadesSignerRole != null && m_byteCadesSignerRole.length > 0) {
				b_signerRoleFlag = true;
				count++;
			}
			if (m_byteCadesSignatureProductionPlace != null
					&& m_byteCadesSignatureProductionPlace.length > 0) {
				b_prodPlaceFlag = true;
				count++;
			}
			if (m_byteCadesDocumentFormat != null
					&& m_byteCadesDocumentFormat.length > 0) {
				b_docFormatFlag = true;
				count++;
			}
			if (m_bContentTimeStamp) {
				count++;
			}

			// content type and signing certificate are always added
			Attribute[] obj_signedAttributes = new Attribute[2 + count];
			// The content type is always the data type, whatever the content is.
			CMSContentType					obj_contentType							= new CMSContentType( ObjectID.cms_data );
			obj_signedAttributes[signedAttrIndexCounter]							= new Attribute ( obj_contentType );
			signedAttrIndexCounter++;
			
			m_objLogManager.logInfo("Adding signing certificate");
			X509Certificate					cert_signer[]							= new X509Certificate[1];
			cert_signer[0]															= m_certChain[0];
            // Any digest other than SHA1 or SHA produces a version-2 attribute hashed with the
            // configured digest. Otherwise a version-1 attribute is written, which hashes with
            // SHA-1.
            if (!m_strDigestAlgo.equalsIgnoreCase("SHA1") && (!m_strDigestAlgo.equalsIgnoreCase("SHA"))) {
                SigningCertificateV2              obj_signingCertificateV2             = new SigningCertificateV2(cert_signer, getDigestAlgorithm(), true);
				obj_signedAttributes[signedAttrIndexCounter]						 = new Attribute( new ObjectID("1.2.840.113549.1.9.16.2.47"), new ASN1Object[]{obj_signingCertificateV2.toASN1Object()});
				signedAttrIndexCounter++;
			}
            else {
	            SigningCertificate             obj_signingCertificate                  = new SigningCertificate(cert_signer,true	);
				obj_signedAttributes[signedAttrIndexCounter] 						= new Attribute( ObjectID.signingCertificate, new ASN1Object[] { obj_signingCertificate.toASN1Object() } );
				signedAttrIndexCounter++;
            }
			// add signing time in signed authentication attributes if required
			if (m_bSigningTime) {
				m_objLogManager.logInfo("Adding signing time");
				// Uses the local clock at the moment of signing; addTimeStamp later requires the
				// token to be strictly later than this time.
				SigningTime 					obj_signingTime 						= new SigningTime( new Date() );
				obj_signedAttributes[signedAttrIndexCounter] 						= new Attribute( obj_signingTime );
				signedAttrIndexCounter++;
			}
			
			// add commitment type indication in signed authentication attributes if exist
			if (b_commitmentTypeIndicationFlag) {
				// Each byte array must be one complete DER value. A malformed one throws, and the
				// whole of sign() returns false.
				ASN1 							obj_asn1CommitmentTypeIndication	= new ASN1( m_byteCommitmentTypeIndication );
				obj_signedAttributes[signedAttrIndexCounter] 								= new Attribute( new ObjectID( "1.2.840.113549.1.9.16.2.16" ), new ASN1Object[] { obj_asn1CommitmentTypeIndication.toASN1Object() } );
				signedAttrIndexCounter++;
			}
			
			// add signature production place in signed attributes if exist
			if (b_prodPlaceFlag) {
				ASN1 							obj_asn1SigProdPlace				= new ASN1( m_byteCadesSignatureProductionPlace );
				obj_signedAttributes[signedAttrIndexCounter] 								= new Attribute( new ObjectID( "1.2.840.113549.1.9.16.2.17" ), new ASN1Object[] { obj_asn1SigProdPlace.toASN1Object() } );
				signedAttrIndexCounter++;
			}
			// add signer role in signed attributes if exist
			if (b_signerRoleFlag) {
				ASN1 							obj_asn1SignerRole					= new ASN1( m_byteCadesSignerRole );
				obj_signedAttributes[signedAttrIndexCounter] 								= new Attribute( new ObjectID( "1.2.840.113549.1.9.16.2.18" ), new ASN1Object[] { obj_asn1SignerRole.toASN1Object() } );
				signedAttrIndexCounter++;
			}
			
			// add document format in signed attributes if exist
			if (b_docFormatFlag) {
				ASN1 							obj_asn1DcoumentFormat				= new ASN1( m_byteCadesDocumentFormat );
				obj_signedAttributes[signedAttrIndexCounter] 								= new Attribute( new ObjectID( "1.2.840.113549.1.9.16.2.4" ), new ASN1Object[] { obj_asn1DcoumentFormat.toASN1Object() } );
				signedAttrIndexCounter++;
			}	
			
			// add content timestamp
			if ( m_bContentTimeStamp )
			{
				byte []									obj_byteArrContent				= m_objSignedData.getContent( );
				m_objLogManager.logInfo("Requesting timestamp token for content timestamp");
				ASC_TimeStampManager 					obj_timeStampManager			= null;
				// if time stamping auth's ids are null
				if ( m_strArrTimeStampingAuthIds == null )
				{
					obj_timeStampManager				= new ASC_TimeStampManager( );
				}
				else
				{
					obj_timeStampManager				= new ASC_TimeStampManager( m_strArrTimeStampingAuthIds );
				}
				obj_timeStampManager.setLogManager	( m_objLogManager );
				
				// The content timestamp covers the signed data's content as set before signing.
				boolean									b_timeStampSuccess				= obj_timeStampManager.timeStampData(m_objSignedData.getContent());
				  
				// A failed token aborts signing, with the manager's message as the reason; no
				// SignerInfo is added.
				if ( !b_timeStampSuccess )
				{
					m_strErrorReason				= obj_timeStampManager.getErrorMessage();
					m_objLogManager.logInfo("Failed to get content timestamp token : "+obj_timeStampManager.getErrorMessage());
					return false;
				}
				obj_signedAttributes[signedAttrIndexCounter] 			= new Attribute( new ObjectID( "1.2.840.113549.1.9.16.2.20" ), 
								  																	  new ASN1Object[] { obj_timeStampManager.getTimeStampTokenAsn1Object() } );
				signedAttrIndexCounter++;
			}
			
			// if signature policy exist
			if ( isSignaturePolicyEnabled() )
			{
				// Policy problems, such as no local file mapping and no URI, throw from
				// addSignaturePolicy and end in the catch below as a false result.
				m_objLogManager.logInfo("Adding signature policy");
				obj_signerInfo.addSignedAttribute(addSignaturePolicy());
			}
			
			// add all attribute in signerInfo
			obj_signerInfo.addSignedAttributes(obj_signedAttributes);
			m_objLogManager.logInfo("Adding signer information");
			
			// ADD SignerInfo in SignedData
			m_objSignedData.addSignerInfo(obj_signerInfo);
	
			b_signSuccess					= true;
			// Marks that this instance created the signature, which later disables the
			// grace-period waits in the reference and value steps.
			m_bProcessBesFlag			= true;
		}	
		catch ( Exception ex )
		{
			m_objLogManager.logException("Failed to create CMS/CAdES signature",ex);
		}
		return					b_signSuccess;
	}
	
	/**
	 * This method currently does not compute a timestamp token and always returns null
	 * 
	 * @param a_byteArrData
	 * @return
	 * @throws Exception
	 */
	private ASN1Object getTimeStampToken( byte []a_byteArrData ) throws Exception
	{
		return null;
	}
	
	
	/**
	 * This method enables/disables signing time attribute in CMS signature
	 * @param b_bSigningTime
	 */
	public void addSigningTime ( boolean b_bSigningTime )
	{
		// Controls whether sign() adds the signing-time attribute, which addTimeStamp later
		// compares with the token time.
		m_bSigningTime	= b_bSigningTime;
	}
	
	/**
	 * This method enables/disables content timestamp signature attribute in CMS signature
	 * @param b_bContentTimeStamp
	 */
	public void addContentTimeStamp ( boolean b_bContentTimeStamp )
	{
		// When true, sign() requests a token over the content before signing and fails if none is
		// obtained.
		m_bContentTimeStamp	= b_bContentTimeStamp;
	}
	
	/**
	 * This method sets commitment type indication signature attribute
	 * between CMS signature byte array value.
	 * @param a_byteCommitmentTypeIndication
	 */
	public void addCommitmentTypeIndication ( byte []a_byteCommitmentTypeIndication )
	{
		// Must be a complete DER value; sign() adds it only when the array is non-empty.
		m_byteCommitmentTypeIndication	= a_byteCommitmentTypeIndication;
	}
	
	/**
	 * This method add signature timestamp (T) between CMS signature.
	 * @param a_objSignedData
	 * @param a_iSignerIndex
	 */
	public boolean addTimeStamp ( SignedData a_objSignedData , int a_iSignerIndex )
	{
		// Returns false when the token cannot be obtained, when its TSA data cannot be added, or
		// when the token is not later than the signing time.
		boolean b_timeStampSuccess		= false;
		m_objLogManager.logInfo("Creating CAdES-T signature");
		try
		{	
			// The argument replaces the shared signed data, so the getters and later steps see
			// this signature.
			m_objSignedData			= a_objSignedData;
			if ( m_bAllowSignatureConversion )
			{
				// An existing signature timestamp is kept and its time recorded for the ordering
				// checks of later steps; m_bConversionProcessFlag is left unchanged.
				Attribute 				obj_attrTimeStampToken 	= m_objSignedData.getSignerInfos()[a_iSignerIndex].getUnsignedAttribute(TIMESTAMP_TOKEN_OID);
				// if CAdES-T signature exist
				if ( obj_attrTimeStampToken != null )
				{
					m_objLogManager.logInfo("Signature already timestamped");	 	
					ASN1Object				obj_asnTimeStamp			= obj_attrTimeStampToken.getAttributeValue().toASN1Object();
					TimeStampToken 			obj_timeStampToken 			= new TimeStampToken( obj_asnTimeStamp );
					m_dtTimeStampTime									= obj_timeStampToken.getTSTInfo().getGenTime();
					return true;
				}
			}
			
			m_objLogManager.logInfo("Requesting timestamp token");
			ASC_TimeStampManager 					obj_timeStampManager			= null;
			// if time stamping auth's ids are null
			if ( m_strArrTimeStampingAuthIds == null )
			{
				obj_timeStampManager				= new ASC_TimeStampManager( );
			}
			else
			{
				obj_timeStampManager				= new ASC_TimeStampManager( m_strArrTimeStampingAuthIds );
			}
			obj_timeStampManager.setLogManager	( m_objLogManager );
			 
			// The token is requested over the chosen signer's raw signature value.
			b_timeStampSuccess						= obj_timeStampManager.timeStampData( m_objSignedData.getSignerInfos()[a_iSignerIndex].getSignatureValue() );
			if ( b_timeStampSuccess )
			{
				// The TSA chain's certificate and revocation values go into the token's own signer
				// before the token is attached. This call also replaces m_objHtRevRefAndValues.
				boolean b_tsaRevocationValAdded = addTSARevocationInformation(obj_timeStampManager);
				if ( !b_tsaRevocationValAdded ) {
					return false;
				}
				
				if(getSigningTime()!=null) {
					m_objLogManager.logInfo("Signing time in miliseconds from CMS signature : "+ getSigningTime().getTime());
				}else {
					m_objLogManager.logInfo("Signing time in CMS signature is not available");
				}
				m_objLogManager.logInfo("Signing time in miliseconds from timestamp token : "+ obj_timeStampManager.getTimeStampToken().getTSTInfo().getGenTime().getTime());
				// The token must be strictly later than the signing time, so equal milliseconds
				// (for example both 1000) are rejected. A signature without a signing time is
				// always accepted here; the signing time is read from the first signer.
				if (getSigningTime()!=null && getSigningTime().getTime() >= obj_timeStampManager.getTimeStampToken().getTSTInfo().getGenTime().getTime()) {
					m_bConversionProcessFlag = false;
					b_timeStampSuccess = false;
					m_strErrorReason = "Failed to add timestamp, timestamp token time is before signing time";
					m_objLogManager.logInfo(m_strErrorReason);
				} else {
					m_dtTimeStampTime					= obj_timeStampManager.getTimeStampToken().getTSTInfo().getGenTime();
					m_objLogManager.logInfo("Adding timestamp token to signature");
					m_objSignedData.getSignerInfos()[a_iSignerIndex].addUnSignedAttribute(new Attribute( TIMESTAMP_TOKEN_OID , new ASN1Object[] {obj_timeStampManager.getTimeStampTokenAsn1Object()}));
					// Marks the timestamp as added by this instance. Later, revocation status is
					// then fetched at the current time and the grace period starts from the
					// signing time.
					m_bConversionProcessFlag = true;
				}	
			
			}
			else
			{
				m_strErrorReason				= obj_timeStampManager.getErrorMessage();
				m_objLogManager.logInfo("Failed to get timestamp token : "+obj_timeStampManager.getErrorMessage()); 
			}	
		}	
		catch ( Exception ex )
		{
			m_objLogManager.logException("Failed to add timestamp to CAdES signature",ex);
		}
		return b_timeStampSuccess;
	}
	
	
	/**
	 * This method adds certificate and revocation references is CMS signature
	 * to make it CAdES-C signature.
	 */
	public boolean addCertificateAndRevocationReferences ( SignedData a_objSignedData , int a_iSignerIndex )
	{
		// Adds references for m_certChain. Returns false when trust fails, when the grace period
		// has not elapsed, or when revocation information is incomplete.
		boolean								b_revocationSuccess	= false;
		m_objLogManager.logInfo("Creating CAdES-C signature");
		Attribute obj_unSignedAttributes[]	=	null;
		m_objSignedData			= a_objSignedData;
		try
		{						
			if ( m_bAllowSignatureConversion )
			{					
				// Both reference attributes must exist for the signature to count as already
				// upgraded; one alone leads to a new collection.
				Attribute obj_attrCertRef 								= m_objSignedData.getSignerInfos()[a_iSignerIndex].getUnsignedAttribute(COMPLETE_CERT_REF_OID);
				Attribute obj_attrRevocationRef 						= m_objSignedData.getSignerInfos()[a_iSignerIndex].getUnsignedAttribute(COMPLETE_REVOCATION_REF_OID);					
				// if CAdES-C signature already exist
				if ( obj_attrCertRef != null && obj_attrRevocationRef != null )
				{
					m_objLogManager.logInfo("Already a CAdES-C signature");
					return true;
				}	
				
				// check signer certificate trust status and get certificate chain
				if ( !checkSignerCertificateTrusted( a_iSignerIndex ) )
				{
					m_objLogManager.logInfo("Signer certificate not trusted");
					return false;
				}
				// The trust check just done also replaced m_certChain with the built chain. The
				// grace period applies only to signatures not created here: it starts from the
				// signing time when addTimeStamp added the token on this instance, otherwise from
				// the existing token's time. For example, with a token at t ms and grace 15, the
				// bar is t+900,000, so a call at t+600,000 is refused.
				if ( m_iSignatureGracePeriod != 0 ) {
					long l_gracePeriodMilliSeconds = m_iSignatureGracePeriod * 60 * 1000;
					long l_timeWithGracePeriod = 0;	
					if ( !m_bProcessBesFlag ) {
						if ( m_bConversionProcessFlag ) {
							Attribute			obj_attrSigningTime 		= m_objSignedData.getSignerInfos()[a_iSignerIndex].getSignedAttribute(ObjectID.signingTime);
							SigningTime 		obj_signingTime 			= new SigningTime( obj_attrSigningTime.getAttributeValue().toASN1Object() );
							Date 				obj_signingDate				= obj_signingTime.get();
							l_timeWithGracePeriod = l_gracePeriodMilliSeconds + obj_signingDate.getTime();			
						} else {
							Attribute 				obj_attrTimeStampToken 	= m_objSignedData.getSignerInfos()[a_iSignerIndex].getUnsignedAttribute(TIMESTAMP_TOKEN_OID);
							ASN1Object				obj_asnTimeStamp		= obj_attrTimeStampToken.getAttributeValue().toASN1Object();
							TimeStampToken 			obj_timeStampToken 		= new TimeStampToken( obj_asnTimeStamp );
							Date					obj_timeStampDate		= obj_timeStampToken.getTSTInfo().getGenTime();
							l_timeWithGracePeriod = l_gracePeriodMilliSeconds + obj_timeStampDate.getTime();				
						}
						
						if ( l_timeWithGracePeriod > System.currentTimeMillis() ) {
							m_strErrorReason = "Signature grace period not yet elapsed";
							return false;
						}
					}
				}
			}
			
			m_objLogManager.logInfo("Requesting revocation information");
			// Collection resets m_objHtRevRefAndValues and leaves it null on any incomplete
			// status, which is what the size test below detects.
			collectRevRefAndValues	( m_certChain );
			if ( m_objHtRevRefAndValues == null || m_objHtRevRefAndValues.size() <= 0 )
			{
				m_objLogManager.logInfo("Revocation information not available");
				b_revocationSuccess		= false;
			}
			else
			{	
				m_objLogManager.logInfo("Adding revocation references to signature");
				// Only the two reference attributes go on the signature here; the values wait in
				// the snapshot for addRevocationInformation.
				obj_unSignedAttributes 					= new Attribute[2];
				Attribute 		obj_attrCertRefs		= (Attribute)m_objHtRevRefAndValues.get("CompleteCertificateRefs");
				Attribute 		obj_attrRevoRefs		= (Attribute)m_objHtRevRefAndValues.get("CompleteRevocationRefs");
				obj_unSignedAttributes[0]				= obj_attrCertRefs;
				obj_unSignedAttributes[1]				= obj_attrRevoRefs;
				m_objSignedData.getSignerInfos()[a_iSignerIndex].addUnsignedAttributes(obj_unSignedAttributes);
				b_revocationSuccess						= true;
				// This snapshot is taken before any TSA collection can overwrite the shared table,
				// so the values added later match these references.
				m_objHtRevRefAndValuesForSignerCert		= new Hashtable();
				m_objHtRevRefAndValuesForSignerCert.put("CompleteCertificateRefs", m_objHtRevRefAndValues.get("CompleteCertificateRefs"));
				m_objHtRevRefAndValuesForSignerCert.put("CompleteRevocationRefs", m_objHtRevRefAndValues.get("CompleteRevocationRefs"));
				m_objHtRevRefAndValuesForSignerCert.put("CertificateValues", m_objHtRevRefAndValues.get("CertificateValues"));
				m_objHtRevRefAndValuesForSignerCert.put("RevocationValues", m_objHtRevRefAndValues.get("RevocationValues"));
			}
			
			// Set even when no references were added, as long as no exception occurred.
			m_bConversionCadesFlag = true;
			
		}
		catch ( Exception ex )
		{
			m_objLogManager.logException("Failed to add revocation references to CAdES signature",ex);
			m_strErrorReason					= ex.getMessage();
			b_revocationSuccess					= false;
		}
		
		return b_revocationSuccess;
	}
	
	private String getSignatureXType() {

		// Check whether the signature and references timestamp is present or not 
		Attribute 				obj_attrSigAndRefTimeStampToken 	= m_objSignedData.getSignerInfos()[0]
		                                         					.getUnsignedAttribute(SIG_AND_REF_TIMESTAMP_OID);
		// Reports which reference timestamp the first signer already has. Type1 wins when both are
		// present, and the result is null when neither is.
		if ( obj_attrSigAndRefTimeStampToken != null ) {
			m_objLogManager.logDebug("CAdES-X (Type-1) signature");
			return "type1";
		}
		
		// check references only timestamp
		Attribute 				obj_attrRefOnlyTimeStampToken 	= m_objSignedData.getSignerInfos()[0]
		                                          					.getUnsignedAttribute(REF_ONLY_TIMESTAMP_OID);
		if ( obj_attrRefOnlyTimeStampToken != null ) {
			m_objLogManager.logDebug("CAdES-X (Type-2) signature");
			return "type2";
		}
		
		return null;
	}
	
	
	
	/**
	 * This method adds a timestamp over the signature value, the signature timestamp
	 * and the certificate and revocation references. Certificate and revocation
	 * references are stored in signature when addCertificateAndRevocationReferences
	 * method is called.
	 * 
	 *
	 */
public boolean addSigAndRefsOnlyTimeStamp( SignedData a_objSignedData)
	{
		m_objLogManager.logInfo("Creating CAdES-X (Type-1) signature");
		// Timestamps the signature value together with the signature timestamp and both reference
		// attributes, then appends the token as the sig-and-refs attribute on the first signer.
		boolean						b_timeStampSuccess					= false;
		m_objSignedData				= a_objSignedData;
		try
		{
		
			// The raw signature value of the first signer is the first piece of the hashed input.
			byte bytArrSignature[] = m_objSignedData.getSignerInfos()[0].getSignatureValue();
			
			if ( m_bAllowSignatureConversion )
			{	
				Attribute 				obj_attrTimeStampToken 	= m_objSignedData.getSignerInfos()[0]
				                          	.getUnsignedAttribute(SIG_AND_REF_TIMESTAMP_OID);
				// if type-1 signature already exist
				if ( obj_attrTimeStampToken != null )
				{
					m_objLogManager.logInfo("Already an CAdES-X (Type-1) signature");
					
					ASN1Object				obj_asnTimeStamp			= obj_attrTimeStampToken.getAttributeValue().toASN1Object();
					TimeStampToken 			obj_timeStampToken 			= new TimeStampToken( obj_asnTimeStamp );
					m_dtTimeStampTime									= obj_timeStampToken.getTSTInfo().getGenTime();
					return true;
				} else {
					
					Attribute 				obj_attrRefOnlyTimeStampToken 	= m_objSignedData.getSignerInfos()[0]
			                          								.getUnsignedAttribute(REF_ONLY_TIMESTAMP_OID);
					if ( obj_attrRefOnlyTimeStampToken != null ) {
						m_objLogManager.logInfo("Already an CAdES-X (Type-2) signature can not convert to CAdES-X (Type-1) signature");
						m_strErrorReason = "Already an CAdES-X (Type-2) signature can not convert to CAdES-X (Type-1) signature";
						return false;
					}
				}
				
			}
		
			// The signature timestamp, certificate references and revocation references must all
			// be present; a missing one makes the step fail through the catch below.
			Attribute timestampattr = m_objSignedData.getSignerInfos()[0]
	               .getUnsignedAttribute(TIMESTAMP_TOKEN_OID);
			
			
			// Each IAIK attribute is re-read with BouncyCastle to split it into the DER of its
			// type OID and the DER of its value SET, which are joined as separate pieces.
			ASN1InputStream ainString = new ASN1InputStream(new ASN1(timestampattr.toASN1Object()).toByteArray());
 			
			ASN1Sequence timestampseq = (ASN1Sequence) ainString.readObject();
			
			ASN1ObjectIdentifier timestampoid = (ASN1ObjectIdentifier) timestampseq.getObjectAt(0);
			ASN1Set timestampval = (ASN1Set) timestampseq.getObjectAt(1);
	 		
			OCTET_STRING timestampoidoctet = new OCTET_STRING(timestampoid.toASN1Primitive().getEncoded("DER") );
			OCTET_STRING timestampoctet = new OCTET_STRING(timestampval.toASN1Primitive().getEncoded("DER"));
	 
			
	
			Attribute certref = m_objSignedData.getSignerInfos()[0]
	                .getUnsignedAttribute(COMPLETE_CERT_REF_OID);
			
			ASN1InputStream aiscertref = new ASN1InputStream(new ASN1(certref.toASN1Object()).toByteArray());
			ASN1Sequence certrefss = (ASN1Sequence) aiscertref.readObject();
			
			ASN1ObjectIdentifier certrefoid = (ASN1ObjectIdentifier) certrefss.getObjectAt(0);
			ASN1Set certrefval = (ASN1Set) certrefss.getObjectAt(1);
			
			OCTET_STRING certrefoidoctet = new OCTET_STRING(certrefoid.toASN1Primitive().getEncoded("DER"));
			OCTET_STRING certrefvaloctet = new OCTET_STRING(certrefval.toASN1Primitive().getEncoded("DER")); 
	 		
				
	 

			Attribute revokeref = m_objSignedData.getSignerInfos()[0]
	                .getUnsignedAttribute(COMPLETE_REVOCATION_REF_OID); 
			
			ASN1InputStream aisrevokeref = new ASN1InputStream(new ASN1(revokeref.toASN1Object()).toByteArray());
			ASN1Sequence revokerefss = (ASN1Sequence) aisrevokeref.readObject();
			
			ASN1ObjectIdentifier revokerefoid = (ASN1ObjectIdentifier) revokerefss.getObjectAt(0);
			ASN1Set revokerefval = (ASN1Set) revokerefss.getObjectAt(1); 
	 		
			OCTET_STRING revokerefoidoctet = new OCTET_STRING(revokerefoid.toASN1Primitive().getEncoded("DER"));
			OCTET_STRING revokerefvaloctet = new OCTET_STRING(revokerefval.toASN1Primitive().getEncoded("DER"));  


			// The hashed input is, in this order: the signature value, then the type and values of
			// the signature timestamp, then of the certificate references, then of the revocation
			// references. The pieces are joined end to end with no separators.
			byte data[] = concat( bytArrSignature , timestampoidoctet.getWholeValue());
			
			data = concat( data , timestampoctet.getWholeValue());
			
			data = concat(data , certrefoidoctet.getWholeValue());
			
			data = concat(data , certrefvaloctet.getWholeValue());
			
			data = concat(data , revokerefoidoctet.getWholeValue());
			
			data = concat(data , revokerefvaloctet.getWholeValue()); 
			  
			m_objLogManager.logInfo("Requesting timestamp token");
			ASC_TimeStampManager 					obj_timeStampManager			= null;
			// if time stamping auth's ids are null
			if ( m_strArrTimeStampingAuthIds == null )
			{
				obj_timeStampManager				= new ASC_TimeStampManager( );
			}
			else
			{
				obj_timeStampManager				= new ASC_TimeStampManager( m_strArrTimeStampingAuthIds );
			}
			obj_timeStampManager.setLogManager	( m_objLogManager );
			
			b_timeStampSuccess						= obj_timeStampManager.timeStampData(data); 
			if ( b_timeStampSuccess )
			{
				boolean b_tsaRevocationValAdded = addTSARevocationInformation(obj_timeStampManager);
				if ( !b_tsaRevocationValAdded ) {
					return false;
				}
				// m_dtTimeStampTime must already hold an earlier token time from this instance.
				// Otherwise this call throws and the step fails.
				m_objLogManager.logInfo("Previous timestamp token time in miliseconds : "+ m_dtTimeStampTime.getTime());
				m_objLogManager.logInfo("New Timestamp token time in miliseconds : "+ obj_timeStampManager.getTimeStampToken().getTSTInfo().getGenTime().getTime());
				
				// Must be strictly later than the previous token; equal times are rejected.
				if (m_dtTimeStampTime.getTime() < obj_timeStampManager.getTimeStampToken().getTSTInfo().getGenTime().getTime()){
					m_dtTimeStampTime		= obj_timeStampManager.getTimeStampToken().getTSTInfo().getGenTime();
					m_objLogManager.logInfo("Adding timestamp token to signature"); 
					m_objSignedData.getSignerInfos()[0].addUnSignedAttribute(new Attribute( SIG_AND_REF_TIMESTAMP_OID , new ASN1Object[] {obj_timeStampManager.getTimeStampTokenAsn1Object()}));
				} else {
					m_strErrorReason		= "Failed to timestamp CAdES-X (Type-1) signature, timestamp token time is incorrect";
					m_objLogManager.logInfo(m_strErrorReason);
					b_timeStampSuccess		= false;
				}	
			}
			else
			{
				m_strErrorReason				= obj_timeStampManager.getErrorMessage(); 
				m_objLogManager.logInfo("Failed to get timestamp token : "+obj_timeStampManager.getErrorMessage());
			}	
		}
		catch ( Exception ex )
		{
			m_objLogManager.logException("Failed to compute CAdES-X Type 1 Signature",ex);
			b_timeStampSuccess		= false;
		}
		
		return					b_timeStampSuccess;
	}
 	 

	/**
	 * Returns a new array holding A followed by B1, leaving both inputs unchanged. For example,
	 * lengths 3 and 2 give 5 bytes, with B1 starting at index 3.
	 */
	private byte[] concat(byte[] A, byte[] B1) {
 		 byte[] C= new byte[A.length+B1.length]; 
 		 System.arraycopy(A, 0, C, 0, A.length);
 		 System.arraycopy(B1, 0, C, A.length, B1.length);
 		 return C;
	}
	
	/**
	 * Works like the sig-and-refs step, but the hashed input leaves out the signature value and
	 * the signature timestamp. It is the type and values of the certificate references, then of
	 * the revocation references.
	 */
	public boolean addRefsOnlyTimeStamp( SignedData a_objSignedData  )
	{
		m_objLogManager.logInfo("Creating CAdES-X (Type-2) signature");
		boolean					b_timeStampSuccess					= false;
		m_objSignedData				= a_objSignedData;
		try
		{
			if ( m_bAllowSignatureConversion )
			{					
				// An existing references-only token is reused and its time recorded; an existing
				// type-1 token blocks this step instead.
				Attribute 				obj_attrTimeStampToken 	= m_objSignedData.getSignerInfos()[0]
				                          	.getUnsignedAttribute(REF_ONLY_TIMESTAMP_OID);
				// if type-2 signature already exist
				if ( obj_attrTimeStampToken != null )
				{
					m_objLogManager.logInfo("Already an XAdES-X (Type-2) signature");
					
					ASN1Object				obj_asnTimeStamp			= obj_attrTimeStampToken.getAttributeValue().toASN1Object();
					TimeStampToken 			obj_timeStampToken 			= new TimeStampToken( obj_asnTimeStamp );
					m_dtTimeStampTime									= obj_timeStampToken.getTSTInfo().getGenTime();
					return true;
				}else{
					Attribute 				obj_attrSigAndRefTimeStampToken 	= m_objSignedData.getSignerInfos()[0]
					                          	.getUnsignedAttribute(SIG_AND_REF_TIMESTAMP_OID);
					if ( obj_attrSigAndRefTimeStampToken != null ) {
						m_objLogManager.logInfo("Already an CAdES-X (Type-1) signature can not convert to CAdES-X (Type-2) signature");
						m_strErrorReason = "Already an CAdES-X (Type-1) signature can not convert to CAdES-X (Type-2) signature";
						return false;
					}
				}
			}
			
			Attribute certref = m_objSignedData.getSignerInfos()[0]
	                .getUnsignedAttribute(COMPLETE_CERT_REF_OID);
			
			ASN1InputStream aiscertref = new ASN1InputStream(new ASN1(certref.toASN1Object()).toByteArray());
			ASN1Sequence certrefss = (ASN1Sequence) aiscertref.readObject();
			ASN1ObjectIdentifier certrefoid = (ASN1ObjectIdentifier) certrefss.getObjectAt(0);
			ASN1Set certrefval = (ASN1Set) certrefss.getObjectAt(1);
			
			OCTET_STRING certrefoidoctet = new OCTET_STRING(certrefoid.toASN1Primitive().getEncoded("DER"));
			OCTET_STRING certrefvaloctet = new OCTET_STRING(certrefval.toASN1Primitive().getEncoded("DER"));
			
	 

			Attribute revokeref = m_objSignedData.getSignerInfos()[0]
	                .getUnsignedAttribute(COMPLETE_REVOCATION_REF_OID);

			ASN1InputStream aisrevokeref = new ASN1InputStream(new ASN1(revokeref.toASN1Object()).toByteArray());
			ASN1Sequence revokerefss = (ASN1Sequence) aisrevokeref.readObject();
			ASN1ObjectIdentifier revokerefoid = (ASN1ObjectIdentifier) revokerefss.getObjectAt(0);
			ASN1Set revokerefval = (ASN1Set) revokerefss.getObjectAt(1); 
			
			OCTET_STRING revokerefoidoctet = new OCTET_STRING(revokerefoid.toASN1Primitive().getEncoded("DER"));
			OCTET_STRING revokerefvaloctet = new OCTET_STRING(revokerefval.toASN1Primitive().getEncoded("DER")); 
			
			// Pieces are joined in the same order they are read below, with no separators between
			// them.
			byte data[] = concat(certrefoidoctet.getWholeValue(),certrefvaloctet.getWholeValue());
			data = concat(data , revokerefoidoctet.getWholeValue());
			data = concat(data , revokerefvaloctet.getWholeValue());
  
			m_objLogManager.logInfo("Requesting timestamp token");
			ASC_TimeStampManager 					obj_timeStampManager			= null;
			// if time stamping auth's ids are null
			if ( m_strArrTimeStampingAuthIds == null )
			{
				obj_timeStampManager				= new ASC_TimeStampManager( );
			}
			else
			{
				obj_timeStampManager				= new ASC_TimeStampManager( m_strArrTimeStampingAuthIds );
			}
			obj_timeStampManager.setLogManager	( m_objLogManager );
			
			b_timeStampSuccess						= obj_timeStampManager.timeStampData(data); 
			if ( b_timeStampSuccess )
			{
				boolean b_tsaRevocationValAdded = addTSARevocationInformation(obj_timeStampManager);
				if ( !b_tsaRevocationValAdded ) {
					return false;
				}
				// Needs m_dtTimeStampTime from an earlier step on this instance; the new token
				// must be strictly later.
				m_objLogManager.logInfo("Previous timestamp token time in miliseconds : "+ m_dtTimeStampTime.getTime());
				m_objLogManager.logInfo("New timestamp token time in miliseconds : "+ obj_timeStampManager.getTimeStampToken().getTSTInfo().getGenTime().getTime());
				
				if ( m_dtTimeStampTime.getTime() < obj_timeStampManager.getTimeStampToken().getTSTInfo().getGenTime().getTime() ) {
					m_dtTimeStampTime		= obj_timeStampManager.getTimeStampToken().getTSTInfo().getGenTime();
					m_objLogManager.logInfo("Adding timestamp token to signature"); 
					m_objSignedData.getSignerInfos()[0].addUnSignedAttribute(new Attribute( REF_ONLY_TIMESTAMP_OID , new ASN1Object[] {obj_timeStampManager.getTimeStampTokenAsn1Object()}));
				} else {
					m_strErrorReason		= "Failed to timestamp CAdES-X (Type-2) signature, timestamp token time is incorrect";
					m_objLogManager.logInfo(m_strErrorReason);
					b_timeStampSuccess		= false;
				}
			}
			else
			{
				m_strErrorReason				= obj_timeStampManager.getErrorMessage();
				m_objLogManager.logInfo("Failed to get timestamp token : "+obj_timeStampManager.getErrorMessage());
			}	
		}
		catch ( Exception ex )
		{
			m_objLogManager.logException("Failed to compute CAdES-X Type 2 Signature",ex);
			b_timeStampSuccess		= false;
		}
		return					b_timeStampSuccess;
	}
	
	
	/**
	 * This method adds certificate and revocation values in CAdES signature.
	 */
	public boolean addRevocationInformation ( SignedData a_objSignedData , int a_iSignerIndex )
	{
		// Adds certificate values and revocation values, preferably from the snapshot left by
		// addCertificateAndRevocationReferences, so they match the references already on the
		// signature.
		boolean b_revocationSuccess	= false;
		m_objLogManager.logInfo("Creating CAdES-X-L signature");
		Attribute			obj_attrCertValues			= null;
		Attribute 			obj_attrRevocationValues	= null;
		m_objSignedData				= a_objSignedData;
		try
		{		
			if ( m_bAllowSignatureConversion )
			{	
				// Both value attributes must exist for the step to be skipped.
				obj_attrCertValues							= m_objSignedData.getSignerInfos()[a_iSignerIndex].getUnsignedAttribute( CERT_VALUES_OID );
				obj_attrRevocationValues					= m_objSignedData.getSignerInfos()[a_iSignerIndex].getUnsignedAttribute( REVOCATION_VALUES_OID );
				// if CAdES-X-L signature already exist
				if ( obj_attrCertValues != null  && obj_attrRevocationValues != null)
				{
					m_objLogManager.logInfo("Already a CAdES-X-L signature");
					return true;
				}
				
				// An existing X type must be named in the required type; for example, a type-1
				// signature with a required type containing only TYPE2 is refused. A required type
				// mentioning TYPE with no X timestamp on the signature is refused too, while a
				// null required type skips these checks.
				String					strSignatureType			= getSignatureXType();
				if ( strSignatureType != null && strSignatureType.equalsIgnoreCase( "type1" ) && 
						m_strRequiredSignatureType != null )
				{
					if ( !m_strRequiredSignatureType.contains( "TYPE1" ) )
					{	
						m_objLogManager.logInfo("Already an CAdES-X (Type1) signature can not convert CAdES-X-L (Type2)");
						m_strErrorReason			= "Already an CAdES-X (Type1) signature can not convert CAdES-X-L (Type2)";
						return false;
					}	
				}
				
				if ( strSignatureType != null && strSignatureType.equalsIgnoreCase( "type2" ) && 
						m_strRequiredSignatureType != null )
				{	
					if ( !m_strRequiredSignatureType.contains( "TYPE2" ) )
					{
						m_objLogManager.logInfo("Already an CAdES-X (Type2) signature can not convert CAdES-X-L (Type1)");
						m_strErrorReason			= "Already an CAdES-X (Type2) signature can not convert CAdES-X-L (Type1)";
						return false;
					}
				}
				
				if ( strSignatureType == null && m_strRequiredSignatureType != null && m_strRequiredSignatureType.contains( "TYPE" ) )
				{
					m_objLogManager.logInfo("CAdES-X (Type1/Type2) not exist, signature can not convert to CAdES-X-L (Type1/Type2)");
					m_strErrorReason			= "CAdES-X (Type1/Type2) not exist, signature can not convert to CAdES-X-L (Type1/Type2)";
					return false;
				}
				
				// Without a snapshot, for example on a fresh instance given an existing signature,
				// the signer chain is trusted and collected here and a new snapshot is made.
				if ( m_objHtRevRefAndValuesForSignerCert == null || m_objHtRevRefAndValuesForSignerCert.size() <= 0 )
				{	
					// check signer certificate trust status and get certificate chain
					if ( !checkSignerCertificateTrusted( a_iSignerIndex ) )
					{
						m_objLogManager.logInfo("Signer certificate not trusted");
						return false;
					}
					
					// get certificate & revocation values
					m_objLogManager.logInfo("Requesting revocation information");
					collectRevRefAndValues(m_certChain);
					
					if ( m_objHtRevRefAndValues == null || m_objHtRevRefAndValues.size() <= 0 )
					{
						m_objLogManager.logInfo("Revocation information not available");
						b_revocationSuccess		= false;
						return false;
					}
					else
					{
						obj_attrCertValues	= (Attribute)m_objHtRevRefAndValues.get("CertificateValues");
						obj_attrRevocationValues	= (Attribute)m_objHtRevRefAndValues.get("RevocationValues");
						
						m_objHtRevRefAndValuesForSignerCert		= new Hashtable();
						m_objHtRevRefAndValuesForSignerCert.put("CompleteCertificateRefs", m_objHtRevRefAndValues.get("CompleteCertificateRefs"));
						m_objHtRevRefAndValuesForSignerCert.put("CompleteRevocationRefs", m_objHtRevRefAndValues.get("CompleteRevocationRefs"));
						m_objHtRevRefAndValuesForSignerCert.put("CertificateValues", m_objHtRevRefAndValues.get("CertificateValues"));
						m_objHtRevRefAndValuesForSignerCert.put("RevocationValues", m_objHtRevRefAndValues.get("RevocationValues"));
					}
				}
				
				// The grace period applies only to signatures not created here. When this instance
				// did not add the references, the wait starts from the signature timestamp;
				// otherwise the base stays 0, the sum lies long before now and the check passes.
				if ( m_iSignatureGracePeriod != 0 ) {
					long l_gracePeriodMilliSeconds = m_iSignatureGracePeriod * 60 * 1000;
					long l_timeWithGracePeriod = 0;	
					if ( !m_bProcessBesFlag ) {
						if ( !m_bConversionCadesFlag ) {
							Attribute 				obj_attrTimeStampToken 	= m_objSignedData.getSignerInfos()[a_iSignerIndex].getUnsignedAttribute(TIMESTAMP_TOKEN_OID);
							ASN1Object				obj_asnTimeStamp		= obj_attrTimeStampToken.getAttributeValue().toASN1Object();
							TimeStampToken 			obj_timeStampToken 		= new TimeStampToken( obj_asnTimeStamp );
							Date					obj_timeStampDate		= obj_timeStampToken.getTSTInfo().getGenTime();
							l_timeWithGracePeriod = l_gracePeriodMilliSeconds + obj_timeStampDate.getTime();				
						}
						
						if ( l_timeWithGracePeriod > System.currentTimeMillis() ) {
							m_strErrorReason = "Signature grace period not yet elapsed";
							return false;
						}
					}
				}
			}
			
			Attribute[] obj_unSignedAttributes	=	null;
			// Values come from the snapshot, not the shared table, which a TSA collection may have
			// replaced. With conversion disabled and no earlier references step on this instance,
			// there is no snapshot and the step returns false.
			if ( m_objHtRevRefAndValuesForSignerCert != null && m_objHtRevRefAndValuesForSignerCert.size() > 0 )
			{
				m_objLogManager.logDebug("Adding revocation information to signature");
				
				obj_attrCertValues			= (Attribute)m_objHtRevRefAndValuesForSignerCert.get("CertificateValues");
				obj_attrRevocationValues	= (Attribute)m_objHtRevRefAndValuesForSignerCert.get("RevocationValues");
				obj_unSignedAttributes 					= new Attribute[2];
				obj_unSignedAttributes[0]				= obj_attrCertValues;
				obj_unSignedAttributes[1]				= obj_attrRevocationValues;
				m_objSignedData.getSignerInfos()[a_iSignerIndex].addUnsignedAttributes(obj_unSignedAttributes);
				b_revocationSuccess						= true;
			}
			else
			{
				m_objLogManager.logDebug("Revocation information not available");
				b_revocationSuccess		= false;
			}
		}
		catch ( Exception ex )
		{
			m_objLogManager.logException("Failed to add revocation information to CAdES signature",ex);
			// Any exception ends the step with false and its message as the reason.
			m_strErrorReason					= ex.getMessage();
		}
		
		return					b_revocationSuccess;
	}
	
	
	/**
	 * This method add time stamp CMS/CAdES signature to make it CAdES-A signature.
	 * 
	 */
	public boolean addArchiveTimeStamp( SignedData a_objSignedData , int a_iSignerIndex )
	{
		m_objSignedData = a_objSignedData ;
		// Success starts true and is cleared on each failure path; the return statements inside
		// the checks bypass it.
		boolean b_archiveTimeStampSuccess = true;
		m_objLogManager.logInfo("Creating CAdES-A signature");
		try 
		{
			
			if ( m_bAllowSignatureConversion )
			{
				// Existing archive timestamps do not stop this step. The last one's time becomes
				// the bar the new token must pass, and another archive timestamp is added after
				// it.
				Attribute obj_arrAttrArchiveTimeStamp[] = a_objSignedData.getSignerInfos()[a_iSignerIndex].getUnsignedAttributes(ARCHIVE_TIMESTAMP_OID);
				if ( obj_arrAttrArchiveTimeStamp != null )
				{
					if ( obj_arrAttrArchiveTimeStamp.length > 0 )
					{
						m_objLogManager.logInfo("Already a CAdES-A signature ");
						m_objLogManager.logDebug("Number of archive timestamp = "+obj_arrAttrArchiveTimeStamp.length);
						ASN1Object				obj_asnArchiveTimeStamp		= obj_arrAttrArchiveTimeStamp[obj_arrAttrArchiveTimeStamp.length-1].getAttributeValue().toASN1Object();
						TimeStampToken 			obj_timeStampToken 			= new TimeStampToken( obj_asnArchiveTimeStamp );
						m_dtTimeStampTime									= obj_timeStampToken.getTSTInfo().getGenTime();
					}
				}
				String					strSignatureType			= getSignatureXType();
				if ( strSignatureType != null && strSignatureType.equalsIgnoreCase( "type1" ) && 
						m_strRequiredSignatureType != null )
				{
					if ( !m_strRequiredSignatureType.contains( "TYPE1" ) )
					{	
						m_objLogManager.logInfo("Already an CAdES-X (Type1) signature can not convert CAdES-A (Type2)");
						m_strErrorReason			= "Already an CAdES-X (Type1) signature can not convert CAdES-A (Type2)";
						return false;
					}	
				}
				
				if ( strSignatureType != null && strSignatureType.equalsIgnoreCase( "type2" ) && 
						m_strRequiredSignatureType != null )
				{	
					if ( !m_strRequiredSignatureType.contains( "TYPE2" ) )
					{
						m_objLogManager.logInfo("Already an CAdES-X (Type2) signature can not convert CAdES-A (Type1)");
						m_strErrorReason			= "Already an CAdES-X (Type2) signature can not convert CAdES-A (Type1)";
						return false;
					}
				}
				
				if ( strSignatureType == null && m_strRequiredSignatureType != null && m_strRequiredSignatureType.contains( "TYPE" ) )
				{
					m_objLogManager.logInfo("CAdES-X (Type1/Type2) not exist, signature can not convert to CAdES-A (Type1/Type2)");
					m_strErrorReason			= "CAdES-X (Type1/Type2) not exist, signature can not convert to CAdES-A (Type1/Type2)";
					return false;
				}
				
			}
			// The encoded SignedData is re-read with BouncyCastle and its fields are taken by
			// position: 2 for the encapsulated content, 3 for the certificates and 4 for the
			// signer infos. This assumes certificates are present and no CRL field sits before the
			// signer infos.
			ASN1InputStream 				obj_signedDataASN1							= new ASN1InputStream(m_objSignedData.getEncoded());
			ASN1Sequence 					obj_signedDataDER 							= (ASN1Sequence)org.bouncycastle.asn1.cms.ContentInfo.getInstance(obj_signedDataASN1.readObject()).getContent();
			m_objSignedData.getContent();
			
			
			ASN1Sequence 					obj_encapContentInfoDER 					= (ASN1Sequence)obj_signedDataDER.getObjectAt( 2 );
			// The content info and certificates are encoded as BER; the signer fields below use
			// DER.
			OCTET_STRING					obj_eContentInfoOctet 						= new OCTET_STRING( obj_encapContentInfoDER.getEncoded("BER") );
			m_objLogManager.logDebug("obj_eContentInfoOctet : "+obj_eContentInfoOctet);
			
			ASN1TaggedObject 				obj_certificates 							= (ASN1TaggedObject)obj_signedDataDER.getObjectAt( 3 );
			// The certificates field is implicitly tagged, so it is read as a SET without its [0]
			// wrapper before being encoded.
			ASN1Set 							obj_certs									= ASN1Set.getInstance(obj_certificates, false);
			OCTET_STRING					obj_certificatesOctet 						= new OCTET_STRING( obj_certs.getEncoded("BER") );
			m_objLogManager.logDebug("obj_certificatesOctet : "+obj_certificatesOctet);
			
			
			ASN1Set 							obj_signerInfoSet 							= (ASN1Set)obj_signedDataDER.getObjectAt( 4 ).toASN1Primitive();
			// Only the first signer info is used. Its fields are taken at positions 0 to 5, which
			// assumes the signed attributes are present at position 3.
			ASN1Sequence 					obj_signerInfoSeq 							= (ASN1Sequence)obj_signerInfoSet.getObjectAt( 0 );
			ASN1Integer 						obj_version 								= (ASN1Integer)obj_signerInfoSeq.getObjectAt( 0 );
			OCTET_STRING 					obj_versionOctet 							= new OCTET_STRING( obj_version.toASN1Primitive().getEncoded("DER") );
			m_objLogManager.logDebug("obj_versionOctet : "+obj_versionOctet);
			
			ASN1Sequence 					obj_IssuerAndSerialNumberSeq 				= (ASN1Sequence)obj_signerInfoSeq.getObjectAt( 1 );
			OCTET_STRING 					obj_issuerSerialOctet 						= new OCTET_STRING( obj_IssuerAndSerialNumberSeq.toASN1Primitive().getEncoded("DER") );
			m_objLogManager.logDebug("obj_issuerSerialOctet : "+obj_issuerSerialOctet);
			
			ASN1Sequence 					obj_digestAlgorithmSeq						= (ASN1Sequence)obj_signerInfoSeq.getObjectAt( 2 );
			OCTET_STRING 					obj_digestAlgoOctet 						= new OCTET_STRING( obj_digestAlgorithmSeq.toASN1Primitive().getEncoded("DER") );
			m_objLogManager.logDebug("obj_digestAlgoOctet : "+obj_digestAlgoOctet);
	
			
			ASN1TaggedObject 				obj_signedAttTagged 						= (ASN1TaggedObject)obj_signerInfoSeq.getObjectAt( 3 );
			OCTET_STRING 					obj_SignedAttOctet 							= new OCTET_STRING( obj_signedAttTagged.toASN1Primitive().getEncoded("DER") );
			m_objLogManager.logDebug("obj_SignedAttTaggedEncodedOctet : "+obj_SignedAttOctet);
			
	
			ASN1Sequence 					obj_sigAlgorithmSeq							= (ASN1Sequence)obj_signerInfoSeq.getObjectAt( 4 );
			OCTET_STRING 					obj_sigAlgoOctet 							= new OCTET_STRING( obj_sigAlgorithmSeq.toASN1Primitive().getEncoded("DER") );
			m_objLogManager.logDebug("obj_sigAlgoOctet : "+obj_sigAlgoOctet);
			
			
			// The signature value is added with its own tag and length, through getEncoded below.
			ASN1OctetString 					obj_sigValueSeq 							= (ASN1OctetString)obj_signerInfoSeq.getObjectAt( 5 );
			m_objLogManager.logDebug("obj_sigValueSeq : "+obj_sigValueSeq);
			
			
			// Whole unsigned attributes, each the DER of type plus values, follow in this order:
			// signature timestamp, certificate references, revocation references, the X timestamp
			// if any, certificate values, revocation values. Every one except the X timestamp must
			// be present.
			Attribute 						obj_timeStampAttr 							= m_objSignedData.getSignerInfos()[0].getUnsignedAttribute( TIMESTAMP_TOKEN_OID );
			ASN1InputStream 				obj_timeStampStream							= new ASN1InputStream(new ASN1(obj_timeStampAttr.toASN1Object()).toByteArray());
			ASN1Sequence 					obj_cadesTSeq								= (ASN1Sequence)obj_timeStampStream.readObject();
			OCTET_STRING 					obj_cadesTSeqOctet							= new OCTET_STRING( obj_cadesTSeq.toASN1Primitive().getEncoded("DER") );
			m_objLogManager.logDebug("obj_cadesTSeqOctet : "+obj_cadesTSeqOctet);
			
			
			Attribute 						obj_certRefsAttr 							= m_objSignedData.getSignerInfos()[0].getUnsignedAttribute( COMPLETE_CERT_REF_OID );
			ASN1InputStream 				obj_certRefsStream							= new ASN1InputStream(new ASN1(obj_certRefsAttr.toASN1Object()).toByteArray());
			ASN1Sequence 					obj_cadesCertRefsSeq						= (ASN1Sequence)obj_certRefsStream.readObject();
			OCTET_STRING 					obj_cadesCertRefsOctet						= new OCTET_STRING( obj_cadesCertRefsSeq.toASN1Primitive().getEncoded("DER") );
			m_objLogManager.logDebug("obj_cadesCertRefsOctet : "+obj_cadesCertRefsOctet);
				
			
			Attribute 						obj_revokeRefsAttr 							= m_objSignedData.getSignerInfos()[0].getUnsignedAttribute( COMPLETE_REVOCATION_REF_OID );
			ASN1InputStream 				obj_revokeRefsStream						= new ASN1InputStream(new ASN1(obj_revokeRefsAttr.toASN1Object()).toByteArray());
			ASN1Sequence 					obj_cadesRevRefsSeq							= (ASN1Sequence)obj_revokeRefsStream.readObject();
			OCTET_STRING 					obj_cadesRevRefsOctet						= new OCTET_STRING( obj_cadesRevRefsSeq.toASN1Primitive().getEncoded("DER") );
			m_objLogManager.logDebug("obj_cadesRevRefsOctet : "+obj_cadesRevRefsOctet);
			
		
			OCTET_STRING				obj_cadesType1Octet							= null;
			Attribute 					obj_sigRefTimeStampAttr						= m_objSignedData.getSignerInfos()[0].
																							getUnsignedAttribute( SIG_AND_REF_TIMESTAMP_OID );
			// Type 1 is preferred when both X timestamps exist; with neither, this slot
			// contributes nothing.
			if ( obj_sigRefTimeStampAttr != null )
			{	
				ASN1InputStream 			obj_sigRefTimeStampStream		= new ASN1InputStream(new ASN1(obj_sigRefTimeStampAttr.toASN1Object()).toByteArray());
				ASN1Sequence 				obj_sigRefSeq					= (ASN1Sequence)obj_sigRefTimeStampStream.readObject();							
				obj_cadesType1Octet			= new OCTET_STRING( obj_sigRefSeq.toASN1Primitive().getEncoded("DER") );
			}
			else
			{
				Attribute 					obj_refTimeStampAttr		= m_objSignedData.getSignerInfos()[0].
																			getUnsignedAttribute( REF_ONLY_TIMESTAMP_OID );
				if ( obj_refTimeStampAttr != null )
				{	
					ASN1InputStream 			obj_refTimeStampStream		= new ASN1InputStream(new ASN1(obj_refTimeStampAttr.toASN1Object()).toByteArray());
					ASN1Sequence 				obj_sigRefSeq				= (ASN1Sequence)obj_refTimeStampStream.readObject();							
					obj_cadesType1Octet			= new OCTET_STRING( obj_sigRefSeq.toASN1Primitive().getEncoded("DER") );		
				}
			}
			m_objLogManager.logDebug("obj_cadesType1Octet : "+obj_cadesType1Octet);
			
			
			Attribute 						 obj_certValuesAttr 						= m_objSignedData.getSignerInfos()[0].getUnsignedAttribute( CERT_VALUES_OID );
			ASN1InputStream 				obj_certValuesStream						= new ASN1InputStream(new ASN1(obj_certValuesAttr.toASN1Object()).toByteArray());
			ASN1Sequence 					obj_certValuesSeq							= (ASN1Sequence)obj_certValuesStream.readObject();
			OCTET_STRING 					obj_cadesCertValuesOctet					= new OCTET_STRING( obj_certValuesSeq.toASN1Primitive().getEncoded("DER") );
			m_objLogManager.logDebug("obj_cadesCertValuesOctet : "+obj_cadesCertValuesOctet);
			
			
			Attribute 						obj_revocationValuesAttr 					= m_objSignedData.getSignerInfos()[0].getUnsignedAttribute( REVOCATION_VALUES_OID );
			ASN1InputStream 				obj_revocationValuesStream					= new ASN1InputStream(new ASN1(obj_revocationValuesAttr.toASN1Object()).toByteArray());
			ASN1Sequence 					obj_revocationValuesSeq						= (ASN1Sequence)obj_revocationValuesStream.readObject();
			OCTET_STRING 					obj_cadesRevValuesOctet						= new OCTET_STRING( obj_revocationValuesSeq.toASN1Primitive().getEncoded("DER") );
			m_objLogManager.logDebug("obj_cadesRevValuesOctet : "+obj_cadesRevValuesOctet);	
			
			
			// The first pieces are the content info, the certificates, then the signer's version,
			// identifier, digest algorithm, signed attributes, signature algorithm and signature,
			// joined in that order.
			byte 						byte_data1[] 								= concat( obj_eContentInfoOctet.getWholeValue( ), obj_certificatesOctet.getWholeValue( ) );
			
			byte [] byte_data2 													= concat( byte_data1, obj_versionOctet.getWholeValue( ) );
			
			byte [] byte_data3 													= concat( byte_data2, obj_issuerSerialOctet.getWholeValue( ) );
			
			byte [] byte_data4 													= concat( byte_data3, obj_digestAlgoOctet.getWholeValue( ) );
			
			byte [] byte_data5 													= concat( byte_data4, obj_SignedAttOctet.getWholeValue( ) );
			
			byte [] byte_data6 													= concat( byte_data5, obj_sigAlgoOctet.getWholeValue( ) );
			
			byte [] byte_data7 													= concat( byte_data6, obj_sigValueSeq.getEncoded("DER") );
			
			byte [] byte_data8													= concat( byte_data7, obj_cadesTSeqOctet.getWholeValue( ) );
			
			byte [] byte_data9													= concat( byte_data8, obj_cadesCertRefsOctet.getWholeValue( ) );

			byte [] byte_data10													= concat( byte_data9, obj_cadesRevRefsOctet.getWholeValue( ) );
			
			byte [] byte_data11													= null;
													
			// Without an X timestamp, byte_data11 stays null and the certificate values follow the
			// revocation references directly.
			if ( obj_cadesType1Octet != null )
			{				
				byte_data11														= concat( byte_data10, obj_cadesType1Octet.getWholeValue( ) );
			}
			
			byte [] byte_data12 												= null;
			
			if ( byte_data11 != null )
			{
				byte_data12														= concat( byte_data11, obj_cadesCertValuesOctet.getWholeValue( ) );
			}
			else
			{
				byte_data12														= concat( byte_data10, obj_cadesCertValuesOctet.getWholeValue( ) );
			}
			byte [] byte_data13													= concat( byte_data12, obj_cadesRevValuesOctet.getWholeValue( ) );

			
			m_objLogManager.logInfo("Requesting timestamp token");
			ASC_TimeStampManager 				obj_timeStampManager		= null;
			// if time stamping auth's ids are null
			if ( m_strArrTimeStampingAuthIds == null )
			{
				obj_timeStampManager				= new ASC_TimeStampManager( );
			}
			else
			{
				obj_timeStampManager				= new ASC_TimeStampManager( m_strArrTimeStampingAuthIds );
			}
			obj_timeStampManager.setLogManager	( m_objLogManager);
			
			boolean b_timeStampSuccess 							= obj_timeStampManager.timeStampData(byte_data13);
			if ( b_timeStampSuccess )
			{
				boolean b_tsaRevocationValAdded = addTSARevocationInformation(obj_timeStampManager);
				if ( !b_tsaRevocationValAdded ) {
					return false;
				}
				// Needs m_dtTimeStampTime from an earlier step or from the last archive timestamp
				// found above; the new token must be strictly later.
				m_objLogManager.logInfo("Previous timestamp token time in miliseconds : "+ m_dtTimeStampTime.getTime());
				m_objLogManager.logInfo("New timestamp token time in miliseconds : "+ obj_timeStampManager.getTimeStampToken().getTSTInfo().getGenTime().getTime());
				
				if ( m_dtTimeStampTime.getTime() < obj_timeStampManager.getTimeStampToken().getTSTInfo().getGenTime().getTime() ) {
					m_dtTimeStampTime									= obj_timeStampManager.getTimeStampToken().getTSTInfo().getGenTime();
					m_objLogManager.logInfo("Adding timestamp token to signature");
					// Appended as one more archive attribute on the first signer.
					m_objSignedData.getSignerInfos()[0].addUnSignedAttribute(new Attribute( ARCHIVE_TIMESTAMP_OID , new ASN1Object[] {obj_timeStampManager.getTimeStampTokenAsn1Object()}));
				} else {
					m_strErrorReason		= "Failed to timestamp CAdES-A signature, timestamp token time is incorrect";
					m_objLogManager.logInfo(m_strErrorReason);
					b_archiveTimeStampSuccess		= false;
				}
			}
			else
			{
				m_strErrorReason				= obj_timeStampManager.getErrorMessage(); 	
				m_objLogManager.logInfo("Failed to get timestamp token : "+obj_timeStampManager.getErrorMessage());
				b_archiveTimeStampSuccess		= false;
			}
		}	
		catch ( Exception ex )
		{
			m_objLogManager.logException("Failed to add timestamp token to CAdES signature",ex);
			m_strErrorReason		= ex.getMessage();
			b_archiveTimeStampSuccess = false;
		}
		return b_archiveTimeStampSuccess;
	}
	
	/**
	 * This method compose OCSP reference attribute 
	 * 
	 * @param a_byteOCSPResponse
	 * @return
	 * @throws Exception
	 */
	private SEQUENCE composeOCSPReference ( byte[] a_byteOCSPResponse ) throws Exception
	{
		// Builds a CrlOcspRef holding only [1] OcspListID, with one OcspResponsesID for this
		// response.
		m_objLogManager.logDebug("Composing OCSP references");
		// build OCSP response object
		OCSPResponse							obj_ocspResponse		= new OCSPResponse(a_byteOCSPResponse);
		// compose OCSP identifier
		SEQUENCE								obj_ocspIdentifier		= new SEQUENCE();
		BasicOCSPResponse						obj_basicResponse		= (BasicOCSPResponse)obj_ocspResponse.getResponse();
		obj_ocspIdentifier.addComponent			( obj_basicResponse.getResponderID().toASN1Object());
		// producedAt is written as GeneralizedTime in UTC with second precision: 14 digits and
		// then Z, with milliseconds dropped.
		SimpleDateFormat ephemerisFormat 		= new SimpleDateFormat( "yyyyMMddHHmmss'Z'");
		ephemerisFormat.setTimeZone				(TimeZone.getTimeZone("UTC"));
		String strGeneralizedTime				= ephemerisFormat.format( obj_basicResponse.getProducedAt( ) );
		m_objLogManager.logDebug("OCSP response produceAt date in Generalised Time format : "+strGeneralizedTime);
		obj_ocspIdentifier.addComponent			(new GeneralizedTime(strGeneralizedTime));
		
		// compose OCSP response IDs sequence
		SEQUENCE				obj_ocspResponsesID = new SEQUENCE();
		obj_ocspResponsesID.addComponent		( obj_ocspIdentifier );
		m_objLogManager.logDebug("Hash algorithm for hashing OCSP responses : "+m_strDigestAlgo);
		// SHA1 or SHA give the bare OCTET STRING hash form; other digests use SEQUENCE {
		// AlgorithmIdentifier, hash }. The hash covers the BasicOCSPResponse encoding, not the
		// outer response.
		if ( m_strDigestAlgo.equalsIgnoreCase( "SHA1" ) || m_strDigestAlgo.equalsIgnoreCase( "SHA" ))
		{
			obj_ocspResponsesID.addComponent	( new OCTET_STRING( MessageDigest.getInstance( m_strDigestAlgo ).digest( obj_basicResponse.getEncoded() ) ) );	
		}
		else
		{
			SEQUENCE				obj_OtherHashAlgAndValue		= new SEQUENCE();
			AlgorithmID				obj_HashAlgoID					= getDigestAlgorithm( );
			obj_OtherHashAlgAndValue.addComponent( obj_HashAlgoID.toASN1Object() );
			OCTET_STRING			obj_otherHashValue				= new OCTET_STRING( MessageDigest.getInstance( m_strDigestAlgo ).digest( obj_basicResponse.getEncoded() ) );
			obj_OtherHashAlgAndValue.addComponent( obj_otherHashValue );
			obj_ocspResponsesID.addComponent( obj_OtherHashAlgAndValue );
		}
			
		SEQUENCE				obj_ocspResponsesIDs	= new SEQUENCE();
		obj_ocspResponsesIDs.addComponent		( obj_ocspResponsesID );
		
		SEQUENCE				obj_ocspListID			= new SEQUENCE();
		obj_ocspListID.addComponent				( obj_ocspResponsesIDs );
		
		// Tag 1 marks OCSP identifiers; it is the tag getCompleteRevocationRefs tests for.
		CON_SPEC				obj_ocspListContext		= new CON_SPEC( 1, obj_ocspListID );
		
		SEQUENCE				obj_crlOcspRefs			= new SEQUENCE();
		obj_crlOcspRefs.addComponent			( obj_ocspListContext );
		
		return					obj_crlOcspRefs;
	}
	
	/**
	 * This method compose CRL references attribute 
	 * 
	 * @param a_byteCRL
	 * @return
	 * @throws Exception
	 */
	private SEQUENCE composeCRLReference ( byte[] a_byteCRL ) throws Exception
	{
		// Builds a CrlOcspRef holding only [0] CRLListID, with one CrlValidatedID { hash,
		// CrlIdentifier }.
		m_objLogManager.logDebug("Composing CRL references");
		// build CRL object
		X509CRL							obj_crl				= new X509CRL(a_byteCRL);
		// compose CRL identifier
		SEQUENCE						obj_crlIdentifier	= new SEQUENCE();
		obj_crlIdentifier.addComponent	( ((Name)obj_crl.getIssuerDN( )).toASN1Object() );
		// thisUpdate is written as UTCTime in UTC: a two-digit year, 12 digits in all, then Z.
		SimpleDateFormat ephemerisFormat 					= new SimpleDateFormat( "yyMMddHHmmss'Z'");
		ephemerisFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		String utcDate										= ephemerisFormat.format ( obj_crl.getThisUpdate( ) );
		m_objLogManager.logDebug("CRL this Update in UTC format : "+utcDate);
		obj_crlIdentifier.addComponent	(new UTCTime(utcDate));
		// The extension under this inline OID must be present in the CRL. Its ASN.1 form becomes
		// the third identifier field, which getCompleteRevocationRefs casts to INTEGER.
		obj_crlIdentifier.addComponent	(obj_crl.getExtension( new ObjectID( "2.5.29.20" )).toASN1Object() );
		
		// compose CRL Validated IDs sequence
		SEQUENCE						obj_crlValidatedID	= new SEQUENCE();
		m_objLogManager.logDebug("Hash algorithm for hashing CRL : "+m_strDigestAlgo);
		// Here only SHA1, in any letter case, selects the bare hash form; composeOCSPReference
		// also accepts SHA.
		if ( m_strDigestAlgo.equalsIgnoreCase( "SHA1" ) )
		{
			obj_crlValidatedID.addComponent	( new OCTET_STRING( MessageDigest.getInstance( m_strDigestAlgo ).digest( obj_crl.getEncoded() ) ) );	
		}
		else
		{
			SEQUENCE				obj_OtherHashAlgAndValue		= new SEQUENCE();
			AlgorithmID				obj_HashAlgoID					= getDigestAlgorithm( );
			obj_OtherHashAlgAndValue.addComponent( obj_HashAlgoID.toASN1Object() );
			OCTET_STRING			obj_otherHashValue				= new OCTET_STRING( MessageDigest.getInstance( m_strDigestAlgo ).digest( obj_crl.getEncoded() ) );
			obj_OtherHashAlgAndValue.addComponent( obj_otherHashValue );
			obj_crlValidatedID.addComponent( obj_OtherHashAlgAndValue );
		}
		// The identifier follows the hash, which is the order getCompleteRevocationRefs reads.
		obj_crlValidatedID.addComponent	( obj_crlIdentifier );
		
		SEQUENCE						obj_crlValidateIds			= new SEQUENCE();
		obj_crlValidateIds.addComponent	( obj_crlValidatedID );
		SEQUENCE						obj_crlListId				= new SEQUENCE();
		obj_crlListId.addComponent		( obj_crlValidateIds );
		
		CON_SPEC						obj_crlListContext			= new CON_SPEC( 0, obj_crlListId );
		
		SEQUENCE						obj_crlOcspRefs				= new SEQUENCE();
		obj_crlOcspRefs.addComponent	( obj_crlListContext );
		
		return							obj_crlOcspRefs;
	}
	
	/**
	 * This method compose certificate references attribute
	 * 
	 * @param a_cert
	 * @return
	 * @throws Exception
	 */
	private SEQUENCE composeCertificateReference( X509Certificate a_cert ) throws Exception
	{
		// Always hashes with SHA-1, whatever m_strDigestAlgo says. It writes the bare OCTET STRING
		// form followed by the IssuerSerial, which getCompleteCertificateRefs reads back as SHA1.
		m_objLogManager.logDebug("Composing certificate references");
		IssuerSerial				obj_issuerSerial	= new IssuerSerial(a_cert);
		SEQUENCE					obj_certIDs			= new SEQUENCE();
		obj_certIDs.addComponent	( new OCTET_STRING( MessageDigest.getInstance( SHA1 ).digest( a_cert.getEncoded() ) ) );
		obj_certIDs.addComponent	( obj_issuerSerial.toASN1Object() );
		return						obj_certIDs;
	}
	
	/**
	 * This method compose OCSP revocation value 
	 * 
	 * @param a_byteOCSPResponse
	 * @return
	 * @throws Exception
	 */
	private ASN1Object composeOCSPRevocationValue ( byte[] a_byteOCSPResponse ) throws Exception
	{
		// Keeps only the BasicOCSPResponse part; the outer response wrapper is not stored.
		m_objLogManager.logDebug("Composing OCSP revocation values");
		// build OCSP response object
		BasicOCSPResponse						obj_basicResponse		= (BasicOCSPResponse)new OCSPResponse(a_byteOCSPResponse).getResponse();
		return obj_basicResponse.toASN1Object( );
	}
	
	/**
	 * This method compose CRL revocation value 
	 * 
	 * @param a_byteCRL
	 * @return
	 * @throws Exception
	 */
	private ASN1Object composeCRLRevocationValue ( byte[] a_byteCRL ) throws Exception
	{
		m_objLogManager.logDebug("Composing CRL revocation values");
		// build CRL object
		X509CRL							obj_crl		= new X509CRL(a_byteCRL);
		// The CRL goes into the revocation values in its own ASN.1 form.
		return obj_crl.toASN1Object( );
	}
	
	/**
	 * This method returns signed data builded 
	 * @return
	 */
	public SignedData getSignedData()
	{
		return m_objSignedData;
	}
	
	/**
	 * This method returns error reason if any exception occurs
	 * @return
	 */
	public String getErrorReason()
	{
		// Holds the most recent failure from any method; a later success does not reset it.
		return m_strErrorReason;
	}
	
	public void setDigestAlgorithm( String a_strDigestAlgo )
	{
		// Accepts the names in the constants above, ignoring case. The name is also passed
		// unchanged to MessageDigest.getInstance, so the installed providers must know it.
		m_strDigestAlgo				= a_strDigestAlgo;
	}
	
	private AlgorithmID getDigestAlgorithm( )
	{
		// Maps m_strDigestAlgo to an AlgorithmID, ignoring case. For example, sha256 maps to
		// SHA-256, while SHA-256 with a hyphen matches nothing and falls back to SHA-1.
		AlgorithmID				algoID						= AlgorithmID.sha1;

		if ( m_strDigestAlgo.equalsIgnoreCase( SHA1 ) )
		{
			algoID		= AlgorithmID.sha1;
		}
		else if ( m_strDigestAlgo.equalsIgnoreCase( SHA224 ) )
		{
			algoID		= AlgorithmID.sha224;
		}
		else if ( m_strDigestAlgo.equalsIgnoreCase( SHA256 ) )
		{
			algoID		= AlgorithmID.sha256;
		}
		else if ( m_strDigestAlgo.equalsIgnoreCase( SHA384 ) )
		{
			algoID		= AlgorithmID.sha384;
		}
		else if ( m_strDigestAlgo.equalsIgnoreCase( SHA512 ) )
		{
			algoID		= AlgorithmID.sha512;
		}
		else if ( m_strDigestAlgo.equalsIgnoreCase( RipeMD128 ) )
		{
			algoID		= AlgorithmID.ripeMd128;
		}
		else if ( m_strDigestAlgo.equalsIgnoreCase( RipeMD160 ) )
		{
			algoID		= AlgorithmID.ripeMd160;
		}
		else
		{
			algoID		= AlgorithmID.sha1;
		}

		return algoID;
	}

	/**
	 * Uses the same mapping as getDigestAlgorithm(), and also sets m_signatureAlgoID from the raw
	 * digest name and the key's algorithm name.
	 */
	private AlgorithmID getDigestAlgorithm( String a_strSigAlgo ) throws Exception
	{
		AlgorithmID				algoID						= AlgorithmID.sha1;

		if ( m_strDigestAlgo.equalsIgnoreCase( SHA1 ) )
		{
			algoID		= AlgorithmID.sha1;
		}
		else if ( m_strDigestAlgo.equalsIgnoreCase( SHA224 ) )
		{
			algoID		= AlgorithmID.sha224;
		}
		else if ( m_strDigestAlgo.equalsIgnoreCase( SHA256 ) )
		{
			algoID		= AlgorithmID.sha256;
		}
		else if ( m_strDigestAlgo.equalsIgnoreCase( SHA384 ) )
		{
			algoID		= AlgorithmID.sha384;
		}
		else if ( m_strDigestAlgo.equalsIgnoreCase( SHA512 ) )
		{
			algoID		= AlgorithmID.sha512;
		}
		else if ( m_strDigestAlgo.equalsIgnoreCase( RipeMD128 ) )
		{
			algoID		= AlgorithmID.ripeMd128;
		}
		else if ( m_strDigestAlgo.equalsIgnoreCase( RipeMD160 ) )
		{
			algoID		= AlgorithmID.ripeMd160;
		}
		else
		{
			algoID		= AlgorithmID.sha1;
		}
		
		// get signature algorithm object
		m_signatureAlgoID = ASC_Util.convertToAlgorithmID(m_strDigestAlgo,a_strSigAlgo); 
		// An unsupported pairing throws, which makes sign() fail.
		if (m_signatureAlgoID == null){
			throw new Exception("Invalid algorithm combination: " + m_strDigestAlgo + " & " +a_strSigAlgo );
		}
		return algoID;
	}
	
	public void setSignatureConversionAllow( boolean a_bAllowSigConversion )
	{
		m_bAllowSignatureConversion	= a_bAllowSigConversion;
	}
	
	public boolean isSignatureConversionAllow( )
	{
		return					m_bAllowSignatureConversion;
	}
	
	/**
	 * This method sets the signature policy oid to be used in generating EPES signature
	 * @param a_strSignaturePolicyOID
	 */
	public void setSignaturePolicyOID( String a_strSignaturePolicyOID )
	{
		m_strSignaturePolicyOID				= a_strSignaturePolicyOID;
	}
	
	public String getSignaturePolicyOID( )
	{
		return m_strSignaturePolicyOID;
	}
	
	/**
	 * This method sets the signature policy URI. If signature policy file is not available
	 * on signer machine then this URI will be used to get the file from web
	 * location used in ASN1 format.
	 * @param a_strSignaturePolicyURI
	 */
	public void setSignaturePolicyURI( String a_strSignaturePolicyURI )
	{
		m_strSignaturePolicyURI				= a_strSignaturePolicyURI;
	}
	
	public String getSignaturePolicyURI( )
	{
		return m_strSignaturePolicyURI;
	}
	 
	
	/**
	 * This method sets the user notice text
	 * @param a_strSignaturePolicyUserNotice
	 */
	public void setSignaturePolicyUserNotice( String a_strSignaturePolicyUserNotice )
	{
		m_strSignaturePolicyUserNotice				= a_strSignaturePolicyUserNotice;
	}
	
	public String getSignaturePolicyUserNotice( )
	{
		return m_strSignaturePolicyUserNotice;
	}
	
	/**
	 * This method enable/disable signature policy OID in CAdES signature 
	 * to make it EPES signature. Other parameter like SP-URI and SP-User notice 
	 * are useless if signature policy is not enabled.
	 * @param a_bSignaturePolicyEnabled
	 */
	public void setSignaturePolicyEnabled( boolean a_bSignaturePolicyEnabled )
	{
		m_bSignaturePolicyEnabled	= a_bSignaturePolicyEnabled;
	}
	
	public boolean isSignaturePolicyEnabled( )
	{
		return m_bSignaturePolicyEnabled;
	}
	
	/**
	 * This method sets the encoded signature production place attribute value
	 * @param m_byteCadesSignatureProductionPlace
	 */
	public void setCadesSignatureProductionPlace( byte[] m_byteCadesSignatureProductionPlace )
	{
		this.m_byteCadesSignatureProductionPlace	= m_byteCadesSignatureProductionPlace;
	}

	/**
	 * This method sets the encoded signer role attribute value
	 * @param m_byteCadesSignerRole
	 */
	public void setCadesSignerRole( byte[] m_byteCadesSignerRole )
	{
		this.m_byteCadesSignerRole	= m_byteCadesSignerRole;
	}

	/**
	 * This method sets the encoded document format attribute value
	 * @param m_byteCadesDcoumentFormat
	 */
	public void setCadesDocumentFormat( byte[] m_byteCadesDcoumentFormat )
	{
		this.m_byteCadesDocumentFormat	= m_byteCadesDcoumentFormat;
	}
	
	/**
	 * This method returns the encoded signature production place attribute value
	 * @return
	 */
	public byte[] getCadesSignatureProductionPlace()
	{
		return m_byteCadesSignatureProductionPlace ;
	}

	/**
	 * This method returns the encoded signer role attribute value
	 * @return
	 */
	public byte[] getCadesSignerRole()
	{
		return m_byteCadesSignerRole ;
	}
	
	/**
	 * This method returns the encoded document format attribute value
	 * @return
	 */
	public byte[] getCadesDocumentFormat()
	{
		return m_byteCadesDocumentFormat ;
	}
	
	/**
	 * This method creates signature policy attribute according to configurations 
	 * are done prior.
	 * @return signature policy attribute
	 */
private Attribute addSignaturePolicy() throws Exception{

	// Builds SignaturePolicyId { policy OID, SEQUENCE { hash algorithm, hash }, qualifiers }. It
	// uses a local policy file when the policy bundle maps the OID, and the configured URI
	// otherwise.
	m_objLogManager.logInfo("Creating EPES signature");
	SEQUENCE					obj_sigPolicyIDSeq 	= new SEQUENCE();
	// The policy OID must be set: it names the identifier and is also the key into the policy
	// bundle.
	ObjectID 					oid_sigPolicyID 	= new ObjectID(getSignaturePolicyOID());
	obj_sigPolicyIDSeq.addComponent(oid_sigPolicyID);
	byte[] byte_arrData								= null;
	OCTET_STRING obj_hashOctetString				= null;
	AlgorithmID obj_algoID							= null;
	
	SEQUENCE obj_sigQualifier						= new SEQUENCE();
	
	// read policy configurations 
	m_objLogManager.logInfo("Loading policy information");
	Properties props = ASC_Util.getResourceBundle("policy", null);
	// The policy bundle maps each policy OID to a local file path.
	String str_fileName								= props.getProperty(getSignaturePolicyOID());
	if(str_fileName != null){
		m_objLogManager.logInfo("Creating EPES signature using local signature policy file");
		byte_arrData 								= ASC_Util.readFile(str_fileName);
		try{
			// Tries to read the file as an ASN.1 policy, taking the hash algorithm OID from the
			// first component's first element and the stored hash from component 2. If parsing
			// fails, both stay null and the hash is computed over the whole file below.
			ASN1 obj_asn1  							= new ASN1(byte_arrData);
			ObjectID obj_hashAlgoID					= (ObjectID)obj_asn1.getComponentAt(0).getComponentAt(0);
			obj_algoID								= new AlgorithmID(obj_hashAlgoID);
			String str_hashAlgoID					= obj_algoID.getName();
			m_objLogManager.logDebug("Hash algo. from ASN1 format policy file : "+str_hashAlgoID);
			obj_hashOctetString						= (OCTET_STRING) obj_asn1.getComponentAt(2);
			m_objLogManager.logDebug ("ASN1 Object Constructed, get hash from ASN1 structure at level 3 component");

		}catch (Exception ex){}
	}else{
		// With no local mapping, the document is downloaded from the URI, and only in this case is
		// the URI written as an SP-URI qualifier.
		if(getSignaturePolicyURI() != null && !getSignaturePolicyURI().equalsIgnoreCase("")){
			
			m_objLogManager.logInfo("Creating EPES signature using remote signature policy file URI : "+ getSignaturePolicyURI());
			// read the file from URL and compute hash on that
			URL url 									= new URL(getSignaturePolicyURI());
			InputStream is 								= url.openConnection().getInputStream();
			// Read with a block size of 524,288 bytes; the whole stream is consumed.
			byte_arrData 								= getBytesFromInputStream(is, 512 * 1024);
			try{
				ASN1 obj_asn1  							= new ASN1(byte_arrData);
				ObjectID obj_hashAlgoID					= (ObjectID)obj_asn1.getComponentAt(0).getComponentAt(0);
				obj_algoID								= new AlgorithmID(obj_hashAlgoID);
				String str_hashAlgoID					= obj_algoID.getName();
				m_objLogManager.logDebug("Hash algo. from ASN1 format policy file : "+str_hashAlgoID);
				obj_hashOctetString						= (OCTET_STRING) obj_asn1.getComponentAt(2);
				m_objLogManager.logDebug ("ASN1 Object Constructed, get hash from ASN1 structure at level 3 component");

			}catch (Exception ex){}
			
			//Add SP URI in qualifier list
			SEQUENCE obj_sigQualiferSPURI				= new SEQUENCE();
			obj_sigQualiferSPURI.addComponent			(SIG_POLICY_SPURI_OID);
			obj_sigQualiferSPURI.addComponent			(new IA5String(getSignaturePolicyURI()));
			obj_sigQualifier.addComponent(obj_sigQualiferSPURI);
		}else{
			throw new Exception("Invalid EPES signature configurations. Unable to find signature policy file");
		}
	}
	
	// add user notice text
	if(getSignaturePolicyUserNotice() != null && !getSignaturePolicyUserNotice().equalsIgnoreCase("")){
		// The notice is written as SEQUENCE { PrintableString } inside its qualifier.
		m_objLogManager.logInfo("Adding SignaturePolicy-UserNotice text");
		SEQUENCE obj_sigQualiferSPUserNotice		= new SEQUENCE();
		obj_sigQualiferSPUserNotice.addComponent	(SIG_POLICY_SPUSERNOTICE_OID);
		//Creating SP user notice structure
		SEQUENCE obj_userNotice						= new SEQUENCE();
		PrintableString str							= new PrintableString(getSignaturePolicyUserNotice());
		obj_userNotice.addComponent					(str);
		obj_sigQualiferSPUserNotice.addComponent	(obj_userNotice);
		obj_sigQualifier.addComponent				(obj_sigQualiferSPUserNotice);
	}
	
	SEQUENCE obj_sigPolicyHash				= new SEQUENCE();
	// A hash found in the policy document is copied together with its algorithm. Otherwise the
	// local or downloaded bytes are hashed with m_strDigestAlgo.
	if ( obj_hashOctetString != null )
	{	
		obj_sigPolicyHash.addComponent			(obj_algoID.toASN1Object());
		obj_sigPolicyHash.addComponent			(obj_hashOctetString);
	}
	else
	{	
		obj_sigPolicyHash.addComponent			(getDigestAlgorithm().toASN1Object());
		obj_sigPolicyHash.addComponent			(new OCTET_STRING(MessageDigest.getInstance(m_strDigestAlgo).digest(byte_arrData)));
	}
	obj_sigPolicyIDSeq.addComponent(obj_sigPolicyHash);
	// The qualifier SEQUENCE is added even when it is empty.
	obj_sigPolicyIDSeq.addComponent(obj_sigQualifier);
	
	// get signature policy attribute object
	Attribute obj_sigPolicyAttr				= new Attribute(SIG_POLICY_OID,
					  														new ASN1Object[] { new ASN1(obj_sigPolicyIDSeq).toASN1Object() } );
	
	return obj_sigPolicyAttr;
}

/**
 * This function returns the byte array from the supplied inputstream.
 * @param a_objIs
 * @param a_iblockSize
 * @return
 * @throws Exception
 */
private byte[] getBytesFromInputStream( InputStream a_objIs , int a_iblockSize ) throws Exception
{
	// Copies the stream until read returns -1, writing only the count each read returns, so short
	// reads are handled. The input stream is closed before returning.
	BufferedInputStream bis 							= new BufferedInputStream(a_objIs, a_iblockSize);
	ByteArrayOutputStream baos 							= new ByteArrayOutputStream(a_iblockSize);
	BufferedOutputStream bos 							= new BufferedOutputStream(baos, a_iblockSize);
	byte [] byte_Buffer 								= new byte[a_iblockSize];
	int i_byteRead = -1;
	while ((i_byteRead = bis.read(byte_Buffer, 0, a_iblockSize)) > -1)
	{
		bos.write									( byte_Buffer, 0, i_byteRead );
	}
	bos.flush();
	baos.flush();
	a_objIs.close();
	bos.close();
	return baos.toByteArray();
}

/**
 * This method collects the revocation information for all certificates in chain
 * up to the first self signed certificate. For OCSP, the revocation information
 * of the OCSP responder certificates is also collected.
 * @param a_certChain
 * @throws Exception
 */
public void collectRevRefAndValues(X509Certificate[] a_certChain)
		throws Exception {
	// Cleared first so that every early return leaves it null, which is the signal callers test
	// for missing revocation data.
	m_objHtRevRefAndValues = null;
	OCSPResponse obj_ocspResponse = null;
	X509CRL obj_x509Crl = null;
	SEQUENCE obj_completeCertificateRefs = new SEQUENCE();
	SEQUENCE obj_completeRevocationRefs = new SEQUENCE();
	SEQUENCE obj_completeCertificateValues = new SEQUENCE();
	SEQUENCE obj_certificateListIds = new SEQUENCE();
	SEQUENCE obj_basicOcspResponses = new SEQUENCE();
	Hashtable ht_revocationInfo = new Hashtable();
	int i_countRevocation = 0;
	String strUriAsID = null;
	String strCrlUriAsID = null;
	byte[] byte_arrCrl = null;
	boolean b_responderRevokeStatus = true;
	// Example for [signer, intermediate, root]: i=0 adds the signer's value and checks it against
	// the intermediate; i=1 adds the intermediate's reference and value and checks it against the
	// root; i=2 adds the root's reference and value and stops because it is self-signed. Result: 2
	// references, 3 values, 2 status checks.
	for (int i = 0; i < a_certChain.length; i++) {
		// get certificate
		X509Certificate cert = a_certChain[i];
		// add certificate references for all certificates except the target certificate
		if (i > 0) {
			// store certificate in testing directory
			if (m_bEtsiPlugTestInterOpMode) {
				// Plug-test mode saves each non-target chain certificate as its CN plus .crt in
				// the temp directory.
				String strCN = ASC_Util.getSubjectAttributeValue(cert.getSubjectDN().getName(), "CN") + ".crt";
				FileOutputStream obj_fosCert = new FileOutputStream(m_strTempPath + strCN);
				try {
					cert.writeTo(obj_fosCert);
				} finally {
					obj_fosCert.close();
				}
			}
			// The target certificate at index 0 gets no reference; every certificate, the target
			// included, gets a value just below.
			obj_completeCertificateRefs.addComponent(composeCertificateReference(cert));
		}
		obj_completeCertificateValues.addComponent(cert.toASN1Object());
		// Self-signed certificates are not status-checked and end the walk. The chain must reach
		// one, since each issuer is taken from the next position.
		boolean b_selfSigned = ASC_Util.isCertificateSelfSigned(cert);

		// if certificate is self signed
		if (b_selfSigned) {
			m_objLogManager.logInfo("Target certificate ["
					+ cert.getSubjectDN().getName()
					+ "] is a self-signed certificate. Revocation information not available");
			break;
		}
		X509Certificate cert_issuer = a_certChain[i + 1];
		ASC_StatusManager obj_statusManager = new ASC_StatusManager(cert,
				cert_issuer);
		obj_statusManager.setResponderChainRevocation(true);
		obj_statusManager.setLogManager(m_objLogManager);
		// When the signature timestamp was not added by this instance, status is requested at the
		// first signer's token time, if that token exists.
		if (!m_bConversionProcessFlag) {
			Attribute obj_attrTimeStampToken = m_objSignedData.getSignerInfos()[0]
					.getUnsignedAttribute(TIMESTAMP_TOKEN_OID);
			if (obj_attrTimeStampToken != null
					&& obj_attrTimeStampToken.getAttributeValue() != null) {
				ASN1Object obj_asnTimeStamp = obj_attrTimeStampToken
						.getAttributeValue().toASN1Object();
				TimeStampToken obj_timeStampToken = new TimeStampToken(
						obj_asnTimeStamp);
				Date obj_timeStampDate = obj_timeStampToken.getTSTInfo()
						.getGenTime();
				m_objLogManager.logInfo("Getting revocation values at timestamp time : "
						+ obj_timeStampDate);
				obj_statusManager
						.setHistoricalValidationDateTime(obj_timeStampDate);
			} else {
				m_objLogManager
						.logInfo("Getting revocation values at current time");
			}
		} else {
			m_objLogManager.logInfo("Getting revocation values at current time");
		}
		// Any status other than good abandons the whole collection: the last status detail's
		// message becomes the reason and the table stays null.
		if (obj_statusManager.checkStatus() != ASC_StatusManager.CERTIFICATE_GOOD) {
			int i_size = obj_statusManager.getStatusDetails().size() - 1;
			if (i_size >= 0) {
				ASC_StatusDetail obj_statusDetail = (ASC_StatusDetail) obj_statusManager
						.getStatusDetails().get(i_size);
				m_strErrorReason = obj_statusDetail.getMessage();
				m_objLogManager
						.logDebug("Failed to get revocation information : "
								+ m_strErrorReason);
			}
			m_objLogManager.logInfo("Target certificate ["
					+ cert.getSubjectDN().getName()
					+ "] either revoked or revocation status is unknown");
			return;
		}
		i_countRevocation++;
		// OCSP and CRL results are keyed by target certificate in ht_revocationInfo, so one item
		// is not added twice, for example when a responder certificate is also in the chain.
		if (obj_statusManager.getRevocationSource().equals("OCSP")) {
			m_objLogManager.logInfo("Got the revocation information for certificate ["
					+ cert.getSubjectDN().getName() + "] using OCSP");
			// it possible that OCSP responder certificate is same as
			// target certificate so store OCSP response in hashtable in
			// order to avoid duplication of OCSP response
			// if OCSP response already added in CAdES signature the skip
			// that response
			if (ht_revocationInfo.containsKey(obj_statusManager
					.getTargetCertificate())) {
				m_objLogManager
						.logDebug("OCSP response already added for certificate ["
								+ cert.getSubjectDN().getName() + "]");
			} else {
				// compose OCSP reference and value
				obj_ocspResponse = new OCSPResponse(obj_statusManager
						.getOcspResponse());
				BasicOCSPResponse obj_basicResponse = (BasicOCSPResponse) obj_ocspResponse
						.getResponse();
				// store OCSP response in testing directory
				if (m_bEtsiPlugTestInterOpMode) {
					String responderSubjectDN = obj_basicResponse
							.getResponderID().getName().toString();
					String strCN = ASC_Util.getSubjectAttributeValue(
							responderSubjectDN, "CN");
					long l_produceAt = obj_basicResponse.getProducedAt()
							.getTime();
					// Plug-test files are named from the responder CN and producedAt in
					// milliseconds.
					strUriAsID = strCN + "_" + l_produceAt + ".ocsp";
					FileOutputStream obj_fosOcsp = new FileOutputStream(m_strTempPath + strUriAsID);
					try {
						obj_basicResponse.writeTo(obj_fosOcsp);
					} finally {
						obj_fosOcsp.close();
					}
				}
				obj_completeRevocationRefs
						.addComponent(composeOCSPReference(obj_statusManager
								.getOcspResponse()));
				obj_basicOcspResponses
						.addComponent(composeOCSPRevocationValue(obj_statusManager
								.getOcspResponse()));
				ht_revocationInfo.put(
						obj_statusManager.getTargetCertificate(),
						obj_ocspResponse);
			}

			// Status details that carry their own status manager describe the responder's
			// certificate chain. Each is added as OCSP or CRL material unless its certificate was
			// already covered.
			Vector vt_revocationStatusDetail = obj_statusManager
					.getStatusDetails();
			if (vt_revocationStatusDetail != null
					&& vt_revocationStatusDetail.size() > 0) {
				m_objLogManager
						.logInfo("Getting OCSP responder certificate revocation information");
				for (int j = 0; j < vt_revocationStatusDetail.size(); j++) {
					// get status detail
					ASC_StatusDetail obj_statusDetail = (ASC_StatusDetail) vt_revocationStatusDetail
							.get(j);
					// if revocation information of OCSP responder
					// certificate exist
					if (obj_statusDetail.getStatusManager() != null) {
						// if OCSP responder certificate is revoked
						if (obj_statusDetail.getStatus() != ASC_StatusManager.CERTIFICATE_GOOD) {
							m_objLogManager
									.logInfo("OCSP responder certificate is either revoked or revocation status is unknown");
							// A bad responder status ends this loop and then, through the check
							// after the branches, the whole walk, without filling the table.
							b_responderRevokeStatus = false;
							break;
						}
						m_objLogManager
								.logInfo("OCSP responder certificate ["
										+ obj_statusDetail.getStatusManager()
												.getTargetCertificate()
												.getSubjectDN().toString()
										+ "]");
						if (obj_statusDetail.getType().equalsIgnoreCase("OCSP")) {
							m_objLogManager
									.logInfo("Got the revocation information for OCSP responder certificate using OCSP");
							// if OCSP response already added in
							// CAdES signature the skip that
							// response
							if (ht_revocationInfo
									.containsKey(obj_statusDetail
											.getStatusManager()
											.getTargetCertificate())) {
								m_objLogManager
										.logDebug("OCSP response already added for OCSP responder certificate");
							} else {
								obj_completeRevocationRefs
										.addComponent(composeOCSPReference(obj_statusDetail
												.getOcspResponse()));
								obj_basicOcspResponses
										.addComponent(composeOCSPRevocationValue(obj_statusDetail
												.getOcspResponse()));
								obj_ocspResponse = new OCSPResponse(
										obj_statusDetail.getOcspResponse());
								BasicOCSPResponse obj_basicResponse = (BasicOCSPResponse) obj_ocspResponse
										.getResponse();
								// store OCSP response in testing
								// directory
								if (m_bEtsiPlugTestInterOpMode) {
									String responderSubjectDN = obj_basicResponse
											.getResponderID().getName()
											.toString();
									String strCN = ASC_Util
											.getSubjectAttributeValue(
													responderSubjectDN, "CN");
									long l_produceAt = obj_basicResponse
											.getProducedAt().getTime();
									strUriAsID = strCN + "_" + l_produceAt
											+ ".ocsp";
									FileOutputStream obj_fosOcsp = new FileOutputStream(m_strTempPath + strUriAsID);
									try {
										obj_basicResponse.writeTo(obj_fosOcsp);
									} finally {
										obj_fosOcsp.close();
									}
								}
								ht_revocationInfo
										.put(obj_statusDetail
												.getStatusManager()
												.getTargetCertificate(),
												obj_ocspResponse);
							}
						} else if (obj_statusDetail.getType()
								.equalsIgnoreCase("CRL")) {
							m_objLogManager
									.logInfo("Got the revocation information for OCSP responder certificate using CRL");
							// if CRL is already added in CAdES
							// signature then skip that response
							if (ht_revocationInfo
									.containsKey(obj_statusDetail
											.getStatusManager()
											.getTargetCertificate())) {
								m_objLogManager
										.logDebug("CRL already added for OCSP responder certificate");
							} else {
								// compose CRL reference attribute
								byte_arrCrl = obj_statusDetail
										.getStatusManager().getCRL();
								obj_x509Crl = new X509CRL(byte_arrCrl);
								obj_completeRevocationRefs
										.addComponent(composeCRLReference(byte_arrCrl));
								// store CRL in testing directory
								if (m_bEtsiPlugTestInterOpMode) {
									String strCN = ASC_Util
											.getSubjectAttributeValue(
													obj_x509Crl.getIssuerDN()
															.getName(), "CN");
									CRLNumber obj_crlNumber = (CRLNumber) obj_x509Crl
											.getExtension(CRLNumber.oid);
									// CRL files are named from the issuer CN and the CRL number.
									strCrlUriAsID = strCN + "_"
											+ obj_crlNumber.getCRLNumber()
											+ ".crl";
									FileOutputStream obj_fosCrl = new FileOutputStream(m_strTempPath + strCrlUriAsID);
									try {
										obj_x509Crl.writeTo(obj_fosCrl);
									} finally {
										obj_fosCrl.close();
									}
								}
								obj_certificateListIds
										.addComponent(composeCRLRevocationValue(byte_arrCrl));
								ht_revocationInfo.put(obj_statusDetail
										.getStatusManager()
										.getTargetCertificate(), obj_x509Crl);
							}
						}
					}
				}
			}
			// in case of CRL if CRL is already added in CAdES
			// signature the skip that response
		} else if (obj_statusManager.getRevocationSource().equals("CRL")) {
			m_objLogManager.logInfo("Got the revocation information for certificate ["
					+ cert.getSubjectDN().getName() + "] using CRL");
			// if CRL is already added in CAdES signature the skip
			// that response
			if (ht_revocationInfo.containsKey(obj_statusManager
					.getTargetCertificate())) {
				m_objLogManager.logDebug("CRL already added for certificate ["
						+ cert.getSubjectDN().getName() + "]");
			} else {
				// compose CRL reference attribute
				byte_arrCrl = obj_statusManager.getCRL();
				obj_x509Crl = new X509CRL(byte_arrCrl);
				// store CRL in testing directory
				if (m_bEtsiPlugTestInterOpMode) {
					String strCN = ASC_Util.getSubjectAttributeValue(obj_x509Crl.getIssuerDN().getName(), "CN");
					CRLNumber obj_crlNumber = (CRLNumber)obj_x509Crl.getExtension(CRLNumber.oid);
					strCrlUriAsID = strCN + "_" + obj_crlNumber.getCRLNumber() + ".crl";
					FileOutputStream obj_fosCrl = new FileOutputStream(m_strTempPath+strCrlUriAsID);
					try {
						obj_x509Crl.writeTo(obj_fosCrl);
					} finally {
						obj_fosCrl.close();
					}
				}
				obj_completeRevocationRefs.addComponent(composeCRLReference(byte_arrCrl));
				obj_certificateListIds.addComponent(composeCRLRevocationValue(byte_arrCrl));
				ht_revocationInfo.put(obj_statusManager.getTargetCertificate(), obj_x509Crl);
			}
		}
		if (!b_responderRevokeStatus) {
			m_objLogManager
					.logInfo("OCSP responder certificate is either revoked or revocation status is unknown. Not adding revocation information");
			break;
		}
	}
	// No status check at all, for example with a chain of one self-signed certificate, also leaves
	// the table null.
	if (i_countRevocation == 0 || !b_responderRevokeStatus)
		return;
	else {
		m_objHtRevRefAndValues = new Hashtable();
		m_objLogManager.logDebug("Adding certificate references");
		Attribute obj_attributeCertRefs = new Attribute(COMPLETE_CERT_REF_OID,
				new ASN1Object[] { new ASN1(obj_completeCertificateRefs)
						.toASN1Object() });
		m_objLogManager.logDebug("Adding revocation references");
		Attribute obj_attributeRevRefs = new Attribute(
				COMPLETE_REVOCATION_REF_OID,
				new ASN1Object[] { new ASN1(obj_completeRevocationRefs)
						.toASN1Object() });
		m_objLogManager.logDebug("Adding certificate values");
		Attribute obj_attributeCertValues = new Attribute(CERT_VALUES_OID,
				new ASN1Object[] { new ASN1(obj_completeCertificateValues)
						.toASN1Object() });

		m_objLogManager.logDebug("Adding revocation values");
		// Each choice is added only when it has entries, so an OCSP-only collection stores [1] as
		// the first element, which the getters allow for.
		CON_SPEC obj_contextSpecificCrlValues = new CON_SPEC(0,
				obj_certificateListIds);
		CON_SPEC obj_contextSpecificOcspValues = new CON_SPEC(1,
				obj_basicOcspResponses);
		SEQUENCE obj_revocationValues = new SEQUENCE();
		if (obj_certificateListIds.countComponents() > 0)
			obj_revocationValues.addComponent(obj_contextSpecificCrlValues);
		if (obj_basicOcspResponses.countComponents() > 0)
			obj_revocationValues.addComponent(obj_contextSpecificOcspValues);
		Attribute obj_attributeRevValues = new Attribute(
				REVOCATION_VALUES_OID,
				new ASN1Object[] { new ASN1(obj_revocationValues)
						.toASN1Object() });
		// store all composed attributes
		m_objHtRevRefAndValues.put("CompleteCertificateRefs",
				obj_attributeCertRefs);
		m_objHtRevRefAndValues.put("CompleteRevocationRefs",
				obj_attributeRevRefs);
		m_objHtRevRefAndValues.put("CertificateValues", obj_attributeCertValues);
		m_objHtRevRefAndValues.put("RevocationValues", obj_attributeRevValues);
	}
}

	
	/**
	 * This method returns true if signer certificate is trusted based on 
	 * certificate policies.
	 * @param a_iSignerIndex
	 * @return
	 * @throws Exception
	 */
	boolean checkSignerCertificateTrusted( int a_iSignerIndex ) throws Exception
	{
		// Requires a signing-certificate attribute of either version on the chosen signer; the
		// signer certificate itself is looked up in the signed data by identifier.
		boolean 			b_isSigningCertTrusted		= false;

		Attribute obj_attrSigningCert = m_objSignedData.getSignerInfos()[a_iSignerIndex].getSignedAttribute(ObjectID.signingCertificate);
		if ( obj_attrSigningCert == null )
		{
			obj_attrSigningCert	= m_objSignedData.getSignerInfos()[a_iSignerIndex].getSignedAttribute(SigningCertificateV2.oid);
		}
				
		if ( obj_attrSigningCert != null )
		{
			// get signer certificate from signature
			CertificateIdentifier 			objIdentifierSignedCert	= m_objSignedData.getSignerInfos()[a_iSignerIndex].getSignerIdentifier();
			X509Certificate 				obj_x509SignerCert 		= m_objSignedData.getCertificate(objIdentifierSignedCert);
			
			ASC_TrustManager obj_trustManager = new ASC_TrustManager( obj_x509SignerCert );
			obj_trustManager.setLogManager( m_objLogManager );
			if ( obj_trustManager.buildTrust( ) )
			{
				// On success, the trusted chain replaces m_certChain for the collection that
				// follows.
				m_certChain 		= obj_trustManager.getTrustedCertificateChain();
				b_isSigningCertTrusted	= true;
			}
			else
			{
				m_objLogManager.logDebug("Signer certificate not trusted");
				b_isSigningCertTrusted	= false;
			}
		}
		else
		{
			m_objLogManager.logInfo("Signing certificate not available from signature");
			b_isSigningCertTrusted	= false;
		}
		return b_isSigningCertTrusted;
	}
 	  
	 
	public static void main(String[] args) throws Exception{ 
		System.out.println("in side the main");
		
		
		byte[] file = ASC_Util.readFile("E:/TestData/Signed/BES-Enveloping.pkcs7");
		ASC_CAdESSigningManager obj = new ASC_CAdESSigningManager(file);
		ASC_LogManager objLogManager = new ASC_LogManager( System.out, System.out );
		obj.setLogManager(objLogManager);
		obj.getSigSignerRole();
	}
	public void setSignatureGracePeriod( int a_iSignatureGracePeriod )
	{
		// Minutes, multiplied by 60,000 in the grace checks; 0 disables them.
		m_iSignatureGracePeriod 	= a_iSignatureGracePeriod;
	}

	public int getSignatureGracePeriod(  )
	{
		return m_iSignatureGracePeriod;
	}

	public String getRequiredSignatureType() {
		return m_strRequiredSignatureType;
	}
	
	public void setRequiredSignatureType( String a_strRequiredSignatureType ) {
		// Only the substrings TYPE1, TYPE2 and TYPE are examined by the X-L and archive steps.
		m_strRequiredSignatureType = a_strRequiredSignatureType;
	}
	
	/**
	 * Builds trust for the token's signing certificate with purpose TSA. A directly trusted TSA
	 * needs no revocation data; otherwise the TSA chain is collected and its certificate and
	 * revocation values are added to the token's own signer. Returns false with a reason when
	 * trust or revocation data is missing.
	 */
	private boolean addTSARevocationInformation ( ASC_TimeStampManager a_objTimeStampManager ) throws Exception {
		X509Certificate obj_tsaCert 				= Util.convertCertificate(a_objTimeStampManager.getTimeStampToken().getSigningCertificate( ));
		ASC_TrustManager obj_trustManager 			= new ASC_TrustManager(obj_tsaCert);
		obj_trustManager.setLogManager				(m_objLogManager);
		m_objLogManager.logInfo("Buliding trust for TSA certificate");
		obj_trustManager.setTrustPurpose("TSA");
		X509Certificate[] obj_tsaCertificateChain 	= null;
		if(obj_trustManager.buildTrust()){
			
			// if signer certificate trust mode is direct then no need to checck its revocation object
			if ( obj_trustManager.getTrustMode() != null && obj_trustManager.getTrustMode().equalsIgnoreCase( "Direct" ) )
			{
				m_objLogManager.logInfo("Revocation status of timestamp token response signing certificate ["+obj_tsaCert.getSubjectDN().toString()+"] is not required" );	
				return true;
			}
			else
			{	
				m_objLogManager.logInfo("Checking revocation status of timestamp token response signing cert.");
				obj_tsaCertificateChain = obj_trustManager.getTrustedCertificateChain();
				m_objLogManager.logInfo("Requesting revocation information for TSA certificate");
				// This overwrites m_objHtRevRefAndValues, which is why the signer's data is kept
				// in a separate snapshot. It also uses the signature's token time for status when
				// m_bConversionProcessFlag is false.
				collectRevRefAndValues(obj_tsaCertificateChain);
				if ( m_objHtRevRefAndValues == null || m_objHtRevRefAndValues.size() <= 0 ) {
					m_objLogManager.logInfo("Revocation information not available");	
					m_strErrorReason = "Failed to timestamp, revocation information not available";
					return false;
				} else {
					Attribute[] obj_unSignedAttributes	= new Attribute[2];
					obj_unSignedAttributes[0]				= (Attribute)m_objHtRevRefAndValues.get("CertificateValues");
					obj_unSignedAttributes[1]				= (Attribute)m_objHtRevRefAndValues.get("RevocationValues");
					// Only values, not references, are added to the token's signer.
					a_objTimeStampManager.getTimeStampToken().getSignedData().getSignerInfos()[0].addUnsignedAttributes(obj_unSignedAttributes);
					return true;
				}
			}
		} else{
			m_objLogManager.logInfo("TSA signer certificate not trusted");
			m_strErrorReason = "Failed to timestamp, TSA signer certificate not trusted";
			return false;
		}
		
	}
	
	
}

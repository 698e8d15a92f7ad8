/*
 * Builds and signs one X.509 certificate from a PKCS#10 request, a certificate template and
 * optional overrides. The constructors and setters only store values. generate then reads the
 * request's public key, and its requested extensions when the template needs them, and picks the
 * subject, issuer, serial and validity. It lets addExtensions add each extension the template
 * enables and signs with the CA's private key. With no CA chain, the issuer is the subject and the
 * issuer key is the request's own key. The result is kept as an IAIK certificate, so generate must
 * run before getCertificate or getCertificateChain returns it.
 */
package com.dalvovia.common.api.certificate;

import com.dalvovia.common.api.certificate.errors.ASC_Errors.ASC_CertificateValidationErrors;
import com.dalvovia.common.api.certificate.exceptions.ASC_InvalidCertificateException;
import com.dalvovia.common.api.certificate.validations.exceptions.ASC_ValidationException;

import iaik.asn1.structures.Name;
import iaik.pkcs.pkcs10.CertificateRequest;

import java.math.BigInteger;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1GeneralizedTime;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.DERIA5String;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.misc.MiscObjectIdentifiers;
import org.bouncycastle.asn1.misc.NetscapeCertType;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AccessDescription;
import org.bouncycastle.asn1.x509.AuthorityInformationAccess;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.CRLDistPoint;
import org.bouncycastle.asn1.x509.CertificatePolicies;
import org.bouncycastle.asn1.x509.DistributionPoint;
import org.bouncycastle.asn1.x509.DistributionPointName;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.asn1.x509.PolicyInformation;
import org.bouncycastle.asn1.x509.PolicyQualifierInfo;
import org.bouncycastle.asn1.x509.PrivateKeyUsagePeriod;
import org.bouncycastle.asn1.x509.UserNotice;
import org.bouncycastle.asn1.x509.qualified.QCStatement;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509ExtensionUtils;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.w3c.dom.Element;

/**
 * Issues an X.509 certificate for a certificate request from a certificate template: the subject
 * and public key of the request (or the overrides set), the template's extensions, signed with
 * the CA's private key; without a CA chain the certificate is self-signed.
 */
public class ASC_CertificateGenerator
{
	/**
	 * Extension OID that addExtensions writes with a DER NULL value, only when the template has a
	 * nameChange element and the purpose is exactly "csca_rekey_name_change".
	 */
	private static final String			NAME_CHANGE_OID			= "2.23.136.1.1.6.1";
	/**
	 * Extension OID that addExtensions writes with a DER NULL value whenever the template has a
	 * NoCheck element, always non-critical whatever the template says.
	 */
	private static final String			OCSP_NOCHECK_OID		= "1.3.6.1.5.5.7.48.1.5";

	private CertificateRequest			m_objRequest;
	private ASC_CertificateTemplate		m_objTemplate;
	/**
	 * Days added to the issue time to get notAfter; zero gives a certificate whose notBefore and
	 * notAfter are the same instant.
	 */
	private int							m_iValidityPeriod;
	private String						m_strSignatureAlgorithm;
	private PrivateKey					m_objCaPrivateKey;
	private X509Certificate[]			m_arrCaCertificateChain;
	/**
	 * Only the text "FALSE", in any case, turns the CA checks off; any other value, and the
	 * default, keeps them on.
	 */
	private String						m_strCaValidationCheck	= "TRUE";
	/**
	 * Only "PSS", in any case, changes the RSA signature name; any other value, or null, gives
	 * plain RSA.
	 */
	private String						m_strSignaturePadding;

	/**
	 * When set, replaces the request's subject in the issued certificate; in self-signed mode it
	 * also becomes the issuer.
	 */
	private Name						m_objOverrideableSubjectDN;
	/**
	 * Hex text; blank or null means generate draws a random serial instead.
	 */
	private String						m_strProvidedSerialNumber;
	private ArrayList<String>			m_listCdpAddresses;
	private String						m_strCertPurpose;
	/**
	 * When non-empty, its names replace the request's subject alternative names, and generate then
	 * skips reading the request's extensions for them.
	 */
	private Properties					m_propOverrideableSAN;
	/**
	 * When set, wins over the template and the request, and is always written as critical.
	 */
	private byte[]						m_byteArrNameConstraints;

	/**
	 * Null until generate succeeds.
	 */
	private iaik.x509.X509Certificate	m_objCertificate;

	/**
	 * @param a_iValidityPeriod validity of the certificate in days
	 * @param a_strSignatureAlgorithm e.g. "SHA256WithRSA", or a digest name ("SHA256") that the CA
	 *            key's algorithm completes
	 * @param a_arrCaCertificateChain the CA's chain, its certificate first; null to self-sign
	 */
	public ASC_CertificateGenerator(CertificateRequest a_objRequest, ASC_CertificateTemplate a_objTemplate, int a_iValidityPeriod,
			String a_strSignatureAlgorithm, PrivateKey a_objCaPrivateKey, X509Certificate[] a_arrCaCertificateChain)
	{
		m_objRequest = a_objRequest;
		m_objTemplate = a_objTemplate;
		m_iValidityPeriod = a_iValidityPeriod;
		m_strSignatureAlgorithm = a_strSignatureAlgorithm;
		m_objCaPrivateKey = a_objCaPrivateKey;
		m_arrCaCertificateChain = a_arrCaCertificateChain;
	}

	/**
	 * @param a_strCaValidationCheck "FALSE" skips the checks of the CA certificate's validity and
	 *            private key usage period
	 * @param a_strSignaturePadding "PSS" signs RSA with RSASSA-PSS
	 */
	public ASC_CertificateGenerator(CertificateRequest a_objRequest, ASC_CertificateTemplate a_objTemplate, int a_iValidityPeriod,
			String a_strSignatureAlgorithm, PrivateKey a_objCaPrivateKey, X509Certificate[] a_arrCaCertificateChain,
			String a_strCaValidationCheck, String a_strSignaturePadding)
	{
		// Runs the six-argument constructor first, so the two extra settings are applied on top of
		// the shared fields.
		this(a_objRequest, a_objTemplate, a_iValidityPeriod, a_strSignatureAlgorithm, a_objCaPrivateKey, a_arrCaCertificateChain);
		// A null check value keeps the "TRUE" default instead of storing null.
		if (a_strCaValidationCheck != null)
		{
			m_strCaValidationCheck = a_strCaValidationCheck;
		}
		// Stored even when null; a later setSignaturePadding call can still replace it.
		m_strSignaturePadding = a_strSignaturePadding;
	}

	public void setOverrideableSubjectDN(Name a_objSubjectDN)
	{
		m_objOverrideableSubjectDN = a_objSubjectDN;
	}

	/**
	 * @param a_strSerialNumber serial number in hexadecimal
	 */
	public void setProvidedCertificateSerialNumber(String a_strSerialNumber)
	{
		m_strProvidedSerialNumber = a_strSerialNumber;
	}

	/**
	 * CRL distribution point URLs used instead of the CA's CRL publish location.
	 */
	public void setCdpAddresses(ArrayList<String> a_listCdpAddresses)
	{
		m_listCdpAddresses = a_listCdpAddresses;
	}

	public void setCertPurpose(String a_strCertPurpose)
	{
		m_strCertPurpose = a_strCertPurpose;
	}

	/**
	 * Subject alternative names used instead of the request's: keys rfc822Name, dNSName,
	 * iPAddress, DirectoryName and otherName ("oid=value,encoding=UTF8"), several values of one
	 * key separated by "~".
	 */
	public void setOverrideableSAN(Properties a_propSAN)
	{
		m_propOverrideableSAN = a_propSAN;
	}

	/**
	 * @param a_strSignaturePadding "PSS" signs RSA with RSASSA-PSS
	 */
	public void setSignaturePadding(String a_strSignaturePadding)
	{
		m_strSignaturePadding = a_strSignaturePadding;
	}

	/**
	 * DER encoded NameConstraints value, added as a critical extension in place of any the request
	 * carries.
	 */
	public void setNameConstraints(byte[] a_byteArrNameConstraints)
	{
		m_byteArrNameConstraints = a_byteArrNameConstraints;
	}

	public iaik.x509.X509Certificate getCertificate()
	{
		return m_objCertificate;
	}

	/**
	 * @return the issued certificate followed by the CA's chain
	 */
	public iaik.x509.X509Certificate[] getCertificateChain() throws Exception
	{
		// A null or empty CA chain gives a one-element array that holds only the issued
		// certificate.
		int i_caCerts = m_arrCaCertificateChain == null ? 0 : m_arrCaCertificateChain.length;
		iaik.x509.X509Certificate[] arr_chain = new iaik.x509.X509Certificate[1 + i_caCerts];
		// Null here if generate has not been called yet.
		arr_chain[0] = m_objCertificate;
		for (int i = 0; i < i_caCerts; i++)
		{
			// Each CA certificate is converted to the IAIK type through its DER encoding, keeping
			// the chain order. For example, a two-certificate chain yields [issued, CA, CA's
			// issuer].
			arr_chain[i + 1] = new iaik.x509.X509Certificate(m_arrCaCertificateChain[i].getEncoded());
		}
		return arr_chain;
	}

	/**
	 * Parses a distinguished name written most specific first, e.g. "CN=Name,O=Org,C=GB".
	 */
	public static Name getDirectoryName(String a_strDirectoryName)
	{
		return new Name(a_strDirectoryName);
	}

	/**
	 * Checks that a CA certificate and the private key usage period it declares include the current
	 * time.
	 * 
	 * @throws ASC_InvalidCertificateException with the code of the failed check
	 */
	public static void checkCAPrivateKeyUsagePeriod(X509Certificate a_objCaCertificate) throws Exception
	{
		Date obj_now = new Date();
		// The CA certificate's own validity is tested first, so an expired CA reports
		// CA_CERTIFICATE_EXPIRED even if its key period has also ended.
		if (obj_now.after(a_objCaCertificate.getNotAfter()))
		{
			throw new ASC_InvalidCertificateException(ASC_CertificateValidationErrors.CA_CERTIFICATE_EXPIRED.getErrorCode());
		}
		if (obj_now.before(a_objCaCertificate.getNotBefore()))
		{
			throw new ASC_InvalidCertificateException(ASC_CertificateValidationErrors.CA_CERTIFICATE_NOT_YET_VALID.getErrorCode());
		}
		// getExtensionValue returns the extension value wrapped in a DER OCTET STRING, so the next
		// step unwraps it with getOctets before parsing the PrivateKeyUsagePeriod. Without this
		// extension only the certificate validity is checked.
		byte[] byte_pkup = a_objCaCertificate.getExtensionValue(Extension.privateKeyUsagePeriod.getId());
		if (byte_pkup != null)
		{
			PrivateKeyUsagePeriod obj_period = PrivateKeyUsagePeriod.getInstance(ASN1OctetString.getInstance(byte_pkup).getOctets());
			// Either bound of the period may be absent; a missing bound is not checked.
			if (obj_period.getNotAfter() != null && obj_now.after(obj_period.getNotAfter().getDate()))
			{
				throw new ASC_InvalidCertificateException(ASC_CertificateValidationErrors.CA_PRIVATE_KEY_EXPIRED.getErrorCode());
			}
			if (obj_period.getNotBefore() != null && obj_now.before(obj_period.getNotBefore().getDate()))
			{
				throw new ASC_InvalidCertificateException(ASC_CertificateValidationErrors.CA_PRIVATE_KEY_NOT_YET_VALID.getErrorCode());
			}
		}
	}

	private boolean isSelfSigned()
	{
		// An empty array is treated like null, so a zero-length chain also means self-signed.
		return m_arrCaCertificateChain == null || m_arrCaCertificateChain.length == 0;
	}

	private String getSignatureAlgorithmName(PrivateKey a_objKey)
	{
		// Hyphens are removed so that names such as "SHA-256withRSA" match the digest-plus-key
		// form, and a null algorithm falls back to SHA256.
		String str_alg = m_strSignatureAlgorithm == null ? "SHA256" : m_strSignatureAlgorithm.replace("-", "");
		// The digest is the text before the first "WITH" in any case. For example, "SHA384WithRSA"
		// gives "SHA384", and a bare "SHA512" is kept whole.
		String str_digest = str_alg.toUpperCase().contains("WITH") ? str_alg.substring(0, str_alg.toUpperCase().indexOf("WITH")) : str_alg;
		// The key type of the signing key decides the suffix, so the algorithm given to the
		// constructor supplies only the digest. For example, "SHA256WithRSA" with an EC key
		// becomes "SHA256withECDSA".
		String str_key = a_objKey.getAlgorithm().toUpperCase();
		if (str_key.equals("EC") || str_key.equals("ECDSA"))
		{
			return str_digest.toUpperCase() + "withECDSA";
		}
		if (str_key.equals("DSA"))
		{
			return str_digest.toUpperCase() + "withDSA";
		}
		// Any key type other than EC, ECDSA or DSA is signed as RSA; with "PSS" padding "SHA256"
		// becomes "SHA256withRSAandMGF1", otherwise "SHA256withRSA".
		return str_digest.toUpperCase() + ("PSS".equalsIgnoreCase(m_strSignaturePadding) ? "withRSAandMGF1" : "withRSA");
	}

	/**
	 * Issues the certificate.
	 */
	public void generate() throws Exception
	{
		PublicKey obj_publicKey = m_objRequest.getPublicKey();
		// The extensions a request asks for are read only when the template takes values from
		// them (subject alternative names without overrides, name constraints, custom extensions).
		Extensions obj_requestedExtensions = null;
		if ((m_objTemplate.getExtension("SubjectAltName") != null && (m_propOverrideableSAN == null || m_propOverrideableSAN.isEmpty()))
				|| m_objTemplate.getExtension("NameConstraints") != null || m_objTemplate.getExtension("CUSTOM_EXTENSIONS") != null)
		{
			// The IAIK request is re-parsed through its DER bytes as a BouncyCastle request,
			// because the extension attribute is read with BouncyCastle types.
			obj_requestedExtensions = getRequestedExtensions(new PKCS10CertificationRequest(m_objRequest.toByteArray()));
		}

		// The subject is converted to a BouncyCastle X500Name because the certificate builder
		// takes that type.
		X500Name obj_subject = m_objOverrideableSubjectDN != null ? m_objOverrideableSubjectDN.toX500Name() : m_objRequest.getSubject().toX500Name();
		// The first entry of the chain is taken as the issuing CA certificate; the remaining
		// entries are only appended by getCertificateChain.
		X509Certificate obj_caCert = isSelfSigned() ? null : m_arrCaCertificateChain[0];
		// The CA time checks run before anything is built, so an expired CA or CA key throws and
		// no certificate is produced.
		if (obj_caCert != null && !"FALSE".equalsIgnoreCase(m_strCaValidationCheck))
		{
			checkCAPrivateKeyUsagePeriod(obj_caCert);
		}
		// The issuer name is read from the CA certificate's encoded subject through the
		// certificate holder; in self-signed mode the issuer is the subject just chosen.
		X500Name obj_issuer = obj_caCert == null ? obj_subject : new JcaX509CertificateHolder(obj_caCert).getSubject();
		// Used only for the authority key identifier when there is no CA certificate, where it is
		// the request's own public key.
		PublicKey obj_issuerKey = obj_caCert == null ? obj_publicKey : obj_caCert.getPublicKey();

		// A provided serial is parsed as hex, e.g. "1A" gives 26. Otherwise a random 127-bit value
		// plus one lies between 1 and 2^127, so the serial is always positive and never zero.
		BigInteger obj_serial = m_strProvidedSerialNumber != null && !m_strProvidedSerialNumber.trim().isEmpty()
				? new BigInteger(m_strProvidedSerialNumber.trim(), 16) : new BigInteger(127, new SecureRandom()).add(BigInteger.ONE);
		Date obj_notBefore = new Date();
		Calendar obj_cal = Calendar.getInstance();
		obj_cal.setTime(obj_notBefore);
		// For example, a validity of 365 days from an issue time on one day gives notAfter at the
		// same clock time 365 calendar days later.
		obj_cal.add(Calendar.DAY_OF_YEAR, m_iValidityPeriod);
		X509v3CertificateBuilder obj_builder = new JcaX509v3CertificateBuilder(obj_issuer, obj_serial, obj_notBefore, obj_cal.getTime(), obj_subject, obj_publicKey);
		// Extensions are added before build because the builder signs whatever it holds at build
		// time.
		addExtensions(obj_builder, obj_publicKey, obj_issuerKey, obj_caCert, obj_requestedExtensions, obj_notBefore);

		// The signature always uses m_objCaPrivateKey, also in self-signed mode, with the
		// algorithm name that getSignatureAlgorithmName derives from that key.
		X509Certificate obj_cert = new JcaX509CertificateConverter().getCertificate(
				obj_builder.build(new JcaContentSignerBuilder(getSignatureAlgorithmName(m_objCaPrivateKey)).build(m_objCaPrivateKey)));
		// The JCA certificate is turned into an IAIK certificate through its DER encoding so
		// callers get the IAIK type.
		m_objCertificate = new iaik.x509.X509Certificate(obj_cert.getEncoded());
	}

	private static Extensions getRequestedExtensions(PKCS10CertificationRequest a_objPkcs10)
	{
		// Looks for the PKCS#9 extensionRequest attribute, where a PKCS#10 request carries the
		// extensions it asks for.
		org.bouncycastle.asn1.pkcs.Attribute[] arr_attrs = a_objPkcs10.getAttributes(PKCSObjectIdentifiers.pkcs_9_at_extensionRequest);
		// No attribute, or one with no values, means the request asked for no extensions; callers
		// treat the null as "nothing to copy".
		if (arr_attrs.length == 0 || arr_attrs[0].getAttrValues().size() == 0)
		{
			return null;
		}
		// Only the first value of the first such attribute is used.
		return Extensions.getInstance(arr_attrs[0].getAttrValues().getObjectAt(0));
	}

	/**
	 * Extensions appear in the certificate in the order they are added here. Each block runs only
	 * when the template has the matching element, and most take their criticality from the
	 * template's isCritical.
	 */
	private void addExtensions(X509v3CertificateBuilder a_objBuilder, PublicKey a_objPublicKey, PublicKey a_objIssuerKey, X509Certificate a_objCaCert,
			Extensions a_objRequested, Date a_objNotBefore) throws Exception
	{
		ASC_CertificateTemplate t = m_objTemplate;
		JcaX509ExtensionUtils obj_utils = new JcaX509ExtensionUtils();
		Properties obj_caSettings = t.getCaSettings();
		Element e;

		if ((e = t.getExtension("BasicConstraints")) != null)
		{
			// The CA flag is on only for the text "TRUE" in any case; a missing attribute gives an
			// end-entity certificate.
			boolean b_ca = "TRUE".equalsIgnoreCase(e.getAttribute("CA"));
			String str_pathLength = ASC_CertificateTemplate.getChildText(e, "PathLength");
			// A path length is used only for a CA. For example, CA="true" with PathLength "0"
			// gives a CA limited to no further CA levels, while CA="false" ignores PathLength.
			BasicConstraints obj_bc = b_ca && str_pathLength != null && !str_pathLength.isEmpty()
					? new BasicConstraints(Integer.parseInt(str_pathLength)) : new BasicConstraints(b_ca);
			a_objBuilder.addExtension(Extension.basicConstraints, t.isCritical("BasicConstraints"), obj_bc);
		}
		// An element with no usage bits set adds nothing, so an empty KeyUsage never reaches the
		// certificate.
		if (t.getExtension("KeyUsage") != null && t.getKeyUsageBits() != 0)
		{
			a_objBuilder.addExtension(Extension.keyUsage, t.isCritical("KeyUsage"), t.getKeyUsages().getValueEncoded());
		}
		if (t.getExtension("ExtendedKeyUsage") != null)
		{
			// Each template OID string becomes one key purpose, in template order; an invalid OID
			// text makes the ASN1ObjectIdentifier constructor throw.
			List<String> list_oids = t.getExtendedKeyUsageOids();
			KeyPurposeId[] arr_purposes = new KeyPurposeId[list_oids.size()];
			for (int i = 0; i < arr_purposes.length; i++)
			{
				arr_purposes[i] = KeyPurposeId.getInstance(new ASN1ObjectIdentifier(list_oids.get(i)));
			}
			a_objBuilder.addExtension(Extension.extendedKeyUsage, t.isCritical("ExtendedKeyUsage"), new ExtendedKeyUsage(arr_purposes));
		}
		if (t.getExtension("CRLDistributionPoints") != null)
		{
			List<String> list_urls = new ArrayList<String>();
			// URLs set through setCdpAddresses replace the CA's CRL_PUBLISH_LOCATION_HTTP setting
			// entirely rather than adding to it.
			if (m_listCdpAddresses != null && !m_listCdpAddresses.isEmpty())
			{
				list_urls.addAll(m_listCdpAddresses);
			}
			else if (obj_caSettings.getProperty("CRL_PUBLISH_LOCATION_HTTP") != null)
			{
				list_urls.add(obj_caSettings.getProperty("CRL_PUBLISH_LOCATION_HTTP"));
			}
			// With neither source present, no CRL distribution point extension is written even
			// though the template asks for one.
			if (!list_urls.isEmpty())
			{
				DistributionPoint[] arr_points = new DistributionPoint[list_urls.size()];
				for (int i = 0; i < arr_points.length; i++)
				{
					// Each URL becomes its own distribution point holding one trimmed URI as its
					// full name, with no reasons or CRL issuer.
					arr_points[i] = new DistributionPoint(new DistributionPointName(new GeneralNames(
							new GeneralName(GeneralName.uniformResourceIdentifier, list_urls.get(i).trim()))), null, null);
				}
				a_objBuilder.addExtension(Extension.cRLDistributionPoints, t.isCritical("CRLDistributionPoints"), new CRLDistPoint(arr_points));
			}
		}
		if ((e = t.getExtension("AuthorityInformationAccess")) != null)
		{
			Element obj_ocsp = ASC_CertificateTemplate.getChild(e, "AIAOcspResponder");
			// Only an OCSP access method is written, and only when AIAOcspResponder has Add="TRUE"
			// and the CA settings hold CA_OCSP_ADDRESS; otherwise the extension is left out.
			if (obj_ocsp != null && "TRUE".equalsIgnoreCase(obj_ocsp.getAttribute("Add")) && obj_caSettings.getProperty("CA_OCSP_ADDRESS") != null)
			{
				a_objBuilder.addExtension(Extension.authorityInfoAccess, t.isCritical("AuthorityInformationAccess"), new AuthorityInformationAccess(
						new AccessDescription(AccessDescription.id_ad_ocsp, new GeneralName(GeneralName.uniformResourceIdentifier, obj_caSettings.getProperty("CA_OCSP_ADDRESS")))));
			}
		}
		if (t.getExtension("AuthorityKeyIdentifier") != null)
		{
			// With a CA certificate the identifier is derived from that certificate; in
			// self-signed mode it comes from the issuer key, which is the request's own public
			// key.
			a_objBuilder.addExtension(Extension.authorityKeyIdentifier, t.isCritical("AuthorityKeyIdentifier"),
					a_objCaCert != null ? obj_utils.createAuthorityKeyIdentifier(a_objCaCert) : obj_utils.createAuthorityKeyIdentifier(a_objIssuerKey));
		}
		if (t.getExtension("SubjectKeyIdentifier") != null)
		{
			a_objBuilder.addExtension(Extension.subjectKeyIdentifier, t.isCritical("SubjectKeyIdentifier"), obj_utils.createSubjectKeyIdentifier(a_objPublicKey));
		}
		if ((e = t.getExtension("CertificatePolicies")) != null)
		{
			List<PolicyInformation> list_policies = new ArrayList<PolicyInformation>();
			for (Element obj_policy : ASC_CertificateTemplate.getChildren(e, "PolicyInformation"))
			{
				ASN1EncodableVector obj_qualifiers = new ASN1EncodableVector();
				for (Element obj_data : ASC_CertificateTemplate.getChildren(obj_policy, "PolicyData"))
				{
					// Blank PolicyData entries are skipped, and entries whose Type is neither CPS
					// nor USER_NOTICE are ignored.
					String str_data = obj_data.getTextContent().trim();
					if (str_data.isEmpty())
					{
						continue;
					}
					if ("CPS".equals(obj_data.getAttribute("Type")))
					{
						obj_qualifiers.add(new PolicyQualifierInfo(str_data));
					}
					else if ("USER_NOTICE".equals(obj_data.getAttribute("Type")))
					{
						// A user notice carries only explicit text, with no notice reference.
						obj_qualifiers.add(new PolicyQualifierInfo(org.bouncycastle.asn1.x509.PolicyQualifierId.id_qt_unotice,
								new UserNotice(null, str_data)));
					}
				}
				ASN1ObjectIdentifier obj_policyId = new ASN1ObjectIdentifier(ASC_CertificateTemplate.getChildText(obj_policy, "PolicyId"));
				// A policy without usable qualifiers is written with the OID alone, so no empty
				// qualifier sequence appears.
				list_policies.add(obj_qualifiers.size() > 0 ? new PolicyInformation(obj_policyId, new DERSequence(obj_qualifiers)) : new PolicyInformation(obj_policyId));
			}
			if (!list_policies.isEmpty())
			{
				a_objBuilder.addExtension(Extension.certificatePolicies, t.isCritical("CertificatePolicies"),
						new CertificatePolicies(list_policies.toArray(new PolicyInformation[0])));
			}
		}
		if (t.getExtension("SubjectAltName") != null)
		{
			// The allowed types are the template's SubjectAltNameItem values; a null result means
			// there are no names, and then the extension is left out.
			GeneralNames obj_san = getSubjectAltNames(t.getItems("SubjectAltName", "SubjectAltNameItem"), a_objRequested);
			if (obj_san != null)
			{
				a_objBuilder.addExtension(Extension.subjectAlternativeName, t.isCritical("SubjectAltName"), obj_san);
			}
		}
		if (m_byteArrNameConstraints != null)
		{
			// The raw bytes must hold a DER NameConstraints structure; NameConstraints.getInstance
			// parses them before they are added.
			a_objBuilder.addExtension(Extension.nameConstraints, true, org.bouncycastle.asn1.x509.NameConstraints.getInstance(m_byteArrNameConstraints));
		}
		else if (t.getExtension("NameConstraints") != null && a_objRequested != null && a_objRequested.getExtension(Extension.nameConstraints) != null)
		{
			// Otherwise name constraints are copied from the request only when the template allows
			// them and the request carries them.
			a_objBuilder.addExtension(Extension.nameConstraints, t.isCritical("NameConstraints"), a_objRequested.getExtension(Extension.nameConstraints).getParsedValue());
		}
		// The issuer's alternative names are copied from the CA certificate's subject alternative
		// names; self-signed certificates and CAs without that extension get none.
		if (t.getExtension("IssuerAltName") != null && a_objCaCert != null && a_objCaCert.getExtensionValue(Extension.subjectAlternativeName.getId()) != null)
		{
			a_objBuilder.addExtension(Extension.issuerAlternativeName, t.isCritical("IssuerAltName"), GeneralNames.getInstance(
					ASN1OctetString.getInstance(a_objCaCert.getExtensionValue(Extension.subjectAlternativeName.getId())).getOctets()));
		}
		if (t.getExtension("NetscapeCertType") != null)
		{
			int i_bits = 0;
			for (String str_item : t.getItems("NetscapeCertType", "NetscapeCertTypeItem"))
			{
				// Each known item sets its bit and unknown items are ignored. For example,
				// SSL_SERVER and SSL_CLIENT together give sslServer | sslClient.
				if (str_item.equals("SSL_SERVER")) i_bits |= NetscapeCertType.sslServer;
				else if (str_item.equals("SSL_CLIENT")) i_bits |= NetscapeCertType.sslClient;
				else if (str_item.equals("S/MIME")) i_bits |= NetscapeCertType.smime;
				else if (str_item.equals("OBJECT_SIGNING")) i_bits |= NetscapeCertType.objectSigning;
				else if (str_item.equals("SSL_CA")) i_bits |= NetscapeCertType.sslCA;
				else if (str_item.equals("S/MIME_CA")) i_bits |= NetscapeCertType.smimeCA;
				else if (str_item.equals("OBJECT_SIGNING_CA")) i_bits |= NetscapeCertType.objectSigningCA;
			}
			// If no known items are present, the bit mask stays zero and the extension is left
			// out.
			if (i_bits != 0)
			{
				a_objBuilder.addExtension(MiscObjectIdentifiers.netscapeCertType, t.isCritical("NetscapeCertType"), new NetscapeCertType(i_bits));
			}
		}
		if ((e = t.getExtension("QcStatements")) != null)
		{
			ASN1EncodableVector obj_statements = getQcStatements(e);
			// A QcStatements element with no recognised statements adds nothing.
			if (obj_statements.size() > 0)
			{
				a_objBuilder.addExtension(Extension.qCStatements, t.isCritical("QcStatements"), new DERSequence(obj_statements));
			}
		}
		if ((e = t.getExtension("privateKeyUsagePeriod")) != null)
		{
			String str_period = ASC_CertificateTemplate.getChildText(e, "PrivateKeyValidityPeriod");
			String str_unit = ASC_CertificateTemplate.getChildText(e, "PrivateKeyValidityPeriodUnit");
			Calendar obj_cal = Calendar.getInstance();
			obj_cal.setTime(a_objNotBefore);
			// The period must be a number, since a missing or non-numeric value makes parseInt
			// throw.
			int i_period = Integer.parseInt(str_period);
			// "years" and "months" in any case pick those units, and anything else counts days.
			// For example, 2 years from a notBefore gives the same day and time two years later.
			obj_cal.add("years".equalsIgnoreCase(str_unit) ? Calendar.YEAR : "months".equalsIgnoreCase(str_unit) ? Calendar.MONTH : Calendar.DAY_OF_YEAR, i_period);
			ASN1EncodableVector obj_period = new ASN1EncodableVector();
			// The start is the certificate's own notBefore, written as an implicitly tagged [0]
			// GeneralizedTime; the end follows as [1].
			obj_period.add(new DERTaggedObject(false, 0, new ASN1GeneralizedTime(a_objNotBefore)));
			obj_period.add(new DERTaggedObject(false, 1, new ASN1GeneralizedTime(obj_cal.getTime())));
			a_objBuilder.addExtension(Extension.privateKeyUsagePeriod, t.isCritical("privateKeyUsagePeriod"), new DERSequence(obj_period));
		}
		if ((e = t.getExtension("DocumentType")) != null)
		{
			String str_types = ASC_CertificateTemplate.getChildText(e, "DocumentTypeValue");
			// A missing or empty DocumentTypeValue adds nothing.
			if (str_types != null && !str_types.isEmpty())
			{
				a_objBuilder.addExtension(new ASN1ObjectIdentifier(DocumentTypeListExtension.objectID.getID()), t.isCritical("DocumentType"),
						DocumentTypeListExtension.encode(str_types));
			}
		}
		// The purpose match is exact and case-sensitive, and the purpose stays null unless
		// setCertPurpose is called.
		if (t.getExtension("nameChange") != null && "csca_rekey_name_change".equals(m_strCertPurpose))
		{
			a_objBuilder.addExtension(new ASN1ObjectIdentifier(NAME_CHANGE_OID), t.isCritical("nameChange"), DERNull.INSTANCE);
		}
		if (t.getExtension("NoCheck") != null)
		{
			a_objBuilder.addExtension(new ASN1ObjectIdentifier(OCSP_NOCHECK_OID), false, DERNull.INSTANCE);
		}
		// Needs the request's extensions, which generate reads whenever the template has
		// CUSTOM_EXTENSIONS.
		if ((e = t.getExtension("CUSTOM_EXTENSIONS")) != null && a_objRequested != null)
		{
			for (Element obj_custom : ASC_CertificateTemplate.getChildren(e, "EXTENSIONID"))
			{
				// Each EXTENSIONID text is an OID looked up among the requested extensions; OIDs
				// the request lacks are skipped.
				Extension obj_requested = a_objRequested.getExtension(new ASN1ObjectIdentifier(obj_custom.getTextContent().trim()));
				if (obj_requested != null)
				{
					// The value is copied from the request, but its criticality comes from the
					// template's Critical attribute, not from the request.
					a_objBuilder.addExtension(obj_requested.getExtnId(), "TRUE".equalsIgnoreCase(obj_custom.getAttribute("Critical")), obj_requested.getParsedValue());
				}
			}
		}
	}

	/**
	 * Subject alternative names from the overrides, else from the request, each of a type the
	 * template allows.
	 */
	private GeneralNames getSubjectAltNames(List<String> a_listAllowed, Extensions a_objRequested) throws Exception
	{
		List<GeneralName> list_names = new ArrayList<GeneralName>();
		// Override names take precedence; the request's names are used only when no overrides are
		// set.
		if (m_propOverrideableSAN != null && !m_propOverrideableSAN.isEmpty())
		{
			for (String str_type : m_propOverrideableSAN.stringPropertyNames())
			{
				// A type the template does not allow fails the whole issuance with a validation
				// error rather than being dropped.
				if (!a_listAllowed.contains(str_type))
				{
					throw new ASC_ValidationException(
							com.dalvovia.common.api.certificate.validations.errors.ASC_Errors.ASC_CertificateValidationErrors.SUBJECT_ALT_NAME_NOT_ALLOWED, str_type);
				}
				// Several values for one type are separated by "~". For example,
				// dNSName="a.example~b.example" gives two dNSName entries, and blank pieces are
				// skipped.
				for (String str_value : m_propOverrideableSAN.getProperty(str_type).split("~"))
				{
					if (!str_value.trim().isEmpty())
					{
						list_names.add(toGeneralName(str_type, str_value.trim()));
					}
				}
			}
		}
		else if (a_objRequested != null && a_objRequested.getExtension(Extension.subjectAlternativeName) != null)
		{
			for (GeneralName obj_name : GeneralNames.getInstance(a_objRequested.getExtension(Extension.subjectAlternativeName).getParsedValue()).getNames())
			{
				// Each requested name is checked by its tag's type name, so a single disallowed
				// name makes generation throw.
				if (!a_listAllowed.contains(getTypeName(obj_name.getTagNo())))
				{
					throw new ASC_ValidationException(
							com.dalvovia.common.api.certificate.validations.errors.ASC_Errors.ASC_CertificateValidationErrors.SUBJECT_ALT_NAME_NOT_ALLOWED,
							getTypeName(obj_name.getTagNo()));
				}
				list_names.add(obj_name);
			}
		}
		// Null, not an empty GeneralNames, when no name was collected, so the caller can leave the
		// extension out.
		return list_names.isEmpty() ? null : new GeneralNames(list_names.toArray(new GeneralName[0]));
	}

	private static String getTypeName(int a_iTag)
	{
		// The names must match the template's SubjectAltNameItem values. Tags other than the five
		// listed all map to "uniformResourceIdentifier", so those names pass only when that type
		// is allowed.
		switch (a_iTag)
		{
			case GeneralName.rfc822Name: return "rfc822Name";
			case GeneralName.dNSName: return "dNSName";
			case GeneralName.iPAddress: return "iPAddress";
			case GeneralName.directoryName: return "DirectoryName";
			case GeneralName.otherName: return "otherName";
			default: return "uniformResourceIdentifier";
		}
	}

	private static GeneralName toGeneralName(String a_strType, String a_strValue) throws Exception
	{
		if (a_strType.equals("rfc822Name")) return new GeneralName(GeneralName.rfc822Name, a_strValue);
		if (a_strType.equals("dNSName")) return new GeneralName(GeneralName.dNSName, a_strValue);
		if (a_strType.equals("iPAddress")) return new GeneralName(GeneralName.iPAddress, a_strValue);
		// DirectoryName text is parsed through getDirectoryName as an IAIK Name and converted to
		// X500Name.
		if (a_strType.equals("DirectoryName")) return new GeneralName(getDirectoryName(a_strValue).toX500Name());
		if (a_strType.equals("otherName"))
		{
			// "oid=value,encoding=ENC"
			int i_eq = a_strValue.indexOf('=');
			// The last ",encoding=" is used, so an earlier occurrence stays part of the value.
			int i_enc = a_strValue.lastIndexOf(",encoding=");
			if (i_eq < 0)
			{
				throw new ASC_ValidationException(
						com.dalvovia.common.api.certificate.validations.errors.ASC_Errors.ASC_CertificateValidationErrors.INVALID_SUBJECT_ALT_NAME, a_strValue);
			}
			// For example, "1.2.3=abc,encoding=IA5" gives OID "1.2.3" and value "abc". "1.2.3=abc"
			// alone keeps "abc" and defaults to UTF8.
			String str_value = i_enc > i_eq ? a_strValue.substring(i_eq + 1, i_enc) : a_strValue.substring(i_eq + 1);
			String str_encoding = i_enc > i_eq ? a_strValue.substring(i_enc + ",encoding=".length()) : "UTF8";
			// IA5 or IA5STRING and PRINTABLE or PRINTABLESTRING are matched in any case; any other
			// encoding name falls back to UTF8String.
			ASN1Encodable obj_value = "IA5".equalsIgnoreCase(str_encoding) || "IA5STRING".equalsIgnoreCase(str_encoding) ? new DERIA5String(str_value)
					: "PRINTABLE".equalsIgnoreCase(str_encoding) || "PRINTABLESTRING".equalsIgnoreCase(str_encoding) ? new DERPrintableString(str_value)
					: new DERUTF8String(str_value);
			ASN1EncodableVector obj_other = new ASN1EncodableVector();
			obj_other.add(new ASN1ObjectIdentifier(a_strValue.substring(0, i_eq).trim()));
			// The OtherName is a sequence of the type OID and the value under explicit tag [0].
			obj_other.add(new DERTaggedObject(true, 0, obj_value));
			return new GeneralName(GeneralName.otherName, new DERSequence(obj_other));
		}
		// Any type not handled above, including uniformResourceIdentifier, is rejected even if the
		// template allows it.
		throw new ASC_ValidationException(
				com.dalvovia.common.api.certificate.validations.errors.ASC_Errors.ASC_CertificateValidationErrors.SUBJECT_ALT_NAME_NOT_ALLOWED, a_strType);
	}

	/**
	 * QC statements of ETSI EN 319 412-5 from the template's QcStatement elements.
	 */
	private static ASN1EncodableVector getQcStatements(Element a_objQcStatements)
	{
		ASN1EncodableVector obj_statements = new ASN1EncodableVector();
		for (Element obj_statement : ASC_CertificateTemplate.getChildren(a_objQcStatements, "QcStatement"))
		{
			// The statement name comes from a Name child, or else from the element's whole text;
			// unrecognised names add nothing.
			String str_name = ASC_CertificateTemplate.getChildText(obj_statement, "Name");
			if (str_name == null)
			{
				str_name = obj_statement.getTextContent().trim();
			}
			if (str_name.equals("EU_COMPLAINCE"))
			{
				obj_statements.add(new QCStatement(new ASN1ObjectIdentifier("0.4.0.1862.1.1")));
			}
			else if (str_name.equals("SECURE_SIGNATURE_CREATION_DEVICE"))
			{
				obj_statements.add(new QCStatement(new ASN1ObjectIdentifier("0.4.0.1862.1.4")));
			}
			else if (str_name.equals("TRANSACTION_LIMIT"))
			{
				// The amount and exponent must be integers, since parseInt throws on missing or
				// non-numeric text.
				obj_statements.add(new QCStatement(new ASN1ObjectIdentifier("0.4.0.1862.1.2"), new org.bouncycastle.asn1.x509.qualified.MonetaryValue(
						new org.bouncycastle.asn1.x509.qualified.Iso4217CurrencyCode(ASC_CertificateTemplate.getChildText(obj_statement, "CurrencyCode")),
						Integer.parseInt(ASC_CertificateTemplate.getChildText(obj_statement, "Amount")),
						Integer.parseInt(ASC_CertificateTemplate.getChildText(obj_statement, "Exponent")))));
			}
			else if (str_name.equals("RETENTION_PERIOD"))
			{
				obj_statements.add(new QCStatement(new ASN1ObjectIdentifier("0.4.0.1862.1.3"), new ASN1Integer(Integer.parseInt(ASC_CertificateTemplate.getChildText(obj_statement, "Years")))));
			}
			else if (str_name.equals("PKI_DISCLOSURE_STATEMENTS"))
			{
				ASN1EncodableVector obj_location = new ASN1EncodableVector();
				obj_location.add(new DERIA5String(ASC_CertificateTemplate.getChildText(obj_statement, "PDSURL")));
				obj_location.add(new DERPrintableString(ASC_CertificateTemplate.getChildText(obj_statement, "PDSLanguage")));
				// The value is a sequence holding one location, which pairs the URL with its
				// language code.
				obj_statements.add(new QCStatement(new ASN1ObjectIdentifier("0.4.0.1862.1.5"), new DERSequence(new DERSequence(obj_location))));
			}
			else if (str_name.equals("QUALIFIED_CERT_TYPE"))
			{
				ASN1EncodableVector obj_types = new ASN1EncodableVector();
				// Each type flag set to "true" adds one type OID; with none set, the statement
				// carries an empty sequence.
				if ("true".equalsIgnoreCase(ASC_CertificateTemplate.getChildText(obj_statement, "QC_TYPE_ESIGN"))) obj_types.add(new ASN1ObjectIdentifier(QcEuType.QC_TYPE_ESIGN));
				if ("true".equalsIgnoreCase(ASC_CertificateTemplate.getChildText(obj_statement, "QC_TYPE_ESEAL"))) obj_types.add(new ASN1ObjectIdentifier(QcEuType.QC_TYPE_ESEAL));
				if ("true".equalsIgnoreCase(ASC_CertificateTemplate.getChildText(obj_statement, "QC_TYPE_WEB"))) obj_types.add(new ASN1ObjectIdentifier(QcEuType.QC_TYPE_WEB));
				obj_statements.add(new QCStatement(new ASN1ObjectIdentifier(QcEuType.statementID.getID()), new DERSequence(obj_types)));
			}
			else if (str_name.equals("SEMANTICS_INFROMATION"))
			{
				ASN1EncodableVector obj_semantics = new ASN1EncodableVector();
				// The legal person identifier is checked first, so when both flags are "true" only
				// it is written.
				if ("true".equalsIgnoreCase(ASC_CertificateTemplate.getChildText(obj_statement, "LEGAL_PERSON_SEMANTICS_INDENTIFIER")))
				{
					obj_semantics.add(new ASN1ObjectIdentifier("0.4.0.194121.1.2"));
				}
				else if ("true".equalsIgnoreCase(ASC_CertificateTemplate.getChildText(obj_statement, "NATURAL_PERSON_SEMANTICS_INDENTIFIER")))
				{
					obj_semantics.add(new ASN1ObjectIdentifier("0.4.0.194121.1.1"));
				}
				// The legal person URI wins over the natural person URI, and an empty URI is left
				// out.
				String str_uri = ASC_CertificateTemplate.getChildText(obj_statement, "LEGAL_PERSON_SEMANTICS_INDENTIFIER_URI");
				if (str_uri == null)
				{
					str_uri = ASC_CertificateTemplate.getChildText(obj_statement, "NATURAL_PERSON_SEMANTICS_INDENTIFIER_URI");
				}
				if (str_uri != null && !str_uri.isEmpty())
				{
					obj_semantics.add(new GeneralNames(new GeneralName(GeneralName.uniformResourceIdentifier, str_uri)));
				}
				// The value can be an empty sequence when neither identifier nor URI is given.
				obj_statements.add(new QCStatement(new ASN1ObjectIdentifier("1.3.6.1.5.5.7.11.2"), new DERSequence(obj_semantics)));
			}
		}
		return obj_statements;
	}
}

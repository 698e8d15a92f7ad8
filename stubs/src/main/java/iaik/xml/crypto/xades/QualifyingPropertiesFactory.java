// A working replacement for the IAIK XSECT QualifyingPropertiesFactory, written for this project on
// the JDK XML signature API. It builds XAdES v1.3.2 properties as DOM elements.
package iaik.xml.crypto.xades;

import iaik.xml.crypto.xades.impl.dom.properties.ClaimedRoleImpl;
import iaik.xml.crypto.xades.timestamp.impl.DerReader;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.Provider;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.List;

import javax.security.auth.x500.X500Principal;
import javax.xml.crypto.Data;
import javax.xml.crypto.OctetStreamData;
import javax.xml.crypto.XMLStructure;
import javax.xml.crypto.dom.DOMStructure;
import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Makes XAdES qualifying properties. Each property is built in this factory's scratch document and
 * moves into the signature document when the signature is signed or the property is appended.
 */
public class QualifyingPropertiesFactory
{
	private final Document m_objDocument = XAdESStructure.newDocument();

	private QualifyingPropertiesFactory()
	{
	}

	/**
	 * Only the "DOM" mechanism exists.
	 */
	public static QualifyingPropertiesFactory getInstance(String a_strMechanismType, Provider a_objProvider)
	{
		// The provider argument is ignored in this stub. The "DOM" factory is always built here.
		// IAIK's factory, like the JDK's XMLSignatureFactory.getInstance(String, Provider), looks
		// the mechanism up in the given provider.
		if (!"DOM".equals(a_strMechanismType))
		{
			throw new javax.xml.crypto.NoSuchMechanismException("Mechanism type " + a_strMechanismType + " not available");
		}
		return new QualifyingPropertiesFactory();
	}

	private Element create(String a_strLocalName)
	{
		return XAdESStructure.create(m_objDocument, a_strLocalName);
	}

	private static void setURI(Element a_elem, String a_strURI)
	{
		if (a_strURI != null && a_strURI.length() > 0)
		{
			a_elem.setAttributeNS(null, "URI", a_strURI);
		}
	}

	private static byte[] encoded(X509Certificate a_cert)
	{
		try
		{
			return a_cert.getEncoded();
		}
		catch (java.security.cert.CertificateEncodingException ex)
		{
			throw new IllegalArgumentException(ex);
		}
	}

	private static byte[] encoded(X509CRL a_crl)
	{
		try
		{
			return a_crl.getEncoded();
		}
		catch (java.security.cert.CRLException ex)
		{
			throw new IllegalArgumentException(ex);
		}
	}

	private Element encapsulated(String a_strLocalName, byte[] a_byteArr, String a_strId, String a_strEncoding)
	{
		Element e = create(a_strLocalName);
		XAdESStructure.setId(e, a_strId);
		if (a_strEncoding != null)
		{
			e.setAttributeNS(null, "Encoding", a_strEncoding);
		}
		e.setTextContent(XAdESStructure.encode(a_byteArr));
		return e;
	}

	private Element timeStamp(String a_strLocalName, CanonicalizationMethod a_objC14n, String a_strId, String a_strEncapsulatedId)
	{
		Element e = create(a_strLocalName);
		XAdESStructure.setId(e, a_strId);
		Element c = XAdESStructure.createDs(m_objDocument, "CanonicalizationMethod");
		c.setAttributeNS(null, "Algorithm", a_objC14n.getAlgorithm());
		e.appendChild(c);
		Element t = create("EncapsulatedTimeStamp");
		XAdESStructure.setId(t, a_strEncapsulatedId);
		e.appendChild(t);
		return e;
	}

	private Element wrapList(String a_strLocalName, List a_list)
	{
		Element e = create(a_strLocalName);
		XAdESStructure.addAll(e, a_list);
		return e;
	}

	/** The identifier element renamed to the name its place needs (SigPolicyId, CommitmentTypeId). */
	private Element identifier(ObjectIdentifier a_objId, String a_strLocalName)
	{
		Element e = (Element) a_objId.getElement().cloneNode(true);
		return (Element) m_objDocument.renameNode(e, XAdESStructure.XADES_NS, "xades:" + a_strLocalName);
	}

	public CertID newCertID(String a_strURI, X509Certificate a_cert, DigestMethod a_objDigestMethod)
	{
		Element e = create("Cert");
		setURI(e, a_strURI);
		e.appendChild(XAdESStructure.digestElement(m_objDocument, "CertDigest", a_objDigestMethod, encoded(a_cert)));
		e.appendChild(XAdESStructure.issuerSerialElement(m_objDocument, a_cert.getIssuerX500Principal().getName(), a_cert.getSerialNumber()));
		return new CertID(e);
	}

	public SigningCertificate newSigningCertificate(List a_listCertIDs)
	{
		return new SigningCertificate(wrapList("SigningCertificate", a_listCertIDs));
	}

	public SigningTime newSigningTime(Date a_dtSigningTime)
	{
		Element e = create("SigningTime");
		e.setTextContent(XAdESStructure.formatTime(a_dtSigningTime));
		return new SigningTime(e);
	}

	public SignatureProductionPlace newSignatureProductionPlace(String a_strCity, String a_strStateOrProvince, String a_strPostalCode,
			String a_strCountryName)
	{
		Element e = create("SignatureProductionPlace");
		if (a_strCity != null) XAdESStructure.addText(e, "City", a_strCity);
		if (a_strStateOrProvince != null) XAdESStructure.addText(e, "StateOrProvince", a_strStateOrProvince);
		if (a_strPostalCode != null) XAdESStructure.addText(e, "PostalCode", a_strPostalCode);
		if (a_strCountryName != null) XAdESStructure.addText(e, "CountryName", a_strCountryName);
		return new SignatureProductionPlace(e);
	}

	/** The content items are DOMStructures whose nodes are copied into the role. */
	public ClaimedRole newClaimedRole(List a_listContent)
	{
		Element e = create("ClaimedRole");
		for (Object o : a_listContent)
		{
			e.appendChild(m_objDocument.importNode(((DOMStructure) o).getNode(), true));
		}
		return new ClaimedRoleImpl(e);
	}

	/** Certified roles are not supported; pass null. */
	public SignerRole newSignerRole(List a_listClaimedRoles, List a_listCertifiedRoles)
	{
		if (a_listCertifiedRoles != null && !a_listCertifiedRoles.isEmpty())
		{
			throw new IllegalArgumentException("Certified roles are not supported");
		}
		Element e = create("SignerRole");
		if (a_listClaimedRoles != null && !a_listClaimedRoles.isEmpty())
		{
			e.appendChild(wrapList("ClaimedRoles", a_listClaimedRoles));
		}
		return new SignerRole(e);
	}

	public SignedSignatureProperties newSignedSignatureProperties(SigningTime a_objSigningTime, SigningCertificate a_objSigningCertificate,
			SignaturePolicyIdentifier a_objPolicy, SignatureProductionPlace a_objPlace, SignerRole a_objSignerRole, String a_strId)
	{
		Element e = create("SignedSignatureProperties");
		XAdESStructure.setId(e, a_strId);
		XAdESStructure.addStructure(e, a_objSigningTime);
		XAdESStructure.addStructure(e, a_objSigningCertificate);
		XAdESStructure.addStructure(e, a_objPolicy);
		XAdESStructure.addStructure(e, a_objPlace);
		XAdESStructure.addStructure(e, a_objSignerRole);
		return new SignedSignatureProperties(e);
	}

	public ObjectIdentifier newObjectIdentifier(String a_strIdentifier, String a_strQualifier, String a_strDescription,
			List a_listDocumentationReferences)
	{
		Element e = create("ObjectIdentifier");
		Element id = XAdESStructure.addText(e, "Identifier", a_strIdentifier);
		if (a_strQualifier != null)
		{
			id.setAttributeNS(null, "Qualifier", a_strQualifier);
		}
		if (a_strDescription != null)
		{
			XAdESStructure.addText(e, "Description", a_strDescription);
		}
		if (a_listDocumentationReferences != null && !a_listDocumentationReferences.isEmpty())
		{
			Element refs = create("DocumentationReferences");
			for (Object o : a_listDocumentationReferences)
			{
				XAdESStructure.addText(refs, "DocumentationReference", o.toString());
			}
			e.appendChild(refs);
		}
		return new ObjectIdentifier(e);
	}

	public DataObjectFormat newDataObjectFormat(String a_strDescription, ObjectIdentifier a_objId, String a_strMimeType, String a_strEncoding,
			String a_strObjectReference)
	{
		Element e = create("DataObjectFormat");
		e.setAttributeNS(null, "ObjectReference", a_strObjectReference);
		if (a_strDescription != null) XAdESStructure.addText(e, "Description", a_strDescription);
		if (a_objId != null) e.appendChild(identifier(a_objId, "ObjectIdentifier"));
		if (a_strMimeType != null) XAdESStructure.addText(e, "MimeType", a_strMimeType);
		if (a_strEncoding != null) XAdESStructure.addText(e, "Encoding", a_strEncoding);
		return new DataObjectFormat(e);
	}

	/**
	 * A null list of object references commits to all signed data objects. Qualifiers are
	 * DOMStructures copied into CommitmentTypeQualifier elements.
	 */
	public CommitmentTypeIndication newCommitmentTypeIndication(ObjectIdentifier a_objId, List a_listObjectReferences, List a_listQualifiers)
	{
		Element e = create("CommitmentTypeIndication");
		e.appendChild(identifier(a_objId, "CommitmentTypeId"));
		if (a_listObjectReferences == null)
		{
			e.appendChild(create("AllSignedDataObjects"));
		}
		else
		{
			for (Object o : a_listObjectReferences)
			{
				XAdESStructure.addText(e, "ObjectReference", o.toString());
			}
		}
		if (a_listQualifiers != null && !a_listQualifiers.isEmpty())
		{
			Element q = create("CommitmentTypeQualifiers");
			for (Object o : a_listQualifiers)
			{
				Element qe = create("CommitmentTypeQualifier");
				qe.appendChild(m_objDocument.importNode(((DOMStructure) o).getNode(), true));
				q.appendChild(qe);
			}
			e.appendChild(q);
		}
		return new CommitmentTypeIndication(e);
	}

	/** The token is obtained while signing, from the TimeStampProcessor in the sign context. */
	public AllDataObjectsTimeStamp newAllDataObjectsTimeStamp(CanonicalizationMethod a_objC14n, String a_strId, String a_strEncapsulatedId)
	{
		return new AllDataObjectsTimeStamp(timeStamp("AllDataObjectsTimeStamp", a_objC14n, a_strId, a_strEncapsulatedId));
	}

	/** Individual data object timestamps are not supported; pass null. */
	public SignedDataObjectProperties newSignedDataObjectProperties(List a_listDataObjectFormats, List a_listCommitmentTypeIndications,
			List a_listAllDataObjectsTimeStamps, List a_listIndividualDataObjectsTimeStamps, String a_strId)
	{
		if (a_listIndividualDataObjectsTimeStamps != null && !a_listIndividualDataObjectsTimeStamps.isEmpty())
		{
			throw new IllegalArgumentException("Individual data objects timestamps are not supported");
		}
		Element e = create("SignedDataObjectProperties");
		XAdESStructure.setId(e, a_strId);
		XAdESStructure.addAll(e, a_listDataObjectFormats);
		XAdESStructure.addAll(e, a_listCommitmentTypeIndications);
		XAdESStructure.addAll(e, a_listAllDataObjectsTimeStamps);
		return new SignedDataObjectProperties(e);
	}

	public SignedProperties newSignedProperties(SignedSignatureProperties a_objSignatureProperties,
			SignedDataObjectProperties a_objDataObjectProperties, String a_strId)
	{
		Element e = create("SignedProperties");
		XAdESStructure.setId(e, a_strId);
		XAdESStructure.addStructure(e, a_objSignatureProperties);
		XAdESStructure.addStructure(e, a_objDataObjectProperties);
		return new SignedProperties(e);
	}

	/** a_strTarget names the signature, for example "#Signature". */
	public QualifyingProperties newQualifyingProperties(SignedProperties a_objSignedProperties, String a_strTarget, String a_strId)
	{
		Element e = create("QualifyingProperties");
		XAdESStructure.declareNamespaces(e);
		e.setAttributeNS(null, "Target", a_strTarget);
		XAdESStructure.setId(e, a_strId);
		XAdESStructure.addStructure(e, a_objSignedProperties);
		return new QualifyingProperties(e);
	}

	/** The XAdES 1.1.1 Include list is not supported; pass null. */
	public SignatureTimeStamp newSignatureTimeStamp(List a_listIncludes, CanonicalizationMethod a_objC14n, String a_strId,
			String a_strEncapsulatedId)
	{
		if (a_listIncludes != null && !a_listIncludes.isEmpty())
		{
			throw new IllegalArgumentException("Include elements are not supported");
		}
		return new SignatureTimeStamp(timeStamp("SignatureTimeStamp", a_objC14n, a_strId, a_strEncapsulatedId));
	}

	public SigAndRefsTimeStamp newSigAndRefsTimeStamp(CanonicalizationMethod a_objC14n, String a_strId, String a_strEncapsulatedId)
	{
		return new SigAndRefsTimeStamp(timeStamp("SigAndRefsTimeStamp", a_objC14n, a_strId, a_strEncapsulatedId));
	}

	public RefsOnlyTimeStamp newRefsOnlyTimeStamp(CanonicalizationMethod a_objC14n, String a_strId, String a_strEncapsulatedId)
	{
		return new RefsOnlyTimeStamp(timeStamp("RefsOnlyTimeStamp", a_objC14n, a_strId, a_strEncapsulatedId));
	}

	public ArchiveTimeStamp newArchiveTimeStamp(CanonicalizationMethod a_objC14n, String a_strId, String a_strEncapsulatedId)
	{
		return new ArchiveTimeStamp(timeStamp("ArchiveTimeStamp", a_objC14n, a_strId, a_strEncapsulatedId));
	}

	/**
	 * References an encoded OCSPResponse: the responder and production time read from its basic
	 * response, and the digest of the whole encoding.
	 */
	public OCSPRef newOCSPRef(byte[] a_byteArrOcspResponse, DigestMethod a_objDigestMethod, String a_strURI)
	{
		Element e = create("OCSPRef");
		Element id = create("OCSPIdentifier");
		setURI(id, a_strURI);
		try
		{
			DerReader basic = new DerReader(new DerReader(a_byteArrOcspResponse).child(1).child(0).child(1).contents());
			List<DerReader> tbs = basic.child(0).children();
			int i = (tbs.get(0).m_iTag == 0xa0) ? 1 : 0;
			DerReader responder = tbs.get(i);
			Element rid = create("ResponderID");
			if (responder.m_iTag == 0xa1)
			{
				XAdESStructure.addText(rid, "ByName", new X500Principal(responder.child(0).encoded()).getName());
			}
			else
			{
				XAdESStructure.addText(rid, "ByKey", XAdESStructure.encode(responder.child(0).contents()));
			}
			id.appendChild(rid);
			XAdESStructure.addText(id, "ProducedAt", XAdESStructure.formatTime(tbs.get(i + 1).time()));
		}
		catch (RuntimeException ex)
		{
			throw new IllegalArgumentException("Not a successful OCSP response with a basic response", ex);
		}
		e.appendChild(id);
		e.appendChild(XAdESStructure.digestElement(m_objDocument, "DigestAlgAndValue", a_objDigestMethod, a_byteArrOcspResponse));
		return new OCSPRef(e);
	}

	public EncapsulatedOCSPValue newEncapsulatedOCSPValue(byte[] a_byteArrOcspResponse, String a_strId, String a_strEncoding)
	{
		return new EncapsulatedOCSPValue(encapsulated("EncapsulatedOCSPValue", a_byteArrOcspResponse, a_strId, a_strEncoding));
	}

	/**
	 * References a CRL: the digest of its encoding, its issuer, thisUpdate and CRL number (when it
	 * has one).
	 */
	public CRLRef newCRLRef(X509CRL a_crl, DigestMethod a_objDigestMethod, String a_strURI)
	{
		Element e = create("CRLRef");
		e.appendChild(XAdESStructure.digestElement(m_objDocument, "DigestAlgAndValue", a_objDigestMethod, encoded(a_crl)));
		Element id = create("CRLIdentifier");
		setURI(id, a_strURI);
		XAdESStructure.addText(id, "Issuer", a_crl.getIssuerX500Principal().getName());
		XAdESStructure.addText(id, "IssueTime", XAdESStructure.formatTime(a_crl.getThisUpdate()));
		byte[] byte_number = a_crl.getExtensionValue("2.5.29.20");
		if (byte_number != null)
		{
			BigInteger number = new BigInteger(new DerReader(new DerReader(byte_number).contents()).contents());
			XAdESStructure.addText(id, "Number", number.toString());
		}
		e.appendChild(id);
		return new CRLRef(e);
	}

	public EncapsulatedCRLValue newEncapsulatedCRLValue(X509CRL a_crl, String a_strId, String a_strEncoding)
	{
		return new EncapsulatedCRLValue(encapsulated("EncapsulatedCRLValue", encoded(a_crl), a_strId, a_strEncoding));
	}

	public EncapsulatedX509Certificate newEncapsulatedX509Certificate(X509Certificate a_cert, String a_strId, String a_strEncoding)
	{
		return new EncapsulatedX509Certificate(encapsulated("EncapsulatedX509Certificate", encoded(a_cert), a_strId, a_strEncoding));
	}

	public CompleteCertificateRefs newCompleteCertificateRefs(List a_listCertIDs, String a_strId)
	{
		Element e = create("CompleteCertificateRefs");
		XAdESStructure.setId(e, a_strId);
		e.appendChild(wrapList("CertRefs", a_listCertIDs));
		return new CompleteCertificateRefs(e);
	}

	/** Other references are not supported; pass null. */
	public CompleteRevocationRefs newCompleteRevocationRefs(List a_listCRLRefs, List a_listOCSPRefs, List a_listOtherRefs, String a_strId)
	{
		if (a_listOtherRefs != null && !a_listOtherRefs.isEmpty())
		{
			throw new IllegalArgumentException("Other references are not supported");
		}
		Element e = create("CompleteRevocationRefs");
		XAdESStructure.setId(e, a_strId);
		if (a_listCRLRefs != null && !a_listCRLRefs.isEmpty())
		{
			e.appendChild(wrapList("CRLRefs", a_listCRLRefs));
		}
		if (a_listOCSPRefs != null && !a_listOCSPRefs.isEmpty())
		{
			e.appendChild(wrapList("OCSPRefs", a_listOCSPRefs));
		}
		return new CompleteRevocationRefs(e);
	}

	public CertificateValues newCertificateValues(List a_listValues, String a_strId)
	{
		Element e = wrapList("CertificateValues", a_listValues);
		XAdESStructure.setId(e, a_strId);
		return new CertificateValues(e);
	}

	/** Other values are not supported; pass null. */
	public RevocationValues newRevocationValues(List a_listCRLValues, List a_listOCSPValues, List a_listOtherValues, String a_strId)
	{
		if (a_listOtherValues != null && !a_listOtherValues.isEmpty())
		{
			throw new IllegalArgumentException("Other values are not supported");
		}
		Element e = create("RevocationValues");
		XAdESStructure.setId(e, a_strId);
		if (a_listCRLValues != null && !a_listCRLValues.isEmpty())
		{
			e.appendChild(wrapList("CRLValues", a_listCRLValues));
		}
		if (a_listOCSPValues != null && !a_listOCSPValues.isEmpty())
		{
			e.appendChild(wrapList("OCSPValues", a_listOCSPValues));
		}
		return new RevocationValues(e);
	}

	public SPURI newSPURI(String a_strURI)
	{
		Element e = create("SPURI");
		e.setTextContent(a_strURI);
		return new SPURI(e);
	}

	/** Notice references are not supported; pass null. */
	public SPUserNotice newSPUserNotice(String a_strExplicitText, XMLStructure a_objNoticeRef)
	{
		if (a_objNoticeRef != null)
		{
			throw new IllegalArgumentException("Notice references are not supported");
		}
		Element e = create("SPUserNotice");
		XAdESStructure.addText(e, "ExplicitText", a_strExplicitText);
		return new SPUserNotice(e);
	}

	public SigPolicyQualifier newSigPolicyQualifier(List a_listContent)
	{
		return new SigPolicyQualifier(wrapList("SigPolicyQualifier", a_listContent));
	}

	/**
	 * The policy hash is the digest of the policy document's octets. Transforms over the policy
	 * document are not supported; pass null.
	 */
	public SignaturePolicyId newSignaturePolicyId(ObjectIdentifier a_objId, List a_listTransforms, DigestMethod a_objDigestMethod,
			Data a_objPolicy, List a_listQualifiers)
	{
		if (a_listTransforms != null && !a_listTransforms.isEmpty())
		{
			throw new IllegalArgumentException("Transforms of the policy document are not supported");
		}
		Element e = create("SignaturePolicyId");
		e.appendChild(identifier(a_objId, "SigPolicyId"));
		try
		{
			InputStream in = ((OctetStreamData) a_objPolicy).getOctetStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;)
			{
				out.write(buf, 0, n);
			}
			e.appendChild(XAdESStructure.digestElement(m_objDocument, "SigPolicyHash", a_objDigestMethod, out.toByteArray()));
		}
		catch (java.io.IOException ex)
		{
			throw new IllegalArgumentException("Cannot read the signature policy document", ex);
		}
		if (a_listQualifiers != null && !a_listQualifiers.isEmpty())
		{
			e.appendChild(wrapList("SigPolicyQualifiers", a_listQualifiers));
		}
		return new SignaturePolicyId(e);
	}

	public SignaturePolicyIdentifier newSignaturePolicyIdentifier(SignaturePolicyId a_objPolicyId)
	{
		Element e = create("SignaturePolicyIdentifier");
		XAdESStructure.addStructure(e, a_objPolicyId);
		return new SignaturePolicyIdentifier(e);
	}
}

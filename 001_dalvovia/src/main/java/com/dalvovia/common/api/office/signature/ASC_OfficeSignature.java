/*
 * Builds an XML package signature over an Office Open XML zip and can then write it back into the
 * package. getToBeSignedData rereads the zip, builds a DOM Signature and returns the canonical
 * SignedInfo or a DER DigestInfo of its hash. The DOM and its empty SignatureValue stay in fields,
 * so getSignature only works after getToBeSignedData on the same instance; it fills in the value
 * the caller computed elsewhere and serializes the DOM. embedSignature starts again from the
 * constructor's bytes and adds the signature part, origin part, relationships and content types
 * before rezipping.
 */
package com.dalvovia.common.api.office.signature;

import com.dalvovia.common.api.xmldigsig.ASC_XMLSigningManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.xml.security.Init;
import org.apache.xml.security.c14n.Canonicalizer;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Signs an Office Open XML (Word) document on one of its signature lines, in two steps like the
 * other local signers: {@link #getToBeSignedData(boolean)} builds the package signature (a manifest
 * of the document's parts, relationship parts through the relationship transform, the signature
 * line's SignatureInfoV1 and the signing time) and returns its canonical SignedInfo, or a
 * DigestInfo over it; {@link #getSignature(byte[])} places the signature value and returns the
 * signature XML; {@link #embedSignature(byte[])} stores it in the package under _xmlsignatures.
 */
public class ASC_OfficeSignature
{
	/**
	 * These are the XML Signature, package digital-signature, Office digsig and XAdES namespaces
	 * used to create elements. RELS_CONTENT_TYPE picks out the parts whose references go through
	 * the relationship transform.
	 */
	protected static final String	DSIG_NS				= "http://www.w3.org/2000/09/xmldsig#";
	protected static final String	MDSSI_NS			= "http://schemas.openxmlformats.org/package/2006/digital-signature";
	protected static final String	OFFICE_NS			= "http://schemas.microsoft.com/office/2006/digsig";
	protected static final String	XADES_NS			= "http://uri.etsi.org/01903/v1.3.2#";
	protected static final String	RELS_CONTENT_TYPE	= "application/vnd.openxmlformats-package.relationships+xml";
	private static final String		REL_NS				= "http://schemas.openxmlformats.org/package/2006/relationships";
	/**
	 * The origin type links the root relationships to origin.sigs, and the signature type links
	 * origin.sigs to each sigN.xml part.
	 */
	private static final String		REL_ORIGIN			= "http://schemas.openxmlformats.org/package/2006/relationships/digital-signature/origin";
	private static final String		REL_SIGNATURE		= "http://schemas.openxmlformats.org/package/2006/relationships/digital-signature/signature";

	/**
	 * These are the original zip bytes. They are kept by reference and only read, by
	 * getToBeSignedData and by embedSignature.
	 */
	private byte[]					m_byteArrDocument;
	private String					m_strSetupId;
	private X509Certificate			m_objSigningCert;
	private X509Certificate[]		m_arrCertChain;
	private String					m_strDocumentFormat;
	/**
	 * The name is kept as the caller gives it; every use goes through getDigestName.
	 */
	private String					m_strDigestAlgorithm	= "SHA256";
	/**
	 * Any non-null image, even an empty one, fills SignatureImage and switches SignatureType to 2.
	 */
	private byte[]					m_byteArrSignatureImage;

	/**
	 * getToBeSignedData creates this document and getSignature reads it. It is null before the
	 * first prepare, and getSignature checks for that.
	 */
	private Document				m_objSignatureDoc;
	/**
	 * This is the empty SignatureValue inside m_objSignatureDoc. It stays empty while SignedInfo
	 * is canonicalized, and getSignature fills it later.
	 */
	private Element					m_objSignatureValue;

	static
	{
		// Santuario is initialized once per class load, before any Canonicalizer.getInstance call
		// here.
		Init.init();
	}

	public ASC_OfficeSignature(byte[] a_byteArrDocument)
	{
		m_byteArrDocument = a_byteArrDocument;
	}

	public void setSetupId(String a_strSetupId) { m_strSetupId = a_strSetupId; }
	public void setSigningCertificate(X509Certificate a_objCert) { m_objSigningCert = a_objCert; }
	public void setSigningCertificateChain(X509Certificate[] a_arrCertChain) { m_arrCertChain = a_arrCertChain; }
	public void setDocumentFormat(String a_strDocumentFormat) { m_strDocumentFormat = a_strDocumentFormat; }
	public void setDigestAlgorithm(String a_strDigestAlgorithm) { m_strDigestAlgorithm = a_strDigestAlgorithm; }
	public void setSignatureImage(byte[] a_byteArrSignatureImage) { m_byteArrSignatureImage = a_byteArrSignatureImage; }

	private String getDigestName()
	{
		// The name is normalized for MessageDigest and for the URI and OID lookups. A null name
		// falls back to SHA256, and "sha-256" becomes "SHA256".
		return m_strDigestAlgorithm == null ? "SHA256" : m_strDigestAlgorithm.replace("-", "").toUpperCase();
	}

	/**
	 * Reads the package into part name (without leading slash) and bytes, in archive order.
	 */
	protected static Map<String, byte[]> readPackage(byte[] a_byteArrDocument) throws Exception
	{
		// Insertion order follows the archive. It sets the order of the manifest references and
		// the entry order embedSignature writes back.
		Map<String, byte[]> map_parts = new LinkedHashMap<String, byte[]>();
		ZipInputStream obj_zip = new ZipInputStream(new ByteArrayInputStream(a_byteArrDocument));
		ZipEntry obj_entry;
		while ((obj_entry = obj_zip.getNextEntry()) != null)
		{
			// Directory entries are dropped, so they appear neither in the manifest nor in the
			// rewritten zip.
			if (!obj_entry.isDirectory())
			{
				// If an entry name repeats, the later bytes replace the earlier ones but keep the
				// first entry's position in the map.
				map_parts.put(obj_entry.getName(), obj_zip.readAllBytes());
			}
		}
		obj_zip.close();
		return map_parts;
	}

	private static Document parse(byte[] a_byteArrXml) throws Exception
	{
		DocumentBuilderFactory obj_dbf = DocumentBuilderFactory.newInstance();
		obj_dbf.setNamespaceAware(true);
		// DOCTYPE declarations are refused, so a package part that carries one fails to parse with
		// an exception.
		obj_dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		return obj_dbf.newDocumentBuilder().parse(new ByteArrayInputStream(a_byteArrXml));
	}

	/**
	 * Returns the content type of a part from [Content_Types].xml (Override first, then Default).
	 */
	private static String getContentType(Document a_objContentTypes, String a_strPartName)
	{
		// Elements are matched by local name under any namespace, so the Types namespace itself is
		// not checked.
		NodeList obj_overrides = a_objContentTypes.getElementsByTagNameNS("*", "Override");
		for (int i = 0; i < obj_overrides.getLength(); i++)
		{
			Element obj_override = (Element) obj_overrides.item(i);
			// The lookup adds a leading slash and ignores case: "word/document.xml" matches
			// PartName "/word/document.xml".
			if (obj_override.getAttribute("PartName").equalsIgnoreCase("/" + a_strPartName))
			{
				return obj_override.getAttribute("ContentType");
			}
		}
		// The extension is the text after the last dot, so "_rels/.rels" gives "rels". A name with
		// no dot uses the whole name, because lastIndexOf returns -1.
		String str_extension = a_strPartName.substring(a_strPartName.lastIndexOf('.') + 1);
		NodeList obj_defaults = a_objContentTypes.getElementsByTagNameNS("*", "Default");
		for (int i = 0; i < obj_defaults.getLength(); i++)
		{
			Element obj_default = (Element) obj_defaults.item(i);
			if (obj_default.getAttribute("Extension").equalsIgnoreCase(str_extension))
			{
				return obj_default.getAttribute("ContentType");
			}
		}
		// Null means neither an Override nor a Default matched. embedSignature relies on this to
		// decide whether origin.sigs needs a Default.
		return null;
	}

	/**
	 * Canonical form of a relationships part as the relationship transform gives it: the
	 * relationships of the given ids, sorted by id, with an explicit TargetMode.
	 */
	private static byte[] transformRelationships(Document a_objRels, List<String> a_listIds) throws Exception
	{
		// The nodes are ordered by their own natural ordering through Collections.sort below. That
		// order sets the sequence the digest covers.
		List<ASC_SortXmlNodes> list_nodes = new ArrayList<ASC_SortXmlNodes>();
		// TargetMode is kept in a side map keyed by Id, because the node objects only carry Id,
		// Target and Type.
		Map<String, String> map_targetMode = new LinkedHashMap<String, String>();
		NodeList obj_rels = a_objRels.getDocumentElement().getElementsByTagNameNS("*", "Relationship");
		for (int i = 0; i < obj_rels.getLength(); i++)
		{
			Element obj_rel = (Element) obj_rels.item(i);
			// Only the selected Ids are kept. If an Id repeats, the map holds the TargetMode of
			// its last occurrence.
			if (a_listIds.contains(obj_rel.getAttribute("Id")))
			{
				ASC_SortXmlNodes obj_node = new ASC_SortXmlNodes();
				obj_node.setId(obj_rel.getAttribute("Id"));
				obj_node.setTarget(obj_rel.getAttribute("Target"));
				obj_node.setType(obj_rel.getAttribute("Type"));
				map_targetMode.put(obj_rel.getAttribute("Id"), obj_rel.getAttribute("TargetMode"));
				list_nodes.add(obj_node);
			}
		}
		java.util.Collections.sort(list_nodes);
		StringBuilder obj_xml = new StringBuilder("<Relationships xmlns=\"" + REL_NS + "\">");
		for (ASC_SortXmlNodes obj_node : list_nodes)
		{
			obj_xml.append("<Relationship Id=\"").append(escape(obj_node.getId())).append("\" Target=\"").append(escape(obj_node.getTarget()))
					.append("\" Type=\"").append(escape(obj_node.getType())).append("\" TargetMode=\"")
					.append("External".equals(map_targetMode.get(obj_node.getId())) ? "External" : "Internal").append("\"></Relationship>");
		}
		obj_xml.append("</Relationships>");
		ByteArrayOutputStream obj_baos = new ByteArrayOutputStream();
		// The built string is parsed again and canonicalized without comments. The digest of these
		// bytes goes into the Reference.
		Canonicalizer.getInstance(Canonicalizer.ALGO_ID_C14N_OMIT_COMMENTS).canonicalize(obj_xml.toString().getBytes(StandardCharsets.UTF_8), obj_baos, true);
		return obj_baos.toByteArray();
	}

	private static String escape(String a_strValue)
	{
		// "&" is replaced first so that the entities added for "<" and quotes are not escaped a
		// second time.
		return a_strValue.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}

	private Element ds(String a_strName)
	{
		// Elements are created in the dsig namespace without a prefix. The default xmlns declared
		// on Signature lets them serialize unprefixed.
		return m_objSignatureDoc.createElementNS(DSIG_NS, a_strName);
	}

	private Element addText(Element a_objParent, String a_strNs, String a_strName, String a_strText)
	{
		// Null text leaves the element empty. Callers use that for containers and for empty fields
		// such as SignatureText.
		Element obj_element = m_objSignatureDoc.createElementNS(a_strNs, a_strName);
		if (a_strText != null)
		{
			obj_element.setTextContent(a_strText);
		}
		a_objParent.appendChild(obj_element);
		return obj_element;
	}

	/**
	 * The bytes passed in must already be in their final transformed or canonical form, because
	 * the digest is taken over them exactly as given.
	 */
	private Element addReference(Element a_objParent, String a_strUri, String a_strType, byte[] a_byteArrData) throws Exception
	{
		Element obj_reference = ds("Reference");
		obj_reference.setAttribute("URI", a_strUri);
		if (a_strType != null)
		{
			obj_reference.setAttribute("Type", a_strType);
		}
		// The Reference is appended before its children are added. Relationship references later
		// get Transforms inserted ahead of DigestMethod.
		a_objParent.appendChild(obj_reference);
		Element obj_digestMethod = ds("DigestMethod");
		obj_digestMethod.setAttribute("Algorithm", ASC_XMLSigningManager.getDigestURI(getDigestName()));
		obj_reference.appendChild(obj_digestMethod);
		// DigestValue is the Base64 of MessageDigest over the data, using the normalized digest
		// name.
		addText(obj_reference, DSIG_NS, "DigestValue", Base64.getEncoder().encodeToString(MessageDigest.getInstance(getDigestName()).digest(a_byteArrData)));
		return obj_reference;
	}

	private byte[] canonicalize(Element a_objElement) throws Exception
	{
		ByteArrayOutputStream obj_baos = new ByteArrayOutputStream();
		// Inclusive C14N of a subtree carries the in-scope namespace declarations of its
		// ancestors. The digest therefore reflects the element as placed under Signature.
		Canonicalizer.getInstance(Canonicalizer.ALGO_ID_C14N_OMIT_COMMENTS).canonicalizeSubtree(a_objElement, obj_baos);
		return obj_baos.toByteArray();
	}

	/**
	 * @return the SignatureType of SignatureInfoV1: 2 for a signature line signed with an image
	 */
	protected int getSignatureType()
	{
		// A signature without an image gets type 1.
		return m_byteArrSignatureImage != null ? 2 : 1;
	}

	/**
	 * Builds the package signature and returns its canonical SignedInfo, or with a_bSignHash a
	 * DigestInfo over it.
	 */
	public byte[] getToBeSignedData(boolean a_bSignHash) throws Exception
	{
		// The certificate is needed for the SignatureMethod, the KeyInfo fallback and the XAdES
		// certificate digest.
		if (m_objSigningCert == null)
		{
			throw new Exception("Signing certificate is not set");
		}
		// Each call rereads the package and replaces m_objSignatureDoc, so a DOM prepared earlier
		// is dropped.
		Map<String, byte[]> map_parts = readPackage(m_byteArrDocument);
		// A package without [Content_Types].xml fails here with an exception.
		Document obj_contentTypes = parse(map_parts.get("[Content_Types].xml"));

		DocumentBuilderFactory obj_dbf = DocumentBuilderFactory.newInstance();
		obj_dbf.setNamespaceAware(true);
		m_objSignatureDoc = obj_dbf.newDocumentBuilder().newDocument();
		Element obj_signature = ds("Signature");
		// Signature carries an explicit default xmlns attribute. Subtree canonicalization and
		// serialization can then carry the dsig namespace.
		obj_signature.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns", DSIG_NS);
		obj_signature.setAttribute("Id", "idPackageSignature");
		m_objSignatureDoc.appendChild(obj_signature);
		Element obj_signedInfo = ds("SignedInfo");
		obj_signature.appendChild(obj_signedInfo);
		Element obj_c14nMethod = ds("CanonicalizationMethod");
		obj_c14nMethod.setAttribute("Algorithm", Canonicalizer.ALGO_ID_C14N_OMIT_COMMENTS);
		obj_signedInfo.appendChild(obj_c14nMethod);
		Element obj_sigMethod = ds("SignatureMethod");
		// The algorithm URI depends on the certificate's public key algorithm and on the
		// normalized digest name.
		obj_sigMethod.setAttribute("Algorithm", ASC_XMLSigningManager.getSignatureURI(m_objSigningCert.getPublicKey().getAlgorithm(), getDigestName(), false));
		obj_signedInfo.appendChild(obj_sigMethod);
		// SignatureValue is not inside SignedInfo, so leaving it empty here does not change what
		// is signed.
		m_objSignatureValue = ds("SignatureValue");
		obj_signature.appendChild(m_objSignatureValue);

		Element obj_keyInfo = ds("KeyInfo");
		Element obj_x509Data = ds("X509Data");
		obj_keyInfo.appendChild(obj_x509Data);
		// The whole chain is written when it is given and not empty; otherwise only the signing
		// certificate is written. The chain goes in as ordered by the caller.
		X509Certificate[] arr_certs = m_arrCertChain != null && m_arrCertChain.length > 0 ? m_arrCertChain : new X509Certificate[] { m_objSigningCert };
		for (int i = 0; i < arr_certs.length; i++)
		{
			addText(obj_x509Data, DSIG_NS, "X509Certificate", Base64.getEncoder().encodeToString(arr_certs[i].getEncoded()));
		}
		obj_signature.appendChild(obj_keyInfo);

		// This is second-precision UTC with a literal "Z". One string feeds both
		// mdssi:SignatureTime and xd:SigningTime, so the two always agree.
		SimpleDateFormat obj_format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		obj_format.setTimeZone(TimeZone.getTimeZone("UTC"));
		String str_signingTime = obj_format.format(new Date());

		// package object: the manifest of the parts and the signature time
		Element obj_packageObject = ds("Object");
		obj_packageObject.setAttribute("Id", "idPackageObject");
		obj_signature.appendChild(obj_packageObject);
		Element obj_manifest = ds("Manifest");
		obj_packageObject.appendChild(obj_manifest);
		for (Map.Entry<String, byte[]> obj_part : map_parts.entrySet())
		{
			String str_name = obj_part.getKey();
			// Leaving out [Content_Types].xml and the _xmlsignatures parts means the parts
			// embedSignature adds later do not change what this signature covers.
			if (str_name.equals("[Content_Types].xml") || str_name.startsWith("_xmlsignatures/"))
			{
				continue;
			}
			String str_contentType = getContentType(obj_contentTypes, str_name);
			// The URI is the part name plus its content type, for example
			// "/_rels/.rels?ContentType=application/vnd.openxmlformats-package.relationships+xml".
			String str_uri = "/" + str_name + "?ContentType=" + str_contentType;
			if (RELS_CONTENT_TYPE.equals(str_contentType))
			{
				Document obj_rels = parse(obj_part.getValue());
				List<String> list_ids = new ArrayList<String>();
				NodeList obj_relList = obj_rels.getElementsByTagNameNS("*", "Relationship");
				for (int i = 0; i < obj_relList.getLength(); i++)
				{
					Element obj_rel = (Element) obj_relList.item(i);
					// Relationships of digital-signature types are left out. The origin
					// relationship that embedSignature adds to _rels/.rels therefore leaves that
					// part's digest unchanged.
					if (!obj_rel.getAttribute("Type").startsWith("http://schemas.openxmlformats.org/package/2006/relationships/digital-signature/"))
					{
						list_ids.add(obj_rel.getAttribute("Id"));
					}
				}
				// For relationship parts, the digest covers the selected, sorted and canonical
				// relationships, not the raw part bytes.
				Element obj_reference = addReference(obj_manifest, str_uri, null, transformRelationships(obj_rels, list_ids));
				Element obj_transforms = ds("Transforms");
				Element obj_relTransform = ds("Transform");
				obj_relTransform.setAttribute("Algorithm", "http://schemas.openxmlformats.org/package/2006/RelationshipTransform");
				for (String str_id : list_ids)
				{
					// Each kept Id becomes a RelationshipReference SourceId, in the part's order,
					// so a verifier can repeat the same selection.
					Element obj_relRef = m_objSignatureDoc.createElementNS(MDSSI_NS, "mdssi:RelationshipReference");
					obj_relRef.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:mdssi", MDSSI_NS);
					obj_relRef.setAttribute("SourceId", str_id);
					obj_relTransform.appendChild(obj_relRef);
				}
				obj_transforms.appendChild(obj_relTransform);
				// The C14N transform named here is the canonicalization transformRelationships
				// already applied to the digested bytes.
				Element obj_c14nTransform = ds("Transform");
				obj_c14nTransform.setAttribute("Algorithm", Canonicalizer.ALGO_ID_C14N_OMIT_COMMENTS);
				obj_transforms.appendChild(obj_c14nTransform);
				// Transforms must come before DigestMethod inside a Reference, so it is inserted
				// as the first child.
				obj_reference.insertBefore(obj_transforms, obj_reference.getFirstChild());
			}
			else
			{
				addReference(obj_manifest, str_uri, null, obj_part.getValue());
			}
		}
		Element obj_pkgProps = ds("SignatureProperties");
		Element obj_pkgProp = ds("SignatureProperty");
		obj_pkgProp.setAttribute("Id", "idSignatureTime");
		obj_pkgProp.setAttribute("Target", "#idPackageSignature");
		Element obj_sigTime = m_objSignatureDoc.createElementNS(MDSSI_NS, "mdssi:SignatureTime");
		obj_sigTime.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:mdssi", MDSSI_NS);
		// Format is fixed text. Value follows the SimpleDateFormat pattern above, for example
		// "2000-01-02T03:04:05Z".
		addText(obj_sigTime, MDSSI_NS, "mdssi:Format", "YYYY-MM-DDThh:mm:ssTZD");
		addText(obj_sigTime, MDSSI_NS, "mdssi:Value", str_signingTime);
		obj_pkgProp.appendChild(obj_sigTime);
		obj_pkgProps.appendChild(obj_pkgProp);
		obj_packageObject.appendChild(obj_pkgProps);

		// office object: the signature line signed
		Element obj_officeObject = ds("Object");
		obj_officeObject.setAttribute("Id", "idOfficeObject");
		obj_signature.appendChild(obj_officeObject);
		Element obj_officeProps = ds("SignatureProperties");
		Element obj_officeProp = ds("SignatureProperty");
		obj_officeProp.setAttribute("Id", "idOfficeV1Details");
		obj_officeProp.setAttribute("Target", "#idPackageSignature");
		Element obj_info = m_objSignatureDoc.createElementNS(OFFICE_NS, "SignatureInfoV1");
		obj_info.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns", OFFICE_NS);
		// A null SetupId leaves SetupID as an empty element.
		addText(obj_info, OFFICE_NS, "SetupID", m_strSetupId);
		addText(obj_info, OFFICE_NS, "SignatureText", null);
		addText(obj_info, OFFICE_NS, "SignatureImage", m_byteArrSignatureImage != null ? Base64.getEncoder().encodeToString(m_byteArrSignatureImage) : null);
		addText(obj_info, OFFICE_NS, "SignatureComments", null);
		addText(obj_info, OFFICE_NS, "SignatureProviderId", "{00000000-0000-0000-0000-000000000000}");
		addText(obj_info, OFFICE_NS, "SignatureType", String.valueOf(getSignatureType()));
		obj_officeProp.appendChild(obj_info);
		obj_officeProps.appendChild(obj_officeProp);
		obj_officeObject.appendChild(obj_officeProps);

		// signed properties with the signing time and signing certificate
		Element obj_xadesObject = ds("Object");
		obj_signature.appendChild(obj_xadesObject);
		Element obj_qualProps = m_objSignatureDoc.createElementNS(XADES_NS, "xd:QualifyingProperties");
		obj_qualProps.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:xd", XADES_NS);
		obj_qualProps.setAttribute("Target", "#idPackageSignature");
		obj_xadesObject.appendChild(obj_qualProps);
		Element obj_signedProps = addText(obj_qualProps, XADES_NS, "xd:SignedProperties", null);
		obj_signedProps.setAttribute("Id", "idSignedProperties");
		Element obj_sigProps = addText(obj_signedProps, XADES_NS, "xd:SignedSignatureProperties", null);
		addText(obj_sigProps, XADES_NS, "xd:SigningTime", str_signingTime);
		Element obj_cert = addText(addText(obj_sigProps, XADES_NS, "xd:SigningCertificate", null), XADES_NS, "xd:Cert", null);
		Element obj_certDigest = addText(obj_cert, XADES_NS, "xd:CertDigest", null);
		Element obj_certDigestMethod = ds("DigestMethod");
		obj_certDigestMethod.setAttribute("Algorithm", ASC_XMLSigningManager.getDigestURI(getDigestName()));
		obj_certDigest.appendChild(obj_certDigestMethod);
		// CertDigest hashes the DER encoding of the signing certificate with the same digest as
		// the references.
		addText(obj_certDigest, DSIG_NS, "DigestValue", Base64.getEncoder().encodeToString(MessageDigest.getInstance(getDigestName()).digest(m_objSigningCert.getEncoded())));
		Element obj_issuerSerial = addText(obj_cert, XADES_NS, "xd:IssuerSerial", null);
		// X500Principal.getName() gives the RFC 2253 form of the issuer name. The serial number
		// below is written as decimal text.
		addText(obj_issuerSerial, DSIG_NS, "X509IssuerName", m_objSigningCert.getIssuerX500Principal().getName());
		addText(obj_issuerSerial, DSIG_NS, "X509SerialNumber", m_objSigningCert.getSerialNumber().toString());

		// All three objects are digested only once they are complete. Any change to them after
		// this point would no longer match their DigestValue.
		addReference(obj_signedInfo, "#idPackageObject", "http://www.w3.org/2000/09/xmldsig#Object", canonicalize(obj_packageObject));
		addReference(obj_signedInfo, "#idOfficeObject", "http://www.w3.org/2000/09/xmldsig#Object", canonicalize(obj_officeObject));
		addReference(obj_signedInfo, "#idSignedProperties", "http://uri.etsi.org/01903#SignedProperties", canonicalize(obj_signedProps));

		// SignedInfo is canonicalized last, once it holds all three references. Without
		// a_bSignHash, the caller signs these bytes as they are.
		byte[] byte_signedInfo = canonicalize(obj_signedInfo);
		if (!a_bSignHash)
		{
			return byte_signedInfo;
		}
		// This builds the PKCS#1 DigestInfo, SEQUENCE { SEQUENCE { OID, NULL }, OCTET STRING hash
		// }, for a signer given a ready hash rather than the data.
		ASN1EncodableVector obj_algoId = new ASN1EncodableVector();
		obj_algoId.add(new ASN1ObjectIdentifier(getDigestOid(getDigestName())));
		obj_algoId.add(DERNull.INSTANCE);
		ASN1EncodableVector obj_digestInfo = new ASN1EncodableVector();
		obj_digestInfo.add(new DERSequence(obj_algoId));
		obj_digestInfo.add(new DEROctetString(MessageDigest.getInstance(getDigestName()).digest(byte_signedInfo)));
		return new DERSequence(obj_digestInfo).getEncoded("DER");
	}

	private static String getDigestOid(String a_strDigest)
	{
		// Only the exact upper-case names produced by getDigestName match. Any other name, SHA256
		// included, gets the last OID.
		if (a_strDigest.equals("SHA1")) return "1.3.14.3.2.26";
		if (a_strDigest.equals("SHA224")) return "2.16.840.1.101.3.4.2.4";
		if (a_strDigest.equals("SHA384")) return "2.16.840.1.101.3.4.2.2";
		if (a_strDigest.equals("SHA512")) return "2.16.840.1.101.3.4.2.3";
		return "2.16.840.1.101.3.4.2.1";
	}

	/**
	 * Places the signature value made over {@link #getToBeSignedData(boolean)} and returns the
	 * signature XML.
	 */
	public byte[] getSignature(byte[] a_byteArrSignatureValue) throws Exception
	{
		// Only the DOM's presence is checked. The value must be made over the bytes that the
		// latest getToBeSignedData on this instance returned.
		if (m_objSignatureDoc == null)
		{
			throw new Exception("getToBeSignedData must be called first");
		}
		// Calling this again overwrites the earlier value in the same DOM.
		m_objSignatureValue.setTextContent(Base64.getEncoder().encodeToString(a_byteArrSignatureValue));
		ByteArrayOutputStream obj_baos = new ByteArrayOutputStream();
		// The DOM is serialized with a default identity Transformer, which writes an XML
		// declaration by default.
		javax.xml.transform.TransformerFactory.newInstance().newTransformer().transform(new javax.xml.transform.dom.DOMSource(m_objSignatureDoc),
				new javax.xml.transform.stream.StreamResult(obj_baos));
		return obj_baos.toByteArray();
	}

	/**
	 * Stores the signature XML in the package as the next _xmlsignatures/sigN.xml, with the
	 * origin part, its relationship and the content types it needs.
	 * 
	 * @return the signed document
	 */
	public byte[] embedSignature(byte[] a_byteArrSignatureXml) throws Exception
	{
		// Each call starts from the constructor's document, so the output of an earlier embed is
		// not used as input.
		Map<String, byte[]> map_parts = readPackage(m_byteArrDocument);
		int i_index = 1;
		// The code takes the first free number: with sig1.xml and sig2.xml present, the new part
		// is sig3.xml.
		while (map_parts.containsKey("_xmlsignatures/sig" + i_index + ".xml"))
		{
			i_index++;
		}
		String str_sigName = "sig" + i_index + ".xml";
		map_parts.put("_xmlsignatures/" + str_sigName, a_byteArrSignatureXml);
		// origin.sigs is an empty part, and one that is already present is kept.
		if (!map_parts.containsKey("_xmlsignatures/origin.sigs"))
		{
			map_parts.put("_xmlsignatures/origin.sigs", new byte[0]);
		}
		// A signature relationship is added on every call, with a target relative to
		// _xmlsignatures. The rels part is created if it is missing.
		map_parts.put("_xmlsignatures/_rels/origin.sigs.rels", addRelationship(map_parts.get("_xmlsignatures/_rels/origin.sigs.rels"), REL_SIGNATURE, str_sigName));
		byte[] byte_rootRels = map_parts.get("_rels/.rels");
		// The root relationships are checked by plain text search for the origin type, so an
		// existing origin link is not added twice.
		if (byte_rootRels == null || !new String(byte_rootRels, StandardCharsets.UTF_8).contains(REL_ORIGIN))
		{
			map_parts.put("_rels/.rels", addRelationship(byte_rootRels, REL_ORIGIN, "_xmlsignatures/origin.sigs"));
		}

		Document obj_contentTypes = parse(map_parts.get("[Content_Types].xml"));
		Element obj_types = obj_contentTypes.getDocumentElement();
		// The sigs Default is added only when no Override or Default already gives origin.sigs a
		// content type.
		if (getContentType(obj_contentTypes, "_xmlsignatures/origin.sigs") == null)
		{
			Element obj_default = obj_contentTypes.createElementNS(obj_types.getNamespaceURI(), "Default");
			obj_default.setAttribute("Extension", "sigs");
			obj_default.setAttribute("ContentType", "application/vnd.openxmlformats-package.digital-signature-origin");
			obj_types.appendChild(obj_default);
		}
		// An Override for the new signature part is added on every call.
		Element obj_override = obj_contentTypes.createElementNS(obj_types.getNamespaceURI(), "Override");
		obj_override.setAttribute("PartName", "/_xmlsignatures/" + str_sigName);
		obj_override.setAttribute("ContentType", "application/vnd.openxmlformats-package.digital-signature-xmlsignature+xml");
		obj_types.appendChild(obj_override);
		map_parts.put("[Content_Types].xml", toBytes(obj_contentTypes));

		ByteArrayOutputStream obj_baos = new ByteArrayOutputStream();
		ZipOutputStream obj_zip = new ZipOutputStream(obj_baos);
		// Entries are written in map order. New parts come last, and replaced parts such as
		// [Content_Types].xml keep their place.
		for (Map.Entry<String, byte[]> obj_part : map_parts.entrySet())
		{
			// Fresh ZipEntry objects are used, so the original entries' method, times and extra
			// fields are not carried over.
			obj_zip.putNextEntry(new ZipEntry(obj_part.getKey()));
			obj_zip.write(obj_part.getValue());
			obj_zip.closeEntry();
		}
		obj_zip.close();
		return obj_baos.toByteArray();
	}

	private static byte[] addRelationship(byte[] a_byteArrRels, String a_strType, String a_strTarget) throws Exception
	{
		// A missing rels part starts from an empty Relationships root.
		Document obj_rels = parse(a_byteArrRels != null ? a_byteArrRels
				: ("<Relationships xmlns=\"" + REL_NS + "\"/>").getBytes(StandardCharsets.UTF_8));
		Element obj_root = obj_rels.getDocumentElement();
		// The candidate Id is the count plus one, raised while the raw text already holds it. With
		// rId1, rId2 and rId5 present, the count is 3 and rId4 is free.
		int i_id = obj_root.getElementsByTagNameNS("*", "Relationship").getLength() + 1;
		while (a_byteArrRels != null && new String(a_byteArrRels, StandardCharsets.UTF_8).contains("Id=\"rId" + i_id + "\""))
		{
			i_id++;
		}
		Element obj_rel = obj_rels.createElementNS(REL_NS, "Relationship");
		obj_rel.setAttribute("Id", "rId" + i_id);
		obj_rel.setAttribute("Type", a_strType);
		obj_rel.setAttribute("Target", a_strTarget);
		obj_root.appendChild(obj_rel);
		return toBytes(obj_rels);
	}

	private static byte[] toBytes(Document a_objDoc) throws Exception
	{
		ByteArrayOutputStream obj_baos = new ByteArrayOutputStream();
		javax.xml.transform.TransformerFactory.newInstance().newTransformer().transform(new javax.xml.transform.dom.DOMSource(a_objDoc),
				new javax.xml.transform.stream.StreamResult(obj_baos));
		return obj_baos.toByteArray();
	}
}

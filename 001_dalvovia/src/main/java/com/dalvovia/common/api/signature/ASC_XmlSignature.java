/*
 * Signs XML whose private key is held elsewhere: the input is parsed into a DOM, a ds:Signature
 * with digested references is inserted, the bytes to sign are handed out, and later the externally
 * made value is written back and the whole document serialized. The parsed Document and the
 * XMLSignature are kept in fields between the two public steps, so getSignature only works on the
 * same instance after getToBeSignedData, and every setter must be called before getToBeSignedData
 * to have any effect. The element helpers and createQualifyingProperties all write into that
 * shared Document. Digest and signature algorithm URIs come from ASC_XMLSigningManager, keyed by
 * the normalized digest name.
 */
package com.dalvovia.common.api.signature;

import com.dalvovia.common.api.xmldigsig.ASC_XMLSigningManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.TimeZone;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.xml.security.Init;
import org.apache.xml.security.c14n.Canonicalizer;
import org.apache.xml.security.signature.ObjectContainer;
import org.apache.xml.security.signature.XMLSignature;
import org.apache.xml.security.transforms.Transforms;
import org.apache.xml.security.utils.Constants;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Creates an XML (XML-DSig or XAdES-BES) signature in two steps, like {@link ASC_CmsSignature}:
 * {@link #getToBeSignedData()} builds the signature with its digests and returns the canonical
 * SignedInfo (or a DigestInfo over it when setSignHash(true)), then {@link #getSignature(byte[])}
 * places the raw signature value made over it and returns the signed document.
 */
public class ASC_XmlSignature
{
	/**
	 * Namespace of every xades:-prefixed element; it is also declared explicitly on
	 * QualifyingProperties.
	 */
	private static final String	XADES_NAMESPACE			= "http://uri.etsi.org/01903/v1.3.2#";

	/**
	 * Input XML; it is parsed afresh on each getToBeSignedData call, so calling that method twice
	 * starts from the original bytes again.
	 */
	private byte[]				m_byteArrData;
	/**
	 * When true, getToBeSignedData returns a DER DigestInfo over the canonical SignedInfo instead
	 * of the SignedInfo itself.
	 */
	private boolean				m_bReturnHash;
	/**
	 * Free-form name normalized by getDigestName; a name it does not recognize falls back to
	 * SHA256.
	 */
	private String				m_strDigestAlgo			= "SHA256";
	/**
	 * Only "PSS", in any case, changes the signature method URI; any other value gives the plain
	 * scheme.
	 */
	private String				m_strSigPaddingScheme	= "PKCS1";
	/**
	 * XAdES properties are added when this text contains "XADES" in any case, e.g. "XAdES-BES";
	 * null or "XML" gives a plain XML-DSig signature.
	 */
	private String				m_strSignatureType		= "XML";
	/**
	 * "ENVELOPING", in any case, moves the document into a ds:Object; any other value, null
	 * included, gives an enveloped signature.
	 */
	private String				m_strSignatureMode		= "ENVELOPED";
	/**
	 * Local name, in any namespace, of the element signed in enveloped mode; when empty, the
	 * reference URI "" covers the whole document.
	 */
	private String				m_strSigningElementName;
	/**
	 * Local name of the element that receives ds:Signature; when it is empty or matches nothing,
	 * the root element is used.
	 */
	private String				m_strSignatureLocation;
	/**
	 * Set only by addSigProperty; it adds a referenced ds:SignatureProperties object.
	 */
	private boolean				m_bAddSigProperty;
	private String				m_strSignaturePropertyValue;
	/**
	 * Id of the ds:Object that wraps the document in enveloping mode; the data reference points to
	 * "#" plus this value.
	 */
	private String				m_strXmlObjectID		= "object";
	private String				m_strDocumentFormat;
	/**
	 * Written as xades:MimeType inside DataObjectFormat, which points at the data reference by its
	 * "ref-data" Id.
	 */
	private String				m_strMimeTypeAttribute;
	/**
	 * Required: getSignatureMethodURI throws without it, its key algorithm selects the signature
	 * URI, and XAdES digests its encoding.
	 */
	private X509Certificate		m_signerCert;
	/**
	 * When non-empty, only these certificates go into KeyInfo, in array order; the signer
	 * certificate alone is used only when this is null or empty.
	 */
	private X509Certificate[]	m_arrCertChain;
	/**
	 * The five address fields feed SignatureProductionPlaceV2; a field that is empty or whitespace
	 * is left out.
	 */
	private String				m_strCity;
	private String				m_strStateOrProvince;
	private String				m_strPostalCode;
	private String				m_strStreetAddress;
	private String				m_strCountryName;
	private String				m_strCommitmentType;
	private String				m_strSignerRole;
	/**
	 * Added as a second ClaimedRole after the signer role, inside the same SignerRoleV2.
	 */
	private String				m_strSamlAssertion;
	/**
	 * When set, a SignaturePolicyIdentifier is added whose Identifier is this value prefixed with
	 * "urn:oid:".
	 */
	private String				m_strSignaturePolicyOID;
	private String				m_strSignaturePolicyURI;
	private String				m_strSignaturePolicyUserNotice;
	/**
	 * Digested into SigPolicyHash; when it is null, a zero-length array is digested instead.
	 */
	private byte[]				m_byteArrPolicyDocument;

	/**
	 * Shared by both steps: the parsed document that the signature is built into and later
	 * serialized.
	 */
	private Document			m_objDocument;
	/**
	 * Non-null only after getToBeSignedData; getSignature uses this to check the call order.
	 */
	private XMLSignature		m_objSignature;

	static
	{
		// The XML security library has to be initialized before any XMLSignature, Transforms or
		// Canonicalizer is used; this runs once per class load.
		Init.init();
	}

	public ASC_XmlSignature(byte[] a_byteArrData)
	{
		m_byteArrData = a_byteArrData;
	}

	public void setSignHash(boolean a_bReturnHash) { m_bReturnHash = a_bReturnHash; }
	public void setDigestAlgorithm(String a_strDigestAlgo) { m_strDigestAlgo = a_strDigestAlgo; }
	public void setSignaturePaddingScheme(String a_strSigPaddingScheme) { m_strSigPaddingScheme = a_strSigPaddingScheme; }
	public void setSignatureType(String a_strSignatureType) { m_strSignatureType = a_strSignatureType; }
	public void setSignatureMode(String a_strSignatureMode) { m_strSignatureMode = a_strSignatureMode; }
	public void setSigningElementName(String a_strSigningElementName) { m_strSigningElementName = a_strSigningElementName; }
	public void setSignatureLocation(String a_strSignatureLocation) { m_strSignatureLocation = a_strSignatureLocation; }
	public void addSigProperty() { m_bAddSigProperty = true; }
	public void setSignaturePropertyValue(String a_strValue) { m_strSignaturePropertyValue = a_strValue; }
	public void setXmlObjectID(String a_strXmlObjectID) { m_strXmlObjectID = a_strXmlObjectID; }
	public void setDocumentFormat(String a_strDocumentFormat) { m_strDocumentFormat = a_strDocumentFormat; }
	public void setMimeTypeAttribute(String a_strMimeTypeAttribute) { m_strMimeTypeAttribute = a_strMimeTypeAttribute; }
	public void setSignerCertificate(X509Certificate a_objSignerCert) { m_signerCert = a_objSignerCert; }
	public void setSignerCertificateChain(X509Certificate[] a_arrCertChain) { m_arrCertChain = a_arrCertChain; }
	public void setCity(String a_strCity) { m_strCity = a_strCity; }
	public void setStateOrProvince(String a_strStateOrProvince) { m_strStateOrProvince = a_strStateOrProvince; }
	public void setPostalCode(String a_strPostalCode) { m_strPostalCode = a_strPostalCode; }
	public void setStreetAddress(String a_strStreetAddress) { m_strStreetAddress = a_strStreetAddress; }
	public void setCountryName(String a_strCountryName) { m_strCountryName = a_strCountryName; }
	public void setCommitmentType(String a_strCommitmentType) { m_strCommitmentType = a_strCommitmentType; }
	public void setSignerRole(String a_strSignerRole) { m_strSignerRole = a_strSignerRole; }
	public void setSamlAssertion(String a_strSamlAssertion) { m_strSamlAssertion = a_strSamlAssertion; }
	public void setSignaturePolicyOID(String a_strOID) { m_strSignaturePolicyOID = a_strOID; }
	public void setSignaturePolicyURI(String a_strURI) { m_strSignaturePolicyURI = a_strURI; }
	public void setSignaturePolicyUserNotice(String a_strUserNotice) { m_strSignaturePolicyUserNotice = a_strUserNotice; }
	public void setPolicyDocument(byte[] a_byteArrPolicyDocument) { m_byteArrPolicyDocument = a_byteArrPolicyDocument; }

	private boolean isEmpty(String a_strValue)
	{
		// Whitespace-only text counts as empty, so a value such as "  " adds no element.
		return a_strValue == null || a_strValue.trim().equals("");
	}

	/**
	 * Digest name in the JCA form: SHA1, SHA224, SHA256, SHA384 or SHA512; any other name is SHA256.
	 */
	private String getDigestName()
	{
		// Hyphens are removed and case is raised: "sha-384" gives "SHA384", while "SHA3-256" gives
		// "SHA3256", which is not listed and so becomes SHA256.
		String str_digest = m_strDigestAlgo == null ? "" : m_strDigestAlgo.replace("-", "").toUpperCase();
		if (str_digest.equals("SHA1") || str_digest.equals("SHA224") || str_digest.equals("SHA256") || str_digest.equals("SHA384") || str_digest.equals("SHA512"))
		{
			return str_digest;
		}
		return "SHA256";
	}

	private String getDigestURI() throws Exception
	{
		return ASC_XMLSigningManager.getDigestURI(getDigestName());
	}

	private String getSignatureMethodURI() throws Exception
	{
		if (m_signerCert == null)
		{
			throw new Exception("Signer certificate is not set");
		}
		// The key's own algorithm name (e.g. RSA or EC) and the normalized digest pick the URI;
		// the last argument is true only for the PSS padding scheme.
		return ASC_XMLSigningManager.getSignatureURI(m_signerCert.getPublicKey().getAlgorithm(), getDigestName(),
				"PSS".equalsIgnoreCase(m_strSigPaddingScheme));
	}

	private static String getOidOfDigest(String a_strDigest)
	{
		// Each supported digest name maps to its algorithm OID for the DigestInfo; SHA256 and any
		// other name take the final return.
		if (a_strDigest.equals("SHA1")) return "1.3.14.3.2.26";
		if (a_strDigest.equals("SHA224")) return "2.16.840.1.101.3.4.2.4";
		if (a_strDigest.equals("SHA384")) return "2.16.840.1.101.3.4.2.2";
		if (a_strDigest.equals("SHA512")) return "2.16.840.1.101.3.4.2.3";
		return "2.16.840.1.101.3.4.2.1";
	}

	private Element xadesElement(String a_strName, String a_strText)
	{
		// Creates the element in the shared document without attaching it; null text leaves the
		// element empty.
		Element obj_element = m_objDocument.createElementNS(XADES_NAMESPACE, "xades:" + a_strName);
		if (a_strText != null)
		{
			obj_element.setTextContent(a_strText);
		}
		return obj_element;
	}

	private Element dsElement(String a_strName, String a_strText)
	{
		Element obj_element = m_objDocument.createElementNS(Constants.SignatureSpecNS, "ds:" + a_strName);
		if (a_strText != null)
		{
			obj_element.setTextContent(a_strText);
		}
		return obj_element;
	}

	private Element digestAlgAndValue(String a_strWrapper, byte[] a_byteArrData) throws Exception
	{
		// Builds a wrapper holding ds:DigestMethod and ds:DigestValue, where the value is the
		// Base64 digest of the bytes under the configured digest; it is used for CertDigest and
		// SigPolicyHash.
		Element obj_wrapper = xadesElement(a_strWrapper, null);
		Element obj_digestMethod = dsElement("DigestMethod", null);
		obj_digestMethod.setAttribute("Algorithm", getDigestURI());
		obj_wrapper.appendChild(obj_digestMethod);
		obj_wrapper.appendChild(dsElement("DigestValue",
				Base64.getEncoder().encodeToString(MessageDigest.getInstance(getDigestName()).digest(a_byteArrData))));
		return obj_wrapper;
	}

	/**
	 * Builds the XAdES QualifyingProperties with the signed properties this signer was given.
	 */
	private Element createQualifyingProperties(String a_strSignatureId, String a_strSignedPropsId) throws Exception
	{
		Element obj_qualProps = xadesElement("QualifyingProperties", null);
		// createElementNS sets no namespace declaration attributes, so the prefix is declared here
		// to keep it bound when the document is serialized.
		obj_qualProps.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:xades", XADES_NAMESPACE);
		// Ties the properties to the signature by pointing at the signature's random Id.
		obj_qualProps.setAttribute("Target", "#" + a_strSignatureId);
		Element obj_signedProps = xadesElement("SignedProperties", null);
		obj_signedProps.setAttribute("Id", a_strSignedPropsId);
		// The Id is registered as a DOM ID so that the "#signed-props-..." reference can be
		// resolved while its digest is computed.
		obj_signedProps.setIdAttribute("Id", true);
		obj_qualProps.appendChild(obj_signedProps);
		Element obj_sigProps = xadesElement("SignedSignatureProperties", null);
		obj_signedProps.appendChild(obj_sigProps);

		// The pattern writes a literal 'Z', so the time zone has to be UTC for the text to be
		// correct; the time recorded is when the data to sign was built, not when getSignature
		// runs.
		SimpleDateFormat obj_format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		obj_format.setTimeZone(TimeZone.getTimeZone("UTC"));
		obj_sigProps.appendChild(xadesElement("SigningTime", obj_format.format(new Date())));

		Element obj_signingCert = xadesElement("SigningCertificate", null);
		Element obj_cert = xadesElement("Cert", null);
		obj_cert.appendChild(digestAlgAndValue("CertDigest", m_signerCert.getEncoded()));
		Element obj_issuerSerial = xadesElement("IssuerSerial", null);
		// The issuer is written in the RFC 2253 form that X500Principal.getName returns.
		obj_issuerSerial.appendChild(dsElement("X509IssuerName", m_signerCert.getIssuerX500Principal().getName()));
		obj_issuerSerial.appendChild(dsElement("X509SerialNumber", m_signerCert.getSerialNumber().toString()));
		obj_cert.appendChild(obj_issuerSerial);
		obj_signingCert.appendChild(obj_cert);
		obj_sigProps.appendChild(obj_signingCert);

		if (!isEmpty(m_strSignaturePolicyOID))
		{
			Element obj_policyId = xadesElement("SignaturePolicyIdentifier", null);
			Element obj_policy = xadesElement("SignaturePolicyId", null);
			Element obj_sigPolicyId = xadesElement("SigPolicyId", null);
			obj_sigPolicyId.appendChild(xadesElement("Identifier", "urn:oid:" + m_strSignaturePolicyOID));
			obj_policy.appendChild(obj_sigPolicyId);
			obj_policy.appendChild(digestAlgAndValue("SigPolicyHash", m_byteArrPolicyDocument == null ? new byte[0] : m_byteArrPolicyDocument));
			if (!isEmpty(m_strSignaturePolicyURI) || !isEmpty(m_strSignaturePolicyUserNotice))
			{
				Element obj_qualifiers = xadesElement("SigPolicyQualifiers", null);
				if (!isEmpty(m_strSignaturePolicyURI))
				{
					Element obj_qualifier = xadesElement("SigPolicyQualifier", null);
					obj_qualifier.appendChild(xadesElement("SPURI", m_strSignaturePolicyURI));
					obj_qualifiers.appendChild(obj_qualifier);
				}
				if (!isEmpty(m_strSignaturePolicyUserNotice))
				{
					Element obj_qualifier = xadesElement("SigPolicyQualifier", null);
					Element obj_notice = xadesElement("SPUserNotice", null);
					obj_notice.appendChild(xadesElement("ExplicitText", m_strSignaturePolicyUserNotice));
					obj_qualifier.appendChild(obj_notice);
					obj_qualifiers.appendChild(obj_qualifier);
				}
				obj_policy.appendChild(obj_qualifiers);
			}
			obj_policyId.appendChild(obj_policy);
			obj_sigProps.appendChild(obj_policyId);
		}

		// The place element appears only when at least one address part is present, and each child
		// appears only for a present part.
		if (!isEmpty(m_strCity) || !isEmpty(m_strStreetAddress) || !isEmpty(m_strStateOrProvince) || !isEmpty(m_strPostalCode) || !isEmpty(m_strCountryName))
		{
			Element obj_place = xadesElement("SignatureProductionPlaceV2", null);
			if (!isEmpty(m_strCity)) obj_place.appendChild(xadesElement("City", m_strCity));
			if (!isEmpty(m_strStreetAddress)) obj_place.appendChild(xadesElement("StreetAddress", m_strStreetAddress));
			if (!isEmpty(m_strStateOrProvince)) obj_place.appendChild(xadesElement("StateOrProvince", m_strStateOrProvince));
			if (!isEmpty(m_strPostalCode)) obj_place.appendChild(xadesElement("PostalCode", m_strPostalCode));
			if (!isEmpty(m_strCountryName)) obj_place.appendChild(xadesElement("CountryName", m_strCountryName));
			obj_sigProps.appendChild(obj_place);
		}

		if (!isEmpty(m_strSignerRole) || !isEmpty(m_strSamlAssertion))
		{
			Element obj_role = xadesElement("SignerRoleV2", null);
			Element obj_claimed = xadesElement("ClaimedRoles", null);
			if (!isEmpty(m_strSignerRole)) obj_claimed.appendChild(xadesElement("ClaimedRole", m_strSignerRole));
			if (!isEmpty(m_strSamlAssertion)) obj_claimed.appendChild(xadesElement("ClaimedRole", m_strSamlAssertion));
			obj_role.appendChild(obj_claimed);
			obj_sigProps.appendChild(obj_role);
		}

		// Data object properties appear only with a MIME type or a commitment type; a commitment
		// applies to all signed data objects.
		if (!isEmpty(m_strCommitmentType) || !isEmpty(m_strMimeTypeAttribute))
		{
			Element obj_dataProps = xadesElement("SignedDataObjectProperties", null);
			if (!isEmpty(m_strMimeTypeAttribute))
			{
				Element obj_format2 = xadesElement("DataObjectFormat", null);
				// Matches the "ref-data" Id given to the data reference in both signing modes.
				obj_format2.setAttribute("ObjectReference", "#ref-data");
				obj_format2.appendChild(xadesElement("MimeType", m_strMimeTypeAttribute));
				obj_dataProps.appendChild(obj_format2);
			}
			if (!isEmpty(m_strCommitmentType))
			{
				Element obj_commitment = xadesElement("CommitmentTypeIndication", null);
				Element obj_commitmentId = xadesElement("CommitmentTypeId", null);
				obj_commitmentId.appendChild(xadesElement("Identifier", m_strCommitmentType));
				obj_commitment.appendChild(obj_commitmentId);
				obj_commitment.appendChild(xadesElement("AllSignedDataObjects", null));
				obj_dataProps.appendChild(obj_commitment);
			}
			obj_signedProps.appendChild(obj_dataProps);
		}
		return obj_qualProps;
	}

	/**
	 * Builds the signature over the document with all its digests and returns the canonical
	 * SignedInfo, or with setSignHash(true) a DigestInfo over it.
	 */
	public byte[] getToBeSignedData() throws Exception
	{
		DocumentBuilderFactory obj_dbf = DocumentBuilderFactory.newInstance();
		// Namespace awareness is needed for the NS-aware lookups by local name and for the
		// signature's namespaced elements.
		obj_dbf.setNamespaceAware(true);
		obj_dbf.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		// External entities and external DTD loading are turned off, so parsing reads nothing
		// beyond the given bytes.
		obj_dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		obj_dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		obj_dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		obj_dbf.setXIncludeAware(false);
		m_objDocument = obj_dbf.newDocumentBuilder().parse(new ByteArrayInputStream(m_byteArrData));
		// 64 random bits in hex, e.g. "sig-3fa9c1..."; every other generated Id is derived from
		// it, so two signatures built on one document get distinct Ids.
		String str_signatureId = "sig-" + new BigInteger(64, new java.security.SecureRandom()).toString(16);

		// Base URI "" resolves same-document references, and SignedInfo is canonicalized with
		// exclusive C14N without comments.
		m_objSignature = new XMLSignature(m_objDocument, "", getSignatureMethodURI(), Canonicalizer.ALGO_ID_C14N_EXCL_OMIT_COMMENTS);
		m_objSignature.setId(str_signatureId);
		Element obj_root = m_objDocument.getDocumentElement();

		if ("ENVELOPING".equalsIgnoreCase(m_strSignatureMode))
		{
			// The document becomes the content of a ds:Object inside the signature.
			m_objDocument.removeChild(obj_root);
			m_objDocument.appendChild(m_objSignature.getElement());
			ObjectContainer obj_object = new ObjectContainer(m_objDocument);
			obj_object.setId(m_strXmlObjectID);
			obj_object.appendChild(obj_root);
			m_objSignature.appendObject(obj_object);
			Transforms obj_transforms = new Transforms(m_objDocument);
			obj_transforms.addTransform(Transforms.TRANSFORM_C14N_EXCL_OMIT_COMMENTS);
			// Only C14N is applied here; no enveloped transform is needed because the data lies in
			// its own Object and not around the signature.
			m_objSignature.addDocument("#" + m_strXmlObjectID, obj_transforms, getDigestURI(), "ref-data", null);
		}
		else
		{
			String str_uri = "";
			if (!isEmpty(m_strSigningElementName))
			{
				// The first match in document order is taken, in any namespace; if there is no
				// match, signing stops with an exception instead of signing the whole document.
				NodeList obj_nodes = m_objDocument.getElementsByTagNameNS("*", m_strSigningElementName);
				if (obj_nodes.getLength() == 0)
				{
					throw new Exception("Signing element not found: " + m_strSigningElementName);
				}
				Element obj_signed = (Element) obj_nodes.item(0);
				// An existing Id is kept; otherwise one is derived from the signature Id. Either
				// way it is registered as an ID so that "#Id" resolves.
				if (isEmpty(obj_signed.getAttribute("Id")))
				{
					obj_signed.setAttribute("Id", "signed-" + str_signatureId);
				}
				obj_signed.setIdAttribute("Id", true);
				str_uri = "#" + obj_signed.getAttribute("Id");
			}
			Element obj_parent = obj_root;
			if (!isEmpty(m_strSignatureLocation))
			{
				NodeList obj_nodes = m_objDocument.getElementsByTagNameNS("*", m_strSignatureLocation);
				// An unmatched location silently falls back to the root element.
				if (obj_nodes.getLength() > 0)
				{
					obj_parent = (Element) obj_nodes.item(0);
				}
			}
			obj_parent.appendChild(m_objSignature.getElement());
			Transforms obj_transforms = new Transforms(m_objDocument);
			// The signature sits inside the signed content, so the enveloped transform removes it
			// from the digest input; without it, the digest would cover its own SignatureValue.
			obj_transforms.addTransform(Transforms.TRANSFORM_ENVELOPED_SIGNATURE);
			obj_transforms.addTransform(Transforms.TRANSFORM_C14N_EXCL_OMIT_COMMENTS);
			m_objSignature.addDocument(str_uri, obj_transforms, getDigestURI(), "ref-data", null);
		}

		if (m_bAddSigProperty)
		{
			ObjectContainer obj_object = new ObjectContainer(m_objDocument);
			Element obj_props = dsElement("SignatureProperties", null);
			obj_props.setAttribute("Id", "props-" + str_signatureId);
			obj_props.setIdAttribute("Id", true);
			Element obj_prop = dsElement("SignatureProperty", m_strSignaturePropertyValue);
			obj_prop.setAttribute("Target", "#" + str_signatureId);
			obj_props.appendChild(obj_prop);
			obj_object.appendChild(obj_props);
			m_objSignature.appendObject(obj_object);
			// Reference without transforms to the properties element by its registered Id.
			m_objSignature.addDocument("#props-" + str_signatureId, null, getDigestURI());
		}

		if (m_strSignatureType != null && m_strSignatureType.toUpperCase().contains("XADES"))
		{
			ObjectContainer obj_object = new ObjectContainer(m_objDocument);
			obj_object.appendChild(createQualifyingProperties(str_signatureId, "signed-props-" + str_signatureId));
			m_objSignature.appendObject(obj_object);
			Transforms obj_transforms = new Transforms(m_objDocument);
			obj_transforms.addTransform(Transforms.TRANSFORM_C14N_EXCL_OMIT_COMMENTS);
			// The Type value marks this reference as the XAdES SignedProperties reference, which
			// verifiers look for.
			m_objSignature.addDocument("#signed-props-" + str_signatureId, obj_transforms, getDigestURI(), null,
					"http://uri.etsi.org/01903#SignedProperties");
		}

		// Example: with a two-element chain, both certificates go into KeyInfo and the signer
		// certificate is not added again.
		X509Certificate[] arr_certs = m_arrCertChain != null && m_arrCertChain.length > 0 ? m_arrCertChain : new X509Certificate[] { m_signerCert };
		for (int i = 0; i < arr_certs.length; i++)
		{
			m_objSignature.addKeyInfo(arr_certs[i]);
		}

		// Digests are computed only after every reference and object is in place; changing the
		// document afterwards would break them.
		m_objSignature.getSignedInfo().generateDigestValues();
		byte[] byte_signedInfo = m_objSignature.getSignedInfo().getCanonicalizedOctetStream();
		if (!m_bReturnHash)
		{
			return byte_signedInfo;
		}
		// DER DigestInfo: SEQUENCE { SEQUENCE { digest OID, NULL }, OCTET STRING digest of the
		// canonical SignedInfo }, using the same digest as the references.
		ASN1EncodableVector obj_algoId = new ASN1EncodableVector();
		obj_algoId.add(new ASN1ObjectIdentifier(getOidOfDigest(getDigestName())));
		obj_algoId.add(DERNull.INSTANCE);
		ASN1EncodableVector obj_digestInfo = new ASN1EncodableVector();
		obj_digestInfo.add(new DERSequence(obj_algoId));
		obj_digestInfo.add(new DEROctetString(MessageDigest.getInstance(getDigestName()).digest(byte_signedInfo)));
		return new DERSequence(obj_digestInfo).getEncoded("DER");
	}

	/**
	 * Places the signature value made over the data of {@link #getToBeSignedData()} and returns
	 * the signed document.
	 * 
	 * @param a_byteArrSignatureValue raw signature value (PKCS#1 or, for EC keys, the r||s form)
	 */
	public byte[] getSignature(byte[] a_byteArrSignatureValue) throws Exception
	{
		// Without a prior getToBeSignedData, there is neither a document nor a SignatureValue
		// element to fill.
		if (m_objSignature == null)
		{
			throw new Exception("getToBeSignedData must be called first");
		}
		// The first SignatureValue under this signature is used; any existing children are
		// removed, so a repeated call replaces the value instead of appending to it.
		NodeList obj_values = m_objSignature.getElement().getElementsByTagNameNS(Constants.SignatureSpecNS, "SignatureValue");
		Node obj_value = obj_values.item(0);
		while (obj_value.getFirstChild() != null)
		{
			obj_value.removeChild(obj_value.getFirstChild());
		}
		// The raw value is only Base64-encoded, so its format has to match the signature method
		// chosen in getToBeSignedData.
		obj_value.appendChild(m_objDocument.createTextNode(Base64.getEncoder().encodeToString(a_byteArrSignatureValue)));
		ByteArrayOutputStream obj_baos = new ByteArrayOutputStream();
		// An identity transform writes out the whole DOM, including the inserted signature,
		// without canonicalizing it again.
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(m_objDocument), new StreamResult(obj_baos));
		return obj_baos.toByteArray();
	}
}

package com.dalvovia.common.api.office.signature;

import com.dalvovia.common.api.office.vo.ASC_SignatureLineVO;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamWriter;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.apache.xml.security.Init;
import org.apache.xml.security.algorithms.JCEMapper;
import org.apache.xml.security.c14n.Canonicalizer;
import org.apache.xml.security.keys.KeyInfo;
import org.apache.xml.security.signature.XMLSignature;
import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.openxml4j.opc.PackagePart;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;


public class ASC_OfficeSignatureVerifier
{
	static
	{
		Init.init();
	}

	private DocumentBuilderFactory m_objDbf;

	/**
	 * Keeps all the parts of the document in a single package object.
	 */
	private OPCPackage m_objPackage;

	/**
	 * Any one Core OFFICEDocument can have more than one signatures in any case.<br>
	 * On '1' -> We have a List of type byte[] which contains all digital-signatures in the Document.<br>
	 * On '2' -> Another List of type byte[] which contains all verified signatures.<br>
	 * On '3' -> Another List of type byte[] which contains all un-verified signatures.
	 */
	private final byte[] m_byteDocument;
	private final List m_listAllSignatures;
	private final List m_listVerifiedSignatures;
	private final List m_listUnverifiedSingautes;

	/**
	 * A list of type ASC_SignatureLineVO which keeps all the signature's attributes, along with the
	 * "verification status" of the signature.
	 */
	private final List<ASC_SignatureLineVO> m_listSignatureLineVO;

	/**
	 * The constructor for ASC_OfficeSignatureVerifier to initialize the document and the signature lists.
	 */
	public ASC_OfficeSignatureVerifier(byte[] a_byteDocument)
	{
		m_byteDocument = a_byteDocument;
		m_listAllSignatures = new ArrayList();
		m_listVerifiedSignatures = new ArrayList();
		m_listUnverifiedSingautes = new ArrayList();
		m_listSignatureLineVO = new ArrayList();
	}

	/**
	 * This method starts the verification process at every 'digital-signature' available in the Document.
	 * 
	 * @return a boolean TRUE or FALSE status of the last signature verification.
	 * @throws Exception
	 */
	public boolean verify() throws Exception
	{
		m_listAllSignatures.clear();
		m_listVerifiedSignatures.clear();
		m_listUnverifiedSingautes.clear();
		m_listSignatureLineVO.clear();

		boolean b_isSignauteValidated = false;

		m_objDbf = DocumentBuilderFactory.newInstance();
		m_objDbf.setNamespaceAware(true);
		m_objDbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		InputStream obj_byteIn = new ByteArrayInputStream(m_byteDocument);

		m_objPackage = OPCPackage.open(obj_byteIn);

		List list_signatures = getAllSignaturesInfo();
		if (list_signatures != null && list_signatures.size() > 0)
		{
			for (int i = 0; i < list_signatures.size(); i++)
			{
				Element obj_signatureElement = getSignature((String) list_signatures.get(i));

				try
				{
					if (obj_signatureElement != null)
					{
						m_listAllSignatures.add(xmlToByteArray(obj_signatureElement));
						
						b_isSignauteValidated = validateSignature(obj_signatureElement);

						if (b_isSignauteValidated)
						{
							m_listVerifiedSignatures.add(xmlToByteArray(obj_signatureElement));
							ASC_SignatureLineVO obj_filledSignatureLineVO = new ASC_SignatureLineVO(obj_signatureElement);
							obj_filledSignatureLineVO.setVerified(true);
							
							m_listSignatureLineVO.add(obj_filledSignatureLineVO);
						}
						else
						{
							m_listUnverifiedSingautes.add(xmlToByteArray(obj_signatureElement));
							ASC_SignatureLineVO obj_filledSignatureLineVO = new ASC_SignatureLineVO(obj_signatureElement);
							obj_filledSignatureLineVO.setVerified(false);
							
							m_listSignatureLineVO.add(obj_filledSignatureLineVO);
						}
					}
				}
				catch (Exception exception)
				{
					b_isSignauteValidated = false;
					m_listUnverifiedSingautes.add(xmlToByteArray(obj_signatureElement));
					ASC_SignatureLineVO obj_filledSignatureLineVO = new ASC_SignatureLineVO(obj_signatureElement);
					obj_filledSignatureLineVO.setVerified(false);
					
					m_listSignatureLineVO.add(obj_filledSignatureLineVO);
					System.out.println(exception.getMessage());
				}
			}

			return b_isSignauteValidated;
		}

		throw new Exception("No signature found in the document");
	}

	/**
	 * Retrieve the targets of all the digital-signature relationships found in the signature origin relationships
	 * part of the Document.
	 * 
	 * @return a List of String values, the signature part targets.
	 * @throws Exception
	 */
	private List getAllSignaturesInfo() throws Exception
	{
		List list_sourceId = new ArrayList();

		String attr_id = null;
		String attr_type = null;
		String attr_target = null;

		ArrayList<PackagePart> list_packageParts = m_objPackage.getParts();

		for (int i = 0; i < list_packageParts.size(); i++)
		{
			PackagePart obj_packagePart = list_packageParts.get(i);

			if (obj_packagePart.getPartName().getName().contains("/_xmlsignatures/_rels/origin.sigs.rels"))
			{
				Element obj_relsElem = m_objDbf.newDocumentBuilder().parse(obj_packagePart.getInputStream())
						.getDocumentElement();

				NodeList list_rel = obj_relsElem.getChildNodes();
				for (int j = 0; j < list_rel.getLength(); j++)
				{
					Node obj_relNode = list_rel.item(j);
					if (obj_relNode instanceof Element)
					{
						Element elem_rel = (Element) obj_relNode;

						attr_id = elem_rel.getAttribute("Id");
						attr_type = elem_rel.getAttribute("Type");
						attr_target = elem_rel.getAttribute("Target");

						if (attr_type.contains("digital-signature"))
							list_sourceId.add(attr_target);
					}
				}
			}
		}

		return list_sourceId;
	}

	/**
	 * Retrieve a particular Signature from the Document, by its file name.
	 * 
	 * @param a_strSignatureFileName
	 *            string value of the signature file Name.
	 * 
	 * @return element object containing the XmlDSig \<Signature\>
	 * @throws Exception
	 */
	private Element getSignature(String a_strSignatureFileName) throws Exception
	{
		Element obj_signatureElem = null;

		ArrayList<PackagePart> list_packageParts = m_objPackage.getParts();

		for (int i = 0; i < list_packageParts.size(); i++)
		{
			PackagePart obj_packagePart = list_packageParts.get(i);

			if (obj_packagePart.getPartName().getName().endsWith(a_strSignatureFileName) ||
					obj_packagePart.getPartName().getName().endsWith("/_xmlsignatures/" + a_strSignatureFileName))
			{
				obj_signatureElem = m_objDbf.newDocumentBuilder().parse(obj_packagePart.getInputStream())
						.getDocumentElement();
				break;
			}
		}

		return obj_signatureElem;
	}

	/**
	 * The method verifies the references of the package object manifest in the 'Signature' retrieved.
	 * 
	 * @param a_objSignatureElement
	 *            an element object represents the XmlDSig \<Signature\>
	 * @return a boolean TRUE or FALSE value of successful verification of the manifest references.
	 * @throws Exception
	 */
	private boolean validateSignature(Element a_objSignatureElement) throws Exception
	{
		boolean b_result = false;

		if ((a_objSignatureElement != null))
		{
			if (!checkSignatureValue(a_objSignatureElement))
				return false;

			XPathFactory factory = XPathFactory.newInstance();
			XPath xpath = null;
			XPathExpression expr;
			xpath = factory.newXPath();
			expr = xpath.compile("//*[@Id='idPackageObject']");
			Object result = expr.evaluate(a_objSignatureElement, XPathConstants.NODESET);
			NodeList nodes = (NodeList) result;

			Element elem_packageObject = (Element) nodes.item(0);

			// The first child of the package object is expected to be the Manifest
			Node obj_manifestNode = elem_packageObject.getFirstChild();

			NodeList obj_references = obj_manifestNode.getChildNodes();
			for (int i = 0; i < obj_references.getLength(); i++)
			{
				Node obj_refNode = obj_references.item(i);
				if ((obj_refNode instanceof Element))
				{
					Element obj_refElement = (Element) obj_refNode;
					String str_URI = obj_refElement.getAttribute("URI");
					final String[] arr_URI = str_URI.split("=");
					String str_resource = arr_URI[0];
					str_resource = str_resource.substring(0, str_resource.indexOf("?"));
					String str_contentType = arr_URI[1];

					String str_digestAlgorithm = null;
					String str_digestValue = null;
					List list_relationshipTransform = null;

					NodeList list_refChilds = obj_refElement.getChildNodes();
					for (int j = 0; j < list_refChilds.getLength(); j++)
					{
						Node obj_childNode = list_refChilds.item(j);
						if (obj_childNode instanceof Element)
						{
							Element obj_element = (Element) obj_childNode;
							if (obj_element.getNodeName().equals("Transforms"))
							{
								NodeList list_transformChilds = obj_element.getChildNodes();
								for (int transformIndex = 0; transformIndex < list_transformChilds
										.getLength(); transformIndex++)
								{
									Node obj_transformChild = list_transformChilds.item(transformIndex);
									if (obj_transformChild instanceof Element)
									{
										Element elem_transform = (Element) obj_transformChild;
										if (elem_transform.getAttribute("Algorithm").contains("RelationshipTransform"))
										{
											list_relationshipTransform = new ArrayList();
											NodeList obj_nodes = elem_transform.getChildNodes();
											for (int nodeIndex = 0; nodeIndex < obj_nodes.getLength(); nodeIndex++)
											{
												Node obj_node = obj_nodes.item(nodeIndex);
												if (obj_node instanceof Element)
												{
													Element obj_ele = (Element) obj_node;
													if (obj_ele.hasAttribute("SourceType"))
														list_relationshipTransform.add(obj_ele.getAttribute("SourceType"));
													else
														list_relationshipTransform
																.add(obj_ele.getAttribute("SourceId"));
												}
											}
										}
									}
								}
							}
							else if (obj_element.getNodeName().equals("DigestMethod"))
							{
								str_digestAlgorithm = obj_element.getAttribute("Algorithm");
								str_digestAlgorithm = JCEMapper.translateURItoJCEID(str_digestAlgorithm);
							}
							else if (obj_element.getNodeName().equals("DigestValue"))
							{
								str_digestValue = obj_element.getTextContent();
							}
						}
					}

					try
					{
						b_result = validateManifestReference(str_resource, str_contentType, str_digestAlgorithm,
								str_digestValue, list_relationshipTransform);
					}
					catch (Exception exception)
					{
						exception.printStackTrace();
						throw new Exception("Failed to validate Reference element, URI: (" + str_URI + "). "
								+ exception.getMessage());
					}
				}
			}
		}

		return b_result;
	}

	private boolean checkSignatureValue(Element a_objSignatureElement) throws Exception
	{
		registerIdAttributes(a_objSignatureElement);
		XMLSignature obj_xmlSignature = new XMLSignature(a_objSignatureElement, "");
		KeyInfo obj_keyInfo = obj_xmlSignature.getKeyInfo();
		if (obj_keyInfo == null)
			return false;
		X509Certificate obj_cert = obj_keyInfo.getX509Certificate();
		if (obj_cert != null)
			return obj_xmlSignature.checkSignatureValue(obj_cert);
		PublicKey obj_publicKey = obj_keyInfo.getPublicKey();
		return obj_publicKey != null && obj_xmlSignature.checkSignatureValue(obj_publicKey);
	}

	private void registerIdAttributes(Element a_objElement)
	{
		if (a_objElement.hasAttribute("Id"))
			a_objElement.setIdAttribute("Id", true);
		NodeList list_children = a_objElement.getChildNodes();
		for (int i = 0; i < list_children.getLength(); i++)
		{
			if (list_children.item(i) instanceof Element)
				registerIdAttributes((Element) list_children.item(i));
		}
	}

	private boolean validateManifestReference(String a_strResource, String a_strContentType, String a_strDigestAlgo,
			String a_strDigestValue, List a_relationshipTransform) throws Exception
	{
		boolean b_result = false;
		boolean b_isResourceExists = false;
		ArrayList<PackagePart> list_packageParts = m_objPackage.getParts();

		String str_encodedHash = null;

		for (int i = 0; i < list_packageParts.size(); i++)
		{
			PackagePart obj_packagePart = list_packageParts.get(i);

			if (obj_packagePart.getPartName().getName().contains(a_strResource))
			{
				b_isResourceExists = true;
				if (obj_packagePart.getContentType().equals(a_strContentType))
				{
					if (obj_packagePart.getContentType()
							.equalsIgnoreCase("application/vnd.openxmlformats-package.relationships+xml"))
					{
						Element obj_relsElem = null;

						obj_relsElem = m_objDbf.newDocumentBuilder().parse(obj_packagePart.getInputStream())
								.getDocumentElement();

						byte[] byte_refElement = createManifestRelationshipReference(obj_relsElem,
								a_relationshipTransform);
						byte[] byte_hash = computeHash(a_strDigestAlgo, byte_refElement);

						str_encodedHash = java.util.Base64.getEncoder().encodeToString(byte_hash);
					}
					else
					{
						byte[] byte_hash = computeHash(a_strDigestAlgo, toByteArray(obj_packagePart.getInputStream()));
						str_encodedHash = java.util.Base64.getEncoder().encodeToString(byte_hash);
					}

					if (!str_encodedHash.equals(a_strDigestValue))
					{
						throw new Exception(
								"Reference digest does not match with the digest of its relevant resource");
					}
				}
				else
				{
					throw new Exception(
							"Reference content type does not match with the content type of its relevant resource ("
									+ obj_packagePart.getContentType() + ")");
				}

				break;
			}
		}

		if (!b_isResourceExists)
			throw new Exception("The reference does not exist in document");

		b_result = true;

		return b_result;
	}

    private byte[] createManifestRelationshipReference(Element a_objRelsElem, List a_listSourceId) throws Exception
    {
    	byte[] byte_CanXmlValue = null;
    	
    	List<ASC_SortXmlNodes> sortNodes = new ArrayList<ASC_SortXmlNodes>();
    	Map<String, String> map_targetMode = new HashMap<String, String>();
    	NodeList list_sortNodes = a_objRelsElem.getChildNodes();
    	for (int relIndex = 0; relIndex < list_sortNodes.getLength(); relIndex++)
    	{
    		if( list_sortNodes.item(relIndex) instanceof Element)
    		{
	    		Element elem_sort = (Element) list_sortNodes.item(relIndex);
	    		ASC_SortXmlNodes sortXml = new ASC_SortXmlNodes();
	    		sortXml.setId(elem_sort.getAttribute("Id"));
	    		sortXml.setTarget(elem_sort.getAttribute("Target"));
	    		sortXml.setType(elem_sort.getAttribute("Type"));
	    		map_targetMode.put(elem_sort.getAttribute("Id"), elem_sort.getAttribute("TargetMode"));
	    		sortNodes.add(sortXml);
    		}
    	}
    	
    	Collections.sort(sortNodes);
    	
    	ByteArrayOutputStream byte_out = new ByteArrayOutputStream();
    	XMLOutputFactory factory = XMLOutputFactory.newInstance();
    	XMLStreamWriter writer = factory.createXMLStreamWriter(byte_out);
    	
    	writer.writeStartDocument();
    	writer.writeStartElement("", "Relationships", "http://schemas.openxmlformats.org/package/2006/relationships");
    	writer.writeAttribute("xmlns", "http://schemas.openxmlformats.org/package/2006/relationships");
    	
    	for (int sortIndex = 0; sortIndex < sortNodes.size(); sortIndex++)
    	{
    		ASC_SortXmlNodes obj_node = sortNodes.get(sortIndex);
    		
    		if( a_listSourceId.contains(obj_node.getId()) || a_listSourceId.contains(obj_node.getType()) )
    		{
    			writer.writeStartElement("", "Relationship", "http://schemas.openxmlformats.org/package/2006/relationships");
    			writer.writeAttribute("Id", obj_node.getId());
    			writer.writeAttribute("Target", obj_node.getTarget());
    			writer.writeAttribute("Type", obj_node.getType());
    			writer.writeAttribute("TargetMode",
    					"External".equals(map_targetMode.get(obj_node.getId())) ? "External" : "Internal");
    			writer.writeEndElement();
    		}
    	}
    	
		writer.writeEndElement();
		writer.writeEndDocument();

		writer.flush();
		
		ByteArrayOutputStream obj_cononicalizedOutput = new ByteArrayOutputStream();

		Canonicalizer canon = Canonicalizer.getInstance("http://www.w3.org/TR/2001/REC-xml-c14n-20010315");

		canon.canonicalize(byte_out.toByteArray(), obj_cononicalizedOutput, true);

		byte_CanXmlValue = obj_cononicalizedOutput.toByteArray();
		
		return byte_CanXmlValue;
    }

	public static byte[] computeHash(String a_strDigestAlgo, byte[] a_data) throws Exception
	{
		byte[] byte_hash = null;

		MessageDigest obj_mdSig = MessageDigest.getInstance(a_strDigestAlgo);
		byte_hash = obj_mdSig.digest(a_data);

		return byte_hash;
	}

	/**
	 * Converts InputStream input into byte[] values.
	 * 
	 * @param is
	 * @return a byte[] value, converted from InputStream.
	 * @throws IOException
	 */
	public static byte[] toByteArray(InputStream is) throws IOException
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		int reads = is.read();

		while (reads != -1)
		{
			baos.write(reads);
			reads = is.read();
		}
		return baos.toByteArray();
	}

	/**
	 * This method converts a signature element to to be stored into a byte[].
	 * 
	 * @param a_objElement
	 *            contains XML of type Element, to convert into a byte value.
	 * 
	 * @return a byte[] value, retrieved from XmlDsig \<Signature\> element
	 */
	private byte[] xmlToByteArray(Element a_objElement)
	{
		byte[] byte_signature = null;

		try
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			javax.xml.transform.TransformerFactory obj_ttfOut = javax.xml.transform.TransformerFactory.newInstance();
			javax.xml.transform.Transformer obj_transOutt = obj_ttfOut.newTransformer();

			obj_transOutt.transform(new javax.xml.transform.dom.DOMSource(a_objElement),
					new javax.xml.transform.stream.StreamResult(baos));
			byte_signature = baos.toByteArray();
		}

		catch (javax.xml.transform.TransformerFactoryConfigurationError er)
		{
		}
		catch (Exception ex)
		{
		}

		return byte_signature;
	}
	
	/**
	 * This method returns a list of every signatures found in the Document, verified or not.
	 * 
	 * @return a list containing of type byte[], containing all the signatures found in the Document.
	 * 
	 * @see #getVerifiedSignatures()
	 * @see #getUnverifiedSignatures()
	 */
	public List getAllSignaturesInDocument()
	{
		return m_listAllSignatures;
	}
	
	/**
	 * This method returns a list of all the unverified signatures found in the Document.
	 * 
	 * @return a list containing of type byte[], containing all the un-verified signatures found in the Document.
	 * 
	 * @see #getAllSignaturesInDocument()
	 * @see #getVerifiedSignatures()
	 */
	public List getUnverifiedSignatures()
	{
		return m_listUnverifiedSingautes;
	}
	
	/**
	 * This method returns a list of verified signatures found in the Document.
	 * @note: note: if the signature is not verified, then that particular signature will not be included in the List.
	 * 
	 * @return a list containing of type byte[], containing all the valid signatures found in the Document.
	 * 
	 * @see #getAllSignaturesInDocument()
	 * @see #getUnverifiedSignatures()
	 */
	public List getVerifiedSignatures()
	{
		return m_listVerifiedSignatures;
	}
	
	public List<ASC_SignatureLineVO> getFilledSignatureLineVOs()
	{
		return m_listSignatureLineVO;
	}
	
	/**
	 * This method checks if a document is signed or not.
	 * 
	 * @return a boolean true or false value of whether the document is signed or not.
	 * @throws Exception
	 */
	public boolean isDocumentSigned() throws Exception
	{
		boolean b_isDocSigned = false;
		
		m_objDbf = DocumentBuilderFactory.newInstance();
		m_objDbf.setNamespaceAware(true);
		m_objDbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		InputStream obj_byteIn = new ByteArrayInputStream(m_byteDocument);

		m_objPackage = OPCPackage.open(obj_byteIn);

		List list_signatures = getAllSignaturesInfo();
		if (list_signatures != null && list_signatures.size() > 0)
			b_isDocSigned = true;
		
		return b_isDocSigned;
	}
	
	public static void main(String[] args) throws Exception
	{
		byte[] byte_document = null;
		ASC_OfficeSignatureVerifier obj_validator = new ASC_OfficeSignatureVerifier(byte_document);
		obj_validator.verify();
		
		System.out.println("Total Signatures: " + obj_validator.getAllSignaturesInDocument().size());
		System.out.println("Total Verified: " + obj_validator.getVerifiedSignatures().size());
		System.out.println("Total Unverified: " + obj_validator.getUnverifiedSignatures().size());
	}
}

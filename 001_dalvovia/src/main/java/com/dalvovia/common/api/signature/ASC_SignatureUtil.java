package com.dalvovia.common.api.signature;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;


/**
 * The Class ASC_SignatureUtil.
 */
public class ASC_SignatureUtil {

	/**
	 * Gets the message digest.
	 * 
	 * @param a_byteArrData
	 *            the data of Document
	 * @param a_strDigestAlgo
	 *            the hash algorithm
	 * @return message digest.
	 * @throws Exception
	 *             if the digest cannot be computed
	 */
	public static String getMessageDigest(byte[] a_byteArrData, String a_strDigestAlgo) throws Exception {

		// Creates instance of "MessageDigest" class using specified characteristics
		MessageDigest obj_md = MessageDigest.getInstance(a_strDigestAlgo);

		// Get the hash value in byte format
		byte[] byte_digest = obj_md.digest(a_byteArrData);

		return java.util.Base64.getEncoder().encodeToString(byte_digest);
	}

	/**
	 * Checks for empty value of specified String.
	 * 
	 * @param a_strValue
	 *            the String value
	 * @return true, if string is empty otherwise false
	 */
	public static boolean isEmpty(String a_strValue) {
		// Only null and "" count as empty; a string of spaces does not.
		if (a_strValue == null || a_strValue.equals(""))
			return true;
		return false;
	}

	/**
	 * Gets the XML document part.
	 * 
	 * @param a_strExpression
	 *            the signing expression
	 * @param a_objDocument
	 *            the xML Document
	 * @param a_mapNamespaces
	 *            the namespaces of xml
	 * @return the xML document part
	 * @throws Exception
	 *             if the expression cannot be evaluated
	 */
	public static NodeList getXmlDocumentPart(String a_strExpression, Document a_objDocument, Map a_mapNamespaces) throws Exception {

		NodeList lst_nodeList = null;
		// Create an instance of XPath using the factory, and evaluate the
		// expression
		XPath obj_xpath = XPathFactory.newInstance().newXPath();

		// With no namespaces there is no namespace context, so a prefixed name such as
		// "ds:Signature" in the expression cannot resolve.
		if (a_mapNamespaces != null && !a_mapNamespaces.isEmpty()) {

			// Create an instance of namespace context
			NamespaceContextImpl obj_namespaceContextImpl = new NamespaceContextImpl();

			obj_namespaceContextImpl.setNamespace(a_mapNamespaces);

			obj_xpath.setNamespaceContext(obj_namespaceContextImpl);
		}

		XPathExpression obj_xpathExpression = obj_xpath.compile(a_strExpression);

		Object objData = obj_xpathExpression.evaluate(a_objDocument, XPathConstants.NODESET);

		// The cast holds because NODESET was requested above.
		lst_nodeList = (NodeList) objData;

		return lst_nodeList;
	}

	/**
	 * Transforms the specified node document to byte array
	 * 
	 * @param a_objNode
	 *            the document entire node to transform
	 * @param a_bOmitXmlDeclaration
	 *            XML declaration should be ignored or not
	 * @return transformed document as byte array
	 * @throws Exception
	 *             if the transformation fails
	 */
	public static byte[] transformDocument(Node a_objNode, boolean a_bOmitXmlDeclaration) throws Exception {
		byte[] bytedataOctets = null;

		// Create byte array output stream object
		ByteArrayOutputStream obj_data = new ByteArrayOutputStream();

		// Obtain a new instance of TransformerFactory
		TransformerFactory obj_tf = TransformerFactory.newInstance();

		// Create a new Transformer object that performs a copy of the Source to the
		// Result
		Transformer obj_trans = obj_tf.newTransformer();
		if (a_bOmitXmlDeclaration)
			obj_trans.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		obj_trans.transform(new DOMSource(a_objNode), new StreamResult(obj_data));

		// Get Transformed Document Data as byte array
		bytedataOctets = obj_data.toByteArray();

		// The bytes were already copied out, so closing here changes nothing.
		obj_data.close();

		return bytedataOctets;
	}

	/**
	 * Transforms the specified node document to byte array
	 * 
	 * @param a_objNode
	 *            the document entire node to transform
	 * @param a_objDocument
	 *            XML Document
	 * @return transformed document as byte array
	 * @throws Exception
	 *             if the transformation fails
	 */
	public static byte[] transformNodeList(NodeList a_objNode, Document a_objDocument) throws Exception {
		byte[] bytedataOctets = null;

		Node obj_node = null;
		// The root's attributes are read once and copied onto each selected element, so every
		// fragment serialised alone keeps the root's namespace declarations.
		NamedNodeMap mp_nodes = a_objDocument.getDocumentElement().getAttributes();

		// Create byte array output stream object
		ByteArrayOutputStream obj_data = new ByteArrayOutputStream();

		// Obtain a new instance of TransformerFactory
		TransformerFactory obj_tf = TransformerFactory.newInstance();

		// Create a new Transformer object that performs a copy of the Source to the
		// Result
		Transformer obj_trans = obj_tf.newTransformer();

		obj_trans.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");

		for (int i = 0; i < a_objNode.getLength(); i++) {

			obj_node = a_objNode.item(i);
			// Node type 1 is an element. Text and other nodes are written unchanged.
			if (1 == obj_node.getNodeType()) {
				if (mp_nodes != null && mp_nodes.getLength() > 0)
					addNameSpaces(obj_node, mp_nodes);
			}
			// Fragments are appended back to back into one stream with no separator, and no XML
			// declaration comes between them.
			obj_trans.transform(new DOMSource(obj_node), new StreamResult(obj_data));
		}

		// Get Transformed Document Data as byte array
		bytedataOctets = obj_data.toByteArray();

		obj_data.close();

		return bytedataOctets;
	}

	/**
	 * The method set the name space to node
	 * 
	 * @param a_node
	 *            the Node value
	 * @param a_mpNodes
	 */
	public static void addNameSpaces(Node a_node, NamedNodeMap a_mpNodes) {

		// Callers must pass an element node, or this cast throws. transformNodeList only passes
		// type-1 nodes.
		Element el_node = (Element) a_node;
		Node obj_node = null;

		for (int i = 0; i < a_mpNodes.getLength(); i++) {
			obj_node = a_mpNodes.item(i);
			// Type 2 is an attribute. Both "xmlns" and "xmlns:p" names match. setAttribute changes
			// the live document node and overwrites a same-named attribute already on it.
			if (obj_node != null && (2 == obj_node.getNodeType() && obj_node.getNodeName().startsWith("xmlns")))
				el_node.setAttribute(obj_node.getNodeName(), obj_node.getNodeValue());
		}
	}

	/**
	 * Gets the final XPath expression.
	 * 
	 * @param a_strSigningExpression
	 *            the signing expression
	 * @param a_objDocument
	 *            XML Document
	 * @param a_mpNamcespaces
	 *            the namespace of xml document
	 * @param a_bSigningPartUnavailableError
	 *            the signing part unavailable error
	 * @return the final XPath
	 * @throws Exception
	 *             if an expression cannot be evaluated
	 */
	public static String getFinalXPath(String a_strSigningExpression, Document a_objDocument,
			Map a_mpNamcespaces, boolean a_bSigningPartUnavailableError) throws Exception {
		String[] str_expressions = null;
		boolean b_anySigningPartFound = false;
		boolean b_signingXmlPartExist = false;
		String str_finalXPath = null;
		NodeList lst_nodes = null;
		// A null or empty expression skips everything and returns null.
		if (!isEmpty(a_strSigningExpression)) {

			// Split the string containing data separated by ","
			str_expressions = splitString(a_strSigningExpression, ",");

			for (String str_expression : str_expressions) {

				// Empty pieces from ",," are skipped. Spaces around a piece are not trimmed.
				if (!str_expression.equals("")) {

					// If the there is no "/" in the start, insert "//"
					if (!str_expression.startsWith("/") && !str_expression.startsWith("//")
							&& !isStringContainsSpecialChar(str_expression))
						str_expression = "//" + str_expression;

					lst_nodes = getXmlDocumentPart(str_expression, a_objDocument, a_mpNamcespaces);

					b_signingXmlPartExist = lst_nodes != null && lst_nodes.getLength() > 0;

					// Strict mode: one piece with no match makes the whole result null.
					if (a_bSigningPartUnavailableError) {
						if (!b_signingXmlPartExist)
							return null;
					}
					// Otherwise a single matching piece is enough to keep the joined expression.
					if (!b_anySigningPartFound)
						b_anySigningPartFound = b_signingXmlPartExist;

					// Pieces are joined as an XPath union, so "Header,Body" gives
					// "//Header|//Body".
					if (str_finalXPath != null)
						str_finalXPath += "|" + str_expression;
					else
						str_finalXPath = str_expression;

				}
			}

			// We got here means no signing part found. So there should no
			// signing at all.
			if (!b_anySigningPartFound)
				return null;
		}

		return str_finalXPath;
	}

	/**
	 * Split the string containing data separated by <expression>
	 * 
	 * @param a_str
	 *            String to split
	 * @param a_strExpression
	 *            expression for splitting
	 * @return splited substrings
	 */
	public static String[] splitString(String a_str, String a_strExpression) {
		// The backslash makes a one-character delimiter such as "|" or "." match literally rather
		// than as a regex symbol.
		if (!isEmpty(a_str))
			return a_str.split("\\" + a_strExpression);
		// Callers get null, not an empty array, for null or "" input.
		return null;
	}

	/**
	 * Check the given string contains special character or not.
	 * 
	 * @param a_strData
	 *            string for checking special character
	 * @return true, if successful
	 */
	public static boolean isStringContainsSpecialChar(String a_strData) {

		// Pattern matching any character that is not a letter or digit.
		Pattern obj_pattern = Pattern.compile("[^A-Za-z0-9]");

		// Create a matcher with an input string
		Matcher obj_matcher = obj_pattern.matcher(a_strData);

		// Returns true if the string contains special character
		if (obj_matcher.find())
			return true;

		// Reached only when every character is an ASCII letter or digit. Underscore, hyphen,
		// colon, space and accented letters all count as special.
		return false;
	}

	/**
	 * Create document.
	 * 
	 * @return the document
	 * @throws Exception
	 *             if the document builder cannot be created
	 */
	public static Document createDocument() throws Exception {
		// The factory is left at its defaults, which are not namespace-aware. The returned
		// document has no root element.
		Document obj_doc = null;

		// Create a new instance of the document builder factory from the system
		DocumentBuilderFactory obj_factory = DocumentBuilderFactory.newInstance();

		// Create a new document builder
		DocumentBuilder builder = obj_factory.newDocumentBuilder();

		obj_doc = builder.newDocument();

		return obj_doc;
	}

	/**
	 * Gets the namespaces.
	 * 
	 * @param a_objDocument
	 *            the xml Document
	 * @return namespaces of xml document
	 */
	public static Map getNamespaces(Document a_objDocument) {
		// Every root attribute is collected, not only xmlns ones, so "version" maps to its own
		// name. A later attribute with the same key overwrites an earlier one.
		Map<String, String> mp_namespaces = new HashMap<String, String>();
		NamedNodeMap map_nodes = a_objDocument.getDocumentElement().getAttributes();
		Node obj_node;
		for (int i = 0; i < map_nodes.getLength(); i++) {

			obj_node = map_nodes.item(i);
			if (obj_node != null && 2 == obj_node.getNodeType())
				mp_namespaces.put(getPrefix(obj_node.getNodeName()), obj_node.getNodeValue());

		}
		return mp_namespaces;
	}

	/**
	 * Gets the prefix.
	 * 
	 * @param a_strText
	 *            the String text
	 * @return prefix of xml node
	 */
	public static String getPrefix(String a_strText) {
		// Returns the part after the first colon: "xmlns:ds" gives "ds" and "a:b:c" gives "b". A
		// name with no colon comes back whole, so "xmlns" gives "xmlns".
		String[] str = a_strText.split(":");
		if (str.length >= 2)
			return str[1];
		return str[0];
	}

	/**
	 * The method used to format Base 64 string to Certificate in proper format by
	 * adding "\r\n" at expected position (1 line should not contain more than 64
	 * characters).
	 * 
	 * @param a_strBase64
	 *            the base 64 string
	 * @return formatted base 64 string
	 */
	public static String formatAsBase64String(String a_strBase64) {
		String str_encodedCertificate = "";
		// Any newline at all marks the input as already wrapped, and only its last line is looked
		// at.
		String[] strA_base64Parts = a_strBase64.split("\n");
		if (strA_base64Parts.length > 1) {
			// Certificate Data is already in 64 length string format.
			str_encodedCertificate = a_strBase64;

			String str_lastLine = strA_base64Parts[strA_base64Parts.length - 1].trim();
			if (str_lastLine.length() > 64) {
				// Last line contains more than 64 characters.
				int i_lineStart = str_encodedCertificate.lastIndexOf(str_lastLine);
				StringBuffer strB_tbcString = new StringBuffer(str_encodedCertificate);
				// A break goes after every 64 characters of the last line. A 100-character last
				// line becomes 64 + 36, and a 150-character one becomes 64, 64 and 22.
				for (int i_pos = 64 * ((str_lastLine.length() - 1) / 64); i_pos > 0; i_pos -= 64)
					strB_tbcString.insert(i_lineStart + i_pos, "\r\n");
				str_encodedCertificate = strB_tbcString.toString();
			}

		} else {
			// Single-line input is cut into 64-character lines, so 150 characters give 64, 64 and
			// 22.
			for (int i = 0; i < a_strBase64.length(); i += 64) {

				String str_64LengthString = "";
				if ((i + 64) > a_strBase64.length())
					str_64LengthString = a_strBase64.substring(i, a_strBase64.length());
				else
					str_64LengthString = a_strBase64.substring(i, i + 64);

				str_encodedCertificate = str_encodedCertificate + str_64LengthString + "\r\n";

			}
		}
		// This drops the final "\r\n" along with any leading or trailing whitespace in the input.
		// Empty input returns "".
		return str_encodedCertificate.trim();

	}

}

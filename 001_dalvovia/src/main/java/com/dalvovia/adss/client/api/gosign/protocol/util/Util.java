package com.dalvovia.adss.client.api.gosign.protocol.util;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * XML and encoding helpers of the Go>Sign protocol messages. Documents and Base64 go through the
 * client API's {@link com.dalvovia.adss.client.api.util.Util}.
 */
public class Util
{
	/**
	 * Creates an empty namespace aware document.
	 */
	public static Document getDocument() throws Exception
	{
		return com.dalvovia.adss.client.api.util.Util.createDocument();
	}

	/**
	 * Parses the given XML bytes.
	 */
	public static Document getDocument(byte[] a_byteArrContent) throws Exception
	{
		return com.dalvovia.adss.client.api.util.Util.createDocument(a_byteArrContent);
	}

	/**
	 * Creates an element with an optional attribute; a null attribute name adds none.
	 */
	public static Element createElement(Document a_objDoc, String a_strName, String a_strAttributeName, String a_strAttributeValue)
	{
		Element obj_element = a_objDoc.createElement(a_strName);
		if (a_strAttributeName != null && a_strAttributeValue != null)
		{
			obj_element.setAttribute(a_strAttributeName, a_strAttributeValue);
		}
		return obj_element;
	}

	/**
	 * Creates an element with an optional attribute and an optional text value.
	 */
	public static Element createElement(Document a_objDoc, String a_strName, String a_strAttributeName, String a_strAttributeValue, String a_strText)
	{
		Element obj_element = createElement(a_objDoc, a_strName, a_strAttributeName, a_strAttributeValue);
		if (a_strText != null)
		{
			obj_element.appendChild(a_objDoc.createTextNode(a_strText));
		}
		return obj_element;
	}

	/**
	 * Returns the text of the first element named a_strTagName under the given element, or null
	 * when there is none.
	 */
	public static String getTextValue(Element a_objElement, String a_strTagName)
	{
		NodeList obj_nodeList = a_objElement.getElementsByTagName(a_strTagName);
		if (obj_nodeList == null || obj_nodeList.getLength() == 0)
		{
			return null;
		}
		return obj_nodeList.item(0).getTextContent();
	}

	public static String encode(byte[] a_byteArrData) throws Exception
	{
		return com.dalvovia.adss.client.api.util.Util.encode(a_byteArrData);
	}

	/**
	 * Encodes an entry of an untyped list, which must be a byte array.
	 */
	public static String encode(Object a_objData) throws Exception
	{
		return encode((byte[]) a_objData);
	}

	public static byte[] decode(String a_strData) throws Exception
	{
		return com.dalvovia.adss.client.api.util.Util.decode(a_strData);
	}

	public static X509Certificate getCertificate(byte[] a_byteArrCertificate) throws Exception
	{
		return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(a_byteArrCertificate));
	}
}

// A working replacement for the base of the IAIK XSECT XAdES property types, written for this
// project on the JDK's XML Digital Signature API (javax.xml.crypto.dsig) and Apache Santuario.
package iaik.xml.crypto.xades;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.xml.crypto.dom.DOMStructure;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.xml.security.c14n.Canonicalizer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A XAdES property backed by its DOM element. Properties made by the QualifyingPropertiesFactory
 * live in the factory's scratch document until they are placed into a signature, which adopts the
 * same element, so getNode() stays valid. Properties read from a signature wrap the element in the
 * signed document. Getters read the element each time.
 */
public abstract class XAdESStructure extends DOMStructure
{
	static final String XADES_NS = "http://uri.etsi.org/01903/v1.3.2#";
	static final String DS_NS = XMLSignature.XMLNS;

	/** The signature this property belongs to, once known. */
	XAdESSignatureImpl m_objOwner;

	protected XAdESStructure(Element a_elem)
	{
		super(a_elem);
	}

	<T extends XAdESStructure> T wrap(Element a_elem, java.util.function.Function<Element, T> a_ctor)
	{
		if (a_elem == null)
		{
			return null;
		}
		T t = a_ctor.apply(a_elem);
		t.m_objOwner = m_objOwner;
		return t;
	}

	<T extends XAdESStructure> List wrapAll(List<Element> a_elems, java.util.function.Function<Element, T> a_ctor)
	{
		List list = new ArrayList();
		for (Element e : a_elems)
		{
			list.add(wrap(e, a_ctor));
		}
		return list;
	}

	Element getElement()
	{
		return (Element) getNode();
	}

	static boolean isXAdES(Node a_node)
	{
		String ns = a_node.getNamespaceURI();
		return ns != null && ns.startsWith("http://uri.etsi.org/01903");
	}

	static boolean is(Node a_node, String a_strLocalName)
	{
		return a_node != null && a_node.getNodeType() == Node.ELEMENT_NODE && a_strLocalName.equals(a_node.getLocalName())
				&& (isXAdES(a_node) || DS_NS.equals(a_node.getNamespaceURI()));
	}

	static List<Element> children(Element a_parent, String a_strLocalName)
	{
		List<Element> list = new ArrayList<Element>();
		if (a_parent != null)
		{
			for (Node n = a_parent.getFirstChild(); n != null; n = n.getNextSibling())
			{
				if (a_strLocalName == null ? n.getNodeType() == Node.ELEMENT_NODE : is(n, a_strLocalName))
				{
					list.add((Element) n);
				}
			}
		}
		return list;
	}

	static Element child(Element a_parent, String a_strLocalName)
	{
		List<Element> list = children(a_parent, a_strLocalName);
		return list.isEmpty() ? null : list.get(0);
	}

	Element child(String a_strLocalName)
	{
		return child(getElement(), a_strLocalName);
	}

	static String text(Element a_elem)
	{
		return a_elem == null ? null : a_elem.getTextContent().trim();
	}

	String childText(String a_strLocalName)
	{
		return text(child(a_strLocalName));
	}

	static Document newDocument()
	{
		try
		{
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			return dbf.newDocumentBuilder().newDocument();
		}
		catch (Exception ex)
		{
			throw new IllegalStateException("Cannot create a DOM document", ex);
		}
	}

	static Element create(Document a_doc, String a_strLocalName)
	{
		return a_doc.createElementNS(XADES_NS, "xades:" + a_strLocalName);
	}

	static Element createDs(Document a_doc, String a_strLocalName)
	{
		return a_doc.createElementNS(DS_NS, "ds:" + a_strLocalName);
	}

	/** Places a property under a parent; one already placed elsewhere is copied. */
	static Element add(Element a_parent, Element a_child)
	{
		Node n = (a_child.getParentNode() != null) ? a_parent.getOwnerDocument().importNode(a_child, true)
				: adopt(a_parent.getOwnerDocument(), a_child);
		a_parent.appendChild(n);
		return (Element) n;
	}

	static Element addText(Element a_parent, String a_strLocalName, String a_strText)
	{
		Element e = create(a_parent.getOwnerDocument(), a_strLocalName);
		e.setTextContent(a_strText);
		a_parent.appendChild(e);
		return e;
	}

	static void addStructure(Element a_parent, XAdESStructure a_obj)
	{
		if (a_obj != null)
		{
			add(a_parent, a_obj.getElement());
		}
	}

	static void addAll(Element a_parent, List a_list)
	{
		if (a_list != null)
		{
			for (Object o : a_list)
			{
				addStructure(a_parent, (XAdESStructure) o);
			}
		}
	}

	/** Moves the element into the document, keeping its identity. */
	static Node adopt(Document a_doc, Node a_node)
	{
		if (a_node.getOwnerDocument() == a_doc)
		{
			return a_node;
		}
		Node n = a_doc.adoptNode(a_node);
		if (n == null)
		{
			throw new IllegalStateException("DOM implementation cannot adopt XAdES element");
		}
		return n;
	}

	static void setId(Element a_elem, String a_strId)
	{
		if (a_strId != null)
		{
			a_elem.setAttributeNS(null, "Id", a_strId);
			a_elem.setIdAttributeNS(null, "Id", true);
		}
	}

	/** Declares the xades and ds prefixes on an element that is placed on its own. */
	static void declareNamespaces(Element a_elem)
	{
		if (!XADES_NS.equals(a_elem.getParentNode() == null ? null : a_elem.getParentNode().lookupNamespaceURI("xades")))
		{
			a_elem.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:xades", XADES_NS);
		}
		if (!DS_NS.equals(a_elem.getParentNode() == null ? null : a_elem.getParentNode().lookupNamespaceURI("ds")))
		{
			a_elem.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:ds", DS_NS);
		}
	}

	static String encode(byte[] a_byteArr)
	{
		return Base64.getMimeEncoder(76, new byte[] {'\n'}).encodeToString(a_byteArr);
	}

	static byte[] decode(String a_str)
	{
		return Base64.getMimeDecoder().decode(a_str);
	}

	/** JCA name of an XML digest method URI; RIPEMD160 needs a provider that has it (BouncyCastle). */
	static String jcaDigestName(String a_strUri)
	{
		String s = a_strUri.substring(a_strUri.lastIndexOf('#') + 1).toLowerCase();
		if (s.equals("sha1")) return "SHA-1";
		if (s.equals("sha224")) return "SHA-224";
		if (s.equals("sha256")) return "SHA-256";
		if (s.equals("sha384")) return "SHA-384";
		if (s.equals("sha512")) return "SHA-512";
		if (s.equals("ripemd160")) return "RIPEMD160";
		return s;
	}

	static byte[] digest(String a_strUri, byte[] a_byteArrData) throws Exception
	{
		return MessageDigest.getInstance(jcaDigestName(a_strUri)).digest(a_byteArrData);
	}

	/** Builds a DigestMethod/DigestValue pair under a XAdES element of the given name. */
	static Element digestElement(Document a_doc, String a_strLocalName, DigestMethod a_objDigestMethod, byte[] a_byteArrData)
	{
		try
		{
			Element e = create(a_doc, a_strLocalName);
			Element dm = createDs(a_doc, "DigestMethod");
			dm.setAttributeNS(null, "Algorithm", a_objDigestMethod.getAlgorithm());
			e.appendChild(dm);
			Element dv = createDs(a_doc, "DigestValue");
			dv.setTextContent(encode(digest(a_objDigestMethod.getAlgorithm(), a_byteArrData)));
			e.appendChild(dv);
			return e;
		}
		catch (Exception ex)
		{
			throw new IllegalArgumentException("Cannot compute digest " + a_objDigestMethod.getAlgorithm(), ex);
		}
	}

	static Element issuerSerialElement(Document a_doc, String a_strIssuer, BigInteger a_serial)
	{
		Element e = create(a_doc, "IssuerSerial");
		Element n = createDs(a_doc, "X509IssuerName");
		n.setTextContent(a_strIssuer);
		e.appendChild(n);
		Element s = createDs(a_doc, "X509SerialNumber");
		s.setTextContent(a_serial.toString());
		e.appendChild(s);
		return e;
	}

	static String formatTime(Date a_date)
	{
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return f.format(a_date);
	}

	static Date parseTime(String a_str)
	{
		try
		{
			return a_str == null ? null : DatatypeFactory.newInstance().newXMLGregorianCalendar(a_str).toGregorianCalendar().getTime();
		}
		catch (Exception ex)
		{
			throw new IllegalArgumentException("Invalid xsd:dateTime " + a_str, ex);
		}
	}

	/** Canonicalizes an element (with its in-scope namespaces) with the given algorithm. */
	static byte[] canonicalize(String a_strAlgorithm, Node a_node) throws Exception
	{
		org.apache.xml.security.Init.init();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Canonicalizer.getInstance(a_strAlgorithm).canonicalizeSubtree(a_node, out);
		return out.toByteArray();
	}
}

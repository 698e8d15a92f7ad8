package com.dalvovia.adss.console.signing.sp.pdfeditor.utils;

import org.apache.xpath.XPathAPI;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Static helpers for XPath-based DOM edits and serialization. Most methods print exceptions and
 * return instead of throwing.
 */
public class ASC_XmlUtils
{
	public  static final String      ENCODING            = "UTF-8";

	/**
	 * Replaced on every finalizeXMLDocument call. Nothing reads them outside that method.
	 */
	private static TransformerFactory m_objTransformerF = null;
	private static Transformer        m_objTransformer  = null;

	/**
	 * Updates the element value with the specified value
	 *
	 * @param  a_objXMLDoc  XML Document from which element is selected to update
	 * @param  a_objElement XML Element that is updated
	 * @param  a_strPath    XPath of elements to locate to update
	 * @param  a_strValue   Value to update element with
	 *
	 * @return True if updated successfully; False otherwise
	 */
	public static boolean updateElementValue(Document a_objXMLDoc, org.w3c.dom.Element a_objElement, String a_strPath, String a_strValue)
	{
		try
		{
		  // The path is evaluated relative to a_objElement, and only the first match is updated.
		  Node obj_node = XPathAPI.selectSingleNode( (Node)a_objElement, a_strPath );

		  if ( obj_node == null )
		    return false;

		  // A match that is not an element throws ClassCastException, which is reported as false.
		  org.w3c.dom.Element obj_element = (org.w3c.dom.Element)obj_node;

		  Node obj_fcNode = obj_element.getFirstChild();

		  // Only the first child is changed. If that child is an element, setNodeValue has no
		  // effect under DOM rules, yet true is still returned.
		  if ( obj_fcNode == null )
		    obj_element.appendChild(a_objXMLDoc.createTextNode(a_strValue));
		  else
		    obj_fcNode.setNodeValue(a_strValue);
		}
		catch (Exception a_e)
		{
		  a_e.printStackTrace();

		  return false;
		}

		return true;
	}// end of method updateElementValue

	public static boolean updateAttributeValue(org.w3c.dom.Element a_objElement, String a_strPath,
			    String a_strAttrName, String a_strAttrValue)
	{
	  try
	  {
	    Node obj_node = XPathAPI.selectSingleNode( (Node)a_objElement, a_strPath  );

	    if ( obj_node == null )
	      return false;

	    org.w3c.dom.Element obj_element = (org.w3c.dom.Element)obj_node;
	    
	    // Only the first match gets the attribute, which is added or replaced.
	    obj_element.setAttribute( a_strAttrName, a_strAttrValue );

	  } catch (Exception a_e) {
	    a_e.printStackTrace();

	    return false;
	  }

	  return true;
	}
	/**
	 *
	 *
	 * @param a_objXMLDoc                     XML Document
	 * @param a_objXMLOS                      XML OutputStream
	 */
	public static void finalizeXMLDocument(Document a_objXMLDoc, OutputStream a_objXMLOS) throws Exception
	{
	  // Defaults to UTF-8.
	  finalizeXMLDocument(a_objXMLDoc, a_objXMLOS, ENCODING);
	}

	/**
	 *
	 *
	 * @param a_objXMLDoc                     XML Document
	 * @param a_objXMLOS                      XML OutputStream
	 * @param a_strEncoding                   Output encoding
	 */
	public static synchronized void finalizeXMLDocument(Document a_objXMLDoc, OutputStream a_objXMLOS, String a_strEncoding) throws Exception
	{
	  System.out.println("Finalising XML document...");

	  try
	  {
	    m_objTransformerF   =  TransformerFactory.newInstance();

	    m_objTransformer    =  m_objTransformerF.newTransformer();

	    m_objTransformer.setOutputProperty(OutputKeys.INDENT, "yes"  );

	    m_objTransformer.setOutputProperty(OutputKeys.ENCODING, a_strEncoding);

	    m_objTransformer.setOutputProperty(OutputKeys.METHOD, "xml"  );

	    DOMSource    dom_source   =   new DOMSource(a_objXMLDoc);

	    StreamResult result = new StreamResult(a_objXMLOS);

	    // Errors are printed and thrown on to the caller. The stream is left open for the caller
	    // to close.
	    m_objTransformer.transform(dom_source, result);

	  }
	  catch(Exception ex)
	  {
	    ex.printStackTrace();
	    throw ex;
	  }
	}

	/**
	 * @param  a_objRootElement			The root element of the XML
	 * @param  a_strParentElementPath 	The parent element to remove child from
	 * @param  a_strElementToRemove		The child to be removed xpath
	 *
	 */
	public static void removeElement(org.w3c.dom.Element a_objRootElement,String a_strParentElementPath,String a_strElementToRemove)
	{
	  try
	  {
	    // Both paths are evaluated from the root; the child path is not evaluated relative to the
	    // parent. A missing parent, or a child that is not its direct child, ends in a printed
	    // exception and no change.
	    org.w3c.dom.Element parent =
	    (org.w3c.dom.Element) XPathAPI.selectSingleNode(a_objRootElement,a_strParentElementPath);

	    org.w3c.dom.Element child =
	    (org.w3c.dom.Element) XPathAPI.selectSingleNode(a_objRootElement,a_strElementToRemove);

	    parent.removeChild(child);

	  }
	  catch(Exception ex)
	  {
	    ex.printStackTrace();
	  }
	}

	/**
	 * Same body as removeElement. Any attribute condition must be written into the
	 * a_strElementToRemove XPath.
	 */
	public static void removeElementbyAttributeValue(org.w3c.dom.Element a_objRootElement,String a_strParentElementPath,String a_strElementToRemove)
	{
	  try
	  {
	    org.w3c.dom.Element parent =
	    (org.w3c.dom.Element) XPathAPI.selectSingleNode(a_objRootElement,a_strParentElementPath);

	    org.w3c.dom.Element child =
	    (org.w3c.dom.Element) XPathAPI.selectSingleNode(a_objRootElement,a_strElementToRemove);

	    parent.removeChild(child);

	  }
	  catch(Exception ex)
	  {
	    ex.printStackTrace();
	  }
	}

	// following method is used to convert an object into byte array to use in
	// data base
	public static byte[] objectToByteArray(Serializable a_object) throws Exception
	{
		byte[] obj_byte = null;

		ByteArrayOutputStream obj_baos = new ByteArrayOutputStream();

		ObjectOutputStream obj_os = new ObjectOutputStream(obj_baos);

		obj_os.writeObject(a_object);

		obj_byte = obj_baos.toByteArray();

		// closing streams
		obj_os.close();
		obj_baos.close();

		return obj_byte;
	}		
}// end of class ASC_XmlUtils

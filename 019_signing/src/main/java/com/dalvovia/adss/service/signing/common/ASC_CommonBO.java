/*
 * Pulls the document payload out of signing request and response DOM elements, and turns those
 * elements into SOAP bytes with the payload removed. Each side has a pair of methods: one returns
 * the text of the child that carries the document, and the other strips those children in place
 * and then writes the rest inside an ASC_SOAPEnvelope body. The strip methods change the caller's
 * element, so on a shared element the extract call must come first. The class has no fields, so
 * calls share no state.
 */
package com.dalvovia.adss.service.signing.common;

import com.dalvovia.common.api.soap.ASC_SOAPBody;
import com.dalvovia.common.api.soap.ASC_SOAPEnvelope;

import java.io.ByteArrayOutputStream;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ASC_CommonBO 
{
	/**
	 * This method takes SOAP request element and removes the document elements.
	 * 
	 * @param a_objRequestElement
	 * @return
	 * @throws Exception 
	 */
	public byte[] getSoapRequestWithoutDocument(Element a_objRequestElement) throws Exception
	{
		NodeList		obj_list	= a_objRequestElement.getChildNodes();
		// The loop runs backwards because the child list is live: removing a child shifts the
		// later indexes down, and a forward loop would skip the node after each removal.
		for (int i = obj_list.getLength() - 1; i >= 0; i--) 
		{
			Node obj_node = obj_list.item(i);
			
			if (obj_node		instanceof Element)
			{
				Element obj_elem = (Element) obj_node;
				if (obj_elem.getLocalName().equals("InputDocuments"))
				{
					a_objRequestElement.removeChild(obj_elem);
				}
				
				// The names differ, so at most one of these two checks matches a given element,
				// and no element is removed twice.
				if (obj_elem.getLocalName().equals("Document"))
				{
					a_objRequestElement.removeChild(obj_elem);
				}
			}
		}

		// The trimmed element itself goes into the body, not a copy, so the caller's element stays
		// trimmed after this returns.
		ByteArrayOutputStream 	obj_baos					= new ByteArrayOutputStream();        
		ASC_SOAPEnvelope 	obj_soapEnvelop				= new ASC_SOAPEnvelope();        
		obj_soapEnvelop.setBody(new ASC_SOAPBody(a_objRequestElement));
		obj_soapEnvelop.publish(obj_baos);
		
		return obj_baos.toByteArray();
	}

	/**
	 * Return document from xml request.
	 * @param a_objRequestElement
	 * @return
	 */
	public String getDocumentFromXmlRequest(Element a_objRequestElement) 
	{
		NodeList		obj_list	= a_objRequestElement.getChildNodes();
		String			str_document	= null;
		// A later match overwrites an earlier one, so the last matching child wins, and the result
		// is null when nothing matches.
		for (int i = 0; i < obj_list.getLength(); i++) 
		{
			Node obj_node = obj_list.item(i);
			
			if (obj_node		instanceof Element)
			{
				Element obj_elem = (Element) obj_node;
				String  str_elem = obj_elem.getLocalName();
				if (str_elem.endsWith("InputDocuments"))
				{
					// Only the first child node is examined. If it is a whitespace text node, its
					// child list is empty and nothing is found.
					Node	obj_cnode	= obj_elem.getChildNodes().item(0);
					
					NodeList 	obj_nl	= obj_cnode.getChildNodes();

					// The break makes the first Base64Data, Base64XML or DigestValue child in
					// document order win.
					for (int j = 0; j < obj_nl.getLength(); j++) 
					{
						Node	obj_n	= obj_nl.item(j);
						if (obj_n		instanceof Element)
						{
							Element 	obj_e	= (Element)obj_n;
							if (obj_e.getLocalName().endsWith("Base64Data"))
							{
								str_document	= obj_e.getTextContent();
								break;
							}
							
							if (obj_e.getLocalName().endsWith("Base64XML"))
							{
								str_document	= obj_e.getTextContent();
								break;
							}
							
							if (obj_e.getLocalName().endsWith("DigestValue"))
							{
								str_document	= obj_e.getTextContent();
								break;
							}
						}		
					}
				}
				else if (str_elem.endsWith("Document"))
				{
					str_document	= obj_elem.getTextContent();
				}
			}
		}

		return str_document;
	}

	/**
	 * Return document from xml response object.
	 * @param a_objRequestElement
	 * @return
	 */
	public String getDocumentFromXmlResponse(Element a_objRequestElement) 
	{
		NodeList		obj_list	= a_objRequestElement.getChildNodes();
		String			str_document	= null;
		for (int i = 0; i < obj_list.getLength(); i++) 
		{
			Node obj_node = obj_list.item(i);
			
			if (obj_node		instanceof Element)
			{
				Element obj_elem = (Element) obj_node;
				// The method follows OptionalOutputs, then DocumentWithSignature, then Document,
				// then Base64Data or Base64XML, and at each step it looks only at the first child
				// node. A mismatch at any step leaves str_document unchanged.
				if (obj_elem.getLocalName().equals("OptionalOutputs"))
				{
					Node	obj_documentWithSignature	= obj_elem.getChildNodes().item(0);
					
					if (obj_documentWithSignature instanceof Element)
					{
						Element e_docWithSig	= (Element)obj_documentWithSignature;
						if (e_docWithSig.getLocalName().endsWith("DocumentWithSignature"))
						{
							Node obj_document	= e_docWithSig.getChildNodes().item(0);
							if (obj_document instanceof Element)
							{
								Element e_doc	= (Element)obj_document;
								if (e_doc.getLocalName().endsWith("Document"))
								{
									Node obj_base64Data	= e_doc.getChildNodes().item(0);
									
									if (obj_base64Data instanceof Element)
									{
										Element e_base64Data		= (Element)obj_base64Data;
										
										if (e_base64Data.getLocalName().endsWith("Base64Data"))
										{
											str_document	= e_base64Data.getTextContent();
										}
										else if (e_base64Data.getLocalName().endsWith("Base64XML"))
										{
											str_document	= e_base64Data.getTextContent();
										}
									}
								}							
							}
						}		
					}
				}
				else if (obj_elem.getLocalName().equals("Document"))
				{
					str_document	= obj_elem.getTextContent();
				}
			}
		}

		return str_document;
	}
	
	/**
	 * This method takes SOAP response element and removes the document elements.
	 * 
	 * @param a_objResponseElement
	 * @return
	 * @throws Exception 
	 */
	public byte[] getSoapResponseWithoutDocument(Element a_objResponseElement) throws Exception
	{
		NodeList		obj_list	= a_objResponseElement.getChildNodes();
		// This runs backwards over the live list for the same reason as the request version. The
		// null checks skip elements that have no local name.
		for (int i = obj_list.getLength() - 1; i >= 0; i--) 
		{
			Node obj_node = obj_list.item(i);
			
			if (obj_node		instanceof Element)
			{
				Element obj_elem = (Element) obj_node;
				if (obj_elem.getLocalName() != null && obj_elem.getLocalName().equals("Document"))
				{
					a_objResponseElement.removeChild(obj_elem);
				}
				
				if (obj_elem.getLocalName() != null && obj_elem.getLocalName().equals("OptionalOutputs"))
				{
					a_objResponseElement.removeChild(obj_elem);
				}
			}
		}

		ByteArrayOutputStream 	obj_baos					= new ByteArrayOutputStream();        
		ASC_SOAPEnvelope 	obj_soapEnvelop				= new ASC_SOAPEnvelope();        
		obj_soapEnvelop.setBody(new ASC_SOAPBody(a_objResponseElement));
		obj_soapEnvelop.publish(obj_baos);
		
		return obj_baos.toByteArray();
	}
}

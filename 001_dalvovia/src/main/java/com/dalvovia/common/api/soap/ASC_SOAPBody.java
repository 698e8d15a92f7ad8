/*
 * Wraps a SOAP Body or Fault DOM element and extracts fault data from it, or wraps a ready-made
 * fault. The element constructor uses the SOAP 1.2 reader when any descendant is named SOAP:Code.
 * Otherwise, when the element's own name contains Fault, it reads the 1.1 faultcode, faultstring
 * and detail children. Callers then query containsFault and getFault.
 */
package com.dalvovia.common.api.soap;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ASC_SOAPBody 
{
	Element m_objSoapBodyElement = null;
	ASC_SOAPFault m_objSoapFault = null;
	boolean m_bContainsFault = false;
	
	public ASC_SOAPBody( Element a_objElement ) throws Exception
	{
		m_objSoapBodyElement = a_objElement;
		
		// The 1.2 test runs first. A 1.1 fault without SOAP:Code falls through to the name test
		// below. An element that has SOAP:Code but lacks Fault in its name ends with no fault.
		if ( m_objSoapBodyElement.getElementsByTagName( "SOAP:Code" ).getLength() > 0 )
		{
			generateBodyElementVersion1p2();
		}
		
		else if ( m_objSoapBodyElement.getNodeName().contains( "Fault" ) )
		{
			m_bContainsFault = true;
			String str_faultCode = null;
			String faultString = null;
			String str_detailMessage = null;
			
			if ( m_objSoapBodyElement.getElementsByTagName( "faultcode" ).getLength() > 0 )
				str_faultCode = m_objSoapBodyElement.getElementsByTagName( "faultcode" ).item( 0 ).getTextContent();
			
			if ( m_objSoapBodyElement.getElementsByTagName( "faultstring" ).getLength() > 0 )
				faultString = m_objSoapBodyElement.getElementsByTagName( "faultstring" ).item( 0 ).getTextContent();
			
			if ( m_objSoapBodyElement.getElementsByTagName( "detail" ).getLength() > 0 )
			{
				// Leading whitespace-only text nodes are skipped so that the first real child is
				// used. For a detail element holding a newline, spaces and then <msg>x</msg>, the
				// detail message is x, that child's full text content.
				Node obj_detailChild = m_objSoapBodyElement.getElementsByTagName( "detail" ).item( 0 ).getFirstChild();
				while ( obj_detailChild != null && obj_detailChild.getNodeType() == Node.TEXT_NODE && obj_detailChild.getTextContent().trim().isEmpty() )
					obj_detailChild = obj_detailChild.getNextSibling();
				if ( obj_detailChild != null )
					str_detailMessage = obj_detailChild.getTextContent();
			}
			

			m_objSoapFault = new ASC_SOAPFault( str_faultCode, faultString );
			
			if ( str_detailMessage != null )
				m_objSoapFault.setFaultDetailMessage( str_detailMessage );
		}
		
		else
			m_bContainsFault = false;
	}
	
	/**
	 * The body element stays null here, so getBodyElement returns null for a body built from a
	 * fault.
	 */
	public ASC_SOAPBody( ASC_SOAPFault a_objFault ) throws Exception
	{
		m_objSoapFault = a_objFault;
		m_bContainsFault = true;
	}

	public Element getBodyElement() throws Exception
	{
		return m_objSoapBodyElement;
	}

	public boolean containsFault() 
	{
		return m_bContainsFault;
	}

	public ASC_SOAPFault getFault() 
	{
		return m_objSoapFault;
	}
	
	private void generateBodyElementVersion1p2()
	{
		if ( m_objSoapBodyElement.getNodeName().contains( "Fault" ) )
		{
			m_bContainsFault = true;
			String str_faultCode = null;
			String faultString = null;
			
			if ( m_objSoapBodyElement.getElementsByTagName( "SOAP:Code" ).getLength() > 0 )
			{
				NodeList obj_codeElements = m_objSoapBodyElement.getElementsByTagName( "SOAP:Code" );
				if ( obj_codeElements != null && obj_codeElements.getLength() > 0 )
				{
					Node node_code = obj_codeElements.item( 0 );
					
					NodeList obj_subCodesEle = node_code.getChildNodes();
					if ( obj_subCodesEle != null && obj_subCodesEle.getLength() > 0 )
					{
						// Only the first SOAP:Code is examined. Every SOAP:Value child in it is
						// matched case-insensitively, and the last match wins.
						for ( int i = 0; i < obj_subCodesEle.getLength(); i ++ )
						{							
							String str_eleName = obj_subCodesEle.item( i ).getNodeName();
							
							if ( str_eleName != null && str_eleName.equalsIgnoreCase( "SOAP:Value" ) )
								str_faultCode = obj_subCodesEle.item( i ).getTextContent();
						}	
					}
				}
			}

			// getTextContent joins the text of all descendants of the first SOAP:Reason, so
			// several child texts are concatenated. No detail is read on this path.
			if ( m_objSoapBodyElement.getElementsByTagName( "SOAP:Reason" ).getLength() > 0 )
				faultString = m_objSoapBodyElement.getElementsByTagName( "SOAP:Reason" ).item( 0 ).getTextContent();

			m_objSoapFault = new ASC_SOAPFault( str_faultCode, faultString );
		}
				
		else
			m_bContainsFault = false;
	}
	
}

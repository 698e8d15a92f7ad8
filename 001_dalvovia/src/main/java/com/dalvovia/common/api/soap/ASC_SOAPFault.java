/*
 * Holds a SOAP fault's code, reason text and optional detail message, and renders the code and
 * reason as a new DOM document in SOAP 1.1 or 1.2 form. The form follows the version set through
 * setSOAPVersion; when none is set, the 1.1 layout is produced. The detail message is stored and
 * returned but is not written into either document.
 */
package com.dalvovia.common.api.soap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ASC_SOAPFault 
{
	String m_strCode = null;
	String m_strString = null;
	
	/**
	 * Compared case-insensitively with ASC_SOAPEnvelope.SOAP_VERSION_1_2. Any other value, or
	 * null, yields the 1.1 layout.
	 */
	private String m_strSoapVersion;
	
	private String m_strFaultDetailMessage;
	
	public ASC_SOAPFault( String a_strCode, String a_strMsg )
	{
		m_strCode = a_strCode;
		m_strString = a_strMsg;
	}
	
	public String getFaultCode()
	{
		return m_strCode;
	}
	
	public String getFaultString()
	{
		return m_strString;
	}
	
	public void setSOAPVersion( String a_strSaopVersion )
	{
		m_strSoapVersion = a_strSaopVersion;
	}
	
	public void setFaultDetailMessage( String a_strFaultDetailMessage )
	{
		m_strFaultDetailMessage = a_strFaultDetailMessage;
	}
	
	public String getFaultDetailMessage()
	{
		return m_strFaultDetailMessage;
	}

	public Document getDocument() throws Exception
	{
		DocumentBuilderFactory obj_docBuilderFactory = ASC_SOAPUtil.getDocumentBuilderFactory();
	    Document obj_doc = obj_docBuilderFactory.newDocumentBuilder().newDocument();
	    
	    if ( m_strSoapVersion != null && m_strSoapVersion.equalsIgnoreCase( ASC_SOAPEnvelope.SOAP_VERSION_1_2 ) )
	    	obj_doc = getDocumentSaopVersion1p2();
	    
	    else
	    {
		    // Elements are created with a literal SOAP: prefix and no namespace URI, giving a
		    // SOAP:Fault root with faultcode and faultstring children.
		    Element obj_elementFault = obj_doc.createElement( "SOAP:Fault" );
			        
			Element obj_faultCode = obj_doc.createElement( "faultcode" );
			obj_faultCode.appendChild( obj_doc.createTextNode( m_strCode ) );
			
			Element obj_faultString = obj_doc.createElement( "faultstring" );
			obj_faultString.appendChild( obj_doc.createTextNode( m_strString ) );
			
			obj_elementFault.appendChild( obj_faultCode );
			obj_elementFault.appendChild( obj_faultString );
			
			obj_doc.appendChild( obj_elementFault );
	    }
			        
	    return obj_doc;
	}

	private Document getDocumentSaopVersion1p2() throws Exception 
	{
		DocumentBuilderFactory obj_docBuilderFactory = ASC_SOAPUtil.getDocumentBuilderFactory();
	    Document obj_doc = obj_docBuilderFactory.newDocumentBuilder().newDocument();
	    
	    // Any case of Server becomes Receiver, the SOAP 1.2 equivalent. The field itself is
	    // overwritten, so getFaultCode returns Receiver afterwards.
	    if ( m_strCode.equalsIgnoreCase( "Server" ) )
	    	m_strCode = "Receiver";
	    
	    Element obj_elementFault = obj_doc.createElement( "SOAP:Fault" );
		        
		Element obj_faultCode = obj_doc.createElement( "SOAP:Code" );
		Element obj_faultvalue = obj_doc.createElement( "SOAP:Value" );
		obj_faultvalue.appendChild( obj_doc.createTextNode( m_strCode ) );
		obj_faultCode.appendChild( obj_faultvalue );
		
		Element obj_faultString = obj_doc.createElement( "SOAP:Reason" );
		obj_faultString.appendChild( obj_doc.createTextNode( m_strString ) );
		
		obj_elementFault.appendChild( obj_faultCode );
		obj_elementFault.appendChild( obj_faultString );
		
		obj_doc.appendChild( obj_elementFault );
        
	    return obj_doc;
	}
}

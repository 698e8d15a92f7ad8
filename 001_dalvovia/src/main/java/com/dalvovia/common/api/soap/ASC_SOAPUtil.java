/*
 * Creates the XML parser and transformer factories used by the SOAP classes, picking the
 * implementation from the system property com.dalvovia.adss.client.api.xml.impl. The parser
 * factory is also set to reject DOCTYPE declarations. Where that feature is not supported, it
 * instead turns off external entities, external DTD loading and entity expansion.
 */
package com.dalvovia.common.api.soap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerFactory;

public class ASC_SOAPUtil
{
	public static DocumentBuilderFactory getDocumentBuilderFactory() throws Exception 
	{
		DocumentBuilderFactory obj_docBuilderFactory = null;
		
		String str_xmlParserImpl = System.getProperty( "com.dalvovia.adss.client.api.xml.impl" );
		
	    // Any value other than default (in any case) uses the JAXP lookup of newInstance. Leaving
	    // the property unset or setting it to default uses the JDK's built-in implementation.
	    if ( str_xmlParserImpl != null && !str_xmlParserImpl.equalsIgnoreCase( "default" ) )
	    	obj_docBuilderFactory = DocumentBuilderFactory.newInstance();
	    
	    else
	    	obj_docBuilderFactory = DocumentBuilderFactory.newDefaultInstance();
		
	    // SOAP messages carry no DTD; refuse it so external entities are never resolved
	    try
	    {
	    	obj_docBuilderFactory.setFeature( "http://apache.org/xml/features/disallow-doctype-decl", true );
	    }
	    catch ( ParserConfigurationException e )
	    {
	    	trySetFeature( obj_docBuilderFactory, "http://xml.org/sax/features/external-general-entities", false );
	    	trySetFeature( obj_docBuilderFactory, "http://xml.org/sax/features/external-parameter-entities", false );
	    	trySetFeature( obj_docBuilderFactory, "http://apache.org/xml/features/nonvalidating/load-external-dtd", false );
	    	obj_docBuilderFactory.setExpandEntityReferences( false );
	    }
	    
		return obj_docBuilderFactory;
	}
	
	/**
	 * Failures are ignored so that each fallback feature is applied where the implementation
	 * supports it, without stopping the others.
	 */
	private static void trySetFeature( DocumentBuilderFactory obj_factory, String str_feature, boolean b_value )
	{
		try
		{
			obj_factory.setFeature( str_feature, b_value );
		}
		catch ( ParserConfigurationException e )
		{
			// feature not supported by this implementation
		}
	}
	
	/**
	 * Uses the same implementation choice as the parser factory. No features are set on the
	 * transformer factory.
	 */
	public static TransformerFactory getTransformerFactory() throws Exception 
	{
		TransformerFactory obj_transformerFactory = null;
		
		String str_xmlParserImpl = System.getProperty( "com.dalvovia.adss.client.api.xml.impl" );
		
	    if ( str_xmlParserImpl != null && !str_xmlParserImpl.equalsIgnoreCase( "default" ) )
	    	obj_transformerFactory = TransformerFactory.newInstance();
	    
	    else
	    	obj_transformerFactory = TransformerFactory.newDefaultInstance();
		
		return obj_transformerFactory;
	}
	
}

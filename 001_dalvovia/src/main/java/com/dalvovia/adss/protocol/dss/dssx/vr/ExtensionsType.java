/*
 * Holds the extensions of a verification report, bound to XML as repeated Extension elements.
 */
package com.dalvovia.adss.protocol.dss.dssx.vr;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExtensionsType", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", propOrder = {
	"extension"
})
public class ExtensionsType
{

	@XmlElement(name = "Extension", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#")
	protected List<ExtensionType> extension;

	
	// Creates the list when first asked and returns that same instance on later calls, so
	// additions made through it persist.
	public List<ExtensionType> getExtension()
	{
		if ( extension == null )
		{
			extension = new ArrayList<ExtensionType>( );
		}
		return this.extension;
	}
}

package com.dalvovia.adss.protocol.xkms.extensions;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java element interface generated in the com.dalvovia.adss.protocol.xkms.extensions package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. The Java representation of XML content can consist of schema derived interfaces and
 * classes representing the binding of schema type definitions, element declarations and model groups. Factory methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory
{
	private final static QName	_ValidateRequestExt_QNAME	= new QName("http://www.dalvovia.com/xkms", "ValidateRequestExt");

	/**
	 * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.dalvovia.adss.protocol.xkms.extensions
	 * 
	 */
	public ObjectFactory()
	{
	}

	/**
	 * Create an instance of {@link ValidateRequestExtType }
	 * 
	 */
	public ValidateRequestExtType createValidateRequestExtType()
	{
		return new ValidateRequestExtType();
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link ValidateRequestExtType }{@code >}
	 */
	@XmlElementDecl(namespace = "http://www.dalvovia.com/xkms", name = "ValidateRequestExt", substitutionHeadNamespace = "http://www.w3.org/2002/03/xkms#", substitutionHeadName = "MessageExtension")
	public JAXBElement<ValidateRequestExtType> createValidateRequestExt(ValidateRequestExtType value)
	{
		// A null scope marks a global element. Through the substitution group, it can stand
		// wherever the XKMS MessageExtension element is allowed.
		return new JAXBElement<ValidateRequestExtType>(_ValidateRequestExt_QNAME, ValidateRequestExtType.class, null, value);
	}
}

package com.dalvovia.adss.protocol.dss.peppol;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the com.dalvovia.adss.protocol.dss.peppol
 * package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

	private final static QName _ResponderIdentity_QNAME = new QName("urn:oasis:names:tc:dss:1.0:profiles:VA:schema#",
			"ResponderIdentity");
	private final static QName _GatewayRequesterIdentity_QNAME = new QName(
			"urn:oasis:names:tc:dss:1.0:profiles:VA:schema#", "GatewayRequesterIdentity");
	private final static QName _QualityLevelRequirements_QNAME = new QName(
			"urn:oasis:names:tc:dss:1.0:profiles:VA:schema#", "QualityLevelRequirements");
	private final static QName _ResponseItem_QNAME = new QName("urn:oasis:names:tc:dss:1.0:profiles:VA:schema#",
			"ResponseItem");
	private final static QName _RespondWith_QNAME = new QName("urn:oasis:names:tc:dss:1.0:profiles:VA:schema#",
			"RespondWith");
	private final static QName _VerifyInfo_QNAME = new QName("urn:oasis:names:tc:dss:1.0:profiles:VA:schema#",
			"VerifyInfo");
	private final static QName _QualityLevel_QNAME = new QName("urn:oasis:names:tc:dss:1.0:profiles:VA:schema#",
			"QualityLevel");
	private final static QName _ContentVerifyInfo_QNAME = new QName("urn:oasis:names:tc:dss:1.0:profiles:VA:schema#",
			"ContentVerifyInfo");

	/**
	 * Create a new ObjectFactory that can be used to create new instances of
	 * schema derived classes for package: com.dalvovia.adss.protocol.dss.peppol
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link IdentityType }
	 * 
	 */
	public IdentityType createIdentityType() {
		// Each call returns a new object with every field null and no list created yet.
		return new IdentityType();
	}

	/**
	 * Create an instance of {@link VerifyInfoType }
	 * 
	 */
	public VerifyInfoType createVerifyInfoType() {
		return new VerifyInfoType();
	}

	/**
	 * Create an instance of {@link ContentVerifyInfoType }
	 * 
	 */
	public ContentVerifyInfoType createContentVerifyInfoType() {
		return new ContentVerifyInfoType();
	}

	/**
	 * Create an instance of {@link ResponseItemType }
	 * 
	 */
	public ResponseItemType createResponseItemType() {
		return new ResponseItemType();
	}

	/**
	 * Create an instance of {@link QualityLevelType }
	 * 
	 */
	public QualityLevelType createQualityLevelType() {
		return new QualityLevelType();
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link IdentityType }
	 * {@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "urn:oasis:names:tc:dss:1.0:profiles:VA:schema#", name = "ResponderIdentity")
	public JAXBElement<IdentityType> createResponderIdentity(IdentityType value) {
		// A null scope makes JAXBElement treat the element as global. These declarations are what
		// let JAXB map a root element such as ResponderIdentity to its Java type on unmarshalling.
		return new JAXBElement<IdentityType>(_ResponderIdentity_QNAME, IdentityType.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link IdentityType }
	 * {@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "urn:oasis:names:tc:dss:1.0:profiles:VA:schema#", name = "GatewayRequesterIdentity")
	public JAXBElement<IdentityType> createGatewayRequesterIdentity(IdentityType value) {
		// GatewayRequesterIdentity and ResponderIdentity wrap the same IdentityType. Once the
		// element is written, only its name tells the two roles apart, so pick the factory method
		// by the element wanted.
		return new JAXBElement<IdentityType>(_GatewayRequesterIdentity_QNAME, IdentityType.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link QualityLevelType }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "urn:oasis:names:tc:dss:1.0:profiles:VA:schema#", name = "QualityLevelRequirements")
	public JAXBElement<QualityLevelType> createQualityLevelRequirements(QualityLevelType value) {
		// QualityLevelRequirements and QualityLevel both carry QualityLevelType. The value alone
		// cannot say which element it belongs to; only the QName chosen here decides.
		return new JAXBElement<QualityLevelType>(_QualityLevelRequirements_QNAME, QualityLevelType.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link ResponseItemType }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "urn:oasis:names:tc:dss:1.0:profiles:VA:schema#", name = "ResponseItem")
	public JAXBElement<ResponseItemType> createResponseItem(ResponseItemType value) {
		return new JAXBElement<ResponseItemType>(_ResponseItem_QNAME, ResponseItemType.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link RespondWithEnum }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "urn:oasis:names:tc:dss:1.0:profiles:VA:schema#", name = "RespondWith")
	public JAXBElement<RespondWithEnum> createRespondWith(RespondWithEnum value) {
		// RespondWithEnum has no create method because its constants are fixed. Only the element
		// wrapper is built here.
		return new JAXBElement<RespondWithEnum>(_RespondWith_QNAME, RespondWithEnum.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link VerifyInfoType }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "urn:oasis:names:tc:dss:1.0:profiles:VA:schema#", name = "VerifyInfo")
	public JAXBElement<VerifyInfoType> createVerifyInfo(VerifyInfoType value) {
		return new JAXBElement<VerifyInfoType>(_VerifyInfo_QNAME, VerifyInfoType.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link QualityLevelType }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "urn:oasis:names:tc:dss:1.0:profiles:VA:schema#", name = "QualityLevel")
	public JAXBElement<QualityLevelType> createQualityLevel(QualityLevelType value) {
		return new JAXBElement<QualityLevelType>(_QualityLevel_QNAME, QualityLevelType.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link ContentVerifyInfoType }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "urn:oasis:names:tc:dss:1.0:profiles:VA:schema#", name = "ContentVerifyInfo")
	public JAXBElement<ContentVerifyInfoType> createContentVerifyInfo(ContentVerifyInfoType value) {
		// The element QName, the declared class and the value type must agree. Passing a QName
		// from another method would write this value under the wrong element.
		return new JAXBElement<ContentVerifyInfoType>(_ContentVerifyInfo_QNAME, ContentVerifyInfoType.class, null,
				value);
	}

}

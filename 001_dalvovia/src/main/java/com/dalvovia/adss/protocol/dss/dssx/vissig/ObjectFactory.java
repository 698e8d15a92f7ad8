package com.dalvovia.adss.protocol.dss.dssx.vissig;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the
 * com.dalvovia.adss.protocol.dss.dssx.vissig package.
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

	private final static QName _ItemPosition_QNAME = new QName(
			"urn:oasis:names:tc:dssx:1.0:profiles:VisibleSignatures:schema#",
			"ItemPosition");
	private final static QName _VisibleSignatureConfiguration_QNAME = new QName(
			"urn:oasis:names:tc:dssx:1.0:profiles:VisibleSignatures:schema#",
			"VisibleSignatureConfiguration");
	private final static QName _VisibleSignaturePosition_QNAME = new QName(
			"urn:oasis:names:tc:dssx:1.0:profiles:VisibleSignatures:schema#",
			"VisibleSignaturePosition");
	private final static QName _VisibleSignatureItemsConfiguration_QNAME = new QName(
			"urn:oasis:names:tc:dssx:1.0:profiles:VisibleSignatures:schema#",
			"VisibleSignatureItemsConfiguration");
	private final static QName _VisibleSignaturePolicy_QNAME = new QName(
			"urn:oasis:names:tc:dssx:1.0:profiles:VisibleSignatures:schema#",
			"VisibleSignaturePolicy");
	private final static QName _ItemValue_QNAME = new QName(
			"urn:oasis:names:tc:dssx:1.0:profiles:VisibleSignatures:schema#",
			"ItemValue");
	private final static QName _VisibleSignatureItem_QNAME = new QName(
			"urn:oasis:names:tc:dssx:1.0:profiles:VisibleSignatures:schema#",
			"VisibleSignatureItem");

	/**
	 * Create a new ObjectFactory that can be used to create new instances of
	 * schema derived classes for package:
	 * com.dalvovia.adss.protocol.dss.dssx.vissig
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link PercentItemPositionType }
	 * 
	 */
	public PercentItemPositionType createPercentItemPositionType() {
		// The type factories return fresh instances whose fields all start null, including the
		// ones the schema marks as required.
		return new PercentItemPositionType();
	}

	/**
	 * Create an instance of {@link ItemValueImageType }
	 * 
	 */
	public ItemValueImageType createItemValueImageType() {
		return new ItemValueImageType();
	}

	/**
	 * Create an instance of {@link ItemValueStringType }
	 * 
	 */
	public ItemValueStringType createItemValueStringType() {
		return new ItemValueStringType();
	}

	/**
	 * Create an instance of {@link PixelItemPositionType }
	 * 
	 */
	public PixelItemPositionType createPixelItemPositionType() {
		return new PixelItemPositionType();
	}

	/**
	 * Create an instance of {@link VisibleSignatureItemType }
	 * 
	 */
	public VisibleSignatureItemType createVisibleSignatureItemType() {
		return new VisibleSignatureItemType();
	}

	/**
	 * Create an instance of {@link VisibleSignatureConfigurationType }
	 * 
	 */
	public VisibleSignatureConfigurationType createVisibleSignatureConfigurationType() {
		return new VisibleSignatureConfigurationType();
	}

	/**
	 * Create an instance of {@link GeneralVisibleSignaturePositionType }
	 * 
	 */
	public GeneralVisibleSignaturePositionType createGeneralVisibleSignaturePositionType() {
		return new GeneralVisibleSignaturePositionType();
	}

	/**
	 * Create an instance of {@link ItemValueDateType }
	 * 
	 */
	public ItemValueDateType createItemValueDateType() {
		return new ItemValueDateType();
	}

	/**
	 * Create an instance of {@link ItemValueURIType }
	 * 
	 */
	public ItemValueURIType createItemValueURIType() {
		return new ItemValueURIType();
	}

	/**
	 * Create an instance of {@link VisibleSignatureItemsConfigurationType }
	 * 
	 */
	public VisibleSignatureItemsConfigurationType createVisibleSignatureItemsConfigurationType() {
		return new VisibleSignatureItemsConfigurationType();
	}

	/**
	 * Create an instance of {@link GeneralItemPositionType }
	 * 
	 */
	public GeneralItemPositionType createGeneralItemPositionType() {
		return new GeneralItemPositionType();
	}

	/**
	 * Create an instance of {@link PixelVisibleSignaturePositionType }
	 * 
	 */
	public PixelVisibleSignaturePositionType createPixelVisibleSignaturePositionType() {
		return new PixelVisibleSignaturePositionType();
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link ItemPositionType }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "urn:oasis:names:tc:dssx:1.0:profiles:VisibleSignatures:schema#", name = "ItemPosition")
	public JAXBElement<ItemPositionType> createItemPosition(
			ItemPositionType value) {
		// The declared type is the abstract base, so a PixelItemPositionType,
		// GeneralItemPositionType or PercentItemPositionType may be wrapped, and JAXB then writes
		// xsi:type to name the subclass. The null scope makes this a global element.
		return new JAXBElement<ItemPositionType>(_ItemPosition_QNAME,
				ItemPositionType.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link VisibleSignatureConfigurationType }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "urn:oasis:names:tc:dssx:1.0:profiles:VisibleSignatures:schema#", name = "VisibleSignatureConfiguration")
	public JAXBElement<VisibleSignatureConfigurationType> createVisibleSignatureConfiguration(
			VisibleSignatureConfigurationType value) {
		// This element is declared with a concrete class, so wrapping a plain
		// VisibleSignatureConfigurationType needs no xsi:type. Passing a subclass would add one.
		return new JAXBElement<VisibleSignatureConfigurationType>(
				_VisibleSignatureConfiguration_QNAME,
				VisibleSignatureConfigurationType.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link VisibleSignaturePositionType }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "urn:oasis:names:tc:dssx:1.0:profiles:VisibleSignatures:schema#", name = "VisibleSignaturePosition")
	public JAXBElement<VisibleSignaturePositionType> createVisibleSignaturePosition(
			VisibleSignaturePositionType value) {
		// The declared type is the base, so either the pixel or the general position subclass can
		// be passed, and JAXB distinguishes them through xsi:type.
		return new JAXBElement<VisibleSignaturePositionType>(
				_VisibleSignaturePosition_QNAME,
				VisibleSignaturePositionType.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link VisibleSignatureItemsConfigurationType }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "urn:oasis:names:tc:dssx:1.0:profiles:VisibleSignatures:schema#", name = "VisibleSignatureItemsConfiguration")
	public JAXBElement<VisibleSignatureItemsConfigurationType> createVisibleSignatureItemsConfiguration(
			VisibleSignatureItemsConfigurationType value) {
		return new JAXBElement<VisibleSignatureItemsConfigurationType>(
				_VisibleSignatureItemsConfiguration_QNAME,
				VisibleSignatureItemsConfigurationType.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link VisibleSignaturePolicyType }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "urn:oasis:names:tc:dssx:1.0:profiles:VisibleSignatures:schema#", name = "VisibleSignaturePolicy")
	public JAXBElement<VisibleSignaturePolicyType> createVisibleSignaturePolicy(
			VisibleSignaturePolicyType value) {
		return new JAXBElement<VisibleSignaturePolicyType>(
				_VisibleSignaturePolicy_QNAME,
				VisibleSignaturePolicyType.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link ItemValueType }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "urn:oasis:names:tc:dssx:1.0:profiles:VisibleSignatures:schema#", name = "ItemValue")
	public JAXBElement<ItemValueType> createItemValue(ItemValueType value) {
		// Any ItemValueStringType, ItemValueDateType, ItemValueURIType or ItemValueImageType is
		// written as the same ItemValue element. Only xsi:type tells them apart when the element
		// is read back.
		return new JAXBElement<ItemValueType>(_ItemValue_QNAME,
				ItemValueType.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link VisibleSignatureItemType }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "urn:oasis:names:tc:dssx:1.0:profiles:VisibleSignatures:schema#", name = "VisibleSignatureItem")
	public JAXBElement<VisibleSignatureItemType> createVisibleSignatureItem(
			VisibleSignatureItemType value) {
		return new JAXBElement<VisibleSignatureItemType>(
				_VisibleSignatureItem_QNAME, VisibleSignatureItemType.class,
				null, value);
	}

}

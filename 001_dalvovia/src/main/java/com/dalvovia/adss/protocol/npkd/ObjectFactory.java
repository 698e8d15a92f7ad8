package com.dalvovia.adss.protocol.npkd;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the com.dalvovia.adss.protocol.npkd package.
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

	/**
	 * Create a new ObjectFactory that can be used to create new instances of
	 * schema derived classes for package: com.dalvovia.adss.protocol.npkd
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link GetCrlListResult }
	 * 
	 */
	public GetCrlListResult createGetCrlListResult() {
		// Each factory method returns a fresh instance with every field null. JAXB finds these
		// methods through the XmlRegistry annotation on this class.
		return new GetCrlListResult();
	}

	/**
	 * Create an instance of {@link GetDefectListResult }
	 * 
	 */
	public GetDefectListResult createGetDefectListResult() {
		return new GetDefectListResult();
	}

	/**
	 * Create an instance of {@link OptionalIntegerType }
	 * 
	 */
	public OptionalIntegerType createOptionalIntegerType() {
		// A new OptionalIntegerType has no integer. If marshalled as is, the wrapper element is
		// written with no child.
		return new OptionalIntegerType();
	}

	/**
	 * Create an instance of {@link OptionalStringType }
	 * 
	 */
	public OptionalStringType createOptionalStringType() {
		// Starts with a null string, which marks the inner element as absent.
		return new OptionalStringType();
	}

	/**
	 * Create an instance of {@link OptionalMessageIDType } *
	 * 
	 */
	public OptionalMessageIDType createOptionalMessageIDType() {
		// Starts with a null messageID, which marks the inner element as absent.
		return new OptionalMessageIDType();
	}

	/**
	 * Create an instance of {@link GetMasterListResult }
	 * 
	 */
	public GetMasterListResult createGetMasterListResult() {
		return new GetMasterListResult();
	}

	/**
	 * Create an instance of {@link CRLType }
	 * 
	 */
	public CRLType createCRLType() {
		// The CRL list and the country are both unset. getCRL creates the list on first use.
		return new CRLType();
	}

	/**
	 * Create an instance of {@link OptionalBinaryType }
	 * 
	 */
	public OptionalBinaryType createOptionalBinaryType() {
		// Starts with binary null, so the inner binary element is absent until set.
		return new OptionalBinaryType();
	}

	/**
	 * Create an instance of {@link CRLSeqType }
	 * 
	 */
	public CRLSeqType createCRLSeqType() {
		// The CRL list does not exist until getCRL is first called.
		return new CRLSeqType();
	}

}

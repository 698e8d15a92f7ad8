package com.dalvovia.adss.protocol.certification.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlList;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * <p>Java class for ProfileInfoType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProfileInfoType", 
namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml", 
propOrder = {
    "profileStatus",
    "profileName",
    "profileDescription",
    "autoProcessReq",
    "enableRAS",
    "rasProfile",
    "rasOriginatorID",
    "rasClientAuth",
    "rasClientAuthCert",
    "rasServiceAddress",
    "certTemplate",
    "certPurpose",
    "certPurposeName",
    "certPurposeDescription",
    "subjectAltName",
    "keyUsages",
    "extendedKeyUsages",
    "localCA",
    "externalCA",
    "cryptoSource",
    "keyAlgo",
    "curveType",
    "keySize",
    "subjectDN",
    "validity",
    "validityUnit",
    "certRenewalOption",
    "matchPattern",
    "validFrom"
})
public class ProfileInfoType
{

	// The class propOrder fixes the output element order and must name every mapped field exactly;
	// a field added without listing it makes JAXB context creation fail. Each element is bound in
	// this namespace only, so an incoming element in another namespace is not bound to its field.
	// required = true shapes the generated schema but is not enforced on plain unmarshalling, so
	// required fields can still read as null.
	@XmlElement(name = "ProfileStatus", 
	namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml", required = true)
	protected String profileStatus;
	
	@XmlElement(name = "ProfileName", 
	namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml", required = true)
	protected String profileName;
	
	@XmlElement(name = "ProfileDescription", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml")
	protected String profileDescription;
	
	@XmlElement(name = "AutoProcessReq", 
	namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml")
	protected String autoProcessReq;
	
	// @XmlSchemaType only declares anyURI in the generated schema; the Java side holds any string,
	// and no URI check happens here.
	@XmlElement(name = "EnableRAS", 
	namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml", required = true)
	@XmlSchemaType(name = "anyURI")
	protected String enableRAS;
	
	@XmlElement(name = "RasProfile", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml")
	protected String rasProfile;
	
	@XmlElement(name = "RasOriginatorID", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml")
	protected String rasOriginatorID;
	
	@XmlElement(name = "RasClientAuth", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml")
	protected String rasClientAuth;
	
	@XmlElement(name = "RasClientAuthCert", 
	namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml")
	protected String rasClientAuthCert;
	
	// @XmlList puts the whole list into one RasServiceAddress element as whitespace-separated
	// tokens. On reading, "a b" becomes two entries, so an address containing whitespace does not
	// come back as one item.
	@XmlList
	@XmlElement(name = "RasServiceAddress", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml")
	protected List<String> rasServiceAddress;
	
	@XmlElement(name = "CertTemplate", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml")
	protected String certTemplate;
	
	@XmlElement(name = "CertPurpose", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml")
	protected String certPurpose;
	
	@XmlElement(name = "CertPurposeName", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml")
	protected String certPurposeName;
	
	@XmlElement(name = "CertPurposeDescription", 
	namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml")
	protected String certPurposeDescription;
	
	// This and the nested types below pair string text with one attribute; they are anonymous
	// schema types, reachable only through their enclosing elements.
	@XmlElement(name = "SubjectAltName", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml")
	protected SubjectAltName subjectAltName;
	
	@XmlElement(name = "KeyUsages", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml")
	protected KeyUsages keyUsages;
	
	@XmlElement(name = "ExtendedKeyUsages", 
	namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml")
	protected ExtendedKeyUsages extendedKeyUsages;
	
	@XmlElement(name = "LocalCA", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml")
	protected String localCA;
	
	@XmlElement(name = "ExternalCA", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml")
	protected String externalCA;
	
	@XmlElement(name = "CryptoSource", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml")
	protected String cryptoSource;
	
	// KeyAlgo, CurveType, KeySize, SubjectDN, Validity and ValidityUnit share one shape: text plus
	// an optional overrideable attribute that reads as true when absent.
	@XmlElement(name = "KeyAlgo", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml")
	protected KeyAlgo keyAlgo;
	
	@XmlElement(name = "CurveType", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml")
	protected CurveType curveType;
	
	@XmlElement(name = "KeySize", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml")
	protected KeySize keySize;
	
	@XmlElement(name = "SubjectDN", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml")
	protected SubjectDN subjectDN;
	
	@XmlElement(name = "Validity", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml")
	protected Validity validity;
	
	@XmlElement(name = "ValidityUnit", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml")
	protected ValidityUnit validityUnit;
	
	@XmlElement(name = "CertRenewalOption", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml")
	protected String certRenewalOption;
	
	@XmlElement(name = "MatchPattern", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml")
	protected String matchPattern;
	
	// Required in the schema like ProfileStatus and ProfileName, yet a document without ValidFrom
	// still unmarshals with this field null.
	@XmlElement(name = "ValidFrom", 
	namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml", required = true)
	protected ValidFrom validFrom;
	

	/**
	 * Gets the value of the profileStatus property.
	 * 
	 */
	public String getProfileStatus() {
		return this.profileStatus;
	}

	/**
	 * Sets the value of the profileStatus property.
	 * 
	 */
	public void setProfileStatus(String value){
		this.profileStatus = value;
	}

	/**
	 * Gets the value of the profileName property.
	 * 
	 */
	public String getProfileName() {
		return this.profileName;
	}

	/**
	 * Sets the value of the profileName property.
	 * 
	 */
	public void setProfileName(String value){
		this.profileName = value;
	}


	/**
	 * Gets the value of the profileDescription property.
	 * 
	 */
	public String getProfileDescription() {
		return this.profileDescription;
	}

	/**
	 * Sets the value of the profileDescription property.
	 * 
	 */
	public void setProfileDescription(String value) {
		this.profileDescription = value;
	}

	/**
	 * Gets the value of the autoProcessReq property.
	 * 
	 */
	public String getAutoProcessReq() {
		return this.autoProcessReq;
	}

	/**
	 * Sets the value of the autoProcessReq property.
	 * 
	 */
	public void setAutoProcessReq(String value) {
		this.autoProcessReq = value;
	}

	/**
	 * Gets the value of the enableRAS property.
	 * 
	 */
	public String getEnableRAS() {
		return this.enableRAS;
	}

	/**
	 * Sets the value of the enableRAS property.
	 * 
	 */
	public void setEnableRAS(String value) {
		this.enableRAS = value;
	}

	/**
	 * Gets the value of the rasProfile property.
	 * 
	 */
	public String getRasProfile() {
		return this.rasProfile;
	}

	/**
	 * Sets the value of the rasProfile property.
	 * 
	 */
	public void setRasProfile(String value) {
		this.rasProfile = value;
	}

	/**
	 * Gets the value of the rasOriginatorID property.
	 * 
	 */
	public String getRasOriginatorID() {
		return this.rasOriginatorID;
	}

	/**
	 * Sets the value of the rasOriginatorID property.
	 * 
	 */
	public void setRasOriginatorID(String value) {
		this.rasOriginatorID = value;
	}

	/**
	 * Gets the value of the rasClientAuth property.
	 * 
	 */
	public String getRasClientAuth() {
		return this.rasClientAuth;
	}

	/**
	 * Sets the value of the rasClientAuth property.
	 * 
	 */
	public void setRasClientAuth(String value) {
		this.rasClientAuth = value;
	}

	/**
	 * Gets the value of the rasClientAuthCert property.
	 * 
	 */
	public String getRasClientAuthCert() {
		return this.rasClientAuthCert;
	}

	/**
	 * Sets the value of the rasClientAuthCert property.
	 * 
	 */
	public void setRasClientAuthCert(String value) {
		this.rasClientAuthCert = value;
	}

	// Created lazily and returned live; with no setter, callers fill or clear this list in place,
	// while JAXB writes the field directly when reading.
	public List<String> getRasServiceAddress()
	{
		if (this.rasServiceAddress == null) {
			this.rasServiceAddress = new ArrayList();
		}
		return this.rasServiceAddress;
	}

	public String getCertTemplate() {
		return this.certTemplate;
	}

	public void setCertTemplate(String value) {
		this.certTemplate = value;
	}

	public String getCertPurpose() {
		return this.certPurpose;
	}

	public void setCertPurpose(String value) {
		this.certPurpose = value;
	}

	/**
	 * Gets the value of the certPurposeName property.
	 * 
	 */
	public String getCertPurposeName() {
		return this.certPurposeName;
	}

	/**
	 * Sets the value of the certPurposeName property.
	 * 
	 */
	public void setCertPurposeName(String value) {
		this.certPurposeName = value;
	}

	/**
	 * Gets the value of the certPurposeDescription property.
	 * 
	 */
	public String getCertPurposeDescription() {
		return this.certPurposeDescription;
	}

	/**
	 * Sets the value of the certPurposeDescription property.
	 * 
	 */
	public void setCertPurposeDescription(String value) {
		this.certPurposeDescription = value;
	}	
	
	/**
	 * Gets the value of the subjectAltName property.
	 * 
	 */
	public SubjectAltName getSubjectAltName() {
		return this.subjectAltName;
	}
	
	/**
	 * Sets the value of the subjectAltName property.
	 * 
	 */
	public void setSubjectAltName(SubjectAltName value) {
		this.subjectAltName = value;
	}
	
	/**
	 * Gets the value of the keyUsages property.
	 * 
	 */
	public KeyUsages getKeyUsages() {
		return this.keyUsages;
	}

	/**
	 * Sets the value of the keyUsages property.
	 * 
	 */
	public void setKeyUsages(KeyUsages value) {
		this.keyUsages = value;
	}

	/**
	 * Gets the value of the extendedKeyUsages property.
	 * 
	 */
	public ExtendedKeyUsages getExtendedKeyUsages() {
		return this.extendedKeyUsages;
	}

	/**
	 * Sets the value of the extendedKeyUsages property.
	 * 
	 */
	public void setExtendedKeyUsages(ExtendedKeyUsages value) {
		this.extendedKeyUsages = value;
	}
	
	public String getLocalCA() {
		return this.localCA;
	}
	
	public void setLocalCA(String value) {
		this.localCA = value;
	}
	
	
	public String getExternalCA() {
		return this.externalCA;
	}

	public void setExternalCA(String value) {
		this.externalCA = value;
	}
	
	public String getCryptoSource() {
		return this.cryptoSource;
	}

	public void setCryptoSource(String value) {
		this.cryptoSource = value;
	}
	
	/**
	 * Gets the value of the keyAlgo property.
	 * 
	 */
	public KeyAlgo getKeyAlgo() {
		return this.keyAlgo;
	}
		
	/**
	 * Sets the value of the keyAlgo property.
	 * 
	 */
	public void setKeyAlgo(KeyAlgo value) {
		this.keyAlgo = value;
	}
	
	/**
	 * Gets the value of the curveType property.
	 * 
	 */
	public CurveType getCurveType()
	{
		return this.curveType;
	}
		
	/**
	 * Sets the value of the curveType property.
	 * 
	 */
	public void setCurveType(CurveType value)
	{
		this.curveType = value;
	}
	
	/**
	 * Gets the value of the keySize property.
	 * 
	 */
	public KeySize getKeySize()
	{
		return this.keySize;
	}
		
	/**
	 * Sets the value of the keySize property.
	 * 
	 */
	public void setKeySize(KeySize value)
	{
		this.keySize = value;
	}	
	
	/**
	 * Gets the value of the subjectDN property.
	 * 
	 */
	public SubjectDN getSubjectDN() {
		return this.subjectDN;
	}
		
	/**
	 * Sets the value of the subjectDN property.
	 * 
	 */
	public void setSubjectDN(SubjectDN value) {
		this.subjectDN = value;
	}	
	
	/**
	 * Gets the value of the validity property.
	 * 
	 */
	public Validity getValidity() {
		return this.validity;
	}
		
	/**
	 * Sets the value of the validity property.
	 * 
	 */
	public void setValidity(Validity value) {
		this.validity = value;
	}
	
	/**
	 * Gets the value of the validityUnit property.
	 * 
	 */
	public ValidityUnit getValidityUnit()
	{
		return this.validityUnit;
	}
		
	/**
	 * Sets the value of the validityUnit property.
	 * 
	 */
	public void setValidityUnit(ValidityUnit value)
	{
		this.validityUnit = value;
	}
	
	public String getCertRenewalOption() {
		return this.certRenewalOption;
	}
	
	public void setCertRenewalOption(String value) {
		this.certRenewalOption = value;
	}
	
	public String getMatchPattern() {
		return this.matchPattern;
	}
	
	public void setMatchPattern(String value) {
		this.matchPattern = value;
	}
	
	public ValidFrom getValidFrom() {
		return this.validFrom;
	}

	public void setValidFrom(ValidFrom value) {
		this.validFrom = value;
	}
	
	/**
	 * <p>Java class for anonymous complex type.
	 * 
	 * <p>The following schema fragment specifies the expected content contained within this class.
	 * 
	 * <pre>
	 * &lt;complexType>
	 *   &lt;simpleContent>
	 *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>string">
	 *       &lt;attribute name="overrideable" type="{http://www.w3.org/2001/XMLSchema}boolean" />
	 *     &lt;/extension>
	 *   &lt;/simpleContent>
	 * &lt;/complexType>
	 * </pre>
	 * 
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {
			"value"
	})
	public static class KeyAlgo
	{
		// @XmlValue makes this the element text; a class with an @XmlValue field may carry
		// attributes but no child elements. The class is static so JAXB can instantiate it without
		// an enclosing ProfileInfoType.
		@XmlValue
		protected String value;
		// No name is given, so the attribute is named overrideable and is unqualified.
		@XmlAttribute
		protected Boolean overrideable;

		/**
		 * Gets the value of the value property.
		 * 
		 */
		public String getValue()
		{
			return this.value;
		}

		/**
		 * Sets the value of the value property.
		 * 
		 */
		public void setValue(String value)
		{
			this.value = value;
		}

		/**
		 * Gets the value of the overrideable property.
		 * 
		 */
		public boolean isOverrideable()
		{
			// An absent attribute leaves the field null and reads as true, so a value counts as
			// overridable unless the attribute explicitly says false.
			if (this.overrideable == null) {
				return true;
			}
			return this.overrideable.booleanValue();
		}

		/**
		 * Sets the value of the overrideable property.
		 * 
		 */
		public void setOverrideable(Boolean value)
		{
			// Passing null restores the true default and drops the attribute from marshalled
			// output, since JAXB omits null attributes.
			this.overrideable = value;
		}
	}

	/**
	 * <p>Java class for anonymous complex type.
	 * 
	 * <p>The following schema fragment specifies the expected content contained within this class.
	 * 
	 * <pre>
	 * &lt;complexType>
	 *   &lt;simpleContent>
	 *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>string">
	 *       &lt;attribute name="overrideable" type="{http://www.w3.org/2001/XMLSchema}boolean" />
	 *     &lt;/extension>
	 *   &lt;/simpleContent>
	 * &lt;/complexType>
	 * </pre>
	 * 
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {
			"value"
	})
	public static class CurveType
	{
		@XmlValue
		protected String value;
		@XmlAttribute
		protected Boolean overrideable;

		/**
		 * Gets the value of the value property.
		 * 
		 */
		public String getValue()
		{
			return this.value;
		}

		/**
		 * Sets the value of the value property.
		 * 
		 */
		public void setValue(String value)
		{
			this.value = value;
		}

		/**
		 * Gets the value of the overrideable property.
		 * 
		 */
		public boolean isOverrideable()
		{
			// Same default as KeyAlgo: absent means true.
			if (this.overrideable == null) {
				return true;
			}
			return this.overrideable.booleanValue();
		}

		/**
		 * Sets the value of the overrideable property.
		 * 
		 */
		public void setOverrideable(Boolean value)
		{
			this.overrideable = value;
		}
	}

	/**
	 * <p>Java class for anonymous complex type.
	 * 
	 * <p>The following schema fragment specifies the expected content contained within this class.
	 * 
	 * <pre>
	 * &lt;complexType>
	 *   &lt;simpleContent>
	 *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>string">
	 *       &lt;attribute name="overrideable" type="{http://www.w3.org/2001/XMLSchema}boolean" />
	 *     &lt;/extension>
	 *   &lt;/simpleContent>
	 * &lt;/complexType>
	 * </pre>
	 * 
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {
			"value"
	})
	public static class KeySize
	{
		// The size stays a string; nothing here parses or range-checks it.
		@XmlValue
		protected String value;
		@XmlAttribute
		protected Boolean overrideable;

		/**
		 * Gets the value of the value property.
		 * 
		 */
		public String getValue()
		{
			return this.value;
		}

		/**
		 * Sets the value of the value property.
		 * 
		 */
		public void setValue(String value)
		{
			this.value = value;
		}

		/**
		 * Gets the value of the overrideable property.
		 * 
		 */
		public boolean isOverrideable()
		{
			// Absent attribute reads as true.
			if (this.overrideable == null) {
				return true;
			}
			return this.overrideable.booleanValue();
		}

		/**
		 * Sets the value of the overrideable property.
		 * 
		 */
		public void setOverrideable(Boolean value)
		{
			this.overrideable = value;
		}
	}
	
	
	/**
	 * <p>Java class for anonymous complex type.
	 * 
	 * <p>The following schema fragment specifies the expected content contained within this class.
	 * 
	 * <pre>
	 * &lt;complexType>
	 *   &lt;simpleContent>
	 *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>string">
	 *       &lt;attribute name="overrideable" type="{http://www.w3.org/2001/XMLSchema}boolean" />
	 *     &lt;/extension>
	 *   &lt;/simpleContent>
	 * &lt;/complexType>
	 * </pre>
	 * 
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {
			"value"
	})
	public static class SubjectDN
	{
		@XmlValue
		protected String value;
		@XmlAttribute
		protected Boolean overrideable;

		/**
		 * Gets the value of the value property.
		 * 
		 */
		public String getValue()
		{
			return this.value;
		}

		/**
		 * Sets the value of the value property.
		 * 
		 */
		public void setValue(String value)
		{
			this.value = value;
		}

		/**
		 * Gets the value of the overrideable property.
		 * 
		 */
		public boolean isOverrideable()
		{
			// Absent attribute reads as true.
			if (this.overrideable == null) {
				return true;
			}
			return this.overrideable.booleanValue();
		}

		/**
		 * Sets the value of the overrideable property.
		 * 
		 */
		public void setOverrideable(Boolean value)
		{
			this.overrideable = value;
		}
	}
	
	/**
	 * <p>Java class for anonymous complex type.
	 * 
	 * <p>The following schema fragment specifies the expected content contained within this class.
	 * 
	 * <pre>
	 * &lt;complexType>
	 *   &lt;simpleContent>
	 *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>string">
	 *       &lt;attribute name="overrideable" type="{http://www.w3.org/2001/XMLSchema}boolean" />
	 *     &lt;/extension>
	 *   &lt;/simpleContent>
	 * &lt;/complexType>
	 * </pre>
	 * 
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {
			"value"
	})
	public static class Validity
	{
		// The validity text stays a string; nothing here parses it as a number or range-checks it.
		@XmlValue
		protected String value;
		@XmlAttribute
		protected Boolean overrideable;

		/**
		 * Gets the value of the value property.
		 * 
		 */
		public String getValue()
		{
			return this.value;
		}

		/**
		 * Sets the value of the value property.
		 * 
		 */
		public void setValue(String value)
		{
			this.value = value;
		}

		/**
		 * Gets the value of the overrideable property.
		 * 
		 */
		public boolean isOverrideable()
		{
			// Absent attribute reads as true.
			if (this.overrideable == null) {
				return true;
			}
			return this.overrideable.booleanValue();
		}

		/**
		 * Sets the value of the overrideable property.
		 * 
		 */
		public void setOverrideable(Boolean value)
		{
			this.overrideable = value;
		}
	}
	
	/**
	 * <p>Java class for anonymous complex type.
	 * 
	 * <p>The following schema fragment specifies the expected content contained within this class.
	 * 
	 * <pre>
	 * &lt;complexType>
	 *   &lt;simpleContent>
	 *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>string">
	 *       &lt;attribute name="overrideable" type="{http://www.w3.org/2001/XMLSchema}boolean" />
	 *     &lt;/extension>
	 *   &lt;/simpleContent>
	 * &lt;/complexType>
	 * </pre>
	 * 
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {
			"value"})
	public static class ValidityUnit {

		@XmlValue
		protected String value;
		@XmlAttribute
		protected Boolean overrideable;

		/**
		 * Gets the value of the value property.
		 * 
		 */
		public String getValue()
		{
			return this.value;
		}

		/**
		 * Sets the value of the value property.
		 * 
		 */
		public void setValue(String value)
		{
			this.value = value;
		}

		/**
		 * Gets the value of the overrideable property.
		 * 
		 */
		public boolean isOverrideable()
		{
			// Absent attribute reads as true.
			if (this.overrideable == null) {
				return true;
			}
			return this.overrideable.booleanValue();
		}

		/**
		 * Sets the value of the overrideable property.
		 * 
		 */
		public void setOverrideable(Boolean value)
		{
			this.overrideable = value;
		}
	}
	
	/**
	 * <p>Java class for anonymous complex type.
	 * 
	 * <p>The following schema fragment specifies the expected content contained within this class.
	 * 
	 * <pre>
	 * &lt;complexType>
	 *   &lt;simpleContent>
	 *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>string">
	 *       &lt;attribute name="Critical">
	 *         &lt;simpleType>
	 *           &lt;restriction base="&lt;http://www.w3.org/2001/XMLSchema>string">
	 *             &lt;enumeration value="true"/>
	 *             &lt;enumeration value="false"/>
	 *           &lt;/restriction>
	 *         &lt;/simpleType>
	 *       &lt;/attribute>
	 *     &lt;/extension>
	 *   &lt;/simpleContent>
	 * &lt;/complexType>
	 * </pre>
	 * 
	 *
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {
		"value"
	})
	public static class SubjectAltName {
		
		@XmlValue
		protected String value;
		
		// The attribute is named Critical with a capital C, unlike overrideable, and the schema
		// restricts it to true or false.
		@XmlAttribute(name = "Critical")
		protected Boolean critical;
		
		 /**
		   * Gets the value of the value property.
		   * 
		   */
		public String getValue()
		{
			return this.value;
		}

		/**
		 * Sets the value of the value property.
		 * 
		 */
		public void setValue(String value)
		{
			this.value = value;
		}

		/**
		 * Gets the value of the critical property.
		 * 
		 */
		public boolean isCritical()
		{
			// An absent Critical attribute reads as false, the opposite default from overrideable.
			if (this.critical == null) {
				return false;
			}
			return this.critical.booleanValue();
		}

		/**
		 * Sets the value of the critical property.
		 * 
		 */
		public void setCritical(Boolean value)
		{
			// Passing null restores the false default and omits the attribute on output.
			this.critical = value;
		}
	}
	
	/**
	 * <p>Java class for anonymous complex type.
	 * 
	 * <p>The following schema fragment specifies the expected content contained within this class.
	 * 
	 * <pre>
	 * &lt;complexType>
	 *   &lt;simpleContent>
	 *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>string">
	 *       &lt;attribute name="Critical">
	 *         &lt;simpleType>
	 *           &lt;restriction base="&lt;http://www.w3.org/2001/XMLSchema>string">
	 *             &lt;enumeration value="true"/>
	 *             &lt;enumeration value="false"/>
	 *           &lt;/restriction>
	 *         &lt;/simpleType>
	 *       &lt;/attribute>
	 *     &lt;/extension>
	 *   &lt;/simpleContent>
	 * &lt;/complexType>
	 * </pre>
	 * 
	 *
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {
		"value"
	})
	public static class KeyUsages
	{
		@XmlValue
		protected String value;
		@XmlAttribute(name = "Critical")
		protected Boolean critical;

		/**
		* Gets the value of the value property.
		* 
		*/
		public String getValue()
		{
			return this.value;
		}

		/**
		* Sets the value of the value property.
		* 
		*/
		public void setValue(String value)
		{
			this.value = value;
		}

		/**
		* Gets the value of the critical property.
		* 
		*/
		public boolean isCritical()
		{
			// Absent attribute reads as false.
			if (this.critical == null) {
				return false;
			}
			return this.critical.booleanValue();
		}

		/**
		* Sets the value of the critical property.
		* 
		*/
		public void setCritical(Boolean value)
		{
			this.critical = value;
		}
	}


	/**
	 * <p>Java class for anonymous complex type.
	 * 
	 * <p>The following schema fragment specifies the expected content contained within this class.
	 * 
	 * <pre>
	 * &lt;complexType>
	 *   &lt;simpleContent>
	 *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>string">
	 *       &lt;attribute name="Critical">
	 *         &lt;simpleType>
	 *           &lt;restriction base="&lt;http://www.w3.org/2001/XMLSchema>string">
	 *             &lt;enumeration value="true"/>
	 *             &lt;enumeration value="false"/>
	 *           &lt;/restriction>
	 *         &lt;/simpleType>
	 *       &lt;/attribute>
	 *     &lt;/extension>
	 *   &lt;/simpleContent>
	 * &lt;/complexType>
	 * </pre>
	 * 
	 *
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {
		"value"
	})
	public static class ExtendedKeyUsages
	{
		@XmlValue
		protected String value;
		@XmlAttribute(name = "Critical")
		protected Boolean critical;

		/**
		* Gets the value of the value property.
		* 
		*/
		public String getValue()
		{
			return this.value;
		}

		/**
		* Sets the value of the value property.
		* 
		*/
		public void setValue(String value)
		{
			this.value = value;
		}

		/**
		* Gets the value of the critical property.
		* 
		*/
		public boolean isCritical()
		{
			// Absent attribute reads as false.
			if (this.critical == null) {
				return false;
			}
			return this.critical.booleanValue();
		}

		/**
		* Sets the value of the critical property.
		* 
		*/
		public void setCritical(Boolean value)
		{
			this.critical = value;
		}
	}


	/**
	 * <p>Java class for anonymous complex type.
	 * 
	 * <p>The following schema fragment specifies the expected content contained within this class.
	 * 
	 * <pre>
	 * &lt;complexType>
	 *   &lt;complexContent>
	 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
	 *       &lt;sequence>
	 *         &lt;element name="AfterDays" type="{http://www.w3.org/2001/XMLSchema}string"/>
	 *         &lt;element name="AtTime" type="{http://www.w3.org/2001/XMLSchema}string"/>
	 *       &lt;/sequence>
	 *       &lt;attribute name="time" type="{http://www.w3.org/2001/XMLSchema}string" />
	 *     &lt;/restriction>
	 *   &lt;/complexContent>
	 * &lt;/complexType>
	 * </pre>
	 * 
	 *
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {
		"afterDays",
		"atTime"
	})
	public static class ValidFrom
	{
		// AfterDays and AtTime are both required by the schema and kept as raw strings; nothing
		// here parses them.
		@XmlElement(name = "AfterDays", 
		namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml", required = true)
		protected String afterDays;

		@XmlElement(name = "AtTime", 
		namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml", required = true)
		protected String atTime;

		// Unnamed, so the attribute is the lowercase time, distinct from the AtTime element; both
		// can appear at once.
		@XmlAttribute
		protected String time;

		/**
		* Gets the value of the afterDays property.
		* 
		*/
		public String getAfterDays()
		{
			return this.afterDays;
		}

		/**
		* Sets the value of the afterDays property.
		* 
		*/
		public void setAfterDays(String value)
		{
			this.afterDays = value;
		}

		/**
		* Gets the value of the atTime property.
		* 
		*/
		public String getAtTime()
		{
			return this.atTime;
		}

		/**
		* Sets the value of the atTime property.
		* 
		*/
		public void setAtTime(String value)
		{
			this.atTime = value;
		}

		/**
		* Gets the value of the time property.
		* 
		*/
		public String getTime()
		{
			return this.time;
		}

		/**
		* Sets the value of the time property.
		* 
		*/
		public void setTime(String value)
		{
			this.time = value;
		}
	}	
}

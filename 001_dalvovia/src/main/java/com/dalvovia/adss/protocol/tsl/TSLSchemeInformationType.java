package com.dalvovia.adss.protocol.tsl;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/** 
* Class Description Information elements specific to a given Trusted List TSP/trust service scheme are included in the TSLSchemeInformation element.
*/
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TSLSchemeInformationType", namespace = "http://uri.etsi.org/02231/v2#", propOrder = { "tslVersionIdentifier", "tslSequenceNumber", "tslType", "schemeOperatorName", "schemeOperatorAddress", "schemeName", "schemeInformationURI", "statusDeterminationApproach", "schemeTypeCommunityRules", "schemeTerritory", "policyOrLegalNotice", "historicalInformationPeriod", "pointersToOtherTSL", "listIssueDateTime", "nextUpdate", "schemeExtensions" })
public class TSLSchemeInformationType {

	// propOrder fixes the output order of all sixteen elements, independent of field declaration
	// order. Each entry must name an existing field, or JAXB fails when the context is created, so
	// rename the field and its entry together.
	@XmlElement(name = "TSLVersionIdentifier", namespace = "http://uri.etsi.org/02231/v2#", required = true)
	protected BigInteger tslVersionIdentifier;
	// positiveInteger is used only when generating a schema. The setter stores any BigInteger,
	// zero and negative values included, so callers needing the range must check it themselves.
	@XmlElement(name = "TSLSequenceNumber", namespace = "http://uri.etsi.org/02231/v2#", required = true)
	@XmlSchemaType(name = "positiveInteger")
	protected BigInteger tslSequenceNumber;
	@XmlElement(name = "TSLType", namespace = "http://uri.etsi.org/02231/v2#", required = true)
	protected String tslType;
	// Operator name and address, scheme name, information URI and status approach are required.
	// Without a schema on the unmarshaller, a missing element still leaves its field null.
	@XmlElement(name = "SchemeOperatorName", namespace = "http://uri.etsi.org/02231/v2#", required = true)
	protected InternationalNamesType schemeOperatorName;
	@XmlElement(name = "SchemeOperatorAddress", namespace = "http://uri.etsi.org/02231/v2#", required = true)
	protected AddressType schemeOperatorAddress;
	@XmlElement(name = "SchemeName", namespace = "http://uri.etsi.org/02231/v2#", required = true)
	protected InternationalNamesType schemeName;
	@XmlElement(name = "SchemeInformationURI", namespace = "http://uri.etsi.org/02231/v2#", required = true)
	protected NonEmptyMultiLangURIListType schemeInformationURI;
	@XmlElement(name = "StatusDeterminationApproach", namespace = "http://uri.etsi.org/02231/v2#", required = true)
	protected String statusDeterminationApproach;
	// SchemeTypeCommunityRules, SchemeTerritory, PolicyOrLegalNotice, PointersToOtherTSL and
	// SchemeExtensions are optional. Each is null when absent, and a null field is left out on
	// output.
	@XmlElement(name = "SchemeTypeCommunityRules", namespace = "http://uri.etsi.org/02231/v2#")
	protected NonEmptyURIListType schemeTypeCommunityRules;
	@XmlElement(name = "SchemeTerritory", namespace = "http://uri.etsi.org/02231/v2#")
	protected String schemeTerritory;
	@XmlElement(name = "PolicyOrLegalNotice", namespace = "http://uri.etsi.org/02231/v2#")
	protected PolicyOrLegalnoticeType policyOrLegalNotice;
	// nonNegativeInteger admits 0. As with the sequence number, this range is only declared, and
	// the setter accepts any value.
	@XmlElement(name = "HistoricalInformationPeriod", namespace = "http://uri.etsi.org/02231/v2#", required = true)
	@XmlSchemaType(name = "nonNegativeInteger")
	protected BigInteger historicalInformationPeriod;
	@XmlElement(name = "PointersToOtherTSL", namespace = "http://uri.etsi.org/02231/v2#")
	protected OtherTSLPointersType pointersToOtherTSL;
	// Both this and NextUpdate are required. XMLGregorianCalendar.compare yields INDETERMINATE
	// when only one of two values has a timezone, so ordering the issue time against another time
	// is not always defined.
	@XmlElement(name = "ListIssueDateTime", namespace = "http://uri.etsi.org/02231/v2#", required = true)
	protected XMLGregorianCalendar listIssueDateTime;
	@XmlElement(name = "NextUpdate", namespace = "http://uri.etsi.org/02231/v2#", required = true)
	protected NextUpdateType nextUpdate;
	@XmlElement(name = "SchemeExtensions", namespace = "http://uri.etsi.org/02231/v2#")
	protected ExtensionsListType schemeExtensions;

	/**
	 * Gets the value of the tslVersionIdentifier property, the version of the scheme.
	 * 
	 * @return possible object is {@link BigInteger }
	 */
	public BigInteger getTSLVersionIdentifier() {
		// Element names come from the field annotations, so the TSL prefix in the accessor names
		// plays no part in binding. BigInteger is immutable, so returning the field shares no
		// changeable state.
		return tslVersionIdentifier;
	}

	/**
	 * Sets the value of the tslVersionIdentifier property.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 */
	public void setTSLVersionIdentifier(BigInteger value) {
		this.tslVersionIdentifier = value;
	}

	/**
	 * Gets the value of the tslSequenceNumber property.
	 * 
	 * @return possible object is {@link BigInteger }
	 */
	public BigInteger getTSLSequenceNumber() {
		return tslSequenceNumber;
	}

	/**
	 * Sets the value of the tslSequenceNumber property.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 */
	public void setTSLSequenceNumber(BigInteger value) {
		this.tslSequenceNumber = value;
	}

	/**
	 * Gets the value of the tslType property.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getTSLType() {
		return tslType;
	}

	/**
	 * Sets the value of the tslType property.
	 * 
	 * @param value allowed object is {@link String }
	 */
	public void setTSLType(String value) {
		this.tslType = value;
	}

	/**
	 * Gets the value of the schemeOperatorName property.
	 * 
	 * @return possible object is {@link InternationalNamesType }
	 */
	public InternationalNamesType getSchemeOperatorName() {
		return schemeOperatorName;
	}

	/**
	 * Sets the value of the schemeOperatorName property.
	 * 
	 * @param value allowed object is {@link InternationalNamesType }
	 */
	public void setSchemeOperatorName(InternationalNamesType value) {
		this.schemeOperatorName = value;
	}

	/**
	 * Gets the value of the schemeOperatorAddress property.
	 * 
	 * @return possible object is {@link AddressType }
	 */
	public AddressType getSchemeOperatorAddress() {
		return schemeOperatorAddress;
	}

	/**
	 * Sets the value of the schemeOperatorAddress property.
	 * 
	 * @param value allowed object is {@link AddressType }
	 */
	public void setSchemeOperatorAddress(AddressType value) {
		this.schemeOperatorAddress = value;
	}

	/**
	 * Gets the value of the schemeName property.
	 * 
	 * @return possible object is {@link InternationalNamesType }
	 */
	public InternationalNamesType getSchemeName() {
		return schemeName;
	}

	/**
	 * Sets the value of the schemeName property.
	 * 
	 * @param value allowed object is {@link InternationalNamesType }
	 */
	public void setSchemeName(InternationalNamesType value) {
		this.schemeName = value;
	}

	/**
	 * Gets the value of the schemeInformationURI property.
	 * 
	 * @return possible object is {@link NonEmptyMultiLangURIListType }
	 */
	public NonEmptyMultiLangURIListType getSchemeInformationURI() {
		return schemeInformationURI;
	}

	/**
	 * Sets the value of the schemeInformationURI property.
	 * 
	 * @param value allowed object is {@link NonEmptyMultiLangURIListType }
	 */
	public void setSchemeInformationURI(NonEmptyMultiLangURIListType value) {
		this.schemeInformationURI = value;
	}

	/**
	 * Gets the value of the statusDeterminationApproach property.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getStatusDeterminationApproach() {
		return statusDeterminationApproach;
	}

	/**
	 * Sets the value of the statusDeterminationApproach property.
	 * 
	 * @param value allowed object is {@link String }
	 */
	public void setStatusDeterminationApproach(String value) {
		this.statusDeterminationApproach = value;
	}

	/**
	 * Gets the value of the schemeTypeCommunityRules property.
	 * 
	 * @return possible object is {@link NonEmptyURIListType }
	 */
	public NonEmptyURIListType getSchemeTypeCommunityRules() {
		return schemeTypeCommunityRules;
	}

	/**
	 * Sets the value of the schemeTypeCommunityRules property.
	 * 
	 * @param value allowed object is {@link NonEmptyURIListType }
	 */
	public void setSchemeTypeCommunityRules(NonEmptyURIListType value) {
		this.schemeTypeCommunityRules = value;
	}

	/**
	 * Gets the value of the schemeTerritory property.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getSchemeTerritory() {
		return schemeTerritory;
	}

	/**
	 * Sets the value of the schemeTerritory property.
	 * 
	 * @param value allowed object is {@link String }
	 */
	public void setSchemeTerritory(String value) {
		this.schemeTerritory = value;
	}

	/**
	 * Gets the value of the policyOrLegalNotice property.
	 * 
	 * @return possible object is {@link PolicyOrLegalnoticeType }
	 */
	public PolicyOrLegalnoticeType getPolicyOrLegalNotice() {
		return policyOrLegalNotice;
	}

	/**
	 * Sets the policyOrLegalNotice property.
	 * 
	 * @param value allowed object is {@link PolicyOrLegalnoticeType }
	 */
	public void setPolicyOrLegalNotice(PolicyOrLegalnoticeType value) {
		this.policyOrLegalNotice = value;
	}

	/**
	 * Gets the value of the historicalInformationPeriod property.
	 * 
	 * @return possible object is {@link BigInteger }
	 */
	public BigInteger getHistoricalInformationPeriod() {
		return historicalInformationPeriod;
	}

	/**
	 * Sets the value of the historicalInformationPeriod property.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 */
	public void setHistoricalInformationPeriod(BigInteger value) {
		this.historicalInformationPeriod = value;
	}

	/**
	 * Gets the value of the pointersToOtherTSL property.
	 * 
	 * @return possible object is {@link OtherTSLPointersType }
	 */
	public OtherTSLPointersType getPointersToOtherTSL() {
		return pointersToOtherTSL;
	}

	/**
	 * Sets the value of the pointersToOtherTSL property.
	 * 
	 * @param value allowed object is {@link OtherTSLPointersType }
	 */
	public void setPointersToOtherTSL(OtherTSLPointersType value) {
		this.pointersToOtherTSL = value;
	}

	/**
	 * Gets the value of the listIssueDateTime property
	 * @return possible object is {@link XMLGregorianCalendar }
	 */
	public XMLGregorianCalendar getListIssueDateTime() {
		// Returns the stored calendar itself. XMLGregorianCalendar is mutable, so a caller's
		// change alters this object.
		return listIssueDateTime;
	}

	/**
	 * Sets the value of the listIssueDateTime property
	 * @param value allowed object is {@link XMLGregorianCalendar }
	 */
	public void setListIssueDateTime(XMLGregorianCalendar value) {
		// Stores the reference, not a copy. Later changes to the caller's calendar show up here.
		this.listIssueDateTime = value;
	}

	/**
	 * Gets the value of the nextUpdate property.
	 * 
	 * @return possible object is {@link NextUpdateType }
	 */
	public NextUpdateType getNextUpdate() {
		// May be null when the element was absent and no schema was checked, even though it is
		// marked required.
		return nextUpdate;
	}

	/**
	 * Sets the value of the nextUpdate property.
	 * 
	 * @param value allowed object is {@link NextUpdateType }
	 */
	public void setNextUpdate(NextUpdateType value) {
		this.nextUpdate = value;
	}

	/**
	 * Gets the value of the schemeExtensions property.
	 * 
	 * @return possible object is {@link ExtensionsListType }
	 */
	public ExtensionsListType getSchemeExtensions() {
		return schemeExtensions;
	}

	/**
	 * Sets the value of the schemeExtensions property.
	 * 
	 * @param value allowed object is {@link ExtensionsListType }
	 */
	public void setSchemeExtensions(ExtensionsListType value) {
		this.schemeExtensions = value;
	}

}

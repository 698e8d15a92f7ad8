package com.dalvovia.adss.protocol.npkd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for GetCrlListResult complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="GetCrlListResult">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{uri:eacBT/1.1}returnCode"/>
 *         &lt;element ref="{uri:eacBT/1.1}CRLs" minOccurs="0"/>
 *         &lt;element ref="{uri:eacBT/1.1}nextPageToken"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetCrlListResult", namespace = "uri:eacBT/1.1", propOrder = { "returnCode", "crLs", "nextPageToken" })
public class GetCrlListResult {

	// required = true mirrors the schema's mandatory returnCode. The field is still null until it
	// is set or read from XML.
	@XmlElement(namespace = "uri:eacBT/1.1", required = true)
	protected GetCrlListReturnCodeType returnCode;

	// The CRLs element is optional (minOccurs 0), so this is null when a response carries no CRLs.
	// propOrder must name the field crLs, not the element name CRLs.
	@XmlElement(name = "CRLs", namespace = "uri:eacBT/1.1")
	protected CRLSeqType crLs;

	// The nextPageToken element is required, but its inner integer is optional. Check getInteger
	// for null, not just this field.
	@XmlElement(namespace = "uri:eacBT/1.1", required = true)
	protected OptionalIntegerType nextPageToken;

	public GetCrlListReturnCodeType getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(GetCrlListReturnCodeType value) {
		this.returnCode = value;
	}

	public CRLSeqType getCRLs() {
		return crLs;
	}

	public void setCRLs(CRLSeqType value) {
		this.crLs = value;
	}

	public OptionalIntegerType getNextPageToken() {
		return nextPageToken;
	}

	public void setNextPageToken(OptionalIntegerType value) {
		this.nextPageToken = value;
	}

}

package com.dalvovia.adss.protocol.npkd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for GetMasterListResult complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="GetMasterListResult">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{uri:eacBT/1.1}returnCode"/>
 *         &lt;element ref="{uri:eacBT/1.1}masterList" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetMasterListResult", namespace = "uri:eacBT/1.1", propOrder = { "returnCode", "masterList" })
public class GetMasterListResult {

	// required = true reflects the mandatory returnCode. Nothing in this class prevents it from
	// being null.
	@XmlElement(namespace = "uri:eacBT/1.1", required = true)
	protected GetMasterListReturnCodeType returnCode;

	// masterList is optional (minOccurs 0), so this may be null. A present wrapper can still hold
	// a null binary.
	@XmlElement(namespace = "uri:eacBT/1.1")
	protected OptionalBinaryType masterList;

	public GetMasterListReturnCodeType getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(GetMasterListReturnCodeType value) {
		this.returnCode = value;
	}

	public OptionalBinaryType getMasterList() {
		return masterList;
	}

	public void setMasterList(OptionalBinaryType value) {
		this.masterList = value;
	}

}

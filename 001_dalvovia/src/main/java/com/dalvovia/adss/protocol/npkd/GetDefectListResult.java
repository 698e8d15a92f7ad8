package com.dalvovia.adss.protocol.npkd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for GetDefectListResult complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="GetDefectListResult">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{uri:eacBT/1.1}returnCode"/>
 *         &lt;element ref="{uri:eacBT/1.1}defectList" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetDefectListResult", namespace = "uri:eacBT/1.1", propOrder = { "returnCode", "defectList" })
public class GetDefectListResult {

	// required = true matches the mandatory returnCode in the schema. The field stays null until
	// set or unmarshalled.
	@XmlElement(namespace = "uri:eacBT/1.1", required = true)
	protected GetDefectListReturnCodeType returnCode;

	// The defectList element is optional, so this may be null. Even when it is present, its inner
	// binary may be null.
	@XmlElement(namespace = "uri:eacBT/1.1")
	protected OptionalBinaryType defectList;

	public GetDefectListReturnCodeType getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(GetDefectListReturnCodeType value) {
		this.returnCode = value;
	}

	public OptionalBinaryType getDefectList() {
		return defectList;
	}

	public void setDefectList(OptionalBinaryType value) {
		this.defectList = value;
	}

}

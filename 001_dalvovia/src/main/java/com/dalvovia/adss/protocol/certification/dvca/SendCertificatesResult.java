package com.dalvovia.adss.protocol.certification.dvca;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SendCertificatesResult complex type.
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <pre>
 * &lt;complexType name="SendCertificatesResult">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="returnCode" type="{uri:eacBT/1.1}SendCertificates_returnCodeType"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SendCertificatesResult", namespace = "uri:eacBT/1.1", propOrder = {
    "returnCode"
})
public class SendCertificatesResult {
  // The only element. The schema requires it, but the setter accepts null and no check here stops
  // it from being marshalled empty.
  @XmlElement(namespace = "uri:eacBT/1.1", required = true)
  protected SendCertificatesReturnCodeType returnCode;

  /**
   * Gets the value of the returnCode property.
   * possible object is
   * {@link SendCertificatesReturnCodeType }
   */
  public SendCertificatesReturnCodeType getReturnCode() {
    // Null if never set or if the unmarshalled XML lacked the returnCode element.
    return returnCode;
  }

  /**
   * Sets the value of the returnCode property.
   * allowed object is
   * {@link SendCertificatesReturnCodeType }
   */
  public void setReturnCode(SendCertificatesReturnCodeType value) {
    this.returnCode = value;
  }

}

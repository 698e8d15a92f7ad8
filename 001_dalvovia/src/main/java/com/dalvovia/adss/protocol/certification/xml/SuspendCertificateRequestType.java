package com.dalvovia.adss.protocol.certification.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SuspendCertificateRequestType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="SuspendCertificateRequestType">
 *   &lt;complexContent>
 *     &lt;extension base="{http://www.dalvovia.com/products/adss/protocol/certification/xml}CertificateRequestType">
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SuspendCertificateRequestType", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml")
public class SuspendCertificateRequestType
    extends CertificateRequestType
{


}

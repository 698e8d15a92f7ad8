package com.dalvovia.adss.protocol.certification.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ManageCertificateRequestType complex type.
 * <p>
 * It adds nothing to the base type.
 * <xs:element name="ManageCertificateRequest" type="ManageCertificateRequestType"/>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ManageCertificateRequestType", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml")
public class ManageCertificateRequestType extends CertificateRequestType {
}

package com.dalvovia.adss.protocol.certification.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CertificateProfileRequestType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CertificateProfileRequestType", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml")
public class CertificateProfileRequestType
    extends CertificateRequestType
{


}

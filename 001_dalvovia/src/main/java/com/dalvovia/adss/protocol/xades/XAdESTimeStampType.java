package com.dalvovia.adss.protocol.xades;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for XAdESTimeStampType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="XAdESTimeStampType">
 *   &lt;complexContent>
 *     &lt;extension base="{http://uri.etsi.org/01903/v1.3.2#}GenericTimeStampType">
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "XAdESTimeStampType", namespace = "http://uri.etsi.org/01903/v1.3.2#")
public class XAdESTimeStampType
    extends GenericTimeStampType
{


}

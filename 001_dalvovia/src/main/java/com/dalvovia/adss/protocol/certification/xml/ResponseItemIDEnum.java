package com.dalvovia.adss.protocol.certification.xml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ResponseItemIDEnum.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="ResponseItemIDEnum">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="CERTIFICATE"/>
 *     &lt;enumeration value="PKCS_12"/>
 *     &lt;enumeration value="PKCS_7"/>
 *     &lt;enumeration value="PKCS_10"/>
 *     &lt;enumeration value="EXPIRY_DATE"/>
 *     &lt;enumeration value="PASSWORD"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "ResponseItemIDEnum", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml")
@XmlEnum
public enum ResponseItemIDEnum {

  /**
   * Each constant name is its XML token, so renaming one changes the wire value.
   */
  CERTIFICATE, PKCS_12, PKCS_7, PKCS_10, EXPIRY_DATE, PASSWORD;

  public String value()
  {
    return name();
  }

  /**
   * Case-sensitive valueOf: an unknown name throws IllegalArgumentException and null throws
   * NullPointerException.
   */
  public static ResponseItemIDEnum fromValue(String v)
  {
    return valueOf(v);
  }
}

package com.dalvovia.adss.protocol.certification.xml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for RDNEnum.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="RDNEnum">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="CN"/>
 *     &lt;enumeration value="E"/>
 *     &lt;enumeration value="SERIALNUMBER"/>
 *     &lt;enumeration value="OU"/>
 *     &lt;enumeration value="O"/>
 *     &lt;enumeration value="B"/>
 *     &lt;enumeration value="ST"/>
 *     &lt;enumeration value="P"/>
 *     &lt;enumeration value="L"/>
 *     &lt;enumeration value="S"/>
 *     &lt;enumeration value="C"/>
 *     &lt;enumeration value="G"/>
 *     &lt;enumeration value="SN"/>
 *     &lt;enumeration value="T"/>
 *     &lt;enumeration value="OI"/>
 *     &lt;enumeration value="EVL"/>
 *     &lt;enumeration value="EVS"/>
 *     &lt;enumeration value="EVC"/>
 *     &lt;enumeration value="UID"/>
 *     &lt;enumeration value="unstructuredName"/>
 *     &lt;enumeration value="unstructuredAddress"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "RDNEnum", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml")
@XmlEnum
public enum RDNEnum {

  CN("CN"), 
  E("E"), 
  SERIALNUMBER("SERIALNUMBER"), 
  OU("OU"), 
  O("O"), 
  B("B"), 
  ST("ST"), 
  P("P"), 
  L("L"), 
  S("S"), 
  C("C"), 
  G("G"), 
  SN("SN"), 
  T("T"), 
  OI("OI"), 
  EVL("EVL"), 
  EVS("EVS"), 
  EVC("EVC"), 
  UID("UID"), 
  @XmlEnumValue("unstructuredName") 
  UNSTRUCTURED_NAME("unstructuredName"), 
  @XmlEnumValue("unstructuredAddress") 
  UNSTRUCTURED_ADDRESS("unstructuredAddress");
  
  private final String value;

  private RDNEnum(String v)
  {
    this.value = v;
  }

  public String value()
  {
    return this.value;
  }

  /**
   * Linear, case-sensitive scan over all constants: "cn" or null throws IllegalArgumentException
   * rather than returning null.
   */
  public static RDNEnum fromValue(String v)
  {
    for (RDNEnum c : RDNEnum.values()) {
      if (c.value.equals(v)) {
        return c;
      }
    }
    throw new IllegalArgumentException(v);
  }
}

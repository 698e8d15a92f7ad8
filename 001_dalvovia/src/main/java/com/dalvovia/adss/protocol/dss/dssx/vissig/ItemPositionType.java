package com.dalvovia.adss.protocol.dss.dssx.vissig;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for ItemPositionType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="ItemPositionType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ItemPositionType", namespace = "urn:oasis:names:tc:dssx:1.0:profiles:VisibleSignatures:schema#")
@XmlSeeAlso({PixelItemPositionType.class, GeneralItemPositionType.class, PercentItemPositionType.class })
public abstract class ItemPositionType {

}

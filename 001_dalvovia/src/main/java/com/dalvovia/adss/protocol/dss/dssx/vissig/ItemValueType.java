package com.dalvovia.adss.protocol.dss.dssx.vissig;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * This Schema type defines the base structures for specifying the value of an
 * item to be placed on the visible signature. For each item, a type deriving
 * from ItemValueType should be defined allowing for the representation of text,
 * URIs, images, etc.
 * 
 * <p>
 * Java class for ItemValueType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="ItemValueType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ItemValueType", namespace = "urn:oasis:names:tc:dssx:1.0:profiles:VisibleSignatures:schema#")
@XmlSeeAlso({ ItemValueStringType.class, ItemValueURIType.class, ItemValueImageType.class })
public abstract class ItemValueType {

}

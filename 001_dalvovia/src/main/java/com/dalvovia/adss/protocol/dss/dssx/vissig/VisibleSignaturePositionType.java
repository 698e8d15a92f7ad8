/*
 * Abstract base for a visible signature position. XmlSeeAlso adds the two listed classes to the
 * JAXB context, so a concrete type can be bound wherever this type appears.
 */
package com.dalvovia.adss.protocol.dss.dssx.vissig;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VisibleSignaturePositionType", namespace = "urn:oasis:names:tc:dssx:1.0:profiles:VisibleSignatures:schema#")
@XmlSeeAlso({
	PixelVisibleSignaturePositionType.class,
	GeneralVisibleSignaturePositionType.class
})
public abstract class VisibleSignaturePositionType
{

}

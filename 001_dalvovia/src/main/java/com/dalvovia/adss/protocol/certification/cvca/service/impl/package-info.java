/**
 * Puts the JAXB elements of this package in uri:eacBT/1.1, with local elements
 * namespace-qualified.
 */
@XmlSchema(namespace = "uri:eacBT/1.1", elementFormDefault = XmlNsForm.QUALIFIED)
package com.dalvovia.adss.protocol.certification.cvca.service.impl;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;

/**
 * Gives this package's JAXB bindings one default XML namespace and namespace-qualified local
 * elements.
 */
@XmlSchema(namespace = "http://namespaces.unmz.cz/csn369791", elementFormDefault = XmlNsForm.QUALIFIED)
package com.dalvovia.adss.protocol.spoc.foreign;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;

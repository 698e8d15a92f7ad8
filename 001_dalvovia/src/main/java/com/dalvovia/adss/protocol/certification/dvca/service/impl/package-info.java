/**
 * Puts JAXB elements mapped in this package into namespace uri:eacBT/1.1, qualified by default.
 */
@XmlSchema(namespace = "uri:eacBT/1.1", elementFormDefault = XmlNsForm.QUALIFIED)
package com.dalvovia.adss.protocol.certification.dvca.service.impl;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;

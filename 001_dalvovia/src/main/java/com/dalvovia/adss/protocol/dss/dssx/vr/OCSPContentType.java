/*
 * Models the parsed content of an OCSP response for JAXB: an optional version, the responder
 * identity, the production time, the set of single responses, and optional extensions. The single
 * responses sit inside a nested Responses wrapper, not in a flat list on this class. As a result,
 * the XML has one Responses element that contains zero or more SingleResponse elements.
 */
package com.dalvovia.adss.protocol.dss.dssx.vr;

import com.dalvovia.adss.protocol.xades.ResponderIDType;
import java.math.BigInteger;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;
import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OCSPContentType", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", propOrder = { "version", "responderID", "producedAt", "responses", "responseExtensions" })
public class OCSPContentType {

    // BigInteger maps to an unbounded XML integer. A null value leaves out the optional Version
    // element.
    @XmlElement(name = "Version", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#")
    protected BigInteger version;
    @XmlElement(name = "ResponderID", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", required = true)
    protected ResponderIDType responderID;
    // Written by JAXB as xsd:dateTime, using the fields that are set on the calendar.
    @XmlElement(name = "ProducedAt", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar producedAt;
    // A required wrapper. When it is null, the Responses element is missing entirely, which is not
    // the same as a wrapper that is present but empty.
    @XmlElement(name = "Responses", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", required = true)
    protected OCSPContentType.Responses responses;
    @XmlElement(name = "ResponseExtensions", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#")
    protected ExtensionsType responseExtensions;

    public BigInteger getVersion() {
        return version;
    }

    public void setVersion(BigInteger value) {
        this.version = value;
    }

    public ResponderIDType getResponderID() {
        return responderID;
    }

    public void setResponderID(ResponderIDType value) {
        this.responderID = value;
    }

    public XMLGregorianCalendar getProducedAt() {
        return producedAt;
    }

    public void setProducedAt(XMLGregorianCalendar value) {
        this.producedAt = value;
    }

    public OCSPContentType.Responses getResponses() {
        return responses;
    }

    public void setResponses(OCSPContentType.Responses value) {
        this.responses = value;
    }

    public ExtensionsType getResponseExtensions() {
        return responseExtensions;
    }

    public void setResponseExtensions(ExtensionsType value) {
        this.responseExtensions = value;
    }

    // An anonymous wrapper type whose only content is the group of SingleResponse elements under
    // Responses.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "singleResponse" })
    public static class Responses {

        @XmlElement(name = "SingleResponse", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#")
        protected List<SingleResponseType> singleResponse;

        // Creates the list lazily and hands back the live instance. Callers add responses to it,
        // since there is no setter, and an empty list inside a present wrapper writes a Responses
        // element with no children.
        public List<SingleResponseType> getSingleResponse() {
            if (singleResponse == null) {
                singleResponse = new ArrayList<SingleResponseType>();
            }
            return this.singleResponse;
        }
    }
}

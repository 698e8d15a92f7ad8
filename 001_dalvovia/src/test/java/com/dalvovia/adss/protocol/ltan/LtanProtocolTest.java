/*
 * Writes an archiving request through a local SDK subclass that exposes toXML, unmarshals it with
 * the LTAN context and checks the transaction id, the requestor and the service type.
 */
package com.dalvovia.adss.protocol.ltan;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dalvovia.adss.client.api.ltan.ArchivingRequest;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

/**
 * The archiving request the client SDK writes is read back by the LTAN service's context with
 * the same content.
 */
class LtanProtocolTest {

    @Test
    void archiveRequestRoundTrip() throws Exception {
        class Req extends ArchivingRequest {
            Req() throws Exception { super("orig-7", ArchivingRequest.SERVICE_TYPE_ARCHIVE, "svc-7"); }
            Document xml() throws Exception { return toXML(); }
        }
        Req req = new Req();
        req.setTransactionId("tx-7");
        req.setData("data to archive");

        Object o = JAXBContext.newInstance("com.dalvovia.adss.protocol.ltan").createUnmarshaller().unmarshal(req.xml());
        // The result is accepted either as the LTAPRequest itself or wrapped in a JAXBElement
        // before its inner request is read.
        Request ltap = ((LTAPRequest) (o instanceof JAXBElement ? ((JAXBElement<?>) o).getValue() : o)).getRequest();

        assertEquals("tx-7", ltap.getTransactionIdentifier().getContent().get(0));
        // The requestor is the first entry of a general-name choice list, held as an IA5String
        // whose text is its first content item.
        IA5String requestor = (IA5String) ltap.getInformation().getRequestorID().getRfc822NameOrDNSNameOrDirectoryName().get(0).getValue();
        assertEquals("orig-7", requestor.getContent().get(0));
        assertEquals(ArchivingRequest.SERVICE_TYPE_ARCHIVE, ltap.getInformation().getServiceType().getCore().getArchive());
    }
}

package com.dalvovia.adss.protocol.certification.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dalvovia.adss.client.api.certification.CertificationRequest;
import java.lang.reflect.Method;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import org.w3c.dom.Document;

/**
 * The certification request the client SDK writes in XML mode is read back by the certification
 * service's context with the same content.
 */
class CertificationXmlProtocolTest {

    // Both XML modes of the SDK: JAXB, and the JDOM-built document of XML_NON_JAXB.
    @ParameterizedTest
    @ValueSource(ints = {CertificationRequest.XML, CertificationRequest.XML_NON_JAXB})
    void certificateRequestRoundTrip(int a_iRequestMode) throws Exception {
        CertificationRequest req = new CertificationRequest("orig-6", CertificationRequest.REQUEST_TYPE_DELETE_CERTIFICATE, "alias-6");
        req.setProfileId("adss:certification:profile:001");
        req.setRequestMode(a_iRequestMode);

        Object o = JAXBContext.newInstance("com.dalvovia.adss.protocol.certification.xml").createUnmarshaller().unmarshal(toXML(req));
        CertificateRequestType cert = (CertificateRequestType) ((JAXBElement<?>) o).getValue();

        assertEquals("adss:certification:profile:001", cert.getProfileID());
        assertEquals(RequestTypeEnum.DELETE, cert.getRequestType());
        assertEquals("orig-6", cert.getOriginatorInfo().getOriginatorID());
        assertEquals("alias-6", cert.getCertificateInfo().getCertificateInfoElement().get(0).getCertificateElement().getStringValue());
    }

    // A space after the separating comma leaves the next RDN name intact.
    @ParameterizedTest
    @ValueSource(ints = {CertificationRequest.XML, CertificationRequest.XML_NON_JAXB})
    void subjectDnWithSpacesAfterCommas(int a_iRequestMode) throws Exception {
        CertificationRequest req = new CertificationRequest("orig-7", CertificationRequest.REQUEST_TYPE_CREATE_CERTIFICATE, "alias-7");
        req.setRequestMode(a_iRequestMode);
        req.overrideProfileAttribute(CertificationRequest.SUBJECT_DN, "CN=Alice, O=Example");

        Object o = JAXBContext.newInstance("com.dalvovia.adss.protocol.certification.xml").createUnmarshaller().unmarshal(toXML(req));
        DistinguishedName dn = ((CertificateRequestType) ((JAXBElement<?>) o).getValue()).getProfileAttributes().getProfileAttribute().get(0)
                .getAttributeValue().getSubjectDN();

        assertEquals(RDNEnum.O, dn.getRDNEntry().get(1).getRDN());
        assertEquals("Example", dn.getRDNEntry().get(1).getRDNValue());
    }

    // The class is final and builds its XML in a protected method.
    private static Document toXML(Object a_objRequest) throws Exception {
        Method m = a_objRequest.getClass().getDeclaredMethod("toXML");
        m.setAccessible(true);
        return (Document) m.invoke(a_objRequest);
    }
}

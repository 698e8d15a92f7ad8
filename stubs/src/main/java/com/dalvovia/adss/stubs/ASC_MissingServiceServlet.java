package com.dalvovia.adss.stubs;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Plain stand-in, not the services themselves: the registration authority (/ra/cri, /ra/scep),
 * the hybrid LTANS (/hltans), the signing-certificate download (/signing/hcert), the decryption
 * service, an MSSP and the EAC-PKI web services (CVCA, DVCA, NPKD, SPOC) are not part of this
 * build. Each request gets its protocol's failure form saying so, as the SDK's response classes
 * read it; no certificate or result is made up.
 */
public class ASC_MissingServiceServlet extends HttpServlet
{
    private static final String BOUNDARY = "ADSS-stand-in";

    private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";

    private static final String RA_NS = "http://www.dalvovia.com/products/adss/protocol/ra/xml";

    private static final String DECRYPTION_NS = "urn:oasis:names:tc:dss:1.0:profiles:encryption:schema#";

    private static final String DSS_NS = "urn:oasis:names:tc:dss:1.0:core:schema";

    /**
     * SCEP: an HTTP error status, which ScepResponse reads as FAILED.
     */
    protected void doGet(HttpServletRequest a_objRequest, HttpServletResponse a_objResponse) throws IOException
    {
        a_objResponse.sendError(HttpServletResponse.SC_SERVICE_UNAVAILABLE, message(a_objRequest));
    }

    protected void doPost(HttpServletRequest a_objRequest, HttpServletResponse a_objResponse) throws IOException
    {
        byte[] byte_request = a_objRequest.getInputStream().readAllBytes();
        String str_message = message(a_objRequest);
        String str_path = a_objRequest.getServletPath();

        if (str_path.equals("/ra/scep"))
        {
            doGet(a_objRequest, a_objResponse);
        }
        else if (str_path.equals("/signing/hcert"))
        {
            // CertificateResponse reads the status and message from the headers of an empty multipart answer.
            a_objResponse.setHeader("RESPONSE_STATUS", "FAILED");
            a_objResponse.setHeader("MESSAGE", str_message);
            write(a_objResponse, "multipart/form-data; boundary=" + BOUNDARY, "--" + BOUNDARY + "--\r\n");
        }
        else if (str_path.equals("/hltans"))
        {
            // ArchivingResponse reads STATUS and ERROR_MESSAGE from the JSON part of type ResponseParameters.
            write(a_objResponse, "multipart/form-data; boundary=" + BOUNDARY, "--" + BOUNDARY + "\r\n"
                    + "Content-Disposition: form-data; name=\"ResponseParameters\"\r\nContent-Type: ResponseParameters\r\n\r\n"
                    + "{\"STATUS\":\"rejection\",\"ERROR_MESSAGE\":\"" + str_message + "\"}\r\n--" + BOUNDARY + "--\r\n");
        }
        else
        {
            String str_operation = null;
            try
            {
                DocumentBuilderFactory obj_factory = DocumentBuilderFactory.newInstance();
                obj_factory.setNamespaceAware(true);
                Node obj_body = obj_factory.newDocumentBuilder().parse(new ByteArrayInputStream(byte_request))
                        .getElementsByTagNameNS(SOAP_NS, "Body").item(0);
                for (Node obj_node = obj_body.getFirstChild(); obj_node != null; obj_node = obj_node.getNextSibling())
                {
                    if (obj_node instanceof Element)
                    {
                        str_operation = "{" + obj_node.getNamespaceURI() + "}" + obj_node.getLocalName();
                        break;
                    }
                }
            }
            catch (Exception ex)
            {
                // not a SOAP 1.1 request: answered with a fault below
            }

            if (("{" + RA_NS + "}CertificateRequest").equals(str_operation))
            {
                // RegistrationResponse reads ResponseStatus FAILED and the Message.
                soap(a_objResponse, HttpServletResponse.SC_OK, "<CertificateResponse xmlns=\"" + RA_NS + "\" ResponseStatus=\"FAILED\"><Message>"
                        + str_message + "</Message></CertificateResponse>");
            }
            else if (("{" + DECRYPTION_NS + "}DecryptRequest").equals(str_operation))
            {
                // DecryptionResponse reads a ResultMajor other than success and the ResultMessage.
                soap(a_objResponse, HttpServletResponse.SC_OK, "<DecryptResponse xmlns=\"" + DECRYPTION_NS + "\"><dss:Result xmlns:dss=\"" + DSS_NS
                        + "\"><dss:ResultMajor>urn:oasis:names:tc:dss:1.0:resultmajor:ResponderError</dss:ResultMajor>"
                        + "<dss:ResultMessage xml:lang=\"en\">" + str_message + "</dss:ResultMessage></dss:Result></DecryptResponse>");
            }
            else
            {
                // MSSP (ETSI TS 102 204) and the EAC-PKI web services: a SOAP fault, which the
                // SDK's requests turn into a failed response carrying the fault string.
                soap(a_objResponse, HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>"
                        + str_message + "</faultstring></soap:Fault>");
            }
        }
    }

    private static String message(HttpServletRequest a_objRequest)
    {
        return "The service at " + a_objRequest.getContextPath() + a_objRequest.getServletPath() + " is not part of this build";
    }

    private static void soap(HttpServletResponse a_objResponse, int a_iStatus, String a_strBody) throws IOException
    {
        a_objResponse.setStatus(a_iStatus);
        write(a_objResponse, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\"" + SOAP_NS
                + "\"><soap:Body>" + a_strBody + "</soap:Body></soap:Envelope>");
    }

    private static void write(HttpServletResponse a_objResponse, String a_strContentType, String a_strBody) throws IOException
    {
        byte[] byte_body = a_strBody.getBytes(StandardCharsets.UTF_8);
        a_objResponse.setContentType(a_strContentType);
        a_objResponse.setContentLength(byte_body.length);
        a_objResponse.getOutputStream().write(byte_body);
    }
}

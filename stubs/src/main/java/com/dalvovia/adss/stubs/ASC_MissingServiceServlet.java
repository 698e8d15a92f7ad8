// A plain stand-in, written for this project, for the services that no part of this build holds:
// the registration authority (/ra/cri, /ra/scep), the hybrid LTANS (/hltans), the signing-certificate
// download (/signing/hcert), the decryption service, an MSSP and the EAC-PKI web services (CVCA, DVCA,
// NPKD, SPOC). It answers each request in its protocol's failure form, saying so; it makes no
// certificate or result up.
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
 * Answers in the failure form the SDK's response classes read.
 */
public class ASC_MissingServiceServlet extends HttpServlet
{
    private static final String BOUNDARY = "ADSS-stand-in";

    private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";

    private static final String RA_NS = "http://www.dalvovia.com/products/adss/protocol/ra/xml";

    private static final String DECRYPTION_NS = "urn:oasis:names:tc:dss:1.0:profiles:encryption:schema#";

    private static final String DSS_NS = "urn:oasis:names:tc:dss:1.0:core:schema";

    private static final String EAC_NS = "uri:eacBT/1.1";

    private static final String SPOC_NS = "http://namespaces.unmz.cz/csn369791";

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
        log(str_message);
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
            Element obj_operation = null;
            try
            {
                DocumentBuilderFactory obj_factory = DocumentBuilderFactory.newInstance();
                obj_factory.setNamespaceAware(true);
                Node obj_body = obj_factory.newDocumentBuilder().parse(new ByteArrayInputStream(byte_request))
                        .getElementsByTagNameNS(SOAP_NS, "Body").item(0);
                for (Node obj_node = obj_body.getFirstChild(); obj_node != null && obj_operation == null; obj_node = obj_node.getNextSibling())
                {
                    if (obj_node instanceof Element)
                    {
                        obj_operation = (Element) obj_node;
                    }
                }
            }
            catch (Exception ex)
            {
                // not a SOAP 1.1 request: answered with a fault below
            }
            String str_namespace = obj_operation == null ? "" : String.valueOf(obj_operation.getNamespaceURI());
            String str_name = obj_operation == null ? "" : obj_operation.getLocalName();

            if (str_namespace.equals(RA_NS) && str_name.equals("CertificateRequest"))
            {
                // RegistrationResponse reads ResponseStatus FAILED and the Message.
                soap(a_objResponse, HttpServletResponse.SC_OK, "<CertificateResponse xmlns=\"" + RA_NS + "\" ResponseStatus=\"FAILED\"><Message>"
                        + str_message + "</Message></CertificateResponse>");
            }
            else if (str_namespace.equals(DECRYPTION_NS) && str_name.equals("DecryptRequest"))
            {
                // DecryptionResponse reads a ResultMajor other than success and the ResultMessage.
                soap(a_objResponse, HttpServletResponse.SC_OK, "<DecryptResponse xmlns=\"" + DECRYPTION_NS + "\"><dss:Result xmlns:dss=\"" + DSS_NS
                        + "\"><dss:ResultMajor>urn:oasis:names:tc:dss:1.0:resultmajor:ResponderError</dss:ResultMajor>"
                        + "<dss:ResultMessage xml:lang=\"en\">" + str_message + "</dss:ResultMessage></dss:Result></DecryptResponse>");
            }
            else if (str_namespace.startsWith("uri:EAC-PKI-"))
            {
                // CVCA, DVCA, NPKD and domestic SPOC (RPC): the operation's Result, whose return
                // code the SDK's response classes read; the return codes carry no text.
                soap(a_objResponse, HttpServletResponse.SC_OK, "<p:" + str_name + "Response xmlns:p=\"" + str_namespace + "\"><Result><returnCode xmlns=\""
                        + EAC_NS + "\">failure_internal_error</returnCode></Result></p:" + str_name + "Response>");
            }
            else if (str_namespace.equals(SPOC_NS) && str_name.endsWith("Request"))
            {
                // Foreign SPOC: the response element whose result the SDK's response classes read.
                String str_response = str_name.substring(0, str_name.length() - "Request".length()) + "Response";
                soap(a_objResponse, HttpServletResponse.SC_OK, "<" + str_response + " xmlns=\"" + SPOC_NS + "\"><result>failure_internal_error</result></"
                        + str_response + ">");
            }
            else
            {
                // MSSP (ETSI TS 102 204) reports errors as SOAP faults, which the SDK's MSSP
                // requests turn into a failed response carrying the fault string.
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

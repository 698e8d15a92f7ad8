package com.dalvovia.adss.common;

import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.database.RelyingParty;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.soap.ASC_SOAPEnvelope;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.xmldigsig.ASC_XMLSigningManager;

import iaik.utils.Util;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.jdom.input.DOMBuilder;
import org.jdom.output.XMLOutputter;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * This class performs client ssl authentication
 * and request signing certificate verification.
 * After that, it returns the request element
 * from incoming request.
 *
 */
public class ASC_XMLRequestMonitor
{

    private ASC_LogManager                  obj_logger          = new ASC_LogManager(this.getClass());
    private ASC_CommonDAO                   m_objServiceDAO     = null;

    // certificate types used when authenticating the relying party:
    // client ssl certificate or request signing certificate
    public final static int                 CLIENT_AUTH_CERT    = 1;
    public static int                       REQUEST_SIGNING_CERT= 2;

    // Supported service types.
    public final static String              SERVICE_TYPE_SV     = "SV";
    public final static String              SERVICE_TYPE_CV     = "CV";
    public final static String              SERVICE_TYPE_CS     = "CS";
    public final static String              SERVICE_TYPE_SS     = "SS";

    // its true if relying party instance is already created otherwise false
    private boolean                         m_bIsRPLoaded;
    
    // ADSS Server relying party data store class's instance
    private RelyingParty                    m_objRelyingParty   = new RelyingParty();

    // originator id is unique id of relying party
    private String                          m_strOriginatorId;
    
    // Body element of Envelop element.
    private Element                         m_objBodyElement    =  null;
    
    /**
     * This method check client certificate and request signing certificate.
     * After successful authenticate and verification, it returns the
     * request element from Envelop element's body.
     * @param a_objRequest
     * @param a_strRequestType     The type of signed and unsigned request.
     * @throws Exception
     */
    public void checkSSLAttributes( HttpServletRequest    a_objRequest,
                                    String                a_strRequestType ) throws Exception
    {
        try
        {
            // Create an instance of Common Data Access Object
            this.m_objServiceDAO = new ASC_CommonDAO("ADSS.Module.COMMON");

            /*******************************************************************
             * NOTE: Read request stream only once
             *******************************************************************/
            InputStream             obj_inputStream = a_objRequest.getInputStream();

            obj_logger.logDebug("Creating SOAP Message - " + new Date());

            //create instance of SOAP envelope class
            ASC_SOAPEnvelope obj_soapEnvelop = new ASC_SOAPEnvelope(obj_inputStream);

            this.m_objBodyElement     = obj_soapEnvelop.getBody().getBodyElement();

            //////////////////////////////////////////////////////////////////////
            // Start Client certificate verification
            ////////////////////////////////////////////////////////////////////
            
            X509Certificate[] certs = (X509Certificate[]) a_objRequest.getAttribute("javax.servlet.request.X509Certificate");
            a_objRequest.setAttribute("javax.servlet.request.X509Certificate", null);

            // check if Certificate is available
            // certificates were passed via ssl connection
            if ( certs != null )
            {
                for (int i = 0; i < certs.length; i ++ )
                {
                    obj_logger.logDebug("Client Certificate ["+i+"] = " + certs[i].toString());
                }

                this.m_objRelyingParty = this.m_objServiceDAO.authenticateRelyingParty(a_strRequestType,
                                                                                        certs[0],
                                                                                        CLIENT_AUTH_CERT);

                obj_logger.logDebug("Relying party record found successfully.");

                // set originator id. if its a https request then originator id is
                // the relying party unique id.
                this.m_strOriginatorId  = this.m_objRelyingParty.getId();
                this.m_bIsRPLoaded = true;
            }
            else // check if request was sent via https connection
            {
                if ( "https".equals( a_objRequest.getScheme() ) )
                    obj_logger.logDebug("This was an HTTPS request, but no client certificate is available");
                else
                    obj_logger.logDebug("This was not an HTTPS request, so no client certificate is available");
            }

            ////////////////////////////////////////////////////////////////////
            // End Client certificate verification
            ////////////////////////////////////////////////////////////////////

            // get xml request in form of string
            TransformerFactory  obj_transformerFactory   = TransformerFactory.newInstance();
            Transformer         obj_transformer          = obj_transformerFactory.newTransformer();
            StringWriter        obj_stringWriter         = new StringWriter();

            obj_transformer.transform(  new DOMSource(this.m_objBodyElement),
                                        new StreamResult(obj_stringWriter));

            String str_bodyElement =  new String( obj_stringWriter.toString().replaceFirst("UTF-8", "ISO-8859-1") );

            // parse xml request into the document DOM
            DocumentBuilderFactory  obj_docBuilderFactory    = DocumentBuilderFactory.newInstance();
            obj_docBuilderFactory.setNamespaceAware(true);
            Document                obj_document             = obj_docBuilderFactory.newDocumentBuilder().parse(new InputSource(new StringReader(str_bodyElement)));

            // get signature element into nodelist
            // if list length is greater than zero then its a signed request
            // otherwise its unsigned request.
            NodeList obj_signatureList = obj_document.getElementsByTagNameNS("http://www.w3.org/2000/09/xmldsig#", "Signature");

            // request does not contain the signature
            if ( obj_signatureList.getLength() == 0 )
            {
                obj_logger.logDebug("Received xml request is not digitally signed.");

                // check if the received request must be signed
                if ( this.m_objServiceDAO.isRequestTBSigned( a_strRequestType ) )
                {
                    throw new Exception("Request must be digitally signed.");
                }
            }
            else // request is signed request
            {
                obj_logger.logDebug("Received xml request is digitally signed");

                ASC_XMLSigningManager objXMLSigningManager =   new ASC_XMLSigningManager(obj_document);
                objXMLSigningManager.verify();

                obj_logger.logDebug("XML signature has been verified successfully");

                // get signer certificates
                iaik.x509.X509Certificate[] obj_signerCerts = Util.convertCertificateChain(objXMLSigningManager.getSignerCertificate());

                if ( this.m_bIsRPLoaded )
                {
                    // compare request signer certificate with the
                    // configured one in relying party.
                    if (( this.m_objRelyingParty.getRequestSigningCertificate() != null ) &&
                        ( !obj_signerCerts[0].equals( ASC_Util.decodeCertificate(this.m_objRelyingParty.getRequestSigningCertificate()) )))
                    {
                        throw new Exception("Request signing certificate is not equal to the one that has been configured with the relying party.");
                    }
                }
                else
                {
                    // authenticate the relying party by its request signing certificate
                    this.m_objRelyingParty = this.m_objServiceDAO.authenticateRelyingParty(a_strRequestType,
                                                                                            obj_signerCerts[0],
                                                                                            REQUEST_SIGNING_CERT);

                    //set originator id if relying party returned
                    if ( this.m_objRelyingParty != null )
                    {
                        this.m_strOriginatorId = this.m_objRelyingParty.getId();
                    }

                }                    

                obj_logger.logDebug("Number of child elements before removing the signature element from request : " + this.m_objBodyElement.getChildNodes().getLength());

                // remove signature element from request
                this.m_objBodyElement  = obj_document.getDocumentElement();
                this.m_objBodyElement  = this.removeSignatureElement (this.m_objBodyElement);

                obj_logger.logDebug("Number of child elements after removing the signature element from request : " + this.m_objBodyElement.getChildNodes().getLength());
            }
        }
        finally
        {
            this.m_objServiceDAO.clearSession();
            this.m_objServiceDAO.closeSession("ADSS.Module.COMMON");
        }
    }

    /**
     * This method returns the request Element
     * @return the request Element
     */
    public Element getRequestElement()
    {
        return this.m_objBodyElement;
    }

    /**
     * This method removes the signature element
     * from the request Element.
     * @param  a_objElement     Signed request Element
     * @return A request Element with out signature.
     */

    private Element removeSignatureElement (Element a_objElement)
    {
        try
        {
            XMLOutputter   obj_xmlOutputter   = new XMLOutputter();
            DOMBuilder     obj_domBuilder     = new DOMBuilder();

            // Build the JDOM document from the w3c element
            org.jdom.Document obj_JdomDocWithSignature  = obj_domBuilder.build(a_objElement).getDocument();

            // Convert signed request element into the w3c document
            DocumentBuilderFactory  obj_docBuilderFactory    = DocumentBuilderFactory.newInstance();
            obj_docBuilderFactory.setNamespaceAware(true);
            Document                obj_w3cDocWithSignature  = obj_docBuilderFactory.newDocumentBuilder().
                                                                parse(new ByteArrayInputStream(obj_xmlOutputter.outputString(obj_JdomDocWithSignature).getBytes("UTF-8")));

            Element obj_elemRemovedSignature = obj_w3cDocWithSignature.getDocumentElement();

            // get list of child nodes of removed element
            NodeList obj_nodes = obj_elemRemovedSignature.getChildNodes();

            // remove signature element from document
            for (int i = 0; i <  obj_nodes.getLength(); i++)
            {
                if ( obj_nodes.item(i) instanceof Element )
                {
                    Element obj_child =  (Element)obj_nodes.item(i);

                    if ( "Signature".equals(obj_child.getLocalName()) )
                    {
                        obj_elemRemovedSignature.removeChild(obj_child);
                    }
                }
            }

            return obj_elemRemovedSignature;
        }
        catch (Exception ex)
        {
            obj_logger.logException("Signature element couldn't be removed from the signed xml request.", ex);
        }

        return a_objElement;
    }

    /**
     * This method returns originator id.
     * The originator id depends upon the
     * request. Authenticated relying party id is
     * used as originator id
     * @return  origiantor id
     */
    public String getOriginatorId ()
    {
        return this.m_strOriginatorId;
    }
}

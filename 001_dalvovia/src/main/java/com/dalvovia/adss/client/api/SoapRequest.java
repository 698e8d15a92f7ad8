package com.dalvovia.adss.client.api;

import com.dalvovia.common.api.soap.ASC_Transporter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Set;

import javax.xml.namespace.QName;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.handler.Handler;
import javax.xml.ws.handler.MessageContext;
import javax.xml.ws.handler.soap.SOAPHandler;
import javax.xml.ws.handler.soap.SOAPMessageContext;

import org.w3c.dom.Document;

/**
 * Request implementation to be based on SOAP messaging.
 */
public class SoapRequest extends Request
{
    /**
     * Option to provide custom socket factory class for https connection
     */
    protected static final String SSL_SOCKET_FACTORY    = "com.sun.xml.ws.transport.https.client.SSLSocketFactory";

    /**
     * Request context property name for the connect timeout.
     * Example usage:
     * <pre>
     * bindingProvider.getRequestContext().put(SoapRequest.CONNECT_TIMEOUT, Integer.valueOf(3000));
     * </pre>
     */
    public static final String CONNECT_TIMEOUT              = "com.sun.xml.internal.ws.connect.timeout";
    
    /**
     * Request context property name for the request timeout.
     * Example usage:
     * <pre>
     * bindingProvider.getRequestContext().put(SoapRequest.REQUEST_TIMEOUT, Integer.valueOf(20000));
     * </pre>
     */
    public static final String REQUEST_TIMEOUT              = "com.sun.xml.internal.ws.request.timeout";
    
    /**
     * Both fields are written by the handler on each message and hold the latest exchange only.
     */
    private String m_requestXML;
    private String m_responseXML;
    /**
     * Constructs new instance of SoapRequest class.
     * 
     * @param a_strOriginatorId 
     */
    public SoapRequest(String a_strOriginatorId)
    {
        super(a_strOriginatorId);
    }

    /**
     * Parses a document instance into corresponding derived response instance.
     * 
     * @param a_objDocument
     * @return reference to derived Response instance.
     */
    protected Response parseResponse(Object a_objDocument)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Creates a failed response instance from the given error.
     * 
     * @param a_strErrorMessage
     * @param ex
     * @return reference to derived Response instance.
     */
    protected Response parseResponse(String a_strErrorMessage, Exception ex)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    protected Document toXML() throws Exception
    {
        // send calls toXML, so on this class send always throws UnsupportedOperationException.
        // Requests go through a JAX-WS binding prepared by populateBindingProvider.
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    /**
     * Installs the request/response handler and sets the endpoint address on the JAXWS binding provider.
     * 
     * @param a_bindingProvider Binding provider interface assists the 
     * use of additional features such as metadata when accessing a target service endpoint.
     * @param a_strServiceURL service url to be set to calling system
     * @throws Exception 
     */
    protected void populateBindingProvider(BindingProvider a_bindingProvider, String a_strServiceURL) throws Exception
    {
        // Replaces the whole handler chain with this one handler, so any handlers installed
        // earlier on the binding are dropped.
        a_bindingProvider.getBinding().setHandlerChain(Collections.<Handler> singletonList(new RequestResponseHandler()));
        a_bindingProvider.getRequestContext().put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, a_strServiceURL);
    }
    
    public String getRequestXML()
    {
        return m_requestXML;
    }
    public String getResponseXML()
    {
        return m_responseXML;
    }
    /**
     * Intercepts the outgoing message, sends it with ASC_Transporter using the enclosing request's
     * proxy, TLS, timeout and retry settings, and puts the server's reply back into the context as
     * the response.
     */
    private class RequestResponseHandler implements SOAPHandler<SOAPMessageContext>
    {
        public Set<QName> getHeaders() 
        {
            return Collections.EMPTY_SET;
        }

        public boolean handleMessage(SOAPMessageContext context) 
        {
            //1) get the request XML
            SOAPMessage obj_soapMessage = context.getMessage();
            // The message is serialized once; the same bytes are kept for getRequestXML and sent
            // to the server.
            ByteArrayOutputStream obj_baosRequest = new ByteArrayOutputStream();
            try
            {
                obj_soapMessage.writeTo(obj_baosRequest);
                // toString uses the platform default charset.
                m_requestXML = obj_baosRequest.toString();
            } 
            catch (SOAPException | IOException e){throw new RuntimeException(e.getMessage(), e);}
            
            //2) get the soap action header and address from outbound request 
            String a_strUrl = (String) context.get(BindingProvider.ENDPOINT_ADDRESS_PROPERTY);        
            String StringSoapAction = (String) context.get(BindingProvider.SOAPACTION_URI_PROPERTY);

            //3) Send the Request to server and get the response bytes
            ASC_Transporter obj_transporter = new ASC_Transporter();
            try
            {
                byte[] byte_response;
                // setSOAPActionHeader is static, so the value is held at class level rather than by
                // obj_transporter; the class lock keeps another request's action out until this one is sent.
                synchronized (ASC_Transporter.class)
                {
                    ASC_Transporter.setSOAPActionHeader(StringSoapAction);
                    byte_response = obj_transporter.sendRequest(obj_baosRequest.toByteArray(),
                                                                 a_strUrl,
                                                                 m_strProxyHost,
                                                                 m_iPorxyPort,
                                                                 m_strProxyUser,
                                                                 m_strProxyPass,
                                                                 m_bDigestAuth,
                                                                 m_strSslTruststorePath,
                                                                 m_strSslTruststorePass,
                                                                 m_objSslKey,
                                                                 m_objSslCerts,
                                                                 m_iTimeout,
                                                                 m_iRequestRetries);
                }

                //4) Convert the response bytes to Stream
                ByteArrayInputStream obj_responseStream = new ByteArrayInputStream(byte_response);
                // Decoded with the platform default charset, for getResponseXML only; the SOAP
                // message below is parsed from the raw bytes.
                m_responseXML = new String(byte_response);

                //5) Create the SOAP message by parsing response XML
                SOAPMessage inMessage =  MessageFactory.newInstance().createMessage(null, obj_responseStream);

                //6) Transmit the application response back to client
                context.setMessage(inMessage);

            } catch (Exception e){throw new RuntimeException(e.getMessage(), e);}
            // Returning false on an outbound message makes JAX-WS reverse direction. The message
            // set above is handed back as the response, and the JAX-WS transport never sends the
            // request itself. Any exception above is rethrown unchecked because handleMessage
            // cannot declare checked exceptions.
            return false;
        }
        
        public boolean handleFault(SOAPMessageContext c) 
        {
            // Returning true lets fault processing continue normally.
            return true;
        }

        public void close(MessageContext mc) {}        
    }
}

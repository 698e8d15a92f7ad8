/*
 * Builds an XKMS compound request from a list of child requests, marshals it into a DOM document,
 * and turns the reply into a CompoundResult. Callers fill the list through the constructor and
 * addRequest. toXML then reads the list in order and carries only validate requests into the
 * message. A reply document is parsed into a result that is given the inherited response signing
 * certificates, while an error message and exception produce a failed result instead.
 */
package com.dalvovia.adss.client.api.xkms;

import com.dalvovia.adss.client.api.Request;
import com.dalvovia.adss.client.api.Response;
import com.dalvovia.adss.client.api.util.Util;
import com.dalvovia.adss.protocol.xkms.CompoundRequestType;
import com.dalvovia.adss.protocol.xkms.ObjectFactory;
import com.dalvovia.adss.protocol.xkms.ValidateRequestType;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Marshaller;

import org.w3c.dom.Document;

public class CompoundRequest extends Request
{
    /**
     * The constructor replaces this initial empty list with its argument, so addRequest appends to
     * the caller's own list and needs that list to be non-null.
     */
    private List m_lstRequests = new ArrayList();

    public CompoundRequest(List a_listRequest)
    {
        super(null);

        this.m_lstRequests = a_listRequest;
    }// end constructor CompoundRequest

    public void addRequest(Request a_objRequest)
    {
        this.m_lstRequests.add(a_objRequest);
    }// end method addRequest

    protected Document toXML() throws Exception
    {
        CompoundRequestType obj_compoundRequestType = new CompoundRequestType();

        //Assigns the request Id.
        if(this.m_strRequestId != null && !this.m_strRequestId.equals(""))
        {
            obj_compoundRequestType.setId(this.m_strRequestId);
        }

        if(this.m_strRespondAddress != null && !this.m_strRespondAddress.equals(""))
        {
            obj_compoundRequestType.setService(this.m_strRespondAddress);
        }

        for(int i = 0; i < this.m_lstRequests.size(); i++)
        {
            Object obj_RequestType = this.m_lstRequests.get(i);

            // Entries that are not ValidateRequest instances are skipped without error, and
            // validate requests keep their list order.
            if(obj_RequestType instanceof ValidateRequest)
            {
                ValidateRequest obj_validateRequest = (ValidateRequest)obj_RequestType;
                ValidateRequestType obj_validateRequestType = obj_validateRequest.getValidateRequestType();

                obj_compoundRequestType.getLocateRequestOrValidateRequestOrRegisterRequest().add(obj_validateRequestType);
            }
        }// end for
        
        JAXBElement<CompoundRequestType> obj_compoundRequestTypeElement = new ObjectFactory().createCompoundRequest(obj_compoundRequestType);
        
        Document obj_document = null;
        try 
        {
            // The context spans the core XKMS package and two extension packages, so element types
            // from all three can be marshalled.
            JAXBContext obj_jc = JAXBContext.newInstance("com.dalvovia.adss.protocol.xkms:com.dalvovia.adss.protocol.xkms.extensions:com.dalvovia.adss.protocol.xkms.peppol");
            Marshaller obj_marshaller = obj_jc.createMarshaller();
            
            // Marshalling into a fresh DOM document gives the caller a node tree rather than
            // serialized text.
            obj_document = Util.createDocument();
            
            obj_marshaller.marshal(obj_compoundRequestTypeElement, obj_document);
        }
        catch (Exception ex)
        {
            // A marshalling failure is passed on to the caller.
            throw ex;
        }//end catch
        
        return obj_document;
    }// end method toXML

    protected Response parseResponse(Object a_objDocument)
    {
        // The inherited response signing certificates are handed to the result before the reply is
        // parsed.
        CompoundResult obj_result = new CompoundResult(this.m_objResponseSigningCertificates);
        obj_result.parse(a_objDocument);
        
        return obj_result;
    }// end method parseResponse
    
    protected Response parseResponse(String a_strErrorMessage, Exception a_ex)
    {
        return new CompoundResult(a_strErrorMessage, a_ex);
    }// end method parseResponse
}// end class CompoundRequest

package com.dalvovia.adss.client.api;

import com.dalvovia.adss.client.api.util.Util;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * The Message class is the abstract class that declares all the
 * request and response methods. All request and response classes
 * which are derived from this class must implement the required logic.
 */
public abstract class Message 
{       
    /**
     * Converts all data in the message to an XML document.
     * 
     * @return the created XML document.
     * @throws Exception 
     */
    protected abstract Document toXML() throws Exception;
    
    /**
     * Writes XML representation of the Message to the the specified file.
     * 
     * @param a_strFilePath     the file path to write message to.
     * @throws Exception 
     */
    public void writeTo(String a_strFilePath) throws Exception
    {
        // Writes through the stream overload; the file is opened, and an existing one truncated,
        // before toXML runs, so a failure while building the XML can leave an empty file behind.
        FileOutputStream obj_fileOutputStream = null;
        try
        {
            obj_fileOutputStream = new FileOutputStream(a_strFilePath);
            
            this.writeTo(obj_fileOutputStream);
            
            obj_fileOutputStream.close();
        }
        catch(Exception ex)
        {
            if(obj_fileOutputStream != null)
            {
                try
                {
                    obj_fileOutputStream.close();
                }
                catch(Exception ex_close)
                {
                }
            }
            throw ex;
        }
    }
    
    /**
     * Writes XML representation of the message to the specified OutputStream.
     * 
     * @param a_objOutputStream     the output stream to write message to.
     * @throws Exception 
     */
    public void writeTo(OutputStream a_objOutputStream) throws Exception
    {
        Document obj_document   = null;
        
        try
        {
            obj_document    = this.toXML();
            
            // A null document is not treated as an error: a fixed plain-text notice is written
            // instead, so the stream is not always XML.
            if(obj_document != null)
            {
                TransformerFactory obj_transformerFactory   = Util.getTransformerFactory();
                
                Transformer obj_transformer     = obj_transformerFactory.newTransformer();
                // No output properties are set here, so the output is not indented, unlike
                // toString.
                obj_transformer.transform(new DOMSource(obj_document), new StreamResult(a_objOutputStream));
            }
            else
            {
                String str_message      = "Message not available, failed to parse XML";
                
                // getBytes uses the platform default charset.
                a_objOutputStream.write(str_message.getBytes());
            }
        }
        catch (TransformerException ex)
        {
            throw ex;
        }
    }
    
    /**
     * Returns XML String representation of the message.
     * 
     * @return the string containing corresponding XML of the message. If XML 
     * can't be formed properly, the error details will be returned.
     */
    @Override
    public String toString()
    {
        StringWriter obj_sw     = null;
        Document obj_doc        = null;
        
        try
        {
            obj_sw  = new StringWriter();
            
            obj_doc = toXML();
            
            TransformerFactory obj_transformerFactory   = Util.getTransformerFactory();
            
            Transformer obj_transformer = obj_transformerFactory.newTransformer();
            obj_transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            // Indents each level by 2 spaces. The key is namespace-qualified, so a transformer
            // that does not recognise it ignores it rather than throwing.
            obj_transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", Integer.toString(2));
            obj_transformer.transform(new DOMSource(obj_doc), new StreamResult(obj_sw));
            
            return obj_sw.toString();
        }
        catch(Exception ex)
        {
            // toString never throws. Any failure, including toXML throwing or returning null,
            // becomes this text with the exception message in brackets.
            return "Message not available, failed to parse XML [" + ex.getMessage() + "]";
        }
    }
}

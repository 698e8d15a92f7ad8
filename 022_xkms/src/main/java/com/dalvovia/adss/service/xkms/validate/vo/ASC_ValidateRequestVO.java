/*
 * Carries the inputs of one validate request: ids, service, profile, originator, opaque client
 * data, respond-with items, key usages, use-key-with pairs, a time instant and the target
 * certificate chain. Every field starts null.
 */
package com.dalvovia.adss.service.xkms.validate.vo;

import iaik.utils.Util;
import iaik.x509.X509Certificate;

import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;

public class ASC_ValidateRequestVO 
{   
    String m_strID;
    String m_strService;
    String m_strProfileId;
    String m_strOriginatorId;
    byte[] m_byteArrOpaqueClientData;    
    ArrayList m_lstRespondWith;
    ArrayList m_lstKeyUsage;    
    /**
     * Starts null, so setUseKeyWith must be given a Properties object before addUseKeyWith is
     * called, since that method writes into this field directly.
     */
    Properties m_propUseKeyWith;
    Date m_dtTimeInstance;
    X509Certificate[] m_objArrTargetCertChain;
    
    public String getID(){ return m_strID; }
    public void setID(String a_strID) { m_strID = a_strID; }
    
    public String getService(){ return m_strService; }
    public void setService(String a_strService){ m_strService = a_strService; }
    
    public byte[] getOpaqueClientData(){ return m_byteArrOpaqueClientData; }
    public void setOpaqueClientData(byte[] a_byteArrOpaqueClientData) { m_byteArrOpaqueClientData = a_byteArrOpaqueClientData; }
    
    public ArrayList getRespondWith(){ return m_lstRespondWith; }
    public void setRespondWith(ArrayList a_lstRespondWith){ m_lstRespondWith = a_lstRespondWith; }
    
    public ArrayList getKeyUsage(){ return m_lstKeyUsage; }
    public void setKeyUsage(ArrayList a_lstKeyUsage){ m_lstKeyUsage = a_lstKeyUsage; }
    
    public Properties getUseKeyWith() { return m_propUseKeyWith; }
    public void setUseKeyWith(Properties a_propUseKeyWith){ m_propUseKeyWith = a_propUseKeyWith; }
    /**
     * Each call sets one application-to-identifier pair; a second call with the same application
     * replaces the earlier identifier, as Properties keeps one value per key.
     */
    public void addUseKeyWith(String a_strApp,String a_strIdentifier){ m_propUseKeyWith.setProperty(a_strApp,a_strIdentifier); }
    
    public Date getTimeInstance() { return m_dtTimeInstance; }
    public void setTimeInstance(Date a_dtTimeInstance){ m_dtTimeInstance = a_dtTimeInstance; }
    
    public X509Certificate[] getTargetCertChain() { return m_objArrTargetCertChain; }
    public void setTargetCertChain(X509Certificate[] a_arrTargetCertChain)
    {
        // A null argument is ignored and leaves any earlier chain in place. Otherwise the stored
        // chain is what Util.arrangeCertificateChain returns for the given certificates, so
        // getTargetCertChain may return them in a different order than passed.
        if (a_arrTargetCertChain != null)
            m_objArrTargetCertChain = Util.arrangeCertificateChain(a_arrTargetCertChain, false);
    }
    
    public void setProfileId(String a_strProfileId){ this.m_strProfileId = a_strProfileId; }        
    public String getProfileId(){ return m_strProfileId; }
    
    public void setOriginatorId(String a_strRequestorId){ this.m_strOriginatorId = a_strRequestorId; }
    public String getOriginatorId() { return this.m_strOriginatorId; }
}

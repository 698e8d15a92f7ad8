/*
 * Holds one certificate together with the revocation evidence gathered for it: a source label plus
 * raw CRL bytes and raw OCSP response bytes, each set and read on its own.
 */
package com.dalvovia.adss.service.xkms.validate.vo;

import iaik.x509.X509Certificate;

public class ASC_CertificateRevocationVO
{
    private X509Certificate m_objCert;
    private String m_strRevocationSource;
    private byte[] m_byteArrCrl;
    private byte[] m_byteArrOcspResponse;
    
    public X509Certificate getCertificate() { return m_objCert; }
    public void setCertificate(X509Certificate a_objCert) { m_objCert = a_objCert; } 
    
    public String getRevocationSource() { return m_strRevocationSource; }
    /**
     * Stores the label as given; nothing here checks it against which of the CRL or OCSP fields is
     * filled.
     */
    public void setRevocationSoruce(String a_strRevocationSource) { m_strRevocationSource = a_strRevocationSource; } 
    
    public byte[] getCRL() { return m_byteArrCrl; }
    public void setCRL(byte[] a_arrCRL) { m_byteArrCrl = a_arrCRL; } 
    
    public byte[] getOcspResponse() { return m_byteArrOcspResponse; }
    public void setOcspResponse(byte[] a_arrOcspResponse) { m_byteArrOcspResponse = a_arrOcspResponse; } 
}

package com.dalvovia.adss.common;

import iaik.x509.X509Certificate;

public class TrustedAuthoritiesInfo
{
    /** Trust anchor certificate */
    protected  X509Certificate m_certAuthorityCertificate = null;

    /**Trust anchor name*/
    protected  String m_strSubjectName=null;

    /**Trust anchor's issuer name*/
    protected  String m_strIssuerName=null;

    /**Unique id associated with trustanchor*/
    protected  String m_strID=null;

    /**The key hash of the X.509 trusted authorities public key.*/
    protected  byte[] m_bytekeyHash=null;

    /**The name hash of the X.500 trusted authorities name.*/
    protected  byte[] m_byteNameHash=null;


    /**
     * Initializes a new instance of TrustedAuthoritiesInfo class.
     */
    public TrustedAuthoritiesInfo()
    {
    }

    /** Returns trust anchor certificate
     *  @return X509Certificate
     */
    public X509Certificate getAuthorityCertificate()
    {
        return m_certAuthorityCertificate;
    }

    /** Returns trust anchor's subject name.
     *  @return String
     */
    public String getSubjectName()
    {
        return m_strSubjectName;
    }

    /** Returns trust anchor's issuer name.
     *  @return String
     */
    public String getIssuerName()
    {
        return m_strIssuerName;
    }

    /** Returns trust anchor's hash key.
     *  @return bytes[]
     */
    public byte[] getKeyHash()
    {
        return m_bytekeyHash;

    }

    /** Returns trust anchor's name hash.
     *  @return bytes[]
     */
    public byte[] getNameHash()
    {
        return m_byteNameHash;
    }

    /** Returns unique ID associated with trust anchor.
     *  @return String
     */
    public String getID()
    {
        return m_strID;
    }
}

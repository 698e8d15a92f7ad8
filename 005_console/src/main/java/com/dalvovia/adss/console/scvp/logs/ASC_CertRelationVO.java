package com.dalvovia.adss.console.scvp.logs;

import iaik.x509.X509Certificate;

import java.util.ArrayList;

/**
 * The Class ASC_CertRelationVO.
 */
public class ASC_CertRelationVO {
    
    /** The cert id. */
    private String certId;
    
    /** The certificate. */
    private X509Certificate certificate;
    
    /** The childs. */
    private ArrayList childs = new ArrayList();
    
    /**
     * Sets the cert id.
     *
     * @param trustAnchorId the new cert id
     */
    public void setCertId(String trustAnchorId) {
        // Stores whatever is passed as trustAnchorId. getCertId returns it unchanged.
        this.certId = trustAnchorId;
    }

    /**
     * Gets the cert id.
     *
     * @return the cert id
     */
    public String getCertId() {
        return this.certId;
    }

    /**
     * Sets the certificate.
     *
     * @param certificate the new certificate
     */
    public void setCertificate(X509Certificate certificate) {
        this.certificate = certificate;
    }

    /**
     * Gets the certificate.
     *
     * @return the certificate
     */
    public X509Certificate getCertificate() {
        return this.certificate;
    }
    
    /**
     * Sets the child.
     *
     * @param a_objCertVO the new child
     */
    public void setChild(ASC_CertRelationVO a_objCertVO) {
        // Appends instead of replacing. Adding the same node twice lists it twice, and insertion
        // order is kept.
        this.childs.add(a_objCertVO);
    }
    
    /**
     * Gets the childs.
     *
     * @return the childs
     */
    public ArrayList getChilds() {
        // Returns the internal list itself, so changes made by the caller affect this node. It is
        // never null.
        return this.childs;
    }
}

/*
 * Holds the values that describe one XML signature: its setup ID, suggested signer details, page
 * number, signing details, certificates and status flags. The element constructor reads a
 * signature element and fills the setup ID, signature algorithm, signing time, certificate chain
 * and signer certificate, and it marks the object as signed. The no-argument constructor leaves
 * all of these unset and unsigned. Every other field is filled by calling code through setters.
 * The getters and setters pass references through unchanged, so arrays, lists and the element are
 * shared with the caller.
 */
package com.dalvovia.common.api.office.vo;

import com.dalvovia.common.api.office.util.ASC_Util;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ASC_SignatureLineVO {
    
    /**
     * Null after the no-argument constructor; getFullXmlSignatureBytes then returns null.
     */
    private Element m_objSignatureElement;
    
    private String m_strSetupID;
    private String m_strSigLineSuggestedSigner;
    private String m_strSigLineSuggestedSigner2;
    private String m_strSigLineSuggestedSignerEmail;
    
    private int m_iPageNo;    
    private float m_fX1;                                   
    private float m_fY1;                                   
    private float m_fX2;                       
    private float m_fY2;                           
    
    private String m_strSigner;                            
    private String m_strSignerName;                        
    private String m_strSignatureAlgorithm;                
    private String m_strHashAlgorithm;
    private String m_strSignatureCreator;
    /**
     * Stays null when the SigningTime text fails to parse in the element constructor.
     */
    private Calendar m_calSigningTime;    
    private byte[] m_byteArrSignature;
    private List<byte[]> m_arrListCrls;
    private List<byte[]> m_arrListOcspResponses;
    private String m_strTimeStampingAuthorityName;  
    /**
     * Setters change this and m_certChain independently, so they can disagree after a caller sets
     * only one of them.
     */
    private X509Certificate m_signerCert;    
    /**
     * Certificates in the document order of the children of the first KeyInfo child; stays null
     * when that node has no children.
     */
    private X509Certificate[] m_certChain;
    private X509Certificate[] m_timeStampCertChain;
    
    private boolean m_bDocTimeStamp;                                 
    private boolean m_bVerified;
    /**
     * True after the element constructor or setSigned(true); false after the no-argument
     * constructor.
     */
    private boolean m_bSigned;
    
    /**
     * Starts true for both constructors until setSigningAllowed changes it.
     */
    private boolean m_bSigningAllowed = true;
    
    public ASC_SignatureLineVO(){
        
    }
    
    public ASC_SignatureLineVO(Element a_objSignatureElement)throws Exception{
        // Rejects a null element before any field is set.
        if(a_objSignatureElement == null)throw new IllegalArgumentException("'a_objSignatureElement' cannot be null");
        m_objSignatureElement = a_objSignatureElement;
        m_bSigned = true;
        
        // Signature Algorithm
        Node obj_signatureMethod = a_objSignatureElement.getElementsByTagName("SignatureMethod").item(0);
        // getElementsByTagName matches the exact tag name, so only an unprefixed SignatureMethod
        // is found. When none exists, item(0) is null, the instanceof test fails and the algorithm
        // stays null. Otherwise the value is SHA1, SHA256, SHA384 or SHA512.
        if (obj_signatureMethod instanceof Element) {
            Element obj_refElement = (Element)obj_signatureMethod;
            m_strSignatureAlgorithm = ASC_Util.parseSignatureAlgorithmString(obj_refElement.getAttribute("Algorithm"));
        }
         
        // Setup ID
        Node obj_setupID = a_objSignatureElement.getElementsByTagName("SetupID").item(0);
        // The element must contain a SetupID element; otherwise item(0) is null and this call
        // throws NullPointerException, which ends construction.
        m_strSetupID = obj_setupID.getTextContent(); 
        
        // Signing Time
        Node obj_signingTimeNode = a_objSignatureElement.getElementsByTagNameNS("*", "SigningTime").item(0);
        // Unlike the other lookups, SigningTime is matched by local name in any namespace, so a
        // prefixed element is found too. It must exist, or this call throws NullPointerException.
        String str_signingTime = obj_signingTimeNode.getTextContent();
        try{
            // The pattern has no zone, so the time is read in the default zone and a trailing Z is
            // ignored; for example, 2014-12-31T19:31:13Z becomes 19:31:13 local time on that day.
            // A parse failure is printed, the signing time stays null and construction continues.
            Date obj_signingTimeDate = ASC_Util.parseFormatedDateStringDate(str_signingTime, "yyyy-MM-dd'T'HH:mm:ss");
            m_calSigningTime = ASC_Util.parseFormatedDateStringAsCalendar(obj_signingTimeDate);
        }catch(Exception ex){
            ex.printStackTrace();
        }
        
        // Signer cert Chain
        Node node_keyInfo = a_objSignatureElement.getElementsByTagName("KeyInfo").item(0);
        // The first child of the first KeyInfo element is taken as the certificate container, and
        // each of its child nodes as one certificate. Both nodes must exist, or a
        // NullPointerException follows.
        Node node_x509Data = node_keyInfo.getChildNodes().item(0);
        NodeList node_x509CertList = node_x509Data.getChildNodes();
        if(node_x509CertList.getLength() != 0){            
            m_certChain = new X509Certificate[node_x509CertList.getLength()];            
            for(int i=0;i<node_x509CertList.getLength();i++){
                Node node_x509Cert = node_x509Data.getChildNodes().item(i);
                // Decode each certificate of the chain
                String str_certBase64String = node_x509Cert.getTextContent();             
                // A Base64 or certificate error here propagates out of the constructor, so no
                // object is built.
                X509Certificate cert_signerCert=(X509Certificate)CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(ASC_Util.decode(str_certBase64String))); 
                m_certChain[i] = cert_signerCert;
            }
        }         
        
        // The signer certificate is the first certificate of the chain and is set whenever the
        // chain is not empty. It is decoded a second time from the same first child.
        if(node_x509CertList.getLength() >= 1) {
            Node node_x509Cert = node_x509Data.getChildNodes().item(0);
            // Get signer cert from certificate Chain
            String str_certBase64String = node_x509Cert.getTextContent();             
            this.m_signerCert =(X509Certificate)CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(ASC_Util.decode(str_certBase64String)));             
        }
        
    }
    
    public Element getFullXmlSignature(){
        return m_objSignatureElement;
    }
    
    /**
     * Serializes the stored element again on each call; returns null when the object came from the
     * no-argument constructor.
     */
    public byte[] getFullXmlSignatureBytes()throws Exception{
        byte[] byte_sigBytes = null;
        if(m_objSignatureElement != null){
            byte_sigBytes = ASC_Util.xmlToByteArray(m_objSignatureElement);
        }
        return byte_sigBytes;
    }
    
    public String getSetupID() {
        return m_strSetupID;
    }

    public void setSetupID(String m_strSigLineId) {
        this.m_strSetupID = m_strSigLineId;
    }
    
    
    public String getSigLineSuggestedSigner() {
        return m_strSigLineSuggestedSigner;
    }

    public void setSigLineSuggestedSigner(String m_strSigLineSuggestedSigner) {
        this.m_strSigLineSuggestedSigner = m_strSigLineSuggestedSigner;
    }
    
    public String getSigLineSuggestedSigner2() {
        return m_strSigLineSuggestedSigner2;
    }

    public void setSigLineSuggestedSigner2(String m_strSigLineSuggestedSigner2) {
        this.m_strSigLineSuggestedSigner2 = m_strSigLineSuggestedSigner2;
    }
    
    public String getSigLineSuggestedSignerEmail() {
        return m_strSigLineSuggestedSignerEmail;
    }

    public void setSigLineSuggestedSignerEmail(String m_strSigLineSuggestedSignerEmail) {
        this.m_strSigLineSuggestedSignerEmail = m_strSigLineSuggestedSignerEmail;
    }

    public int getPageNo() {
        return m_iPageNo;
    }

    public void setPageNo(int m_iPageNo) {
        this.m_iPageNo = m_iPageNo;
    }

    public float getX1() {
        return m_fX1;
    }

    public void setX1(float m_fX1) {
        this.m_fX1 = m_fX1;
    }

    public float getY1() {
        return m_fY1;
    }

    public void setY1(float m_fY1) {
        this.m_fY1 = m_fY1;
    }

    public float getX2() {
        return m_fX2;
    }

    public void setX2(float m_fX2) {
        this.m_fX2 = m_fX2;
    }

    public float getY2() {
        return m_fY2;
    }

    public void setY2(float m_fY2) {
        this.m_fY2 = m_fY2;
    }

    public String getSigner() {
        return m_strSigner;
    }

    public void setSigner(String m_strSigner) {
        this.m_strSigner = m_strSigner;
    }

    public String getSignerName() {
        return m_strSignerName;
    }

    public void setSignerName(String m_strSignerName) {
        this.m_strSignerName = m_strSignerName;
    }

    /**
     * After the element constructor this is a digest name from parseSignatureAlgorithmString, or
     * null if no SignatureMethod was found.
     */
    public String getSignatureAlgorithm() {
        return m_strSignatureAlgorithm;
    }

    public void setSignatureAlgorithm(String m_strSignatureAlgorithm) {
        this.m_strSignatureAlgorithm = m_strSignatureAlgorithm;
    }

    public String getHashAlgorithm() {
        return m_strHashAlgorithm;
    }

    public void setHashAlgorithm(String m_strHashAlgorithm) {
        this.m_strHashAlgorithm = m_strHashAlgorithm;
    }

    public String getSignatureCreator() {
        return m_strSignatureCreator;
    }

    public void setSignatureCreator(String m_strSignatureCreator) {
        this.m_strSignatureCreator = m_strSignatureCreator;
    }
   
    /**
     * May be null when the signing time could not be parsed.
     */
    public Calendar getSigningTime() {
        return m_calSigningTime;
    }

    public void setSigningTime(Calendar m_calSigningTime) {
        this.m_calSigningTime = m_calSigningTime;
    }

    public byte[] getSignature() {
        return m_byteArrSignature;
    }

    public void setSignature(byte[] m_byteArrSignature) {
        this.m_byteArrSignature = m_byteArrSignature;
    }

    public List<byte[]> getCrls() {
        return m_arrListCrls;
    }

    public void setCrls(List<byte[]> m_arrListCrls) {
        this.m_arrListCrls = m_arrListCrls;
    }

    public List<byte[]> getOcspResponses() {
        return m_arrListOcspResponses;
    }

    public void setOcspResponses(List<byte[]> m_arrListOcspResponses) {
        this.m_arrListOcspResponses = m_arrListOcspResponses;
    }

    public String getTimeStampingAuthorityName() {
        return m_strTimeStampingAuthorityName;
    }

    public void setTimeStampingAuthorityName(String m_strTimeStampingAuthorityName) {
        this.m_strTimeStampingAuthorityName = m_strTimeStampingAuthorityName;
    }
    
    public X509Certificate getSignerCert() {
        return m_signerCert;
    }

    public void setSignerCert(X509Certificate m_signerCert) {
        this.m_signerCert = m_signerCert;
    }
    
    /**
     * Returns the stored array itself, so changes the caller makes to it change this object's
     * chain.
     */
    public X509Certificate[] getCertificateChain() {
        return m_certChain;
    }

    public void setCertificateChain(X509Certificate[] m_certChain) {
        this.m_certChain = m_certChain;
    }

    public X509Certificate[] getTimeStampCertChain() {
        return m_timeStampCertChain;
    }

    public void setTimeStampCertChain(X509Certificate[] m_timeStampCertChain) {
        this.m_timeStampCertChain = m_timeStampCertChain;
    }

    public boolean isDocumentTimeStamp() {
        return m_bDocTimeStamp;
    }

    /**
     * Only calling code sets this; both constructors leave it false.
     */
    public void setDocumentTimeStamp(boolean m_bDocTimeStamp) {
        this.m_bDocTimeStamp = m_bDocTimeStamp;
    }
    
    public boolean isVerified() {
        return m_bVerified;
    }

    public void setVerified(boolean m_bVerified) {
        this.m_bVerified = m_bVerified;
    }

    /**
     * Set true by the element constructor; setSigned lets calling code change it afterwards.
     */
    public boolean isSigned() {
        return m_bSigned;
    }

    public void setSigned(boolean a_bSigned) {
        m_bSigned = a_bSigned;
    }

    public boolean isSigningAllowed() {
        return m_bSigningAllowed;
    }

    public void setSigningAllowed(boolean a_bSigningAllowed) {
        m_bSigningAllowed = a_bSigningAllowed;
    }
}

/*
 * JAXB bean for the RequestForeignCertificate reply: a required return code followed, in that
 * element order, by an optional certificate sequence. Plain getters and setters expose both fields
 * with no checks or copies.
 */
package com.dalvovia.adss.protocol.certification.cvca;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RequestForeignCertificateResult", namespace = "uri:eacBT/1.1", propOrder = {
    "returnCode",
    "certificateSeq"})
public class RequestForeignCertificateResult {

    // Required in the XML, yet held as a plain field that this class never checks for null.
    @XmlElement(namespace = "uri:eacBT/1.1", required = true)
    protected RequestForeignCertificateReturnCodeType returnCode;
    // Stays null when the reply carries no certificates, so readers must test it before calling
    // getCertificate.
    @XmlElement(namespace = "uri:eacBT/1.1")
    protected CertificateSeqType certificateSeq;

    

	public RequestForeignCertificateReturnCodeType getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(RequestForeignCertificateReturnCodeType value) {
		this.returnCode = value;
	}

	

	public CertificateSeqType getCertificateSeq() {
		return certificateSeq;
	}

	public void setCertificateSeq(CertificateSeqType value) {
		this.certificateSeq = value;
	}

	
}

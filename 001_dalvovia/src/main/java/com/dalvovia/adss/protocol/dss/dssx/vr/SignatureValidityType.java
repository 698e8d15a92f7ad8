/*
 * Records the outcome of checking one signature: the required mathematical check result and an
 * optional validity of the signature algorithm, written to XML in that order.
 */
package com.dalvovia.adss.protocol.dss.dssx.vr;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SignatureValidityType", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", propOrder = {
	"sigMathOK",
	"signatureAlgorithm"
})
public class SignatureValidityType
{

	// Marked required for the schema, but nothing in this class enforces it. A null value leaves
	// SigMathOK out of the marshalled XML.
	@XmlElement(name = "SigMathOK", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#", required = true)
	protected VerificationResultType sigMathOK;
	@XmlElement(name = "SignatureAlgorithm", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#")
	protected AlgorithmValidityType signatureAlgorithm;

	
	public VerificationResultType getSigMathOK()
	{
		return sigMathOK;
	}

	
	public void setSigMathOK( VerificationResultType value )
	{
		this.sigMathOK = value;
	}

	
	public AlgorithmValidityType getSignatureAlgorithm()
	{
		return signatureAlgorithm;
	}

	
	public void setSignatureAlgorithm( AlgorithmValidityType value )
	{
		this.signatureAlgorithm = value;
	}
}

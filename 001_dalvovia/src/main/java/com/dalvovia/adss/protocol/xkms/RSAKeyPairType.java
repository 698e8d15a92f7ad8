package com.dalvovia.adss.protocol.xkms;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for RSAKeyPairType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="RSAKeyPairType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Modulus" type="{http://www.w3.org/2000/09/xmldsig#}CryptoBinary"/>
 *         &lt;element name="Exponent" type="{http://www.w3.org/2000/09/xmldsig#}CryptoBinary"/>
 *         &lt;element name="P" type="{http://www.w3.org/2000/09/xmldsig#}CryptoBinary"/>
 *         &lt;element name="Q" type="{http://www.w3.org/2000/09/xmldsig#}CryptoBinary"/>
 *         &lt;element name="DP" type="{http://www.w3.org/2000/09/xmldsig#}CryptoBinary"/>
 *         &lt;element name="DQ" type="{http://www.w3.org/2000/09/xmldsig#}CryptoBinary"/>
 *         &lt;element name="InverseQ" type="{http://www.w3.org/2000/09/xmldsig#}CryptoBinary"/>
 *         &lt;element name="D" type="{http://www.w3.org/2000/09/xmldsig#}CryptoBinary"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RSAKeyPairType", namespace = "http://www.w3.org/2002/03/xkms#", propOrder = { "modulus", "exponent",
		"p", "q", "dp", "dq", "inverseQ", "d" })
public class RSAKeyPairType {

	// Each component is an XMLDSig CryptoBinary, a big-endian unsigned integer carried as base64,
	// which JAXB produces for a byte[] field. With field access JAXB reads these fields directly,
	// so the propOrder names above must match the field names. All eight are required by the
	// schema, but nothing in this class checks that they are set.
	@XmlElement(name = "Modulus", namespace = "http://www.w3.org/2002/03/xkms#", required = true)
	protected byte[] modulus;
	@XmlElement(name = "Exponent", namespace = "http://www.w3.org/2002/03/xkms#", required = true)
	protected byte[] exponent;
	@XmlElement(name = "P", namespace = "http://www.w3.org/2002/03/xkms#", required = true)
	protected byte[] p;
	@XmlElement(name = "Q", namespace = "http://www.w3.org/2002/03/xkms#", required = true)
	protected byte[] q;
	// DP, DQ and InverseQ are the RSA CRT values derived from D, P and Q. For example, with P=61,
	// Q=53, Modulus=3233, Exponent=17 and D=2753, DP = D mod (P-1) = 53 and DQ = D mod (Q-1) = 49.
	// InverseQ = Q^-1 mod P = 38, because 53*38 = 2014 = 33*61 + 1.
	@XmlElement(name = "DP", namespace = "http://www.w3.org/2002/03/xkms#", required = true)
	protected byte[] dp;
	@XmlElement(name = "DQ", namespace = "http://www.w3.org/2002/03/xkms#", required = true)
	protected byte[] dq;
	@XmlElement(name = "InverseQ", namespace = "http://www.w3.org/2002/03/xkms#", required = true)
	protected byte[] inverseQ;
	@XmlElement(name = "D", namespace = "http://www.w3.org/2002/03/xkms#", required = true)
	protected byte[] d;

	/**
	 * Gets the value of the modulus property.
	 * 
	 * @return possible object is byte[]
	 */
	public byte[] getModulus() {
		return modulus;
	}

	/**
	 * Sets the value of the modulus property.
	 * 
	 * @param value
	 *            allowed object is byte[]
	 */
	public void setModulus(byte[] value) {
		// The array is stored as passed, not copied, so later changes the caller makes to it show
		// up here. Every setter in this class does the same.
		this.modulus = value;
	}

	/**
	 * Gets the value of the exponent property.
	 * 
	 * @return possible object is byte[]
	 */
	public byte[] getExponent() {
		return exponent;
	}

	/**
	 * Sets the value of the exponent property.
	 * 
	 * @param value
	 *            allowed object is byte[]
	 */
	public void setExponent(byte[] value) {
		this.exponent = value;
	}

	/**
	 * Gets the value of the p property.
	 * 
	 * @return possible object is byte[]
	 */
	public byte[] getP() {
		return p;
	}

	/**
	 * Sets the value of the p property.
	 * 
	 * @param value
	 *            allowed object is byte[]
	 */
	public void setP(byte[] value) {
		this.p = value;
	}

	/**
	 * Gets the value of the q property.
	 * 
	 * @return possible object is byte[]
	 */
	public byte[] getQ() {
		return q;
	}

	/**
	 * Sets the value of the q property.
	 * 
	 * @param value
	 *            allowed object is byte[]
	 */
	public void setQ(byte[] value) {
		this.q = value;
	}

	/**
	 * Gets the value of the dp property.
	 * 
	 * @return possible object is byte[]
	 */
	public byte[] getDP() {
		return dp;
	}

	/**
	 * Sets the value of the dp property.
	 * 
	 * @param value
	 *            allowed object is byte[]
	 */
	public void setDP(byte[] value) {
		this.dp = value;
	}

	/**
	 * Gets the value of the dq property.
	 * 
	 * @return possible object is byte[]
	 */
	public byte[] getDQ() {
		return dq;
	}

	/**
	 * Sets the value of the dq property.
	 * 
	 * @param value
	 *            allowed object is byte[]
	 */
	public void setDQ(byte[] value) {
		this.dq = value;
	}

	/**
	 * Gets the value of the inverseQ property.
	 * 
	 * @return possible object is byte[]
	 */
	public byte[] getInverseQ() {
		return inverseQ;
	}

	/**
	 * Sets the value of the inverseQ property.
	 * 
	 * @param value
	 *            allowed object is byte[]
	 */
	public void setInverseQ(byte[] value) {
		this.inverseQ = value;
	}

	/**
	 * Gets the value of the d property.
	 * 
	 * @return possible object is byte[]
	 */
	public byte[] getD() {
		return d;
	}

	/**
	 * Sets the value of the d property.
	 * 
	 * @param value
	 *            allowed object is byte[]
	 */
	public void setD(byte[] value) {
		this.d = value;
	}
}

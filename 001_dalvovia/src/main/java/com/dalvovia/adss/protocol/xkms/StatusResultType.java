package com.dalvovia.adss.protocol.xkms;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for StatusResultType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="StatusResultType">
 *   &lt;complexContent>
 *     &lt;extension base="{http://www.w3.org/2002/03/xkms#}ResultType">
 *       &lt;attribute name="Success" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *       &lt;attribute name="Failure" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *       &lt;attribute name="Pending" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StatusResultType", namespace = "http://www.w3.org/2002/03/xkms#")
public class StatusResultType extends ResultType {

	/**
	 * These three are optional, unqualified integer attributes. A null value means the attribute
	 * is absent, not zero. BigInteger follows from the unbounded xs:integer type. Nothing here
	 * checks that the values are non-negative or that they relate to each other.
	 */
	@XmlAttribute(name = "Success")
	protected BigInteger success;
	@XmlAttribute(name = "Failure")
	protected BigInteger failure;
	@XmlAttribute(name = "Pending")
	protected BigInteger pending;

	/**
	 * Gets the value of the success property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getSuccess() {
		return success;
	}

	/**
	 * Sets the value of the success property.
	 * 
	 * @param value
	 *            allowed object is {@link BigInteger }
	 * 
	 */
	public void setSuccess(BigInteger value) {
		this.success = value;
	}

	/**
	 * Gets the value of the failure property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getFailure() {
		return failure;
	}

	/**
	 * Sets the value of the failure property.
	 * 
	 * @param value
	 *            allowed object is {@link BigInteger }
	 * 
	 */
	public void setFailure(BigInteger value) {
		this.failure = value;
	}

	/**
	 * Gets the value of the pending property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getPending() {
		return pending;
	}

	/**
	 * Sets the value of the pending property.
	 * 
	 * @param value
	 *            allowed object is {@link BigInteger }
	 * 
	 */
	public void setPending(BigInteger value) {
		this.pending = value;
	}
}

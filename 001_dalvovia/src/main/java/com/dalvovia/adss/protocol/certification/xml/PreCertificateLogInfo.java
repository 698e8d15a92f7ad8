package com.dalvovia.adss.protocol.certification.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * 
 * <xs:element name="PreCertificateLogInfo">
 * <xs:complexType>
 *   <xs:sequence>
 *         <xs:element name="PreCertificateChain">
 *           <xs:complexType>
 *             <xs:sequence>
 *               <xs:element ref="CertificateElement" maxOccurs="unbounded"/>
 *             </xs:sequence>
 *           </xs:complexType>
 *         </xs:element>
 *         <xs:element name="CTLogServers" type="xs:string"/>
 *         </xs:sequence>
 *     </xs:complexType>
 * </xs:element>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "preCertificateChain", "ctLogServers" })
@XmlRootElement(name = "PreCertificateLogInfo", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml")
public class PreCertificateLogInfo {

	// With field access JAXB binds these fields directly, so the getter name getCTLogServers need
	// not match ctLogServers. Renaming a field means updating propOrder as well. Both elements are
	// marked required, yet the setters accept null.
	@XmlElement(name = "PreCertificateChain", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml", required = true)
	protected PreCertificateLogInfo.PreCertificateChain preCertificateChain;
	// CTLogServers is a single string, not a repeated element.
	@XmlElement(name = "CTLogServers", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml", required = true)
	protected String ctLogServers;

	/**
	 * Gets the value of the preCertificateChain property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link PreCertificateLogInfo.PreCertificateChain }
	 *     
	 */
	public PreCertificateLogInfo.PreCertificateChain getPreCertificateChain() {
		return preCertificateChain;
	}

	/**
	 * Sets the value of the preCertificateChain property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link PreCertificateLogInfo.PreCertificateChain }
	 *     
	 */
	public void setPreCertificateChain(PreCertificateLogInfo.PreCertificateChain value) {
		this.preCertificateChain = value;
	}

	/**
	 * Gets the value of the ctLogServers property.
	 */
	public String getCTLogServers() {
		return ctLogServers;
	}

	/**
	 * Sets the value of the ctLogServers property.
	 */
	public void setCTLogServers(String value) {
		this.ctLogServers = value;
	}

	/**
	 * <p>Java class anonymous complex type.
	 * 
	 * <p>The following schema fragment specifies the expected content contained within this class.
	 * 
	 * <xs:complexType>
	 *   <xs:sequence>
	 * 		  <xs:element ref="CertificateElement" maxOccurs="unbounded"/>
	 * 		   </xs:sequence>
	 * 	</xs:complexType>
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "certificateElement" })
	public static class PreCertificateChain {

		@XmlElement(name = "CertificateElement", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml", required = true)
		protected List<PreCertificateLogInfo.PreCertificateChain.CertificateElement> certificateElement;

		/**
		 * Gets the value of the certificateElement property.
		 * 
		 * <p>
		 * This accessor method returns a reference to the live list,
		 * not a snapshot. Therefore any modification you make to the
		 * returned list will be present inside the JAXB object.
		 * This is why there is not a <CODE>set</CODE> method for the certificateElement property.
		 * 
		 * <p>
		 * For example, to add a new item, do as follows:
		 * <pre>
		 *    getCertificateElement().add(newItem);
		 * </pre>
		 * 
		 * 
		 * <p>
		 * Objects of the following type(s) are allowed in the list
		 * {@link PreCertificateLogInfo.PreCertificateChain.CertificateElement }
		 * 
		 * 
		 */
		public List<CertificateElement> getCertificateElement() {
			// Lazy creation means this getter never returns null. A fresh instance, or a chain
			// unmarshalled without any CertificateElement, yields an empty list even though the
			// schema expects at least one. There is no setter, so callers fill this live list in
			// place.
			if (certificateElement == null) {
				certificateElement = new ArrayList<PreCertificateLogInfo.PreCertificateChain.CertificateElement>();
			}
			return this.certificateElement;
		}


		/**
		 * <p>Java class for anonymous complex type.
		 *
		 * <p>The following schema fragment specifies the expected content contained within this class.
		 *
		 * <pre>
		 * &lt;complexType>
		 *   &lt;complexContent>
		 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
		 *       &lt;sequence>
		 *         &lt;element ref="{http://www.dalvovia.com/products/adss/protocol/certification/xml}Base64Value"/>
		 *       &lt;/sequence>
		 *     &lt;/restriction>
		 *   &lt;/complexContent>
		 * &lt;/complexType>
		 * </pre>
		 */
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "", propOrder = { "base64Value" })
		public static class CertificateElement {

			// Holds only the Base64Value text as a String. Nothing here decodes it or checks that
			// it is valid Base64.
			@XmlElement(name = "Base64Value", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml", required = true)
			protected String base64Value;

			public String getBase64Value() {
				return base64Value;
			}

			public void setBase64Value(String value) {
				this.base64Value = value;
			}
		}

	}

}

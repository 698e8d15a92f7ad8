package com.dalvovia.adss.protocol.xkms;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for RevokeResultType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="RevokeResultType">
 *   &lt;complexContent>
 *     &lt;extension base="{http://www.w3.org/2002/03/xkms#}ResultType">
 *       &lt;sequence>
 *         &lt;element name="KeyBinding" type="{http://www.w3.org/2002/03/xkms#}KeyBindingType" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RevokeResultType", namespace = "http://www.w3.org/2002/03/xkms#", propOrder = {
		"keyBinding" })
public class RevokeResultType extends ResultType {

	// Optional and repeatable. An empty list writes no KeyBinding element.
	@XmlElement(name = "KeyBinding", namespace = "http://www.w3.org/2002/03/xkms#")
	protected List<KeyBindingType> keyBinding;

	/**
	 * Gets the value of the keyBinding property. Objects of the following type(s)
	 * are allowed in the list {@link KeyBindingType }
	 * 
	 */
	public List<KeyBindingType> getKeyBinding() {
		// There is no setter. Callers add to the list returned here, which is created on first use
		// so it is never null.
		if (keyBinding == null) {
			keyBinding = new ArrayList<KeyBindingType>();
		}
		return this.keyBinding;
	}
}

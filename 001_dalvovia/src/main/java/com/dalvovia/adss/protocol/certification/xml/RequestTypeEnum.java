/*
 * Names the kinds of certification request for XML binding; each constant maps to XML text spelled
 * exactly as its name, so value() and fromValue() are inverses.
 */
package com.dalvovia.adss.protocol.certification.xml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "RequestTypeEnum", namespace = "http://www.dalvovia.com/products/adss/protocol/certification/xml")
@XmlEnum
public enum RequestTypeEnum {
	CREATE,	RENEW, REKEY, DELETE, CHANGE_PASSWORD, RECOVER_KEY, REVOKE, IMPORT, AUTHORIZE, UNAUTHORIZE,
	GET_PROFILE_INFO, SEND_SCT;
	
	public String value() {
		return name();
	}

	public static RequestTypeEnum fromValue(String v)
	{
		// Matching is exact and case-sensitive: "renew" throws IllegalArgumentException, and null
		// throws NullPointerException.
		return valueOf(v);
	}
}

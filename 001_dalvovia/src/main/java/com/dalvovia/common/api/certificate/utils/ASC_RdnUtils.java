/*
 * Lookup from the upper-case short names of distinguished name attribute types to display labels,
 * filled once by the static initialiser when the class loads. Some labels have two keys: E and
 * EMAIL, T and TITLE, SN and SURNAME. HashMap keys are case-sensitive, so a lookup with "cn" finds
 * nothing.
 */
package com.dalvovia.common.api.certificate.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Display labels of the attribute types of a distinguished name, keyed by their short names in
 * upper case (e.g. "CN").
 */
public class ASC_RdnUtils
{
	public static final Map RDN_LABELS = new HashMap();

	static
	{
		RDN_LABELS.put("CN", "Common Name");
		RDN_LABELS.put("O", "Organization");
		RDN_LABELS.put("OU", "Organizational Unit");
		RDN_LABELS.put("C", "Country");
		RDN_LABELS.put("L", "Locality");
		RDN_LABELS.put("ST", "State or Province");
		RDN_LABELS.put("STREET", "Street Address");
		RDN_LABELS.put("E", "Email Address");
		RDN_LABELS.put("EMAIL", "Email Address");
		RDN_LABELS.put("SERIALNUMBER", "Serial Number");
		RDN_LABELS.put("DC", "Domain Component");
		RDN_LABELS.put("UID", "User ID");
		RDN_LABELS.put("T", "Title");
		RDN_LABELS.put("TITLE", "Title");
		RDN_LABELS.put("GIVENNAME", "Given Name");
		RDN_LABELS.put("SURNAME", "Surname");
		RDN_LABELS.put("SN", "Surname");
		RDN_LABELS.put("INITIALS", "Initials");
		RDN_LABELS.put("PSEUDONYM", "Pseudonym");
		RDN_LABELS.put("POSTALCODE", "Postal Code");
		RDN_LABELS.put("ORGANIZATIONIDENTIFIER", "Organization Identifier");
	}
}

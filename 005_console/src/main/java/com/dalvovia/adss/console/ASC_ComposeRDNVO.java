/*
 * Holds three public strings, fullname, shortname and value, set together or left null.
 */
package com.dalvovia.adss.console;

public class ASC_ComposeRDNVO {
	
	public String fullname;
	public String shortname;
	public String value;
	
	public ASC_ComposeRDNVO(String fullname, String shortname, String value) {
		this.fullname = fullname;
		this.shortname = shortname;
		this.value = value;
	}
	public ASC_ComposeRDNVO() {
	}
}

/*
 * Holds an instance name, its integer request totals and a period list, stored as given in public
 * fields.
 */
package com.dalvovia.adss.console.signing.report;

import java.util.List;

public class ASC_SigningInstanceStatReportVO {
public String instance;	
public List<Integer> totalreq;
public List period;
	
public ASC_SigningInstanceStatReportVO(String instance, List totalreq, List period) {
	this.instance = instance;
	this.totalreq = totalreq;
	this.period = period;
}

}

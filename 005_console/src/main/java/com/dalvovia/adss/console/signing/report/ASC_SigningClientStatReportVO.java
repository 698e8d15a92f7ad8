/*
 * Pairs a period label with its total request count for one report row.
 */
package com.dalvovia.adss.console.signing.report;

class ASC_SigningClientStatReportVO {

	public String period;
	public int totalreq;

	public ASC_SigningClientStatReportVO(String period, int totalreq) {
		this.period = period;
		this.totalreq = totalreq;
	}
}

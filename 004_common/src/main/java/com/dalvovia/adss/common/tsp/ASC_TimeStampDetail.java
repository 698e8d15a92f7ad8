/*
 * Holds the record of one time-stamp exchange: the address it went to, the raw request and
 * response bytes, when each was sent or received, and the outcome as status, error code and
 * message. Each field is filled and read through a plain setter and getter pair with no checks.
 */
package com.dalvovia.adss.common.tsp;

import java.util.Date;

public class ASC_TimeStampDetail {

	private String tsaAddress;
	/**
	 * The setters keep the caller's array and Date references, so changing them afterwards changes
	 * what the getters return.
	 */
	private byte[] tspRequest;
	private byte[] tspResponse;
	private Date tspRequestTime;
	private Date tspResponseTime;
	/**
	 * Both ints read 0 until their setters are called.
	 */
	private int status;
	private int errorCode;
	private String errorMessage;

	public String getTsaAddress() {
		return tsaAddress;
	}

	public byte[] getTspRequest() {
		return tspRequest;
	}

	public byte[] getTspResponse() {
		return tspResponse;
	}

	public Date getTspRequestTime() {
		return tspRequestTime;
	}

	public Date getTspResponseTime() {
		return tspResponseTime;
	}

	public int getStatus() {
		return status;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setTsaAddress(String tsaAddress) {
		this.tsaAddress = tsaAddress;
	}

	public void setTspRequest(byte[] tspRequest) {
		this.tspRequest = tspRequest;
	}

	public void setTspResponse(byte[] tspResponse) {
		this.tspResponse = tspResponse;
	}

	public void setTspRequestTime(Date tspRequestTime) {
		this.tspRequestTime = tspRequestTime;
	}

	public void setTspResponseTime(Date tspResponseTime) {
		this.tspResponseTime = tspResponseTime;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}

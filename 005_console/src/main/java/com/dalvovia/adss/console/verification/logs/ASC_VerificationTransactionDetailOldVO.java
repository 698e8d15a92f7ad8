/*
 * Carries one transaction-detail record of a verification log as flat fields: its ids, the detail
 * data with its type and time, an internal request and an internal response each with its own type
 * and time, and a message with its type. Values go in through setters and come back unchanged
 * through getters; nothing is derived or checked.
 */
package com.dalvovia.adss.console.verification.logs;

public class ASC_VerificationTransactionDetailOldVO {

	/**
	 * The only numeric field; it defaults to 0 until set, while every String field starts as null.
	 */
	private long id;
	private String transactionLogId;
	private String transactionDetailId;
	private String transactionDetailData;
	private String transactionDetailDataType;
	/**
	 * Times are kept as strings in whatever form the caller supplies; nothing here parses or
	 * orders them.
	 */
	private String transactionDetailTime;
	/**
	 * Request and response mirror each other (payload, type and time), and each is set separately,
	 * so a record can hold one side without the other.
	 */
	private String internalRequest;
	private String internalRequestType;
	private String internalRequestTime;
	private String internalResponse;
	private String internalResponseType;
	private String internalResponseTime;
	private String messageType;
	private String message;
	
	
	/**
	 * Setters assign directly with no validation, so null or empty values pass straight through to
	 * the getters.
	 */
	public void setId(long id){this.id = id;}
	public void setTransactionLogId(String transactionLogId){this.transactionLogId = transactionLogId;}
	public void setTransactionDetailId(String transactionDetailId){this.transactionDetailId = transactionDetailId;}
	public void setTransactionDetailData(String transactionDetailData){this.transactionDetailData = transactionDetailData;}
	public void setTransactionDetailDataType(String transactionDetailDataType){this.transactionDetailDataType = transactionDetailDataType;}
	public void setTransactionDetailTime(String transactionDetailTime){this.transactionDetailTime = transactionDetailTime;}
	public void setInternalRequest(String internalRequest){this.internalRequest = internalRequest;}
	public void setInternalRequestType(String internalRequestType){this.internalRequestType = internalRequestType;}
	public void setInternalRequestTime(String internalRequestTime){this.internalRequestTime = internalRequestTime;}
	public void setInternalResponse(String internalResponse){this.internalResponse = internalResponse;}
	public void setInternalResponseType(String internalResponseType){this.internalResponseType = internalResponseType;}
	public void setInternalResponseTime(String internalResponseTime){this.internalResponseTime = internalResponseTime;}
	public void setMessageType(String messageType){this.messageType = messageType;}
	public void setMessage(String message){this.message = message;}
	
	
	
	public long getId() {
		return id;
	}
	public String getTransactionLogId() {
		return transactionLogId;
	}
	public String getTransactionDetailId() {
		return transactionDetailId;
	}
	public String getTransactionDetailData() {
		return transactionDetailData;
	}
	public String getTransactionDetailDataType() {
		return transactionDetailDataType;
	}
	public String getTransactionDetailTime() {
		return transactionDetailTime;
	}
	public String getInternalRequest() {
		return internalRequest;
	}
	public String getInternalRequestType() {
		return internalRequestType;
	}
	public String getInternalRequestTime() {
		return internalRequestTime;
	}
	public String getInternalResponse() {
		return internalResponse;
	}
	public String getInternalResponseType() {
		return internalResponseType;
	}
	public String getInternalResponseTime() {
		return internalResponseTime;
	}
	public String getMessageType() {
		return messageType;
	}
	public String getMessage() {
		return message;
	}
	
	

	
}

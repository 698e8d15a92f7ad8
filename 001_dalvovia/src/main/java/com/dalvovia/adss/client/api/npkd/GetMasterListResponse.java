/*
 * Turns the result of a get-master-list call into a success or failure response, or holds an error
 * message and exception when the call produced no result. GetMasterListRequest either uses the
 * no-argument constructor and then calls parse, or uses the error constructor.
 */
package com.dalvovia.adss.client.api.npkd;

import com.dalvovia.adss.client.api.Response;
import com.dalvovia.adss.protocol.npkd.GetMasterListResult;
import com.dalvovia.adss.protocol.npkd.GetMasterListReturnCodeType;

import org.w3c.dom.Document;

public class GetMasterListResponse extends Response {

	/**
	 * A GetMasterListResult object.
	 */
	private GetMasterListResult m_objMasterListResult;

	/**
	 * Constructor.
	 * 
	 * @param a_strErrorMessage an error message.
	 * @param ex an Exception object.
	 */
	protected GetMasterListResponse( String a_strErrorMessage, Exception ex ) {
		super(a_strErrorMessage, ex);
	}


	/**
	 * Constructor.
	 */
	public GetMasterListResponse() {
	}	

	/* (non-Javadoc)
	 * @see com.dalvovia.adss.client.api.Response#parse(java.lang.Object)
	 */
	protected void parse(Object a_objObject){
		
		if ( a_objObject != null && a_objObject instanceof GetMasterListResult) {

			m_objMasterListResult = (GetMasterListResult)a_objObject;
			
			
			// Success is chosen when the return code's value contains the substring "ok"; any
			// other code marks failure and records the code's text as the error.
			if(m_objMasterListResult.getReturnCode().value().contains("ok"))
			{
				m_strResponseStatus = "Success";
			}
			else
			{
				m_strResponseStatus = "Failure";		
				super.setError(m_objMasterListResult.getReturnCode().toString(), null);
			}
		}
		else
		{
			// A null or wrongly typed input is replaced by a result carrying
			// FAILURE_INTERNAL_ERROR, so after parse getMasterListResult never returns null.
			m_strResponseStatus = "Failure";
			m_objMasterListResult = new GetMasterListResult();
			m_objMasterListResult.setReturnCode(GetMasterListReturnCodeType.FAILURE_INTERNAL_ERROR);
			super.setError(GetMasterListReturnCodeType.FAILURE_INTERNAL_ERROR.toString(), null);
		}
	}

	

	/**
	 * Gets A {@link GetMasterListResult}
	 * @return GetMasterListResult {@link GetMasterListResult}
	 */
	public GetMasterListResult getMasterListResult() {
		return m_objMasterListResult;
	}

	/* (non-Javadoc)
	 * @see com.dalvovia.adss.client.api.Response#toXML()
	 */
	protected Document toXML() throws Exception {
		throw new UnsupportedOperationException("Not supported yet."); 
	}	

}

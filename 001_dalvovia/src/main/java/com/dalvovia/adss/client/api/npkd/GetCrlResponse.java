package com.dalvovia.adss.client.api.npkd;

import com.dalvovia.adss.client.api.Response;
import com.dalvovia.adss.protocol.npkd.GetCrlListResult;
import com.dalvovia.adss.protocol.npkd.GetCrlListReturnCodeType;

import org.w3c.dom.Document;

/**
 * GetCrlResponse represents the response of GetCrlRequest request.
 */
public class GetCrlResponse extends Response {
	/**
	 * A GetCrlListResult object.
	 */
	private GetCrlListResult m_objCrlListResult;

	/**
	 * Constructor.
	 * 
	 * @param a_strErrorMessage an error message.
	 * @param ex an Exception object.
	 */
	protected GetCrlResponse( String a_strErrorMessage, Exception ex ) {
		super(a_strErrorMessage, ex);
	}


	/**
	 * Constructor.
	 */
	public GetCrlResponse() {
	}	

	/* (non-Javadoc)
	 * @see com.dalvovia.adss.client.api.Response#parse(java.lang.Object)
	 */
	protected void parse(Object a_objObject){
		
		// Null, or any object that is not a GetCrlListResult, ends up as an internal-error failure
		// with a built result. After parse, getCrlListResult is therefore never null.
		if ( a_objObject != null && a_objObject instanceof GetCrlListResult) {

			m_objCrlListResult = (GetCrlListResult)a_objObject;
			
			
			// Any return code whose value contains "ok" counts as success, compared
			// case-sensitively.
			if(m_objCrlListResult.getReturnCode().value().contains("ok"))
			{
				m_strResponseStatus = "Success";
			}
			else
			{
				m_strResponseStatus = "Failure";		
				// No exception is attached; the return code's text alone is the error.
				super.setError(m_objCrlListResult.getReturnCode().toString(), null);
			}
		}
		else
		{
			m_strResponseStatus = "Failure";
			m_objCrlListResult = new GetCrlListResult();
			m_objCrlListResult.setReturnCode(GetCrlListReturnCodeType.FAILURE_INTERNAL_ERROR);
			super.setError(GetCrlListReturnCodeType.FAILURE_INTERNAL_ERROR.toString(), null);
		}
	}

	

	/**
	 * Gets A {@link GetCrlListResult}
	 * @return GetCrlListResult {@link GetCrlListResult}
	 */
	public GetCrlListResult getCrlListResult() {
		return m_objCrlListResult;
	}

	/* (non-Javadoc)
	 * @see com.dalvovia.adss.client.api.Response#toXML()
	 */
	protected Document toXML() throws Exception {
		// This always throws; this response has no XML form.
		throw new UnsupportedOperationException("Not supported yet."); 
	}	
}

/*
 * Interprets the result object of a certificate-sending call. parse casts the object to
 * SendCertificatesResult and compares its return code with OK_RECEIVED_CORRECTLY. It records the
 * outcome through setError and m_strResponseStatus, and callers can then read the raw result.
 */
package com.dalvovia.adss.client.api.dvca;

import com.dalvovia.adss.client.api.Response;
import com.dalvovia.adss.protocol.certification.dvca.SendCertificatesResult;
import com.dalvovia.adss.protocol.certification.dvca.SendCertificatesReturnCodeType;

import org.w3c.dom.Document;

public class SendCertificateResponse extends Response {

	/**
	 * Holds the parsed result and stays null until parse receives a non-null object.
	 */
	private SendCertificatesResult m_objSendCertificateResponse = null;

	protected SendCertificateResponse(String a_strErrorMessage, Exception ex) {
		super(a_strErrorMessage, ex);
	}

	public SendCertificateResponse() {
		super();
	}

	@Override
	protected void parse(Object a_objSendCertificateResponse) {
		if (a_objSendCertificateResponse != null) {
			m_objSendCertificateResponse = (SendCertificatesResult) a_objSendCertificateResponse;

			// Any return code other than OK_RECEIVED_CORRECTLY counts as a failure, and that
			// code's value() becomes the error message.
			if (!m_objSendCertificateResponse.getReturnCode()
					.equals(SendCertificatesReturnCodeType.OK_RECEIVED_CORRECTLY)) {
				super.setError(m_objSendCertificateResponse.getReturnCode().value(), null);
				m_strResponseStatus = "Failure";
			} else {
				m_strResponseStatus = "Success";
			}
		} else {
			// A null result is reported as an internal error using the enum constant's name rather
			// than its value().
			super.setError(SendCertificatesReturnCodeType.FAILURE_INTERNAL_ERROR.name(), null);
			m_strResponseStatus = "Failure";
		}
	}

	public SendCertificatesResult getSendCertificatesResponse() {
		return m_objSendCertificateResponse;
	}

	@Override
	public Document toXML() {
		throw new UnsupportedOperationException("Not supported yet.");
	}
}

/*
 * Records one OCSP request and its optional response as an OcspIdentrusPollingLog row. The
 * constructor only stores the exchange data, and savePoolingLog does all the work: it derives the
 * serial number and status, fills the row with the Base64-style encoded request and response
 * through ASC_Util.encode, and saves it through ASC_ServiceDAO. Failures are logged, not thrown.
 */
package com.dalvovia.adss.service.ocsp;

import com.dalvovia.adss.database.OcspIdentrusPollingLog;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.x509.ocsp.OCSPRequest;
import iaik.x509.ocsp.OCSPResponse;

import java.util.Date;

public class ASC_IdentrusLogger
{
	String m_strSerialNo = null;
	String m_strCertStatus = null;
	String m_strPurposeID = null;
	String m_strResponderUrl = null;
	String m_strCertificationAuthorityId = null;
	private Date m_dtRequestTime = null;
	private Date m_dtResponseTime = null;
	private OCSPRequest m_objOcspRequest = null;
	private OCSPResponse m_objOcspResponse = null;
	ASC_LogManager m_objLogManager = new ASC_LogManager(getClass());
	
	/**
	 * The response and the response time may be null. No lookup happens until savePoolingLog is
	 * called.
	 */
	public ASC_IdentrusLogger(OCSPRequest a_objOcspRequest, OCSPResponse a_objOcspResponse, 
														Date a_dtRequestTime, Date a_dtResponseTime, 
														String a_strPurposeID, String a_strResponderUrl, 
														String a_strCertAuthorityId)
	{
		m_strPurposeID = a_strPurposeID;
		m_strResponderUrl = a_strResponderUrl;
		m_strCertificationAuthorityId = a_strCertAuthorityId;
		m_dtRequestTime = a_dtRequestTime;
		m_dtResponseTime = a_dtResponseTime;
		m_objOcspRequest = a_objOcspRequest;
		m_objOcspResponse = a_objOcspResponse;
	}
	
	public void savePoolingLog()
	{
		try
		{
			m_strSerialNo = ASC_OcspServiceUtils.getCertSerialNo(m_objOcspRequest);
			
			if (m_objOcspResponse != null)
			{
				m_strCertStatus = ASC_OcspServiceUtils.getCertStatus(m_objOcspRequest, m_objOcspResponse);
			}
			else
			{
				// With no response there is nothing to read a status from, so the row records
				// "unknown".
				m_strCertStatus = "unknown";
			}
			
			OcspIdentrusPollingLog obj_ocspIdentrusPollingLog = new OcspIdentrusPollingLog();
			obj_ocspIdentrusPollingLog.setType(m_strPurposeID);
			obj_ocspIdentrusPollingLog.setCertSerialNo(m_strSerialNo);
			obj_ocspIdentrusPollingLog.setCertStatus(m_strCertStatus);
			obj_ocspIdentrusPollingLog.setCertificationAuthorityId(m_strCertificationAuthorityId);
			obj_ocspIdentrusPollingLog.setRequest(ASC_Util.encode(m_objOcspRequest.getEncoded()));
			obj_ocspIdentrusPollingLog.setRequestTime(m_dtRequestTime);
			
			// Response fields are set only when a response exists, so an unanswered poll is stored
			// with its request alone.
			if (m_objOcspResponse != null)
			{
				obj_ocspIdentrusPollingLog.setResponse(ASC_Util.encode(m_objOcspResponse.getEncoded()));
				obj_ocspIdentrusPollingLog.setResponseTime(m_dtResponseTime);
			}
			
			if (m_strResponderUrl != null)
			{
				obj_ocspIdentrusPollingLog.setResponderUrl(m_strResponderUrl);
			}
			
			ASC_ServiceDAO obj_serviceDAO =  new ASC_ServiceDAO();
			try
			{
				obj_serviceDAO.saveIdentrusPoolingLog(obj_ocspIdentrusPollingLog);
			}
			finally
			{
				obj_serviceDAO.clearSession();
				obj_serviceDAO.closeSession();
			}
		}
		catch(Exception ex)
		{
			// Catches every step above, so callers are never told that the log row was not
			// written.
			m_objLogManager.logException("Failed to save FP/CSC log", ex);
		}
	}//public void savePoolingLog()
}

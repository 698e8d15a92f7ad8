/*
 * Routes one certificate request to a handler picked by its request type and keeps the response
 * that results. The constructor stores the request, process builds the response, and
 * getCertificateResponse hands it back, so process must run first. A type with no handler gets a
 * FAILED response that still carries the request and profile ids.
 */
package com.dalvovia.adss.service.certification.engine;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.service.certification.engine.vo.ASC_CertificateRequestVO;
import com.dalvovia.adss.service.certification.engine.vo.ASC_CertificateResponseVO;

public class ASC_CertificationEngine 
{
	private ASC_CertificateRequestVO m_objCertificateRequestVO;
	private ASC_CertificateResponseVO m_objCertificateResponseVO;
	
	public ASC_CertificationEngine(ASC_CertificateRequestVO a_objCertificateRequestVO)
	{
		m_objCertificateRequestVO = a_objCertificateRequestVO;
	}
	
	public void process()
	{
		ASC_CertificationEngineFactory obj_certificationFactory = new ASC_CertificationEngineFactory();
		// The whole request goes to the factory along with its type, so the chosen handler can
		// read whatever fields it needs.
		ASC_Certification obj_certification = obj_certificationFactory.getInstance(m_objCertificateRequestVO.getRequestType(), m_objCertificateRequestVO);
		// A type with no handler is refused with 43010.
		if (obj_certification == null)
		{
			m_objCertificateResponseVO = new ASC_CertificateResponseVO();
			m_objCertificateResponseVO.setRequestId(m_objCertificateRequestVO.getRequestId());
			m_objCertificateResponseVO.setProfileId(m_objCertificateRequestVO.getProfileId());
			m_objCertificateResponseVO.setResponseStatus("FAILED");
			m_objCertificateResponseVO.setErrorCode("43010");
			m_objCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43010"));
			return;
		}
		obj_certification.process();
		// Read only after the handler's process has run, so the response reflects the finished
		// work.
		m_objCertificateResponseVO = obj_certification.getCertificateResponse();
	}
	
	public ASC_CertificateResponseVO getCertificateResponse()
	{
		// Null until process has been called.
		return m_objCertificateResponseVO;
	}
}

/*
 * Contract for one certificate operation: process() runs it, then getCertificateResponse() returns
 * its result.
 */
package com.dalvovia.adss.service.certification.engine;

import com.dalvovia.adss.service.certification.engine.vo.ASC_CertificateResponseVO;

public interface ASC_Certification 
{
	public void process();
	
	public ASC_CertificateResponseVO getCertificateResponse();
}

/*
 * Maps a request type string to a new ASC_Certification implementation wrapping the request. It
 * recognises CREATE, DELETE, RECOVER_KEY, RENEW, REVOKE and CHANGE_PASSWORD, matched exactly and
 * case-sensitively.
 */
package com.dalvovia.adss.service.certification.engine;

import com.dalvovia.adss.service.certification.engine.vo.ASC_CertificateRequestVO;

public class ASC_CertificationEngineFactory 
{
	/**
	 * Holds the last instance built. When no type matches, getInstance returns whatever this
	 * already holds, which is null for a new factory.
	 */
	private ASC_Certification m_objCertification;
	
	public ASC_Certification getInstance(String a_strRequestType,ASC_CertificateRequestVO a_objCertificateRequestVO)
	{
		// A null request type throws NullPointerException from equals.
		if(a_strRequestType.equals("CREATE"))
		{
			m_objCertification = new ASC_CertificateCreation(a_objCertificateRequestVO);
		}
		else if(a_strRequestType.equals("DELETE"))
		{
			m_objCertification = new ASC_CertificateDeletion(a_objCertificateRequestVO);
		}
		else if(a_strRequestType.equals("RECOVER_KEY"))
		{
			m_objCertification = new ASC_KeyRecovery(a_objCertificateRequestVO);
		}
		else if(a_strRequestType.equals("RENEW"))
		{
			m_objCertification = new ASC_CertificateRenewal(a_objCertificateRequestVO);
		}
		else if(a_strRequestType.equals("REVOKE"))
		{
			m_objCertification = new ASC_CertificateRevocation(a_objCertificateRequestVO);
		}
		else if(a_strRequestType.equals("CHANGE_PASSWORD"))
		{
			m_objCertification = new ASC_PasswordChange(a_objCertificateRequestVO);
		}
		
		return m_objCertification;
	}
}

package com.dalvovia.common.api.cv.certificate;

import com.dalvovia.common.api.cv.certificate.vo.ASC_CAReferenceVO;

import java.util.ArrayList;
import java.util.List;

/**
 * Orders card verifiable certificates into a chain.
 */
public class ASC_CVCertificateChainVerifier
{
	/**
	 * Orders Base64 certificates from the certificate no other one names as its authority to the
	 * root (the one that names itself or a certificate not in the list).
	 * 
	 * @return the chain, end certificate first and root last
	 */
	public static ASC_CVCertificate[] arrangeCVCertificateChain(String[] a_arrCertificates) throws Exception
	{
		ASC_CVCertificateManager obj_manager = ASC_CVCertificateManager.getInstance();
		List<ASC_CVCertificate> list_certs = new ArrayList<ASC_CVCertificate>();
		for (String str_cert : a_arrCertificates)
		{
			if (str_cert != null && !str_cert.trim().isEmpty())
			{
				list_certs.add(obj_manager.parseCertificate(str_cert.trim()));
			}
		}
		// the end certificate is the one whose holder no other certificate names as its authority
		ASC_CVCertificate obj_current = null;
		for (ASC_CVCertificate obj_cert : list_certs)
		{
			boolean b_issuer = false;
			for (ASC_CVCertificate obj_other : list_certs)
			{
				ASC_CAReferenceVO obj_car = obj_other.getCAReference();
				if (obj_other != obj_cert && obj_car != null && obj_car.toString().equals(obj_cert.getHolderReference().toString()))
				{
					b_issuer = true;
				}
			}
			if (!b_issuer)
			{
				obj_current = obj_cert;
				break;
			}
		}
		List<ASC_CVCertificate> list_chain = new ArrayList<ASC_CVCertificate>();
		while (obj_current != null && !list_chain.contains(obj_current))
		{
			list_chain.add(obj_current);
			ASC_CAReferenceVO obj_car = obj_current.getCAReference();
			ASC_CVCertificate obj_next = null;
			for (ASC_CVCertificate obj_cert : list_certs)
			{
				if (obj_car != null && obj_cert != obj_current && obj_car.toString().equals(obj_cert.getHolderReference().toString()))
				{
					obj_next = obj_cert;
				}
			}
			obj_current = obj_next;
		}
		return list_chain.toArray(new ASC_CVCertificate[0]);
	}
}

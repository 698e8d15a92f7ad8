/*
 * Adapts ASC_StatusManager to the ASC_RevocationProvider interface. isRevoked re-encodes only the
 * first certificate of the array as an IAIK certificate and runs a status check with the injected
 * logger. A revoked status gives true, a good status gives false, and any other status raises an
 * exception.
 */
package com.dalvovia.adss.common.status;

import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.transporter.ASC_RevocationProvider;

import java.security.cert.X509Certificate;

public class ASC_RevocationProviderImpl implements ASC_RevocationProvider{

	private ASC_LogManager m_objLogManager = null;
	
	public ASC_RevocationProviderImpl(ASC_LogManager a_objLogManager){
		m_objLogManager = a_objLogManager;
	}

	/**
	 * An empty array throws ArrayIndexOutOfBoundsException before any check runs.
	 */
	public boolean isRevoked(X509Certificate[] x509CertificateArray) throws Exception {
		// create status manager object for the first certificate
		ASC_StatusManager obj_statusManager = new ASC_StatusManager(new iaik.x509.X509Certificate(
				x509CertificateArray[0].getEncoded()));
		
		obj_statusManager.setLogManager(m_objLogManager);
		int i_certstatus = obj_statusManager.checkStatus();

		if (i_certstatus == ASC_StatusManager.CERTIFICATE_REVOKED) {
			return true;
		}else if (i_certstatus == ASC_StatusManager.CERTIFICATE_GOOD) {
			return false;
		}else {
			throw new Exception("Infrastructure certificate revocation status : unknown");
		}
	}
}

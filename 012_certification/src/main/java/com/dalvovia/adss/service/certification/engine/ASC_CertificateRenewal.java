/*
 * Renews a certificate that was previously issued to the request's originator. process finds the
 * stored certificate record, by alias or by the submitted certificate bytes. validateForRenew
 * rejects external, revoked or inactive-CA records and then hands the record to renewCertificate.
 * renewCertificate builds a new certificate from a fresh or stored PKCS#10 and wraps it as PKCS#7
 * and, on some paths, PKCS#12. It passes the results to renewUserCertificate. Outcomes are
 * reported by assigning the shared m_objCertificateResponseVO field rather than by return values,
 * so getCertificateResponse is meaningful only after process has run.
 */
package com.dalvovia.adss.service.certification.engine;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.database.IssuedCertificate;
import com.dalvovia.adss.service.certification.engine.bo.ASC_CertificateBO;
import com.dalvovia.adss.service.certification.engine.bo.ASC_CommonBO;
import com.dalvovia.adss.service.certification.engine.vo.ASC_CertificateRequestVO;
import com.dalvovia.adss.service.certification.engine.vo.ASC_CertificateResponseVO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.secure.ASC_SecurityManager;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.pkcs.PKCS7CertList;
import iaik.pkcs.PKCSException;
import iaik.pkcs.pkcs10.CertificateRequest;
import iaik.pkcs.pkcs12.PKCS12;
import iaik.x509.X509Certificate;

import java.io.ByteArrayInputStream;
import java.util.Calendar;
import java.util.Hashtable;

/**
 * This class is for certificate renewal functions.
 */
public class ASC_CertificateRenewal implements ASC_Certification
{
	/** Instance of certificate request vo. */
	private ASC_CertificateRequestVO m_objCertificateRequestVO;
	
	/** Instance of certificate response vo. */
	private ASC_CertificateResponseVO m_objCertificateResponseVO;
	
	/** Instance of log manager. */
	private ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());

	/**
	 * This is parameterized constructor.
	 * @param a_objCertificateRequestVO ASC_CertificateRequestVO
	 */
	public ASC_CertificateRenewal(ASC_CertificateRequestVO a_objCertificateRequestVO)
	{
		// The request object is kept by reference: process and renewCertificate both read it, and
		// process may write the alias back into it.
		m_objCertificateRequestVO = a_objCertificateRequestVO;
	}

	/**
	 * This method initiates process of certificate renewal.
	 */
	@Override
	public void process()
	{
		// When the request carries only certificate bytes, the alias logged here is still null or
		// empty, because it is filled in from the stored record further down.
		m_objLogger.logInfo("Renewing certificate : "+m_objCertificateRequestVO.getAlias());
		
		byte[] obj_byteArrUserCert = null;
		
		ASC_CommonBO obj_commonBO = new ASC_CommonBO();
		
		IssuedCertificate obj_IssuedCertificate = null;
		
		//-----Validate that user of requested alias exists in system or not-----
		try {
			// A non-empty alias takes precedence, even when certificate bytes are also present.
			// The certificate bytes are consulted only when the alias is null or empty.
			if (m_objCertificateRequestVO.getAlias() != null && !m_objCertificateRequestVO.getAlias().equals("")) {
				//check certificate belongs to requested user or not
				obj_IssuedCertificate = obj_commonBO.checkCertifiateAliasBelongToUser(m_objCertificateRequestVO.getOriginatorId(), m_objCertificateRequestVO.getAlias());
				// A non-null record means the alias belongs to this originator. validateForRenew
				// then runs the remaining checks and the renewal, and it sets the response itself,
				// so process has nothing left to do afterwards.
				if (obj_IssuedCertificate != null) {
					validateForRenew (obj_IssuedCertificate); 
				} else {
					// The alias is not found for this originator, so the request fails with 43006
					// and stops. Each failure response echoes the request id and profile id.
					m_objCertificateResponseVO = new ASC_CertificateResponseVO();
					m_objCertificateResponseVO.setRequestId(m_objCertificateRequestVO.getRequestId());
					m_objCertificateResponseVO.setProfileId(m_objCertificateRequestVO.getProfileId());
		            m_objCertificateResponseVO.setResponseStatus("FAILED");
		            m_objCertificateResponseVO.setErrorCode("43006");
		            m_objCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43006"));
		            m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("43006"));
		            return;
				}
			} else if (m_objCertificateRequestVO.getCertificate() != null) {
				obj_byteArrUserCert = m_objCertificateRequestVO.getCertificate();
				// The raw certificate bytes are passed to the ownership lookup in the string form
				// produced by ASC_Util.encode.
				String str_x509Certificate = ASC_Util.encode(obj_byteArrUserCert);
				//check certificate belongs to requested user or not
				obj_IssuedCertificate = obj_commonBO.checkCertifiateBelongToUser(m_objCertificateRequestVO.getOriginatorId(), str_x509Certificate);
				if (obj_IssuedCertificate != null) {
					// The stored record id is written back as the request alias. renewCertificate
					// picks its alias branch and looks up the fallback password from getAlias(),
					// so without this a certificate-only request carrying no PKCS#10 would reach
					// neither renewal branch.
					m_objCertificateRequestVO.setAlias(obj_IssuedCertificate.getId());
					validateForRenew (obj_IssuedCertificate);
				} else {
					// The submitted certificate is not recorded for this originator, so the
					// request fails with 43007.
					m_objCertificateResponseVO = new ASC_CertificateResponseVO();
					m_objCertificateResponseVO.setRequestId(m_objCertificateRequestVO.getRequestId());
					m_objCertificateResponseVO.setProfileId(m_objCertificateRequestVO.getProfileId());
		            m_objCertificateResponseVO.setResponseStatus("FAILED");
		            m_objCertificateResponseVO.setErrorCode("43007");
		            m_objCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43007"));
		            m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("43007"));
		            return;
				}
			} else {
				// Neither a usable alias nor certificate bytes were supplied, so there is nothing
				// to look up and the request fails with 43044.
				m_objCertificateResponseVO = new ASC_CertificateResponseVO();
				m_objCertificateResponseVO.setRequestId(m_objCertificateRequestVO.getRequestId());
				m_objCertificateResponseVO.setProfileId(m_objCertificateRequestVO.getProfileId());
	            m_objCertificateResponseVO.setResponseStatus("FAILED");
	            m_objCertificateResponseVO.setErrorCode("43044");
	            m_objCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43044"));
	            m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("43044"));
				return;
			}
		} catch (Exception ex) {
			// Exceptions from the lookups, from validateForRenew, and from parts of
			// renewCertificate outside its own try blocks (such as building profile attributes)
			// end up here. They are reported as 43009 with the exception text.
			m_objLogger.logException(ASC_ErrorMessage.getFormattedMessage("43009"),ex);
			m_objCertificateResponseVO = new ASC_CertificateResponseVO();
			m_objCertificateResponseVO.setRequestId(m_objCertificateRequestVO.getRequestId());
			m_objCertificateResponseVO.setProfileId(m_objCertificateRequestVO.getProfileId());
            m_objCertificateResponseVO.setResponseStatus("FAILED");
            m_objCertificateResponseVO.setErrorCode("43009");
            m_objCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43009",ex.getMessage()));
            return;
		}
	}
	
	/**
	 * This method validates requested certificate for renewal. 
	 * if certificate source is external, status is revoked or the issuing CA is not active then it will return FALSE.
	 * Otherwise it will return TRUE.
	 * @param a_objIssuedCertificate IssuedCertificate
	 * @return boolean
	 * @throws Exception
	 */
	private boolean validateForRenew (IssuedCertificate a_objIssuedCertificate) throws Exception
	{
		// The record id, not the request's alias, is what renewCertificate receives as the alias
		// to renew.
		String str_alias = a_objIssuedCertificate.getId();
    	String str_source = a_objIssuedCertificate.getSource();
    	ASC_CommonBO obj_commonBO = new ASC_CommonBO();
    	
        // The checks run in a fixed order and the first failure decides the code: external source
        // (43025), then revoked status (43026), then inactive issuing CA (43049). A null source
        // passes this check, and the comparison ignores case, so "external" also fails.
        if ((str_source != null) && (str_source.equalsIgnoreCase("EXTERNAL"))) {
        	m_objCertificateResponseVO = new ASC_CertificateResponseVO();
			m_objCertificateResponseVO.setRequestId(m_objCertificateRequestVO.getRequestId());
			m_objCertificateResponseVO.setProfileId(m_objCertificateRequestVO.getProfileId());
            m_objCertificateResponseVO.setResponseStatus("FAILED");
            m_objCertificateResponseVO.setErrorCode("43025");
            m_objCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43025"));
            m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("43025"));
            return false;
        }
        
        // Status is compared without a null check. A record without a status therefore throws
        // here, and process turns that into 43009.
        if (a_objIssuedCertificate.getStatus().equalsIgnoreCase("REVOKED")) {
        	m_objCertificateResponseVO = new ASC_CertificateResponseVO();
			m_objCertificateResponseVO.setRequestId(m_objCertificateRequestVO.getRequestId());
			m_objCertificateResponseVO.setProfileId(m_objCertificateRequestVO.getProfileId());
            m_objCertificateResponseVO.setResponseStatus("FAILED");
            m_objCertificateResponseVO.setErrorCode("43026");
            m_objCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43026"));
            m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("43026"));
            return false;
        }
        
        // The issuing CA's status must equal ACTIVE, ignoring case. The 43049 message is formatted
        // with the certificate's source value, not the CA status.
        if (!(a_objIssuedCertificate.getLocalCertificateAuthority().getStatus().equalsIgnoreCase("ACTIVE"))) {
        	m_objCertificateResponseVO = new ASC_CertificateResponseVO();
			m_objCertificateResponseVO.setRequestId(m_objCertificateRequestVO.getRequestId());
			m_objCertificateResponseVO.setProfileId(m_objCertificateRequestVO.getProfileId());
            m_objCertificateResponseVO.setResponseStatus("FAILED");
            m_objCertificateResponseVO.setErrorCode("43049");
            m_objCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43049", a_objIssuedCertificate.getSource()));
            m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("43049", a_objIssuedCertificate.getSource()));
            return false;
        }
        
        // This line is reached only after all three checks pass. renewCertificate sets its own
        // response, so true here means the checks passed, not that the renewal succeeded.
        renewCertificate(str_alias, a_objIssuedCertificate);
        return true;
	}
	
	/**
	 * This method process certificate renewal request.
	 * @param a_strAlias String
	 * @param a_objIssuedCertificate IssuedCertificate
	 */
	private void renewCertificate(String a_strAlias, IssuedCertificate a_objIssuedCertificate)
	{
		boolean b_generatedPassword = false;
		
		ASC_CommonBO obj_commonBO = new ASC_CommonBO();
		ASC_CertificateBO obj_certificateBO = new ASC_CertificateBO();
		
		// Builds the profile attributes from the request. A null result means the profile was not
		// found. A table containing an ISSUE key carries an issuance-policy failure, with its
		// message under ISSUE and its code under CODE.
		Hashtable obj_htFinalProfileAttribute = obj_commonBO.constructProfileAttributeForCertCreation(m_objCertificateRequestVO);
		
		//profile not found
		if (obj_htFinalProfileAttribute == null) 
		{
			// The profile was not found, so the request fails with 43001, formatted with the
			// requested profile id.
			m_objCertificateResponseVO = new ASC_CertificateResponseVO();
			m_objCertificateResponseVO.setRequestId(m_objCertificateRequestVO.getRequestId());
			m_objCertificateResponseVO.setProfileId(m_objCertificateRequestVO.getProfileId());
			m_objCertificateResponseVO.setResponseStatus("FAILED");
			m_objCertificateResponseVO.setErrorCode("43001");
			m_objCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43001",m_objCertificateRequestVO.getProfileId()));
			m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("43001",m_objCertificateRequestVO.getProfileId()));
			return;
		}
		
		//issuance policy check fails
		if (obj_htFinalProfileAttribute != null && obj_htFinalProfileAttribute.containsKey("ISSUE")) 
		{
			// The issuance policy rejected the request. Unlike the other failures, the error code
			// and message come from the CODE and ISSUE entries rather than a fixed code.
			m_objCertificateResponseVO = new ASC_CertificateResponseVO();
			m_objCertificateResponseVO.setRequestId(m_objCertificateRequestVO.getRequestId());
			m_objCertificateResponseVO.setProfileId(m_objCertificateRequestVO.getProfileId());
			m_objCertificateResponseVO.setResponseStatus("FAILED");
			m_objCertificateResponseVO.setErrorCode((String) obj_htFinalProfileAttribute.get("CODE"));
			String strErrorMsg = (String) obj_htFinalProfileAttribute.get("ISSUE");
			m_objCertificateResponseVO.setMessage(strErrorMsg);
			m_objLogger.logInfo(strErrorMsg);
			return;
		}
		
		// A request carrying a PKCS#10 takes this branch; otherwise the alias branch below runs.
		// In both branches the profile decides whether a new key pair is used or the PKCS#10
		// stored with the original certificate is reused.
		if (m_objCertificateRequestVO.getPkcs10()!=null) 
		{
			// Collects the renewal artefacts under fixed keys: PKCS_10, CERTIFICATE, EXPIRY_DATE,
			// PKCS_7, and on some paths PKCS_12 and PASSWORD. These are passed to
			// renewUserCertificate and to getRequestedRespondWithItem.
			Hashtable<String,Object> obj_htItem = new Hashtable<String,Object>();
			CertificateRequest obj_certRequest = null;
			
			try {
				// When the profile allows a new key pair, the client's PKCS#10 is used. Otherwise
				// the client's PKCS#10 is ignored and the stored one is reused in the else block.
				if(obj_certificateBO.useNewKeyPairForCertCreation(m_objCertificateRequestVO.getProfileId())) 
				{
					byte[] obj_byteArrPkcs10 = m_objCertificateRequestVO.getPkcs10();
					obj_certRequest = new CertificateRequest(obj_byteArrPkcs10);
					// verify checks the request's signature against the public key inside it. A
					// request that fails is rejected with 43005 before anything is stored or
					// generated.
					if (!obj_certRequest.verify()) 
					{
						m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("43005"));
						m_objCertificateResponseVO = new ASC_CertificateResponseVO();
				    	m_objCertificateResponseVO.setRequestId(m_objCertificateRequestVO.getRequestId());
				    	m_objCertificateResponseVO.setProfileId(m_objCertificateRequestVO.getProfileId());
				        m_objCertificateResponseVO.setResponseStatus("FAILED");
				        m_objCertificateResponseVO.setErrorCode("43005");
				        m_objCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43005"));
						return;
					}
					// The client's PKCS#10 bytes are stored exactly as received, without
					// re-encoding.
					obj_htItem.put("PKCS_10", obj_byteArrPkcs10);
					
					
					//if new PKCS#10 is received in API then check whether if it is compatible with profile attributes or not.
					if (!obj_commonBO.checkP10CompatibilityWithProfile(m_objCertificateRequestVO)) 
					{
						// The PKCS#10 contents do not fit the profile's attributes, so the request
						// fails with 43027.
						m_objCertificateResponseVO = new ASC_CertificateResponseVO();
				    	m_objCertificateResponseVO.setRequestId(m_objCertificateRequestVO.getRequestId());
				    	m_objCertificateResponseVO.setProfileId(m_objCertificateRequestVO.getProfileId());
				        m_objCertificateResponseVO.setResponseStatus("FAILED");
				        m_objCertificateResponseVO.setErrorCode("43027");
				        m_objCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43027"));
						m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("43027"));
						return;
					}
					
					// The third argument is true only here, where the certificate comes from a
					// client-supplied PKCS#10. The other three generateCertificate calls in this
					// class pass false.
					X509Certificate[] obj_x509Cert = obj_commonBO.generateCertificate(obj_certRequest, obj_htFinalProfileAttribute, true, null);
					m_objLogger.logInfo("Certificate generated");
					// Only element 0 of the returned array is encoded as CERTIFICATE and supplies
					// the expiry date. The whole array goes into the PKCS#7 list.
					byte[] obj_byteArrX509Cert = obj_x509Cert[0].getEncoded();
					obj_htItem.put("CERTIFICATE", obj_byteArrX509Cert);
					// Calendar.getInstance uses the default time zone. The stored instant is
					// exactly the certificate's notAfter time in milliseconds.
					Calendar obj_cal = Calendar.getInstance();
					obj_cal.setTimeInMillis(obj_x509Cert[0].getNotAfter().getTime());
					obj_htItem.put("EXPIRY_DATE", obj_cal);
					PKCS7CertList obj_p7bCertList = new PKCS7CertList();
		            obj_p7bCertList.setCertificateList(obj_x509Cert);
		            byte[] obj_byteArrPKCS7 = obj_p7bCertList.toByteArray();
					obj_htItem.put("PKCS_7", obj_byteArrPKCS7);
					
					// No PKCS#12 is built on this path. A PKCS#12 supplied in the request is
					// passed along as is, and if none was supplied there is no PKCS_12 entry.
					byte[] obj_byteArrPkcs12 = m_objCertificateRequestVO.getPkcs12();
					
					if (obj_byteArrPkcs12!=null) 
					{
						obj_htItem.put("PKCS_12", obj_byteArrPkcs12);
					}
				} 
				else 
				{
					// Reusing the key: the PKCS#10 saved with the original certificate is decoded
					// and used to generate the new certificate. A null or empty stored request
					// fails with 43029, naming the alias.
					String str_oldPkcs10 = a_objIssuedCertificate.getCertificateRequest();
					if (str_oldPkcs10 == null || str_oldPkcs10.equals(""))
					{
						m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("43029", a_strAlias));
						m_objCertificateResponseVO = new ASC_CertificateResponseVO();
				    	m_objCertificateResponseVO.setRequestId(m_objCertificateRequestVO.getRequestId());
				    	m_objCertificateResponseVO.setProfileId(m_objCertificateRequestVO.getProfileId());
				        m_objCertificateResponseVO.setResponseStatus("FAILED");
				        m_objCertificateResponseVO.setErrorCode("43029");
				        m_objCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43029", a_strAlias));
						return;
					}
					byte[] obj_byteArrPkcs10 = ASC_Util.decode(str_oldPkcs10);
					obj_certRequest = new CertificateRequest(obj_byteArrPkcs10);
					obj_htItem.put("PKCS_10", obj_byteArrPkcs10);
					
					X509Certificate[] obj_x509Cert = obj_commonBO.generateCertificate(obj_certRequest, obj_htFinalProfileAttribute, false, null);
					m_objLogger.logInfo("Certificate generated");
					byte[] obj_byteArrX509Cert = obj_x509Cert[0].getEncoded();
					obj_htItem.put("CERTIFICATE", obj_byteArrX509Cert);
					Calendar obj_cal = Calendar.getInstance();
					obj_cal.setTimeInMillis(obj_x509Cert[0].getNotAfter().getTime());
					obj_htItem.put("EXPIRY_DATE", obj_cal);
					PKCS7CertList obj_p7bCertList = new PKCS7CertList();
		            obj_p7bCertList.setCertificateList(obj_x509Cert);
		            byte[] obj_byteArrPKCS7 = obj_p7bCertList.toByteArray();
					obj_htItem.put("PKCS_7", obj_byteArrPKCS7);
					
					// The stored PKCS#12 is decoded and forwarded unchanged when present. It is
					// not rebuilt with the new certificate on this path.
					String strPkcs12 = a_objIssuedCertificate.getPkcs12();
					
					if (strPkcs12!=null) 
					{
						byte[] obj_byteArrPkcs12 = ASC_Util.decode(strPkcs12);
						obj_htItem.put("PKCS_12", obj_byteArrPkcs12);
					}
				}
				
				// renewUserCertificate receives the request, the artefacts and the alias being
				// renewed; a false result gives 43030. On success, only the items chosen by the
				// request's respond-with value are returned in the response.
				if (obj_commonBO.renewUserCertificate(m_objCertificateRequestVO, obj_htItem, a_strAlias)) 
				{
					Hashtable obj_htRespondWithItem = obj_commonBO.getRequestedRespondWithItem(obj_htItem, m_objCertificateRequestVO.getRespondWith());
					
					m_objCertificateResponseVO = new ASC_CertificateResponseVO();
		    		m_objCertificateResponseVO.setRequestId(m_objCertificateRequestVO.getRequestId());
		    		m_objCertificateResponseVO.setProfileId(m_objCertificateRequestVO.getProfileId());
					m_objCertificateResponseVO.setResponseStatus("SUCCESS");
					m_objCertificateResponseVO.setResponseItems(obj_htRespondWithItem);
				} 
				else 
				{
					m_objCertificateResponseVO = new ASC_CertificateResponseVO();
			    	m_objCertificateResponseVO.setRequestId(m_objCertificateRequestVO.getRequestId());
			    	m_objCertificateResponseVO.setProfileId(m_objCertificateRequestVO.getProfileId());
			        m_objCertificateResponseVO.setResponseStatus("FAILED");
			        m_objCertificateResponseVO.setErrorCode("43030");
			        m_objCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43030"));
					m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("43030"));
				}
			} 
			catch (Exception ex) 
			{
				// Parse, encoding and generation failures in this branch all become 43009,
				// carrying the exception message.
				m_objLogger.logException(ASC_ErrorMessage.getFormattedMessage("43009"),ex);
				m_objCertificateResponseVO = new ASC_CertificateResponseVO();
				m_objCertificateResponseVO.setRequestId(m_objCertificateRequestVO.getRequestId());
				m_objCertificateResponseVO.setProfileId(m_objCertificateRequestVO.getProfileId());
		        m_objCertificateResponseVO.setResponseStatus("FAILED");
		        m_objCertificateResponseVO.setErrorCode("43009");
		        m_objCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43009",ex.getMessage()));
				return;
			}
		}
		else if (m_objCertificateRequestVO.getAlias() != null)
		{
			// This branch is reached when no PKCS#10 was sent. Because process sets the alias from
			// the record id, requests that identified the certificate only by its bytes arrive
			// here as well.
			Hashtable<String,Object> obj_htItem = new Hashtable<String,Object>();
			CertificateRequest obj_certRequest = null;
			
			try {
				// With a new key pair the server builds the PKCS#10 itself via generatePKCS10 from
				// the request and the profile attributes. A null result fails with 43017.
				if (obj_certificateBO.useNewKeyPairForCertCreation(m_objCertificateRequestVO.getProfileId())) 
				{
					obj_certRequest = obj_commonBO.generatePKCS10(m_objCertificateRequestVO, obj_htFinalProfileAttribute);
					if (obj_certRequest == null) {
						m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("43017"));
						m_objCertificateResponseVO = new ASC_CertificateResponseVO();
				    	m_objCertificateResponseVO.setRequestId(m_objCertificateRequestVO.getRequestId());
				    	m_objCertificateResponseVO.setProfileId(m_objCertificateRequestVO.getProfileId());
				        m_objCertificateResponseVO.setResponseStatus("FAILED");
				        m_objCertificateResponseVO.setErrorCode("43017");
				        m_objCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43017"));
						return;
					}
					
					// The PKCS_10 stored here is the encoding of the server-built request.
					byte[] obj_byteArrPKCS10 = obj_certRequest.toByteArray();
					obj_htItem.put("PKCS_10", obj_byteArrPKCS10);
					
					X509Certificate[] obj_x509Cert = obj_commonBO.generateCertificate(obj_certRequest, obj_htFinalProfileAttribute, false, null);
					m_objLogger.logInfo("Certificate generated");
					byte[] obj_byteArrX509Cert = obj_x509Cert[0].getEncoded();
					obj_htItem.put("CERTIFICATE", obj_byteArrX509Cert);
					Calendar obj_cal = Calendar.getInstance();
					obj_cal.setTimeInMillis(obj_x509Cert[0].getNotAfter().getTime());
					obj_htItem.put("EXPIRY_DATE", obj_cal);
					PKCS7CertList obj_p7bCertList = new PKCS7CertList();
		            obj_p7bCertList.setCertificateList(obj_x509Cert);
		            byte[] obj_byteArrPKCS7 = obj_p7bCertList.toByteArray();
					obj_htItem.put("PKCS_7", obj_byteArrPKCS7);
					
					// The password protects the PKCS#12. A password in the request wins. Otherwise
					// the ASC_SecurityManager entry keyed by ISSUED_CERTIFICATE_ALIAS# plus the
					// alias is used, e.g. alias abc gives the key ISSUED_CERTIFICATE_ALIAS#abc. If
					// both are null, the request fails with 43035.
					String str_password = null;
					if (m_objCertificateRequestVO.getPassword() != null) 
					{
						str_password = m_objCertificateRequestVO.getPassword();
					} 
					else 
					{
						m_objLogger.logInfo("No password received in certificate create/renew request. Generating a secure password");
						str_password = ASC_SecurityManager.getSecureInfo("ISSUED_CERTIFICATE_ALIAS#"+m_objCertificateRequestVO.getAlias());
					}
					
					if (str_password == null) 
					{
						m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("43035"));
						m_objCertificateResponseVO = new ASC_CertificateResponseVO();
				    	m_objCertificateResponseVO.setRequestId(m_objCertificateRequestVO.getRequestId());
				    	m_objCertificateResponseVO.setProfileId(m_objCertificateRequestVO.getProfileId());
				        m_objCertificateResponseVO.setResponseStatus("FAILED");
				        m_objCertificateResponseVO.setErrorCode("43035");
				        m_objCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43035"));
						return;
					}
					
					// The old PKCS#12 must exist (43034 otherwise) and must decrypt with the
					// chosen password (43004 otherwise). On this path the decryption only checks
					// the password; nothing is read from the decrypted content.
					String strPkcs12 = a_objIssuedCertificate.getPkcs12();
					if(strPkcs12 == null) 
					{
						m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("43034"));
						m_objCertificateResponseVO = new ASC_CertificateResponseVO();
				    	m_objCertificateResponseVO.setRequestId(m_objCertificateRequestVO.getRequestId());
				    	m_objCertificateResponseVO.setProfileId(m_objCertificateRequestVO.getProfileId());
				        m_objCertificateResponseVO.setResponseStatus("FAILED");
				        m_objCertificateResponseVO.setErrorCode("43034");
				        m_objCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43034"));
						return;
					}
					byte[] obj_byteArrPFX = ASC_Util.decode(strPkcs12);
					ByteArrayInputStream obj_bais = new ByteArrayInputStream(obj_byteArrPFX);
					PKCS12 obj_pkcs12 = new PKCS12(obj_bais);
					// The PKCS12 object has already been parsed from the stream, so closing the
					// stream here does not affect it.
					obj_bais.close();
					try {
						obj_pkcs12.decrypt(str_password.toCharArray());
					} catch (PKCSException ex) {
						m_objLogger.logException(ASC_ErrorMessage.getFormattedMessage("43004"),ex);
						m_objCertificateResponseVO = new ASC_CertificateResponseVO();
				    	m_objCertificateResponseVO.setRequestId(m_objCertificateRequestVO.getRequestId());
				    	m_objCertificateResponseVO.setProfileId(m_objCertificateRequestVO.getProfileId());
				        m_objCertificateResponseVO.setResponseStatus("FAILED");
				        m_objCertificateResponseVO.setErrorCode("43004");
				        m_objCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43004"));
						return;
					}
					
					//generate the new PKCS#12(with same password)
					byte[] obj_byteArrNewPFX = null;
					
					// A new PKCS#12 is built only when the crypto source is not hardware. This
					// overload receives the new certificate list and the password but no key from
					// the old PKCS#12.
					if (!obj_commonBO.isCryptoSourceIsHardware()) 
					{
						obj_byteArrNewPFX = obj_commonBO.generatePFX(obj_p7bCertList, str_password);
					}
					
					if(obj_byteArrNewPFX != null) 
					{
						obj_htItem.put("PKCS_12", obj_byteArrNewPFX);
					}
					// PASSWORD is stored whether or not a new PKCS#12 was built, so it is among
					// the items getRequestedRespondWithItem can choose from.
					obj_htItem.put("PASSWORD", str_password);
					
				} 
				else 
				{
				
					// With key reuse and no client PKCS#10, the stored request is required just as
					// in the PKCS#10 branch, failing with 43029 when it is null or empty.
					String str_oldPkcs10 = a_objIssuedCertificate.getCertificateRequest();
					if (str_oldPkcs10 == null || str_oldPkcs10.equals(""))
					{
						m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("43029", a_strAlias));
						m_objCertificateResponseVO = new ASC_CertificateResponseVO();
				    	m_objCertificateResponseVO.setRequestId(m_objCertificateRequestVO.getRequestId());
				    	m_objCertificateResponseVO.setProfileId(m_objCertificateRequestVO.getProfileId());
				        m_objCertificateResponseVO.setResponseStatus("FAILED");
				        m_objCertificateResponseVO.setErrorCode("43029");
				        m_objCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43029", a_strAlias));
						return;
					}
					byte[] obj_byteArrPkcs10 = ASC_Util.decode(str_oldPkcs10);
					obj_certRequest = new CertificateRequest(obj_byteArrPkcs10);
					// The stored request is parsed and re-encoded with toByteArray before being
					// stored. The PKCS#10 branch stores the decoded bytes directly instead.
					byte[] obj_byteArrPKCS10 = obj_certRequest.toByteArray();
					obj_htItem.put("PKCS_10", obj_byteArrPKCS10);
					
					X509Certificate[] obj_x509Cert = obj_commonBO.generateCertificate(obj_certRequest, obj_htFinalProfileAttribute, false, null);
					m_objLogger.logInfo("Certificate generated");
					byte[] obj_byteArrX509Cert = obj_x509Cert[0].getEncoded();
					obj_htItem.put("CERTIFICATE", obj_byteArrX509Cert);
					Calendar obj_cal = Calendar.getInstance();
					obj_cal.setTimeInMillis(obj_x509Cert[0].getNotAfter().getTime());
					obj_htItem.put("EXPIRY_DATE", obj_cal);
					PKCS7CertList obj_p7bCertList = new PKCS7CertList();
		            obj_p7bCertList.setCertificateList(obj_x509Cert);
		            byte[] obj_byteArrPKCS7 = obj_p7bCertList.toByteArray();
					obj_htItem.put("PKCS_7", obj_byteArrPKCS7);
					
					// The password is chosen as on the new-key path: the request's password first,
					// then the ASC_SecurityManager entry keyed by the alias. A null result fails
					// with 43035.
					String str_password = null;
					if (m_objCertificateRequestVO.getPassword() != null) 
					{
						str_password = m_objCertificateRequestVO.getPassword();
					} 
					else 
					{
						m_objLogger.logInfo("No password received in certificate create/renew request. Getting password from internal secure repository");
						str_password = ASC_SecurityManager.getSecureInfo("ISSUED_CERTIFICATE_ALIAS#"+m_objCertificateRequestVO.getAlias());
					}
					
					if (str_password == null) 
					{
						m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("43035"));
						m_objCertificateResponseVO = new ASC_CertificateResponseVO();
				    	m_objCertificateResponseVO.setRequestId(m_objCertificateRequestVO.getRequestId());
				    	m_objCertificateResponseVO.setProfileId(m_objCertificateRequestVO.getProfileId());
				        m_objCertificateResponseVO.setResponseStatus("FAILED");
				        m_objCertificateResponseVO.setErrorCode("43035");
				        m_objCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43035"));
						return;
					}
					
					// The stored PKCS#12 must exist (43034) and must decrypt with the password
					// (43004). Its key bag supplies the private key that the rebuilt PKCS#12
					// reuses below.
					String strPkcs12 = a_objIssuedCertificate.getPkcs12();
					if(strPkcs12 == null) 
					{
						m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("43034"));
						m_objCertificateResponseVO = new ASC_CertificateResponseVO();
				    	m_objCertificateResponseVO.setRequestId(m_objCertificateRequestVO.getRequestId());
				    	m_objCertificateResponseVO.setProfileId(m_objCertificateRequestVO.getProfileId());
				        m_objCertificateResponseVO.setResponseStatus("FAILED");
				        m_objCertificateResponseVO.setErrorCode("43034");
				        m_objCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43034"));
						return;
					}
					byte[] obj_byteArrPFX = ASC_Util.decode(strPkcs12);
					ByteArrayInputStream obj_bais = new ByteArrayInputStream(obj_byteArrPFX);
					PKCS12 obj_pkcs12 = new PKCS12(obj_bais);
					obj_bais.close();
					try {
						obj_pkcs12.decrypt(str_password.toCharArray());
					} catch (PKCSException ex) {
						m_objLogger.logException(ASC_ErrorMessage.getFormattedMessage("43004"),ex);
						m_objCertificateResponseVO = new ASC_CertificateResponseVO();
				    	m_objCertificateResponseVO.setRequestId(m_objCertificateRequestVO.getRequestId());
				    	m_objCertificateResponseVO.setProfileId(m_objCertificateRequestVO.getProfileId());
				        m_objCertificateResponseVO.setResponseStatus("FAILED");
				        m_objCertificateResponseVO.setErrorCode("43004");
				        m_objCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43004"));
						return;
					}
					
					//generate the new PKCS#12(with same password)
					byte[] obj_byteArrNewPFX = null;
					
					if (!obj_commonBO.isCryptoSourceIsHardware()) 
					{
						// The old private key is combined with the new certificate list under the
						// same password, so the new PKCS#12 keeps the original key pair. With a
						// hardware crypto source no PKCS_12 entry is added.
						obj_byteArrNewPFX = obj_commonBO.generatePFX(obj_pkcs12.getKeyBag().getPrivateKey(), obj_p7bCertList, str_password);
					}
					
					if(obj_byteArrNewPFX != null) 
					{
						obj_htItem.put("PKCS_12", obj_byteArrNewPFX);
					}
					// As on the new-key path, the password is put in the item table even when no
					// PKCS#12 was produced.
					obj_htItem.put("PASSWORD", str_password);
				}
				
				// This is the same store-and-respond step as in the PKCS#10 branch: 43030 when
				// renewUserCertificate returns false, otherwise SUCCESS with the selected items.
				if (obj_commonBO.renewUserCertificate(m_objCertificateRequestVO, obj_htItem, a_strAlias)) 
				{
					Hashtable obj_htRespondWithItem = obj_commonBO.getRequestedRespondWithItem(obj_htItem, m_objCertificateRequestVO.getRespondWith());
					
					m_objCertificateResponseVO = new ASC_CertificateResponseVO();
		    		m_objCertificateResponseVO.setRequestId(m_objCertificateRequestVO.getRequestId());
		    		m_objCertificateResponseVO.setProfileId(m_objCertificateRequestVO.getProfileId());
					m_objCertificateResponseVO.setResponseStatus("SUCCESS");
					m_objCertificateResponseVO.setResponseItems(obj_htRespondWithItem);
				} 
				else 
				{
					m_objCertificateResponseVO = new ASC_CertificateResponseVO();
			    	m_objCertificateResponseVO.setRequestId(m_objCertificateRequestVO.getRequestId());
			    	m_objCertificateResponseVO.setProfileId(m_objCertificateRequestVO.getProfileId());
			        m_objCertificateResponseVO.setResponseStatus("FAILED");
			        m_objCertificateResponseVO.setErrorCode("43030");
			        m_objCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43030"));
					m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("43030"));
				}
			} 
			catch (Exception ex) 
			{
				// Failures other than the PKCS#12 decryption errors handled above, such as
				// decoding, parsing or PFX generation, become 43009 with the exception message.
				m_objLogger.logException(ASC_ErrorMessage.getFormattedMessage("43009"),ex);
				m_objCertificateResponseVO = new ASC_CertificateResponseVO();
				m_objCertificateResponseVO.setRequestId(m_objCertificateRequestVO.getRequestId());
				m_objCertificateResponseVO.setProfileId(m_objCertificateRequestVO.getProfileId());
		        m_objCertificateResponseVO.setResponseStatus("FAILED");
		        m_objCertificateResponseVO.setErrorCode("43009");
		        m_objCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43009",ex.getMessage()));
				return;
			}
		}		
	}
	
	/**
	 * This method returns the instance of certificate response vo. 
	 */
	@Override
	public ASC_CertificateResponseVO getCertificateResponse()
	{
		// Returns the response that process assigned, or null if process has not been called.
		return m_objCertificateResponseVO;
	}
}

/*
 * Processes one certificate request into a single success or failure response. The request object
 * comes in through the constructor, and process() runs a fixed order of checks: alias present,
 * alias not already used, profile attributes built, signing CA active, and no profile issue. It
 * then takes one of three branches: sign a supplied PKCS#10, register a supplied certificate, or
 * generate a new request, certificate and optional PFX. Each branch collects its artefacts in a
 * keyed map, persists them through ASC_CommonBO, and fills the response with the items the caller
 * asked for. getCertificateResponse() reads back the response field that the last process() run
 * left.
 */
package com.dalvovia.adss.service.certification.engine;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.common.alert.ASC_AlertManager;
import com.dalvovia.adss.service.certification.dao.ASC_CertificationDAO;
import com.dalvovia.adss.service.certification.engine.bo.ASC_CommonBO;
import com.dalvovia.adss.service.certification.engine.vo.ASC_CertificateRequestVO;
import com.dalvovia.adss.service.certification.engine.vo.ASC_CertificateResponseVO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.secure.ASC_SecurityManager;

import iaik.pkcs.PKCS7CertList;
import iaik.pkcs.pkcs10.CertificateRequest;
import iaik.x509.X509Certificate;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

/**
 * Each exit path of process() builds a new response object with the request and profile ids, a
 * SUCCESS or FAILED status, and for failures an error code plus its formatted message.
 */
public class ASC_CertificateCreation implements ASC_Certification
{
	/**
	 * Request input set once by the constructor and only read afterwards; every branch decision in
	 * process() is made from its getters.
	 */
	private ASC_CertificateRequestVO m_objCertificateRequestVO;
	/**
	 * Stays null until process() runs, and is replaced by a new object on every exit path, so it
	 * holds the outcome of the most recent run.
	 */
	private ASC_CertificateResponseVO m_objCertificateResponseVO;
	private ASC_LogManager m_objLogger = new ASC_LogManager(getClass());
	
	/**
	 * Stores the reference without any checks; a null request fails with a NullPointerException at
	 * the first getAlias() call in process().
	 */
	public ASC_CertificateCreation(ASC_CertificateRequestVO a_objCertificateRequestVO)
	{
		m_objCertificateRequestVO		= a_objCertificateRequestVO;
	}

	/**
	 * Returns nothing and throws nothing to its caller; each outcome, including exceptions caught
	 * inside, ends as a response object read through getCertificateResponse().
	 */
	@Override
	public void process() 
	{
		m_objLogger.logInfo("Generating certificate : " + m_objCertificateRequestVO.getAlias());
		ASC_CommonBO obj_commonBO = new ASC_CommonBO();
		boolean b_generatedPassword = false;
		
		try
		{
			// From here on the alias is known to be non-null and non-empty, so the later alias !=
			// null tests in the branch conditions always hold.
			if(m_objCertificateRequestVO.getAlias()==null || m_objCertificateRequestVO.getAlias().equals(""))
			{
				m_objCertificateResponseVO=new ASC_CertificateResponseVO();
				m_objCertificateResponseVO.setRequestId(m_objCertificateRequestVO.getRequestId());
				m_objCertificateResponseVO.setProfileId(m_objCertificateRequestVO.getProfileId());
				m_objCertificateResponseVO.setResponseStatus("FAILED");
				m_objCertificateResponseVO.setErrorCode("43002");
				m_objCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43002"));
					
				m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("43002"));
			
				return;
				
			}
			
			// The duplicate check is scoped to the originator id plus alias, so the same alias
			// under another originator passes this check.
			boolean checkAliasAlreadyExist=obj_commonBO.checkCertificateAliasAlreadyExist(m_objCertificateRequestVO.getOriginatorId(), m_objCertificateRequestVO.getAlias());
			if(checkAliasAlreadyExist)
			{
				m_objCertificateResponseVO=new ASC_CertificateResponseVO();
				m_objCertificateResponseVO.setRequestId(m_objCertificateRequestVO.getRequestId());
				m_objCertificateResponseVO.setProfileId(m_objCertificateRequestVO.getProfileId());
				m_objCertificateResponseVO.setResponseStatus("FAILED");
				m_objCertificateResponseVO.setErrorCode("43011");
				m_objCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43011", m_objCertificateRequestVO.getAlias()));
					
				m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("43011", m_objCertificateRequestVO.getAlias()));
			
				return;
			}
		}
		catch(Exception ex)
		{
			// Any exception from the alias checks, such as a failing lookup, becomes a 43009
			// failure carrying the exception message; no alert is sent here.
			m_objLogger.logException(ASC_ErrorMessage.getFormattedMessage("43009"), ex);

			m_objCertificateResponseVO=new ASC_CertificateResponseVO();
			m_objCertificateResponseVO.setRequestId(m_objCertificateRequestVO.getRequestId());
			m_objCertificateResponseVO.setProfileId(m_objCertificateRequestVO.getProfileId());
			m_objCertificateResponseVO.setResponseStatus("FAILED");
			m_objCertificateResponseVO.setErrorCode("43009");
			m_objCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43009", ex.getMessage()));

			return;
		}

		
		// An exception from building the profile attributes becomes a 43009 failure carrying the
		// exception message.
		Hashtable obj_htFinalProfileAttribute;
		try
		{
			obj_htFinalProfileAttribute = obj_commonBO.constructProfileAttributeForCertCreation(m_objCertificateRequestVO);
		}
		catch(Exception ex)
		{
			m_objLogger.logException(ASC_ErrorMessage.getFormattedMessage("43009"), ex);

			m_objCertificateResponseVO=new ASC_CertificateResponseVO();
			m_objCertificateResponseVO.setRequestId(m_objCertificateRequestVO.getRequestId());
			m_objCertificateResponseVO.setProfileId(m_objCertificateRequestVO.getProfileId());
			m_objCertificateResponseVO.setResponseStatus("FAILED");
			m_objCertificateResponseVO.setErrorCode("43009");
			m_objCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43009", ex.getMessage()));

			return;
		}
		
		// A null attribute map ends the request with 43001, and the requested profile id is placed
		// into both the log line and the message.
		if(obj_htFinalProfileAttribute == null)
		{
			m_objCertificateResponseVO=new ASC_CertificateResponseVO();
			m_objCertificateResponseVO.setRequestId(m_objCertificateRequestVO.getRequestId());
			m_objCertificateResponseVO.setProfileId(m_objCertificateRequestVO.getProfileId());
			m_objCertificateResponseVO.setResponseStatus("FAILED");
			m_objCertificateResponseVO.setErrorCode("43001");
			
			m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("43001", m_objCertificateRequestVO.getProfileId()));
			m_objCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43001", m_objCertificateRequestVO.getProfileId()));
			
			return;
		}
	
		try
		{
			// The CA check runs only when the profile attributes contain CERTIFICATE_TEMPLATE_ID;
			// the CA is looked up by the CA_ALIAS attribute, which is cast to String.
			if(obj_htFinalProfileAttribute != null && obj_htFinalProfileAttribute.containsKey("CERTIFICATE_TEMPLATE_ID"))
			{
				boolean b_isLocalCaActive = obj_commonBO.isLocalCaActive((String)obj_htFinalProfileAttribute.get("CA_ALIAS"));
				
				if(!b_isLocalCaActive)
				{
					m_objCertificateResponseVO = new ASC_CertificateResponseVO();
					m_objCertificateResponseVO.setRequestId(m_objCertificateRequestVO.getRequestId());
					m_objCertificateResponseVO.setProfileId(m_objCertificateRequestVO.getProfileId());
					m_objCertificateResponseVO.setResponseStatus("FAILED");
					m_objCertificateResponseVO.setErrorCode("43049");
					m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("43049", ((String)obj_htFinalProfileAttribute.get("CA_ALIAS"))));
					m_objCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43049", ((String)obj_htFinalProfileAttribute.get("CA_ALIAS"))));
					
					return;
				}
			}
		}
		catch(Exception ex)
		{
			// An exception from the CA status lookup ends the request with 43009 and skips all
			// later steps.
			m_objLogger.logException(ASC_ErrorMessage.getFormattedMessage("43009"), ex);

			m_objCertificateResponseVO = new ASC_CertificateResponseVO();
			m_objCertificateResponseVO.setRequestId(m_objCertificateRequestVO.getRequestId());
			m_objCertificateResponseVO.setProfileId(m_objCertificateRequestVO.getProfileId());
			m_objCertificateResponseVO.setResponseStatus("FAILED");
			m_objCertificateResponseVO.setErrorCode("43009");
			m_objCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43009", ex));

			return;
		}

		// An ISSUE entry in the attribute map stops processing before any certificate work; its
		// text and the CODE entry are copied unchanged into the response message and error code.
		if(obj_htFinalProfileAttribute!=null && obj_htFinalProfileAttribute.containsKey("ISSUE"))
		{
			m_objCertificateResponseVO=new ASC_CertificateResponseVO();
			m_objCertificateResponseVO.setRequestId(m_objCertificateRequestVO.getRequestId());
			m_objCertificateResponseVO.setProfileId(m_objCertificateRequestVO.getProfileId());
			m_objCertificateResponseVO.setResponseStatus("FAILED");
			m_objCertificateResponseVO.setErrorCode((String)obj_htFinalProfileAttribute.get("CODE"));
			String strErrorMsg = (String)obj_htFinalProfileAttribute.get("ISSUE");
		
			m_objCertificateResponseVO.setMessage(strErrorMsg);
			
			m_objLogger.logInfo(strErrorMsg);

			return;
		}

		//check if request is to generate new certificate using a pregenerated PKCS#10
		if(m_objCertificateRequestVO.getAlias() != null && m_objCertificateRequestVO.getPkcs10() != null)
		{
			// Artefacts collected under fixed keys (PKCS_10, CERTIFICATE, EXPIRY_DATE, PKCS_7,
			// PKCS_12) are what insertCertificateInfo persists and what
			// getRequestedRespondWithItem later picks from.
			Hashtable<String, Object> obj_htItem = new Hashtable<String, Object>();;
			
			try
			{
				//verify the PKCS#10
				byte[] obj_byteArrPkcs10 = m_objCertificateRequestVO.getPkcs10();
				// Malformed request bytes make this constructor throw, which leads to the 43009
				// catch below and sends an alert.
				iaik.pkcs.pkcs10.CertificateRequest obj_certRequest = new iaik.pkcs.pkcs10.CertificateRequest(obj_byteArrPkcs10);
				
				// verify() checks the request's signature against the public key inside the
				// request; a false result ends with 43005 and nothing is stored.
				if(obj_certRequest.verify() == true)
				{
					// The raw bytes go into the map unchanged, before the profile compatibility
					// check, so a rejected request leaves them only in this local map.
					obj_htItem.put("PKCS_10", obj_byteArrPkcs10);
					
					// The compatibility check is given the whole request object rather than the
					// parsed request created above.
					boolean b_checkPKCS10Compatibility	=	obj_commonBO.checkP10CompatibilityWithProfile(m_objCertificateRequestVO);
					
					//check if profile does not allow the received PKCS#10
					if(b_checkPKCS10Compatibility == false)
					{
						m_objCertificateResponseVO=new ASC_CertificateResponseVO();
						m_objCertificateResponseVO.setRequestId(m_objCertificateRequestVO.getRequestId());
						m_objCertificateResponseVO.setProfileId(m_objCertificateRequestVO.getProfileId());
						m_objCertificateResponseVO.setResponseStatus("FAILED");
						m_objCertificateResponseVO.setErrorCode("43027");
						m_objCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43027"));
						
						m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("43027"));

						return;
					}
					
					String strCertificateSerialNumber = null;
					
					// A serial number is passed on only when it is non-null and non-empty;
					// otherwise null is passed, and generateCertificate handles the choice.
					if((m_objCertificateRequestVO.getCertificateSerialNumber()!=null) && (!m_objCertificateRequestVO.getCertificateSerialNumber().equals("")))
					{
						strCertificateSerialNumber = m_objCertificateRequestVO.getCertificateSerialNumber();
					}
					
					// This branch passes true together with the optional serial number, while the
					// generation branch passes false and null.
					X509Certificate[] obj_x509Cert = obj_commonBO.generateCertificate(obj_certRequest, obj_htFinalProfileAttribute, true, strCertificateSerialNumber);
					
					m_objLogger.logInfo("Certificate generated");
				
					// The first array element is taken as the issued certificate for CERTIFICATE
					// and EXPIRY_DATE, while the whole array goes into the PKCS#7 list.
					byte[] obj_byteArrX509Cert = obj_x509Cert[0].getEncoded();
					
					obj_htItem.put("CERTIFICATE", obj_byteArrX509Cert);
						
					// The expiry is stored as a Calendar set to the certificate's notAfter
					// instant, using the default time zone.
					Calendar obj_cal = Calendar.getInstance();
					obj_cal.setTimeInMillis(obj_x509Cert[0].getNotAfter().getTime());
					obj_htItem.put("EXPIRY_DATE", obj_cal);
					
					PKCS7CertList obj_p7bCertList = new PKCS7CertList();
					obj_p7bCertList.setCertificateList(obj_x509Cert);
					
					byte[] obj_byteArrPKCS7 = obj_p7bCertList.toByteArray();
					
					obj_htItem.put("PKCS_7", obj_byteArrPKCS7);
					
					// A supplied PKCS#12 is stored as it arrives; this branch never builds a PFX
					// and stores no password.
					if(m_objCertificateRequestVO.getPkcs12() != null)
					{
						byte[] obj_byteArrPFX = m_objCertificateRequestVO.getPkcs12();
						
						obj_htItem.put("PKCS_12", obj_byteArrPFX);
					}
					
					// Artefacts are persisted before the response is built; a false return gives
					// 43030 and, unlike an exception, sends no alert.
					boolean b_insertInfo = obj_commonBO.insertCertificateInfo(m_objCertificateRequestVO, obj_htItem);
					
					if(b_insertInfo)
					{
						// Only the map entries selected by the request's respond-with setting are
						// returned to the caller, not the full artefact map.
						Hashtable obj_htRespondWithItem = obj_commonBO.getRequestedRespondWithItem(obj_htItem, m_objCertificateRequestVO.getRespondWith());
						
						m_objCertificateResponseVO = new ASC_CertificateResponseVO();
						
						m_objCertificateResponseVO.setRequestId(m_objCertificateRequestVO.getRequestId());
						m_objCertificateResponseVO.setProfileId(m_objCertificateRequestVO.getProfileId());
						m_objCertificateResponseVO.setResponseStatus("SUCCESS");
						m_objCertificateResponseVO.setResponseItems(obj_htRespondWithItem);
						
						return;
					}
					else
					{
						m_objCertificateResponseVO=new ASC_CertificateResponseVO();
						m_objCertificateResponseVO.setRequestId(m_objCertificateRequestVO.getRequestId());
						m_objCertificateResponseVO.setProfileId(m_objCertificateRequestVO.getProfileId());
						m_objCertificateResponseVO.setResponseStatus("FAILED");
						m_objCertificateResponseVO.setErrorCode("43030");
						m_objCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43030"));
							
						m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("43030"));
					
						return;
					}
				}
				else
				{
					// Signature verification failed; the request is rejected with 43005.
					m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("43005"));

					m_objCertificateResponseVO=new ASC_CertificateResponseVO();
					m_objCertificateResponseVO.setRequestId(m_objCertificateRequestVO.getRequestId());
					m_objCertificateResponseVO.setProfileId(m_objCertificateRequestVO.getProfileId());
					m_objCertificateResponseVO.setResponseStatus("FAILED");
					m_objCertificateResponseVO.setErrorCode("43005");
					m_objCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43005"));
						
					return;
				}
			}
			catch(Exception ex)
			{
				// Any exception during parsing, signing, encoding or persisting is reported as
				// 43009 and also raises a general error alert.
				m_objLogger.logException(ASC_ErrorMessage.getFormattedMessage("43009"), ex);

				m_objCertificateResponseVO = new ASC_CertificateResponseVO();
				m_objCertificateResponseVO.setRequestId(m_objCertificateRequestVO.getRequestId());
				m_objCertificateResponseVO.setProfileId(m_objCertificateRequestVO.getProfileId());
				m_objCertificateResponseVO.setResponseStatus("FAILED");
				m_objCertificateResponseVO.setErrorCode("43009");
				m_objCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43009", ex.getMessage()));
				
				// The alert is sent inside its own try so that an alert failure is only logged and
				// the 43009 response already built is kept.
				try
				{
					m_objLogger.logInfo("Sending certificate generation failure alert");
					ASC_AlertManager.sendGeneralErrorAlert("Certification", "Certificate issuance failure.", new Date(), ex);
				}
				catch (Exception ex1)
				{
					m_objLogger.logException("Failed to send certificate generation failure alert", ex1);
				}
	
				return;
			}
		}
		//check if only certificate information already exists in certificate request
		else if(m_objCertificateRequestVO.getAlias() != null && m_objCertificateRequestVO.getCertificate() != null)
		{
			// This branch is taken only when no PKCS#10 is supplied but a certificate is; nothing
			// is signed or generated, and the supplied artefacts are just recorded.
			m_objLogger.logInfo("Certificate information found in request");
			
			Hashtable<String, Object> obj_htItem = new Hashtable<String, Object>();;
			
			try
			{
				//check if PKCS#12 supplied in request
				if(m_objCertificateRequestVO.getPkcs12() != null)
				{
					byte[] obj_byteArrPFX = m_objCertificateRequestVO.getPkcs12();
					
					obj_htItem.put("PKCS_12", obj_byteArrPFX);
				}
				
				//check if certificate chain supplied in request
				if(m_objCertificateRequestVO.getPkcs7() != null)
				{
					byte[] obj_byteArrPKCS7 = m_objCertificateRequestVO.getPkcs7();
					
					obj_htItem.put("PKCS_7", obj_byteArrPKCS7);
				}
				
				//check if certificate supplied in request
				if(m_objCertificateRequestVO.getCertificate() != null)
				{
					byte[] obj_byteArrX509Cert = m_objCertificateRequestVO.getCertificate();	
					
					obj_htItem.put("CERTIFICATE", obj_byteArrX509Cert);
					
					// The certificate bytes are parsed only to read notAfter; invalid bytes throw
					// and end in the 43009 catch with an alert.
					X509Certificate obj_certTemp = new X509Certificate(obj_byteArrX509Cert);
					
					Calendar obj_cal = Calendar.getInstance();
					obj_cal.setTimeInMillis(obj_certTemp.getNotAfter().getTime());
					obj_htItem.put("EXPIRY_DATE", obj_cal);
				}

				//check if password for PFX supplied in request
				if(m_objCertificateRequestVO.getPassword() != null)
				{
					// The caller's password is stored in the item map as given; nothing is written
					// to the secure store in this branch.
					String str_password = m_objCertificateRequestVO.getPassword();					

					obj_htItem.put("PASSWORD", str_password);
				}
				
				// Same persistence rule as the PKCS#10 branch: false gives 43030 with no alert,
				// and true returns the requested subset of items.
				boolean b_insertInfo = obj_commonBO.insertCertificateInfo(m_objCertificateRequestVO, obj_htItem);
				
				if(b_insertInfo)
				{
					Hashtable obj_htRespondWithItem = obj_commonBO.getRequestedRespondWithItem(obj_htItem, m_objCertificateRequestVO.getRespondWith());
					
					m_objCertificateResponseVO = new ASC_CertificateResponseVO();
					
					m_objCertificateResponseVO.setRequestId(m_objCertificateRequestVO.getRequestId());
					m_objCertificateResponseVO.setProfileId(m_objCertificateRequestVO.getProfileId());
					m_objCertificateResponseVO.setResponseStatus("SUCCESS");
					m_objCertificateResponseVO.setResponseItems(obj_htRespondWithItem);
					
					return;
				}
				else
				{
					m_objCertificateResponseVO=new ASC_CertificateResponseVO();
					m_objCertificateResponseVO.setRequestId(m_objCertificateRequestVO.getRequestId());
					m_objCertificateResponseVO.setProfileId(m_objCertificateRequestVO.getProfileId());
					m_objCertificateResponseVO.setResponseStatus("FAILED");
					m_objCertificateResponseVO.setErrorCode("43030");
					m_objCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43030"));
					
					m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("43030"));
				
					return;
				}
			}
			catch(Exception ex)
			{
				m_objLogger.logException(ASC_ErrorMessage.getFormattedMessage("43009"), ex);

				m_objCertificateResponseVO=new ASC_CertificateResponseVO();
				m_objCertificateResponseVO.setRequestId(m_objCertificateRequestVO.getRequestId());
				m_objCertificateResponseVO.setProfileId(m_objCertificateRequestVO.getProfileId());
				m_objCertificateResponseVO.setResponseStatus("FAILED");
				m_objCertificateResponseVO.setErrorCode("43009");
				m_objCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43009", ex.getMessage()));
				
				try
				{
					m_objLogger.logInfo("Sending certificate registration failure alert");
					// Alert failures here are logged and swallowed, as in the other branches.
					ASC_AlertManager.sendGeneralErrorAlert("Certification", "Certificate issuance failure", new Date(), ex);
				}
				catch (Exception ex1)
				{
					m_objLogger.logException("Failed to send certificate registration failure alert", ex1);
				}
	
				return;
			}
		}
		//check if new certificate is required to be generated
		else if(m_objCertificateRequestVO.getAlias() != null)
		{
			// Reached when the request has neither a PKCS#10 nor a certificate, so the key
			// material and request are produced here from the profile attributes.
			Hashtable<String, Object> obj_htItem = new Hashtable<String, Object>();;
			
			try
			{
				// A null result means no request could be built and ends with 43017; exceptions
				// thrown while building it go to the 43009 catch.
				iaik.pkcs.pkcs10.CertificateRequest obj_certRequest = obj_commonBO.generatePKCS10(m_objCertificateRequestVO, obj_htFinalProfileAttribute);
				
				if(obj_certRequest == null)
				{
					m_objCertificateResponseVO = new ASC_CertificateResponseVO();
					m_objCertificateResponseVO.setRequestId(m_objCertificateRequestVO.getRequestId());
					m_objCertificateResponseVO.setProfileId(m_objCertificateRequestVO.getProfileId());
					m_objCertificateResponseVO.setResponseStatus("FAILED");
					m_objCertificateResponseVO.setErrorCode("43017");
					m_objCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43017"));
					
					m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("43017"));
					
					return;
				}
				
				// The generated request is stored in encoded form so it can be returned or
				// persisted like a supplied one.
				byte[] obj_byteArrPKCS10 = obj_certRequest.toByteArray();
				
				obj_htItem.put("PKCS_10", obj_byteArrPKCS10);
				
				// Unlike the PKCS#10 branch, false and a null serial are passed, so no
				// caller-supplied serial number is used for generated requests.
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

				// A caller password is used as given; only when none is sent is one generated, and
				// b_generatedPassword records that for the secure-store step.
				String str_password = null;
				
				if(m_objCertificateRequestVO.getPassword() != null)
					str_password = m_objCertificateRequestVO.getPassword();
				else 
				{
					m_objLogger.logInfo("No password received in certificate create/renew request. Generating a secure password");
					
					// 130 random bits printed in base 32 give at most 26 characters, since each
					// digit carries 5 bits (26 × 5 = 130); values with leading zero bits print
					// shorter, e.g. any value below 32^25 gives 25 characters.
					str_password = new BigInteger(130, new SecureRandom()).toString(32);
					b_generatedPassword = true;
				}
				
				byte[] obj_byteArrPFX = null;
				
				// When the crypto source is hardware, no PFX is built and obj_byteArrPFX stays
				// null, so PKCS_12 is left out of the map.
				if(!(obj_commonBO.isCryptoSourceIsHardware()))
				{
					obj_byteArrPFX = obj_commonBO.generatePFX(obj_p7bCertList, str_password);
					
					//store the generated password in the secure store
					if(b_generatedPassword)
					{
						// Only a generated password is saved, under the key prefix plus alias; the
						// DAO then persists the security manager's whole secure data and closes
						// its session, so this write must come before closeSession.
						ASC_SecurityManager.setSecureInfo("ISSUED_CERTIFICATE_ALIAS#"+m_objCertificateRequestVO.getAlias(), str_password);
						ASC_CertificationDAO obj_dao = new ASC_CertificationDAO();
						obj_dao.setSecureInfo(ASC_SecurityManager.getSecureData());
						obj_dao.closeSession();
					}
				}
					
				if(obj_byteArrPFX != null)
					obj_htItem.put("PKCS_12", obj_byteArrPFX);

				// PASSWORD is stored in every case, including hardware mode where no PFX exists,
				// so it can be returned if the respond-with setting asks for it.
				obj_htItem.put("PASSWORD", str_password);
				
				// Persistence happens after any secure-store write, so a false result here (43030)
				// still leaves a generated password saved.
				boolean b_insertInfo = obj_commonBO.insertCertificateInfo(m_objCertificateRequestVO, obj_htItem);
				
				if(b_insertInfo)
				{
					Hashtable obj_htRespondWithItem = obj_commonBO.getRequestedRespondWithItem(obj_htItem, m_objCertificateRequestVO.getRespondWith());
					
					m_objCertificateResponseVO = new ASC_CertificateResponseVO();
					
					m_objCertificateResponseVO.setRequestId(m_objCertificateRequestVO.getRequestId());
					m_objCertificateResponseVO.setProfileId(m_objCertificateRequestVO.getProfileId());
					m_objCertificateResponseVO.setResponseStatus("SUCCESS");
					m_objCertificateResponseVO.setResponseItems(obj_htRespondWithItem);
					
					return;
				}
				else
				{
					m_objCertificateResponseVO=new ASC_CertificateResponseVO();
					m_objCertificateResponseVO.setRequestId(m_objCertificateRequestVO.getRequestId());
					m_objCertificateResponseVO.setProfileId(m_objCertificateRequestVO.getProfileId());
					m_objCertificateResponseVO.setResponseStatus("FAILED");
					m_objCertificateResponseVO.setErrorCode("43030");
					m_objCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43030"));
					
					m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("43030"));				
					return;
				}
			}
			catch(Exception ex)
			{
				// Any exception in generation, PFX building, secure storage or persistence ends
				// with 43009 and an alert.
				m_objLogger.logException(ASC_ErrorMessage.getFormattedMessage("43009"), ex);

				m_objCertificateResponseVO=new ASC_CertificateResponseVO();
				m_objCertificateResponseVO.setRequestId(m_objCertificateRequestVO.getRequestId());
				m_objCertificateResponseVO.setProfileId(m_objCertificateRequestVO.getProfileId());
				m_objCertificateResponseVO.setResponseStatus("FAILED");
				m_objCertificateResponseVO.setErrorCode("43009");
				m_objCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43009", ex.getMessage()));

				try
				{
					m_objLogger.logInfo("Sending certificate generation failure alert");				
					ASC_AlertManager.sendGeneralErrorAlert("Certification", "Certificate issuance failure", new Date(), ex);
				}
				catch (Exception ex1)
				{
					m_objLogger.logException("Failed to send certificate generation failure alert", ex1);
					// The alert failure is logged twice, once with a fixed text and once with the
					// exception's own message.
					m_objLogger.logException(ex1.getMessage(), ex1);
				}

				return;
			}
		}
		else
		{
			// Reached only when the alias is null; the request is rejected with 43010.
			m_objCertificateResponseVO=new ASC_CertificateResponseVO();
			m_objCertificateResponseVO.setRequestId(m_objCertificateRequestVO.getRequestId());
			m_objCertificateResponseVO.setProfileId(m_objCertificateRequestVO.getProfileId());
			m_objCertificateResponseVO.setResponseStatus("FAILED");
			m_objCertificateResponseVO.setErrorCode("43010");
			m_objCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43010"));
			
			m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("43010"));

			return;
		}
		
	}

	/**
	 * Returns the response from the last process() call, or null if process() has not run;
	 * repeated calls return the same object.
	 */
	@Override
	public ASC_CertificateResponseVO getCertificateResponse() 
	{
		return m_objCertificateResponseVO;
	}
}

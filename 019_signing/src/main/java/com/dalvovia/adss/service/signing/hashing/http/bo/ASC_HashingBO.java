/*
 * Validates HTTP hashing requests, authorizes them through the hashing access-control manager, and
 * runs the hashing engine on the document. verifyRequest reports the first missing input as a
 * Properties entry that maps an error code to its message; an empty Properties means the check
 * passed. authenticateRequest returns the access-control response, and hash reads its signing
 * profile. hash copies the request attributes into an engine request, passes the document and an
 * optional one-certificate chain, and returns the engine's response. Failures become a FAILED
 * response built by generateErrResponse. The only shared state is the logger.
 */
package com.dalvovia.adss.service.signing.hashing.http.bo;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.database.SigningTransactionLog;
import com.dalvovia.adss.service.signing.hashing.ac.facade.ASC_HashingAccessControlManager;
import com.dalvovia.adss.service.signing.hashing.ac.vo.ASC_HashingAccessControlRequestVO;
import com.dalvovia.adss.service.signing.hashing.ac.vo.ASC_HashingAccessControlResponseVO;
import com.dalvovia.adss.service.signing.hashing.engine.ASC_HashingEngine;
import com.dalvovia.adss.service.signing.hashing.engine.vo.ASC_HashingRequestVO;
import com.dalvovia.adss.service.signing.hashing.engine.vo.ASC_HashingResponseVO;
import com.dalvovia.adss.service.signing.vo.ASC_SigningProfileAttributeVO;
import com.dalvovia.common.api.log.ASC_LogManager;

import iaik.pkcs.PKCS7CertList;
import iaik.utils.Util;

import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

public class ASC_HashingBO 
{
	/**
	 * Created once per instance in the constructor; authenticateRequest also hands it to the
	 * access-control manager, so both write to the same log.
	 */
	private ASC_LogManager 		m_objLogger;
	public ASC_HashingBO()
	{
		m_objLogger = new ASC_LogManager(this.getClass());
	}
	/**
	 * Checks run in a fixed order: document, then ORIGINATOR_ID, then USER_CERTIFICATE_CHAIN. Each
	 * failure returns at once, so the result holds at most one entry. The document must be
	 * non-null because its length is read, and the transaction log receives the error code as a
	 * side effect.
	 */
	public Properties verifyRequest(Hashtable a_htRequestAttribute, byte[] a_byteArrDoc, SigningTransactionLog a_objSigningTransactionLog)
	{
		Properties obj_prop = new Properties();
		// An array length is never negative, so this test only catches an empty document.
		if(a_byteArrDoc.length <= 0)
		{
			// missing document
			obj_prop.setProperty("41030", ASC_ErrorMessage.getFormattedMessage("41030"));
			m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41030"));
			a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41030"));
			return obj_prop; 
		}
		// containsKey only tests that the key is present. A Hashtable cannot store null values,
		// but an empty string passes this check.
		if(!a_htRequestAttribute.containsKey("ORIGINATOR_ID"))
		{
			// missing originator id
			obj_prop.setProperty("41020", ASC_ErrorMessage.getFormattedMessage("41020"));
			m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41020"));
			a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41020"));
			return obj_prop; 
		}
		if(!a_htRequestAttribute.containsKey("USER_CERTIFICATE_CHAIN"))
		{
			// missing user certificate chain
			obj_prop.setProperty("41021", ASC_ErrorMessage.getFormattedMessage("41021"));
			m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41021"));
			a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41021"));
			return obj_prop; 
		}
		return obj_prop;
	}
	/**
	 * The profile ID comes from the access-control response, not from the request's PROFILE_ID.
	 * Every optional attribute below is copied only when it is present.
	 */
	public ASC_HashingResponseVO hash(Hashtable a_htRequestAttribute, byte[] a_byteArrDoc,
			ASC_HashingAccessControlResponseVO a_objHashingAccessCtrlResponseVO)
	{
		ASC_HashingRequestVO obj_HashRequestVO = new ASC_HashingRequestVO();
		// A missing REQUEST_ID becomes an empty string rather than null, which keeps the engine
		// request free of nulls.
		if(a_htRequestAttribute.get("REQUEST_ID") != null)
			obj_HashRequestVO.setRequestID((String)a_htRequestAttribute.get("REQUEST_ID"));
		else
			obj_HashRequestVO.setRequestID("");
		obj_HashRequestVO.setProfileID(a_objHashingAccessCtrlResponseVO.getSigningProfile());
		if(a_htRequestAttribute.get("ORIGINATOR_ID") != null)
			obj_HashRequestVO.setOriginatorID((String)a_htRequestAttribute.get("ORIGINATOR_ID"));
		else
			obj_HashRequestVO.setOriginatorID("");
		// Keyed by attribute ID, and each value's ID matches its key. Text attributes are cast to
		// String, so a value of another type would throw ClassCastException.
		Hashtable obj_htSigningProfileAttribute = new Hashtable();
		// SIGNING_AREA
		if(a_htRequestAttribute.get("SIGNING_AREA") != null)
		{
			ASC_SigningProfileAttributeVO obj_ascSigningProfileAttributeVO = new ASC_SigningProfileAttributeVO();
			obj_ascSigningProfileAttributeVO.setAttributeID("SIGNING_AREA");
			obj_ascSigningProfileAttributeVO.setAttributeValue((String)a_htRequestAttribute.get("SIGNING_AREA"));
			obj_htSigningProfileAttribute.put("SIGNING_AREA", obj_ascSigningProfileAttributeVO);
		}
		// SIGNING_FIELD
		if(a_htRequestAttribute.get("SIGNING_FIELD") != null)
		{
			ASC_SigningProfileAttributeVO obj_ascSigningProfileAttributeVO = new ASC_SigningProfileAttributeVO();
			obj_ascSigningProfileAttributeVO.setAttributeID("SIGNING_FIELD");
			obj_ascSigningProfileAttributeVO.setAttributeValue((String)a_htRequestAttribute.get("SIGNING_FIELD"));
			obj_htSigningProfileAttribute.put("SIGNING_FIELD", obj_ascSigningProfileAttributeVO);
		}
		// SIGNING_LOCATION
		if(a_htRequestAttribute.get("SIGNING_LOCATION") != null)
		{
			ASC_SigningProfileAttributeVO obj_ascSigningProfileAttributeVO = new ASC_SigningProfileAttributeVO();
			obj_ascSigningProfileAttributeVO.setAttributeID("SIGNING_LOCATION");
			obj_ascSigningProfileAttributeVO.setAttributeValue((String)a_htRequestAttribute.get("SIGNING_LOCATION"));
			obj_htSigningProfileAttribute.put("SIGNING_LOCATION", obj_ascSigningProfileAttributeVO);
		}
		// SIGNING_PAGE
		if(a_htRequestAttribute.get("SIGNING_PAGE") != null)
		{
			ASC_SigningProfileAttributeVO obj_ascSigningProfileAttributeVO = new ASC_SigningProfileAttributeVO();
			obj_ascSigningProfileAttributeVO.setAttributeID("SIGNING_PAGE");
			obj_ascSigningProfileAttributeVO.setAttributeValue((String)a_htRequestAttribute.get("SIGNING_PAGE"));
			obj_htSigningProfileAttribute.put("SIGNING_PAGE", obj_ascSigningProfileAttributeVO);
		}
		// SIGNING_REASON
		if(a_htRequestAttribute.get("SIGNING_REASON") != null)
		{
			ASC_SigningProfileAttributeVO obj_ascSigningProfileAttributeVO = new ASC_SigningProfileAttributeVO();
			obj_ascSigningProfileAttributeVO.setAttributeID("SIGNING_REASON");
			obj_ascSigningProfileAttributeVO.setAttributeValue((String)a_htRequestAttribute.get("SIGNING_REASON"));
			obj_htSigningProfileAttribute.put("SIGNING_REASON", obj_ascSigningProfileAttributeVO);
		}
		// VISIBILITY
		if(a_htRequestAttribute.get("VISIBILITY") != null)
		{
			ASC_SigningProfileAttributeVO obj_ascSigningProfileAttributeVO = new ASC_SigningProfileAttributeVO();
			obj_ascSigningProfileAttributeVO.setAttributeID("VISIBILITY");
			obj_ascSigningProfileAttributeVO.setAttributeValue((String)a_htRequestAttribute.get("VISIBILITY"));
			obj_htSigningProfileAttribute.put("VISIBILITY", obj_ascSigningProfileAttributeVO);
		}
		// CONTACT_INFO
		if(a_htRequestAttribute.get("CONTACT_INFO") != null)
		{
			ASC_SigningProfileAttributeVO obj_ascSigningProfileAttributeVO = new ASC_SigningProfileAttributeVO();
			obj_ascSigningProfileAttributeVO.setAttributeID("CONTACT_INFO");
			obj_ascSigningProfileAttributeVO.setAttributeValue((String)a_htRequestAttribute.get("CONTACT_INFO"));
			obj_htSigningProfileAttribute.put("CONTACT_INFO", obj_ascSigningProfileAttributeVO);
		}
		// COMPANY_LOGO
		if(a_htRequestAttribute.get("COMPANY_LOGO") != null)
		{
			// COMPANY_LOGO and HAND_SIGNATURE are stored as image bytes through setImage, not as
			// an attribute value, and must arrive as byte arrays.
			ASC_SigningProfileAttributeVO obj_ascSigningProfileAttributeVO = new ASC_SigningProfileAttributeVO();
			obj_ascSigningProfileAttributeVO.setAttributeID("COMPANY_LOGO");
			obj_ascSigningProfileAttributeVO.setImage((byte[])a_htRequestAttribute.get("COMPANY_LOGO"));
			obj_htSigningProfileAttribute.put("COMPANY_LOGO", obj_ascSigningProfileAttributeVO);
		}
		// HAND_SIGNATURE
		if(a_htRequestAttribute.get("HAND_SIGNATURE") != null)
		{
			ASC_SigningProfileAttributeVO obj_ascSigningProfileAttributeVO = new ASC_SigningProfileAttributeVO();
			obj_ascSigningProfileAttributeVO.setAttributeID("HAND_SIGNATURE");
			obj_ascSigningProfileAttributeVO.setImage((byte[])a_htRequestAttribute.get("HAND_SIGNATURE"));
			obj_htSigningProfileAttribute.put("HAND_SIGNATURE", obj_ascSigningProfileAttributeVO);
		}
		
		obj_HashRequestVO.setProfileAttributes(obj_htSigningProfileAttribute);
		obj_HashRequestVO.setDocument(a_byteArrDoc);
		// create user certificate chain
		if(a_htRequestAttribute.get("USER_CERTIFICATE_CHAIN") != null && !((String)a_htRequestAttribute.get("USER_CERTIFICATE_CHAIN")).equals(""))
		{
			String strUserCertificateChain = (String)a_htRequestAttribute.get("USER_CERTIFICATE_CHAIN");
			
			X509Certificate obj_userCertChain[] = null;
			try
			{
				// Util.decodeByteArray turns the string form into raw bytes, which are then parsed
				// as a certificate.
				byte[] byteArrUserCertificateChain = Util.decodeByteArray(strUserCertificateChain);
				// The bytes are parsed as a single certificate, so the chain built below always
				// holds exactly that one certificate.
				iaik.x509.X509Certificate obj = new iaik.x509.X509Certificate(byteArrUserCertificateChain);
				PKCS7CertList obj_pkcs7CertList = new PKCS7CertList();
				obj_pkcs7CertList.setCertificateList(new iaik.x509.X509Certificate[]{obj});
				// getCertificateList returns IAIK certificates, which are subclasses of
				// java.security.cert.X509Certificate, so they fit this array without conversion.
				obj_userCertChain = obj_pkcs7CertList.getCertificateList();
				
			}
			catch(Exception ex)
			{
				// Any decode or parse failure stops the request before it reaches the engine and
				// returns a FAILED response with code 41018. Unlike verifyRequest, this path does
				// not write to the transaction log.
				m_objLogger.logException("Failed to create certificate chain", ex);

				Properties obj_prop = new Properties();
					obj_prop.setProperty("41018", ASC_ErrorMessage.getFormattedMessage("41018"));
				
				return generateErrResponse(obj_prop, a_htRequestAttribute);
			}
			
			obj_HashRequestVO.setUserCertificateChain(obj_userCertChain);
		}
		
		// A new engine is built for each request. process() must run before getResponse(), or
		// there is no result to read.
		ASC_HashingEngine obj_AscHashingEngine = new ASC_HashingEngine(obj_HashRequestVO);
		obj_AscHashingEngine.process();
		ASC_HashingResponseVO obj_ascHashingResponseVO = obj_AscHashingEngine.getResponse();
		// A null engine result becomes a FAILED response with code 41047, so callers always get a
		// non-null value back.
		if(obj_ascHashingResponseVO == null)
		{
			// hashing engine gave no response
			Properties obj_prop = new Properties();
			m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41047"));
			obj_prop.setProperty("41047", ASC_ErrorMessage.getFormattedMessage("41047"));
			return generateErrResponse(obj_prop, a_htRequestAttribute);
		}
		else
			return obj_AscHashingEngine.getResponse();
	}
	/**
	 * Turns a code-to-message Properties into a FAILED response. The loop keeps only the last name
	 * it enumerates, so with several entries just one is reported, and which one depends on
	 * Properties enumeration order. Empty Properties yields an empty error code and message, but
	 * the status is still FAILED.
	 */
	public ASC_HashingResponseVO generateErrResponse(Properties obj_propMissingField,
			Hashtable a_htRequestAttribute)
	{
		String str_errCode = "";
		String str_errMessage = "";
		Enumeration obj_enum = obj_propMissingField.propertyNames();
		while(obj_enum.hasMoreElements())
		{
			str_errCode = (String) obj_enum.nextElement();
			str_errMessage = obj_propMissingField.getProperty(str_errCode);
		}
		ASC_HashingResponseVO obj_AscHashResponseVO = new ASC_HashingResponseVO();
		obj_AscHashResponseVO.setResponseStatus("FAILED");
		if(a_htRequestAttribute.get("REQUEST_ID") != null)
			obj_AscHashResponseVO.setRequestID((String)a_htRequestAttribute.get("REQUEST_ID"));
		else
			obj_AscHashResponseVO.setRequestID("");
		// The profile ID here is read from the request's PROFILE_ID. hash reads it from the
		// access-control response instead, so the two can differ.
		if(a_htRequestAttribute.get("PROFILE_ID") != null)
			obj_AscHashResponseVO.setProfileID((String)a_htRequestAttribute.get("PROFILE_ID"));
		else
			obj_AscHashResponseVO.setProfileID("");
		obj_AscHashResponseVO.setErrorCode(str_errCode);
		obj_AscHashResponseVO.setMessage(str_errMessage);
			
		return obj_AscHashResponseVO;
	}
	/**
	 * Builds the access-control request from PROFILE_ID, ORIGINATOR_ID and the SSL client
	 * certificate string, and returns the manager's response typed as Object. A missing key is
	 * passed as null, the signing certificate is always null, and any exception from the manager
	 * propagates to the caller.
	 */
	public Object authenticateRequest(Hashtable a_htRequestAttribute, String a_strSSLClientCertificate) throws Exception
	{
		Object obj_hashingAccessCtrlResponseVO = null;
		ASC_HashingAccessControlRequestVO obj_hashingAccessCtrlRequestVO = new ASC_HashingAccessControlRequestVO();
		m_objLogger.logDebug("Getting Originator Id, certificate alias and profile Id from hashing request");
		if(a_htRequestAttribute.containsKey("PROFILE_ID"))
		{
			String str_profileId = (String)a_htRequestAttribute.get("PROFILE_ID");
			m_objLogger.logDebug("Profile Id : " + str_profileId);
			obj_hashingAccessCtrlRequestVO.setSigningProfile(str_profileId); // profile Id
		}
		else
			obj_hashingAccessCtrlRequestVO.setSigningProfile(null); // profile Id
		
		if(a_htRequestAttribute.containsKey("ORIGINATOR_ID"))
		{
			String str_originatorId = (String)a_htRequestAttribute.get("ORIGINATOR_ID");
			m_objLogger.logDebug("Originator Id : " + str_originatorId);
			obj_hashingAccessCtrlRequestVO.setOriginatorId(str_originatorId); // originator Id
		}
		else
			obj_hashingAccessCtrlRequestVO.setOriginatorId(null); // originator Id
		
		obj_hashingAccessCtrlRequestVO.setSslClientCertificate(a_strSSLClientCertificate);
		obj_hashingAccessCtrlRequestVO.setSigningCertificate(null);
		
		// initialize Hashing Access Control Manager
		ASC_HashingAccessControlManager obj_accessCtrlManager = new ASC_HashingAccessControlManager(obj_hashingAccessCtrlRequestVO);
		// Shares this object's logger, so access-control decisions appear in the same log as the
		// hashing steps.
		obj_accessCtrlManager.setLogManager(m_objLogger);
		
		// Must run before getResponse(), which only reads the result computed here.
		obj_accessCtrlManager.process();
		obj_hashingAccessCtrlResponseVO = obj_accessCtrlManager.getResponse();

		return obj_hashingAccessCtrlResponseVO;
	}
}

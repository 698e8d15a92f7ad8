package com.dalvovia.adss.common.ocsp;

import com.dalvovia.common.api.util.ASC_Util;

import iaik.asn1.ObjectID;
import iaik.asn1.SEQUENCE;
import iaik.utils.Util;
import iaik.x509.V3Extension;
import iaik.x509.X509Certificate;
import iaik.x509.extensions.BasicConstraints;
import iaik.x509.extensions.ExtendedKeyUsage;
import iaik.x509.extensions.KeyUsage;
import iaik.x509.extensions.ocsp.NoCheck;
import iaik.x509.ocsp.BasicOCSPResponse;
import iaik.x509.ocsp.CertID;
import iaik.x509.ocsp.CertStatus;
import iaik.x509.ocsp.OCSPRequest;
import iaik.x509.ocsp.OCSPResponse;
import iaik.x509.ocsp.ReqCert;
import iaik.x509.ocsp.Request;
import iaik.x509.ocsp.SingleResponse;
import iaik.x509.ocsp.UnknownInfo;

import java.math.BigInteger;
import java.security.cert.CertificateException;
import java.util.Date;
import java.util.Set;

/**
<b>PURPOSE:</b><br>
A util class to perform the OCSP resposne verification/validation and to get values from OCSP response.
*/
public class ASC_OcspResponseUtils
{
	/**
	<b>PURPOSE:</b><br>Method (getSingleResponse) to get Single Response from the given OCSP response.
	@param a_objRequest OCSP request whose first request is looked up in the given OCSP response.
	@param a_objResponse OCSP response to search for the matching Single Response.
	@return SingleResponse - Single Response of the given OCSP response against the OCSP request, or an unknown status Single Response on failure.
	*/
	public static SingleResponse getSingleResponse(OCSPRequest a_objRequest, OCSPResponse a_objResponse)
	{
		BasicOCSPResponse obj_BasicResponse = null;
		SingleResponse obj_SingleResponse = null;
		ReqCert obj_ReqCert = null;
		Date obj_currentTime = new Date();		
		try
		{
			Request[] obj_RequestList = a_objRequest.getRequestList();
			// Only the first request is looked up. An empty request list throws and falls through
			// to the unknown-status fallback.
			Request obj_Request = obj_RequestList[0];	//only verify the processing of the first request
			obj_ReqCert = obj_Request.getReqCert();
			obj_BasicResponse =(BasicOCSPResponse)a_objResponse.getResponse();
			obj_SingleResponse = obj_BasicResponse.getSingleResponse(obj_ReqCert);
		}
		catch (Exception ex) 
		{ 
			// Only an exception leads to the unknown-status result, and its thisUpdate is the
			// current time. ReqCert is still null there if the failure happened before it was
			// read. Whatever the lookup returns is passed back unchanged.
			ex.printStackTrace();
			obj_SingleResponse = 
				new SingleResponse(obj_ReqCert, new CertStatus(new UnknownInfo()), obj_currentTime);
		}	
		return obj_SingleResponse;
	}
	
	/**
	<b>PURPOSE:</b><br>Method (getCertSerialNo) to get Serial No. from the given cert in hex.
	@param a_objCert Cert to get the serial no.
	@return String - Cert Serial of the certificate against the cert.
	*/
	public static String getCertSerialNo(X509Certificate a_objCert)		
	{
		// The serial number is in lowercase hex without leading zeros, so serial 255 gives "ff". A
		// negative serial keeps its minus sign.
		return a_objCert.getSerialNumber().toString(16);
	}	
	
	/**
	<b>PURPOSE:</b><br>Method (getUnknownSingleResponse) to create a Single Response with unknown status for the given OCSP request.
	@param a_objRequest OCSP request whose first request is used.
	@return SingleResponse - Single Response with unknown status for the first request of the given OCSP request.
	*/
	public static SingleResponse getUnknownSingleResponse(OCSPRequest a_objRequest)
	{
		SingleResponse obj_SingleResponse = null;
		ReqCert obj_ReqCert = null;
		Date obj_currentTime = new Date();		
		try
		{
			Request[] obj_RequestList = a_objRequest.getRequestList();
			Request obj_Request = obj_RequestList[0];	//only verify the processing of the first request
			obj_ReqCert = obj_Request.getReqCert();			
			// The status is always unknown, and thisUpdate is set to the time of the call.
			obj_SingleResponse = 
				new SingleResponse(obj_ReqCert, new CertStatus(new UnknownInfo()), obj_currentTime);
		}
		catch (Exception ex) 
		{ 
			// If the request list is empty, the fallback is built with a null ReqCert.
			ex.printStackTrace();
			obj_SingleResponse = 
				new SingleResponse(obj_ReqCert, new CertStatus(new UnknownInfo()), obj_currentTime);
		}	
		return obj_SingleResponse;
	}
	
	/**
	<b>PURPOSE:</b><br>Method (hasUnsupportedCriticalExtension) to check unsupported critical extension in a cert
	@param a_objCert is the X509Certificate of responder.
	@return boolean - true (if unsupported critical extension found) false (if no unsupported critical extension found)
	 * @throws CertificateException 
	*/
    public static boolean hasUnsupportedCriticalExtension(X509Certificate a_objCert) throws CertificateException
    {
        try
        {
            // Only these three extensions may be marked critical. The first critical OID outside
            // this list makes the method return true.
            String[] str_supportedExtensions = new String[]
            {
            	BasicConstraints.oid.getID(),
                KeyUsage.oid.getID(),
                ExtendedKeyUsage.oid.getID()
            };
            // Version 1 and 2 certificates cannot carry extensions, so none of them can be
            // critical.
            if (a_objCert.getVersion() < 3)
            {
                return false;
            }
            Set set_OIDs = a_objCert.getCriticalExtensionOIDs();
            if (set_OIDs == null || set_OIDs.size() == 0)
            {
                return false;
            }
            Object[] obj_OIDs = set_OIDs.toArray();
            for (int i = 0; i < obj_OIDs.length; i++)
            {
                boolean b_supportedCritical = false;
                for (int j = 0; !b_supportedCritical && j < str_supportedExtensions.length; j++)
                {
                    // OIDs are compared by their dotted string form.
                    if (obj_OIDs[i].toString().equals(str_supportedExtensions[j]))
                    {
                        b_supportedCritical = true;
                    }
                }
                if (!b_supportedCritical)
                {
                    return true;
                }
            }
            return false;
        }
        catch (Exception ex)
        {
        	throw new CertificateException("Failed to check unsupported critical extensions", ex);
        }
    }

	/**
	<b>PURPOSE:</b><br>Method (checkKUExtension) to check the KeyUsage Extension for digital signature or non-repudiation.
	@param a_objResponderCertificate is the X509Certificate of responder.
	@return boolean - true (if the OCSP Responder contains valid KeyUsage extension) false (if OCSP Responder does not contains valid KeyUsage extension)
	@exception Exception - Invalid KeyUsage(Failed to check KeyUsage)
	*/
	public static boolean checkKUExtension(X509Certificate a_objResponderCertificate) throws Exception
	{
		boolean b_responderContainsValidKU = false;
		
		try
		{
			//null if the responder certificate does not contain a key usage extension
			boolean keyUsage[] = a_objResponderCertificate.getKeyUsage(); 
		
			//key usage extension is present
			if(null!=keyUsage)
			{

					//check that key is yielded for either digital cert signature or non-repudation
				if(keyUsage[0] || keyUsage[1])
				{
					b_responderContainsValidKU=true;
				}
			}
				return b_responderContainsValidKU;
	}

		catch(Exception ex)
		{
			b_responderContainsValidKU=false;
			throw new Exception("Failed to check KeyUsage", ex);
		}
	}

	/**
	<b>PURPOSE:</b><br>Method (checkEKUExtension) to check the ExtendedKeyUsage Extension for OCSPSigning.
	@param a_objResponderCertificate is the X509Certificate of responder.
	@return boolean - true (if the OCSP Responder contains valid ExtendedKeyUsage extension) false (if OCSP Responder does not contains valid ExtendedKeyUsage extension)
	@exception Exception - Invalid ExtendedKeyUsage (Failed to check ExtendedKeyUsage)
	*/
	public static boolean checkEKUExtension(X509Certificate a_objResponderCertificate) throws Exception
	{
		boolean b_responderContainsValidEKU = false;	
		try	
		{			
			ExtendedKeyUsage obj_eku = (ExtendedKeyUsage)a_objResponderCertificate.getExtension(ExtendedKeyUsage.oid);
			// A certificate without an EKU extension returns false. Only the OCSP signing purpose
			// counts, and any other purposes are ignored.
			if (null != obj_eku) // EKU present
			{
				ObjectID[] obj_ObjectIDs = obj_eku.getKeyPurposeIDs();							
				for(int i=0; i< obj_ObjectIDs.length; i++) //Check for OCSPSigning extension
				{
					if(obj_ObjectIDs[i].equals(ExtendedKeyUsage.ocspSigning))	
					{
						b_responderContainsValidEKU = true;
						break;
					}
				}
			}//end-if
		}//end-try
		catch(Exception ex)
		{
			b_responderContainsValidEKU=false;
			throw new Exception("Failed to check ExtendedKeyUsage", ex);
		}//end-catch
		return b_responderContainsValidEKU;
	}//end-checkEKUExtension
	
	/**
	<b>PURPOSE:</b><br>Method (verifyResponseNonce) to verify the OCSP response nonce
	@param a_objOcspRequest is the OCSPRequest
	@param a_objOcspResponse is the OCSPResponse.
	@exception Exception - OCSP Response exception(Failed to verify OCSP Nonce in response )
	@return boolean - true (Response Nonce Verified: Nonce received is same as nonce transmitted) false (Response Nonce Not Verified: Nonce received was not the same as nonce transmitted)
	*/
	public static boolean verifyResponseNonce(OCSPRequest a_objOcspRequest, OCSPResponse a_objOcspResponse) throws Exception
	{
		
		boolean b_ResNonceOK = true;
		BasicOCSPResponse obj_BasicOCSPResponse = null;
		try
		{
			
			//CHECKING NONCE IF IN REQUEST
			if (null == a_objOcspRequest.getNonce())//nonce is not used (no nonce in request)
			{
				return b_ResNonceOK;
			}//end-if
			else
			{
				String str_reqValue = Util.toString(a_objOcspRequest.getNonce());		
				obj_BasicOCSPResponse = (BasicOCSPResponse) a_objOcspResponse.getResponse(); //cast response into BasicOCSPResponse
						
				if(null != obj_BasicOCSPResponse.getNonce())	//there is nonce in response
				{
					String str_resValue = Util.toString(obj_BasicOCSPResponse.getNonce());
				
					// The two nonces are compared through their string forms and must match
					// exactly. A response that has no nonce fails when the request had one.
					if (str_reqValue.compareTo(str_resValue) == 0)
					{
						b_ResNonceOK = true;
					}//end-if(str_reqValue.compareTo(str_resValue) == 0)
				
					else
					{
						b_ResNonceOK = false;
					}//end-else
				}			
				else
				{
					b_ResNonceOK = false;
				}//end-else
			}//end-else
		}//end-try
		catch(Exception ex)
		{
			b_ResNonceOK = false;
			throw new Exception("Failed to verify OCSP Nonce in response", ex);
		}
		return b_ResNonceOK;
	}//end-verifyResponseNonce
	
	/**
	<b>PURPOSE:</b><br>Method (hasNoCheck) to check where NoCheck extension is present or not.
	@param a_objResponderCertificate is the X509Certificate of responder.
	@return boolean - true (if the NoCheck extension is in the responder certificate) false (if the responder certificate does not contain NoCheck extension).
	@exception Exception - Cannot determine if the extension is present(Failed to check presence of NoCheck extension in certificate)
	*/
	public static boolean hasNoCheck(X509Certificate a_objResponderCertificate) throws Exception
	{
		NoCheck obj_NoCheck = null;
		boolean b_noCheck = false;
		try
		{	
			obj_NoCheck = (NoCheck) a_objResponderCertificate.getExtension(NoCheck.oid);
			
			// Only the presence of the extension matters. Its contents are not examined.
			if (obj_NoCheck != null)
			{
				b_noCheck = true;
			}
			else
			{
				b_noCheck = false;
			}
		}//end-try
		catch (Exception e)
		{ 
			b_noCheck = false;
			throw new Exception("Failed to check presence of NoCheck extension in certificate", e);
		}//end-catch
		return b_noCheck;
	}//end-hasNoCheck
	
	/**
	<b>PURPOSE:</b><br>Method (getIdentrusExt) to check the IdenTrust extension object and get the OCSP Response in this extension.
	@param a_objResponderCertificate is the X509Certificate of responder.
	@param a_objResponderResponse is the OCSPResponse.
	@return OCSPResponse - The OCSP Response of the certID in question within the IdenTrust extension object, or null (if OCSP response does not contain a related response in the IdenTrust extension object)
	@exception Exception - Cannot find IdenTrust Extension(Failed to get IdenTrust Extension from OCSP response)
	*/
	public static OCSPResponse getIdentrusExt(X509Certificate a_objResponderCertificate, OCSPResponse a_objResponderResponse) throws Exception
	{
		BasicOCSPResponse obj_BasicOCSPResponse = null;
		OCSPResponse obj_FpCscResponse = null;
		V3Extension obj_V3Extension = null;
		boolean b_IsCertSerialOK = false;
		SEQUENCE obj_Sequence =new SEQUENCE();
		try
		{
			//get a list of all the response within BasicOCSPResponse of a_objResponderResponse
			obj_BasicOCSPResponse = (BasicOCSPResponse) a_objResponderResponse.getResponse();
			obj_V3Extension = obj_BasicOCSPResponse.getExtension(ASC_IdentrusExtension.oid);
			
			if (obj_V3Extension!=null)
			{
				// The extension value is read as a SEQUENCE of embedded OCSP responses. Only the
				// first two components are examined, and any later ones are ignored.
				obj_Sequence = (SEQUENCE)obj_V3Extension.toASN1Object();
				int i_ResponseCount = obj_Sequence.countComponents();
				
				// An empty sequence throws here and is reported as the wrapped exception. If
				// neither candidate lists the responder certificate's serial number, the result is
				// null.
				obj_FpCscResponse = new OCSPResponse(obj_Sequence.getComponentAt(0));
				b_IsCertSerialOK = isRelatedResponse(a_objResponderCertificate, obj_FpCscResponse);
				if (!b_IsCertSerialOK)
				{
					if (i_ResponseCount > 1)
					{
						obj_FpCscResponse = new OCSPResponse(obj_Sequence.getComponentAt(1));
						b_IsCertSerialOK = isRelatedResponse(a_objResponderCertificate, obj_FpCscResponse);
						if(b_IsCertSerialOK == false)
						{
							obj_FpCscResponse = null;
						}
					}			
					else
					{
						obj_FpCscResponse = null;
					}
				}
			}//end-if - (obj_V3Extension!=null)
			// The result is also null when the response carries no such extension at all.
			return obj_FpCscResponse;
		}
		catch (Exception ex)
		{
			obj_FpCscResponse = null;
			throw new Exception("Failed to get IdenTrust Extension from OCSP response" , ex);
		}
	}//getIdentrustExt - ends
	
	/**
	<b>PURPOSE:</b><br>Method (isRelatedResponse) to check cert serial no. in any Single Response of given OCSP Response is same as a_objreschertificate.
	@param a_objResponderCertificate is the X509Certificate of responder.
	@param a_objResponderResponse is the OCSPResponse.
	@return boolean - true (if cert SerialNo found is same as a_objreschertificate) false (if cert SerialNo found is not same as a_objreschertificate)
	@exception Exception - Cannot find if Response is relevent CertID(Failed to check relevance of OCSP response with the CertID)
	*/
	public static boolean isRelatedResponse(X509Certificate a_objResponderCertificate, OCSPResponse a_objResponderResponse) throws Exception
	{
		BasicOCSPResponse obj_BasicOCSPResponse = null;
		SingleResponse[] objArr_SingleResponses = null;
		SingleResponse obj_SingleResponse = null;
		CertID obj_CertId = null;
		boolean b_RelatedResponse = false;
		try
		{
			// Matching uses the serial number alone, checked against every single response. An
			// empty list gives false.
			BigInteger obj_CertSerialNo = a_objResponderCertificate.getSerialNumber();
			//get a list of all the response within BasicOCSPResponse of a_objResponderResponse
			obj_BasicOCSPResponse = (BasicOCSPResponse) a_objResponderResponse.getResponse();
			objArr_SingleResponses  = obj_BasicOCSPResponse.getSingleResponses();
			for(int i=0; i<objArr_SingleResponses.length; i++)
			{
				//get each SingleResponse within BasicOCSPResponse of a_objResponderResponse
				obj_SingleResponse = objArr_SingleResponses[i];
					
				//get the CertId for each SingleResponse 
				obj_CertId = (CertID)obj_SingleResponse.getReqCert().getReqCert();
					
				//check whether the twoSerial No match 
				BigInteger obj_ResCertSerialNo = obj_CertId.getSerialNumber();

				if(obj_CertSerialNo.equals(obj_ResCertSerialNo))
				{
					b_RelatedResponse = true;
					break;
				}
				else
				{		
					//this is not relevant CertID
					b_RelatedResponse = false;
				}
			}//end-for
		}//end-try
		catch (Exception ex)
		{
			b_RelatedResponse = false;
			throw new Exception("Failed to check relevance of OCSP response with the CertID", ex);
		}
		return b_RelatedResponse;
	}//isRelatedResponse - ends
	
	/**
	<b>PURPOSE:</b><br>Method (isRelatedResponse) to check cert serial no. available in any Single Response of given OCSP Response is same as certserial no available in a_objOcspRequest.
	@param a_objOcspRequest is the OCSPRequest.
	@param a_objResponderResponse is the OCSPResponse.
	@return boolean - true (if cert SerialNo available in given OCSP response is same as cert serial no found A_objOCSPRequest) false (if cert SerialNo available in given OCSP response is not same as cert serial no found A_objOCSPRequest)
	@exception Exception - Cannot find if Response is relevent OCSP request(Failed to check relevance of OCSP response with OCSP request)
	*/
	public static boolean isRelatedResponse(OCSPRequest a_objOcspRequest, OCSPResponse a_objResponderResponse) throws Exception
	{
		BasicOCSPResponse obj_BasicOCSPResponse = null;
		SingleResponse obj_SingleResponse = null;
		boolean b_RelatedResponse = false;
		try
		{
			//get the request List and take RequestData from only the first request
			Request[] obj_RequestList = a_objOcspRequest.getRequestList();
			// Only the first request is considered. An empty request list throws and is wrapped.
			Request obj_Request = obj_RequestList[0];
			ReqCert obj_reqCert = obj_Request.getReqCert();
			
			//get a list of all the response within BasicOCSPResponse of a_objResponderResponse
			obj_BasicOCSPResponse = (BasicOCSPResponse) a_objResponderResponse.getResponse();
			obj_SingleResponse = obj_BasicOCSPResponse.getSingleResponse(obj_reqCert);
				
			// A non-null single response for the request's ReqCert is what makes the response
			// count as related.
			if (obj_SingleResponse != null)
			{
				b_RelatedResponse = true;					
			}
		}//end-try
		catch(Exception ex)
		{
			b_RelatedResponse = false;
			throw new Exception("Failed to check relevance of OCSP response with OCSP request" , ex);
		}
		return b_RelatedResponse;
	}//isRelatedResponse(OCSPRequest, OCSPResponse) - ends
	
	/**
	<b>PURPOSE:</b><br>Method (isIssuerMatches) to check issuer name hash and issuer key hash available in any Single Response of given OCSP Response is same as the given issuer name hash and issuer key hash.
	@param a_byteResIssuerNameHash the issuer name hash to look for in the response.
	@param a_byteResIssuerKeyHash the issuer key hash to look for in the response.
	@param a_objResponderResponse is the OCSPResponse.
	@return boolean - true (if IssuerNameHash and IssuerKeyHash available in a single response are same as the given hashes) false (if no single response has the same IssuerNameHash and IssuerKeyHash as the given hashes)
	@exception Exception - Cannot Check OCSP Responder Authorisation(Failed to check OCSP responder authorisation)
	*/
	public static boolean isIssuerMatches(byte[] a_byteResIssuerNameHash, byte[] a_byteResIssuerKeyHash, OCSPResponse a_objResponderResponse) throws Exception
	{
		BasicOCSPResponse obj_BasicOCSPResponse = null;
		SingleResponse[] objArr_SingleResponses = null;
		SingleResponse obj_SingleResponse = null;
		CertID obj_CertId = null;		
	
		String str_targetIssuerNameHash="";
		String str_targetIssuerKeyHash="";
		// These hashes are encoded outside the try block, so a failure while encoding them is not
		// wrapped in the authorisation exception.
		String str_issuerNameHash= ASC_Util.encode(a_byteResIssuerNameHash);
		String str_issuerKeyHash= ASC_Util.encode(a_byteResIssuerKeyHash);
		boolean b_SameIssuer =false;
		try
		{			
			//get a list of all the response within BasicOCSPResponse of a_objResponderResponse
			obj_BasicOCSPResponse = (BasicOCSPResponse) a_objResponderResponse.getResponse();
			objArr_SingleResponses  = obj_BasicOCSPResponse.getSingleResponses();
			for(int i=0; i<objArr_SingleResponses.length; i++)
			{
				//get each SingleResponse within BasicOCSPResponse of a_objResponderResponse
				obj_SingleResponse = objArr_SingleResponses[i];
		
				//get the CertId for each SingleResponse 
				obj_CertId = (CertID)obj_SingleResponse.getReqCert().getReqCert();

				//get Issuer Name Hash of the response cert 
				str_targetIssuerNameHash = ASC_Util.encode(obj_CertId.getIssuerNameHash());
				
				//get Issuer Key Hash of the response cert 
				str_targetIssuerKeyHash = ASC_Util.encode(obj_CertId.getIssuerKeyHash());				
				
				// Both the name hash and the key hash must match within the same single response.
				// A name match in one entry and a key match in another does not count.
				if(str_issuerKeyHash.equals(str_targetIssuerKeyHash) && str_issuerNameHash.equals(str_targetIssuerNameHash))
					{
					
					b_SameIssuer = true;
					break;

				}//end-if
				
				else
				{
					b_SameIssuer = false;
				}
				
			}//end-for					
	
		}
		catch (Exception ex)
		{
			b_SameIssuer = false;
			throw new Exception("Failed to check OCSP responder authorisation", ex);
		}
		return b_SameIssuer;
	}//isIssuerMatches - ends
	
	/**
	<b>PURPOSE:</b><br>Method (isClockToleranceOK) to isClockToleranceOK for given response based on iClockTolerance.
	@param a_iClockTolerance - Tolerance time in seconds
	@param a_objResponse is the OCSPResponse.
	@return boolean - Clock tolerance is within range and response is within date(true) or Clock tolerance is not within range or response is not within date(false)
	@exception Exception - Date verification failure(Failed to verify date/time in OCSP response using clock tolerance configuration)
	*/
	public static boolean isClockToleranceOK(int a_iClockTolerance, OCSPResponse a_objResponse) throws Exception
	{		
		
		// This cast is outside the try block, so a response that is not a BasicOCSPResponse throws
		// the cast exception unwrapped.
		BasicOCSPResponse obj_basicResponse = (BasicOCSPResponse)a_objResponse.getResponse();
		SingleResponse[] obj_singleResponses = null;
		SingleResponse obj_singleResponse = null;
		Date objProducedAt = null;
		Date obj_ValidFrom = null, obj_ValidTo = null, obj_currentTime = null;
		boolean b_isValid = true;
		boolean b_IsClockToleranceOK = false;
		

		
		try
		{	
			objProducedAt = obj_basicResponse.getProducedAt();
			// The current time is read once, so producedAt and both validity bounds are compared
			// against the same instant.
			obj_currentTime = new Date();
						
			if (objProducedAt != null)
			{
				// Moving producedAt earlier by the tolerance lets a response that appears to be
				// produced up to that many seconds in the future, because of clock skew, still
				// pass the check below.
				objProducedAt = clockTolerantDate(a_iClockTolerance, objProducedAt, 2);//2 represents -ve time
			}				

			if (obj_currentTime.after(objProducedAt))
			{
				obj_singleResponses = obj_basicResponse.getSingleResponses();
				// Only the first single response is checked. An empty list throws, and that
				// surfaces as the wrapped exception.
				obj_singleResponse = obj_singleResponses[0];	//verifies only the first single response
				if (obj_singleResponse != null)
				{
					obj_ValidFrom = obj_singleResponse.getThisUpdate();
					obj_ValidTo = obj_singleResponse.getNextUpdate();

					if (obj_ValidFrom != null)
					{
						// thisUpdate is moved earlier and nextUpdate later, which widens the
						// validity window by the tolerance on both sides. With thisUpdate
						// 10:00:00, nextUpdate 10:10:00 and a tolerance of 60, the response is
						// accepted from 09:59:00 to 10:11:00.
						obj_ValidFrom = clockTolerantDate(a_iClockTolerance, obj_ValidFrom, 2); //2 represents -ve time
					}
					if (obj_ValidTo != null)
					{
						obj_ValidTo = clockTolerantDate(a_iClockTolerance, obj_ValidTo, 1); //1 represents +ve time
					}
				
					// A response with neither thisUpdate nor nextUpdate is rejected. When only one
					// bound is present, only that bound is checked.
					if (obj_ValidFrom == null && obj_ValidTo == null)
					{
						b_isValid = false;
					}
					else if (obj_ValidFrom == null && obj_ValidTo != null && (obj_currentTime.after(obj_ValidTo)))
					{
						b_isValid = false;
					}
					else if (obj_ValidTo == null &&	obj_ValidFrom != null && (obj_currentTime.before(obj_ValidFrom)))
					{
						b_isValid = false;
					}
					else if (obj_ValidFrom != null && obj_ValidTo != null && (obj_currentTime.before(obj_ValidFrom) || obj_currentTime.after(obj_ValidTo)))
					{
						b_isValid = false;
					}
					b_IsClockToleranceOK = b_isValid;
				}
				else
				{
					b_IsClockToleranceOK = false;
				}				
			}
			else
			{
				b_IsClockToleranceOK = false;
			}		
		}//end-try
		catch(Exception ex)
		{
			b_IsClockToleranceOK =false;
			throw new Exception("Failed to verify date/time in OCSP response using clock tolerance configuration", ex);
		}		
		return b_IsClockToleranceOK;		
	}//isClockToleranceOK - ends
	
	//--- types: 1 for after (+), 2 for before (-)
	public static Date clockTolerantDate(int a_iClockTolerance, Date a_objDate, int a_iFlag) throws Exception
	{
		Date obj_clockTolerantDate = null;
		try
		{
			int i_ToleranceSupported = a_iClockTolerance;
			obj_clockTolerantDate = a_objDate;
			long lTime = obj_clockTolerantDate.getTime();
			if (a_iFlag == 1)
			{
				lTime = lTime + (i_ToleranceSupported * 1000);
			}
			else if (a_iFlag == 2)
			{
				lTime = lTime - (i_ToleranceSupported * 1000);
			}
			// A new Date is always returned, so the caller's Date is never changed by this method.
			obj_clockTolerantDate = new Date(lTime);
		}//end-try
		catch(Exception ex)
		{
			obj_clockTolerantDate = null;
			throw new Exception("Failed to verify date/time using clock tolerance configuration", ex);		
		}//catch
	return obj_clockTolerantDate;
	}//clockTolerantDate - ends
}//end-ASC_OcspResponseUtils

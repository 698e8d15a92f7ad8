/*
 * Static helpers for an OCSP service built on the IAIK library. They read the nonce from an
 * incoming request and check a responder certificate's critical extensions, key usage and extended
 * key usage. They also take the issuer hashes and serial number from a request's CertID, read the
 * status of the first requested certificate from a response, and find an OCSP address in either a
 * request's service locator or a certificate's Authority Information Access extension. The class
 * holds no state, and each method works only on its arguments; the request-list methods read only
 * the first entry.
 */
package com.dalvovia.adss.service.ocsp;

import iaik.asn1.ObjectID;
import iaik.asn1.structures.AccessDescription;
import iaik.x509.X509Certificate;
import iaik.x509.extensions.AuthorityInfoAccess;
import iaik.x509.extensions.BasicConstraints;
import iaik.x509.extensions.ExtendedKeyUsage;
import iaik.x509.extensions.KeyUsage;
import iaik.x509.ocsp.BasicOCSPResponse;
import iaik.x509.ocsp.CertID;
import iaik.x509.ocsp.OCSPRequest;
import iaik.x509.ocsp.OCSPResponse;
import iaik.x509.ocsp.Request;
import iaik.x509.ocsp.SingleResponse;
import iaik.x509.ocsp.extensions.Nonce;
import iaik.x509.ocsp.extensions.ServiceLocator;

import java.security.cert.CertificateException;
import java.util.Enumeration;
import java.util.Set;

public class ASC_OcspServiceUtils {

	/**
	 * Only the presence of an extension under the nonce OID is tested; its value is never
	 * examined.
	 */
	public static boolean isRequestContainNonce(OCSPRequest a_objOcspRequest)throws Exception {
		boolean b_reqContainNonce = false;
		//check that ocsp req contain nonce
		if (null != a_objOcspRequest.getExtension(Nonce.oid)) {
			b_reqContainNonce = true;
		}
		return b_reqContainNonce;
	}
	/**
	 * Returns null when the request has no nonce extension; otherwise the extension is looked up a
	 * second time and cast, so an extension object of another type would raise a
	 * ClassCastException.
	 */
	public static Nonce getOcspRequestNonce(OCSPRequest a_objOcspRequest)throws Exception {
		Nonce obj_nonce = null;
		//get nonce from ocsp request
		if (null != a_objOcspRequest.getExtension(Nonce.oid)) {
			obj_nonce = (Nonce) a_objOcspRequest.getExtension(Nonce.oid);
		}
		return obj_nonce;
	}

	/**
	 * Returns true when the certificate marks any extension critical other than basic constraints,
	 * key usage or extended key usage. Any failure, including a null certificate, is rethrown as a
	 * CertificateException carrying only the original message.
	 */
	public static boolean hasUnsupportedCriticalExtension(X509Certificate a_objCert) throws CertificateException {
		try
		{
			String str_supportedExtensions[] = { BasicConstraints.oid.getID(), KeyUsage.oid.getID(), ExtendedKeyUsage.oid.getID() };
			
	        // Certificates below version 3 carry no extensions, so they pass at once.
	        if (a_objCert.getVersion() < 3)  
	        	return false;
	        
	        Set set_OIDs = a_objCert.getCriticalExtensionOIDs();
	        
	        if ((set_OIDs == null) || (set_OIDs.size() == 0)) 
	        	return false;       
	       
	        Object obj_OIDs[] = set_OIDs.toArray();

	        // Each critical OID string is compared with the three supported dotted OIDs, and the
	        // first one with no match ends the method with true; for example, a critical set of
	        // key usage plus name constraints returns true on the name constraints entry.
	        for (int i=0; i< obj_OIDs.length; i++)
	        {
	            boolean b_supportedCritical = false;
	            // The inner loop stops as soon as a match is found.
	            for (int j=0; (!b_supportedCritical && j < str_supportedExtensions.length); j++)
	            {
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
        catch(Exception ex)
		{
			throw new CertificateException(ex.getMessage());
		}
	}
	
	/**
	 * The key usage array follows the X.509 bit order, so index 0 is digitalSignature and index 1
	 * is nonRepudiation; an absent extension yields null and so false.
	 */
	public static boolean checkKUExtension(X509Certificate a_objResponderCertificate) throws Exception 
	{
		boolean b_responderContainsValidKU = false;

        boolean[] keyUsage = a_objResponderCertificate.getKeyUsage();

        //Check if key usage is present and allows digital signature or non-repudiation
        if ((keyUsage != null) && (keyUsage[0] || keyUsage[1])) 
        {
        	b_responderContainsValidKU = true;
        }
        
        return b_responderContainsValidKU;
	}
	
	
	/**
	 * Returns true only when the extended key usage lists the OCSP signing purpose; a certificate
	 * without the extension gives false rather than an error, while any parsing failure is wrapped
	 * and rethrown.
	 */
	public static boolean checkEKUExtension(X509Certificate a_objResponderCertificate) throws Exception 
	{
		boolean b_responderContainsValidEKU = false;

		try 
		{
			ExtendedKeyUsage obj_eku = (ExtendedKeyUsage) a_objResponderCertificate.getExtension(ExtendedKeyUsage.oid);

			if (obj_eku != null) 
			{
				//get all extendedKeyUsageExtension OIDs and search for OCSPSigning OID..
				ObjectID obj_ObjectIDs[] = obj_eku.getKeyPurposeIDs();

				for (int i=0; i<obj_ObjectIDs.length; i++)
				{
					if (obj_ObjectIDs[i].equals(ExtendedKeyUsage.ocspSigning))
					{
						b_responderContainsValidEKU = true;
						break;
					}
				}
			}
		} 
		catch (Exception ex) 
		{
			b_responderContainsValidEKU = false;
			throw new Exception("Failed to check EKU extension", ex);
		}
        
        return b_responderContainsValidEKU;
	}
	
	/**
	 * Assumes the request identifies its certificate by CertID; any other ReqCert form fails on
	 * the cast.
	 */
	public static byte[] getNameHash(Request a_objRequest) throws Exception	
	{
		CertID obj_certId = (CertID)a_objRequest.getReqCert().getReqCert();
		return obj_certId.getIssuerNameHash();
	}
	
	/**
	 * Same CertID cast as the issuer name hash; the key hash uses whatever hash algorithm the
	 * CertID names.
	 */
	public static byte[] getKeyHash(Request a_objRequest) throws Exception
	{
		CertID obj_certId = (CertID)a_objRequest.getReqCert().getReqCert();
		return obj_certId.getIssuerKeyHash();
	}
	
	/**
	 * Only the first request in the list is read, and an empty list throws. The serial is given as
	 * lowercase hex without leading zeros, so serial 255 becomes "ff".
	 */
	public static String getCertSerialNo(OCSPRequest a_objOcspRequest)throws Exception
	{
		Request obj_ReqList[] = a_objOcspRequest.getRequestList();
		CertID obj_certId = (CertID)obj_ReqList[0].getReqCert().getReqCert();
		return obj_certId.getSerialNumber().toString(16);
	}
	
	/**
	 * Looks up the single response matching the first request's ReqCert, so the response body must
	 * be a BasicOCSPResponse.
	 */
	public static String getCertStatus(OCSPRequest a_objOcspRequest, OCSPResponse a_objOcspResponse)throws Exception
	{
		Request obj_ReqList[] = a_objOcspRequest.getRequestList();
		BasicOCSPResponse obj_basicOcspResponse = (BasicOCSPResponse) a_objOcspResponse.getResponse();
		SingleResponse obj_singleResponse = obj_basicOcspResponse.getSingleResponse(obj_ReqList[0].getReqCert());
		return obj_singleResponse.getCertStatus().getCertStatusName();
	}
	
	/**
	 * Returns the trimmed location of the first access description whose method is the OCSP access
	 * OID and whose location and name are present. Returns null when the request has no service
	 * locator or no such entry, and wraps any failure.
	 */
	public static String getAiaAddress(Request a_objRequest)throws Exception
	{
		String str_AiaAddress = null;
		try 
		{
			ServiceLocator obj_serviceLocator = a_objRequest.getServiceLocator();
			
			if (obj_serviceLocator != null) 
			{
				Enumeration obj_Enumeration = obj_serviceLocator.getLocator().getAccessDescriptions();
				if(obj_Enumeration != null)
				{
					AccessDescription objAccessDescription = null;
					for (int i_count = 0; obj_Enumeration.hasMoreElements(); ) 
					{
						// Entries that are null, lack a method or location, or point to another
						// method such as CA issuers are skipped rather than treated as errors.
						objAccessDescription = (AccessDescription) obj_Enumeration.nextElement();
						//In some case AIA extension can contain multiple (two) access locations/addresses 
						//one for OCSP and other for CA Issuer address
						if(objAccessDescription == null)
							continue;
						else if(objAccessDescription.getAccessMethod() == null)
							continue;
						else if(!objAccessDescription.getAccessMethod().equals(ObjectID.ocsp))
							continue;
						else if(objAccessDescription.getAccessLocation() == null)
							continue;
						else if(objAccessDescription.getAccessLocation().getName() == null)
							continue;
						// The location's name value is turned to text and trimmed of surrounding
						// whitespace before the loop stops.
						str_AiaAddress = objAccessDescription.getAccessLocation().getName().toString().trim();
						break;
					}
				}
			}
		}
		catch(Exception ex)
		{
			throw new Exception("Failed to parse AIA extension", ex);		
		}
		return str_AiaAddress;
	}
	/**
	 * Runs the same first-OCSP-entry search over the certificate's Authority Information Access
	 * extension and returns null when the certificate lacks that extension.
	 */
	public static String getAiaAddress(X509Certificate a_cert)throws Exception
	{
		String str_AiaAddress = null;
		try 
		{
			AuthorityInfoAccess obj_AuthorityInfoAccess = (AuthorityInfoAccess)a_cert.getExtension(AuthorityInfoAccess.oid);
			if (obj_AuthorityInfoAccess == null)
				return str_AiaAddress;
			
			Enumeration obj_Enumeration = obj_AuthorityInfoAccess.getAccessDescriptions();
			if(obj_Enumeration != null)
			{
				AccessDescription objAccessDescription = null;
				for (int i_count = 0; obj_Enumeration.hasMoreElements(); ) 
				{
					objAccessDescription = (AccessDescription) obj_Enumeration.nextElement();
					//In some case AIA extension can contain multiple (two) access locations/addresses 
					//one for OCSP and other for CA Issuer address
					if(objAccessDescription == null)
						continue;
					else if(objAccessDescription.getAccessMethod() == null)
						continue;
					else if(!objAccessDescription.getAccessMethod().equals(ObjectID.ocsp))
						continue;
					else if(objAccessDescription.getAccessLocation() == null)
						continue;
					else if(objAccessDescription.getAccessLocation().getName() == null)
						continue;
					str_AiaAddress = objAccessDescription.getAccessLocation().getName().toString().trim();
					break;
				}
			}
		}
		catch(Exception ex)
		{
			throw new Exception("Failed to parse AIA extension", ex);		
		}
		return str_AiaAddress;
	}
}

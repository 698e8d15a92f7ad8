package com.dalvovia.adss.common.ocsp;

import com.dalvovia.common.api.util.ASC_Util;

import iaik.asn1.DerCoder;
import iaik.asn1.OCTET_STRING;
import iaik.asn1.structures.AlgorithmID;
import iaik.asn1.structures.GeneralName;
import iaik.asn1.structures.Name;
import iaik.x509.V3Extension;
import iaik.x509.X509Certificate;
import iaik.x509.extensions.AuthorityInfoAccess;
import iaik.x509.ocsp.CertID;
import iaik.x509.ocsp.OCSPRequest;
import iaik.x509.ocsp.ReqCert;
import iaik.x509.ocsp.Request;
import iaik.x509.ocsp.extensions.Nonce;
import iaik.x509.ocsp.extensions.ServiceLocator;

import java.security.PrivateKey;
import java.security.SecureRandom;

/**
 * Builds an OCSP request with exactly one entry, taken from an existing Request or from target and
 * issuer certificates. It can add a service locator, nonce and Identrus extension, and sign the
 * request.
 */
public class ASC_OcspRequestComposer
{
	//class variables
	private boolean m_bAddNonce = false;
	private boolean m_bAddServiceLocator = false;
	private PrivateKey m_objReqSigningKey = null;
	private Request m_objRequest = null;
	private X509Certificate m_objTargetCert = null;
	private X509Certificate m_objIssuerCert = null;
	/**
	 * The first element's subject becomes the requestor name. The chain is used only when a
	 * signing key is set.
	 */
	private X509Certificate[] m_objCertChain = null;
	private ASC_IdentrusExtension m_objIdentrusExtension = null;
	/**
	 * Null means the signing algorithm is chosen from the key algorithm.
	 */
	private String m_strRequestSigningAlgorithm = null;
	
	
	//class constructor
	//constructor for composing a request using existing request object
	public ASC_OcspRequestComposer(Request a_objRequest)
	{
		this.m_objRequest = a_objRequest;
	}
	//constructor for composing a request using target cert and issuer cert
	public ASC_OcspRequestComposer(X509Certificate a_objTargetCert, X509Certificate a_objIssuerCert)
	{
		this.m_objTargetCert = a_objTargetCert;
		this.m_objIssuerCert = a_objIssuerCert;
	}

	//setter for request signing algo
	public void setRequestSigningAlgorithm(String a_strRequestSigningAlgorithm)
	{
		this.m_strRequestSigningAlgorithm = a_strRequestSigningAlgorithm;
	}
	
	//set nonce flag
	public void setNonce(boolean a_bAddNonce)
	{
		this.m_bAddNonce = a_bAddNonce;
	}

	public void setIdentrusExtension(ASC_IdentrusExtension a_objIdentrusExtension)
	{
		this.m_objIdentrusExtension = a_objIdentrusExtension;
	}

	//set service locator flag
	public void setServiceLocator(boolean a_bServiceLocator)
	{
		this.m_bAddServiceLocator = a_bServiceLocator;
	}
	
	//set private key for signing
	public void setPrivateKey(PrivateKey a_objReqSigningKey)
	{
		this.m_objReqSigningKey = a_objReqSigningKey;
	}
	
	//set certificate chain
	public void setCertChain(X509Certificate[] a_objCertChain)
	{
		this.m_objCertChain = a_objCertChain;
	}

	//function for forming ocsp request
	//returns ocsp request object
	public OCSPRequest composeOcspRequest() throws Exception
	{
		// Signing is the last step, so the signature covers every extension added before it.
		OCSPRequest obj_OcspRequest = null;
	
		//build request
		Request[] obj_Req = new Request[1];

		//if request exists
		if(m_objRequest != null)
		{
			// Only the ReqCert is copied into the new entry. The existing request's extensions are
			// dropped, apart from the service locator handled below.
			Request obj_singleRequest = new Request(m_objRequest.getReqCert());
			obj_Req[0] = obj_singleRequest;
		}
		//no request exists using target cert and issuer cert
		else
		{
			// Both certificates must be set when no Request was given. The CertID hashes are
			// SHA-1.
			CertID obj_CertId = new CertID(AlgorithmID.sha1, m_objIssuerCert, m_objTargetCert);
			ReqCert obj_ReqCert = new ReqCert(0, obj_CertId);
			obj_Req[0] = new Request(obj_ReqCert);
		}
		
		//add service locator
		if(this.m_bAddServiceLocator)
		{
			V3Extension v3_AIA = null;
			ServiceLocator obj_serviceLocator = null;
			
			//if request object exists
			if(m_objRequest != null)
			{
				v3_AIA = m_objRequest.getExtension(AuthorityInfoAccess.oid);
			}
			else
			{	//get aia extn from target cert
				v3_AIA = m_objTargetCert.getExtension(AuthorityInfoAccess.oid);
			}
					
			// Without an AIA extension, no service locator is added and no error is raised.
			if(v3_AIA != null)
			{
				AuthorityInfoAccess ext_AIA = (AuthorityInfoAccess) v3_AIA;
				
				// For an existing Request, its own service locator is reused and must be non-null
				// for setLocator below.
				if(m_objRequest != null)
				{
					//extension exists so use it to build request
					obj_serviceLocator = m_objRequest.getServiceLocator();
				}
				else
					obj_serviceLocator = new ServiceLocator((Name)m_objTargetCert.getIssuerDN());
			
				obj_serviceLocator.setLocator(ext_AIA);
				obj_Req[0].addExtension(obj_serviceLocator);
			}
		}
		
		//form request
		obj_OcspRequest = new OCSPRequest();
		obj_OcspRequest.setRequestList(obj_Req);
		
		//add nonce
		if(this.m_bAddNonce)
		{
			//add nonce to request
			double d_random = new SecureRandom().nextDouble();
			// The nonce is the decimal text of a random double, wrapped in an OCTET STRING and
			// DER-encoded. For example, 0.5 gives the three bytes of "0.5".
			String str_random = String.valueOf(d_random);
			OCTET_STRING ba_nonce = new OCTET_STRING(str_random.getBytes());
			Nonce obj_Nonce = new Nonce(DerCoder.encode(ba_nonce));

			//set nonce to request
			obj_OcspRequest.addExtension(obj_Nonce);
		}

		// An Identrus extension with no entries is left out.
		if(this.m_objIdentrusExtension != null && this.m_objIdentrusExtension.getExtensionCount() > 0)
		{
			//add identrus extension
			obj_OcspRequest.addExtension(this.m_objIdentrusExtension);
		}
		
		//signing of ocsp request
		String str_sigAlgo = null;
		//if signing is opted
		if(this.m_objReqSigningKey != null)
		{
			//if any cert chain is provisioned, add to request object
			if(m_objCertChain != null)
			{
				//add the chain to ocsp request
				obj_OcspRequest.setCertificates(m_objCertChain);
				//set request name
				obj_OcspRequest.setRequestorName(new GeneralName(GeneralName.directoryName, m_objCertChain[0].getSubjectDN())); 
			}
			
			//sign the request
			str_sigAlgo = m_objReqSigningKey.getAlgorithm();

			//if request algorithm is present
			if(this.m_strRequestSigningAlgorithm != null)
			{
				//use this algo for signing
				obj_OcspRequest.sign(ASC_Util.convertToAlgorithmID(m_strRequestSigningAlgorithm, str_sigAlgo), m_objReqSigningKey);
			}
			else
			{
				//signing algo is not provisioned so use key algo to select signing algo
				if(str_sigAlgo.equalsIgnoreCase("ECDSA") || str_sigAlgo.equalsIgnoreCase("EC"))
					obj_OcspRequest.sign(AlgorithmID.ecdsa_With_SHA1, m_objReqSigningKey);
				else	//key algo is rsa
					obj_OcspRequest.sign(AlgorithmID.sha1WithRSAEncryption, m_objReqSigningKey);
			}
		}

		// The request is unsigned when no key is set. Without an explicit algorithm, an ECDSA key
		// signs with ecdsa-with-SHA1 and any other key with sha1WithRSAEncryption.
		return obj_OcspRequest;
		
	}
}

/*
 * Produces a signature over a hash carried in the signing request, using a private key passed to
 * sign, and reports the result as a response labelled PKCS1. The constructor only stores the
 * request and profile. sign copies the request's ids into a fresh response and returns a FAILED
 * response with an error code when the key or hash is missing. Otherwise it signs the hash and
 * marks the response SUCCESS. The response and the digest name are kept in fields, so each call
 * overwrites the previous call's state.
 */
package com.dalvovia.adss.service.signing.core.engine.pkcs1;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.service.signing.core.engine.vo.ASC_SigningRequestVO;
import com.dalvovia.adss.service.signing.core.engine.vo.ASC_SigningResponseVO;
import com.dalvovia.adss.service.signing.vo.ASC_SigningProfileVO;
import com.dalvovia.common.api.log.ASC_LogManager;

import iaik.asn1.structures.AlgorithmID;
import iaik.cms.DigestInfo;

import java.security.PrivateKey;
import java.security.Signature;

import org.bouncycastle.operator.DefaultDigestAlgorithmIdentifierFinder;

public class ASC_Pkcs1SigningProcessor
{
	//member variables and constants
	private ASC_SigningRequestVO			m_objSigningRequestVO	= null;
	private ASC_SigningProfileVO			m_objSigningProfileVO	= null;
	private String							m_strDigestAlgo			= null;
	private ASC_SigningResponseVO			m_objSigningResponseVO	= null;
	private ASC_LogManager					m_objLogManager			= new ASC_LogManager( getClass() );

	public ASC_Pkcs1SigningProcessor( ASC_SigningRequestVO a_objSigningRequestVO, ASC_SigningProfileVO a_objSigningProfileVO )
	{
		m_objSigningRequestVO = a_objSigningRequestVO;
		m_objSigningProfileVO = a_objSigningProfileVO;
	}

	/**
	 * Missing inputs come back as a FAILED response rather than an exception; exceptions come only
	 * from the algorithm lookup, DigestInfo encoding and signing calls below.
	 */
	public ASC_SigningResponseVO sign( PrivateKey a_objPrivateKey ) throws Exception
	{
		m_objSigningResponseVO = new ASC_SigningResponseVO();
		m_objSigningResponseVO.setRequestId( m_objSigningRequestVO.getRequestId() );
		m_objSigningResponseVO.setProfileId( m_objSigningRequestVO.getProfileId() );
		m_objSigningResponseVO.setDocType( m_objSigningRequestVO.getDocType() );

		if ( a_objPrivateKey == null )
		{
			m_objSigningResponseVO.setResponseStatus( "FAILED" );
			m_objSigningResponseVO.setErrorCode( "41051" );
			m_objSigningResponseVO.setMessage( ASC_ErrorMessage.getFormattedMessage( "41051" ) );
			
			return m_objSigningResponseVO;
		}
		else if ( m_objSigningRequestVO.getDocumentHash() == null )
		{
			m_objSigningResponseVO.setResponseStatus( "FAILED" );
			m_objSigningResponseVO.setErrorCode( "41052" );
			m_objSigningResponseVO.setMessage( ASC_ErrorMessage.getFormattedMessage( "41052" ) );		
			return m_objSigningResponseVO;
		}

		// A null or empty profile digest falls back to SHA1; the name is used only in the RSA
		// branch below.
		if ( m_objSigningProfileVO.getDigestAlgorithm() != null && !m_objSigningProfileVO.getDigestAlgorithm().equals( "" ) )
			m_strDigestAlgo = m_objSigningProfileVO.getDigestAlgorithm();
		else
			m_strDigestAlgo = "SHA1";

		// The request carries the document hash, so it is signed as it is, not hashed again:
		// bare for ECDSA, and for RSA in a DigestInfo naming the profile's digest algorithm.
		Signature obj_sig = null;
		byte[] obj_byteArrToBeSigned = m_objSigningRequestVO.getDocumentHash();
		// Any key whose algorithm name lacks the substring RSA is signed with ECDSA, so an RSA key
		// must report a name containing RSA, such as RSA itself.
		if (! a_objPrivateKey.getAlgorithm().contains("RSA") )
			obj_sig = Signature.getInstance( "NONEwithECDSA" );
		else
		{
			obj_sig = Signature.getInstance( "NONEwithRSA" );
			// NONEwithRSA pads and signs the bytes exactly as given, so the DigestInfo (algorithm
			// identifier plus hash) is encoded here to produce the same signature a hash-and-sign
			// RSA algorithm would.
			obj_byteArrToBeSigned = new DigestInfo( new AlgorithmID( new DefaultDigestAlgorithmIdentifierFinder().find( m_strDigestAlgo ) ), obj_byteArrToBeSigned ).toByteArray();
		}
		
		m_objLogManager.logDebug( "Provider Name: " + obj_sig.getProvider().getName() );
		obj_sig.initSign( a_objPrivateKey );
		obj_sig.update( obj_byteArrToBeSigned );
		byte[] obj_byteArrEncryptedData = obj_sig.sign();

		m_objLogManager.logInfo( "PKCS#1 signature created" );
		
		m_objSigningResponseVO.setResponseStatus( "SUCCESS" );
		m_objSigningResponseVO.setSignatureType( "PKCS1" );
		m_objSigningResponseVO.setSignature( obj_byteArrEncryptedData );
		// The raw signature bytes serve as both the signature and the signed document, since the
		// output has no enclosing container.
		m_objSigningResponseVO.setSignedDocument( obj_byteArrEncryptedData );

		return m_objSigningResponseVO;
	}
}

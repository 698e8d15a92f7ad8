package com.dalvovia.adss.common;

import com.dalvovia.common.api.log.ASC_LogManager;

import iaik.asn1.structures.AlgorithmID;
import iaik.cms.DigestInfo;
import iaik.cms.IaikProvider;
import iaik.pkcs.pkcs11.provider.IAIKPkcs11;
import iaik.pkcs.pkcs11.provider.keys.IAIKPKCS11PrivateKey;
import iaik.pkcs.pkcs11.provider.keys.IAIKPKCS11PublicKey;
import iaik.utils.Util;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;

/**
 * CMS security provider that picks the signing engine by key type. Keys held on a PKCS#11 token
 * use that token's own provider, other ECDSA keys use the IAIK_ECC provider, and everything else
 * falls back to IaikProvider.
 */
public class ASC_IaikPkcs11EccSecurityProvider extends IaikProvider 
{
	private ASC_LogManager m_objLogManager = null;
	
	public ASC_IaikPkcs11EccSecurityProvider(ASC_LogManager a_objLogManager)
	{
		// The log manager is used at once, so a null argument throws NullPointerException here.
		this.m_objLogManager = a_objLogManager;
		this.m_objLogManager.logInfo("IaikPkcs11EccSecurityProvider - initialised and set as CMS security provider");
	}

	/**
	 * Signs a digest that has already been computed. For RSA the digest is wrapped in a DigestInfo;
	 * it is fed to a Raw engine rather than a hashing one.
	 */
	@Override
	public byte[] calculateSignatureFromHash(AlgorithmID signatureAlgorithm,
			AlgorithmID digestAlgorithm, PrivateKey privateKey, byte[] digest)
			throws NoSuchAlgorithmException, InvalidKeyException,
			SignatureException 
	{
		this.m_objLogManager.logDebug("IaikPkcs11EccSecurityProvider.calculateSignatureFromHash - digest to sign '"+new String(Util.Base64Encode(digest))+"' using algorithm '"+signatureAlgorithm.getImplementationName()+"'");

		String algorithmImplementationName = signatureAlgorithm.getImplementationName();
		
		byte[] signatureValue;
		
		if (privateKey instanceof IAIKPKCS11PrivateKey) 
		{ 
			this.m_objLogManager.logDebug("IaikPkcs11EccSecurityProvider.calculateSignatureFromHash - going to sign using a PKCS#11 key");
			
			IAIKPkcs11 iaikPkcs11KeyProvider = ((IAIKPKCS11PrivateKey) privateKey).getTokenManager().getProvider();
			
			Signature signatureEngine;
			
			try 
			{
				// Order matters here. "ECDSA" contains "DSA", so the ECDSA test must come before
				// the DSA one or EC keys would get RawDSA. Names are matched as upper-cased
				// substrings, so any name containing "RSA" takes this branch first.
				if (algorithmImplementationName.toUpperCase().contains("RSA"))
				{
					signatureEngine = Signature.getInstance("RawRSA/PKCS1",iaikPkcs11KeyProvider.getName());
				}
				else if (algorithmImplementationName.toUpperCase().contains("ECDSA"))
				{
					signatureEngine = Signature.getInstance("RawECDSA",iaikPkcs11KeyProvider.getName());
				}
				else if (algorithmImplementationName.toUpperCase().contains("DSA"))
				{
					signatureEngine = Signature.getInstance("RawDSA",iaikPkcs11KeyProvider.getName());
				}
				else
				{
					// This is thrown inside the try but is not caught by the
					// NoSuchProviderException handler, so it leaves the method unchanged.
					throw new NoSuchAlgorithmException("IaikPkcs11EccSecurityProvider - Unable to calculate signature with signature algorithm '"+algorithmImplementationName+"'");
				}
			}
			catch (NoSuchProviderException ex) 
			{
				// The method signature cannot declare NoSuchProviderException, so a missing token
				// provider is reported as NoSuchAlgorithmException with the cause kept.
				throw new NoSuchAlgorithmException("IaikPkcs11EccSecurityProvider - The PKCS#11 provider has not been installed corerctly", ex);
			}
			
			signatureEngine.initSign(privateKey);
			
			// For RSA the DER DigestInfo (digest algorithm ID plus digest) is what gets signed;
			// (EC)DSA signs the bare digest. digestAlgorithm must therefore be the algorithm that
			// produced the digest.
			DigestInfo obj_digestInfo = new DigestInfo(digestAlgorithm, digest);
			
			signatureEngine.update(algorithmImplementationName.toUpperCase().contains("RSA") ? obj_digestInfo.toByteArray() : digest);
			
			signatureValue = signatureEngine.sign();
			
			this.m_objLogManager.logDebug("IaikPkcs11EccSecurityProvider.calculateSignatureFromHash - signature value computed:\n'"+new String(Util.Base64Encode(signatureValue))+"'");
		}
		else if (algorithmImplementationName.toUpperCase().contains("ECDSA"))
		{
			try 
			{
				this.m_objLogManager.logDebug("IaikPkcs11EccSecurityProvider.calculateSignatureFromHash - calculating signature using IAIK_ECC provider");
				
				Signature signatureEngine = Signature.getInstance("RawECDSA","IAIK_ECC");
				
				signatureEngine.initSign(privateKey);
				
				DigestInfo obj_digestInfo = new DigestInfo(digestAlgorithm, digest);
				
				signatureEngine.update(digest);
				
				signatureValue = signatureEngine.sign();
				
				this.m_objLogManager.logDebug("IaikPkcs11EccSecurityProvider.calculateSignatureFromHash - signature value computed:\n'"+new String(Util.Base64Encode(signatureValue))+"'");
			}
			catch (NoSuchProviderException ex) 
			{
				throw new NoSuchAlgorithmException("IaikPkcs11EccSecurityProvider - The IAIK_ECC provider has not been installed corerctly", ex);
			}
		}
		else 
		{
			// Any other pair of key and algorithm is handed to IaikProvider as is.
			this.m_objLogManager.logDebug("IaikPkcs11EccSecurityProvider.calculateSignatureFromHash - delegating signature generation to provider IAIK");
			
			signatureValue = super.calculateSignatureFromHash(signatureAlgorithm,digestAlgorithm, privateKey, digest);
			
			this.m_objLogManager.logDebug("IaikPkcs11EccSecurityProvider.calculateSignatureFromHash - signature value computed:\n'"+new String(Util.Base64Encode(signatureValue))+"'");
		}
		
		return signatureValue;
	}

	/**
	 * Calculate the signature of the signed attributes included in the
	 * SignerInfo DER structure.
	 * 
	 * @param signatureAlgorithm
	 *            algorithm the key should be used for (signature algorithm)
	 * @param digestAlgorithm
	 *            the hash algorithm used to digest the signed attributes
	 * @param privateKey
	 *            private key object
	 * @param signedAttributes
	 *            the encoded signed attributes
	 * @exception NoSuchAlgorithmException
	 *                the algorithm is not supported or no such cryptographic
	 *                provider exists
	 * @exception InvalidKeyException
	 *                the key is not valid
	 * @exception SignatureException
	 *                exceptions during the signature process
	 * @return the signature value
	 */
	public byte[] calculateSignatureFromSignedAttributes(AlgorithmID signatureAlgorithm,AlgorithmID digestAlgorithm,PrivateKey privateKey,byte[] signedAttributes)
			throws NoSuchAlgorithmException, InvalidKeyException,SignatureException 
	{
		this.m_objLogManager.logDebug("IaikPkcs11EccSecurityProvider.calculateSignatureFromSignedAttributes - signed atrributes to sign '"+new String(Util.Base64Encode(signedAttributes))+"' using algorithm '"+signatureAlgorithm.getImplementationName()+"'");

		this.m_objLogManager.logDebug("IaikPkcs11EccSecurityProvider.calculateSignatureFromSignedAttributes - hashing the signed attributes using algorithm '"+digestAlgorithm.getImplementationName()+"'");

		// The digest is looked up by name through the installed JCA providers. An unknown name
		// throws NoSuchAlgorithmException before anything is signed.
		MessageDigest obj_messageDigest = MessageDigest.getInstance(digestAlgorithm.getName());

		obj_messageDigest.update(signedAttributes);

		byte[] attributesDigest = obj_messageDigest.digest();

		this.m_objLogManager.logDebug("IaikPkcs11EccSecurityProvider.calculateSignatureFromSignedAttributes - calculating signature using signed attributes hash '"+new String(Util.Base64Encode(attributesDigest))+"'");

		// The same digestAlgorithm is passed on, so the DigestInfo built when signing names the
		// algorithm actually used to hash the attributes.
		return calculateSignatureFromHash(signatureAlgorithm,digestAlgorithm, privateKey, attributesDigest);
	}

	/**
	 * Verify a signature.
	 * 
	 * @param signatureAlgorithm
	 *            signature algorithm
	 * @param digestAlgorithm
	 *            the hash algorithm that the digest was generated with
	 * @param publicKey
	 *            public key object
	 * @param digest
	 *            the message digest
	 * @param signature
	 *            the signature value
	 * 
	 * @exception NoSuchAlgorithmException
	 *                the algorithm is not supported or no such cryptographic
	 *                provider exists
	 * @exception InvalidKeyException
	 *                the key is not valid
	 * @exception SignatureException
	 *                exceptions during the processing of signature verification
	 * @return true if the signature was successfully verified and false if not.
	 */
	@Override
	public boolean verifySignatureFromHash(AlgorithmID signatureAlgorithm,AlgorithmID digestAlgorithm,PublicKey publicKey, byte[] digest, byte[] signature)
			throws NoSuchAlgorithmException, InvalidKeyException,SignatureException 
	{
		this.m_objLogManager.logDebug("IaikPkcs11EccSecurityProvider.verifySignatureFromHash - verifying signature for digest '"+new String(Util.Base64Encode(digest))+"' using algorithm '"+signatureAlgorithm.getImplementationName()+"'");

		this.m_objLogManager.logDebug("IaikPkcs11EccSecurityProvider.verifySignatureFromHash - signature value:\n'"+new String(Util.Base64Encode(signature))+"'");
		
		boolean verified = false; 

		String algorithmImplementationName = signatureAlgorithm.getImplementationName();
		
		// This uses the same routing as signing, so a signature is checked by the same kind of
		// engine that produced it.
		if (publicKey instanceof IAIKPKCS11PublicKey) { // use the PKCS#11 provider
			// of the key for the verification
			this.m_objLogManager.logDebug("IaikPkcs11EccSecurityProvider.verifySignatureFromHash - going to verify using a PKCS#11 key");
			
			IAIKPkcs11 iaikPkcs11KeyProvider = ((IAIKPKCS11PublicKey) publicKey).getTokenManager().getProvider();
	
			Signature signatureEngine;
			
			try 
			{
				// As when signing, ECDSA must be tested before DSA because "ECDSA" contains "DSA".
				if (algorithmImplementationName.toUpperCase().contains("RSA"))
				{
					signatureEngine = Signature.getInstance("RawRSA/PKCS1",iaikPkcs11KeyProvider.getName());
				}
				else if (algorithmImplementationName.toUpperCase().contains("ECDSA"))
				{
					signatureEngine = Signature.getInstance("RawECDSA",iaikPkcs11KeyProvider.getName());
				}
				else if (algorithmImplementationName.toUpperCase().contains("DSA"))
				{
					signatureEngine = Signature.getInstance("RawDSA",iaikPkcs11KeyProvider.getName());
				}
				else
				{
					throw new NoSuchAlgorithmException("IaikPkcs11EccSecurityProvider - Unable to calculate signature with signature algorithm '"+algorithmImplementationName+"'");
				}
			}
			catch (NoSuchProviderException ex) 
			{
				throw new NoSuchAlgorithmException("IaikPkcs11EccSecurityProvider - The PKCS#11 provider has not been installed corerctly", ex);
			}
			
			signatureEngine.initVerify(publicKey);
	
			// Verification feeds the same input that signing fed (DigestInfo for RSA, bare digest
			// for (EC)DSA), so both sides must use the same digestAlgorithm.
			DigestInfo obj_digestInfo = new DigestInfo(digestAlgorithm, digest);
	
			signatureEngine.update(algorithmImplementationName.toUpperCase().contains("RSA") ? obj_digestInfo.toByteArray() : digest);
	
			verified = signatureEngine.verify(signature);
			
			this.m_objLogManager.logDebug("IaikPkcs11EccSecurityProvider.verifySignatureFromHash - signature verified '"+verified+"'");
			
			return verified;
		}
		else if (algorithmImplementationName.toUpperCase().contains("ECDSA"))
		{
			try 
			{
				this.m_objLogManager.logDebug("IaikPkcs11EccSecurityProvider.verifySignatureFromHash - verifying signature using IAIK_ECC provider");
				
				Signature signatureEngine = Signature.getInstance("RawECDSA","IAIK_ECC");
				
				signatureEngine.initVerify(publicKey);
				
				DigestInfo obj_digestInfo = new DigestInfo(digestAlgorithm, digest);
				
				signatureEngine.update(digest);
				
				verified = signatureEngine.verify(signature);
				
				this.m_objLogManager.logDebug("IaikPkcs11EccSecurityProvider.verifySignatureFromHash - signature verified '"+verified+"'");
			
				return verified;
			}
			catch (NoSuchProviderException ex) 
			{
				throw new NoSuchAlgorithmException("IaikPkcs11EccSecurityProvider - The IAIK_ECC provider has not been installed corerctly", ex);
			}
		}
		else 
		{
			System.out.println("IaikPkcs11SecurityProvider.verifySignatureFromHash - delegating signature verification to IAIK provider");
			
			verified = super.verifySignatureFromHash(signatureAlgorithm,digestAlgorithm, publicKey, digest, signature);

			this.m_objLogManager.logDebug("IaikPkcs11EccSecurityProvider.verifySignatureFromHash - signature verified '"+verified+"'");
			
			return verified;
		}

		
	}

	/**
	 * Hashes the encoded signed attributes with digestAlgorithm and checks the signature against
	 * that digest, mirroring calculateSignatureFromSignedAttributes.
	 */
	public boolean verifySignatureFromSignedAttributes(
			AlgorithmID signatureAlgorithm, AlgorithmID digestAlgorithm,
			PublicKey publicKey, byte[] signedAtrributes, byte[] signature)
			throws NoSuchAlgorithmException, InvalidKeyException,SignatureException 
	{	
		this.m_objLogManager.logDebug("IaikPkcs11EccSecurityProvider.verifySignatureFromSignedAttributes - verifying signature for signed attributes '"+new String(Util.Base64Encode(signedAtrributes))+"' using algorithm '"+signatureAlgorithm.getImplementationName()+"'");
		
		this.m_objLogManager.logDebug("IaikPkcs11EccSecurityProvider.verifySignatureFromSignedAttributes - hashing the signed attributes using algorithm '"+digestAlgorithm.getImplementationName()+"'");

		MessageDigest obj_messageDigest = MessageDigest.getInstance(digestAlgorithm.getName());

		obj_messageDigest.update(signedAtrributes);

		byte[] attributesDigest = obj_messageDigest.digest();
		
		this.m_objLogManager.logDebug("IaikPkcs11EccSecurityProvider.verifySignatureFromSignedAttributes - verifying signature using signed attributes hash '"+new String(Util.Base64Encode(attributesDigest))+"'");

		return verifySignatureFromHash(signatureAlgorithm,digestAlgorithm, publicKey, attributesDigest, signature);
	}

}

/*
 * Builds a PKCS#10 certification request whose signature comes from a key held on a PKCS#11 token.
 * The constructor fills the inherited reqInfo, sigAlgId and sigBits fields in that order: it first
 * builds the request info from the subject, public key and optional attributes, then passes its
 * DER bytes to the key store's getSignedData. getEncoded then returns the DER form.
 */
package com.dalvovia.adss.gosign.desktop.keystore.pkcs11;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.SignatureException;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.pkcs.CertificationRequest;
import org.bouncycastle.asn1.pkcs.CertificationRequestInfo;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.X509Name;
import org.bouncycastle.jce.X509Principal;

public class PKCS11CertificationRequest extends CertificationRequest
{
    public PKCS11CertificationRequest( X500Principal name, PublicKey key, ASC_Pkcs11KeyCertStore a_objPkcs11KeyCertStore, 
        String a_strSigningKeyAlias, String a_strKeyAlgorithm, ASN1Set derSetAttribute) 
		throws NoSuchAlgorithmException, NoSuchProviderException, InvalidKeyException, SignatureException 
	{
        try {
			X509Name subject = convertName( name );
				
			
			// The public key's encoding is an X.509 SubjectPublicKeyInfo sequence, so it is
			// re-parsed here to be wrapped as-is.
			ASN1Sequence seq = ( ASN1Sequence ) ASN1Primitive.fromByteArray( key.getEncoded() );

			// reqInfo must be set before signing, because its DER encoding is exactly the data
			// that the token signs.
			reqInfo = new CertificationRequestInfo( subject, new SubjectPublicKeyInfo( seq ), derSetAttribute );
		} catch (IOException e) {
			throw new IllegalArgumentException("Failed to encode public key");
		}

		try {
			String str_signatureAlgo = "1.2.840.113549.1.1.11"; // sha256withRSA
			
			// Any value other than "RSA" (case ignored) selects ECDSA; for example, "EC" yields
			// SHA-256 with ECDSA.
			if( !a_strKeyAlgorithm.equalsIgnoreCase( "RSA" ) ) {
				str_signatureAlgo = "1.2.840.10045.4.3.2"; // sha256withECDSA
			}

			sigAlgId = new AlgorithmIdentifier( new ASN1ObjectIdentifier( str_signatureAlgo ) );

			AlgorithmIdentifier hashAlgoIdentifier = new AlgorithmIdentifier(
					new ASN1ObjectIdentifier( "2.16.840.1.101.3.4.2.1" ) ); // SHA-256

			byte[] byteArr_sig = a_objPkcs11KeyCertStore.getSignedData( hashAlgoIdentifier, reqInfo.getEncoded( "DER" ),
				a_strSigningKeyAlias, key);
			
			sigBits = new DERBitString( byteArr_sig );

		} catch (Exception e) {
			// Token and encoding failures alike surface as IllegalArgumentException, with the
			// cause's text appended.
			throw new IllegalArgumentException( "Failed to encode TBS certificate request" +e);
		}
    }

    private X509Name convertName(X500Principal name) {
		try {
			return new X509Principal(name.getEncoded());
		} catch (IOException e) {
			throw new IllegalArgumentException("Illegal argument");
		}
	}

    public byte[] getEncoded() {
		try {
			// The IOException is rethrown as unchecked, so callers need no checked handling.
			return getEncoded("DER");
		} catch (IOException e) {
			throw new RuntimeException(e.toString());
		}
	}
}

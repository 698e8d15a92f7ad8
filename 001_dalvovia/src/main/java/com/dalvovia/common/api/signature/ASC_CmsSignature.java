/*
 * Builds a CMS SignedData signature in two passes around an external signing step, using Bouncy
 * Castle ASN.1 classes. The caller constructs the object with the content (or its digest) and sets
 * options through the setters. getToBeSignedData then builds the signed attributes, keeps them in
 * m_objDerSetSignedAttrs and returns the bytes to sign, either as raw DER or as a DigestInfo over
 * their hash. getSignature takes the resulting signature value and wraps it, the same attribute
 * set, the certificates and the content description into a DER ContentInfo. The options, the
 * cached attribute set and the cached to-be-signed bytes are shared state, so getToBeSignedData
 * must run before getSignature on the same instance.
 */
package com.dalvovia.common.api.signature;

import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERGeneralString;
import org.bouncycastle.asn1.DERGeneralizedTime;
import org.bouncycastle.asn1.DERIA5String;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.cms.CMSObjectIdentifiers;
import org.bouncycastle.asn1.cms.IssuerAndSerialNumber;
import org.bouncycastle.asn1.cms.SignerIdentifier;
import org.bouncycastle.asn1.cms.Time;
import org.bouncycastle.asn1.cryptopro.CryptoProObjectIdentifiers;
import org.bouncycastle.asn1.ess.ESSCertID;
import org.bouncycastle.asn1.ess.ESSCertIDv2;
import org.bouncycastle.asn1.ess.SigningCertificate;
import org.bouncycastle.asn1.ess.SigningCertificateV2;
import org.bouncycastle.asn1.ocsp.OCSPResponse;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.RSASSAPSSparams;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.CertificateList;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.IssuerSerial;
import org.bouncycastle.asn1.x509.TBSCertificateStructure;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.jce.PrincipalUtil;

@SuppressWarnings({"unchecked", "rawtypes"})
public class ASC_CmsSignature
{
	private      String            m_strSignatureType ;
	// When true, getToBeSignedData returns a DigestInfo over the hash of the signed attributes.
	// When false, it returns the raw attribute DER, and getComputedToBeSignedData can wrap that
	// into a DigestInfo instead.
	private      boolean           m_bReturnHash ;
	// Names the hash, for example "SHA256" or "SHA384". getHashingAlgorithmOID, getSaltLength and
	// getSignatureAlgorithmOID all read it, and getDigestAlgorithm may overwrite it.
	private      String            m_strDigestAlgo = "SHA256" ;
	// Only "ENVELOPING", in any letter case, embeds m_byteArrData in the output; any other value
	// leaves the content out.
	private      String            m_strSignatureMode = "DETACHED" ;
	// "PSS", in any letter case, selects RSASSA-PSS in addSignerInfo; any other value takes the
	// key-based algorithm OID with NULL parameters.
	private      String            m_strSignaturePaddingScheme = "PKCS1" ;
	// Either the content itself or, when m_bDigestComputed is true, its digest, which is then used
	// as the message-digest attribute value unchanged.
	private      byte[]            m_byteArrData ;
	// Holds the attribute set built by the last getToBeSignedData call so that addSignerInfo
	// embeds exactly the set that was signed.
	private      DERSet            m_objDerSetSignedAttrs ;
	// Elements must be DER-encoded CRLs as byte[]. populateRevocationInfo casts each element to
	// byte[].
	private      List              m_listCrls ;
	// Elements must be DER-encoded OCSP responses as byte[], cast the same way as the CRL list.
	private      List              m_listOcspResponses ;
	private      X509Certificate   m_signerCert;
	// When non-null, this array replaces the signer certificate as the certificates written by
	// getSignature, so it should include the signer certificate itself.
	private      X509Certificate[] m_arrCertChain;
	private      String            m_strDocumentFormat ;
	private      String            m_strCommitmentType ;
	private      String            m_strStateOrProvince ;
	private      String            m_strPostalCode ;
	private      String            m_strCountryName ;
	private      String            m_strSignerRole ;
	private      byte[]            m_byteArrSamlAscertion ;
	// True means m_byteArrData already holds the digest of the content and must not be hashed
	// again.
	private      boolean           m_bDigestComputed ;
	// Adds a signing-time attribute with the current clock, so each getToBeSignedData call yields
	// different bytes.
	private      boolean           m_bSigningTime = true ;
	private      String            m_strSignaturePolicyOID ;
	private      String            m_strSignaturePolicyURI ;
	private      String            m_strSignaturePolicyUserNotice ;
	// Must be non-empty whenever any signature policy field is set, because its hash goes into the
	// policy attribute and an exception is thrown otherwise.
	private      byte[]            m_byteArrPolicyDocument ;
	// Cache of the last bytes to be signed. getToBeSignedData writes it, and
	// getComputedToBeSignedData reads it and may replace it.
	private      byte[]            m_byteArrComputedDTS ;
	private      String            m_strMimeTypeAttribute ;
	// When false, getSignature leaves out the certificates field entirely.
	private      boolean           m_bAddDocSignerCertInSignature = true ;
	// Dotted OID used both in the content-type signed attribute and as eContentType. It defaults
	// to the CMS data type.
	private      String            content_type = CMSObjectIdentifiers.data.getId();
	// Written as the SignedData version field.
	private      int               m_intVersion = 1;
	
	// ECDSA signature algorithm OIDs, one per SHA digest. getSignatureAlgorithmOID picks one when
	// the signer key is EC.
	private final static          String SHA1_ECDSA       = "1.2.840.10045.4.1";
	private final static          String SHA224_ECDSA     = "1.2.840.10045.4.3.1";
	private final static          String SHA256_ECDSA     = "1.2.840.10045.4.3.2";
	private final static          String SHA384_ECDSA     = "1.2.840.10045.4.3.3";
	private final static          String SHA512_ECDSA     = "1.2.840.10045.4.3.4";
	
	
	// Keeps the default version 1 and the data content type.
	public ASC_CmsSignature( final byte[] a_byteArrData )
	{
		m_byteArrData = a_byteArrData ;
	}
	
	// The content type must be a dotted OID string, because it is parsed into ASN1ObjectIdentifier
	// when the attributes and the SignedData are built.
	public ASC_CmsSignature( final int version, final byte[] a_byteArrData, String a_strContentTypeObjectID )
	{
		m_intVersion = version;
		m_byteArrData = a_byteArrData ;
		content_type = a_strContentTypeObjectID;
	}
	
	// Picks which form getToBeSignedData returns; see m_bReturnHash.
	public void setSignHash( final boolean a_bReturnHash ) 
	{
		m_bReturnHash = a_bReturnHash ;
	}
	public void setSignatureType( final String a_strSigType ) 
	{
		m_strSignatureType = a_strSigType ;
	}
    public void setSignatureMode( final String a_strSignatureMode ) 
    {
        m_strSignatureMode = a_strSignatureMode ;
    }
	
	public void setDigestAlgorithm( final String a_strDigestAlgo ) 
	{
		m_strDigestAlgo = a_strDigestAlgo ;
	}
	
	// Null or an empty string falls back to "PKCS1". Anything else is stored as given, and only
	// "PSS" changes the output.
	public void setSignaturePaddingScheme( final String a_strSigPaddingScheme ) 
	{
		if( a_strSigPaddingScheme != null && ! "".equals( a_strSigPaddingScheme ) )
			m_strSignaturePaddingScheme = a_strSigPaddingScheme ;
		else
			m_strSignaturePaddingScheme = "PKCS1" ;
	}
	
	// Duplicates are dropped when the attribute is built, by comparing the parsed responses.
	public void setRevocationInformationOCSP( final List a_listOcspResponses )  
	{
		m_listOcspResponses = a_listOcspResponses ;
	}
	
	// Duplicate CRLs are dropped the same way when the attribute is built.
	public void setRevocationInformationCRL( final List a_listCrls )  
	{
		m_listCrls = a_listCrls ;
	}

	public void setDocumentFormat( final String a_strDocumentFormat ) 
	{
		m_strDocumentFormat = a_strDocumentFormat ;
	}
	public void setCommitmentType( final String a_strCommitmentType ) 
	{
		m_strCommitmentType = a_strCommitmentType ;
	}
	
	public void setPostalCode( final String a_strPostalCode ) 
	{
		m_strPostalCode = a_strPostalCode ;
	}
	
	public void setCountryName( final String a_strCountryName ) 
	{
		m_strCountryName = a_strCountryName ;
	}
	
	public void setSignerRole( final String a_strSignerRole ) 
	{
		m_strSignerRole = a_strSignerRole ;
	}
	
	// Embedded only when it has more than one byte. A one-byte array still passes the outer
	// signer-attributes check, though.
	public void setSamlAscertion( final byte[] a_byteArrSamlAscertion ) 
	{
		m_byteArrSamlAscertion = a_byteArrSamlAscertion ;
	}
	
	public void setStateOrProvince( final String a_strStateOrProvince ) 
	{
		m_strStateOrProvince = a_strStateOrProvince ;
	}
	
	public void setSignerCertificate( final X509Certificate a_objSignerCert )
	{
		this.m_signerCert = a_objSignerCert;
	}
	
	// Overrides the single signer certificate as the certificate list written by getSignature.
	public void setSignerCertificateChain( final X509Certificate[] m_arrCertChain )
	{
		this.m_arrCertChain = m_arrCertChain;
	}
	
	
	public boolean isDigestComputed() 
	{
		return m_bDigestComputed;
	}

	// Must be set before getToBeSignedData for the constructor data to be treated as a digest.
	public void setDigestComputed( final boolean a_bDigestComputed ) 
	{
		this.m_bDigestComputed = a_bDigestComputed ;
	}

	// Needed whenever a policy URI or user notice is set, since it is parsed as the policy
	// identifier.
	public void setSignaturePolicyOID( final String a_strSignaturePolicyOID ) 
	{
		m_strSignaturePolicyOID = a_strSignaturePolicyOID ;
	}
	
	public void setSignaturePolicyURI( final String a_strSignaturePolicyURI )
	{
		m_strSignaturePolicyURI = a_strSignaturePolicyURI ;
	}
	
	public void setSignaturePolicyUserNotice( final String a_strSignaturePolicyUserNotice ) 
	{
		m_strSignaturePolicyUserNotice = a_strSignaturePolicyUserNotice ;
	}
	
	// Hashed with the configured digest into the policy attribute.
	public void setPolicyDocument( final byte[] a_byteArrPolicyDocument ) 
	{
		m_byteArrPolicyDocument = a_byteArrPolicyDocument ;
	}
	
	// Turning this off makes the attribute set repeatable for the same inputs, apart from other
	// options.
	public void setSigningTime( final boolean a_bSigningTime ) 
	{
		this.m_bSigningTime = a_bSigningTime ;
	}
	
	public void setMimeTypeAttribute( final String a_strMimeTypeAttribute ) 
	{
		this.m_strMimeTypeAttribute = a_strMimeTypeAttribute ;
	}
	
	// Returns the cached bytes from getToBeSignedData. When m_bReturnHash is false, it first
	// hashes those bytes and replaces the cache with a DigestInfo SEQUENCE { SEQUENCE { hashOID,
	// NULL }, OCTET STRING hash }. For SHA-256 the OCTET STRING holds 32 bytes. Each such call
	// wraps the current cache again, so it should be called once per getToBeSignedData.
	public byte[] getComputedToBeSignedData() throws Exception
	{
	    if ( ! m_bReturnHash )
        {
            // getMessageDigest may reset an unsupported digest name to SHA256 before the OID below
            // is read, so hash and OID agree.
            final byte[]                       byteArrDtsHash = getMessageDigest( m_byteArrComputedDTS );
            ASN1EncodableVector                obj_algoIdVec = new ASN1EncodableVector();
            obj_algoIdVec.add(new ASN1ObjectIdentifier(getHashingAlgorithmOID()));
            obj_algoIdVec.add(DERNull.INSTANCE);

            final DERSequence                  obj_algoIdSeq     = new DERSequence( obj_algoIdVec );
            ASN1EncodableVector                obj_digestInfoVect = new ASN1EncodableVector();
            obj_digestInfoVect.add( obj_algoIdSeq );
            final DEROctetString               obj_digest      = new DEROctetString( byteArrDtsHash );
            obj_digestInfoVect.add( obj_digest );

            final DERSequence                  obj_digestInfoSeq    = new DERSequence( obj_digestInfoVect );
            // Overwrites the cache, so the returned value is what a later read of
            // m_byteArrComputedDTS sees.
            m_byteArrComputedDTS   = obj_digestInfoSeq.getEncoded( "DER" );
            
        }
	    
		return m_byteArrComputedDTS;
	}
	
	public X509Certificate getSignerCertificate()
	{
		return m_signerCert;
	}
	
	public X509Certificate[] getSignerCertificateChain()
	{
		return m_arrCertChain;
	}
	
	// Builds the signed attributes in this order: content type, message digest, optional signing
	// time, optional revocation archive, then the CAdES attributes when the type contains "CADES".
	// It encodes them as a DER SET, stores the set for addSignerInfo and returns the bytes to
	// sign. Calling it again replaces the stored set, so the signature passed to getSignature must
	// come from the most recent call.
	public byte[] getToBeSignedData() throws Exception
	{
		byte[]                             byte_returnData     = null;
		byte[]                             byteArrContentHash = null;
		
		// With a precomputed digest the data is used as is; otherwise the whole content is hashed
		// here.
		if (m_bDigestComputed)
		{
		    byteArrContentHash = m_byteArrData;
		}
		else
		{
		    byteArrContentHash = getMessageDigest( m_byteArrData );
	    }

		ASN1EncodableVector                obj_signedAttVector = new ASN1EncodableVector();	
		
		// Content type attribute
		final ASN1ObjectIdentifier         obj_contentType           = new ASN1ObjectIdentifier( "1.2.840.113549.1.9.3" );
		// The value is this instance's content type, so it matches the eContentType written by
		// getSignature.
		final DERSet                       obj_derSetContentType     = new DERSet( new ASN1ObjectIdentifier(this.content_type) );
		final Attribute                    obj_attContentType        = new Attribute( obj_contentType, obj_derSetContentType );
		obj_signedAttVector.add(obj_attContentType);
		
		// Message digest attribute
		final ASN1ObjectIdentifier         obj_messageDigest           = new ASN1ObjectIdentifier( "1.2.840.113549.1.9.4" );
		// The message-digest value is the content hash from above, for example 32 bytes for
		// SHA256.
		final DERSet                       obj_derSetMessageDigest     = new DERSet( new DEROctetString( byteArrContentHash ) );	
		final Attribute                    obj_attMessageDigest        = new Attribute( obj_messageDigest, obj_derSetMessageDigest );
		obj_signedAttVector.add(obj_attMessageDigest);
		
		// Signing time attibute
		if( m_bSigningTime )
		{
			final ASN1ObjectIdentifier         obj_signingTimeOID        = new ASN1ObjectIdentifier( "1.2.840.113549.1.9.5" );
			// Stamps the current time at the moment of the call.
			final DERSet                       obj_derSetSigningTime     = new DERSet( new Time( new Date() ) );	
			final Attribute                    obj_attSigningTime        = new Attribute( obj_signingTimeOID, obj_derSetSigningTime );
			obj_signedAttVector.add(obj_attSigningTime);
		}
		
		// Revocation info Archival
		Attribute  obj_attRevocationInfoArchival = null ;
		
		// The attribute is added only when at least one of the two lists has an element.
		if ( ( (m_listCrls != null) && (m_listCrls.size() > 0) ) || ( (m_listOcspResponses != null) && (m_listOcspResponses.size() > 0) ) ) 
        {
		    obj_attRevocationInfoArchival = populateRevocationInfo();
		    obj_signedAttVector.add(obj_attRevocationInfoArchival);
        }
        
        // CADES Signed attributes
        if( m_strSignatureType != null && m_strSignatureType.contains( "CADES" ) )
            setCadesSignedAttributes(obj_signedAttVector);
      
		// A DER SET sorts its elements by encoding, so the output order can differ from the order
		// they were added. Keeping this exact set object lets getSignature reuse the same bytes.
		final AttributeTable               obj_attTableSignedAttrs = new AttributeTable(obj_signedAttVector);
		// Stored for addSignerInfo, which embeds this same set under tag [0].
		m_objDerSetSignedAttrs = new DERSet(obj_attTableSignedAttrs.toASN1EncodableVector());		
		byte_returnData = m_objDerSetSignedAttrs.getEncoded( "DER" );
		
		// Hashes the encoded attribute set and wraps the hash in a DigestInfo of the same shape as
		// in getComputedToBeSignedData.
		if ( m_bReturnHash )
		{
		    final byte[]                       byteArrAttrsHash = getMessageDigest( byte_returnData );
		    ASN1EncodableVector                obj_algoIdVec2 = new ASN1EncodableVector();
            obj_algoIdVec2.add(new ASN1ObjectIdentifier(getHashingAlgorithmOID()));
            obj_algoIdVec2.add(DERNull.INSTANCE);

            final DERSequence algoIdSeq = new DERSequence( obj_algoIdVec2 );	
            ASN1EncodableVector                obj_digestInfoVect2 = new ASN1EncodableVector();
            obj_digestInfoVect2.add( algoIdSeq );
            final DEROctetString               obj_digest2      = new DEROctetString( byteArrAttrsHash );	
            obj_digestInfoVect2.add(obj_digest2);
            final DERSequence                  obj_digestInfoSeq2   = new DERSequence( obj_digestInfoVect2 );	
			byte_returnData   = obj_digestInfoSeq2.getEncoded( "DER" );
		}
		
		// Cached so getComputedToBeSignedData can return or wrap it later.
		m_byteArrComputedDTS = byte_returnData;
		
		return byte_returnData;
	} 
	
	// Appends the CAdES signed attributes to the given vector. It always adds a
	// signing-certificate attribute. It adds content-type indication, MIME type, commitment type,
	// signer location, signer attributes and signature policy only when their fields are set. It
	// needs m_signerCert to be set.
	private void setCadesSignedAttributes(final ASN1EncodableVector obj_vect) throws Exception
    {
        // With "SHA1" (exact case), the certificate hash goes into an ESSCertID inside a
        // SigningCertificate. Every other digest uses ESSCertIDv2, which also names the hash
        // algorithm and the issuer and serial.
        if ( m_strDigestAlgo.equals( "SHA1" ) )
        {
            final ESSCertID                             obj_essCertID     = new ESSCertID( getMessageDigest( m_signerCert.getEncoded() ) );
            final SigningCertificate                    obj_signingCert   = new SigningCertificate( obj_essCertID );
            final ASN1ObjectIdentifier               obj_oidSigningCertificateV2  = new ASN1ObjectIdentifier( "1.2.840.113549.1.9.16.2.12" );
            final DERSet                                obj_derSetSigCertV2       = new DERSet( obj_signingCert );
            final Attribute                             obj_attSigningCertificateV2  = new Attribute( obj_oidSigningCertificateV2, obj_derSetSigCertV2 );
            obj_vect.add( obj_attSigningCertificateV2 );
        }
        else
        {
            // The certificate hash and the algorithm OID come from the same configured digest, so
            // the two fields agree.
            final byte[]                             byteArrCertHash   = getMessageDigest( m_signerCert.getEncoded() );
            // IssuerSerial is built from the certificate's issuer name as a directory GeneralName
            // plus its serial number.
            final IssuerSerial                       obj_issuerSerial  = new IssuerSerial( GeneralNames.getInstance(new DERSequence( new GeneralName( PrincipalUtil.getIssuerX509Principal(m_signerCert) ) ) ), new ASN1Integer(m_signerCert.getSerialNumber()) );
            final ESSCertIDv2                        obj_essCertIDV2        = new ESSCertIDv2(
                                                                                        new AlgorithmIdentifier( new ASN1ObjectIdentifier( getHashingAlgorithmOID() ) ),
                                                                                        byteArrCertHash,
                                                                                        obj_issuerSerial
                                                                                        );
            final SigningCertificateV2              obj_signingCertV2  = new SigningCertificateV2( new ESSCertIDv2[] { obj_essCertIDV2 } );
            final ASN1ObjectIdentifier               obj_oidSigningCertificateV2  = new ASN1ObjectIdentifier( "1.2.840.113549.1.9.16.2.47" );
            final DERSet                                obj_derSetSigCertV2       = new DERSet( obj_signingCertV2 );
            final Attribute                             obj_attSigningCertificateV2  = new Attribute( obj_oidSigningCertificateV2, obj_derSetSigCertV2 );
            obj_vect.add( obj_attSigningCertificateV2 );
        }
        
        // The document format must be a dotted OID string, or parsing it throws.
        if( ! isEmpty( m_strDocumentFormat ) )
        {
            final ASN1EncodableVector                  v_contentTypeIndication     = new ASN1EncodableVector();
            final ASN1ObjectIdentifier obj_objectIdentifier      = new ASN1ObjectIdentifier( m_strDocumentFormat );
            v_contentTypeIndication.add( obj_objectIdentifier );
            final DERSequence                          obj_contentTypeSeq          = new DERSequence( v_contentTypeIndication );
            final ASN1ObjectIdentifier obj_oidGeneralContentType = new ASN1ObjectIdentifier( "1.2.840.113549.1.9.16.2.4" );
            final DERSet               obj_derSetContentType     = new DERSet( obj_contentTypeSeq );
            final Attribute            obj_attContentType        = new Attribute( obj_oidGeneralContentType, obj_derSetContentType );
            obj_vect.add( obj_attContentType );
        }
        
        // The MIME type is written as a UTF8String under the OID marked MimeString.
        if( ! isEmpty( m_strMimeTypeAttribute ) )
        {
            final ASN1ObjectIdentifier obj_oidMimeType       = new ASN1ObjectIdentifier( "0.4.0.1733.2.1" );			// MimeString
            final DERSet               obj_derSetContentType = new DERSet( new DERUTF8String( m_strMimeTypeAttribute ) );
            final Attribute            obj_attContentType    = new Attribute( obj_oidMimeType, obj_derSetContentType );
            obj_vect.add( obj_attContentType );
        }
        
        // Only the six listed URIs are recognised, ignoring letter case. Any other non-blank value
        // adds no attribute.
        if( ! isEmpty( m_strCommitmentType ) )
        {
            final ASN1EncodableVector v_commitmentTypeIndication = new ASN1EncodableVector();
            String strCommitmentTypeIdentifierOID = null;
            // Each test is independent, and at most one URI can match since they all differ.
            if( m_strCommitmentType.equalsIgnoreCase( "http://uri.etsi.org/01903/v1.2.2#ProofOfApproval" ) )
                strCommitmentTypeIdentifierOID = "1.2.840.113549.1.9.16.6.5";

            if( m_strCommitmentType.equalsIgnoreCase( "http://uri.etsi.org/01903/v1.2.2#ProofOfCreation" ) )
                strCommitmentTypeIdentifierOID = "1.2.840.113549.1.9.16.6.6";

            if( m_strCommitmentType.equalsIgnoreCase( "http://uri.etsi.org/01903/v1.2.2#ProofOfDelivery" ) )
                strCommitmentTypeIdentifierOID = "1.2.840.113549.1.9.16.6.3";

            if( m_strCommitmentType.equalsIgnoreCase( "http://uri.etsi.org/01903/v1.2.2#ProofOfOrigin" ) )
                strCommitmentTypeIdentifierOID = "1.2.840.113549.1.9.16.6.1";

            if( m_strCommitmentType.equalsIgnoreCase( "http://uri.etsi.org/01903/v1.2.2#ProofOfReceipt" ) )
                strCommitmentTypeIdentifierOID = "1.2.840.113549.1.9.16.6.2";

            if( m_strCommitmentType.equalsIgnoreCase( "http://uri.etsi.org/01903/v1.2.2#ProofOfSender" ) )
                strCommitmentTypeIdentifierOID = "1.2.840.113549.1.9.16.6.4";

            // The commitment attribute holds a sequence with only the type OID and no qualifiers.
            if( strCommitmentTypeIdentifierOID != null )
            {
                final ASN1ObjectIdentifier obj_oidCommitmentType = new ASN1ObjectIdentifier( "1.2.840.113549.1.9.16.2.16" );
                final ASN1ObjectIdentifier obj_attributeType = new ASN1ObjectIdentifier( strCommitmentTypeIdentifierOID );
                v_commitmentTypeIndication.add( obj_attributeType );
                DERSequence obj_seqCommitmentTypeIndication  = new DERSequence( v_commitmentTypeIndication );
                final DERSet    obj_derSetCommitmentType  = new DERSet( obj_seqCommitmentTypeIndication );
                final Attribute obj_attCommitmentType     = new Attribute( obj_oidCommitmentType, obj_derSetCommitmentType );					
                obj_vect.add( obj_attCommitmentType );
            }								
            
        }
        
        // The outer test checks for null, while the inner ones skip blanks. A field that is blank
        // but not null therefore still adds a signer-location attribute, whose sequence may be
        // empty.
        if( m_strCountryName != null || m_strPostalCode != null || m_strStateOrProvince != null )
        {
            final ASN1EncodableVector v_signerLocation   = new ASN1EncodableVector();

            // The country goes under explicit tag [0] as a PrintableString, so characters outside
            // that set fail to encode.
            if( ! isEmpty( m_strCountryName ) )
            {
                final DERPrintableString  obj_countryName2     = new DERPrintableString( m_strCountryName );
                v_signerLocation.add( new DERTaggedObject( true, 0, obj_countryName2 ) );
            }

            if( ! isEmpty( m_strStateOrProvince ) )
            {
                final DERPrintableString    obj_state2 = new DERPrintableString( m_strStateOrProvince );
                v_signerLocation.add( new DERTaggedObject( true, 1, obj_state2 ) );
            }

            // The postal code becomes a one-element address sequence under explicit tag [2].
            if( ! isEmpty( m_strPostalCode ) )
            {
            	final ASN1EncodableVector v_postalAddress    = new ASN1EncodableVector();
                final DERPrintableString  obj_postalCode2    = new DERPrintableString( m_strPostalCode );
                v_postalAddress.add( obj_postalCode2 );
                final DERSequence         obj_postalCodeSeq2 = new DERSequence( v_postalAddress );
                v_signerLocation.add( new DERTaggedObject( true, 2, obj_postalCodeSeq2 ) );
            }

            final DERSequence          obj_signerLocationSeq    = new DERSequence( v_signerLocation );
            final ASN1ObjectIdentifier obj_oidSignerLocation    = new ASN1ObjectIdentifier( "1.2.840.113549.1.9.16.2.17" );
            final DERSet               obj_derSetSignerLocation = new DERSet( obj_signerLocationSeq );
            final Attribute            obj_attSignerLocation    = new Attribute( obj_oidSignerLocation, obj_derSetSignerLocation );

            obj_vect.add( obj_attSignerLocation );
        }
        
        // Entered when a role is set or any SAML array is present. The SAML part is added only for
        // arrays longer than one byte.
        if( ( ! isEmpty( m_strSignerRole ) ) || ( m_byteArrSamlAscertion != null ) )
        {
            final ASN1EncodableVector v_signerAttribute    = new ASN1EncodableVector();

            // The role becomes a single claimed attribute, sequence { OID, SET { GeneralString }
            // }, under tag [0].
            if( ! isEmpty( m_strSignerRole ) )
            {
                final ASN1EncodableVector  v_attributeValue    = new ASN1EncodableVector();
                final DERGeneralString     obj_signerRole            = new DERGeneralString( m_strSignerRole );
                v_attributeValue.add( obj_signerRole );
                final DERSet               obj_setAttributeValues    = new DERSet( v_attributeValue );
                final ASN1ObjectIdentifier obj_attributeType        = new ASN1ObjectIdentifier( "1.2.3" );
                final ASN1EncodableVector  v_attribute = new ASN1EncodableVector();
                v_attribute.add( obj_attributeType );
                v_attribute.add( obj_setAttributeValues );
                final DERSequence          obj_attributeSeq    = new DERSequence( v_attribute );
                final ASN1EncodableVector  v_claimedAttributes    = new ASN1EncodableVector();
                v_claimedAttributes.add( obj_attributeSeq );						
                final DERSequence          obj_claimedAttributesSeq = new DERSequence( v_claimedAttributes );
                v_signerAttribute.add( new DERTaggedObject( 0, obj_claimedAttributesSeq ) );
            }

            // The SAML assertion bytes become an OCTET STRING attribute value, wrapped under tag
            // [2].
            if( m_byteArrSamlAscertion != null && m_byteArrSamlAscertion.length > 1 )
            {
                final ASN1EncodableVector  v_samlAssertionVector    = new ASN1EncodableVector();
                final DEROctetString       obj_samlAsscertionVal        = new DEROctetString( m_byteArrSamlAscertion );
                v_samlAssertionVector.add( obj_samlAsscertionVal );
                final DERSet               obj_samlAssertionVector    = new DERSet( v_samlAssertionVector );
                final ASN1ObjectIdentifier obj_samlAsscertionOID    = new ASN1ObjectIdentifier( "0.4.0.19122.1.2" );
                final ASN1EncodableVector  v_samlAsscertionAttribute    = new ASN1EncodableVector();
                v_samlAsscertionAttribute.add( obj_samlAsscertionOID );
                v_samlAsscertionAttribute.add( obj_samlAssertionVector );
                final DERSequence          obj_samlAsscertionSeq    = new DERSequence( v_samlAsscertionAttribute );
                final ASN1EncodableVector  v_samlAscertion        = new ASN1EncodableVector();
                v_samlAscertion.add( obj_samlAsscertionSeq );
                final DERSequence          obj_samlAscertionSeq    = new DERSequence( v_samlAscertion );
                v_signerAttribute.add( new DERTaggedObject( 2, obj_samlAscertionSeq ) );
            }

            final DERSequence          obj_signerAttributes    = new DERSequence( v_signerAttribute );
            final ASN1ObjectIdentifier obj_oidSignerAttributes = new ASN1ObjectIdentifier( "0.4.0.19122.1.1" );	// signer-attributes-v2
            final DERSet               obj_derSetSignerAttributes = new DERSet( obj_signerAttributes );
            final Attribute            obj_attSignerAttributes = new Attribute( obj_oidSignerAttributes, obj_derSetSignerAttributes );

            obj_vect.add( obj_attSignerAttributes );
        }
        
        // Entered if any of OID, URI or notice is non-blank. The OID is then parsed
        // unconditionally, and a policy document is required.
        if( ( ! isEmpty( m_strSignaturePolicyOID	) ) || ( ! isEmpty( m_strSignaturePolicyURI ) ) || ( ! isEmpty( m_strSignaturePolicyUserNotice ) ) )
        {
            final ASN1EncodableVector   v_attrSignaturePolicy    = new ASN1EncodableVector();
            final ASN1ObjectIdentifier  obj_signaturePolicyOID    = new ASN1ObjectIdentifier( m_strSignaturePolicyOID );

            v_attrSignaturePolicy.add( obj_signaturePolicyOID );

            // The policy hash is SEQUENCE { AlgorithmIdentifier(hashOID), OCTET STRING digest }. A
            // missing or empty document throws and aborts getToBeSignedData.
            if( m_byteArrPolicyDocument != null && m_byteArrPolicyDocument.length > 0 )
            {
                final ASN1EncodableVector v_attSigPolicyHash    = new ASN1EncodableVector();
                v_attSigPolicyHash.add( new AlgorithmIdentifier( new ASN1ObjectIdentifier( getHashingAlgorithmOID() ) ) );
                v_attSigPolicyHash.add( new DEROctetString( getMessageDigest(m_byteArrPolicyDocument) ) );
                final DERSequence seq_sigPolicyHash = new DERSequence( v_attSigPolicyHash );
                v_attrSignaturePolicy.add( seq_sigPolicyHash );
            }
            else
                throw new Exception( "Failed to find signature policy file" );

            // Collects the optional URI and user-notice qualifiers. The qualifier sequence is
            // appended only if at least one is present.
            final ASN1EncodableVector  v_attsigQualifier = new ASN1EncodableVector();

            if( ! isEmpty( m_strSignaturePolicyURI ) )
            {
                final ASN1EncodableVector v_attSigPolicyURI    = new ASN1EncodableVector();
                v_attSigPolicyURI.add( new ASN1ObjectIdentifier( "1.2.840.113549.1.9.16.5.1" ) );
                v_attSigPolicyURI.add( new DERIA5String( m_strSignaturePolicyURI ) );
                final DERSequence seq_sigPolicyURI        = new DERSequence( v_attSigPolicyURI );
                v_attsigQualifier.add( seq_sigPolicyURI );
            }

            if( !isEmpty( m_strSignaturePolicyUserNotice ) )
            {

            	final ASN1EncodableVector v_attSPUserNotice    = new ASN1EncodableVector();
                v_attSPUserNotice.add( new ASN1ObjectIdentifier( "1.2.840.113549.1.9.16.5.2" ) );
            	final ASN1EncodableVector v_attSPUserNoticeTxt = new ASN1EncodableVector();
            	v_attSPUserNoticeTxt.add( new DERPrintableString( m_strSignaturePolicyUserNotice ) );
                final DERSequence seq_sPUserNotice = new DERSequence( v_attSPUserNoticeTxt );
                v_attSPUserNotice.add( seq_sPUserNotice );
                final DERSequence seq_sPUserNoticeID        = new DERSequence( v_attSPUserNotice );
                v_attsigQualifier.add( seq_sPUserNoticeID );
            }

            // Without qualifiers the policy sequence is just the OID and the hash.
            if( v_attsigQualifier.size() > 0 )
            {
                final DERSequence obj_sigQualifier        = new DERSequence( v_attsigQualifier );
                v_attrSignaturePolicy.add( obj_sigQualifier );
            }

            final DERSequence          seq_signaturePolicy    = new DERSequence( v_attrSignaturePolicy );
            final ASN1ObjectIdentifier obj_oidSignaturePolicy = new ASN1ObjectIdentifier( "1.2.840.113549.1.9.16.2.15" );	// signaturePolicyIdentifier
            final Attribute            obj_attSignaturePolicy = new Attribute( obj_oidSignaturePolicy, new DERSet( seq_signaturePolicy ) );

            obj_vect.add( obj_attSignaturePolicy );
        }
    } 
	
	// Builds one SignerInfo: version 1, an issuer-and-serial identifier, the digest algorithm, the
	// stored signed attributes, the signature algorithm and the signature value. It relies on
	// m_objDerSetSignedAttrs having been filled by getToBeSignedData.
	private DERSequence addSignerInfo(final byte[] a_byteArrPkcs1Signature) throws Exception
	{
	    DERSequence                        obj_signerInfo          = null;
		TBSCertificateStructure            obj_tbs                 = null;
	    ASN1EncodableVector                v_signerInfo = new ASN1EncodableVector();

	    // To add version
	    final ASN1Integer                  obj_signerInfoVersion   = new ASN1Integer( 1L );
		v_signerInfo.add( obj_signerInfoVersion );

		// To add issuer serial number
        try
        {
            // The issuer and serial are read from the certificate's TBS part. Failures are printed
            // and rethrown.
            obj_tbs = TBSCertificateStructure.getInstance(m_signerCert.getTBSCertificate());
        }
        catch( Exception ex )
        {
            ex.printStackTrace();
            throw ex;
        }
		// The serial number's BigInteger value and the issuer name together form the signer
		// identifier.
		final IssuerAndSerialNumber        obj_encSid              = new IssuerAndSerialNumber( obj_tbs.getIssuer(), obj_tbs.getSerialNumber().getValue() );
		v_signerInfo.add( new SignerIdentifier( obj_encSid ) );
		
		// To add Signer Info Digest algorithm
		ASN1EncodableVector             v_digestAlgorithmSignerInfo = new ASN1EncodableVector();
		v_digestAlgorithmSignerInfo.add(new ASN1ObjectIdentifier(getHashingAlgorithmOID()));
		v_digestAlgorithmSignerInfo.add(DERNull.INSTANCE);
		final DERSequence               obj_algorithmIDSignerInfo = new DERSequence(v_digestAlgorithmSignerInfo);
		// After the digest algorithm, the stored attribute set follows under implicit tag [0],
		// which replaces its SET tag. The signature, however, covers the plain SET encoding
		// returned by getToBeSignedData.
		v_signerInfo.add( obj_algorithmIDSignerInfo );
		
		// To add signed attributes
		v_signerInfo.add( new DERTaggedObject( false, 0, m_objDerSetSignedAttrs ) );

		// PSS parameters reuse one hash AlgorithmIdentifier for the message hash and for MGF1,
		// plus the salt from getSaltLength (for example 48 for SHA384) and the default trailer.
		// They are built on every call but used only under PSS.
		AlgorithmIdentifier	obj_hashAlgoID	= new AlgorithmIdentifier( new ASN1ObjectIdentifier( getHashingAlgorithmOID() ), DERNull.INSTANCE );
		RSASSAPSSparams	obj_rSASSAPSSparams		= new RSASSAPSSparams( 
														obj_hashAlgoID,
														new AlgorithmIdentifier( PKCSObjectIdentifiers.id_mgf1, obj_hashAlgoID ),
														new ASN1Integer( getSaltLength() ), 
														RSASSAPSSparams.DEFAULT_TRAILER_FIELD
													) ;
		
		ASN1EncodableVector      v_signatureAlgorithmSignerInfo = new ASN1EncodableVector();
		
		// PSS uses the RSASSA-PSS OID with these parameters. Any other padding derives the OID
		// from the signer's key type and digest.
		if( m_strSignaturePaddingScheme.equalsIgnoreCase( "PSS" ) )
		{
		    v_signatureAlgorithmSignerInfo.add( new ASN1ObjectIdentifier( CMSSignedDataGenerator.ENCRYPTION_RSA_PSS ) );
            v_signatureAlgorithmSignerInfo.add( obj_rSASSAPSSparams );
		}
		else
		{
	        // getSignatureAlgorithmOID throws when there is no signer certificate.
	        v_signatureAlgorithmSignerInfo.add( new ASN1ObjectIdentifier( getSignatureAlgorithmOID() ) );
            v_signatureAlgorithmSignerInfo.add( DERNull.INSTANCE );
		}
        final DERSequence               obj_signatureAlgorithmSignerInfo = new DERSequence(v_signatureAlgorithmSignerInfo);
        v_signerInfo.add( obj_signatureAlgorithmSignerInfo );

        // To add PKCS1 Signature
        v_signerInfo.add( new DEROctetString( a_byteArrPkcs1Signature ) );
        
        // The sequence order above follows the SignerInfo field order, so the steps must not be
        // reordered.
        obj_signerInfo = new DERSequence( v_signerInfo );
        
        return obj_signerInfo;
	}
	
	// Assembles the final ContentInfo around SignedData: version, one digest algorithm,
	// encapsulated content info, optional certificates and a single SignerInfo holding the given
	// signature. It must follow getToBeSignedData on the same instance and with the same settings,
	// otherwise the embedded attributes will not match what was signed.
	public byte[] getSignature( final byte[] a_byteArrPkcs1Signature ) throws Exception
    {
        byte[]                      signature = null;
        ASN1EncodableVector  v_signedData = new ASN1EncodableVector();

        // To add version
        final ASN1Integer    obj_cmsVersion             = new ASN1Integer(m_intVersion);
        // The version comes from the constructor and defaults to 1.
        v_signedData.add(obj_cmsVersion);
        
        // To add digest algorithm
        ASN1EncodableVector v_digestAlgorithmsSignedData = new ASN1EncodableVector();
        // The digest algorithm is written as SEQUENCE { OID, NULL } inside a one-element SET.
        v_digestAlgorithmsSignedData.add(new ASN1ObjectIdentifier(getHashingAlgorithmOID()));
        v_digestAlgorithmsSignedData.add(DERNull.INSTANCE);
        final DERSequence          obj_algorithmIDSignedData    = new DERSequence(v_digestAlgorithmsSignedData);
        final DERSet               obj_digestAlgorithms         = new DERSet(obj_algorithmIDSignedData);
        v_signedData.add(obj_digestAlgorithms);
        
       // To add encapsulated content info (content only when enveloping)
        ASN1EncodableVector v_encapsulatedContentInfo = new ASN1EncodableVector();

        // eContentType is always present. The content itself is added only in enveloping mode, so
        // the default detached mode carries no data.
        v_encapsulatedContentInfo.add(new ASN1ObjectIdentifier(this.content_type));
        if(m_strSignatureMode.equalsIgnoreCase("ENVELOPING") )
        {
            // The content is wrapped as an OCTET STRING under explicit tag [0].
            final DERTaggedObject obj_derEncapsClarifiedContent                = new DERTaggedObject( true, 0, new DEROctetString(m_byteArrData) );
            v_encapsulatedContentInfo.add(obj_derEncapsClarifiedContent);
        }
        final DERSequence          obj_encapsulatedContentInfo    = new DERSequence(v_encapsulatedContentInfo);
        v_signedData.add(obj_encapsulatedContentInfo);
        
        
        
        // To add certificate chain
        if ( m_bAddDocSignerCertInSignature)
        {
	        ASN1EncodableVector v_certificates = new ASN1EncodableVector();
	        // Uses the configured chain if present; otherwise only the signer certificate.
	        final X509Certificate[] arr_certs = ( this.m_arrCertChain != null ) ? this.m_arrCertChain : new X509Certificate[] { m_signerCert };
	        for (int i=0; i<arr_certs.length;i++)
	        {
	            // Each certificate is re-parsed from its DER encoding into an ASN.1 object so it
	            // can go into the SET.
	            ASN1InputStream obj_certs = new ASN1InputStream( arr_certs[i].getEncoded() );
	            v_certificates.add(obj_certs.readObject());
	        }
	        final DERSet obj_certChainSet = new DERSet ( v_certificates ) ;
	        // The certificates go under implicit tag [0], as the certificates field of SignedData.
	        v_signedData.add( new DERTaggedObject( false, 0, obj_certChainSet ) );
        }
        
        
        // To add signers info
        final DERSet obj_signerInfos = new DERSet( addSignerInfo(a_byteArrPkcs1Signature) );
        // SignerInfos is a SET holding exactly one SignerInfo.
        v_signedData.add(obj_signerInfos);
        
        final DERSequence obj_signedDataSeq = new DERSequence( v_signedData );
        ASN1EncodableVector obj_contentInfoV = new ASN1EncodableVector();
        // Wraps the SignedData in a ContentInfo with the PKCS#7 signed-data type OID under
        // explicit tag [0].
        obj_contentInfoV.add(new ASN1ObjectIdentifier("1.2.840.113549.1.7.2"));
        obj_contentInfoV.add(new DERTaggedObject( true, 0, obj_signedDataSeq ));
        final DERSequence obj_contentInfo = new DERSequence( obj_contentInfoV );
        // The returned value is the complete DER encoding of the ContentInfo.
        signature      = obj_contentInfo.getEncoded( "DER" );        

        return signature;
    }
	
	   
	// Parses the stored CRL and OCSP byte arrays and drops duplicates by equality. It puts CRLs
	// under explicit [0] and OCSP responses under explicit [1] in one sequence, and returns it as
	// a single-valued attribute. An empty list contributes no tagged element.
	private Attribute populateRevocationInfo () throws Exception
    {
        final List<CertificateList>  crls                  = new ArrayList<CertificateList>();
        final List<OCSPResponse>     ocspResponses         = new ArrayList<OCSPResponse>();

        ASN1Sequence                obj_crlSequence     = null;
        ASN1Sequence                obj_ocspSequence    = null;
        
        if ( (m_listCrls != null) && (m_listCrls.size() > 0) )
        {
            for (int i = 0; i < m_listCrls.size(); i++)
            {
                // A non-byte[] element fails the cast, and bytes that do not parse as a CRL make
                // getInstance throw.
                CertificateList obj_crl = CertificateList.getInstance( ((byte[]) m_listCrls.get(i)) );
                // contains relies on ASN.1 object equality, so two identical encodings are kept
                // once. For example, three entries with two identical ones yield two CRLs.
                if ( ! crls.contains(obj_crl) )
                    crls.add(obj_crl);
            }
        }

        if ( (m_listOcspResponses != null) && (m_listOcspResponses.size() > 0) )
        {
            for (int j = 0; j < m_listOcspResponses.size(); j++)
            {
                OCSPResponse obj_ocspResponse = OCSPResponse.getInstance(((byte[]) m_listOcspResponses.get(j)));
                if ( ! ocspResponses.contains(obj_ocspResponse) )
                    ocspResponses.add(obj_ocspResponse);
            }
        }

        // Converts the list to an array because DERSequence takes an ASN1Encodable array here.
        if ( crls.size() > 0 )
        {
            ASN1Encodable[]                obj_crls            = new ASN1Encodable[ crls.size() ];
            for ( int i = 0; i < crls.size(); i++ )
            {
                obj_crls[i] = (ASN1Encodable) crls.get(i);
            }

            obj_crlSequence = new DERSequence( obj_crls );
        }

        if ( ocspResponses.size() > 0 )
        {
            ASN1Encodable[]                obj_ocspResponses   = new ASN1Encodable[ ocspResponses.size() ];
            for ( int i = 0; i < ocspResponses.size(); i++ )
                obj_ocspResponses[i] = (ASN1Encodable) ocspResponses.get(i);
            obj_ocspSequence = new DERSequence( obj_ocspResponses );
        }

        ASN1EncodableVector                v = new ASN1EncodableVector();

        // The tags separate the two kinds, so a reader can tell CRLs from OCSP responses even when
        // only one kind is present.
        if ( obj_crlSequence != null )
            v.add( new DERTaggedObject( true, 0, obj_crlSequence ) );

        if ( obj_ocspSequence != null )
            v.add( new DERTaggedObject( true, 1, obj_ocspSequence ) );

        DERSequence obj_revocationInfoArchivalSeq  = new  DERSequence( v );
        final ASN1ObjectIdentifier      obj_oidRevocationInfoArchival = new ASN1ObjectIdentifier( "1.2.840.113583.1.1.8" );
        final DERSet                    obj_attValue    = new DERSet( obj_revocationInfoArchivalSeq );
        final Attribute                 obj_attRevocationInfoArchival = new Attribute( obj_oidRevocationInfoArchival, obj_attValue );

        return obj_attRevocationInfoArchival;
    } 

	// Maps the digest name, ignoring letter case, to its algorithm OID. Unknown names fall back to
	// SHA-256, for example "MD5" gives the SHA-256 OID.
	public String getHashingAlgorithmOID()
	{
		String str_hashAlgoOID = CMSSignedDataGenerator.DIGEST_SHA256;
		
		if( m_strDigestAlgo.equalsIgnoreCase( "SHA1" ) ) 
			str_hashAlgoOID = CMSSignedDataGenerator.DIGEST_SHA1;
		else if( m_strDigestAlgo.equalsIgnoreCase( "SHA224" ) ) 
			str_hashAlgoOID = CMSSignedDataGenerator.DIGEST_SHA224;
		else if( m_strDigestAlgo.equalsIgnoreCase( "SHA256" ) ) 
			str_hashAlgoOID = CMSSignedDataGenerator.DIGEST_SHA256;
		else if( m_strDigestAlgo.equalsIgnoreCase( "SHA384" ) ) 
			str_hashAlgoOID = CMSSignedDataGenerator.DIGEST_SHA384;
		else if( m_strDigestAlgo.equalsIgnoreCase( "SHA512" ) ) 
			str_hashAlgoOID = CMSSignedDataGenerator.DIGEST_SHA512;
		else if( m_strDigestAlgo.equalsIgnoreCase( "GOST3411" ) ) 
			str_hashAlgoOID = CryptoProObjectIdentifiers.gostR3411.getId();
		else if( m_strDigestAlgo.equalsIgnoreCase( "RipeMD128" ) ) 
			str_hashAlgoOID = CMSSignedDataGenerator.DIGEST_RIPEMD128;
		else if( m_strDigestAlgo.equalsIgnoreCase( "RipeMD160" ) ) 
			str_hashAlgoOID = CMSSignedDataGenerator.DIGEST_RIPEMD160;
		
		return str_hashAlgoOID;
	}
	
	// Returns a name for MessageDigest.getInstance. Any value other than the five SHA names is
	// overwritten with "SHA256" in the field itself. For example, after a "GOST3411" setting, the
	// first digest computation switches the instance to SHA-256, and later OID lookups report
	// SHA-256 too.
	public String getDigestAlgorithm()
	{
		if( m_strDigestAlgo.equalsIgnoreCase( "SHA1" ) ||
				m_strDigestAlgo.equalsIgnoreCase( "SHA224" ) || 
				m_strDigestAlgo.equalsIgnoreCase( "SHA256" ) || 
				m_strDigestAlgo.equalsIgnoreCase( "SHA384" ) || 
				m_strDigestAlgo.equalsIgnoreCase( "SHA512" ) ) 
			;
		else
			m_strDigestAlgo = "SHA256";
		
		return m_strDigestAlgo;
	}
	
	// Salt length equals the digest output size in bytes: SHA1 20, SHA224 28, SHA256 32, SHA384
	// 48, SHA512 64. Any other name yields 32.
	public int getSaltLength()
	{
		int i_saltLength = 32; 
		if( m_strDigestAlgo.equalsIgnoreCase( "SHA1" ) )
			return 20;
		else if( m_strDigestAlgo.equalsIgnoreCase( "SHA224" ) )
			return 28;
		else if( m_strDigestAlgo.equalsIgnoreCase( "SHA256" ) )
			return 32;
		else if( m_strDigestAlgo.equalsIgnoreCase( "SHA384" ) )
			return 48;
		else if( m_strDigestAlgo.equalsIgnoreCase( "SHA512" ) )
			return 64;
		
		return i_saltLength ;
	}
	
	// Treats null, empty and whitespace-only strings as empty, for example "  " is empty.
	private boolean isEmpty( final String a_strValue )
	{
		if( a_strValue == null || a_strValue.trim().equals( "" ) )
			return true;
		
		return false;
	}
	
	// Reads the digest name through getDigestAlgorithm, so every hash in this class uses one of
	// the five SHA names.
	private byte[] getMessageDigest( final byte[] a_byteArrData ) throws Exception
	{
        MessageDigest      obj_md;
        obj_md = MessageDigest.getInstance( getDigestAlgorithm() );
        return obj_md.digest( a_byteArrData );
    } 
	
	// Derives the non-PSS signature algorithm OID from the signer certificate's key type. RSA
	// gives the generic RSA encryption OID whatever the digest. EC or ECDSA picks the ECDSA OID
	// that matches the SHA digest. Any other key type returns null.
	private String getSignatureAlgorithmOID() throws Exception
    {
        String      str_oid = null;
        String str_keyAlgo = null;
        
        // Without a signer certificate the key algorithm stays null, which leads to the exception
        // below.
        if ( m_signerCert != null )
        {
        	str_keyAlgo = m_signerCert.getPublicKey().getAlgorithm();
        }
        
        if ( str_keyAlgo == null )
            throw new Exception( "Signature Algoritm not found" );
        
        if ( str_keyAlgo.equalsIgnoreCase("RSA") )
			str_oid = CMSSignedDataGenerator.ENCRYPTION_RSA;
		else if( str_keyAlgo.equalsIgnoreCase( "ECDSA" ) || str_keyAlgo.equalsIgnoreCase( "EC" ) )
        {
            // Compares the stored name directly, so it sees the value as left by any earlier
            // getDigestAlgorithm call.
            if ( this.m_strDigestAlgo.equalsIgnoreCase("SHA1") )
                str_oid = ASC_CmsSignature.SHA1_ECDSA;
			else if( this.m_strDigestAlgo.equalsIgnoreCase( "SHA224" ) )
                str_oid = ASC_CmsSignature.SHA224_ECDSA;
			else if( this.m_strDigestAlgo.equalsIgnoreCase( "SHA256" ) )
                str_oid = ASC_CmsSignature.SHA256_ECDSA;
			else if( this.m_strDigestAlgo.equalsIgnoreCase( "SHA384" ) )
				str_oid = ASC_CmsSignature.SHA384_ECDSA;
			else if( this.m_strDigestAlgo.equalsIgnoreCase( "SHA512" ) )
				str_oid = ASC_CmsSignature.SHA512_ECDSA;                 
        }
        
        // Stays null for an EC key with a non-SHA digest name, or for an unlisted key type.
        return str_oid;
    }
	
	public boolean isAddDocSignerCertInSignature() 
	{
		return m_bAddDocSignerCertInSignature;
	}

	// Controls whether getSignature writes the certificates field.
	public void setAddDocSignerCertInSignature( final boolean a_bAddDocSignerCertInSignature )
	{
		this.m_bAddDocSignerCertInSignature = a_bAddDocSignerCertInSignature;
	}

	// Has an empty body, so running the class performs no work.
	public static void main( final String[] args ) throws Exception
	{
		
	} 
}

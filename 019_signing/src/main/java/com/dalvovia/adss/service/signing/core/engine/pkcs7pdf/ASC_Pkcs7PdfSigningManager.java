/*
 * Builds the parts of a CMS/PKCS#7 signature used for PDF signing: a signer entry with signed
 * content-type and message-digest attributes, an optional archive of revocation data for the
 * signer chain, and a timestamp token added as an unsigned attribute. addSignerInfo digests the
 * SignedData content and, for the three signature types ending in TS_RI, calls
 * addRevocationInformation. That method checks each chain certificate against its issuer and
 * replaces the signed attributes through populateRevocationAttributes. The two addTimeStamp
 * overloads timestamp the first signer's signature value, one on an IAIK SignedData changed in
 * place and one on a Bouncy Castle CMSSignedData that is re-encoded. Because the timestamp covers
 * the signature value, it can only be added after signing.
 */
package com.dalvovia.adss.service.signing.core.engine.pkcs7pdf;

import com.dalvovia.adss.common.status.ASC_StatusDetail;
import com.dalvovia.adss.common.status.ASC_StatusManager;
import com.dalvovia.adss.common.tsp.ASC_TimeStampManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.asn1.ASN1;
import iaik.asn1.ASN1Object;
import iaik.asn1.CON_SPEC;
import iaik.asn1.OCTET_STRING;
import iaik.asn1.ObjectID;
import iaik.asn1.SEQUENCE;
import iaik.asn1.structures.AlgorithmID;
import iaik.asn1.structures.Attribute;
import iaik.cms.IssuerAndSerialNumber;
import iaik.cms.SignedData;
import iaik.cms.SignerInfo;
import iaik.utils.Util;
import iaik.x509.X509CRL;
import iaik.x509.X509Certificate;
import iaik.x509.ocsp.OCSPResponse;

import java.security.MessageDigest;
import java.security.PrivateKey;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SignerInformationStore;

/**
 * This class helps in adding signerinfo, revocation information and timestamp to signedData object.
 */
public class ASC_Pkcs7PdfSigningManager
{
	// required variables...
	private ASC_LogManager	m_objLogManager			= new ASC_LogManager( this.getClass() );

	/**
	 * Maps a digest name to an IAIK algorithm identifier, ignoring case; any unrecognised name
	 * yields SHA-1, and a null name throws NullPointerException.
	 */
	private AlgorithmID getDigestAlgorithm( String a_strDigestAlgo ) throws Exception
	{
		AlgorithmID algoID = AlgorithmID.sha1;

		if ( a_strDigestAlgo.equalsIgnoreCase( "SHA1" ) )
		{
			algoID = AlgorithmID.sha1;
		}
		else if ( a_strDigestAlgo.equalsIgnoreCase( "SHA224" ) )
		{
			algoID = AlgorithmID.sha224;
		}
		else if ( a_strDigestAlgo.equalsIgnoreCase( "SHA256" ) )
		{
			algoID = AlgorithmID.sha256;
		}
		else if ( a_strDigestAlgo.equalsIgnoreCase( "SHA384" ) )
		{
			algoID = AlgorithmID.sha384;
		}
		else if ( a_strDigestAlgo.equalsIgnoreCase( "SHA512" ) )
		{
			algoID = AlgorithmID.sha512;
		}
		else if ( a_strDigestAlgo.equalsIgnoreCase( "RipeMD128" ) )
		{
			algoID = AlgorithmID.ripeMd128;
		}
		else if ( a_strDigestAlgo.equalsIgnoreCase( "RipeMD160" ) )
		{
			algoID = AlgorithmID.ripeMd160;
		}
		else
		{
			algoID = AlgorithmID.sha1;
		}

		return algoID;
	}

	/**
	 * Returns false rather than throwing on any failure, such as missing content, a rejected
	 * algorithm pair or a failed revocation step; in each of those cases the signer entry is not
	 * added to the SignedData. The signer is identified by the issuer and serial of the first
	 * chain certificate, so the chain must start with the signer's own certificate.
	 */
	public boolean addSignerInfo( SignedData a_objSignedData, PrivateKey a_objPrivateKey, X509Certificate[] a_certSignerChain, String a_strDigestAlgo, boolean a_bAllowSignatureConversion, String a_strSigType )
	{
		boolean b_signerInfo = true;
		try
		{
			m_objLogManager.logDebug( "Adding signerInfo to signed data" );

			// A null from the helper means the digest and key algorithm pair is not accepted; the
			// exception is caught below and becomes a false result.
			if ( ASC_Util.convertToAlgorithmID( a_strDigestAlgo, a_objPrivateKey.getAlgorithm() ) == null )
			{
				throw new Exception( "Invalid algorithm combination: " + a_strDigestAlgo + " & " + a_objPrivateKey.getAlgorithm() );
			}

			SignerInfo obj_signerInfo = new SignerInfo( new IssuerAndSerialNumber( a_certSignerChain[ 0 ] ), getDigestAlgorithm( a_strDigestAlgo ), a_objPrivateKey );
			Attribute[] attributes = null;
			ArrayList obj_alAttributes = new ArrayList();

			obj_alAttributes.add( new Attribute( ObjectID.contentType, new ASN1Object[] { ObjectID.pkcs7_data } ) );

			if ( ( a_objSignedData != null ) && ( a_objSignedData.getContent() != null ) )
			{
				// The digest name goes straight to the IAIK provider, so it must be a name that
				// provider knows; getDigestAlgorithm, by contrast, falls back to SHA-1 for unknown
				// names.
				byte[] ba_md = MessageDigest.getInstance( a_strDigestAlgo, "IAIK" ).digest( a_objSignedData.getContent() );
				obj_alAttributes.add( new Attribute( ObjectID.messageDigest, new ASN1Object[] { new OCTET_STRING( ba_md ) } ) );
				attributes = new Attribute[ obj_alAttributes.size() ];
				for ( int i = 0; i < obj_alAttributes.size(); i++ )
					attributes[ i ] = ( Attribute ) obj_alAttributes.get( i );
				obj_signerInfo.setSignedAttributes( attributes );

				// For these types the revocation step replaces the signed attributes just set with
				// a set that also carries the revocation archive; it either returns true or
				// throws, and a throw lands in the catch below.
				if ( a_strSigType.equalsIgnoreCase( "PDF_SIG_TS_RI" ) || a_strSigType.equalsIgnoreCase( "PDF_CERTIFY_SIG_TS_RI" ) || a_strSigType.equalsIgnoreCase( "HASH_PDF_SIG_TS_RI" ) )
				{
					b_signerInfo = addRevocationInformation( a_certSignerChain, a_objSignedData, a_strDigestAlgo, obj_signerInfo );
				}

				a_objSignedData.addSignerInfo( obj_signerInfo );
			}
			else
			{
				b_signerInfo = false;
				m_objLogManager.logInfo( "Hash not available for signature creation" );
			}
		}
		catch ( Exception ex )
		{
			m_objLogManager.logException( "", ex );
			b_signerInfo = false;
		}
		return b_signerInfo;
	}

	/**
	 * Bouncy Castle CMS objects are not edited in place, so an updated signer and a rebuilt
	 * CMSSignedData are created and their encoding is returned; the caller's object is not
	 * updated.
	 */
	public byte[] addTimeStamp( CMSSignedData a_objSignedData, String[] a_strArrTimeStampAuthIds ) throws Exception
	{
		// This is the standard signature timestamp token attribute identifier
		// (id-aa-signatureTimeStampToken).
		String TIMESTAMP_OID = "1.2.840.113549.1.9.16.2.14";

		m_objLogManager.logInfo( "Embedding timestamp token in signature" );

		ASC_TimeStampManager obj_timeStampManager = new ASC_TimeStampManager( a_strArrTimeStampAuthIds );
		obj_timeStampManager.setLogManager( m_objLogManager );
		// Only the first signer's signature value is sent to the timestamp authorities.
		boolean b_timestamp = obj_timeStampManager.timeStampData( a_objSignedData.getSignerInfos().getSigners().iterator().next().getSignature() );

		if ( b_timestamp )
		{
			Collection obj_signers = a_objSignedData.getSignerInfos().getSigners();
			SignerInformation obj_sigInfo = ( SignerInformation ) obj_signers.iterator().next();

			// The token bytes are parsed back into an ASN.1 object so they can be the single value
			// of the attribute.
			DERSet obj_attValue = new DERSet( new ASN1InputStream( obj_timeStampManager.getTimeStampTokenBytes() ).readObject() );
			ASN1Set attrs = new DERSet( new org.bouncycastle.asn1.cms.Attribute( new ASN1ObjectIdentifier( TIMESTAMP_OID ), obj_attValue ) );

			AttributeTable unsignedAttributes = new AttributeTable( attrs );
			// replaceUnsignedAttributes swaps in the whole table, so any unsigned attributes
			// already on this signer are discarded.
			obj_sigInfo = SignerInformation.replaceUnsignedAttributes( obj_sigInfo, unsignedAttributes );

			// After clear and add the collection holds only the updated first signer, so a CMS
			// with several signers comes out with one.
			obj_signers.clear();
			obj_signers.add( obj_sigInfo );

			SignerInformationStore obj_sigInfoStore = new SignerInformationStore( obj_signers );
			a_objSignedData = CMSSignedData.replaceSigners( a_objSignedData, obj_sigInfoStore );

			return a_objSignedData.getEncoded();
		}
		else
		{
			throw new Exception( "Failed to embed timestamp token in signature. " + obj_timeStampManager.getErrorMessage() );
		}
	}

	/**
	 * Edits the first signer of the given IAIK SignedData in place and returns true on success;
	 * every failure is logged and rethrown, so false is never returned. When
	 * a_bAllowSignatureConversion is true and that signer already has a timestamp token, it
	 * returns true at once without contacting a timestamp authority.
	 */
	public boolean addTimeStamp( SignedData a_objSignedData, String[] a_strArrTimeStampAuthIds, boolean a_bAllowSignatureConversion ) throws Exception
	{

		ObjectID TIMESTAMP_TOKEN_OID = new ObjectID( "1.2.840.113549.1.9.16.2.14", "TimeStampToken" );

		boolean b_timestamp = false;

		try
		{
			if ( a_bAllowSignatureConversion )
			{
				Attribute obj_attrTimeStampToken = a_objSignedData.getSignerInfos()[ 0 ].getUnsignedAttribute( TIMESTAMP_TOKEN_OID );
				if ( obj_attrTimeStampToken != null )
				{
					m_objLogManager.logInfo( "Signature already timestamped" );
					return true;
				}
			}
			// The encoded bytes are not kept; the call is made before the first signer's signature
			// value is read below.
			a_objSignedData.getEncoded();
			m_objLogManager.logInfo( "Embedding timestamp token in signature" );

			ASC_TimeStampManager obj_timeStampManager = new ASC_TimeStampManager( a_strArrTimeStampAuthIds );
			obj_timeStampManager.setLogManager( m_objLogManager );

			b_timestamp = obj_timeStampManager.timeStampData( a_objSignedData.getSignerInfos()[ 0 ].getSignatureValue() );

			if ( !b_timestamp )
			{
				b_timestamp = false;
				throw new Exception( "Failed to embedd timestamp token in signature. " + obj_timeStampManager.getErrorMessage() );
			}
			else
			{
				// A one-element array is installed, replacing any unsigned attributes the signer
				// already had.
				a_objSignedData.getSignerInfos()[ 0 ].setUnsignedAttributes( new Attribute[] { new Attribute( TIMESTAMP_TOKEN_OID, new ASN1Object[] { obj_timeStampManager.getTimeStampTokenAsn1Object() } ) } );
			}

		}
		catch ( Exception ex )
		{
			m_objLogManager.logException( "Failed to embedd timestamp token in signature", ex );
			b_timestamp = false;
			throw ex;
		}

		return b_timestamp;
	}

	/**
	 * Walks the chain in issuer order, checking each certificate against the next one. It collects
	 * the CRLs and OCSP responses used, including those for OCSP responder certificates, into a
	 * revocation archive that becomes part of the signer's signed attributes. It returns true or
	 * throws. Example: for [signer, intermediate, root] the signer is checked against the
	 * intermediate and the intermediate against the root, while the root itself is never checked;
	 * a one-certificate chain checks nothing and throws.
	 */
	public boolean addRevocationInformation( X509Certificate[] a_certSignerChain, SignedData a_objSignedData, String a_strHashAlgo, SignerInfo a_objSignerInfo ) throws Exception
	{
		m_objLogManager.logInfo( "Embedding revocation status in signature" );

		boolean b_revoResponse = false;
		SEQUENCE obj_revocationInfoSequence = null;
		SEQUENCE obj_crlSequence = null;
		SEQUENCE obj_ocspSequence = null;
		// Maps each certificate whose status evidence was archived to its OCSP response or CRL, so
		// a certificate met twice, as a chain member and as a responder, is archived once.
		Hashtable ht_revocationInfo = null;
		OCSPResponse obj_ocspResponse = null;

		// Cleared when any OCSP responder certificate is not good; this stops the walk and makes
		// the method throw.
		boolean b_responderRevokeStatus = true;

		try
		{
			obj_ocspSequence = new SEQUENCE();
			obj_crlSequence = new SEQUENCE();
			ht_revocationInfo = new Hashtable();
			X509Certificate cert;
			X509Certificate cert_issuer;

			int i_revocationCount = 0;
			for ( int i = 0; i < a_certSignerChain.length - 1; i++ )
			{
				cert = a_certSignerChain[ i ];

				// A self-signed certificate ends the walk, since it has no next certificate to be
				// checked against; certificates after it are ignored.
				boolean b_selfSigned = ASC_Util.isCertificateSelfSigned( cert );
				if ( b_selfSigned )
				{
					m_objLogManager.logDebug( "Certificate [" + cert.getSubjectDN() + "] is self signed" );
					break;
				}

				cert_issuer = a_certSignerChain[ i + 1 ];

				ASC_StatusManager obj_statusManager = new ASC_StatusManager( cert, cert_issuer );
				obj_statusManager.setResponderChainRevocation( true );
				obj_statusManager.setLogManager( m_objLogManager );
				int i_revocationStatus = obj_statusManager.checkStatus();

				// Any status other than good, whether revoked or unknown, aborts the whole step;
				// both branches throw the same message.
				if ( i_revocationStatus != ASC_StatusManager.CERTIFICATE_GOOD )
				{
					m_objLogManager.logInfo( "Revocation status of certificate [" + cert.getSubjectDN().getName() + "] is unknown" );
					ASC_StatusDetail obj_statusDetail = null;
					if ( obj_statusManager.getStatusDetails().size() > 0 )
					{
						int i_size = ( obj_statusManager.getStatusDetails().size() - 1 );
						obj_statusDetail = ( ASC_StatusDetail ) obj_statusManager.getStatusDetails().get( i_size );
						throw new Exception( "Revocation status of certificate [" + cert.getSubjectDN().getName() + "] is unknown" );
					}
					else
					{
						throw new Exception( "Revocation status of certificate [" + cert.getSubjectDN().getName() + "] is unknown" );
					}
				}

				m_objLogManager.logInfo( "Revocation status of certificate [" + cert.getSubjectDN().getName() + "] is good" );
				i_revocationCount++;
				// The source name decides which kind of evidence is archived; a source that is
				// neither OCSP nor CRL still counts as checked but adds nothing.
				if ( obj_statusManager.getRevocationSource().equals( "OCSP" ) )
				{
					m_objLogManager.logInfo( "Revocation status of certificate [" + cert.getSubjectDN().getName() + "] obtained using OCSP" );
					if ( ht_revocationInfo.containsKey( obj_statusManager.getTargetCertificate() ) )
					{
						m_objLogManager.logInfo( "OCSP response for [" + obj_statusManager.getTargetCertificate().getSubjectDN() + "] already embedded in signature" );
					}
					else
					{
						m_objLogManager.logInfo( "Embedding OCSP response for [" + obj_statusManager.getTargetCertificate().getSubjectDN() + "] in signature" );
						obj_ocspResponse = new OCSPResponse( obj_statusManager.getOcspResponse() );
						ht_revocationInfo.put( obj_statusManager.getTargetCertificate(), obj_ocspResponse );
						obj_ocspSequence.addComponent( obj_ocspResponse.toASN1Object() );
					}

					// The status details come from the responder chain checks enabled above; each
					// good responder certificate contributes its own OCSP response or CRL.
					Vector vt_revocationStatusDetail = obj_statusManager.getStatusDetails();

					if ( vt_revocationStatusDetail != null && vt_revocationStatusDetail.size() > 0 )
					{
						m_objLogManager.logInfo( "Checking OCSP responder revocation status" );

						for ( int j = 0; j < vt_revocationStatusDetail.size(); j++ )
						{
							ASC_StatusDetail obj_statusDetail = ( ASC_StatusDetail ) vt_revocationStatusDetail.get( j );

							// Details without a status manager have no target certificate to
							// report or key on, so they are skipped.
							if ( obj_statusDetail.getStatusManager() == null )
							{
								m_objLogManager.logDebug( "Leaving this iteration" );
								continue;
							}

							if ( obj_statusDetail.getStatus() != ASC_StatusManager.CERTIFICATE_GOOD )
							{
								m_objLogManager.logInfo( "Revocation status of OCSP responder certificate [" + obj_statusDetail.getStatusManager().getTargetCertificate().getSubjectDN().toString() + "] either revoked/unknown" );
								b_responderRevokeStatus = false;
								break;
							}
							m_objLogManager.logInfo( "Revocation status of OCSP responder certificate [" + obj_statusDetail.getStatusManager().getTargetCertificate().getSubjectDN().toString() + "] is good " );

							if ( obj_statusDetail.getType().equalsIgnoreCase( "OCSP" ) )
							{
								m_objLogManager.logInfo( "Revocation status of OCSP responder certificate [" + obj_statusDetail.getStatusManager().getTargetCertificate().getSubjectDN().getName() + "] obtained using OCSP" );
								if ( ht_revocationInfo.containsKey( obj_statusDetail.getStatusManager().getTargetCertificate() ) )
								{
									m_objLogManager.logInfo( "OCSP response for OCSP responder certiifcate [" + obj_statusDetail.getStatusManager().getTargetCertificate() + "] already embedded in signature" );
								}
								else
								{
									m_objLogManager.logInfo( "Embedding OCSP response for OCSP responder certificate [" + obj_statusDetail.getStatusManager().getTargetCertificate().getSubjectDN() + "] in signature" );
									obj_ocspResponse = new OCSPResponse( obj_statusDetail.getOcspResponse() );
									ht_revocationInfo.put( obj_statusDetail.getStatusManager().getTargetCertificate(), obj_ocspResponse );
									obj_ocspSequence.addComponent( obj_ocspResponse.toASN1Object() );
								}
							}
							else if ( obj_statusDetail.getType().equalsIgnoreCase( "CRL" ) )
							{
								m_objLogManager.logInfo( "Revocation status of OCSP responder certificate [" + obj_statusDetail.getStatusManager().getTargetCertificate().getSubjectDN().getName() + "] obtained using CRL" );
								X509CRL obj_crl = new X509CRL( obj_statusDetail.getStatusManager().getCRL() );
								m_objLogManager.logDebug( "CRL issuer : " + obj_crl.getIssuerDN().toString() );
								if ( ht_revocationInfo.containsKey( obj_statusDetail.getStatusManager().getTargetCertificate() ) )
								{
									m_objLogManager.logInfo( "CRL for OCSP responder certiifcate [" + obj_statusDetail.getStatusManager().getTargetCertificate() + "] already embedded in signature" );
								}
								else
								{
									m_objLogManager.logInfo( "Embedding CRL for OCSP responder certificate [" + obj_statusDetail.getStatusManager().getTargetCertificate().getSubjectDN() + "] in signature" );
									ht_revocationInfo.put( obj_statusDetail.getStatusManager().getTargetCertificate(), obj_crl );
									obj_crlSequence.addComponent( obj_crl.toASN1Object() );
								}
							}
						}
					}
				}
				else if ( obj_statusManager.getRevocationSource().equals( "CRL" ) )
				{
					m_objLogManager.logInfo( "Revocation status of certificate [" + cert.getSubjectDN().getName() + "] obtained using CRL" );
					X509CRL obj_crl = new X509CRL( obj_statusManager.getCRL() );
					// A CRL already archived for this certificate is not added again, whether it
					// came from the chain walk or a responder check.
					if ( ht_revocationInfo.containsKey( obj_statusManager.getTargetCertificate() ) )
					{
						m_objLogManager.logInfo( "CRL for [" + obj_statusManager.getTargetCertificate().getSubjectDN() + "] already embedded in signature" );
					}
					else
					{
						m_objLogManager.logInfo( "Embedding CRL for [" + obj_statusManager.getTargetCertificate().getSubjectDN() + "] in signature" );
						ht_revocationInfo.put( obj_statusManager.getTargetCertificate(), obj_crl );
						obj_crlSequence.addComponent( obj_crl.toASN1Object() );
					}
				}
				if ( !b_responderRevokeStatus )
					break;
			}

			// An empty walk and a failed responder check end in the same exception.
			if ( ( i_revocationCount != 0 ) && b_responderRevokeStatus )
			{
				obj_revocationInfoSequence = new SEQUENCE();
				if ( obj_crlSequence.countComponents() > 0 )
				{
					// CRLs go under context tag 0 and OCSP responses under tag 1, the layout of
					// the PDF revocation archive structure; an empty group is left out.
					CON_SPEC obj_contextSpecificCrl = new CON_SPEC( 0, obj_crlSequence );
					obj_revocationInfoSequence.addComponent( obj_contextSpecificCrl );
				}

				if ( obj_ocspSequence.countComponents() > 0 )
				{
					CON_SPEC obj_contextSpecificOcsp = new CON_SPEC( 1, obj_ocspSequence );
					obj_revocationInfoSequence.addComponent( obj_contextSpecificOcsp );
				}

				Attribute[] obj_attributes = null;
				obj_attributes = populateRevocationAttributes( obj_revocationInfoSequence, a_objSignedData, a_strHashAlgo );
				// This replaces the attribute array set in addSignerInfo;
				// populateRevocationAttributes rebuilds the content type and message digest so
				// they are kept.
				a_objSignerInfo.setSignedAttributes( obj_attributes );
				b_revoResponse = true;
			}
			else
			{
				throw new Exception( "Failed to embed revocation status" );
			}

		}
		catch ( Exception ex )
		{
			m_objLogManager.logException( "Failed to embed revocation status", ex );
			throw ex;
		}

		return b_revoResponse;
	}

	/**
	 * Rebuilds the full signed attribute set: content type, a fresh digest of the SignedData
	 * content under a_strHashAlgo from the IAIK provider, and the revocation archive under the PDF
	 * revocation archive identifier. On any failure it logs the exception and returns null.
	 */
	private Attribute[] populateRevocationAttributes( SEQUENCE a_objRevocationInfo, SignedData a_objSignedData, String a_strHashAlgo )
	{

		Attribute[] attributes = null;

		try
		{
			ObjectID REVOCATION_OID = new ObjectID( "1.2.840.113583.1.1.8", "RevocationInfoArchival" );

			ArrayList obj_alAttributes = new ArrayList();
			obj_alAttributes.add( new Attribute( ObjectID.contentType, new ASN1Object[] { ObjectID.pkcs7_data } ) );

			m_objLogManager.logDebug( "Data to digest for acrobat authenticated attribute: " + Util.toString( a_objSignedData.getContent() ) );
			byte[] ba_md = MessageDigest.getInstance( a_strHashAlgo, "IAIK" ).digest( a_objSignedData.getContent() );

			obj_alAttributes.add( new Attribute( ObjectID.messageDigest, new ASN1Object[] { new OCTET_STRING( ba_md ) } ) );
			obj_alAttributes.add( new Attribute( REVOCATION_OID, new ASN1Object[] { new ASN1( a_objRevocationInfo ).toASN1Object() } ) );
			attributes = new Attribute[ obj_alAttributes.size() ];
			for ( int i = 0; i < obj_alAttributes.size(); i++ )
				attributes[ i ] = ( Attribute ) obj_alAttributes.get( i );
		}
		catch ( Exception ex )
		{

			m_objLogManager.logException( "Failed to set signed attributes ", ex );
		}
		return attributes;
	}

}

/*
 * Builds and reads a two-layer CMS message. The inner layer is enveloped data that encrypts a
 * payload with AES-128-CBC for one recipient; the payload is either a PKCS#10 request or a DER
 * issuer-and-serial structure. The outer layer is signed data whose signed attributes carry the
 * transaction ID, the message type and the sender nonce. The first two constructors pick the
 * payload and the message type (19 for a PKCS#10 object, 21 for issuer and serial); callers then
 * set keys, certificates, nonce and transaction ID and call getEncoded, which envelopes first and
 * signs second. The third constructor runs the reverse path through parse, and failures are
 * printed, leaving null results or unset fields instead of exceptions.
 */
package com.dalvovia.adss.protocol.scep;

import com.dalvovia.adss.protocol.scep.util.ASC_Util;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.DERUTCTime;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.pkcs.IssuerAndSerialNumber;
import org.bouncycastle.asn1.x509.X509Name;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cms.CMSAlgorithm;
import org.bouncycastle.cms.CMSEnvelopedData;
import org.bouncycastle.cms.CMSEnvelopedDataGenerator;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.CMSTypedData;
import org.bouncycastle.cms.DefaultSignedAttributeTableGenerator;
import org.bouncycastle.cms.RecipientInformation;
import org.bouncycastle.cms.RecipientInformationStore;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SignerInformationStore;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.cms.jcajce.JceCMSContentEncryptorBuilder;
import org.bouncycastle.cms.jcajce.JceKeyTransEnvelopedRecipient;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientInfoGenerator;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.util.Store;
import org.bouncycastle.x509.X509V3CertificateGenerator;

public class ASC_PkiOperation
{
	/**
	 * Recipient certificate for the envelope; when set it takes precedence over m_objPublicKey.
	 */
	private X509Certificate m_objEncryptionCert;
	private PrivateKey m_objSigningKey;
	private String m_strDigestAlgorithm;
	private byte[] m_bytePkcsRequest;
	/**
	 * Fallback envelope recipient when no encryption certificate is set, and the key placed in the
	 * generated self-signed certificate.
	 */
	private PublicKey m_objPublicKey;
	private byte[] m_byteSenderNonce;
	private String m_strTransactionID;
	/**
	 * Written as a decimal string in a signed attribute; parse reads it back and uses it to decide
	 * how to decode the decrypted payload.
	 */
	private int m_iMessageType;
	private X509Certificate m_objSigningCert;
	private String m_strIssuerName;
	private String m_strSerialNumber;
	/**
	 * Only parse uses this key, to unwrap the envelope's content key.
	 */
	private PrivateKey m_objDecryptionKey;
	/**
	 * Set only by parse, from the signed attribute with OID 1.2.840.113549.1.9.5.
	 */
	private Date m_dtSigningTime;
	private ASC_Pkcs10Utility m_objP10;
	
	/**
	 * Registers the BouncyCastle provider once per class load so that every setProvider("BC") and
	 * generate(..., "BC") call below can resolve it.
	 */
	static
	{
		Security.addProvider(new BouncyCastleProvider());
	}
	
	public ASC_PkiOperation(ASC_Pkcs10Utility a_objP10)
	{
		this.m_objP10 = a_objP10;
		this.m_iMessageType = 19;
	}

	public ASC_PkiOperation(String a_strIssuerName, String a_strSerialNumber)
	{
		 this.m_strIssuerName = a_strIssuerName;
		 this.m_strSerialNumber = a_strSerialNumber;
		 this.m_iMessageType = 21;
	}

	/**
	 * Parses immediately; if parsing fails partway, fields read before the failure keep their
	 * values and the rest stay null, with the message type at 0.
	 */
	public ASC_PkiOperation(byte[] a_bytePkcsRequest, PrivateKey a_objDecryptionKey)
	{
		this.m_bytePkcsRequest = a_bytePkcsRequest;
		this.m_objDecryptionKey = a_objDecryptionKey;
		parse(m_bytePkcsRequest);
	}
	
	public String getIssuerName()
	{
		return this.m_strIssuerName;
	}
	
	public String getSerialNumber()
	{
		return this.m_strSerialNumber;
	}

	public ASC_Pkcs10Utility getPkcs10()
	{
		return this.m_objP10;
	}

	public void setTransactionID(String a_strTransactionID)
	{
		this.m_strTransactionID = a_strTransactionID;
	}

	public String getTransactionID()
	{
		return this.m_strTransactionID;
	}

	public int getMessageType()
	{
		return this.m_iMessageType;
	}

	public void setSenderNonce(byte[] a_byteSenderNonce)
	{
		this.m_byteSenderNonce = a_byteSenderNonce;
	}

	public byte[] getSenderNonce()
	{
		return this.m_byteSenderNonce;
	}

	public void setSigningKey(PrivateKey a_objSigningKey)
	{
		this.m_objSigningKey = a_objSigningKey;
	}

	public void setSigningCertificate(X509Certificate a_objSigningCert)
	{
		this.m_objSigningCert = a_objSigningCert;
	}

	public X509Certificate getSigningCertificate()
	{
		return this.m_objSigningCert;
	}
	
	public void setEncryptionCertificate(X509Certificate a_objEncryptionCert)
	{
		this.m_objEncryptionCert = a_objEncryptionCert;
	}

	public X509Certificate getEncryptionCertificate()
	{
		return this.m_objEncryptionCert;
	}

	public void setPublicKey(PublicKey a_objPublicKey)
	{
		this.m_objPublicKey = a_objPublicKey;
	}

	public PublicKey getPublicKey()
	{
		return this.m_objPublicKey;
	}

	public void setDigestAlgorithm(String a_strDigestAlgorithm)
	{
		this.m_strDigestAlgorithm = a_strDigestAlgorithm;
	}

	public String getDigestAlgorithm()
	{
		return this.m_strDigestAlgorithm;
	}
	

	public Date getSigningTime()
	{
		return this.m_dtSigningTime;
	}

	/**
	 * Encryption must happen before signing because the signed content is the encoded envelope; a
	 * null envelope is passed straight on to the signing step.
	 */
	public byte[] getEncoded()
	{
		byte [] byte_pkcsPkiEnvelope = generatePkcsPkiEnvelope();

		//to generate PKCS 7
		return generatePkcsPkiMessage(byte_pkcsPkiEnvelope);
	}
	
	/**
	 * Returns the DER-encoded enveloped data, or null when no recipient or no payload is available
	 * or any step throws.
	 */
	private byte[] generatePkcsPkiEnvelope()
	{
		try
		{
			CMSTypedData obj_dataToBeEnc = null;
			CMSEnvelopedData obj_envelopedData;
			CMSEnvelopedDataGenerator obj_envDatagen = new CMSEnvelopedDataGenerator();
			
			// Exactly one recipient is added: the certificate if present, otherwise the bare
			// public key.
			if (this.m_objEncryptionCert != null)
			{
				obj_envDatagen.addRecipientInfoGenerator(new JceKeyTransRecipientInfoGenerator(this.m_objEncryptionCert).setProvider("BC"));
			}
			else if (this.m_objPublicKey != null)
			{
				// Without a certificate the recipient is identified by the fixed bytes of
				// "recipient-id" as its key identifier.
				obj_envDatagen.addRecipientInfoGenerator(new JceKeyTransRecipientInfoGenerator("recipient-id".getBytes(),this.m_objPublicKey).setProvider("BC"));
			}
			else
			{
				return null;
			}
			
			// A PKCS#10 object wins over issuer and serial if both happen to be set.
			if(this.m_objP10 != null)
			{
				//prepare data to be encrypted from Pkcs10Utility object
				obj_dataToBeEnc = new CMSProcessableByteArray(this.m_objP10.getEncoded());
			}
			else if(this.m_strIssuerName != null && this.m_strSerialNumber != null) 
			{
				//prepare data to be encrypted from issuer and Serial number
				IssuerAndSerialNumber obj_issuerSerialNumber = new IssuerAndSerialNumber(new X509Name(this.m_strIssuerName), new BigInteger(hexStringToByteArray(this.m_strSerialNumber)));
				byte[] byte_issuerSerialNumber = obj_issuerSerialNumber.getEncoded("DER");
				obj_dataToBeEnc = new CMSProcessableByteArray(byte_issuerSerialNumber);
			}
			else
			{
				return null;
			}
			
			// A fresh AES-128-CBC content key encrypts the payload and is wrapped for the single
			// recipient added above.
			obj_envelopedData = obj_envDatagen.generate(obj_dataToBeEnc, new JceCMSContentEncryptorBuilder(CMSAlgorithm.AES128_CBC).setProvider("BC").build());
			byte [] byte_envelopeData = obj_envelopedData.getEncoded();

			return byte_envelopeData;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Expects an even number of hex digits; each pair of characters forms one byte, high digit
	 * shifted left four bits plus the low digit.
	 */
	private static byte[] hexStringToByteArray(String a_strHexEncoded) 
	{
		int hexLength = a_strHexEncoded.length();
		byte[] bArr_data = new byte[hexLength / 2];
		
		for (int i = 0; i < hexLength; i += 2)
		{
			bArr_data[i / 2] = (byte) ((Character.digit(a_strHexEncoded.charAt(i), 16) << 4) + Character.digit(a_strHexEncoded.charAt(i+1), 16));
		}

		return bArr_data;
	}

	/**
	 * Wraps the envelope in signed data with one signer and returns its encoding, or null if
	 * anything throws.
	 */
	private byte[] generatePkcsPkiMessage(byte[] a_bytePkcsPkiEnvelope)
	{
		try
		{
			ASN1EncodableVector obj_signedAttVector = new ASN1EncodableVector();
			// Each attribute holds a single value; transaction ID and message type go in as
			// printable strings and the nonce as an octet string, matching the types parse casts
			// them back to.
			obj_signedAttVector.add(new Attribute(new ASN1ObjectIdentifier("2.16.840.1.113733.1.9.7"), new DERSet(new DERPrintableString(this.m_strTransactionID))));
			obj_signedAttVector.add(new Attribute(new ASN1ObjectIdentifier("2.16.840.1.113733.1.9.2"), new DERSet(new DERPrintableString(Integer.toString(this.m_iMessageType)))));
			obj_signedAttVector.add(new Attribute(new ASN1ObjectIdentifier("2.16.840.1.113733.1.9.5"), new DERSet(new DEROctetString(this.m_byteSenderNonce))));

			AttributeTable obj_attTable = new AttributeTable(obj_signedAttVector);

			CMSProcessableByteArray obj_msg = new CMSProcessableByteArray(a_bytePkcsPkiEnvelope);
			CMSSignedDataGenerator obj_signedDatgen = new CMSSignedDataGenerator();

			ArrayList obj_certAtt = new ArrayList();

			// Both branches build the same signer; they differ only in whether the certificate is
			// supplied or generated here.
			if(m_objSigningCert != null)
			{
				String str_encryptionAlgorithm = "SHA1withRSA";

				// SHA1withRSA stays the algorithm unless a digest name and signing key are both
				// present, in which case ASC_Util.convertToAlgorithmID derives it from the digest
				// and the key's algorithm.
				if(this.m_strDigestAlgorithm != null && !this.m_strDigestAlgorithm.isEmpty() && this.m_objSigningKey != null)
				{
					str_encryptionAlgorithm = ASC_Util.convertToAlgorithmID(this.m_strDigestAlgorithm, this.m_objSigningKey.getAlgorithm());
				}

				ContentSigner sha1Signer = new JcaContentSignerBuilder(str_encryptionAlgorithm).setProvider("BC").build(this.m_objSigningKey);
				JcaSignerInfoGeneratorBuilder  siBuilder = new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().setProvider("BC").build());
				// Passing the table to the default generator keeps the custom attributes while the
				// generator adds the standard ones such as content type and message digest.
				DefaultSignedAttributeTableGenerator signedGen = new DefaultSignedAttributeTableGenerator(obj_attTable);
				siBuilder.setSignedAttributeGenerator(signedGen); 
				obj_signedDatgen.addSignerInfoGenerator(siBuilder.build(sha1Signer, this.m_objSigningCert));
				obj_certAtt.add(this.m_objSigningCert);
			}
			else
			{
				// Used when no signing certificate was set; if generation fails this is null and
				// building the signer throws, so the method returns null.
				X509Certificate obj_selfSignedCert = generateSelfSignedCertificate();
				
				String str_encryptionAlgorithm = "SHA1withRSA";

				if(this.m_strDigestAlgorithm != null && !this.m_strDigestAlgorithm.isEmpty() && this.m_objSigningKey != null)
				{
					str_encryptionAlgorithm = ASC_Util.convertToAlgorithmID(this.m_strDigestAlgorithm, this.m_objSigningKey.getAlgorithm());
				}

				ContentSigner sha1Signer = new JcaContentSignerBuilder(str_encryptionAlgorithm).setProvider("BC").build(this.m_objSigningKey);
				JcaSignerInfoGeneratorBuilder  siBuilder = new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().setProvider("BC").build());
				DefaultSignedAttributeTableGenerator signedGen = new DefaultSignedAttributeTableGenerator(obj_attTable);
				siBuilder.setSignedAttributeGenerator(signedGen); 
				obj_signedDatgen.addSignerInfoGenerator(siBuilder.build(sha1Signer, obj_selfSignedCert));
				obj_certAtt.add(obj_selfSignedCert);
			}

			// The signer's certificate is embedded so a receiver can look it up by signer ID, as
			// parse does.
			Store obj_certs = new JcaCertStore(obj_certAtt);
			obj_signedDatgen.addCertificates(obj_certs);
			// true encapsulates the envelope inside the signed data, which parse relies on when it
			// calls getSignedContent.
			CMSSignedData obj_signedData = obj_signedDatgen.generate((CMSTypedData)obj_msg, true);
			return obj_signedData.getEncoded();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Issuer and subject are the same fixed CN with serial 1. The certificate carries
	 * m_objPublicKey but is signed with m_objSigningKey, so the two need to form a key pair for it
	 * to verify against itself.
	 */
	private X509Certificate generateSelfSignedCertificate()
	{
		try
		{
			// 7 days is 604,800,000 ms, which still fits in an int below 2,147,483,647.
			int VALIDITY_PERIOD = 7*24*60*60*1000; // 7 days

			X509V3CertificateGenerator certGen = new X509V3CertificateGenerator();
			certGen.setSerialNumber(BigInteger.valueOf(1));
			certGen.setIssuerDN(new X500Principal("CN=Device Certificate"));
			certGen.setNotBefore(new Date(System.currentTimeMillis()));
			certGen.setNotAfter(new Date(System.currentTimeMillis() + VALIDITY_PERIOD));
			certGen.setSubjectDN(new X500Principal("CN=Device Certificate"));
			certGen.setPublicKey(this.m_objPublicKey); 
			certGen.setSignatureAlgorithm("SHA256WithRSAEncryption");

			return certGen.generate(this.m_objSigningKey, "BC");
		}
		catch(Exception ex)
		{	
			ex.printStackTrace();
			return null;		
		}
	} 
	
	public static void main(String[] args) throws Exception
	{
	}

	/**
	 * Fills this object's fields from an encoded message: signers first, then the envelope. The
	 * order matters because the message type read from the signed attributes selects how the
	 * decrypted payload is decoded.
	 */
	public void parse(byte[] m_bytePkcsRequest)
	{
		try
		{
			CMSSignedData obj_signedData = new CMSSignedData(new ByteArrayInputStream(m_bytePkcsRequest));
			Store obj_certsAndCRLs = obj_signedData.getCertificates();
			SignerInformationStore obj_signers = obj_signedData.getSignerInfos();
    
			Iterator it_signerInfos = obj_signers.getSigners().iterator();
			
			while(it_signerInfos.hasNext())
			{
				SignerInformation obj_signer = (SignerInformation)it_signerInfos.next();
				// Takes the first certificate in the embedded store that matches the signer ID;
				// with no match, indexing the empty array throws and the rest of parsing is
				// skipped.
				X509CertificateHolder certHolder = (X509CertificateHolder) obj_certsAndCRLs.getMatches(obj_signer.getSID()).toArray()[0];
				X509Certificate obj_cert = new JcaX509CertificateConverter().setProvider("BC").getCertificate(certHolder);        		
				boolean b_verified = obj_signer.verify(new JcaSimpleSignerInfoVerifierBuilder().setProvider("BC").build(obj_cert));
				System.out.println(b_verified);

				if(!b_verified)
				{
					// Aborts before any field is taken from an unverified signer; the catch below
					// swallows the exception.
					throw new Exception("Signer signature verification failed");
				}
				// With several signers, the last one's certificate, digest and attributes
				// overwrite the earlier ones.
				this.m_objSigningCert = obj_cert;
				// Stores the digest as an OID string, not the algorithm name that
				// setDigestAlgorithm may receive.
				this.m_strDigestAlgorithm = obj_signer.getDigestAlgOID();
				
				//Signed Attributes
				ASN1EncodableVector obj_signedAttsVect = obj_signer.getSignedAttributes().toASN1EncodableVector();

				for(int i = 0; i < obj_signedAttsVect.size();i++)
				{
					Attribute obj_attribute = (Attribute)obj_signedAttsVect.get(i);
					// Attributes are matched by OID, and only the first value of each is read;
					// unknown attributes are ignored.
					if(obj_attribute.getAttrType().getId().equals("1.2.840.113549.1.9.5"))
					{
						this.m_dtSigningTime = DERUTCTime.getInstance(obj_attribute.getAttrValues().getObjectAt(0)).getDate();
					}
					else if(obj_attribute.getAttrType().getId().equals("2.16.840.1.113733.1.9.7"))
					{
						DERPrintableString obj_transID = (DERPrintableString)obj_attribute.getAttrValues().getObjectAt(0);
						this.m_strTransactionID = obj_transID.getString();
					}
					else if(obj_attribute.getAttrType().getId().equals("2.16.840.1.113733.1.9.2"))
					{
						DERPrintableString obj_messageType = (DERPrintableString)obj_attribute.getAttrValues().getObjectAt(0);
						// Throws NumberFormatException if the value is not a decimal integer,
						// which ends parsing here.
						this.m_iMessageType = Integer.parseInt(obj_messageType.getString());
					}
					else if(obj_attribute.getAttrType().getId().equals("2.16.840.1.113733.1.9.5"))
					{
						DEROctetString obj_senderNonce = (DEROctetString)obj_attribute.getAttrValues().getObjectAt(0);
						this.m_byteSenderNonce = obj_senderNonce.getOctets();
					}
				}
    		}

			//EnvelopedData
			byte[] byte_pkcsPkiEnvelope = (byte[])obj_signedData.getSignedContent().getContent();
			// The signed content is the encapsulated envelope produced by generatePkcsPkiEnvelope
			// on the sending side.
			CMSEnvelopedData obj_enveloped = new CMSEnvelopedData(byte_pkcsPkiEnvelope);
			RecipientInformationStore recipients = obj_enveloped.getRecipientInfos();
			Iterator it = recipients.getRecipients().iterator();
			
			while(it.hasNext())
			{
				RecipientInformation recipientInformation = (RecipientInformation)it.next();
				// Each recipient is tried with the same decryption key; a recipient the key does
				// not match throws and ends the loop.
				byte[] byte_pkcsPkiEnvelopeData = recipientInformation.getContent(new JceKeyTransEnvelopedRecipient(this.m_objDecryptionKey).setProvider("BC"));

				// Any message type other than 19 or 21 leaves the decrypted bytes unused.
				if(this.m_iMessageType == 19)
				{
					this.m_objP10 = new ASC_Pkcs10Utility(byte_pkcsPkiEnvelopeData);
				}
				else if(this.m_iMessageType == 21)
				{
					ASN1InputStream obj_inputStream = new ASN1InputStream(byte_pkcsPkiEnvelopeData);
					ASN1Sequence obj_issuerSerialSequence = (ASN1Sequence)obj_inputStream.readObject();
					IssuerAndSerialNumber obj_issuerSerialNumber = IssuerAndSerialNumber.getInstance(obj_issuerSerialSequence);
					// The serial is stored in decimal form and the issuer as the X500 name's
					// string form.
					this.m_strIssuerName = obj_issuerSerialNumber.getName().toString(); 
					this.m_strSerialNumber = obj_issuerSerialNumber.getCertificateSerialNumber().toString();
				}
			}
		}
		catch(Exception ex)
		{
			// Errors are only printed, so a caller must check the getters for null to detect a
			// failed parse.
			ex.printStackTrace();
		}
	}
}

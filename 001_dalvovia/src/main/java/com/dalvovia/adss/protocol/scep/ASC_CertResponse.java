/*
 * Builds and reads a signed CMS certificate response whose content is an encrypted,
 * certificates-only signed data. To build one, the status constructor and setters fill the fields.
 * Then getEncoded wraps the issued certificates, encrypts them to the encryption certificate, and
 * signs that envelope together with signed attributes taken from the fields. To read one, the byte
 * constructor runs parse. Parse verifies each signer, copies its signed attributes back into the
 * same fields, and decrypts the envelope with the decryption key to recover the issued
 * certificates. Every cryptographic step asks for the provider named "BC", so it must be
 * registered beforehand.
 */
package com.dalvovia.adss.protocol.scep;

import com.dalvovia.adss.protocol.scep.util.ASC_Util;

import java.io.ByteArrayInputStream;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.ASN1UTCTime;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cms.CMSAlgorithm;
import org.bouncycastle.cms.CMSEnvelopedData;
import org.bouncycastle.cms.CMSEnvelopedDataGenerator;
import org.bouncycastle.cms.CMSException;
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
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.util.Store;

public class ASC_CertResponse {
	
	/**
	 * Written as a decimal PrintableString attribute on output, and parsed back with
	 * Integer.parseInt.
	 */
	private int m_iPkiStatus;
	/**
	 * Sent only when nonzero. When a parsed message lacks the attribute, the value stays 0.
	 */
	private int m_iFailInfo;
	private String m_strTransactionID;
	/**
	 * Fixed at 3 by the status constructor and replaced by the parsed attribute when reading.
	 */
	private int m_iMessageType;
	/**
	 * Setters and getters hand over the array reference itself. The bytes go unchanged into an
	 * octet string attribute.
	 */
	private byte[] m_byteSenderNonce;
	private byte[] m_byteRecipientNonce;
	private PrivateKey m_objSigningKey;
	/**
	 * When building, this is the signer identity and the only certificate carried in the outer
	 * message. After parse, it holds the certificate that verified the last signer.
	 */
	private X509Certificate m_objSigningCert;
	/**
	 * The key-transport recipient of the envelope. It must be set whenever issued certificates are
	 * present.
	 */
	private X509Certificate m_objEncryptionCert;
	private X509Certificate[] m_objIssuedCerts;
	/**
	 * Set only by the parsing constructor. getEncoded never reads it.
	 */
	private byte[] m_byteCertResponse;
	/**
	 * Combined with the signing key's algorithm to pick the signature algorithm. When null or
	 * empty, SHA1withRSA is used.
	 */
	private String m_strDigestAlgorithm;
	/**
	 * Read only by parse, which runs inside the constructor that receives it.
	 */
	private PrivateKey m_objDecryptionKey;
	/**
	 * Filled only by parse, from the signer's signing-time attribute.
	 */
	private Date m_dtSigningTime;
        /**
         * Stays AES128_CBC until setEncryptionAlgorithm matches one of the names below.
         */
        private ASN1ObjectIdentifier m_objEncryptionAlgorithmIdentifier = CMSAlgorithm.AES128_CBC;
        /**
         * Accepted names for setEncryptionAlgorithm, compared case-sensitively with equals.
         */
        private static final String AES128_CBC = "AES128_CBC";
        private static final String AES192_CBC = "AES192_CBC";
        private static final String AES256_CBC = "AES256_CBC";
        private static final String DES_CBC = "DES_CBC";
        private static final String DES_EDE3_CBC = "DES_EDE3_CBC";
	
	/**
	 * For building a response. Every field except status and message type stays null or 0 until a
	 * setter fills it.
	 */
	public ASC_CertResponse(int a_iPkiStatus) 
	{
		this.m_iPkiStatus = a_iPkiStatus;
		this.m_iMessageType=3;
	}
	
	/**
	 * Parsing starts at once, so any malformed input makes this constructor throw
	 * IllegalArgumentException.
	 */
	public ASC_CertResponse(byte[] a_byteCertResponse, PrivateKey a_objDecryptionKey) 
	{
		this.m_byteCertResponse = a_byteCertResponse;
		this.m_objDecryptionKey = a_objDecryptionKey;
		parse(this.m_byteCertResponse);
	}
	
	/**
	 * A null or empty array makes getEncoded sign the placeholder text "DATA" instead of an
	 * envelope.
	 */
	public void setIssuedCertificates(X509Certificate[] a_objIssuedCerts) 
	{
		this.m_objIssuedCerts = a_objIssuedCerts;
	}
	
	public X509Certificate[] getIssuedCertificates() 
	{
		return this.m_objIssuedCerts;
	}
	
	public int getPkiStatus() 
	{
		return this.m_iPkiStatus;
	}
	
	public void setFailInfo(int a_iFailInfo) 
	{
		this.m_iFailInfo = a_iFailInfo;
	}
	
	public int getFailInfo() 
	{
		return this.m_iFailInfo;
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
	
	public void setRecipientNonce(byte[] a_byteRecipientNonce) 
	{
		this.m_byteRecipientNonce = a_byteRecipientNonce;
	}
	
	public byte[] getRecipientNonce() 
	{
		return this.m_byteRecipientNonce;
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
        
        // Sets the content encryption algorithm used for the enveloped data; unknown names keep the current one
        public void setEncryptionAlgorithm(String a_encryptionAlgorithm){
        // Null or empty resets to AES128_CBC. An unmatched name such as "aes256_cbc" in lower case
        // leaves the previous choice in place.
        if(a_encryptionAlgorithm == null || a_encryptionAlgorithm.isEmpty()){
               this. m_objEncryptionAlgorithmIdentifier = CMSAlgorithm.AES128_CBC;   
        }else{   
            if (a_encryptionAlgorithm.equals(AES128_CBC))
            {
                this.m_objEncryptionAlgorithmIdentifier = CMSAlgorithm.AES128_CBC;
            }
            else if (a_encryptionAlgorithm.equals(AES192_CBC))
            {
                this.m_objEncryptionAlgorithmIdentifier = CMSAlgorithm.AES192_CBC;
            } 
            else if (a_encryptionAlgorithm.equals(AES256_CBC))
            {
                this.m_objEncryptionAlgorithmIdentifier = CMSAlgorithm.AES256_CBC;
            } 
	    else if (a_encryptionAlgorithm.equals(DES_CBC))
            {
                this.m_objEncryptionAlgorithmIdentifier = CMSAlgorithm.DES_CBC;
            }
            else if (a_encryptionAlgorithm.equals(DES_EDE3_CBC))
            {
                this.m_objEncryptionAlgorithmIdentifier = CMSAlgorithm.DES_EDE3_CBC;
            }
        }
        }
               
	/**
	 * The envelope must exist before the outer signature, because it is the signed content. Each
	 * call regenerates both. Envelope failures throw IllegalStateException, while signing failures
	 * make this return null.
	 */
	public byte[] getEncoded() 
	{
		byte[] byte_pkcsPkiEnvelope = generatePkcsPkiEnvelope();
		return generatePkcsPkiMessage(byte_pkcsPkiEnvelope);
	}
	
	/**
	 * Returns null when no certificates were issued, which tells generatePkcsPkiMessage to sign
	 * the placeholder.
	 */
	private byte[] generatePkcsPkiEnvelope() 
	{
		try 
		{
			if (this.m_objIssuedCerts == null || this.m_objIssuedCerts.length <= 0) {
				return null;
			}
			
			// create a CertStore containing the certificates we want carried in
		    // the signature
			Store obj_certStore = new JcaCertStore(Arrays.asList(this.m_objIssuedCerts));
		    
			// create the generator for the certificates-only signed data
		    CMSSignedDataGenerator obj_gen = new CMSSignedDataGenerator();
		    // No signer info generator is added, so this signed data carries certificates but no
		    // signatures.
		    obj_gen.addCertificates(obj_certStore);
		    
		    // create the signed-data object that we are going to be encrypting
		    CMSTypedData obj_data = new CMSProcessableByteArray("DATA".getBytes());
		    // Passing false leaves the "DATA" bytes out of the encoding, so only the certificate
		    // set is encrypted.
		    CMSSignedData obj_signedData = obj_gen.generate(obj_data, false);
			
		    // create the envelopedData object and add the recipient we have generated for it 
		    // a key transport no doubt.
		    CMSEnvelopedDataGenerator  obj_envDatagen = new CMSEnvelopedDataGenerator();
		    // The content key is wrapped with the public key of the encryption certificate. A null
		    // certificate fails here and surfaces as IllegalStateException.
		    obj_envDatagen.addRecipientInfoGenerator(new JceKeyTransRecipientInfoGenerator(this.m_objEncryptionCert).setProvider("BC"));
		    
		    // encrypt with the algorithm chosen through setEncryptionAlgorithm
		    CMSTypedData  obj_dataToBeEnc = new CMSProcessableByteArray(obj_signedData.getEncoded());
                    // The builder produces a random content key for the chosen algorithm. The
                    // generator encrypts the inner signed data with it and wraps the key for the
                    // recipient.
                    CMSEnvelopedData obj_envelopedData = obj_envDatagen.generate(
                                    obj_dataToBeEnc,
                                    new JceCMSContentEncryptorBuilder(this.m_objEncryptionAlgorithmIdentifier).setProvider("BC").build());
		    
		    byte[] byte_envelopeData = obj_envelopedData.getEncoded();
			
	    return byte_envelopeData; 
		}
		catch (Exception ex)
		{
		    ex.printStackTrace();
		    throw new IllegalStateException("unable to create enveloped data", ex);
		}
	}
	
	private byte[] generatePkcsPkiMessage(byte[] a_bytePkcsPkiEnvelope) 
	{
		try
		{
			Attribute obj_attribute;
			// Collected in a vector so the signer can merge them into its signed attributes.
			ASN1EncodableVector obj_signedAttVector = new ASN1EncodableVector();
			
			// Each attribute holds a single-element set, which parse reads back with
			// getObjectAt(0).
			obj_attribute = new Attribute(
					new ASN1ObjectIdentifier("2.16.840.1.113733.1.9.7"),
					new DERSet(new DERPrintableString(this.m_strTransactionID)));
			
			obj_signedAttVector.add(obj_attribute);
			obj_attribute = new Attribute(
					new ASN1ObjectIdentifier("2.16.840.1.113733.1.9.2"),
					new DERSet(new DERPrintableString(Integer.toString(this.m_iMessageType))));
			obj_signedAttVector.add(obj_attribute);
			
			obj_attribute = new Attribute(
					new ASN1ObjectIdentifier("2.16.840.1.113733.1.9.5"),
					new DERSet(new DEROctetString(this.m_byteSenderNonce)));
			obj_signedAttVector.add(obj_attribute);
			
			obj_attribute = new Attribute(
					new ASN1ObjectIdentifier("2.16.840.1.113733.1.9.6"),
					new DERSet(new DEROctetString(this.m_byteRecipientNonce)));
			obj_signedAttVector.add(obj_attribute);
			
			obj_attribute = new Attribute(
					new ASN1ObjectIdentifier("2.16.840.1.113733.1.9.3"),
					new DERSet(new DERPrintableString(Integer.toString(this.m_iPkiStatus))));
			obj_signedAttVector.add(obj_attribute);
			
			// A fail info of 0 is indistinguishable from absent, matching the 0 default parse
			// leaves in place.
			if (this.m_iFailInfo != 0) 
			{
				obj_attribute = new Attribute(
						new ASN1ObjectIdentifier("2.16.840.1.113733.1.9.4"),
						new DERSet(new DERPrintableString(Integer.toString(this.m_iFailInfo))));
				obj_signedAttVector.add(obj_attribute);
			} 
			
			AttributeTable obj_attTable = new AttributeTable(obj_signedAttVector);
			
			CMSTypedData obj_msg = null;
			// The "DATA" placeholder is the same text parse checks for, case-insensitively, to
			// skip decryption.
			if (a_bytePkcsPkiEnvelope != null) {
			    obj_msg = new CMSProcessableByteArray(a_bytePkcsPkiEnvelope);
			} else {
				obj_msg = new CMSProcessableByteArray("DATA".getBytes());
			}
			
			/* create the generator for creating an smime/cms signed message */
	        CMSSignedDataGenerator obj_signedDatgen = new CMSSignedDataGenerator();
                
			// The default also applies when a digest name is set but no signing key is. The build
			// below then fails, and the method returns null.
			String str_encryptionAlgorithm = "SHA1withRSA";
			if (this.m_strDigestAlgorithm != null 
					&& this.m_strDigestAlgorithm.isEmpty() == false
					&& this.m_objSigningKey != null) 
			{
				// ASC_Util receives the digest name and the key's algorithm name. The result goes
				// to JcaContentSignerBuilder, so it must be a JCA signature algorithm name.
				str_encryptionAlgorithm = 
						ASC_Util.convertToAlgorithmID(
								this.m_strDigestAlgorithm,
								m_objSigningKey.getAlgorithm());
			}
			
		    /* create a content signer based on the signing key and
		     * our signature algorithm 
		     */
		    ContentSigner sha1Signer = new JcaContentSignerBuilder(
		    		str_encryptionAlgorithm)
		    .setProvider("BC")
		    .build(m_objSigningKey);
		    
		    /* create a calculator builder that will produce the digest 
		       calculator we want for the signer info creation process. 
		    */
            JcaSignerInfoGeneratorBuilder siBuilder = new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().setProvider("BC").build());
            // The default generator adds the standard content type, message digest and signing
            // time attributes to the supplied table, which is where parse later finds the signing
            // time.
            DefaultSignedAttributeTableGenerator signedGen = new DefaultSignedAttributeTableGenerator(obj_attTable);
            siBuilder.setSignedAttributeGenerator(signedGen);   
            obj_signedDatgen.addSignerInfoGenerator(siBuilder.build(sha1Signer, this.m_objSigningCert));
			
			/* create a store of certificates that will be carried along with
			 * the signature, which by default will be attached to it  
			 */
			ArrayList obj_certAtt = new ArrayList<>();
			// Parse looks up the signer's certificate by its identifier in this embedded store, so
			// this certificate must be included.
			obj_certAtt.add(this.m_objSigningCert);
			Store obj_certs = new JcaCertStore(obj_certAtt);
			obj_signedDatgen.addCertificates(obj_certs);
			
	        /* generate the signature object */
	        CMSSignedData  obj_signedData = obj_signedDatgen.generate(obj_msg, true);
			
			return obj_signedData.getEncoded(); 
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			// Any failure is logged and reported as a null result, unlike the envelope step, which
			// throws.
			return null;
		} 
	}
	
	/**
	 * Verifies signatures and fills fields first, then decrypts. Any exception along the way is
	 * rethrown as IllegalArgumentException.
	 */
	public void parse(byte[] m_bytePkcsRequest) 
	{
		try 
		{
			// The input must carry its content encapsulated, since the envelope is read from it
			// below.
			CMSSignedData obj_signedData = new CMSSignedData(new ByteArrayInputStream(m_bytePkcsRequest));
		
			/* retrive signer's public key */
			Store obj_certsAndCRLs = obj_signedData.getCertificates();
			SignerInformationStore obj_signers = obj_signedData.getSignerInfos();
			// A message with no signers is rejected before any field is touched.
			if (obj_signers.size() == 0)
			{
				throw new CMSException("no signer information found in message");
			}
			
		    Iterator it_signerInfos = obj_signers.getSigners().iterator();
		    /* there should really be only one signer in this case */
		    while (it_signerInfos.hasNext())
		    {
		    	SignerInformation obj_signer = (SignerInformation)it_signerInfos.next();
		    	// Uses the first embedded certificate matching the signer identifier. If none
		    	// matches, the array index fails and parse throws.
		    	X509CertificateHolder certHolder = 
		    			(X509CertificateHolder) obj_certsAndCRLs.getMatches(obj_signer.getSID()).toArray()[0];
		    	X509Certificate obj_cert = new JcaX509CertificateConverter().setProvider("BC").getCertificate(certHolder);

		    	if (!obj_signer.verify(new JcaSimpleSignerInfoVerifierBuilder().setProvider("BC").build(obj_cert)))
		    	{
		    		throw new CMSException("signature verification failed for signer information");
		    	}
		    	
		    	// With several signers, each one overwrites this field and the attributes below,
		    	// so the last signer's values win.
		    	this.m_objSigningCert = obj_cert;
		    	
		    	ASN1EncodableVector obj_signedAttsVect = obj_signer.getSignedAttributes().toASN1EncodableVector();
		    	for (int i=0; i<obj_signedAttsVect.size(); i++) 
		    	{
		    	    Attribute obj_attribute = (Attribute)obj_signedAttsVect.get(i);
		    	    // Attributes are matched by object identifier. Unrecognized ones are ignored,
		    	    // and only the first value of each set is read.
		    	    if(obj_attribute.getAttrType().getId().equals("1.2.840.113549.1.9.5"))
					{
                    	// The value must be UTCTime encoded, or getInstance fails and parse
                    	// throws.
                    	ASN1UTCTime obj_signingTime = ASN1UTCTime.getInstance(obj_attribute.getAttrValues().getObjectAt(0));
                    	this.m_dtSigningTime  = obj_signingTime.getDate();
                	}
					else if(obj_attribute.getAttrType().getId().equals("2.16.840.1.113733.1.9.7")) 
					{
                    	DERPrintableString obj_transID = (DERPrintableString)obj_attribute.getAttrValues().getObjectAt(0);
                    	this.m_strTransactionID = obj_transID.getString();
                	}
					else if(obj_attribute.getAttrType().getId().equals("2.16.840.1.113733.1.9.2")) 
					{
                    	DERPrintableString obj_messageType = (DERPrintableString)obj_attribute.getAttrValues().getObjectAt(0);
                    	// Non-numeric text throws NumberFormatException, which ends up as
                    	// IllegalArgumentException.
                    	this.m_iMessageType  = Integer.parseInt(obj_messageType.getString());
                	}
					else if(obj_attribute.getAttrType().getId().equals("2.16.840.1.113733.1.9.5")) 
					{
                    	DEROctetString obj_senderNonce = (DEROctetString)obj_attribute.getAttrValues().getObjectAt(0);
                    	this.m_byteSenderNonce  = obj_senderNonce.getOctets();
                	}
					else if(obj_attribute.getAttrType().getId().equals("2.16.840.1.113733.1.9.6")) 
					{
                    	DEROctetString obj_recipientNonce = (DEROctetString)obj_attribute.getAttrValues().getObjectAt(0);
                    	this.m_byteRecipientNonce  = obj_recipientNonce.getOctets();
                	}
					else if(obj_attribute.getAttrType().getId().equals("2.16.840.1.113733.1.9.3")) 
					{
                    	DERPrintableString obj_pkiStatus = (DERPrintableString)obj_attribute.getAttrValues().getObjectAt(0);
                    	this.m_iPkiStatus = Integer.parseInt(obj_pkiStatus.getString());
                	}
					else if(obj_attribute.getAttrType().getId().equals("2.16.840.1.113733.1.9.4")) 
					{
                    	DERPrintableString obj_failInfo = (DERPrintableString)obj_attribute.getAttrValues().getObjectAt(0);
                    	this.m_iFailInfo = Integer.parseInt(obj_failInfo.getString());
                	}
		    	}
		    }
		    
		    // Read as a byte array, the form CMSProcessableByteArray content takes.
		    byte[] byte_pkcsPkiEnvelope = (byte[])obj_signedData.getSignedContent().getContent();

			// Empty content or the text "DATA" in any case means no certificates were issued, so
			// nothing is decrypted and the issued certificates stay null. For example, the
			// placeholder written by generatePkcsPkiMessage lands here.
			if (byte_pkcsPkiEnvelope.length > 0 && (new String(byte_pkcsPkiEnvelope).equalsIgnoreCase("DATA") == false))
			{
				CMSEnvelopedData obj_enveloped = new CMSEnvelopedData(byte_pkcsPkiEnvelope);
				RecipientInformationStore recipients = obj_enveloped.getRecipientInfos();

                Iterator it = recipients.getRecipients().iterator();
                ArrayList obj_certs;
                while (it.hasNext())
                {
                    RecipientInformation recipientInformation = (RecipientInformation)it.next();
                    
                    // Every recipient is tried with the same decryption key. A recipient it cannot
                    // decrypt throws and aborts the whole parse.
                    byte[] byte_pkcsPkiEnvelopeData = recipientInformation.getContent(new JceKeyTransEnvelopedRecipient(this.m_objDecryptionKey).setProvider("BC"));
                    // Process certonly
        			CMSSignedData obj_pkcs7Certs = new CMSSignedData(new ByteArrayInputStream(byte_pkcsPkiEnvelopeData));
        			Store obj_certsOnlyP7b = obj_pkcs7Certs.getCertificates();
        			// A null selector returns every certificate in the store.
        			obj_certs = (ArrayList)obj_certsOnlyP7b.getMatches(null);
        			
        			// An empty certificate set leaves any earlier value in place. A later
        			// recipient with certificates replaces the array built for an earlier one.
        			if (obj_certs != null && obj_certs.size() > 0) 
        			{
        				this.m_objIssuedCerts = new X509Certificate[obj_certs.size()];
        				for (int i=0; i<obj_certs.size(); i++) 
        				{
        					this.m_objIssuedCerts[i] =  new JcaX509CertificateConverter().setProvider("BC").getCertificate((X509CertificateHolder)obj_certs.get(i));
        				}
        			}
                }
			}
		} 
		catch (Exception ex)
		{
			ex.printStackTrace();
			// Wraps every failure, including verification and decryption errors, so callers see a
			// single exception type.
			throw new IllegalArgumentException("unable to parse certificate response", ex);
		}
	}
	
	
	public static void main(String[] args) throws Exception 
	{ 
	}
}

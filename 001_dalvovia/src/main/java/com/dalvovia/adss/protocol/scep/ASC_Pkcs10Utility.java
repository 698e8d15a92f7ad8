package com.dalvovia.adss.protocol.scep;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Security;
import java.util.Enumeration;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.X509Name;
import org.bouncycastle.jce.PKCS10CertificationRequest;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Purpose:  Utility class to process pkcs#10 request. 
 * Description:  This class generates pkcs#10 requests and parses them to extract required information. 
 * 
 */
public class ASC_Pkcs10Utility 
{
    // 	SUBJECT DN to be put at PKCS#10
	private String m_strSubjectDN;
	
	// 	Private and public key pair
	private PrivateKey m_objPrivateKey; 
	private PublicKey m_objPublicKey; 
	
	// 	Challange Password for PKCS#10
	private String m_strChallangePassword;
	
	// 	Byte Array of PKCS#10
	private byte[] m_bytePkcs10;
	
	private String m_strSignatureAlgorithm;
	
	/**
	 * @Param a_strSubjectDN
	 * @Param a_objPrivateKey
	 * @Param a_objPublicKey
	 */
	public ASC_Pkcs10Utility(String a_strSubjectDN, PrivateKey a_objPrivateKey, PublicKey a_objPublicKey)
	{
		// 	Get subjectDN, replacing attribute short names with their OIDs
		m_strSubjectDN = a_strSubjectDN;
		
		if(m_strSubjectDN.contains("EVL="))
			m_strSubjectDN = m_strSubjectDN.replace("EVL=", "1.3.6.1.4.1.311.60.2.1.1=");
		
		if(m_strSubjectDN.contains("EVS="))
			m_strSubjectDN = m_strSubjectDN.replace("EVS=", "1.3.6.1.4.1.311.60.2.1.2=");
		
		if(m_strSubjectDN.contains("EVC="))
			m_strSubjectDN = m_strSubjectDN.replace("EVC=", "1.3.6.1.4.1.311.60.2.1.3=");
		
		if(m_strSubjectDN.contains("Email="))
			m_strSubjectDN = m_strSubjectDN.replace("Email=", "1.2.840.113549.1.9.1=");		
		
		if(m_strSubjectDN.contains("S="))
			m_strSubjectDN = m_strSubjectDN.replace("S=", "2.5.4.8=");
		
		// "ST=" does not contain "S=", so the earlier step leaves it for this one, which maps it
		// to 2.5.4.9.
		if(m_strSubjectDN.contains("ST="))
			m_strSubjectDN = m_strSubjectDN.replace("ST=", "2.5.4.9=");
		
		if(m_strSubjectDN.contains("P="))
			m_strSubjectDN = m_strSubjectDN.replace("P=", "2.5.4.17=");
		
		if(m_strSubjectDN.contains("B="))
			m_strSubjectDN = m_strSubjectDN.replace("B=", "2.5.4.15=");
		
		// 	Store private and public key
		m_objPrivateKey = a_objPrivateKey;
		m_objPublicKey = a_objPublicKey;
	}
	
	/**
	 * @Param a_bytePkcs10
	 */
	public ASC_Pkcs10Utility(byte[] a_bytePkcs10)
	{
		// Only this constructor sets the raw bytes, so getPkcs10 returns null for an instance
		// built from keys.
		m_bytePkcs10 = a_bytePkcs10;
		// 	Parse Pkcs#10 
		parse(m_bytePkcs10);
	}
	
	// 	Get PKCS#10
	public byte[] getPkcs10()
	{
		return m_bytePkcs10;
	}
	
	// 	set challange password
	public void setChallangePassword(String a_strChallangePassword)
	{
		m_strChallangePassword = a_strChallangePassword;
	}
	
	// 	Get challange password
	public String getChallangePassword()
	{
		return m_strChallangePassword;
	}
	
	// 	Set signature algorithm
	public void setSignatureAlgorithm(String a_strSignatureAlgorithm)
	{
		m_strSignatureAlgorithm = a_strSignatureAlgorithm;
	}

	// 	Get signature algorithm.
	public String getSignatureAlgorithm()
	{
		return m_strSignatureAlgorithm;
	}
	
	// 	Get Subject DN
	public String getSubjectDN()
	{
		return m_strSubjectDN;
	}
	
	/*
	 	PKCS#10 certificate request is defined as follow
	 	
	 		CertificationRequest   ::= SEQUENCE {
			 	certificationRequestInfo CertificationRequestInfo,
			 	signatureAlgorithm AlgorithmIdentifier{{ SignatureAlgorithms }},
			 	signature          BIT STRING
		 	}

			CertificationRequestInfo ::= SEQUENCE {
			 	version       INTEGER { v1(0) } (v1, ...),
			 	subject       Name,
			 	subjectPublicKeyInfo SubjectPublicKeyInfo{{ PKInfoAlgorithms }},
			 	attributes    [0] Attributes{{ CRIAttributes }}
			}

			Attributes { ATTRIBUTE:IOSet } ::= SET OF Attribute{{ IOSet }}

			Attribute { ATTRIBUTE:IOSet } ::= SEQUENCE {
			  type   ATTRIBUTE.&id({IOSet}),
			  values SET SIZE(1..MAX) OF ATTRIBUTE.&Type({IOSet}{\@type})
			}

		This is converted to byte array using DER encoding rule.
		
	*/
	
	/**
	 * @Desc This function generates PKCS#10 certificate file
	 */
	public byte[] getEncoded()
	{
		// The signature algorithm must be set first. Any failure, including an unparsable DN, is
		// printed and null is returned.
		try
		{
			PKCS10CertificationRequest obj_p10Request = null;
			
			// 	Create PKCS10CertificationRequest 
			// 		with challange password provided
			if(m_strChallangePassword != null)
			{
				// Attribute include challange password
				ASN1EncodableVector obj_pkcs9AttrVector = new ASN1EncodableVector();
				// The challenge password is encoded as a PrintableString, so characters outside
				// that set can make encoding fail.
				obj_pkcs9AttrVector.add(
					new Attribute(PKCSObjectIdentifiers.pkcs_9_at_challengePassword, 
					new DERSet(new DERPrintableString(m_strChallangePassword))));

				DERSet obj_pkcs9AttSet = new DERSet(obj_pkcs9AttrVector);
				
				obj_p10Request = new PKCS10CertificationRequest(
					m_strSignatureAlgorithm, 
					new X509Name(m_strSubjectDN), 
					m_objPublicKey, 
					obj_pkcs9AttSet, 
					m_objPrivateKey);
			}
			else
			{
				obj_p10Request = new PKCS10CertificationRequest(
					m_strSignatureAlgorithm, 
					new X509Name(m_strSubjectDN), 
					m_objPublicKey, 
					null, 
					m_objPrivateKey);
			}
			
			return obj_p10Request.getEncoded();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * @Param a_bytePkcs10
	 */
	@SuppressWarnings("deprecation")
	private void parse(byte[] a_bytePkcs10)
	{
		// If the signature fails to verify, the subject DN and challenge password stay null;
		// a parsing failure is thrown as an IllegalArgumentException.
		try
		{
			// 	create PKCS10CertificationRequest object to parse pkcs#10 request
			PKCS10CertificationRequest obj_p10 = new PKCS10CertificationRequest(a_bytePkcs10);
			
			// Verify PKCS#10 signatures
			if(!obj_p10.verify())
				return;
			
			// 	Get Subject DN
			m_strSubjectDN = obj_p10.getCertificationRequestInfo().getSubject().toString();
			
			// 	Get challangePassword
			if(obj_p10.getCertificationRequestInfo().getAttributes() != null)
			{
				// 	Get attributes from pkcs#10
				Enumeration obj_enum = obj_p10.getCertificationRequestInfo().getAttributes().getObjects();
				while(obj_enum.hasMoreElements())
				{
					// 	Move to attribute value list
					ASN1Sequence obj_attribute = ASN1Sequence.getInstance(obj_enum.nextElement());
					// Each attribute is read as a sequence of OID then value set, and a different
					// encoding ends the whole parse.
					ASN1ObjectIdentifier obj_oid = (ASN1ObjectIdentifier)obj_attribute.getObjectAt(0);
					
					// Get challangePassword
					if(obj_oid.getId().equals(PKCSObjectIdentifiers.pkcs_9_at_challengePassword.getId()))
					{
						ASN1Set obj_challangePasswordSet = ASN1Set.getInstance(obj_attribute.getObjectAt(1));
						// Only the first value is kept, and a later challenge-password attribute
						// overwrites an earlier one.
						m_strChallangePassword = obj_challangePasswordSet.getObjectAt(0).toString();
					}
				}
			}
		}
		catch(Exception ex)
		{
			 throw new IllegalArgumentException("Unable to parse PKCS#10 request", ex);
		}
	}
	
	public static void main(String[] args) throws Exception
	{
		// The provider is registered before getEncoded, since signing in this class goes through
		// the Bouncy Castle provider.
		Security.addProvider(new BouncyCastleProvider());
		
		// 	generate key for asymmetric cipher
		
		KeyPairGenerator obj_keyPairGen = KeyPairGenerator.getInstance("RSA");
		obj_keyPairGen.initialize(1024);
		KeyPair obj_KeyPair = obj_keyPairGen.generateKeyPair();
		
		PublicKey obj_publicKey = obj_KeyPair.getPublic();
		PrivateKey obj_privateKey = obj_KeyPair.getPrivate();
		
		// After conversion the DN carries, for example, "1.3.6.1.4.1.311.60.2.1.3=GB" in place of
		// "EVC=GB".
		ASC_Pkcs10Utility obj_p10 = new ASC_Pkcs10Utility(
			"CN=testuser,Email=test.user@company.example,OU=QA,O=Example Org,P=54000,S=newyork,L=Downtown,C=US,EVC=GB",
			obj_privateKey, obj_publicKey);
		obj_p10.setSignatureAlgorithm("SHA256WithRSAEncryption");
		obj_p10.setChallangePassword("challengePassword");
		
		byte[] byte_p10 = obj_p10.getEncoded();
		
		// This is a round trip: the printed subject is the parsed form and the password should
		// match the one set above.
		ASC_Pkcs10Utility obj_p10Parse = new ASC_Pkcs10Utility(byte_p10);
		System.out.println(obj_p10Parse.getSubjectDN());
		System.out.println(obj_p10Parse.getChallangePassword());
	}
}

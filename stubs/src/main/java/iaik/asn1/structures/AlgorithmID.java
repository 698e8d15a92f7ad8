/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.asn1.structures;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Security;
import java.security.Signature;
import java.util.Hashtable;
import java.util.Map;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

import iaik.asn1.ASN1Object;
import iaik.asn1.CodingException;
import iaik.asn1.ObjectID;

/**
 * An AlgorithmIdentifier: the algorithm's object identifier, its parameters and the name
 * under which the JCA knows it.
 */
public class AlgorithmID implements Cloneable {

	private static final Map<String, String> s_mapImplNames = new Hashtable<String, String>();

	public static final AlgorithmID md5 = std("1.2.840.113549.2.5", "MD5", "MD5", true);
	public static final AlgorithmID sha1 = std("1.3.14.3.2.26", "SHA", "SHA-1", true);
	public static final AlgorithmID sha224 = std("2.16.840.1.101.3.4.2.4", "SHA224", "SHA-224", false);
	public static final AlgorithmID sha256 = std("2.16.840.1.101.3.4.2.1", "SHA256", "SHA-256", false);
	public static final AlgorithmID sha384 = std("2.16.840.1.101.3.4.2.2", "SHA384", "SHA-384", false);
	public static final AlgorithmID sha512 = std("2.16.840.1.101.3.4.2.3", "SHA512", "SHA-512", false);
	public static final AlgorithmID ripeMd128 = std("1.3.36.3.2.2", "RIPEMD128", "RIPEMD128", true);
	public static final AlgorithmID ripeMd160 = std("1.3.36.3.2.1", "RIPEMD160", "RIPEMD160", true);
	public static final AlgorithmID rsaEncryption = std("1.2.840.113549.1.1.1", "rsaEncryption", "RSA", true);
	public static final AlgorithmID rsa = rsaEncryption;
	public static final AlgorithmID dsa = std("1.2.840.10040.4.1", "DSA", "DSA", false);
	public static final AlgorithmID ecdsa = std("1.2.840.10045.2.1", "ECDSA", "EC", false);
	public static final AlgorithmID md5WithRSAEncryption = std("1.2.840.113549.1.1.4", "md5WithRSAEncryption", "MD5withRSA", true);
	public static final AlgorithmID sha1WithRSAEncryption = std("1.2.840.113549.1.1.5", "sha1WithRSAEncryption", "SHA1withRSA", true);
	public static final AlgorithmID sha224WithRSAEncryption = std("1.2.840.113549.1.1.14", "sha224WithRSAEncryption", "SHA224withRSA", true);
	public static final AlgorithmID sha256WithRSAEncryption = std("1.2.840.113549.1.1.11", "sha256WithRSAEncryption", "SHA256withRSA", true);
	public static final AlgorithmID sha384WithRSAEncryption = std("1.2.840.113549.1.1.12", "sha384WithRSAEncryption", "SHA384withRSA", true);
	public static final AlgorithmID sha512WithRSAEncryption = std("1.2.840.113549.1.1.13", "sha512WithRSAEncryption", "SHA512withRSA", true);
	public static final AlgorithmID rsaSignatureWithRipemd128 = std("1.3.36.3.3.1.3", "rsaSignatureWithRipemd128", "RIPEMD128withRSA", true);
	public static final AlgorithmID rsaSignatureWithRipemd160 = std("1.3.36.3.3.1.2", "rsaSignatureWithRipemd160", "RIPEMD160withRSA", true);
	public static final AlgorithmID dsa_With_SHA1 = std("1.2.840.10040.4.3", "dsaWithSHA1", "SHA1withDSA", false);
	public static final AlgorithmID ecdsa_With_SHA1 = std("1.2.840.10045.4.1", "ecdsaWithSHA1", "SHA1withECDSA", false);
	public static final AlgorithmID ecdsa_With_SHA224 = std("1.2.840.10045.4.3.1", "ecdsaWithSHA224", "SHA224withECDSA", false);
	public static final AlgorithmID ecdsa_With_SHA256 = std("1.2.840.10045.4.3.2", "ecdsaWithSHA256", "SHA256withECDSA", false);
	public static final AlgorithmID ecdsa_With_SHA384 = std("1.2.840.10045.4.3.3", "ecdsaWithSHA384", "SHA384withECDSA", false);
	public static final AlgorithmID ecdsa_With_SHA512 = std("1.2.840.10045.4.3.4", "ecdsaWithSHA512", "SHA512withECDSA", false);

	private ObjectID m_objAlgorithm;
	private ASN1Encodable m_objParameters;
	private String m_strImplementationName;

	private static AlgorithmID std(String a_strOID, String a_strName, String a_strImplName, boolean a_bNullParams) {
		AlgorithmID a = new AlgorithmID(new ObjectID(a_strOID, a_strName), a_strImplName);
		if (a_bNullParams)
			a.m_objParameters = DERNull.INSTANCE;
		s_mapImplNames.put(a_strOID, a_strImplName);
		return a;
	}

	public AlgorithmID(ObjectID a_objAlgorithm) {
		this(a_objAlgorithm, null);
	}

	public AlgorithmID(String a_strOID, String a_strImplementationName) {
		this(new ObjectID(a_strOID, a_strImplementationName), a_strImplementationName);
	}

	private AlgorithmID(ObjectID a_objAlgorithm, String a_strImplementationName) {
		m_objAlgorithm = a_objAlgorithm;
		m_strImplementationName = a_strImplementationName;
		if (m_strImplementationName != null && !s_mapImplNames.containsKey(a_objAlgorithm.getID()))
			s_mapImplNames.put(a_objAlgorithm.getID(), a_strImplementationName);
	}

	public AlgorithmID(ASN1Object a_objAlgorithmID) throws CodingException {
		this(AlgorithmIdentifier.getInstance(a_objAlgorithmID.toASN1Primitive()));
	}

	public AlgorithmID(AlgorithmIdentifier a_objAlgorithmID) {
		this(new ObjectID(a_objAlgorithmID.getAlgorithm().getId()), (String) null);
		m_objParameters = a_objAlgorithmID.getParameters();
	}

	public ObjectID getAlgorithm() {
		return m_objAlgorithm;
	}

	public ASN1Object getParameter() {
		return m_objParameters == null ? null : ASN1Object.create(m_objParameters);
	}

	/** The name of the algorithm (for digests the name the JCA accepts, e.g. SHA256). */
	public String getName() {
		return m_objAlgorithm.getName();
	}

	/** The name under which the JCA knows the algorithm, e.g. SHA256withRSA. */
	public String getImplementationName() {
		if (m_strImplementationName != null)
			return m_strImplementationName;
		String s = s_mapImplNames.get(m_objAlgorithm.getID());
		return s == null ? m_objAlgorithm.getID() : s;
	}

	public AlgorithmIdentifier toAlgorithmIdentifier() {
		return m_objParameters == null ? new AlgorithmIdentifier(new org.bouncycastle.asn1.ASN1ObjectIdentifier(m_objAlgorithm.getID()))
				: new AlgorithmIdentifier(new org.bouncycastle.asn1.ASN1ObjectIdentifier(m_objAlgorithm.getID()), m_objParameters);
	}

	public ASN1Object toASN1Object() {
		return ASN1Object.create(toAlgorithmIdentifier());
	}

	public ASN1Primitive toASN1Primitive() {
		return toAlgorithmIdentifier().toASN1Primitive();
	}

	public MessageDigest getMessageDigestInstance() throws NoSuchAlgorithmException {
		return MessageDigest.getInstance(getImplementationName());
	}

	/** A Signature engine of the named provider, or of any installed provider when it is not installed. */
	public Signature getSignatureInstance(String a_strProvider) throws NoSuchAlgorithmException {
		if (a_strProvider != null && Security.getProvider(a_strProvider) != null) {
			try {
				return Signature.getInstance(getImplementationName(), a_strProvider);
			} catch (NoSuchProviderException e) {
				throw new NoSuchAlgorithmException(e.getMessage());
			}
		}
		return Signature.getInstance(getImplementationName());
	}

	public Signature getSignatureInstance() throws NoSuchAlgorithmException {
		return getSignatureInstance(null);
	}

	public boolean equals(Object a_obj) {
		return a_obj instanceof AlgorithmID && m_objAlgorithm.equals(((AlgorithmID) a_obj).m_objAlgorithm);
	}

	public int hashCode() {
		return m_objAlgorithm.hashCode();
	}

	public Object clone() {
		AlgorithmID a = new AlgorithmID(m_objAlgorithm, m_strImplementationName);
		a.m_objParameters = m_objParameters;
		return a;
	}

	public String toString() {
		return getName();
	}

	/** The digest algorithm with the given JCA or standard name, or null. */
	static AlgorithmID digestByName(String a_strName) {
		for (AlgorithmID a : new AlgorithmID[] { md5, sha1, sha224, sha256, sha384, sha512, ripeMd128, ripeMd160 })
			if (a.getImplementationName().equalsIgnoreCase(a_strName) || a.getName().equalsIgnoreCase(a_strName))
				return a;
		return null;
	}
}

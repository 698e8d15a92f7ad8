/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.x509.extensions;

import java.math.BigInteger;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import org.bouncycastle.asn1.*;

import iaik.asn1.ASN1Object;
import iaik.asn1.ObjectID;
import iaik.asn1.structures.*;
import iaik.x509.V3Extension;
import iaik.x509.X509ExtensionException;

/**
 * The KeyUsage extension (2.5.29.15).
 */
public class KeyUsage extends V3Extension {

	public static final ObjectID oid = new ObjectID("2.5.29.15", "KeyUsage");

	public static final int digitalSignature = org.bouncycastle.asn1.x509.KeyUsage.digitalSignature;
	public static final int nonRepudiation = org.bouncycastle.asn1.x509.KeyUsage.nonRepudiation;
	public static final int keyEncipherment = org.bouncycastle.asn1.x509.KeyUsage.keyEncipherment;
	public static final int dataEncipherment = org.bouncycastle.asn1.x509.KeyUsage.dataEncipherment;
	public static final int keyAgreement = org.bouncycastle.asn1.x509.KeyUsage.keyAgreement;
	public static final int keyCertSign = org.bouncycastle.asn1.x509.KeyUsage.keyCertSign;
	public static final int cRLSign = org.bouncycastle.asn1.x509.KeyUsage.cRLSign;
	public static final int encipherOnly = org.bouncycastle.asn1.x509.KeyUsage.encipherOnly;
	public static final int decipherOnly = org.bouncycastle.asn1.x509.KeyUsage.decipherOnly;

	private static final String[] NAMES = { "digitalSignature", "nonRepudiation", "keyEncipherment", "dataEncipherment",
			"keyAgreement", "keyCertSign", "cRLSign", "encipherOnly", "decipherOnly" };
	private static final int[] BITS = { digitalSignature, nonRepudiation, keyEncipherment, dataEncipherment, keyAgreement,
			keyCertSign, cRLSign, encipherOnly, decipherOnly };

	private int m_iUsage;

	public KeyUsage() {
	}

	/** The usage as the OR of the constants of this class. */
	public KeyUsage(int a_iUsage) {
		m_iUsage = a_iUsage;
	}

	public int get() {
		return m_iUsage;
	}

	public void set(int a_iUsage) {
		m_iUsage = a_iUsage;
	}

	public boolean isSet(int a_iUsage) {
		return (m_iUsage & a_iUsage) == a_iUsage;
	}

	public void init(ASN1Object a_objValue) {
		ASN1BitString b = ASN1BitString.getInstance(a_objValue.toASN1Primitive());
		m_iUsage = b.intValue();
	}

	public ASN1Object toASN1Object() {
		return ASN1Object.create(new org.bouncycastle.asn1.x509.KeyUsage(m_iUsage));
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < BITS.length; i++)
			if (isSet(BITS[i]))
				sb.append(sb.length() > 0 ? " | " : "").append(NAMES[i]);
		return sb.toString();
	}

	public ObjectID getObjectID() {
		return oid;
	}
}

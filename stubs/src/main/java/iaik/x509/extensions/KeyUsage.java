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

	/** Bit i of the KeyUsage BIT STRING (RFC 5280 4.2.1.3) is the value 1 << i, as the callers test it (cRLSign = 64). */
	public static final int digitalSignature = 1;
	public static final int nonRepudiation = 2;
	public static final int keyEncipherment = 4;
	public static final int dataEncipherment = 8;
	public static final int keyAgreement = 16;
	public static final int keyCertSign = 32;
	public static final int cRLSign = 64;
	public static final int encipherOnly = 128;
	public static final int decipherOnly = 256;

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
		m_iUsage = 0;
		for (int i = 0; i < BITS.length; i++)
			if ((b.intValue() & toBC(BITS[i])) != 0)
				m_iUsage |= BITS[i];
	}

	public ASN1Object toASN1Object() {
		int i_bc = 0;
		for (int i = 0; i < BITS.length; i++)
			if (isSet(BITS[i]))
				i_bc |= toBC(BITS[i]);
		return ASN1Object.create(new org.bouncycastle.asn1.x509.KeyUsage(i_bc));
	}

	/** BouncyCastle's value of a bit: bit i of the first byte is 1 << (7 - i), decipherOnly is 1 << 15. */
	private static int toBC(int a_iBit) {
		int i = Integer.numberOfTrailingZeros(a_iBit);
		return i < 8 ? 1 << (7 - i) : 1 << 15;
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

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
 * The ReasonCode extension (2.5.29.21).
 */
public class ReasonCode extends V3Extension {

	public static final ObjectID oid = new ObjectID("2.5.29.21", "ReasonCode");

	public static final int unspecified = 0;
	public static final int keyCompromise = 1;
	public static final int cACompromise = 2;
	public static final int affiliationChanged = 3;
	public static final int superseded = 4;
	public static final int cessationOfOperation = 5;
	public static final int certificateHold = 6;
	public static final int removeFromCRL = 8;
	public static final int privilegeWithdrawn = 9;
	public static final int aACompromise = 10;

	private static final String[] NAMES = { "unspecified", "keyCompromise", "cACompromise", "affiliationChanged",
			"superseded", "cessationOfOperation", "certificateHold", "unknown", "removeFromCRL", "privilegeWithdrawn",
			"aACompromise" };

	private int m_iReason;

	public ReasonCode() {
	}

	public ReasonCode(int a_iReason) {
		m_iReason = a_iReason;
	}

	public int getReasonCode() {
		return m_iReason;
	}

	public void init(ASN1Object a_objValue) {
		m_iReason = ASN1Enumerated.getInstance(a_objValue.toASN1Primitive()).intValueExact();
	}

	public ASN1Object toASN1Object() {
		return ASN1Object.create(new ASN1Enumerated(m_iReason));
	}

	public String getReasonCodeName() {
		return toString();
	}

	public String toString() {
		return m_iReason >= 0 && m_iReason < NAMES.length ? NAMES[m_iReason] : String.valueOf(m_iReason);
	}

	public ObjectID getObjectID() {
		return oid;
	}
}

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
 * The HoldInstructionCode extension (2.5.29.23).
 */
public class HoldInstructionCode extends V3Extension {

	public static final ObjectID oid = new ObjectID("2.5.29.23", "HoldInstructionCode");

	public static final ObjectID holdInstructionNone = new ObjectID("1.2.840.10040.2.1", "holdInstructionNone");
	public static final ObjectID holdInstructionCallIssuer = new ObjectID("1.2.840.10040.2.2", "holdInstructionCallIssuer");
	public static final ObjectID holdInstructionReject = new ObjectID("1.2.840.10040.2.3", "holdInstructionReject");

	private ObjectID m_objCode;

	public HoldInstructionCode() {
	}

	public HoldInstructionCode(ObjectID a_objCode) {
		m_objCode = a_objCode;
	}

	public void setInstructionCode(ObjectID a_objCode) {
		m_objCode = a_objCode;
	}

	public ObjectID getHoldInstructionCode() {
		return m_objCode;
	}

	public void init(ASN1Object a_objValue) {
		m_objCode = new ObjectID(ASN1ObjectIdentifier.getInstance(a_objValue.toASN1Primitive()).getId());
	}

	public ASN1Object toASN1Object() {
		return m_objCode;
	}

	public String toString() {
		return String.valueOf(m_objCode);
	}

	public ObjectID getObjectID() {
		return oid;
	}
}

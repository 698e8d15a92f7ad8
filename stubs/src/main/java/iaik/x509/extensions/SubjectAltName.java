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
 * The SubjectAltName extension (2.5.29.17).
 */
public class SubjectAltName extends V3Extension {

	public static final ObjectID oid = new ObjectID("2.5.29.17", "SubjectAltName");

	private GeneralNames m_objIssuer;

	public SubjectAltName() {
	}

	public SubjectAltName(GeneralNames a_objIssuer) {
		m_objIssuer = a_objIssuer;
	}

	public void setGeneralNames(GeneralNames a_objNames) {
		m_objIssuer = a_objNames;
	}

	public GeneralNames getGeneralNames() {
		return m_objIssuer;
	}

	public void init(ASN1Object a_objValue) {
		m_objIssuer = new GeneralNames(org.bouncycastle.asn1.x509.GeneralNames.getInstance(a_objValue.toASN1Primitive()));
	}

	public ASN1Object toASN1Object() {
		return m_objIssuer.toASN1Object();
	}

	public String toString() {
		return String.valueOf(m_objIssuer);
	}

	public ObjectID getObjectID() {
		return oid;
	}
}

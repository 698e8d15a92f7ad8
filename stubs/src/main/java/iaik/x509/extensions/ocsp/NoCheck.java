/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.x509.extensions.ocsp;

import org.bouncycastle.asn1.DERNull;

import iaik.asn1.ASN1Object;
import iaik.asn1.ObjectID;
import iaik.x509.V3Extension;

/**
 * The OCSP no check extension (1.3.6.1.5.5.7.48.1.5); its value is NULL.
 */
public class NoCheck extends V3Extension {

	public static final ObjectID oid = new ObjectID("1.3.6.1.5.5.7.48.1.5", "NoCheck");

	public ObjectID getObjectID() {
		return oid;
	}

	public void init(ASN1Object a_objValue) {
	}

	public ASN1Object toASN1Object() {
		return ASN1Object.create(DERNull.INSTANCE);
	}
}

/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.x509.attr.attributes;

import iaik.asn1.ObjectID;

/**
 * The Role attribute of attribute certificates (2.5.4.72).
 */
public class Role {

	public static final ObjectID oid = new ObjectID("2.5.4.72", "Role");
}

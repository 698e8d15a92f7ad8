/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.x509.attr.attributes;

import iaik.asn1.ObjectID;

/**
 * The Group attribute of attribute certificates (1.3.6.1.5.5.7.10.4).
 */
public class Group {

	public static final ObjectID oid = new ObjectID("1.3.6.1.5.5.7.10.4", "Group");
}

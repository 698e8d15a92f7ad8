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
 * The CRLDistributionPoints extension (2.5.29.31).
 */
public class CRLDistributionPoints extends CRLDistPointsSyntax {

	public static final ObjectID oid = new ObjectID("2.5.29.31", "CRLDistributionPoints");

	public CRLDistributionPoints() {
	}

	public CRLDistributionPoints(DistributionPoint a_objPoint) {
		super(a_objPoint);
	}

	public ObjectID getObjectID() {
		return oid;
	}
}

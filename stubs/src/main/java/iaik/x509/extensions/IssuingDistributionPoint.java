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
 * The IssuingDistributionPoint extension (2.5.29.28).
 */
public class IssuingDistributionPoint extends V3Extension {

	public static final ObjectID oid = new ObjectID("2.5.29.28", "IssuingDistributionPoint");

	private org.bouncycastle.asn1.x509.IssuingDistributionPoint m_obj;

	public IssuingDistributionPoint() {
	}

	/** The distribution point name: GeneralNames (full name) or RDN, or null. */
	public iaik.asn1.ASN1Type getDistributionPointName() {
		org.bouncycastle.asn1.x509.DistributionPointName n = m_obj.getDistributionPoint();
		if (n == null)
			return null;
		if (n.getType() == org.bouncycastle.asn1.x509.DistributionPointName.FULL_NAME)
			return new GeneralNames(org.bouncycastle.asn1.x509.GeneralNames.getInstance(n.getName()));
		return new RDN(org.bouncycastle.asn1.x500.RDN.getInstance(n.getName()));
	}

	public boolean getOnlyContainsUserCerts() {
		return m_obj.onlyContainsUserCerts();
	}

	public boolean getOnlyContainsCaCerts() {
		return m_obj.onlyContainsCACerts();
	}

	public boolean getOnlyContainsAttributeCerts() {
		return m_obj.onlyContainsAttributeCerts();
	}

	public boolean indirectCRL() {
		return m_obj.isIndirectCRL();
	}

	public void init(ASN1Object a_objValue) {
		m_obj = org.bouncycastle.asn1.x509.IssuingDistributionPoint.getInstance(a_objValue.toASN1Primitive());
	}

	public ASN1Object toASN1Object() {
		return ASN1Object.create(m_obj);
	}

	public String toString() {
		return String.valueOf(m_obj);
	}

	public ObjectID getObjectID() {
		return oid;
	}
}

/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.pkcs.pkcs9;

import java.util.Enumeration;

import org.bouncycastle.asn1.x509.Extensions;

import iaik.asn1.ASN1Object;
import iaik.asn1.CodingException;
import iaik.asn1.ObjectID;
import iaik.asn1.structures.AttributeValue;
import iaik.x509.V3Extension;
import iaik.x509.X509ExtensionException;
import iaik.x509.X509ExtensionInitException;
import iaik.x509.X509Extensions;

/**
 * The PKCS#9 extension request attribute (1.2.840.113549.1.9.14): the extensions asked for in
 * a certificate request.
 */
public class ExtensionRequest extends AttributeValue {

	public static final ObjectID oid = new ObjectID("1.2.840.113549.1.9.14", "extensionRequest");

	private final X509Extensions m_objExtensions;

	public ExtensionRequest() {
		m_objExtensions = new X509Extensions();
	}

	public ExtensionRequest(ASN1Object a_obj) {
		m_objExtensions = new X509Extensions(Extensions.getInstance(a_obj.toASN1Primitive()));
	}

	public void addExtension(V3Extension a_objExtension) {
		m_objExtensions.addExtension(a_objExtension);
	}

	public V3Extension getExtension(ObjectID a_objOID) throws X509ExtensionInitException {
		return m_objExtensions.getExtension(a_objOID);
	}

	public Enumeration listExtensions() {
		return m_objExtensions.listExtensions();
	}

	public ObjectID getAttributeType() {
		return oid;
	}

	public ASN1Object toASN1Object() throws CodingException {
		try {
			Extensions e = m_objExtensions.toExtensions();
			return ASN1Object.create(e == null ? new org.bouncycastle.asn1.DERSequence() : e);
		} catch (X509ExtensionException e) {
			throw new CodingException(e.getMessage());
		}
	}
}

/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.asn1.structures;

import java.util.Enumeration;
import java.util.Vector;

import iaik.asn1.ASN1Object;
import iaik.asn1.CodingException;

/**
 * A sequence of GeneralName.
 */
public class GeneralNames implements iaik.asn1.ASN1Type {

	private final Vector<GeneralName> m_vNames = new Vector<GeneralName>();

	public GeneralNames() {
	}

	public GeneralNames(GeneralName a_objName) {
		m_vNames.add(a_objName);
	}

	public GeneralNames(GeneralName[] a_arrNames) {
		for (GeneralName n : a_arrNames)
			m_vNames.add(n);
	}

	public GeneralNames(ASN1Object a_objNames) throws CodingException {
		this(org.bouncycastle.asn1.x509.GeneralNames.getInstance(a_objNames.toASN1Primitive()));
	}

	public GeneralNames(org.bouncycastle.asn1.x509.GeneralNames a_objNames) {
		for (org.bouncycastle.asn1.x509.GeneralName n : a_objNames.getNames())
			m_vNames.add(new GeneralName(n));
	}

	public void addName(GeneralName a_objName) {
		m_vNames.add(a_objName);
	}

	public Enumeration getNames() {
		return m_vNames.elements();
	}

	public org.bouncycastle.asn1.x509.GeneralNames toBC() {
		org.bouncycastle.asn1.x509.GeneralName[] a = new org.bouncycastle.asn1.x509.GeneralName[m_vNames.size()];
		for (int i = 0; i < a.length; i++)
			a[i] = m_vNames.get(i).toBC();
		return new org.bouncycastle.asn1.x509.GeneralNames(a);
	}

	public ASN1Object toASN1Object() {
		return ASN1Object.create(toBC());
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (GeneralName n : m_vNames) {
			if (sb.length() > 0)
				sb.append("\n");
			sb.append(n.toString());
		}
		return sb.toString();
	}
}

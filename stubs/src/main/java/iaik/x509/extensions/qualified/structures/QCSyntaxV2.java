/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.x509.extensions.qualified.structures;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.x509.qualified.SemanticsInformation;

import iaik.asn1.ObjectID;
import iaik.asn1.structures.GeneralName;

/**
 * The semantics information of the id-qcs-pkixQCSyntax-v2 statement.
 */
public class QCSyntaxV2 {

	public static final ObjectID statementID = new ObjectID("1.3.6.1.5.5.7.11.2", "id-qcs-pkixQCSyntax-v2");

	private final SemanticsInformation m_obj;

	public QCSyntaxV2(ASN1Encodable a_objInfo) {
		m_obj = SemanticsInformation.getInstance(a_objInfo);
	}

	public ObjectID getSemanticsIdentifier() {
		return m_obj.getSemanticsIdentifier() == null ? null : new ObjectID(m_obj.getSemanticsIdentifier().getId());
	}

	public GeneralName[] getNameRegistrationAuthorities() {
		org.bouncycastle.asn1.x509.GeneralName[] n = m_obj.getNameRegistrationAuthorities();
		if (n == null)
			return null;
		GeneralName[] r = new GeneralName[n.length];
		for (int i = 0; i < n.length; i++)
			r[i] = new GeneralName(n[i]);
		return r;
	}
}

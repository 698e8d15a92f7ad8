/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.x509.extensions.qualified;

import org.bouncycastle.asn1.ASN1Sequence;

import iaik.asn1.ASN1Object;
import iaik.asn1.ObjectID;
import iaik.asn1.SEQUENCE;
import iaik.x509.V3Extension;
import iaik.x509.X509ExtensionException;
import iaik.x509.extensions.qualified.structures.QCStatement;

/**
 * The qualified certificate statements extension (1.3.6.1.5.5.7.1.3).
 */
public class QCStatements extends V3Extension {

	public static final ObjectID oid = new ObjectID("1.3.6.1.5.5.7.1.3", "QCStatements");

	private QCStatement[] m_arrStatements = new QCStatement[0];

	public QCStatements() {
	}

	public QCStatements(QCStatement[] a_arrStatements) {
		m_arrStatements = a_arrStatements;
	}

	public QCStatement[] getQCStatements() {
		return m_arrStatements;
	}

	/** The statements with the given identifier (an empty array when there is none). */
	public QCStatement[] getQCStatements(ObjectID a_objStatementID) {
		java.util.List<QCStatement> l = new java.util.ArrayList<QCStatement>();
		for (QCStatement q : m_arrStatements)
			if (q.getStatementID().equals(a_objStatementID))
				l.add(q);
		return l.toArray(new QCStatement[0]);
	}

	public ObjectID getObjectID() {
		return oid;
	}

	public void init(ASN1Object a_objValue) {
		ASN1Sequence s = ASN1Sequence.getInstance(a_objValue.toASN1Primitive());
		m_arrStatements = new QCStatement[s.size()];
		for (int i = 0; i < s.size(); i++)
			m_arrStatements[i] = new QCStatement(org.bouncycastle.asn1.x509.qualified.QCStatement.getInstance(s.getObjectAt(i)));
	}

	public ASN1Object toASN1Object() throws X509ExtensionException {
		SEQUENCE s = new SEQUENCE();
		for (QCStatement q : m_arrStatements)
			s.addComponent(q.toASN1Object());
		return s;
	}
}

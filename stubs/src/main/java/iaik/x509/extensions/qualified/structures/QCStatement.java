/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.x509.extensions.qualified.structures;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

import iaik.asn1.ASN1Object;
import iaik.asn1.ObjectID;
import iaik.x509.extensions.qualified.structures.etsi.QcEuCompliance;
import iaik.x509.extensions.qualified.structures.etsi.QcEuLimitValue;
import iaik.x509.extensions.qualified.structures.etsi.QcEuPDS;
import iaik.x509.extensions.qualified.structures.etsi.QcEuRetentionPeriod;

/**
 * One qualified certificate statement: its identifier and its information, decoded into the
 * class of the statement where there is one (else the ASN1Object, or null when absent).
 */
public class QCStatement {

	private final org.bouncycastle.asn1.x509.qualified.QCStatement m_obj;

	public QCStatement(org.bouncycastle.asn1.x509.qualified.QCStatement a_obj) {
		m_obj = a_obj;
	}

	public QCStatement(ObjectID a_objStatementID) {
		m_obj = new org.bouncycastle.asn1.x509.qualified.QCStatement(new ASN1ObjectIdentifier(a_objStatementID.getID()));
	}

	public ObjectID getStatementID() {
		return new ObjectID(m_obj.getStatementId().getId());
	}

	public Object getStatementInfo() {
		if (m_obj.getStatementInfo() == null)
			return null;
		String id = m_obj.getStatementId().getId();
		if (id.equals(QCSyntaxV2.statementID.getID()))
			return new QCSyntaxV2(m_obj.getStatementInfo());
		if (id.equals(QcEuLimitValue.statementID.getID()))
			return new QcEuLimitValue(m_obj.getStatementInfo());
		if (id.equals(QcEuPDS.statementID.getID()))
			return new QcEuPDS(m_obj.getStatementInfo());
		if (id.equals(QcEuRetentionPeriod.statementID.getID()))
			return new QcEuRetentionPeriod(m_obj.getStatementInfo());
		return ASN1Object.create(m_obj.getStatementInfo());
	}

	public ASN1Object toASN1Object() {
		return ASN1Object.create(m_obj);
	}

	public String toString() {
		return getStatementID().getNameAndID();
	}
}

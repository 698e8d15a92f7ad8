/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.x509;

import java.util.Hashtable;
import java.util.Map;
import java.util.function.Supplier;

import iaik.asn1.ASN1Object;
import iaik.asn1.CodingException;
import iaik.asn1.ObjectID;
import iaik.x509.extensions.*;

/**
 * An X.509 extension. Each extension type with a class of its own is decoded into it; others
 * become UnknownExtension.
 */
public abstract class V3Extension {

	private static final Map<String, Supplier<V3Extension>> s_mapTypes = new Hashtable<String, Supplier<V3Extension>>();

	static {
		s_mapTypes.put("2.5.29.9", SubjectDirectoryAttributes::new);
		s_mapTypes.put("2.5.29.14", SubjectKeyIdentifier::new);
		s_mapTypes.put("2.5.29.15", KeyUsage::new);
		s_mapTypes.put("2.5.29.16", PrivateKeyUsagePeriod::new);
		s_mapTypes.put("2.5.29.17", SubjectAltName::new);
		s_mapTypes.put("2.5.29.18", IssuerAltName::new);
		s_mapTypes.put("2.5.29.19", BasicConstraints::new);
		s_mapTypes.put("2.5.29.20", CRLNumber::new);
		s_mapTypes.put("2.5.29.21", ReasonCode::new);
		s_mapTypes.put("2.5.29.23", HoldInstructionCode::new);
		s_mapTypes.put("2.5.29.24", InvalidityDate::new);
		s_mapTypes.put("2.5.29.27", DeltaCRLIndicator::new);
		s_mapTypes.put("2.5.29.28", IssuingDistributionPoint::new);
		s_mapTypes.put("2.5.29.29", CertificateIssuer::new);
		s_mapTypes.put("2.5.29.30", NameConstraints::new);
		s_mapTypes.put("2.5.29.31", CRLDistributionPoints::new);
		s_mapTypes.put("2.5.29.32", CertificatePolicies::new);
		s_mapTypes.put("2.5.29.33", PolicyMappings::new);
		s_mapTypes.put("2.5.29.35", AuthorityKeyIdentifier::new);
		s_mapTypes.put("2.5.29.36", PolicyConstraints::new);
		s_mapTypes.put("2.5.29.37", ExtendedKeyUsage::new);
		s_mapTypes.put("2.5.29.46", FreshestCRL::new);
		s_mapTypes.put("2.5.29.54", InhibitAnyPolicy::new);
		s_mapTypes.put("1.3.6.1.5.5.7.1.1", AuthorityInfoAccess::new);
		s_mapTypes.put("1.3.6.1.5.5.7.1.3", iaik.x509.extensions.qualified.QCStatements::new);
		s_mapTypes.put("1.3.6.1.5.5.7.1.11", SubjectInfoAccess::new);
		s_mapTypes.put("2.16.840.1.113730.1.1", iaik.x509.extensions.netscape.NetscapeCertType::new);
		s_mapTypes.put("1.3.6.1.5.5.7.48.1.2", iaik.x509.ocsp.extensions.Nonce::new);
		s_mapTypes.put("1.3.6.1.5.5.7.48.1.3", iaik.x509.ocsp.extensions.CrlID::new);
		s_mapTypes.put("1.3.6.1.5.5.7.48.1.4", iaik.x509.ocsp.extensions.AcceptableResponses::new);
		s_mapTypes.put("1.3.6.1.5.5.7.48.1.5", iaik.x509.extensions.ocsp.NoCheck::new);
		s_mapTypes.put("1.3.6.1.5.5.7.48.1.6", iaik.x509.ocsp.extensions.ArchiveCutoff::new);
		s_mapTypes.put("1.3.6.1.5.5.7.48.1.7", iaik.x509.ocsp.extensions.ServiceLocator::new);
	}

	protected boolean m_bCritical;

	public abstract ObjectID getObjectID();

	public abstract void init(ASN1Object a_objValue) throws X509ExtensionException;

	public abstract ASN1Object toASN1Object() throws X509ExtensionException;

	public boolean isCritical() {
		return m_bCritical;
	}

	public void setCritical(boolean a_bCritical) {
		m_bCritical = a_bCritical;
	}

	public String getName() {
		return getObjectID().getName();
	}

	public int hashCode() {
		return getObjectID().hashCode();
	}

	public String toString() {
		try {
			return getName() + ": " + toASN1Object();
		} catch (X509ExtensionException e) {
			return getName();
		}
	}

	/** The DER encoding of the extension value (the contents of extnValue). */
	public byte[] getValueEncoded() throws X509ExtensionException {
		try {
			return toASN1Object().getEncoded();
		} catch (CodingException e) {
			throw new X509ExtensionException(e.getMessage());
		}
	}

	/** Decodes an extension from its identifier, criticality and DER encoded value. */
	public static V3Extension create(String a_strOID, boolean a_bCritical, byte[] a_byteValue) throws X509ExtensionInitException {
		Supplier<V3Extension> s = s_mapTypes.get(a_strOID);
		V3Extension e = s == null ? new UnknownExtension(new ObjectID(a_strOID)) : s.get();
		try {
			e.init(ASN1Object.decode(a_byteValue));
		} catch (CodingException | X509ExtensionException | RuntimeException ex) {
			if (!(e instanceof iaik.x509.ocsp.extensions.Nonce))
				throw new X509ExtensionInitException("Cannot decode extension " + a_strOID + ": " + ex.getMessage());
			e = iaik.x509.ocsp.extensions.Nonce.bare(a_byteValue);
		}
		e.m_bCritical = a_bCritical;
		return e;
	}
}

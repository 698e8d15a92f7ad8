/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.asn1.structures;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.asn1.x509.DistributionPointName;
import org.bouncycastle.asn1.x509.ReasonFlags;

import iaik.asn1.ASN1Object;

/**
 * A CRL distribution point. The distribution point name is a GeneralNames (full name) or an
 * RDN (name relative to the CRL issuer).
 */
public class DistributionPoint {

	private iaik.asn1.ASN1Type m_objName;
	private GeneralNames m_objCRLIssuer;
	private int m_iReasonFlags = -1;

	public DistributionPoint() {
	}

	public DistributionPoint(org.bouncycastle.asn1.x509.DistributionPoint a_obj) {
		DistributionPointName n = a_obj.getDistributionPoint();
		if (n != null) {
			if (n.getType() == DistributionPointName.FULL_NAME)
				m_objName = new GeneralNames(org.bouncycastle.asn1.x509.GeneralNames.getInstance(n.getName()));
			else
				m_objName = new RDN(org.bouncycastle.asn1.x500.RDN.getInstance(n.getName()));
		}
		if (a_obj.getCRLIssuer() != null)
			m_objCRLIssuer = new GeneralNames(a_obj.getCRLIssuer());
		if (a_obj.getReasons() != null)
			m_iReasonFlags = a_obj.getReasons().intValue();
	}

	public iaik.asn1.ASN1Type getDistributionPointName() {
		return m_objName;
	}

	public void setDistributionPointName(iaik.asn1.ASN1Type a_objName) {
		m_objName = a_objName;
	}

	/** The reason flags as the bits of ReasonFlags, -1 when absent. */
	public int getReasonFlags() {
		return m_iReasonFlags;
	}

	public GeneralNames getCrlIssuer() {
		return m_objCRLIssuer;
	}

	public void setCrlIssuer(GeneralNames a_objIssuer) {
		m_objCRLIssuer = a_objIssuer;
	}

	/** The URIs of the full name. */
	public String[] getDistributionPointNameURIs() {
		List<String> l = new ArrayList<String>();
		if (m_objName instanceof GeneralNames) {
			java.util.Enumeration e = ((GeneralNames) m_objName).getNames();
			while (e.hasMoreElements()) {
				GeneralName g = (GeneralName) e.nextElement();
				if (g.getType() == GeneralName.uniformResourceIdentifier)
					l.add((String) g.getName());
			}
		}
		return l.toArray(new String[0]);
	}

	/** Opens a stream to the first URI of the distribution point that can be read. */
	public InputStream loadCrlStream() throws IOException {
		IOException last = new IOException("No URI in the distribution point");
		for (String s : getDistributionPointNameURIs()) {
			try {
				return new URL(s).openStream();
			} catch (IOException e) {
				last = e;
			}
		}
		throw last;
	}

	public org.bouncycastle.asn1.x509.DistributionPoint toBC() {
		DistributionPointName n = null;
		if (m_objName instanceof GeneralNames)
			n = new DistributionPointName(((GeneralNames) m_objName).toBC());
		else if (m_objName instanceof RDN)
			n = new DistributionPointName(DistributionPointName.NAME_RELATIVE_TO_CRL_ISSUER, ((RDN) m_objName).toBC());
		return new org.bouncycastle.asn1.x509.DistributionPoint(n, m_iReasonFlags < 0 ? null : new ReasonFlags(m_iReasonFlags),
				m_objCRLIssuer == null ? null : m_objCRLIssuer.toBC());
	}

	public ASN1Object toASN1Object() {
		return ASN1Object.create(toBC());
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		if (m_objName != null)
			sb.append("distributionPointName: ").append(m_objName);
		if (m_objCRLIssuer != null)
			sb.append("\ncRLIssuer: ").append(m_objCRLIssuer);
		return sb.toString();
	}
}

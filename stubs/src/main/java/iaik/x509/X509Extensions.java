/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.x509;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.Extensions;

import iaik.asn1.ObjectID;

/**
 * A set of extensions, kept in the order they were added.
 */
public class X509Extensions {

	private final Map<String, V3Extension> m_mapExtensions = new LinkedHashMap<String, V3Extension>();
	private final Map<String, Extension> m_mapEncoded = new LinkedHashMap<String, Extension>();

	public X509Extensions() {
	}

	/** Holds the given extensions; each is decoded when first asked for. */
	public X509Extensions(Extensions a_objExtensions) {
		if (a_objExtensions != null)
			for (ASN1ObjectIdentifier oid : a_objExtensions.getExtensionOIDs())
				m_mapEncoded.put(oid.getId(), a_objExtensions.getExtension(oid));
	}

	public void addExtension(V3Extension a_objExtension) {
		String id = a_objExtension.getObjectID().getID();
		m_mapEncoded.remove(id);
		m_mapExtensions.put(id, a_objExtension);
	}

	public boolean removeExtension(ObjectID a_objOID) {
		return m_mapExtensions.remove(a_objOID.getID()) != null | m_mapEncoded.remove(a_objOID.getID()) != null;
	}

	public V3Extension getExtension(ObjectID a_objOID) throws X509ExtensionInitException {
		String id = a_objOID.getID();
		V3Extension e = m_mapExtensions.get(id);
		if (e == null && m_mapEncoded.containsKey(id)) {
			Extension x = m_mapEncoded.get(id);
			e = V3Extension.create(id, x.isCritical(), x.getExtnValue().getOctets());
			m_mapEncoded.remove(id);
			m_mapExtensions.put(id, e);
		}
		return e;
	}

	public boolean hasExtensions() {
		return !m_mapExtensions.isEmpty() || !m_mapEncoded.isEmpty();
	}

	public int countExtensions() {
		return m_mapExtensions.size() + m_mapEncoded.size();
	}

	/** All extensions; one that cannot be decoded is listed as UnknownExtension. */
	public Enumeration listExtensions() {
		Vector<V3Extension> v = new Vector<V3Extension>();
		for (String id : allIDs()) {
			try {
				v.add(getExtension(new ObjectID(id)));
			} catch (X509ExtensionInitException e) {
				Extension x = m_mapEncoded.get(id);
				UnknownExtension u = new UnknownExtension(new ObjectID(id));
				try {
					u.init(iaik.asn1.ASN1Object.decode(x.getExtnValue().getOctets()));
				} catch (iaik.asn1.CodingException c) {
					u.init(new iaik.asn1.OCTET_STRING(x.getExtnValue().getOctets()));
				}
				u.setCritical(x.isCritical());
				v.add(u);
			}
		}
		return v.elements();
	}

	private Set<String> allIDs() {
		Set<String> s = new java.util.LinkedHashSet<String>(m_mapEncoded.keySet());
		s.addAll(m_mapExtensions.keySet());
		return s;
	}

	private Set<String> oids(boolean a_bCritical) {
		Set<String> s = new HashSet<String>();
		for (Map.Entry<String, Extension> e : m_mapEncoded.entrySet())
			if (e.getValue().isCritical() == a_bCritical)
				s.add(e.getKey());
		for (Map.Entry<String, V3Extension> e : m_mapExtensions.entrySet())
			if (e.getValue().isCritical() == a_bCritical)
				s.add(e.getKey());
		return s;
	}

	public Set<String> getCriticalExtensionOIDs() {
		return oids(true);
	}

	public Set<String> getNonCriticalExtensionOIDs() {
		return oids(false);
	}

	/** The BouncyCastle form, or null when there is no extension. */
	public Extensions toExtensions() throws X509ExtensionException {
		if (!hasExtensions())
			return null;
		Vector<Extension> v = new Vector<Extension>();
		for (String id : allIDs()) {
			Extension x = m_mapEncoded.get(id);
			if (x == null) {
				V3Extension e = m_mapExtensions.get(id);
				x = new Extension(new ASN1ObjectIdentifier(id), e.isCritical(), e.getValueEncoded());
			}
			v.add(x);
		}
		return new Extensions(v.toArray(new Extension[0]));
	}
}

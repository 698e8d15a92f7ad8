/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.security.provider;

import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * The JCA provider "IAIK": every algorithm of BouncyCastle, offered under this provider's name
 * (plus the raw signature names RawRSA/PKCS1, RawDSA and RawECDSA for signing given digests).
 */
public class IAIK extends Provider {

	private static final long serialVersionUID = 1L;

	private static BouncyCastleProvider s_objBC;

	/** The shared BouncyCastle provider every algorithm is handed on to. */
	public static synchronized BouncyCastleProvider bc() {
		if (s_objBC == null)
			s_objBC = new BouncyCastleProvider();
		return s_objBC;
	}

	public IAIK() {
		this("IAIK", "IAIK provider handing on to BouncyCastle");
	}

	protected IAIK(String a_strName, String a_strInfo) {
		super(a_strName, "1.0", a_strInfo);
		Provider bc = bc();
		Map<String, List<String>> aliases = new HashMap<String, List<String>>();
		for (Object k : bc.keySet()) {
			String key = k.toString();
			if (!key.startsWith("Alg.Alias."))
				continue;
			String rest = key.substring("Alg.Alias.".length());
			int dot = rest.indexOf('.');
			if (dot < 0)
				continue;
			String target = rest.substring(0, dot) + "." + bc.getProperty(key).toUpperCase();
			aliases.computeIfAbsent(target, x -> new ArrayList<String>()).add(rest.substring(dot + 1));
		}
		addAlias(aliases, "Signature", "NONEWITHRSA", "RawRSA/PKCS1");
		addAlias(aliases, "Signature", "NONEWITHDSA", "RawDSA");
		addAlias(aliases, "Signature", "NONEWITHECDSA", "RawECDSA");
		for (Service s : bc.getServices()) {
			List<String> a = aliases.get(s.getType() + "." + s.getAlgorithm().toUpperCase());
			putService(new Delegate(this, s, a));
		}
	}

	private static void addAlias(Map<String, List<String>> a_map, String a_strType, String a_strAlg, String a_strAlias) {
		a_map.computeIfAbsent(a_strType + "." + a_strAlg, x -> new ArrayList<String>()).add(a_strAlias);
	}

	/** Adds this provider at the end of the installed providers. */
	public static void addAsProvider() {
		if (Security.getProvider("IAIK") == null)
			Security.addProvider(new IAIK());
	}

	public static void addAsJDK14Provider() {
		addAsProvider();
	}

	/** A service of this provider whose engines are made by BouncyCastle. */
	private static class Delegate extends Service {
		private final Service m_objService;

		Delegate(Provider a_objProvider, Service a_objService, List<String> a_listAliases) {
			super(a_objProvider, a_objService.getType(), a_objService.getAlgorithm(), a_objService.getClassName(), a_listAliases, null);
			m_objService = a_objService;
		}

		public Object newInstance(Object a_objParameter) throws java.security.NoSuchAlgorithmException {
			return m_objService.newInstance(a_objParameter);
		}

		public boolean supportsParameter(Object a_objParameter) {
			return m_objService.supportsParameter(a_objParameter);
		}
	}
}

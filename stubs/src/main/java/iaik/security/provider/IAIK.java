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
 * (plus the raw signature names RawRSA/PKCS1, RawDSA and RawECDSA for signing given digests; RawECDSA
 * signs the digest a DER DigestInfo carries, or a bare digest as given).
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
		for (Service s : bc.getServices()) {
			List<String> a = aliases.get(s.getType() + "." + s.getAlgorithm().toUpperCase());
			putService(new Delegate(this, s, a));
		}
		putService(new Service(this, "Signature", "RawECDSA", RawEcdsa.class.getName(), null, null));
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

	/** RawECDSA: BouncyCastle's NONEwithECDSA over the digest of the DigestInfo given, or over a bare digest. */
	public static class RawEcdsa extends java.security.SignatureSpi {
		private final java.security.Signature m_objEngine;
		private final java.io.ByteArrayOutputStream m_objData = new java.io.ByteArrayOutputStream();

		public RawEcdsa() throws java.security.NoSuchAlgorithmException {
			m_objEngine = java.security.Signature.getInstance("NONEwithECDSA", bc());
		}

		private void digest() throws java.security.SignatureException {
			byte[] arr_data = m_objData.toByteArray();
			m_objData.reset();
			try {
				arr_data = org.bouncycastle.asn1.x509.DigestInfo.getInstance(arr_data).getDigest();
			} catch (RuntimeException ex) {
				// a bare digest
			}
			m_objEngine.update(arr_data);
		}

		protected void engineInitSign(java.security.PrivateKey a_objKey) throws java.security.InvalidKeyException {
			m_objData.reset();
			m_objEngine.initSign(a_objKey);
		}

		protected void engineInitVerify(java.security.PublicKey a_objKey) throws java.security.InvalidKeyException {
			m_objData.reset();
			m_objEngine.initVerify(a_objKey);
		}

		protected void engineUpdate(byte a_b) {
			m_objData.write(a_b);
		}

		protected void engineUpdate(byte[] a_arrData, int a_iOffset, int a_iLength) {
			m_objData.write(a_arrData, a_iOffset, a_iLength);
		}

		protected byte[] engineSign() throws java.security.SignatureException {
			digest();
			return m_objEngine.sign();
		}

		protected boolean engineVerify(byte[] a_arrSignature) throws java.security.SignatureException {
			digest();
			return m_objEngine.verify(a_arrSignature);
		}

		@Deprecated
		protected void engineSetParameter(String a_strParam, Object a_objValue) {
			throw new java.security.InvalidParameterException(a_strParam);
		}

		@Deprecated
		protected Object engineGetParameter(String a_strParam) {
			return null;
		}
	}
}

/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.security.ecc.ecdsa;

import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

/**
 * Generates EC key pairs (BouncyCastle's generator).
 */
public class ECDSAKeyPairGeneratorImpl extends KeyPairGenerator {

	private final KeyPairGenerator m_objGenerator;

	public ECDSAKeyPairGeneratorImpl() {
		super("EC");
		try {
			m_objGenerator = KeyPairGenerator.getInstance("EC", iaik.security.provider.IAIK.bc());
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public void initialize(int a_iKeySize, SecureRandom a_objRandom) {
		m_objGenerator.initialize(a_iKeySize, a_objRandom);
	}

	public void initialize(AlgorithmParameterSpec a_objParams, SecureRandom a_objRandom) throws InvalidAlgorithmParameterException {
		m_objGenerator.initialize(a_objParams, a_objRandom);
	}

	public KeyPair generateKeyPair() {
		return m_objGenerator.generateKeyPair();
	}
}

package com.dalvovia.common.api.pkcs11;

import com.dalvovia.common.api.log.ASC_LogManager;

import java.io.File;
import java.math.BigInteger;
import java.security.AuthProvider;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.security.spec.ECGenParameterSpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

/**
 * Keys on one hardware security module, reached through the JDK's SunPKCS11 provider configured
 * with the profile's PKCS#11 library and slot. Without a configured library, or when the library
 * or token cannot be reached, connect() fails and nothing is read from or written to a device.
 * Key pairs are kept on the token under their alias together with a certificate, as the PKCS#11
 * key store of the JDK requires; until a real certificate chain is set, that certificate is a
 * self-signed one made when the pair is generated.
 */
public class ASC_HsmManager
{
	protected ASC_HsmProfileInfoVO			m_objHsmProfileVO;
	protected ASC_ReconnectNotification		m_objReconnectNotification;
	protected ASC_LogManager				m_objLogManager;
	protected Provider						m_objProvider;
	protected KeyStore						m_objKeyStore;
	private boolean							m_bLoggedIn;
	/** Certificates of key pairs exported by this manager, to store them again on import. */
	private Map<String, X509Certificate>	m_mapExportedCerts	= new HashMap<String, X509Certificate>();

	public ASC_HsmManager(ASC_HsmProfileInfoVO a_objHsmProfileVO, ASC_ReconnectNotification a_objReconnectNotification)
	{
		m_objHsmProfileVO = a_objHsmProfileVO;
		m_objReconnectNotification = a_objReconnectNotification;
	}

	public void setLogManager(ASC_LogManager a_objLogManager)
	{
		m_objLogManager = a_objLogManager;
	}

	public ASC_HsmProfileInfoVO getHsmProfileVO()
	{
		return m_objHsmProfileVO;
	}

	private void logDebug(String a_strMessage)
	{
		if (m_objLogManager != null)
		{
			m_objLogManager.logDebug(a_strMessage);
		}
	}

	/**
	 * Removes the backslash escapes of a key alias as the token lists it, e.g. "a\,b" is "a,b".
	 */
	public static String getNonEscapedString(String a_strValue)
	{
		return a_strValue == null ? null : a_strValue.replaceAll("\\\\(.)", "$1");
	}

	/**
	 * Makes a SunPKCS11 provider for the profile's library, on the given slot list index or slot.
	 */
	protected Provider createProvider(String a_strSlotSetting) throws Exception
	{
		String str_module = m_objHsmProfileVO.getModule();
		if (str_module == null || str_module.trim().isEmpty())
		{
			throw new Exception("No PKCS#11 library is configured for crypto profile " + m_objHsmProfileVO.getProfileId());
		}
		if (!new File(str_module).isFile())
		{
			throw new Exception("PKCS#11 library not found: " + str_module);
		}
		Provider obj_base = Security.getProvider("SunPKCS11");
		if (obj_base == null)
		{
			throw new Exception("The SunPKCS11 provider is not available");
		}
		String str_config = "--name=" + ("ADSS-" + m_objHsmProfileVO.getProfileId()).replaceAll("[^A-Za-z0-9-]", "_") + "\n"
				+ "library=" + str_module + "\n" + a_strSlotSetting + "\n";
		return obj_base.configure(str_config);
	}

	/**
	 * Connects to the token on the profile's slot list index (as getAllSlots offers them) and logs
	 * the user in with the profile's PIN. A failed connect (e.g. a wrong PIN) leaves no provider
	 * registered, so a later connect registers its own under the same name.
	 */
	public void connect() throws Exception
	{
		m_objProvider = createProvider(m_objHsmProfileVO.getSlotNo() < 0 ? "slotListIndex=0" : "slotListIndex=" + m_objHsmProfileVO.getSlotNo());
		Security.addProvider(m_objProvider);
		String str_pin = m_objHsmProfileVO.getUserPIN() != null ? m_objHsmProfileVO.getUserPIN() : m_objHsmProfileVO.getPin();
		try
		{
			m_objKeyStore = KeyStore.getInstance("PKCS11", m_objProvider);
			m_objKeyStore.load(null, str_pin == null ? null : str_pin.toCharArray());
		}
		catch (Exception ex)
		{
			disconnect();
			throw ex;
		}
		m_bLoggedIn = true;
		logDebug("Connected to PKCS#11 device " + m_objHsmProfileVO);
	}

	/**
	 * Connects again after the session to the device was lost and tells the listener.
	 */
	public void reconnect() throws Exception
	{
		disconnect();
		connect();
		if (m_objReconnectNotification != null)
		{
			m_objReconnectNotification.notifyReconnect();
		}
	}

	public void disconnect()
	{
		try
		{
			if (m_objProvider instanceof AuthProvider)
			{
				((AuthProvider) m_objProvider).logout();
			}
		}
		catch (Exception ex)
		{
			logDebug("Logout from PKCS#11 device failed: " + ex.getMessage());
		}
		if (m_objProvider != null)
		{
			Security.removeProvider(m_objProvider.getName());
		}
		m_objKeyStore = null;
		m_objProvider = null;
		m_bLoggedIn = false;
	}

	/**
	 * @return true when the token still answers
	 */
	public boolean validateConnection()
	{
		try
		{
			if (m_objKeyStore == null)
			{
				return false;
			}
			m_objKeyStore.size();
			return true;
		}
		catch (Exception ex)
		{
			return false;
		}
	}

	public boolean isUserLoggedIn()
	{
		return m_bLoggedIn && m_objKeyStore != null;
	}

	private KeyStore getKeyStore() throws Exception
	{
		if (m_objKeyStore == null)
		{
			throw new Exception("Not connected to PKCS#11 device " + m_objHsmProfileVO);
		}
		return m_objKeyStore;
	}

	/**
	 * Slot list indexes of the library that hold a usable token (the JDK's PKCS#11 provider gives
	 * no access to the slot ids themselves).
	 */
	public long[] getAllSlots() throws Exception
	{
		List<Long> list_slots = new ArrayList<Long>();
		// The first index is tried outside the loop, so a missing library or token is reported.
		createProvider("slotListIndex=0");
		list_slots.add(Long.valueOf(0));
		for (int i = 1; i < 16; i++)
		{
			try
			{
				createProvider("slotListIndex=" + i);
				list_slots.add(Long.valueOf(i));
			}
			catch (Exception ex)
			{
				break;
			}
		}
		long[] arr_slots = new long[list_slots.size()];
		for (int i = 0; i < arr_slots.length; i++)
		{
			arr_slots[i] = list_slots.get(i).longValue();
		}
		return arr_slots;
	}

	public Enumeration<String> getKeyAliases() throws Exception
	{
		return getKeyStore().aliases();
	}

	public boolean isAliasPresent(String a_strAlias) throws Exception
	{
		return getKeyStore().containsAlias(a_strAlias);
	}

	public PrivateKey getPrivateKey(String a_strAlias) throws Exception
	{
		Key obj_key = getKeyStore().getKey(a_strAlias, null);
		return obj_key instanceof PrivateKey ? (PrivateKey) obj_key : null;
	}

	public PublicKey getPublicKey(String a_strAlias) throws Exception
	{
		Certificate obj_cert = getKeyStore().getCertificate(a_strAlias);
		return obj_cert == null ? null : obj_cert.getPublicKey();
	}

	/**
	 * The public key of the alias when it is of the given algorithm (e.g. RSA, EC), else null.
	 */
	public PublicKey getPublicKeyByAlgo(String a_strAlias, String a_strAlgorithm) throws Exception
	{
		PublicKey obj_key = getPublicKey(a_strAlias);
		return obj_key != null && (a_strAlgorithm == null || obj_key.getAlgorithm().equalsIgnoreCase(a_strAlgorithm)
				|| (obj_key.getAlgorithm().equals("EC") && a_strAlgorithm.toUpperCase().startsWith("EC"))) ? obj_key : null;
	}

	public SecretKey getHmacKey(String a_strAlias) throws Exception
	{
		Key obj_key = getKeyStore().getKey(a_strAlias, null);
		return obj_key instanceof SecretKey ? (SecretKey) obj_key : null;
	}

	/**
	 * @return the secret key stored under the alias, or null when the alias holds no secret key
	 */
	public SecretKey getSecretKey(String a_strAlias) throws Exception
	{
		return getHmacKey(a_strAlias);
	}

	/**
	 * @return the certificate chain of a key pair on the token, the key's certificate first
	 */
	public iaik.x509.X509Certificate[] getX509CertificateChain(String a_strAlias) throws Exception
	{
		Certificate[] arr_chain = getKeyStore().getCertificateChain(a_strAlias);
		if (arr_chain == null)
		{
			return null;
		}
		iaik.x509.X509Certificate[] arr_certs = new iaik.x509.X509Certificate[arr_chain.length];
		for (int i = 0; i < arr_chain.length; i++)
		{
			arr_certs[i] = new iaik.x509.X509Certificate(arr_chain[i].getEncoded());
		}
		return arr_certs;
	}

	/**
	 * Sets the certificate chain of a key pair on the token.
	 */
	public void setX509CertificateChain(String a_strAlias, X509Certificate[] a_arrChain) throws Exception
	{
		getKeyStore().setKeyEntry(a_strAlias, getPrivateKey(a_strAlias), null, a_arrChain);
	}

	private static X509Certificate selfSign(String a_strAlias, KeyPair a_objKeyPair, Provider a_objProvider) throws Exception
	{
		X500Name obj_name = new X500Name("CN=" + a_strAlias.replaceAll("([,+=\"\\\\<>;])", "\\\\$1"));
		Date obj_now = new Date();
		String str_sigAlg = a_objKeyPair.getPrivate().getAlgorithm().equals("EC") ? "SHA256withECDSA" : "SHA256withRSA";
		return new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(obj_name, BigInteger.valueOf(obj_now.getTime()), obj_now,
				new Date(obj_now.getTime() + 3650L * 86400000L), obj_name, a_objKeyPair.getPublic())
				.build(new JcaContentSignerBuilder(str_sigAlg).setProvider(a_objProvider).build(a_objKeyPair.getPrivate())));
	}

	/**
	 * Generates a key pair on the token under the alias (RSA with the size in bits, or EC with the
	 * size picking the curve P-256, P-384 or P-521).
	 */
	public KeyPair generateKeyPair(String a_strAlias, String a_strAlgorithm, long a_lKeySize) throws Exception
	{
		KeyStore obj_keyStore = getKeyStore();
		String str_alg = a_strAlgorithm.toUpperCase().startsWith("EC") ? "EC" : a_strAlgorithm.toUpperCase();
		KeyPairGenerator obj_generator = KeyPairGenerator.getInstance(str_alg, m_objProvider);
		if (str_alg.equals("EC"))
		{
			obj_generator.initialize(new ECGenParameterSpec(a_lKeySize > 384 ? "secp521r1" : a_lKeySize > 256 ? "secp384r1" : "secp256r1"));
		}
		else
		{
			obj_generator.initialize((int) a_lKeySize);
		}
		KeyPair obj_keyPair = obj_generator.generateKeyPair();
		obj_keyStore.setKeyEntry(a_strAlias, obj_keyPair.getPrivate(), null, new Certificate[] { selfSign(a_strAlias, obj_keyPair, m_objProvider) });
		return new KeyPair(obj_keyPair.getPublic(), getPrivateKey(a_strAlias));
	}

	/**
	 * Generates a key pair on the token; the key encryption key that will wrap it must be on the
	 * token.
	 */
	public KeyPair generateKeyPair(String a_strAlias, String a_strAlgorithm, long a_lKeySize, String a_strKekAlias) throws Exception
	{
		if (a_strKekAlias != null && getHmacKey(a_strKekAlias) == null)
		{
			throw new Exception("Key encryption key not found on device: " + a_strKekAlias);
		}
		return generateKeyPair(a_strAlias, a_strAlgorithm, a_lKeySize);
	}

	/**
	 * Generates a secret key for HMAC on the token (e.g. "HmacSHA256").
	 */
	public SecretKey generateHmacKey(String a_strAlias, String a_strAlgorithm) throws Exception
	{
		SecretKey obj_key = KeyGenerator.getInstance(a_strAlgorithm, m_objProvider).generateKey();
		getKeyStore().setEntry(a_strAlias, new KeyStore.SecretKeyEntry(obj_key), null);
		return getHmacKey(a_strAlias);
	}

	/**
	 * Derives a key encryption key (AES-256) from a master key on the token, a password and a
	 * salt, and stores it on the token under the KEK alias.
	 */
	public SecretKey generateKEK(String a_strMasterKeyAlias, String a_strKekAlias, String a_strPassword, String a_strSalt) throws Exception
	{
		SecretKey obj_masterKey = getHmacKey(a_strMasterKeyAlias);
		if (obj_masterKey == null)
		{
			throw new Exception("Master key not found on device: " + a_strMasterKeyAlias);
		}
		Mac obj_mac = Mac.getInstance("HmacSHA256", m_objProvider);
		obj_mac.init(obj_masterKey);
		obj_mac.update(a_strSalt.getBytes("UTF-8"));
		byte[] byte_kek = obj_mac.doFinal(a_strPassword.getBytes("UTF-8"));
		getKeyStore().setEntry(a_strKekAlias, new KeyStore.SecretKeyEntry(new SecretKeySpec(byte_kek, "AES")), null);
		return getHmacKey(a_strKekAlias);
	}

	private List<ASC_KeyEncryptionKeyVO> getSecretKeys(boolean a_bKeks) throws Exception
	{
		List<ASC_KeyEncryptionKeyVO> list_keys = new ArrayList<ASC_KeyEncryptionKeyVO>();
		for (String str_alias : Collections.list(getKeyStore().aliases()))
		{
			if (getKeyStore().entryInstanceOf(str_alias, KeyStore.SecretKeyEntry.class))
			{
				SecretKey obj_key = getHmacKey(str_alias);
				boolean b_aes = obj_key != null && obj_key.getAlgorithm().equalsIgnoreCase("AES");
				if (obj_key != null && b_aes == a_bKeks)
				{
					list_keys.add(new ASC_KeyEncryptionKeyVO(str_alias, obj_key.getAlgorithm()));
				}
			}
		}
		return list_keys;
	}

	/**
	 * @return the AES keys on the token, which wrap other keys
	 */
	public List<ASC_KeyEncryptionKeyVO> getKEKs() throws Exception
	{
		return getSecretKeys(true);
	}

	/**
	 * @return the other secret keys on the token, from which KEKs are derived
	 */
	public List<ASC_KeyEncryptionKeyVO> getMasterKeys() throws Exception
	{
		return getSecretKeys(false);
	}

	/**
	 * Wraps the private key of the alias with the KEK (AES key wrap with padding). The device
	 * refuses when the key may not leave it.
	 */
	public byte[] exportPrivateKeyFromDeviceUsingKeyPair(String a_strAlias, String a_strKekAlias, KeyPair a_objKeyPair) throws Exception
	{
		Cipher obj_cipher = Cipher.getInstance("AES/KWP/NoPadding", m_objProvider);
		obj_cipher.init(Cipher.WRAP_MODE, getHmacKey(a_strKekAlias));
		Certificate obj_cert = getKeyStore().getCertificate(a_strAlias);
		if (obj_cert instanceof X509Certificate)
		{
			m_mapExportedCerts.put(a_strAlias, (X509Certificate) obj_cert);
		}
		return obj_cipher.wrap(a_objKeyPair.getPrivate());
	}

	/**
	 * Unwraps a private key wrapped by {@link #exportPrivateKeyFromDeviceUsingKeyPair} with the
	 * KEK and stores it on the token under the alias with the certificate it was exported with.
	 */
	public void importPrivateKeyIntoDevice(String a_strAlias, byte[] a_byteArrWrappedKey, String a_strKekAlias) throws Exception
	{
		X509Certificate obj_cert = m_mapExportedCerts.get(a_strAlias);
		if (obj_cert == null)
		{
			throw new Exception("No certificate known for the key to import: " + a_strAlias);
		}
		Cipher obj_cipher = Cipher.getInstance("AES/KWP/NoPadding", m_objProvider);
		obj_cipher.init(Cipher.UNWRAP_MODE, getHmacKey(a_strKekAlias));
		Key obj_key = obj_cipher.unwrap(a_byteArrWrappedKey, obj_cert.getPublicKey().getAlgorithm(), Cipher.PRIVATE_KEY);
		getKeyStore().setKeyEntry(a_strAlias, obj_key, null, new Certificate[] { obj_cert });
	}

	public void deleteKeyPair(String a_strAlias, KeyPair a_objKeyPair) throws Exception
	{
		getKeyStore().deleteEntry(a_strAlias);
	}

	public void deleteKeyPair(String a_strAlias, String a_strAlgorithm) throws Exception
	{
		getKeyStore().deleteEntry(a_strAlias);
	}

	public void deleteHmacKey(String a_strAlias) throws Exception
	{
		getKeyStore().deleteEntry(a_strAlias);
	}
}

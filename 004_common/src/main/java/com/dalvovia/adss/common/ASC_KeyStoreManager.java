/*
 * Serves private, public and secret keys, certificates, chains and certificate requests to the
 * rest of the module. For most lookups the database is asked first, through a fresh ASC_CommonDAO,
 * and the PKCS#11 devices of the configured crypto profiles second. init must run before anything
 * else. It installs the IAIK providers, builds the shared multi-HSM manager from the stored
 * hardware crypto profiles and stores the logger that cache misses write to. Key lookups go
 * through two static Hashtable caches keyed by alias or by a composite of alias, store type and
 * password. These caches are emptied on reconnect and on destroy, and single aliases are evicted
 * when a key is deleted from a device. Certificate aliases written as ~name~ name certificate
 * groups, and each resolves to one member whose key a device holds. Key generation, export and
 * deletion are handed to the profile's HSM manager, to software generators or to an Azure Key
 * Vault client built from the profile.
 */
package com.dalvovia.adss.common;

import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.database.CertificateGroup;
import com.dalvovia.adss.database.CertificateGroupCert;
import com.dalvovia.adss.database.HardwareCryptoProfile;
import com.dalvovia.adss.database.ServiceKey;
import com.dalvovia.adss.common.keyvault.ASC_AzureKeyVault;
import com.dalvovia.adss.common.keyvault.azure.provider.ASC_AzureKeyVaultPrivateKey;
import com.dalvovia.adss.common.keyvault.vo.ASC_KeyDeletionVO;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.meta.calta.HouseKeeper;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.pkcs11.ASC_HsmManager;
import com.dalvovia.common.api.pkcs11.ASC_HsmProfileInfoVO;
import com.dalvovia.common.api.pkcs11.ASC_MultiHsmManager;
import com.dalvovia.common.api.pkcs11.ASC_ReconnectNotification;
import com.dalvovia.common.api.secure.ASC_SecurityManager;

import iaik.asn1.ObjectID;
import iaik.cms.SecurityProvider;
import iaik.pkcs.pkcs10.CertificateRequest;
import iaik.security.dsa.DSAKeyPairGenerator;
import iaik.security.ecc.ecdsa.ECDSAKeyPairGeneratorImpl;
import iaik.security.ecc.provider.ECCProvider;
import iaik.security.provider.IAIK;
import iaik.security.random.SecRandom;
import iaik.security.rsa.RSAKeyPairGenerator;
import iaik.x509.X509Certificate;
import iaik.x509.extensions.ExtendedKeyUsage;
import iaik.x509.extensions.KeyUsage;

import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Security;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * Handed to the multi-HSM manager in init as its ASC_ReconnectNotification listener. Apart from
 * notifyReconnect everything here is static, so one pair of caches and one device manager serve
 * the whole process.
 */
public class ASC_KeyStoreManager implements ASC_ReconnectNotification {

	/**
	 * Set to true only after every step of init has succeeded; it stays false if any step throws.
	 */
	private static boolean m_bIsInitialized = false;
	/**
	 * Shared manager for all PKCS#11 crypto profiles. It stays null when init found no hardware
	 * crypto profile, and device paths check it before use.
	 */
	private static ASC_MultiHsmManager m_objMultiHsmManager;
	private static final String PKCS11_MODULE = "PKCS11_MODULE";
	private static final String CRYPTO_SOURCE = "CRYPTO_SOURCE";
	private static final String PKCS11_SLOT = "PKCS11_SLOT";
	private static final String PKCS11_PIN = "PKCS11_PIN";
	/**
	 * Store selector passed as a_iKeyStoreType: 0 picks service certificates and their keys, 1
	 * picks issued certificates. Methods that test for both treat any other value as matching
	 * neither.
	 */
	public static final int SERVICE_CERTIFICATE = 0;
	public static final int ISSUED_CERTIFICATE = 1;
	public final static String PKCS11_FIPS_MODE = "PKCS11_FIPS_MODE";
	/**
	 * Holds private keys and also HMAC and other secret keys. Entries are keyed either by a bare
	 * key alias or by the composite "certAlias/storeType/password", and each getter casts the
	 * entry to the type it returns.
	 */
	private static final Hashtable m_htPrivateKeys = new Hashtable();
	/**
	 * Holds public keys keyed by a bare key alias or by "certAlias/storeType"; the algorithm
	 * argument is never part of the key.
	 */
	private static final Hashtable m_htPublicKeys = new Hashtable();
	/**
	 * Assigned by init; every cache miss logs through it.
	 */
	private static ASC_LogManager m_objLogManager = null;

	/**
	 * Must run before any lookup. Cache misses log through the logger stored here, and the device
	 * paths need the multi-HSM manager built here.
	 */
	public static void init(ASC_LogManager a_objLogManager) throws Exception {
		m_objLogManager = a_objLogManager;
		ASC_CommonDAO obj_commonDAO = null;
		try {
			obj_commonDAO = getCommonDao();
			// Security.insertProviderAt leaves an already installed provider where it is, so both
			// providers are removed first. This forces the ECC provider to position 1 and IAIK to
			// position 2, ahead of the platform providers.
			Security.removeProvider("IAIK_ECC");
			Security.removeProvider("IAIK");
			Security.insertProviderAt(new ECCProvider(), 1);
			Security.insertProviderAt(new IAIK(), 2);
			List<HardwareCryptoProfile> list_hardwareCryptoProfile = obj_commonDAO.getAllHardwareCryptoProfiles();
			// With no hardware crypto profile the multi-HSM manager is not built, so device
			// lookups are skipped and return null or fall back to the database.
			if (!list_hardwareCryptoProfile.isEmpty()) {
				ASC_HsmProfileInfoVO[] objArr_HsmProfiles = new ASC_HsmProfileInfoVO[list_hardwareCryptoProfile.size()];
				for (int i=0; i<list_hardwareCryptoProfile.size(); i++) {
					// One VO per stored profile, in list order. The device password comes from
					// ASC_SecurityManager under "HSM_PASSWORD_" followed by the profile id, e.g.
					// HSM_PASSWORD_p1 for profile p1.
					objArr_HsmProfiles[i] = new ASC_HsmProfileInfoVO(list_hardwareCryptoProfile.get(i).getId(),
							list_hardwareCryptoProfile.get(i).getSlot(),
							ASC_SecurityManager.getSecureInfo("HSM_PASSWORD_" + list_hardwareCryptoProfile.get(i).getId()),
							list_hardwareCryptoProfile.get(i).getModule());
					objArr_HsmProfiles[i].setEnableFipsMode(new Boolean(list_hardwareCryptoProfile.get(i).getEnableFipsMode()));
				}
				// A fresh instance of this class is passed in as the reconnect listener, so the
				// manager can call notifyReconnect to empty both caches.
				m_objMultiHsmManager = new ASC_MultiHsmManager(objArr_HsmProfiles, new ASC_KeyStoreManager());
				// The device manager logs through its own PKCS#11 logger, separate from
				// m_objLogManager.
				m_objMultiHsmManager.initialize(new ASC_LogManager("com.dalvovia.adss.logger.pkcs11"));
			}
			// The CMS security provider is replaced on every init call, whether or not any HSM
			// profile exists.
			SecurityProvider.setSecurityProvider(new ASC_IaikPkcs11EccSecurityProvider(new ASC_LogManager("com.dalvovia.adss.logger.trash")));
			m_bIsInitialized = true;
		} catch (Exception ex) {
			// The catch only rethrows the same exception, here and in every DAO-using method
			// below. The finally block is what ensures the DAO session is cleared and closed on
			// both success and failure.
			throw ex;
		} finally {
			if (obj_commonDAO != null) {
				obj_commonDAO.clearSession();
				obj_commonDAO.closeSession("ADSS.Module.COMMON");
			}
		}
	}

	/**
	 * Returns null when init has not run or found no hardware crypto profile.
	 */
	public static ASC_MultiHsmManager getMultiHsmManager() {
		return m_objMultiHsmManager;
	}

	/**
	 * Cache-first lookup by bare key alias. A hit returns at once, and a miss loads through
	 * getPrivateKeyImpl. Only non-null keys are cached, so an alias with no key is looked up again
	 * on every call. Two threads that miss at the same time may both load the key, and the later
	 * put wins.
	 */
	public static PrivateKey getPrivateKey(String a_strKeyAlias) throws Exception {
		PrivateKey obj_privateKey = null;
		if (m_htPrivateKeys.containsKey(a_strKeyAlias)) {
			obj_privateKey = (PrivateKey) m_htPrivateKeys.get(a_strKeyAlias);
		} else {
			/* if not in cache skip to get from key database */
			m_objLogManager.logDebug("Couldn't find key reference in cache, going to load from device/database");
			obj_privateKey = getPrivateKeyImpl(a_strKeyAlias);
			if (obj_privateKey != null) {
				m_htPrivateKeys.put(a_strKeyAlias, obj_privateKey);
			}
		}
		return obj_privateKey;
	}

	/**
	 * Uncached load in which the database takes precedence. When the DAO reports the alias in the
	 * database, the key comes from there and no device is asked. With no database entry and no HSM
	 * manager the result is null.
	 */
	public static PrivateKey getPrivateKeyImpl(String a_strKeyAlias) throws Exception {
		PrivateKey obj_privateKey = null;
		ASC_CommonDAO obj_commonDAO = null;
		try {
			obj_commonDAO = getCommonDao();
			boolean b_isKeyExistsInDatabase = obj_commonDAO.isKeyExistsInDatabase(a_strKeyAlias);
			if (b_isKeyExistsInDatabase) {
				/* key is stored in database not at HSM */
				obj_privateKey = obj_commonDAO.getPrivateKey(a_strKeyAlias);
			} else {
				/* key could be present only at HSM, not in database */
				if (m_objMultiHsmManager != null) {
					obj_privateKey = m_objMultiHsmManager.getPrivateKey(a_strKeyAlias);
				} else {
					m_objLogManager.logDebug("Couldn't find key in device/database");
				}
			}
		} catch (Exception ex) {
			throw ex;
		} finally {
			if (obj_commonDAO != null) {
				obj_commonDAO.clearSession();
				obj_commonDAO.closeSession("ADSS.Module.COMMON");
			}
		}
		return obj_privateKey;
	}

	/**
	 * The cache key includes the store type and password: alias "sig1", type 0 and password "pw"
	 * give "sig1/0/pw". The same certificate asked for with another password or store is therefore
	 * a separate entry. The key uses the alias as passed, before group resolution, so a group
	 * alias stays bound to the member resolved on its first miss until the cache is cleared.
	 */
	public static PrivateKey getPrivateKey(String a_strCertAlias, int a_iKeyStoreType, String a_strPassword) throws Exception {
		PrivateKey obj_privateKey = null;
		String str_tempAlias = a_strCertAlias + "/" + a_iKeyStoreType + "/" + a_strPassword;
		if (m_htPrivateKeys.containsKey(str_tempAlias)) {
			obj_privateKey = (PrivateKey) m_htPrivateKeys.get(str_tempAlias);
		} else {
			// Group aliases are resolved to a member certificate only on a cache miss, after the
			// cache check.
			a_strCertAlias = getAbsoluteCertAlias(a_strCertAlias);
			/* if not in cache skip to get from key database */
			m_objLogManager.logDebug("Couldn't find key reference in cache, going to load from device/database");
			obj_privateKey = getPrivateKeyImpl(a_strCertAlias, a_iKeyStoreType, a_strPassword);
			if (obj_privateKey != null) {
				// Service keys end up cached twice: under "certAlias/0/password" here and under
				// the bare key alias by the nested getPrivateKey(String).
				m_htPrivateKeys.put(str_tempAlias, obj_privateKey);
			}
		}
		return obj_privateKey;
	}

	/**
	 * Any store type other than SERVICE_CERTIFICATE takes the issued-certificate path, so an
	 * unexpected value such as 5 is handled as an issued certificate.
	 */
	public static PrivateKey getPrivateKeyImpl(String a_strCertAlias, int a_iKeyStoreType, String a_strPassword) throws Exception {
		PrivateKey obj_privateKey = null;
		ASC_CommonDAO obj_commonDAO = null;
		try {
			obj_commonDAO = getCommonDao();
			if (isKeyStoreServiceCertificate(a_iKeyStoreType)) {
				/*
				 * incoming is certificate alias not key alias so take key alias against this cert.
				 */
				String str_keyAlias = obj_commonDAO.getKeyAlias(a_strCertAlias);
				// The nested call goes through the cached single-argument getPrivateKey, which
				// opens its own DAO while this one is still open.
				obj_privateKey = getPrivateKey(str_keyAlias);
			} else {
				// For issued certificates a database entry wins. Only when there is none is the
				// device asked, under the certificate alias itself. Without an HSM manager the
				// result is then null.
				boolean b_isKeyExistsInDatabase = obj_commonDAO.isCertExistsInIssuedCertificate(a_strCertAlias);
				if (b_isKeyExistsInDatabase) {
					/* key is stored in database not at HSM */
					obj_privateKey = obj_commonDAO.getPrivateKey(a_strCertAlias, a_strPassword);
				} else {
					/* key could be present only at HSM, not in database; looked up by cert alias */
					if (m_objMultiHsmManager != null) {
						obj_privateKey = m_objMultiHsmManager.getPrivateKey(a_strCertAlias);
					}
				}
			}
		} catch (Exception ex) {
			throw ex;
		} finally {
			if (obj_commonDAO != null) {
				obj_commonDAO.clearSession();
				obj_commonDAO.closeSession("ADSS.Module.COMMON");
			}
		}

		return obj_privateKey;
	}

	/**
	 * Throws when the profile id is null or no HSM manager exists; otherwise the time comes from
	 * the device of that profile.
	 */
	public static Date getHsmTime(String a_strProfileId) throws Exception {
		Date dt_hsmTime = null;

		if (a_strProfileId != null && m_objMultiHsmManager != null) {
			dt_hsmTime = m_objMultiHsmManager.getTime(a_strProfileId);
		} else {
			dt_hsmTime = null;
			throw new Exception("Failed to get time from PKCS#11 device");
		}

		return dt_hsmTime;
	}

	/**
	 * Same preconditions as getHsmTime: a null profile id or a missing HSM manager throws instead
	 * of returning false.
	 */
	public static boolean isClockOnToken(String a_strProfileId) throws Exception {
		boolean bool_hsmTime = false;

		if (a_strProfileId != null && m_objMultiHsmManager != null) {
			bool_hsmTime = m_objMultiHsmManager.isClockOnToken(a_strProfileId);
		} else {
			bool_hsmTime = false;
			throw new Exception("Failed to check internal clock support in PKCS#11 device");
		}

		return bool_hsmTime;
	}

	/**
	 * Picks the store for the key. Group aliases and service certificates use SERVICE_CERTIFICATE.
	 * Other aliases use ISSUED_CERTIFICATE only when the certificate belongs to the relying party,
	 * and SERVICE_CERTIFICATE otherwise. isGroupAlias is tested first, so a group alias never
	 * reaches the DAO check, and a null alias fails there.
	 */
	public static PrivateKey getPrivateKeyForDocumentSigning(String a_strCertAlias, String a_strPassword, String a_strRelyingPartyId) throws Exception {
		ASC_CommonDAO obj_commonDAO = null;
		try {
			obj_commonDAO = getCommonDao();
			if (isGroupAlias(a_strCertAlias) || obj_commonDAO.isItServiceCertificate(a_strCertAlias)) {
				m_objLogManager.logDebug("Getting private key from Key Manager");
				// The nested getPrivateKey opens its own DAO while this one is still open; the
				// finally block closes this one after the return value has been computed.
				return getPrivateKey(a_strCertAlias, SERVICE_CERTIFICATE, a_strPassword);
			} else {
				// Only a certificate the DAO links to this relying party is served from the issued
				// store; any other alias falls through to the service store below.
				if (obj_commonDAO.isCertificateBelongToRelyingParty(a_strCertAlias, a_strRelyingPartyId)) {
					m_objLogManager.logDebug("Getting private key from Certification Service");
					return getPrivateKey(a_strCertAlias, ISSUED_CERTIFICATE, a_strPassword);
				}
				m_objLogManager.logDebug("Getting private key from Key Manager");
				return getPrivateKey(a_strCertAlias, SERVICE_CERTIFICATE, a_strPassword);
			}
		} catch (Exception ex) {
			throw ex;
		} finally {
			if (obj_commonDAO != null) {
				obj_commonDAO.clearSession();
				obj_commonDAO.closeSession("ADSS.Module.COMMON");
			}
		}
	}

	/**
	 * Same cache-first pattern as getPrivateKey(String), using the public key cache. The algorithm
	 * is used only on a miss, so a cached key is returned whatever algorithm is passed.
	 */
	public static PublicKey getPublicKey(String a_strKeyAlias, String a_strAlgo) throws Exception {
		PublicKey obj_publicKey = null;
		if (m_htPublicKeys.containsKey(a_strKeyAlias)) {
			obj_publicKey = (PublicKey) m_htPublicKeys.get(a_strKeyAlias);
		} else {
			/* if not in cache skip to get from key database */
			m_objLogManager.logDebug("Couldn't find key reference in cache, going to load from device/database");
			obj_publicKey = getPublicKeyImpl(a_strKeyAlias, a_strAlgo);
			if (obj_publicKey != null) {
				m_htPublicKeys.put(a_strKeyAlias, obj_publicKey);
			}
		}
		return obj_publicKey;

	}

	/**
	 * Database first; otherwise the device is asked with both alias and algorithm. With neither
	 * source the result is null.
	 */
	public static PublicKey getPublicKeyImpl(String a_strKeyAlias, String a_strAlgo) throws Exception {
		PublicKey obj_publicKey = null;
		ASC_CommonDAO obj_commonDAO = null;
		try {
			obj_commonDAO = getCommonDao();
			boolean b_isKeyExistsInDatabase = obj_commonDAO.isKeyExistsInDatabase(a_strKeyAlias);
			if (b_isKeyExistsInDatabase) {
				/* key is stored in database not at HSM */
				obj_publicKey = obj_commonDAO.getPublicKey(a_strKeyAlias);
			} else {
				/* key could be present only at HSM, not in database */
				if (m_objMultiHsmManager != null) {
					obj_publicKey = m_objMultiHsmManager.getPublicKeyByAlgo(a_strKeyAlias, a_strAlgo);
				}
			}
		} catch (Exception ex) {
			throw ex;
		} finally {
			if (obj_commonDAO != null) {
				obj_commonDAO.clearSession();
				obj_commonDAO.closeSession("ADSS.Module.COMMON");
			}
		}
		return obj_publicKey;

	}

	/**
	 * The cache key leaves out the algorithm: alias "sig1" with store 0 gives "sig1/0". As with
	 * private keys, the unresolved alias is the cache key.
	 */
	public static PublicKey getPublicKey(String a_strCertAlias, int a_iKeyStoreType, String a_strAlgo) throws Exception {
		PublicKey obj_publicKey = null;
		String str_tempAlias = a_strCertAlias + "/" + a_iKeyStoreType;
		if (m_htPublicKeys.containsKey(str_tempAlias)) {
			obj_publicKey = (PublicKey) m_htPublicKeys.get(str_tempAlias);
		} else {
			/* if not in cache skip to get from key database */
			m_objLogManager.logDebug("Couldn't find key reference in cache, going to load from device/database");
			// Group resolution happens only on a miss, after the cache check and the log line.
			a_strCertAlias = getAbsoluteCertAlias(a_strCertAlias);
			obj_publicKey = getPublicKeyImpl(a_strCertAlias, a_iKeyStoreType, a_strAlgo);
			if (obj_publicKey != null) {
				m_htPublicKeys.put(str_tempAlias, obj_publicKey);
			}
		}
		return obj_publicKey;
	}

	/**
	 * In the issued branch the device is asked whenever an HSM manager exists. The public key is
	 * read from the stored issued certificate only when no HSM manager is configured. This is the
	 * reverse of getPrivateKeyImpl's issued branch, which asks the database first.
	 */
	public static PublicKey getPublicKeyImpl(String a_strCertAlias, int a_iKeyStoreType, String a_strAlgo) throws Exception {
		PublicKey obj_publicKey = null;
		ASC_CommonDAO obj_commonDAO = null;
		try {
			obj_commonDAO = getCommonDao();
			if (isKeyStoreServiceCertificate(a_iKeyStoreType)) {
				/*
				 * incoming is certificate alias not key alias so take key alias against this cert.
				 */
				String str_keyAlias = obj_commonDAO.getKeyAlias(a_strCertAlias);
				// The service branch goes through the cached getPublicKey(String, String). The key
				// is therefore cached both under the bare key alias and under "certAlias/0" by the
				// caller.
				obj_publicKey = getPublicKey(str_keyAlias, a_strAlgo);
			} else {
				/* key could be present only at HSM, not in database; looked up by cert alias */
				if (m_objMultiHsmManager != null) {
					obj_publicKey = m_objMultiHsmManager.getPublicKey(a_strCertAlias);
				} else {
					X509Certificate obj_issuedCert = obj_commonDAO.getIssuedCertificate(a_strCertAlias);
					// A missing issued certificate yields null rather than an exception.
					obj_publicKey = (obj_issuedCert == null) ? null : obj_issuedCert.getPublicKey();
				}
			}
		} catch (Exception ex) {
			throw ex;
		} finally {
			if (obj_commonDAO != null) {
				obj_commonDAO.clearSession();
				obj_commonDAO.closeSession("ADSS.Module.COMMON");
			}
		}
		return obj_publicKey;
	}

	/**
	 * Generates the pair on the device of the profile. It returns false only when no HSM manager
	 * was built, and the device call's result, if any, is not passed back.
	 */
	public static boolean generateKeyPair(String a_strCryptoProfileId, String a_strKeyAlias, String a_strAlgorihtm, long a_lKeySize) throws Exception {
		if (m_objMultiHsmManager != null) {
			m_objMultiHsmManager.getHsmManager(a_strCryptoProfileId).generateKeyPair(a_strKeyAlias, a_strAlgorihtm, a_lKeySize);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * This method generates the key pair using software,
	 * no use of HSM.
	 */
	public static KeyPair generateKeyPair(String a_strAlgorihtm, long a_lKeySize) throws Exception {
		// An algorithm name not matched below returns null rather than throwing.
		KeyPair obj_keyPair = null;
		// Names match case-insensitively, so "rsa" and "RSA" both select RSA.
		if (a_strAlgorihtm.equalsIgnoreCase("RSA")) {
			RSAKeyPairGenerator obj_rsaKeyPairGenerator = new RSAKeyPairGenerator();
			// The long size is narrowed by parsing its decimal text as an int. 2048 stays 2048,
			// but a value above Integer.MAX_VALUE throws NumberFormatException instead of
			// wrapping. DSA and ECDSA use the same step.
			obj_rsaKeyPairGenerator.initialize(Integer.parseInt("" + a_lKeySize), SecRandom.getDefault());
			obj_keyPair = obj_rsaKeyPairGenerator.generateKeyPair();
		} else if (a_strAlgorihtm.equalsIgnoreCase("DSA")) {
			DSAKeyPairGenerator obj_dsaKeyPairGenerator = new DSAKeyPairGenerator();
			obj_dsaKeyPairGenerator.initialize(Integer.parseInt("" + a_lKeySize), SecRandom.getDefault());
			obj_keyPair = obj_dsaKeyPairGenerator.generateKeyPair();
		} else if (a_strAlgorihtm.equalsIgnoreCase("ECDSA")) {
			ECDSAKeyPairGeneratorImpl obj_ecdsaKeyPairGenerator = new ECDSAKeyPairGeneratorImpl();
			obj_ecdsaKeyPairGenerator.initialize(Integer.parseInt("" + a_lKeySize), SecRandom.getDefault());
			obj_keyPair = obj_ecdsaKeyPairGenerator.generateKeyPair();
		}
		return obj_keyPair;
	}

	/**
	 * Like the device generateKeyPair overload, this returns false only when no HSM manager
	 * exists.
	 */
	public static boolean generateHmacKey(String a_strCryptoProfileId, String a_strKeyAlias, String a_strAlgorihtm) throws Exception {
		if (m_objMultiHsmManager != null) {
			m_objMultiHsmManager.getHsmManager(a_strCryptoProfileId).generateHmacKey(a_strKeyAlias, a_strAlgorihtm);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * No size is set, so the installed provider's default length for the algorithm applies. Any
	 * failure, including an unknown name, is replaced by an Exception whose message holds only the
	 * algorithm name.
	 */
	public static SecretKey generateHmacKey(String a_strAlgorihtm) throws Exception {
		KeyGenerator obj_keyGen = null;
		SecretKey obj_hmackey = null;
		try {
			obj_keyGen = KeyGenerator.getInstance(a_strAlgorihtm);
			obj_hmackey = obj_keyGen.generateKey();
		} catch (Exception ex) {
			throw new Exception("SecretKey algorithm not supported : " + a_strAlgorihtm);
		}
		return obj_hmackey;
	}

	/**
	 * Cache-first like getPrivateKey(String), but in the shared m_htPrivateKeys table under the
	 * bare alias; only non-null keys are cached.
	 */
	public static SecretKey getHmacKey(String a_strKeyAlias) throws Exception {
		SecretKey obj_hmacKey = null;
		if (m_htPrivateKeys.containsKey(a_strKeyAlias)) {
			obj_hmacKey = (SecretKey) m_htPrivateKeys.get(a_strKeyAlias);
		} else {
			/* if not in cache skip to get from key database */
			m_objLogManager.logDebug("Couldn't find key reference in cache, going to load from device/database");
			obj_hmacKey = getHmacKeyImpl(a_strKeyAlias);
			if (obj_hmacKey != null) {
				m_htPrivateKeys.put(a_strKeyAlias, obj_hmacKey);
			}
		}
		return obj_hmacKey;
	}

	/**
	 * Database first, then the device. The result is null when neither holds the alias or no HSM
	 * manager exists.
	 */
	public static SecretKey getHmacKeyImpl(String a_strKeyAlias) throws Exception {
		SecretKey obj_hmacKey = null;
		ASC_CommonDAO obj_commonDAO = null;
		try {
			obj_commonDAO = getCommonDao();
			boolean b_isKeyExistsInDatabase = obj_commonDAO.isKeyExistsInDatabase(a_strKeyAlias);
			if (b_isKeyExistsInDatabase) {
				/* key is stored in database not at HSM */
				obj_hmacKey = obj_commonDAO.getHmacKey(a_strKeyAlias);
			} else {
				/* key could be present only at HSM, not in database */
				if (m_objMultiHsmManager != null) {
					obj_hmacKey = m_objMultiHsmManager.getHmacKey(a_strKeyAlias);
				}
			}
		} catch (Exception ex) {
			throw ex;
		} finally {
			if (obj_commonDAO != null) {
				obj_commonDAO.clearSession();
				obj_commonDAO.closeSession("ADSS.Module.COMMON");
			}
		}
		return obj_hmacKey;
	}

	/**
	 * Deletes the stored key pair from the database and leaves the key caches unchanged. An
	 * unknown store type deletes nothing, and true is returned whenever no exception is thrown.
	 */
	public static boolean deleteKeyPair(String a_strKeyAlias, int a_iKeyStoreType, String a_strPassword) throws Exception {
		ASC_CommonDAO obj_commonDAO = null;
		try {
			obj_commonDAO = getCommonDao();
			if (isKeyStoreServiceCertificate(a_iKeyStoreType)) {
				obj_commonDAO.deleteKeyPair(a_strKeyAlias);
			} else if (isKeyStoreIssuedCertificate(a_iKeyStoreType)) {
				obj_commonDAO.deleteKeyPair(a_strKeyAlias, a_strPassword);
			}
		} catch (Exception ex) {
			throw ex;
		} finally {
			if (obj_commonDAO != null) {
				obj_commonDAO.clearSession();
				obj_commonDAO.closeSession("ADSS.Module.COMMON");
			}
		}
		return true;
	}

	/**
	 * Group aliases are resolved before the lookup; an unknown store type returns null.
	 */
	public static X509Certificate getCertificate(String a_strCertAlias, int a_iKeyStoreType) throws Exception {
		X509Certificate obj_cert = null;
		ASC_CommonDAO obj_commonDAO = null;
		try {
			a_strCertAlias = getAbsoluteCertAlias(a_strCertAlias);
			obj_commonDAO = getCommonDao();
			if (isKeyStoreServiceCertificate(a_iKeyStoreType)) {
				obj_cert = obj_commonDAO.getServiceCertificate(a_strCertAlias);
			} else if (isKeyStoreIssuedCertificate(a_iKeyStoreType)) {
				obj_cert = obj_commonDAO.getIssuedCertificate(a_strCertAlias);
			}
		} catch (Exception ex) {
			throw ex;
		} finally {
			if (obj_commonDAO != null) {
				obj_commonDAO.clearSession();
				obj_commonDAO.closeSession("ADSS.Module.COMMON");
			}
		}
		return obj_cert;
	}

	/**
	 * Loads the certificates of a service key, looked up by key alias rather than by certificate
	 * alias.
	 */
	public static X509Certificate[] getCertificates(String a_strKeyAlias) throws Exception {
		X509Certificate[] arr_X509Certificate = null;
		ASC_CommonDAO obj_commonDAO = null;
		try {
			obj_commonDAO = getCommonDao();
			arr_X509Certificate = obj_commonDAO.getServiceCertificates(a_strKeyAlias);
		} catch (Exception ex) {
			throw ex;
		} finally {
			if (obj_commonDAO != null) {
				obj_commonDAO.clearSession();
				obj_commonDAO.closeSession("ADSS.Module.COMMON");
			}
		}
		return arr_X509Certificate;
	}

	/**
	 * After the stored chain is loaded, ASC_TrustManager tries to build trust over it. The trusted
	 * chain is returned on success and the untrusted chain otherwise, so the result can differ
	 * from what the database holds.
	 */
	public static X509Certificate[] getCertificateChain(String a_strCertAlias, int a_iKeyStoreType) throws Exception {
		X509Certificate[] obj_certChain = null;
		ASC_CommonDAO obj_commonDAO = null;
		try {
			a_strCertAlias = getAbsoluteCertAlias(a_strCertAlias);
			obj_commonDAO = getCommonDao();
			if (isKeyStoreServiceCertificate(a_iKeyStoreType)) {
				obj_certChain = obj_commonDAO.getServiceCertificateChain(a_strCertAlias);
			} else if (isKeyStoreIssuedCertificate(a_iKeyStoreType)) {
				obj_certChain = obj_commonDAO.getIssuedCertificateChain(a_strCertAlias);
			}
			// The trust manager gets a new log manager of its own rather than m_objLogManager.
			ASC_TrustManager obj_tm = new ASC_TrustManager(obj_certChain);
			obj_tm.setLogManager(new ASC_LogManager());
			if (obj_tm.buildTrust()) {
				obj_certChain = obj_tm.getTrustedCertificateChain();
			} else {
				obj_certChain = obj_tm.getUnTrustedCertificateChain();
			}
		} catch (Exception ex) {
			throw ex;
		} finally {
			if (obj_commonDAO != null) {
				obj_commonDAO.clearSession();
				obj_commonDAO.closeSession("ADSS.Module.COMMON");
			}
		}
		return obj_certChain;
	}

	/**
	 * Makes the same store choice as getPrivateKeyForDocumentSigning, except that a group alias is
	 * resolved first. The service-certificate check therefore sees the member's alias.
	 */
	public static X509Certificate[] getCertificateChainForDocumentSigning(String a_strCertAlias, String a_strRelyingPartyId) throws Exception {
		X509Certificate[] obj_certChain = null;
		ASC_CommonDAO obj_commonDAO = null;
		try {
			a_strCertAlias = getAbsoluteCertAlias(a_strCertAlias);
			obj_commonDAO = getCommonDao();
			if (obj_commonDAO.isItServiceCertificate(a_strCertAlias)) {
				obj_certChain = obj_commonDAO.getServiceCertificateChain(a_strCertAlias);
			} else {
				if (obj_commonDAO.isCertificateBelongToRelyingParty(a_strCertAlias, a_strRelyingPartyId)) {
					obj_certChain = obj_commonDAO.getIssuedCertificateChain(a_strCertAlias);
				} else {
					obj_certChain = obj_commonDAO.getServiceCertificateChain(a_strCertAlias);
				}
			}
			ASC_TrustManager obj_tm = new ASC_TrustManager(obj_certChain);
			obj_tm.setLogManager(new ASC_LogManager());
			if (obj_tm.buildTrust()) {
				obj_certChain = obj_tm.getTrustedCertificateChain();
			} else {
				obj_certChain = obj_tm.getUnTrustedCertificateChain();
			}
		} catch (Exception ex) {
			throw ex;
		} finally {
			if (obj_commonDAO != null) {
				obj_commonDAO.clearSession();
				obj_commonDAO.closeSession("ADSS.Module.COMMON");
			}
		}
		return obj_certChain;
	}

	/**
	 * Flattens the certificates of every key with the purpose, in key order and then certificate
	 * order. Keys k1 with [c1, c2] and k2 with [c3] give [c1, c2, c3].
	 */
	public static X509Certificate[] getCertificatesByPurpose(String a_strPurpose) throws Exception {
		X509Certificate[] obj_certs = null;
		ASC_CommonDAO obj_commonDAO = null;
		try {
			obj_commonDAO = getCommonDao();
			String[] str_keyAliases = obj_commonDAO.getKeyAliases(a_strPurpose);
			Vector obj_vector = new Vector();
			for (int i = 0; str_keyAliases != null && i < str_keyAliases.length; i++) {
				X509Certificate[] arr_keyCerts = obj_commonDAO.getServiceCertificates(str_keyAliases[i]);
				// Null certificate arrays from the DAO are skipped. A null key alias array yields
				// an empty result.
				for (int j = 0; arr_keyCerts != null && j < arr_keyCerts.length; j++) {
					obj_vector.add(arr_keyCerts[j]);
				}
			}
			obj_certs = new X509Certificate[obj_vector.size()];
			obj_vector.toArray(obj_certs);
		} catch (Exception ex) {
			throw ex;
		} finally {
			if (obj_commonDAO != null) {
				obj_commonDAO.clearSession();
				obj_commonDAO.closeSession("ADSS.Module.COMMON");
			}
		}
		return obj_certs;
	}

	public static X509Certificate[] getCertificatesByStore(int a_iKeyStoreType) throws Exception {
		X509Certificate[] obj_certChain = null;
		ASC_CommonDAO obj_commonDAO = null;
		try {
			obj_commonDAO = getCommonDao();
			if (isKeyStoreServiceCertificate(a_iKeyStoreType)) {
				obj_certChain = obj_commonDAO.getServiceCertificates();
			} else if (isKeyStoreIssuedCertificate(a_iKeyStoreType)) {
				obj_certChain = obj_commonDAO.getIssuedCertificates();
			}
		} catch (Exception ex) {
			throw ex;
		} finally {
			if (obj_commonDAO != null) {
				obj_commonDAO.clearSession();
				obj_commonDAO.closeSession("ADSS.Module.COMMON");
			}
		}
		return obj_certChain;
	}

	public static CertificateRequest getCertificateRequest(String a_strCertAlias, int a_iKeyStoreType) throws Exception {
		CertificateRequest obj_certRequest = null;
		ASC_CommonDAO obj_commonDAO = null;
		try {
			a_strCertAlias = getAbsoluteCertAlias(a_strCertAlias);
			obj_commonDAO = getCommonDao();
			if (isKeyStoreServiceCertificate(a_iKeyStoreType)) {
				obj_certRequest = obj_commonDAO.getServiceCertificateRequest(a_strCertAlias);
			} else if (isKeyStoreIssuedCertificate(a_iKeyStoreType)) {
				obj_certRequest = obj_commonDAO.getIssuedCertificateRequest(a_strCertAlias);
			}
		} catch (Exception ex) {
			throw ex;
		} finally {
			if (obj_commonDAO != null) {
				obj_commonDAO.clearSession();
				obj_commonDAO.closeSession("ADSS.Module.COMMON");
			}
		}
		return obj_certRequest;
	}

	public static String[] getKeyAliases() throws Exception {
		String[] arr_keyAliases = null;
		ASC_CommonDAO obj_commonDAO = null;
		try {
			obj_commonDAO = getCommonDao();
			arr_keyAliases = obj_commonDAO.getKeyAliases();
		} catch (Exception ex) {
			throw ex;
		} finally {
			if (obj_commonDAO != null) {
				obj_commonDAO.clearSession();
				obj_commonDAO.closeSession("ADSS.Module.COMMON");
			}
		}
		return arr_keyAliases;
	}

	public static boolean isKeyInUse(String a_strKeyAlias, int a_iKeyStoreType) throws Exception {
		boolean b_isKeyInUse = false;
		ASC_CommonDAO obj_commonDAO = null;
		try {
			obj_commonDAO = getCommonDao();
			if (isKeyStoreServiceCertificate(a_iKeyStoreType)) {
				b_isKeyInUse = obj_commonDAO.isKeyInUse(a_strKeyAlias);
			} else if (isKeyStoreIssuedCertificate(a_iKeyStoreType)) {
				b_isKeyInUse = (obj_commonDAO.getIssuedCertificate(a_strKeyAlias) != null);
			}
		} catch (Exception ex) {
			throw ex;
		} finally {
			if (obj_commonDAO != null) {
				obj_commonDAO.clearSession();
				obj_commonDAO.closeSession("ADSS.Module.COMMON");
			}
		}
		return b_isKeyInUse;
	}

	/**
	 * Returns the certificate aliases of every key with the purpose, followed by the names of the
	 * certificate groups with that purpose. Keys k1 with [a, b] and group g give [a, b, g]. When
	 * the DAO returns no key alias array, the result is null and groups are not consulted.
	 */
	public static String[] getCertificateAliasesByPurpose(String a_strPurpose) throws Exception {
		String[] str_certAliases = null;
		String[] arr_strCertAliases = null;
		ASC_CommonDAO obj_commonDAO = null;
		try {
			obj_commonDAO = getCommonDao();
			String[] str_keyAliases = obj_commonDAO.getKeyAliases(a_strPurpose);
			Vector obj_vector = new Vector();
			if (str_keyAliases != null) {
				for (int i = 0; i < str_keyAliases.length; i++) {
					str_certAliases = obj_commonDAO.getServiceCertificatesAliases(str_keyAliases[i]);
					for (int j = 0; str_certAliases != null && j < str_certAliases.length; j++) {
						obj_vector.add(str_certAliases[j]);
					}
				}
				// getGroupAliasesByPurpose opens its own DAO while this one is still open.
				List<String> list_groups = getGroupAliasesByPurpose(a_strPurpose);
				if (list_groups != null && list_groups.size() > 0) {
					for (int j = 0; j < list_groups.size(); j++) {
						obj_vector.add(list_groups.get(j));
					}
				}
				// Aliases keep insertion order, and duplicates across keys and groups are kept.
				arr_strCertAliases = new String[obj_vector.size()];
				obj_vector.toArray(arr_strCertAliases);
			}
		} catch (Exception ex) {
			throw ex;
		} finally {
			if (obj_commonDAO != null) {
				obj_commonDAO.clearSession();
				obj_commonDAO.closeSession("ADSS.Module.COMMON");
			}
		}
		return arr_strCertAliases;
	}

	/**
	 * Returns null, not an empty list, when no group has the purpose, so callers must check for
	 * null as getCertificateAliasesByPurpose does.
	 */
	public static List getGroupAliasesByPurpose(String a_strPurpose) throws Exception {
		List<String> list_certificateGroups = null;
		ASC_CommonDAO obj_commonDAO = null;
		try {
			obj_commonDAO = getCommonDao();
			List<CertificateGroup> list_certGroups = obj_commonDAO.getAllCertificateGroupsByPurpose(a_strPurpose);
			if ((list_certGroups != null) && (list_certGroups.size() > 0)) {
				list_certificateGroups = new ArrayList<String>();
				for (int i = 0; i < list_certGroups.size(); i++) {
					list_certificateGroups.add(list_certGroups.get(i).getName());
				}
			}
		} catch (Exception ex) {
			throw ex;
		} finally {
			if (obj_commonDAO != null) {
				obj_commonDAO.clearSession();
				obj_commonDAO.closeSession("ADSS.Module.COMMON");
			}
		}
		return list_certificateGroups;
	}

	/**
	 * Resolves a group alias and maps the certificate to its key alias. It then loads every
	 * service certificate of that key, one DAO query per certificate alias, in the order the DAO
	 * lists them.
	 */
	public static X509Certificate[] getAllCertificatesOfSameKey(String a_strCertificateAlias) throws Exception {
		X509Certificate[] obj_certs = null;
		ASC_CommonDAO obj_commonDAO = null;
		try {
			a_strCertificateAlias = getAbsoluteCertAlias(a_strCertificateAlias);
			obj_commonDAO = getCommonDao();
			String str_keyAlias = obj_commonDAO.getKeyAlias(a_strCertificateAlias);
			String[] str_certificateAliases = obj_commonDAO.getServiceCertificatesAliases(str_keyAlias);
			obj_certs = new X509Certificate[str_certificateAliases.length];
			for (int i = 0; i < str_certificateAliases.length; i++) {
				obj_certs[i] = obj_commonDAO.getServiceCertificate(str_certificateAliases[i]);
			}
		} catch (Exception ex) {
			throw ex;
		} finally {
			if (obj_commonDAO != null) {
				obj_commonDAO.clearSession();
				obj_commonDAO.closeSession("ADSS.Module.COMMON");
			}
		}
		return obj_certs;
	}

	/**
	 * An unknown store type returns null.
	 */
	public static String[] getCertificateAliasesByKeyStoreType(int a_iKeyStoreType) throws Exception {
		String[] str_certAliases = null;
		ASC_CommonDAO obj_commonDAO = null;
		try {
			obj_commonDAO = getCommonDao();
			if (isKeyStoreServiceCertificate(a_iKeyStoreType)) {
				str_certAliases = obj_commonDAO.getServiceCertificatesAliases();
			} else if (isKeyStoreIssuedCertificate(a_iKeyStoreType)) {
				str_certAliases = obj_commonDAO.getIssuedCertificatesAliases();
			}
		} catch (Exception ex) {
			throw ex;
		} finally {
			if (obj_commonDAO != null) {
				obj_commonDAO.clearSession();
				obj_commonDAO.closeSession("ADSS.Module.COMMON");
			}
		}
		return str_certAliases;
	}

	private static boolean isKeyStoreServiceCertificate(int a_iKeyStoreType) throws Exception {
		if (a_iKeyStoreType == SERVICE_CERTIFICATE) {
			return true;
		}
		return false;
	}

	private static boolean isKeyStoreIssuedCertificate(int a_iKeyStoreType) throws Exception {
		if (a_iKeyStoreType == ISSUED_CERTIFICATE) {
			return true;
		}
		return false;
	}

	/**
	 * @param a_objCert
	 * @param a_strPurpose
	 * @return Boolean indicating whether the certificate's key usage or extended key usage allows the specified purpose.
	 */
	public static boolean checkCertificatePurpose(X509Certificate a_objCert, String a_strPurpose) throws Exception {
		KeyUsage obj_keyUsage = null;
		ExtendedKeyUsage obj_extKeyUsage = null;
		// If reading key usage throws, extended key usage is not read either; the empty catch
		// leaves both null. A null extension makes every purpose that depends on it return false
		// rather than throw.
		try {
			obj_keyUsage = (KeyUsage) a_objCert.getExtension(KeyUsage.oid);
			obj_extKeyUsage = (ExtendedKeyUsage) a_objCert.getExtension(ExtendedKeyUsage.oid);
		} catch (Exception ex) {

		}
		// Purposes match case-insensitively. The five signing purposes pass when KeyUsage.isSet
		// reports 1 or 2.
		if (a_strPurpose.equalsIgnoreCase("DOCUMENT_SIGNING") || a_strPurpose.equalsIgnoreCase("LOG_SIGNING")
				|| a_strPurpose.equalsIgnoreCase("VERIFICATION_RESPONSE_SIGNING")
				|| a_strPurpose.equalsIgnoreCase("OCSP_REQUEST_SIGNING")
				|| a_strPurpose.equalsIgnoreCase("XKMS_RESPONSE_SIGNING")) {
			return obj_keyUsage != null && (obj_keyUsage.isSet(1) || obj_keyUsage.isSet(2));
		} else if (a_strPurpose.equalsIgnoreCase("SSL_CLIENT_AUTHENTICATION")) {
			return obj_extKeyUsage != null && isExtendedKeyUsagePresent(obj_extKeyUsage, iaik.x509.extensions.ExtendedKeyUsage.clientAuth);
		} else if (a_strPurpose.equalsIgnoreCase("SSL_SERVER_AUTHENTICATION")) {
			return obj_extKeyUsage != null && isExtendedKeyUsagePresent(obj_extKeyUsage, iaik.x509.extensions.ExtendedKeyUsage.serverAuth);
		} else if (a_strPurpose.equalsIgnoreCase("CERTIFICATE_CRL_SIGNING")) {
			// CERTIFICATE_CRL_SIGNING passes when KeyUsage.isSet reports 64 or 32.
			return obj_keyUsage != null && (obj_keyUsage.isSet(64) || obj_keyUsage.isSet(32));
		} else if (a_strPurpose.equalsIgnoreCase("OCSP_RESPONSE_SIGNING")) {
			return obj_extKeyUsage != null && isExtendedKeyUsagePresent(obj_extKeyUsage, iaik.x509.extensions.ExtendedKeyUsage.ocspSigning);
		} else if (a_strPurpose.equalsIgnoreCase("TIMESTAMP_RESPONSE_SIGNING")) {
			return obj_extKeyUsage != null && isExtendedKeyUsagePresent(obj_extKeyUsage, iaik.x509.extensions.ExtendedKeyUsage.timeStamping);
		} else if (a_strPurpose.equalsIgnoreCase("DRM_AGENT")) {
			// The DRM purposes have no named constant in ExtendedKeyUsage, so their object
			// identifiers are built from dotted strings here.
			iaik.asn1.ObjectID obj_dRMKeyPurpose = new iaik.asn1.ObjectID("2.23.43.6.1.2");
			return obj_extKeyUsage != null && isExtendedKeyUsagePresent(obj_extKeyUsage, obj_dRMKeyPurpose);
		} else if (a_strPurpose.equalsIgnoreCase("RIGHTS_ISSUER")) {
			iaik.asn1.ObjectID obj_dRMKeyPurpose = new iaik.asn1.ObjectID("2.23.43.6.1.1");
			return obj_extKeyUsage != null && isExtendedKeyUsagePresent(obj_extKeyUsage, obj_dRMKeyPurpose);
		} else if (a_strPurpose.equalsIgnoreCase("IP_SEC")) {
			return obj_extKeyUsage != null && isExtendedKeyUsagePresent(obj_extKeyUsage, iaik.x509.extensions.ExtendedKeyUsage.iKEIntermediate);
		} else if (a_strPurpose.equalsIgnoreCase("CODE_SIGNING")) {
			return obj_extKeyUsage != null && isExtendedKeyUsagePresent(obj_extKeyUsage, iaik.x509.extensions.ExtendedKeyUsage.codeSigning);
		} else if (a_strPurpose.equalsIgnoreCase("EMAIL_PROTECTION")) {
			return obj_extKeyUsage != null && isExtendedKeyUsagePresent(obj_extKeyUsage, iaik.x509.extensions.ExtendedKeyUsage.emailProtection);
		}
		// Any purpose name not listed above is rejected.
		return false;
	}

	/**
	 * Linear scan comparing with ObjectID.equals; an extension listing no purposes gives false.
	 */
	public static boolean isExtendedKeyUsagePresent(ExtendedKeyUsage obj_extKeyUsage, ObjectID a_objPurpose) throws Exception {
		ObjectID[] obj_oids = obj_extKeyUsage.getKeyPurposeIDs();
		for (int i = 0; i < obj_oids.length; i++) {
			if (a_objPurpose.equals(obj_oids[i])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A missing setting and an empty setting both come back as null; the early return still runs
	 * the finally block.
	 */
	public static String getDefaultCryptoProfileName() throws Exception {
		String str_defaultCryptoProfileName = null;
		ASC_CommonDAO obj_commonDAO = null;
		try {
			obj_commonDAO = getCommonDao();
			Properties obj_propGlobalSetting = obj_commonDAO.getGlobalSettings();
			str_defaultCryptoProfileName = obj_propGlobalSetting.getProperty("DEFAULT_CRYPTO_PROFILE");
			if (str_defaultCryptoProfileName == null || str_defaultCryptoProfileName.equals("")) {
				return null;
			}
		} catch (Exception ex) {
			throw ex;
		} finally {
			if (obj_commonDAO != null) {
				obj_commonDAO.clearSession();
				obj_commonDAO.closeSession("ADSS.Module.COMMON");
			}
		}
		return str_defaultCryptoProfileName;
	}

	/**
	 * Opened lazily by getWindowsKeyStore and then reused.
	 */
	private static ASC_WindowsKeyStore m_objWindowsKeyStore = null;

	/**
	 * Returns the Windows certificate store, opened on first use; null where there is none (any
	 * system other than Windows).
	 */
	public static synchronized ASC_WindowsKeyStore getWindowsKeyStore() {
		// Because the method is synchronized, the null check and the creation happen as one step,
		// so at most one store is opened. After a failed open the field stays null, and the next
		// call tries again.
		if (m_objWindowsKeyStore == null) {
			try {
				m_objWindowsKeyStore = new ASC_WindowsKeyStore();
			} catch (Exception ex) {
				return null;
			}
		}
		return m_objWindowsKeyStore;
	}

	/**
	 * Returns the HSM manager of the crypto profile; fails when no device of that profile is
	 * connected.
	 */
	private static ASC_HsmManager getHsmManager(String a_strCryptoProfileId) throws Exception {
		// A missing multi-HSM manager and an unknown profile raise the same exception, so the
		// public callers below never work with a null manager.
		ASC_HsmManager obj_hsmManager = (m_objMultiHsmManager == null) ? null : m_objMultiHsmManager.getHsmManager(a_strCryptoProfileId);
		if (obj_hsmManager == null) {
			throw new Exception("Crypto device of profile '" + a_strCryptoProfileId + "' is not available");
		}
		return obj_hsmManager;
	}

	/**
	 * Generates a key pair in software for the key purpose (the purpose does not change the
	 * generated key).
	 */
	public static KeyPair generateKeyPair(String a_strAlgorihtm, int a_iKeySize, String a_strPurpose) throws Exception {
		// The int size is widened to long for the software generator, so unsupported algorithms
		// return null here too.
		return generateKeyPair(a_strAlgorihtm, (long) a_iKeySize);
	}

	/**
	 * Generates a key pair on the device of the crypto profile, exportable under the key
	 * encryption key a_strKEK when one is given, and returns it as the device holds it.
	 */
	public static KeyPair generateKeyPair(String a_strCryptoProfileId, String a_strKeyAlias, String a_strAlgorihtm, int a_iKeySize, String a_strKEK) throws Exception {
		// Unlike the boolean device overload, this goes through getHsmManager and throws when
		// there is no HSM manager or the profile is unknown.
		return getHsmManager(a_strCryptoProfileId).generateKeyPair(a_strKeyAlias, a_strAlgorihtm, a_iKeySize, a_strKEK);
	}

	/**
	 * Generates an HMAC key on the device of the crypto profile; the device gives the key the
	 * algorithm's size. Returns false when no HSM is configured.
	 */
	public static boolean generateHmacKey(String a_strCryptoProfileId, String a_strKeyAlias, String a_strAlgorihtm, long a_lKeySize) throws Exception {
		// The HSM manager check runs before getHsmManager. Having no HSM gives false, while an
		// unknown profile on a configured HSM throws.
		if (m_objMultiHsmManager != null) {
			getHsmManager(a_strCryptoProfileId).generateHmacKey(a_strKeyAlias, a_strAlgorihtm);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * This method generates a secret key for encryption in software.
	 */
	public static SecretKey generateEncryptionKey(String a_strAlgorihtm, int a_iKeySize) throws Exception {
		// The size is in the unit the algorithm's JCE generator expects, e.g. 256 for AES. An
		// unknown algorithm throws NoSuchAlgorithmException.
		KeyGenerator obj_keyGen = KeyGenerator.getInstance(a_strAlgorihtm);
		obj_keyGen.init(a_iKeySize);
		return obj_keyGen.generateKey();
	}

	/**
	 * Generates a secret key for encryption (e.g. AES) on the device of the crypto profile; the
	 * device gives the key the algorithm's size. Returns false when no HSM is configured.
	 */
	public static boolean generateEncryptionKey(String a_strCryptoProfileId, String a_strKeyAlias, String a_strAlgorihtm, long a_lKeySize) throws Exception {
		// Having no HSM gives false, while an unknown profile on a configured HSM throws from
		// getHsmManager.
		if (m_objMultiHsmManager != null) {
			getHsmManager(a_strCryptoProfileId).generateHmacKey(a_strKeyAlias, a_strAlgorihtm);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Generates a key pair on the device and backs it up, bound to the key authorisation key pair.
	 * The PKCS#11 device interface offers no key backup bound to an authorisation key, so this
	 * fails without generating a key.
	 */
	public static void generateAndBackupKeyPair(String a_strCryptoProfileId, String a_strKeyAlias, String a_strAlgorihtm, int a_iKeySize,
			PrivateKey a_objKakPrivateKey, PublicKey a_objKakPublicKey) throws Exception {
		// getHsmManager is called only for its check, so an unknown profile reports "not
		// available" before the unsupported-operation exception is raised.
		getHsmManager(a_strCryptoProfileId);
		throw new Exception("Crypto device of profile '" + a_strCryptoProfileId + "' does not support keys bound to an authorisation key");
	}

	/**
	 * Generates a secret key on the device (key size in bytes), bound to the key authorisation key
	 * pair.
	 */
	public static void generateAndBindSymmetricKey(String a_strCryptoProfileId, String a_strKeyAlias, String a_strAlgorihtm, int a_iKeySize,
			PrivateKey a_objKakPrivateKey, PublicKey a_objKakPublicKey) throws Exception {
		// Same check-then-throw order as generateAndBackupKeyPair.
		getHsmManager(a_strCryptoProfileId);
		throw new Exception("Crypto device of profile '" + a_strCryptoProfileId + "' does not support keys bound to an authorisation key");
	}

	/**
	 * Derives the key encryption key a_strNewKekAlias on the device from the key a_strKekAlias,
	 * the password (empty when null) and the salt (e.g. the alias of the key it will wrap).
	 */
	public static SecretKey generateKEK(String a_strCryptoProfileId, String a_strKekAlias, String a_strNewKekAlias, String a_strPassword,
			String a_strSalt) throws Exception {
		// A null password reaches the device as an empty string.
		return getHsmManager(a_strCryptoProfileId).generateKEK(a_strKekAlias, a_strNewKekAlias, a_strPassword == null ? "" : a_strPassword, a_strSalt);
	}

	/**
	 * Returns the private key of the alias wrapped under the key encryption key.
	 */
	public static byte[] exportPrivateKeyFromDevice(String a_strCryptoProfileId, String a_strKeyAlias, String a_strKekAlias) throws Exception {
		ASC_HsmManager obj_hsmManager = getHsmManager(a_strCryptoProfileId);
		// Both halves are read from the same profile's device under the alias and combined into a
		// KeyPair, so the key-pair export path can be reused.
		KeyPair obj_keyPair = new KeyPair(obj_hsmManager.getPublicKey(a_strKeyAlias), obj_hsmManager.getPrivateKey(a_strKeyAlias));
		return obj_hsmManager.exportPrivateKeyFromDeviceUsingKeyPair(a_strKeyAlias, a_strKekAlias, obj_keyPair);
	}

	/**
	 * Returns the private key of the key pair generated on the device wrapped under the key
	 * encryption key.
	 */
	public static byte[] exportPrivateKeyFromDeviceUsingKeyPair(String a_strCryptoProfileId, String a_strKeyAlias, String a_strKekAlias,
			KeyPair a_objKeyPair) throws Exception {
		// A caller that already holds the pair's objects avoids the two device lookups that
		// exportPrivateKeyFromDevice performs.
		return getHsmManager(a_strCryptoProfileId).exportPrivateKeyFromDeviceUsingKeyPair(a_strKeyAlias, a_strKekAlias, a_objKeyPair);
	}

	/**
	 * Returns the public key of the alias read from the device.
	 */
	public static PublicKey exportPublicKeyFromDevice(String a_strCryptoProfileId, String a_strKeyAlias, String a_strAlgorihtm) throws Exception {
		return getHsmManager(a_strCryptoProfileId).getPublicKey(a_strKeyAlias);
	}

	/**
	 * Deletes the key pair of the alias from the device and from the key caches.
	 */
	public static boolean deleteKeyPair(String a_strCryptoProfileId, String a_strKeyAlias, String a_strAlgorihtm) throws Exception {
		// Cache entries are removed before the device call, so they are gone even if the deletion
		// throws. Only bare-alias entries are removed, and composite "certAlias/type/password"
		// entries stay until a reconnect or destroy.
		m_htPrivateKeys.remove(a_strKeyAlias);
		m_htPublicKeys.remove(a_strKeyAlias);
		getHsmManager(a_strCryptoProfileId).deleteKeyPair(a_strKeyAlias, a_strAlgorihtm);
		return true;
	}

	/**
	 * Deletes the key pair generated on the device through the key pair's objects.
	 */
	public static boolean deleteKeyUsingKeyPair(String a_strCryptoProfileId, String a_strKeyAlias, String a_strAlgorihtm, KeyPair a_objKeyPair) throws Exception {
		// Same cache eviction as the algorithm-based deleteKeyPair; the device deletes through the
		// given pair's objects.
		m_htPrivateKeys.remove(a_strKeyAlias);
		m_htPublicKeys.remove(a_strKeyAlias);
		getHsmManager(a_strCryptoProfileId).deleteKeyPair(a_strKeyAlias, a_objKeyPair);
		return true;
	}

	/**
	 * Deletes the secret key (e.g. a key encryption key) of the alias from the device.
	 */
	public static boolean deleteKey(String a_strCryptoProfileId, String a_strKeyAlias) throws Exception {
		// Only the private-key table is evicted, because getHmacKey caches secret keys there.
		m_htPrivateKeys.remove(a_strKeyAlias);
		getHsmManager(a_strCryptoProfileId).deleteHmacKey(a_strKeyAlias);
		return true;
	}

	/**
	 * Deletes the secret key of the alias from the device.
	 */
	public static boolean deleteSecretKey(String a_strCryptoProfileId, String a_strKeyAlias) throws Exception {
		return deleteKey(a_strCryptoProfileId, a_strKeyAlias);
	}

	/**
	 * Returns the secret key of the alias from the database or the device, cached like HMAC keys.
	 */
	public static SecretKey getSecretKey(String a_strKeyAlias) throws Exception {
		return getHmacKey(a_strKeyAlias);
	}

	/**
	 * Returns the ids of the CV service certificates of the keys of the CV certificate purpose
	 * (e.g. COUNTRY_VERIFYING_CA).
	 */
	public static List<String> getCertificateAliasesByPurposeForCVCA(String a_strPurpose) throws Exception {
		ASC_CommonDAO obj_commonDAO = null;
		try {
			obj_commonDAO = getCommonDao();
			String[] str_certAliases = obj_commonDAO.getCvServiceCertificatesAliases(a_strPurpose);
			// A null alias array becomes an empty list, and either way the caller gets a new
			// mutable ArrayList. With no catch, DAO exceptions propagate after the finally block
			// closes the session.
			return str_certAliases == null ? new ArrayList<String>() : new ArrayList<String>(java.util.Arrays.asList(str_certAliases));
		} finally {
			if (obj_commonDAO != null) {
				obj_commonDAO.clearSession();
				obj_commonDAO.closeSession("ADSS.Module.COMMON");
			}
		}
	}

	/**
	 * The caches are cleared only when an HSM manager exists; the manager reference and the
	 * initialised flag keep their values.
	 */
	public static void destroy() throws Exception {
		if (m_objMultiHsmManager != null) {
			m_objMultiHsmManager.destroy();
			m_htPrivateKeys.clear();
			m_htPublicKeys.clear();
		}
	}

	/**
	 * Implementing ASC_ReconnectNotification Interface
	 */
	public void notifyReconnect() {
		// Emptied so that every key is loaded again from the database or a device on its next
		// request.
		m_objLogManager.logDebug("Resetting key reference cache");
		m_htPrivateKeys.clear();
		m_htPublicKeys.clear();
	}

	/**
	 * @return the m_bIsInitialized
	 */
	public static boolean isKeyStoreManagerInitialized() {
		return m_bIsInitialized;
	}

	/**
	 * @param a_strCertAlias
	 * @return String containing absoluteCertAlias
	 * @throws Exception
	 */
	public static String getAbsoluteCertAlias(String a_strCertAlias) throws Exception {
		// The DAO is opened only in the group branch; a plain alias is returned unchanged without
		// touching the database.
		ASC_CommonDAO obj_commonDAO = null;
		String str_certAlias = null;
		try {
			/* lets check incoming alias is group alias or cert alias? */
			if (a_strCertAlias.startsWith("~") && a_strCertAlias.endsWith("~")) {
				/* incoming alias is group alias which needs to be converted to cert alias. */
				obj_commonDAO = getCommonDao();
				// Members are tried in the set's iteration order, and the first whose service key
				// gives a non-null private key on a device wins. For "~signers~" with c1 (key not
				// on a device) and c2 (key on a device) the result is "c2". If no member
				// qualifies, the result is null.
				CertificateGroup obj_certificateGroup = obj_commonDAO.loadCertificateGroup(a_strCertAlias);
				Set set_groupCerts = obj_certificateGroup.getCertificateGroupCerts();
				Iterator obj_groupCertItr = set_groupCerts.iterator();
				while (obj_groupCertItr.hasNext()) {
					CertificateGroupCert obj_certificateGroupCert = (CertificateGroupCert) obj_groupCertItr.next();
					try {
						// The service key id serves as the device key alias, as in
						// ServiceKeyReference.getKeyAlias. A lookup that throws only skips that
						// member.
						PrivateKey obj_privateKey = m_objMultiHsmManager.getPrivateKey(obj_certificateGroupCert.getServiceCertificate().getServiceKey().getId());
						if (obj_privateKey != null) {
							str_certAlias = obj_certificateGroupCert.getComp_id().getCertificateAlias();
							break;
						}
					} catch (Exception exp) {
						/*
						 * don't care about the exception here becasue the purpose of calling this is to check the key is at HSM or not. private key is not
						 * at device so it throw exception other than that no need to throw error here.
						 */
					}
				}
			} else {
				str_certAlias = a_strCertAlias;
			}
		} catch (Exception ex) {
			throw ex;
		} finally {
			if (obj_commonDAO != null) {
				obj_commonDAO.clearSession();
				obj_commonDAO.closeSession("ADSS.Module.COMMON");
			}
		}
		return str_certAlias;
	}

	/**
	 * Same tilde test as getAbsoluteCertAlias; a lone "~" also counts, since it both starts and
	 * ends with "~". A null alias throws NullPointerException.
	 */
	private static boolean isGroupAlias(String a_strAlias) {
		boolean bool = false;
		if (a_strAlias.startsWith("~") && a_strAlias.endsWith("~")) {
			bool = true;
		}
		return bool;
	}

	/**
	 * Creates a key pair in the Azure Key Vault of the crypto profile. The private key stays in
	 * the vault; the pair holds a reference to it.
	 */
	public static KeyPair generateAzureKey(String a_strCryptoProfileId, String a_strKeyAlias, String a_strAlgorithm, int a_iKeyLength) throws Exception {
		m_objLogManager.logInfo("Generating key [" + a_strKeyAlias + "] on Azure Key Vault of crypto profile : " + a_strCryptoProfileId);
		// The vault creates the key and returns only its public half. The private half here is a
		// reference object that holds only the profile id, alias and algorithm.
		PublicKey obj_publicKey = getAzureKeyVault(a_strCryptoProfileId, a_strKeyAlias).createKey(a_strAlgorithm, a_iKeyLength);
		return new KeyPair(obj_publicKey, new ASC_AzureKeyVaultPrivateKey(a_strCryptoProfileId, a_strKeyAlias, a_strAlgorithm));
	}

	/**
	 * Deletes a key from the Azure Key Vault of the crypto profile; a failure is returned in the
	 * VO's error.
	 */
	public static ASC_KeyDeletionVO deleteAzureKey(String a_strCryptoProfileId, String a_strKeyAlias, String a_strAlgorithm) throws Exception {
		m_objLogManager.logInfo("Deleting " + a_strAlgorithm + " key [" + a_strKeyAlias + "] from Azure Key Vault of crypto profile : " + a_strCryptoProfileId);
		return getAzureKeyVault(a_strCryptoProfileId, a_strKeyAlias).deleteKey();
	}

	// vault client set up from the crypto profile; the stored client secret is protected
	private static ASC_AzureKeyVault getAzureKeyVault(String a_strCryptoProfileId, String a_strKeyAlias) throws Exception {
		// A new vault client is built on every call; nothing is cached.
		ASC_CommonDAO obj_commonDAO = null;
		try {
			obj_commonDAO = getCommonDao();
			HardwareCryptoProfile obj_profile = (HardwareCryptoProfile) obj_commonDAO.getRecordForId(HardwareCryptoProfile.class, a_strCryptoProfileId);
			// An unknown profile id throws before any client is built.
			if (obj_profile == null) {
				throw new Exception("Crypto profile not found : " + a_strCryptoProfileId);
			}
			String str_clientSecret;
			try {
				// The stored secret is passed through ASC_Util.decode and then
				// HouseKeeper.recordNext. If either step throws, the stored value is used
				// unchanged.
				str_clientSecret = new String(HouseKeeper.recordNext(ASC_Util.decode(obj_profile.getClientSecret())));
			} catch (Exception ex) {
				str_clientSecret = obj_profile.getClientSecret();
			}
			// All connection settings come from the profile row, and the key alias selects the
			// vault key the client acts on.
			ASC_AzureKeyVault obj_keyVault = new ASC_AzureKeyVault();
			obj_keyVault.setClientID(obj_profile.getClientId());
			obj_keyVault.setClientSeceret(str_clientSecret);
			obj_keyVault.setAuthenticationUrl(obj_profile.getAuthenticationURL());
			obj_keyVault.setBaseUrl(obj_profile.getKeyVaultURL());
			obj_keyVault.setKeyMode(obj_profile.getKeyStorageType());
			obj_keyVault.setKeyAlias(a_strKeyAlias);
			return obj_keyVault;
		} finally {
			if (obj_commonDAO != null) {
				obj_commonDAO.clearSession();
				obj_commonDAO.closeSession("ADSS.Module.COMMON");
			}
		}
	}

	/**
	 * The stored record of a service key, by the key's id; its key alias is what the key store
	 * and the devices know it by.
	 */
	public static ServiceKeyReference getServiceKey(ServiceKey a_objServiceKey) throws Exception {
		ASC_CommonDAO obj_commonDAO = null;
		try {
			obj_commonDAO = getCommonDao();
			// The record is reloaded by the given entity's id, so the reference reflects the
			// stored row rather than the caller's object; a missing row throws.
			ServiceKey obj_serviceKey = (ServiceKey) obj_commonDAO.getRecordForId(ServiceKey.class, a_objServiceKey.getId());
			if (obj_serviceKey == null) {
				throw new Exception("Service key not found : " + a_objServiceKey.getId());
			}
			return new ServiceKeyReference(obj_serviceKey);
		} finally {
			if (obj_commonDAO != null) {
				obj_commonDAO.clearSession();
				obj_commonDAO.closeSession("ADSS.Module.COMMON");
			}
		}
	}

	/**
	 * Wraps a loaded ServiceKey. The constructor is package-private, so code outside the package
	 * gets instances only through getServiceKey.
	 */
	public static class ServiceKeyReference {
		private ServiceKey m_objServiceKey;

		ServiceKeyReference(ServiceKey a_objServiceKey) {
			m_objServiceKey = a_objServiceKey;
		}

		public ServiceKey getServiceKey() {
			return m_objServiceKey;
		}

		/**
		 * The key alias used by the caches and devices is the service key's id.
		 */
		public String getKeyAlias() {
			return m_objServiceKey.getId();
		}
	}

	/**
	 * @return the common dao object
	 * @throws Exception
	 */
	private static ASC_CommonDAO getCommonDao() throws Exception {
		// Each call makes a new DAO, and the caller must clear and close its session; every method
		// here does so in a finally block.
		return new ASC_CommonDAO("ADSS.Module.COMMON");
	}
}

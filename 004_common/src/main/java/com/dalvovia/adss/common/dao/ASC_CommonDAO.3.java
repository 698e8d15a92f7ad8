package com.dalvovia.adss.common.dao;
import com.dalvovia.adss.common.status.ASC_CertificateStatus;
import com.dalvovia.adss.database.CachedCrl;
import com.dalvovia.adss.database.CertificateTemplate;
import com.dalvovia.adss.database.CertificationServiceSetting;
import com.dalvovia.adss.database.CrlMaster;
import com.dalvovia.adss.database.IssuedCertificate;
import com.dalvovia.adss.database.LocalCertificateAuthority;
import com.dalvovia.adss.database.RelyingParty;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.adss.database.ServiceKey;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.pkcs.PKCS7CertList;
import iaik.pkcs.pkcs10.CertificateRequest;
import iaik.pkcs.pkcs12.KeyBag;
import iaik.pkcs.pkcs12.PKCS12;
import iaik.security.ecc.ecdsa.ECPublicKey;
import iaik.security.rsa.RSAPublicKey;

import java.io.ByteArrayInputStream;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import org.hibernate.ObjectNotFoundException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Lookups of keys, certificates, CRLs and settings by alias or id. Single-record lookups mostly
 * return null when the record is missing.
 */
public class ASC_CommonDAO extends ASC_HmacHibernateDAO {

	/**
	 * This function retrieve the private key from the stored PKCS12 file which is
	 * decrypted using the password provided.
	 * 
	 * @param String:
	 *            a_strCertAlias, cert alias to identify the PKCS12 file
	 * @param String:
	 *            a_strPassword, password for extracting the private key from the
	 *            PKCS12 file
	 * @return PrivateKey: , extracted from the PKCS12 file
	 * @exception Exception
	 */
	public PrivateKey getPrivateKey(String a_strCertAlias, String a_strPassword) throws Exception {
		try {
			IssuedCertificate obj_issuedCert = (IssuedCertificate) super.getRecordForId(IssuedCertificate.class,
					a_strCertAlias);
			if (obj_issuedCert == null) {
				return null;
			}
			// The PKCS12 is stored in encoded form and is decoded before parsing, as is every
			// binary value read in this class.
			byte[] byte_pkcs12 = ASC_Util.decode(obj_issuedCert.getPkcs12());
			PKCS12 obj_PKCS12 = new PKCS12(new ByteArrayInputStream(byte_pkcs12));
			// A null password becomes an empty char array, so toCharArray is never called on null.
			obj_PKCS12.decrypt(a_strPassword == null ? "".toCharArray() : a_strPassword.toCharArray());
			KeyBag obj_parseKeyBag = obj_PKCS12.getKeyBag();
			return obj_parseKeyBag.getPrivateKey();
		} catch (Exception ex) {

			throw ex;
		}
	}

	/**
	 * This function retrieve the public key from database and return in required
	 * format
	 * 
	 * @param String
	 *            ,a_strKeyAlias, key alias, to identify the key in the database
	 * @return PublicKey: , extracted from the database
	 * @exception Exception
	 */
	public PublicKey getPublicKey(String a_strKeyAlias) throws Exception {
		try {
			ServiceKey obj_serviceKey = (ServiceKey) super.getRecordForId(ServiceKey.class, a_strKeyAlias);
			if (obj_serviceKey == null) {
				return null;
			}
			byte[] byte_key = ASC_Util.decode(obj_serviceKey.getPublicKey());
			// The algorithm must be non-null. It is compared case-insensitively, and every value
			// other than "ecdsa" is parsed as an RSA key.
			if (obj_serviceKey.getAlgorithm().equalsIgnoreCase("ecdsa")) {
				return ECPublicKey.getPublicKey(byte_key);
			} else {
				return RSAPublicKey.getPublicKey(byte_key);
			}
		} catch (Exception ex) {

			throw ex;
		}
	}

	/**
	 * This function is to get Key alias against a certificate alias.
	 * 
	 * @param String:
	 *            a_strCertAlias,a certificate alias
	 * @return String: a_strKeyAlias, key alias.
	 * @exception exception
	 */
	public String getKeyAlias(String a_strCertAlias) throws Exception {
		validateConnection(true);
		ServiceCertificate obj_serviceCert = (ServiceCertificate) super.getRecordForId(ServiceCertificate.class, a_strCertAlias);
		// The service certificate must exist, because its key is read without a null check.
		return obj_serviceCert.getServiceKey().getId();
	}

	/**
	 * This function checks, whether a key is in use by some service certificate or
	 * not
	 * 
	 * @param String:
	 *            a_strKeyAlias, alias of the key to be checked
	 * @return boolean, true if provided key alias is used by some service
	 *         certificate
	 */
	public boolean isKeyInUse(String a_strKeyAlias) {
		String str_query = "Select Count(*) From ServiceCertificate As SC Where SC.serviceKey.id = :keyAlias";
		// Count(*) always yields exactly one row. Parsing its string form works whatever numeric
		// type the count comes back as.
		int i_numberOfCerts = Integer
				.parseInt(listRecordsForParameter(str_query, "keyAlias", a_strKeyAlias).get(0).toString());
		if (i_numberOfCerts > 0) {
			return true;
		}
		return false;
	}

	/**
	 * This function is to get an array of key aliases for the given key purpose.
	 * 
	 * @param String:
	 *            a_strKeyPurpose, purpose of the keys
	 * @return String[], containing the matching key aliases
	 */
	public String[] getKeyAliases(String a_strKeyPurpose) {
		String str_query = "Select SK.id From ServiceKey As SK Where SK.certificatePurpose = :keyPurpose";
		List list_records = listRecordsForParameter(str_query, "keyPurpose", a_strKeyPurpose);
		// No matches give null, unlike getKeyAliases(), which returns an empty array.
		if (list_records != null && list_records.size() > 0) {
			String[] str_records = new String[list_records.size()];
			list_records.toArray(str_records);
			return str_records;
		}
		return null;
	}

	/**
	 * This function is to get an array of all key aliases.
	 * 
	 * @return String[], containing all key aliases
	 */
	public String[] getKeyAliases() {
		String str_query = "Select SK.id From ServiceKey As SK";
		// Returns an empty array when no keys exist.
		return (String[]) super.getRecordsForQuery(str_query).toArray(new String[0]);
	}

	/**
	 * This function is used to get CertificateRequest for a specified certificate
	 * 
	 * @param String:
	 *            a_strCertAlias, alias to identify the certificate
	 * @return CertificateRequest:
	 * @exception exception
	 */
	public CertificateRequest getIssuedCertificateRequest(String a_strCertAlias) throws Exception {
		try {
			IssuedCertificate obj_issuedCert = (IssuedCertificate) super.getRecordForId(IssuedCertificate.class,
					a_strCertAlias);
			if (obj_issuedCert == null) {
				return null;
			}
			byte[] byte_request = ASC_Util.decode(obj_issuedCert.getCertificateRequest());
			return new CertificateRequest(byte_request);
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * This function is used to get CertificateRequest for a specified key pair alias
	 * 
	 * @param String:
	 *            a_strCertAlias, alias to identify the key pair
	 * @return CertificateRequest, certificate request for the given certificate
	 *         alias
	 * @exception exception
	 */
	public CertificateRequest getServiceCertificateRequest(String a_strCertAlias) throws Exception {
		ServiceCertificate obj_serviceCert = (ServiceCertificate) super.getRecordForId(ServiceCertificate.class, a_strCertAlias);
		if (obj_serviceCert != null) {
			byte[] byte_request = ASC_Util.decode(obj_serviceCert.getCertificateRequest());
			return new CertificateRequest(byte_request);
		}
		return null;
	}

	/**
	 * This function is to get an array of all certificates in the chain. It is used
	 * only when key pair is used in combination with PKCS12 file
	 * 
	 * @param String:
	 *            a_strCertAlias, alias to identify the certificate
	 * @return iaik.x509.X509Certificate[], certificate chain for the given
	 *         certificate alias
	 * @exception Exception
	 */
	public iaik.x509.X509Certificate[] getIssuedCertificateChain(String a_strCertAlias) throws Exception {
		iaik.x509.X509Certificate[] obj_certs = null;
		IssuedCertificate obj_issuedCert = (IssuedCertificate) super.getRecordForId(IssuedCertificate.class, a_strCertAlias);
		if (obj_issuedCert != null) {
			byte[] byte_certChain = ASC_Util.decode(obj_issuedCert.getCertificateChain());
			PKCS7CertList pbj_pkcs7 = new PKCS7CertList(new ByteArrayInputStream(byte_certChain));
			obj_certs = pbj_pkcs7.getCertificateList();
		}
		return obj_certs;
	}

	/**
	 * This function is to get an array of all certificates in the chain.
	 * 
	 * @param String:
	 *            a_strCertAlias, alias to identify the certificate
	 * @return iaik.x509.X509Certificate[], certificate chain for the given
	 *         certificate alias
	 * @exception Exception
	 */
	public iaik.x509.X509Certificate[] getServiceCertificateChain(String a_strCertAlias) throws Exception {
		iaik.x509.X509Certificate[] obj_certs = null;
		byte[] byte_certChain = null;
		validateConnection(true);
		ServiceCertificate obj_serviceCert = (ServiceCertificate) super.getRecordForId(ServiceCertificate.class, a_strCertAlias);
		if (obj_serviceCert != null) {
			// Without a stored chain, the result is a one-element array holding the certificate
			// itself.
			if (obj_serviceCert.getCertificateChain() != null) {
				byte_certChain = ASC_Util.decode(obj_serviceCert.getCertificateChain());
				PKCS7CertList pbj_pkcs7 = new PKCS7CertList(new ByteArrayInputStream(byte_certChain));
				obj_certs = pbj_pkcs7.getCertificateList();
			} else {
				byte_certChain = ASC_Util.decode(obj_serviceCert.getCertificate());
				obj_certs = new iaik.x509.X509Certificate[] { new iaik.x509.X509Certificate(byte_certChain) };
			}
		}
		return obj_certs;
	}

	/**
	 * This function is to get all service certificates of a particular key alias
	 * 
	 * @param String:
	 *            a_strKeyAlias, alias to identify the key
	 * @return iaik.x509.X509Certificate[], service certificates for the given
	 *         key alias
	 * @exception Exception
	 */
	public iaik.x509.X509Certificate[] getServiceCertificates(String a_strKeyAlias) throws Exception {
		iaik.x509.X509Certificate[] obj_certs = null;
		String str_query = "From ServiceCertificate As SC Where SC.serviceKey.id = :keyAlias";
		ServiceCertificate[] obj_serviceCertificates = (ServiceCertificate[]) listRecordsForParameter(str_query,
				"keyAlias", a_strKeyAlias).toArray(new ServiceCertificate[0]);
		// toArray never yields null, so no matches give an empty array rather than null.
		if (obj_serviceCertificates != null) {
			obj_certs = new iaik.x509.X509Certificate[obj_serviceCertificates.length];
			for (int i = 0; i < obj_serviceCertificates.length; i++) {
				obj_certs[i] = new iaik.x509.X509Certificate(ASC_Util.decode(obj_serviceCertificates[i].getCertificate()));
			}
		}
		return obj_certs;
	}

	/**
	 * This function is to get the certificate against some certificate alias
	 * 
	 * @param String:
	 *            a_strCertAlias, alias of the certificate to be returned
	 * @return iaik.x509.X509Certificate, certificate for the given certificate alias
	 * @exception Exception
	 */
	public iaik.x509.X509Certificate getIssuedCertificate(String a_strCertAlias) throws Exception {
		iaik.x509.X509Certificate obj_cert = null;
		IssuedCertificate obj_issuedCertificate = (IssuedCertificate) super.getRecordForId(IssuedCertificate.class,
				a_strCertAlias);
		if (obj_issuedCertificate != null) {
			obj_cert = new iaik.x509.X509Certificate(ASC_Util.decode(obj_issuedCertificate.getCertificate()));
		}
		return obj_cert;
	}

	/**
	 * This function is to get the certificate against some certificate alias
	 * 
	 * @param String:
	 *            a_strCertAlias, alias of the certificate to be returned
	 * @return iaik.x509.X509Certificate, certificate for the given certificate alias
	 * @exception Exception
	 */
	public iaik.x509.X509Certificate getServiceCertificate(String a_strCertAlias) throws Exception {
		iaik.x509.X509Certificate obj_cert = null;
		ServiceCertificate obj_serviceCertificate = (ServiceCertificate) super.getRecordForId(ServiceCertificate.class,
				a_strCertAlias);
		if (obj_serviceCertificate != null) {
			obj_cert = new iaik.x509.X509Certificate(ASC_Util.decode(obj_serviceCertificate.getCertificate()));
		}
		return obj_cert;
	}

	/**
	 * This function is to get an array of certificate aliases against a key alias.
	 * 
	 * @param String:
	 *            a_strKeyAlias, key alias, to identify the key in the database
	 * @return String[], array of aliases against the given key alias
	 */
	public String[] getServiceCertificatesAliases(String a_strKeyAlias) {
		// Certificates in PENDING status are left out.
		String str_query = "Select SC.id From ServiceCertificate as SC Where SC.serviceKey.id = :keyAlias"
				+ " and SC.status != 'PENDING'";
		List list_records = listRecordsForParameter(str_query, "keyAlias", a_strKeyAlias);
		if (list_records != null && list_records.size() > 0) {
			String[] str_records = new String[list_records.size()];
			list_records.toArray(str_records);
			return str_records;
		}
		return null;
	}

	/**
	 * This function is to get aliases of all issued certificates.
	 * 
	 * @return String[], array of all issued certificate aliases.
	 */
	public String[] getIssuedCertificatesAliases() {
		String str_query = "Select id From IssuedCertificate";
		List list_records = super.getRecordsForQuery(str_query);
		if (list_records != null && list_records.size() > 0) {
			String[] str_records = new String[list_records.size()];
			list_records.toArray(str_records);
			return str_records;
		}
		return null;
	}

	/**
	 * This function is to get aliases of all service certificates.
	 * 
	 * @return String[], array of all service certificate aliases.
	 */
	public String[] getServiceCertificatesAliases() {
		String str_query = "Select id From ServiceCertificate";
		List list_records = super.getRecordsForQuery(str_query);
		if (list_records != null && list_records.size() > 0) {
			String[] str_records = new String[list_records.size()];
			list_records.toArray(str_records);
			return str_records;
		}
		return null;
	}

	/**
	 * This function is to get all certificates which are issued by ADSS Server
	 * 
	 * @return iaik.x509.X509Certificate[], array of all issued certificate.
	 * @exception Exception
	 */
	public iaik.x509.X509Certificate[] getIssuedCertificates() throws Exception {
		iaik.x509.X509Certificate[] obj_certs = null;
		IssuedCertificate[] obj_issuedCertificates = (IssuedCertificate[]) super.getAllRecords(IssuedCertificate.class)
				.toArray(new IssuedCertificate[0]);
		// An empty table gives an empty array, never null.
		if (obj_issuedCertificates != null) {
			obj_certs = new iaik.x509.X509Certificate[obj_issuedCertificates.length];
			for (int i = 0; i < obj_issuedCertificates.length; i++) {
				obj_certs[i] = new iaik.x509.X509Certificate(ASC_Util.decode(obj_issuedCertificates[i].getCertificate()));
			}
		}
		return obj_certs;
	}

	/**
	 * This function is to get all issued service certificates
	 * 
	 * @return iaik.x509.X509Certificate[], array of all Service certificate
	 * @exception Exception
	 */
	public iaik.x509.X509Certificate[] getServiceCertificates() throws Exception {
		iaik.x509.X509Certificate[] obj_certs = null;
		ServiceCertificate[] obj_serviceCertificates = (ServiceCertificate[]) super
				.getAllRecords(ServiceCertificate.class).toArray(new ServiceCertificate[0]);
		// An empty table gives an empty array, never null.
		if (obj_serviceCertificates != null) {
			obj_certs = new iaik.x509.X509Certificate[obj_serviceCertificates.length];
			for (int i = 0; i < obj_serviceCertificates.length; i++) {
				obj_certs[i] = new iaik.x509.X509Certificate(ASC_Util.decode(obj_serviceCertificates[i].getCertificate()));
			}
		}
		return obj_certs;
	}

	/**
	 * This function is used to delete key pair (without PKCS12 file) against a key
	 * alias
	 * 
	 * @param String:
	 *            a_strKeyAlias, a key alias
	 * @return boolean, true if success false otherwise.
	 * @exception Exception
	 */
	public boolean deleteKeyPair(String a_strKeyAlias) throws Exception {
		boolean b_result = false;
		// A key referenced by any service certificate is never deleted. This method returns true
		// or throws, and never returns false.
		if (!isKeyInUse(a_strKeyAlias)) {
			super.deleteRecordById(ServiceKey.class, a_strKeyAlias);
			b_result = true;
		} else {
			throw new Exception("key is being used by some service certificate(s).");
		}
		return b_result;
	}

	/**
	 * This function is used to delete key pair (with PKCS12 file) against a key
	 * alias
	 * 
	 * @param String:
	 *            a_strKeyAlias, a key alias
	 * @return boolean, true if success false otherwise.
	 * @exception Exception
	 */
	public boolean deleteKeyPair(String a_strKeyAlias, String a_strPassword) throws Exception {
		boolean b_result = false;
		try {
			IssuedCertificate obj_issuedCert = (IssuedCertificate) super.getRecordForId(IssuedCertificate.class,
					a_strKeyAlias);
			if (obj_issuedCert == null) {
				return false;
			}
			byte[] byte_pkcs12 = ASC_Util.decode(obj_issuedCert.getPkcs12());
			// Decrypting the PKCS12 with the given password is a check that comes before deletion.
			// If it throws, the record stays and the exception reaches the caller. A null password
			// is passed on as an empty one.
			ASC_Util.constructAndDecryptPKCS12(new ByteArrayInputStream(byte_pkcs12),
					a_strPassword == null ? "" : a_strPassword);
			b_result = true;
			// The flag is set before the delete, but a failing delete still throws, so a true
			// result never comes back without the delete having run.
			super.deleteRecordById(IssuedCertificate.class, a_strKeyAlias);
		} catch (Exception ex) {
			throw ex;
		}
		return b_result;
	}

	/**
	 * check if the given certificate is service certificate
	 * 
	 * @param a_strCertAlias
	 * @return
	 */
	public boolean isItServiceCertificate(String a_strCertAlias) {
		// Returns false only when an issued certificate exists and has a relying party. A missing
		// record, whether it comes back as null or as ObjectNotFoundException, counts as a service
		// certificate.
		try {
			IssuedCertificate obj_issuedCertificate = (IssuedCertificate) super.getRecordForId(IssuedCertificate.class,
					a_strCertAlias);
			if (obj_issuedCertificate != null && obj_issuedCertificate.getRelyingParty() != null) {
				return false;
			}
		} catch (ObjectNotFoundException ex) {
			return true;
		}
		return true;
	}

	/**
	 * this function checks that the certificate is entered in the IssuedCertificate
	 * table with a PKCS12 file or Not
	 * 
	 * @param a_strCertAlias
	 * @return
	 */
	public boolean isCertExistsInIssuedCertificate(String a_strCertAlias) {
		// True only when the issued certificate exists and also carries a PKCS12. A missing record
		// gives false in either form.
		try {
			IssuedCertificate obj_issuedCertificate = (IssuedCertificate) super.getRecordForId(IssuedCertificate.class,
					a_strCertAlias);
			if (obj_issuedCertificate != null && obj_issuedCertificate.getPkcs12() != null) {
				return true;
			}
		} catch (ObjectNotFoundException ex) {
			return false;
		}

		return false;
	}

	/**
	 * The function is find whether the provided alias exists in the database with a
	 * private key or not
	 * 
	 * @param a_strKeyAlias
	 * @return boolean, "True" if provided key exists in the database,
	 *         "false" otherwise
	 * @throws Exception
	 */
	public boolean isKeyExistsInDatabase(String a_strKeyAlias) throws Exception {
		ServiceKey obj_serviceKey = (ServiceKey) super.getRecordForId(ServiceKey.class, a_strKeyAlias);
		// A key record without a private key counts as not existing.
		if (obj_serviceKey != null && obj_serviceKey.getPrivateKey() != null) {
			return true;
		}
		return false;
	}

	public String getHmacKeyAlgo(String a_strKeyAlias) throws Exception {
		String str_algo = null;
		ServiceKey obj_serviceKey = (ServiceKey) super.getRecordForId(ServiceKey.class, a_strKeyAlias);
		if (obj_serviceKey != null && obj_serviceKey.getAlgorithm() != null) {
			// The algorithm is trimmed. Returns null when the key or its algorithm is missing.
			str_algo = obj_serviceKey.getAlgorithm().trim();
		}
		return str_algo;
	}

	public boolean isCertificateBelongToRelyingParty(String a_strCertAlias, String a_strRelyingPartyId)
			throws Exception {
		IssuedCertificate obj_issuedCertificate = (IssuedCertificate) super.getRecordForId(IssuedCertificate.class,
				a_strCertAlias);

		if (obj_issuedCertificate != null && obj_issuedCertificate.getRelyingParty() != null) {
			RelyingParty obj_rp = obj_issuedCertificate.getRelyingParty();

			// Relying party ids are compared case-insensitively. A certificate with no relying
			// party belongs to none.
			if (obj_rp.getId().equalsIgnoreCase(a_strRelyingPartyId)) {
				return true;
			}
		}
		return false;
	}

	public String getInternalCaCertAlias(String a_strLocalCaId) {
		LocalCertificateAuthority obj_localCertificateAuthority = (LocalCertificateAuthority) super
				.getRecordForId(LocalCertificateAuthority.class, a_strLocalCaId);
		if (obj_localCertificateAuthority != null) {
			// The CA must have a service certificate, since its id is read without a null check.
			// Returns null when the CA record is missing.
			return obj_localCertificateAuthority.getServiceCertificate().getId();
		}

		return null;
	}

	public CertificateTemplate getCertificateTemplate(String a_strId) {
		return (CertificateTemplate) super.getRecordForId(CertificateTemplate.class, a_strId);
	}

	public Properties getCertificationServiceSettings() {
		Properties obj_properties = new Properties();
		List list_serviceSettings = super.getAllRecords(CertificationServiceSetting.class);
		CertificationServiceSetting obj_serviceSettings = null;
		for (int i = 0; i < list_serviceSettings.size(); i++) {
			obj_serviceSettings = (CertificationServiceSetting) list_serviceSettings.get(i);
			// Properties cannot hold null values, so settings without a value are skipped.
			// Parameter ids must be non-null.
			if (obj_serviceSettings.getParameterValue() != null) {
				obj_properties.setProperty(obj_serviceSettings.getParameterId(), obj_serviceSettings.getParameterValue());
			}
		}
		return obj_properties;
	}

	public Properties getLocalCaSettings(String a_strLocalCaId) {
		Properties obj_properties = new Properties();
		LocalCertificateAuthority obj_localCertificateAuthority = (LocalCertificateAuthority) super
				.getRecordForId(LocalCertificateAuthority.class, a_strLocalCaId);

		// The CA record must exist, because it is used without a null check. Null and empty
		// addresses are left out of the returned properties.
		if (obj_localCertificateAuthority.getCaOcspAddress() != null
				&& !obj_localCertificateAuthority.getCaOcspAddress().equalsIgnoreCase("")) {
			obj_properties.setProperty("CA_OCSP_ADDRESS", obj_localCertificateAuthority.getCaOcspAddress());
		}

		if (obj_localCertificateAuthority.getCrlPublishLocationHttp() != null
				&& !obj_localCertificateAuthority.getCrlPublishLocationHttp().equalsIgnoreCase("")) {
			obj_properties.setProperty("CRL_PUBLISH_LOCATION_HTTP",
					obj_localCertificateAuthority.getCrlPublishLocationHttp());
		}
		return obj_properties;

	}

	/**
	 * 
	 * this function checks if the certificate with serial number 'a_strCertSerialNumber' is revoked or not 
	 * it also checks this certificate serial number exist or not on the revoked certificate list
	 * @param a_strTableName: in which table certificate exist 
	 * @param a_strCertSerialNumber: target certificate serial number
	 * @throws Exception 
	 *  
	 */

	public ASC_CertificateStatus checkTargetCertificateRevocation(String a_strTableName, String a_strCertSerialNumber)
			throws Exception {


		ResultSet obj_ResultSet = null;
		PreparedStatement obj_Statement = null; 
		Connection jdbcConnection = null; 
		// The status starts out holding the requested serial number, so a certificate with no row
		// is still returned with its serial and the revoked flag left at its default.
		ASC_CertificateStatus obj_certStatus = new ASC_CertificateStatus() ; 
		obj_certStatus.setSerialNumber(a_strCertSerialNumber);
		try{ 
			// Only the serial number is bound as a parameter, while the table name goes into the
			// SQL text as given. The caller must therefore pass the name of an existing table with
			// the columns SerialNo, RevocationDate, RevocationReason, HoldInstructionCode and
			// InvalidityDate.
			String strQuery= "select * from  " + a_strTableName + " where SerialNo = ?"; 

			jdbcConnection = super.getSession().connection(); 
			obj_Statement = jdbcConnection.prepareStatement(strQuery); 
			obj_Statement.setString(1, a_strCertSerialNumber);

			obj_ResultSet = obj_Statement.executeQuery(); 

			// A matching row is all it takes to mark the certificate revoked. Only the first row
			// is read, and any further rows with the same serial are ignored.
			if(obj_ResultSet.next()) { 

				obj_certStatus.setCertStatusRevoked(true) ; 
				obj_certStatus.setSerialNumber(obj_ResultSet.getString("SerialNo"));
				// RevocationDate must be non-null in a matching row, since getTimestamp returns
				// null for SQL NULL and getTime would then throw. Reading it as a Timestamp keeps
				// the time of day.
				obj_certStatus.setRevocationDate(new Date(obj_ResultSet.getTimestamp("RevocationDate").getTime())); 
				// getInt returns 0 when the column is SQL NULL, so a missing reason cannot be told
				// apart from a stored 0.
				obj_certStatus.setRevocationReason(obj_ResultSet.getInt("RevocationReason"));
				obj_certStatus.setHoldInstructionCode(obj_ResultSet.getString("HoldInstructionCode"));
				obj_certStatus.setInvalidityDate(obj_ResultSet.getDate("InvalidityDate")); 

			}

		} 
		catch(Exception ex) { 
			throw ex;  
		}
		finally 
		{
			if(obj_ResultSet != null) { 
				obj_ResultSet.close(); 
			}

			if(obj_Statement != null) { 
				obj_Statement.close();
			}
		}

		return obj_certStatus; 
	}


	/**
	 * this function get CA CRL, from cache, for the given CA friendly name and CRL number
	 * 
	 * @param a_strCaFriendlyName : CA friendly name
	 * @param a_strCrlNo : CRL Number
	 * @return byte[] : CRL byte[] 
	 * @throws Exception: exception if any
	 */
	public byte[] getCachedCrlOfCA(String a_strCaFriendlyName, String a_strCrlNo) throws Exception {
		List list_CaCachedCrl = null; 
		byte[] byteArr_crl = null;

		Session obj_hibernateSession = super.getSession();

		try {
			//create String query to get CVS Service Database Cached CRL object from the cachcedCRL table against CA friendly name and CRL number 
			String str_query = "from CachedCrl as crl " 
					+ "where crl.comp_id.certificationAuthorityId = :caFriendlyName" 
					+ " and crl.comp_id.crlNo = :crlNo";

			Query obj_query = obj_hibernateSession.createQuery(str_query);
			obj_query.setParameter("caFriendlyName", a_strCaFriendlyName);
			obj_query.setParameter("crlNo", a_strCrlNo);
			list_CaCachedCrl = obj_query.list();

			// The CA id and CRL number are both parts of the composite id, so only the first row
			// is used. Returns null when nothing is cached.
			if(list_CaCachedCrl != null && list_CaCachedCrl.size() > 0) {
				CachedCrl obj_cachedCRL = (CachedCrl) list_CaCachedCrl.get(0);
				String strCRL = obj_cachedCRL.getCrl();
				byteArr_crl = ASC_Util.decode(strCRL);
			}
		}
		catch(Exception ex) {
			throw ex;
		}

		return byteArr_crl;

	}

	/**
	 * this function get all CA CRLs, from cache, for the given CA friendly name and historical validation data/time
	 * 
	 * @param a_strCaFriendlyName : CA friendly name
	 * @param a_dtHistoricalValidationDateTime : Historical validation data/time
	 * @return List : List of all CRLs according above parameters 
	 * @throws Exception: exception if any
	 */
	public List getAllCachedCrlsOfCA(String a_strCaFriendlyName, Date a_dtHistoricalValidationDateTime) throws Exception{
		List list_CaCachedCrl = null; 

		Session obj_hibernateSession = super.getSession();

		try {
			//create String query to get all CVS Service Database Cached CRL objects from the cachcedCRL table against CA friendly name and historical date/time 
			String str_query = 	"from CachedCrl as crl "
					+ "where crl.comp_id.certificationAuthorityId = :caFriendlyName "  
					+ "and crl.thisUpdate <= :dtHistoricalValidationDateTime "
					+ "and crl.nextUpdate >= :dtHistoricalValidationDateTime "
					+ "order by crl.thisUpdate desc ";

			Query obj_query = obj_hibernateSession.createQuery(str_query);
			obj_query.setParameter("caFriendlyName", a_strCaFriendlyName);
			obj_query.setParameter("dtHistoricalValidationDateTime", a_dtHistoricalValidationDateTime);
			list_CaCachedCrl = obj_query.list();
		}
		catch(Exception ex) {
			throw ex;
		}

		return list_CaCachedCrl;
	}

	/**
	 * this function get the CRL master setting for the given CA friendly name
	 * 
	 * @param a_strCaFriendlyName : CA friendly name
	 * @return CrlMaster : CRL master setting of the CA
	 * @throws Exception: exception if any
	 */
	public CrlMaster getCaCurrentlyCrlMasterSetting(String a_strCaFriendlyName) throws Exception{
		CrlMaster obj_CrlMaster = null;
		try{
			obj_CrlMaster = (CrlMaster) super.getRecordForId(CrlMaster.class, a_strCaFriendlyName);
		}
		catch(Exception ex){
			// Any failure is wrapped in a new Exception, while the other lookups rethrow it
			// unchanged.
			throw new Exception(ex);
		}

		return obj_CrlMaster;
	}

	/**
	 * Binds one named parameter on a query run in the current session.
	 */
	private List listRecordsForParameter(String a_strQuery, String a_strParamName, String a_strParamValue) {
		Query obj_query = super.getSession().createQuery(a_strQuery);
		obj_query.setParameter(a_strParamName, a_strParamValue);
		return obj_query.list();
	}



}

package com.dalvovia.adss.gosign.desktop.keystore.pkcs11;

import com.dalvovia.adss.gosign.desktop.constants.ASC_GoSignErrorCodes;
import com.dalvovia.adss.gosign.desktop.exceptions.ASC_Exception;
import com.dalvovia.adss.gosign.desktop.http.ASC_Request;
import com.dalvovia.adss.gosign.desktop.http.ASC_Response;
import com.dalvovia.adss.gosign.desktop.keystore.ASC_KeyStore;
import com.dalvovia.adss.gosign.desktop.keystore.util.ASC_ErrorCodeComposer;
import com.dalvovia.adss.gosign.desktop.util.ASC_CertUtil;
import com.dalvovia.adss.gosign.desktop.util.ASC_Util;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.Attribute;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.Extensions;

/**
 * <b>ASC_Pkcs11KeyCertGenerator</b>
 *
 * @description Generate key pair based on key length and key algorithms for
 *              PKCS11 key store.
 */

public class ASC_Pkcs11KeyCertGenerator 
{
	private ASC_Response	m_objResponse;
	private ASC_Request	m_objRequest;
	private ASC_LogManager m_objLogManager;
	/**
	 * Store given to this generator; each instance keeps its own.
	 */
	private ASC_Pkcs11KeyCertStore m_objPkcs11KeyCertStore = null;

	// Certificate types for human-readable alias generation
	private static final String ROOT_CA = "Root CA";
	private static final String INTERMEDIATE_CA = "Intermediate CA";
	private static final String END_USER_CA = "End User";



	public ASC_Pkcs11KeyCertGenerator( ASC_Request a_objRequest, ASC_Response a_objResponse, 
		ASC_KeyStore a_objKeyStore, ASC_LogManager a_objLogManager ) 
	{
		m_objRequest = a_objRequest;
		m_objResponse = a_objResponse;
		m_objPkcs11KeyCertStore = ( ASC_Pkcs11KeyCertStore ) a_objKeyStore;
		m_objLogManager = a_objLogManager;
	}

	/**
	 * <b>generate</b>
	 *
	 * @description generate key pair and CSR
	 * @throws Exception
	 */
	public void generate() throws Exception 
	{
		try
		{
			// Cleared first because the import catch blocks use an empty error code to choose the
			// chain fallback; a code left from an earlier call would make them rethrow instead.
			ASC_ErrorCodeComposer.setError( null ); 

			// With no certificate chain in the request, a key pair and PKCS#10 request are
			// generated; otherwise the given certificates are imported.
			if( m_objRequest.getBase64StringCertificateChain() == null ) {
				m_objLogManager.logDebug( "Generating key in PKCS11" );
				PublicKey obj_publicKey = null;

				m_objLogManager.logDebug( "Subject DN: " + m_objRequest.getSubjectDN() );                

				// Matching uses contains, and ML-DSA is checked before RSA. Any algorithm matching
				// neither is generated as EC.
				if( m_objRequest.getKeyAlgorithm().contains( "ML-DSA" ) )
				{
					ASC_ErrorCodeComposer.setError( ASC_GoSignErrorCodes.GOSIGN_ERROR_1109 );
					throw new UnsupportedOperationException( "ML-DSA keys are not supported" );
				}
				// RSA Key Generation
				else if( m_objRequest.getKeyAlgorithm().contains( "RSA" ) ) {
					m_objPkcs11KeyCertStore.generateKeyPair( m_objRequest);
					obj_publicKey = m_objPkcs11KeyCertStore.getPublicKey( m_objRequest.getCertificateAlias());
				}
				else { // EC Key Generation
					m_objPkcs11KeyCertStore.generateKeyPairEC( m_objRequest);
					obj_publicKey = m_objPkcs11KeyCertStore.getPublicKeyEC(m_objRequest.getCertificateAlias(),m_objRequest.getKeySize());
				}

				X500Principal obj_subjectName;
				obj_subjectName = new X500Principal( m_objRequest.getSubjectDN() );
				String[] arr_SubjectDn = m_objRequest.getSubjectDN().split(",");
		
				String rfc822Name="";
				for(String str_Subject : arr_SubjectDn){
					String[] str_Email = str_Subject.split("=", 2);
					if(str_Email.length > 1 && str_Email[0].toLowerCase().contains("email")){
						if(!str_Email[1].equals("")){
							rfc822Name = str_Email[1];
						}
					}
				}
				Attribute attribute = null;
				// An rfc822Name already in the SAN map is kept; the DN email is only added when
				// that key is absent. The request's own map is changed in place.
				if(m_objRequest.getSanExtensions() != null){
					if(!m_objRequest.getSanExtensions().containsKey("rfc822Name") && !ASC_Util.isNullOrEmpty(rfc822Name)){
						ArrayList<String> ls_rfc822Name = new ArrayList<>();
						ls_rfc822Name.add(rfc822Name);
						m_objRequest.getSanExtensions().put("rfc822Name",ls_rfc822Name);
					}
					attribute = ASC_CertUtil.getSubjectAlternativeExtension(m_objRequest.getSanExtensions());
				} else if(!ASC_Util.isNullOrEmpty(rfc822Name)){
					m_objLogManager.logInfo( "SAN extension: " + rfc822Name );
					HashMap<String,Object> obj_map = new HashMap<>();
					ArrayList<String> ls_rfc822Name = new ArrayList<>();
					ls_rfc822Name.add(rfc822Name);
					obj_map.put("rfc822Name", ls_rfc822Name);
					m_objRequest.setSanExtensions(obj_map);
					attribute = ASC_CertUtil.getSubjectAlternativeExtension(m_objRequest.getSanExtensions());
				}

				
				PKCS11CertificationRequest obj_pkcs10CertRequest = new PKCS11CertificationRequest( obj_subjectName,
					obj_publicKey, m_objPkcs11KeyCertStore, m_objRequest.getCertificateAlias(), 
					m_objRequest.getKeyAlgorithm(), (attribute!=null?new DERSet(attribute):null) );

				// CR/LF are stripped so the base64 request is returned as a single line.
				m_objResponse.setPKCS10CertificationRequest( ASC_Util.encode( obj_pkcs10CertRequest.getEncoded() ).replaceAll( "\r\n", "" ) );
			}
			else {
				String[] str_arrBase64Cert = m_objRequest.getBase64StringCertificateChain();
				// Step 1: Parse the first X.509 certificate
				parseX509Certificate( str_arrBase64Cert[0] );
	
				// Step 2: Delete orphan keys if enabled.
				if( m_objRequest.getDeleteOrphanKeysInPKCS11() != null  && m_objRequest.getDeleteOrphanKeysInPKCS11().equals( "TRUE" ) ) {
					m_objPkcs11KeyCertStore.deleteOrphanKeys();
					m_objLogManager.logDebug( "Orphan keys deleted from PKCS#11 store." );
				}
			}
		}
		catch (Exception ex )
		{
			// check if the error message equals to "CKR_DEVICE_MEMORY".
			if (ex.getMessage() != null && ex.getMessage().equalsIgnoreCase("CKR_DEVICE_MEMORY")) {
				ASC_ErrorCodeComposer.setError("gosign.error.message.1129");
			}
			throw ex;
		}
	}

	/**
	 * <b>parseX509Certificate</b>
	 *
	 * @description - Parses and imports a X509 certificate.
	 * @param a_strBase64EncodedCert - Base64 encoded X.509 certificate.
	 * @throws Exception
	 */
	private void parseX509Certificate( String a_strBase64EncodedCert) throws Exception {

		String type = null;
		try {
			X509Certificate certificate = ASC_Util.getX509Certificate(ASC_Util.decode(a_strBase64EncodedCert));

			type = isEndEntityCertificate(certificate);
			m_objLogManager.logInfo("Importing " + type + " certificate");
			importCertificate(certificate, type);

			m_objResponse.setResponseMessage(type + " certificate imported successfully");
		} catch (Exception ex ) {
			//Check if errorCode is set
			if(ASC_Util.isNullOrEmpty(ASC_ErrorCodeComposer.getErrorCode())){
				// A duplicate on the token is reported as 1128 and is not retried as a chain.
				if(ex instanceof ASC_Exception && ((ASC_Exception) ex).getMessage().contains("certificate already exists on token")){
					m_objLogManager.logError("Failed to import " + type + " certificate .", ex );
					ASC_ErrorCodeComposer.setError("gosign.error.message.1128");
					throw new UnsupportedOperationException(ex.getMessage(),ex);
				}
				// Fallback: attempt to parse as a chain
				parseX509CertificateChain(a_strBase64EncodedCert);
			}else{
				throw ex;
			}
		}
	}

	/**
	 * <b>parseX509CertificateChain</b>
	 *
	 * @description - Parses and imports a X509 certificate chain.
	 * @param a_strBase64EncodedCertChain - Base64 encoded X.509 certificate
	 *                                    chain.
	 * @throws Exception
	 */
	private void parseX509CertificateChain(String a_strBase64EncodedCertChain) throws Exception {
		// Holds the type of the last certificate attempted, so the log names the one that failed.
		String type = null;
		try {
			// Parse chain of X.509 certificates
			String[] arr_base64CertChain = ASC_Util.getEncodedCertificatesFromEncodedCertificateChain(a_strBase64EncodedCertChain);
			m_objLogManager.logInfo("Importing certificate chain");

			// Certificates are imported one by one in the given order. A failure partway leaves
			// the earlier ones on the token.
			for (String base64Cert : arr_base64CertChain) {
				X509Certificate certificate = ASC_Util.getX509Certificate(ASC_Util.decode(base64Cert));

				type = isEndEntityCertificate(certificate);
				m_objLogManager.logInfo("Importing " + type + " certificate");
				importCertificate(certificate, type);
			}

			m_objResponse.setResponseMessage("Certificate chain imported successfully");

		} catch (Exception exp) {
			//Check if errorCode is set
			if(ASC_Util.isNullOrEmpty(ASC_ErrorCodeComposer.getErrorCode())){
				if(exp instanceof ASC_Exception && ((ASC_Exception) exp).getMessage().contains("certificate already exists on token")){
					m_objLogManager.logError("Failed to import " + type + " certificate .", exp );
					ASC_ErrorCodeComposer.setError("gosign.error.message.1128");
					throw new UnsupportedOperationException(exp.getMessage(),exp);
				}
			
				// Any other failure with no error code set is reported as 1127.
				m_objLogManager.logError("Failed to import certificate chain.", exp );
				ASC_ErrorCodeComposer.setError("gosign.error.message.1127");
				// Fallback: Throw error for unsupported input
				throw new UnsupportedOperationException("Error importing certificate chain: " + exp.getMessage(), exp);
			} else{
				throw exp;
			}
		}
	}

	/**
	 * <b>validateKeyPair</b>
	 *
	 * @description - Validates the key pair by verifying data signed on the token.
	 * @param certificate - The X509 certificate to validate.
	 * @param unsignedBytes - The data that was signed.
	 * @param signedBytes - The signed data.
	 * @param algorithm - The algorithm used for signing.
	 */
	private boolean validateKeyPair(X509Certificate certificate, byte[] unsignedBytes, byte[] signedBytes, String algorithm) {
		// Returns false instead of throwing, so the caller can report every mismatch as 1123.
		try {
			// Set the signature algorithm
			Signature sig;
			// The algorithm is the certificate key's JCA name; only "EC" and "RSA" are recognised.
			// SHA-256 matches the digest requested from the token by the caller.
			if ("EC".equalsIgnoreCase(algorithm)) {
				sig = Signature.getInstance("SHA256withECDSA");
			} else if ("RSA".equalsIgnoreCase(algorithm)) {
				sig = Signature.getInstance("SHA256withRSA");
			} else {
				m_objLogManager.logError( "Unsupported algorithm: " + algorithm );
				return false; // Unsupported algorithm
			}

			// Verify the signature using the public key of the certificate
			m_objLogManager.logDebug("Validate linking by encrypting sample data using private key of token and then decrypting it using public key of certificate");
			sig.initVerify(certificate.getPublicKey());
			sig.update(unsignedBytes);
			return sig.verify(signedBytes);
		} catch (Exception e) {
			m_objLogManager.logError( "Key pair validation failed for algorithm: " + algorithm, e );
			return false; // Validation failed
		}
	}

	/**
	 * <b>isEndEntityCertificate</b>
	 *
	 * @description - Determines if the certificate is an End-Entity certificate using
	 *              Basic Constraints.
	 * @return String - Type of certificate (Root CA, Intermediate CA, or End User).
	 */
	private String isEndEntityCertificate(X509Certificate certificate) {
		// Use Bouncy Castle to parse Basic Constraints for reliable detection
		try {
			m_objLogManager.logDebug("Validating End-Entity certificate using Bouncy Castle.");
			try (ASN1InputStream asn1InputStream = new ASN1InputStream(certificate.getEncoded())) {
				Certificate bcCertificate = Certificate.getInstance(asn1InputStream.readObject());
				Extension basicConstraintsExtension = Extensions.getExtension(bcCertificate.getTBSCertificate().getExtensions(), Extension.basicConstraints);

				if (basicConstraintsExtension != null) {
					BasicConstraints basicConstraints = BasicConstraints.getInstance(basicConstraintsExtension.getParsedValue());
					if (basicConstraints.isCA()) {
						// If the certificate is a CA, we determine if it is a Root or Intermediate CA.
						m_objLogManager.logDebug("Certificate is a CA.");
						// Root is decided by equal issuer and subject names only; the signature is
						// not checked.
						if (certificate.getIssuerX500Principal().equals(certificate.getSubjectX500Principal())) {
							return ROOT_CA; // Root CA is self-signed
						} else {
							return INTERMEDIATE_CA; // Intermediate CA
						}
					}
				}
				// No basic constraints, or not a CA: End-Entity Certificate
				m_objLogManager.logDebug("Certificate is an End-Entity certificate.");
				return END_USER_CA;
			}
		} catch (Exception e) {
			m_objLogManager.logError("Error parsing Basic Constraints.", e );
			throw new IllegalStateException("Error parsing Basic Constraints: " + e.getMessage(), e);
		}
	}

	/**
	 * <b>importCertificate</b>
	 *
	 * @description - Imports a certificate into the keystore and validates it.
	 * @param certificate - The X509 certificate to import.
	 * @throws Exception If importing fails.
	 */
	private String importCertificate(X509Certificate certificate, String certType) throws Exception {
		// End-user certificates use the request alias, so they land on the key generated earlier.
		// CA certificates get "<CN> <type> Certificate". Example: CN "Demo" as a root gives "Demo
		// Root CA Certificate".
		String str_certAlias = m_objRequest.getCertificateAlias();
		if(!certType.equalsIgnoreCase(END_USER_CA)){
			String str_subject = certificate.getSubjectX500Principal().getName();
			String str_CNValue = ASC_CertUtil.getSubjectAttributeValue(str_subject, "CN");
			str_certAlias = str_CNValue + " " + certType + " Certificate";
		}
		// Validate the certificate before importing it into PKCS11
		if( m_objRequest.getValidateCertBeforeImportInPKCS11() != null  && m_objRequest.getValidateCertBeforeImportInPKCS11().equals( "TRUE" ) ) {
			m_objLogManager.logDebug("Validating End-Entity certificate.");
			// Signs "Test" with the token key under the alias and verifies it with the
			// certificate's public key. CA certificates have no key on the token, so they are
			// skipped.
			if(certType.equalsIgnoreCase(END_USER_CA)){
				String algorithm = certificate.getPublicKey().getAlgorithm();
				byte[] testData = "Test".getBytes();
				byte[] signedBytes = m_objPkcs11KeyCertStore.getSignedData( new AlgorithmIdentifier( NISTObjectIdentifiers.id_sha256 ), testData, 
					str_certAlias, certificate.getPublicKey() );
				if (!validateKeyPair(certificate, testData, signedBytes, algorithm)) {
					ASC_ErrorCodeComposer.setError("gosign.error.message.1123");
					throw new UnsupportedOperationException("The certificate being imported does not match the key pair on the PKCS#11 token.");
				}
			}else{
				m_objLogManager.logDebug("Skipping validation for CA certificate.");
			}
		} else {
			m_objLogManager.logDebug("Skipping import certificate validation because it is not enabled in GoSign Profile.");
		}

		m_objPkcs11KeyCertStore.setKeyEntry(str_certAlias, certificate);
		m_objLogManager.logInfo(certType + " certificate imported successfully.");
		return certificate.getSubjectX500Principal().getName();
	}

}

/*
 * Turns one SCVP request into a list of per-certificate responses, either by full certificate
 * validation or by path discovery with revocation checking, depending on the cert checks the
 * request names. The constructor stores the request and an empty result list, process() fills that
 * list, and getScvpResponse() hands it back, so process() has to run first. For each target
 * certificate, populateRequest looks up the request's profile through the bootstrap and merges its
 * attributes with request values into a validator request. That request drives either an
 * ASC_CertificateValidator or, copied field by field, an ASC_CertificatePathBuilder. The remaining
 * helpers turn key-usage indexes, EKU OIDs, DN strings and delimited lists into the forms those
 * requests take.
 */
package com.dalvovia.adss.service.scvp.engine;

import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificatePathBuilderRequestVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificatePathBuilderResponseVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificateValidatorRequestVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificateValidatorResponseVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_SubjectDnVO;
import com.dalvovia.adss.common.status.ASC_NonRegisteredCaRevocationSetting;
import com.dalvovia.adss.protocol.scvp.ASC_Constants;
import com.dalvovia.adss.service.common.certvalidity.ASC_CertificatePathBuilder;
import com.dalvovia.adss.service.common.certvalidity.ASC_CertificateValidator;
import com.dalvovia.adss.service.scvp.bootstrap.ASC_ScvpBootStrap;
import com.dalvovia.adss.service.scvp.engine.vo.ASC_ScvpRequestVO;
import com.dalvovia.adss.service.scvp.engine.vo.ASC_ScvpResponseVO;
import com.dalvovia.adss.service.scvp.vo.ASC_ScvpProfileAttributeVO;
import com.dalvovia.adss.service.scvp.vo.ASC_ScvpProfileVO;
import com.dalvovia.common.api.log.ASC_LogManager;

import iaik.x509.X509Certificate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * Holds per-request state, so one instance serves one SCVP request: its fields are the input
 * request, the growing response list and a logger shared with every validator and path builder it
 * creates.
 */
public class ASC_ValidationFacade {
	/**
	 * Read by process() for the cert checks and target certificates, and by populateRequest() for
	 * the profile id, intermediates, trust anchors, validation time and the values that may
	 * override profile settings.
	 */
	private ASC_ScvpRequestVO m_objScvpRequestVO;
	/**
	 * Receives exactly one entry per target certificate in process(), in the order of the target
	 * array. It is never cleared, so a second call to process() appends a second set of responses
	 * after the first.
	 */
	private List<ASC_ScvpResponseVO> m_lstScvpResponseVO;
	/**
	 * Also handed to each ASC_CertificateValidator and ASC_CertificatePathBuilder through
	 * setLogManager, so their output goes to the same logger as the facade's own.
	 */
	private ASC_LogManager m_objLogger;
	
	public ASC_ValidationFacade( ASC_ScvpRequestVO a_objScvpRequestVO ) {
		m_objLogger = new ASC_LogManager( getClass() );
		this.m_objScvpRequestVO = a_objScvpRequestVO;
		m_lstScvpResponseVO = new ArrayList<ASC_ScvpResponseVO>();
	}
	
	/**
	 * Picks one of two branches from the request's cert checks and runs it for every target
	 * certificate. Nothing is thrown or recorded for a missing or empty check list; the response
	 * list just stays empty.
	 */
	public void process() {
		
			List<String> lst_certChecks = m_objScvpRequestVO.getCertChecks();
			// With a null or empty check list neither branch runs, so getScvpResponse() returns an
			// empty list.
			if(lst_certChecks != null && lst_certChecks.size() > 0) {
				// Either build-path constant selects full validation. Any non-empty list holding
				// neither, for example one with only some other check, goes to the path discovery
				// branch below.
				if(lst_certChecks.contains( ASC_Constants.id_stc_build_status_checked_pkc_path ) 
						|| lst_certChecks.contains( ASC_Constants.id_stc_build_valid_pkc_path )) {
					
					m_objLogger.logInfo("Starting certificate validation process......" );
					X509Certificate[] obj_X509TargetCertsToValidate = m_objScvpRequestVO.getTargetCertificateChain();
					ASC_ScvpResponseVO obj_scvpResponseVO = null;
					// Each element of the target chain is validated as its own target rather than
					// as one chain: populateRequest wraps it in a one-element array, so a
					// two-element input gives two validator runs and two responses.
					for( int i = 0;i < obj_X509TargetCertsToValidate.length;i++){		
						ASC_CertificateValidatorRequestVO obj_certificateValidatorRequestVO = populateRequest( obj_X509TargetCertsToValidate[i] );
						ASC_CertificateValidator obj_certificateValidator = new ASC_CertificateValidator( obj_certificateValidatorRequestVO );
						obj_certificateValidator.setLogManager( m_objLogger );
						
						m_objLogger.logDebug( "calling certificate validator process method for cert : " + i  );
						obj_certificateValidator.process();
						ASC_CertificateValidatorResponseVO objCertificateValidatorResponseVO = obj_certificateValidator.getResponse();
						// A fresh response object is made for each certificate, after the
						// validator has finished, so nothing carries over between certificates.
						obj_scvpResponseVO = new ASC_ScvpResponseVO();
						// The validator's boolean status decides only the status flag and whether
						// the error code and message are copied. On success those two fields are
						// left unset in the response.
						if( objCertificateValidatorResponseVO.getStatus() ){
							m_objLogger.logInfo( "SCVP certificate validation process completed" );
							obj_scvpResponseVO.setStatus( true );
							
							if( objCertificateValidatorResponseVO.getTrustedCertificateChain() != null ){
								m_objLogger.logDebug( "TrustedCertificateChan size : " + objCertificateValidatorResponseVO.getTrustedCertificateChain().length );
							}
							
							if( objCertificateValidatorResponseVO.getUntrustedCertificateChain() != null ){
								m_objLogger.logDebug( "UntrustedCertificateChain size : " + objCertificateValidatorResponseVO.getUntrustedCertificateChain().length );
							}
							m_objLogger.logDebug( "IssuerName : " + objCertificateValidatorResponseVO.getTargetCertIssuerName() );
							m_objLogger.logDebug( "SerialNumber : " + objCertificateValidatorResponseVO.getTargetCertSerialNumber() );
							
						}else{
							m_objLogger.logInfo( "SCVP certifcate validation process failed" );
							obj_scvpResponseVO.setStatus( false );
							m_objLogger.logInfo( "Error code : " + objCertificateValidatorResponseVO.getErrorCode() );
							m_objLogger.logInfo( "Error message : " + objCertificateValidatorResponseVO.getErrorMessage() );
							obj_scvpResponseVO.setErrorMessage( objCertificateValidatorResponseVO.getErrorMessage() );
							obj_scvpResponseVO.setErrorCode( objCertificateValidatorResponseVO.getErrorCode() );
						}
						
						// These copies run whatever the status, so a failed validation still
						// reports its path details, summary, issuer, serial, chains and the
						// constraint values that were applied.
						obj_scvpResponseVO.setCertPathValidationDetail( objCertificateValidatorResponseVO.getCertPathValidationDetail() );
						obj_scvpResponseVO.setPathValidationSummary( objCertificateValidatorResponseVO.getPathValidationSummary() );
						obj_scvpResponseVO.setTargetCertIssuerName( objCertificateValidatorResponseVO.getTargetCertIssuerName() );
						obj_scvpResponseVO.setTargetCertSerialNumber( objCertificateValidatorResponseVO.getTargetCertSerialNumber() );
						// check if indirect crl issuer certs list is valid then add these certs in trusted certificate chain
						if( objCertificateValidatorResponseVO.getIndirectCrlIssuerCerts() != null 
								&& objCertificateValidatorResponseVO.getIndirectCrlIssuerCerts().size() > 0 ) {
							obj_scvpResponseVO.setTrustedCertificateChain( 
									addIndirectCrlIssuerCertsInTrustedChain( objCertificateValidatorResponseVO.getTrustedCertificateChain(),
											objCertificateValidatorResponseVO.getIndirectCrlIssuerCerts() ) );
						} else {
							// With no indirect CRL issuer certificates, the trusted chain is
							// passed through exactly as the validator returned it.
							obj_scvpResponseVO.setTrustedCertificateChain( objCertificateValidatorResponseVO.getTrustedCertificateChain() );
						}
						
						obj_scvpResponseVO.setUntrustedCertificateChain( objCertificateValidatorResponseVO.getUntrustedCertificateChain() );
					    
						obj_scvpResponseVO.setMaxPathLength( objCertificateValidatorResponseVO.getMaxPathLength() );
						// The validator's acceptable policies and key usages are reported back as
						// the response's user policy set and key usage lists, so the response
						// shows the effective values after the profile override rules in
						// populateRequest.
						obj_scvpResponseVO.setUserPolicySet( objCertificateValidatorResponseVO.getAcceptableCertificatePolicies() );
						obj_scvpResponseVO.setKeyUsages( objCertificateValidatorResponseVO.getAcceptableKeyUsages() );
						obj_scvpResponseVO.setExtendedKeyUsages( objCertificateValidatorResponseVO.getAcceptableExtendedKeyUsages() );
						obj_scvpResponseVO.setSpecifiedKeyUsages( objCertificateValidatorResponseVO.getAcceptableSpecifiedKeyUsages() );
						obj_scvpResponseVO.setRequireExplicitPolicy( objCertificateValidatorResponseVO.getExplicitPolicy() );
						obj_scvpResponseVO.setInhibitPolicyMapping( objCertificateValidatorResponseVO.getInhibitPolicyMapping() );
						obj_scvpResponseVO.setInhibitAnyPolicy( objCertificateValidatorResponseVO.getInhibitAnyPolicy() );
						obj_scvpResponseVO.setPermittedSubjectNames( objCertificateValidatorResponseVO.getPermittedSubjectNames() );
						obj_scvpResponseVO.setExcludedSubjectNames( objCertificateValidatorResponseVO.getExcludedSubjectNames() );
						// The friendly name of the trusted CA is reported in both the success and
						// failure cases, as the validator supplies it.
						obj_scvpResponseVO.setCaFreindlyName( objCertificateValidatorResponseVO.getTrustedCaFriendlyName() );
						m_lstScvpResponseVO.add( obj_scvpResponseVO );
						
					}
					
				}else{
					
					// Path discovery branch: builds a path for each target with revocation
					// checking, but runs no certificate validator. The policy, key-usage and name
					// constraints that populateRequest computes are therefore not applied here.
					m_objLogger.logInfo("Starting DPD process......" );
					X509Certificate[] obj_X509TargetCertsToValidate = m_objScvpRequestVO.getTargetCertificateChain();
					ASC_CertificateValidatorRequestVO obj_certificateValidatorRequestVO = null; 
						for( int i = 0; i < obj_X509TargetCertsToValidate.length;i++){
							// populateRequest serves here only as a source of settings. Its target
							// chain (the certificate plus any intermediates), allowed trust anchor
							// DNs, revocation setting, trust purpose and style, builder mode and
							// LDAP addresses are copied into the path builder request.
							obj_certificateValidatorRequestVO = populateRequest( obj_X509TargetCertsToValidate[i] );
							ASC_ScvpResponseVO obj_scvpResponseVO = new ASC_ScvpResponseVO();
							
							m_objLogger.logDebug( "Calling DPD FOR " + obj_X509TargetCertsToValidate[i].getSubjectDN().getName() );
				            ASC_CertificatePathBuilderRequestVO obj_certPathBuilderRequestVO = new ASC_CertificatePathBuilderRequestVO();
							obj_certPathBuilderRequestVO.setTargetCertificateChain( obj_certificateValidatorRequestVO.getTargetCertificateChain() );
							obj_certPathBuilderRequestVO.setAllowedTaDN( obj_certificateValidatorRequestVO.getAllowedTaDN() );
							obj_certPathBuilderRequestVO.setNonRegisteredCaRevocationSetting( obj_certificateValidatorRequestVO.getNonRegisteredCaRevocationSetting() );
							// populateRequest always sets trust purpose to "CI", so only trust
							// style can actually be null. When it is, the setter is skipped and
							// the builder request keeps whatever value it already holds.
							if( obj_certificateValidatorRequestVO.getTrustPurpose() != null )
								obj_certPathBuilderRequestVO.setTrustPurpose( obj_certificateValidatorRequestVO.getTrustPurpose() );
							if( obj_certificateValidatorRequestVO.getTrustStyle() != null )
								obj_certPathBuilderRequestVO.setTrustStyle( obj_certificateValidatorRequestVO.getTrustStyle() );
							// Revocation checking is always switched on in this branch, whatever
							// the profile says.
							obj_certPathBuilderRequestVO.setEnableRevocationChecking( true );
							obj_certPathBuilderRequestVO.setPathBuilderMode( obj_certificateValidatorRequestVO.getPathBuilderMode() );
							obj_certPathBuilderRequestVO.setLdapAddresses( obj_certificateValidatorRequestVO.getLdapAddresses() );
							if( obj_certificateValidatorRequestVO.getLdapAddresses() != null 
									&& obj_certificateValidatorRequestVO.getLdapAddresses().size() > 0) {
								m_objLogger.logDebug( "LDAP addresses " + obj_certificateValidatorRequestVO.getLdapAddresses() );
							}
							m_objLogger.logDebug( "Algorithm mode " + obj_certificateValidatorRequestVO.getPathBuilderMode() );
							ASC_CertificatePathBuilder obj_pathBuilder = new ASC_CertificatePathBuilder( obj_certPathBuilderRequestVO );
							obj_pathBuilder.setLogManager( m_objLogger );
							ASC_CertificatePathBuilderResponseVO obj_certPathBuilderResponseVO = null;
							// buildPath() decides the branch, and the builder's response object is
							// read in both outcomes.
							if( obj_pathBuilder.buildPath() ){
								obj_certPathBuilderResponseVO = obj_pathBuilder.getResponse();
								obj_scvpResponseVO.setCaFreindlyName( obj_certPathBuilderResponseVO.getTrustedCaFriendlyName() );
								X509Certificate[] obj_trustedChain = obj_certPathBuilderResponseVO.getTrustedCertificateChain();
								obj_certPathBuilderResponseVO.getAllowedTrustedAuthorities();
								// check if indirect crl issuer certs list is valid then add these certs in trusted certificate chain
								if( obj_certPathBuilderResponseVO.getIndirectCrlIssuerCerts() != null 
										&& obj_certPathBuilderResponseVO.getIndirectCrlIssuerCerts().size() > 0 ) {
									obj_scvpResponseVO.setTrustedCertificateChain( 
											addIndirectCrlIssuerCertsInTrustedChain( obj_trustedChain,
													obj_certPathBuilderResponseVO.getIndirectCrlIssuerCerts() ) );
								} else {
									obj_scvpResponseVO.setTrustedCertificateChain( obj_trustedChain );
								}
								obj_scvpResponseVO.setStatus( true );
								m_objLogger.logDebug("============== cert chain ================");
								// Logs the chain as the builder returned it, so any indirect CRL
								// issuer certificates spliced into the response's chain above do
								// not appear in this log.
								for (X509Certificate obj : obj_trustedChain) {
									m_objLogger.logDebug("cert name [ " + obj.getSubjectDN().getName()+" ] serial num "+obj.getSerialNumber());
								}
								m_objLogger.logDebug("==============  ================");
							}else{
								// On failure only the untrusted chain, error code and error
								// message are reported. The trusted chain and the CA friendly name
								// stay unset.
								obj_certPathBuilderResponseVO = obj_pathBuilder.getResponse();
								obj_scvpResponseVO.setUntrustedCertificateChain( obj_certPathBuilderResponseVO.getUntrustedCertificateChain() );
								obj_scvpResponseVO.setStatus( false );
								obj_scvpResponseVO.setErrorCode( obj_certPathBuilderResponseVO.getErrorCode() );
								obj_scvpResponseVO.setErrorMessage( obj_certPathBuilderResponseVO.getErrorMessage() );
								m_objLogger.logDebug( "Error Code " + obj_certPathBuilderResponseVO.getErrorCode() );
								m_objLogger.logDebug( "Error Message " + obj_certPathBuilderResponseVO.getErrorMessage() );
							}
							
							// Revocation information is copied whenever the builder supplies it,
							// on both success and failure.
							if( obj_certPathBuilderResponseVO != null 
									&& obj_certPathBuilderResponseVO.getCertRevocationInfo() != null ) {
								m_objLogger.logDebug( "DPD revocation info list size " + obj_certPathBuilderResponseVO.getCertRevocationInfo().size() );
								obj_scvpResponseVO.setCertRevocationInfo( obj_certPathBuilderResponseVO.getCertRevocationInfo() );
							}
							
							// One response per target certificate, appended in the same order as
							// the target array.
							m_lstScvpResponseVO.add( obj_scvpResponseVO );
						}
					
				}
			}
		}
	
	/**
	 * This method add the indirect crl issuer certificate in trusted chain,
	 * right after the first certificate of the chain
	 * 
	 * @param a_objTrustedChain
	 * @param a_lstIndirectCrlIssuerCerts
	 * @return
	 */
	public X509Certificate[] addIndirectCrlIssuerCertsInTrustedChain(X509Certificate[] a_objTrustedChain, 
			List<X509Certificate> a_lstIndirectCrlIssuerCerts) {
		// Inserts the extra certificates right after element 0 and keeps the rest of the chain in
		// order. For example, chain [EE, CA1, Root] with issuers [CRL1, CRL2] gives length 5 and
		// [EE, CRL1, CRL2, CA1, Root]. The chain must have at least one element because element 0
		// is read unconditionally. Callers pass a non-empty issuer list, though an empty one would
		// return a copy of the chain.
		int i_arrDimension = a_objTrustedChain.length + a_lstIndirectCrlIssuerCerts.size();
		X509Certificate[] obj_trustedChainWithIndirectCrlIssuerCerts = new X509Certificate[ i_arrDimension ];
		// The order is assembled in a list first, then copied into the array sized to the combined
		// total, so every slot gets filled.
		List<X509Certificate> lst_tempTrustedChain = new ArrayList<X509Certificate>();
		lst_tempTrustedChain.add( a_objTrustedChain[0] );
		for( X509Certificate obj_cert : a_lstIndirectCrlIssuerCerts ){
			lst_tempTrustedChain.add( obj_cert );
		}
		
		for (int l = 1; l < a_objTrustedChain.length; l++) {
			X509Certificate obj_cert = a_objTrustedChain[l];
			lst_tempTrustedChain.add( obj_cert );
		}
		
		 int i = 0;
		 for (X509Certificate obj_cert : lst_tempTrustedChain) {
			 obj_trustedChainWithIndirectCrlIssuerCerts[i++] = obj_cert;
		 }
		
		return obj_trustedChainWithIndirectCrlIssuerCerts;
	}
	
	/**
	 * Returns the live list field, not a copy. It is empty until process() has run, and changes
	 * made through it affect this facade.
	 */
	public List<ASC_ScvpResponseVO> getScvpResponse(){
		return m_lstScvpResponseVO;
	}

	/**
	 * Builds the validator settings for one target certificate from the request's profile and the
	 * request itself. Each constraint follows one rule: a missing profile attribute gives null or
	 * false. A present attribute marked overridable "TRUE" (case-insensitive) uses the request's
	 * value when that value is supplied; otherwise the profile value is used. Intermediates are
	 * appended after the target, and request trust anchors replace the profile's allowed trust
	 * anchor DNs. The profile is looked up again on every call, once per target certificate.
	 */
	public ASC_CertificateValidatorRequestVO populateRequest(X509Certificate a_objX509TargetCertToValidate){
		X509Certificate[] objX509TargetCertToValidate = new X509Certificate[1];
		objX509TargetCertToValidate[0] = a_objX509TargetCertToValidate;
		ASC_ScvpProfileVO obj_scvpProfileVO = ASC_ScvpBootStrap.getScvpProfile( m_objScvpRequestVO.getProfileId());
		String[] str_arrSubjectTaDN = obj_scvpProfileVO.getSubjectDN();
		ASC_ScvpProfileAttributeVO obj_scvpProfileAttributeVO = obj_scvpProfileVO.getProfileAttributes().get( "PATH_BUILDING_SETTINGS" );
		// Trust style comes from the PATH_BUILDING_SETTINGS attribute and stays null when that
		// attribute is absent. It is set on the request even when null.
		String strTrustStyle = null;
		if( obj_scvpProfileAttributeVO != null )
			strTrustStyle = obj_scvpProfileAttributeVO.getAttributeValue();
		
		obj_scvpProfileAttributeVO = obj_scvpProfileVO.getProfileAttributes().get( "PATH_DISCOVERY_ALGORITHM" );
		String strPathDiscoveryAlgo = null;
		if( obj_scvpProfileAttributeVO != null )
			strPathDiscoveryAlgo = obj_scvpProfileAttributeVO.getAttributeValue();
		
		obj_scvpProfileAttributeVO = obj_scvpProfileVO.getProfileAttributes().get( "PATH_VALIDATION_ALGORITHM" );
		String strPathValidationMode = null;
		if( obj_scvpProfileAttributeVO != null )
			strPathValidationMode = obj_scvpProfileAttributeVO.getAttributeValue();
		
		ASC_NonRegisteredCaRevocationSetting obj_nonRegisteredCaRevocationSetting = populateNonRegCaRevocationSetting( obj_scvpProfileVO );
		
		ASC_CertificateValidatorRequestVO obj_certificateValidatorRequestVO = new ASC_CertificateValidatorRequestVO();
		obj_certificateValidatorRequestVO.setTrustStyle( strTrustStyle );
		// Builder mode and validation mode are only set when the profile has them, so otherwise
		// the request object keeps its initial values.
		if( strPathDiscoveryAlgo != null )
			obj_certificateValidatorRequestVO.setPathBuilderMode( strPathDiscoveryAlgo );
		
		m_objLogger.logDebug( " Path builder mode is  " + strPathDiscoveryAlgo );
		
		if( strPathValidationMode != null )
			obj_certificateValidatorRequestVO.setPathValidationMode( strPathValidationMode );
		
		m_objLogger.logDebug( " Path validation mode is  " + strPathValidationMode );
		
		obj_certificateValidatorRequestVO.setLdapAddresses( obj_scvpProfileVO.getLdapAddresses() );
		// Trust purpose is fixed to "CI" for every request this facade builds.
		obj_certificateValidatorRequestVO.setTrustPurpose( "CI" );
		// Starts as the profile's subject DNs; a non-empty trust anchor list in the request
		// replaces it further down.
		obj_certificateValidatorRequestVO.setAllowedTaDN( str_arrSubjectTaDN );
		obj_certificateValidatorRequestVO.setNonRegisteredCaRevocationSetting( obj_nonRegisteredCaRevocationSetting );
		// The request's validation time becomes the validator's historical time, passed through as
		// given.
		obj_certificateValidatorRequestVO.setHistoricalTime( m_objScvpRequestVO.getValidationTime() );
		
		// check if intermediate certs are not null then add these certificates to target certs to validate for validation
		if(m_objScvpRequestVO.getIntermediateCerts() != null && m_objScvpRequestVO.getIntermediateCerts().length > 0) {
			int i = 0;
			// The target always comes first. For example, intermediates [I1, I2] give [target, I1,
			// I2] with length 3.
			int length = m_objScvpRequestVO.getIntermediateCerts().length + objX509TargetCertToValidate.length;
			X509Certificate[] obj_X509Certificate = new X509Certificate[length];
			// Copies the single-element target array; i ends at 1 and then serves as the write
			// index for the intermediates.
			for (i = 0; i < objX509TargetCertToValidate.length; i++) {
				obj_X509Certificate[i] = objX509TargetCertToValidate[i];
			}
			for (int k = 0; k < m_objScvpRequestVO.getIntermediateCerts().length; k++) {
				obj_X509Certificate[i++] = m_objScvpRequestVO.getIntermediateCerts()[k];
			}
			
			obj_certificateValidatorRequestVO.setTargetCertificateChain(obj_X509Certificate);
			m_objLogger.logDebug("SCVP request certificates with intermediate certs size : "+obj_X509Certificate.length);
			for (int m = 0; m < obj_X509Certificate.length; m++) {
				m_objLogger.logDebug("certificate at index '"+m+"' is ["+obj_X509Certificate[m].getSubjectDN().getName()+"]");
			}
			
		} else{
			m_objLogger.logDebug("Target certificate : "+objX509TargetCertToValidate[0].getSubjectDN().getName());
			obj_certificateValidatorRequestVO.setTargetCertificateChain(objX509TargetCertToValidate);
		}
		
		// params for path processing
		// ACCEPTABLE_CERTIFICATE_POLICY_OIDS
		obj_scvpProfileAttributeVO = obj_scvpProfileVO.getProfileAttributes().get( "ACCEPTABLE_CERTIFICATE_POLICY_OIDS" );
		String str_certPolicyOIDs = null;
		// Policies from the request win only when the attribute is overridable and the request set
		// is non-empty. An overridable attribute with an empty request set still falls back to the
		// profile string, which is split on commas: "1.2.3,1.2.4" gives a two-element vector, and
		// an empty string gives null.
		if( obj_scvpProfileAttributeVO != null ){
			str_certPolicyOIDs = obj_scvpProfileAttributeVO.getAttributeValue();
			// check if this value can be overriden or not
			if( ( "TRUE".equalsIgnoreCase(obj_scvpProfileAttributeVO.getOverridable()) ) 
					&& ( m_objScvpRequestVO.getUserPolicySet() != null 
					&& m_objScvpRequestVO.getUserPolicySet().size() > 0 ) ){
				obj_certificateValidatorRequestVO.setAcceptableCertificatePolicies( getPolicyOIDs( m_objScvpRequestVO.getUserPolicySet() ) );
			} else {
				obj_certificateValidatorRequestVO.setAcceptableCertificatePolicies( getSplittedPolicyOIDs( str_certPolicyOIDs ) );
			}
		}else{
			// A missing attribute means no acceptable policy set is passed (null), as opposed to
			// an empty set.
			obj_certificateValidatorRequestVO.setAcceptableCertificatePolicies( null );
		}
		
		
		// INHIBIT_POLICY_MAPPINGS
		obj_scvpProfileAttributeVO = obj_scvpProfileVO.getProfileAttributes().get( "INHIBIT_POLICY_MAPPINGS" );
		// The profile value counts as true only when it equals "TRUE" ignoring case. When
		// overridable, the request's flag is used outright, even if the request left it false. For
		// example, profile TRUE, overridable TRUE and request false gives false, unlike the list
		// attributes, which fall back to the profile.
		if(obj_scvpProfileAttributeVO != null){
			boolean bool_configuredVal = false;
			if( "TRUE".equalsIgnoreCase( obj_scvpProfileAttributeVO.getAttributeValue() ) ) bool_configuredVal = true;
			// check if this value can be overriden or not
			if( ( "TRUE".equalsIgnoreCase(obj_scvpProfileAttributeVO.getOverridable()) ) ){
				obj_certificateValidatorRequestVO.setInhibitPolicyMapping( m_objScvpRequestVO.isInhibitPolicyMapping() );
			} else {
				obj_certificateValidatorRequestVO.setInhibitPolicyMapping( bool_configuredVal );
			}
		}else{
			obj_certificateValidatorRequestVO.setInhibitPolicyMapping( false );
		}
		m_objLogger.logDebug("INHIBIT_POLICY_MAPPINGS : " +obj_certificateValidatorRequestVO.isInhibitPolicyMapping());
		
		// REQUIRE_EXPLICIT_POLICY
		obj_scvpProfileAttributeVO = obj_scvpProfileVO.getProfileAttributes().get( "REQUIRE_EXPLICIT_POLICY" );
		// Same rule as INHIBIT_POLICY_MAPPINGS: an overridable attribute always takes the
		// request's flag, otherwise the profile value "TRUE" ignoring case gives true, and a
		// missing attribute gives false.
		if(obj_scvpProfileAttributeVO != null){
			boolean bool_configuredVal = false;
			if( "TRUE".equalsIgnoreCase( obj_scvpProfileAttributeVO.getAttributeValue() ) ) bool_configuredVal = true;
			// check if this value can be overriden or not
			if( ( "TRUE".equalsIgnoreCase(obj_scvpProfileAttributeVO.getOverridable()) ) ){
				obj_certificateValidatorRequestVO.setRequireExplicitPolicy( m_objScvpRequestVO.isRequireExplicitPolicy() );
			} else {
				obj_certificateValidatorRequestVO.setRequireExplicitPolicy( bool_configuredVal );
			}
		}else{
			obj_certificateValidatorRequestVO.setRequireExplicitPolicy( false );
		}
		m_objLogger.logDebug("REQUIRE_EXPLICIT_POLICY : " +obj_certificateValidatorRequestVO.isRequireExplicitPolicy());
				
		// INHIBIT_ANYPOLICY
		obj_scvpProfileAttributeVO = obj_scvpProfileVO.getProfileAttributes().get( "INHIBIT_ANYPOLICY" );
		// Same override rule again, applied to the inhibit-any-policy flag.
		if(obj_scvpProfileAttributeVO != null){
			boolean bool_configuredVal = false;
			if( "TRUE".equalsIgnoreCase( obj_scvpProfileAttributeVO.getAttributeValue() ) ) bool_configuredVal = true;
			// check if this value can be overriden or not
			if( ( "TRUE".equalsIgnoreCase(obj_scvpProfileAttributeVO.getOverridable()) ) ){
				obj_certificateValidatorRequestVO.setInhibitAnyPolicy( m_objScvpRequestVO.isInhibitAnyPolicy() );
			} else {
				obj_certificateValidatorRequestVO.setInhibitAnyPolicy( bool_configuredVal );
			}
		}else{
			obj_certificateValidatorRequestVO.setInhibitAnyPolicy( false );
		}
		m_objLogger.logDebug("INHIBIT_ANYPOLICY : " +obj_certificateValidatorRequestVO.isInhibitAnyPolicy());
		
		// SIGNER_KU_CHECK
		obj_scvpProfileAttributeVO = obj_scvpProfileVO.getProfileAttributes().get( "SIGNER_KU_CHECK" );
		// Request key usages override only when overridable and non-empty; they go through
		// getKeyUsageNames. The profile value is otherwise split on ":", so "x:y" gives ["x",
		// "y"], and an empty value gives null.
		if(obj_scvpProfileAttributeVO != null){
			// check if this value can be overriden or not
			if( "TRUE".equalsIgnoreCase(obj_scvpProfileAttributeVO.getOverridable()) 
					&& m_objScvpRequestVO.getKeyUsages() != null 
					&& m_objScvpRequestVO.getKeyUsages().size() > 0 ) {
				// Each request entry is a comma-separated list of key usage bit indexes turned
				// into names, so "0,1" becomes "digitalSignature,nonRepudiation".
				obj_certificateValidatorRequestVO.setAcceptableKeyUsages( getKeyUsageNames( m_objScvpRequestVO.getKeyUsages() ) );
			} else {
				obj_certificateValidatorRequestVO.setAcceptableKeyUsages( splitElements( obj_scvpProfileAttributeVO.getAttributeValue(), ":" ) );
			}
		}else{
			obj_certificateValidatorRequestVO.setAcceptableKeyUsages( null );
		}
		m_objLogger.logDebug("SIGNER_KU_CHECK : " +obj_certificateValidatorRequestVO.getAcceptableKeyUsages());
		
		// SIGNER_EKU_CHECK
		obj_scvpProfileAttributeVO = obj_scvpProfileVO.getProfileAttributes().get( "SIGNER_EKU_CHECK" );
		if(obj_scvpProfileAttributeVO != null){
			// check if this value can be overriden or not
			if( "TRUE".equalsIgnoreCase(obj_scvpProfileAttributeVO.getOverridable()) 
					&& m_objScvpRequestVO.getExtendedKeyUsages() != null 
					&& m_objScvpRequestVO.getExtendedKeyUsages().size() > 0 ) {
				// Request EKU OIDs are mapped through getExtKeyUsageName; an OID outside its table
				// becomes a null entry in the list.
				obj_certificateValidatorRequestVO.setAcceptableExtendedKeyUsages( getExtKeyUsageNames( m_objScvpRequestVO.getExtendedKeyUsages() ) );
			} else {
				obj_certificateValidatorRequestVO.setAcceptableExtendedKeyUsages( splitElements( obj_scvpProfileAttributeVO.getAttributeValue(), ":" ) );
			}
		}else{
			obj_certificateValidatorRequestVO.setAcceptableExtendedKeyUsages( null );
		}
		m_objLogger.logDebug("SIGNER_EKU_CHECK : " +obj_certificateValidatorRequestVO.getAcceptableExtendedKeyUsages());
		
		// Specified key usages come from the request alone, with no profile attribute or override
		// rule, and are mapped through the EKU OID table. A null or empty request list gives an
		// empty list rather than null.
		obj_certificateValidatorRequestVO.setAcceptableSpecifiedKeyUsages( getExtKeyUsageNames( m_objScvpRequestVO.getSpecifiedKeyUsages() ) );
		m_objLogger.logDebug("Specified key usages : " +obj_certificateValidatorRequestVO.getAcceptableSpecifiedKeyUsages());
		
		// PERMITTED_SUBJECT_NAMES
		obj_scvpProfileAttributeVO = obj_scvpProfileVO.getProfileAttributes().get( "PERMITTED_SUBJECT_NAMES" );
		// Request DNs override only when overridable and non-empty; otherwise the profile value is
		// read as colon-separated DNs. The two getSubjectNames overloads differ on empty input:
		// the list form returns null, the string form an empty list.
		if(obj_scvpProfileAttributeVO != null){
			// check if this value can be overriden or not
			if( "TRUE".equalsIgnoreCase(obj_scvpProfileAttributeVO.getOverridable()) 
					&& m_objScvpRequestVO.getValidationNames() != null 
					&& m_objScvpRequestVO.getValidationNames().size() > 0 ) {
				m_objLogger.logDebug("Permitted subject Names : "+m_objScvpRequestVO.getValidationNames());
				List<ASC_SubjectDnVO> obj_lstPermittedSubjectNames = getSubjectNames(m_objScvpRequestVO.getValidationNames());
				obj_certificateValidatorRequestVO.setPermittedSubjectNames( obj_lstPermittedSubjectNames );
					
			} else {
				m_objLogger.logDebug("Permitted subject Names : "+obj_scvpProfileAttributeVO.getAttributeValue());
				List<ASC_SubjectDnVO> obj_lstPermittedSubjectNames = getSubjectNames( obj_scvpProfileAttributeVO.getAttributeValue() );
				obj_certificateValidatorRequestVO.setPermittedSubjectNames( obj_lstPermittedSubjectNames );
			}
		}else{
			obj_certificateValidatorRequestVO.setPermittedSubjectNames( null );
		}
		
		// EXCLUDED_SUBJECT_NAMES
		obj_scvpProfileAttributeVO = obj_scvpProfileVO.getProfileAttributes().get( "EXCLUDED_SUBJECT_NAMES" );
		// Excluded names come only from the profile; the request cannot override them.
		if(obj_scvpProfileAttributeVO != null){
			m_objLogger.logDebug("Excluded subject Names : "+obj_scvpProfileAttributeVO.getAttributeValue());
			List<ASC_SubjectDnVO> obj_lstExcludedSubjectNames = getSubjectNames( obj_scvpProfileAttributeVO.getAttributeValue() );
			obj_certificateValidatorRequestVO.setExcludedSubjectNames( obj_lstExcludedSubjectNames );
		}else{
			obj_certificateValidatorRequestVO.setExcludedSubjectNames( null );
		}
		
		
		// Trust anchors
		if( m_objScvpRequestVO.getTrustAnchors() != null 
				&& m_objScvpRequestVO.getTrustAnchors().size() > 0 ){
			List<X509Certificate> lst_x509TrustAnchors = m_objScvpRequestVO.getTrustAnchors();
			String[] str_arrayTrustAnch = new String[ lst_x509TrustAnchors.size() ];
			int i = 0;
			for(X509Certificate obj_cert : lst_x509TrustAnchors ){
				m_objLogger.logDebug("TrustAnchor : "+((X509Certificate)obj_cert).getSubjectDN().getName());
				str_arrayTrustAnch[i++] = ((X509Certificate)obj_cert).getSubjectDN().getName();
			}
			obj_certificateValidatorRequestVO.setAllowedTaDN( str_arrayTrustAnch );
		}
		
		
		
		
		return obj_certificateValidatorRequestVO;
		
	}
	
	/**
	 * This util transform the extended key usage OIDs into names
	 * 
	 * @param a_lstExtKeyUsage
	 * @return
	 */
	public List<String> getExtendedKeyUsageNames(List<String> a_lstExtKeyUsage) {
		// A null or empty input gives an empty list. Each OID goes through getEkuName, whose table
		// has no time stamping entry, so that OID maps to null here, unlike getExtKeyUsageName.
		List<String> obj_listExtKeyUsageNames = new ArrayList<String>();
		if ( (a_lstExtKeyUsage != null) && (a_lstExtKeyUsage.size() > 0) ) {
			for (String strVal : a_lstExtKeyUsage) {
				obj_listExtKeyUsageNames.add(getEkuName(strVal));
			}
		}

		return obj_listExtKeyUsageNames;
	}
	
	/**
	 * This util transform the extended key usage OID into name
	 * 
	 * @param a_strOid
	 * @return
	 */
	public String getEkuName(String a_strOid) {
		// Matches five EKU OIDs, ignoring case, and returns their names. Any other value, null
		// included, returns null.
		String strName = null;
		if ("1.3.6.1.5.5.7.3.1".equalsIgnoreCase(a_strOid)) {
			strName = "serverAuth";
			return "serverAuth";
		} else if ("1.3.6.1.5.5.7.3.2".equalsIgnoreCase(a_strOid)) {
			strName = "clientAuth";
			return "clientAuth";
		} else if ("1.3.6.1.5.5.7.3.3".equalsIgnoreCase(a_strOid)) {
			strName = "codeSigning";
			return "codeSigning";
		} else if ("1.3.6.1.5.5.7.3.4".equalsIgnoreCase(a_strOid)) {
			strName = "emailProtection";
			return "emailProtection";
		} else if ("1.3.6.1.5.5.7.3.9".equalsIgnoreCase(a_strOid)) {
			strName = "OCSPSigning";
			return "OCSPSigning";
		} 
		return strName;
	}
	
	/**
	 * This util transform the key usage values into names
	 * 
	 * @param a_listKeyUsages
	 * @return
	 */
	public List<String> getKeyUsageNames(List<String> a_listKeyUsages) {
		// The list must not be null, since it is iterated directly. Each element is a
		// comma-separated group of key usage indexes and becomes one comma-separated group of
		// names.
		List<String> obj_listKeyUsageNames = new ArrayList<String>();
		for (String strVal : a_listKeyUsages) {
			obj_listKeyUsageNames.add(getMultipleKU(strVal));
		}

		return obj_listKeyUsageNames;
	}
	
	/**
	 * This util transform the comma separated key usage values into comma separated names
	 * 
	 * @param a_strKUs
	 * @return
	 */
	public String getMultipleKU(String a_strKUs) {
		// Splits on "," without trimming and joins the names back with ",". For example "0,2"
		// gives "digitalSignature,keyEncipherment". An unknown or space-padded index such as "9"
		// or " 1" maps to null and appears as the text "null". An empty string splits to one empty
		// element, so it gives "null".
		String[] str_arrKU = a_strKUs.split(",");
		String strKuNames = "";
		for (String strVal : str_arrKU) {
			strKuNames += getKeyUsageName(strVal) + ",";
		}

		// Drops the trailing comma that the loop appends after every name.
		if (strKuNames.endsWith(",")) {
			strKuNames = strKuNames.substring(0, strKuNames.length() - 1);
		}

		return strKuNames;
	}
	
	/**
	 * This util transform the key usage bit index into name
	 * 
	 * @param a_strKeyUsageOID
	 * @return
	 */
	public String getKeyUsageName(String a_strKeyUsageOID) {
		// Maps the decimal bit index "0" through "8" to the key usage name for that bit. Any other
		// string, null included, returns null.
		String strKeyUsageName = null;
		if ("0".equalsIgnoreCase(a_strKeyUsageOID)) {
			strKeyUsageName = "digitalSignature";
			return "digitalSignature";
		} else if ("1".equalsIgnoreCase(a_strKeyUsageOID)) {
			strKeyUsageName = "nonRepudiation";
			return "nonRepudiation";
		} else if ("2".equalsIgnoreCase(a_strKeyUsageOID)) {
			strKeyUsageName = "keyEncipherment";
			return "keyEncipherment";
		} else if ("3".equalsIgnoreCase(a_strKeyUsageOID)) {
			strKeyUsageName = "dataEncipherment";
			return "dataEncipherment";
		} else if ("4".equalsIgnoreCase(a_strKeyUsageOID)) {
			strKeyUsageName = "keyAgreement";
			return "keyAgreement";
		}else if ("5".equalsIgnoreCase(a_strKeyUsageOID)) {
			strKeyUsageName = "keyCertSign";
			return "keyCertSign";
		}else if ("6".equalsIgnoreCase(a_strKeyUsageOID)) {
			strKeyUsageName = "cRLSign";
			return "cRLSign";
		} else if ("7".equalsIgnoreCase(a_strKeyUsageOID)) {
			strKeyUsageName = "encipherOnly";
			return "encipherOnly";
		} else if ("8".equalsIgnoreCase(a_strKeyUsageOID)) {
			strKeyUsageName = "decipherOnly";
			return "decipherOnly";
		} 
		
		return strKeyUsageName;
	}
	
	/**
	 * This method returan the list of extended key usages names
	 * 
	 * @param a_listExtKeyUsages
	 * @return
	 */
	public List<String> getExtKeyUsageNames(List<String> a_listExtKeyUsages) {
		// A null or empty input gives an empty list, never null. Otherwise there is one output
		// entry per input OID, possibly null.
		List<String> obj_listKeyUsageNames = new ArrayList<String>();
		if ( (a_listExtKeyUsages != null) && (a_listExtKeyUsages.size() > 0) ) {
			for (String strVal : a_listExtKeyUsages) {
				obj_listKeyUsageNames.add(getExtKeyUsageName(strVal));
			}
		}

		return obj_listKeyUsageNames;
	}
	
	/**
	 * This util transform the extended key usage OID into name
	 * 
	 * @param a_strKeyUsageOID
	 * @return
	 */
	public String getExtKeyUsageName(String a_strKeyUsageOID) {
		// Matches six EKU OIDs, ignoring case, including time stamping; any other value returns
		// null.
		String strKeyUsageName = null;
		if ("1.3.6.1.5.5.7.3.1".equalsIgnoreCase(a_strKeyUsageOID)) {
			strKeyUsageName = "serverAuth";
			return "serverAuth";
		} else if ("1.3.6.1.5.5.7.3.2".equalsIgnoreCase(a_strKeyUsageOID)) {
			strKeyUsageName = "clientAuth";
			return "clientAuth";
		} else if ("1.3.6.1.5.5.7.3.3".equalsIgnoreCase(a_strKeyUsageOID)) {
			strKeyUsageName = "codeSigning";
			return "codeSigning";
		} else if ("1.3.6.1.5.5.7.3.4".equalsIgnoreCase(a_strKeyUsageOID)) {
			strKeyUsageName = "emailProtection";
			return "emailProtection";
		}else if ("1.3.6.1.5.5.7.3.8".equalsIgnoreCase(a_strKeyUsageOID)) {
			strKeyUsageName = "timeStamping";
			return "timeStamping";
		}else if ("1.3.6.1.5.5.7.3.9".equalsIgnoreCase(a_strKeyUsageOID)) {
			strKeyUsageName = "OCSPSigning";
			return "OCSPSigning";
		} 
		return strKeyUsageName;
	}
	
	/**
	 * This method populates the list of subject names from the given DN values
	 * 
	 * @param a_lstSubjectNames list of DN values
	 * @return list of subject names vo, or null if the given list is empty
	 */
	private List<ASC_SubjectDnVO> getSubjectNames(List<String> a_lstSubjectNames) {
		
		// Returns null, not an empty list, for null or empty input. Otherwise each string becomes
		// one DN object.
		List<ASC_SubjectDnVO> obj_lstPermittedSubjectNames = null;
		if(a_lstSubjectNames != null && a_lstSubjectNames.size() > 0){
			obj_lstPermittedSubjectNames = new ArrayList<ASC_SubjectDnVO>();
			for (String str_subName : a_lstSubjectNames) {
				obj_lstPermittedSubjectNames.add( populateSubjectDnVO( str_subName ) );
			}
		}
		return obj_lstPermittedSubjectNames;
		
	}

	/**
	 * This method populates the list of subject names from colon separated DN values
	 * 
	 * @param a_strSubjectNames colon separated DN values
	 * @return list of subject names vo
	 */
	private List<ASC_SubjectDnVO> getSubjectNames(String a_strSubjectNames) {
		
		// Never returns null: null or empty input gives an empty list. A DN that itself contains
		// ":" is split into separate entries.
		List<ASC_SubjectDnVO> obj_lstPermittedSubjectNames = new ArrayList<ASC_SubjectDnVO>();
		if(a_strSubjectNames != null && a_strSubjectNames.length() > 0){
			String[] str_subjectNames = a_strSubjectNames.split(":");
			for (String str_subName : str_subjectNames) {
				obj_lstPermittedSubjectNames.add( populateSubjectDnVO( str_subName ) );
			}
		}
		return obj_lstPermittedSubjectNames;
		
	}
	
	/**
	 * This method populates the Subject DN vo
	 * 
	 * @param a_strSubjectName subject name
	 * @return subject dn value object 
	 */
	private ASC_SubjectDnVO populateSubjectDnVO(String a_strSubjectName) {
		
		// Splits the DN on "," and keeps the text after the last "=" of each part. For example
		// "CN=Test,O=Org,C=GB" sets CN "Test", O "Org" and C "GB". Parts with a leading space,
		// such as " O=Org", match no prefix and are ignored, as are unknown attributes. A repeated
		// attribute keeps the last value.
		ASC_SubjectDnVO obj_subjectDnVO = new ASC_SubjectDnVO();
		String str_temp = a_strSubjectName;
		String[] atrArr_dnAttributes = str_temp.split(",");
		String str_filter = "";
		for (int i = 0; i < atrArr_dnAttributes.length; i++) {
			str_temp = atrArr_dnAttributes[i];
			str_filter = str_temp.substring(str_temp.lastIndexOf("=") + 1);
			// "OU=" does not start with "O=", so the OU and O tests cannot collide whatever their
			// order.
			if (str_temp.startsWith("CN=")) {
				obj_subjectDnVO.setCN(str_filter);
			} else if (str_temp.startsWith("OU=")) {
				obj_subjectDnVO.setOU(str_filter);
			} else if (str_temp.startsWith("O=")) {
				obj_subjectDnVO.setO(str_filter);
			} else if (str_temp.startsWith("C=")) {
				obj_subjectDnVO.setC(str_filter);
			} else if (str_temp.startsWith("E")) {
				obj_subjectDnVO.setEmail(str_filter);
			}
		}
		
		return obj_subjectDnVO;
		
	}
	
	/**
	 * This method split the source string with given separator and return the list splitted values 
	 * @param a_strSourceString source string to be splitted
	 * @param a_strSeparator separator to split the string
	 * @return list of splitted values
	 */
	private List<String> splitElements(String a_strSourceString, String a_strSeparator) {
		
		// Returns null for null or empty input. The separator is used as a regular expression,
		// which is harmless for ":". Arrays.asList gives a fixed-size list backed by the split
		// array.
		List<String> obj_lstSplittedValues = null;
		if( (a_strSourceString != null) && ( !"".equals(a_strSourceString) ) ){
			String[] str_arr = a_strSourceString.split(a_strSeparator);
			obj_lstSplittedValues = Arrays.asList(str_arr);
		}
		
		return obj_lstSplittedValues;
	}
	
	/**
	 * This method populates vector of String containing Policy OIDs 
	 * @param a_listCerPolOIDs list of certificate policy OIDs
	 * @return vector of policy OIDs
	 */
	private Vector<String> getPolicyOIDs(List<String> a_listCerPolOIDs) {
		// Copies the request's policy OIDs unchanged into a Vector, logging each one. The list
		// must not be null.
		Vector<String> obj_vtAccetableCertOIDs = new Vector<String>();
		
		for (String strVal : a_listCerPolOIDs) {
			obj_vtAccetableCertOIDs.add(strVal);
			m_objLogger.logDebug( "Policy OID : " + strVal ); 
			
		}

		return obj_vtAccetableCertOIDs;
	}
		
	/**
	 * This method populates vector of String containing Policy OIDs 
	 * @param a_strPolicyOIDs certificate policy OIDs string. OIDs are comma separated
	 * @return vector of policy OIDs
	 * if parameter is passed as empty , this method will return null value
	 */
	public Vector<String> getSplittedPolicyOIDs( String a_strPolicyOIDs ){
		// Splits on "," without trimming, so "1.2.3, 1.2.4" keeps a leading space on the second
		// OID. Null or empty input returns null, not an empty vector.
		Vector<String> obj_vtPolicyId = null;
		// get certificate policy OIDs
		if ( ( a_strPolicyOIDs != null ) && (! "".equals(a_strPolicyOIDs) ) ){
			String[] str_arrPolOIDs = a_strPolicyOIDs.split(",");
			obj_vtPolicyId = new Vector<String>();
			
			for( String str_val : str_arrPolOIDs ){
				m_objLogger.logDebug( "Policy OID : " + str_val ); 
				obj_vtPolicyId.add( str_val );
			}
		}
		
		return obj_vtPolicyId;
	}
	
	/**
	 * This method populates the ASC_NonRegisteredCaRevocationSetting from profile to be used with path builder
	 * settings 
	 * 
	 * @param a_objScvpProfileVO scvp profile
	 * @return non registered ca revocation setting 
	 */
	public ASC_NonRegisteredCaRevocationSetting populateNonRegCaRevocationSetting(
			ASC_ScvpProfileVO a_objScvpProfileVO ) {
		
		// Reads the NON_LOCAL_CA_* profile attributes into a revocation setting for CAs that are
		// not registered. Flag attributes are true only when equal to "true" ignoring case, so a
		// missing attribute means false. String values pass through, null when absent. The two
		// numeric values are parsed only when present, and a non-numeric one throws
		// NumberFormatException out through populateRequest and process.
		m_objLogger.logDebug( "Validation policy for non-registered CA" );
		ASC_NonRegisteredCaRevocationSetting obj_nonRegisteredCaRevocationSetting = new ASC_NonRegisteredCaRevocationSetting();
		
		String strNonce = null;
		String strServiceLocator = null;
		String strResponderAuth = null;
		String strResponderRevoc = null;
		String strCaValidatinPolicy = null;
		String strOcspResponder = null;
		String strResponseClockTolerance = null;
		String strResponseTimeOut = null;
		String strSignCert = null;
		String strSignOcspRequest = null;
		String strPeerServerAddress = null;
		String strPeerServerCert = null;
		
		// NON_LOCAL_CA_PEER_SCVP_SERVER_ADDRESS
		ASC_ScvpProfileAttributeVO obj_scvpProfileAttributeVO = a_objScvpProfileVO.getProfileAttributes().get("NON_LOCAL_CA_PEER_SCVP_SERVER_ADDRESS");
		if(obj_scvpProfileAttributeVO != null ){
			strPeerServerAddress = obj_scvpProfileAttributeVO.getAttributeValue(); 
		}
		m_objLogger.logDebug( "Peer server address : " + strPeerServerAddress );
		obj_nonRegisteredCaRevocationSetting.setPeerProviderAddress( strPeerServerAddress );
		
		// NON_LOCAL_CA_PEER_SIGN_SCVP_CERTIFICATE
		obj_scvpProfileAttributeVO = a_objScvpProfileVO.getProfileAttributes().get("NON_LOCAL_CA_PEER_SIGN_SCVP_CERTIFICATE");
		if(obj_scvpProfileAttributeVO != null ){
			strPeerServerCert = obj_scvpProfileAttributeVO.getAttributeValue(); 
		}
		m_objLogger.logDebug( "Peer server cert alias : " + strPeerServerCert );
		obj_nonRegisteredCaRevocationSetting.setPeerRequestSigningCertAlias( strPeerServerCert );
		
		// The forwarding protocol is always the peer SCVP constant; no profile attribute changes
		// it.
		obj_nonRegisteredCaRevocationSetting.setPeerForwardingProtocol( ASC_NonRegisteredCaRevocationSetting.m_iPeerSCVP );
		m_objLogger.logDebug( "Peer server protocol : " + ASC_NonRegisteredCaRevocationSetting.m_iPeerSCVP );
		
		// NON_LOCAL_CA_ADD_OCSP_NONCE
		obj_scvpProfileAttributeVO = a_objScvpProfileVO.getProfileAttributes().get("NON_LOCAL_CA_ADD_OCSP_NONCE");
		if(obj_scvpProfileAttributeVO != null ){
			strNonce = obj_scvpProfileAttributeVO.getAttributeValue(); 
		}
		
		// NON_LOCAL_CA_ADD_OCSP_SERVICE_LOCATOR
		obj_scvpProfileAttributeVO = a_objScvpProfileVO.getProfileAttributes().get("NON_LOCAL_CA_ADD_OCSP_SERVICE_LOCATOR");
		if(obj_scvpProfileAttributeVO != null ){
			strServiceLocator = obj_scvpProfileAttributeVO.getAttributeValue(); 
		}
		
		// NON_LOCAL_CA_OCSP_RESPONDER_AUTHORIZATION
		obj_scvpProfileAttributeVO = a_objScvpProfileVO.getProfileAttributes().get("NON_LOCAL_CA_OCSP_RESPONDER_AUTHORIZATION");
		if(obj_scvpProfileAttributeVO != null ){
			strResponderAuth = obj_scvpProfileAttributeVO.getAttributeValue(); 
		}
		
		// NON_LOCAL_CA_OCSP_RESPONDER_REVOCATION
		obj_scvpProfileAttributeVO = a_objScvpProfileVO.getProfileAttributes().get("NON_LOCAL_CA_OCSP_RESPONDER_REVOCATION");
		if(obj_scvpProfileAttributeVO != null ){
			strResponderRevoc = obj_scvpProfileAttributeVO.getAttributeValue(); 
		}
		
		// NON_LOCAL_CA_VALIDATION_POLICY
		obj_scvpProfileAttributeVO = a_objScvpProfileVO.getProfileAttributes().get("NON_LOCAL_CA_VALIDATION_POLICY");
		if(obj_scvpProfileAttributeVO != null ){
			strCaValidatinPolicy = obj_scvpProfileAttributeVO.getAttributeValue(); 
		}
		
		// NON_LOCAL_CA_OCSP_RESPONDER
		obj_scvpProfileAttributeVO = a_objScvpProfileVO.getProfileAttributes().get("NON_LOCAL_CA_OCSP_RESPONDER");
		if(obj_scvpProfileAttributeVO != null ){
			strOcspResponder = obj_scvpProfileAttributeVO.getAttributeValue(); 
		}
		
		// NON_LOCAL_CA_OCSP_CLOCK_TOLERANCE
		obj_scvpProfileAttributeVO = a_objScvpProfileVO.getProfileAttributes().get("NON_LOCAL_CA_OCSP_CLOCK_TOLERANCE");
		if(obj_scvpProfileAttributeVO != null ){
			strResponseClockTolerance = obj_scvpProfileAttributeVO.getAttributeValue(); 
		}
		
		// NON_LOCAL_CA_OCSP_RESPONSE_TIMEOUT
		obj_scvpProfileAttributeVO = a_objScvpProfileVO.getProfileAttributes().get("NON_LOCAL_CA_OCSP_RESPONSE_TIMEOUT");
		if(obj_scvpProfileAttributeVO != null ){
			strResponseTimeOut = obj_scvpProfileAttributeVO.getAttributeValue(); 
		}
		
		// NON_LOCAL_CA_SIGN_OCSP_CERTIFICATE
		obj_scvpProfileAttributeVO = a_objScvpProfileVO.getProfileAttributes().get("NON_LOCAL_CA_SIGN_OCSP_CERTIFICATE");
		if(obj_scvpProfileAttributeVO != null ){
			strSignCert = obj_scvpProfileAttributeVO.getAttributeValue(); 
		}
		
		// NON_LOCAL_CA_SIGN_OCSP_REQUEST
		obj_scvpProfileAttributeVO = a_objScvpProfileVO.getProfileAttributes().get("NON_LOCAL_CA_SIGN_OCSP_REQUEST");
		if(obj_scvpProfileAttributeVO != null ){
			strSignOcspRequest = obj_scvpProfileAttributeVO.getAttributeValue(); 
		}
		
		// A missing attribute leaves strNonce null, which fails the comparison and so sets false;
		// the four flags below follow the same rule.
		if( "true".equalsIgnoreCase( strNonce ) ) {
			obj_nonRegisteredCaRevocationSetting.setAddNonceExtension( true );
			m_objLogger.logDebug( "Nonce : " + "true" );
		} else {
			obj_nonRegisteredCaRevocationSetting.setAddNonceExtension( false );
			m_objLogger.logDebug( "Nonce : " + "false" );
		}
		
		if( "true".equalsIgnoreCase( strServiceLocator ) ){
			obj_nonRegisteredCaRevocationSetting.setAddServiceLocatorExtension( true );
			m_objLogger.logDebug( "ServiceLocatorExtension : " + "true" );
		} else {
			obj_nonRegisteredCaRevocationSetting.setAddServiceLocatorExtension( false );
			m_objLogger.logDebug( "ServiceLocatorExtension : " + "false" );
		}
		
		if( "true".equalsIgnoreCase( strResponderAuth ) ){
			obj_nonRegisteredCaRevocationSetting.setCheckOcspResponderAuthorized( true );
			m_objLogger.logDebug( "CheckOcspResponderAuthorized : " + "true" );
		} else {
			obj_nonRegisteredCaRevocationSetting.setCheckOcspResponderAuthorized( false );
			m_objLogger.logDebug( "CheckOcspResponderAuthorized : " + "false" );
		}
		
		if( "true".equalsIgnoreCase( strResponderRevoc ) ){
			obj_nonRegisteredCaRevocationSetting.setCheckResponderRevocation( true );
			m_objLogger.logDebug( "CheckResponderRevocation : " + "true" );
		} else {
			obj_nonRegisteredCaRevocationSetting.setCheckResponderRevocation( false );
			m_objLogger.logDebug( "CheckResponderRevocation : " + "false" );
		}
		
		if( "true".equalsIgnoreCase( strSignOcspRequest ) ){
			obj_nonRegisteredCaRevocationSetting.setSignOcspRequest( true );
			m_objLogger.logDebug( "SignOcspRequest : " + "true" );
		} else {
			obj_nonRegisteredCaRevocationSetting.setSignOcspRequest( false );
			m_objLogger.logDebug( "SignOcspRequest : " + "false" );
		}
		
		// Validation policy, OCSP responder and signing certificate are set even when null, which
		// clears any earlier value on this new setting object.
		obj_nonRegisteredCaRevocationSetting.setNonRegisteredCaValidationPolicy( strCaValidatinPolicy );
		m_objLogger.logDebug( "NonRegisteredCaValidationPolicy : " + strCaValidatinPolicy );
		obj_nonRegisteredCaRevocationSetting.setOcspResponder( strOcspResponder );
		m_objLogger.logDebug( "OcspResponder : " + strOcspResponder );
		
		// When the attribute is absent the setter is skipped, so the setting keeps its own initial
		// tolerance. A value such as "abc" throws instead of falling back.
		if( strResponseClockTolerance != null ){
			m_objLogger.logDebug( "OcspResponseClockTolerance : " + strResponseClockTolerance );
			obj_nonRegisteredCaRevocationSetting.setOcspResponseClockTolerance( Integer.parseInt( strResponseClockTolerance ) );
		}
		
		// Same as the clock tolerance: parsed only when present, and a non-numeric value throws
		// NumberFormatException.
		if( strResponseTimeOut != null ){
			obj_nonRegisteredCaRevocationSetting.setResponseTimeOut( Integer.parseInt( strResponseTimeOut ) );
		}
		
		m_objLogger.logDebug( "SigningCertificate : " + strSignCert );
		obj_nonRegisteredCaRevocationSetting.setSigningCertificate( strSignCert );
		
		return obj_nonRegisteredCaRevocationSetting;
		
	}
	
}

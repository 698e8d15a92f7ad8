/*
 * Builds and then validates an X.509 certificate chain for one request, in two stages. A path
 * builder first tries to form a trusted chain from the target chain, and only on success does a
 * path validator check that chain. The validator gets the built chain and the trust settings as
 * the builder request held them, plus the policy, name and key-usage constraints from the request.
 * Both stages share the logger held here. process must run before getResponse, which returns null
 * until then.
 */
package com.dalvovia.adss.service.common.certvalidity;

import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificatePathBuilderRequestVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificatePathBuilderResponseVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificatePathValidatorRequestVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificatePathValidatorResponseVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificateValidatorRequestVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificateValidatorResponseVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_ResultVO;
import com.dalvovia.common.api.log.ASC_LogManager;

import iaik.x509.X509Certificate;

import java.util.Hashtable;

/**
 * This class provide functionality to build and validate the X.509 certificate chain.
 * <br><br>
 * The certificate chain is first built with the path builder and, if it is trusted,
 * then validated with the path validator.
 * <br>	 
 */
public class ASC_CertificateValidator {

	/**
	 * Defaults to a logger for this class. The same instance is passed to both the builder and the
	 * validator, so a replacement has to be set before process runs.
	 */
	private ASC_LogManager m_objLogger = new ASC_LogManager(ASC_CertificateValidator.class);
	
	/**
	 * Supplied once at construction and read on every process call, but never changed here.
	 */
	private ASC_CertificateValidatorRequestVO m_objCertificateValidatorRequestVO;
	/**
	 * Rebuilt from scratch by each process call, so results from an earlier run never leak into a
	 * later one.
	 */
	private ASC_CertificateValidatorResponseVO m_objCertificateValidatorResponseVO;
	
	/**
	 * Constructs the ASC_CertificateValidator object.
	 * @param a_certValidatorRequestVO
	 */
	public ASC_CertificateValidator(ASC_CertificateValidatorRequestVO a_certValidatorRequestVO){
		m_objCertificateValidatorRequestVO = a_certValidatorRequestVO;
	}
	
	/**
	 * Set the log manager that will be used by CertificateValidator to log all information. 
	 * @param a_objLogger log manager.
	 */
	public void setLogManager(ASC_LogManager a_objLogger){
		this.m_objLogger = a_objLogger;
	}
	
	/**
	 * Build and validate the certificate chain.
	 *  
	 */
	public void process(){
		
		// A fresh response object means fields not set on the path taken below stay at whatever
		// the response class defaults to.
		m_objCertificateValidatorResponseVO = new ASC_CertificateValidatorResponseVO();
		
		//-------------------------------------------------------
		// Build the certificate chain
		//-------------------------------------------------------
		ASC_CertificatePathBuilderRequestVO obj_certPathBuilderRequestVO = new ASC_CertificatePathBuilderRequestVO();
		// The chain and allowed trust-anchor names are copied even when null, while the three
		// settings below are copied only when present.
		obj_certPathBuilderRequestVO.setTargetCertificateChain(m_objCertificateValidatorRequestVO.getTargetCertificateChain());
		obj_certPathBuilderRequestVO.setAllowedTaDN(m_objCertificateValidatorRequestVO.getAllowedTaDN());
		
		// A null trust purpose, style or builder mode is skipped, so the builder request keeps the
		// value it already holds for that setting.
		if(m_objCertificateValidatorRequestVO.getTrustPurpose() != null)
			obj_certPathBuilderRequestVO.setTrustPurpose(m_objCertificateValidatorRequestVO.getTrustPurpose());

		if(m_objCertificateValidatorRequestVO.getTrustStyle() != null)
			obj_certPathBuilderRequestVO.setTrustStyle(m_objCertificateValidatorRequestVO.getTrustStyle());
		if(m_objCertificateValidatorRequestVO.getPathBuilderMode() != null)
			obj_certPathBuilderRequestVO.setPathBuilderMode(m_objCertificateValidatorRequestVO.getPathBuilderMode());

		
		// The LDAP addresses are copied as is, null included.
		obj_certPathBuilderRequestVO.setLdapAddresses(m_objCertificateValidatorRequestVO.getLdapAddresses());
		
		
		ASC_CertificatePathBuilder obj_pathBuilder = new ASC_CertificatePathBuilder(obj_certPathBuilderRequestVO);
		obj_pathBuilder.setLogManager(m_objLogger);
		// buildPath decides which branch fills the response: true leads to validation, false
		// records the builder's failure and validation is never run.
		if (obj_pathBuilder.buildPath()) {
			
			ASC_CertificatePathBuilderResponseVO obj_certPathBuilderResponseVO = obj_pathBuilder.getResponse();
			// The trusted CA name is set before validation, so it appears in the response whether
			// or not validation later succeeds.
			m_objCertificateValidatorResponseVO.setTrustedCaFriendlyName(obj_certPathBuilderResponseVO.getTrustedCaFriendlyName());
			// This built chain, not the caller's target chain, is what gets validated and
			// reported.
			X509Certificate obj_trustedChain[] = obj_certPathBuilderResponseVO.getTrustedCertificateChain();
			Hashtable obj_htAllowedTA = obj_certPathBuilderResponseVO.getAllowedTrustedAuthorities();
			
			
			//-------------------------------------------------------
			// Certificate chain is trusted, verify path validation
			//-------------------------------------------------------
			ASC_CertificatePathValidatorRequestVO obj_certPathValidatorReqVO = new ASC_CertificatePathValidatorRequestVO();
			// Allowed DNs, purpose and style are read back from the builder request, so any value
			// it kept when the request had null carries over. The builder mode on the next line is
			// taken straight from the original request instead.
			obj_certPathValidatorReqVO.setAllowedTaDN(obj_certPathBuilderRequestVO.getAllowedTaDN());
			obj_certPathValidatorReqVO.setTrustPurpose(obj_certPathBuilderRequestVO.getTrustPurpose());
			obj_certPathValidatorReqVO.setTrustStyle(obj_certPathBuilderRequestVO.getTrustStyle());
			obj_certPathValidatorReqVO.setPathBuilderMode(m_objCertificateValidatorRequestVO.getPathBuilderMode());
			obj_certPathValidatorReqVO.setLdapAddresses(m_objCertificateValidatorRequestVO.getLdapAddresses());
			// The validator works on the chain the builder produced, together with the trusted
			// authorities the builder matched.
			obj_certPathValidatorReqVO.setTargetCertificateChain(obj_trustedChain);
			obj_certPathValidatorReqVO.setAllowedTrustedAuthorities(obj_htAllowedTA);
			
			// Left unset when absent, so the validator request keeps its own value for historical
			// time.
			if(m_objCertificateValidatorRequestVO.getHistoricalTime() != null)
				obj_certPathValidatorReqVO.setHistoricalTime(m_objCertificateValidatorRequestVO.getHistoricalTime());
			
			// Revocation handling, validation mode and the policy, name and key-usage constraints
			// pass straight from the caller's request to the validator.
			obj_certPathValidatorReqVO.setNonRegisteredCaRevocationSetting(m_objCertificateValidatorRequestVO.getNonRegisteredCaRevocationSetting());
		    obj_certPathValidatorReqVO.setPathValidaionMode(m_objCertificateValidatorRequestVO.getPathValidationMode());
		    obj_certPathValidatorReqVO.setAcceptableCertificatePolicies(m_objCertificateValidatorRequestVO.getAcceptableCertificatePolicies());
		    
			obj_certPathValidatorReqVO.setPermittedSubjectNames(m_objCertificateValidatorRequestVO.getPermittedSubjectNames());
			obj_certPathValidatorReqVO.setExcludedSubjectNames(m_objCertificateValidatorRequestVO.getExcludedSubjectNames());
			obj_certPathValidatorReqVO.setAcceptableKeyUsages(m_objCertificateValidatorRequestVO.getAcceptableKeyUsages());
			obj_certPathValidatorReqVO.setAcceptableExtendedKeyUsages(m_objCertificateValidatorRequestVO.getAcceptableExtendedKeyUsages());
			obj_certPathValidatorReqVO.setAcceptableSpecifiedKeyUsages(m_objCertificateValidatorRequestVO.getAcceptableSpecifiedKeyUsages());
			obj_certPathValidatorReqVO.setInhibitAnyPolicy(m_objCertificateValidatorRequestVO.isInhibitAnyPolicy());
			obj_certPathValidatorReqVO.setInhibitPolicyMapping(m_objCertificateValidatorRequestVO.isInhibitPolicyMapping());
			obj_certPathValidatorReqVO.setRequireExplicitPolicy(m_objCertificateValidatorRequestVO.isRequireExplicitPolicy());
			
			ASC_CertificatePathValidator obj_certPathValidator = new ASC_CertificatePathValidator(obj_certPathValidatorReqVO);
			obj_certPathValidator.setLogManager(m_objLogger);
			// validate is called before getResponse, because the response is read straight after.
			obj_certPathValidator.validate();
			ASC_CertificatePathValidatorResponseVO obj_certPathValidatorResponseVO = obj_certPathValidator.getResponse(); 
			
			// Both outcomes record the trusted chain, the target serial and issuer, the summary
			// and the detail. Only success adds indirect CRL issuer certificates, and only failure
			// adds the error message and code.
			if(obj_certPathValidatorResponseVO.getStatus()) {
				m_objCertificateValidatorResponseVO.setStatus(true);
				m_objCertificateValidatorResponseVO.setTrustedCertificateChain(obj_trustedChain);
				m_objCertificateValidatorResponseVO.setIndirectCrlIssuerCerts(obj_certPathValidatorResponseVO.getIndirectCrlIssuerCerts());
				m_objCertificateValidatorResponseVO.setTargetCertSerialNumber(obj_certPathValidatorResponseVO.getTargetCertSerialNumber());
				m_objCertificateValidatorResponseVO.setTargetCertIssuerName(obj_certPathValidatorResponseVO.getTargetCertIssuerName());
				
				m_objCertificateValidatorResponseVO.setPathValidationSummary(obj_certPathValidatorResponseVO.getPathValidationSummary());
				m_objCertificateValidatorResponseVO.setCertPathValidationDetail(obj_certPathValidatorResponseVO.getCertificateChainValidationDetail());
				
			} else {
				m_objCertificateValidatorResponseVO.setStatus(false);
				m_objCertificateValidatorResponseVO.setErrorMessage(obj_certPathValidatorResponseVO.getErrorMessage());
				m_objCertificateValidatorResponseVO.setErrorCode(obj_certPathValidatorResponseVO.getErrorCode());
				// The chain is still reported on failure, because the chain was trusted and only
				// validation rejected it.
				m_objCertificateValidatorResponseVO.setTrustedCertificateChain(obj_trustedChain);
				m_objCertificateValidatorResponseVO.setTargetCertSerialNumber(obj_certPathValidatorResponseVO.getTargetCertSerialNumber());
				m_objCertificateValidatorResponseVO.setTargetCertIssuerName(obj_certPathValidatorResponseVO.getTargetCertIssuerName());

				m_objCertificateValidatorResponseVO.setPathValidationSummary(obj_certPathValidatorResponseVO.getPathValidationSummary());
				m_objCertificateValidatorResponseVO.setCertPathValidationDetail(obj_certPathValidatorResponseVO.getCertificateChainValidationDetail());
				
			}
			// The policy and constraint values the validator reports are copied after either
			// outcome of validation.
			m_objCertificateValidatorResponseVO.setAcceptableCertificatePolicies(obj_certPathValidatorResponseVO.getAcceptableCertificatePolicies());
			m_objCertificateValidatorResponseVO.setAcceptableExtendedKeyUsages(obj_certPathValidatorResponseVO.getAcceptableExtendedKeyUsages());
			m_objCertificateValidatorResponseVO.setAcceptableKeyUsages(obj_certPathValidatorResponseVO.getAcceptableKeyUsages());
			m_objCertificateValidatorResponseVO.setAcceptableSpecifiedKeyUsages(obj_certPathValidatorResponseVO.getAcceptableSpecifiedKeyUsages());
			m_objCertificateValidatorResponseVO.setExcludedSubjectNames(obj_certPathValidatorResponseVO.getExcludedSubjectNames());
			m_objCertificateValidatorResponseVO.setPermittedSubjectNames(obj_certPathValidatorResponseVO.getPermittedSubjectNames());
			m_objCertificateValidatorResponseVO.setInhibitAnyPolicy(obj_certPathValidatorResponseVO.getInhibitAnyPolicy());
			m_objCertificateValidatorResponseVO.setInhibitPolicyMapping(obj_certPathValidatorResponseVO.getInhibitPolicyMapping());
			m_objCertificateValidatorResponseVO.setExplicitPolicy(obj_certPathValidatorResponseVO.getExplicitPolicy());
			m_objCertificateValidatorResponseVO.setMaxPathLength(obj_certPathValidatorResponseVO.getMaxPathLength());
			
			} else {
    		// Builder failure: no validator runs, so the response carries only the builder's
    		// error, a built summary and the untrusted chain.
    		ASC_CertificatePathBuilderResponseVO obj_certPathBuilderResponseVO = obj_pathBuilder.getResponse();
    		m_objCertificateValidatorResponseVO.setStatus(false);
    		m_objCertificateValidatorResponseVO.setErrorMessage(obj_certPathBuilderResponseVO.getErrorMessage());
    		m_objCertificateValidatorResponseVO.setErrorCode(obj_certPathBuilderResponseVO.getErrorCode());
    		// No validator summary exists on this path, so one is built from the builder's error,
    		// with the DSS invalid result-major URI.
    		ASC_ResultVO obj_resultPathSummary = new ASC_ResultVO();
    		obj_resultPathSummary.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
    		obj_resultPathSummary.setErrorMessage(obj_certPathBuilderResponseVO.getErrorMessage());
			m_objCertificateValidatorResponseVO.setPathValidationSummary(obj_resultPathSummary);
			// Keeps the chain that could not be trusted, so the caller can see what failed.
			m_objCertificateValidatorResponseVO.setUntrustedCertificateChain(obj_certPathBuilderResponseVO.getUntrustedCertificateChain());
		}
	}
	
	/**
	 * Returns the result of the certificate chain building and validation.
	 *  
	 */
	public ASC_CertificateValidatorResponseVO getResponse(){
		// Returns null before the first process call. After a call it holds the object that call
		// built.
		return m_objCertificateValidatorResponseVO;
	}
}

/*
 * Checks the revocation status of each certificate in a certificate path as a PKIX path checker
 * and records one result per certificate. The caller supplies the full chain array, a request
 * object and a logger before validation starts. Each check call finds the certificate's issuer in
 * that chain. It then either checks the request's embedded CRL/OCSP data or asks ASC_StatusManager
 * for a live status under the issuer's registered or non-registered policy. Results build up in a
 * list and in error-code/message buffers that callers read after validation; any failure is
 * reported by throwing CertPathValidatorException.
 */
package com.dalvovia.adss.service.common.certvalidity;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificatePathValidatorRequestVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificateValidityVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CrlValidityVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_OcspValidityVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_ResultVO;
import com.dalvovia.adss.common.status.ASC_NonRegisteredCaRevocationSetting;
import com.dalvovia.adss.common.status.ASC_StatusDetail;
import com.dalvovia.adss.common.status.ASC_StatusManager;
import com.dalvovia.adss.database.TrustedAuthority;
import com.dalvovia.adss.database.ValidationPolicy;
import com.dalvovia.common.api.log.ASC_LogManager;

import iaik.utils.Util;
import iaik.x509.X509Certificate;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.cert.CertPathValidatorException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.PKIXCertPathChecker;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

public class ASC_OtherPathChecker extends PKIXCertPathChecker{


	private  ASC_LogManager m_objLogger;
	/**
	 * Chain used to find each target's issuer by position; later entries are also tried as
	 * alternative CRL/OCSP signers.
	 */
	X509Certificate[] obj_arrCertificateChain;
	/**
	 * One validity record per checked certificate, appended in the order the validator calls
	 * check; it is never cleared, so a reused instance keeps earlier results.
	 */
	private List<ASC_CertificateValidityVO> m_lstCertValidityVO;
	/**
	 * Error code and message buffers are appended to on each failure and never reset.
	 */
	private StringBuilder m_objErrorCode;
	private StringBuilder m_objErrorMessage;
	private List m_lstOcspResp;
	private List m_lstCRL;
	/**
	 * Must be set before validation, because checkRevocation reads it on every call.
	 */
	private ASC_CertificatePathValidatorRequestVO m_certificatePathValidatorRequestVO;
	
	/**
	 * Indirect CRL issuers reported by the status manager, one per certificate whose CRL came from
	 * such an issuer, so duplicates are possible.
	 */
	private List<X509Certificate> m_lstIndirectCrlIssuerCerts;
	
	
	/**
	 * Leaves every field null, so the result lists and error buffers exist only when the
	 * three-argument constructor is used.
	 */
	ASC_OtherPathChecker(){
	}
	/**
	 * The logger and request object are not set here; setLogManager and
	 * setCertificatePathValidatorRequestVO must both be called before check.
	 */
	ASC_OtherPathChecker(List a_lstOcspResp,List a_lstCRL,X509Certificate[] a_objArrCertificateChain){
		this.m_lstOcspResp=a_lstOcspResp;
		this.m_lstCRL=a_lstCRL;
		this.obj_arrCertificateChain=a_objArrCertificateChain;
		this.m_lstCertValidityVO=new ArrayList<ASC_CertificateValidityVO>();
		this.m_objErrorCode=new StringBuilder();
		this.m_objErrorMessage=new StringBuilder();
		m_lstIndirectCrlIssuerCerts = new ArrayList<X509Certificate>();
	}
	

	public  void addIndirectCrlIssuerCert(X509Certificate a_indirectCrlIssuerCert){
		m_lstIndirectCrlIssuerCerts.add(a_indirectCrlIssuerCert);
	}
	
	public List<X509Certificate> getIndirectCrlIssuerCerts(){
		return m_lstIndirectCrlIssuerCerts;
	}
	
	public String getErrorCode(){
		
		return this.m_objErrorCode.toString();
	}
	
	public String getErrorMessage(){
		
		return this.m_objErrorMessage.toString();
	}


	public ASC_CertificatePathValidatorRequestVO getCertificatePathValidatorRequestVO() {
		return m_certificatePathValidatorRequestVO;
	}
	
	public void setCertificatePathValidatorRequestVO(
			ASC_CertificatePathValidatorRequestVO certificatePathValidatorRequestVO) {
		this.m_certificatePathValidatorRequestVO = certificatePathValidatorRequestVO;
	}
	
	/**
	 * Returns the live list rather than a copy, so callers see later additions.
	 */
	public List<ASC_CertificateValidityVO> getCertValidityVoList(){
		
		return this.m_lstCertValidityVO;
	}
	 
	
	public void setLogManager(ASC_LogManager a_objLogger){
		
		this.m_objLogger=a_objLogger;
		
	}
	
	
	/**
	 * Left empty: nothing is reset between validation passes, so results and error text from a
	 * previous pass remain.
	 */
	@Override
	public void init(boolean forward) throws CertPathValidatorException {
		
	}

	/**
	 * Returning true lets the validator call check in either direction; the issuer lookup depends
	 * on the chain array, not on call order.
	 */
	@Override
	public boolean isForwardCheckingSupported() {
		return true;
	}

	
	/**
	 * Every IAIK parsing failure is wrapped in CertPathValidatorException, so the validator sees
	 * one exception type for both I/O and encoding errors.
	 */
	@Override
	public void check(Certificate cert, Collection<String> unresolvedCritExts)
	throws CertPathValidatorException {
		
		try{
			
			// The re-parsed copy is used only for the debug line; checkRevocation converts the
			// original certificate again.
			X509Certificate obj_x509Cert=new X509Certificate(new ByteArrayInputStream(cert.getEncoded()));
			
			
			m_objLogger.logDebug("############# Calling check() mehtod for "+obj_x509Cert.getSubjectDN().getName()+"##############");
			
			boolean b_isVarifed=false;
			
			checkRevocation(cert);
		}
		
		catch(IOException ex){
			ex.printStackTrace();
			throw new CertPathValidatorException(ex.getMessage(), ex);
		}
		catch (CertificateException ex) {
			ex.printStackTrace();
			throw new CertPathValidatorException(ex.getMessage(), ex);
		}
		
	}
	
	@Override
	public Set<String> getSupportedExtensions() {
		return null;
	}
	

	/**
	 * Uses the chain order target first, issuer next: the issuer is the entry right after the
	 * target's position. Success either adds a validity record or, for an unrecognised status or
	 * source, adds nothing. Failure adds a record where one is built, appends to the error buffers
	 * and throws.
	 */
	public void checkRevocation(Certificate a_objCert) throws CertPathValidatorException,CertificateException{
		
		X509Certificate a_objTargetCert=Util.convertCertificate(a_objCert);
		int i_issuerCertIndex=0;
		int i_issuerIndex=-1;
		X509Certificate a_objIssuerCert=null;
		
		// Example: chain [leaf, intermediate, root] with target intermediate matches at i=1, so
		// the issuer index becomes 2 and the issuer is root; a later match would overwrite both
		// indexes.
		for(int i=0;i<obj_arrCertificateChain.length;i++){
			
			if(a_objTargetCert.equals(obj_arrCertificateChain[i])){
				i_issuerIndex=i+1;
				i_issuerCertIndex=i+1;
			}
			
			if(i_issuerIndex!=-1)
				a_objIssuerCert=obj_arrCertificateChain[i_issuerIndex];
		}
		
		m_objLogger.logDebug("target certificate "+a_objTargetCert.getSubjectDN().getName()+"");
		m_objLogger.logDebug("issuer certificate "+a_objIssuerCert.getSubjectDN().getName());
				
		//certificate validity
		ASC_CertificateValidityVO obj_certValidityVO=new ASC_CertificateValidityVO();
		// The validity-period and signature results are set to valid up front; this checker only
		// decides the revocation part.
		obj_certValidityVO.setCert(a_objTargetCert);
		obj_certValidityVO.setCertSerialNumber(a_objTargetCert.getSerialNumber().toString());
		obj_certValidityVO.setIssuerName(a_objTargetCert.getIssuerDN().getName());
		ASC_ResultVO obj_resultVoCertValidity=new ASC_ResultVO();		
		obj_resultVoCertValidity.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:valid");
		obj_certValidityVO.setValidityPeriodOK(obj_resultVoCertValidity);
        obj_certValidityVO.setSignatureOK(obj_resultVoCertValidity);
        obj_certValidityVO.setBasicCertificateProcessingStatus("true");
        obj_certValidityVO.setStatus(true);
		// Embedded mode uses only the CRLs and OCSP responses carried in the request, with no
		// status manager and no fallback to other chain certificates.
		if(this.m_certificatePathValidatorRequestVO.isUseProvidedRevocationInfo()){
			m_objLogger.logInfo("Checking revocation status of ["+a_objTargetCert.getSubjectDN().getName()+"] using embedded revocation status information");
		    ASC_CertValidityUtil.checkCertificateStatusUsingEmbeddedRevoInfo(a_objTargetCert, a_objIssuerCert, obj_certValidityVO,this.m_certificatePathValidatorRequestVO.getProvidedCrls(),this.m_certificatePathValidatorRequestVO.getProvidedOcsps(), null,m_objLogger); 
		    
		    if(!obj_certValidityVO.getStatus()){
				m_objLogger.logDebug("error message "+obj_certValidityVO.getErrorMessage());
				m_objLogger.logDebug("error code "+obj_certValidityVO.getErrorCode());
				obj_certValidityVO.setBasicCertificateProcessingStatus("false");
				// The embedded failure adds the fixed code 47015 to the shared buffer, while the
				// detailed code stays on the validity record.
				this.m_objErrorCode.append("47015");
				this.m_objErrorMessage.append("Embedded revocation failed");
				throw new CertPathValidatorException("Embedded revocation is failed.");
		    }
		    else{
		    	m_lstCertValidityVO.add(obj_certValidityVO); 
		    }
		}
		else{
			// The certificate-status result object is shared by the good, revoked and
			// indeterminate branches; only one of them fills it per call.
			ASC_StatusManager obj_statusManager=null;
			ASC_ResultVO obj_resultCertStatusOk=new ASC_ResultVO();
			Hashtable obj_htAllowedTrustedCA=this.m_certificatePathValidatorRequestVO.getAllowedTrustedAuthorities();

			m_objLogger.logInfo("Checking revocation status of ["+a_objTargetCert.getSubjectDN().getName()+"]");

							
			// The issuer DN is normalised so that spacing differences do not stop it from matching
			// a registered authority key.
			String strIssuerDN=a_objTargetCert.getIssuerDN().toString();
			strIssuerDN=removeExtraSpaces(strIssuerDN);

			boolean isResponderRevocationRequired = false;
			// Registered means the normalised issuer DN equals a key of the request's allowed
			// trusted authorities, ignoring case. A null table always uses the non-registered
			// path.
			if(obj_htAllowedTrustedCA !=null && isRegisteredAuthority(obj_htAllowedTrustedCA,strIssuerDN)){
				//*** Registered CA ***
				
				m_objLogger.logInfo("Using validation policy of registered CA ["+strIssuerDN+"]");
				obj_statusManager=new ASC_StatusManager(a_objTargetCert,a_objIssuerCert);
				obj_statusManager.setLogManager(m_objLogger);
	
				// The policy lookup uses the issuer certificate object as the key, not the DN
				// string used above; if nothing is found, the responder-revocation flag stays
				// false.
				Hashtable obj_htAllTrustedCaAuthorities=ASC_StatusManager.getAllTrustedCaAuthorities();
	
				if(obj_htAllTrustedCaAuthorities!=null){
	
					TrustedAuthority obj_trustedAuthority=(TrustedAuthority)obj_htAllTrustedCaAuthorities.get(a_objIssuerCert);
						if(obj_trustedAuthority!=null){
						ValidationPolicy obj_validationPolicy=obj_trustedAuthority.getValidationPolicy();
						String str_checkResponderRevocation=obj_validationPolicy.getCheckResponderRev();
						
						// Only the policy string TRUE, in any case, turns on the OCSP responder
						// revocation check.
						if(str_checkResponderRevocation!=null && str_checkResponderRevocation.equalsIgnoreCase("TRUE") ){
							isResponderRevocationRequired = true;
							m_objLogger.logInfo("OCSP responder certificate revocation status checking required : "+isResponderRevocationRequired);
						}
	
					}
				}
				
			}else{
				//non-registered CA
				m_objLogger.logInfo("Using validation policy for non-registered CA ["+strIssuerDN+"]");
				// A null non-registered setting is passed to the status manager as is and leaves
				// the responder flag false.
				obj_statusManager=new ASC_StatusManager(a_objTargetCert,a_objIssuerCert,this.m_certificatePathValidatorRequestVO.getNonRegisteredCaRevocationSetting());				
				obj_statusManager.setLogManager(m_objLogger);
				ASC_NonRegisteredCaRevocationSetting obj_nonRegisteredCA=this.m_certificatePathValidatorRequestVO.getNonRegisteredCaRevocationSetting();
				
				if (obj_nonRegisteredCA != null){
					
					isResponderRevocationRequired = obj_nonRegisteredCA.isCheckResponderRevocation();
					if(isResponderRevocationRequired ){
						isResponderRevocationRequired = true;
						m_objLogger.logInfo("OCSP responder certificate revocation status checking required : "+isResponderRevocationRequired);
					}
				}
			}

			// The flag and the optional historical time are set before checkStatus is called.
			obj_statusManager.setResponderRevocationRequired(isResponderRevocationRequired);

			if(this.m_certificatePathValidatorRequestVO.getHistoricalTime() != null){
				//historical validation at the requested time
				obj_statusManager.setHistoricalValidationDateTime(this.m_certificatePathValidatorRequestVO.getHistoricalTime());
			}
				
			// Every later branch reads the source, CRL/OCSP bytes and details that checkStatus
			// left on this status manager.
			int i_certStatus=obj_statusManager.checkStatus();			
				
				boolean b_isCrlSigVerifyReq = true;
				
				// The indirect CRL issuer is recorded whatever the status turns out to be, even if
				// an exception follows.
				if(obj_statusManager.getIndirectCrlIssuerCertificate() != null){
					
					addIndirectCrlIssuerCert(obj_statusManager.getIndirectCrlIssuerCertificate());
					
					m_objLogger.logDebug("indirect crl issuer cert "+obj_statusManager.getIndirectCrlIssuerCertificate().getSubjectDN().getName());
								
			}				
				
				if(i_certStatus==ASC_StatusManager.CERTIFICATE_GOOD){
					m_objLogger.logInfo("Certificate ["+a_objTargetCert.getSubjectDN().toString()+"] status is Good");
									
					obj_resultCertStatusOk.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:valid");					
					obj_certValidityVO.setCertStatusOK(obj_resultCertStatusOk);
					
					// Only the CRL and OCSP sources produce a record in the good branch; any other
					// source value leaves the list unchanged for this certificate.
					if(obj_statusManager.getRevocationSource()!= null && obj_statusManager.getRevocationSource().equalsIgnoreCase("CRL")){
						obj_certValidityVO.setRevocationSource("CRL");
						
						byte[] obj_byteArrCRL = obj_statusManager.getCRL();
						String strCrlAddress = obj_statusManager.getCrlAddress();
						ASC_CrlValidityVO obj_crlValidityVO=null;
						// An indirect CRL's signature is verified against the indirect issuer, and
						// any other CRL against the chain issuer.
						if(obj_statusManager.getIndirectCrlIssuerCertificate() != null){
							obj_crlValidityVO=ASC_CertValidityUtil.getCrlValidityInfo(obj_byteArrCRL, obj_statusManager.getIndirectCrlIssuerCertificate(),m_objLogger,m_certificatePathValidatorRequestVO,strCrlAddress,b_isCrlSigVerifyReq);
							
						}else{
							obj_crlValidityVO=ASC_CertValidityUtil.getCrlValidityInfo(obj_byteArrCRL, a_objIssuerCert,m_objLogger,m_certificatePathValidatorRequestVO,strCrlAddress,b_isCrlSigVerifyReq);
						}
						
						// Only error code 84011 triggers the retry over later chain certificates;
						// any other CRL failure goes straight to the failure handling below.
						if(!obj_crlValidityVO.getStatus() && "84011".equalsIgnoreCase(obj_crlValidityVO.getErrorCode())){
							
							//crl is signed using next ca certificates so use next ca certificates
							int k  =i_issuerCertIndex+1;
							
							// Example: chain [leaf, intA, intB, root] with target leaf has issuer
							// index 1, so intB (2) and then root (3) are tried. The loop stops at
							// the first passing result, and if none pass, the last failure is
							// kept.
							for(;k<obj_arrCertificateChain.length && !obj_crlValidityVO.getStatus();k++){
								X509Certificate obj_x509Cert=obj_arrCertificateChain[k];
								m_objLogger.logDebug("Passing next CA cert to verify CRL signature: "+obj_x509Cert.getSubjectDN().getName());
								obj_crlValidityVO=ASC_CertValidityUtil.getCrlValidityInfo(obj_byteArrCRL, obj_x509Cert,m_objLogger,m_certificatePathValidatorRequestVO,strCrlAddress,b_isCrlSigVerifyReq);
							}
						}
						
						// The CRL result is stored on the record before the status test, so a
						// failed record still carries the CRL details.
						obj_certValidityVO.setCrlValidity(obj_crlValidityVO);
						if(!obj_crlValidityVO.getStatus()){
							obj_certValidityVO.setBasicCertificateProcessingStatus("false");
							obj_certValidityVO.setStatus(false);
							obj_certValidityVO.setErrorMessage(obj_crlValidityVO.getErrorMessage());
							obj_certValidityVO.setErrorCode(obj_crlValidityVO.getErrorCode());
							m_lstCertValidityVO.add(obj_certValidityVO);
						    // The CRL's own error code and message go into the shared buffers,
						    // unlike the fixed codes used in the embedded and revoked branches.
						    this.m_objErrorCode.append(obj_crlValidityVO.getErrorCode());
						    this.m_objErrorMessage.append(obj_crlValidityVO.getErrorMessage());
							throw new CertPathValidatorException(obj_crlValidityVO.getErrorMessage());
						}
						else{
							m_lstCertValidityVO.add(obj_certValidityVO);	
						}
						
						
					}
					else if(obj_statusManager.getRevocationSource()!= null && obj_statusManager.getRevocationSource().equalsIgnoreCase("OCSP")){
						
						obj_certValidityVO.setRevocationSource("OCSP");
						byte[] obj_byteArrOcspRequest=obj_statusManager.getOcspRequest();
						byte[] obj_byteArrOcspResponse = obj_statusManager.getOcspResponse();
						
						ASC_OcspValidityVO obj_ocspValidityVO=ASC_CertValidityUtil.getOcspValidityInfo(obj_byteArrOcspRequest, obj_byteArrOcspResponse, a_objIssuerCert,isResponderRevocationRequired,m_objLogger,m_certificatePathValidatorRequestVO);
						
						// Only error code 84013 triggers the retry over later chain certificates,
						// with the same walk and stopping rule as the CRL retry.
						if(!obj_ocspValidityVO.getStatus() && "84013".equalsIgnoreCase(obj_ocspValidityVO.getErrorCode())){
							
							int k  =i_issuerCertIndex+1;

							for(;k<obj_arrCertificateChain.length && !obj_ocspValidityVO.getStatus();k++){
								X509Certificate obj_x509IssuerCert=obj_arrCertificateChain[k];

								m_objLogger.logDebug("Passing next CA cert to verify OCSP signature: "+obj_x509IssuerCert.getSubjectDN().getName());
								obj_ocspValidityVO=ASC_CertValidityUtil.getOcspValidityInfo(obj_byteArrOcspRequest, obj_byteArrOcspResponse, obj_x509IssuerCert,isResponderRevocationRequired,m_objLogger,m_certificatePathValidatorRequestVO);
							}
						}
						
						obj_certValidityVO.setOcspValidity(obj_ocspValidityVO);
						// A failed OCSP check makes the certificate fail even though the status
						// manager reported it good.
						if(!obj_ocspValidityVO.getStatus()){
							obj_certValidityVO.setBasicCertificateProcessingStatus("false");
							obj_certValidityVO.setStatus(false);
							obj_certValidityVO.setErrorMessage(obj_ocspValidityVO.getErrorMessage());
							obj_certValidityVO.setErrorCode(obj_ocspValidityVO.getErrorCode());
							m_lstCertValidityVO.add(obj_certValidityVO);
						    this.m_objErrorCode.append(obj_ocspValidityVO.getErrorCode());
							this.m_objErrorMessage.append(obj_ocspValidityVO.getErrorMessage());
							throw new CertPathValidatorException(obj_ocspValidityVO.getErrorMessage());
						}
						else{
							m_lstCertValidityVO.add(obj_certValidityVO);	
						}
					}
				}
				else if(i_certStatus==ASC_StatusManager.CERTIFICATE_REVOKED){
					m_objLogger.logInfo("Certificate ["+a_objTargetCert.getSubjectDN().toString()+"] is revoked");
						
					if(obj_statusManager.getRevocationSource()!= null && obj_statusManager.getRevocationSource().equalsIgnoreCase("CRL")){
						obj_certValidityVO.setRevocationSource("CRL");
						
						byte[] obj_byteArrCRL = obj_statusManager.getCRL();
						String strCrlAddress = obj_statusManager.getCrlAddress();
						ASC_CrlValidityVO obj_crlValidityVO=null;
						if(obj_statusManager.getIndirectCrlIssuerCertificate() != null){
							obj_crlValidityVO=ASC_CertValidityUtil.getCrlValidityInfo(obj_byteArrCRL, obj_statusManager.getIndirectCrlIssuerCertificate(),m_objLogger,m_certificatePathValidatorRequestVO,strCrlAddress,b_isCrlSigVerifyReq);
							
						}else{
							obj_crlValidityVO=ASC_CertValidityUtil.getCrlValidityInfo(obj_byteArrCRL, a_objIssuerCert,m_objLogger,m_certificatePathValidatorRequestVO,strCrlAddress,b_isCrlSigVerifyReq);
						}
						
						if(!obj_crlValidityVO.getStatus() && "84011".equalsIgnoreCase(obj_crlValidityVO.getErrorCode())){
							
							int k  =i_issuerCertIndex+1;

							for(;k<obj_arrCertificateChain.length && !obj_crlValidityVO.getStatus();k++){
								X509Certificate obj_x509Cert=obj_arrCertificateChain[k];
								m_objLogger.logDebug("Passing next CA cert to verify CRL signature: "+obj_x509Cert.getSubjectDN().getName());
								obj_crlValidityVO=ASC_CertValidityUtil.getCrlValidityInfo(obj_byteArrCRL, obj_x509Cert,m_objLogger,m_certificatePathValidatorRequestVO,strCrlAddress,b_isCrlSigVerifyReq);
							}
						}
						
						// Whether or not the CRL passed, no separate error is raised here; the
						// revoked result below is reported in either case.
						obj_certValidityVO.setCrlValidity(obj_crlValidityVO);
						
					}
					else if(obj_statusManager.getRevocationSource()!= null && obj_statusManager.getRevocationSource().equalsIgnoreCase("OCSP")){
						obj_certValidityVO.setRevocationSource("OCSP");
						byte[] obj_byteArrOcspRequest=obj_statusManager.getOcspRequest();
						byte[] obj_byteArrOcspResponse = obj_statusManager.getOcspResponse();
						ASC_OcspValidityVO obj_ocspValidityVO=ASC_CertValidityUtil.getOcspValidityInfo(obj_byteArrOcspRequest, obj_byteArrOcspResponse, a_objIssuerCert,isResponderRevocationRequired,m_objLogger,m_certificatePathValidatorRequestVO);
						
						if(!obj_ocspValidityVO.getStatus() && "84013".equalsIgnoreCase(obj_ocspValidityVO.getErrorCode())){
							
							int k  =i_issuerCertIndex+1;

							for(;k<obj_arrCertificateChain.length && !obj_ocspValidityVO.getStatus();k++){
								X509Certificate obj_x509IssuerCert=obj_arrCertificateChain[k];
								m_objLogger.logDebug("Passing next CA cert to verify OCSP signature: "+obj_x509IssuerCert.getSubjectDN().getName());
								obj_ocspValidityVO=ASC_CertValidityUtil.getOcspValidityInfo(obj_byteArrOcspRequest, obj_byteArrOcspResponse, obj_x509IssuerCert,isResponderRevocationRequired,m_objLogger,m_certificatePathValidatorRequestVO);
							}
						}
						
						obj_certValidityVO.setOcspValidity(obj_ocspValidityVO);
					}
					
					// Revocation date and reason come from the status manager, not from the
					// CRL/OCSP records built above.
					obj_certValidityVO.setRevocationDate(obj_statusManager.getRevocationDate());
					obj_certValidityVO.setRevocationReasonCode(obj_statusManager.getRevocationReasonCode());
					obj_certValidityVO.setRevocationReason(obj_statusManager.getRevocationReason());
					// The record and the shared buffers both get error code 84009 with the
					// target's subject DN.
					obj_resultCertStatusOk.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
					obj_resultCertStatusOk.setErrorMessage(ASC_ErrorMessage.getFormattedMessage("84009", a_objTargetCert.getSubjectDN().toString()));
					obj_certValidityVO.setCertStatusOK(obj_resultCertStatusOk);
	                obj_certValidityVO.setBasicCertificateProcessingStatus("false");
	                obj_certValidityVO.setStatus(false);
	                obj_certValidityVO.setErrorCode("84009");
	                obj_certValidityVO.setErrorMessage(ASC_ErrorMessage.getFormattedMessage("84009",a_objTargetCert.getSubjectDN().toString()));
	                m_lstCertValidityVO.add(obj_certValidityVO);	
	                this.m_objErrorCode.append("84009");
					this.m_objErrorMessage.append(ASC_ErrorMessage.getFormattedMessage("84009",a_objTargetCert.getSubjectDN().toString()));
					throw new CertPathValidatorException("Certificate status is revoked");
				}
				else if(i_certStatus==ASC_StatusManager.CERTIFICATE_INDETERMINATE){
					m_objLogger.logInfo("Revocation status of ["+a_objTargetCert.getSubjectDN().toString()+"] is unknown");
					
					
					// Only the source is recorded here; no CRL or OCSP validity record is built
					// for an indeterminate status.
					if(obj_statusManager.getRevocationSource()!= null){						
						
						
						if(obj_statusManager.getRevocationSource().equalsIgnoreCase("CRL")){
							obj_certValidityVO.setRevocationSource("CRL");
						}
						else if(obj_statusManager.getRevocationSource().equalsIgnoreCase("OCSP")){
							obj_certValidityVO.setRevocationSource("OCSP");
						}
						
					}
										
					obj_resultCertStatusOk.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:indetermined");
					obj_resultCertStatusOk.setErrorMessage(ASC_ErrorMessage.getFormattedMessage("84010",a_objTargetCert.getSubjectDN().toString()));
					
					obj_certValidityVO.setCertStatusOK(obj_resultCertStatusOk);
					
					obj_certValidityVO.setBasicCertificateProcessingStatus("false");
					obj_certValidityVO.setStatus(false);
                                        
					// Only the first status detail is used; an empty or null vector falls back to
					// 84010.
					Vector obj_vStatusDetail= obj_statusManager.getStatusDetails();
					if(obj_vStatusDetail!=null && obj_vStatusDetail.size()>0){
						
						ASC_StatusDetail obj_StatusDetail=(ASC_StatusDetail)obj_vStatusDetail.get(0);
						obj_certValidityVO.setErrorCode(""+obj_StatusDetail.getErrorCode());
						obj_certValidityVO.setErrorMessage(obj_StatusDetail.getMessage());
					}
					else{
						obj_certValidityVO.setErrorCode("84010");
						obj_certValidityVO.setErrorMessage(ASC_ErrorMessage.getFormattedMessage("84010",a_objTargetCert.getSubjectDN().toString()));
					}
					m_objLogger.logDebug(ASC_ErrorMessage.getFormattedMessage("84010"));
					m_lstCertValidityVO.add(obj_certValidityVO);
					this.m_objErrorCode.append("84010");
					this.m_objErrorMessage.append(ASC_ErrorMessage.getFormattedMessage("84010",a_objTargetCert.getSubjectDN().toString()));
					
					throw new CertPathValidatorException("Certificate status is indeterminate");
					
				}
		}
	}
	
	/**
	 * Collapses runs of whitespace in a DN and removes spaces around ',' and '='.
	 */
	public String removeExtraSpaces(String a_strName) {
		
		String str_newName="";
		// Example: "CN = Test ,  O=Org" tokenises to CN,=,Test,,,O=Org, is rejoined as "CN = Test
		// , O=Org", and the replacements below turn it into "CN=Test,O=Org".
		StringTokenizer obj_stringTokenizer=new StringTokenizer(a_strName);
		while(obj_stringTokenizer.hasMoreTokens()){
			str_newName+=obj_stringTokenizer.nextToken();
			str_newName+=" ";
		}
		
		str_newName=str_newName.trim();		
		// The space after an escaped comma inside a value, as in "O=Foo\, Inc.", stays.
		str_newName=str_newName.replaceAll("(?<!\\\\), ",",");
	    // Run after the comma-space replacement, this turns a leftover " ," into a plain comma.
	    str_newName=str_newName.replaceAll(" ,", ",");
	    str_newName=str_newName.replaceAll(" =", "=");
	    str_newName=str_newName.replaceAll("= ", "=");
	    return str_newName;
	}
	
	/**
	 * Scans the keys one by one rather than calling get, so that matching ignores case; every key
	 * must be a String or the cast fails. An empty table returns false.
	 */
	public boolean isRegisteredAuthority(Hashtable a_htTrustedAuthorities,String a_strName){
		boolean b_isFound=false;
		String strTaKey=null;
		Enumeration obj_taKeys=a_htTrustedAuthorities.keys();
		while(obj_taKeys.hasMoreElements()){
			strTaKey=(String)obj_taKeys.nextElement();
			// The name is expected to be normalised already, while keys are compared as stored, so
			// a key with extra spaces will not match.
			if(a_strName.equalsIgnoreCase(strTaKey)){
				b_isFound = true;
				break;
			}
		}
		return b_isFound;
	}
	
	

}

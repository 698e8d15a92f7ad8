package com.dalvovia.adss.service.xkms.validate.engine;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificateValidatorRequestVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificateValidatorResponseVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_SubjectDnVO;
import com.dalvovia.adss.common.status.ASC_NonRegisteredCaRevocationSetting;
import com.dalvovia.adss.service.common.certvalidity.ASC_CertificateValidator;
import com.dalvovia.adss.service.xkms.bootstrap.ASC_XkmsBootStrap;
import com.dalvovia.adss.service.xkms.validate.engine.bo.ASC_ValidationEngineBO;
import com.dalvovia.adss.service.xkms.validate.vo.ASC_ValidateRequestVO;
import com.dalvovia.adss.service.xkms.validate.vo.ASC_ValidateResultVO;
import com.dalvovia.adss.service.xkms.vo.ASC_XkmsProfileVO;
import com.dalvovia.common.api.log.ASC_LogManager;

import iaik.x509.X509Certificate;

import java.util.Date;
import java.util.Properties;

/**
 * Validates one XKMS request against the XKMS profile it names. Call process before getResponse. A
 * failure sets status false and an error code on the result; nothing is thrown for it.
 */
public class ASC_ValidateEngine 
{
	private ASC_ValidateRequestVO m_objValidateRequestVO = null;
	private ASC_LogManager m_objLogManager = null;
	private ASC_ValidateResultVO m_objValidateResultVO =null;
	
	/**
	 * The request is kept as given, and process reads it again after path validation.
	 */
	public ASC_ValidateEngine (ASC_ValidateRequestVO a_objValidateRequestVO)
	{
		m_objLogManager = new ASC_LogManager(this.getClass());
		m_objValidateRequestVO = a_objValidateRequestVO; 
	}
	
	
	/**
	 * The result can end in one of three ways. It ends early with 46033 when a historical time is
	 * not allowed. It can take the validator's status and error. When the chain is valid but
	 * quality fails, it is overridden to 46030.
	 */
	public void process ()
	{
		ASC_ValidationEngineBO objValidationEngineBO = new ASC_ValidationEngineBO();		
		
		// A new result is built on every call, so calling process again replaces the earlier
		// outcome.
		m_objValidateResultVO = new ASC_ValidateResultVO(); 
		
		// set the service request ID in response
		m_objValidateResultVO.setRequestID(m_objValidateRequestVO.getID());
		
		// set the Service type
		m_objValidateResultVO.setService(m_objValidateRequestVO.getService());
		
		//Set the OpaqueClientData
		m_objValidateResultVO.setOpaqueClientData(m_objValidateRequestVO.getOpaqueClientData());
		
		//Set the TimeInstance in result
		if (m_objValidateRequestVO.getTimeInstance()!=null) 
		{
			// Reports the requested historical time. Without one, it reports the current time.
			m_objValidateResultVO.setValidationTime(m_objValidateRequestVO.getTimeInstance());
		} 
		else 
		{
			m_objValidateResultVO.setValidationTime(new Date());
		}
		//Set the XKMS profile Id in response
		m_objValidateResultVO.setProfileId(m_objValidateRequestVO.getProfileId());
		
		// Set before the checks so the early 46033 result also carries it. It is set again after
		// validation.
		m_objValidateResultVO.setRespondWith(m_objValidateRequestVO.getRespondWith());
		
		// get certificate chain from request
		X509Certificate[] obj_certChainToValidate = m_objValidateRequestVO.getTargetCertChain();        
        
		// write debug log
        m_objLogManager.logDebug("Building path for target certificate");
		
        //Get the profile details from bootstrap
        ASC_XkmsProfileVO obj_xkmsProfileVO = ASC_XkmsBootStrap.getXkmsProfile(m_objValidateRequestVO.getProfileId());
		
		//Get allowed trusted anchor ID
		String[] strAllowedTrustAnchDN = obj_xkmsProfileVO.getXkmsProfileTrustAnchsName();
		
		//Get the profile Attributes from the profile details
		Properties obj_propProfileAttributes = obj_xkmsProfileVO.getProfileAttributes();
		
		// if the historical time is available in request 
		if (m_objValidateRequestVO.getTimeInstance()!= null)  // check historical time available in request ex in case of validate service
		{
			//write log for audit
			m_objLogManager.logInfo("Historical validation time :" + m_objValidateRequestVO.getTimeInstance());
			
			 //check whether historical validation is allowed in the profile
             String strAllowedHistoricalValidation = obj_propProfileAttributes.getProperty("ALLOW_HISTORICAL_TIME_REQUEST");
             
             // if not allowed then reject the request
             if (strAllowedHistoricalValidation == null || !strAllowedHistoricalValidation.equalsIgnoreCase("TRUE"))
             {
                 //write log
            	 m_objLogManager.logDebug("Historical validation is not configured");
                                 
                 // Only "TRUE", in any case, allows a time instance. A missing property rejects it
                 // too. No path building is done here, so the result has no validator response.
                 m_objValidateResultVO.setStatus(false);
                 m_objValidateResultVO.setErrorCode("46033");
                 m_objValidateResultVO.setErrorMessage(ASC_ErrorMessage.getFormattedMessage("46033"));
                 m_objLogManager.logDebug(ASC_ErrorMessage.getFormattedMessage("46033"));
                 return;
             } 
             else 
             {
            	 m_objLogManager.logDebug("Historical validation is configured in profile");
            	 
             }
		}
		
		//Get the path building setting
		String strPathBuildingSetting = obj_propProfileAttributes.getProperty("PATH_BUILDING_SETTINGS");
		
		m_objLogManager.logDebug("Path building setting : " + strPathBuildingSetting);
		
		//Get the path discovery algorithm
		String strPathDiscoveryAlgo = obj_propProfileAttributes.getProperty("PATH_DISCOVERY_ALGORITHM");
		
		m_objLogManager.logDebug("Path discovery algorithm : " + strPathDiscoveryAlgo);
		
		//Get the path validation algorithm
		String strPathValidationMode = obj_propProfileAttributes.getProperty("PATH_VALIDATION_ALGORITHM");
		m_objLogManager.logDebug("Path discovery algorithm : " + strPathValidationMode);
		
		//get the policy 
		String strNonRegisteredCaValidityPolicy = obj_propProfileAttributes.getProperty("NON_LOCAL_CA_VALIDATION_POLICY");
		
		//Get the revocation setting for non-registered CA
		ASC_NonRegisteredCaRevocationSetting obj_nonRegisteredCaRevocationSetting = null;	

		// Any value, even one that is not "use", loads the revocation setting. Without the
		// property the validator gets null.
		if (strNonRegisteredCaValidityPolicy != null ) // if set to Use 
		{
		           //Get the non-registed CA revocation setting
		           obj_nonRegisteredCaRevocationSetting = objValidationEngineBO.getNonRegisteredCaRevocationSetting(obj_propProfileAttributes);
		}
		
		//Construct the CertificateValidator request 
		ASC_CertificateValidatorRequestVO obj_certValidatorRequestVO = new ASC_CertificateValidatorRequestVO ();
		
		//Set the certificate chain
		obj_certValidatorRequestVO.setTargetCertificateChain(obj_certChainToValidate);
		
		//Set the TA DN to verify the chain
		obj_certValidatorRequestVO.setAllowedTaDN(strAllowedTrustAnchDN); 
		
		//Set the strPathBuildingSetting
		obj_certValidatorRequestVO.setTrustStyle(strPathBuildingSetting);
		
		//Set the strPathDiscoveryAlgo
		if (strPathDiscoveryAlgo != null) 
		{
                  // Only set when the profile has the property, so the request VO keeps its own
                  // value otherwise.
                  obj_certValidatorRequestVO.setPathBuilderMode(strPathDiscoveryAlgo);
		}
		//Set the strPathValidationMode
		if (strPathValidationMode != null) 
		{
                  obj_certValidatorRequestVO.setPathValidationMode(strPathValidationMode); 
		}
		
		//Set the LDAP addresses
		obj_certValidatorRequestVO.setLdapAddresses(obj_xkmsProfileVO.getLdapAddresses());

		//Set the time instance
		obj_certValidatorRequestVO.setHistoricalTime(m_objValidateRequestVO.getTimeInstance());
		
		//Set the non-registered Ca Revocation setting 
		obj_certValidatorRequestVO.setNonRegisteredCaRevocationSetting(obj_nonRegisteredCaRevocationSetting);
		
		//Set the acceptable policies for certificate
	    obj_certValidatorRequestVO.setAcceptableCertificatePolicies(obj_xkmsProfileVO.getPoliciesForCertificate());
		
		//Get permitted subject name
		if (obj_xkmsProfileVO.getPermittedSubjectNames() != null && obj_xkmsProfileVO.getPermittedSubjectNames().size() > 0) 
		{
                // Set only for a non-empty list. Only the first entry is logged, and the cast
                // needs ASC_SubjectDnVO elements.
                obj_certValidatorRequestVO.setPermittedSubjectNames(obj_xkmsProfileVO.getPermittedSubjectNames());
                m_objLogManager.logDebug("Permitted subject name from request : " + obj_xkmsProfileVO.getPermittedSubjectNames().get(0).toString());              
		}

		//Get excluded subject name
		obj_certValidatorRequestVO.setExcludedSubjectNames(obj_xkmsProfileVO.getExcludedSubjectNames());
		
		//Get the acceptable key usages
		obj_certValidatorRequestVO.setAcceptableKeyUsages(obj_xkmsProfileVO.getRequiredKeyUsages());
                                                      
		//Get acceptable extended key usages
		obj_certValidatorRequestVO.setAcceptableExtendedKeyUsages(obj_xkmsProfileVO.getRequiredExtendedKeyUsages());
		
		//Get the profileAttributes
		Properties obj_propProfileAttribute = obj_xkmsProfileVO.getProfileAttributes ();
		
		if ( obj_propProfileAttribute != null )
		{
			                  
			// check if inhibit any policy exist
			if (obj_propProfileAttribute.getProperty("INHIBIT_ANYPOLICY") != null && 
		            obj_propProfileAttribute.getProperty("INHIBIT_ANYPOLICY").equalsIgnoreCase("TRUE"))
		    {        	
				// The inhibit-any-policy and require-explicit-policy flags are set only when the
				// value is "TRUE". Inhibit-policy-mapping is always set, false unless "TRUE".
				obj_certValidatorRequestVO.setInhibitAnyPolicy(true);
	        }	                     
	                    
		    // check if inhibit policy mapping exist
		    if (obj_propProfileAttribute.getProperty("INHIBIT_POLICY_MAPPINGS") != null && 
		    		obj_propProfileAttribute.getProperty("INHIBIT_POLICY_MAPPINGS").equalsIgnoreCase("TRUE"))
		    {        	
		    	obj_certValidatorRequestVO.setInhibitPolicyMapping(true);
		    }
		    else
		    {
		    	// if no such property exist then set the value to false i.e. by default policy mapping will be allowed
		    	obj_certValidatorRequestVO.setInhibitPolicyMapping(false);
		    }
		    
		    // check if require explicit policy exist
		    if (obj_propProfileAttribute.getProperty("REQUIRE_EXPLICIT_POLICY")!=null &&
		    		obj_propProfileAttribute.getProperty("REQUIRE_EXPLICIT_POLICY").equalsIgnoreCase("TRUE"))       	
		    {
		    	obj_certValidatorRequestVO.setRequireExplicitPolicy(true);
		    }
		}
		
		
		//Construct the ASC_CertificateValidator object
		ASC_CertificateValidator obj_certValidator = new  ASC_CertificateValidator(obj_certValidatorRequestVO);
		// The validator logs through this engine's log manager.
		obj_certValidator.setLogManager(m_objLogManager);
		//Call the process
		obj_certValidator.process();
		
		//Get the response and compose the ASC_ValidateResultVO
        
		//Get the CertificateValidationResponse
		ASC_CertificateValidatorResponseVO obj_certificateValidityResponse = obj_certValidator.getResponse();
		// The raw validator response is kept even when the quality check later fails.
		m_objValidateResultVO.setCertificateValidatorResponseVO(obj_certificateValidityResponse);
		
		// set the values in response
		m_objValidateResultVO.setRespondWith(m_objValidateRequestVO.getRespondWith());
		m_objValidateResultVO.setKeyUsage(m_objValidateRequestVO.getKeyUsage());
		m_objValidateResultVO.setUseKeyWith(m_objValidateRequestVO.getUseKeyWith());
		m_objValidateResultVO.setOriginatorId(m_objValidateRequestVO.getOriginatorId());
		m_objValidateResultVO.setProfileId(m_objValidateRequestVO.getProfileId());

		
		//Set the status
		m_objValidateResultVO.setStatus(obj_certificateValidityResponse.getStatus());
		//set the error code
		m_objValidateResultVO.setErrorCode(obj_certificateValidityResponse.getErrorCode());
		// This error code and message stay as the final ones unless the quality check below
		// overwrites them.
		m_objValidateResultVO.setErrorMessage(obj_certificateValidityResponse.getErrorMessage());
		//if the chain is valid then check the quality
		if (obj_certificateValidityResponse.getStatus()==true)
		{
			//log debug
			m_objLogManager.logDebug("Checking the certificate quality");
		    // Check the certificate quality
			//Extract the trusted chain
			X509Certificate[] obj_targetCertChain = obj_certificateValidityResponse.getTrustedCertificateChain();          	
			
			// Quality is checked on the trusted chain returned by the validator, not on the
			// request chain, and only for a valid chain.
			ASC_XkmsQualityManager obj_xkmsQualityManager = new ASC_XkmsQualityManager(m_objValidateRequestVO.getProfileId(),obj_targetCertChain);
			
			//Check the quality
			if (obj_xkmsQualityManager.checkQuality() == true)
			{
				//Log info
				m_objLogManager.logInfo("Certificate quality level acceptable");
				
				// The quality values are reported only when the check passes. On failure neither
				// is set.
				m_objValidateResultVO.setCaCertificateQuality(obj_xkmsQualityManager.getCaCertificateQuality()); 
				m_objValidateResultVO.setCaIndependentAssuranceLevel(obj_xkmsQualityManager.getCaIndependentAssuranceLevel());
				m_objValidateResultVO.setQualityOK("true");									                    
			}
		    else
		    { 
		    	m_objLogManager.logInfo("Certificate quality level not acceptable");
		    	m_objValidateResultVO.setQualityOK("false");
		    	// The chain itself validated, but the request is still reported as failed with
		    	// 46030.
		    	m_objValidateResultVO.setStatus(false);                                      
		        m_objValidateResultVO.setErrorCode("46030");
		        m_objValidateResultVO.setErrorMessage(ASC_ErrorMessage.getFormattedMessage("46030"));
		    }
		 
		    }
	    }
	
	/**
	 * @return the m_objValidateResultVO
	 */
	public ASC_ValidateResultVO getResponse() 
	{
		// Null until process has run.
		return m_objValidateResultVO;
	}
	
	

}

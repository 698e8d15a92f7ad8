package com.dalvovia.adss.console.shared.dao;

import com.dalvovia.adss.client.api.spoc.domestic.SpocRequest;
import com.dalvovia.adss.client.api.spoc.domestic.SpocResponse;
import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.common.enums.certification.ASC_CertificationServiceSettingEnum;
import com.dalvovia.adss.console.ASC_Form;
import com.dalvovia.adss.console.ASC_GenericConsoleDAO;
import com.dalvovia.adss.console.shared.km.cv.ASC_ManageCvServiceCertForm;
import com.dalvovia.adss.database.CertificationServiceSetting;
import com.dalvovia.adss.database.CvCertificateRequest;
import com.dalvovia.adss.database.CvCertificateTemplate;
import com.dalvovia.adss.database.CvServiceCertificate;
import com.dalvovia.adss.database.ExternalAuthoritiesSettings;
import com.dalvovia.adss.database.ExternalAuthorityAddress;
import com.dalvovia.adss.database.ServiceKey;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.adss.protocol.certification.dvca.RequestCertificateReturnCodeType;
import com.dalvovia.adss.protocol.spoc.domestic.CallbackIndicatorType;
import com.dalvovia.adss.protocol.spoc.domestic.OptionalMessageIDType;
import com.dalvovia.adss.protocol.spoc.domestic.OptionalStringType;
import com.dalvovia.adss.protocol.spoc.domestic.RequestForeignCertificateReturnCodeType;
import com.dalvovia.common.api.cv.certificate.ASC_CVCertificate;
import com.dalvovia.common.api.cv.certificate.ASC_CVCertificateManager;
import com.dalvovia.common.api.cv.certificate.vo.ASC_CAReferenceVO;
import com.dalvovia.common.api.cv.certificate.vo.ASC_CVCertificateRequestVO;
import com.dalvovia.common.api.cv.certificate.vo.ASC_HolderReferenceVO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import iaik.x509.X509Certificate;
import java.io.Serializable;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import javax.servlet.http.HttpServletRequest;
import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.criterion.Restrictions;

/**
 * Console data access for certification service settings and for creating CV service certificates,
 * either stored as pending requests or issued through a SPOC service.
 */
public class ASC_ConsoleDAO extends ASC_GenericConsoleDAO implements Serializable
{
	static ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ConsoleDAO.class);
	
	/**
	 * Returns every certification service setting row; on a HibernateException the error is logged
	 * and null is returned, not an empty list.
	 */
	public List loadCertificationServiceSettings()
	{
		List obj_recordList = null;
		
		try
		{
			obj_recordList = super.getAllRecords(CertificationServiceSetting.class);
		}
		catch(HibernateException ex)
		{
			m_objLogManager.logException(ex.getMessage(), ex);
		}
		
		return obj_recordList;
	}
	
	/**
	 * Matches the parameter by its enum name and the value against each comma-separated item, so
	 * "a,b" matches rows whose value is "a" or "b". Returns the first match, or null when nothing
	 * matches or Hibernate fails.
	 */
	public CertificationServiceSetting loadCertificationServiceSettingsByParameterId(ASC_CertificationServiceSettingEnum a_parameterID , String a_strParameterValue)
	{
		Criteria obj_criteria = null;
	
		try
		{
			obj_criteria = this.getSession().createCriteria(CertificationServiceSetting.class, "css");
			obj_criteria.add(Restrictions.eq("css.parameterId", a_parameterID.name()));
			
			// Items are not trimmed, so "a, b" looks for " b" with its leading space.
			obj_criteria.add(Restrictions.in("css.parameterValue", a_strParameterValue.split(",")));
			
			final List<CertificationServiceSetting> list = obj_criteria.list();
		    if (list.isEmpty()) {
		        return null;
		    }
		    return list.get(0);
		}
		catch(HibernateException ex)
		{
			m_objLogManager.logException(ex.getMessage(), ex);
		}
		
		return null;
	}

	/**
	 * Builds a CV certificate request signed with the chosen service key. OFFLINE_CA only stores
	 * it as pending; otherwise it is sent to the SPOC address and the result is stored as active
	 * or pending. The outcome is left in the "spoceresponse" request attribute as "available",
	 * "waiting" or "error".
	 */
	public void saveCVServiceCertificate(ASC_Form form, HttpServletRequest request, String user, Date date) throws Exception
	{
		ASC_ManageCvServiceCertForm objActionForm = (ASC_ManageCvServiceCertForm) form;
		
		// Clears any earlier outcome so the page reflects only this call.
		request.removeAttribute("spoceresponse");
		SpocResponse spocResponse=null;
		
		SystemUser objSysUserCreatedBy = 	getSystemUser(user);
		ServiceKey objServiceKey = 			getServiceKey(objActionForm.getKeyAlias());
		CvCertificateTemplate objCvCertificateTemplate = 	getCvCertificateTemplate(objActionForm.getCertficateTemplateId());
		
		ASC_CAReferenceVO	objcaReferenceVO = null;
		
		String SequenceNumberAlgo = null;
		
		// With the country code option the holder sequence number is prefixed by the country code,
		// e.g. "DE" and "00001" give "DE00001".
		if (objActionForm.isCountryCodeAlgo()) 
		{
			SequenceNumberAlgo = objActionForm.getCountryCode()
					+ objActionForm.getSequenceNumber();
		} 
		else 
		{
			SequenceNumberAlgo = objActionForm.getSequenceNumber();
		}
		// The CA reference comes from the Ext fields, while the holder reference uses the form's
		// own country code and mnemonic.
		objcaReferenceVO = new ASC_CAReferenceVO(objActionForm.getCountryCodeExt(), objActionForm.getMnemonicExt(), objActionForm.getSequenceNumberExt());		
		ASC_HolderReferenceVO objHolderReferenceVO = new ASC_HolderReferenceVO(objActionForm.getCountryCode(), objActionForm.getMnemonic(), SequenceNumberAlgo);
		
		ASC_CVCertificateManager m_objCVCertManager = null;
		
		// The key's crypto source picks the certificate manager and is compared ignoring case.
		// AWS_CLOUD_HSM maps to "Cavium", and a key without a hardware profile uses "BC".
		if (objServiceKey.getHardwareCryptoProfile() != null && objServiceKey.getHardwareCryptoProfile().getCryptoSource().equalsIgnoreCase("AZURE_KEY_VAULT"))
		{									
			m_objCVCertManager = ASC_CVCertificateManager.getInstance("AZURE_KEY_VAULT");							
		} 
		
		else if (objServiceKey.getHardwareCryptoProfile() != null && objServiceKey.getHardwareCryptoProfile().getCryptoSource().equalsIgnoreCase("AWS_CLOUD_HSM"))
		{				
			m_objCVCertManager = ASC_CVCertificateManager.getInstance("Cavium");							
		}	
		
		else if (objServiceKey.getHardwareCryptoProfile() != null && objServiceKey.getHardwareCryptoProfile().getCryptoSource().equalsIgnoreCase("PKCS_11"))
		{				
			m_objCVCertManager = ASC_CVCertificateManager.getInstance();							
		}		
		else
		{
			m_objCVCertManager = ASC_CVCertificateManager.getInstance("BC");
		}
		
		ASC_CVCertificateRequestVO objcvCertificateRequestVO = new ASC_CVCertificateRequestVO();
		objcvCertificateRequestVO.setCAReference(objcaReferenceVO);
		// The same CA reference is used as both CA reference and CA request reference.
		objcvCertificateRequestVO.setCARequestReference(objcaReferenceVO);
		objcvCertificateRequestVO.setCertificateHolderRef(objHolderReferenceVO);
		// The algorithm name joins the template and key algorithms, e.g. "SHA256" and "ECDSA" give
		// "SHA256WithECDSA".
		objcvCertificateRequestVO.setSignatureAlgorithm(objCvCertificateTemplate.getSignatureAlgorithm()+"With"+objServiceKey.getAlgorithm());
		
		// Hardware keys are loaded by service key id through the Impl methods. Software keys take
		// the signer key by the alias returned from getServiceKey.
		if (objServiceKey.getHardwareCryptoProfile() != null)
		{
			 PrivateKey privatekeyHw = ASC_KeyStoreManager.getPrivateKeyImpl(objServiceKey.getId());
			 KeyPair kp = new KeyPair	(ASC_KeyStoreManager.getPublicKeyImpl(objServiceKey.getId(), objServiceKey.getAlgorithm()),privatekeyHw);
			
			 objcvCertificateRequestVO.setSignerKey(privatekeyHw);
			 objcvCertificateRequestVO.setKeyPair(kp);
		}
		else
		{
			objcvCertificateRequestVO.setSignerKey(ASC_KeyStoreManager.getPrivateKey(ASC_KeyStoreManager.getServiceKey(objServiceKey).getKeyAlias()));
			objcvCertificateRequestVO.setKeyPair(new KeyPair (ASC_KeyStoreManager.getPublicKey(objServiceKey.getId(), objServiceKey.getAlgorithm()), ASC_KeyStoreManager.getPrivateKey(objServiceKey.getId())));
		}
		
		String strIsDvCertAvailable = null;
		ASC_CVCertificate objcvCertificateRequest = null;
	
		objcvCertificateRequest = m_objCVCertManager.generateCertificateRequest(objcvCertificateRequestVO);
		
		
		// Offline path: no network call. The record is PENDING with the request but no certificate
		// or validity dates, and the key is marked uncertified.
		if(objActionForm.getExternalCA() != null && objActionForm.getExternalCA().equalsIgnoreCase("OFFLINE_CA"))
		{

			CvServiceCertificate objcvServiceCertificate = new CvServiceCertificate();
				
			objcvServiceCertificate.setId(objActionForm.getCertificateAlias());
			objcvServiceCertificate.setCvCertificateTemplate(objCvCertificateTemplate);
			objServiceKey.setCertified("FALSE");								
			objcvServiceCertificate.setServiceKey(objServiceKey);
			objcvServiceCertificate.setCreatedAt(date);
			objcvServiceCertificate.setStatus("PENDING");
			objcvServiceCertificate.setCertificate(null);
			objcvServiceCertificate.setCertificateRequest(objcvCertificateRequest.getCertificate());
			objcvServiceCertificate.setValidTo(null);
			objcvServiceCertificate.setValidFrom(null);
			objcvServiceCertificate.setType(objActionForm.getCertificateRequestType());
			objcvServiceCertificate.setSystemUserByCreatedBy(objSysUserCreatedBy);
			objcvServiceCertificate.setReadAccessRights(objCvCertificateTemplate.getReadAccessRights());
			objcvServiceCertificate.setHolderReference(objcvCertificateRequest.getHolderReference().toString());
			objcvServiceCertificate.setCaReference(objcvCertificateRequest.getCAReference().toString());						
			objcvServiceCertificate.setAutoRekey(objActionForm.isAutoRenewal());									
			objcvServiceCertificate.setSequenceNumberAlgo(objActionForm.getAlgo() 				);
			objcvServiceCertificate.setIsCountryCode(objActionForm.isCountryCodeAlgo()		);
			
			// The external authority address is attached only when the form selects EXTERNAL_CA.
			if (objActionForm.getUseCA() != null && objActionForm.getUseCA().equalsIgnoreCase("EXTERNAL_CA"))
			{
				ExternalAuthorityAddress exttAutnAdd = (ExternalAuthorityAddress) super.getRecordForId(ExternalAuthorityAddress.class, objActionForm.getExternalCA());
				
				objcvServiceCertificate.setExternalAuthorityAddress(exttAutnAdd);
			}							
			
										
			// The key update and the certificate insert are committed together.
			this.beginTrans();
			this.updateRecord(objServiceKey);
			this.insertRecord(objcvServiceCertificate);
			this.commitTrans();
			
		} 
		else 
		{			
			String strRequestType = null;
    		
    		// Only these two request types map to a SPOC operation name.
    		if (objActionForm.getCertificateRequestType().equalsIgnoreCase("DELEGATED_DOMESTIC"))
    		{
    			strRequestType = "REQUEST_CERTIFICATE";
    		}
    		else if (objActionForm.getCertificateRequestType().equalsIgnoreCase("DELEGATED_FOREIGN"))
    		{
    			strRequestType = "REQUEST_FOREIGN_CERTIFICATE";
    		}
    		
    		SpocRequest spocRequest = null;
    		
    		OptionalMessageIDType messageIDType = 	new OptionalMessageIDType();
    		
    		// The same message ID is stored on both records of the waiting path.
    		String messageID = ASC_Util.createRandomNumber(60);
    		
    		messageIDType.setMessageID(messageID);
    		
    		OptionalStringType responseURL = 	new OptionalStringType();
    		
    		List CertServiceSetting = loadCertificationServiceSettings();
						
			Iterator it_svcSettingsList = CertServiceSetting.iterator();
			
			String strResponderURL = null;
			
			CertificationServiceSetting obj_certificateSvcSettings = null;
			
			// The last configured certification service URL is used as the callback address
			while (it_svcSettingsList.hasNext())
			{
				obj_certificateSvcSettings = (CertificationServiceSetting) it_svcSettingsList.next();
				
				if (obj_certificateSvcSettings.getParameterId().equalsIgnoreCase(ASC_CertificationServiceSettingEnum.CERTIFICATION_SERVICE_URL.name()))
				{
					strResponderURL = obj_certificateSvcSettings.getParameterValue();
					responseURL.setString(obj_certificateSvcSettings.getParameterValue());
				}
			}
			
			String tlsCertAlias = null;
			
			PrivateKey sslClientAuthPVK = null;
			
			ExternalAuthorityAddress spoc = (ExternalAuthorityAddress) super.getRecordForId(ExternalAuthorityAddress.class, objActionForm.getExternalCA());
			
			
			Iterator itr = spoc.getExternalAuthAddSettings().iterator();
			
			while(itr.hasNext())
			{
				ExternalAuthoritiesSettings exttAutnSttng = (ExternalAuthoritiesSettings)itr.next();
				
				// The SSL_CLIENT_CERTIFICATE_ALIAS setting names the key and chain used for TLS
				// client authentication. If it appears more than once, the last one wins.
				if(exttAutnSttng.getComp_id().getAttributeId().equalsIgnoreCase("SSL_CLIENT_CERTIFICATE_ALIAS"))
				{
					tlsCertAlias = exttAutnSttng.getAttributeValue();					
				}
			}	
			
			sslClientAuthPVK = ASC_KeyStoreManager.getPrivateKeyImpl(tlsCertAlias,0,null);
			
			X509Certificate  obj_arrCertificate[] = ASC_KeyStoreManager.getCertificateChain(tlsCertAlias, 0);
									
    		
    		String certAuthRef = objcvCertificateRequest.getCAReference().toString();
    		
    		// The generated request is held as Base64 and sent as raw bytes.
    		byte[] requestCertData =Base64. getDecoder().decode(objcvCertificateRequest.getCertificate());
			
    		// With a responder URL the request offers a callback with message ID and URL. Without
    		// one, both are cleared and CALLBACK_NOT_POSSIBLE is sent.
    		if(!ASC_Util.isNullOrEmpty(strResponderURL))
    		{
	    		spocRequest = new SpocRequest(strRequestType, CallbackIndicatorType.CALLBACK_POSSIBLE, messageIDType, 
	    		responseURL, certAuthRef, requestCertData);    			
    		}
    		else
    		{
    			messageIDType.setMessageID(null);
    			responseURL.setString(null);
    			
    			spocRequest = new SpocRequest(strRequestType, CallbackIndicatorType.CALLBACK_NOT_POSSIBLE, messageIDType, 
	    		responseURL, certAuthRef, requestCertData);
    		}
    		
    		spocRequest.setSslClientCredentials(sslClientAuthPVK, obj_arrCertificate);
    		
    		// A failed send is logged at info level and treated as no response, which ends in
    		// "error" with nothing stored.
    		try
    		{
    			m_objLogManager.logInfo("Sending request to SPOC Service at: '" + spoc.getAddress() + "'");    			
    			spocResponse = (SpocResponse) (Object) spocRequest.send(spoc.getAddress());
    		}
    		catch(Exception e)
    		{
    			spocResponse = null;
    			m_objLogManager.logInfo("Could not connect to " + spoc.getAddress());
    		}
    		
    		// Stays empty when the result carries no certificate sequence.
    		List certificateList = new ArrayList();
    		
    		if (spocResponse != null)
    		{
    			if (strRequestType.equalsIgnoreCase("REQUEST_CERTIFICATE"))
        		{
    				
    				if(spocResponse.getRequestCertificateResult().getCertificateSeq() != null)
	        		{
						certificateList = spocResponse.getRequestCertificateResult().getCertificateSeq().getCertificate();
					}	        		 		       		
        				        		
	        		// OK_CERT_AVAILABLE gives "available", OK_RECEPTION_ACK gives "waiting", and
	        		// any other code gives "error".
	        		if(spocResponse.getRequestCertificateResult().getReturnCode().toString().equalsIgnoreCase(RequestCertificateReturnCodeType.OK_CERT_AVAILABLE.toString()))
	        		{
	        			strIsDvCertAvailable = "available";
	        		}    
	        		else if(spocResponse.getRequestCertificateResult().getReturnCode().toString().equalsIgnoreCase(RequestCertificateReturnCodeType.OK_RECEPTION_ACK.toString()))
	        		{
	        			strIsDvCertAvailable = "waiting";
	        		}
	        		else
	        		{
	        			strIsDvCertAvailable = "error";
	        		}	        		
        		}
        		else if (strRequestType.equalsIgnoreCase("REQUEST_FOREIGN_CERTIFICATE"))
        		{
        			if(spocResponse.getRequestForeignCertificateResult().getCertificateSeq() != null)
	        		{
						certificateList = spocResponse.getRequestForeignCertificateResult().getCertificateSeq().getCertificate();
					}	        		 		       		
    				        		
	        		// Codes are compared by their string form ignoring case. The foreign result
	        		// also treats OK_REQUEST_FORWARDED as "waiting".
	        		if(spocResponse.getRequestForeignCertificateResult().getReturnCode().toString().equalsIgnoreCase(RequestCertificateReturnCodeType.OK_CERT_AVAILABLE.toString()))
	        		{
	        			strIsDvCertAvailable = "available";
	        		}    
	        		else if(spocResponse.getRequestForeignCertificateResult().getReturnCode().toString().equalsIgnoreCase(RequestCertificateReturnCodeType.OK_RECEPTION_ACK.toString()))
	        		{
	        			strIsDvCertAvailable = "waiting";
	        		}
	        		else if(spocResponse.getRequestForeignCertificateResult().getReturnCode().toString().equalsIgnoreCase(RequestForeignCertificateReturnCodeType.OK_REQUEST_FORWARDED.toString()))
	        		{
	        			strIsDvCertAvailable = "waiting";
	        		}
	        		else
	        		{
	        			strIsDvCertAvailable = "error";
	        		}
	        		
        		}
        		
        		if (strIsDvCertAvailable.equalsIgnoreCase("available"))
        		{
        			ASC_CVCertificate dvCertificate = null;
        			
        			ASC_CVCertificate linkCertificate = null;
        			
        			ASC_CVCertificate caCertificate = null;
        			
        			// The first entry of the returned sequence is taken as the DV certificate.
        			dvCertificate = m_objCVCertManager.parseCertificate((byte[])certificateList.get(0));
        			
        			CvServiceCertificate objcvServiceCertificate = new CvServiceCertificate();
					
        			// The chain is either DV, link and CVCA certificate or DV and CVCA certificate
        			if(certificateList.size() == 3)
					{
						linkCertificate = m_objCVCertManager.parseCertificate((byte[])certificateList.get(1));		
	        			caCertificate = m_objCVCertManager.parseCertificate((byte[])certificateList.get(2));
	        			
	        			// The chain is stored as certificate strings joined by commas, in DV,
	        			// link, CVCA order.
	        			objcvServiceCertificate.setCertificateChain(dvCertificate.getCertificate()+","+linkCertificate.getCertificate()+","+caCertificate.getCertificate());
					}
					else
					{
						caCertificate = m_objCVCertManager.parseCertificate((byte[])certificateList.get(1));
						objcvServiceCertificate.setCertificateChain(dvCertificate.getCertificate()+","+caCertificate.getCertificate());
					}
        			
        															
					objServiceKey.setCertified("TRUE");				
					objcvServiceCertificate.setId(objActionForm.getCertificateAlias());
					objcvServiceCertificate.setCvCertificateTemplate(objCvCertificateTemplate);
					objcvServiceCertificate.setServiceKey(objServiceKey);
					// In the issued case the created, valid-to and valid-from dates are cut to the
					// day. The pending paths store the given date unchanged.
					objcvServiceCertificate.setCreatedAt(ASC_Util.getCurrentDateWithoutTimePart(date));
					objcvServiceCertificate.setStatus("ACTIVE");
					objcvServiceCertificate.setCertificate(dvCertificate.getCertificate());
					objcvServiceCertificate.setCertificateRequest(objcvCertificateRequest.getCertificate());
					objcvServiceCertificate.setValidTo(ASC_Util.getCurrentDateWithoutTimePart(dvCertificate.getValidTo()));
					objcvServiceCertificate.setValidFrom(ASC_Util.getCurrentDateWithoutTimePart(dvCertificate.getValidFrom()));
					objcvServiceCertificate.setType(objActionForm.getCertificateRequestType());				
					objcvServiceCertificate.setSystemUserByCreatedBy(objSysUserCreatedBy);
					// Access rights come from the issued certificate, not from the template as in
					// the pending paths.
					objcvServiceCertificate.setReadAccessRights(dvCertificate.getAccessRigths());
					objcvServiceCertificate.setHolderReference(dvCertificate.getHolderReference().toString());
					objcvServiceCertificate.setCaReference(dvCertificate.getCAReference().toString());
					
					if (objActionForm.getUseCA() != null && objActionForm.getUseCA().equalsIgnoreCase("EXTERNAL_CA"))
					{
						ExternalAuthorityAddress exttAutnAdd = (ExternalAuthorityAddress) super.getRecordForId(ExternalAuthorityAddress.class, objActionForm.getExternalCA());
						
						objcvServiceCertificate.setExternalAuthorityAddress(exttAutnAdd);
					}
					
							
					
					objcvServiceCertificate.setAutoRekey(objActionForm.isAutoRenewal());
					objcvServiceCertificate.setSequenceNumberAlgo(objActionForm.getAlgo());
					objcvServiceCertificate.setIsCountryCode(objActionForm.isCountryCodeAlgo());
					
					// This replaces any address set just above, so the stored address is always
					// the SPOC the request went to. Its id is recorded as the source.
					objcvServiceCertificate.setExternalAuthorityAddress(spoc);
					objcvServiceCertificate.setSource(spoc.getId());
										
					
												
					// The key, now marked certified, and the active certificate are committed
					// together.
					this.beginTrans();
					this.updateRecord(objServiceKey);
					this.insertRecord(objcvServiceCertificate);
					this.commitTrans();					
					
					
        			
        		}
        		else if(strIsDvCertAvailable.equalsIgnoreCase("waiting"))
        		{
        			// Waiting path: a PENDING certificate with the message ID, plus a WAITING
        			// request row that keeps the request, references, message ID, response URL and
        			// request type.
        			objServiceKey.setCertified("FALSE");        			
        			CvServiceCertificate objcvServiceCertificate = new CvServiceCertificate();
        			CvCertificateRequest objCvCertificateRequest = new CvCertificateRequest();        			
					
        			objcvServiceCertificate.setId(objActionForm.getCertificateAlias());
        			objcvServiceCertificate.setCvCertificateTemplate(objCvCertificateTemplate);
        			objcvServiceCertificate.setServiceKey(objServiceKey);
        			objcvServiceCertificate.setCreatedAt(date);
        			objcvServiceCertificate.setStatus("PENDING");
        			objcvServiceCertificate.setCertificate(null);
        			objcvServiceCertificate.setCertificateRequest(objcvCertificateRequest.getCertificate());
        			objcvServiceCertificate.setValidTo(null);
        			objcvServiceCertificate.setValidFrom(null);
        			objcvServiceCertificate.setType(objActionForm.getCertificateRequestType());
        			objcvServiceCertificate.setSystemUserByCreatedBy(objSysUserCreatedBy);
        			objcvServiceCertificate.setReadAccessRights(objCvCertificateTemplate.getReadAccessRights());
        			objcvServiceCertificate.setHolderReference(objcvCertificateRequest.getHolderReference().toString());
        			objcvServiceCertificate.setCaReference(objcvCertificateRequest.getCAReference().toString());
        			objcvServiceCertificate.setAutoRekey(objActionForm.isAutoRenewal());
        			objcvServiceCertificate.setMessageId(messageID);
        			objcvServiceCertificate.setSequenceNumberAlgo(objActionForm.getAlgo());
        			objcvServiceCertificate.setIsCountryCode(objActionForm.isCountryCodeAlgo());
        			
        			        			
        			// Both relying party and source are recorded as KEY_MANAGER.
        			objCvCertificateRequest.setRelyingPartyId("KEY_MANAGER");
        			objCvCertificateRequest.setCertificateRequest(objcvCertificateRequest.getCertificate());
        			objCvCertificateRequest.setHolderReference(objcvCertificateRequest.getHolderReference().toString());
        			objCvCertificateRequest.setCaReference(objcvCertificateRequest.getCAReference().toString());
        			objCvCertificateRequest.setSource("KEY_MANAGER");
        			objCvCertificateRequest.setStatus("WAITING");
        			objCvCertificateRequest.setRequestTime(date);
        			objCvCertificateRequest.setMessageID(messageID);
        			objCvCertificateRequest.setResponseURL(strResponderURL);
        			objCvCertificateRequest.setRequestType(strRequestType);
        			objcvServiceCertificate.setExternalAuthorityAddress(spoc);
        			objcvServiceCertificate.setSource(spoc.getId());
        			        			
        			// The key update and both inserts are committed in one transaction.
        			this.beginTrans();
        			this.updateRecord(objServiceKey);
        			this.insertRecord(objcvServiceCertificate);
        			this.insertRecord(objCvCertificateRequest);
        			this.commitTrans();
        		}
			}
    		else
    		{
    			// No response from the SPOC service counts as an error.
    			strIsDvCertAvailable = "error";
    		}		
			
		}
		
		// The attribute is set only when an outcome was determined. The offline path leaves it
		// unset after the removal at the start.
		if(!ASC_Util.isNullOrEmpty(strIsDvCertAvailable))
		{
			request.setAttribute("spoceresponse", strIsDvCertAvailable);			
		}
		
	
	}
}

package com.dalvovia.adss.service.xkms.validate.engine;

import com.dalvovia.adss.service.xkms.bootstrap.ASC_XkmsBootStrap;
import com.dalvovia.adss.service.xkms.vo.ASC_XkmsProfileVO;
import com.dalvovia.common.api.log.ASC_LogManager;

import iaik.asn1.structures.PolicyInformation;
import iaik.x509.X509Certificate;
import iaik.x509.X509ExtensionInitException;
import iaik.x509.extensions.CertificatePolicies;

import java.util.Hashtable;
import java.util.Properties;

/**
 * Compares the certificate quality and independent assurance of the CA that issued a chain against
 * the minimums set in an XKMS profile. Use a new instance for each check, because the OK flags are
 * never reset.
 */
public class ASC_XkmsQualityManager 
{	
	private ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_XkmsQualityManager.class);
	/**
	 * Both flags start false. Each becomes true only when its profile minimum is present and
	 * either 0 or met. A missing minimum or a missing CA value therefore fails the check.
	 */
	private boolean m_bIsCertificateQualityLevelOK = false;
	private boolean m_bIsIndependentAssuranceLevelOK = false;
	private String m_strProfileID = null;
	private X509Certificate[] m_arrTargetCertChain = null;
	private Hashtable m_htCertQualityLevels = null;
	private String m_strCaCertificateQuality = null;
	private String m_strCaIndependentAssuranceLevel = null;
	
	/**
	 * construct the parameters
	 * @param a_strProfileID The profileID to be used for quality check
	 * @param a_arrCertChain The certificate chain, target certificate first
	 */
	public ASC_XkmsQualityManager(String a_strProfileID, X509Certificate[] a_arrCertChain) {
		m_strProfileID = a_strProfileID;
		// The chain must be target first, then its CA certificates in order.
		m_arrTargetCertChain = a_arrCertChain;
	}

	
	/**
	 * Check the quality of certificate
	 * @return true if both the certificate quality level and the independent assurance level are acceptable
	 */
	public boolean checkQuality()
	{	
		//If certificate chain of target certificate, exist then there will be a certificates other than target certificate.
		//Assign the certificate chain passed by the top layer to local variable
		X509Certificate[] obj_CertChain = m_arrTargetCertChain;   
		
		//Get the profile details
		ASC_XkmsProfileVO obj_profileVO = ASC_XkmsBootStrap.getXkmsProfile(this.m_strProfileID);
		
		//Get the profile attribute 
		Properties obj_propProfileAttribute = obj_profileVO.getProfileAttributes();
		
		//Minimum certificate quality level required by RP
		String str_miniRpCertificateQualityLevel = obj_propProfileAttribute.getProperty("MIN_CERTIFICATE_QUALITY_LEVEL");
		
		//Minimum Independant assurance level required by RP
		String str_miniRpIndependentAssuranceLevel = obj_propProfileAttribute.getProperty("MIN_INDEPENDENT_ASSURANCE_LEVEL");
	
		//Get the certificate quality profile
		m_htCertQualityLevels = ASC_XkmsBootStrap.getCertificateQualityProfile();	
		
		//Get the CA cert quality Properties file, which is associated as input certificate
		Properties obj_propCaCertQualityProfile  = null;
		
		//Search for the properties associated for CA certificate
		//Loop untill it fetches the Quality values, start from i==1 because 0 is the
		//target certificate and the following entries are its CA certificates
		if (obj_CertChain.length != 1) 
		{
			// The nearest CA certificate that has an entry in the quality profile wins. Entries
			// are looked up by certificate object, so matching relies on certificate equality.
			for (int i = 1; i < obj_CertChain.length; i++) 
			{
                //Get the CA Certificate Quality properties file
                obj_propCaCertQualityProfile = (Properties) m_htCertQualityLevels.get(obj_CertChain[i]);
                if (obj_propCaCertQualityProfile != null) 
					     {
                	         // Higher CAs are ignored once one entry is found.
                	         break;
					     }
			}
        } 
		else //end the loop else get the properties file for non-CA certificate 
		{
			// get from same properties file
			obj_propCaCertQualityProfile = (Properties) m_htCertQualityLevels.get(obj_CertChain[0]);
        }

		//Without a quality profile for the CA neither level can be accepted
		if (obj_propCaCertQualityProfile == null) 
		{
			m_objLogManager.logInfo("No certificate quality profile found for the CA, quality is not acceptable");
			return false;
		}
		
		//Get the quality value from CA quality properties for corresponding policy ID
		String str_caCertQualityValue = null;
		
		//Get the certificate policies extension
		CertificatePolicies obj_certificatePolicies = null;
		
		//decide quality level based on certificate policy oid
		try 
		{
			// The policy OIDs come from the target certificate, while their quality values come
			// from the CA's properties.
			obj_certificatePolicies = (CertificatePolicies) obj_CertChain[0].getExtension(CertificatePolicies.oid);
		} 
		catch (X509ExtensionInitException ex) 
		{
			// A broken extension is logged and treated as absent, so the DEFAULT quality applies.
			m_objLogManager.logException(ex.getMessage(), ex);
		} 
		
		if (obj_certificatePolicies != null) 
		{
			//Get the PolicyInformation[] objects
			PolicyInformation[] obj_arrPolicyInformation = obj_certificatePolicies.getPolicyInformation();
			
			//Loop to find the policy id
			String str_policyID = null;
			for (int i = 0; i < obj_arrPolicyInformation.length; i++) 
			{
				//Get the OID
				str_policyID = obj_arrPolicyInformation[i].getPolicyIdentifier().getID();
				
				m_objLogManager.logInfo("Policy OID extracted from certificate : " + str_policyID);
				
				//If Policy ID is not null the get the certificate level from quality properties
				if (str_policyID != null && obj_propCaCertQualityProfile.getProperty(str_policyID) != null) 
				{
					//Set the value
                    str_caCertQualityValue = obj_propCaCertQualityProfile.getProperty(str_policyID);
                    m_objLogManager.logInfo("CA Quality '" + obj_propCaCertQualityProfile.get(str_policyID) + "' for  policy Id '" + str_policyID + "'");
                    // The first policy OID in certificate order that has a quality value decides.
                    // Later OIDs are not considered.
                    break;
				}
			}			
		}

		//If the quality is still null then get the default level of certificate
		if (str_caCertQualityValue == null) 
		{
			//Get the quality given as default level
			str_caCertQualityValue = obj_propCaCertQualityProfile.getProperty("DEFAULT");
			
			//Log info
			m_objLogManager.logDebug("CA default quality : " + str_caCertQualityValue);
		}
		
		//Check the quality of certificate
		if (str_caCertQualityValue != null) 
		{                      
			//Get the CA quality value in integer form
			int i_caCertQuality = Integer.parseInt(str_caCertQualityValue);
			
			//Convert the min quality level given in profile
			if (str_miniRpCertificateQualityLevel != null) 
			{
				//Get the minimum quality required by the client
				int i_rpCertQuality = Integer.parseInt(str_miniRpCertificateQualityLevel);
				
				// check the quality
				//write log	that the debug info
				m_objLogManager.logInfo("Certificate quality : " + i_caCertQuality);
				m_objLogManager.logInfo("Client defined Certificate quality : " + i_rpCertQuality);
				
				// A minimum of 0 turns the check off. The reported quality is then "0", not the
				// CA's value. With minimum 0 and CA 3, the report is "0".
				if (i_rpCertQuality == 0) 
				{
                    m_bIsCertificateQualityLevelOK = true;
                    m_strCaCertificateQuality = i_rpCertQuality + "";
                    m_objLogManager.logInfo("Certificate quality level not checked, it is acceptable");
                }
				else if (i_rpCertQuality <= i_caCertQuality) 
				{
					//in this case comparison return true, thus the required flag is set to true                                            
                    m_bIsCertificateQualityLevelOK = true;
                    m_objLogManager.logInfo("Certificate quality level is acceptable");                    
                    m_strCaCertificateQuality = i_caCertQuality + "";
                }                    
				else //certificate quality level is not acceptable
                {
					m_objLogManager.logInfo("Certificate quality level is not acceptable");
					
					// The CA value is recorded even on failure.
					m_strCaCertificateQuality = i_caCertQuality + "";
                }
			}                    
		}                
		
		//Get the independent assurance level of the CA
		String strCaIndependentAssuranceLevel = obj_propCaCertQualityProfile.getProperty("INDEPENDENT_ASSURANCE");
		// A CA without INDEPENDENT_ASSURANCE leaves this flag false, even when the minimum is 0.
		if (strCaIndependentAssuranceLevel != null) 
		{
			//Get the CA independent Assurance as integer
            int i_caIndependentAssuranceLevel = Integer.parseInt(strCaIndependentAssuranceLevel);
            //Convert the min independent assurance level given in profile
            if (str_miniRpIndependentAssuranceLevel != null) 
            {
                                          
            	//Get the min independent assurance given as client defined 
            	int i_rpIndependentAssuranceLevel = Integer.parseInt(str_miniRpIndependentAssuranceLevel);

            	//write log   
                m_objLogManager.logInfo("Independant assurance level : " + i_caIndependentAssuranceLevel);
                m_objLogManager.logInfo("Client defined Independant assurance level : " + i_rpIndependentAssuranceLevel);

                // As for quality, 0 skips the comparison and is reported as "0".
                if (i_rpIndependentAssuranceLevel == 0) 
                {
                    m_bIsIndependentAssuranceLevelOK = true;
                    m_strCaIndependentAssuranceLevel = i_rpIndependentAssuranceLevel + "";
                    m_objLogManager.logInfo("Minimum independent assurance level not checked, it is acceptable");
                }
                //compare
                else if (i_rpIndependentAssuranceLevel <= i_caIndependentAssuranceLevel) 
                {
                    m_bIsIndependentAssuranceLevelOK = true;
                    m_objLogManager.logInfo("Independent Assurance level is acceptable");
                    m_strCaIndependentAssuranceLevel = i_caIndependentAssuranceLevel + "";
                }
                //independent assurance is not OK
                else 
                {
                    m_objLogManager.logInfo("Independent Assurance level is not acceptable");                                                    
                    m_strCaIndependentAssuranceLevel = i_caIndependentAssuranceLevel + "";
                }                        
            }                                               	
		}		
				
		//If certificate quality level is OK for certificate and ca
		if (m_bIsCertificateQualityLevelOK == true && m_bIsIndependentAssuranceLevelOK == true) 
		{
			return true;
		}
		else 
		{
			return false;
		}		
	}

	/**
	 * @return the m_bIsIndependentAssuranceLevelOK
	 */
	public boolean isIsIndependentAssuranceLevelOK() {
		return m_bIsIndependentAssuranceLevelOK;
	}


	/**
	 * @return the m_bIsCertificateQualityLevelOK
	 */
	public boolean isIsCertificateQualityLevelOK() {
		return m_bIsCertificateQualityLevelOK;
	}
	
	/**
	 * @return the m_strCaIndependentAssuranceLevel
	 */
	public String getCaIndependentAssuranceLevel()
	{
		return m_strCaIndependentAssuranceLevel;
	}
	/**
	 * @param a_strCaCertificateQuality the m_strCaCertificateQuality to set
	 */
	public void setCaCertificateQuality(String a_strCaCertificateQuality) {
		// Overwrites the value that checkQuality computed.
		m_strCaCertificateQuality = a_strCaCertificateQuality;
	}


	/**
	 * @param a_strCaIndependentAssuranceLevel the m_strCaIndependentAssuranceLevel to set
	 */
	public void setCaIndependentAssuranceLevel(String a_strCaIndependentAssuranceLevel) {
		m_strCaIndependentAssuranceLevel = a_strCaIndependentAssuranceLevel;
	}


	/**
	 * @return the m_strCaCertificateQuality
	 */
	public String getCaCertificateQuality() {
		return m_strCaCertificateQuality;
	}

}

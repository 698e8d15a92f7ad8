/*
 * Answers access-control questions about one relying party for the verification service. The two
 * permission checks compare the given originator id with a relying-party record set beforehand
 * through setBufferedRelyingParty, and read its text flags. The profile lookups open a fresh
 * ASC_VerificationDAO per call and close its session in a finally block. The client-certificate CN
 * check reads the bootstrap verification settings. setLogManager has to be called before any path
 * that logs an exception.
 */
package com.dalvovia.adss.service.verification.ac.bo;

import com.dalvovia.adss.database.RelyingParty;
import com.dalvovia.adss.service.verification.bootstrap.ASC_BootStrap;
import com.dalvovia.adss.service.verification.dao.ASC_VerificationDAO;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.util.Properties;

public class ASC_VerificationAccessControlBO {
	private ASC_LogManager m_objLogger = null;

	/**
	 * Relying party loaded during authentication; while it is null, both permission checks return
	 * false.
	 */
	private RelyingParty obj_relyingPartyBuffered = null;
        
	/**
	 * This method sets the buffered OriginatorID information object
	 * 
	 * @param a_objRelyingParty
	 */
	public void setBufferedRelyingParty(RelyingParty a_objRelyingParty) {
		obj_relyingPartyBuffered = a_objRelyingParty;
	}
        
	public void setLogManager(ASC_LogManager a_objLogger) {
		this.m_objLogger = a_objLogger;
	}

	/**
         * This method returns true if the originator id is enable for signature verification
         * 
         * @param a_strOriginatorID
         * @throws Exception
         */
        public boolean isAccessToVerificationServiceEnable(String a_strOriginatorID) throws Exception {
            // The id match ignores case, so a buffered id "RP1" grants access to a request from
            // "rp1"; a different or absent buffered party yields false.
            if (obj_relyingPartyBuffered != null && obj_relyingPartyBuffered.getId().equalsIgnoreCase(a_strOriginatorID)) {
                // The flag is stored as text: "true" or "TRUE" allows the service, and any other
                // value, such as "yes", denies it.
                if (obj_relyingPartyBuffered.getAllowSignatureVerification().equalsIgnoreCase("true"))
                    return true;
            }
            return false;
        }

	public boolean isAccessToCertificateValidationServiceEnable(String a_strOriginatorID) throws Exception {
		if (obj_relyingPartyBuffered != null && obj_relyingPartyBuffered.getId().equalsIgnoreCase(a_strOriginatorID)) {
			// Uses the same case-insensitive id match and text flag as the signature check, but
			// reads the certificate-validation flag.
			if (obj_relyingPartyBuffered.getAllowCertificateValidation().equalsIgnoreCase("true"))
				return true;
		}
		return false;

	}

	/**
         * This method returns true if the verification profile is assigned to the originator id
         * 
         * @param a_strOriginatorID
         * @param a_strProfileId
         * @throws Exception
         */
	public boolean isVerificationProfileExistInAssignedprofiles(String a_strOriginatorID, String a_strProfileId) throws Exception {
            ASC_VerificationDAO obj_acVerificationDAO = null;
            try {
                // Each call gets its own DAO, whose session is closed in the finally block whether
                // the query returns or throws.
                obj_acVerificationDAO = new ASC_VerificationDAO();
                return obj_acVerificationDAO.isVerificationProfileExistInAssignedprofiles(a_strOriginatorID, a_strProfileId);
            } catch (Exception ex) {
                m_objLogger.logException(ex.getMessage(), ex);
                // The exception is logged here and rethrown, so the caller can turn it into a
                // failed response.
                throw ex;
            } finally {
                obj_acVerificationDAO.closeSession();
            }
	}

	/**
         * This method returns the default verification profile of the originator id
         * 
         * @param a_strOriginatorID
         * @throws Exception
         */
	public String getDefaultVerificationProfile(String a_strOriginatorID) throws Exception {
		ASC_VerificationDAO obj_acVerificationDAO = null;
		String str_selectedProfileId = null;
                try {
                    obj_acVerificationDAO = new ASC_VerificationDAO();

                    // A null result means the originator has no usable default profile; the caller
                    // treats that as an authorisation failure.
                    str_selectedProfileId = obj_acVerificationDAO.getDefaultVerificationProfile(a_strOriginatorID);
                } catch (Exception ex) {
                    throw ex;
                } finally {
                    obj_acVerificationDAO.closeSession();
                }
		return str_selectedProfileId;
	}
        
        public boolean isClientSslCertCnEqualOriginatorIdCheckRequired() throws Exception {
            Properties obj_propVerificationServiceSetting = null;
            try {
                obj_propVerificationServiceSetting = ASC_BootStrap.getVerificationServiceSettings();
                // A missing or empty settings set is an error; it does not fall back to skipping
                // the check.
                if (obj_propVerificationServiceSetting == null || obj_propVerificationServiceSetting.isEmpty()) {
                    throw new Exception("Verification service settings not available");
                }

                String str_clientCertCnCheckValue = (String) obj_propVerificationServiceSetting.get("CLIENT_CERT_CN_CHECK");
                // Only a case-insensitive "TRUE" enables the check; an absent key or any other
                // value disables it.
                if (str_clientCertCnCheckValue != null && str_clientCertCnCheckValue.equalsIgnoreCase("TRUE")) {
                    return true;
                }
                return false;
            }
            catch (Exception ex) {
                m_objLogger.logException(ex.getMessage(), ex);
                throw ex;
            }
        }
}

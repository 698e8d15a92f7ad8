/*
 * Changes the password protecting the PKCS#12 container stored for an issued certificate.
 * process() finds the certificate either by alias or by the submitted certificate bytes, checking
 * through ASC_CommonBO that it belongs to the originator, then passes it to changePassword.
 * changePassword decrypts the stored container with the old password, rebuilds it under the new
 * password, saves it through ASC_CertificateBO, updates the secure store and builds the response
 * items. Every outcome, success or failure, is written to the response field, which callers read
 * through getCertificateResponse once process has returned.
 */
package com.dalvovia.adss.service.certification.engine;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.database.IssuedCertificate;
import com.dalvovia.adss.service.certification.dao.ASC_CertificationDAO;
import com.dalvovia.adss.service.certification.engine.bo.ASC_CertificateBO;
import com.dalvovia.adss.service.certification.engine.bo.ASC_CommonBO;
import com.dalvovia.adss.service.certification.engine.vo.ASC_CertificateRequestVO;
import com.dalvovia.adss.service.certification.engine.vo.ASC_CertificateResponseVO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.secure.ASC_SecurityManager;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.pkcs.pkcs12.PKCS12;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Hashtable;

/**
 * This class is responsible for changing the password of the PKCS#12/PFX
 * of an issued certificate.
 */

public class ASC_PasswordChange implements ASC_Certification {
	
    // private members

    private ASC_CertificateRequestVO m_objCertificateRequestVO = null;	
    /**
     * Holds the result of the last process call. It stays null until process runs, and each exit
     * path of process or changePassword replaces it with a new response object rather than editing
     * an earlier one.
     */
    private ASC_CertificateResponseVO m_objCertificateResponseVO = null;
    private ASC_LogManager m_objLogger = null; 
        

    /**
     * 
     * @param a_objCertificateRequestVO
     */
    public ASC_PasswordChange(ASC_CertificateRequestVO a_objCertificateRequestVO) {
    	
        // initialize data
        this.m_objLogger = new ASC_LogManager(this.getClass());
        // The request is kept by reference and read throughout process and changePassword. Nothing
        // is checked here; every validation happens in process.
        this.m_objCertificateRequestVO = a_objCertificateRequestVO;
    }


    /**
     * Chooses how to identify the certificate, confirms that the originator owns it, and delegates
     * the actual password change. Each failure to identify the certificate gets its own error
     * code, so a caller can tell the cases apart: 43006 for the alias lookup, 43007 for the
     * certificate lookup, and 43003 when the inputs are incomplete.
     */
    @Override
    public void process() {
    	
    	//Log message
        this.m_objLogger.logInfo("Changing PKCS#12/PFX password : " + this.m_objCertificateRequestVO.getAlias());
    	
        // initialize data
        ASC_CommonBO obj_commonBO = new ASC_CommonBO();
        String str_alias = null;
        byte[] obj_byteArrUserCert = null;
        IssuedCertificate obj_IssuedCertificate = null;        

        try {
            // The alias branch takes precedence: a non-empty alias with both passwords selects it
            // even when certificate bytes are also present. With alias "" plus certificate bytes
            // and both passwords, control falls to the certificate branch instead. The passwords
            // are only tested for null, so an empty new password passes.
            if (this.m_objCertificateRequestVO.getAlias() != null && !(this.m_objCertificateRequestVO.getAlias().equals("")) 
            	&& (this.m_objCertificateRequestVO.getPassword() != null) && (this.m_objCertificateRequestVO.getNewPassword() != null)) {
            	
                // A single lookup covers both existence and ownership, so an unknown alias and an
                // alias owned by another originator both come back null and both produce 43006.
                obj_IssuedCertificate = obj_commonBO.checkCertifiateAliasBelongToUser(this.m_objCertificateRequestVO.getOriginatorId(), this.m_objCertificateRequestVO.getAlias());
                
                if (obj_IssuedCertificate != null) {
                    this.changePassword(obj_IssuedCertificate);
                    // changePassword sets the response itself on every path, so returning here
                    // keeps whatever it built.
                    return;
                } else {
                    this.m_objCertificateResponseVO = new ASC_CertificateResponseVO();
                    this.m_objCertificateResponseVO.setRequestId(this.m_objCertificateRequestVO.getRequestId());
                    this.m_objCertificateResponseVO.setProfileId(this.m_objCertificateRequestVO.getProfileId());
                    this.m_objCertificateResponseVO.setResponseStatus("FAILED");
                    this.m_objCertificateResponseVO.setErrorCode("43006");
                    this.m_objCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43006"));
                    this.m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("43006"));
                    return;
                }
            } else if (this.m_objCertificateRequestVO.getCertificate() != null && this.m_objCertificateRequestVO.getPassword() != null && this.m_objCertificateRequestVO.getNewPassword() != null) {
                obj_byteArrUserCert = this.m_objCertificateRequestVO.getCertificate();
                // The raw certificate bytes are converted to a string with ASC_Util.encode, which
                // is the form checkCertifiateBelongToUser is called with.
                String str_x509Certificate = ASC_Util.encode(obj_byteArrUserCert);
                obj_IssuedCertificate = obj_commonBO.checkCertifiateBelongToUser(this.m_objCertificateRequestVO.getOriginatorId(), str_x509Certificate);
                if (obj_IssuedCertificate != null) {
                    this.changePassword(obj_IssuedCertificate);
                    return;
                } else {
                    this.m_objCertificateResponseVO = new ASC_CertificateResponseVO();
                    this.m_objCertificateResponseVO.setRequestId(this.m_objCertificateRequestVO.getRequestId());
                    this.m_objCertificateResponseVO.setProfileId(this.m_objCertificateRequestVO.getProfileId());
                    this.m_objCertificateResponseVO.setResponseStatus("FAILED");
                    this.m_objCertificateResponseVO.setErrorCode("43007");
                    this.m_objCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43007"));
                    this.m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("43007"));
                    return;
                }
            } else {
                // Reached when neither branch has all its inputs. For example, an alias with a
                // null new password and no certificate ends here with 43003. The same alias with
                // certificate bytes also ends here, because the certificate branch needs the new
                // password too.
                this.m_objCertificateResponseVO = new ASC_CertificateResponseVO();
                this.m_objCertificateResponseVO.setRequestId(this.m_objCertificateRequestVO.getRequestId());
                this.m_objCertificateResponseVO.setProfileId(this.m_objCertificateRequestVO.getProfileId());
                this.m_objCertificateResponseVO.setResponseStatus("FAILED");
                this.m_objCertificateResponseVO.setErrorCode("43003");
                this.m_objCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43003"));
                this.m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("43003"));
                return;
            }
        } catch (Exception ex) {
            // changePassword handles failures inside its own try block, so this catch only sees
            // exceptions from the lookups, the encoding, or the setup lines that run before that
            // try.
            this.m_objLogger.logException(ASC_ErrorMessage.getFormattedMessage("43009"), ex);

            this.m_objCertificateResponseVO = new ASC_CertificateResponseVO();
            this.m_objCertificateResponseVO.setRequestId(this.m_objCertificateRequestVO.getRequestId());
            this.m_objCertificateResponseVO.setProfileId(this.m_objCertificateRequestVO.getProfileId());
            this.m_objCertificateResponseVO.setResponseStatus("FAILED");
            this.m_objCertificateResponseVO.setErrorCode("43009");
            // The exception message is passed as an argument to the 43009 text, so the caller sees
            // the underlying cause.
            this.m_objCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43009", ex.getMessage()));
        }
    }

    /**
     * 
     * @param a_objIssuedCertificate an issued certificate
     */
    private void changePassword(IssuedCertificate a_objIssuedCertificate) {
    	
        // initialize data
        ASC_CommonBO obj_commonBO = new ASC_CommonBO();
        ASC_CertificateBO obj_certificateBO = new ASC_CertificateBO(); 
        // The certificate id, not the alias from the request, is used as the storage key for
        // changeUserPassword and the secure store. The secure-store key becomes
        // "ISSUED_CERTIFICATE_ALIAS#" followed by this id, even when the lookup was done by
        // certificate bytes.
        String str_certAlias = a_objIssuedCertificate.getId();

        // The source and status comparisons ignore case, so "external" counts as EXTERNAL. Because
        // the && short-circuits, the local certificate authority is only consulted for
        // certificates that are not external.
        try {
        	//If the certificate is not external and the CA from where it is issued is not active then functionality is not allowed 
            if (!a_objIssuedCertificate.getSource().equalsIgnoreCase("EXTERNAL") && !a_objIssuedCertificate.getLocalCertificateAuthority().getStatus().equalsIgnoreCase("ACTIVE")) {
                this.m_objCertificateResponseVO = new ASC_CertificateResponseVO();
                this.m_objCertificateResponseVO.setRequestId(this.m_objCertificateRequestVO.getRequestId());
                this.m_objCertificateResponseVO.setProfileId(this.m_objCertificateRequestVO.getProfileId());
                this.m_objCertificateResponseVO.setResponseStatus("FAILED");
                this.m_objCertificateResponseVO.setErrorCode("43049");
                // The certificate source is passed into the 43049 message both in the response and
                // in the log.
                this.m_objCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43049", a_objIssuedCertificate.getSource()));
                this.m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("43049", a_objIssuedCertificate.getSource()));
                return;
            } else {
                // A certificate with no stored container has nothing to re-protect, so it fails
                // with 43034 without touching the store.
                if (a_objIssuedCertificate.getPkcs12() != null) {
                	//Get the pkcs#12 from issued certificate object
                    String str_oldPkcs12 = a_objIssuedCertificate.getPkcs12();
                    // The container is stored as a string, and decode turns it back into the bytes
                    // parsed below. The original string is also kept for the rollback in the
                    // secure-store block.
                    byte[] obj_oldByteArrPKCS12 = ASC_Util.decode(str_oldPkcs12);
                    //Stream for pkcs#12
                    ByteArrayInputStream obj_bais = new ByteArrayInputStream(obj_oldByteArrPKCS12);
                    //Create pkcs#12
                    PKCS12 obj_oldPkcs12 = new PKCS12(obj_bais);
                    obj_bais.close();

                    //Previous and new passwords
                    String strOldPwd = this.m_objCertificateRequestVO.getPassword();
                    String strNewPwd = this.m_objCertificateRequestVO.getNewPassword();

                    // Any exception from decrypt with the supplied old password is reported as
                    // 43004 and returns before anything is written. This inner catch keeps that
                    // case separate from the general 43009 failure.
                    try {
                    	//Decrypt the content
                        obj_oldPkcs12.decrypt(strOldPwd.toCharArray());
                    } catch (Exception ex) {
                    	//Log exception
                        this.m_objLogger.logException(ASC_ErrorMessage.getFormattedMessage("43004"), ex);

                        this.m_objCertificateResponseVO = new ASC_CertificateResponseVO();
                        this.m_objCertificateResponseVO.setRequestId(this.m_objCertificateRequestVO.getRequestId());
                        this.m_objCertificateResponseVO.setProfileId(this.m_objCertificateRequestVO.getProfileId());
                        this.m_objCertificateResponseVO.setResponseStatus("FAILED");
                        this.m_objCertificateResponseVO.setErrorCode("43004");
                        this.m_objCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43004"));
                        return;
                    }

                    // The new container is built only from the decrypted key bag and certificate
                    // bags, so only those contents carry over. It is then encrypted under the new
                    // password, and the old object is not changed.
                    PKCS12 obj_newPkcs12 = new PKCS12(obj_oldPkcs12.getKeyBag(), obj_oldPkcs12.getCertificateBags());
                    obj_newPkcs12.encrypt(strNewPwd.toCharArray());
                    ByteArrayOutputStream obj_baos = new ByteArrayOutputStream();
                    obj_newPkcs12.writeTo(obj_baos);
                    // The raw bytes go into the response items, while the encoded string form is
                    // what gets stored.
                    byte[] obj_byteArrNewPkcs12 = obj_baos.toByteArray();
                    String str_newPkcs12 = ASC_Util.encode(obj_byteArrNewPkcs12);
                    obj_baos.close();

                    // The store call is keyed by originator and certificate id. If it returns
                    // false, the request fails with 43024 and the secure store is never touched.
                    if (obj_certificateBO.changeUserPassword(this.m_objCertificateRequestVO.getOriginatorId(), str_certAlias, str_newPkcs12)) {
                    	//Log message
                        this.m_objLogger.logInfo("PKCS#12/PFX password changed");
                        //Get secure info
                        String str_securePassword = ASC_SecurityManager.getSecureInfo("ISSUED_CERTIFICATE_ALIAS#" + str_certAlias);
                        //Set secure info
                        if (str_securePassword != null) {
	                        // The secure store is only updated when it already held a password for
	                        // this certificate, so records without one do not gain one. The whole
	                        // secure data set is then persisted through the DAO, whose session is
	                        // closed afterwards. If that fails, the old password and the old
	                        // container are put back, so the certificate and the secure store stay
	                        // in step, and the request fails with 43009.
	                        ASC_SecurityManager.setSecureInfo("ISSUED_CERTIFICATE_ALIAS#" + str_certAlias, strNewPwd);
	                        ASC_CertificationDAO obj_dao = null;
	                        try {
	                            obj_dao = new ASC_CertificationDAO();
	                            obj_dao.setSecureInfo(ASC_SecurityManager.getSecureData());
	                        } catch (Exception ex) {
	                            ASC_SecurityManager.setSecureInfo("ISSUED_CERTIFICATE_ALIAS#" + str_certAlias, str_securePassword);
	                            obj_certificateBO.changeUserPassword(this.m_objCertificateRequestVO.getOriginatorId(), str_certAlias, str_oldPkcs12);
	                            throw ex;
	                        } finally {
	                            // If the ASC_CertificationDAO constructor throws, obj_dao stays
	                            // null and there is no session to close, hence this guard.
	                            if (obj_dao != null)
	                                obj_dao.closeSession();
	                        }
                        }

                        // The response items start from everything available for the certificate.
                        // PKCS_12 and PASSWORD are then overwritten with the new values, so the
                        // old container and password are replaced. Hashtable rejects null values;
                        // both values here are non-null because process required a non-null new
                        // password and serialisation always yields an array.
                        Hashtable obj_htAllItem = obj_commonBO.getAllAvailableRespondWithItem(a_objIssuedCertificate);
                        obj_htAllItem.put("PKCS_12", obj_byteArrNewPkcs12);
                        obj_htAllItem.put("PASSWORD", strNewPwd);
                        // The full set is filtered down to the items the request's respond-with
                        // setting asks for, and only those reach the response.
                        Hashtable obj_htRequestedRespondWithItem = obj_commonBO.getRequestedRespondWithItem(obj_htAllItem,
                        		this.m_objCertificateRequestVO.getRespondWith());                        
                        

                        this.m_objCertificateResponseVO = new ASC_CertificateResponseVO();
                        this.m_objCertificateResponseVO.setRequestId(this.m_objCertificateRequestVO.getRequestId());
                        this.m_objCertificateResponseVO.setProfileId(this.m_objCertificateRequestVO.getProfileId());
                        this.m_objCertificateResponseVO.setResponseStatus("SUCCESS");
                        this.m_objCertificateResponseVO.setResponseItems(obj_htRequestedRespondWithItem);
                        return;
                    } else {
                        this.m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("43024"));

                        this.m_objCertificateResponseVO = new ASC_CertificateResponseVO();
                        this.m_objCertificateResponseVO.setRequestId(this.m_objCertificateRequestVO.getRequestId());
                        this.m_objCertificateResponseVO.setProfileId(this.m_objCertificateRequestVO.getProfileId());
                        this.m_objCertificateResponseVO.setResponseStatus("FAILED");
                        this.m_objCertificateResponseVO.setErrorCode("43024");
                        this.m_objCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43024"));
                        return;
                    }
                } else {
                    this.m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("43034"));

                    this.m_objCertificateResponseVO = new ASC_CertificateResponseVO();
                    this.m_objCertificateResponseVO.setRequestId(this.m_objCertificateRequestVO.getRequestId());
                    this.m_objCertificateResponseVO.setProfileId(this.m_objCertificateRequestVO.getProfileId());
                    this.m_objCertificateResponseVO.setResponseStatus("FAILED");
                    this.m_objCertificateResponseVO.setErrorCode("43034");
                    this.m_objCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43034"));
                    return;
                }
            }
        } catch (Exception ex) {
            // This catch handles failures in parsing, encrypting, serialising and storing the
            // container, plus the exception rethrown after a failed secure-data save. Each of
            // these becomes 43009 with the exception message attached.
            this.m_objLogger.logException(ASC_ErrorMessage.getFormattedMessage("43009"), ex);

            this.m_objCertificateResponseVO = new ASC_CertificateResponseVO();
            this.m_objCertificateResponseVO.setRequestId(this.m_objCertificateRequestVO.getRequestId());
            this.m_objCertificateResponseVO.setProfileId(this.m_objCertificateRequestVO.getProfileId());
            this.m_objCertificateResponseVO.setResponseStatus("FAILED");
            this.m_objCertificateResponseVO.setErrorCode("43009");
            this.m_objCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43009", ex.getMessage()));
        }
    }

    @Override
    public ASC_CertificateResponseVO getCertificateResponse() {
        // Returns null if process has not been called yet; otherwise it returns the response set
        // by the most recent call.
        return this.m_objCertificateResponseVO;
    }
}

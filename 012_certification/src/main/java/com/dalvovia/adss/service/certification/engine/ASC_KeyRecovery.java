/*
 * Recovers stored items of an issued certificate for the requesting originator. process picks the
 * certificate by alias or, when no alias is given, by the certificate bytes in the request. It
 * checks through ASC_CommonBO that the certificate belongs to the originator, then passes it to
 * recoverCertItem. recoverCertItem refuses a non-external certificate whose issuing CA is not
 * ACTIVE, and otherwise collects the requested items into a Hashtable. Every path writes its
 * outcome to the shared response field instead of returning it, so process must run before
 * getCertificateResponse is read.
 */
package com.dalvovia.adss.service.certification.engine;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.database.IssuedCertificate;
import com.dalvovia.adss.service.certification.engine.bo.ASC_CommonBO;
import com.dalvovia.adss.service.certification.engine.vo.ASC_CertificateRequestVO;
import com.dalvovia.adss.service.certification.engine.vo.ASC_CertificateResponseVO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.secure.ASC_SecurityManager;
import com.dalvovia.common.api.util.ASC_Util;

import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

/**
 * Description :
 * This class is responsible for the recovery of the PKCS#12/PFX
 * and related items of an issued certificate.
 */

public class ASC_KeyRecovery implements ASC_Certification {
	
    // private members

    private ASC_CertificateRequestVO m_objCertificateRequestVO = null;
    /**
     * Starts as null and is replaced by a fresh response object at each outcome, so
     * getCertificateResponse returns null until process has run.
     */
    private ASC_CertificateResponseVO m_objCertificateResponseVO = null;
    private ASC_LogManager m_objLogger = null;

    /**
     * 
     * @param a_objCertificateRequestVO
     */
    public ASC_KeyRecovery(ASC_CertificateRequestVO a_objCertificateRequestVO) {
    	
        // initialize data
        this.m_objLogger = new ASC_LogManager(this.getClass());
        // The request is kept by reference and read throughout process and recoverCertItem; a null
        // request makes process throw a NullPointerException at its first log call, which sits
        // outside the try block.
        this.m_objCertificateRequestVO = a_objCertificateRequestVO;
    }

    @Override
    public void process() {
    	
    	//Log message
        this.m_objLogger.logInfo("Recovering PKCS#12/PFX : " + this.m_objCertificateRequestVO.getAlias());
    	
        // initialize data
        ASC_CommonBO obj_commonBO = new ASC_CommonBO();
        String str_alias = null;
        byte[] obj_byteArrUserCert = null;
        IssuedCertificate obj_IssuedCertificate = null;

        // The alias takes precedence, and the certificate bytes are consulted only when the alias
        // is null or empty. A request with alias "" and certificate bytes goes to the second
        // branch, while one with a non-empty alias and bytes ignores the bytes.
        try {
        	//Check alias
            if (this.m_objCertificateRequestVO.getAlias() != null && !(this.m_objCertificateRequestVO.getAlias().equals(""))) {
                //Check whether the user has that certificate or not
                obj_IssuedCertificate = obj_commonBO.checkCertifiateAliasBelongToUser(this.m_objCertificateRequestVO.getOriginatorId(), this.m_objCertificateRequestVO.getAlias());
                //Check object
                if (obj_IssuedCertificate != null) {
                	//Recover certificate item
                    this.recoverCertItem(obj_IssuedCertificate);
                    // recoverCertItem records its own response, so process returns without
                    // touching the field.
                    return;
                } 
                //Otherwise
                else {
                    // The ownership lookup returned null for this originator and alias, so the
                    // request fails with code 43006, and the same formatted text is both returned
                    // and logged.
                    this.m_objCertificateResponseVO = new ASC_CertificateResponseVO();
                    this.m_objCertificateResponseVO.setRequestId(this.m_objCertificateRequestVO.getRequestId());
                    this.m_objCertificateResponseVO.setProfileId(this.m_objCertificateRequestVO.getProfileId());
                    this.m_objCertificateResponseVO.setResponseStatus("FAILED");
                    this.m_objCertificateResponseVO.setErrorCode("43006");
                    this.m_objCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43006"));
                    //Log message
                    this.m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("43006"));
                    return;
                }
            } else if (this.m_objCertificateRequestVO.getCertificate() != null) {
            	//Get certificate byte array
                obj_byteArrUserCert = this.m_objCertificateRequestVO.getCertificate();
                //Base64 encoded certificate
                String str_x509Certificate = ASC_Util.encode(obj_byteArrUserCert);
                //Check whether the user has that certificate or not
                obj_IssuedCertificate = obj_commonBO.checkCertifiateBelongToUser(this.m_objCertificateRequestVO.getOriginatorId(), str_x509Certificate);
                //Check object
                if (obj_IssuedCertificate != null) {
                	//Recover certificate item
                    this.recoverCertItem(obj_IssuedCertificate);
                    return;
                } 
                //Otherwise
                else {
                    // The certificate branch reports its own code, 43007, so a caller can tell
                    // which kind of identifier failed to match.
                    this.m_objCertificateResponseVO = new ASC_CertificateResponseVO();
                    this.m_objCertificateResponseVO.setRequestId(this.m_objCertificateRequestVO.getRequestId());
                    this.m_objCertificateResponseVO.setProfileId(this.m_objCertificateRequestVO.getProfileId());
                    this.m_objCertificateResponseVO.setResponseStatus("FAILED");
                    this.m_objCertificateResponseVO.setErrorCode("43007");
                    this.m_objCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43007"));
                    //Log message
                    this.m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("43007"));
                    return;
                }
            } 
            //Otherwise
            else {
                // Neither a non-empty alias nor certificate bytes were supplied, so no lookup is
                // attempted and code 43003 is returned.
                this.m_objCertificateResponseVO = new ASC_CertificateResponseVO();
                this.m_objCertificateResponseVO.setRequestId(this.m_objCertificateRequestVO.getRequestId());
                this.m_objCertificateResponseVO.setProfileId(this.m_objCertificateRequestVO.getProfileId());
                this.m_objCertificateResponseVO.setResponseStatus("FAILED");
                this.m_objCertificateResponseVO.setErrorCode("43003");
                this.m_objCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43003"));
                //Log message
                this.m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("43003"));
                return;
            }
        } catch (Exception ex) {
            //Log exception
            this.m_objLogger.logException(ASC_ErrorMessage.getFormattedMessage("43009"), ex);

            // Exceptions from the lookups or from encoding land here; the exception message is
            // passed into the 43009 text, and the request and profile ids are still copied so the
            // caller can match the failure. recoverCertItem catches its own exceptions, so those
            // never reach this block.
            this.m_objCertificateResponseVO = new ASC_CertificateResponseVO();
            this.m_objCertificateResponseVO.setRequestId(this.m_objCertificateRequestVO.getRequestId());
            this.m_objCertificateResponseVO.setProfileId(this.m_objCertificateRequestVO.getProfileId());
            this.m_objCertificateResponseVO.setResponseStatus("FAILED");
            this.m_objCertificateResponseVO.setErrorCode("43009");
            this.m_objCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43009", ex.getMessage()));
        }
    }

    /**
     * 
     * @param a_objIssuedCertificate
     */
    private void recoverCertItem(IssuedCertificate a_objIssuedCertificate) {
    	
        // initialize data
        //The responded items
        Hashtable obj_htItem = new Hashtable();
        //Array of requested items
        String[] strRespondWithItem = this.m_objCertificateRequestVO.getRespondWith();

        //try block
        try {
        	//The certificate is not external and the CA from where it is issued is not active
            if (!a_objIssuedCertificate.getSource().equalsIgnoreCase("EXTERNAL") && !a_objIssuedCertificate.getLocalCertificateAuthority().getStatus().equalsIgnoreCase("ACTIVE")) {
                // Because of short-circuit evaluation, the CA status is never read when the source
                // is EXTERNAL (case-insensitive); for any other source the local CA must report
                // ACTIVE. A null source makes equalsIgnoreCase throw, which ends in the 43009
                // block below. The source value is passed into the 43049 message.
                this.m_objCertificateResponseVO = new ASC_CertificateResponseVO();
                this.m_objCertificateResponseVO.setRequestId(this.m_objCertificateRequestVO.getRequestId());
                this.m_objCertificateResponseVO.setProfileId(this.m_objCertificateRequestVO.getProfileId());
                this.m_objCertificateResponseVO.setResponseStatus("FAILED");
                this.m_objCertificateResponseVO.setErrorCode("43049");
                //Log message
                this.m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("43049", a_objIssuedCertificate.getSource()));
                this.m_objCertificateResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("43049", a_objIssuedCertificate.getSource()));
                return;
            } 
	        //Otherwise
	        else {
	        	//If respond items is not null and not empty
	            if (strRespondWithItem != null && strRespondWithItem.length > 0) {
	                // Each requested name is compared exactly, case-sensitively, against five item
	                // names. Unknown names are skipped silently, and a repeated name just
	                // overwrites the same key. A null element throws on equals and ends as 43009.
	                for (int i = 0; i < strRespondWithItem.length; i++) {
	                	//The certificate
	                    if (strRespondWithItem[i].equals("CERTIFICATE") && a_objIssuedCertificate.getCertificate() != null) {
	                        // The stored certificate string is decoded to a byte array, which is
	                        // the form placed under CERTIFICATE.
	                        byte[] obj_byteArrCert = ASC_Util.decode(a_objIssuedCertificate.getCertificate());
	                        obj_htItem.put("CERTIFICATE", obj_byteArrCert);
	                    }
	                    //Expiration date
	                    if (strRespondWithItem[i].equals("EXPIRY_DATE") && a_objIssuedCertificate.getValidTo() != null) {
	                        Date obj_dtValidTo = a_objIssuedCertificate.getValidTo();
	                        Calendar obj_cal = Calendar.getInstance();
	                        // The expiry Date is copied into a Calendar in the default time zone,
	                        // and that Calendar is the value stored under EXPIRY_DATE.
	                        obj_cal.setTimeInMillis(obj_dtValidTo.getTime());
	                        obj_htItem.put("EXPIRY_DATE", obj_cal);
	                    }
	                    //Password
	                    if (strRespondWithItem[i].equals("PASSWORD")) {
	                    	//Get secure key
	                        String str_password =  ASC_SecurityManager.getSecureInfo("ISSUED_CERTIFICATE_ALIAS#" + a_objIssuedCertificate.getId());
	                        //Set password
	                        if (str_password != null) {
	                            // Hashtable rejects null values, so the password is added only
	                            // when the secure store returned one; without it the key is absent
	                            // and the response still succeeds. The lookup key is
	                            // "ISSUED_CERTIFICATE_ALIAS#" plus the certificate id, the same
	                            // key ASC_PasswordChange rewrites.
	                            obj_htItem.put("PASSWORD", str_password);
	                        }
	                    }
	                    //PKCS#12
	                    if (strRespondWithItem[i].equals("PKCS_12") && a_objIssuedCertificate.getPkcs12() != null) {
	                        // PKCS_12 is decoded from its stored string in the same way as
	                        // CERTIFICATE and is added only when a stored value exists.
	                        byte[] obj_byteArrPKCS12 = ASC_Util.decode(a_objIssuedCertificate.getPkcs12());
	                        obj_htItem.put("PKCS_12", obj_byteArrPKCS12);
	                    }
	                    //PKCS#7
	                    if (strRespondWithItem[i].equals("PKCS_7") && a_objIssuedCertificate.getCertificateChain() != null) {
	                        // PKCS_7 is taken from the stored certificate chain rather than from a
	                        // separate PKCS#7 field.
	                        byte[] obj_byteArrPKCS7 = ASC_Util.decode(a_objIssuedCertificate.getCertificateChain());
	                        obj_htItem.put("PKCS_7", obj_byteArrPKCS7);
	                    }
	                }
	            } 
	            //Otherwise
	            else {
	                // When no items are requested (a null or empty array), only the certificate is
	                // returned; if that is also null the response is SUCCESS with an empty table.
	                if (a_objIssuedCertificate.getCertificate() != null) {
	                    byte[] obj_byteArrCert = ASC_Util.decode(a_objIssuedCertificate.getCertificate());
	                    obj_htItem.put("CERTIFICATE", obj_byteArrCert);
	                }
	            }
	            //Log message
	            this.m_objLogger.logInfo("PKCS#12/PFX recovered");

	            // Requested items whose source is null are simply missing from the table, so
	            // SUCCESS does not mean every requested item is present.
	            this.m_objCertificateResponseVO = new ASC_CertificateResponseVO();
	            this.m_objCertificateResponseVO.setRequestId(this.m_objCertificateRequestVO.getRequestId());
	            this.m_objCertificateResponseVO.setProfileId(this.m_objCertificateRequestVO.getProfileId());
	            this.m_objCertificateResponseVO.setResponseStatus("SUCCESS");
	            this.m_objCertificateResponseVO.setResponseItems(obj_htItem);
	            return;
	        }
        } 
        //Catch block
        catch (Exception ex) {
            //Log exception
            this.m_objLogger.logException(ASC_ErrorMessage.getFormattedMessage("43009"), ex);

            // Failures inside this method are reported here as 43009 with the exception message
            // and do not propagate to process.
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
        // Returns the field by reference; it holds only the outcome of the latest process call.
        return this.m_objCertificateResponseVO;
    }
}

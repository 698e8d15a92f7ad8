/*
 * Wraps one certificate-validity element of a verification report and exposes its parts as plain
 * client values: identifiers, check results, certificate content, and CRL or OCSP revocation
 * evidence. The class keeps only the wrapped reference and builds every answer fresh from it on
 * each call, so accessors may be called in any order and any number of times. Verification results
 * are copied into a new Result holding the major code, the minor code and an optional message.
 * Extension lists become lists of Extension objects, and dates are passed through
 * Util.convertXmlCalendar. Revocation accessors go from certificate status to revocation evidence,
 * then to its CRL or OCSP branch, and return null when the evidence is absent.
 */
package com.dalvovia.adss.client.api.verification.report;

import com.dalvovia.adss.client.api.util.Util;
import com.dalvovia.adss.protocol.dss.dssx.vr.CertificateStatusType;
import com.dalvovia.adss.protocol.dss.dssx.vr.CertificateValidityType;
import com.dalvovia.adss.protocol.dss.dssx.vr.ExtensionType;
import com.dalvovia.adss.protocol.dss.dssx.vr.SingleResponseType;
import com.dalvovia.adss.protocol.dss.dssx.vr.VerificationResultType;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class CertificateValidity {
    /**
     * The single source for every accessor below. It is package-private and assigned only by the
     * constructor in the code shown, so each getter reads the current state of this object rather
     * than a snapshot.
     */
    CertificateValidityType m_objCertificateValidityType;
    
    /**
     * Stores the given element as it is, with no copy and no null test. A later change to that
     * element shows up in every later accessor call.
     */
    public CertificateValidity(CertificateValidityType a_objCertificateValidityType) {
        this.m_objCertificateValidityType = a_objCertificateValidityType;
    }
    
    /**
     * Reads the X509 issuer name from the certificate identifier. Only the name is tested for
     * null, not the identifier, so a missing name gives null while the identifier must be present.
     */
    public String getCertIssuerName() {
        if (this.m_objCertificateValidityType.getCertificateIdentifier().getX509IssuerName() != null)
            return this.m_objCertificateValidityType.getCertificateIdentifier().getX509IssuerName();
        else
            return null;
    }
    
    /**
     * Returns the X509SerialNumber of the certificate identifier, despite the issuer wording in
     * the method name. It is null when the report carries no serial number.
     */
    public BigInteger getCertIssuerSerialNo() {
        if (this.m_objCertificateValidityType.getCertificateIdentifier().getX509SerialNumber() != null)
            return this.m_objCertificateValidityType.getCertificateIdentifier().getX509SerialNumber();
        else
            return null;
    }
    
    /**
     * Reads the subject stored directly on the validity element. getCertSubject instead reads the
     * subject inside the certificate content, so the two can differ when only one is filled in.
     */
    public String getSubject() {
        return this.m_objCertificateValidityType.getSubject();
    }
    
    
    /**
     * Converts the chaining verdict into a Result, with a new object on every call. A null return
     * means the report has no chaining verdict, which is not the same as a verdict whose major
     * code signals failure.
     */
    public Result isChainingOK() {
        if (this.m_objCertificateValidityType.getChainingOK() != null){
            VerificationResultType obj_verificationResultType = this.m_objCertificateValidityType.getChainingOK();
            Result obj_result = new Result();
            
            // Major and minor codes are copied as they are, with no check, so a verdict with no
            // minor code gives a Result with a null minor.
            obj_result.setResultMajor(obj_verificationResultType.getResultMajor());
            obj_result.setResultMinor(obj_verificationResultType.getResultMinor());
            // The message is optional. When it is absent, setResultMessage is never called and the
            // Result keeps whatever message it was constructed with.
            if (obj_verificationResultType.getResultMessage() != null) {
                obj_result.setResultMessage(obj_verificationResultType.getResultMessage().getValue());
            }
            
            return obj_result;
        } else
            return null;
    }
    
    /**
     * Same conversion as isChainingOK, applied to the validity-period verdict. It returns null
     * when that verdict is not in the report.
     */
    public Result isValidityPeriodOK() {
        if (this.m_objCertificateValidityType.getValidityPeriodOK() != null){
            VerificationResultType obj_verificationResultType = this.m_objCertificateValidityType.getValidityPeriodOK();
            Result obj_result = new Result();
            
            obj_result.setResultMajor(obj_verificationResultType.getResultMajor());
            obj_result.setResultMinor(obj_verificationResultType.getResultMinor());
            if (obj_verificationResultType.getResultMessage() != null) {
                obj_result.setResultMessage(obj_verificationResultType.getResultMessage().getValue());
            }
            return obj_result;
        } else
            return null;
    }
    
    /**
     * Same conversion, applied to the verdict on the certificate's extensions. It returns null
     * when the report gives no such verdict.
     */
    public Result areExtensionsOK() {
        if (this.m_objCertificateValidityType.getExtensionsOK() != null){
            VerificationResultType obj_verificationResultType = this.m_objCertificateValidityType.getExtensionsOK();
            Result obj_result = new Result();
            
            obj_result.setResultMajor(obj_verificationResultType.getResultMajor());
            obj_result.setResultMinor(obj_verificationResultType.getResultMinor());
            if (obj_verificationResultType.getResultMessage() != null) {
                obj_result.setResultMessage(obj_verificationResultType.getResultMessage().getValue());
            }
            return obj_result;
        } else
            return null;
    }
    
    
    /**
     * Returns the encoded certificate bytes exactly as the wrapped element returns them, with no
     * null test or conversion here.
     */
    public byte[] getCertValue() {
         return this.m_objCertificateValidityType.getCertificateValue();
    }
    /**
     * The version comes from the certificate content. The content element is read without a test,
     * and only the version value itself can turn into a null return.
     */
    public BigInteger getCertVersion() {
        if(this.m_objCertificateValidityType.getCertificateContent().getVersion() != null)
            return this.m_objCertificateValidityType.getCertificateContent().getVersion();
        else
            return null;
    }
    
    /**
     * Follows certificate content, then validity period, then notBefore, and hands that value to
     * Util.convertXmlCalendar. Nothing on this path is tested for null here.
     */
    public Calendar getCertValidityPeriodNotBefore() {
        return Util.convertXmlCalendar(this.m_objCertificateValidityType.getCertificateContent().getValidityPeriod().getNotBefore());
    }
    
    /**
     * Same path as getCertValidityPeriodNotBefore, but reads the notAfter bound of the validity
     * period.
     */
    public Calendar getCertValidityPeriodNotAfter() {
        return Util.convertXmlCalendar(this.m_objCertificateValidityType.getCertificateContent().getValidityPeriod().getNotAfter());
    }
    
    /**
     * Subject taken from inside the certificate content, as opposed to the element-level subject
     * returned by getSubject.
     */
    public String getCertSubject() {
        if (this.m_objCertificateValidityType.getCertificateContent().getSubject() != null)
            return this.m_objCertificateValidityType.getCertificateContent().getSubject();
        else
            return null;
    }

    
    /**
     * Builds a list of Extension objects from the certificate content's extensions, keeping their
     * order. When there are zero extensions it returns null, not an empty list, so callers must
     * test for null before iterating. For example, three extensions give a three-element list, and
     * none gives null.
     */
    public List<Extension> getCertExtensions() {
        List<Extension> lst_extensions = null;
        // The size test is what chooses between a null return and a new list. The extensions
        // container is read directly.
        if (this.m_objCertificateValidityType.getCertificateContent().getExtensions().getExtension().size() > 0) {
            
            lst_extensions = new ArrayList<Extension>();
            
            Iterator<ExtensionType> obj_iteratorExtType = this.m_objCertificateValidityType.getCertificateContent().getExtensions().getExtension().iterator();
            ExtensionType obj_extType = null;
            Extension obj_extension = null;            

            // One Extension is built for each ExtensionType, in iterator order, so index i of the
            // result matches index i of the source list.
            while(obj_iteratorExtType.hasNext()) {
                obj_extType = obj_iteratorExtType.next();
                
                obj_extension = new Extension();
                obj_extension.setCritical(obj_extType.isCritical());
                // The extension id is the string value of the ExtnId's identifier. The critical
                // flag is copied as it is.
                obj_extension.setExtensionId(obj_extType.getExtnId().getIdentifier().getValue());
                // Only the first entry of the value's any-content is used, cast to String. When
                // the value, its any list or that list's contents are missing, the text "N/A" is
                // stored instead. For example, an extension with an empty any list gets "N/A", and
                // one with two entries keeps only the first.
                if ((obj_extType.getExtnValue() != null) && (obj_extType.getExtnValue().getAny() != null) && !obj_extType.getExtnValue().getAny().isEmpty())
                    obj_extension.setExtensionValue((String)obj_extType.getExtnValue().getAny().get(0));                
                else
                    obj_extension.setExtensionValue("N/A");                
                
                lst_extensions.add(obj_extension);
            }
        }
        
        return lst_extensions;
    }

    
    /**
     * Converts the signature-math verdict nested under SignatureOK into a Result. SignatureOK
     * itself is read without a test, and a missing SigMathOK gives null.
     */
    public Result isSigMathOK() {
        if (this.m_objCertificateValidityType.getSignatureOK().getSigMathOK() != null){
            VerificationResultType obj_verificationResultType = this.m_objCertificateValidityType.getSignatureOK().getSigMathOK();
            Result obj_result = new Result();
            
            obj_result.setResultMajor(obj_verificationResultType.getResultMajor());
            obj_result.setResultMinor(obj_verificationResultType.getResultMinor());
            if (obj_verificationResultType.getResultMessage() != null) {
                obj_result.setResultMessage(obj_verificationResultType.getResultMessage().getValue());
            }
            return obj_result;
        } else
            return null;
    }
    
    /**
     * Returns the algorithm string of the certificate's signature algorithm. SignatureOK and
     * SignatureAlgorithm are read directly, and only the algorithm value is tested.
     */
    public String getSignatureAlgorithm() {
        if (this.m_objCertificateValidityType.getSignatureOK().getSignatureAlgorithm().getAlgorithm() != null)
            return this.m_objCertificateValidityType.getSignatureOK().getSignatureAlgorithm().getAlgorithm();
        else
            return null;
    }
    
    /**
     * Converts the suitability verdict of the signature algorithm into a Result. It returns null
     * when the report gives no suitability verdict.
     */
    public Result getSignatureAlgorithmSuitability() {
        if (this.m_objCertificateValidityType.getSignatureOK().getSignatureAlgorithm().getSuitability() != null){
            VerificationResultType obj_verificationResultType = this.m_objCertificateValidityType.getSignatureOK().getSignatureAlgorithm().getSuitability();
            Result obj_result = new Result();
            
            obj_result.setResultMajor(obj_verificationResultType.getResultMajor());
            obj_result.setResultMinor(obj_verificationResultType.getResultMinor());
            if (obj_verificationResultType.getResultMessage() != null) {
                obj_result.setResultMessage(obj_verificationResultType.getResultMessage().getValue());
            }
            return obj_result;
        } else
            return null;
    }

     /*** Certificate status and revocation methods ***/
    public Result isCertStatusOK() {
        // This method tests both certificate status and its CertStatusOK for null, so a report
        // without a status section yields null here. The other revocation accessors below read
        // getCertificateStatus without this guard.
        if (this.m_objCertificateValidityType.getCertificateStatus() != null && this.m_objCertificateValidityType.getCertificateStatus().getCertStatusOK() != null){
            VerificationResultType obj_verificationResultType = this.m_objCertificateValidityType.getCertificateStatus().getCertStatusOK();
            Result obj_result = new Result();
            
            obj_result.setResultMajor(obj_verificationResultType.getResultMajor());
            obj_result.setResultMinor(obj_verificationResultType.getResultMinor());
            if (obj_verificationResultType.getResultMessage() != null) {
                obj_result.setResultMessage(obj_verificationResultType.getResultMessage().getValue());
            }
            return obj_result;
        } else
            return null;
    }
    
    /**
     * The revocation date is read through certificate status and revocation info, then converted
     * by Util.convertXmlCalendar. None of these steps is tested for null here.
     */
    public Calendar getRevocationDate() {
        return Util.convertXmlCalendar(this.m_objCertificateValidityType.getCertificateStatus().getRevocationInfo().getRevocationDate());
    }    
    
    /**
     * The revocation reason is carried as a verification result, so it is converted into a Result
     * like the other verdicts. It returns null when the revocation info has no reason.
     */
    public Result getRevocationReason() {
        if (this.m_objCertificateValidityType.getCertificateStatus().getRevocationInfo().getRevocationReason() != null){
            VerificationResultType obj_verificationResultType = this.m_objCertificateValidityType.getCertificateStatus().getRevocationInfo().getRevocationReason();
            Result obj_result = new Result();
            
            obj_result.setResultMajor(obj_verificationResultType.getResultMajor());
            obj_result.setResultMinor(obj_verificationResultType.getResultMinor());
            if (obj_verificationResultType.getResultMessage() != null) {
                obj_result.setResultMessage(obj_verificationResultType.getResultMessage().getValue());
            }
            return obj_result;
        } else
            return null;
    }
    

    /**
     * This is the first of the CRL accessors. Each returns null when the status has no revocation
     * evidence, and otherwise reads the CRL branch of that evidence. The CRL validity and its
     * identifier are dereferenced directly, and only the leaf value is tested.
     */
    public String getCrlIssuer() {

        if (this.m_objCertificateValidityType.getCertificateStatus().getRevocationEvidence() != null) {
            // The evidence is held in a local to shorten the repeated path. It is the same object
            // that getCertificateStatus().getRevocationEvidence() returned for the test above.
            CertificateStatusType.RevocationEvidence obj_revocationEvidence = this.m_objCertificateValidityType.getCertificateStatus().getRevocationEvidence();
            if (obj_revocationEvidence.getCRLValidity().getCRLIdentifier().getIssuer() != null) {
                return obj_revocationEvidence.getCRLValidity().getCRLIdentifier().getIssuer();
            } else
                return null;
        } else
            return null;
    }
    
    /**
     * Returns the URI recorded in the CRL identifier. It is null when there is no revocation
     * evidence or no URI.
     */
    public String getCrlURI() {

        if (this.m_objCertificateValidityType.getCertificateStatus().getRevocationEvidence() != null) {
            CertificateStatusType.RevocationEvidence obj_revocationEvidence = this.m_objCertificateValidityType.getCertificateStatus().getRevocationEvidence();
            if (obj_revocationEvidence.getCRLValidity().getCRLIdentifier().getURI() != null) {
                return obj_revocationEvidence.getCRLValidity().getCRLIdentifier().getURI();
            } else
                return null;
        } else
            return null;
    }
    
    /**
     * Converts the CRL issue time through Util.convertXmlCalendar. Here only the evidence is
     * tested; the issue time itself is passed on as it is.
     */
    public Calendar getCrlIssueTime() {
        if (this.m_objCertificateValidityType.getCertificateStatus().getRevocationEvidence() != null) {
            CertificateStatusType.RevocationEvidence obj_revocationEvidence = this.m_objCertificateValidityType.getCertificateStatus().getRevocationEvidence();
            return Util.convertXmlCalendar(obj_revocationEvidence.getCRLValidity().getCRLIdentifier().getIssueTime());
        } else        
            return null;
    }
    
    /**
     * Returns the CRL number from the CRL identifier, or null when there is no evidence or no
     * number.
     */
    public BigInteger getCrlNumber() {
        if (this.m_objCertificateValidityType.getCertificateStatus().getRevocationEvidence() != null) {
            CertificateStatusType.RevocationEvidence obj_revocationEvidence = this.m_objCertificateValidityType.getCertificateStatus().getRevocationEvidence();
            if(obj_revocationEvidence.getCRLValidity().getCRLIdentifier().getNumber() != null) {
                return obj_revocationEvidence.getCRLValidity().getCRLIdentifier().getNumber();
            } else
                return null;
        } else
            return null;
    }
    
    /**
     * Returns the raw CRL bytes held in the CRL validity, or null when there is no evidence or no
     * value.
     */
    public byte[] getCrlValue() {
        if (this.m_objCertificateValidityType.getCertificateStatus().getRevocationEvidence() != null) {
            CertificateStatusType.RevocationEvidence obj_revocationEvidence = this.m_objCertificateValidityType.getCertificateStatus().getRevocationEvidence();
            if(obj_revocationEvidence.getCRLValidity().getCRLValue() != null) {
                return obj_revocationEvidence.getCRLValidity().getCRLValue();
            } else
                return null;
        } else
            return null;
    }
    
     /*** CRL Content ***/
    public BigInteger getCrlVersion() {
        // The version is read from the CRL content, not from the CRL identifier used by the
        // previous accessors. Both sit under the same CRL validity.
        if (this.m_objCertificateValidityType.getCertificateStatus().getRevocationEvidence() != null) {
            CertificateStatusType.RevocationEvidence obj_revocationEvidence = this.m_objCertificateValidityType.getCertificateStatus().getRevocationEvidence();
            if(obj_revocationEvidence.getCRLValidity().getCRLContent().getVersion() != null) {
                return obj_revocationEvidence.getCRLValidity().getCRLContent().getVersion();
            } else
                return null;
        } else
            return null;
    }
    
    /**
     * The CRL content's signature element is a verification verdict, and it is turned into a new
     * Result. It returns null when there is no evidence or no signature verdict.
     */
    public Result getCrlSignature() {
        if (this.m_objCertificateValidityType.getCertificateStatus().getRevocationEvidence() != null) {
            CertificateStatusType.RevocationEvidence obj_revocationEvidence = this.m_objCertificateValidityType.getCertificateStatus().getRevocationEvidence();
            if(obj_revocationEvidence.getCRLValidity().getCRLContent().getSignature() != null) {
                VerificationResultType obj_verificationResultType = obj_revocationEvidence.getCRLValidity().getCRLContent().getSignature();
                Result obj_result = new Result();
                
                obj_result.setResultMajor(obj_verificationResultType.getResultMajor());
                obj_result.setResultMinor(obj_verificationResultType.getResultMinor());
                if (obj_verificationResultType.getResultMessage() != null) {
                    obj_result.setResultMessage(obj_verificationResultType.getResultMessage().getValue());
                }
                return obj_result;
            } else
                return null;
        } else
            return null;
    }
    
    /**
     * Converts the thisUpdate time of the CRL content through Util.convertXmlCalendar. Only the
     * evidence is tested for null.
     */
    public Calendar getCrlThisUpdate() {
        if (this.m_objCertificateValidityType.getCertificateStatus().getRevocationEvidence() != null) {
            CertificateStatusType.RevocationEvidence obj_revocationEvidence = this.m_objCertificateValidityType.getCertificateStatus().getRevocationEvidence();
            return Util.convertXmlCalendar(obj_revocationEvidence.getCRLValidity().getCRLContent().getThisUpdate());
        } else
            return null;
    }
    
    /**
     * Same as getCrlThisUpdate, but reads the nextUpdate time of the CRL content.
     */
    public Calendar getCrlNextUpdate() {
        if (this.m_objCertificateValidityType.getCertificateStatus().getRevocationEvidence() != null) {
            CertificateStatusType.RevocationEvidence obj_revocationEvidence = this.m_objCertificateValidityType.getCertificateStatus().getRevocationEvidence();
            return Util.convertXmlCalendar(obj_revocationEvidence.getCRLValidity().getCRLContent().getNextUpdate());
        } else
            return null;
    }
    
    /**
     * Returns a raw List that holds Extension objects built from the CRL extensions, in source
     * order. It returns null when there is no evidence or when the CRL has zero extensions.
     */
    public List getCrlExtensions() {
        List<Extension> lst_extensions = null;
        if (this.m_objCertificateValidityType.getCertificateStatus().getRevocationEvidence() != null) {
            CertificateStatusType.RevocationEvidence obj_revocationEvidence = this.m_objCertificateValidityType.getCertificateStatus().getRevocationEvidence();
            
            
            if (obj_revocationEvidence.getCRLValidity().getCRLContent().getCrlExtensions().getExtension().size() > 0) {
                
                lst_extensions = new ArrayList<Extension>();
                
                Iterator<ExtensionType> obj_iteratorExtType = obj_revocationEvidence.getCRLValidity().getCRLContent().getCrlExtensions().getExtension().iterator();
                ExtensionType obj_extType = null;
                Extension obj_extension = null;            

                while(obj_iteratorExtType.hasNext()) {
                    obj_extType = obj_iteratorExtType.next();
                    
                    obj_extension = new Extension();
                    obj_extension.setCritical(obj_extType.isCritical());
                    obj_extension.setExtensionId(obj_extType.getExtnId().getIdentifier().getValue());
                    // Unlike getCertExtensions, there is no "N/A" fallback here. The first any
                    // entry is always read and cast to String, so the value, its any list and the
                    // first entry must be present.
                    obj_extension.setExtensionValue((String)obj_extType.getExtnValue().getAny().get(0));
                    
                    lst_extensions.add(obj_extension);
                }
            }
        }
        
        return lst_extensions;
    }
    
   /**
    * Converts the CRL signature-math verdict into a Result. It returns null when there is no
    * evidence or no SigMathOK, while the CRL's SignatureOK element is read directly.
    */
   public Result isCrlSigMathOK() {
        if (this.m_objCertificateValidityType.getCertificateStatus().getRevocationEvidence() != null) {
            CertificateStatusType.RevocationEvidence obj_revocationEvidence = this.m_objCertificateValidityType.getCertificateStatus().getRevocationEvidence();
            if (obj_revocationEvidence.getCRLValidity().getSignatureOK().getSigMathOK() != null){
                VerificationResultType obj_verificationResultType = obj_revocationEvidence.getCRLValidity().getSignatureOK().getSigMathOK();
                Result obj_result = new Result();
                
                obj_result.setResultMajor(obj_verificationResultType.getResultMajor());
                obj_result.setResultMinor(obj_verificationResultType.getResultMinor());
                if (obj_verificationResultType.getResultMessage() != null) {
                    obj_result.setResultMessage(obj_verificationResultType.getResultMessage().getValue());
                }
                
                return obj_result;
            } else
                return null;
        } else
            return null;
    }
    
    /**
     * Returns the algorithm string of the CRL's signature algorithm, or null when there is no
     * evidence or no algorithm value.
     */
    public String getCrlSignatureAlgorithm() {
        if (this.m_objCertificateValidityType.getCertificateStatus().getRevocationEvidence() != null) {
            CertificateStatusType.RevocationEvidence obj_revocationEvidence = this.m_objCertificateValidityType.getCertificateStatus().getRevocationEvidence();
            if (obj_revocationEvidence.getCRLValidity().getSignatureOK().getSignatureAlgorithm().getAlgorithm() != null) {
                return obj_revocationEvidence.getCRLValidity().getSignatureOK().getSignatureAlgorithm().getAlgorithm();
            } else
                return null;
        } else
            return null;
    }
    
    /**
     * Converts the suitability verdict of the CRL signature algorithm into a Result, with null for
     * no evidence or no verdict.
     */
    public Result getCrlSignatureAlgorithmSuitability() {
        if (this.m_objCertificateValidityType.getCertificateStatus().getRevocationEvidence() != null) {
            CertificateStatusType.RevocationEvidence obj_revocationEvidence = this.m_objCertificateValidityType.getCertificateStatus().getRevocationEvidence();
            if (obj_revocationEvidence.getCRLValidity().getSignatureOK().getSignatureAlgorithm().getSuitability() != null){
                VerificationResultType obj_verificationResultType = obj_revocationEvidence.getCRLValidity().getSignatureOK().getSignatureAlgorithm().getSuitability();
                Result obj_result = new Result();
                
                obj_result.setResultMajor(obj_verificationResultType.getResultMajor());
                obj_result.setResultMinor(obj_verificationResultType.getResultMinor());
                if (obj_verificationResultType.getResultMessage() != null) {
                    obj_result.setResultMessage(obj_verificationResultType.getResultMessage().getValue());
                }
                return obj_result;
            } else
                return null;
        } else
            return null;
    }
    
    /**
     * Wraps the CRL validity's certificate path validity in a new CertificatePathValidity on every
     * call. It returns null when the evidence or the path validity is missing.
     */
    public CertificatePathValidity getCrlCertPathValidity() {
        if (this.m_objCertificateValidityType.getCertificateStatus().getRevocationEvidence() != null) {
            CertificateStatusType.RevocationEvidence obj_revocationEvidence = this.m_objCertificateValidityType.getCertificateStatus().getRevocationEvidence();
            CertificatePathValidity obj_certificatePathValidity = null;
            
            if (obj_revocationEvidence.getCRLValidity().getCertificatePathValidity() != null){
                obj_certificatePathValidity = new CertificatePathValidity(obj_revocationEvidence.getCRLValidity().getCertificatePathValidity());
                return obj_certificatePathValidity;
            } else
                return null;
        } else
            return null;
    }
    
     //OCSP validities
    public Calendar getOcspProducedAt() {
        // The OCSP accessors read the OCSP branch of the same revocation evidence. Each returns
        // null when there is no evidence, and the OCSP validity and its children are dereferenced
        // directly. This one converts the producedAt time.
        if (this.m_objCertificateValidityType.getCertificateStatus().getRevocationEvidence() != null) {
            CertificateStatusType.RevocationEvidence obj_revocationEvidence = this.m_objCertificateValidityType.getCertificateStatus().getRevocationEvidence();
            return Util.convertXmlCalendar(obj_revocationEvidence.getOCSPValidity().getOCSPIdentifier().getProducedAt());
        } else
            return null;
    }
    
    /**
     * Reads only the by-name form of the responder ID. A responder identified in another form
     * gives null here.
     */
    public String getOcspResponderId() {
        if (this.m_objCertificateValidityType.getCertificateStatus().getRevocationEvidence() != null) {
            CertificateStatusType.RevocationEvidence obj_revocationEvidence = this.m_objCertificateValidityType.getCertificateStatus().getRevocationEvidence();
            if (obj_revocationEvidence.getOCSPValidity().getOCSPIdentifier().getResponderID().getByName() != null){
                return obj_revocationEvidence.getOCSPValidity().getOCSPIdentifier().getResponderID().getByName();
            } else
                return null;
        } else
            return null;
    }
    
    /**
     * Returns the URI from the OCSP identifier, or null when there is no evidence or no URI.
     */
    public String getOcspURI() {
        if (this.m_objCertificateValidityType.getCertificateStatus().getRevocationEvidence() != null) {
            CertificateStatusType.RevocationEvidence obj_revocationEvidence = this.m_objCertificateValidityType.getCertificateStatus().getRevocationEvidence();
            if (obj_revocationEvidence.getOCSPValidity().getOCSPIdentifier().getURI() != null){
                return obj_revocationEvidence.getOCSPValidity().getOCSPIdentifier().getURI();
            } else
                return null;
        } else
            return null;
    }
    
    /**
     * Returns the raw OCSP response bytes held in the OCSP validity, or null when there is no
     * evidence or no value.
     */
    public byte[] getOcspValue() {
        if (this.m_objCertificateValidityType.getCertificateStatus().getRevocationEvidence() != null) {
            CertificateStatusType.RevocationEvidence obj_revocationEvidence = this.m_objCertificateValidityType.getCertificateStatus().getRevocationEvidence();
            if (obj_revocationEvidence.getOCSPValidity().getOCSPValue() != null){
                return obj_revocationEvidence.getOCSPValidity().getOCSPValue();
            } else
                return null;
        } else
            return null;
    }
    

    /**
     * Returns the version from the OCSP content, or null when there is no evidence or no version.
     */
    public BigInteger getOcspVersion() {
        if (this.m_objCertificateValidityType.getCertificateStatus().getRevocationEvidence() != null) {
            CertificateStatusType.RevocationEvidence obj_revocationEvidence = this.m_objCertificateValidityType.getCertificateStatus().getRevocationEvidence();
            if (obj_revocationEvidence.getOCSPValidity().getOCSPContent().getVersion() != null){
                return obj_revocationEvidence.getOCSPValidity().getOCSPContent().getVersion();
            } else
                return null;
        } else
            return null;
    }
    /**
     * Builds Extension objects from the response-level extensions of the OCSP content, in source
     * order. It returns null when there is no evidence or when the response has zero extensions.
     */
    public List<Extension> getOcspResponseExtensions() {
        List<Extension> lst_extensions = null;
        if (this.m_objCertificateValidityType.getCertificateStatus().getRevocationEvidence() != null) {
            CertificateStatusType.RevocationEvidence obj_revocationEvidence = this.m_objCertificateValidityType.getCertificateStatus().getRevocationEvidence();
            
            if (obj_revocationEvidence.getOCSPValidity().getOCSPContent().getResponseExtensions().getExtension().size() > 0) {
                
                lst_extensions = new ArrayList<Extension>();
                
                Iterator<ExtensionType> obj_iteratorExtType = obj_revocationEvidence.getOCSPValidity().getOCSPContent().getResponseExtensions().getExtension().iterator();
                ExtensionType obj_extType = null;
                Extension obj_extension = null;            

                while(obj_iteratorExtType.hasNext()) {
                    obj_extType = obj_iteratorExtType.next();
                    
                    obj_extension = new Extension();
                    obj_extension.setCritical(obj_extType.isCritical());
                    obj_extension.setExtensionId(obj_extType.getExtnId().getIdentifier().getValue());
                    // As in getCrlExtensions, the first any entry is always read and cast to
                    // String, with no "N/A" fallback.
                    obj_extension.setExtensionValue((String)obj_extType.getExtnValue().getAny().get(0));
                    
                    lst_extensions.add(obj_extension);
                }
            }
        }
        
        return lst_extensions;
    }
    
    /**
     * Considers only the first single response, so extensions of any later single response are
     * never read. It returns null when there is no evidence or no single response. It returns an
     * empty list, not null, when that first response has zero extensions.
     */
    public List<Extension> getSingleOcspResponseExtensions() {
        List<Extension> lst_extensions = null;
        
        if (this.m_objCertificateValidityType.getCertificateStatus().getRevocationEvidence() != null) {
            CertificateStatusType.RevocationEvidence obj_revocationEvidence = this.m_objCertificateValidityType.getCertificateStatus().getRevocationEvidence();

            // A raw List is used here, so the element at index 0 is cast to SingleResponseType on
            // the next step.
            List lst_singleResponseType = obj_revocationEvidence.getOCSPValidity().getOCSPContent().getResponses().getSingleResponse();
            if (lst_singleResponseType.size() > 0){
                SingleResponseType obj_singleResponseType = (SingleResponseType) lst_singleResponseType.get(0);
                
                lst_extensions = new ArrayList<Extension>();
                
                // The single response's extensions container is read directly, and the loop then
                // fills the list in source order.
                Iterator<ExtensionType> obj_iteratorExtType = obj_singleResponseType.getSingleExtensions().getExtension().iterator();
                ExtensionType obj_extType = null;
                Extension obj_extension = null;            

                while(obj_iteratorExtType.hasNext()) {
                    obj_extType = obj_iteratorExtType.next();
                    
                    obj_extension = new Extension();
                    obj_extension.setCritical(obj_extType.isCritical());
                    obj_extension.setExtensionId(obj_extType.getExtnId().getIdentifier().getValue());
                    obj_extension.setExtensionValue((String)obj_extType.getExtnValue().getAny().get(0));
                    
                    lst_extensions.add(obj_extension);
                }
            }
        }
        
        return lst_extensions;
    }

    
    /**
     * The OCSP single-response accessors from here on all read element 0 of the single-response
     * list. The test that follows checks that element itself, and after it only the leaf value is
     * tested. This one returns the CertID hash algorithm.
     */
    public String getOcspSingleResponseHashAlgorithm() {
        if (this.m_objCertificateValidityType.getCertificateStatus().getRevocationEvidence() != null) {
            CertificateStatusType.RevocationEvidence obj_revocationEvidence = this.m_objCertificateValidityType.getCertificateStatus().getRevocationEvidence();
            if (obj_revocationEvidence.getOCSPValidity().getOCSPContent().getResponses().getSingleResponse().get(0) != null) {
                SingleResponseType obj_singleResponseType = obj_revocationEvidence.getOCSPValidity().getOCSPContent().getResponses().getSingleResponse().get(0);
                
                if (obj_singleResponseType.getCertID().getHashAlgorithm() != null){
                    return obj_singleResponseType.getCertID().getHashAlgorithm();
                } else
                    return null;
            } else
                return null;
        } else
            return null;
    }
    
    /**
     * Returns the issuer key hash from the CertID of the first single response, or null when it is
     * absent.
     */
    public byte[] getOcspSingleResponseIssuerKeyHash() {
        if (this.m_objCertificateValidityType.getCertificateStatus().getRevocationEvidence() != null) {
            CertificateStatusType.RevocationEvidence obj_revocationEvidence = this.m_objCertificateValidityType.getCertificateStatus().getRevocationEvidence();
            if (obj_revocationEvidence.getOCSPValidity().getOCSPContent().getResponses().getSingleResponse().get(0) != null) {
                SingleResponseType obj_singleResponseType = obj_revocationEvidence.getOCSPValidity().getOCSPContent().getResponses().getSingleResponse().get(0);
                
                if (obj_singleResponseType.getCertID().getIssuerKeyHash() != null){
                    return obj_singleResponseType.getCertID().getIssuerKeyHash();
                } else
                    return null;
            } else
                return null;
        } else
            return null;
    }

    /**
     * Returns the issuer name hash from the CertID of the first single response, or null when it
     * is absent.
     */
    public byte[] getOcspSingleResponseIssuerNameHash() {
        if (this.m_objCertificateValidityType.getCertificateStatus().getRevocationEvidence() != null) {
            CertificateStatusType.RevocationEvidence obj_revocationEvidence = this.m_objCertificateValidityType.getCertificateStatus().getRevocationEvidence();
            if (obj_revocationEvidence.getOCSPValidity().getOCSPContent().getResponses().getSingleResponse().get(0) != null) {
                SingleResponseType obj_singleResponseType = obj_revocationEvidence.getOCSPValidity().getOCSPContent().getResponses().getSingleResponse().get(0);
                
                if (obj_singleResponseType.getCertID().getIssuerNameHash() != null){
                    return obj_singleResponseType.getCertID().getIssuerNameHash();
                } else
                    return null;
            } else
                return null;
        } else
            return null;
    }
    
    /**
     * Returns the serial number from the CertID of the first single response. This is the
     * certificate the OCSP answer refers to.
     */
    public BigInteger getOcspSingleResponseSerialNumber() {
        if (this.m_objCertificateValidityType.getCertificateStatus().getRevocationEvidence() != null) {
            CertificateStatusType.RevocationEvidence obj_revocationEvidence = this.m_objCertificateValidityType.getCertificateStatus().getRevocationEvidence();
            if (obj_revocationEvidence.getOCSPValidity().getOCSPContent().getResponses().getSingleResponse().get(0) != null) {
                SingleResponseType obj_singleResponseType = obj_revocationEvidence.getOCSPValidity().getOCSPContent().getResponses().getSingleResponse().get(0);
                
                if (obj_singleResponseType.getCertID().getSerialNumber() != null){
                    return obj_singleResponseType.getCertID().getSerialNumber();
                } else
                    return null;
            } else
                return null;
        } else
            return null;
    }
    
    /**
     * The first single response's status is a verification verdict, and it is converted into a new
     * Result. It returns null when that status is absent.
     */
    public Result getOcspSingleResponseStatus() {
        if (this.m_objCertificateValidityType.getCertificateStatus().getRevocationEvidence() != null) {
            CertificateStatusType.RevocationEvidence obj_revocationEvidence = this.m_objCertificateValidityType.getCertificateStatus().getRevocationEvidence();
            if (obj_revocationEvidence.getOCSPValidity().getOCSPContent().getResponses().getSingleResponse().get(0) != null) {
                SingleResponseType obj_singleResponseType = obj_revocationEvidence.getOCSPValidity().getOCSPContent().getResponses().getSingleResponse().get(0);
                
                if (obj_singleResponseType.getCertStatus() != null){
                    VerificationResultType obj_verificationResultType = obj_singleResponseType.getCertStatus();
                    Result obj_result = new Result();
                    
                    obj_result.setResultMajor(obj_verificationResultType.getResultMajor());
                    obj_result.setResultMinor(obj_verificationResultType.getResultMinor());
                    if (obj_verificationResultType.getResultMessage() != null) {
                        obj_result.setResultMessage(obj_verificationResultType.getResultMessage().getValue());
                    }
                    return obj_result;
                } else
                    return null;
            } else
                return null;
        } else
            return null;
    }
    
    /**
     * Converts nextUpdate of the first single response through Util.convertXmlCalendar, with no
     * null test on the time itself.
     */
    public Calendar getOcspSingleResponseNextUpdate() {
        if (this.m_objCertificateValidityType.getCertificateStatus().getRevocationEvidence() != null) {
            CertificateStatusType.RevocationEvidence obj_revocationEvidence = this.m_objCertificateValidityType.getCertificateStatus().getRevocationEvidence();
            if (obj_revocationEvidence.getOCSPValidity().getOCSPContent().getResponses().getSingleResponse().get(0) != null) {
                SingleResponseType obj_singleResponseType = obj_revocationEvidence.getOCSPValidity().getOCSPContent().getResponses().getSingleResponse().get(0);
                
                return Util.convertXmlCalendar(obj_singleResponseType.getNextUpdate());
            } else
                return null;
        } else
            return null;
    }

    /**
     * Same as getOcspSingleResponseNextUpdate, but reads the thisUpdate time of the first single
     * response.
     */
    public Calendar getOcspSingleResponseThisUpdate() {
        if (this.m_objCertificateValidityType.getCertificateStatus().getRevocationEvidence() != null) {
            CertificateStatusType.RevocationEvidence obj_revocationEvidence = this.m_objCertificateValidityType.getCertificateStatus().getRevocationEvidence();
            if (obj_revocationEvidence.getOCSPValidity().getOCSPContent().getResponses().getSingleResponse().get(0) != null) {
                SingleResponseType obj_singleResponseType = obj_revocationEvidence.getOCSPValidity().getOCSPContent().getResponses().getSingleResponse().get(0);
                
                return Util.convertXmlCalendar(obj_singleResponseType.getThisUpdate());
            } else
                return null;
        } else
            return null;
    }
    
    /**
     * Converts the OCSP signature-math verdict into a Result. It returns null when there is no
     * evidence or no SigMathOK, while the OCSP SignatureOK element is read directly.
     */
    public Result IsOcspSigMathOK() {
        if (this.m_objCertificateValidityType.getCertificateStatus().getRevocationEvidence() != null) {
            CertificateStatusType.RevocationEvidence obj_revocationEvidence = this.m_objCertificateValidityType.getCertificateStatus().getRevocationEvidence();
            if (obj_revocationEvidence.getOCSPValidity().getSignatureOK().getSigMathOK() != null){
                VerificationResultType obj_verificationResultType = obj_revocationEvidence.getOCSPValidity().getSignatureOK().getSigMathOK();
                Result obj_result = new Result();
                
                obj_result.setResultMajor(obj_verificationResultType.getResultMajor());
                obj_result.setResultMinor(obj_verificationResultType.getResultMinor());
                if (obj_verificationResultType.getResultMessage() != null) {
                    obj_result.setResultMessage(obj_verificationResultType.getResultMessage().getValue());
                }
                
                return obj_result;
            } else
                return null;
        } else
            return null;
    }
    
    /**
     * Returns the algorithm string of the OCSP signature algorithm, or null when there is no
     * evidence or no algorithm value.
     */
    public String getOcspSignatureAlgorithm() {
        if (this.m_objCertificateValidityType.getCertificateStatus().getRevocationEvidence() != null) {
            CertificateStatusType.RevocationEvidence obj_revocationEvidence = this.m_objCertificateValidityType.getCertificateStatus().getRevocationEvidence();
            if (obj_revocationEvidence.getOCSPValidity().getSignatureOK().getSignatureAlgorithm().getAlgorithm() != null) {
                return obj_revocationEvidence.getOCSPValidity().getSignatureOK().getSignatureAlgorithm().getAlgorithm();
            } else
                return null;
        } else
            return null;
    }
    
    /**
     * Converts the suitability verdict of the OCSP signature algorithm into a Result, with null
     * for no evidence or no verdict.
     */
    public Result getOcspSignatureAlgorithmSuitability() {
        if (this.m_objCertificateValidityType.getCertificateStatus().getRevocationEvidence() != null) {
            CertificateStatusType.RevocationEvidence obj_revocationEvidence = this.m_objCertificateValidityType.getCertificateStatus().getRevocationEvidence();
            if (obj_revocationEvidence.getOCSPValidity().getSignatureOK().getSignatureAlgorithm().getSuitability() != null){
                VerificationResultType obj_verificationResultType = obj_revocationEvidence.getOCSPValidity().getSignatureOK().getSignatureAlgorithm().getSuitability();
                Result obj_result = new Result();
                
                obj_result.setResultMajor(obj_verificationResultType.getResultMajor());
                obj_result.setResultMinor(obj_verificationResultType.getResultMinor());
                if (obj_verificationResultType.getResultMessage() != null) {
                    obj_result.setResultMessage(obj_verificationResultType.getResultMessage().getValue());
                }
                return obj_result;
            } else
                return null;
        } else
            return null;
    }
    
    /**
     * Wraps the OCSP validity's certificate path validity in a new CertificatePathValidity on each
     * call. It returns null when the evidence or the path validity is missing, mirroring
     * getCrlCertPathValidity.
     */
    public CertificatePathValidity getOcspCertPathValidity() {
        if (this.m_objCertificateValidityType.getCertificateStatus().getRevocationEvidence() != null) {
            CertificateStatusType.RevocationEvidence obj_revocationEvidence = this.m_objCertificateValidityType.getCertificateStatus().getRevocationEvidence();
            CertificatePathValidity obj_certificatePathValidity = null;
            
            if (obj_revocationEvidence.getOCSPValidity().getCertificatePathValidity() != null){
                obj_certificatePathValidity = new CertificatePathValidity(obj_revocationEvidence.getOCSPValidity().getCertificatePathValidity());
                return obj_certificatePathValidity;
            } else
                return null;
        } else
            return null;
    }
}

package com.dalvovia.adss.service.verification.dss;
import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.common.alert.ASC_AlertManager;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificatePathValidatorResponseVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificateValidityVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_ResultVO;
import com.dalvovia.adss.common.status.ASC_StatusManager;
import com.dalvovia.adss.common.tsp.ASC_TimeStampDetail;
import com.dalvovia.adss.common.tsp.ASC_TimeStampManager;
import com.dalvovia.adss.common.tsp.ASC_TimeStampValidityVO;
import com.dalvovia.adss.protocol.digsig.X509IssuerSerialType;
import com.dalvovia.adss.protocol.dss.InternationalStringType;
import com.dalvovia.adss.protocol.dss.ResponseBaseType;
import com.dalvovia.adss.protocol.dss.dssx.vr.AlgorithmValidityType;
import com.dalvovia.adss.protocol.dss.dssx.vr.CertificatePathValidityType;
import com.dalvovia.adss.protocol.dss.dssx.vr.CertificatePathValidityVerificationDetailType;
import com.dalvovia.adss.protocol.dss.dssx.vr.CertificateValidityType;
import com.dalvovia.adss.protocol.dss.dssx.vr.SignatureValidityType;
import com.dalvovia.adss.protocol.dss.dssx.vr.TimeStampValidityType;
import com.dalvovia.adss.protocol.dss.dssx.vr.VerificationResultType;
import com.dalvovia.adss.service.common.sig.ASC_XAdESSigningManager;
import com.dalvovia.adss.service.verification.bootstrap.ASC_BootStrap;
import com.dalvovia.adss.service.verification.common.ASC_CommonBO;
import com.dalvovia.adss.service.verification.engine.vo.ASC_VerificationReportVO;
import com.dalvovia.adss.service.verification.engine.vo.ASC_VerificationRequestVO;
import com.dalvovia.adss.service.verification.engine.vo.ASC_VerificationResponseVO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.soap.ASC_SOAPEnvelope;
import com.dalvovia.common.api.xmldigsig.ASC_XMLSigningManager;

import iaik.utils.Util;
import iaik.x509.X509Certificate;

import java.math.BigInteger;
import java.security.PrivateKey;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * Builds DSS verification report parts and signs, checks and optionally timestamps verification
 * responses.
 */
public class ASC_VerificationBO {

    ASC_LogManager m_objLogManager = new ASC_LogManager(getClass());
    private ASC_VerificationRequestVO m_objVerificationRequestVO;
    /**
     * The default overall certificate validation status, passed on to ASC_CommonBO for the
     * transaction log.
     */
    private String m_strCertValidationOverAllStatus = "NOT TRUSTED";

    // method return time stamp validity detail.
    private TimeStampValidityType getTimeStampValidityDetail(ASC_TimeStampValidityVO a_objTimeStampValidityVO, ASC_VerificationReportVO a_objVerificationReportVO) {
        // TimeStampValidity type reference.
        TimeStampValidityType obj_timestampValidityType = new TimeStampValidityType();

        // get timestamp format ok resultVO
        ASC_ResultVO obj_timeStampFormatOkVO = a_objTimeStampValidityVO.getFormatOK();
        // A missing formatOK result leaves FormatOK unset in the output. Any result major other
        // than the exact valid URN maps to invalid, and getResultMajor must not be null here.
        if (obj_timeStampFormatOkVO != null) {
            // VerificationResult type reference
            VerificationResultType obj_timeStampFormatOK = new VerificationResultType();
            // check timestamp formatOK result i.e. valid or invalid
            if (obj_timeStampFormatOkVO.getResultMajor().equals("urn:oasis:names:tc:dss:1.0:detail:valid")) {
                // setting result major
                obj_timeStampFormatOK.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:valid");
            } else {
                // setting result major
                obj_timeStampFormatOK.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
                //InternationalStringType type reference
                InternationalStringType obj_timeStampErrorMsg = new InternationalStringType();
                // The error message is carried only on the invalid branch; a valid result has no
                // message.
                obj_timeStampErrorMsg.setValue(obj_timeStampFormatOkVO.getErrorMessage());
                // setting result message
                obj_timeStampFormatOK.setResultMessage(obj_timeStampErrorMsg);
            }
            //setting format ok
            obj_timestampValidityType.setFormatOK(obj_timeStampFormatOK);
        }

        // check either message hash algorithm ok or not
        if (a_objTimeStampValidityVO.getMessageHashAlgorithm() != null) {
            // AlgorithmValidityType type reference
            AlgorithmValidityType obj_algoValidityTypeForTimeStamp = new AlgorithmValidityType();
            // setting algorithm.
            obj_algoValidityTypeForTimeStamp.setAlgorithm(a_objTimeStampValidityVO.getMessageHashAlgorithm());
            // setting message hash algorithm
            obj_timestampValidityType.setMessageHashAlgorithm(obj_algoValidityTypeForTimeStamp);
        }

        // check if signature ok or not
        if (a_objTimeStampValidityVO.getSignatureOK() != null) {
            ASC_ResultVO obj_signatureOkVO = a_objTimeStampValidityVO.getSignatureOK();
            //SignatureValidityType type reference
            SignatureValidityType obj_timeStampSignatureValidityType = new SignatureValidityType();
            //VerificationResultType type reference
            VerificationResultType obj_timeStampSignatureOK = new VerificationResultType();
            // check signatureOK result i.e. valid or invalid
            if (obj_signatureOkVO.getResultMajor().equals("urn:oasis:names:tc:dss:1.0:detail:valid")) {
                // setting result mator
                obj_timeStampSignatureOK.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:valid");
            } else {
                // setting result mator
                obj_timeStampSignatureOK.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
                //InternationalStringType type reference
                InternationalStringType obj_timeStampSignatureErrorMsg = new InternationalStringType();
                obj_timeStampSignatureErrorMsg.setValue(obj_signatureOkVO.getErrorMessage());
                // setting signature error message
                obj_timeStampSignatureOK.setResultMessage(obj_timeStampSignatureErrorMsg);
            }
            // Only the mathematical check is filled in on the signature validity; other parts of
            // it stay unset.
            obj_timeStampSignatureValidityType.setSigMathOK(obj_timeStampSignatureOK);
            //setting signatureOK
            obj_timestampValidityType.setSignatureOK(obj_timeStampSignatureValidityType);
        }
        // check either tsa certificate is valid or not
        ASC_CertificateValidityVO obj_tsaCertValidityVO = a_objTimeStampValidityVO.getTsaCertificateValidity();
        if (obj_tsaCertValidityVO != null) {
            //CertificatePathValidityType type reference
            CertificatePathValidityType obj_tsaCertificatePathValidityType = new CertificatePathValidityType();
            if (obj_tsaCertValidityVO.getCertSerialNumber() != null) {
                // set tsa certificate serial number
                //X509IssuerSerialType type reference.
                X509IssuerSerialType obj_x509TsaIssuerSerialType = new X509IssuerSerialType();
                // The serial number must be a decimal digit string; anything else throws
                // NumberFormatException from the BigInteger constructor.
                obj_x509TsaIssuerSerialType.setX509SerialNumber(new BigInteger(obj_tsaCertValidityVO.getCertSerialNumber()));
                obj_x509TsaIssuerSerialType.setX509IssuerName(obj_tsaCertValidityVO.getIssuerName());
                obj_tsaCertificatePathValidityType.setCertificateIdentifier(obj_x509TsaIssuerSerialType);
            }
            //VerificationResultType type reference.
            VerificationResultType obj_tsaCertSummary = new VerificationResultType();
            // The TSA summary takes its valid or invalid result from the timestamp's overall
            // status, not from anything in the TSA certificate VO.
            if (a_objTimeStampValidityVO.getStatus()) {
                // setting result mator
                obj_tsaCertSummary.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:valid");
            } else {
                // setting result mator
                obj_tsaCertSummary.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
            }
            //setting tsa certificate summary
            obj_tsaCertificatePathValidityType.setPathValiditySummary(obj_tsaCertSummary);
            // check iff verification report detail level not equals to NoPath
            if (a_objVerificationReportVO != null && !a_objVerificationReportVO.getReportDetailLevel().equals("urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:reportdetail:noPathDetails")) {
                //CertificatePathValidityVerificationDetailType type reference. 
                CertificatePathValidityVerificationDetailType obj_CertificateChainValidity = new CertificatePathValidityVerificationDetailType();
                // set TSA certificate detail
                CertificateValidityType obj_certificateValidityType = getIndividualCertificateReport(obj_tsaCertValidityVO, true, a_objVerificationReportVO);
                // Per-certificate detail is added only when a report VO is given and its detail
                // level is not noPathDetails; a null report VO gives a summary with no path
                // detail.
                obj_CertificateChainValidity.getCertificateValidity().add(obj_certificateValidityType);

                // setting path validity detail
                obj_tsaCertificatePathValidityType.setPathValidityDetail(obj_CertificateChainValidity);
            }
            //setting tsa certificate path validity
            obj_timestampValidityType.setCertificatePathValidity(obj_tsaCertificatePathValidityType);
        }
        // Parts absent from the timestamp VO are left unset in the returned type, not marked
        // invalid.
        return obj_timestampValidityType;
    }

    /**
     * Marshals a JAXBElement into a new Document object using the given JAXB context.
     *
     * @param a_objJaxbVerifyResponse the response element to marshal
     * @param a_objJaxbContext the JAXB context used to create the marshaller
     * @return the newly created Document
     * @throws Exception if the document cannot be created or marshalling fails
     */
    private synchronized org.w3c.dom.Document ValidateResponse(JAXBElement<ResponseBaseType> a_objJaxbVerifyResponse, JAXBContext a_objJaxbContext) throws Exception {

        //Log Write
        m_objLogManager.logDebug("Marshall the response object");
        // Document object reference
        org.w3c.dom.Document obj_docResponse = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        //Creating marshaller instance to marshall object
        a_objJaxbContext.createMarshaller().marshal(a_objJaxbVerifyResponse, obj_docResponse);
        return obj_docResponse;

    }

    /**
     * Returns a table holding the response signing private key under "Key" and its certificate
     * chain under "Certificates". It throws when no signing alias is configured.
     */
    public Hashtable loadResponseSigningInfo() throws Exception {
        //load response signing certificate alias name from setting file.
        String str_responseSigningCertAlias = ASC_BootStrap.getVerificationServiceSetting("RESPONSE_SIGNING_CERT");

        // Hashtable
        Hashtable obj_htRosponseSigningInfo = new Hashtable();

        // Null, empty, or NONE in any case all mean no signing certificate is configured.
        if (str_responseSigningCertAlias == null || str_responseSigningCertAlias.equalsIgnoreCase("") || str_responseSigningCertAlias.equalsIgnoreCase("NONE")) {
            throw new Exception("Verification response signing certificate not configured");
        }

        //read signing key and certificates from the keystore
        obj_htRosponseSigningInfo.put("Key", ASC_KeyStoreManager.getPrivateKey(str_responseSigningCertAlias, 0, null));
        // Hashtable rejects null values, so a null key or chain from the keystore fails at these
        // puts with NullPointerException rather than reaching the null check in
        // generateSignedXmlResponse.
        obj_htRosponseSigningInfo.put("Certificates", ASC_KeyStoreManager.getCertificateChain(str_responseSigningCertAlias, 0));

        return obj_htRosponseSigningInfo;
    }

    /**
     * Signs the result document with the configured response key, checking certificate expiry and,
     * if enabled, revocation first. It then optionally adds an RFC 3161 timestamp.
     */
    public Document generateSignedXmlResponse(Document a_objDocResult) throws Exception {
        //X509Certificate for response signing certificate
        X509Certificate[] obj_responseSigningCert = null;
        //PrivateKey for response signing certificate key
        PrivateKey obj_privateKey = null;
        // response signing key and certificates
        Hashtable obj_htResponseSigningInfo = loadResponseSigningInfo();

        // A null from either lookup leads to an alert attempt and an exception, so signing never
        // starts without both.
        obj_privateKey = (PrivateKey) obj_htResponseSigningInfo.get("Key");
        obj_responseSigningCert = (X509Certificate[]) (X509Certificate[]) obj_htResponseSigningInfo.get("Certificates");

        if (obj_privateKey == null || obj_responseSigningCert == null) {
            //write in log file
            m_objLogManager.logDebug("Failed to load verification response signing key and certificate");

            // Alert failures are logged and swallowed so the configuration exception below is
            // always the one thrown.
            try {
                //send general error email alert
                ASC_AlertManager.sendGeneralErrorAlert("Verification", "Verification response signing key and certificate not found", new Date(), null);
            } catch (Exception ex) {
                m_objLogManager.logException(ex.getMessage(), ex);
            }

            throw new Exception("Verification response signing key and certificate not configured");
        }

        //write in log file
        m_objLogManager.logDebug("Verification response signing key and certificate found");

        //arrange certificate chain
        obj_responseSigningCert = Util.arrangeCertificateChain(obj_responseSigningCert, false);

        //Check certificate expiry
        try {
            m_objLogManager.logInfo("Checking verification response signing certificate expiry");
            // Only the first certificate of the arranged chain is checked, against the current
            // time. A certificate that is not yet valid also throws and lands in the "expired"
            // branch below.
            obj_responseSigningCert[0].checkValidity();
        } catch (Exception ex) {
            //write in log file
            m_objLogManager.logInfo("Verification response signing certificate has been expired");
            m_objLogManager.logException(ex.getMessage(), ex);

            // The alert is best effort; the expiry exception is thrown whether or not the alert is
            // sent.
            try {
                //send general error email alert
                ASC_AlertManager.sendGeneralErrorAlert("Verification", "Verification response signing certificate has been expired.", new Date(), null);
            } catch (Exception ex1) {
                m_objLogManager.logException(ex1.getMessage(), ex1);
            }
            //throw exception
            throw new Exception("Verification response signing certificate has been expired");
        }

        //read the global setting to determine whether revocation status of infrastructure certificates is to be checked or not
        String str_localCertRevocationRequired = ASC_BootStrap.getGlobalSetting("CHECK_INFRASTRUCTURE_CERTS_REVOCATION");
        // The revocation check runs only when the global setting is TRUE in any letter case; a
        // missing setting skips it.
        if (str_localCertRevocationRequired != null && str_localCertRevocationRequired.equalsIgnoreCase("TRUE")) {
            //Check status information
            m_objLogManager.logInfo("Checking verification response signing certificate revocation status information");

            //status
            String strCertStatus = "";

            //create status manager
            ASC_StatusManager obj_statusManager = new ASC_StatusManager(obj_responseSigningCert[0]);
            //set log manager
            obj_statusManager.setLogManager(m_objLogManager);

            //check status
            int i_revocationStatus = obj_statusManager.checkStatus();
            // check it is good
            if (i_revocationStatus == ASC_StatusManager.CERTIFICATE_GOOD) {
                // status set as good
                strCertStatus = "GOOD";
                // it is revoked
            } else if (i_revocationStatus == ASC_StatusManager.CERTIFICATE_REVOKED) {
                // status set as revoked
                strCertStatus = "REVOKED";
                // indeterminate
            } else {
                // status set as indeterminate
                strCertStatus = "INDETERMINATE";
            }

            //write in log file
            m_objLogManager.logInfo("Verification response signing certificate status : " + strCertStatus);

            // Anything other than GOOD, including INDETERMINATE, blocks response signing after the
            // alert is attempted.
            if (i_revocationStatus != ASC_StatusManager.CERTIFICATE_GOOD) {
                try {
                    //send general error email alert
                    ASC_AlertManager.sendGeneralErrorAlert("Verification", "Verification response signing certificate status is "
                            + strCertStatus, new Date(), null);
                } catch (Exception ex) {
                    m_objLogManager.logException(ex.getMessage(), ex);
                }
                //throw exception
                throw new Exception("Verification response signing certificate status : " + strCertStatus);
            }
        }

        // instance of signature manager
        ASC_XMLSigningManager obj_signingManager = null;
        // Enveloping is used only when the servlet mode matches the enveloping constant ignoring
        // case; a null or any other value gives an enveloped signature.
        if (ASC_VerificationServlet.m_responseSignatureMode != null
                && ASC_VerificationServlet.m_responseSignatureMode.equalsIgnoreCase(ASC_SOAPEnvelope.SIGNING_MODE_ENVELOPING)) {
            //write in log file
            m_objLogManager.logDebug("Create enveloping signature on verification response");
            //create enveloping signature
            obj_signingManager = new ASC_XMLSigningManager(a_objDocResult, "object");
        } else {
            //write in log file
            m_objLogManager.logDebug("Create enveloped signature on verification response");
            //create enveloped signature
            obj_signingManager = new ASC_XMLSigningManager(a_objDocResult);
        }

        //set digest algorithm for response signing
        ASC_XMLSigningManager.setDigestAlgorithm(ASC_BootStrap.getVerificationServiceSetting("RESPONSE_SIGNING_HASH_ALGORITHM"));

        //sign the resposne
        obj_signingManager.sign(obj_privateKey, (java.security.cert.X509Certificate[]) obj_responseSigningCert);

        //get signed document
        a_objDocResult = obj_signingManager.getSignedDocument();

        //write in log file
        m_objLogManager.logDebug("Response root element name : " + a_objDocResult.getDocumentElement().getLocalName());

        // The setting USE_RFC3161_TIME must be present, since equalsIgnoreCase is called on it
        // directly; a missing setting throws NullPointerException.
        String str_timeStampAuthAddresses = null; // tsa addresses for logging
        Document obj_documentWithTimeStamp = null; //document with time stamp info
        Document obj_clonedNode = null; // cloned node
        ASC_XAdESSigningManager obj_XAdESSigningManager = null;  //XAdES signing manager object
        ASC_TimeStampManager obj_TimeStampManager = null;  //time stamp manager object
        //check iff verification service settings equal to true
        if (ASC_BootStrap.getVerificationServiceSetting("USE_RFC3161_TIME").equalsIgnoreCase("true")) {
            //clone node that will contain time stamp info
            obj_clonedNode = (Document) a_objDocResult.cloneNode(true);
            // The timestamp is embedded in a deep clone, so when stamping fails the already signed
            // document in a_objDocResult is still intact and is returned without a timestamp.
            m_objLogManager.logInfo("Generating timestamped verification response");
            //XAdESSigning manager object coll empty constructor.
            obj_XAdESSigningManager = new ASC_XAdESSigningManager();
            obj_XAdESSigningManager.setLogManager(m_objLogManager);
            //calling addtime stamp method of signingmanager to embed timestamp in document  
            if (obj_XAdESSigningManager.addTimeStamp(obj_clonedNode)) {
                //get document
                obj_documentWithTimeStamp = obj_XAdESSigningManager.getDocument();
                // On success the response becomes the timestamped clone, replacing the signed
                // original.
                a_objDocResult = obj_documentWithTimeStamp;
                m_objLogManager.logInfo("Verification response timestamped");
            } else {
                // A timestamp failure does not stop the response: it is logged and alerted, and
                // the signed response goes out untimestamped. An exception from the alert call
                // below is not caught here and leaves the method.
                m_objLogManager.logInfo("Failed to generate timestamped response");
                // get time stamp manager object 
                obj_TimeStampManager = obj_XAdESSigningManager.getTimeStampManager();
                m_objLogManager.logDebug("Timestamp manager object: " + obj_TimeStampManager);
                // time stamp detail object
                ASC_TimeStampDetail obj_TimeStampDetail = null;
                // get time stamp details from time stamp manager
                List list_timeStampDetail = obj_TimeStampManager.getTimeStampDetails();
                // check if list is not null
                if (list_timeStampDetail != null && list_timeStampDetail.size() > 0) {
                    // iterator is used for traversing elements of list
                    Iterator it_tsa = list_timeStampDetail.iterator();
                    // traverse loop for getting all tsa addresses
                    while (it_tsa.hasNext()) {
                        // get ASC_TimeStampDetail from iterator
                        obj_TimeStampDetail = (ASC_TimeStampDetail) it_tsa.next();
                        // generate string of tsa addresses
                        str_timeStampAuthAddresses = str_timeStampAuthAddresses + " \n" + obj_TimeStampDetail.getTsaAddress();
                        m_objLogManager.logDebug("TimeStamp auth addresses : " + str_timeStampAuthAddresses);
                    }// end while
                }//end if
                // sent error alert when fail to generate time stamp response
                ASC_AlertManager.sendGeneralErrorAlert("Verification", "Failed to generate timestamped verification"
                        + " response using : " + str_timeStampAuthAddresses, new Date(), null);
            }

        }
        // Returns the timestamped document when stamping succeeded, otherwise the signed document.
        return a_objDocResult;

    }

    //This method returns the transaction detail log for verification statement
    public byte[] getTransactionDetailLog(List a_lstVerificationRespVO) {

        ASC_CommonBO obj_commonBo = new ASC_CommonBO();
        // The overall status and request VO are handed over as they stand; this class never
        // reassigns the status, so it stays NOT TRUSTED unless set elsewhere.
        obj_commonBo.setCertValidationOverAllStatus(m_strCertValidationOverAllStatus);
        obj_commonBo.setVerificationRequestVO(m_objVerificationRequestVO);
        // The list must hold at least one element, or get(0) throws IndexOutOfBoundsException, and
        // the first element must be an ASC_VerificationResponseVO. Only that element is inspected
        // for logging; the whole list goes to ASC_CommonBO.
        ASC_VerificationResponseVO obj_verResonse = (ASC_VerificationResponseVO) a_lstVerificationRespVO.get(0);
        m_objLogManager.logDebug("verification response vo for making transaction log detail");
        if (obj_verResonse.getCertificatePathValidity() != null) {
            m_objLogManager.logDebug("signature verification ");
            ASC_CertificatePathValidatorResponseVO obj_pathValidator = obj_verResonse.getCertificatePathValidity();
            m_objLogManager.logDebug("explicit policy : " + obj_pathValidator.getExplicitPolicy());
            if (obj_pathValidator.getPermittedSubjectNames() != null) {
                m_objLogManager.logDebug("permitted subject names : " + obj_pathValidator.getPermittedSubjectNames().size());
            }
            if (obj_pathValidator.getExcludedSubjectNames() != null) {
                m_objLogManager.logDebug("excluded subject names : " + obj_pathValidator.getExcludedSubjectNames().size());
            }
            if (obj_pathValidator.getAcceptableCertificatePolicies() != null) {
                m_objLogManager.logDebug("policies oids : " + obj_pathValidator.getAcceptableCertificatePolicies());
            }
            if (obj_pathValidator.getAcceptableKeyUsages() != null) {
                m_objLogManager.logDebug("key usages : " + obj_pathValidator.getAcceptableKeyUsages());
            }

        } else if (obj_verResonse.getCertificateVerificationDetail() != null) {
            obj_verResonse.getCertificateVerificationDetail();
        }
        return obj_commonBo.getTransactionDetailLog(a_lstVerificationRespVO);

    }

    /**
     * Creates a new & empty <code>Document</code> object.
     *
     * @return The <code>Document</code> object.
     * @throws java.lang.Exception
     */
    public static Document createDocument() throws Exception {
        DocumentBuilderFactory obj_dbf = DocumentBuilderFactory.newInstance();
        // Namespace awareness lets elements created on this document keep their namespace URIs, so
        // local names resolve.
        obj_dbf.setNamespaceAware(true);
        return obj_dbf.newDocumentBuilder().newDocument();
    }

}

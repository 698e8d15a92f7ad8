package com.dalvovia.adss.service.scvp.asn;

import com.dalvovia.adss.common.certvalidity.vo.ASC_CertRevocationInfoVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_OcspValidityVO;
import com.dalvovia.adss.service.common.certvalidity.ASC_OcspValidator;
import com.dalvovia.adss.service.scvp.engine.vo.ASC_ScvpRequestVO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import iaik.utils.Util;
import java.math.BigInteger;
import java.security.cert.X509Certificate;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Turns certificate and revocation data into the XML CertificateDetail fragment of an SCVP
 * response. The caller owns the Document, and this class only creates nodes in it.
 */
public class ASC_ScvpBO {    
    private ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());

    /**
     * Builds one CertificateDetail element and always returns it, even with no certificate.
     * Without a certificate every text field is an empty string. Revocation is attached only when
     * the source is "CRL" or "OCSP" (any case) and getRevocatonInfo() is non-null. Otherwise the
     * element is left out.
     */
    public Element getCertificateDetailElement(ASC_CertRevocationInfoVO a_objCertRevocationInfo, ASC_ScvpRequestVO a_objScvpRequestVO, Document obj_document) throws Exception {
        String strSubjectName = "";
        String strSerialNumber = "";
        String strValidFrom = "";
        String strValidTo = "";
        String strSignatureAlgorithm = "";
        String strKeyLength = "";
        iaik.x509.X509Certificate obj_X509Cert = a_objCertRevocationInfo.getX509Certificate();
        // With no certificate this yields an empty array, so the Certificate element gets empty
        // text rather than null. Base64 output is ASCII, so decoding with the default charset does
        // not alter it.
        byte[] bArrayCert = obj_X509Cert != null ? Util.Base64Encode(obj_X509Cert.getEncoded()) : new byte[0];
        String strBase64Cert = new String(bArrayCert);

        if (obj_X509Cert != null) {
            // fetch subject name
            strSubjectName = obj_X509Cert.getSubjectDN().getName();
            m_objLogger.logDebug("Subject name : " + strSubjectName);

            //If the Subject name is not present, 
            //then fetch subject alternative name
            if (strSubjectName == null || strSubjectName.isEmpty()) {
                strSubjectName = getSubjectAltName(obj_X509Cert);
                m_objLogger.logDebug("Subject alternative name: " + strSubjectName);
            }

            // fetch certificate serial number
            strSerialNumber = obj_X509Cert.getSerialNumber().toString(16); // get serial number
            // Lowercase hex without leading zeros, for example 4096 becomes "1000". The OCSP
            // CertificateSerialNumber below is rendered the same way so the two values line up.
            m_objLogger.logDebug("Serial number : " + strSerialNumber);

            // fetch certificate validity start
            strValidFrom = obj_X509Cert.getNotBefore().toString();
            // Date.toString() depends on the JVM default time zone and is not ISO 8601. ValidTo
            // and the CRL/OCSP update times below share this format.
            m_objLogger.logDebug("ValidFrom : " + strValidFrom);

            // fetch certificate validity end
            strValidTo = obj_X509Cert.getNotAfter().toString();
            m_objLogger.logDebug("ValidTo : " + strValidTo);

            // fetch certificate signature algorithm                
            strSignatureAlgorithm = obj_X509Cert.getSigAlgName();
            m_objLogger.logDebug("SignatureAlgorithm : " + strSignatureAlgorithm);

            // fetch certificate key length            
            int i_keyLength = ASC_Util.getKeyLength(obj_X509Cert.getPublicKey());
            // Stored as a decimal string. For example, a 2048-bit RSA key gives "2048".
            strKeyLength = Integer.toString(i_keyLength);
            m_objLogger.logDebug("KeyLength : " + strKeyLength);
        }

        // Create certificate detail elements
        Element ele_CertificateDetail = obj_document.createElement("CertificateDetail");

        //create certificate's subject name
        Element ele_SubjectName = obj_document.createElement("SubjectName");
        // Children are appended in a fixed order: SubjectName, SerialNumber, Certificate,
        // CertificateExpiryCheck, CertificateSignatureCheck, Revocation. This order is the order
        // in the output.
        ele_SubjectName.setTextContent(strSubjectName);
        ele_CertificateDetail.appendChild(ele_SubjectName);

        //create certificate's serial number
        Element ele_SerialNumber = obj_document.createElement("SerialNumber");
        ele_SerialNumber.setTextContent(strSerialNumber);
        ele_CertificateDetail.appendChild(ele_SerialNumber);

        //Adding certificate base64 encoded
        Element ele_Certificate = obj_document.createElement("Certificate");
        ele_Certificate.setTextContent(strBase64Cert);
        ele_CertificateDetail.appendChild(ele_Certificate);

        //create certificate's expiry element
        Element ele_CertificateExpiryCheck = obj_document.createElement("CertificateExpiryCheck");
        // The result is written as SUCCESS regardless of the dates. No expiry comparison happens
        // in this method.
        ele_CertificateExpiryCheck.setAttribute("result", "SUCCESS");

        //create certificate's validity start date
        Element ele_ValidFrom = obj_document.createElement("ValidFrom");
        ele_ValidFrom.setTextContent(strValidFrom);
        ele_CertificateExpiryCheck.appendChild(ele_ValidFrom);

        //create certificate's validity end date
        Element ele_ValidTo = obj_document.createElement("ValidTo");
        ele_ValidTo.setTextContent(strValidTo);
        ele_CertificateExpiryCheck.appendChild(ele_ValidTo);

        ele_CertificateDetail.appendChild(ele_CertificateExpiryCheck);

        //Create certificate's signature check element
        Element ele_CertificateSignatureCheck = obj_document.createElement("CertificateSignatureCheck");
        // As with the expiry check, SUCCESS is written without verifying the signature here. Only
        // the algorithm name and key length are reported.
        ele_CertificateSignatureCheck.setAttribute("result", "SUCCESS");

        //create signature algorithm element
        Element ele_SignatureAlgorithm = obj_document.createElement("SignatureAlgorithm");
        ele_SignatureAlgorithm.setTextContent(strSignatureAlgorithm);
        ele_CertificateSignatureCheck.appendChild(ele_SignatureAlgorithm);

        //create certificate's key length
        Element ele_KeyLength = obj_document.createElement("KeyLength");
        ele_KeyLength.setTextContent(strKeyLength);
        ele_CertificateSignatureCheck.appendChild(ele_KeyLength);

        ele_CertificateDetail.appendChild(ele_CertificateSignatureCheck);

        //Certificate revocation checking result
        Element ele_RevocationCheck = obj_document.createElement("Revocation");

        //CRL check
        if ("CRL".equalsIgnoreCase(a_objCertRevocationInfo.getRevocationSource())) {
            // Created up front but attached only when revocation data exists. Each child below is
            // optional and is added only when its value is non-null, so an empty CRL element is
            // possible.
            Element ele_CRL = obj_document.createElement("CRL");
            if (a_objCertRevocationInfo.getRevocatonInfo() != null) {
                ele_RevocationCheck.appendChild(ele_CRL);

                //Fetching CRL Number
                if (a_objCertRevocationInfo.getCrlNumber() != null) {
                    String strCrlNumber = a_objCertRevocationInfo.getCrlNumber();
                    m_objLogger.logDebug("CRL Number : " + strCrlNumber);
                    Element ele_CrlNumber = obj_document.createElement("CrlNumber");
                    ele_CrlNumber.setTextContent(strCrlNumber);
                    ele_CRL.appendChild(ele_CrlNumber);
                }

                //Fetching CRL Issuer
                if (a_objCertRevocationInfo.getCrlIssuer() != null) {
                    String strIssuerName = a_objCertRevocationInfo.getCrlIssuer();
                    m_objLogger.logDebug("IssuerName : " + strIssuerName);
                    Element ele_IssuerName = obj_document.createElement("IssuerName");
                    ele_IssuerName.setTextContent(strIssuerName);
                    ele_CRL.appendChild(ele_IssuerName);
                }

                //Fetching CRL This Update
                if (a_objCertRevocationInfo.getThisUpdate() != null) {
                    String strThisUpdate = a_objCertRevocationInfo.getThisUpdate().toString();
                    m_objLogger.logDebug("ThisUpdate : " + strThisUpdate);
                    Element ele_ThisUpdate = obj_document.createElement("ThisUpdate");
                    ele_ThisUpdate.setTextContent(strThisUpdate);
                    ele_CRL.appendChild(ele_ThisUpdate);
                }

                //Fetching CRL Next Update
                if (a_objCertRevocationInfo.getNextUpdate() != null) {
                    String strNextUpdate = a_objCertRevocationInfo.getNextUpdate().toString();
                    m_objLogger.logDebug("NextUpdate : " + strNextUpdate);
                    Element ele_NextUpdate = obj_document.createElement("NextUpdate");
                    ele_NextUpdate.setTextContent(strNextUpdate);
                    ele_CRL.appendChild(ele_NextUpdate);
                }

                // Revocation is attached only from inside the matching branch. The source string
                // cannot equal both "CRL" and "OCSP", so it is appended at most once.
                ele_CertificateDetail.appendChild(ele_RevocationCheck);
            }
        }

        //OCSP Check
        if ("OCSP".equalsIgnoreCase(a_objCertRevocationInfo.getRevocationSource())) {
            Element ele_OCSP = obj_document.createElement("OCSP");
            // OCSP is attached to Revocation before the null check. Revocation itself reaches the
            // output only in the branch below, so an empty OCSP element never appears.
            ele_RevocationCheck.appendChild(ele_OCSP);
            ASC_OcspValidityVO obj_ocspValidityVO = null;

            if (a_objCertRevocationInfo.getRevocatonInfo() != null) {
                // getOcspInfo returns null when the response fails the format check. ResponderID,
                // ProducedAt and SingleResponse are then skipped, but the raw request and response
                // are still written below.
                obj_ocspValidityVO = getOcspInfo(a_objCertRevocationInfo.getRevocatonInfo());
                
                //fetching OCSP Responder ID
                if (obj_ocspValidityVO != null && obj_ocspValidityVO.getOcspResponderID() != null) {
                    String strResponderID = obj_ocspValidityVO.getOcspResponderID();
                    m_objLogger.logDebug("ResponderID : " + strResponderID);
                    Element ele_ResponderID = obj_document.createElement("ResponderID");
                    ele_ResponderID.setTextContent(strResponderID);
                    ele_OCSP.appendChild(ele_ResponderID);
                }

                //fetching OCSP ProducedAt
                if (obj_ocspValidityVO != null && obj_ocspValidityVO.getOcspProducedAt() != null) {
                    String strProducedAt = obj_ocspValidityVO.getOcspProducedAt().toString();
                    Element ele_ProducedAt = obj_document.createElement("ProducedAt");
                    m_objLogger.logDebug("ProducedAt : " + strProducedAt);
                    ele_ProducedAt.setTextContent(strProducedAt);
                    ele_OCSP.appendChild(ele_ProducedAt);
                }

                // Always created, but appended to OCSP only when the parsed VO is non-null.
                Element ele_SingleResponse = obj_document.createElement("SingleResponse");
                if (obj_ocspValidityVO != null) {
                    //fetching OCSP CertificateSerialNumber                        
                    if (obj_ocspValidityVO.getReqCertSerialNumber() != null) {
                        String strCertificateSerialNumber = obj_ocspValidityVO.getReqCertSerialNumber();
                        // An empty string is skipped because BigInteger would reject it.
                        if (strCertificateSerialNumber != null && !"".equals(strCertificateSerialNumber)) {
                            // The stored serial number is parsed as base-10 and re-emitted in hex
                            // to match SerialNumber above. For example, "4096" becomes "1000". A
                            // string that is not decimal throws NumberFormatException out of this
                            // method.
                            BigInteger bigInt_certSerialNumber = new BigInteger(strCertificateSerialNumber);
                            m_objLogger.logDebug("CertificateSerialNumber : " + bigInt_certSerialNumber.toString(16));
                            Element ele_CertificateSerialNumber = obj_document.createElement("CertificateSerialNumber");
                            ele_CertificateSerialNumber.setTextContent(bigInt_certSerialNumber.toString(16));
                            ele_SingleResponse.appendChild(ele_CertificateSerialNumber);
                        }
                    }

                    //fetching OCSP This Update
                    if (obj_ocspValidityVO.getThisUpdate() != null) {
                        String strThisUpdate = obj_ocspValidityVO.getThisUpdate().toString();
                        m_objLogger.logDebug("ThisUpdate : " + strThisUpdate);
                        Element ele_ThisUpdate = obj_document.createElement("ThisUpdate");
                        ele_ThisUpdate.setTextContent(strThisUpdate);
                        ele_SingleResponse.appendChild(ele_ThisUpdate);
                    }

                    //fetching OCSP Next Update
                    if (obj_ocspValidityVO.getNextUpdate() != null) {
                        String strNextUpdate = obj_ocspValidityVO.getNextUpdate().toString();
                        m_objLogger.logDebug("NextUpdate : " + strNextUpdate);
                        Element ele_NextUpdate = obj_document.createElement("NextUpdate");
                        ele_NextUpdate.setTextContent(strNextUpdate);
                        ele_SingleResponse.appendChild(ele_NextUpdate);
                    }

                    //fetching OCSP Hash Algorithm
                    if (obj_ocspValidityVO.getHashAlgorithm() != null) {
                        String strHashAlgorithm = obj_ocspValidityVO.getHashAlgorithm();
                        m_objLogger.logDebug("HashAlgorithm : " + strHashAlgorithm);
                        Element ele_HashAlgorithm = obj_document.createElement("HashAlgorithm");
                        ele_HashAlgorithm.setTextContent(strHashAlgorithm);
                        ele_SingleResponse.appendChild(ele_HashAlgorithm);
                    }

                    //fetching OCSP Issuer Name Hash
                    if (obj_ocspValidityVO.getIssuerNameHash() != null) {
                        String strIssuerNameHash = obj_ocspValidityVO.getIssuerNameHash();
                        m_objLogger.logDebug("IssuerNameHash : " + strIssuerNameHash);
                        Element ele_IssuerNameHash = obj_document.createElement("IssuerNameHash");
                        ele_IssuerNameHash.setTextContent(strIssuerNameHash);
                        ele_SingleResponse.appendChild(ele_IssuerNameHash);
                    }

                    //fetching OCSP Issuer Key Hash
                    if (obj_ocspValidityVO.getIssuerKeyHash() != null) {
                        String strIssuerKeyHash = obj_ocspValidityVO.getIssuerKeyHash();
                        m_objLogger.logDebug("IssuerKeyHash : " + strIssuerKeyHash);
                        Element ele_IssuerKeyHash = obj_document.createElement("IssuerKeyHash");
                        ele_IssuerKeyHash.setTextContent(strIssuerKeyHash);
                        ele_SingleResponse.appendChild(ele_IssuerKeyHash);
                    }
                    ele_OCSP.appendChild(ele_SingleResponse);
                }        			

                //Fetching OCSP Request
                if (a_objCertRevocationInfo.getOcspRequest() != null) {
                    // Optional. The request bytes are kept apart from the response, so a response
                    // can be written without its request.
                    byte[] bArrayOcspReq = Util.Base64Encode(a_objCertRevocationInfo.getOcspRequest());
                    String strBase64OcspReq = new String(bArrayOcspReq);
                    m_objLogger.logDebug("OCSP request Bytes : " + bArrayOcspReq);
                    String strOcspRequest = strBase64OcspReq;
                    Element ele_OcspRequest = obj_document.createElement("OcspRequest");
                    ele_OcspRequest.setTextContent(strOcspRequest);
                    ele_OCSP.appendChild(ele_OcspRequest);
                }

                //Fetching OCSP Response
                if (a_objCertRevocationInfo.getRevocatonInfo() != null) {
                    byte[] bArrayOcspResp = Util.Base64Encode(a_objCertRevocationInfo.getRevocatonInfo());
                    m_objLogger.logDebug("OCSP response Bytes : " + bArrayOcspResp);
                    String strBase64OcspResp = new String(bArrayOcspResp);
                    String strOcspResponse = strBase64OcspResp;
                    Element ele_OcspResponse = obj_document.createElement("OcspResponse");
                    ele_OcspResponse.setTextContent(strOcspResponse);
                    ele_OCSP.appendChild(ele_OcspResponse);
                }
                // Reached only when revocation data is present, matching the CRL branch.
                ele_CertificateDetail.appendChild(ele_RevocationCheck);
            }
        }

        return ele_CertificateDetail;
    }    

    /**
     * Returns the OCSP information from the OCSP response as vo
     * @param a_byteArrOcspResponse OCSP Response that will be parsed
     * 
     * @return ASC_OcspValidityVO with the OCSP information
     */
    public ASC_OcspValidityVO getOcspInfo(byte[] a_byteArrOcspResponse) {
        // The validator parses the raw response in process(). Every getter below is read only
        // after that call.
        ASC_OcspValidator obj_ocspValidator = new ASC_OcspValidator(a_byteArrOcspResponse);
        obj_ocspValidator.setLogManager(m_objLogger);
        obj_ocspValidator.process();
        // Stays null when the format check fails. Callers must handle a null return.
        ASC_OcspValidityVO obj_ocspValidityVO = null;
        if (obj_ocspValidator.isOcspFormatOK()) {
            obj_ocspValidityVO = new ASC_OcspValidityVO();
            obj_ocspValidityVO.setStatus(true); // set status ok is true
            // The original response bytes are stored as passed in, next to the parsed fields.
            obj_ocspValidityVO.setOcspValue(a_byteArrOcspResponse);
            obj_ocspValidityVO.setOcspResponderID(obj_ocspValidator.getOcspResponderID());
            obj_ocspValidityVO.setOcspProducedAt(obj_ocspValidator.getProduceAt());
            obj_ocspValidityVO.setSignatureAlgorithm(obj_ocspValidator.getSignatureAlgorithm());
            obj_ocspValidityVO.setHashAlgorithm(obj_ocspValidator.getHashAlgorithm());
            obj_ocspValidityVO.setIssuerKeyHash(obj_ocspValidator.getIssuerKeyHash());
            obj_ocspValidityVO.setIssuerNameHash(obj_ocspValidator.getIssuerNameHash());
            obj_ocspValidityVO.setNextUpdate(obj_ocspValidator.getNextUpdate());
            obj_ocspValidityVO.setReqCertSerialNumber(obj_ocspValidator.getReqCertSerialNumber());
            obj_ocspValidityVO.setThisUpdate(obj_ocspValidator.getThisUpdate());
        }
        return obj_ocspValidityVO;
    }

}

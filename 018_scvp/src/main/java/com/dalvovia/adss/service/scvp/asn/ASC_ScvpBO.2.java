package com.dalvovia.adss.service.scvp.asn;

import com.dalvovia.adss.common.certvalidity.vo.ASC_CertRevocationInfoVO;
import com.dalvovia.adss.protocol.scvp.ASC_Constants;
import com.dalvovia.adss.protocol.scvp.CertReply;
import com.dalvovia.adss.protocol.scvp.ScvpValidationResponse;
import com.dalvovia.adss.service.scvp.bootstrap.ASC_ScvpBootStrap;
import com.dalvovia.adss.service.scvp.engine.vo.ASC_ScvpRequestVO;
import com.dalvovia.adss.service.scvp.engine.vo.ASC_ScvpResponseVO;
import com.dalvovia.adss.service.scvp.vo.ASC_ScvpProfileAttributeVO;
import com.dalvovia.adss.service.scvp.vo.ASC_ScvpProfileVO;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class ASC_ScvpBO 
{
	/* For Logging. */
    private ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());

    // Builds the encoded SCVP certificate validation response
    public byte[] getCVResponseBytes(List<ASC_ScvpResponseVO> a_lstScvpResponseVO,  ASC_ScvpRequestVO a_objScvpRequestVO, String a_strServerConfigID )
    {
        m_objLogger.logInfo("Generating SCVP Certificate validation response");

        // A null or empty config ID leaves 0. A non-numeric value throws NumberFormatException
        // here, before the try. It reaches the caller instead of producing a null return.
        long lServerConfigId = 0;
        if(a_strServerConfigID != null && !"".equals(a_strServerConfigID))
        {
        	lServerConfigId = Long.parseLong(a_strServerConfigID);
        }
        // Every response built here carries status 0. Failures of individual certificates are
        // reported per CertReply instead.
        int i_responseStatus = 0;
        Date dt_producedAt = new Date();

        ScvpValidationResponse obj_scvpValidationRsponse = new ScvpValidationResponse
                       (lServerConfigId, dt_producedAt, i_responseStatus);

        byte[] bArrCVResponse = null;

        // Any exception from here on is logged and turned into a null return, so callers must
        // treat null as failure. This includes a null response list when checks are present, or a
        // non-iaik trust anchor.
        try
        {
            m_objLogger.logDebug("Validation policy reference : " + a_objScvpRequestVO.getValidationPolicyRef());
            obj_scvpValidationRsponse.setResponseValidationPolicy(a_objScvpRequestVO.getValidationPolicyRef());

            // Exactly one reference is set on the response: either the full request bytes, or the
            // request hash together with its algorithm.
            if(a_objScvpRequestVO.isFullRequestInResponse())
            {
                obj_scvpValidationRsponse.setFullRequest(a_objScvpRequestVO.getFullRequestBytesForResponse());
                m_objLogger.logDebug("request Ref, fullrequest in response : " +  obj_scvpValidationRsponse.getFullRequest());
            }
            else
            {
                m_objLogger.logDebug("request Ref, request hash in response : " + obj_scvpValidationRsponse.getRequestHash());
                m_objLogger.logDebug("request Ref, request hash algorithm : " + a_objScvpRequestVO.getHashAlgorithm());
                obj_scvpValidationRsponse.setRequestHash(a_objScvpRequestVO.getRequestHash());
                obj_scvpValidationRsponse.setHashAlgorithm(a_objScvpRequestVO.getHashAlgorithm());
            }

            Hashtable<String,String> obj_htRequestorRef = a_objScvpRequestVO.getRequestorRef();

            // Hashtable enumeration order is unspecified, so requestor refs are added in hash
            // order, not in the order the request supplied them. Duplicate keys cannot occur,
            // since each key maps to one value.
            if(obj_htRequestorRef != null && obj_htRequestorRef.size() > 0)
            {
                Enumeration<String> obj_requestorRefKeySet;
                String strRequestorRefKey;
                String strRequestorRefVal;

                    obj_requestorRefKeySet = obj_htRequestorRef.keys();

                    // now we have RequestorRef key, holding its value
                    while(obj_requestorRefKeySet.hasMoreElements())
                    {
                        strRequestorRefKey = (String) obj_requestorRefKeySet.nextElement();
                        strRequestorRefVal = (String) obj_htRequestorRef.get(strRequestorRefKey);

                        m_objLogger.logDebug("RequestorRef key : " + strRequestorRefKey);
                        m_objLogger.logDebug("RequestorRef val : " + strRequestorRefVal);

                        obj_scvpValidationRsponse.addRequestorRef(strRequestorRefKey, strRequestorRefVal);
                    }
            }

            Hashtable<String, String> obj_htRequestorNames = a_objScvpRequestVO.getRequestorName();

            // Same unordered copy as the requestor refs above.
            if(obj_htRequestorNames != null && obj_htRequestorNames.size() > 0)
            {
                Enumeration<String> obj_requestorNameKeySet;
                String strRequestorNameKey;
                String strRequestorNameVal;

                    obj_requestorNameKeySet = obj_htRequestorNames.keys();

                    // now we have RequestorName key, holding its value
                    while(obj_requestorNameKeySet.hasMoreElements())
                    {
                        strRequestorNameKey = (String) obj_requestorNameKeySet.nextElement();
                        strRequestorNameVal = (String) obj_htRequestorNames.get(strRequestorNameKey);

                        m_objLogger.logDebug("RequestorName key : " + strRequestorNameKey);
                        m_objLogger.logDebug("RequestorName val : " + strRequestorNameVal);

                        obj_scvpValidationRsponse.addRequestorName(strRequestorNameKey, strRequestorNameVal);
                    }
            }

            List<CertReply> obj_lstCertyReply = new ArrayList<CertReply>();
            List<String> lst_certChecks = a_objScvpRequestVO.getCertChecks();

            // When the request lists no cert checks, no replies are built, even if response VOs
            // exist, and an empty reply list is encoded. Otherwise there is one reply per response
            // VO, in list order. Either of the two build checks selects the full path reply; any
            // other set of checks takes the DPD form.
            if(lst_certChecks != null && lst_certChecks.size() > 0)
            {
            	if(lst_certChecks.contains(ASC_Constants.id_stc_build_status_checked_pkc_path) || lst_certChecks.contains(ASC_Constants.id_stc_build_valid_pkc_path))
            	{
                    for(int i=0 ; i < a_lstScvpResponseVO.size(); i++)
                    		obj_lstCertyReply.add(populateCertReply(a_lstScvpResponseVO.get(i),a_objScvpRequestVO));
            	}
            	else
                {
                    for(int i=0 ; i < a_lstScvpResponseVO.size(); i++)
                    {
                    	m_objLogger.logDebug("Populating cert Reply for DPD");
                    		obj_lstCertyReply.add(populateCertReplyDPD(a_lstScvpResponseVO.get(i),a_objScvpRequestVO));
                    }
                }
            }

            obj_scvpValidationRsponse.setReplyObjects(obj_lstCertyReply);
            obj_scvpValidationRsponse.setResNonce(a_objScvpRequestVO.getNonce());

            m_objLogger.logDebug("Requestor text : " + a_objScvpRequestVO.getRequestorText());
            obj_scvpValidationRsponse.setRequestorText(a_objScvpRequestVO.getRequestorText());

            // import user policy set
            if(a_objScvpRequestVO.getUserPolicySet() != null && a_objScvpRequestVO.getUserPolicySet().size() > 0)
            {
                Iterator<String> obj_iterator = a_objScvpRequestVO.getUserPolicySet().iterator();
                while(obj_iterator.hasNext())
                {
                    String strVal = (String) obj_iterator.next();
                    obj_scvpValidationRsponse.addUserPolicySet(strVal);
                }
            }

            m_objLogger.logDebug("InhibitPolicyMapping : " + a_objScvpRequestVO.isInhibitPolicyMapping());
            obj_scvpValidationRsponse.setInhibitPolicyMapping(a_objScvpRequestVO.isInhibitPolicyMapping());
            m_objLogger.logDebug("RequireExplicitPolicy : " + a_objScvpRequestVO.isRequireExplicitPolicy());
            obj_scvpValidationRsponse.setRequireExplicitPolicy(a_objScvpRequestVO.isRequireExplicitPolicy());
            m_objLogger.logDebug("InhibitAnyPolicy : " + a_objScvpRequestVO.isInhibitAnyPolicy());
            obj_scvpValidationRsponse.setInhibitAnyPolicy(a_objScvpRequestVO.isInhibitAnyPolicy());
            m_objLogger.logDebug("BasicValidationAlgorithmOid : " + a_objScvpRequestVO.getBasicValidationAlgorithmOid());
            obj_scvpValidationRsponse.setBasicValidationAlgorithmOid(a_objScvpRequestVO.getBasicValidationAlgorithmOid());
            m_objLogger.logDebug("NameValidationAlgorithmOid : " + a_objScvpRequestVO.getNameValidationAlgorithmOid());
            obj_scvpValidationRsponse.setNameValidationAlgorithmOid(a_objScvpRequestVO.getNameValidationAlgorithmOid());

            //ValidationName
            if(a_objScvpRequestVO.getValidationNames() != null && a_objScvpRequestVO.getValidationNames().size() > 0)
            {
                Iterator<String> obj_iterator = a_objScvpRequestVO.getValidationNames().iterator();
                while(obj_iterator.hasNext())
                {
                    String strVal = (String) obj_iterator.next();
                    m_objLogger.logDebug("ValidationName : " + strVal);
                    obj_scvpValidationRsponse.addValidationName(strVal);
                }
            }

            if(a_objScvpRequestVO.getKeyUsages() != null && a_objScvpRequestVO.getKeyUsages().size() > 0)
            {
                Iterator<String> obj_iterator = a_objScvpRequestVO.getKeyUsages().iterator();
                while(obj_iterator.hasNext())
                {
                    String strVal = (String) obj_iterator.next();
                    m_objLogger.logDebug("keyUsage : " + strVal);
                    obj_scvpValidationRsponse.addKeyUsage(strVal);
                }
            }

            if(a_objScvpRequestVO.getExtendedKeyUsages() != null && a_objScvpRequestVO.getExtendedKeyUsages().size() > 0)
            {
                Iterator<String> obj_iterator = a_objScvpRequestVO.getExtendedKeyUsages().iterator();
                while(obj_iterator.hasNext())
                {
                    String strVal = (String) obj_iterator.next();
                    m_objLogger.logDebug("ExtendedkeyUsages : " + strVal);
                    obj_scvpValidationRsponse.addExtendedKeyUsage(strVal);
                }
            }

            if(a_objScvpRequestVO.getSpecifiedKeyUsages() != null && a_objScvpRequestVO.getSpecifiedKeyUsages().size() > 0)
            {
                Iterator<String> obj_iterator = a_objScvpRequestVO.getSpecifiedKeyUsages().iterator();
                while(obj_iterator.hasNext())
                {
                    String strVal = (String) obj_iterator.next();
                    m_objLogger.logDebug("SpecifiedKeyUsages : " + strVal);
                    obj_scvpValidationRsponse.addSpecifiedKeyUsage(strVal);
                }
            }

            // iaik to java cert
            if(a_objScvpRequestVO.getTrustAnchors() != null && a_objScvpRequestVO.getTrustAnchors().size() > 0)
            {
                // Each anchor must be an iaik certificate, or the cast throws. It is re-parsed
                // from its DER encoding into a JCA certificate, because the response takes
                // java.security.cert types.
                for(int i = 0; i < a_objScvpRequestVO.getTrustAnchors().size(); i++)
                {
                    iaik.x509.X509Certificate x509Cert =
                            (iaik.x509.X509Certificate) a_objScvpRequestVO.getTrustAnchors().get(i);

                    m_objLogger.logDebug("TrustAnchor : " + x509Cert.getSubjectDN().getName());

                    ByteArrayInputStream byteArrInpuStre = new ByteArrayInputStream(x509Cert.getEncoded());
                    CertificateFactory cf = CertificateFactory.getInstance("X.509");
                    obj_scvpValidationRsponse.addTrustAnchor((X509Certificate)cf.generateCertificate(byteArrInpuStre));
                }
            }

            // Encoding happens last, after every field has been set. Anything added after this
            // would not appear in the returned bytes.
            bArrCVResponse = obj_scvpValidationRsponse.getEncoded();
        }
        catch(Exception ex)
        {
        	m_objLogger.logException(ex.getMessage(), ex);
        	return null;
        }

        return bArrCVResponse;
    }

    /**
     * Returns the request's key usages only when the profile has no PERMITTED_SUBJECT_NAMES
     * attribute. When the attribute exists, the result is null whatever the overridable flag says.
     */
    public List<String> getUsedInitialisationParameters( ASC_ScvpRequestVO a_objScvpRequestVO)
    {
            ASC_ScvpProfileVO obj_scvpProfileVO = ASC_ScvpBootStrap.getScvpProfile(a_objScvpRequestVO.getProfileId());
            List<String> obj_lstValues = null;

            ASC_ScvpProfileAttributeVO obj_scvpProfileAttributeVO = (ASC_ScvpProfileAttributeVO)obj_scvpProfileVO.getProfileAttributes().get("PERMITTED_SUBJECT_NAMES");

            if(obj_scvpProfileAttributeVO != null)
            {
                if(!"TRUE".equalsIgnoreCase(obj_scvpProfileAttributeVO.getOverridable()) ||
                            a_objScvpRequestVO.getValidationNames() == null || a_objScvpRequestVO.getValidationNames().size() <= 0)
                {
                    obj_scvpProfileAttributeVO.getAttributeValue().split(":");
                }
            }
            else
                obj_lstValues = a_objScvpRequestVO.getKeyUsages();

            return obj_lstValues;
    }

    /**
     * Builds the DPD-style reply for one response VO. Conversion failures propagate to
     * getCVResponseBytes, which turns them into a null response.
     */
    public CertReply populateCertReplyDPD(ASC_ScvpResponseVO a_objScvpResponseVO, ASC_ScvpRequestVO a_objScvpRequestVO) throws Exception
    {
    	
        List<ASC_CertRevocationInfoVO>obj_lstCertRevocationInfo = a_objScvpResponseVO.getCertRevocationInfo();
        CertReply obj_certReply = new CertReply();
        String strRvocationSource;
        List<Hashtable> lstRevocationInfos = new ArrayList<Hashtable>();
        ASC_CertRevocationInfoVO obj_certRevocationInfoVO;

        // Each usable revocation entry becomes a one-key Hashtable under "ocsp" or "crl". The
        // source name is matched case-insensitively. Entries with null revocation info, or any
        // other source, are skipped. Revocation infos are set only when the input list is
        // non-empty. If every entry was skipped, that set is an empty list.
        if(obj_lstCertRevocationInfo != null && obj_lstCertRevocationInfo.size() > 0)
        {
            for(int k = 0; k < obj_lstCertRevocationInfo.size(); k++)
            {

                obj_certRevocationInfoVO = (ASC_CertRevocationInfoVO)obj_lstCertRevocationInfo.get(k);
                strRvocationSource = obj_certRevocationInfoVO.getRevocationSource();

                m_objLogger.logDebug("Revocation source '" + strRvocationSource
                                    + "' at index '" + k + "'");

                if("OCSP".equalsIgnoreCase(strRvocationSource))
                {
                    if(obj_certRevocationInfoVO.getRevocatonInfo() != null)
                    {
                        Hashtable obj_htRevocationInfos = new Hashtable();
                        obj_htRevocationInfos.put("ocsp", obj_certRevocationInfoVO.getRevocatonInfo());

                        lstRevocationInfos.add(obj_htRevocationInfos);
                        m_objLogger.logDebug("Revocation source bytes : " + obj_certRevocationInfoVO.getRevocatonInfo());
                    }
                }
                else if("CRL".equalsIgnoreCase(strRvocationSource))
                {
                    if(obj_certRevocationInfoVO.getRevocatonInfo() != null)
                    {
                        Hashtable obj_htRevocationInfos = new Hashtable();
                        obj_htRevocationInfos.put("crl", obj_certRevocationInfoVO.getRevocatonInfo());

                        lstRevocationInfos.add(obj_htRevocationInfos);
                        m_objLogger.logDebug("Revocation source bytes : " + obj_certRevocationInfoVO.getRevocatonInfo());
                    }
                }
                else
                            m_objLogger.logDebug("RevocationInfo not available for : " + obj_certRevocationInfoVO.getX509Certificate().getSubjectDN().getName());
            }

            obj_certReply.setRevocationInfos(lstRevocationInfos);
        }
        else
                    m_objLogger.logDebug("RevocationInfo is not available at all");

        // Only element 0 of the target chain becomes the reply certificate. If the chain is null
        // or empty, the reply has no certificate.
        iaik.x509.X509Certificate[] X509TargetCert = a_objScvpRequestVO.getTargetCertificateChain();

        if(X509TargetCert != null && X509TargetCert.length > 0)
        {
            ByteArrayInputStream byteArrInpuStre = new ByteArrayInputStream(X509TargetCert[0].getEncoded());
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            obj_certReply.setCertificate((X509Certificate)cf.generateCertificate(byteArrInpuStre));
            m_objLogger.logDebug("Set certificate [" + obj_certReply.getCertificate().getSubjectDN().getName() + "] in CertReply");
        }

        // The check OID is the path-build OID on both branches. Success sets check and reply
        // status to 0. Failure sets check status 1, and sets reply status 5 only when no trusted
        // chain came back. With a trusted chain, the reply status is not set here at all.
        if(a_objScvpResponseVO.getStatus())
        {
        	obj_certReply.setReplyCheckOID(ASC_Constants.id_stc_build_pkc_path);
        	obj_certReply.setReplyCheckStatus(0);
        	obj_certReply.setReplyStatus(0);
        }
        else
        {
        	obj_certReply.setReplyCheckOID(ASC_Constants.id_stc_build_pkc_path);
            obj_certReply.setReplyCheckStatus(1);
            
            if(a_objScvpResponseVO.getTrustedCertificateChain() == null ||  a_objScvpResponseVO.getTrustedCertificateChain().length <= 0)
            	obj_certReply.setReplyStatus(5);
        }

        // Copied whatever the outcome, so failed replies still carry the validation time.
        obj_certReply.setReplyValidationTime(a_objScvpResponseVO.getReplyValTime());

        // wantBack
        List<String> obj_lstWantBacks = a_objScvpRequestVO.getWantBacks();
        // Want-backs are copied as given, in list order, including any duplicates.
        if(obj_lstWantBacks != null && obj_lstWantBacks.size() > 0)
        {
            Iterator<String> obj_lstIterator = obj_lstWantBacks.iterator();
            while(obj_lstIterator.hasNext())
            {
                String strWantBack = obj_lstIterator.next();
                obj_certReply.addWantBack(strWantBack);
                m_objLogger.logDebug("wantback : " + strWantBack);
            }
        }

        // delegated path proven list
        iaik.x509.X509Certificate[] obj_X509CertChain = a_objScvpResponseVO.getTrustedCertificateChain();

        // The trusted chain is re-encoded into JCA certificates in its original order. Example: a
        // three-element iaik chain gives a three-element list with the same order.
        if(obj_X509CertChain != null && obj_X509CertChain.length > 0)
        {
            m_objLogger.logDebug("Trusted cert chain length : s" + obj_X509CertChain.length);
            List<X509Certificate> obj_lstTargetCertChain = new ArrayList<X509Certificate>(obj_X509CertChain.length);

            for(int i = 0 ; i < obj_X509CertChain.length ; i++)
            {
                CertificateFactory certfact = CertificateFactory.getInstance("X.509");
                X509Certificate javaCert = (X509Certificate) certfact.generateCertificate(
                        new ByteArrayInputStream(obj_X509CertChain[i].getEncoded()));

                m_objLogger.logDebug("Trusted cert chain [" + javaCert.getSubjectDN().getName() + "]");
                obj_lstTargetCertChain.add(javaCert);
            }

            obj_certReply.setTargetCertChain(obj_lstTargetCertChain);
        }

        // if replystatus is one of the below then error should be there
        if(obj_certReply.getReplyStatus() == 3 
        		||  obj_certReply.getReplyStatus() == 5 
        		|| obj_certReply.getReplyStatus() == 6 
        		|| obj_certReply.getReplyStatus() == 7 
        		|| obj_certReply.getReplyStatus() == 8)
        {
            m_objLogger.logDebug("Error code " + a_objScvpResponseVO.getErrorCode());
            String str_validationError = null;

            if("84017".equalsIgnoreCase(a_objScvpResponseVO.getErrorCode()))
                    str_validationError = "1.3.6.1.5.5.7.19.2.1";
            else if("84021".equalsIgnoreCase(a_objScvpResponseVO.getErrorCode()))
                str_validationError = "1.3.6.1.5.5.7.19.3.10";
            else if("84022".equalsIgnoreCase(a_objScvpResponseVO.getErrorCode()))
                str_validationError = "1.3.6.1.5.5.7.19.3.9";
            else if("84007".equalsIgnoreCase(a_objScvpResponseVO.getErrorCode()))
                str_validationError = "1.3.6.1.5.5.7.19.3.11";
            else if("84009".equalsIgnoreCase(a_objScvpResponseVO.getErrorCode()))
                str_validationError = "1.3.6.1.5.5.7.19.3.5";
            else if("84004".equalsIgnoreCase(a_objScvpResponseVO.getErrorCode()))
                str_validationError = "1.3.6.1.5.5.7.19.3.1";
            else if("84003".equalsIgnoreCase(a_objScvpResponseVO.getErrorCode()))
                str_validationError = "1.3.6.1.5.5.7.19.3.2";
            else if("84001".equalsIgnoreCase(a_objScvpResponseVO.getErrorCode()))
            {
                // Check trust anchor is available in request VO
                if(a_objScvpRequestVO.getTrustAnchors() != null && a_objScvpRequestVO.getTrustAnchors().size() > 0)
                    str_validationError = "1.3.6.1.5.5.7.19.3.3";
                else
                str_validationError = "1.3.6.1.5.5.7.19.3.4";
            }

            // A null here means the error code matched nothing above. The reply then goes out with
            // its failure status and no validation error.
            if(str_validationError != null)
                            obj_certReply.addValidationError(str_validationError);

            m_objLogger.logDebug("validation error : " + str_validationError);
        }

       m_objLogger.logDebug("Validation time : " +obj_certReply.getReplyValidationTime());
            m_objLogger.logDebug("ReplyCheckOID : " +obj_certReply.getReplyCheckOID());
            m_objLogger.logDebug("ReplyCheck : " +obj_certReply.getReplyCheckStatus());
            m_objLogger.logDebug("ReplyStatus : " +obj_certReply.getReplyStatus());

        return obj_certReply;
    }
}

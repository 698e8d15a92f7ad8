/*
 * Verifies a CRL for one CA and records the outcome. verify optionally re-encodes the input, takes
 * the CRL issuer and target issuer certificates from the CrlMaster record, and checks the
 * signature through ASC_X509CRLProcessor. It can then check the issuer's revocation status and,
 * when configured, PKIX extension rules. verify fills the fields that the getters expose, so they
 * return null until it has run. setLogManager must be called before verify, because every step
 * logs through m_objLogManager without a null check, and each result is also stored as a
 * CRL_VERIFICATION event through the DAO.
 */
package com.dalvovia.adss.common.crlmanager;

import com.dalvovia.adss.common.crlmanager.dao.ASC_CrlCommonDAO;
import com.dalvovia.adss.common.crlmanager.stream.ASC_X509CRL;
import com.dalvovia.adss.common.crlmanager.stream.ASC_X509CRLContentsLoader;
import com.dalvovia.adss.common.crlmanager.stream.ASC_X509CRLProcessor;
import com.dalvovia.adss.common.status.ASC_StatusManager;
import com.dalvovia.adss.database.CrlMaster;
import com.dalvovia.adss.database.TrustedAuthority;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.asn1.ASN1;
import iaik.utils.Util;
import iaik.x509.X509Certificate;
import iaik.x509.X509Extensions;
import iaik.x509.extensions.CRLNumber;
import iaik.x509.extensions.DeltaCRLIndicator;
import iaik.x509.extensions.FreshestCRL;
import iaik.x509.extensions.IssuingDistributionPoint;
import iaik.x509.extensions.KeyUsage;

import java.security.cert.CRLException;
import java.util.Iterator;
import java.util.Set;

/**
 * This class is responsible for verifying CRL.
 */

public class ASC_VerifyCRL {
    private String m_strCaFriendlyName;
    /**
     * Parsed CRL; set only after the processor's verifyCRL returns without throwing, so it stays
     * null when the signature check fails.
     */
    private ASC_X509CRL m_objX509CRL;
    /**
     * Bytes handed to the processor: the input as received, or its DER re-encoding when PEM
     * support is on and the input is small enough.
     */
    private byte[] m_byteDerCRL;
    private ASC_CrlCommonDAO m_objCrlCommonDAO;
    private CrlMaster m_objCrlMaster;
    /**
     * Certificate whose key checks the CRL signature; its status is checked when issuer revocation
     * checking is requested.
     */
    private X509Certificate m_certCrlIssuerCert;
    /**
     * Certificate of the CA whose certificates the CRL covers; for direct CRLs it is the same
     * object as the CRL issuer certificate.
     */
    private X509Certificate m_certTargetIssuerCert;
    /**
     * Last status text; after a failed verify it holds one of the two generic failure texts, not
     * the specific reason.
     */
    private String m_strMessage;
    public ASC_LogManager m_objLogManager;
    /**
     * Intantiates CRL Verifier.
     * @param a_strCaFriendlyName
     * @param a_objCrlCommonDAO
     * @param a_objCrlMaster
     */
    public ASC_VerifyCRL(String a_strCaFriendlyName, ASC_CrlCommonDAO a_objCrlCommonDAO, CrlMaster a_objCrlMaster)    {
        m_strCaFriendlyName = a_strCaFriendlyName;
        m_objCrlCommonDAO = a_objCrlCommonDAO;
        m_objCrlMaster = a_objCrlMaster;
    }
    /**
     * Sets log manager. 
     * @param a_objLogManager	ASC_LogManager
     */
    public void setLogManager(ASC_LogManager a_objLogManager)   {
        m_objLogManager = a_objLogManager;
    }


    /**
     * This method returns X.509 CRL object
     * @return ASC_X509CRL
     */
    public ASC_X509CRL getX509CRL()   {
        return m_objX509CRL;
    }

    /**
     * This method returns byte array of DER CRL
     * @return byte[]
     */
    public byte[] getDerCRL()   {
        return m_byteDerCRL;
    }


    /**
     * This method returns information message
     * @return String
     */
    public String getMessage()   {
        return m_strMessage;
    }


    /**
     * This method returns X.509 CRL issuer certificate
     * @return X509Certificate
     */
    public X509Certificate getCrlIssuerCert()   {
        return m_certCrlIssuerCert;
    }


    /**
     * This method returns X.509 target issuer certificate
     * @return X509Certificate
     */
    public X509Certificate getTargetIssuerCert()   {
        return m_certTargetIssuerCert;
    }


    /**
     * Returns true only when every enabled check passes; a_bIsDeltaCRL picks how the processor is
     * built and a_bIsIssuerRevReq turns on the issuer status check, and any exception yields false
     * instead of propagating.
     */
    public boolean verify(byte[] a_byteCRL, boolean a_bIsDeltaCRL, boolean a_bIsPemCrlSupported, boolean a_bIsIssuerRevReq)  {
        m_byteDerCRL = a_byteCRL;
        TrustedAuthority obj_trustedAuthority = null;
        String str_crlIssuerCert = null;

        try  {
            if((a_bIsPemCrlSupported == true))  {
                int i_crlLength = a_byteCRL.length;
                // 16*64*1024 is 1,048,576 bytes; larger inputs skip the re-encoding and go on
                // exactly as received.
                if(i_crlLength<=(16*64*1024))  {
                    m_strMessage = "Converting CRL from BASE-64 to DER";
                    m_objLogManager.logDebug("[" + m_strCaFriendlyName + "] " + m_strMessage);
                    ASN1 obj_asn1 = new ASN1(a_byteCRL);
                    m_byteDerCRL = obj_asn1.toByteArray();
                }
            }

            // A non-null result means a separate authority signs this CA's CRLs, so its
            // certificate verifies the signature while the CA's own certificate becomes the target
            // issuer.
            obj_trustedAuthority =  m_objCrlMaster.getTrustedAuthorityByIndirectCrlIssuer();
            if(null != obj_trustedAuthority)    {
                m_strMessage = "CA issues indirect CRLs";
                m_objLogManager.logInfo("[" + m_strCaFriendlyName + "] " + m_strMessage);

                str_crlIssuerCert = obj_trustedAuthority.getCertificate();
                m_certCrlIssuerCert = new X509Certificate(Util.decodeByteArray(str_crlIssuerCert));

                String str_targetIssuerCert = m_objCrlMaster.getTrustedAuthorityByCertificationAuthorityId().getCertificate();
                m_certTargetIssuerCert = new X509Certificate(Util.decodeByteArray(str_targetIssuerCert));
            }
            else    {
                m_strMessage = "CA issues direct CRLs";
                m_objLogManager.logDebug("[" + m_strCaFriendlyName + "] " + m_strMessage);

                str_crlIssuerCert = m_objCrlMaster.getTrustedAuthorityByCertificationAuthorityId().getCertificate();
                m_certCrlIssuerCert = new X509Certificate(Util.decodeByteArray(str_crlIssuerCert));
                m_certTargetIssuerCert = m_certCrlIssuerCert;
            }

            m_strMessage = "Verifying CRL signature";
            m_objLogManager.logInfo("[" + m_strCaFriendlyName + "] " + m_strMessage);

            ASC_X509CRLProcessor obj_crlProcessor = null;
            // Delta CRLs go through a contents loader built from the DER bytes and issuer
            // certificate, while full CRLs are given to the processor directly.
            if(a_bIsDeltaCRL)   {
                ASC_X509CRLContentsLoader obj_crlContentsLoader = new ASC_X509CRLContentsLoader(m_byteDerCRL, m_certCrlIssuerCert);
                obj_crlProcessor = new ASC_X509CRLProcessor(obj_crlContentsLoader);
            }
            else    {
                obj_crlProcessor = new ASC_X509CRLProcessor(m_byteDerCRL, m_certCrlIssuerCert);
            }
        
            // Throws when the CRL cannot be parsed or the signature does not match, which skips
            // every later step and leaves m_objX509CRL unset.
            obj_crlProcessor.verifyCRL();
            
            m_objX509CRL = obj_crlProcessor.getX509CRL();

            if(a_bIsIssuerRevReq)   {
                m_strMessage = "Checking revocation status of CRL issuer certificate";
                m_objLogManager.logInfo("[" + m_strCaFriendlyName + "] " + m_strMessage);
                
                ASC_StatusManager obj_statusManager = new ASC_StatusManager(m_certCrlIssuerCert);
                obj_statusManager.setLogManager(m_objLogManager);
                obj_statusManager.setResponderRevocationRequired(false);
                
                int i_statusCode = obj_statusManager.checkStatus();
                // Any code other than CERTIFICATE_GOOD, including an unknown status, rejects the
                // CRL.
                if(i_statusCode != ASC_StatusManager.CERTIFICATE_GOOD)    {
                    m_strMessage = "CRL issuer certificate is either revoked or status is unknown";
                    m_objLogManager.logInfo("[" + m_strCaFriendlyName + "] " + m_strMessage);
                    throw new Exception(m_strMessage);
                }
            }

            // PKIX compliance checks, enabled by configuration
            String str_checkExtensions =  ASC_Util.getResourceBundle("system", null).getProperty("PKIX_COMPLIANCE_MODE");
            // Only the case-insensitive value "true" enables these checks; a missing property or
            // any other value skips both.
            if (str_checkExtensions != null && str_checkExtensions.equalsIgnoreCase("true"))	{
                // The cRLSign bit is asserted.
                KeyUsage obj_keyUses = (KeyUsage)m_certCrlIssuerCert.getExtension(KeyUsage.oid);
                // A missing KeyUsage extension is rejected in the same way as a clear bit.
                if(null == obj_keyUses || !obj_keyUses.isSet(64))    {
                    m_strMessage = "CRL sign extention not found";
                    m_objLogManager.logInfo("[" + m_strCaFriendlyName + "] " + m_strMessage);
                    throw new Exception(m_strMessage);
                }

                // A CRL containing an unsupported critical CRL extension is rejected
                X509Extensions obj_x509Extensions = m_objX509CRL.getExtensions();
                // A null set skips the loop, so a CRL with no critical extensions passes.
                Set    set_extOIDs = obj_x509Extensions.getCriticalExtensionOIDs();

                if(null != set_extOIDs)    {
                    Iterator obj_extOIDs = set_extOIDs.iterator();
                    while(obj_extOIDs.hasNext())  {
                        String objId = (String) obj_extOIDs.next();
                        // Only these four critical extensions are accepted; the first other one
                        // throws, so any after it are never logged.
                        if(            objId.equals(CRLNumber.oid.getID())
                                    || objId.equals(FreshestCRL.oid.getID())
                                    || objId.equals(DeltaCRLIndicator.oid.getID())
                                    || objId.equals(IssuingDistributionPoint.oid.getID()))    {
                            m_strMessage = "Supported critical extension : "+ objId;
                            m_objLogManager.logDebug("[" + m_strCaFriendlyName + "] " + m_strMessage);
                        }
                        else    {
                            m_strMessage = "Non supported critical extension : "+ objId;
                            m_objLogManager.logInfo("[" + m_strCaFriendlyName + "] " + m_strMessage);
                            throw new Exception(m_strMessage);
                        }
                    }
                }
            }
            m_strMessage = "CRL signature verified";
            m_objLogManager.logInfo("[" + m_strCaFriendlyName + "] " + m_strMessage);
            m_objCrlCommonDAO.logEvents("CRL_VERIFICATION", "CRL_MANAGER", "SUCCESS", m_strMessage, m_strCaFriendlyName);

            return true;
        }
        catch(CRLException ex)  {
            m_strMessage = "Failed to parse CRL. CRL format not recognised";
            m_objCrlCommonDAO.logEvents("CRL_VERIFICATION", "CRL_MANAGER", "FAILURE", m_strMessage, m_strCaFriendlyName);
            m_objLogManager.logException("[" + m_strCaFriendlyName + "] " + m_strMessage, ex);
            return false;
        }
        catch(Exception ex)  {
            m_strMessage = "Failed to verify CRL signature";
            m_objCrlCommonDAO.logEvents("CRL_VERIFICATION", "CRL_MANAGER", "FAILURE", m_strMessage, m_strCaFriendlyName);
            m_objLogManager.logException("[" + m_strCaFriendlyName + "] " + m_strMessage, ex);
            return false;
        }
    }
}

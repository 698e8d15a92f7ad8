package com.dalvovia.adss.service.common.ac.common;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.common.certvalidity.vo.ASC_SubjectDnVO;
import com.dalvovia.adss.common.status.ASC_StatusManager;
import com.dalvovia.adss.database.RelyingParty;
import com.dalvovia.adss.service.common.ac.common.dao.ASC_AccessControlCommonDAO;
import com.dalvovia.adss.service.common.ac.common.vo.ASC_AccessControlVO;
import com.dalvovia.adss.service.common.ac.common.vo.ASC_ExcludeVO;
import com.dalvovia.adss.service.common.ac.common.vo.ASC_FilterCriteriaVO;
import com.dalvovia.adss.service.common.ac.common.vo.ASC_FilteredAccessVO;
import com.dalvovia.adss.service.common.ac.common.vo.ASC_IncludeVO;
import com.dalvovia.adss.service.common.ac.common.vo.ASC_IpAddressVO;
import com.dalvovia.adss.service.common.ac.common.vo.ASC_IpExcludeVO;
import com.dalvovia.adss.service.common.ac.common.vo.ASC_IpIncludeVO;
import com.dalvovia.adss.service.common.ac.common.vo.ASC_IssuerDnVO;
import com.dalvovia.adss.service.common.ac.common.vo.ASC_SigningCertificateVO;
import com.dalvovia.adss.service.common.ac.common.vo.ASC_SslClientCertificateVO;
import com.dalvovia.adss.service.common.ac.exception.ASC_AccessControlException;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.x509.X509Certificate;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class ASC_CommonBo {
    ASC_LogManager m_objLogger = null;
    protected RelyingParty obj_relyingPartyBuffered = null;

    /**
     * This method get the buffered originator.
     *
     * @return An originator information.
     */
    public RelyingParty getBufferedRelyingParty() {
        return obj_relyingPartyBuffered;
    }

    /**
     * Set the logger for logging messages.
     *
     * @param a_objLogger Instance of logger.
     */
    public void setLogManager(ASC_LogManager a_objLogger) {
        this.m_objLogger = a_objLogger;
    }

    /**
     * This method load the registered originator information from database.
     *
     * @param a_strOriginatorID An originator id.
     * @throws ASC_AccessControlException
     */
    private void loadOriginator(String a_strOriginatorID)throws ASC_AccessControlException {
        ASC_AccessControlCommonDAO obj_acCommonDAO = null;
        try
        {
            obj_acCommonDAO = new ASC_AccessControlCommonDAO();
            obj_acCommonDAO.setLogManager(m_objLogger);
            obj_relyingPartyBuffered = obj_acCommonDAO.loadOriginatorInfo(a_strOriginatorID);
        }
        catch (Exception ex)
        {
            m_objLogger.logException(ex.getMessage(), ex);
            throw new ASC_AccessControlException("86012", ASC_ErrorMessage.getFormattedMessage("86012", ex));
        }
        finally
        {
            obj_acCommonDAO.closeSession();
        }
    }

    /**
     * This method check whether the originator id is registered or not.
     *
     * @param a_strOriginatorId An originator id.
     * @return True if registered otherwise false.
     */
    public boolean isClientRegistered(String a_strOriginatorId)
    {
        if (obj_relyingPartyBuffered!= null && obj_relyingPartyBuffered.getId().equalsIgnoreCase(a_strOriginatorId))
        {
            return true;
        }

        return false;
    }

    /**
     * This method returns the status of signing certificate. This status must
     * be equal to CertiticateStatus.GOOD to make sure that signing certificate
     * is not revoked.
     *
     * @param a_strSigningCert A signing certificate.
     * @return Signing certificate status
     * @throws ASC_AccessControlException
     */
    public int checkSigningCertRevocation(String a_strSigningCert) throws ASC_AccessControlException
    {
        try
        {
            X509Certificate  obj_x509Cert = ASC_Util.decodeCertificate(a_strSigningCert);
            ASC_StatusManager obj_ascStatusManager = new ASC_StatusManager(obj_x509Cert);
            obj_ascStatusManager.setLogManager(m_objLogger);
            return obj_ascStatusManager.checkStatus();
        }
        catch (Exception ex)
        {
            m_objLogger.logException(ex.getMessage(), ex);
            throw new ASC_AccessControlException("86013", ASC_ErrorMessage.getFormattedMessage("86013", ex));
        }
    }

    /**
     * This method returns the status of client certificate. This status must be
     * equal to CertiticateStatus.GOOD to make sure that client certificate is
     * not revoked.
     *
     * @param a_strClientCert A client certificate.
     * @return Client certificate status
     * @throws ASC_AccessControlException
     */
    public int checkClientCertRevocation(String a_strClientCert)throws ASC_AccessControlException
    {
        // verify here about revocation
        try
        {
            X509Certificate  obj_x509Cert = ASC_Util.decodeCertificate(a_strClientCert);
            ASC_StatusManager obj_ascStatusManager = new ASC_StatusManager(obj_x509Cert);
            obj_ascStatusManager.setLogManager(m_objLogger);
            return obj_ascStatusManager.checkStatus();
        }
        catch (Exception ex) {
            m_objLogger.logException(ex.getMessage(), ex);
            throw new ASC_AccessControlException("86013", ASC_ErrorMessage.getFormattedMessage("86013", ex));
        }

    }

    /**
     * This method check whether the signing certificate is expired or not.
     *
     * @param a_strSigningCert A signing certificate.
     * @return True if signing certificate has expired otherwise false.
     */
    public boolean isSigningCertExpired(String a_strSigningCert)
    {
        try
        {
            X509Certificate  obj_x509Cert = ASC_Util.decodeCertificate(a_strSigningCert);
            obj_x509Cert.checkValidity();
        }
        catch (Exception ex)
        {
            m_objLogger.logDebug("Client signing certificate has been expired");
            m_objLogger.logException(ex.getMessage(), ex);
            return true;
        }

        return false;
    }

    /**
     * This method check whether the client certificate is expired or not.
     *
     * @param a_strClientCert A client certificate.
     * @return True if client certificate has expired otherwise false.
     */
    public boolean isClientCertExpired(String a_strClientCert)
    {
        try
        {
            X509Certificate  obj_x509Cert = ASC_Util.decodeCertificate(a_strClientCert);
            obj_x509Cert.checkValidity();
        }
        catch (Exception ex)
        {
            m_objLogger.logInfo("Client SSL certificate has been expired");
            m_objLogger.logException(ex.getMessage(), ex);
            return true;
        }

        return false;
    }

    /**
     * This method returns the string containing the service access setting xml
     * data of corresponding service access id.
     *
     * @param a_strServiceAccessControlId Service access id.
     * @return Service access setting xml data
     * @throws ASC_AccessControlException
     */
    public String getServiceAccessXmlSettings(String a_strServiceAccessControlId) throws ASC_AccessControlException
    {
        ASC_AccessControlCommonDAO obj_acCommonDAO = null;
        try
        {
            obj_acCommonDAO = new ASC_AccessControlCommonDAO();
            obj_acCommonDAO.setLogManager(m_objLogger);
            return obj_acCommonDAO.getServiceAccessXmlSettings(a_strServiceAccessControlId);
        }
        catch (Exception ex)
        {
            m_objLogger.logException(ex.getMessage(), ex);
            throw new ASC_AccessControlException("86012", ASC_ErrorMessage.getFormattedMessage("86012", ex));
        }
        finally
        {
            obj_acCommonDAO.closeSession();
        }
    }

    /**
     * This method get the ADSS Server Global Settings
     *
     * @return the global settings
     * @throws ASC_AccessControlException
     */
    public Properties getGlobalSettings()throws ASC_AccessControlException
    {
        ASC_AccessControlCommonDAO obj_acCommonDAO = null;
        try
        {
            obj_acCommonDAO = new ASC_AccessControlCommonDAO();
            obj_acCommonDAO.setLogManager(m_objLogger);
            return obj_acCommonDAO.getGlobalSettings();
        }
        catch (Exception ex)
        {
            m_objLogger.logException(ex.getMessage(), ex);
            throw new ASC_AccessControlException("86012", ASC_ErrorMessage.getFormattedMessage("86012", ex));
        }
        finally
        {
            obj_acCommonDAO.closeSession();
        }
    }

    private boolean isClientSslCnEqualOriginatorID(String a_strSslClientCert, String a_strOriginatorId) throws Exception
    {
        X509Certificate obj_cert = ASC_Util.decodeCertificate(a_strSslClientCert);
        m_objLogger.logDebug("SSL certificate DN [" + obj_cert.getSubjectDN().toString() + "]");

        String str_CN =ASC_Util.getSubjectAttributeValue(obj_cert.getSubjectDN().toString(), "CN");
        if (str_CN.equalsIgnoreCase(a_strOriginatorId))
        {
            return true;
        }
        return false;
    }
    /**
     * This method check if given client certificate has been registered with
     * the service. It returns the originator id of the originator who has
     * registered the given client certificate, if client certificate has been
     * registered otherwise it returns null.
     *
     * @param a_strSslCertificate A client certificate.
     * @return Originator id of the originator who has registered the given
     * client certificate otherwise null.
     */
    public String getRegisteredClientForSSL(String a_strSslCertificate)
    {
        if (obj_relyingPartyBuffered != null && obj_relyingPartyBuffered.getClientAuthCertificate() != null && obj_relyingPartyBuffered.getClientAuthCertificate().equals(a_strSslCertificate))
        {
            return obj_relyingPartyBuffered.getId();
        }

        return null;
    }

    /**
     * This method check if given client certificate has been registered with
     * the service. It returns the originator id of the originator who has
     * registered the given client certificate, if client certificate has been
     * registered otherwise it returns null.
     *
     * @param a_strSslCertificate A client certificate.
     * @return Originator id of the originator who has registered the given
     * client certificate otherwise null.
     */
    public String getRegisteredClientForSslLive(String a_strSslCertificate) throws ASC_AccessControlException
    {
        ASC_AccessControlCommonDAO obj_acCommonDAO = null;
        try
        {
            obj_acCommonDAO = new ASC_AccessControlCommonDAO();
            obj_acCommonDAO.setLogManager(m_objLogger);
            return obj_acCommonDAO.getRegisteredClientForSSL(a_strSslCertificate);
        } catch (Exception ex)
        {
            m_objLogger.logException(ex.getMessage(), ex);
            throw new ASC_AccessControlException("86012", ASC_ErrorMessage.getFormattedMessage("86012", ex));
        } finally
        {
            obj_acCommonDAO.closeSession();
        }
    }

    /**
     * This method check if given signing certificate has been registered with
     * the service. It returns the originator id of the originator who has
     * registered the given signing certificate, if signing certificate has been
     * registered otherwise it returns null.
     *
     * @param a_strSigningCertificate A signing certificate.
     * @return Originator id of the originator who has registered the given
     * signing certificate otherwise null.
     */
    public String getRegisteredClientForSigningCert(String a_strSigningCertificate)
    {
        if (obj_relyingPartyBuffered != null && obj_relyingPartyBuffered.getRequestSigningCertificate() != null && obj_relyingPartyBuffered.getRequestSigningCertificate().equals(a_strSigningCertificate))
        {
            return obj_relyingPartyBuffered.getId();
        }

        return null;
    }

    /**
     * This method check if given signing certificate has been registered with
     * the service. It returns the originator id of the originator who has
     * registered the given signing certificate, if signing certificate has been
     * registered otherwise it returns null.
     *
     * @param a_strSigningCertificate A signing certificate.
     * @return Originator id of the originator who has registered the given
     * signing certificate otherwise null.
     */
    public String getRegisteredClientForSigningCertLive(String a_strSigningCertificate) throws ASC_AccessControlException
    {
        ASC_AccessControlCommonDAO obj_acCommonDAO = null;
        try
        {
            obj_acCommonDAO = new ASC_AccessControlCommonDAO();
            obj_acCommonDAO.setLogManager(m_objLogger);
            return obj_acCommonDAO.getRegisteredClientForSigningCert(a_strSigningCertificate);
        } catch (Exception ex)
        {
            m_objLogger.logException(ex.getMessage(), ex);
            throw new ASC_AccessControlException("86012", ASC_ErrorMessage.getFormattedMessage("86012", ex));
        } finally
        {
            obj_acCommonDAO.closeSession();
        }
    }

    /**
     * This method perform client authentication based on the client SSL
     * Certificate and request signing certificate. If both are found then it
     * matches each certificate against the registered certificates for given
     * client (specified in a_strOriginatorId).
     *
     * @param a_strSslCert Client SSL certificate.
     * @param a_strSigningCert Client request signing certificate.
     * @param a_strOriginatorId Originator id.
     * @param a_bCertCnEqualOriginatorIdRequired Whether the SSL certificate CN
     * must equal the originator id.
     * @return True if the client is authenticated, otherwise throws exception.
     * @throws
     * ASC_AccessControlException
     * @throws Exception
     */
    public boolean isAuthenticated(String a_strSslCert, String a_strSigningCert, String a_strOriginatorId,boolean a_bCertCnEqualOriginatorIdRequired)throws ASC_AccessControlException,Exception
    {
        String str_errorMessage ="";
        // load originator information on per request basis
        loadOriginator(a_strOriginatorId);

        boolean b_clientCertRevocationRequired = false;
        ASC_AccessControlCommonDAO obj_acCommonDAO = null;
        try
        {
            obj_acCommonDAO = new ASC_AccessControlCommonDAO();
            obj_acCommonDAO.setLogManager(m_objLogger);
            b_clientCertRevocationRequired = obj_acCommonDAO.checkClientCertRevocationRequired();
        }
        catch (Exception ex)
        {
            m_objLogger.logException(ex.getMessage(), ex);
            throw new ASC_AccessControlException("86012", ASC_ErrorMessage.getFormattedMessage("86012", ex));
        }
        finally
        {
            obj_acCommonDAO.closeSession();
        }
        boolean b_clientSslAuthentication = false;
        if (a_strSslCert != null && !a_strSslCert.equals(""))
        {
            String str_sslOriginator = getRegisteredClientForSSL(a_strSslCert);

            if (str_sslOriginator == null || str_sslOriginator.equals(""))
            {
                str_errorMessage = ASC_ErrorMessage.getFormattedMessage("86005");
                m_objLogger.logDebug(str_errorMessage);
                throw new ASC_AccessControlException("86005", str_errorMessage);
            }
            else
            {
                if (!str_sslOriginator.equalsIgnoreCase(a_strOriginatorId))
                {
                    str_errorMessage = ASC_ErrorMessage.getFormattedMessage("86004");
                    m_objLogger.logDebug(str_errorMessage);
                    throw new ASC_AccessControlException("86004", str_errorMessage);
                }
                else
                {
                    //check if client certificate is expired
                    if (isClientCertExpired(a_strSslCert))
                    {
                        str_errorMessage = ASC_ErrorMessage.getFormattedMessage("86000");
                        m_objLogger.logDebug(str_errorMessage);
                        throw new ASC_AccessControlException("86000", str_errorMessage);
                    }
                    else
                    {
                        if (b_clientCertRevocationRequired)
                        {
                            int i_sslCertStatus = checkClientCertRevocation(a_strSslCert);
                            if (ASC_StatusManager.CERTIFICATE_GOOD == i_sslCertStatus)
                            {
                                // certificate is good
                                if (a_bCertCnEqualOriginatorIdRequired)
                                {
                                    if (!isClientSslCnEqualOriginatorID(a_strSslCert, a_strOriginatorId))
                                    {
                                        str_errorMessage = ASC_ErrorMessage.getFormattedMessage("86001");
                                        m_objLogger.logDebug(str_errorMessage);
                                        throw new ASC_AccessControlException("86001", str_errorMessage);
                                    }
                                }
                                b_clientSslAuthentication = true;
                            } else if (i_sslCertStatus == ASC_StatusManager.CERTIFICATE_REVOKED)
                            {
                                str_errorMessage = ASC_ErrorMessage.getFormattedMessage("86002");
                                m_objLogger.logDebug(str_errorMessage);
                                throw new ASC_AccessControlException("86002", str_errorMessage);
                            } else
                            {
                                //certificate status is unknown
                                str_errorMessage = ASC_ErrorMessage.getFormattedMessage("86003");
                                m_objLogger.logDebug(str_errorMessage);
                                throw new ASC_AccessControlException("86003",str_errorMessage);
                            }
                        } else
                        {
                            //No revocation is required for client certificate
                            if (a_bCertCnEqualOriginatorIdRequired)
                            {
                                if (!isClientSslCnEqualOriginatorID(a_strSslCert, a_strOriginatorId))
                                {
                                    str_errorMessage = ASC_ErrorMessage.getFormattedMessage("86001");
                                    m_objLogger.logDebug(str_errorMessage);
                                    throw new ASC_AccessControlException("86001",str_errorMessage);
                                }
                            }
                            // to be autherozed
                            b_clientSslAuthentication = true;
                        }
                    }
                }
            }

        }

        if (a_strSigningCert != null && !a_strSigningCert.equals(""))
        {
            String str_signingCertOriginator = getRegisteredClientForSigningCert(a_strSigningCert);
            if (str_signingCertOriginator == null || str_signingCertOriginator.equals(""))
            {
                str_errorMessage = ASC_ErrorMessage.getFormattedMessage("86010");
                m_objLogger.logDebug(str_errorMessage);
                throw new ASC_AccessControlException("86010",str_errorMessage);
            }
            else
            {
                if (!str_signingCertOriginator.equalsIgnoreCase(a_strOriginatorId))
                {
                    str_errorMessage = ASC_ErrorMessage.getFormattedMessage("86009");
                    throw new ASC_AccessControlException("86009", str_errorMessage);
                }
                else
                {
                    //check for request signing certificate expiry
                    if (isSigningCertExpired(a_strSigningCert))
                    {
                        str_errorMessage = ASC_ErrorMessage.getFormattedMessage("86006");
                        m_objLogger.logDebug(str_errorMessage);
                        throw new ASC_AccessControlException("86006", str_errorMessage);
                    }
                    else
                    {
                        if (b_clientCertRevocationRequired)
                        {
                            int i_signingCertStatus = checkClientCertRevocation(a_strSigningCert);
                            if ( ASC_StatusManager.CERTIFICATE_GOOD == i_signingCertStatus)
                            {
                                // certificate is good, allow to access the service
                                return true;
                            } else if (i_signingCertStatus== ASC_StatusManager.CERTIFICATE_REVOKED)
                            {
                                //certificate has been revoked
                                str_errorMessage = ASC_ErrorMessage.getFormattedMessage("86007");
                                m_objLogger.logDebug(str_errorMessage);
                                throw new ASC_AccessControlException("86007", str_errorMessage);
                            }
                            else
                            {
                                //certificate status is unknown
                                str_errorMessage = ASC_ErrorMessage.getFormattedMessage("86008");
                                m_objLogger.logDebug(str_errorMessage);
                                throw new ASC_AccessControlException("86008", str_errorMessage);
                            }
                        } else
                        {
                            //No revocation is required for signing   certificate
                            return true;
                        }
                    }
                }
            }
        }
        else
        {
            if (b_clientSslAuthentication)
            {
                return true;
            }
            else
            {
                if (isClientRegistered(a_strOriginatorId))
                {
                    m_objLogger.logDebug(a_strOriginatorId + " is a registered client");
                    return true;
                }
                else
                {
                    m_objLogger.logDebug(a_strOriginatorId + " is not a registered client");
                    str_errorMessage = ASC_ErrorMessage.getFormattedMessage("86011");
                    m_objLogger.logDebug(str_errorMessage);
                    throw new ASC_AccessControlException("86011", str_errorMessage);
                }
            }
        }
    }

    /**
     * This method get the service access setting by parsing the xml data.
     *
     * @param a_strServiceType Service type.
     * @return Service access control settings
     * @throws Exception
     */
    public ASC_AccessControlVO getServiceAccessSettings(String a_strServiceType) throws Exception
    {
        ASC_AccessControlVO obj_serviceAccessControlSetting = null;
        String str_serviceSettingXML = getServiceAccessXmlSettings(a_strServiceType);
        if (str_serviceSettingXML != null && !str_serviceSettingXML.equalsIgnoreCase(""))
        {
            obj_serviceAccessControlSetting = parseXML(str_serviceSettingXML.trim());
        }

        return obj_serviceAccessControlSetting;
    }

    /**
     * This method parses access control settings xml data and format it in to
     * an object. and helps to ease the iteration in this.
     *
     * @param a_strServiceSettingXML Service setting xml data.
     * @return Access control setting.
     * @throws ASC_AccessControlException
     */
    public ASC_AccessControlVO parseXML(String a_strServiceSettingXML) throws ASC_AccessControlException
    {
        try
        {
            ASC_AccessControlVO obj_accessControlSetting = null;
            obj_accessControlSetting = new ASC_AccessControlVO();
            SAXBuilder builder = new SAXBuilder(false);
            // do not resolve external entities or external DTDs
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            Document doc = builder.build(new StringReader(a_strServiceSettingXML));
            //Access Control Having either Full Access/Or Filtered Access
            Element rootAccessControl = doc.getRootElement();
            List accessControlChild = rootAccessControl.getChildren();
            Iterator obj_itrAcChild = accessControlChild.iterator();
            while (obj_itrAcChild.hasNext())
            {
                Element obj_nodeFullOrFiltered = (Element) obj_itrAcChild.next();
                //Checking for full access
                if (obj_nodeFullOrFiltered.getName().equalsIgnoreCase("FullAccess"))
                {
                    obj_accessControlSetting.setFullAccess(true);
                }
                else if (obj_nodeFullOrFiltered.getName().equalsIgnoreCase("FilteredAccess"))
                {
                    ASC_FilteredAccessVO obj_filteredAccessVO = new ASC_FilteredAccessVO();
                    List FilteredAccessChild = obj_nodeFullOrFiltered.getChildren();
                    Iterator iter = FilteredAccessChild.iterator();
                    while (iter.hasNext())
                    {
                        Element obj_sslOrSigningOrIP = (Element) iter.next();
                        //Getting SSL Client Certificate Info
                        if (obj_sslOrSigningOrIP.getName().equalsIgnoreCase("SslClientCertificate"))
                        {
                            m_objLogger.logDebug("SSL client authnetication certificate found from HTTP request");
                            obj_filteredAccessVO.setSslClientCertificateVO(populateSslClientSetting(obj_sslOrSigningOrIP));
                        }

                        //Getting Signing Certificate
                        if (obj_sslOrSigningOrIP.getName().equalsIgnoreCase("SigningCertificate"))
                        {
                            m_objLogger.logDebug("Request signing certificate found from request");
                            obj_filteredAccessVO.setSigningCertificateVO(populateSigningCertSetting(obj_sslOrSigningOrIP));
                        }

                        //Getting IP Address
                        if (obj_sslOrSigningOrIP.getName().equalsIgnoreCase("IpAddress"))
                        {
                            m_objLogger.logDebug("Client IP address found from HTTP request");
                            obj_filteredAccessVO.setIpAddressVO(populateIpAddresses(obj_sslOrSigningOrIP));

                        }
                    }
                    obj_accessControlSetting.setFilteredAccessVO(obj_filteredAccessVO);
                }
            }
            return obj_accessControlSetting;
        }
        catch (Exception ex)
        {
            m_objLogger.logException(ex.getMessage(), ex);
            throw new ASC_AccessControlException("86014", ASC_ErrorMessage.getFormattedMessage("86014", ex));
        }
    }

    /**
     * This method populate the signing certificate vo from the JDOM element.
     *
     * @param a_objElementSigningCert Signing certificate element.
     * @return Signing certificate VO.
     */
    private ASC_SigningCertificateVO populateSigningCertSetting(Element a_objElementSigningCert)
    {
        ASC_SigningCertificateVO obj_SigningCertificateVO = new ASC_SigningCertificateVO();
        List obj_signingChild = a_objElementSigningCert.getChildren();
        Iterator iter = obj_signingChild.iterator();

        while (iter.hasNext())
        {
            Element obj_item = (Element) iter.next();
            //Getting Signing Cert in Trust Manager
            if (obj_item.getName().equalsIgnoreCase("CertificateInTrustManager"))
            {
                obj_SigningCertificateVO.setCertificateInTrustManager(true);
            }
            //Getting Filter Criteria
            if (obj_item.getName().equalsIgnoreCase("FilterCriteria"))
            {
                obj_SigningCertificateVO.setFilterCriteriaVO(populateFilterCriteria(obj_item));
            }
        }
        return obj_SigningCertificateVO;
    }

    /**
     * This method populate the SSL client certificate vo from the JDOM element.
     *
     * @param a_objElementSslClientCert SSL client certificate element.
     * @return SSL client certificate VO.
     */
    private ASC_SslClientCertificateVO populateSslClientSetting(Element a_objElementSslClientCert)
    {
        ASC_SslClientCertificateVO obj_SslClientCertificateVO = new ASC_SslClientCertificateVO();
        List obj_sslChild = a_objElementSslClientCert.getChildren();
        Iterator iter = obj_sslChild.iterator();

        while (iter.hasNext())
        {
            Element obj_item = (Element) iter.next();
            //Getting SSL Client Cert in Trust Manager
            if (obj_item.getName().equalsIgnoreCase("CertificateInTrustManager"))
            {
                obj_SslClientCertificateVO.setCertificateInTrustManager(true);
            }
            //Getting Filter Criteria
            if (obj_item.getName().equalsIgnoreCase("FilterCriteria"))
            {
                obj_SslClientCertificateVO.setFilterCriteriaVO(populateFilterCriteria(obj_item));
            }
        }
        return obj_SslClientCertificateVO;
    }

    /**
     * This method populate the filter criteria.
     *
     * @param a_objElementFilterCriteria Filter criteria element.
     * @return Filter criteria.
     */
    private ASC_FilterCriteriaVO populateFilterCriteria(Element a_objElementFilterCriteria)
    {
        ASC_FilterCriteriaVO obj_filterCriteriaVO = new ASC_FilterCriteriaVO();
        ArrayList obj_arrLstIncludeVO = new ArrayList();
        ArrayList obj_arrLstExcludeVO = new ArrayList();

        List obj_FilterCriteriaChild = a_objElementFilterCriteria.getChildren();
        Iterator iter = obj_FilterCriteriaChild.iterator();
        //Deciding include or exclude
        while (iter.hasNext())
        {
            Element obj_filterCriteriaChild = (Element) iter.next();
            if (obj_filterCriteriaChild.getName().equalsIgnoreCase("Include"))
            {
                obj_arrLstIncludeVO.add(populateInclude(obj_filterCriteriaChild));
            }
            if (obj_filterCriteriaChild.getName().equalsIgnoreCase("Exclude"))
            {
                obj_arrLstExcludeVO.add(populateExclude(obj_filterCriteriaChild));
            }
        }

        obj_filterCriteriaVO.setIncludeList(obj_arrLstIncludeVO);
        obj_filterCriteriaVO.setExcludeList(obj_arrLstExcludeVO);
        return obj_filterCriteriaVO;
    }

    /**
     * This method populate the include parameter from the given include
     * element.
     *
     * @param a_objElement Include element.
     * @return Include VO.
     */
    private ASC_IncludeVO populateInclude(Element a_objElement)
    {
        List obj_lstIncludeChild = a_objElement.getChildren();
        ASC_IncludeVO obj_includeVO = new ASC_IncludeVO();
        Iterator iter = obj_lstIncludeChild.iterator();
        while (iter.hasNext())
        {
            ASC_SubjectDnVO obj_subjectDnVO;
            ASC_IssuerDnVO obj_issuerDnVO;
            Element obj_IncludeChild = (Element) iter.next();
            if (obj_IncludeChild.getName().equalsIgnoreCase("SubjectDN"))
            {
                obj_subjectDnVO = populateSubjectDN(obj_IncludeChild);
                obj_includeVO.setSubjectDN(obj_subjectDnVO);
            }
            if (obj_IncludeChild.getName().equalsIgnoreCase("IssuerDN"))
            {
                obj_issuerDnVO = populateIssurerDN(obj_IncludeChild);
                obj_includeVO.setIssuerDN(obj_issuerDnVO);
            }
        }
        return obj_includeVO;
    }

    /**
     * This method populate the exclude parameter from the given exclude element.
     *
     * @param a_objElementExclude Exclude Element.
     * @return Exclude VO.
     */
    private ASC_ExcludeVO populateExclude(Element a_objElementExclude)
    {
        List obj_lstExcludeChild = a_objElementExclude.getChildren();
        ASC_ExcludeVO obj_excludeVO = new ASC_ExcludeVO();
        Iterator iter = obj_lstExcludeChild.iterator();
        while (iter.hasNext())
        {
            ASC_SubjectDnVO obj_subjectDnVO;
            ASC_IssuerDnVO obj_issuerDnVO;
            Element obj_excludeChild = (Element) iter.next();
            if (obj_excludeChild.getName().equalsIgnoreCase("SubjectDN"))
            {
                obj_subjectDnVO = populateSubjectDN(obj_excludeChild);
                obj_excludeVO.setSubjectDN(obj_subjectDnVO);
            }
            if (obj_excludeChild.getName().equalsIgnoreCase("IssuerDN"))
            {
                obj_issuerDnVO = populateIssurerDN(obj_excludeChild);
                obj_excludeVO.setIssuerDN(obj_issuerDnVO);
            }
        }
        return obj_excludeVO;
    }

    /**
     * This method populates SubjectDN from the given SubjectDN element.
     *
     * @param a_objElementSubjectDN SubjectDN element.
     * @return SubjectDN VO.
     */
    private ASC_SubjectDnVO populateSubjectDN(Element a_objElementSubjectDN)
    {
        List obj_lstSubjectDNChild = a_objElementSubjectDN.getChildren();
        ASC_SubjectDnVO obj_subjectDnVO = new ASC_SubjectDnVO();
        Iterator iter = obj_lstSubjectDNChild.iterator();
        while (iter.hasNext())
        {
            Element obj_SubjectChildNode = (Element) iter.next();
            if (obj_SubjectChildNode.getName().equalsIgnoreCase("CN"))
            {
                obj_subjectDnVO.setCN(obj_SubjectChildNode.getText());
            } else if (obj_SubjectChildNode.getName().equalsIgnoreCase("OU"))
            {
                obj_subjectDnVO.setOU(obj_SubjectChildNode.getText());
            } else if (obj_SubjectChildNode.getName().equalsIgnoreCase("O"))
            {
                obj_subjectDnVO.setO(obj_SubjectChildNode.getText());
            } else if (obj_SubjectChildNode.getName().equalsIgnoreCase("C"))
            {
                obj_subjectDnVO.setC(obj_SubjectChildNode.getText());
            }
        }
        return obj_subjectDnVO;
    }

    /**
     * This method populates issuer from the given IssuerDN element.
     *
     * @param a_objElementIssuerDN IssuerDN element.
     * @return Issuer VO
     */
    private ASC_IssuerDnVO populateIssurerDN(Element a_objElementIssuerDN)
    {
        List obj_lstIssuerChild = a_objElementIssuerDN.getChildren();
        ASC_IssuerDnVO obj_issuerDnVO = new ASC_IssuerDnVO();
        Iterator iter = obj_lstIssuerChild.iterator();
        while (iter.hasNext())
        {
            Element obj_issuerChildNode = (Element) iter.next();
            if (obj_issuerChildNode.getName().equalsIgnoreCase("CN"))
            {
                obj_issuerDnVO.setCN(obj_issuerChildNode.getText());
            } else if (obj_issuerChildNode.getName().equalsIgnoreCase("OU"))
            {
                obj_issuerDnVO.setOU(obj_issuerChildNode.getText());
            } else if (obj_issuerChildNode.getName().equalsIgnoreCase("O"))
            {
                obj_issuerDnVO.setO(obj_issuerChildNode.getText());
            } else if (obj_issuerChildNode.getName().equalsIgnoreCase("C"))
            {
                obj_issuerDnVO.setC(obj_issuerChildNode.getText());
            }
        }
        return obj_issuerDnVO;
    }

    /**
     * This method populates IP address from the given IP address element.
     *
     * @param a_objElementIPAddress IP address element.
     * @return IP address VO.
     */
    private ASC_IpAddressVO populateIpAddresses(Element a_objElementIPAddress)
    {
        List obj_lstIPAddressChild = a_objElementIPAddress.getChildren();
        ASC_IpAddressVO obj_IPAddress = new ASC_IpAddressVO();
        Iterator iter = obj_lstIPAddressChild.iterator();
        while (iter.hasNext())
        {
            Element obj_ipAddressChild = (Element) iter.next();

            if (obj_ipAddressChild.getName().equalsIgnoreCase("Include"))
            {
                obj_IPAddress.setIpIncludeVO(populateIpInclude(obj_ipAddressChild));
            }

            if (obj_ipAddressChild.getName().equalsIgnoreCase("Exclude"))
            {
                obj_IPAddress.setIpExcludeVO(populateIpExclude(obj_ipAddressChild));
            }
        }
        return obj_IPAddress;
    }

    /**
     * This method populate IP include parameter from the given IP include
     * element.
     *
     * @param a_objElementIPInclude IP Include element.
     * @return IP Include VO.
     */
    private ASC_IpIncludeVO populateIpInclude(Element a_objElementIPInclude)
    {
        List obj_lstIpIncludeChild = a_objElementIPInclude.getChildren();
        ASC_IpIncludeVO obj_IpIncludeVO = new ASC_IpIncludeVO();
        Iterator iter = obj_lstIpIncludeChild.iterator();
        while (iter.hasNext())
        {
            Element obj_ipIncludeChild = (Element) iter.next();
            if (obj_ipIncludeChild.getName().equalsIgnoreCase("Address"))
            {
                obj_IpIncludeVO.add(obj_ipIncludeChild.getText());
            }
        }
        return obj_IpIncludeVO;
    }

    /**
     * This method populate IP exclude parameter from the given IP exclude
     * element.
     *
     * @param a_objElementIPExclude IP exclude element.
     * @return IP exclude VO.
     */
    private ASC_IpExcludeVO populateIpExclude(Element a_objElementIPExclude)
    {
        List obj_lstIpExcludeChild = a_objElementIPExclude.getChildren();
        ASC_IpExcludeVO obj_ipExcludeVO = new ASC_IpExcludeVO();
        Iterator iter = obj_lstIpExcludeChild.iterator();
        while (iter.hasNext())
        {
            Element obj_ipExcludeChild = (Element) iter.next();
            if (obj_ipExcludeChild.getName().equalsIgnoreCase("Address"))
            {
                obj_ipExcludeVO.add(obj_ipExcludeChild.getText());
            }

        }
        return obj_ipExcludeVO;
    }
}

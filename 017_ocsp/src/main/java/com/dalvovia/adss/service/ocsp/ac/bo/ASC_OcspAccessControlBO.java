/*
 * Decides whether an OCSP request passes the service's access-control settings by answering yes/no
 * questions about the configuration returned by
 * ASC_ServiceManagerImpl.getOcspServiceAccessSettings(), which each method fetches anew. The
 * presence checks report which filters are configured (SSL client certificate, signing
 * certificate, client IP) and whether certificate filter criteria exist. The list checks then
 * compare a certificate's subject and issuer DN attributes, or a client IP matched against
 * wildcard patterns, with the configured include and exclude lists. Those list checks walk the
 * configuration chain without testing each level for null, so a caller needs the matching presence
 * check to have returned true first. Trust-chain checking is handed to ASC_TrustManager, and the
 * logger is the only state the class keeps.
 */
package com.dalvovia.adss.service.ocsp.ac.bo;

import com.dalvovia.adss.common.ASC_TrustManager;
import com.dalvovia.adss.service.common.ac.common.vo.ASC_AccessControlVO;
import com.dalvovia.adss.service.common.ac.common.vo.ASC_ExcludeVO;
import com.dalvovia.adss.service.common.ac.common.vo.ASC_IncludeVO;
import com.dalvovia.adss.service.ocsp.ASC_ServiceManagerImpl;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.x509.X509Certificate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ASC_OcspAccessControlBO {

    /**
     * Handed to each ASC_TrustManager built in isCertInTrustManager, so trust-building output is
     * logged under this class.
     */
    private ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());

    /**
     * Returns true when the filtered-access section contains an SSL client certificate section,
     * even if that section has no filter criteria; isFilteredCriteriaGiven checks the criteria.
     */
    public boolean isRequestAccessRequiredSSL (){
        // The settings object is dereferenced at once, so they must be loaded before any method
        // here runs; a null result throws NullPointerException.
        ASC_AccessControlVO obj_accessControlVO =  ASC_ServiceManagerImpl.getOcspServiceAccessSettings();

        if (obj_accessControlVO.getFilteredAccessVO() != null &&
                obj_accessControlVO.getFilteredAccessVO().getSslClientCertificateVO() != null){
            return true;
        }
        return false;
    }

    /**
     * Same test as isRequestAccessRequiredSSL, applied to the signing certificate section of the
     * filtered-access settings.
     */
    public boolean isRequestAccessRequiredSigned (){
        ASC_AccessControlVO obj_accessControlVO =  
                ASC_ServiceManagerImpl.getOcspServiceAccessSettings();

        if (obj_accessControlVO.getFilteredAccessVO() != null &&
                obj_accessControlVO.getFilteredAccessVO().getSigningCertificateVO() != null){
            return true;
        }
        return false;
    }

    /**
     * Returns true when an IP address section is configured, which is the precondition for
     * isIpExistInExcludeList and isIpExistInIncludeList.
     */
    public boolean isRequestAccessRequiredIP (){
        ASC_AccessControlVO obj_accessControlVO =  
                ASC_ServiceManagerImpl.getOcspServiceAccessSettings();

        if (obj_accessControlVO.getFilteredAccessVO() != null &&
                obj_accessControlVO.getFilteredAccessVO().getIpAddressVO() != null){
            return true;
        }
        return false;
    }

    /**
     * Guards the "SSL_CLIENT_CERT" path of the certificate list checks, which read
     * getFilterCriteriaVO() without testing it for null.
     */
    public boolean isFilteredCriteriaGiven (){
        ASC_AccessControlVO obj_accessControlVO =  ASC_ServiceManagerImpl.getOcspServiceAccessSettings();

        if ((obj_accessControlVO.getFilteredAccessVO() != null) &&
            (obj_accessControlVO.getFilteredAccessVO().getSslClientCertificateVO() != null) &&
            (obj_accessControlVO.getFilteredAccessVO().getSslClientCertificateVO().getFilterCriteriaVO() != null)){
            return true;
        }
        return false;
    }

    /**
     * Guards the signing-certificate path of the certificate list checks in the same way as
     * isFilteredCriteriaGiven guards the SSL path.
     */
    public boolean isFilteredCriteriaForSignedReqGiven (){
        ASC_AccessControlVO obj_accessControlVO =  
                ASC_ServiceManagerImpl.getOcspServiceAccessSettings();

        if ((obj_accessControlVO.getFilteredAccessVO() != null) &&
                (obj_accessControlVO.getFilteredAccessVO().getSigningCertificateVO() != null) &&
                (obj_accessControlVO.getFilteredAccessVO().getSigningCertificateVO().getFilterCriteriaVO() != null)){
            return true;
        }
        return false;
    }
    /**
     * Returns true when at least one exclude entry matches the certificate; a null or empty
     * exclude list gives false.
     */
    @SuppressWarnings("unchecked")
    public boolean isCertExistInExcludeList(X509Certificate a_objX509Cert, String a_strCertType) throws Exception {

        // Subject and issuer DNs are read as strings, and the individual attributes are pulled
        // from them by ASC_Util.getSubjectAttributeValue.
        String strSubjectDN = a_objX509Cert.getSubjectDN().toString();
        String strIssuerSubjectDN = a_objX509Cert.getIssuerDN().toString();

        // If the certificate lacks an attribute and the lookup gives null, any configured value
        // for that attribute compares unequal, because equalsIgnoreCase(null) is false.
        String str_sslCN = ASC_Util.getSubjectAttributeValue(strSubjectDN, "CN");
        String str_sslOU = ASC_Util.getSubjectAttributeValue(strSubjectDN, "OU");
        String str_sslO = ASC_Util.getSubjectAttributeValue(strSubjectDN, "O");
        String str_sslC = ASC_Util.getSubjectAttributeValue(strSubjectDN, "C");

        String str_issuerSslCN = ASC_Util.getSubjectAttributeValue(strIssuerSubjectDN, "CN");
        String str_issuerSslOU = ASC_Util.getSubjectAttributeValue(strIssuerSubjectDN, "OU");
        String str_issuerSslO = ASC_Util.getSubjectAttributeValue(strIssuerSubjectDN, "O");
        String str_issuerSslC = ASC_Util.getSubjectAttributeValue(strIssuerSubjectDN, "C");

        ArrayList obj_arrList = null;
        ASC_AccessControlVO obj_accessControlVO =  ASC_ServiceManagerImpl.getOcspServiceAccessSettings();
        // a_strCertType must not be null; "SSL_CLIENT_CERT" in any letter case selects the SSL
        // client settings, and every other value selects the signing certificate settings.
        if (a_strCertType.equalsIgnoreCase("SSL_CLIENT_CERT")){
            // <EXCLUDELIST>
            if ((obj_accessControlVO.getFilteredAccessVO().getSslClientCertificateVO().getFilterCriteriaVO().getExcludeList()) != null){
                obj_arrList = (obj_accessControlVO.getFilteredAccessVO().getSslClientCertificateVO().getFilterCriteriaVO().getExcludeList());
            }
        }else{
            if ((obj_accessControlVO.getFilteredAccessVO().getSigningCertificateVO().getFilterCriteriaVO().getExcludeList()) != null){
                obj_arrList = (obj_accessControlVO.getFilteredAccessVO().getSigningCertificateVO().getFilterCriteriaVO().getExcludeList());
            }
        }

        Vector obj_vMatch = null;

        // Both null and empty lists fall through to false, so an absent exclude list excludes
        // nothing.
        if (!(obj_arrList == null || obj_arrList.isEmpty())){

            // an entry matches when every DN attribute it specifies matches the certificate
            Iterator iter = obj_arrList.iterator();

            while (iter.hasNext()){
                // A new vector for each entry keeps one entry's mismatches from affecting the next
                // entry.
                obj_vMatch = new Vector();
                ASC_ExcludeVO Obj_excludeVO = (ASC_ExcludeVO)iter.next();

                // Only attributes the entry actually sets are compared; an unset CN, OU, O or C
                // acts as a wildcard, and a missing subject DN skips all subject checks.
                if (Obj_excludeVO.getSubjectDN() != null){
                    if (Obj_excludeVO.getSubjectDN().getCN() != null){
                        if (Obj_excludeVO.getSubjectDN().getCN().equalsIgnoreCase(str_sslCN)){
                            obj_vMatch.add("true");
                        }else{
                            obj_vMatch.add("false");
                        }
                    }
                    if (Obj_excludeVO.getSubjectDN().getOU() != null){
                        if (Obj_excludeVO.getSubjectDN().getOU().equalsIgnoreCase(str_sslOU)){
                            obj_vMatch.add("true");
                        }else{
                            obj_vMatch.add("false");
                        }
                    }
                    if (Obj_excludeVO.getSubjectDN().getO() != null){
                        if (Obj_excludeVO.getSubjectDN().getO().equalsIgnoreCase(str_sslO)){
                            obj_vMatch.add("true");
                        }else{
                            obj_vMatch.add("false");
                        }
                    }
                    if (Obj_excludeVO.getSubjectDN().getC() != null){
                        if (Obj_excludeVO.getSubjectDN().getC().equalsIgnoreCase(str_sslC)){
                            obj_vMatch.add("true");
                        }else{
                            obj_vMatch.add("false");
                        }
                    }
                }

                // Issuer attributes are added to the same vector, so an entry that sets both
                // subject and issuer values needs every one of them to match.
                if (Obj_excludeVO.getIssuerDN() != null){
                    if (Obj_excludeVO.getIssuerDN().getCN() != null){
                        if (Obj_excludeVO.getIssuerDN().getCN().equalsIgnoreCase(str_issuerSslCN)){
                            obj_vMatch.add("true");
                        }else{
                            obj_vMatch.add("false");
                        }
                    }
                    if (Obj_excludeVO.getIssuerDN().getOU() != null){
                        if (Obj_excludeVO.getIssuerDN().getOU().equalsIgnoreCase(str_issuerSslOU)){
                            obj_vMatch.add("true");
                        }else{
                            obj_vMatch.add("false");
                        }
                    }
                    if (Obj_excludeVO.getIssuerDN().getO() != null){
                        if (Obj_excludeVO.getIssuerDN().getO().equalsIgnoreCase(str_issuerSslO)){
                            obj_vMatch.add("true");
                        }else{
                            obj_vMatch.add("false");
                        }
                    }
                    if (Obj_excludeVO.getIssuerDN().getC() != null){
                        if (Obj_excludeVO.getIssuerDN().getC().equalsIgnoreCase(str_issuerSslC)){
                            obj_vMatch.add("true");
                        }else{
                            obj_vMatch.add("false");
                        }
                    }
                }

                // The vector is never null at this point; an entry with no attributes set leaves
                // it empty and matches any certificate. Example: an entry with subject CN=client1
                // and C=DE against a certificate with CN=client1 and C=FR gives ["true","false"],
                // so that entry does not match.
                if (!(obj_vMatch == null || obj_vMatch.contains("false"))){
                    return true;
                }

            }
        }
        // Reached when the list is null or empty or no entry matched.
        return false;
    }


    /**
     * Mirrors isCertExistInExcludeList against the include list: true as soon as any include entry
     * has no mismatching attribute. A null or empty include list returns false, so under this
     * method it admits no certificate.
     */
    @SuppressWarnings("unchecked")
    public boolean isCertExistInIncludeList(X509Certificate a_objX509Cert, String a_strCertType) throws Exception {

        String strSubjectDN = a_objX509Cert.getSubjectDN().toString();
        String strIssuerSubjectDN = a_objX509Cert.getIssuerDN().toString();

        String str_sslCN = ASC_Util.getSubjectAttributeValue(strSubjectDN, "CN");
        String str_sslOU = ASC_Util.getSubjectAttributeValue(strSubjectDN, "OU");
        String str_sslO = ASC_Util.getSubjectAttributeValue(strSubjectDN, "O");
        String str_sslC = ASC_Util.getSubjectAttributeValue(strSubjectDN, "C");

        String str_issuerSslCN = ASC_Util.getSubjectAttributeValue(strIssuerSubjectDN, "CN");
        String str_issuerSslOU = ASC_Util.getSubjectAttributeValue(strIssuerSubjectDN, "OU");
        String str_issuerSslO = ASC_Util.getSubjectAttributeValue(strIssuerSubjectDN, "O");
        String str_issuerSslC = ASC_Util.getSubjectAttributeValue(strIssuerSubjectDN, "C");

        // As in the exclude check, the chain down to getIncludeList() is dereferenced unchecked,
        // so the matching isFilteredCriteria...Given method must return true first.
        ASC_AccessControlVO obj_accessControl =  ASC_ServiceManagerImpl.getOcspServiceAccessSettings();

        ArrayList obj_arrList = null;

        // Same selection rule as the exclude check: only "SSL_CLIENT_CERT", ignoring case, reads
        // the SSL client settings.
        if (a_strCertType.equalsIgnoreCase("SSL_CLIENT_CERT")){
            // <INCLUDELIST>
            if ((obj_accessControl.getFilteredAccessVO().getSslClientCertificateVO().getFilterCriteriaVO().getIncludeList()) != null){
                obj_arrList = (obj_accessControl.getFilteredAccessVO().getSslClientCertificateVO().getFilterCriteriaVO().getIncludeList());
            }
        }else{
            if ((obj_accessControl.getFilteredAccessVO().getSigningCertificateVO().getFilterCriteriaVO().getIncludeList())!= null){
                obj_arrList = (obj_accessControl.getFilteredAccessVO().getSigningCertificateVO().getFilterCriteriaVO().getIncludeList());
            }
        }

        Vector obj_vMatch = null;

        if (obj_arrList != null){
            if (!obj_arrList.isEmpty()){

                // an entry matches when every DN attribute it specifies matches the certificate
                Iterator iter = obj_arrList.iterator();

                while (iter.hasNext()){
                    // Reset for each entry so that the "false" test at the end of the loop body
                    // covers only this entry's attributes.
                    obj_vMatch = new Vector();
                    ASC_IncludeVO Obj_includeVO = (ASC_IncludeVO)iter.next();

                    // A subject or issuer DN left out of the entry adds nothing to the vector, so
                    // it does not restrict the match.
                    if (Obj_includeVO.getSubjectDN() != null){

                        if (Obj_includeVO.getSubjectDN().getCN() != null){
                            if(Obj_includeVO.getSubjectDN().getCN().equalsIgnoreCase(str_sslCN)){
                                obj_vMatch.add("true");
                            }else{
                                obj_vMatch.add("false");
                            }
                        }
                        if (Obj_includeVO.getSubjectDN().getOU() != null){
                            if(Obj_includeVO.getSubjectDN().getOU().equalsIgnoreCase(str_sslOU)){
                                obj_vMatch.add("true");
                            }else{
                                obj_vMatch.add("false");
                            }
                        }
                        if (Obj_includeVO.getSubjectDN().getO() != null){
                            if(Obj_includeVO.getSubjectDN().getO().equalsIgnoreCase(str_sslO)){
                                obj_vMatch.add("true");
                            }else{
                                obj_vMatch.add("false");
                            }
                        }
                        if (Obj_includeVO.getSubjectDN().getC() != null){
                            if(Obj_includeVO.getSubjectDN().getC().equalsIgnoreCase(str_sslC)){
                                obj_vMatch.add("true");
                            }else{
                                obj_vMatch.add("false");
                            }
                        }
                    }
                    if (Obj_includeVO.getIssuerDN() != null){
                        if (Obj_includeVO.getIssuerDN().getCN() != null){
                            if(Obj_includeVO.getIssuerDN().getCN().equalsIgnoreCase(str_issuerSslCN)){
                                obj_vMatch.add("true");
                            }else{
                                obj_vMatch.add("false");
                            }
                        }
                        if (Obj_includeVO.getIssuerDN().getOU() != null){
                            if(Obj_includeVO.getIssuerDN().getOU().equalsIgnoreCase(str_issuerSslOU)){
                                obj_vMatch.add("true");
                            }else{
                                obj_vMatch.add("false");
                            }
                        }
                        if (Obj_includeVO.getIssuerDN().getO() != null){
                            if(Obj_includeVO.getIssuerDN().getO().equalsIgnoreCase(str_issuerSslO)){
                                obj_vMatch.add("true");
                            }else{
                                obj_vMatch.add("false");
                            }
                        }
                        if (Obj_includeVO.getIssuerDN().getC() != null){
                            if(Obj_includeVO.getIssuerDN().getC().equalsIgnoreCase(str_issuerSslC)){
                                obj_vMatch.add("true");
                            }else{
                                obj_vMatch.add("false");
                            }
                        }
                    }

                    // An empty vector, from an entry with no attributes set, counts as a match.
                    // Example: an entry with only issuer O=RootOrg matches every certificate whose
                    // issuer O equals RootOrg in any letter case.
                    if (!(obj_vMatch == null || obj_vMatch.contains("false"))){
                        return true;
                    }

                }
            }
        }

        // Returned when the include list is null or empty or when every entry had at least one
        // mismatch.
        return false;
    }

    /**
     * Checks one certificate by wrapping it in a single-element chain and returning what
     * ASC_TrustManager.buildTrust() reports for the "UPTO_REGISTERED_CA" mode.
     */
    public boolean isCertInTrustManager(X509Certificate a_objCert){
        X509Certificate[] obj_certArr = {a_objCert};
        ASC_TrustManager obj_trustManager = new ASC_TrustManager(obj_certArr, "UPTO_REGISTERED_CA");

        // Set before buildTrust so the trust manager's logging goes through this class's logger.
        obj_trustManager.setLogManager(m_objLogger);

        if (obj_trustManager.buildTrust()){
            return true;
        }
        return false;
    }

    /**
     * Returns true when a_strIP fully matches any address pattern in the exclude section; a
     * missing exclude section or a null address list gives false.
     */
    @SuppressWarnings("unchecked")
    public boolean isIpExistInExcludeList(String a_strIP){

        String str_pattern = "";

        ASC_AccessControlVO obj_accessControl =  ASC_ServiceManagerImpl.getOcspServiceAccessSettings();

        // getIpAddressVO() is dereferenced without a null test, so isRequestAccessRequiredIP
        // should return true before this is called.
        if ((obj_accessControl.getFilteredAccessVO().getIpAddressVO().getIpExcludeVO()) != null){

            ArrayList obj_arrList = (obj_accessControl.getFilteredAccessVO().getIpAddressVO().getIpExcludeVO().getAddresses());
            if (obj_arrList != null){
                Iterator iter = obj_arrList.iterator();
                while (iter.hasNext()){
                    // Cleared for each configured address so that patterns are not concatenated
                    // across entries.
                    str_pattern = "";
                    String  str_ip = (String)iter.next();
                    // Each dotted part becomes one pattern segment: "*" turns into one to three
                    // digits, any other part is copied as it stands, and the parts are joined
                    // again with ".". Example: "10.1.*.*" becomes 10.1.\d{1,3}.\d{1,3}.
                    String[] strArrIpParts = str_ip.split("\\.");
                    for(int i = 0; i < strArrIpParts.length; i++){
                        if (strArrIpParts[i].equals("*")){
                            str_pattern += "\\d{1,3}";
                        }else{
                            str_pattern += strArrIpParts[i];
                        }
                        if (i < strArrIpParts.length - 1){
                            str_pattern += ".";
                        }
                    }
                    // A part that is not valid regular-expression syntax makes Pattern.compile
                    // throw PatternSyntaxException, which this method does not catch.
                    Pattern obj_pattern = Pattern.compile(str_pattern);
                    Matcher obj_matcher = obj_pattern.matcher(a_strIP);
                    boolean b_find = obj_matcher.matches();

                    if(b_find){
                        return true;
                    }
                }
            }
        }
        // Reached when no section is configured, the address list is null, or no pattern matched.
        return false;
    }



    /**
     * Same pattern building and full-string matching as isIpExistInExcludeList, applied to the
     * include section's addresses.
     */
    @SuppressWarnings("unchecked")
    public boolean isIpExistInIncludeList(String a_strIP){
        String str_pattern = "";

        ASC_AccessControlVO obj_accessControl =  ASC_ServiceManagerImpl.getOcspServiceAccessSettings();

        // A missing include section gives false, so under this method no address counts as
        // included.
        if ((obj_accessControl.getFilteredAccessVO().getIpAddressVO().getIpIncludeVO()) != null){

            ArrayList obj_arrList = (obj_accessControl.getFilteredAccessVO().getIpAddressVO().getIpIncludeVO().getAddresses());
            if (obj_arrList != null){
                Iterator iter = obj_arrList.iterator();
                while (iter.hasNext()){
                    str_pattern = "";
                    String  str_ip = (String)iter.next();
                    // Splitting on the escaped dot treats each octet separately, so a "*" stands
                    // for exactly one octet and not for several.
                    String[] strArrIpParts = str_ip.split("\\.");
                    for(int i = 0; i < strArrIpParts.length; i++){
                        if (strArrIpParts[i].equals("*")){
                            str_pattern += "\\d{1,3}";
                        }else{
                            str_pattern += strArrIpParts[i];                            }
                        if (i < strArrIpParts.length - 1){
                            str_pattern += ".";
                        }
                    }
                    // The pattern is compiled anew for every entry on every call, because nothing
                    // compiled here is kept between calls.
                    Pattern obj_pattern = Pattern.compile(str_pattern);
                    Matcher obj_matcher = obj_pattern.matcher(a_strIP);
                    boolean b_find = obj_matcher.matches();

                    if(b_find){
                        return true;
                    }
                }
            }
        }
        return false;
    }

}

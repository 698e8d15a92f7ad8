package com.dalvovia.adss.service.tsa.ac.bo;

import com.dalvovia.adss.common.ASC_TrustManager;
import com.dalvovia.adss.service.common.ac.common.vo.ASC_AccessControlVO;
import com.dalvovia.adss.service.common.ac.common.vo.ASC_ExcludeVO;
import com.dalvovia.adss.service.common.ac.common.vo.ASC_IncludeVO;
import com.dalvovia.adss.service.tsa.ASC_TSAServiceManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.x509.X509Certificate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Access checks for TSA requests, based on the settings held by ASC_TSAServiceManager. Every
 * method reads those settings again on each call, so results follow whatever the most recent
 * successful start loaded.
 */
public class ASC_TsaAccessControlBO 
{
    private ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());
    /**
     * isRequestAccessRequiredSSL this method checks whether SSL sertificate filter is required or not
     *
     *  @return true if SSL certificate filter is required otherwise false is returned
     */
    public boolean isRequestAccessRequiredSSL() {
        // fetch the access control settings
        ASC_AccessControlVO obj_accessControl = ASC_TSAServiceManager.getTsaServiceAccessSettings();
        // check if filter based on SSL certificate is required then pick it from the access control settings object
        if (obj_accessControl.getFilteredAccessVO() != null && obj_accessControl.getFilteredAccessVO().getSslClientCertificateVO() != null) {
            // True only when an SSL client certificate filter is configured, whether or not it has
            // any include or exclude criteria.
            return true;
        }

        return false;
    }
    
    /**
     * isRequestAccessRequiredIP this method checks whether IP filter is required or not
     * 
     *  @return true if IP filter is required otherwise false is returned
     */
    public boolean isRequestAccessRequiredIP() {
        // fetch the access control settings
        ASC_AccessControlVO obj_accessControl = ASC_TSAServiceManager.getTsaServiceAccessSettings();
        // check if filter based on IP address is required then pick it up from the access control settings object
        if (obj_accessControl.getFilteredAccessVO() != null && obj_accessControl.getFilteredAccessVO().getIpAddressVO() != null) {
            // True only when an IP address filter is configured. Its include and exclude lists may
            // still be absent.
            return true;
        }

        return false;
    }
    
    /**
     * isFilteredCriteriaGiven It checks whether ssl filter criteria is configured or not
     *
     * @return true if subject or issuer values are given otherwise it returns false
     */
    public boolean isFilteredCriteriaGiven()
    {
        // fetch the access control settings
        ASC_AccessControlVO obj_accessControl = ASC_TSAServiceManager.getTsaServiceAccessSettings();
        // This is the same chain the certificate list checks dereference, so it must be true
        // before calling isCertExistInExcludeList or isCertExistInIncludeList.
        if(obj_accessControl.getFilteredAccessVO() != null && obj_accessControl.getFilteredAccessVO().getSslClientCertificateVO() != null
                && obj_accessControl.getFilteredAccessVO().getSslClientCertificateVO().getFilterCriteriaVO() != null )
        return true;
            
        return false;
        
    }
    
    
     /**
     * isCertExistInExcludeList this method checks whether the given client certificate matches
     * an entry of the configured exclude list. An entry matches when all of its configured
     * subject and issuer fields are equal (ignoring case) to those of the certificate.
     * 
     *  @param a_objX509Cert represent the clients SSL certificate
     *  @return true if client certificate is present in the exclude list otherwise false is returned
     */
    public boolean isCertExistInExcludeList(X509Certificate a_objX509Cert) throws Exception
    {
        // get the subject DN from the client certificate
        String strSubjectDN = a_objX509Cert.getSubjectDN().toString();
        // get the issuer DN from the client certificate
        String strIssuerSubjectDN = a_objX509Cert.getIssuerDN().toString();
        
        // extract information from the subject and issuer fields
        String str_sslCN = ASC_Util.getSubjectAttributeValue(strSubjectDN, "CN");
        String str_sslOU = ASC_Util.getSubjectAttributeValue(strSubjectDN, "OU");
        String str_sslO = ASC_Util.getSubjectAttributeValue(strSubjectDN, "O");
        String str_sslC = ASC_Util.getSubjectAttributeValue(strSubjectDN, "C");

        String str_issuerSslCN = ASC_Util.getSubjectAttributeValue(strIssuerSubjectDN, "CN");
        String str_issuerSslOU = ASC_Util.getSubjectAttributeValue(strIssuerSubjectDN, "OU");
        String str_issuerSslO = ASC_Util.getSubjectAttributeValue(strIssuerSubjectDN, "O");
        String str_issuerSslC = ASC_Util.getSubjectAttributeValue(strIssuerSubjectDN, "C");
        
        // fetch the access control settings
        ASC_AccessControlVO obj_accessControl = ASC_TSAServiceManager.getTsaServiceAccessSettings();
       
        // check if certificate is given to exclude list
        if(obj_accessControl.getFilteredAccessVO().getSslClientCertificateVO().getFilterCriteriaVO().getExcludeList() != null)
        {
          // get list of certificates added to exclude list from the access control settings
          ArrayList obj_arrList = obj_accessControl.getFilteredAccessVO().getSslClientCertificateVO().getFilterCriteriaVO().getExcludeList();
          // vector to hold all values compare or match for the given field
          // if any field is false then it return false and if all the fields are true(exact value matches) then only it returns true    
          Vector obj_vMatch = null;
        
          // if no certificates are added to access list then false is returned
          if(obj_arrList == null || obj_arrList.isEmpty())
              return false;
        
          // Entries are tried in order, and the first full match returns true. An entry matches
          // when every field it sets equals the certificate's value, ignoring case. Unset fields
          // are ignored, so an entry with no fields set matches every certificate. Example: an
          // entry with subject CN=client1 and issuer C=GB matches a certificate whose subject CN
          // is CLIENT1 and whose issuer C is gb, whatever its OU and O.
          Iterator iter = obj_arrList.iterator();
          while(iter.hasNext()) 
          {
              // a fresh vector collects the comparison result of each configured field of this entry
              obj_vMatch = new Vector(); 
              // Every element of the exclude list must be an ASC_ExcludeVO, otherwise the cast
              // throws ClassCastException.
              ASC_ExcludeVO Obj_excludeVO = (ASC_ExcludeVO)iter.next();
              if(Obj_excludeVO.getSubjectDN() != null)
              {
                if(Obj_excludeVO.getSubjectDN().getCN() != null)
                {
                   // If the value taken from the certificate is null, equalsIgnoreCase returns
                   // false, so an entry that sets this field cannot match.
                   if(Obj_excludeVO.getSubjectDN().getCN().equalsIgnoreCase(str_sslCN))
                           obj_vMatch.add("true");
                   else
                           obj_vMatch.add("false");
                }
                if(Obj_excludeVO.getSubjectDN().getOU() != null)
                {
                    if(Obj_excludeVO.getSubjectDN().getOU().equalsIgnoreCase(str_sslOU))
                            obj_vMatch.add("true");
                    else
                            obj_vMatch.add("false");
                }
                if(Obj_excludeVO.getSubjectDN().getO() != null)
                {
                     if(Obj_excludeVO.getSubjectDN().getO().equalsIgnoreCase(str_sslO))
                            obj_vMatch.add("true");
                     else
                            obj_vMatch.add("false");
                }
                if(Obj_excludeVO.getSubjectDN().getC() != null)
                {
                     if(Obj_excludeVO.getSubjectDN().getC().equalsIgnoreCase(str_sslC))
                            obj_vMatch.add("true");
                     else
                            obj_vMatch.add("false");
                }
              }//if(Obj_excludeVO.getSubjectDN() != null)
              if(Obj_excludeVO.getIssuerDN() != null)
              {
                if(Obj_excludeVO.getIssuerDN().getCN() != null)
                {
                   if(Obj_excludeVO.getIssuerDN().getCN().equalsIgnoreCase(str_issuerSslCN))
                           obj_vMatch.add("true");
                   else
                           obj_vMatch.add("false");
                }
                if(Obj_excludeVO.getIssuerDN().getOU() != null)
                {
                    if(Obj_excludeVO.getIssuerDN().getOU().equalsIgnoreCase(str_issuerSslOU))
                            obj_vMatch.add("true");
                    else
                            obj_vMatch.add("false");
                }
                if(Obj_excludeVO.getIssuerDN().getO() != null)
                {
                     if(Obj_excludeVO.getIssuerDN().getO().equalsIgnoreCase(str_issuerSslO))
                            obj_vMatch.add("true");
                     else
                            obj_vMatch.add("false");
                }
                if(Obj_excludeVO.getIssuerDN().getC() != null)
                {
                     if(Obj_excludeVO.getIssuerDN().getC().equalsIgnoreCase(str_issuerSslC))
                            obj_vMatch.add("true");
                     else
                            obj_vMatch.add("false");
                }
              }//if(Obj_excludeVO.getIssuerDN() != null)
               // if vetor object does not contain false then it means all field values are true and it returns to the calling method
              if( obj_vMatch != null && obj_vMatch.contains("false") == false)
                  return true;
          }//while
        }//if
        
        // Reached when the list is missing or empty, or when no entry matched on all of its set
        // fields.
        return false;      
    }
    
    /**
     * isCertExistInIncludeList this method checks whether the given client certificate matches
     * an entry of the configured include list. An entry matches when all of its configured
     * subject and issuer fields are equal (ignoring case) to those of the certificate.
     * 
     *  @param a_objX509Cert represent the clients SSL certificate
     *  @return true if client certificate is present in the include list otherwise false is returned
     */
    public boolean isCertExistInIncludeList(X509Certificate a_objX509Cert) throws Exception
    {
        // get the subject DN from the client certificate
        String strSubjectDN = a_objX509Cert.getSubjectDN().toString();
        // get the issuer DN from the client certificate
        String strIssuerSubjectDN = a_objX509Cert.getIssuerDN().toString();

        // extract information from the subject and issuer fields
        String str_sslCN = ASC_Util.getSubjectAttributeValue(strSubjectDN, "CN");
        String str_sslOU = ASC_Util.getSubjectAttributeValue(strSubjectDN, "OU");
        String str_sslO = ASC_Util.getSubjectAttributeValue(strSubjectDN, "O");
        String str_sslC = ASC_Util.getSubjectAttributeValue(strSubjectDN, "C");

        String str_issuerSslCN = ASC_Util.getSubjectAttributeValue(strIssuerSubjectDN, "CN");
        String str_issuerSslOU = ASC_Util.getSubjectAttributeValue(strIssuerSubjectDN, "OU");
        String str_issuerSslO = ASC_Util.getSubjectAttributeValue(strIssuerSubjectDN, "O");
        String str_issuerSslC = ASC_Util.getSubjectAttributeValue(strIssuerSubjectDN, "C");

        // fetch the access control settings
        ASC_AccessControlVO obj_accessControl = ASC_TSAServiceManager.getTsaServiceAccessSettings();
      
        // check certificates are added to include list
        if(obj_accessControl.getFilteredAccessVO().getSslClientCertificateVO().getFilterCriteriaVO().getIncludeList() != null)
        {
          // get list of certificates added to include list.
          ArrayList obj_arrList = obj_accessControl.getFilteredAccessVO().getSslClientCertificateVO().getFilterCriteriaVO().getIncludeList();
          Vector obj_vMatch = null;
          
          // if no certificates are added to access list then false is returned
          if(obj_arrList == null || obj_arrList.isEmpty())
              return false;
         
          // Same rule as the exclude check: the first entry whose set fields all match returns
          // true, and an entry with no fields set matches any certificate.
          Iterator iter = obj_arrList.iterator();
          while(iter.hasNext()) 
          {
            // a fresh vector collects the comparison result of each configured field of this entry
            obj_vMatch = new Vector(); 
            // Every element of the include list must be an ASC_IncludeVO, otherwise the cast
            // throws ClassCastException.
            ASC_IncludeVO Obj_includeVO = (ASC_IncludeVO)iter.next();

            if(Obj_includeVO.getSubjectDN() != null)
            {
              // Without braces the else belongs to the inner if, so a field left unset adds
              // nothing to the vector, the same as in the exclude check.
              if(Obj_includeVO.getSubjectDN().getCN() != null)
                  if(Obj_includeVO.getSubjectDN().getCN().equalsIgnoreCase(str_sslCN))
                         obj_vMatch.add("true");
                  else
                         obj_vMatch.add("false");
                     
              if(Obj_includeVO.getSubjectDN().getOU() != null)
                  if(Obj_includeVO.getSubjectDN().getOU().equalsIgnoreCase(str_sslOU))
                          obj_vMatch.add("true");
                  else
                          obj_vMatch.add("false");
                 
              if(Obj_includeVO.getSubjectDN().getO() != null)
                  if(Obj_includeVO.getSubjectDN().getO().equalsIgnoreCase(str_sslO))
                         obj_vMatch.add("true");
                  else
                         obj_vMatch.add("false");
                     
              if(Obj_includeVO.getSubjectDN().getC() != null)
                  if(Obj_includeVO.getSubjectDN().getC().equalsIgnoreCase(str_sslC))
                          obj_vMatch.add("true");
                  else
                          obj_vMatch.add("false");
                    
            }//if(Obj_includeVO.getSubjectDN() != null)
            if(Obj_includeVO.getIssuerDN() != null)
            {
              if(Obj_includeVO.getIssuerDN().getCN() != null)
                   if(Obj_includeVO.getIssuerDN().getCN().equalsIgnoreCase(str_issuerSslCN))
                       obj_vMatch.add("true");
                   else
                       obj_vMatch.add("false");
                     
              if(Obj_includeVO.getIssuerDN().getOU() != null)
                if(Obj_includeVO.getIssuerDN().getOU().equalsIgnoreCase(str_issuerSslOU))
                         obj_vMatch.add("true");
                else
                         obj_vMatch.add("false");
                    
              if(Obj_includeVO.getIssuerDN().getO() != null)
                 if(Obj_includeVO.getIssuerDN().getO().equalsIgnoreCase(str_issuerSslO))
                       obj_vMatch.add("true");
                 else
                       obj_vMatch.add("false");
                    
               if(Obj_includeVO.getIssuerDN().getC() != null)
                if(Obj_includeVO.getIssuerDN().getC().equalsIgnoreCase(str_issuerSslC))
                           obj_vMatch.add("true");
                else
                           obj_vMatch.add("false");
            }//if(Obj_includeVO.getIssuerDN() != null)
        
                // if vetor object does not contain false then it means all field values are true and it returns to the calling method
                if(obj_vMatch != null && obj_vMatch.contains("false") == false)
                   return true;
          }//while
        }//if
      // Reached when the list is missing or empty, or when no entry matched on all of its set
      // fields.
      return false;
    }
    
     /**
     * isCertInTrustManager This method is used to build trust on client ssl certificate
     *
     * @return true if ssl certificate is trusted otherwise false is returned
     */
    public boolean isCertInTrustManager(X509Certificate a_objCert) 
    {
        
        // Trust is built for the certificate alone, as a one-element chain with the
        // UPTO_REGISTERED_CA option. The answer is whatever buildTrust reports.
        X509Certificate[] obj_certArr = {a_objCert};
        // create the object of trust manager for given certificates and trust option 
        ASC_TrustManager obj_trustManager = new ASC_TrustManager(obj_certArr, "UPTO_REGISTERED_CA");
        obj_trustManager.setLogManager(m_objLogger);
        // build trust using trust manager
        if(obj_trustManager.buildTrust()){
            return true;
        }
        
        return false;           
    }
    
    /**
     * isIpExistInExcludeList this method gets the IP address of the client from the servlet runner and based 
     * on the filter details given to this method then it checks if the IP address exists in the exclude list  
     * or not.
     * 
     *  @param a_strIP represent the clients IP address
     *  @return true if client's IP is present in the exclude list otherwise false is returned
     */
    public boolean isIpExistInExcludeList(String a_strIP)  
    {
      // fetch the access control settings
      ASC_AccessControlVO obj_accessControl = ASC_TSAServiceManager.getTsaServiceAccessSettings();

      // check IP addresses are added to exclude list
      if(obj_accessControl.getFilteredAccessVO().getIpAddressVO().getIpExcludeVO() != null)
      {
          // get list of IP addresses added to exclude list
          ArrayList obj_arrList = obj_accessControl.getFilteredAccessVO().getIpAddressVO().getIpExcludeVO().getAddresses();
         
          // if no IP Addresses are added to exlude list then false is returned
          if(obj_arrList == null)
              return false;
        
          Iterator iter = obj_arrList.iterator();
          while(iter.hasNext()) 
          {
             // holds the IP address after infusing regular expression if required
             String str_pattern =  "";
             // retrieve an IP Address from list to check its existence
             String str_ip = (String)iter.next();
              // split and store the parts in to string array 
             String[] strArrIpParts = str_ip.split("\\.");
             
             // loop till all the parts are not encountered
             // if any part contains * then it will be treated
             // 143.*.*.59 as 143.\d{1,3}.\d{1,3}.59
             for(int i = 0; i < strArrIpParts.length; i++)
             {
                 // if it is * then {1,3} number of digits can be matched
                 if(strArrIpParts[i].equals("*"))
                    str_pattern +=  "\\d{1,3}";
                 else
                     // append the given part in the pattern to check. It will prepare
                     // the string that contains the string of IP address
                     str_pattern +=  strArrIpParts[i];
                 
                 // if this is not the last part then its dot in front of it because dot is must between each part
                 if(!(i == (strArrIpParts.length - 1)))
                    str_pattern +=  ".";
                 // This logs once per part with the pattern built so far, so a four-part entry
                 // writes four lines.
                 m_objLogger.logDebug("IP exclude check. String value : "+str_pattern);
             }
             // Compile the string pattern into regular expression
             Pattern obj_pattern = Pattern.compile(str_pattern);
             // match the given string against the regular expression
             Matcher obj_matcher = obj_pattern.matcher(a_strIP);
             // find if IP address is found
             boolean b_find = obj_matcher.matches();
             // The first matching entry decides, and later entries are not tried.
             if(b_find)
                 return true;
          }//while
      }//if
        
       // Reached when there is no exclude setting or no entry matched the whole address.
       return false;  
    }
    
    /**
     * isIpExistInIncludeList this method gets the IP address of the client from the servlet runner and based 
     * on the filter details given to this method then it checks if the IP address exists in filter criteria  
     * or not. if yes then it returns true which means the IP address is acceptable for service else false is returned
     * 
     *  @param a_strIP represent the clients IP address
     *  @return true if client's IP is present in the list otherwise false is returned
     */
    public boolean isIpExistInIncludeList(String a_strIP)  {
        // fetch the access control settings
        ASC_AccessControlVO obj_accessControl = ASC_TSAServiceManager.getTsaServiceAccessSettings();

        // check IP addresses are added to include list
        if(obj_accessControl.getFilteredAccessVO().getIpAddressVO().getIpIncludeVO() != null)
        {
            // get list of IP addresses added to include list
            ArrayList obj_arrList = obj_accessControl.getFilteredAccessVO().getIpAddressVO().getIpIncludeVO().getAddresses();

            // if no IP Addresses are added to include list then false is returned
            if(obj_arrList == null){
                // A null list means no address is included. An empty list also ends at false,
                // after the loop.
                return false;
            }
            
            // The pattern is built as in the exclude check: a part that is exactly "*" stands for
            // one to three digits, and the whole address must match.
            Iterator iter = obj_arrList.iterator();
            while(iter.hasNext()){
                // holds the IP address after infusing regular expression if required
                String str_pattern =  "";
                // retrieve an IP Address from list to check its existence
                String str_ip = (String)iter.next();
                // split and store the parts in to string array 
                String[] strArrIpParts = str_ip.split("\\.");

                // loop till all the parts are not encountered
                // if any part contains * then it will be treated
                // 143.*.*.59 as 143.\d{1,3}.\d{1,3}.59
                for(int i = 0; i < strArrIpParts.length; i++)
                {
                    // if it is * then {1,3} number of digits can be matched
                    if(strArrIpParts[i].equals("*"))
                        str_pattern +=  "\\d{1,3}";
                    else
                        // append the given part in the pattern to check. It will prepare
                        // the string that contains the string of IP address
                        str_pattern +=  strArrIpParts[i];

                    // if this is not the last part then its dot in-front of it because dot is must between each part
                    if(!(i == (strArrIpParts.length - 1)))
                        str_pattern +=  ".";
                        // Despite the indentation, this runs for every part, not only when a dot
                        // is appended.
                        m_objLogger.logDebug("IP include check. String value : "+str_pattern);
                }
                // Compile the string pattern into regular expression
                Pattern obj_pattern = Pattern.compile(str_pattern);
                // Match the given string against the regular expression
                Matcher obj_matcher = obj_pattern.matcher(a_strIP);
                // find if IP address is found
                boolean b_find = obj_matcher.matches();
                // The first matching entry decides, and later entries are not tried.
                if(b_find){
                    return true;
                }
            }//while
        }//if

       // Reached when there is no include setting or no entry matched the whole address.
       return false;  
    }
}

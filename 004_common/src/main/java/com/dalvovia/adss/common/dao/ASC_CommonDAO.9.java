package com.dalvovia.adss.common.dao;
import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.database.EventLog;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.adss.database.HardwareCryptoProfile;
import com.dalvovia.adss.database.ServiceKey;
import com.dalvovia.common.api.pkcs11.ASC_HsmManager;
import com.dalvovia.common.api.util.ASC_Util;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * DAO that runs counting and reporting queries: profile assignment totals,
 * certificate expiry counts, key usage, crypto source connectivity and
 * HMAC/archiving event checks.
 */
public class ASC_CommonDAO extends ASC_HmacHibernateDAO
{
  /**
   * Loads certificate templates, paged when a sort column or sort order is given.
   */
  @SuppressWarnings( "unchecked")
  public List loadLicensedTempaltes(int startPointer,int fetchSize,String a_strSortColumn,String a_strSortOrder) 
  {
    String strTemplateQuery = null;
    
    if((a_strSortOrder == null) && (a_strSortColumn == null))
    {
      strTemplateQuery = "from CertificateTemplate ct Order by ct.name asc";
    }
    else
    {
      strTemplateQuery = "from CertificateTemplate ct Order by";  
    }
    if(a_strSortColumn != null)
    {
      strTemplateQuery = strTemplateQuery+" "+a_strSortColumn+"";
    }
    if(a_strSortOrder != null)
    {
      strTemplateQuery = strTemplateQuery+" "+a_strSortOrder+"";
    }
    List listRecords = null;
    if((a_strSortColumn == null) && (a_strSortOrder == null))
    {
      listRecords = super.getRecordsForQuery(strTemplateQuery);  
    }
    else
    {
      listRecords = super.getPagingRecordsForQuery(strTemplateQuery,startPointer,fetchSize);  
    }
    return listRecords;
  }
  
  /**
   * Gets comma separated string value from an array
   * @param a_strArrColNames The Array containing Columns
   * @return  string of comma spearated colmuns
   */
  public String getCommaSeparateInString(String[] a_strArrColNames) 
  {
    String str_output = ""; 

    if ((a_strArrColNames != null) && (a_strArrColNames.length > 0)) 
    {
      for (int i = 0; i < a_strArrColNames.length; i++) 
      {
        if(i != (a_strArrColNames.length - 1)) 
        {
          str_output += "\'" + a_strArrColNames[i] + "\',";
        } 
        else 
        {
          str_output += "\'" + a_strArrColNames[i] + "\'";          
        }
      }
    }
    return str_output;
  }

  /**
   * Returns Certificates purposes On the basis of modules..
   *
   * @param a_strArrMoudulesName This array contains the list of module names
   *
   * @return  String array of Licensed Cert Purposes.
   */
  public String[] getCertPurposeModuleBasedList(String[] a_strArrMoudulesName) 
  {
    List listModules = new ArrayList();
    
    for (Object module : a_strArrMoudulesName) 
    {
      if (module.equals("CERTIFICATION_SERVICE")) 
      {
        listModules.add("CERTIFICATE_CRL_SIGNING");
        listModules.add("CODE_SIGNING");
        listModules.add("DRM_AGENT");
        listModules.add("IP_SEC");
        listModules.add("RIGHTS_ISSUER");
        listModules.add("EMAIL_PROTECTION");  
        listModules.add("QUALIFIED_CERTIFICATE");
        
      } 
      else if(module.equals("SIGNING_SERVICE")) 
      {
        listModules.add("DOCUMENT_SIGNING");
        
      } 
      else if(module.equals("VERIFICATION_SERVICE")) 
      {
        listModules.add("VERIFICATION_RESPONSE_SIGNING");
  
      } 
      else if(module.equals("XKMS_SERVICE")) 
      {
        listModules.add("XKMS_RESPONSE_SIGNING");
        listModules.add("XKMS_REQUEST_SIGNING");
        
      }
      else if(module.equals("LTAN_SERVICE")) 
      {
        listModules.add("ARCHIVE_RESPONSE_SIGNING");
        
      }
      else if(module.equals("DECRYPTION_SERVICE")) 
      {
        listModules.add("DOCUMENT_ENCRYPTION");
        
      }
      else if(module.equals("OCSP_SERVICE")) 
      {
        listModules.add("OCSP_RESPONSE_SIGNING");
        
      }
      else if(module.equals("TSA_SERVICE")) 
      {
        listModules.add("TIMESTAMP_RESPONSE_SIGNING");
        
      }
      else if(module.equals("SCVP_SERVICE")) 
      {
        listModules.add("SCVP_RESPONSE_SIGNING");
        listModules.add("SCVP_REQUEST_SIGNING");
        
      }
      else if(module.equals("VERIFICATION_GATEWAY")) 
      {
        listModules.add("VERIFICATION_REQUEST_SIGNING");

      }
    }
    listModules.add("LOG_SIGNING");
    listModules.add("SSL_CLIENT_AUTHENTICATION");
    listModules.add("SSL_SERVER_AUTHENTICATION");
    listModules.add("OCSP_REQUEST_SIGNING");
    listModules.add("OTHER");
    
    return getArrayString(listModules);
  }

  public String[] getArrayString(List a_listValues) 
  {
    String[] strArrValues = null;

    if((a_listValues != null) && (a_listValues.size() > 0))
    {
      strArrValues = new String[a_listValues.size()];
      int i = 0;

      for(Object obj : a_listValues) 
      {
        strArrValues[i] = (String) obj;
        i++;
      }
    }

    return strArrValues;
  }
  
  /**
   * Gets The Total Records of Unasigned signing profesles...
   * 
   * @return String Values conating details.
   */
  public String getTotalUnAssignedSigningProfiles() 
  {
    String count="0";
    
    String query = "select count(*) from SigningProfile as sp "
        + " where sp.id NOT IN ( select rpsigning.comp_id.profileId from RpSigningProfile as rpsigning ) ";
   
    List list_result = super.getRecordsForQuery(query);                                                            
    
    if(list_result != null && list_result.size() >0)
    {
      count = String.valueOf(list_result.get(0));
    }
    return count;    

  }
  
  /**
   * Gets The Total Records of Unassigned verification profiles...
   * 
   * @return String Values conating details. 
   */
  public String getTotalUnAssignedVerificationProfiles() 
  {
    String count="0";
    
    String query = " select count(*) from "
            + " VerificationProfile as vp "
            + " where vp.id NOT IN ( select rpvp.comp_id.profileId from"
            + " RpVerificationProfile as rpvp )";
    
    List list_result = super.getRecordsForQuery(query);                                                            
    
    if(list_result != null && list_result.size() >0)
    {
      count = String.valueOf(list_result.get(0));
    }
    return count;
  }
  
  /**
   * Gets The Total Records of Unassigned Certification Profiles...
   * 
   * @return String Values conating details.
   */
  public String getTotalUnAssignedCertificationProfiles() 
  {
    String count="0";
    
    String query = " select count(*) from CertificateProfile as cp "
            + " where cp.id NOT IN ( select rpcertp.comp_id.profileId from"
            + " RpCertificateProfile as rpcertp)";
    
    List list_result = super.getRecordsForQuery(query);                                                            
    
    if(list_result != null && list_result.size() >0)
    {
      count = String.valueOf(list_result.get(0));
    }
    return count; 
  }
  
  /**
   * Gets The Total Records of Unassigned Decryption Profiles...
   * 
   * @return String Values conating details.
   */
  public String getTotalUnAssignedDecryptionProfiles() 
  {
    String count="0";
    
    String query = " select count(*) from EncryptionProfile as ep "
            + " where ep.id NOT IN ( select rpcertp.comp_id.profileId from"
            + " RpEncryptionProfile as rpcertp)";
    
    List list_result = super.getRecordsForQuery(query);                                                            
    
    if(list_result != null && list_result.size() >0)
    {
      count = String.valueOf(list_result.get(0));
    }
    return count;  
  }
  
  /**
   * Gets The Total Records of Unassigned Archiving  Profiles...
   * 
   * @return String Values conating details.
   */ 
  public String getTotalUnAssignedArchivingProfiles() 
  {
    String count="0";
    
    String query = " select count(*) from LtanProfile as ap "
            + " where ap.id NOT IN ( select rpcertp.comp_id.profileId from"
            + " RpLtanProfile as rpcertp)";
      
    List list_result = super.getRecordsForQuery(query);                                                            
    
    if(list_result != null && list_result.size() >0)
    {
      count = String.valueOf(list_result.get(0));
    }
    return count; 
  }
  
  /**
   * Returns the number of certificates who will expire according to certificate expiry threshold.
   * 
   * @param a_iCertificateExpiryThreshold Certificate Expiry Threshold.
   * 
   * @return number of such certificates as a string. 
   * @throws Exception 
   */
  public String getTotalCertificatesGoingToExpire(int a_iCertificateExpiryThreshold) throws Exception
  {
    int count=0;
    
    Calendar obj_ca1endar = Calendar.getInstance();
    obj_ca1endar.setTime(new Date());
    obj_ca1endar.add(Calendar.DATE, a_iCertificateExpiryThreshold);
    
    String query = "select sc.certificate" 
        + " from ServiceCertificate as sc";
    
    try
    {
      List list_result = super.getRecordsForQuery(query);
      
      if(list_result != null && list_result.size() > 0)
      { 
        for (int i = 0; i < list_result.size(); i++)
        { 
          if(list_result.get(i) != null)
          {
            iaik.x509.X509Certificate obj_cert = ASC_Util.decodeCertificate((String)list_result.get(i));
            try
            {
              obj_cert.checkValidity();
              
              try
              {
                obj_cert.checkValidity(obj_ca1endar.getTime());    
              }
              catch(Exception exp)
              {
                count = count+1;
              }
            }
            catch(Exception ex)
            {
              //Dont handle exception
            }
          }
        }
      }
    }
    catch(Exception ex)
    {
      throw ex;
    }     
    return String.valueOf(count);  
  }
  
  /**
   * Gets The Total Records of Expired Certificates...
   * 
   * @return String Values conating details.
   * @throws Exception 
   */
  public String getTotalExpiredCertificates() throws Exception 
  {
    int count=0;
    String query = "select sc.certificate from ServiceCertificate as sc";
      
    try
    {
      List list_result = super.getRecordsForQuery(query); 
      
      if(list_result != null && list_result.size() > 0)
      {
        for (int i = 0; i < list_result.size(); i++)
        {
          if(list_result.get(i) != null)
          {
            iaik.x509.X509Certificate obj_cert = ASC_Util.decodeCertificate((String)list_result.get(i));
            try
            {
              obj_cert.checkValidity();
            }
            catch(Exception ex)
            {
              count = count+1;
            }
          }
        }    
      } 
    }
    catch(Exception ex)
    {
      throw ex;
    }     
    
    return String.valueOf(count);
  }
  
  /** Returns the total No of expired trust anchors
   *
   * @return total No of expired trust anchors
   * @throws Exception 
   */
  public String getTotalExpiredTrustAnchors() throws Exception
  {
    int count=0;
    
    String query = "select ta.certificate from TrustedAuthority as ta where ta.status='ACTIVE'";
    
    try
    {
      List list_result = super.getRecordsForQuery(query); 
      
      if(list_result != null && list_result.size() > 0)
      {
        for (int i = 0; i < list_result.size(); i++)
        {
          if(list_result.get(i) != null)
          {
            iaik.x509.X509Certificate obj_cert = ASC_Util.decodeCertificate((String)list_result.get(i));
            try
            {
              obj_cert.checkValidity();
            }
            catch(Exception ex)
            {
              count = count+1;
            }
          }
        }    
      }    
    }
    catch(Exception ex)
    {
      throw ex;
    }
    return String.valueOf(count);
  }
  
  /**
   * Returns the number of Trust anchors who will expire according to certificate expiry threshold.
   * 
   * @param a_iCertificateExpiryThreshold Certificate Expiry Threshold.
   * 
   * @return number of such trust anchors as a string. 
   * @throws Exception 
   */
  public String getTotalTrustAnchorsGoingToExpire(int a_iCertificateExpiryThreshold) throws Exception
  {
    int count=0;
    
    Calendar obj_ca1endar = Calendar.getInstance();
    obj_ca1endar.setTime(new Date());
    obj_ca1endar.add(Calendar.DATE, a_iCertificateExpiryThreshold);
    
    try
    {
      String query = "select ta.certificate from TrustedAuthority as ta where ta.status='ACTIVE'";
      List list_result = super.getRecordsForQuery(query);
      
      if(list_result != null && list_result.size() > 0)
      { 
        for (int i = 0; i < list_result.size(); i++)
        { 
          if(list_result.get(i) != null) 
          {
            iaik.x509.X509Certificate obj_cert = ASC_Util.decodeCertificate((String)list_result.get(i));
            
            try
            {
              obj_cert.checkValidity();
              
              try
              {
                obj_cert.checkValidity(obj_ca1endar.getTime());
              }
              catch(Exception exp)
              {
                count = count+1;
              }
            }
            catch(Exception ex)
            {
              //Dont handle exception
            }
          }
        }
      }
    }
    catch(Exception ex)
    {
      throw ex;
    }
    return String.valueOf(count);
  }

  /**
   * Functions Returns the total number of keys not in use
   * 
   * @return total Number of keys unused
   * @throws Exception 
   */
  public String getTotalKeysNotInUse() throws Exception 
  {
    int count=0;
    
    String query = "from ServiceKey as sk where sk.id is Not NULL";
    
    //getting result list
    List list_result = super.getRecordsForQuery(query);    
    
    //checking if list is null or empty
    if(list_result != null && list_result.size() > 0)
    {
      //for loop to get the keys 
      for(int i=0;i<list_result.size();i++)
      {
        //extracting serviceKey
        ServiceKey obj_serviceKey = (ServiceKey)list_result.get(i);
        
        //Skipping hmac Keys
        if(!obj_serviceKey.getAlgorithm().contains("Hmac"))
        {
          if(obj_serviceKey.getServiceCertificates() == null ||
              obj_serviceKey.getServiceCertificates().isEmpty())
          {
            count = count+1;
          }
        }
      }
    }
    
    return String.valueOf(count);
  }

  /**
   * Returns The total No of Certification Authorities Using expire CRl
   *
   * @return string values containing number of expire crl.
   * @throws Exception 
   */
  public String getTotalCasUsingExpireCRL() throws Exception 
  {
    String count="0";
    
    String query="select count(*) from CrlMaster as crl where crl.trustedAuthorityByCertificationAuthorityId.trustType like ('%CI%')" +
        " and crl.crlNextUpdate < '"+ASC_Util.composeDateForDatabase(new Date(),getSession().connection())+"'";
    
    List list_result = super.getRecordsForQuery(query);
    
    if(list_result != null && list_result.size() >0)
    {
      count=String.valueOf(list_result.get(0));
    }
    
    return count;
  }
  
  /**
   * Returns the number of operator certificates who will expire according to certificate expiry threshold.
   * 
   * @param a_iCertificateExpiryThreshold Certificate Expiry Threshold.
   * 
   * @return number of such certificates as a string. 
   * @throws Exception 
   */
  public String getTotalOperatorCertificatesGoingToExpire(int a_iCertificateExpiryThreshold) throws Exception
  {
    int count=0;
    
    Calendar obj_ca1endar = Calendar.getInstance();
    obj_ca1endar.setTime(new Date());
    obj_ca1endar.add(Calendar.DATE, a_iCertificateExpiryThreshold); 
    
    try
    {
      String query = " select su.certificate from SystemUser as su ";
      List list_result = super.getRecordsForQuery(query);
      
      if(list_result != null && list_result.size() > 0)
      { 
        for (int i = 0; i < list_result.size(); i++)
        { 
          if(list_result.get(i) != null)
          {
            iaik.x509.X509Certificate obj_cert = ASC_Util.decodeCertificate((String)list_result.get(i));
            try
            {
              obj_cert.checkValidity();
              
              try
              {
                obj_cert.checkValidity(obj_ca1endar.getTime());   
              }
              catch(Exception exp)
              {
                count = count+1;
              }
            }
            catch(Exception ex)
            {
              //Dont handle exception
            }
          }
        }
      }
    }
    catch(Exception ex)
    {
      throw ex;
    }
    return String.valueOf(count);
  } 

  /**
   * Gets The Total Records of Expired Operator Certificates...
   * 
   * @return String Values conating details.
   * @throws Exception 
   */
  public String getTotalOperatorWithExpireCertificates() throws Exception 
  {
    int count=0;
    
    try
    {
      String query = " select su.certificate from SystemUser as su ";
      List list_result = super.getRecordsForQuery(query); 
      
      if(list_result != null && list_result.size() > 0)
      {
        for (int i = 0; i < list_result.size(); i++)
        {
          if(list_result.get(i) != null) 
          {
            iaik.x509.X509Certificate obj_cert = ASC_Util.decodeCertificate((String)list_result.get(i));
            try
            {
              obj_cert.checkValidity();
            }
            catch(Exception ex)
            {
              count = count+1;
            }
          }
        }    
      } 
    }
    catch(Exception ex)
    {
      throw ex;
    }     
    
    return String.valueOf(count);
  }
  
  /**
   * Gets The Total Records of Expired RelyingParty Certificates...
   * 
   * @return String Values conating details.
   * @throws Exception 
   */
  public String getTotalRelyingPartyWithExpireCertificates() throws Exception 
  {
    int count=0;
    
    try
    {
      String query = " select rp.requestSigningCertificate,rp.clientAuthCertificate from RelyingParty as rp ";
      List list_result = super.getRecordsForQuery(query); 
      
      if(list_result != null && list_result.size() > 0)
      {
        String str_certificate;
        
        for (int i = 0; i < list_result.size(); i++)
        {
          Object[] obj_rpCerts = (Object[])list_result.get(i);
          str_certificate = (String)obj_rpCerts[0];
          
          if((str_certificate != null) && !str_certificate.equalsIgnoreCase(""))
          {
            iaik.x509.X509Certificate obj_cert = ASC_Util.decodeCertificate(str_certificate);
            try
            {
              obj_cert.checkValidity();
            }
            catch(Exception ex)
            {
              //relying party already counted, skip its second certificate
              count = count+1;
              continue;
            }
          }
          
          str_certificate = (String)obj_rpCerts[1];
          
          if((str_certificate != null) && !str_certificate.equalsIgnoreCase(""))
          {
            iaik.x509.X509Certificate obj_cert = ASC_Util.decodeCertificate(str_certificate);
            try
            {
              obj_cert.checkValidity();
            }
            catch(Exception ex)
            {
              count = count+1;
            }
          }
        }    
      } 
    }
    catch(Exception ex)
    {
      throw ex;
    }     
    
    return String.valueOf(count);
  }
  
  /**
   * Returns the number of RelyingParty who have certificates going to expire according to certificate expiry threshold.
   * 
   * @param a_iCertificateExpiryThreshold Certificate Expiry Threshold.
   * 
   * @return number of such relying parties as a string. 
   * @throws Exception 
   */
  public String getTotalRelyingPartyWithCertificatesGoingToExpire(int a_iCertificateExpiryThreshold) throws Exception
  {
    int count=0;
    
    Calendar obj_ca1endar = Calendar.getInstance();
    
    obj_ca1endar.setTime(new Date());
    obj_ca1endar.add(Calendar.DATE, a_iCertificateExpiryThreshold);
    
    try
    {
      String query = " select rp.requestSigningCertificate,rp.clientAuthCertificate from RelyingParty as rp ";
      List list_result = super.getRecordsForQuery(query);
      
      if(list_result != null && list_result.size() > 0)
      { 
        String str_certificate;
        
        for (int i = 0; i < list_result.size(); i++)
        { 
          Object[] obj_rpCerts = (Object[])list_result.get(i);
          str_certificate = (String)obj_rpCerts[0];
          
          if((str_certificate != null) && !str_certificate.equalsIgnoreCase(""))
          {
            iaik.x509.X509Certificate obj_cert = ASC_Util.decodeCertificate(str_certificate);
            try
            {
              obj_cert.checkValidity();
          
              try
              {
                obj_cert.checkValidity(obj_ca1endar.getTime());    
              }
              catch(Exception exp)
              {
                //relying party already counted, skip its second certificate
                count = count+1;
                continue;
              }
            }
            catch(Exception ex)
            {
              //Dont handle exception
            }
          }
          
          str_certificate = (String)obj_rpCerts[1];
          if((str_certificate != null) && !str_certificate.equalsIgnoreCase(""))
          {
            iaik.x509.X509Certificate obj_cert = ASC_Util.decodeCertificate(str_certificate);
            try
            {
              obj_cert.checkValidity();
          
              try
              {
                obj_cert.checkValidity(obj_ca1endar.getTime());    
              }
              catch(Exception exp)
              {
                count = count+1;
              }
            }
            catch(Exception ex)
            {
              //Dont handle exception
            }
          }
        }  
      }   
    }
    catch(Exception ex)
    {
      throw ex;
    }
    return String.valueOf(count);
  }
  
  /**
   * @return number of hardware crypto sources that are not connected, as a string.
   */
  public String getAllDisconnectedCryptoSources()
  {
    int count=0;
    
    List list_result =  super.getRecordsForQuery("from HardwareCryptoProfile as hcp");
    
    if(list_result != null && list_result.size() > 0)
    {
      for(int i=0;i<list_result.size();i++)
      {
        HardwareCryptoProfile obj_hardwareCryptoProfile = (HardwareCryptoProfile)list_result.get(i);
        
        if(ASC_KeyStoreManager.getMultiHsmManager() != null)
        {
            if((ASC_KeyStoreManager.getMultiHsmManager().getAllHsmManagers() != null) &&
                   (ASC_KeyStoreManager.getMultiHsmManager().getAllHsmManagers().length > 0))
             {
               if(ASC_KeyStoreManager.getMultiHsmManager().getHsmManager(obj_hardwareCryptoProfile.getId()) != null)
               {
                 ASC_HsmManager hsm = ASC_KeyStoreManager.getMultiHsmManager().getHsmManager(obj_hardwareCryptoProfile.getId());

                 try
                 {
                     if(!hsm.validateConnection() && !hsm.isUserLoggedIn())
                     {
                       count=count+1;
                     }
                 }
                 catch(Exception ex)
                 {
                   //Exception caught, only increment count
                   count=count+1;
                 }
               }
               else
               {
                 //no hsm manager for this profile
                 count=count+1;
               }
             }
             else
             {
               //no hsm managers available
               count=count+1;
             }
        }
        else
        {
          //no multi hsm manager available
          count=count+1;
        }
      }
    }
    
    return String.valueOf(count);
  }
  
  /**
   * @return Flag indicating whether altered records are present or not.
   * @throws Exception 
   */
  public boolean getAlteredRecordsPresent() throws Exception
  {
    boolean flag=false;
    
    SimpleDateFormat obj_dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
    
    try
    {
      GlobalSetting obj_globalSetting = (GlobalSetting)super.getRecordForId(GlobalSetting.class,"HMAC_VERIFICATION_PERFORMED_AT");
      
      if(obj_globalSetting.getParameterValue() != null && !obj_globalSetting.getParameterValue().equalsIgnoreCase(""))
      {
        List list_result = super.getRecordsForQuery("from EventLog as el where '"+ASC_Util.composeDateForDatabase(obj_dateFormat.parse(obj_globalSetting.getParameterValue()),getSession().connection())+"' <=el.occurredAt " +
            		" and el.eventId ='AUTO_HMAC_VERIFICATION' order by el.occurredAt desc");
        
        if(list_result != null && list_result.size() >0)
        {
          EventLog obj_eventLog = (EventLog)list_result.get(0);      
          
          if(!obj_eventLog.getMessage().contains("N/A"))
          {
            flag=true;
          }
        }
      }
    }
    catch(Exception ex)
    {
      throw ex;
    }
    return flag;
  }
  
  /**
   * @return Flag indicating whether archiving failure records are present or not.
   * @throws Exception 
   */
  public boolean getArchivingFauilerRecordsPresent() throws Exception
  {
    boolean flag=false;

    List list_result = super.getRecordsForQuery("from EventLog as el where el.eventId ='ARCHIVING_FAILED' and el.messageType='ERROR' order by el.occurredAt desc");

    if(list_result != null && list_result.size() >0)
    {
      EventLog obj_eventLog = (EventLog)list_result.get(0);

      if(obj_eventLog != null)
      {
        flag=true;
      }
    }
    
    return flag;
  }
}

package com.dalvovia.adss.console;
import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.opensymphony.xwork2.ActionSupport;
import com.opensymphony.xwork2.ModelDriven;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;

/**
 * Console action base class holding shared lookups: log viewer labels, per-module error codes,
 * enabled modules in priority order and filtered purpose lists.
 */
public class ASC_CommonAction extends ActionSupport implements ServletRequestAware, ServletResponseAware, ModelDriven<ASC_CommonForm>
{
  static final ASC_LogManager m_logger = new ASC_LogManager(ASC_CommonAction.class);

  /**
   * Pairs a module name with its priority so enabled modules can be sorted by priority.
   */
  private class ModuleBean implements Comparable
  {
    private int priority;
    private String moduleName;
    
    public ModuleBean(String a_strModuleName, int priority)
    {
      this.moduleName = a_strModuleName;
      this.priority = priority;
    }
    
    /**
     * @param priority the priority to set
     */
    public void setPriority(int priority)
    {
      this.priority = priority;
    }

    /**
     * @return the priority
     */
    public int getPriority()
    {
      return priority;
    }

    /**
     * @return the moduleName
     */
    public String getModuleName()
    {
      return moduleName;
    }

    /**
     * @param moduleName the moduleName to set
     */
    public void setModuleName(String moduleName)
    {
      this.moduleName = moduleName;
    }


    /**
     * Orders beans by ascending priority. The subtraction assumes the two priorities differ by
     * less than the int range, or the sign of the result would be wrong.
     */
    @Override
    public int compareTo(Object anotherModuleBean) throws ClassCastException 
    {
      // The raw Comparable takes any Object, so anything that is not a ModuleBean is rejected here
      // rather than cast blindly.
      if (!(anotherModuleBean instanceof ModuleBean))
        throw new ClassCastException("A ModuleBean object expected.");
      int otherModulePriority = ((ModuleBean) anotherModuleBean).getPriority();
      return this.priority - otherModulePriority;
    }
  }

  /**
   * Maps a module name, matched without regard to case, to the breadcrumb label of its log viewer.
   * Unknown modules give an empty label, as do SIGNING_SERVICE and SYSTEM_LOGS with a log type not
   * listed here. a_logType is only read for SIGNING_SERVICE, MSS_SERVICE and SYSTEM_LOGS, so it
   * must be non-null only for those modules.
   */
  public static String logViewerLabel(String a_moduleName, String a_logType)
  {
    String strModuleLabel="";
    if (a_moduleName.equalsIgnoreCase("ADSS.Module.CERTIFICATION_SERVICE"))
    {
      strModuleLabel = "Certification Service > Transactions Log Viewer >";
    }
    else if (a_moduleName.equalsIgnoreCase("ADSS.Module.VERIFICATION_SERVICE"))
    {
      strModuleLabel = "Verification Service > Transactions Log Viewer >";
    }
    else if (a_moduleName.equalsIgnoreCase("ADSS.Module.SIGNING_SERVICE") && a_logType.equalsIgnoreCase("TRANSACTION_LOGS"))
    {
      strModuleLabel = "Signing Service > Transactions Log Viewer >";
    }
    else if (a_moduleName.equalsIgnoreCase("ADSS.Module.SIGNING_SERVICE") && a_logType.equalsIgnoreCase("AUTHENTICATION_TRANSACTION_LOGS"))
    {
      strModuleLabel = "Signing Service > Authentication Log >";
    }
    else if (a_moduleName.equalsIgnoreCase("ADSS.Module.CRLMANAGER_SERVICE"))
    {
      strModuleLabel = "CRL Monitor > CRL Logs >";
    }
    else if (a_moduleName.equalsIgnoreCase("ADSS.Module.TSA_SERVICE"))
    {
      strModuleLabel = "TSA Service > Transactions Log Viewer >";
    }
    else if (a_moduleName.equalsIgnoreCase("ADSS.Module.OCSP_SERVICE"))
    {
      strModuleLabel = "OCSP Service > Transactions Log Viewer >";
    }
    else if (a_moduleName.equalsIgnoreCase("ADSS.Module.OCSP_REPEATER"))
    {
      strModuleLabel = "OCSP Repeater > Transactions Log Viewer >";
    }
    else if (a_moduleName.equalsIgnoreCase("ADSS.Module.OCSPMONITOR_SERVICE"))
    {
      strModuleLabel = "OCSP Monitor > Transactions Log Viewer >";
    }
    else if (a_moduleName.equalsIgnoreCase("ADSS.Module.XKMS_SERVICE"))
    {
      strModuleLabel = "XKMS Service > Transactions Log Viewer >";
    }
    else if (a_moduleName.equalsIgnoreCase("ADSS.Module.LTAN_SERVICE"))
    {
      strModuleLabel = "LTANS Service > Transactions Log Viewer >";
    }
    else if (a_moduleName.equalsIgnoreCase("ADSS.Module.RA_SERVICE"))
    {
      strModuleLabel = "RA Service > Transactions Log Viewer >";
    }
    else if (a_moduleName.equalsIgnoreCase("ADSS.Module.DECRYPTION_SERVICE"))
    {
      strModuleLabel = "Decryption Service > Transactions Log Viewer >";
    }
    else if (a_moduleName.equalsIgnoreCase("ADSS.Module.SCVP_SERVICE"))
    {
      strModuleLabel = "SCVP Service > Transactions Log Viewer >";
    }
    else if (a_moduleName.equalsIgnoreCase("ADSS.Module.GATEWAY_SERVICE"))
    {
      strModuleLabel = "Gateway Service > Transactions Log Viewer >";
    }    
    else if (a_moduleName.equalsIgnoreCase("ADSS.Module.MSS_SERVICE")&& a_logType.equalsIgnoreCase("MOBILE_TRANSACTION_LOGS"))
    {
      strModuleLabel = "MSSP Service > Mobile Log Viewer >";
    }    
    else if (a_moduleName.equalsIgnoreCase("ADSS.Module.MSS_SERVICE"))
    {
      strModuleLabel = "MSSP Service > Transactions Log Viewer >";
    }   
    else if (a_moduleName.equalsIgnoreCase("ADSS.Module.GOSIGN_SERVICE"))
    {
      strModuleLabel = "Go>Sign Service > Transactions Log Viewer >";
    }
    else if (a_moduleName.equalsIgnoreCase("ADSS.Module.SYSTEM_LOGS") && a_logType.equalsIgnoreCase("OPERATIONAL_LOGS"))
    {
      strModuleLabel = "System Logs > Operational Logs >";
    }         
    else if (a_moduleName.equalsIgnoreCase("ADSS.Module.SYSTEM_LOGS") && a_logType.equalsIgnoreCase("EVENT_LOGS"))
    {
      strModuleLabel = "System Logs > Event Logs >";
    }
    
    else if (a_moduleName.equalsIgnoreCase("ADSS.Module.RAS_SERVICE"))
    {
      strModuleLabel = "RAS Service > Transactions Log Viewer >";
    }
    else if (a_moduleName.equalsIgnoreCase("ADSS.Module.SAM_SERVICE"))
    {
      strModuleLabel = "SAM Service > Transactions Log Viewer >";
    }
    else if (a_moduleName.equalsIgnoreCase("ADSS.Module.CSP_SERVICE"))
    {
      strModuleLabel = "CSP Service > Transactions Log Viewer >";
    }
	else if (a_moduleName.equalsIgnoreCase("ADSS.Module.HMAC_SERVICE"))
    {
      strModuleLabel = "HMAC Service > Transactions Log Viewer >";
    }
	else if (a_moduleName.equalsIgnoreCase("ADSS.Module.NPKD_SERVICE"))
    {
      strModuleLabel = "NPKD Service > Transactions Log Viewer >";
    }
	else if (a_moduleName.equalsIgnoreCase("ADSS.Module.SPOC_SERVICE"))
    {
      strModuleLabel = "SPOC Service > Transactions Log Viewer >";
    }
    return strModuleLabel;
  }
  
  /** 
   * Gets the names of specified columns separated by comma.
   * @param a_strArrColNames names of columns. 
   * @return a <code>String</code> of columns separated by comma.
   */
  private String getColumnsNameString(String[] a_strArrColNames)
  {
    // A null or empty array gives an empty string. For example {"ID","NAME","DATE"} gives
    // "ID,NAME,DATE", with no trailing comma.
    String str_output = "";
    if(a_strArrColNames != null){
      for (int i=0; i < a_strArrColNames.length; i++)
      {
        if(i != a_strArrColNames.length - 1 )
          str_output = str_output+a_strArrColNames[i]+",";
        else
          str_output = str_output+a_strArrColNames[i];
      }
    }
    return str_output;
  }
  
  /**
   * Gets list of web service addresses.
   * @param obj_DAO object of DAO class.
   * @return a list of addresses.
   */
  public List<String> getWebServiceAddressesList(ASC_CommonDAO obj_DAO)
  {
    // The ADSS_SERVICE_INSTANCE setting holds comma-separated addresses. The result is null, not
    // an empty list, when the setting has no value.
    GlobalSetting obj_globalSetting = obj_DAO.loadGlobalSetting("ADSS_SERVICE_INSTANCE");
    List<String> list_WebServiceAddresses = null;
    if(obj_globalSetting.getParameterValue() != null)
    {
      // Entries are not trimmed, so "a, b" yields "a" and " b". String.split drops trailing empty
      // entries.
      String[] a_arrServerNamesList = obj_globalSetting.getParameterValue().split(",");
      
      list_WebServiceAddresses = new ArrayList<String>();
      for (String a_arrServerName : a_arrServerNamesList)
      {
        list_WebServiceAddresses.add(a_arrServerName);
      }
    }
    return list_WebServiceAddresses;
  }

  protected String getPurposeValue(String purposeKey)
  {
    // Enum.valueOf is case-sensitive. It throws IllegalArgumentException for a key with no
    // matching constant and NullPointerException for null.
    return ASC_PurposeEnum.valueOf(purposeKey).getValue();
  }
  
  /**
   * Each module lookup below matches without regard to case and returns an empty code for a module
   * it does not list. A null module name throws NullPointerException.
   */
  private String getErrorCodeOnFileImportFailure(String a_moduleName)
  {
    String strErrorCode="";
    if(a_moduleName.equalsIgnoreCase("ADSS.Module.CERTIFICATION_SERVICE"))
    {
      strErrorCode = "03006";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.VERIFICATION_SERVICE"))
    {
      strErrorCode = "02006";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.SIGNING_SERVICE"))
    {
      strErrorCode = "01005";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.CRLMANAGER_SERVICE"))
    {
      strErrorCode = "23005";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.TSA_SERVICE"))
    {
      strErrorCode = "05005";
    } 
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.OCSP_SERVICE"))
    {
      strErrorCode = "04005";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.XKMS_SERVICE"))
    {
      strErrorCode = "06005";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.LTAN_SERVICE"))
    {
      strErrorCode = "08005";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.DECRYPTION_SERVICE"))
    {
      strErrorCode = "09005";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.SCVP_SERVICE"))
    {
      strErrorCode = "07005";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.GATEWAY_SERVICE"))
    {
      strErrorCode = "10015";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.MSS_SERVICE"))
    {
      strErrorCode = "11011";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.GOSIGN_SERVICE"))
    {
      strErrorCode = "13032";
    }
    return strErrorCode;
  }
  
  private String getErrorCodeOnNonScvArchiveFile(String a_moduleName)
  {
    String strErrorCode="";
    if(a_moduleName.equalsIgnoreCase("ADSS.Module.CERTIFICATION_SERVICE"))
    {
      strErrorCode = "03047";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.VERIFICATION_SERVICE"))
    {
      strErrorCode = "02030";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.SIGNING_SERVICE"))
    {
      strErrorCode = "01030";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.CRLMANAGER_SERVICE"))
    {
      strErrorCode = "23038";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.TSA_SERVICE"))
    {
      strErrorCode = "05024";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.OCSP_SERVICE"))
    {
      strErrorCode = "04031";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.XKMS_SERVICE"))
    {
      strErrorCode = "06024";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.LTAN_SERVICE"))
    {
      strErrorCode = "08025";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.DECRYPTION_SERVICE"))
    {
      strErrorCode = "09022";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.SCVP_SERVICE"))
    {
      strErrorCode = "07027";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.GATEWAY_SERVICE"))
    {
      strErrorCode = "10021";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.MSS_SERVICE"))
    {
      strErrorCode = "11031";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.GOSIGN_SERVICE"))
    {
      strErrorCode = "13033";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.OCSPMONITOR_SERVICE"))
    {
      strErrorCode = "12030";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.RA_SERVICE"))
    {
      strErrorCode = "14006";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.SYSTEM_LOGS"))
    {
      strErrorCode = "27011";
    }
    return strErrorCode;
  }
  
  /**
   * Unlike the module lookups, this matches the message exactly and with case. Any other message
   * gives an empty code.
   */
  private String getErrorCodeForInvalidSignature(String a_errorMessage)
  {
    String strErrorCode="";
    if(a_errorMessage.equals("Invalid File Format"))
    {
      strErrorCode = "31001";
    }
    else if(a_errorMessage.equals("Signer Info not found"))
    {
      strErrorCode = "31002";
    }
    else if(a_errorMessage.equals("Signer Certificate not found"))
    {
      strErrorCode = "31003";
    }
    else if(a_errorMessage.equals("Signature can't be verified"))
    {
      strErrorCode = "31004";
    }
    return strErrorCode;
  }
  
  private String getErrorCodeForInvalidFilePath(String a_moduleName)
  {
    String strErrorCode="";
    if(a_moduleName.equalsIgnoreCase("ADSS.Module.CERTIFICATION_SERVICE"))
    {
      strErrorCode = "03049";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.VERIFICATION_SERVICE"))
    {
      strErrorCode = "02031";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.SIGNING_SERVICE"))
    {
      strErrorCode = "01031";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.CRLMANAGER_SERVICE"))
    {
      strErrorCode = "23040";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.TSA_SERVICE"))
    {
      strErrorCode = "05025";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.OCSP_SERVICE"))
    {
      strErrorCode = "04032";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.XKMS_SERVICE"))
    {
      strErrorCode = "06025";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.LTAN_SERVICE"))
    {
      strErrorCode = "08026";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.DECRYPTION_SERVICE"))
    {
      strErrorCode = "09023";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.SCVP_SERVICE"))
    {
      strErrorCode = "07028";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.GATEWAY_SERVICE"))
    {
      strErrorCode = "10011";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.MSS_SERVICE"))
    {
      strErrorCode = "11035";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.RA_SERVICE"))
    {
      strErrorCode = "14048";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.GOSIGN_SERVICE"))
    {
      strErrorCode = "13034";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.OCSPMONITOR_SERVICE"))
    {
      strErrorCode = "12031";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.SYSTEM_LOGS"))
    {
      strErrorCode = "27002";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.HMAC_SERVICE"))
    {
      strErrorCode = "36018";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.NPKD_SERVICE"))
    {
      strErrorCode = "37008";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.SPOC_SERVICE"))
    {
      strErrorCode = "38008";
    }
    return strErrorCode;
  }
  
  /**
   * Returns the same code for each module as getErrorCodeOnFileComparison. The two tables are
   * separate, so editing one leaves the other unchanged.
   */
  private String getErrorCodeOnDeletingTemporaryTableRecord(String a_moduleName)
  {
    String strErrorCode="";
    if(a_moduleName.equalsIgnoreCase("ADSS.Module.CERTIFICATION_SERVICE"))
    {
      strErrorCode = "03009";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.VERIFICATION_SERVICE"))
    {
      strErrorCode = "02009";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.SIGNING_SERVICE"))
    {
      strErrorCode = "01008";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.CRLMANAGER_SERVICE"))
    {
      strErrorCode = "23008";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.TSA_SERVICE"))
    {
      strErrorCode = "05008";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.OCSP_SERVICE"))
    {
      strErrorCode = "04008";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.XKMS_SERVICE"))
    {
      strErrorCode = "06008";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.LTAN_SERVICE"))
    {
      strErrorCode = "08008";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.DECRYPTION_SERVICE"))
    {
      strErrorCode = "09008";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.SCVP_SERVICE"))
    {
      strErrorCode = "07008";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.GATEWAY_SERVICE"))
    {
      strErrorCode = "10017";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.MSS_SERVICE"))
    {
      strErrorCode = "11013";
    }
    return strErrorCode;
  }
  
  /**
   * Returns the same code for each module as getErrorCodeOnDeletingTemporaryTableRecord.
   */
  private String getErrorCodeOnFileComparison(String a_moduleName)
  {
    String strErrorCode="";
    if(a_moduleName.equalsIgnoreCase("ADSS.Module.CERTIFICATION_SERVICE"))
    {
      strErrorCode = "03009";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.VERIFICATION_SERVICE"))
    {
      strErrorCode = "02009";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.SIGNING_SERVICE"))
    {
      strErrorCode = "01008";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.CRLMANAGER_SERVICE"))
    {
      strErrorCode = "23008";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.TSA_SERVICE"))
    {
      strErrorCode = "05008";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.OCSP_SERVICE"))
    {
      strErrorCode = "04008";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.XKMS_SERVICE"))
    {
      strErrorCode = "06008";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.LTAN_SERVICE"))
    {
      strErrorCode = "08008";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.DECRYPTION_SERVICE"))
    {
      strErrorCode = "09008";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.SCVP_SERVICE"))
    {
      strErrorCode = "07008";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.GATEWAY_SERVICE"))
    {
      strErrorCode = "10017";
    }
    else if(a_moduleName.equalsIgnoreCase("ADSS.Module.MSS_SERVICE"))
    {
      strErrorCode = "11013";
    }
    return strErrorCode;
  }

  /**
   * Returns the names of the enabled modules sorted by their priority.
   * @return sorted enabled module names.
   * @throws Exception If an error occurs.
   */
  public String[] getSortedEnabledModules() throws Exception
  {
    // Each licensed module gets exactly one entry, so the result has the same length as this
    // array.
    String[] str_modules = ASC_LicensingManager.getEnabledModuleNames();
    List<ModuleBean> list_moduleNames = new ArrayList<ModuleBean>();
    ModuleBean obj_moduleBean;
    List<String> list_sortedModuleNames = new ArrayList<String>();
    
    for(String str_moduleName: str_modules)
    {      
      obj_moduleBean = new ModuleBean(str_moduleName, getModulePriority(str_moduleName));
      
      list_moduleNames.add(obj_moduleBean);
    }
    
    // Collections.sort is stable, so modules with equal priority keep the order in which the
    // licensing manager returned them.
    Collections.sort(list_moduleNames);    
    
    for(Object object: list_moduleNames)
    {
      obj_moduleBean = (ModuleBean)object;
      list_sortedModuleNames.add(obj_moduleBean.getModuleName());
      m_logger.logDebug("Module Name: "+obj_moduleBean.getModuleName()+" Priority: "+obj_moduleBean.getPriority());
    }
    
    String[] str_arrModuleNames = new String[list_sortedModuleNames.size()];
    list_sortedModuleNames.toArray(str_arrModuleNames);  
    return str_arrModuleNames;
  }

  /**
   * Copies before removing, so the list it builds on is never modified. Drops SSL client and
   * server authentication on top of the removals in getPurposeEnumList.
   */
  protected List<ASC_PurposeEnum> getPurposeEnumListWithoutSSLAuth()
  {
    // List.remove(Object) removes only the first occurrence. A purpose present twice in the source
    // list would survive once.
    List<ASC_PurposeEnum> purposeListWithoutSSLAuth = new ArrayList<ASC_PurposeEnum>(getPurposeEnumList());
    purposeListWithoutSSLAuth.remove(ASC_PurposeEnum.SSL_CLIENT_AUTHENTICATION);
    purposeListWithoutSSLAuth.remove(ASC_PurposeEnum.SSL_SERVER_AUTHENTICATION);
    return purposeListWithoutSSLAuth;
  }

  /**
   * Drops HMAC, KEY_ENCRYPTING_KEY and DATA_ENCRYPTING_KEY from the list built by
   * getPurposeEnumListWithHMAC, working on a copy.
   */
  protected List<ASC_PurposeEnum> getPurposeEnumList()
  {
    List<ASC_PurposeEnum> purposeListWithoutHMAC = new ArrayList<ASC_PurposeEnum>(getPurposeEnumListWithHMAC());
    purposeListWithoutHMAC.remove(ASC_PurposeEnum.HMAC);
	purposeListWithoutHMAC.remove(ASC_PurposeEnum.KEY_ENCRYPTING_KEY);
	purposeListWithoutHMAC.remove(ASC_PurposeEnum.DATA_ENCRYPTING_KEY);
    return purposeListWithoutHMAC;
  }
  /**
   * Drops MSSP_RESPONSE_SIGNING from the full list. Each filter in this chain builds on this one,
   * so a purpose removed here is absent from every narrower list.
   */
  protected List<ASC_PurposeEnum> getPurposeEnumListWithHMAC()
  {
    List<ASC_PurposeEnum> purposeListWithoutMSSPResp = new ArrayList<ASC_PurposeEnum>(getPurposeEnumListWithHMACMSSPResp());
    purposeListWithoutMSSPResp.remove(ASC_PurposeEnum.MSSP_RESPONSE_SIGNING);
    return purposeListWithoutMSSPResp;
  }
}

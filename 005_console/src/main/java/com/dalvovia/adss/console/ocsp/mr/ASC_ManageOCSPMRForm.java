/*
 * Holds the state of the OCSP manual routing console form and checks it before the action uses it.
 * The validate method branches on getMethod(). For the add-certificate method it parses each
 * uploaded file as an X.509 certificate and checks its dates. For insert or update it checks the
 * routing mode, the single responder URL length, and the responder URL array for format, length
 * and duplicates. Each failure is reported twice, as an action error on the passed action and as a
 * WARNING_MESSAGE in the session. The constructor calls reset, which sets manual routing to
 * "false" and clears the responder URL and uploaded certificates.
 */
package com.dalvovia.adss.console.ocsp.mr;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_Validation;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import iaik.x509.X509Certificate;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpSession;

public class ASC_ManageOCSPMRForm extends ASC_CommonForm
{

	/*******************************************************************
	 * OCSP manual routing fields
	 ********************************************************************/
	public final static String MANUAL_ROUTING = "MANUAL_ROUTING";
	public final static String MANUAL_ROUTING_MODE = "MANUAL_ROUTING_MODE";

	/**
	 * Logger used by validate to record certificate read and parse failures.
	 */
	private static final ASC_LogManager m_objocspForm = new ASC_LogManager(ASC_ManageOCSPMRForm.class);
	private static final long serialVersionUID = 486590303952458957L;
	/**
	 * Compared case-insensitively with "true" in validate; reset gives it "false".
	 */
	private String manualRouting;
    private String manualRoutingMode;
	/**
	 * Uploaded files, each expected to hold one encoded X.509 certificate; validate reads them
	 * from disk.
	 */
	private List<File> caCertificate;
	/**
	 * Single responder URL, limited to 500 characters when manual routing is on;
	 * ASC_OcspTestURLThread reads it from a form taken out of its list as the address to test.
	 */
	private String responderUrl;
	private String rdID;
	private String testUrl;
    private String certificates[];

   /**
    * validate checks respondersUrls, not this responderUrls array, so keep the two names apart
    * when binding request fields.
    */
   private String [] 	responderUrls;
    
    private String [] 	respondersUrls;
    
    private String moduleId;

    
    /**
     * @return the respondersUrls
     */
    public String[] getRespondersUrls() {
        return respondersUrls;
    }

    /**
     * @param respondersUrls the respondersUrls to set
     */
    public void setRespondersUrls(String[] respondersUrls) {
        this.respondersUrls = respondersUrls;
    }

	public static final String m_strOperationIdUpdate = "UPDATE_MR";
	public static final String m_strModuleId = "ADSS.Module.OCSP_SERVICE";
	public static final String m_strSubModuleId = "ADSS.SubModule.OCSP_SERVICE.MANUAL_ROUTING";
	public static final String PRE_LOAD = "preload";
	public static final String UPDATE = "update";
	public static final String ADD_CERTIFICATE_AND_ADDRESS = "addCertificateAndAddress";
	public static final String REMOVE_CERTIFICATE_AND_ADDRESS = "removeCertificateAndAddress";

	public static final  String LIST_CERT_KEY = "mr_certs";
	
	private int certId;
	private String certCommonName;
	private String certValidFrom;
	private String certValidTo;
	private String certStatus;
	private String certificate;
    /**
     * Runs only when getMethod() is non-empty; a null or empty method skips every check. Problems
     * never throw here; they are recorded on obj_commonAction and in the session, and some
     * branches return at the first error while others keep collecting.
     */
    public void validate(ASC_CommonAction obj_commonAction,
				   HttpSession session)
    {
		if (getMethod() != null && !getMethod().equals("")) 
		{
			if (getMethod().equals(ADD_CERTIFICATE_AND_ADDRESS))
			{
				// A null list gives the invalid-certificate error at once; an empty list passes
				// the loop with no error.
				if (this.getCaCertificate() == null)
				{
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.ocsp.mr.certificate.invalid"));
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocsp.mr.certificate.invalid");
					return;
				}
				try
				{
					// Null entries and zero-length files are skipped without an error.
					for(int i=0;i<this.getCaCertificate().size();i++)	
					{
						File obj_cert = this.getCaCertificate().get(i);
						File obj_sslCertificate = obj_cert;
						if(obj_sslCertificate != null)
						{
							byte[] bytes_fileSSLCertificate =
								Files.readAllBytes(obj_sslCertificate.toPath());
							if(bytes_fileSSLCertificate.length > 0)
							{
								// An unparseable file throws CertificateException here, which
								// jumps to the outer catch and ends the loop, so later files are
								// not checked.
								X509Certificate obj_certificate = new X509Certificate(bytes_fileSSLCertificate);
								// Check that certificate is valid for current date.
								try
								{
									// An expired certificate adds an error but the loop continues.
									// A not-yet-valid one is only logged, so a future-dated
									// certificate passes validation.
									obj_certificate.checkValidity();
								}
								catch(CertificateExpiredException exp)
								{
									m_objocspForm.logException("Expired Certificate Selected",exp);
									ASC_WebUtil.setActionMessage(session,
										"WARNING_MESSAGE",
										"managegs.ocsp.certificate.expired");
									obj_commonAction.addActionError(
										obj_commonAction.getText("managegs.ocsp.certificate.expired"));
								}
								catch(CertificateNotYetValidException exp)
								{
									m_objocspForm.logInfo("The certificate has a future valid from date");
									
								}
							}
						}	
					}
				}
				catch(IOException | CertificateException ex)
				{
					m_objocspForm.logException("Invalid Certificate Selected",ex);
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.ocsp.mr.certificate.invalid"));
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocsp.mr.certificate.invalid");
				}
			}	
			else if (getMethod().equals("insert") || getMethod().equals("update")) 
			{
				// getManualRouting() must not be null here, or equalsIgnoreCase throws; reset
				// makes it "false" by default.
				String str_routing = this.getManualRouting();
	    		String arr_routing[] = {"SERVICE_LOCATOR","ROUTING_TABLE"};
	    		if(str_routing.equalsIgnoreCase("true"))
	    		{
	    			// The mode must match one of the two values exactly, including case. For
	    			// example, "routing_table" is rejected.
	    			if (!Arrays.asList(arr_routing).contains(this.getManualRoutingMode())) 
	    			{
	    				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "ocsp.rca.cacheresp.invalid.routing.option");
	    				obj_commonAction.addActionError(obj_commonAction.getText("ocsp.rca.cacheresp.invalid.routing.option"));
					}
	    			else if(ASC_FormValidations.validateLength(this.getResponderUrl(), 500))
					{
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "ocsp.rca.cacheresp.invalid.url.length");
	    				obj_commonAction.addActionError(obj_commonAction.getText("ocsp.rca.cacheresp.invalid.url.length"));
					}
	    		}
	    		
			    // This check runs for insert and update whether or not manual routing is on.
			    if (respondersUrls  == null || respondersUrls.length == 0)
	            {
			        ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE", "adss.console.ocsp.adv.respondesrUrls.required");
			        obj_commonAction.addActionError(obj_commonAction.getText("adss.console.ocsp.adv.respondesrUrls.required"));
			        return;
			    }
	                
	            
			    Set<String> distinct = new HashSet<String>(); 
			    for (String respUrl : respondersUrls)
	            {
	                // The first URL that fails format or length stops the loop, so only one URL
	                // error is reported.
	                if (!ASC_Validation.validateUrl(respUrl))
	                {
	                    ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE", "adss.console.mr.valid.url");
	                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mr.valid.url"));
	                    return;
	                }
	                if (ASC_Validation.validateLength(respUrl, 500))
	                {
	                    ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE", "adss.console.mr.url.length");
	                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mr.url.length"));
	                    return;
	                }
	                distinct.add(respUrl);
	            }
	                
	            if (distinct.size() < respondersUrls.length)
	            {
	                ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE", "adss.console.ocsp.adv.respondesrUrls.duplicate");
	                obj_commonAction.addActionError(obj_commonAction.getText("adss.console.ocsp.adv.respondesrUrls.duplicate"));
	                return;
	            }
			}
		}
	    	    
    }

	public ASC_ManageOCSPMRForm()
	{
		reset();
	}

	@Override
	public void reset()
	{
		// reset leaves manualRoutingMode, both URL arrays and the certificate display fields
		// unchanged.
		setManualRouting("false");
		setResponderUrl(null) ;
		setCaCertificate(null) ;
	}

	public void setManualRouting(String manualRouting)
	{
		this.manualRouting = manualRouting;
	}
	
	public void setManualRoutingMode(String manualRoutingMode)
	{
		this.manualRoutingMode = manualRoutingMode;
	}
	
	public void setCaCertificate(List<File> caCertificate)
	{
		this.caCertificate = caCertificate;
	}
	
	public void setResponderUrl(String rspurl)
	{
		this.responderUrl = rspurl;
	}
	

	public void setRdID(String rdID)
	{
		this.rdID = rdID;
	}
	
	public void setTestUrl(String testUrl)
	{
		this.testUrl=testUrl;
	}
	
	public String getManualRouting()
	{
		return(this.manualRouting);
	}
	
	public String getManualRoutingMode()
	{
		return(this.manualRoutingMode);
	}
	
	public List<File> getCaCertificate() 
	{
		return(this.caCertificate);
	}
	
	public String getResponderUrl() 
	{
		return(this.responderUrl);
	}
	
	public String getRdID() 
	{
		return(this.rdID);
	}
	
	public String getTestUrl() 
	{
		return(this.testUrl);
	}

	public String getCertCommonName() {
		return certCommonName;
	}

	public void setCertCommonName(String certCommonName) {
		this.certCommonName = certCommonName;
	}

	public String getCertValidFrom() {
		return certValidFrom;
	}

	public void setCertValidFrom(String certValidFrom) {
		this.certValidFrom = certValidFrom;
	}

	public String getCertValidTo() {
		return certValidTo;
	}

	public void setCertValidTo(String certValidTo) {
		this.certValidTo = certValidTo;
	}

	public String getCertStatus() {
		return certStatus;
	}

	public void setCertStatus(String certStatus) {
		this.certStatus = certStatus;
	}

	public String getCertificate() {
		return certificate;
	}

	public void setCertificate(String certificate) {
		this.certificate = certificate;
	}

	public int getCertId() {
		return certId;
	}

	public void setCertId(int certId) {
		this.certId = certId;
	}

    /**
     * @return the certificates
     */
    public String[] getCertificates() {
        return certificates;
    }

    /**
     * @param certificates the certificates to set
     */
    public void setCertificates(String[] certificates) {
        this.certificates = certificates;
    }

    /**
     * @return the responderUrls
     */
    public String[] getResponderUrls() {
        return responderUrls;
    }

    /**
     * @param responderUrls the responderUrls to set
     */
    public void setResponderUrls(String[] responderUrls) {
        this.responderUrls = responderUrls;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

}

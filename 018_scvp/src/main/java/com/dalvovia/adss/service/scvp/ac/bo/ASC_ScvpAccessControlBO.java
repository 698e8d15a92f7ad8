/*
 * Answers access-control questions for the SCVP service from the access control configuration that
 * ASC_ServiceManagerImpl holds statically. The isRequestAccessRequired and isFiltered checks
 * report which parts of the filtered access configuration are present: the SSL client certificate,
 * the signing certificate, the IP address, and their filter criteria. A caller can use these
 * answers to decide which list checks to run. The certificate list checks compare the subject and
 * issuer CN, OU, O and C of a certificate against exclude or include entries, while the IP list
 * checks turn wildcard address entries into regular expressions. isCertInTrustManager hands chain
 * building to ASC_TrustManager, using the logger set through setLogManager.
 */
package com.dalvovia.adss.service.scvp.ac.bo;

import com.dalvovia.adss.common.ASC_TrustManager;
import com.dalvovia.adss.service.common.ac.common.vo.ASC_AccessControlVO;
import com.dalvovia.adss.service.common.ac.common.vo.ASC_ExcludeVO;
import com.dalvovia.adss.service.common.ac.common.vo.ASC_IncludeVO;
import com.dalvovia.adss.service.scvp.bootstrap.ASC_ServiceManagerImpl;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.x509.X509Certificate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Its only state is the logger; every other value is fetched from the shared configuration on each
 * call, so nothing here goes stale when that configuration changes.
 */
public class ASC_ScvpAccessControlBO {
	
	/**
	 * Handed to each ASC_TrustManager built in isCertInTrustManager; it stays null until
	 * setLogManager is called.
	 */
	private ASC_LogManager m_objLogger = null;
	
	public void setLogManager(ASC_LogManager a_objLogger)
	{
		this.m_objLogger = a_objLogger;
	}
	
	/**
	 * True when SSL client certificate settings exist in the filtered access configuration. The
	 * configuration is fetched only for the service type SCVP_SERVICE, compared case-sensitively,
	 * and the check below needs it to be non-null.
	 */
	public boolean isRequestAccessRequiredSSL(String a_strServiceType){
		ASC_AccessControlVO obj_accessControlVO = null;
		
		if(a_strServiceType.equals("SCVP_SERVICE"))
			{obj_accessControlVO = ASC_ServiceManagerImpl.getAccessControlVO();}
		
		// A missing filtered access section counts as not required rather than as an error.
		if(obj_accessControlVO.getFilteredAccessVO()!=null && obj_accessControlVO.getFilteredAccessVO().getSslClientCertificateVO()!=null)
			{return true;}
		else
			{return false;}
	}
	
	/*******************************************************************************
	*@Synopsis isRequestAccessRequiredSigned Indicates whether Signed access 
	*			required for a request	                                          
	*			
	*@Return	True if Signed access is required 
	******************************************************************************/
	public boolean isRequestAccessRequiredSigned(String a_strServiceType)
	{
		
		// Same lookup as the SSL check; only the signing certificate section is tested here.
		ASC_AccessControlVO obj_accessControlVO = null;
		
		if(a_strServiceType.equals("SCVP_SERVICE"))
			{obj_accessControlVO = ASC_ServiceManagerImpl.getAccessControlVO();}
		
		if(obj_accessControlVO.getFilteredAccessVO()!=null && obj_accessControlVO.getFilteredAccessVO().getSigningCertificateVO()!=null)
			{return true;}
		else
			{return false;}
	}
	
	/*******************************************************************************
	*@Synopsis isRequestAccessRequiredIP Indicates whether access by IP address 
	*										 required to process a request	    
	*			
	*@Return	True if access by IP address required to process a request
	******************************************************************************/
	public boolean isRequestAccessRequiredIP(String a_strServiceType)
	{
			
		ASC_AccessControlVO obj_accessControlVO = null;
		
		if(a_strServiceType.equals("SCVP_SERVICE"))
			{obj_accessControlVO = ASC_ServiceManagerImpl.getAccessControlVO();}
		
		// The presence of the IP section alone decides the answer, so this returns true even when
		// its include and exclude lists are empty.
		if(obj_accessControlVO.getFilteredAccessVO()!=null && obj_accessControlVO.getFilteredAccessVO().getIpAddressVO()!=null)
			{return true;}
		else
			{return false;}
	}
	
	/*******************************************************************************
	*@Synopsis isFilteredCriteriaGiven Indicates whether filtered based criteria 
	*									 required in certificate for SSL request	    
	*			
	*@Return	True if filtered based criteria required in certificate for SSL request
	******************************************************************************/
	public boolean isFilteredCriteriaGiven(String a_strServiceType)
	{
	
		ASC_AccessControlVO obj_accessControlVO = null;
		
		if(a_strServiceType.equals("SCVP_SERVICE"))
			{obj_accessControlVO = ASC_ServiceManagerImpl.getAccessControlVO();}
		
		// The short-circuit && tests each level for null from left to right, so a missing section
		// stops the check before it is dereferenced. The result is true only when the SSL client
		// certificate section carries filter criteria.
		if(obj_accessControlVO.getFilteredAccessVO()!=null && obj_accessControlVO.getFilteredAccessVO().getSslClientCertificateVO()!=null
				&& obj_accessControlVO.getFilteredAccessVO().getSslClientCertificateVO().getFilterCriteriaVO()!=null)
			{return true;}
		else
			{return false;}
	}
	
	/*******************************************************************************
	*@Synopsis isFilteredCriteriaForSignedReqGiven Indicates whether filtered based criteria 
	*									 required in certificate for signed request	    
	*			
	*@Return	True if filtered based criteria required in certificate for signed request
	******************************************************************************/
	public boolean isFilteredCriteriaForSignedReqGiven(String a_strServiceType)
	{
	
		ASC_AccessControlVO obj_accessControlVO = null;
		
		if(a_strServiceType.equals("SCVP_SERVICE"))
			{obj_accessControlVO = ASC_ServiceManagerImpl.getAccessControlVO();}
		
		// Same null-safe chain as isFilteredCriteriaGiven, but for the signing certificate
		// section.
		if(obj_accessControlVO.getFilteredAccessVO()!=null && obj_accessControlVO.getFilteredAccessVO().getSigningCertificateVO()!=null
				&& obj_accessControlVO.getFilteredAccessVO().getSigningCertificateVO().getFilterCriteriaVO()!=null)
			{return true;}
		else
			{return false;}
	}
	
	
	/*******************************************************************************
	 * @Synopsis Check Certificate Exists in Exclude List       							 
	 * @return Exists or not in corresponding exclude list
	 ******************************************************************************/

	public boolean isCertExistInExcludeList(X509Certificate a_objX509Cert, String a_strCertType, String a_strServiceType) throws Exception {
		
		// Subject and issuer DNs are split into CN, OU, O and C once, before the loop, so every
		// exclude entry is compared against the same eight values.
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
		
		ArrayList obj_arrList = null;
		ASC_AccessControlVO obj_accessControl = null;
		
		if(a_strServiceType.equals("SCVP_SERVICE"))
			{obj_accessControl = ASC_ServiceManagerImpl.getAccessControlVO();}
		
		// Any cert type other than SSL_CLIENT_CERT, ignoring case, selects the signing certificate
		// criteria. These chained calls dereference every level, so they expect
		// isFilteredCriteriaGiven or isFilteredCriteriaForSignedReqGiven to have returned true for
		// the chosen type.
		if(a_strCertType.equalsIgnoreCase("SSL_CLIENT_CERT")){
			if(obj_accessControl.getFilteredAccessVO().getSslClientCertificateVO().getFilterCriteriaVO().getExcludeList()!=null)
			{obj_arrList=obj_accessControl.getFilteredAccessVO().getSslClientCertificateVO().getFilterCriteriaVO().getExcludeList();}
			}else{
				if(obj_accessControl.getFilteredAccessVO().getSigningCertificateVO().getFilterCriteriaVO().getExcludeList()!=null)
				{obj_arrList=obj_accessControl.getFilteredAccessVO().getSigningCertificateVO().getFilterCriteriaVO().getExcludeList();}
			}
		
		
		
		// Each entry gets its own vector with one "true" or "false" result per attribute the entry
		// sets, and the entry matches when no result is "false". Example: an entry with subject
		// CN=svc1 and O=Org1 and no issuer, checked against a certificate with CN=SVC1 and O=Org2,
		// gives ["true","false"], so it does not match and the loop moves on.
		Vector obj_vMatch = null;
		if(obj_arrList != null && !obj_arrList.isEmpty()){
				
				Iterator iter = obj_arrList.iterator(); 
			      
				while (iter.hasNext()){
					
					obj_vMatch = new Vector();
					
					ASC_ExcludeVO Obj_excludeVO = (ASC_ExcludeVO)iter.next();
					
					// Attributes left null in the entry are skipped and so act as wildcards; the
					// comparisons ignore case.
					if(Obj_excludeVO.getSubjectDN() != null){
						if(Obj_excludeVO.getSubjectDN().getCN()!=null){
							if(Obj_excludeVO.getSubjectDN().getCN().equalsIgnoreCase(str_sslCN))
								obj_vMatch.add("true");
							else
								obj_vMatch.add("false");
						}
						if(Obj_excludeVO.getSubjectDN().getOU()!=null){
							if(Obj_excludeVO.getSubjectDN().getOU().equalsIgnoreCase(str_sslOU))
								obj_vMatch.add("true");
							else
								obj_vMatch.add("false");
						}
						if(Obj_excludeVO.getSubjectDN().getO()!=null){
							if(Obj_excludeVO.getSubjectDN().getO().equalsIgnoreCase(str_sslO))
								obj_vMatch.add("true");
							else
								obj_vMatch.add("false");
						}
						if(Obj_excludeVO.getSubjectDN().getC()!=null){
							if(Obj_excludeVO.getSubjectDN().getC().equalsIgnoreCase(str_sslC))
								obj_vMatch.add("true");
							else
								obj_vMatch.add("false");
						}
					}
					
							
					// Issuer results go into the same vector as subject results, so the subject
					// and issuer conditions of one entry must all hold together.
					if(Obj_excludeVO.getIssuerDN() != null){
						if(Obj_excludeVO.getIssuerDN().getCN()!=null){
							if(Obj_excludeVO.getIssuerDN().getCN().equalsIgnoreCase(str_issuerSslCN))
								obj_vMatch.add("true");
							else
								obj_vMatch.add("false");
						}
						if(Obj_excludeVO.getIssuerDN().getOU()!=null){
							if(Obj_excludeVO.getIssuerDN().getOU().equalsIgnoreCase(str_issuerSslOU))
								obj_vMatch.add("true");
							else
								obj_vMatch.add("false");
						}
						if(Obj_excludeVO.getIssuerDN().getO()!=null){
							if(Obj_excludeVO.getIssuerDN().getO().equalsIgnoreCase(str_issuerSslO))
								obj_vMatch.add("true");
							else
								obj_vMatch.add("false");
						}
						if(Obj_excludeVO.getIssuerDN().getC()!=null){
							if(Obj_excludeVO.getIssuerDN().getC().equalsIgnoreCase(str_issuerSslC))
								obj_vMatch.add("true");
							else
								obj_vMatch.add("false");
						}
					}
					
					// The first matching entry ends the search with true. An entry with no subject
					// or issuer attributes set leaves the vector empty, which contains no "false",
					// so it matches any certificate.
					if(obj_vMatch != null && !obj_vMatch.contains("false"))
						return true;
				}
			
		}
		// Reached when the list is null or empty, or when no entry matched.
		return false;
	}
	
	/*******************************************************************************
	 * @Synopsis Check Certificate Exists in Include List       							 
	 * @return Exists or not in corresponding Include list
	 ******************************************************************************/
	public boolean isCertExistInIncludeList(X509Certificate a_objX509Cert, String a_strCertType, String a_strServiceType) throws Exception {
		
		// Mirrors isCertExistInExcludeList step for step, but it reads the include list and casts
		// its entries to ASC_IncludeVO.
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
		
		
		ASC_AccessControlVO obj_accessControl = null;
		
		if(a_strServiceType.equals("SCVP_SERVICE"))
			{obj_accessControl = ASC_ServiceManagerImpl.getAccessControlVO();}
		
		ArrayList obj_arrList = null;
		// Same type selection as in the exclude check; the include list here is read without null
		// guards on the sections above it.
		if(a_strCertType.equalsIgnoreCase("SSL_CLIENT_CERT")){
			if(obj_accessControl.getFilteredAccessVO().getSslClientCertificateVO().getFilterCriteriaVO().getIncludeList()!=null)
			{obj_arrList=obj_accessControl.getFilteredAccessVO().getSslClientCertificateVO().getFilterCriteriaVO().getIncludeList();}
			}else{
				if(obj_accessControl.getFilteredAccessVO().getSigningCertificateVO().getFilterCriteriaVO().getIncludeList()!=null)
				{obj_arrList=obj_accessControl.getFilteredAccessVO().getSigningCertificateVO().getFilterCriteriaVO().getIncludeList();}
			}
		
		Vector obj_vMatch = null;
		
		if(obj_arrList != null && !obj_arrList.isEmpty()){
				
				Iterator iter = obj_arrList.iterator(); 
			      
				while (iter.hasNext()){
					
					// A fresh vector per entry keeps the results of earlier entries from deciding
					// this one.
					obj_vMatch = new Vector();
					
					ASC_IncludeVO Obj_includeVO = (ASC_IncludeVO)iter.next();
					
					if(Obj_includeVO.getSubjectDN() != null){
						if(Obj_includeVO.getSubjectDN().getCN()!=null){
							if(Obj_includeVO.getSubjectDN().getCN().equalsIgnoreCase(str_sslCN))
								obj_vMatch.add("true");
							else
								obj_vMatch.add("false");
						}
						if(Obj_includeVO.getSubjectDN().getOU()!=null){
							if(Obj_includeVO.getSubjectDN().getOU().equalsIgnoreCase(str_sslOU))
								obj_vMatch.add("true");
							else
								obj_vMatch.add("false");
						}
						if(Obj_includeVO.getSubjectDN().getO()!=null){
							if(Obj_includeVO.getSubjectDN().getO().equalsIgnoreCase(str_sslO))
								obj_vMatch.add("true");
							else
								obj_vMatch.add("false");
						}
						if(Obj_includeVO.getSubjectDN().getC()!=null){
							if(Obj_includeVO.getSubjectDN().getC().equalsIgnoreCase(str_sslC))
								obj_vMatch.add("true");
							else
								obj_vMatch.add("false");
						}
					}
					
							
					// Issuer results join the subject results, so one entry needs all of its set
					// attributes to agree.
					if(Obj_includeVO.getIssuerDN() != null){
						if(Obj_includeVO.getIssuerDN().getCN()!=null){
							if(Obj_includeVO.getIssuerDN().getCN().equalsIgnoreCase(str_issuerSslCN))
								obj_vMatch.add("true");
							else
								obj_vMatch.add("false");
						}
						if(Obj_includeVO.getIssuerDN().getOU()!=null){
							if(Obj_includeVO.getIssuerDN().getOU().equalsIgnoreCase(str_issuerSslOU))
								obj_vMatch.add("true");
							else
								obj_vMatch.add("false");
						}
						if(Obj_includeVO.getIssuerDN().getO()!=null){
							if(Obj_includeVO.getIssuerDN().getO().equalsIgnoreCase(str_issuerSslO))
								obj_vMatch.add("true");
							else
								obj_vMatch.add("false");
						}
						if(Obj_includeVO.getIssuerDN().getC()!=null){
							if(Obj_includeVO.getIssuerDN().getC().equalsIgnoreCase(str_issuerSslC))
								obj_vMatch.add("true");
							else
								obj_vMatch.add("false");
						}
					}
					
					// The first entry whose set attributes all match returns true; an entry with
					// nothing set matches every certificate.
					if(obj_vMatch != null && !obj_vMatch.contains("false"))
						return true;
				}
		}
		// False when the include list is null or empty, or when no entry matched.
		return false;
	}
	
	/*******************************************************************************
	*@Synopsis isCertInTrustManager Checks in Trust Manager for a certificate 	     
	*			
	*@Return	True if certificate found Trust Manager UPTO_REGISTERED_CA
	******************************************************************************/
	public boolean isCertInTrustManager(X509Certificate a_objCert){
		
		// The certificate is passed alone as a one-element chain, together with the
		// UPTO_REGISTERED_CA mode string; the result is whatever buildTrust returns.
		X509Certificate[] obj_certArr = {a_objCert};
		ASC_TrustManager obj_trustManager = new ASC_TrustManager(obj_certArr, "UPTO_REGISTERED_CA");
		// The logger is set before buildTrust runs; it is null if setLogManager was never called.
		obj_trustManager.setLogManager(m_objLogger);
		
		if(obj_trustManager.buildTrust())
			return true;
		else
			return false;
		
	}
	
	/*******************************************************************************
	 * @Synopsis Check IP address Exists in Exclude List       							 
	 * @return Exists or not in corresponding exclude list
	 ******************************************************************************/
	public boolean isIpExistInExcludeList(String a_strIP, String a_strServiceType){
			
		// The configuration is fetched per call as in the other checks. The chained calls below
		// expect the IP address section to exist, which isRequestAccessRequiredIP reports.
		ASC_AccessControlVO obj_accessControl = null;
		
		if(a_strServiceType.equals("SCVP_SERVICE"))
			{obj_accessControl = ASC_ServiceManagerImpl.getAccessControlVO();}
		
		
		// A missing exclude section or a null address list means no IP is excluded.
		if(obj_accessControl.getFilteredAccessVO().getIpAddressVO().getIpExcludeVO()!=null){
			ArrayList obj_arrList = obj_accessControl.getFilteredAccessVO().getIpAddressVO().getIpExcludeVO().getAddresses();
			
			if(obj_arrList != null){
				
				Iterator iter = obj_arrList.iterator(); 
			      
				while (iter.hasNext()){
					String str_pattern = "";
					String str_ip = (String)iter.next();
					
					// String.split drops trailing empty strings, so an entry such as "10.1."
					// yields only two parts and a two-part pattern.
					String[] strArrIpParts = str_ip.split("\\.");
					
					for(int i=0; i<strArrIpParts.length; i++){
						if(strArrIpParts[i].equals("*"))
							str_pattern += "\\d{1,3}";
						else
							str_pattern += Pattern.quote(strArrIpParts[i]);
							
						if(i < strArrIpParts.length-1)
							str_pattern += "\\.";
					}
					
					Pattern obj_pattern = Pattern.compile(str_pattern);
					Matcher obj_matcher = obj_pattern.matcher(a_strIP);
					
					boolean b_find = obj_matcher.matches();
					if(b_find)
						return true;
				}
			}
		}
		// No exclude entry matched, or there was no list to check.
		return false;
	}
	
	/*******************************************************************************
	 * @Synopsis Check IP address Exists in Include List       							 
	 * @return Exists or not in corresponding Include list
	 ******************************************************************************/
	public boolean isIpExistInIncludeList(String a_strIP, String a_strServiceType){
		
		// Same flow as isIpExistInExcludeList, but it reads the include section of the IP address
		// configuration.
		ASC_AccessControlVO obj_accessControl = null;
		
		if(a_strServiceType.equals("SCVP_SERVICE"))
			{obj_accessControl = ASC_ServiceManagerImpl.getAccessControlVO();}
		
		if(obj_accessControl.getFilteredAccessVO().getIpAddressVO().getIpIncludeVO()!=null){
			ArrayList obj_arrList = obj_accessControl.getFilteredAccessVO().getIpAddressVO().getIpIncludeVO().getAddresses();
			
			if(obj_arrList != null){
				
				Iterator iter = obj_arrList.iterator(); 
			      
				while (iter.hasNext()){
					// The pattern is built the same way as in the exclude check: "*" stands for
					// one to three digits, and every other part must appear literally.
					String str_pattern = "";
					String str_ip = (String)iter.next();
					
					String[] strArrIpParts = str_ip.split("\\.");
					
					for(int i=0; i<strArrIpParts.length; i++){
						if(strArrIpParts[i].equals("*"))
							str_pattern += "\\d{1,3}";
						else
							str_pattern += Pattern.quote(strArrIpParts[i]);
							
						if(i < strArrIpParts.length-1)
							str_pattern += "\\.";
					}
					
					Pattern obj_pattern = Pattern.compile(str_pattern);
					Matcher obj_matcher = obj_pattern.matcher(a_strIP);
					
					// The whole IP must fit the pattern, and the first matching entry returns
					// true.
					boolean b_find = obj_matcher.matches();
					if(b_find)
						return true;
				}
			}
		}
		// A missing include section or address list, or no matching entry, gives false.
		return false;
	}
}

/*
 * Assembles a certificate request from five stored values, hands it to a certificate creation
 * engine found by class name at runtime, and keeps the resulting response status. Callers set
 * profile id, alias, request type, request id and PKCS#10 bytes through the setters, call
 * generate, then read getResponseStatus; any value not set is passed on as null. Engine classes
 * are reached only through reflection and ASC_Util.invokeMethod, so this class names them only as
 * strings and needs no compile-time reference to them.
 */
package com.dalvovia.adss.common.certification;

import com.dalvovia.common.api.util.ASC_Util;

import java.lang.reflect.Constructor;

public class ASC_CertificateGenerator
{
	// Private class variables
	private String	profileId;
	private String	certificateAlias;
	private String	requestType;
	private String	requestId;
	private byte[]	pkcs10;
	/**
	 * Output only: generate overwrites it each time it completes, and if generate throws before
	 * its last step the earlier value stays.
	 */
	private String	responseStatus;
	
	public void generate() throws Exception
	{
		Class certificateRequestCls  			 = Class.forName("com.dalvovia.adss.service.certification.engine.vo.ASC_CertificateRequestVO"); 		
		// Class.newInstance needs an accessible no-argument constructor on the request class,
		// otherwise an exception leaves generate.
		Object obj_certificateRequest  		 = certificateRequestCls.newInstance();		
		
		ASC_Util.invokeMethod(obj_certificateRequest, "setRequestType", new Class[] {String.class}, new String[] {requestType});
		ASC_Util.invokeMethod(obj_certificateRequest, "setProfileId", new Class[] {String.class}, new String[] {profileId});
		ASC_Util.invokeMethod(obj_certificateRequest, "setRequestId", new Class[] {String.class}, new String[] {requestId});
		ASC_Util.invokeMethod(obj_certificateRequest, "setAlias", new Class[] {String.class}, new String[] {certificateAlias});
		// Object[] is used here because a byte array cannot be placed in a String[] like the other
		// arguments.
		ASC_Util.invokeMethod(obj_certificateRequest, "setPkcs10", new Class[] {byte[].class}, new Object[] {pkcs10});
		
		Class[] constructCls  		= {certificateRequestCls};
		Object[] constrArguments 	= {obj_certificateRequest};
		
		// Class and Object of CertificateCreation 
		Class certificateCreationCls  			 	= Class.forName("com.dalvovia.adss.service.certification.engine.ASC_CertificateCreation");
		// getConstructor matches only a public constructor whose single declared parameter is
		// exactly the request class.
		Constructor constructorCertificationCreation 	= certificateCreationCls.getConstructor(constructCls); 
		Object objCertificationCreation 				= constructorCertificationCreation.newInstance(constrArguments);
		 
		// The response is read only after process returns; if process throws, generate exits and
		// responseStatus keeps its previous value.
		ASC_Util.invokeMethod(objCertificationCreation, "process", null, null);
		 // Certificate Response
		Object objCertificateResponse  	= ASC_Util.invokeMethod(objCertificationCreation, "getCertificateResponse", null, null);
		// The cast throws ClassCastException if the status is not a String, while a null status
		// passes through and is stored.
		responseStatus				 	= (String)ASC_Util.invokeMethod(objCertificateResponse, "getResponseStatus", null, null);
	}
	
	
	public void setProfileId(String profileId) 
	{
		this.profileId = profileId;
	}

	public void setCertificaetAlias(String certificateAlias) 
	{
		this.certificateAlias = certificateAlias;
	}

	public void setPkcs10(byte[] pkcs10) 
	{
		this.pkcs10 = pkcs10;
	}

	public void setRequestType(String requestType) 
	{
		this.requestType = requestType;
	}
	
	public void setRequestId(String requestId) 
	{
		this.requestId = requestId;
	}

	public void setResponseStatus(String responseStatus) 
	{
		this.responseStatus = responseStatus;
	}
	
	public String getProfileId() 
	{
		return profileId;
	}

	public String getCertificaetAlias() 
	{
		return certificateAlias;
	}

	public byte[] getPkcs10() 
	{
		return pkcs10;
	}

	public String getRequestType() 
	{
		return requestType;
	}
	
	public String getRequestId() 
	{
		return requestId;
	}

	public String getResponseStatus() 
	{
		return responseStatus;
	}
}

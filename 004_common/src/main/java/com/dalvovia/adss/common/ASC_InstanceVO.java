/*
 * Carries one instance's status for the system summary as a serializable bean of String
 * properties. It holds a core, a console and an overall service status, one status per named
 * service, and the instance's IP address and operating system text. It stores values only, with no
 * checks or defaults, so every property is null until its setter runs.
 */
package com.dalvovia.adss.common;

import java.io.Serializable;

/**
 * <p>Status of one instance as shown in the system summary: the core, console and service
 * statuses and the status of each service, its IP address and operating system.</p>
 */
@SuppressWarnings("serial")
public class ASC_InstanceVO implements Serializable
{
	/**
	 * No serialVersionUID is declared, so Java derives one from the class layout. Adding or
	 * removing a field, such as a new service status, changes it, and objects serialized with the
	 * older layout then fail to deserialize with InvalidClassException.
	 */
	private String certificationServiceStatus;
	private String consoleStatus;
	private String coreStatus;
	private String crlManagerServiceStatus;
	private String cspServiceStatus;
	private String decryptionServiceStatus;
	private String gatewayServiceStatus;
	private String goSignServiceStatus;
	private String hmacServiceStatus;
	/**
	 * Plain text, not parsed or checked as an address.
	 */
	private String ipAddress;
	private String ltanServiceStatus;
	private String msspServiceStatus;
	private String npkdServiceStatus;
	/**
	 * Named without Service, unlike its neighbours. The bean property follows the accessor names,
	 * so it is ocspRepeaterStatus.
	 */
	private String ocspRepeaterStatus;
	private String ocspServiceStatus;
	/**
	 * The lower-case m carries into the accessors, giving the property ocspmonitorServiceStatus
	 * rather than ocspMonitorServiceStatus.
	 */
	private String ocspmonitorServiceStatus;
	/**
	 * Free text describing the operating system, stored as given.
	 */
	private String osInfo;
	private String raServiceStatus;
	private String rasServiceStatus;
	private String samServiceStatus;
	private String scvpServiceStatus;
	/**
	 * Overall service status of the instance, kept apart from the per-service fields; nothing here
	 * ties it to them.
	 */
	private String serviceStatus;
	private String signingServiceStatus;
	private String spocServiceStatus;
	private String tsaServiceStatus;
	private String verificationServiceStatus;
	/**
	 * Fields and accessor pairs run in alphabetical order of name, which helps place a new pair.
	 */
	private String xkmsServiceStatus;

	/**
	 * Getters return the stored reference as is, so a property that was never set reads null.
	 */
	public String getCertificationServiceStatus()
	{
		return certificationServiceStatus;
	}

	/**
	 * Setters store any string unchecked, including null or empty, and replace the previous value.
	 */
	public void setCertificationServiceStatus(String a_strCertificationServiceStatus)
	{
		this.certificationServiceStatus = a_strCertificationServiceStatus;
	}

	public String getConsoleStatus()
	{
		return consoleStatus;
	}

	public void setConsoleStatus(String a_strConsoleStatus)
	{
		this.consoleStatus = a_strConsoleStatus;
	}

	/**
	 * Core status, like console and service status, is set and read independently of the others.
	 */
	public String getCoreStatus()
	{
		return coreStatus;
	}

	public void setCoreStatus(String a_strCoreStatus)
	{
		this.coreStatus = a_strCoreStatus;
	}

	public String getCrlManagerServiceStatus()
	{
		return crlManagerServiceStatus;
	}

	public void setCrlManagerServiceStatus(String a_strCrlManagerServiceStatus)
	{
		this.crlManagerServiceStatus = a_strCrlManagerServiceStatus;
	}

	public String getCspServiceStatus()
	{
		return cspServiceStatus;
	}

	public void setCspServiceStatus(String a_strCspServiceStatus)
	{
		this.cspServiceStatus = a_strCspServiceStatus;
	}

	public String getDecryptionServiceStatus()
	{
		return decryptionServiceStatus;
	}

	public void setDecryptionServiceStatus(String a_strDecryptionServiceStatus)
	{
		this.decryptionServiceStatus = a_strDecryptionServiceStatus;
	}

	public String getGatewayServiceStatus()
	{
		return gatewayServiceStatus;
	}

	public void setGatewayServiceStatus(String a_strGatewayServiceStatus)
	{
		this.gatewayServiceStatus = a_strGatewayServiceStatus;
	}

	public String getGoSignServiceStatus()
	{
		return goSignServiceStatus;
	}

	public void setGoSignServiceStatus(String a_strGoSignServiceStatus)
	{
		this.goSignServiceStatus = a_strGoSignServiceStatus;
	}

	public String getHmacServiceStatus()
	{
		return hmacServiceStatus;
	}

	public void setHmacServiceStatus(String a_strHmacServiceStatus)
	{
		this.hmacServiceStatus = a_strHmacServiceStatus;
	}

	public String getIpAddress()
	{
		return ipAddress;
	}

	public void setIpAddress(String a_strIpAddress)
	{
		this.ipAddress = a_strIpAddress;
	}

	public String getLtanServiceStatus()
	{
		return ltanServiceStatus;
	}

	public void setLtanServiceStatus(String a_strLtanServiceStatus)
	{
		this.ltanServiceStatus = a_strLtanServiceStatus;
	}

	public String getMsspServiceStatus()
	{
		return msspServiceStatus;
	}

	public void setMsspServiceStatus(String a_strMsspServiceStatus)
	{
		this.msspServiceStatus = a_strMsspServiceStatus;
	}

	public String getNpkdServiceStatus()
	{
		return npkdServiceStatus;
	}

	public void setNpkdServiceStatus(String a_strNpkdServiceStatus)
	{
		this.npkdServiceStatus = a_strNpkdServiceStatus;
	}

	public String getOcspRepeaterStatus()
	{
		return ocspRepeaterStatus;
	}

	public void setOcspRepeaterStatus(String a_strOcspRepeaterStatus)
	{
		this.ocspRepeaterStatus = a_strOcspRepeaterStatus;
	}

	/**
	 * Distinct from ocspRepeaterStatus above; each has its own field and accessor pair.
	 */
	public String getOcspServiceStatus()
	{
		return ocspServiceStatus;
	}

	public void setOcspServiceStatus(String a_strOcspServiceStatus)
	{
		this.ocspServiceStatus = a_strOcspServiceStatus;
	}

	public String getOcspmonitorServiceStatus()
	{
		return ocspmonitorServiceStatus;
	}

	public void setOcspmonitorServiceStatus(String a_strOcspmonitorServiceStatus)
	{
		this.ocspmonitorServiceStatus = a_strOcspmonitorServiceStatus;
	}

	public String getOsInfo()
	{
		return osInfo;
	}

	/**
	 * No length or format limit is applied.
	 */
	public void setOsInfo(String a_strOsInfo)
	{
		this.osInfo = a_strOsInfo;
	}

	public String getRaServiceStatus()
	{
		return raServiceStatus;
	}

	public void setRaServiceStatus(String a_strRaServiceStatus)
	{
		this.raServiceStatus = a_strRaServiceStatus;
	}

	public String getRasServiceStatus()
	{
		return rasServiceStatus;
	}

	public void setRasServiceStatus(String a_strRasServiceStatus)
	{
		this.rasServiceStatus = a_strRasServiceStatus;
	}

	public String getSamServiceStatus()
	{
		return samServiceStatus;
	}

	public void setSamServiceStatus(String a_strSamServiceStatus)
	{
		this.samServiceStatus = a_strSamServiceStatus;
	}

	public String getScvpServiceStatus()
	{
		return scvpServiceStatus;
	}

	public void setScvpServiceStatus(String a_strScvpServiceStatus)
	{
		this.scvpServiceStatus = a_strScvpServiceStatus;
	}

	public String getServiceStatus()
	{
		return serviceStatus;
	}

	/**
	 * Setting the overall service status leaves each per-service field unchanged.
	 */
	public void setServiceStatus(String a_strServiceStatus)
	{
		this.serviceStatus = a_strServiceStatus;
	}

	public String getSigningServiceStatus()
	{
		return signingServiceStatus;
	}

	public void setSigningServiceStatus(String a_strSigningServiceStatus)
	{
		this.signingServiceStatus = a_strSigningServiceStatus;
	}

	public String getSpocServiceStatus()
	{
		return spocServiceStatus;
	}

	public void setSpocServiceStatus(String a_strSpocServiceStatus)
	{
		this.spocServiceStatus = a_strSpocServiceStatus;
	}

	public String getTsaServiceStatus()
	{
		return tsaServiceStatus;
	}

	public void setTsaServiceStatus(String a_strTsaServiceStatus)
	{
		this.tsaServiceStatus = a_strTsaServiceStatus;
	}

	public String getVerificationServiceStatus()
	{
		return verificationServiceStatus;
	}

	public void setVerificationServiceStatus(String a_strVerificationServiceStatus)
	{
		this.verificationServiceStatus = a_strVerificationServiceStatus;
	}

	/**
	 * When adding a service, give it a private field and a matching get/set pair like this one.
	 * Bean tools find properties through the accessors, while default serialization uses the
	 * fields.
	 */
	public String getXkmsServiceStatus()
	{
		return xkmsServiceStatus;
	}

	public void setXkmsServiceStatus(String a_strXkmsServiceStatus)
	{
		this.xkmsServiceStatus = a_strXkmsServiceStatus;
	}
}

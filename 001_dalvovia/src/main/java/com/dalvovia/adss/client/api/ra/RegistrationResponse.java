package com.dalvovia.adss.client.api.ra;

import com.dalvovia.adss.protocol.ra.xml.CertificateResponseType;
import com.dalvovia.adss.protocol.ra.xml.ProfileInfoType;
import com.dalvovia.adss.protocol.ra.xml.ResponseDataType;
import com.dalvovia.adss.protocol.ra.xml.UserCertificateType;
import com.dalvovia.adss.protocol.ra.xml.UserDeviceType;
import com.dalvovia.adss.protocol.ra.xml.UserType;

import java.io.OutputStream;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Unmarshaller;

//***************************************************************************
//* Classname             :   RegistrationResponse
//* Description           :   This class processes the certification response and provide the relevant information of it.
//***************************************************************************

public final class RegistrationResponse extends com.dalvovia.adss.client.api.Response
{
	protected int	m_iRequestMode = 1;
	protected String m_strRequestType;

	private String m_strProfileId;					//Profile Identifier 
	protected String m_strTransactionId;			//pending transaction Id for polling request	
	
	private java.security.cert.X509Certificate m_objCertificate;	//holds certificate
	private byte[] m_bytePKCS7;						//holds PKCS7
	private byte[] m_bytePKCS12;					//holds PKCS12
	private byte[] m_bytePKCS10;					//holds PKCS10
	
	private org.w3c.dom.Document m_docCertificationResponse;		//holds the response data in document object
	private String m_strMobileOtpID;
	private String m_strMobile;
	private String m_strEmailOtpID;
	private String m_strEmail;
	private List<UserType> m_listUsers;
	private List<UserCertificateType> m_listUserCertificates;
	private List<UserDeviceType> m_listUserDevices;
	private ProfileInfoType m_objProfileInfo;
	/**
	 * Constructor: to be used for sign/verify the response message
	 * 
	 * @param a_objSigningCertificates	Holds the certificate with which the response message is signed
	 */
	protected RegistrationResponse (final X509Certificate[] a_objSigningCertificates)
	{
		super (a_objSigningCertificates);		
	}
	
	protected RegistrationResponse (final String a_strErrorMessage, final Exception ex)
	{
		super (a_strErrorMessage, ex);
	}		
		
	/**
	 * Returns Profile ID retrieved from certification response
	 * @return 					String
	 */
	public String getProfileId()
	{
		return m_strProfileId;
	}
		
	/**
	 * Return Transaction ID
	 * @return 					String
	 */
	public String getTransactionId()
	{
		return m_strTransactionId;
	}
	
	/**
	 * Returns the certificate retrieved from certification response
	 * @return 					X509Certificate
	 */
	public X509Certificate getCertificate()
	{
		return m_objCertificate;
	}
	
	/**
	 * Returns the PKCS7 retrieved from certification response
	 * @return 					byte[]
	 */
	public byte[] getPKCS7()
	{
		return m_bytePKCS7;
	}

	/**
	 * Returns the PKCS12 retrieved from certification response
	 * @return 					byte[]
	 */
	public byte[] getPKCS12()
	{
		return m_bytePKCS12;
	}
	
	/**
	 * Returns the PKCS10 retrieved from certification response
	 * @return 					byte[]
	 */	
	public byte[] getPKCS10()
	{
		return m_bytePKCS10;
	}
	
	public String getMobileOtpID() {
		return m_strMobileOtpID;
	}
	
	public String getMobile() {
		return m_strMobile;
	}

	public String getEmailOtpID() {
		return m_strEmailOtpID;
	}
	
	public String getEmail() {
		return m_strEmail;
	}
	
	public List<UserType> getUsers() {
		return m_listUsers;
	}
	
	public List<UserCertificateType> getUserCertificates() {
		return m_listUserCertificates;
	}
	
	public List<UserDeviceType> getUserDevices() {
		return m_listUserDevices;
	}
	
	public ProfileInfoType getProfileInfo() {
		return m_objProfileInfo;
	}
	@Override
	protected void parse (final Object a_objResponse) {
		//parse the response object to retrieve the required information
		final List obj_list = (List)a_objResponse;
		final Object m_certificationResponse = obj_list.get(0);
		
		this.m_iRequestMode = (Integer)obj_list.get(1);
		this.m_strRequestType = (String) obj_list.get(2);
		
		this.parseXML((org.w3c.dom.Document) m_certificationResponse);
	}
	
	@Override
	protected org.w3c.dom.Document toXML() {
		return this.m_docCertificationResponse;
	}
	
	/**
	 * publishes a certificate at given path
	 * 
	 * @param	a_strDestinationPath	Holds the path where certificate is stored
	 */
	public void publishCertificate (final String a_strDestinationPath) throws Exception
	{
		final java.io.FileOutputStream obj_fos = new java.io.FileOutputStream(a_strDestinationPath);
		try {
			obj_fos.write(this.m_objCertificate.getEncoded());
		} finally {
			obj_fos.close();
		}
	}
	
	/**
	 * publishes a certificate to the given output stream
	 * 
	 * @param	a_objOutStream	The outputstream to hold the certificate
	 */ 
	public void publishCertificate (final OutputStream a_objOutStream) throws Exception
	{
		a_objOutStream.write(this.m_objCertificate.getEncoded());
	}
		
	/**
	 * publishes a PKCS7 at given path
	 * 
	 * @param	a_strDestinationPath	Holds the path where PKCS7 is stored
	 */	
	public void publishPKCS7 (final String a_strDestinationPath) throws Exception
	{
		final java.io.FileOutputStream obj_fos = new java.io.FileOutputStream(a_strDestinationPath);
		try {
			obj_fos.write(this.m_bytePKCS7);
		} finally {
			obj_fos.close();
		}
	}

	/**
	 * publishes a PKCS7 to the given output stream
	 * 
	 * @param	a_objOutStream	The outputstream to hold the PKCS7
	 */ 
	public void publishPKCS7 (final OutputStream a_objOutStream) throws Exception
	{
		a_objOutStream.write(this.m_bytePKCS7);
	}
	
	/**
	 * publishes a PKCS12 at given path
	 * 	 
	 * @param	a_strDestinationPath	Holds the path where PKCS12 is stored
	 */	
	public void publishPKCS12 (final String a_strDestinationPath) throws Exception
	{
		final java.io.FileOutputStream obj_fos = new java.io.FileOutputStream(a_strDestinationPath);
		try {
			obj_fos.write(this.m_bytePKCS12);
		} finally {
			obj_fos.close();
		}
	}
	
	/**
	 * publishes a PKCS12 to the given output stream
	 * 
	 * @param	a_objOutStream	The outputstream to hold the PKCS12
	 */ 
	public void publishPKCS12 (final OutputStream a_objOutStream) throws Exception
	{
		a_objOutStream.write(this.m_bytePKCS12);
	}

	/**
	 * publishes a PKCS10 at given path
	 * 
	 * @param	a_strDestinationPath	Holds the path where PKCS10 is stored
	 */	
	public void publishPKCS10 (final String a_strDestinationPath) throws Exception
	{
		final java.io.FileOutputStream obj_fos = new java.io.FileOutputStream(a_strDestinationPath);
		try {
			obj_fos.write(this.m_bytePKCS10);
		} finally {
			obj_fos.close();
		}
	}	
	
	/**
	 * publishes a PKCS10 to the given output stream
	 * 
	 * @param	a_objOutStream	The outputstream to hold the PKCS10
	 */	
	public void publishPKCS10 (final OutputStream a_objOutStream) throws Exception
	{
		a_objOutStream.write(this.m_bytePKCS10);
	}
	
	private void parseXML(final org.w3c.dom.Document a_objDocument) {
		try {
			this.m_docCertificationResponse = a_objDocument;
			
			final JAXBContext obj_jc = JAXBContext.newInstance("com.dalvovia.adss.protocol.ra.xml");			
			final Unmarshaller obj_unmarshaller = obj_jc.createUnmarshaller();
			final JAXBElement obj_certResponseElement = (JAXBElement) obj_unmarshaller.unmarshal(this.m_docCertificationResponse);
			final CertificateResponseType obj_certResponse = (CertificateResponseType) obj_certResponseElement.getValue();
			
			this.m_strProfileId = obj_certResponse.getProfileID();
			
			this.m_strRequestId = obj_certResponse.getRequestID();
			this.m_strTransactionId = obj_certResponse.getTransactionID();
			
			this.m_strResponseStatus	= obj_certResponse.getResponseStatus().toString();				
			if (this.m_strResponseStatus.equalsIgnoreCase("Success")) {
				if (obj_certResponse.getResponseData() != null) {
					final ResponseDataType obj_responseDataType = obj_certResponse.getResponseData();
					if (obj_responseDataType.getCertificate() != null) {
						this.m_objCertificate = com.dalvovia.adss.client.api.util.Util.parseCertificate (obj_responseDataType.getCertificate());
					}
					if (obj_responseDataType.getPKCS7() != null) {
						this.m_bytePKCS7 = obj_responseDataType.getPKCS7();
					}
					if (obj_responseDataType.getPKCS12() != null) {
						this.m_bytePKCS12 = obj_responseDataType.getPKCS12();
					}
					if (obj_responseDataType.getProfileInfo() != null) {
						this.m_objProfileInfo = obj_responseDataType.getProfileInfo();
					}
				}
				
				if (obj_certResponse.getUsers() != null) {					
					this.m_listUsers = obj_certResponse.getUsers().getUser();
				}
				
				if (obj_certResponse.getUserCertificates() != null) {
					this.m_listUserCertificates = obj_certResponse.getUserCertificates().getUserCertificate();
				}
				
				if (obj_certResponse.getUserDevices() != null) {
					this.m_listUserDevices = obj_certResponse.getUserDevices().getUserDevice();
				}
				this.m_strEmail = obj_certResponse.getEmail();
				this.m_strEmailOtpID = obj_certResponse.getEmailOtpID();
				this.m_strMobile = obj_certResponse.getMobile();
				this.m_strMobileOtpID = obj_certResponse.getMobileOtpID();
				
			}
			else if (m_strResponseStatus.equalsIgnoreCase("Pending")) {
				this.m_strTransactionId = obj_certResponse.getTransactionID();
				// Retrieve PKCS#10
				final ResponseDataType obj_responseDataType = obj_certResponse.getResponseData();
				
				if (obj_responseDataType == null)
					return;
				
				if (obj_responseDataType.getPKCS10() != null) {
					this.m_bytePKCS10 = obj_responseDataType.getPKCS10();
				}
			}
			else if (!m_strResponseStatus.equalsIgnoreCase("declined")) {
				super.setError(obj_certResponse.getMessage(), null);
			}
		}
		catch (Exception ex) {
			super.setError("Failed to parse certification resoponse : " + ex.getMessage(), ex);
		}
	}
}

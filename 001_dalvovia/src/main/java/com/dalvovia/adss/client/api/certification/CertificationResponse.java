/*
 * Turns a certification server's reply into the certificate data it carries and an outcome status,
 * and then lets callers read that data or write it to files or streams. parse receives a
 * three-element list holding the payload, the request mode and the request type. It passes a
 * byte-array payload to parseCMC and a DOM payload to parseXML. Both parsers fill the private
 * fields that the getters and publish methods read, so those return null until parse has run.
 * Failures do not propagate out of parsing and are recorded through the inherited setError.
 */
package com.dalvovia.adss.client.api.certification;

import com.dalvovia.adss.client.api.Response;
import com.dalvovia.adss.client.api.util.Util;
import com.dalvovia.adss.protocol.certification.cmc.ASC_CmcEnrollmentResponse;
import com.dalvovia.adss.protocol.certification.cmc.ASC_CmcRevocationResponse;
import com.dalvovia.adss.protocol.certification.xml.CertificateResponseType;
import com.dalvovia.adss.protocol.certification.xml.PreCertificateLogInfo;
import com.dalvovia.adss.protocol.certification.xml.ProfileInfoType;
import com.dalvovia.adss.protocol.certification.xml.ResponseItemType;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Unmarshaller;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.w3c.dom.Document;

/**
 *  表示证书请求返回的响应 <br>
 * 该API允许通过{@link #publishCertificate publishing}方法将生成的证书、PKCS#7链或PKCS#12类型直接发布到文件中;
 * 也可以使用各自的{@link #getCertificate()}， {@link #getPKCS7()}和{@link #getPKCS12()}方法获得证书。<br>
 * 响应可以是XML格式，也可以是CMC格式。
 */
public final class CertificationResponse extends Response
{
	/**
	 * Replaced by parse from the list's second element and compared with CertificationRequest.CMC
	 * to pick the parser.
	 */
	protected int m_iRequestMode = 1; //表示使用的请求模式，可能是CMC或XML请求模式之一
	/**
	 * parseCMC compares this case-insensitively with CREATE and REVOKE; any other value leaves the
	 * status and data untouched.
	 */
	protected String m_strRequestType; //请求类型-仅当请求模式为CMC时使用
	private String m_strProfileId; // 创建证书时使用的配置文件id
	private Date m_dateExpiry; // 创建的证书的过期日期
	private X509Certificate m_objCertificate; //创建的证书表示为一个X509Certificate对象
	private byte[] m_bytePKCS7; //以数组表示的创建PKCS7对象
	private byte[] m_bytePKCS12; //以数组表示的创建的PKCS12对象
	/**
	 * Filled only from an XML response item whose ID is PKCS_10.
	 */
	private byte[] m_bytePKCS10;
	private String m_strPassword; //与PKCS12对象关联的密码
	/**
	 * parseXML stores this before unmarshalling, so toXML still returns the document when later
	 * parsing fails; parseCMC never sets it.
	 */
	private Document m_docCertificationResponse; // 证书响应原始XML表示形式
	private ProfileInfoType obj_profileInfo; //响应中返回的配置文件信息
	private PreCertificateLogInfo obj_preCertificate; // 预证书日志信息
	/**
	 * parse never changes this map; only the public constructor and setSCTResponse set it.
	 */
	private Map<String, Object> m_mapSCTResponse; // Sct信息

	// 使用签名证书创建一个新的CertificationResponse
	protected CertificationResponse(X509Certificate[] a_objSigningCertificates)
	{
		super(a_objSigningCertificates);
	}
	// 使用错误消息创建一个新的CertificationResponse
	protected CertificationResponse(String a_strErrorMessage, Exception a_objProtocolException)
	{
		super(a_strErrorMessage, a_objProtocolException);
	}
	// 创建一个新的CertificateResponse对象
	public CertificationResponse(Map<String,Object> a_mapSCTResponse){
		// Sets only the SCT map, so every parsed field stays null until parse runs.
		m_mapSCTResponse = a_mapSCTResponse;
	}
	// 返回用于创建证书的配置文件的id
	public String getProfileId()
	{
		return m_strProfileId;
	}
	// 返回创建的证书的到期日
	public Date getExpiryDate()
	{
		return m_dateExpiry;
	}
	// 返回以X509Certificate表示的创建的证书
	public X509Certificate getCertificate()
	{
		return m_objCertificate;
	}
	// 返回创建的证书在PKCS7中表示
	public byte[] getPKCS7()
	{
		return m_bytePKCS7;
	}
	// 返回创建的PKCS12对象
	public byte[] getPKCS12()
	{
		return m_bytePKCS12;
	}
	// 返回PKCS10表示的创建证书
	public byte[] getPKCS10()
	{
		return m_bytePKCS10;
	}
	// 返回与PKCS12对象关联的密码
	public String getPkcs12Password()
	{
		return m_strPassword;
	}
	// 返回响应中的配置文件信息
	public ProfileInfoType getProfileInfo()
	{
		return obj_profileInfo;
	} 
	// 返回预证书日志信息的表示
	public PreCertificateLogInfo getpreCertificate()
	{
		return obj_preCertificate;
	}
	// 返回SCT响应
	public Map<String, Object> getSCTResponse()
	{
		return m_mapSCTResponse;
	}
	// 设置SCT响应
	public void setSCTResponse(Map<String,Object> a_mapSCTResponse){
		m_mapSCTResponse = a_mapSCTResponse;
	}
	/**
	 * The list must hold the payload at index 0, an Integer mode at 1 and a String type at 2. The
	 * mode and type are stored before dispatching because parseCMC reads m_strRequestType. A null
	 * mode throws when it is unboxed.
	 */
	protected void parse(Object a_objResponse)
	{
		List obj_list = (List) a_objResponse;
		Object m_certificationResponse = obj_list.get(0);
		m_iRequestMode = (Integer) obj_list.get(1);
		m_strRequestType = (String) obj_list.get(2);

		// A CMC payload must be a byte array and any other mode's payload a Document, otherwise
		// the cast throws ClassCastException here, outside the parsers' catch blocks.
		if (m_iRequestMode == CertificationRequest.CMC)
			parseCMC((byte[]) m_certificationResponse);
		else
			parseXML((Document) m_certificationResponse);
	}
	// 返回与证书请求关联的原始XML响应document
	public Document toXML()
	{
		return m_docCertificationResponse;
	}
	// 将生成的证书发布到指定的文件中（创建的文件将以包含证书的DER编码表示的二进制文件形式）
	public void publishCertificate(String a_strDestinationPath) throws Exception
	{
		// The file is created or truncated before writing, so a write that throws, for example
		// when no certificate was parsed, leaves an empty file. The finally block still closes it.
		FileOutputStream obj_fos = new FileOutputStream(a_strDestinationPath);
		try {
			obj_fos.write(m_objCertificate.getEncoded());
		} finally {
			obj_fos.close();
		}
	}
	// 将生成的证书写入给定的输出流中 （输出流中将包含证书本的DER编码表示形式，The output stream must be closed by the caller once written.）
	public void publishCertificate(OutputStream a_objOutStream) throws Exception
	{
		// Only writes; the caller keeps ownership of the stream and must close it.
		a_objOutStream.write(m_objCertificate.getEncoded());
	}
	// 将生成的P7b证书链发布到指定的文件中（创建的文件将以包含P7b证书链的DER编码表示的二进制文件形式）
	public void publishPKCS7(String a_strDestinationPath) throws Exception
	{
		FileOutputStream obj_fos = new FileOutputStream(a_strDestinationPath);
		try {
			// FileOutputStream.write throws NullPointerException for a null array, which happens
			// when the response carried no PKCS_7 item, including every CMC revocation.
			obj_fos.write(m_bytePKCS7);
		} finally {
			obj_fos.close();
		}
	}
	// 将生成的证书链写入给定的输出流中 （输出流中将包含链的DER编码表示形式，The output stream must be closed by the caller once written.）
	public void publishPKCS7(OutputStream a_objOutStream) throws Exception
	{
		a_objOutStream.write(m_bytePKCS7);
	}
	// 将生成的P12发布到指定文件中 （创建的文件将以二进制文件形式包含提供的PKCS#12对象，使用{@link #getPkcs12Password()}获取的密码进行编码）
	public void publishPKCS12(String a_strDestinationPath) throws Exception
	{
		FileOutputStream obj_fos = new FileOutputStream(a_strDestinationPath);
		try {
			// The bytes are written exactly as received; the password from getPkcs12Password is
			// not applied here.
			obj_fos.write(m_bytePKCS12);
		} finally {
			obj_fos.close();
		}
	}
	// 将生成的PKCS12对象写入给定的输出流中 （输出流将包含对象的DER编码表示形式，该对象是在提供此响应时返回的，并且必须在写入后由调用者关闭）
	public void publishPKCS12(OutputStream a_objOutStream) throws Exception
	{
		a_objOutStream.write(m_bytePKCS12);
	}

	/**
	 * 将生成的PKCS#10数据发布到指定的文件中（创建的文件将以二进制文件形式包含该数据）
	 * @param a_strDestinationPath - 发布PKCS#10数据的目标文件的绝对路径
	 * @throws Exception 如果写入过程中发生错误
	 */
	public void publishPKCS10(String a_strDestinationPath) throws Exception
	{
		FileOutputStream obj_fos = new FileOutputStream(a_strDestinationPath);
		try {
			// PKCS#10 bytes exist only for XML responses, so for CMC responses this write receives
			// null.
			obj_fos.write(m_bytePKCS10);
		} finally {
			obj_fos.close();
		}
	}

	/**
	 * 将生成的PKCS#10数据写入给定的输出流中 （The output stream must be closed by the caller once written.）。
	 * @param a_objOutStream - 写入PKCS#10数据的输出流
	 * @throws Exception 如果发生写过程错误
	 */
	public void publishPKCS10(OutputStream a_objOutStream) throws Exception
	{
		a_objOutStream.write(m_bytePKCS10);
	}

	/**
	 * 解析XML格式的证书响应
	 */
	@SuppressWarnings("rawtypes")
	private void parseXML(Document a_objDocument)
	{
		try
		{
			m_docCertificationResponse = a_objDocument;

			// The JAXB context is rebuilt from the protocol package on every call.
			JAXBContext obj_jc = JAXBContext.newInstance("com.dalvovia.adss.protocol.certification.xml");
			Unmarshaller obj_unmarshaller = obj_jc.createUnmarshaller();

			// The unmarshaller returns a JAXBElement wrapper, and the response object is its
			// value.
			JAXBElement obj_certResponseElement = (JAXBElement) obj_unmarshaller.unmarshal(m_docCertificationResponse);
			CertificateResponseType obj_certResponse = (CertificateResponseType) obj_certResponseElement.getValue();

			m_strProfileId = obj_certResponse.getProfileID();
			m_strRequestId = obj_certResponse.getRequestID();

			// The enum's text becomes the inherited status, and the branches below compare it
			// case-insensitively.
			m_strResponseStatus = obj_certResponse.getResponseStatus().toString();
			if (m_strResponseStatus.equalsIgnoreCase("Success"))
			{
				if (obj_certResponse.getProfileInfo() != null){
					obj_profileInfo = obj_certResponse.getProfileInfo();
				}
				if (obj_certResponse.getResponseData() != null)
				{
					List obj_list = obj_certResponse.getResponseData().getResponseItem();

					if (obj_list != null && obj_list.size() > 0)
					{
						Iterator obj_listIterator = obj_list.iterator();
						while (obj_listIterator.hasNext())
						{
							ResponseItemType obj_responseItem = (ResponseItemType) obj_listIterator.next();
							// Each item is routed by its ID. EXPIRY_DATE reads the date value,
							// PASSWORD reads the string value, and every other ID reads the base64
							// bytes. Unknown IDs read their bytes but store nothing. A repeated ID
							// overwrites the earlier item's value.
							String str_responseItemID = obj_responseItem.getResponseItemID().toString();
							if (str_responseItemID != null 
									&& str_responseItemID.equals("EXPIRY_DATE"))
							{
								// Converts the XMLGregorianCalendar to a Calendar and then to a
								// Date, in the default time zone.
								Calendar calendar = obj_responseItem.getCertificateElement().getDateValue().toGregorianCalendar();
								m_dateExpiry = calendar.getTime();
							}
							else if (str_responseItemID.equals("PASSWORD")){

								m_strPassword = obj_responseItem.getCertificateElement().getStringValue();

							}else{
								byte[] byte_responseData = obj_responseItem.getCertificateElement().getBase64Value();

								if (str_responseItemID.equals("CERTIFICATE"))
								{
									InputStream inStream = new ByteArrayInputStream(byte_responseData);
									// A new BouncyCastle provider is passed directly to the
									// factory for each certificate item, without registering it
									// globally.
									CertificateFactory obj_certificateFactory = CertificateFactory.getInstance("X.509", new BouncyCastleProvider());
									m_objCertificate = (X509Certificate) obj_certificateFactory.generateCertificate(inStream);
									inStream.close();
								}
								else if (str_responseItemID.equals("PKCS_7"))
								{
									m_bytePKCS7 = byte_responseData;
								}
								else if (str_responseItemID.equals("PKCS_12"))
								{
									m_bytePKCS12 = byte_responseData;
								}
								else if (str_responseItemID.equals("PKCS_10"))
								{
									m_bytePKCS10 = byte_responseData;
								}
								str_responseItemID = "";
							}
						}// while
					}// List
				}// if response data
			}// if response is success
			else if(m_strResponseStatus.equalsIgnoreCase("Pending"))
			{	
				if (obj_certResponse.getProfileInfo() != null)
					obj_profileInfo = obj_certResponse.getProfileInfo();

				if (obj_certResponse.getResponseData() != null)
				{
					List obj_list = obj_certResponse.getResponseData().getResponseItem();

					if (obj_list != null && obj_list.size() > 0)
					{
						Iterator obj_listIterator = obj_list.iterator();
						while (obj_listIterator.hasNext())
						{
							ResponseItemType obj_responseItem = (ResponseItemType) obj_listIterator.next();
							String str_responseItemID = obj_responseItem.getResponseItemID().toString();
							if (str_responseItemID != null 
									&& str_responseItemID.equals("EXPIRY_DATE"))
							{
								Calendar calendar = obj_responseItem.getCertificateElement().getDateValue().toGregorianCalendar();
								m_dateExpiry = calendar.getTime();
							}
							else if (str_responseItemID.equals("PASSWORD")){

								m_strPassword = obj_responseItem.getCertificateElement().getStringValue();

							}else{
								byte[] byte_responseData = obj_responseItem.getCertificateElement().getBase64Value();

								if (str_responseItemID.equals("CERTIFICATE"))
								{
									InputStream inStream = new ByteArrayInputStream(byte_responseData);
									m_objCertificate = Util.parseCertificate(byte_responseData);
									inStream.close();
								}
								else if (str_responseItemID.equals("PKCS_7"))
								{
									m_bytePKCS7 = byte_responseData;
								}
								else if (str_responseItemID.equals("PKCS_12"))
								{
									m_bytePKCS12 = byte_responseData;
								}
								else if (str_responseItemID.equals("PKCS_10"))
								{
									m_bytePKCS10 = byte_responseData;
								}
								str_responseItemID = "";
							}
						}// while
					}// List
				}// if response data
			}
			else if(m_strResponseStatus.equalsIgnoreCase("Waiting"))
			{	
				if (obj_certResponse.getPreCertificateLogInfo() != null)
					obj_preCertificate = obj_certResponse.getPreCertificateLogInfo();
			}
			else
			{	
				// Any other status is treated as an error carrying the server's message and
				// numeric code. A code that Integer.parseInt rejects throws, and the catch below
				// then replaces the error with a parse-failure message.
				super.setError(obj_certResponse.getMessage(), Integer.parseInt(obj_certResponse.getErrorCode()), null);
			}
		}
		catch (Exception ex)
		{
			// Any exception becomes an error on the response instead of propagating. Fields set
			// before the failure, such as the profile ID, keep their values.
			super.setError("Failed to parse certification resoponse : " + ex.getMessage(), ex);
		}
	}

	/**
	 * Reads a CMC reply according to the request type. Enrollment yields only a PKCS#7 chain, and
	 * revocation yields only a status, so the certificate, expiry and PKCS#12 fields stay null on
	 * this path.
	 */
	private void parseCMC(byte[] a_objByteArray)
	{
		ASC_CmcEnrollmentResponse obj_cmcEnrollmentResponse = null;
		ASC_CmcRevocationResponse obj_cmcRevocationResponse = null;

		try
		{
			// A null request type throws inside the try block, and the catch then records it as a
			// Failure.
			if (m_strRequestType.equalsIgnoreCase("CREATE"))
			{
				obj_cmcEnrollmentResponse = new ASC_CmcEnrollmentResponse(a_objByteArray);
				if (obj_cmcEnrollmentResponse.getErrorMessage() == null)
				{
					// The response counts as successful only when the enrollment object reports no
					// error message. The chain is then stored as raw P7b bytes without extracting
					// the certificate.
					m_strResponseStatus = "SUCCESS";
					m_bytePKCS7 = obj_cmcEnrollmentResponse.getP7b();
				}
				else
				{
					m_strResponseStatus = "Failure";
					super.setError(obj_cmcEnrollmentResponse.getErrorMessage(), null);
				}
			}
			else if (m_strRequestType.equalsIgnoreCase("REVOKE"))
			{
				// Revocation returns no data to store, so only the status or error is recorded.
				obj_cmcRevocationResponse = new ASC_CmcRevocationResponse(a_objByteArray);
				if (obj_cmcRevocationResponse.getErrorMessage() == null)
				{
					m_strResponseStatus = "Success";
				}
				else
				{
					m_strResponseStatus = "Failure";
					super.setError(obj_cmcRevocationResponse.getErrorMessage(), null);
				}
			}
		}
		catch (Exception ex)
		{
			// Constructor or parsing errors from the CMC classes end up here, with the exception's
			// own message as the error text.
			m_strResponseStatus = "Failure";
			super.setError(ex.getMessage(), ex);
		}
	}
}

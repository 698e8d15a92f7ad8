package com.dalvovia.adss.client.api.ltan;

import com.dalvovia.adss.client.api.Request;
import com.dalvovia.adss.client.api.Response;
import com.dalvovia.adss.client.api.exception.ParsingException;
import com.dalvovia.adss.client.api.util.Util;
import com.dalvovia.adss.protocol.ltan.ArchiveData;
import com.dalvovia.adss.protocol.ltan.DataOrTransaction;
import com.dalvovia.adss.protocol.ltan.EntityIdentifier;
import com.dalvovia.adss.protocol.ltan.IA5String;
import com.dalvovia.adss.protocol.ltan.LTAPRequest;
import com.dalvovia.adss.protocol.ltan.MessageDigest;
import com.dalvovia.adss.protocol.ltan.MetaData;
import com.dalvovia.adss.protocol.ltan.MetaItem;
import com.dalvovia.adss.protocol.ltan.ObjectFactory;
import com.dalvovia.adss.protocol.ltan.PolicyInformation;
import com.dalvovia.adss.protocol.ltan.RawData;
import com.dalvovia.adss.protocol.ltan.RequestInformation;
import com.dalvovia.adss.protocol.ltan.ServiceType;
import com.dalvovia.adss.protocol.ltan.UTF8String;
import com.dalvovia.adss.protocol.ltan.Version;
import com.dalvovia.common.api.multipart.HttpMultiPartParser;
import com.dalvovia.common.api.multipart.HttpMultipartComposer;

import java.io.FileInputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Marshaller;

import org.json.simple.JSONObject;
import org.w3c.dom.Document;


/**
 * This class defines the basic methods which should be called and can be used
 * to send the LTAN Request to an ADSS LTANS server.
 * 
 * Following methods can be called to add data, meta custom data, transaction ids
 * and nonces:
 * 
 * a. To add data in the request to be sent to the LTANS server, the following
 * methods of ArchivingRequest can be called: •
 * setReference(String a_strReference ) • setData(byte[] a_byteData ) •
 * setData(String a_strDataString )
 * 
 * b. To add meta data in the request to be sent to the LTANS server, the
 * following method can be called: • addMetaItem( String a_metaDataTypeString,
 * String a_metaDataValueString )
 * To add the optional transaction id parameter in the request to be sent to
 * the LTANS server, the following method can be called:
 * • setTransactionId(String a_strTransactionIdentifier)
 * 
 * c. To add the optional nonce parameter in the request to be sent to the LTANS
 * server, the following method can be called: • setNonce( String a_strNonce )
 *
 */
public class ArchivingRequest extends Request {

	/**
	 * 
	 * Specify the LTAN message format for request and response i.e., XML, HTTP
	 * 
	 * */
	public static final int XML = 1;
	/**
	 * Only XML and HTTP are request modes. Any mode other than HTTP is sent as an XML document by
	 * send().
	 */
	public static final int HTTP = 2;

	/**
	 * XML is the default until setRequestMode is called.
	 */
	protected int m_iRequestMode = XML;

	// Service types
	public static String SERVICE_TYPE_ARCHIVE = "archive";
	public static String SERVICE_TYPE_EXPORT = "export";
	public static String SERVICE_TYPE_DELETE = "delete";
	public static String SERVICE_TYPE_VERIFY = "verify";
	public static String SERVICE_TYPE_STATUS = "status";
	public static String SERVICE_TYPE_LISTIDS = "listids";
	public static String SERVICE_TYPE_RENEW = "renew";

	// Archieved Data Types
	public static String ARCHIVED_DATA = "data";

	// Request Attributes.....
	private String m_strVersion;
	private String m_strPolicyIdentifier;
	private String m_strCoreServiceType;
	private String m_strServiceID;
	private BigInteger m_biSerial;
	private String m_strNonce;
	private String m_strRequestTime;
	private String m_strDataString;
	private String m_strReference;
	private String m_strPath;

	/**
	 * One value per meta data type: adding a type again replaces its value. Properties rejects
	 * null keys and values with a NullPointerException.
	 */
	private Properties m_prMetaDataTypeAndValue = new Properties();

	private String m_strDigestAlgorithm;
	private String m_strDigestValue;
	private String m_strTransactionIdentifier;

	/**
	 * Creates instance of ArchivingRequest with name of the archiving service and
	 * a clients Id.
	 * 
	 * @param a_strOriginatorId A client identifier. Must not be null or empty.
	 * @param a_strServiceName  A name of the archiving service. Must not be null or empty.
	 * @param a_strServiceId    A param of the service information. Must not be null or empty.
	 * 
	 * @throws Exception if any of the parameters is null or empty.
	 */
	public ArchivingRequest(String a_strOriginatorId, String a_strServiceName, String a_strServiceId)
			throws Exception {
		// super must come first in a Java constructor, so Request receives the originator id
		// before it is checked below.
		super(a_strOriginatorId);

		if (Util.isNullOrEmptyString(a_strOriginatorId))
			throw new Exception("client id is required");

		if (Util.isNullOrEmptyString(a_strServiceName))
			throw new Exception("service type is required");

		if (Util.isNullOrEmptyString(a_strServiceId))
			throw new Exception("service id is required");

		m_strCoreServiceType = a_strServiceName;
		m_strServiceID = a_strServiceId;
		// Policy defaults to "default". setPolicyId(null) removes the policy from both the XML and
		// the HTTP form.
		m_strPolicyIdentifier = "default";
	}

	/**
	 * Sends a compiled ArchivingRequest to the ADSS LTANS server.
	 * 
	 * @param a_strUrl An URL of the ADSS LTANS server. Must not be null.
	 * 
	 * @return A ArchivingResponse. The ArchivingResponse.getError() method returns
	 *         an error in case any error occurs at the ADSS server.
	 * 
	 * @throws Exception in case an exception is occurred.
	 */
	public Response send(String a_strUrl) throws Exception {

		// The list holds the response source (an XML Document or an HttpMultiPartParser) followed
		// by the request mode as an Integer. parseResponse(Object) receives it in that order.
		ArrayList list = new ArrayList();
		if (m_iRequestMode != ArchivingRequest.HTTP) {
			Document objRequestDocument = toXML();

			Document objResponseDocument = null;
			try {
				objResponseDocument = xmlSend(objRequestDocument, a_strUrl);
			} catch (ParsingException ex) {
				// A ParsingException becomes an error response. Any other exception from toXML or
				// xmlSend reaches the caller.
				return parseResponse(ex.getMessage(), ex);
			}
			list.add(objResponseDocument);
		} else {
			LtanHttpConnection objLtanHttpConnection = null;
			HttpURLConnection objConn = null;
			HttpsURLConnection objHttpsConn = null;

			// Secure mode is chosen by the scheme of the URL. The
			// connection is then cast to HttpsURLConnection.
			if ("https".equalsIgnoreCase(new URL(a_strUrl).getProtocol())) {
				// A client certificate is used only when both the PFX path and the password are
				// set. Otherwise the TLS connection has no client authentication.
				if (this.m_strClientPfxPath != null && this.m_strClientPfxPassword != null) {
					// open a secure connection with the configured options client certificate file
					// and password
					SSLSocketFactory factory = null;
					char[] passphrase = this.m_strClientPfxPassword.toCharArray();

					SSLContext ctx = SSLContext.getInstance("TLS");
					KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
					KeyStore ks = KeyStore.getInstance("PKCS12");
					try (FileInputStream objPfxStream = new FileInputStream(this.m_strClientPfxPath)) {
						ks.load(objPfxStream, passphrase);
					}
					kmf.init(ks, passphrase);
					// Null trust managers make SSLContext use the platform's default trust store
					// to check the server certificate.
					ctx.init(kmf.getKeyManagers(), null, null);

					factory = ctx.getSocketFactory();
					objHttpsConn = (HttpsURLConnection) (new URL(a_strUrl)).openConnection();
					objHttpsConn.setSSLSocketFactory(factory);
					objLtanHttpConnection = new LtanHttpConnection(objHttpsConn);
				} else {
					// open a secure connection without any client authentication certificate
					objHttpsConn = (HttpsURLConnection) (new URL(a_strUrl)).openConnection();
					objLtanHttpConnection = new LtanHttpConnection(objHttpsConn);
				}
			} else {
				// Open unsecure connection
				objConn = (HttpURLConnection) (new URL(a_strUrl)).openConnection();
				objLtanHttpConnection = new LtanHttpConnection(objConn);
			}
			try {
				// Send data to server and get service response....
				HttpMultipartComposer objHttpMultipartComposer = new HttpMultipartComposer(objLtanHttpConnection);
				objHttpMultipartComposer = toHTTP(objHttpMultipartComposer);
				objHttpMultipartComposer.send();
				// Get service response.....
				HttpMultiPartParser objMultiPartParser = new HttpMultiPartParser(objLtanHttpConnection);

				list.add(objMultiPartParser);
			} catch (ParsingException ex) {
				return parseResponse(ex.getMessage(), ex);
			}
		}
		// The mode goes last so the response parser can tell a Document from a multipart parser.
		list.add(new Integer(m_iRequestMode));
		return parseResponse(list);
	}

	/**
	 * Builds the HTTP multipart form of the request. Service id, serial and version are carried
	 * only in the XML form.
	 */
	protected HttpMultipartComposer toHTTP(HttpMultipartComposer a_objHttpMultipartComposer) throws Exception {
		Properties objPropHeaders = new Properties();

		// Each header is added only when non-null because Properties rejects null values.
		if (m_strTransactionIdentifier != null)
			objPropHeaders.put(HttpMessageConstants.REQUEST_ID, m_strTransactionIdentifier);

		if (m_strCoreServiceType != null)
			objPropHeaders.put(HttpMessageConstants.REQUEST_TYPE, m_strCoreServiceType);

		if (m_strPolicyIdentifier != null)
			objPropHeaders.put(HttpMessageConstants.LTANS_PROFILE, m_strPolicyIdentifier);

		if (m_strOriginatorId != null)
			objPropHeaders.put(HttpMessageConstants.ORIGINATOR_ID, m_strOriginatorId);

		if (m_strReference != null)
			objPropHeaders.put(HttpMessageConstants.DATA_REFERENCE, m_strReference);

		if (m_strNonce != null)
			objPropHeaders.put(HttpMessageConstants.NONCE, m_strNonce);

		if (m_strRequestTime != null)
			objPropHeaders.put(HttpMessageConstants.REQUEST_TIME, m_strRequestTime);

		// The path is sent as the import path for archive and renew, and as the export path for
		// export. For any other service type it is not sent.
		if (m_strPath != null) {
			if (m_strCoreServiceType != null) {
				if (m_strCoreServiceType.equalsIgnoreCase(SERVICE_TYPE_ARCHIVE)
						|| m_strCoreServiceType.equalsIgnoreCase(SERVICE_TYPE_RENEW)) {
					objPropHeaders.put(HttpMessageConstants.ARCHIVE_IMPORT_PATH, m_strPath);
				}

				else if (m_strCoreServiceType.equalsIgnoreCase(SERVICE_TYPE_EXPORT)) {
					objPropHeaders.put(HttpMessageConstants.ARCHIVE_EXPORT_PATH, m_strPath);
				}
			}
		}

		// Set raw archive data (if imported through file)
		setHttpArchiveData(a_objHttpMultipartComposer);

		// Set meta data if any.
		setHttpMetaData(a_objHttpMultipartComposer);

		// Parts are set in this order: raw data, meta data, then request parameters.
		setHttpRequestParameters(a_objHttpMultipartComposer, objPropHeaders);

		return a_objHttpMultipartComposer;
	}

	private void setHttpRequestParameters(HttpMultipartComposer a_objHttpMultipartComposer,
			Properties a_objPropHeaders) throws Exception {

		// With no headers, no HTTPRequestParameters part is sent. The headers go as one JSON
		// object encoded in UTF-8.
		if (!a_objPropHeaders.isEmpty()) {

			JSONObject obj = new JSONObject(a_objPropHeaders);
			byte[] byte_data = obj.toString().getBytes(StandardCharsets.UTF_8);
			Properties objPropParameters = new Properties();
			objPropParameters.put("Content-ID", "HTTPRequestParameters");
			objPropParameters.put("Content-Type", "RequestParameters");
			a_objHttpMultipartComposer.setParameter("HTTPRequestParameters", objPropParameters, byte_data);
		}
	}

	private void setHttpArchiveData(HttpMultipartComposer a_objHttpMultipartComposer) throws Exception {
		if (m_strDataString != null) {
			Properties objPropParameters = new Properties();
			objPropParameters.put("Content-Type", "ltans/data");
			// m_strDataString holds Base64 from setData, so it is decoded back to the raw bytes
			// for the multipart body.
			a_objHttpMultipartComposer.setParameter("data", objPropParameters, Util.decode(m_strDataString));
		}
	}

	private void setHttpMetaData(HttpMultipartComposer a_objHttpMultipartComposer) throws Exception {
		if (m_prMetaDataTypeAndValue != null && m_prMetaDataTypeAndValue.size() > 0) {
			// The meta data map itself serves as this part's headers, so each meta item travels as
			// a header. The body is the fixed text NONE. The Content-Type entry stays in the map
			// afterwards.
			m_prMetaDataTypeAndValue.put("Content-Type", "ltans/meta-data");

			a_objHttpMultipartComposer.setParameter("meta-data", m_prMetaDataTypeAndValue, "NONE".getBytes());

		}
	}

	protected Document toXML() throws Exception {

		// The document is built once and cached. Setters called after the first toXML or send do
		// not change the XML sent.
		if (m_objRequestDoc != null)
			return m_objRequestDoc;

		// create new request
		// LTAPRequest will be root element
		LTAPRequest objLtapRequest = new LTAPRequest();
		com.dalvovia.adss.protocol.ltan.Request objRequest = new com.dalvovia.adss.protocol.ltan.Request();

		// transactionId
		if (m_strTransactionIdentifier != null) {
			IA5String objIa5String = new IA5String();
			objIa5String.getContent().add(m_strTransactionIdentifier);
			objRequest.setTransactionIdentifier(objIa5String);
		}

		RequestInformation objRequestInformation = new RequestInformation();

		// version
		if (m_strVersion != null) {
			Version objVersion = new Version();
			objVersion.setV0(m_strVersion);
			objRequestInformation.setVersion(objVersion);
		}
		if (m_strPolicyIdentifier != null) {
			PolicyInformation objPolicyInformation = new PolicyInformation();
			objPolicyInformation.setPolicyIdentifier(m_strPolicyIdentifier);
			objRequestInformation.setServicePolicyInfo(objPolicyInformation);
		}

		if (m_strCoreServiceType != null) {
			ServiceType.Core objCore = new ServiceType.Core();
			// The match ignores case. A name that matches none of the types leaves Core with no
			// service chosen.
			if (m_strCoreServiceType.equalsIgnoreCase(SERVICE_TYPE_ARCHIVE))
				objCore.setArchive(SERVICE_TYPE_ARCHIVE);

			else if (m_strCoreServiceType.equalsIgnoreCase(SERVICE_TYPE_EXPORT))
				objCore.setExport(SERVICE_TYPE_EXPORT);

			else if (m_strCoreServiceType.equalsIgnoreCase(SERVICE_TYPE_DELETE))
				objCore.setDelete(SERVICE_TYPE_DELETE);

			else if (m_strCoreServiceType.equalsIgnoreCase(SERVICE_TYPE_VERIFY))
				objCore.setVerify(SERVICE_TYPE_VERIFY);

			else if (m_strCoreServiceType.equalsIgnoreCase(SERVICE_TYPE_STATUS))
				objCore.setStatus(SERVICE_TYPE_STATUS);

			else if (m_strCoreServiceType.equalsIgnoreCase(SERVICE_TYPE_LISTIDS)) {
				objCore.setListids(SERVICE_TYPE_LISTIDS);
				// listids always gets this fixed data text, so the data branches below always emit
				// a data element for it.
				m_strDataString = "N/A";
			}

			ServiceType objServiceType = new ServiceType();
			objServiceType.setCore(objCore);
			objRequestInformation.setServiceType(objServiceType);
		}

		if (m_strOriginatorId != null) {
			EntityIdentifier objEntityIdentifier = new EntityIdentifier();
			IA5String objIa5 = new IA5String();
			objIa5.getContent().add(m_strOriginatorId);
			JAXBElement<IA5String> objOriginatorID = new ObjectFactory()
					.createEntityIdentifierUniformResourceIdentifier(objIa5);
			objEntityIdentifier.getRfc822NameOrDNSNameOrDirectoryName().add(objOriginatorID);
			objRequestInformation.setRequestorID(objEntityIdentifier);
		}

		if (m_strServiceID != null) {
			EntityIdentifier objEntityIdentifierService = new EntityIdentifier();
			IA5String objIa5Service = new IA5String();
			objIa5Service.getContent().add(m_strServiceID);
			JAXBElement<IA5String> objServiceID = new ObjectFactory()
					.createEntityIdentifierUniformResourceIdentifier(objIa5Service);
			objEntityIdentifierService.getRfc822NameOrDNSNameOrDirectoryName().add(objServiceID);
			objRequestInformation.setServiceID(objEntityIdentifierService);
		}

		if (m_biSerial != null)
			objRequestInformation.setSerial(m_biSerial);

		if (m_strNonce != null)
			objRequestInformation.setNonce(m_strNonce);

		if (m_strRequestTime != null)
			objRequestInformation.setRequestTime(m_strRequestTime);

		objRequest.setInformation(objRequestInformation);
		ArchiveData objArchiveData = new ArchiveData();

		// Reference and data share one element and one DataOrTransaction. If only one of them is
		// set, the element carries just that one.
		if (m_strReference != null && m_strDataString != null) {

			ArchiveData.Element objElement = new ObjectFactory().createArchiveDataElement();
			DataOrTransaction objDataOrTransaction = new DataOrTransaction();
			composeReference(objDataOrTransaction, objElement);
			composeDataString(objDataOrTransaction, objElement);
			composeMetaData(objElement);
			objArchiveData.getElement().add(objElement);

		} else if (m_strReference != null) {
			ArchiveData.Element objElement = new ObjectFactory().createArchiveDataElement();
			DataOrTransaction objDataOrTransaction = new DataOrTransaction();
			composeReference(objDataOrTransaction, objElement);
			composeMetaData(objElement);
			objArchiveData.getElement().add(objElement);
		}

		else if (m_strDataString != null) {
			ArchiveData.Element objElement = new ObjectFactory().createArchiveDataElement();
			DataOrTransaction objDataOrTransaction = new DataOrTransaction();
			composeDataString(objDataOrTransaction, objElement);
			composeMetaData(objElement);
			objArchiveData.getElement().add(objElement);
		}

		// The path gets its own element, in addition to any reference or data element. Meta data
		// is attached to each element, so it appears twice when both exist.
		if (m_strPath != null) {
			ArchiveData.Element objElement = new ObjectFactory().createArchiveDataElement();
			DataOrTransaction objDataOrTransaction = new DataOrTransaction();
			objDataOrTransaction = new DataOrTransaction();
			composeReferencePath(objDataOrTransaction, objElement);
			composeMetaData(objElement);
			objArchiveData.getElement().add(objElement);
		}

		// Add message digest
		MessageDigest objMessageDigest = new MessageDigest();
		if (m_strDigestAlgorithm != null && m_strDigestValue != null) {

			ArchiveData.Element objElement = new ObjectFactory().createArchiveDataElement();
			objMessageDigest.setDigestAlgorithm(m_strDigestAlgorithm);
			objMessageDigest.setDigestValue(m_strDigestValue);
			objElement.setMessageImprint(objMessageDigest);
		}

		objRequest.setData(objArchiveData);
		objLtapRequest.setRequest(objRequest);
		JAXBContext objcontext = JAXBContext.newInstance("com.dalvovia.adss.protocol.ltan");
		Marshaller objmarshaller = objcontext.createMarshaller();
		// The document is stored in m_objRequestDoc before marshalling, so later toXML calls
		// return it.
		m_objRequestDoc = Util.createDocument();
		JAXBElement<LTAPRequest> objResultType = new ObjectFactory().createLTAPRequest(objLtapRequest);
		objmarshaller.marshal(objResultType, m_objRequestDoc);
		return m_objRequestDoc;
	}

	/**
	 * Response signing certificates are passed so ArchivingResponse can check the response against
	 * them.
	 */
	protected Response parseResponse(Object a_objDocument) {
		ArchivingResponse objArchivingResponse = new ArchivingResponse(m_objResponseSigningCertificates);
		objArchivingResponse.parse(a_objDocument);
		return objArchivingResponse;
	}

	/**
	 * Builds an error response without contacting the response parser.
	 */
	protected Response parseResponse(String a_strErrorMessage, Exception a_ex) {
		return new ArchivingResponse(a_strErrorMessage, a_ex);
	}

	/**
	 * Set the request version. This data is visible to the ADSS Server.
	 * 
	 * @param a_version set the request version
	 * 
	 */
	public void setVersion(String a_version) {
		m_strVersion = a_version;
	}

	/**
	 * Adds an optional policy id to the archive request. The policy id "default"
	 * is used if this method is not called.
	 * 
	 * @param a_PolicyIdentifier
	 */
	public void setPolicyId(String a_PolicyIdentifier) {
		m_strPolicyIdentifier = a_PolicyIdentifier;
	}

	/**
	 * Adds an optional nonce to the archive request. This nonce is visible to the
	 * ADSS Server. The archive request is sent with the same nonce.
	 * 
	 * @param a_strNonce A nonce which will be archived. May be null.
	 * 
	 * @see ArchivingResponse#getNonce
	 */
	public void setNonce(String a_strNonce) {
		m_strNonce = a_strNonce;
	}

	/**
	 * Adds an optional time when the request is made to the archive request. This
	 * request time is visible to the ADSS Server. The archive request is sent with
	 * the same request time.
	 * 
	 * @param a_dateRequestTime The time when the request is made.
	 * 
	 * @see ArchivingResponse#getRequestTime
	 * 
	 */
	public void setRequestTime(Date a_dateRequestTime) {
		// The date is converted at call time. Later changes to the Date object are not seen.
		m_strRequestTime = Util.convertDateToString(a_dateRequestTime);
	}

	/**
	 * Set the data for which an archive case will be created
	 * 
	 * @param a_strDataString
	 * 
	 */
	public void setData(String a_strDataString) {
		java.util.Base64.Encoder objEncoder = java.util.Base64.getEncoder();
		// getBytes() uses the platform default charset, so the archived bytes depend on the JVM's
		// encoding. A null string throws NullPointerException.
		m_strDataString = objEncoder.encodeToString(a_strDataString.getBytes());
	}

	/**
	 * Set the data for which an archive case will be created
	 * 
	 * @param a_byteData
	 * 
	 */
	public void setData(byte[] a_byteData) {
		java.util.Base64.Encoder objEncoder = java.util.Base64.getEncoder();
		// Stored as Base64 text. The HTTP form decodes it back and the XML form sends the text as
		// is.
		m_strDataString = objEncoder.encodeToString(a_byteData);
	}

	/**
	 * Adds the custom data type attribute to the archive request.
	 * 
	 * @param a_metaDataValue is the value for the data type attribute.
	 * 
	 */

	public void setDataType(String a_metaDataValue) {
		// Stored under the meta data type DataType. addMetaItem("DataType", ...) overwrites it,
		// and the reverse also holds.
		m_prMetaDataTypeAndValue.setProperty("DataType", a_metaDataValue);
	}

	/**
	 * Adds a type and value pair to the archive request. The request can contain
	 * more than one Meta Data type and value pair. The Meta Data type and values
	 * which willed be supplied in the request will be archived.
	 * 
	 * @param a_metaDataTypeString  A type of the meta data. Must not be null.
	 * @param a_metaDataValueString A value of the meta data. Must not be null.
	 * 
	 */
	public void addMetaItem(String a_metaDataTypeString, String a_metaDataValueString) {
		// Meta items are sent with both XML and HTTP requests. Their order is not the order in
		// which they were added.
		m_prMetaDataTypeAndValue.setProperty(a_metaDataTypeString, a_metaDataValueString);
	}

	/**
	 * Adds an optional TransactionId to the archive request. This transaction id is
	 * visible to the ADSS Server.
	 * 
	 * @param a_strTransactionIdentifier The unique transaction Id.
	 * 
	 */
	public void setTransactionId(String a_strTransactionIdentifier) {
		m_strTransactionIdentifier = a_strTransactionIdentifier;
	}

	/**
	 * Set the serial of a case ID for which a request is sent
	 * 
	 * @param a_biSerial
	 * 
	 */
	public void setSerial(BigInteger a_biSerial) {
		m_biSerial = a_biSerial;
	}

	/**
	 * Set the data reference of a case ID for which an archive case will be created
	 * 
	 * @param a_strReference
	 * 
	 */
	public void setReference(String a_strReference) {
		m_strReference = a_strReference;
	}

	/**
	 * Set the data path of a case ID for which an archive case will be created
	 * 
	 * @param a_strPath
	 * 
	 */
	public void setFilePath(String a_strPath) {
		m_strPath = a_strPath;
	}

	/**
	 * Shares obj_dataOrTransaction with composeReference, so data and reference end up on the same
	 * object inside the element.
	 */
	private void composeDataString(DataOrTransaction obj_dataOrTransaction, ArchiveData.Element obj_Element) {
		if (m_strDataString != null) {
			RawData objRawData = new RawData();
			UTF8String objUtf8 = new UTF8String();
			objUtf8.getContent().add(m_strDataString);
			objRawData.setString(objUtf8);
			obj_dataOrTransaction.setData(objRawData);
			obj_Element.setDataReference(obj_dataOrTransaction);
		}
	}

	/**
	 * Sets the element's data reference. Calling composeDataString afterwards with the same object
	 * keeps both values.
	 */
	private void composeReference(DataOrTransaction obj_dataOrTransaction, ArchiveData.Element obj_Element) {
		if (m_strReference != null) {
			IA5String objIa5StringReference = new IA5String();
			objIa5StringReference.getContent().add(m_strReference);
			obj_dataOrTransaction.setReference(objIa5StringReference);
			obj_Element.setDataReference(obj_dataOrTransaction);
		}
	}

	private void composeReferencePath(DataOrTransaction obj_dataOrTransaction, ArchiveData.Element obj_Element) {
		if (m_strPath != null) {
			IA5String objIa5StringReference = new IA5String();
			objIa5StringReference.getContent().add(m_strPath);
			obj_dataOrTransaction.setReference(objIa5StringReference);
			obj_Element.setDataReference(obj_dataOrTransaction);
		}
	}

	/**
	 * Adds nothing when no meta items exist. Each type becomes one MetaItem holding a single
	 * string value.
	 */
	private void composeMetaData(ArchiveData.Element obj_Element) {
		if (m_prMetaDataTypeAndValue != null && m_prMetaDataTypeAndValue.size() > 0) {

			MetaData obj_mataData = new MetaData();
			// Properties enumeration follows hash order, not insertion order.
			Enumeration obj_enumMetaDataTypeAndValue = m_prMetaDataTypeAndValue.propertyNames();

			while (obj_enumMetaDataTypeAndValue.hasMoreElements()) {
				String a_metaDataType = (String) obj_enumMetaDataTypeAndValue.nextElement();
				UTF8String objUtf8String = new UTF8String();
				objUtf8String.getContent().add(a_metaDataType);
				MetaItem.Type objType = new MetaItem.Type();
				objType.setAttribute(objUtf8String);
				UTF8String obj_utf8values = new UTF8String();
				String a_metaDataValue = m_prMetaDataTypeAndValue.getProperty(a_metaDataType);
				obj_utf8values.getContent().add(a_metaDataValue);
				JAXBElement<UTF8String> obj_utf8Stringvalues = new ObjectFactory()
						.createMetaItemValuesStringValue(obj_utf8values);
				MetaItem.Values objValues = new MetaItem.Values();
				objValues.getOidValueOrStringValueOrUriValue().add(obj_utf8Stringvalues);
				MetaItem objMetaItem = new MetaItem();
				objMetaItem.setType(objType);
				objMetaItem.setValues(objValues);
				obj_mataData.getMetaItem().add(objMetaItem);
			}
			obj_Element.setMetaData(obj_mataData);
		}
	}

	/**
	 * Select the request mode.
	 * 
	 * @param a_iRequestMode the message format for request and response i.e., XML,
	 *                       HTTP
	 * @throws Exception if the parameter value is invalid.
	 * 
	 * @see ArchivingRequest#XML
	 * @see ArchivingRequest#HTTP
	 * 
	 */
	public void setRequestMode(int a_iRequestMode) throws Exception {
		// The check is done by Request.isRequestModeValid. An invalid mode leaves the current mode
		// unchanged.
		if (!isRequestModeValid(a_iRequestMode))
			throw new IllegalArgumentException("Invalid request mode");
		m_iRequestMode = a_iRequestMode;
	}

}

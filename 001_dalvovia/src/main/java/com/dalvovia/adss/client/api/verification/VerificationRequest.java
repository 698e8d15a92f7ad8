/*
 * Collects the options of a signature verification request and sends it to the verifier. The
 * constructor checks the ids and records the creation time; setter methods then fill the protected
 * fields, which subclasses read when they build the request body. send chooses the path by
 * m_iRequestMode: XML and DSS modes build a DOM with toXML and send it with xmlSend, while HTTP
 * mode opens a plain or TLS connection, lets the subclass write a multipart body through toHTTP,
 * and reads the reply with an HttpMultiPartParser. Both paths pass the reply object and the mode
 * to parseResponse, and both turn a ParsingException into a response through
 * parseResponse(message, exception).
 */
package com.dalvovia.adss.client.api.verification;

import com.dalvovia.adss.client.api.Request;
import com.dalvovia.adss.client.api.Response;
import com.dalvovia.adss.client.api.exception.ParsingException;
import com.dalvovia.adss.client.api.util.Util;
import com.dalvovia.common.api.multipart.HttpMultiPartParser;
import com.dalvovia.common.api.multipart.HttpMultipartComposer;

import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.w3c.dom.Document;

/**
 * Concrete subclasses must implement toHTTP; the option fields are protected so that subclass code
 * can read them while writing the request.
 */
public abstract class VerificationRequest extends Request
	{
		/**
		 * XML request mode
		 */
		public static final int XML = 1;
		
		/**
		 * DSS request mode
		 */
		public static final int DSS = 2;
		
		/**
		 * HTTP (multipart) request mode
		 */
		public static final int HTTP = 3;
		
		/**
		 * HTTP is the default, so a request that never calls setRequestMode takes the multipart
		 * path in send.
		 */
		protected int m_iRequestMode = HTTP;
		
		/**
		 * Values meant for addKeyUsage; they are stored as plain strings in m_lstKeyUsage and are
		 * not checked against this set.
		 */
		public static final String KEY_USAGE_DIGITAL_SIGNATURE = "DIGITAL_SIGNATURE";      	
		public static final String KEY_USAGE_NON_REPUDIATION = "NON_REPUDIATION";							
		public static final String KEY_USAGE_KEY_ENCIPHERMENT = "KEY_ENCIPHERMENT";						
		public static final String KEY_USAGE_DATA_ENCIPHERMENT = "DATA_ENCIPHERMENT";						
		public static final String KEY_USAGE_KEY_AGREEMENT = "KEY_AGREEMENT";								
		public static final String KEY_USAGE_KEY_CERT_SIGN = "KEY_CERT_SIGN";								
		public static final String KEY_USAGE_CRL_SIGN = "CRL_SIGN";										
		public static final String KEY_USAGE_ENCIPHER_ONLY = "ENCIPHER_ONLY";								
		public static final String KEY_USAGE_DECIPHER_ONLY = "DECIPHER_ONLY";								
		
		//for verification/RespondWithItems/
		/**
		 * Respond with key value item 
		 */
		public static final String RESPOND_WITH_KEY_VALUE = "KEY_VALUE";
		
		/**
		 * Respond with hash algorithm item
		 */
		public static final String RESPOND_WITH_HASH_ALGORITHM = "HASH_ALGORITHM";

		/**
		 * Respond with certificates chain item
		 */
		public static final String RESPOND_WITH_X509_CERTIFICATE_CHAIN = "X_509_CERTIFICATE_CHAIN";
		
		/**
		 * Respond with CRLs item
		 */
		public static final String RESPOND_WITH_X509_CRL = "X_509_CRL";
		
		/**
		 * Respond with SKIs item
		 */
		public static final String RESPOND_WITH_SKI = "SKI";
		
		/**
		 * Respond with OCSPs item
		 */
		public static final String RESPOND_WITH_OCSP = "OCSP";
		
		/**
		 * Respond with time stamps item
		 */
		public static final String RESPOND_WITH_TIMESTAMP = "TIMESTAMP";
		
		/**
		 * Respond with signature hash item
		 */
		public static final String RESPOND_WITH_SIGN_HASH = "SIGN_HASH";

		/**
		 * Respond with content hash item
		 */
		public static final String RESPOND_WITH_CONTENT_HASH = "CONTENT_HASH";
		
		/**
		 * Respond with signature content
		 */
		public static final String RESPOND_WITH_CONTENT = "CONTENT";
		
		/**
		 * Respond with signature quality level item
		 */
		public static final String RESPOND_WITH_SIGNATURE_QUALITY_LEVEL = "SIGNATURE_QUALITY_LEVEL";

		/**
		 * Respond with certificate quality level item
		 */
		public static final String RESPOND_WITH_CERTIFICATE_QUALITY_LEVEL = "CERTIFICATE_QUALITY_LEVEL";
					
		
		/**
		 * Respond with Key usage extension value item
		 */
		public static final String RESPOND_WITH_KEY_USAGE = "KEY_USAGE";
		
		/**
		 * Respond with Extended Key usage extension value item
		 */
		public static final String RESPOND_WITH_EXTENDED_KEY_USAGE = "EXTENDED_KEY_USAGE";
		
		/**
		 * Respond with Basic constraints extension value item
		 */
		public static final String RESPOND_WITH_BASIC_CONSTRAINTS = "BASIC_CONSTRAINTS";
		
		/**
		 * Respond with Certificate valid from value item
		 */
		public static final String RESPOND_WITH_VALID_FROM = "VALID_FROM";
		
		/**
		 * Respond with certificate valid to item
		 */
		public static final String RESPOND_WITH_VALID_TO = "VALID_TO";
		
		/**
		 * Respond with certificate serial number item
		 */
		public static final String RESPOND_WITH_CERTIFICATE_SERIAL_NUMBER = "CERTIFICATE_SERIAL_NUMBER";
		
		/**
		 * Respond with certificate issuer name item
		 */
		public static final String RESPOND_WITH_ISSUER_NAME = "ISSUER_NAME";
		
		/**
		 * Respond with certificate's subject item
		 */
		public static final String RESPOND_WITH_SUBJECT = "SUBJECT";
		
		/**
		 * Respond with CRL URL item
		 */
		public static final String RESPOND_WITH_CRL_URL = "CRL_URL";
		
		/**
		 * Respond with CRL Number item
		 */
		public static final String RESPOND_WITH_CRL_NUMBER = "CRL_NUMBER";
		
		/**
		 * Respond with long term (Availability) item
		 */
		public static final String RESPOND_WITH_LONG_TERM = "LONG_TERM";
		
		/**
		 * Respond with time stamp time item
		 */
		public static final String RESPOND_WITH_TSA_TIME = "TIMESTAMP_TIME";
		
		/**
		 * Respond with time stamp name item
		 */
		public static final String RESPOND_WITH_TSA_NAME = "TSA_NAME";
		
		/**
		 * Respond with time stamp hash algorithm item
		 */
		public static final String RESPOND_WITH_TSA_HASH_ALGORITHM = "TSA_HASH_ALGORITHM";
		
		/**
		 * Respond with signature type item
		 */
		public static final String RESPOND_WITH_SIGNATURE_TYPE = "SIGNATURE_TYPE";
		
		/**
		 * Respond with LEI information
		 */
		public static final String RESPOND_WITH_LEI_INFO = "LEI_INFO";
		
		protected String m_strTransactionId;
		protected String m_strVersion;
		/**
		 * Holds the time at which the object was constructed, not the time send is called.
		 */
		protected XMLGregorianCalendar m_calTimeInstant;
		/**
		 * Stays null until one of the setHistoricalValidation overloads runs.
		 */
		protected XMLGregorianCalendar m_calHistoricalValidation;
		protected boolean m_bCurrentTimeValidation; 
		/**
		 * Quality and assurance levels start as empty strings, not null, so code that reads them
		 * can test for empty without a null check.
		 */
		protected String m_strCertificateQualityLevel = ""; 
		protected String m_strPublicKeyAlgQualityLevel = "";
		/**
		 * Both lists are created in the constructor, so after construction the add methods can
		 * append without a null check.
		 */
		protected ArrayList m_lstKeyUsage;
		protected ArrayList m_lstRespondWithItems;
		protected String m_strProfileID;
		/**
		 * These report defaults apply until setReturnVerificationReport overwrites all of them in
		 * a single call.
		 */
		protected boolean m_bIncludeVerifier = true;
		protected boolean m_bIncludeCertificateValues = false;
		protected boolean m_bIncludeRevocationValues = false;
		protected boolean m_bExpandBinaryValues = false;
		protected String m_strReportDetailLevel;    
		/**
		 * Only setReturnVerificationReport sets this to true, and nothing in this class sets it
		 * back to false.
		 */
		protected boolean m_bIsReturnVarificationReport = false;
	
		/**
		 * Values meant for the detail-level argument of setReturnVerificationReport.
		 */
		public static final String REPORT_LEVEL_NO_DETAILS = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:reportdetail:noDetails";             //No details in Validation Digest
		public static final String REPORT_LEVEL_NO_PATH_DETAILS = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:reportdetail:noPathDetails";	  //Hierarchy Details not required in Validation Digest
		public static final String REPORT_LEVEL_ALL_DETAILS = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:reportdetail:allDetails";           //ALL Details Required in Validation Digest
		protected String m_strIndependentAssuranceLevel = ""; 
		protected String m_strHashAlgoQualityLevel = "";
		protected boolean m_bPeppolCompliance;
		protected boolean m_bGatewayCompliance;
		public static final String PEPPOL_COMPLIANCE_PROFILE_ID = "urn:oasis:names:tc:dss:1.0:profiles:extended-validation"; 
		
		/**
		 * Throws Exception when the originator id or the transaction id is null or empty; the
		 * version is stored without any check.
		 */
		public VerificationRequest(String a_strOriginatorId, String a_strVersion, String a_strTransactionId) throws Exception
			{
				super(a_strOriginatorId);
				// Java requires the super call to come first, so the id is passed to Request
				// before it is checked here.
				if (Util.isNullOrEmptyString(a_strOriginatorId)) throw new Exception("client id is required");
				if (Util.isNullOrEmptyString(a_strTransactionId)) throw new Exception("transaction id is required");
				
				this.m_strTransactionId = a_strTransactionId;
				this.m_strVersion = a_strVersion;
				this.m_lstKeyUsage = new ArrayList();
				this.m_lstRespondWithItems = new ArrayList();
				// The XMLGregorianCalendar takes the default time zone and the current time from
				// the new GregorianCalendar.
				m_calTimeInstant = DatatypeFactory.newInstance().newXMLGregorianCalendar(new GregorianCalendar());  
			}
		
		/**
		 * Each call replaces all five report settings at once, and the report flag stays on after
		 * the first call.
		 */
		public void setReturnVerificationReport(boolean a_bIncludeVerifier, boolean a_bIncludeCertificateValues, boolean a_bIncludeRevocationValues, boolean a_bExpandBinaryValues, String a_strReportDetailLevel)
			{
				m_bIsReturnVarificationReport = true;
				m_bIncludeVerifier = a_bIncludeVerifier;
				m_bIncludeCertificateValues = a_bIncludeCertificateValues;
				m_bIncludeRevocationValues = a_bIncludeRevocationValues;
				m_bExpandBinaryValues = a_bExpandBinaryValues;
				m_strReportDetailLevel = a_strReportDetailLevel;
			}
		
		public void setProfileId(String a_strProfileID)
			{
				this.m_strProfileID = a_strProfileID;
			}

		public void setCertificateQualityLevel(String a_strCertificateQualityLevel)
			{
				this.m_strCertificateQualityLevel = a_strCertificateQualityLevel;
			}

		public void setPublicKeyAlgoQualityLevel(String a_strSignatureQualityLevel)
			{
				this.m_strPublicKeyAlgQualityLevel = a_strSignatureQualityLevel;
			}

		public void setIndependentAssuranceLevel(String a_strIndependentAssuranceLevel)
			{
				this.m_strIndependentAssuranceLevel = a_strIndependentAssuranceLevel;
			}

		public void setHashAlgoQualityLevel(String a_strHashAlgoQualityLevel)
			{
				this.m_strHashAlgoQualityLevel = a_strHashAlgoQualityLevel;
			}
		
		/**
		 * sets request mode depending upon the given argument
		 * @param a_iRequestMode request mode, e.g. {@link #XML}, {@link #DSS} or {@link #HTTP}
		 */
		public void setRequestMode(int a_iRequestMode) throws Exception
			{
				// If the mode is rejected, the exception is thrown before the field is assigned,
				// so the current mode is kept.
				if (!isRequestModeValid(a_iRequestMode))
					{
						throw new IllegalArgumentException("Invalid request mode");
					}
				
				this.m_iRequestMode = a_iRequestMode;
			}
		
		/**
		 * Use this overload when the calendar may be in any time zone; it keeps the instant and
		 * always labels the result with offset 0.
		 */
		public void setHistoricalValidation(Calendar a_calHistoricalValidation) throws Exception
			{
				// The calendar is converted to UTC first, so its fields match offset 0.
				// For example, 10:00 in a +05:00 calendar becomes 05:00Z.
				Calendar calUtc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
				// Copying the milliseconds keeps the same instant, and the UTC calendar then
				// reports that instant in UTC fields.
				calUtc.setTimeInMillis(a_calHistoricalValidation.getTimeInMillis());
				setHistoricalValidation(calUtc, 0); 				
			}
		
		/**
		 * Copies the calendar fields unchanged and labels them with the offset a_iTimeZone in
		 * minutes, so the offset must match the calendar's own zone. For example, a +05:00
		 * calendar at 10:00 with 300 gives 10:00+05:00, but passing 0 instead would give 10:00Z,
		 * which is a different instant.
		 */
		public void setHistoricalValidation(Calendar a_calHistoricalValidation, int a_iTimeZone) throws Exception
			{
				DatatypeFactory factory = DatatypeFactory.newInstance();
				XMLGregorianCalendar xmlCalendar = factory.newXMLGregorianCalendar();
				
				xmlCalendar.setDay(a_calHistoricalValidation.get(Calendar.DAY_OF_MONTH));
				// Calendar.MONTH counts from zero and XML months count from one, so January, which
				// is 0 here, becomes 1.
				xmlCalendar.setMonth(a_calHistoricalValidation.get(Calendar.MONTH) + 1);
				xmlCalendar.setYear(a_calHistoricalValidation.get(Calendar.YEAR));
				// HOUR_OF_DAY gives the hour on a 0 to 23 scale, so afternoon times stay
				// unambiguous without an AM/PM field.
				xmlCalendar.setHour(a_calHistoricalValidation.get(Calendar.HOUR_OF_DAY)); 
				xmlCalendar.setMinute(a_calHistoricalValidation.get(Calendar.MINUTE));
				xmlCalendar.setSecond(a_calHistoricalValidation.get(Calendar.SECOND));
				xmlCalendar.setMillisecond(a_calHistoricalValidation.get(Calendar.MILLISECOND));
				// XMLGregorianCalendar takes the time zone offset in minutes, for example 300 for
				// +05:00.
				xmlCalendar.setTimezone(a_iTimeZone);
				// Replaces any earlier historical time, since only the last call is kept.
				m_calHistoricalValidation = xmlCalendar;
			}
		
		/**
		 * Stored apart from m_calHistoricalValidation; this class does not reconcile the two when
		 * both are set.
		 */
		public void setValidationAtCurrentTime(boolean a_bCurrentTime)
			{
				this.m_bCurrentTimeValidation = a_bCurrentTime;
			}

		public void setPeppolCompliance(boolean a_bPeppolCompliance) {
			this.m_bPeppolCompliance = a_bPeppolCompliance;
		}
		
		public void setGatewayCompliance(boolean a_bGatewayCompliance) {
			this.m_bGatewayCompliance = a_bGatewayCompliance;
		}
		
		/**
		 * Items are appended in call order, and duplicates are not filtered out.
		 */
		public void addKeyUsage(String a_strKeyUsage) 												//predefined values can be accessed using the VerificationRequest.KEY_USAGE_* constants
			{
				this.m_lstKeyUsage.add(a_strKeyUsage);
			}
		
		/**
		 * This is the request-wide list, separate from the per-signature list kept in
		 * SignatureInfo.
		 */
		public void addRespondWithItem(String a_strRespondWith) 										//predefined values can be accessed using the VerificationRequest.RESPOND_WITH_* constants
			{
				this.m_lstRespondWithItems.add(a_strRespondWith); 
			}
		
		
		/**
		 * The subclass writes its parts into the given composer and returns the composer that send
		 * should transmit.
		 */
		protected abstract HttpMultipartComposer toHTTP(HttpMultipartComposer a_objComposer) throws Exception;
				
		@Override
		public Response send(String a_strUrl) throws Exception
			{
				Document obj_requestDocument;
				Document obj_responseDocument;
				// After the branches below, the list holds the reply object first and the request
				// mode second.
				ArrayList obj_list = new ArrayList();
				
				// XML and DSS modes share this DOM path; only HTTP mode uses multipart.
				if (m_iRequestMode != HTTP)	
					{
						obj_requestDocument = toXML();
						obj_responseDocument = null;
						try
							{
								obj_responseDocument = xmlSend(obj_requestDocument, a_strUrl);
							}
						catch(ParsingException ex)
							{
								// A ParsingException from xmlSend is turned into a response
								// instead of being rethrown, while any other exception still
								// propagates to the caller.
								return parseResponse(ex.getMessage(),ex);
							}
						obj_list.add(obj_responseDocument);
					}
				else	
					{
						VerificationHttpConnection obj_verificationHttpConnection = null;
						HttpURLConnection obj_conn = null;
						HttpsURLConnection obj_httpsConn = null;
						
						// The branch is chosen by the URL scheme.
						if(a_strUrl.regionMatches(true, 0, "https:", 0, 6))
							{
								// The client certificate is used only when both the PKCS#12 path
								// and the password are set; otherwise the connection uses the
								// default socket factory.
								if(m_strClientPfxPath != null && m_strClientPfxPassword != null)
									{
										// client certificate authentication using the configured PKCS#12 file
										SSLSocketFactory factory = null;
										// The same passphrase opens the keystore file and unlocks
										// the private keys in it.
										char[] passphrase = m_strClientPfxPassword.toCharArray();
										SSLContext ctx = SSLContext.getInstance("TLS");
										KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
										KeyStore ks = KeyStore.getInstance("PKCS12");
										FileInputStream obj_pfxStream = new FileInputStream(m_strClientPfxPath);
										try
											{
												// The finally block closes the file even when
												// loading fails, for example when the password is
												// wrong.
												ks.load(obj_pfxStream, passphrase);
											}
										finally
											{
												obj_pfxStream.close();
											}
										kmf.init(ks, passphrase);
										// Passing null trust managers and a null random source
										// makes the context use the installed defaults for both.
										ctx.init(kmf.getKeyManagers(), null, null);
										factory = ctx.getSocketFactory();
										obj_httpsConn = (HttpsURLConnection) new URL(a_strUrl).openConnection();
										// The factory is set on this connection only and does not
										// change the JVM-wide default.
										obj_httpsConn.setSSLSocketFactory(factory);
										obj_verificationHttpConnection = new VerificationHttpConnection(obj_httpsConn);										
									}
								else 
									{
										obj_httpsConn = (HttpsURLConnection) new URL(a_strUrl).openConnection();       
										obj_verificationHttpConnection = new VerificationHttpConnection(obj_httpsConn);
									}
							}
						else
							{		
								// Any URL whose scheme is not https, such as http, takes this
								// branch.
								obj_conn = (HttpURLConnection) new URL(a_strUrl).openConnection();
								obj_verificationHttpConnection = new VerificationHttpConnection(obj_conn);
							}
						HttpMultiPartParser obj_multiPartParser;
						try
							{
								HttpMultipartComposer obj_httpMultipartComposer = new HttpMultipartComposer(obj_verificationHttpConnection);
								// toHTTP has to run before send so that the subclass parts are
								// written into the body.
								obj_httpMultipartComposer = toHTTP(obj_httpMultipartComposer);
								obj_httpMultipartComposer.send();
								 // The parser is created after the body has been sent, and it
								 // reads the reply from the same connection wrapper.
								 obj_multiPartParser = new HttpMultiPartParser (obj_verificationHttpConnection);
								obj_list.add(obj_multiPartParser); 
							}
						catch(ParsingException ex)
							{
								// Parsing failures on the multipart path are reported through
								// parseResponse in the same way as on the XML path.
								return parseResponse(ex.getMessage(), ex);
							}
					}
				// Adding the mode last lets parseResponse tell whether the first entry is a DOM
				// Document or a multipart parser.
				obj_list.add(new Integer(m_iRequestMode));
				
				return this.parseResponse(obj_list);
			}
	}

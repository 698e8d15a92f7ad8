package com.dalvovia.adss.client.api.verification;

import com.dalvovia.adss.client.api.Response;
import com.dalvovia.adss.client.api.util.Util;
import com.dalvovia.adss.client.api.verification.report.VerificationReport;
import com.dalvovia.adss.protocol.dss.AdditionalTimeInfoType;
import com.dalvovia.adss.protocol.dss.AnyType;
import com.dalvovia.adss.protocol.dss.ResponseBaseType;
import com.dalvovia.adss.protocol.dss.SigningTimeInfoType;
import com.dalvovia.adss.protocol.dss.UpdatedSignatureType;
import com.dalvovia.adss.protocol.dss.VerificationTimeInfoType;
import com.dalvovia.adss.protocol.dss.dssx.vr.VerificationReportType;
import com.dalvovia.adss.protocol.dss.peppol.ContentVerifyInfoType;
import com.dalvovia.adss.protocol.dss.peppol.IdentityType;
import com.dalvovia.adss.protocol.dss.peppol.VerifyInfoType;
import com.dalvovia.adss.protocol.saml.NameIdentifierType;
import com.dalvovia.adss.protocol.verification.xml.VerifyResponseType;
import com.dalvovia.common.api.multipart.FormData;
import com.dalvovia.common.api.multipart.HttpMultiPartParser;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Unmarshaller;
import javax.xml.datatype.XMLGregorianCalendar;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.w3c.dom.Document;

/**
 * Represents a response to a previously submitted Verification request.
 * To get an instance of this class, the responsibility is on the invoking 
 * object to call the static loadResponse(byte[], int) method of this
 *  class.
 */
public class VerificationResponse extends	Response
{

	// 1 = XML, 2 = DSS, 3 = HTTP multipart
	protected int							m_iRequestMode			= 1;

	private static final String				RESPONSE_TYPE_SV		= "SV";

	private static final String				RESPONSE_TYPE_CV		= "CV";

	private final static String				RESULT_MAJOR_SUCCESS	= "SUCCESS";

	private final static String				RESULT_MAJOR_VERSION_MISMATCH	= "VERSION_MISMATCH";

	private final static String				RESULT_MAJOR_SENDER		= "SENDER";

	private final static String				RESULT_MAJOR_RECEIVER	= "RECEIVER";

	private final static String				RESULT_MINOR_INCOMPLETE	= "INCOMPLETE";

	private final static String				RESULT_MINOR_TRY_LATER	= "TRY_LATER";

	private final static String				RESULT_MINOR_SIG_REQUIRED	= "SIG_REQUIRED";

	private final static String				RESULT_MINOR_FAILURE	= "FAILURE";

	private final static String				RESULT_MINOR_REFUSED	= "REFUSED";

	private final static String				RESULT_MINOR_NO_AUTHENTICATION	= "NO_AUTHENTICATION";

	private final static String				RESULT_MINOR_MESSAGE_NOT_SUPPORTED	= "MESSAGE_NOT_SUPPORTED";

	private final static String				RESULT_MINOR_TIME_INSTANT_OUT_OF_RANGE	= "TIME_INSTANT_OUT_OF_RANGE";

	private static final String				CONTENT_STATUS_INDETERMINATE	= "INDETERMINATE";

	private static final String				CONTENT_STATUS_TRUSTED	= "TRUSTED";

	private static final String				CONTENT_STATUS_NOT_TRUSTED	= "NOT_TRUSTED";

	public static final String				RESPONSE_ITEM_TYPE_INTEGER	= "INTEGER";

	public static final String				RESPONSE_ITEM_TYPE_STRING	= "STRING";

	public static final String				RESPONSE_ITEM_TYPE_BASE64	= "BASE64";

	public static final String				RESPONSE_ITEM_TYPE_CERTIFICATE	= "CERTIFICATE";

	public static final String				RESPONSE_ITEM_TYPE_CRL_OCSP	= "CRL_OCSP";

	private String							m_strResponseType;

	private String							m_strVasId;

	private XMLGregorianCalendar			m_calTimeInstant;

	private String							m_strVersion;

	private String							m_strOriginatorId;

	private String							m_strRespondAddress;

	private String							m_strCertificateQualityLevel;

	private String							m_strIndependentAssuranceLevel;

	private String							m_strHashAlgQualityLevel;

	private String							m_strPublicKeyAlgQualityLevel;

	private String							m_strReason;

	private String							m_strContentStatus;

	private ArrayList						m_lstVerifyInfo;

	private String							m_strResultMajor;

	private String							m_strResultMinor;

	private Document						m_docVerificationResponse;

	private XMLGregorianCalendar					m_objXmlGregorianCalanderVerificationTimeInfo;

	private XMLGregorianCalendar					m_objXmlGregorianCalanderSigningTimeInfo;

	private byte[]							m_byteArrUpdatedSignature;

	private VerificationReportType			m_objVerificationReportType;

	private VerificationReport				m_objVerificationReport	= null;

	private String							m_strProfileId;

	private String 							m_strSignerIdentity;

	private String 							m_strUpdatedSignatureType;

	private String 							m_strResponderName;



	/**
	 * The constructor.
	 * @param a_objSigningCertificates a reference of a X509Certificate object 
	 * array that must be containing the certificates used to sign the 
	 * Verification request, previously connected with the current response.
	 */
	protected VerificationResponse(	X509Certificate[] a_objSigningCertificates )
	{
		super( a_objSigningCertificates );
	}

	
	/**
	 * The constructor.
	 * 
	 * @param a_strErrorMessage an error message indicating the cause of the 
	 *            exception.
	 * @param ex the Exception occurred while parsing the response data.
	 */
	protected VerificationResponse( String a_strErrorMessage,
									Exception ex )
	{
		super( a_strErrorMessage, ex );
	}



	/**
	 * Returns the request ID associated on submission with this Verification.
	 * 
	 * @return a String representing the request ID associated on 
	 *         submission with this Verification.
	 */
	public String getResponseId()
	{
		// In XML mode this holds ResponseID. In DSS mode and HTTP mode it holds the request ID.
		return m_strRequestId;
	}

	
	/**
	 * Returns the type of the updated signature, if one was returned.
	 * 
	 * @return a String representing the updated signature type.
	 */
	public String getUpdatedSignatureType(){
		// Set only in DSS mode. HTTP mode can fill the signature bytes but never their type.
		return m_strUpdatedSignatureType;
	}
	

	/**
	 * Returns the profile ID associated with this Verification response.
	 * 
	 * @return a String value representing the profile ID.
	 */
	public String getProfileId()
	{
		// Filled in DSS mode and HTTP mode only.
		return m_strProfileId;
	}


	/**
	 * Returns the value of the response type string.
	 * 
	 * @return a String representing the response type.
	 */
	public String getResponseType()
	{
		// Set only in XML mode. It is null after DSS or HTTP parsing.
		return m_strResponseType;

	}

	/**
	 * Returns the time at which the request was processed.
	 * 
	 * @return the time at which the request was processed as a Calendar 
	 *         object.
	 */
	public Calendar getTimeInstant()
	{
		return Util.convertXmlCalendar( m_calTimeInstant );

	}

	/**
	 * Returns the version of the response protocol being used.
	 * 
	 * @return string representing the version of the protocol used.
	 */
	public String getVersion()
	{
		// Version, originator ID, respond address and certificate and public-key quality levels
		// are filled only in XML mode.
		return m_strVersion;
	}

	/**
	 * Returns the Originator ID associated with the response.
	 * 
	 * @return a String representing the Originator ID.
	 */
	public String getOriginatorId()
	{
		return m_strOriginatorId;
	}

	
	/**
	 * Returns the address that must be used to respond back to this response.
	 * 
	 * @return the respond address as a String type value.
	 */
	public String getRespondAddress()
	{
		return m_strRespondAddress;
	}

	
	/**
	 * Returns the Certificate Quality Level associated with the response.
	 * 
	 * @return a String representing the Certificate Quality Level.
	 */
	public String getCertificateQualityLevel()
	{
		return m_strCertificateQualityLevel;
	}

	
	/**
	 * Returns the independent Assurance Level.
	 * 
	 * @return a String representing the independent Assurance Level.
	 */
	public String getIndependentAssuranceLevel()
	{
		return m_strIndependentAssuranceLevel;
	}

	
	/**
	 * Returns the Hash Algoritm QualityLevel associated with the response.
	 * 
	 * @return a String representing the Hash Algorithm Quality Level.
	 */
	public String getHashAlgoQualityLevel()
	{
		return m_strHashAlgQualityLevel;
	}

	
	/**
	 * Returns the quality level of public key algorithm used.
	 * 
	 * @return a String representing the quality level of public key 
	 *         algorithm used.
	 */
	public String getPublicKeyAlgoQualityLevel()
	{
		return m_strPublicKeyAlgQualityLevel;
	}

	
	/**
	 * Returns the reason of failure.
	 * 
	 * @return a String representing reason of failure.
	 */
	public String getReason()
	{
		return m_strReason;
	}

	/**
	 * Returns status of Content Verification.
	 * 
	 * @return String representing status of signature verification.
	 */
	public String getOverallAssertionStatus()
	{
		return m_strContentStatus;
	}

	
	/**
	 * Filled in DSS mode and XML mode. In HTTP mode it stays null.
	 */
	public String getResultMajor()
	{
		return m_strResultMajor;
	}

	
	/**
	 * In XML mode this is set only when the response carries no content verify info.
	 */
	public String getResultMinor()
	{
		return m_strResultMinor;
	}

	
	/**
	 * Returns list of VerifyInfo object(s).
	 * 
	 * @return reference of ArrayList representing list of 
	 *          VerifyInfo object(s). e.g. signing certificate, hash 
	 *              algo quality level etc.
	 */
	public ArrayList getVerifyInfo()
	{
		return m_lstVerifyInfo;
	}

	/**
	 * Filled only from a DSS NameIdentifier optional output.
	 */
	public String getSignerIdentity(){
		return m_strSignerIdentity;
	}

	/**
	 * Filled only from a peppol Identity optional output.
	 */
	public String getResponderName(){
		return m_strResponderName;
	}

	/**
	 * @see com.dalvovia.adss.client.api.Response#parse(java.lang.Object)
	 */
	@Override
	protected void parse( Object a_objDocument )
	{
		List obj_list = ( List )a_objDocument;
		// The list holds the parsed payload at index 0 and the Integer request mode at index 1.
		// Any mode other than 1, 2 or 3 parses nothing and leaves every field at its default.
		m_iRequestMode = ( ( Integer )obj_list.get( 1 ) ).intValue();
		if( m_iRequestMode == VerificationRequest.XML )
		{
			m_docVerificationResponse = ( Document )obj_list.get( 0 );
			parseXML( m_docVerificationResponse );
		}
		else if( m_iRequestMode == VerificationRequest.DSS )
		{
			m_docVerificationResponse = ( Document )obj_list.get( 0 );
			parseDSS( m_docVerificationResponse );
		}
		else if( m_iRequestMode == VerificationRequest.HTTP )
		{
			parseHTTP( obj_list.get( 0 ) );
		}
	}



	private void parseHTTP( Object a_objHttpMultipartResponse )
	{
		try
		{
			HttpMultiPartParser obj_multiPartParser = ( HttpMultiPartParser )a_objHttpMultipartResponse;

			this.m_strRequestId = obj_multiPartParser.getHeader( "REQUEST_ID" );

			this.m_strProfileId = obj_multiPartParser.getHeader( "VERIFICATION_PROFILE" );
			
			this.m_strContentStatus = obj_multiPartParser.getHeader( "OVERALL_ASSERTION_STATUS" );
			
			String strResponseStatus = obj_multiPartParser.getHeader( "STATUS" );
			// Any STATUS other than "SUCCESS" (case ignored) becomes "FAILED". A missing STATUS
			// header throws here, and the outer catch records it through setError.
			if( strResponseStatus.equalsIgnoreCase( "SUCCESS" ) )
				this.m_strResponseStatus = "SUCCESS";
			else
				this.m_strResponseStatus = "FAILED";
			
			if( obj_multiPartParser.getHeader( "FAILURE_REASON" ) != null )
			{
				this.m_strReason = obj_multiPartParser.getHeader( "FAILURE_REASON" );
				
				this.m_strErrorMessage = this.m_strReason;
				
				try
				{
					// The error code is the five characters at indexes 7 to 11 of the failure
					// reason, read as an int. A reason shorter than 12 characters, or with
					// non-digits there, gives -1.
					this.m_iErrorCode = Integer.parseInt( this.m_strErrorMessage.substring( 7, 12 ) );
				}
				catch( Exception ex )
				{
					this.m_iErrorCode = -1;
				}
			}
			
			Hashtable ht_allFormData = obj_multiPartParser.getAllFormData();
			if( ht_allFormData != null && ht_allFormData.size() > 0 )
			{
				Enumeration obj_enum = ht_allFormData.keys();
				FormData obj_formData = null;
				// A VerifyInfo is added for every part that has properties, including the part
				// taken as the updated signature.
				this.m_lstVerifyInfo = new ArrayList( ht_allFormData.size() );
				
				VerifyInfo obj_verifyInfo = null;
				Properties obj_properties = null;
				ByteArrayInputStream bis = null;
				CertificateFactory cf = null;
				
				while( obj_enum.hasMoreElements() )
				{
					obj_formData = ( FormData )ht_allFormData.get( obj_enum.nextElement() );
					obj_properties = obj_formData.getProperties();
					
					try
					{
						bis = new ByteArrayInputStream(obj_formData.getData());
						
						// The provider instance is passed in directly, so it does not need to be
						// registered with Security.
						cf = CertificateFactory.getInstance("X.509", new BouncyCastleProvider());
						 
						// Each part is read as a run of X.509 certificates until its bytes are
						// used up. Any part that fails to parse this way is treated as the updated
						// signature instead.
						while(bis.available() > 0) {
						  cf.generateCertificate(bis);
						}
						// This replaces any "Signer-Certificate" value the part's properties
						// already held.
						obj_properties.put( "Signer-Certificate", Util.encode( obj_formData.getData() ) );
					}
					catch( Exception ex )
					{
						//this is an exception as the cms signature is not an X.509 Certificate
						if( this.m_byteArrUpdatedSignature == null )
							this.m_byteArrUpdatedSignature = obj_formData.getData();
					}
					
					if( obj_properties != null )
					{
						obj_verifyInfo = new VerifyInfo( obj_properties );
						this.m_lstVerifyInfo.add( obj_verifyInfo );
					}
				}
			}
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
			super.setError( ex.getMessage(), ex );
		}
	}



	private void parseDSS( Document a_objDocument )
	{
		try
		{
			this.m_docVerificationResponse = a_objDocument;

			// The context covers both the dssx.vr and peppol packages so that peppol optional
			// outputs, such as IdentityType and ContentVerifyInfoType, unmarshal to their bound
			// types.
			JAXBContext obj_jc = JAXBContext
							.newInstance( "com.dalvovia.adss.protocol.dss.dssx.vr:com.dalvovia.adss.protocol.dss.peppol"  );
			Unmarshaller obj_unmarshaller = obj_jc.createUnmarshaller();
			JAXBElement obj_jaxbResponseBaseType = ( JAXBElement )obj_unmarshaller
							.unmarshal( a_objDocument );
			ResponseBaseType obj_dssVerifyResponse = ( ResponseBaseType )obj_jaxbResponseBaseType
							.getValue();
			
			m_strRequestId = obj_dssVerifyResponse.getRequestID();
			
			m_strProfileId = obj_dssVerifyResponse.getProfile();

			// In DSS mode the status is the raw ResultMajor string, not the SUCCESS/FAILED pair
			// used in HTTP mode.
			m_strResponseStatus = obj_dssVerifyResponse.getResult().getResultMajor();

			m_strResultMajor = obj_dssVerifyResponse.getResult().getResultMajor();
			
			m_strResultMinor = obj_dssVerifyResponse.getResult().getResultMinor();
			
			if( obj_dssVerifyResponse.getResult().getResultMessage() != null )
			{
				m_strReason = obj_dssVerifyResponse.getResult().getResultMessage().getValue();
				
				this.m_strErrorMessage = this.m_strReason;
				
				try
				{
					// The error code uses the same rule as the HTTP path: characters 7 to 11 of
					// the result message, or -1 when they are absent or not numeric.
					this.m_iErrorCode = Integer.parseInt( this.m_strErrorMessage.substring( 7, 12 ) );
				}
				catch( Exception ex )
				{
					this.m_iErrorCode = -1;
				}
			}

			AnyType obj_optionalOutputs = obj_dssVerifyResponse.getOptionalOutputs();
			if( obj_optionalOutputs != null )
			{
				List obj_lstOptionalOutputs = obj_optionalOutputs.getAny();
				JAXBElement obj_jaxbElement = null;
				// Entries that are not JAXBElements are skipped. When an element type repeats, the
				// later one overwrites the earlier values.
				for( int i = 0; i < obj_lstOptionalOutputs.size(); i++ )
				{
					if( obj_lstOptionalOutputs.get( i ) instanceof JAXBElement )
					{
						obj_jaxbElement = ( JAXBElement )obj_lstOptionalOutputs.get( i );
						if( obj_jaxbElement.getValue() instanceof VerificationTimeInfoType )
						{
							VerificationTimeInfoType obj_verificationTimeInfoType = ( VerificationTimeInfoType )obj_jaxbElement
											.getValue();

							m_objXmlGregorianCalanderVerificationTimeInfo = obj_verificationTimeInfoType.getVerificationTime();

							if( obj_verificationTimeInfoType.getAdditionalTimeInfo() != null
											&& !obj_verificationTimeInfoType.getAdditionalTimeInfo()
															.isEmpty() )
							{
								// Only the first AdditionalTimeInfo entry is used, and it replaces
								// the time instant returned by getTimeInstant.
								m_calTimeInstant = obj_verificationTimeInfoType
												.getAdditionalTimeInfo().get( 0 ).getValue();
							}
						}
						else if( obj_jaxbElement.getValue() instanceof SigningTimeInfoType )
						{
							SigningTimeInfoType obj_signingTimeInfoType = ( SigningTimeInfoType )obj_jaxbElement
											.getValue();

							m_objXmlGregorianCalanderSigningTimeInfo = obj_signingTimeInfoType.getSigningTime();
						}
						else if( obj_jaxbElement.getValue() instanceof NameIdentifierType )
						{
							NameIdentifierType obj_nameIdentifierType = ( NameIdentifierType )obj_jaxbElement.getValue();
							m_strSignerIdentity = obj_nameIdentifierType.getValue();
						}
						else if( obj_jaxbElement.getValue() instanceof UpdatedSignatureType )
						{
							UpdatedSignatureType obj_updatedSignatureType = ( UpdatedSignatureType )obj_jaxbElement
											.getValue();
							m_strUpdatedSignatureType = obj_updatedSignatureType.getType();
							// The signature bytes come from the Base64Signature value. An
							// UpdatedSignature without a SignatureObject throws, and the outer
							// catch records the error.
							m_byteArrUpdatedSignature = obj_updatedSignatureType.getSignatureObject().getBase64Signature().getValue();
						}
						else if( obj_jaxbElement.getValue() instanceof VerificationReportType )
						{
							m_objVerificationReportType = ( VerificationReportType )obj_jaxbElement
											.getValue();
							m_objVerificationReport = new VerificationReport( m_objVerificationReportType );
						}
						else if( obj_jaxbElement.getValue() instanceof IdentityType )
						{
							IdentityType obj_identityType = ( IdentityType )obj_jaxbElement.getValue();
							m_strResponderName = obj_identityType.getName().getValue();
						}
						else if( obj_jaxbElement.getValue() instanceof ContentVerifyInfoType )
						{
							ContentVerifyInfoType obj_contentVerifyInfoType = ( ContentVerifyInfoType )obj_jaxbElement
											.getValue();
							// This overwrites any reason taken from ResultMessage above, but
							// m_strErrorMessage still holds the ResultMessage text.
							m_strReason = obj_contentVerifyInfoType.getReason();
							m_strContentStatus = obj_contentVerifyInfoType
											.getOverallAssertionStatus().value();

							List lst_verifyInfo = obj_contentVerifyInfoType.getVerifyInfo();
							m_lstVerifyInfo = new ArrayList( lst_verifyInfo.size() );
							
							if( m_lstVerifyInfo != null )
							{
								for( int j = 0; j < lst_verifyInfo.size(); j++ )
								{
									VerifyInfo obj_verifyInfo = new VerifyInfo(
													( VerifyInfoType )lst_verifyInfo.get( j ) );
									m_lstVerifyInfo.add( obj_verifyInfo );
								}
							}
						}
					}
				}
			}

		}
		
		catch( Exception ex )
		{
			ex.printStackTrace();
			super.setError( ex.getMessage(), ex );
		}
	}



	/**
	 * Non-null only when a DSS response contained a VerificationReport element.
	 */
	public VerificationReport getVerificationReport(){
		return m_objVerificationReport;
	}

	/**
	 * In DSS mode this comes from UpdatedSignature. In HTTP mode it is the first part that did not
	 * parse as certificates.
	 */
	public byte[] getUpdatedSignature(){
		return m_byteArrUpdatedSignature;
	}

	public void publishUpdatedSignature( OutputStream a_objOutStream ) throws Exception{
		Util.writeToStream( m_byteArrUpdatedSignature , a_objOutStream );
	}



	/**
	 * Filled only in DSS mode from VerificationTimeInfo.
	 */
	public Calendar getVerificationTimeInfo(){
		return Util.convertXmlCalendar( m_objXmlGregorianCalanderVerificationTimeInfo );

	}



	/**
	 * Filled only in DSS mode from SigningTimeInfo.
	 */
	public Calendar getSigningTimeInfo(){
		return Util.convertXmlCalendar( m_objXmlGregorianCalanderSigningTimeInfo );
	}
	
	

	private void parseXML( Document a_objDocument )
	{
		try
		{

			this.m_docVerificationResponse = a_objDocument;

			JAXBContext obj_jc = JAXBContext
							.newInstance( "com.dalvovia.adss.protocol.verification.xml");
			Unmarshaller obj_unmarshaller = obj_jc.createUnmarshaller();
			JAXBElement obj_verifyResponseElement = ( JAXBElement )obj_unmarshaller
							.unmarshal( a_objDocument );

			VerifyResponseType obj_verifyResponseType = ( VerifyResponseType )obj_verifyResponseElement
							.getValue();
			this.m_strVasId = obj_verifyResponseType.getVASID();

			this.m_strRequestId = obj_verifyResponseType.getResponseID();

			this.m_strResponseType = obj_verifyResponseType.getResponseType().value();

			this.m_strCertificateQualityLevel = obj_verifyResponseType.getQualityLevelResponse().getCertificateQualityLevel();

			this.m_strPublicKeyAlgQualityLevel = obj_verifyResponseType.getQualityLevelResponse().getSignatureQualityLevel();

			this.m_calTimeInstant = obj_verifyResponseType.getTimeInstant();

			this.m_strVersion = obj_verifyResponseType.getVersion();

			this.m_strOriginatorId = obj_verifyResponseType
							.getOriginatorInfo().getOriginatorID();

			this.m_strRespondAddress = obj_verifyResponseType
							.getOriginatorInfo().getRespondAddress();
			
			this.m_strResponseStatus = obj_verifyResponseType.getResultMajor().value();
			
			this.m_strResultMajor = obj_verifyResponseType.getResultMajor().value();

			List lst_contentVerifyInfo = obj_verifyResponseType
							.getContentsVerifyResult().getContentVerifyInfo();
			
			// ResultMinor and the server error code are read only when no content verify info is
			// present. Otherwise any error code comes from the first VerifyInfo.
			if( lst_contentVerifyInfo != null && lst_contentVerifyInfo.size() > 0 )
			{
				// only support for single content verify info is provided
				com.dalvovia.adss.protocol.verification.xml.ContentVerifyInfoType obj_contentVerifyInfoType = ( com.dalvovia.adss.protocol.verification.xml.ContentVerifyInfoType )lst_contentVerifyInfo.get( 0 );

				m_strReason = obj_contentVerifyInfoType.getReason();

				this.m_strContentStatus = obj_contentVerifyInfoType
								.getOverallAssertionStatus().value();

				List lst_verifyInfo = obj_contentVerifyInfoType.getVerifyInfo();
				
				m_lstVerifyInfo = new ArrayList( lst_verifyInfo.size() );
				
				if( m_lstVerifyInfo != null )
				{
					for( int i = 0; i < lst_verifyInfo.size(); i++ )
					{
						VerifyInfo obj_verifyInfo = new VerifyInfo( ( com.dalvovia.adss.protocol.verification.xml.VerifyInfoType )lst_verifyInfo
										.get( i ) );
						m_lstVerifyInfo.add( obj_verifyInfo );
					}
				}
				
				// The match against the enum's string value is case-sensitive. The error code is
				// taken only from the first VerifyInfo, and a non-numeric failure reason gives -1.
				if( m_strContentStatus.equals( "NotTrusted" ) && m_lstVerifyInfo != null
						&& m_lstVerifyInfo.size() > 0 )
				{
					VerifyInfo obj_verifyInfo = ( VerifyInfo )m_lstVerifyInfo.get( 0 );
					if( obj_verifyInfo.getFailureReason() != null ){
						try
						{
							m_iErrorCode = Integer.parseInt( obj_verifyInfo.getFailureReason() );
						}
						catch( Exception ex )
						{
							m_iErrorCode = -1;
						}
					}
				}
			}
			else
			{
				// This branch also covers a ContentVerifyInfo list that is present but empty.
				this.m_strResultMinor = obj_verifyResponseType.getResultMinor().value();
				
				if( obj_verifyResponseType.getErrorCode() != null )
					this.m_iErrorCode = obj_verifyResponseType.getErrorCode().intValue();
			}
		}

		catch( Exception ex )
		{
			// Parse failures are recorded through setError, so the caller gets a response object
			// carrying the error instead of an exception.
			super.setError( ex.getMessage(), ex );
		}
	}



	@Override
	public Document toXML() throws Exception
	{
		// This is the same Document that was parsed, not a copy. It is null in HTTP mode, where no
		// Document is kept.
		return this.m_docVerificationResponse;
	}



	public static Response loadResponse( byte[] a_byteDocument,
											int a_iRequestMode )
	{
		// No signing certificates are supplied, so the response is parsed without being tied to a
		// request's signers.
		VerificationResponse obj_verificationResponse = new VerificationResponse(
						null );
		try
		{
			Document obj_docVerificationResponse = Util.createDocument( a_byteDocument );

			ArrayList obj_list = new ArrayList();
			obj_list.add( obj_docVerificationResponse );
			// Mode 3 expects a multipart parser at index 0, but this method always places a
			// Document there.
			obj_list.add( Integer.valueOf( a_iRequestMode ) );

			obj_verificationResponse.parse( obj_list );
		}
		catch( Exception ex )
		{
			// If the document cannot be built, parse is never called. The returned response is
			// never null, and it carries the error recorded through setError.
			ex.printStackTrace();
			obj_verificationResponse.setError( ex.getMessage(), ex );
		}
		
		return obj_verificationResponse;
	}

}

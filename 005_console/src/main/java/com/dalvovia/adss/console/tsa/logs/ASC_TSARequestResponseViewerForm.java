/*
 * Turns a logged time-stamp request and response into display strings for a console form, using
 * IAIK for the RFC 3161 request and response and for the Authenticode request, and BouncyCastle
 * for the Authenticode response. loadTSARequestResponseView and loadTSARequestResponseView1 fill
 * the req* and res* fields, with hash OIDs named through getAlgorithmID and status codes through
 * getPKIStatus. loadAuthenticodeRequestResponseView fills the authenticode fields from a request
 * made of an OID and a ContentInfo, and from a response made of PKCS#7 SignedData. Parse failures
 * are caught and reported through "TRUE"/"FALSE" string flags or a null return rather than thrown.
 * Both paths write the same public certificate chain array. reset() lowers only the tstInfo and
 * responseInfo flags.
 */
package com.dalvovia.adss.console.tsa.logs;

import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.asn1.ASN1;
import iaik.asn1.ObjectID;
import iaik.pkcs.pkcs7.ContentInfo;
import iaik.pkcs.pkcs7.Data;
import iaik.tsp.PKIFreeText;
import iaik.tsp.TimeStampReq;
import iaik.tsp.TimeStampResp;
import iaik.utils.Util;
import iaik.x509.X509Certificate;
import iaik.x509.X509Extensions;
import iaik.x509.extensions.qualified.QCStatements;

import java.io.ByteArrayInputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.DERUTCTime;
import org.bouncycastle.asn1.pkcs.Attribute;
import org.bouncycastle.asn1.pkcs.SignedData;
import org.bouncycastle.asn1.pkcs.SignerInfo;

/**
 * Extends ASC_CommonForm and overrides its getMethod, setMethod and reset. Besides the log ID and
 * the public certificate chain array, the form's state is held in String fields.
 */
public class ASC_TSARequestResponseViewerForm extends ASC_CommonForm {

	/** Log Manager. */
	private static ASC_LogManager m_objLogManager = new ASC_LogManager (ASC_TSARequestResponseViewerForm.class);
	public static final String VIEW_TSP_REQUEST_RESPONSE = "viewTSA";
	public static final String TSP_REQUEST_RESPONSE = "tspRequestResponse";
	public static final String AUTHENCODE_REQUEST_RESPONSE = "authenticodeRequestResponse";
	public static final String TSP_REQUEST = "tsarequest";
	public static final String TSP_RESPONSE = "tsaresponse";
	/**
	 * Flag values for tstInfo, responseInfo and the availability fields. The flags are strings,
	 * not booleans, so tests must compare with these exact uppercase texts; the literal "TRUE"
	 * used in the load code has the same value.
	 */
	public static final String TRUE = "TRUE";
	public static final String FALSE = "FALSE";
	public static final String NONE = "NONE";
	
	private String method;
	/**
	 * Starts at FALSE and is set to TRUE only when a parsed response carries TSTInfo. Neither load
	 * method sets it back to FALSE, so reset() is the only place that lowers it.
	 */
	private String tstInfo = FALSE;
	/**
	 * Set to TRUE as soon as a response is present, and set back to FALSE when parsing that
	 * response throws in loadTSARequestResponseView.
	 */
	private String responseInfo = FALSE;


	/**
	 * Dotted hash OIDs that getAlgorithmID compares against. It writes the other hash OIDs it
	 * recognises inline.
	 */
	public static final String SHA1_POID = "1.3.14.3.2.26";
	public static final String SHA256_POID = "2.16.840.1.101.3.4.2.1";
	public static final String SHA384_POID = "2.16.840.1.101.3.4.2.2";
	public static final String SHA512_POID = "2.16.840.1.101.3.4.2.3";
	/**
	 * Display names returned by getAlgorithmID. Most callers strip the hyphens, so SHA-256 is
	 * shown as SHA256.
	 */
	public static final String SHA1 = "SHA-1";
	public static final String SHA224 = "SHA-224";
	public static final String SHA256 = "SHA-256";
	public static final String SHA384 = "SHA-384";
	public static final String SHA512 = "SHA-512";
	public static final String RIPEMD160 = "RipeMD-160";
	public static final String RIPEMD128 = "RipeMD-128";
	public static final String MD5 = "MD5";
	public static final String GOST3411 = "GOST3411 - 94";
	
	// request
	private long logID;
	/**
	 * Request fields hold display text. "N/A" is stored when the request has no policy or no
	 * nonce.
	 */
	private String reqVersion;
	private String reqHashAlgo;
	private String reqMessageImp;
	private String reqPolicyID;
	private String reqNonce;
	private String reqCertRequest;

	// response
	private String resStatus;
	/**
	 * Filled from PKIStatusInfo and, when the response has a token, from its TSTInfo. If there is
	 * no token, the TSTInfo-based fields keep whatever values they held before.
	 */
	private String resMessage;
	private String resFailInfo;
	private String resSrNo;
	private String resVersion;
	private String resPolicyID;
	private String resHashAlgo;
	private String tokenHashAlgo;
	private String resMessageImp;
	private String resGenTime;
	private String resAccuracy;
	private String resOrdering;
	/**
	 * Holds the electronic seal statement OID when the token's QC statements contain it, and null
	 * otherwise.
	 */
	private String resEuCompliance;
	private String resNonce;
	private String resTSADN;

	// authenticode
	private String authenticodeRequestType;
	/**
	 * Filled only by loadAuthenticodeRequestResponseView. The values come from the request's OID
	 * and ContentInfo and from the first SignerInfo of the response.
	 */
	private String authenticodeDataType;
	private String dataToBeTimestamp;
	private String authenticodeResponseType;
	private String responseSigner;
	private String digestAlgo;
	private String signingAlgo;
	private String sigValue;
	private String signingTime;

	/**
	 * Each of these flags is set to TRUE before parsing starts and to FALSE when parsing fails. A
	 * FALSE flag can therefore sit beside fields that were set before the failing step.
	 */
	private String authenticodeReqAvailable;
	private String authenticodeResAvailable;
	/**
	 * Set to FALSE when the request parses and to TRUE when parsing throws. Only
	 * loadTSARequestResponseView writes it.
	 */
	private String requestNotAvailable;
	/**
	 * Set to TRUE when response parsing throws in loadTSARequestResponseView.
	 */
	private String responseNotAvailable;

	public String getDigestAlgo() {
		return digestAlgo;
	}

	public void setDigestAlgo(String digestAlgo) {
		this.digestAlgo = digestAlgo;
	}

	public String getAuthenticodeResponseType() {
		return authenticodeResponseType;
	}

	public void setAuthenticodeResponseType(String authenticodeResponseType) {
		this.authenticodeResponseType = authenticodeResponseType;
	}

	public String getAuthenticodeDataType() {
		return authenticodeDataType;
	}

	public void setAuthenticodeDataType(String authenticodeDataType) {
		this.authenticodeDataType = authenticodeDataType;
	}

	public String getAuthenticodeRequestType() {
		return authenticodeRequestType;
	}

	public void setAuthenticodeRequestType(String authenticodeRequestType) {
		this.authenticodeRequestType = authenticodeRequestType;
	}

	public String getAuthenticodeReqAvailable() {
		return authenticodeReqAvailable;
	}

	public void setAuthenticodeReqAvailable(String authenticodeReqAvailable) {
		this.authenticodeReqAvailable = authenticodeReqAvailable;
	}

	public String getAuthenticodeResAvailable() {
		return authenticodeResAvailable;
	}

	public void setAuthenticodeResAvailable(String authenticodeResAvailable) {
		this.authenticodeResAvailable = authenticodeResAvailable;
	}

	public String getDataToBeTimestamp() {
		return dataToBeTimestamp;
	}

	public void setDataToBeTimestamp(String dataToBeTimestamp) {
		this.dataToBeTimestamp = dataToBeTimestamp;
	}

	public String getResponseSigner() {
		return responseSigner;
	}

	public void setResponseSigner(String responseSigner) {
		this.responseSigner = responseSigner;
	}

	public String getSigValue() {
		return sigValue;
	}

	public void setSigValue(String sigValue) {
		this.sigValue = sigValue;
	}

	public String getSigningAlgo() {
		return signingAlgo;
	}

	public void setSigningAlgo(String signingAlgo) {
		this.signingAlgo = signingAlgo;
	}

	public String getSigningTime() {
		return signingTime;
	}

	public void setSigningTime(String signingTime) {
		this.signingTime = signingTime;
	}

	public String getTokenHashAlgo() {
		return tokenHashAlgo;
	}

	public void setTokenHashAlgo(String tokenHashAlgo) {
		this.tokenHashAlgo = tokenHashAlgo;
	}

	public long getLogID() {
		return logID;
	}

	public String getReqVersion() {
		return reqVersion;
	}

	public String getReqHashAlgo() {
		return reqHashAlgo;
	}

	public String getReqMessageImp() {
		return reqMessageImp;
	}

	public String getReqPolicyID() {
		return reqPolicyID;
	}

	public String getReqNonce() {
		return reqNonce;
	}

	public String getReqCertRequest() {
		return reqCertRequest;
	}

	public String getResStatus() {
		return resStatus;
	}

	public String getResMessage() {
		return resMessage;
	}

	public String getResFailInfo() {
		return resFailInfo;
	}

	public String getResSrNo() {
		return resSrNo;
	}

	public String getResVersion() {
		return resVersion;
	}

	public String getResPolicyID() {
		return resPolicyID;
	}

	public String getResHashAlgo() {
		return resHashAlgo;
	}

	public String getResMessageImp() {
		return resMessageImp;
	}

	public String getResGenTime() {
		return resGenTime;
	}

	public String getResAccuracy() {
		return resAccuracy;
	}

	public String getResOrdering() {
		return resOrdering;
	}

	public String getResEuCompliance() {
		return resEuCompliance;
	}

	public String getResNonce() {
		return resNonce;
	}

	public String getResTSADN() {
		return resTSADN;
	}

	@Override
	public String getMethod() {
		return method;
	}

	public String getResponseInfo() {
		return responseInfo;
	}

	public String getTstInfo() {
		return this.tstInfo;
	}

	public String getRequestNotAvailable() {
		return requestNotAvailable;
	}

	public String getResponseNotAvailable() {
		return responseNotAvailable;
	}

	public void setLogID(long logID) {
		this.logID = logID;
	}

	public void setReqVersion(String reqVersion) {
		this.reqVersion = reqVersion;
	}

	public void setReqHashAlgo(String reqHashAlgo) {
		this.reqHashAlgo = reqHashAlgo;
	}

	public void setReqMessageImp(String reqMessageImp) {
		this.reqMessageImp = reqMessageImp;
	}

	public void setReqPolicyID(String reqPolicyID) {
		this.reqPolicyID = reqPolicyID;
	}

	public void setReqNonce(String reqNonce) {
		this.reqNonce = reqNonce;
	}

	public void setReqCertRequest(String reqCertRequest) {
		this.reqCertRequest = reqCertRequest;
	}

	public void setResStatus(String resStatus) {
		this.resStatus = resStatus;
	}

	public void setResMessage(String resMessage) {
		this.resMessage = resMessage;
	}

	public void setResFailInfo(String resFailInfo) {
		this.resFailInfo = resFailInfo;
	}

	public void setResSrNo(String resSrNo) {
		this.resSrNo = resSrNo;
	}

	public void setResVersion(String resVersion) {
		this.resVersion = resVersion;
	}

	public void setResPolicyID(String resPolicyID) {
		this.resPolicyID = resPolicyID;
	}

	public void setResHashAlgo(String resHashAlgo) {
		this.resHashAlgo = resHashAlgo;
	}

	public void setResMessageImp(String resMessageImp) {
		this.resMessageImp = resMessageImp;
	}

	public void setResGenTime(String resGenTime) {
		this.resGenTime = resGenTime;
	}

	public void setResAccuracy(String resAccuracy) {
		this.resAccuracy = resAccuracy;
	}

	public void setResOrdering(String resOrdering) {
		this.resOrdering = resOrdering;
	}

	public void setResEuCompliance(String resEuCompliance) {
		this.resEuCompliance = resEuCompliance;
	}

	public void setResNonce(String resNonce) {
		this.resNonce = resNonce;
	}

	public void setResTSADN(String resTSADN) {
		this.resTSADN = resTSADN;
	}

	@Override
	public void setMethod(String method) {
		this.method = method;
	}

	public void setResponseInfo(String responseInfo) {
		this.responseInfo = responseInfo;
	}

	public void setTstInfo(String tstInfo) {
		this.tstInfo = tstInfo;
	}

	public void setRequestNotAvailable(String requestNotAvailable) {
		this.requestNotAvailable = requestNotAvailable;
	}

	public void setResponseNotAvailable(String responseNotAvailable) {
		this.responseNotAvailable = responseNotAvailable;
	}

	/**
	 * Resets the token and response info flags.
	 */
	@Override
	public void reset() {
		// perform necessary re-set.
		setTstInfo(FALSE);
		// Only these two flags go back to FALSE. The request, response and authenticode fields and
		// the certificate chain all keep the values from the last load.
		setResponseInfo(FALSE);
	}

	/**
	 * Return PKI Status from PKI Status String.
	 * 
	 * @param a_strStatus String representing PKI Status.
	 * @return PKI Status text.
	 */
	public String getPKIStatus(String a_strStatus) {
		// get status.
		String status = getPKIStatusStrings().get(a_strStatus).toString();
		// The table is rebuilt on every call. For example, "2" gives "rejection"; a key that is
		// not in the table makes get return null, so the toString above throws
		// NullPointerException.
		return status;
	}

	/**
	 * Return Hashtable of PKI Status Strings.
	 * 
	 * @return Hashtable of PKI Status Strings.
	 */
	private Hashtable getPKIStatusStrings() {
		// declare
		Hashtable status_strings = new Hashtable();

		// add status strings.
		status_strings.put("0", "granted");
		// Keys are decimal strings because callers pass String.valueOf of the status int. The
		// empty key maps to N/A.
		status_strings.put("1", "grantedWithMode");
		status_strings.put("2", "rejection");
		status_strings.put("3", "waiting");
		status_strings.put("4", "revocationWarning");
		status_strings.put("5", "revocationNotification");
		status_strings.put("", "N/A");

		// return hashtable.
		return status_strings;
	}

	/**
	 * Return PKI Failure Info from PKI Failure Info String.
	 * 
	 * @param a_strFailInfo String representing PKI Failure Info.
	 * @return PKI Failure Info text.
	 */
	public String getPKIFailureInfo(String a_strFailInfo) {
		// get failure info.
		String failure_info = getPKIFailureInfoStrings().get(
				a_strFailInfo).toString();
		// Follows the same lookup rule as getPKIStatus: "14" gives "timeNotAvailable", and an
		// absent key throws NullPointerException. The load methods store the library's
		// getFailureInfo() text directly and never call this.
		return failure_info;
	}

	/**
	 * Return Hashtable of PKI Failure Info Strings.
	 * 
	 * @return Hashtable of PKI Failure Info Strings.
	 */
	private Hashtable getPKIFailureInfoStrings() {
		// declare
		Hashtable failure_strings = new Hashtable();

		// add failure strings.
		failure_strings.put("0", "badAlg");
		// The keys are not contiguous. Only the eight listed codes resolve, so "1" or "3", for
		// example, fail the lookup.
		failure_strings.put("2", "badRequest");
		failure_strings.put("4", "badDataFormat");
		failure_strings.put("14", "timeNotAvailable");
		failure_strings.put("15", "unacceptedPolicy");
		failure_strings.put("16", "unacceptedExtension");
		failure_strings.put("17", "addInfoNotAvailable");
		failure_strings.put("25", "systemFailure");

		// return hashtable.
		return failure_strings;
	}

	/**
	 * Check whether the encoded data is a tsa request or not
	 * 
	 * @return if it is TSARequest.
	 */
	public boolean isTSARequestData(String a_tsaRequest) {
		// Starts as true, so a null argument skips parsing and reports true. Only an exception
		// while decoding or parsing turns the result false.
		boolean b_tsaRequest = true;
		try {
			if(a_tsaRequest != null) {
				// The parsed object is thrown away; building it is the test. Any exception from
				// ASC_Util.decode or from the constructor counts as "not a request".
				TimeStampReq tsaRequest = new TimeStampReq((ASC_Util.decode(a_tsaRequest)));
			}
			
		} catch (Exception ex) {
			b_tsaRequest = false;
		}
		return b_tsaRequest;
	}

	/**
	 * Fill the view fields from the tsa request and response data
	 */
	public void loadTSARequestResponseView(byte[] a_tsaRequest, byte[] a_tsaResponse) {
		// Unlike loadTSARequestResponseView1, this method takes the DER bytes unchanged and never
		// returns early. It reports failures through the NotAvailable and Info flags instead.
		TimeStampReq tsaRequest = null;
		TimeStampResp tsaResponse = null;
		try {
			// A null or malformed request throws here and sets requestNotAvailable, but the
			// response below is still parsed. Fields set before the throw keep their new values.
			tsaRequest = new TimeStampReq(a_tsaRequest);
			setRequestNotAvailable(FALSE);
			setReqVersion(String.valueOf(tsaRequest.getVersion()));
			// The imprint's hash OID is named by getAlgorithmID and then loses its hyphens, so
			// 2.16.840.1.101.3.4.2.1 becomes SHA-256 and then SHA256.
			setReqHashAlgo(getAlgorithmID(
					tsaRequest.getMessageImprint().getHashAlgorithm().getAlgorithm().getID()).replace("-", ""));
			setReqMessageImp(ASC_Util.encode(tsaRequest.getMessageImprint().getHashedMessage()));

			if (tsaRequest.getTSAPolicyID() != null) {
				setReqPolicyID(tsaRequest.getTSAPolicyID().getNameAndID());
			} else {
				setReqPolicyID("N/A");
			}

			if (tsaRequest.getNonce() != null) {
				setReqNonce(tsaRequest.getNonce().toString());
			} else {
				setReqNonce("N/A");
			}

			// String.valueOf of the boolean gives "true" or "false", which is upper-cased to TRUE
			// or FALSE.
			setReqCertRequest(String.valueOf(tsaRequest.getCertReq()).toUpperCase());
		} catch (Exception ex) {
			setRequestNotAvailable("TRUE");
		}
		
		
		
		// A null response leaves responseInfo and every response field as it was. A non-null
		// response sets responseInfo to TRUE first; the catch below lowers it again if parsing
		// fails.
		if (a_tsaResponse != null ) {
			String message = "";
			setResponseInfo(TRUE);
			try {
				m_objLogManager.logDebug("Timestamp response data : " + a_tsaResponse.length);
				tsaResponse = new TimeStampResp(a_tsaResponse);

				// Shows the status name together with its raw code, so status 0 gives "granted
				// (0)". An unknown code throws inside getPKIStatus and ends up in the catch.
				setResStatus(getPKIStatus(String.valueOf(tsaResponse.getPKIStatusInfo().getPKIStatus().getStatus()))
						+ " (" + String.valueOf(tsaResponse.getPKIStatusInfo().getPKIStatus().getStatus()) + ")");

				// Free text is shown only for a non-zero status. A non-zero status with no free
				// text leaves resMessage unchanged.
				if (tsaResponse.getPKIStatusInfo().getPKIStatus().getStatus() != 0) {
					PKIFreeText obj_pkiFreeText = tsaResponse.getPKIStatusInfo().getPKIFreeText();
					if (obj_pkiFreeText != null) {
						message = new String(obj_pkiFreeText.getEncoded());
						// The encoded free text is cut from the first '[' if there is one,
						// otherwise from the fifth character. So "ab[x]" keeps "[x]" and "abcdefg"
						// keeps "efg"; text of fewer than four characters throws and is caught
						// below.
						int msgIndex = 4;
						if(message.contains("["))
							msgIndex = message.indexOf("[");
						message = message.substring(msgIndex);
						setResMessage(message);
					}
				} else {
					setResMessage("N/A");
				}
				// Unlike the status, the failure info is the library's own text rather than a
				// lookup in getPKIFailureInfoStrings. It is shown whatever the status is.
				if (tsaResponse.getPKIStatusInfo().getPKIFailureInfo() != null) {
					setResFailInfo(tsaResponse.getPKIStatusInfo().getPKIFailureInfo().getFailureInfo());
				} else
					setResFailInfo( "N/A");
				// Everything below needs a token that carries TSTInfo. Without one, tstInfo stays
				// as it was and the token fields keep their earlier values.
				if (tsaResponse.getTimeStampToken() != null
						&& tsaResponse.getTimeStampToken().getTSTInfo() != null) {
					setTstInfo(TRUE);
					// Writes the serial number in base 16 without a prefix, so 255 becomes "ff".
					setResSrNo(tsaResponse.getTimeStampToken().getTSTInfo().getSerialNumber().toString(16));
					setResVersion(String.valueOf(tsaResponse.getTimeStampToken().getTSTInfo().getVersion()));

					if (tsaResponse.getTimeStampToken().getTSTInfo().getTSAPolicyID() != null) {
						setResPolicyID(tsaResponse.getTimeStampToken().getTSTInfo().getTSAPolicyID().getNameAndID());
					} else {
						setResPolicyID("N/A");
					}
					// tokenHashAlgo comes from the token's own hash algorithm, while resHashAlgo
					// comes from the TSTInfo message imprint, so the two can differ.
					if(tsaResponse.getTimeStampToken().getHashAlgorithm() != null)
						setTokenHashAlgo(getAlgorithmID(tsaResponse.getTimeStampToken().getHashAlgorithm().getAlgorithm().getID()).replace("-", ""));
					else
						setTokenHashAlgo("N/A");
					setResHashAlgo(getAlgorithmID(tsaResponse.getTimeStampToken().getTSTInfo().getMessageImprint().getHashAlgorithm().getAlgorithm().getID())
							.replace("-", ""));
					setResMessageImp(ASC_Util.encode(tsaResponse.getTimeStampToken().getTSTInfo().getMessageImprint().getHashedMessage()));

					// Fractional seconds choose the format. A time such as 12:00:00.250 is written
					// with the .SSS pattern in the JVM default zone; a whole-second time goes
					// through ASC_Util.composeDateToIsoFormat instead.
					String dateTime = null;
					SimpleDateFormat date_format = null;
					java.util.Date now = tsaResponse.getTimeStampToken().getTSTInfo().getGenTime();
					Calendar obj_calCalendar = Calendar.getInstance();
					obj_calCalendar.setTime(now);
					
					if(obj_calCalendar.get(Calendar.MILLISECOND) != 0){
						date_format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
						dateTime = date_format.format(now);
					} else {
						dateTime = ASC_Util.composeDateToIsoFormat(now);
					}
					setResGenTime(dateTime);

					// The three accuracy parts are joined in a fixed order. For example, seconds
					// 1, millis 500 and micros 0 give "Secs: 1 - Millis: 500 - Micros: 0".
					String accuracy = "N/A";
					if (tsaResponse.getTimeStampToken().getTSTInfo().getAccuracy() != null) {
						accuracy = "Secs: " + tsaResponse.getTimeStampToken().getTSTInfo().getAccuracy().getSeconds();
						accuracy += " - Millis: " + tsaResponse.getTimeStampToken().getTSTInfo().getAccuracy().getMillis();
						accuracy += " - Micros: " + tsaResponse.getTimeStampToken().getTSTInfo().getAccuracy().getMicros();
					}
					setResAccuracy(accuracy);

					// The ordering boolean is shown as TRUE or FALSE, in the same way as the
					// certificate request flag.
					setResOrdering(String.valueOf(tsaResponse.getTimeStampToken().getTSTInfo().getOrdering()).toUpperCase());

					if (tsaResponse.getTimeStampToken().getTSTInfo().getNonce() != null) {
						setResNonce(tsaResponse.getTimeStampToken().getTSTInfo().getNonce().toString());
					} else {
						setResNonce("N/A");
					}
					
					final String ELECTRONIC_SEAL_STATEMENT_ID = "0.4.0.1862.1.1";
					X509Extensions extensions = tsaResponse.getTimeStampToken().getTSTInfo()
							.getExtensions();

					// The electronic seal OID is recorded only when the extensions carry a qualified
					// statement with it. Otherwise the field is set to null rather than "N/A".
					if (extensions != null) {
						// An absent QCStatements extension gives null, which skips the statement
						// search and leaves resEuCompliance null.
						QCStatements obj_qcStmt = (QCStatements) extensions.getExtension(QCStatements.oid);
						// Specific service OID
						Object[] obj_sealStmts = (obj_qcStmt == null) ? null
								: obj_qcStmt.getQCStatements(new ObjectID(ELECTRONIC_SEAL_STATEMENT_ID));
						
						if (obj_sealStmts != null && obj_sealStmts.length > 0)
							setResEuCompliance(ELECTRONIC_SEAL_STATEMENT_ID);
						else
							setResEuCompliance(null);
					} else {
						setResEuCompliance(null);
					}
										
					// Converts the token's certificates to IAIK X509Certificate objects and
					// replaces the shared chain array.
					setTSACertChain(Util.convertCertificateChain(tsaResponse.getTimeStampToken().getCertificates()));
										
					// Shows the TSA's general name as text when TSTInfo names one, and N/A
					// otherwise.
					if(tsaResponse.getTimeStampToken().getTSTInfo().getTsa() != null)
						setResTSADN(tsaResponse.getTimeStampToken().getTSTInfo().getTsa().getName().toString());
					else
						setResTSADN("N/A");
				}
			} catch (Exception ex) {
				// Any failure here, including the status lookup or the message cut, marks the
				// response unavailable and lowers responseInfo. Fields already set above keep
				// their values.
				m_objLogManager.logException(ex.getMessage(), ex);
				setResponseNotAvailable("TRUE");
				setResponseInfo(FALSE);
			}
		}
	}

	/**
	 * Parses an Authenticode timestamp pair separately from the RFC 3161 fields and returns this
	 * form. The request and the response are each optional, and a failure in one lowers only its
	 * own flag.
	 */
	public ASC_CommonForm loadAuthenticodeRequestResponseView(byte[] a_tsaRequest, byte[] a_tsaResponse) {

		if (a_tsaRequest != null) {
			try {
				// The flag is set to TRUE before parsing starts. If parsing fails it drops to
				// FALSE, while any fields already set remain.
				setAuthenticodeReqAvailable(TRUE);
				ASN1 obj_tsaRequestSequence = new ASN1(a_tsaRequest);
				// The request must be a sequence whose first component is an OID and whose second
				// is a ContentInfo with Data content. Any other shape throws a cast or parse
				// exception.
				ObjectID obj_requestOID = (ObjectID) obj_tsaRequestSequence.getComponentAt(0);
				String str_nameAndOid = obj_requestOID.getID() ;
				// Only this OID is given a readable label; any other OID is shown in its bare
				// dotted form.
				if (str_nameAndOid.equalsIgnoreCase("1.3.6.1.4.1.311.3.2.1")) {
					str_nameAndOid = "CounterSignature (1.3.6.1.4.1.311.3.2.1)";
				}
				setAuthenticodeRequestType(str_nameAndOid);
				
				ContentInfo obj_contentInfo = new ContentInfo(
						obj_tsaRequestSequence.getComponentAt(1));
				setAuthenticodeDataType(obj_contentInfo.getContentType().getNameAndID());
				// Only Data content is accepted. Its raw bytes go through ASC_Util.encode for
				// display.
				byte[] byte_data = ((Data) obj_contentInfo.getContent()).getData();
				setDataToBeTimestamp(ASC_Util.encode(byte_data));

			} catch (Exception ex) {
				setAuthenticodeReqAvailable(FALSE);
			}
		}
		
		if (a_tsaResponse != null) {
			setAuthenticodeResAvailable(TRUE);
			try {
				m_objLogManager.logDebug("Authenticode timestamp response data : " + a_tsaResponse.length);
				ASN1InputStream obj_ais = new ASN1InputStream(a_tsaResponse);
				org.bouncycastle.asn1.pkcs.ContentInfo obj_contentInfo = 
						org.bouncycastle.asn1.pkcs.ContentInfo.getInstance(obj_ais.readObject());
				String str_nameAndOid = obj_contentInfo.getContentType().getId() ;
				if (str_nameAndOid.equalsIgnoreCase("1.2.840.113549.1.7.2")){
					str_nameAndOid = "PKCS#7 signedData (1.2.840.113549.1.7.2)";
				}
				setAuthenticodeResponseType(str_nameAndOid);
				
				// The content is re-encoded as DER and parsed again as SignedData. Only the first
				// SignerInfo is read, so other signers are not shown, and an empty signer set
				// throws and marks the response unavailable.
				SignedData obj_sigData = SignedData.getInstance(obj_contentInfo.getContent().toASN1Primitive().getEncoded("DER"));
				SignerInfo obj_sigInfo = new SignerInfo((ASN1Sequence)obj_sigData.getSignerInfos().getObjectAt(0));
				
				if(obj_sigInfo != null){
					setResponseSigner(obj_sigInfo.getIssuerAndSerialNumber().getName().toString());				
					// Names the digest OID through getAlgorithmID but, unlike the RFC 3161 fields,
					// keeps the hyphens. An unrecognised OID is still shown as SHA-1.
					setDigestAlgo(getAlgorithmID(obj_sigInfo.getDigestAlgorithm().getAlgorithm().toString()));
					String str_digestAlgo = obj_sigInfo.getDigestEncryptionAlgorithm().getAlgorithm().getId();
					// Only this signature OID is given a readable label; others stay in dotted
					// form.
					if (str_digestAlgo.equalsIgnoreCase("1.2.840.113549.1.1.1")){
						str_digestAlgo = "RSA (1.2.840.113549.1.1.1)";
					}
					setSigningAlgo(str_digestAlgo);	
					byte [] byte_encData = obj_sigInfo.getEncryptedDigest().getOctets();
					m_objLogManager.logDebug("Encrypted digest length : " + byte_encData.length);
					setSigValue(ASC_Util.encode(byte_encData));	
					// Stops at the first attribute of that type whose first value is a DERUTCTime;
					// other encodings are skipped and leave signingTime unchanged. If the
					// authenticated attributes are absent, size() throws and the response is
					// marked unavailable.
					ASN1Set obj_authAttr = obj_sigInfo.getAuthenticatedAttributes();
					for (int i = 0; i < obj_authAttr.size(); i++) {
						Attribute obj_t = new Attribute((ASN1Sequence)obj_authAttr.getObjectAt(i));
						if ("1.2.840.113549.1.9.5".equalsIgnoreCase(obj_t.getAttrType().getId())) {
							if (obj_t.getAttrValues().getObjectAt(0) instanceof DERUTCTime) {
								DERUTCTime obj_signingTime = (DERUTCTime)obj_t.getAttrValues().getObjectAt(0);
								String dateTime = null;
								SimpleDateFormat date_format = null;
								// Uses full day and month names, a zero-padded day, 24-hour time
								// and the zone name, all in the JVM default zone and locale.
								String pattern = "EEEEEEEEEE, MMMMMMMMMM dd, yyyy HH:mm:ss z";
								date_format = new SimpleDateFormat(pattern);
								dateTime = date_format.format(obj_signingTime.getDate());
								setSigningTime(dateTime);
								break;
							}
						}
					}
					ASN1Set obj_certs = obj_sigData.getCertificates();
					// Certificate decoding has its own try, so a bad certificate is only logged.
					// The signer fields stay set and the chain keeps its earlier value.
					try {
						if (obj_certs != null && obj_certs.size() > 0){
							CertificateFactory obj_cf = CertificateFactory.getInstance("X.509");
							
							java.security.cert.Certificate[] cert_arrChain = 
									new java.security.cert.Certificate[obj_certs.size()];	
							
							// Each set element is re-encoded to DER and parsed by the X.509
							// factory, keeping the order of the set.
							for (int certIndex = 0; certIndex < obj_certs.size(); certIndex++) {
								cert_arrChain[certIndex] = obj_cf.generateCertificate(
										new ByteArrayInputStream(
												obj_certs.getObjectAt(certIndex).toASN1Primitive().getEncoded("DER")));
							}
							
							setTSACertChain(Util.convertCertificateChain(cert_arrChain));
						}
					} catch (Exception ex) {
						m_objLogManager.logException(ex.getMessage(), ex);
					}
					obj_ais.close();
				} else {
					throw new Exception("SignerInfo not available");
				}
			} catch (Exception ex) {
				// Any earlier failure lowers only authenticodeResAvailable. Fields filled before
				// the throw keep their values.
				m_objLogManager.logException(ex.getMessage(), ex);
				setAuthenticodeResAvailable(FALSE);
			}
		}
		
				
		return this;
	}
	
	/**
	 * Expects the request and response as encoded text: the bytes become a String and
	 * ASC_Util.decode turns it into DER. Returns null if either one fails to parse, and never
	 * touches requestNotAvailable or responseNotAvailable.
	 */
	public ASC_CommonForm loadTSARequestResponseView1(byte[] a_tsaRequest, byte[] a_tsaResponse) {
		TimeStampReq tsaRequest = null;
		TimeStampResp tsaResponse = null;
		try {
			// A null request throws inside new String and the method returns null, so the response
			// is never parsed.
			tsaRequest = new TimeStampReq(ASC_Util.decode(new String(a_tsaRequest)));
			
			setReqVersion(String.valueOf(tsaRequest.getVersion()));
			// Here hash names keep their hyphens and the imprint is formatted with Util.toString,
			// so this view's formats differ from loadTSARequestResponseView.
			setReqHashAlgo((getAlgorithmID(tsaRequest.getMessageImprint().getHashAlgorithm().getAlgorithm().getID())));
			setReqMessageImp(Util.toString(tsaRequest.getMessageImprint().getHashedMessage()));

			if (tsaRequest.getTSAPolicyID() != null) {
				setReqPolicyID(tsaRequest.getTSAPolicyID().getNameAndID());
			} else {
				setReqPolicyID("N/A");
			}

			if (tsaRequest.getNonce() != null) {
				setReqNonce(tsaRequest.getNonce().toString());
			} else {
				setReqNonce("N/A");
			}
			setReqCertRequest(String.valueOf(tsaRequest.getCertReq()).toUpperCase());
		} catch (Exception ex) {
			m_objLogManager.logException("Exception during parsing tsa request" , ex );
			return null;
		}
		
		// Skips an empty response as well as a null one, leaving responseInfo unchanged.
		if (a_tsaResponse != null && a_tsaResponse.length > 0) {
			String message = "";
			setResponseInfo(TRUE);
			try {
				tsaResponse = new TimeStampResp(ASC_Util.decode(new String(a_tsaResponse)));

				setResStatus( getPKIStatus(String.valueOf(tsaResponse.getPKIStatusInfo().getPKIStatus().getStatus()))
						+ " (" + String.valueOf(tsaResponse.getPKIStatusInfo().getPKIStatus().getStatus()) + ")");

				if (tsaResponse.getPKIStatusInfo().getPKIStatus().getStatus() != 0) {
					PKIFreeText obj_pkiFreeText = tsaResponse.getPKIStatusInfo().getPKIFreeText();
					if (obj_pkiFreeText != null) {
						message = new String(obj_pkiFreeText.getEncoded());
						// Always drops the first four characters, without looking for '['. Text
						// shorter than that throws, and the method returns null.
						message = message.substring(4);
						setResMessage(message);
					}
				} else {
					setResMessage("N/A");
				}

				// Failure info is shown only when the status is non-zero; otherwise N/A is stored.
				if (tsaResponse.getPKIStatusInfo().getPKIStatus().getStatus() != 0
						&& tsaResponse.getPKIStatusInfo().getPKIFailureInfo() != null) {
					setResFailInfo(tsaResponse.getPKIStatusInfo().getPKIFailureInfo().getFailureInfo());
				} else
					setResFailInfo("N/A");

				if (tsaResponse.getTimeStampToken() != null
						&& tsaResponse.getTimeStampToken().getTSTInfo() != null) {
					setTstInfo(TRUE);
					setResSrNo(tsaResponse.getTimeStampToken().getTSTInfo().getSerialNumber().toString(16));

					setResVersion(String.valueOf(tsaResponse.getTimeStampToken().getTSTInfo().getVersion()));

					if (tsaResponse.getTimeStampToken().getTSTInfo().getTSAPolicyID() != null) {
						setResPolicyID(tsaResponse.getTimeStampToken().getTSTInfo().getTSAPolicyID().getNameAndID());
					} else {
						setResPolicyID("N/A");
					}

					// Here resHashAlgo comes from the token's hash algorithm rather than the
					// TSTInfo imprint, and tokenHashAlgo and resEuCompliance are not set.
					if (tsaResponse.getTimeStampToken().getHashAlgorithm() != null)
						setResHashAlgo(getAlgorithmID(tsaResponse.getTimeStampToken().getHashAlgorithm().getAlgorithm().getID()));
					else
						setResHashAlgo("N/A");
					setResMessageImp(Util.toString(tsaResponse.getTimeStampToken().getTSTInfo().getMessageImprint().getHashedMessage()));

					String dateTime = null;
					SimpleDateFormat date_format = null;
					java.util.Date now = tsaResponse.getTimeStampToken().getTSTInfo().getGenTime();
					Calendar obj_calCalendar = Calendar.getInstance();
					obj_calCalendar.setTime(now);
					
					if(obj_calCalendar.get(Calendar.MILLISECOND) != 0){
						date_format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
						dateTime = date_format.format(now);
					} else {
						dateTime = ASC_Util.composeDateToIsoFormat(now);
					}					
					setResGenTime(dateTime);

					String accuracy = "N/A";
					if (tsaResponse.getTimeStampToken().getTSTInfo().getAccuracy() != null) {
						accuracy = "Secs: " + tsaResponse.getTimeStampToken().getTSTInfo().getAccuracy().getSeconds();
						accuracy += " - Millis: " + tsaResponse.getTimeStampToken().getTSTInfo().getAccuracy().getMillis();
						accuracy += " - Micros: " + tsaResponse.getTimeStampToken().getTSTInfo().getAccuracy().getMicros();
					}
					setResAccuracy(accuracy);

					setResOrdering(String.valueOf(tsaResponse.getTimeStampToken().getTSTInfo().getOrdering()).toUpperCase());

					if (tsaResponse.getTimeStampToken().getTSTInfo().getNonce() != null) {
						setResNonce(tsaResponse.getTimeStampToken().getTSTInfo().getNonce().toString());
					} else {
						setResNonce("N/A");
					}
					setTSACertChain(Util.convertCertificateChain(tsaResponse.getTimeStampToken().getCertificates()));
					if(tsaResponse.getTimeStampToken().getTSTInfo().getTsa() != null)
						setResTSADN(tsaResponse.getTimeStampToken().getTSTInfo().getTsa().getName().toString());
					else
						setResTSADN("N/A");
				}
			} catch (Exception ex) {
				// Returns null after any response failure. responseInfo stays TRUE, and fields set
				// before the throw keep their values.
				m_objLogManager.logException("Exception during parsing tsa response" , ex );
				return null;
			}
		}
		return this;
	}

	/**
	 * Maps a dotted hash OID to a display name by exact string match. Unrecognised OIDs fall back
	 * to the initial SHA1, so "1.2.3" gives SHA-1; a null argument throws NullPointerException at
	 * the first equals.
	 */
	public static String getAlgorithmID(String algoPOID) { 
        String algorithm = SHA1; 
        if (algoPOID.equals(SHA1_POID)) 
            algorithm = SHA1; 
        else if (algoPOID.equals("2.16.840.1.101.3.4.2.4")) 
            algorithm = SHA224; 
        else if (algoPOID.equals(SHA256_POID)) 
            algorithm = SHA256; 
        else if (algoPOID.equals(SHA384_POID)) 
            algorithm = SHA384; 
        else if (algoPOID.equals(SHA512_POID)) 
            algorithm = SHA512; 
        else if (algoPOID.equals("1.3.36.3.2.1")) 
            algorithm = RIPEMD160;
        else if (algoPOID.equals("1.3.36.3.2.2")) 
            algorithm = RIPEMD128; 
        else if (algoPOID.equals("1.2.840.113549.2.5")) 
            algorithm = MD5; 
        else if (algoPOID.equals("1.2.643.2.2.9")) 
            algorithm = GOST3411; 
        // The second debug line logs the name without hyphens, as most callers display it, while
        // the returned value keeps them. "GOST3411 - 94" loses only its hyphen and becomes
        // "GOST3411  94", with two spaces.
        m_objLogManager.logDebug("algorithm POID : " + algoPOID) ; 
        m_objLogManager.logDebug("algorithm : " + algorithm.replace("-", "")) ; 
        return algorithm; 
    } 
	
	/**
	 * Public and shared by both parse paths. Every successful certificate conversion replaces it,
	 * and reset() does not clear it.
	 */
	public X509Certificate[] m_objArrX509CertChain = null;
	public X509Certificate[] getTSACertChain(){
		return m_objArrX509CertChain;
	}
	
	public void setTSACertChain(X509Certificate[] a_objArrX509CertChain){
		m_objArrX509CertChain = a_objArrX509CertChain;
	}
}

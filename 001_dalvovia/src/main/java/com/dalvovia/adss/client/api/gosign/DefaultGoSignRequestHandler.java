/*
 * Adapts GoSign protocol requests to calls on a remote signing service. Each public method does
 * the same steps. It reads its settings from a_paramsProps, builds one client request, and sends
 * it to SERVICE_ADDRESS. It checks whether the reply succeeded and maps the result into a
 * GoSignResponse marked "SUCCESS" or "FAILED" that carries the caller's request id. Documents and
 * appearances come from, or go to, one of three places chosen by which property key is set: a file
 * path held in the HttpSession, raw bytes held in the HttpSession, or a fixed file path. Every
 * method catches any Exception and turns it into a FAILED response, so callers read errors from
 * the result message and never see them thrown. embedSignature needs a document id in the request,
 * such as the one computeHash returns in its document info.
 */
package com.dalvovia.adss.client.api.gosign;

import com.dalvovia.adss.client.api.certification.CertificationRequest;
import com.dalvovia.adss.client.api.certification.CertificationResponse;
import com.dalvovia.adss.client.api.gosign.protocol.GoSignRequest;
import com.dalvovia.adss.client.api.gosign.protocol.GoSignResponse;
import com.dalvovia.adss.client.api.gosign.protocol.KeyInfo;
import com.dalvovia.adss.client.api.gosign.protocol.ResponseItem;
import com.dalvovia.adss.client.api.gosign.protocol.Signature;
import com.dalvovia.adss.client.api.gosign.protocol.SignatureVerifyInfo;
import com.dalvovia.adss.client.api.gosign.protocol.SigningParameters;
import com.dalvovia.adss.client.api.signing.DocumentHashingRequest;
import com.dalvovia.adss.client.api.signing.DocumentHashingResponse;
import com.dalvovia.adss.client.api.signing.PdfSigningRequest;
import com.dalvovia.adss.client.api.signing.PdfSigningResponse;
import com.dalvovia.adss.client.api.signing.SignatureAssemblyRequest;
import com.dalvovia.adss.client.api.signing.SignatureAssemblyResponse;
import com.dalvovia.adss.client.api.signing.SigningRequest;
import com.dalvovia.adss.client.api.signing.SigningResponse;
import com.dalvovia.adss.client.api.tsp.TspRequest;
import com.dalvovia.adss.client.api.tsp.TspResponse;
import com.dalvovia.adss.client.api.util.Util;
import com.dalvovia.adss.client.api.verification.SignatureInfo;
import com.dalvovia.adss.client.api.verification.SignatureVerificationRequest;
import com.dalvovia.adss.client.api.verification.VerificationResponse;
import com.dalvovia.adss.client.api.verification.VerifyInfo;
import com.dalvovia.adss.client.api.xkms.ValidateRequest;
import com.dalvovia.adss.client.api.xkms.ValidateResult;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class DefaultGoSignRequestHandler {

	/**
	 * Names of property keys looked up in a_paramsProps; each value equals its field name, so
	 * getProperty(PROFILE_ID) reads the key "PROFILE_ID". For the SESSION_ATTRIBUTE_* keys, the
	 * property value is not data but the name of an HttpSession attribute that holds the data.
	 */
	private String PROFILE_ID = "PROFILE_ID";
	private String SERVICE_ADDRESS = "SERVICE_ADDRESS";
	private String ORIGINATOR_ID = "ORIGINATOR_ID";
	/**
	 * The property value here names a session attribute whose value is a file path String; the
	 * sibling key without _PATH names an attribute holding the document bytes directly.
	 */
	private String SESSION_ATTRIBUTE_INPUT_DOCUMENT_PATH = "SESSION_ATTRIBUTE_INPUT_DOCUMENT_PATH";
	private String SESSION_ATTRIBUTE_INPUT_DOCUMENT = "SESSION_ATTRIBUTE_INPUT_DOCUMENT";
	private String INPUT_DOCUMENT_PATH = "INPUT_DOCUMENT_PATH";
	private String SESSION_ATTRIBUTE_OUTPUT_DOCUMENT_PATH = "SESSION_ATTRIBUTE_OUTPUT_DOCUMENT_PATH";
	private String SESSION_ATTRIBUTE_OUTPUT_DOCUMENT = "SESSION_ATTRIBUTE_OUTPUT_DOCUMENT";
	private String OUTPUT_DOCUMENT_PATH = "OUTPUT_DOCUMENT_PATH";
	private String DOCUMENT_TYPE = "DOCUMENT_TYPE";	
	private String MIME_TYPE = "MIME_TYPE";	
	/**
	 * When set, names a directory where every outgoing request and incoming response is written as
	 * an XML file, with both files of one call sharing the same millisecond suffix.
	 */
	private String REQUEST_RESPONSE_PATH = "REQUEST_RESPONSE_PATH";
	private String SESSION_ATTRIBUTE_APPEARANCE_PATH = "SESSION_ATTRIBUTE_APPEARANCE_PATH";
	private String SESSION_ATTRIBUTE_APPEARANCE = "SESSION_ATTRIBUTE_APPEARANCE";
	private String APPEARANCE_PATH = "APPEARANCE_PATH";
	private String SIGNATURE_FORM = "SIGNATURE_FORM";

	public DefaultGoSignRequestHandler() {
		super();
	}

	/**
	 * This method computes the hash on the passed Document.
	 * 
	 * This method calls following AdapterProps file properties:-
	 * 1. SERVICE_ADDRESS
	 * 2. ORIGINATOR_ID
	 * 3. SESSION_ATTRIBUTE_INPUT_DOCUMENT_PATH or SESSION_ATTRIBUTE_INPUT_DOCUMENT or INPUT_DOCUMENT_PATH
	 * 4. REQUEST_RESPONSE_PATH
	 * 5. PROFILE_ID
	 * @param a_objServletRequest the Http request received from the client
	 * @param a_objGoSignRequest - the goSignRequest object contain all the
	 *        required parameter to compute the hash on document.
	 * @param a_paramsProps - containing the Adapter settings from AdapterProps file.
	 * 
	 * @return goSignResponse - object contain the hash of the passed document
	 */
	public GoSignResponse computeHash(HttpServletRequest a_objServletRequest, GoSignRequest a_objGoSignRequest, Properties a_paramsProps) 
	{
		// Stays null if none of the three input keys is configured, and is then handed to the
		// hashing request as is.
		byte[] byteArrDocument = null;
		GoSignResponse obj_goSignResponse = null;

		try 
		{
			LogManager.logDebug(this.getClass(), "GoSignRequestHandler (computeHash) >> Request received");

			// getSession(false) never creates a session and returns null when none exists; a null
			// session only matters in the two session branches, where the resulting
			// NullPointerException is caught below and reported as FAILED.
			HttpSession obj_session = a_objServletRequest.getSession(false);
			// Checked in fixed priority: session-held path, then session-held bytes, then fixed
			// path. The first configured key wins even if its session attribute is absent, and in
			// that case the later keys are not tried.
			if(a_paramsProps.getProperty(this.SESSION_ATTRIBUTE_INPUT_DOCUMENT_PATH) != null)
			{
				String str_filePath =  (String)obj_session.getAttribute(a_paramsProps.getProperty(this.SESSION_ATTRIBUTE_INPUT_DOCUMENT_PATH));
				// Normalises Windows separators before reading, so a stored "C:\docs\in.pdf" is
				// read as "C:/docs/in.pdf".
				str_filePath = str_filePath.replace('\\', '/');
				byteArrDocument = Util.readFile(str_filePath);
			}else if(a_paramsProps.getProperty(this.SESSION_ATTRIBUTE_INPUT_DOCUMENT) != null){
				byteArrDocument = (byte[])obj_session.getAttribute(a_paramsProps.getProperty(this.SESSION_ATTRIBUTE_INPUT_DOCUMENT));
			}else if(a_paramsProps.getProperty(this.INPUT_DOCUMENT_PATH) != null){
				String str_filePath =  a_paramsProps.getProperty(this.INPUT_DOCUMENT_PATH);
				str_filePath = str_filePath.replace('\\', '/');
				byteArrDocument = Util.readFile(str_filePath);
			
			}
			
			// At least one certificate is required, but only the first entry is bound into the
			// hashing request; any others are ignored.
			X509Certificate[] obj_certs = a_objGoSignRequest.getCertificates();

			if(obj_certs == null || obj_certs.length <1){
				throw new Exception("required parameter missing 'Certificate'");
			}

			String str_userSigProfileId = a_paramsProps.getProperty(PROFILE_ID);

			// One timestamp is taken per call so the request and response dump files pair up, e.g.
			// DocumentHashingRequest-12345.xml and DocumentHashingResponse-12345.xml.
			long l_time = System.currentTimeMillis();

			// The hash is prepared for the first certificate's key, with the originator id from
			// ORIGINATOR_ID and the document bytes read above.
			DocumentHashingRequest obj_docHashingRequest = new DocumentHashingRequest(a_paramsProps.getProperty(this.ORIGINATOR_ID), byteArrDocument , obj_certs[0]);
			// The caller's request id is passed through so service-side records match the GoSign
			// exchange.
			obj_docHashingRequest.setRequestId(a_objGoSignRequest.getRequestId());

			obj_docHashingRequest.setProfileId(str_userSigProfileId);
			SigningParameters obj_signParams = a_objGoSignRequest.getSigningParameters();
			// Each signing parameter overrides the profile attribute only when it is non-empty, so
			// a blank reason or location leaves the profile's own value in force.
			if(obj_signParams != null)
			{
				// equalsIgnoreCase("") is simply an emptiness test here; case plays no part.
				if(obj_signParams.getReason() != null && !obj_signParams.getReason().equalsIgnoreCase("")){
					obj_docHashingRequest.overrideProfileAttribute("SIGNING_REASON", obj_signParams.getReason());
				}
				if(obj_signParams.getLocation() != null && !obj_signParams.getLocation().equalsIgnoreCase("")){
					obj_docHashingRequest.overrideProfileAttribute("SIGNING_LOCATION", obj_signParams.getLocation());
				}
				if(obj_signParams.getContactInfo() != null && !obj_signParams.getContactInfo().equalsIgnoreCase("")){
					obj_docHashingRequest.overrideProfileAttribute("CONTACT_INFO", obj_signParams.getContactInfo());
				}

				if(obj_signParams.getFieldName() != null && !obj_signParams.getFieldName().equalsIgnoreCase("")){
					obj_docHashingRequest.overrideProfileAttribute("SIGNING_FIELD",obj_signParams.getFieldName());
				}

				// A signing area of 0 counts as not set and keeps the profile's area; any other
				// value is sent in decimal form, e.g. 3 becomes "3".
				if(obj_signParams.getSigningArea()!=0){
					obj_docHashingRequest.overrideProfileAttribute("SIGNING_AREA", String.valueOf(obj_signParams.getSigningArea()));
				}
			}

			String str_hashingURL = a_paramsProps.getProperty(this.SERVICE_ADDRESS);

			if(a_paramsProps.getProperty(this.REQUEST_RESPONSE_PATH) != null){
				// The request is dumped before sending, so it is kept on disk even when send
				// fails.
				obj_docHashingRequest.writeTo(a_paramsProps.getProperty(this.REQUEST_RESPONSE_PATH)+"/DocumentHashingRequest-"+l_time+".xml");
			}
			DocumentHashingResponse obj_docHashingResponse = (DocumentHashingResponse) obj_docHashingRequest.send(str_hashingURL);

			if(a_paramsProps.getProperty(this.REQUEST_RESPONSE_PATH) != null){
				obj_docHashingResponse.writeTo(a_paramsProps.getProperty(this.REQUEST_RESPONSE_PATH)+"/DocumentHashingResponse-"+l_time+".xml");
			}

			// An unsuccessful reply is turned into an exception; the catch block then prefixes the
			// service's message with the internal-error text.
			if(!obj_docHashingResponse.isSuccessfull())
			{
				throw new Exception(obj_docHashingResponse.getErrorMessage());
			}

			obj_goSignResponse = new GoSignResponse("SUCCESS");
			obj_goSignResponse.setRequestId(a_objGoSignRequest.getRequestId());

			// The document type is always reported as "PDF" regardless of the input; the document
			// id identifies this document on the service when the signature is later assembled.
			obj_goSignResponse.setDocumentInfo(obj_docHashingResponse.getDocumentId(),"PDF");

			// Adds one Hash item per "Hash" entry, matched case-sensitively; with no such entry
			// the reply is SUCCESS but carries no hash. A null response-item array throws here and
			// ends as FAILED.
			for(int i=0; i<a_objGoSignRequest.getResponseItems().length; i++){
				if(a_objGoSignRequest.getResponseItems()[i].equals("Hash")){
					ResponseItem obj_responseItem = new ResponseItem("Hash");
					obj_responseItem.setHash(obj_docHashingResponse.getDocumentHash());

					obj_goSignResponse.addResponseItem(obj_responseItem);
				}
			}
			LogManager.logDebug(this.getClass(), "GoSignRequestHandler (computeHash) >> Request processed successfully");
			
		}catch(Exception ex){
			// Any failure, including a missing certificate or an unreadable file, ends here;
			// unlike most methods, the result message is prefixed with a fixed description.
			LogManager.logException(this.getClass(), ex);

			obj_goSignResponse = new GoSignResponse("FAILED");
			obj_goSignResponse.setRequestId(a_objGoSignRequest.getRequestId());
			obj_goSignResponse.setResultMessage("Internal error occurred while processing the hashing request "+ ex.getMessage());
		}

		return obj_goSignResponse;
	}

	/**
	 * This method attaches the passed signature data to Document.
	 * 
	 * This method calls following AdapterProps file properties:-
	 * 1. SERVICE_ADDRESS
	 * 2. ORIGINATOR_ID
	 * 3. SESSION_ATTRIBUTE_OUTPUT_DOCUMENT_PATH or SESSION_ATTRIBUTE_OUTPUT_DOCUMENT or OUTPUT_DOCUMENT_PATH
	 * 4. REQUEST_RESPONSE_PATH
	 * 
	 * @param a_objServletRequest the Http request received from the client
	 * @param a_objGoSignRequest - the goSignRequest object contain all the
	 *        required parameter to embed the signature on document.
	 * @param a_paramsProps - containing the Adapter settings from AdapterProps file.
	 * 
	 * @return goSignResponse - object containing the status of the signature embedding;
	 *         the signed document is stored at the configured output location
	 */
	public GoSignResponse embedSignature(HttpServletRequest a_objServletRequest, GoSignRequest a_objGoSignRequest, Properties a_paramsProps) 
	{
		GoSignResponse obj_goSignResponse= null;

		try 
		{
			LogManager.logDebug(this.getClass(), "GoSignRequestHandler (embedSignature) >> Request received");

			HttpSession obj_session = a_objServletRequest.getSession(false);

			// Only the first signature's value is assembled into the document; any further
			// signatures are ignored.
			Signature[] arr_signatures = a_objGoSignRequest.getSignatures();

			byte[] byteArrSignature = null;

			if((arr_signatures != null) && (arr_signatures.length > 0))
			{
				Signature obj_signature = arr_signatures[0];
				byteArrSignature = obj_signature.getSignatureValue();
			}else{
				throw new Exception("Required parameters missing, signature missing");
			}

			String str_assemblyURL = a_paramsProps.getProperty(this.SERVICE_ADDRESS);
			String str_requestorId = a_paramsProps.getProperty(this.ORIGINATOR_ID);
			// The document id must come from the caller, because this method holds no state
			// between calls; the service uses it to find the document whose hash was signed.
			String str_documentId = a_objGoSignRequest.getDocumentId();
			LogManager.logDebug(this.getClass(), "Document ID : "+str_documentId);

			long l_time = System.currentTimeMillis();
			// The assembly request pairs the raw signature bytes with that document id under the
			// configured originator.
			SignatureAssemblyRequest obj_sigAssemblyRequest = new SignatureAssemblyRequest(str_requestorId, byteArrSignature, str_documentId);

			if(a_paramsProps.getProperty(this.REQUEST_RESPONSE_PATH) != null){
				obj_sigAssemblyRequest.writeTo(a_paramsProps.getProperty(this.REQUEST_RESPONSE_PATH)+"/SignatureAssemblyRequest-"+l_time+".xml");
			}

			SignatureAssemblyResponse obj_assemblyResponse = (SignatureAssemblyResponse) obj_sigAssemblyRequest.send(str_assemblyURL);

			if(a_paramsProps.getProperty(this.REQUEST_RESPONSE_PATH) != null){
				obj_assemblyResponse.writeTo(a_paramsProps.getProperty(this.REQUEST_RESPONSE_PATH)+"/SignatureAssemblyResponse-"+l_time+".xml");
			}

			if(!obj_assemblyResponse.isSuccessfull())
			{
				throw new Exception(obj_assemblyResponse.getErrorMessage());
			}

			// SUCCESS is built before the signed document is stored; if storing throws, the catch
			// replaces it with FAILED.
			obj_goSignResponse = new GoSignResponse("SUCCESS");
			obj_goSignResponse.setRequestId(a_objGoSignRequest.getRequestId());

			// Output goes to the first configured of the three output keys. If none is set, the
			// signed document is dropped and the call still reports SUCCESS.
			if(a_paramsProps.getProperty(this.SESSION_ATTRIBUTE_OUTPUT_DOCUMENT_PATH) != null)
			{
				String str_filePath =  (String)obj_session.getAttribute(a_paramsProps.getProperty(this.SESSION_ATTRIBUTE_OUTPUT_DOCUMENT_PATH));
				// The file path is read from the session and normalised to forward slashes, as in
				// computeHash.
				str_filePath = str_filePath.replace('\\', '/');
				Util.writeToFile(obj_assemblyResponse.getDocument(), str_filePath);
			}else if(a_paramsProps.getProperty(this.SESSION_ATTRIBUTE_OUTPUT_DOCUMENT) != null){
				// The signed bytes are stored under the session attribute named by the property,
				// replacing any earlier value under that name.
				obj_session.setAttribute(a_paramsProps.getProperty(this.SESSION_ATTRIBUTE_OUTPUT_DOCUMENT), obj_assemblyResponse.getDocument());
			}else if(a_paramsProps.getProperty(this.OUTPUT_DOCUMENT_PATH)!= null){
				String str_filePath =  a_paramsProps.getProperty(this.OUTPUT_DOCUMENT_PATH);
				str_filePath = str_filePath.replace('\\', '/');
				Util.writeToFile(obj_assemblyResponse.getDocument(), str_filePath);
			}
			LogManager.logDebug(this.getClass(), "GoSignRequestHandler (embedSignature) >> Request processed successfully");
			
		}catch(Exception ex){
			LogManager.logException(this.getClass(), ex);
			obj_goSignResponse = new GoSignResponse("FAILED");
			obj_goSignResponse.setRequestId(a_objGoSignRequest.getRequestId());
			// The message prefix distinguishes assembly failures from the hashing failures
			// reported by computeHash.
			obj_goSignResponse.setResultMessage("Internal error occurred while processing the document integrity request - "+ ex.getMessage());
		}

		return obj_goSignResponse;
	}

	/**
	 * This method returns the revocation information CRL and OCSP against the certificate passed in goSignRequest.
	 * 
	 * This method calls following AdapterProps file properties:-
	 * 1. SERVICE_ADDRESS
	 * 2. REQUEST_RESPONSE_PATH
	 * 
	 * @param a_objServletRequest the Http request received from the client
	 * @param a_objGoSignRequest - the goSignRequest object contain all the
	 *        required parameter to return revocation information CRL and OCSP against the certificate.
	 * @param a_paramsProps - containing the Adapter settings from AdapterProps file.
	 * 
	 * @return goSignResponse - object contain the CRL and OCSP against the certificate
	 */
	public GoSignResponse getRevocationInformation(HttpServletRequest a_objServletRequest, GoSignRequest a_objGoSignRequest, Properties a_paramsProps) 
	{
		GoSignResponse obj_goSignResponse = null;
		try 
		{
			LogManager.logDebug(this.getClass(), "GoSignRequestHandler (getRevocationInformation) >> Request received");
			// Requires at least one certificate; only the first is checked for revocation.
			if((a_objGoSignRequest.getCertificates() != null) && (a_objGoSignRequest.getCertificates().length > 0))
			{
				
				String str_revocationURL = a_paramsProps.getProperty(this.SERVICE_ADDRESS);

				long l_time = System.currentTimeMillis();

				// The request asks for both CRLs and the certificate chain in one round trip.
				ValidateRequest obj_validateRequest = new ValidateRequest(ValidateRequest.RESPONDWITH_X509CRL);
				obj_validateRequest.addRespondWith(ValidateRequest.RESPONDWITH_X509CHAIN);

				obj_validateRequest.setRequestId(a_objGoSignRequest.getRequestId());

				X509Certificate obj_x509Certificate = a_objGoSignRequest.getCertificates()[0];
				// The certificate is sent in its DER encoding as the key info; getEncoded can
				// throw, which ends as FAILED.
				obj_validateRequest.setKeyInfo(obj_x509Certificate.getEncoded());

				if(a_paramsProps.getProperty(this.REQUEST_RESPONSE_PATH) != null){
					obj_validateRequest.writeTo(a_paramsProps.getProperty(this.REQUEST_RESPONSE_PATH)+"/ValidateRequest-"+l_time+".xml");
				}

				ValidateResult obj_validateResult = (ValidateResult) obj_validateRequest.send(str_revocationURL);

				if(a_paramsProps.getProperty(this.REQUEST_RESPONSE_PATH) != null){
					obj_validateResult.writeTo(a_paramsProps.getProperty(this.REQUEST_RESPONSE_PATH)+"/ValidateResult-"+l_time+".xml");
				}

				// Success needs both a successful reply and empty invalid and indeterminate reason
				// lists. A revoked or unverifiable certificate therefore produces FAILED, with the
				// service's error detail as its message.
				if(obj_validateResult != null && obj_validateResult.isSuccessfull())
				{
					if(((obj_validateResult.getInvalidReason() != null) && (obj_validateResult.getInvalidReason().size() > 0))
							||((obj_validateResult.getIndeterminateReason() != null) && (obj_validateResult.getIndeterminateReason().size() > 0))){
						throw new Exception(obj_validateResult.getErrorDetail());
					}
				}else{
					throw new Exception(obj_validateResult.getErrorMessage());
				}

				obj_goSignResponse = new GoSignResponse("SUCCESS");
				obj_goSignResponse.setRequestId(a_objGoSignRequest.getRequestId());

				Hashtable ht_x509CRl = new Hashtable();
				Hashtable ht_ocspResp = new Hashtable();

				// CRLs and OCSP responses are copied only when present. The RevocationInfo item is
				// added even if both are null, giving a SUCCESS reply with no revocation data.
				List obj_resultCRL = obj_validateResult.getCRLs();
				List obj_resultOCSP = obj_validateResult.getOcspResponses();
				
				ResponseItem obj_responseItem = new ResponseItem("RevocationInfo");

				if(obj_resultCRL != null)
				{
					obj_responseItem.setCRLs(obj_resultCRL);
				}
				if(obj_resultOCSP != null)
				{
					obj_responseItem.setOcspResponses(obj_resultOCSP);					
				}
				
				obj_goSignResponse.addResponseItem(obj_responseItem);
				
				LogManager.logDebug(this.getClass(), "GoSignRequestHandler (getRevocationInformation) >> Request processed successfully");
			}else{
				throw new Exception("Required parameters missing, certificate not found");
			}
		}catch(Exception ex){
			LogManager.logException(this.getClass(), ex);
			obj_goSignResponse = new GoSignResponse("FAILED");
			obj_goSignResponse.setRequestId(a_objGoSignRequest.getRequestId());
			// Here the raw exception message is returned without any prefix.
			obj_goSignResponse.setResultMessage(ex.getMessage());
		}
		return obj_goSignResponse;
	}

	/**
	 * This method returns the verification result of the signature passed in goSignRequest.
	 * 
	 * This method calls following AdapterProps file properties:-
	 * 1. SERVICE_ADDRESS
	 * 2. REQUEST_RESPONSE_PATH
	 * 3. ORIGINATOR_ID 
	 * 
	 * @param a_objServletRequest the Http request received from the client
	 * @param a_objGoSignRequest - the goSignRequest object contain all the
	 *        required parameter to return the verification result of the signature passed in goSignRequest.
	 * @param a_paramsProps - containing the Adapter settings from AdapterProps file.
	 * 
	 * @return goSignResponse - object contain the status of the signature
	 */
	public GoSignResponse getVerificationResult(HttpServletRequest a_objServletRequest, GoSignRequest a_objGoSignRequest,	Properties a_paramsProps)throws Exception
	{
		GoSignResponse obj_goSignResponse = null;
		try
		{
			LogManager.logDebug(this.getClass(), "GoSignRequestHandler (getVerificationResult) >> Request received");
			// These four items are requested both for the whole request and for each signature
			// below. The reply reports them under different ids, which the loop further down
			// matches.
			ArrayList<String> list_respondWithItems = new ArrayList<String>();
			list_respondWithItems.add("KEY_USAGE");
			list_respondWithItems.add("VALID_FROM");
			list_respondWithItems.add("VALID_TO");
			list_respondWithItems.add("ISSUER_NAME");
			
			String str_verificationURL = a_paramsProps.getProperty(this.SERVICE_ADDRESS);
			String str_requestorId = a_paramsProps.getProperty(this.ORIGINATOR_ID);

			Signature[] arr_signatures= a_objGoSignRequest.getSignatures();

			long l_time = System.currentTimeMillis();

			// The transaction id is built from the request id, e.g. request id "42" gives
			// "trans_42".
			SignatureVerificationRequest obj_sigVerificationRequest = new SignatureVerificationRequest(str_requestorId, "trans_"+a_objGoSignRequest.getRequestId());
			obj_sigVerificationRequest.setRequestMode(SignatureVerificationRequest.DSS);
			for(int j=0; j<list_respondWithItems.size();j++){
				obj_sigVerificationRequest.addRespondWithItem(list_respondWithItems.get(j));
			}

			if((arr_signatures != null) && (arr_signatures.length > 0))
			{
				// Every supplied signature is verified in one request, each carrying its id,
				// value, type, content hash and hashing algorithm, with the format set to "OTHER".
				for(int i=0;i<arr_signatures.length;i++)
				{
					Signature obj_signature = arr_signatures[i];
					SignatureInfo obj_sigInfo = new SignatureInfo(obj_signature.getId(), obj_signature.getSignatureValue(), obj_signature.getType());
					obj_sigInfo.setContentHash(obj_signature.getHashValue(), obj_signature.getHashingAlgorithm());
					obj_sigInfo.setSignatureFormat("OTHER");
					
					for(int j=0;j<list_respondWithItems.size();j++){
						obj_sigInfo.addRespondWithItem(list_respondWithItems.get(j));
					}
					
					obj_sigVerificationRequest.addSignatureInfo(obj_sigInfo);
				}
			}else{
				throw new Exception("Required parameters missing, signature missing");
			}

			if(a_paramsProps.getProperty(this.REQUEST_RESPONSE_PATH) != null){
				obj_sigVerificationRequest.writeTo(a_paramsProps.getProperty(this.REQUEST_RESPONSE_PATH)+"/SignatureVerificationRequest-"+l_time+".xml");
			}

			VerificationResponse obj_sigVerificationResponse = (VerificationResponse)obj_sigVerificationRequest.send(str_verificationURL);

			if(a_paramsProps.getProperty(this.REQUEST_RESPONSE_PATH) != null){
				obj_sigVerificationResponse.writeTo(a_paramsProps.getProperty(this.REQUEST_RESPONSE_PATH)+"/SignatureVerificationResponse-"+l_time+".xml");
			}

			// A failed request as a whole becomes FAILED; per-signature failures do not, and are
			// reported through each SignatureVerifyInfo's status and failure reason.
			if(!obj_sigVerificationResponse.isSuccessfull())
			{
				throw new Exception(obj_sigVerificationResponse.getErrorMessage());
			}

			obj_goSignResponse = new GoSignResponse("SUCCESS");
			obj_goSignResponse.setRequestId(a_objGoSignRequest.getRequestId());

			// Each VerifyInfo from the service becomes one SignatureVerifyInfo, and all of them
			// are gathered into a single "SignatureVerifyInfo" response item.
			ArrayList obj_listContentVerifyInfo = obj_sigVerificationResponse.getVerifyInfo();

			ResponseItem obj_responseItem = new ResponseItem("SignatureVerifyInfo");

			for(int j=0; j<obj_listContentVerifyInfo.size();j++){
				VerifyInfo obj_verifyInfo = (VerifyInfo)obj_listContentVerifyInfo.get(j);

				LogManager.logDebug(this.getClass(), "Signature ID : "+obj_verifyInfo.getSignatureId());
				LogManager.logDebug(this.getClass(),"Signature Status : "+obj_verifyInfo.getSignatureStatus());

				Iterator itr_verifyInfo = obj_verifyInfo.getResponseItems().iterator();

				SignatureVerifyInfo obj_sigVerInfo = new SignatureVerifyInfo(obj_verifyInfo.getSignatureId());
				obj_sigVerInfo.setAssertionStatus(obj_verifyInfo.getSignatureStatus());
				obj_sigVerInfo.setFailureReason(obj_verifyInfo.getFailureReason());

				while(itr_verifyInfo.hasNext())
				{
					// Fully qualified because the protocol package's ResponseItem, imported above,
					// shares the simple name.
					com.dalvovia.adss.client.api.verification.ResponseItem obj_responseItemInfo = (com.dalvovia.adss.client.api.verification.ResponseItem)itr_verifyInfo.next();
					LogManager.logDebug(this.getClass(),"Response Item Id : "+obj_responseItemInfo.getResponseItemId());
					LogManager.logDebug(this.getClass(),"Response Item Value : "+obj_responseItemInfo.getResponseItemValueAsString());


					// Matching uses the ids "KeyUsage", "ValidFrom", "ValidTo" and "IssuerName",
					// not the request names such as "KEY_USAGE"; any other id is only logged.
					if(obj_responseItemInfo.getResponseItemId().equals("KeyUsage")){
						obj_sigVerInfo.setKeyUsages(obj_responseItemInfo.getResponseItemValueAsString());
					}else if(obj_responseItemInfo.getResponseItemId().equals("ValidFrom")){
						obj_sigVerInfo.setValidFrom(obj_responseItemInfo.getResponseItemValueAsString());
					}else if(obj_responseItemInfo.getResponseItemId().equals("ValidTo")){
						obj_sigVerInfo.setValidTo(obj_responseItemInfo.getResponseItemValueAsString());
					}else if(obj_responseItemInfo.getResponseItemId().equals("IssuerName")){
						obj_sigVerInfo.setIssuerName(obj_responseItemInfo.getResponseItemValueAsString());
					}

				}

				obj_responseItem.addSignatureVerifyInfo(obj_sigVerInfo);
			}
			// The item is added even when no verify info came back, so an empty list still yields
			// SUCCESS.
			obj_goSignResponse.addResponseItem(obj_responseItem);
			
			LogManager.logDebug(this.getClass(), "GoSignRequestHandler (getVerificationResult) >> Request processed successfully");
			
		}catch(Exception ex){
			LogManager.logException(this.getClass(), ex);
			obj_goSignResponse = new GoSignResponse("FAILED");
			obj_goSignResponse.setRequestId(a_objGoSignRequest.getRequestId());
			obj_goSignResponse.setResultMessage(ex.getMessage());
		}
		return obj_goSignResponse;
	}

	/**
	 * This method converts a signature to another format given by the SIGNATURE_FORM property.
	 * 
	 * This method calls following AdapterProps file properties:-
	 * 1. SERVICE_ADDRESS
	 * 2. REQUEST_RESPONSE_PATH
	 * 3. ORIGINATOR_ID
	 * 4. PROFILE_ID
	 * 5. MIME_TYPE
	 * 6. SIGNATURE_FORM
	 * 
	 * @param a_objServletRequest the Http request received from the client
	 * @param a_objGoSignRequest - the goSignRequest object contain all the
	 *        required parameter to convert a signature to another format.
	 * @param a_paramsProps - containing the Adapter settings from AdapterProps file.
	 * 
	 * @return goSignResponse - object contain the converted signature
	 */
	public GoSignResponse convertSignature(HttpServletRequest a_objServletRequest,GoSignRequest a_objGoSignRequest, Properties a_paramsProps) 
	{
		GoSignResponse obj_goSignResponse = null;
		
		try
		{
			LogManager.logDebug(this.getClass(), "GoSignRequestHandler (convertSignature) >> Request received");
			
			Signature[] arr_signatures = a_objGoSignRequest.getSignatures();

			if((arr_signatures == null) || (arr_signatures.length <= 0))
			{
				throw new Exception("Required parameters missing, signature missing");
			}

			// Only the first signature is converted, and its type is reused below for non-XML
			// output.
			Signature obj_signature = arr_signatures[0];
			byte[] byteArrSignature = obj_signature.getSignatureValue();

			String str_signingURL = a_paramsProps.getProperty(this.SERVICE_ADDRESS);
			String str_requestorId = a_paramsProps.getProperty(this.ORIGINATOR_ID);
			String str_profileId = a_paramsProps.getProperty(this.PROFILE_ID);

			long l_time = System.currentTimeMillis();
			// The signature bytes are sent as the document to be signed, labelled with the
			// configured MIME_TYPE, and the profile decides how they are processed.
			SigningRequest obj_signingRequest =new SigningRequest(str_requestorId, byteArrSignature,a_paramsProps.getProperty(this.MIME_TYPE));
			obj_signingRequest.setProfileId(str_profileId);

			// SIGNATURE_FORM is optional; without it the profile's own form applies.
			if(a_paramsProps.getProperty(this.SIGNATURE_FORM) != null){
				obj_signingRequest.setSignatureForm(a_paramsProps.getProperty(this.SIGNATURE_FORM));
			}
			obj_signingRequest.setRequestMode(SigningRequest.DSS);

			if(a_paramsProps.getProperty(this.REQUEST_RESPONSE_PATH) != null){
				obj_signingRequest.writeTo(a_paramsProps.getProperty(this.REQUEST_RESPONSE_PATH)+"/SigningRequest-"+l_time+".xml");
			}

			SigningResponse obj_signingResponse = (SigningResponse)obj_signingRequest.send(str_signingURL);

			if(a_paramsProps.getProperty(this.REQUEST_RESPONSE_PATH) != null){
				obj_signingResponse.writeTo(a_paramsProps.getProperty(this.REQUEST_RESPONSE_PATH)+"/SigningResponse-"+l_time+".xml");
			}

			if(!obj_signingResponse.isSuccessfull())
			{
				throw new Exception(obj_signingResponse.getErrorMessage());
			}

			obj_goSignResponse = new GoSignResponse("SUCCESS");
			obj_goSignResponse.setRequestId(a_objGoSignRequest.getRequestId());

			// A "Signature" item is produced only when requested, so a request without it gets
			// SUCCESS with an empty result.
			for(int i=0; i<a_objGoSignRequest.getResponseItems().length; i++){
				if(a_objGoSignRequest.getResponseItems()[i].equals("Signature"))
				{
					ResponseItem obj_responseItem = new ResponseItem("Signature");

					// MIME_TYPE must be configured here; getProperty returns null for a missing
					// key, and the resulting NullPointerException ends as FAILED. For "XML" the
					// service's XML document is serialised to bytes; otherwise the raw returned
					// document is used and keeps the input signature's type.
					if(a_paramsProps.getProperty(this.MIME_TYPE).equals("XML"))
					{
						obj_responseItem.setSignature(Util.documentToBytes(obj_signingResponse.getXmlDocument()));
						obj_responseItem.setSignaureType("XML");
					}else{
						obj_responseItem.setSignaureType(obj_signature.getType());
						obj_responseItem.setSignature(obj_signingResponse.getDocument());
					}

					obj_goSignResponse.addResponseItem(obj_responseItem);
				}
			}
			LogManager.logDebug(this.getClass(), "GoSignRequestHandler (convertSignature) >> Request processed successfully");
		}catch(Exception ex){
			LogManager.logException(this.getClass(), ex);
			obj_goSignResponse = new GoSignResponse("FAILED");
			obj_goSignResponse.setRequestId(a_objGoSignRequest.getRequestId());
			obj_goSignResponse.setResultMessage(ex.getMessage());
		}
		return obj_goSignResponse;
	}

	/**
	 * This method gets a timestamp on the passed signature.
	 * 
	 * This method calls following AdapterProps file properties:-
	 * 1. SERVICE_ADDRESS
	 * 
	 * @param a_objServletRequest the Http request received from the client
	 * @param a_objGoSignRequest - the goSignRequest object contain all the
	 *        required parameter to get the timestamp on the passed signature
	 * @param a_paramsProps - containing the Adapter settings from AdapterProps file.
	 * 
	 * @return goSignResponse - object containing the timestamp token
	 */
	public GoSignResponse timestampSignature(HttpServletRequest a_objServletRequest, GoSignRequest a_objGoSignRequest,	Properties a_paramsProps) 
	{
		GoSignResponse obj_goSignResponse= null;
		
		try
		{
			LogManager.logDebug(this.getClass(), "GoSignRequestHandler (timestampSignature) >> Request received");
			
			// Starts as SUCCESS and is replaced on every failure path, so the value returned
			// reflects the last branch taken.
			obj_goSignResponse = new GoSignResponse("SUCCESS");
			
			// The request's document bytes are what gets timestamped; this method reads no session
			// or file source.
			if(a_objGoSignRequest.getDocument() != null){
				TspRequest obj_tspRequest = new TspRequest(a_objGoSignRequest.getDocument());
				double d_random = Math.random();

				// The nonce is a random double in [0,1) scaled to the long range and truncated,
				// e.g. 0.5 gives 4611686018427387904. It is never negative.
				obj_tspRequest.setNonce((long)(d_random * Long.MAX_VALUE));
				// Asks the timestamping service to include its certificate in the token.
				obj_tspRequest.setRequestCertificate(true);
				// Unlike the other service calls, nothing is dumped to REQUEST_RESPONSE_PATH here.
				TspResponse obj_tspResponse =(TspResponse) obj_tspRequest.send(a_paramsProps.getProperty(this.SERVICE_ADDRESS));
				
				if(!obj_tspResponse.isSuccessful())
				{
					throw new Exception(obj_tspResponse.getErrorMessage());
				}
				LogManager.logDebug(this.getClass(), "GoSignRequestHandler (timestampSignature) >> Timestamping response status "+obj_tspResponse.getPkiStatus());
				// Only a GRANTED status counts as success; any other status becomes FAILED with
				// the response's error message, without an exception.
				if(obj_tspResponse.getPkiStatus() == TspResponse.GRANTED){
					obj_goSignResponse.setRequestId(a_objGoSignRequest.getRequestId());

					// Only the first response item is inspected, so "Signature" must come first.
					// Otherwise SUCCESS is returned without a token, and an empty array throws and
					// ends as FAILED.
					if(a_objGoSignRequest.getResponseItems()[0].equals("Signature")){
						ResponseItem obj_responseItem = new ResponseItem("Signature");
						// The encoded timestamp token is returned in the signature slot of the
						// response item.
						obj_responseItem.setSignature(obj_tspResponse.getTimestampToken().getEncoded());
						obj_goSignResponse.addResponseItem(obj_responseItem);
					}
				}else{
					obj_goSignResponse = new GoSignResponse("FAILED");
					obj_goSignResponse.setRequestId(a_objGoSignRequest.getRequestId());
					obj_goSignResponse.setResultMessage(obj_tspResponse.getErrorMessage());
				}
			}else{
				throw new Exception("Required parameters missing, document missing");
			}
		}catch(Exception ex){
			LogManager.logException(this.getClass(), ex);
			obj_goSignResponse = new GoSignResponse("FAILED");
			obj_goSignResponse.setRequestId(a_objGoSignRequest.getRequestId());
			obj_goSignResponse.setResultMessage(ex.getMessage());
		}
		
		return obj_goSignResponse;
	}

	/**
	 * This method returns back the credentials from the server to be used to sign the signing hash for roaming signing scenario.
	 * 
	 * This method calls following AdapterProps file properties:-
	 * 1. SERVICE_ADDRESS
	 * 2. ORIGINATOR_ID
	 * 3. REQUEST_RESPONSE_PATH
	 * 
	 * @param a_objServletRequest the Http request received from the client
	 * @param a_objGoSignRequest - the goSignRequest object contain required parameter 
	 * of credentials to return back from the server
	 * @param a_paramsProps - containing the Adapter settings from AdapterProps file.
	 * 
	 * @return goSignResponse - object contain credentials
	 */

	public GoSignResponse getRoamingCredentials(HttpServletRequest a_objServletRequest, GoSignRequest a_objGoSignRequest, Properties a_paramsProps) 
	{
		GoSignResponse obj_goSignResponse = null;
		
		try
		{
			LogManager.logDebug(this.getClass(), "GoSignRequestHandler (getRoamingCredentials) >> Request received");
			String str_requestorId = a_paramsProps.getProperty(this.ORIGINATOR_ID);
			String str_adssURL = a_paramsProps.getProperty(this.SERVICE_ADDRESS);

			long l_time = System.currentTimeMillis();

			// Signing parameters must be present, since the certificate alias picks the key the
			// service recovers; a null here ends as FAILED.
			CertificationRequest obj_certificationRequest = new CertificationRequest(str_requestorId, "RECOVER_KEY", a_objGoSignRequest.getSigningParameters().getCertificateAlias());
			// Both the certificate and a PKCS#12 bundle are requested, so the caller receives the
			// key material together with its certificate.
			obj_certificationRequest.addRespondWithItem("CERTIFICATE");
			obj_certificationRequest.addRespondWithItem("PKCS_12");

			if(a_paramsProps.getProperty(this.REQUEST_RESPONSE_PATH) != null){
				obj_certificationRequest.writeTo(a_paramsProps.getProperty(this.REQUEST_RESPONSE_PATH)+"/CertificationRequest-"+l_time+".xml");
			}

			CertificationResponse obj_certificationResponse =(CertificationResponse) obj_certificationRequest.send(str_adssURL);

			if(a_paramsProps.getProperty(this.REQUEST_RESPONSE_PATH) != null){
				obj_certificationResponse.writeTo(a_paramsProps.getProperty(this.REQUEST_RESPONSE_PATH)+"/CertificationResponse-"+l_time+".xml");
			}

			ResponseItem obj_responseItem = null;
			
			// A service failure is reported directly as FAILED, without an exception, carrying the
			// service's error message.
			if(obj_certificationResponse.isSuccessfull()){
				obj_goSignResponse = new GoSignResponse("SUCCESS");
				obj_goSignResponse.setRequestId(a_objGoSignRequest.getRequestId());

				obj_responseItem = new ResponseItem("KeyBag");
				// The PKCS#12 bytes go back unchanged as the key bag.
				obj_responseItem.setKeyBag(obj_certificationResponse.getPKCS12());
				
				obj_goSignResponse.addResponseItem(obj_responseItem);

				obj_responseItem = new ResponseItem("CeritificateChain");
				// The certificate chain holds just the single certificate returned by the service.
				ArrayList obj_listX509Cert = new ArrayList();
				obj_listX509Cert.add(obj_certificationResponse.getCertificate());
				obj_responseItem.setCertificateChain(obj_listX509Cert);
				
				obj_goSignResponse.addResponseItem(obj_responseItem);
				
			}else{
				obj_goSignResponse = new GoSignResponse("FAILED");
				obj_goSignResponse.setRequestId(a_objGoSignRequest.getRequestId());
				obj_goSignResponse.setResultMessage(obj_certificationResponse.getErrorMessage());
			}
		}catch(Exception ex){
			LogManager.logException(this.getClass(), ex);
			obj_goSignResponse = new GoSignResponse("FAILED");
			obj_goSignResponse.setRequestId(a_objGoSignRequest.getRequestId());
			obj_goSignResponse.setResultMessage(ex.getMessage());
		}
		return obj_goSignResponse;
	}

	/**
	 * This method downloads signature appearance from the path specified in AdapterProps file.
	 * 
	 * This method calls following AdapterProps file properties:-
	 * 1. SESSION_ATTRIBUTE_APPEARANCE_PATH or SESSION_ATTRIBUTE_APPEARANCE or APPEARANCE_PATH
	 * 
	 * @param a_objServletRequest the Http request received from the client
	 * @param a_objGoSignRequest - the goSignRequest object contain 
	 * required parameters of signature appearance and response item
	 * @param a_paramsProps - containing the Adapter settings from AdapterProps file.
	 * 
	 * @return goSignResponse - object contain signature appearance, or null if no appearance is available
	 */

	public GoSignResponse downloadAppearance(HttpServletRequest a_objServletRequest, GoSignRequest a_objGoSignRequest,	Properties a_paramsProps)
	{
		GoSignResponse obj_response = null;
		byte[] byteArrAppearence = null;
		
		try
		{
			LogManager.logDebug(this.getClass(), "GoSignRequestHandler (appearanceDownload) >> Request received");

			HttpSession obj_session = a_objServletRequest.getSession(false);

			// The appearance source is chosen with the same priority as the input document:
			// session path, session bytes, then fixed path.
			if(a_paramsProps.getProperty(this.SESSION_ATTRIBUTE_APPEARANCE_PATH) != null){
				String str_filePath =  (String)obj_session.getAttribute(a_paramsProps.getProperty(this.SESSION_ATTRIBUTE_APPEARANCE_PATH));
				str_filePath = str_filePath.replace('\\', '/');

				byteArrAppearence = Util.readFile(str_filePath);
			}else if(a_paramsProps.getProperty(this.SESSION_ATTRIBUTE_APPEARANCE) != null){
				byteArrAppearence = (byte[])obj_session.getAttribute(a_paramsProps.getProperty(this.SESSION_ATTRIBUTE_APPEARANCE));
			}else if(a_paramsProps.getProperty(this.APPEARANCE_PATH) != null){
				String str_filePath =  a_paramsProps.getProperty(this.APPEARANCE_PATH);
				str_filePath = str_filePath.replace('\\', '/');
				byteArrAppearence = Util.readFile(str_filePath);
			}

			// With no appearance, or an empty one, obj_response stays null and the method returns
			// null rather than a FAILED response.
			if(byteArrAppearence != null && byteArrAppearence.length > 0){
				obj_response = new GoSignResponse("SUCCESS");
				obj_response.setRequestId(a_objGoSignRequest.getRequestId());

				ResponseItem obj_responseItem = new ResponseItem("SignatureAppearance");
				obj_responseItem.setSignatureAppearance(byteArrAppearence);

				obj_response.addResponseItem(obj_responseItem);
			}
			LogManager.logDebug(this.getClass(), "GoSignRequestHandler (appearanceDownload) >> Request processed successfully");
		}catch(Exception ex){
			LogManager.logException(this.getClass(), ex);
			// The FAILED response carries no request id, unlike most methods here.
			obj_response = new GoSignResponse("FAILED");
			obj_response.setResultMessage(ex.getMessage());
		}
		
		return obj_response;
	}

	/**
	 * This method generates the signature on the given signing hash.
	 * 
	 * This method calls following AdapterProps file properties:-
	 * 1. SERVICE_ADDRESS
	 * 2. ORIGINATOR_ID
	 * 3. REQUEST_RESPONSE_PATH
	 * 4. PROFILE_ID
	 * 
	 * @param a_objServletRequest the Http request received from the client
	 * @param a_objGoSignRequest - the goSignRequest object contain 
	 * required parameters for hash to be signed.
	 * @param a_paramsProps - containing the Adapter settings from AdapterProps file.
	 * 
	 * @return goSignResponse - object contain signature
	 */
	public GoSignResponse signHash(HttpServletRequest a_objServletRequest, GoSignRequest a_objGoSignRequest, Properties a_paramsProps)
	{
		GoSignResponse obj_goSignResponse = null;
		byte[] byteArrHash = null;
		
		try
		{
			LogManager.logDebug(this.getClass(), "GoSignRequestHandler (signHash) >> Request received");

			// Only the first signature's hash is signed. A null array gives no hash and the
			// missing-signature error; an empty array throws on index 0 and ends as FAILED.
			if(a_objGoSignRequest.getSignatures() != null){
				byteArrHash = a_objGoSignRequest.getSignatures()[0].getHashValue();
			}

			if(byteArrHash != null && byteArrHash.length > 0)
			{
				String str_signingURL = a_paramsProps.getProperty(this.SERVICE_ADDRESS);
				String str_requestorId = a_paramsProps.getProperty(this.ORIGINATOR_ID);
				String str_profileId = a_paramsProps.getProperty(this.PROFILE_ID);

				long l_time = System.currentTimeMillis();
				// The hash is sent with the type "HASH", so the service signs the digest directly
				// instead of hashing a document.
				SigningRequest obj_signingRequest =new SigningRequest(str_requestorId, byteArrHash, "HASH");
				obj_signingRequest.setRequestMode(SigningRequest.DSS);
				obj_signingRequest.setProfileId(str_profileId);
				// Signing parameters must be present to supply the certificate alias that selects
				// the signing key.
				obj_signingRequest.setCertificateAlias(a_objGoSignRequest.getSigningParameters().getCertificateAlias());

				if(a_paramsProps.getProperty(this.REQUEST_RESPONSE_PATH) != null){
					obj_signingRequest.writeTo(a_paramsProps.getProperty(this.REQUEST_RESPONSE_PATH)+"/SigningRequest-"+l_time+".xml");
				}

				SigningResponse obj_signingResponse = (SigningResponse)obj_signingRequest.send(str_signingURL);

				if(a_paramsProps.getProperty(this.REQUEST_RESPONSE_PATH) != null){
					obj_signingResponse.writeTo(a_paramsProps.getProperty(this.REQUEST_RESPONSE_PATH)+"/SigningResponse-"+l_time+".xml");
				}
				
				if(!obj_signingResponse.isSuccessful())
				{
					throw new Exception(obj_signingResponse.getErrorMessage());
				}
				
				obj_goSignResponse = new GoSignResponse("SUCCESS");
				obj_goSignResponse.setRequestId(a_objGoSignRequest.getRequestId());

				ResponseItem obj_responseItem = new ResponseItem("Signature");
				// The signature bytes are read from the response's document field.
				obj_responseItem.setSignature(obj_signingResponse.getDocument());

				obj_goSignResponse.addResponseItem(obj_responseItem);
				
				LogManager.logDebug(this.getClass(), "GoSignRequestHandler (signHash) >> Request processed successfully");
			}else{
				throw new Exception("Required parameters missing, signature missing");
			}
		}catch(Exception ex){
			LogManager.logException(this.getClass(), ex);
			obj_goSignResponse = new GoSignResponse("FAILED");
			obj_goSignResponse.setRequestId(a_objGoSignRequest.getRequestId());
			obj_goSignResponse.setResultMessage(ex.getMessage());
		}
		return obj_goSignResponse;
	}

	/**
	 * This method signs the Pdf document based on the given profile.
	 * 
	 * This method calls following AdapterProps file properties:-
	 * 1. SERVICE_ADDRESS
	 * 2. ORIGINATOR_ID
	 * 3. REQUEST_RESPONSE_PATH
	 * 4. PROFILE_ID
	 * 5. SESSION_ATTRIBUTE_INPUT_DOCUMENT_PATH or SESSION_ATTRIBUTE_INPUT_DOCUMENT or INPUT_DOCUMENT_PATH
	 * 
	 * @param a_objServletRequest the Http request received from the client
	 * @param a_objGoSignRequest - the goSignRequest object contain 
	 * required parameters of document to be signed.
	 * @param a_paramsProps - containing the Adapter settings from AdapterProps file.
	 * 
	 * @return goSignResponse - object contain signed document
	 */
	public GoSignResponse signPdfDocument(HttpServletRequest a_objServletRequest, GoSignRequest a_objGoSignRequest,	Properties a_paramsProps)
	{
		GoSignResponse obj_goSignResponse = null;
		byte[] byteArrDocument = null;
		
		try
		{
			LogManager.logDebug(this.getClass(), "GoSignRequestHandler (signPdfDocument) >> Request received");

			HttpSession obj_session = a_objServletRequest.getSession(false);

			// The PDF is read with the same source priority as in computeHash; a null or empty
			// result is rejected below.
			if(a_paramsProps.getProperty(this.SESSION_ATTRIBUTE_INPUT_DOCUMENT_PATH) != null){

				String str_filePath =  (String)obj_session.getAttribute(a_paramsProps.getProperty(this.SESSION_ATTRIBUTE_INPUT_DOCUMENT_PATH));
				str_filePath = str_filePath.replace('\\', '/');
				
				byteArrDocument = Util.readFile(str_filePath);
				
			}else if(a_paramsProps.getProperty(this.SESSION_ATTRIBUTE_INPUT_DOCUMENT) != null){
				byteArrDocument = (byte[])obj_session.getAttribute(a_paramsProps.getProperty(this.SESSION_ATTRIBUTE_INPUT_DOCUMENT));
			}else if(a_paramsProps.getProperty(this.INPUT_DOCUMENT_PATH) != null){
				String str_filePath =  a_paramsProps.getProperty(this.INPUT_DOCUMENT_PATH);
				str_filePath = str_filePath.replace('\\', '/');
				byteArrDocument = Util.readFile(str_filePath);
			}

			if(byteArrDocument != null && byteArrDocument.length > 0)
			{
				String str_signingURL = a_paramsProps.getProperty(this.SERVICE_ADDRESS);
				String str_requestorId = a_paramsProps.getProperty(this.ORIGINATOR_ID);
				String str_profileId = a_paramsProps.getProperty(this.PROFILE_ID);

				long l_time = System.currentTimeMillis();
				
				PdfSigningRequest obj_signingRequest = new PdfSigningRequest(str_requestorId, byteArrDocument);
				
				obj_signingRequest.setProfileId(str_profileId);
				// All signing parameters are copied as given, empty or null, unlike computeHash,
				// which overrides only non-empty values. A null SigningParameters ends as FAILED.
				obj_signingRequest.setCertificateAlias(a_objGoSignRequest.getSigningParameters().getCertificateAlias());
				obj_signingRequest.setContactInfo(a_objGoSignRequest.getSigningParameters().getContactInfo());
				obj_signingRequest.setSigningField(a_objGoSignRequest.getSigningParameters().getFieldName());
				obj_signingRequest.setSigningLocation(a_objGoSignRequest.getSigningParameters().getLocation());
				obj_signingRequest.setSigningReason(a_objGoSignRequest.getSigningParameters().getReason());
				obj_signingRequest.setRequestMode(PdfSigningRequest.DSS);

				if(a_paramsProps.getProperty(this.REQUEST_RESPONSE_PATH) != null){
					obj_signingRequest.writeTo(a_paramsProps.getProperty(this.REQUEST_RESPONSE_PATH)+"/PdfSigningRequest-"+l_time+".xml");
				}

				PdfSigningResponse obj_signingResponse = (PdfSigningResponse)obj_signingRequest.send(str_signingURL);

				if(a_paramsProps.getProperty(this.REQUEST_RESPONSE_PATH) != null){
					obj_signingResponse.writeTo(a_paramsProps.getProperty(this.REQUEST_RESPONSE_PATH)+"/PdfSigningResponse-"+l_time+".xml");
				}
				if(!obj_signingResponse.isSuccessfull())
				{
					throw new Exception(obj_signingResponse.getErrorMessage());
				}
				
				obj_goSignResponse = new GoSignResponse("SUCCESS");
				obj_goSignResponse.setRequestId(a_objGoSignRequest.getRequestId());
				// The signed PDF goes back in the response body; it is not written to any output
				// location.
				obj_goSignResponse.setDocument(obj_signingResponse.getDocument());
				LogManager.logDebug(this.getClass(), "GoSignRequestHandler (signPdfDocument) >> Request processed successfully");
			}else{
				throw new Exception("Required parameters missing, signature missing");
			}
		}catch(Exception ex){
			LogManager.logException(this.getClass(), ex);
			obj_goSignResponse = new GoSignResponse("FAILED");
			obj_goSignResponse.setRequestId(a_objGoSignRequest.getRequestId());
			obj_goSignResponse.setResultMessage(ex.getMessage());
		}
		return obj_goSignResponse;
	}

	/**
	 * This method requests a certificate for the key passed in the KeyInfo of goSignRequest.
	 * 
	 * @return goSignResponse - object containing the issued certificate as certificate chain
	 */
	public GoSignResponse generateCertificate(HttpServletRequest a_objServletRequest, GoSignRequest a_objGoSignRequest,	Properties a_paramsProps) 
	{
		GoSignResponse obj_goSignResponse = null;
		byte[] byteArrPkcs10 = null;
		byte[] byteArrKeyBag = null;
		byte[] byteArrPublicKey = null;
		
		try
		{
			LogManager.logDebug(this.getClass(), "GoSignRequestHandler (generateCertificate) >> Request received");

			KeyInfo obj_keyInfo = a_objGoSignRequest.getKeyInfo();
			// KeyInfo is the only required input; a missing key name or PKCS#10 is passed on to
			// the service as is.
			if(obj_keyInfo == null)
				throw new Exception("Required parameters misssing for generating certificate");

			String str_keyName = obj_keyInfo.getKeyName();

			byteArrPkcs10 = obj_keyInfo.getPKCS10();

			if(obj_keyInfo.getKeyBag() != null){
				byteArrKeyBag = obj_keyInfo.getKeyBag();
			}

			if(obj_keyInfo.getPublicKey() != null){
				byteArrPublicKey = obj_keyInfo.getPublicKey();
			}

			String str_certifcationURL = a_paramsProps.getProperty(this.SERVICE_ADDRESS);
			String str_requestorId = a_paramsProps.getProperty(this.ORIGINATOR_ID);
			String str_profileId = a_paramsProps.getProperty(this.PROFILE_ID);
			LogManager.logDebug(this.getClass(), "Key Name : "+str_keyName);

			LogManager.logDebug(this.getClass(), "Key Bag : "+byteArrKeyBag);
			LogManager.logDebug(this.getClass(), "Public Key : "+byteArrPublicKey);

			long l_time = System.currentTimeMillis();

			// Asks the service to create a certificate for the named key under the configured
			// profile, using the PKCS#10 request.
			CertificationRequest obj_certRequest = new CertificationRequest(str_requestorId, "CREATE", str_keyName);
			obj_certRequest.setProfileId(str_profileId);
			obj_certRequest.setPKCS10(byteArrPkcs10);

			// A key bag is forwarded as PKCS#12 and a PKCS#12 reply is requested only when one was
			// supplied; the certificate is requested in every case.
			if(byteArrKeyBag != null)
			{
				obj_certRequest.setPKCS12(byteArrKeyBag);
				obj_certRequest.addRespondWithItem("PKCS_12");
			}
			obj_certRequest.addRespondWithItem("CERTIFICATE");

			if(a_paramsProps.getProperty(this.REQUEST_RESPONSE_PATH) != null){
				obj_certRequest.writeTo(a_paramsProps.getProperty(this.REQUEST_RESPONSE_PATH)+"/CertificationRequest-"+l_time+".xml");
			}

			CertificationResponse obj_certResponse = (CertificationResponse)obj_certRequest.send(str_certifcationURL);

			if(a_paramsProps.getProperty(this.REQUEST_RESPONSE_PATH) != null){
				obj_certResponse.writeTo(a_paramsProps.getProperty(this.REQUEST_RESPONSE_PATH)+"/CertificationResponse-"+l_time+".xml");
			}

			if(!obj_certResponse.isSuccessfull())
			{
				throw new Exception(obj_certResponse.getErrorMessage());
			}

			// The issuer DN is logged only after success is confirmed.
			LogManager.logDebug(this.getClass(), "Issuer DN : "+ obj_certResponse.getCertificate().getIssuerDN().toString());

			obj_goSignResponse = new GoSignResponse("SUCCESS");
			obj_goSignResponse.setRequestId(a_objGoSignRequest.getRequestId());

			// The chain holds only the newly issued certificate.
			List lst_certs = new ArrayList();
			lst_certs.add(obj_certResponse.getCertificate());

			ResponseItem obj_responseItem = new ResponseItem("CeritificateChain");
			obj_responseItem.setCertificateChain(lst_certs);

			obj_goSignResponse.addResponseItem(obj_responseItem);
			LogManager.logDebug(this.getClass(), "GoSignRequestHandler (generateCertificate) >> Request processed successfully");
		}catch(Exception ex){
			LogManager.logException(this.getClass(), ex);
			obj_goSignResponse = new GoSignResponse("FAILED");
			obj_goSignResponse.setRequestId(a_objGoSignRequest.getRequestId());
			obj_goSignResponse.setResultMessage(ex.getMessage());
		}
		return obj_goSignResponse;
	}

	/**
	 * This method downloads the document from the path specified in AdapterProps file.
	 * 
	 * This method calls following AdapterProps file properties:-
	 * 1. SESSION_ATTRIBUTE_INPUT_DOCUMENT_PATH or SESSION_ATTRIBUTE_INPUT_DOCUMENT or INPUT_DOCUMENT_PATH
	 * 
	 * @param a_objServletRequest the Http request received from the client
	 * @param a_objGoSignRequest - the goSignRequest object contain required 
	 * parameters of response item
	 * @param a_paramsProps - containing the Adapter settings from AdapterProps file.
	 * 
	 * @return goSignResponse - object contain the document
	 */
	public GoSignResponse documentDownload(HttpServletRequest a_objServletRequest, GoSignRequest a_objGoSignRequest, Properties a_paramsProps)
	{
		GoSignResponse obj_response = null;
		byte[] byteArrDocument = null;
		
		try
		{
			LogManager.logDebug(this.getClass(), "GoSignRequestHandler (documentDownload) >> Request received");

			HttpSession obj_session = a_objServletRequest.getSession(false);
			// Reads the input document with the same source priority as signPdfDocument, so it
			// returns the original document, not the signed one.
			if(a_paramsProps.getProperty(this.SESSION_ATTRIBUTE_INPUT_DOCUMENT_PATH) != null){
				String str_filePath =  (String)obj_session.getAttribute(a_paramsProps.getProperty(this.SESSION_ATTRIBUTE_INPUT_DOCUMENT_PATH));
				str_filePath = str_filePath.replace('\\', '/');
				byteArrDocument = Util.readFile(str_filePath);
				
			}else if(a_paramsProps.getProperty(this.SESSION_ATTRIBUTE_INPUT_DOCUMENT) != null){
				byteArrDocument = (byte[])obj_session.getAttribute(a_paramsProps.getProperty(this.SESSION_ATTRIBUTE_INPUT_DOCUMENT));
			}else if(a_paramsProps.getProperty(this.INPUT_DOCUMENT_PATH) != null){
				String str_filePath =  a_paramsProps.getProperty(this.INPUT_DOCUMENT_PATH);
				str_filePath = str_filePath.replace('\\', '/');
				byteArrDocument = Util.readFile(str_filePath);
			}
			// A missing or empty document becomes FAILED, and like the other download path the
			// response has no request id.
			if(byteArrDocument != null && byteArrDocument.length > 0)
			{
				obj_response = new GoSignResponse("SUCCESS");
				obj_response.setRequestId(a_objGoSignRequest.getRequestId());
				// The bytes are returned unchanged in the response body.
				obj_response.setDocument(byteArrDocument);
				
				LogManager.logDebug(this.getClass(), "GoSignRequestHandler (documentDownload) >> Request processed successfully");
			}else{
				throw new Exception("Document is not available");
			}
		}catch(Exception ex){
			LogManager.logException(this.getClass(), ex);
			obj_response = new GoSignResponse("FAILED");
			obj_response.setResultMessage(ex.getMessage());
		}
		
		return obj_response;
	}

	/**
	 * This method uploads document at the path specified in AdapterProps file.
	 * 
	 * This method calls following AdapterProps file properties:-
	 * 1. SESSION_ATTRIBUTE_OUTPUT_DOCUMENT_PATH or SESSION_ATTRIBUTE_OUTPUT_DOCUMENT or OUTPUT_DOCUMENT_PATH
	 * 
	 * @param a_objServletRequest the Http request received from the client
	 * @param a_objGoSignRequest - the goSignRequest object contain required 
	 * parameters of document and response item
	 * @param a_paramsProps - containing the Adapter settings from AdapterProps file.
	 * 
	 * @return goSignResponse - object containing status of document upload
	 */
	public GoSignResponse uploadDocument(HttpServletRequest a_objServletRequest, GoSignRequest a_objGoSignRequest, Properties a_paramsProps)
	{
		GoSignResponse obj_response = null;
		
		try
		{
			LogManager.logDebug(this.getClass(), "GoSignRequestHandler (uploadDocument) >> Request received");

			// The uploaded bytes are stored as received, including null, without any check.
			byte[] byte_document = a_objGoSignRequest.getDocument();
			
			HttpSession obj_session = a_objServletRequest.getSession(false);
			// The destination follows the same output-key priority as embedSignature; if no key is
			// set, nothing is stored and SUCCESS is still returned.
			if(a_paramsProps.getProperty(this.SESSION_ATTRIBUTE_OUTPUT_DOCUMENT_PATH) != null){
				String str_filePath =  (String)obj_session.getAttribute(a_paramsProps.getProperty(this.SESSION_ATTRIBUTE_OUTPUT_DOCUMENT_PATH));
				str_filePath = str_filePath.replace('\\', '/');
				Util.writeToFile(byte_document, str_filePath);
			}else if(a_paramsProps.getProperty(this.SESSION_ATTRIBUTE_OUTPUT_DOCUMENT) != null){
				obj_session.setAttribute(a_paramsProps.getProperty(this.SESSION_ATTRIBUTE_OUTPUT_DOCUMENT), byte_document);
			}else if(a_paramsProps.getProperty(this.OUTPUT_DOCUMENT_PATH)!= null){
				String str_filePath =  a_paramsProps.getProperty(this.OUTPUT_DOCUMENT_PATH);
				str_filePath = str_filePath.replace('\\', '/');
				Util.writeToFile(byte_document, str_filePath);
			}
			obj_response = new GoSignResponse("SUCCESS");
			obj_response.setRequestId(a_objGoSignRequest.getRequestId());
			LogManager.logDebug(this.getClass(), "GoSignRequestHandler (uploadDocument) >> Request processed successfully");
		
		}catch(Exception e){
			LogManager.logException(this.getClass(), e);
			obj_response = new GoSignResponse("FAILED");
			// The FAILED response carries only the exception message, without a request id.
			obj_response.setResultMessage(e.getMessage());
		}
		
		return obj_response;
	}
}

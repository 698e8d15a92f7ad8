package com.dalvovia.adss.service.signing.core.http.bo;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.database.SigningTransactionLog;
import com.dalvovia.adss.service.signing.core.ac.facade.ASC_SigningAccessControlManager;
import com.dalvovia.adss.service.signing.core.ac.vo.ASC_SigningAccessControlRequestVO;
import com.dalvovia.adss.service.signing.core.ac.vo.ASC_SigningAccessControlResponseVO;
import com.dalvovia.adss.service.signing.core.engine.ASC_SigningEngine;
import com.dalvovia.adss.service.signing.core.engine.vo.ASC_SigningRequestVO;
import com.dalvovia.adss.service.signing.core.engine.vo.ASC_SigningResponseVO;
import com.dalvovia.adss.service.signing.vo.ASC_SigningProfileAttributeVO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

/**
 ** ASC_SigningBO class contains business logic related to signing service. It
 ** is responsible of processing signing request and call necessary modules to
 ** process the request and provide response to end user.
 **/
public class ASC_SigningBO {

	private ASC_LogManager m_objLogManager;

	public ASC_SigningBO() {
		m_objLogManager = new ASC_LogManager(getClass());
	}
	
	/**
	 * Verifies the incoming signing request.
	 * 
	 * @param a_htRequestAttribute a hash table containing all attributes of signing request.
	 * @param a_byteArrDoc a byte array of document send by user.
	 * @param a_objSigningTransactionLog transaction log receiving the error code on failure.
	 * @return a properties object holding the error code and message, empty if the request is valid.
	 */
	public Properties verifyRequest(Hashtable a_htRequestAttribute, byte a_byteArrDoc[], SigningTransactionLog a_objSigningTransactionLog) {

		Properties obj_prop = new Properties();

		// The checks run in order and return on the first failure, so the result never holds more
		// than one entry. An empty document is reported even when ORIGINATOR_ID is also missing.
		// A null document (a body that could not be read) counts as missing, as an empty one does.
		if (a_byteArrDoc == null || a_byteArrDoc.length <= 0) {
			obj_prop.setProperty("41019", ASC_ErrorMessage.getFormattedMessage("41019"));
			m_objLogManager.logInfo(ASC_ErrorMessage.getFormattedMessage("41019"));
			a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41019"));
			return obj_prop;
		}

		// A Hashtable cannot hold null values, so a present key always carries a non-null value.
		if (!a_htRequestAttribute.containsKey("ORIGINATOR_ID")) {
			obj_prop.setProperty("41020", ASC_ErrorMessage.getFormattedMessage("41020"));
			m_objLogManager.logInfo(ASC_ErrorMessage.getFormattedMessage("41020"));
			a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41020"));
			return obj_prop;
		}

		// An empty result means the request passed. The transaction log error code is written only
		// on failure.
		return obj_prop;
	}

	/**
	 * Creates document signature. It perform all the functionalities required to sign
	 * a document and digital signature is returned as a response.
	 * 
	 * @param a_htRequestAttribute a hash table containing all of the signing request values.
	 * @param a_byteArrDoc a byte array of document send by user.
	 * @param a_objSigningAccessCtrlResponseVO the access control response providing signing profile and certificate alias.
	 * @return a signing response vo class object.
	 */
	public ASC_SigningResponseVO sign(Hashtable a_htRequestAttribute, byte a_byteArrDoc[], ASC_SigningAccessControlResponseVO a_objSigningAccessCtrlResponseVO) {
		
		// Add information to signing request
		ASC_SigningRequestVO obj_ascSigningRequestVO = new ASC_SigningRequestVO();
		// A missing request value becomes "" and not null, so the engine sees empty strings.
		// Values are cast to String, so a value of any other type throws ClassCastException.
		if( a_htRequestAttribute.get( "REQUEST_ID" ) != null ) {
			obj_ascSigningRequestVO.setRequestId( (String) a_htRequestAttribute.get( "REQUEST_ID" ));
		}
		else {
			obj_ascSigningRequestVO.setRequestId("");
		}
		// The profile and alias come from the access control result and not from the raw request.
		// The response object must therefore not be null.
		obj_ascSigningRequestVO.setProfileId( a_objSigningAccessCtrlResponseVO.getSigningProfile());
		obj_ascSigningRequestVO.setCertificateAlias( a_objSigningAccessCtrlResponseVO.getCertificateAlias());
		if (a_htRequestAttribute.get("ORIGINATOR_ID") != null) {
			obj_ascSigningRequestVO.setRequestorId( (String) a_htRequestAttribute.get( "ORIGINATOR_ID" ));
		}
		else {
			obj_ascSigningRequestVO.setRequestorId("");
		}
		
		if (a_htRequestAttribute.get("MIME_TYPE") != null) {
			obj_ascSigningRequestVO.setDocType( (String) a_htRequestAttribute.get("MIME_TYPE"));
		}
		else {
			obj_ascSigningRequestVO.setDocType( "" );
		}

		if (a_htRequestAttribute.get("PFX_PASSWORD") != null) {
				obj_ascSigningRequestVO.setPfxPassword( (String) a_htRequestAttribute.get("PFX_PASSWORD"));
		}
		else {
				obj_ascSigningRequestVO.setPfxPassword( "" );
		}

		// Add profile attribute to signing request
		Hashtable obj_htSigningProfileAttribute = new Hashtable();

		// Each optional attribute is added only when present and is keyed by its own attribute ID,
		// so an absent one leaves no entry in the table.
		if (a_htRequestAttribute.get("SIGNING_AREA") != null) {
			// add signing area attribute to signing request
			ASC_SigningProfileAttributeVO obj_ascSigningProfileAttributeVO = new ASC_SigningProfileAttributeVO();
			obj_ascSigningProfileAttributeVO.setAttributeID( "SIGNING_AREA" );
			obj_ascSigningProfileAttributeVO.setAttributeValue( (String) a_htRequestAttribute.get( "SIGNING_AREA" ));
			obj_htSigningProfileAttribute.put( "SIGNING_AREA", obj_ascSigningProfileAttributeVO );
		}
		if (a_htRequestAttribute.get("SIGNING_FIELD") != null) {
			// add signing field attribute to signing request
			ASC_SigningProfileAttributeVO obj_ascSigningProfileAttributeVO = new ASC_SigningProfileAttributeVO();
			obj_ascSigningProfileAttributeVO.setAttributeID( "SIGNING_FIELD" );
			obj_ascSigningProfileAttributeVO.setAttributeValue( (String) a_htRequestAttribute.get( "SIGNING_FIELD" ));
			obj_htSigningProfileAttribute.put( "SIGNING_FIELD", obj_ascSigningProfileAttributeVO );
		}
		
		if (a_htRequestAttribute.get("SIGNING_LOCATION") != null) {
			// add signing location attribute to signing request
			ASC_SigningProfileAttributeVO obj_ascSigningProfileAttributeVO = new ASC_SigningProfileAttributeVO();
			obj_ascSigningProfileAttributeVO.setAttributeID( "SIGNING_LOCATION" );
			obj_ascSigningProfileAttributeVO.setAttributeValue( (String) a_htRequestAttribute.get( "SIGNING_LOCATION" ));
			obj_htSigningProfileAttribute.put( "SIGNING_LOCATION", obj_ascSigningProfileAttributeVO );
		}

		if (a_htRequestAttribute.get("SIGNING_PAGE") != null) {
			// add signing page attribute to signing request
			ASC_SigningProfileAttributeVO obj_ascSigningProfileAttributeVO = new ASC_SigningProfileAttributeVO();
			obj_ascSigningProfileAttributeVO.setAttributeID( "SIGNING_PAGE" );
			obj_ascSigningProfileAttributeVO.setAttributeValue( (String) a_htRequestAttribute.get( "SIGNING_PAGE" ));
			obj_htSigningProfileAttribute.put( "SIGNING_PAGE", obj_ascSigningProfileAttributeVO );
		}

		if (a_htRequestAttribute.get("SIGNING_REASON") != null) {
			// add signing reason attribute to signing request
			ASC_SigningProfileAttributeVO obj_ascSigningProfileAttributeVO = new ASC_SigningProfileAttributeVO();
			obj_ascSigningProfileAttributeVO.setAttributeID( "SIGNING_REASON" );
			obj_ascSigningProfileAttributeVO.setAttributeValue( (String) a_htRequestAttribute.get( "SIGNING_REASON" ));
			obj_htSigningProfileAttribute.put( "SIGNING_REASON", obj_ascSigningProfileAttributeVO );
		}
		
		if( a_htRequestAttribute.get( "VISIBILITY" ) != null ) {
		// add visibility attribute to signing request
			ASC_SigningProfileAttributeVO obj_ascSigningProfileAttributeVO = new ASC_SigningProfileAttributeVO();
			obj_ascSigningProfileAttributeVO.setAttributeID( "VISIBILITY" );
			obj_ascSigningProfileAttributeVO.setAttributeValue( (String) a_htRequestAttribute.get( "VISIBILITY" ));
			obj_htSigningProfileAttribute.put( "VISIBILITY", obj_ascSigningProfileAttributeVO );	
		}
		if( a_htRequestAttribute.get( "CONTACT_INFO" ) != null ) {
			// add contact info attribute to signing request
				ASC_SigningProfileAttributeVO obj_ascSigningProfileAttributeVO = new ASC_SigningProfileAttributeVO();
				obj_ascSigningProfileAttributeVO.setAttributeID( "CONTACT_INFO" );
				obj_ascSigningProfileAttributeVO.setAttributeValue( (String) a_htRequestAttribute.get( "CONTACT_INFO" ));
				obj_htSigningProfileAttribute.put( "CONTACT_INFO", obj_ascSigningProfileAttributeVO );	
		}
		if (a_htRequestAttribute.get("COMPANY_LOGO") != null) {

			// put runs only after decoding, so a logo that fails to decode is logged and left out
			// without a partial entry, and signing still goes ahead.
			try {
				// add company logo as image attribute to signing request
				ASC_SigningProfileAttributeVO obj_ascSigningProfileAttributeVO = new ASC_SigningProfileAttributeVO();
				obj_ascSigningProfileAttributeVO.setAttributeID( "COMPANY_LOGO" );
				obj_ascSigningProfileAttributeVO.setImage( ASC_Util.decode( (String) a_htRequestAttribute.get( "COMPANY_LOGO" )));
				obj_htSigningProfileAttribute.put( "COMPANY_LOGO", obj_ascSigningProfileAttributeVO );
			}
			catch (Exception e) {
				m_objLogManager.logException( "Failed to decode company logo", e );
			}
		}

		if (a_htRequestAttribute.get("HAND_SIGNATURE") != null) {

			// As with the logo, a failed decode drops only this attribute and signing continues.
			try {
				// add hand signature image to signing request
				ASC_SigningProfileAttributeVO obj_ascSigningProfileAttributeVO = new ASC_SigningProfileAttributeVO();
				obj_ascSigningProfileAttributeVO.setAttributeID( "HAND_SIGNATURE" );
				obj_ascSigningProfileAttributeVO.setImage( ASC_Util.decode( (String) a_htRequestAttribute.get( "HAND_SIGNATURE" ) ));

				obj_htSigningProfileAttribute.put( "HAND_SIGNATURE", obj_ascSigningProfileAttributeVO );
			}
			catch (Exception e) {
				m_objLogManager.logException( "Failed to decode hand signature", e );
			}
		}

		obj_ascSigningRequestVO.setProfileAttributes( obj_htSigningProfileAttribute );

		// Add document information to signing request
		if (a_htRequestAttribute.get("MIME_TYPE") != null && ((String) a_htRequestAttribute.get("MIME_TYPE")).equalsIgnoreCase("HASH")) {
			// Because case is ignored, "hash" also takes this path. The bytes go on as a hash, the
			// document field stays null, and the doc type keeps the MIME string set above.
			obj_ascSigningRequestVO.setDocumentHash( a_byteArrDoc );
		}
		else {
			obj_ascSigningRequestVO.setDocument( a_byteArrDoc );
		}
		
		
		// Call signing module for generating digital signature
		ASC_SigningEngine obj_ascSigningEngine = new ASC_SigningEngine( obj_ascSigningRequestVO );
		obj_ascSigningEngine.process();
	
		// get response from Signing Engine
		ASC_SigningResponseVO obj_SigningResponseVO = obj_ascSigningEngine.getResponse();
	
		// Return error response if the signing engine gave no response.
		if( obj_SigningResponseVO == null ) {
	
			// transaction failed
			Properties obj_prop = new Properties();
			obj_prop.setProperty( "41042", ASC_ErrorMessage.getFormattedMessage( "41042" ));
			// This error response takes REQUEST_ID and PROFILE_ID from the request, not from the
			// access control result used to build the signing request.
			return( generateErrResponse( obj_prop, a_htRequestAttribute ));
		}

		return obj_SigningResponseVO;
	}

	/**
	 * Returns a signing response value object by generating error from missing fields.
	 * 
	 * @param obj_propMissingField a properties object mapping error codes to error messages
	 * @param a_htRequestAttribute a hash table containing all of the signing request values.
	 * @return a signing response vo class object.
	 */
	public ASC_SigningResponseVO generateErrResponse(Properties obj_propMissingField, Hashtable a_htRequestAttribute) {

		// Both stay "" when the properties are empty, so the response then carries FAILED with an
		// empty code and message.
		String str_errCode = "";
		String str_errMessage = "";

		// retrieve error code from the missing fields; the last enumerated entry is kept
		for (Enumeration obj_enum = obj_propMissingField.propertyNames(); obj_enum.hasMoreElements();) {
			// Properties enumerates in hash order, not insertion order. With several entries,
			// which code is kept is not fixed, but verifyRequest never puts more than one.
			str_errCode = (String) obj_enum.nextElement();
			str_errMessage = obj_propMissingField.getProperty( str_errCode );
		}

		// generate error response
		ASC_SigningResponseVO obj_ascSigningResponseVO = new ASC_SigningResponseVO();
		obj_ascSigningResponseVO.setResponseStatus( "FAILED" );

		// set response request id
		if( a_htRequestAttribute.get( "REQUEST_ID" ) != null ) {
			obj_ascSigningResponseVO.setRequestId( (String) a_htRequestAttribute.get( "REQUEST_ID" ));
		}
		else {
			obj_ascSigningResponseVO.setRequestId("");
		}

		// set profile id
		if( a_htRequestAttribute.get( "PROFILE_ID" ) != null ) {
			obj_ascSigningResponseVO.setProfileId( (String) a_htRequestAttribute.get( "PROFILE_ID" ));
		}
		else {
			obj_ascSigningResponseVO.setProfileId("");
		}

		// set error code and error message
		obj_ascSigningResponseVO.setErrorCode( str_errCode );
		obj_ascSigningResponseVO.setMessage( str_errMessage );

		return obj_ascSigningResponseVO;
	}

	/**
	 * Verify request fields and authenticate user against the request fields.
	 * 
	 * @param a_htRequestAttribute A hash table containing all of the signing request values.
	 * @param a_strSSLClientCertificate a string of SSL client certificate.
	 * @return an object of signing access controll response.
	 * @throws Exception if the access control processing fails.
	 */
	public Object authenticateRequest(Hashtable a_htRequestAttribute, String a_strSSLClientCertificate) throws Exception {

		Object obj_signingAccessCtrlResponseVO = null;

		// add fields to signing access control request
		ASC_SigningAccessControlRequestVO obj_signingAccessCtrlRequestVO = new ASC_SigningAccessControlRequestVO();
		
		// add originator id from request if it exists
		m_objLogManager.logDebug("Getting Originator Id, certificate alias and profile Id from signing request");
		// An absent key is passed on as null here, unlike sign, which turns missing values into
		// "".
		if( a_htRequestAttribute.containsKey("ORIGINATOR_ID") ) {
			String str_originatorId = (String) a_htRequestAttribute.get("ORIGINATOR_ID");
			m_objLogManager.logDebug("Originator Id : " + str_originatorId);
			obj_signingAccessCtrlRequestVO.setOriginatorId( str_originatorId );
		}	
		else {
			obj_signingAccessCtrlRequestVO.setOriginatorId( null );
		}
		
		// add certificate alias from request if it exists
		if( a_htRequestAttribute.containsKey("CERTIFICATE_ALIAS") ) {
			String str_certificateAlias = (String) a_htRequestAttribute.get("CERTIFICATE_ALIAS");
			m_objLogManager.logDebug("Certificate alias : " + str_certificateAlias);
			obj_signingAccessCtrlRequestVO.setCertificateAlias( str_certificateAlias );
		}
		else {
			obj_signingAccessCtrlRequestVO.setCertificateAlias(null);
		}

		// add signing profile from request if it exists
		if( a_htRequestAttribute.containsKey("PROFILE_ID") ) {
			String str_signingProfileId = (String) a_htRequestAttribute.get("PROFILE_ID");
			m_objLogManager.logDebug("Signing profile : " + str_signingProfileId);
			obj_signingAccessCtrlRequestVO.setSigningProfile( str_signingProfileId );
		}	
		else {
			obj_signingAccessCtrlRequestVO.setSigningProfile( null );
		}
		
		// add ssl client certificate from request
		obj_signingAccessCtrlRequestVO.setSslClientCertificate( a_strSSLClientCertificate );
		
		// no signing certificate is passed
		obj_signingAccessCtrlRequestVO.setSigningCertificate( null  );

		// call signing authentication and return response
		m_objLogManager.logDebug("Sending request to authentication component");
		ASC_SigningAccessControlManager obj_accessCtrlManager = new ASC_SigningAccessControlManager( obj_signingAccessCtrlRequestVO );
		// Set before process runs so that the manager has a log manager during that call.
		obj_accessCtrlManager.setLogManager(m_objLogManager);
		// Nothing here catches, so any exception from access control processing reaches the
		// caller.
		obj_accessCtrlManager.process();
		obj_signingAccessCtrlResponseVO = obj_accessCtrlManager.getResponse();

		// Returned as Object, while sign takes an ASC_SigningAccessControlResponseVO, so callers
		// cast it to that type.
		return obj_signingAccessCtrlResponseVO;
	}
}

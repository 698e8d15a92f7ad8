/*
 * Handles one empty-signature-field request in three steps. verifyRequest checks that a document
 * and an originator ID are present. authenticateRequest passes the IDs, the alias and the SSL
 * client certificate to the access-control manager. emptySigField merges the request attributes
 * with the access-control result into an engine request, runs the engine and returns its response.
 * emptySigField needs the object that authenticateRequest returns, cast to
 * ASC_EmptySigAccessControlResponseVO, so authenticateRequest has to run first. Errors travel as
 * Properties keyed by code, and generateErrResponse turns such a map into a FAILED response. The
 * only state shared between calls is the logger.
 */
package com.dalvovia.adss.service.signing.emptysigfield.http.bo;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.database.SigningTransactionLog;
import com.dalvovia.adss.service.signing.emptysigfield.ac.facade.ASC_EmptySigAccessControlManager;
import com.dalvovia.adss.service.signing.emptysigfield.ac.vo.ASC_EmptySigAccessControlRequestVO;
import com.dalvovia.adss.service.signing.emptysigfield.ac.vo.ASC_EmptySigAccessControlResponseVO;
import com.dalvovia.adss.service.signing.emptysigfield.engine.ASC_EmptySigFieldEngine;
import com.dalvovia.adss.service.signing.emptysigfield.engine.vo.ASC_EmptySigFieldRequestVO;
import com.dalvovia.adss.service.signing.emptysigfield.engine.vo.ASC_EmptySigFieldResponseVO;
import com.dalvovia.adss.service.signing.vo.ASC_SigningProfileAttributeVO;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

public class ASC_EmptySigFieldBO {

        /**
         * This is the only field, so an instance keeps no request data between calls.
         */
        private ASC_LogManager	m_objLogger = new ASC_LogManager(this.getClass());

        /**
         * Returns an empty Properties when the request passes; otherwise it returns exactly one
         * entry mapping the code to its formatted message, and the same code is written to the
         * transaction log. Checking stops at the first failure, so a request that lacks both the
         * document and the originator ID reports only 41019. A null document array is not tested
         * and throws NullPointerException when its length is read.
         */
        public Properties verifyRequest(Hashtable a_htRequestAttribute, byte[] a_byteArrDoc, SigningTransactionLog a_objSigningTransactionLog)
            {
                Properties obj_prop = new Properties();
                if( a_byteArrDoc.length <= 0)
                {   // Document is missing in request.
                    obj_prop.setProperty("41019", ASC_ErrorMessage.getFormattedMessage("41019"));
                    m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41019"));
                    a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41019"));
                    return obj_prop;
                }
                // Only the key's presence is tested, so an ORIGINATOR_ID holding an empty string
                // passes.
                if( a_htRequestAttribute.containsKey("ORIGINATOR_ID") == false)
                {   // Originator ID is missing in request.
                    obj_prop.setProperty("41020", ASC_ErrorMessage.getFormattedMessage("41020"));
                    m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41020"));
                    a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41020"));
                    return obj_prop;
                }
               // An empty map returned here is what marks success.
               return obj_prop;
            }

        /**
         * Builds the engine request field by field. Text values from the request fall back to ""
         * when absent, and the empty-field profile, the alias and the signing profile come from
         * the access-control response. Each optional appearance attribute is wrapped in its own
         * VO. After process() the engine's response is returned unchanged; only a null response is
         * turned into a FAILED response with code "0001".
         */
        public ASC_EmptySigFieldResponseVO emptySigField( Hashtable a_htRequestAttribute, byte[] a_byteArrDoc,
                                ASC_EmptySigAccessControlResponseVO a_objEmptySigAccessCtrlResponseVO)
            {
          	 ASC_EmptySigFieldRequestVO		obj_EmptySigFieldRequestVO	= new ASC_EmptySigFieldRequestVO();
         	if( a_htRequestAttribute.get( "REQUEST_ID")!=null)	obj_EmptySigFieldRequestVO.setRequestID( (String)a_htRequestAttribute.get( "REQUEST_ID"));
		else    obj_EmptySigFieldRequestVO.setRequestID( "");
             	// Copied straight from the access-control response with no "" fallback, so a null
             	// there stays null.
             	obj_EmptySigFieldRequestVO.setProfileID( a_objEmptySigAccessCtrlResponseVO.getEmptySigProfile());
                 
            if ( a_htRequestAttribute.get( "ORIGINATOR_ID") != null)
                obj_EmptySigFieldRequestVO.setOriginatorID( (String) a_htRequestAttribute.get( "ORIGINATOR_ID"));
            else obj_EmptySigFieldRequestVO.setOriginatorID( "");
            
		// The alias and the signing profile come from the access-control result, not from the
		// request, and both null and empty become "". equalsIgnoreCase("") is true only for the
		// empty string itself.
		if( a_objEmptySigAccessCtrlResponseVO.getCertificateAlias() != null && a_objEmptySigAccessCtrlResponseVO.getCertificateAlias().equalsIgnoreCase("") == false )
			obj_EmptySigFieldRequestVO.setKeyAlias( a_objEmptySigAccessCtrlResponseVO.getCertificateAlias());
		else    obj_EmptySigFieldRequestVO.setKeyAlias( "");
		
		// Unlike the alias, the password is read from the request itself; when it is absent the
		// engine sees "" rather than null.
		if( a_htRequestAttribute.get( "PFX_PASSWORD")!=null)	obj_EmptySigFieldRequestVO.setPassword( (String)a_htRequestAttribute.get( "PFX_PASSWORD"));
		else    obj_EmptySigFieldRequestVO.setPassword( "");
		
		if( a_objEmptySigAccessCtrlResponseVO.getSigningProfile() != null && a_objEmptySigAccessCtrlResponseVO.getSigningProfile().equalsIgnoreCase("") == false )
			obj_EmptySigFieldRequestVO.setSigningProfileID( a_objEmptySigAccessCtrlResponseVO.getSigningProfile());
		else    obj_EmptySigFieldRequestVO.setSigningProfileID( "");
		
		// Only the attributes the request supplies get an entry, so a missing key means no entry
		// rather than an empty value. For example, a request with only SIGNING_PAGE and VISIBILITY
		// yields a two-entry table.
		Hashtable	obj_htSigningProfileAttribute = new Hashtable();

                ASC_SigningProfileAttributeVO	obj_ascSigningProfileAttributeVO;
                // The same variable is reused by every block below, but each block creates a fresh
                // VO before filling it, so no two table entries share an instance.
                obj_ascSigningProfileAttributeVO = null;

                if( a_htRequestAttribute.get( "SIGNING_AREA") != null)
                {
                    obj_ascSigningProfileAttributeVO = new ASC_SigningProfileAttributeVO();
                    obj_ascSigningProfileAttributeVO.setAttributeID( "SIGNING_AREA");
                    obj_ascSigningProfileAttributeVO.setAttributeValue( (String) a_htRequestAttribute.get( "SIGNING_AREA"));
                    obj_htSigningProfileAttribute.put( "SIGNING_AREA", obj_ascSigningProfileAttributeVO);
                }

                if( a_htRequestAttribute.get( "SIGNING_FIELD") != null)
                {
                    obj_ascSigningProfileAttributeVO = new ASC_SigningProfileAttributeVO();
                    obj_ascSigningProfileAttributeVO.setAttributeID( "SIGNING_FIELD");
                    obj_ascSigningProfileAttributeVO.setAttributeValue( (String) a_htRequestAttribute.get( "SIGNING_FIELD"));
                    obj_htSigningProfileAttribute.put( "SIGNING_FIELD", obj_ascSigningProfileAttributeVO);
                }

                if( a_htRequestAttribute.get( "SIGNING_LOCATION") != null)
                {
                    obj_ascSigningProfileAttributeVO = new ASC_SigningProfileAttributeVO();
                    obj_ascSigningProfileAttributeVO.setAttributeID( "SIGNING_LOCATION");
                    obj_ascSigningProfileAttributeVO.setAttributeValue( (String) a_htRequestAttribute.get( "SIGNING_LOCATION"));
                    obj_htSigningProfileAttribute.put( "SIGNING_LOCATION", obj_ascSigningProfileAttributeVO);
                }

                if( a_htRequestAttribute.get( "SIGNING_PAGE") != null)
                {
                    obj_ascSigningProfileAttributeVO = new ASC_SigningProfileAttributeVO();
                    obj_ascSigningProfileAttributeVO.setAttributeID( "SIGNING_PAGE");
                    obj_ascSigningProfileAttributeVO.setAttributeValue( (String) a_htRequestAttribute.get( "SIGNING_PAGE"));
                    obj_htSigningProfileAttribute.put( "SIGNING_PAGE", obj_ascSigningProfileAttributeVO);
                }

                if( a_htRequestAttribute.get( "SIGNING_REASON") != null)
                {
                    obj_ascSigningProfileAttributeVO = new ASC_SigningProfileAttributeVO();
                    obj_ascSigningProfileAttributeVO.setAttributeID( "SIGNING_REASON");
                    obj_ascSigningProfileAttributeVO.setAttributeValue( (String) a_htRequestAttribute.get( "SIGNING_REASON"));
                    obj_htSigningProfileAttribute.put( "SIGNING_REASON", obj_ascSigningProfileAttributeVO);
                }

                if( a_htRequestAttribute.get( "VISIBILITY") != null)
                {
                    obj_ascSigningProfileAttributeVO = new ASC_SigningProfileAttributeVO();
                    obj_ascSigningProfileAttributeVO.setAttributeID( "VISIBILITY");
                    obj_ascSigningProfileAttributeVO.setAttributeValue( (String) a_htRequestAttribute.get( "VISIBILITY"));
                    obj_htSigningProfileAttribute.put( "VISIBILITY", obj_ascSigningProfileAttributeVO);
                }

                if( a_htRequestAttribute.get( "CONTACT_INFO") != null)
                {
                    obj_ascSigningProfileAttributeVO = new ASC_SigningProfileAttributeVO();
                    obj_ascSigningProfileAttributeVO.setAttributeID( "CONTACT_INFO");
                    obj_ascSigningProfileAttributeVO.setAttributeValue( (String) a_htRequestAttribute.get( "CONTACT_INFO"));
                    obj_htSigningProfileAttribute.put( "CONTACT_INFO", obj_ascSigningProfileAttributeVO);
                }

                // The two image attributes are cast to byte[] and stored with setImage, while the
                // text attributes above are cast to String and stored with setAttributeValue. A
                // value of the other type under any of these keys throws ClassCastException.
                if( a_htRequestAttribute.get( "COMPANY_LOGO") != null)
                {
                    obj_ascSigningProfileAttributeVO = new ASC_SigningProfileAttributeVO();
                    obj_ascSigningProfileAttributeVO.setAttributeID( "COMPANY_LOGO");
                    obj_ascSigningProfileAttributeVO.setImage( (byte[]) a_htRequestAttribute.get( "COMPANY_LOGO"));
                    obj_htSigningProfileAttribute.put( "COMPANY_LOGO", obj_ascSigningProfileAttributeVO);
                }

                if( a_htRequestAttribute.get( "HAND_SIGNATURE") != null)
                {
                    obj_ascSigningProfileAttributeVO = new ASC_SigningProfileAttributeVO();
                    obj_ascSigningProfileAttributeVO.setAttributeID( "HAND_SIGNATURE");
                    obj_ascSigningProfileAttributeVO.setImage( (byte[]) a_htRequestAttribute.get( "HAND_SIGNATURE"));
                    obj_htSigningProfileAttribute.put( "HAND_SIGNATURE", obj_ascSigningProfileAttributeVO);
                }

             	obj_EmptySigFieldRequestVO.setProfileAttributes( obj_htSigningProfileAttribute);
             	obj_EmptySigFieldRequestVO.setDocument( a_byteArrDoc);
		    // The value is compared with "" after the null test and only then cast to String.
		    // String.getBytes() encodes the characters with the platform default charset, and
		    // nothing here decodes the string any further.
		    if ((a_htRequestAttribute.get("PKCS12") != null) && !(a_htRequestAttribute.get("PKCS12").equals(""))) {
			    String strPKCS12 = (String)a_htRequestAttribute.get("PKCS12");
			    byte[] byteArrPKCS12 = strPKCS12.getBytes();
			    obj_EmptySigFieldRequestVO.setPKCS12(byteArrPKCS12);
		    }
             else obj_EmptySigFieldRequestVO.setPKCS12( null);
		ASC_EmptySigFieldEngine		obj_ascEmptySigFieldEngine; 

		// Create instance of Engine and set request
		obj_ascEmptySigFieldEngine = new ASC_EmptySigFieldEngine(  obj_EmptySigFieldRequestVO);

		// getResponse is read only after process() returns. The request VO is passed by reference,
		// so its arrays and table are shared with the engine.
		obj_ascEmptySigFieldEngine.process();
		
		ASC_EmptySigFieldResponseVO	obj_EmptySigFieldResponseVO = obj_ascEmptySigFieldEngine.getResponse();
		
		// A null response is reported as code "0001" with a fixed text, unlike the catalogue
		// messages that verifyRequest formats through ASC_ErrorMessage.
		if( obj_EmptySigFieldResponseVO == null)
		{
			Properties	obj_prop = new Properties();
			obj_prop.setProperty("0001", "Invalid PDF document");

			return generateErrResponse( obj_prop, a_htRequestAttribute);
		}
		return obj_EmptySigFieldResponseVO;
            }

        /**
         * Turns an error map into a FAILED response that carries no document. The request ID and
         * the profile ID are copied from the raw request and fall back to "" when absent, so the
         * profile ID here is the one the client sent, not the one access control returned.
         */
        public ASC_EmptySigFieldResponseVO generateErrResponse( Properties obj_propMissingField, Hashtable a_htRequestAttribute)
            {   // Generate Error response.
                ASC_EmptySigFieldResponseVO	obj_ascEmptySigFieldResponseVO;
                obj_ascEmptySigFieldResponseVO = null;

                String                      str_errCode = "";
                String                      str_errMessage = "";

                Enumeration obj_enum = obj_propMissingField.propertyNames();

                // Keeps only the last name the enumeration yields. Properties enumerates in hash
                // order, so with several entries the reported code does not follow insertion
                // order. With one entry, such as "0001", the code and message are that entry; with
                // an empty map both stay "".
                while( obj_enum.hasMoreElements())
                {
                    str_errCode = (String) obj_enum.nextElement();
                    str_errMessage = obj_propMissingField.getProperty(str_errCode);
                }

                obj_ascEmptySigFieldResponseVO = new ASC_EmptySigFieldResponseVO();
                obj_ascEmptySigFieldResponseVO.setStatus( "FAILED");
              
                if( a_htRequestAttribute.get( "REQUEST_ID") != null)
                    obj_ascEmptySigFieldResponseVO.setRequestID( (String) a_htRequestAttribute.get( "REQUEST_ID"));
                else    obj_ascEmptySigFieldResponseVO.setRequestID( "");

                if( a_htRequestAttribute.get( "PROFILE_ID") != null)
                    obj_ascEmptySigFieldResponseVO.setProfileID( (String) a_htRequestAttribute.get( "PROFILE_ID"));
                else    obj_ascEmptySigFieldResponseVO.setProfileID( "");

                obj_ascEmptySigFieldResponseVO.setErrorCode( str_errCode);
                obj_ascEmptySigFieldResponseVO.setMessage( str_errMessage);
                return obj_ascEmptySigFieldResponseVO;
            }

        /**
         * Copies PROFILE_ID, ORIGINATOR_ID, SIGNING_PROFILE_ID and CERTIFICATE_ALIAS into the
         * access-control request, setting null for any key the request lacks, and adds the SSL
         * client certificate string. It then runs the manager and returns its response as a plain
         * Object, which emptySigField expects as an ASC_EmptySigAccessControlResponseVO. Nothing
         * is caught here, so exceptions from the manager reach the caller.
         */
        public Object authenticateRequest(Hashtable a_htRequestAttribute, String a_strSSLClientCertificate) throws Exception
            {
            Object		        obj_emptySigAccessCtrlResponseVO = null;
         	ASC_EmptySigAccessControlRequestVO		obj_emptySigAccessCtrlRequestVO	= new ASC_EmptySigAccessControlRequestVO();

                String					str_profileId = null;
                String					str_originatorId = null;
                String					str_signingProfileId = null;
                String					str_certificateAlias = null;

                // get access control info from request
                m_objLogger.logDebug( "Getting Originator Id, certificate alias and profile Id from empty signature field request");
                // get profile id
                if( a_htRequestAttribute.containsKey( "PROFILE_ID"))
                {
                    str_profileId = (String)a_htRequestAttribute.get( "PROFILE_ID");
                    m_objLogger.logDebug( "Profile Id : " + str_profileId);
                    obj_emptySigAccessCtrlRequestVO.setEmptySigProfile( str_profileId);
                }
                else    obj_emptySigAccessCtrlRequestVO.setEmptySigProfile( null);

                // get Originator Id
                if( a_htRequestAttribute.containsKey( "ORIGINATOR_ID"))
                {
                    str_originatorId = (String)a_htRequestAttribute.get( "ORIGINATOR_ID");
                    m_objLogger.logDebug( "Originator Id : " + str_originatorId);
                    obj_emptySigAccessCtrlRequestVO.setOriginatorId( str_originatorId);
                }
                else    obj_emptySigAccessCtrlRequestVO.setOriginatorId( null);

                // get signing profile Id
                if( a_htRequestAttribute.containsKey( "SIGNING_PROFILE_ID"))
                {
                    str_signingProfileId = (String)a_htRequestAttribute.get( "SIGNING_PROFILE_ID");
                    m_objLogger.logDebug( "Signing profile Id : " + str_signingProfileId);
                    obj_emptySigAccessCtrlRequestVO.setSigningProfile( str_signingProfileId);
                }
                else    obj_emptySigAccessCtrlRequestVO.setSigningProfile( null);

                // get certificate alias
                if( a_htRequestAttribute.containsKey( "CERTIFICATE_ALIAS") == true)
                {
                    str_certificateAlias = (String) a_htRequestAttribute.get( "CERTIFICATE_ALIAS");
                    m_objLogger.logDebug( "Certificate alias : " + str_certificateAlias);
                    obj_emptySigAccessCtrlRequestVO.setCertificateAlias( str_certificateAlias);
                }
                else    obj_emptySigAccessCtrlRequestVO.setCertificateAlias( null);

                // set certificate
                obj_emptySigAccessCtrlRequestVO.setSslClientCertificate( a_strSSLClientCertificate);
                // The signing certificate is always null on this path; only the SSL client
                // certificate is supplied for the check.
                obj_emptySigAccessCtrlRequestVO.setSigningCertificate( null);
			
                ASC_EmptySigAccessControlManager obj_accessCtrlManager = new ASC_EmptySigAccessControlManager(obj_emptySigAccessCtrlRequestVO);
                // The manager is given this object's logger, so its messages go to the same log.
                obj_accessCtrlManager.setLogManager( m_objLogger);
                obj_accessCtrlManager.process();

                // get response.
                obj_emptySigAccessCtrlResponseVO = obj_accessCtrlManager.getResponse();
    
                    return obj_emptySigAccessCtrlResponseVO;
            }
	}

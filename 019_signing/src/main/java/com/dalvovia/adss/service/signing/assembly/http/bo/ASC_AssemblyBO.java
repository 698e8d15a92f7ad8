/*
 * Business steps for an HTTP signature assembly request, all working on a Hashtable of request
 * attributes keyed by names such as REQUEST_ID, PROFILE_ID, ORIGINATOR_ID and DOCUMENT_ID.
 * verifyRequest checks that a signature and the required IDs are present. authenticateRequest
 * sends the originator ID and SSL client certificate to the access-control manager. assemble
 * copies the attributes into a request object and runs ASC_AssemblyEngine. generateErrResponse
 * turns one Properties error entry into a FAILED response. Apart from the logger, nothing is kept
 * between calls, so the caller sets the order.
 */
package com.dalvovia.adss.service.signing.assembly.http.bo;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.database.SigningTransactionLog;
import com.dalvovia.adss.service.signing.assembly.ac.facade.ASC_AssemblyAccessControlManager;
import com.dalvovia.adss.service.signing.assembly.ac.vo.ASC_AssemblyAccessControlRequestVO;
import com.dalvovia.adss.service.signing.assembly.engine.ASC_AssemblyEngine;
import com.dalvovia.adss.service.signing.assembly.engine.vo.ASC_AssemblyRequestVO;
import com.dalvovia.adss.service.signing.assembly.engine.vo.ASC_AssemblyResponseVO;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

public class ASC_AssemblyBO {

	private ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());
	
	/**
	 * This method verifies the parameters that are given in the assembly request
	 */
	public Properties verifyRequest(Hashtable a_htRequestAttribute, byte[] a_byteArrSig, SigningTransactionLog a_objSigningTransactionLog) {
		// An empty result means the request passed; otherwise it holds one entry, error code to
		// message, which suits generateErrResponse.
		Properties obj_prop = new Properties();

		// Expects a non-null array. An empty signature is rejected before any attribute is
		// checked.
		if (a_byteArrSig.length <= 0) {
			obj_prop.setProperty("41029", ASC_ErrorMessage.getFormattedMessage("41029"));
			m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41029"));
			// The same code is also written to the transaction log so the failure is recorded
			// there.
			a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41029"));
			return obj_prop;
		}
				
		// If Document Id is not received.
		if (!a_htRequestAttribute.containsKey("DOCUMENT_ID")) {
			obj_prop.setProperty("41030", ASC_ErrorMessage.getFormattedMessage("41030"));
			m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41030"));
			a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41030"));
			return obj_prop;
		}

		// If Originator Id is not received.
		if (!a_htRequestAttribute.containsKey("ORIGINATOR_ID")) {
			obj_prop.setProperty("41020", ASC_ErrorMessage.getFormattedMessage("41020"));
			m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41020"));
			a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41020"));
			return obj_prop;
		}

		return obj_prop;
	}

	/**
	 * This method assembles the received signature into the document referenced by the request
	 * 
	 * @param a_htRequestAttribute
	 * @param a_byteArrSig
	 * @return
	 */
	public ASC_AssemblyResponseVO assemble(Hashtable a_htRequestAttribute,byte[] a_byteArrSig) {
		
		ASC_AssemblyRequestVO obj_AssemblyRequestVO = new ASC_AssemblyRequestVO();

		// setting request Id
		if (a_htRequestAttribute.get("REQUEST_ID") != null)
			obj_AssemblyRequestVO.setRequestID((String) a_htRequestAttribute.get("REQUEST_ID"));
		else
			obj_AssemblyRequestVO.setRequestID("");

		// setting profile Id
		if (a_htRequestAttribute.get("PROFILE_ID") != null)
			obj_AssemblyRequestVO.setProfileID((String) a_htRequestAttribute.get("PROFILE_ID"));
		else
			obj_AssemblyRequestVO.setProfileID("");

		// setting originator Id
		if (a_htRequestAttribute.get("ORIGINATOR_ID") != null)
			obj_AssemblyRequestVO.setOriginatorID((String) a_htRequestAttribute.get("ORIGINATOR_ID"));
		else 
			obj_AssemblyRequestVO.setOriginatorID("");

		// setting doument Id
		if (a_htRequestAttribute.get("DOCUMENT_ID") != null)
			obj_AssemblyRequestVO.setDocumentID((String) a_htRequestAttribute.get("DOCUMENT_ID"));
		else
			obj_AssemblyRequestVO.setDocumentID(null);

		obj_AssemblyRequestVO.setSignature(a_byteArrSig);

		// process() runs the processor synchronously, so the response can be read right after.
		ASC_AssemblyEngine obj_ascAssemblyEngine = new ASC_AssemblyEngine(obj_AssemblyRequestVO);
		obj_ascAssemblyEngine.process();

		ASC_AssemblyResponseVO obj_ascAssemblyResponseVO = obj_ascAssemblyEngine.getResponse();

		if (obj_ascAssemblyResponseVO == null) {
			Properties obj_prop = new Properties();

			m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41042"));
			obj_prop.setProperty("41042", ASC_ErrorMessage.getFormattedMessage("41042"));

			// Builds a FAILED response carrying code 41042 and its message.
			return generateErrResponse(obj_prop, a_htRequestAttribute);
		}
		return obj_ascAssemblyResponseVO;
	}

	/**
	 * This method is used to generate error response if any exception occurred during processing
	 */
	public ASC_AssemblyResponseVO generateErrResponse(Properties obj_propMissingField, Hashtable a_htRequestAttribute) {
		
		String str_errCode = "";
		String str_errMessage = "";
		// Keeps the last key enumerated. Properties enumeration order is hash based, so with
		// several entries the one reported is not fixed; with {"41042": msg} the response gets
		// code "41042" and msg. An empty Properties gives an empty code and message.
		Enumeration obj_enum = obj_propMissingField.propertyNames();
		while (obj_enum.hasMoreElements()) {
			str_errCode = (String) obj_enum.nextElement();
			str_errMessage = obj_propMissingField.getProperty(str_errCode);
		}
		ASC_AssemblyResponseVO obj_ascAssemblyResponseVO = new ASC_AssemblyResponseVO();
		obj_ascAssemblyResponseVO.setResponseStatus("FAILED");
		// IDs are taken from the raw attributes, defaulting to the empty string, the same way
		// assemble does.
		if (a_htRequestAttribute.get("REQUEST_ID") != null)
			obj_ascAssemblyResponseVO.setRequestID((String) a_htRequestAttribute.get("REQUEST_ID"));
		else
			obj_ascAssemblyResponseVO.setRequestID("");
		if (a_htRequestAttribute.get("PROFILE_ID") != null)
			obj_ascAssemblyResponseVO.setProfileID((String) a_htRequestAttribute.get("PROFILE_ID"));
		else
			obj_ascAssemblyResponseVO.setProfileID("");
		obj_ascAssemblyResponseVO.setErrorCode(str_errCode);
		obj_ascAssemblyResponseVO.setMessage(str_errMessage);

		return obj_ascAssemblyResponseVO;
	}

	/**
	 * This method is used to authenticate the signing request through originator Id
	 * 
	 * @param a_htRequestAttribute
	 * @param a_strSSLClientCertificate
	 * @return
	 * @throws Exception
	 */
	public Object authenticateRequest(Hashtable a_htRequestAttribute, String a_strSSLClientCertificate) throws Exception {
		
		Object obj_assemblyAccessCtrlResponseVO = null;
		ASC_AssemblyAccessControlRequestVO obj_assemblyAccessCtrlRequestVO = new ASC_AssemblyAccessControlRequestVO();
		
		m_objLogger.logDebug("Getting Originator Id, certificate alias and profile Id from signing request");
		// A missing originator ID is passed on as null and left for the access-control manager to
		// handle.
		if (a_htRequestAttribute.containsKey("ORIGINATOR_ID")) {
			String str_originatorID = (String) a_htRequestAttribute.get("ORIGINATOR_ID");
			m_objLogger.logDebug("Originator Id : " + str_originatorID);
			obj_assemblyAccessCtrlRequestVO.setOriginatorId(str_originatorID);
		} else
			obj_assemblyAccessCtrlRequestVO.setOriginatorId(null);

		// The profile ID is only logged; it is not set on the access-control request.
		if (a_htRequestAttribute.containsKey("PROFILE_ID")) {
			String str_profileID = (String) a_htRequestAttribute.get("PROFILE_ID");
			m_objLogger.logDebug("Profile Id : " + str_profileID);
		}
		obj_assemblyAccessCtrlRequestVO.setSslClientCertificate(a_strSSLClientCertificate);
		// An assembly request has no signing certificate to check, so only the SSL client
		// certificate is passed.
		obj_assemblyAccessCtrlRequestVO.setSigningCertificate(null);

		m_objLogger.logDebug("Sending request to authentication component");
		
		// The shared logger is handed over so the access-control messages go to this class's log;
		// exceptions from process() reach the caller.
		ASC_AssemblyAccessControlManager obj_accessCtrlManager = new ASC_AssemblyAccessControlManager(obj_assemblyAccessCtrlRequestVO);
		obj_accessCtrlManager.setLogManager(m_objLogger);
		obj_accessCtrlManager.process();
		obj_assemblyAccessCtrlResponseVO = obj_accessCtrlManager.getResponse();
	
		// Returned as Object, so the caller must cast it to the access-control response type.
		return obj_assemblyAccessCtrlResponseVO;
	}
}

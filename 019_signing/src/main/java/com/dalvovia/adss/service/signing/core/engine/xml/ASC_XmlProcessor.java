/*
 * Signs an XML document carried in a signing request, producing either a plain XML signature or a
 * XAdES signature that is then raised step by step through timestamps, revocation references,
 * revocation values and an archive timestamp. The constructor stores the request and the signing
 * profile. sign() then picks the target form: the request's form URN, mapped by
 * convertSigTypeToInternalStandard, wins over the profile's type. It parses the document and
 * branches on the profile's document-signature relationship. For XAdES, getSignatureTypesToCreate
 * expands the target form into an ordered list of upgrade steps, each applied to the same signing
 * manager's document. Outcomes, including caught exceptions, are reported through a response
 * object rather than thrown.
 */
package com.dalvovia.adss.service.signing.core.engine.xml;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.service.common.sig.ASC_XAdESSigningManager;
import com.dalvovia.adss.service.signing.alerts.ASC_SigningAlertManager;
import com.dalvovia.adss.service.signing.core.engine.vo.ASC_SigningRequestVO;
import com.dalvovia.adss.service.signing.core.engine.vo.ASC_SigningResponseVO;
import com.dalvovia.adss.service.signing.vo.ASC_SigningProfileAttributeVO;
import com.dalvovia.adss.service.signing.vo.ASC_SigningProfileVO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.xmldigsig.ASC_XMLSigningManager;

import iaik.x509.X509Certificate;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.security.PrivateKey;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Holds one request and one profile for its lifetime; sign() writes its result into instance
 * fields, so an instance is not meant to serve concurrent sign() calls.
 */
public class ASC_XmlProcessor {

	private ASC_SigningRequestVO m_objSigningRequestVO = null;
	private ASC_SigningProfileVO m_objSigningProfileVO = null;
	/**
	 * Shared with the XAdES signing manager through setLogManager, so both write to the same
	 * logger.
	 */
	private ASC_LogManager m_objLogManager = new ASC_LogManager(getClass());
	/**
	 * Replaced with a fresh object at the start of each sign() call; every exit of sign() returns
	 * this same object.
	 */
	private ASC_SigningResponseVO m_objSigningResponseVO = null;
	/**
	 * Passed to the XAdES manager as its conversion permission. It turns true when the profile's
	 * conversion flag is "TRUE" or when the request names a recognised form. Nothing in sign()
	 * sets it back to false, so a second call on the same instance keeps it true.
	 */
	private boolean b_allowSignatureConversion = false;
	
	public ASC_XmlProcessor(ASC_SigningRequestVO a_ObjSigningRequestVO, ASC_SigningProfileVO a_objSigningProfileVO) {
		this.m_objSigningRequestVO = a_ObjSigningRequestVO;
		this.m_objSigningProfileVO = a_objSigningProfileVO;
		initSigningResources();
	}

	private void initSigningResources() {

	}
	
	/**
	 * Returns a response whose status is "SUCCESS" with the signed bytes, or "FAILED" with an
	 * error code and message. Known failures return early with their own codes. Any Exception
	 * thrown along the way is caught and reported as 41005 with the exception's message.
	 */
	public ASC_SigningResponseVO sign(PrivateKey a_objPrivateKey, X509Certificate[] a_certSignerChain) {
		
		// The request id, profile id and document type are copied first, so even the early failure
		// returns carry them.
		m_objSigningResponseVO = new ASC_SigningResponseVO();
		m_objSigningResponseVO.setRequestId(m_objSigningRequestVO.getRequestId());
		m_objSigningResponseVO.setProfileId(m_objSigningRequestVO.getProfileId());
		m_objSigningResponseVO.setDocType(m_objSigningRequestVO.getDocType());
		
		String str_signatureConversion = m_objSigningProfileVO.getSignatureConversion();
		// Only a case-insensitive "TRUE" enables conversion; null or any other value leaves the
		// field unchanged.
		if (str_signatureConversion != null && str_signatureConversion.equalsIgnoreCase("TRUE")) {
			b_allowSignatureConversion = true;
			m_objLogManager.logDebug("Signature conversion enabled : " + b_allowSignatureConversion);
		}
		
		String strSignatureType = null;
		// Precedence for the form: a recognised request URN, else the profile's type. For example,
		// a request with the ES-X URN maps to "XML_SIG_XADES_X", which is renamed below to
		// "XML_SIG_XADES_X_TYPE1". An unrecognised URN falls back to the profile. If both sources
		// give null, the equals call further down throws and the catch reports 41005.
		if (m_objSigningRequestVO.getSignatureForm() != null) {
			strSignatureType = convertSigTypeToInternalStandard(m_objSigningRequestVO.getSignatureForm());
			if (strSignatureType != null) {
				if (strSignatureType != null && !strSignatureType.equals("XML_SIG")) {
					m_objLogManager.logInfo("Convert sigature to extended format using request paramter : " + strSignatureType);
				}
				// The bare X form has no entry in getSignatureTypesToCreate, so it is given the
				// type-1 variant; without this, an ES-X request would get only the BES signature.
				if(strSignatureType.equalsIgnoreCase("XML_SIG_XADES_X")){
					strSignatureType =  "XML_SIG_XADES_X_TYPE1";
				}
				// A request-chosen form always permits conversion, whatever the profile's flag
				// says.
				b_allowSignatureConversion = true;
			}else{
				strSignatureType = m_objSigningProfileVO.getType();
				if (strSignatureType != null && !strSignatureType.equals("XML_SIG")) {
					m_objLogManager.logInfo("Convert sigature to extended format using signing profile paramter : " + strSignatureType);
				}
			}
		}else {
			
			strSignatureType = m_objSigningProfileVO.getType();
			if (strSignatureType != null && !strSignatureType.equals("XML_SIG")) {
				m_objLogManager.logInfo("Convert sigature to extended format using signing profile paramter : " + strSignatureType);
			}
		}
		
		ASC_SigningProfileAttributeVO obj_signProfAttr = null;
		boolean b_success = false;
		try {
			// The request bytes are the whole XML document to be signed; they are parsed once
			// here, and every later branch works on the resulting DOM.
			ByteArrayInputStream obj_bais = new ByteArrayInputStream(m_objSigningRequestVO.getDocument());
			// The parser reads the raw bytes, so it detects the encoding declared in the XML.
			InputSource obj_inputSrc = new InputSource(obj_bais);

			DocumentBuilderFactory docBuilderFactory = null;
			docBuilderFactory = DocumentBuilderFactory.newInstance();
			// Namespace awareness is needed so the signing managers can find and create signature
			// elements by namespace.
			docBuilderFactory.setNamespaceAware(true);
			docBuilderFactory.setValidating(false);
			// the request document is untrusted, so external entities and DTDs are not loaded
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			docBuilderFactory.setExpandEntityReferences(false);
			Document obj_document = docBuilderFactory.newDocumentBuilder().parse(obj_inputSrc);
			
			// The profile must carry this attribute; if it is absent, getAttributeValue throws and
			// the catch reports 41005. The value is compared case-insensitively to ENVELOPED,
			// ENVELOPING or DETACHED below.
			obj_signProfAttr = (ASC_SigningProfileAttributeVO) m_objSigningProfileVO.getProfileAttributes().get("DOCUMENT_SIGNATURE_RELATIONSHIP");
			String str_docSigRelationship = obj_signProfAttr.getAttributeValue();

			ASC_XAdESSigningManager obj_xadesSigningManager = null;
			// Only the exact string "XML_SIG" takes the plain-signature path. Any type containing
			// "XADES" takes the second branch, and any other value skips both and is serialized
			// unsigned.
			if (strSignatureType.equals("XML_SIG")) {

				m_objLogManager.logInfo("Creating XML signature");
				m_objLogManager.logInfo("Signature type : " + str_docSigRelationship);
				m_objLogManager.logInfo("Digest Algorithm : " + m_objSigningProfileVO.getDigestAlgorithm());

				// The digest name and the key's algorithm must form a known pair. The resulting ID
				// is only checked for null here, which rejects an unknown combination before any
				// signing work.
				iaik.asn1.structures.AlgorithmID str_signatureAlgorithm = ASC_Util.convertToAlgorithmID(m_objSigningProfileVO.getDigestAlgorithm(), a_objPrivateKey.getAlgorithm());
				if (str_signatureAlgorithm == null) {
					throw new Exception("Invalid algorithm combination: " + m_objSigningProfileVO.getDigestAlgorithm() + " & " + a_objPrivateKey.getAlgorithm());
				}

				ASC_XMLSigningManager obj_xmlSigningManager = null;
				// Enveloped signing wraps the parsed document directly. Enveloping passes "object"
				// as a second argument, and for that case the digest algorithm is set even when it
				// is null.
				if (str_docSigRelationship.equalsIgnoreCase("ENVELOPED")) {
					obj_xmlSigningManager = new ASC_XMLSigningManager(obj_document);
					if (m_objSigningProfileVO.getDigestAlgorithm() != null) {
						obj_xmlSigningManager.setDigestAlgorithm(m_objSigningProfileVO.getDigestAlgorithm());
					}
				} else if (str_docSigRelationship.equalsIgnoreCase("ENVELOPING")) {
					obj_xmlSigningManager = new ASC_XMLSigningManager(obj_document, "object");
					obj_xmlSigningManager.setDigestAlgorithm(m_objSigningProfileVO.getDigestAlgorithm());
				} else if (str_docSigRelationship.equalsIgnoreCase("DETACHED")) { 
					m_objLogManager.logInfo(ASC_ErrorMessage.getFormattedMessage("41057"));
					m_objSigningResponseVO.setResponseStatus("FAILED");
					m_objSigningResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("41057"));
					m_objSigningResponseVO.setErrorCode("41057");
					return m_objSigningResponseVO;
				}
				obj_xmlSigningManager.sign(a_objPrivateKey, a_certSignerChain);
				// The signed DOM replaces the parsed one, so everything that follows works on the
				// signed document.
				obj_document = obj_xmlSigningManager.getSignedDocument();
				
				StringWriter obj_strWriter = new StringWriter();
				TransformerFactory.newInstance().newTransformer().transform(new DOMSource(obj_document), new StreamResult(obj_strWriter));
				// The DOM is serialized to text and every empty default-namespace declaration
				// (xmlns="") is removed as plain text. The result is parsed into a fresh DOM, and
				// that DOM is what gets serialized as the response.
				String str_doc = obj_strWriter.toString().replaceAll("xmlns=\"\"", "");

				StringReader obj_reader = new StringReader(str_doc);
				InputSource obj_src = new InputSource(obj_reader);

				obj_document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(obj_src);
				
				m_objLogManager.logInfo("XML signature created");
			} 
			else if (strSignatureType.contains("XADES")) {
				m_objLogManager.logDebug("Creating XAdES-BES signature");

				Document obj_docSignature = null;

				// Only enveloped and enveloping are accepted for XAdES. Any other relationship is
				// just logged, and the manager stays null when the document is serialized after
				// the branch.
				if ((str_docSigRelationship.equalsIgnoreCase("ENVELOPED")) || (str_docSigRelationship.equalsIgnoreCase("ENVELOPING"))) {
					m_objLogManager.logInfo("Signature type : " + str_docSigRelationship);

					// Everything set before sign() configures the BES signature: location, role,
					// format, grace period, optional signing time, content timestamp and
					// commitment type. Policy data is added only when the profile enables an
					// explicit policy.
					obj_xadesSigningManager = new ASC_XAdESSigningManager(obj_document, str_docSigRelationship);
					obj_xadesSigningManager.setLogManager(m_objLogManager);
					obj_xadesSigningManager.setDigestAlgorithm(m_objSigningProfileVO.getDigestAlgorithm());
					obj_xadesSigningManager.setSignatureConversionAllow(b_allowSignatureConversion);
					obj_xadesSigningManager.setRequiredSignatureType(strSignatureType);
					obj_xadesSigningManager.setCity(m_objSigningRequestVO.getCity());
					obj_xadesSigningManager.setCountryName(m_objSigningRequestVO.getCountryName());
					obj_xadesSigningManager.setPostalCode(m_objSigningRequestVO.getPostalCode());
					obj_xadesSigningManager.setStateOrProvince(m_objSigningRequestVO.getStateOrProvince());
					obj_xadesSigningManager.setSignerRole(m_objSigningRequestVO.getSignerRole());
					obj_xadesSigningManager.setDcoumentFormat(m_objSigningRequestVO.getDocumentFormat());
					obj_xadesSigningManager.setSignatureGracePeriod(m_objSigningProfileVO.getSignatureGracePeriod());
					obj_xadesSigningManager.addSigningTime(m_objSigningRequestVO.isSigningTimeRequired());
					obj_xadesSigningManager.addContentTimeStamp(m_objSigningRequestVO.isContentTimeStampRequired());
					obj_xadesSigningManager.addCommitmentTypeIndication(m_objSigningRequestVO.getCommitmentTypeIndication());
					
					if (m_objSigningProfileVO.isExplicityPolicyEnabled()) {
						obj_xadesSigningManager.setSignaturePolicyEnabled(true);
						obj_xadesSigningManager.setSignaturePolicyOID(m_objSigningProfileVO.getExplicitPolicyOID());
						obj_xadesSigningManager.setSignaturePolicyURI(m_objSigningProfileVO.getExplicitPolicySpURI());
						obj_xadesSigningManager.setSignaturePolicyUserNotice(m_objSigningProfileVO.getExplicitPolicySpUserNotice());
					}

					// A false result ends the request with 41058, and no upgrade step runs.
					b_success = obj_xadesSigningManager.sign(a_objPrivateKey, a_certSignerChain);
					if (!b_success) {
						m_objLogManager.logInfo(ASC_ErrorMessage.getFormattedMessage("41058"));
						m_objSigningResponseVO.setResponseStatus("FAILED");
						m_objSigningResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("41058"));
						m_objSigningResponseVO.setErrorCode("41058");
						return m_objSigningResponseVO;
					}

					// The list is ordered from lowest to highest level, and each step reads the
					// manager's current document. Running out of order would add a property whose
					// prerequisite is not yet present.
					Vector<String> obj_vSignatureTypes = getSignatureTypesToCreate(strSignatureType);
					Iterator obj_itSigType = obj_vSignatureTypes.iterator();
					while (obj_itSigType.hasNext()) {
						String str_signatureType = (String) obj_itSigType.next();

						if (str_signatureType.equals("XML_SIG_XADES_T")) {
							m_objLogManager.logDebug("Creating XAdES-T signature");

							obj_docSignature = obj_xadesSigningManager.getDocument();
							// The authorities are set just before the timestamp request because
							// only this step needs them.
							obj_xadesSigningManager.setTimeStampingAuthIds(m_objSigningProfileVO.getTimeStampingAuthIds());
							b_success = obj_xadesSigningManager.addTimeStamp(obj_docSignature);

							// A timestamp failure is always fatal: an alert is sent with the
							// requestor id, and the response carries 41053 with the manager's
							// reason.
							if (!b_success) {
								m_objLogManager.logInfo("Failed to create XAdES-T signature. " + obj_xadesSigningManager.getErrorReason());
								// send alert when timestamping fails
								ASC_SigningAlertManager.sendTimeStampingErrorAlert("Signing", "Failed to TimeStamp. " + obj_xadesSigningManager.getErrorReason(), new Date(), 
										m_objSigningRequestVO.getRequestorId());
								m_objSigningResponseVO.setResponseStatus("FAILED");
								m_objSigningResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("41053", obj_xadesSigningManager.getErrorReason()));
								m_objSigningResponseVO.setErrorCode("41053");
								return m_objSigningResponseVO;
							}

						} else if (str_signatureType.equals("XML_SIG_XADES_C")) {
							m_objLogManager.logDebug("Creating XAdES-C signature");

							obj_docSignature = obj_xadesSigningManager.getDocument();
							// Adds certificate and revocation references over the document that
							// already has its timestamp.
							b_success = obj_xadesSigningManager.addCertificateAndRevocationReferences(obj_docSignature);

							if (!b_success) {
								m_objLogManager.logInfo("Failed to create XAdES-C signature");

								// This attribute is read from the request's profile attributes,
								// and its value decides whether missing revocation data is fatal.
								obj_signProfAttr = (ASC_SigningProfileAttributeVO) m_objSigningRequestVO.getProfileAttributes().get("ERROR_ON_REVOCATION_INFO_UNAVAILABLE");

								m_objLogManager.logInfo(ASC_ErrorMessage.getFormattedMessage("41016", obj_xadesSigningManager.getErrorReason()));

								// If the attribute is "TRUE", an alert is sent and the request
								// fails. Otherwise the loop ends at the break below, later levels
								// are skipped, and the document signed so far is returned as a
								// success.
								if ("TRUE".equalsIgnoreCase(obj_signProfAttr.getAttributeValue())) {
									ASC_SigningAlertManager.sendRevocationErrorAlert("Signing", "Failed to create XAdES-C signature. " + obj_xadesSigningManager.getErrorReason(), new Date(), 
											m_objSigningRequestVO.getRequestId(), m_objSigningRequestVO.getRequestorId(), m_objSigningRequestVO.getCertificateAlias());
									m_objSigningResponseVO.setResponseStatus("FAILED");
									/**Getting the error reason*/
									String str_errorReason = obj_xadesSigningManager.getErrorReason();
									/**Check if error code reason contains grace period or not*/
									if (str_errorReason != null && str_errorReason.contains("grace period")) {
										m_objSigningResponseVO.setErrorCode("41070");
									} else {
										m_objSigningResponseVO.setErrorCode("41016");
									}
									m_objSigningResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("41016", str_errorReason));
									return m_objSigningResponseVO;
								}
								break;
							}
						} else if (str_signatureType.equals("XML_SIG_XADES_X_TYPE1") || str_signatureType.equals("XML_SIG_XADES_X_TYPE2")) {
							m_objLogManager.logDebug("Creating XAdES-X signature : " + str_signatureType);

							obj_docSignature = obj_xadesSigningManager.getDocument();
							// Type 1 timestamps the signature together with the references, and
							// its failure gives 41072. Type 2 timestamps only the references, and
							// its failure gives 41017. Both failures are fatal, with no profile
							// switch.
							if (str_signatureType.equalsIgnoreCase("XML_SIG_XADES_X_TYPE1")) {
								b_success = obj_xadesSigningManager.addSigAndRefsTimeStamp(obj_docSignature);
								if (!b_success) {
									m_objLogManager.logInfo(ASC_ErrorMessage.getFormattedMessage("41072", obj_xadesSigningManager.getErrorReason()));
									m_objSigningResponseVO.setResponseStatus("FAILED");
									m_objSigningResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("41072", obj_xadesSigningManager.getErrorReason()));
									m_objSigningResponseVO.setErrorCode("41072");
									return m_objSigningResponseVO;
								}
							} else {
								b_success = obj_xadesSigningManager.addRefsOnlyTimeStamp(obj_docSignature);
								if (!b_success) {
									m_objLogManager.logInfo(ASC_ErrorMessage.getFormattedMessage("41017", obj_xadesSigningManager.getErrorReason()));
									m_objSigningResponseVO.setResponseStatus("FAILED");
									m_objSigningResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("41017", obj_xadesSigningManager.getErrorReason()));
									m_objSigningResponseVO.setErrorCode("41017");
									return m_objSigningResponseVO;
								}
							}

						} else if (str_signatureType.equals("XML_SIG_XADES_X_L")) {
							m_objLogManager.logDebug("Creating XAdES-X-L signature");
							obj_docSignature = obj_xadesSigningManager.getDocument();
							// Adds the revocation values themselves on top of the references added
							// at the C level.
							b_success = obj_xadesSigningManager.addRevocationInformation(obj_docSignature);

							if (!b_success) {
								m_objLogManager.logInfo("Failed to create XAdES-X-L signature. " + obj_xadesSigningManager.getErrorReason());

								obj_signProfAttr = (ASC_SigningProfileAttributeVO) m_objSigningProfileVO.getProfileAttributes().get("ERROR_ON_REVOCATION_INFO_UNAVAILABLE");

								// This step reads the same attribute from the profile itself. When
								// the value is not "TRUE", the failure is only logged and the loop
								// goes on, so a following A step still runs.
								if ("TRUE".equalsIgnoreCase(obj_signProfAttr.getAttributeValue())) {
									ASC_SigningAlertManager.sendRevocationErrorAlert("Signing", "Failed to create XAdES-X-L signature. " + obj_xadesSigningManager.getErrorReason(), new Date(), 
											m_objSigningRequestVO.getRequestId(), m_objSigningRequestVO.getRequestorId(), m_objSigningRequestVO.getCertificateAlias());
									m_objSigningResponseVO.setResponseStatus("FAILED");
									/**Getting the error reason*/
									String str_errorReason = obj_xadesSigningManager.getErrorReason();
									/**Check if error code reason contains grace period or not*/
									if (str_errorReason != null && str_errorReason.contains("grace period")) {
										m_objSigningResponseVO.setErrorCode("41070");
									} else {
										m_objSigningResponseVO.setErrorCode("41060");
									}
									m_objSigningResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("41060", str_errorReason));
									return m_objSigningResponseVO;
								}
							}
						} else if (str_signatureType.equals("XML_SIG_XADES_A")) {
							m_objLogManager.logDebug("Creating XAdES-A signature");

							obj_docSignature = obj_xadesSigningManager.getDocument();
							b_success = obj_xadesSigningManager.addArchiveTimeStamp(obj_docSignature);
							// Only this level copies the manager's document back into
							// obj_document. The XAdES output below is taken from the manager
							// directly, so the copy does not change the result.
							if (b_success) {
								obj_document = obj_xadesSigningManager.getDocument();
							} else {
								m_objLogManager.logInfo(ASC_ErrorMessage.getFormattedMessage("41062", obj_xadesSigningManager.getErrorReason()));
								m_objSigningResponseVO.setResponseStatus("FAILED");
								m_objSigningResponseVO.setErrorCode("41062");
								m_objSigningResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("41062", obj_xadesSigningManager.getErrorReason()));
								return m_objSigningResponseVO;
							}
						}
					}
				} else {
					m_objLogManager.logInfo("Signature type '" + str_docSigRelationship + "' not supported");
				}
			}
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// For XAdES, the bytes come from the manager's current document, which holds every
			// level added so far. The plain path serializes the re-parsed document built above.
			if (strSignatureType.contains("XADES")) {
				TransformerFactory.newInstance().newTransformer().transform(new DOMSource(obj_xadesSigningManager.getDocument()), new StreamResult(baos));
			} else {
				TransformerFactory.newInstance().newTransformer().transform(new DOMSource(obj_document), new StreamResult(baos));
			}

			// Success is reported with signature type "XML" for both plain and XAdES results.
			m_objSigningResponseVO.setResponseStatus("SUCCESS");
			m_objSigningResponseVO.setMessage("XML signature created");
			m_objSigningResponseVO.setSignatureType("XML");
			m_objSigningResponseVO.setSignedDocument(baos.toByteArray());
		} catch (Exception ex) {
			// The exception goes both to standard error and to the log before being reported as
			// 41005.
			ex.printStackTrace();
			m_objLogManager.logException(ex.getMessage(), ex);

			m_objSigningResponseVO.setResponseStatus("FAILED");
			m_objSigningResponseVO.setErrorCode("41005");
			m_objSigningResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("41005", ex.getMessage()));
		}
		
		return m_objSigningResponseVO;
	}
	
	/**
	 * Maps a target form to the ordered upgrade steps run after the BES signature. For example,
	 * "XML_SIG_XADES_A_TYPE2" gives T, C, X_TYPE2, X_L, A, and "XML_SIG_XADES_X_L" gives T, C, X_L
	 * with no X step. Forms with no matching check, such as "XML_SIG_XADES_X" or a bare BES type,
	 * give an empty list, so only the BES signature is made. Null input returns null.
	 */
	private Vector<String> getSignatureTypesToCreate(String a_strSignatureType) {

		Vector<String> obj_signatureType = null;

		if (a_strSignatureType != null) {
			obj_signatureType = new Vector<>();

			// The checks are independent ifs with exact, case-sensitive matches, so at most one of
			// them adds entries for a given input.
			if (a_strSignatureType.equals("XML_SIG_XADES_T")) {
				obj_signatureType.add("XML_SIG_XADES_T");
			}
			if (a_strSignatureType.equals("XML_SIG_XADES_C")) {
				obj_signatureType.add("XML_SIG_XADES_T");
				obj_signatureType.add("XML_SIG_XADES_C");
			}
			if (a_strSignatureType.equals("XML_SIG_XADES_X_TYPE1")) {
				obj_signatureType.add("XML_SIG_XADES_T");
				obj_signatureType.add("XML_SIG_XADES_C");
				obj_signatureType.add("XML_SIG_XADES_X_TYPE1");
			}
			if (a_strSignatureType.equals("XML_SIG_XADES_X_TYPE2")) {
				obj_signatureType.add("XML_SIG_XADES_T");
				obj_signatureType.add("XML_SIG_XADES_C");
				obj_signatureType.add("XML_SIG_XADES_X_TYPE2");
			}
			if (a_strSignatureType.equals("XML_SIG_XADES_X_L")) {
				obj_signatureType.add("XML_SIG_XADES_T");
				obj_signatureType.add("XML_SIG_XADES_C");
				obj_signatureType.add("XML_SIG_XADES_X_L");
			}
			if (a_strSignatureType.equals("XML_SIG_XADES_X_L_TYPE1")) {
				obj_signatureType.add("XML_SIG_XADES_T");
				obj_signatureType.add("XML_SIG_XADES_C");
				obj_signatureType.add("XML_SIG_XADES_X_TYPE1");
				obj_signatureType.add("XML_SIG_XADES_X_L");
			}
			if (a_strSignatureType.equals("XML_SIG_XADES_X_L_TYPE2")) {
				obj_signatureType.add("XML_SIG_XADES_T");
				obj_signatureType.add("XML_SIG_XADES_C");
				obj_signatureType.add("XML_SIG_XADES_X_TYPE2");
				obj_signatureType.add("XML_SIG_XADES_X_L");
			}
			// The plain A form skips the X timestamp step entirely; the typed A forms include type
			// 1 or type 2 before X_L.
			if (a_strSignatureType.equals("XML_SIG_XADES_A")) {
				obj_signatureType.add("XML_SIG_XADES_T");
				obj_signatureType.add("XML_SIG_XADES_C");
				obj_signatureType.add("XML_SIG_XADES_X_L");
				obj_signatureType.add("XML_SIG_XADES_A");
			}
			if (a_strSignatureType.equals("XML_SIG_XADES_A_TYPE1")) {
				obj_signatureType.add("XML_SIG_XADES_T");
				obj_signatureType.add("XML_SIG_XADES_C");
				obj_signatureType.add("XML_SIG_XADES_X_TYPE1");
				obj_signatureType.add("XML_SIG_XADES_X_L");
				obj_signatureType.add("XML_SIG_XADES_A");
			}
			if (a_strSignatureType.equals("XML_SIG_XADES_A_TYPE2")) {
				obj_signatureType.add("XML_SIG_XADES_T");
				obj_signatureType.add("XML_SIG_XADES_C");
				obj_signatureType.add("XML_SIG_XADES_X_TYPE2");
				obj_signatureType.add("XML_SIG_XADES_X_L");
				obj_signatureType.add("XML_SIG_XADES_A");
			}
		}

		return obj_signatureType;
	}
	
	/**
	 * Maps an AdES form URN, compared case-insensitively, to the internal type name. Each URN has
	 * its own case, and the typed variants keep their suffix, for example ES-X-L-Type2 to
	 * "XML_SIG_XADES_X_L_TYPE2". Any other input, including null, returns null, and sign() takes
	 * null to mean the profile's type should be used.
	 */
	public String convertSigTypeToInternalStandard(String a_strSignatureType) {

		String strSigType = null;

		if ("urn:oasis:names:tc:dss:1.0:profiles:AdES:forms:ES-T".equalsIgnoreCase(a_strSignatureType)) {
			strSigType = "XML_SIG_XADES_T";
		} else if ("urn:oasis:names:tc:dss:1.0:profiles:AdES:forms:ES-C".equalsIgnoreCase(a_strSignatureType)) {
			strSigType = "XML_SIG_XADES_C";
		} else if ("urn:oasis:names:tc:dss:1.0:profiles:AdES:forms:ES-X".equalsIgnoreCase(a_strSignatureType)) {
			strSigType = "XML_SIG_XADES_X";
		} else if ("urn:oasis:names:tc:dss:1.0:profiles:AdES:forms:ES-X-Type1".equalsIgnoreCase(a_strSignatureType)) {
			strSigType = "XML_SIG_XADES_X_TYPE1";
		} else if ("urn:oasis:names:tc:dss:1.0:profiles:AdES:forms:ES-X-Type2".equalsIgnoreCase(a_strSignatureType)) {
			strSigType = "XML_SIG_XADES_X_TYPE2";
		} else if ("urn:oasis:names:tc:dss:1.0:profiles:AdES:forms:ES-X-L".equalsIgnoreCase(a_strSignatureType)) {
			strSigType = "XML_SIG_XADES_X_L";
		} else if ("urn:oasis:names:tc:dss:1.0:profiles:AdES:forms:ES-X-L-Type1".equalsIgnoreCase(a_strSignatureType)) {
			strSigType = "XML_SIG_XADES_X_L_TYPE1";
		} else if ("urn:oasis:names:tc:dss:1.0:profiles:AdES:forms:ES-X-L-Type2".equalsIgnoreCase(a_strSignatureType)) {
			strSigType = "XML_SIG_XADES_X_L_TYPE2";
		} else if ("urn:oasis:names:tc:dss:1.0:profiles:AdES:forms:ES-A".equalsIgnoreCase(a_strSignatureType)) {
			strSigType = "XML_SIG_XADES_A";
		} else if ("urn:oasis:names:tc:dss:1.0:profiles:AdES:forms:ES-A-Type1".equalsIgnoreCase(a_strSignatureType)) {
			strSigType = "XML_SIG_XADES_A_TYPE1";
		} else if ("urn:oasis:names:tc:dss:1.0:profiles:AdES:forms:ES-A-Type2".equalsIgnoreCase(a_strSignatureType)) {
			strSigType = "XML_SIG_XADES_A_TYPE2";
		}
		return strSigType;
	}


}

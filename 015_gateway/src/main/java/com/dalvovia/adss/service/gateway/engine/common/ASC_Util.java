/*
 * Classifies the signature in a gateway request by trying parsers in a fixed order and returning
 * the label of the first probe that matches. The order is PDF, XML containing ds:Signature
 * elements, CMS or CAdES, and finally an XML document whose root is the signature. Only the first
 * signature and the first content hash are examined, and whether separate content is present
 * steers the XML and CMS branches. Each probe's failure is caught and logged so the next one can
 * run, and null comes back when none match. A separate helper cuts an error code out of a
 * bracketed message string.
 */
package com.dalvovia.adss.service.gateway.engine.common;

import com.dalvovia.adss.service.common.sig.ASC_BesVO;
import com.dalvovia.adss.service.common.sig.ASC_XAdESSigningManager;
import com.dalvovia.adss.service.gateway.engine.vo.ASC_GatewayRequestVO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.pdf.ASC_PdfHandler;

import iaik.asn1.ObjectID;
import iaik.asn1.structures.Attribute;
import iaik.cms.SignedData;

import java.io.ByteArrayInputStream;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ASC_Util {

	/**
	 * Keys are digest algorithm OIDs as dotted strings and values are short algorithm names; the
	 * static block fills it once, and the raw type means lookups return Object.
	 */
	private static Hashtable obj_htHashingAlgo = new Hashtable();
	private static ASC_LogManager m_objLogger = new ASC_LogManager(ASC_Util.class);

	static {
		// SHA-1
		obj_htHashingAlgo.put("1.3.14.3.2.26", "sha1");

		// SHA-2(SHA-224)
		obj_htHashingAlgo.put("2.16.840.1.101.3.4.2.4", "sha224");

		// SHA-2(SHA-256)
		obj_htHashingAlgo.put("2.16.840.1.101.3.4.2.1", "sha256");

		// SHA-2(SHA-384)
		obj_htHashingAlgo.put("2.16.840.1.101.3.4.2.2", "sha384");

		// SHA-2(SHA-512)
		obj_htHashingAlgo.put("2.16.840.1.101.3.4.2.3", "sha512");

		// RipeMd-160
		obj_htHashingAlgo.put("1.3.36.3.2.1", "RipeMd160");

		// RipeMd-128
		obj_htHashingAlgo.put("1.3.36.3.2.2", "RipeMd128");
	}

	/**
	 * This method inspects the signature, content and content hash of the
	 * request and returns the detected signature type, or null if none matches.
	 *
	 * @param a_objGatewayRequestVO gateway request holding the signature data
	 * @return signature type
	 */
	public static String computeSignatureType(ASC_GatewayRequestVO a_objGatewayRequestVO) {
		// Later signatures and content hashes in the request are ignored.
		byte[] obj_byteArrSignatureContent = null;
		if (a_objGatewayRequestVO.getSignatures() != null && a_objGatewayRequestVO.getSignatures().size() > 0) {
			obj_byteArrSignatureContent = a_objGatewayRequestVO.getSignatures().get(0);
		}

		byte[] obj_byteArrContent = a_objGatewayRequestVO.getContent();

		byte[] obj_byteArrContentHash = null;
		if ( a_objGatewayRequestVO.getContentHashes() != null && a_objGatewayRequestVO.getContentHashes().size() > 0) {
			obj_byteArrContentHash = a_objGatewayRequestVO.getContentHashes().get(0);
		}

		/** PDF object Started ***/
		if (obj_byteArrSignatureContent != null)
			try {

				ASC_PdfHandler obj_pdf = new ASC_PdfHandler(obj_byteArrSignatureContent);

				obj_pdf.process();

				m_objLogger.logInfo("PDF object created successfully");

				return "PDF";

			} catch (Exception ex) {
				m_objLogger.logInfo("Not a PDF document");
			}

		/** PDF object Ended ***/

		/** XML/XAdES Started ***/
		if (obj_byteArrContent == null && obj_byteArrSignatureContent != null) {
			try {

				ByteArrayInputStream obj_bais = new ByteArrayInputStream(obj_byteArrSignatureContent);

				DocumentBuilderFactory obj_dbf = DocumentBuilderFactory.newInstance();
				obj_dbf.setNamespaceAware(true);
				obj_dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				obj_dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				obj_dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

				DocumentBuilder obj_docBuilder = obj_dbf.newDocumentBuilder();
				Document obj_docSignature = obj_docBuilder.parse(obj_bais);

				Element obj_eleRootElement = obj_docSignature.getDocumentElement();

				// Element.getElementsByTagNameNS searches descendants only, so a root Signature
				// with no nested signatures counts as 0, throws, and is picked up by the
				// enveloping check at the end.
				NodeList obj_signatureXML = obj_eleRootElement.getElementsByTagNameNS(
						"http://www.w3.org/2000/09/xmldsig#", "Signature");

				if (obj_signatureXML.getLength() == 0) {
					throw new Exception("Signature element not found");
				} else if (obj_signatureXML.getLength() == 1) {

					ASC_XAdESSigningManager obj_xadesManager = new ASC_XAdESSigningManager(obj_docSignature);
					obj_xadesManager.setLogManager(m_objLogger);

					// A signing certificate found by ASC_XAdESSigningManager is what separates
					// XAdES from plain XML.
					ASC_BesVO obj_bes = obj_xadesManager.getSigningCertificate();
					if (obj_bes != null)
						return "XAdES";
					else
						return "XML";
				} else if (obj_signatureXML.getLength() > 1) {

					// Two or more signature elements give XML_TYPE_E without any XAdES check.
					return "XML_TYPE_E";
				}

			} catch (Exception ex) {
				m_objLogger.logInfo("Not a XML/XAdES Signature");
			}

		}/** XML/XAdES Ended ***/

		/** CMS, CAdES Started ***/
		if (obj_byteArrSignatureContent != null) {

			try {

				// XML or other non-CMS bytes fail this parse and fall through to the enveloping
				// XML check.
				SignedData obj_signedData = new SignedData(new ByteArrayInputStream(obj_byteArrSignatureContent));

				// Only the first signer is inspected. An empty signer list throws and is logged as
				// not CMS. Signed attributes without signingCertificate fall through to the
				// CMS type checks.
				if (obj_signedData.getSignerInfos()[0].getSignedAttributes() != null
						&& obj_signedData.getSignerInfos()[0].getSignedAttributes().length > 0) {

					Attribute obj_attrSigningCert = obj_signedData.getSignerInfos()[0]
							.getSignedAttribute(ObjectID.signingCertificate);

					if (obj_attrSigningCert != null)
						return "CAdES";

				}
				// Encapsulated content and request content together pick the CMS variant: with no
				// encapsulated content but request content, the result is CMS_TYPE_A; with
				// neither, it is CMS_TYPE_G when a content hash was sent and CMS otherwise.
				if (obj_signedData.getContent() != null && obj_byteArrContent == null) {

					try {
						// Counts as type C only if the encapsulated content itself parses as
						// SignedData; otherwise this block returns nothing and the later checks
						// run.
						new SignedData(new ByteArrayInputStream(obj_signedData.getContent()));
						return "CMS_TYPE_C";
					} catch (Exception ex) {
						m_objLogger.logInfo("Not a CMS type C signature");
					}
				} else if (obj_signedData.getContent() == null && obj_byteArrContent != null) {
					return "CMS_TYPE_A";
				} else if (obj_signedData.getContent() != null && obj_byteArrContent != null) {

					try {
						// The same nested-SignedData test applies when request content is also
						// present, giving type D.
						new SignedData(new ByteArrayInputStream(obj_signedData.getContent()));
						return "CMS_TYPE_D";
					} catch (Exception ex) {
						m_objLogger.logInfo("Not a CMS type D signature");
					}

				} else {
					if (obj_byteArrContentHash != null) {
						return "CMS_TYPE_G";
					} else {
						return "CMS";
					}
				}

			} catch (Exception ex) {
				m_objLogger.logInfo("Not a CMS/CAdES signature");
			}
		}
		/** CMS, CAdES Ended ***/

		/** Enveloping XML/XAdES Started ***/
		if (obj_byteArrSignatureContent != null && obj_byteArrContent == null) {
			try {
				ByteArrayInputStream obj_bais = new ByteArrayInputStream(obj_byteArrSignatureContent);

				DocumentBuilderFactory obj_dbf = DocumentBuilderFactory.newInstance();
				obj_dbf.setNamespaceAware(true);
				obj_dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				obj_dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				obj_dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

				DocumentBuilder obj_docBuilder = obj_dbf.newDocumentBuilder();
				Document obj_docSignature = obj_docBuilder.parse(obj_bais);

				Element obj_eleRootElement = obj_docSignature.getDocumentElement();

				// Compares the local name case-insensitively; getLocalName returns it because the
				// factory above is namespace-aware.
				if (obj_eleRootElement.getLocalName().equalsIgnoreCase("Signature")) {
					ASC_XAdESSigningManager obj_xadesManager = new ASC_XAdESSigningManager(obj_docSignature);
					obj_xadesManager.setLogManager(m_objLogger);
					ASC_BesVO obj_bes = obj_xadesManager.getSigningCertificate();

					if (obj_bes == null) {
						return "XML";
					} else {
						return "XAdES";
					}

				}

			} catch (Exception ex) {
				m_objLogger.logException(ex.getMessage(), ex);

				m_objLogger.logInfo("Not an enveloping XML/XAdES Signature");
			}
		}
		/** Enveloping XML/XAdES Ended ***/

		if (obj_byteArrSignatureContent == null && obj_byteArrContent == null) {
			// The method still returns null in this case; the log line only marks that nothing was
			// sent at all.
			m_objLogger.logInfo("Invalid signature");
		}

		return null;
	}

	public static String getErrorCodeString(String a_strMessage) {
		// The code starts seven characters after the opening bracket, so for an input such as
		// "[ERROR: 42] x" the start is 7, the end is 10, and " 42" trims to "42"; a missing
		// closing bracket makes substring throw.
		int i_start = a_strMessage.indexOf("[") + 7;
		int i_end = a_strMessage.indexOf("]");

		return a_strMessage.substring(i_start, i_end).trim();
	}

}// ASC_Util

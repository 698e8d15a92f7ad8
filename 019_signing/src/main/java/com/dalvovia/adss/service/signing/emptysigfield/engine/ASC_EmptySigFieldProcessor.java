/*
 * Adds empty signature fields to a PDF according to a signing profile and a request, and can then
 * sign the result. processEmptySigFieldRequest takes one of two paths. The manual path places a
 * single field by page, area number and name, resolved from profile and request attributes. The
 * preferences path places fields at explicit coordinates taken from a list of preferred locations.
 * Both paths build ASC_EmptySignatureFieldVO entries, hand them to ASC_PdfEmptySignature and take
 * its output bytes, and when the request names a signing profile, signDocument passes those bytes
 * through ASC_SigningEngine before they go into the response.
 */
package com.dalvovia.adss.service.signing.emptysigfield.engine;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.service.signing.bootstrap.ASC_BootStrap;
import com.dalvovia.adss.service.signing.core.engine.ASC_SigningEngine;
import com.dalvovia.adss.service.signing.core.engine.vo.ASC_SigningRequestVO;
import com.dalvovia.adss.service.signing.core.engine.vo.ASC_SigningResponseVO;
import com.dalvovia.adss.service.signing.emptysigfield.engine.vo.ASC_EmptySigFieldRequestVO;
import com.dalvovia.adss.service.signing.emptysigfield.engine.vo.ASC_EmptySigFieldResponseVO;
import com.dalvovia.adss.service.signing.vo.ASC_PreferredSignatureLocationVO;
import com.dalvovia.adss.service.signing.vo.ASC_SigningProfileAttributeVO;
import com.dalvovia.adss.service.signing.vo.ASC_SigningProfileVO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.pdf.ASC_PdfEmptySignature;
import com.dalvovia.common.api.pdf.ASC_PdfParser;
import com.dalvovia.common.api.pdf.vo.ASC_EmptySignatureFieldVO;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class ASC_EmptySigFieldProcessor {

     private ASC_LogManager m_objLogger = new ASC_LogManager(getClass());

     /**
      * Returns a response carrying the request and profile IDs, a status of SUCCESS or FAILED, a
      * message, and on success the resulting document bytes. The manual path runs only when the
      * profile's input type is MANUAL (any case) and the request has no PDF signature setting;
      * every other combination takes the preferences path.
      */
     ASC_EmptySigFieldResponseVO processEmptySigFieldRequest(ASC_EmptySigFieldRequestVO a_emptySigFieldRequestVO) {

          // Fallbacks used by the manual path when a resolved attribute is null or N/A.
          int i_signingArea = 1;
          int i_signingPage = 1;
          String str_defaultSigningField = "Signature-1";

          m_objLogger.logDebug("Signing area : " + i_signingArea);
          m_objLogger.logDebug("Signing page : " + i_signingPage);
          m_objLogger.logDebug("Default signing field : " + str_defaultSigningField);

          ASC_SigningProfileVO obj_signingProfileVO = ASC_BootStrap
               .getProfile(a_emptySigFieldRequestVO.getProfileID());
          m_objLogger.logDebug("Profile Id : " + a_emptySigFieldRequestVO.getProfileID());
          Hashtable ht_signingProfileAttributesFromRequestVo = a_emptySigFieldRequestVO.getProfileAttributes();
          Hashtable ht_signingProfileAttributesFromProfileVo = obj_signingProfileVO.getProfileAttributes();
          m_objLogger.logDebug("Loaded profile attributes from signing profile and from request");
          ASC_EmptySigFieldResponseVO obj_emptySigFieldResponseVO = new ASC_EmptySigFieldResponseVO();
          // The response names the request and profile on every path (the servlets send them back).
          obj_emptySigFieldResponseVO.setRequestID(a_emptySigFieldRequestVO.getRequestID());
          obj_emptySigFieldResponseVO.setProfileID(a_emptySigFieldRequestVO.getProfileID());

          boolean b_SignaturePosistionExist = false;

          // A signature setting in the request sends even a MANUAL profile down the preferences
          // path.
          if (a_emptySigFieldRequestVO.getPdfSignatureSetting() != null) {
               b_SignaturePosistionExist = true;
          }

          if ((obj_signingProfileVO.getInputType().equalsIgnoreCase("MANUAL")) && !b_SignaturePosistionExist) {
               m_objLogger.logDebug("In mannual scenario of empty signature field engine");

               // get signing field parameter value
               ASC_SigningProfileAttributeVO obj_signProfAttrVoFromRequest_signingField =
                    (ASC_SigningProfileAttributeVO) ht_signingProfileAttributesFromRequestVo.get("SIGNING_FIELD");

               ASC_SigningProfileAttributeVO obj_spav_fromProfile_signingField =
                    (ASC_SigningProfileAttributeVO) ht_signingProfileAttributesFromProfileVo.get("SIGNING_FIELD");

               String str_signingField = null;

			// Resolution rule, repeated for page and area below: with no profile attribute the
			// value stays null; with a profile attribute and no request attribute the profile
			// value is used; with both, the request value is taken only if the profile marks it
			// overridable as TRUE, otherwise the value stays null and the default applies rather
			// than the profile value.
			if (obj_spav_fromProfile_signingField != null) {
				if (null != obj_signProfAttrVoFromRequest_signingField) {
					if (obj_spav_fromProfile_signingField.getOverridable().equalsIgnoreCase("TRUE")) {
						m_objLogger.logInfo("Using signing field profile attribute value from request : "
								+ obj_signProfAttrVoFromRequest_signingField.getAttributeValue());
						str_signingField = obj_signProfAttrVoFromRequest_signingField.getAttributeValue();
					}
				} else {
					// use signing field parameter value from signing profile
					// because no parameter value found in request
					str_signingField = obj_spav_fromProfile_signingField.getAttributeValue();
				}
			} 

               // get signing page parameter value
               String str_signingPage = null;
               ASC_SigningProfileAttributeVO obj_signProfAttrVoFromRequest_signingPage =
                    (ASC_SigningProfileAttributeVO) ht_signingProfileAttributesFromRequestVo.get("SIGNING_PAGE");

               ASC_SigningProfileAttributeVO obj_spav_fromProfile_signingPage =
                    (ASC_SigningProfileAttributeVO) ht_signingProfileAttributesFromProfileVo.get("SIGNING_PAGE");

			// Same resolution as the signing field, here for the page number string.
			if (obj_spav_fromProfile_signingPage != null) {
				if (null != obj_signProfAttrVoFromRequest_signingPage) {
					if (obj_spav_fromProfile_signingPage.getOverridable().equalsIgnoreCase("TRUE")) {
						m_objLogger.logInfo("Using signing page profile attribute value from request : "
								+ obj_signProfAttrVoFromRequest_signingPage.getAttributeValue());
						str_signingPage = obj_signProfAttrVoFromRequest_signingPage.getAttributeValue();
					}
				} else {
					// use signing page parameter value from signing profile
					// because no parameter value found in request
					str_signingPage = obj_spav_fromProfile_signingPage.getAttributeValue();
				}
			}

               // get signing area parameter value
               String str_signingArea = null;
               ASC_SigningProfileAttributeVO obj_signProfAttrVoFromRequest_signingArea =
                    (ASC_SigningProfileAttributeVO) ht_signingProfileAttributesFromRequestVo.get("SIGNING_AREA");

               ASC_SigningProfileAttributeVO obj_spav_fromProfile_signingArea =
                    (ASC_SigningProfileAttributeVO) ht_signingProfileAttributesFromProfileVo.get("SIGNING_AREA");
			// Same resolution again, here for the area number string.
			if (obj_spav_fromProfile_signingArea != null) {
				if (null != obj_signProfAttrVoFromRequest_signingArea) {
					if (obj_spav_fromProfile_signingArea.getOverridable().equalsIgnoreCase("TRUE")) {
						m_objLogger.logInfo("Using signing area profile attribute value from request : "
								+ obj_signProfAttrVoFromRequest_signingArea.getAttributeValue());
						str_signingArea = obj_signProfAttrVoFromRequest_signingArea.getAttributeValue();
					}
				} else {
					// use signing area parameter value from signing profile
					// because no parameter value found in request
					str_signingArea = obj_spav_fromProfile_signingArea.getAttributeValue();
				}
			} 

			// Null or N/A keeps page 1; a resolved value of 3 gives page 3. A non-numeric value
			// throws NumberFormatException here, ahead of the try block, so it leaves the method
			// instead of producing a FAILED response.
			if (str_signingPage != null && !str_signingPage.equalsIgnoreCase("N/A")) {
				i_signingPage = Integer.parseInt(str_signingPage);
			}
			m_objLogger.logDebug("Signing page : " + i_signingPage);

			// A missing or N/A field name falls back to Signature-1.
			if (str_signingField == null || str_signingField.equalsIgnoreCase("N/A")) {
				str_signingField = str_defaultSigningField;
			}
			m_objLogger.logDebug("Signing field : " + str_signingField);

			// Same parsing for the area number: null or N/A keeps area 1, and a non-numeric value
			// also throws before the try block.
			if (str_signingArea != null && !str_signingArea.equalsIgnoreCase("N/A")) {
				i_signingArea = Integer.parseInt(str_signingArea);
			}
			m_objLogger.logDebug("Signing area : " + i_signingArea);
               byte[] byte_signedDocBase64Manual = null;
			try {
				// The manual path places exactly one field, identified by an area number rather
				// than by coordinates.
				ASC_PdfEmptySignature obj_emptySignature = new ASC_PdfEmptySignature(a_emptySigFieldRequestVO.getDocument());
                    ASC_EmptySignatureFieldVO[] obj_arrEmptySigFieldVo = new ASC_EmptySignatureFieldVO[1];
                    obj_arrEmptySigFieldVo[0] = new ASC_EmptySignatureFieldVO();
                    obj_arrEmptySigFieldVo[0].setLocation(i_signingArea);
                    obj_arrEmptySigFieldVo[0].setName(str_signingField);
                    obj_arrEmptySigFieldVo[0].setPageNo(i_signingPage);

                    // create empty signature
				obj_emptySignature.createEmptyFields(obj_arrEmptySigFieldVo);
				byte_signedDocBase64Manual = obj_emptySignature.getOutput();
				// Signing happens only for a non-null, non-empty signing profile ID; otherwise the
				// document is returned with its new field but unsigned.
				if (a_emptySigFieldRequestVO.getSigningProfileID() != null
						&& !a_emptySigFieldRequestVO.getSigningProfileID().equalsIgnoreCase("")) {
					byte_signedDocBase64Manual = signDocument(byte_signedDocBase64Manual, a_emptySigFieldRequestVO);
				}

			} catch (Exception ex) {
				// Any failure while building the field or signing, including a FAILED signing
				// response that signDocument turns into an exception, is reported as error 41045
				// with the exception message formatted in.
				m_objLogger.logException("Failed to create empty signature field", ex);
				obj_emptySigFieldResponseVO.setErrorCode("41045");
                    obj_emptySigFieldResponseVO
                         .setMessage(ASC_ErrorMessage.getFormattedMessage("41045", ex.getMessage()));
				obj_emptySigFieldResponseVO.setStatus("FAILED");
                    return obj_emptySigFieldResponseVO;
			}
			obj_emptySigFieldResponseVO.setDocument(byte_signedDocBase64Manual);
			m_objLogger.logInfo("Empty signature field created");
			obj_emptySigFieldResponseVO.setMessage("Empty signature field created");
			obj_emptySigFieldResponseVO.setStatus("SUCCESS");
			return obj_emptySigFieldResponseVO;
          }

          // from xml preferences
          else {
               m_objLogger.logDebug("In the XML preferences scenario of empty signature field engine");

               Vector vt_xmlPreferences = null;
			// The request's preferred locations take precedence; the profile's are used only when
			// the request has no setting.
			if (a_emptySigFieldRequestVO.getPdfSignatureSetting() != null) {
				// use xml preferences from request
				m_objLogger.logDebug("preferences from  request");
				vt_xmlPreferences = a_emptySigFieldRequestVO.getPdfSignatureSetting().getPreciseSignatureLocations();
			} else {
				// use xml preferences from profile
				vt_xmlPreferences = obj_signingProfileVO.getPdfSignatureSetting().getPreciseSignatureLocations();
				m_objLogger.logDebug("preferences from profile");
			}
			
			byte[] byte_signedDocBase64 = null;

			try {
				ASC_PdfParser obj_pdfParser = new ASC_PdfParser(a_emptySigFieldRequestVO.getDocument());
				ASC_PdfEmptySignature obj_emptySignature = null;

                    int i_totalPdfPages = obj_pdfParser.getNumberOfPages();
                    m_objLogger.logDebug("Number of pages in PDF document : " + i_totalPdfPages);

                    // A null list throws here and is reported as FAILED; an empty list skips the
                    // loop, so the original document is returned, signed if a signing profile ID
                    // is given.
                    m_objLogger.logDebug("Total XmlPreferencesVOs found in the vector: " + vt_xmlPreferences.size());
                    Iterator obj_iterator = vt_xmlPreferences.iterator();

                    String[] str_pageNumbers = null;
                    boolean b_allPages = false;
                    // i_totalPages and m_iSigningPage are not reset for each preference; each
                    // branch that reads them sets them first.
                    int i_totalPages = 1;
                    int m_iSigningPage = 1;
                    String str_preferredSignatureLocationName = null;

                    int i_count = 0;

                    // start from the original document
                    byte_signedDocBase64 = a_emptySigFieldRequestVO.getDocument();

                    // Runs once per preferred location, in list order.
                    while (obj_iterator.hasNext()) {
                         m_objLogger.logDebug("Precessing XML preferences VO : " + (i_count + 1));
                         // Reset for each preference so that an ALL entry does not carry over to
                         // the next one.
                         b_allPages = false;
                         // continue from the document produced so far
                         obj_emptySignature = new ASC_PdfEmptySignature(byte_signedDocBase64);
                         // Turns on coordinate placement, so the X, Y, width and height set below
                         // decide where the field goes, unlike the area number used on the manual
                         // path.
                         obj_emptySignature.setUsePdfCoordinates(true);
                         ASC_PreferredSignatureLocationVO obj_pdfXmlPreferencesVO = (ASC_PreferredSignatureLocationVO) obj_iterator
                              .next();
					// Pages arrive as a comma-separated string with no trimming, so 2,5 parses but
					// 2, 5 fails on the space and the request becomes FAILED.
					str_pageNumbers = obj_pdfXmlPreferencesVO.getSigningPage()
							.split(",");

                         // work out the pages that get an empty signature field
                         if (str_pageNumbers.length == 1) {
                              // A single token is ALL, LAST, FIRST (any case) or a page number.
                              // For a 10-page document, LAST gives page 10, FIRST gives page 1, 4
                              // gives page 4, and ALL marks every page from 1 to 10.
                              if (str_pageNumbers[0].equalsIgnoreCase("ALL")) {
                                   i_totalPages = i_totalPdfPages;
                                   m_iSigningPage = i_totalPages;
                                   b_allPages = true;
                              } else if (str_pageNumbers[0].equalsIgnoreCase("LAST")) {
                                   m_iSigningPage = i_totalPdfPages;
                              } else if (str_pageNumbers[0].equalsIgnoreCase("FIRST")) {
                                   m_iSigningPage = 1;
                              } else {
                                   m_iSigningPage = Integer.parseInt(str_pageNumbers[0]);
                              }
                         } else if (str_pageNumbers.length > 1) {
                              // Several tokens give one field per listed page; the page numbers
                              // themselves are parsed in the loop below.
                              i_totalPages = str_pageNumbers.length;
                         }

                         // One explicit page gives one field, named with the preference's
                         // signature name unchanged.
                         if (str_pageNumbers.length == 1 && !b_allPages) {

                              ASC_EmptySignatureFieldVO[] obj_arrEmptySigFieldVo = new ASC_EmptySignatureFieldVO[1];

							obj_arrEmptySigFieldVo[0] = new ASC_EmptySignatureFieldVO();
                              // Dimensions and position are strings parsed as floats; a null or
                              // non-numeric value throws and the whole request becomes FAILED.
                              obj_arrEmptySigFieldVo[0].setHeight(Float.parseFloat(obj_pdfXmlPreferencesVO.getHeight()));
                              obj_arrEmptySigFieldVo[0].setWidth(Float.parseFloat(obj_pdfXmlPreferencesVO.getWidth()));
                              obj_arrEmptySigFieldVo[0].setX(Float.parseFloat(obj_pdfXmlPreferencesVO.getX()));
                              obj_arrEmptySigFieldVo[0].setY(Float.parseFloat(obj_pdfXmlPreferencesVO.getY()));
                              obj_arrEmptySigFieldVo[0].setName(obj_pdfXmlPreferencesVO.getSignatureName());
                              obj_arrEmptySigFieldVo[0].setPageNo(m_iSigningPage);

                              // create empty signature
                              obj_emptySignature.createEmptyFields(obj_arrEmptySigFieldVo);
                         } else if (str_pageNumbers != null && (str_pageNumbers.length > 1 || b_allPages)) {
                              // Multi-page or ALL gives one field per page, all with the same size
                              // and position.
                              ASC_EmptySignatureFieldVO[] obj_arrEmptySigFieldVo = new ASC_EmptySignatureFieldVO[i_totalPages];
                              for (int j = 0; j < i_totalPages; j++) {
                                   if (b_allPages) {
                                        m_iSigningPage = j + 1;
                                   } else {
                                        m_iSigningPage = Integer.parseInt(str_pageNumbers[j]);
                                   }

                                   obj_arrEmptySigFieldVo[j] = new ASC_EmptySignatureFieldVO();
                                   obj_arrEmptySigFieldVo[j]
                                        .setHeight(Float.parseFloat(obj_pdfXmlPreferencesVO.getHeight()));
                                   obj_arrEmptySigFieldVo[j].setWidth(Float.parseFloat(obj_pdfXmlPreferencesVO.getWidth()));
                                   obj_arrEmptySigFieldVo[j].setX(Float.parseFloat(obj_pdfXmlPreferencesVO.getX()));
                                   obj_arrEmptySigFieldVo[j].setY(Float.parseFloat(obj_pdfXmlPreferencesVO.getY()));

						// Names get a 1-based suffix by position. With name Sig and pages 2,7 this
						// gives Sig-1 on page 2 and Sig-2 on page 7; with ALL on a 3-page document
						// it gives Sig-1 to Sig-3 on pages 1 to 3.
						obj_arrEmptySigFieldVo[j]
								.setName(obj_pdfXmlPreferencesVO.getSignatureName() + "-" + (j + 1));
                                   obj_arrEmptySigFieldVo[j].setPageNo(m_iSigningPage);

						if ((j + 1) != i_totalPages) {
                                        obj_emptySignature = new ASC_PdfEmptySignature(obj_emptySignature.getOutput());
                                        obj_emptySignature.setUsePdfCoordinates(true);
                                   }
                              }

                              // create empty signature
                              obj_emptySignature.createEmptyFields(obj_arrEmptySigFieldVo);
                         }

					// This output is what the next iteration opens, so fields from all preferences
					// accumulate in one document in list order.
					byte_signedDocBase64 = obj_emptySignature.getOutput();

					if ((i_count + 1) != vt_xmlPreferences.size()) {
						obj_emptySignature = new ASC_PdfEmptySignature(obj_emptySignature.getOutput());
                              obj_emptySignature.setUsePdfCoordinates(true);
                         }
                         i_count++;
                    }

                    // Signing runs once, after every preference has been applied, under the same
                    // non-empty signing profile ID rule as the manual path.
                    if (a_emptySigFieldRequestVO.getSigningProfileID() != null
                         && !a_emptySigFieldRequestVO.getSigningProfileID().equalsIgnoreCase("")) {
                         byte_signedDocBase64 = signDocument(byte_signedDocBase64, a_emptySigFieldRequestVO);
                    }

                    obj_emptySignature = null;
                    obj_emptySigFieldResponseVO.setDocument(byte_signedDocBase64);
                    obj_emptySigFieldResponseVO.setStatus("SUCCESS");
                    obj_emptySigFieldResponseVO.setMessage("Empty signature fields on PDF document created");
                    m_objLogger.logInfo("Empty signature fields created");
               } catch (Exception ex) {
                    m_objLogger.logException("Failed to create empty signature fields on PDF document ", ex);
                    // Any parse error, PDF error or signing failure on this path is reported with
                    // the same 41045 code as the manual path.
                    obj_emptySigFieldResponseVO.setErrorCode("41045");
                    obj_emptySigFieldResponseVO
                         .setMessage(ASC_ErrorMessage.getFormattedMessage("41045", ex.getMessage()));
                    obj_emptySigFieldResponseVO.setStatus("FAILED");
                    m_objLogger.logInfo(
                         ASC_ErrorMessage.getFormattedMessage("41045", ex.getMessage()));
                    return obj_emptySigFieldResponseVO;
               }
               // These replace the message and status set at the end of the try block, so a
               // successful preferences run returns this message.
               obj_emptySigFieldResponseVO.setMessage("Empty signature fields created on PDF document ");
               obj_emptySigFieldResponseVO.setStatus("SUCCESS");
               m_objLogger.logInfo("Empty signature fields created on PDF document ");
               return obj_emptySigFieldResponseVO;
          }
     }

     /**
      * Runs the PDF signing engine over the prepared bytes, using the signing profile ID,
      * password, key alias, originator and profile attributes from the empty-field request. A
      * response status of FAILED (any case) becomes an exception, which both callers catch and
      * report as error 41045; otherwise the engine's signed document is returned.
      */
     private byte[] signDocument(byte[] a_base64DocumentData, ASC_EmptySigFieldRequestVO a_emptySigFieldRequestVO)
          throws Exception {
          ASC_SigningRequestVO obj_signingRequestVO = new ASC_SigningRequestVO();
          obj_signingRequestVO.setDocType("PDF");
          obj_signingRequestVO.setProfileId(a_emptySigFieldRequestVO.getSigningProfileID());
          obj_signingRequestVO.setPfxPassword(a_emptySigFieldRequestVO.getPassword());
          obj_signingRequestVO.setCertificateAlias(a_emptySigFieldRequestVO.getKeyAlias());
          // The profile attributes that resolved the empty field are also handed to the signing
          // profile.
          obj_signingRequestVO.setProfileAttributes(a_emptySigFieldRequestVO.getProfileAttributes());
          obj_signingRequestVO.setDocument(a_base64DocumentData);
          obj_signingRequestVO.setRequestId(a_emptySigFieldRequestVO.getRequestID());
          obj_signingRequestVO.setRequestorId(a_emptySigFieldRequestVO.getOriginatorID());
          ASC_SigningEngine obj_signingEngine = new ASC_SigningEngine(obj_signingRequestVO);
          obj_signingEngine.process();
          ASC_SigningResponseVO obj_signigResponseVO = obj_signingEngine.getResponse();
          if (obj_signigResponseVO.getResponseStatus().equalsIgnoreCase("FAILED")) {
               throw new Exception("Failed to sign PDF document");
          }
          return obj_signigResponseVO.getSignedDocument();
     }

}

package com.dalvovia.adss.console.gosign.gp;

import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.gosign.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.GoSignProfile;
import com.dalvovia.adss.database.GoSignProfileAttribute;
import com.dalvovia.adss.database.TimeStampingAuthority;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.interceptor.ScopedModelDriven;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.servlet.http.HttpSession;

/**
 * Console action for GoSign profiles. It is scoped-model driven, so its form persists across
 * requests, and it is told about validation errors.
 */
public class ASC_ManageGoSignProfileAction extends ASC_CommonAction implements
		ScopedModelDriven<ASC_CommonForm>,
		ValidationErrorAware {

	/**
	 * All values loaded by this action are written into this form and then read back from it.
	 */
	ASC_ManageGoSignProfileActionForm m_objManageGoSignProfileActionForm;

	Map pageMap = new HashMap<String, String>();

	// Loads a stored GoSign profile into the session and the action form, filling the
	// available lists and the page map from its attributes.
	public String load() throws Exception {
		// Clears values from any previously loaded profile. Most fields below are set only when
		// their attribute is present, so without this reset stale values would remain.
		m_objManageGoSignProfileActionForm.reset();
		// An existing session is required: getSession(false) returns null when there is none, and
		// the next line would then throw NullPointerException.
		HttpSession obj_session = request.getSession(false);
		// reset the session lists
		obj_session.setAttribute("sessionPkcs11Settings", new ArrayList<>());
		obj_session.setAttribute("sessionSigningServiceAddresses", new ArrayList<>());
		obj_session.setAttribute("sessionVerificationServiceAddresses", new ArrayList<>());
		obj_session.setAttribute("sessionMSSPServiceAddresses", new ArrayList<>());
		obj_session.setAttribute("sessionCertificationServiceAddresses", new ArrayList<>());
		obj_session.setAttribute("list_availableTsaProfiles", new ArrayList<>());
		obj_session.setAttribute("list_selectedTsaProfiles", new ArrayList<>());
		obj_session.setAttribute("keyUsageExtChecks", new ArrayList<>());
		obj_session.setAttribute("extendedKeyUsageExtChecks", new ArrayList<>());
		obj_session.setAttribute("sessionPolicyOID", new ArrayList<>());
		obj_session.setAttribute("signatureAlgorithms", new ArrayList<>());
		obj_session.setAttribute("goSignProfiles", new ArrayList<>());
		obj_session.setAttribute("sigAppNames", new ArrayList<>());
		obj_session.setAttribute("sigAppImage", new ArrayList<>());
		obj_session.setAttribute("FONT", new ArrayList<>());
		obj_session.setAttribute("sessionIssuerDNValues", new ArrayList<>());
		obj_session.setAttribute("preferredSigLoc", new ArrayList<>());
		obj_session.setAttribute("sessionOtherNameTypeIdOID", new ArrayList<>());

		ASC_ConsoleDAO obj_DAO = null;
		try{
			obj_DAO = new ASC_ConsoleDAO();

			// The old attribute is removed first, so that an empty or null result leaves no
			// attribute instead of a stale list.
			obj_session.removeAttribute("list_sslClientCertificate");
			Map lst_sslClientCerts = obj_DAO.getCertificatesByPurpose(ASC_PurposeEnum.SSL_CLIENT_AUTHENTICATION);
			if (lst_sslClientCerts != null && lst_sslClientCerts.size() > 0) {
				obj_session.setAttribute("list_sslClientCertificate", lst_sslClientCerts);				
			}

			// Records whether a PREFERRED_SIGNATURE_LOCATION_ID attribute was seen.
			// SIGNATURE_APPEARANCE_ID and PREFERRED_SIGNATURE_LOCATION_ID both write
			// useSignatureFieldType, and the attribute set has no defined iteration order.
			// Deciding the field once from this flag after the loop makes the result the same
			// whatever order the attributes arrive in.
			boolean b_isPdfEditorUsed = false;
			// The id comes from the hidden field for the lookup. It is set again from the loaded
			// profile further down.
			m_objManageGoSignProfileActionForm.setGoSignProfileID(m_objManageGoSignProfileActionForm.getGoSignProfileIDHidden());
			GoSignProfile obj_goSignProfile = obj_DAO.loadGoSignProfile(m_objManageGoSignProfileActionForm.getGoSignProfileID());
			Map listData1 = obj_DAO.loadSignatureApperance();
			// The empty list set above is replaced only when the lookup returned entries.
			if (listData1 != null && listData1.size() > 0)
				obj_session.setAttribute("sigAppNames", listData1);
			Map listImage = obj_DAO.loadSignatureApperanceHandsignature();
			if (listImage != null && listImage.size() > 0)
				obj_session.setAttribute("sigAppImage", listImage);
			Map listData2 = obj_DAO.getPreferredSignatureLocation();
			if (listData2 != null && listData2.size() > 0)
				obj_session.setAttribute("preferredSigLoc", listData2);
			Properties obj_prop = ASC_AdvancedSettings.get("system");
			String str_font_directory = obj_prop.getProperty("DEFAULT_FONTS_DIRECTORY");
			List lst_FontData = this.getAllFilesFromDirectory(str_font_directory);
			obj_session.setAttribute("FONT", lst_FontData);
			obj_session.removeAttribute("list_goSignProfiles");
			List list_goSignProfiles = obj_DAO.getGoSignProfiles(getType(obj_goSignProfile.getType()));
			obj_session.setAttribute("list_goSignProfiles", list_goSignProfiles);
			
			// A switch on a String throws NullPointerException when the value is null, so
			// getHmac() must return a non-null value. Any value other than the two listed adds no
			// warning.
			switch (m_objManageGoSignProfileActionForm.getHmac()) {
			case "TAMPERED":
				ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
				break;
			case "PKCS11_DEVICE_CONNECTION_ERROR":
				ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
				break;
			default:
				break;
			}
			m_objManageGoSignProfileActionForm.setStatus(obj_goSignProfile.getStatus());
			m_objManageGoSignProfileActionForm.setGoSignProfileID(obj_goSignProfile.getId());
			m_objManageGoSignProfileActionForm.setGoSignProfileName(obj_goSignProfile.getName());
			m_objManageGoSignProfileActionForm.setDescription(obj_goSignProfile.getDescription());
			m_objManageGoSignProfileActionForm.setOperationType(obj_goSignProfile.getOperationType());
			//set type and signature processing
			if (obj_goSignProfile.getOperationType().equals("SIGNING")) {
				if (obj_goSignProfile.getType().contains("PDF")) {
					// Inside the PDF branch, a type that also contains "HASH" becomes HASH_PDF,
					// for example "HASH_PDF_SIGNING". Otherwise it becomes plain PDF.
					if (obj_goSignProfile.getType().contains("HASH")) {
						m_objManageGoSignProfileActionForm.setType("HASH_PDF");
					} else {
						m_objManageGoSignProfileActionForm.setType("PDF");
					}
				} else if (obj_goSignProfile.getType().contains("PKCS1")) {
					m_objManageGoSignProfileActionForm.setType("PKCS1");
				} else if (obj_goSignProfile.getType().contains("FILE")) {
					m_objManageGoSignProfileActionForm.setType("CMS");
				} else if (obj_goSignProfile.getType().contains("XML")) {
					m_objManageGoSignProfileActionForm.setType("XML");
				} else if (obj_goSignProfile.getType().contains("OFFICE")) {
					m_objManageGoSignProfileActionForm.setType("MS_OFFICE");
				}
			} else if (obj_goSignProfile.getOperationType().startsWith("CERTIFICATION") ||
					obj_goSignProfile.getOperationType().equals("CSR")) {
				m_objManageGoSignProfileActionForm.setSignatureProcessing(null);
			}
			m_objManageGoSignProfileActionForm.setDocInputSource(obj_goSignProfile.getDocInputSource());
			m_objManageGoSignProfileActionForm.setDocOutputSource(obj_goSignProfile.getDocOutputSource());
			m_objManageGoSignProfileActionForm.setCallbackURL(obj_goSignProfile.getCallbackURL());
			
			// Only non-empty lists are split. String.split drops trailing empty entries, so "a,b,"
			// gives ["a", "b"]. The session gets a fixed-size list built from a separate split of
			// the same text.
			if (obj_goSignProfile.getSigningServiceAddresses() != null && obj_goSignProfile.getSigningServiceAddresses().length() > 0) {
				m_objManageGoSignProfileActionForm.setSigningServiceAddresses(obj_goSignProfile.getSigningServiceAddresses().split(","));
				request.getSession(false).setAttribute("sessionSigningServiceAddresses", Arrays.asList(obj_goSignProfile.getSigningServiceAddresses().split(",")));
			}
			if (obj_goSignProfile.getVerificationServiceAddresses() != null && obj_goSignProfile.getVerificationServiceAddresses().length() > 0) {
				m_objManageGoSignProfileActionForm.setVerificationServiceAddresses(obj_goSignProfile.getVerificationServiceAddresses().split(","));
				request.getSession(false).setAttribute("sessionVerificationServiceAddresses", Arrays.asList(obj_goSignProfile.getVerificationServiceAddresses().split(",")));
			}
			if (obj_goSignProfile.getMsspServiceAddresses() != null && obj_goSignProfile.getMsspServiceAddresses().length() > 0) {
				m_objManageGoSignProfileActionForm.setMsspServiceAddresses(obj_goSignProfile.getMsspServiceAddresses().split(","));
				request.getSession(false).setAttribute("sessionMSSPServiceAddresses", Arrays.asList(obj_goSignProfile.getMsspServiceAddresses().split(",")));
			}
			if (obj_goSignProfile.getCertificationServiceAddresses() != null && obj_goSignProfile.getCertificationServiceAddresses().length() > 0) {
				m_objManageGoSignProfileActionForm.setCertificationServiceAddresses(obj_goSignProfile.getCertificationServiceAddresses().split(","));
				request.getSession(false).setAttribute("sessionCertificationServiceAddresses", Arrays.asList(obj_goSignProfile.getCertificationServiceAddresses().split(",")));
			}
			// With stored TSA names, the available list is built using the selected names. Without
			// them, it is built from all authorities. When no authority exists, the empty list set
			// at the top is kept.
			if (obj_goSignProfile.getTsaServiceAddresses() != null && obj_goSignProfile.getTsaServiceAddresses().length() > 0) {
				m_objManageGoSignProfileActionForm.setSelectedTsaProfiles(obj_goSignProfile.getTsaServiceAddresses().split(","));
				request.getSession(false).setAttribute("list_selectedTsaProfiles", Arrays.asList(obj_goSignProfile.getTsaServiceAddresses().split(",")));
				List<TimeStampingAuthority> list_timeStampingAuthorities = obj_DAO.getTimeStampAuthorities();
				if(list_timeStampingAuthorities.size() > 0){
					ArrayList list_availableTrustAnchors = fillTsaList(list_timeStampingAuthorities, obj_goSignProfile.getTsaServiceAddresses().split(","));
					obj_session.setAttribute("list_availableTsaProfiles", list_availableTrustAnchors);
				}
			} else {
				List<TimeStampingAuthority> list_timeStampingAuthorities = obj_DAO.getTimeStampAuthorities();
				if(list_timeStampingAuthorities.size() > 0){
					List<String> list_availableTrustAnchors = fillTsaList(list_timeStampingAuthorities);
					obj_session.setAttribute("list_availableTsaProfiles", list_availableTrustAnchors);
				}
			}
			// Each attribute is dispatched by its id. Ids that match no branch are ignored.
			// Attributes compared with getAttributeValue().equals or equalsIgnoreCase require a
			// non-null value, or the load fails with NullPointerException.
			Set<GoSignProfileAttribute> obj_profileAttributes = obj_goSignProfile.getGoSignProfileAttributes();
			for (GoSignProfileAttribute a_objGoSignProfileAttribute : obj_profileAttributes) {
				String str_attrId = a_objGoSignProfileAttribute.getComp_id().getAttributeId();
				// Attributes of SIGNING profiles are read from this chain. All other operation
				// types read only the smaller switch in the else branch. The switch after this
				// if/else runs for every profile.
				if (m_objManageGoSignProfileActionForm.getOperationType().equalsIgnoreCase("SIGNING")) {
					if (str_attrId.equals("GOSIGN_PROFILE_TYPE")) {
						// The stored type PDF_SIG_PADES_LTV_A is shown on the form as
						// PDF_SIG_PADES_LTV.
						if (a_objGoSignProfileAttribute.getAttributeValue().equalsIgnoreCase("PDF_SIG_PADES_LTV_A")) {
							m_objManageGoSignProfileActionForm.setGoSignProfileType("PDF_SIG_PADES_LTV");
						} else {
							m_objManageGoSignProfileActionForm.setGoSignProfileType(a_objGoSignProfileAttribute.getAttributeValue());
						}
					} else if (str_attrId.equals("VERIFICATION_PROFILE")) {
						// Both an empty value and the literal text "null" are skipped, so the form
						// keeps its reset value.
						if (!ASC_Util.isNullOrEmpty(a_objGoSignProfileAttribute.getAttributeValue()) && !a_objGoSignProfileAttribute.getAttributeValue().equalsIgnoreCase("null"))
							m_objManageGoSignProfileActionForm.setVerificationProfile(a_objGoSignProfileAttribute.getAttributeValue());
					} else if (str_attrId.equals("MSSP_SSL_CLIENT_CERT")) {
						m_objManageGoSignProfileActionForm.setSslClientCertificate(a_objGoSignProfileAttribute.getAttributeValue());
					} else if (str_attrId.equals("MOBILE_SERVICE_PROVIDER")) {
						m_objManageGoSignProfileActionForm.setMsspServiceProvider(a_objGoSignProfileAttribute.getAttributeValue());
					} else if (str_attrId.equals("MSSP_PROFILE")) {
						m_objManageGoSignProfileActionForm.setMsspProfile(a_objGoSignProfileAttribute.getAttributeValue());
					}  else if (str_attrId.equals("CERTIFICATION_PROFILE")) {
						m_objManageGoSignProfileActionForm.setCertificationProfile(a_objGoSignProfileAttribute.getAttributeValue());
					} else if (str_attrId.equals("CERTIFICATE_GENERATION_SETTING")) {
						m_objManageGoSignProfileActionForm.setServiceForCertGeneration(a_objGoSignProfileAttribute.getAttributeValue());
					} else if (str_attrId.equals("SIGNATURE_SIGNING_PROFILE")) {
						m_objManageGoSignProfileActionForm.setSigningProfile(a_objGoSignProfileAttribute.getAttributeValue());
					} else if (str_attrId.equals("TWO_FACTOR_AUTHENTICATION")) {
						// Boolean.valueOf is true only for "true" in any case. Any other text,
						// including null, gives false.
						m_objManageGoSignProfileActionForm.setTwoFactorAuth(Boolean.valueOf(a_objGoSignProfileAttribute.getAttributeValue()));
					} else if (str_attrId.equals("REMOTE_AUTHORISE_SIGNING")) {
						m_objManageGoSignProfileActionForm.setRemoteAuthoriseSigning(Boolean.valueOf(a_objGoSignProfileAttribute.getAttributeValue()));
					} else if (str_attrId.equals("DOCUMENT_SIGNATURE_RELATIONSHIP")) {
						m_objManageGoSignProfileActionForm.setSigDocRelationship(a_objGoSignProfileAttribute.getAttributeValue());
						m_objManageGoSignProfileActionForm.setSigDocRelationshipHidden(a_objGoSignProfileAttribute.getAttributeValue());
					} else if (str_attrId.equalsIgnoreCase("SIGN_XML_DOCUMENT_IN_PARTS")) {
						// Only TRUE (any case) changes the field. Any other value leaves the field
						// as reset() left it.
						if(a_objGoSignProfileAttribute.getAttributeValue().equalsIgnoreCase("TRUE"))
							m_objManageGoSignProfileActionForm.setSignXmlDocumentInParts(true);
					}else if (str_attrId.equalsIgnoreCase("SIGNING_ELEMENT_NAME")) {
							// SIGNING_ELEMENT_NAME and SIGNING_XML_XPATH_EXPRESSION both set the
							// element selection mode, each to its own value.
							m_objManageGoSignProfileActionForm.setSignXmlElementInXmlDoc("ELEMENT_NAME");
							m_objManageGoSignProfileActionForm.setXmlSigningElementName(a_objGoSignProfileAttribute.getAttributeValue());
					}
					else if (str_attrId.equalsIgnoreCase("SIGNING_XML_XPATH_EXPRESSION")) {
						m_objManageGoSignProfileActionForm.setSignXmlElementInXmlDoc("XML_XPATH");
						m_objManageGoSignProfileActionForm.setSigningXmlXpathExpression(a_objGoSignProfileAttribute.getAttributeValue());
					}else if (str_attrId.equalsIgnoreCase("SIGNING_PART_UNAVAILABLE_ERROR")) {
						if(a_objGoSignProfileAttribute.getAttributeValue().equalsIgnoreCase("TRUE"))
							m_objManageGoSignProfileActionForm.setSigningPartUnavailableError(true);
						else
							m_objManageGoSignProfileActionForm.setSigningPartUnavailableError(false);
					}
					else if (str_attrId.equals("HASH_ALGORITHM")) {
						m_objManageGoSignProfileActionForm.setHashAlgorithm(a_objGoSignProfileAttribute.getAttributeValue());
						m_objManageGoSignProfileActionForm.setHashAlgorithmHidden(a_objGoSignProfileAttribute.getAttributeValue());
					} else if (str_attrId.equals("ENCRYPTED_ELEMENT_NAME")) {
						m_objManageGoSignProfileActionForm.setEncryptAfterSign(true);
						m_objManageGoSignProfileActionForm.setEncryptedElementName(a_objGoSignProfileAttribute.getAttributeValue());
					} else if (str_attrId.equals("SIGNATURE_SOURCE")) {
						m_objManageGoSignProfileActionForm.setSignatureProcessing(a_objGoSignProfileAttribute.getAttributeValue());
					} else if (str_attrId.equals("CLIENT_TYPE")) {
						m_objManageGoSignProfileActionForm.setClientType(a_objGoSignProfileAttribute.getAttributeValue());
					} else if (str_attrId.equals("APPLY_CERTIFY_CHANGES")) {
						// This comparison is case-sensitive: only the exact text "TRUE" enables
						// the option, and "true" loads as false. The same holds for every
						// equals("TRUE") check below. A few ids, such as PDF_FORM_FILLING and
						// SIGNER_CHECK_REVOCATION, compare ignoring case instead.
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE"))
							m_objManageGoSignProfileActionForm.setApplyCertifyChanges(true);
						else
							m_objManageGoSignProfileActionForm.setApplyCertifyChanges(false);
					} else if (str_attrId.equals("CERTIFIED_SIGNATURE_RESTRICTION")) {
						m_objManageGoSignProfileActionForm.setCertifyOptions(a_objGoSignProfileAttribute.getAttributeValue());
					} else if (str_attrId.equals("VISIBILITY")) {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE"))
							m_objManageGoSignProfileActionForm.setSignatureVisibility(true);
						else
							m_objManageGoSignProfileActionForm.setSignatureVisibility(false);
					} else if (str_attrId.equals("SIGNATURE_APPEARANCE_ID")) {
						m_objManageGoSignProfileActionForm.setAppearanceName(a_objGoSignProfileAttribute.getAttributeValue());
						m_objManageGoSignProfileActionForm.setDefaultAppName(a_objGoSignProfileAttribute.getAttributeValue());
						// This value does not survive: the field type is decided again after the
						// loop from b_isPdfEditorUsed.
						m_objManageGoSignProfileActionForm.setUseSignatureFieldType("BLANK_SIG_FIELD");
					} else if (str_attrId.equals("PREFERRED_SIGNATURE_LOCATION_ID")) {
						b_isPdfEditorUsed = true;
						m_objManageGoSignProfileActionForm.setUseSignatureFieldType("USE_PDF_EDITOR");
						m_objManageGoSignProfileActionForm.setPreferredSigLocation(a_objGoSignProfileAttribute.getAttributeValue());
					} else if (str_attrId.equals("EMBEDD_FONT_APPEARANCE_OBJECTS")) {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE"))
							m_objManageGoSignProfileActionForm.setEmbedFont(true);
						else
							m_objManageGoSignProfileActionForm.setEmbedFont(false);
					} else if (str_attrId.equals("ENABLE_DOCUMENT_VIEWER")) {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE"))
							m_objManageGoSignProfileActionForm.setEnableDocViewer(true);
						else
							m_objManageGoSignProfileActionForm.setEnableDocViewer(false);
					} else if (str_attrId.equals("DOCUMENT_DOWNLOAD")) {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE"))
							m_objManageGoSignProfileActionForm.setDocDownload(true);
						else
							m_objManageGoSignProfileActionForm.setDocDownload(false);
					} else if (str_attrId.equals("DOCUMENT_PRINTING")) {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE"))
							m_objManageGoSignProfileActionForm.setDocPrinting(true);
						else
							m_objManageGoSignProfileActionForm.setDocPrinting(false);
					} else if (str_attrId.equals("DOCUMENT_SIGNING")) {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE"))
							m_objManageGoSignProfileActionForm.setDocSigning(true);
						else
							m_objManageGoSignProfileActionForm.setDocSigning(false);
					} else if (str_attrId.equals("SIGNATURE_VERIFICATION")) {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE"))
							m_objManageGoSignProfileActionForm.setSigVerification(true);
						else
							m_objManageGoSignProfileActionForm.setSigVerification(false);
					} else if (str_attrId.equals("HAND_SIGNATURE")) {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE"))
							m_objManageGoSignProfileActionForm.setHandSignature(true);
						else
							m_objManageGoSignProfileActionForm.setHandSignature(false);
					} else if (str_attrId.equals("HAND_SIGNATURE_DRAW")) {
						// A drawn, typed or uploaded hand signature set to TRUE also switches on
						// the general hand signature option.
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) {
							m_objManageGoSignProfileActionForm.setHandSignatureDraw(true);
							m_objManageGoSignProfileActionForm.setHandSignature(true);
						} else
							m_objManageGoSignProfileActionForm.setHandSignatureDraw(false);
					} else if (str_attrId.equals("HAND_SIGNATURE_TEXT")) {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) {
							m_objManageGoSignProfileActionForm.setHandSignatureText(true);
							m_objManageGoSignProfileActionForm.setHandSignature(true);
						} else
							m_objManageGoSignProfileActionForm.setHandSignatureText(false);
					} else if (str_attrId.equals("HAND_SIGNATURE_UPLOAD")) {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) {
							m_objManageGoSignProfileActionForm.setHandSignatureUpload(true);
							m_objManageGoSignProfileActionForm.setHandSignature(true);
						} else
							m_objManageGoSignProfileActionForm.setHandSignatureUpload(false);
					} else if (str_attrId.equals("DECLINE_OPERATION")) {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE"))
							m_objManageGoSignProfileActionForm.setDeclineOperation(true);
						else
							m_objManageGoSignProfileActionForm.setDeclineOperation(false);
					} else if (str_attrId.equals("DECLINE_REASON")) {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE"))
							m_objManageGoSignProfileActionForm.setDeclineReason(true);
						else
							m_objManageGoSignProfileActionForm.setDeclineReason(false);
					} else if (str_attrId.equals("VIEW_SIGNATURE_INFO")) {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE"))
							m_objManageGoSignProfileActionForm.setViewSigInfo(true);
						else
							m_objManageGoSignProfileActionForm.setViewSigInfo(false);
					} else if (str_attrId.equals("BLANK_FIELD_CREATION_DELETION")) {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE"))
							m_objManageGoSignProfileActionForm.setFieldCreationDeletion(true);
						else
							m_objManageGoSignProfileActionForm.setFieldCreationDeletion(false);
					} else if (str_attrId.equals("PDF_FORM_FILLING")) {
						if (a_objGoSignProfileAttribute.getAttributeValue().equalsIgnoreCase("TRUE"))
							m_objManageGoSignProfileActionForm.setAllowFormFilling(true);
						else
							m_objManageGoSignProfileActionForm.setAllowFormFilling(false);
					} else if (str_attrId.equals("ON_CLOSE_URL")) {
						// A null value and the literal text "null" are both skipped.
						if (a_objGoSignProfileAttribute.getAttributeValue() != null && !a_objGoSignProfileAttribute.getAttributeValue().equalsIgnoreCase("null"))
							m_objManageGoSignProfileActionForm.setOnCloseURL(a_objGoSignProfileAttribute.getAttributeValue());				
					} else if (str_attrId.equals("SHOW_SIGN_ALL_FIELDS")) {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE"))
							m_objManageGoSignProfileActionForm.setShowSignAllFields(true);
						else
							m_objManageGoSignProfileActionForm.setShowSignAllFields(false);
					} else if (str_attrId.equals("SHOW_SIGNING_REASON")) {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE"))
							m_objManageGoSignProfileActionForm.setShowSigningReason(true);
						else
							m_objManageGoSignProfileActionForm.setShowSigningReason(false);
					} else if (str_attrId.equals("REQUIRE_SIGNING_REASON")) {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE"))
							m_objManageGoSignProfileActionForm.setRequireSigningReason(true);
						else
							m_objManageGoSignProfileActionForm.setRequireSigningReason(false);
					} else if (str_attrId.equals("SHOW_SIGNING_LOCATION")) {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE"))
							m_objManageGoSignProfileActionForm.setShowSigningLocation(true);
						else
							m_objManageGoSignProfileActionForm.setShowSigningLocation(false);
					} else if (str_attrId.equals("REQUIRE_SIGNING_LOCATION")) {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE"))
							m_objManageGoSignProfileActionForm.setRequireSigningLocation(true);
						else
							m_objManageGoSignProfileActionForm.setRequireSigningLocation(false);
					} else if (str_attrId.equals("SHOW_SIGNING_CONTACT_INFO")) {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE"))
							m_objManageGoSignProfileActionForm.setShowSigningContactInfo(true);
						else
							m_objManageGoSignProfileActionForm.setShowSigningContactInfo(false);
					} else if (str_attrId.equals("REQUIRE_SIGNING_CONTACT_INFO")) {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE"))
							m_objManageGoSignProfileActionForm.setRequireSigningContactInfo(true);
						else
							m_objManageGoSignProfileActionForm.setRequireSigningContactInfo(false);
					} else if (str_attrId.equals("SIGNING_REASON")) {
						m_objManageGoSignProfileActionForm.setDefaultSigningReason(a_objGoSignProfileAttribute.getAttributeValue());
					} else if (str_attrId.equals("SIGNING_LOCATION")) {
						m_objManageGoSignProfileActionForm.setDefaultSigningLocation(a_objGoSignProfileAttribute.getAttributeValue());
					} else if (str_attrId.equals("SIGNER_CONTACT_INFORMATION")) {
						m_objManageGoSignProfileActionForm.setDefaultSignerContactInfo(a_objGoSignProfileAttribute.getAttributeValue());
					} else if (str_attrId.equals("USE_SCRIBBLED_HAND_SIGNATURE_IMAGE")) {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE"))
							m_objManageGoSignProfileActionForm.setHandSignatureSetting(true);
						else
							m_objManageGoSignProfileActionForm.setHandSignatureSetting(false);
					} else if (str_attrId.equals("AUTO_GENERATE_SIGNATURE_FIELD_NAME")) {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE"))
							m_objManageGoSignProfileActionForm.setAutoAssignFieldName(true);
						else
							m_objManageGoSignProfileActionForm.setAutoAssignFieldName(false);
					} else if (str_attrId.equals("SIGNATURE_DICTIONARY_SIZE")) {
						m_objManageGoSignProfileActionForm.setDictionarySpace(a_objGoSignProfileAttribute.getAttributeValue());
					} else if (str_attrId.equals("SIGNATURE_TABLET_DEVICE_NAME")) {
						// The presence of a tablet device name is what turns tablet use on. The
						// stored value is only the name.
						m_objManageGoSignProfileActionForm.setUseTabletDevice(true);
						m_objManageGoSignProfileActionForm.setTabletDeviceName(a_objGoSignProfileAttribute.getAttributeValue());
					} else if (str_attrId.equals("EMPTY_SIGNATURE_FIELD_NAME")) {
						m_objManageGoSignProfileActionForm.setTargetSigFieldName(a_objGoSignProfileAttribute.getAttributeValue());
					}  else if (str_attrId.equals("CRYPTO_SOURCE")) {
						m_objManageGoSignProfileActionForm.setSigKeyType(a_objGoSignProfileAttribute.getAttributeValue());
					} else if (str_attrId.equals("PKCS11_DEVICE_SETTINGS")) {
						m_objManageGoSignProfileActionForm.setPkcs11Settings(a_objGoSignProfileAttribute.getAttributeValue().split(","));
						request.getSession(false).setAttribute("sessionPkcs11Settings", Arrays.asList(a_objGoSignProfileAttribute.getAttributeValue().split(",")));
					} else if (str_attrId.equals("BROWSER_NAME")) {
						m_objManageGoSignProfileActionForm.setBrowserName(a_objGoSignProfileAttribute.getAttributeValue());
					} else if (str_attrId.equals("FILTER_KEY_USAGE")) {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE"))
							m_objManageGoSignProfileActionForm.setContainsKU(true);
						else
							m_objManageGoSignProfileActionForm.setContainsKU(false);
					} else if (str_attrId.equals("KEY_USAGE_CONTAINS")) {
						m_objManageGoSignProfileActionForm.setKeyUsageExtChecks(a_objGoSignProfileAttribute.getAttributeValue().split(","));
						request.getSession(false).setAttribute("keyUsageExtChecks", Arrays.asList(a_objGoSignProfileAttribute.getAttributeValue().split(",")));
					} else if (str_attrId.equals("FILTER_EXTENDED_KEY_USAGE")) {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE"))
							m_objManageGoSignProfileActionForm.setContainsEKU(true);
						else
							m_objManageGoSignProfileActionForm.setContainsEKU(false);
					} else if (str_attrId.equals("EXTENDED_KEY_USAGE_CONTAINS")) {
						m_objManageGoSignProfileActionForm.setExtendedKeyUsageExtChecks(a_objGoSignProfileAttribute.getAttributeValue().split(","));
						request.getSession(false).setAttribute("extendedKeyUsageExtChecks", Arrays.asList(a_objGoSignProfileAttribute.getAttributeValue().split(",")));
					} else if (str_attrId.equals("FILTER_POLICY_OID")) {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE"))
							m_objManageGoSignProfileActionForm.setContainsPOID(true);
						else
							m_objManageGoSignProfileActionForm.setContainsPOID(false);
					} else if (str_attrId.equals("POLICY_OID_CONTAINS")) {
						m_objManageGoSignProfileActionForm.setPolicyOids(a_objGoSignProfileAttribute.getAttributeValue().split(","));
						request.getSession(false).setAttribute("sessionPolicyOID", Arrays.asList(a_objGoSignProfileAttribute.getAttributeValue().split(",")));
					} else if (str_attrId.equals("FILTER_SIGNATURE_ALGORITHM")) {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE"))
							m_objManageGoSignProfileActionForm.setContainsSA(true);
						else
							m_objManageGoSignProfileActionForm.setContainsSA(false);
					} else if (str_attrId.equals("SIGNATURE_ALGORITHM_CONTAINS")) {
						m_objManageGoSignProfileActionForm.setSignatureAlgorithms(a_objGoSignProfileAttribute.getAttributeValue().split(","));
						request.getSession(false).setAttribute("signatureAlgorithms", Arrays.asList(a_objGoSignProfileAttribute.getAttributeValue().split(",")));
					} else if (str_attrId.equals("QC_STATEMENT_SSCD_CONTAINS")) {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE"))
							m_objManageGoSignProfileActionForm.setContainsSSCD(true);
						else
							m_objManageGoSignProfileActionForm.setContainsSSCD(false);
					} else if (str_attrId.equals("SHOW_EXPIRED_CERTIFICATES")) {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE"))
							m_objManageGoSignProfileActionForm.setShowExpireCertificate(true);
						else
							m_objManageGoSignProfileActionForm.setShowExpireCertificate(false);
					} else if (str_attrId.equals("DN_BASED_FILTERING")) {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE"))
							m_objManageGoSignProfileActionForm.setDnBasedFiltering(true);
						else
							m_objManageGoSignProfileActionForm.setDnBasedFiltering(false);
					} else if (str_attrId.equals("DN_VALUE")) {
						m_objManageGoSignProfileActionForm.setDnValues(a_objGoSignProfileAttribute.getAttributeValue());
					} else if (str_attrId.equals("SUBJECT_DN_CONTAINS")) {
						m_objManageGoSignProfileActionForm.setSubjectDNValues(a_objGoSignProfileAttribute.getAttributeValue());
					} else if (str_attrId.equals("ISSUER_DN_CONTAINS")) {
						// Issuer DNs are separated by "~" rather than commas, because a DN itself
						// contains commas. For example, "CN=A,O=B~CN=C" gives two entries:
						// "CN=A,O=B" and "CN=C".
						m_objManageGoSignProfileActionForm.setIssuerDNValues(a_objGoSignProfileAttribute.getAttributeValue().split("~"));
						request.getSession(false).setAttribute("sessionIssuerDNValues", Arrays.asList(a_objGoSignProfileAttribute.getAttributeValue().split("~")));
					} else if (str_attrId.equals("ALIAS_DISPLAY_TEMPLATE")) {
						m_objManageGoSignProfileActionForm.setAliasDisplayTemplate(a_objGoSignProfileAttribute.getAttributeValue());
					} else if (str_attrId.equals("ALIAS_DISPLAY_VALUE_MISSING")) {
						m_objManageGoSignProfileActionForm.setAliasDisplayValueMissing(a_objGoSignProfileAttribute.getAttributeValue());
					} else if (str_attrId.equals("EPES_SIGNATURE_POLICY_OID")) {
						// Each EPES policy attribute enables its own option just by being present.
						// A profile without the attribute leaves the option as reset() left it.
						m_objManageGoSignProfileActionForm.setEnableExplicitPolicy(true);
						m_objManageGoSignProfileActionForm.setExplicitPolicyOid(a_objGoSignProfileAttribute.getAttributeValue());
					} else if (str_attrId.equals("EPES_SIGNATURE_POLICY_URI")) {
						m_objManageGoSignProfileActionForm.setEnablePolicySpUri(true);
						m_objManageGoSignProfileActionForm.setExplicitPolicySpUri(a_objGoSignProfileAttribute.getAttributeValue());
					} else if (str_attrId.equals("EPES_SIGNATURE_POLICY_USER_NOTICE")) {
						m_objManageGoSignProfileActionForm.setEnableExplicitPolicyUserNotice(true);
						m_objManageGoSignProfileActionForm.setExplicitPolicyUserNotice(a_objGoSignProfileAttribute.getAttributeValue());
					}
				} else {
					// Non-signing profiles read only these ids. Everything else falls through to
					// the default case.
					switch (str_attrId) {
						case "KEY_SIZE":
							m_objManageGoSignProfileActionForm.setKeySize(a_objGoSignProfileAttribute.getAttributeValue());
							m_objManageGoSignProfileActionForm.setKeySizeHidden(a_objGoSignProfileAttribute.getAttributeValue());
							break;
						case "KEY_ALGORITHM":
							m_objManageGoSignProfileActionForm.setKeyAlgorithm(a_objGoSignProfileAttribute.getAttributeValue());
							break;
						case "CERTIFICATION_PROFILE":
							m_objManageGoSignProfileActionForm.setCertificationProfile(a_objGoSignProfileAttribute.getAttributeValue());
							break;
						case "CERTIFICATE_GENERATION_SETTING":
							m_objManageGoSignProfileActionForm.setServiceForCertGeneration(a_objGoSignProfileAttribute.getAttributeValue());
							break;
						case "PASSWORD_STRENGTH":
							m_objManageGoSignProfileActionForm.setPasswordStrength(a_objGoSignProfileAttribute.getAttributeValue());
							break;
						case "CRYPTO_SOURCE":
							m_objManageGoSignProfileActionForm.setSigKeyType(a_objGoSignProfileAttribute.getAttributeValue());
							break;
						case "PKCS11_DEVICE_SETTINGS":
							m_objManageGoSignProfileActionForm.setPkcs11Settings(a_objGoSignProfileAttribute.getAttributeValue().split(","));
							request.getSession(false).setAttribute("sessionPkcs11Settings", Arrays.asList(a_objGoSignProfileAttribute.getAttributeValue().split(",")));
							break;
						case "CLIENT_TYPE":
							m_objManageGoSignProfileActionForm.setClientType(a_objGoSignProfileAttribute.getAttributeValue());
							break;
						default:
							break;
					}
				}
				// This runs for every attribute in addition to the branch above, so these ids are
				// read whatever the operation type.
				switch (str_attrId) {
					// Ids are matched exactly as they are spelled in stored profiles. Changing the
					// spelling here would stop existing profiles from loading these settings.
					case "USE_SYSTEM_XML_IMPLIMENTATION":
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")){
							m_objManageGoSignProfileActionForm.setUseSystemXmlImplementation(true);
						}else{
							m_objManageGoSignProfileActionForm.setUseSystemXmlImplementation(false);
						}
						break;
					case "CHAIN_SIGNING_GOSIGN_PROFILE":
						m_objManageGoSignProfileActionForm.setEnableChainSigning(true);
						m_objManageGoSignProfileActionForm.setChainSigningGoSignProfile(a_objGoSignProfileAttribute.getAttributeValue());
						break;
					case "USE_HTML5":
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")){
							m_objManageGoSignProfileActionForm.setUseHTML5(true);
						}else{
							m_objManageGoSignProfileActionForm.setUseHTML5(false);
						}
						break;
					case "DOCUMENT_CONVERSTION":
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")){
							m_objManageGoSignProfileActionForm.setAllowDocConversion(true);
						}else{
							m_objManageGoSignProfileActionForm.setAllowDocConversion(false);
						}
						break;
					case "PDF_ARCHIVE_FORMAT":
						m_objManageGoSignProfileActionForm.setPdfArchiveFormat(a_objGoSignProfileAttribute.getAttributeValue());
						break;
					case "GOSIGN_SERVICE_ADDRESS":
						m_objManageGoSignProfileActionForm.setGosignServiceAddress(a_objGoSignProfileAttribute.getAttributeValue());
						break;
					case "SIGNER_CHECK_REVOCATION":
						if (a_objGoSignProfileAttribute.getAttributeValue().equalsIgnoreCase("TRUE")){
							m_objManageGoSignProfileActionForm.setSignerCertRevCheck(true);
						}else{
							m_objManageGoSignProfileActionForm.setSignerCertRevCheck(false);
						}
						break;
					case "USE_SIGNATURE_FIELD_NAME_AS_PREFIX":
						if (a_objGoSignProfileAttribute.getAttributeValue().equalsIgnoreCase("TRUE")){
							m_objManageGoSignProfileActionForm.setEnablePrefixSigField(true);
						}else{
							m_objManageGoSignProfileActionForm.setEnablePrefixSigField(false);
						}
						
						break;
					case "HASHING_SIGNING_TIME":
						if (a_objGoSignProfileAttribute.getAttributeValue().equalsIgnoreCase("TRUE")){
							m_objManageGoSignProfileActionForm.setHashingSigningTime(true);
						}else{
							m_objManageGoSignProfileActionForm.setHashingSigningTime(false);
						}
						
						break;
					case "SHOW_NATIVE_PKCS11_DIALOG":
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")){
							m_objManageGoSignProfileActionForm.setUseNativeAuthentication(true);
						}else{
							m_objManageGoSignProfileActionForm.setUseNativeAuthentication(false);
						}
						break;
					case "FILTER_SAN":
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")){
							m_objManageGoSignProfileActionForm.setSanBasedFiltering(true);
						}else{
							m_objManageGoSignProfileActionForm.setSanBasedFiltering(false);
						}
						break;
					// The presence of this attribute enables other-name filtering, and its
					// comma-separated OIDs fill both the form and the session list.
					case "SAN_OTHER_NAME_CONTAINS":
						m_objManageGoSignProfileActionForm.setOtherNameBasedFiltering(true);
						m_objManageGoSignProfileActionForm.setOtherNameTypeIdOids(a_objGoSignProfileAttribute.getAttributeValue().split(","));
						request.getSession(false).setAttribute("sessionOtherNameTypeIdOID", Arrays.asList(a_objGoSignProfileAttribute.getAttributeValue().split(",")));
						break;
					case "FILTER_SAN_RFC822_NAME":
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")){
							m_objManageGoSignProfileActionForm.setRfc822NameBasedFiltering(true);
						}else{
							m_objManageGoSignProfileActionForm.setRfc822NameBasedFiltering(false);
						}
						break;
					default:
						break;
				}
			}

			// Profiles processed on the client with no stored CLIENT_TYPE fall back to
			// GOSIGN_APPLET. This check ignores case, but the page map check below compares
			// "CLIENT" exactly.
			if ("CLIENT".equalsIgnoreCase(m_objManageGoSignProfileActionForm.getSignatureProcessing())) {
				if (ASC_Util.isNullOrEmpty(m_objManageGoSignProfileActionForm.getClientType())) {
					m_objManageGoSignProfileActionForm.setClientType("GOSIGN_APPLET");
				}
			}

			// pageMap is an instance field that is reused, so it is emptied before refilling.
			// Otherwise pages from a previously loaded profile would remain in it.
			pageMap.clear();
			// Certification profiles never get Page3. For example, a CERTIFICATION profile gets
			// Page0 to Page2 and Page4 to Page8.
			if (obj_goSignProfile.getOperationType().startsWith("CERTIFICATION")) {
				pageMap.put("Page0", "Page0");
				pageMap.put("Page1", "Page1");
				pageMap.put("Page2", "Page2");
				pageMap.put("Page4", "Page4");
				pageMap.put("Page5", "Page5");
				pageMap.put("Page6", "Page6");
				pageMap.put("Page7", "Page7");				
				pageMap.put("Page8", "Page8");
				
			} else {
				pageMap.put("Page0", "Page0");
				pageMap.put("Page1", "Page1");
				pageMap.put("Page2", "Page2");
				pageMap.put("Page3", "Page3");
				pageMap.put("Page4", "Page4");
				// This reduces to: signatureProcessing is null or exactly "CLIENT". It is null for
				// CERTIFICATION and CSR operations, because SIGNATURE_SOURCE is only read for
				// SIGNING profiles. So a CSR profile gets Page5 and Page6, while a SIGNING profile
				// with a SIGNATURE_SOURCE other than "CLIENT" gets Page0 to Page4, Page7 and
				// Page8.
				if (m_objManageGoSignProfileActionForm.getSignatureProcessing() == null ||
						(m_objManageGoSignProfileActionForm.getSignatureProcessing() != null
						&& m_objManageGoSignProfileActionForm.getSignatureProcessing().equals("CLIENT"))) {
					pageMap.put("Page5", "Page5");
					pageMap.put("Page6", "Page6");
				}
				pageMap.put("Page7", "Page7");
				pageMap.put("Page8", "Page8");
				
			}

			// Final decision on the field type. It overrides whatever the loop left, so a profile
			// with a preferred location always opens in PDF editor mode, even if
			// SIGNATURE_APPEARANCE_ID was visited later.
			if (b_isPdfEditorUsed) {
				m_objManageGoSignProfileActionForm.setUseSignatureFieldType("USE_PDF_EDITOR");
			} else {
				m_objManageGoSignProfileActionForm.setUseSignatureFieldType("BLANK_SIG_FIELD");
			}
			obj_session.removeAttribute("PageMap");
			// The session keeps a reference to this same map object, so later changes to pageMap
			// are visible through the session attribute.
			obj_session.setAttribute("PageMap", pageMap);
			// Marks the form as a loaded profile in update mode, starting on Page1 rather than
			// Page0.
			m_objManageGoSignProfileActionForm.setChkMode("load");
			m_objManageGoSignProfileActionForm.setMode("update");
			m_objManageGoSignProfileActionForm.setCurrentPage("Page1");
		}catch(Exception e){
			throw e;
		}finally {
			// Runs on success and on failure. The null check covers a failure inside the
			// ASC_ConsoleDAO constructor.
			if(obj_DAO != null){
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}
		}
		// This is a static flag shared by every request and session. It is set only when the load
		// completes, because an exception thrown above skips this line.
		ASC_ManageGoSignProfileActionForm.m_bprofileLoaded = true;
		return "update";
	}
}

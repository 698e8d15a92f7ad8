package com.dalvovia.adss.console.gosign.gp;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.gosign.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.GoSignProfile;
import com.dalvovia.adss.database.GoSignProfileAttribute;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.opensymphony.xwork2.interceptor.ScopedModelDriven;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;
import java.util.Iterator;
import java.util.Set;

/**
 * A Struts 2 action for the Go>Sign profile management form. Through ScopedModelDriven it works on
 * an ASC_CommonForm model kept in a scope, and through ValidationErrorAware it takes part in
 * validation error handling.
 */
public class ASC_ManageGoSignProfileAction extends ASC_CommonAction implements ScopedModelDriven<ASC_CommonForm>, ValidationErrorAware 
{
	// System logger
	private final ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageGoSignProfileAction.class);
	
	
	/**
	 * Loads the profile named by the form's hidden ID and copies its columns and attributes into
	 * the given form. Afterwards the form is set to update mode on Page1, and the entity is
	 * returned. Any failure is rethrown after the DAO session has been released.
	 */
	public GoSignProfile loadGoSignProfile(ASC_ManageGoSignProfileActionForm m_objManageGoSignProfileActionForm) throws Exception 
  {
		String str_attrId;
		m_objLogManager.logDebug("Loading Go>Sign profile");
		ASC_ConsoleDAO obj_DAO = null;
		GoSignProfile obj_goSignProfile;

		try 
		{
			obj_DAO = new ASC_ConsoleDAO();
			// Tracks whether a preferred signature location was stored, so the field type can be
			// fixed after the loop ends.
			boolean b_isPdfEditorUsed = false;
			GoSignProfileAttribute a_objGoSignProfileAttribute;
			// The form ID is taken from the hidden field before the lookup, because that field is
			// what the page posts back. Line 39 then replaces it with the ID stored on the loaded
			// entity.
			m_objManageGoSignProfileActionForm.setGoSignProfileID(m_objManageGoSignProfileActionForm.getGoSignProfileIDHidden());
			obj_goSignProfile = obj_DAO.loadGoSignProfile(m_objManageGoSignProfileActionForm.getGoSignProfileID());

			// fill all form contents with values of obj_goSignProfile object
			m_objManageGoSignProfileActionForm.setStatus(obj_goSignProfile.getStatus());
			m_objManageGoSignProfileActionForm.setGoSignProfileID(obj_goSignProfile.getId());
			m_objManageGoSignProfileActionForm.setGoSignProfileName(obj_goSignProfile.getName());
			m_objManageGoSignProfileActionForm.setDescription(obj_goSignProfile.getDescription());
			m_objManageGoSignProfileActionForm.setOperationType(obj_goSignProfile.getOperationType());
			
			// This match is case-sensitive, while the attribute loop below compares the operation
			// type ignoring case. If the type is not SIGNING, or matches none of the keywords
			// below, the form's type is left as it was.
			if (obj_goSignProfile.getOperationType().equals("SIGNING")) 
      {
				// The checks run in order and the first keyword found wins. A stored type
				// containing both PDF and HASH becomes HASH_PDF. A type containing PDF is never
				// tested for PKCS1, FILE, XML or OFFICE. A type containing FILE maps to CMS.
				if (obj_goSignProfile.getType().contains("PDF")) 
        {
					if (obj_goSignProfile.getType().contains("HASH")) 
          {
						m_objManageGoSignProfileActionForm.setType("HASH_PDF");
					}
					else 
          {
						m_objManageGoSignProfileActionForm.setType("PDF");
					}
				}
				else if (obj_goSignProfile.getType().contains("PKCS1")) 
        {
					m_objManageGoSignProfileActionForm.setType("PKCS1");
				}
				else if (obj_goSignProfile.getType().contains("FILE")) 
        {
					m_objManageGoSignProfileActionForm.setType("CMS");
				}
				else if (obj_goSignProfile.getType().contains("XML")) 
        {
					m_objManageGoSignProfileActionForm.setType("XML");
				}
				else if (obj_goSignProfile.getType().contains("OFFICE")) 
        {
					m_objManageGoSignProfileActionForm.setType("MS_OFFICE");
				}
			}
			m_objManageGoSignProfileActionForm.setDocInputSource(obj_goSignProfile.getDocInputSource());
			m_objManageGoSignProfileActionForm.setDocOutputSource(obj_goSignProfile.getDocOutputSource());
			m_objManageGoSignProfileActionForm.setCallbackURL(obj_goSignProfile.getCallbackURL());

			// Each address list is split only when it is non-empty. An empty string would split
			// into a one-element array holding "", so it is skipped, and the form keeps its
			// earlier value. For example, "a,b" splits into {"a","b"}. Trailing empty entries are
			// dropped by String.split.
			if (obj_goSignProfile.getSigningServiceAddresses() != null && obj_goSignProfile.getSigningServiceAddresses().length() > 0) 
      {
				m_objManageGoSignProfileActionForm.setSigningServiceAddresses(obj_goSignProfile.getSigningServiceAddresses().split(","));
			}

			if (obj_goSignProfile.getVerificationServiceAddresses() != null && obj_goSignProfile.getVerificationServiceAddresses().length() > 0) 
      {
				m_objManageGoSignProfileActionForm.setVerificationServiceAddresses(obj_goSignProfile.getVerificationServiceAddresses().split(","));
			}

			if (obj_goSignProfile.getMsspServiceAddresses() != null && obj_goSignProfile.getMsspServiceAddresses().length() > 0) 
      {
				m_objManageGoSignProfileActionForm.setMsspServiceAddresses(obj_goSignProfile.getMsspServiceAddresses().split(","));
			}

			if (obj_goSignProfile.getCertificationServiceAddresses() != null && obj_goSignProfile.getCertificationServiceAddresses().length() > 0) 
      {
				m_objManageGoSignProfileActionForm.setCertificationServiceAddresses(obj_goSignProfile.getCertificationServiceAddresses().split(","));
			}

			if (obj_goSignProfile.getTsaServiceAddresses() != null && obj_goSignProfile.getTsaServiceAddresses().length() > 0) 
      {
				// TSA addresses fill the selected TSA profiles field, not a field named for
				// addresses.
				m_objManageGoSignProfileActionForm.setSelectedTsaProfiles(obj_goSignProfile.getTsaServiceAddresses().split(","));
			}

			// This needs a non-null attribute set, and every attribute needs a non-null ID. Both
			// the equals calls and the string switches would throw on a null ID.
			Set<GoSignProfileAttribute> obj_profileAttributes = obj_goSignProfile.getGoSignProfileAttributes();

			// Attributes come from a Set, so their order is not fixed. Any two attributes that
			// write the same form field leave behind whichever one is read last. Examples are the
			// element-name and XPath choices, the appearance and signature location choices, and
			// HAND_SIGNATURE against its DRAW, TEXT and UPLOAD variants. Code that relies on such
			// fields must be placed after the loop, as the field type override below is.
			for (Iterator<?> i_objGoSignProfileAttributes = obj_profileAttributes.iterator(); i_objGoSignProfileAttributes.hasNext();) 
      {
				a_objGoSignProfileAttribute = (GoSignProfileAttribute) i_objGoSignProfileAttributes.next();
				str_attrId = a_objGoSignProfileAttribute.getComp_id().getAttributeId();

				if (m_objManageGoSignProfileActionForm.getOperationType().equalsIgnoreCase("SIGNING")) 
        {
					// Signing attribute IDs are matched case-sensitively unless noted otherwise.
					// An unknown ID falls through this chain and may still be handled by the
					// common switch below.
					if (str_attrId.equals("GOSIGN_PROFILE_TYPE")) 
          {
						//map PDF_SIG_PADES_LTV_A type to PDF_SIG_PADES_LTV
						if (a_objGoSignProfileAttribute.getAttributeValue().equalsIgnoreCase("PDF_SIG_PADES_LTV_A")) 
            {
							m_objManageGoSignProfileActionForm.setGoSignProfileType("PDF_SIG_PADES_LTV");
						}
						else 
            {
							m_objManageGoSignProfileActionForm.setGoSignProfileType(a_objGoSignProfileAttribute.getAttributeValue());
						}
					}
					else if (str_attrId.equals("VERIFICATION_PROFILE")) 
          {
						m_objManageGoSignProfileActionForm.setVerificationProfile(a_objGoSignProfileAttribute.getAttributeValue());
					}
					else if (str_attrId.equals("MSSP_SSL_CLIENT_CERT")) 
          {
						m_objManageGoSignProfileActionForm.setSslClientCertificate(a_objGoSignProfileAttribute.getAttributeValue());
					}
					else if (str_attrId.equals("MOBILE_SERVICE_PROVIDER")) 
          {
						m_objManageGoSignProfileActionForm.setMsspServiceProvider(a_objGoSignProfileAttribute.getAttributeValue());
					}
					else if (str_attrId.equals("MSSP_PROFILE")) 
          {
						m_objManageGoSignProfileActionForm.setMsspProfile(a_objGoSignProfileAttribute.getAttributeValue());
					}
					else if (str_attrId.equals("CERTIFICATION_PROFILE")) 
          {
						m_objManageGoSignProfileActionForm.setCertificationProfile(a_objGoSignProfileAttribute.getAttributeValue());
					}
					else if (str_attrId.equals("CERTIFICATE_GENERATION_SETTING")) 
          {
						m_objManageGoSignProfileActionForm.setServiceForCertGeneration(a_objGoSignProfileAttribute.getAttributeValue());
					}
					else if (str_attrId.equals("SIGNATURE_SIGNING_PROFILE")) 
          {
						m_objManageGoSignProfileActionForm.setSigningProfile(a_objGoSignProfileAttribute.getAttributeValue());
					}
					else if (str_attrId.equals("TWO_FACTOR_AUTHENTICATION")) 
          {
						// Boolean.valueOf returns true only for "true" in any letter case. Every
						// other value, including null, gives false. Most flags below instead need
						// exactly "TRUE".
						m_objManageGoSignProfileActionForm.setTwoFactorAuth(Boolean.valueOf(a_objGoSignProfileAttribute.getAttributeValue()));
					}
					else if (str_attrId.equals("REMOTE_AUTHORISE_SIGNING")) 
          {
						m_objManageGoSignProfileActionForm.setRemoteAuthoriseSigning(Boolean.valueOf(a_objGoSignProfileAttribute.getAttributeValue()));
					}
					else if (str_attrId.equals("DOCUMENT_SIGNATURE_RELATIONSHIP")) 
          {
						m_objManageGoSignProfileActionForm.setSigDocRelationship(a_objGoSignProfileAttribute.getAttributeValue());
						m_objManageGoSignProfileActionForm.setSigDocRelationshipHidden(a_objGoSignProfileAttribute.getAttributeValue());
					}
					else if (str_attrId.equalsIgnoreCase("SIGN_XML_DOCUMENT_IN_PARTS")) 
          {
						// Only a TRUE value is applied. Any other value leaves the form's earlier
						// setting in place rather than clearing it.
						if (a_objGoSignProfileAttribute.getAttributeValue().equalsIgnoreCase("TRUE")) 
            {
							m_objManageGoSignProfileActionForm.setSignXmlDocumentInParts(true);
						}
					}
					else if (str_attrId.equalsIgnoreCase("SIGNING_ELEMENT_NAME")) 
          {
						// Element name and XPath share one selector. If both attributes exist,
						// whichever is read last decides the selector, while both value fields
						// stay filled.
						m_objManageGoSignProfileActionForm.setSignXmlElementInXmlDoc("ELEMENT_NAME");
						m_objManageGoSignProfileActionForm.setXmlSigningElementName(a_objGoSignProfileAttribute.getAttributeValue());
					}
					else if (str_attrId.equalsIgnoreCase("SIGNING_XML_XPATH_EXPRESSION")) 
          {
						m_objManageGoSignProfileActionForm.setSignXmlElementInXmlDoc("XML_XPATH");
						m_objManageGoSignProfileActionForm.setSigningXmlXpathExpression(a_objGoSignProfileAttribute.getAttributeValue());
					}
					else if (str_attrId.equalsIgnoreCase("SIGNING_PART_UNAVAILABLE_ERROR")) 
          {
						if (a_objGoSignProfileAttribute.getAttributeValue().equalsIgnoreCase("TRUE")) 
            {
							m_objManageGoSignProfileActionForm.setSigningPartUnavailableError(true);
						}
						else		
              {
                m_objManageGoSignProfileActionForm.setSigningPartUnavailableError(false);
              }
							
					}
					else if (str_attrId.equals("HASH_ALGORITHM")) 
          {
						m_objManageGoSignProfileActionForm.setHashAlgorithm(a_objGoSignProfileAttribute.getAttributeValue());
						m_objManageGoSignProfileActionForm.setHashAlgorithmHidden(a_objGoSignProfileAttribute.getAttributeValue());
					}
					else if (str_attrId.equals("ENCRYPTED_ELEMENT_NAME")) 
          {
						// Encryption after signing has no flag attribute of its own. It is on
						// whenever an element name is stored.
						m_objManageGoSignProfileActionForm.setEncryptAfterSign(true);
						m_objManageGoSignProfileActionForm.setEncryptedElementName(a_objGoSignProfileAttribute.getAttributeValue());
					}
					else if (str_attrId.equals("SIGNATURE_SOURCE")) 
          {
						m_objManageGoSignProfileActionForm.setSignatureProcessing(a_objGoSignProfileAttribute.getAttributeValue());
					}
					else if (str_attrId.equals("CLIENT_TYPE")) 
          {
						m_objManageGoSignProfileActionForm.setClientType(a_objGoSignProfileAttribute.getAttributeValue());
					}
					else if (str_attrId.equals("APPLY_CERTIFY_CHANGES")) 
          {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) 
            {
							m_objManageGoSignProfileActionForm.setApplyCertifyChanges(true);
						}
						else 
            {
							m_objManageGoSignProfileActionForm.setApplyCertifyChanges(false);
						}
					}
					else if (str_attrId.equals("CERTIFIED_SIGNATURE_RESTRICTION")) 
          {
						m_objManageGoSignProfileActionForm.setCertifyOptions(a_objGoSignProfileAttribute.getAttributeValue());
					}
					else if (str_attrId.equals("VISIBILITY")) 
          {
						// The boolean flags from here on match exactly "TRUE", so "true" or "True"
						// read as false. PDF_FORM_FILLING is the exception and ignores case.
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) 
            {
							m_objManageGoSignProfileActionForm.setSignatureVisibility(true);
						}
						else 
            {
							m_objManageGoSignProfileActionForm.setSignatureVisibility(false);
						}
					}
					else if (str_attrId.equals("SIGNATURE_APPEARANCE_ID")) 
          {
						m_objManageGoSignProfileActionForm.setAppearanceName(a_objGoSignProfileAttribute.getAttributeValue());
						// The stored appearance also becomes the default appearance name. Its
						// field type setting may be replaced after the loop.
						m_objManageGoSignProfileActionForm.setDefaultAppName(a_objGoSignProfileAttribute.getAttributeValue());
						m_objManageGoSignProfileActionForm.setUseSignatureFieldType("BLANK_SIG_FIELD");
					}
					else if (str_attrId.equals("PREFERRED_SIGNATURE_LOCATION_ID")) 
          {
						// This flag records that the editor location was present, so the override
						// after the loop can apply it regardless of attribute order.
						b_isPdfEditorUsed = true;
						m_objManageGoSignProfileActionForm.setUseSignatureFieldType("USE_PDF_EDITOR");
						m_objManageGoSignProfileActionForm.setPreferredSigLocation(a_objGoSignProfileAttribute.getAttributeValue());
					}
					else if (str_attrId.equals("EMBEDD_FONT_APPEARANCE_OBJECTS")) 
          {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) 
            {
							m_objManageGoSignProfileActionForm.setEmbedFont(true);
						}
						else 
            {
							m_objManageGoSignProfileActionForm.setEmbedFont(false);
						}
					}
					else if (str_attrId.equals("ENABLE_DOCUMENT_VIEWER")) 
          {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) 
            {
							m_objManageGoSignProfileActionForm.setEnableDocViewer(true);
						}
						else 
            {
							m_objManageGoSignProfileActionForm.setEnableDocViewer(false);
						}
					}
					else if (str_attrId.equals("DOCUMENT_DOWNLOAD")) 
          {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) 
            {
							m_objManageGoSignProfileActionForm.setDocDownload(true);
						}
						else 
            {
							m_objManageGoSignProfileActionForm.setDocDownload(false);
						}
					}
					else if (str_attrId.equals("DOCUMENT_PRINTING")) 
          {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) 
            {
							m_objManageGoSignProfileActionForm.setDocPrinting(true);
						}
						else 
            {
							m_objManageGoSignProfileActionForm.setDocPrinting(false);
						}
					}
					else if (str_attrId.equals("DOCUMENT_SIGNING")) 
          {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) 
            {
							m_objManageGoSignProfileActionForm.setDocSigning(true);
						}
						else 
            {
							m_objManageGoSignProfileActionForm.setDocSigning(false);
						}
					}
					else if (str_attrId.equals("SIGNATURE_VERIFICATION")) 
          {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) 
            {
							m_objManageGoSignProfileActionForm.setSigVerification(true);
						}
						else 
            {
							m_objManageGoSignProfileActionForm.setSigVerification(false);
						}
					}
					else if (str_attrId.equals("HAND_SIGNATURE")) 
          {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) 
            {
							m_objManageGoSignProfileActionForm.setHandSignature(true);
						}
						else 
            {
							m_objManageGoSignProfileActionForm.setHandSignature(false);
						}
					}
					else if (str_attrId.equals("HAND_SIGNATURE_DRAW")) 
          {
						// A TRUE drawing option also turns on hand signature. FALSE clears only
						// the drawing option. A HAND_SIGNATURE=FALSE read after this line turns
						// hand signature back off. The TEXT and UPLOAD cases below behave the same
						// way.
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) 
            {
							m_objManageGoSignProfileActionForm.setHandSignatureDraw(true);
							m_objManageGoSignProfileActionForm.setHandSignature(true);
						}
						else 
            {
							m_objManageGoSignProfileActionForm.setHandSignatureDraw(false);
						}
					}
					else if (str_attrId.equals("HAND_SIGNATURE_TEXT")) 
          {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) 
            {
							m_objManageGoSignProfileActionForm.setHandSignatureText(true);
							m_objManageGoSignProfileActionForm.setHandSignature(true);
						}
						else 
            {
							m_objManageGoSignProfileActionForm.setHandSignatureText(false);
						}
					}
					else if (str_attrId.equals("HAND_SIGNATURE_UPLOAD")) 
          {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) 
            {
							m_objManageGoSignProfileActionForm.setHandSignatureUpload(true);
							m_objManageGoSignProfileActionForm.setHandSignature(true);
						}
						else 
            {
							m_objManageGoSignProfileActionForm.setHandSignatureUpload(false);
						}
					}
					else if (str_attrId.equals("DECLINE_OPERATION")) 
          {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) 
            {
							m_objManageGoSignProfileActionForm.setDeclineOperation(true);
						}
						else 
            {
							m_objManageGoSignProfileActionForm.setDeclineOperation(false);
						}
					}
					else if (str_attrId.equals("DECLINE_REASON")) 
          {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) 
            {
							m_objManageGoSignProfileActionForm.setDeclineReason(true);
						}
						else 
            {
							m_objManageGoSignProfileActionForm.setDeclineReason(false);
						}
					}
					else if (str_attrId.equals("VIEW_SIGNATURE_INFO")) 
          {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) 
            {
							m_objManageGoSignProfileActionForm.setViewSigInfo(true);
						}
						else 
            {
							m_objManageGoSignProfileActionForm.setViewSigInfo(false);
						}
					}
					else if (str_attrId.equals("BLANK_FIELD_CREATION_DELETION")) 
          {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) 
            {
							m_objManageGoSignProfileActionForm.setFieldCreationDeletion(true);
						}
						else 
            {
							m_objManageGoSignProfileActionForm.setFieldCreationDeletion(false);
						}
					}
					else if (str_attrId.equals("PDF_FORM_FILLING")) 
          {
						if (a_objGoSignProfileAttribute.getAttributeValue().equalsIgnoreCase("TRUE")) 
            {
							m_objManageGoSignProfileActionForm.setAllowFormFilling(true);
						}
						else 
            {
							m_objManageGoSignProfileActionForm.setAllowFormFilling(false);
						}
					}
					else if (str_attrId.equals("ON_CLOSE_URL")) 
          {
						m_objManageGoSignProfileActionForm.setOnCloseURL(a_objGoSignProfileAttribute.getAttributeValue());
					}
					else if (str_attrId.equals("SHOW_SIGN_ALL_FIELDS")) 
          {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) 
            {
							m_objManageGoSignProfileActionForm.setShowSignAllFields(true);
						}
						else 
            {
							m_objManageGoSignProfileActionForm.setShowSignAllFields(false);
						}
					}
 					else if (str_attrId.equals("SHOW_SIGNING_REASON")) 
            {
              if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) 
              {
                m_objManageGoSignProfileActionForm.setShowSigningReason(true);
              }
              else 
              {
                m_objManageGoSignProfileActionForm.setShowSigningReason(false);
              }
            }
            else if (str_attrId.equals("REQUIRE_SIGNING_REASON")) 
            {
              if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) 
              {
                m_objManageGoSignProfileActionForm.setRequireSigningReason(true);
              }
              else 
              {
                m_objManageGoSignProfileActionForm.setRequireSigningReason(false);
              }
            }
            else if (str_attrId.equals("SHOW_SIGNING_LOCATION")) 
            {
              if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) 
              {
                m_objManageGoSignProfileActionForm.setShowSigningLocation(true);
              }
              else 
              {
                m_objManageGoSignProfileActionForm.setShowSigningLocation(false);
              }
            }
            else if (str_attrId.equals("REQUIRE_SIGNING_LOCATION")) 
            {
              if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) 
              {
                m_objManageGoSignProfileActionForm.setRequireSigningLocation(true);
              }
              else 
              {
                m_objManageGoSignProfileActionForm.setRequireSigningLocation(false);
              }
            }
            else if (str_attrId.equals("SHOW_SIGNING_CONTACT_INFO")) 
            {
              if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) 
              {
                m_objManageGoSignProfileActionForm.setShowSigningContactInfo(true);
              }
              else 
              {
                m_objManageGoSignProfileActionForm.setShowSigningContactInfo(false);
              }
            }
            else if (str_attrId.equals("REQUIRE_SIGNING_CONTACT_INFO")) 
            {
              if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) 
              {
                m_objManageGoSignProfileActionForm.setRequireSigningContactInfo(true);
              }
              else 
              {
                m_objManageGoSignProfileActionForm.setRequireSigningContactInfo(false);
              }
            }
            else if (str_attrId.equals("SIGNING_REASON")) 
            {
              m_objManageGoSignProfileActionForm.setDefaultSigningReason(a_objGoSignProfileAttribute.getAttributeValue());
            }
  
            else if (str_attrId.equals("SIGNING_LOCATION")) 
            {
              m_objManageGoSignProfileActionForm.setDefaultSigningLocation(a_objGoSignProfileAttribute.getAttributeValue());
            }
  
            else if (str_attrId.equals("SIGNER_CONTACT_INFORMATION")) 
            {
              m_objManageGoSignProfileActionForm.setDefaultSignerContactInfo(a_objGoSignProfileAttribute.getAttributeValue());
            }
					else if (str_attrId.equals("USE_SCRIBBLED_HAND_SIGNATURE_IMAGE")) 
          {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) 
            {
							m_objManageGoSignProfileActionForm.setHandSignatureSetting(true);
						}
						else 
            {
							m_objManageGoSignProfileActionForm.setHandSignatureSetting(false);
						}
					}
					else if (str_attrId.equals("AUTO_GENERATE_SIGNATURE_FIELD_NAME")) 
          {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) 
            {
							m_objManageGoSignProfileActionForm.setAutoAssignFieldName(true);
						}
						else 
            {
							m_objManageGoSignProfileActionForm.setAutoAssignFieldName(false);
						}
					}
					else if (str_attrId.equals("SIGNATURE_DICTIONARY_SIZE")) 
          {
						// The dictionary size is kept as the stored string. It is not parsed here.
						m_objManageGoSignProfileActionForm.setDictionarySpace(a_objGoSignProfileAttribute.getAttributeValue());
					}
					else if (str_attrId.equals("SIGNATURE_TABLET_DEVICE_NAME")) 
          {
						// Tablet use has no flag attribute of its own. It is on whenever a device
						// name is stored.
						m_objManageGoSignProfileActionForm.setUseTabletDevice(true);
						m_objManageGoSignProfileActionForm.setTabletDeviceName(a_objGoSignProfileAttribute.getAttributeValue());
					}
					else if (str_attrId.equals("EMPTY_SIGNATURE_FIELD_NAME")) 
          {
						m_objManageGoSignProfileActionForm.setTargetSigFieldName(a_objGoSignProfileAttribute.getAttributeValue());
					}
					else if (str_attrId.equals("CRYPTO_SOURCE")) 
          {
						m_objManageGoSignProfileActionForm.setSigKeyType(a_objGoSignProfileAttribute.getAttributeValue());
					}
					else if (str_attrId.equals("PKCS11_DEVICE_SETTINGS")) 
          {
						// Stored as one comma-joined value. For example, "x,y" becomes {"x","y"}.
						// An empty value gives {""}.
						m_objManageGoSignProfileActionForm.setPkcs11Settings(a_objGoSignProfileAttribute.getAttributeValue().split(","));
					}
					else if (str_attrId.equals("BROWSER_NAME")) 
          {
						m_objManageGoSignProfileActionForm.setBrowserName(a_objGoSignProfileAttribute.getAttributeValue());
					}
					else if (str_attrId.equals("FILTER_KEY_USAGE")) 
          {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) 
            {
							m_objManageGoSignProfileActionForm.setContainsKU(true);
						}
						else 
            {
							m_objManageGoSignProfileActionForm.setContainsKU(false);
						}
					}
					else if (str_attrId.equals("KEY_USAGE_CONTAINS")) 
          {
						// The key usage, extended key usage, policy OID and signature algorithm
						// lists are each stored as comma-joined values and split the same way.
						m_objManageGoSignProfileActionForm.setKeyUsageExtChecks(a_objGoSignProfileAttribute.getAttributeValue().split(","));
					}
					else if (str_attrId.equals("FILTER_EXTENDED_KEY_USAGE")) 
          {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) 
            {
							m_objManageGoSignProfileActionForm.setContainsEKU(true);
						}
						else 
            {
							m_objManageGoSignProfileActionForm.setContainsEKU(false);
						}
					}
					else if (str_attrId.equals("EXTENDED_KEY_USAGE_CONTAINS")) 
          {
						m_objManageGoSignProfileActionForm.setExtendedKeyUsageExtChecks(a_objGoSignProfileAttribute.getAttributeValue().split(","));
					}
					else if (str_attrId.equals("FILTER_POLICY_OID")) 
          {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) 
            {
							m_objManageGoSignProfileActionForm.setContainsPOID(true);
						}
						else 
            {
							m_objManageGoSignProfileActionForm.setContainsPOID(false);
						}
					}
					else if (str_attrId.equals("POLICY_OID_CONTAINS")) 
          {
						m_objManageGoSignProfileActionForm.setPolicyOids(a_objGoSignProfileAttribute.getAttributeValue().split(","));
					}
					else if (str_attrId.equals("FILTER_SIGNATURE_ALGORITHM")) 
          {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) 
            {
							m_objManageGoSignProfileActionForm.setContainsSA(true);
						}
						else 
            {
							m_objManageGoSignProfileActionForm.setContainsSA(false);
						}
					}
					else if (str_attrId.equals("SIGNATURE_ALGORITHM_CONTAINS")) 
          {
						m_objManageGoSignProfileActionForm.setSignatureAlgorithms(a_objGoSignProfileAttribute.getAttributeValue().split(","));
					}
					else if (str_attrId.equals("QC_STATEMENT_SSCD_CONTAINS")) 
          {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) 
            {
							m_objManageGoSignProfileActionForm.setContainsSSCD(true);
						}
						else 
            {
							m_objManageGoSignProfileActionForm.setContainsSSCD(false);
						}
					}
					else if (str_attrId.equals("SHOW_EXPIRED_CERTIFICATES")) 
          {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) 
            {
							m_objManageGoSignProfileActionForm.setShowExpireCertificate(true);
						}
						else 
            {
							m_objManageGoSignProfileActionForm.setShowExpireCertificate(false);
						}
					}
					else if (str_attrId.equals("DN_BASED_FILTERING")) 
          {
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) 
            {
							m_objManageGoSignProfileActionForm.setDnBasedFiltering(true);
						}
						else 
            {
							m_objManageGoSignProfileActionForm.setDnBasedFiltering(false);
						}
					}
					else if (str_attrId.equals("DN_VALUE")) 
          {
						m_objManageGoSignProfileActionForm.setDnValues(a_objGoSignProfileAttribute.getAttributeValue());
					}
					else if (str_attrId.equals("SUBJECT_DN_CONTAINS")) 
          {
						// The subject DN filter stays one string, while the issuer DN list below
						// is split into parts.
						m_objManageGoSignProfileActionForm.setSubjectDNValues(a_objGoSignProfileAttribute.getAttributeValue());
					}
					else if (str_attrId.equals("ISSUER_DN_CONTAINS")) 
          {
						// Issuer DNs are split on "~" rather than ",", because a single DN already
						// holds commas between its RDNs. For example, "CN=A,O=B~CN=C" gives two
						// entries.
						m_objManageGoSignProfileActionForm.setIssuerDNValues(a_objGoSignProfileAttribute.getAttributeValue().split("~"));
					}
					else if (str_attrId.equals("ALIAS_DISPLAY_TEMPLATE")) 
          {
						m_objManageGoSignProfileActionForm.setAliasDisplayTemplate(a_objGoSignProfileAttribute.getAttributeValue());
					}
					else if (str_attrId.equals("ALIAS_DISPLAY_VALUE_MISSING")) 
          {
						m_objManageGoSignProfileActionForm.setAliasDisplayValueMissing(a_objGoSignProfileAttribute.getAttributeValue());
					}
					else if (str_attrId.equals("EPES_SIGNATURE_POLICY_OID")) 
          {
						// Each explicit policy option is enabled by the presence of its value. No
						// separate flag attribute is read.
						m_objManageGoSignProfileActionForm.setEnableExplicitPolicy(true);
						m_objManageGoSignProfileActionForm.setExplicitPolicyOid(a_objGoSignProfileAttribute.getAttributeValue());
					}
					else if (str_attrId.equals("EPES_SIGNATURE_POLICY_URI")) 
          {
						m_objManageGoSignProfileActionForm.setEnablePolicySpUri(true);
						m_objManageGoSignProfileActionForm.setExplicitPolicySpUri(a_objGoSignProfileAttribute.getAttributeValue());
					}
					else if (str_attrId.equals("EPES_SIGNATURE_POLICY_USER_NOTICE")) 
          {
						m_objManageGoSignProfileActionForm.setEnableExplicitPolicyUserNotice(true);
						m_objManageGoSignProfileActionForm.setExplicitPolicyUserNotice(a_objGoSignProfileAttribute.getAttributeValue());
					}
				}
				else 
        {
					// Non-signing profiles map only these IDs. Signing-only attributes on such a
					// profile are ignored. CERTIFICATION_PROFILE, CERTIFICATE_GENERATION_SETTING,
					// CRYPTO_SOURCE, PKCS11_DEVICE_SETTINGS and CLIENT_TYPE are mapped in both
					// branches.
					switch (str_attrId) 
          {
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
              break;
            case "CLIENT_TYPE":
              m_objManageGoSignProfileActionForm.setClientType(a_objGoSignProfileAttribute.getAttributeValue());
              break;
					}
				}
				// This switch runs for every operation type, after the branch-specific mapping.
				// The case labels must match the stored attribute IDs character for character, or
				// the attribute is silently skipped.
				switch (str_attrId) 
        {
					case "USE_SYSTEM_XML_IMPLIMENTATION":
            if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) 
            {
              m_objManageGoSignProfileActionForm.setUseSystemXmlImplementation(true);
            }
            else 
            {
              m_objManageGoSignProfileActionForm.setUseSystemXmlImplementation(false);
            }
            break;
          // Chain signing is enabled by the presence of a target profile. No separate flag
          // attribute is read.
          case "CHAIN_SIGNING_GOSIGN_PROFILE":
            m_objManageGoSignProfileActionForm.setEnableChainSigning(true);
            m_objManageGoSignProfileActionForm.setChainSigningGoSignProfile(a_objGoSignProfileAttribute.getAttributeValue());
            break;
          case "USE_HTML5":
            if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) 
            {
              m_objManageGoSignProfileActionForm.setUseHTML5(true);
            }
            else 
            {
              m_objManageGoSignProfileActionForm.setUseHTML5(false);
            }
            break;
          case "DOCUMENT_CONVERSTION":
            if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) 
            {
              m_objManageGoSignProfileActionForm.setAllowDocConversion(true);
            }
            else 
            {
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
            // SIGNER_CHECK_REVOCATION, USE_SIGNATURE_FIELD_NAME_AS_PREFIX and HASHING_SIGNING_TIME
            // ignore case when reading TRUE. The other flags in this switch need exactly "TRUE".
            if (a_objGoSignProfileAttribute.getAttributeValue().equalsIgnoreCase("TRUE")) 
            { 
              // Signer Certifcate Revocation
              m_objManageGoSignProfileActionForm.setSignerCertRevCheck(true);
            
            }
            else 
            {
              m_objManageGoSignProfileActionForm.setSignerCertRevCheck(false);
            }
            break;
          case "USE_SIGNATURE_FIELD_NAME_AS_PREFIX":
            if (a_objGoSignProfileAttribute.getAttributeValue().equalsIgnoreCase("TRUE")) 
            { 
              m_objManageGoSignProfileActionForm.setEnablePrefixSigField(true);
            }
            else {
            m_objManageGoSignProfileActionForm.setEnablePrefixSigField(false);
          }
            break;
          case "HASHING_SIGNING_TIME":
            if (a_objGoSignProfileAttribute.getAttributeValue().equalsIgnoreCase("TRUE")) 
            { 
              m_objManageGoSignProfileActionForm.setHashingSigningTime(true);
            
            }
            else {
              m_objManageGoSignProfileActionForm.setHashingSigningTime(false);
            }
            break;
          
					case "SHOW_NATIVE_PKCS11_DIALOG":
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) 
            {
							m_objManageGoSignProfileActionForm.setUseNativeAuthentication(true);
						}
						else 
            {
							m_objManageGoSignProfileActionForm.setUseNativeAuthentication(false);
						}
						break;

					case "FILTER_SAN":
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) 
            {
							m_objManageGoSignProfileActionForm.setSanBasedFiltering(true);
						}
						else 
            {
							m_objManageGoSignProfileActionForm.setSanBasedFiltering(false);
						}
						break;

					// Other-name filtering is enabled by the presence of OID values. The value is
					// comma-split like the other lists.
					case "SAN_OTHER_NAME_CONTAINS":
						m_objManageGoSignProfileActionForm.setOtherNameBasedFiltering(true);
						m_objManageGoSignProfileActionForm.setOtherNameTypeIdOids(a_objGoSignProfileAttribute.getAttributeValue().split(","));
						break;

					case "FILTER_SAN_RFC822_NAME":
						if (a_objGoSignProfileAttribute.getAttributeValue().equals("TRUE")) 
            {
							m_objManageGoSignProfileActionForm.setRfc822NameBasedFiltering(true);
						}
						else 
            {
							m_objManageGoSignProfileActionForm.setRfc822NameBasedFiltering(false);
						}
						break;
				}
			}
			// The default applies only after every attribute has been read, so a stored
			// CLIENT_TYPE always takes precedence. It is applied only for client-side processing.
			if ("CLIENT".equalsIgnoreCase(m_objManageGoSignProfileActionForm.getSignatureProcessing())) 
      {
				if (ASC_Util.isNullOrEmpty((m_objManageGoSignProfileActionForm.getClientType()))) 
        {
					// default the client type when client side processing has none set.
					m_objManageGoSignProfileActionForm.setClientType("GOSIGN_APPLET");
				}
			}
			// Both SIGNATURE_APPEARANCE_ID and PREFERRED_SIGNATURE_LOCATION_ID write the field
			// type inside the loop, and set iteration order decides which one is written last.
			// This block overrides that result so the PDF editor option always wins when its
			// attribute is present, whatever order the attributes came in.
			if (b_isPdfEditorUsed) 
      {
				// override last selection in profile in case of PDF editor used.
				m_objManageGoSignProfileActionForm.setUseSignatureFieldType("USE_PDF_EDITOR");
			}
			else 
      {
				// override last selection in profile in case of PDF editor NOT used.
				m_objManageGoSignProfileActionForm.setUseSignatureFieldType("BLANK_SIG_FIELD");
			}

			// These settings put the form into edit mode on its first page, with a loaded profile.
			m_objManageGoSignProfileActionForm.setChkMode("load");
			m_objManageGoSignProfileActionForm.setMode("update");
			m_objManageGoSignProfileActionForm.setCurrentPage("Page1");
			// This is a static field on the form class, so the flag is shared by every form, not
			// held per instance.
			ASC_ManageGoSignProfileActionForm.m_bprofileLoaded = true;

		}
		catch (Exception e) 
    {
			// The exception is rethrown unchanged. The finally block still closes the DAO session
			// first.
			throw e;
		}
		finally 
    {
			// The DAO is null only when its constructor threw, so there is no session to release
			// then.
			if (obj_DAO != null) 
      {
				// The session is cleared before it is closed, on both the success path and the
				// failure path.
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}

		}
		// The caller receives the entity with the form already filled. The DAO session is closed
		// by this point.
		return obj_goSignProfile;
	}
}

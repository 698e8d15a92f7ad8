package com.dalvovia.adss.console.gosign.dao;

import com.dalvovia.adss.console.ASC_Form;
import com.dalvovia.adss.console.ASC_GenericConsoleDAO;
import com.dalvovia.adss.console.gosign.gp.ASC_ManageGoSignProfileActionForm;
import com.dalvovia.adss.database.GoSignProfile;
import com.dalvovia.adss.database.GoSignProfileAttribute;
import com.dalvovia.adss.database.GoSignProfileAttributePK;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.common.api.util.ASC_Util;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

/**
 * Console data access for GoSign profiles. The transaction and record helpers come from
 * ASC_GenericConsoleDAO.
 */
public class ASC_ConsoleDAO extends ASC_GenericConsoleDAO
{

	/**
	 * Rewrites one existing GoSign profile from the console form. The stored row is loaded first,
	 * its columns are overwritten, and a fresh attribute set is built that fully replaces the
	 * stored attributes. The delete, update and insert all run inside one transaction that is
	 * begun and committed here. Any form value that matches no branch leaves no attribute at all,
	 * so its old attribute row is dropped.
	 */
	public void updateGoSignProfile(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception {
		GoSignProfile obj_goSignProfile = null;
		GoSignProfileAttribute obj_goSignProfileAtt = null;
		GoSignProfileAttributePK obj_goSignProfileAttPK = null;
		ASC_ManageGoSignProfileActionForm obj_goSignProfileActionForm = (ASC_ManageGoSignProfileActionForm) form;
		// The looked-up user is recorded as the last updater of the profile.
		SystemUser obj_user = this.getSystemUser(a_user);
		Set set_goSignProfileAtt = null;
		set_goSignProfileAtt = new HashSet();
		obj_goSignProfile = this.loadGoSignProfile(obj_goSignProfileActionForm.getGoSignProfileID());
		obj_goSignProfile.setStatus(obj_goSignProfileActionForm.getStatus());
		// The id is set from the form again after loading, and the attribute keys built below take
		// it from the profile.
		obj_goSignProfile.setId(obj_goSignProfileActionForm.getGoSignProfileID());
		// The name is trimmed before it is stored, so a null name throws here.
		obj_goSignProfile.setName(obj_goSignProfileActionForm.getGoSignProfileName().trim());
		obj_goSignProfile.setDescription(obj_goSignProfileActionForm.getDescription());
		obj_goSignProfile.setOperationType(obj_goSignProfileActionForm.getOperationType());
		// Enum valueOf is case-sensitive and throws on null or on any unknown name. The operation
		// type must therefore be the exact name of an OperationType constant before any later
		// branch runs. The text tests that follow rely on the same exact spelling.
		if (ASC_ManageGoSignProfileActionForm.OperationType.valueOf(obj_goSignProfileActionForm.getOperationType()) == ASC_ManageGoSignProfileActionForm.OperationType.SIGNING) {
			obj_goSignProfile.setType(obj_goSignProfileActionForm.getType());
		} else if(ASC_ManageGoSignProfileActionForm.OperationType.valueOf(obj_goSignProfileActionForm.getOperationType()) == ASC_ManageGoSignProfileActionForm.OperationType.CSR){
			obj_goSignProfile.setType("CSR");
		}else{
			obj_goSignProfile.setType("X509");
		}
		// This test compares against the exact enum name that was already checked above. The else
		// branch covers both CERTIFICATION and CSR.
		if (obj_goSignProfileActionForm.getOperationType().equals("SIGNING")) {
			obj_goSignProfile.setDocInputSource(obj_goSignProfileActionForm.getDocInputSource());
			obj_goSignProfile.setDocOutputSource(obj_goSignProfileActionForm.getDocOutputSource());
			obj_goSignProfile.setCallbackURL(obj_goSignProfileActionForm.getCallbackURL());
			// A non-empty profile type replaces the type that was just set from getType() and is
			// also stored as GOSIGN_PROFILE_TYPE.
			if (obj_goSignProfileActionForm.getGoSignProfileType() != null && obj_goSignProfileActionForm.getGoSignProfileType().length() > 0) {
				set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "GOSIGN_PROFILE_TYPE", obj_goSignProfileActionForm.getGoSignProfileType()));
					obj_goSignProfile.setType(obj_goSignProfileActionForm.getGoSignProfileType());
			}
			if (obj_goSignProfileActionForm.getSigDocRelationship() != null && !obj_goSignProfileActionForm.getSigDocRelationship().equalsIgnoreCase("")) {
				set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "DOCUMENT_SIGNATURE_RELATIONSHIP", obj_goSignProfileActionForm.getSigDocRelationship()));
			}
			if (obj_goSignProfileActionForm.getHashAlgorithm() != null && !obj_goSignProfileActionForm.getHashAlgorithm().equalsIgnoreCase("")) {
				set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "HASH_ALGORITHM", obj_goSignProfileActionForm.getHashAlgorithm()));
			}
			// From here on the profile type is used without a null check, in startsWith and in
			// several contains tests. A SIGNING form must supply it, even though the guard above
			// allows it to be empty.
			if(obj_goSignProfileActionForm.getGoSignProfileType().startsWith("XML_") && obj_goSignProfileActionForm.isSignXmlDocumentInParts()){
				set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SIGN_XML_DOCUMENT_IN_PARTS", "TRUE"));
				if(obj_goSignProfileActionForm.getSignXmlElementInXmlDoc()!=null){
					if(obj_goSignProfileActionForm.getSignXmlElementInXmlDoc().equalsIgnoreCase("ELEMENT_NAME")){
						if(!ASC_Util.isNullOrEmpty(obj_goSignProfileActionForm.getXmlSigningElementName())){
							set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SIGNING_ELEMENT_NAME", obj_goSignProfileActionForm.getXmlSigningElementName()));
						}
					}else if(obj_goSignProfileActionForm.getSignXmlElementInXmlDoc().equalsIgnoreCase("XML_XPATH")){
						if(!ASC_Util.isNullOrEmpty(obj_goSignProfileActionForm.getSigningXmlXpathExpression())){
							set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SIGNING_XML_XPATH_EXPRESSION", obj_goSignProfileActionForm.getSigningXmlXpathExpression()));
						}
					}
				}
				if(obj_goSignProfileActionForm.isSigningPartUnavailableError()){
					set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SIGNING_PART_UNAVAILABLE_ERROR", "TRUE"));
				}
			}
			if (obj_goSignProfileActionForm.getSignatureProcessing() != null && !obj_goSignProfileActionForm.getSignatureProcessing().equalsIgnoreCase("")) {
				set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SIGNATURE_SOURCE", obj_goSignProfileActionForm.getSignatureProcessing()));
				if(!ASC_Util.isNullOrEmpty(obj_goSignProfileActionForm.getClientType())){
					set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "CLIENT_TYPE", obj_goSignProfileActionForm.getClientType()));
				}
			}
			if (obj_goSignProfileActionForm.getGoSignProfileType().contains("OFFICE")) {
				if (obj_goSignProfileActionForm.isSignatureVisibility()) {
					set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "VISIBILITY", "TRUE"));
				} else {
					set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "VISIBILITY", "FALSE"));
				}
				if (obj_goSignProfileActionForm.getTargetSigFieldName() != null && obj_goSignProfileActionForm.getTargetSigFieldName().length() > 0) {
					set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "EMPTY_SIGNATURE_FIELD_NAME", obj_goSignProfileActionForm.getTargetSigFieldName()));
				}
				// Using a tablet always forces USE_SCRIBBLED_HAND_SIGNATURE_IMAGE to FALSE. The
				// hand signature setting counts only without a tablet.
				if (obj_goSignProfileActionForm.isUseTabletDevice()) {
					set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SIGNATURE_TABLET_DEVICE_NAME", obj_goSignProfileActionForm.getTabletDeviceName()));
					set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "USE_SCRIBBLED_HAND_SIGNATURE_IMAGE", "FALSE"));
				} else {
					if(obj_goSignProfileActionForm.isHandSignatureSetting()){
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "USE_SCRIBBLED_HAND_SIGNATURE_IMAGE", "TRUE"));
					}else{
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "USE_SCRIBBLED_HAND_SIGNATURE_IMAGE", "FALSE"));
					}
				}
				// The USE_SCRIBBLED_HAND_SIGNATURE_IMAGE entries added below repeat the value
				// already chosen just above for the same tablet and hand-setting combination. Both
				// entries therefore always agree. Whether the set keeps one or two of them depends
				// on how GoSignProfileAttribute defines equality.
				if(obj_goSignProfileActionForm.isEnableDocViewer()){
					set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "ENABLE_DOCUMENT_VIEWER", "TRUE"));
					if(obj_goSignProfileActionForm.isUseTabletDevice()){
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "USE_SCRIBBLED_HAND_SIGNATURE_IMAGE", "FALSE"));
					}
				}else{
					set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "ENABLE_DOCUMENT_VIEWER", "FALSE"));
					if(!obj_goSignProfileActionForm.isUseTabletDevice()){
						if(obj_goSignProfileActionForm.isHandSignatureSetting()){
							set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "USE_SCRIBBLED_HAND_SIGNATURE_IMAGE", "TRUE"));
						}else{
							set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "USE_SCRIBBLED_HAND_SIGNATURE_IMAGE", "FALSE"));
						}
					}
				}
				if (obj_goSignProfileActionForm.isEnableDocViewer()) {
					if (obj_goSignProfileActionForm.isDocDownload()) {
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "DOCUMENT_DOWNLOAD", "TRUE"));
					} else {
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "DOCUMENT_DOWNLOAD", "FALSE"));
					}
					if (obj_goSignProfileActionForm.isDeclineOperation()) {
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "DECLINE_OPERATION", "TRUE"));
					} else {
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "DECLINE_OPERATION", "FALSE"));
					}
					if (obj_goSignProfileActionForm.isDeclineReason()) {
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "DECLINE_REASON", "TRUE"));
					} else {
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "DECLINE_REASON", "FALSE"));
					}
					// With a tablet all HAND_SIGNATURE flags are stored as FALSE. When the hand
					// signature box is unchecked, none of them are written at all.
					if (obj_goSignProfileActionForm.isHandSignature()) {
						if (obj_goSignProfileActionForm.isUseTabletDevice()) {
							set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "HAND_SIGNATURE", "FALSE"));
							set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "HAND_SIGNATURE_DRAW", "FALSE"));
							set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "HAND_SIGNATURE_TEXT", "FALSE"));
							set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "HAND_SIGNATURE_UPLOAD", "FALSE"));
						} else {
							set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "HAND_SIGNATURE", "TRUE"));
							if (obj_goSignProfileActionForm.isHandSignatureDraw()) {
								set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "HAND_SIGNATURE_DRAW", "TRUE"));
							} else {
								set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "HAND_SIGNATURE_DRAW", "FALSE"));
							}
							if (obj_goSignProfileActionForm.isHandSignatureText()) {
								set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "HAND_SIGNATURE_TEXT", "TRUE"));
							} else {
								set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "HAND_SIGNATURE_TEXT", "FALSE"));
							}
							if (obj_goSignProfileActionForm.isHandSignatureUpload()) {
								set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "HAND_SIGNATURE_UPLOAD", "TRUE"));
							} else {
								set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "HAND_SIGNATURE_UPLOAD", "FALSE"));
							}
						}
					}
					if (obj_goSignProfileActionForm.isDocPrinting()) {
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "DOCUMENT_PRINTING", "TRUE"));
					} else {
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "DOCUMENT_PRINTING", "FALSE"));
					}
					if (obj_goSignProfileActionForm.isDocSigning()) {
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "DOCUMENT_SIGNING", "TRUE"));
					} else {
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "DOCUMENT_SIGNING", "FALSE"));
					}
					if (obj_goSignProfileActionForm.isSigVerification()) {
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SIGNATURE_VERIFICATION", "TRUE"));
					} else {
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SIGNATURE_VERIFICATION", "FALSE"));
					}
					if (obj_goSignProfileActionForm.isViewSigInfo()) {
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "VIEW_SIGNATURE_INFO", "TRUE"));
					} else {
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "VIEW_SIGNATURE_INFO", "FALSE"));
					}		
					if (obj_goSignProfileActionForm.getOnCloseURL() != null && obj_goSignProfileActionForm.getOnCloseURL().length() > 0) {
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "ON_CLOSE_URL", obj_goSignProfileActionForm.getOnCloseURL()));
					}
				}
			}
			// The substring test matches every type whose name contains PDF, for example
			// PDF_SIG_PADES_LTV and HASH_PDF_SIG_TS. The literal text "null" counts as no value
			// here, the same as null or an empty string.
			if (obj_goSignProfileActionForm.getGoSignProfileType().contains("PDF")) {
				if (obj_goSignProfileActionForm.getDefaultSigningReason() != null && !obj_goSignProfileActionForm.getDefaultSigningReason().equalsIgnoreCase("null") && !obj_goSignProfileActionForm.getDefaultSigningReason().equals("")) {
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SIGNING_REASON", obj_goSignProfileActionForm.getDefaultSigningReason()));					
				}
				if (obj_goSignProfileActionForm.getDefaultSigningLocation() != null && !obj_goSignProfileActionForm.getDefaultSigningLocation().equalsIgnoreCase("null") && !obj_goSignProfileActionForm.getDefaultSigningLocation().equals("")) {
					
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SIGNING_LOCATION", obj_goSignProfileActionForm.getDefaultSigningLocation()));					
				}
				if (obj_goSignProfileActionForm.getDefaultSignerContactInfo() != null && !obj_goSignProfileActionForm.getDefaultSignerContactInfo().equalsIgnoreCase("null") && !obj_goSignProfileActionForm.getDefaultSignerContactInfo().equals("")) {
					
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SIGNER_CONTACT_INFORMATION", obj_goSignProfileActionForm.getDefaultSignerContactInfo()));				
				}

				// The certify restriction is stored only together with APPLY_CERTIFY_CHANGES set
				// to TRUE.
				if (obj_goSignProfileActionForm.isApplyCertifyChanges()) {
					set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "APPLY_CERTIFY_CHANGES", "TRUE"));
					set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "CERTIFIED_SIGNATURE_RESTRICTION", obj_goSignProfileActionForm.getCertifyOptions()));
				} else {
					set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "APPLY_CERTIFY_CHANGES", "FALSE"));
				}
				if (obj_goSignProfileActionForm.isSignatureVisibility()) {
					set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "VISIBILITY", "TRUE"));
					if (obj_goSignProfileActionForm.isEmbedFont()) {
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "EMBEDD_FONT_APPEARANCE_OBJECTS", "TRUE"));
					} else {
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "EMBEDD_FONT_APPEARANCE_OBJECTS", "FALSE"));
					}
					if (obj_goSignProfileActionForm.getUseSignatureFieldType() != null && !obj_goSignProfileActionForm.getUseSignatureFieldType().equalsIgnoreCase("")) {
						// Any field type other than BLANK_SIG_FIELD stores a preferred location
						// and a default appearance. BLANK_SIG_FIELD stores the chosen appearance
						// and the target field name instead.
						if (!obj_goSignProfileActionForm.getUseSignatureFieldType().equalsIgnoreCase("BLANK_SIG_FIELD")) {
							set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "PREFERRED_SIGNATURE_LOCATION_ID", obj_goSignProfileActionForm.getPreferredSigLocation()));
							set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SIGNATURE_APPEARANCE_ID", obj_goSignProfileActionForm.getDefaultAppName()));
						} else {
							if (obj_goSignProfileActionForm.getAppearanceName() != null) {
								set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SIGNATURE_APPEARANCE_ID", obj_goSignProfileActionForm.getAppearanceName()));
							}
							if (obj_goSignProfileActionForm.getTargetSigFieldName() != null && obj_goSignProfileActionForm.getTargetSigFieldName().length() > 0) {
								set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "EMPTY_SIGNATURE_FIELD_NAME", obj_goSignProfileActionForm.getTargetSigFieldName()));
							}
						}
					}
				} else {
					set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "VISIBILITY", "FALSE"));
				}
				if(obj_goSignProfileActionForm.isEnableDocViewer()){
					if(obj_goSignProfileActionForm.isDocDownload()){
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "DOCUMENT_DOWNLOAD", "TRUE"));
					}else{
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "DOCUMENT_DOWNLOAD", "FALSE"));
					}
					if(obj_goSignProfileActionForm.isDeclineOperation()){
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "DECLINE_OPERATION", "TRUE"));
					}else{
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "DECLINE_OPERATION", "FALSE"));
					}
					if(obj_goSignProfileActionForm.isDeclineReason()){
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "DECLINE_REASON", "TRUE"));
					}else{
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "DECLINE_REASON", "FALSE"));
					}
					// Unlike the OFFICE branch, this one never writes HAND_SIGNATURE itself, only
					// the draw, text and upload sub-flags.
					if(obj_goSignProfileActionForm.isHandSignature()){
						if(obj_goSignProfileActionForm.isUseTabletDevice()){
							set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "HAND_SIGNATURE_DRAW", "FALSE"));
							set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "HAND_SIGNATURE_TEXT", "FALSE"));
							set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "HAND_SIGNATURE_UPLOAD", "FALSE"));
						} else {
							if (obj_goSignProfileActionForm.isHandSignatureDraw()) {
								set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "HAND_SIGNATURE_DRAW", "TRUE"));
							} else {
								set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "HAND_SIGNATURE_DRAW", "FALSE"));
							}
							if (obj_goSignProfileActionForm.isHandSignatureText()) {
								set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "HAND_SIGNATURE_TEXT", "TRUE"));
							} else {
								set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "HAND_SIGNATURE_TEXT", "FALSE"));
							}
							if (obj_goSignProfileActionForm.isHandSignatureUpload()) {
								set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "HAND_SIGNATURE_UPLOAD", "TRUE"));
							} else {
								set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "HAND_SIGNATURE_UPLOAD", "FALSE"));
							}
						}
					} 
					if(obj_goSignProfileActionForm.isDocPrinting()){
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "DOCUMENT_PRINTING", "TRUE"));
					}else{
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "DOCUMENT_PRINTING", "FALSE"));
					}
					if(obj_goSignProfileActionForm.isDocSigning()){
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "DOCUMENT_SIGNING", "TRUE"));
					}else{
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "DOCUMENT_SIGNING", "FALSE"));
					}
					if(obj_goSignProfileActionForm.isSigVerification()){
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SIGNATURE_VERIFICATION", "TRUE"));
					}else{
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SIGNATURE_VERIFICATION", "FALSE"));
					}
					if(obj_goSignProfileActionForm.isViewSigInfo()){
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "VIEW_SIGNATURE_INFO", "TRUE"));
					}else{
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "VIEW_SIGNATURE_INFO", "FALSE"));
					}
					// The auto-generate field name flag is written only when blank field creation
					// is enabled.
					if(obj_goSignProfileActionForm.isFieldCreationDeletion()){
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile,"BLANK_FIELD_CREATION_DELETION", "TRUE"));
						if(obj_goSignProfileActionForm.isAutoAssignFieldName()){
							set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "AUTO_GENERATE_SIGNATURE_FIELD_NAME", "TRUE"));
						}else{
							set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "AUTO_GENERATE_SIGNATURE_FIELD_NAME", "FALSE"));
						}
					}else{
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile,"BLANK_FIELD_CREATION_DELETION", "FALSE"));
					}
					if( obj_goSignProfileActionForm.isAllowFormFilling()){
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "PDF_FORM_FILLING", "TRUE"));
					}else{
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "PDF_FORM_FILLING", "FALSE"));
					}
					if (obj_goSignProfileActionForm.getOnCloseURL() != null && obj_goSignProfileActionForm.getOnCloseURL().length() > 0) {
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "ON_CLOSE_URL", obj_goSignProfileActionForm.getOnCloseURL()));
					}
					if(obj_goSignProfileActionForm.isRequireSigningReason()){
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "REQUIRE_SIGNING_REASON", "TRUE"));
					}else{
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "REQUIRE_SIGNING_REASON", "FALSE"));
					}
					if(obj_goSignProfileActionForm.isRequireSigningLocation()){
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "REQUIRE_SIGNING_LOCATION", "TRUE"));
					}else{
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "REQUIRE_SIGNING_LOCATION", "FALSE"));
					}
					if(obj_goSignProfileActionForm.isRequireSigningContactInfo()){
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "REQUIRE_SIGNING_CONTACT_INFO", "TRUE"));
					}else{
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "REQUIRE_SIGNING_CONTACT_INFO", "FALSE"));
					}
					
					if(obj_goSignProfileActionForm.isShowSignAllFields()){
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SHOW_SIGN_ALL_FIELDS", "TRUE"));
					}else{
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SHOW_SIGN_ALL_FIELDS", "FALSE"));
					}
					if(obj_goSignProfileActionForm.isShowSigningReason()){
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SHOW_SIGNING_REASON", "TRUE"));
					}else{
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SHOW_SIGNING_REASON", "FALSE"));
					}
					if(obj_goSignProfileActionForm.isShowSigningLocation()){
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SHOW_SIGNING_LOCATION", "TRUE"));
					}else{
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SHOW_SIGNING_LOCATION", "FALSE"));
					}
					if(obj_goSignProfileActionForm.isShowSigningContactInfo()){
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SHOW_SIGNING_CONTACT_INFO", "TRUE"));
					}else{
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SHOW_SIGNING_CONTACT_INFO", "FALSE"));
					}
				}
				// The branches reduce to one rule: hand signature settings are written only when
				// the signature is visible and the document viewer is off. Visible with the viewer
				// on gives false, visible with the viewer off gives true, and not visible gives
				// false.
				boolean b_flagToStoreHandSignatureSettings = true;
	            if(obj_goSignProfileActionForm.isSignatureVisibility() && obj_goSignProfileActionForm.isEnableDocViewer()){
	            	b_flagToStoreHandSignatureSettings = false;
	            }else if(obj_goSignProfileActionForm.isSignatureVisibility() && !obj_goSignProfileActionForm.isEnableDocViewer()){
	            	b_flagToStoreHandSignatureSettings = true;
	            }else if(obj_goSignProfileActionForm.isSignatureVisibility()){
	            	b_flagToStoreHandSignatureSettings = true;
	            }else{
	            	b_flagToStoreHandSignatureSettings = false;
	            }
	            
	            if(b_flagToStoreHandSignatureSettings){
					if(obj_goSignProfileActionForm.isHandSignatureSetting()){
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "USE_SCRIBBLED_HAND_SIGNATURE_IMAGE", "TRUE"));
					}else{
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "USE_SCRIBBLED_HAND_SIGNATURE_IMAGE", "FALSE"));
					}
	            }
				if (obj_goSignProfileActionForm.getDictionarySpace() != null && obj_goSignProfileActionForm.getDictionarySpace().length() > 0) {
					set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SIGNATURE_DICTIONARY_SIZE", obj_goSignProfileActionForm.getDictionarySpace()));
				}
			}
			// This check uses getType(), not the profile type used above. Any type other than
			// exactly PDF (ignoring case) and not containing OFFICE is forced to FALSE. For OFFICE
			// types this adds a second ENABLE_DOCUMENT_VIEWER entry, and it always carries the
			// same value as the first one.
			if(!obj_goSignProfileActionForm.getType().equalsIgnoreCase("PDF") && !obj_goSignProfileActionForm.getType().contains("OFFICE")){
				set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "ENABLE_DOCUMENT_VIEWER", "FALSE"));
			}else if(obj_goSignProfileActionForm.isEnableDocViewer()){
				set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "ENABLE_DOCUMENT_VIEWER", "TRUE"));
			}else{
				set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "ENABLE_DOCUMENT_VIEWER", "FALSE"));
			}
			if(obj_goSignProfileActionForm.isUseTabletDevice()){
				set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SIGNATURE_TABLET_DEVICE_NAME", obj_goSignProfileActionForm.getTabletDeviceName()));
			}
			// getSignatureProcessing() is compared without a null check here and in the SERVER
			// branch below. Only the MOBILE test further down is null-tolerant.
			if (obj_goSignProfileActionForm.getSignatureProcessing().equals("CLIENT")) {
				if (obj_goSignProfileActionForm.getSigKeyType() != null && !obj_goSignProfileActionForm.getSigKeyType().isEmpty()) {
					// For a Belgian eID client type, CRYPTO_SOURCE is fixed to BELGIAN_EID_CARD
					// whatever the key type is. The PKCS11 and NSSKSP settings are then skipped.
					if("BELGIAN_EID_CARD".equalsIgnoreCase(obj_goSignProfileActionForm.getClientType())){
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "CRYPTO_SOURCE", "BELGIAN_EID_CARD"));
					}else{
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "CRYPTO_SOURCE", obj_goSignProfileActionForm.getSigKeyType()));				
						if (obj_goSignProfileActionForm.getSigKeyType().equals("PKCS11")) {
							if (obj_goSignProfileActionForm.getPkcs11Settings() != null && obj_goSignProfileActionForm.getPkcs11Settings().length > 0) {
								// The array is joined into one comma-separated value with no
								// trailing comma: {"a","b","c"} becomes "a,b,c", and a single
								// element is stored as it stands. The same join is used for every
								// multi-value setting below except issuer DNs.
								String[] str_pkcs11Settings = obj_goSignProfileActionForm.getPkcs11Settings();
								String str_commonSepPkcs11Settings = new String();
								for (int i = 0; i < str_pkcs11Settings.length; i++) {
									str_commonSepPkcs11Settings = str_commonSepPkcs11Settings + str_pkcs11Settings[i];
									if (i != str_pkcs11Settings.length - 1) {
										str_commonSepPkcs11Settings = str_commonSepPkcs11Settings + ",";
									}
								}
								set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "PKCS11_DEVICE_SETTINGS", str_commonSepPkcs11Settings));
							}
							if(obj_goSignProfileActionForm.isUseNativeAuthentication()){
								set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SHOW_NATIVE_PKCS11_DIALOG", "TRUE"));
							}else{
								set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SHOW_NATIVE_PKCS11_DIALOG", "FALSE"));
							}
						}else if (obj_goSignProfileActionForm.getSigKeyType().equals("NSSKSP")) {
							if(obj_goSignProfileActionForm.getBrowserName() != null ){
								set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "BROWSER_NAME", obj_goSignProfileActionForm.getBrowserName()));
							}
						}
					}
				}

				if(obj_goSignProfileActionForm.getOperationType().equals("SIGNING")){
					if (obj_goSignProfileActionForm.isContainsKU()) {
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile,"FILTER_KEY_USAGE", "TRUE"));
						if (obj_goSignProfileActionForm.getKeyUsageExtChecks() != null && obj_goSignProfileActionForm.getKeyUsageExtChecks().length > 0) {
							String str_keyUsageExtChecks[] = obj_goSignProfileActionForm.getKeyUsageExtChecks();
							String str_commonSepKeyUsageExtChecks = new String();
							for (int i = 0; i < str_keyUsageExtChecks.length; i++) {
								str_commonSepKeyUsageExtChecks = str_commonSepKeyUsageExtChecks + str_keyUsageExtChecks[i];
								if (i != str_keyUsageExtChecks.length - 1) {
									str_commonSepKeyUsageExtChecks = str_commonSepKeyUsageExtChecks + ',';
								}
							}
							set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile,"KEY_USAGE_CONTAINS", str_commonSepKeyUsageExtChecks));
						}
					} else {
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "FILTER_KEY_USAGE", "FALSE"));
					}
					if (obj_goSignProfileActionForm.isContainsEKU()) {
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile,"FILTER_EXTENDED_KEY_USAGE", "TRUE"));
						if (obj_goSignProfileActionForm.getExtendedKeyUsageExtChecks() != null && obj_goSignProfileActionForm.getExtendedKeyUsageExtChecks().length > 0) {
							String str_exkeyUsageExtChecks[] = obj_goSignProfileActionForm.getExtendedKeyUsageExtChecks();
							String str_commonSepExKeyUsageExtChecks = new String();
							for (int i = 0; i < str_exkeyUsageExtChecks.length; i++) {
								str_commonSepExKeyUsageExtChecks = str_commonSepExKeyUsageExtChecks + str_exkeyUsageExtChecks[i];
								if (i != str_exkeyUsageExtChecks.length - 1) {
									str_commonSepExKeyUsageExtChecks = str_commonSepExKeyUsageExtChecks + ',';
								}
							}
							set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile,"EXTENDED_KEY_USAGE_CONTAINS", str_commonSepExKeyUsageExtChecks));
						}
					} else {
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile,"FILTER_EXTENDED_KEY_USAGE", "FALSE"));
					}
			
					if (obj_goSignProfileActionForm.isContainsPOID()) {
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile,"FILTER_POLICY_OID", "TRUE"));
						if (obj_goSignProfileActionForm.getPolicyOids() != null && obj_goSignProfileActionForm.getPolicyOids().length > 0) {
							String str_PolicyOids[] = obj_goSignProfileActionForm.getPolicyOids();
							String str_commonSepPolicyOids = new String();
							for (int i = 0; i < str_PolicyOids.length; i++) {
								str_commonSepPolicyOids = str_commonSepPolicyOids + str_PolicyOids[i];
								if (i != str_PolicyOids.length - 1) {
									str_commonSepPolicyOids = str_commonSepPolicyOids + ',';
								}
							}
							set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile,"POLICY_OID_CONTAINS", str_commonSepPolicyOids));
						}
					} else {
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile,"FILTER_POLICY_OID", "FALSE"));
					}
					if (obj_goSignProfileActionForm.isContainsSA()) {
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile,"FILTER_SIGNATURE_ALGORITHM", "TRUE"));
						if (obj_goSignProfileActionForm.getSignatureAlgorithms() != null && obj_goSignProfileActionForm.getSignatureAlgorithms().length > 0) {
							String str_sigAlgos[] = obj_goSignProfileActionForm.getSignatureAlgorithms();
							String str_commonSepSigAlgos = new String();
							for (int i = 0; i < str_sigAlgos.length; i++) {
								str_commonSepSigAlgos = str_commonSepSigAlgos + str_sigAlgos[i];
								if (i != str_sigAlgos.length - 1) {
									str_commonSepSigAlgos = str_commonSepSigAlgos + ',';
								}
							}
							set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile,"SIGNATURE_ALGORITHM_CONTAINS", str_commonSepSigAlgos));
						}
					} else {
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile,"FILTER_SIGNATURE_ALGORITHM", "FALSE"));
					}
					if (obj_goSignProfileActionForm.isContainsSSCD()) {
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile,"QC_STATEMENT_SSCD_CONTAINS", "TRUE"));
					} else {
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile,"QC_STATEMENT_SSCD_CONTAINS", "FALSE"));
					}
					if (obj_goSignProfileActionForm.isShowExpireCertificate()) {
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SHOW_EXPIRED_CERTIFICATES", "TRUE"));
					} else {
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SHOW_EXPIRED_CERTIFICATES", "FALSE"));
					}
					if (obj_goSignProfileActionForm.isSanBasedFiltering()) {
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "FILTER_SAN", "TRUE"));
						if (obj_goSignProfileActionForm.isOtherNameBasedFiltering()){
							if(obj_goSignProfileActionForm.getOtherNameTypeIdOids() != null && obj_goSignProfileActionForm.getOtherNameTypeIdOids().length > 0){
								String[] str_otherNameTypeIdOids = obj_goSignProfileActionForm.getOtherNameTypeIdOids();
								String str_tempOids = new String();
								for (int i = 0; i < str_otherNameTypeIdOids.length; i++) {
									str_tempOids = str_tempOids + str_otherNameTypeIdOids[i];
									if (i != str_otherNameTypeIdOids.length - 1) {
										str_tempOids = str_tempOids + ',';
									}
								}
								set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SAN_OTHER_NAME_CONTAINS", str_tempOids));
							}
						}
						if(obj_goSignProfileActionForm.isRfc822NameBasedFiltering()){
							set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile,"FILTER_SAN_RFC822_NAME", "TRUE"));
						}else{
							set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile,"FILTER_SAN_RFC822_NAME", "FALSE"));
						}
					} else {
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "FILTER_SAN", "FALSE"));
					}
					if (obj_goSignProfileActionForm.isDnBasedFiltering()) {
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "DN_BASED_FILTERING", "TRUE"));
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "DN_VALUE", obj_goSignProfileActionForm.getDnValues()));
						// When DN filtering is on, getDnValues() must be non-null. Any value other
						// than SUBJECTDN is handled as issuer DN filtering.
						if (obj_goSignProfileActionForm.getDnValues().equals("SUBJECTDN")) {
							if (obj_goSignProfileActionForm.getSubjectDNValues() != null && obj_goSignProfileActionForm.getSubjectDNValues().length() > 0) {
								set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SUBJECT_DN_CONTAINS", obj_goSignProfileActionForm.getSubjectDNValues()));
							}
						} else {
							// Issuer DNs are joined with '~' instead of ',' because a DN contains
							// commas itself. For example {"CN=A,O=X", "CN=B"} becomes
							// "CN=A,O=X~CN=B".
							if (obj_goSignProfileActionForm.getIssuerDNValues() != null && obj_goSignProfileActionForm.getIssuerDNValues().length > 0) {
								String tempIssuerDN = new String();
								for (int i = 0; i < obj_goSignProfileActionForm.getIssuerDNValues().length; i++) {
									tempIssuerDN = tempIssuerDN + obj_goSignProfileActionForm.getIssuerDNValues()[i];
									if ( i != obj_goSignProfileActionForm.getIssuerDNValues().length - 1) {
										tempIssuerDN = tempIssuerDN + '~';
									}
								}
								set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "ISSUER_DN_CONTAINS", tempIssuerDN));
							}
						}
					} else {
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "DN_BASED_FILTERING", "FALSE"));
					}
					if (obj_goSignProfileActionForm.getAliasDisplayTemplate() != null && obj_goSignProfileActionForm.getAliasDisplayTemplate().length() > 0) {
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "ALIAS_DISPLAY_TEMPLATE", obj_goSignProfileActionForm.getAliasDisplayTemplate()));
					}
					if (obj_goSignProfileActionForm.getAliasDisplayValueMissing() != null && obj_goSignProfileActionForm.getAliasDisplayValueMissing().length() > 0) {
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "ALIAS_DISPLAY_VALUE_MISSING", obj_goSignProfileActionForm.getAliasDisplayValueMissing()));
					}
				}
				// The explicit policy settings are written only for CLIENT signature processing.
				// The URI and the user notice each need their own switch.
				if (obj_goSignProfileActionForm.isEnableExplicitPolicy()) {
					set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "EPES_SIGNATURE_POLICY_OID", obj_goSignProfileActionForm.getExplicitPolicyOid()));
					if (obj_goSignProfileActionForm.isEnablePolicySpUri()) {
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "EPES_SIGNATURE_POLICY_URI", obj_goSignProfileActionForm.getExplicitPolicySpUri()));
					}
					if (obj_goSignProfileActionForm.isEnableExplicitPolicyUserNotice()) {
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "EPES_SIGNATURE_POLICY_USER_NOTICE", obj_goSignProfileActionForm.getExplicitPolicyUserNotice()));
					}
				}
			}
			if (obj_goSignProfileActionForm.getSignatureProcessing().equals("SERVER")) {
				if(!ASC_Util.isNullOrEmpty(obj_goSignProfileActionForm.getSigningProfile())){
					set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SIGNATURE_SIGNING_PROFILE", obj_goSignProfileActionForm.getSigningProfile()));
				}	
				// String.valueOf(boolean).toUpperCase() yields "TRUE" or "FALSE", the same
				// spelling as the literal flags elsewhere.
				set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "TWO_FACTOR_AUTHENTICATION", String.valueOf(obj_goSignProfileActionForm.isTwoFactorAuth()).toUpperCase()));
				set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "REMOTE_AUTHORISE_SIGNING", String.valueOf(obj_goSignProfileActionForm.isRemoteAuthoriseSigning()).toUpperCase()));
				if (obj_goSignProfileActionForm.getSigningServiceAddresses() != null && obj_goSignProfileActionForm.getSigningServiceAddresses().length > 0) {
					String[] str_signingServiceAddresses = obj_goSignProfileActionForm.getSigningServiceAddresses();
					String str_commonSepsigningServiceAddresses = new String();
					for (int i = 0; i < str_signingServiceAddresses.length; i++) {
						str_commonSepsigningServiceAddresses = str_commonSepsigningServiceAddresses + str_signingServiceAddresses[i];
						if (i != str_signingServiceAddresses.length - 1) {
							str_commonSepsigningServiceAddresses = str_commonSepsigningServiceAddresses + ',';
						}
					}
					// A null value is written when no addresses are given, so that a stale address
					// list on the loaded profile is cleared. Outside SERVER processing the stored
					// signing addresses are left unchanged.
					obj_goSignProfile.setSigningServiceAddresses(str_commonSepsigningServiceAddresses);
				} else {
					obj_goSignProfile.setSigningServiceAddresses(null);
				}
			}
			if ("MOBILE".equalsIgnoreCase(obj_goSignProfileActionForm.getSignatureProcessing())) {
				if (obj_goSignProfileActionForm.getMsspProfile() != null && obj_goSignProfileActionForm.getMsspProfile().length() > 0) {
					set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "MSSP_PROFILE", obj_goSignProfileActionForm.getMsspProfile()));
				}
				if (obj_goSignProfileActionForm.getMsspServiceProvider() != null && obj_goSignProfileActionForm.getMsspServiceProvider().length() > 0) {
					set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "MOBILE_SERVICE_PROVIDER", obj_goSignProfileActionForm.getMsspServiceProvider()));
				}
				// The SSL client certificate is stored only for the CONSENTID provider, compared
				// ignoring case.
				if ("CONSENTID".equalsIgnoreCase(obj_goSignProfileActionForm.getMsspServiceProvider())) {
					if (obj_goSignProfileActionForm.getSslClientCertificate() != null && obj_goSignProfileActionForm.getSslClientCertificate().length() > 0) {
						set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "MSSP_SSL_CLIENT_CERT", obj_goSignProfileActionForm.getSslClientCertificate()));
					}
				}
			} 
			// MSSP addresses are written for every SIGNING profile, not only MOBILE ones. An empty
			// list clears them to null.
			if (obj_goSignProfileActionForm.getMsspServiceAddresses() != null && obj_goSignProfileActionForm.getMsspServiceAddresses().length > 0) {
				String[] str_msspServiceAddresses = obj_goSignProfileActionForm.getMsspServiceAddresses();
				String str_commonSepVSA = new String();
				for (int i = 0; i < str_msspServiceAddresses.length; i++) {
					str_commonSepVSA = str_commonSepVSA + str_msspServiceAddresses[i];
					if (i != str_msspServiceAddresses.length - 1) {
						str_commonSepVSA = str_commonSepVSA + ',';
					}
				}
				obj_goSignProfile.setMsspServiceAddresses(str_commonSepVSA);
			} else {
				obj_goSignProfile.setMsspServiceAddresses(null);
			}
			
			if (obj_goSignProfileActionForm.getVerificationProfile() != null && obj_goSignProfileActionForm.getVerificationProfile().length() > 0) {
				set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "VERIFICATION_PROFILE", obj_goSignProfileActionForm.getVerificationProfile()));
			}
			if (obj_goSignProfileActionForm.getVerificationServiceAddresses() != null && obj_goSignProfileActionForm.getVerificationServiceAddresses().length > 0) {
				String[] str_verificationServiceAddresses = obj_goSignProfileActionForm.getVerificationServiceAddresses();
				String str_commonSepVSA = new String();
				for (int i = 0; i < str_verificationServiceAddresses.length; i++) {
					str_commonSepVSA = str_commonSepVSA + str_verificationServiceAddresses[i];
					if (i != str_verificationServiceAddresses.length - 1) {
						str_commonSepVSA = str_commonSepVSA + ',';
					}
				}
				obj_goSignProfile.setVerificationServiceAddresses(str_commonSepVSA);
			} else {
				obj_goSignProfile.setVerificationServiceAddresses(null);
			}
			
			// This contains test matches both PDF_SIG_PADES_LTV and PDF_SIG_PADES_LTV_A. For any
			// other type the TSA addresses are cleared to null.
			if(obj_goSignProfileActionForm.getGoSignProfileType().contains("PDF_SIG_PADES_LTV")){
				if (obj_goSignProfileActionForm.getSelectedTsaProfiles() != null && obj_goSignProfileActionForm.getSelectedTsaProfiles().length > 0) {
					String[] str_selectedTsaProfiles = obj_goSignProfileActionForm.getSelectedTsaProfiles();
					String str_tsaProfile = new String();
					for (int i = 0; i < str_selectedTsaProfiles.length; i++) {
						str_tsaProfile = str_tsaProfile + str_selectedTsaProfiles[i];
						if (i != str_selectedTsaProfiles.length - 1) {
							str_tsaProfile = str_tsaProfile + ',';
						}
					}
					obj_goSignProfile.setTsaServiceAddresses(str_tsaProfile);
				}else {
					obj_goSignProfile.setTsaServiceAddresses(null);
				}
			}else{
				obj_goSignProfile.setTsaServiceAddresses(null);
			}
			
			// Every type containing XML, such as XML_SIG_XADES_A, gets the XML implementation
			// flag.
			if (obj_goSignProfileActionForm.getGoSignProfileType().contains("XML")) {
				if (obj_goSignProfileActionForm.isUseSystemXmlImplementation()) {
					set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "USE_SYSTEM_XML_IMPLIMENTATION", "TRUE"));
				} else {
					set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "USE_SYSTEM_XML_IMPLIMENTATION", "FALSE"));
				}
				if (obj_goSignProfileActionForm.isEncryptAfterSign()) {
					set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "ENCRYPTED_ELEMENT_NAME", obj_goSignProfileActionForm.getEncryptedElementName()));
				}
			}
			// A chain signing profile is stored only when chaining is enabled and a profile name
			// is given.
			if (obj_goSignProfileActionForm.isEnableChainSigning() && obj_goSignProfileActionForm.getChainSigningGoSignProfile() != null && obj_goSignProfileActionForm.getChainSigningGoSignProfile().length() > 0) {
				set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "CHAIN_SIGNING_GOSIGN_PROFILE", obj_goSignProfileActionForm.getChainSigningGoSignProfile()));
			}
			// The contains("PDF") test also matches hash types such as HASH_PDF_SIG_TS, so those
			// types receive the conversion flags as well.
			if (obj_goSignProfileActionForm.getGoSignProfileType().contains("PDF")) {
				if (obj_goSignProfileActionForm.isAllowDocConversion()) {
					set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "DOCUMENT_CONVERSTION", "TRUE"));
				} else {
					set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "DOCUMENT_CONVERSTION", "FALSE"));
				}
				if (obj_goSignProfileActionForm.isAllowDocConversion()) {
					if(!ASC_Util.isNullOrEmpty(obj_goSignProfileActionForm.getPdfArchiveFormat())){
						// This attribute is built inline but uses the same key of profile id and
						// name, so it is removed by the delete as well.
						obj_goSignProfileAtt = new GoSignProfileAttribute();
						obj_goSignProfileAttPK = new GoSignProfileAttributePK(obj_goSignProfile.getId(), "PDF_ARCHIVE_FORMAT");
						obj_goSignProfileAtt.setComp_id(obj_goSignProfileAttPK);
						obj_goSignProfileAtt.setGoSigningProfile(obj_goSignProfile);
						obj_goSignProfileAtt.setAttributeValue(obj_goSignProfileActionForm.getPdfArchiveFormat());
						set_goSignProfileAtt.add(obj_goSignProfileAtt);
					}
				}
			}
		} else if (obj_goSignProfileActionForm.getOperationType().equals("CERTIFICATION") || obj_goSignProfileActionForm.getOperationType().equals("CSR")) {
			if(!ASC_Util.isNullOrEmpty(obj_goSignProfileActionForm.getClientType())){
				// This branch tests the key type, not the client type. A Belgian eID key type
				// forces the client type to GOSIGN_DESKTOP, and only a non-empty client type is
				// written.
				if(!"BELGIAN_EID_CARD".equalsIgnoreCase(obj_goSignProfileActionForm.getSigKeyType())){
					set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "CLIENT_TYPE", obj_goSignProfileActionForm.getClientType()));
				}else{
					set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "CLIENT_TYPE", "GOSIGN_DESKTOP"));
				}
			}
			// Certification and CSR profiles take no documents, so the document sources and
			// callback left over from an earlier SIGNING setup are cleared.
			obj_goSignProfile.setDocInputSource(null);
			obj_goSignProfile.setDocOutputSource(null);
			obj_goSignProfile.setCallbackURL(null);
			if (obj_goSignProfileActionForm.getKeySize() != null ) {
				set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "KEY_SIZE", obj_goSignProfileActionForm.getKeySize()));
			}
			if (obj_goSignProfileActionForm.getKeyAlgorithm() != null) {
				set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "KEY_ALGORITHM", obj_goSignProfileActionForm.getKeyAlgorithm()));
			}
			if (obj_goSignProfileActionForm.getPasswordStrength() != null && obj_goSignProfileActionForm.getPasswordStrength().length() > 0) {
				set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "PASSWORD_STRENGTH", obj_goSignProfileActionForm.getPasswordStrength()));
			}
			if (obj_goSignProfileActionForm.getSigKeyType() != null) {
				if(!"BELGIAN_EID_CARD".equalsIgnoreCase(obj_goSignProfileActionForm.getSigKeyType())){
					set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "CRYPTO_SOURCE", obj_goSignProfileActionForm.getSigKeyType()));				
					if (obj_goSignProfileActionForm.getSigKeyType().equals("PKCS11")) {
						if (obj_goSignProfileActionForm.getPkcs11Settings() != null && obj_goSignProfileActionForm.getPkcs11Settings().length > 0) {
							String[] str_pkcs11Settings = obj_goSignProfileActionForm.getPkcs11Settings();
							String str_commonSepPkcs11Settings = new String();
							for (int i = 0; i < str_pkcs11Settings.length; i++) {
								str_commonSepPkcs11Settings = str_commonSepPkcs11Settings + str_pkcs11Settings[i];
								if (i != str_pkcs11Settings.length - 1) {
									str_commonSepPkcs11Settings = str_commonSepPkcs11Settings + ",";
								}
							}
							set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "PKCS11_DEVICE_SETTINGS", str_commonSepPkcs11Settings));
						}
						if(obj_goSignProfileActionForm.isUseNativeAuthentication()){
							set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SHOW_NATIVE_PKCS11_DIALOG", "TRUE"));
						}else{
							set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SHOW_NATIVE_PKCS11_DIALOG", "FALSE"));
						}
					}
				}else{
					set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "CRYPTO_SOURCE", "MSCAPI"));
				}
			}
		}
		// The literal text "null" is treated as absent, the same as null or an empty string.
		if (obj_goSignProfileActionForm.getCertificationProfile() != null && !obj_goSignProfileActionForm.getCertificationProfile().equalsIgnoreCase("") && !obj_goSignProfileActionForm.getCertificationProfile().equalsIgnoreCase("null") && obj_goSignProfileActionForm.getCertificationProfile().length() > 0) {
			set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "CERTIFICATION_PROFILE", obj_goSignProfileActionForm.getCertificationProfile()));
		}
		if (obj_goSignProfileActionForm.getServiceForCertGeneration() != null && !obj_goSignProfileActionForm.getServiceForCertGeneration().equalsIgnoreCase("") && !obj_goSignProfileActionForm.getServiceForCertGeneration().equalsIgnoreCase("null") && obj_goSignProfileActionForm.getServiceForCertGeneration().length() > 0) {
			set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "CERTIFICATE_GENERATION_SETTING", obj_goSignProfileActionForm.getServiceForCertGeneration()));
		}
		if (obj_goSignProfileActionForm.getCertificationServiceAddresses() != null && obj_goSignProfileActionForm.getCertificationServiceAddresses().length > 0) {
			String[] str_certificationServiceAddresses = obj_goSignProfileActionForm.getCertificationServiceAddresses();
			String str_commonSepCSA = new String();
			for (int i = 0; i < str_certificationServiceAddresses.length; i++) {
				str_commonSepCSA = str_commonSepCSA + str_certificationServiceAddresses[i];
				if (i != str_certificationServiceAddresses.length - 1) {
					str_commonSepCSA = str_commonSepCSA + ',';
				}
			}
			obj_goSignProfile.setCertificationServiceAddresses(str_commonSepCSA);
		} else {
			obj_goSignProfile.setCertificationServiceAddresses(null);
		}
		if(obj_goSignProfileActionForm.isUseHTML5()){
			set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "USE_HTML5", "TRUE"));
		}else{
			set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "USE_HTML5", "FALSE"));
		}
		if (obj_goSignProfileActionForm.getGosignServiceAddress() != null && !obj_goSignProfileActionForm.getGosignServiceAddress().equalsIgnoreCase("") && !obj_goSignProfileActionForm.getGosignServiceAddress().equalsIgnoreCase("null") && obj_goSignProfileActionForm.getGosignServiceAddress().length() > 0) {
			set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "GOSIGN_SERVICE_ADDRESS", obj_goSignProfileActionForm.getGosignServiceAddress()));
		}
		
		// these signature types never check the signer's revocation status
		boolean b_signerCertRevCheck = true;
		String str_signType = obj_goSignProfileActionForm.getGoSignProfileType();
		if (str_signType != null && str_signType.equalsIgnoreCase("PDF_SIG_TS")) {
			b_signerCertRevCheck = false;
		} else if (str_signType != null && str_signType.equalsIgnoreCase("PDF_SIG_TS_RI")) {
			b_signerCertRevCheck = false;
		} else if (str_signType != null && str_signType.equalsIgnoreCase("PDF_SIG_PADES_LTV")) {
			b_signerCertRevCheck = false;
		} else if (str_signType != null && str_signType.equalsIgnoreCase("PDF_SIG_PADES_LTV_A")) {
			b_signerCertRevCheck = false;
		} else if (str_signType != null && str_signType.equalsIgnoreCase("FILE_SIG_CADES_C")) {
			b_signerCertRevCheck = false;
		} else if (str_signType != null && str_signType.equalsIgnoreCase("FILE_SIG_CADES_X")) {
			b_signerCertRevCheck = false;
		} else if (str_signType != null && str_signType.equalsIgnoreCase("FILE_SIG_CADES_X_L")) {
			b_signerCertRevCheck = false;
		} else if (str_signType != null && str_signType.equalsIgnoreCase("FILE_SIG_CADES_A")) {
			b_signerCertRevCheck = false;
		} else if (str_signType != null && str_signType.equalsIgnoreCase("XML_SIG_XADES_C")) {
			b_signerCertRevCheck = false;
		} else if (str_signType != null && str_signType.equalsIgnoreCase("XML_SIG_XADES_X")) {
			b_signerCertRevCheck = false;
		} else if (str_signType != null && str_signType.equalsIgnoreCase("XML_SIG_XADES_X_L")) {
			b_signerCertRevCheck = false;
		} else if (str_signType != null && str_signType.equalsIgnoreCase("XML_SIG_XADES_A")) {
			b_signerCertRevCheck = false;
		} else if (str_signType != null && str_signType.equalsIgnoreCase("HASH_PDF_SIG_TS")) {
			b_signerCertRevCheck = false;
		} else if (str_signType != null && str_signType.equalsIgnoreCase("HASH_PDF_SIG_TS_RI")) {
			b_signerCertRevCheck = false;
		} else if (str_signType != null && str_signType.equalsIgnoreCase("HASH_PDF_SIG_PADES_T")) {
			b_signerCertRevCheck = false;
		}

		if (obj_goSignProfileActionForm.isSignerCertRevCheck() && b_signerCertRevCheck) {
			set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SIGNER_CHECK_REVOCATION", "TRUE"));
		} else {
			set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SIGNER_CHECK_REVOCATION", "FALSE"));
		}
		
		if(obj_goSignProfileActionForm.isEnablePrefixSigField()){
			set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "USE_SIGNATURE_FIELD_NAME_AS_PREFIX", "TRUE"));
		}else{
			set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "USE_SIGNATURE_FIELD_NAME_AS_PREFIX", "FALSE"));
		}
		
		//hash signing time if signer is selected to include hash signing time in signature
		String str_sigKeyType = obj_goSignProfileActionForm.getSigKeyType();
		if(str_sigKeyType != null){
			// MSCAPI and EMIRATES_EID_CARD always get TRUE and BELGIAN_EID_CARD always gets FALSE.
			// Every other key type follows the form checkbox. A null key type writes no attribute
			// at all.
			if(str_sigKeyType.equalsIgnoreCase("MSCAPI") || str_sigKeyType.equalsIgnoreCase("EMIRATES_EID_CARD")){
				set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "HASHING_SIGNING_TIME", "TRUE"));
			}else if(str_sigKeyType.equalsIgnoreCase("BELGIAN_EID_CARD")){
				set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "HASHING_SIGNING_TIME", "FALSE"));
			}else{
				if(obj_goSignProfileActionForm.isHashingSigningTime()){
					set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "HASHING_SIGNING_TIME", "TRUE"));
				}else{
					set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "HASHING_SIGNING_TIME", "FALSE"));
				}
			}
		}
		
		// These audit fields are set on every save, even when nothing else changed.
		obj_goSignProfile.setLastUpdatedAt(a_date);
		obj_goSignProfile.setSystemUserByLastUpdatedBy(obj_user);
	
		// An empty set leaves the collection on the loaded profile as it is, yet the stored rows
		// are still deleted below.
		if (set_goSignProfileAtt != null && set_goSignProfileAtt.size() > 0) {
			obj_goSignProfile.setGoSignProfileAttributes(set_goSignProfileAtt);
		}
		
		// Start the DB transaction now.
				super.beginTrans();

				//First delete all the existing attributes of specified GoSignProfile
				String query = "delete from GoSignProfileAttribute where ProfileId='"+String.valueOf(obj_goSignProfile.getId()).replace("'", "''")+"'";
				super.executeQuery(query);
				
				//Update the specified GoSignProfile
				super.updateRecord(obj_goSignProfile);
				
				//Update all the new attributes of specified GoSignProfile
				if(set_goSignProfileAtt!=null || set_goSignProfileAtt.size()>0){
					// Every attribute in the set is inserted after the profile row has been
					// updated, inside the same transaction.
					super.insertRecords(set_goSignProfileAtt.toArray());
				}
				
				// Commit now.
				super.commitTrans();
		
	}
	
}

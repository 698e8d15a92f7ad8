package com.dalvovia.adss.console.gosign.dao;
import com.dalvovia.adss.console.ASC_Form;
import com.dalvovia.adss.console.ASC_GenericConsoleDAO;
import com.dalvovia.adss.console.gosign.gp.ASC_ManageGoSignProfileActionForm;
import com.dalvovia.adss.console.gosign.gp.ASC_ManageGoSignProfileActionForm.OperationType;
import com.dalvovia.adss.database.GoSignProfile;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

public class ASC_ConsoleDAO extends ASC_GenericConsoleDAO {
    private static final ASC_LogManager  m_objLogManager = new ASC_LogManager( ASC_ConsoleDAO.class );

    /**
     * Builds a new GoSign profile and its attributes from the submitted form and stores them in one transaction.
     */
    @SuppressWarnings( { "unchecked" })
    public void insertGoSignProfile ( ASC_Form form, HttpServletRequest request, String a_user, Date a_date ) throws Exception {
        m_objLogManager.logDebug( "Inserting gosign profile" );
        ASC_ManageGoSignProfileActionForm obj_goSignProfileActionForm = (ASC_ManageGoSignProfileActionForm)form;
        SystemUser obj_user = getSystemUser( a_user );
        GoSignProfile obj_goSignProfile = new GoSignProfile();
        Set set_goSignProfileAtt = null;
        set_goSignProfileAtt = new HashSet<>();
        obj_goSignProfile.setStatus( obj_goSignProfileActionForm.getStatus() );
        obj_goSignProfile.setId( obj_goSignProfileActionForm.getGoSignProfileID() );
        obj_goSignProfile.setName( obj_goSignProfileActionForm.getGoSignProfileName().trim() );
        if( obj_goSignProfileActionForm.getDescription() != null ) {
            obj_goSignProfile.setDescription( obj_goSignProfileActionForm.getDescription() );
        }
        obj_goSignProfile.setOperationType( obj_goSignProfileActionForm.getOperationType() );
        if( OperationType.valueOf( obj_goSignProfileActionForm.getOperationType() ) == OperationType.SIGNING ) {
            obj_goSignProfile.setType( obj_goSignProfileActionForm.getType() );
        }
        else if( OperationType.valueOf( obj_goSignProfileActionForm.getOperationType() ) == OperationType.CSR ) {
            obj_goSignProfile.setType( "CSR" );
        }
        else {
            obj_goSignProfile.setType( "X509" );
        }

        if( obj_goSignProfileActionForm.getOperationType().equals( "SIGNING" ) ) {
            obj_goSignProfile.setDocInputSource( obj_goSignProfileActionForm.getDocInputSource() );
            obj_goSignProfile.setDocOutputSource( obj_goSignProfileActionForm.getDocOutputSource() );
            if( obj_goSignProfileActionForm.getCallbackURL() != null ) {
                obj_goSignProfile.setCallbackURL( obj_goSignProfileActionForm.getCallbackURL() );
            }
            if( obj_goSignProfileActionForm.getGoSignProfileType() != null && obj_goSignProfileActionForm.getGoSignProfileType().length() > 0 ) {
                set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "GOSIGN_PROFILE_TYPE", obj_goSignProfileActionForm.getGoSignProfileType() ) );
                if( !obj_goSignProfileActionForm.getType().equalsIgnoreCase( "PKCS1" ) ) {
                    obj_goSignProfile.setType( obj_goSignProfileActionForm.getGoSignProfileType() );
                }
            }
            if( obj_goSignProfileActionForm.getSigDocRelationship() != null && !obj_goSignProfileActionForm.getSigDocRelationship().equalsIgnoreCase( "" ) ) {
                set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "DOCUMENT_SIGNATURE_RELATIONSHIP", obj_goSignProfileActionForm.getSigDocRelationship() ) );
            }
            if( obj_goSignProfileActionForm.getHashAlgorithm() != null && !obj_goSignProfileActionForm.getHashAlgorithm().equalsIgnoreCase( "" ) ) {
                set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "HASH_ALGORITHM", obj_goSignProfileActionForm.getHashAlgorithm() ) );
            }
            if( obj_goSignProfileActionForm.getGoSignProfileType().startsWith( "XML_" ) && obj_goSignProfileActionForm.isSignXmlDocumentInParts() ) {
                set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "SIGN_XML_DOCUMENT_IN_PARTS", "TRUE" ) );
                if( obj_goSignProfileActionForm.getSignXmlElementInXmlDoc() != null ) {
                    // for signing element name in xml doc
                    if( obj_goSignProfileActionForm.getSignXmlElementInXmlDoc().equalsIgnoreCase( "ELEMENT_NAME" ) ) {
                        if( !ASC_Util.isNullOrEmpty( obj_goSignProfileActionForm.getXmlSigningElementName() ) ) {
                            set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "SIGNING_ELEMENT_NAME", obj_goSignProfileActionForm.getXmlSigningElementName() ) );
                        }
                    }
                    // for signing element name using xml xpath expression
                    else if( obj_goSignProfileActionForm.getSignXmlElementInXmlDoc().equalsIgnoreCase( "XML_XPATH" ) && !ASC_Util.isNullOrEmpty( obj_goSignProfileActionForm.getSigningXmlXpathExpression() ) ) {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "SIGNING_XML_XPATH_EXPRESSION", obj_goSignProfileActionForm.getSigningXmlXpathExpression() ) );
                    }
                }
                if( obj_goSignProfileActionForm.isSigningPartUnavailableError() ) {
                    set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "SIGNING_PART_UNAVAILABLE_ERROR", "TRUE" ) );
                }
            }
            if( obj_goSignProfileActionForm.getSignatureProcessing() != null && !obj_goSignProfileActionForm.getSignatureProcessing().equalsIgnoreCase( "" ) ) {
                set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "SIGNATURE_SOURCE", obj_goSignProfileActionForm.getSignatureProcessing() ) );

                if( !"MOBILE".equalsIgnoreCase( obj_goSignProfileActionForm.getSignatureProcessing() ) && !ASC_Util.isNullOrEmpty( obj_goSignProfileActionForm.getClientType() ) ) {
                    set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "CLIENT_TYPE", obj_goSignProfileActionForm.getClientType() ) );
                }
            }


            if( obj_goSignProfileActionForm.getGoSignProfileType().contains( "OFFICE" ) ) {
               
                set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "VISIBILITY", "TRUE" ) );
                if( obj_goSignProfileActionForm.getTargetSigFieldName() != null && obj_goSignProfileActionForm.getTargetSigFieldName().length() > 0 ) {
                    set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "EMPTY_SIGNATURE_FIELD_NAME", obj_goSignProfileActionForm.getTargetSigFieldName() ) );
                }                            
                if( obj_goSignProfileActionForm.isUseTabletDevice() ) {
                    set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "SIGNATURE_TABLET_DEVICE_NAME", obj_goSignProfileActionForm.getTabletDeviceName() ) );
                    set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "USE_SCRIBBLED_HAND_SIGNATURE_IMAGE", "FALSE" ) );
                }
                else if( obj_goSignProfileActionForm.isHandSignatureSetting() ) {
                    set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "USE_SCRIBBLED_HAND_SIGNATURE_IMAGE", "TRUE" ) );
                }
                else {
                    set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "USE_SCRIBBLED_HAND_SIGNATURE_IMAGE", "FALSE" ) );
                }
                
                if( obj_goSignProfileActionForm.isEnableDocViewer() ) {
                    set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "ENABLE_DOCUMENT_VIEWER", "TRUE" ) );                             
                    if( obj_goSignProfileActionForm.isUseTabletDevice() ) {                       
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "USE_SCRIBBLED_HAND_SIGNATURE_IMAGE", "FALSE" ) );
                    }                              
                }
                else {
                    set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "ENABLE_DOCUMENT_VIEWER", "FALSE" ) );
                    if( !obj_goSignProfileActionForm.isUseTabletDevice() ) {
                        if( obj_goSignProfileActionForm.isHandSignatureSetting() ) {
                            set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "USE_SCRIBBLED_HAND_SIGNATURE_IMAGE", "TRUE" ) );
                        }
                        else {
                            set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "USE_SCRIBBLED_HAND_SIGNATURE_IMAGE", "FALSE" ) );
                        }
                    }
                }
               
                if( obj_goSignProfileActionForm.isEnableDocViewer() ) {
                    if( obj_goSignProfileActionForm.isDocDownload() ) {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "DOCUMENT_DOWNLOAD", "TRUE" ) );
                    }
                    else {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "DOCUMENT_DOWNLOAD", "FALSE" ) );
                    }

                    if( obj_goSignProfileActionForm.isDeclineOperation() ) {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "DECLINE_OPERATION", "TRUE" ) );
                    }
                    else {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "DECLINE_OPERATION", "FALSE" ) );
                    }
                    if( obj_goSignProfileActionForm.isDeclineReason() ) {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "DECLINE_REASON", "TRUE" ) );
                    }
                    else {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "DECLINE_REASON", "FALSE" ) );
                    }
                    if( obj_goSignProfileActionForm.isHandSignature() ) {
                        if( !obj_goSignProfileActionForm.isUseTabletDevice() ) {
                            set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "HAND_SIGNATURE", "TRUE" ) );
                            if( obj_goSignProfileActionForm.isHandSignatureDraw() ) {
                                set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "HAND_SIGNATURE_DRAW", "TRUE" ) );
                            }
                            else {
                                set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "HAND_SIGNATURE_DRAW", "FALSE" ) );
                            }
                            if( obj_goSignProfileActionForm.isHandSignatureText() ) {
                                set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "HAND_SIGNATURE_TEXT", "TRUE" ) );
                            }
                            else {
                                set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "HAND_SIGNATURE_TEXT", "FALSE" ) );
                            }
                            if( obj_goSignProfileActionForm.isHandSignatureUpload() ) {
                                set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "HAND_SIGNATURE_UPLOAD", "TRUE" ) );
                            }
                            else {
                                set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "HAND_SIGNATURE_UPLOAD", "FALSE" ) );
                            }
                        }
                        else {
                            set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "HAND_SIGNATURE", "FALSE" ) );
                            set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "HAND_SIGNATURE_DRAW", "FALSE" ) );
                            set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "HAND_SIGNATURE_TEXT", "FALSE" ) );
                            set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "HAND_SIGNATURE_UPLOAD", "FALSE" ) );
                        }
                    }
                    if( obj_goSignProfileActionForm.isDocPrinting() ) {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "DOCUMENT_PRINTING", "TRUE" ) );
                    }
                    else {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "DOCUMENT_PRINTING", "FALSE" ) );
                    }
                    if( obj_goSignProfileActionForm.isDocSigning() ) {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "DOCUMENT_SIGNING", "TRUE" ) );
                    }
                    else {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "DOCUMENT_SIGNING", "FALSE" ) );
                    }
                    if( obj_goSignProfileActionForm.isSigVerification() ) {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "SIGNATURE_VERIFICATION", "TRUE" ) );
                    }
                    else {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "SIGNATURE_VERIFICATION", "FALSE" ) );
                    }
                    if( obj_goSignProfileActionForm.isViewSigInfo() ) {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "VIEW_SIGNATURE_INFO", "TRUE" ) );
                    }
                    else {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "VIEW_SIGNATURE_INFO", "FALSE" ) );
                    }                                
                    if( obj_goSignProfileActionForm.getOnCloseURL() != null && obj_goSignProfileActionForm.getOnCloseURL().length() > 0 ) {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "ON_CLOSE_URL", obj_goSignProfileActionForm.getOnCloseURL() ) );
                    }
                }
               
                
            }
          
            if( obj_goSignProfileActionForm.getGoSignProfileType().contains( "PDF" ) ) {
                
                if( obj_goSignProfileActionForm.isApplyCertifyChanges() ) {
                    set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "APPLY_CERTIFY_CHANGES", "TRUE" ) );
                    set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "CERTIFIED_SIGNATURE_RESTRICTION", obj_goSignProfileActionForm.getCertifyOptions() ) );
                }
                else {
                    set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "APPLY_CERTIFY_CHANGES", "FALSE" ) );
                }
                if( obj_goSignProfileActionForm.getDefaultSigningReason() != null && !obj_goSignProfileActionForm.getDefaultSigningReason().equalsIgnoreCase( "null" ) && !obj_goSignProfileActionForm.getDefaultSigningReason().isEmpty() ) {
                    set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "SIGNING_REASON", obj_goSignProfileActionForm.getDefaultSigningReason() ) );
                }
                if( obj_goSignProfileActionForm.getDefaultSigningLocation() != null && !obj_goSignProfileActionForm.getDefaultSigningLocation().equalsIgnoreCase( "null" ) && !obj_goSignProfileActionForm.getDefaultSigningLocation().isEmpty() ) {
                    set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "SIGNING_LOCATION", obj_goSignProfileActionForm.getDefaultSigningLocation() ) );
                }
                if( obj_goSignProfileActionForm.getDefaultSignerContactInfo() != null && !obj_goSignProfileActionForm.getDefaultSignerContactInfo().equalsIgnoreCase( "null" ) && !obj_goSignProfileActionForm.getDefaultSignerContactInfo().isEmpty() ) {
                    set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "SIGNER_CONTACT_INFORMATION", obj_goSignProfileActionForm.getDefaultSignerContactInfo() ) );
                }
                // Start - contains signature visibility attributes
                if( obj_goSignProfileActionForm.isSignatureVisibility() ) {
                    set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "VISIBILITY", "TRUE" ) );
                    if( obj_goSignProfileActionForm.getAppearanceName() != null ) {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "SIGNATURE_APPEARANCE_ID", obj_goSignProfileActionForm.getAppearanceName() ) );
                    }
                    if( obj_goSignProfileActionForm.isEmbedFont() ) {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "EMBEDD_FONT_APPEARANCE_OBJECTS", "TRUE" ) );
                    }
                    else {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "EMBEDD_FONT_APPEARANCE_OBJECTS", "FALSE" ) );
                    }
                    if( obj_goSignProfileActionForm.getTargetSigFieldName() != null && obj_goSignProfileActionForm.getTargetSigFieldName().length() > 0 ) {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "EMPTY_SIGNATURE_FIELD_NAME", obj_goSignProfileActionForm.getTargetSigFieldName() ) );
                    }
                    if( obj_goSignProfileActionForm.getUseSignatureFieldType() != null && !obj_goSignProfileActionForm.getUseSignatureFieldType().equalsIgnoreCase( "" ) ) {
                        if( !obj_goSignProfileActionForm.getUseSignatureFieldType().equalsIgnoreCase( "BLANK_SIG_FIELD" ) ) {
                            set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "PREFERRED_SIGNATURE_LOCATION_ID", obj_goSignProfileActionForm.getPreferredSigLocation() ) );
                            set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "SIGNATURE_APPEARANCE_ID", obj_goSignProfileActionForm.getDefaultAppName() ) );
                        }
                        else {
                            if( obj_goSignProfileActionForm.getAppearanceName() != null ) {
                                set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "SIGNATURE_APPEARANCE_ID", obj_goSignProfileActionForm.getAppearanceName() ) );
                            }
                            if( obj_goSignProfileActionForm.getTargetSigFieldName() != null && obj_goSignProfileActionForm.getTargetSigFieldName().length() > 0 ) { 
                                set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "EMPTY_SIGNATURE_FIELD_NAME", obj_goSignProfileActionForm.getTargetSigFieldName() ) );
                            }
                        }
                    }
                } // End - contains signature visibility attributes
                else {
                    set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "VISIBILITY", "FALSE" ) );
                }
                // Start - contains document viewer attributes
                if( obj_goSignProfileActionForm.isEnableDocViewer() ) {
                    set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "ENABLE_DOCUMENT_VIEWER", "TRUE" ) );
                }
                else {
                    set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "ENABLE_DOCUMENT_VIEWER", "FALSE" ) );
                }
                if( obj_goSignProfileActionForm.isEnableDocViewer() ) {
                    if( obj_goSignProfileActionForm.isDocDownload() ) {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "DOCUMENT_DOWNLOAD", "TRUE" ) );
                    }
                    else {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "DOCUMENT_DOWNLOAD", "FALSE" ) );
                    }

                    if( obj_goSignProfileActionForm.isDeclineOperation() ) {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "DECLINE_OPERATION", "TRUE" ) );
                    }
                    else {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "DECLINE_OPERATION", "FALSE" ) );
                    }
                    if( obj_goSignProfileActionForm.isDeclineReason() ) {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "DECLINE_REASON", "TRUE" ) );
                    }
                    else {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "DECLINE_REASON", "FALSE" ) );
                    }
                    if( obj_goSignProfileActionForm.isHandSignature() ) {
                        if( !obj_goSignProfileActionForm.isUseTabletDevice() ) {
                            if( obj_goSignProfileActionForm.isHandSignatureDraw() ) {
                                set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "HAND_SIGNATURE_DRAW", "TRUE" ) );
                            }
                            else {
                                set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "HAND_SIGNATURE_DRAW", "FALSE" ) );
                            }
                            if( obj_goSignProfileActionForm.isHandSignatureText() ) {
                                set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "HAND_SIGNATURE_TEXT", "TRUE" ) );
                            }
                            else {
                                set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "HAND_SIGNATURE_TEXT", "FALSE" ) );
                            }
                            if( obj_goSignProfileActionForm.isHandSignatureUpload() ) {
                                set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "HAND_SIGNATURE_UPLOAD", "TRUE" ) );
                            }
                            else {
                                set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "HAND_SIGNATURE_UPLOAD", "FALSE" ) );
                            }
                        }
                        else{
                            set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "HAND_SIGNATURE_DRAW", "FALSE" ) );
                            set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "HAND_SIGNATURE_TEXT", "FALSE" ) );
                            set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "HAND_SIGNATURE_UPLOAD", "FALSE" ) );
                        }
                    }
                    if( obj_goSignProfileActionForm.isDocPrinting() ) {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "DOCUMENT_PRINTING", "TRUE" ) );
                    }
                    else {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "DOCUMENT_PRINTING", "FALSE" ) );
                    }
                    if( obj_goSignProfileActionForm.isDocSigning() ) {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "DOCUMENT_SIGNING", "TRUE" ) );
                    }
                    else {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "DOCUMENT_SIGNING", "FALSE" ) );
                    }
                    if( obj_goSignProfileActionForm.isSigVerification() ) {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "SIGNATURE_VERIFICATION", "TRUE" ) );
                    }
                    else {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "SIGNATURE_VERIFICATION", "FALSE" ) );
                    }
                    if( obj_goSignProfileActionForm.isViewSigInfo() ) {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "VIEW_SIGNATURE_INFO", "TRUE" ) );
                    }
                    else {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "VIEW_SIGNATURE_INFO", "FALSE" ) );
                    }
                    if( obj_goSignProfileActionForm.isFieldCreationDeletion() ) {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "BLANK_FIELD_CREATION_DELETION", "TRUE" ) );  
                        // Start - SP attribute added to determine whether to generate dynamic signature field
                        if( obj_goSignProfileActionForm.isAutoAssignFieldName() ) {
                            set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "AUTO_GENERATE_SIGNATURE_FIELD_NAME", "TRUE" ) );
                        }
                        else {
                            set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "AUTO_GENERATE_SIGNATURE_FIELD_NAME", "FALSE" ) );
                        }
                        // End - SP attribute added to determine whether to generate dynamic signature field
                    }
                    else {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "BLANK_FIELD_CREATION_DELETION", "FALSE" ) );
                    }
                    if( obj_goSignProfileActionForm.isAllowFormFilling() ) {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "PDF_FORM_FILLING", "TRUE" ) );                                
                    }
                    else {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "PDF_FORM_FILLING", "FALSE" ) );
                    }
                    if( obj_goSignProfileActionForm.getOnCloseURL() != null && obj_goSignProfileActionForm.getOnCloseURL().length() > 0 ) {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "ON_CLOSE_URL", obj_goSignProfileActionForm.getOnCloseURL() ) );
                    }                              
                    
                    // Required fields checks: reason, location and contact information
                    if (obj_goSignProfileActionForm.isRequireSigningReason()) {
                        set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "REQUIRE_SIGNING_REASON", "TRUE"));
                    } else {
                        set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "REQUIRE_SIGNING_REASON", "FALSE"));
                    }

                    if (obj_goSignProfileActionForm.isRequireSigningLocation()) {
                        set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "REQUIRE_SIGNING_LOCATION", "TRUE"));
                    } else {
                        set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "REQUIRE_SIGNING_LOCATION", "FALSE"));
                    }
                    if (obj_goSignProfileActionForm.isRequireSigningContactInfo()) {
                        set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "REQUIRE_SIGNING_CONTACT_INFO", "TRUE"));
                    } else {
                        set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "REQUIRE_SIGNING_CONTACT_INFO", "FALSE"));
                    }

                    // Show sign all fields and show/hide options of reason, location and contact information
                    if (obj_goSignProfileActionForm.isShowSignAllFields()) {
                        set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SHOW_SIGN_ALL_FIELDS", "TRUE"));
                    } else {
                        set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SHOW_SIGN_ALL_FIELDS", "FALSE"));
                    }
                    if (obj_goSignProfileActionForm.isShowSigningReason()) {
                        set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SHOW_SIGNING_REASON", "TRUE"));
                    } else {
                        set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SHOW_SIGNING_REASON", "FALSE"));
                    }
                    if (obj_goSignProfileActionForm.isShowSigningLocation()) {
                        set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SHOW_SIGNING_LOCATION", "TRUE"));
                    } else {
                        set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SHOW_SIGNING_LOCATION", "FALSE"));
                    }
                    if (obj_goSignProfileActionForm.isShowSigningContactInfo()) {
                        set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SHOW_SIGNING_CONTACT_INFO", "TRUE"));
                    } else {
                        set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SHOW_SIGNING_CONTACT_INFO", "FALSE"));
                    }
                    
                }// End - contains document viewer attributes

                // Start - contains sp attributes related to hand-signature settings 
                boolean b_flagToStoreHandSignatureSettings = true;
                if( obj_goSignProfileActionForm.isSignatureVisibility() && obj_goSignProfileActionForm.isEnableDocViewer() ) {
                    b_flagToStoreHandSignatureSettings = false;
                }
                else if( obj_goSignProfileActionForm.isSignatureVisibility() && !obj_goSignProfileActionForm.isEnableDocViewer() ) {
                    b_flagToStoreHandSignatureSettings = true;
                }
                else if( obj_goSignProfileActionForm.isSignatureVisibility() ) {
                    b_flagToStoreHandSignatureSettings = true;
                }
                else {
                    b_flagToStoreHandSignatureSettings = false;
                }

                if( b_flagToStoreHandSignatureSettings ) {
                    if( obj_goSignProfileActionForm.isHandSignatureSetting() ) {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "USE_SCRIBBLED_HAND_SIGNATURE_IMAGE", "TRUE" ) );
                    }
                    else {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "USE_SCRIBBLED_HAND_SIGNATURE_IMAGE", "FALSE" ) );
                    }
                }// End - contains sp attributes related to hand-signature settings
                
                if( obj_goSignProfileActionForm.getDictionarySpace() != null && obj_goSignProfileActionForm.getDictionarySpace().length() > 0 ) {
                    set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "SIGNATURE_DICTIONARY_SIZE", obj_goSignProfileActionForm.getDictionarySpace() ) );
                }         
            }
            
          
            if( obj_goSignProfileActionForm.isUseTabletDevice() ) {
                set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "SIGNATURE_TABLET_DEVICE_NAME", obj_goSignProfileActionForm.getTabletDeviceName() ) );
            }
            if( obj_goSignProfileActionForm.getSignatureProcessing().equals( "CLIENT" ) ) {
                if ("BELGIAN_EID_CARD".equalsIgnoreCase(obj_goSignProfileActionForm.getClientType())) {                    
                    set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "CRYPTO_SOURCE", "BELGIAN_EID_CARD"));
                }
                else if( obj_goSignProfileActionForm.getSigKeyType() != null ) {
                    set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "CRYPTO_SOURCE", obj_goSignProfileActionForm.getSigKeyType() ) );
                    if( obj_goSignProfileActionForm.getSigKeyType().equals( "PKCS11" ) ) {
                        if( obj_goSignProfileActionForm.getPkcs11Settings() != null && obj_goSignProfileActionForm.getPkcs11Settings().length > 0 ) {
                            String[] str_pkcs11Settings = obj_goSignProfileActionForm.getPkcs11Settings();
                            String str_commonSepPkcs11Settings = new String();
                            for( int i = 0; i < str_pkcs11Settings.length; i++ ) {
                                str_commonSepPkcs11Settings += str_pkcs11Settings[i];
                                if( i != str_pkcs11Settings.length - 1 ) {
                                    str_commonSepPkcs11Settings += ",";
                                }
        
                            }
                            set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "PKCS11_DEVICE_SETTINGS", str_commonSepPkcs11Settings ) );
        
                        }
                        
                        if( obj_goSignProfileActionForm.isUseNativeAuthentication() ) {
                            set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "SHOW_NATIVE_PKCS11_DIALOG", "TRUE" ) );
                        }
                        else {
                            set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "SHOW_NATIVE_PKCS11_DIALOG", "FALSE" ) );
                        }
                    }
                    else if( obj_goSignProfileActionForm.getSigKeyType().equals( "NSSKSP" ) ) {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "BROWSER_NAME", obj_goSignProfileActionForm.getBrowserName() ) );
                    }
                }                            
                if(OperationType.valueOf( obj_goSignProfileActionForm.getOperationType() ) == OperationType.SIGNING ) {
                    if( obj_goSignProfileActionForm.isContainsKU() ) {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "FILTER_KEY_USAGE", "TRUE" ) );
                        if( obj_goSignProfileActionForm.getKeyUsageExtChecks() != null && obj_goSignProfileActionForm.getKeyUsageExtChecks().length > 0 ) {
                            String[] str_keyUsageExtChecks = obj_goSignProfileActionForm.getKeyUsageExtChecks();
                            String str_commonSepKeyUsageExtChecks = new String();
                            for( int i = 0; i < str_keyUsageExtChecks.length; i++ ) {
                                str_commonSepKeyUsageExtChecks += str_keyUsageExtChecks[i];
                                if( i != str_keyUsageExtChecks.length - 1 ) {
                                    str_commonSepKeyUsageExtChecks += ",";
                                }
                            }
                            set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "KEY_USAGE_CONTAINS", str_commonSepKeyUsageExtChecks ) );
                        }
                    }
                    else {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "FILTER_KEY_USAGE", "FALSE" ) );
                    }
                    
                    if( obj_goSignProfileActionForm.isContainsEKU() ) {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "FILTER_EXTENDED_KEY_USAGE", "TRUE" ) );
                        if( obj_goSignProfileActionForm.getExtendedKeyUsageExtChecks() != null && obj_goSignProfileActionForm.getExtendedKeyUsageExtChecks().length > 0 ) {
                            String[] str_exkeyUsageExtChecks = obj_goSignProfileActionForm.getExtendedKeyUsageExtChecks();
                            String str_commonSepExKeyUsageExtChecks = new String();
                            for( int i = 0; i < str_exkeyUsageExtChecks.length; i++ ) {
                                str_commonSepExKeyUsageExtChecks += str_exkeyUsageExtChecks[i];
                                if( i != str_exkeyUsageExtChecks.length - 1 ) {
                                    str_commonSepExKeyUsageExtChecks += ",";
                                }
                            }
                            set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "EXTENDED_KEY_USAGE_CONTAINS", str_commonSepExKeyUsageExtChecks ) );
                        }
                    }
                    else {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "FILTER_EXTENDED_KEY_USAGE", "FALSE" ) );
                    }
                    
                    if( obj_goSignProfileActionForm.isContainsPOID() ) {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "FILTER_POLICY_OID", "TRUE" ) );
                        if( obj_goSignProfileActionForm.getPolicyOids() != null && obj_goSignProfileActionForm.getPolicyOids().length > 0 ) {
                            String[] str_PolicyOids = obj_goSignProfileActionForm.getPolicyOids();
                            String str_commonSepPolicyOids = new String();
                            for( int i = 0; i < str_PolicyOids.length; i++ ) {
                                str_commonSepPolicyOids += str_PolicyOids[i];
                                if( i != str_PolicyOids.length - 1 ) {
                                    str_commonSepPolicyOids += ",";
                                }
                            }
                            set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "POLICY_OID_CONTAINS", str_commonSepPolicyOids ) );
                        }
                    }
                    else {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "FILTER_POLICY_OID", "FALSE" ));
                    }
                    
                    if( obj_goSignProfileActionForm.isContainsSA() ) {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "FILTER_SIGNATURE_ALGORITHM", "TRUE" ) );
                        if( obj_goSignProfileActionForm.getSignatureAlgorithms() != null && obj_goSignProfileActionForm.getSignatureAlgorithms().length > 0 ) {
                            String[] str_sigAlgos = obj_goSignProfileActionForm.getSignatureAlgorithms();
                            String str_commonSepSigAlgos = new String();
                            for( int i = 0; i < str_sigAlgos.length; i++ ) {
                                str_commonSepSigAlgos += str_sigAlgos[i];
                                if( i != str_sigAlgos.length - 1 ) {
                                    str_commonSepSigAlgos += ",";
                                }
                            }
                            set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "SIGNATURE_ALGORITHM_CONTAINS", str_commonSepSigAlgos ) );
                        }
                    }
                    else {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "FILTER_SIGNATURE_ALGORITHM", "FALSE" ) );
                    }
                    
                    if( obj_goSignProfileActionForm.isContainsSSCD() ) {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "QC_STATEMENT_SSCD_CONTAINS", "TRUE" ) );
                    }
                    else {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "QC_STATEMENT_SSCD_CONTAINS", "FALSE" ) );
                    }
                    if( obj_goSignProfileActionForm.isShowExpireCertificate() ) {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "SHOW_EXPIRED_CERTIFICATES", "TRUE" ) );
                    }
                    else {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "SHOW_EXPIRED_CERTIFICATES", "FALSE" ) );
                    }
                    if( obj_goSignProfileActionForm.isSanBasedFiltering() ) {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "FILTER_SAN", "TRUE" ) );
                        if( obj_goSignProfileActionForm.isOtherNameBasedFiltering() ) {
                            if( obj_goSignProfileActionForm.getOtherNameTypeIdOids() != null && obj_goSignProfileActionForm.getOtherNameTypeIdOids().length > 0 ) {
                                String[] str_otherNameTypeIdOids = obj_goSignProfileActionForm.getOtherNameTypeIdOids();
                                String str_tempOids = new String();
                                for( int i = 0; i < str_otherNameTypeIdOids.length; i++ ) {
                                    str_tempOids += str_otherNameTypeIdOids[i];
                                    if( i != str_otherNameTypeIdOids.length - 1 ) {
                                        str_tempOids += ",";
                                    }
                                }
                                set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "SAN_OTHER_NAME_CONTAINS", str_tempOids ) );
                            }
                        }
                        if( obj_goSignProfileActionForm.isRfc822NameBasedFiltering() ) {
                            set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "FILTER_SAN_RFC822_NAME", "TRUE" ) );
                        }
                        else {
                            set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "FILTER_SAN_RFC822_NAME", "FALSE" ) );
                        }
                    }
                    else {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "FILTER_SAN", "FALSE" ) );
                    }
                    
                    // Store whether DN based filtering is enabled or not
                    if( obj_goSignProfileActionForm.isDnBasedFiltering() ) {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "DN_BASED_FILTERING", "TRUE" ) );
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "DN_VALUE", obj_goSignProfileActionForm.getDnValues() ) );
                        if( obj_goSignProfileActionForm.getDnValues().equals( "SUBJECTDN" ) ) {
                            if( obj_goSignProfileActionForm.getSubjectDNValues() != null && obj_goSignProfileActionForm.getSubjectDNValues().length() > 0 ) {
                                set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "SUBJECT_DN_CONTAINS", obj_goSignProfileActionForm.getSubjectDNValues() ) );
                            }
                        }
                        else {
                            if( obj_goSignProfileActionForm.getIssuerDNValues() != null && obj_goSignProfileActionForm.getIssuerDNValues().length > 0 ) {
                                String tempIssuerDN = new String();
                                for( int i = 0; i < obj_goSignProfileActionForm.getIssuerDNValues().length; i++ ) {
                                    tempIssuerDN += obj_goSignProfileActionForm.getIssuerDNValues()[i];
                                    if( i != obj_goSignProfileActionForm.getIssuerDNValues().length - 1 ) {
                                        tempIssuerDN += "~";
                                    }
                                }
                                set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "ISSUER_DN_CONTAINS", tempIssuerDN ) );
                            }
                        }
        
                    }
                    else {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "DN_BASED_FILTERING", "FALSE" ) );
                    }
                    
                    if( obj_goSignProfileActionForm.getAliasDisplayTemplate() != null && obj_goSignProfileActionForm.getAliasDisplayTemplate().length() > 0 ) {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "ALIAS_DISPLAY_TEMPLATE", obj_goSignProfileActionForm.getAliasDisplayTemplate() ) );
                    }
                    if( obj_goSignProfileActionForm.getAliasDisplayValueMissing() != null && obj_goSignProfileActionForm.getAliasDisplayValueMissing().length() > 0 ) {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "ALIAS_DISPLAY_VALUE_MISSING", obj_goSignProfileActionForm.getAliasDisplayValueMissing() ) );
                    }
                }
                
                if( obj_goSignProfileActionForm.isEnableExplicitPolicy() ) {
                    set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "EPES_SIGNATURE_POLICY_OID", obj_goSignProfileActionForm.getExplicitPolicyOid() ) );
                    if( obj_goSignProfileActionForm.isEnablePolicySpUri() ) {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "EPES_SIGNATURE_POLICY_URI", obj_goSignProfileActionForm.getExplicitPolicySpUri() ) );
                    }
                    if( obj_goSignProfileActionForm.isEnableExplicitPolicyUserNotice() ) {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "EPES_SIGNATURE_POLICY_USER_NOTICE", obj_goSignProfileActionForm.getExplicitPolicyUserNotice() ) );
                    }
                }
            }
            if( obj_goSignProfileActionForm.getSignatureProcessing().equals( "SERVER" ) ) {
                if( !ASC_Util.isNullOrEmpty( obj_goSignProfileActionForm.getSigningProfile() ) ) {
                    set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "SIGNATURE_SIGNING_PROFILE", obj_goSignProfileActionForm.getSigningProfile() ) );
                }
                set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "TWO_FACTOR_AUTHENTICATION", String.valueOf( obj_goSignProfileActionForm.isTwoFactorAuth() ).toUpperCase() ) );
                set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "REMOTE_AUTHORISE_SIGNING", String.valueOf( obj_goSignProfileActionForm.isRemoteAuthoriseSigning() ).toUpperCase() ) );
                if( obj_goSignProfileActionForm.getSigningServiceAddresses() != null && obj_goSignProfileActionForm.getSigningServiceAddresses().length > 0 ) {
                    String[] str_signingServiceAddresses = obj_goSignProfileActionForm.getSigningServiceAddresses();
                    String str_commonSepsigningServiceAddresses = new String();
                    for( int i = 0; i < str_signingServiceAddresses.length; i++ ) {
                        str_commonSepsigningServiceAddresses += str_signingServiceAddresses[i];
                        if( i != str_signingServiceAddresses.length - 1 ) {
                            str_commonSepsigningServiceAddresses += ",";
                        }
                    }
                    obj_goSignProfile.setSigningServiceAddresses( str_commonSepsigningServiceAddresses );
                }
                else {
                    obj_goSignProfile.setSigningServiceAddresses( null );
                }

            }
            if( "MOBILE".equalsIgnoreCase( obj_goSignProfileActionForm.getSignatureProcessing() ) ) {
                if( obj_goSignProfileActionForm.getMsspProfile() != null && obj_goSignProfileActionForm.getMsspProfile().length() > 0 ) {
                    set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "MSSP_PROFILE", obj_goSignProfileActionForm.getMsspProfile() ) );
                }
                if( obj_goSignProfileActionForm.getMsspServiceProvider() != null && obj_goSignProfileActionForm.getMsspServiceProvider().length() > 0 ) {
                    set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "MOBILE_SERVICE_PROVIDER", obj_goSignProfileActionForm.getMsspServiceProvider() ) );
                }
                if ("CONSENTID".equalsIgnoreCase(obj_goSignProfileActionForm.getMsspServiceProvider()) && obj_goSignProfileActionForm.getSslClientCertificate() != null
                        && obj_goSignProfileActionForm.getSslClientCertificate().length() > 0) {
                    set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "MSSP_SSL_CLIENT_CERT", obj_goSignProfileActionForm.getSslClientCertificate()));
		    	}
            }

            if( obj_goSignProfileActionForm.getMsspServiceAddresses() != null && obj_goSignProfileActionForm.getMsspServiceAddresses().length > 0 ) {
                String[] str_msspServiceAddresses = obj_goSignProfileActionForm.getMsspServiceAddresses();
                String str_commonSepVSA = new String();
                for( int i = 0; i < str_msspServiceAddresses.length; i++ ) {
                    str_commonSepVSA += str_msspServiceAddresses[i];
                    if( i != str_msspServiceAddresses.length - 1 ) {
                        str_commonSepVSA += ",";
                    }
                }
                obj_goSignProfile.setMsspServiceAddresses( str_commonSepVSA );
            }
            else {
                obj_goSignProfile.setMsspServiceAddresses( null );
            }
            if( obj_goSignProfileActionForm.getVerificationProfile() != null && obj_goSignProfileActionForm.getVerificationProfile().length() > 0 ) {
                set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "VERIFICATION_PROFILE", obj_goSignProfileActionForm.getVerificationProfile() ) );
            }

            if( obj_goSignProfileActionForm.getVerificationServiceAddresses() != null && obj_goSignProfileActionForm.getVerificationServiceAddresses().length > 0 ) {
                String[] str_verificationServiceAddresses = obj_goSignProfileActionForm.getVerificationServiceAddresses();
                String str_commonSepVSA = new String();
                for( int i = 0; i < str_verificationServiceAddresses.length; i++ ) {
                    str_commonSepVSA += str_verificationServiceAddresses[i];
                    if( i != str_verificationServiceAddresses.length - 1 ) {
                        str_commonSepVSA += ",";
                    }
                }
                obj_goSignProfile.setVerificationServiceAddresses( str_commonSepVSA );
            }
            else {
                obj_goSignProfile.setVerificationServiceAddresses( null );
            }
            if( obj_goSignProfileActionForm.getGoSignProfileType().contains( "PDF_SIG_PADES_LTV" ) ) {           
                if( obj_goSignProfileActionForm.getSelectedTsaProfiles() != null && obj_goSignProfileActionForm.getSelectedTsaProfiles().length > 0 ) {
                 
                    String[] str_selectedTsaProfiles = obj_goSignProfileActionForm.getSelectedTsaProfiles(); 
                    String str_tsaProfile = new String();
                     
                    for( int i = 0; i < str_selectedTsaProfiles.length; i++ ) {
                        str_tsaProfile += str_selectedTsaProfiles[i];
                        if( i != str_selectedTsaProfiles.length - 1 ) {
                            str_tsaProfile += ",";
                        }
                    }
                  
                  obj_goSignProfile.setTsaServiceAddresses(str_tsaProfile);
                 
                }
                else {
                    obj_goSignProfile.setTsaServiceAddresses( null );
                }
            }
            else {
                obj_goSignProfile.setTsaServiceAddresses( null );
            }           
           
            if( obj_goSignProfileActionForm.getGoSignProfileType().contains( "XML" ) ) {
                if( obj_goSignProfileActionForm.isUseSystemXmlImplementation() ) {
                    set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "USE_SYSTEM_XML_IMPLIMENTATION", "TRUE" ) );
                }
                else
                    set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "USE_SYSTEM_XML_IMPLIMENTATION", "FALSE" ) );
                
                if( obj_goSignProfileActionForm.isEncryptAfterSign() ) {
                    set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "ENCRYPTED_ELEMENT_NAME", obj_goSignProfileActionForm.getEncryptedElementName() ) );
                }
            }
            
            // Chain signing goSign profile
            if(obj_goSignProfileActionForm.isEnableChainSigning()) {
                if(obj_goSignProfileActionForm.getChainSigningGoSignProfile() != null && obj_goSignProfileActionForm.getChainSigningGoSignProfile().length() > 0){
                    set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "CHAIN_SIGNING_GOSIGN_PROFILE", obj_goSignProfileActionForm.getChainSigningGoSignProfile() ) );
                }
            }
            
            if( obj_goSignProfileActionForm.getGoSignProfileType().contains( "PDF" ) ) {
                if (obj_goSignProfileActionForm.isAllowDocConversion()) {
                    set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "DOCUMENT_CONVERSTION", "TRUE"));
                } else {
                    set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "DOCUMENT_CONVERSTION", "FALSE"));
                }
                if (obj_goSignProfileActionForm.isAllowDocConversion()) {
                    set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "PDF_ARCHIVE_FORMAT", obj_goSignProfileActionForm.getPdfArchiveFormat()));
                }
            }
        }
        else if( OperationType.valueOf( obj_goSignProfileActionForm.getOperationType() ) == OperationType.CERTIFICATION ) {
            if( !ASC_Util.isNullOrEmpty( obj_goSignProfileActionForm.getClientType() ) && !"BELGIAN_EID_CARD".equalsIgnoreCase(obj_goSignProfileActionForm.getSigKeyType())) {
                set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "CLIENT_TYPE", obj_goSignProfileActionForm.getClientType() ) );   
            }
            if( obj_goSignProfileActionForm.getKeySize() != null ) {
                set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "KEY_SIZE", obj_goSignProfileActionForm.getKeySize() ) );
            }
            if( obj_goSignProfileActionForm.getKeyAlgorithm() != null ) {
                set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "KEY_ALGORITHM", obj_goSignProfileActionForm.getKeyAlgorithm() ) );
            }

            // Password strength is stored as an attribute as well
            if( obj_goSignProfileActionForm.getPasswordStrength() != null && obj_goSignProfileActionForm.getPasswordStrength().length() > 0 ) {
                set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "PASSWORD_STRENGTH", obj_goSignProfileActionForm.getPasswordStrength() ) );
            }
            if( obj_goSignProfileActionForm.getSigKeyType() != null ) {
                set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "CRYPTO_SOURCE", obj_goSignProfileActionForm.getSigKeyType() ) );
                if( obj_goSignProfileActionForm.getSigKeyType().equals( "PKCS11" ) ) {
                    if( obj_goSignProfileActionForm.getPkcs11Settings() != null && obj_goSignProfileActionForm.getPkcs11Settings().length > 0 ) {
                        String[] str_pkcs11Settings = obj_goSignProfileActionForm.getPkcs11Settings();
                        String str_commonSepPkcs11Settings = new String();
                        for( int i = 0; i < str_pkcs11Settings.length; i++ ) {
                            str_commonSepPkcs11Settings += str_pkcs11Settings[i];
                            if( i != str_pkcs11Settings.length - 1 ) {
                                str_commonSepPkcs11Settings += ",";
                            }
    
                        }
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "PKCS11_DEVICE_SETTINGS", str_commonSepPkcs11Settings ) );
    
                    }
                    if( obj_goSignProfileActionForm.isUseNativeAuthentication() ) {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "SHOW_NATIVE_PKCS11_DIALOG", "TRUE" ) );
                    }
                    else {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "SHOW_NATIVE_PKCS11_DIALOG", "FALSE" ) );
                    }
                }
            }
        }
        else if( OperationType.valueOf( obj_goSignProfileActionForm.getOperationType() ) == OperationType.CSR ) {
            if( !ASC_Util.isNullOrEmpty( obj_goSignProfileActionForm.getClientType() ) && !"BELGIAN_EID_CARD".equalsIgnoreCase(obj_goSignProfileActionForm.getSigKeyType()) ) {
                set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "CLIENT_TYPE", obj_goSignProfileActionForm.getClientType() ) );   
            }
            if( obj_goSignProfileActionForm.getKeySize() != null ) {
                set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "KEY_SIZE", obj_goSignProfileActionForm.getKeySize() ) );
            }
            if( obj_goSignProfileActionForm.getKeyAlgorithm() != null ) {
                set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "KEY_ALGORITHM", obj_goSignProfileActionForm.getKeyAlgorithm() ) );
            }

            if( obj_goSignProfileActionForm.getSigKeyType() != null ) {
                set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "CRYPTO_SOURCE", obj_goSignProfileActionForm.getSigKeyType() ) );
                if( obj_goSignProfileActionForm.getSigKeyType().equals( "PKCS11" ) ) {
                    if( obj_goSignProfileActionForm.getPkcs11Settings() != null && obj_goSignProfileActionForm.getPkcs11Settings().length > 0 ) {
                        String[] str_pkcs11Settings = obj_goSignProfileActionForm.getPkcs11Settings();
                        String str_commonSepPkcs11Settings = new String();
                        for( int i = 0; i < str_pkcs11Settings.length; i++ ) {
                            str_commonSepPkcs11Settings += str_pkcs11Settings[i];
                            if( i != str_pkcs11Settings.length - 1 ) {
                                str_commonSepPkcs11Settings += ",";
                            }
    
                        }
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "PKCS11_DEVICE_SETTINGS", str_commonSepPkcs11Settings ) );
    
                    }
                    if( obj_goSignProfileActionForm.isUseNativeAuthentication() ) {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "SHOW_NATIVE_PKCS11_DIALOG", "TRUE" ) );
                    }
                    else {
                        set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "SHOW_NATIVE_PKCS11_DIALOG", "FALSE" ) );
                    }
                }
            }
           
        }  
        
        if( obj_goSignProfileActionForm.getCertificationProfile() != null && !obj_goSignProfileActionForm.getCertificationProfile().equalsIgnoreCase( "" ) && !obj_goSignProfileActionForm.getCertificationProfile().equalsIgnoreCase( "null" ) && obj_goSignProfileActionForm.getCertificationProfile().length() > 0 ) {
            set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "CERTIFICATION_PROFILE", obj_goSignProfileActionForm.getCertificationProfile() ) );
        }
        if( obj_goSignProfileActionForm.getServiceForCertGeneration() != null && !obj_goSignProfileActionForm.getServiceForCertGeneration().equalsIgnoreCase( "" ) && !obj_goSignProfileActionForm.getServiceForCertGeneration().equalsIgnoreCase( "null" ) && obj_goSignProfileActionForm.getServiceForCertGeneration().length() > 0 ) {
            set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "CERTIFICATE_GENERATION_SETTING", obj_goSignProfileActionForm.getServiceForCertGeneration() ) );
        }
                 

        if( obj_goSignProfileActionForm.getCertificationServiceAddresses() != null && obj_goSignProfileActionForm.getCertificationServiceAddresses().length > 0 ) {
            String[] str_certificationServiceAddresses = obj_goSignProfileActionForm.getCertificationServiceAddresses();
            String str_commonSepCSA = new String();
            for( int i = 0; i < str_certificationServiceAddresses.length; i++ ) {
                str_commonSepCSA += str_certificationServiceAddresses[i];
                if( i != str_certificationServiceAddresses.length - 1 ) {
                    str_commonSepCSA += ",";
                }
            }

            obj_goSignProfile.setCertificationServiceAddresses( str_commonSepCSA );
        }
        
        // Enable/Disable HTML5 attribute of GoSign Profile
        if( obj_goSignProfileActionForm.isUseHTML5() ) {
            set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "USE_HTML5", "TRUE" ) );
        }
        else {
            set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "USE_HTML5", "FALSE" ) );
        }
        
        if(obj_goSignProfileActionForm.getGosignServiceAddress() != null && !obj_goSignProfileActionForm.getGosignServiceAddress().equalsIgnoreCase("") && !obj_goSignProfileActionForm.getGosignServiceAddress().equalsIgnoreCase("null") && obj_goSignProfileActionForm.getGosignServiceAddress().length() > 0){
            set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "GOSIGN_SERVICE_ADDRESS", obj_goSignProfileActionForm.getGosignServiceAddress()));
        }
        
        if (obj_goSignProfileActionForm.isSignerCertRevCheck()) {
            set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SIGNER_CHECK_REVOCATION", "TRUE"));
        } else {
            set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "SIGNER_CHECK_REVOCATION", "FALSE"));
        }
        
		if (obj_goSignProfileActionForm.isEnablePrefixSigField()) {
            set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "USE_SIGNATURE_FIELD_NAME_AS_PREFIX", "TRUE"));
        } else {
            set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "USE_SIGNATURE_FIELD_NAME_AS_PREFIX", "FALSE"));
        }
        
    	String str_sigKeyType = obj_goSignProfileActionForm.getSigKeyType();
        if ("MSCAPI".equalsIgnoreCase(str_sigKeyType) || "EMIRATES_EID_CARD".equalsIgnoreCase(str_sigKeyType)) {
            set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "HASHING_SIGNING_TIME", "TRUE"));
        } 
        else if ("BELGIAN_EID_CARD".equalsIgnoreCase(str_sigKeyType)) {
            set_goSignProfileAtt.add(createGoSignProfileAttribute(obj_goSignProfile, "HASHING_SIGNING_TIME", "FALSE"));        
        }
        else {
            if( obj_goSignProfileActionForm.isHashingSigningTime() ) {
                set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "HASHING_SIGNING_TIME", "TRUE" ) );
            }
            else {
            	set_goSignProfileAtt.add( createGoSignProfileAttribute( obj_goSignProfile, "HASHING_SIGNING_TIME", "FALSE" ) );
            }    	
        }
            
        obj_goSignProfile.setCreatedAt( a_date );
        obj_goSignProfile.setSystemUserByCreatedBy( obj_user );
        if( set_goSignProfileAtt != null && !set_goSignProfileAtt.isEmpty() ) {
            obj_goSignProfile.setGoSignProfileAttributes( set_goSignProfileAtt );
        }
        super.beginTrans();
        super.insertRecord( obj_goSignProfile );
        if( set_goSignProfileAtt != null && !set_goSignProfileAtt.isEmpty() ) {
            super.insertRecords( set_goSignProfileAtt.toArray() );
        }
        super.commitTrans();
        ASC_LicensingManager.incrementSubModuleEvaluationCount( "GOSIGN_SERVICE", "PROFILES" );

    }

}

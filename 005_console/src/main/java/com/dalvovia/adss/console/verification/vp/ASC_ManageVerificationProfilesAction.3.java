package com.dalvovia.adss.console.verification.vp;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_LabelValueBean;
import com.dalvovia.adss.console.verification.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.TimeStampingAuthority;
import com.dalvovia.adss.database.VerificationLdapAuthAddress;
import com.dalvovia.adss.database.VerificationProfile;
import com.dalvovia.adss.database.VerificationProfileAttribute;
import com.dalvovia.adss.database.VerificationTimeStampProfile;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.struts.ASC_ObjectHandlerImpl;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.interceptor.ScopedModelDriven;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.servlet.http.HttpSession;

/**
 * Struts action that loads one verification profile into the scoped form and fills the session
 * lists the edit pages read.
 */
@SuppressWarnings("serial")
public class ASC_ManageVerificationProfilesAction extends ASC_CommonAction implements ScopedModelDriven<ASC_CommonForm>, ValidationErrorAware
{

	
	private ASC_ManageVerificationProfilesForm		m_objManageVerificationProfilesForm;
	private static final ASC_LogManager				m_objLogManager					= new ASC_LogManager(
																							ASC_ManageVerificationProfilesAction.class);
	
/**
 * Instance field, so the page keys put by load() stay in this map between calls; the same keys are
 * put each time, so it does not grow.
 */
@SuppressWarnings("rawtypes")
Map pageMap = new HashMap();

	/**
	 * Loads the profile named by getSelectedProfileId() into the form for editing and returns
	 * "update". Any DAO, parsing or lookup exception is rethrown after the DAO session is closed
	 * and the licence flags are stored.
	 */
	public String load() throws Exception
	{
		// Needs an existing session; false means none is created here, and every session call
		// below and in the finally block uses this reference.
		HttpSession obj_session = request.getSession( false );
		m_objManageVerificationProfilesForm.setCurrentPage( "" );
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		try
		{
			List list_verificationProfileAtt = null;
			VerificationProfile obj_verificationProfile = null;
			VerificationProfileAttribute obj_verificationProfileAttribute = null;

			// Removing any previous record of sessions.

			obj_session.removeAttribute( "m_sessionTargetAdd" );
			// These lists are set further down only when the matching attribute exists, so they
			// are cleared first to stop one profile's lists showing on another.
			obj_session.removeAttribute( "m_sessionPadesPolicy" );
			obj_session.removeAttribute( "m_sessionCmsPolicy" );
			obj_session.removeAttribute( "m_sessionXmlPolicy" );
			obj_session.removeAttribute( "m_sessionCertPolicy" );
			obj_session.removeAttribute( "list_availableTrustAnchors" );
			obj_session.removeAttribute( "m_sessionLdapAddress" );
			obj_session.removeAttribute( "key_usage_ext_checks_in_session" );
			obj_session.removeAttribute( "acceptedCertsOids" );
			obj_session.removeAttribute( "ext_key_usage_ext_checks_in_session" );
			obj_session.removeAttribute( "addExcludeSn" );
			obj_session.removeAttribute( "addPermitSn" );
			obj_session.removeAttribute( "m_sessionAvailableTsas" );
			obj_session.removeAttribute( "m_sessionSelectedTsas" );
			obj_session.removeAttribute("hash_algo_in_session");
			obj_session.removeAttribute("key_algo_in_session");
			obj_session.removeAttribute( "addPermitSn" );
			obj_session.removeAttribute( "addExcludeSn" );
			obj_session.removeAttribute( "ext_key_usage_ext_checks_in_session" );
			
			// getHmac() must not be null here, as equals is called on it directly.
			if (m_objManageVerificationProfilesForm.getHmac().equals("TAMPERED"))
			{
				ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE","manage.warning.hmac");
			}
			else if (m_objManageVerificationProfilesForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR"))
			{
				ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE","manage.warning.hmac.unavailable");
			}
			
			m_objManageVerificationProfilesForm.reset();

			m_objLogManager.logDebug( "Selected Profile ID : " + m_objManageVerificationProfilesForm.getSelectedProfileId() );

			// The result is used without a null check, so the selected id must name an existing
			// profile.
			obj_verificationProfile = obj_DAO.loadVerificationProfile( m_objManageVerificationProfilesForm.getSelectedProfileId() );

			m_objManageVerificationProfilesForm.setVerificationProfileID( obj_verificationProfile.getId() );
			
			
			// A stored "N/A" in any case is shown as "1"; a null id leaves the form's
			// configuration id untouched.
			if( obj_verificationProfile.getConfigurationId() != null && obj_verificationProfile.getConfigurationId().equalsIgnoreCase( "N/A" ) )
			{
				m_objManageVerificationProfilesForm.setConfigurationId( "1" );
			}
			else if( obj_verificationProfile.getConfigurationId() != null )
			{
				m_objManageVerificationProfilesForm.setConfigurationId( obj_verificationProfile.getConfigurationId() );
			}
			m_objManageVerificationProfilesForm.setStatus(obj_verificationProfile.getStatus());
			m_objManageVerificationProfilesForm.setVerificationProfileName( obj_verificationProfile.getName() );
			m_objManageVerificationProfilesForm.setDescription( obj_verificationProfile.getDescription() );
			m_objManageVerificationProfilesForm.setTrustAnyNewAuthorities( Boolean.valueOf( obj_verificationProfile.getAutoAssignTrustedAuthority() ) );
			// Starts false and becomes true only when a NON_LOCAL_CA_PEER_SIGN_XKMS_REQUEST row
			// has a non-null value.
			m_objManageVerificationProfilesForm.setSignXKMSRequest( false );

			HashMap obj_param1 = new HashMap();
			obj_param1.put( "verProfId", m_objManageVerificationProfilesForm.getVerificationProfileID() );
			String str_query = "from VerificationProfileAttribute as vpa where ProfileId =:verProfId";
			list_verificationProfileAtt = obj_DAO.getRecordsForQuery( str_query, obj_param1 );
			// One row per attribute id. A row whose group was already seen calls the same setter
			// again, so the later row in query order wins.
			for( int i = 0; i < list_verificationProfileAtt.size(); i++ )
			{
				obj_verificationProfileAttribute = ( VerificationProfileAttribute ) list_verificationProfileAtt.get( i );
				String str_attrId = obj_verificationProfileAttribute.getComp_id().getAttributeId();

				// Checking signature type used for verification.
				if( str_attrId.equals( "FILE_SIG_CADES_A" ) || str_attrId.equals( "FILE_SIG_CADES_X_L" ) || str_attrId.equals( "FILE_SIG_CADES_X" ) || str_attrId.equals( "FILE_SIG_CADES_C" ) || str_attrId.equals( "FILE_SIG_CADES_T" ) || str_attrId.equals( "FILE_SIG_CADES_BES" ) || str_attrId.equals( "FILE_SIG_CMS" ) )
				{
					m_objManageVerificationProfilesForm.setTypeCMS( true );
					m_objManageVerificationProfilesForm.setSelected_CMS_Signatures( getFileSignatureValues( str_attrId ) );
				}
				else if( str_attrId.equals( "PDF_SIG_TS_RI" ) || str_attrId.equals( "PDF_SIG_TS" ) || str_attrId.equals( "PDF_SIG" ) )
				{
					m_objManageVerificationProfilesForm.setTypePdf( true );
					m_objManageVerificationProfilesForm.setSelectedPDFSignatures( getPdfSignatureValues( str_attrId ) );
				}
				else if( str_attrId.equals( "PDF_SIG_PADES_BES" ) || str_attrId.equals( "PDF_SIG_PADES_T" ) || str_attrId.equals( "PDF_SIG_PADES_LTV" ) )
				{
					m_objManageVerificationProfilesForm.setTypePdf( true );
					m_objManageVerificationProfilesForm.setSelectedPadesSignatures( getPdfSignatureValues( str_attrId ) );
				}
				else if( str_attrId.equals( "XML_SIG_XADES_A" ) || str_attrId.equals( "XML_SIG_XADES_X_L" ) || str_attrId.equals( "XML_SIG_XADES_X" ) || str_attrId.equals( "XML_SIG_XADES_C" ) || str_attrId.equals( "XML_SIG_XADES_T" ) || str_attrId.equals( "XML_SIG_XADES_BES" ) || str_attrId.equals( "XML_SIG" ) )
				{
					m_objManageVerificationProfilesForm.setTypeXmldSig( true );
					m_objManageVerificationProfilesForm.setSelectedXmlSignatures( getXmlSignatureValues( str_attrId ) );
				}
				else if( str_attrId.equals( "MS_OFFICE_SIG_XADES_X_L" ) || str_attrId.equals( "MS_OFFICE_SIG_XADES_X" ) || str_attrId.equals( "MS_OFFICE_SIG_XADES_C" ) || str_attrId.equals( "MS_OFFICE_SIG_XADES_T" ) || str_attrId.equals( "MS_OFFICE_SIG_XADES_EPES" ) )
				{
				
					m_objManageVerificationProfilesForm.setTypeOfficeSig( true );
					m_objManageVerificationProfilesForm.setSelectedOfficeSignatures( getOfficeSignatureValues( str_attrId ) );
				}
				else if( str_attrId.equals( "SMIME_SIG" ) )
				{
					m_objManageVerificationProfilesForm.setSelectedSMIMESignatures( getSmimeSignatureValues( str_attrId ) );
				}
				else if( str_attrId.equals( "FILE_SIG_PKCS" ) )
				{
					m_objManageVerificationProfilesForm.setSelected_PKCS_Signatures( true );
				}
				else if( str_attrId.equals( "PATH_BUILDING_SETTINGS" ) )
				{
					m_objManageVerificationProfilesForm.setBuildAndValidateRegCACert( obj_verificationProfileAttribute.getAttributeValue() );
				}
				else if( str_attrId.equals( "SIGNER_BC_CHECK" ) )
				{
					m_objManageVerificationProfilesForm.setBasicConstraintExt( Boolean.valueOf( obj_verificationProfileAttribute.getAttributeValue() ) );
				}
				else if( str_attrId.equals( "NON_LOCAL_CA_VALIDATION_POLICY" ) )
				{
					m_objManageVerificationProfilesForm.setXkmsServerORLocalValidation( "LOCAL_NON_REG_CA" );
					// Comma-separated source tokens; the value keeps the raw token and only the
					// label is translated. Example: "AIA,CDP" gives labels "OCSP (using AIA
					// extension)" and "CRLs (using CDP extension)" with values "AIA" and "CDP". An
					// unknown token is shown as it is.
					String[] strTargetAddress = obj_verificationProfileAttribute.getAttributeValue().split( "," );
					m_objManageVerificationProfilesForm.setTargetOcspAddress( strTargetAddress );
					
					ArrayList lbTargetList = new ArrayList();
					ASC_LabelValueBean objLbTargetBean = null;
					if( strTargetAddress != null )
					{
						for( int loopIndex = 0; loopIndex < strTargetAddress.length; loopIndex++ )
						{
							String strTargetSecAddressText = strTargetAddress[loopIndex];
							if( strTargetSecAddressText.equalsIgnoreCase("AIA"))
							{
								strTargetSecAddressText = "OCSP (using AIA extension)";
							}
							if( strTargetSecAddressText.equalsIgnoreCase("CDP"))
							{
								strTargetSecAddressText = "CRLs (using CDP extension)";
							}
							if( strTargetSecAddressText.equalsIgnoreCase("OCSP_CONFIG"))
							{
								strTargetSecAddressText = "OCSP (configured address)";
							}
							if( strTargetSecAddressText.equalsIgnoreCase("PEER_SERVER"))
							{
								strTargetSecAddressText = "XKMS (for full certificate validation)";
							}
							objLbTargetBean = new ASC_LabelValueBean( strTargetSecAddressText, strTargetAddress[loopIndex] );
							lbTargetList.add(objLbTargetBean);
						}
						request.getSession(false).setAttribute("m_sessionTargetAdd", lbTargetList);
					}
				}
				else if( str_attrId.equals( "NON_LOCAL_CA_OCSP_RESPONDER" )  && !"null".equalsIgnoreCase(obj_verificationProfileAttribute.getAttributeValue()) )
				{
					m_objManageVerificationProfilesForm.setXkmsServerORLocalValidation( "LOCAL_NON_REG_CA" );
					m_objManageVerificationProfilesForm.setOcspResponderAddress( obj_verificationProfileAttribute.getAttributeValue() );
				}
				else if( str_attrId.equals( "NON_LOCAL_CA_OCSP_REQUEST_HASH_ALGORITHM" ) && !"null".equalsIgnoreCase(obj_verificationProfileAttribute.getAttributeValue()) )
				{
					m_objManageVerificationProfilesForm.setXkmsServerORLocalValidation( "LOCAL_NON_REG_CA" );
					m_objManageVerificationProfilesForm.setNonRegisteredCaHashAlgo( obj_verificationProfileAttribute.getAttributeValue() );
				}
				else if( str_attrId.equals( "NON_LOCAL_CA_ADD_OCSP_NONCE" ) && !"null".equalsIgnoreCase(obj_verificationProfileAttribute.getAttributeValue()) )
				{
					m_objManageVerificationProfilesForm.setXkmsServerORLocalValidation( "LOCAL_NON_REG_CA" );
					m_objManageVerificationProfilesForm.setAddNonceExt( Boolean.valueOf( obj_verificationProfileAttribute.getAttributeValue() ) );
				}
				else if( str_attrId.equals( "NON_LOCAL_CA_ADD_OCSP_SERVICE_LOCATOR" ) && !"null".equalsIgnoreCase(obj_verificationProfileAttribute.getAttributeValue()) )
				{
					m_objManageVerificationProfilesForm.setXkmsServerORLocalValidation( "LOCAL_NON_REG_CA" );
					m_objManageVerificationProfilesForm.setAddServiceLocatorExt( Boolean.valueOf( obj_verificationProfileAttribute.getAttributeValue() ) );
				}
				else if( str_attrId.equals( "NON_LOCAL_CA_SIGN_OCSP_REQUEST" ) && !"null".equalsIgnoreCase(obj_verificationProfileAttribute.getAttributeValue()) )
				{
					m_objManageVerificationProfilesForm.setXkmsServerORLocalValidation( "LOCAL_NON_REG_CA" );
					m_objManageVerificationProfilesForm.setSignRequest( Boolean.valueOf( obj_verificationProfileAttribute.getAttributeValue() ) );
				}
				else if( str_attrId.equals( "NON_LOCAL_CA_SIGN_OCSP_CERTIFICATE" )&& !"null".equalsIgnoreCase(obj_verificationProfileAttribute.getAttributeValue()) )
				{
					m_objManageVerificationProfilesForm.setXkmsServerORLocalValidation( "LOCAL_NON_REG_CA" );
					m_objManageVerificationProfilesForm.setSigningCertificate( obj_verificationProfileAttribute.getAttributeValue() );
				}
				else if( str_attrId.equals( "NON_LOCAL_CA_OCSP_RESPONDER_REVOCATION" ) && !"null".equalsIgnoreCase(obj_verificationProfileAttribute.getAttributeValue()))
				{
					m_objManageVerificationProfilesForm.setXkmsServerORLocalValidation( "LOCAL_NON_REG_CA" );
					m_objManageVerificationProfilesForm.setCheckResponderRevocation( Boolean.valueOf( obj_verificationProfileAttribute.getAttributeValue() ) );
				}
				else if( str_attrId.equals( "NON_LOCAL_CA_OCSP_RESPONDER_AUTHORIZATION" )&& !"null".equalsIgnoreCase(obj_verificationProfileAttribute.getAttributeValue()) )
				{
					m_objManageVerificationProfilesForm.setXkmsServerORLocalValidation( "LOCAL_NON_REG_CA" );
					m_objManageVerificationProfilesForm.setOcspResponderAuthCA( Boolean.valueOf( obj_verificationProfileAttribute.getAttributeValue() ) );
				}
				else if( str_attrId.equals( "NON_LOCAL_CA_OCSP_RESPONSE_TIMEOUT" ) && !"null".equalsIgnoreCase(obj_verificationProfileAttribute.getAttributeValue()))
				{
					m_objManageVerificationProfilesForm.setXkmsServerORLocalValidation( "LOCAL_NON_REG_CA" );
					// Integer.valueOf throws NumberFormatException on a non-numeric value, which
					// ends load() through the rethrow below.
					m_objManageVerificationProfilesForm.setResponseTimeout( Integer.valueOf( obj_verificationProfileAttribute.getAttributeValue() ) );
				}
				else if( str_attrId.equals( "NON_LOCAL_CA_OCSP_CLOCK_TOLERANCE" ) && !"null".equalsIgnoreCase(obj_verificationProfileAttribute.getAttributeValue()))
				{
					m_objManageVerificationProfilesForm.setXkmsServerORLocalValidation( "LOCAL_NON_REG_CA" );
					m_objManageVerificationProfilesForm.setOcspClockTolerance( Integer.valueOf( obj_verificationProfileAttribute.getAttributeValue() ) );
				}
				else if( str_attrId.equals( "MIN_CERTIFICATE_QUALITY_LEVEL" ) )
				{
					m_objManageVerificationProfilesForm.setMinimumCertQualityLevel( Integer.valueOf( obj_verificationProfileAttribute.getAttributeValue() ) );
				}
				else if( str_attrId.equals( "MIN_INDEPENDENT_ASSURANCE_LEVEL" ) )
				{
					m_objManageVerificationProfilesForm.setMinimumIndependentAssurance( Integer.valueOf( obj_verificationProfileAttribute.getAttributeValue() ) );
				}
				else if( str_attrId.equals( "MIN_HASH_QUALITY" ) )
				{
					m_objManageVerificationProfilesForm.setMinimumHashQualityLevel( Integer.valueOf( obj_verificationProfileAttribute.getAttributeValue() ) );
				}
				else if( str_attrId.equals( "MIN_PUBLIC_KEY_QUALITY" ) )
				{
					m_objManageVerificationProfilesForm.setMinimumPkQualityLevel( Integer.valueOf( obj_verificationProfileAttribute.getAttributeValue() ) );
				}
				else if( str_attrId.equals( "OVERRIDE_QUALITY_PARAMETERS" ) )
				{
					m_objManageVerificationProfilesForm.setAllowOverrideParameters( Boolean.valueOf( obj_verificationProfileAttribute.getAttributeValue() ) );
				}
				else if( str_attrId.equals( "ALLOW_HISTORICAL_TIME_REQUEST" ) )
				{
					m_objManageVerificationProfilesForm.setAllowHistoricalVerReq( Boolean.valueOf( obj_verificationProfileAttribute.getAttributeValue() ) );
				}
				else if( str_attrId.equals( "USE_VERIFICATION_TIME" ) )
				{
					String strVerificationTimeValue = obj_verificationProfileAttribute.getAttributeValue();
					// SIGNING_CURRENT_TIME has no radio value of its own. It is shown as
					// SIGNING_TIME with current-time verification allowed. Any other value leaves
					// both fields unchanged.
					if( strVerificationTimeValue.equals( "CURRENT_TIME" ) )
					{
						m_objManageVerificationProfilesForm.setVerifySignatureTime( "CURRENT_TIME" );
						m_objManageVerificationProfilesForm.setAllowCurrentTimeVerification( false );
					}
					else if( strVerificationTimeValue.equals( "SIGNING_TIME" ) )
					{
						m_objManageVerificationProfilesForm.setVerifySignatureTime( "SIGNING_TIME" );
						m_objManageVerificationProfilesForm.setAllowCurrentTimeVerification( false );
					}
					else if( strVerificationTimeValue.equals( "SIGNING_CURRENT_TIME" ) )
					{
						m_objManageVerificationProfilesForm.setVerifySignatureTime( "SIGNING_TIME" );
						m_objManageVerificationProfilesForm.setAllowCurrentTimeVerification( true );
					}
				}
				else if( str_attrId.equals( "SIGNATURE_GRACE_PERIOD" ) )
				{
					m_objManageVerificationProfilesForm.setSignatureGracePeriod( Integer.valueOf( obj_verificationProfileAttribute.getAttributeValue() ) );
				}
				else if( str_attrId.equals( "ERROR_LONGTERM_NO_TST" ) )
				{
					m_objManageVerificationProfilesForm.setAllowLongTermWithoutTST( Boolean.valueOf( obj_verificationProfileAttribute.getAttributeValue() ) );
				}
				else if( str_attrId.equals( "USE_EMBEDED_REVOCATION_DATA" ) )
				{
					m_objManageVerificationProfilesForm.setAllowUseEmbeddedValidationDataAtCurrentTime( Boolean.valueOf( obj_verificationProfileAttribute.getAttributeValue() ) );
				}
				else if( str_attrId.equals( "INHIBIT_POLICY_MAPPINGS" ) )
				{
					// Only "TRUE" in any case gives true, and the value must not be null here. The
					// same applies to the next two policy flags.
					if( obj_verificationProfileAttribute.getAttributeValue().equalsIgnoreCase( "TRUE" ) )
					{
						m_objManageVerificationProfilesForm.setInhibitPolicyMapping( true );
					}
					else
					{
						m_objManageVerificationProfilesForm.setInhibitPolicyMapping( false );
					}
				}
				else if( str_attrId.equals( "INHIBIT_ANYPOLICY" ) )
				{
					if( obj_verificationProfileAttribute.getAttributeValue().equalsIgnoreCase( "TRUE" ) )
					{
						m_objManageVerificationProfilesForm.setInhibitAnyPolicy( true );
					}
					else
					{
						m_objManageVerificationProfilesForm.setInhibitAnyPolicy( false );
					}
				}
				else if( str_attrId.equals( "REQUIRE_EXPLICIT_POLICY" ) )
				{
					if( obj_verificationProfileAttribute.getAttributeValue().equalsIgnoreCase( "TRUE" ) )
					{
						m_objManageVerificationProfilesForm.setRequireExplicitPolicy( true );
					}
					else
					{
						m_objManageVerificationProfilesForm.setRequireExplicitPolicy( false );
					}
				}
				else if( str_attrId.equals( "PERMITTED_SUBJECT_NAMES" ) )
				{
					if( obj_verificationProfileAttribute.getAttributeValue() != null )
					{
						m_objManageVerificationProfilesForm.setPermittedSN( true );
						String str_permittedSN = obj_verificationProfileAttribute.getAttributeValue();
						// Names are ':'-separated, so commas inside a DN such as "CN=a,O=b" stay
						// within one entry. Each entry serves as both label and value.
						String[] strArray_permittedSN = str_permittedSN.split( ":" );
						ArrayList ls_permittedSN = new ArrayList();
						m_objManageVerificationProfilesForm.setPermittedSubjectNames( strArray_permittedSN );
						for( int j = 0; j < strArray_permittedSN.length; j++ )
						{
							ls_permittedSN.add( new ASC_LabelValueBean( strArray_permittedSN[j], strArray_permittedSN[j] ) );
						}
						obj_session.setAttribute( "addPermitSn", ls_permittedSN );
					}
				}
				else if( str_attrId.equals( "EXCLUDED_SUBJECT_NAMES" ) )
				{
					if( obj_verificationProfileAttribute.getAttributeValue() != null )
					{
						m_objManageVerificationProfilesForm.setExcludedSN( true );
						String str_excludedSN = obj_verificationProfileAttribute.getAttributeValue();
						String[] strArray_excludedSN = str_excludedSN.split( ":" );
						m_objManageVerificationProfilesForm.setExcludedSubjectNames( strArray_excludedSN );
						ArrayList ls_excludedSN = new ArrayList();
						for( int j = 0; j < strArray_excludedSN.length; j++ )
						{
							ls_excludedSN.add( new ASC_LabelValueBean( strArray_excludedSN[j], strArray_excludedSN[j] ) );
						}
						obj_session.setAttribute( "addExcludeSn", ls_excludedSN );
					}
				}
				else if( str_attrId.equals( "SIGNER_KU_CHECK" ) )
				{
					String str_keyUsages = obj_verificationProfileAttribute.getAttributeValue();
					if( str_keyUsages != null )
					{
						// Key usages are ':'-separated as well, while the OID and algorithm lists
						// below use ','.
						String[] strArray_keyUsages = str_keyUsages.split( ":" );
						ArrayList ls_keyUsages = new ArrayList();
						m_objManageVerificationProfilesForm.setKeyUsageExtChecks( strArray_keyUsages );
						for( int j = 0; j < strArray_keyUsages.length; j++ )
						{
							ls_keyUsages.add( new ASC_LabelValueBean( strArray_keyUsages[j], strArray_keyUsages[j] ) );
						}
						obj_session.setAttribute( "key_usage_ext_checks_in_session", ls_keyUsages );
					}
				}
				else if( str_attrId.equals( "SIGNER_EKU_CHECK" ) )
				{
					String str_ExtendedKeyUsages = obj_verificationProfileAttribute.getAttributeValue();
					if( str_ExtendedKeyUsages != null )
					{
						String[] strArray_extendedKeyUsages = str_ExtendedKeyUsages.split( ":" );
						ArrayList ls_extendedKeyUsages = new ArrayList();
						m_objManageVerificationProfilesForm.setExtendedKeyUsageExtChecks( strArray_extendedKeyUsages );
						for( int j = 0; j < strArray_extendedKeyUsages.length; j++ )
						{
							ls_extendedKeyUsages.add( new ASC_LabelValueBean( strArray_extendedKeyUsages[j], strArray_extendedKeyUsages[j] ) );
						}
						obj_session.setAttribute( "ext_key_usage_ext_checks_in_session", ls_extendedKeyUsages );
					}
				}
				else if( str_attrId.equals( "ACCEPTABLE_CERTIFICATE_POLICY_OIDS" ) )
				{
					String str_policyOids = obj_verificationProfileAttribute.getAttributeValue();
					if( str_policyOids != null )
					{
						m_objManageVerificationProfilesForm.setCertPolicyOID( true );
						String[] strArray_policyOids = str_policyOids.split( "," );
						ArrayList ls_policyOids = new ArrayList();
						if( strArray_policyOids != null && strArray_policyOids.length > 0 )
						{
							m_objManageVerificationProfilesForm.setCertPolicyOIDs( strArray_policyOids );
						}
						for( int j = 0; j < strArray_policyOids.length; j++ )
						{
							ls_policyOids.add( new ASC_LabelValueBean( strArray_policyOids[j], strArray_policyOids[j] ) );
						}
						obj_session.removeAttribute( "acceptedCertsOids" );
						obj_session.setAttribute( "acceptedCertsOids", ls_policyOids );
					}
				}
				else if( str_attrId.equals( "NON_LOCAL_CA_PEER_XKMS_PROVIDER_ADDRESS" ) )
				{
					m_objManageVerificationProfilesForm.setXkmsServerORLocalValidation( "PEER_SERVER" );
					m_objManageVerificationProfilesForm.setXkmsProviderAddress( obj_verificationProfileAttribute.getAttributeValue() );
				}
				else if( str_attrId.equals( "NON_LOCAL_CA_PEER_SIGN_XKMS_REQUEST" ) )
				{
					// Any non-null alias turns request signing on. The alias is copied even when
					// null.
					if( obj_verificationProfileAttribute.getAttributeValue() != null )
					{
						m_objManageVerificationProfilesForm.setSignXKMSRequest( true );
					}
					m_objManageVerificationProfilesForm.setXkmsSigningCertAlias( obj_verificationProfileAttribute.getAttributeValue() );
				}
				else if( str_attrId.equals( "ACCEPTABLE_SIGNATURE_POLICY_OIDS_CAD" ) )
				{
					if( obj_verificationProfileAttribute.getAttributeValue() != null )
					{
						m_objManageVerificationProfilesForm.setEpesSig( true );
						String str_policyOids = obj_verificationProfileAttribute.getAttributeValue();
						String[] strArray_policyOids = str_policyOids.split( "," );
						if( strArray_policyOids != null && strArray_policyOids.length > 0 )
						{
							m_objManageVerificationProfilesForm.setCmsSigPolicyOIDs( strArray_policyOids );
						}
						ArrayList ls_policyOids = new ArrayList();
						for( int j = 0; j < strArray_policyOids.length; j++ )
						{
							ls_policyOids.add( new ASC_LabelValueBean( strArray_policyOids[j], strArray_policyOids[j] ) );
						}
						obj_session.setAttribute( "m_sessionCmsPolicy", ls_policyOids );
					}
				}
				else if( str_attrId.equals( "ACCEPTABLE_SIGNATURE_POLICY_OIDS_PAD" ) )
				{
					if( obj_verificationProfileAttribute.getAttributeValue() != null )
					{
						m_objManageVerificationProfilesForm.setPadesEpesSig( true );
						String str_policyOids = obj_verificationProfileAttribute.getAttributeValue();
						String[] strArray_policyOids = str_policyOids.split( "," );
						if( strArray_policyOids != null && strArray_policyOids.length > 0 )
						{
							m_objManageVerificationProfilesForm.setPadesSigPolicyOIDs( strArray_policyOids );
						}
						ArrayList ls_policyOids = new ArrayList();
						for( int j = 0; j < strArray_policyOids.length; j++ )
						{
							ls_policyOids.add( new ASC_LabelValueBean( strArray_policyOids[j], strArray_policyOids[j] ) );
						}
						obj_session.setAttribute( "m_sessionPadesPolicy", ls_policyOids );
					}
				}
				else if( str_attrId.equals( "ACCEPTABLE_SIGNATURE_POLICY_OIDS_XAD" ) )
				{
					if( obj_verificationProfileAttribute.getAttributeValue() != null )
					{
						// An XAdES policy list also marks XML signatures as in use, even without
						// an XML signature-level row.
						m_objManageVerificationProfilesForm.setTypeXmldSig( true );
						m_objManageVerificationProfilesForm.setXmlSigEpes( true );
						String str_policyOids = obj_verificationProfileAttribute.getAttributeValue();
						String[] strArray_policyOids = str_policyOids.split( "," );
						if( strArray_policyOids != null && strArray_policyOids.length > 0 )
						{
							m_objManageVerificationProfilesForm.setXmlSigPolicyOIDs( strArray_policyOids );
						}
						ArrayList ls_policyOids = new ArrayList();
						for( int j = 0; j < strArray_policyOids.length; j++ )
						{
							ls_policyOids.add( new ASC_LabelValueBean( strArray_policyOids[j], strArray_policyOids[j] ) );
						}
						obj_session.setAttribute( "m_sessionXmlPolicy", ls_policyOids );
					}
				}
				else if( str_attrId.equals( "ALLOW_SIGNATURE_UPGRADATION" ) )
				{
					// Only ever sets true; a null or other value leaves the form field as it was.
					if( obj_verificationProfileAttribute.getAttributeValue() != null && obj_verificationProfileAttribute.getAttributeValue().equalsIgnoreCase( "TRUE" ) )
					{
						m_objManageVerificationProfilesForm.setAllowSignatureUpgrade( true );
					}
				}

				// Checking either advanced path validation and path discovery algorithm is used.
				if( str_attrId.equals( "PATH_DISCOVERY_ALGORITHM" ) )
				{
					if( obj_verificationProfileAttribute.getAttributeValue() != null && obj_verificationProfileAttribute.getAttributeValue().equals( "ADVANCED" ) )
					{
						m_objManageVerificationProfilesForm.setPathDiscovery( "ADVANCED" );
						HashMap obj_param2 = new HashMap();
						obj_param2.put( "verProffileId", m_objManageVerificationProfilesForm.getVerificationProfileID() );
						String strquery = "from VerificationLdapAuthAddress as vpa where ProfileId = :verProffileId";
						// LDAP addresses are read only for an ADVANCED discovery row. With none,
						// the address array becomes null and the locally-configured flag is left
						// as it was.
						List list_verificationLdapAuthAddress = obj_DAO.getRecordsForQuery( strquery, obj_param2 );
						if( list_verificationLdapAuthAddress != null && list_verificationLdapAuthAddress.size() > 0 )
						{
							m_objManageVerificationProfilesForm.setLocallyConfiguredLDAP( true );
							VerificationLdapAuthAddress obj_verificationLdapAuthAddress = null;
							List lstLdapAddresses = new ArrayList();
							String[] arrLdapAddresses = new String[list_verificationLdapAuthAddress.size()];
							for( int j = 0; j < list_verificationLdapAuthAddress.size(); j++ )
							{
								obj_verificationLdapAuthAddress = ( VerificationLdapAuthAddress ) list_verificationLdapAuthAddress.get( j );
								// str_attrId is reused here, so the checks after this block
								// compare the last LDAP address rather than this row's attribute
								// id.
								str_attrId = obj_verificationLdapAuthAddress.getComp_id().getLdapAddress();
								lstLdapAddresses.add( str_attrId );
								arrLdapAddresses[j] = str_attrId;
							}
							obj_session.setAttribute( "m_sessionLdapAddress", fillList( lstLdapAddresses ) );
							m_objManageVerificationProfilesForm.setLdapAddresses( arrLdapAddresses );
						}
						else
						{
							m_objManageVerificationProfilesForm.setLdapAddresses( null );
						}
					}
					else
					{
						m_objManageVerificationProfilesForm.setPathDiscovery( "BASIC" );
					}
				}
				if( str_attrId.equals( "PATH_VALIDATION_ALGORITHM" ) )
				{
					if( obj_verificationProfileAttribute.getAttributeValue() != null && obj_verificationProfileAttribute.getAttributeValue().equals( "ADVANCED" ) )
					{
						m_objManageVerificationProfilesForm.setPathValidation( "ADVANCED" );
					}
					else
					{
						m_objManageVerificationProfilesForm.setPathValidation( "BASIC" );
					}
				}

				// Setting hash algorithms in session.
				if( str_attrId.equals( "HASH_ALGORITHMS" ) )
				{
					if( obj_verificationProfileAttribute.getAttributeValue() != null )
					{
						String str_hashAlgorithms = obj_verificationProfileAttribute.getAttributeValue();
						m_objLogManager.logDebug( "Hash Algorithms in database : " + str_hashAlgorithms );
						String[] strArr_hashAlgorithms = str_hashAlgorithms.split( "," );
						m_objManageVerificationProfilesForm.setHashAlgorithms( strArr_hashAlgorithms );
						List lst_hashAlgorithms = new ArrayList();
						for( int j = 0; j < strArr_hashAlgorithms.length; j++ )
						{
							lst_hashAlgorithms.add( new ASC_LabelValueBean( strArr_hashAlgorithms[j], strArr_hashAlgorithms[j] ) );
						}
						obj_session.removeAttribute( "hash_algo_in_session" );
						obj_session.setAttribute( "hash_algo_in_session", lst_hashAlgorithms );
					}
				}

				// Setting key algorithms in session.
				if( str_attrId.equals( "KEY_ALGORITHMS" ) )
				{
					if( obj_verificationProfileAttribute.getAttributeValue() != null )
					{
						String str_keyAlgorithms = obj_verificationProfileAttribute.getAttributeValue();
						m_objLogManager.logDebug( "Key Algorithms in database : " + str_keyAlgorithms );
						String[] strArr_keyAlgorithms = str_keyAlgorithms.split( "," );
						m_objManageVerificationProfilesForm.setKeyAlgorithms( strArr_keyAlgorithms );
						List lst_keyAlgorithms = new ArrayList();
						for( int j = 0; j < strArr_keyAlgorithms.length; j++ )
						{
							// An algorithm with no label is left out of the session list but stays
							// in the form's key algorithm array. Example: "A,B" where only A has a
							// label gives one session entry and two array entries.
							String str_lable = this.getKeyAlgorithmLabel( strArr_keyAlgorithms[j] );
							if( str_lable != null )
							{
								lst_keyAlgorithms.add( new ASC_LabelValueBean( str_lable, strArr_keyAlgorithms[j] ) );
							}
						}
						obj_session.removeAttribute( "key_algo_in_session" );
						obj_session.setAttribute( "key_algo_in_session", lst_keyAlgorithms );
					}
				}
			}
			// Supplies a default OID when no row gave a usable hash algorithm, including rows
			// holding "null".
			if( m_objManageVerificationProfilesForm.getNonRegisteredCaHashAlgo() == null || m_objManageVerificationProfilesForm.getNonRegisteredCaHashAlgo().equals( "" ) )
			{
				m_objManageVerificationProfilesForm.setNonRegisteredCaHashAlgo( "2.16.840.1.101.3.4.2.1" );
			}

			// Setting the last selected signature of each type.
			if( m_objManageVerificationProfilesForm.getSelectedPDFSignatures() != null && m_objManageVerificationProfilesForm.getSelectedPDFSignatures().length > 0 )
			{
				m_objManageVerificationProfilesForm.setSelectedPDFSig( getPdfSignatureValues( m_objManageVerificationProfilesForm.getSelectedPDFSignatures()[m_objManageVerificationProfilesForm.getSelectedPDFSignatures().length - 1] ) );
			}
			if( m_objManageVerificationProfilesForm.getSelectedPadesSignatures() != null && m_objManageVerificationProfilesForm.getSelectedPadesSignatures().length > 0 )
			{
				m_objManageVerificationProfilesForm.setSelectedPadesSig( getPdfSignatureValues( m_objManageVerificationProfilesForm.getSelectedPadesSignatures()[m_objManageVerificationProfilesForm.getSelectedPadesSignatures().length - 1] ) );
			}
			if( m_objManageVerificationProfilesForm.getSelected_CMS_Signatures() != null && m_objManageVerificationProfilesForm.getSelected_CMS_Signatures().length > 0 )
			{
				m_objManageVerificationProfilesForm.setSelectedCMSSignatures( getFileSignatureValues( m_objManageVerificationProfilesForm.getSelected_CMS_Signatures()[m_objManageVerificationProfilesForm.getSelected_CMS_Signatures().length - 1] ) );
			}
			if( m_objManageVerificationProfilesForm.getSelectedXmlSignatures() != null && m_objManageVerificationProfilesForm.getSelectedXmlSignatures().length > 0 )
			{
				m_objManageVerificationProfilesForm.setSelectedXmlSig( getXmlSignatureValues( m_objManageVerificationProfilesForm.getSelectedXmlSignatures()[m_objManageVerificationProfilesForm.getSelectedXmlSignatures().length - 1] ) );
			}
			// S/MIME uses the first element and checks it for null, not the array length, so the
			// array must not be empty here.
			if( m_objManageVerificationProfilesForm.getSelectedSMIMESignatures() != null && m_objManageVerificationProfilesForm.getSelectedSMIMESignatures()[0] != null )
			{
				m_objManageVerificationProfilesForm.setSelectedSMIMESig( getSmimeSignatureValues( m_objManageVerificationProfilesForm.getSelectedSMIMESignatures()[0] ) );
			}

			// Setting trust anchors in session.
			String strProfileId = m_objManageVerificationProfilesForm.getSelectedProfileId();
			// A profile with selected anchors gets its own available list from getTrustAnchors. A
			// profile with none shows every anchor as available and has its selected list removed.
			List listTrustAnchors = obj_DAO.getSelectedVerProfileTrustAnchors( strProfileId );
			List list_selectedTrustAnchors = null;
			List list_availableTrustAnchors = null;
			if( listTrustAnchors != null && listTrustAnchors.size() > 0 )
			{
				list_selectedTrustAnchors = this.fillListTrustAnchors( listTrustAnchors );
				m_objManageVerificationProfilesForm.setSelectedTrustAnchors( this.fillSelectedValues( listTrustAnchors ) );
				obj_session.setAttribute( "list_SelectedTrustAnchors", list_selectedTrustAnchors );

				listTrustAnchors = obj_DAO.getTrustAnchors( strProfileId );
				if( listTrustAnchors != null && listTrustAnchors.size() > 0 )
				{
					list_availableTrustAnchors = this.fillListTrustAnchors( listTrustAnchors );
					obj_session.setAttribute( "list_availableTrustAnchors", list_availableTrustAnchors );
				}
			}
			else
			{
				obj_session.removeAttribute( "list_availableTrustAnchors" );
				obj_session.removeAttribute( "list_SelectedTrustAnchors" );
				listTrustAnchors = obj_DAO.getAllTrustAnchors();
				if( listTrustAnchors != null && listTrustAnchors.size() > 0 )
				{
					list_selectedTrustAnchors = this.fillListTrustAnchors( listTrustAnchors );
					obj_session.setAttribute( "list_availableTrustAnchors", list_selectedTrustAnchors );
				}
			}

			// Retrieving OCSP and XKMS request signing certificates and putting them into session.
			Map map_objOcspRequestSignCertList = obj_DAO.getXkmsCertificates( "OCSP_REQUEST_SIGNING" );
			if( map_objOcspRequestSignCertList != null && !map_objOcspRequestSignCertList.isEmpty() )
			{
				obj_session.removeAttribute( "ca_ocsprequestsigncert_list" );
				obj_session.setAttribute( "ca_ocsprequestsigncert_list", map_objOcspRequestSignCertList );
			}
			else
			{
				obj_session.removeAttribute( "ca_ocsprequestsigncert_list" );
			}

			List list_certAliasPurposeXKMSRequestSigning = obj_DAO.getServiceCertificatesList( "XKMS_REQUEST_SIGNING" );
			if( list_certAliasPurposeXKMSRequestSigning != null && list_certAliasPurposeXKMSRequestSigning.size() > 0 )
			{
				obj_session.removeAttribute( "XKMS_REQUEST_SIGNING" );
				obj_session.setAttribute( "signcert_list", list_certAliasPurposeXKMSRequestSigning );
			}
			
			
			ArrayList availableTsas = new ArrayList();
			List tsa_list = obj_DAO.getAllRecords( TimeStampingAuthority.class );
			for( Iterator a_it = tsa_list.iterator(); a_it.hasNext(); )
			{
				TimeStampingAuthority obj_tsa = ( TimeStampingAuthority ) a_it.next();
				// The TSA id as a string is the value in both the available and the selected
				// lists, so entries in the two lists match by value.
				ASC_LabelValueBean obj_lb = new ASC_LabelValueBean( obj_tsa.getAddress(), obj_tsa.getId() + "" );
				availableTsas.add( obj_lb );
			}
			
			Set set_tsaList = obj_verificationProfile.getVerificationTimeStampProfiles();
			ASC_LabelValueBean objLbTsa = null;
			ArrayList lbTargetTsa = new ArrayList();
		
			// Sized to the profile's TSA set and filled in that set's iteration order.
			String selectedTsas[] = new String[set_tsaList.size()];
			
			int i_tsaCount = 0;
			for( Iterator it = set_tsaList.iterator(); it.hasNext(); )
			{
				VerificationTimeStampProfile obj_tsa = (VerificationTimeStampProfile) it.next();
				objLbTsa = new ASC_LabelValueBean(obj_tsa.getTimeStampingAuthority().getAddress(), obj_tsa.getComp_id().getTimeStampingAuthorityId() + "");
				lbTargetTsa.add(objLbTsa);
				selectedTsas[i_tsaCount++] =objLbTsa.getValue();
			}
			m_objManageVerificationProfilesForm.setSelectedTsas(selectedTsas);

			// Set only when non-empty; otherwise the attribute stays removed from the start of
			// load().
			if( lbTargetTsa != null && lbTargetTsa.size() > 0 )
			{
				obj_session.setAttribute( "m_sessionSelectedTsas", lbTargetTsa );
			}
			
			// The available list is built from all TSAs together with the selected ones.
			if( availableTsas != null && availableTsas.size() > 0 )
			{
				obj_session.setAttribute( "m_sessionAvailableTsas", makeAvailableItemsList ( availableTsas, lbTargetTsa ) );
			}
			
			//Collection page variables
			this.pageMap.put("Page0","Page0");
			this.pageMap.put("Page1","Page1");
			this.pageMap.put("Page2","Page2");
			this.pageMap.put("Page3","Page3");
			this.pageMap.put("Page4","Page4");
			this.pageMap.put("Page5","Page5");
			this.pageMap.put("Page6","Page6");
			this.pageMap.put("Page7","Page7");
			this.pageMap.put("Page8","Page8");
			obj_session.setAttribute("PageMap",this.pageMap);
			
			// chkMode and mode tell the pages this is an edit of a stored profile.
			m_objManageVerificationProfilesForm.setChkMode( "load" );
			m_objManageVerificationProfilesForm.setMode( "update" );
			
			// Final choice of validation mode, overriding what the attribute rows set: PEER_SERVER
			// whenever an XKMS provider address was loaded, otherwise LOCAL_NON_REG_CA.
			if(m_objManageVerificationProfilesForm.getXkmsProviderAddress() != null)
			{
				m_objManageVerificationProfilesForm.setXkmsServerORLocalValidation( "PEER_SERVER" );
			}
			else
			{
				m_objManageVerificationProfilesForm.setXkmsServerORLocalValidation( "LOCAL_NON_REG_CA" );
			}
			// The before-state snapshot is taken after every form field is set, so it matches the
			// stored profile. A field set after this line would be missing from it.
			m_strBeforeStateXML = null;
			m_strBeforeStateXML = ASC_BeanToXML.createXML( m_objManageVerificationProfilesForm, new ASC_ObjectHandlerImpl() );
			
		}
		catch( Exception e )
		{
			// Rethrown as is; the finally block still closes the DAO session and stores the
			// licence flags.
			throw e;
		}
		finally
		{
			// Runs on success and failure alike, so the DAO session is always cleared and closed.
			obj_DAO.clearSession();
			obj_DAO.closeSession();
			// Licence flags are stored even when loading failed, so the page can still hide
			// unlicensed signature types.
			boolean b_pkcs7Allowed = ASC_LicensingManager.isSubModuleEnabled("VERIFICATION_SERVICE", "PKCS7");
			boolean b_pdfAllowed = ASC_LicensingManager.isSubModuleEnabled("VERIFICATION_SERVICE", "PDF");
			boolean b_xmlAllowed = ASC_LicensingManager.isSubModuleEnabled("VERIFICATION_SERVICE", "XML");
			boolean b_officeAllowed = ASC_LicensingManager.isSubModuleEnabled("VERIFICATION_SERVICE", "MS_OFFICE");
			boolean b_longTermAllowed = ASC_LicensingManager.isSubModuleEnabled("VERIFICATION_SERVICE", "LONGTERM_SIGNATURES");
			boolean b_historicalAllowed = ASC_LicensingManager.isSubModuleEnabled("VERIFICATION_SERVICE", "HISTORICAL_VALIDATION");
			boolean b_smimeAllowed = ASC_LicensingManager.isSubModuleEnabled("VERIFICATION_SERVICE", "SMIME");
			
			// Stored as the strings "true" or "false", not as Boolean objects.
			obj_session.setAttribute("VERIFICATION_PKCS7_ALLOWED", String.valueOf(b_pkcs7Allowed));
			obj_session.setAttribute("VERIFICATION_PDF_ALLOWED", String.valueOf(b_pdfAllowed));
			obj_session.setAttribute("VERIFICATION_XML_ALLOWED", String.valueOf(b_xmlAllowed));
			obj_session.setAttribute("VERIFICATION_MS_OFFICE_ALLOWED", String.valueOf(b_officeAllowed));
			obj_session.setAttribute("VERIFICATION_LONG_TERM_ALLOWED", String.valueOf(b_longTermAllowed));
			obj_session.setAttribute("VERIFICATION_HISTORICAL_ALLOWED", String.valueOf(b_historicalAllowed));
			obj_session.setAttribute("VERIFICATION_SMIME_ALLOWED", String.valueOf(b_smimeAllowed));
		}
		// Reached only when loading succeeded.
		return "update";
	}

	
}

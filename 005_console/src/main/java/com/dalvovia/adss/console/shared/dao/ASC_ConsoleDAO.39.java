package com.dalvovia.adss.console.shared.dao;

import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.common.cert.ASC_CertificateGeneratorWrapper;
import com.dalvovia.adss.common.cert.ca.ASC_CertificationAuthorityVO;
import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.console.ASC_Form;
import com.dalvovia.adss.console.ASC_GenericConsoleDAO;
import com.dalvovia.adss.console.ASC_LabelValueBean;
import com.dalvovia.adss.console.shared.gs.ie.ASC_ConfigImporter;
import com.dalvovia.adss.console.shared.gs.ie.ASC_ImportExportUtil;
import com.dalvovia.adss.console.shared.mca.ac.ASC_AttributeCertificateForm;
import com.dalvovia.adss.console.shared.mca.mc.ASC_ManualCertificateForm;
import com.dalvovia.adss.database.AttributeCertificate;
import com.dalvovia.adss.database.CertificateProfile;
import com.dalvovia.adss.database.ExternalAuthorityAddress;
import com.dalvovia.adss.database.IssuedCertificate;
import com.dalvovia.adss.database.IssuedCertificatePK;
import com.dalvovia.adss.database.LocalCertificateAuthority;
import com.dalvovia.adss.ras.client.api.v1.keypairs.ASC_DeleteKeyPair;
import com.dalvovia.adss.ras.client.api.v1.keypairs.ASC_DeleteKeyPairResponse;
import com.dalvovia.common.api.certificate.ASC_CertificateGenerator;
import com.dalvovia.common.api.certificate.errors.ASC_Errors;
import com.dalvovia.common.api.certificate.exceptions.ASC_InvalidCertificateException;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import iaik.asn1.structures.GeneralName;
import iaik.asn1.structures.GeneralSubtree;
import iaik.asn1.structures.Name;
import iaik.pkcs.PKCS7CertList;
import iaik.x509.X509Certificate;
import iaik.x509.extensions.NameConstraints;
import java.io.Serializable;
import java.security.PrivateKey;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.servlet.http.HttpServletRequest;
import org.hibernate.HibernateException;

public class ASC_ConsoleDAO extends ASC_GenericConsoleDAO 
			implements Serializable {

	/**
	 * Two loggers for the same class. m_logger is only handed to the external CA certificate
	 * generator.
	 */
	static ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ConsoleDAO.class);
	static ASC_LogManager m_logger = new ASC_LogManager(ASC_ConsoleDAO.class);	
	
	
	/**
	 * Delete Key Pairs from RAS Service, trying each configured RAS address in turn
	 */
	public ASC_DeleteKeyPairResponse rasDeleteKeyPair ( String a_strUserID, String a_strKeyAlias, Map<String,String> a_mapProfileAttributes) throws Exception {
		
		ASC_DeleteKeyPairResponse obj_deleteKeyPairResponse = null;
		try{
			
			//========== Sub-task-1: Get RAS Address: ==========//
			String str_rasAddress = a_mapProfileAttributes.get( "RAS_SERVICE_ADDRESSES" );
			if( !ASC_Util.isNullOrEmpty( str_rasAddress ) ){
			
				ASC_DeleteKeyPair obj_deleteKeyPair = new ASC_DeleteKeyPair( a_mapProfileAttributes.get( "ORIGINATOR_ID" ) );
					
				//========== Sub-task-2: Profile ID: ==========//
				obj_deleteKeyPair.setProfileID( a_mapProfileAttributes.get( "RAS_PROFILE" ) );
					
					
				// SSL client credentials are set only when CA_SSL_CLIENT_CERT is present. The
				// chain and the private key both come from that alias at index 0.
				if( !ASC_Util.isNullOrEmpty( a_mapProfileAttributes.get( "CA_SSL_CLIENT_CERT" ) ) ){
					X509Certificate[] m_x509ClientSslCert		= ASC_KeyStoreManager.getCertificateChain( a_mapProfileAttributes.get( "CA_SSL_CLIENT_CERT" ), 0 );
					PrivateKey m_objClientSslCertPrivateKey		= ASC_KeyStoreManager.getPrivateKeyImpl( a_mapProfileAttributes.get( "CA_SSL_CLIENT_CERT" ), 0, null );
					obj_deleteKeyPair.setSslClientCredentials( m_objClientSslCertPrivateKey, m_x509ClientSslCert );
				}
		
				obj_deleteKeyPair.setUserID( a_strUserID );
				obj_deleteKeyPair.setKeyAlias( a_strKeyAlias );
				
				// Addresses are tried in the order listed, and the first one that answers without
				// an exception ends the loop.
				String[] arr_strRasAddresses = str_rasAddress.split(",");
				for(int i=0; i < arr_strRasAddresses.length; i++){
					try{
						m_objLogger.logInfo("Sending request to RAS Service at: '"+arr_strRasAddresses[i]+"' to delete key pair");
						
						obj_deleteKeyPairResponse = (ASC_DeleteKeyPairResponse)obj_deleteKeyPair.send( arr_strRasAddresses[i] );
						
						break;
						
					}catch(Exception e){
						m_objLogger.logException(e.getMessage(), e);
						// Only the failure of the last address is rethrown. It is then caught by
						// the outer catch, so every failure path ends in a null return.
						if( i == arr_strRasAddresses.length-1 ){
							throw e;
						}
					}
				}
			}
			
		}catch(Exception e ){
			m_objLogger.logException(e.getMessage(), e);
			
		}
		// Null when RAS_SERVICE_ADDRESSES is null or empty, or when every address failed.
		return obj_deleteKeyPairResponse;
	}
	
	
	/**
	 * Returns false when the delete or commit throws. The exception is logged, not passed on.
	 */
	public boolean deleteAttributeCertificate(ASC_Form a_form,
			HttpServletRequest request, String a_strUser, Date a_date) {
		boolean deleteStatus = false;
		ASC_AttributeCertificateForm obj_form 	= (ASC_AttributeCertificateForm)a_form;
		// The record is looked up before the transaction begins.
		AttributeCertificate obj_cert			= (AttributeCertificate) super.getRecordForId(AttributeCertificate.class, obj_form.getCertificateID());
		try	{
			super.beginTrans();
			deleteStatus = super.deleteRecord( obj_cert );
			super.commitTrans();
		} catch ( Exception ex ) {
			m_objLogManager.logException("Unable to delete Certificate", ex);
		}
		return deleteStatus;
	}
	
	
	public void insertIssuedCertificate(ASC_Form a_form,
			HttpServletRequest request, String a_strUser, Date a_date) throws Exception {
		try{
			ASC_ManualCertificateForm obj_manualCertificateActionForm = (ASC_ManualCertificateForm) a_form;
			byte[] arr_bPkcs10 = obj_manualCertificateActionForm.getFileInBytes();
			ASC_CertificateGeneratorWrapper obj_certificateGenerator = null;
			
			// "LOCAL_CA" is matched ignoring case, and the same test at line 162 decides which
			// authority the row links to.
			if( obj_manualCertificateActionForm.getSelectedCA().equalsIgnoreCase("LOCAL_CA") ){
				NameConstraints obj_nameConstraints = addNameConstraintsExtension(obj_manualCertificateActionForm);
					
				if(obj_nameConstraints != null){
					obj_certificateGenerator = new ASC_CertificateGeneratorWrapper(arr_bPkcs10, obj_manualCertificateActionForm.getPurpose(), -1, "MONTHS", obj_manualCertificateActionForm.getCaCertificate().trim(), m_objLogManager, super.getSignaturePaddingScheme(), obj_nameConstraints);
				}else{
					obj_certificateGenerator = new ASC_CertificateGeneratorWrapper(arr_bPkcs10, obj_manualCertificateActionForm.getPurpose(), -1L, "MONTHS", obj_manualCertificateActionForm.getCaCertificate().trim(), m_objLogManager, super.getSignaturePaddingScheme() );
				}
			}else{
				// External CAs take the form's certificate alias as the CERT_ALIAS override, in
				// place of any profile value.
				obj_certificateGenerator = new ASC_CertificateGeneratorWrapper(arr_bPkcs10, obj_manualCertificateActionForm.getExternalCA(), m_logger );
				Map<String, String> obj_htProfileAttrib = new HashMap<String, String>();
				obj_htProfileAttrib.put( "CERT_ALIAS", obj_manualCertificateActionForm.getCertificateAlias() );
				obj_certificateGenerator.setOverrideableProfileAttributes( obj_htProfileAttrib );
			}

			X509Certificate[] arr_certs = null;				
			// Marks the input bytes as a PKCS#10 request before generate() runs, for both the
			// local and the external CA path.
			obj_certificateGenerator.setCSRRequest(true);
			ASC_CertificationAuthorityVO obj_certificationAuthorityVO = obj_certificateGenerator.generate();
			if( obj_certificationAuthorityVO.isResponseStatus() ){
				arr_certs = obj_certificationAuthorityVO.getCertificates();
			}else{
				// Certificate validation errors are raised as ASC_InvalidCertificateException
				// carrying only the error code, so callers can tell them apart. Any other failure
				// carries the CA's error message.
				if( ASC_Errors.ASC_CertificateValidationErrors.isCertificateValidationError(String.valueOf( obj_certificationAuthorityVO.getErrorCode() ) )  ) {
					throw new ASC_InvalidCertificateException( String.valueOf( obj_certificationAuthorityVO.getErrorCode() ));
				} else{
					throw new Exception( obj_certificationAuthorityVO.getErrorMessage() );
				}	
			}
						
			PKCS7CertList certList = new PKCS7CertList();
			certList.setCertificateList( arr_certs );
			obj_manualCertificateActionForm.setCertificateChain( ASC_Util.encode( certList.toByteArray() ) );
			// The first certificate of the returned chain is stored as the issued certificate. The
			// whole chain is stored separately as PKCS#7.
			obj_manualCertificateActionForm.setX509Certificate(  ASC_Util.encode(arr_certs[0].getEncoded() ) );
			IssuedCertificate obj_issuedCertificate = new IssuedCertificate();
			
			
			if (obj_manualCertificateActionForm.getSelectedCA().equalsIgnoreCase("LOCAL_CA")){
				obj_issuedCertificate.setLocalCertificateAuthority(
						(LocalCertificateAuthority) super.
						getRecordForId( LocalCertificateAuthority.class, obj_manualCertificateActionForm.getCaCertificate() ));
			}else{
				obj_issuedCertificate.setExternalAuthorityAddress(
						(ExternalAuthorityAddress) super.
						getRecordForId( ExternalAuthorityAddress.class, obj_manualCertificateActionForm.getExternalCA() ));
			}
			obj_issuedCertificate.setSource("MANUAL");
			// The key is (certificate alias, "MANUAL"), so a second manual certificate with the
			// same alias gets the same key as an existing row.
			obj_issuedCertificate.setComp_id(new IssuedCertificatePK(obj_manualCertificateActionForm.getCertificateAlias(), "MANUAL"));
			obj_issuedCertificate.setCertificate(obj_manualCertificateActionForm.getX509Certificate());
			
				
			// Subject, validity dates and serial are read from the encoded certificate saved on
			// the form just above, so the row matches the stored certificate.
			X509Certificate obj_x509Cert = new X509Certificate( ASC_Util.decode( obj_manualCertificateActionForm.getX509Certificate() ) );
			
			String str_subjectDN = obj_x509Cert.getSubjectDN().toString();
			obj_issuedCertificate.setSubjectName( str_subjectDN );
			
			obj_issuedCertificate.setValidFrom(obj_x509Cert.getNotBefore());
			obj_issuedCertificate.setValidTo(obj_x509Cert.getNotAfter());
			
			obj_issuedCertificate.setCertificateChain(obj_manualCertificateActionForm.getCertificateChain());
			String str_PKCS10 = ASC_Util.encode(arr_bPkcs10);
			obj_issuedCertificate.setCertificateRequest(str_PKCS10);
			
			obj_issuedCertificate.setSct( obj_certificationAuthorityVO.getSctReqResp() );
			
			obj_issuedCertificate.setStatus("ACTIVE");
			
			obj_issuedCertificate.setCreatedAt(new Date());
			obj_issuedCertificate.setSystemUserByCreatedBy( getSystemUser(a_strUser) );
			
			// Serial is stored as lowercase hex with no leading zeros, e.g. serial 4095 is stored
			// as "fff".
			obj_issuedCertificate.setSerialNo( obj_x509Cert.getSerialNumber().toString(16) );
			obj_issuedCertificate.setOrderId( obj_certificationAuthorityVO.getOrderId() );
			obj_issuedCertificate.setCompositeAlias( "TRUE" );
			// The transaction covers only the insert. All generation and CA calls run before it
			// begins.
			super.beginTrans();
			super.insertRecord(obj_issuedCertificate);
			super.commitTrans();
		} catch(ASC_InvalidCertificateException ex) {
			super.rollbackTrans();
			throw ex;
		} catch(Exception ex) {
			super.rollbackTrans();
			throw ex;
		}
	}
	
	/**
	 * Builds the NameConstraints extension for a manual certificate, or returns null when
	 * isNameConstraint() is false or no usable entry was entered. Null and blank entries are
	 * skipped, and all values except permitted directory names are trimmed.
	 */
	private NameConstraints addNameConstraintsExtension( ASC_ManualCertificateForm a_objManualCertificateActionForm )
	{
		NameConstraints obj_nameConstraint = null;
		
		ArrayList<GeneralSubtree> generalPermittedSubtrees	= new ArrayList<GeneralSubtree>();		//Permitted
		ArrayList<GeneralSubtree> generalExcludedSubtrees	= new ArrayList<GeneralSubtree>();		//Excluded		

		Name obj_directoryName = new Name();
		if( a_objManualCertificateActionForm.isNameConstraint() )
		{
			//Permitted		
			if(a_objManualCertificateActionForm.getPermittedDnsNameValues() != null && a_objManualCertificateActionForm.getPermittedDnsNameValues().length > 0){
				if( obj_nameConstraint == null ){
					obj_nameConstraint = new NameConstraints();
				}
				for(int i = 0; i < a_objManualCertificateActionForm.getPermittedDnsNameValues().length; i++ )
				{
					if( !ASC_Util.isNullOrEmpty( a_objManualCertificateActionForm.getPermittedDnsNameValues()[i] ) ){
						generalPermittedSubtrees.add( new GeneralSubtree(new GeneralName( GeneralName.dNSName, a_objManualCertificateActionForm.getPermittedDnsNameValues()[i].trim())));
					}
				}
			} 
			if(a_objManualCertificateActionForm.getPermittedIpAddressValues() != null && a_objManualCertificateActionForm.getPermittedIpAddressValues().length > 0){
				if( obj_nameConstraint == null ){
					obj_nameConstraint = new NameConstraints();
				}
				for(int i = 0; i < a_objManualCertificateActionForm.getPermittedIpAddressValues().length; i++ )
				{
					if( !ASC_Util.isNullOrEmpty( a_objManualCertificateActionForm.getPermittedIpAddressValues()[i] ) ){
						generalPermittedSubtrees.add(new GeneralSubtree(new GeneralName( GeneralName.iPAddress, a_objManualCertificateActionForm.getPermittedIpAddressValues()[i].trim() )));
					}
				}
			}
			if(a_objManualCertificateActionForm.getPermittedRfc822NameValues() != null && a_objManualCertificateActionForm.getPermittedRfc822NameValues().length > 0){
				if( obj_nameConstraint == null ){
					obj_nameConstraint = new NameConstraints();
				}
				for(int i = 0; i < a_objManualCertificateActionForm.getPermittedRfc822NameValues().length; i++ )
				{
					if( !ASC_Util.isNullOrEmpty( a_objManualCertificateActionForm.getPermittedRfc822NameValues()[i] ) ){
						generalPermittedSubtrees.add( new GeneralSubtree(new GeneralName( GeneralName.rfc822Name, a_objManualCertificateActionForm.getPermittedRfc822NameValues()[i].trim())));
					}
				}
			}
			if(a_objManualCertificateActionForm.getPermittedDirectoryNameValues() != null && a_objManualCertificateActionForm.getPermittedDirectoryNameValues().length > 0){
				if( obj_nameConstraint == null ){
					obj_nameConstraint = new NameConstraints();
				}
				for(int i = 0; i < a_objManualCertificateActionForm.getPermittedDirectoryNameValues().length; i++ )
				{
					if( !ASC_Util.isNullOrEmpty( a_objManualCertificateActionForm.getPermittedDirectoryNameValues()[i] ) ){
						obj_directoryName = ASC_CertificateGenerator.getDirectoryName( a_objManualCertificateActionForm.getPermittedDirectoryNameValues()[i] );
						generalPermittedSubtrees.add( new GeneralSubtree(new GeneralName( GeneralName.directoryName, obj_directoryName )));

					}
				}					
			}
			// Permitted subtrees are set only when at least one non-blank value was added. DNS,
			// IP, email and directory entries all share one list.
			if( generalPermittedSubtrees.size() > 0 && obj_nameConstraint != null ){	
				obj_nameConstraint.setPermittedSubtrees( generalPermittedSubtrees.toArray( new GeneralSubtree[generalPermittedSubtrees.size()] ) );	
			}
			
			//Excluded: the value "Excluded" stands for an empty name of that type
			if(a_objManualCertificateActionForm.getExcludedDnsNameValues() != null && a_objManualCertificateActionForm.getExcludedDnsNameValues().length > 0){
				if( obj_nameConstraint == null ){
					obj_nameConstraint = new NameConstraints();
				}
				for(int i = 0; i < a_objManualCertificateActionForm.getExcludedDnsNameValues().length; i++ )
				{
					if( !ASC_Util.isNullOrEmpty( a_objManualCertificateActionForm.getExcludedDnsNameValues()[i] ) ){
						
						if( a_objManualCertificateActionForm.getExcludedDnsNameValues()[i].equalsIgnoreCase("Excluded") ){
							a_objManualCertificateActionForm.getExcludedDnsNameValues()[i] = "";
						}
						generalExcludedSubtrees.add(new GeneralSubtree( new GeneralName( GeneralName.dNSName, a_objManualCertificateActionForm.getExcludedDnsNameValues()[i].trim() ) ) );
					}
				}
			}
			if(a_objManualCertificateActionForm.getExcludedIpAddressValues() != null && a_objManualCertificateActionForm.getExcludedIpAddressValues().length > 0){
				if( obj_nameConstraint == null ){
					obj_nameConstraint = new NameConstraints();
				}
				for(int i = 0; i < a_objManualCertificateActionForm.getExcludedIpAddressValues().length; i++ )
				{
					if( !ASC_Util.isNullOrEmpty( a_objManualCertificateActionForm.getExcludedIpAddressValues()[i] ) ){
						if( a_objManualCertificateActionForm.getExcludedIpAddressValues()[i].equalsIgnoreCase("Excluded") ){
							a_objManualCertificateActionForm.getExcludedIpAddressValues()[i] = "0.0.0.0";
						}
						generalExcludedSubtrees.add(new GeneralSubtree( new GeneralName(GeneralName.iPAddress, a_objManualCertificateActionForm.getExcludedIpAddressValues()[i].trim() ) ) );
					}
				}
			}
			if(a_objManualCertificateActionForm.getExcludedRfc822NameValues() != null && a_objManualCertificateActionForm.getExcludedRfc822NameValues().length > 0){
				if( obj_nameConstraint == null ){
					obj_nameConstraint = new NameConstraints();
				}
				for(int i = 0; i < a_objManualCertificateActionForm.getExcludedRfc822NameValues().length; i++ )
				{
					if( !ASC_Util.isNullOrEmpty( a_objManualCertificateActionForm.getExcludedRfc822NameValues()[i] ) ){
						if( a_objManualCertificateActionForm.getExcludedRfc822NameValues()[i].equalsIgnoreCase("Excluded") ){
							a_objManualCertificateActionForm.getExcludedRfc822NameValues()[i] = "";
						}
						generalExcludedSubtrees.add(new GeneralSubtree( new GeneralName( GeneralName.rfc822Name, a_objManualCertificateActionForm.getExcludedRfc822NameValues()[i].trim() ) ) );
					}
				}
			}
			if(a_objManualCertificateActionForm.getExcludedDirectoryNameValues() != null && a_objManualCertificateActionForm.getExcludedDirectoryNameValues().length > 0){
				if( obj_nameConstraint == null ){
					obj_nameConstraint = new NameConstraints();
				}
				for(int i = 0; i < a_objManualCertificateActionForm.getExcludedDirectoryNameValues().length; i++ )
				{
					if( !ASC_Util.isNullOrEmpty( a_objManualCertificateActionForm.getExcludedDirectoryNameValues()[i] ) ){
						if( a_objManualCertificateActionForm.getExcludedDirectoryNameValues()[i].equalsIgnoreCase("excluded") ){
							// A placeholder directory entry becomes an empty Name and is not
							// passed to getDirectoryName.
							obj_directoryName = new Name();
						}else{
							obj_directoryName = ASC_CertificateGenerator.getDirectoryName( a_objManualCertificateActionForm.getExcludedDirectoryNameValues()[i] );
						}
						generalExcludedSubtrees.add(new GeneralSubtree( new GeneralName(GeneralName.directoryName, obj_directoryName) ) );
					}
				}
			}
			if( generalExcludedSubtrees.size() > 0 && obj_nameConstraint != null ){
				obj_nameConstraint.setExcludedSubtrees( generalExcludedSubtrees.toArray( new GeneralSubtree[generalExcludedSubtrees.size()] ) );	
			}
		}		

		// An array with only blank entries still creates the object above without setting any
		// subtree, so an object with neither list is dropped here. The caller then uses the
		// generator constructor without name constraints.
		if( obj_nameConstraint != null &&	obj_nameConstraint.getPermittedSubtrees() == null && obj_nameConstraint.getExcludedSubtrees() == null ){			
			obj_nameConstraint = null;
		}
		
		return obj_nameConstraint;
		
	}
	

	public void importData(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception {
		
		ASC_ConfigImporter obj_configImporter = (ASC_ConfigImporter)form;
		ASC_ImportExportUtil obj_importExportUtil = new ASC_ImportExportUtil();
		// LOGIN_USER is static and is set from this session's "user" attribute just before the
		// import. With no existing session, getSession(false) returns null and this line throws
		// NullPointerException.
		ASC_CommonDAO.LOGIN_USER = (String)request.getSession( false ).getAttribute( "user" );
		obj_importExportUtil.importData( obj_configImporter );
		
	}
	
	/**
	 * Returns an empty list when no profiles exist or loading failed. Each entry uses the profile
	 * ID as both label and value.
	 */
	public List <ASC_LabelValueBean> getCertificateProfile (){
		List<CertificateProfile> list_sp = loadCertificateProfiles();
		List <ASC_LabelValueBean> list_newsp = new ArrayList <ASC_LabelValueBean> ();
		if (list_sp!=null && !list_sp.isEmpty()){
			for (CertificateProfile sp : list_sp ){
				list_newsp.add( new ASC_LabelValueBean(sp.getId(), sp.getId() ));
			}
		}
		return list_newsp;
	}
	
	public List loadCertificateProfiles(){
		try{
			return super.getAllRecords( CertificateProfile.class );
		}catch( HibernateException ex )
		{
			m_objLogManager.logException( ex.getMessage(), ex );
		}
	
		// Null only when the Hibernate query throws. Callers must check for null as well as for an
		// empty list.
		return null;
	}
	
	public List getLocalCertificateAuthorities() {
		
		return super.getAllRecords(LocalCertificateAuthority.class);
	}
	
	/**
	 * Returns the single local CA whose ID is given.
	 */
	public LocalCertificateAuthority getLocalCertificateAuthorities(String str_localCaID) {
		
		return (LocalCertificateAuthority) super.getRecordForId(LocalCertificateAuthority.class,str_localCaID);
	}

}

package com.dalvovia.adss.console.shared.dao;

import com.dalvovia.adss.console.ASC_Form;
import com.dalvovia.adss.console.ASC_GenericConsoleDAO;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.shared.rp.ASC_ManageRPForm;
import com.dalvovia.adss.database.AttributeProfile;
import com.dalvovia.adss.database.CertificateProfile;
import com.dalvovia.adss.database.CvCertificateProfile;
import com.dalvovia.adss.database.EncryptionProfile;
import com.dalvovia.adss.database.RelyingParty;
import com.dalvovia.adss.database.RpAttributeProfile;
import com.dalvovia.adss.database.RpAttributeProfilePK;
import com.dalvovia.adss.database.RpCertificateProfile;
import com.dalvovia.adss.database.RpCertificateProfilePK;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import javax.servlet.http.HttpServletRequest;
import org.hibernate.Query;

/*
 * Data-access methods for relying parties and their profile assignments: usage maps,
 * available and selected profile lists, and the update of a relying party's
 * certification, attribute and CV profile links.
 */
public class ASC_ConsoleDAO extends ASC_GenericConsoleDAO implements Serializable
{
	/**
	 * Lists the relying parties linked to the given encryption certificate. Each row is id,
	 * friendly name, status. The join on RpAuxiliaryInfo means a party without an auxiliary-info
	 * row is left out.
	 */
	public List<Object[]> getDocDecryptionCertUsageMap(String a_strCertId){
		HashMap<String , String> obj_parameter = new HashMap<String,String>() ;
		obj_parameter.put("strCertId", a_strCertId) ;
		
		String query = "select rp.id,rpIfno.comp_id.friendlyName,rp.status from RelyingParty rp , RpAuxiliaryInfo rpIfno " +
						 " where rp.id IN ( select rpsc.comp_id.relyingPartyId from RpEncryptionCertificate rpsc " +
						 " where rpsc.comp_id.certificateId = :strCertId )" +
						 " and rp.id = rpIfno.comp_id.relyingPartyId "; 
		
		return super.getRecordsForQuery(query, obj_parameter);
	}

	/**
	 * Returns the ids stored in RpEncryptionCertificate for this relying party. These can include
	 * certificate group names as well as certificate ids.
	 */
	public List<String> getSelectedDocumentDecryptionCerts(String originatorId )
	{
		HashMap obj_parameter = new HashMap() ;
		obj_parameter.put("originId", originatorId) ;
		String query = "select rpsigncert.comp_id.certificateId from RpEncryptionCertificate as rpsigncert " +
						"where rpsigncert.comp_id.relyingPartyId = :originId";
		return super.getRecordsForQuery(query, obj_parameter);
	}
	
	/**
	 * Looks up an encryption profile by its id through the generic record lookup.
	 */
	public EncryptionProfile getDecryptionProfilebyId(String id ) {
		return (EncryptionProfile) super.getRecordForId( EncryptionProfile.class , id );
	}
	
	/**
	 * Lists the relying parties using the given encryption profile. Rows and the auxiliary-info
	 * join follow the same rule as getDocDecryptionCertUsageMap.
	 */
	public List<Object[]> getDecryptionProfileUsageMap( String a_strProfileId )
	{
		HashMap<String , String> obj_parameter = new HashMap<String,String>() ;
		obj_parameter.put("strProfileId", a_strProfileId) ;
		
		String query = "select rp.id,rpIfno.comp_id.friendlyName,rp.status from RelyingParty rp , RpAuxiliaryInfo rpIfno " +
			 " where rp.id IN ( select rpsp.comp_id.relyingPartyId from RpEncryptionProfile rpsp "
			+ " where rpsp.comp_id.profileId = :strProfileId )"
			+ " and rp.id = rpIfno.comp_id.relyingPartyId ";
		return super.getRecordsForQuery( query, obj_parameter );
	}

	/** getting the decryption profiles that are not assigned to the selected relying party
	 */
	public List<Object[]> getDecryptionProfiles( String originatorId ) {
		HashMap obj_parameter = new HashMap() ;
		obj_parameter.put("originId", originatorId) ;
		
		String query =  " select ep.id,ep.name,ep.status from EncryptionProfile as ep "+
						" where ep.id NOT IN ( select rpcertp.comp_id.profileId from RpEncryptionProfile as rpcertp " +
						"  where rpcertp.comp_id.relyingPartyId = :originId )" +
						" order by ep.id desc";
		
		return super.getRecordsForQuery( query , obj_parameter );
	}


	/**
	 * getting all service certificates whose key has the given purpose
	 */
	public List getAllDocumentDecryptionCerts( String certPurpose )
	{
		HashMap obj_parameter = new HashMap() ;
		obj_parameter.put( "certPur", certPurpose ) ;
		
		// The purpose is matched as the raw string given, unlike getDocumentDecryptionCerts, which
		// uses an enum name.
		String query = "select scert.id from ServiceCertificate scert,ServiceKey skey "
							+" where skey.certificatePurpose = :certPur "
							+" and skey.id = scert.serviceKey.id "; 
	
		return super.getRecordsForQuery(query, obj_parameter) ;
	}
	
	/**
	 * Returns the ids of service certificates whose key has the given purpose and that are not yet
	 * linked to the relying party. The purpose is matched by the enum constant's name, so a null
	 * enum throws before the query runs.
	 */
	public List getDocumentDecryptionCerts(	String originatorId,
											ASC_PurposeEnum a_enumCertPurpose )
	{
		HashMap obj_parameter = new HashMap() ;
		obj_parameter.put( "enumCertPurpose", a_enumCertPurpose.name() ) ;
		obj_parameter.put("originId", originatorId) ;
		
		String query = "select scert.id from ServiceCertificate scert,ServiceKey skey "
							+" where skey.certificatePurpose = :enumCertPurpose "
							+" and scert.id NOT IN ( select rpsigncert.comp_id.certificateId from RpEncryptionCertificate as rpsigncert " +
							  "where rpsigncert.comp_id.relyingPartyId = :originId )" +
							" and skey.id = scert.serviceKey.id "; 
	
		return super.getRecordsForQuery(query, obj_parameter) ;
	}
	
	
	/** getting the encryption certificate groups that are not assigned to the selected relying party
	 */
	public List<String> getGroupEncryptionCerts(String originatorId, ASC_PurposeEnum a_enumCertPurpose) {
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("enumCertPurpose", a_enumCertPurpose.name());
		parameters.put("originId", originatorId);
		
		// Group names are compared with the certificate id column of RpEncryptionCertificate. A
		// group therefore counts as assigned when its name is stored there.
		String query = "select scert.name from CertificateGroup scert where " +
				"scert.certificatePurpose = :enumCertPurpose " +
				" and scert.name NOT IN " +
				"( select rpsigncert.comp_id.certificateId from RpEncryptionCertificate as rpsigncert " +
				"where rpsigncert.comp_id.relyingPartyId = :originId )";
		
		return super.getRecordsForQuery(query, parameters);
	}
	
	/** 
	 * getting all the decryption profiles
	 */
	public List getAllDecryptionProfiles()
	{	
		String query =  " select ep.id,ep.name,ep.status from EncryptionProfile as ep"+
						" order by ep.id desc";
		
		return super.getRecordsForQuery( query  );
	}

	/**
	 * Certificate profiles not yet linked to the relying party, as id, name, status, highest id
	 * first. The map key origId must match the named parameter in the query.
	 */
	public List<Object[]> getCertificationProfiles( String originatorId ) {
		HashMap obj_parameter = new HashMap() ;
		obj_parameter.put("origId", originatorId) ;
		
		String query =  " select cp.id,cp.name,cp.status from CertificateProfile as cp "+
										" where cp.id NOT IN ( select rpcertp.comp_id.profileId from RpCertificateProfile as rpcertp " +
										"  where rpcertp.comp_id.relyingPartyId = :origId )" +
										" order by cp.id desc";

		
		return super.getRecordsForQuery( query , obj_parameter );
	}

	/**
	 * Attribute profiles not yet linked to the relying party, in the same row shape and order as
	 * getCertificationProfiles.
	 */
	public List<Object[]> getAttributeProfiles( String originatorId ) {
		HashMap obj_parameter = new HashMap() ;
		obj_parameter.put("origId", originatorId) ;
		
		String query =  " select ap.id,ap.name,ap.status from AttributeProfile as ap "+
						" where ap.id NOT IN ( select rpattp.comp_id.profileId from RpAttributeProfile as rpattp " +
						"  where rpattp.comp_id.relyingPartyId = :origId )" +
						" order by ap.id desc";
	
		return super.getRecordsForQuery( query , obj_parameter );
	}

	/**
	 * Authentication profiles not yet linked to the relying party, as id, name, status, highest id
	 * first.
	 */
	public List<Object[]> getAuthenticationProfiles( String originatorId ) {
		HashMap obj_parameter = new HashMap() ;
		obj_parameter.put("origId", originatorId) ;
		
		String query =  " select ap.id,ap.name,ap.status from AuthenticationProfile as ap "
						+ " where ap.id NOT IN ( select rpattp.comp_id.profileId from RpAuthenticationProfile as rpattp "
						+ "  where rpattp.comp_id.relyingPartyId = :origId ) order by ap.id desc";
		
		return super.getRecordsForQuery( query , obj_parameter );
	}
	
	/**
	 * Archiving profiles are LtanProfile rows. This returns those not yet linked to the relying
	 * party.
	 */
	public List<Object[]> getArchivingProfiles( String originatorId ) {
		HashMap obj_parameter = new HashMap() ;
		obj_parameter.put("origId", originatorId) ;
		
		String query =  " select ap.id,ap.name,ap.status from LtanProfile as ap "+
						" where ap.id NOT IN ( select rpcertp.comp_id.profileId from RpLtanProfile as rpcertp " +
						"  where rpcertp.comp_id.relyingPartyId = :origId )" +
						" order by ap.id desc";
		return super.getRecordsForQuery( query , obj_parameter );
	}

	/**
	 * Archiving profiles already linked to the relying party, as id, name, status, highest id
	 * first.
	 */
	public List getSelectedRpArchivingProfiles( String originatorId ) {
		HashMap obj_parameter = new HashMap() ;
		obj_parameter.put("origId", originatorId) ;

		String query =  " select ap.id,ap.name,ap.status from RpLtanProfile as rpap , LtanProfile as ap " +
						" where rpap.comp_id.relyingPartyId = :origId" +
						" and ap.id = rpap.comp_id.profileId" +
						" order by ap.id desc";
		
		return super.getRecordsForQuery( query , obj_parameter );
	}

	
	public List<Object[]> getAllArchivingProfiles( ) {
		
		String query =  " select ap.id,ap.name,ap.status from LtanProfile as ap order by ap.id desc";
		
		return super.getRecordsForQuery( query );
	}
	
	
	/**
	 * Returns only the operation names stored for the relying party, one string per link row.
	 */
	public List<String> getSelectedRpArchivingOperations( String originatorId ) {
		
		HashMap obj_parameter = new HashMap() ;
		obj_parameter.put("origId", originatorId) ;

		String query =  " select rpao.comp_id.operation from RpLtanOperation as rpao "+
										"where rpao.comp_id.relyingPartyId = :origId ";
		
		return super.getRecordsForQuery( query , obj_parameter );
	}

	/** 
	 * Get all certificate profiles
	 */
	public List getAllCertificationProfiles()
	{	
		String query =  " select cp.id,cp.name,cp.status from CertificateProfile as cp"+
						" order by cp.id desc";
		
		return super.getRecordsForQuery( query );
	}
	
	/** 
	 * Get all cv certificate profiles
	 */
	public List getAllCvCertificationProfiles()
	{	
		String query =  " select cvp.id,cvp.name,cvp.status from CvCertificateProfile as cvp"+
						" order by cvp.id desc";
		
		return super.getRecordsForQuery( query );
	}
	
	/** 
	 * Get all attribute profiles
	 */
	public List getAllAttributeProfiles()
	{	
		String query =  " select ap.id,ap.name,ap.status from AttributeProfile as ap"+
						" order by ap.id desc";
		
		return super.getRecordsForQuery( query );
	}

	/**
	 * Relying parties using the given certificate profile. A party appears only if it also has an
	 * RpAuxiliaryInfo row.
	 */
	public List<Object[]> getCertificateProfileUsageMap( String a_strProfileId )
	{
		HashMap<String , String> obj_parameter = new HashMap<String,String>() ;
		obj_parameter.put("strProfileId", a_strProfileId) ;
		
		String query = "select rp.id,rpIfno.comp_id.friendlyName,rp.status from RelyingParty rp , RpAuxiliaryInfo rpIfno " +
											" where rp.id IN ( select rpcp.comp_id.relyingPartyId from RpCertificateProfile rpcp "
											+ " where rpcp.comp_id.profileId = :strProfileId )"
											+ " and rp.id = rpIfno.comp_id.relyingPartyId ";
		return super.getRecordsForQuery( query, obj_parameter );
	}

	/**
	 * Relying parties using the given attribute profile, in the same row shape as the other usage
	 * maps.
	 */
	public List<Object[]> getAttributeProfileUsageMap( String a_strProfileId )
	{
		HashMap<String , String> obj_parameter = new HashMap<String,String>() ;
		obj_parameter.put("strProfileId", a_strProfileId) ;
		
		String query = "select rp.id,rpIfno.comp_id.friendlyName,rp.status from RelyingParty rp , RpAuxiliaryInfo rpIfno " +
											" where rp.id IN ( select rpap.comp_id.relyingPartyId from RpAttributeProfile rpap "
											+ " where rpap.comp_id.profileId =:strProfileId) "
											+ "and rp.id = rpIfno.comp_id.relyingPartyId ";	
		return super.getRecordsForQuery( query, obj_parameter );
	}

	/**
	 * Relying parties using the given authentication profile, in the same row shape as the other
	 * usage maps.
	 */
	public List<Object[]> getAuthenticationProfileUsageMap( String a_strProfileId )
	{
		HashMap<String , String> obj_parameter = new HashMap<String,String>() ;
		obj_parameter.put("strProfileId", a_strProfileId) ;

		String query = "select rp.id,rpIfno.comp_id.friendlyName,rp.status " +
						"from RelyingParty rp , RpAuxiliaryInfo rpIfno  " +
						"where rp.id IN ( select rpap.comp_id.relyingPartyId from RpAuthenticationProfile rpap " +
						" where rpap.comp_id.profileId = :strProfileId ) " +
						"and rp.id = rpIfno.comp_id.relyingPartyId " ;
		return super.getRecordsForQuery( query, obj_parameter );
	}

	public CertificateProfile getCertificateProfilebyId(String id ) {
		return (CertificateProfile) super.getRecordForId( CertificateProfile.class , id );
	}
	
	public AttributeProfile getAttributeProfilebyId(String id ) {
		return (AttributeProfile) super.getRecordForId( AttributeProfile.class , id );
	}

	
	/**
	 * Saves the certification settings of one relying party from the form in three separate
	 * transactions: certificate profiles, then attribute profiles, then the CV profile. Each
	 * transaction commits on its own, so a failure in a later step leaves the earlier steps'
	 * changes stored.
	 */
	public void updateRPCertificationService(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception
	{
		ASC_ManageRPForm obj_manageRPActionForm = (ASC_ManageRPForm) form;
		
		// Just below this, the certification flag is stored as the text TRUE or FALSE: the form's
		// boolean is converted to a string and upper-cased.
		SystemUser objSystemUser = this.getSystemUser ( a_user );
		RelyingParty objRP = this.getRP( obj_manageRPActionForm.getId() );

		//updating relying party certification
		objRP.setAllowCertification( String.valueOf(obj_manageRPActionForm.isEnableCertificationService()).toUpperCase() );
		objRP.setLastUpdatedAt( a_date );
		objRP.setSystemUserByLastUpdatedBy( objSystemUser );

		// A null default id clears the default certificate profile; any other value is loaded and
		// linked.
		if(obj_manageRPActionForm.getDefaultCertificationProfile() != null){
			CertificateProfile obj_certificateProfile = (CertificateProfile) super.get( CertificateProfile.class, obj_manageRPActionForm.getDefaultCertificationProfile() );
			objRP.setCertificateProfile( obj_certificateProfile );
		}
		else
		{
			objRP.setCertificateProfile( null );
		}
		
		super.beginTrans();
		
		// The relying party row is updated first. Then every existing certificate-profile link is
		// deleted and the selected ones are inserted. The stored set therefore always equals the
		// form's selection, and a null or empty selection leaves the party with no links.
		super.updateRecord( objRP);
		//deleting old records
		super.deleteRecords(objRP.getRpCertificateProfiles().toArray());
		//Inserting selected certificate profiles
		String[] arr_selectedCertificateProfiles = obj_manageRPActionForm.getSelectedCertificationProfiles();
		
		if (arr_selectedCertificateProfiles != null && arr_selectedCertificateProfiles.length > 0)
		{
			RpCertificateProfile[] arr_rpCertificateProfile  = new RpCertificateProfile[arr_selectedCertificateProfiles.length];
			RpCertificateProfilePK obj_rpCertificateProfilePK = null;
			for (int i = 0 ; i < arr_selectedCertificateProfiles.length; i++)
			{
				arr_rpCertificateProfile[i] = new RpCertificateProfile();
				obj_rpCertificateProfilePK = new RpCertificateProfilePK(obj_manageRPActionForm.getId(), arr_selectedCertificateProfiles[i]);
				arr_rpCertificateProfile[i].setComp_id(obj_rpCertificateProfilePK);
			}
			super.insertRecords(arr_rpCertificateProfile);
		}
		super.commitTrans();
		
		if (ASC_LicensingManager.isSubModuleEnabled("CERTIFICATION_SERVICE","ATTRIBUTE_CERTIFICATES"))
		{
			// The relying party is read again after the first commit, so the attribute changes are
			// applied to the stored state rather than to the instance just written.
			objRP = this.getRP( obj_manageRPActionForm.getId() );
			
			if (obj_manageRPActionForm.getDefaultAttributeProfile() != null)
			{
				AttributeProfile obj_attributeProfile = (AttributeProfile) super.get( AttributeProfile.class, obj_manageRPActionForm.getDefaultAttributeProfile() );
				objRP.setAttributeProfile(obj_attributeProfile);
			}
			else
			{
				objRP.setAttributeProfile( null );
			}

			super.beginTrans();
			super.updateRecord( objRP );
			//deleting old records
			if(objRP.getRpAttributeProfiles() != null)
				super.deleteRecords(objRP.getRpAttributeProfiles().toArray());
			//Inserting selected attribute profiles
			String[] arr_selectedAttributeProfiles = obj_manageRPActionForm.getSelectedAttributeProfiles();
			// Same rule as for certificate profiles: a null or empty selection leaves no attribute
			// links after the delete.
			if (arr_selectedAttributeProfiles != null && arr_selectedAttributeProfiles.length > 0)
			{
				RpAttributeProfile[] arr_rpAttributeProfile  = new RpAttributeProfile[arr_selectedAttributeProfiles.length];
				RpAttributeProfilePK obj_rpAttributeProfilePK = null;
				for (int i = 0 ; i < arr_selectedAttributeProfiles.length; i++)
				{
					arr_rpAttributeProfile[i] = new RpAttributeProfile();
					// The key is built with the profile id first and the relying party id second.
					// This is the reverse of the certificate-profile key above, so keep each
					// argument order as written.
					obj_rpAttributeProfilePK = new RpAttributeProfilePK(arr_selectedAttributeProfiles[i], obj_manageRPActionForm.getId());
					arr_rpAttributeProfile[i].setComp_id(obj_rpAttributeProfilePK);
				}
				super.insertRecords(arr_rpAttributeProfile);
			}
			super.commitTrans();
		}
		else
		{
			// Without the attribute-certificate licence, saving always clears the default
			// attribute profile and deletes all attribute links. This branch reuses the instance
			// from the first step instead of reading it again.
			objRP.setAttributeProfile( null );
			
			super.beginTrans();
			super.updateRecord( objRP);
			//deleting old records
			if(objRP.getRpAttributeProfiles() != null)
				super.deleteRecords(objRP.getRpAttributeProfiles().toArray());
			super.commitTrans();
		}
		
		// A CV profile is kept only when either ePassport sub-module is licensed. Otherwise every
		// save clears it.
		if (ASC_LicensingManager.isSubModuleEnabled("CERTIFICATION_SERVICE","EPASSPORT_CVCA") 
				|| ASC_LicensingManager.isSubModuleEnabled("CERTIFICATION_SERVICE","EPASSPORT_DVCA"))
		{
			objRP = this.getRP( obj_manageRPActionForm.getId() );
			if (obj_manageRPActionForm.getDefaultCvProfile() != null)
			{
				CvCertificateProfile obj_cvCertProfile = (CvCertificateProfile) super.get( CvCertificateProfile.class, obj_manageRPActionForm.getDefaultCvProfile() );
				objRP.setCvCertificateProfile(obj_cvCertProfile);
			}
			else
			{
				objRP.setCvCertificateProfile( null );
			}
		}
		else
		{
			objRP.setCvCertificateProfile( null );
		}
		// This last update runs on every path. It writes whichever instance the earlier branches
		// left in objRP, which is the reloaded one only when a licensed branch read it again.
		super.beginTrans();
		super.updateRecord(objRP);
		super.commitTrans();
	}

	/**
	 * Verification profiles linked to the relying party. The map key originId must match the named
	 * parameter in the query.
	 */
	public List<Object[]> getSelectedRpVerificationProfiles( String originatorId )
	{
		HashMap obj_parameter = new HashMap() ;
		obj_parameter.put("originId", originatorId) ;
		
		String query =  " select vp.id,vp.name,vp.status from RpVerificationProfile as rpvp , VerificationProfile as vp " +
										" where rpvp.comp_id.relyingPartyId = :originId " +
										" and vp.id = rpvp.comp_id.profileId" +
										" order by vp.id desc";
		
		return super.getRecordsForQuery( query , obj_parameter );
	}

	/**
	 * Verification profiles not yet linked to the relying party, as id, name, status, highest id
	 * first.
	 */
	public List getVerificationProfiles( String originatorId ) {
		HashMap obj_parameter = new HashMap() ;
		obj_parameter.put("originId", originatorId) ;
		
		String query =  " select vp.id,vp.name,vp.status from  VerificationProfile as vp "+
										" where vp.id NOT IN ( select rpvp.comp_id.profileId from RpVerificationProfile as rpvp "+
										" where rpvp.comp_id.relyingPartyId = :originId )"+
										" order by vp.id desc";

		
		return super.getRecordsForQuery( query , obj_parameter );
	}
	
	/** 
	 * getting the XKMS profiles that are not in the given assigned list
	 */
	public List<Object[]> getAvailableRpXkmsProfiles( String[] a_strArrAssignedXkmsProfiles )
	{
		// The assigned ids are bound as a list, so the array must not be null, because
		// Arrays.asList throws NullPointerException on a null array. The same holds for every
		// method below that binds an array this way.
		String str_query = " select xp.id,xp.name,xp.status from  XkmsProfile as xp where xp.id NOT IN ( :listAssignedXkmsProfiles ) order by xp.id desc";

		Query query = this.createQuery(str_query);
		query.setParameter("listAssignedXkmsProfiles",Arrays.asList(a_strArrAssignedXkmsProfiles));

		return query.list();
	}
	
	/** 
	 * getting the gosign profiles that are not in the given assigned list
	 */
	public List<Object[]> getAvailableRpGoSignProfiles( String[] a_strArrAssignedGoSignProfiles )
	{
		String str_query = " select xp.id,xp.name,xp.status from  GoSignProfile as xp where xp.id NOT IN ( :listAssignedGoSignProfiles ) order by xp.id desc";

		Query query = this.createQuery(str_query);
		query.setParameter("listAssignedGoSignProfiles",Arrays.asList(a_strArrAssignedGoSignProfiles));

		return query.list();
	}
	
	/** 
	 * getting the RA profiles that are not in the given assigned list
	 */
	public List<Object[]> getAvailableRpRaProfiles( String[] a_strArrAssignedRaProfiles )
	{
		String str_query = " select xp.id,xp.name,xp.status from  RaProfile as xp where xp.id NOT IN ( :listAssignedRaProfiles ) order by xp.id desc";

		Query query = this.createQuery(str_query);
		query.setParameter("listAssignedRaProfiles",Arrays.asList(a_strArrAssignedRaProfiles));

		return query.list();
	}
	
	/** 
	 * getting the RAS profiles that are not in the given assigned list
	 */
	public List<Object[]> getAvailableRpRasProfiles( String[] a_strArrAssignedRasProfiles )
	{
		String str_query = " select xp.id,xp.name,xp.status from  RasProfile as xp where xp.id NOT IN ( :listAssignedRasProfiles ) order by xp.id desc";

		Query query = this.createQuery(str_query);
		query.setParameter("listAssignedRasProfiles",Arrays.asList(a_strArrAssignedRasProfiles));

		return query.list();
	}
	
	/** 
	 * getting the HMAC profiles that are not in the given assigned list
	 */
	public List<Object[]> getAvailableRpHmacProfiles( String[] a_strArrAssignedHmacProfiles )
	{
		String str_query = " select xp.id,xp.name,xp.status from  HmacProfile as xp where xp.id NOT IN ( :listAssignedHmacProfiles ) order by xp.id desc";

		Query query = this.createQuery(str_query);
		query.setParameter("listAssignedHmacProfiles",Arrays.asList(a_strArrAssignedHmacProfiles));

		return query.list();
	}

	/** getting all list of assgined XKMS profiles
	 */
	public List<Object[]> getSelectedRpXkmsProfiles( String[] a_strArrAssignedXkmsProfiles ) {
		// Returns the profiles whose ids are in the given array, which is the inverse of
		// getAvailableRpXkmsProfiles. Rows are id, name, status, highest id first.
		String str_query = " select xp.id,xp.name,xp.status from  XkmsProfile as xp where xp.id  IN ( :listAssignedXkmsProfiles ) order by xp.id desc";

		Query query = this.createQuery(str_query);
		query.setParameter("listAssignedXkmsProfiles",Arrays.asList(a_strArrAssignedXkmsProfiles));

		return query.list();
	}
	
	/** 
	 * getting all list of assgined gosign profiles
	 */
	public List<Object[]> getSelectedRpGoSignProfiles( String[] a_strArrAssignedGoSignProfiles )
	{
		String str_query = " select xp.id,xp.name,xp.status from  GoSignProfile as xp where xp.id  IN ( :listAssignedGoSignProfiles ) order by xp.id desc";

		Query query = this.createQuery(str_query);
		query.setParameter("listAssignedGoSignProfiles",Arrays.asList(a_strArrAssignedGoSignProfiles));

		return query.list();
	}

	/** 
	 * getting all list of assgined RA profiles
	 */
	public List<Object[]> getSelectedRpRaProfiles( String[] a_strArrAssignedRaProfiles )
	{
		String str_query = " select xp.id,xp.name,xp.status from  RaProfile as xp where xp.id  IN ( :listAssignedRaProfiles ) order by xp.id desc";

		Query query = this.createQuery(str_query);
		query.setParameter("listAssignedRaProfiles",Arrays.asList(a_strArrAssignedRaProfiles));

		return query.list();
	}
	
	/** 
	 * getting all list of assgined RAS profiles
	 */
	public List<Object[]> getSelectedRpRasProfiles( String[] a_strArrAssignedRasProfiles )
	{
		String str_query = " select xp.id,xp.name,xp.status from  RasProfile as xp where xp.id  IN ( :listAssignedRasProfiles ) order by xp.id desc";

		Query query = this.createQuery(str_query);
		query.setParameter("listAssignedRasProfiles",Arrays.asList(a_strArrAssignedRasProfiles));

		return query.list();
	}
	
	/**
	 * MSS profiles linked to the relying party, as id, name, status, highest id first.
	 */
	public List<Object[]> getSelectedRpMssProfiles( String originatorId )
	{
		HashMap obj_parameter = new HashMap() ;
		obj_parameter.put("originId", originatorId) ;
		
		String query =  " select mss.id,mss.name,mss.status from  RpMssProfile as rpmss , MssProfile as mss "+
										" where rpmss.comp_id.relyingPartyId = :originId"+
										" and mss.id = rpmss.comp_id.profileId"+
										" order by mss.id desc";
		
		return super.getRecordsForQuery( query , obj_parameter );
	}
	
	public List getAvailableRpMssProfiles( String originatorId )
	{
		HashMap obj_parameter = new HashMap() ;
		obj_parameter.put("originId", originatorId) ;
		
		// Distinct removes the repeats that the join yields, since each link row of the relying
		// party can match the same profile again.
		String query =  " select distinct mss.id,mss.name,mss.status from RpMssProfile as rpmss , MssProfile as mss "+
										" where rpmss.comp_id.relyingPartyId = :originId"+
										" and mss.id != rpmss.comp_id.profileId"+
										" order by mss.id desc";
		
		return super.getRecordsForQuery( query , obj_parameter );
	}
	

	/** 
	 * getting the MSS profiles that are not in the given list
	 */
	public List<Object[]> getAvailableRpMssProfiles( String[] a_strArrMssProfiles )
	{
		// Overload that filters against an explicit id list instead of the links stored for a
		// relying party.
		String str_query = " select mp.id,mp.name,mp.status from MssProfile as mp where mp.id NOT IN  ( :listMssProfiles ) order by mp.id desc";
		Query query = this.createQuery(str_query);
		query.setParameter("listMssProfiles",Arrays.asList(a_strArrMssProfiles));

		return query.list();
	}
	
	
	/** 
	 * getting all verification profiles
	 */
	public List<Object[]> getAllVerificationProfiles()
	{	
		String query =  " select vp.id,vp.name,vp.status from VerificationProfile as vp "+
		"order by vp.id desc";
		return super.getRecordsForQuery( query );
	}

}

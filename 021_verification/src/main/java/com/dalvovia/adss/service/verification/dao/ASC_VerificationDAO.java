package com.dalvovia.adss.service.verification.dao;

import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.database.CachedCrl;
import com.dalvovia.adss.database.CertificateQualityProfile;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.adss.database.HashQualityRating;
import com.dalvovia.adss.database.KeyQualityRating;
import com.dalvovia.adss.database.RelyingParty;
import com.dalvovia.adss.database.TrustedAuthority;
import com.dalvovia.adss.database.VerificationProfileTrustAnch;
import com.dalvovia.adss.database.VerificationServiceSetting;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.x509.X509Certificate;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * 
 * The <code>ASC_VerificationDAO</code> class provides set of methods required
 * for load verification profiles etc.
 */
public class ASC_VerificationDAO extends ASC_CommonDAO {
	private ASC_LogManager obj_logManager = new ASC_LogManager(ASC_VerificationDAO.class);

	/**
	 * Any failure while closing is logged and swallowed, so callers never see a close error.
	 */
	@Override
	public void closeSession() {
		try {
			// Uses the same module key as the constructor, so the session opened there is the one
			// closed here.
			super.closeSession("ADSS.Module.VERIFICATION_SERVICE");
		} catch (Exception ex) {
			obj_logManager.logException(ex.getMessage(),ex);
		}
	}

	/**
	 * Constructor
	 * 
	 * @throws Exception
	 */
	public ASC_VerificationDAO() throws Exception {
		super("ADSS.Module.VERIFICATION_SERVICE");
	}

	/**
	 * Escapes single quotes so the value can be used inside a quoted query
	 * literal
	 * 
	 * @param a_strValue : value to escape, may be null
	 * @return escaped value or null
	 */
	private static String escapeQueryLiteral(String a_strValue) {
		// A null passes through unchanged. Once concatenated into a query it becomes the literal
		// text null, so the match is made against that string.
		if (a_strValue == null)
			return null;
		// Doubles each single quote, e.g. ab'c becomes ab''c, so the value cannot end the quoted
		// literal early.
		return a_strValue.replace("'", "''");
	}

	/**
	 * This method loads all verification service settings from data base
	 * 
	 * @return list of VerificationServiceSetting
	 */
	public List loadServiceSetting() {
		return super.getAllRecords(VerificationServiceSetting.class);
	}

	/**
	 * This method loads the global settings having a value from data base and
	 * closes the session
	 * 
	 * @return global settings as properties
	 */
	public Properties getGlobalSettigs() throws Exception {

		// Unlike the other loaders, this method closes the session itself once the read is done.
		Properties obj_serviceSettingsProperties = new Properties();

		try {
		List list_serviceSettigs = super.getRecordsForQuery("from GlobalSetting");

		Iterator it_list_serviceSettigs = list_serviceSettigs.iterator();

		while (it_list_serviceSettigs.hasNext()) {
			GlobalSetting obj_serviceSettingDetail = (GlobalSetting) it_list_serviceSettigs.next();
			// Properties is a Hashtable and rejects null values with a NullPointerException, so
			// settings without a value are left out instead.
			if (obj_serviceSettingDetail.getParameterValue() != null) {
				obj_serviceSettingsProperties.put(obj_serviceSettingDetail.getParameterId(), obj_serviceSettingDetail.getParameterValue());
			}
		}
		} finally {
			// Runs even if the query throws, so the session is always closed.
			closeSession();
		}
		return obj_serviceSettingsProperties;
	}

	/**
	 * This method checks whether the verification service setting with given
	 * parameter id has a value that is neither empty nor N/A
	 * 
	 * @param a_strParameterId : parameter id
	 * @return boolean status
	 */
	public boolean checkVerificationSettingByIdExist(String a_strParameterId) {

		try {

			String str_query = "from VerificationServiceSetting verst where verst.parameterId = '" + escapeQueryLiteral(a_strParameterId) + "'";

			List obj_lstVerificationServiceSetting = super.getRecordsForQuery(str_query);
			if (obj_lstVerificationServiceSetting != null && obj_lstVerificationServiceSetting.size() > 0) {
				VerificationServiceSetting obj_verificationServiceSetting = (VerificationServiceSetting) obj_lstVerificationServiceSetting.get(0);
				// Only the first matching row is checked. A null, empty or N/A value (in any case)
				// counts as not set.
				if (obj_verificationServiceSetting.getParameterValue() == null || obj_verificationServiceSetting.getParameterValue().equals("") || obj_verificationServiceSetting.getParameterValue().equalsIgnoreCase("N/A"))
					return false;
				else
					return true;
			} else {
				return false;
			}

		} catch (Exception ex) {

			// A load failure returns false, which callers cannot tell apart from a missing
			// setting.
			obj_logManager.logException("Failed to load verification service settings", ex);
			return false;
		}
	}

	/**
	 * This method checks whether any active verification profile exists
	 * 
	 * @return boolean status
	 */
	public boolean checkVerificationProfileExist() {

		try {

			List obj_lstVerificationProfile = super.getRecordsForQuery("from VerificationProfile vp where vp.status = 'ACTIVE'");

			if (obj_lstVerificationProfile == null || obj_lstVerificationProfile.size() <= 0)
				return false;
			else
				return true;
		} catch (Exception ex) {

			obj_logManager.logException("Failed to load verification profiles ", ex);
			return false;
		}
	}

	/**
	 * Retrieving crl from cache against given crl hash
	 * 
	 * @param a_strCrlHash String hash of crl
	 * @return array of bytes of crl if cache contain against given crl hash else
	 *         null
	 * @throws Exception
	 */
	public byte[] getCachedCrlByHash(String a_strCrlHash) throws Exception {

		byte[] obj_byteArrCRL = null;
		// The wildcards on both sides make this a substring match on the stored hash. When several
		// rows contain the value, only the first returned is used.
		String str_query = "from CachedCrl as crl where crl.crlHash like '%" + escapeQueryLiteral(a_strCrlHash) + "%'";

		List list_cachedCrl = super.getRecordsForQuery(str_query);

		if ( list_cachedCrl != null && list_cachedCrl.size() > 0 ) {
			CachedCrl obj_CachedCrl = (CachedCrl) list_cachedCrl.get(0);

			String strCrl = obj_CachedCrl.getCrl();
			// The CRL is stored as text and decoded back to bytes. Returns null when no row
			// matches.
			obj_byteArrCRL = ASC_Util.decode(strCrl);
		}

		return obj_byteArrCRL;
	}

	/**
	 * Loading active Verification Profiles from Database
	 * 
	 * @return list of Verification Profile
	 */
	public List loadVerificationProfiles() {

		String str_query = "from VerificationProfile vp where vp.status = 'ACTIVE'";
		return super.getRecordsForQuery(str_query);
	}

	/**
	 * Loading Verification Trust Anchs's Name of Particular Verification Profile
	 * from Database
	 * 
	 * @param a_strProfileID String having profile id
	 * @return array of verification Trust Anch Names
	 */
	public String[] loadVerificationProfileTrustAnchsName(String a_strProfileID) {

		String str_query = "from VerificationProfileTrustAnch vp where vp.comp_id.verificationProfileId = '" + escapeQueryLiteral(a_strProfileID) + "'";
		List obj_lst = super.getRecordsForQuery(str_query);
		Iterator obj_iterator = obj_lst.iterator();
		// Assumes a non-null query result; the array is sized to it, so an empty result gives an
		// empty array.
		String str_arrVerificationProfileTrustAnchsName[] = new String[obj_lst.size()];
		int i = 0;

		while (obj_iterator.hasNext()) {

			VerificationProfileTrustAnch obj_verificationProfileTrustAnch = (VerificationProfileTrustAnch) obj_iterator.next();

			// Names here and IDs in loadVerificationProfileTrustAnchsID come from separate
			// unordered queries. Position i in the two arrays need not refer to the same trust
			// anchor.
			str_arrVerificationProfileTrustAnchsName[i] = obj_verificationProfileTrustAnch.getTrustedAuthority().getSubjectName();

			i++;
		}

		return str_arrVerificationProfileTrustAnchsName;
	}

	/**
	 * Loading Verification Trust Anchs's ID of Particular Verification Profile from
	 * Database
	 * 
	 * @param a_strProfileID String having profile id
	 * @return array of verification Trust Anch ID's
	 */
	public String[] loadVerificationProfileTrustAnchsID(String a_strProfileID) {

		String str_query = "from VerificationProfileTrustAnch vp where vp.comp_id.verificationProfileId = '" + escapeQueryLiteral(a_strProfileID) + "'";
		List obj_lst = super.getRecordsForQuery(str_query);
		Iterator obj_iterator = obj_lst.iterator();
		String str_arrVerificationProfileTrustAnchsID[] = new String[obj_lst.size()];
		int i = 0;

		while (obj_iterator.hasNext()) {

			VerificationProfileTrustAnch obj_verificationProfileTrustAnch = (VerificationProfileTrustAnch) obj_iterator.next();

			str_arrVerificationProfileTrustAnchsID[i] = obj_verificationProfileTrustAnch.getComp_id().getCertificationAuthorityId();

			i++;
		}

		return str_arrVerificationProfileTrustAnchsID;

	}

	/**
	 * Loading Verification Polocies of Particular Verification Profile from
	 * Database
	 * 
	 * @param a_strProfileID String having profile id
	 * @return list of verification profile policies
	 */
	public List loadVerificationProfilePolicies(String a_strProfileID) {

		// Here verificationProfileId is an association, so the path needs .id, unlike the trust
		// anchor queries.
		String str_query = "from VerificationProfilePolicy vp where vp.comp_id.verificationProfileId.id = '" + escapeQueryLiteral(a_strProfileID) + "'";

		return super.getRecordsForQuery(str_query);
	}

	/**
	 * Loading Hash Quality Ratings from Database
	 * 
	 * @return Hashtable having Hash Quality Ratings
	 * @throws Exception
	 */
	public Hashtable loadHashQualityRatings() throws Exception {

		Hashtable obj_htHashAlgorithmQualityRating = new Hashtable();

		String str_query = "from HashQualityRating";

		List list_hashAlgoQualityRating = super.getRecordsForQuery(str_query);

		Iterator it_hashAlgoQualityRating = list_hashAlgoQualityRating.iterator();

		while (it_hashAlgoQualityRating.hasNext()) {
			HashQualityRating obj_persistentHashAlgoQualityRating = (HashQualityRating) it_hashAlgoQualityRating.next();
			// Copies into an object not loaded by the session, so the table holds no persistent
			// instances after the session closes.
			HashQualityRating obj_transientHashAlgoQualityRating = new HashQualityRating();
			obj_transientHashAlgoQualityRating.setAlgorithmName(obj_persistentHashAlgoQualityRating.getAlgorithmName());
			obj_transientHashAlgoQualityRating.setAlgorithmOid(obj_persistentHashAlgoQualityRating.getAlgorithmOid());
			obj_transientHashAlgoQualityRating.setQualityRating(obj_persistentHashAlgoQualityRating.getQualityRating());
			// Keyed by algorithm OID; if two rows share an OID, the later one replaces the
			// earlier.
			obj_htHashAlgorithmQualityRating.put(obj_persistentHashAlgoQualityRating.getAlgorithmOid(), obj_transientHashAlgoQualityRating);
		}

		return obj_htHashAlgorithmQualityRating;
	}

	/**
	 * Loading Key Quality Ratings from Database
	 * 
	 * @return Hashtable having Key Quality Ratings
	 * @throws Exception
	 */
	public Hashtable loadKeyQualityRatings() throws Exception {

		Hashtable obj_htKeyQualityRating = new Hashtable();
		String str_query = "from KeyQualityRating";
		List list_keyQualityRating = super.getRecordsForQuery(str_query);
		Iterator it_keyQualityRating = list_keyQualityRating.iterator();

		while (it_keyQualityRating.hasNext()) {
			KeyQualityRating obj_persistentKeyQualityRating = (KeyQualityRating) it_keyQualityRating.next();
			KeyQualityRating obj_transientKeyQualityRating = new KeyQualityRating();
			obj_transientKeyQualityRating.setAlgorithmName(obj_persistentKeyQualityRating.getAlgorithmName());
			obj_transientKeyQualityRating.setAlgorithmOid(obj_persistentKeyQualityRating.getAlgorithmOid());
			obj_transientKeyQualityRating.setKeyLength(obj_persistentKeyQualityRating.getKeyLength());
			obj_transientKeyQualityRating.setQualityRating(obj_persistentKeyQualityRating.getQualityRating());
			// Key joins OID and key length, e.g. OID 1.2.3 with length 2048 gives 1.2.3-2048.
			// Lookups must build the key the same way.
			obj_htKeyQualityRating.put(obj_persistentKeyQualityRating.getAlgorithmOid() + "-" + obj_persistentKeyQualityRating.getKeyLength(), obj_transientKeyQualityRating);
		}

		return obj_htKeyQualityRating;
	}

	/**
	 * Loading Certificate Quality Profiles from Database
	 * 
	 * @return Hashtable having Certificate Quality Profiles grouped by Trust Anch
	 *         Certificate
	 */

	public Hashtable loadCertificateQualityLevels() {

		Hashtable obj_htCaQualityProfiles = null;

		Hashtable obj_htQualityLevel = new Hashtable();

		List list_certificateAuthorities = super.getRecordsForQuery("from TrustedAuthority where Status = 'ACTIVE'");

		Iterator it_certificateAuthorities = list_certificateAuthorities.iterator();

		while (it_certificateAuthorities.hasNext()) {

			// A fresh inner table for each authority keeps one authority's policies from leaking
			// into the next.
			obj_htCaQualityProfiles = new Hashtable();
			TrustedAuthority obj_certificate = (TrustedAuthority) it_certificateAuthorities.next();
			Iterator it_caCertificateQualityLevels = obj_certificate.getCertificateQualityProfiles().iterator();
			while (it_caCertificateQualityLevels.hasNext()) {
				CertificateQualityProfile obj_certificateQualityProfile = (CertificateQualityProfile) it_caCertificateQualityLevels.next();

				// Maps policy id to quality value; a repeated policy id keeps the last value.
				obj_htCaQualityProfiles.put(obj_certificateQualityProfile.getComp_id().getPolicyId(), obj_certificateQualityProfile.getQualityValue());
			}
			// A certificate that fails to parse is logged and skipped. Its quality profiles are
			// dropped and the loop continues.
			try {
				X509Certificate obj_cert = new X509Certificate((obj_certificate.getCertificate().getBytes()));

				// Keyed by certificate object, so lookups depend on X509Certificate equality and
				// hashing.
				obj_htQualityLevel.put(obj_cert, obj_htCaQualityProfiles);
			} catch (Exception ex) {

				obj_logManager.logException(ex.getMessage(),ex);
			}

		}

		return obj_htQualityLevel;
	}

	/**
	 * Checks whether the given active verification profile is assigned to the
	 * given relying party
	 *
	 * @param a_strOriginatorId : relying party id
	 * @param a_strProfileId    : verification profile id
	 * @return true if assigned else false
	 */
	public boolean isVerificationProfileExistInAssignedprofiles(String a_strOriginatorId, String a_strProfileId) {

		// True only when the assignment exists and the profile is also ACTIVE; an inactive profile
		// counts as unassigned.
		String str_query = "from RpVerificationProfile rp where rp.comp_id.relyingPartyId = '" + escapeQueryLiteral(a_strOriginatorId) + "' and rp.comp_id.profileId = '" + escapeQueryLiteral(a_strProfileId) + "' and rp.verificationProfile.status = '" + "ACTIVE" + "'";

		List list_records = super.getRecordsForQuery(str_query);

		if (list_records != null && list_records.size() > 0)
			return true;
		else
			return false;

	}

	/**
	 * This method retrieves the default verification profile of an relying party
	 * from database against its relying party id
	 * 
	 * @param a_strOriginatorId : relying party id
	 * @return profile id if exists and active else null
	 */
	public String getDefaultVerificationProfile(String a_strOriginatorId) {

		RelyingParty obj_relyingParty = (RelyingParty) super.getRecordForId(RelyingParty.class, a_strOriginatorId);

		if (obj_relyingParty != null && obj_relyingParty.getVerificationProfile() != null) {

			// Status is compared ignoring case here, while the queries match 'ACTIVE' exactly. A
			// null status would throw.
			if (obj_relyingParty.getVerificationProfile().getStatus().equalsIgnoreCase("ACTIVE")) {

				obj_logManager.logDebug("Relying party, default verification profile Id : " + obj_relyingParty.getVerificationProfile().getId());

				return obj_relyingParty.getVerificationProfile().getId();
			} else {

				obj_logManager.logDebug("Relying party, default verification profile Id '" + obj_relyingParty.getVerificationProfile().getId() + "' : Inactive.");
				// Inactive and unassigned defaults both yield null, so callers cannot tell them
				// apart.
				return null;
			}
		} else {
			obj_logManager.logDebug("No default verification profile id assigned to client : " + a_strOriginatorId);
		}

		return null;

	}

}

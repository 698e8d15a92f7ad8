package com.dalvovia.adss.service.ltan.ac.bo;

import com.dalvovia.adss.database.LtanProfile;
import com.dalvovia.adss.service.common.ac.common.ASC_CommonBo;
import com.dalvovia.adss.service.ltan.dao.ASC_LtapDAO;
import com.dalvovia.common.api.log.ASC_LogManager;

/**
 * Access checks for the LTANS service. The service and default-profile checks read the relying
 * party buffered in ASC_CommonBo, while the assigned profile and operation checks query
 * ASC_LtapDAO.
 */
public class ASC_LtapAccessControlBO extends ASC_CommonBo {

	private ASC_LogManager m_objLogger = null;

	@Override
	public void setLogManager(ASC_LogManager a_objLogger) {

		// Keeps its own reference for debug logging here and passes the same logger to the
		// superclass.
		this.m_objLogger = a_objLogger;
		super.setLogManager(a_objLogger);
	}

	/**
	 * Check whether Ltans service enable for the given originator-id or not
	 * 
	 * @param a_strOriginatorID
	 * @return true if service is enabled else false
	 * @throws Exception
	 */
	public boolean isAccessToLtapServiceEnable(String a_strOriginatorID) throws Exception {

		m_objLogger.logDebug("Checking whether LTANS service enabled or not");
		// Both the id match and the archiving flag ignore case, so "TRUE" also enables the
		// service. With no buffered relying party the result is false rather than an exception.
		if (super.obj_relyingPartyBuffered != null
				&& this.obj_relyingPartyBuffered.getId().equalsIgnoreCase(a_strOriginatorID)
				&& this.obj_relyingPartyBuffered.getAllowArchiving().equalsIgnoreCase("true"))
			return true;

		return false;
	}

	/**
	 * Check whether profile is exist in assigned profiles for the given
	 * originator-id or not
	 * 
	 * @param a_strOriginatorID
	 * @param a_strLtanprofile
	 * @return true if profile exists else false
	 * @throws Exception
	 */
	public boolean isProfileExistInAssignedprofiles(String a_strOriginatorID, String a_strLtanprofile) throws Exception {

		m_objLogger.logDebug("Checking whether LTANS profile exists in assigned profiles");
		ASC_LtapDAO obj_acLtanDAO = null;

		try {
			// A new DAO is created for each call, and its session is closed in finally whether the
			// check returns or throws.
			obj_acLtanDAO = new ASC_LtapDAO();
			return obj_acLtanDAO.isProfileExistInAssignedprofiles(a_strOriginatorID, a_strLtanprofile);

		} catch (Exception ex) {
			throw ex;
		} finally {
			if (obj_acLtanDAO != null)
				obj_acLtanDAO.closeSession();
		}
	}

	/**
	 * Check whether ltan operation is exist in assigned operations for the given
	 * originator-id or not
	 * 
	 * @param a_strOriginatorID
	 * @param a_strLtanOperation
	 * @return true if operation exists otherwise false
	 * @throws Exception
	 */
	public boolean isLtapOperationExistInAssignedOperations(String a_strOriginatorID, String a_strLtanOperation)
			throws Exception {

		m_objLogger.logDebug("Checking whether LTANS operation exists in assigned operations");
		ASC_LtapDAO obj_acLtanDAO = null;
		try {
			obj_acLtanDAO = new ASC_LtapDAO();
			return obj_acLtanDAO.isLtapOperationExistInAssignedOperations(a_strOriginatorID, a_strLtanOperation);

		} catch (Exception ex) {
			throw ex;
		} finally {
			if (obj_acLtanDAO != null)
				obj_acLtanDAO.closeSession();
		}
	}

	/**
	 * Check whether the default LTANS profile exists and its status is active
	 * 
	 * @param a_strOriginatorID
	 * @return profile-id if exists otherwise null
	 * @throws Exception
	 */
	public String getDefaultLtapProfile(String a_strOriginatorID) throws Exception {

		m_objLogger.logDebug("Loading default LTANS profile");
		String str_ltanProfileId = null;
		ASC_LtapDAO obj_acLtanDAO = null;

		try {
			// Returns null when there is no buffered party, the id differs, no profile is linked
			// or the profile is inactive. The caller treats null as failure.
			if (super.obj_relyingPartyBuffered != null
					&& this.obj_relyingPartyBuffered.getId().equalsIgnoreCase(a_strOriginatorID)
					&& this.obj_relyingPartyBuffered.getLtanProfile() != null) {

				LtanProfile obj_archivingProfile = this.obj_relyingPartyBuffered.getLtanProfile();
				obj_acLtanDAO = new ASC_LtapDAO();
				if (obj_acLtanDAO.isLtanProfileActive(obj_archivingProfile.getId()))
					str_ltanProfileId = obj_archivingProfile.getId();
			}
		} catch (Exception ex) {
			throw ex;
		} finally {
			// The DAO exists only when the buffered party matched, so the guard skips closing a
			// session that was never opened.
			if (obj_acLtanDAO != null)
				obj_acLtanDAO.closeSession();
		}

		return str_ltanProfileId;
	}
}

package com.dalvovia.adss.service.signing.common.ac;

import com.dalvovia.adss.service.signing.dao.ASC_SigningDAO;
import com.dalvovia.common.api.log.ASC_LogManager;

/**
 * Per-request access checks for the signing service (signing, hashing, assembly and empty
 * signature field requests). Every check queries the database through a new DAO, whose session is
 * closed again whether the lookup succeeds or throws; a failure is logged and rethrown.
 */
public class ASC_SigningAccessControlBO {
	private ASC_LogManager m_objLogger = new ASC_LogManager(ASC_SigningAccessControlBO.class);

	public void setLogManager(ASC_LogManager a_objLogger) {
		this.m_objLogger = a_objLogger;
	}

	/**
	 * This method returns true if the originator id is allowed to use the signing service
	 * 
	 * @param a_strOriginatorID
	 * @throws Exception
	 */
	public boolean isAccessToSigningServiceEnable(String a_strOriginatorID) throws Exception {
		ASC_SigningDAO obj_signingDAO = null;
		try {
			obj_signingDAO = new ASC_SigningDAO();
			return obj_signingDAO.isAccessToSigningServiceEnabled(a_strOriginatorID);
		} catch (Exception ex) {
			m_objLogger.logException(ex.getMessage(), ex);
			throw ex;
		} finally {
			if (obj_signingDAO != null)
				obj_signingDAO.closeSession();
		}
	}

	/**
	 * This method returns true if the signing profile is assigned to the originator id
	 * 
	 * @param a_strOriginatorID
	 * @param a_strProfileId
	 * @throws Exception
	 */
	public boolean isProfileExistInAssignedprofiles(String a_strOriginatorID, String a_strProfileId) throws Exception {
		ASC_SigningDAO obj_signingDAO = null;
		try {
			obj_signingDAO = new ASC_SigningDAO();
			return obj_signingDAO.isProfileExistInAssignedprofiles(a_strOriginatorID, a_strProfileId);
		} catch (Exception ex) {
			m_objLogger.logException(ex.getMessage(), ex);
			throw ex;
		} finally {
			if (obj_signingDAO != null)
				obj_signingDAO.closeSession();
		}
	}

	/**
	 * This method returns the default signing profile of the originator id, null when none is
	 * assigned or it is inactive
	 * 
	 * @param a_strOriginatorID
	 * @throws Exception
	 */
	public String getDefaultSigningProfile(String a_strOriginatorID) throws Exception {
		ASC_SigningDAO obj_signingDAO = null;
		try {
			obj_signingDAO = new ASC_SigningDAO();
			return obj_signingDAO.getDefaultSigningProfile(a_strOriginatorID);
		} catch (Exception ex) {
			m_objLogger.logException(ex.getMessage(), ex);
			throw ex;
		} finally {
			if (obj_signingDAO != null)
				obj_signingDAO.closeSession();
		}
	}

	/**
	 * This method returns the default signing certificate alias of the signing profile, null when
	 * the profile has none
	 * 
	 * @param a_strProfileId
	 * @throws Exception
	 */
	public String getDefaultCertificateAlias(String a_strProfileId) throws Exception {
		ASC_SigningDAO obj_signingDAO = null;
		try {
			obj_signingDAO = new ASC_SigningDAO();
			return obj_signingDAO.getProfileDefaultSigningCertificateAlias(a_strProfileId);
		} catch (Exception ex) {
			m_objLogger.logException(ex.getMessage(), ex);
			throw ex;
		} finally {
			if (obj_signingDAO != null)
				obj_signingDAO.closeSession();
		}
	}

	/**
	 * This method returns the signing certificate access type of the originator id (e.g. ALL),
	 * null when the relying party does not exist or has none
	 * 
	 * @param a_strOriginatorID
	 * @throws Exception
	 */
	public String getOriginatorSigningCertAccess(String a_strOriginatorID) throws Exception {
		ASC_SigningDAO obj_signingDAO = null;
		try {
			obj_signingDAO = new ASC_SigningDAO();
			return obj_signingDAO.getOriginatorSigningCertAccess(a_strOriginatorID);
		} catch (Exception ex) {
			m_objLogger.logException(ex.getMessage(), ex);
			throw ex;
		} finally {
			if (obj_signingDAO != null)
				obj_signingDAO.closeSession();
		}
	}

	/**
	 * This method returns true if the certificate alias is assigned to the originator id
	 * 
	 * @param a_strOriginatorID
	 * @param a_strCertAlias
	 * @throws Exception
	 */
	public boolean isCertificateAliasExistInAssignedAliases(String a_strOriginatorID, String a_strCertAlias) throws Exception {
		ASC_SigningDAO obj_signingDAO = null;
		try {
			obj_signingDAO = new ASC_SigningDAO();
			return obj_signingDAO.isCertificateAliasExistInAssignedAliases(a_strOriginatorID, a_strCertAlias);
		} catch (Exception ex) {
			m_objLogger.logException(ex.getMessage(), ex);
			throw ex;
		} finally {
			if (obj_signingDAO != null)
				obj_signingDAO.closeSession();
		}
	}
}

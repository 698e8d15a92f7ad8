/*
 * Runs three read-only certification access lookups for an originator ID. Each method opens its
 * own ASC_CertificationDAO, delegates one query to it and closes the DAO's session in a finally
 * block, whether the query returns or throws. No DAO or session is shared between calls, so the
 * methods can be called independently and in any order.
 */
package com.dalvovia.adss.service.certification.ac.bo;

import com.dalvovia.adss.service.certification.dao.ASC_CertificationDAO;
import com.dalvovia.common.api.log.ASC_LogManager;

public class ASC_CertificationAccessControlBO {

	ASC_LogManager m_objLogger = null;

	public void setLogManager(ASC_LogManager a_objLogger) {
		m_objLogger = a_objLogger;
	}

	/**
	 * Opens a fresh DAO for this single lookup and passes any exception to the caller unchanged;
	 * the finally block still closes the session on that path.
	 */
	public boolean isAccessToCertificationServiceEnable(String a_strOriginatorID) throws Exception {
		ASC_CertificationDAO obj_certificationDAO = null;
		try {
			obj_certificationDAO = new ASC_CertificationDAO();
			return obj_certificationDAO.isAccessToCertificationServiceEnabled(a_strOriginatorID);
		} catch (Exception ex) {
			throw ex;
		} finally {
			// The null check covers the case where the DAO constructor itself threw, which leaves
			// no session to close.
			if (obj_certificationDAO != null) {
				obj_certificationDAO.closeSession();
			}
		}
	}

	public boolean isProfileExistInAssignedprofiles(String a_strOriginatorID, String a_strcertificationprofile) throws Exception {
		ASC_CertificationDAO obj_certificationDAO = null;
		try {
			obj_certificationDAO = new ASC_CertificationDAO();
			return obj_certificationDAO.isCertificationProfileExistInAssignedprofiles(a_strOriginatorID, a_strcertificationprofile);
		} catch (Exception ex) {
			throw ex;
		} finally {
			if (obj_certificationDAO != null) {
				obj_certificationDAO.closeSession();
			}
		}
	}

	public String getDefaultCertificationProfile(String a_strOriginatorID) throws Exception {
		ASC_CertificationDAO obj_certificationDAO = null;
		try {
			obj_certificationDAO = new ASC_CertificationDAO();
			return obj_certificationDAO.getDefaultCertificationProfile(a_strOriginatorID);
		} catch (Exception ex) {
			throw ex;
		} finally {
			if (obj_certificationDAO != null) {
				obj_certificationDAO.closeSession();
			}
		}
	}
}

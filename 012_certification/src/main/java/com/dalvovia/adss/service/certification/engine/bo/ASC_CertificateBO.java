/*
 * Wraps certificate persistence and revocation checks behind simple calls that report failure by
 * return value. Each DAO-backed method builds a fresh ASC_CertificationDAO, delegates one call,
 * logs any exception and returns false or null, then closes the DAO session in finally. The
 * remaining methods read a certification profile flag from ASC_BootStrap, validate revocation
 * reason and hold instruction names, and map reason names to the numeric X.509 CRL reason codes.
 */
package com.dalvovia.adss.service.certification.engine.bo;

import com.dalvovia.adss.database.IssuedCertificate;
import com.dalvovia.adss.service.certification.bootstrap.ASC_BootStrap;
import com.dalvovia.adss.service.certification.dao.ASC_CertificationDAO;
import com.dalvovia.adss.service.certification.engine.vo.ASC_CertificateRequestVO;
import com.dalvovia.adss.service.certification.vo.ASC_CertificationProfileVO;
import com.dalvovia.common.api.log.ASC_LogManager;

public class ASC_CertificateBO
{
	/**
	 * Creates a new instance of ASC_CertificateBO
	 */
	public ASC_CertificateBO()
	{
	}

	/**
	 * Shared by every method of an instance and also handed to several DAO calls so they log under
	 * this class.
	 */
	private ASC_LogManager m_objLogger = new ASC_LogManager(ASC_CertificateBO.class);

	/**
	 * Returns the DAO's result; an exception also yields false, so a caller cannot tell a refused
	 * delete from a failed one.
	 */
	public boolean deleteUserCertificate(String a_strUserID, String a_strCertAlias)
	{
		// Starts as null so the finally block can tell whether the constructor ran before closing
		// the session.
		ASC_CertificationDAO obj_dao = null;

		try
		{
			obj_dao = new ASC_CertificationDAO();

			return obj_dao.deleteUserCertificate(a_strUserID, a_strCertAlias);
		}
		catch (Exception ex)
		{
			m_objLogger.logException("Failed to delete certificate", ex);
		}
		finally
		{
			// If the DAO constructor threw, there is no session to close and this check prevents a
			// NullPointerException inside finally.
			if (obj_dao != null)
			{
				obj_dao.closeSession();
			}
		}

		return false;

	}

	public boolean revokeUserCertificate(ASC_CertificateRequestVO a_objCertificateRequestVO,
		String a_strCertAlias)
	{
		ASC_CertificationDAO obj_dao = null;

		try
		{
			obj_dao = new ASC_CertificationDAO();

			return obj_dao.revokeUserCertificate(a_objCertificateRequestVO, a_strCertAlias);
		}
		catch (Exception ex)
		{
			m_objLogger.logException("Failed to revoke certificate", ex);
		}
		finally
		{
			if (obj_dao != null)
			{
				obj_dao.closeSession();
			}
		}

		return false;

	}

	/**
	 * Looks the certificate up by alias only and returns null both when the DAO finds nothing and
	 * when it throws.
	 */
	public IssuedCertificate getRevokedCertInfo(String a_strOriginatorID, String a_strCertAlias)
	{
		ASC_CertificationDAO obj_dao = null;

		try
		{
			obj_dao = new ASC_CertificationDAO();

			return obj_dao.getRevokedCertificateInfo(a_strCertAlias, m_objLogger);
		}
		catch (Exception ex)
		{
			m_objLogger.logException("Failed to load revoked certificate iinformaton", ex);
		}
		finally
		{
			if (obj_dao != null)
			{
				obj_dao.closeSession();
			}
		}

		return null;
	}

	/**
	 * Passes the encoded certificate string straight to the DAO; null means no ID or a failure,
	 * which are logged differently.
	 */
	public String getCertificateIDFromTrustAuth(String a_strEncodedCert)
	{
		ASC_CertificationDAO obj_dao = null;

		try
		{
			obj_dao = new ASC_CertificationDAO();

			return obj_dao.getCertificateIDFromTrustAuth(a_strEncodedCert, m_objLogger);
		}
		catch (Exception ex)
		{
			m_objLogger.logException("Failed to get certificate alias for TA", ex);
		}
		finally
		{
			if (obj_dao != null)
			{
				obj_dao.closeSession();
			}
		}

		return null;
	}

	/**
	 * The authority ID is added to the log message so a failed lookup can be traced to its CA;
	 * null is returned on error.
	 */
	public String getCachedCrlDetailTableName(String a_strAuthorityId)
	{
		ASC_CertificationDAO obj_dao = null;

		try
		{
			obj_dao = new ASC_CertificationDAO();

			return obj_dao.getCachedCrlDetailTableName(a_strAuthorityId, m_objLogger);
		}
		catch (Exception ex)
		{
			m_objLogger.logException("Failed to get CRL detail table name for CA : " +
				a_strAuthorityId, ex);
		}
		finally
		{
			if (obj_dao != null)
			{
				obj_dao.closeSession();
			}
		}

		return null;
	}

	/**
	 * The PKCS#12 string is handed to the DAO unchanged; any exception is logged and reported as
	 * false.
	 */
	public boolean changeUserPassword(String a_strUserID, String a_strCertAlias, String a_strPkcs12)
	{
		ASC_CertificationDAO obj_dao = null;

		try
		{
			obj_dao = new ASC_CertificationDAO();

			return obj_dao.changeUserPassword(a_strUserID, a_strCertAlias, a_strPkcs12);
		}
		catch (Exception ex)
		{
			m_objLogger.logException("Failed to change password", ex);
		}
		finally
		{
			if (obj_dao != null)
			{
				obj_dao.closeSession();
			}
		}

		return false;
	}

	/**
	 * True only when the profile exists and its renew flag equals "TRUE" ignoring case, so "true"
	 * gives true while a missing profile, a null flag or "yes" give false.
	 */
	public boolean useNewKeyPairForCertCreation(String a_strProfileId)
	{
		ASC_CertificationProfileVO obj_CertificationProfileVO = ASC_BootStrap.getCertificationProfile(a_strProfileId);

		if (obj_CertificationProfileVO != null && obj_CertificationProfileVO.getRenewKeyPair() != null &&
			obj_CertificationProfileVO.getRenewKeyPair().equalsIgnoreCase("TRUE"))
		{
			return true;
		}

		return false;
	}

	/**
	 * A null reason is accepted, names are matched ignoring case, and the hold code is only
	 * checked after the reason passes. For example ("KEYCOMPROMISE", null) gives true,
	 * ("superseded", "other") gives false, and ("bogus", "id-holdinstruction-none") gives false.
	 */
	public boolean checkReasonCodeIsValid(String a_strReasonCode, String a_strHoldInstructionCode)
	{
		boolean b_validReasonAndHoldInstCode = false;

		if (a_strReasonCode == null)
		{
			b_validReasonAndHoldInstCode = true;
		}
		else if (a_strReasonCode.equalsIgnoreCase("unspecified"))
		{
			b_validReasonAndHoldInstCode = true;
		}
		else if (a_strReasonCode.equalsIgnoreCase("keyCompromise"))
		{
			b_validReasonAndHoldInstCode = true;
		}
		else if (a_strReasonCode.equalsIgnoreCase("cACompromise"))
		{
			b_validReasonAndHoldInstCode = true;
		}
		else if (a_strReasonCode.equalsIgnoreCase("affiliationChanged"))
		{
			b_validReasonAndHoldInstCode = true;
		}
		else if (a_strReasonCode.equalsIgnoreCase("superseded"))
		{
			b_validReasonAndHoldInstCode = true;
		}
		else if (a_strReasonCode.equalsIgnoreCase("cessationOfOperation"))
		{
			b_validReasonAndHoldInstCode = true;
		}
		else if (a_strReasonCode.equalsIgnoreCase("certificateHold"))
		{
			b_validReasonAndHoldInstCode = true;
		}
		else if (a_strReasonCode.equalsIgnoreCase("removeFromCRL"))
		{
			b_validReasonAndHoldInstCode = true;
		}
		else if (a_strReasonCode.equalsIgnoreCase("privilegeWithdrawn"))
		{
			b_validReasonAndHoldInstCode = true;
		}
		else if (a_strReasonCode.equalsIgnoreCase("aACompromise"))
		{
			b_validReasonAndHoldInstCode = true;
		}
		else
		{
			b_validReasonAndHoldInstCode = false;
		}

		// Returns early so a valid hold code cannot turn an unknown reason into a pass.
		if (!b_validReasonAndHoldInstCode)
		{
			return b_validReasonAndHoldInstCode;
		}

		// A null hold code keeps the earlier true result; otherwise the result rests only on the
		// hold code.
		if (a_strHoldInstructionCode != null)
		{
			if (a_strHoldInstructionCode.equalsIgnoreCase("id-holdinstruction-none"))
			{
				b_validReasonAndHoldInstCode = true;
			}
			else if (a_strHoldInstructionCode.equalsIgnoreCase("id-holdinstruction-callissuer"))
			{
				b_validReasonAndHoldInstCode = true;
			}
			else if (a_strHoldInstructionCode.equalsIgnoreCase("id-holdinstruction-reject"))
			{
				b_validReasonAndHoldInstCode = true;
			}
			else
			{
				b_validReasonAndHoldInstCode = false;
			}

			return b_validReasonAndHoldInstCode;
		}

		return b_validReasonAndHoldInstCode;
	}

	/**
	 * Nothing is returned, so a failure shows only in the log. A null certificate or request
	 * throws inside try and is logged, not propagated.
	 */
	public void performRevocationOperationOnCachedCrlDetail(ASC_CertificateRequestVO a_objCertificateRequestVO,
		IssuedCertificate a_objIssuedCertificate)
	{
		ASC_CertificationDAO obj_dao = null;

		try
		{
			obj_dao = new ASC_CertificationDAO();

			// Copies the reason onto the caller's certificate object before the DAO records it, so
			// the stored revocation carries the requested reason.
			a_objIssuedCertificate.setRevocationReason(a_objCertificateRequestVO.getRevocationReason());

			obj_dao.performRevocationOnCachedCrlDetail(a_objIssuedCertificate, m_objLogger);
		}
		catch (Exception ex)
		{
			m_objLogger.logException("Failed to record revocation on CRL detail table", ex);
		}
		finally
		{
			if (obj_dao != null)
			{
				obj_dao.closeSession();
			}
		}
	}

	/**
	 * Matching here is case-sensitive, unlike checkReasonCodeIsValid, so "KeyCompromise" passes
	 * validation but maps to -1. Codes follow the X.509 CRL reason numbering, where 7 is never
	 * returned.
	 */
	public int returnCrlReasonCode(String a_strCrlReson)
	{
		// Stays -1 for a null or unrecognised reason, which callers must treat as no usable code.
		int i_crlReasonCode = -1;

		m_objLogger.logDebug("Revocation reason : " + a_strCrlReson);

		try
		{
			// Calling equals on the literal lets a null reason fall through to the final else
			// branch instead of throwing.
			if ("unspecified".equals(a_strCrlReson))
			{
				i_crlReasonCode = 0;
			}
			else if ("keyCompromise".equals(a_strCrlReson))
			{
				i_crlReasonCode = 1;
			}
			else if ("cACompromise".equals(a_strCrlReson))
			{
				i_crlReasonCode = 2;
			}
			else if ("affiliationChanged".equals(a_strCrlReson))
			{
				i_crlReasonCode = 3;
			}
			else if ("superseded".equals(a_strCrlReson))
			{
				i_crlReasonCode = 4;
			}
			else if ("cessationOfOperation".equals(a_strCrlReson))
			{
				i_crlReasonCode = 5;
			}
			else if ("certificateHold".equals(a_strCrlReson))
			{
				i_crlReasonCode = 6;
			}
			else if ("removeFromCRL".equals(a_strCrlReson))
			{
				i_crlReasonCode = 8;
			}
			else if ("privilegeWithdrawn".equals(a_strCrlReson))
			{
				i_crlReasonCode = 9;
			}
			else if ("aACompromise".equals(a_strCrlReson))
			{
				i_crlReasonCode = 10;
			}
			else
			{
				m_objLogger.logInfo("Invalid or unsupported revocation reason : " + a_strCrlReson);
			}
		}
		catch (Exception ex)
		{
			m_objLogger.logException("Failed to resolve revocation reason code", ex);
		}

		return i_crlReasonCode;
	}
}

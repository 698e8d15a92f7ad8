/*
 * Data access for the certification service: it reads service settings and active certificate
 * profiles, checks a client's rights and profile assignments, and stores, renews, revokes, re-keys
 * and deletes issued-certificate records. Lookups build query strings in which every
 * caller-supplied value passes through escapeQueryValue, or escapeLikeValue for pattern matches,
 * before being concatenated into a quoted literal. collectCertificateInfo turns a request object
 * and a table of encoded artefacts into an IssuedCertificate entity, which insertCertificateInfo
 * and renewUserCertificate then persist. Each write runs between beginTrans and commitTrans of the
 * base class, rolls back on any exception, logs it and reports false instead of throwing.
 */
package com.dalvovia.adss.service.certification.dao;

import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.database.CertificateProfile;
import com.dalvovia.adss.database.CertificateProfileAttribute;
import com.dalvovia.adss.database.CertificateTemplate;
import com.dalvovia.adss.database.CertificationServiceSetting;
import com.dalvovia.adss.database.ExternalAuthorityAddress;
import com.dalvovia.adss.database.HardwareCryptoProfile;
import com.dalvovia.adss.database.IssuedCertificate;
import com.dalvovia.adss.database.IssuedCertificatePK;
import com.dalvovia.adss.database.LocalCertificateAuthority;
import com.dalvovia.adss.database.RelyingParty;
import com.dalvovia.adss.service.certification.engine.vo.ASC_CertificateRequestVO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.x509.X509Certificate;

import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class ASC_CertificationDAO extends ASC_CommonDAO
{
	/**
	 * Logger created per instance and keyed to the runtime class, so a subclass logs under its own
	 * name.
	 */
	private ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());

	/**
	 * The module key given here is the same one closeSession passes back to the base class, so the
	 * two must stay in step.
	 */
	public ASC_CertificationDAO() throws Exception
	{
		super("ADSS.Module.CERTIFICATION_SERVICE");
	}

	/**
	 * Any failure while closing is logged and swallowed, so a caller can call this in cleanup code
	 * without handling exceptions.
	 */
	public void closeSession()
	{
		try
		{
			// Close database session
			super.closeSession("ADSS.Module.CERTIFICATION_SERVICE");
		}
		catch(Exception excp) 
		{
			// Log exception.
			m_objLogger.logException("Failed to close database session", excp); 
		}
	}
	
	// Escapes single quotes so a value can be embedded safely in a quoted query literal.
	private static String escapeQueryValue(String a_strValue)
	{
		return a_strValue == null ? null : a_strValue.replace("'", "''");
	}
	
	// Escapes a value for a LIKE literal so that '%' and '_' match only themselves ('!' is the escape character).
	private static String escapeLikeValue(String a_strValue)
	{
		if (a_strValue == null)
			return null;
		// Quotes are doubled first, then '!' is doubled before '%' and '_' are prefixed, so the
		// escape characters added in the last two steps are not escaped again; for example 50%_a!
		// becomes 50!%!_a!!.
		return escapeQueryValue(a_strValue).replace("!", "!!").replace("%", "!%").replace("_", "!_");
	}
	
	public List loadServiceSetting()
	{
		return super.getAllRecords(CertificationServiceSetting.class);
	}
	
	

	/**
	 * Returns only profiles whose status is exactly ACTIVE; inactive profiles are left out of the
	 * result.
	 */
	public List loadCertificationProfiles()
	{
		String str_query = "from CertificateProfile cp where cp.status = 'ACTIVE'";
		return super.getRecordsForQuery(str_query);
	}
	
	
	/**
	 * A profile counts as local when it has a CERTIFICATE_TEMPLATE_ID attribute, so the result is
	 * false when that row exists and true when the query returns nothing or null.
	 */
	public boolean IsExternalCA(String a_strProfileID)
	{
		String str_query = "from CertificateProfileAttribute cpa where cpa.comp_id.profileId = '" + escapeQueryValue(a_strProfileID) + "' AND cpa.comp_id.attributeId = 'CERTIFICATE_TEMPLATE_ID' ";
		List obj_lst = super.getRecordsForQuery(str_query);
		if (obj_lst != null && obj_lst.size() > 0)
			return false;
		else
			return true;
	}

	
	/**
	 * Returns the purpose of the first template matching the id, or null when no template matches.
	 */
	public String getCertificateTemplatePurpose(String a_strTemplateID)
	{
		String str_query = "from CertificateTemplate ct where ct.id ='"
				+ escapeQueryValue(a_strTemplateID) + "'";

		List obj_lstTemplate = super.getRecordsForQuery(str_query);
		if (obj_lstTemplate != null && obj_lstTemplate.size() > 0)
		{
			CertificateTemplate obj_CertificateTemplate = (CertificateTemplate) obj_lstTemplate
					.get(0);
			return obj_CertificateTemplate.getCertificatePurpose();
		}
		return null;
	}

	
	/**
	 * Matches on both relying party and alias, so the same alias held by another client does not
	 * count as a clash.
	 */
	public boolean checkCertificateAliasAlreadyExist(String a_strUserID,
			String a_strCertAlias)
	{
		String str_query = "from IssuedCertificate where relyingPartyId = '"
				+ escapeQueryValue(a_strUserID) + "' and id = '" + escapeQueryValue(a_strCertAlias) + "'";

		List list_records = super.getRecordsForQuery(str_query);
		if (list_records != null && list_records.size() > 0)
		{
			// Log alias.
			m_objLogger.logInfo("Certificate with alias '" + a_strCertAlias + "' has already been issued by certification service");
			//Already alias exist
			return true;
		}
		
		return false;
	}

	
	/**
	 * Builds an unsaved IssuedCertificate from the request and the artefacts in a_objHtItems and
	 * writes nothing itself; the CERTIFICATE entry must hold DER bytes, while PKCS_7, PKCS_10 and
	 * PKCS_12 are optional.
	 */
	public IssuedCertificate collectCertificateInfo(ASC_CertificateRequestVO a_objCertificateRequestVO, Hashtable a_objHtItems)throws Exception
	{
		Date obj_dtValidFrom = null;
		Date obj_dtValidTo = null;
		
		IssuedCertificate obj_issuedCertificate = new IssuedCertificate();

		// The relying party is looked up only when an originator id is present and not empty;
		// otherwise the field is left unset.
		if (a_objCertificateRequestVO.getOriginatorId() != null
				&& !a_objCertificateRequestVO.getOriginatorId().equals(""))
			obj_issuedCertificate.setRelyingParty((RelyingParty) super
					.getRecordForId(RelyingParty.class,
							a_objCertificateRequestVO.getOriginatorId()));

		// A SOFTWARE default, in any letter case, stores no hardware profile; any other name is
		// looked up as a HardwareCryptoProfile; a null name leaves the field untouched.
		String str_defaultCryptoProfileName = ASC_KeyStoreManager.getDefaultCryptoProfileName();
		if (str_defaultCryptoProfileName != null
				&& str_defaultCryptoProfileName
						.equalsIgnoreCase("SOFTWARE"))
			obj_issuedCertificate.setHardwareCryptoProfile(null);
		else if (str_defaultCryptoProfileName != null
				&& !str_defaultCryptoProfileName
						.equalsIgnoreCase("SOFTWARE"))
			obj_issuedCertificate.setHardwareCryptoProfile((HardwareCryptoProfile) super
					.getRecordForId(HardwareCryptoProfile.class,
							str_defaultCryptoProfileName));

		
		// The profile must exist, because its attribute set is read at once with no null check.
		CertificateProfile obj_certProfile = (CertificateProfile) getRecordForId(CertificateProfile.class,a_objCertificateRequestVO.getProfileId());
		
		Iterator obj_iterator = obj_certProfile.getCertificateProfileAttributes().iterator();
		CertificateProfileAttribute obj_certProfAttrib = null;

		String str_caAlias = "";
		String str_templateId = "";
		
		// Attribute ids are compared without regard to case, and if an id appears more than once
		// the last value read wins; both values default to the empty string.
		while (obj_iterator.hasNext())
		{
			obj_certProfAttrib = (CertificateProfileAttribute) obj_iterator.next();
			
			if(obj_certProfAttrib.getComp_id().getAttributeId().equalsIgnoreCase("CA_ALIAS"))
			{
				str_caAlias = obj_certProfAttrib.getAttributeValue();
			}
			
			if(obj_certProfAttrib.getComp_id().getAttributeId().equalsIgnoreCase("CERTIFICATE_TEMPLATE_ID"))
			{
				str_templateId = obj_certProfAttrib.getAttributeValue();
			}
			
		}
			
			// Same rule as IsExternalCA: a template id marks a local CA, so CA_ALIAS is resolved
			// as a LocalCertificateAuthority; with no template, the same alias is resolved as an
			// ExternalAuthorityAddress.
			if (!str_templateId.equalsIgnoreCase(""))
				obj_issuedCertificate.setLocalCertificateAuthority((LocalCertificateAuthority) super
					.getRecordForId(LocalCertificateAuthority.class,
							str_caAlias));
			else
				obj_issuedCertificate.setExternalAuthorityAddress((ExternalAuthorityAddress) super
						.getRecordForId(ExternalAuthorityAddress.class,
								str_caAlias));

			obj_issuedCertificate.setSource("CERTIFICATION_SERVICE");
			obj_issuedCertificate.setCertificateProfile(obj_certProfile);

			// The alias becomes both the plain id and, together with the originator id, the
			// composite key, so alias plus client identifies the row.
			obj_issuedCertificate.setId(a_objCertificateRequestVO.getAlias());
			obj_issuedCertificate.setComp_id(new IssuedCertificatePK(a_objCertificateRequestVO.getAlias(), a_objCertificateRequestVO.getOriginatorId()));
			// The raw bytes are stored encoded and also parsed with the IAIK X509Certificate
			// class, so subject DN and validity dates always come from the certificate itself
			// rather than from the request.
			byte[] obj_byteArrX509Cert = (byte[]) a_objHtItems.get("CERTIFICATE");
			String str_x509Certificate = ASC_Util.encode(obj_byteArrX509Cert);
			obj_issuedCertificate.setCertificate(str_x509Certificate);

			X509Certificate obj_x509Cert = new X509Certificate(obj_byteArrX509Cert);
			String str_subjectDN = obj_x509Cert.getSubjectDN().toString();
			obj_issuedCertificate.setSubjectName(str_subjectDN);
			obj_dtValidFrom = obj_x509Cert.getNotBefore();
			obj_dtValidTo = obj_x509Cert.getNotAfter();
			obj_issuedCertificate.setValidFrom(obj_dtValidFrom);
			obj_issuedCertificate.setValidTo(obj_dtValidTo);

			// Each optional artefact is encoded and stored only when present; a missing one leaves
			// its column unset.
			byte[] obj_byteArrPKCS7 = (byte[]) a_objHtItems.get("PKCS_7");
			if (obj_byteArrPKCS7 != null)
			{
				String str_PKCS7 = ASC_Util.encode(obj_byteArrPKCS7);
				obj_issuedCertificate.setCertificateChain(str_PKCS7);
			}

			byte[] obj_byteArrPKCS10 = (byte[]) a_objHtItems.get("PKCS_10");
			if (obj_byteArrPKCS10 != null)
			{
				String str_PKCS10 = ASC_Util.encode(obj_byteArrPKCS10);
				obj_issuedCertificate.setCertificateRequest(str_PKCS10);
			}

			byte[] obj_byteArrPKCS12 = (byte[]) a_objHtItems.get("PKCS_12");
			if (obj_byteArrPKCS12 != null)
			{
				String str_PKCS12 = ASC_Util.encode(obj_byteArrPKCS12);
				obj_issuedCertificate.setPkcs12(str_PKCS12);
			}

			// New records always start ACTIVE and carry the current time as their creation time.
			obj_issuedCertificate.setStatus("ACTIVE");
			obj_issuedCertificate.setCreatedAt(new Date());

		return obj_issuedCertificate;
	}

	
	/**
	 * Replaces the record found under the originator and a_strCertAlias with one built from the
	 * new request; false means either no old record matched or the swap failed and was rolled
	 * back.
	 */
	public boolean renewUserCertificate(ASC_CertificateRequestVO a_objCertificateRequestVO, Hashtable a_objHtItems, String a_strCertAlias)
			throws Exception
	{

		// The replacement is built before the transaction opens, so a failure here, such as bad
		// certificate bytes, propagates as an exception and the old record is left in place.
		IssuedCertificate obj_issuedCertificate = collectCertificateInfo(a_objCertificateRequestVO, a_objHtItems);

		String str_userID = a_objCertificateRequestVO.getOriginatorId();

		String str_query = "from IssuedCertificate where relyingPartyId = '"
				+ escapeQueryValue(str_userID) + "' and id = '" + escapeQueryValue(a_strCertAlias) + "'";

		List list_records = super.getRecordsForQuery(str_query);
		if (list_records != null && list_records.size() > 0)
		{
			try
			{
				super.beginTrans();
				super.deleteRecord(list_records.get(0));
				// Flushing sends the delete to the database before the insert, so a new row that
				// reuses the same alias and relying party key does not clash with the old row.
				super.flushSession();
				super.insertRecord(obj_issuedCertificate);
				super.commitTrans();
				return true;
			}
			catch (Exception ex)
			{
				m_objLogger.logException("Failed to renew user certificate", ex);
				super.rollbackTrans();
				return false;
			}
		}

		return false;
	}

	
	/**
	 * A build failure in collectCertificateInfo is thrown to the caller, while a persistence
	 * failure is rolled back and reported as false.
	 */
	public boolean insertCertificateInfo(ASC_CertificateRequestVO a_objCertificateRequestVO, Hashtable a_objHtItems)
			throws Exception
	{
		IssuedCertificate obj_issuedCertificate = collectCertificateInfo(a_objCertificateRequestVO, a_objHtItems);

		try
		{
			super.beginTrans();
			super.insertRecord(obj_issuedCertificate);
			super.commitTrans();
			return true;
		}
		catch (Exception ex)
		{
			super.rollbackTrans();
			m_objLogger.logException("Failed to insert certificate", ex);
			return false;

		}

	}

	
	/**
	 * Status is compared to ACTIVE without regard to case; any exception during the lookup or the
	 * status read is logged and yields false.
	 */
	public boolean isLocalCaActive(String a_strLocalCaId) throws Exception
	{
		try
		{
			LocalCertificateAuthority obj_localCertificateAuthority = (LocalCertificateAuthority) super
					.getRecordForId(LocalCertificateAuthority.class,
							a_strLocalCaId);

			if (!obj_localCertificateAuthority.getStatus().equalsIgnoreCase(
					"ACTIVE"))
				return false;

			return true;
		}
		catch (Exception ex)
		{
			m_objLogger.logException("Failed to check local CA status", ex);
		}

		return false;
	}

	
	/**
	 * Returns a new, detached IssuedCertificate holding a subset of the stored fields, or null
	 * when the client holds no certificate under that alias.
	 */
	public IssuedCertificate checkCertifiateAliasBelongToUser(
			String a_strRelyingParty, String a_strCertAlias)
	{
		IssuedCertificate obj_IssuedCertificateTemp = null;

		String str_query = "from IssuedCertificate where relyingPartyId = '"
				+ escapeQueryValue(a_strRelyingParty) + "' and id = '" + escapeQueryValue(a_strCertAlias) + "'";

		List list_records = super.getRecordsForQuery(str_query);
		if (list_records != null && list_records.size() > 0)
		{
			IssuedCertificate obj_IssuedCertificate = (IssuedCertificate) list_records
					.get(0);

			obj_IssuedCertificateTemp = new IssuedCertificate();

			obj_IssuedCertificateTemp.setCertificate(obj_IssuedCertificate
					.getCertificate());
			obj_IssuedCertificateTemp
					.setCertificateChain(obj_IssuedCertificate
							.getCertificateChain());
			obj_IssuedCertificateTemp.setPkcs12(obj_IssuedCertificate.getPkcs12());
			obj_IssuedCertificateTemp.setSubjectName(obj_IssuedCertificate
					.getSubjectName());
			obj_IssuedCertificateTemp.setValidFrom(obj_IssuedCertificate
					.getValidFrom());
			obj_IssuedCertificateTemp.setValidTo(obj_IssuedCertificate
					.getValidTo());
			obj_IssuedCertificateTemp
					.setCertificateRequest(obj_IssuedCertificate
							.getCertificateRequest());

			// In the returned copy, source carries the issuing local CA id, or EXTERNAL when no
			// local CA is linked, rather than the stored source value.
			if (obj_IssuedCertificate.getLocalCertificateAuthority() != null)
			{
				obj_IssuedCertificateTemp
						.setLocalCertificateAuthority(obj_IssuedCertificate
								.getLocalCertificateAuthority());
				
				obj_IssuedCertificateTemp.getLocalCertificateAuthority()
						.setCrlPublishCertRevocation(
								obj_IssuedCertificate
										.getLocalCertificateAuthority()
										.getCrlPublishCertRevocation());
				obj_IssuedCertificateTemp.setSource(obj_IssuedCertificate
						.getLocalCertificateAuthority().getId());
				}
			else
			{
				obj_IssuedCertificateTemp.setSource("EXTERNAL");
			}

			
			// Relying party, profile and creation time are not copied, so callers get only the
			// certificate, revocation and status data set here.
			obj_IssuedCertificateTemp.setRevocationReason(obj_IssuedCertificate
					.getRevocationReason());
			obj_IssuedCertificateTemp
					.setHoldInstructionCode(obj_IssuedCertificate
							.getHoldInstructionCode());

			obj_IssuedCertificateTemp.setId(obj_IssuedCertificate.getId());
			obj_IssuedCertificateTemp.setStatus(obj_IssuedCertificate.getStatus());

		}

		return obj_IssuedCertificateTemp;
	}

	
	/**
	 * Same copy as the alias variant, but it finds the record by the encoded certificate text.
	 */
	public IssuedCertificate checkCertifiateBelongToUser(
			String a_strRelyingParty, String a_strCert)
	{
		IssuedCertificate obj_IssuedCertificateTemp = null;

		// Because every wildcard in the input is escaped with '!', the LIKE comparison matches
		// only the exact stored text; if several rows match, only the first is used.
		String str_query = "from IssuedCertificate where relyingPartyId = '"
				+ escapeQueryValue(a_strRelyingParty) + "' and certificate like '" + escapeLikeValue(a_strCert) + "' escape '!'";

		List list_records = super.getRecordsForQuery(str_query);
		if (list_records != null && list_records.size() > 0)
		{
			IssuedCertificate obj_IssuedCertificate = (IssuedCertificate) list_records
					.get(0);

			obj_IssuedCertificateTemp = new IssuedCertificate();

			obj_IssuedCertificateTemp.setCertificate(obj_IssuedCertificate
					.getCertificate());
			obj_IssuedCertificateTemp
					.setCertificateChain(obj_IssuedCertificate
							.getCertificateChain());
			obj_IssuedCertificateTemp.setPkcs12(obj_IssuedCertificate.getPkcs12());
			obj_IssuedCertificateTemp.setSubjectName(obj_IssuedCertificate
					.getSubjectName());
			obj_IssuedCertificateTemp.setValidFrom(obj_IssuedCertificate
					.getValidFrom());
			obj_IssuedCertificateTemp.setValidTo(obj_IssuedCertificate
					.getValidTo());
			obj_IssuedCertificateTemp
					.setCertificateRequest(obj_IssuedCertificate
							.getCertificateRequest());
			if (obj_IssuedCertificate.getLocalCertificateAuthority() != null)
			{
				obj_IssuedCertificateTemp
						.setLocalCertificateAuthority(obj_IssuedCertificate
								.getLocalCertificateAuthority());
				obj_IssuedCertificateTemp.getLocalCertificateAuthority()
						.setCrlPublishCertRevocation(
								obj_IssuedCertificate
										.getLocalCertificateAuthority()
										.getCrlPublishCertRevocation());
				obj_IssuedCertificateTemp.setSource(obj_IssuedCertificate
						.getLocalCertificateAuthority().getId());
			}
			else
			{
				obj_IssuedCertificateTemp.setSource("EXTERNAL");
			}

			obj_IssuedCertificateTemp.setRevocationReason(obj_IssuedCertificate
					.getRevocationReason());
			obj_IssuedCertificateTemp
					.setHoldInstructionCode(obj_IssuedCertificate
							.getHoldInstructionCode());

			obj_IssuedCertificateTemp.setId(obj_IssuedCertificate.getId());
			obj_IssuedCertificateTemp.setStatus(obj_IssuedCertificate.getStatus());

		}

		return obj_IssuedCertificateTemp;
	}

	
	/**
	 * A missing record counts as success, so deleting an alias that is already gone returns true;
	 * false only follows a failed, rolled-back delete.
	 */
	public boolean deleteUserCertificate(String a_strUserID,
			String a_strCertAlias)
	{
		String str_query = "from IssuedCertificate where relyingPartyId = '"
				+ escapeQueryValue(a_strUserID) + "' and id = '" + escapeQueryValue(a_strCertAlias) + "'";

		List list_records = super.getRecordsForQuery(str_query);
		if (list_records != null && list_records.size() > 0)
		{
			try
			{
				super.beginTrans();
				super.deleteRecord(list_records.get(0));
				super.commitTrans();
				return true;
			}
			catch (Exception ex)
			{
				super.rollbackTrans();
				m_objLogger.logException("Failed to delete certificate", ex);
				return false;
			}
		}
		else
		{
			return true;
		}

	}

	
	/**
	 * The reason removeFromCRL (any case) reinstates the certificate; any other reason, including
	 * null, marks it REVOKED and stamps the update time.
	 */
	public boolean revokeUserCertificate(ASC_CertificateRequestVO a_objCertificateRequestVO, String a_strCertAlias)
	{
		String str_userID = a_objCertificateRequestVO.getOriginatorId();
		String str_RevocationReason = a_objCertificateRequestVO.getRevocationReason();
		String str_holdInstructionCode = a_objCertificateRequestVO.getHoldInstructionCode();

		String str_query = "from IssuedCertificate where relyingPartyId = '"
				+ escapeQueryValue(str_userID) + "' and id = '" + escapeQueryValue(a_strCertAlias) + "'";

		List list_records = super.getRecordsForQuery(str_query);
		if (list_records != null && list_records.size() > 0)
		{
			// The loaded entity is changed before the transaction begins, so after a rollback the
			// in-memory object may still hold the new values.
			IssuedCertificate obj_issuedCert = (IssuedCertificate) list_records.get(0);

			try
			{

				if (str_RevocationReason != null
						&& str_RevocationReason.equalsIgnoreCase("removeFromCRL"))
				{
					// Reinstating clears reason, hold code and last update time, returning the
					// record to the state a new issue has.
					obj_issuedCert.setStatus("ACTIVE");
					obj_issuedCert.setRevocationReason(null);
					obj_issuedCert.setHoldInstructionCode(null);
					obj_issuedCert.setLastUpdatedAt(null);

					m_objLogger.logInfo("Revocation status of certificate '"
							+ a_strCertAlias + "' reinstated");
				}
				else
				{
					obj_issuedCert.setStatus("REVOKED");
					obj_issuedCert.setLastUpdatedAt(new Date());
					obj_issuedCert
							.setRevocationReason(str_RevocationReason);

					// An explicit hold code from the request always wins; without one,
					// certificateHold gets id-holdinstruction-none and every other reason stores
					// no code.
					if (str_holdInstructionCode != null)
						obj_issuedCert.setHoldInstructionCode(str_holdInstructionCode);
					else if (str_RevocationReason != null
							&& str_RevocationReason.equalsIgnoreCase("certificateHold"))
						obj_issuedCert.setHoldInstructionCode("id-holdinstruction-none");
					else
						obj_issuedCert.setHoldInstructionCode(null);

					m_objLogger.logInfo("Certificate revocation status marked as 'revoked'");
				}

				super.beginTrans();
				super.updateRecord(obj_issuedCert);
				super.commitTrans();
				return true;
			}
			catch (Exception ex)
			{
				super.rollbackTrans();
				m_objLogger.logException("Failed to update certificate revocation status", ex);
				return false;
			}
		}

		return false;
	}

	
	/**
	 * True only when a CRL_PUBLISH_CERT_REVOCATION row exists and its value equals true in any
	 * case; a missing row gives false.
	 */
	public boolean checkCrlPublishingSetting()
	{
		String str_query = "from CertificationServiceSetting where parameterId = 'CRL_PUBLISH_CERT_REVOCATION'";

		List list_records = super.getRecordsForQuery(str_query);
		if (list_records != null && list_records.size() > 0)
		{
			CertificationServiceSetting obj_CertServiceSetting = (CertificationServiceSetting) list_records
					.get(0);
			return obj_CertServiceSetting.getParameterValue()
					.equalsIgnoreCase("true");
		}

		return false;
	}

	
	/**
	 * Only the stored PKCS#12 string is replaced with the caller's value; no other field changes,
	 * and false means no matching record or a failed update.
	 */
	public boolean changeUserPassword(String a_strUserID,
			String a_strCertAlias, String a_strPkcs12)
	{
		String str_query = "from IssuedCertificate where relyingPartyId = '"
				+ escapeQueryValue(a_strUserID) + "' and id = '" + escapeQueryValue(a_strCertAlias) + "'";

		List list_records = super.getRecordsForQuery(str_query);
		if (list_records != null && list_records.size() > 0)
		{
			IssuedCertificate obj_issuedCert = (IssuedCertificate) list_records.get(0);

			obj_issuedCert.setPkcs12(a_strPkcs12);

			try
			{
				super.beginTrans();
				super.updateRecord(obj_issuedCert);
				super.commitTrans();
				return true;
			}
			catch (Exception ex)
			{
				super.rollbackTrans();
				m_objLogger.logException("Failed to change user password", ex);
				return false;
			}
		}

		return false;
	}

	
	/**
	 * Looks up by alias alone, across all relying parties, and returns the first match or null.
	 */
	public IssuedCertificate getAutoGenCert(String a_strCertAlias)
	{
		IssuedCertificate obj_issuedCert = null;

		String str_query = "from IssuedCertificate where  id = '"
				+ escapeQueryValue(a_strCertAlias) + "'";

		List list_records = super.getRecordsForQuery(str_query);
		if (list_records != null && list_records.size() > 0)
		{
			obj_issuedCert = (IssuedCertificate) list_records.get(0);
		}

		return obj_issuedCert;
	}
	
	
	/**
	 * The query joins to the client's profile and keeps the row only when that profile is ACTIVE,
	 * so an inactive default yields null just as a missing one does.
	 */
	public String getDefaultCertificationProfile(String a_strOriginatorId)
	{
		String str_query = "from RelyingParty rp where rp.id ='" + escapeQueryValue(a_strOriginatorId)
				+ "' and rp.certificateProfile.status = '" + "ACTIVE" + "'";
		
		List list_records = super.getRecordsForQuery(str_query);
		if (list_records != null && list_records.size() > 0)
		{
			RelyingParty obj_relyingParty = (RelyingParty) list_records.get(0);
		
			if(obj_relyingParty.getCertificateProfile() != null)
			{
				m_objLogger.logDebug("Default certification profile for clent '" + a_strOriginatorId + "' : " + obj_relyingParty.getCertificateProfile().getId());
				return obj_relyingParty.getCertificateProfile().getId();
			}
		}

		m_objLogger.logDebug("No profile marked as default for client : " + a_strOriginatorId);
		return null;
	}	
	
	
	/**
	 * Checks the RpCertificateProfile link for this client and profile, and counts it only while
	 * the linked profile is ACTIVE.
	 */
	public boolean isCertificationProfileExistInAssignedprofiles(String a_strOriginatorId, String a_strProfileId)
	{
		String str_query = "from RpCertificateProfile rp where rp.comp_id.relyingPartyId = '" + escapeQueryValue(a_strOriginatorId)
				+ "' and rp.comp_id.profileId = '" + escapeQueryValue(a_strProfileId)
				+ "' and rp.certificateProfile.status = '" + "ACTIVE" + "'";
		
		List list_records = super.getRecordsForQuery(str_query);
		if (list_records != null && list_records.size() > 0)
		{
			return true;
		}
		
		return false;
	}	
	
	
	/**
	 * Access requires an existing relying party whose allowCertification value is true in any
	 * case; a null value or an unknown client gives false.
	 */
	public boolean isAccessToCertificationServiceEnabled(String a_strOriginatorId)
	{
		String str_query = "from RelyingParty rp where rp.id ='" + escapeQueryValue(a_strOriginatorId) + "'";
		
		List list_records = super.getRecordsForQuery(str_query);
		if (list_records != null && list_records.size() > 0)
		{
			RelyingParty obj_relyingParty = (RelyingParty) list_records.get(0);

			String strResult = obj_relyingParty.getAllowCertification();
			if(strResult != null && strResult.equalsIgnoreCase("true"))
			{
				m_objLogger.logDebug("Certification service enabled for client : " + a_strOriginatorId);
				return true;
			}
			
			m_objLogger.logDebug("Certification service disabled for client : " + a_strOriginatorId);
			return false;
		}

		m_objLogger.logDebug("Certification service disabled for client : " + a_strOriginatorId);
		return false;
	}	
	
}

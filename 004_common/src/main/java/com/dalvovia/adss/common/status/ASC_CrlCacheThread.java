/*
 * Keeps an in-memory revocation cache for one certificate authority in step with the CRL stored
 * for it in the database. Each pass of run() opens a DAO and reads the CrlMaster record. The CRL
 * is loaded only when its number is not "0" and ASC_StatusManager reports the cache as outdated.
 * Loading decodes the stored CRL to DER, picks issuer certificates, parses the entries through
 * ASC_CrlCacheLoader and ASC_X509CRLProcessor, writes them to the detail table and publishes an
 * ASC_CrlInfoVO. end() clears the loop flag, which run() reads between passes and at two
 * checkpoints inside a pass.
 */
package com.dalvovia.adss.common.status;

import com.dalvovia.adss.common.crlmanager.dao.ASC_CrlCommonDAO;
import com.dalvovia.adss.common.crlmanager.stream.ASC_CrlCacheLoader;
import com.dalvovia.adss.common.crlmanager.stream.ASC_X509CRLProcessor;
import com.dalvovia.adss.common.crlmanager.util.ASC_CrlUtil;
import com.dalvovia.adss.common.process.ASC_InternalProcess;
import com.dalvovia.adss.database.CrlMaster;
import com.dalvovia.adss.database.TrustedAuthority;
import com.dalvovia.common.api.log.ASC_LogManager;

import iaik.utils.Util;
import iaik.x509.X509Certificate;

import java.util.HashMap;

public class ASC_CrlCacheThread implements ASC_InternalProcess
{
	// -------- PRIVATE VARIABLES -------- //
	private int m_iSleepInterval = 10;
	private String m_strAuthorityId;

	/**
	 * Loop flag: true while running, set to false only by end().
	 */
	private boolean m_bStartStop = true;
	private ASC_CrlCommonDAO m_objDAO = null;
	private CrlMaster m_objCrlMaster = null;
	private ASC_LogManager m_objLogManager = null;
	/**
	 * Certificate of the authority whose certificates the CRL covers; in the direct case it is the
	 * same object as m_objCrlIssuerCert.
	 */
	private X509Certificate m_objTargetIssuerCert = null;
	private X509Certificate m_objCrlIssuerCert = null;


	// -------- CONSTRUCTORS -------- //
	public ASC_CrlCacheThread(String a_strAuthorityId, int a_iSleepInterval, ASC_LogManager a_objLogManager)
	{
		try
		{
			m_objLogManager = a_objLogManager;
			m_strAuthorityId = a_strAuthorityId;
			m_iSleepInterval = a_iSleepInterval;
		}
		catch (Exception ex)
		{
			m_objLogManager.logException(ex.getMessage(), ex);
		}
	}


	// -------- IMPLEMENTED ABSTRACT FUNCTIONS -------- //
	public void run()
	{
		while (m_bStartStop)
		{
			try
			{
				// The DAO is closed and set to null after every pass, so each pass opens a fresh
				// one here.
				if (m_objDAO == null)
				{
					m_objDAO = new ASC_CrlCommonDAO();
					m_objDAO.setLogManager(m_objLogManager);
				}

				m_objCrlMaster = m_objDAO.getCrlMaster(m_strAuthorityId);
				String str_crlNo = m_objCrlMaster.getCrlNo();

				// update cache if pointer is pointing to some CRL
				if ((str_crlNo.equalsIgnoreCase("0") == false) && ASC_StatusManager.isCrlCacheNeedToUpdate(m_strAuthorityId, m_objCrlMaster.getCrlThisUpdate()))
				{

					m_objLogManager.logInfo("Loading CRL '" + str_crlNo + "' detail in cache for CA : " + m_strAuthorityId);

					m_objLogManager.logDebug("CRL '" + str_crlNo + "' format is being converted from BASE-64 to DER");
					String str_crl = m_objDAO.getPreviousCrl(m_strAuthorityId);
					// The PEM text is dropped right after decoding so only the DER bytes stay in
					// use for the rest of the pass.
					byte[] byte_oldCRL = ASC_CrlUtil.decodePemToDerFormat(str_crl.getBytes());
					str_crl = null;

					// check whether CA is issuing indirect CRL
					String str_crlIssuerCert = null;
					TrustedAuthority obj_trustedAuthority = m_objCrlMaster.getTrustedAuthorityByIndirectCrlIssuer();

					// A non-null authority here marks an indirect CRL, signed by another
					// authority: that authority's certificate checks the signature, while the CA's
					// own certificate stays the target issuer.
					if (obj_trustedAuthority != null)
					{
						m_objLogManager.logDebug("CA '" + m_strAuthorityId + "' issues indirect CRLs");
						str_crlIssuerCert = obj_trustedAuthority.getCertificate();
						m_objCrlIssuerCert = new X509Certificate(Util.decodeByteArray(str_crlIssuerCert));

						String str_targetIssuerCert = m_objCrlMaster.getTrustedAuthorityByCertificationAuthorityId().getCertificate();
						m_objTargetIssuerCert = new X509Certificate(Util.decodeByteArray(str_targetIssuerCert));
					}
					else
					{
						m_objLogManager.logDebug("CA '" + m_strAuthorityId + "' issues direct CRLs");
						str_crlIssuerCert = m_objCrlMaster.getTrustedAuthorityByCertificationAuthorityId().getCertificate();
						m_objCrlIssuerCert = new X509Certificate(Util.decodeByteArray(str_crlIssuerCert));
						m_objTargetIssuerCert = m_objCrlIssuerCert;
					}

					// An empty exception jumps to the catch block's cleanup; because the flag is
					// false there, nothing is logged, there is no sleep, and the loop ends.
					if (m_bStartStop == false)
					{
						throw new Exception("");
					}

					// update cache
					ASC_CrlCacheLoader obj_crlCacheLoader = new ASC_CrlCacheLoader(byte_oldCRL, m_objTargetIssuerCert, m_objCrlIssuerCert);
					ASC_X509CRLProcessor obj_x509CRLProcessor = new ASC_X509CRLProcessor(obj_crlCacheLoader);
					obj_x509CRLProcessor.processCRL();

					// load cache in DB
					HashMap hp_cacheCRL = obj_crlCacheLoader.getCacheCrlEntries();

					// Entries go to the database table named by the CrlMaster before the in-memory
					// cache; a stop at the next checkpoint leaves the database updated but the
					// memory cache unchanged.
					m_objDAO.updateInstantCertStatus(m_objCrlMaster.getCachedCrlDetailTable(), hp_cacheCRL);

					if (m_bStartStop == false)
					{
						throw new Exception("");
					}

					ASC_CrlInfoVO obj_objCrlInfoVO = new ASC_CrlInfoVO();
					obj_objCrlInfoVO.setCrlNo(m_objCrlMaster.getCrlNo());
					obj_objCrlInfoVO.setCrlResourceAddress(m_objCrlMaster.getCrlAddress());
					obj_objCrlInfoVO.setThisUpdate(m_objCrlMaster.getCrlThisUpdate());
					obj_objCrlInfoVO.setNextUpdate(m_objCrlMaster.getCrlNextUpdate());
					obj_objCrlInfoVO.setCrlStatus("ENABLE");

					obj_objCrlInfoVO.setRevocationInfo(hp_cacheCRL);
					obj_objCrlInfoVO.setCrl(byte_oldCRL);

					ASC_StatusManager.updateCacheCrl(m_strAuthorityId, obj_objCrlInfoVO);

					m_objLogManager.logInfo("CRL detail cache updated for CA : " + m_strAuthorityId);
				}
				else
				{
					m_objLogManager.logInfo("CRL detail cache not updated for CA : " + m_strAuthorityId);
				}

				if (m_objDAO != null)
				{
					m_objDAO.closeSession();
					m_objDAO = null;
				}

				m_objCrlMaster = null;
				m_objCrlIssuerCert = null;
				m_objTargetIssuerCert = null;

				// The interval is in seconds, so a value of 10 sleeps 10000 ms.
				Thread.sleep(m_iSleepInterval * 1000);
			}
			catch (Exception ex)
			{
				// Same cleanup as the normal path, so a failed pass never reuses the DAO or
				// certificates of the next one.
				if (m_objDAO != null)
				{
					m_objDAO.closeSession();
					m_objDAO = null;
				}

				m_objCrlMaster = null;
				m_objCrlIssuerCert = null;
				m_objTargetIssuerCert = null;

				// Failures are logged only while running, so the forced exit on stop stays silent.
				if (m_bStartStop)
				{
					m_objLogManager.logException("Failed to cache CRL detail for CA : " + m_strAuthorityId, ex);
					// The next round waits the interval too, so a CRL that cannot be read is not
					// retried at once.
					try
					{
						Thread.sleep(m_iSleepInterval * 1000);
					}
					catch (InterruptedException ex1)
					{
					}
				}
			}
		}
	}

	public void end()
	{
		try
		{
			// The sleep is not interrupted, so a sleeping thread ends only after its current
			// interval runs out.
			m_bStartStop = false;
		}
		catch (Exception ex)
		{
			m_objLogManager.logException("Failed to stop CRL detail cache thread for CA : " + m_strAuthorityId, ex);
		}
	}

	public String getName()
	{
		return "CrlCacheThread:" + m_strAuthorityId;
	}
}

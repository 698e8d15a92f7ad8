/*
 * Collects the certificate chains to be checked for every registered CA that has FP checking
 * enabled, then runs one ASC_ThreadForFPPerVACert per distinct alias and stops them all. The
 * constructor fills m_htFpCertData from ASC_OcspCacheManager; start() turns each entry into a
 * low-priority thread; stopThread() clears each thread's loop flag. m_objCaFpCscSettings and
 * m_objSelectedPolicies are scratch fields overwritten for each CA and each entry.
 */
package com.dalvovia.adss.service.ocsp;

import com.dalvovia.common.api.log.ASC_LogManager;

import iaik.x509.X509Certificate;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Controller class through which the FP status checking threads for the OCSP
 * responder certificates are started and stopped.
 */

public class ASC_VAStatusCachingThread {

	private Vector m_vAllRegisteredCa = null;

	// thread parameters..
	private ASC_CaFpCscSettings m_objCaFpCscSettings = null;
	private ASC_SelectedPolicies m_objSelectedPolicies = null;

	/**
	 * Holds the four-element record last built: chain, CA settings, selected policies and CA ID,
	 * in that order, which start() reads back by index.
	 */
	public Vector m_vFpCertData = null;
	/**
	 * Keyed by certificate alias. It stays null when no CA is registered, and then start() starts
	 * nothing.
	 */
	public Hashtable m_htFpCertData = null;

	public static final String m_strPurposeId = "FP";

	private X509Certificate[] m_arrX509Certificate = null;

	/**
	 * Sized to the number of table entries, one thread per alias, so stopThread can reach every
	 * thread started.
	 */
	private ASC_ThreadForFPPerVACert[] m_arrThreadForFPPerVACert = null;

	ASC_LogManager m_objLogManager = null;

	public ASC_VAStatusCachingThread() throws Exception {

		m_objLogManager = new ASC_LogManager(this.getClass());

		fetchCertChains();
	}

	private void fetchCertChains() throws Exception {

		// Uses the cache manager's registered CA list directly, so it must be loaded before this
		// class is constructed.
		m_vAllRegisteredCa = ASC_OcspCacheManager.m_vOcspRegisteredCaIds;
		String str_id = null;
		String str_certAlias = null;

		if (m_vAllRegisteredCa != null && m_vAllRegisteredCa.size() >= 1) {

			m_htFpCertData = new Hashtable();

			for (int i = 0; i < m_vAllRegisteredCa.size(); i++) {

				str_id = (String) m_vAllRegisteredCa.get(i);

				// fetching cache policy information against each
				// certificationAuthorityId..
				m_objCaFpCscSettings = ASC_OcspCacheManager.getCaPolicies(str_id);

				if (m_objCaFpCscSettings != null && m_objCaFpCscSettings.isFpEnable()) {

					// getting selected policies against certificationAuthorityId
					m_objSelectedPolicies = ASC_OcspCacheManager.getSelectedPolicies(str_id);

					// getting response signing certificate alias from the selected policies
					str_certAlias = m_objSelectedPolicies.getRpComCertAlias();

					// getting certificate chain by the alias name from the cache manager

					m_arrX509Certificate = ASC_OcspCacheManager.getCertificateChain(str_certAlias);

					// A chain needs at least the certificate and its issuer, because the thread
					// reads indexes 0 and 1.
					if (m_arrX509Certificate != null && m_arrX509Certificate.length >= 2) {

						m_vFpCertData = new Vector();
						m_vFpCertData.add(m_arrX509Certificate);
						m_vFpCertData.add(m_objCaFpCscSettings);
						m_vFpCertData.add(m_objSelectedPolicies);
						m_vFpCertData.add(str_id);

						// When two CAs share an alias, the first CA in the registered list keeps
						// the entry and later ones are dropped.
						if (!m_htFpCertData.containsKey(str_certAlias)) {
							m_htFpCertData.put(str_certAlias, m_vFpCertData);
						}
					}else{
						this.m_objLogManager.logInfo("Chain not found for response signing certificate : "+
								str_certAlias);
					}

					// loading request signing certificate info also
					str_certAlias = m_objSelectedPolicies.getVaComCertAlias();

					// getting certificate chain by the alias name from the cache manager

					m_arrX509Certificate = ASC_OcspCacheManager.getCertificateChain(str_certAlias);

					if (m_arrX509Certificate != null && m_arrX509Certificate.length >= 2) {

						m_vFpCertData = new Vector();
						m_vFpCertData.add(m_arrX509Certificate);
						m_vFpCertData.add(m_objCaFpCscSettings);
						m_vFpCertData.add(m_objSelectedPolicies);
						m_vFpCertData.add(str_id);

						if (!m_htFpCertData.containsKey(str_certAlias)) {
							m_htFpCertData.put(str_certAlias, m_vFpCertData);
						}
					}else{
						this.m_objLogManager.logInfo("Chain not found for request signing certificate : "+
								str_certAlias);
					}
				}
			}

			this.m_objLogManager.logDebug("FP size : " + this.m_htFpCertData.size());
		}
	}

	public void start() {

		try {
			
			this.m_objLogManager.logInfo("Starting OCSP responder certficates revocation status checking process");
			
			if (m_htFpCertData != null && m_htFpCertData.size() > 0) {

				// Enumeration order follows the hashtable, so thread positions in the array carry
				// no meaning.
				m_arrThreadForFPPerVACert = new ASC_ThreadForFPPerVACert[m_htFpCertData.size()];

				ASC_ThreadForFPPerVACert fp_Thread = null;
				X509Certificate[] arr_X509Certificate = null;
				String str_certAlias = null;
				String str_CertAutId = null;
				Vector v_certData = null;

				int i_Index = 0;
				Enumeration obj_enm = m_htFpCertData.keys();

				while (obj_enm.hasMoreElements()) {

					str_certAlias = obj_enm.nextElement().toString();
					v_certData = (Vector) m_htFpCertData.get(str_certAlias);

					arr_X509Certificate = (X509Certificate[]) (X509Certificate[]) v_certData.get(0);
					m_objCaFpCscSettings = (ASC_CaFpCscSettings) v_certData.get(1);
					m_objSelectedPolicies = (ASC_SelectedPolicies) v_certData.get(2);
					str_CertAutId = (String) v_certData.get(3);
					
					this.m_objLogManager.logInfo("Starting revocation status checking process for OCSP responder certificate : "+str_certAlias);

					fp_Thread = new ASC_ThreadForFPPerVACert(arr_X509Certificate,
							m_objCaFpCscSettings.getFpCachePeriod(), str_certAlias, str_CertAutId, m_strPurposeId,
							m_objSelectedPolicies, this.m_objLogManager);

					// Minimum priority keeps the polling threads from competing with request
					// handling threads.
					fp_Thread.setPriority(Thread.MIN_PRIORITY);
					fp_Thread.start();

					m_arrThreadForFPPerVACert[i_Index] = fp_Thread;
					i_Index++;
				}
			}
		} catch (Exception ex) {			
			// An exception part way through leaves the threads already started running, and they
			// remain in the array for stopThread.
			this.m_objLogManager.logException("Failed to start FP threads for OCSP responder certificates", ex);
		}
	}

	public void stopThread() {

		this.m_objLogManager.logInfo("Stopping OCSP responder certificates revocation status checking process");
		
		if (m_arrThreadForFPPerVACert != null) {
			
			for (int j_Index = 0; j_Index < m_arrThreadForFPPerVACert.length; j_Index++) {
				// This only requests an exit. Each thread ends after its current sleep, so a
				// cached response written after this point can outlive the clear below.
				m_arrThreadForFPPerVACert[j_Index].m_bContinue = false;
			}

			// clearing cached FP responses so that results from before the stop
			// are not reported after a restart
			if (ASC_OcspCacheManager.m_htFpCertResponses.size() > 0)
				ASC_OcspCacheManager.m_htFpCertResponses.clear();
		}
		
		this.m_objLogManager.logInfo("OCSP responder certificates revocation status checking process stopped");
	}
}

/*
 * Starts and stops background revocation checking for each registered CA that has CSC enabled. The
 * constructor reads the registered CA ids from ASC_OcspCacheManager. For each CA whose settings
 * enable CSC and whose chain holds at least two certificates, it stores a four-entry Vector in a
 * Hashtable keyed by CA id. start() then launches one minimum-priority ASC_ThreadForPerCscCert per
 * entry and keeps it in an array. stopThread() flags each of those threads to stop and clears the
 * shared CSC response cache, so it acts only after start().
 */
package com.dalvovia.adss.service.ocsp;

import com.dalvovia.common.api.log.ASC_LogManager;

import iaik.x509.X509Certificate;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ASC_CscStatusCachingThread
{
	/**
	 * Refers to ASC_OcspCacheManager's own list of ids, since the assignment copies the reference,
	 * not the contents.
	 */
	private Vector m_vAllRegisteredCa = null;
	private ASC_CaFpCscSettings m_objCaFpCscSettings = null;
	private ASC_SelectedPolicies m_objSelectedPolicies = null;
	/**
	 * Public working fields: after construction m_vCscCertData refers to the record of the last CA
	 * added.
	 */
	public Vector m_vCscCertData = null;
	public Hashtable m_htCscCertData = null;
	
	private String m_strPurposeId = "CSC";
	private X509Certificate[] m_arrX509Certificate = null;

	private ASC_ThreadForPerCscCert[] m_arrThreadForPerCscCert = null;
	ASC_LogManager m_objLogManager = new ASC_LogManager(getClass());

	public ASC_CscStatusCachingThread() throws Exception
	{
		fetchCertChains();
	}
	
	private void fetchCertChains() throws Exception
	{
		String str_certAlias = null;		
		m_vAllRegisteredCa = ASC_OcspCacheManager.m_vOcspRegisteredCaIds;
		
		// With no registered ids, m_htCscCertData stays null, and start() then launches no
		// threads.
		if (m_vAllRegisteredCa!=null && m_vAllRegisteredCa.size() >= 1)
		{
			m_htCscCertData = new Hashtable();
			//======== get cert chains and FP/CSC settings of each CSC enabled CA =======
			for(int i=0;i<m_vAllRegisteredCa.size();i++)
			{
				String str_id = (String)m_vAllRegisteredCa.get(i);
				str_certAlias = str_id;
				m_objCaFpCscSettings=ASC_OcspCacheManager.getCaPolicies(str_id);

				if(m_objCaFpCscSettings !=null)
				{
					if(m_objCaFpCscSettings.isCscEnable())
					{
						m_objSelectedPolicies = ASC_OcspCacheManager.getSelectedPolicies(str_id);
						m_arrX509Certificate = ASC_OcspCacheManager.getCaCertificateChain(str_certAlias);
						// A chain with zero or one certificate is only logged, so that CA gets no
						// thread.
						if(m_arrX509Certificate!=null &&m_arrX509Certificate.length>=2)
						{
							// Entry order is fixed: start() reads index 0 as the chain, 1 as
							// settings, 2 as policies and 3 as the id.
							m_vCscCertData = new Vector(); 
							m_vCscCertData.add(m_arrX509Certificate);
							m_vCscCertData.add(m_objCaFpCscSettings);
							m_vCscCertData.add(m_objSelectedPolicies);
							m_vCscCertData.add(str_id);
							// Keyed by CA id, so a repeated id overwrites the earlier entry and
							// yields one thread.
							m_htCscCertData.put(str_certAlias, m_vCscCertData);
						}
						else
						{
							m_objLogManager.logInfo("Chain not found for CA : "+str_certAlias);
						}
					}
				}
			}
			
			m_objLogManager.logDebug("CSC size : " + m_htCscCertData.size());
		
		}
	}
	//---------------------------------------------------------------------	

	public void start()
	{
		try
		{
			m_objLogManager.logInfo("Starting CA revocation status checking process");
			
			if(m_htCscCertData != null && m_htCscCertData.size() > 0)
			{
				//==========Array which store all the child threads of thread Main thread===========
				m_arrThreadForPerCscCert = new ASC_ThreadForPerCscCert[m_htCscCertData.size()];
				
				ASC_ThreadForPerCscCert fp_Thread = null;
				X509Certificate[] arr_X509Certificate = null;
				String str_certAlias = null;
				String str_CertAutId = null;
	
				Enumeration obj_enm = null;
				Vector v_certData = null;
				int i_Index = 0;
								
				obj_enm = m_htCscCertData.keys();
				while (obj_enm.hasMoreElements())
				{
					str_certAlias = obj_enm.nextElement().toString();
					v_certData = (Vector)m_htCscCertData.get(str_certAlias);
					
					arr_X509Certificate = (X509Certificate[])((X509Certificate[])v_certData.get(0));
					// Overwrites the shared settings field on every pass; only the value for the
					// current CA is used.
					m_objCaFpCscSettings = (ASC_CaFpCscSettings)v_certData.get(1);
					m_objSelectedPolicies = (ASC_SelectedPolicies)v_certData.get(2);
					str_CertAutId = (String)v_certData.get(3);
					
					m_objLogManager.logInfo("Starting revocation status checking process for CA : " + str_certAlias);
					
					fp_Thread = new ASC_ThreadForPerCscCert(arr_X509Certificate, m_objCaFpCscSettings.getCscCachePeriod(), 
																		  str_certAlias, str_CertAutId, m_strPurposeId, m_objSelectedPolicies, 
																		  m_objLogManager);
					fp_Thread.setPriority(Thread.MIN_PRIORITY);
					fp_Thread.start();
					
					m_arrThreadForPerCscCert[i_Index] = fp_Thread;
					i_Index = i_Index + 1;
				}//while (obj_enm.hasMoreElements())
			}
		}
		catch(Exception ex)
		{
			m_objLogManager.logException("Failed to start CSC threads for CAs", ex);
		}
	}//public void start()
	
	public void stopThread()
	{
		m_objLogManager.logInfo("Stopping CA revocation status checking process");
		
		// If start() never created threads, nothing is flagged and the response cache is left as
		// it is.
		if (m_arrThreadForPerCscCert != null)
		{
			for (int j_Index = 0; j_Index < m_arrThreadForPerCscCert.length; j_Index++ )
	        {
				// stop the per cert status thread.
				m_arrThreadForPerCscCert[j_Index].m_bContinue = false;
	        }
			
			// clears the complete certificates cache.
			if (ASC_OcspCacheManager.m_htCscCertResponses.size() > 0)
			{
				ASC_OcspCacheManager.m_htCscCertResponses.clear();
			}
		}
		
		m_objLogManager.logInfo("CA revocation status checking process stopped");
	}
	
}

/*
 * Runs as a background process that periodically purges the cached CRLs and OCSP responses held by
 * ASC_StatusManager for non-registered CAs. The constructor reads the system resource bundle once
 * to decide whether the loop runs at all and how many minutes it sleeps between passes. Each pass
 * of run() either drops only the expired entries (interval set to NEXT_UPDATE) or empties both
 * caches entirely. end() sets a volatile flag that run() checks only at the top of each pass.
 */
package com.dalvovia.adss.common.status;

import com.dalvovia.adss.common.process.ASC_InternalProcess;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.x509.X509CRL;
import iaik.x509.ocsp.BasicOCSPResponse;
import iaik.x509.ocsp.OCSPResponse;
import iaik.x509.ocsp.SingleResponse;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

public class ASC_CrlOcspCacheMonitoringThread implements ASC_InternalProcess {

	/**
	 * Volatile because end() is called from another thread than the one executing run(); left
	 * false when caching is disabled, so run() then returns at once.
	 */
	private volatile boolean m_bRunThread = true;
	/**
	 * Minutes between passes: 1 only if caching is disabled, otherwise 10 unless a numeric
	 * interval is configured.
	 */
	private int m_iCacheInterval = 1;
	private ASC_LogManager m_objLogger= null;
	/**
	 * Raw configured value, kept so run() can tell the NEXT_UPDATE mode apart from a plain number
	 * of minutes.
	 */
	private String strCacheInterval;
	private String NEXT_UPDATE="NEXT_UPDATE";

	/**
	 * Throws if the resource bundle cannot be loaded; a non-numeric interval other than
	 * NEXT_UPDATE makes Integer.parseInt throw NumberFormatException here.
	 */
	public ASC_CrlOcspCacheMonitoringThread(ASC_LogManager a_objLogger) throws Exception {
		
		m_objLogger = a_objLogger;
		m_objLogger.logInfo("Starting CRL and OCSP response cache monitoring process...");
		
		Properties obj_propSystem = ASC_Util.getResourceBundle("system", null);
		
		if(obj_propSystem != null) {

			String str_enableCrlOcspCaching = obj_propSystem.getProperty("ENABLE_CRL_OCSP_CACHING");
			strCacheInterval = obj_propSystem.getProperty("CRL_OCSP_CACHE_INTERVAL");
			
			if(str_enableCrlOcspCaching != null && str_enableCrlOcspCaching.equalsIgnoreCase("TRUE")) {

				m_iCacheInterval = 10;
				// A missing or empty value, or NEXT_UPDATE, keeps the 10-minute default; so
				// NEXT_UPDATE mode also checks expiry every 10 minutes.
				if((strCacheInterval != null && !strCacheInterval.equals("")) && !strCacheInterval.equals(NEXT_UPDATE))
					m_iCacheInterval = Integer.parseInt(strCacheInterval);
				else
					if((strCacheInterval != null && !strCacheInterval.equals(""))&& !strCacheInterval.equals(NEXT_UPDATE))
						throw new Exception("CRL and OCSP response cache interval not configured correctly");
			} else {
			
				m_bRunThread = false;
				m_objLogger.logInfo("CRL and OCSP response cache monitoring thread not enabled");
			}

		} else {
			throw new Exception("Failed to load verification.properties file");
		}
	}

	@Override
	public void run() {
		
		try {
			while(m_bRunThread) {
				
				// Example: an interval of 30 gives 30 * 60 * 1000 = 1,800,000 ms of sleep.
				long l_intervalInMilliSecond = m_iCacheInterval * 60 * 1000;
				m_objLogger.logInfo("CRL and OCSP response cache clearing would " +
									"be done after '" + m_iCacheInterval + "' minutes");
				// An interrupt during this sleep throws InterruptedException, which the outer
				// catch logs; that also ends the loop.
				Thread.sleep(l_intervalInMilliSecond);
							
				Hashtable obj_htCachedCRL = ASC_StatusManager.getCachedCrlForNonRegistedCA();;
				Hashtable obj_htCachedOCSP = ASC_StatusManager.getCachedOcspResponseForNonRegistedCA();;
			
				// Compared case-insensitively here, while the constructor compares exactly, so a
				// value such as "next_update" fails parseInt there before reaching this point.
				if(NEXT_UPDATE.equalsIgnoreCase(strCacheInterval)){
				
					//cache crl table
					Enumeration obj_enumCrlKeys = obj_htCachedCRL.keys();
					while(obj_enumCrlKeys.hasMoreElements()) {
						
						String str_crlKey = (String)obj_enumCrlKeys.nextElement();
						X509CRL obj_x509CRL = (X509CRL)obj_htCachedCRL.get(str_crlKey);
						//delete expired CRLs
						if(!isValidCRL(obj_x509CRL)){
							obj_htCachedCRL.remove(str_crlKey);
						}
					}
					
					//cache ocsp table
					Enumeration obj_enumOcspKeys = obj_htCachedOCSP.keys();
					while(obj_enumOcspKeys.hasMoreElements()) {
						
						String str_ocspKey = (String)obj_enumOcspKeys.nextElement();
						OCSPResponse obj_ocspResponse = (OCSPResponse)obj_htCachedOCSP.get(str_ocspKey);
						//delete expired OCSP responses
						if(!isValidOCSPResponse(obj_ocspResponse)){
							obj_htCachedOCSP.remove(str_ocspKey);
						}						
					}					
					// Skips the full clear below so unexpired entries survive this pass.
					continue;
				}
			
				//Otherwise delete all crl and ocsp
				if(obj_htCachedCRL != null)
					obj_htCachedCRL.clear();
				if(obj_htCachedOCSP != null)
					obj_htCachedOCSP.clear();
			}
		} catch(Exception ex) {
			// Any exception leaves the while loop, so monitoring stops until a new instance is
			// run.
			m_objLogger.logException(ex.getMessage(), ex);
		}
	}

	@Override
	public void end() {
		// Takes effect only after the current sleep and pass finish.
		m_bRunThread = false;
	}

	@Override
	public String getName() {
		return "CrlOcspCacheMonitoringThread";
	}
	
	/**
	 * Keeps a CRL only if it has a nextUpdate and now lies strictly between thisUpdate and
	 * nextUpdate; for example, with thisUpdate 09:00 and nextUpdate 17:00, a check at 12:00 keeps
	 * it and one at 18:00 removes it. A CRL without nextUpdate counts as expired.
	 */
	private boolean isValidCRL(X509CRL a_objX509CRL){
		Date obj_currentDate = new Date();
		if( ( (a_objX509CRL.getNextUpdate()!= null) && a_objX509CRL.getThisUpdate().before(obj_currentDate)) && 
				obj_currentDate.before(a_objX509CRL.getNextUpdate()))
			return true;
		return false;
	}

	/**
	 * The same test as isValidCRL, on thisUpdate and nextUpdate of the response's first single
	 * response.
	 */
	private boolean isValidOCSPResponse(OCSPResponse a_objOcspResponse){
		// A response whose payload is not a BasicOCSPResponse, or has no single responses, throws
		// here and ends run().
		SingleResponse obj_singleResponse = ((BasicOCSPResponse)a_objOcspResponse.getResponse()).getSingleResponses()[0];
		Date obj_currentDate = new Date();
		if( ( (obj_singleResponse.getNextUpdate()!= null) && obj_singleResponse.getThisUpdate().before(obj_currentDate)) && 
				obj_currentDate.before(obj_singleResponse.getNextUpdate()))
			return true;
		return false;
	}

}

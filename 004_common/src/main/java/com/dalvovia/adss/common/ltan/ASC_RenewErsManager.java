/*
 * Renews the evidence records of archived objects in one LTANS profile by timestamping them again.
 * Two batch loops load archived rows page by page through ASC_RenewErsDAO: one walks every row of
 * the profile, the other picks rows by TSA certificate expiry or by age. For each row,
 * renewEvidenceRecord parses the stored evidence XML and either adds a new ArchiveTimeStamp to the
 * last chain or starts a new chain. It then stores the TSA address and certificate validity in
 * fields, which the loop copies onto the row before saving it. The log manager must be set before
 * either loop runs, and the stop notifier must be set before renewErsRecords.
 */
package com.dalvovia.adss.common.ltan;

import com.dalvovia.adss.common.alert.ASC_AlertManager;
import com.dalvovia.adss.common.ltan.bo.ASC_RenewErsBO;
import com.dalvovia.adss.common.ltan.dao.ASC_RenewErsDAO;
import com.dalvovia.adss.common.tsp.ASC_TimeStampDetail;
import com.dalvovia.adss.common.tsp.ASC_TimeStampManager;
import com.dalvovia.adss.database.LtanArchivedData;
import com.dalvovia.adss.protocol.ers.EvidenceRecord;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.transporter.ASC_Boolean;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.asn1.structures.AlgorithmID;
import iaik.tsp.MessageImprint;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ASC_RenewErsManager 
{
	/**
	 * Required by every method here; setLogManager must be called before any renewal runs.
	 */
	private ASC_LogManager				m_objLogManager		= null;
	private String						m_strProfileId;
	/**
	 * This field and the two validity dates below are written by renewEvidenceRecord after each
	 * successful timestamp and read right afterwards by the batch loops, so they always describe
	 * the most recent renewal.
	 */
	private String 						m_strTsaAddress;
	private String[] 					m_strArrTsaAuth		= null;
	private Date						m_dtTsaCertValidFrom= null;
	private Date						m_dtTsaCertValidTo	= null;
	/**
	 * Short digest name from the profile, such as "sha256". It selects the digest in
	 * getDigestAlgorithmID and is compared with the algorithm recorded in the evidence.
	 */
	private String						m_strHashAlgorithm;
	/**
	 * Polled by renewErsRecords before each batch, each record and each pause, so another thread
	 * can end the run between records.
	 */
	private ASC_Boolean 				m_bstopNotifier;	
	/**
	 * Set to true only in renewErsRecords when the TSA certificate in use expires within the grace
	 * window. No shown code sets it back to false.
	 */
	private boolean						m_bMarkProfileInactive = false;
	
	public boolean isMarkProfileInactive() {
		return m_bMarkProfileInactive;
	}

	public void setStopNotifier(ASC_Boolean a_bstopNotifier) {
		this.m_bstopNotifier = a_bstopNotifier;
	}
	
	public ASC_RenewErsManager(String a_strProfileId, String[] a_strArrTsaAuth, String a_strHashAlgorithm) 
	{
		m_strProfileId = a_strProfileId;
		m_strArrTsaAuth = a_strArrTsaAuth;
		m_strHashAlgorithm = a_strHashAlgorithm;
	}
	
	public void setLogManager(ASC_LogManager a_objLogManager)
	{
		m_objLogManager = a_objLogManager;
	}
	
	/**
	 * Renews every archived row of the profile in pages of a_iNumberOfRecords and returns false if
	 * any single record or the whole run failed. Renewed rows stay in the profile selection, so
	 * the offset advances by a full page each time.
	 */
	public boolean renewErsManually(int a_iNumberOfRecords)
	{		
		m_objLogManager.logInfo("Renewing evidence for '" + a_iNumberOfRecords + "' archived objects");

		boolean b_processStatus = true;

		ASC_RenewErsDAO obj_ltapDAO = null;
		
		String str_recordId = null;
		
		try
		{
			int i_startIndex = 0;
			
			boolean b_continueFlag = true;
			
			while (b_continueFlag)
			{			
				if (obj_ltapDAO == null)
				{
					obj_ltapDAO = new ASC_RenewErsDAO();
					obj_ltapDAO.setLogManager(m_objLogManager);
				}
				
				List list_archiveRecord = obj_ltapDAO.loadArchivedDataByProfileId(m_strProfileId, i_startIndex, a_iNumberOfRecords);
				
				// Advanced before processing, so rows that fail in this page are not retried in
				// this run.
				i_startIndex += a_iNumberOfRecords; 
			
				if (list_archiveRecord != null && list_archiveRecord.size() > 0)
				{
					m_objLogManager.logInfo("Loading '" + list_archiveRecord.size() + "' archived objects");
					
					Iterator obj_archiveData = list_archiveRecord.iterator();
							
					ASC_RenewErsBO obj_renewErsBO = new ASC_RenewErsBO(m_objLogManager);
					
					while (obj_archiveData.hasNext())
					{						
						try
						{
							LtanArchivedData obj_archivedData = (LtanArchivedData) obj_archiveData.next(); 

							str_recordId = obj_archivedData.getArchiveId();
													
							Document obj_document = obj_renewErsBO.convertToDoc(ASC_Util.decode(obj_archivedData.getErsData()));
														
							byte[] byte_renewedEvidence = renewEvidenceRecord(obj_document, obj_archivedData.getArchivedData(), obj_archivedData.getArchiveId());
							
							String str_renewedEvidence = ASC_Util.encode(byte_renewedEvidence);
							
							obj_archivedData.setTsaAddress(m_strTsaAddress);
							
							obj_archivedData.setErsData(str_renewedEvidence);
							
							obj_archivedData.setEvidenceRenewalTime(new Date());
							
							obj_archivedData.setLastEvidenceCreateAt(new Date());

							obj_archivedData.setTsaCertValidFrom(m_dtTsaCertValidFrom);
							
							obj_archivedData.setTsaCertValidTo(m_dtTsaCertValidTo);
														
							obj_ltapDAO.saveUpdateArchiveData(obj_archivedData);
							
							m_objLogManager.logInfo("Evidence for archive object '" + str_recordId + "' renewed");			
						}
						catch (Exception ex)
						{
							// Once false, the status stays false for the rest of the run, unlike
							// in renewErsRecords.
							b_processStatus = false;
							m_objLogManager.logException("Failed to renew evidence for archived object : " + str_recordId, ex);
						}			
					}
				}
				else
				{
					i_startIndex = 0;
					m_objLogManager.logInfo("No more archived objects available for profile : " + m_strProfileId);
					b_continueFlag = false;
				}
				
				
				if (obj_ltapDAO != null)
				{
					// Clears the DAO session after each page so that saved rows do not build up in
					// it across pages.
					obj_ltapDAO.clearSession();

					if (list_archiveRecord != null)
					{
						list_archiveRecord.clear();
						list_archiveRecord = null;
					}
				}

				if (b_continueFlag)
				{
					// Pauses one second between pages. The pause is skipped after the empty page
					// that ends the loop.
					Thread.sleep(1000);
				}
			}
		}				
		catch (Exception ex)
		{
			m_objLogManager.logException("Failed to renew evidence for archived objects", ex);
			b_processStatus = false;
		}
		finally
		{
			// Runs on both success and failure, so the session is always closed when the method
			// exits.
			if (obj_ltapDAO != null)
			{
				obj_ltapDAO.clearSession();
				obj_ltapDAO.closeSession();
				obj_ltapDAO = null;
			}
		}
		
		return b_processStatus;
	}
	
	/**
	 * Renews rows that are due, in pages of a_iNumberOfRecords. With type "TSA"
	 * (case-insensitive), rows are due when their TSA certificate ends before now plus
	 * a_lgraceTime. With any other type, rows are due when their evidence is older than now minus
	 * a_lgraceTime. The return value is false only when an exception escapes the batch loop,
	 * because the status is reset to true after each batch.
	 */
	public boolean renewErsRecords(long a_lgraceTime, String a_strType, int a_iNumberOfRecords) 
	{
		boolean b_processStatus = true;

		ASC_RenewErsDAO obj_ltapDAO = null;
				
		String str_recordId = null;
		
		try
		{
			// i_dbName selects the date text format for the DAO queries. i_failedCount is the
			// offset for age-based paging, and i_startIndex is the offset for TSA paging.
			int i_startIndex = 0, i_dbName = 0, i_failedCount = 0;	
			
			boolean b_continueFlag = true;
			
			while (b_continueFlag && !m_bstopNotifier.getValue())
			{							
				if (obj_ltapDAO == null)
				{
					obj_ltapDAO = new ASC_RenewErsDAO();
					obj_ltapDAO.setLogManager(m_objLogManager);
					i_dbName = obj_ltapDAO.getDatabaseName();
				}
								
				List list_archiveRecord = null;
				Date dt_gracePeriod = null;
				
				m_objLogManager.logDebug("Loading archived object for evidence renewal. Record count : " + a_iNumberOfRecords);
				
				if (a_strType.equalsIgnoreCase("TSA"))
				{
					// The cutoff lies in the future. For example, a grace time of 86,400,000 ms
					// selects rows whose certificate ends within the next day.
					long l_graceTime = System.currentTimeMillis() + a_lgraceTime;
					dt_gracePeriod = new Date(l_graceTime);
					String str_gracePeriod = null;
					
					// A database code of 1 uses the month/day/year format; any other code uses
					// year-month-day.
					if (i_dbName == 1) {
						str_gracePeriod = composeOracleDate(dt_gracePeriod);
					}
					else {
						str_gracePeriod = composeNewDate(dt_gracePeriod);
					}

					m_objLogManager.logDebug("Comparison date for renewal type 'TSA Expiry' : " + str_gracePeriod);
																
					list_archiveRecord = obj_ltapDAO.loadArchivedDataBeforeTSA(m_strProfileId, str_gracePeriod, i_startIndex, a_iNumberOfRecords);
				}
				else
				{
					// The cutoff lies in the past: now minus the grace time.
					long l_graceTime = System.currentTimeMillis() - a_lgraceTime;
					dt_gracePeriod = new Date(l_graceTime);
					String str_gracePeriod = null;
					
					if (i_dbName == 1) {
						str_gracePeriod = composeOracleDate(dt_gracePeriod);
					}
					else {
						str_gracePeriod = composeNewDate(dt_gracePeriod);
					}

					m_objLogManager.logDebug("Comparison date for renewal type 'After Days' : " + str_gracePeriod);

					list_archiveRecord = obj_ltapDAO.loadArchivedDataAfterDays(m_strProfileId, str_gracePeriod, i_failedCount, a_iNumberOfRecords);
					// Note : When renewal type is 'AFTER', after each renewal the record goes out of criteria that's why StartIndex only counts records whose renewal failed.
				}
			
				if (null != list_archiveRecord && list_archiveRecord.size() > 0)
				{
					m_objLogManager.logDebug("Evidence record loaded. Record count : " + list_archiveRecord.size() );
					
					Iterator obj_archiveData = list_archiveRecord.iterator();
									
					ASC_RenewErsBO obj_renewErsBO = new ASC_RenewErsBO(m_objLogManager);
					
					while (obj_archiveData.hasNext() && !m_bstopNotifier.getValue())
					{						
						try
						{
							LtanArchivedData obj_ltanArchivedData = (LtanArchivedData) obj_archiveData.next(); 

							str_recordId = obj_ltanArchivedData.getArchiveId();
							
							// Read before renewal, because after renewal the row gets the new
							// certificate dates.
							Date dt_tsaCertOldValidTo = obj_ltanArchivedData.getTsaCertValidTo();
							
							m_objLogManager.logDebug("Renewing evidence for archive object : '"  + str_recordId + "'");
													
							Document obj_document = obj_renewErsBO.convertToDoc(ASC_Util.decode(obj_ltanArchivedData.getErsData()));
														
							byte[] byte_renewedEvidence = renewEvidenceRecord(obj_document, obj_ltanArchivedData.getArchivedData(), obj_ltanArchivedData.getArchiveId());
							
							
							//After checking if new TSA cert is used for successfully renewal then process to increment start index
							if (m_dtTsaCertValidTo.after(dt_tsaCertOldValidTo )){
								//Do nothing
							}else{
								i_startIndex ++;
								m_objLogManager.logDebug("Incrementing startIndex : " + i_startIndex );
							}
							
							if (a_strType.equalsIgnoreCase("TSA"))
							{
								//If the TSA cert will be expiring soon, mark the LTANS profile as in-active
								if (!m_dtTsaCertValidTo.after(dt_gracePeriod) )
								{
									m_objLogManager.logInfo("Marking LTANS profile '" + m_strProfileId + "' as 'INACTIVE'. TSA certifiate about to expire");
									m_objLogManager.logDebug("Grace period : " + dt_gracePeriod.toString() + ". Configured TSA certificate expired on : " + m_dtTsaCertValidTo.toString());
									m_bMarkProfileInactive = true;
								}
							}
							
							
							String str_renewedEvidence = ASC_Util.encode(byte_renewedEvidence);
							
							obj_ltanArchivedData.setTsaAddress(m_strTsaAddress);
							
							obj_ltanArchivedData.setErsData(str_renewedEvidence);
							
							obj_ltanArchivedData.setEvidenceRenewalTime(new Date());
							
							obj_ltanArchivedData.setLastEvidenceCreateAt(new Date());

							obj_ltanArchivedData.setTsaCertValidFrom(m_dtTsaCertValidFrom);
							
							obj_ltanArchivedData.setTsaCertValidTo(m_dtTsaCertValidTo);
														
							obj_ltapDAO.saveUpdateArchiveData(obj_ltanArchivedData);
							
							m_objLogManager.logInfo("Evidence renewed for archived object : " + str_recordId);			
						}
						catch (Exception ex)
						{
							// A failed row stays in both selections, so both offsets move past it
							// to keep the next page from loading it again.
							i_startIndex ++;
							i_failedCount ++;
							m_objLogManager.logException("Failed to renew evidence for archive object : " + str_recordId, ex);
						}			
					}
				}
				else
				{
					m_objLogManager.logInfo("No more archived object available for profile : " + m_strProfileId);
					i_startIndex = 0;
					b_continueFlag = false;
				}
				
				// Resets the status for every batch. Per-record failures are only logged and do
				// not change the return value.
				b_processStatus = true;
				
				if (obj_ltapDAO != null)
				{
					obj_ltapDAO.clearSession();

					if (list_archiveRecord != null)
					{
						list_archiveRecord.clear();
						list_archiveRecord = null;
					}
				}

				// Skips the one-second pause when the loop is about to end because the data ran
				// out or a stop was requested.
				if (b_continueFlag && !m_bstopNotifier.getValue())
				{					
					Thread.sleep(1000);
				}
			}
		}				
		catch (Exception ex)
		{
			m_objLogManager.logException("Failed to renew evidence for archived objects", ex);
			
			b_processStatus = false;
		}
		finally
		{
			if (obj_ltapDAO != null)
			{
				obj_ltapDAO.clearSession();				
				obj_ltapDAO.closeSession();
				obj_ltapDAO = null;
			}
		}
		
		return b_processStatus;
	}
	
	/**
	 * Returns new evidence XML bytes for one archived object. If the last DigestMethod in the last
	 * ArchiveTimeStampChain matches the profile algorithm, the last ArchiveTimeStamp is
	 * canonicalised and timestamped, and the result is appended to that chain. Otherwise the whole
	 * sequence is canonicalised and hashed, combined with the hash of the archived data,
	 * timestamped, and added as a new chain. Any failure is thrown to the caller, which counts the
	 * record as failed.
	 */
	private byte[] renewEvidenceRecord(Document obj_document, String a_strArchiveData, String a_strArchiveID) throws Exception 
	{
		String str_prefix = obj_document.lookupPrefix("http://www.setcce.org/schemas/ers");
		m_objLogManager.logDebug("XML schema namespace prefix : " + str_prefix );
		
		// A non-empty prefix bound to the ERS namespace means the root is rebuilt with that prefix
		// before its elements are looked up.
		if (str_prefix != null && !"".equals(str_prefix))
		{	
			m_objLogManager.logDebug("Root node before change : " + obj_document.getFirstChild().getNodeName());
			obj_document = appendNSWithRootElement(obj_document, str_prefix);
			m_objLogManager.logDebug("Root node after change : " + obj_document.getFirstChild().getNodeName());
		}
					
		byte[] byte_xmlDoc = null;
		
		// Builds the full algorithm identifier, the XML-DSig namespace string followed by the
		// profile name, in the form stored in DigestMethod/@Algorithm.
		String strCompleteAlgoName = "http://www.w3.org/2000/09/xmldsig#" + m_strHashAlgorithm;
		
		m_objLogManager.logInfo("Renewing evidence for archived object : " + a_strArchiveID);
		m_objLogManager.logDebug("Hash algorithm configured in profile : " + m_strHashAlgorithm);
				
		EvidenceRecord.ArchiveTimeStampSequence.ArchiveTimeStampChain.ArchiveTimeStamp obj_archiveTimeStamp = null;
		
		Element obj_mainElement = obj_document.getDocumentElement();

		// Assumes the root's first child node is an element, namely the ArchiveTimeStampSequence.
		// A leading text node here would cause a ClassCastException.
		Element obj_sequenceElement = (Element) obj_mainElement.getFirstChild();

		m_objLogManager.logDebug("First child node of XML document : " + obj_sequenceElement.getNodeName() );

		// Searches for the "ns2:"-prefixed tag name first and falls back to the unprefixed name.
		// The same pattern is used for DigestMethod and ArchiveTimeStamp below.
		NodeList list_atscElements = obj_sequenceElement.getElementsByTagName("ns2:ArchiveTimeStampChain");
		
		if (list_atscElements == null || list_atscElements.getLength() <= 0) {
			list_atscElements = obj_sequenceElement.getElementsByTagName("ArchiveTimeStampChain");	
		}
		
		m_objLogManager.logDebug("Getting the last chain element");
		// The evidence must contain at least one chain. With none, item(-1) returns null and the
		// next call throws.
		Element obj_atscElement = (Element) list_atscElements.item(list_atscElements.getLength() - 1);

		NodeList list_digestElements = obj_atscElement.getElementsByTagName("ns2:DigestMethod");
		
		if (list_digestElements == null || list_digestElements.getLength() <= 0) {
			list_digestElements = obj_atscElement.getElementsByTagName("DigestMethod");	
		}

		// The last DigestMethod in the last chain gives the algorithm that decides between adding
		// a timestamp and starting a new chain.
		Element obj_digestElement = (Element) list_digestElements.item(list_digestElements.getLength() - 1);		
		String strHashAlgorithm = obj_digestElement.getAttribute("Algorithm");
		
		m_objLogManager.logDebug("Hash algorithm in evidence record : " + strHashAlgorithm);
		
		Element obj_AtsOrSeqElement = null;
		int i_AtsOrAtscLength = 0;
		
		if (strHashAlgorithm.equalsIgnoreCase(strCompleteAlgoName))
		{
			m_objLogManager.logDebug("Getting last ArchveTimeStamp to canonicalise");
			NodeList list_atsElements = obj_atscElement.getElementsByTagName("ns2:ArchiveTimeStamp");
			
			if (list_atsElements == null || list_atsElements.getLength() <= 0) {
				list_atsElements = obj_atscElement.getElementsByTagName("ArchiveTimeStamp");	
			}
			
			// The count of existing timestamps in the last chain is kept for the position of the
			// new timestamp. For example, two existing timestamps give "3" below.
			i_AtsOrAtscLength = list_atsElements.getLength();
			obj_AtsOrSeqElement = (Element) list_atsElements.item(i_AtsOrAtscLength - 1);			
		}
		else
		{
			m_objLogManager.logDebug("Canonicalising the sequence");
			obj_AtsOrSeqElement = obj_sequenceElement;
			// In the new-chain case, the count is the number of chains instead.
			i_AtsOrAtscLength = list_atscElements.getLength();
		}

		ASC_RenewErsBO obj_ltapEngineBO = new ASC_RenewErsBO(m_objLogManager);
		
		byte[] byte_canonicalizedATS = obj_ltapEngineBO.canonicalizeErsElement(obj_AtsOrSeqElement);

		ASC_TimeStampManager obj_timeStampManager = new ASC_TimeStampManager(m_strArrTsaAuth);
		obj_timeStampManager.setLogManager(m_objLogManager);
		
		AlgorithmID digestAlgorithm = getDigestAlgorithmID();
		obj_timeStampManager.setDigestAlgorithm(digestAlgorithm);
		
		String str_base64hashOfArchiveData = null;
		String str_base64HashOfSequenceElement = null;
		byte[] byteArr_hashOfSequenceElement = null;
		byte[] byteArr_hashOfArchiveData = null;
		
		if (!strHashAlgorithm.equalsIgnoreCase(strCompleteAlgoName))
		{
			m_objLogManager.logDebug("Concatenating hashes for hash tree");
			
			byteArr_hashOfSequenceElement = MessageImprint.calculateHash(byte_canonicalizedATS, digestAlgorithm);
			str_base64HashOfSequenceElement = ASC_Util.encode(byteArr_hashOfSequenceElement);
			m_objLogManager.logDebug("Sequence hash : " + str_base64HashOfSequenceElement);			
			
			// If the row holds no inline archived data, it is read from the file system by archive
			// id and profile.
			if (a_strArchiveData == null || "".equals(a_strArchiveData))
			{
				m_objLogManager.logDebug("Getting archive object from file system to calculate hash");
				a_strArchiveData = obj_ltapEngineBO.getArchiveDataFromFileSystem(a_strArchiveID, m_strProfileId);
			}
			
			String strConcatenatedHashes = "";
			
			if (a_strArchiveData != null && !"".equals(a_strArchiveData)) 
			{
				byteArr_hashOfArchiveData = MessageImprint.calculateHash(ASC_Util.decode(a_strArchiveData), digestAlgorithm);		
				str_base64hashOfArchiveData = ASC_Util.encode(byteArr_hashOfArchiveData);
				m_objLogManager.logDebug("Archived object hash : " + str_base64hashOfArchiveData);				
				
				// The two Base64 strings are joined, and the joined text is decoded back to bytes
				// below. Those bytes replace the canonical form as the data sent for timestamping.
				strConcatenatedHashes = str_base64HashOfSequenceElement + str_base64hashOfArchiveData;
			}
			else
			{
				m_objLogManager.logDebug("Archive object not available");				
				// Without archived data, only the sequence hash is timestamped.
				strConcatenatedHashes = str_base64HashOfSequenceElement;
			}
			
			byte_canonicalizedATS = null;
			byte_canonicalizedATS = ASC_Util.decode(strConcatenatedHashes);
		}
		
		boolean b_tsaFlag = obj_timeStampManager.timeStampData(byte_canonicalizedATS);
			
		if (!b_tsaFlag) 
		{			
			// Sends a general LTANS alert before throwing, so a TSA failure is reported even
			// though the caller only logs it.
			ASC_AlertManager.sendGeneralErrorAlert("LTANS", obj_timeStampManager.getErrorMessage(), new Date(), null);
			throw new Exception(obj_timeStampManager.getErrorMessage());
		}
			
		byte[] byte_timeStampData = obj_timeStampManager.getTimeStampTokenBytes();
			
		// Takes the TSA address from the first timestamp detail and the validity from the TSA
		// certificate. The batch loops then copy these onto the saved row.
		m_strTsaAddress = obj_timeStampManager.getTimeStampDetails().get(0).getTsaAddress();
		m_dtTsaCertValidFrom = obj_timeStampManager.getTsaCertificate().getNotBefore();
		m_dtTsaCertValidTo	 = obj_timeStampManager.getTsaCertificate().getNotAfter();

		String str_tspData = ASC_Util.encode(byte_timeStampData);
		
		// Unmarshals from the root in use here, which may be the rebuilt, prefixed one, so the new
		// element is added to an object copy of the evidence and not to the DOM.
		EvidenceRecord obj_evidenceRecord = obj_ltapEngineBO.unmarshalERS(obj_document.getDocumentElement());		
		
		if (strHashAlgorithm.equalsIgnoreCase(strCompleteAlgoName))
		{
			m_objLogManager.logDebug("Creating ArchiveTimeStamp element");
			
			obj_archiveTimeStamp = ASC_RenewErsBO.createArchiveTimeStamp(str_tspData, "" + (i_AtsOrAtscLength+1));
			
			List list_chain = obj_evidenceRecord.getArchiveTimeStampSequence().getArchiveTimeStampChain();
			
			int i_length = list_chain.size();
			
			// The new ArchiveTimeStamp always goes into the last chain, the same chain whose
			// timestamp was canonicalised above.
			EvidenceRecord.ArchiveTimeStampSequence.ArchiveTimeStampChain obj_chain = (EvidenceRecord.ArchiveTimeStampSequence.ArchiveTimeStampChain) list_chain.get(i_length - 1);
			
			obj_chain.getArchiveTimeStamp().add(obj_archiveTimeStamp);
		}
		else
		{
			m_objLogManager.logDebug("Creating ArchiveTimeStampChain element");
			
			// The new chain records the profile algorithm together with both raw hashes, so its
			// DigestMethod will match the profile in later renewals.
			EvidenceRecord.ArchiveTimeStampSequence.ArchiveTimeStampChain obj_ArchiveTimeStampChain = obj_ltapEngineBO.createTimeStampChain(str_tspData, m_strHashAlgorithm, "" + (i_AtsOrAtscLength+1),
					byteArr_hashOfArchiveData, byteArr_hashOfSequenceElement);

			obj_evidenceRecord.getArchiveTimeStampSequence().getArchiveTimeStampChain().add(obj_ArchiveTimeStampChain);
		}

		
		
		// The updated evidence is marshalled into a fresh DOM, then serialised to the returned
		// bytes.
		Document obj_newDocument = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		obj_newDocument = obj_ltapEngineBO.marshalERS(obj_evidenceRecord, obj_newDocument);
		byte_xmlDoc = obj_ltapEngineBO.convertToBytes(obj_newDocument);
		
		return byte_xmlDoc;
	}
	
	
	/**
	 * Formats in the JVM default time zone without zero padding. For example, month 3, day 5, at
	 * 14 hours, 7 minutes and 9 seconds, gives "Y-3-5 14:7:9".
	 */
	public static String composeNewDate(Date dt_Date) {	
    	// Format as year-month-day hour:minute:second
        GregorianCalendar dt_CurrentTime = new GregorianCalendar();
        
        dt_CurrentTime.setTime(dt_Date);
        
        // Calendar months start at 0, hence the +1.
        String str_date = String.valueOf(dt_CurrentTime.get(GregorianCalendar.YEAR)) + "-" + 
		        	 	  String.valueOf(dt_CurrentTime.get(GregorianCalendar.MONTH)+1) + "-" +
		        	 	  String.valueOf(dt_CurrentTime.get(GregorianCalendar.DAY_OF_MONTH));
        
        str_date += " " + dt_CurrentTime.get(GregorianCalendar.HOUR_OF_DAY) + ":" + dt_CurrentTime.get(GregorianCalendar.MINUTE) + ":" + dt_CurrentTime.get(GregorianCalendar.SECOND);
        
        return str_date;
    }
	
	/**
	 * Same fields as composeNewDate but ordered month/day/year, such as "3/5/Y 14:7:9".
	 * renewErsRecords uses it when the database code is 1.
	 */
	public static String composeOracleDate(Date dt_Date) {	
    	// Format as month/day/year hour:minute:second
        GregorianCalendar dt_CurrentTime = new GregorianCalendar();
        
        dt_CurrentTime.setTime(dt_Date);
        
        String str_date = String.valueOf(dt_CurrentTime.get(GregorianCalendar.MONTH)+1) + "/" +
		        	 	  String.valueOf(dt_CurrentTime.get(GregorianCalendar.DAY_OF_MONTH)) + "/" +  
		        	 	  String.valueOf(dt_CurrentTime.get(GregorianCalendar.YEAR));
        
        str_date += " " + dt_CurrentTime.get(GregorianCalendar.HOUR_OF_DAY) + ":" + dt_CurrentTime.get(GregorianCalendar.MINUTE) + ":" + dt_CurrentTime.get(GregorianCalendar.SECOND);  			
        
        return str_date;
    }
	
	/**
	 * Maps the profile algorithm name, ignoring case, to an IAIK AlgorithmID. For example,
	 * "SHA256" gives sha256. Unknown names and null fall back to sha1.
	 */
	public AlgorithmID getDigestAlgorithmID()
	{
		AlgorithmID digestAlgo = AlgorithmID.sha1;
		if ("sha1".equalsIgnoreCase(m_strHashAlgorithm) ) {
			digestAlgo = AlgorithmID.sha1;
		} else if ("sha224".equalsIgnoreCase(m_strHashAlgorithm) ) {
			digestAlgo = AlgorithmID.sha224;
		} else if ("sha256".equalsIgnoreCase(m_strHashAlgorithm) ) {
			digestAlgo = AlgorithmID.sha256;
		} else if ("sha384".equalsIgnoreCase(m_strHashAlgorithm) ) {
			digestAlgo = AlgorithmID.sha384;
		} else if ("sha512".equalsIgnoreCase(m_strHashAlgorithm) ) {
			digestAlgo = AlgorithmID.sha512;
		} else if ("ripeMd128".equalsIgnoreCase(m_strHashAlgorithm) ) {
			digestAlgo = AlgorithmID.ripeMd128;
		} else if ("ripeMd160".equalsIgnoreCase(m_strHashAlgorithm) ) {
			digestAlgo = AlgorithmID.ripeMd160;
		}
		return digestAlgo;
	}
	
	/**
	 * Builds a new namespace-aware document whose root is EvidenceRecord in the ERS namespace with
	 * the given prefix and Version "03". The new root receives a deep copy of only the first child
	 * of the old root. On any exception, the stack trace is printed and null is returned.
	 */
	public Document appendNSWithRootElement(Document a_objDoc, String a_strNS) 
	{
		Document obj_newDoc = null;
		
		try
		{
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			dbFactory.setNamespaceAware(true);
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();		
			obj_newDoc = dBuilder.newDocument();	
			obj_newDoc.setXmlStandalone(true);
						
			Element ele_EvidenceRecord = obj_newDoc.createElementNS("http://www.setcce.org/schemas/ers", a_strNS + ":EvidenceRecord");
			// Declares the prefix explicitly on the root so that serialisation keeps the given
			// prefix for the ERS namespace.
			ele_EvidenceRecord.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:" + a_strNS, "http://www.setcce.org/schemas/ers");
			ele_EvidenceRecord.setAttribute("Version", "03");

			// Copy the first child of the old root into the new document
			Node obj_nodeSubTree = obj_newDoc.importNode(a_objDoc.getFirstChild().getFirstChild(), true);
			
			ele_EvidenceRecord.appendChild(obj_nodeSubTree);		
            
			obj_newDoc.appendChild(ele_EvidenceRecord);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
		return obj_newDoc;
	}	
}

/*
 * Handles one long-term archiving request. process copies the request's identifying fields into a
 * new response and then dispatches on the service type. An ARCHIVE request is handled here: the
 * data is loaded, the profile checked, the data optionally verified and then time-stamped, the
 * token wrapped in an evidence record, and the data optionally signed and then stored as the
 * profile's publish setting says. The other service types are handed to ASC_LtapEngineBO. Failures
 * end up as an error code, a rejection status and a message in the response, so the storage
 * helpers rely on process having created that response.
 */
package com.dalvovia.adss.service.ltan.ltap.engine.facade;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.common.ASC_TransportFactory;
import com.dalvovia.adss.common.alert.ASC_AlertManager;
import com.dalvovia.adss.common.status.ASC_StatusManager;
import com.dalvovia.adss.common.tsp.ASC_TimeStampDetail;
import com.dalvovia.adss.common.tsp.ASC_TimeStampManager;
import com.dalvovia.adss.database.LtanArchivedData;
import com.dalvovia.adss.database.LtanArchivedDataAttribute;
import com.dalvovia.adss.database.LtanArchivedDataAttributePK;
import com.dalvovia.adss.protocol.ers.EvidenceRecord;
import com.dalvovia.adss.service.ltan.bootstrap.ASC_LtapBootStrap;
import com.dalvovia.adss.service.ltan.constants.ASC_LtapConstants;
import com.dalvovia.adss.service.ltan.dao.ASC_LtapDAO;
import com.dalvovia.adss.service.ltan.ltap.engine.bo.ASC_LtapEngineBO;
import com.dalvovia.adss.service.ltan.ltap.vo.ASC_ArchivingProfileVO;
import com.dalvovia.adss.service.ltan.ltap.vo.ASC_LtapRequestVO;
import com.dalvovia.adss.service.ltan.ltap.vo.ASC_LtapResponseVO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.transporter.ASC_HttpMessage;
import com.dalvovia.common.api.transporter.ASC_HttpTransporter;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.asn1.structures.AlgorithmID;
import iaik.x509.X509Certificate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.PrivateKey;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * Per-request state lives in unsynchronized instance fields that process and the storage helpers
 * all write, so each request needs its own instance; only the DAO is shared.
 */
public class ASC_LtapEngineFacade
{
	/**
	 * Kept for the whole request: process reads every field, and archiveToFileSystem and
	 * insertMetaDataAndDataInDB read the originator ID and metadata from it again later.
	 */
	private ASC_LtapRequestVO m_objValidateRequestVO;
	/**
	 * Created anew by each process call; the storage helpers write error codes, status, file name
	 * and metadata into it, so they rely on process having set it first.
	 */
	private ASC_LtapResponseVO m_objLtapResponseVO;

	private ASC_LogManager m_objLogManager = new ASC_LogManager(this.getClass());
	
	/**
	 * Handles loading from a reference, verification, digest lookup and every non-archive
	 * operation; the archive path also makes a second instance for evidence-record marshalling,
	 * the reference number and signing.
	 */
	ASC_LtapEngineBO obj_ltapBo = new ASC_LtapEngineBO();
	
	/**
	 * Shared by every instance; insertMetaDataAndDataInDB locks on this object, so only one
	 * archive insert transaction runs at a time across all instances.
	 */
	private static ASC_LtapDAO m_objLtapDAO = null;
	/**
	 * If DAO construction fails, the stack trace is printed and m_objLtapDAO stays null until
	 * the next archive insert tries to create it again.
	 */
	static
	{
		try
		{
			m_objLtapDAO = new ASC_LtapDAO();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}	
	
	/**
	 * Synchronized on the class so two threads that both find the field null build only one DAO.
	 * Unlike the static block, a failure here is thrown as IllegalStateException, and it reaches
	 * the caller of insertMetaDataAndDataInDB because that call sits outside its try.
	 */
	private static synchronized ASC_LtapDAO getLtapDAO()
	{
		if (m_objLtapDAO == null)
		{
			try
			{
				m_objLtapDAO = new ASC_LtapDAO();
			}
			catch(Exception ex)
			{
				throw new IllegalStateException("Data access object could not be created", ex);
			}
		}
		return m_objLtapDAO;
	}
	
	/**
	 * Holds a label for the step in progress, or the formatted error once one is known. The catch
	 * blocks of process, archiveToURL and publishArchiveDataToURL copy it into the response, which
	 * is why it is reassigned before each step that can throw.
	 */
	private String m_strMessage;
	
	/**
	 * Only stores the request; no validation or work happens until process is called.
	 */
	public ASC_LtapEngineFacade(ASC_LtapRequestVO a_objLtapRequestVO)
	{
		m_objValidateRequestVO = a_objLtapRequestVO;		
	}
	
	/**
	 * Returns true when the chosen operation finished without an exception. The storage helpers
	 * catch their own failures and mark the response rejected, so an ARCHIVE call can return true
	 * while the response says rejection; callers need to read the response status as well.
	 */
	public boolean process()
	{
		boolean b_successFlag = false;
		m_objLtapResponseVO = new ASC_LtapResponseVO();
	
		try
		{
			// The echo fields are copied before anything can fail, so even a rejected response
			// carries the request's nonce, serial number, transaction identifier and metadata.
			m_objLtapResponseVO.setNonce(m_objValidateRequestVO.getNonce());
			m_objLtapResponseVO.setOriginatorID(m_objValidateRequestVO.getOriginatorID());
			m_objLtapResponseVO.setProfile(m_objValidateRequestVO.getProfile());
			m_objLtapResponseVO.setRequestTime(m_objValidateRequestVO.getRequestTime());
			m_objLtapResponseVO.setSerialNumber(m_objValidateRequestVO.getSerialNumber());
			m_objLtapResponseVO.setServiceID(m_objValidateRequestVO.getServiceID());
			m_objLtapResponseVO.setServiceType(m_objValidateRequestVO.getServiceType());
			m_objLtapResponseVO.setVersion(m_objValidateRequestVO.getVersion());
			m_objLtapResponseVO.setTransactionIdentifier(m_objValidateRequestVO.getTransactionIdentifier());
			m_objLtapResponseVO.setMetaData(m_objValidateRequestVO.getMetaData());
			
			String str_serviceType = m_objValidateRequestVO.getServiceType();
			
			//PERFORM ARCHIVE OPERATION
			if(str_serviceType.equalsIgnoreCase(ASC_LtapConstants.SERVICE_TYPE_ARCHIVE))
			{	
				m_objLogManager.logInfo("Performing ARCHIVE operation");
	
				m_strMessage = "Creating archived object";
				
				String str_dataToArchive = m_objValidateRequestVO.getData();
				
				// The reference is used only when no inline data is given, so inline data wins
				// when both are present. A reference that loads nothing is 48038, while having
				// neither data nor reference falls through to the 48016 check below.
				if((m_objValidateRequestVO.getData() == null || "".equalsIgnoreCase(str_dataToArchive)) && (m_objValidateRequestVO.getReference() != null))
				{
					m_objLogManager.logInfo("Loading data from file system : "+ m_objValidateRequestVO.getReference());
					str_dataToArchive = obj_ltapBo.readArchivedDataFromFileSys(m_objValidateRequestVO.getReference());
					if(str_dataToArchive == null || "".equals(str_dataToArchive))
					{
						m_strMessage = ASC_ErrorMessage.getFormattedMessage("48038");
						m_objLtapResponseVO.setErrorCode("48038");
						throw new Exception(m_strMessage);						
					}
				}				
				
				if(null == str_dataToArchive || "".equalsIgnoreCase(str_dataToArchive))
				{
					m_objLtapResponseVO.setErrorCode("48016");
					
					m_strMessage = ASC_ErrorMessage.getFormattedMessage("48016");
					
					throw new Exception(m_strMessage);
				}
					
				String str_profileId = m_objValidateRequestVO.getProfile();
				
				// Only a missing profile ID gives 48011; an ID that matches no configured profile
				// gives 48019 below.
				if(str_profileId == null)
				{
					m_objLtapResponseVO.setErrorCode("48011");
					
					m_strMessage = ASC_ErrorMessage.getFormattedMessage("48011");
										
					throw new Exception(m_strMessage);
				}
									
				ASC_ArchivingProfileVO obj_archivingProfileVO = ASC_LtapBootStrap.getArchivingProfileVoByID(str_profileId);
											
				if(obj_archivingProfileVO == null)
				{
					m_objLtapResponseVO.setErrorCode("48019");
					
					m_strMessage = ASC_ErrorMessage.getFormattedMessage("48019");
					
					throw new Exception(m_strMessage);
				}
							
				// The first value of the DATA_TYPE metadata entry is passed to the verifier; it
				// stays null when the request has no metadata or no such key.
				String strDocDataType = null;
				if (m_objValidateRequestVO.getMetaData()!=null)
				{
					String[] strArrDataType = m_objValidateRequestVO.getMetaData().get(ASC_LtapConstants.DATA_TYPE);
					if (strArrDataType!=null)
					{
						strDocDataType = strArrDataType[0];
					}
				}
				
				// Verification runs only when the profile asks for it, and a false result rejects
				// with 48052 before any time stamp is requested.
				if (obj_archivingProfileVO.isVerifyDataBeforeArchive())
				{
					boolean bIsDataVerified = false;
					m_objLogManager.logInfo("Verifying data before archiving");
					
					bIsDataVerified = obj_ltapBo.verifyBeforeArchive(str_dataToArchive, strDocDataType, m_objValidateRequestVO.getOriginatorID());
					
					if( ! bIsDataVerified )
					{
						m_strMessage = ASC_ErrorMessage.getFormattedMessage("48052");
						m_objLtapResponseVO.setErrorCode("48052");
						throw new Exception(m_strMessage);
					}
				}
				
				m_objLogManager.logInfo("Requesting timestamp token for data");
				
				m_strMessage = "Failed to create timestamp token";				
				
				// The profile's hash name is trimmed and lower-cased once and then used for both
				// the time-stamp digest and the evidence record, so " SHA-256 " becomes "sha-256"
				// in both places.
				String str_hashAlgo = obj_archivingProfileVO.getHashAlgorithm().trim().toLowerCase();  
				
				boolean b_tsaFlag;
				
				ASC_TimeStampManager obj_timeStampManager = new ASC_TimeStampManager(obj_archivingProfileVO.getTimeStampSetting());
				AlgorithmID digestAlgorithm = obj_ltapBo.getDigestAlgorithmID(str_hashAlgo);
				obj_timeStampManager.setDigestAlgorithm(digestAlgorithm);
				
				obj_timeStampManager.setLogManager(m_objLogManager);
				// The time stamp covers the bytes that ASC_Util.decode yields from the data
				// string, not the string itself. A false result is logged, raised as a general
				// alert and rejected with 48012.
				b_tsaFlag = obj_timeStampManager.timeStampData(ASC_Util.decode(str_dataToArchive));
				
				if(!b_tsaFlag)
				{
					m_objLogManager.logInfo(obj_timeStampManager.getErrorMessage());
					m_strMessage = ASC_ErrorMessage.getFormattedMessage("48012");
					m_objLtapResponseVO.setErrorCode("48012");
					m_objLogManager.logInfo("Sending timestamp failure alert");
					ASC_AlertManager.sendGeneralErrorAlert("LTANS", m_strMessage, new Date(), null);
					throw new Exception(m_strMessage);
				}
				
				byte[] byte_timeStampData = obj_timeStampManager.getTimeStampTokenBytes();
				
				String str_timeStampData = ASC_Util.encode(byte_timeStampData);
				
				m_strMessage = "Failed to create evidence record";
				
				m_objLogManager.logInfo("Creating evidence record");
				//Create evidence record
				EvidenceRecord obj_evidenceRecord = ASC_LtapEngineBO.createEvidenceRecord(str_timeStampData, str_hashAlgo);
				String str_ersRecord = null;
				DocumentBuilderFactory factory = null;
				DocumentBuilder parser = null;
				Document obj_document = null;
				ASC_LtapEngineBO obj_ltapEngineBO = null;
				
				factory = DocumentBuilderFactory.newInstance();
				parser = factory.newDocumentBuilder();
				obj_document = parser.newDocument();
				
				obj_ltapEngineBO = new ASC_LtapEngineBO();
				
				obj_document = obj_ltapEngineBO.marshalERS(obj_evidenceRecord, obj_document);

				byte[] bytr_xmlDoc = obj_ltapEngineBO.convertToBytes(obj_document);
				str_ersRecord = ASC_Util.encode(bytr_xmlDoc);
				m_objLogManager.logDebug("Evidence record created");

				// The reference becomes the row's archive ID, the key of every attribute row and
				// the response reference; it is set on the response now, so a later storage
				// failure still reports it.
				String str_refrence = obj_ltapEngineBO.createRandomNumber(18,10);
				
				m_objLogManager.logDebug("Random number generated as archived object reference : "+ str_refrence);
				
				m_objLtapResponseVO.setReference(str_refrence);
				
				String str_ArchiveData = null;
				
				String strArchiveDataSignature = null;
				
				String str_keyId = obj_archivingProfileVO.getArchiveSigningKey();
				
				// Signing is skipped when the profile names no key, an empty key or "N/A" in any
				// case; the stored signature then stays null.
				if(null == str_keyId || str_keyId.equalsIgnoreCase("") || str_keyId.equalsIgnoreCase("N/A"))
				{					
				}
				else
				{
					m_objLogManager.logInfo("Signing archived object using certificate : "+ str_keyId);
					
					m_strMessage = "Fail to sign archived object";
					
					PrivateKey obj_privateKey = ASC_KeyStoreManager.getPrivateKey(str_keyId,0,null);
					
					iaik.x509.X509Certificate obj_cert = ASC_KeyStoreManager.getCertificate(str_keyId,0);
					
					iaik.x509.X509Certificate[] arr_certChain = ASC_KeyStoreManager.getCertificateChain(str_keyId,0); 
					
					// checkValidity throws when the current time lies outside the certificate's
					// validity period; any such failure is logged as expiry and rejected with
					// 48020.
					try
					{
						obj_cert.checkValidity();
					}
					catch(Exception ex)
					{
						m_objLogManager.logInfo("Archived object signing certificate has been expired");
						m_objLogManager.logException(ex.getMessage(),ex);
						m_strMessage = ASC_ErrorMessage.getFormattedMessage("48020");
						m_objLtapResponseVO.setErrorCode("48020");
						throw new Exception(m_strMessage);
					}
					
					// Revocation checking is opt-in: it runs only when this global setting equals
					// "true" ignoring case, and an absent or other value skips it.
					String str_localCertRevocationRequired = ASC_LtapBootStrap.getGlobalSetting("CHECK_INFRASTRUCTURE_CERTS_REVOCATION");
					
					if(str_localCertRevocationRequired != null && str_localCertRevocationRequired.equalsIgnoreCase("TRUE"))
					{
						m_objLogManager.logInfo("Checking revocation status of archived object signing certificate");

						int i_revocationStatus;
						
						String strCertStatus = "";
						
						ASC_StatusManager obj_statusManager = new ASC_StatusManager(obj_cert);
						obj_statusManager.setLogManager(m_objLogManager);
						
						i_revocationStatus = obj_statusManager.checkStatus();
						
						if(i_revocationStatus == ASC_StatusManager.CERTIFICATE_GOOD)
						{
							strCertStatus = "GOOD";
						}
						else if(i_revocationStatus == ASC_StatusManager.CERTIFICATE_REVOKED)
						{
							strCertStatus = "REVOKED";
						}
						else
						{
							strCertStatus = "INDETERMINATE";
						}
						
						// Any result other than good, an indeterminate one included, rejects with
						// 48021 naming the key; strCertStatus only feeds the log line.
						if(i_revocationStatus != ASC_StatusManager.CERTIFICATE_GOOD)
						{
							m_objLogManager.logInfo("Revocation status of archived object signing certificate '"+ str_keyId +"' : "+ strCertStatus);
							
							m_objLtapResponseVO.setStatus(ASC_LtapConstants.FAILED);
							
							m_strMessage = ASC_ErrorMessage.getFormattedMessage("48021",str_keyId);
							m_objLtapResponseVO.setErrorCode("48021");
							throw new Exception(m_strMessage);
						}
					}				
															
					// The signature is built from the data string, the key, certificate and chain,
					// and the profile's time-stamp setting; any failure is wrapped with its cause
					// and reported as 48029.
					try
					{
						m_objLogManager.logDebug("Signing archived object");
		        	
		               byte[] byte_XAdESXL = obj_ltapEngineBO.createXAdESXLSig(str_dataToArchive, obj_privateKey, obj_cert, arr_certChain, obj_archivingProfileVO.getTimeStampSetting());
		            
		              strArchiveDataSignature =  ASC_Util.encode(byte_XAdESXL);
					}
					catch(Exception ex)
					{
						m_strMessage = ASC_ErrorMessage.getFormattedMessage("48029");
						m_objLtapResponseVO.setErrorCode("48029");
						throw new Exception(m_strMessage,ex);
					}
				}
				
				// The data is stored as received or as loaded from the reference; the signature,
				// if any, goes into its own column.
				str_ArchiveData = str_dataToArchive;
				
				m_strMessage = "Failed to save archived object and evidence record";				
				
				// The data type is read again the same way as for verification: the first value of
				// DATA_TYPE, or null.
				String[] arr_dataType = m_objValidateRequestVO.getMetaData() == null ? null : m_objValidateRequestVO.getMetaData().get(ASC_LtapConstants.DATA_TYPE);
				String str_dataType = null;
				if (arr_dataType!=null)
				{
					str_dataType = arr_dataType[0];
				}				
				
				// Creation, evidence and renewal times are all set to the current time, each from
				// its own Date call, and the row starts ACTIVE.
				LtanArchivedData obj_archivedData = new LtanArchivedData();
				obj_archivedData.setArchiveId(str_refrence);
				obj_archivedData.setArchiveCreationTime(new java.util.Date());
				obj_archivedData.setArchiveProfileId(str_profileId);
				obj_archivedData.setDataType(str_dataType);
				obj_archivedData.setEvidenceCreationTime(new java.util.Date());				
				obj_archivedData.setLastEvidenceCreateAt(new java.util.Date());
				obj_archivedData.setEvidenceRenewalTime(new java.util.Date());								
				obj_archivedData.setArchivedData(str_ArchiveData);
				obj_archivedData.setArchiveSignature(strArchiveDataSignature);
				obj_archivedData.setErsData(str_ersRecord);
				obj_archivedData.setStatus("ACTIVE");
				obj_archivedData.setOriginatorId(m_objValidateRequestVO.getOriginatorID());
				
				List list_timeStampDetail = obj_timeStampManager.getTimeStampDetails();
				// Only the first time-stamp detail supplies the TSA address; an empty list throws
				// IndexOutOfBoundsException, which process turns into a rejection with the
				// save-failure label set above.
				ASC_TimeStampDetail obj_timeStampDetail = (ASC_TimeStampDetail)list_timeStampDetail.get(0);
				
				obj_archivedData.setTsaAddress(obj_timeStampDetail.getTsaAddress());				
				obj_archivedData.setTsaCertValidFrom(obj_timeStampManager.getTsaCertificate().getNotBefore());
				obj_archivedData.setTsaCertValidTo(obj_timeStampManager.getTsaCertificate().getNotAfter());
									
				m_objLogManager.logDebug("Archived object saving setting : "+ obj_archivingProfileVO.getArchivePublishSettings());
				
				// Granted is set before storing; each storage helper overwrites it with rejection
				// when its own step fails.
				m_objLtapResponseVO.setStatus(ASC_LtapConstants.STATUS_GRANTED);				
				
				// Options are compared ignoring case in this order: internal database, do not
				// store, then URL or file system as classified by isURLOrFileSystem. Any other
				// setting is only logged, nothing is written and the granted status stands.
				if(ASC_LtapConstants.ARCHIVE_OPTION_INTERNAL_DB.equalsIgnoreCase(obj_archivingProfileVO.getArchivePublishSettings()))
				{
					m_objLogManager.logInfo("Saving archived object to database");
					archiveInDBOrDontArchive(obj_archivedData,str_refrence, ASC_LtapConstants.ARCHIVE_OPTION_INTERNAL_DB);
				}
				else if(ASC_LtapConstants.ARCHIVE_OPTION_DONOT_STORE_ARCHIVE.equalsIgnoreCase(obj_archivingProfileVO.getArchivePublishSettings()))
				{
					m_objLogManager.logDebug("Not storing archived object");
					archiveInDBOrDontArchive(obj_archivedData,str_refrence, ASC_LtapConstants.ARCHIVE_OPTION_DONOT_STORE_ARCHIVE);
				}
				//URL
				else if("URL".equalsIgnoreCase(obj_ltapBo.isURLOrFileSystem(obj_archivingProfileVO.getArchivePublishSettings())))
				{
					m_objLogManager.logInfo("Publishing archived object to URL");					
					
					archiveToURL(obj_archivedData,str_refrence,str_ArchiveData, obj_archivingProfileVO.getArchivePublishSettings());
				}
				//File System 
				else if("FS".equalsIgnoreCase(obj_ltapBo.isURLOrFileSystem(obj_archivingProfileVO.getArchivePublishSettings()))) 
				{
					m_objLogManager.logInfo("Saving archived object on file system ");
					archiveToFileSystem(obj_archivedData, str_refrence, str_ArchiveData, obj_archivingProfileVO.getArchivePublishSettings(),obj_archivingProfileVO.getProfileID());
				}else{
					m_objLogManager.logInfo("Invalid archive saving option");
				}
				
				// The evidence record is returned whenever this point is reached, whatever the
				// storage helper recorded.
				m_objLtapResponseVO.setEvidence(str_ersRecord);
				
				m_objLogManager.logInfo("ARCHIVE operation completed");
			}
			
			//PERFORM EXPORT OPERATION
			else if(str_serviceType.equalsIgnoreCase(ASC_LtapConstants.SERVICE_TYPE_EXPORT))
			{
				// For the other service types the BO returns the response to use, and that object
				// replaces the field.
				m_objLtapResponseVO = obj_ltapBo.performExportOperation(m_objLtapResponseVO,m_objValidateRequestVO);				
			}
			
			//PERFORM DELETE OPERATION
			else if(str_serviceType.equalsIgnoreCase(ASC_LtapConstants.SERVICE_TYPE_DELETE))
			{	
				m_objLtapResponseVO = obj_ltapBo.performDeleteOperation(m_objLtapResponseVO,m_objValidateRequestVO);
			}
			
			//PERFORM LIST IDS OPERATION
			else if(str_serviceType.equalsIgnoreCase(ASC_LtapConstants.SERVICE_TYPE_LISTIDS))
			{
				m_objLtapResponseVO = obj_ltapBo.performListIDOperation(m_objLtapResponseVO,m_objValidateRequestVO);
			}
			
			//PERFORM VERIFY OPERATION
			else if(str_serviceType.equalsIgnoreCase(ASC_LtapConstants.SERVICE_TYPE_VERIFY))
			{
				m_objLtapResponseVO = obj_ltapBo.performVerifyOperation(m_objLtapResponseVO,m_objValidateRequestVO);
			}
			else if(str_serviceType.equalsIgnoreCase(ASC_LtapConstants.SERVICE_TYPE_STATUS))
			{				
				m_objLtapResponseVO = obj_ltapBo.performStatusOperation(m_objLtapResponseVO,m_objValidateRequestVO);
			}
			else
			{
				// Any unrecognised service type is rejected with 48018, and the type is placed in
				// the message.
				m_strMessage = ASC_ErrorMessage.getFormattedMessage("48018", str_serviceType);
				m_objLtapResponseVO.setErrorCode("48018");
				throw new Exception(m_strMessage);
			}	
			
			b_successFlag = true;
		}
		catch(Exception ex)
		{
			// The error information is the last step label or formatted error held in
			// m_strMessage; the error code is whatever was set before the throw, and an unexpected
			// exception leaves none.
			b_successFlag = false;
			m_objLtapResponseVO.setStatus(ASC_LtapConstants.STATUS_REJECTION);
			m_objLtapResponseVO.setErrorInformation(m_strMessage);
			m_objLogManager.logException(m_strMessage,ex);
		}
		
		return b_successFlag;
	}	
		
	/**
	 * Returns null until process has run, and the same object after later helper calls have
	 * changed it.
	 */
	public ASC_LtapResponseVO getResponse()
	{
		return m_objLtapResponseVO;
	}	
	
	/**
	 * For the do-not-store option the payload is blanked first, so the row and metadata are kept
	 * without the data. The insert handles its own failures, so this catch mainly sees getLtapDAO
	 * failing, which is reported as 48007.
	 */
	public void archiveInDBOrDontArchive(LtanArchivedData obj_archivedData, String str_refrence, String a_archiveOption) 
	{
		try
		{
			if(ASC_LtapConstants.ARCHIVE_OPTION_DONOT_STORE_ARCHIVE.equalsIgnoreCase(a_archiveOption))
				obj_archivedData.setArchivedData("");
			
			insertMetaDataAndDataInDB(obj_archivedData,str_refrence);			
		}
		catch(Exception ex)
		{
			m_objLogManager.logException("Failed to store meta data in database",ex);				
			m_objLtapResponseVO.setErrorCode("48007");
			m_objLtapResponseVO.setStatus(ASC_LtapConstants.STATUS_REJECTION);
			m_objLtapResponseVO.setErrorInformation(ASC_ErrorMessage.getFormattedMessage("48007"));			
		}		
	}	
	
	/**
	 * Writes the decoded payload to a file and blanks the row's copy, so the database keeps only
	 * the metadata and the file name. Opening or writing the file fails with 48023, and no row is
	 * inserted then.
	 */
	public void archiveToFileSystem(LtanArchivedData obj_archivedData, String str_refrence, String a_strSignedData, String a_strFileSysPath, String a_strProfileID) 
	{
		try
		{
			m_strMessage = ASC_LtapConstants.FAILED_TO_ARCHIVE_TO_FILESYSTEM;				
			
			obj_archivedData.setArchivedData("");
			String DATE_FORMAT_NOW = "yyyy-MM-dd";
			Calendar cal = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NOW);
			// Dashes become underscores, so the date part reads yyyy_MM_dd.
			String strDate = sdf.format(cal.getTime()).replace("-","_");
			// Folder layout is base/profile/originator_date, with colons in the profile ID turned
			// into underscores. For example, base "/arc/", profile "p:1" and originator "o1" give
			// "/arc//p_1/o1_<date>", which the next line turns into "/arc/p_1/o1_<date>".
			String strDirPath = a_strFileSysPath + "/"+ a_strProfileID.replace(":","_")+ "/" + m_objValidateRequestVO.getOriginatorID() + "_" + strDate;
			strDirPath = strDirPath.replace("//","/");
			String strBaseDirPath = (a_strFileSysPath + "/"+ a_strProfileID.replace(":","_")).replace("//","/");
			// The Calendar is fixed at getInstance, so every getTimeInMillis call here returns the
			// same value and the checked path, the stored name and the written file agree. The
			// check runs before mkdirs, so an originator ID such as "../x" cannot create folders
			// outside the profile folder.
			if (!isInsideFolder(new File(strBaseDirPath), new File(strDirPath + "/" + cal.getTimeInMillis() + ".arc")))
			{
				throw new Exception("Archive file path is outside the archive folder");
			}
			File filePath = new File (strDirPath);
			boolean exists = filePath.exists();
			if (!exists)
				filePath.mkdirs();
			
			// The stored name is relative to the profile folder, for example
			// "/o1_<date>/<millis>.arc".
			String strFileNameAsMetaData = "/" + m_objValidateRequestVO.getOriginatorID() + "_" + strDate + "/" + cal.getTimeInMillis() + ".arc";
			
			m_objLtapResponseVO.setArchiveFileName(strFileNameAsMetaData);
			filePath = new File(strDirPath + "/" + cal.getTimeInMillis() + ".arc");
			
			// FileOutputStream truncates an existing file of the same name; an open or write
			// failure skips the insert below and lands in the 48023 catch.
			FileOutputStream obj_fos = new FileOutputStream(filePath);
			// The insert runs after setArchiveFileName so that insertMetaDataAndDataInDB can add
			// ARCHIVED_FILE_NAME to the stored metadata. The file is written and closed first,
			// so the row is saved only once the payload is on disk.
			try
			{
				obj_fos.write(ASC_Util.decode(a_strSignedData));
			}
			finally
			{
				obj_fos.close();
			}
			insertMetaDataAndDataInDB(obj_archivedData, str_refrence);
		}
		catch(Exception ex)
		{
			m_objLogManager.logException("Failed to save archived object on file system",ex);				
			m_objLtapResponseVO.setErrorCode("48023");
			m_objLtapResponseVO.setStatus(ASC_LtapConstants.STATUS_REJECTION);
			m_objLtapResponseVO.setErrorInformation(ASC_ErrorMessage.getFormattedMessage("48023"));			
		}	
	}
	
	/**
	 * Canonical paths resolve "." and ".." segments and symbolic links before the comparison. The
	 * appended separator keeps a sibling from matching a prefix: "/arc/p_10/x" does not start with
	 * "/arc/p_1/", so it is rejected. The base folder itself also does not count as inside.
	 */
	private static boolean isInsideFolder(File a_objBase, File a_objFile) throws IOException
	{
		String strBase = a_objBase.getCanonicalPath();
		String strFile = a_objFile.getCanonicalPath();
		if (!strBase.endsWith(File.separator))
		{
			strBase = strBase + File.separator;
		}
		return strFile.startsWith(strBase);
	}
	
	/**
	 * The row with blanked data is inserted and committed before the HTTP send. Both called
	 * methods catch their own failures, so a failed publish leaves the row stored and the response
	 * rejected with 48022. This catch mainly sees getLtapDAO failing, which it reports as 48007
	 * with the publish label.
	 */
	public void archiveToURL(LtanArchivedData obj_archivedData, String str_refrence, String a_strSignedData, String a_strArchiveUrlName) 
	{
		try
		{
			m_strMessage = ASC_LtapConstants.FAILED_TO_PUBLISH_DATA;				
			
			obj_archivedData.setArchivedData("");
			
			insertMetaDataAndDataInDB(obj_archivedData,str_refrence);			
				
			publishArchiveDataToURL(a_strSignedData,a_strArchiveUrlName);
		}
		catch(Exception ex)
		{
			m_objLogManager.logException("Failed to publish archived object to URL ",ex);				
			m_objLtapResponseVO.setErrorCode("48007");
			m_objLtapResponseVO.setStatus(ASC_LtapConstants.STATUS_REJECTION);
			m_objLtapResponseVO.setErrorInformation(m_strMessage);			
		}	
	}
	
	/**
	 * The body is the decoded payload, and Content-Length is taken from its decoded byte count.
	 * Transport exceptions and non-200 codes both end in 48022 with the current m_strMessage.
	 */
	public void publishArchiveDataToURL(String a_strSignedData, String a_strArchiveUrlName)
	{
		try
		{
			m_objLogManager.logInfo("Publishing archive data to URL : "+ a_strArchiveUrlName);
						
			m_strMessage = ASC_LtapConstants.FAILED_TO_PUBLISH_DATA;
			
			ASC_HttpMessage obj_httpMessage = new ASC_HttpMessage();
			obj_httpMessage.setHeader("Content-Type", "application/base64");
			byte[] byte_body = ASC_Util.decode(a_strSignedData);
			obj_httpMessage.setHeader("Content-Length",byte_body.length + "");
			obj_httpMessage.setBody(byte_body);	
			
			ASC_HttpTransporter obj_httpTransporter = ASC_TransportFactory.getHttpTransporter(a_strArchiveUrlName);
			
			ASC_HttpMessage obj_httpResponse = null;
			
			m_objLogManager.logDebug("Sending data to URL");
			int i_responseCode = obj_httpTransporter.send(obj_httpMessage);
			
			// Only 200 counts as published, so a 201 or 204 reply is also rejected.
			if((i_responseCode != 200))
			{
				m_objLogManager.logInfo("Failed to publish archived object to URL. HTTP error code : "+i_responseCode);
				m_objLtapResponseVO.setErrorCode("48022");
				m_strMessage = ASC_ErrorMessage.getFormattedMessage("48022");
				throw new Exception(m_strMessage);
			}
			
			m_objLogManager.logInfo("Archived object published to URL");
			obj_httpResponse = obj_httpTransporter.getResponse();
		}
		catch(Exception ex)
		{
			m_objLogManager.logException("Failed to publish archived object to URL",ex);				
			m_objLtapResponseVO.setErrorCode("48022");
			m_objLtapResponseVO.setStatus(ASC_LtapConstants.STATUS_REJECTION);
			m_objLtapResponseVO.setErrorInformation(m_strMessage);			
		}	
	}
	
	/**
	 * Locks the shared DAO so transactions from different instances do not interleave on it.
	 * Inside one transaction it saves the row, adds the creation times and any file name to the
	 * metadata, and writes one attribute row per key before committing. Any failure rolls back the
	 * whole transaction and reports 48039.
	 */
	public void insertMetaDataAndDataInDB(LtanArchivedData obj_archivedData, String str_refrence)
	{
		synchronized(getLtapDAO())
		{
			try
			{
				m_objLogManager.logDebug("Saving meta data and archived object in database");
				
				m_objLtapDAO.beginTrans();
				
				m_objLogManager.logDebug("Saving archive object against archive Id : "+ obj_archivedData.getArchiveId());
				
				m_objLtapDAO.saveArchiveData(obj_archivedData);
				
				// When the request has metadata, this is the request's own Hashtable, so the
				// creation times and file name added here are also visible through the request.
				// The same map is then set on the response.
				Hashtable<String, String[]> obj_htMetaData = m_objValidateRequestVO.getMetaData();
				if (obj_htMetaData == null)
					obj_htMetaData = new Hashtable<String, String[]>();
				// The creation times are stored under fixed keys and replace any values the
				// request sent under the same keys.
				String[] strTempArcCreationTime = new String[1];
				strTempArcCreationTime[0] = ASC_LtapEngineBO.convertDateToString(obj_archivedData.getArchiveCreationTime());
				obj_htMetaData.put(ASC_LtapConstants.ARCHIVE_CREATION_TIME, strTempArcCreationTime);
				String[] strTempEviCreationTime = new String[1];
				strTempEviCreationTime[0] = ASC_LtapEngineBO.convertDateToString(obj_archivedData.getEvidenceCreationTime());
				obj_htMetaData.put(ASC_LtapConstants.EVIDENCE_CREATION_TIME, strTempEviCreationTime);
				
				String[] strArchivedFileName = new String[1];
				// A file name exists only on the file-system path, where archiveToFileSystem sets
				// it on the response before calling this method.
				if(m_objLtapResponseVO.getArchiveFileName() != null && m_objLtapResponseVO.getArchiveFileName().length() > 0)
				{
					strArchivedFileName[0] = m_objLtapResponseVO.getArchiveFileName();
					obj_htMetaData.put(ASC_LtapConstants.ARCHIVED_FILE_NAME, strArchivedFileName);
				}
				
				m_objLtapResponseVO.setMetaData(obj_htMetaData);
				
				LtanArchivedDataAttribute[] obj_archivedDataAttribute = null;				
				
				String strAttrId = "";
				String strAttrValue = "";
			
				if(obj_htMetaData != null && obj_htMetaData.size() > 0)
				{					
					// The array is sized to the map, and the enumeration yields each key once, so
					// every slot is filled exactly.
					obj_archivedDataAttribute = new LtanArchivedDataAttribute[obj_htMetaData.size()];
					
					Enumeration e = obj_htMetaData.keys();
					String strKey;
					LtanArchivedDataAttribute obj_tempArchivedDataAttribute;
					int i=0;
					
					while(e.hasMoreElements()) 
					{
						obj_tempArchivedDataAttribute = new LtanArchivedDataAttribute();
						LtanArchivedDataAttributePK obj_archiveDataAttrPK = new LtanArchivedDataAttributePK();
						
						obj_archiveDataAttrPK.setArchiveId(str_refrence);
				
						strKey = (String)e.nextElement();		
						
						strAttrId = strKey;
						
						String strAttrValues[] = obj_htMetaData.get(strKey);	
						strAttrValue = "";
						// A multi-valued entry is joined with commas: ["a","b"] gives "a,b,", and
						// the check below trims it to "a,b".
						for(String strVal : strAttrValues)
						{
							strAttrValue += strVal + ",";
						}						
						
						// An empty value array leaves "", so substring(-1) throws
						// StringIndexOutOfBoundsException and the whole insert rolls back with
						// 48039.
						String sub = strAttrValue.substring(strAttrValue.length()-1);
						
						if(",".equalsIgnoreCase(sub))
						{
							strAttrValue = strAttrValue.substring(0, (strAttrValue.length())-1);
						}
						
						obj_archiveDataAttrPK.setAttributeId(strAttrId);						
						
						m_objLogManager.logDebug("Archive object Id : "+ obj_archiveDataAttrPK.getArchiveId());
						m_objLogManager.logDebug("Archive attribute name : "+ strAttrId);
						
						obj_tempArchivedDataAttribute.setAttributeValue(strAttrValue);
						
						m_objLogManager.logDebug("Archive attribute value : "+ strAttrValue);
						
						obj_tempArchivedDataAttribute.setComp_id(obj_archiveDataAttrPK);
						// Each attribute is keyed by archive ID plus attribute name and linked
						// back to the archive row it belongs to.
						obj_tempArchivedDataAttribute.setLtanArchivedData(obj_archivedData);						
						obj_archivedDataAttribute[i++] = obj_tempArchivedDataAttribute;				
					}		
					
					// All attributes are written in one call after the archive row, inside the
					// same transaction.
					m_objLtapDAO.insertArchiveDataAttributes(obj_archivedDataAttribute);
				}		

				m_objLtapDAO.commitTrans();
			}
			catch(Exception ex)
			{
				m_objLogManager.logException("Failed to insert meta data and/or archived object",ex);
				m_objLtapDAO.rollbackTrans();
				m_objLtapResponseVO.setErrorCode("48039");
				m_objLtapResponseVO.setStatus(ASC_LtapConstants.STATUS_REJECTION);
				m_objLtapResponseVO.setErrorInformation(ASC_ErrorMessage.getFormattedMessage("48039"));	
			}
			finally
			{
				// The transaction is committed only when the archive and all its attributes were
				// saved, and rolled back above otherwise; the session is cleared on every path.
				m_objLtapDAO.clearSession();				
			}			
		}
	}		
}

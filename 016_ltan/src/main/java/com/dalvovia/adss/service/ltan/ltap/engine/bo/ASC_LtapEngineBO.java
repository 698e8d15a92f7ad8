package com.dalvovia.adss.service.ltan.ltap.engine.bo;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.common.ltan.bo.ASC_RenewErsBO;
import com.dalvovia.adss.common.tsp.ASC_TimeStampManager;
import com.dalvovia.adss.database.LtanArchivedData;
import com.dalvovia.adss.database.LtanArchivedDataAttribute;
import com.dalvovia.adss.database.LtanArchivedDataAttributePK;
import com.dalvovia.adss.protocol.ers.CanonicalizationMethodType;
import com.dalvovia.adss.protocol.ers.DigestMethodType;
import com.dalvovia.adss.protocol.ers.EvidenceRecord;
import com.dalvovia.adss.service.common.sig.ASC_XAdESSigningManager;
import com.dalvovia.adss.service.ltan.bootstrap.ASC_LtapBootStrap;
import com.dalvovia.adss.service.ltan.constants.ASC_LtapConstants;
import com.dalvovia.adss.service.ltan.dao.ASC_LtapDAO;
import com.dalvovia.adss.service.ltan.ltap.vo.ASC_ArchivingProfileVO;
import com.dalvovia.adss.service.ltan.ltap.vo.ASC_LtapRequestVO;
import com.dalvovia.adss.service.ltan.ltap.vo.ASC_LtapResponseVO;
import com.dalvovia.adss.service.verification.engine.ASC_VerificationEngine;
import com.dalvovia.adss.service.verification.engine.vo.ASC_VerificationRequestVO;
import com.dalvovia.adss.service.verification.engine.vo.ASC_VerificationResponseVO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.asn1.structures.AlgorithmID;
import iaik.cms.IssuerAndSerialNumber;
import iaik.cms.SignedData;
import iaik.cms.SignerInfo;
import iaik.tsp.MessageImprint;
import iaik.x509.X509Certificate;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.URL;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.xml.security.c14n.Canonicalizer;
import org.jdom.input.DOMBuilder;
import org.jdom.output.XMLOutputter;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ASC_LtapEngineBO {

	private JAXBContext obj_context;

	private Marshaller m_objXmlMarshaller;

	private Unmarshaller m_objXmlUnmarshaller;

	ASC_LogManager m_objLogManager = new ASC_LogManager(this.getClass());

	private static ASC_RandomNoGenerator m_objRandNoGen = null;

	static {
		m_objRandNoGen = new ASC_RandomNoGenerator();
	}

	public void ASC_LtapEngineBO() {

	}

	/**
	 * This method prepares the evidence record.
	 * 
	 * @param a_strTimeStamp
	 *            contains time stamp.
	 * @param a_strHashAlgo
	 *            contains name of hashing algorithm.
	 * @return it returns evidence record object.
	 * @throws Exception
	 *             if fails to create evidence record.
	 */
	public static EvidenceRecord createEvidenceRecord(String a_strTimeStamp,
			String a_strHashAlgo) throws Exception {

		EvidenceRecord obj_evidenceRecord = null;

		EvidenceRecord.ArchiveTimeStampSequence.ArchiveTimeStampChain.ArchiveTimeStamp.TimeStamp obj_TimeStamp = new EvidenceRecord.ArchiveTimeStampSequence.ArchiveTimeStampChain.ArchiveTimeStamp.TimeStamp();
		obj_TimeStamp.getContent().add(a_strTimeStamp);

		EvidenceRecord.ArchiveTimeStampSequence.ArchiveTimeStampChain.ArchiveTimeStamp obj_archiveTimeStamp = new EvidenceRecord.ArchiveTimeStampSequence.ArchiveTimeStampChain.ArchiveTimeStamp();
		obj_archiveTimeStamp.setOrder(new BigInteger("1"));
		obj_archiveTimeStamp.setTimeStamp(obj_TimeStamp);

		EvidenceRecord.ArchiveTimeStampSequence.ArchiveTimeStampChain obj_archiveTimeStampChain = new EvidenceRecord.ArchiveTimeStampSequence.ArchiveTimeStampChain();
		obj_archiveTimeStampChain.setOrder(new BigInteger("1"));

		CanonicalizationMethodType obj_canonicalizationMethod = new CanonicalizationMethodType();
		obj_canonicalizationMethod
				.setAlgorithm("http://www.w3.org/TR/2001/REC-xml-c14n-20010315#WithComments");
		obj_archiveTimeStampChain
				.setCanonicalizationMethod(obj_canonicalizationMethod);

		DigestMethodType obj_digestMethodType = new DigestMethodType();
		obj_digestMethodType.setAlgorithm("http://www.w3.org/2000/09/xmldsig#"
				+ a_strHashAlgo);
		obj_archiveTimeStampChain.setDigestMethod(obj_digestMethodType);

		obj_archiveTimeStampChain.getArchiveTimeStamp().add(obj_archiveTimeStamp);

		EvidenceRecord.ArchiveTimeStampSequence obj_archiveTimeStampSequence = new EvidenceRecord.ArchiveTimeStampSequence();
		obj_archiveTimeStampSequence
				.getArchiveTimeStampChain().add(obj_archiveTimeStampChain);

		obj_evidenceRecord = new EvidenceRecord();
		obj_evidenceRecord.setVersion("03");
		obj_evidenceRecord.setArchiveTimeStampSequence(
				obj_archiveTimeStampSequence);

		return obj_evidenceRecord;
	}

	/**
	 * This method creates and returns archive time stamp.
	 * 
	 * @param a_strTimeStamp
	 *            time stamp.
	 * @param a_strOrder
	 *            order of archive time stamp.
	 * @return it returns archive time stamp.
	 * @throws Exception
	 *             if fails to create archive time stamp.
	 */
	public static EvidenceRecord.ArchiveTimeStampSequence.ArchiveTimeStampChain.ArchiveTimeStamp createArchiveTimeStamp(
			String a_strTimeStamp, String a_strOrder) throws Exception {

		EvidenceRecord.ArchiveTimeStampSequence.ArchiveTimeStampChain.ArchiveTimeStamp.TimeStamp obj_TimeStamp = new EvidenceRecord.ArchiveTimeStampSequence.ArchiveTimeStampChain.ArchiveTimeStamp.TimeStamp();
		obj_TimeStamp.getContent().add(a_strTimeStamp);

		EvidenceRecord.ArchiveTimeStampSequence.ArchiveTimeStampChain.ArchiveTimeStamp obj_archiveTimeStamp = new EvidenceRecord.ArchiveTimeStampSequence.ArchiveTimeStampChain.ArchiveTimeStamp();
		obj_archiveTimeStamp.setOrder(new BigInteger(a_strOrder));
		obj_archiveTimeStamp.setTimeStamp(obj_TimeStamp);

		return obj_archiveTimeStamp;
	}

	/**
	 * This method marshals the ERS document.
	 * 
	 * @param a_objJAXBElement
	 *         The JAXB elements of the ERS document.
	 * @param a_objDocument
	 *         The ERS document.
	 * @return The document after marshaling.
	 * @throws Exception
	 *         if the exception occurs during marshaling.
	 */
	public synchronized Document marshalERS(EvidenceRecord a_objJAXBElement,
			Document a_objDocument) throws Exception {

		obj_context = JAXBContext
				.newInstance("com.dalvovia.adss.protocol.ers");
		m_objXmlMarshaller = obj_context.createMarshaller();
		m_objXmlMarshaller.marshal(a_objJAXBElement, a_objDocument);
		return a_objDocument;
	}

	/**
	 * This method un-marshals the ERS element.
	 * 
	 * @param a_objElement
	 *            The ERS element.
	 * @return The evidence record after un-marshaling.
	 * @throws Exception
	 *             if the exception occurs during un-marshaling.
	 */
	public synchronized EvidenceRecord unmarshalERS(
			Element a_objElement) throws Exception {
		obj_context = JAXBContext
				.newInstance("com.dalvovia.adss.protocol.ers");
		m_objXmlUnmarshaller = obj_context.createUnmarshaller();
		return (EvidenceRecord) m_objXmlUnmarshaller
				.unmarshal(a_objElement);
	}

	/**
	 * This method canonicalize the ERS.
	 * 
	 * @param a_objElement
	 *            Contains evidence record.
	 * @return it returns bytes of canonicalize element.
	 * @throws Exception
	 *             if fails to canonicalize element.
	 */
	public byte[] canonicalizeErsElement(Element a_objElement)
			throws Exception {

		org.apache.xml.security.Init.init();
		Canonicalizer c14n = Canonicalizer
				.getInstance("http://www.w3.org/TR/2001/REC-xml-c14n-20010315");

		java.io.ByteArrayOutputStream obj_canonicalStream = new java.io.ByteArrayOutputStream();
		c14n.canonicalizeSubtree(a_objElement, obj_canonicalStream);
		return obj_canonicalStream.toByteArray();
	}

	/**
	 * This method creates CMS signed data over the given data.
	 * 
	 * @param a_byteData
	 *            Data that is to be signed.
	 * @param a_objPrivateKey
	 *            Contains private key.
	 * @param a_certSigner
	 *            Contains signer certificate.
	 * @param a_arrCertSigner
	 *            Contains X509 certificate chain.
	 * @return it returns encoded CMS signed data.
	 * @throws Exception
	 *             if fails to create CMS signed data.
	 */
	public byte[] createCmsData(byte[] a_byteData, PrivateKey a_objPrivateKey,
			X509Certificate a_certSigner,
			X509Certificate[] a_arrCertSigner) throws Exception {

		SignedData signed_data = new SignedData(a_byteData, 1);
		signed_data.setCertificates(a_arrCertSigner);

		SignerInfo obj_signerInfo = new SignerInfo(new IssuerAndSerialNumber(
				a_certSigner), AlgorithmID.sha1, a_objPrivateKey);

		signed_data.addSignerInfo(obj_signerInfo);

		return signed_data.getEncoded();
	}
	
	/**
	 * This method gets the content of CMS signed data.
	 * @param a_byteData Contains CMS signed data.
	 * @return content as byte array.
	 * @throws Exception if fails to get data.
	 */
	public byte[] reloadDataFromCms(byte[] a_byteData) throws Exception {
		ByteArrayInputStream bais = null;
		try {
		bais = new ByteArrayInputStream(a_byteData);
		SignedData signed_data = new SignedData(bais);
		byte[] byte_plainData = signed_data.getContent();
		bais.close();
		
		return byte_plainData;
		}
		catch (Exception ex) {
			bais.close();
			throw ex;
		}
	}

	/**
	 * This method converts document into byte array.
	 * 
	 * @param obj_doc
	 *            Document data that is to be converted into bytes.
	 * @return it returns document as bytes array.
	 * @throws Exception
	 *             if fails to get byte array.
	 */
	public byte[] convertToBytes(Document obj_doc) throws Exception {
		DOMBuilder builder = new DOMBuilder();
		org.jdom.Document jdomDoc = builder.build(obj_doc);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		XMLOutputter outputter = new XMLOutputter();
		outputter.output(jdomDoc, baos);
		byte[] byte_doc = baos.toByteArray();
		baos.close();

		return byte_doc;
	}

	/**
	 * This method converts the date into string.
	 * 
	 * @param date
	 *            date that is to be formatted.
	 * @return date formatted as yyyy-MM-dd HH:mm:ss.
	 */
	public static String convertDateToString(Date date) {
		String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat objSimpleDateFormat = new SimpleDateFormat(
				DATE_FORMAT);
		cal.setTime(date);

		return objSimpleDateFormat.format(cal.getTime());
	}

	/**
	 * this function calculates time in milliseconds.
	 * 
	 * @param a_iDay
	 *            contains number of days.
	 * @param a_iMonth
	 *            contains number of months.
	 * @param a_iYear
	 *            contains number of years.
	 * @return it returns number of milliseconds.
	 */
	public long calculateTimeInMillis(int a_iDay, int a_iMonth, int a_iYear) {

		long l_timeInMillis = 0;
		double f_days = 30;

		long l_yearMilliis = a_iYear * 365 * 24 * 60 * 60 * 1000L;
		double d_monthMilliis = a_iMonth * f_days * 24 * 60 * 60 * 1000;
		long l_monthMilliis = (long) d_monthMilliis;
		long l_dayMilliis = a_iDay * 24 * 60 * 60 * 1000L;

		l_timeInMillis = l_yearMilliis + l_monthMilliis + l_dayMilliis;
		return l_timeInMillis;
	}

	/**
	 * This method checks whether requested archived data exists and returns if
	 * it exists.
	 * 
	 * @param a_strRecordId
	 *            contains archive object id.
	 * @return it returns archived object data if it is available else it
	 *         returns null.
	 */
	public LtanArchivedData isDataAvailable(String a_strRecordId,
			String a_strOriginatorID) {
		LtanArchivedData obj_archivedData = null;
		try {
			ASC_LtapDAO obj_ltapDAO = new ASC_LtapDAO();

			obj_archivedData = obj_ltapDAO.loadActiveOrInactiveArchivedData(
					a_strRecordId, a_strOriginatorID);

			obj_ltapDAO.closeSession();

		} catch (Exception ex) {
			m_objLogManager.logException(
					"Failed to check archived object existence", ex);
		}
		return obj_archivedData;
	}

	/**
	 * this method checks whether provided URI is URL or file system path.
	 * 
	 * @param a_archiveOption
	 *            contains either URL or file system path.
	 * @return it returns string, if it is URL then "URL" else "FS".
	 */
	public String isURLOrFileSystem(String a_archiveOption) {
		String strURIOrFileSystem = "";
		if (a_archiveOption != null ) {
			if(a_archiveOption.length() > 3) {
				strURIOrFileSystem = a_archiveOption.substring(0, 4);
			}
			if("http".equalsIgnoreCase(strURIOrFileSystem)) {
				strURIOrFileSystem = "URL";
			} else {
				strURIOrFileSystem = "FS";
			}
		}
		return strURIOrFileSystem;
	}

	/**
	 * This method removes duplicate strings from the array list.
	 * 
	 * @param obj_lst array list that contains string values.
	 * @return it returns unique strings against meta data or search criteria.
	 */
	public ArrayList<String> removeDuplicateWithOrder(List obj_lst) {
		Set set = new HashSet();
		ArrayList<String> newList = new ArrayList<String>();

		if (obj_lst != null && obj_lst.size() > 0) {
			for (int i = 0; i < obj_lst.size(); i++) {
				Object[] element = (Object[]) obj_lst.get(i);
				if (set.add(element[0])) {
					newList.add((String) element[0]);
				}
			}

		}
		return newList;
	}

	/**
	 * This method returns comma separated string.
	 * 
	 * @param lst_uniqueArchiveIds
	 *            contains list of archive ids.
	 * @return it returns comma separated archive ids.
	 */
	public String returnCommaSeparatedStr(List<String> lst_uniqueArchiveIds) {
		String commanSeparatedIds = "";
		if (lst_uniqueArchiveIds != null && lst_uniqueArchiveIds.size() > 0) {
			for (String strVal : lst_uniqueArchiveIds) {
				commanSeparatedIds += "'" + strVal + "',";
			}
			String strArchIdSubStr = commanSeparatedIds.substring(commanSeparatedIds
					.length() - 1);
			if(",".equalsIgnoreCase(strArchIdSubStr)) {
				commanSeparatedIds = commanSeparatedIds.substring(0, commanSeparatedIds
						.length() - 1);
			}
		}
		return commanSeparatedIds;
	}

	/**
	 * This method performs the operation of Listing the ID's of the archived
	 * objects against the provided meta Data. It fetches the archived objects'
	 * ID against provided meta data from database.
	 * 
	 * @param a_objLtapResponseVO
	 *            used for setting the response of LISTIDS operation.
	 * @param a_objValidateRequestVO
	 *            used for getting the request of LISTIDS operation.
	 * @return the response VO which contains the IDs of the archived objects.
	 */
	public ASC_LtapResponseVO performListIDOperation(
			ASC_LtapResponseVO a_objLtapResponseVO,
			ASC_LtapRequestVO a_objValidateRequestVO) {
		String strMessage = "Failed to perform LISTIDS operation";
		try {
			m_objLogManager.logInfo("Performing LISTIDS operation");
			List<String> lst_uniqueArchiveIds = null;
			ASC_LtapDAO obj_ltapDAO = new ASC_LtapDAO();
			Hashtable<String, String[]> obj_htMetaData = a_objValidateRequestVO
					.getMetaData();

			if (obj_htMetaData == null) {
				strMessage = ASC_ErrorMessage.getFormattedMessage(
						"48030");
				a_objLtapResponseVO.setErrorCode(
						"48030");
				throw new Exception(strMessage);
			}

			List obj_lstArchivedIdAndMetaData = null;
			m_objLogManager.logInfo(
					"Loading archived object Ids against provided meta data");

			// search archived object ids matching the meta data for this
			// originator
			obj_lstArchivedIdAndMetaData = obj_ltapDAO
					.loadArchiveIdsAgainstMetaData(obj_htMetaData,
							a_objValidateRequestVO
									.getOriginatorID());

			if (obj_lstArchivedIdAndMetaData != null
					&& obj_lstArchivedIdAndMetaData.size() > 0) {

				m_objLogManager.logDebug(
						"First query archived object Ids list size : "
								+ obj_lstArchivedIdAndMetaData.size());
				// remove duplicates from list and generate string of unique
				// archive ids
				lst_uniqueArchiveIds = removeDuplicateWithOrder(
						obj_lstArchivedIdAndMetaData);
				String commaSeperatedArchiveIds = returnCommaSeparatedStr(
						lst_uniqueArchiveIds);

				// now get all meta data for unique archive ids
				m_objLogManager.logDebug(
						"Load all meta items against archived object Ids");

				obj_lstArchivedIdAndMetaData = obj_ltapDAO
						.loadMetaDataAgainstArchiveIds(commaSeperatedArchiveIds);

				m_objLogManager.logInfo("Unique archived object Ids found : "
						+ lst_uniqueArchiveIds.size());
			} else {
				m_objLogManager.logInfo(
						"There are no archived objects found against provided meta data");
			}
			a_objLtapResponseVO.setReferences(lst_uniqueArchiveIds);
			a_objLtapResponseVO.setReferenceAndMetaData(
					obj_lstArchivedIdAndMetaData);
			a_objLtapResponseVO.setStatus(ASC_LtapConstants.STATUS_GRANTED);
			m_objLogManager.logInfo("LISTIDS operation completed");
			return a_objLtapResponseVO;

		} catch (Exception ex) {
			a_objLtapResponseVO.setStatus(ASC_LtapConstants.STATUS_REJECTION);
			a_objLtapResponseVO.setErrorInformation(strMessage);
			m_objLogManager.logException("Failed to perform LISTIDS operation",
					ex);
		}
		return a_objLtapResponseVO;
	}

	/**
	 * This method performs the operation of export. It exports the data and ERS
	 * of archived object. The archived attributes are also exported with
	 * archived object.
	 * 
	 * @param a_objLtapResponseVO
	 *            used for setting the response of export operation.
	 * @param a_objValidateRequestVO
	 *            used for getting the request of export operation.
	 * @return the response VO which contains the vital information of export
	 *         operation.
	 */

	public ASC_LtapResponseVO performExportOperation(
			ASC_LtapResponseVO a_objLtapResponseVO,
			ASC_LtapRequestVO a_objValidateRequestVO) {
		String strMessage = null;
		try {
			m_objLogManager.logInfo("Performing EXPORT operation");
			String str_recordId = a_objValidateRequestVO
					.getReference();
			String str_originatorID = a_objValidateRequestVO
					.getOriginatorID();			
			m_objLogManager.logDebug("Client Id : " + str_originatorID);

			ASC_LtapDAO obj_ltapDAO = new ASC_LtapDAO();
			LtanArchivedData obj_archivedData = obj_ltapDAO
					.loadArchivedData(str_recordId, str_originatorID);
			obj_ltapDAO.closeSession();

			if (null == obj_archivedData) {
				strMessage = ASC_ErrorMessage.getFormattedMessage(
						"48017");
				a_objLtapResponseVO.setErrorCode(
						"48017");
				throw new Exception(strMessage);
			}

			String str_profileId = obj_archivedData.getArchiveProfileId();
			ASC_ArchivingProfileVO obj_archivingProfileVO = ASC_LtapBootStrap
					.getArchivingProfileVoByID(str_profileId);

			m_objLogManager.logDebug("Profile Id in request : "
					+ a_objValidateRequestVO.getProfile());
			m_objLogManager.logDebug("Profile Id of archived object : "
					+ str_profileId);

			if (obj_archivingProfileVO == null) {
				strMessage = ASC_ErrorMessage.getFormattedMessage(
						"48031");
				a_objLtapResponseVO.setErrorCode(
						"48031");
				throw new Exception(strMessage);
			}

			Hashtable<String, String[]> obj_htMetaData = loadMetaDataAgainstRefId(
					a_objValidateRequestVO.getReference());
			String strMetaDataArchivedFileName[] = obj_htMetaData
					.get(ASC_LtapConstants.ARCHIVED_FILE_NAME);

			a_objLtapResponseVO.setStatus(ASC_LtapConstants.STATUS_GRANTED);

			m_objLogManager.logDebug("Checking export settings in profile");
			if (!obj_archivingProfileVO.isExportArchivedObject() && !obj_archivingProfileVO.isExportEvidenceRecord()) {
				strMessage = ASC_ErrorMessage.getFormattedMessage(
						"48025");
				a_objLtapResponseVO.setErrorCode(
						"48025");
				throw new Exception(strMessage);
			}

			if (obj_archivingProfileVO.isExportArchivedObject()) {
				m_objLogManager.logInfo("Exporting archived object : "
						+ a_objValidateRequestVO.getReference());
				if ((obj_archivedData.getArchivedData() == null || "".equals(
						obj_archivedData.getArchivedData()))
						&& strMetaDataArchivedFileName == null) {
					strMessage = ASC_ErrorMessage.getFormattedMessage(
							"48040");
					a_objLtapResponseVO.setErrorCode(
							"48040");
					throw new Exception(strMessage);
				}
				// if data is available in database then export from here
				if (obj_archivedData.getArchivedData() != null && obj_archivedData
						.getArchivedData().length() > 0) {
					
					a_objLtapResponseVO = exportArchivedData(
							a_objLtapResponseVO, a_objValidateRequestVO,
							obj_archivedData.getArchivedData());
					if (ASC_LtapConstants.STATUS_REJECTION.equalsIgnoreCase(
							a_objLtapResponseVO.getStatus())) {
						strMessage = a_objLtapResponseVO
								.getErrorInformation();
						throw new Exception(strMessage);
					}
					m_objLogManager.logDebug(
							"Inserting or updating meta data (LAST_EXPORTED_AT) : "
									+ ASC_LtapConstants.LAST_EXPORTED_AT);
					a_objLtapResponseVO.setMetaData(insertOrUpdateMetaData(
							obj_htMetaData, str_recordId));
				} else {
					// if archived data is null in databases then fetch it from
					// file system and
					// then export it to target path provided by client

					String strFilePath = obj_archivingProfileVO
							.getArchivePublishSettings()
							+ "/"
							+ obj_archivingProfileVO.getProfileID().replace(":",
									"_")
							+ strMetaDataArchivedFileName[0];
					m_objLogManager.logInfo(
							"Fetching archived object from file system : "
									+ strFilePath);
					String strArchDataFromFS = readArchivedDataFromFileSys(
							strFilePath);

					if (strArchDataFromFS == null) {
						strMessage = ASC_ErrorMessage.getFormattedMessage(
								"48040");
						a_objLtapResponseVO.setErrorCode(
								"48040");
						throw new Exception(strMessage);
					}
					a_objLtapResponseVO = exportArchivedData(
							a_objLtapResponseVO, a_objValidateRequestVO,
							strArchDataFromFS);
					if (ASC_LtapConstants.STATUS_REJECTION.equalsIgnoreCase(
							a_objLtapResponseVO.getStatus())) {
						strMessage = a_objLtapResponseVO
								.getErrorInformation();
						throw new Exception(strMessage);
					}
					m_objLogManager.logDebug(
							"Inserting or updating meta data (LAST_EXPORTED_AT) : "
									+ ASC_LtapConstants.LAST_EXPORTED_AT);
					a_objLtapResponseVO.setMetaData(insertOrUpdateMetaData(
							obj_htMetaData, str_recordId));

					obj_archivedData.setArchivedData(strArchDataFromFS);

				}

			} else {
				a_objLtapResponseVO.setReference(a_objValidateRequestVO
						.getReference());
			}
			
			// set meta data if only evidence record export is set in profile
			if (!obj_archivingProfileVO.isExportArchivedObject() && obj_archivingProfileVO.isExportEvidenceRecord()) {				
				a_objLtapResponseVO.setMetaData(insertOrUpdateMetaData(obj_htMetaData, str_recordId));			
			}

			if (obj_archivingProfileVO.isExportEvidenceRecord()) {
				m_objLogManager.logInfo("Exporting evidence record : "
						+ a_objValidateRequestVO.getReference());
				a_objLtapResponseVO.setEvidence(obj_archivedData.getErsData());
				a_objLtapResponseVO.setStatus(ASC_LtapConstants.STATUS_GRANTED);

			}
			m_objLogManager.logInfo("EXPORT operation completed");
			return a_objLtapResponseVO;

		} catch (Exception ex) {
			a_objLtapResponseVO.setStatus(ASC_LtapConstants.STATUS_REJECTION);
			a_objLtapResponseVO.setErrorInformation(strMessage);
			m_objLogManager.logException(strMessage, ex);

		}
		return a_objLtapResponseVO;
	}

	/**
	 * This method exports archived object data to target directory mentioned in
	 * the request.
	 * 
	 * @param a_objLtapResponseVO
	 *            used for setting the reference in response VO.
	 * @param a_objValidateRequestVO
	 *            used for getting the export path from request VO.
	 * @param strArchiveData
	 *            data that is to exported.
	 * @return the response VO which contains vital information of export
	 *         operation.
	 */
	public ASC_LtapResponseVO exportArchivedData(
			ASC_LtapResponseVO a_objLtapResponseVO,
			ASC_LtapRequestVO a_objValidateRequestVO,
			String strArchiveData) {
		String strMessage = "Failed to export archived object to file system";
		try {
			String strExportPath = a_objValidateRequestVO
					.getExportPath();

			String str_dataToExport = strArchiveData;

			if (strExportPath != null && strExportPath.length() > 0) {
				if (!writeDataToFile(str_dataToExport, strExportPath)) {
					throw new Exception(strMessage);
				}

				a_objLtapResponseVO.setReference(a_objValidateRequestVO
						.getReference());
				m_objLogManager.logDebug("Exported reference Id : "
						+ a_objLtapResponseVO.getReference());

			} else {
				a_objLtapResponseVO.setData(str_dataToExport);
			}
		} catch (Exception ex) {
			a_objLtapResponseVO.setErrorCode(
					"48023");
			a_objLtapResponseVO.setStatus(ASC_LtapConstants.STATUS_REJECTION);
			a_objLtapResponseVO.setErrorInformation(strMessage);
			m_objLogManager.logException(strMessage, ex);

		}
		return a_objLtapResponseVO;
	}

	/**
	 * This method writes the data to export at given export path.
	 * 
	 * @param a_strdata
	 *            data that is to be exported.
	 * @param a_strFilePath
	 *            target directory path where to export data.
	 * @return true if data is written successfully otherwise false.
	 */
	public boolean writeDataToFile(String a_strdata, String a_strFilePath) {

		try {
			ASC_Util.writeToFile(a_strFilePath, ASC_Util.decode(a_strdata));
			m_objLogManager.logInfo("Archived object exported to : "
					+ a_strFilePath);
			return true;
		} catch (Exception ex) {
			m_objLogManager.logException(
					"Failed to write export archived object at path : "
							+ a_strFilePath,
					ex);
			return false;
		}
	}

	/**
	 * This method process the data to be exported. It extracts the content of
	 * the CMS signed data; if that fails the data is returned unchanged.
	 * 
	 * @param a_strData
	 *            data that is to be processed.
	 * @return it returns processed data.
	 */
	public String processDataToBeExport(String a_strData) {
		String str_data = null;

		try {
			ASC_LtapEngineBO obj_ltapEngineBO = new ASC_LtapEngineBO();
			byte[] byte_plainData = obj_ltapEngineBO.reloadDataFromCms(ASC_Util
					.decode(a_strData));
			str_data = ASC_Util.encode(byte_plainData);

		} catch (Exception ex) {
			m_objLogManager.logException(
					"Failed to process archived object to export", ex);
			str_data = a_strData;
		}
		return str_data;
	}

	/**
	 * This method loads meta data from database against provided refID.
	 * 
	 * @param a_strRefId
	 *            contains archive object ID.
	 * @return it returns archive object meta data.
	 */
	public Hashtable<String, String[]> loadMetaDataAgainstRefId(
			String a_strRefId) {
		Hashtable<String, String[]> obj_tmphtMetaData = new Hashtable<String, String[]>();
		ASC_LtapDAO obj_ltapDAO = null;
		try {
			m_objLogManager
					.logDebug("Loading meta data against reference Id : "
							+ a_strRefId);
			obj_ltapDAO = new ASC_LtapDAO();
			List obj_lst = obj_ltapDAO.loadMetaData(a_strRefId);
			if (obj_lst != null) {

				for (int i = 0; i < obj_lst.size(); i++) {
					Object[] element = (Object[]) obj_lst.get(i);

					String[] strTemp = new String[1];
					strTemp[0] = (String) element[1];
					obj_tmphtMetaData.put((String) element[0], strTemp);
				}
			}

			obj_ltapDAO.closeSession();
		} catch (Exception ex) {
			m_objLogManager.logException("Failed to load meta data", ex);
			if (obj_ltapDAO != null) {
				try {
					obj_ltapDAO.closeSession();
				} catch (Exception e) {
					m_objLogManager.logException("Failed to close session", e);
				}
			}
		}
		return obj_tmphtMetaData;
	}

	/**
	 * This method deletes the archived object along with its meta data from
	 * database depending upon the settings in archiving profile.
	 * 
	 * @param a_objLtapResponseVO
	 *            used for setting the vital information of response.
	 * @param a_objValidateRequestVO
	 *            contains archived object id.
	 * @return it returns the response VO which contains information of delete
	 *         operation.
	 */
	public ASC_LtapResponseVO performDeleteOperation(
			ASC_LtapResponseVO a_objLtapResponseVO,
			ASC_LtapRequestVO a_objValidateRequestVO) {
		String strMessage = "";
		LtanArchivedData obj_archivedData = null;
		try {
			m_objLogManager.logInfo("Performing DELETE operation");
			a_objLtapResponseVO.setStatus(ASC_LtapConstants.STATUS_GRANTED);

			String str_recordId = a_objValidateRequestVO
					.getReference();
			String str_originatorID = a_objValidateRequestVO
					.getOriginatorID();

			m_objLogManager.logDebug("Client Id : " + str_originatorID);
			a_objLtapResponseVO.setReference(str_recordId);

			obj_archivedData = isDataAvailable(str_recordId, str_originatorID);

			if (obj_archivedData == null) {
				strMessage = ASC_ErrorMessage.getFormattedMessage(
						"48042");
				a_objLtapResponseVO.setErrorCode(
						"48042");
				throw new Exception(strMessage);
			}

			String str_profileId = obj_archivedData.getArchiveProfileId();
			ASC_ArchivingProfileVO obj_archivingProfileVO = ASC_LtapBootStrap
					.getArchivingProfileVoByID(str_profileId);

			m_objLogManager.logDebug("Profile Id in request : "
					+ a_objValidateRequestVO.getProfile());
			m_objLogManager.logDebug("Profile Id of archived object : "
					+ str_profileId);

			if (obj_archivingProfileVO == null) {
				strMessage = ASC_ErrorMessage.getFormattedMessage(
						"48031");
				a_objLtapResponseVO.setErrorCode(
						"48031");
				throw new Exception(strMessage);
			}
			String archiveDelSetting = obj_archivingProfileVO
					.getArchiveDeleteSetting();

			m_objLogManager.logInfo("Delete operation settings in profile : "
					+ archiveDelSetting);
			if (ASC_LtapConstants.DONT_DELETE_ARCHIVE
					.equalsIgnoreCase(archiveDelSetting)) {
				m_objLogManager
						.logInfo("Profile doesn't allow archived object deletion");
				strMessage = ASC_ErrorMessage.getFormattedMessage(
						"48024");
				a_objLtapResponseVO.setErrorCode(
						"48024");
				throw new Exception(strMessage);
			} else if (ASC_LtapConstants.DELETE_ARCHIVE
					.equalsIgnoreCase(archiveDelSetting)) {
				if (obj_archivedData != null) {

					a_objLtapResponseVO
							.setEvidence(loadErsData(str_recordId));
					a_objLtapResponseVO
							.setMetaData(loadMetaDataAgainstRefId(
									str_recordId));
					if (!deleteArchiveData(obj_archivedData)) {
						strMessage = ASC_ErrorMessage.getFormattedMessage(
								"48043");
						a_objLtapResponseVO.setErrorCode(
								"48043");
						throw new Exception(strMessage);
					}
					m_objLogManager.logInfo("Archived objct deleted");
				}

			} else if (ASC_LtapConstants.DELETE_ARCHIVE_AFTER_RETENTION_PERIOD_EXP
					.equalsIgnoreCase(archiveDelSetting)) {

				if (obj_archivedData != null) {

					int i_days = obj_archivingProfileVO
							.getArchiveValidityDays();
					int i_months = obj_archivingProfileVO
							.getArchiveValidityMonths();
					int i_years = obj_archivingProfileVO
							.getArchiveValidityYears();

					if (!isRetenionPeriodExpired(i_days, i_months, i_years,
							str_recordId)) {
						strMessage = ASC_ErrorMessage.getFormattedMessage(
								"48024");
						a_objLtapResponseVO.setErrorCode(
								"48024");
						throw new Exception(strMessage);
					}

					a_objLtapResponseVO
							.setEvidence(loadErsData(str_recordId));
					a_objLtapResponseVO
							.setMetaData(loadMetaDataAgainstRefId(
									str_recordId));
					if (!deleteArchiveData(obj_archivedData)) {
						strMessage = ASC_ErrorMessage.getFormattedMessage(
								"48043");
						a_objLtapResponseVO.setErrorCode(
								"48043");
						throw new Exception(strMessage);
					}
					m_objLogManager.logInfo("Archived object deleted");
				}
			} else {
				m_objLogManager.logInfo("Invalid archive deletion setting : "
						+ archiveDelSetting);
				strMessage = ASC_ErrorMessage.getFormattedMessage(
						"48044");
				a_objLtapResponseVO.setErrorCode(
						"48044");
				throw new Exception(strMessage);
			}
			m_objLogManager.logInfo("DELETE operation completed");

			return a_objLtapResponseVO;
		} catch (Exception ex) {
			a_objLtapResponseVO.setStatus(ASC_LtapConstants.STATUS_REJECTION);
			a_objLtapResponseVO.setErrorInformation(strMessage);

			m_objLogManager.logException(strMessage, ex);
		}

		return a_objLtapResponseVO;
	}

	/**
	 * This method verifies the archived object and evidence record against the
	 * stored object id.
	 * 
	 * @param a_objLtapResponseVO
	 *            it is used for setting the vital information of response.
	 * @param a_objValidateRequestVO
	 *            it is used for getting the required parameters.
	 * @return it returns the bean which contains information about verification
	 *         operation.
	 */
	public ASC_LtapResponseVO performVerifyOperation(
			ASC_LtapResponseVO a_objLtapResponseVO,
			ASC_LtapRequestVO a_objValidateRequestVO) {
		a_objLtapResponseVO.setStatus(ASC_LtapConstants.STATUS_GRANTED);
		String strMessage = "Failed to perform VERIFY operation";
		m_objLogManager.logInfo("Performing VERIFY operation");

		try {
			String strRecordId = a_objValidateRequestVO.getReference();
			String str_originatorID = a_objValidateRequestVO
					.getOriginatorID();

			m_objLogManager.logDebug("Client Id : " + str_originatorID);
			ASC_LtapDAO obj_ltapDAO = new ASC_LtapDAO();

			LtanArchivedData objArchivedData = obj_ltapDAO
					.loadArchivedData(strRecordId, str_originatorID);
			obj_ltapDAO.closeSession();
			if (null == objArchivedData) {
				strMessage = ASC_ErrorMessage.getFormattedMessage(
						"48045");
				a_objLtapResponseVO.setErrorCode(
						"48045");
				throw new Exception(strMessage);
			}

			String str_profileId = objArchivedData.getArchiveProfileId();
			ASC_ArchivingProfileVO obj_archivingProfileVO = ASC_LtapBootStrap
					.getArchivingProfileVoByID(str_profileId);

			m_objLogManager.logDebug("Profile Id in request : "
					+ a_objValidateRequestVO.getProfile());

			m_objLogManager.logDebug("Profile Id of archived object : "
					+ str_profileId);

			if (obj_archivingProfileVO == null) {
				strMessage = ASC_ErrorMessage.getFormattedMessage(
						"48031");
				a_objLtapResponseVO.setErrorCode(
						"48031");
				throw new Exception(strMessage);
			}

			Hashtable<String, String[]> obj_htMetaData = loadMetaDataAgainstRefId(
					strRecordId);
			String strArchiveData = objArchivedData.getArchivedData();
			String strErs = objArchivedData.getErsData();

			// if archive data is null or archive data has been stored to FS
			if ((obj_archivingProfileVO.isVerifyArchivedData() || obj_archivingProfileVO.isVerifyDataObject()) && (strArchiveData == null || "".equalsIgnoreCase(
					strArchiveData))) {
				String[] strMetaDataArchivedFileName = obj_htMetaData
						.get(ASC_LtapConstants.ARCHIVED_FILE_NAME);
				if (strMetaDataArchivedFileName == null) {
					strMessage = ASC_ErrorMessage.getFormattedMessage(
							"48027");
					a_objLtapResponseVO.setErrorCode(
							"48027");
					a_objLtapResponseVO.setErrorInformation(strMessage);
					throw new Exception(strMessage);
				}
				String strFilePath = obj_archivingProfileVO
						.getArchivePublishSettings()
						+ "/"
						+ obj_archivingProfileVO.getProfileID().replace(":",
								"_")
						+ strMetaDataArchivedFileName[0];

				m_objLogManager.logInfo(
						"Loading archived object from file system : "
								+ strFilePath);
				strArchiveData = readArchivedDataFromFileSys(strFilePath);
				objArchivedData.setArchivedData(strArchiveData);
				if (strArchiveData == null || "".equalsIgnoreCase(
						strArchiveData)) {
					strMessage = ASC_ErrorMessage.getFormattedMessage(
							"48027");
					a_objLtapResponseVO.setErrorCode(
							"48027");
					a_objLtapResponseVO.setErrorInformation(strMessage);
					throw new Exception(strMessage);
				}
			}

			// verify archive data and ERS
			a_objLtapResponseVO = verifyDataAndErsAndDataObj(a_objLtapResponseVO,
					objArchivedData,
					obj_archivingProfileVO,
					a_objValidateRequestVO.getOriginatorID(),
					str_profileId);

			if (ASC_LtapConstants.STATUS_REJECTION.equalsIgnoreCase(
					a_objLtapResponseVO.getStatus())) {
				strMessage = a_objLtapResponseVO.getErrorInformation();
				throw new Exception(strMessage);
			}

			// set meta data (last verified at)
			m_objLogManager.logDebug(
					"Inserting or updating meta data (LAST_EXPORTED_AT) : "
							+ ASC_LtapConstants.LAST_VERIFIED_AT);
			a_objLtapResponseVO.setMetaData(insertOrUpdateMetaData(
					obj_htMetaData, strRecordId,
					ASC_LtapConstants.LAST_VERIFIED_AT));
			a_objLtapResponseVO.setReference(strRecordId);
			a_objLtapResponseVO.setEvidence(loadErsData(strRecordId));
			m_objLogManager.logInfo("VERIFY operation completed");
			return a_objLtapResponseVO;
		} catch (Exception ex) {
			a_objLtapResponseVO.setStatus(ASC_LtapConstants.STATUS_REJECTION);
			a_objLtapResponseVO.setErrorInformation(strMessage);
			m_objLogManager.logException("Failed to verify archive", ex);
		}
		return a_objLtapResponseVO;

	}

	/**
	 * This method returns the status of archived object which contains ERS
	 * and other archived attributes.
	 * 
	 * @param a_objLtapResponseVO
	 *            it is used for setting the response parameters.
	 * @param a_objValidateRequestVO
	 *            it is used for getting required parameters.
	 * @return it returns the bean which contains information about status
	 *         operation.
	 */
	public ASC_LtapResponseVO performStatusOperation(ASC_LtapResponseVO a_objLtapResponseVO, ASC_LtapRequestVO a_objValidateRequestVO) {
		a_objLtapResponseVO.setStatus(ASC_LtapConstants.STATUS_GRANTED);
		String strMessage = "Failed to perform STATUS operation";
		m_objLogManager.logInfo("Performing STATUS operation");

		try {
			String strRecordId = a_objValidateRequestVO.getReference();
			String str_originatorID = a_objValidateRequestVO.getOriginatorID();

			m_objLogManager.logDebug("Client Id : " + str_originatorID);
			ASC_LtapDAO obj_ltapDAO = new ASC_LtapDAO();

			LtanArchivedData objArchivedData = obj_ltapDAO.loadActiveOrInactiveArchivedData(strRecordId, str_originatorID);
			obj_ltapDAO.closeSession();
			if (null == objArchivedData) {
				strMessage = ASC_ErrorMessage.getFormattedMessage(
						"48046");
				a_objLtapResponseVO.setErrorCode(
						"48046");
				throw new Exception(strMessage);
			}

			String str_profileId = objArchivedData.getArchiveProfileId();
			ASC_ArchivingProfileVO obj_archivingProfileVO = ASC_LtapBootStrap
					.getArchivingProfileVoByID(str_profileId);

			m_objLogManager.logDebug("Profile Id in request : "
					+ a_objValidateRequestVO.getProfile());

			m_objLogManager.logDebug("Profile Id of archived object : "
					+ str_profileId);

			if (obj_archivingProfileVO == null) {
				strMessage = ASC_ErrorMessage.getFormattedMessage("48031");
				a_objLtapResponseVO.setErrorCode("48031");
				throw new Exception(strMessage);
			}

			Hashtable<String, String[]> obj_htMetaData = loadMetaDataAgainstRefId(strRecordId);
			String strErsData = objArchivedData.getErsData();
			String strArchiveDataStatus = objArchivedData.getStatus();
			Date dtEvidenceCreatedAt = objArchivedData.getLastEvidenceCreateAt();

			// add expiry date, last evidence creation time and status to the
			// returned meta data
			String strRemaningRetentionPeriod = calculateExpiryDate(
					obj_archivingProfileVO,
					objArchivedData.getArchiveCreationTime());
			if (strRemaningRetentionPeriod != null
					&& !"".equals(strRemaningRetentionPeriod)) {
				String[] strArchvieExpDate = new String[1];
				strArchvieExpDate[0] = strRemaningRetentionPeriod;
				obj_htMetaData.put(ASC_LtapConstants.EXPIRY_DATE,
						strArchvieExpDate);
			}

			if (dtEvidenceCreatedAt != null) {
				String[] strTempLastEviCreationTime = new String[1];
				strTempLastEviCreationTime[0] = convertDateToString(
						dtEvidenceCreatedAt);
				obj_htMetaData.put(
						ASC_LtapConstants.LAST_EVIDENCE_CREATED_AT,
						strTempLastEviCreationTime);
			}

			if (strArchiveDataStatus != null && !"".equals(
					strArchiveDataStatus)) {
				String strTempStatus[] = new String[1];
				strTempStatus[0] = strArchiveDataStatus;
				obj_htMetaData.put(ASC_LtapConstants.ARCHIVE_DATA_STATUS,
						strTempStatus);
			}
			a_objLtapResponseVO.setMetaData(obj_htMetaData);
			a_objLtapResponseVO.setReference(strRecordId);
			a_objLtapResponseVO.setEvidence(strErsData);
			m_objLogManager.logInfo("STATUS operation completed");
			return a_objLtapResponseVO;
		} catch (Exception ex) {
			a_objLtapResponseVO.setStatus(ASC_LtapConstants.STATUS_REJECTION);
			a_objLtapResponseVO.setErrorInformation(strMessage);
			m_objLogManager.logException(
					"Failed to process STATUS operation", ex);
		}
		return a_objLtapResponseVO;

	}

	// calculates retention period and return true if retention period has
	// expired
	public boolean isRetenionPeriodExpired(int a_iretentionPeriodDay,
			int a_iretentionPeriodMonth, int a_iretentionPeriodYear,
			String a_strRecordId) {
		boolean b_result = false;

		m_objLogManager.logDebug("Calculating retention period");
		long l_retentionPeriodInMillis = calculateTimeInMillis(
				a_iretentionPeriodDay, a_iretentionPeriodMonth,
				a_iretentionPeriodYear);
		long l_archiveCreationTimeInMillis = loadArchiveDataCreationTime(
				a_strRecordId);
		if (l_archiveCreationTimeInMillis <= 0) {
			m_objLogManager.logDebug("Archive object creation time not available");
			return false;
		}

		long l_currentTimeInMillis = System.currentTimeMillis();

		if (l_archiveCreationTimeInMillis + l_retentionPeriodInMillis < l_currentTimeInMillis) {
			m_objLogManager.logDebug("Retention period has been expired");
			b_result = true;
		} else {
			m_objLogManager.logDebug("Retention period OK");
			b_result = false;
		}

		return b_result;
	}

	// returns the creation time of archive object in long value
	public long loadArchiveDataCreationTime(String a_recordId) {
		String strMessage = "";
		long l_archiveCreationTime = 0;
		try {
			ASC_LtapDAO obj_ltapDAO = new ASC_LtapDAO();
			LtanArchivedData obj_archivedData = obj_ltapDAO
					.loadArchivedDataToDelete(a_recordId);
			if (null != obj_archivedData) {
				l_archiveCreationTime = obj_archivedData.getArchiveCreationTime()
						.getTime();
				m_objLogManager.logDebug("Archive object creation time : "
						+ l_archiveCreationTime);
				obj_ltapDAO.closeSession();

			} else {
				obj_ltapDAO.closeSession();
				m_objLogManager.logDebug("Archived object not available ");
				strMessage = "Requested archived object not found";
			}
		} catch (Exception ex) {
			m_objLogManager.logException(
					"Failed to load archive object creation time", ex);
		}
		return l_archiveCreationTime;

	}

	/**
	 * This method sets the status of archived object and make it 'Deleted'.
	 * 
	 * @param obj_archivedData
	 *            it contains the archived object data.
	 * @return it returns true if method executed successfully else false.
	 */
	public boolean setArchiveDataStatusDeleted(LtanArchivedData obj_archivedData) {

		boolean bResult = false;
		try {
			ASC_LtapDAO obj_ltapDAO = new ASC_LtapDAO();
			if (null != obj_archivedData) {

				m_objLogManager.logDebug("Setting archive status 'DELETED'");
				obj_archivedData.setStatus("DELETED");
				obj_ltapDAO.updateArchiveDataStatus(obj_archivedData);
				obj_ltapDAO.closeSession();
				bResult = true;
			} else {
				obj_ltapDAO.closeSession();
				bResult = false;
			}
		} catch (Exception ex) {
			m_objLogManager.logException(
					"Failed to update archive object status to 'DELETED'", ex);
		}
		return bResult;
	}

	/**
	 * This method deletes the archive object and its meta data.
	 * 
	 * @param obj_archivedData
	 *            it contains the archived object data.
	 * @return it returns true if the archived object was deleted else false.
	 */
	public boolean deleteArchiveData(LtanArchivedData obj_archivedData) {

		boolean bResult = false;
		try {
			ASC_LtapDAO obj_ltapDAO = new ASC_LtapDAO();
			if (null != obj_archivedData) {
				m_objLogManager.logDebug(
						"Deleting archived object : "
								+ obj_archivedData.getArchiveId());

				bResult = obj_ltapDAO.deleteArchiveDataAndMetaData(
						obj_archivedData.getArchiveId());
				obj_ltapDAO.closeSession();
			} else {
				obj_ltapDAO.closeSession();
				bResult = false;
			}
		} catch (Exception ex) {
			m_objLogManager.logException("Failed to delete archived object",
					ex);
		}
		return bResult;
	}

	// loads evidence record from database using archive object record id
	public String loadErsData(String a_strRecordId) {

		String strErsData = null;

		try {
			if (a_strRecordId == null || a_strRecordId.equalsIgnoreCase("")) {
				return strErsData;
			}
			m_objLogManager.logDebug("Fetching archive evidence record : " + a_strRecordId);
			ASC_LtapDAO obj_ltapDAO = new ASC_LtapDAO();
			LtanArchivedData obj_archivedData = obj_ltapDAO
					.loadArchivedData(a_strRecordId);
			obj_ltapDAO.closeSession();
			if (null != obj_archivedData) {
				strErsData = obj_archivedData.getErsData();
			} else {
				m_objLogManager.logDebug("Evidence record not available");
			}
		} catch (Exception ex) {
			m_objLogManager.logException("Failed to load evidence record", ex);
		}
		return strErsData;
	}

	/**
	 * This method writes archived data into file system.
	 * 
	 * @param a_strData
	 *            archived object data which is encoded.
	 * @param a_strFileSysPath
	 *            file system path of the archived object.
	 * @param fileNameWithExt
	 *            file name with path of archived object data.
	 * @return it returns true if method executed successfully else false.
	 */
	public boolean writeDataToFileSystem(String a_strData, String a_strFileSysPath, String fileNameWithExt) {
		m_objLogManager.logInfo("Writing archived object to file system");
		m_objLogManager.logDebug("File path : " + a_strFileSysPath);
		m_objLogManager.logDebug("File name : " + fileNameWithExt);
		boolean b_result = false;
		try {
			String completeFilePath = a_strFileSysPath
					+ fileNameWithExt;

			File filePath = new File(a_strFileSysPath);
			boolean isPathCreated = true;
			if (!filePath.exists()) {
				m_objLogManager.logDebug("Creating directory : " + a_strFileSysPath);
				isPathCreated = filePath.mkdirs();
			}

			if (isPathCreated) {
				filePath = new File(completeFilePath);
				FileOutputStream obj_fos = new FileOutputStream(filePath);
				try {
					obj_fos.write(ASC_Util.decode(a_strData));
				} finally {
					obj_fos.close();
				}
				b_result = true;
			} else {
				m_objLogManager.logDebug("Failed to create directory : " + completeFilePath);
			}
		} catch (Exception ex) {
			m_objLogManager.logException(
					"Failed to export archived object to file system", ex);
		}
		return b_result;
	}

	// generate file path and file name before publishing and exporting a file
	public String[] generateCompletePath(String a_strTargetPath,
			String a_strProfileId, String a_fileNameWithDir) {
		String[] strArray = new String[2];
		try {
			int i = a_fileNameWithDir.lastIndexOf("/");

			String strDir = a_fileNameWithDir.substring(0, i + 1);
			String completeFileSystemPath = a_strTargetPath + "/"
					+ a_strProfileId + strDir;
			String strFileName = a_fileNameWithDir.substring(i + 1,
					a_fileNameWithDir.length());
			strArray[0] = completeFileSystemPath.replace("//", "/");
			strArray[1] = strFileName;

		} catch (Exception ex) {
			m_objLogManager.logException(
					"Failed to generate complete path", ex);
		}
		return strArray;

	}

	// returns file path and file name for local file system
	public String[] returnPathAndFileName(String a_strTargetPath,
			String a_strProfileID, String a_strOriginatorID) {
		String[] strArray = new String[2];

		String DATE_FORMAT = "yyyy-MM-dd";
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat(
				DATE_FORMAT);

		String strDate = sdf.format(cal.getTime());

		String strDirPath = a_strTargetPath + "/"
				+ a_strProfileID.replace(":", "_") + "/" + a_strOriginatorID + "_"
				+ strDate.replace("-", "_");

		strArray[0] = strDirPath;
		strArray[1] = "/" + cal.getTimeInMillis() + ".arc";

		return strArray;

	}

	public String readArchivedDataFromFileSys(String strFilePath) {
		try {
			byte[] byteArr_dataToArchive = ASC_Util
					.readFile(strFilePath);

			if (byteArr_dataToArchive != null
					&& byteArr_dataToArchive.length > 0) {
				return ASC_Util.encode(byteArr_dataToArchive);
			}

		} catch (Exception ex) {
			m_objLogManager.logException(
					"Failed to read archived object from file : " + strFilePath,
					ex);
		}
		return null;
	}

	// stores the current time as LAST_EXPORTED_AT meta data of the archived
	// object, both in database and in the given meta data table
	public Hashtable<String, String[]> insertOrUpdateMetaData(
			Hashtable<String, String[]> a_objhtMetaData, String a_strArchiveID) {
		try {
			ASC_LtapDAO obj_ltapDAO = new ASC_LtapDAO();
			String[] strNewLastExportedAt = new String[1];
			strNewLastExportedAt[0] = convertDateToString(new Date());
			String[] strLastExpAt = a_objhtMetaData
					.get(ASC_LtapConstants.LAST_EXPORTED_AT);

			if (strLastExpAt != null) {

				LtanArchivedDataAttribute obj_ArchivedDataAttribute = populateLtanArchivedDataAttribute(
						a_strArchiveID, ASC_LtapConstants.LAST_EXPORTED_AT,
						strNewLastExportedAt[0]);
				obj_ltapDAO.updateMetaData(obj_ArchivedDataAttribute);

				a_objhtMetaData.remove(ASC_LtapConstants.LAST_EXPORTED_AT);
				a_objhtMetaData.put(ASC_LtapConstants.LAST_EXPORTED_AT,
						strNewLastExportedAt);
				obj_ltapDAO.closeSession();

			} else {
				LtanArchivedDataAttribute obj_ArchivedDataAttribute = populateLtanArchivedDataAttribute(
						a_strArchiveID, ASC_LtapConstants.LAST_EXPORTED_AT,
						strNewLastExportedAt[0]);
				obj_ltapDAO.insertNewMetaDataRecord(obj_ArchivedDataAttribute);

				a_objhtMetaData.remove(ASC_LtapConstants.LAST_EXPORTED_AT);
				a_objhtMetaData.put(ASC_LtapConstants.LAST_EXPORTED_AT,
						strNewLastExportedAt);
				obj_ltapDAO.closeSession();
				a_objhtMetaData.put(ASC_LtapConstants.LAST_EXPORTED_AT,
						strNewLastExportedAt);
				obj_ltapDAO.closeSession();
			}
		} catch (Exception ex) {
			m_objLogManager.logException("Failed to insert/update meta data",
					ex);
		}
		return a_objhtMetaData;
	}

	// assigning values to LtanArchivedDataAttribute entity bean
	public LtanArchivedDataAttribute populateLtanArchivedDataAttribute(
			String a_strArchiveID, String a_strAttributeID,
			String a_strAttributeVal) {

		LtanArchivedDataAttribute obj_ArchivedDataAttribute = new LtanArchivedDataAttribute();
		LtanArchivedDataAttributePK obj_archiveDataAttrPK = new LtanArchivedDataAttributePK();
		obj_archiveDataAttrPK.setArchiveId(a_strArchiveID);
		obj_archiveDataAttrPK.setAttributeId(a_strAttributeID);
		obj_ArchivedDataAttribute.setComp_id(obj_archiveDataAttrPK);
		obj_ArchivedDataAttribute.setAttributeValue(a_strAttributeVal);
		return obj_ArchivedDataAttribute;
	}

	/**
	 * This method checks signature on signed archived objects.
	 * 
	 * @param a_strData
	 *            archived object data which is to be verified.
	 * @param strSigType
	 *            type of signature that is used for signing data
	 * @param strOriginatorID
	 *            contains client or user ID.
	 */
	public boolean verifyArchiveData(String a_strData, String strSigType,
			String strOriginatorID) {
		boolean bResult = false;
		try {
			String strProfileId = getProfileID(strOriginatorID);
			m_objLogManager.logDebug("Data type : " + strSigType);
			m_objLogManager.logDebug("Client Id : " + strOriginatorID);
			m_objLogManager.logDebug("Profile Id " + strProfileId);

			ASC_VerificationRequestVO obj_verificationRequestVO = new ASC_VerificationRequestVO();
			obj_verificationRequestVO.setSignature(ASC_Util.decode(a_strData));
			obj_verificationRequestVO.setProfileId(strProfileId);
			ASC_VerificationEngine obj_verificationEngine = new ASC_VerificationEngine(obj_verificationRequestVO);
			obj_verificationEngine.process();
			List<ASC_VerificationResponseVO> lst_verificationResponse = obj_verificationEngine.getResponse();
			ASC_VerificationResponseVO obj_verificationResponseVO = null;
			if (lst_verificationResponse != null && lst_verificationResponse.size() > 0) {

				obj_verificationResponseVO = lst_verificationResponse.get(0);
			}

			if (obj_verificationResponseVO != null && obj_verificationResponseVO.getStatus()) {
				m_objLogManager.logInfo("Archive object verified");
				bResult = true;
			} else {

				if (obj_verificationResponseVO != null) {
					m_objLogManager.logInfo(
							"Failed to verify archived object : "
									+ obj_verificationResponseVO
											.getErrorMessage());
				} else {
					m_objLogManager
							.logInfo("Failed to verify archived object");
				}
				bResult = false;
			}
		} catch (Exception ex) {
			m_objLogManager.logException("Failed to verify archived object",
					ex);
			bResult = false;
		}
		return bResult;
	}

	/**
	 * This method checks signature on signed request object.
	 * 
	 * @param a_strData
	 *            request object data which is to be verified.
	 * @param strSigType
	 *            type of signature that is used for signing data
	 * @param strOriginatorID
	 *            contains client or user ID.
	 */
	public boolean verifyBeforeArchive(String a_strData, String strSigType,
			String strOriginatorID) {
		boolean bResult = false;
		try {
			String strProfileId = getProfileID(strOriginatorID);
			m_objLogManager.logDebug("Data type : " + strSigType);
			m_objLogManager.logDebug("Client Id : " + strOriginatorID);
			m_objLogManager.logDebug("Profile Id : " + strProfileId);

			ASC_VerificationRequestVO obj_verificationRequestVO = new ASC_VerificationRequestVO();
			obj_verificationRequestVO.setSignature(ASC_Util.decode(a_strData));
			obj_verificationRequestVO.setProfileId(strProfileId);
			ASC_VerificationEngine obj_verificationEngine = new ASC_VerificationEngine(obj_verificationRequestVO);
			obj_verificationEngine.process();
			List<ASC_VerificationResponseVO> lst_verificationResponse = obj_verificationEngine.getResponse();
			ASC_VerificationResponseVO obj_verificationResponseVO = null;
			if (lst_verificationResponse != null && lst_verificationResponse.size() > 0) {

				obj_verificationResponseVO = lst_verificationResponse.get(0);
			}

			if (obj_verificationResponseVO != null && obj_verificationResponseVO.getStatus()) {
				m_objLogManager.logInfo("Request object signature verified");
				bResult = true;
				return bResult ;
			} else {

				if (obj_verificationResponseVO != null) {
					m_objLogManager.logInfo(
							"Failed to verify request object signature : "
									+ obj_verificationResponseVO
											.getErrorMessage());

					m_objLogManager.logDebug("Error code : "
							+ obj_verificationResponseVO.getErrorCode());

					if ("42027".equalsIgnoreCase(obj_verificationResponseVO
							.getErrorCode())
							|| "42025"
									.equalsIgnoreCase(obj_verificationResponseVO
											.getErrorCode())) {

						return true;

					}

				} else {
					m_objLogManager
							.logInfo("Failed to verify request object signature");
				}
				bResult = false;
			}
		} catch (Exception ex) {
			m_objLogManager.logException(
					"Failed to verify request object signature", ex);
			bResult = false;
		}
		return bResult ;
	}

	/**
	 * This method returns the profile id using the client id.
	 * 
	 * @param strOriginatorID
	 *            it contains the client or user id.
	 * @return it returns profile id.
	 * @throws Exception
	 *             when exception occurs while getting profile Id.
	 */
	public String getProfileID(String strOriginatorID) throws Exception {

		String strProfileID = null;

		ASC_LtapDAO obj_ltapDAO = new ASC_LtapDAO();

		strProfileID = obj_ltapDAO.getDefaultVerificationProfile(strOriginatorID);

		obj_ltapDAO.closeSession();
		return strProfileID;
	}

	/**
	 * This method returns the archived data which is to be read from file
	 * system.
	 * 
	 * @param a_strRefID
	 *            reference id of the archived object.
	 * @param a_strProfileID
	 *            profile id of the archived object.
	 * @return it returns the archived object in string format.
	 */
	public String getArchiveDataFromFileSystem(String a_strRefID,
			String a_strProfileID) {
		String strArchiveData = null;
		m_objLogManager.logDebug("Archived object Id : " + a_strRefID);
		m_objLogManager.logDebug("Profile Id : " + a_strProfileID);
		Hashtable<String, String[]> obj_htMetaData = loadMetaDataAgainstRefId(
				a_strRefID);
		m_objLogManager.logDebug("Meta data size : " + obj_htMetaData.size());
		String[] strArchivedDataFileName = obj_htMetaData
				.get(ASC_LtapConstants.ARCHIVED_FILE_NAME);
		m_objLogManager.logDebug(
				"Loading archived object from file system : "
						+ strArchivedDataFileName);
		if (strArchivedDataFileName != null) {
			m_objLogManager.logDebug(
					"File name in meta data : " + strArchivedDataFileName[0]);
			ASC_ArchivingProfileVO obj_archivingProfileVO = ASC_LtapBootStrap
					.getArchivingProfileVoByID(a_strProfileID);

			String strArchiveDataFilePath = obj_archivingProfileVO
					.getArchivePublishSettings()
					+ "/"
					+ obj_archivingProfileVO.getProfileID().replace(":",
							"_")
					+ strArchivedDataFileName[0];

			m_objLogManager.logDebug("Complete file path : "
					+ strArchiveDataFilePath);

			strArchiveData = readArchivedDataFromFileSys(
					strArchiveDataFilePath);

		}
		return strArchiveData;
	}

	// stores the current time under the given meta data key of the archived
	// object, both in database and in the given meta data table
	public Hashtable<String, String[]> insertOrUpdateMetaData(
			Hashtable<String, String[]> a_objhtMetaData,
			String a_strArchiveID, String a_strMetaDataKey) {
		try {
			ASC_LtapDAO obj_ltapDAO = new ASC_LtapDAO();
			String[] strNewMetaDataVal = new String[1];
			strNewMetaDataVal[0] = convertDateToString(new Date());
			String[] strMetaDataVal = a_objhtMetaData.get(a_strMetaDataKey);

			if (strMetaDataVal != null) {

				LtanArchivedDataAttribute obj_ArchivedDataAttribute = populateLtanArchivedDataAttribute(
						a_strArchiveID, a_strMetaDataKey,
						strNewMetaDataVal[0]);
				obj_ltapDAO.updateMetaData(obj_ArchivedDataAttribute);

				a_objhtMetaData.remove(a_strMetaDataKey);
				a_objhtMetaData.put(a_strMetaDataKey, strNewMetaDataVal);
				obj_ltapDAO.closeSession();

			} else {
				LtanArchivedDataAttribute obj_ArchivedDataAttribute = populateLtanArchivedDataAttribute(
						a_strArchiveID, a_strMetaDataKey,
						strNewMetaDataVal[0]);
				obj_ltapDAO.insertNewMetaDataRecord(obj_ArchivedDataAttribute);

				a_objhtMetaData.remove(a_strMetaDataKey);
				a_objhtMetaData.put(a_strMetaDataKey, strNewMetaDataVal);
				obj_ltapDAO.closeSession();
				a_objhtMetaData.put(a_strMetaDataKey, strNewMetaDataVal);
				obj_ltapDAO.closeSession();
			}
		} catch (Exception ex) {
			m_objLogManager.logException("Failed to insert/update meta data",
					ex);
		}
		return a_objhtMetaData;
	}

	/**
	 * This method reads the data from given URI and returns.
	 * 
	 * @param a_strTargetURL
	 *            contains target URL to read data.
	 * @return it returns data which is to be read from given URI.
	 */
	public String readDataFromURI(String a_strTargetURL) {
		m_objLogManager.logInfo("Reading data from URL : " + a_strTargetURL);
		StringBuilder strBuilder = new StringBuilder();
		try {
			URL url = new URL(a_strTargetURL);
			BufferedReader in = new BufferedReader(new InputStreamReader(
					url.openStream()));

			try {
				String inputLine = "";

				while ((inputLine = in.readLine()) != null) {
					strBuilder.append(inputLine);
				}
			} finally {
				in.close();
			}
		} catch (Exception ex) {
			m_objLogManager.logException("Failed to read data from URL", ex);
			return null;
		}
		return strBuilder.toString();
	}

	/**
	 * This method verifies the archived data and evidence record and archive
	 * data signature.
	 * 
	 * @param a_objLtapResponseVO
	 *            assigns the value of verify operation.
	 * @param a_objArchivedData
	 *            contains archive data and evidence record.
	 * @param a_objArchivingProfileVO
	 *            uses for reading rules of archiving profile.
	 * @param a_strOriginatorId
	 *            uses for verification operation.
	 * @return it returns the response VO which contains status of verification
	 *         operation.
	 */
	public ASC_LtapResponseVO verifyDataAndErsAndDataObj(
			ASC_LtapResponseVO a_objLtapResponseVO,
			LtanArchivedData a_objArchivedData,
			ASC_ArchivingProfileVO a_objArchivingProfileVO,
			String a_strOriginatorId,
			String a_strProfileID) {

		String strArchiveData = a_objArchivedData.getArchivedData();
		String strErs = a_objArchivedData.getErsData();
		String strDocType = a_objArchivedData.getDataType();
		String strArchiveSignature = a_objArchivedData.getArchiveSignature();
		String strMessage = "";

		boolean isVerifyData = a_objArchivingProfileVO.isVerifyArchivedData();
		boolean isVerifyErs = a_objArchivingProfileVO.isVerifyEvidenceRecord();
		boolean isVerifyDataObj = a_objArchivingProfileVO.isVerifyDataObject();

		a_objLtapResponseVO.setStatus(ASC_LtapConstants.STATUS_GRANTED);
		m_objLogManager.logDebug(
				"Performing archived object and evidence record verification");
		boolean bIsVerified = false;
		try {

			if (!isVerifyData && !isVerifyErs && !isVerifyDataObj) {
				strMessage = ASC_ErrorMessage.getFormattedMessage(
						"48028");
				a_objLtapResponseVO.setErrorCode(
						"48028");
				a_objLtapResponseVO.setErrorInformation(strMessage);
				throw new Exception(strMessage);
			}

			if (isVerifyData) {

				m_objLogManager.logInfo("Verifying archived object signature");
				if (strArchiveData == null || "".equalsIgnoreCase(strArchiveData)) {
					strMessage = ASC_ErrorMessage.getFormattedMessage(
							"48027");
					a_objLtapResponseVO.setErrorCode(
							"48027");
					a_objLtapResponseVO.setErrorInformation(strMessage);
					throw new Exception(strMessage);
				}

				if(strArchiveSignature == null) {
					m_objLogManager.logDebug("Archive object not signed, verification has been failed");
					strMessage = ASC_ErrorMessage.getFormattedMessage(
							"48047");
					a_objLtapResponseVO.setErrorCode(
							"48047");
					throw new Exception(strMessage);
				} else {
				Document obj_document = convertToDoc(
						ASC_Util.decode(strArchiveSignature));
				 if(!isArchiveDataSigned(obj_document)) {
					 m_objLogManager.logDebug("Archive object not signed, verification has been failed");
						strMessage = ASC_ErrorMessage.getFormattedMessage(
								"48047");
						a_objLtapResponseVO
						.setErrorCode(
								"48047");
						throw new Exception(strMessage);
				 }
				}
				 
				bIsVerified = verifyArchiveData(strArchiveSignature, "XAdES-X-L", a_strOriginatorId);
				if (!bIsVerified) {
					strMessage = ASC_ErrorMessage
							.getFormattedMessage(
									"48026");
					a_objLtapResponseVO
							.setErrorCode(
									"48026");
					throw new Exception(strMessage);
				}
				m_objLogManager.logDebug("Archived object verified. Doing hash comparison");
				String strArchiveDataHashBase64 = getEncodedHash(strArchiveData);
			
				if (strArchiveDataHashBase64 == null || "".equals(strArchiveDataHashBase64)) {
					m_objLogManager.logInfo("Archive object hash not available");
					strMessage = ASC_ErrorMessage
							.getFormattedMessage(
									"48048");
					a_objLtapResponseVO
							.setErrorCode(
									"48048");
					throw new Exception(strMessage);
				}
				
				String ArchiveSigDataHash = getArchiveDataContenHash(strArchiveSignature);
				
				if (!strArchiveDataHashBase64.equals(ArchiveSigDataHash)) {
					m_objLogManager.logInfo(
							"Archived object hash and archive signature hash does not match");
					strMessage = ASC_ErrorMessage
							.getFormattedMessage(
									"48049");
					a_objLtapResponseVO
							.setErrorCode(
									"48049");
					throw new Exception(strMessage);
				}
				m_objLogManager.logDebug("Hashes compared");
			}

			if (isVerifyErs) {
				m_objLogManager.logInfo("Verifying archive evidence record");
				Document obj_document = convertToDoc(
						ASC_Util.decode(strErs));

				ASC_RenewErsBO obj_renewErsBO = new ASC_RenewErsBO(m_objLogManager);
				EvidenceRecord obj_evidenceRecord = obj_renewErsBO
						.unmarshalERS(obj_document.getDocumentElement());

				byte bArrTimeStampToken[] = getTimeStampTokenToVerify(obj_evidenceRecord);

				byte[] hashedMessage = getErsDataHashToVerify(strArchiveData,
						obj_document, a_objArchivedData.getArchiveId(),
						a_strProfileID);
				if (hashedMessage == null) {
					strMessage = ASC_ErrorMessage
							.getFormattedMessage(
									"48050");
					a_objLtapResponseVO.setErrorCode(
							"48050");
					throw new Exception(strMessage);
				}

				ASC_TimeStampManager obj_timeStampManager = new ASC_TimeStampManager(a_objArchivingProfileVO.getTimeStampSetting());
				obj_timeStampManager.setLogManager(m_objLogManager);

				AlgorithmID digestAlgorithm = getDigestMethodFromERS(obj_document);
				MessageImprint obj_messageImprint = new MessageImprint(
						digestAlgorithm, hashedMessage);

				boolean b_result = obj_timeStampManager.verifyTimeStampToken(bArrTimeStampToken, obj_messageImprint);

				if (!b_result) {
					strMessage = ASC_ErrorMessage
							.getFormattedMessage(
									"48051");
					a_objLtapResponseVO.setErrorCode(
							"48051");
					throw new Exception(strMessage);
				}
				m_objLogManager.logDebug("ERS has been verified successfully");
			}

			if (isVerifyDataObj) {
				m_objLogManager.logInfo("Verifying archived data signature");
				bIsVerified = verifyArchiveData(strArchiveData, strDocType, a_strOriginatorId);
				if (!bIsVerified) {
					strMessage = ASC_ErrorMessage
							.getFormattedMessage(
									"48052");
					a_objLtapResponseVO.setErrorCode(
							"48052");
					throw new Exception(strMessage);
				}
				m_objLogManager.logInfo("Archived data signature verified");
			}
		} catch (Exception ex) {
			a_objLtapResponseVO.setStatus(ASC_LtapConstants.STATUS_REJECTION);
			a_objLtapResponseVO.setErrorInformation(strMessage);
			m_objLogManager.logException("Failed to verify archive", ex);

		}
		return a_objLtapResponseVO;

	}

	/**
	 * This method gets the time stamp token from evidence record for
	 * verification.
	 * 
	 * @param a_objEvidenceRecord
	 *            it contains evidence record.
	 * @return it returns the bytes array of last time stamp token.
	 * @throws Exception
	 *             when exception occurs while getting time stamp token.
	 */
	public byte[] getTimeStampTokenToVerify(
			EvidenceRecord a_objEvidenceRecord)
			throws Exception {
		List list_AtsChain = a_objEvidenceRecord.getArchiveTimeStampSequence()
				.getArchiveTimeStampChain();
		EvidenceRecord.ArchiveTimeStampSequence.ArchiveTimeStampChain obj_atsChain = (EvidenceRecord.ArchiveTimeStampSequence.ArchiveTimeStampChain) list_AtsChain
				.get(list_AtsChain.size() - 1);

		List lst_archiveTimeStamp = obj_atsChain.getArchiveTimeStamp();

		EvidenceRecord.ArchiveTimeStampSequence.ArchiveTimeStampChain.ArchiveTimeStamp obj_archiveTimeStamp = (EvidenceRecord.ArchiveTimeStampSequence.ArchiveTimeStampChain.ArchiveTimeStamp) lst_archiveTimeStamp
				.get(lst_archiveTimeStamp.size() - 1);
		EvidenceRecord.ArchiveTimeStampSequence.ArchiveTimeStampChain.ArchiveTimeStamp.TimeStamp obj_timeStamp = obj_archiveTimeStamp
				.getTimeStamp();

		String strBase64TimeStampToken = (String) obj_timeStamp.getContent()
				.get(0);

		return ASC_Util.decode(strBase64TimeStampToken);

	}

	/*
	 * This method finds digest method from evidence record.
	 * @param a_objDocument contains evidence record document.
	 * @return it returns digest method from evidence record.
	 */
	public AlgorithmID getDigestMethodFromERS(Document a_objDocument) {

		m_objLogManager.logDebug("Getting hash algorithm from evidence record");
		Element obj_mainElement = a_objDocument.getDocumentElement();
		Element obj_sequenceElement = (Element) obj_mainElement.getFirstChild();

		NodeList list_atscElements = obj_sequenceElement
				.getElementsByTagName("ns2:ArchiveTimeStampChain");

		if (list_atscElements == null || list_atscElements.getLength() <= 0) {
			// Value of NS2 can be changed via bindings file thus it can be
			// ArchiveTimeStampChain
			list_atscElements = obj_sequenceElement
					.getElementsByTagName("ArchiveTimeStampChain");
		}

		int i_atsChainSize = list_atscElements.getLength();

		Element obj_atscElement = (Element) list_atscElements.item(
				list_atscElements.getLength() - 1);

		NodeList list_atsElements = obj_atscElement
				.getElementsByTagName("ns2:ArchiveTimeStamp");
		if (list_atsElements == null || list_atsElements.getLength() <= 0) {
			list_atsElements = obj_atscElement
					.getElementsByTagName("ArchiveTimeStamp");
		}
		int i_atsSize = list_atsElements.getLength();

		NodeList list_digestElements = obj_atscElement
				.getElementsByTagName("ns2:DigestMethod");
		if (list_digestElements == null || list_digestElements.getLength() <= 0) {
			list_digestElements = obj_atscElement
					.getElementsByTagName("DigestMethod");
		}

		Element obj_digestElement = (Element) list_digestElements.item(
				list_digestElements.getLength() - 1);
		String strDigestAlgo = obj_digestElement.getAttribute("Algorithm");
		int i_indexOfAlgoSeperator = strDigestAlgo.indexOf("#");
		strDigestAlgo = strDigestAlgo.substring(i_indexOfAlgoSeperator + 1,
				strDigestAlgo.length());
		AlgorithmID digestAlgorithm = getDigestAlgorithmID(
				strDigestAlgo);
		m_objLogManager.logDebug("Hash algorithm in evidence record : "
				+ strDigestAlgo);

		return digestAlgorithm;

	}

	/**
	 * This method calculates the hash using hash algorithm mention in evidence
	 * record.
	 * 
	 * @param a_strArchiveData
	 *            it contains the archive object.
	 * @param a_objDocument
	 *            it contains the evidence record document.
	 * @param a_strRefID
	 *            it refers to the archive object id.
	 * @param a_strProfileID
	 *            it refers to the profile id of the archived object.
	 * @return it returns the hash that is calculated using algorithm mentions
	 *         in evidence record.
	 * @throws Exception
	 *             when exception occurs while getting bytes array of the hash.
	 */
	public byte[] getErsDataHashToVerify(String a_strArchiveData,
			Document a_objDocument,
			String a_strRefID,
			String a_strProfileID) throws Exception {
		Element obj_mainElement = a_objDocument.getDocumentElement();
		Element obj_sequenceElement = (Element) obj_mainElement.getFirstChild();

		m_objLogManager.logDebug(
				"First child node of EvidenceRecord  : "
						+ obj_sequenceElement.getNodeName());

		NodeList list_atscElements = obj_sequenceElement
				.getElementsByTagName("ns2:ArchiveTimeStampChain");
		if (list_atscElements == null || list_atscElements.getLength() <= 0) {
			// Value of NS2 can be changed via bindings file thus it can be
			// ArchiveTimeStampChain
			list_atscElements = obj_sequenceElement
					.getElementsByTagName("ArchiveTimeStampChain");
		}

		int i_atsChainSize = list_atscElements.getLength();

		Element obj_atscElement = (Element) list_atscElements.item(
				list_atscElements.getLength() - 1);

		NodeList list_atsElements = obj_atscElement
				.getElementsByTagName("ns2:ArchiveTimeStamp");
		if (list_atsElements == null || list_atsElements.getLength() <= 0) {
			list_atsElements = obj_atscElement
					.getElementsByTagName("ArchiveTimeStamp");
		}
		int i_atsSize = list_atsElements.getLength();

		// for setting algo
		m_objLogManager.logDebug("Getting hash algorithm from evidence record");
		NodeList list_digestElements = obj_atscElement
				.getElementsByTagName("ns2:DigestMethod");
		if (list_digestElements == null || list_digestElements.getLength() <= 0) {
			list_digestElements = obj_atscElement
					.getElementsByTagName("DigestMethod");
		}
		Element obj_digestElement = (Element) list_digestElements.item(
				list_digestElements.getLength() - 1);
		String strDigestAlgo = obj_digestElement.getAttribute("Algorithm");
		int i_indexOfAlgoSeperator = strDigestAlgo.indexOf("#");
		strDigestAlgo = strDigestAlgo.substring(i_indexOfAlgoSeperator + 1,
				strDigestAlgo.length());
		AlgorithmID digestAlgorithm = getDigestAlgorithmID(
				strDigestAlgo);
		m_objLogManager.logDebug("Hash algorithm in evidence record : "
				+ strDigestAlgo);

		if (i_atsChainSize == 1 && i_atsSize == 1) {
			m_objLogManager.logDebug("Case 1: Chain size '" + i_atsChainSize
					+ "' and ArchiveTimeStamp list size '" + i_atsSize + "'");
			// data hash
			if (a_strArchiveData == null || "".equals(a_strArchiveData)) {
				// read archived data from file system
				a_strArchiveData = getArchiveDataFromFileSystem(a_strRefID,
						a_strProfileID);
			}
			if (a_strArchiveData != null && !"".equals(a_strArchiveData)) {
				return MessageImprint.calculateHash(
						ASC_Util.decode(a_strArchiveData), digestAlgorithm);
			} else {
				return null;
			}

		} else if (i_atsChainSize == 1 && i_atsSize > 1) {
			m_objLogManager.logDebug("Case 2: Chain size '" + i_atsChainSize
					+ "' and ArchiveTimeStamp list size '" + i_atsSize + "'");
			// take second last archive time stamp
			Element obj_atsElement = (Element) list_atsElements.item(
					list_atsElements.getLength() - 2);
			ASC_RenewErsBO obj_renewErsBO = new ASC_RenewErsBO(m_objLogManager);

			byte[] byte_canonicalizedATS = obj_renewErsBO.canonicalizeErsElement(obj_atsElement);

			return MessageImprint.calculateHash(byte_canonicalizedATS,
					digestAlgorithm);

		} else if (i_atsChainSize > 1) {
			if (i_atsSize == 1) {
				m_objLogManager.logDebug("Case 3: Chain size '" + i_atsChainSize
						+ "' and ArchiveTimeStamp list size '" + i_atsSize + "'");
				// get hash tree from last archive time stamp
				Element obj_atsElement = (Element) list_atsElements.item(
						list_atsElements.getLength() - 1);
				NodeList list_digestValElements = obj_atsElement
						.getElementsByTagName("ns2:DigestValue");
				if (list_digestValElements == null || list_digestValElements.getLength() <= 0) {
					list_digestValElements = obj_atsElement
							.getElementsByTagName("DigestValue");
				}

				if (list_digestValElements.getLength() > 1) {
					m_objLogManager.logDebug("Hashtree length : "
							+ list_digestValElements.getLength());

					// data hash
					Element obj_digestValElement = (Element) list_digestValElements
							.item(0);

					String strArchiveDataHash = obj_digestValElement
							.getTextContent();
					m_objLogManager.logDebug("Data hash : " + strArchiveDataHash);

					// sequence hash
					obj_digestValElement = (Element) list_digestValElements
							.item(1);
					String strArchiveSeqHash = obj_digestValElement
							.getTextContent();
					m_objLogManager.logDebug("Sequence hash : " + strArchiveSeqHash);

					// sequence hash + data hash
					String strConcatenatedHash = strArchiveSeqHash
							+ strArchiveDataHash;

					return MessageImprint.calculateHash(
							ASC_Util.decode(strConcatenatedHash),
							digestAlgorithm);
				} else {
					// if hash tree size is 1
					m_objLogManager
							.logDebug(
									"Only one hash available in hash tree. Hashtree size : "
											+ list_digestValElements.getLength());
					Element obj_digestValElement = (Element) list_digestValElements
							.item(0);

					String strArchiveSeqHash = obj_digestValElement
							.getTextContent();
					m_objLogManager.logDebug("Sequence hash : " + strArchiveSeqHash);
					return MessageImprint.calculateHash(
							ASC_Util.decode(strArchiveSeqHash),
							digestAlgorithm);
				}
			} else {
				m_objLogManager.logDebug("Case 3: Chain size '" + i_atsChainSize
						+ "' ArchiveTimeStamp list size '" + i_atsSize + "'");
				m_objLogManager.logDebug("Not checking hash tree");
				// take 2nd last archive time stamp and calculate its hash

				Element obj_atsElement = (Element) list_atsElements.item(
						list_atsElements.getLength() - 2);
				ASC_RenewErsBO obj_renewErsBO = new ASC_RenewErsBO(m_objLogManager);

				byte[] byte_canonicalizedATS = obj_renewErsBO.canonicalizeErsElement(obj_atsElement);

				return MessageImprint.calculateHash(byte_canonicalizedATS,
						digestAlgorithm);
			}

		} else {
			m_objLogManager
					.logDebug("Failed to find hash tree or hash in evidence record");

			return null;
		}
	}

	/**
	 * This method checks the validity of profile.
	 * 
	 * @param a_strProfileId
	 *            contains profile id.
	 * @param a_objLtapResponseVO
	 *            used to set error code in response in case of invalid profile.
	 * @return it returns the bean which contains the result of the profile
	 *         check.
	 */
	public ASC_LtapResponseVO isProfileValid(String a_strProfileId,
			ASC_LtapResponseVO a_objLtapResponseVO) {
		String strMessage = "Failed to check profile validity";
		try {
			if (a_strProfileId == null) {
				strMessage = ASC_ErrorMessage
						.getFormattedMessage(
								"48011");
				a_objLtapResponseVO.setErrorCode(
						"48011");
				throw new Exception(strMessage);
			}
			ASC_ArchivingProfileVO obj_archivingProfileVO = ASC_LtapBootStrap
					.getArchivingProfileVoByID(a_strProfileId);

			if (obj_archivingProfileVO == null) {
				strMessage = ASC_ErrorMessage
						.getFormattedMessage(
								"48019");
				a_objLtapResponseVO.setErrorCode(
						"48019");
				throw new Exception(strMessage);
			}
		} catch (Exception ex) {
			a_objLtapResponseVO.setStatus(ASC_LtapConstants.STATUS_REJECTION);
			a_objLtapResponseVO.setErrorInformation(strMessage);
			m_objLogManager.logException(strMessage, ex);
		}

		return a_objLtapResponseVO;

	}

	/**
	 * This method calculates the expiry date of archived objects.
	 * 
	 * @param obj_archivingProfileVO
	 *            contains ArchivingProfileVO.
	 * @param dtArchiveCreationDate
	 *            contains date of archive.
	 * @return expiry date formatted as MM/dd/yyyy.
	 */
	public String calculateExpiryDate(ASC_ArchivingProfileVO obj_archivingProfileVO,
			Date dtArchiveCreationDate) {

		int i_days = obj_archivingProfileVO.getArchiveValidityDays();
		int i_month = obj_archivingProfileVO.getArchiveValidityMonths();
		int i_year = obj_archivingProfileVO.getArchiveValidityYears();

		Calendar cal = Calendar.getInstance();
		cal.setTime(dtArchiveCreationDate);

		if (i_days > 0) {
			cal.add(Calendar.DATE, i_days);
		}

		if (i_month > 0) {
			cal.add(Calendar.MONTH, i_month);
		}

		if (i_year > 0) {
			cal.add(Calendar.YEAR, i_year);
		}

		SimpleDateFormat objSimpleDateFormat = new SimpleDateFormat(
				"MM/dd/yyyy");

		return objSimpleDateFormat.format(cal.getTime());
	}

	public byte[] createXAdESXLSig(String a_strDataToArchive,
			PrivateKey a_objPrivateKey,
			X509Certificate a_certSigner,
			X509Certificate[] a_arrCertSignerChain,
			String[] a_strArrTimeStampingAuthIds) throws Exception {

		m_objLogManager.logInfo("Creating XAdES-X-L signature");
		m_objLogManager.logDebug("Data length : " + a_strDataToArchive.length());
		Document obj_document = generateXmlDocOfArchiveData(a_strDataToArchive);
		ASC_XAdESSigningManager obj_XAdESSigningManager = new ASC_XAdESSigningManager(obj_document, "ENVELOPED");
		obj_XAdESSigningManager.setLogManager(m_objLogManager);
		obj_XAdESSigningManager.setTimeStampingAuthIds(a_strArrTimeStampingAuthIds);
		boolean boolIsSigned = obj_XAdESSigningManager.sign(a_objPrivateKey, a_arrCertSignerChain);

		m_objLogManager.logDebug("Data signed");
		Document obj_signedDocument = null;

		if (boolIsSigned) {
			obj_signedDocument = obj_XAdESSigningManager.getDocument();
			obj_XAdESSigningManager.addTimeStamp(obj_signedDocument);
			obj_signedDocument = obj_XAdESSigningManager.getDocument();
			obj_XAdESSigningManager.addCertificateAndRevocationReferences(
					obj_signedDocument);
			obj_signedDocument = obj_XAdESSigningManager.getDocument();
			obj_XAdESSigningManager.addRefsOnlyTimeStamp(obj_signedDocument);
			obj_signedDocument = obj_XAdESSigningManager.getDocument();
			obj_XAdESSigningManager.addRevocationInformation(obj_signedDocument);
			obj_signedDocument = obj_XAdESSigningManager.getDocument();
		} else {
			m_objLogManager.logInfo("Failed to create XAdES-X-L signature");
			throw new Exception("Failed to create XAdES-X-L signature");
		}
		return convertDocumentToBytes(obj_signedDocument);
	}

	public byte[] convertDocumentToBytes(Document a_objDocument) throws Exception {
		ByteArrayOutputStream obj_ByteArrayOutputStream = new ByteArrayOutputStream();

		TransformerFactory tranFactory = TransformerFactory.newInstance();
		Transformer aTransformer = tranFactory.newTransformer();
		Source src = new DOMSource(a_objDocument);
		Result result = new StreamResult(obj_ByteArrayOutputStream);
		aTransformer.transform(src, result);

		return obj_ByteArrayOutputStream.toByteArray();
	}

	public Document convertToDoc(byte[] byte_doc) throws Exception {
		ByteArrayInputStream bais = new ByteArrayInputStream(byte_doc);
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		// do not resolve external entities or DTDs
		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		dbf.setExpandEntityReferences(false);
		Document obj_document = dbf.newDocumentBuilder().parse(bais);
		bais.close();
		return obj_document;
	}

	/**
	 * This method returns the encoded hash of archive object.
	 * 
	 * @param a_strArchiveData
	 *            contains encoded strings as archived object.
	 * @return it returns encoded hash of archived object.
	 */
	public String getEncodedHash(String a_strArchiveData) {

		String str_Base64ArchiveDataHash = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA1");
			byte[] byteArrArchivDataHash = digest.digest(ASC_Util.decode(a_strArchiveData));
			str_Base64ArchiveDataHash = ASC_Util.encode(byteArrArchivDataHash);
		} catch (Exception ex) {
			m_objLogManager.logException("Failed to get encoded hash", ex);
		}
		return str_Base64ArchiveDataHash;
	}

	public Document generateXmlDocOfArchiveData(String a_strArchiveData) throws Exception {

		MessageDigest objMessagedigest = MessageDigest.getInstance("SHA1");
		byte[] byteArrArchiveDataHash = objMessagedigest.digest(ASC_Util.decode(a_strArchiveData));
		String str_Base64ArchiveDataHash = ASC_Util.encode(byteArrArchiveDataHash);

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		DocumentBuilder docBuilder = factory.newDocumentBuilder();
		Document obj_document = docBuilder.newDocument();
		Element ele_data = obj_document.createElement("Data");
		ele_data.setTextContent(str_Base64ArchiveDataHash);
		obj_document.appendChild(ele_data);
		return obj_document;
	}

	/**
	 * This method checks whether archived object is signed or not.
	 * @param obj_document contain archived object which is converted to xml document.
	 * @return false if archive object is not signed else true.
	 */
	public boolean isArchiveDataSigned(Document obj_document) {
		try {
		NodeList obj_NodeListSignature  = obj_document.getElementsByTagNameNS("http://www.w3.org/2000/09/xmldsig#", "Signature");
		m_objLogManager.logDebug("Signature element present : " + obj_NodeListSignature.getLength());
		if(obj_NodeListSignature.getLength() == 0) {
			m_objLogManager.logDebug("Signature not present means. Shows archive data not signed");
			return false;
		} 
		return true;
		}
		catch (Exception ex) {
			m_objLogManager.logException("Failed to check signature presence", ex);
		}
		return false;
	}

	/**
	 * This method returns the hash and the hash is directly fetched from doc.
	 * The document hash is the text content of the root element once the
	 * signature element is removed.
	 * @param a_strArchiveSig encoded archive signature document.
	 * @return the data hash contained in the document.
	 * @throws Exception if the document cannot be parsed.
	 */
	public String getArchiveDataContenHash(String a_strArchiveSig) throws Exception {
		
		Document obj_document = convertToDoc(ASC_Util.decode(a_strArchiveSig));
		Element obj_elementWithoutSig = obj_document.getDocumentElement();
		NodeList obj_NodeListSignature  = obj_document.getElementsByTagName("ds:Signature");
		m_objLogManager.logDebug("Signature element length : "
				+ obj_NodeListSignature.getLength());
		if (obj_NodeListSignature.getLength() == 0) {
			m_objLogManager.logDebug("Signature not present means. Shows archive data not signed");
		} else {
			
			// Remove signature element from document so that only the
			// element containing data hash remains
			NodeList obj_nodes = obj_elementWithoutSig.getChildNodes();
			for (int i = 0; i < obj_nodes.getLength(); i++) {
				if (obj_nodes.item(i) instanceof Element) {
					Element obj_child = (Element) obj_nodes.item(i);
					if (obj_child.getNodeName().equals("ds:Signature")) {
						obj_elementWithoutSig.removeChild(obj_child);
						m_objLogManager.logDebug("Signature removed");
					}
				}
			}
		}
		
		String str_docHash = obj_elementWithoutSig.getTextContent();
		m_objLogManager.logDebug("Hash to verify : " + str_docHash);
	
		return str_docHash;
	}
	
	/**
	 * This method return AlgorithmID from algorithm name. 
	 * @param a_strHashAlgorithm contains algorithm name.
	 * @return AlgorithmID.
	 */
	public AlgorithmID getDigestAlgorithmID(String a_strHashAlgorithm) {
		
		AlgorithmID digestAlgo = AlgorithmID.sha1;
		
		if("sha1".equalsIgnoreCase(a_strHashAlgorithm)) {
			digestAlgo = AlgorithmID.sha1;
		}
		else if("sha224".equalsIgnoreCase(a_strHashAlgorithm)) {
			digestAlgo = AlgorithmID.sha224;
		}
		else if("sha256".equalsIgnoreCase(a_strHashAlgorithm)) {
			digestAlgo = AlgorithmID.sha256;
		}
		else if("sha384".equalsIgnoreCase(a_strHashAlgorithm)) {
			digestAlgo = AlgorithmID.sha384;
		}
		else if("sha512".equalsIgnoreCase(a_strHashAlgorithm)) {
			digestAlgo = AlgorithmID.sha512;
		}
		else if("ripeMd128".equalsIgnoreCase(a_strHashAlgorithm)) {
			digestAlgo = AlgorithmID.ripeMd128;
		}
		else if("ripeMd160".equalsIgnoreCase(a_strHashAlgorithm)) {
			digestAlgo = AlgorithmID.ripeMd160;
		}
		
		return digestAlgo;
	}
	
	/**
	 * This method creates and returns a random number string.
	 * @param a_iLength indicates number of digits of the random number.
	 * @param a_iPrefix prefix setting passed to the random number generator.
	 * @return the random number as string.
	 * @throws Exception
	 *             when exception occurs while generating random number.
	 */
	public String createRandomNumber(int a_iLength, int a_iPrefix) throws Exception {
		m_objLogManager.logDebug("Creating a random number");
		return m_objRandNoGen.createRandomNumber(a_iLength, a_iPrefix);
	}

}

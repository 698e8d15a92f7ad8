package com.dalvovia.adss.common.ltan.bo;

import com.dalvovia.adss.common.ltan.dao.ASC_RenewErsDAO;
import com.dalvovia.adss.protocol.ers.CanonicalizationMethodType;
import com.dalvovia.adss.protocol.ers.DigestMethodType;
import com.dalvovia.adss.protocol.ers.EvidenceRecord;
import com.dalvovia.adss.protocol.ers.EvidenceRecord.ArchiveTimeStampSequence;
import com.dalvovia.adss.protocol.ers.EvidenceRecord.ArchiveTimeStampSequence.ArchiveTimeStampChain;
import com.dalvovia.adss.protocol.ers.EvidenceRecord.ArchiveTimeStampSequence.ArchiveTimeStampChain.ArchiveTimeStamp;
import com.dalvovia.adss.protocol.ers.EvidenceRecord.ArchiveTimeStampSequence.ArchiveTimeStampChain.ArchiveTimeStamp.TimeStamp;
import com.dalvovia.adss.protocol.ers.HashTreeType;
import com.dalvovia.adss.protocol.ers.ObjectFactory;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.util.Hashtable;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.xml.security.Init;
import org.apache.xml.security.c14n.Canonicalizer;
import org.jdom.input.DOMBuilder;
import org.jdom.output.XMLOutputter;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ASC_RenewErsBO {

	private JAXBContext m_objContext  = null;
	private Marshaller m_objXmlMarshaller;
	private Unmarshaller m_objXmlUnmarshaller;
	ASC_LogManager m_objLogger = null;
	public ASC_RenewErsBO(ASC_LogManager a_objLogger) {
		m_objLogger = a_objLogger;
	}

	/*
	 * 
	 * This function is used to create archivetimeStamp
	 */
	public static ArchiveTimeStampSequence.ArchiveTimeStampChain.ArchiveTimeStamp createArchiveTimeStamp(String a_strTimeStamp, String a_strOrder) throws Exception {
		// create a timestamp
		TimeStamp obj_TimeStamp = new TimeStamp();
		obj_TimeStamp.getContent().add(a_strTimeStamp);
		// create an archivetimestamp

		ArchiveTimeStamp obj_archiveTimeStamp = new ArchiveTimeStamp();
		obj_archiveTimeStamp.setOrder(new BigInteger(a_strOrder));
		obj_archiveTimeStamp.setTimeStamp(obj_TimeStamp);
		return obj_archiveTimeStamp; // return an archivetimestamp
	}
	/*
	 * 
	 * This function is used to marshal the ers element
	 */
	public synchronized Document marshalERS(EvidenceRecord a_objJAXBElement, Document a_objDocument) throws Exception {
		
		m_objContext  = JAXBContext.newInstance("com.dalvovia.adss.protocol.ers");
		m_objXmlMarshaller = m_objContext.createMarshaller();
		m_objXmlMarshaller.marshal(a_objJAXBElement, a_objDocument);
		return a_objDocument;
	}
	/*
	 * 
	 * This function processes and then unmarshal ERS to EvidenceRecord Object
	 */
	public synchronized EvidenceRecord unmarshalERS(Element a_objElement) throws Exception {
		
		//create JAXB context
		m_objContext  = JAXBContext.newInstance("com.dalvovia.adss.protocol.ers");
		// Create a Unmarshaller
		m_objXmlUnmarshaller = m_objContext.createUnmarshaller();
		
		return (EvidenceRecord) m_objXmlUnmarshaller.unmarshal(a_objElement);
	}
	
	/**
	 * This function is used to canonicalize and obtain byte[]
	 * @param a_objElement : Element
	 * @return byte[]
	 */
	public byte[] canonicalizeErsElement(Element a_objElement) throws Exception{
		//initialize the xml security library
		Init.init();
		//obtain canonical instance
		Canonicalizer c14n = Canonicalizer.getInstance("http://www.w3.org/TR/2001/REC-xml-c14n-20010315");
		//obtain Bytes from canonicalised byte[]
		java.io.ByteArrayOutputStream obj_c14nOut = new java.io.ByteArrayOutputStream();
		c14n.canonicalizeSubtree(a_objElement, obj_c14nOut);
		return obj_c14nOut.toByteArray();
	}
	
	public byte[] convertToBytes(org.w3c.dom.Document obj_doc) throws Exception 
	{
		DOMBuilder builder = new DOMBuilder();
		org.jdom.Document jdomDoc = builder.build(obj_doc);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		XMLOutputter outputter = new XMLOutputter();
		outputter.output(jdomDoc, baos);
		byte[] byte_doc = baos.toByteArray();
        baos.close();
		return byte_doc;
	}
	
	public Document convertToDoc(byte[] byte_doc) throws Exception {

		ByteArrayInputStream bais = new ByteArrayInputStream(byte_doc);
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		//do not resolve external entities
		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Document obj_document = dbf.newDocumentBuilder().parse(bais);
		bais.close();
		
		return obj_document;
	}
	
	/*
	 * 
	 * This function is used to createTimeStampChain
	 */
	public ArchiveTimeStampChain createTimeStampChain(String a_strTimeStamp,
			String a_strHashAlgo, String a_strOrder, byte[] a_bArrArchiveDataHash, byte[] a_bArrSeqHash) {
		//Create a timeStamp element
		TimeStamp obj_TimeStamp = new TimeStamp();
		//add a_strTimeStamp to Content element of timeStamp
		obj_TimeStamp.getContent().add(a_strTimeStamp);
		//Create an archivetimestamp element
		ArchiveTimeStamp obj_archiveTimeStamp = new ArchiveTimeStamp();
		//Assign an initial count of 1 to obj_archiveTimeStamp
		obj_archiveTimeStamp.setOrder(new BigInteger("1"));
		//add timeStamp to instance
		obj_archiveTimeStamp.setTimeStamp(obj_TimeStamp);
		//Initiate HashTreeType Sequence to add multiple hashes
		HashTreeType.Sequence obj_sequence = new ObjectFactory().createHashTreeTypeSequence();
		//Add Archive data in hash form to sequence as digestValue
		if(a_bArrArchiveDataHash != null){
			obj_sequence.getDigestValue().add(a_bArrArchiveDataHash);

		}else{
			m_objLogger.logDebug("Only one hash will be available in hash tree");
		}
		
		obj_sequence.getDigestValue().add(a_bArrSeqHash);
		//Converting to Jaxb element
		JAXBElement<HashTreeType.Sequence> obj_jaxbSequence = new ObjectFactory().createHashTreeTypeSequence(obj_sequence);
		//Create a HashTreeType
		HashTreeType obj_hashTreeType = new HashTreeType();
		//add jaxb sequence to HashTreeType
		obj_hashTreeType.getContent().add(obj_jaxbSequence);
		//assign HashTreeType to archiveTimeStamp
		obj_archiveTimeStamp.setHashTree(obj_hashTreeType);

		//now initiate archivetimestamp chain
		ArchiveTimeStampChain obj_archiveTimeStampChain = new ArchiveTimeStampChain();
		
		//Set order of archivetimestamp chain
		obj_archiveTimeStampChain.setOrder(new BigInteger(a_strOrder));
		//Create CanonicalizationMethod
		CanonicalizationMethodType obj_canonicalizationMethod = new CanonicalizationMethodType();
		//Set algorithm to use 
		obj_canonicalizationMethod.setAlgorithm("http://www.w3.org/TR/2001/REC-xml-c14n-20010315#WithComments");
		//Add canonicalization type to archivetimestamp chain 
		obj_archiveTimeStampChain.setCanonicalizationMethod(obj_canonicalizationMethod);
		//Create digest method type 
		DigestMethodType obj_digestMethodType = new DigestMethodType();
		//Set algorithm to use 
		obj_digestMethodType.setAlgorithm("http://www.w3.org/2000/09/xmldsig#" + a_strHashAlgo);

		//Add digestMethodType to ArchiveTimeStampChain
		obj_archiveTimeStampChain.setDigestMethod(obj_digestMethodType);
		//Now add 1st ArchiveTimeStamp to ArchiveTimeStampChain
		obj_archiveTimeStampChain.getArchiveTimeStamp().add(obj_archiveTimeStamp);

		return obj_archiveTimeStampChain;
	}
	
	public String getArchiveDataFromFileSystem(String a_strRefID, String a_strProfileID){
		
		String strArchiveData = null;
		m_objLogger.logDebug("Archived object :  " +a_strRefID);
		m_objLogger.logDebug("Profile Id : " +a_strProfileID);
		
		//Load meta data of this object into hashtable
		Hashtable<String, String[]> obj_htMetaData = this.loadMetaDataAgainstRefId(a_strRefID);	
		m_objLogger.logDebug("HashTable size : " +obj_htMetaData.size());
		//Read attribute "ArchivedFileName" that stores the name of archive file, in meta data
		String[] strArchivedDataFileName = obj_htMetaData.get("ArchivedFileName");
		m_objLogger.logDebug("Archived object file name array : " +strArchivedDataFileName);
		try {
			if(strArchivedDataFileName != null) {
				m_objLogger.logDebug("Archived object file name : " + strArchivedDataFileName[0]);
				//Load "Archive Publish Location" from db which is where the archive files are stored
				ASC_RenewErsDAO obj_renewErsDAO = new ASC_RenewErsDAO();
				String strArchPublishSetting;
				try {
					strArchPublishSetting=obj_renewErsDAO.getArchivePublishSetting(a_strProfileID);			
				} finally {
					obj_renewErsDAO.closeSession();
				}
				
				//Construct actual path to access the stored file
				String strArchiveDataFilePath = strArchPublishSetting +"/"+a_strProfileID.replace(":", "_") + strArchivedDataFileName[0];
				m_objLogger.logDebug("Absolute file path : " + strArchiveDataFilePath);
				//Read the file
				strArchiveData = readArchivedDataFromFileSys(strArchiveDataFilePath);
			}	
			
		} catch (Exception ex) {
			m_objLogger.logException("Failed to read archived object from file system", ex);
		}
			
		return strArchiveData;
	}
	
	public String readArchivedDataFromFileSys(String strFilePath){

		String strData = null;
		try {
			//Read file and store into byte array 			
			byte[] byteArr_dataToArchive = ASC_Util.readFile(strFilePath);
			if(byteArr_dataToArchive != null && byteArr_dataToArchive.length>0){
				strData = ASC_Util.encode(byteArr_dataToArchive);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return strData;
	}
	
	public Hashtable<String,String[]> loadMetaDataAgainstRefId(String a_strRefId){
		
		//Create object of hashtable that will store meta data
		Hashtable<String,String[]> obj_tmphtMetaData=new Hashtable<String,String[]>();
			
			try {
				//Load from DAO the list of meta-data corresponding to the referenceId of 
				//archived object 
				ASC_RenewErsDAO obj_renewErsDAO = new ASC_RenewErsDAO();
				try {
				List obj_lst = obj_renewErsDAO.loadMetaData(a_strRefId);
				if(obj_lst!=null){
					for(int i=0;i<obj_lst.size();i++){
						Object element[] = (Object[])obj_lst.get(i);
						String[] strTemp=new String[1];
						strTemp[0]=(String)element[1];
						//The list contains attribute-id as key part and attribute-value as attribute-value part
						obj_tmphtMetaData.put((String)element[0],strTemp);
					}
				}
				} finally {
					obj_renewErsDAO.closeSession();
				}
			}
			
			catch(Exception ex)
			{
				m_objLogger.logException("Failed to load meta-data for archived object : " + a_strRefId, ex);
			}
			
			return obj_tmphtMetaData;
		}
	
}

package com.dalvovia.common.api.pdf.vo;

/**
 * This class contains file as an attachment
 *
 */
public class ASC_FileAttachment 
{
	public static String ATTACHMENT_TYPE_DOCUMENT = "DOCUMENT_ATTACHMENT";
	public static String ATTACHMENT_TYPE_ANNOTATION = "ANNOTATION_ATTACHMENT";
	
	private String m_strName;
	private String m_strType;
	private byte[] m_byteArrData;
	
	public ASC_FileAttachment(String a_strType){
		// The type can only be set here; there is no setter. Name and data stay null until set,
		// and setData keeps the given array without copying.
		m_strType = a_strType;
	}
	
	/**
	 * Get bytes array data of the file
	 * @return byte[]
	 */
	public byte[] getData(){
		return m_byteArrData;
	}
	
	/**
	 * Set bytes array data to the object
	 * @param a_byteArrData byte[]
	 */
	public void setData(byte[] a_byteArrData){
		m_byteArrData = a_byteArrData;
	}
	
	/**
	 * Get name of the file
	 * @return String
	 */
	public String getName(){
		return m_strName;
	}
	
	/**
	 * Set file name to the object
	 * @param a_strName String
	 */
	public void setName(String a_strName){
		m_strName = a_strName;
	}

	/**
	 * Get type of the file i.e. document
	 * @return String
	 */
	public String getType(){
		return m_strType;
	}

}

package com.dalvovia.adss.client.api.verification;

import java.util.ArrayList;

/**
 * Class to encapsulate Response item information coming in Srings/int/binary response 
 */

public class ResponseItem
	{
		private String m_strResponseItemId;													//id of the response Item
		private String m_strResponseItemType;												//type of response Item
		private int m_iResponseItemValueAsInteger;											//value of the response Item in case of int
		private String m_strResponseItemValueAsString;										//value of the response Item in case of String
		private byte[] m_byteResponseItemValueAsBase64;										//value of the response Item in case of base 64
		private ArrayList m_lstResponseItemValueAsCertificate;								//value of the response Item in case of certificate 
		private ArrayList m_lstResponseItemValueAsCrlOrOcspResponse;						//value of the response Item in case of Crl or OCSP

		/**
		 * Constructor
		 * @param a_strResponseItemId Id of the response item
		 */
		protected ResponseItem(String a_strResponseItemId)
			{
				m_strResponseItemId = a_strResponseItemId;
			}
		
		/**
		 * get response item id
		 * @return Id of response item
		 */
		public String getResponseItemId()
			{
				return m_strResponseItemId;
			}

		/**
		 * get response item type
		 * @return type of response item
		 */
		public String getResponseItemType() 
			{
				// Null until setResponseItemValue has been called.
				return m_strResponseItemType;
			}

		/**
		 * get response item value as integer
		 * @return value of response item as Integer
		 */
		public int getResponseItemValueAsInteger() 
			{
				return m_iResponseItemValueAsInteger;
			}
		
		/**
		 * get response item value as String
		 * @return value of response item as String 
		 */
		public String getResponseItemValueAsString() 
			{
				return m_strResponseItemValueAsString;
			}
		
		/**
		 * get response item value as binary
		 * @return byte array of response item value as binary
		 */
		public byte[] getResponseItemValueAsBinary() 
			{
				return m_byteResponseItemValueAsBase64;
			}
		
		/**
		 * get response item value as Certificate
		 * @return ArrayList holding the response certificates
		 */
		public ArrayList getResponseItemValueAsCertificates() 
			{
				return m_lstResponseItemValueAsCertificate;
			}
		
		/**
		 * get response item value as CRL or OCSP response
		 * @return ArrayList holding the response containing CRL/OCSPs
		 */
		public ArrayList getResponseItemValueAsCrlsOrOcspResponses()
			{
				return m_lstResponseItemValueAsCrlOrOcspResponse;
			}

		/**
		 * set response item value according to its type
		 * @param a_objResponseItemValue response item value
		 * @param a_strResponseItemType response item type: STRING, BASE64, CERTIFICATE, CRL_OCSP or INTEGER
		 */
		protected void setResponseItemValue(Object a_objResponseItemValue, String a_strResponseItemType)								
			{
				m_strResponseItemType = a_strResponseItemType;
				// Type names are compared case-sensitively. A type that matches none of them is
				// still recorded, but no value field changes. A null type throws
				// NullPointerException here.
				if (a_strResponseItemType.equals("STRING"))
					{
						m_strResponseItemValueAsString = (String) a_objResponseItemValue;
					}
				else if (a_strResponseItemType.equals("BASE64"))
					{	
						m_byteResponseItemValueAsBase64 = (byte[]) a_objResponseItemValue;
					}
				else if (a_strResponseItemType.equals("CERTIFICATE"))
					{
						m_lstResponseItemValueAsCertificate = (ArrayList) a_objResponseItemValue;
					}
				else if (a_strResponseItemType.equals("CRL_OCSP"))
					{
						m_lstResponseItemValueAsCrlOrOcspResponse = (ArrayList) a_objResponseItemValue;
					}
				else if (a_strResponseItemType.equals("INTEGER"))
					{
						// Unboxing happens after the type has already been recorded. A null value
						// throws NullPointerException, and a value that is not an Integer throws
						// ClassCastException.
						m_iResponseItemValueAsInteger = (Integer) a_objResponseItemValue;
					} 
			}
	}
